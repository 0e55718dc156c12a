package oracle.gridhome.impl.operation;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RHPPLsnrRes;
import oracle.cluster.common.RHPPLsnrResFactory;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.concurrency.ParallelCommand;
import oracle.cluster.concurrency.ParallelCommandFactory;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.DBServicesSelection;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.database.Service;
import oracle.cluster.database.ServiceException;
import oracle.cluster.database.ServiceStopArgs;
import oracle.cluster.database.StopOptions;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecCommand;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.server.Node;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.ConcurrencyException;
import oracle.cluster.util.ConcurrencyTimeoutException;
import oracle.cluster.util.NoSuchIdentifierException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.util.NotRunningException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.GHJsonException;
import oracle.gridhome.impl.common.GHJsonUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.operation.MoveDBStateInfo.DBInfo;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.MoveDBState.BatchCheckpoint;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.MoveDBStateException;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs a move of databases or GI to a new working copy in batches. It records progress as
 * MoveDBState entities and resumes or reverts from the stored checkpoint.
 *
 * Operation that moves databases or Grid Infrastructure homes in batches of nodes.
 *
 * Runs the GI and DB pre-useraction steps for one batch of nodes. Each step is gated by the batch
 * checkpoint kept in the move-DB state, so a rerun resumes where it stopped.
 *
 * Moves databases between homes one batch at a time. Per-database and per-batch checkpoints are
 * saved before failures are reported, so a rerun of the same batch handles only the databases
 * still pending.
 *
 * Runs the per-batch steps of a batch move, and each step advances the batch checkpoint only when
 * its DBs succeed. m_pwcInfo is read only when m_isGIMove is set, so it must be non-null in that
 * case.
 *
 * Moves databases or Grid Infrastructure in batches of nodes. Each batch step saves per-DB and
 * batch checkpoints so that a rerun resumes where it stopped. m_pwcInfo and m_isGIMove decide
 * which home and user run service tasks.
 *
 * Runs per-batch steps of a move. Each step loads the persisted move state and works on the DBs of
 * the batch that reached the previous checkpoint. It then records a per-DB node checkpoint and
 * advances the batch checkpoint once every DB of the batch has it.
 *
 * Stops and starts DB instances one batch of nodes at a time for a move. Per-DB and per-batch
 * checkpoints are kept in the move state, and each run works only on the DBs returned as still
 * pending.
 *
 * 
 * <p>
 * Class {@code BatchMoveOpImpl} performs a batch move database operation,
 * keeping its progress in the move database metadata so that it can be
 * resumed or reverted.
 * </p>
 *
 * Batch move operation that runs the pre/post user action scripts and writes the JSON status files
 * for a database or GI home move.
 */
class BatchMoveOpImpl extends BaseOperationImpl
{
    static final String KEY_VAL_DELIM = ";;;;;";
    static final String DELIM = "#####";
    static final int STAGGER_DEFAULT = 2147483647;

    /** The name of the new/destination working copy. */
    // name of working copy (WC)
    private String m_pwcName = null;
    /** The metadata associated with the working copy. */
    // patch working copy info object
    /**
     * Supplies the GI home path, its owner, version and site version to both methods.
     */
    // info from WC
    private WCInfo m_pwcInfo = null;
    /**
     * "NOT_SPECIFIED" marks path and site as not yet resolved. setPWCInfo fills them in before
     * lookups.
     */
   /**
    * These defaults reach the server unchanged unless the fields are set before the call.
    */
    // path to home part of WC
    private String m_pwcPath = "NOT_SPECIFIED";
    /** Name of the site of the working copy. */
    // site tag of WC
    private String m_pwcSite = "NOT_SPECIFIED";
    /** Flag which tells this operation whether the move is for GI. */
    // flag to identify Grid Infra move
    /**
     * Selects the GI-home path, and keeps the per-home path active even for non-rolling moves.
     */
  /**
   * Picks which status writer produces output: the GI writer runs only when this is true, the
   * database writer only when it is false.
   */
    /**
     * When true, the GI overloads of createMoveDBState are used and DB_NAMES is not parsed into
     * DBInfo.
     */
  private boolean m_isGIMove = false; // indicates that GI move is being done
    /** Summary report containing detailed status of a move GI or move DB operation. */
    /**
     * Holds the interrupt message when a move or revert is interrupted.
     */
    private String m_summaryReport = null;
    /** Exception generated while restarting a database during GI move. */
    private OperationException m_dbRestartException = null;
  /**
   * Both useraction operations are cleaned up and set to null only when the post-useraction step
   * completes a batch; after a failed batch they stay set.
   */
    private UserActionOperationImpl m_uaOp = null;
    /** Handler for GI user actions, created on demand. */
    private UserActionOperationImpl m_giuaOp = null;
    /** Exception generated during the user-action execution */
    private OperationException m_userActionException = null;
    private List<String> m_uaNodeList;
    private UserActionParallelOpImpl m_uaParOp = null;
  /**
   * This caches the result of getWCInfos, keyed by destination home.
   */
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
                    setArgument(GridHomeOption.BATCHES.toString(), batches2String(Arrays.asList(batch)));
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

    /**
     * Method to attempt to continue a batch move.
     *
     * @return true if the batch move has completed or a database restart failed,
     *         false otherwise
     * @throws InterruptedException
     * @throws OperationException
     */
    private boolean internalContinueMove() throws InterruptedException, OperationException
    {
        // Drives at most one batch per call. Each GI stage below runs only when the freshly read
        // batch checkpoint equals the value the previous stage writes, and advances it on success.
        // A rerun after a failure therefore skips stages already passed. Per-database failures are
        // collected and reported only after the GI stages. A GI post-user-action failure is held
        // back until the whole move is complete.
        Trace.out("internalContinueMove");

        // remove the stored checkpoint if any
        removeParameter(InternalParameter.CHKPT_STATE.toString());

        Trace.out("Continuing batch move for WC %s ...", m_pwcName);

        // validate that meta data object exists and is in valid state
        Trace.out("validating MoveDBState repos entry for WC %s ...", m_pwcName);
        // The validated state is used only for the partial-revert flag. It is re-read after the
        // skip and batch changes below.
        MoveDBStateInfo state = valMoveDBState();
        Trace.out("validated MoveDBState repos entry for WC %s", m_pwcName);

        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        // The first field of the working copy's client ID is taken as owner of the destination
        // home. It is passed on as DESTHOMEOWNER and to the inventory updates.
        String destOwner = ServerCommon.splitClientID(m_pwcInfo.getUserName())[0];

        RHPPLsnrRes rhpPlsnrRes = null;
        String opUID = null;
        boolean isLPMRHPCNodePostpatchSuccess = false;

        Version srcver = null;
        try {
            // A version that cannot be parsed ends the call before any skip or batch change
            // reaches the repository.
            srcver = Version.getVersion(m_pwcInfo.getVersion());
        } catch (ConfigurationException ce) {
            Trace.out("attempt to continue batch move failed due to error while retrieving Version object : %s", ce);
            throw new OperationException(ce);
        }

        boolean isSiteRHPEnabled = m_pwcInfo.isSiteRHPEnabled();

        isInterrupted();

        // check if SKIP argument is present
        if (getArgValue(GridHomeOption.SKIP.toString()) != null) {
            Trace.out("Current batch is being skipped");
            // The argument is forced to TRUE only for the duration of modifyMoveDBState and
            // removed afterwards. It is therefore not carried into the argumentsToString()
            // snapshots handed to sub-operations later in this call.
            setArgument(GridHomeOption.SKIP.toString(), "TRUE");
            modifyMoveDBState();
            Trace.out("Current batch has been skipped");
            removeArgument(GridHomeOption.SKIP.toString());
        }
        isInterrupted();

        // check to see if database or grid infrastrucure batches need to be redefined
        boolean isPartialDBRevert = state.isPartialDBRevert();
        // Batches are not redefined during a partial database revert. In that mode the first
        // user-specified batch becomes the current batch further down.
        if (!isPartialDBRevert && getArgValue(GridHomeOption.BATCHES.toString()) != null) {
            Trace.out("resetting the batches ...");
            List<List<String>> userSpecBatches = retrieveUserSpecifiedBatches();
            Trace.out("user-specified batches : %s", userSpecBatches.toString());
            for (List<String> batch : userSpecBatches) {
                // Every batch is checked before anything is written, so one oversized batch
                // rejects the whole list and the stored batches stay unchanged. With no site
                // version known, the limit is not applied.
                if (m_pwcInfo.getSiteVersion() != null &&
                    Version.isPre122(m_pwcInfo.getSiteVersion()) &&
                    batch.size() > 1) {
                    // batch size is restricted to one when
                    // the dest site version is less than 12.2
                    Trace.out("ERROR : batch contains more than one node for pre-12.2 target cluster ...");
                    throw new OperationException(m_msgBndl.getMessage("1750", true));
                }
            }
            Trace.out("updating repos with new batch list ...");
            try {
                modifyMoveDBState();
                Trace.out("finished resetting batches");
                // The -batches argument is removed only after the update succeeded. On failure the
                // exception propagates with the argument still set.
                removeArgument(GridHomeOption.BATCHES.toString());
            } catch(OperationException oe) {
                Trace.out("attempt to update batch list failed due to : %s", oe.getMessage());
                throw oe;
            }
        }
        isInterrupted();
        // retrieve MoveDBStateInfo from repository
        try {
            // Re-read because a skip or a batch redefinition changes the stored current batch and
            // checkpoint, so the copy from valMoveDBState would be stale.
            state = getMoveDBStateInfo();
        } catch (EntityNotExistsException e) {
            Trace.out("attempt to continue batch move failed due to EntityNotExistsException : %s", e);
            throw new OperationException(e);
        }

        String targetSite = state.getTargetSite();

        // break the comma separated list of DB NAMES into a list
        List<String> dbNames = new ArrayList<String>(state.getDBNames());
        List<MoveDBStateInfo.DBInfo> dbInfos = new ArrayList<MoveDBStateInfo.DBInfo>(state.getDBInfos());

        String srcHome = state.getSourceOracleHome();

        String swcName = state.getSourceWorkingCopyName();

        String newWc = state.getDestWorkingCopyName();

        // A blank source working copy name counts as unmanaged, the same as null.
        boolean isManaged = swcName != null && !swcName.trim().isEmpty();

        String destHome = state.getDestOracleHome();

        boolean isDisconnect = state.isDisconnect();
        boolean isNoreplay = state.isNoreplay();

         // get the target node argument
        String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());

        // check if source working copy is on 12.2 RHPC
        // and no working copy exists on destination server
        boolean isRHPCWithNoGIWC = false;
        boolean isOracleRestart = false;
        // The site type is inspected only for GI moves run on the server. If the destination
        // working copy or its site cannot be fetched, both flags stay false and the move proceeds
        // as for an ordinary cluster.
        if (m_isGIMove && isGHS()) {

            Trace.out("Try to get the SiteType from the destination workingcopy");
            try {
                String siteName = WorkingCopyFactory.getInstance(m_repository).fetchWorkingCopy(m_pwcName).getSiteName();
                Site site = SiteFactory.getInstance(m_repository).fetchSite(siteName);

                // Without -targetnode a GHC site is patched through its own RHP client, which
                // affects the root-credential decision below.
                if (targetNode == null && site.getSiteType() == SiteType.GHC) {
                    isRHPCWithNoGIWC = true;
                }

                if(site.getSiteType() == SiteType.ORACLERESTART ) {
                    Trace.out("SiteType detected is Oracle Restart");
                    isOracleRestart = true;

                    // Set as a parameter so that sub-operations built from parametersToString()
                    // see it too.
                    setParameter(InternalParameter.ORACLE_RESTART.toString(), "TRUE");
                }
                 Trace.out("Site name is "+ siteName);

            } catch (EntityNotExistsException | WorkingCopyException | SiteException | RepositoryException e) {
                // ignored: the site type stays undetermined
                Trace.out("Ignore exception :" + e.getMessage());
            }
        }

        // check if out-of-box patching is being done
        boolean isOutOfBoxPatching = getArgValue(GridHomeOption.DESTHOME_PATH.toString()) != null;

        // && binds tighter than ||. On a client the move is always local; on a server it is local
        // only when the target site name equals this cluster's name, ignoring case.
        boolean isLocal = isGHS() && clusterName.equalsIgnoreCase(targetSite) || isGHC();

        // Check if the source working copy corresponds to an AU WC
        // that shares its home path with the destination working copy
        boolean isSrcWCLPM = false;
        // Shared-home detection applies only to managed sources of version 12.2 or later.
        if (swcName != null && !swcName.trim().isEmpty() && !Version.isPre122(srcver)) {
            try {
                // temporarily remove a '-db' option naming several DBs
                // while fetching the source working copy info
                String dbName = getArgValue(GridHomeOption.DBNAME.toString());
                // A -dbname value naming several databases, such as "db1,db2", is removed before
                // WorkingCopyOperationImpl copies the argument list, and put back after the fetch.
                // A single name stays in place.
                if (dbName != null && dbName.split(",").length > 1) {
                    removeArgument(GridHomeOption.DBNAME.toString());
                }
                // get the AU path associated with the source and target working copy
                WorkingCopyOperationImpl wcOp =
                new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                WCInfo swcInfo = wcOp.fetchWCInfo(swcName);
                if (dbName != null && dbName.split(",").length > 1) {
                    setArgument(GridHomeOption.DBNAME.toString(), dbName);
                }

                Trace.out("src AUPath %s, Dest AUPath %s, source HomePath %s, destHomePath %s",
                          swcInfo.getAUPath(), m_pwcInfo.getAUPath(), swcInfo.getHomePath(),
                          m_pwcInfo.getHomePath());

                // Both working copies must have an AU path and identical home paths (exact string
                // match). USE_LPM then travels to every sub-operation created later in this call.
                if (swcInfo.getAUPath() != null && m_pwcInfo.getAUPath() != null &&
                   (null != swcInfo.getHomePath() && swcInfo.getHomePath().equals(m_pwcInfo.getHomePath()))) {
                    isSrcWCLPM = true;
                    setParameter(InternalParameter.USE_LPM.toString(), "TRUE");
                }
            } catch (EntityNotExistsException e) {
                Trace.out("Threw exception :" + e.getMessage());
                throw new OperationException(e);
            }
        }

        if (isSrcWCLPM) {
            // Consulted only for a shared-home source. It lets self-patching below skip a
            // post-patch that the client host has already finished.
            String isSuccess = getParamValue(InternalParameter.LPM_RHPC_POSTPATCH_SUCCESS.toString());
            isLPMRHPCNodePostpatchSuccess = "TRUE".equals(isSuccess);
        }

        Trace.out("isSrcWCLPM flag :" + isSrcWCLPM);
        Trace.out("isOutOfBoxPatching :" + isOutOfBoxPatching);
        Trace.out("isSiteRHPEnabled :" + isSiteRHPEnabled);
        Trace.out("isLPMRHPCNodePostpatchSuccess flag :" + isLPMRHPCNodePostpatchSuccess);

        RemoteUserInfo uInfo = null;

        // decide whether root credentials are needed
        if ((isGHS() && m_isGIMove && !isRHPCWithNoGIWC
            && (Version.isPre122(srcver) || (!isLocal && (!isManaged || targetNode != null)))) ||
            (isGHS() && !isSiteRHPEnabled) ||
            (isGHS() && m_isNoRHPC) ||
            m_noContainer) {
            // Root credentials are needed on a server for GI moves not handled by a GHC site's
            // client, when the source is pre-12.2 or the target is a remote cluster with an
            // unmanaged source or an explicit target node. They are also needed whenever the site
            // is not RHP enabled, there is no RHP client, or there is no container.
            Trace.out("retrieving root credentials ...");
            uInfo = getRemoteUserInfo();
        }

        // check if we need to do JMX and bypass processing
        boolean isJMX = (isGHS() && uInfo == null && !clusterName.equalsIgnoreCase(targetSite));
        // Credentials only apply to remote clusters, so obtaining them for a local move is an
        // error. JMX is used exactly when a server targets another cluster without credentials.
        if (isLocal && (uInfo != null)) {
            Trace.out("root credentials are not required");
            throw new OperationException(m_msgBndl.getMessage("1374", true));
        }

        isInterrupted();

        // begin processing
        // get the current batch
        List<String> currBatch = new ArrayList<String>();
        List<String> currBatchNodes = new ArrayList<String>();
        if (!state.isMoveComplete()) {
            // Node names are shortened to the part before the first dot, e.g. "n1.x.y" becomes
            // "n1", to match the host names compared against them below. currBatch keeps the names
            // as stored.
            currBatch = isPartialDBRevert ? retrieveUserSpecifiedBatches().get(0) : state.getCurrBatch();
            for(String batchNode : currBatch) {
                currBatchNodes.add(batchNode.split("\\.")[0]);
            }

            // verify if the bug numbers in move DB state is same as bug numbers passed in command
            if (state.areBugNumbersSame()) {
                setParameter(InternalParameter.BUG_NUMS_SAME.toString(), "TRUE");
            }

            // check if the "-rollback" option is set ...
            if (state.isRollback()) {
                // The argument mirrors the stored rollback flag and is removed otherwise, so a
                // value left from an earlier call does not leak into this batch. A revert may
                // change it again further down.
                setArgument(GridHomeOption.ROLLBACK.toString(), "TRUE");
            } else {
                removeArgument(GridHomeOption.ROLLBACK.toString());
            }

            // set the DESTHOMEOWNER parameter
            setParameter(InternalParameter.DESTHOMEOWNER.toString(), destOwner);

            // set the SRCHOME_VER parameter
            setParameter(InternalParameter.SRCHOME_VER.toString(), srcver.toString());

            // check if we need to do db patching
            boolean isDBPatching = dbInfos != null && !(dbInfos.isEmpty());

            dbNames = (getDBsToMove());

            getDBHomesMap();
            getDBsMap();
            getWCInfos();

            // check if any of the DBs to be moved have been deleted
            if (isLocal) {
                Trace.out("checking if any DBs have been deleted since the patching op was initiated");
                // Existence can only be checked on the local cluster. Databases dropped since the
                // move started are left out of this batch.
                dbNames.removeAll(getNonExistentDBs(dbNames));
            }

            // split the DBs still to be patched into RAC and RAC One Node lists
            List<String> racDBs = new ArrayList<>();
            List<String> ronDBs = new ArrayList<>();
            Trace.out("dbs that will be moved : %s", dbNames.toString());
            for(MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
                Trace.out("processing DB info : %s", dbInfo.toString());
                String dbName = dbInfo.getDBName();
                // Only databases still to be moved and not yet patched or relocated are
                // classified. RAC One Node databases are relocated only in rolling mode; in
                // non-rolling mode they are stopped and started with the RAC databases.
                if (!dbNames.contains(dbName)) {
                    Trace.out("DB %s has been excluded by user", dbName);
                    continue;
                }
                if (dbInfo.isPatched() || dbInfo.isRelocated()) {
                    Trace.out("DB %s has been patched", dbName);
                } else {

                    if ((DatabaseType.RACOneNode == dbInfo.getDatabaseType()) && (!state.isNonrolling())) {
                        ronDBs.add(dbName);
                    } else {
                        racDBs.add(dbName);
                    }
                    Trace.out("RAC DBs : %s", racDBs.toString());
                    Trace.out("RON DBs : %s", ronDBs.toString());
                }
            }

            isInterrupted();

            // The whole batch is delegated to the RHP client of the target site. NEWWORKINGCOPY is
            // replaced by the destination working copy only for this call and restored in finally,
            // even on failure.
            if (!m_isGIMove && isJMX) {
                Trace.out("connecting to RHPC for DB patching ...");
                setParameter(InternalParameter.SRCHOME.toString(), srcHome);
                setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
                writeMessage(m_msgBndl.getMessage("_014", false));
                String pwcArg = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
                try {
                    setArgument(GridHomeOption.NEWWORKINGCOPY.toString(), m_pwcName);
                    // The reply must parse as a GridHomeActionResult and report success; it then
                    // becomes the summary unchanged.
                    String retVal = invokeRHPC(targetSite,
                                               ClientProxy.ClientMethod.MOVE_DATABASE);
                    GridHomeActionResult result = null;
                    try {
                        result = new GridHomeActionResult(retVal);
                    } catch(GridHomeActionException e) {
                        Trace.out("JMX to RHPC to continue DB patching failed with GridHomeActionException : %s",
                                  e.getMessage());
                        throw new OperationException(e);
                    }

                    if (!result.isSuccess()) {
                        Trace.out("JMX to RHPC to continue DB failed with return value : %s", retVal);
                        throw new OperationException(result.getAllOutputs());
                    }
                    // set the summary to what we get from the server.
                    m_summaryReport = retVal;
                } catch(OperationException oe) {
                    Trace.out("JMX to RHPC to continue DB patching failed with OperationException : %s", oe.getMessage());
                    throw oe;
                } finally {
                    setArgument(GridHomeOption.NEWWORKINGCOPY.toString(), pwcArg);
                }
            } else if (m_isGIMove && isJMX) {
                // If the client's host cannot be determined, it stays null and the internal
                // listener is started as if that host were in the batch.
                String rhpHost = null;
                ProgressListener internalPlsnr = null;
                Trace.out("retrieving RHPC %s host ...", targetSite);
                try {
                    SiteFactory sFact = SiteFactory.getInstance(m_repository);
                    Site site = sFact.fetchSite(targetSite);
                    rhpHost = site.getHostName().split("\\.")[0];
                    Trace.out("RHPC %s is running on node %s", targetSite, rhpHost);
                } catch(EntityNotExistsException | SiteException | RepositoryException se) {
                    Trace.out("attempt to retrieve RHPC %s host failed with exception %s : %s",
                              targetSite, se.getClass().getName(), se);
                }

                // Once the client's host is outside the current batch, the client survives this
                // batch and no listener address is passed on. A stale IPLSNR_INFO from an earlier
                // batch is dropped.
                if (rhpHost != null && !currBatchNodes.contains(rhpHost)) {
                    Trace.out("container node has been patched ... no need for IPLSNR info ...");
                    removeParameter(InternalParameter.IPLSNR_INFO.toString());
                } else {
                    Trace.out("container node has not been patched ... starting IPLSNR ...");
                    try {
                        CommonFactory commonFactory = CommonFactory.getInstance();
                        internalPlsnr = commonFactory.getProgressListener(true);
                        // IllegalThreadStateException means the listener thread was already
                        // started; the existing listener is used as is.
                        internalPlsnr.start();
                    } catch (IllegalThreadStateException itse) {
                        Trace.out("ProgressListener is already running : %s", itse);
                    } catch (ProgressListenerException pe) {
                        Trace.out("attempt to get ProgressListener failed with ProgressListenerException : %s", pe);
                        throw new OperationException(pe);
                    } catch (ManageableEntityException me) {
                        Trace.out("attempt to get ProgressListener failed with ManageableEntityException : %s", me);
                        throw new OperationException(me);
                    }

                    // Direct listener address, e.g. "h1:6000".
                    String intPlsnrArg = internalPlsnr.getListenerHost()+":"+Integer.toString(internalPlsnr.getListenerPort());

                    // Register the internal progress listener with RHPProgress Listener.
                    try {
                        String ghcVersion = getGHCVersion();
                        if (ghcVersion != null && !Version.isPre12202(Version.getVersion(ghcVersion))) {
                            RHPPLsnrResFactory resFact = RHPPLsnrResFactory.getInstance();
                            rhpPlsnrRes = resFact.getRHPPLsnrRes();
                            if (rhpPlsnrRes.isRHPPLsnrSupported()) {
                                Trace.out(" Register internal progress listener with RHP progress listener intPlsnrArg : " + intPlsnrArg);
                                opUID = String.valueOf(UUID.randomUUID().hashCode());
                                rhpPlsnrRes.registerProgressListener(opUID, intPlsnrArg);
                                intPlsnrArg = rhpPlsnrRes.getHost() + ":" + Integer.toString(rhpPlsnrRes.getPort()) + ":" + opUID;
                            }
                        }
                    } catch(NotExistsException | ProgressListenerException | SiteException
                            | WorkingCopyException | RepositoryException |
                            EntityNotExistsException | ConfigurationException e) {
                        Trace.out("%s: %s", e.getClass().getSimpleName(),  e.getMessage());
                    }
                    Trace.out("Internal Plsnr details are : %s", intPlsnrArg);
                    setParameter(InternalParameter.IPLSNR_INFO.toString(), intPlsnrArg);
                }

                Trace.out("source working copy is on 12.2 RHPC ... performing JMX request ...");
                writeMessage(m_msgBndl.getMessage("_014", false));
                String retVal = null;
                String pwcArg = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
                try {
                    setParameter(InternalParameter.SRCHOME.toString(), srcHome);
                    setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
                    setArgument(GridHomeOption.NEWWORKINGCOPY.toString(), m_pwcName);
                    retVal = invokeRHPC(targetSite, ClientProxy.ClientMethod.MOVE_GIHOME);
                } catch (Exception e) {
                    // A failed call is fatal unless the client's host is in the current batch. In
                    // that case the client is assumed to have gone down during its own post-patch,
                    // and the results come from the internal listener instead. An unknown host
                    // (null) is never in the batch, so the failure is rethrown.
                    if (!currBatchNodes.contains(rhpHost)) {
                        Trace.out("JMX to RHPC %s failed with : %s", targetSite, e);
                        throw new OperationException(e);
                    }

                    Trace.out("RHPC %s went offline during postpatch execution on RHPC host");
                    if (internalPlsnr == null) {
                        throw new OperationException(m_msgBndl.getMessage("1069", true,
                                new Object[]{"gimovejmx-firstnode-iplsnr"}));
                    }
                    // otherwise, poll the internal listener for the post-patch results
                    boolean isDone = false;
                    String exitVal = null;
                    // 3000 polls with a 500 ms sleep each give up after at least 1500 seconds.
                    int loopcount = 3000;
                    List<String> doneNodes = new ArrayList<String>();
                    Trace.out("wait until post-patch has completed on nodes %s", currBatchNodes.toString());
                    while (!isDone && loopcount > 0) {
                        Trace.out("inside iplsnr loop ... loop count is %d", loopcount);
                        String msgstr = internalPlsnr.getMsgString();
                        Trace.out("received message : %s", msgstr);

                        // A message is read as colon-separated triples, with the node name first
                        // and the exit code third; the middle field is not used. For "a:x:0:b:x:0"
                        // that gives 2 nodes, a and b, both with exit code 0. A trailing remainder
                        // is ignored: 7 fields still give 2 nodes.
                        if (msgstr != null && msgstr.contains("EXITED")) {
                            String[] msgArr = msgstr.split(String.valueOf(":"));
                            // each node produces 3 elements in array
                            // index of nodeName should be a multiple of three
                            int numNodes = msgArr.length/3;
                            Trace.out("message array length : %d; number of nodes : %d", msgArr.length, numNodes);
                            // get all the nodes reported by internalPlsnr.getMsgString in this loop iteration
                            for(int i = 0; i < numNodes; i++) {
                                String node = msgArr[3*i];
                                exitVal = msgArr[3*i+2];
                                Trace.out("exitVal of post-patch on node %s is %s", node, exitVal);
                                // we got an error or non-success
                                if (exitVal == null || !exitVal.equals("0")) {
                                    throw new OperationException(m_msgBndl.getMessage("1479", true, new Object[]{targetSite}));
                                }
                                doneNodes.add(node);
                                Trace.out("post-patch completed on nodes %s", doneNodes.toString());
                            }
                            // check if post-patch has completed on all current batch nodes
                            isDone = doneNodes.containsAll(currBatchNodes);
                            Trace.out("post-patch completed on %s nodes in current batch", isDone ? "all" : "subset");
                        }
                        Trace.out("decrementing wait loop for detached process");
                        loopcount--;
                        // An interrupt during the sleep ends the wait with an error.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ie) {
                            Trace.out("Got interrupted : %s", ie);
                            Thread.currentThread().interrupt();
                            throw new OperationException(ie);
                        }
                    }
                    // after having processed the iplsnr data
                    if (exitVal == null || !exitVal.equals("0")) {
                        throw new OperationException(m_msgBndl.getMessage("1479", true, new Object[]{targetSite}));
                    }
                    // re-connect to RHPC and continue processing
                    Trace.out("reconnecting to RHPC ...");
                    // The client is called again with CONTINUE before the completion check. Even a
                    // timed-out wait therefore issues one more request before the error is raised.
                    setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
                    retVal = invokeRHPC(targetSite, ClientProxy.ClientMethod.MOVE_GIHOME);
                    if (!isDone) {
                        throw new OperationException(m_msgBndl.getMessage("1479", true, new Object[]{targetSite}));
                    }
                } finally {
                    // Runs on every exit from the request. The original NEWWORKINGCOPY argument is
                    // restored, and the relay registration, if one was made, is removed; an
                    // unregistration failure is only traced.
                    setArgument(GridHomeOption.NEWWORKINGCOPY.toString(), pwcArg);
                    if (rhpPlsnrRes != null && opUID != null) {
                        try {
                            rhpPlsnrRes.unRegisterProgressListener(opUID);
                        } catch (ProgressListenerException e) {
                            Trace.out("ProgressListenerException : %s", e.getMessage());
                        }
                    }
                    if (internalPlsnr != null) {
                        internalPlsnr.stop();
                    }
                }
                GridHomeActionResult result = null;
                try {
                    result = new GridHomeActionResult(retVal);
                } catch(GridHomeActionException e) {
                    Trace.out("JMX to RHPC to continue GI patching failed with GridHomeActionException : %s", e);
                    throw new OperationException(e);
                }

                if (!result.isSuccess()) {
                    Trace.out("JMX to RHPC to continue GI patching failed with return value : %s", retVal);
                    throw new OperationException(result.getAllOutputs());
                }
                // set the summary to what we get from the server.
                m_summaryReport = retVal;
            } else if ((isGHS() && m_isGIMove && (Version.isPre122(srcver)
                    || (!isManaged || targetNode != null)))
                    || (isGHS() && !isSiteRHPEnabled)
                    || (isGHS() && m_isNoRHPC)
                    || isLocal || m_noContainer) {
                // Reached for local batches and for remote batches driven over SSH with root
                // credentials.
                boolean isAbort = getArgValue(GridHomeOption.ABORT.toString()) != null;

                // check if the move is being aborted
                if (m_isGIMove && isAbort) {
                    // On abort, the patch-in-progress flag is reset only for a local cluster, the
                    // move state is deleted and an empty success summary is produced. false is
                    // returned even though no further batch remains.
                    Trace.out("Batch GI move is being aborted");
                    try {
                        if (isLocal) {
                            if (isGHS() && isRHPSPatchinProgress()) {
                                Trace.out("setting GHS GIPatchinProgress to false ...");
                                m_ghs.setGIPatchinProgress(false);
                            } else if (isGHC() && isRHPCPatchinProgress()) {
                                Trace.out("setting GHC GIPatchinProgress to false ...");
                                m_ghc.setGIPatchinProgress(false);
                            }
                        }
                    } catch(GridHomeClientException|GridHomeServerException e) {
                        Trace.out("failed to reset GIPATCH_IN_PROGRESS resource attribute due to %s : %s",
                                e.getClass().getName(), e.getMessage());
                        throw new OperationException(e);
                    }

                    Trace.out("Deleting metadata from repository ...");
                    endMove();
                    Trace.out("Deleted metadata from repository");
                    m_summaryReport = GridHomeActionResult.genSuccessOutput(new String[0]);

                    return false;
                }

                // we are patching batch on local cluster or remotely through jsch
                Trace.out("patching batch %s on %s ...", currBatch.toString(),
                          isLocal ? "local" : "remote cluster through jsch");

                isInterrupted();

                boolean isRHPHost = false;

                // identify the node on which the RHP resource is running
                if (m_isGIMove && isLocal) {
                    Trace.out("identifying node on which RHP resource is running ...");
                    String rhpHost = isGHS() ? getGHSHostName() : getGHCHostName();
                    Trace.out("RHP resource is running on node %s", rhpHost);

                    // Compared against the batch entries as stored, not the shortened names used
                    // on the JMX path.
                    isRHPHost = (rhpHost != null && currBatch.contains(rhpHost));

                    // Without the RHP host in the batch, no listener address may reach the
                    // parallel patch operation.
                    if (!isRHPHost) {
                        // the RHP node is not in the current batch, so no IPLSNR info is needed
                        removeParameter(InternalParameter.IPLSNR_INFO.toString());
                    }
                }

                // create a map to store errors
                Map<Object,Exception> dbErrMap = new HashMap<Object,Exception>();

                // execute GI pre-UA for the batch nodes
                try {
                    // On failure the status file records this stage with the batch nodes and the
                    // message; on success it records the stage with no nodes or message. The GI
                    // stages below follow the same pattern.
                    executeGIPreUserAction(currBatch, isOutOfBoxPatching);
                } catch(OperationException preOpException) {
                    generateStatusFileForMoveGI(BatchCheckpoint.GI_PREUA_SUCCESS.toString(), String.join(",", currBatch),
                            preOpException.getMessage());
                    throw new OperationException(preOpException);
                }
                isInterrupted();
                generateStatusFileForMoveGI(BatchCheckpoint.GI_PREUA_SUCCESS.toString(), null, null);

                if (!dbNames.isEmpty()) {
                    Trace.out("moving databases %s on batch %s", dbNames.toString(), currBatch.toString());
                    writeMessage(m_msgBndl.getMessage("1336",
                                                      false,
                                                      new Object[] {Utils.strListToList2(dbNames),
                                                                    Utils.strListToList2(currBatch)
                                                                   }
                                                     )
                                );
                }

                // execute DB pre-UA for the current batch
                try {
                    // A failed database does not stop the batch. Each step's per-database
                    // exceptions go into dbErrMap, keyed by database name, and a later failure for
                    // the same database replaces the earlier one. An identifier without an
                    // exception is skipped. The map is checked only after all GI stages have run.
                    executeDBPreUserAction(currBatch);
                }  catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("DB PRE UA: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }

                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.DB_PREUA_SUCCESS.toString());

                // check if we need to proceed to task4 directly, this will be the case if we are in the middle
                // of revert and the checkpoint/batchckpt is GI_PREPATCH_SUCCESS
                boolean isSkipTask4GIRevert = state.isRevert() && m_isGIMove &&
                                              state.getBatchCkpt() == BatchCheckpoint.GI_PREPATCH_SUCCESS;

                // on revert, reset the batch checkpoint
                if (state.isRevert() &&
                    state.getBatchCkpt() != BatchCheckpoint.START &&
                    state.getBatchCkpt() != BatchCheckpoint.GI_PREUA_SUCCESS) {
                    // isSkipTask4GIRevert has to be computed before this reset, which overwrites
                    // the checkpoint it reads. Resetting to DB_PREUA_SUCCESS makes the GI stages
                    // below run again for the revert.
                    Trace.out("resetting batch checkpoint for revert operation ...");
                    state = updateBatchCheckpoint(BatchCheckpoint.DB_PREUA_SUCCESS);
                    if (m_isGIMove) {
                        // For a GI revert, the bug lists of both homes decide whether ROLLBACK is
                        // set. A stale ROLLBACK is removed otherwise.
                        Trace.out("checking if ROLLBACK needs to be set ...");
                        Map<String,String> srcHomeInfo = null;
                        Map<String,String> dstHomeInfo = null;

                        if (isLocal) {
                            Trace.out("retrieving bug numbers of source home %s on local cluster ...", srcHome);
                            srcHomeInfo = fetchSRCHomeInfo(srcHome);
                            Trace.out("retrieving bug numbers of dest home %s on local cluster ...", destHome);
                            dstHomeInfo = fetchSRCHomeInfo(destHome);
                        } else {
                            Trace.out("retrieving bug numbers of source home %s on remote cluster ...", srcHome);
                            // On a remote cluster both homes are queried on the first node of the
                            // batch, so the batch must not be empty.
                            srcHomeInfo = fetchRemoteSRCHomeInfo(srcHome, uInfo, currBatch.get(0), false, false, "srcHomeBugNums");
                            Trace.out("retrieving bug numbers of dest home %s on remote cluster ...", destHome);
                            dstHomeInfo = fetchRemoteSRCHomeInfo(destHome, uInfo, currBatch.get(0), false, false, "srcHomeBugNums");
                        }
                        String srcBugNums = srcHomeInfo.get("srcHomeBugNums");
                        String dstBugNums = dstHomeInfo.get("srcHomeBugNums");
                        Trace.out("source home bugs : %s", srcBugNums);
                        Trace.out("dest home bugs : %s", dstBugNums);

                        if (hasSrcHomeMoreBugsFixed(srcBugNums, dstBugNums)) {
                            Trace.out("setting ROLLBACK to true ...");
                            setArgument(GridHomeOption.ROLLBACK.toString(), "TRUE");
                        } else {
                            removeArgument(GridHomeOption.ROLLBACK.toString());
                        }
                    }
                }

                // modify the oracle home of the DBs
                try {
                    modifyOracleHome(currBatch, isSrcWCLPM, uInfo);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("MODIFY ORACLE_HOME: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.MODIFY_DB_HOME_SUCCESS.toString());

                // save the DB status
                try {
                    saveDBStatus(currBatch, uInfo);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("SAVE DB STATUS: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.GET_DB_STATUS_SUCCESS.toString());
                // copy DB config files from source to dest
                try {
                    copyConfigFiles(currBatch, isSrcWCLPM, isOracleRestart, uInfo);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("COPY CONFIG FILES: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.COPY_DB_CONFIG_SUCCESS.toString());

                // save the service status
                try {
                    saveServiceStatus(currBatch, uInfo);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("SAVE SERVICE STATUS: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.GET_SERVICE_STATUS_SUCCESS.toString());
                // relocate RAC One Node DBs
                List<String> nonRelocatableRONDBs = new ArrayList<>();
                try {
                    nonRelocatableRONDBs = relocateRACOneDBs(currBatch, ronDBs, uInfo);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("RELOCATE RON DB: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.RELOCATE_RONDB_SUCCESS.toString());

                // relocate services
                try {
                    relocateServices(currBatch, racDBs, uInfo, isSkipTask4GIRevert);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("RELOCATE SERVICE: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.RELOCATE_SERVICE_SUCCESS.toString());

                // if RON DBs are not relocatable based on their config, merge it with rac db list
                if (!nonRelocatableRONDBs.isEmpty()) {
                    Trace.out("RON DBs %s cannot be relocated based on their config", nonRelocatableRONDBs.toString());
                    racDBs.addAll(nonRelocatableRONDBs);
                }
                // stop services
                try {
                    stopServices(currBatch, racDBs, uInfo, isSkipTask4GIRevert);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("STOP SERVICE: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.STOP_SERVICE_SUCCESS.toString());

                // stop instances
                try {
                    stopDBInstances(currBatch, racDBs, uInfo, isSkipTask4GIRevert);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("STOP INST: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.STOP_DB_SUCCESS.toString());

                // before proceeding to next step, do refresh to read new checkpoint
                try {
                    state = getMoveDBStateInfo();
                } catch (EntityNotExistsException e) {
                    Trace.out("attempt to continue batch move failed due to EntityNotExistsException : %s", e);
                    throw new OperationException(e);
                }

                try {
                    // Pre-patch runs only when the checkpoint is exactly STOP_DB_SUCCESS; an
                    // earlier or later value skips it. For a database move the checkpoint still
                    // advances with no GI work.
                    if (state.getBatchCkpt() == BatchCheckpoint.STOP_DB_SUCCESS) {
                        if (m_isGIMove) {
                            writeMessage(m_msgBndl.getMessage("1604", false, new Object[]{Utils.strListToList2(currBatch)}));
                            GIPatchParallelOpImpl parallelOp = isLocal ?
                                                               new GIPatchParallelOpImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString()) :
                                                               new GIPatchParallelOpImpl(m_ghOpCommonImpl, m_msgBndl, uInfo, parametersToString(), argumentsToString());

                            // run pre-patch on the batch nodes
                            if (isLocal) {
                                Trace.out("executing pre-patch ...");
                                // The fourth argument is false locally and the pre-12.2 flag over
                                // SSH. The fifth selects pre-patch (true) or post-patch (false).
                                parallelOp.move(srcHome, destHome, currBatch, false, true);
                            } else {
                                Trace.out("executing pre-patch using jsch ...");
                                parallelOp.move(srcHome, destHome, currBatch, Version.isPre122(srcver), true);

                            }
                            Trace.out("successfully executed pre-patch ... updating metadata ...");
                        }
                        state = updateBatchCheckpoint(BatchCheckpoint.GI_PREPATCH_SUCCESS);
                    }
                } catch (OperationException pre_Op_Exception) {
                    generateStatusFileForMoveGI(BatchCheckpoint.GI_PREPATCH_SUCCESS.toString(), String.join(",", currBatch),
                            pre_Op_Exception.getMessage());
                    throw new OperationException(pre_Op_Exception);
                }
                isInterrupted();
                generateStatusFileForMoveGI(BatchCheckpoint.GI_PREPATCH_SUCCESS.toString(), null, null);

                // before proceeding to next step, do refresh to read new checkpoint
                try {
                    state = getMoveDBStateInfo();
                } catch (EntityNotExistsException e) {
                    Trace.out("attempt to continue batch move failed due to EntityNotExistsException : %s", e);
                    throw new OperationException(e);
                }

                try {
                    // Post-patch runs only when the checkpoint is exactly GI_PREPATCH_SUCCESS.
                    if (state.getBatchCkpt() == BatchCheckpoint.GI_PREPATCH_SUCCESS) {
                        if (m_isGIMove) {
                            GIPatchParallelOpImpl parallelOp = isLocal ?
                                                            new GIPatchParallelOpImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString()) :
                                                            new GIPatchParallelOpImpl(m_ghOpCommonImpl, m_msgBndl, uInfo, parametersToString(), argumentsToString());

                            // run post-patch on the batch nodes
                            if (isLocal) {
                                boolean isAlreadyPatched = false;
                                // When the RHP host is in the batch (self-patching), its
                                // post-patch may already have finished before this call. For a
                                // shared home this is known from LPM_RHPC_POSTPATCH_SUCCESS.
                                // Otherwise the post-patch counts as done once the current CRS
                                // home equals the destination home, compared as exact strings.
                                if (isRHPHost) {
                                    Trace.out("self-patching : checking if post-patch has already been completed ...");
                                    if (isSrcWCLPM) {
                                        if (isLPMRHPCNodePostpatchSuccess) {
                                            isAlreadyPatched = true;
                                        }
                                    } else {
                                        try {
                                            ClusterwareInfo clusterInfo = new ClusterwareInfo();
                                            String crsHome = clusterInfo.getCRSHome(srcver);
                                            Trace.out("self-patching : current CRS home is : %s", crsHome);
                                            isAlreadyPatched = (destHome.equals(crsHome));
                                        } catch (InstallException gche) {
                                            Trace.out("failed to retrieve CRS home due to %s : %s", gche.getClass().getName(), gche.getMessage());
                                            throw new OperationException(gche);
                                        }
                                    }
                                }
                                if (isAlreadyPatched) {
                                    Trace.out("self-patching : current batch has already been patched");
                                    // Nothing is left to patch, so no listener address is passed
                                    // on.
                                    removeParameter(InternalParameter.IPLSNR_INFO.toString());
                                } else {
                                    Trace.out("executing post-patch ...");
                                    parallelOp.move(srcHome, destHome, currBatch, false, false);
                                }
                            } else {
                                Trace.out("executing post-patch using jsch ...");
                                parallelOp.move(srcHome, destHome, currBatch, Version.isPre122(srcver), false);
                            }
                            Trace.out("successfully executed post-patch ... updating metadata ...");
                        }
                        state = updateBatchCheckpoint(BatchCheckpoint.GI_POSTPATCH_SUCCESS);
                    }
                } catch (OperationException post_Op_Exception) {
                    generateStatusFileForMoveGI(BatchCheckpoint.GI_POSTPATCH_SUCCESS.toString(), String.join(",", currBatch),
                            post_Op_Exception.getMessage());
                    throw new OperationException(post_Op_Exception);
                }
                isInterrupted();
                generateStatusFileForMoveGI(BatchCheckpoint.GI_POSTPATCH_SUCCESS.toString(), null, null);

                // start instances
                try {
                    startDBInstances(currBatch, racDBs, isSrcWCLPM, uInfo);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("START INST: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.START_DB_SUCCESS.toString());

                // keep the placement
                try {
                    keepPlacement(currBatch, uInfo);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("KEEP PLACEMENT: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.KEEPPLACEMENT_SUCCESS.toString());

                // start services
                try {
                    startServices(currBatch, racDBs, uInfo);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("START SERVICE: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.START_SERVICE_SUCCESS.toString());

                // apply SQL patches
                List<String> dbs2Patch = new ArrayList<>();
                try {
                    dbs2Patch = applySqlpatch(currBatch, uInfo);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("SQLPATCH: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.DB_APPLY_SQLPATCH_SUCCESS.toString());

                // execute DB post-UA for the current batch
                try {
                    executeDBPostUserAction(currBatch, dbs2Patch);
                } catch(CompositeOperationException coe) {
                    // extract the exception for each DB
                    for (Object id : coe.getOperationIdentifier()) {
                        try {
                            String failedDB = (String)id;
                            Exception dbErr = coe.getException(failedDB);
                            Trace.out("DB POST UA: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                            dbErrMap.put(failedDB, coe.getException(failedDB));
                        } catch (NoSuchIdentifierException nsie) {
                        }
                    }
                }
                isInterrupted();
                generateStatusFileForMoveDB(dbErrMap, BatchCheckpoint.DB_POSTUA_SUCCESS.toString());

                // before proceeding to next step, do refresh to read new checkpoint
                try {
                    state = getMoveDBStateInfo();
                } catch (EntityNotExistsException e) {
                    Trace.out("attempt to continue batch move failed due to EntityNotExistsException : %s", e);
                    throw new OperationException(e);
                }

                try {
                    // The inventory update runs only when the checkpoint is exactly
                    // DB_POSTUA_SUCCESS.
                    if (state.getBatchCkpt() == BatchCheckpoint.DB_POSTUA_SUCCESS) {
                        if (m_isGIMove) {
                            try {
                                // The source home is marked as not CRS and the destination home as
                                // CRS on the batch nodes, in that order.
                                OracleGIHomeImpl gihomeImpl = new OracleGIHomeImpl(m_plsnr);

                                // Update the CRS flag in inventory
                                Trace.out("updating CRS flag in inventory for source home %s ...", srcHome);
                                gihomeImpl.updateInvCRS(srcHome, destOwner, currBatch.toArray(new String[0]),
                                                        true, false, uInfo, "false");
                                Trace.out("updating CRS flag in inventory for patched home %s ", destHome);
                                gihomeImpl.updateInvCRS(destHome, destOwner, currBatch.toArray(new String[0]),
                                                        true, false, uInfo, "true");
                            } catch(SoftwareHomeException she) {
                                Trace.out("inventory update for GI homes failed due to %s : %s", she.getClass().getName(), she.getMessage());
                                throw new OperationException(she);
                            }
                        }
                        state = updateBatchCheckpoint(BatchCheckpoint.INVENTORY_UPDATE_SUCCESS);
                    }
                } catch (OperationException invopexception) {
                    generateStatusFileForMoveGI(BatchCheckpoint.INVENTORY_UPDATE_SUCCESS.toString(), String.join(",", currBatch),
                            invopexception.getMessage());
                    throw new OperationException(invopexception);
                }
                isInterrupted();
                generateStatusFileForMoveGI(BatchCheckpoint.INVENTORY_UPDATE_SUCCESS.toString(), null, null);
                try {
                    // verify checkpoint after updating inventory
                    if (state.getBatchCkpt() == BatchCheckpoint.INVENTORY_UPDATE_SUCCESS) {
                        // Working copy metadata is updated only on the last batch of a forward,
                        // in-place GI move. NEWWORKINGCOPY and WORKINGCOPY both name the
                        // destination, and OLDWORKINGCOPY names the source only when it is
                        // managed. These arguments are not reset afterwards.
                        if (m_isGIMove && !state.isRevert() && state.isLastBatch() && !isOutOfBoxPatching) {
                            try {
                                Trace.out("updating software-only flag for source and dest working copies ...");
                                setArgument(GridHomeOption.NEWWORKINGCOPY.toString(), m_pwcName);
                                setArgument(GridHomeOption.WORKINGCOPY.toString(), m_pwcName);
                                if (isManaged) {
                                    setArgument(GridHomeOption.OLDWORKINGCOPY.toString(), swcName);
                                }
                                String activeNodes = null;
                                // The cluster parameters must be set before
                                // updateWCInfoAfterMoveGI runs.
                                if (isLocal) {
                                    Trace.out("retrieving active cluster nodes ...");
                                    activeNodes = Utils.strListToList2(Arrays.asList(new ClusterUtil().getActiveNodes()));
                                    Trace.out("setting internal param CLUSTER_NODES to ", activeNodes);
                                    setParameter(InternalParameter.CLUSTER_NODES.toString(), activeNodes);

                                    Trace.out("retrieving cluster type ...");
                                    String clusterType = getClusterType(null, srcver, destHome).toString();
                                    Trace.out("cluster type is : %s", clusterType);
                                    setParameter(InternalParameter.CLUSTER_TYPE.toString(), clusterType);

                                    Trace.out("retrieving cluster mode ...");
                                    String clusterMode = getClusterMode(null, srcver, destHome).toString();
                                    Trace.out("cluster mode is : %s", clusterMode);
                                    setParameter(InternalParameter.CLUSTER_MODE.toString(), clusterMode);

                                    Trace.out("retrieving cluster class ...");
                                    String clusterClass = getClusterClassification(null, srcver, destHome).toString();
                                    Trace.out("cluster class is : %s", clusterClass);
                                    setParameter(InternalParameter.CLUSTER_CLASS.toString(), clusterClass);
                               } else {
                                    Trace.out("retrieving active cluster nodes of remote cluster ...");
                                    RemoteFactory remoteFactory = RemoteFactory.getInstance();
                                    // Oracle Restart has no cluster, so the batch node is used
                                    if (!isOracleRestart)
                                        activeNodes = remoteFactory.getRemoteClusterNodes(destHome, currBatch.get(0), uInfo);
                                    else
                                        activeNodes = currBatch.get(0);
                                    Trace.out("setting internal param CLUSTER_NODES to ", activeNodes);
                                    setParameter(InternalParameter.CLUSTER_NODES.toString(), activeNodes);

                                    // For a source at 12.2 or later, the first batch node becomes
                                    // TARGETNODE and the type, mode and class are read from it. A
                                    // 12.1 source supplies only the mode; older sources and Oracle
                                    // Restart supply only the node list.
                                    if (!Version.isPre122(srcver) && !isOracleRestart) {
                                        setArgument(GridHomeOption.TARGETNODE.toString(), currBatch.get(0));

                                        Trace.out("retrieving cluster type of remote cluster ...");
                                        String clusterType = getClusterType(currBatch.get(0), srcver, destHome).toString();
                                        Trace.out("cluster type is : %s", clusterType);
                                        setParameter(InternalParameter.CLUSTER_TYPE.toString(), clusterType);

                                        Trace.out("retrieving cluster mode of remote cluster ...");
                                        String clusterMode = getClusterMode(currBatch.get(0), srcver, destHome).toString();
                                        Trace.out("cluster mode is : %s", clusterMode);
                                        setParameter(InternalParameter.CLUSTER_MODE.toString(), clusterMode);

                                        Trace.out("retrieving cluster class of remote cluster ...");
                                        String clusterClass = getClusterClassification(currBatch.get(0), srcver, destHome).toString();
                                        Trace.out("cluster class is : %s", clusterClass);
                                        setParameter(InternalParameter.CLUSTER_CLASS.toString(), clusterClass);
                                    } else if (!Version.isPre12c(srcver) && !isOracleRestart) {
                                    	Trace.out("retrieving cluster mode of 12.1 cluster ...");
                                   	    String clusterMode = getClusterMode(currBatch.get(0), srcver, destHome).toString();
                                        Trace.out("cluster mode is %s", clusterMode);
                                        setParameter(InternalParameter.CLUSTER_MODE.toString(), clusterMode);
                                    }
                                }
                                updateWCInfoAfterMoveGI(srcver, isGHS());
                                Trace.out("updated working copy metadata after GI patching");
                            } catch (InvalidArgsException | CompositeOperationException | ExecException | ClusterUtilException e) {
                                Trace.out("attempt to update dest WC's metadata failed due to %s : %s", e.getClass().getName(), e.getMessage());
                                throw new OperationException(e);
                            }
                        } else if (!m_isGIMove && isSrcWCLPM && !state.isRevert() && (state.isLastBatch())) {
                            updateLPMDBWCAfterDBMOVE();
                        }
                        // The checkpoint advances even when neither branch had work to do.
                        state = updateBatchCheckpoint(BatchCheckpoint.TOGGLE_GISWONLY_FLAG_SUCCESS);
                    }
                } catch (OperationException swopexc) {
                    generateStatusFileForMoveGI(BatchCheckpoint.TOGGLE_GISWONLY_FLAG_SUCCESS.toString(),
                            String.join(",", currBatch), swopexc.getMessage());
                    throw new OperationException(swopexc);
                }

                isInterrupted();
                generateStatusFileForMoveGI(BatchCheckpoint.TOGGLE_GISWONLY_FLAG_SUCCESS.toString(), null, null);

                // perform GI post-UA at last
                try {
                    // GI post-user-actions run only when the checkpoint is exactly
                    // TOGGLE_GISWONLY_FLAG_SUCCESS.
                    if (state.getBatchCkpt() == BatchCheckpoint.TOGGLE_GISWONLY_FLAG_SUCCESS) {
                        try {
                            // User actions run only for a forward GI move outside a partial
                            // revert. They also require either out-of-box patching or MOVE_GIHOME
                            // user actions registered for the destination working copy.
                            if (m_isGIMove && !state.isRevert() && !isPartialDBRevert &&
                                (isOutOfBoxPatching || (m_pwcInfo != null) && !m_pwcInfo.getAllUserActionList(UserActionOperationType.MOVE_GIHOME).isEmpty())) {
                                // Files are copied only when the handler is created. A handler
                                // kept from an earlier batch is reused without copying again.
                                if (m_giuaOp == null) {
                                    createGIUserActionHandler();
                                    Trace.out("Copying useraction files to %s ...", currBatch.toString());
                                    m_giuaOp.setNodeList(Utils.strListToList2(currBatch));
                                    m_giuaOp.copyUserActionFiles(m_pwcInfo, UserActionOperationType.MOVE_GIHOME);
                                    setParameter(InternalParameter.UA_BASEDIR.toString(), m_giuaOp.getUADirPath());
                                    Trace.out("Done copying useraction files to all nodes");
                                }
                                Trace.out("executing GI post-useractions, if any ...");
                                if (!isOutOfBoxPatching) {
                                    Boolean isFirstNode = state.isFirstBatch();
                                    Boolean isLastNode = state.isLastBatch();
                                    m_giuaOp.execute(m_pwcInfo, UserActionOperationType.MOVE_GIHOME, false,
                                                     Utils.strListToList2(currBatch), isFirstNode, isLastNode);
                                    // The handler is discarded after each in-place batch, so the
                                    // next batch copies the files to its own nodes.
                                    m_giuaOp.cleanup();
                                    m_giuaOp = null;
                                } else {
                                    executePrePostMoveGIOOBUseraction(false, state);
                                }

                                Trace.out("finished executing GI post-useractions, if any");
                            }
                        } catch (OperationException giuaexcp) {
                            // A user-action failure does not fail the batch. The checkpoint still
                            // advances, and the saved exception is thrown only once the whole move
                            // has completed.
                            Trace.out("GI post-useraction failed with : %s", giuaexcp.getMessage());
                            // save the exception for later
                            m_userActionException = giuaexcp;
                        }
                        state = updateBatchCheckpoint(BatchCheckpoint.GI_POSTUA_SUCCESS);
                    }
                } catch (OperationException gipostua_exception) {
                    generateStatusFileForMoveGI(BatchCheckpoint.GI_POSTUA_SUCCESS.toString(), String.join(",", currBatch),
                            gipostua_exception.getMessage());
                    throw new OperationException(gipostua_exception);
                }
                generateStatusFileForMoveGI(BatchCheckpoint.GI_POSTUA_SUCCESS.toString(), null, null);

                // Database errors fail the batch only after the GI stages have advanced the
                // checkpoint, so a rerun skips those stages. The batch is not marked complete,
                // because this throw comes before that update.
                if (!dbErrMap.isEmpty()) {
                    // throw exception
                    Trace.out("Batch failed for at least one DB");
                    CompositeOperationException compErr = new CompositeOperationException(dbErrMap);
                    throw new OperationException(compErr.getMessage());
                }

                // Create the final summary; a saved user-action exception is thrown later.
                createSummary();
                Trace.out("Current batch checkpoint : %s", state.getBatchCkpt().toString());
            }

            // update repository with latest batch checkpoint
            if (!isJMX && !isPartialDBRevert && (state.getBatchCkpt() == BatchCheckpoint.GI_POSTUA_SUCCESS ||
                (state.isRevert() && (state.getBatchCkpt() == BatchCheckpoint.START ||
                                      state.getBatchCkpt() == BatchCheckpoint.GI_PREUA_SUCCESS)))) {
                // mark the completion of the current batch
                setParameter(InternalParameter.IS_BATCH_SUCCESS.toString(), "TRUE");
                // IS_BATCH_SUCCESS is TRUE only for this call to modifyMoveDBState and is then
                // reset. Other updates made through it, such as skip or batch changes, therefore
                // do not advance the batch. Over JMX or during a partial revert the local state is
                // not advanced here. A revert still at START or GI_PREUA_SUCCESS counts as a
                // finished batch.
                modifyMoveDBState();
                // reset internal parameter
                setParameter(InternalParameter.IS_BATCH_SUCCESS.toString(), "FALSE");
                Trace.out("Current batch completed successfully");
            }
        }

        try {
            // Re-read after the batch to see whether it was the last.
            state = getMoveDBStateInfo();
        } catch (EntityNotExistsException e) {
            // the move state may be gone when patching a remote site
            if (isGHS() && !clusterName.equalsIgnoreCase(targetSite)) {
                // On a server patching another site the state can already be gone. This is treated
                // as finished, with no cleanup or messages.
                return true;
            }
            Trace.out("attempt to continue batch move failed due to EntityNotExistsException-2 : %s", e);
            throw new OperationException(e);
        }

        boolean isMoveComplete = state.isMoveComplete();
        if (isMoveComplete) {
            Trace.out("All batches have been completed or skipped");

            // get the source oracle home from move state
            srcHome = state.getSourceOracleHome();

            // The checkpoint file name is the source working copy name, or the hash of the source
            // home path for an unmanaged move, followed by UNDERSCORE and the destination working
            // copy name. The hash is an int and can be negative, e.g. "-123" followed by
            // UNDERSCORE and "wc2".
            String ckptFileName = ((swcName != null) ? swcName : srcHome.hashCode())
                                   + UNDERSCORE + m_pwcName;

            // delete MoveDBStates from repository as transaction
            Trace.out("Deleting MoveDBStates from backend repository ...");
            // The move state is deleted before the patch-in-progress flag is reset, so a failure
            // resetting the flag leaves no state to continue from.
            endMove();
            Trace.out("Deleted MoveDBStates from backend repository");

            // update the GIPatchinProgress attribute
            if (m_isGIMove) {
                try {
                    // A client resets its own flag unless it runs without a container; a server
                    // resets its own flag.
                    if (!m_noContainer && !isGHS() && isRHPCPatchinProgress()) {
                        Trace.out("Setting GIPatchinProgress attribute for RHPC to false ...");
                        m_ghc.setGIPatchinProgress(false);
                        Trace.out("Set GIPatchinProgress to false");
                    } else if (isGHS() && isRHPSPatchinProgress()) {
                        Trace.out("Setting GIPatchinProgress for RHPS to false ...");
                        m_ghs.setGIPatchinProgress(false);
                        Trace.out("Set GIPatchinProgress to false");
                    }

                    // remove the checkpoint for the batch move
                    Trace.out("deleting the checkpoint file %s...", ckptFileName);
                    deleteGHCkptFile(ckptFileName);

                    if (!isGHS()) {
                        writeMessage(m_msgBndl.getMessage("1469", false, new Object[]{m_pwcSite}));
                    }
                } catch (GridHomeClientException | GridHomeServerException e) {
                    Trace.out("attempt to update GIPatchinProgress attribute failed with exception %s : %s", e.getClass().getName(), e);
                    throw new OperationException(e);
                }
            }

            // Throw the exception from running the GI post user-actions, if we had one.
            if (m_userActionException != null) {
                Trace.out("Throwing useraction exception now: " + m_userActionException.getMessage());
                // Thrown only after state and checkpoint cleanup, so the move stays finished, but
                // the completion messages below are not written.
                throw m_userActionException;
            }

            // Database completion messages are suppressed when root credentials were used.
            if (isGHC() || (isGHS() && !clusterName.equalsIgnoreCase(targetSite))) {
                if (m_isGIMove) {
                    writeMessage(m_msgBndl.getMessage("1606", false, new Object[]{targetSite}));
                } else if (uInfo == null){
                    writeMessage(m_msgBndl.getMessage("1194", false));
                }
            } else {
                if (m_isGIMove) {
                    writeMessage(m_msgBndl.getMessage("1607", false));
                } else if (uInfo == null){
                    writeMessage(m_msgBndl.getMessage("1200", false));
                }
            }

            // delete ckpt file if DB move
            if (!m_isGIMove && !isJMX && uInfo == null) {
                // remove the checkpoint for the batch move
                Trace.out("deleting the checkpoint file %s...", ckptFileName);
                // For database moves the checkpoint file is removed only for non-JMX moves without
                // root credentials. GI moves removed it above.
                deleteGHCkptFile(ckptFileName);
            }
        } else if (isJMX
            || state.isSmartmove()
            || state.isRevert()
            || state.isPartialDBRevert()
        ) {
            // nothing to report for JMX, smartmove, revert or partial DB revert
        } else { // move is not complete, write message
            Trace.out("Need to run '-continue' again");
            // The hint to run -continue again is written only outside LOCAL mode, with the message
            // chosen by local versus remote cluster.
            if (m_mode != GridHomeFactory.RHPMode.LOCAL && m_isGIMove) {
                writeMessage(m_msgBndl.getMessage(isLocal ? "2476" : "4102", false,
                             new Object[]{m_pwcName}));
            } else if (m_mode != GridHomeFactory.RHPMode.LOCAL) {
                writeMessage(m_msgBndl.getMessage(isLocal ? "2477" : "4103", false,
                             new Object[]{m_pwcName}));
            }
        }

        // true when every batch is done or a database restart failure was recorded; false while
        // batches remain.
        return isMoveComplete || m_dbRestartException != null;
    }

  /**
   * Maps each destination home to a source home for the selected DBs. It is empty when the state
   * has no DB infos.
   */
  private Map<String, String> getDBHomesMap() throws OperationException
  {
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
    
    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    boolean isDBPatching = (dbInfos != null && !dbInfos.isEmpty());
    Map<String, String> dbSrcDestHomesMap = new HashMap<String, String>();
    
    if (isDBPatching) {

      List<String> dbNames = getDBsToMove();
      
      for (DBInfo dbInfo: dbInfos)
      {
        Trace.out("processing DB info : %s", dbInfo.toString());
        String dbName = dbInfo.getDBName();
        
        // check here if the DB should be moved
        if (!dbNames.contains(dbName))
        {
          Trace.out("DB %s has been excluded by user", dbName);
          continue;
        }

        // On a revert, of the whole state or of this DB alone, source and destination swap so the
        // DB goes back to its original home.
        String dbSrcHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getSrcHome() : dbInfo.getDestHome();
        String dbDstHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getDestHome() : dbInfo.getSrcHome();
        
        Trace.out("DB %s will be moved from home %s to home %s ...", new Object[] {dbName, dbSrcHome, dbDstHome});

        // Check if DB is not already stored in the required structure
        if (!dbSrcDestHomesMap.containsKey(dbDstHome))
        {
          dbSrcDestHomesMap.put(dbDstHome, dbSrcHome);
        }
      }
    } // if DB patching

    return dbSrcDestHomesMap;
  }
  
  /**
   * Return list of DBs that will be moved
   * @return List of DBs
   * @throws OperationException
   */
  private List<String> getDBsToMove() throws OperationException
  {
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    // This starts from every DB name in the state. It is a copy, so retainAll and removeAll do not
    // touch the state's list.
    List<String> dbNames = new ArrayList<String>(state.getDBNames());
    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    boolean isDBPatching = (dbInfos != null && !dbInfos.isEmpty());
    boolean isPartialDBRevert = state.isPartialDBRevert();

    if (isDBPatching)
    {

      List<String> dbListArg = (getArgValue(GridHomeOption.DBLIST.toString()) == null) ? 
          new ArrayList<String>() : new ArrayList<String>(Arrays.asList(getArgValue(GridHomeOption.DBLIST.toString()).split(",")));
      List<String> exclDBListArg = (getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()) == null) ? 
          new ArrayList<String>() : new ArrayList<String>(Arrays.asList(getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()).split(",")));
      List<String> dbNamesArg = (getArgValue(GridHomeOption.DBNAME.toString()) == null) ? 
          new ArrayList<String>() : new ArrayList<String>(Arrays.asList(getArgValue(GridHomeOption.DBNAME.toString()).split(",")));
      
      // For a partial revert only the first user-specified batch is used. Node names are cut at
      // the first dot, so "n1.dom" becomes "n1". A DB qualifies only if its nodes to revert cover
      // every node of that batch.
      if (isPartialDBRevert) // do not consider GIM flags in the case of partial DB revert
      {
        List<String> currBatch = this.retrieveUserSpecifiedBatches().get(0);
        List<String> currBatchNodes = new ArrayList<String>();
        for (String batchNode : currBatch)
        {
          currBatchNodes.add(batchNode.split("\\.")[0]);
        }
        dbNames = new ArrayList<String>();
        for (DBInfo dbInfo : state.getDBsBeingReverted())
        {
          if (dbInfo.getNodesToRevert().containsAll(currBatchNodes))
          {
            dbNames.add(dbInfo.getDBName());
          }
        }
        Trace.out("DBs being reverted : %s", dbNames.toString());
      }
      else if (!state.isRevert() && !dbListArg.isEmpty())
      {
        Trace.out("-dblist value : %s", dbListArg.toString());
        dbNames.retainAll(dbListArg);
      }
      else if (!state.isRevert() && !exclDBListArg.isEmpty())
      {
        Trace.out("-excludedblist value : %s", exclDBListArg.toString());
        dbNames.removeAll(exclDBListArg);
      }
      else if (!state.isRevert() && !dbNamesArg.isEmpty())
      {
        Trace.out("-dbname value : %s", dbNamesArg.toString());
        dbNames.retainAll(dbNamesArg);
      }
    } // if DB patching
    
    Trace.out("dbs that will be moved : %s", dbNames.toString());
    return dbNames;
  }

  /**
   * Return list of DBs for a task
   * @param ckpt : DB checkpoint
   * @return List of DBs
   * @throws OperationException
   */
  private List<String> getDBsForTask(BatchCheckpoint ckpt, List<String> batch) throws OperationException
  {
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
    
    List<String> retval = new ArrayList<String>();
    
    // Reverts run no DB tasks here.
    if (state.isRevert() || state.isPartialDBRevert())
      return retval;

    List<String> dbNames = getDBsToMove();
    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    for (DBInfo dbInfo: dbInfos)
    {
      String dbName = dbInfo.getDBName();
      // check here if the DB should be moved      
      if (dbNames.contains(dbName))
      {
        Map<String, BatchCheckpoint> nodeCkpts = dbInfo.getNodeCkpts();
        for (String node : batch)
        {
          // For GI_PREUA_SUCCESS, we want a DB if it is not seen yet on the node
          if ((!nodeCkpts.containsKey(node) && ckpt == BatchCheckpoint.GI_PREUA_SUCCESS) || (nodeCkpts.containsKey(node) && ckpt == nodeCkpts.get(node)))
          {
            if (!retval.contains(dbName))
              retval.add(dbName);
          }
        } // this if (nodeCkpt == batchCkpt) works for all DB tasks except GI_PREUA_SUCCESS
      }
    }
    
    Trace.out("DBs for task %s : %s", new Object[] {ckpt.toString(), retval.toString()});
    return retval;
  }
  
  /**
   * Return whether the checkpoint is done for all DBs in the node batch
   * @param ckpt : DB checkpoint
   * @return whether the task has been performed for all DBs
   * @throws OperationException
   */
  private boolean isTaskDoneForAllDBs(BatchCheckpoint ckpt, List<String> batch) throws OperationException
  {
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
    
    List<String> retval = new ArrayList<String>();  
    
    // Reverts count as done for every checkpoint.
    if (state.isRevert() || state.isPartialDBRevert())
      return true;

    Integer ckptInt = m_batchCkptMap.get(ckpt.toString());

    List<String> dbNames = getDBsToMove();
    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    boolean isDone = true;
    for (DBInfo dbInfo: dbInfos)
    {
      String dbName = dbInfo.getDBName();
      // check here if the DB should be moved      
      if (dbNames.contains(dbName))
      {
        Map<String, BatchCheckpoint> nodeCkpts = dbInfo.getNodeCkpts();
        for (String node : batch)
        {
          if (!nodeCkpts.containsKey(node))
            return false;
          
          Integer dbCkptInt = m_batchCkptMap.get(nodeCkpts.get(node).toString());
          // Checkpoints are compared by their rank in m_batchCkptMap, so a node that is already
          // past ckpt counts as done. Every checkpoint name stored for a node must be in that map,
          // or unboxing the null rank throws.
          if (dbCkptInt < ckptInt)
            return false;
        }
      }
    }
    
    return isDone;
  }
  
  /**
   * Return DB names grouped by destination home
   * @return map of destination home to DB names
   * @throws OperationException
   */
  private Map<String, List<String>> getDBsMap() throws OperationException
  {
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
    
    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    boolean isDBPatching = (dbInfos != null && !dbInfos.isEmpty());
    Map<String, List<String>> dbsMap = new HashMap<String, List<String>>();
    
    if (isDBPatching)
    {
      List<String> dbNames = getDBsToMove();      
      for (DBInfo dbInfo: dbInfos)
      {
        Trace.out("processing DB info : %s", dbInfo.toString());
        String dbName = dbInfo.getDBName();
        
        // check here if the DB should be moved
        if (!dbNames.contains(dbName))
        {
          Trace.out("DB %s has been excluded by user", dbName);
          continue;
        }
        
        String dbSrcHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getSrcHome() : dbInfo.getDestHome();
        String dbDstHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getDestHome() : dbInfo.getSrcHome();
        
        Trace.out("DB %s will be moved from home %s to home %s ...", new Object[] {dbName, dbSrcHome, dbDstHome});
        
        // DB names are grouped per destination home in the order of the DB infos.
        if (!dbsMap.containsKey(dbDstHome))
        {
          dbsMap.put(dbDstHome, new ArrayList<String>(Arrays.asList(dbName)));
        }
        else
        {
          dbsMap.get(dbDstHome).add(dbName);
        }
      }
    } // if DB patching
 
    return dbsMap;
  }
  
  /**
   * Return WCInfo objects corresponding to all DB destination homes
   * @return map of destination home to WCInfo
   * @throws OperationException
   */
  private Map<String, WCInfo> getWCInfos() throws OperationException
  {
    // The map is built once per instance. Later calls return it even if the DB selection arguments
    // have changed.
    if (m_dbWCInfosMap != null)
      return m_dbWCInfosMap;

    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    Map<String, WCInfo> dbWCInfosMap = new HashMap<String, WCInfo>();

    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    boolean isDBPatching = (dbInfos != null && !dbInfos.isEmpty());
    
    if (isDBPatching)
    {
      List<String> dbNames = getDBsToMove();      
      for (DBInfo dbInfo: dbInfos)
      {
        Trace.out("processing DB info : %s", dbInfo.toString());
        String dbName = dbInfo.getDBName();
        
        // check here if the DB should be moved
        if (!dbNames.contains(dbName))
        {
          Trace.out("DB %s has been excluded by user", dbName);
          continue;
        }
        
        String dbSrcHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getSrcHome() : dbInfo.getDestHome();
        String dbDstHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getDestHome() : dbInfo.getSrcHome();       
        
        Trace.out("DB %s will be moved from home %s to home %s ...", new Object[] {dbName, dbSrcHome, dbDstHome});
        
        String dbDstWC = dbInfo.getDestWCName();

        if (!dbWCInfosMap.containsKey(dbDstHome))
        {
          // Retrieving WC info for dest home
          try
          {
            Trace.out("retrieving metadata of WC %s ...", dbDstWC);
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, 
                this.parametersToString(), this.argumentsToString());
            // WC metadata is fetched by home path only when the destination home, -dbhomes and the
            // destination home path are all given and the WC name starts with "DEST_HOME_PATH_WC".
            // Otherwise it is fetched by WC name. Only the first DB for each destination home
            // decides which lookup is used.
            if (dbDstHome != null && getArgValue(GridHomeOption.DBHOMES.toString()) != null &&
                dbDstWC.startsWith("DEST_HOME_PATH_WC") &&
                getArgValue(GridHomeOption.DESTHOME_PATH.toString()) != null)
            {
              dbWCInfosMap.put(dbDstHome, wcOp.fetchHomeWCInfo(dbDstHome));
              Trace.out("finished retrieving metadata of home %s", dbDstHome);
            }
            else
            {
              dbWCInfosMap.put(dbDstHome, wcOp.fetchWCInfo(dbDstWC));
              Trace.out("finished retrieving metadata of WC %s", dbDstWC);
            }
          }
          catch (EntityNotExistsException e) {
            Trace.out("failed to retrieve metadata of WC %s : %s", new Object[] {dbDstWC, e});
            throw new OperationException(e);
          }
        }
      }
    } // if DB patching

    m_dbWCInfosMap = dbWCInfosMap;
    return dbWCInfosMap;
  }
  
  /**
   * Runs the GI pre-useractions on the nodes of currBatch and moves the batch checkpoint from
   * START to GI_PREUA_SUCCESS.
   */
  private void executeGIPreUserAction(List<String> currBatch, boolean isOutOfBoxPatching) throws OperationException
  {
    Trace.out("executeGIPreUserAction");
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
    // This runs only from START and outside any revert. Even when nothing is executed (not a GI
    // move, or no useractions), the checkpoint still advances to GI_PREUA_SUCCESS so the DB step
    // can follow.
    if (state.isRevert() || state.isPartialDBRevert() || state.getBatchCkpt() != BatchCheckpoint.START)
      return;
    // Execute GI pre-useraction
    if (m_isGIMove)
    {
      // Check if GI pre-useraction is present
      if (!isOutOfBoxPatching && m_pwcInfo != null && !m_pwcInfo.getAllUserActionList(UserActionOperationType.MOVE_GIHOME).isEmpty())
      {
        Trace.out("executing GI pre-useractions ...");
        // Copy useraction files to all nodes
        createGIUserActionHandler();
        Trace.out("Copying useraction files to %s ...", currBatch.toString());
        m_giuaOp.setNodeList(Utils.strListToList2(currBatch));
        m_giuaOp.copyUserActionFiles(m_pwcInfo, UserActionOperationType.MOVE_GIHOME);
        // The useraction directory is recorded so later steps can find the copied files.
        setParameter(InternalParameter.UA_BASEDIR.toString(), m_giuaOp.getUADirPath());
        Trace.out("Done copying useraction files to all nodes");
        // Execute the useraction on each node
        Boolean isFirstNode = state.isFirstBatch();
        Boolean isLastNode = state.isLastBatch();
        m_giuaOp.execute(m_pwcInfo, UserActionOperationType.MOVE_GIHOME, true, Utils.strListToList2(currBatch), isFirstNode, isLastNode);
      }
      else if (isOutOfBoxPatching) // if no WC, but may need to run OOB pre-UA
      {
        Trace.out("executing GI pre-useractions ...");
        executePrePostMoveGIOOBUseraction(true, state); // isPre = true
      }
      Trace.out("done executing GI pre-useractions");
    }
    Trace.out("calling updateBatchCheckpoint");
    updateBatchCheckpoint(BatchCheckpoint.GI_PREUA_SUCCESS);
  }
  
  /**
   * Runs the DB pre-useractions per destination home for DBs not yet seen on this batch. Successes
   * are recorded per node, and the batch moves to DB_PREUA_SUCCESS only if no DB failed.
   */
  private void executeDBPreUserAction(List<String> currBatch) throws CompositeOperationException, OperationException
  {
    Trace.out("executeDBPreUserAction");
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
 
    List<String> dbNames = getDBsToMove();
    List<DBInfo> dbInfos = state.getDBInfos();
    Map<String, String> dbSrcDestHomesMap = getDBHomesMap();
    Map<String, List<String>> dbsMap = getDBsMap();
    Map<String, WCInfo> dbWCInfosMap = getWCInfos();

    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    List<String> failedDBs = new ArrayList<String>();

    // The DB step runs only right after the GI step. At any other batch checkpoint it returns
    // without changes.
    if (state.getBatchCkpt() != BatchCheckpoint.GI_PREUA_SUCCESS)
      return;

    // This narrows to DBs that some node of this batch has not seen yet. So DBs that failed on an
    // earlier try are picked up again on retry.
    dbNames = getDBsForTask(BatchCheckpoint.GI_PREUA_SUCCESS, currBatch);
    // Execute DB pre-useraction
    // When updating DB checkpoint, only the DBs for the current Batch will be updated.
    if (!state.isRevert() && !state.isPartialDBRevert() && !dbNames.isEmpty())
    {
      Trace.out("executing pre-useractions for DB patching ...");

      // Split the DBs by destination home and execute pre-useractions for each home
      for (String dbDestHome : dbsMap.keySet())
      {
        // This is a copy so that retainAll below does not change the grouping held in dbsMap.
        List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));

        if (dbList != null && !dbList.isEmpty())
        {
          WCInfo dbDestWCInfo;
          Trace.out("executing pre-useractions for databases %s being moved to dest home %s ...", new Object[] {dbList.toString(), dbDestHome});
          // only run for current batch of DBs
          dbList.retainAll(dbNames);
          // retrieve dest WC info
          dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
          // execute preua only if destWCInfo is not null
          if (dbDestWCInfo != null)
          {
            try
            {
              Trace.out("DB PRE UA: executing pre-useractions for DBs %s on batch %s ...", new Object[] {dbList.toString(), currBatch.toString()});
              executePreMoveDBUseraction(state, Utils.strListToList2(currBatch), dbList, dbDestWCInfo);         
            }
            catch (CompositeOperationException preuaerr) {
              // Each identifier is a DB name. Failures are collected rather than thrown so the
              // remaining destination homes still run.
              for (Object id : preuaerr.getOperationIdentifier())
              {
                try
                {
                  String failedDB = (String) id;
                  Exception dbErr = preuaerr.getException(failedDB);
                  Trace.out("DB PRE UA: DB %s failed due to : %s", new Object[] {failedDB, dbErr.getMessage()});
                  errMap.put(failedDB, preuaerr.getException(failedDB));
                  failedDBs.add(failedDB);
                }
                catch (NoSuchIdentifierException e) {
                  // should not occur ...
                }              
              }
            }
            Trace.out("DB PRE UA: finished executing pre-useractions for DBs %s on batch %s", new Object[] {dbList.toString(), currBatch.toString()});
          }
          else
          {
            // this should never occur - throw an exception
            Trace.out("DB PRE UA: WCInfo object cannot be null ...");
            throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] {"MOVE_DB_PREUA-NULL_WCINFO"}));
          }
        }
        else
        {
          // this should never occur - throw an exception
          Trace.out("DB PRE UA: db list cannot be null or empty ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] {"MOVE_DB_PREUA-NULL_DBNAMES"}));
        }
      }
      List<String> dbInfoStrList = new ArrayList<String>();
      // set checkpoint in dbInfos for succeeded DBs
      for (DBInfo dbInfo : dbInfos)
      {
        String dbName = dbInfo.getDBName();
        if (dbNames.contains(dbName) && !failedDBs.contains(dbName))
        {
          Trace.out("DB PRE UA: success for DB %s on batch %s", new Object[] {dbName, currBatch});
          // Only DBs that succeeded get DB_PREUA_SUCCESS on the batch nodes. Failed DBs keep their
          // earlier node checkpoints.
          dbInfo.setNodeCkpt(currBatch, BatchCheckpoint.DB_PREUA_SUCCESS);
        }
        // Every DBInfo is serialized, changed or not, so the full list is written back.
        dbInfoStrList.add(dbInfo.toString());
      }
      // save updated dbinfo list in state object
      Trace.out("DB PRE UA: updating DB info in repos ...");
      // The DB info list is passed through the DB_NAMES parameter only for the modifyMoveDBState
      // call, then removed.
      this.setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
      modifyMoveDBState();
      this.removeParameter(InternalParameter.DB_NAMES.toString());
      Trace.out("DB PRE UA: finished updating DB info in repos ...");
    }

    // Per-DB failures are thrown only after the successes are saved. The batch checkpoint then
    // stays at GI_PREUA_SUCCESS so this step reruns.
    if (!errMap.isEmpty())
    {
      Trace.out("DB PRE UA: throwing CompositeOperationException to identify specific failures");
      throw new CompositeOperationException(errMap);
    }

    Trace.out("DB PRE UA: useractions were successfully executed for all DBs ...");

    updateBatchCheckpoint(BatchCheckpoint.DB_PREUA_SUCCESS);
  }

  // Execute post-move database useractions
  private void executeDBPostUserAction(List<String> currBatch, List<String> dbs2Patch)
               throws CompositeOperationException, OperationException
  {
    Trace.out("executeDBPostUserAction");

    MoveDBStateInfo state = null;
    try
    {
      state = getMoveDBStateInfo();
    }
    catch(EntityNotExistsException e)
    {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    boolean isPartialDBRevert = state.isPartialDBRevert();
    List<String> dbNames = getDBsToMove();
    // Pending means databases whose checkpoint on this batch is still DB_APPLY_SQLPATCH_SUCCESS.
    // Databases already past that point are not marked again below.
    List<String> dbsToMove = getDBsForTask(MoveDBState.BatchCheckpoint.DB_APPLY_SQLPATCH_SUCCESS, currBatch);
    List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
    getDBHomesMap();
    Map<String, List<String>> dbsMap = getDBsMap();
    Map<String, WCInfo> dbWCInfosMap = getWCInfos();
    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    List<String> failedDBs = new ArrayList<String>();

    /**
     * Execute post-useractions for all database in current batch 
     **/
    if((state.getBatchCkpt() != MoveDBState.BatchCheckpoint.DB_APPLY_SQLPATCH_SUCCESS) && 
        dbsToMove.isEmpty())
    {
      // nothing left to do for this batch
      return;
    }

    // Post-useractions run only on a forward move with databases to move. On revert, on partial
    // revert, or with no databases, this loop is skipped and the batch is marked complete below.
    if(!state.isRevert() && !isPartialDBRevert && !dbNames.isEmpty())
    {
      Trace.out("executing post-useractions for DB patching ...");

      for(String dbDestHome : dbsMap.keySet())
      {
        List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));
 
        if(dbList == null || dbList.isEmpty())
        {
          Trace.out("DB POST UA: db list cannot be null or empty ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                                       new Object[]{"MOVE_DB_POSTUA-NULL_DBNAMES"}));
        }

        // filter databases if some of them completed with postuas in previous retries ..
        if(!dbsToMove.isEmpty())
        {
          // An empty pending list leaves dbList unfiltered, so every database of this destination
          // home is passed on.
          dbList.retainAll(dbsToMove);
        }

        WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
        if(dbDestWCInfo == null)
        {
          Trace.out("DB POST UA: WCInfo object cannot be null ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                                       new Object[]{"MOVE_DB_POSTUA-NULL_WCINFO"}));
        }

        Trace.out("executing post-useractions for databases %s being moved to dest home %s ...",
           dbList.toString(), dbDestHome);

        try
        {
          // Failures are collected per database instead of thrown here, so the remaining
          // destination homes are still processed.
          executePostMoveDBUseraction(state, Utils.strListToList2(currBatch), dbList, dbs2Patch, dbDestWCInfo);
        }
        catch (CompositeOperationException postuaerr)
        {
          // aggregate all failed databases and set their status
          for (Object id : postuaerr.getOperationIdentifier())
          {
            try
            {
              // Operation identifiers are database names, which also key errMap and are matched
              // against DBInfo names below.
              String failedDB = (String)id;
              Exception dbErr = postuaerr.getException(failedDB);
              Trace.out("DB POST UA: DB %s failed due to : %s", failedDB, dbErr.getMessage());
              errMap.put(failedDB, postuaerr.getException(failedDB));
              failedDBs.add(failedDB);
            }
            catch (NoSuchIdentifierException e)
            {
              // identifier without an exception; skip it
            }
          }
        }

        Trace.out("done executing post-useractions for databases %s being moved to dest home %s", 
           dbList.toString(), dbDestHome);
      }

      Trace.out("done executing post-useractions for DB patching");
    }

    // update db node ckpt info
    List<String> dbInfoStrList = new ArrayList<String>();
    // Every DBInfo is written back, not just this batch's. Entries that are not marked are
    // serialized unchanged.
    for (MoveDBStateInfo.DBInfo dbInfo : dbInfos)
    {
      String dbName = dbInfo.getDBName();
      // mark success only for DBs of this task that did not fail
      if(!dbsToMove.isEmpty() && dbsToMove.contains(dbName) && !failedDBs.contains(dbName))
      {
        Trace.out("DB POST UA: success for DB %s on batch %s", dbName, currBatch);
        dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.DB_POSTUA_SUCCESS);
      }

      dbInfoStrList.add(dbInfo.toString());
    }

    // update updated dbinfo objs with operation
    Trace.out("DB POST UA: updating DB info in repos ...");
    // DB_NAMES exists only while modifyMoveDBState runs. Checkpoints are saved before any
    // exception is thrown, so databases that succeeded are not repeated on retry.
    setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
    modifyMoveDBState();
    removeParameter(InternalParameter.DB_NAMES.toString());
    Trace.out("DB POST UA: finished updating DB info in repos ...");

    // before throwing exceptions update ckpt marks
    if(state.isRevert() || isPartialDBRevert || dbNames.isEmpty() ||
       (errMap.isEmpty() && 
           isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.DB_POSTUA_SUCCESS, currBatch)))
    {
      // this batch is complete, update status
      Trace.out("successfully executed useractions for all DBs ...");
      // With no errors, this checkpoint is written only when every database reached
      // DB_POSTUA_SUCCESS on this batch. Otherwise the method returns without advancing the batch.
      updateBatchCheckpoint(MoveDBState.BatchCheckpoint.DB_POSTUA_SUCCESS);

      // clean up useraction operations
      if(m_uaOp != null)
      {
        m_uaOp.cleanup();
        m_uaOp = null;
      }

      if(m_uaParOp != null)
      {
        m_uaParOp.cleanup();
        m_uaParOp = null;
      }
    }
    else if(!state.isRevert() && !isPartialDBRevert && !dbNames.isEmpty() && !errMap.isEmpty())
    {
      Trace.out("DB POST UA: throwing CompositeOperationException to identify specific failures");
      CompositeOperationException compErr = new CompositeOperationException(errMap);
      if(state.isRevert() || isPartialDBRevert)
      {
        // on revert, report failures as a plain operation error
        throw new OperationException(compErr.getMessage());
      }
      else
      {
        throw compErr;
      }
    }
  }

  /**
   * Modify Oracle home of databases
   *
   * @throws CompositeOperationException if modify oracle home of databases fails
   * @throws OperationException on failure to read metadata, on invalid input, or on failures during revert
   **/
  private void modifyOracleHome(List<String> currBatch, boolean isSrcWCLPM, RemoteUserInfo uInfo)
               throws CompositeOperationException, OperationException
  {
    MoveDBStateInfo state = null;
    try
    {
      state = getMoveDBStateInfo();
    }
    catch(EntityNotExistsException e)
    {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    boolean isPartialDBRevert = state.isPartialDBRevert();
    List<String> dbNames = getDBsToMove();
    // Pending means databases whose checkpoint on this batch is DB_PREUA_SUCCESS.
    List<String> dbsToModify = getDBsForTask(MoveDBState.BatchCheckpoint.DB_PREUA_SUCCESS, currBatch);
    Trace.out("DBs for which Oracle home needs to be modified : %s", dbsToModify.toString());
    List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
    Map<String, String> dbSrcDestHomesMap = getDBHomesMap(); 
    Map<String, List<String>> dbsMap = getDBsMap();
    Map<String, WCInfo> dbWCInfosMap = getWCInfos();
    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    List<String> failedDBs = new ArrayList<String>();

    /**
     * Modify oracle home for all database in current batch 
     **/
    if((state.getBatchCkpt() != MoveDBState.BatchCheckpoint.DB_PREUA_SUCCESS) && dbsToModify.isEmpty() &&
        !isPartialDBRevert)
    {
      // nothing left to do for this batch
      return;
    }

    // A partial revert never takes the early return above, so it reaches here even with nothing
    // pending.
    if(!dbNames.isEmpty())
    {
      Trace.out("modifying ORACLE_HOME attribute of databases ...");

      for(String dbDestHome : dbsMap.keySet())
      {
        List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));

        if(dbList == null || dbList.isEmpty())
        {
          Trace.out("MODIFY ORA HOME: db list cannot be null or empty ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                                       new Object[]{"MODIFY_HOME-NULL_DBNAMES"}));
        }

        // filter databases if some of them completed in previous retries ..
        if(!dbsToModify.isEmpty())
        {
          dbList.retainAll(dbsToModify);
        }

        WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
        if(dbDestWCInfo == null)
        {
          Trace.out("MODIFY ORA HOME: WCInfo object cannot be null ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                                       new Object[]{"MODIFY_HOME-NULL_WCINFO"}));
        }

        // The source home is looked up by destination home.
        String dbSrcHome = dbSrcDestHomesMap.get(dbDestHome);
        if(dbSrcHome == null || dbSrcHome.trim().isEmpty())
        {
          Trace.out("MODIFY ORA HOME: DB source home path cannot be null ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                                       new Object[]{"MODIFY_HOME-NULL_SRCHOME"}));
        }

        // The owner is the first field of the destination working copy's client ID.
        String dbOwner = ServerCommon.splitClientID(dbDestWCInfo.getUserName())[0];
        Version dbVersion = dbDestWCInfo.getVersionObject();

        // The home is changed only on the first batch of a forward move, or on any revert. Later
        // forward batches skip the call but still mark their pending databases
        // MODIFY_DB_HOME_SUCCESS below.
        if(!isSrcWCLPM && !dbList.isEmpty() && 
           ((!state.isRevert() && state.isFirstBatch()) || state.isRevert() || isPartialDBRevert))
        {
          Trace.out("modifying ORACLE_HOME of databases %s from home %s to home %s ...", 
             dbList.toString(), dbSrcHome, dbDestHome);

          try
          {
            DBParallelOp dbOp = null;
            // With uInfo, the first node of the batch is passed, so currBatch must not be empty.
            if(uInfo == null)
              dbOp = new DBParallelOp(dbDestHome, dbList, dbOwner, dbVersion);
            else
              dbOp = new DBParallelOp(dbDestHome, dbList, dbOwner, dbVersion, currBatch.get(0), uInfo);
            dbOp.modifyOracleHome();
          }
          catch (CompositeOperationException modifyerr)
          {
            // aggregate all failed databases and set their status
            for (Object id : modifyerr.getOperationIdentifier())
            {
              try
              {
                String failedDB = (String)id;
                Exception dbErr = modifyerr.getException(failedDB);
                Trace.out("DB MODIFY HOME: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                errMap.put(failedDB, modifyerr.getException(failedDB));
                failedDBs.add(failedDB);
              }
              catch (NoSuchIdentifierException e)
              {
                // identifier without an exception; skip it
              }
            }
          }

          Trace.out("DB MODIFY HOME: completed DBs %s on batch %s", 
            dbList.toString(), currBatch.toString());
        }
      }
    }

    // update db node ckpt info
    List<String> dbInfoStrList = new ArrayList<String>();
    for (MoveDBStateInfo.DBInfo dbInfo : dbInfos)
    {
      String dbName = dbInfo.getDBName();
      if(!dbsToModify.isEmpty() && dbsToModify.contains(dbName) && !failedDBs.contains(dbName))
      {
        Trace.out("DB MODIFY HOME: success for DB %s on batch %s", dbName, currBatch);
        dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.MODIFY_DB_HOME_SUCCESS);
      }

      dbInfoStrList.add(dbInfo.toString());
    }

    // update updated dbinfo objs with operation
    Trace.out("DB MODIFY HOME: updating DB info in repos ...");
    setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
    modifyMoveDBState();
    removeParameter(InternalParameter.DB_NAMES.toString());
    Trace.out("DB MODIFY HOME: finished updating DB info in repos ...");

    // before throwing exceptions update ckpt marks
    if(errMap.isEmpty() && isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.MODIFY_DB_HOME_SUCCESS, currBatch))
    {
      // this batch is complete, update status
      Trace.out("DB MODIFY HOME: ORACLE_HOME was successfully modified for all DBs ...");
      // The batch checkpoint advances only with no errors and with every database at
      // MODIFY_DB_HOME_SUCCESS on this batch. With no errors but databases still pending, the
      // method returns without advancing.
      updateBatchCheckpoint(MoveDBState.BatchCheckpoint.MODIFY_DB_HOME_SUCCESS);
    }
    else if(!errMap.isEmpty())
    {
      Trace.out("DB MODIFY HOME: throwing CompositeOperationException to identify specific failures");
      CompositeOperationException compErr = new CompositeOperationException(errMap);
      // During a revert, per-database failures are flattened into one OperationException carrying
      // the composite message.
      if(state.isRevert() || isPartialDBRevert)
      {
        // on revert, report failures as a plain operation error
        throw new OperationException(compErr.getMessage());
      }
      else
      {
        throw compErr;
      }
    }
  }

    /**
     * Copies GI files, when this is a GI move, and each database's configuration from source to
     * destination home on the batch nodes. It then records COPY_DB_CONFIG_SUCCESS per DB and for
     * the batch.
     */
    private void copyConfigFiles(List<String> currBatch, boolean isSrcWCLPM, boolean isOracleRestart, RemoteUserInfo uInfo)
            throws CompositeOperationException, OperationException {
        MoveDBStateInfo state = null;

        // Extract needed parameters.
        try {
            state = getMoveDBStateInfo();
        } catch (EntityNotExistsException e) {
            Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
            throw new OperationException(e);
        }

        boolean isPartialDBRevert = state.isPartialDBRevert();

        List<String> dbNames = this.getDBsToMove();
        List<String> dbsToMove = this.getDBsForTask(MoveDBState.BatchCheckpoint.GET_DB_STATUS_SUCCESS, currBatch);

        List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();

        Map<String, String> dbSrcDestHomesMap = getDBHomesMap();
        Map<String, List<String>> dbsMap = getDBsMap();
        Map<String, WCInfo> dbWCInfosMap = getWCInfos();
        Map<Object, Exception> errMap = new HashMap<Object, Exception>();
        List<String> failedDBs = new ArrayList<String>();

        // This step is skipped only when the batch is past GET_DB_STATUS_SUCCESS and no DB in it
        // still waits at that checkpoint. At that checkpoint it runs even with an empty DB list,
        // so the batch checkpoint can still advance.
        if (state.getBatchCkpt() != MoveDBState.BatchCheckpoint.GET_DB_STATUS_SUCCESS &&
                dbsToMove.isEmpty()) {
            return; // this step does not apply to the batch
        }

        // Copy the GI files on each batch node
        if (!state.isRevert() && !isPartialDBRevert && m_isGIMove) {
            try {
                Version srcver = m_pwcInfo.getVersionObject();
                // The first element of the split client ID is used as the file owner.
                String destOwner = ServerCommon.splitClientID(m_pwcInfo.getUserName())[0];
                String srcHome = state.getSourceOracleHome();
                String destHome = state.getDestOracleHome();
                new OracleGIHomeImpl(this.m_plsnr);
                for (String batchNode : currBatch) {
                    Trace.out("copying GI files on node %s ...", batchNode);
                    OracleGIHomeImpl.copyGIFiles(srcver, srcHome, destHome, batchNode, uInfo,
                            destOwner, isOracleRestart);
                }
            } catch (SoftwareHomeException copyConfigErr) {
                Trace.out("failed to copy db config files due to %s : %s",
                        new Object[]{copyConfigErr.getClass().getName(), copyConfigErr.getMessage()});
                throw new OperationException(copyConfigErr);
            }
        }

        if ( !isSrcWCLPM && !state.isRevert() && !isPartialDBRevert && !dbNames.isEmpty()) {
            Trace.out("copying database config files ...");
            for (String dbDestHome : dbsMap.keySet()) {
                // The list is copied so that retainAll below does not change the stored map. The
                // empty check covers the full list; after filtering it may be empty, and then
                // nothing is copied for this home.
                List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));
                if (dbList == null || dbList.isEmpty()) {
                    Trace.out("COPY CONFIG FILES: db list cannot be null or empty ...");
                    throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"MOVE_COPY_CONFIG-NULL_DBNAMES"}));
                }

                dbList.retainAll(dbsToMove);
                WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
                if (dbDestWCInfo == null) {
                    Trace.out("COPY CONFIG FILES: WCInfo object cannot be null ...");
                    throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"MOVE_COPY_CONFIG-NULL_WCINFO"}));
                }

                String dbSrcHome = dbSrcDestHomesMap.get(dbDestHome);
                if (dbSrcHome == null || dbSrcHome.trim().isEmpty()) {
                    Trace.out("COPY CONFIG FILES: DB source home path cannot be null ...");
                    throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"MOVE_COPY_CONFIG-NULL_SRCHOME"}));
                }

                String dbOwner = ServerCommon.splitClientID(dbDestWCInfo.getUserName())[0];
                Version dbVersion = dbDestWCInfo.getVersionObject();
                this.writeMessage(m_msgBndl.getMessage("1744", false, new Object[]{dbSrcHome, dbDestHome}));

                // Both Oracle base homes are resolved on the first node of the batch, so currBatch
                // must not be empty.
                String srcBaseHome = this.getOracleBaseHome(dbSrcHome, dbOwner, uInfo, currBatch.get(0));
                String dstBaseHome = this.getOracleBaseHome(dbDestHome, dbOwner, uInfo, currBatch.get(0));

                boolean isRooHome = false;
                if ((srcBaseHome != null && !srcBaseHome.isEmpty()) && (dstBaseHome != null && !dstBaseHome.isEmpty())) {
                    // This is true only when both base homes were found and each differs from its
                    // Oracle home. A missing base home leaves it false.
                    isRooHome = (!srcBaseHome.equals(dbSrcHome) && !dstBaseHome.equals(dbDestHome)) ? true : false;
                }

                for (String dbName : dbList) {
                    if (uInfo == null) {
                        Trace.out("copying config files for DB %s on local cluster ...", dbName);
                        try {
                            boolean isSharedPath = isSharedPath(dbDestHome, dbOwner);
                            // The test reduces to "shared and not the first batch": a shared home
                            // is written once, by the first batch, and only through its first
                            // node, which is what subList(0, 1) selects below.
                            if (isSharedPath && (!isSharedPath || !state.isFirstBatch())) {
                                continue;
                            }

                            OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl(this.m_plsnr, m_containerType);
                            if (isRooHome) {
                                dbHomeImpl.copyWCConfig(dbSrcHome, dbDestHome, srcBaseHome, dstBaseHome, dbOwner, dbVersion, (isSharedPath ? currBatch.subList(0, 1) : currBatch), dbName, isRooHome);
                            } else {
                                dbHomeImpl.copyWCConfig(dbSrcHome, dbDestHome, dbOwner, dbVersion, (isSharedPath ? currBatch.subList(0, 1) : currBatch), dbName);
                            }
                            Trace.out("done copying config files for database %s", dbName);
                        } catch (AdminHelperException | ClusterException | ClusterUtilException | NotExistsException
                                | SoftwareHomeException | UtilException copyConfigErr) {
                            Trace.out("failed to copy config files for DB %s due to %s : %s",
                                    new Object[]{dbName, copyConfigErr.getClass().getName(), copyConfigErr.getMessage()});
                            // A failure is recorded per DB and the loop continues, so one bad
                            // database does not stop the copy for the others. Failed DBs get no
                            // checkpoint below.
                            failedDBs.add(dbName);
                            errMap.put(dbName, new Exception(copyConfigErr));
                        } catch (SoftwareModuleException copyexp) {
                            Trace.out("failed to copy config files for %s due to SoftwareModuleException : %s",
                                    new Object[]{dbName, copyexp.getMessage()});
                            failedDBs.add(dbName);
                            errMap.put(dbName, new Exception(copyexp));
                        }
                    } else {
                        Trace.out("copying DB config files for DB %s on remote cluster using jsch ...", dbName);
                        try {
                            RHPHELPERUtil dbhelper = new RHPHELPERUtil(dbDestHome, uInfo, dbOwner, true, false, dbVersion);

                            Trace.out("checking if Oracle home %s is a shared path ...", dbDestHome);
                            boolean isSharedPath = dbhelper.isSharedPath(dbDestHome, currBatch.get(0));
                            Trace.out("Is Oracle home %s a shared path: %s", new Object[]{dbDestHome, Boolean.toString(isSharedPath)});
                            // Same rule as on the local cluster: a shared home is skipped after
                            // the first batch and written only through the first node of the first
                            // batch.
                            if (isSharedPath && (!isSharedPath || !state.isFirstBatch())) {
                                continue;
                            }

                            OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl(this.m_plsnr);
                            if (isRooHome) {
                                dbHomeImpl.copyWCConfig(dbSrcHome, dbDestHome, srcBaseHome, dstBaseHome, dbOwner, dbVersion,
                                        (isSharedPath ? currBatch.subList(0, 1) : currBatch), Arrays.asList(new String[]{dbName}), uInfo, isRooHome);
                            } else {
                                dbHomeImpl.copyWCConfig(dbSrcHome, dbDestHome, dbOwner, dbVersion,
                                        (isSharedPath ? currBatch.subList(0, 1) : currBatch), Arrays.asList(new String[]{dbName}), uInfo);
                            }
                            Trace.out("done copying database config files from home %s to home %s", new Object[]{dbSrcHome, dbDestHome});
                        } catch (InvalidArgsException | CmdToolUtilException | SoftwareHomeException copyhomeErr) {
                            Trace.out("failed to copy db config files due to %s : %s",
                                    new Object[]{copyhomeErr.getClass().getName(), copyhomeErr.getMessage()});
                            failedDBs.add(dbName);
                            errMap.put(dbName, new Exception(copyhomeErr));
                        }
                    }
                }
            }
        }

        // Mark the databases that succeeded and store the DB metadata.
        List<String> dbInfoStrList = new ArrayList<String>();
        for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
            String dbName = dbInfo.getDBName();
            // Under a revert, partial revert or source WCLPM, no copy was attempted, yet the DBs
            // still ready for this step are marked successful here. Every DBInfo is serialized,
            // touched or not, because the whole list is written back.
            if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName) &&
                    !failedDBs.contains(dbName)) {
                Trace.out("COPY CONFIG: success for DB %s on batch %s", new Object[]{dbName, currBatch});
                dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.COPY_DB_CONFIG_SUCCESS);
            }
            dbInfoStrList.add(dbInfo.toString());
        }

        // DB metadata is persisted before any error is thrown, so DBs that succeeded keep their
        // checkpoint even when others in the batch failed.
        Trace.out("COPY CONFIG: updating DB info in repos ...");
        setParameter(InternalParameter.DB_NAMES.toString(), (Utils.strListToList2(dbInfoStrList)));
        modifyMoveDBState();
        removeParameter(InternalParameter.DB_NAMES.toString());
        Trace.out("COPY CONFIG: finished updating DB info in repos ...");

        // The batch checkpoint advances only when no DB failed and every DB of the batch reached
        // COPY_DB_CONFIG_SUCCESS. If nothing failed but some DBs are still short of it, the method
        // returns without error and the batch stays at its old checkpoint. A source WCLPM or a
        // revert always advances.
        if (!isSrcWCLPM && !state.isRevert() &&
                (!errMap.isEmpty() ||
                        !isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.COPY_DB_CONFIG_SUCCESS, currBatch))) {
            if (!errMap.isEmpty()) {
                // Fail the rhpdb operation by throwing an exception
                Trace.out("COPY CONFIG: throwing CompositeOperationException to identify specific failures");
                CompositeOperationException compErr = new CompositeOperationException(errMap);
                // state.isRevert() is always false here because the enclosing test requires it, so
                // only a partial DB revert turns the composite error into a plain
                // OperationException.
                if (state.isRevert() || isPartialDBRevert) {
                    throw new OperationException(compErr.getMessage());
                }
                throw compErr;
            } else {
                return;
            }
        }

        // Update checkpoint.
        Trace.out("completed copying config files for all DBs");
        updateBatchCheckpoint(MoveDBState.BatchCheckpoint.COPY_DB_CONFIG_SUCCESS);
    }

    /**
     * Records on which nodes each service runs before the move and stores it as MOVE_SVC_STATE. It
     * then records GET_SERVICE_STATUS_SUCCESS per DB and for the batch.
     */
    private void saveServiceStatus(List<String> currBatch, RemoteUserInfo uInfo)
            throws CompositeOperationException, OperationException {
        MoveDBStateInfo state = null;

        // Extract needed parameters.
        try {
            state = getMoveDBStateInfo();
        } catch (EntityNotExistsException e) {
            Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
            throw new OperationException(e);
        }

        boolean isPartialDBRevert = state.isPartialDBRevert();

        List<String> dbNames = this.getDBsToMove();
        List<String> dbsToMove = this.getDBsForTask(MoveDBState.BatchCheckpoint.COPY_DB_CONFIG_SUCCESS, currBatch);

        List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
        getDBHomesMap();
        Map<String, List<String>> dbsMap = getDBsMap();
        Map<String, WCInfo> dbWCInfosMap = getWCInfos();
        Map<Object, Exception> errMap = new HashMap<Object, Exception>();
        List<String> failedDBs = new ArrayList<String>();
        String dbName = null;
        // Retrieve current service status information on source home from all DBs.
        Map<String, String> svcState = new HashMap<String, String>();

        // This step is skipped when the batch is not at COPY_DB_CONFIG_SUCCESS and no DB of the
        // batch is waiting at it.
        if (state.getBatchCkpt() != MoveDBState.BatchCheckpoint.COPY_DB_CONFIG_SUCCESS &&
                    dbsToMove.isEmpty()) {
            return;
        }

        // A GI move on 12.2 or later reads the services of the whole cluster once, through the
        // first batch node. Pre-12.2 GI moves and DB moves query per database in the branch below.
        if (m_isGIMove && !Version.isPre122(m_pwcInfo.getVersionObject()) && !state.isRevert() && !isPartialDBRevert
        ) {
            String giHome = m_pwcInfo.getHomePath();
            String crsUser = ServerCommon.splitClientID(m_pwcInfo.getUserName())[0];
            Trace.out("retrieving current status of services on cluster with CRS home %s ...", giHome);
            writeMessage(MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGp)
                    .getMessage(PrGpMsgID.GET_SVC_STATUS_MOVEGI, false));
            try {
                RHPHELPERUtil rhphelper = null;
                if (uInfo != null) {
                    rhphelper = new RHPHELPERUtil(giHome, uInfo, crsUser, true, false, m_pwcInfo.getVersionObject());
                } else {
                    rhphelper = new RHPHELPERUtil(giHome, true, m_pwcInfo.getVersionObject());
                }
                Map<String, List<List<String>>> preMvSvcInfo = rhphelper.getServiceInfoBySelection(currBatch.get(0));

                for (String key : preMvSvcInfo.keySet()) {
                    // Index 1 of each entry holds the nodes where the service runs. Services
                    // running nowhere are left out of svcState.
                    List<String> val = (preMvSvcInfo.get(key)).get(1);
                    if (val == null || val.isEmpty()) {
                        continue;
                    }

                    Trace.out("service %s is running on nodes: %s", new Object[]{key, val.toString()});
                    svcState.put(key, Utils.strListToList2(val));
                }
            } catch (InvalidArgsException | CmdToolUtilException svcStatusErr) {
                Trace.out("failed to retrieve retrieve service status due to %s : %s",
                        new Object[]{svcStatusErr.getClass().getName(), svcStatusErr.getMessage()});
                throw new OperationException(svcStatusErr);
            }
        }
        else if (!state.isRevert() && !isPartialDBRevert && !dbNames.isEmpty()) {
            Trace.out("retrieving current status of services ...");
            for (String dbDestHome : dbsMap.keySet()) {
                List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));
                Trace.out("retrieving status of services of databases %s ...", dbList.toString());
                if (dbList == null || dbList.isEmpty()) {
                    Trace.out("GET SVC STATUS: db list cannot be null or empty ...");
                    throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"MOVE_GET_SVC_STATUS-NULL_DBNAMES"}));
                }

                dbList.retainAll(dbsToMove);
                WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
                if (dbDestWCInfo == null) {
                    Trace.out("GET SVC STATUS: WCInfo object cannot be null ...");
                    throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"MOVE_GET_SVC_STATUS-NULL_WCINFO"}));
                }

                String dbOwner = ServerCommon.splitClientID(dbDestWCInfo.getUserName())[0];
                Version dbVersion = dbDestWCInfo.getVersionObject();

                this.writeMessage(m_msgBndl.getMessage("1743", false, new Object[]{Utils.strListToList2(dbList)}));
                for (String dbNameAdj : dbList) {
                    Map<String, List<List<String>>> preMvSvcInfo = new HashMap<String, List<List<String>>>();
                    // dbName is set before the try so that the catch blocks can record the failing
                    // database.
                    dbName = dbNameAdj;
                    try {
                        if (uInfo == null) {
                            Trace.out("retrieving service status for DB %s by querying CRS ...", dbName);

                            // Ask CRS on which nodes each service of the database is running.
                            DatabaseFactory dbFactory = DatabaseFactory.getInstance();
                            DBServicesSelection svcsCollection = dbFactory.getDBServicesSelectionByDBs(Arrays.asList(new String[]{dbName}));
                            List<Service> services =  svcsCollection.getServices();
                            for (Service svcObj : services) {
                                List<Node> svcNodes = svcObj.crsResource().fetchRunningNodes();
                                if (svcNodes == null || svcNodes.isEmpty()) {
                                    continue;
                                }

                                String nodesStr = Utils.nodeList2String(svcNodes, ",");
                                Trace.out("Service %s is running on nodes: %s",
                                        new Object[]{svcObj.getName(), nodesStr});
                                List<List<String>> val = new ArrayList<List<String>>();
                                // An empty first element and the node list second give this map
                                // the same shape that rhphelper returns, so the loop below reads
                                // index 1 in both branches.
                                val.add((new ArrayList()));
                                val.add(Arrays.asList(nodesStr.split(",")));
                                preMvSvcInfo.put(svcObj.getName(), val);
                            }
                        } else {
                            Trace.out("retrieving service status for DB %s by executing rhphelper ...", dbName);
                            RHPHELPERUtil dbhelper = new RHPHELPERUtil(dbDestHome, uInfo, dbOwner, true, false, dbVersion);
                            preMvSvcInfo = dbhelper.getServiceInfo(currBatch.get(0), Arrays.asList(new String[]{dbName}));
                        }
                    } catch (InvalidArgsException | CmdToolUtilException | CRSException
                            | NotExistsException | NodeException | DatabaseException svcStatusErr) {
                        Trace.out("failed to get service status due to %s : %s",
                                new Object[]{svcStatusErr.getClass().getName(), svcStatusErr.getMessage()});
                        failedDBs.add(dbName);
                        errMap.put(dbName, new Exception(svcStatusErr));
                    } catch (SoftwareModuleException svcStatusErr) {
                        Trace.out("failed to get service status due to %s : %s",
                                new Object[]{svcStatusErr.getClass().getName(), svcStatusErr.getMessage()});
                        failedDBs.add(dbName);
                        errMap.put(dbName, new Exception(svcStatusErr));
                    }

                    Trace.out("status of services of DB %s : %s", new Object[]{dbName, preMvSvcInfo.toString()});
                    // This runs even after a failed query. A remote failure leaves the map empty,
                    // while a local failure keeps the services gathered before the error.
                    for (String key : preMvSvcInfo.keySet()) {
                        List<String> val = (preMvSvcInfo.get(key)).get(1);
                        if (val == null || val.isEmpty()) {
                            continue;
                        }
                        Trace.out("service %s is running on nodes: %s", new Object[]{key, val.toString()});
                        // svcState is keyed by service name alone, so a later database with a
                        // same-named service overwrites the earlier entry.
                        svcState.put(key, Utils.strListToList2(val));
                    }
                }
            }
        }

        // Store service state on source.
        Trace.out("done retrieving status of database services : %s", svcState.toString());
        // The repository is written only when at least one running service was found.
        if (!svcState.isEmpty()) {
            Trace.out("storing database service status in repos ...");
            setParameter(InternalParameter.MOVE_SVC_STATE.toString(), map2String(svcState));
            modifyMoveDBState();
            removeParameter(InternalParameter.MOVE_SVC_STATE.toString());
            Trace.out("done storing database service status in repos");
        }

        // Update the DB metadata to indicate that.
        List<String> dbInfoStrList = new ArrayList<String>();
        for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
            dbName = dbInfo.getDBName();
            if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName) &&
                    !failedDBs.contains(dbName)) {
                Trace.out("SAVE SVC STATUS: success for DB %s on batch %s", new Object[]{dbName, currBatch});
                dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.GET_SERVICE_STATUS_SUCCESS);
            }
            dbInfoStrList.add(dbInfo.toString());
        }

        Trace.out("SAVE SVC STATUS: updating DB info in repos ...");
        setParameter(InternalParameter.DB_NAMES.toString(), (Utils.strListToList2(dbInfoStrList)));
        modifyMoveDBState();
        removeParameter(InternalParameter.DB_NAMES.toString());
        Trace.out("SAVE SVC STATUS: finished updating DB info in repos ...");

        // Unlike the config copy step, a source WCLPM does not bypass this test. Outside a revert,
        // the batch advances only when no DB failed and all DBs reached
        // GET_SERVICE_STATUS_SUCCESS.
        if (!state.isRevert() &&
                (!errMap.isEmpty() ||
                        !isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.GET_SERVICE_STATUS_SUCCESS, currBatch))) {
            if (!errMap.isEmpty()) {
                // Fail the rhpdb operation by throwing an exception
                Trace.out("SAVE SVC STATUS: throwing CompositeOperationException to identify specific failures");
                CompositeOperationException compErr = new CompositeOperationException(errMap);
                // state.isRevert() is always false inside this block, so only isPartialDBRevert
                // chooses the plain OperationException.
                if (state.isRevert() || isPartialDBRevert) {
                    throw new OperationException(compErr.getMessage());
                }
                throw compErr;
            } else {
                return;
            }
        }

        // Update checkpoint.
        Trace.out("completed saving service status for all DBs");
        updateBatchCheckpoint(MoveDBState.BatchCheckpoint.GET_SERVICE_STATUS_SUCCESS);
    }

    /**
     * Relocates database services on the given set of nodes in a cluster.
     * @param currBatch list of srcNodes names from which services are to be relocated 
     * @param racDBs list of RAC database names to relocate all services for on the given srcNodes
     * @param uInfo RemoteUserInfo object to be used while initiating a remote cluster operation
     * @throws OperationException 
     * @throws CompositeOperationException 
     */
    private void relocateServices(List<String> currBatch, List<String> racDBs, RemoteUserInfo uInfo,
            boolean isSkipTask4GIRevert) throws CompositeOperationException, OperationException
    {
        MoveDBStateInfo state = null;
        try {
            state = getMoveDBStateInfo();
        }
        catch (EntityNotExistsException e) {
            Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
            throw new OperationException(e);
        }
        boolean isPartialDBRevert = state.isPartialDBRevert();
        getDBsToMove();
        // This list holds the DBs of this batch selected for this task by the
        // RELOCATE_RONDB_SUCCESS checkpoint. Empty means the DB lists below are not narrowed, and
        // no DB gets a per-DB checkpoint.
        List<String> dbsToMove = getDBsForTask(MoveDBState.BatchCheckpoint.RELOCATE_RONDB_SUCCESS, currBatch);
        List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
        getDBHomesMap();
        Map<String, List<String>> dbsMap = getDBsMap();
        Map<String, WCInfo> dbWCInfosMap = getWCInfos();
        Map<Object, Exception> errMap = new HashMap<Object, Exception>();
        List<String> failedDBs = new ArrayList<String>();
        boolean isDisconnect = state.isDisconnect();
        boolean isNoreplay = state.isNoreplay();
        // only when ronDB moves have been found to be successful, during a partial DB revert, or when
        // DBs of the batch are still pending this task, will the task of relocating services for DBs be performed
        if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.RELOCATE_RONDB_SUCCESS ||
                isPartialDBRevert || !dbsToMove.isEmpty())
        {
            // The same stop arguments are shared by every helper call in this step.
            ServiceStopArgs stopArgs = new ServiceStopArgs();
            if (isDisconnect)
            {
                stopArgs.setDisconnectOpt(isDisconnect);
            }

            if (isNoreplay)
            {
                stopArgs.setNoreplay(isNoreplay);
            }

            int drainTime = state.getDrainTimeout();
            // A negative timeout means none was given, so the helper default is kept. Zero is
            // passed through.
            if (drainTime >= 0)
            {
                stopArgs.setDrainTimeout(drainTime);
            }
            // Services are always stopped with force, whatever other options were chosen.
            stopArgs.setForceFlag(true);
            // Only the presence of the TGIP argument matters. When it is present, the Grid
            // Infrastructure branch is skipped.
            boolean isTGIP = getArgValue(GridHomeOption.TGIP.toString()) != null;
            
            /*
             * determine if relocation of services is to be done for Grid Infrastructure move or 11gR2 DB's
             * move or 12cR1 DB's move
             */
            if (m_isGIMove && !isSkipTask4GIRevert && !isTGIP &&
                    !Version.isPre122(m_pwcInfo.getVersionObject()))
            {
                String giHome = m_pwcInfo.getHomePath();
                // The user name part of the stored client ID is used as the CRS user.
                String crsUser = ServerCommon.splitClientID(m_pwcInfo.getUserName())[0];
                Trace.out("relocating services using CRS home %s ...", giHome);
                // for the case of Grid Infrastructure move
                writeMessage(MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGp).
                        getMessage(PrGpMsgID.RELOCATING_SVCS_MOVEGI, false));
                try
                {
                    RHPHELPERUtil rhphelper = null;
                    // A null uInfo means the local cluster, so no remote user is needed.
                    if (uInfo != null)
                    {
                        /*
                         * move service if required should be executed with a sudo-enabled user. 
                         * CRS user is picked as the one stored in the patch working copy
                         */
                        rhphelper = new RHPHELPERUtil(giHome, uInfo, crsUser, true, false, m_pwcInfo.getVersionObject());
                    }
                    else
                    {
                        rhphelper = new RHPHELPERUtil(giHome,   true, m_pwcInfo.getVersionObject());
                    }

                    // A single batch-wide call covers every service on the batch. Any failure
                    // aborts the whole step instead of being collected per DB.
                    rhphelper.relocateServices(stopArgs, currBatch);
                }
                catch (InvalidArgsException | CmdToolUtilException e)
                {
                Trace.out("failed to relocate services due to %s : %s", e.getClass().getName(),
                        ((ManageableEntityException)e).getMessage());
                    throw new OperationException(e);
                }
            }
            // make sure to relocate db services only for a GI move or a rolling move
            else if (!racDBs.isEmpty() && (m_isGIMove || !state.isNonrolling() ))
            {
                Trace.out("relocating database services from current batch ...");
                // skip relocate services if no RAC databases to be moved from the current batch of nodes
                // locate CRS home to be used to relocate services
                String crsHome = null;
                String crsUser = null;
                try
                {
                    // On a local cluster, the CRS home for the current version is used.
                    if (uInfo == null)
                    {
                        crsHome = (new ClusterwareInfo()).getCRSHome(new Version());
                    }
                    // determine the CRS home of the destination for a remote cluster move DB operation
                    else if ((uInfo != null) &&
                            !Version.isPre122(m_pwcInfo.getSiteVersion()))
                    {
                        RemoteFactory remoteFactory = RemoteFactory.getInstance();
                        // The first batch node is the one queried for the remote CRS home, so the
                        // remote path requires a non-empty currBatch.
                        crsHome = remoteFactory.getCRSHomeOfRemoteCluster(currBatch.get(0), uInfo, true);
                        // The owner of the oracle binary under the remote CRS home becomes the
                        // user that the helper runs as.
                        crsUser = remoteFactory.getFileOwner(crsHome + "/bin/oracle", currBatch.get(0), uInfo);
                    }
                }
                catch (InstallException | InvalidArgsException | ExecException e)
                {
                    Trace.out("failed to determine CRS home due to %s : %s", e.getClass().getName(),
                            ((ManageableEntityException)e).getMessage());
                    throw new OperationException(e);
                }
                for (String dbDestHome : dbsMap.keySet())
                {
                    // The list is copied so that the retainAll calls below leave the shared map's
                    // lists untouched.
                    List<String> dbList = new ArrayList<>(dbsMap.get(dbDestHome));
                    Trace.out("relocating services of databases: %s ...", dbList.toString());
                    if (dbList != null && !dbList.isEmpty())
                    {
                        // An empty dbsToMove applies no filter here. For example, a home with
                        // [db1, db2, db3], dbsToMove [db1, db2] and racDBs [db2, db3] leaves
                        // [db2].
                        if (!dbsToMove.isEmpty())
                        {
                            // retain only those DBs in the current DBInfo list that need to be moved
                            dbList.retainAll(dbsToMove);
                        }
                        // only retain RAC DBs on the destination home
                        dbList.retainAll(racDBs);
                        // Throwing here also skips the save below, so DBs already handled for
                        // earlier homes in this call are not recorded.
                        WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
                        if (dbDestWCInfo == null)
                        {
                            Trace.out("RELOCATE SERVICES: WCInfo object cannot be null ...");
                            throw new OperationException(m_msgBndl.getMessage("1069", true,
                                    new Object[] { "MOVE_DB_RELOCATE_SVCS-NULL_WCINFO" }));
                        }
                        String dbOwner = ServerCommon.splitClientID(dbDestWCInfo.getUserName())[0];
                        Version dbVersion = dbDestWCInfo.getVersionObject();
                        // After filtering, the list may be empty. The message is still written,
                        // and the loop then does nothing.
                        writeMessage(m_msgBndl.getMessage("1745", false, 
                                new Object[]{ Utils.strListToList2(dbList) }));
                        for (String dbName : dbList)
                        {
                            try
                            {
                                if (uInfo == null)
                                {
                                    Trace.out("relocating services for DB %s on local cluster ...", dbName);
                                    RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, true, new Version());
                                    // Locally, the CRS home found above is used with the full
                                    // batch.
                                    rhphelper.relocateServices(Arrays.asList(dbName), stopArgs, currBatch);
                                }
                                else
                                {
                                    Trace.out("relocating services for DB %s on remote cluster ...", dbName);
                                    // move service if required should be executed with a sudo-enabled user. 
                                    RHPHELPERUtil dbhelper = Version.isPre122(m_pwcInfo.getSiteVersion()) ? 
                                            new RHPHELPERUtil(dbDestHome, uInfo, dbOwner, true, false, dbVersion) :
                                                new RHPHELPERUtil(crsHome, uInfo, crsUser, true, false, m_pwcInfo.getSiteVersion());
                                    // use set of all batched nodes to do relocate check at all nodes that are yet to be patched on
                                    dbhelper.relocateServices(Arrays.asList(dbName), stopArgs, Version.isPre122(m_pwcInfo.getSiteVersion()) ? 
                                            Arrays.asList(currBatch.get(0)) : currBatch);
                                }
                            }
                            catch (InvalidArgsException | CmdToolUtilException e)
                            {
                                // Per-DB failures are collected and the loop goes on. They are
                                // reported together after the checkpoints are saved.
                                Trace.out("service relocation failed due to %s : %s", e.getClass().getName(),
                                        ((ManageableEntityException)e).getMessage());
                                failedDBs.add(dbName);
                                errMap.put(dbName, new Exception(e));
                            }
                        }
                    }
                    else
                    {
                        // Every destination home must map to at least one DB, or the whole step
                        // fails.
                        Trace.out("RELOCATE SERVICES: db list cannot be null or empty ...");
                        throw new OperationException(m_msgBndl.getMessage("1069", true,
                                new Object[] { "MOVE_DB_RELOCATE_SVCS-NULL_DBNAMES" }));
                    }
                }
            }
            // successful relocation can be logged for all unique DBs
            List<String> dbInfoStrList = new ArrayList<String>();
            for (MoveDBStateInfo.DBInfo dbInfo : dbInfos)
            {
                String dbName = dbInfo.getDBName();
                // A DB pending this task is marked relocated unless its relocation failed, even if
                // the per-DB loop never reached it. That covers non-RAC DBs, the Grid
                // Infrastructure branch, and nonrolling moves where neither branch ran.
                if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName) && !failedDBs.contains(dbName))
                {
                    Trace.out("RELOCATE SVC: success for DB %s on batch %s", dbName, currBatch);
                    dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.RELOCATE_SERVICE_SUCCESS);
                }
                // Every DBInfo is serialized, changed or not, because the whole list is written
                // back.
                dbInfoStrList.add(dbInfo.toString());
            }
            // save DBInfo to persistence
            Trace.out("RELOCATE SVC: updating DB info in repos ...");
            // DB_NAMES holds the serialized list only around modifyMoveDBState and is removed
            // right after.
            setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
            modifyMoveDBState();
            removeParameter(InternalParameter.DB_NAMES.toString());
            Trace.out("RELOCATE SVC: finished updating DB info in repos ...");
            // make sure to move ahead to stop DB services only when all RAC DB instances have relocated their services
            if (racDBs.isEmpty()  || !(m_isGIMove || !state.isNonrolling()) || (errMap.isEmpty() &&
                    isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.RELOCATE_SERVICE_SUCCESS, currBatch)))
            {
                // The batch checkpoint advances when there are no RAC DBs, when the per-DB branch
                // did not apply (nonrolling DB move), or when no DB failed and every DB of the
                // batch has reached this checkpoint.
                Trace.out("completed relocating services for all DBs");
                // update batch checkpoint on successful relocation
                updateBatchCheckpoint(MoveDBState.BatchCheckpoint.RELOCATE_SERVICE_SUCCESS);
            }
            else
            {
                // If nothing failed but isTaskDoneForAllDBs is still false, the method returns
                // without throwing and without advancing the batch checkpoint.
                if (!errMap.isEmpty())
                {
                    Trace.out("RELOCATE SVC: throwing CompositeOperationException to identify " + 
                            "specific failures");
                    CompositeOperationException compErr = new CompositeOperationException(errMap);
                    // In a revert or partial DB revert, the per-DB error map is flattened into a
                    // plain OperationException message.
                    if (!state.isRevert() && !isPartialDBRevert) {
                        throw compErr;
                    }
                    else {
                        throw new OperationException(compErr.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Stops database services on the given set of nodes in a cluster.
     * @param currBatch list of srcNodes names on which services are to be stopped 
     * @param racDBs list of RAC database names to stop all services for on the given srcNodes
     * @param uInfo RemoteUserInfo object to be used while initiating a remote cluster operation
     * @throws OperationException 
     */
    private void stopServices(List<String> currBatch, List<String> racDBs, RemoteUserInfo uInfo,
            boolean isSkipTask4GIRevert) throws CompositeOperationException, OperationException
    {
        MoveDBStateInfo state = null;
        try {
            state = getMoveDBStateInfo();
        }
        catch (EntityNotExistsException e) {
            Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
            throw new OperationException(e);
        }
        boolean isPartialDBRevert = state.isPartialDBRevert();
        getDBsToMove();
        // This list holds the DBs of this batch selected for this task by the
        // RELOCATE_SERVICE_SUCCESS checkpoint. Empty means no narrowing and no per-DB checkpoints.
        List<String> dbsToMove = getDBsForTask(MoveDBState.BatchCheckpoint.RELOCATE_SERVICE_SUCCESS, currBatch);
        List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
        getDBHomesMap();
        Map<String, List<String>> dbsMap = getDBsMap();
        Map<String, WCInfo> dbWCInfosMap = getWCInfos();
        Map<Object, Exception> errMap = new HashMap<Object, Exception>();
        List<String> failedDBs = new ArrayList<String>();
        boolean isDisconnect = state.isDisconnect();
        boolean isNoreplay = state.isNoreplay();
        // only when service relocation has been found to be successful, during a partial DB revert, or when
        // DBs of the batch are still pending this task, will the task of stopping services for DBs be performed
        if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.RELOCATE_SERVICE_SUCCESS ||
                isPartialDBRevert || !dbsToMove.isEmpty())
        {
            ServiceStopArgs stopArgs = new ServiceStopArgs();
            if (isDisconnect)
            {
                stopArgs.setDisconnectOpt(isDisconnect);
            }

            if (isNoreplay)
            {
                stopArgs.setNoreplay(isNoreplay);
            }

            int drainTime = state.getDrainTimeout();
            if (drainTime >= 0)
            {
                stopArgs.setDrainTimeout(drainTime);
            }
            stopArgs.setForceFlag(true);
            boolean isTGIP = getArgValue(GridHomeOption.TGIP.toString()) != null;
            
            /*
             * determine if stopping of services is to be done for Grid Infrastructure move or 11gR2 DB move or 12cR1
             * DB move
             */
            if (m_isGIMove && !isSkipTask4GIRevert && !isTGIP &&
                    !Version.isPre122(m_pwcInfo.getVersionObject()))
            {
                String giHome = m_pwcInfo.getHomePath();
                String crsUser = ServerCommon.splitClientID(m_pwcInfo.getUserName())[0];
                Trace.out("stopping services using CRS home %s ...", giHome);
                // for the case of Grid Infrastructure move
                writeMessage(MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGp).
                        getMessage(PrGpMsgID.STOPPING_SVCS_MOVEGI, false));
                try
                {
                    RHPHELPERUtil rhphelper = null;
                    if (uInfo != null)
                    {
                        /*
                         * rhphelper stop service operation should be executed with a sudo-enabled user.
                         * crsUser is picked as the one stored in the patch working copy
                         */
                        rhphelper = new RHPHELPERUtil(giHome, uInfo, crsUser, true, false, m_pwcInfo.getVersionObject());
                    }
                    else
                    {
                        rhphelper = new RHPHELPERUtil(giHome,   true, m_pwcInfo.getVersionObject());
                    }

                    // The batch-wide Grid Infrastructure stop always passes false for the final
                    // flag, unlike the per-DB calls below.
                    rhphelper.stopServices(stopArgs, currBatch, false);
                }
                catch (InvalidArgsException | CmdToolUtilException e)
                {
                    Trace.out("failed to stop services due to %s : %s", e.getClass().getName(),
                            ((ManageableEntityException)e).getMessage());
                    throw new OperationException(e);
                }
            }
            // make sure to stop db services only if n is not set, or if n is set, make sure of it being the last batch
            else if (!racDBs.isEmpty() && (m_isGIMove || !state.isNonrolling() ||
                    (state.isNonrolling() && state.isLastBatch())))
            {
                Trace.out("stopping database services on current batch ...");
                // locate CRS home to be used to stop services
                String crsHome = null;
                String crsUser = null;
                try
                {
                    if (uInfo == null)
                    {
                        crsHome = (new ClusterwareInfo()).getCRSHome(new Version());
                    }
                    // determine the CRS home of the destination for a remote cluster move DB operation
                    else if ((uInfo != null) &&
                            Version.isPre122(m_pwcInfo.getSiteVersion())
                            == false)
                    {
                        RemoteFactory remoteFactory = RemoteFactory.getInstance();
                        // The first batch node is the one queried for the remote CRS home, so the
                        // remote path requires a non-empty currBatch.
                        crsHome = remoteFactory.getCRSHomeOfRemoteCluster(currBatch.get(0), uInfo, true);
                        crsUser = remoteFactory.getFileOwner(crsHome + "/bin/oracle", currBatch.get(0), uInfo);
                    }
                }
                catch (InstallException | InvalidArgsException | ExecException e)
                {
                    Trace.out("failed to determine CRS home due to %s : %s", e.getClass().getName(),
                            ((ManageableEntityException)e).getMessage());
                    throw new OperationException(e);
                }
                for (String dbDestHome : dbsMap.keySet())
                {
                    // The list is copied so that the retainAll calls below leave the shared map's
                    // lists untouched.
                    List<String> dbList = new ArrayList<>(dbsMap.get(dbDestHome));
                    Trace.out("stopping services of databases: %s ...", dbList.toString());
                    if (dbList != null && !dbList.isEmpty())
                    {
                        // An empty dbsToMove applies no filter here, so only the racDBs filter
                        // narrows the home's list.
                        if (!dbsToMove.isEmpty())
                        {
                            // retain only those DBs in the current DBInfo list that need to be moved
                            dbList.retainAll(dbsToMove);
                        }
                        // only retain RAC DBs on the destination home
                        dbList.retainAll(racDBs);
                        // Throwing here also skips the save below, so DBs already stopped for
                        // earlier homes in this call are not recorded.
                        WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
                        if (dbDestWCInfo == null)
                        {
                            Trace.out("STOP SERVICES: WCInfo object cannot be null ...");
                            throw new OperationException(m_msgBndl.getMessage("1069", true,
                                    new Object[] { "MOVE_DB_STOP_SVCS-NULL_WCINFO" }));
                        }
                        String dbOwner = ServerCommon.splitClientID(dbDestWCInfo.getUserName())[0];
                        Version dbVersion = dbDestWCInfo.getVersionObject();
                        writeMessage(m_msgBndl.getMessage("1746", false, 
                                new Object[]{ Utils.strListToList2(dbList) }));
                        for (String dbName : dbList)
                        {
                            try 
                            {
                                if (uInfo == null)
                                {
                                    Trace.out("stopping services of DB %s on local cluster ...", dbName);
                                    RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, true, new Version());
                                    // The last argument is true only for a nonrolling DB move. It
                                    // is false for any Grid Infrastructure move.
                                    rhphelper.stopServices(Arrays.asList(dbName), stopArgs, currBatch, 
                                            !m_isGIMove && state.isNonrolling());
                                }
                                else
                                {
                                    Trace.out("stopping services of DB %s on remote cluster ...", dbName);
                                    // stop service if required should be executed with a privileged user.
                                    RHPHELPERUtil dbhelper = Version.isPre122(m_pwcInfo.getSiteVersion()) ?
                                            new RHPHELPERUtil(dbDestHome, uInfo, dbOwner, true, false, dbVersion) :
                                            new RHPHELPERUtil(crsHome, uInfo, crsUser, true, false, m_pwcInfo.getSiteVersion());
                                    // use set of all batched nodes to do stopservice check at all nodes that are yet to be patched on
                                    dbhelper.stopServices(Arrays.asList(dbName), stopArgs, Version.isPre122(m_pwcInfo.getSiteVersion()) ? 
                                            Arrays.asList(currBatch.get(0)) : currBatch, !m_isGIMove && state.isNonrolling());
                                }
                                Trace.out("done stopping services of DB %s", dbName);
                            }
                            catch (InvalidArgsException | CmdToolUtilException e)
                            {
                                // Per-DB failures are collected and the loop goes on. They are
                                // reported together after the checkpoints are saved.
                                Trace.out("service stop failed due to %s : %s", e.getClass().getName(),
                                        ((ManageableEntityException)e).getMessage());
                                failedDBs.add(dbName);
                                errMap.put(dbName, new Exception(e));
                            }
                        }
                    }
                    else
                    {
                        // Every destination home must map to at least one DB, or the whole step
                        // fails.
                        Trace.out("STOP SERVICES: db list cannot be null or empty ...");
                        throw new OperationException(m_msgBndl.getMessage("1069", true,
                                new Object[] { "MOVE_DB_STOP_SVCS-NULL_DBNAMES" }));
                    }
                }
            }
            // successful service stop can be logged for all unique DBs
            List<String> dbInfoStrList = new ArrayList<String>();
            for (MoveDBStateInfo.DBInfo dbInfo : dbInfos)
            {
                String dbName = dbInfo.getDBName();
                // A DB pending this task is marked stopped unless its stop failed, even if the
                // per-DB loop never reached it. That covers non-RAC DBs, the Grid Infrastructure
                // branch, and nonrolling batches before the last.
                if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName) && !failedDBs.contains(dbName))
                {
                    Trace.out("STOP SVC: success for DB %s on batch %s", dbName, currBatch);
                    dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.STOP_SERVICE_SUCCESS);
                }
                // Every DBInfo is serialized, changed or not, because the whole list is written
                // back.
                dbInfoStrList.add(dbInfo.toString());
            }
            // save DBInfo to persistence
            Trace.out("STOP SVC: updating DB info in repos ...");
            // DB_NAMES holds the serialized list only around modifyMoveDBState and is removed
            // right after.
            setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
            modifyMoveDBState();
            removeParameter(InternalParameter.DB_NAMES.toString());
            Trace.out("STOP SVC: finished updating DB info in repos ...");
            // if it is the last batch of patch-ready nodes to be patched on when
            // rolling patching is set, make sure to move ahead only when all DB services are stopped
            if (racDBs.isEmpty() || !(m_isGIMove || !state.isNonrolling() || (state.isNonrolling() && state.isLastBatch())) 
                    || (errMap.isEmpty() && isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.STOP_SERVICE_SUCCESS, currBatch)))
            {
                // update the batch checkpoint to mark success
                Trace.out("completed stopping services for all DBs");
                // On a nonrolling DB move, every batch before the last lands here and advances the
                // checkpoint without having stopped any DB service.
                updateBatchCheckpoint(MoveDBState.BatchCheckpoint.STOP_SERVICE_SUCCESS);
            }
            else
            {
                // With no failures and some DBs not yet at STOP_SERVICE_SUCCESS, the method
                // returns with the batch checkpoint unchanged.
                if (!errMap.isEmpty())
                {
                    Trace.out("STOP SVC: throwing CompositeOperationException to identify " + 
                            "specific failures");
                    CompositeOperationException compErr = new CompositeOperationException(errMap);
                    // In a revert or partial DB revert, the per-DB error map is flattened into a
                    // plain OperationException message.
                    if (!state.isRevert() && !isPartialDBRevert) {
                        throw compErr;
                    }
                    else {
                        throw new OperationException(compErr.getMessage());
                    }
                }
            }
        }
    }

  /**
   * This method is used for keeping database service(s) placed where they
   * were, for admin-managed RAC and RAC One Node databases.
   * 
   * @param currBatch
   *          name of nodes that are being moved to patched home.
   * @param uInfo
   *          RemoteUserInfo object (null for local move)
   * @throws CompositeOperationException
   *           if keepplacement failed for specific databases
   * @throws OperationException
   *           in case of failure
   * 
   */
  private void keepPlacement(List<String> currBatch, RemoteUserInfo uInfo)
    throws CompositeOperationException, OperationException
  {
    Trace.out("current batch : %s", currBatch);

    List<String> currBatchNodes = new ArrayList<String>();
    // for easy node comparison, use short node names
    for (String batchNode : currBatch)
    {
      currBatchNodes.add(batchNode.split("\\.")[0]);
    }

    MoveDBStateInfo state = null;
    try
    {
      state = getMoveDBStateInfo();
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    boolean isPartialDBRevert = state.isPartialDBRevert();
    List<String> dbNames = getDBsToMove();
    List<String> dbsToMove =
                getDBsForTask(
                              MoveDBState.BatchCheckpoint.START_DB_SUCCESS,
                              currBatch);
    List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
    getDBHomesMap();
    Map<String, List<String>> dbsMap = getDBsMap();
    Map<String, WCInfo> dbWCInfosMap = getWCInfos();

    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    List<String> failedDBs = new ArrayList<String>();

    boolean isDisconnect = state.isDisconnect();
    boolean isNoreplay = state.isNoreplay();

    // perform keepplacement only if the previous step finished or there are databases left for this step
    if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.START_DB_SUCCESS ||
        !dbsToMove.isEmpty())
    {

      ServiceStopArgs stopArgs = new ServiceStopArgs();
      if (isDisconnect)
      {
        stopArgs.setDisconnectOpt(isDisconnect);
      }
      if (isNoreplay)
      {
        stopArgs.setNoreplay(isNoreplay);
      }

      // Get Drain Timeout
      // a negative value means the Drain timeout is not set
      final int drainTime = state.getDrainTimeout();
      if (drainTime >= 0)
      {
        stopArgs.setDrainTimeout(drainTime);
      }
      stopArgs.setForceFlag(true);

      // perform keepplacement only for forward rolling moves
      if (!state.isRevert() &&
          !isPartialDBRevert &&
          !state.isNonrolling() &&
          state.isKeepPlacement() && !dbNames.isEmpty())
      {
        Trace.out("performing keepplacement ...");

        List<String> adminDBs = new ArrayList<String>();
        List<String> adminRACDBs = new ArrayList<String>();
        List<String> adminRONDBs = new ArrayList<String>();
        // collect admin managed Oracle RAC and RAC One Node databases

        for (MoveDBStateInfo.DBInfo dbInfo : dbInfos)
        {
          String dbName = dbInfo.getDBName();
          if (dbInfo.isAdminManaged() &&
                dbInfo.getDatabaseType() == DatabaseType.RAC)
          {
            Trace.out("database %s is admin-managed RAC", dbName);
            adminRACDBs.add(dbName);
            adminDBs.add(dbName);
          }
          if (dbInfo.isAdminManaged() &&
                dbInfo.getDatabaseType() == DatabaseType.RACOneNode)
          {
            Trace.out("database %s is admin-managed RAC One Node", dbName);
            adminRONDBs.add(dbName);
            adminDBs.add(dbName);
          }
        }

        for (String dbDestHome : dbsMap.keySet())
        {
          List<String> dbList = new ArrayList(dbsMap.get(dbDestHome));
          if (dbList != null && !dbList.isEmpty())
          {
            if (!dbsToMove.isEmpty())
            {
              dbList.retainAll(dbsToMove);
            }

            dbList.retainAll(adminDBs);

            if (dbList.isEmpty())
            {
              Trace.out("keepplacement not required");
              continue;
            }

            Trace.out("performing keepplacement for services of RAC DBs: %s ...",
                      dbList.toString());
            WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
            if (dbDestWCInfo == null)
            {
              // invalid state exception
              Trace.out("KEEPPLACEMENT: WCInfo object cannot be null ...");
              throw new OperationException(
                                           m_msgBndl.getMessage("1069", true,
                                                                new Object[] {
                                                                  "MOVE_DB_KEEPPLACEMENT-NULL_WCINFO" }));
            }
            String dbOwner =
                        ServerCommon.splitClientID(dbDestWCInfo
                                    .getUserName())[0];
            Version dbVersion = dbDestWCInfo.getVersionObject();

            Map<String, String> preSvcState = state.getAdminServiceInfo();
            Trace.out("initial status of services : %s",
                      preSvcState.toString());

            if (preSvcState != null && !preSvcState.isEmpty())
            {
              writeMessage(m_msgBndl.getMessage("1659", false,
                                                new Object[] {
                                                  Utils.strListToList2(dbList) }));

              for (String dbName : dbList)
              {
                try
                {
                  if (uInfo == null)
                  {
                    keepPlacement(preSvcState,
                                  Arrays.asList(new String[] { dbName }),
                                  adminRONDBs, dbDestHome, dbVersion,
                                  dbOwner, stopArgs);
                  }
                  else
                  {
                    // code to get current service state from remote node
                    RHPHELPERUtil dbhelper =
                                new RHPHELPERUtil(dbDestHome, uInfo,
                                                  dbOwner, true, false,
                                                  dbVersion);
                    Map<String, List<List<String>>> currSvcInfo =
                                dbhelper.getServiceInfo(currBatch.get(0),
                                                        Arrays
                                                                    .asList(new String[] { dbName }));

                    if (currSvcInfo != null && !currSvcInfo.isEmpty())
                    {
                      Map<String, String> currSvcState =
                                  new HashMap<String, String>();
                      for (String key : currSvcInfo.keySet())
                      {
                        List<String> val = currSvcInfo.get(key).get(1);

                        if (val != null && !val.isEmpty())
                        {
                          Trace.out("service %s is running on nodes: %s",
                                    key, val.toString());
                          currSvcState.put(key, Utils.strListToList2(val));
                        }
                      }

                      keepPlacement(preSvcState, currSvcState, Arrays
                                    .asList(new String[] { dbName }),
                                    adminRONDBs, dbDestHome, dbOwner,
                                    dbVersion, uInfo, currBatch.get(0));
                    }
                  }
                }
                catch (InvalidArgsException | CmdToolUtilException
                  | OperationException keepPlaceErr)
                {
                  Trace.out("attempt to perform keepplacement failed with %s : %s",
                            keepPlaceErr.getClass().getName(),
                            keepPlaceErr.getMessage());

                  failedDBs.add(dbName);
                  errMap.put(dbName, new Exception(keepPlaceErr));
                }
              }
            }
          }
          else
          {
            // invalid state exception
            Trace.out("KEEPPLACEMENT: db list cannot be null or empty ...");
            throw new OperationException(
                                         m_msgBndl.getMessage("1069", true,
                                                              new Object[] {
                                                                "MOVE_DB_KEEPPLACEMENT-NULL_DBNAMES" }));

          }
        }
      }

      List<String> dbInfoStrList = new ArrayList<String>();

      // set Keepplacement_checkpoint as success for succeeded databases
      for (MoveDBStateInfo.DBInfo dbInfo : dbInfos)
      {
        String dbName = dbInfo.getDBName();
        if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName) &&
            !failedDBs.contains(dbName))
        {
          Trace.out("KEEPPLACEMENT: success for DB %s on batch %s", dbName,
                    currBatch);
          dbInfo
              .setNodeCkpt(currBatch,
                           MoveDBState.BatchCheckpoint.KEEPPLACEMENT_SUCCESS);
        }

        dbInfoStrList.add(dbInfo.toString());
      }

      Trace.out("KEEPPLACEMENT: updating DB info in repos ...");
      // update db info in repository
      setParameter(InternalParameter.DB_NAMES.toString(),
                   Utils.strListToList2(dbInfoStrList));
      modifyMoveDBState();
      removeParameter(InternalParameter.DB_NAMES.toString());

      Trace.out("KEEPPLACEMENT: finished updating DB info in repos ...");

      if (!state.isRevert() &&
          !isPartialDBRevert &&
          state.isKeepPlacement() &&
          !state.isNonrolling() &&
          !dbNames.isEmpty() &&
          (!errMap.isEmpty() ||
            (!isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.KEEPPLACEMENT_SUCCESS,
                                  currBatch))))
      {
        if (!errMap.isEmpty())
        {
          Trace.out("KEEPPLACEMENT: throwing CompositeOperationException to identify specific failures");
          CompositeOperationException compErr =
                      new CompositeOperationException(errMap);

          // per-database errors only for a forward move.
          if (!state.isRevert() && !isPartialDBRevert)
          {
            throw compErr;
          }
          // otherwise report a plain OperationException
          else
          {
            throw new OperationException(compErr.getMessage());
          }
        }
      }
      else
      {
        Trace.out("completed keepplacement for all DBs");
        // mark this step as done for the batch
        updateBatchCheckpoint(MoveDBState.BatchCheckpoint.KEEPPLACEMENT_SUCCESS);
      }
    }
  }

  private void startServices(List<String> currBatch,
                             List<String> racDBs,
                             RemoteUserInfo uInfo)
    throws CompositeOperationException, OperationException
  {
    
    Trace.out("current batch : %s", currBatch);

    List<String> currBatchNodes = new ArrayList<String>();
    // for easy node comparison, use short node names
    for (String batchNode : currBatch)
    {
      currBatchNodes.add(batchNode.split("\\.")[0]);
    }

    MoveDBStateInfo state = null;
    try
    {
      state = getMoveDBStateInfo();
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    boolean isPartialDBRevert = state.isPartialDBRevert();
    getDBsToMove();
    List<String> dbsToMove =
                getDBsForTask(
                              MoveDBState.BatchCheckpoint.KEEPPLACEMENT_SUCCESS,
                              currBatch);
    List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
    getDBHomesMap();
    Map<String, List<String>> dbsMap = getDBsMap();
    Map<String, WCInfo> dbWCInfosMap = getWCInfos();

    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    List<String> failedDBs = new ArrayList<String>();

      // start services only if the previous step finished or there are databases left for this step
      if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.KEEPPLACEMENT_SUCCESS || isPartialDBRevert || !dbsToMove.isEmpty())
      {
        if (!racDBs.isEmpty())
        {
          if (m_isGIMove || !state.isNonrolling())
          {
            Map<String, String> preSvcState = state.getAdminServiceInfo();
            Trace.out("initial status of services : %s",
                      preSvcState.toString());

              for (String dbDestHome : dbsMap.keySet())
              {
                List<String> dbList = new ArrayList(dbsMap.get(dbDestHome));
                Trace.out("starting services of databases: %s ...",
                          dbList.toString());

                if (dbList != null && !dbList.isEmpty())
                {
                  if (!dbsToMove.isEmpty())
                  {
                    dbList.retainAll(dbsToMove);
                  }
                  dbList.retainAll(racDBs);

                  WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
                  if (dbDestWCInfo == null)
                  {
                    // invalid state exception
                    Trace.out("START SERVICES: WCInfo object cannot be null ...");
                    throw new OperationException(
                                                 m_msgBndl.getMessage("1069",
                                                                      true,
                                                                      new Object[] {
                                                                        "MOVE_DB_START_SVCS-NULL_WCINFO" }));
                  }
                  String dbOwner =
                              ServerCommon.splitClientID(dbDestWCInfo
                                          .getUserName())[0];
                  Version dbVersion = dbDestWCInfo.getVersionObject();

                  if (!preSvcState.isEmpty())
                  {
                    for (String dbName : dbList)
                    {
                      Map<String, String> currSvcState =
                                  new HashMap<String, String>();
                      Map<String, List<List<String>>> currSvcInfo =
                                  new HashMap<String, List<List<String>>>();

                      try
                      {
                        if (uInfo == null)
                        {
                          Trace.out("retrieving status of services of DB %s on local cluster ...",
                                    dbName);
                          // Svc objects of the current DB
                          DatabaseFactory dbFactory =
                                      DatabaseFactory.getInstance();
                          DBServicesSelection svcsCollection =
                                      dbFactory
                                              .getDBServicesSelectionByDBs(Arrays
                                                          .asList(new String[] { dbName }));
                          List<Service> services = svcsCollection.getServices();
                          for (Service svcObj : services)
                          {
                            List<Node> svcNodes =
                                        svcObj.crsResource()
                                                    .fetchRunningNodes();
                            if (svcNodes != null && !svcNodes.isEmpty())
                            {
                              String nodesStr =
                                          Utils.nodeList2String(svcNodes, ",");
                              Trace.out("Service %s is running on nodes: %s",
                                        svcObj.getName(), nodesStr);
                              currSvcState.put(svcObj.getName(), nodesStr);

                              List<List<String>> val =
                                          new ArrayList<List<String>>();
                              val.add(new ArrayList<String>());
                              val.add(Arrays.asList(nodesStr.split(",")));

                              currSvcInfo.put(svcObj.getName(), val);
                            }
                          }
                        }
                        else
                        {
                          Trace.out("retrieving status of services of DB %s on remote cluster ...",
                                    dbName);
                          // code to get current service state from remote node
                          RHPHELPERUtil dbhelper =
                                      new RHPHELPERUtil(dbDestHome, uInfo,
                                                        dbOwner, true, false,
                                                        dbVersion);
                          currSvcInfo =
                                      dbhelper
                                              .getServiceInfo(currBatch
                                                          .get(0),
                                                              Arrays
                                                                          .asList(new String[] { dbName }));

                          for (String key : currSvcInfo.keySet())
                          {
                            List<String> val = currSvcInfo.get(key).get(1);

                            if (val != null && !val.isEmpty())
                            {
                              Trace.out("service %s is running on nodes: %s",
                                        key, val.toString());
                              currSvcState.put(key,
                                               Utils.strListToList2(val));
                            }
                          }
                        }
                        Trace.out("current state of db services : %s",
                                  currSvcState.toString());

                        List<String> svcs2Start = new ArrayList<String>();

                        for (String resName : preSvcState.keySet())
                        {
                          // only process services from the current DB
                          if (!resName.contains('.' + dbName + '.'))
                          {
                            continue;
                          }

                          Trace.out("checking previous status of service %s ...",
                                    resName);
                          List<String> preNodes =
                                      new ArrayList<String>(Arrays
                                                  .asList(preSvcState
                                                              .get(resName)
                                                              .split(",")));
                          preNodes.retainAll(currBatchNodes);
                          if (!preNodes.isEmpty())
                          {
                            // service was running on a node in current
                            // batch, would be started anyway
                            Trace.out("service %s was previously not running on curr batch",
                                      resName);
                            continue;
                          }

                          preNodes =
                                      new ArrayList<String>(Arrays
                                                  .asList(preSvcState
                                                              .get(resName)
                                                              .split(",")));
                          // if the service is offline globally, it must be
                          // started
                          if (!currSvcState.containsKey(resName))
                          {
                            Trace.out("service %s is currently globally offline and will be started ...",
                                      resName);
                            svcs2Start.add(resName);
                            continue;

                          }
                          List<String> currNodes =
                                      new ArrayList<String>(Arrays
                                                  .asList(currSvcState
                                                              .get(resName)
                                                              .split(",")));

                          // if the no. of nodes on which the service is
                          // running is less than before,
                          // service must be started on curr batch node
                          if (currNodes.size() < preNodes.size())
                          {
                            Trace.out("service %s will be started on curr batch",
                                      resName);
                            svcs2Start.add(resName);
                          }
                        }

                        if (!svcs2Start.isEmpty())
                        {
                          writeMessage(m_msgBndl.getMessage("1749", false,
                                                            new Object[] {
                                                              dbName }));

                          if (uInfo == null)
                          {
                            Trace.out("starting services %s on local cluster ...",
                                      svcs2Start.toString());
                            // Svc object should be dbName based and not home based
                            DatabaseFactory dbFactory =
                                        DatabaseFactory.getInstance();
                            DBServicesSelection svcsCollection =
                                        dbFactory
                                                .getDBServicesSelectionByDBs(Arrays
                                                            .asList(new String[] { dbName }));
                            List<Service> services =
                                        svcsCollection.getServices();

                            List<Service> svcObjsToStart =
                                        new ArrayList<Service>();
                            for (Service svcObj : services)
                            {
                              String resName = svcObj.getName();
                              if (svcs2Start.contains(resName))
                              {
                                svcObjsToStart.add(svcObj);
                              }
                            }

                            if (!svcObjsToStart.isEmpty())
                            {
                              // start the selected services on the nodes of the current batch
                              svcsCollection =
                                          dbFactory
                                                  .getDBServicesSelection(svcObjsToStart,
                                                                          currBatch);
                              svcsCollection.start();
                            }
                          }
                          else
                          {
                            Trace.out("starting services %s on remote cluster ...",
                                      svcs2Start.toString());
                            RHPHELPERUtil dbhelper =
                                        new RHPHELPERUtil(dbDestHome,
                                                          uInfo, dbOwner,
                                                          true, false,
                                                          dbVersion);

                            dbhelper.startServices(svcs2Start,
                                                   currBatch.get(0),
                                                   !m_isGIMove && state
                                                               .isNonrolling());
                          }
                        }
                      }
                      catch (AlreadyRunningException svcErr)
                      {
                        Trace.out("ignoring already started error : %s",
                                  svcErr);
                      }
                      catch (CompositeOperationException
                        | DatabaseException | ServiceException
                        | InvalidArgsException | CmdToolUtilException
                        | NotExistsException | CRSException
                        | NodeException svcErr)
                      {

                        Trace.out("service start failed due to %s : %s",
                                  svcErr.getClass().getName(),
                                  svcErr.getMessage());

                        failedDBs.add(dbName);
                        errMap.put(dbName, new Exception(svcErr));
                      }
                      catch (SoftwareModuleException svcErr)
                      {
                        Trace.out("service start failed due to SoftwareModuleException : %s",
                                  svcErr.getMessage());

                        failedDBs.add(dbName);
                        errMap.put(dbName, new Exception(svcErr));
                      }
                    }
                  }
                }
                else
                {
                  // invalid state exception
                  Trace.out("START SERVICES: db list cannot be null or empty ...");
                  throw new OperationException(
                                               m_msgBndl.getMessage("1069",
                                                                    true,
                                                                    new Object[] {
                                                                      "MOVE_DB_START_SVCS-NULL_DBNAMES" }));

                }
              }
          }
        }
        
        List<String> dbInfoStrList = new ArrayList<String>();

        // set Start SS checkpoint as success for succeeded databases
        for (MoveDBStateInfo.DBInfo dbInfo : dbInfos)
        {
          String dbName = dbInfo.getDBName();
          if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName) &&
              !failedDBs.contains(dbName))
          {
            Trace.out("START SVC: success for DB %s on batch %s", dbName,
                      currBatch);
            dbInfo
                .setNodeCkpt(currBatch,
                             MoveDBState.BatchCheckpoint.START_SERVICE_SUCCESS);
          }

          dbInfoStrList.add(dbInfo.toString());
        }

        Trace.out("START SVC: updating DB info in repos ...");
        // update db info in repository
        setParameter(InternalParameter.DB_NAMES.toString(),
                     Utils.strListToList2(dbInfoStrList));
        modifyMoveDBState();
        removeParameter(InternalParameter.DB_NAMES.toString());

        Trace.out("START SVC: finished updating DB info in repos ...");

        if (!racDBs.isEmpty() &&
            (m_isGIMove || !state.isNonrolling()) &&
            (!errMap.isEmpty() ||
              !isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.START_SERVICE_SUCCESS,
                                   currBatch)))
        {
          if (!errMap.isEmpty())
          {
            Trace.out("STOP SVC: throwing CompositeOperationException to identify specific failures");
            CompositeOperationException compErr =
                        new CompositeOperationException(errMap);
            // per-database errors only for a forward move.
            if (!state.isRevert() && !isPartialDBRevert)
            {
              throw compErr;
            }
            // otherwise report a plain OperationException
            else
            {
              throw new OperationException(compErr.getMessage());
            }
          }
        }
        else
        {
          Trace.out("completed starting services for all DBs");
          // mark this step as done for the batch
          updateBatchCheckpoint(MoveDBState.BatchCheckpoint.START_SERVICE_SUCCESS);
        }
      }
  }

  /**
   * Captures the nodes each DB of the batch is running on and stores them as the initial DB state.
   * It then marks the DBs with GET_DB_STATUS_SUCCESS. For a GI move from 12.2 or later the status
   * comes from the source GI home; otherwise it comes from each destination home.
   */
  private void saveDBStatus(List<String> currBatch, RemoteUserInfo uInfo)
      throws CompositeOperationException, OperationException {

    MoveDBStateInfo state = null;
    try {
      state = getMoveDBStateInfo();
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    boolean isPartialDBRevert = state.isPartialDBRevert();

    List<String> dbNames = getDBsToMove();
    List<String> dbsToMove =
        getDBsForTask(MoveDBState.BatchCheckpoint.MODIFY_DB_HOME_SUCCESS, currBatch);
    List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();

    Map<String, String> dbSrcDestHomesMap = getDBHomesMap();
    Map<String, List<String>> dbsMap = getDBsMap();
    Map<String, WCInfo> dbWCInfosMap = getWCInfos();

    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    List<String> failedDBs = new ArrayList<String>();
    Map<String, String> dbStateMap = new HashMap<String, String>();

    // This step runs only if the batch already reached MODIFY_DB_HOME_SUCCESS or some DBs of this
    // batch did.
    if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.MODIFY_DB_HOME_SUCCESS
        || !dbsToMove.isEmpty()) {

      // retrieve db status
      if (m_isGIMove && !Version.isPre122(m_pwcInfo.getVersionObject()) && !state.isRevert()
          && !isPartialDBRevert) {
        // Only for move GI.
        String srcGIHome = state.getSourceOracleHome();
        // The first part of the client ID is used as the OS user.
        String crsUser = ServerCommon.splitClientID(m_pwcInfo.getUserName())[0];
        Trace.out("retrieving current status of databases on cluster with CRS home %s ...",
            srcGIHome);
        writeMessage(MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGp)
            .getMessage(PrGpMsgID.GET_DB_STATUS_MOVEGI, false));
        try {
          RHPHELPERUtil rhphelper = null;
          if (uInfo != null) {
            rhphelper = new RHPHELPERUtil(srcGIHome, uInfo, crsUser, true, false,
                m_pwcInfo.getVersionObject());
          } else {
            rhphelper = new RHPHELPERUtil(srcGIHome, true, m_pwcInfo.getVersionObject());
          }

          // Node status is asked for through the first node of the batch, so currBatch must not be
          // empty.
          Map<String, List<String>> statusMap = rhphelper.getRunningNodes(currBatch.get(0));
          for (String db : statusMap.keySet()) {

            Trace.out("status of database %s ...", db);
            List<String> dbNodes = statusMap.get(db);
            // DBs with no running nodes get no entry in dbStateMap.
            if (dbNodes == null || dbNodes.isEmpty()) {
              continue;
            }
            Trace.out("database %s is running on nodes: %s", new Object[] {db, dbNodes.toString()});

            dbStateMap.put(db, Utils.strListToList2(dbNodes));
          }

        } catch (InvalidArgsException | CmdToolUtilException e) {
          Trace.out("failed to retrieve retrieve DB status due to %s : %s",
              new Object[] {e.getClass().getName(), e.getMessage()});
          throw new OperationException(e);
        }

      } else if (!state.isRevert() && !isPartialDBRevert && !dbNames.isEmpty()) {

        Trace.out("retrieving current status of databases ...");

        for (String dbDestHome : dbsMap.keySet()) {
          // The list is copied so that retainAll below does not change the list held in dbsMap.
          List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));
          if (dbList == null || dbList.isEmpty()) {
            Trace.out("DB STATUS: db list cannot be null or empty ...");
            throw new OperationException(m_msgBndl.getMessage("1069", true,
                new Object[] {"MOVE_GET_DB_STATUS-NULL_DBNAMES"}));
          }

          // retain only those that are to move on this session
          dbList.retainAll(dbsToMove);

          WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
          if (dbDestWCInfo == null) {
            Trace.out("DB STATUS: WCInfo object cannot be null ...");
            throw new OperationException(m_msgBndl.getMessage("1069", true,
                new Object[] {"MOVE_GET_DB_STATUS-NULL_WCINFO"}));
          }

          String dbSrcHome = dbSrcDestHomesMap.get(dbDestHome);
          if (dbSrcHome == null || dbSrcHome.trim().isEmpty()) {
            Trace.out("DB STATUS: DB source home path cannot be null ...");
            throw new OperationException(m_msgBndl.getMessage("1069", true,
                new Object[] {"MOVE_GET_DB_STATUS-NULL_DBSRCHOME"}));
          }

          // The DB owner is the user part of the destination working copy's client ID.
          String dbOwner = ServerCommon.splitClientID(dbDestWCInfo.getUserName())[0];

          Version dbVersion = dbDestWCInfo.getVersionObject();

          // move db status retrieval phase

          if (!dbList.isEmpty()) {

            writeMessage(m_msgBndl.getMessage("1742", false,
                new Object[] {Utils.strListToList2(dbList)}));

            DBParallelOp dbOp = null;
            if (uInfo == null) {
              dbOp = new DBParallelOp(dbDestHome, dbList, dbOwner, dbVersion);
            } else {
              dbOp = new DBParallelOp(dbDestHome, dbList, dbOwner, dbVersion, currBatch.get(0),
                  uInfo);
            }

            Map<String, Object> statusMap = dbOp.getDatabaseStatus();
            for (String db : dbList) {
              // Each status value is either the list of running nodes or the Exception raised for
              // that DB.
              Object val = statusMap.get(db);
              if (val instanceof List) {
                Trace.out("getting status of database %s ...", db);
                List<String> dbNodes = (List) val;
                if (dbNodes == null || dbNodes.isEmpty()) {
                  continue;
                }
                Trace.out("database %s is running on nodes: %s",
                    new Object[] {db, dbNodes.toString()});
                dbStateMap.put(db, Utils.strListToList2(dbNodes));
              } else {
                Trace.out("attempt to get status failed for database %s", db);
                errMap.put(db, (Exception) val);
              }
            }
          }
        }
      }
      Trace.out("done retrieving status of databases : %s", dbStateMap.toString());

      if (!dbStateMap.isEmpty()) {
        /** storing db state in repository **/
        Trace.out("storing database status in repos ...");
        // modifyMoveDBState takes the state from this parameter. The parameter is removed right
        // after so the later modifyMoveDBState call below does not store it again.
        setParameter(InternalParameter.MOVE_DB_INIT_STATE.toString(), map2String(dbStateMap));
        modifyMoveDBState();
        // This happens only when at least one DB had running nodes.
        removeParameter(InternalParameter.MOVE_DB_INIT_STATE.toString());
        Trace.out("done storing database status in repos");
      }

      // update db checkpoint : set to GET_DB_STATUS_SUCCESS for all dbs on
      // this batch

      List<String> dbInfoStrList = new ArrayList<String>();
      // Every DBInfo is re-serialized, changed or not, because the whole list is written back as
      // DB_NAMES.
      for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
        String dbName = dbInfo.getDBName();
        if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName) && !failedDBs.contains(dbName)) {
          Trace.out("DB STATUS: success for DB %s on batch %s", new Object[] {dbName, currBatch});
          dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.GET_DB_STATUS_SUCCESS);
        }
        dbInfoStrList.add(dbInfo.toString());
      }
      Trace.out("DB STATUS: updating DB info in repos ...");
      setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
      modifyMoveDBState();
      removeParameter(InternalParameter.DB_NAMES.toString());
      Trace.out("DB STATUS: finished updating DB info in repos ...");

      /** updating batch checkpoint in repository **/
      if (!state.isRevert() && (!errMap.isEmpty()
          || !isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.GET_DB_STATUS_SUCCESS, currBatch))) {
        if (!errMap.isEmpty()) {
          Trace.out("DB STATUS: throwing CompositeOperationException to identify specific failures");
          CompositeOperationException compErr = new CompositeOperationException(errMap);
          if (state.isRevert() || isPartialDBRevert) {
            throw new OperationException(compErr.getMessage());
          }

          throw compErr;
        }
      } else {
        Trace.out("DB status was successfully retrieved for all DBs ...");
        updateBatchCheckpoint(MoveDBState.BatchCheckpoint.GET_DB_STATUS_SUCCESS);
      }
    }
  }

  /**
   * Relocates the not yet patched RAC One Node DBs of the batch according to a plan. Relocated DBs
   * are marked relocated and their stored state is updated. Returns the RON DBs that were not in
   * any relocation plan.
   */
  private List<String> relocateRACOneDBs(List<String> currBatch, List<String> ronDBs,
      RemoteUserInfo uInfo) throws CompositeOperationException, OperationException {

    List<String> nonRelocatableRONDBs = new ArrayList<String>();

    MoveDBStateInfo state = null;
    try {
      state = getMoveDBStateInfo();
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    boolean isPartialDBRevert = state.isPartialDBRevert();

    getDBsToMove();
    List<String> dbsToMove =
        getDBsForTask(MoveDBState.BatchCheckpoint.GET_SERVICE_STATUS_SUCCESS, currBatch);
    List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();

    getDBHomesMap();
    Map<String, List<String>> dbsMap = getDBsMap();
    Map<String, WCInfo> dbWCInfosMap = getWCInfos();

    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    List<String> failedDBs = new ArrayList<String>();

    List<String> ronsToRelocate = new ArrayList<String>();

    // Unlike saveDBStatus, this step also runs on a partial DB revert even when no DB is at the
    // prior checkpoint.
    if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.GET_SERVICE_STATUS_SUCCESS
        || !dbsToMove.isEmpty() || isPartialDBRevert) {
      Map<String, String> relocatePlan = new HashMap<String, String>();
      Map<String, List<String>> dbStatus = state.getInitalDBState();
      // RAC One Node database relocation
      if (!ronDBs.isEmpty() && !state.isNonrolling()) {
        for (String dbDestHome : dbsMap.keySet()) {
          List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));
          if (dbList == null || dbList.isEmpty()) {
            Trace.out("RELOCATE RON DB: db list cannot be null or empty ...");
            throw new OperationException(m_msgBndl.getMessage("1069", true,
                new Object[] {"MOVE_DB_RELOCATE_RONDB-NULL_DBNAMES"}));
          }

          // retain only those that are to move on this session
          if (!dbsToMove.isEmpty()) {
            // An empty dbsToMove leaves the home's full DB list in place, so for example on a
            // partial revert all DBs are considered.
            dbList.retainAll(dbsToMove);
          }

          // retain only RON dbs
          dbList.retainAll(ronDBs);

          WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
          if (dbDestWCInfo == null) {
            Trace.out("RELOCATE RON DB: WCInfo object cannot be null ...");
            throw new OperationException(m_msgBndl.getMessage("1069", true,
                new Object[] {"MOVE_DB_RELOCATE_RONDB-NULL_WCINFO"}));
          }

          String dbOwner = ServerCommon.splitClientID(dbDestWCInfo.getUserName())[0];

          Version dbVersion = dbDestWCInfo.getVersionObject();

          // skip DBs that are already patched or relocated
          for (MoveDBStateInfo.DBInfo dbinfo : dbInfos) {

            // Only DBs that are neither patched nor relocated remain candidates.
            if (!dbinfo.isPatched() && !dbinfo.isRelocated()) {
              continue;
            }
            dbList.remove(dbinfo.getDBName());

          }

          Trace.out("RELOCATE RON DB: DBs that have not been patched : %s", new Object[] {dbList});

          // stagger
          int stagger = Integer.MAX_VALUE;
          String staggerArg = this.getArgValue(GridHomeOption.STAGGER.toString());
          if (staggerArg != null && !staggerArg.trim().isEmpty()) {
            stagger = Integer.parseInt(staggerArg);
          }
          if (!dbList.isEmpty()) {
            // Treat as non-relocatable by default; DBs in the relocation plan
            // are removed from this list below.
            nonRelocatableRONDBs.addAll(dbList);
          }
          /******************* move RON db relocation phase ************************/
          if (m_isGIMove || !state.isNonrolling()) {
            // dont relocate RON database for nonrolling
            Trace.out("relocating RAC One Node databases from current batch ...");
            relocatePlan = getPlan4RONRelocation(dbList, dbStatus, currBatch, uInfo);
          }

          if (!relocatePlan.isEmpty()) {
            List<String> rons2Relocate = new ArrayList<String>(relocatePlan.keySet());
            // DBs in the plan leave the non-relocatable list before the relocation runs, so they
            // stay out of it even if their relocation fails.
            nonRelocatableRONDBs.removeAll(rons2Relocate);
            Trace.out("RELOCATE RON DB: relocating RON DBs %s ...", rons2Relocate.toString());
            writeMessage(m_msgBndl.getMessage("2113", false,
                new Object[] {Utils.strListToList2(rons2Relocate)}));

            try {
              if (uInfo == null) {
                Trace.out("relocating RON DBs on local cluster ...");
                RACOneNodeRelocateOpImpl ronRelocateOp = new RACOneNodeRelocateOpImpl(
                    m_ghOpCommonImpl, this.m_msgBndl, parametersToString(), argumentsToString());
                ronRelocateOp.relocate(dbDestHome, dbOwner, dbVersion, relocatePlan, stagger);
              } else {
                Trace.out("relocating RON DBs on non-RHPC cluster ...");
                RACOneNodeRelocateOpImpl ronRelocateOp = new RACOneNodeRelocateOpImpl(uInfo,
                    m_ghOpCommonImpl, this.m_msgBndl, parametersToString(), argumentsToString());
                ronRelocateOp.relocate(dbDestHome, dbOwner, dbVersion, relocatePlan, stagger);
              }

              Trace.out("done relocating RON DBs %s", rons2Relocate.toString());
              ronsToRelocate.addAll(rons2Relocate);

            } catch (CompositeOperationException ronerr) {
              /* Record the relocations that failed */
              for (Object id : ronerr.getOperationIdentifier()) {

                try {
                  String failedDB = (String) id;
                  Exception dbErr = ronerr.getException(failedDB);
                  Trace.out("RELOCATE RON: DB %s failed due to : %s",
                      new Object[] {failedDB, dbErr.getMessage()});
                  errMap.put(failedDB, ronerr.getException(failedDB));
                  failedDBs.add(failedDB);
                } catch (NoSuchIdentifierException e) {
                  // ignore
                }

              }
            }
            Trace.out("RELOCATE RON DB: completed DBs %s on batch %s",
                new Object[] {dbList.toString(), currBatch.toString()});
          }

        }
      }

      // update db checkpoint : set to RELOCATE_RONDB_SUCCESS for all dbs on
      // this batch
      // update state of RON dbs if relocated
      List<String> dbInfoStrList = new ArrayList<String>();
      for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
        String dbName = dbInfo.getDBName();
        if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName) && !failedDBs.contains(dbName)) {
          Trace.out("RELOCATE RON DB: success for DB %s on batch %s",
              new Object[] {dbName, currBatch});
          dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.RELOCATE_RONDB_SUCCESS);
          if (ronsToRelocate.contains(dbName)) {
            dbInfo.setIsRelocated();
            // The DB's recorded state becomes a one-element list holding its plan value. For
            // example, the plan {db1 -> n2} turns db1's entry into [n2].
            dbStatus.put(dbName, Arrays.asList(relocatePlan.get(dbName)));
          }
        }
        dbInfoStrList.add(dbInfo.toString());
      }

      if (!ronsToRelocate.isEmpty() && !state.isKeepPlacement()) {
        Trace.out("RELOCATE RON DB: updating database status in repos ... new DB status : %s",
            dbStatus.toString());

        /** storing db state in repository **/
        Map<String, String> dbStateMap = new HashMap<String, String>();
        for (String dbName : dbStatus.keySet()) {
          dbStateMap.put(dbName, Utils.strListToList2(dbStatus.get(dbName)));
        }

        // Set before the DB_NAMES update so that one modifyMoveDBState call stores both. It is
        // skipped when placement is kept, so the recorded initial state stays as it was.
        setParameter(InternalParameter.MOVE_DB_INIT_STATE.toString(), map2String(dbStateMap));
      }

      Trace.out("RELOCATE RON DB: updating DB info in repos ...");
      setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
      modifyMoveDBState();
      removeParameter(InternalParameter.DB_NAMES.toString());
      Trace.out("RELOCATE RON DB: finished updating DB info in repos ...");

      if (!ronsToRelocate.isEmpty() && !state.isKeepPlacement()) {
        Trace.out("RELOCATE RON DB: done updating database status in repos");

        removeParameter(InternalParameter.MOVE_DB_INIT_STATE.toString());

      }

      /** updating batch checkpoint in repository **/
      if (errMap.isEmpty()
          && isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.RELOCATE_RONDB_SUCCESS, currBatch)) {
        Trace.out("updating BatchCheckpoint to RELOCATE_RONDB_SUCCESS ...");
        updateBatchCheckpoint(MoveDBState.BatchCheckpoint.RELOCATE_RONDB_SUCCESS);
      } else if (!errMap.isEmpty()) {
        // throw the composite error map
        Trace.out(
            "RON DB relocation: throwing CompositeOperationException to identify specific failures");
        CompositeOperationException compErr = new CompositeOperationException(errMap);
        // On a revert the per-DB failures are flattened into one OperationException carrying only
        // the composite message.
        if (state.isRevert() || isPartialDBRevert) {
          throw new OperationException(compErr.getMessage());
        }
        throw compErr;
      }

    }
    // This list holds only DBs left out of a relocation plan. DBs whose relocation failed are
    // reported through the thrown exception instead.
    return nonRelocatableRONDBs;
  }

    /**
     * Stops the DB instances of the current batch, either through the GI home or per DB home in
     * stagger-sized groups. It then saves STOP_DB_SUCCESS per DB and, when all succeeded, for the
     * batch. isSkipTask4GIRevert turns off only the GI-home path.
     */
    private void stopDBInstances(List<String> currBatch, List<String> racDBs, RemoteUserInfo uInfo, boolean isSkipTask4GIRevert)
            throws CompositeOperationException, OperationException {

        MoveDBStateInfo state = null;

        try {
            // retrieve state info (includes DB info)
            state = getMoveDBStateInfo();
        }
        catch (EntityNotExistsException e) {
            Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
            throw new OperationException(e);
        }

        boolean isPartialDBRevert = state.isPartialDBRevert();

        // retrieve the list of DBs to move
        getDBsToMove();

        // retrieve any DBs still requiring processing 
        List<String> dbsToMove = getDBsForTask(
            MoveDBState.BatchCheckpoint.STOP_SERVICE_SUCCESS, currBatch);
        
        // retrieve the stored DB info from the restartable state
        List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
        
        // retrieve the actual DB homes
        getDBHomesMap();

        // retrieve the mapping of homes to DBs
        Map<String, List<String>> dbsMap = getDBsMap();

        // retrieve the map of DB home to WCInfo objects
        Map<String, WCInfo> dbWCInfosMap = getWCInfos();

        // this is a generic map of object to the corresponding Exception
        // used by the CompositeOperationException object thrown
        // to correctly identify the DBs which failed to stop
        Map<Object, Exception> errMap = new HashMap<Object, Exception>();

        // DBs which failed to stop on this batch
        List<String> failedDBs = new ArrayList<String>();

        // MAX_VALUE puts every DB of a home into one group. With stagger 2 and five DBs, the
        // groups are 2, 2 and 1. A non-numeric value makes parseInt throw NumberFormatException
        // out of this method.
        int stagger = Integer.MAX_VALUE;

        // get the stagger argument
        String staggerArg = getArgValue(GridHomeOption.STAGGER.toString());
        if (staggerArg != null && !staggerArg.trim().isEmpty()) {
            stagger = Integer.parseInt(staggerArg);
        }

        String stopOptionStr = state.getStopOption();

        StopOptions stopOption = null;

        // Empty or NOT_SPECIFIED leaves stopOption null, and null is passed to the stop calls as
        // is.
        if (stopOptionStr != null && !stopOptionStr.trim().isEmpty()
            && !stopOptionStr.equals("NOT_SPECIFIED")) {

            Trace.out("retrieving StopOptions enum for %s", stopOptionStr);
            try {
                // retrieve the StopOptions member
                stopOption = StopOptions.getEnumMember(stopOptionStr);
            }
            catch (DatabaseException stopoptsErr) {
                throw new OperationException(stopoptsErr);
            }
        }

        // The stop runs only when the batch stands at STOP_SERVICE_SUCCESS, when DBs are still
        // pending, or on a partial DB revert. Otherwise the method returns without touching any
        // checkpoint.
        if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.STOP_SERVICE_SUCCESS 
            || !dbsToMove.isEmpty() || isPartialDBRevert) {
        
            // With TGIP set the GI-home path is skipped, so a GI move falls through to the
            // per-home stop.
            boolean isTGIP = getArgValue(GridHomeOption.TGIP.toString()) != null;

            // for a GI move, stop the DB instances through the GI home

            if (m_isGIMove && !isSkipTask4GIRevert && !isTGIP && !Version.isPre122(m_pwcInfo.getVersionObject())) {

                // for 12.2+, the DB instances on the current batch
                // need to be stopped for a GI move

                String giHome = m_pwcInfo.getHomePath();
                String crsUser = m_serverCommon.splitClientID(m_pwcInfo.getUserName())[0];

                Trace.out("stopping DB instances using CRS home %s ...", giHome);

                // write to stdout for feedback !

                writeMessage(MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGp).
                    getMessage(PrGpMsgID.STOPPING_DB_INSTS_MOVEGI, false));

                try {

                    RHPHELPERUtil rhphelper = null;

                    if (uInfo != null) {
                        rhphelper = new RHPHELPERUtil(giHome, uInfo, crsUser, true, false,
                                                      m_pwcInfo.getVersionObject());
                    }
                    else {
                        rhphelper = new RHPHELPERUtil(giHome, true, m_pwcInfo.getVersionObject());
                    }

                    // A failure here aborts at once. errMap gets nothing, and no DB or batch
                    // checkpoint is written.
                    rhphelper.stopDatabases(currBatch, stopOption);
                }
                catch (InvalidArgsException | CmdToolUtilException e) {
                    Trace.out("failed to stop DB instances due to %s : %s", new Object[]{e.getClass().getName(),
                        ((ManageableEntityException) e).getMessage()});
                    throw new OperationException(e);
                }
            }
            // for a GI move or a rolling DB move of RAC DBs
            //-----------------------------------------------

            // note: if no DBs to stop, DBsMap will be empty
            // so nothing to do on this batch
            // note the use of dbsMap as opposed to just db homes list
            else if (!racDBs.isEmpty() && (m_isGIMove || !state.isNonrolling())) {
                
                // for non-GI moves, use DBWC to stop DBs only if this is not a non-rolling op

                Trace.out("stopping databases on current batch ...");

                String crsHome = null;
                String crsUser = null;

                try {
                    if (uInfo == null) {
                        // Without remote user info the local CRS home is used and crsUser stays
                        // null. Otherwise the first batch node gives the CRS home, and the owner
                        // of its bin/oracle becomes crsUser. An empty batch makes get(0) throw.
                        crsHome = new ClusterwareInfo().getCRSHome(new Version());
                    }
                    else {
                        RemoteFactory remoteFactory = RemoteFactory.getInstance();
                        crsHome = remoteFactory.getCRSHomeOfRemoteCluster(currBatch.get(0), uInfo,
                                                                          true);
                        crsUser = remoteFactory.getFileOwner(crsHome + "/bin/oracle",
                                                             currBatch.get(0), uInfo);
                    }
                }
                catch (InstallException | InvalidArgsException | ExecException e) {
                    Trace.out("failed to determine CRS home due to %s : %s",
                        new Object[]{e.getClass().getName(), ((ManageableEntityException) e).getMessage()});
                    throw new OperationException(e);
                }

                for (String dbDestHome : dbsMap.keySet()) {

                    // The list is copied so the retainAll calls below leave the list in dbsMap
                    // unchanged.
                    List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));

                    // A home with no DBs aborts the batch even if DBs of earlier homes were
                    // already stopped. No checkpoint is then written.
                    if (dbList == null || dbList.isEmpty()) {

                        Trace.out("STOP DBS: db list cannot be null or empty ...");
                        throw new OperationException(m_msgBndl.getMessage(
                            "1069", true, new Object[]{"MOVE_DB_STOP_DBS-NULL_DBNAMES"}));
                    }

                    // An empty dbsToMove applies no filter, so every DB of the home is kept.
                    if (!dbsToMove.isEmpty()) {
                        // retain only current batch DBs for stop
                        dbList.retainAll(dbsToMove);
                    }

                    // retain only DBs corresponding to the current DBType
                    dbList.retainAll(racDBs);

                    Trace.out("stopping databases: %s ...", dbList.toString());

                    // retrieve matching DB version map entry
                    WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);

                    if (dbDestWCInfo == null) {
                        Trace.out("STOP DBS: WCInfo object cannot be null ...");
                        throw new OperationException(m_msgBndl.getMessage(
                            "1069", true, new Object[]{"MOVE_DB_STOP_DBS-NULL_WCINFO"}));
                    }

                    String dbOwner = m_serverCommon.splitClientID(
                        dbDestWCInfo.getUserName())[0];

                    Version dbVersion = dbDestWCInfo.getVersionObject();

                    while (!dbList.isEmpty()) {

                        List<String> dbs2Stop = new ArrayList<String>();

                        // Takes up to stagger DBs off the front of dbList. The break ends the
                        // group early when the list runs out.
                        for (int i = 0; i < stagger; i++) {
                            String db2Stop = dbList.remove(0);
                            dbs2Stop.add(db2Stop);
                            if (dbList.isEmpty()) {
                                break;
                            }
                        }

                        // for a move operation, use dbwc api to stop DBs

                        writeMessage(m_msgBndl.getMessage("1747", false,
                            new Object[]{Utils.strListToList2(dbs2Stop)}));

                        DBParallelOp dbOp = null;

                        if (uInfo == null) {
                            dbOp = new DBParallelOp(dbDestHome, dbs2Stop, dbOwner, dbVersion);
                        }
                        else {
                            dbOp = new DBParallelOp(dbDestHome, dbs2Stop, dbOwner, dbVersion,
                                                    currBatch.get(0), uInfo);
                        }

                        try {
                            // The non-rolling flag is always false inside this branch, since the
                            // branch runs only for a GI move or a rolling move.
                            dbOp.stopInstances(currBatch, stopOption,
                                               (!m_isGIMove && state.isNonrolling()),
                                               m_pwcInfo.getSiteVersion(), crsHome, crsUser);
                        }
                        // a failed DB stop is recorded and reported after all DBs were processed
                        catch (CompositeOperationException stoperr) {
                            // Failures are collected and the remaining groups still run. They are
                            // thrown together only after the checkpoints are saved.
                            for (Object id : stoperr.getOperationIdentifier()) {

                                try {
                                    String failedDB = (String) id;

                                    Exception dbErr = stoperr.getException(failedDB);

                                    Trace.out("DB STOP: DB %s failed due to : %s", new Object[]{failedDB, 
                                      dbErr.getMessage()});

                                    // for the failure map, add the actual exception
                                    errMap.put(failedDB, stoperr.getException(failedDB));
                                    failedDBs.add(failedDB);
                                }
                                catch (NoSuchIdentifierException e) {
                                    /* ignored, not supposed to happen */
                                }
                            }
                        }

                        Trace.out("DB STOP: completed DBs %s on batch %s", new Object[]{dbs2Stop.toString(),
                            currBatch.toString()});
                    }
                }
            }

            // insert checkpoints into repository

            List<String> dbInfoStrList = new ArrayList<String>();

            // update DB info for success stop
            for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
                // Every DB info is written back, changed or not, so the saved list stays complete.
                // A DB in dbsToMove that was filtered out of the stop, or went through the GI-home
                // path, still gets STOP_DB_SUCCESS here unless it is in failedDBs.
                String dbName = dbInfo.getDBName();
                // write checkpoint only for DBs to be moved which did not fail
                if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName) 
                    && !failedDBs.contains(dbName)) {
                    Trace.out("DB STOP: success for DB %s on batch %s", new Object[]{dbName, currBatch});
                    dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.STOP_DB_SUCCESS);
                }
                dbInfoStrList.add(dbInfo.toString());
            }

            // save the updated DB info values
            Trace.out("DB STOP: updating DB info in repos ...");
            // DB_NAMES is present only for the modifyMoveDBState call. It is set before that call
            // and removed after it, so these three calls must keep this order.
            setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
            modifyMoveDBState();
            removeParameter(InternalParameter.DB_NAMES.toString());

            Trace.out("DB STOP: finished updating DB info in repos ...");

            // the DB checkpoints are only checked when RAC DBs were stopped
            // on this batch by a GI move or a rolling DB move

            if (racDBs.isEmpty()
                || (!m_isGIMove && state.isNonrolling())
                || errMap.isEmpty()
                && isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.STOP_DB_SUCCESS, currBatch)) {

                // && binds tighter than ||, so this reads: no RAC DBs, or a non-GI non-rolling
                // move, or (no failures and every DB at STOP_DB_SUCCESS on this batch). If nothing
                // failed but some DB still lacks that checkpoint, neither branch runs: nothing is
                // thrown and the batch checkpoint is left as it was.
                Trace.out("successfully stopped all instances ...");

                // update the batch stop checkpoint
                updateBatchCheckpoint(MoveDBState.BatchCheckpoint.STOP_DB_SUCCESS);
            }

            // throw CompositeOperationException only if at least one DB
            // stop failed

            else if (!errMap.isEmpty()) {

                // Only the per-home path fills errMap, after every stagger group of every home was
                // tried.
                Trace.out("DB STOP: throwing CompositeOperationException to identify specific failures");
                CompositeOperationException compErr = new CompositeOperationException(errMap);

                // On a revert only the combined message is thrown and the per-DB identifiers are
                // lost. Otherwise the composite exception goes out, so callers can tell which DBs
                // failed.
                if (state.isRevert() || isPartialDBRevert) {
                    throw new OperationException(compErr.getMessage());
                }
                else {
                    throw compErr;
                }
            }
           
        }
    }

    /**
     * Restarts only the DBs that had an instance on a batch node at the start, through the GI home
     * or per DB home in stagger-sized groups. It saves START_DB_SUCCESS per DB and per batch, and
     * handles failures as stopDBInstances does.
     */
    private void startDBInstances(List<String> currBatch, List<String> racDBs, boolean isSrcWCLPM, RemoteUserInfo uInfo)
            throws CompositeOperationException, OperationException {

        // keep only the short host names of the batch nodes
        List<String> currBatchNodes = new ArrayList<String>();
        for (String batchNode : currBatch) {
            // Only the part before the first dot is kept, so host1.a.b becomes host1. initDBStatus
            // node lists are matched against this short form.
            currBatchNodes.add(batchNode.split("\\.")[0]);
        }

        MoveDBStateInfo state = null;

        try {
            // retrieve state info (includes DB info)
            state = getMoveDBStateInfo();
        }
        catch (EntityNotExistsException e) {
            Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
            throw new OperationException(e);
        }

        boolean isPartialDBRevert = state.isPartialDBRevert();

        // retrieve the list of DBs to move
        getDBsToMove();

        // retrieve any DBs still requiring processing  
        List<String> dbsToMove = getDBsForTask(
            MoveDBState.BatchCheckpoint.STOP_DB_SUCCESS, currBatch);
        
        // retrieve the stored DB info from the restartable state
        List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();

        // retrieve the initial status of the databases from saved restart state info
        Map<String, List<String>> initDBStatus = state.getInitalDBState();

        Trace.out("initial database status : %s", initDBStatus.toString());

        // retrieve the actual DB homes
        getDBHomesMap();

        // retrieve the mapping of homes to DBs
        Map<String, List<String>> dbsMap = getDBsMap();

        // retrieve the map of DB home to WCInfo objects
        Map<String, WCInfo> dbWCInfosMap = getWCInfos();

        // this is a generic map of object to the corresponding Exception
        // used by the CompositeOperationException object thrown
        // to correctly identify the DBs which failed to start
        Map<Object, Exception> errMap = new HashMap<Object, Exception>();

        // DBs which failed to start on this batch
        List<String> failedDBs = new ArrayList<String>();

        // Same stagger rule as for the stop: MAX_VALUE unless the argument is given.
        int stagger = Integer.MAX_VALUE;

        // get the stagger argument
        String staggerArg = getArgValue(GridHomeOption.STAGGER.toString());
        if (staggerArg != null && !staggerArg.trim().isEmpty()) {
            stagger = Integer.parseInt(staggerArg);
        }
        
        // Apart from a partial revert, a GI move enters only at GI_POSTPATCH_SUCCESS or one of the
        // DB_HOME_OLFS checkpoints. A DB move also enters whenever DBs are still pending.
        if ((state.getBatchCkpt() == MoveDBState.BatchCheckpoint.GI_POSTPATCH_SUCCESS 
             || state.getBatchCkpt() == MoveDBState.BatchCheckpoint.DB_HOME_OLFS_UNMOUNT
             || state.getBatchCkpt() == MoveDBState.BatchCheckpoint.DB_HOME_OLFS_MOUNT
             || state.getBatchCkpt() == MoveDBState.BatchCheckpoint.DB_HOME_OLFS_CLONE
             || (!m_isGIMove && !dbsToMove.isEmpty()) || isPartialDBRevert)) {
        
            boolean isTGIP = getArgValue(GridHomeOption.TGIP.toString()) != null;

            // for a GI move, start the DB instances through the GI home

            if (m_isGIMove && !isTGIP && !Version.isPre122(m_pwcInfo.getVersionObject())) {

                // for 12.2+, the DBs which initially ran on the current batch
                // need to be started for a GI move

                String giHome = m_pwcInfo.getHomePath();
                String crsUser = m_serverCommon.splitClientID(m_pwcInfo.getUserName())[0];

                Trace.out("starting DB instances using CRS home %s ...", giHome);

                // retrieve all DBs which had at least one instance on the current batch

                List<String> dbs2Start = new ArrayList<String>();

                for (String dbName : initDBStatus.keySet()) {

                    // retrieve DB nodes where this DB is running
                    List<String> dbNodes = new ArrayList<String>(initDBStatus.get(dbName));

                    // if current batch has instances of this DB, add to list of DBs to restart
                    if (dbNodes.removeAll(currBatchNodes)) {
                        // removeAll on the copy returns true when at least one of the DB's initial
                        // nodes is in the batch. The stored status itself is not changed.
                        Trace.out("database %s was previously running on current batch", dbName);
                        dbs2Start.add(dbName);
                    }
                }

                // If no DB ran on this batch, nothing is started, but the checkpoints below are
                // still written.
                if (!dbs2Start.isEmpty()) {

                    Trace.out("starting instances of DBs %s ...", dbs2Start.toString());

                    // write to stdout for feedback !

                    writeMessage(m_msgBndl.getMessage("1748", false,
                        new Object[]{Utils.strListToList2(dbs2Start)}));

                    try {

                        RHPHELPERUtil rhphelper = null;

                        if (uInfo != null) {
                            rhphelper = new RHPHELPERUtil(giHome, uInfo, crsUser, true, false,
                                                          m_pwcInfo.getVersionObject());
                        }
                        else {
                            rhphelper = new RHPHELPERUtil(giHome, true, m_pwcInfo.getVersionObject());
                        }

                        rhphelper.startDatabases(dbs2Start, currBatch);
                    }
                    catch (InvalidArgsException | CmdToolUtilException e) {
                        Trace.out("failed to start DB instances due to %s : %s",
                            new Object[]{e.getClass().getName(), ((ManageableEntityException) e).getMessage()});
                        throw new OperationException(e);
                    }
                }
            }
            // for a GI move or a rolling DB move of RAC DBs
            // ---------------------------------------------

            // note: if no DBs to start, DBsMap will be empty
            // so nothing to do on this batch
            // note the use of dbsMap as opposed to just db homes list

            else if (!racDBs.isEmpty() && (m_isGIMove || !state.isNonrolling())) {
                
                // for non-GI moves, use DBWC to start DBs only if this is not a non-rolling op

                Trace.out("starting databases on current batch ...");

                String crsHome = null;
                String crsUser = null;

                try {
                    // CRS home and user are found the same way as for the stop, from the first
                    // batch node when remote.
                    if (uInfo == null) {
                        crsHome = new ClusterwareInfo().getCRSHome(new Version());
                    }
                    else {
                        RemoteFactory remoteFactory = RemoteFactory.getInstance();
                        crsHome = remoteFactory.getCRSHomeOfRemoteCluster(currBatch.get(0), uInfo,
                                                                          true);
                        crsUser = remoteFactory.getFileOwner(crsHome + "/bin/oracle",
                                                             currBatch.get(0), uInfo);
                    }
                }
                catch (InstallException | InvalidArgsException | ExecException e) {
                    Trace.out("failed to determine CRS home due to %s : %s",
                        new Object[]{e.getClass().getName(), ((ManageableEntityException) e).getMessage()});
                    throw new OperationException(e);
                }

                for (String dbDestHome : dbsMap.keySet()) {

                    // Copied so the filters below leave dbsMap unchanged.
                    List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));

                    Trace.out("starting databases: %s ...", dbList.toString());

                    if (dbList == null || dbList.isEmpty()) {

                        Trace.out("START DBS: db list cannot be null or empty ...");
                        throw new OperationException(m_msgBndl.getMessage(
                            "1069", true, new Object[]{"MOVE_DB_START_DBS-NULL_DBNAMES"}));
                    }

                    if (!dbsToMove.isEmpty()) {
                        // retain only current batch DBs for start
                        dbList.retainAll(dbsToMove);
                    }

                    // retain only DBs corresponding to the current DBType
                    dbList.retainAll(racDBs);

                    // retrieve matching WCInfo version map entry
                    WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);

                    if (dbDestWCInfo == null) {
                        Trace.out("START DBS: WCInfo object cannot be null ...");
                        throw new OperationException(m_msgBndl.getMessage(
                            "1069", true, new Object[]{"MOVE_DB_START_DBS-NULL_WCINFO"}));
                    }

                    String dbOwner = m_serverCommon.splitClientID(
                        dbDestWCInfo.getUserName())[0];

                    Version dbVersion = dbDestWCInfo.getVersionObject();

                    // set up the DB working copy for LPM
                    if (isSrcWCLPM) {
                        // Done once per home, before any of its DBs is started.
                        setupLPMDBWC(state, dbOwner, dbDestWCInfo);
                    }        

                    List<String> dbs2Start = new ArrayList<String>();
                    
                    // Only DBs of this home that had an instance on the batch at the start are
                    // restarted. DBs that were down then stay down.
                    for (String dbName : initDBStatus.keySet()) {

                        // retrieve DB nodes where this DB is running
                        List<String> dbNodes = new ArrayList<String>(initDBStatus.get(dbName));

                        // if current batch has instances of this DB, add to list of DBs to restart
                        if (dbList.contains(dbName) && dbNodes.removeAll(currBatchNodes)) {
                            Trace.out("database %s was previously running on current batch", dbName);
                            dbs2Start.add(dbName);
                        }
                    }

                    while (!dbs2Start.isEmpty()) {

                        List<String> dbSubset = new ArrayList<String>();

                        // Takes up to stagger DBs off the front. The break closes a short last
                        // group.
                        for (int i = 0; i < stagger; i++) {
                            String db2Start = dbs2Start.remove(0);
                            dbSubset.add(db2Start);
                            if (dbs2Start.isEmpty()) {
                                break;
                            }
                        }

                        // for a move operation, use dbwc api to start DBs

                        writeMessage(m_msgBndl.getMessage("1748", false,
                            new Object[]{Utils.strListToList2(dbSubset)}));

                        DBParallelOp dbOp = null;

                        if (uInfo == null) {
                            dbOp = new DBParallelOp(dbDestHome, dbSubset, dbOwner, dbVersion);
                        }
                        else {
                            dbOp = new DBParallelOp(dbDestHome, dbSubset, dbOwner, dbVersion,
                                                    currBatch.get(0), uInfo);
                        }

                        try {
                            // As in the stop path, the non-rolling flag is always false within
                            // this branch.
                            dbOp.startInstances(currBatch, (!m_isGIMove && state.isNonrolling()),
                                                m_pwcInfo.getSiteVersion(), crsHome, crsUser);
                        }
                        // a failed DB start is recorded and reported after all DBs were processed
                        catch (CompositeOperationException starterr) {
                            // Collected like the stop failures, so later groups still start.
                            for (Object id : starterr.getOperationIdentifier()) {
                                try {
                                    String failedDB = (String) id;

                                    Exception dbErr = starterr.getException(failedDB);

                                    Trace.out("DB START: DB %s failed due to : %s", new Object[]{failedDB, 
                                       dbErr.getMessage()});

                                    // for the failure map, add the actual exception
                                    errMap.put(failedDB, starterr.getException(failedDB));
                                    failedDBs.add(failedDB);
                                }
                                catch (NoSuchIdentifierException e) {
                                    /* ignored, not supposed to happen */
                                }
                            }
                        }

                        Trace.out("DB START: completed DBs %s on batch %s", new Object[]{dbSubset.toString(),
                            currBatch.toString()});
                    }
                }
            }

            // insert checkpoints into repository

            List<String> dbInfoStrList = new ArrayList<String>();

            // update DB info for success start
            for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
                String dbName = dbInfo.getDBName();
                // write checkpoint only for DBs to be moved which did not fail
                if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName)
                    && !failedDBs.contains(dbName)) {
                    // A DB in dbsToMove gets START_DB_SUCCESS even if it was not started because
                    // it had no instance on this batch at the start.
                    Trace.out("DB START: success for DB %s on batch %s", new Object[]{dbName, currBatch});
                    dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.START_DB_SUCCESS);
                }
                dbInfoStrList.add(dbInfo.toString());
            }

            // save the updated DB info values
            Trace.out("DB START: updating DB info in repos ...");
            setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
            modifyMoveDBState();
            removeParameter(InternalParameter.DB_NAMES.toString());

            Trace.out("DB START: finished updating DB info in repos ...");

            // the DB checkpoints are only checked when RAC DBs were started
            // on this batch by a GI move or a rolling DB move

            if (racDBs.isEmpty()
                || (!m_isGIMove && state.isNonrolling())
                || errMap.isEmpty()
                && isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.START_DB_SUCCESS, currBatch)) {

                // Same grouping as in stopDBInstances: with no failures but some DB short of
                // START_DB_SUCCESS, nothing is thrown and the batch checkpoint is not advanced.
                Trace.out("successfully started all instances ...");

                // update the batch start checkpoint
                updateBatchCheckpoint(MoveDBState.BatchCheckpoint.START_DB_SUCCESS);
            }

            // throw CompositeOperationException only if at least one DB
            // start failed

            else if (!errMap.isEmpty()) {

                Trace.out("DB START: throwing CompositeOperationException to identify specific failures");
                CompositeOperationException compErr = new CompositeOperationException(errMap);

                // As in stopDBInstances, a revert reduces the per-DB failures to one message.
                if (state.isRevert() || isPartialDBRevert) {
                    throw new OperationException(compErr.getMessage());
                }
                else {
                    throw compErr;
                } 
            }
           
        }
    }

    /**
     * Runs datapatch for the databases of the current batch, grouped by destination home. It
     * records per-DB progress in the move metadata and returns the DBs selected for patching. A
     * failure on one home does not stop the others.
     */
    private List<String> applySqlpatch(List<String> currBatch, RemoteUserInfo uInfo)
            throws CompositeOperationException, OperationException {
        Trace.out("current batch : %s", currBatch);
        List<String> currBatchNodes = new ArrayList<String>();
        for (String batchNode : currBatch) {
            // Nodes are compared by short name, the text before the first dot, e.g. "host1.dom"
            // becomes "host1". This matches the node lists used for partial revert.
            currBatchNodes.add(batchNode.split("\\.")[0]);
        }

        MoveDBStateInfo state = null;
        try {
            state = getMoveDBStateInfo();
        } catch (EntityNotExistsException e) {
            Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
            throw new OperationException(e);
        }
        boolean isPartialDBRevert = state.isPartialDBRevert();

        // Datapatch runs only if neither the stored move state nor the current arguments disable
        // it.
        boolean isDatapatch = !state.isNoDataPatch()
                && getArgValue(GridHomeOption.NODATAPATCH.toString()) == null;
        List<String> dbNames = getDBsToMove();
        List<String> dbsToMove = getDBsForTask(MoveDBState.BatchCheckpoint.START_SERVICE_SUCCESS,
                currBatch);
        List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
        Map<String, String> dbSrcDestHomesMap = getDBHomesMap();
        Map<String, List<String>> dbsMap = getDBsMap();
        Map<String, WCInfo> dbWCInfosMap = getWCInfos();
        Map<Object, Exception> errMap = new HashMap<Object, Exception>();

        List<String> failedDBs = new ArrayList<String>();
        List<String> dbsToPatch = new ArrayList<String>();
        // Nothing is patched or persisted unless the batch is at START_SERVICE_SUCCESS, some DB on
        // this batch is at that task, or this is a partial DB revert. Otherwise an empty list is
        // returned.
        if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.START_SERVICE_SUCCESS
                || !dbsToMove.isEmpty() || isPartialDBRevert) {
            if (!dbNames.isEmpty()) {
                Trace.out("applying sqlpatches for databases ...");

                for (String dbDestHome : dbsMap.keySet()) {
                    // The list is copied so retainAll does not shrink the list held in the DB map.
                    List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));
                    if (dbList == null || dbList.isEmpty()) {
                        Trace.out("SQLPATCH: db list cannot be null or empty ...");
                        throw new OperationException(
                                m_msgBndl.getMessage("1069", true,
                                        new Object[] { "MOVE_DB_SQLPATCH-NULL_DBNAMES" }));
                    }
                    // An empty dbsToMove means no narrowing, so all DBs of this home stay.
                    if (!dbsToMove.isEmpty()) {
                        dbList.retainAll(dbsToMove);
                    }

                    WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
                    if (dbDestWCInfo == null) {
                        Trace.out("SQLPATCH: WCInfo object cannot be null ...");
                        throw new OperationException(
                                m_msgBndl.getMessage("1069", true,
                                        new Object[] { "MOVE_DB_SQLPATCH-NULL_WCINFO" }));
                    }

                    String dbSrcHome = dbSrcDestHomesMap.get(dbDestHome);
                    if (dbSrcHome == null || dbSrcHome.trim().isEmpty()) {
                        Trace.out("SQLPATCH: DB source home path cannot be null ...");
                        throw new OperationException(
                                m_msgBndl.getMessage("1069", true,
                                        new Object[] { "MOVE_DB_SQLPATCH-NULL_SRCHOME" }));
                    }

                    String dbOwner = ServerCommon.splitClientID(dbDestWCInfo.getUserName())[0];
                    Version dbVersion = dbDestWCInfo.getVersionObject();

                    Trace.out("identifying dbs for which sqlpatch needs to be executed ...");
                    List<String> dbs2Patch = getDBs4SqlPatch(state);
                    Trace.out("dbs for which sqlpatch needs to be executed : %s",
                            dbs2Patch.toString());

                    try {
                        // The candidates are narrowed to this home's DBs. dbsToPatch accumulates
                        // across all homes and is the return value.
                        dbs2Patch.retainAll(dbList);
                        dbsToPatch.addAll(dbs2Patch);
                        if (isDatapatch && !dbs2Patch.isEmpty()) {
                            if (state.isNonrolling()) {
                                setArgument(GridHomeOption.NONROLLING.toString(), "TRUE");
                            }

                            String stopOptionStr = state.getStopOption();
                            StopOptions stopOption = null;
                            // A missing, blank or "NOT_SPECIFIED" stop option leaves stopOption
                            // null.
                            if (stopOptionStr != null && !stopOptionStr.trim().isEmpty()
                                    && !stopOptionStr.equals("NOT_SPECIFIED")) {
                                Trace.out("retrieving StopOptions enum for %s", stopOptionStr);
                                try {
                                    stopOption = StopOptions.getEnumMember(stopOptionStr);
                                } catch (DatabaseException stopoptsErr) {
                                    throw new OperationException(stopoptsErr);
                                }
                            }

                            // With remote user info, the first entry of the current batch is
                            // passed too. The batch must not be empty in that case.
                            DatapatchParallelOp parallelOp = uInfo == null
                                    ? new DatapatchParallelOp(dbSrcHome, dbDestHome, dbs2Patch,
                                            dbOwner, dbVersion, state.getInitalDBState(),
                                            state.getDBNames())
                                    : new DatapatchParallelOp(dbSrcHome, dbDestHome, dbs2Patch,
                                            dbOwner, dbVersion, currBatch.get(0), uInfo,
                                            state.getInitalDBState(), state.getDBNames());
                            parallelOp.setStopOption(stopOption);

                            if (getArgValue(GridHomeOption.SKIPPREREQ.toString()) != null) {
                                parallelOp.setSkipprereq(true);
                            }

                            if (getArgValue(GridHomeOption.PDBPARALLELPATCH.toString()) != null) {
                                parallelOp.setisPdbParallelPatch(true);
                            }

                            if (isDatapatch) {
                                parallelOp.execute();
                            }
                        }
                    } catch (CompositeOperationException patchErr) {
                        Trace.out("datapatch execution failed : %s", patchErr.getMessage());
                        for (Object id : patchErr.getOperationIdentifier()) {
                            try {
                                String failedDB = (String) id;
                                patchErr.getException(failedDB);
                                Trace.out("SQLPATCH: DB %s failed due to : %s", failedDB,
                                        patchErr.getMessage());
                                errMap.put(failedDB, patchErr.getException(failedDB));
                                failedDBs.add(failedDB);
                            } catch (NoSuchIdentifierException e) {
                            }

                        }
                    }
                }
            }

            List<String> dbInfoStrList = new ArrayList<String>();
            for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
                String dbName = dbInfo.getDBName();
                // In a partial revert, no sqlpatch checkpoint is set. A DB being reverted loses
                // this batch's nodes, and it is dropped from the stored list once none remain.
                // Every other DB is written back unchanged.
                if (isPartialDBRevert) {
                    Trace.out("Partial DB revert: updating DB info for %s in repos ...", dbName);
                    if (dbInfo.isRevert() && dbNames.contains(dbInfo.getDBName())) {
                        Trace.out("Partial DB revert: updating node list for DB %s ...", dbName);
                        dbInfo.removeNodesToRevert(currBatchNodes);
                        if (!dbInfo.getNodesToRevert().isEmpty()) {
                            dbInfoStrList.add(dbInfo.toString());
                        }
                        continue;
                    }
                    dbInfoStrList.add(dbInfo.toString());
                    continue;
                }

                // Only DBs that were at START_SERVICE_SUCCESS on this batch and did not fail get
                // the checkpoint. They are marked patched only if datapatch was selected for them.
                if (!dbsToMove.isEmpty() && dbsToMove.contains(dbName)
                        && !failedDBs.contains(dbName)) {
                    Trace.out("SQLPATCH: success for DB %s on batch %s", dbName, currBatch);
                    dbInfo.setNodeCkpt(currBatch,
                            MoveDBState.BatchCheckpoint.DB_APPLY_SQLPATCH_SUCCESS);
                    if (dbsToPatch.contains(dbInfo.getDBName())) {
                        dbInfo.setIsPatched();
                    }
                }
                dbInfoStrList.add(dbInfo.toString());
            }
            Trace.out("SQLPATCH: updating DB info in repos ...");
            // DB_NAMES carries the rewritten DB info into modifyMoveDBState and is removed right
            // after, so later requests do not resend it.
            setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
            modifyMoveDBState();
            removeParameter(InternalParameter.DB_NAMES.toString());
            Trace.out("SQLPATCH: finished updating DB info in repos ...");

            // SQLPATCH: check if patching failed for any DB on curr batch
            if (!dbNames.isEmpty() && (!errMap.isEmpty() || !isTaskDoneForAllDBs(
                    MoveDBState.BatchCheckpoint.DB_APPLY_SQLPATCH_SUCCESS, currBatch))) {
                if (!errMap.isEmpty()) {
                    Trace.out("SQLPATCH: throwing CompositeOperationException to identify specific failures");
                    CompositeOperationException compErr = new CompositeOperationException(errMap);
                    // In revert modes the per-DB failure map is flattened into a plain message. A
                    // forward move gets the CompositeOperationException so callers can see which
                    // DBs failed.
                    if (state.isRevert() || isPartialDBRevert) {
                        throw new OperationException(compErr.getMessage());
                    }
                    throw compErr;
                }
            } else {
                Trace.out("updating BatchCheckpoint to DB_APPLY_SQLPATCH_SUCCESS ...");
                updateBatchCheckpoint(MoveDBState.BatchCheckpoint.DB_APPLY_SQLPATCH_SUCCESS);
            }
        }
        return dbsToPatch;
    }

    /**
     * Deletes the move metadata. Without a local repository this goes through an RHPS request,
     * otherwise straight to the repository.
     */
    void endMove() throws OperationException {
        Trace.out("validating MoveDBState repos entry for WC %s ...", m_pwcName);
        MoveDBStateInfo state = valMoveDBState();
        Trace.out("validated MoveDBState repos entry for WC %s", m_pwcName);

        final String srcHome = state.getSourceOracleHome();
        final String destHome = state.getDestOracleHome();
        final boolean isRevert = state.isRevert();
        Trace.out("src home is %s; dst home is %s; is revert? %s", srcHome, destHome,
                String.valueOf(isRevert));

        if (!isRepositoryAvailable()) {
            Trace.out("Deleting move database info by connecting to RHPS ...");
            final String pwcArg = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
            try {
                // NEWWORKINGCOPY is set to this working copy only for the request. The finally
                // block restores the caller's value even on failure.
                setArgument(GridHomeOption.NEWWORKINGCOPY.toString(), m_pwcName);
                ServerProxy proxy = m_ghOpCommonImpl.connect();
                String retVal = proxy.invokeAction(ServerProxy.ServerMethod.MOVE_END.toString(),
                        new Object[] { parametersToString(), argumentsToString(), srcHome,
                                destHome },
                        new String[] { "java.lang.String", "java.lang.String", "java.lang.String",
                                "java.lang.String" });
                Trace.out("end move JMX request to RHPS returned : %s", retVal);
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (!result.isSuccess()) {
                    Trace.out("end move JMX request to RHPS was unsuccessful");
                    throw new OperationException(result.getAllOutputs());
                }
                Trace.out("Deleted move database info from GHS");
            } catch (GridHomeClientException | GridHomeActionException e) {
                Trace.out("end move JMX request to RHPS failed with exception %s : %s",
                        e.getClass().getName(), e);
                throw new OperationException(e);
            } finally {
                setArgument(GridHomeOption.NEWWORKINGCOPY.toString(), pwcArg);
            }
        } else {
            Trace.out("Deleting move database info from repos ...");
            try {
                MoveDBStateFactory moveDBfact = MoveDBStateFactory.getInstance(m_repository);

                Trace.out("Deleting MoveDBState entity for srcHome %s from backend repository ...",
                        srcHome);
                // The source-home entry is deleted first. If the destination deletion then fails,
                // the source entry is already gone.
                moveDBfact.deleteMoveDBState(fetchMoveDBState(srcHome, m_pwcSite));
                Trace.out("Deleted MoveDBState entity for srcHome %s from backend repository",
                        srcHome);

                // When USE_LPM is "TRUE", only the source-home entry is deleted.
                if (!"TRUE".equals(getParamValue(InternalParameter.USE_LPM.toString()))) {
                    Trace.out(
                            "Deleting MoveDBState entity for destHome %s from backend repository ...",
                            destHome);
                    moveDBfact.deleteMoveDBState(fetchMoveDBState(destHome, m_pwcSite));
                }
                Trace.out("Deleted MoveDBStates from backend repository");
            } catch (InvalidArgsException | RepositoryException | EntityNotExistsException e) {
                Trace.out("attempt to delete metadata from repos failed with exception %s : %s",
                        e.getClass().getName(), e);
                throw new OperationException(e);
            }
        }
    }

    MoveDBStateInfo getMoveDBStateInfo() throws EntityNotExistsException, OperationException {
        setPWCInfo();
        return getMoveDBStateInfo(m_pwcPath, m_pwcSite);
    }

    MoveDBStateInfo getMoveDBStateInfo(String path)
            throws EntityNotExistsException, OperationException {
        // A SRCHOME_SITE parameter overrides the site. Otherwise the site comes from setPWCInfo.
        if (getParamValue(InternalParameter.SRCHOME_SITE.toString()) != null) {
            m_pwcSite = getParamValue(InternalParameter.SRCHOME_SITE.toString());
        } else {
            setPWCInfo();
        }
        return getMoveDBStateInfo(path, m_pwcSite);
    }

    /**
     * Builds MoveDBStateInfo for the given home path and site, either from the server response or
     * from the repository entity. A missing entry surfaces as EntityNotExistsException.
     */
    MoveDBStateInfo getMoveDBStateInfo(String path, String site)
            throws EntityNotExistsException, OperationException {
        MoveDBStateInfo mvDBInfo = null;
        if (!isRepositoryAvailable()) {
            Trace.out("Fetching move database info by connecting to RHPS ...");
            try {
                // SRCHOME_SITE is passed only for this request and removed once the reply is
                // parsed.
                setParameter(InternalParameter.SRCHOME_SITE.toString(), site);
                ServerProxy proxy = m_ghOpCommonImpl.connect();
                String retVal = proxy.invokeAction(
                        ServerProxy.ServerMethod.MOVE_GET_STATE_DETAILS.toString(),
                        new Object[] { parametersToString(), argumentsToString(), path },
                        new String[] { "java.lang.String", "java.lang.String",
                                "java.lang.String" });
                Trace.out("fetch metadata JMX request to RHPS returned : %s", retVal);
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                removeParameter(InternalParameter.SRCHOME_SITE.toString());
                if (!result.isSuccess()) {
                    // Output containing "PRGR-110" becomes EntityNotExistsException, so callers
                    // can tell a missing entry apart from other failures.
                    if (retVal.contains("PRGR-110")) {
                        Trace.out("MoveDBState entity does not exist");
                        throw new EntityNotExistsException(result.getAllOutputs());
                    } else {
                        Trace.out("getMoveDBState JMX to RHPS failed");
                        throw new OperationException(result.getAllOutputs());
                    }
                }
                Trace.out("Fetched move database info from GHS");
                Map<String, String> retArgs = result.getReturnValues();
                mvDBInfo = new MoveDBStateInfo(retArgs);
            } catch (GridHomeClientException | GridHomeActionException e) {
                Trace.out("fetch metadata JMX request to RHPS failed with exception %s : %s",
                        e.getClass().getName(), e);
                throw new OperationException(e);
            }
        } else {
            Trace.out("Fetching move database info from repos ...");
            try {
                Trace.out("Fetching MoveDBState from backend repository ...");
                MoveDBState state = fetchMoveDBState(path, site);
                Trace.out("Fetched MoveDBState from backend repository");

                Map<String, String> mvDBArgs = new HashMap<String, String>();
                // Flags are encoded as "TRUE"/"FALSE" strings.
                mvDBArgs.put("isMoveDBState4Dst", state.isDestOracleHome() ? "TRUE" : "FALSE");
                mvDBArgs.put("moveDBStateDstHomePath", state.getDestOracleHome());
                mvDBArgs.put("moveDBStateDstWC", state.getDestWorkingCopyName());
                mvDBArgs.put("moveDBStateSrcHomePath", state.getSourceOracleHome());
                mvDBArgs.put("moveDBStateSrcWC", state.getSourceWorkingCopyName());
                mvDBArgs.put("moveDBStateTargetSite", state.getTargetSite());
                // Only a destination-home entry carries batch, DB and option details. A
                // source-home entry yields just homes, working copies and target site.
                if (state.isDestOracleHome()) {
                    Trace.out("db names %s", state.getDBNames());
                    mvDBArgs.put("moveDBStateClusterName", state.getClusterName());
                    mvDBArgs.put("moveDBStateDBNames", Utils.strListToList2(state.getDBNames()));
                    mvDBArgs.put("isMoveComplete", state.isMoveComplete() ? "TRUE" : "FALSE");
                    // The ternary binds looser than ||, so the whole OR decides the value. A
                    // forward move is on its last batch when completed = batches - 1, e.g. 3 of 4
                    // done. A revert is on its last batch when completed drops to 0.
                    mvDBArgs.put("isMoveLastBatch",
                            (!state.isRevert()
                                    && state.getBatches().size() - 1 == state.getNumBatchesCompleted())
                                            || (state.isRevert()
                                                    && state.getNumBatchesCompleted() == 0)
                                                            ? "TRUE"
                                                            : "FALSE");
                    // Current batch and checkpoint are included only while the move is incomplete.
                    if (!state.isMoveComplete()) {
                        mvDBArgs.put("moveDBStateCurrBatch", Utils.strListToList2(state.getCurrBatch()));
                        mvDBArgs.put("ckptState", state.getBatchCkpt().toString());
                    }
                    mvDBArgs.put("moveDBIsSmart", state.isSmartmove() ? "TRUE" : "FALSE");
                    mvDBArgs.put("moveDBIsRevert", state.isRevert() ? "TRUE" : "FALSE");
                    mvDBArgs.put("moveDBStateKeepplacement",
                            state.isKeepPlacement() ? "TRUE" : "FALSE");
                    mvDBArgs.put("moveDBStateStopOption", state.getStopOption());
                    mvDBArgs.put("moveDBStateDisconnect", state.isDisconnect() ? "TRUE" : "FALSE");
                    mvDBArgs.put("moveDBStateNoreplay", state.isNoreplay() ? "TRUE" : "FALSE");
                    mvDBArgs.put("moveDBStateDrainTime",
                            Integer.toString(state.getDrainTimeout()));
                    mvDBArgs.put("moveIsDefaultGIMove",
                            state.isDefaultGIMove() ? "TRUE" : "FALSE");
                    mvDBArgs.put("moveBugNumbersSame",
                            state.areBugNumbersSame() ? "TRUE" : "FALSE");
                    mvDBArgs.put("moveIsRollback", state.isRollback() ? "TRUE" : "FALSE");
                    mvDBArgs.put("moveIsNonrolling", state.isNonrolling() ? "TRUE" : "FALSE");
                    mvDBArgs.put("moveNoDataPatch", state.isNoDataPatch() ? "TRUE" : "FALSE");

                    Map<String, String> adminSvcInfo = state.getInitialSvcState();
                    if (adminSvcInfo != null && !adminSvcInfo.isEmpty()) {
                        mvDBArgs.put("moveDBSingletonSvcState", map2String(adminSvcInfo));
                    }

                    Map<String, List<String>> dbStateInfo = state.getInitialDBState();
                    if (dbStateInfo != null && !dbStateInfo.isEmpty()) {
                        Map<String, String> dbStateInfo2 = new HashMap<String, String>();
                        for (String db : dbStateInfo.keySet()) {
                            // Each DB's initial state list is flattened to a single string before
                            // the map itself is serialized.
                            dbStateInfo2.put(db, Utils.strListToList2(dbStateInfo.get(db)));
                        }
                        mvDBArgs.put("moveDBInitalState", map2String(dbStateInfo2));
                    }

                    int numBatchesDone = state.getNumBatchesCompleted();
                    mvDBArgs.put("moveNumBatchesCompleted",
                            Integer.toString(numBatchesDone));
                    // Completed nodes are reported only for a forward move. Batches
                    // [[n1,n2],[n3],[n4]] with 2 done give n1,n2,n3. subList throws if the
                    // completed count exceeds the number of batches.
                    if (!state.isRevert()) {
                        List<List<String>> batchesDone = numBatchesDone > 0
                                ? state.getBatches().subList(0, numBatchesDone)
                                : new ArrayList<List<String>>();
                        List<String> completedNodes = new ArrayList<String>();
                        for (List<String> batch : batchesDone) {
                            completedNodes.addAll(batch);
                        }
                        mvDBArgs.put("moveCompletedNodes", Utils.strListToList2(completedNodes));
                    }
                }
                mvDBInfo = new MoveDBStateInfo(mvDBArgs);
            } catch (MoveDBStateException e) {
                Trace.out("attempt to fetch metadata from repos failed with exception %s : %s",
                        e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            } catch (EntityNotExistsException e) {
                Trace.out("attempt to fetch metadata from repos failed with EntityNotExistsException : %s",
                        e.getMessage());
                throw e;
            }
        }
        return mvDBInfo;
    }

/**
 * The methods below handle
 * updating the stored move-database state during a batch move, including skipping,
 * reverting and resetting batches. They use these members declared elsewhere in this class:
 *   MoveDBStateInfo getMoveDBStateInfo(String path, String site) throws EntityNotExistsException, OperationException
 *   private MoveDBState fetchMoveDBState(String path, String site) throws EntityNotExistsException, OperationException
 *   List<List<String>> retrieveUserSpecifiedBatches()
 *   static List<String> sortNodesByBatches(List<List<String>> batches, List<String> nodes) throws OperationException
 *   static Map<String, String> string2Map(String str) throws OperationException
 */
   /**
    * Applies a single change to the stored move-database state. Without a local repository the
    * request is forwarded to the server, otherwise the repository copy is changed directly.
    */
   void modifyMoveDBState() throws OperationException
   {
      boolean isSkip = "TRUE".equals(getArgValue(GridHomeOption.SKIP.toString()));
      boolean isBatchSuccess =
            "TRUE".equals(getParamValue(InternalParameter.IS_BATCH_SUCCESS.toString()));
      boolean isRevert = "TRUE".equals(getArgValue(GridHomeOption.REVERT.toString()));
      String batchCkpt = getParamValue(InternalParameter.CHKPT_STATE.toString());

      // Exactly one of skip, batch success, revert or checkpoint may be set. The batches, DB
      // names, initial DB state and service state inputs are accepted whatever the flags are. When
      // several apply, the else-if chain below decides: skip, then batch success, revert,
      // checkpoint, DB info, and finally batch reset.
      if (((isSkip == true)
            && (isBatchSuccess == false)
            && (isRevert == false)
            && (batchCkpt == null))
            ||
            ((isSkip == false)
                  && (isBatchSuccess == true)
                  && (isRevert == false)
                  && (batchCkpt == null))
            ||
            ((isSkip == false)
                  && (isBatchSuccess == false)
                  && (isRevert == true)
                  && (batchCkpt == null))
            ||
            ((isSkip == false)
                  && (isBatchSuccess == false)
                  && (isRevert == false)
                  && (batchCkpt != null))
            ||
            (getArgValue(GridHomeOption.BATCHES.toString()) != null)
            ||
            (getParamValue(InternalParameter.DB_NAMES.toString()) != null)
            ||
            (getParamValue(InternalParameter.MOVE_DB_INIT_STATE.toString()) != null)
            ||
            (getParamValue(InternalParameter.MOVE_SVC_STATE.toString()) != null))
      {
         if (!isRepositoryAvailable())
         {
            Trace.out("Modifying move database info in GHS from GHC ...");
            try
            {
               // These carry the source site and destination path to the server, which reads them
               // back in the repository branch. They are removed only after a successful call.
               setParameter(InternalParameter.SRCHOME_SITE.toString(), m_pwcSite);
               setParameter(InternalParameter.DESTHOME.toString(), m_pwcPath);

               ServerProxy proxy = m_ghOpCommonImpl.connect();

               String retVal = proxy.invokeAction(
                     ServerProxy.ServerMethod.MOVE_MODIFY_STATE.toString(),
                     new Object[] {parametersToString(), argumentsToString(), m_pwcPath},
                     new String[] {"java.lang.String",
                        "java.lang.String", "java.lang.String"
                     });
               Trace.out("retVal = " + retVal);
               GridHomeActionResult result = new GridHomeActionResult(retVal);
               // The server reply is a serialized action result, and its outputs become the error
               // message on failure.
               if (!result.isSuccess())
               {
                  Trace.out("modifyMoveDBState JMX failed");
                  throw new OperationException(result.getAllOutputs());
               }

               Trace.out("modified move database info in GHS from GHC");
               removeParameter(InternalParameter.SRCHOME_SITE.toString());
               removeParameter(InternalParameter.DESTHOME.toString());
            }
            catch (GridHomeClientException | GridHomeActionException e)
            {
               Trace.out("update JMX request to RHPS failed with exception %s : %s", e.getClass()
                     .getName(),
                     e);
               throw new OperationException(e);
            }
         }
         else
         {
            try
            {
               // On the receiving side, the site and path set by the sending side are taken from
               // the parameters. They replace the field values only when SRCHOME_SITE is present.
               if (getParamValue(InternalParameter.SRCHOME_SITE.toString()) != null)
               {
                  m_pwcSite = getParamValue(InternalParameter.SRCHOME_SITE.toString());
                  m_pwcPath = getParamValue(InternalParameter.DESTHOME.toString());
               }

               MoveDBStateFactory moveDBfact = MoveDBStateFactory.getInstance(m_repository);
               Trace.out("Fetching MoveDBState from backend repository for WC %s ...", m_pwcName);
               MoveDBState state = fetchMoveDBState(m_pwcPath, m_pwcSite);
               MoveDBStateInfo stateInfo = getMoveDBStateInfo(m_pwcPath, m_pwcSite);

               // Only the state stored for the destination home may be modified.
               if (!state.isDestOracleHome())
               {
                  String errmsg = m_msgBndl.getMessage("1069",
                        true,
                        new Object[] {"mvDBImpl-modifyMoveDBState-error2"});
                  throw new OperationException(errmsg);
               }

               Trace.out("Fetched MoveDBState from backend repository for WC %s", m_pwcName);

               if (isSkip)
               {
                  state.skipCurrBatch();
                  Trace.out("Skipped current batch");
               }
               else if (isBatchSuccess)
               {
                  Trace.out("updating current batch status ...");
                  state.updateCurrBatchStatus(true);
                  Trace.out("updated current batch status");
               }
               else if (isRevert)
               {
                  // Stored entries are encoded DBInfo strings, and only the names are compared.
                  List<String> allDBs = new ArrayList<String>();
                  List<String> dbInfoStrList = state.getDBNames();
                  for (String dbInfoStr : dbInfoStrList)
                  {
                     MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(dbInfoStr);
                     allDBs.add(dbInfo.getDBName());
                  }

                  Trace.out("DBs being moved : %s", allDBs.toString());

                  List<String> dbs2Revert = new ArrayList<String>();
                  String dbNameArg = getArgValue(GridHomeOption.DBNAME.toString());
                  // A blank or missing DBNAME leaves the list empty, which leads to a revert of
                  // all databases below.
                  if (dbNameArg != null && !dbNameArg.trim().isEmpty())
                  {
                     Trace.out("user wishes to revert DBs : %s", dbNameArg);
                     dbs2Revert = new ArrayList<String>(Arrays.asList(dbNameArg.split(",")));
                  }

                  // Every named database must be one whose move is under way. For tracked [a,b]
                  // and requested [b,c], the error lists [c].
                  if (!allDBs.containsAll(dbs2Revert))
                  {
                     dbs2Revert.removeAll(allDBs);
                     Trace.out("user specified DBs %s for which move was not initiated" +
                           " or was completed", dbs2Revert);
                     throw new OperationException(m_msgBndl.getMessage("2042",
                           true,
                           new Object[] {Utils.strListToList2(dbs2Revert)}));
                  }

                  // The revert covers all databases if one is already in progress, if no databases
                  // are tracked, if none were named, or if every tracked database was named.
                  boolean isGlobalRevert = state.isRevert()
                        || allDBs.isEmpty()
                        || dbs2Revert.isEmpty()
                        || (dbs2Revert.containsAll(allDBs));
                  if (isGlobalRevert)
                  {
                     Trace.out("global revert will be performed");
                     state.setRevert(isRevert);
                     Trace.out("initiated global revert");
                     // Once batches have completed, a current batch still at START or
                     // GI_PREUA_SUCCESS has nothing to undo, so it is marked successful instead.
                     if (state.getNumBatchesCompleted() > 0
                           && (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.START
                           || state.getBatchCkpt() == MoveDBState.BatchCheckpoint.GI_PREUA_SUCCESS))
                     {
                        Trace.out("nothing to be undone on current batch");
                        state.updateCurrBatchStatus(true);
                        Trace.out("skipped current batch");
                     }
                  }
                  else
                  {
                     Trace.out("DBs %s will be reverted", dbs2Revert.toString());

                     int numBatchesDone = state.getNumBatchesCompleted();
                     Trace.out("number of batches completed : %d", numBatchesDone);
                     List<List<String>> batchesDone = new ArrayList<List<String>>();
                     if (numBatchesDone > 0)
                     {
                        batchesDone = state.getBatches().subList(0, numBatchesDone);
                     }

                     // Past START or GI_PREUA_SUCCESS the current batch has been partly moved, so
                     // its nodes must be reverted as well.
                     if (!(state.getBatchCkpt() == MoveDBState.BatchCheckpoint.START ||
                           state.getBatchCkpt() == MoveDBState.BatchCheckpoint.GI_PREUA_SUCCESS))
                     {
                        Trace.out("move has to be undone on current batch as well");
                        batchesDone.add(state.getCurrBatch());
                     }

                     Trace.out("completed batches : %s", batchesDone.toString());

                     List<String> completedNodes = new ArrayList<String>();
                     for (List<String> batch : batchesDone)
                     {
                        for (String batchNode : batch)
                        {
                           // Only the short host name is kept, so "node1.example.com" becomes
                           // "node1". This is the form compared against the initial DB state
                           // below.
                           completedNodes.add(batchNode.split("\\.")[0]);
                        }
                     }

                     Map<String, List<String>> dbStateInfo = state.getInitialDBState();

                     List<String> dbStrList = state.getDBNames();
                     List<MoveDBStateInfo.DBInfo> dbInfos = new ArrayList<MoveDBStateInfo.DBInfo>();
                     dbInfoStrList = new ArrayList<String>();
                     for (String dbStr : dbStrList)
                     {
                        MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(dbStr);
                        String dbName = dbInfo.getDBName();

                        if (dbs2Revert.contains(dbName))
                        {
                           Trace.out("DB %s is being reverted", dbName);
                           dbInfo.setIsRevert();
                           
                           // A reverted database is limited to the nodes the move already reached.
                           // Without an initial-state entry it is flagged for revert with no node
                           // list.
                           if (dbStateInfo != null && !dbStateInfo.isEmpty() 
                                 && dbStateInfo.containsKey(dbName))
                           {
                              List<String> dbNodes = new ArrayList<String>(dbStateInfo.get(dbName));
                              dbNodes.retainAll(completedNodes);
                              Trace.out("DB %s will be reverted on nodes %s", dbName, dbNodes.toString());
                              dbInfo.setNodesToRevert(dbNodes);
                           }
                        }
                        else
                        {
                           Trace.out("DB %s is not being reverted", dbName);
                        }

                        // Every database is added back, reverted or not, because setDBInfos
                        // replaces the whole list.
                        dbInfos.add(dbInfo);
                        dbInfoStrList.add(dbInfo.toString());
                     }

                     Trace.out("updated DB info : %s", dbInfoStrList.toString()); 

                     state.setDBInfos(dbInfoStrList);
                  }
               }
               else if (batchCkpt != null)
               {
                  state.setBatchCkpt(MoveDBState.BatchCheckpoint.getEnumMember(batchCkpt));
                  Trace.out("updated current batch's ckpt");
               }
               else if (stateInfo.isPartialDBRevert()
                     || getArgValue(GridHomeOption.BATCHES.toString()) == null
                     || (getArgValue(GridHomeOption.REVERT.toString()) != null && !stateInfo.isRevert()))
               {
                  String dbInfoStr = getParamValue(InternalParameter.DB_NAMES.toString());
                  if (dbInfoStr != null && !dbInfoStr.trim().isEmpty())
                  {
                     Trace.out("new db info : %s", dbInfoStr);
                     // The comma-separated DB_NAMES value replaces the whole stored DB info list.
                     state.setDBInfos(Arrays.asList(dbInfoStr.split(",")));
                  }

                  String adminSvcInfo = getParamValue(InternalParameter.MOVE_SVC_STATE.toString());
                  if (adminSvcInfo != null && !adminSvcInfo.trim().isEmpty())
                  {
                     Trace.out("pre-move online state of admin-managed services : %s",
                           adminSvcInfo);
                     state.setInitialSvcState(string2Map(adminSvcInfo));
                  }

                  String dbInstInfo = getParamValue(InternalParameter.MOVE_DB_INIT_STATE.toString());
                  if (dbInstInfo != null && !dbInstInfo.trim().isEmpty())
                  {
                     Trace.out("pre-move online status of databases : %s", dbInstInfo);
                     Map<String, String> dbStateMap = string2Map(dbInstInfo);
                     Map<String, List<String>> dbStateMap2 = new HashMap<String, List<String>>();

                     for (String db : dbStateMap.keySet())
                     {
                        Trace.out("pre-move online status of database %s : %s",
                              db, dbStateMap.get(db));
                        List<String> dbNodes = new ArrayList<String>(
                              Arrays.asList(dbStateMap.get(db).split(",")));
                        // Each database's node list is ordered to follow the stored batch order.
                        List<String> sortedDBNodes = sortNodesByBatches(state.getBatches(), dbNodes);

                        Trace.out("sorted node list : %s", sortedDBNodes.toString());

                        dbStateMap2.put(db, sortedDBNodes);
                     }
                     state.setInitialDBState(dbStateMap2);
                  }
               }
               else
               {
                  // Reached only when BATCHES is given outside a partial DB revert. The batch that
                  // a partial revert sets stays set after its last database leaves the state, so
                  // a revert that is not global does not reach this branch.
                  Trace.out("resetting the batches ...");

                  List<List<String>> newBatchesList = new ArrayList<List<String>>();

                  int numBatches = state.getBatches().size();
                  int numBatchesDone = state.getNumBatchesCompleted();
                  Trace.out("number of batches completed : %d", numBatchesDone);

                  List<List<String>> batchesDone = new ArrayList<List<String>>();
                  List<List<String>> batchesTodo = new ArrayList<List<String>>();

                  if (!state.isRevert() && numBatchesDone > 0)
                  {
                     batchesDone = state.getBatches().subList(0, numBatchesDone);
                  }
                  else if (state.isRevert())
                  {
                     batchesTodo = state.getBatches().subList(0, numBatchesDone + 1);
                  }

                  if (!state.isRevert() && numBatchesDone < numBatches)
                  {
                     batchesTodo = state.getBatches().subList(numBatchesDone, numBatches);
                  }
                  else if (state.isRevert())
                  {
                     batchesDone = state.getBatches().subList(numBatchesDone + 1, numBatches);
                  }

                  Trace.out("completed batches : %s", batchesDone.toString());
                  // Completed batches keep their place and content.
                  newBatchesList.addAll(batchesDone);

                  List<String> completedNodes = new ArrayList<String>();
                  for (List<String> batch : batchesDone)
                  {
                     completedNodes.addAll(batch);
                  }

                  List<String> nodesTodo = new ArrayList<String>();
                  for (List<String> batch : batchesTodo)
                  {
                     nodesTodo.addAll(batch);
                  }

                  String domainName = null;
                  // The domain suffix, leading dot included, comes from the first completed node,
                  // or else from the first pending node. For "node3.example.com" it is
                  // ".example.com". With no completed nodes, at least one pending node must exist.
                  if (completedNodes.isEmpty()
                        && nodesTodo.get(0).indexOf('.') != -1)
                  {
                     domainName = nodesTodo.get(0).substring(
                           nodesTodo.get(0).indexOf('.'), nodesTodo.get(0).length());
                     Trace.out("Domain : %s", domainName);
                  }
                  else if (!completedNodes.isEmpty()
                        && completedNodes.get(0).indexOf('.') != -1)
                  {
                     domainName = completedNodes.get(0).substring(
                           completedNodes.get(0).indexOf('.'), completedNodes.get(0).length());
                     Trace.out("Domain : %s", domainName);
                  }

                  List<List<String>> userSpecBatches = retrieveUserSpecifiedBatches();

                  Trace.out("user specified batches : %s", userSpecBatches.toString());

                  List<String> userSpecNodes = new ArrayList<String>();
                  for (List<String> userBatch : userSpecBatches)
                  {
                     List<String> batch = new ArrayList<String>();
                     for (String node : userBatch)
                     {
                        // User-given names are brought to the form already stored. A bare "node5"
                        // becomes "node5.example.com" when a domain is known, and
                        // "node5.example.com" becomes "node5" when the stored names carry none.
                        if (domainName != null && node.indexOf('.') == -1)
                        {
                           node += domainName;
                        }
                        else if (domainName == null && node.indexOf('.') != -1)
                        {
                           node = node.substring(0, node.indexOf('.'));
                        }
                        batch.add(node);
                     }

                     // Nodes that already finished are dropped, so a user batch made only of
                     // completed nodes adds nothing.
                     batch.removeAll(completedNodes);

                     Trace.out("user specified batch : %s", batch.toString());

                     if (!batch.isEmpty())
                     {
                        if (state.isRevert())
                        {
                           // In revert mode each user batch is put at the front, ahead of the
                           // completed batches and in reverse order. Later leftover batches go in
                           // front of them too, giving [leftover reversed, user reversed, done].
                           // The forward order is [done, user, leftover].
                           newBatchesList.add(0, batch);
                        }
                        else
                        {
                           newBatchesList.add(batch);
                        }

                        userSpecNodes.addAll(batch);
                     }
                  }

                  Trace.out("checking if user specified an already completed batch ...");
                  // Every node the user named was already completed, so no batch would change.
                  if (userSpecNodes.isEmpty())
                  {
                     Trace.out("user specified already completed batch ...");
                     throw new OperationException(m_msgBndl.getMessage("1754",
                           true,
                           new Object[] {getArgValue(GridHomeOption.BATCHES.toString())}));
                  }

                  Trace.out("batches yet to be completed : %s", batchesTodo.toString());

                  for (List<String> batch : batchesTodo)
                  {
                     List<String> innerBatch = new ArrayList<String>(batch);
                     // Pending batches lose the nodes the user moved into their own batches. A
                     // batch left empty is dropped.
                     innerBatch.removeAll(userSpecNodes);

                     if (innerBatch.isEmpty())
                     {
                        continue;
                     }
                     if (state.isRevert())
                     {
                        newBatchesList.add(0, innerBatch);
                     }
                     else
                     {
                        newBatchesList.add(innerBatch);
                     }
                  }

                  Trace.out("new batches list : %s", newBatchesList.toString());

                  state.setBatches(newBatchesList);
               }

               Trace.out("Updating MoveDBState in backend repository ...");
               // All branches persist the state here, and only if none of them threw.
               moveDBfact.updateMoveDBState(state);
               Trace.out("Updated MoveDBState in backend repository");
            }
            catch (InvalidArgsException
                  | RepositoryException
                  | EntityNotExistsException
                  | MoveDBStateException e)
            {
               Trace.out("update metadata in repos failed with exception %s : %s",
                     e.getClass().getName(), e);
               throw new OperationException(e);
            }
         }
      }
      else
      {
         // No accepted combination of inputs was given.
         String errmsg = m_msgBndl.getMessage("1069",
               true,
               new Object[] {"mvDBImpl-modifyMoveDBState-error1"});
         throw new OperationException(errmsg);
      }
   }

  private MoveDBState fetchMoveDBState(String path, String site)
  throws EntityNotExistsException, OperationException
  {
    Trace.out("find MoveDBState using path %s and site %s", path, site);
    try {
      // Canonicalize so relative paths, symlinks or trailing separators compare equal to the path
      // stored in the entity key.
      path = new File(path.trim()).getCanonicalPath();
    }
    catch (IOException ioe) {
      throw new OperationException(m_msgBndl.getMessage("1069", true,
                                   "batchmove-fetchMoveDBState-path"));
    }
    try {
      MoveDBStateFactory moveDBfact = MoveDBStateFactory.getInstance(m_repository);
      String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
      // Only a database move narrows the lookup by DB names; every other command falls through to
      // the plain path and site lookup below.
      boolean isDBMove = verb.equals("move") && noun.equals("database");
      
      // the operation does not require arguments to be specified, so the user might
      // not have specified the arguments
  
      if (isDBMove)
      {
        List<String> dbs = new ArrayList<String>();
        String dbnameArg = getArgValue(GridHomeOption.DBNAME.toString());
        if (dbnameArg != null) {
          dbs = new ArrayList<String>(Arrays.asList(dbnameArg.split(",")));
          // Sorted so "b,a" and "a,b" yield the same list for the lookup.
          Collections.sort(dbs);
        }
        List<String> exclDBs = new ArrayList<String>();
        String exclDBArg = getArgValue(GridHomeOption.EXCLUDEDBLIST.toString());
        if (exclDBArg != null) {
          exclDBs = new ArrayList<String>(Arrays.asList(exclDBArg.split(",")));
        }
        
        // A failed exact lookup by DB names is not final; the scan below may still find the entity
        // under the same home and site.
        try {
          if (!dbs.isEmpty()) {
            return moveDBfact.fetchMoveDBState(path, site, dbs);
          }
        }
        catch (EntityNotExistsException enee) {
          Trace.out("did not find entity using home %s, cluster name %s, and DBs %s : %s", path, site, dbs.toString(), enee.getMessage());
          // shouldn't have failed, look for entity stored elsewhere
        }
  
        List<MoveDBState> moveDBEntities = moveDBfact.fetchAllMoveDBStates();
        if (moveDBEntities != null && !moveDBEntities.isEmpty())
        {
          List<MoveDBState> matchingMvEntities = new ArrayList<MoveDBState>();
          for (MoveDBState mvState : moveDBEntities)
          {
            String key = mvState.toString();
            Trace.out("checking entity %s ...", key);
            if (!mvState.getTargetSite().equals(site))
            {
              Trace.out("site does not match ... ");
              continue;
            }
            Trace.out("matched site");
            // The home path must appear between two separators in the entity key, so a home that
            // is only a prefix of another stored home (/u01/db vs /u01/db2) does not match.
            if (!key.contains(SEMICOLON+path+SEMICOLON))
            {
              Trace.out("home path does not match ...");
              continue;
            }
            Trace.out("matched home path");
            matchingMvEntities.add(mvState);
          }
          // A single entity for this home and site is returned even if the DB arguments name other
          // databases.
          if (matchingMvEntities.size() == 1)
          {
            Trace.out("found only one entity using home path %s and cluster name %s", path, site);
            return matchingMvEntities.get(0);
          }
          else if (matchingMvEntities.isEmpty())
          {
            Trace.out("no metadata for home path %s and cluster name %s", path, site);
            if (!dbs.isEmpty()) {
              return moveDBfact.fetchMoveDBState(path, site, dbs);
            }
            return moveDBfact.fetchMoveDBState(path, site);
          }
          else
          {
            Trace.out("found multiple matches");
            
            // Several moves share this home and site, so -dbname or the exclude list is needed to
            // choose one.
            if(dbs.isEmpty() && exclDBs.isEmpty())
            {
              Trace.out("missing information ...");
              throw new OperationException(PrGpMsgID.MOVEDB_NEED_INFO, path, site);
            }
            
            Map<String, MoveDBState> matchingExclEntities = new HashMap<String, MoveDBState>();
            for (MoveDBState mvState : matchingMvEntities)
            {
              String key = mvState.toString();
              Trace.out("checking entity %s ...", key);
              List<String> dbInfoStrs = mvState.getDBNames();
              List<String> dbsBeingMoved = new ArrayList<String>();
              for (String dbInfoStr : dbInfoStrs) {
                MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(dbInfoStr);
                dbsBeingMoved.add(dbInfo.getDBName());
              }
              if(!dbs.isEmpty()) {
                Trace.out("comparing %s and %s ...", dbsBeingMoved.toString(), dbs.toString());
                // An entity holding every requested DB wins. Partial overlap is an error naming
                // the requested DBs outside that entity. No overlap moves on to the next entity.
                if(dbsBeingMoved.containsAll(dbs)) {
                  Trace.out("matched DB names");
                  return mvState;
                }
                else if (!Collections.disjoint(dbsBeingMoved, dbs)) {
                  Trace.out("error: there should not be any common elements");
                  List<String> delta = new ArrayList<String>(dbs);
                  delta.removeAll(dbsBeingMoved);
                  throw new OperationException(PrGpMsgID.MOVEDB_INVALID_DBNAMES, 
                              Utils.strListToList2(delta), Utils.strListToList2(dbsBeingMoved));
                }
              }
              else if (Collections.disjoint(dbsBeingMoved, exclDBs)){
                Trace.out("matched exclude list");
                matchingExclEntities.put(dbsBeingMoved.toString(), mvState);
              }
              Trace.out("no match");
            }
            
            // More than one candidate is ambiguous and is reported. Zero candidates falls through
            // to the plain lookup below.
            if(matchingExclEntities.size() > 1) {
              List<String> matches = new ArrayList<String>(matchingExclEntities.keySet());
              throw new OperationException(PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST, Utils.strListToList2(matches));
            }
            else if (!matchingExclEntities.isEmpty()){
              List<MoveDBState> mvState = new ArrayList<MoveDBState>(matchingExclEntities.values());
              return mvState.get(0);
            }
          }
        }
      }
      
      // Rethrown unchanged so callers can report that the move was never initiated.
      try {
        return moveDBfact.fetchMoveDBState(path, site);
      }
      catch (EntityNotExistsException enee) {
        Trace.out("no entity exists for home %s and cluster %s : %s", path, site, enee.getMessage());
        throw enee;
      }
    }
    catch (InvalidArgsException | RepositoryException e) {
      Trace.out("attempt to fetch metadata from repos failed with exception %s : %s", e.getClass().getName(), e);
      throw new OperationException(e);
    }
  }
  
  /* 
   * Parses the arg value of BATCHES ot return a list of batches 
   */
  List<List<String>> retrieveUserSpecifiedBatches()
  {
    List<List<String>> batches = new ArrayList<List<String>>();
    String argVal = this.getArgValue(GridHomeOption.BATCHES.toString());
    Trace.out("Batches arg val : " + argVal);
    String trimmedArgVal = argVal.trim();
    String val = trimmedArgVal.substring(1, trimmedArgVal.length()-1);
    Trace.out("Trimmed batches arg val : " + val);
    val = val.replaceAll("\\s+", "");
    Trace.out("batches arg val with no whitespaces : " + val);
    String[] vals = val.split(Pattern.quote(")")+","+Pattern.quote("("));
    for(String batch : vals) {
      Trace.out("Batch : " + batch);
      batches.add(Arrays.asList(batch.split(",")));
    }
    
    return batches;
  }
  
  /*
   * Validates the batches list.
   */
  static void validateBatches(List<List<String>> batches) 
      throws ServerException, OperationException
  {
    validateBatches(batches, null);
  }
  
  /**
   * With a null set each node is looked up in the cluster; otherwise membership in the set is
   * checked, case-sensitively. All bad nodes are collected and reported in one error, and
   * duplicates are listed each time.
   */
  static void validateBatches(List<List<String>> batches, List<String> set) 
                              throws ServerException, OperationException
  {
    ServerFactory sf = ServerFactory.getInstance();
    StringBuilder invalidNodes = null;
    for(List<String> batch : batches) {
      for(String node : batch) {
        try {
          if(set != null) {
            if(!set.contains(node)) {
              if(invalidNodes == null) {
                invalidNodes = new StringBuilder(node);
              } else {
                invalidNodes.append("," + node);
              }
            }
          } else {
            sf.getNode(node);
          }
        } catch(NodeException e) {
          Trace.out("Node %s does not exist : " + e, node);
          if(invalidNodes == null) {
            invalidNodes = new StringBuilder(node);
          } else {
            invalidNodes.append("," + node);
          }
        }
      }
    }
    if(invalidNodes != null) {
          throw new OperationException(MessageBundle
              .getMessageBundle(MessageBundleList.FacilityList.PrGo)
              .getMessage("1110", 
                  true, new Object[]{invalidNodes.toString()}));
    }
  }
  
  /*
   * Converts the given batch list of lists to String(s)
   */
  static String batches2String(List<List<String>> batches) 
      throws OperationException 
  {
    StringBuilder sb = new StringBuilder();
    for(List<String> batch : batches) {
      if(batch != null && !batch.isEmpty()) {
        sb.append("(");
        for(String node : batch) {
          sb.append(node + ",");
        }
        sb.deleteCharAt(sb.length()-1);
        sb.append("),");
      }
    }
    sb.deleteCharAt(sb.length()-1);
    
    return sb.toString();
  }

  MoveDBStateInfo valMoveDBState()
  throws OperationException
  {
    // Must run first: the name, path and GI flag used in the error messages below come from it.
    setPWCInfo();
    
    MoveDBStateInfo state = null;
    
    try {
      Trace.out("Fetching MoveDBStateInfo ..");
      state = getMoveDBStateInfo();
      Trace.out("Fetched MoveDBStateInfo");
    }
    catch (EntityNotExistsException enee) {
      Trace.out("batch-move was not initiated for %s : %s", m_pwcName, enee.getMessage());
      // When the name holds the DEST_HOME_PATH_WC marker, the error names the path instead of the
      // working copy.
      if (m_pwcName.contains("DEST_HOME_PATH_WC"))
      {
        Trace.out("no working copy was found");
        throw new OperationException(MessageBundle.getMessage((m_isGIMove) ? PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH
            : PrGpMsgID.MOVE_NOT_INITIATED_PATH, true, m_pwcPath));
      }
      throw new OperationException(m_msgBndl.getMessage((m_isGIMove) ? "1610" : "1334", true, m_pwcName));
    }
    // An entity found for a working copy that is not the destination is reported the same way as a
    // move never started.
    if (!state.isDestOracleHome())
    {
      Trace.out("WC %s is not dest WC in a batch-move op", m_pwcName);
      throw new OperationException(m_msgBndl.getMessage((m_isGIMove) ? "1610" : "1334", true, m_pwcName));
    }
    return state;
  }

  /**
   * While a partial revert runs, continuing is always refused. A new revert passes only if its DBs
   * cover every DB being patched or all lie within those already being reverted. Example: all
   * [a,b,c], reverting [a]: "a" and "a,b,c" pass, "b" fails. No -dbname passes. Comparisons are
   * exact and case-sensitive.
   */
  void valPartialDBRevertInProgress(MoveDBStateInfo state, boolean isContinue)
  throws OperationException
  {
    if (state.isPartialDBRevert())
    {
      Trace.out("partial-revert is in progress");
      List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBsBeingReverted();
      List<String> dbsBeingReverted = new ArrayList<String>();
      for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
        dbsBeingReverted.add(dbInfo.getDBName());
      }
      Trace.out("partial-revert is in progress for DBs %s ...", dbsBeingReverted.toString());
      List<String> allDBs = state.getDBNames();
      Trace.out("patching in progress for DBs %s ...", allDBs.toString());
      if (isContinue)
      {
        Trace.out("cannot continue until DBs %s have been reverted", dbsBeingReverted.toString());
        throw new OperationException(m_msgBndl.getMessage("2041", true, Utils.strListToList2(dbsBeingReverted)));
      }
      String dbNameArg = getArgValue(GridHomeOption.DBNAME.toString());
      if (dbNameArg != null && !dbNameArg.trim().isEmpty())
      {
        Trace.out("user requested partial-revert for DBs %s ...", dbNameArg);
        List<String> dbs2Revert = new ArrayList<String>(Arrays.asList(dbNameArg.split(",")));
        if (!dbs2Revert.containsAll(allDBs) &&
            !dbsBeingReverted.containsAll(dbs2Revert))
        {
          Trace.out("cannot revert DBs %s until DBs %s have been reverted", dbNameArg, dbsBeingReverted.toString());
          throw new OperationException(m_msgBndl.getMessage("2041", true, Utils.strListToList2(dbsBeingReverted)));
        }
      }
    }
  }
  
  /**
   * Compared case-insensitively. When no databases are registered, the input list itself is
   * returned, so every name counts as missing.
   */
  private List<String> getNonExistentDBs(List<String> dbNames)
      throws OperationException {
    List<String> nonExistentDBs = new ArrayList<String>();
    try {
      DatabaseFactory df = DatabaseFactory.getInstance();
      Set<String> dbInfos = new HashSet<String>(df.getDatabaseInfos().keySet()
          .stream().map(String::toLowerCase).collect(Collectors.toList()));
      if (dbInfos.isEmpty()) {
        return dbNames;
      }
      for (String dbName : dbNames) {
        Trace.out("db name is " + dbName);
        if (!dbInfos.contains(dbName.toLowerCase())) {
          nonExistentDBs.add(dbName);
        }
      }
      return nonExistentDBs;
    } catch (DatabaseException de) {
      Trace.out("Database Exception : " + de);
      throw new OperationException(de);
    } catch (SoftwareModuleException ue) {
      Trace.out("Software Module Exception : " + ue);
      throw new OperationException(ue);
    }
  }
  
  /*
   * map has key as fully qualified resource name and value is list of comma-separated list of nodes
   */
  void keepPlacement(Map<String, String> preMvSvcState, List<String> dbList, List<String> ronDBs, 
                     String dbHome, Version dbVersion, String dbOwner, ServiceStopArgs args)
      throws OperationException
  {
    
    if (preMvSvcState == null || preMvSvcState.isEmpty()) {
      return;
    }
    
    Trace.out("services' original state was %s ...", preMvSvcState.toString());
    
    DatabaseFactory df = null;   
    try {
      df = DatabaseFactory.getInstance();
    } 
    catch (SoftwareModuleException e) {
      Trace.out("DatabaseFactory.getInstance() failed with SoftwareModuleException : %s", e);    
      throw new OperationException(e);
    }
    
    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    
    Map<String, List<Service>> svcs2Relocate = new HashMap<String, List<Service>>();
    Map<String, List<String>> ronDBs2Relocate = new HashMap<String, List<String>>();
    List<String> dbListLowCase = new ArrayList<String>();
    for(String db : dbList)
    {
      dbListLowCase.add(db.toLowerCase());
    }
    Trace.out("creating plan ...");
    for (String resName : preMvSvcState.keySet())
    {
      Trace.out("processing resource %s ...", resName);
      
      // Example: "ora.orcl.sales.svc" becomes "orcl.sales.svc", then "orcl.sales", giving database
      // "orcl" and service "sales". At least two dots must remain after the prefix, or substring
      // throws. The service name keeps any further dots.
      String dup = new String(resName);
      //Remove leading ora. from resName
      dup = dup.replaceFirst("^ora\\.","");
      
      //Remove last suffix from resName
      dup = dup.substring(0,dup.lastIndexOf('.'));
      
      String dbName = dup.substring(0, dup.indexOf('.'));
      // The database part is not lower-cased, so it matches the lower-cased list only if the
      // resource name is already lower case.
      if(!dbListLowCase.contains(dbName))
      {
        Trace.out("keepplacement is not required for services of database %s", dbName);
        continue;
      }
      
      String svcName = dup.substring(dup.indexOf('.')+1);
      Trace.out("processing service %s of database %s ...", svcName, dbName);
      
      try
      {
        List<String> preMvOnlineNodes = new ArrayList<String>(Arrays.asList(preMvSvcState.get(resName).split(",")));
        // Overwrites the parameter. The RAC One relocation below receives the version of the last
        // service processed here.
        dbVersion = df.getDatabaseVersion(dbName);
        Service svc = df.getService(dbName, svcName, dbVersion);
        List<String> postMvOnlineNodes = new ArrayList<String>(Arrays.asList(Utils.nodeList2String(svc.crsResource().fetchRunningNodes(), ",").split(",")));
        
        Trace.out("service %s was originally running on %s and is now running on %s", resName, preMvOnlineNodes.toString(), postMvOnlineNodes.toString());
  
        // Same size plus containsAll means the same node set, so nothing is moved.
        if (postMvOnlineNodes.size() == preMvOnlineNodes.size() && postMvOnlineNodes.containsAll(preMvOnlineNodes))
        {
          Trace.out("service is running on same nodes before and after the move");
          continue;
        }
  
        // Nodes lost and nodes gained are paired in order. Example: pre [n1,n2], post [n2,n3]
        // gives start [n1] and stop [n3], so n3 moves to n1. Extra stop nodes get no target, and
        // extra start nodes stay unused.
        List<String> startNodes = new ArrayList<String>(preMvOnlineNodes);
        startNodes.removeAll(postMvOnlineNodes);
        List<String> stopNodes = new ArrayList<String>(postMvOnlineNodes); 
        stopNodes.removeAll(preMvOnlineNodes);
        for (String stopNode : stopNodes)
        {
          if (!startNodes.isEmpty())
          {
            String tgtNode = startNodes.remove(0);
            // For RAC One the database itself is relocated, once per target node, however many of
            // its services moved.
            if(ronDBs.contains(dbName))
            {
              Trace.out("RAC One %s will be relocated to %s ...", dbName, tgtNode);
              if(ronDBs2Relocate.containsKey(tgtNode)) {
                if(!ronDBs2Relocate.get(tgtNode).contains(dbName))
                {
                  ronDBs2Relocate.get(tgtNode).add(dbName);
                }
              }
              else
              {
                List<String> val = new ArrayList<String>(Arrays.asList(new String[]{dbName}));
                ronDBs2Relocate.put(tgtNode, val);
              }
            }
            else
            {
              Trace.out("%s will be relocated from %s to %s ...", resName, stopNode, tgtNode);
              
              // Grouped by "source,target" so each node pair needs one relocate call. Node names
              // must not contain commas.
              String key = stopNode + "," + tgtNode;
              if(svcs2Relocate.containsKey(key)) {
                svcs2Relocate.get(key).add(svc);
              }
              else
              {
                List<Service> val = new ArrayList<Service>(Arrays.asList(new Service[]{svc}));
                svcs2Relocate.put(key, val);
              }
            }
          }
        }
      } catch (InvalidArgsException | NotExistsException | NodeException | CRSException
          | DatabaseException | ServiceException e) {
        Trace.out("failed to create service relocation plan due to %s : %s", 
            e.getClass().getName(), e.getMessage());
        errMap.put(resName, e);
      } 
    }
    Trace.out("created plan");
    
    if(!ronDBs2Relocate.isEmpty())
    {
      // Without -stagger, MAX_VALUE is passed. A non-numeric value throws NumberFormatException.
      int stagger = Integer.MAX_VALUE;
      String staggerArg = getArgValue(GridHomeOption.STAGGER.toString());
      if(staggerArg != null && !staggerArg.trim().isEmpty()) {
        stagger = Integer.parseInt(staggerArg);
      }
      
      for(String tgtNode : ronDBs2Relocate.keySet())
      {
        List<String> dbNames = ronDBs2Relocate.get(tgtNode);
        Trace.out("relocating RAC Ones %s to %s ...", dbNames, tgtNode);
        Map<String, String> relocatePlan = new HashMap<String, String>();
        for(String ronDB : dbNames)
        {
          relocatePlan.put(ronDB, tgtNode);
        }
        Trace.out("relocation plan : %s", relocatePlan.toString());
        try
        {
          RACOneNodeRelocateOpImpl ronRelocateOp = new RACOneNodeRelocateOpImpl(
              m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
          ronRelocateOp.relocate(dbHome, dbOwner, dbVersion, relocatePlan, stagger);
        }
        catch (CompositeOperationException e) {
          Trace.out("RAC1 relocation failed due to %s", e.getMessage());
          errMap.put(tgtNode, e);
        }
      }
    }
    
    if(svcs2Relocate.isEmpty())
    {
      Trace.out("nothing to done");
      return;
    }
    
    for(String key : svcs2Relocate.keySet())
    {
      List<Service> val = svcs2Relocate.get(key);
      String[] splitVals = key.split(",");
      String srcNode = splitVals[0];
      String dstNode = splitVals[1];
      
      Trace.out("relocating services from %s to %s ...", srcNode, dstNode);
      try
      {
        DBServicesSelection coll = df.getDBServicesSelection(val, new ArrayList(Arrays.asList(new String[] {srcNode})));
        coll.relocate(dstNode, args);
      } 
      catch (InvalidArgsException | NotRunningException e) {
        Trace.out("ignoring %s", e);
      }
      catch (CompositeOperationException | ServiceException e) { 
        Trace.out("service relocation failed due to %s : %s", e.getClass().getName(), ((ManageableEntityException)e).getMessage());
        errMap.put(key, e);
      }
    }
    // All planning and relocation failures are combined into one error.
    if (!errMap.isEmpty())
    {
      CompositeOperationException coe = new CompositeOperationException(errMap);
      throw new OperationException(coe.getCompositeMessages());
    }
  }

  /**
   * Puts services back on the nodes they ran on before the move, for databases in dbList only. It
   * does nothing if either map is null or empty.
   */
  void keepPlacement (Map<String, String> preMvSvcInfo, Map<String, String> postMvSvcInfo, List<String> dbList,
                      List<String> ronDBs, String home, String owner, Version version, RemoteUserInfo uinfo,
                      String host) throws OperationException {

    if (preMvSvcInfo == null || preMvSvcInfo.isEmpty() || postMvSvcInfo == null || postMvSvcInfo.isEmpty()) {
      return;
    }

    Trace.out("services' original state was %s and current state is %s ...", preMvSvcInfo.toString(),
              postMvSvcInfo.toString());

    // domain suffix of the target host, including the leading dot
    String domainName = (host != null && host.indexOf('.') != -1) ?
                        host.substring(host.indexOf('.'), host.length()) : "";

    Trace.out("target host domain name : %s", domainName);

    RHPHELPERUtil rhphelper = null;

    try {
      rhphelper = new RHPHELPERUtil(home, uinfo, owner, true, false, version);
    } catch (CmdToolUtilException | InvalidArgsException e) {
      Trace.out("failed to initialize RHPHELPERUtil due to %s : %s", e.getClass().getName(),
                ((ManageableEntityException)e).getMessage());
      throw new OperationException(e);
    }

    Map<Object, Exception> errMap = new HashMap<>();
    Map<String, List<String>> ronDBs2Relocate = new HashMap<>();
    List<String> dbListLowCase = new ArrayList<>();

    for (String db : dbList) {
      dbListLowCase.add(db.toLowerCase());
    }

    for (String resName : preMvSvcInfo.keySet()) {
      String dup = new String(resName);
      // Resource names are parsed as ora.<db>.<service>.<suffix>. For example,
      // "ora.orcl.sales.svc" becomes "orcl.sales", giving database "orcl" and service "sales".
      dup = dup.replaceFirst("^ora\\.", "");
      dup = dup.substring(0, dup.lastIndexOf('.'));

      String dbName = dup.substring(0, dup.indexOf('.'));

      if (!dbListLowCase.contains(dbName)) {
        Trace.out("keepplacement is not required for services of database %s", dbName);
        continue;
      }

      String svcName = dup.substring(dup.indexOf('.') + 1);

      Trace.out("processing service %s of database %s ...", svcName, dbName);

      List<String> preMvOnlineNodes = new ArrayList<>(Arrays.asList(preMvSvcInfo.get(resName).split(",")));

      String val = postMvSvcInfo.get(resName);

      if (val == null) {
        Trace.out("cannot perform keepplacement as no post-move info was found");
        continue;
      }

      List<String> postMvOnlineNodes = new ArrayList<>(Arrays.asList(val.split(",")));

      // Equal size plus containsAll is treated as "same placement", so nothing is relocated.
      if (postMvOnlineNodes.size() == preMvOnlineNodes.size() && postMvOnlineNodes.containsAll(preMvOnlineNodes)) {
        Trace.out("service is running on same nodes before and after the move");
        continue;
      }

      // startNodes holds nodes the service ran on before but not after the move, and stopNodes
      // holds the reverse. For example, pre "n1,n2" and post "n2,n3" give start [n1] and stop
      // [n3], so n3 moves to n1.
      List<String> startNodes = new ArrayList<>(preMvOnlineNodes);
      startNodes.removeAll(postMvOnlineNodes);

      List<String> stopNodes = new ArrayList<>(postMvOnlineNodes);
      stopNodes.removeAll(preMvOnlineNodes);

      // Each stop node is paired with the next unused start node, in list order. Extra stop nodes
      // keep their instance, and extra start nodes get none.
      for (String stopNode : stopNodes) {
        if (startNodes.isEmpty()) {
          break;
        }

        String tgtNode = startNodes.remove(0);

        // RAC One databases are not relocated service by service. They are grouped per target
        // node, with each database listed once per target, and relocated together below.
        if (ronDBs.contains(dbName)) {
          Trace.out("RAC One %s will be relocated to %s ...", dbName, tgtNode);

          if (ronDBs2Relocate.containsKey(tgtNode)) {
            if (!(ronDBs2Relocate.get(tgtNode).contains(dbName))) {
              ronDBs2Relocate.get(tgtNode).add(dbName);
            }
          } else {
            ronDBs2Relocate.put(tgtNode, new ArrayList<>(Arrays.asList(new String[]{dbName})));
          }

          continue;
        }

        // Only the source node gets the domain suffix taken from host. For example, host "h1.x.y"
        // gives ".x.y", and a host without a dot gives "".
        Trace.out("relocating %s from %s to %s ...", resName, stopNode + domainName, tgtNode);

        try {
          rhphelper.relocateService(dbName, svcName, stopNode + domainName, tgtNode);
        } catch (CmdToolUtilException | InvalidArgsException e) {
          Trace.out("service relocation failed due to %s : %s", e.getClass().getName(),
                    ((ManageableEntityException)e).getMessage());
          // A failed relocation is recorded and the loop goes on. The key is
          // resName:stopNode:tgtNode.
          errMap.put(resName + ":" + stopNode + ":" + tgtNode, e);
        }

        Trace.out("relocated %s from %s to %s", resName, stopNode, tgtNode);
      }
    }

    if (!ronDBs2Relocate.isEmpty()) {
      // When the STAGGER option is absent or blank, Integer.MAX_VALUE is passed as the stagger
      // value.
      int stagger = Integer.MAX_VALUE;
      String staggerArg = getArgValue(GridHomeOption.STAGGER.toString());

      if (staggerArg != null && !staggerArg.trim().isEmpty()) {
        stagger = Integer.parseInt(staggerArg);
      }

      for (String tgtNode : ronDBs2Relocate.keySet()) {
        List<String> dbNames = ronDBs2Relocate.get(tgtNode);

        Trace.out("relocating RAC Ones %s to %s ...", dbNames, tgtNode);

        Map<String, String> relocatePlan = new HashMap<>();

        for (String ronDB : dbNames) {
          relocatePlan.put(ronDB, tgtNode);
        }

        Trace.out("relocation plan : %s", relocatePlan.toString());

        try {
          RACOneNodeRelocateOpImpl ronRelocateOp = new RACOneNodeRelocateOpImpl(uinfo, m_ghOpCommonImpl, m_msgBndl,
                                                                                parametersToString(),
                                                                                argumentsToString());

          ronRelocateOp.relocate(home, owner, version, relocatePlan, stagger);
        } catch (CompositeOperationException e) {
          Trace.out("RAC1 relocation failed due to %s", e.getMessage());
          // A failure is keyed by target node, and the remaining targets are still attempted.
          errMap.put(tgtNode, e);
        }
      }
    }

    // All failures are reported together after every relocation has been tried. Relocations that
    // succeeded are not undone.
    if (!errMap.isEmpty()) {
      CompositeOperationException coe = new CompositeOperationException(errMap);
      throw new OperationException(coe.getCompositeMessages());
    }
  }

  // private function to provide list of dbs for which sqlpatch can be executed
  private List<String> getDBs4SqlPatch(MoveDBStateInfo moveInfo) throws OperationException {
    List<String> dbNames = moveInfo.getDBNames();
    List<MoveDBStateInfo.DBInfo> dbInfos = moveInfo.getDBInfos();
    Map<String, MoveDBStateInfo.DBInfo> dbInfosMap = new HashMap();
    for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
      String dbName = dbInfo.getDBName();
      dbInfosMap.put(dbName, dbInfo);
    }
    boolean isNonrolling = moveInfo.isNonrolling();
    boolean isLastBatch = moveInfo.isLastBatch();
    boolean isRevert = moveInfo.isRevert()
        || moveInfo.isPartialDBRevert();
    Map<String, List<String>> dbStateMap = moveInfo.getInitalDBState();
    List<String> currBatch = moveInfo.getCurrBatch();
    Trace.out("current batch : %s", currBatch);
    List<String> currBatchNodes = new ArrayList();
    // Batch entries are cut to the part before the first dot, e.g. "n1.x.y" becomes "n1", to match
    // the short names in the state maps.
    for (String batchNode : currBatch) {
      currBatchNodes.add((batchNode.split("\\."))[0]);
    }

    List<String> dbs2Patch = new ArrayList();
      // Both revert kinds skip the first two branches. A non-rolling batch that is not the last
      // one returns an empty list.
      if (!isRevert && isNonrolling && isLastBatch) {
        // non-rolling mode and last batch - so run sqlpatch on all dbs which is not completed earlier
        Trace.out("non-rolling mode ... sqlpatch will be applied for all dbs in last batch");
        dbs2Patch = new ArrayList(dbNames);
        Trace.out("removing databases from the list that have been already patched");
        for (String db : dbNames) {
          // Every name from getDBNames() is expected to have a DBInfo entry.
          MoveDBStateInfo.DBInfo dbInfo = dbInfosMap.get(db);
          if (dbInfo.isPatched()) {
            Trace.out("db is already patched, removing from the list: "+db);
            dbs2Patch.remove(db);
          }
        }
        Trace.out("db list after removing already completed ones is :" + dbs2Patch.toString());
      } else if (!isRevert && !isNonrolling) {
        Trace.out("rolling mode ... identifying last node for databases ...");
        for (String db : dbNames) {
          // A database missing from the initial state map was not running anywhere, so it is
          // patched only in the last batch.
          if (!dbStateMap.containsKey(db) && isLastBatch) {
            Trace.out("database %s is globally offline ...", db);
            dbs2Patch.add(db);
          } else
            if (dbStateMap.containsKey(db)) {
              MoveDBStateInfo.DBInfo dbInfo = dbInfosMap.get(db);
              List<String> dbNodes = dbStateMap.get(db);
              // The last entry of the database's initial online node list marks its final batch,
              // so the order of that list matters.
              if (currBatchNodes.contains(dbNodes.get(dbNodes.size() - 1)) && !dbInfo.isPatched()) {
                Trace.out("%s is the last batch for database %s", currBatch.toString(), db);
                dbs2Patch.add(db);
              } else {
                if (!dbInfo.isPatched()) {
                  Trace.out("checking if all online instances are running from patched home");
                  List<String> completedHosts = moveInfo.getCompletedNodes();
                  List<String> completedNodes = new ArrayList<String>();
                  for (String node : completedHosts) {
                    completedNodes.add((node.split("\\."))[0]);
                  }
                  Trace.out("already patched nodes : %s", completedNodes);
                  Trace.out("DB online nodes : %s", dbNodes);
                  // If every node the database was online on has already moved, it is patched even
                  // when its final node is in another batch.
                  if (completedNodes.containsAll(dbNodes)) {
                    Trace.out("database %s has been completely moved", db);
                    dbs2Patch.add(db);
                  }
                }
              }
            }
        }
      } else if (moveInfo.isPartialDBRevert()) {
        Trace.out("Partial DB revert ...");
        for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
          if (dbInfo.isRevert() && dbInfo.isPatched()) {
            Trace.out("checking if datapatch can be executed for DB %s ...", dbInfo.getDBName());
            List<String> nodesToRevert = new ArrayList<>(dbInfo.getNodesToRevert());
            Trace.out("remaining nodes for DB %s : %s", dbInfo.getDBName(), nodesToRevert);
            // A reverted database is patched once all of its remaining revert nodes fall within
            // the current batch.
            nodesToRevert.removeAll(currBatchNodes);
            if (nodesToRevert.isEmpty()) {
              Trace.out("datapatch will be executed for DB %s ...", dbInfo.getDBName());
              dbs2Patch.add(dbInfo.getDBName());
            }
          }
        }
      } else if (moveInfo.isRevert() && isLastBatch) {
        Trace.out("global revert ...");
        for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
          if (dbInfo.isPatched()) {
            Trace.out("datapatch will be executed for DB %s ...", dbInfo.getDBName());
            dbs2Patch.add(dbInfo.getDBName());
          }
        }
      }

    return dbs2Patch;
  }

  private void createUserActionHandler () throws OperationException {
    m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                         argumentsToString());
  }

  private void createUAParallelOpHandler (Map<String, UserActionOperationImpl> uaOpMap)
  throws OperationException {
    m_uaParOp = new UserActionParallelOpImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString(),
                                             uaOpMap);
  }

  private void createGIUserActionHandler() throws OperationException {
    m_giuaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                           argumentsToString());
  }

  private void executePreMoveDBUseraction (MoveDBStateInfo state, String nodes,
                                           List<String> dbNames, WCInfo destwc)
  throws CompositeOperationException, OperationException {
    Trace.out("executePreMoveDBUseraction");

    // skip MOVE_DATABASE user action execution for out-of-box patching

    boolean isOutOfBoxPatching = (getArgValue(GridHomeOption.DESTHOME_PATH.toString()) != null);

    if (!isOutOfBoxPatching && !state.isRevert() && destwc != null &&
        !destwc.getAllUserActionList(UserActionOperationType.MOVE_DATABASE).isEmpty()) {
      Trace.out("Executing pre-useraction for MOVE_DATABASE on nodes: %s ...", nodes);
      if (m_uaOp == null) {
        createUserActionHandler();
      }
      Trace.out("Copying useraction files to nodes: %s ...", nodes);
      m_uaOp.setNodeList(nodes);
      m_uaOp.copyUserActionFiles(destwc, UserActionOperationType.MOVE_DATABASE);
      // The base dir is set before the per-database handlers are built below, so the
      // parametersToString() they receive includes it.
      setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaOp.getUADirPath()); // mention base dir
      Trace.out("Done copying useraction files to nodes: %s", nodes);

      Map<String, UserActionOperationImpl> uaOpMap = new HashMap<>();
      for (String db : dbNames) {
        Trace.out("Creating useractions for db %s on node %s ...", db, nodes);
        UserActionOperationImpl uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                                                   argumentsToString());
        uaOp.setDBName(db);
        uaOp.setNodeList(nodes);
        uaOpMap.put(db, uaOp);
      }
      // Each call builds the parallel handler with the map of this call's databases.
      createUAParallelOpHandler(uaOpMap);

      Trace.out("Executing pre useraction for move db in parallel");
      m_uaParOp.executeUserActions(true, destwc, UserActionOperationType.MOVE_DATABASE, nodes, state.isFirstBatch(),
                                   state.isLastBatch());
      Trace.out("successfully executed parallel op for pre user action");
    } else if (isOutOfBoxPatching) {
      try {
        // Pre-plugins get a null database list. Only the post step passes the databases to patch.
        executeMoveDBOOBPlugins(true, null, state);
      } catch (CompositeOperationException coe) {
        Trace.out("pre-plugin execution for out-of-box failed due to : %s", coe.getMessage());
        throw new OperationException(coe.getMessage());
      }
    }
  }

  private void executePostMoveDBUseraction (MoveDBStateInfo state, String nodes,
                                            List<String> dbNames, List<String> dbs2Patch,
                                            WCInfo destwc)
  throws CompositeOperationException, OperationException {
    boolean isOutOfBoxPatching = (getArgValue(GridHomeOption.DESTHOME_PATH.toString()) != null);

    try {
      if (!isOutOfBoxPatching && !state.isRevert() && destwc != null &&
          !destwc.getAllUserActionList(UserActionOperationType.MOVE_DATABASE).isEmpty()) {
          Trace.out("Executing post useraction for MOVE_DATABASE on nodes: %s ...", nodes);

          // Files are copied here only if the pre step did not already create m_uaOp and copy
          // them.
          if (m_uaOp == null) {
            createUserActionHandler();
            Trace.out("Copying useraction files to nodes: %s ...", nodes);
            m_uaOp.setNodeList(nodes);
            m_uaOp.copyUserActionFiles(destwc, UserActionOperationType.MOVE_DATABASE);
            setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaOp.getUADirPath()); // mention base dir
            Trace.out("Done copying useraction files to nodes: %s", nodes);
          }

          Map<String, UserActionOperationImpl> uaOpMap = new HashMap<>();
          for (String db : dbNames) {
            Trace.out("Creating useractions for db %s on node %s ...", db, nodes);
            boolean isFirstBatch = state.isFirstBatch();

            UserActionOperationImpl uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                                                       parametersToString(), argumentsToString());
            uaOp.setDBName(db);
            uaOp.setNodeList(nodes);
            uaOp.setIsRHPDataPatch(false);
            // The datapatch flag is set only for databases chosen by getDBs4SqlPatch.
            if (dbs2Patch.contains(db)) {
              uaOp.setIsRHPDataPatch(true);
            }
            uaOpMap.put(db, uaOp);
          }

          createUAParallelOpHandler(uaOpMap);
          Trace.out("Executing post useraction for move db in parallel");
          m_uaParOp.executeUserActions(false, destwc, UserActionOperationType.MOVE_DATABASE,
                                       nodes, state.isFirstBatch(), state.isLastBatch());
          Trace.out("successfully executed parallel op for post user action");
      } else if (isOutOfBoxPatching) {
        try {
          executeMoveDBOOBPlugins(false, dbs2Patch, state);
        } catch (CompositeOperationException coe) {
          Trace.out("post-plugin execution for out-of-box failed due to : %s", coe.getMessage());
          throw new OperationException(coe.getMessage());
        }
      }
    } catch (OperationException e) {
      Trace.out("failed to execute db post-useraction due to : %s", e.getMessage());
      m_userActionException = e;
    }
  }

  // helper method to sort nodes based on batches
  static List<String> sortNodesByBatches(List<List<String>> batches, List<String> nodes)
      throws OperationException {
    MessageBundle msgBndl = null;
    msgBndl = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo);

    // Null lists or null entries raise message 1069.
    if (batches == null || batches.contains(null) || nodes == null || nodes.contains(null)) {
      throw new OperationException(msgBndl.getMessage("1069", true,
                                                      "batchmove-sortNodes-error1"));
    }

    Trace.out("sorting nodes : %s corresponding to batches : %s", nodes.toString(),
              batches.toString());

    List<String> nodesInBatches = new ArrayList<>();
    for (List<String> batch : batches) {
      for (String node : batch) {
        nodesInBatches.add(node.split("\\.")[0]);
      }
    }

    List<Integer> indices = new ArrayList<>();

    for (String node : nodes) {
      // indexOf finds only the first match, so a node repeated in nodes appears twice in the
      // result.
      indices.add(nodesInBatches.indexOf(node));
    }

    Trace.out("indices : %s", indices.toString());

    // Passing an Integer object selects List.remove(Object), so each call drops one -1 entry; an
    // int literal would remove by index instead.
    while (indices.contains(new Integer(-1))) {
      indices.remove(new Integer(-1));
    }

    Collections.sort(indices);

    Trace.out("sorted indices : %s", indices.toString());

    List<String> sortedNodes = new ArrayList<>();
    for (Integer index : indices) {
      sortedNodes.add(nodesInBatches.get(index.intValue()));
    }

    Trace.out("sorted nodes : %s", sortedNodes.toString());

    return sortedNodes;
  }

  /**
   * Maps each service name to a comma-separated list of its running nodes. keepPlacement parses
   * these keys as resource names.
   */
  private Map<String, String> getServiceStatus(List<String> dbs) throws OperationException {
    if (dbs == null || dbs.isEmpty() || dbs.contains(null)) {
      throw new OperationException(m_msgBndl.getMessage("1069",
                                                        true, "batchmove-getSvcStatus-dbs"));
    }

    Map<String, String> svcStatus = new HashMap<>();

    Trace.out("retrieving status of services on local cluster ...");

    try {
      DatabaseFactory df = DatabaseFactory.getInstance();
      List<Service> svcs = df.getDBServicesSelectionByDBs(dbs).getServices();

      for (Service svc : svcs) {
        Database db = svc.database();
        String dbName = db.getName();

        List<Node> nodes = svc.crsResource().fetchRunningNodes();

        // Services running nowhere are left out, so keepPlacement skips them.
        if (nodes != null && !nodes.isEmpty()) {
          String resName = svc.getName();
          String nodesStr = Utils.nodeList2String(nodes, ",");

          Trace.out("Service %s is running on nodes: %s", resName, nodesStr);

          svcStatus.put(resName, nodesStr);
        }
      }
    } catch (CRSException | InvalidArgsException | NotExistsException | NodeException |
        ServiceException e) {
      Trace.out("attempt to retrieve service status failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("attempt to retrieve service status failed with SoftwareModuleException : %s", e);
      throw new OperationException(e);
    }

    Trace.out("service status : %s", svcStatus.toString());

    return svcStatus;
  }

    private Map<String, String> getServiceStatus(List<String> dbs, RemoteUserInfo uInfo, String node, String home,
                                                 Version version, String owner) throws OperationException {
        // Rejects a null or empty list, or one containing null, before any helper command is run.
        if ( (dbs == null) || dbs.isEmpty() || dbs.contains(null) ) {
            throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] {"batchmove-getSvcStatus-dbs"}));
        }

        Map<String, String> svcStatus = new HashMap();
        try {
            Trace.out("retrieving status of services on pre-12.2 cluster ...");
            RHPHELPERUtil rhphelper = new RHPHELPERUtil(home, uInfo, owner, true, false, version);
            Map<String, List<List<String>>> svcInfo = rhphelper.getServiceInfo(node, dbs);
            for (String key : svcInfo.keySet()) {
                // Index 1 of each service's entry holds its running nodes. Services running on no
                // node are left out of the returned map.
                List<String> val = svcInfo.get(key).get(1); //get list of all running nodes
                if ( (val == null) || val.isEmpty() ) {
                    continue;
                }
                Trace.out("service %s is running on nodes: %s", new Object[] {key, val.toString()});
                svcStatus.put(key, Utils.strListToList2(val));
            }
        } catch (InvalidArgsException|CmdToolUtilException e) {
            Trace.out("attempt to retrieve service status on pre-12.2 cluster failed with exception %s : %s",
                    new Object[] {e.getClass().getName(), e});
            // Both helper exceptions are wrapped, so callers handle only OperationException.
            throw new OperationException(e);
        }
        Trace.out("service status : %s", svcStatus.toString());
        return svcStatus;
    }

    /**
     * Null keys or values are rejected because they could not be written in the delimited form.
     */
    static String map2String(Map<String, String> map) throws OperationException {
        MessageBundle msgBndl = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo);
        if ( (map == null) || map.containsKey(null) || map.containsValue(null) ) {
            throw new OperationException(msgBndl.getMessage("1069", true, new Object[] {"dbPatchUpgrade-map2Str-error1"}));
        }

        Trace.out("processing map : %s", map.toString());
        StringBuilder sb = new StringBuilder();
        String result = "";
        if (!map.isEmpty()) {
            for (String key: map.keySet()) {
                String val = map.get(key);
                // Each entry is written as key, ";;;;;", value, and entries are joined by "#####".
                // For example, {a=x, b=y} gives "a;;;;;x#####b;;;;;y". string2Map can only split
                // this back correctly if no key or value contains either delimiter.
                sb.append(key + ";;;;;" + val);
                sb.append("#####");
            }
            // Drops the "#####" left after the last entry. The guard above means this never runs
            // on an empty builder, and an empty map yields "".
            result = sb.substring(0, sb.length()-"#####".length());
        }
        Trace.out("String : %s", result);
        return result;
    }

    static Map<String, String> string2Map(String str) throws OperationException {
        Map<String, String> ret = new HashMap();
        MessageBundle msgBndl = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo);
        if ( (str == null) || str.trim().isEmpty() ) {
            return ret;
        }

        Trace.out("processing string : %s ...", str);
        // A null or blank string has already become an empty map, so any other input must hold at
        // least one key/value separator.
        if (!str.contains(";;;;;")) {
            throw new OperationException(msgBndl.getMessage("1069", true, new Object[] {"dbPatchUpgrade-str2Map-error1"}));
        }
        List<String> entries = Arrays.asList(str.split("#####"));
        for (String entry : entries) {
            Trace.out("entry : %s", entry);
            // keep a trailing empty value so that entries written for empty values still split in two
            String[] vals = entry.split(";;;;;", -1);
            // A key that appears more than once keeps the value from its last entry.
            ret.put(vals[0], vals[1]);
        }
        return ret;
    }

    private MoveDBStateInfo updateBatchCheckpoint(MoveDBState.BatchCheckpoint ckpt) throws OperationException {
        try {
            MoveDBStateInfo moveInfo = getMoveDBStateInfo();
            // On a partial DB revert the checkpoint is not persisted. CHKPT_STATE is still removed
            // below in both cases, so it never carries over into later parameters.
            if (!moveInfo.isPartialDBRevert()) {
                Trace.out("updating curr batch's ckpt to : %s ...", ckpt.toString());
                setParameter(InternalParameter.CHKPT_STATE.toString(), ckpt.toString());
                modifyMoveDBState();
                Trace.out("updated curr batch's ckpt to : %s", ckpt.toString());
            }
            //clear the internal param CHKPT_STATE
            removeParameter(InternalParameter.CHKPT_STATE.toString());
            Trace.out("retrieving metadata after update ...");
            // The metadata is re-read so that the caller sees the state after modifyMoveDBState,
            // not the copy fetched before it.
            return getMoveDBStateInfo();
        } catch (EntityNotExistsException e) {
            Trace.out("attempt to retrieve metadata failed due to EntityNotExistsException : %s", e.getMessage());
            throw new OperationException(e);
        }
    }

    String getSummary() throws OperationException {
        return m_summaryReport;
    }

    void createSummary() throws OperationException {
        StringBuilder summaryReport = new StringBuilder();
        MoveDBStateInfo state = null;
        try {
            Trace.out("retrieving metadata ...");
            state = getMoveDBStateInfo();
        } catch (EntityNotExistsException e) {
            Trace.out("attempt to retrieve metadata failed due to EntityNotExistsException : %s", e.getMessage());
            throw new OperationException(e);
        }
        int oemindex = 0;
        List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
        Map<String, StringBuilder> dbSummary = new HashMap();
        for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
            String dbName = dbInfo.getDBName();
            // On a revert, source and destination are swapped so that the summary shows the
            // direction this run actually moved.
            String dbSrcHome = !state.isRevert() ? dbInfo.getSrcHome() : dbInfo.getDestHome();
            String dbDstHome = !state.isRevert() ? dbInfo.getDestHome() : dbInfo.getSrcHome();
            Map<String, MoveDBState.BatchCheckpoint> nodeCkptMap = dbInfo.getNodeCkpts();
            List<String> nodeCkpts = new ArrayList();
            for (String node : nodeCkptMap.keySet()) {
                nodeCkpts.add(node + "=" + nodeCkptMap.get(node).toString());
            }
            if (m_isCapSOutput) {
                String oemval = GridHomeActionResult.generateEMOutput("DB_NAME", dbName)+
                                GridHomeActionResult.generateEMOutput("SRC_HOME", dbSrcHome)+
                                GridHomeActionResult.generateEMOutput("DST_HOME", dbDstHome)+
                                GridHomeActionResult.generateEMOutput("NODE_STATUS", Utils.strListToList2(nodeCkpts));
                summaryReport.append(GridHomeActionResult.generateEMOutput(oemindex, oemval));
                oemindex++;
            } else {
                // Without -S output, databases are grouped by their source;destination home pair.
                // Each name is followed by a comma, for example "db1,db2,".
                String key = dbSrcHome + SEMICOLON + dbDstHome;
                if (dbSummary.containsKey(key)) {
                    dbSummary.get(key).append(dbName + ",");
                } else {
                    dbSummary.put(key, new StringBuilder(dbName + ","));
                }
            }
        }
        if (!m_isCapSOutput && !dbSummary.isEmpty()) {
            Trace.out("creating NLS output for summary : %s", dbSummary.toString());
            for (String key : dbSummary.keySet()) {
                StringBuilder val = dbSummary.get(key);
                // Removes the trailing comma. Every builder in the map got at least one name, so
                // length is at least 1.
                val.deleteCharAt(val.length() - 1);
                // Splitting the key back into two homes assumes neither home path contains
                // SEMICOLON.
                summaryReport.append(m_msgBndl.getMessage("1753", false, new Object[]{key.split(SEMICOLON)[0], key.split(SEMICOLON)[1], val.toString()}));
            }
        }
        List<String> displayMsgs = new ArrayList();
        // Partial DB revert suppresses both the restart error and the summary. A restart exception
        // still makes the overall output an exception output.
        if (!state.isPartialDBRevert() && m_dbRestartException != null) {
            displayMsgs.add(m_dbRestartException.getMessage());
        }
        if (!state.isPartialDBRevert() && summaryReport.length() > 0) {
            displayMsgs.add(summaryReport.toString());
        }
        // Whether the output is a success or an exception depends only on m_dbRestartException,
        // not on the partial-revert flag.
        m_summaryReport = (m_dbRestartException != null) ? GridHomeActionResult.genExceptionOutput(displayMsgs.toArray(new String[0])) :
                GridHomeActionResult.genSuccessOutput(displayMsgs.toArray(new String[0]));
    }

    void setPWCInfo() throws OperationException {
        // The working copy info is fetched once and cached. Later calls are no-ops, so path, site
        // and the GI flag keep their first values.
        if (m_pwcInfo == null) { 
            try {
                Trace.out("Fetching WCInfo for patched WC %s ...", m_pwcName);
                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                m_pwcInfo = wcOp.fetchWCInfo(m_pwcName);
                m_pwcPath = m_pwcInfo.getHomePath();
                m_pwcSite = m_pwcInfo.getSiteName();
                String baseImgtype = m_pwcInfo.getBaseType();
                m_isGIMove = BaseImageType.ORACLEGISOFTWARE.toString().equals(baseImgtype);
                // ORACLE_BASE is set only for a GI home move.
                if (m_isGIMove) {
                    setParameter(InternalParameter.ORACLE_BASE.toString(), m_pwcInfo.getOracleBase());
                }
                Trace.out("Fetched WCInfo for patched WC %s", m_pwcName);
            } catch (EntityNotExistsException e) {
                Trace.out("Working copy %s does not exist : %s", new Object[]{m_pwcName, e.getMessage()});
                throw new OperationException(e);
            }
        }
    }

    void updateWCInfoAfterMoveGI(Version srcver, boolean isGHS) throws OperationException{
        String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        String path = getArgValue(GridHomeOption.PATH.toString());
        String auPath = getArgValue(GridHomeOption.AUPATH.toString());
        String agPath = getArgValue(GridHomeOption.AGPATH.toString());
        try{ 
            String clusterNodes =  getParamValue(InternalParameter.CLUSTER_NODES.toString());
            Trace.out("cluster Nodes to be set for swc :"+clusterNodes);
            String clusterName = null;
            Trace.out("Update clusterType and isSWOnly for swc:"+swcName+",pwc:"+pwcName);
            Trace.out("workingcopy version: "+srcver.toString());
            // When the flag or m_noContainer is set, the repository is updated directly. Otherwise
            // the update is delegated to the server through UPDATE_WC_INFO.
            if (isGHS || m_noContainer) {
                WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
                WorkingCopy pwc = wcfact.fetchWorkingCopy(pwcName);
                // The site name is read before the working copy is modified, and it is later
                // compared with the CLUSTERNAME parameter.
                clusterName = pwc.getSiteName(); //Save the current cluster name to use it later
                pwc.setSWOnly(false);
                pwc.setNodeList(null);
                if (auPath != null) {
                    Trace.out("Update auPath = %s, agPath= %s, path = %s",new Object[]{auPath,agPath,path});
                    pwc.setAGPath(agPath);
                    pwc.setHomePath(path);
                }
                // For source versions 12.2 and later, cluster type, mode and classification are
                // copied from the parameters. From 12.1 up to 12.2 only the mode is copied. Before
                // 12.1 none of them are touched. A null parameter clears the field.
                if (!Version.isPre122(srcver)) { //12.2 onwards
                    String clusterType =  getParamValue(InternalParameter.CLUSTER_TYPE.toString());
                    Trace.out("pwc cluster type is copied from swc/srchome: "+clusterType);
                    String clusterMode =  getParamValue(InternalParameter.CLUSTER_MODE.toString());
                    String clusterClass = getParamValue(InternalParameter.CLUSTER_CLASS.toString());
                    pwc.setClusterType((clusterType != null)?ClusterType.getEnumMember(clusterType):null);
                    pwc.setClusterMode((clusterMode != null)?ClusterMode.getEnumMember(clusterMode):null);
                    pwc.setClusterClassification((clusterClass != null)?
                            ClusterClassification.getEnumMember(clusterClass):null);
                } else if(!Version.isPre12c(srcver)) {  //between 12.1 and 12.2
                    //Leave the cluster type as is
                    String clusterMode =  getParamValue(InternalParameter.CLUSTER_MODE.toString());
                    //Leave the cluster classification as is
                    pwc.setClusterMode((clusterMode != null)?ClusterMode.getEnumMember(clusterMode):null);
                }
                // The patched copy is saved before the source copy is changed.
                wcfact.updateWorkingCopy(pwc);
                Trace.out("updated pwc");
                if(swcName != null) {
                    WorkingCopy swc = wcfact.fetchWorkingCopy(swcName);
                    // The source copy loses its cluster attributes and becomes software-only,
                    // keeping just the node list from CLUSTER_NODES.
                    swc.setClusterType(null);
                    swc.setClusterMode(null);
                    swc.setClusterClassification(null);
                    swc.setSWOnly(true);
                    if (auPath != null) {
                        Trace.out("Blank out AG Path and home path in source workingcopy");
                        swc.setAGPath(null);
                        swc.setHomePath(null);
                    }
                    swc.setNodeList(clusterNodes);
                    wcfact.updateWorkingCopy(swc);
                    Trace.out("updated swc");
                }
                String internalClusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
                // Site handling happens only when the saved site name differs, ignoring case, from
                // the CLUSTERNAME parameter.
                if (null != clusterName && !clusterName.equalsIgnoreCase(internalClusterName)) {
                    SiteFactory sfact = SiteFactory.getInstance(m_repository);
                    Site site = sfact.fetchSite(clusterName);
                    //Add as a client if the site is not RHP enabled
                    if  (!site.isRHPEnabled() && (site.getSiteType() != SiteType.ORACLERESTART) && !Version.isPre122(srcver) && !m_isNoRHPC) {
                        setArgument(GridHomeOption.CLIENT.toString(), clusterName);
                        SiteOperationImpl siteOp = new SiteOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                        siteOp.internalAddClient();
                    } else if (!site.isManaged()) {
                       Trace.out("Update Site to managed , if it was initially unmanaged");
                       site.setIsManaged(true);
                       sfact.updateSite(site);
                    }
                }
            } else {
                setParameter(InternalParameter.UPDATE_WC_ACTION.toString(), GHOperationType.METHOD.MOVE_GIHOME.toString());
                String retVal = invokeRHPS(ServerProxy.ServerMethod.UPDATE_WC_INFO);
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (!result.isSuccess()) {
                   Trace.out("Failed to update swc/pwc on RHPS: "+result.getAllOutputs());
                   throw new OperationException(result.getAllOutputs()); 
                }
                // The action parameter is removed only after the server reports success. On
                // failure the exception is thrown before this line.
                removeParameter(InternalParameter.UPDATE_WC_ACTION.toString());
            }
        } catch(GridHomeActionException| EntityNotExistsException| ACEException| RepositoryException| WorkingCopyException |
                SiteException e) {
            Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
            throw new OperationException(e);
        }
    }
    
	private void isInterrupted() throws InterruptedException, OperationException {
		String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
		Trace.out("UID STR is..." + uidstr);
		// GHOP_UID must hold an integer. Otherwise parseInt throws NumberFormatException before
		// any interrupt check.
		Integer ghuid = Integer.parseInt(uidstr);
		Trace.out("GHUID is...." + ghuid);
		String ghopIntrupt = checkAndInterrupt(ghuid);
		// A non-null result means the operation was interrupted. Its text becomes the
		// InterruptedException message.
		if (ghopIntrupt != null) {
			Trace.out("move operation has been interrrupted ...");
			throw new InterruptedException(ghopIntrupt);
		}

	}

    /**
     * Each constant carries the command name that toString() returns, instead of the enum constant
     * name.
     * toString gives the lowercase command key; execDBCmd dispatches on the constant itself.
     */
    enum DBCmd {
        MODIFY_DB("modifydatabase"),
        STATUS_DB("statusdatabase"),
        START_INST("startinstance"),
        STOP_INST("stopinstance"),
        ;

        /**
         * <p>Constructor</p>
         *
         * @param value command name
         */
        DBCmd(String value) {
            m_value = value;
        }

        /**
         * <p>Return String representation</p>
         */
        @Override
        public String toString() {
            return m_value;
        }

        private String m_value;
    }

    /**
     * Runs datapatch for several databases at once. It either assigns each database (CDB) to one
     * node, or splits a database's PDBs across its running instances (PDB-parallel). All fields
     * start unset. Callers must set m_dbs and m_dbStatus, and m_dbslist when m_isSkipprereq is
     * true, before calling execute().
     */
    class DatapatchParallelOp
    {
        private String m_srcHome = null;
        private String m_destHome = null;
        private List<String> m_dbs = null;
        private List<String> m_dbslist = null;
        private String m_dbOwner = null;
        private Version m_dbVersion = null;
        private RemoteUserInfo m_uInfo = null;
        private boolean m_isSkipprereq = false;
        private String m_targetNode = null;
        private StopOptions m_stopOption = null;
        private Map<String, List<String>> m_dbStatus = null;
        private boolean m_isPdbParallelPatch = false;
        List<String> m_dbsIdenifierList = new ArrayList<String>();
        private static final int TIMEOUT = 12000;

        /**
         * This constructor leaves the target node and remote user info null.
         */
        DatapatchParallelOp(String srcHome, String destHome, List<String> dbs,
                            String dbOwner, Version dbVersion, Map<String, List<String>> dbStatus, List<String> dbsList) throws OperationException{
            m_srcHome = srcHome;
            m_destHome = destHome;
            // The lists and the status map are stored as passed, not copied.
            m_dbs = dbs;
            m_dbOwner = dbOwner;
            m_dbVersion = dbVersion;
            m_dbStatus = dbStatus;
            m_dbslist = dbsList;
        }

        DatapatchParallelOp(String srcHome, String destHome, List<String> dbs,
                            String dbOwner, Version dbVersion, String targetNode, RemoteUserInfo uInfo, Map<String, List<String>> dbStatus, List<String> dbsList) {
            m_srcHome = srcHome;
            m_destHome = destHome;
            m_dbs = dbs;
            m_dbOwner = dbOwner;
            m_dbVersion = dbVersion;
            m_targetNode = targetNode;
            m_uInfo = uInfo;
            m_dbStatus = dbStatus;
            m_dbslist = dbsList;
        }

        void setStopOption(StopOptions stopOpt) {
            m_stopOption = stopOpt;
        }

        void setSkipprereq(boolean isSkipprereq){
            m_isSkipprereq = isSkipprereq;
        }

        void setisPdbParallelPatch(boolean isPdbParallelPatch){
            m_isPdbParallelPatch = isPdbParallelPatch;
        }

        DatapatchParallelOp()
        {
            m_srcHome = null;
            m_destHome = null;
            m_dbs = null;
            m_dbslist = null;
            m_dbOwner = null;
            m_dbVersion = null;
            m_uInfo = null;
            m_isSkipprereq = false;
            m_targetNode = null;
            m_stopOption = null;
            m_dbStatus = null;
            m_isPdbParallelPatch = false;
        }

        /**
         * Builds one command per database, or per instance in PDB mode, and runs them in parallel.
         * Returns an empty success output only when no label failed.
         */
        String execute() throws CompositeOperationException,
                OperationException
        {
            int nDbs = m_dbs.size();
            DatapatchCommand  cmdArr[] = new DatapatchCommand[nDbs];
            List<String> failedDBs = new ArrayList<String>();
            Map<String, CommandResult> resultMap = new HashMap<String, CommandResult>();
            
            // The suffix keeps its leading dot and is everything from the first dot of
            // m_targetNode on, so a short node name from resDBMap plus this suffix gives a full
            // host name. With no target node, or one without a dot, the suffix is empty.
            String domainName = m_targetNode != null && m_targetNode.indexOf('.') != -1 ? m_targetNode.substring(m_targetNode.indexOf('.'), m_targetNode.length()) : "";
            Trace.out("target host domain name : %s", domainName);
            HashMap<String, String> resDBMap = null;
            List<List<DatapatchCommand>> cmdListAll = null;
            List<DatapatchCommand> cmdList = null;
            List<DatapatchCommand> cmdListWithCdbRoot = null;
            if(m_isPdbParallelPatch)
            {
                cmdListAll = distributePDBPatching();
                cmdList = cmdListAll.get(0);
                cmdListWithCdbRoot = cmdListAll.get(1);                             
            }
            else
            {
                resDBMap = distributeCDBPatching();
                for (int i = 0; i < nDbs; i++)
                {
                    List<String> dbNodes = m_dbStatus.get(m_dbs.get(i));
                    Trace.out("dbname : " + m_dbs.get(i) + " minWLNode : " + resDBMap.get( m_dbs.get(i))); 
                    // A database with no entry in m_dbStatus, or an empty node list, runs on
                    // m_targetNode. Any other database runs on the node that distributeCDBPatching
                    // picked for it. When m_isSkipprereq is set, that map is built from m_dbslist,
                    // not m_dbs.
                    String dbNode = (dbNodes == null || dbNodes.isEmpty()) ? m_targetNode : resDBMap.get( m_dbs.get(i)) + domainName;
                    
    
                    Trace.out("execute datapatch for DB %s on %s", m_dbs.get(i), dbNode);
                    if (m_uInfo == null)
                    {
                        Trace.out("Executing datapatch in parallel locally ...");
                        cmdArr[i] = new DatapatchCommand(m_srcHome, m_destHome, m_dbs.get(i), m_dbOwner, m_dbVersion, dbNode, null);
                    }
                    else
                    {
                        Trace.out("Executing datapatch in parallel through jsch ...");
                        cmdArr[i] = new DatapatchCommand(m_srcHome, m_destHome, m_dbs.get(i), m_dbOwner, m_dbVersion, dbNode, null, m_uInfo);
                        cmdArr[i].setNonrolling((dbNodes == null || dbNodes.isEmpty()) ? true : false);  
                    }
                    cmdArr[i].setStopOption(m_stopOption);
                    cmdArr[i].setskipprereq(m_isSkipprereq);
    
                }
            }

            String[] dbsArr = m_dbs.toArray(new String[0]);

            try
            {
                Trace.out("m_dbsIdenifierList " + m_dbsIdenifierList.toString());
                // In PDB mode the commands are labelled with the instance names collected in
                // distributePDBPatching. In CDB mode each command is labelled with its database
                // name, by index. Failures and results are keyed by these labels.
                parallelExecute(m_isPdbParallelPatch? cmdList.toArray(new DatapatchCommand[0]): cmdArr, TIMEOUT, m_isPdbParallelPatch? m_dbsIdenifierList.toArray(new String[0]): dbsArr, failedDBs, resultMap);
                                boolean isNonrolling = getArgValue(GridHomeOption.NONROLLING.toString()) != null;
                Trace.out("isNonrolling : " + isNonrolling);
                
                // The second pass runs only for nonrolling PDB-parallel patching, and only on the
                // commands that carried CDB$ROOT. Those commands are switched to start the
                // database in normal mode. Failures from both passes collect into the same list
                // and map.
                if(m_isPdbParallelPatch && cmdListWithCdbRoot.size() > 0 && isNonrolling)
                {
                    for (DatapatchCommand cmd: cmdListWithCdbRoot)
                    {
                        cmd.setisStartDBNormalMode(true);                        
                    }
                    Trace.out("running the command to bring the db in normal ");
                    parallelExecute(cmdListWithCdbRoot.toArray(new DatapatchCommand[0]), TIMEOUT, dbsArr, failedDBs, resultMap);
                }

            } catch (ConcurrencyException | ConcurrencyTimeoutException e)
            {
                Trace.out("failed to execute datapatch due to %s : %s", e.getClass().getName(), ((ManageableEntityException) e).getMessage());
                throw new OperationException(e);

            }
            catch (CompositeOperationException e)
            {
                Trace.out("failed to execute datapatch due to %s : %s", e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            }

            if (!failedDBs.isEmpty())
            {
                Map<Object, Exception> errMap = new HashMap<Object, Exception>();
                for (String failedDB : failedDBs)
                {
                    Trace.out("datapatch failed for DB %s", failedDB);
                    // Relies on parallelExecute recording a result for every label it reports as
                    // failed. All failures are then thrown together, keyed by label.
                    CommandResult cr = resultMap.get(failedDB);
                    Trace.out("exit status for DB %s is %d", failedDB, cr.getOSErrCode());
                    errMap.put(failedDB, new Exception(cr.getErrorString()));
                }
                throw new CompositeOperationException(errMap);
            }
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        
        /**
         * Maps each database that has nodes to one of its nodes, spreading databases so nodes
         * carry similar counts. Databases without nodes get no entry.
         */
        private HashMap<String,String> distributeCDBPatching()
        {
            HashMap<String, Integer> workLoadMap = new HashMap<String,Integer>();
            HashMap<String, List<String>> dbsMap = new HashMap<String,List<String>>();
            HashMap<String, String> dbExecNodes = new HashMap<String,String>();
            List<String> dbNamesList = m_isSkipprereq? m_dbslist: m_dbs;
            Trace.out("dbNamesList size : " + dbNamesList.size());
            
            for (String dbname : dbNamesList)
            {
                List<String> dbNodes = m_dbStatus.get(dbname);
                if(dbNodes != null && !dbNodes.isEmpty())
                {
                    Trace.out("dbname : " + dbname + "dbnodes : " + dbNodes.toString());
                    dbsMap.put(dbname, dbNodes);
                    for(String node : dbNodes)                     
                    {
                        workLoadMap.put(node, 0);
                    }
                    
                }
                else
                {
                    Trace.out("skipping dbname : " + dbname + "has empty dbnodes list ");                   
                }    
            }            
            List<Map.Entry<String, List<String>>> dbNodesLists = new ArrayList<Map.Entry<String, List<String>>>(dbsMap.entrySet());
            Collections.sort(dbNodesLists, new Comparator<Map.Entry<String, List<String>>>() {
                public int compare(Map.Entry<String,List<String>> a1, Map.Entry<String, List<String>> a2) {
                    // Sorts by the number of candidate nodes, fewest first. A database that can
                    // run on only one node claims that node before databases with more choices are
                    // placed.
                    return a1.getValue().size() - a2.getValue().size();
                }
            });
            Trace.out("dbNodesLists size : " + dbNodesLists.size());
            for (Map.Entry<String, List<String>> dbListEntry : dbNodesLists)           
            {
                Trace.out("dbname " + dbListEntry.getKey() + " dbnodes " + dbListEntry.getValue().toString());
                String minWLNode = getMinWorkLoadNode(dbListEntry.getValue(), workLoadMap);
                dbExecNodes.put(dbListEntry.getKey(), minWLNode);
                // Raising the chosen node's count makes later databases see it as busier. The
                // count map was seeded with 0 for every candidate node, so get() here never
                // returns null.
                workLoadMap.put(minWLNode, workLoadMap.get(minWLNode) + 1);
            }
            return dbExecNodes;
        }

          /**
           * Returns two lists. Index 0 holds all commands. Index 1 holds one command per
           * multi-node database, the one whose file also names CDB$ROOT and PDB$SEED.
           */
          private List<List<DatapatchCommand>> distributePDBPatching() throws OperationException {
        List<List<DatapatchCommand>> retCmdList = new ArrayList<List<DatapatchCommand>>();
      	List<DatapatchCommand> cmdListAll = new ArrayList<DatapatchCommand>();
      	List<DatapatchCommand> cmdListWithCdbroot = new ArrayList<DatapatchCommand>();
      	Trace.out("distributePDBPatching m_dbs size : " + m_dbs.size());
        try {
            for (String dbname : m_dbs)
            {
                List<String> dbNodes = m_dbStatus.get(dbname);
                
                if (dbNodes != null && !dbNodes.isEmpty())
                {
                    Trace.out("dbname : " + dbname + "  dbnodes : " + dbNodes.toString());
                    String dbInstName = null;
                    List<String> pdbList = null;
                    String filename = null;
                    String timeStamp = null;
                    String node = null;
                    // Only the first instance of each database gets CDB$ROOT and PDB$SEED added to
                    // its list. Only that instance's command goes into cmdListWithCdbroot, which
                    // the nonrolling second pass in execute() reuses.
                    boolean firstList = true;
                    if(dbNodes.size() > 1)
                    {
                        HashMap<String, String> instMap = new HashMap<String,String>();
                        Map<String, List<String>> pdbsInfoMap = getPDBsDistributionMap(dbname, instMap);   
                        for(Map.Entry<String, List<String>> pdbEntry : pdbsInfoMap.entrySet())
                        {                           
                            dbInstName =pdbEntry.getKey(); 
                            node = instMap.get(dbInstName);
                            Trace.out("db instance name : " + dbInstName);
                            m_dbsIdenifierList.add(dbInstName);
                            pdbList = pdbEntry.getValue();
                            Trace.out("pdbList : " + pdbList.toString());
                            
                            timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            // The file is created new in /tmp as <instance>_<yyyyMMddHHmmss>
                            // followed by random digits, so its name cannot be guessed and no
                            // existing file or link is written through.
                            filename = File.createTempFile(dbInstName + "_" + timeStamp, "", new File("/tmp")).getPath();
                            Trace.out("filename : " + filename);
                            String data = "";
                            // Joins the PDB keys with commas and no trailing comma, e.g.
                            // ["P1:open", "P2:closed"] becomes "P1:open,P2:closed".
                            for(int j =0; j < pdbList.size(); j++)
                            {
                                data += pdbList.get(j);
                                if((j + 1) != pdbList.size())
                                {
                                    data += ",";
                                }
                            }
                            if (firstList)
                            {
                               // The Java literal "\\$" writes a backslash before each $ into the
                               // file, so the file holds CDB\$ROOT and PDB\$SEED as written here.
                               data += ",CDB\\$ROOT:open,PDB\\$SEED:open" ;
                            }
                            // A failed write is only traced. The command below is still built with
                            // this filename. If the stream cannot be opened, writer stays null,
                            // and the close in finally throws inside the inner try, where it is
                            // caught and traced.
                            Writer writer = null;
                            try {
                                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), "utf-8"));
                                writer.write(data);
                            } catch (IOException ex) {
                                Trace.out("Exception " + ex.getMessage());
                            } finally {
                                try {
                                    writer.close();
                                } catch (Exception ex) {
                                    Trace.out("Exception " + ex.getMessage());
                                }
                            }
                            String localnode = Cluster.getLocalNode();
                            Trace.out(" localnode  "+ localnode  + "dbNodes.get(i) " + node);
                      
                            // The list file is written on the local node. It is copied only when
                            // the instance runs elsewhere, so the datapatch command can read it at
                            // the same path.
                            if (!node.equalsIgnoreCase(localnode))
                            {
                                ClusterCmd clusterCmd = new ClusterCmd();
                                clusterCmd.copyFileToNodes(filename, new String[]{node});
                            }
                            DatapatchCommand cmd = null;
                            if (m_uInfo == null)
                            {
                                Trace.out("Executing datapatch in parallel locally ...");
                                cmd = new DatapatchCommand(m_srcHome, m_destHome, dbname, m_dbOwner, m_dbVersion, node, filename);
                                cmdListAll.add(cmd);
                                if(firstList)
                                {
                                    cmdListWithCdbroot.add(cmd);
                                    firstList = false;
                                }

                            }
                            else
                            {
                                Trace.out("Executing datapatch in parallel through jsch ...");
                                cmd = new DatapatchCommand(m_srcHome, m_destHome, dbname, m_dbOwner, m_dbVersion, node, filename, m_uInfo);
                                // dbNodes is non-empty in this branch, so the nonrolling flag is
                                // always false here.
                                cmd.setNonrolling((dbNodes == null || dbNodes.isEmpty()) ? true : false);
                                cmdListAll.add(cmd);
                                if(firstList)
                                {
                                    cmdListWithCdbroot.add(cmd);
                                    firstList = false;
                                }
                            }
                            cmd.setStopOption(m_stopOption);
                            cmd.setskipprereq(m_isSkipprereq);
                            cmd.setisPdbParallelPatch(m_isPdbParallelPatch);
                        }
                        
                    }
                    else
                    {
                         // With a single node there is no per-instance PDB list. The command gets
                         // a null file, and no identifier is added to m_dbsIdenifierList.
                         Trace.out("One node case ");
                         DatapatchCommand cmd = null;
                         if (m_uInfo == null)
                         {
                             Trace.out("Executing datapatch in parallel locally ...");
                             cmd = new DatapatchCommand(m_srcHome, m_destHome, dbname, m_dbOwner, m_dbVersion, dbNodes.get(0), null);
                             cmdListAll.add(cmd);
                         }
                         else
                         {
                             Trace.out("Executing datapatch in parallel through jsch ...");
                             cmd = new DatapatchCommand(m_srcHome, m_destHome, dbname, m_dbOwner, m_dbVersion, dbNodes.get(0), null, m_uInfo);
                             cmd.setNonrolling((dbNodes == null || dbNodes.isEmpty()) ? true : false);
                             cmdListAll.add(cmd);
                         }
                         cmd.setStopOption(m_stopOption);
                         cmd.setskipprereq(m_isSkipprereq);
                         cmd.setisPdbParallelPatch(m_isPdbParallelPatch);
                    }
                }
                else
                {
                    Trace.out("skipping dbname : " + dbname + "has empty dbnodes list ");
                } 
            }

        } catch (ClusterException | IOException e) {
            Trace.out("Exception : " + e.getMessage());
            throw new OperationException(e);
        }     
        retCmdList.add(cmdListAll);
        retCmdList.add(cmdListWithCdbroot);
        return retCmdList;
    }
            
        /**
         * Splits list into n lists. The first size - size % n items fill consecutive equal slices,
         * and the leftovers are then added to the first partitions.
         */
        private List[] partition(List<String> list, int n) { 
            int size = list.size();
            // For example, size 7 and n 3 give m 2 and modulo 1. The slices are [0,2), [2,4) and
            // [4,6), and item 6 is then added to partition 0.
            int m = size / n;
            int modulo = size % n;
            Trace.out("m : " + m + " size : " + size + "modulo : " + modulo);
            List[] partition = new ArrayList[n];
            // every partition starts empty, so fewer items than partitions still yields lists
            for (int p = 0; p < n; p++) {
                partition[p] = new ArrayList<String>();
            }

            int count = 0;
            // When size < n, m is 0 and the bound is 0, so this loop is skipped and every item
            // goes through the remainder loop.
            for (int i = 0; i < (size - modulo); i = i + m) {
                int fromIndex = i;
                int toIndex = fromIndex + m;

                Trace.out(" fromIndex : " + fromIndex + " toIndex  : " + toIndex);
                partition[count] = new ArrayList<>(list.subList(fromIndex, toIndex));
                count++;
            }

            if (modulo > 0) {
                int k = 0;
                
                for (int j = size - modulo; j < size; j++) {
                    if (k == (n - 1)) {
                        k = 0;
                    }
                    partition[k].add(list.get(j));
                    k++;
                }
            }
            return partition;
        }
        /**
         * Fills instMap with the running instances, instance to node, and returns each instance's
         * PDB keys ("name:open" or "name:closed") to patch.
         */
        private Map<String, List<String>> getPDBsDistributionMap(String dbname, HashMap<String, String> instMap) throws OperationException {
            Trace.out("getPDBsDistributionMap called");
            List<String> openedPdbsList = new ArrayList<String>();
            List<String> closedPdbsList = new ArrayList<String>();
            Map<String, List<String>> resMap = null;
            HashMap<String, List<String>> openPdbsMap = new HashMap<String, List<String>>();
            List<String> dbNodes = m_dbStatus.get(dbname);
            Map<String, Set<Map.Entry<String, String>>> pdbInfoMap = null;
            List<String> pdbs = null;
            String targetNode = m_targetNode;
            RHPHELPERUtil dbhelper = null;

            try {
                if (m_uInfo == null) {
                    Trace.out("local node case");
                    dbhelper = new RHPHELPERUtil(new ClusterwareInfo().getCRSHome(new Version()), true, new Version());
                    targetNode = Cluster.getLocalNode();
                } else {
                    Trace.out("remote node case");
                    dbhelper = new RHPHELPERUtil(m_srcHome, m_uInfo, m_dbOwner, true, false, m_dbVersion);
                }

                Trace.out("target node : " + targetNode);
                String sid = "";
                instMap.putAll(dbhelper.getRunningInstances(dbname, targetNode));
                for (Map.Entry<String, String> en : instMap.entrySet()) {
                    // Matches by substring of the value. If several instances match, the one
                    // iterated last in the HashMap wins. If none match, sid stays "".
                    if (en.getValue().contains(targetNode)) {
                        sid = en.getKey();
                    }
                }
                pdbInfoMap = dbhelper.getPDBListWithStatus(targetNode, m_srcHome, sid);
            } catch (InvalidArgsException | CmdToolUtilException | ClusterException | InstallException e) {
                // If the helper fails against the source home, the same lookup is retried against
                // the destination home. For the local case the helper and node are the same as in
                // the first attempt. A second failure becomes an OperationException.
                try {
                    Trace.out("srcHome failed trying from dstHome. " + e);
                    if (m_uInfo == null) {
                        Trace.out("local node case");
                        dbhelper = new RHPHELPERUtil(new ClusterwareInfo().getCRSHome(new Version()), true, new Version());
                        targetNode = Cluster.getLocalNode();
                    } else {
                        Trace.out("remote node case");
                        dbhelper = new RHPHELPERUtil(m_destHome, m_uInfo, m_dbOwner, true, false, m_dbVersion);
                    }

                    Trace.out("target node : " + targetNode);
                    String sid = "";
                    instMap.putAll(dbhelper.getRunningInstances(dbname, targetNode));
                    for (Map.Entry<String, String> en : instMap.entrySet()) {
                        if (en.getValue().contains(targetNode)) {
                            sid = en.getKey();
                        }
                    }
                    pdbInfoMap = dbhelper.getPDBListWithStatus(targetNode, m_destHome, sid);
                } catch (InvalidArgsException | CmdToolUtilException | ClusterException | InstallException e1) {
                    throw new OperationException(e1);
                }
            }
            for (String instName : pdbInfoMap.keySet()) {
                Trace.out("instName : " + instName);
                Set<Map.Entry<String, String>> pdbList = pdbInfoMap.get(instName);
                for (Map.Entry<String, String> entry : pdbList) {
                    Trace.out("pdbName : " + entry.getKey() + " pdb mode " + entry.getValue().toString());
                    String closedKey = entry.getKey() + ":closed";
                    String openKey = entry.getKey() + ":open";
                    // A PDB mounted on an instance is listed once as closed, unless it is already
                    // known as open on another instance. A PDB open on any instance is removed
                    // from the closed list, and every instance where it is open is recorded under
                    // "<name>:open". The result is that each PDB ends up in exactly one of the two
                    // collections.
                    if (entry.getValue().equalsIgnoreCase("MOUNTED")) {
                        if (openPdbsMap.get(openKey) == null && !closedPdbsList.contains(closedKey)) {
                            Trace.out("adding the pdb to closed list " + closedKey);
                            closedPdbsList.add(closedKey);
                        }
                    } else {
                        if (closedPdbsList.contains(closedKey)) {
                            Trace.out("removing " + closedKey);
                            closedPdbsList.remove(closedKey);

                        }
                        if (openPdbsMap.get(openKey) != null) {
                            Trace.out("list already exist");
                            Trace.out("adding the " + instName + " to pdb " + openKey);
                            openPdbsMap.get(openKey).add(instName);
                        } else {
                            Trace.out("new list");
                            Trace.out("adding the " + instName + " to pdb " + openKey);
                            openPdbsMap.put(openKey, new ArrayList<String>(Arrays.asList(instName)));
                        }
                    }
                }
            }
            // Closed PDBs are split into as many parts as the database has nodes. This path is
            // only reached when there is more than one node, so the divisor in partition is at
            // least 2.
            resMap = distributeClosedPdbs( new  ArrayList<String>(instMap.keySet()), closedPdbsList, dbNodes.size());
            distributeOpenedPdbs(new  ArrayList<String>(instMap.keySet()), openPdbsMap, resMap);
            return resMap;
        }
        
        /**
         * Maps the i-th running instance to the i-th part of the closed PDB list.
         */
        private Map<String, List<String>> distributeClosedPdbs(List<String> runningInstances,  List<String> closedPdbsList, int nodelistsize)
        {
            Trace.out("closedPdbsList size " + closedPdbsList.size() +"  nodelistsize " +nodelistsize); 
            HashMap<String, List<String>> resMap = new HashMap<String, List<String>>();
            List[] subPdbLists = partition(closedPdbsList, nodelistsize);
            List<String> pdbList = null;
            String filename = null;
            Trace.out("subPdbLists.length : " + subPdbLists.length);
            // Part i goes to the i-th running instance in HashMap key order. This needs at least
            // as many running instances as there are parts.
            for(int i =0; i < subPdbLists.length; i++)
            {
                Trace.out("runningInstances.get(i) " + runningInstances.get(i) +" subPdbLists[i] "+ subPdbLists[i].toString());
                resMap.put(runningInstances.get(i), subPdbLists[i]);
            }
            return resMap;  
        }            

        /**
         * <p>Distribute opened pdbs among nodes to apply sql patch
         *
         * @param runningInstances running instances
         * @param openedPdbsMap    map of pdbname and list of dbs where it is opened
         * @param resultMap        output map
         */
        private void distributeOpenedPdbs(List<String> runningInstances, Map<String, List<String>> openedPdbsMap,
                                          Map<String, List<String>> resultMap) {

            HashMap<String, Integer> workLoadMap = new HashMap<String, Integer>();

            Trace.out("distributeOpenedPdbs called \n");

            for (int i = 0; i < runningInstances.size(); i++) {
                workLoadMap.put(runningInstances.get(i), 0);
            }

            List<Map.Entry<String, List<String>>> openedPdbsLists = new ArrayList<>(openedPdbsMap.entrySet());
            // Sort PDBs so those open on the fewest instances are placed first, while every node
            // is still free. Otherwise a PDB open on a single instance could land on a node
            // already loaded by PDBs that had other choices. Sizes are never negative, so the
            // subtraction cannot overflow.
            Collections.sort(openedPdbsLists, new Comparator<Map.Entry<String, List<String>>>() {
                public int compare(Map.Entry<String, List<String>> a1, Map.Entry<String, List<String>> a2) {
                    return a1.getValue().size() - a2.getValue().size();
                }
            });

            Trace.out("openedPdbsLists size : " + openedPdbsLists.size());
            for (Map.Entry<String, List<String>> pdbListEntry : openedPdbsLists) {
                Trace.out("pdb dbname " + pdbListEntry.getKey() + " db list" + pdbListEntry.getValue().toString());

                // Greedy assignment: each PDB goes to the least-loaded instance among those where
                // it is open. With instances A,B, pdb1 open on [A] and pdb2 on [A,B], pdb1 goes to
                // A (A=1), then pdb2 goes to B because B still has 0.
                String minWLNode = getMinWorkLoadNode(pdbListEntry.getValue(), workLoadMap);
                Trace.out("MinWLNode " + minWLNode);

                // resultMap may already hold lists passed in by the caller, so this appends to
                // them instead of replacing them.
                if (resultMap.get(minWLNode) != null) {
                    Trace.out("existing list");
                    resultMap.get(minWLNode).add(pdbListEntry.getKey());
                } else {
                    Trace.out("new list");
                    resultMap.put(minWLNode, new ArrayList<String>(Arrays.asList(pdbListEntry.getKey())));
                }

                // Count one more PDB on the chosen instance so later PDBs prefer other instances.
                workLoadMap.put(minWLNode, workLoadMap.get(minWLNode) + 1);
            }

        }

        /**
         * Returns the first listed node with zero load, otherwise the first node with the lowest
         * load; ties keep list order. Returns null when dbNodes is empty. Every listed node must
         * be a key of wLoadMap, because its count is unboxed to int.
         */
        private String getMinWorkLoadNode(List<String> dbNodes, HashMap<String, Integer> wLoadMap) {
            String minWLNode = null;
            int minWorkLoad = 0;

            for (String dbnode : dbNodes) {
                if (wLoadMap.get(dbnode) == 0)
                    return dbnode;

                // Zero works as the "nothing chosen yet" marker here, because a node with zero
                // load has already returned above.
                if (minWorkLoad == 0){
                    minWorkLoad = wLoadMap.get(dbnode);
                    minWLNode = dbnode;
                }
                if (minWorkLoad > wLoadMap.get(dbnode)) {
                    minWorkLoad = wLoadMap.get(dbnode);
                    minWLNode = dbnode;
                }
            }
            return minWLNode;
        }

        /**
         * <p>Inner class for running Command in parallel
         */
        class DatapatchCommand extends Command {
            private String m_srcHome = null;
            private String m_destHome = null;
            private String m_db = null;
            private String m_dbOwner = null;
            private Version m_dbVersion = null;
            private RemoteUserInfo m_uInfo = null;
            private String m_targetNode = null;
            private String m_pdbListFileName = null;
            private StopOptions m_stopOption = null;
            private boolean m_isNonrolling = false;
            private boolean m_isSkipprereq = false;
            private boolean m_isStartDBNormalMode = false;

            /**
             * <p>Constructor</p>
             *
             * @param srcHome
             * @param destHome
             * @param db
             * @param dbOwner
             * @throws OperationException
             */
            DatapatchCommand(String srcHome, String destHome, String db,
                             String dbOwner, Version dbVersion, String node, String pdbListFileName) throws OperationException {
                m_srcHome = srcHome;
                m_destHome = destHome;
                m_db = db;
                m_dbOwner = dbOwner;
                m_dbVersion = dbVersion;
                m_targetNode = node;
                m_pdbListFileName = pdbListFileName;
                commandResult = new CommandResult();
                // m_node holds the database name rather than a host, so results of the parallel
                // run are identified per database.
                m_node = m_db;
            }

            DatapatchCommand(String srcHome, String destHome, String db, String dbOwner,
                             Version dbVersion, String targetNode, String pdbListFileName, RemoteUserInfo uInfo) {
                m_srcHome = srcHome;
                m_destHome = destHome;
                m_db = db;
                m_dbOwner = dbOwner;
                m_dbVersion = dbVersion;
                m_targetNode = targetNode;
                m_uInfo = uInfo;
                m_pdbListFileName = pdbListFileName;
                commandResult = new CommandResult();
                m_node = m_db;
            }

            /**
             * <p>Execute the command</p>
             *
             * @return true on success
             */
            public boolean execute() {
                try {
                    Trace.out("executing datapatch for DB %s ...", m_db);
                    String result = execDatapatch();
                    Trace.out("Result of datapatch : %s", result);
                    commandResult.setOutputString(new String[]{result});
                    commandResult.setStatus(true);
                    return true;
                } catch (OperationException e) {
                    Trace.out("failed to execute datapatch due to "
                                    + "%s : %s",
                            e.getClass().getName(), e.getMessage());
                    commandResult.setException(e);
                    commandResult.setStatus(false);
                    return false;
                }
            }

            void setStopOption(StopOptions stopOpt) {
                m_stopOption = stopOpt;
            }

            void setNonrolling(boolean isNonrolling) {
                m_isNonrolling = isNonrolling;
            }

            void setskipprereq(boolean isSkipprereq) {
                m_isSkipprereq = isSkipprereq;
            }

            void setisPdbParallelPatch(boolean isPdbParallelPatch) {
                // This writes the flag on the enclosing DatapatchParallelOp, not on this command,
                // so every command created by the same op shares the last value set.
                DatapatchParallelOp.this.m_isPdbParallelPatch = isPdbParallelPatch;
            }

            void setisStartDBNormalMode(boolean isStartDBNormalMode) {
                m_isStartDBNormalMode = isStartDBNormalMode;
            }
            /**
             * <p>Run datapatch for the database</p>
             *
             * @return success output
             */
            String execDatapatch() throws OperationException {
                try {
                    Trace.out("executing datapatch for DB %s ...", m_db);

                    // A missing target node is handled the same way as a nonrolling run. The flags
                    // are set on the enclosing BatchMoveOpImpl, so they also affect other commands
                    // of the same operation and anything that runs after it.
                    if(m_targetNode == null || m_targetNode.trim().isEmpty() || m_isNonrolling) {
                        BatchMoveOpImpl.this.setArgument(GridHomeOption.NONROLLING.toString(), "TRUE");
                        if(m_isSkipprereq) {
                            BatchMoveOpImpl.this.setArgument(GridHomeOption.SKIPPREREQ.toString(), "TRUE");
                        }
                    }

                    // The arguments are captured through argumentsToString() at this point, so
                    // NONROLLING and SKIPPREREQ must be set before this construction to reach
                    // applySqlPatch.
                    DBPatchUpgradeOperationImpl dbMove =
                            new DBPatchUpgradeOperationImpl(BatchMoveOpImpl.this.m_ghOpCommonImpl,
                                    BatchMoveOpImpl.this.m_msgBndl, BatchMoveOpImpl.this.parametersToString(),
                                    BatchMoveOpImpl.this.argumentsToString());

                    if (m_uInfo == null) {
                        dbMove.applySqlPatch(m_srcHome, m_destHome, null, m_dbOwner, m_targetNode,
                                null, m_db, m_dbVersion, m_stopOption, m_pdbListFileName, m_isStartDBNormalMode);
                    } else {
                        dbMove.applySqlPatch(m_srcHome, m_destHome, null, m_dbOwner, m_targetNode,
                                m_uInfo, m_db, m_dbVersion,m_stopOption, m_pdbListFileName, m_isStartDBNormalMode);
                    }

                    Trace.out("executed datapatch for DB %s", m_db);
                    return GridHomeActionResult.genSuccessOutput(new String[0]);

                } catch (PatchHomeException e) {
                    Trace.out("failed to execute datapatch due to "
                            + "%s : %s", e.getClass().getName(), e.getMessage());
                    // PatchHomeException is wrapped so that execute() has a single exception type
                    // to record.
                    throw new OperationException(e);
                }
            }
        }

        /**
         * keys[i] must name the command in cmdArr[i]; the two arrays are matched by index. A
         * command counts as failed if its status is false or its OS error code is non-zero, even
         * when the status is true.
         */
        private void parallelExecute(Command[] cmdArr, int timeout, String[] keys, List<String> failedDBs,
                                     Map resultMap)
                throws ConcurrencyException, CompositeOperationException, ConcurrencyTimeoutException {
            ParallelCommand threadExec =
                    ParallelCommandFactory.getParallelCommand(cmdArr, timeout, keys, new Version());
            threadExec.submit();

            // Results are read only after submit() returns, and each one is stored under its key
            // whether it failed or not.
            for (int i = 0; i < cmdArr.length; i++) {
                CommandResult cr = cmdArr[i].getCommandResult();
                resultMap.put(keys[i], cr);

                Trace.out("OS Error code for DB %s : %d", keys[i], cr.getOSErrCode());
                if (!cr.getStatus() || (cr.getOSErrCode() != 0)) {
                    Trace.out("Command failed for DB %s", keys[i]);
                    failedDBs.add(keys[i]);
                }
            }
        }
    }

    class DBParallelOp {
        private String m_dbHome = null;
        private List<String> m_dbs = null;
        private String m_dbOwner = null;
        private Version m_dbVersion = null;
        private RemoteUserInfo m_uInfo = null;
        private String m_targetNode = null;

        /**
         * Timeout passed unchanged to the parallel command for each batch of databases.
         */
        private static final int TIMEOUT = 1200;

        /**
         * <p>Constructor for running commands locally</p>
         *
         * @param dbHome
         * @param dbs
         * @param dbOwner
         * @throws OperationException
         */
        DBParallelOp(String dbHome, List<String> dbs, String dbOwner, Version dbVersion) throws OperationException {
            m_dbHome = dbHome;
            m_dbs = dbs;
            m_dbOwner = dbOwner;
            m_dbVersion = dbVersion;
        }

        /**
         * <p>Constructor for running commands through JSch</p>
         *
         * @param dbHome
         * @param dbs
         * @param dbOwner
         * @param uInfo
         * @throws OperationException
         */
        DBParallelOp(String dbHome, List<String> dbs, String dbOwner, Version dbVersion,
                     String targetNode, RemoteUserInfo uInfo)
                throws OperationException {
            m_dbHome = dbHome;
            m_dbs = dbs;
            m_dbOwner = dbOwner;
            m_dbVersion = dbVersion;
            m_targetNode = targetNode;
            m_uInfo = uInfo;
        }

        Map<String, String> modifyOracleHome() throws CompositeOperationException,
                OperationException {
            // Any database that fails is collected, and all of them are thrown together after the
            // loop. Databases that succeeded are not returned in that case.
            Map<String, CommandResult> resultMap = execute(DBCmd.MODIFY_DB, new ArrayList<String>());

            Map<String, String> retval = new HashMap<String, String>();
            Map<Object, Exception> errMap = new HashMap<Object, Exception>();
            for (String db : resultMap.keySet()) {
                CommandResult cr = resultMap.get(db);
                if (cr.getStatus()) {
                    Trace.out("srvctl succeeded for DB %s", db);
                    String[] outputArr = cr.getOutputString();
                    String output = Utils.strArrToString(outputArr, LSEP);
                    Trace.out("srvctl output for DB %s : " + "%s", db, output);
                    retval.put(db, output);
                } else {
                    Trace.out("srvctl failed for DB %s with exit status : %d", db, cr.getOSErrCode());
                    // Here the failure is built from the error string, whereas start and stop wrap
                    // the stored exception.
                    errMap.put(db, new Exception(cr.getErrorString()));
                }
            }

            if (!errMap.isEmpty())
                throw new CompositeOperationException(errMap);

            return retval;
        }

        /**
         * Each value is either a List of online nodes or the Exception of a failed query, so
         * callers must check the type.
         */
        Map<String, Object> getDatabaseStatus() throws OperationException {
            Map<String, CommandResult> resultMap = execute(DBCmd.STATUS_DB, new ArrayList<String>());

            Map<String, Object> retval = new HashMap<String, Object>();
            for (String db : resultMap.keySet()) {
                CommandResult cr = resultMap.get(db);
                if (cr.getStatus()) {
                    Trace.out("cmd succeeded for DB %s", db);
                    String[] outputArr = cr.getOutputString();
                    String output = Utils.strArrToString(outputArr, LSEP);
                    Trace.out("output for DB %s : %s", db, output);
                    List<String> onlineNodes = new ArrayList<String>();
                    // The output is a comma-separated node list. Blank or null output gives an
                    // empty list, not a list holding one empty string.
                    if ((output != null) && !output.trim().isEmpty()) {
                        onlineNodes = new ArrayList<String>(Arrays.asList(output.trim().split(",")));
                    }
                    retval.put(db, onlineNodes);
                } else {
                    Trace.out("failed for DB %s with error : %s", db, cr.getException().getMessage());
                    retval.put(db, cr.getException());
                }
            }

            return retval;
        }

        Map<String, String> startInstances(List<String> nodes, boolean isNonrolling, Version crsVersion, String crsHome, String crsUser)
                throws CompositeOperationException, OperationException {
            // crsVersion must be non-null, since it is dereferenced while the argument list is
            // built.
            Map<String, CommandResult> resultMap =
                    execute(DBCmd.START_INST, new ArrayList<>(Arrays.asList(Utils.strListToList2(nodes),
                            Boolean.toString(isNonrolling), crsVersion.toString(), crsHome, crsUser)));

            Map<String, String> retval = new HashMap<String, String>();
            Map<Object, Exception> errMap = new HashMap<Object, Exception>();
            for (String db : resultMap.keySet()) {
                CommandResult cr = resultMap.get(db);
                if (cr.getStatus()) {
                    Trace.out("start succeeded for DB %s", db);
                    String[] outputArr = cr.getOutputString();
                    String output = Utils.strArrToString(outputArr, LSEP);
                    Trace.out("start output for DB %s : %s", db, output);
                    retval.put(db, output);
                } else {
                    Trace.out("start failed for DB %s with error : %s", db, cr.getException().getMessage());
                    errMap.put(db, new Exception(cr.getException()));
                }
            }

            if (!errMap.isEmpty())
                throw new CompositeOperationException(errMap);

            return retval;
        }

        Map<String, String> stopInstances(List<String> nodes, StopOptions stopOption, boolean isNonrolling, Version crsVersion, String crsHome, String crsUser)
                throws CompositeOperationException, OperationException {
            Map<String, CommandResult> resultMap =
                    execute(DBCmd.STOP_INST, (new ArrayList<>(Arrays.asList(Utils.strListToList2(nodes),
                            ((stopOption == null) ? null : stopOption.toString()),
                            Boolean.toString(isNonrolling), crsVersion.toString(), crsHome, crsUser))));

            Map<String, String> retval = new HashMap<String, String>();
            Map<Object, Exception> errMap = new HashMap<Object, Exception>();
            for (String db : resultMap.keySet()) {
                CommandResult cr = resultMap.get(db);
                if (cr.getStatus()) {
                    Trace.out("stop succeeded for DB %s", db);
                    String[] outputArr = cr.getOutputString();
                    String output = Utils.strArrToString(outputArr, LSEP);
                    Trace.out("stop output for DB %s : %s", db, output);
                    retval.put(db, output);
                } else {
                    Trace.out("stop failed for DB %s with error : %s", db, cr.getException().getMessage());
                    errMap.put(db, new Exception(cr.getException()));
                }
            }

            if (!errMap.isEmpty())
                throw new CompositeOperationException(errMap);

            return retval;
        }

        /**
         * Per-database failures do not throw here; they are returned in the map next to the
         * successes. Only a failure of the parallel framework itself becomes an
         * OperationException. The databases are run in the order of m_dbs.
         */
        private Map<String, CommandResult> execute(DBCmd cmd, List<String> args) throws OperationException {
            Map<String, CommandResult> retval = new HashMap<String, CommandResult>();
            // Array length and order follow m_dbs, so index i lines up with dbsArr[i] when the
            // results are keyed.
            DBCommand[] cmdArr = new DBCommand[m_dbs.size()];
            List<String> failedDBs = new ArrayList<String>();
            Map<String, CommandResult> resultMap = new HashMap<String, CommandResult>();

            if (m_uInfo == null) {
                Trace.out("Executing srvctl in parallel locally ...");
                for (int i = 0; i < m_dbs.size(); i++)
                    cmdArr[i] = new DBCommand(cmd, m_dbHome, m_dbs.get(i), m_dbOwner, m_dbVersion, args);
            } else {
                Trace.out("Executing srvctl in parallel through jsch ...");
                for (int i = 0; i < m_dbs.size(); i++)
                    cmdArr[i] = new DBCommand(cmd, m_dbHome, m_dbs.get(i), m_dbOwner, m_dbVersion, args,
                            m_targetNode, m_uInfo);
            }

            // If a database name is listed twice, the later result overwrites the earlier one in
            // resultMap.
            String[] dbsArr = m_dbs.toArray(new String[0]);
            try {
                parallelExecute(cmdArr, TIMEOUT, dbsArr, failedDBs, resultMap);
            } catch (ConcurrencyException | ConcurrencyTimeoutException e) {
                Trace.out("failed to execute srvctl due to %s : %s",
                        e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            } catch (CompositeOperationException e) {
                Trace.out("failed to execute srvctl due to %s : %s",
                        e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            }

            // Successful results are added first, then the failed ones, so the returned map holds
            // an entry for every database that ran.
            for (String db : m_dbs) {
                if (!failedDBs.contains(db)) {
                    Trace.out("srvctl succeeded for DB %s", db);
                    CommandResult cr = resultMap.get(db);
                    String[] outputArr = cr.getOutputString();
                    String output = Utils.strArrToString(outputArr, LSEP);
                    Trace.out("srvctl output for DB %s : " + "%s", db, output);
                    retval.put(db, cr);
                }
            }

            if (!failedDBs.isEmpty()) {
                Map<Object, Exception> errMap = new HashMap<Object, Exception>();
                for (String failedDB : failedDBs) {
                    Trace.out("srvctl failed for DB %s", failedDB);
                    CommandResult cr = resultMap.get(failedDB);
                    Trace.out("exit status for DB %s is %d", failedDB, cr.getOSErrCode());
                    errMap.put(failedDB, new Exception(cr.getException()));
                    retval.put(failedDB, cr);
                }
            }

            return retval;
        }

        /**
         * One srvctl-style action on one database. A null m_uInfo means the local cluster, using
         * the helper or CRS. A non-null m_uInfo means a remote cluster reached over jsch on
         * m_targetNode.
         */
        class DBCommand extends Command {
            private DBCmd m_cmd = null;
            private List<String> m_args = null;
            private String m_dbHome = null; // db sw home used to run srvctl
            private String m_db = null;
            private String m_dbOwner = null; // db sw home owner
            private Version m_dbVersion = null;
            private RemoteUserInfo m_uInfo = null;
            private String m_targetNode = null;

            DBCommand(DBCmd cmd, String dbHome, String db, String dbOwner, Version dbVersion,
                    List<String> args)
                    throws OperationException {
                m_cmd = cmd;
                m_args = args;
                m_dbHome = dbHome;
                m_db = db;
                m_dbOwner = dbOwner;
                m_dbVersion = dbVersion;
                commandResult = new CommandResult();
                // The DB name serves as the command's node key, so parallel results are told apart
                // per database.
                m_node = m_db;
            }

            DBCommand(DBCmd cmd, String dbHome, String db, String dbOwner, Version dbVersion,
                    List<String> args, String targetNode, RemoteUserInfo uInfo)
                    throws OperationException {
                m_cmd = cmd;
                m_args = args;
                m_dbHome = dbHome;
                m_db = db;
                m_dbOwner = dbOwner;
                m_dbVersion = dbVersion;
                m_targetNode = targetNode;
                m_uInfo = uInfo;
                commandResult = new CommandResult();
                m_node = m_db;
            }

            /**
             * Never throws. A failure is recorded in commandResult with status false, which
             * parallelExecute reads after the parallel run.
             */
            public boolean execute() {
                try {
                    Trace.out("executing srvctl for DB %s ...", m_db);
                    String result = execDBCmd();
                    Trace.out("Result of srvctl : %s", result);
                    commandResult.setOutputString(new String[] { result });
                    commandResult.setStatus(true);
                    return true;
                }
                catch (OperationException e) {
                    Trace.out("failed to execute srvctl due to %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    commandResult.setException(e);
                    commandResult.setStatus(false);
                    return false;
                }
            }

            String execDBCmd()
                    throws OperationException {
                Trace.out("executing %s using home %s as user %s ...",
                        new Object[] { m_cmd, m_dbHome, m_dbOwner });
                switch (m_cmd) {
                    case MODIFY_DB: {
                        return modifyHome();
                    }
                    case STATUS_DB: {
                        return getDBStatus();
                    }
                    case START_INST: {
                        return startInstances();
                    }
                    case STOP_INST: {
                        return stopInstances();
                    }
                    default: {
                        // Reached only if a DBCmd constant has no case above.
                        throw new OperationException(
                                m_msgBndl.getMessage("1069", true, new Object[] { "batchMvOp-dbcmd-1" }));
                    }
                }
            }

            String modifyHome() throws OperationException {
                try {
                    Trace.out(
                            "executing 'srvctl modify database' using home %s as user %s ...",
                            new Object[] { m_dbHome, m_dbOwner });
                    List<String> cmdArgs = new ArrayList<>();
                    cmdArgs.add("modify");
                    cmdArgs.add("database");
                    cmdArgs.add("-o");
                    cmdArgs.add(m_dbHome);
                    cmdArgs.add("-d");
                    cmdArgs.add(m_db);
                    if (m_uInfo != null) {
                        String[] envs = new String[1];
                        envs[0] = "ORACLE_HOME=" + m_dbHome;
                        String cmd = m_dbHome + File.separator + "bin" + File.separator + "srvctl";
                        Trace.out("executing %s %s on node %s using jsch ...",
                                new Object[] { cmd, cmdArgs.toString(), m_targetNode });
                        RemoteArgs remArgs = new RemoteArgs(m_uInfo);
                        remArgs.setAsUser(m_dbOwner);
                        remArgs.setListener(new RemoteListener(m_plsnr));
                        RemoteFactory rf = RemoteFactory.getInstance();
                        ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(remArgs);
                        Map<String, CommandResult> resultMap = execCmd.runCmd(cmd,
                                cmdArgs.toArray(new String[0]), envs,
                                new String[] { m_targetNode }, 36000);
                        Trace.out("Successfully executed %s on %s", new Object[] { cmd, m_targetNode });
                        // runCmd is keyed by node, and only m_targetNode was asked, so a missing
                        // entry means no result came back.
                        CommandResult result = resultMap.get(m_targetNode);
                        if (result == null) {
                            throw new OperationException(
                                    m_msgBndl.getMessage("1069", true, new Object[] { "batchMvOp-srvctl-2" }));
                        }
                        result.setBooleanResult(true);
                        String[] output = result.getResultString();
                        // Output is returned only as exactly one non-null string, trimmed.
                        // Anything else yields an empty string.
                        if (output != null && output.length == 1 && output[0] != null) {
                            Trace.out("srvctl output : %s", output[0].trim());
                            return output[0].trim();
                        }
                        else {
                            Trace.out("no srvctl output");
                            return "";
                        }
                    }
                    else {
                        // local cluster: run srvctl through the privileged helper
                        String cmd = "GH_SRVCTL";
                        // The helper takes the home first, then the srvctl arguments, e.g. [home,
                        // modify, database, -o, home, -d, db].
                        cmdArgs.add(0, m_dbHome);
                        Trace.out("executing %s through Helper with args : %s",
                                new Object[] { cmd, cmdArgs.toString() });
                        SuperUserCmd su = new SuperUserCmd();
                        Map<String, AdminResult> resultMap = su.submit(cmd, m_dbOwner,
                                cmdArgs.toArray(new String[0]), m_plsnr);
                        if (!resultMap.isEmpty()) {
                            // Only the first map entry is read. Its status is traced but does not
                            // change the returned output.
                            AdminResult result = new ArrayList<>(resultMap.values()).get(0);
                            int status = result.getStatus();
                            Trace.out("srvctl status : %d", new Object[] { status });
                            String output = result.getOutput().get(0);
                            Trace.out("srvctl output : %s", output);
                            return output;
                        }
                        else {
                            Trace.out("no srvctl output");
                            return "";
                        }
                    }
                }
                catch (AdminHelperException | ExecException | CompositeOperationException
                        | NotExistsException | InvalidArgsException | UtilException e) {
                    Trace.out("srvctl execution failed due to %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    throw new OperationException(e);
                }
                catch (SoftwareModuleException e) {
                    Trace.out("srvctl execution failed due to %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    throw new OperationException(e);
                }
            }

            /**
             * Returns the nodes the DB runs on: comma-joined locally, in strListToList2 form
             * remotely. An empty string means it runs nowhere or is absent from the remote status
             * map.
             */
            String getDBStatus() throws OperationException {
                String currDBStatus = "";
                try {
                    if (m_uInfo == null) {
                        Trace.out("retrieving status of DB %s by querying CRS ...", m_db);
                        DatabaseFactory dbFactory = DatabaseFactory.getInstance();
                        Database dbObj = dbFactory.getDatabase(m_db, m_dbVersion);
                        List<Node> nodes = dbObj.crsResource().fetchRunningNodes();
                        if (nodes != null && !nodes.isEmpty()) {
                            currDBStatus = Utils.nodeList2String(nodes, ",");
                            Trace.out("Database %s is running on nodes: %s", new Object[] { m_db, currDBStatus });
                        }
                    }
                    else {
                        Trace.out("retrieving status of DB %s by executing rhphelper using jsch ...", m_db);
                        RHPHELPERUtil dbhelper = new RHPHELPERUtil(m_dbHome, m_uInfo, m_dbOwner, true,
                                false, m_dbVersion);
                        Map<String, List<String>> statusMap = dbhelper.getRunningNodes(m_targetNode);
                        if (statusMap.containsKey(m_db)) {
                            List<String> nodes = statusMap.get(m_db);
                            if (nodes != null && !nodes.isEmpty()) {
                                currDBStatus = Utils.strListToList2(nodes);
                            }
                            Trace.out("Database %s is running on nodes: %s", new Object[] { m_db, currDBStatus });
                        }
                    }
                }
                catch (InvalidArgsException | CmdToolUtilException | CRSException
                        | DatabaseException | NotExistsException | NodeException dbStatusErr) {
                    Trace.out("failed to retrieve database status due to %s : %s",
                            new Object[] { dbStatusErr.getClass().getName(), dbStatusErr.getMessage() });
                    throw new OperationException(dbStatusErr);
                }
                catch (SoftwareModuleException dbStatusErr) {
                    Trace.out("failed to retrieve database status due to SoftwareModuleException : %s",
                            dbStatusErr.getMessage());
                    throw new OperationException(dbStatusErr);
                }
                return currDBStatus;
            }

            // args: nodes, stop option, validate flag, CRS version, CRS home, CRS user
            String stopInstances() throws OperationException {
                try {
                    // m_args is positional, and index 0 is a comma-separated node list, e.g.
                    // "n1,n2" becomes [n1, n2].
                    List<String> nodes = new ArrayList<>(Arrays.asList(m_args.get(0).split(",")));
                    StopOptions stopOption = null;
                    // A null or blank stop option is passed on as null.
                    if (m_args.get(1) != null && !m_args.get(1).trim().isEmpty()) {
                        stopOption = StopOptions.getEnumMember(m_args.get(1));
                    }
                    Boolean.parseBoolean(m_args.get(2));
                    Version crsVersion = Version.getVersion(m_args.get(3));
                    String crsHome = m_args.get(4);
                    String crsUser = m_args.get(5);
                    if (m_uInfo == null) {
                        Trace.out("stopping instances of DB %s on local cluster ...", m_db);
                        RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, true, crsVersion);
                        rhphelper.stopDatabases(Arrays.asList(m_db), nodes, stopOption);
                    }
                    else {
                        Trace.out("stopping instances of DB %s on remote cluster ...", m_db);
                        // With CRS before 12.2 the helper runs from the DB home as the DB owner.
                        // Otherwise it runs from the CRS home as the CRS user.
                        RHPHELPERUtil dbhelper = Version.isPre122(crsVersion)
                                ? new RHPHELPERUtil(m_dbHome, m_uInfo, m_dbOwner, true, false, m_dbVersion)
                                : new RHPHELPERUtil(crsHome, m_uInfo, crsUser, true, false, crsVersion);
                        dbhelper.stopDatabases(Arrays.asList(m_db), nodes, stopOption);
                    }
                    Trace.out("done stopping instances of DB %s on curr batch", m_db);
                }
                catch (DatabaseException | ConfigurationException | InvalidArgsException
                        | CmdToolUtilException e) {
                    Trace.out("database stop failed due to %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    throw new OperationException(e);
                }
                // Success returns an empty string; every handled failure surfaces as
                // OperationException instead.
                return "";
            }

            // args: nodes, validate flag, CRS version, CRS home, CRS user
            String startInstances() throws OperationException {
                try {
                    // Same layout as stopInstances without the stop option, so every later index
                    // is one lower.
                    List<String> nodes = new ArrayList<>(Arrays.asList(m_args.get(0).split(",")));
                    Boolean.parseBoolean(m_args.get(1));
                    Version crsVersion = Version.getVersion(m_args.get(2));
                    String crsHome = m_args.get(3);
                    String crsUser = m_args.get(4);
                    RHPHELPERUtil dbhelper = null;
                    if (m_uInfo == null) {
                        Trace.out("starting instances of DB %s on local cluster ...", m_db);
                        dbhelper = new RHPHELPERUtil(crsHome, true, crsVersion);
                    }
                    else {
                        Trace.out("starting instances of DB %s on remote cluster ...", m_db);
                        dbhelper = Version.isPre122(crsVersion)
                                ? new RHPHELPERUtil(m_dbHome, m_uInfo, m_dbOwner, true, false, m_dbVersion)
                                : new RHPHELPERUtil(crsHome, m_uInfo, crsUser, true, false, crsVersion);
                    }
                    dbhelper.startDatabases(Arrays.asList(m_db), nodes);
                    Trace.out("done starting instances of DB %s on curr batch", m_db);
                }
                catch (ConfigurationException | InvalidArgsException | CmdToolUtilException e) {
                    Trace.out("database start failed due to %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    throw new OperationException(e);
                }
                return "";
            }
        }

        /**
         * keys[i] names the DB of cmdArr[i], so both arrays must line up. Results are read only
         * after submit returns. Every result goes into resultMap, and failedDBs is appended to,
         * never cleared.
         */
        private void parallelExecute(Command[] cmdArr, int timeout, String[] keys,
                List<String> failedDBs, Map resultMap)
                throws ConcurrencyException, CompositeOperationException, ConcurrencyTimeoutException {
            ParallelCommand threadExec = ParallelCommandFactory.getParallelCommand(cmdArr,
                    timeout, keys, new Version());
            threadExec.submit();
            for (int i = 0; i < cmdArr.length; i++) {
                CommandResult cr = cmdArr[i].getCommandResult();
                resultMap.put(keys[i], cr);
                Trace.out("OS Error code for DB %s : %d", new Object[] { keys[i], cr.getOSErrCode() });
                // A DB counts as failed when the command reported failure or when it reported
                // success with a non-zero OS error code.
                if (!cr.getStatus() || cr.getOSErrCode() != 0) {
                    Trace.out("Command failed for DB %s", keys[i]);
                    failedDBs.add(keys[i]);
                }
            }
        }
    }

    // Generates a plan mapping each RON DB running on the current batch nodes
    // to the node to which it will be relocated. Only RON DBs in the current
    // batch are considered for relocation.
    //
    // a. If the cluster has a node with no DB running on it, then all
    // RON DBs on the current batch are relocated to that node.
    // b. Otherwise, the RON DBs on the current batch are distributed across
    // the remaining nodes, one DB per node in turn.
    private Map<String, String> getPlan4RONRelocation(List<String> dbList,
            Map<String, List<String>> dbStatus, List<String> currBatch, RemoteUserInfo uInfo)
            throws OperationException {
        Map<String, String> plan = new HashMap<String, String>();
        // With no DBs or no status there is nothing to relocate, and an empty plan is returned.
        if (dbList == null || dbList.isEmpty() || dbStatus == null || dbStatus.isEmpty()) {
            Trace.out("RON DB relocation plan : %s", new Object[] { plan });
            return plan;
        }
        Map<String, List<String>> statusByNodes = new HashMap<>();
        List<String> dbs2Relocate = new ArrayList<>();
        // Inverts dbStatus into node → DBs for the load check. A DB is queued for relocation only
        // when it is in dbList and runs on a batch node.
        for (String dbName : dbStatus.keySet()) {
            for (String node : dbStatus.get(dbName)) {
                if (currBatch.contains(node)) {
                    if (dbList.contains(dbName)) dbs2Relocate.add(dbName);
                }
                if (!statusByNodes.containsKey(node)) {
                    List<String> dbNames = new ArrayList<>();
                    dbNames.add(dbName);
                    statusByNodes.put(node, dbNames);
                }
                else {
                    statusByNodes.get(node).add(dbName);
                }
            }
        }
        Trace.out("DB status by nodes : %s", statusByNodes.toString());
        Trace.out("RON DBs to relocate : %s", dbs2Relocate.toString());
        // These starting candidates only supply a node to query. They are then replaced by the
        // full remote node list or the local active nodes.
        List<String> targetNodes = new ArrayList<>(statusByNodes.keySet());
        if (uInfo != null) {
            try {
                RemoteFactory rf = RemoteFactory.getInstance();
                String crsHome = rf.getCRSHomeOfRemoteCluster(targetNodes.get(0), uInfo, false);
                String crsNodes = rf.getRemoteClusterNodes(crsHome, targetNodes.get(0), uInfo);
                targetNodes = new ArrayList<>(Arrays.asList(crsNodes.split(",")));
            }
            catch (ExecException | CompositeOperationException | InvalidArgsException e) {
                Trace.out("RON DB relocation plan failed due to %s : %s",
                        new Object[] { e.getClass().getName(), e.getMessage() });
                throw new OperationException(e);
            }
        }
        else {
            try {
                targetNodes = new ArrayList<>(Arrays.asList(new ClusterUtil().getActiveNodes()));
            }
            catch (ClusterUtilException e) {
                Trace.out("RON DB relocation plan failed due to %s : %s",
                        new Object[] { e.getClass().getName(), e.getMessage() });
                throw new OperationException(e);
            }
        }
        // Nodes in the current batch cannot be targets, since their DBs are the ones being moved
        // off.
        targetNodes.removeAll(currBatch);
        // With no node outside the batch there is nowhere to relocate to, and the plan stays
        // empty.
        if (targetNodes.isEmpty()) return plan;
        Trace.out("checking if cluster has a spare node ...");
        String targetNode = null;
        // A spare node is the first candidate with no DB in dbStatus. statusByNodes only holds
        // nodes taken from dbStatus, so a cluster node absent from dbStatus counts as spare.
        for (String node : targetNodes) {
            int currLoad = 0;
            if (statusByNodes.containsKey(node))
                currLoad = statusByNodes.get(node).size();
            if (currLoad == 0) {
                targetNode = node;
                break;
            }
        }
        if (targetNode != null) {
            Trace.out("relocating RON DBs %s to node %s ...", new Object[] { dbs2Relocate, targetNode });
            for (String dbName : dbs2Relocate) {
                plan.put(dbName, targetNode);
            }
        }
        else {
            Trace.out("distributing RON DBs across remaining nodes ...");
            // Round-robin over the nodes outside the batch. Example: DBs [a,b,c] and nodes [n1,n2]
            // give a→n1, b→n2, c→n1. The inner break stops mid-pass once the list is drained.
            while (!dbs2Relocate.isEmpty()) {
                for (int i = 0; i < targetNodes.size(); i++) {
                    String dbName = dbs2Relocate.remove(0);
                    Trace.out("relocating RON DB %s to node %s ...", new Object[] { dbName, targetNodes.get(i) });
                    plan.put(dbName, targetNodes.get(i));
                    if (dbs2Relocate.isEmpty()) break;
                }
            }
        }
        Trace.out("RON DB relocation plan : %s", new Object[] { plan });
        return plan;
    }

    /**
     * Steps run as a resumable chain keyed on the batch checkpoint: unmount, then layered mount,
     * then clone. Each step runs only when the checkpoint equals the one the step before it sets,
     * and it stores the next checkpoint. A rerun after a failure therefore resumes at the failed
     * step. A checkpoint outside this chain does nothing.
     */
    private void setupLPMDBWC(MoveDBStateInfo state, String user, WCInfo wcinfo) throws OperationException {
        try {
            String auPath = wcinfo.getAUPath();
            String agPath = wcinfo.getAGPath();
            String oracleHome = wcinfo.getHomePath();

            String nodeArr[] = null;

            List<String> currentBatch = state.getCurrBatch();
            // An empty batch falls back to the local host alone, so the steps always target at
            // least one node.
            if (!currentBatch.isEmpty()) {
                nodeArr = currentBatch.toArray(new String[currentBatch.size()]);
            }
            else {
                // use local node
                nodeArr = new String[] { new Util().getLocalHostName() };
            }

            if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.GI_POSTPATCH_SUCCESS) {
                // The existing home is unmounted before the layered file system is mounted at the
                // same oracleHome path.
                GHStorageFactory.getInstance().unmountFileSystem(oracleHome, nodeArr, null);
                // The returned state is reassigned so the next check sees the new checkpoint;
                // keeping the old state would stop the chain after one step.
                state = updateBatchCheckpoint(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_UNMOUNT);
            }

            if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.DB_HOME_OLFS_UNMOUNT) {
                GHStorageFactory.getInstance().mountLayeredFileSystem(auPath, agPath, oracleHome, nodeArr,
                        user, false);
                state = updateBatchCheckpoint(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_MOUNT);
            }

            if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.DB_HOME_OLFS_MOUNT) {
                String destWCName = wcinfo.getName();
                String obase = wcinfo.getOracleBase();
                BaseImageType baseType = BaseImageType.getEnumMember(wcinfo.getBaseType());
                Version imver = wcinfo.getVersionObject();
                EnumMap<OracleGroupsEnum, String> groups = wcinfo.getGroups();

                Trace.out("Perform clone on the nodes in the current batch");
                OracleDBHome dbHome = (OracleDBHome) SoftwareHomeFactory.getInstance()
                        .getSoftwareHome(baseType, m_plsnr, m_containerType, oracleHome);
                dbHome.instantiateAndRelinkFiles(oracleHome, destWCName, obase, nodeArr, user, false, imver,
                        groups, true);

                state = updateBatchCheckpoint(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_CLONE);
            }
        }
        catch (SoftwareHomeException | ImageTypeException | GHCommonException | SoftwareModuleException
                | UtilException e) {
            Trace.out("Threw exception in setting up OLFS home :" + e.getMessage());
            // Only the message is carried into OperationException; the cause object is not
            // attached.
            throw new OperationException(e.getMessage());
        }
    }

  /**
   * Runs the pre or post move-database script once per database in the state, each time on every
   * node of the current batch. Errors are collected per database and thrown together after all
   * databases have been tried.
   */
  private void executeMoveDBOOBPlugins(boolean isPre, List<String> dbs4Datapatch, MoveDBStateInfo state)

      throws CompositeOperationException, OperationException {
    String pluginName = isPre ? "preMoveDB" : "postMoveDB";
    List<String> dbNames = state.getDBNames();
    List<String>  currBatch = state.getCurrBatch();
    String[] nodeArr = currBatch.toArray(new String[0]);
    Trace.out("plugin %s will be executed for DBs %s on nodes : %s",
              new Object[] {pluginName, dbNames.toString(), currBatch.toString()});
    // check if the script exists
    String scriptToExecute = null;
    try {
      String baseDir = m_ghs.getStoragePath() + File.separator + "chkbase";
      scriptToExecute = baseDir + File.separator + (isPre ? "pre_move_database.sh" : "post_move_database.sh");
      Trace.out("script to execute : %s", scriptToExecute);
      FileAndDirectoryUtil util = new FileAndDirectoryUtil(scriptToExecute);
      // If the script is missing on any batch node, the plugin is skipped for all databases and
      // nothing is reported as an error.
      for (String node: nodeArr) {
        if (!util.exists(node)) {
          Trace.out("plugin script does not exist on node : %s", node);
          return;
        }
      }
    } catch (GridHomeServerException | FileAndDirectoryException e) {
      Trace.out("plugin execution failed due to %s : %s", new Object[] {e.getClass().getName(), e.getMessage()});
      throw new OperationException(e);
    }
    // The order of entries matters: the per-database loop overwrites RHP_DBNAME at index 6 and
    // RHP_DATAPATCH at index 13 by position. Adding or removing an entry above them shifts those
    // indexes.
    List<String> pluginArgs = new ArrayList<String>();
    // Proc getting executed
    pluginArgs.add("RHP_OPTYPE=" +
                   UserActionOperationType.MOVE_DATABASE.toString());
    // PRE or POST
    pluginArgs.add("RHP_PHASE=" + (isPre ? "PRE" : "POST"));

    // RHP_SOURCEWC - NA
    pluginArgs.add("RHP_SOURCEWC=");
    // The source path of the move. This is the Oracle_home path for GI and DB.
    pluginArgs.add("RHP_SOURCEPATH=" + state.getSourceOracleHome());
    // RHP_DESTINATIONWC - NA
    pluginArgs.add("RHP_DESTINATIONWC=");
    // The destination path of DB or GI move.
    pluginArgs.add("RHP_DESTINATIONPATH=" + state.getDestOracleHome());
    // RHP_DBNAME - value will vary for each DB
    pluginArgs.add("RHP_DBNAME=");
    // RHP_PROGRESSLISTENERHOST
    pluginArgs.add("RHP_PROGRESSLISTENERHOST=" + getParamValue(InternalParameter.PLSNRHOST.toString()));
    // RHP_PROGRESSLISTENERPORT
    pluginArgs.add("RHP_PROGRESSLISTENERPORT=" + getParamValue(InternalParameter.PLSNRPORT.toString()));
    // RHP_IMAGE - N/A for move_db
    pluginArgs.add("RHP_IMAGE=");
    // RHP_IMAGETYPE - N/A for move_db
    pluginArgs.add("RHP_IMAGETYPE=");
    // RHP_VERSION
    pluginArgs.add("RHP_VERSION="  + getParamValue(InternalParameter.VERSION.toString()));
    // RHP_CLI
    pluginArgs.add("RHP_CLI=" + getParamValue(InternalParameter.AUDIT_CLI.toString()));
    // RHP_DATAPATCH - only for POST approach.
    //                 Set value only for those DBs that were processed for datapatch.
    pluginArgs.add("RHP_DATAPATCH=");

    // A null value is sent as an empty string, so RHP_USERACTIONDATA is always present.
    String userData = getArgValue(GridHomeOption.USERACTIONDATA.toString());
    // RHP_USERACTIONDATA
    pluginArgs.add("RHP_USERACTIONDATA=" + ((userData == null) ? "" : userData));

    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    final RemoteFactory remoteFactory = RemoteFactory.getInstance();
    final ExecCommand execCmd = remoteFactory.getExecCommand();
    // A failing database does not stop the loop. Its exception is stored under the database name
    // and the remaining databases still run.
    for (String dbName: dbNames) {
      Trace.out("executing plugin for DB %s", dbName);
      // Each database works on its own copy, so the values set for one database do not carry over
      // to the next.
      List<String> dbPluginArgs = new ArrayList<String>(pluginArgs); // copy
      // set the DBName
      dbPluginArgs.set(6, "RHP_DBNAME=" + dbName);
      // set the DATAPATCH property (values must be either "TRUE" or "FALSE")
      if (!isPre) // post approach
        dbPluginArgs.set(13,
                         "RHP_DATAPATCH=" + ((dbs4Datapatch != null && dbs4Datapatch.contains(dbName)) ? "TRUE" : "FALSE"));

      // Spaces in the joined argument string are replaced by "__", so "a b" in user data reaches
      // the script as "a__b".
      String pluginArgStr = Utils.strListToList2(dbPluginArgs).replaceAll(" ", "__");
      Trace.out("executing plugin for DB %s with arguments : %s", new Object[] {dbName, pluginArgStr});
      writeMessage(m_msgBndl.getMessage(PrCgMsgID.EXECUTING_USERACTION_NODES,
                                        false, new Object[] {pluginName, Utils.strArrToList(nodeArr)}));
      try {
        execCmd.runCmd(scriptToExecute, new String[] {pluginArgStr}, new String[0], nodeArr, m_plsnr);
        writeMessage(m_msgBndl.getMessage(PrCgMsgID.DONE_EXECUTING_USERACTION,
                                          false, new Object[] {pluginName}));
        Trace.out("done executing plugin for DB %s", dbName);
      } catch (ExecException | InvalidArgsException | CompositeOperationException e) {
        Trace.out("plugin execution for DB %s failed due to %s : %s",
                  new Object[] {dbName, e.getClass().getName(), e.getMessage()});
        errMap.put(dbName, e);
      }
    }
    // Thrown only after every database has been attempted. The composite exception carries one
    // entry per failed database.
    if (!errMap.isEmpty()) {
      Trace.out("plugin execution failed for one or more DBs");
      CompositeOperationException coe = new CompositeOperationException(errMap);
      Trace.out("failure details : %s", coe.getMessage());
      throw coe;
    }
  }

  /**
   * Runs the pre or post move-GI-home script once, with no per-database arguments. Any failure is
   * wrapped in OperationException.
   */
  private void executePrePostMoveGIOOBUseraction(boolean isPre, MoveDBStateInfo state)

     throws OperationException {
     try {
       String baseDir = m_ghs.getStoragePath() + File.separator + "chkbase";
       String scriptToExecute = null;
       String[] nodeArr = null;
       String userActionName = null;
        List<String> currentBatch =  state.getCurrBatch();
        if (isPre) {
          userActionName = "preMoveGIHome";
          scriptToExecute = baseDir + File.separator + "pre_move_gihome.sh";
        }
        else {
          userActionName = "postMoveGIHome";
          scriptToExecute = baseDir + File.separator + "post_move_gihome.sh";
        }
        // An empty batch falls back to the local host, so the script still runs on one node.
        if (!currentBatch.isEmpty()) {
          nodeArr = currentBatch.toArray(new String[currentBatch.size()]);
        }
        else {
          nodeArr = new String[] {(new Util()).getLocalHostName()};
        }
        FileAndDirectoryUtil util = new FileAndDirectoryUtil(scriptToExecute);
        // Existence is checked only on the first node. If the script is missing there, the step is
        // skipped without error.
        if (!util.exists(nodeArr[0])) {
          return;
        }
        List<String> pluginArgs = new ArrayList<String>();
        // Proc getting executed
        pluginArgs.add("RHP_OPTYPE=" +
                       UserActionOperationType.MOVE_GIHOME.toString());
        // PRE or POST
        pluginArgs.add("RHP_PHASE=" + (isPre ? "PRE" : "POST"));

        // RHP_SOURCEWC - NA
        pluginArgs.add("RHP_SOURCEWC=");
        // The source path of the move. This is the Oracle_home path for GI and DB.
        pluginArgs.add("RHP_SOURCEPATH=" + state.getSourceOracleHome());
        // RHP_DESTINATIONWC - NA
        pluginArgs.add("RHP_DESTINATIONWC=");
        // The destination path of DB or GI move.
        pluginArgs.add("RHP_DESTINATIONPATH=" + state.getDestOracleHome());
        // RHP_PROGRESSLISTENERHOST
        pluginArgs.add("RHP_PROGRESSLISTENERHOST=" + getParamValue(InternalParameter.PLSNRHOST.toString()));
        // RHP_PROGRESSLISTENERPORT
        pluginArgs.add("RHP_PROGRESSLISTENERPORT=" + getParamValue(InternalParameter.PLSNRPORT.toString()));
        // RHP_IMAGE - N/A
        pluginArgs.add("RHP_IMAGE=");
        // RHP_IMAGETYPE - N/A
        pluginArgs.add("RHP_IMAGETYPE=");
        // RHP_VERSION
        pluginArgs.add("RHP_VERSION="  + getParamValue(InternalParameter.VERSION.toString()));
        // RHP_CLI
        pluginArgs.add("RHP_CLI=" + getParamValue(InternalParameter.AUDIT_CLI.toString()));
        String userData = getArgValue(GridHomeOption.USERACTIONDATA.toString());
        // RHP_USERACTIONDATA
        pluginArgs.add("RHP_USERACTIONDATA=" + ((userData == null) ? "" : userData));
        String pluginArgStr = Utils.strListToList2(pluginArgs).replaceAll(" ", "__");
        final RemoteFactory remoteFactory = RemoteFactory.getInstance();
        final ExecCommand execCmd = remoteFactory.getExecCommand();
        Trace.out("Executing useraction with script: " + scriptToExecute);
        Trace.out("Plugin ar string is  :" + pluginArgStr);
        // With no progress listener, the messages are skipped but the script still runs.
        if (m_plsnr != null) {
          m_plsnr.write(m_msgBndl.getMessage(PrCgMsgID.EXECUTING_USERACTION_NODES,
                                             false, new Object[] {userActionName, Utils.strArrToList(nodeArr)}));
        }
        execCmd.runCmd(scriptToExecute, new String[] {pluginArgStr}, new String[0], nodeArr, m_plsnr);
        if (m_plsnr != null) {
          m_plsnr.write(m_msgBndl.getMessage(PrCgMsgID.DONE_EXECUTING_USERACTION,
                                             false, new Object[] {userActionName}));
        }
        Trace.out("Done executing useraction with script: " + scriptToExecute);
        return;
     }
     catch (GridHomeServerException | UtilException | ExecException | InvalidArgsException | CompositeOperationException | FileAndDirectoryException e) {
      Trace.out("Hit Exception: " +  e.getMessage());
      throw new OperationException(e);
     }
  }

  /**
   * Writes the move-database status JSON. Failures while building the path or writing the file are
   * traced and ignored. Only a failure to read the move state is rethrown.
   */
  private void generateStatusFileForMoveDB(Map<Object, Exception> dbErrMap, String executedTask) throws OperationException {
    if (!m_isCapSOutput || m_isGIMove)
      return;
    MoveDBStateInfo state = null;
    try {
      Trace.out("retrieving metadata ...");
      state = getMoveDBStateInfo();
    } catch (EntityNotExistsException | OperationException e) {
      Trace.out("attempt to retrieve metadata failed due to EntityNotExistsException : %s", e.getMessage());
      throw new OperationException(e);
    }
    String dbSrcHome = null;
    String dbDstHome = null;
    ObjectMapper mapper = new ObjectMapper();
    ObjectNode rootNode = mapper.createObjectNode();
    ObjectNode moveDbNode = mapper.createObjectNode();
    List<MoveDBStateInfo.DBInfo> dbInfos =  state.getDBInfos();
    Map<String, MoveDBState.BatchCheckpoint> completedDBs = new HashMap<>();
    for (MoveDBStateInfo.DBInfo dbInfo: dbInfos)
    {
      String dbName = dbInfo.getDBName();
      // On revert the recorded source and destination are swapped, so the file shows the direction
      // of the current run.
      dbSrcHome = !state.isRevert() ? dbInfo.getSrcHome() : dbInfo.getDestHome();
      dbDstHome = !state.isRevert() ? dbInfo.getDestHome() : dbInfo.getSrcHome();
      ObjectNode dbNode = mapper.createObjectNode();
      ObjectNode nodesNode =  mapper.createObjectNode();
      dbNode.put("dst_home", dbDstHome);
      dbNode.put("src_home", dbSrcHome);
      dbNode.put("isPatched", dbInfo.isPatched());
      dbNode.put("log", "");
      Map<String, MoveDBState.BatchCheckpoint> nodeCkptMap = dbInfo.getNodeCkpts();
      List<String> completedNodesPerDB = new ArrayList<String>();
      for (String nodeName: nodeCkptMap.keySet())
      {
        ObjectNode nodeStatusNode =  mapper.createObjectNode();
        ObjectNode operationsNode =  mapper.createObjectNode();
        // A node reaching DB_POSTUA_SUCCESS counts as success. Otherwise, an error recorded for
        // the database marks every unfinished node of that database as failed, using the same
        // message.
        if (nodeCkptMap.get(nodeName).toString().equals(MoveDBState.BatchCheckpoint.DB_POSTUA_SUCCESS.toString()))
        {
          nodeStatusNode.put("status", BatchMoveChkPt.SUCCESS.toString());
        }
        else if (dbErrMap.containsKey(dbName))
        {
          nodeStatusNode.put("status", BatchMoveChkPt.FAIL.toString());
          nodeStatusNode.put("exception", dbErrMap.get(dbName).getMessage());
        }
        else
        {
          nodeStatusNode.put("status", BatchMoveChkPt.INPROGRESS.toString());
        }
        for (HashMap.Entry<String, Integer> entry : m_dbBatchCkptMap.entrySet())
        {
          // Steps are ranked through m_batchCkptMap. Steps at or below the node's checkpoint rank
          // succeeded. Only the step exactly one rank above is marked failed, and only if it is
          // not later than executedTask. Everything else is waiting. Example: checkpoint rank 3
          // and executedTask rank 5 give ranks 1 to 3 SUCCESS, rank 4 FAIL and rank 5 and up
          // WAITING. With executedTask at rank 3, rank 4 is WAITING.
          if (m_batchCkptMap.get(entry.getKey()) <= m_batchCkptMap.get(nodeCkptMap.get(nodeName).toString()))
          {
            operationsNode.put(entry.getKey(), BatchMoveChkPt.SUCCESS.toString());
          }
          else if (m_batchCkptMap.get(entry.getKey()) > m_batchCkptMap.get(nodeCkptMap.get(nodeName).toString()) && m_batchCkptMap.get(entry.getKey()) == m_batchCkptMap.get(nodeCkptMap.get(nodeName).toString()) + 1 &&
                   m_batchCkptMap.get(entry.getKey()) <= m_batchCkptMap.get(executedTask))
          {
            operationsNode.put(entry.getKey(), BatchMoveChkPt.FAIL.toString());
          }
          else
          {
            operationsNode.put(entry.getKey(), BatchMoveChkPt.WAITING.toString());
          }
        }
        nodeStatusNode.put("operations", operationsNode);
        nodesNode.put(nodeName,nodeStatusNode);
      }
      dbNode.set("nodes", nodesNode);
      moveDbNode.set(dbName, dbNode);
    }
    rootNode.set("moveDatabase", moveDbNode);
    String clusterName = getClusterInfo().getClusterName();
    try {
      // These hold the homes of the last database in the list, and only their last path component
      // is kept, so "/u01/app/dbhome_1" becomes "dbhome_1". With no databases they are null, and
      // the resulting NullPointerException is caught below, so no file is written.
      dbSrcHome = dbSrcHome.split(GHConstants.FSEP)[dbSrcHome.split(GHConstants.FSEP).length - 1];
      dbDstHome = dbDstHome.split(GHConstants.FSEP)[dbDstHome.split(GHConstants.FSEP).length - 1];
      String fileName = clusterName + UNDERSCORE + "moveDatabase" + UNDERSCORE +
          dbSrcHome + UNDERSCORE + dbDstHome;
      String baseDir = getJsonOutputBaseLocation();
      Path rhpjsonOutputBaseDir = Paths.get(baseDir);
      // Only the last directory level is created. If the parent is missing, the IOException is
      // caught and the file is skipped.
      if (!Files.exists(rhpjsonOutputBaseDir, LinkOption.NOFOLLOW_LINKS)) {
        Files.createDirectory(rhpjsonOutputBaseDir);
      }
      String path = rhpjsonOutputBaseDir + GHConstants.FSEP + fileName;
      FileAndDirectoryUtil util = new FileAndDirectoryUtil(path);
      util.writeFile(GHJsonUtil.generateJsonOutput(rootNode));
    } catch (OperationException | FileAndDirectoryException | IOException | ArrayIndexOutOfBoundsException
        | NullPointerException | GHJsonException e) {
      Trace.out("Ignoring exception..Error while writing json output file due to %s : %s",
                                   new Object[] {e.getClass().getName(), e.getMessage()});
    }
    return;
  }

  /**
   * Writes the move-GI-home status JSON. errHostName, if not null, names the single node to report
   * as failed with hostException.
   */
  private void generateStatusFileForMoveGI(String executedTask, String errHostName, String hostException) throws OperationException {
    if (!m_isCapSOutput || !m_isGIMove)
      return;
    MoveDBStateInfo state = null;
    try {
      Trace.out("retrieving metadata ...");
      state = getMoveDBStateInfo();
    } catch (EntityNotExistsException | OperationException e) {
      Trace.out("attempt to retrieve metadata failed due to EntityNotExistsException : %s", e.getMessage());
      throw new OperationException(e);
    }
    try {
      String giSrcHome = state.getSourceOracleHome();
      String giDstHome = state.getDestOracleHome();
      ObjectMapper mapper = new ObjectMapper();
      ObjectNode rootNode = mapper.createObjectNode();
      ObjectNode giNode = mapper.createObjectNode();
      ObjectNode nodesNode = mapper.createObjectNode();
      giNode.put("src_home", giSrcHome);
      giNode.put("dest_home", giDstHome);
      giNode.put("log", "");
      // The overall GI status comes from the state's batch checkpoint, not from the individual
      // node results.
      if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.GI_POSTUA_SUCCESS) {
        giNode.put("status", BatchMoveChkPt.SUCCESS.toString());
      } else {
        giNode.put("status", BatchMoveChkPt.INPROGRESS.toString());
      }
      for (String nodeName: state.getNodesInBatch()) {
        ObjectNode nodeStatusNode =  mapper.createObjectNode();
        ObjectNode operationsNode =  mapper.createObjectNode();
        // An explicit error host takes precedence over that node's own checkpoint.
        if (errHostName != null && errHostName.equals(nodeName)) {
          nodeStatusNode.put("status", BatchMoveChkPt.FAIL.toString());
          nodeStatusNode.put("exception", hostException);
          nodesNode.put("status", BatchMoveChkPt.FAIL.toString());
        } else if (state.getBatchChkPt(nodeName) == MoveDBState.BatchCheckpoint.GI_POSTUA_SUCCESS) {
          nodeStatusNode.put("status", BatchMoveChkPt.SUCCESS.toString());
        } else {
          nodeStatusNode.put("status", BatchMoveChkPt.INPROGRESS.toString());
        }
        for (HashMap.Entry<String, Integer> entry : m_giBatchCkptMap.entrySet()) {
          if (m_batchCkptMap.get(entry.getKey()) <= m_batchCkptMap.get(state.getBatchChkPt(nodeName).toString())) {
            operationsNode.put(entry.getKey(), BatchMoveChkPt.SUCCESS.toString());
          } else if (state.getBatchChkPt(nodeName) != MoveDBState.BatchCheckpoint.START &&
                     m_batchCkptMap.get(entry.getKey()) > m_batchCkptMap.get(state.getBatchChkPt(nodeName).toString()) &&
                     m_batchCkptMap.get(entry.getKey()) == m_batchCkptMap.get(state.getBatchChkPt(nodeName).toString()) + 1 &&
                     m_batchCkptMap.get(entry.getKey()) <= m_batchCkptMap.get(executedTask)) {
            operationsNode.put(entry.getKey(), BatchMoveChkPt.FAIL.toString());
          } else {
            operationsNode.put(entry.getKey(), BatchMoveChkPt.WAITING.toString());
          }
        }
        nodeStatusNode.put("operations", operationsNode);
        nodesNode.put(nodeName, nodeStatusNode);
      }
      giNode.put("nodes", nodesNode);
      rootNode.set("moveGIHome", giNode);
      String clusterName = getClusterInfo().getClusterName();
      // Only the last path component of each home goes into the file name, so the name is the
      // cluster name, "moveGIHome" and the two home directory names joined by UNDERSCORE.
      giSrcHome = giSrcHome.split(GHConstants.FSEP)[giSrcHome.split(GHConstants.FSEP).length - 1];
      giDstHome = giDstHome.split(GHConstants.FSEP)[giDstHome.split(GHConstants.FSEP).length - 1];
      String fileName = clusterName + UNDERSCORE + "moveGIHome" + UNDERSCORE +
          giSrcHome + UNDERSCORE + giDstHome;
      String baseDir = getJsonOutputBaseLocation();
      Path rhpjsonOutputBaseDir = Paths.get(baseDir);
      if (!Files.exists(rhpjsonOutputBaseDir, LinkOption.NOFOLLOW_LINKS)) {
        Files.createDirectory(rhpjsonOutputBaseDir);
      }
      String path = rhpjsonOutputBaseDir + GHConstants.FSEP + fileName;
      FileAndDirectoryUtil util = new FileAndDirectoryUtil(path);
      util.writeFile(GHJsonUtil.generateJsonOutput(giNode));
    } catch (OperationException | FileAndDirectoryException | IOException | ArrayIndexOutOfBoundsException
   | InvalidArgsException | NullPointerException | GHJsonException e) {
      Trace.out("Ignoring exception..Error while writing json output file due to %s : %s",
                                   new Object[] {e.getClass().getName(), e.getMessage()});
    }
    return;
  }
}
