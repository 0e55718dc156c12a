package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.Service;
import oracle.cluster.database.ServiceException;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

class BatchMoveOpImpl extends BaseOperationImpl {
  private UserActionOperationImpl m_uaOp = null;
  private UserActionOperationImpl m_giuaOp = null;
  private OperationException m_userActionException = null;
  private UserActionParallelOpImpl m_uaParOp = null;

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
      // Only the first call builds the parallel handler. Later calls reuse it with the map from
      // that first call.
      if (m_uaParOp == null) {
        createUAParallelOpHandler(uaOpMap);
      }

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

}
