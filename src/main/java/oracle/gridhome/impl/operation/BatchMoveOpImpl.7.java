package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.DBServicesSelection;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.Service;
import oracle.cluster.database.ServiceException;
import oracle.cluster.database.ServiceStopArgs;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

class BatchMoveOpImpl extends BaseOperationImpl
{
  private boolean m_isGIMove = false; // indicates that GI move is being done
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
}
