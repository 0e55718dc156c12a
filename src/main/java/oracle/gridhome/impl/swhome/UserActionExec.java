/*
 * Removes a software home directory and runs user action scripts on a list of nodes. The work is
 * done either remotely through a credentialed remote executor acting as the home owner, or locally
 * by submitting the "GH_SRVMHELPER" command through SuperUserCmd. Both cleanup and
 * executeUserActions choose the path by whether RemoteUserInfo is null. The remote path runs
 * commands per node set with a fixed timeout. The local path packs every argument into strings and
 * then checks only the local node's status in the result map. Progress text built from the message
 * bundle goes to the shared listener through writeProgress, and failures are rethrown as
 * SoftwareHomeException.
 */
package oracle.gridhome.impl.swhome;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Responsible for executing a given list of useractions
 * at software remove/deploy.
 *
 */
public class UserActionExec
{
  /**
   * 300 * 60 = 18000, passed as the timeout to every remote runCmd call in this class.
   */
  private static final int EXEC_TIMEOUT = 300 * 60;
  // Progress listener
  private ProgressListener m_plistener;
  private MessageBundle m_msgBndl;  // message bundle

  /**
   * Constructor 
   */
  public UserActionExec(ProgressListener plistener)
  {
    m_plistener = plistener;
    // The bundle resolves the PrGhMsgID keys used for the progress messages, and setting the
    // package tells it where the resources live.
    m_msgBndl = MessageBundle.getMessageBundle( PrGhMsgID.facility);
    m_msgBndl.setPackage( "oracle.gridhome.resources");
  }

  /**
   * Cleanup files and folders, as part of software remove, 
   * on a list of nodes.
   *
   * @param owner - software home owner
   * @param baseDir - directory/file to be deleted
   * @param nodeList - list of nodes on which cleanup is to be performed
   * @param uinfo - user credentials for remote setup. Null for a local setup
   */
  public void cleanup(String owner, String baseDir, String[] nodeList,
                      RemoteUserInfo uinfo) throws SoftwareHomeException
  {
    // A non-null uinfo selects the remote path; null means the helper runs locally and is given
    // the node list itself.
    if (uinfo != null)   // Remote cleanup
    {
      Trace.out("Performing remote cleanup...");
      try
      {
        RemoteFactory remoteFactory = RemoteFactory.getInstance();
        RemoteArgs remArgs = new RemoteArgs(uinfo); 
        // setAsUser makes the removal run as the home owner rather than as the user in the
        // credentials.
        remArgs.setAsUser(owner);
        ExecCommandNoUserEq remExecCmd = remoteFactory.getExecCommandNoUserEq(remArgs);
        // One call covers all nodes in nodeList, with baseDir passed as the single argument to rm.
        remExecCmd.runCmd("/bin/rm -rf", new String[]{baseDir}, nodeList,
                          EXEC_TIMEOUT); 
        Trace.out("Cleanup successful");
      }
      catch(InvalidArgsException e)
      {
        Trace.out("InvalidArgsException: " + e.getMessage());
        throw new SoftwareHomeException(e);
      }
      catch(ExecException e)
      {
        Trace.out("ExecException: " + e.getMessage());
        throw new SoftwareHomeException(e);
      }
      catch(CompositeOperationException e1)
      {
        Trace.out("CompositeOperationException: " + e1.getMessage());
        throw new SoftwareHomeException(e1);
      }
    }
    else  // Local cleanup
    {
      Trace.out("Performing local cleanup...");
      try 
      {
        // construct the arguments list
        String deleteDirCmd =  "deleteDir";
        // Helper arguments are the sub-command name, the node list flattened by
        // Utils.strArrToList, then the path to delete.
        String[] cmdArgs = new String[]{deleteDirCmd, Utils.strArrToList(nodeList), baseDir};
        
        // Create SuperUser command object
        SuperUserCmd su = new SuperUserCmd();
        // Run the command
        Map<String, AdminResult> rslt = su.submit("GH_SRVMHELPER", owner, cmdArgs);

        // Check the result returned from the runnable
        if (rslt.get(Cluster.getLocalNode()).getStatus() != 0)
        {
          // Only the local node's entry in the result map is checked; a nonzero status turns the
          // helper's message into the exception.
          Trace.out("Cleanup failed");
          throw new SoftwareHomeException(rslt.get(Cluster.getLocalNode()).getMsg());
        } 
        Trace.out("Cleanup successful");
      }
      catch (UtilException e) 
      { 
        Trace.out("UtilException: " + e.getMessage());
        throw new SoftwareHomeException(e);
      }
      catch (SoftwareModuleException e) 
      { 
        Trace.out("SoftwareModuleException: " + e);
        throw new SoftwareHomeException(e);
      }
      catch (NotExistsException e)        
      { 
        Trace.out("NotExistsException: " + e);
        throw new SoftwareHomeException(e);
      }
      catch(ClusterException e)
      { 
        Trace.out("ClusterException: " + e);
        throw new SoftwareHomeException(e);
      }
    }
  }

  /**
   * Execute useractions using useraction script.
   *
   * @param uaInfoMap useractions to perform, mapped to whether they run on all nodes
   * @param owner software home owner
   * @param baseDir directory containing useraction scripts
   * @param args arguments passed to the useraction scripts
   * @param nodeList list of nodes on which userActions must be executed
   * @param uinfo user credentials for remote userAction execution. null for a local execution
   */
  public void executeUserActions(Map<UserActionGetter, Boolean> uaInfoMap, String owner,
                                 String baseDir, String[] args, String[] nodeList, 
                                 RemoteUserInfo uinfo) throws SoftwareHomeException
  {
    // Passing null for firstNode is treated like TRUE, so actions not flagged for all nodes still
    // run on the first node.
    executeUserActions(uaInfoMap, owner, baseDir, args, nodeList, uinfo, null);
  }

  /**
   * The firstNode flag is consulted only in the remote path: TRUE or null runs single-node actions
   * on nodeList[0], and FALSE skips them.
   */
  public void executeUserActions(Map<UserActionGetter, Boolean> uaInfoMap, String owner,
                                 String baseDir, String[] args, String[] nodeList, 
                                 RemoteUserInfo uinfo, Boolean firstNode) 
                                 throws SoftwareHomeException

  {
    RemoteFactory remoteFactory = RemoteFactory.getInstance();
    // Actions run in the key-set order of the map the caller passes, so that map decides their
    // sequence.
    Set<UserActionGetter> uaInfoList = uaInfoMap.keySet();
    if (uinfo != null)   // Remote useraction execution
    {
      Trace.out("Performing remote execution...");
      // Execute each UserAction on the list
      for (UserActionGetter uaInfo : uaInfoList)
      {
        String scriptName = getScriptName(uaInfo.getActionScript());
        // Scripts are looked up under a folder named after the action. For example, baseDir
        // /u01/ua, action A and script /tmp/s/run.sh give /u01/ua/A/run.sh.
        String filePath =  baseDir + File.separator + uaInfo.getUserActionName() +
                          File.separator + scriptName;
        Trace.out("Executing " + filePath);

        boolean allNodes = uaInfoMap.get(uaInfo);
        try
        {
          // Create remote executor
          RemoteArgs remArgs = new RemoteArgs(uinfo); 
          remArgs.setAsUser(owner);
          // Each action gets its own executor, whose listener wraps m_plistener so remote output
          // reaches the same progress channel.
          remArgs.setListener(new RemoteListener(m_plistener));
          ExecCommandNoUserEq execCmd = remoteFactory.getExecCommandNoUserEq(remArgs);

          String dbName = null;
          if (uaInfo.getOpType() == UserActionOperationType.MOVE_DATABASE)
          {
            // For a move-database action, dbName comes from the last argument containing
            // RHP_DBNAME, taking the piece after the first '='. For example, "RHP_DBNAME=orcl"
            // gives "orcl".
            for (String arg : args)
            {
              if (arg.contains("RHP_DBNAME"))
              {
                dbName = arg.split("=")[1];
              }
            }
          }
          // Run the useraction script
          if (allNodes)
          {
            // The message variant depends on whether a database name was found; both list the
            // nodes the script will run on.
            if (dbName == null)
            {
              writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTING_USERACTION_NODES,
                            false, new Object[]{uaInfo.getUserActionName(), 
                            Utils.strArrToList(nodeList)}));
            }
            else
            {
              writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTING_USERACTION_DB,
                            false, new Object[] {uaInfo.getUserActionName(), 
                            dbName, Utils.strArrToList(nodeList)}));
            }
            // Runs the script once on every node in nodeList with the caller's arguments.
            execCmd.runCmd(filePath, args, nodeList, EXEC_TIMEOUT);
            writeProgress(m_msgBndl.getMessage(PrGhMsgID.DONE_EXECUTING_USERACTION, 
                          false, new Object[]{uaInfo.getUserActionName()}));
          }
          else if (firstNode == Boolean.TRUE || firstNode == null)
          {
            // Same message choice as above, but naming only the first node, because only that node
            // runs the script.
            if (dbName == null)
            {
              writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTING_USERACTION_NODES,
                            false, new Object[]{uaInfo.getUserActionName(), 
                            nodeList[0]}));
            }
            else
            {
              writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTING_USERACTION_DB,
                            false, new Object[] {uaInfo.getUserActionName(), 
                            dbName, nodeList[0]}));
            }
            execCmd.runCmd(filePath, args, new String[]{nodeList[0]}, EXEC_TIMEOUT);
            writeProgress(m_msgBndl.getMessage(PrGhMsgID.DONE_EXECUTING_USERACTION, 
                          false, new Object[]{uaInfo.getUserActionName()}));
          }
          // This trace is also written when firstNode is FALSE and a single-node action was
          // skipped without running.
          Trace.out("UserAction " + uaInfo.getUserActionName()
                          + " executed successfully...");
        } 
        catch(ExecException | CompositeOperationException |
              InvalidArgsException | UserActionException e)
        { 
          Trace.out(e.getClass().getSimpleName() + ": " + e.getMessage()); 
          // With ABORT the failure stops the loop and the remaining actions do not run; any other
          // setting logs a warning and moves on to the next action.
          if (uaInfo.getOnError() == UserAction.OnError.ABORT)
          {
            throw new SoftwareHomeException(e, PrGhMsgID.UA_EXEC_FAIL,
                                            uaInfo.getUserActionName());
          }
          else
          {
            Trace.out("WARNING: " + uaInfo.getUserActionName()
                            + " failed!");
          }
        }
      }
    }
    else // Local useraction execution
    {
      Trace.out("Performing local execution...");
      // transform the uaInfoList to a string for passing to GH_SRVMHELPER
      String uaInfo = getUAInfoString(uaInfoMap);

      // Set progress listener arguement
      String plsnrArg = null;
      // The listener argument is host:port, with the operation id appended as a third field when
      // one is present.
      if (m_plistener.getListenerOpUID() != null)
      {
        plsnrArg = m_plistener.getListenerHost() + ":" 
                   + Integer.toString(m_plistener.getListenerPort())
                   + ":" + m_plistener.getListenerOpUID(); 
      }
      else
      {
        plsnrArg = m_plistener.getListenerHost() + ":" 
                     + Integer.toString(m_plistener.getListenerPort());
      }

      // Add useractions command
      // construct the arguments list
      String cmd =  "-executeUserActions";
      // The helper expects the sub-command, script base directory, encoded action list, flattened
      // script arguments, flattened node list and listener address, in this order.
      String cmdArgs[] = new String [] { cmd, baseDir, uaInfo,
                                         Utils.strArrToList(args),
                                         Utils.strArrToList(nodeList),
                                         plsnrArg };
      try
      { // Create a command
        SuperUserCmd sCmd = new SuperUserCmd();
        // Run the command
        Map<String, AdminResult> rslt = sCmd.submit("GH_SRVMHELPER", owner, cmdArgs);

        // Check the result returned from the runnable
        if (rslt.get(Cluster.getLocalNode()).getStatus() != 0)
        {
          // As in cleanup, only the local node's status decides success, and its message becomes
          // the exception text.
          Trace.out("UserAction execution failed");
          throw new SoftwareHomeException(rslt.get(Cluster.getLocalNode()).getMsg());
        }
      }
      catch(ClusterException e)
      { 
        Trace.out("ClusterException: " + e);
        throw new SoftwareHomeException(e);
      }
      catch (UtilException e) 
      { 
        Trace.out("UtilException: " + e);
        throw new SoftwareHomeException(e);
      }
      catch (SoftwareModuleException e) 
      { 
        Trace.out("SoftwareModuleException: " + e);
        throw new SoftwareHomeException(e);
      }
      catch (NotExistsException e)        
      { 
        Trace.out("NotExistsException: " + e);
        throw new SoftwareHomeException(e);
      }
    }
  }

  // Make a string of GH_SRVMHELPER argument type of the useractions List
  // to be sent
  private String getUAInfoString(Map<UserActionGetter, Boolean> uaInfoMap)
  {
    StringBuilder sb = new StringBuilder();
    Set<UserActionGetter> uaInfoList = uaInfoMap.keySet();
    for (UserActionGetter uaInfo : uaInfoList)
    {
      // Each action becomes a bracketed record of name, script file name, all-nodes flag and
      // abort-on-error flag, with 1 meaning true. Records are joined with no separator, for
      // example [A,run.sh,1,0][B,x.sh,0,1].
      sb.append("[" + uaInfo.getUserActionName() + "," + 
                getScriptName(uaInfo.getActionScript()) + "," +
                (uaInfoMap.get(uaInfo) ? "1" : "0") + "," + 
                (uaInfo.getOnError() == UserAction.OnError.ABORT ? "1" : "0") + "]");
    }
    Trace.out("Transformed the useraction list to the following string:\n" + sb.toString());
    return sb.toString();
  }


  // helper method to only get the script name from path
  private String getScriptName(String actionScript)
  {
    // The separator is quoted so that a backslash separator is not read as a regex escape.
    // "/a/b/run.sh" yields run.sh, and a name with no separator is returned whole.
    String[] scriptArr = actionScript.split(Pattern.quote(File.separator));
    String scriptName = scriptArr[scriptArr.length - 1];
    return scriptName;
  }

  // Write to Progress Listener
  public void writeProgress(String msg)
  {
    // With no listener, the message is kept in the trace so it is not lost.
    if (m_plistener != null)
    {
      m_plistener.write(msg);
    }
    else
    {
      Trace.out("Progress listener not initialized: " + "Following progress " +
                "message not written: \n" + msg);
    }
  }
}
