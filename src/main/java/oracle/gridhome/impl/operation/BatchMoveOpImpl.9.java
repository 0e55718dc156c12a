package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.StopOptions;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NoSuchIdentifierException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

/**
 * Stops and starts DB instances one batch of nodes at a time for a move. Per-DB and per-batch
 * checkpoints are kept in the move state, and each run works only on the DBs returned as still
 * pending.
 */
class BatchMoveOpImpl extends BaseOperationImpl {

    /**
     * Supplies the GI home path, its owner, version and site version to both methods.
     */
    private WCInfo m_pwcInfo = null;

    /**
     * Selects the GI-home path, and keeps the per-home path active even for non-rolling moves.
     */
    private boolean m_isGIMove = false;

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

}
