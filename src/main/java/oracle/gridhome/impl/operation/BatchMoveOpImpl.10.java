package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.StopOptions;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NoSuchIdentifierException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.MoveDBStateException;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * 
 * <p>
 * Class {@code BatchMoveOpImpl} performs a batch move database operation,
 * keeping its progress in the move database metadata so that it can be
 * resumed or reverted.
 * </p>
 */

class BatchMoveOpImpl extends BaseOperationImpl {
    /**
     * "NOT_SPECIFIED" marks path and site as not yet resolved. setPWCInfo fills them in before
     * lookups.
     */
    private String m_pwcName = null;
    private String m_pwcPath = "NOT_SPECIFIED";
    private String m_pwcSite = "NOT_SPECIFIED";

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

}
