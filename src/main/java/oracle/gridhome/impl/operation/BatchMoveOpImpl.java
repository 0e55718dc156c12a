package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs a move of databases or GI to a new working copy in batches. It records progress as
 * MoveDBState entities and resumes or reverts from the stored checkpoint.
 */
class BatchMoveOpImpl extends BaseOperationImpl
{
    static final String KEY_VAL_DELIM = ";;;;;";
    static final String DELIM = "#####";
    static final int STAGGER_DEFAULT = 2147483647;

    // name of working copy (WC)
    private String m_pwcName = null;
    // info from WC
    private WCInfo m_pwcInfo = null;
    // path to home part of WC
    private String m_pwcPath = "NOT_SPECIFIED";
    // site tag of WC
    private String m_pwcSite = "NOT_SPECIFIED";
    /**
     * When true, the GI overloads of createMoveDBState are used and DB_NAMES is not parsed into
     * DBInfo.
     */
    private boolean m_isGIMove = false;
    /**
     * Holds the interrupt message when a move or revert is interrupted.
     */
    private String m_summaryReport = null;
    private OperationException m_dbRestartException = null;
    private UserActionOperationImpl m_uaOp = null;
    private UserActionOperationImpl m_giuaOp = null;
    private OperationException m_userActionException = null;
    private List<String> m_uaNodeList;
    private UserActionParallelOpImpl m_uaParOp = null;
    private Map<String, WCInfo> m_dbWCInfosMap = null;

    // list of checkpoints that can be used in the state file.
    static final HashMap<String, Integer> m_batchCkptMap = new HashMap<String, Integer>()
    {
        {
            // Ordinals give the order of checkpoints within a batch move, from START (0) to
            // GI_POSTUA_SUCCESS (23). This map is a plain HashMap, so iteration order is not
            // ordinal order; compare the values instead.
            put(MoveDBState.BatchCheckpoint.START.toString(), 0);
            put(MoveDBState.BatchCheckpoint.GI_PREUA_SUCCESS.toString(), 1);
            put(MoveDBState.BatchCheckpoint.DB_PREUA_SUCCESS.toString(), 2);
            put(MoveDBState.BatchCheckpoint.MODIFY_DB_HOME_SUCCESS.toString(), 3);
            put(MoveDBState.BatchCheckpoint.GET_DB_STATUS_SUCCESS.toString(), 4);
            put(MoveDBState.BatchCheckpoint.COPY_DB_CONFIG_SUCCESS.toString(), 5);
            put(MoveDBState.BatchCheckpoint.GET_SERVICE_STATUS_SUCCESS.toString(), 6);
            put(MoveDBState.BatchCheckpoint.RELOCATE_RONDB_SUCCESS.toString(), 7);
            put(MoveDBState.BatchCheckpoint.RELOCATE_SERVICE_SUCCESS.toString(), 8);
            put(MoveDBState.BatchCheckpoint.STOP_SERVICE_SUCCESS.toString(), 9);
            put(MoveDBState.BatchCheckpoint.STOP_DB_SUCCESS.toString(), 10);
            put(MoveDBState.BatchCheckpoint.GI_PREPATCH_SUCCESS.toString(), 11);
            put(MoveDBState.BatchCheckpoint.GI_POSTPATCH_SUCCESS.toString(), 12);
            put(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_UNMOUNT.toString(), 13);
            put(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_MOUNT.toString(), 14);
            put(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_CLONE.toString(), 15);
            put(MoveDBState.BatchCheckpoint.START_DB_SUCCESS.toString(), 16);
            put(MoveDBState.BatchCheckpoint.KEEPPLACEMENT_SUCCESS.toString(), 17);
            put(MoveDBState.BatchCheckpoint.START_SERVICE_SUCCESS.toString(), 18);
            put(MoveDBState.BatchCheckpoint.DB_APPLY_SQLPATCH_SUCCESS.toString(), 19);
            put(MoveDBState.BatchCheckpoint.INVENTORY_UPDATE_SUCCESS.toString(), 20);
            put(MoveDBState.BatchCheckpoint.TOGGLE_GISWONLY_FLAG_SUCCESS.toString(), 21);
            put(MoveDBState.BatchCheckpoint.DB_POSTUA_SUCCESS.toString(), 22);
            put(MoveDBState.BatchCheckpoint.GI_POSTUA_SUCCESS.toString(), 23);
        }
    };

    // list of DB checkpoints that can be used in the state file.
    static final HashMap<String, Integer> m_dbBatchCkptMap = new LinkedHashMap<String, Integer>()
    {
        {
            // Insertion-ordered, so iterating this map walks checkpoints in ascending ordinal. The
            // ordinals are the same as in m_batchCkptMap, with the GI-only steps (1, 11, 12, 21,
            // 23) left out, so a checkpoint compares the same in either map.
            put(MoveDBState.BatchCheckpoint.START.toString(), 0);
            put(MoveDBState.BatchCheckpoint.DB_PREUA_SUCCESS.toString(), 2);
            put(MoveDBState.BatchCheckpoint.MODIFY_DB_HOME_SUCCESS.toString(), 3);
            put(MoveDBState.BatchCheckpoint.GET_DB_STATUS_SUCCESS.toString(), 4);
            put(MoveDBState.BatchCheckpoint.COPY_DB_CONFIG_SUCCESS.toString(), 5);
            put(MoveDBState.BatchCheckpoint.GET_SERVICE_STATUS_SUCCESS.toString(), 6);
            put(MoveDBState.BatchCheckpoint.RELOCATE_RONDB_SUCCESS.toString(), 7);
            put(MoveDBState.BatchCheckpoint.RELOCATE_SERVICE_SUCCESS.toString(), 8);
            put(MoveDBState.BatchCheckpoint.STOP_SERVICE_SUCCESS.toString(), 9);
            put(MoveDBState.BatchCheckpoint.STOP_DB_SUCCESS.toString(), 10);
            put(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_UNMOUNT.toString(), 13);
            put(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_MOUNT.toString(), 14);
            put(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_CLONE.toString(), 15);
            put(MoveDBState.BatchCheckpoint.START_DB_SUCCESS.toString(), 16);
            put(MoveDBState.BatchCheckpoint.KEEPPLACEMENT_SUCCESS.toString(), 17);
            put(MoveDBState.BatchCheckpoint.START_SERVICE_SUCCESS.toString(), 18);
            put(MoveDBState.BatchCheckpoint.DB_APPLY_SQLPATCH_SUCCESS.toString(), 19);
            put(MoveDBState.BatchCheckpoint.INVENTORY_UPDATE_SUCCESS.toString(), 20);
            put(MoveDBState.BatchCheckpoint.DB_POSTUA_SUCCESS.toString(), 22);
        }
    };

    // list of GI checkpoints that can be used in the state file.
    static final HashMap<String, Integer> m_giBatchCkptMap = new LinkedHashMap<String, Integer>()
    {
        {
            // Holds only the GI steps plus the shared START (0) and INVENTORY_UPDATE_SUCCESS (20),
            // with the same ordinals as m_batchCkptMap.
            put(MoveDBState.BatchCheckpoint.START.toString(), 0);
            put(MoveDBState.BatchCheckpoint.GI_PREUA_SUCCESS.toString(), 1);
            put(MoveDBState.BatchCheckpoint.GI_PREPATCH_SUCCESS.toString(), 11);
            put(MoveDBState.BatchCheckpoint.GI_POSTPATCH_SUCCESS.toString(), 12);
            put(MoveDBState.BatchCheckpoint.INVENTORY_UPDATE_SUCCESS.toString(), 20);
            put(MoveDBState.BatchCheckpoint.TOGGLE_GISWONLY_FLAG_SUCCESS.toString(), 21);
            put(MoveDBState.BatchCheckpoint.GI_POSTUA_SUCCESS.toString(), 23);
        }
    };

    /**
     * constructor
     */
    public BatchMoveOpImpl(GHOperationCommonImpl ghOpCommImpl, String params, String args)
            throws OperationException
    {
        // Without an explicit name, the working copy is taken from the NEWWORKINGCOPY argument.
        this(ghOpCommImpl, params, args, null);
    }

    /**
     * constructor
     */
    public BatchMoveOpImpl(GHOperationCommonImpl ghOpCommImpl, String params, String args, String pwcName)
            throws OperationException
    {
        super(ghOpCommImpl, MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo), params, args);

        // An explicit non-blank pwcName takes precedence over the NEWWORKINGCOPY argument. Blank
        // values count as absent.
        if ((pwcName != null) && (!pwcName.trim().isEmpty()))
        {
            m_pwcName = pwcName;
        }
        else
        {
            m_pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
            if ((m_pwcName == null) || m_pwcName.trim().isEmpty())
            {
                // Construction fails when neither source yields a working copy name.
                throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"batchMvOp-constr-1"}));
            }
        }

        // massage AUDIT_CLI string to make it easier to parse.
        if (!m_noContainer)
        {
            String auditCli = getParamValue(InternalParameter.AUDIT_CLI.toString());
            // Commas become '#', each run of whitespace becomes "__", and the result is wrapped in
            // double quotes. For example, "move -batches a,b" becomes "\"move__-batches__a#b\"".
            String auditCli2 = auditCli.replaceAll(",", "#");
            String auditCli3 = auditCli2.replaceAll("\\s+", "__");
            auditCli3 = "\"" + auditCli3 + "\"";
            Trace.out("revised AUDIT_CLI : %s", auditCli3);
            this.setParameter(InternalParameter.AUDIT_CLI.toString(), auditCli3);
        }
    }

    /**
     * store {@link oracle.gridhome.repository.MoveDBState} state files for
     * multiple DBs
     *
     * @throws OperationException
     */
    void storeMoveDBStates() throws OperationException
    {
        // client side
        if (!isRepositoryAvailable())
            try
            {
                // Without a local repository, the store is forwarded to the server as
                // MOVE_STORE_STATES, carrying the serialized parameters and arguments.
                ServerProxy proxy = m_ghOpCommonImpl.connect();
                String retVal = proxy.invokeAction(
                        ServerProxy.ServerMethod.MOVE_STORE_STATES.toString(),
                        new Object[]
                                {this.parametersToString(), this.argumentsToString()},
                        new String[]
                                {
                                        String.class.getName(),
                                        String.class.getName(),
                                });
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                // A failed server result is surfaced with all of its outputs as the exception
                // text.
                if (!result.isSuccess())
                    throw new OperationException(result.getAllOutputs());

            } catch (GridHomeClientException | GridHomeActionException e)
            {
                Trace.out("store JMX request to RHPS failed with exception %s : %s",
                        new Object[]{e.getClass().getName(), e});
                // Client and action failures are wrapped so that callers see only
                // OperationException.
                throw new OperationException(e);
            }
        // server or fatClient side
        else
        {
            // set destination workingCopy information
            this.setPWCInfo();

            try
            {
                MoveDBStateFactory moveDBfact = MoveDBStateFactory.getInstance(m_repository);
                // DB_NAMES is a comma-separated list of DBInfo strings. For a GI move the entries
                // are passed through unparsed and dbNames stays empty.
                List<String> dbInfoStrs = Arrays.asList(getParamValue(InternalParameter.DB_NAMES.toString()).split(","));
                List<String> dbNames = new ArrayList<>();
                // if this is not a GIMove
                if (!m_isGIMove)
                    for (String dbInfoStr : dbInfoStrs)
                    {
                        MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(dbInfoStr);
                        dbNames.add(dbInfo.getDBName());
                    }
                // create the destination MoveDBState entity
                Trace.out("Creating MoveDBState entity for dst Home ...");
                List<List<String>> batches = this.retrieveUserSpecifiedBatches(); // total list of all batches
                // The smart-move flag is true only when SMARTMOVE is given and SEPARATE is absent.
                // Integer.parseInt throws NumberFormatException when DRAINTIMEOUT is missing or
                // not numeric, and the catch below wraps that in an OperationException before
                // anything is stored.
                MoveDBState state = m_isGIMove ?
                        moveDBfact.createMoveDBState(getParamValue(InternalParameter.SRCHOME.toString()),
                                m_pwcInfo.getHomePath(), // toHome
                                m_pwcName, // toWorkingCopy
                                getParamValue(InternalParameter.CLUSTERNAME.toString()), // clusterName
                                m_pwcSite, // clientData
                                dbInfoStrs, // dbNames
                                batches, // batches
                                getArgValue(GridHomeOption.SMARTMOVE.toString()) != null && getArgValue(GridHomeOption.SEPARATE.toString()) == null,
                                getArgValue(GridHomeOption.KEEPPLACEMENT.toString()) != null, // isKeepPlacement
                                getArgValue(GridHomeOption.STOPOPTION.toString()), // stopopt
                                Boolean.valueOf(getArgValue(GridHomeOption.DISCONNECT.toString())), // disconnect
                                Boolean.valueOf(getArgValue(GridHomeOption.NOREPLAY.toString())), // noreplay
                                Integer.parseInt(getArgValue(GridHomeOption.DRAINTIMEOUT.toString())) // drainTimeout
                        )
                        : moveDBfact.createMoveDBState(getParamValue(InternalParameter.SRCHOME.toString()),
                        m_pwcInfo.getHomePath(), // toHome
                        m_pwcName, // toWorkingCopy
                        getParamValue(InternalParameter.CLUSTERNAME.toString()), // clusterName
                        m_pwcSite, // clientData
                        dbInfoStrs, // dbNames
                        dbNames,
                        batches, // batches
                        getArgValue(GridHomeOption.SMARTMOVE.toString()) != null && getArgValue(GridHomeOption.SEPARATE.toString()) == null,
                        getArgValue(GridHomeOption.KEEPPLACEMENT.toString()) != null, // isKeepPlacement
                        getArgValue(GridHomeOption.STOPOPTION.toString()), // stopopt
                        Boolean.valueOf(getArgValue(GridHomeOption.DISCONNECT.toString())), // disconnect
                        Boolean.valueOf(getArgValue(GridHomeOption.NOREPLAY.toString())), // noreplay
                        Integer.parseInt(getArgValue(GridHomeOption.DRAINTIMEOUT.toString())) // drainTimeout
                );
                // set source workingcopy name, if it is provided.
                String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
                // The source working copy name is recorded only when it is non-blank.
                if (swcName != null && !swcName.trim().isEmpty())
                {
                    Trace.out("source working copy is %s", swcName);
                    state.setSourceWorkingCopyName(swcName);
                }
                // set pre-move resource online state : services
                String adminSvcInfo = getParamValue(InternalParameter.MOVE_SVC_STATE.toString());
                if (adminSvcInfo != null && !adminSvcInfo.trim().isEmpty())
                {
                    Trace.out("pre-move online state of admin-managed services : %s", adminSvcInfo);
                    state.setInitialSvcState(string2Map(adminSvcInfo));
                }
                // set pre-move resource online state : DB instances
                String dbInstInfo = getParamValue(InternalParameter.MOVE_DB_INIT_STATE.toString());
                if (dbInstInfo != null && !dbInstInfo.trim().isEmpty())
                {
                    Trace.out("pre-move online status of databases : %s", dbInstInfo);
                    Map<String, String> dbStateMap = string2Map(dbInstInfo);
                    Map<String, List<String>> dbStateMap2 = new HashMap<>();
                    for (String db : dbStateMap.keySet())
                    {
                        Trace.out("pre-move online status of database %s : %s", new Object[]{db, dbStateMap.get(db)});
                        // Node names are comma-separated. They are reordered against the user's
                        // batches before being stored as the DB's initial state.
                        List<String> dbNodes = new ArrayList<>(Arrays.asList(dbStateMap.get(db).split(",")));
                        List<String> sortedDBNodes = sortNodesByBatches(batches, dbNodes);
                        Trace.out("sorted node list : %s", sortedDBNodes.toString());
                        dbStateMap2.put(db, sortedDBNodes);
                    }
                    state.setInitialDBState(dbStateMap2);
                }
                // The comparison is exact and case-sensitive. Any other value, including null,
                // leaves the state's default.
                if ("TRUE".equals(getParamValue(InternalParameter.DEFAULT_MOVE_GI.toString())))
                    state.setIsDefaultGIMove(true);
                if ("TRUE".equals(getParamValue(InternalParameter.BUG_NUMS_SAME.toString())))
                    state.setAreBugNumbersSame(true);

                final String rollback = getArgValue(GridHomeOption.ROLLBACK.toString());
                // ROLLBACK counts only when its value is exactly "TRUE". NONROLLING and
                // NODATAPATCH below count whenever they are present, whatever their value.
                if ("TRUE".equals(rollback))
                {
                    state.setRollback(true);
                }

                final String nonrolling = getArgValue(GridHomeOption.NONROLLING.toString());
                if (nonrolling != null)
                {
                    state.setNonrolling(true);
                }

                final String nodatapatch = getArgValue(GridHomeOption.NODATAPATCH.toString());
                if (nodatapatch != null)
                {
                    state.setNoDataPatch(true);
                }

                // The destination entity is stored first. If creating or storing the source entity
                // then fails, nothing here removes the destination entity.
                moveDBfact.storeMoveDBState(state);
                Trace.out("Stored MoveDBState entity for dst Home");

                // create an entity for the source home too, representing the
                // same move from source home to destination home

                if (!"TRUE".equals(getParamValue(InternalParameter.USE_LPM.toString())))
                {

                    // A second entity, for the source home, is created only when USE_LPM is not
                    // exactly "TRUE". A missing OLDWORKINGCOPY is passed as an empty string.
                    Trace.out("Creating MoveDBState entity for src Home ...");
                    state = m_isGIMove ?
                            moveDBfact.createMoveDBState(getParamValue(InternalParameter.SRCHOME.toString()), // fromHome
                                    (swcName == null)?"":swcName, // fromWorkingCopy (may be null)
                                    m_pwcInfo.getHomePath(), // toHome
                                    m_pwcName, // toWorkingCopy
                                    m_pwcSite) // clientData
                            : moveDBfact.createMoveDBState(
                            dbNames,
                            getParamValue(InternalParameter.SRCHOME.toString()), // fromHome
                            (swcName == null)?"":swcName, // fromWorkingCopy (may be null)
                            m_pwcInfo.getHomePath(), // toHome
                            m_pwcName, // toWorkingCopy
                            m_pwcSite); // clientData

                    // store ...
                    moveDBfact.storeMoveDBState(state);
                    Trace.out("Stored MoveDBState entity for src Home");
                }

            } catch (InvalidArgsException | NumberFormatException | RepositoryException
                    | EntityAlreadyExistsException e)
            {
                Trace.out("attempt to store failed with exception %s : %s", new Object[]{e.getClass().getName(), e});
                throw new OperationException(e);
            }
        }
    }

    /**
     * continue interrupted batch move execution
     *
     * @throws OperationException
     */
    void continueMove() throws OperationException
    {
        Trace.out("validating MoveDBState repos entry for WC %s ...", m_pwcName);
        // The validated state decides between revert and forward continuation.
        MoveDBStateInfo state = this.valMoveDBState();
        Trace.out("validated MoveDBState repos entry for WC %s", m_pwcName);

        // Revert across all move-dests.
        boolean isRevert = getArgValue(GridHomeOption.REVERT.toString()) != null;
        boolean isContinue = getArgValue(GridHomeOption.CONTINUE.toString()) != null;
        // A revert runs when REVERT is given, or when CONTINUE is given and the stored state
        // already records a revert, so continuing an interrupted revert keeps reverting instead of
        // moving forward.
        if (isRevert || (isContinue && state.isRevert()))
        {
            Trace.out("Reverting move ...");

            this.revertMove();
        }
        else
        {
            // Called with true here and with false from revertMove.
            this.valPartialDBRevertInProgress(state, true);

            // set source directory
            setParameter(InternalParameter.SRCHOME.toString(), state.getSourceOracleHome());
            // All remaining batches are resumed only for a CONTINUE of a smart move. Otherwise
            // only the next batch is run.
            if (isContinue && state.isSmartmove())
            {
                Trace.out("Continuing smart move on remaining batches ...");
                this.continueSmartMove();
            }
            else
            {
                try
                {
                    Trace.out("Continuing batch move on next batch ...");
                    this.internalContinueMove();
                } catch (InterruptedException interruptErr)
                {
                    // The interrupt is not rethrown. Its message becomes the summary report and
                    // the method returns normally.
                    Trace.out("operation has been interrupted : %s", interruptErr.getMessage());
                    m_summaryReport = interruptErr.getMessage();
                }
            }
        }
    }

    /**
     * continue interrupted smart move execution on all remaining batches
     *
     * @throws OperationException
     */
    void continueSmartMove() throws OperationException
    {
        Trace.out("validating MoveDBState repos entry for WC %s ...", m_pwcName);
        this.valMoveDBState();
        Trace.out("validated MoveDBState repos entry for WC %s", m_pwcName);

        // Continue all remaining batches
        Trace.out("Continuing smart move for %s ...", m_pwcName);

        // Repeats until internalContinueMove returns true, meaning no batches remain.
        boolean completed = true;
        try
        {
            do
            {
                // consider SKIP only if specified by user
                removeArgument(GridHomeOption.SKIP.toString());
                completed = internalContinueMove();
            } while (!completed);
        } catch (InterruptedException interruptErr)
        {
            Trace.out("operation has been interrupted : %s", interruptErr.getMessage());
            m_summaryReport = interruptErr.getMessage();
        }
    }

    /**
     * rollback partial move for a batch
     *
     * @throws OperationException
     */
    void revertMove() throws OperationException
    {
        Trace.out("Reverting move for %s ...", m_pwcName);

        // validate
        Trace.out("validating MoveDBState repos entry for WC %s ...", m_pwcName);
        // The state read here is used only for the partial-revert check. It is reloaded after the
        // update.
        MoveDBStateInfo state = this.valMoveDBState();
        Trace.out("validated MoveDBState repos entry for WC %s", m_pwcName);

        // If the BATCHES argument is supplied, only the given batch is
        // reverted; otherwise the revert is continued over all batches.
        boolean isBatchRevert = (getArgValue(GridHomeOption.BATCHES.toString()) != null);

        // Removed before the MoveDBState update that starts the revert.
        removeParameter(InternalParameter.CHKPT_STATE.toString());

        // if some part of the move is already reverted, then error
        if (state.isPartialDBRevert())
            this.valPartialDBRevertInProgress(state, false);

        // REVERT is "TRUE" only while modifyMoveDBState runs. Afterwards it holds "FALSE"; it is
        // not removed.
        setArgument(GridHomeOption.REVERT.toString(), "TRUE");

        // update the status of MoveDBState and start revert
        Trace.out("Updating MoveDBState for %s ...", m_pwcName);
        this.modifyMoveDBState();
        Trace.out("Updated MoveDBState for %s ", m_pwcName);
        setArgument(GridHomeOption.REVERT.toString(), "FALSE");

        try
        {
            // Reloaded after modifyMoveDBState so that the partial-revert flags and node lists
            // reflect the update just made.
            state = getMoveDBStateInfo();
            // The per-node partial revert runs only when no BATCHES argument was given. A
            // user-given batch takes the single-pass branch below.
            if (state.isPartialDBRevert() && !isBatchRevert)
            {
                List<List<String>> batchesToRevert = new ArrayList<>();

                String domainName = state.getDomainName();
                List<String> allNodesToRevert = new ArrayList<>();
                List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
                // for each DB, get nodes where revert has to be done
                for (MoveDBStateInfo.DBInfo dbInfo : dbInfos)
                {
                    if (dbInfo.isRevert())
                    {
                        List<String> nodesToRevert = dbInfo.getNodesToRevert();
                        Trace.out("DB %s has to be reverted on nodes %s",
                                new Object[]{dbInfo.getDBName(), nodesToRevert.toString()});
                        for (String node : nodesToRevert)
                            // avoid duplicate reversion
                            if (!allNodesToRevert.contains(node))
                            {
                                // Each node becomes its own one-node batch, with the domain name
                                // appended directly. For example, node "n1" with domain ".dom"
                                // gives "n1.dom"; with a null domain it stays "n1".
                                // allNodesToRevert keeps a node shared by several DBs from being
                                // reverted twice.
                                batchesToRevert.add(
                                        new ArrayList<>(Arrays.asList((node + (domainName != null ? domainName : "")))));
                                // unique list of nodes to be reverted
                                allNodesToRevert.add(node);
                            }
                    }
                }
                Trace.out("partial-revert will be performed on nodes %s", allNodesToRevert.toString());
                // Makes one internalContinueMove call per collected node batch.
                for (List<String> batch : batchesToRevert)
                {
                    Trace.out("performing partial-revert on batch %s", new Object[]{batch});
                    setArgument(GridHomeOption.BATCHES.toString(), batches2String(batchesToRevert));
                    // consider SKIP only if specified by user
                    removeArgument(GridHomeOption.SKIP.toString());
                    this.internalContinueMove();
                }
            }
            else
            {
                boolean completed = true;
                do
                {
                    // consider SKIP only if specified by user
                    removeArgument(GridHomeOption.SKIP.toString());
                    completed = this.internalContinueMove();
                    // No need to continue executing the do-loop for "Batch" revert.
                } while (!completed && !isBatchRevert);
            }
        } catch (EntityNotExistsException infoErr)
        {
            // Raised when the state cannot be reloaded after the update.
            Trace.out("revert failed because metadata could not be retrieved : %s", infoErr.getMessage());
            throw new OperationException(infoErr);
        } catch (InterruptedException interruptErr)
        {
            Trace.out("operation has been interrupted : %s", interruptErr.getMessage());
            m_summaryReport = interruptErr.getMessage();
        }
    }

}
