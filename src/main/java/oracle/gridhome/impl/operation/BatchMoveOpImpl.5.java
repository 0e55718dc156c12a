package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.DBServicesSelection;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.Service;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs the per-batch steps of a batch move, and each step advances the batch checkpoint only when
 * its DBs succeed. m_pwcInfo is read only when m_isGIMove is set, so it must be non-null in that
 * case.
 */
class BatchMoveOpImpl extends BaseOperationImpl {

    private WCInfo m_pwcInfo = null;
    private boolean m_isGIMove = false;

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
}
