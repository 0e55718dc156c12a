package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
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
 * Runs per-batch steps of a move. Each step loads the persisted move state and works on the DBs of
 * the batch that reached the previous checkpoint. It then records a per-DB node checkpoint and
 * advances the batch checkpoint once every DB of the batch has it.
 */
class BatchMoveOpImpl extends BaseOperationImpl {


  private WCInfo m_pwcInfo = null;
  private boolean m_isGIMove = false;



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

}
