/*
 * Runs the database upgrade tool (dbua) and the pre-upgrade check for a database moving from a
 * source home to a destination home. There are two ways to run them: over a remote exec channel on
 * a node the caller names, or through a superuser helper on the node where the database is
 * stopped. The short overloads fill a DBUAArgs with defaults and delegate to the full overloads.
 * Extra arguments stored by setUserSpecifiedArgs are appended to every dbua command line. Exit
 * codes from remote runs are sorted into warning or fatal by processCOEforDBUA.
 */
package oracle.gridhome.impl.swhome;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.NodeProgressListener;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHomeUpgrade;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Implementation of the OracleDBHomeUpgrade interface.
 *
 */
public class OracleDBHomeUpgradeImpl extends OracleDBHomeImpl
implements OracleDBHomeUpgrade
{

 
  /**
   * Extra dbua arguments kept across calls. It starts as "" so the contains() checks in the
   * upgrade methods never meet null, and only a non-empty value from setUserSpecifiedArgs replaces
   * it.
   */
  private String m_UserSpecifiedArgs="";

  /**
   * Default constructor
   */
  public OracleDBHomeUpgradeImpl()
  {
  }

  /**
   * Constructor with a progress listener
   * parameter
   */
  public OracleDBHomeUpgradeImpl(ProgressListener plsnr)
  {
    super(plsnr);
  }

  /**
   * @see oracle.gridhome.swhome.OracleDBHomeUpgrade#upgradeDatabase(String , String , String , String , String , RemoteArgs )
   */
  public void upgradeDatabase(String srcHome, String dstHome, String userName, String dbName, String node, RemoteArgs rmtArgs)
  throws SoftwareHomeException
  {
    // Both keep options are switched off explicitly before delegating; the fix-up option stays as
    // the DBUAArgs constructor leaves it.
    DBUAArgs args = new DBUAArgs();
    args.setKeepDBSvcState(false);
    args.setKeepHiddenParams(false);
    upgradeDatabase(srcHome, dstHome, userName, dbName, node, rmtArgs, args);
  }

  
  /**
   * @see oracle.gridhome.swhome.OracleDBHomeUpgrade#upgradeDatabase(String , String , String , String , String , RemoteArgs , boolean )
   */
  public void upgradeDatabase(String srcHome, String dstHome, String userName, String dbName, String node, RemoteArgs rmtArgs, boolean performFixUp)
  throws SoftwareHomeException
  {
    DBUAArgs args = new DBUAArgs();
    args.setKeepDBSvcState(false);
    args.setKeepHiddenParams(false);
    // Same defaults as the overload above, plus the caller's fix-up choice, which adds
    // "-performFixUp true" only when true.
    args.setPerformFixUpParams(performFixUp);
    upgradeDatabase(srcHome, dstHome, userName, dbName, node, rmtArgs, args);
  }

  
  /**
   * @see oracle.gridhome.swhome.OracleDBHomeUpgrade#upgradeDatabase(String , String , String , String , String , RemoteArgs , DBUAArgs )
   */
  public void upgradeDatabase(String srcHome, String dstHome, String userName, String dbName, String node, RemoteArgs rmtArgs, DBUAArgs upgOptions)
  throws SoftwareHomeException
  {
    try
    {
      // Runs dbua from the destination home's bin directory as userName on the one given node. The
      // caller's rmtArgs is changed in place: its listener now relays node output to m_plsnr, and
      // its run-as user is set.
      Trace.out("Arguments - srcHome=%s dstHome=%s userName=%s dbName=%s node=%s",srcHome, dstHome,userName,dbName,node);
      //Add a progress listener
      NodeProgressListener nplsnr = new RemoteListener(m_plsnr);
      rmtArgs.setListener(nplsnr);

      rmtArgs.setAsUser(userName);
      String cmd = createPath(dstHome, "bin", "dbua");

      Trace.out("Total command is : %s", cmd);
      List<String> argsList = new ArrayList<String>();
      argsList.add("-silent");
      // Each option and its value travel as one string element, e.g. "-dbname orcl", not as two
      // separate arguments.
      argsList.add( "-dbname " + dbName );
      argsList.add( "-oracleHome " + srcHome );
      // Plain substring test: if the user arguments mention -emConfiguration anywhere, the default
      // "-emConfiguration NONE" is left out, so the option never appears twice.
      if (m_UserSpecifiedArgs.contains("-emConfiguration")== false) 
      	argsList.add("-emConfiguration NONE");

      if (upgOptions.isKeepDBSvcState())
        argsList.add("-keepDBServicesState");
      if (upgOptions.isKeepHiddenParams())
        argsList.add("-keepHiddenParams");
      if (upgOptions.isPerformFixUpParams())
        argsList.add("-performFixUp true");
      // When no user arguments are set this appends an empty string, so the argument array always
      // ends with that element.
      argsList.add(getUserSpecifiedArgs(dbName));
      String[] args = argsList.toArray(new String[0]);
      for(String arg : args)
      {
        Trace.out("cmdArgs: %s", arg);
      }
      
      // Only ORACLE_UNQNAME is supplied in the remote environment, set to the database name.
      String[] env=new String[]{"ORACLE_UNQNAME="+dbName};
      String[] nodeList = new String[] {node};
      RemoteFactory rFact = RemoteFactory.getInstance();
      ExecCommandNoUserEq execcmd = (ExecCommandNoUserEq)rFact.getExecCommandNoUserEq(rmtArgs);
      execcmd.runCmd(cmd, args, env, nodeList, 30000);
    }
    catch (ExecException e)
    {
      throw new SoftwareHomeException(e);
    }
    catch (InvalidArgsException iae)
    {
      throw new SoftwareHomeException(iae);
    }
    catch (CompositeOperationException coe)
    {
      // A failing exit status on the node arrives here. Warnings are always only reported, because
      // isIgnoreWarn is true; any other non-zero status is rethrown as UPGRADE_DB_FAILED.
      processCOEforDBUA(coe, true, PrGhMsgID.DBUA_WARNING, PrGhMsgID.UPGRADE_DB_FAILED, node, dbName, srcHome);
    }
  }

  /**
   * @see oracle.gridhome.swhome.OracleDBHomeUpgrade#upgradeDatabase(String , String , String , String , Version )
   */
  public void upgradeDatabase(String srcHome, String dstHome, String userName, String dbName, Version dbVersion)
  throws SoftwareHomeException
  {
    DBUAArgs args = new DBUAArgs();
    args.setKeepDBSvcState(false);
    args.setKeepHiddenParams(false);
    upgradeDatabase(srcHome, dstHome, userName, dbName, dbVersion, args);
  }

  /**
   * @see oracle.gridhome.swhome.OracleDBHomeUpgrade#upgradeDatabase(String , String , String , String , Version , DBUAArgs )
   */
  public void upgradeDatabase(String srcHome, String dstHome, String userName, String dbName, Version dbVersion, DBUAArgs upgOptions)
  throws SoftwareHomeException
  {
    try
    {
      Trace.out("Arguments - srcHome=%s dstHome=%s userName=%s dbName=%s dbVersion=%s",
	srcHome, dstHome, userName, dbName, dbVersion);

      // Upgrade database on node where it is currently stopped
      String dbuaLaunchNode = getStopDBNode(dbName, dbVersion);
      List<String> nodeList = new ArrayList<String>();
      nodeList.add(dbuaLaunchNode);
      writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_DB_UPGRADE, false, dbuaLaunchNode));
      SuperUserCmd sCmd = new SuperUserCmd();
      List<String> argsList = new ArrayList<String>();
      // For the helper, the first array element is the dbua executable itself, followed by its
      // options.
      argsList.add(createPath( dstHome, "bin", "dbua"));
      argsList.add("-silent");
      argsList.add( "-dbname " + dbName );
      argsList.add( "-oracleHome " + srcHome );
      if (m_UserSpecifiedArgs.contains("-emConfiguration")== false) 
      	argsList.add("-emConfiguration NONE");
      if (upgOptions.isKeepDBSvcState())
        argsList.add("-keepDBServicesState");
      if (upgOptions.isKeepHiddenParams())
        argsList.add("-keepHiddenParams");
      argsList.add(getUserSpecifiedArgs(dbName));
      String[] args = argsList.toArray( new String[0] );
      sCmd.submit( userName, nodeList, "GH_DBUA", args, m_plsnr);
    }
    catch (AdminHelperWarningException e)
    {
      // A helper warning is only reported as progress, so the upgrade counts as finished and no
      // exception leaves the method.
      writeProgress(m_msgBndl.getMessage(PrGhMsgID.DBUA_WARNING, true,
	dbName, srcHome, e.getNodeOutputError()));
    }
    catch (AdminHelperException e)
    {
      Trace.out("Admin Helper Exception: " + e.getMessage());
      // Only this branch keeps the original exception as the cause; the branches below trace the
      // message and throw a fresh exception with the same failure key.
      throw new SoftwareHomeException(e, PrGhMsgID.UPGRADE_DB_FAILED, dbName, srcHome);
    }
    catch (NodeException ne)
    {
      Trace.out("NodeException database: %s home %s...%s",dbName,srcHome,ne.getMessage());
      throw new SoftwareHomeException(PrGhMsgID.UPGRADE_DB_FAILED, dbName, srcHome);
    }
    catch (NotExistsException nee)
    {
      Trace.out("NotExistsException database: %s home %s...%s",dbName,srcHome,nee.getMessage());
      throw new SoftwareHomeException(PrGhMsgID.UPGRADE_DB_FAILED, dbName, srcHome);
    }
    catch (SoftwareModuleException sme)
    {
      Trace.out("SoftwareModuleException database: %s home %s...%s",dbName,srcHome,sme.getMessage());
      throw new SoftwareHomeException(PrGhMsgID.UPGRADE_DB_FAILED, dbName, srcHome);

    }
    catch (UtilException ue)
    {
      Trace.out("UtilException database: %s home %s...%s",dbName,srcHome,ue.getMessage());
      throw new SoftwareHomeException(PrGhMsgID.UPGRADE_DB_FAILED, dbName, srcHome);
    }
  }

  /**
   * Null or empty input is ignored, so an earlier value stays in place; this method cannot clear
   * the stored arguments.
   */
  public void setUserSpecifiedArgs(String args)
    {
      if(args!=null && !args.isEmpty()){
        Trace.out("Setting args "+args);
        m_UserSpecifiedArgs = args;
      }
    }

    /**
     * Returns the stored arguments with every %DB_UNIQUE_NAME% replaced by dbname. It returns ""
     * when nothing is stored, and reports the final arguments as progress on each call that has
     * any.
     */
    private String getUserSpecifiedArgs(String dbname){

      String keyword="%DB_UNIQUE_NAME%";
      String newArgs="";
      if(m_UserSpecifiedArgs!=null && !m_UserSpecifiedArgs.isEmpty()){
        if(m_UserSpecifiedArgs.contains(keyword)){
          // replaceAll reads the keyword as a regular expression, where '%' is literal. Example:
          // "-initParams x=%DB_UNIQUE_NAME%" with dbname "orcl" becomes "-initParams x=orcl".
          newArgs=m_UserSpecifiedArgs.replaceAll(keyword, dbname);
          Trace.out("Keyword DB_UNIQUE_NAME found, replaced args "+newArgs);
        }
        else{
          newArgs=m_UserSpecifiedArgs;
          Trace.out("m_UserSpecifiedArgs "+m_UserSpecifiedArgs);
        }
        writeProgress(m_msgBndl.getMessage(PrGhMsgID.DBUA_ARGS_SPECIFIED, false, newArgs));
        }
      return newArgs;

    }

  /**
   * Reads the result that the failed remote run recorded for the node name, so the map is expected
   * to hold an entry for node. Exit status 0 returns quietly, 6 is a warning, and any other value
   * is fatal.
   */
  void processCOEforDBUA(CompositeOperationException e, boolean isIgnoreWarn, MessageKey warningKey, MessageKey errorKey, String node, String dbName, String srcHome)
    throws SoftwareHomeException
  {
    Map <Object, NativeResult> errorMap = e.getResultMap();
    NativeResult cr = errorMap.get(node);
    int exitStatus = cr.getOSErrCode();
    Trace.out("exit code : %d", exitStatus);
    String errormsg = cr.getException().getMessage();
    if (errormsg == null) 
      errormsg = "";

    if (exitStatus == 6) //indicates warning
    {
      // When the exception carries no message, the first line of the command output becomes the
      // warning text.
      if (errormsg.isEmpty() && cr.getResultString() != null) {// fall back to the command output
        errormsg = cr.getResultString()[0];
      }
      // With isIgnoreWarn false, a warning stops the caller just as an error would, but under
      // warningKey.
      if (!isIgnoreWarn)
      {
        //if warnings are not to be ignored, then throw an exception
        throw new SoftwareHomeException(warningKey, dbName, srcHome, errormsg);
      }
      
      writeProgress(m_msgBndl.getMessage(warningKey, true, dbName, srcHome, errormsg));
    }
    else if (exitStatus != 0)
    {
      Trace.out("dbua failed on node %s with : %s", node, errormsg);
      //other exit codes are considered a fatal error
      throw new SoftwareHomeException(e, errorKey, dbName, srcHome);
    }
  }

  public void preUpGradeDBCheck(String srcHome, String dstHome, String userName, String dbName, String dbVersion)
    throws SoftwareHomeException
  {
    // Preset: precheck warnings are reported rather than thrown.
    DBUAArgs args = new DBUAArgs();
    args.setIgnoreWarnings(true);
    preUpGradeDBCheck(srcHome, dstHome, userName, dbName, dbVersion, args);
  }

  public void preUpGradeDBCheck(String srcHome, String dstHome, String userName, String dbName, 
    String dbVersion, DBUAArgs upgOptions)
    throws SoftwareHomeException
  {
    try
    {
      Trace.out("Arguments - srcHome =%s dstHome=%s userName=%s dbName=%s dbVersion=%s",
	srcHome, dstHome, userName, dbName, dbVersion);

      // Run the check on node where the database is currently stopped
      String dbuaLaunchNode = getStopDBNode(dbName, Version.getVersion(dbVersion));
      List<String> nodeList = new ArrayList<String>();
      nodeList.add(dbuaLaunchNode);
      writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK, false, dbName));
      SuperUserCmd sCmd = new SuperUserCmd();
      // The helper action name goes first; the helper returns a map keyed by node name, and the
      // lookup below uses the launch node.
      String[] cmdArgs = new String[] {"preUpGradeDBCheck", srcHome, dstHome, dbName, dbVersion};
      Map<String, AdminResult> resultMap = sCmd.submit(userName, nodeList, "GH_SRVMHELPER", cmdArgs);
      //only the first line of output is used
      AdminResult result = resultMap.get(dbuaLaunchNode);
      String output = null;
      if (result != null)
      {
        List<String> data = result.getOutput();
        if(data != null && data.isEmpty() == false)
        {
          // Only the first output line is parsed. If the node gave no result or no lines,
          // writeProgress receives null.
          output = parseOutput(data.get(0));
        }
      }
      writeProgress(output);
    }
    catch (AdminHelperWarningException e)
    {
      // With isIgnoreWarnings false, the precheck warning becomes an exception; otherwise it is
      // shown as progress and the method returns normally.
      if (upgOptions.isIgnoreWarnings() == false)
      {
        throw new SoftwareHomeException(PrGhMsgID.DB_PRECHECK_WARNING, dbName,
          srcHome, e.getNodeOutputError());
      }
      else
      {
        //print the warning message but do not throw exception
        writeProgress(m_msgBndl.getMessage(PrGhMsgID.DB_PRECHECK_WARNING,
          true, dbName, srcHome, e.getNodeOutputError()));
      }
    }
    catch (NodeException | NotExistsException | SoftwareModuleException | UtilException | ConfigurationException e)
    {
      Trace.out("%s while upgrade db precheck : %s", e.getClass().getSimpleName(), e.getMessage());
      // The five checked exceptions from node lookup and the helper all map to one
      // UPGRADE_DB_PRECHECK_FAILED error that keeps the cause.
      throw new SoftwareHomeException(e, PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED, dbName, srcHome);
    }
  }

  public void preUpGradeDBCheck(String srcHome, String dstHome, String userName, String dbName, 
    String node, RemoteArgs rmtArgs) throws SoftwareHomeException
  {
    DBUAArgs args = new DBUAArgs();
    // Same preset as the other short overload: warnings are reported, not thrown.
    args.setIgnoreWarnings(true);
    preUpGradeDBCheck(srcHome, dstHome, userName, dbName, node, rmtArgs, args);
  }

  public void preUpGradeDBCheck(String srcHome, String dstHome, String userName, 
    String dbName, String node, RemoteArgs rmtArgs, DBUAArgs upgOptions)
    throws SoftwareHomeException
  {
    try
    {
      Trace.out("Arguments -  srcHome = %s, dstHome=%s userName=%s dbName=%s node=%s",
	srcHome, dstHome, userName, dbName, node);

      //Add a progress listener
      NodeProgressListener nplsnr = new RemoteListener(m_plsnr);
      rmtArgs.setListener(nplsnr);

      rmtArgs.setAsUser(userName);

      // The check runs the destination home's preupgrade.jar with the source home's bundled java.
      // It runs against the source instance, which the environment below selects.
      String cmd = srcHome + "/jdk/bin/java";
      String preUpgradejarLoc = dstHome + "/rdbms/admin/preupgrade.jar";
      String args[] = {"-jar", preUpgradejarLoc, "-TERMINAL ", "-TEXT" };
      for(String arg : args)
      {
        Trace.out("cmdArgs: %s", arg);
      }

      // PATH is replaced by the source home's bin directory alone, and ORACLE_SID is the database
      // name as given.
      String[] env=new String[] {"ORACLE_HOME="+srcHome, "ORACLE_SID="+dbName, "PATH="+srcHome+"/bin"};
      String[] nodeList = new String[] {node};
      RemoteFactory rFact = RemoteFactory.getInstance();
      ExecCommandNoUserEq execcmd = (ExecCommandNoUserEq)rFact.getExecCommandNoUserEq(rmtArgs);
      execcmd.runCmd(cmd, args, env, nodeList, 30000);
    }
    catch (ExecException | InvalidArgsException e)
    {
      Trace.out("%s while upgrade db pre check %s", e.getClass().getSimpleName(), e.getMessage());
      throw new SoftwareHomeException(e);
    }
    catch (CompositeOperationException coe)
    {
      // Unlike the upgrade path, the caller's ignore-warnings option decides here whether exit
      // status 6 throws or is only reported.
      processCOEforDBUA(coe, upgOptions.isIgnoreWarnings(), PrGhMsgID.DB_PRECHECK_WARNING, PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED, node, dbName, srcHome);
    }
  }

}
