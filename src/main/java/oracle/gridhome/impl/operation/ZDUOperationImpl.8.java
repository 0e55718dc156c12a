package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DBInstancesSelection;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseStopArgs;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Each step below is guarded by its own checkpoint name, so a rerun resumes where the last run
 * stopped. Stop and delete failures of the snapshot database are gathered in m_warning instead of
 * ending the operation.
 */
class ZDUOperationImpl extends BaseOperationImpl {

  // DB name
  private String      m_dbName      = null;
  // Snapshot DB name
  private String      m_snapDBName = null;
  /**
   * Picks the destination home and version for the snapshot database; when false, the source home
   * is used.
   */
  private boolean     m_isTLSUpgrade = false;
  // Remote cluster user info
  private RemoteUserInfo    m_uInfo = null;
  // Is target cluster remote ?
  private boolean     m_isRemote = false;
  /**
   * When true, snapshot stop and delete and mZDU commands are sent through the 12.2 RHPC named by
   * m_targetClusterName.
   */
  private boolean     m_is12201RHPC = false;
  private String      m_ckptFileName = null;
  private WCInfo      m_destWCInfo = null;
  // target cluster name
  private String      m_targetClusterName = null;
  private String      m_crsHomePath = null;
  private List<String>    m_clusterNodes = null;
  // timezone
  private String      m_timezone = null;
  private String      m_srcDBHome = null;
  private Version     m_srcDBHomeVersion = null;
  // database sw version
  private Version     m_destDBHomeVersion = null;
  // dbowner
  private String      m_dbOwner = null;
  // Store SnapshotDB instances names and corrsponding node on which they are running
  private Map< String, String > 
      m_snapdbInstances       = new HashMap< String, String>();
  /**
   * Key into m_snapdbInstances. The node it maps to is where remote stop, remote delete and mZDU
   * commands are aimed.
   */
  private String      m_firstSnapDBInst = null;
  private String      m_rhpBootMntPath = null;
  /**
   * Collects messages from failures that are tolerated, one per line.
   */
  private StringBuilder   m_warning = new StringBuilder();
  // mZDU command list with run_as_root flag = true
  // ****************** IMPORTANT : Please note ***********************************
  // Everytime mZDU command is added for ZDU workflow, and if DBA user is not longer
  // going to run that command then this list must be updated accordingly
  // ******************************************************************************
  private static final List< String > MZDU_RUN_AS_ROOT = new ArrayList< String >(
      Arrays.asList(new String[] {
        "mZDU_snapDB"}));                                                       
  /**
   * Deletes the already created snapshot database
   * @throws oracle.gridhome.impl.operation.OperationException
   */
  private void deleteSnapshotDB() throws OperationException {
    Trace.out("Checkpoint file name is : %s",
      m_ckptFileName);
    // The checkpoint file is published as a parameter before this step reads or writes any
    // checkpoint.
    setParameter(InternalParameter.CHKPT_NAME.toString(),
      m_ckptFileName);
    String ckptName =
      GHOperationType.DATABASE_ZDU.DELETE_SNAP_DB.toString();
    writeCkptStart(ckptName);
    // A rerun with this checkpoint at "TRUE" skips both the stop and the delete.
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: snapshot DB already deleted");
    }
    else {
      Trace.out("deleting snapshot DB %s ...", m_snapDBName);
      writeMessage(
        m_msgBndl.getMessage("1936", false, new Object[]{m_snapDBName}));
      // Shutdown the database
      try {
        // The remote check comes before the 12.2 RHPC check. When m_isTLSUpgrade is false, no stop
        // is attempted and only the delete below runs.
        if (m_isTLSUpgrade && m_isRemote) {
          Trace.out("stopping snapshot DB %s on remote non-RHP cluster ...",
            m_snapDBName);
          String targetNode = m_snapdbInstances.get(m_firstSnapDBInst);
          RHPHELPERUtil dbhelper =
            new RHPHELPERUtil(m_destWCInfo.getHomePath(), m_uInfo,
            m_dbOwner, 
            true, false, m_destDBHomeVersion);
          dbhelper.stopDatabases(Arrays.asList(
              new String[] {m_snapDBName}), // named database is stopped
            targetNode, true);
        }
        else if (m_isTLSUpgrade && m_is12201RHPC) {
          Trace.out("stopping snapshot DB %s on 12.2 RHPC cluster ...",
            m_snapDBName);
          GridHomeActionResult result =
            dynamicOps(m_targetClusterName, m_rhpBootMntPath, "stopDatabases",
            Arrays.asList(new String[] {m_snapDBName}));
          Trace.out("JMX to 12.2 RHPC to stop database %s : %s",
            new Object[]{m_snapDBName, result.getAllOutputs()});
          // A failed stop through the RHPC does not throw; its output is kept as a warning and
          // deletion still goes ahead.
          if (!result.isSuccess()) {
            Trace.out("warning: failed to stop snapshot DB %s on 12.2 "
              + "RHPC cluster", m_snapDBName);
            m_warning.append(result.getAllOutputs() + System.lineSeparator());
          }
        }
        else if (m_isTLSUpgrade && !m_is12201RHPC) {
          Trace.out("stopping snapshot DB %s on local cluster ...",
            m_snapDBName);
          // get the database factory
          DatabaseFactory dbFactory = DatabaseFactory.getInstance();
          // create the dbs collection for stopping the database
          // using database name
          DBInstancesSelection dbsCollection =
            dbFactory.getDBInstancesSelection(Arrays.asList(
              new String[] {m_snapDBName}));
          DatabaseStopArgs stopArgs = new DatabaseStopArgs();
          // Forced, so the stop does not wait on active sessions before the delete below.
          stopArgs.setForceFlag(true);
          dbsCollection.stop(stopArgs);
        }
      }
      catch (AlreadyStoppedException stopdbErr) {
        Trace.out("ignoring AlreadyStoppedException : %s",
          stopdbErr.getMessage());
      }
      catch (CompositeOperationException | DatabaseException
        | InvalidArgsException | CmdToolUtilException stopdbErr) {
        // A stop failure is recorded but does not block the delete below.
        Trace.out("warning: snapshot DB stop failed with %s : %s",
          new Object[]{stopdbErr.getClass().getName(), stopdbErr.getMessage()});
        m_warning.append(stopdbErr.getMessage() + System.lineSeparator());
        // continue to database deletion
      }
      catch (SoftwareModuleException stopdbErr) {
        Trace.out("warning: snapshot DB stop failed with %s : %s",
          new Object[]{stopdbErr.getClass().getName(), stopdbErr.getMessage()});
        m_warning.append(stopdbErr.getMessage() + System.lineSeparator());
        // continue to database deletion
      }
      // Now, delete the database
      try {
        // get the DB home instance
        OracleDBHomeImpl dbHome = new OracleDBHomeImpl(m_plsnr);
        // The remote delete runs on the node of the first snapshot instance, the same node used
        // for the remote stop.
        if (m_isRemote) {
          dbHome.setRemoteUserInfo(m_uInfo);
          dbHome.setStandAlone(true);
          dbHome.set11204TC(true);
          String targetNode = m_snapdbInstances.get(m_firstSnapDBInst);
          dbHome.setNodelist(targetNode);
        }
        // A TLS upgrade deletes with the destination home and version; otherwise the source home
        // and version are used. With m_is12201RHPC set, the delete always goes through the RHPC.
        if (m_isTLSUpgrade && !m_is12201RHPC) {
          dbHome.deleteDatabase(m_destWCInfo.getHomePath(),
            m_snapDBName, m_dbOwner, m_destDBHomeVersion);
        }
        else if (!m_is12201RHPC) {
          dbHome.deleteDatabase(m_srcDBHome, m_snapDBName, m_dbOwner,
            m_srcDBHomeVersion);
        }
        else if (m_is12201RHPC) {
          // save the current args, then set them for deleting the snapshot
          // DB through the 12.2 RHPC
          Trace.out("deleting snapshot DB on 12.2 RHPC %s ...",m_targetClusterName);
          // The RHPC delete is driven by the shared DBNAME, WORKINGCOPY, HOMEPATH, WC_OWNER,
          // DBSW_VER, BASE_TYPE and STORAGE_TYPE values, so every one overwritten below is
          // captured here and put back in the finally block, even when invokeRHPC throws something
          // not caught here.
          String dbName = getArgValue(GridHomeOption.DBNAME.toString());
          String homePath = getParamValue(InternalParameter.HOMEPATH.toString());
          String homeOwner = getParamValue(InternalParameter.WC_OWNER.toString());
          String homeVerstr = getParamValue(InternalParameter.DBSW_VER.toString());
          String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
          String baseImgTypeStr = getParamValue(InternalParameter.BASE_TYPE.toString());
          String stTypeStr = getParamValue(InternalParameter.STORAGE_TYPE.toString());
          try{
              setArgument(GridHomeOption.DBNAME.toString(), m_snapDBName);
              setParameter(InternalParameter.HOMEPATH.toString(), 
                        m_isTLSUpgrade ? m_destWCInfo.getHomePath() : m_srcDBHome);
              setParameter(InternalParameter.WC_OWNER.toString(), m_dbOwner);
              // Whichever version is picked must be non-null, since toString is called on it.
              setParameter(InternalParameter.DBSW_VER.toString(), 
                            m_isTLSUpgrade ?  m_destDBHomeVersion.toString() :
                                                     m_srcDBHomeVersion.toString());  
              // The working copy name is always the destination one, even when HOMEPATH above
              // points at the source home.
              setArgument(GridHomeOption.WORKINGCOPY.toString(),m_destWCInfo.getName());
              setParameter(InternalParameter.BASE_TYPE.toString(), 
                                BaseImageType.ORACLEDBSOFTWARE.toString());
              setParameter(InternalParameter.STORAGE_TYPE.toString(), 
                                StorageType.LOCAL.toString());
              // Only OperationException is downgraded to a warning here. Other exceptions still
              // pass through the finally block.
              invokeRHPC(m_targetClusterName,ClientProxy.ClientMethod.DELETE_WORKINGCOPY);
          } catch (OperationException dbcaErr) {
            Trace.out("warning: snapshot DB deletion failed with %s : %s",
              new Object[]{dbcaErr.getClass().getName(), dbcaErr.getMessage()});
              // Its bad to let the operation fail at this stage
              m_warning.append(dbcaErr.getMessage() + System.lineSeparator());
          } finally{
              // restore the original args
              setArgument(GridHomeOption.DBNAME.toString(), dbName);
              setParameter(InternalParameter.HOMEPATH.toString(), homePath);
              setParameter(InternalParameter.WC_OWNER.toString(), homeOwner);
              setParameter(InternalParameter.DBSW_VER.toString(), homeVerstr); 
              setArgument(GridHomeOption.WORKINGCOPY.toString(),  wcName);
              setParameter(InternalParameter.BASE_TYPE.toString(), baseImgTypeStr);
              setParameter(InternalParameter.STORAGE_TYPE.toString(), stTypeStr);
          }
        }
        Trace.out("deleted snapshot DB");
      }
      catch( SoftwareHomeException dbcaErr) {
        Trace.out("warning: snapshot DB deletion failed with %s : %s",
          new Object[]{dbcaErr.getClass().getName(), dbcaErr.getMessage()});
          // Its bad to let the operation fail at this stage
          m_warning.append(dbcaErr.getMessage() + System.lineSeparator());
      }
      // Success is recorded even when the stop or delete only produced warnings, so a rerun skips
      // this step rather than retrying it.
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * Executes a mZDU command on the target node, either remotely, through the
   * 12.2 RHPC or through the local helper
   * @param cmd - the ZDU command to execute
   * @param cmdArgs - the command arguments to pass
   * @param targetNode - the node on which the command is executed
   * @return the command output
   * @throws oracle.gridhome.impl.operation.OperationException
   */
  private String executeZDUCmd(String cmd, List<String> cmdArgs,
    String targetNode) throws OperationException {

    // Stays empty when the remote command prints nothing.
    String retval = "";
    // remote cluster: run the perl command directly on the target node
    if (m_isRemote) {
      // 10 hour timeout
      int timeout = 10 * 60 * 60;
      Trace.out("executing %s on remote node %s", new Object[]{cmd, targetNode});
      try {
        // listener for the ZDU progress messages
        ZDUListener zduLsnr = new ZDUListener(m_plsnr, m_msgBndl);

        RemoteFactory remoteFactory = RemoteFactory.getInstance();
        RemoteArgs remArgs = new RemoteArgs(m_uInfo);
        // let's make sure ZDU commands not in MZDU_RUN_AS_ROOT list must run as 
        // DBO and the ones there in the list as root user
        if (!MZDU_RUN_AS_ROOT.contains(cmd)) {
          Trace.out("executing %s as user %s ...", new Object[]{cmd, m_dbOwner});
          remArgs.setAsUser(m_dbOwner);
        }
        remArgs.setListener(new RemoteListener(zduLsnr));
        
        // resource.pl is under the admin dir, the other ZDU commands
        // under /rhp/zdu/
        String zduLoc = m_rhpBootMntPath 
                        + ("resource.pl".equals(cmd) ? GHConstants.ADMIN_DIR 
                                                     : "/rhp/zdu/");
        Trace.out("ZDU files location : %s", zduLoc);
        // Example: with m_rhpBootMntPath "/mnt/rhpboot" and cmd "mZDU_snapDB", the script is
        // "/mnt/rhpboot/rhp/zdu/mZDU_snapDB". The mount path must not end in "/", or the path gets
        // a double slash.
        String zduCmd = zduLoc + cmd;
        String perlCmd = m_crsHomePath + "/perl/bin/perl";
        String crsLib  = m_crsHomePath + "/lib";
        // Perl lib
        String perlLib = m_crsHomePath + "/perl/lib";
        // Order matters: perl reads the -I options only before the script path, and everything
        // after the script goes to the script. Example with CRS home /u01/crs: perl -I
        // /u01/crs/perl/lib/5.14.1/ -I /u01/crs/perl/lib/site_perl/5.14.1/ -I /u01/crs/lib
        // <zduCmd> <cmdArgs...>.
        List<String> perlCmdArgs = new ArrayList();
        perlCmdArgs.add("-I");
        perlCmdArgs.add(perlLib + "/5.14.1/");
        perlCmdArgs.add("-I");
        perlCmdArgs.add(perlLib + "/site_perl/5.14.1/");
        perlCmdArgs.add("-I");
        perlCmdArgs.add(crsLib);
        // Add the actual zdu command
        perlCmdArgs.add(zduCmd);
        // Add args
        perlCmdArgs.addAll(cmdArgs);
        // populate environments
        List<String> envs = new ArrayList();
        envs.add("MZDU_HOME_LOC=" + zduLoc);
        envs.add("LD_LIBRARY_PATH=" + crsLib);
        envs.add("TZ=" + m_timezone);

        Trace.out("executing command ...");

        // Now run this command
        ExecCommandNoUserEq execCmd =
          remoteFactory.getExecCommandNoUserEq(remArgs);
        Map<String, CommandResult> resultMap =
          execCmd.runCmd(perlCmd,
          perlCmdArgs.toArray(new String[0]), envs.toArray(new String[0]),
          new String[]{targetNode}, timeout);
        Trace.out("Successfully executed %s on %s",
          new Object[]{perlCmd, targetNode});
        // Results are keyed by node name. No entry for targetNode is treated as a failure.
        CommandResult result = resultMap.get(targetNode);
        if (result == null) {
          // throw an exception if result is not received
          throw new OperationException(
            m_msgBndl.getMessage("1069", true, 
                    new Object[]{"ZDU-perl-error1"}));
        }
        result.setBooleanResult(true);
        // the first line of the output is returned in trimmed format.
        String[] output = result.getResultString();
        // Only the first output line is kept, trimmed. Later lines are dropped, and no output
        // leaves the empty string.
        if (output != null && output.length > 0) {
          retval = output[0].trim();
        }
      }
      catch (CompositeOperationException | ExecException |
        InvalidArgsException | ProgressListenerException execErr) {
        // Unwinding runs before the OperationException is raised, so the caller sees the error
        // only after processZDUFailure has finished.
        Trace.out("ZDU perl execution failed due to %s : %s",
          new Object[]{execErr.getClass().getName(), execErr.getMessage()});
        // perform the workflow unwinding. 
        processZDUFailure(execErr.getMessage());
        // throw ZDU perl failed exception
        throw new OperationException(m_msgBndl.getMessage("1878", true,
          new Object[]{m_dbName}), execErr);
      }
    } 
    // 12.2 RHPC case: run the command through the RHPC
    else if (m_is12201RHPC){
        try {
            ZDUListener zduLsnr = new ZDUListener(m_plsnr, m_msgBndl);
            // The listener is started before its host and port are passed on, so it is running
            // when the command sends progress messages.
            zduLsnr.start();
            
            Trace.out("executing mZDU on 12.2 RHPC using EXEC_RHPHELPER JMX ...");
            String zduLoc =   m_rhpBootMntPath 
                        + ("resource.pl".equals(cmd) ? GHConstants.ADMIN_DIR 
                                                                    : "/rhp/zdu/");
            Trace.out("ZDU files location : %s", zduLoc);
            List<String> dynopsArgs = new ArrayList();
            // The arguments are positional: boot mount, target node, run-as user, the "executeZDU"
            // method name, ZDU location, destination home, listener "host:port", the command, then
            // its arguments. Example: "/mnt/rhpboot", "node1", "root", "executeZDU",
            // "/mnt/rhpboot/rhp/zdu/", "<home>", "hostA:5000", "mZDU_snapDB".
            dynopsArgs.add(m_rhpBootMntPath);
            dynopsArgs.add(targetNode);                 // node with ZDU instance
            // Commands in MZDU_RUN_AS_ROOT run as root; all others run as the database owner.
            dynopsArgs.add(MZDU_RUN_AS_ROOT.contains(cmd)
                           ? "root"
                           : m_dbOwner);                // dbowner
            dynopsArgs.add("executeZDU");
            dynopsArgs.add(zduLoc);
            dynopsArgs.add(m_destWCInfo.getHomePath());
            dynopsArgs.add(zduLsnr.getListenerHost() +
                    ":" + Integer.toString(zduLsnr.getListenerPort()));
            dynopsArgs.add(cmd);                        // zdu cmd
            dynopsArgs.addAll(cmdArgs);

            GridHomeActionResult result =
                    dynamicOps(m_targetClusterName, m_rhpBootMntPath, "executeDynamicops",
                    dynopsArgs);
            // A failed result calls processZDUFailure. If that returns, the outputs are still
            // returned to the caller rather than thrown.
            if (!result.isSuccess()) {
                Trace.out("ZDU perl execution failed due to : %s", result.getAllOutputs());
                // perform the workflow unwinding. 
                processZDUFailure(result.getAllOutputs());
            }

            retval = result.getAllOutputs();
        } 
        catch (ProgressListenerException execErr) {
            Trace.out("ZDU perl execution failed due to %s : %s",
                new Object[]{execErr.getClass().getName(), execErr.getMessage()});
              // throw ZDU perl failed exception
            throw new OperationException(m_msgBndl.getMessage("1878", true,
                    new Object[]{m_dbName}), execErr);
        }
    }
    // local cluster case
    else {
      try {
        ZDUListener zduLsnr = new ZDUListener(m_plsnr, m_msgBndl);
        zduLsnr.start();
        
        Trace.out("executing mZDU as DB user through GH_SRVMHELPER ...");
        // Here non-resource.pl commands are taken straight from m_rhpBootMntPath, without the
        // "/rhp/zdu/" suffix the other two paths add. resource.pl comes from the CRS home admin
        // dir instead of the boot mount.
        String zduLoc =   "resource.pl".equals(cmd) 
                        ? m_crsHomePath + GHConstants.ADMIN_DIR
                        : m_rhpBootMntPath;
        Trace.out("ZDU files location : %s", zduLoc);
        List<String> dynopsArgs = new ArrayList();
        dynopsArgs.add(zduLoc); // crsHomePath or rhpbootdir
        dynopsArgs.add(m_destWCInfo.getHomePath());
        dynopsArgs.add(zduLsnr.getListenerHost() +
                ":" + Integer.toString(zduLsnr.getListenerPort()));
        dynopsArgs.add(cmd);
        dynopsArgs.addAll(cmdArgs);

        // The helper returns a raw string. It is wrapped below only to test success, and the
        // returned value is replaced by all its outputs.
        retval =executeDynamicops("executeZDU", dynopsArgs, targetNode,
               MZDU_RUN_AS_ROOT.contains(cmd) ? "root" : m_dbOwner);
        Trace.out("RHPHelper.executeZDU returned : %s", retval);
        GridHomeActionResult result = new GridHomeActionResult(retval);
        // As on the RHPC path, a failed result calls processZDUFailure. If that returns, the
        // outputs are returned rather than thrown.
        if (!result.isSuccess()) {
          Trace.out("ZDU perl execution failed due to : %s", result.getAllOutputs());
          // perform the workflow unwinding. 
          processZDUFailure(result.getAllOutputs());
        }
        retval = result.getAllOutputs();
      }
      catch (ProgressListenerException execErr) {
        Trace.out("ZDU perl execution failed due to %s : %s",
          new Object[]{execErr.getClass().getName(), execErr.getMessage()});
          // throw ZDU perl failed exception
          throw new OperationException(m_msgBndl.getMessage("1878", true,
            new Object[]{m_dbName}), execErr);
      }
      catch (SoftwareModuleException execErr) {
          Trace.out("ZDU perl execution failed due to %s : %s",
            new Object[]{execErr.getClass().getName(), execErr.getMessage()});
            // throw ZDU perl failed exception
            throw new OperationException(m_msgBndl.getMessage("1878", true,
              new Object[]{m_dbName}), execErr);
      }
    }

    return retval;
  }
  
  /**
   * Method to execute user actions at beginning of ZDU DATABASE
   * @throws oracle.gridhome.impl.operation.OperationException
   */
  private void executePreUseractions() throws OperationException {
    
    Trace.out("Checkpoint file name is : %s",
      m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(),
      m_ckptFileName);
    String ckptName =
      GHOperationType.DATABASE_ZDU.PRE_USERACTIONS.toString();
    writeCkptStart(ckptName);
    // On a rerun the whole user-action step, copy included, is skipped.
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: pre-useractions have already been executed");
    }
    else {
      // Let's get Pre-Useraction list for ZDTUPGRADE_DATABASE
      if(!m_destWCInfo.getAllUserActionList(
                            UserActionOperationType.ZDTUPGRADE_DATABASE, true).isEmpty()) {
          // Execute Pre-Userctions for ZDTUPGRADE_DATABASE
          Trace.out("Executing pre-useractions for ZDU_DATABASE on nodes: %s ...",
                          m_clusterNodes);
          // get the user action impl and provide the required attributes to it
          UserActionOperationImpl uaOp =
                  new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                              parametersToString(),
                                              argumentsToString());
          // Copy the UA directories to the ZDU nodes
          Trace.out("Copying useraction files to nodes: %s ...",
                          m_clusterNodes);
          // The node list must be set before the copy, so the files reach every node in
          // m_clusterNodes.
          uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
          uaOp.copyUserActionFiles(m_destWCInfo,
                          UserActionOperationType.ZDTUPGRADE_DATABASE, true);
          // set the useraction path information
          setParameter(InternalParameter.UA_BASEDIR.toString(),
                          uaOp.getUADirPath());
          Trace.out("Done copying useraction files to nodes: %s",
                          m_clusterNodes);
          // The database name is set after the copy and before execute, which runs the actions for
          // it.
          uaOp.setDBName(m_dbName);
          // execute the user actions now
          uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE, true);
          Trace.out("finished executing pre-useractions for ZDU_DATABASE on nodes: %s",
                  m_clusterNodes);
      }
      // Recorded as done even when no pre-useractions were defined, so a rerun does not check the
      // list again.
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }
  
  /**
   * Method to execute user actions at end of ZDU DATABASE
   * @throws oracle.gridhome.impl.operation.OperationException
   */
  private void executePostUseractions() throws OperationException {

    Trace.out("Checkpoint file name is : %s",
      m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(),
      m_ckptFileName);
    String ckptName =
      GHOperationType.DATABASE_ZDU.POST_USERACTIONS.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: post-useractions have already been executed");
    }
    else {
      // Let's get Post-Useraction list for ZDTUPGRADE_DATABASE
      if(!m_destWCInfo.getAllUserActionList(
                            UserActionOperationType.ZDTUPGRADE_DATABASE, false).isEmpty()) {
          // Execute Post-Userctions for ZDU_DATABASE
          Trace.out("Executing post-useractions for ZDU_DATABASE on nodes: %s ...",
                          m_clusterNodes);
          // get the user action impl and provide the required attributes to it
          UserActionOperationImpl uaOp =
                  new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                              parametersToString(),
                                              argumentsToString());
          // Copy the UA directories to the ZDU nodes
          Trace.out("Copying useraction files to nodes: %s ...",
                          m_clusterNodes);
          // The false flag selects the post list, matching the check above. The pre method passes
          // true.
          uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
          uaOp.copyUserActionFiles(m_destWCInfo,
                          UserActionOperationType.ZDTUPGRADE_DATABASE, false);
          // set the useraction path information
          setParameter(InternalParameter.UA_BASEDIR.toString(),
                          uaOp.getUADirPath());
          Trace.out("Done copying useraction files to nodes: %s",
                          m_clusterNodes);
          uaOp.setDBName(m_dbName);
          // execute the user actions now
          uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE, false);
          Trace.out("finished executing post-useractions for ZDU_DATABASE on nodes: %s",
                  m_clusterNodes);
      }
      // Recorded as done even when no post-useractions were defined.
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }
  
  /**
   * Method to execute user actions before the snapshot DB step
   * @throws oracle.gridhome.impl.operation.OperationException
   */
  private void executePreSnapDBUseractions() throws OperationException {

    Trace.out("Checkpoint file name is : %s",
      m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(),
      m_ckptFileName);
    String ckptName =
      GHOperationType.DATABASE_ZDU.SNAP_DB_PRE_USERACTIONS.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: pre-snapdb-useractions have already been executed");
    }
    else {
      // Let's get Pre-Useraction list for ZDU DATABASE SNAPDB
      if(!m_destWCInfo.getAllUserActionList(
                            UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB, true).isEmpty()) {
          // Execute Pre-Userctions for ZDU_DATABASE_SNAPDB
          Trace.out("Executing pre-snapdb-useractions on nodes: %s ...",
                          m_clusterNodes);
          // get the user action impl and provide the required attributes to it
          UserActionOperationImpl uaOp =
                  new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                              parametersToString(),
                                              argumentsToString());
          // Copy the UA directories to the ZDU nodes
          Trace.out("Copying useraction files to nodes: %s ...",
                          m_clusterNodes);
          // Uses the snapshot-database action type, so only those actions are copied, not the
          // ZDTUPGRADE_DATABASE ones.
          uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
          uaOp.copyUserActionFiles(m_destWCInfo,
                          UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB, true);
          // set the useraction path information
          setParameter(InternalParameter.UA_BASEDIR.toString(),
                          uaOp.getUADirPath());
          Trace.out("Done copying useraction files to nodes: %s",
                          m_clusterNodes);
          uaOp.setDBName(m_dbName);
          // execute the user actions now
          uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB, true);
          Trace.out("finished executing pre-snapdb-useractions on nodes: %s",
                  m_clusterNodes);
      }
      // Recorded as done even when no pre-snapdb-useractions were defined.
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

}
