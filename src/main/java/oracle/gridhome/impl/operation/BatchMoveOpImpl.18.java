package oracle.gridhome.impl.operation;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommand;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.GHJsonException;
import oracle.gridhome.impl.common.GHJsonUtil;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Batch move operation that runs the pre/post user action scripts and writes the JSON status files
 * for a database or GI home move.
 */
class BatchMoveOpImpl extends BaseOperationImpl {
  /**
   * Picks which status writer produces output: the GI writer runs only when this is true, the
   * database writer only when it is false.
   */
  private boolean m_isGIMove = false;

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
