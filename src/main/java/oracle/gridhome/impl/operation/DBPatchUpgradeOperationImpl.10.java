package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.server.Server;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerGroup;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

class DBPatchUpgradeOperationImpl extends BaseOperationImpl {

  protected UserActionOperationImpl m_uaOp          = null;
  protected WCInfo                  m_wcInfo        = null;
  protected UserActionParallelOpImpl m_uaParOp      = null;
  private String                    m_ckptFileName  = null;

  private void preUserActionMove(String pwcName, boolean isEval, List<String> dbs, String srcHome, UserActionOperationType type) throws OperationException {
    String ckptName = GHOperationType.DATABASE_UPGRADE.PRE_USERACTIONS.toString();
    // m_uaOp is assigned before anything can fail, so after a first call (even a failed one) every
    // later call does nothing until m_uaOp is reset. Evaluation runs never copy files or run
    // actions.
    if (m_uaOp == null && !isEval) {
      try {
        Trace.out("Executing pre-hook for MOVE / UPGRADE DATABASE");
        m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        DatabaseFactory df = DatabaseFactory.getInstance();

        m_uaOp.copyUserActionFiles(m_wcInfo, type);
        setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaOp.getUADirPath());
        Trace.out("Done copying useraction files to all nodes");

        // The files are copied and UA_BASEDIR is set even when no actions are configured. For an
        // upgrade, an empty list is recorded as a completed pre-action step.
        if (m_wcInfo.getAllUserActionList(type, true).isEmpty()) {
          Trace.out("No useractions to execute...");
          if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
            writeCkptSuc(ckptName);
          }
          return;
        }

        // collect the nodes of each database: running nodes first, else configured nodes
        Map<String, String> nodeListForDB = new HashMap<String, String>();
        for (String individualDB : dbs) {
          try {
            Database db = df.getDatabase(individualDB, df.getSupportedDatabaseVersion(individualDB));
            List<Node> runningNodes = db.crsResource().fetchRunningNodes();
            String nodes = "";
            if (!runningNodes.isEmpty()) {
              for (Node runningNode : runningNodes) {
                if (nodes.isEmpty()) {
                  nodes = runningNode.getName();
                } else {
                  nodes = nodes + "," + runningNode.getName();
                }
              }
            } else {
              if (db.isAdminManaged()) {
                nodes = Utils.strListToList2(db.getAdminDBConfiguredNodes());
              } else {
                List<ServerGroup> sgList = db.serverGroups();
                // If this is policy managed database, then SG list should be populated
                if (sgList.size() > 0) {
                  List<Server> servers = sgList.get(0).configuredServers();
                  for (Server server : servers) {
                    if (nodes.isEmpty()) {
                      nodes = server.node().getName();
                    } else {
                      nodes = nodes + "," + server.node().getName();
                    }
                  }
                }
              }
            }
            if (!nodes.isEmpty()) {
              nodeListForDB.put(individualDB, nodes);
            }
          } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: " + e);
            throw new OperationException(e);
          }
        }

        Map<String, UserActionOperationImpl> uaOpMap = new HashMap<String, UserActionOperationImpl>();

        for (String individualDB : dbs) {
          UserActionOperationImpl uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
          uaOp.setDBName(individualDB);
          if (nodeListForDB.containsKey(individualDB)) {
            uaOp.setNodeList(nodeListForDB.get(individualDB));
          }
          uaOpMap.put(individualDB, uaOp);
        }

        // The parallel handler is built only once. A later call reuses the handler built from the
        // first database list and skips the per-database operations built above.
        if (m_uaParOp == null) {
          createUAParallelOpHandler(uaOpMap);
        }

        if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
          // The start marker is written before the checkpoint is read. A TRUE value means an
          // earlier run finished the pre actions, so they are skipped on rerun.
          writeCkptStart(ckptName);
          if (readGHCheckpoint(ckptName).equals("TRUE")) {
            Trace.out("Checkpoint " + ckptName + " indicates already done " + getParamValue(InternalParameter.CHKPT_NAME.toString()));
            return;
          }
        }

        Trace.out("Executing pre useraction for move db in parallel");
        // Pass the PreUserAction as true
        m_uaParOp.executeUserActions(true, m_wcInfo, type, null, null);

        if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
          writeCkptSuc(ckptName);
        }
        Trace.out("successfully executed parallel op for pre user action");

      } catch (CRSException | CompositeOperationException e) {
        Trace.out("%s : %s", new Object[] {e.getClass().getName(), ((ManageableEntityException) e).getMessage()});
        throw new OperationException(e);
      } catch (ServerException e) {
        Trace.out("ServerException: " + e.getMessage());
        throw new OperationException(e);
      } catch (NodeException e) {
        Trace.out("NodeException: " + e.getMessage());
        throw new OperationException(e);
      } catch (NotExistsException e) {
        Trace.out("NotExistsException: " + e.getMessage());
        throw new OperationException(e);
      } catch (SoftwareModuleException e) {
        Trace.out("SoftwareModuleException: " + e.getMessage());
        throw new OperationException(e);
      }
    }
  }

  private void executePreUserActionNoRHPC(String pwcName, String dbname, UserActionOperationType type) throws OperationException {
    String ckptName = GHOperationType.DATABASE_UPGRADE.PRE_USERACTIONS.toString();
    if (m_uaOp == null) {
      Trace.out("Executing pre-hook for MOVE DATABASE");
      // m_uaOp is kept after the pre actions so the post-action step can reuse it with the same
      // copied files and base directory.
      m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      m_uaOp.copyUserActionFiles(m_wcInfo, type);
      setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaOp.getUADirPath());
      Trace.out("Done copying useraction files to all nodes");

      m_uaOp.setDBName(dbname);
      // execute pre-useraction only if it hasn't been completed successfully
      if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
        // The checkpoint is checked only after the files are copied and UA_BASEDIR is set, so a
        // rerun still has the parameter even though it skips the actions.
        writeCkptStart(ckptName);
        if (readGHCheckpoint(ckptName).equals("TRUE")) {
          Trace.out("Checkpoint " + ckptName + " indicates already done " + m_ckptFileName);
          return;
        }
      }

      if (m_wcInfo.getAllUserActionList(type, true).isEmpty()) {
        Trace.out("No pre useractions are configured");
      } else {
        writeMessage(m_msgBndl.getMessage("1665", false));
        // The third argument is true for pre actions. The post-action call passes false.
        m_uaOp.execute(m_wcInfo, type, true, null, new Boolean(true), new Boolean(true));
      }
      if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
        writeCkptSuc(ckptName);
      }
    }
  }

  private void executePostUserActionNoRHPC(String dbname, UserActionOperationType type) throws OperationException {
    String ckptName = GHOperationType.DATABASE_UPGRADE.POST_USERACTIONS.toString();
    if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
      writeCkptStart(ckptName);
      if (readGHCheckpoint(ckptName).equals("TRUE")) {
        Trace.out("Checkpoint " + ckptName + " indicates already done " + m_ckptFileName);
        return;
      }
    }
    // If no pre step created m_uaOp, no post actions run, but an upgrade still records the post
    // step as done. Cleanup and reset let the next pre step copy the files again.
    if (m_uaOp != null) {
      writeMessage(m_msgBndl.getMessage("1665", false));
      m_uaOp.setDBName(dbname);
      m_uaOp.execute(m_wcInfo, type, false, null, new Boolean(true), new Boolean(true));
      m_uaOp.cleanup();
      m_uaOp = null;
    }
    if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
      writeCkptSuc(ckptName);
    }
  }

  /**
   * Removes the completed move checkpoint files for the given databases.
   */
  private void removeCheckpoints(String src, String pwcName, List<String> dbs) throws OperationException {
    // there is no checkpoint for SIDB mode operation.
    if (m_mode == GridHomeFactory.RHPMode.SIDB) {
      return;
    }
    // these 3 objects are required to form the checkpoint name
    if (src == null || pwcName == null || dbs == null) {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] {"dbPatchUpgrade-rmChkpts-error1"}));
    }

    String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE.toString();
    for (String db : dbs) {
      // For source "h1", working copy "wc2" and database "db1", the file name is "h1_wc2_db1".
      String ckptFileName = src + "_" + pwcName + "_" + db;
      Trace.out("Checkpoint file name is %s", ckptFileName);

      // The checkpoint calls below take only the checkpoint type, so CHKPT_NAME is set for each
      // database before them. After the loop it still names the last database's file.
      setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);
      // Only checkpoints that exist and read TRUE (completed) are deleted. Unfinished ones are
      // kept for a later rerun.
      if ("TRUE".equals(isGHCheckpointExists(ckptName))) {
        if ("TRUE".equals(readGHCheckpoint(ckptName))) {
          Trace.out("deleting checkpoint file %s ...", ckptFileName);
          deleteGHCkptFile(ckptFileName);
        }
      }
    }
  }

  /**
   * Returns null when the operation should proceed normally. Otherwise it returns the summary of
   * the continued or reverted move, or an empty success output for evaluation.
   */
  private String isRerunOrRevert() throws OperationException {
    // isRerun or isRevert construct is not required for SIDB mode.
    if (m_mode == GridHomeFactory.RHPMode.SIDB) {
      Trace.out("skip check for SIDB mode ...");
      return null;
    }
    Trace.out("checking if this is rerun or revert ...");
    // check to see if any of the cases are true and if so return summary to user
    String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
    String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
    // source wc info and home
    WCInfo swcInfo = null;
    String srcHome = null;
    if (swcName != null) {
      try {
        Trace.out("Fetching WCInfo for swc %s ...", swcName);
        // the DBNAME argument is removed while fetching the source WC info
        String dbNameArg = getArgValue(GridHomeOption.DBNAME.toString());
        // The working copy operation is built from the current arguments, so DBNAME is taken out
        // first. It is put back only when it was non-blank.
        removeArgument(GridHomeOption.DBNAME.toString());
        WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
        swcInfo = wcOp.fetchWCInfo(swcName);
        // restore DBName argument
        if (dbNameArg != null && !dbNameArg.trim().isEmpty()) {
          setArgument(GridHomeOption.DBNAME.toString(), dbNameArg);
        }
        Trace.out("Fetched WCInfo for swc %s", swcName);
        srcHome = swcInfo.getHomePath();
      } catch (EntityNotExistsException enee) {
        Trace.out("Source WC %s does not exist : %s", new Object[] {swcName, enee.getMessage()});
        throw new OperationException(enee);
      }
    } else {
      srcHome = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
    }
    // destination wc info and home
    Trace.out("source home path : %s", srcHome);
    String site = null;
    // If the working copy does not exist, this placeholder is the home used for the metadata
    // lookup below.
    String destHome = "NOT_SPECIFIED";
    try {
      Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
      WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      WCInfo pwcInfo = wcOp.fetchWCInfo(pwcName);
      Trace.out("Fetched WCInfo for pwc %s", pwcName);
      destHome = pwcInfo.getHomePath();
      site = pwcInfo.getSiteName();
      Trace.out("dest home path : %s", destHome);
    } catch (EntityNotExistsException enee) {
      Trace.out("PWC %s does not exist : %s", new Object[] {pwcName, enee.getMessage()});
      // retrieving site
      if (swcInfo != null) {
        Trace.out("retrieving site of source WC %s ...", swcName);
        site = swcInfo.getSiteName();
      } else {
        Trace.out("retrieving site of unmanaged source home %s ...", srcHome);
        // Site lookup order: the given -client, else the local cluster when no sudo or root
        // credentials are given, else the remote cluster reached through the target node.
        if ((getArgValue(GridHomeOption.SUDOUSER.toString()) == null) && (getArgValue(GridHomeOption.ROOT.toString()) == null)) {
          if (getArgValue(GridHomeOption.CLIENT.toString()) != null) {
            Trace.out("user specified -client option");
            site = getArgValue(GridHomeOption.CLIENT.toString());
          } else { // local cluster
            Trace.out("local cluster");
            site = getParamValue(InternalParameter.CLUSTERNAME.toString());
          }
        } else {
          // retrieve remote cluster name
          String node = getArgValue(GridHomeOption.TARGETNODE.toString());
          if (getArgValue(GridHomeOption.BATCHES.toString()) != null) {
            BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
            // With batches, the first node of the first batch is the target node.
            node = (String) ((List) batchMove.retrieveUserSpecifiedBatches().get(0)).get(0);
          }
          Trace.out("retrieving remote cluster name using jsch and target node %s ...", node);
          try {
            RemoteUserInfo uInfo = getRemoteUserInfo();
            Trace.out("retrieved ssh credentials");
            RemoteFactory remoteFactory = RemoteFactory.getInstance();
            String crsHome = remoteFactory.getCRSHomeOfRemoteCluster(node, uInfo, true);
            Trace.out("CRS home of remote cluster : %s", crsHome);
            site = remoteFactory.getRemoteClusterName(crsHome, node, uInfo);
            Trace.out("name of remote cluster : %s", site);
          } catch (ExecException | InvalidArgsException | CompositeOperationException e) {
            Trace.out("failed to retrieve site name due to %s : %s", new Object[] {e.getClass().getName(), ((ManageableEntityException) e).getMessage()});
            // remote cluster name unknown: treat as neither rerun nor revert
            return null;
          }
        }
      }
    }

    Trace.out("target cluster name : %s ...", site);
    // check if move metadata exists for these 2 homes
    BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
    Trace.out("Checking if move metadata exists for src home %s ...", srcHome);
    MoveDBStateInfo srcState = null;
    try {
      srcState = batchMove.getMoveDBStateInfo(srcHome, site);
      Trace.out("move metadata already exists for src home %s", srcHome);
    } catch (EntityNotExistsException e) {
      Trace.out("move metadata doesn't exist for src home %s", srcHome);
    }
    Trace.out("Checking if move metadata exists for dst home %s ...", destHome);
    MoveDBStateInfo dstState = null;
    try {
      dstState = batchMove.getMoveDBStateInfo(destHome, site);
      Trace.out("move metadata already exists for dst home %s", destHome);
    } catch (EntityNotExistsException e) {
      Trace.out("move metadata doesn't exist for dst home %s", destHome);
    }
    String dbNamesStr = getArgValue(GridHomeOption.DBNAME.toString());
    // With no DBNAME the list is empty, and containsAll on it is always true. Any matching move
    // then qualifies.
    List<String> dbs = new ArrayList<>();
    if (dbNamesStr != null) {
      dbs = new ArrayList<String>(Arrays.asList(dbNamesStr.split(",")));
    }
    if (srcState == null && dstState == null) {
      Trace.out("specified homes are not involved in an ongoing move op");
      return null;
    } else if (srcState != null && dstState != null && !srcState.isDestOracleHome() && dstState.isDestOracleHome()
        && srcState.getDestWorkingCopyName().equals(pwcName) && dstState.getDBNames().containsAll(dbs)) {
      // previous attempt failed before the metadata was modified
      Trace.out("rerun ...");
      if (isEvalCMD()) {
        Trace.out("Evaluation of 'move/upgrade database' with 'rerun' finished.");
        return GridHomeActionResult.genSuccessOutput(new String[] {});
      }
      // CONTINUE is set before the new BatchMoveOpImpl is built, because that object is created
      // from the current arguments.
      setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
      batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
      batchMove.continueMove();
      return batchMove.getSummary();
    } else if (srcState != null && dstState != null && srcState.isDestOracleHome() && !dstState.isDestOracleHome()
        && (srcState.getSourceWorkingCopyName().equals(pwcName)
            || srcState.isRevert() && srcState.getDestWorkingCopyName().equals(pwcName))
        && srcState.getDBNames().containsAll(dbs)) {
      Trace.out("revert ...");
      if (isEvalCMD()) {
        Trace.out("Evaluation of 'move/upgrade database' with '-revert' finished.");
        return GridHomeActionResult.genSuccessOutput(new String[] {});
      }

      // For a first revert the working copy recorded as destination is passed. For a repeated
      // revert the recorded source is passed.
      batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString(), (!srcState.isRevert() ? srcState.getDestWorkingCopyName()
          : srcState.getSourceWorkingCopyName()));
      batchMove.revertMove();
      return batchMove.getSummary();
    } else {
      // specified wcs or homes are not involved in a matching move op
      return null;
    }
  }

  /**
   * Fails if credentials were given although none are needed for this cluster.
   */
  private void valUnnecessaryCreds() throws OperationException {
    Trace.out("ensuring that credentials are not specified ...");
    RemoteUserInfo creds = null;
    try {
      creds = getRemoteUserInfo();
    } catch (OperationException remInfoErr) {
      Trace.out("Credentials are not required ... ignoring error : %s", remInfoErr.getMessage());
    }
    if (creds != null) {
      Trace.out("Credentials are not required for performing op on this cluster");
      throw new OperationException(m_msgBndl.getMessage("1374", true));
    }

  }

}
