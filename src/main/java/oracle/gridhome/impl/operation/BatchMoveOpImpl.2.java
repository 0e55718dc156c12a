package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RHPPLsnrRes;
import oracle.cluster.common.RHPPLsnrResFactory;
import oracle.cluster.database.DatabaseType;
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
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NoSuchIdentifierException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState.BatchCheckpoint;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Operation that moves databases or Grid Infrastructure homes in batches of nodes.
 */
class BatchMoveOpImpl extends BaseOperationImpl {

    /** The name of the new/destination working copy. */
    private String m_pwcName = null;

    /** The metadata associated with the working copy. */
    private WCInfo m_pwcInfo = null;

    /** Name of the site of the working copy. */
    private String m_pwcSite = "NOT_SPECIFIED";

    /** Flag which tells this operation whether the move is for GI. */
    private boolean m_isGIMove = false;

    /** Summary report containing detailed status of a move GI or move DB operation. */
    private String m_summaryReport = null;

    /** Exception generated while restarting a database during GI move. */
    private OperationException m_dbRestartException = null;

    /** Handler for GI user actions, created on demand. */
    private UserActionOperationImpl m_giuaOp = null;

    /** Exception generated during the user-action execution */
    private OperationException m_userActionException = null;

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
                        // An interrupt during the sleep is only traced. The loop keeps polling
                        // until it is done or out of polls.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ie) {
                            Trace.out("Got interrupted : %s", ie);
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
}
