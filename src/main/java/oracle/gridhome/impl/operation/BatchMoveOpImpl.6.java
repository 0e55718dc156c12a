package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.database.ServiceStopArgs;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

/**
 * Moves databases or Grid Infrastructure in batches of nodes. Each batch step saves per-DB and
 * batch checkpoints so that a rerun resumes where it stopped. m_pwcInfo and m_isGIMove decide
 * which home and user run service tasks.
 */
class BatchMoveOpImpl extends BaseOperationImpl
{
    // patch working copy info object
    private WCInfo m_pwcInfo = null;
    // flag to identify Grid Infra move
    private boolean m_isGIMove = false;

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

}
