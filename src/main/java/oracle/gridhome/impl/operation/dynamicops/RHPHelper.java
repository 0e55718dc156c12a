/*
 * Runs provisioning helper operations on a cluster node and reports each outcome as a result
 * string built by GridHomeActionResult. A caller names an operation and passes a list of string
 * arguments; dynamicOps finds the public method of that name that takes one List and invokes it
 * reflectively, so each such method reads its inputs by position from that list. The methods
 * gather cluster, ASM, ACFS and database facts as KEY=value entries, copy directories to nodes,
 * run native commands, sqlplus queries, perl scripts or SuperUserCmd submissions, and write
 * tnsnames.ora entries or wallets. Output of child helper processes is read back through the
 * <HLP_...> tag parsers at the end of the class, and failures are wrapped in RHPHelperException.
 * The only instance state is the message bundle set by the constructor.
 */
package oracle.gridhome.impl.operation.dynamicops;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.asm.ASM;
import oracle.cluster.asm.ASMException;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.ASMInstance;
import oracle.cluster.asm.AsmBaseFileSystem;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.asm.ProxyASM;
import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.DBInstancesSelection;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.DatabaseStopArgs;
import oracle.cluster.database.InstanceException;
import oracle.cluster.database.Service;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.credentials.CredentialsException;
import oracle.cluster.gridhome.credentials.CredentialsFactory;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.install.InstallException;
import oracle.cluster.install.UserInfo;
import oracle.cluster.remote.ExecCommand;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.scan.ScanException;
import oracle.cluster.scan.ScanFactory;
import oracle.cluster.server.Node;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.ClusterVerification;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.swhome.OracleDBHomeUpgradeImpl;
import oracle.gridhome.swhome.OracleDBHomeUpgrade;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.NoSuchNodeException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.command.file.CopyCommand;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.util.RootAutomationUtility;
import oracle.ops.verification.framework.util.RootUserCredentials;

/**
 * Helper used to serve host home provisioning operation on a node.
 *
 */
public class RHPHelper
{
  /**
   * Message bundle variable
   */
  protected MessageBundle m_msgBndl  = null;
  /**
   * Constant for file separator character
   */
  private static final String FSEP = System.getProperty("file.separator");
  /**
   * Constant for line separator character
   */
  static final String LSEP = System.getProperty("line.separator");
  /**
   * Constants for root user
   */
  private static final String ROOT_USER = "root";
  /**
   * Constant for rhp helper
   */
  private static final String RHPHELPER = "/srvm/admin/rhphelper";
  /**
   * Constant for temp dir
   */
  private static final String TMPDIR = File.separator + "tmp";

  /**
   * These class names are resolved at run time through the class loader that createWalletAndCreds
   * builds over the database home's oraclepki.jar, so this class needs no compile-time dependency
   * on the wallet library.
   */
  private static final String WALLET_CLASS_PATH = "oracle.security.pki.OracleWallet";
  /**
   * The secret-store class is resolved before setSecretStore is looked up, because reflection
   * needs the exact parameter type to find that method on the wallet class.
   */
  private static final String SECRET_STORE_CLASS_PATH = "oracle.security.pki.OracleSecretStore";

  //Constants
  public static final int HELPER_EXEC_ERROR_VALUE = 1;
  /**
   * executeRHPHelper compares these with the numbers parsed from the HLP_VRES and HLP_ERES tags. A
   * VRES of 3 or an ERES of HELPER_EXEC_ERROR_VALUE makes the run fail even when the process exit
   * code is zero.
   */
  public static final int HELPER_VRES_EXPN_VALUE  = 3;

  /**
   * These are the tag pairs that helper output is parsed by. getValue, getOutput, getErrorMessage,
   * getVRESValue and getERESValue each take the text between the first start tag and the first end
   * tag of one pair, so each tagged value is expected to appear once, unnested, with its end tag
   * after its start tag.
   */
  public static final String HELPER_OUTPUT_TAG_START     = "<HLP_OUT>";
  public static final String HELPER_OUTPUT_TAG_END       = "</HLP_OUT>";
  public static final String HELPER_ERROR_TAG_START      = "<HLP_EMSG>";
  public static final String HELPER_ERROR_TAG_END        = "</HLP_EMSG>";
  public static final String HELPER_EXEC_ERROR_TAG_START = "<HLP_IEEMSG>";
  public static final String HELPER_EXEC_ERROR_TAG_END   = "</HLP_IEEMSG>";
  public static final String HELPER_WARN_TAG_START       = "<HLP_WMSG>";
  public static final String HELPER_WARN_TAG_END         = "</HLP_WMSG>";
  public static final String HELPER_ERES_TAG_START       = "<HLP_ERES>";
  public static final String HELPER_ERES_TAG_END         = "</HLP_ERES>";
  public static final String HELPER_VRES_TAG_START       = "<HLP_VRES>";
  public static final String HELPER_VRES_TAG_END         = "</HLP_VRES>";

  /**
   * Return values
   */
  public static final String CRS_HOME_KEY             = "CRS_HOME";
  /**
   * These are the keys of the KEY=value entries returned by getClusterInfo, getDBInfo and
   * getDBOwner. getClusterInfo always emits all of its keys, even when a value is empty. getDBInfo
   * leaves out every key from DBDATA_PATH onward when the current user is not the database owner.
   */
  public static final String CRS_USER_KEY             = "CRS_USER";
  public static final String CRS_VERSION_KEY          = "CRS_VERSION";
  public static final String CLUSTER_NAME_KEY         = "CLUSTER_NAME";
  public static final String CLUSTER_NODES_KEY        = "CLUSTER_NODES";
  public static final String DISKGROUPS_KEY           = "DISKGROUPS";
  public static final String ACFS_MOUNTS_KEY          = "ACFS_MOUNTS";
  public static final String SCAN_NAME_KEY            = "SCAN_NAME";
  public static final String SCAN_PORT_KEY            = "SCAN_PORT";
  public static final String ASM_INSTANCE_NAMES_KEY   = "ASM_INSTANCES";
  public static final String ASM_NODES_KEY            = "ASM_NODES";
  public static final String TIMEZONE_KEY             = "TIMEZONE";
  public static final String DB_HOME_KEY              = "DB_HOME";
  public static final String DB_TYPE_KEY              = "DB_TYPE";
  public static final String DB_OWNER_KEY             = "DB_USER";
  public static final String DB_VERSION_KEY           = "DB_VERSION";
  public static final String DB_NODES_KEY             = "DB_NODES";
  public static final String DB_DOMAIN_KEY            = "DB_DOMAIN";
  public static final String DB_INSTANCE_NAMES_KEY    = "DB_INSTANCES";
  public static final String DB_SERVICES_KEY          = "DB_SERVICES";
  public static final String DB_SERVICES_ENABLED_KEY  = "DB_SERVICES_ENABLED";
  /**
   * Only the owner-only section of getDBInfo fills these data, recovery, redo and SQL patch keys.
   * They are sent with empty values when no instance of the database runs on the local node.
   */
  public static final String DBDATA_KEY               = "DBDATA_PATH";
  public static final String DBDATA_ACFS_KEY          = "DBDATA_ACFSMOUNT";
  public static final String DBDATA_SNAP_KEY          = "DBDATA_SNAP";
  public static final String DBDATA_DG_KEY            = "DBDATA_DG";
  public static final String DBRECOVERY_KEY           = "DBRECOVERY_PATH";
  public static final String DBRECOVERY_ACFS_KEY      = "DBRECOVERY_ACFSMOUNT";
  public static final String DBRECOVERY_DG_KEY        = "DBRECOVERY_DG";
  public static final String DBREDO_KEY               = "DBREDO_PATH";
  public static final String DBREDO_ACFS_KEY          = "DBREDO_ACFSMOUNT";
  public static final String DBREDO_DG_KEY            = "DBREDO_DG";
  public static final String SQLPATCH_KEY             = "SQLPATCH";

  /**
   * These name public methods that take a single List<String>, the shape dynamicOps looks up by
   * reflection. GET_DB_INFO_METHOD and GET_HOME_INFO_METHOD both resolve to getDBInfo.
   * EXEC_DYN_OPS must match the spelling of executeDynamicops exactly, because getMethod matches
   * names case-sensitively.
   */
  public static final String GET_CLUSTER_INFO_METHOD  = "getClusterInfo";
  public static final String GET_DB_INFO_METHOD       = "getDBInfo";
  public static final String GET_DB_OWNER_METHOD      = "getDBOwner";
  public static final String IS_ACFS_PATH_METHOD      = "isPathOnACFS";
  public static final String IS_PATH_EXISTS_METHOD    = "isPathExists";
  public static final String GET_ADVM_COMPAT_METHOD   = "getADVMCompatibility";
  public static final String EXEC_DYN_OPS             = "executeDynamicops";
  public static final String UPGRADE_DB_METHOD        = "upgradeDatabase";
  public static final String GET_HOME_INFO_METHOD     = "getDBInfo";
  public static final String COPY_TO_RHP_BASE_METHOD  = "copyToRHPBase";
  public static final String DELETE_DIR_METHOD        = "deleteDir";
  public static final String STOP_DBS_METHOD          = "stopDatabases";
  public static final String CREATE_WALLETS_METHOD = "createWallets";
  /**
   * tnsnames.ora
   */
  protected static final String TNSNAMES_FILE            = "tnsnames.ora";
  /**
   * The directory and file are joined with the platform separator and appended to a home
   * directory. For example, home /h gives /h/network/admin/tnsnames.ora where the separator is
   * '/'.
   */
  protected static final String TNSNAMES_FILE_DIR        = FSEP + "network" + FSEP + "admin";
  protected static final String TNSNAMES_FILE_PATH       = TNSNAMES_FILE_DIR + FSEP + TNSNAMES_FILE;

  public RHPHelper()
  {
    // Every error raised in this class is built from this bundle with message id 1069 and a short
    // tag argument such as RHPHelper-reflect-1 or RHPHelper-cpError, so the tag text is what
    // identifies the failing step.
    m_msgBndl = (MessageBundle) MessageBundle.getMessageBundle("PrGo");
  }

  /**
   * Set up tracing using property srvm.rhphelper.tracefile
   */
  protected void setupTracing()
  {
    // The trace file name comes from the srvm.rhphelper.tracefile system property. Tracing is
    // enabled and its level set before configure is called with that name.
    String traceFileName = System.getProperty("srvm.rhphelper.tracefile");
    Trace.traceEnabled(true);
    Trace.setTraceLevel(2);

    Trace.configure(false, false, true, true, traceFileName, true);
  }

  /**
   * Framework to execute methods through reflection
   * @param keyword
   * @param args
   * @return
   * @throws RHPHelperException
   */
  public String dynamicOps(String keyword, List<String> args) throws RHPHelperException
  {
    try {
      // getClass is used so that a subclass instance also exposes its own public methods.
      // getMethod finds only public methods, so the protected createWalletAndCreds and the methods
      // with other signatures cannot be reached by keyword.
      Class rhphelpercls = this.getClass();
      Trace.out("invoking method %s with args: %s ...",
                new Object[] { keyword, args.toString() });
      // The lookup needs exactly one parameter declared as List. A keyword naming a method with
      // any other parameter list raises NoSuchMethodException and ends as the RHPHelper-reflect-1
      // error.
      Method method = rhphelpercls.getMethod(keyword, new Class[] { List.class });
      // Each invocable method already returns a formatted GridHomeActionResult string, and it is
      // passed back unchanged.
      String result = (String) method.invoke(this, new Object[] { args });
      Trace.out("result : %s", result);
      return result;
    } catch (InvocationTargetException e) {
      // A failure inside the invoked method is not rethrown. Its cause's message becomes an
      // exception-output string that is returned normally, so callers must read the output to tell
      // failure from success.
      Throwable cause = e.getCause();
      Trace.out("method %s failed with exception %s : %s",
                new Object[] { keyword, cause.getClass().getName(), cause.getMessage() });
      return GridHomeActionResult.genExceptionOutput(new String[] { cause.getMessage() });
    } catch (NoSuchMethodException | IllegalAccessException e) {
      Trace.out("reflection errors for method %s : %s : %s",
                new Object[] { keyword, e.getClass().getName(), e.getMessage() });
      // Only reflection problems, such as an unknown keyword or an inaccessible method, escape as
      // an exception. The keyword is traced but does not appear in the message.
      throw new RHPHelperException(m_msgBndl.getMessage("1069", true,
                                                        new Object[] { "RHPHelper-reflect-1" }));
    }
  }

  /**
   * Used to copy files to cluster nodes. The files need to be copied past into a sub-directory
   * structure specified relative to CRS home or CRS oraclebase. srcdir/subdir1/subdir2/file =>
   * destdir/subdir1/subdir2/file.
   * 
   * @param args
   * @throws CompositeOperationException
   * @throws RHPHelperException
   */
  public String transfer(List<String> args) throws CompositeOperationException, RHPHelperException
  {
    // nodeNames is declared before the try so the RemoteFileOperationException handler can iterate
    // it, even though its real value is assigned inside the try.
    String[] nodeNames = new String[0];
    // Arguments by position: 0 is the source sub-path, 1 is a comma-separated node list or
    // NOT_SPECIFIED, 2 holds comma-separated destination sub-paths, 3 and 4 are the source and
    // destination parent sub-directories or NOT_SPECIFIED, 5 is 'true' to resolve those parents
    // under the CRS home rather than the CRS base, and 6 is an optional exclude-list file.
    try {
      // get crs home
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      final String crsHome = clusterInfo.getCRSHome(new Version());
      Trace.out("CRS home : %s", crsHome);
      // get crs base
      String crsBase = clusterInfo.getCRSHomeOracleBase(new Version());
      Trace.out("CRS base : %s", crsBase);

      // get parent dir of source dir
      boolean isHome = Boolean.valueOf(args.get(5));
      String srcParentDir = "";
      if (!"NOT_SPECIFIED".equals(args.get(3))) {
        // Example: with isHome true, CRS home /g and args[3] srvm, the parent is /g/srvm/, and a
        // source of conf becomes /g/srvm/conf. With NOT_SPECIFIED, the path in args[0] is used
        // exactly as given.
        srcParentDir = (isHome ? crsHome : crsBase) + FSEP + args.get(3) + FSEP;
        Trace.out("parent dir of source dir : %s", srcParentDir);
      }
      // source directory
      String srcDir = srcParentDir + args.get(0);

      // get parent dir of destination dir
      String dstParentDir = "";
      if (!"NOT_SPECIFIED".equals(args.get(4))) {
        // The same rule applies to destinations, and this parent is prefixed to every destination
        // entry below. Boolean.valueOf treats anything other than 'true' (in any case) as false,
        // which selects the CRS base for both parents.
        dstParentDir = (isHome ? crsHome : crsBase) + FSEP + args.get(4) + FSEP;
        Trace.out("parent dir of dest dir : %s", dstParentDir);
      }

      // destination nodes and paths
      String[] destPaths = null;
      if (!"NOT_SPECIFIED".equals(args.get(1))) {
        // copy to specified nodes only
        Trace.out("copying to specified nodes in cluster ...");
        // Nodes and destination paths pair by index, so args[2] needs one entry per node. For
        // example, nodes n1,n2 with paths a,b copy to <parent>a on n1 and to <parent>b on n2.
        nodeNames = args.get(1).split(",");
        destPaths = args.get(2).split(","); // partial paths
        for (int i = 0; i < destPaths.length; i++) {
          destPaths[i] = dstParentDir + destPaths[i];
        }
      } else {
        // copy to all nodes
        Trace.out("copying to all nodes in cluster ...");
        // When copying to all active nodes, only the first entry of args[2] is used, repeated for
        // every node; any further entries are ignored.
        nodeNames = new ClusterUtil().getActiveNodes();
        destPaths = new String[nodeNames.length];
        Arrays.fill(destPaths, dstParentDir + args.get(2).split(",")[0]);
      }

      // exclude list file
      final String excludeListFile = args.size() > 6 ? args.get(6) : null;

      // copy files to nodes
      Trace.out("copying source dir %s to paths %s on nodes %s ...", new Object[] {
              srcDir, Arrays.asList(destPaths).toString(), Arrays.asList(nodeNames).toString() });
      // The CRS home is the first argument, and /tmp fills the slot that restoreOsConfig fills
      // with the JVM temporary directory. Success returns an empty success output.
      new ClusterCmd().transferDirStructureToNodes(crsHome, nodeNames, srcDir, null,
                                                   excludeListFile, "/tmp", destPaths);
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (ClusterException | ClusterUtilException | InstallException e) {
      Trace.out("transfer failed due to exception %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      // Setup failures, such as finding the CRS home or the active node list, are wrapped here.
      // Per-node copy failures are handled by the next handler, which reports them node by node.
      throw new RHPHelperException(e);
    } catch (RemoteFileOperationException e) {
      Trace.out("transfer failed due to RemoteFileOperationException : %s", e.getMessage());
      // This builds the per-node failure map for CompositeOperationException. Nodes whose copy did
      // not fail raise NoSuchNodeException from the lookups and are left out of the map.
      Map<Object, Exception> resultMap = new HashMap<>();
      for (String node : nodeNames) {
        Trace.out("checking status for node %s ...", node);
        try {
          String errMsg = e.getErrorMessage(node);
          String[] errMsgs = e.getErrorMessages(node);
          Exception exp = e.getException(node);
          // The message chosen for each node is the single error message, else the message array
          // joined with a literal backslash-n pair, else the exception's message. If none of the
          // three is set, the node is still recorded, with a null message.
          if (errMsg != null) {
            Trace.out("transferDirStructureToNodes on node %s failed with error message : %s",
                      new Object[] { node, errMsg });
          } else if (errMsgs != null) {
            errMsg = Utils.strArrToString(errMsgs, "\\n");
            Trace.out("transferDirStructureToNodes on node %s failed with error messages : %s",
                      new Object[] { node, errMsg });
          } else if (exp != null) {
            errMsg = exp.getMessage();
            Trace.out("transferDirStructureToNodes on node %s failed with exception : %s",
                      new Object[] { node, errMsg });
          }
          resultMap.put(node, new Exception(errMsg));
        } catch (NoSuchNodeException nsne) {
          Trace.out("copy did not fail on node %s ...", node);
        }
      }
      // This is thrown even when every lookup raised NoSuchNodeException, in which case the map is
      // empty.
      throw new CompositeOperationException(resultMap);
    }
  }

  /**
   * Runs mgmtca from the CRS home's bin directory on one node and returns its status and text.
   * Arguments: 0 is the command name, 1 is a node or NOT_SPECIFIED for the local node, and 2 is an
   * optional semicolon-separated argument string. The reply is always a success output whose first
   * two entries carry the real outcome, so callers must read those.
   */
  public String executeCommand(List<String> args) throws CompositeOperationException,
                                                 RHPHelperException
  {
    try {
      // The command name is checked before any lookup, so no binary other than mgmtca under the
      // CRS home's bin directory can be launched through this method.
      if (!"mgmtca".equals(args.get(0))) {
        throw new RHPHelperException(m_msgBndl.getMessage("1069", true, new Object[] {
                "execcmd-invalid-cmd" }));
      }
      // get crs home
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      final String crsHome = clusterInfo.getCRSHome(new Version());
      Trace.out("CRS home : %s", crsHome);
      // get command path
      final String cmd = crsHome + FSEP + "bin" + FSEP + args.get(0);
      Trace.out("command path : %s", cmd);
      // get node to run command on
      final String execHost = "NOT_SPECIFIED".equals(args.get(1)) ? Cluster.getLocalNode() : args.get(1);
      // get command args
      final String[] cmdArgs = args.size() > 2 ? args.get(2).split(";") : new String[0];
      // run command
      Trace.out("executing command %s on node %s ...", new Object[] { cmd, execHost });
      NativeSystem nativeSystem = new SystemFactory().CreateSystem();
      NativeResult result = new NativeResult();
      nativeSystem.runRemoteExecCmd(cmd, cmdArgs, new String[0], execHost, result);
      if (result == null) {
        throw new RHPHelperException(m_msgBndl.getMessage("1069", true,
                                                          new Object[] { "RHPHelper-execCmd-NPE1" }));
      }
      // parse result and prepare output
      List<String> retval = new ArrayList<>();
      // boolean result
      retval.add(Boolean.toString(result.getBooleanResult()));
      // exit status
      retval.add(Integer.toString(result.getOSErrCode()));
      // result string
      String[] resultStr = result.getResultString() != null ? result.getResultString()
                                                           : new String[0];
      // Result strings are added whatever the outcome. Output strings and the OS error string are
      // added only when the command failed, so a successful run yields the status, the exit code
      // and the result lines only.
      if (resultStr.length > 0) {
        retval.addAll(Arrays.asList(resultStr));
      }
      // result string and error string
      String[] outputStr = !result.getBooleanResult() && result.getOutputString() != null ? result.getOutputString()
                                                                                         : new String[0];
      if (outputStr.length > 0) {
        retval.addAll(Arrays.asList(outputStr));
      }
      // error string
      String osString = !result.getBooleanResult() ? result.getOSString() : null;
      if (osString != null) {
        retval.add(osString);
      }
      Trace.out("command status and output : %s", retval.toString());
      // Entries are positional for the caller: index 0 is 'true' or 'false', index 1 is the exit
      // code, and any text lines follow.
      return GridHomeActionResult.genSuccessOutput(retval.toArray(new String[0]));
    } catch (ClusterException | InstallException e) {
      Trace.out("failed to execute command due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage()});
      throw new RHPHelperException(e);
    }
  }

  /**
   * Copies a saved OS configuration directory to a node and runs rhposconfig.pl from it as root.
   * Arguments: 0 mount path, 1 configuration id (used as the directory name and as the -timestamp
   * value), 2 site, 3 node, 4 series, 5 work directory, 6 stage, 7 extract directory. The copy
   * must come first, because the script is run from workDir/rhposconfig.pl.
   */
  public String restoreOsConfig(List<String> args) throws RHPHelperException
  {
    // Arguments to executeDynamicOps
    final String mntPath = args.get(0);
    final String osconfigID = args.get(1);
    final String site = args.get(2);
    final String node = args.get(3);

    final String series = args.get(4);
    // The local JVM temporary directory is passed as the staging directory for the copy.
    final String temp = System.getProperty("java.io.tmpdir");
    final String workDir = args.get(5);
    final String stage = args.get(6);
    final String extractDir = args.get(7);

    final String RHPOSCONFIG_PL = "rhposconfig.pl";
    String crsHome = null;

    try {
      // get crs home
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      crsHome = clusterInfo.getCRSHome(new Version());
      Trace.out("CRS home : %s", crsHome);
      Trace.out("Transfer " + osconfigID + " to node  " + node + "workDir " + workDir + " site " + site);
      // copy the OS config directory to node:workDir
      ClusterCmd cmd = new ClusterCmd();
      // The source is mntPath/osconfigID. For example, mount /mnt and id c1 copy /mnt/c1 into
      // workDir on the single target node.
      cmd.transferDirStructureToNodes(crsHome, new String[] { node }, mntPath + FSEP + osconfigID, null,
                                      null, temp, new String[] { workDir });
    } catch (ClusterException | InstallException e) {
      Trace.out("transfer failed due to exception %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    } catch (RemoteFileOperationException e) {
      Trace.out("transfer failed due to RemoteFileOperationException : %s", e.getMessage());

      Trace.out("checking status for node %s ...", node);
      // Unlike transfer, a per-node copy error is raised directly as RHPHelperException. If the
      // node turns out not to have failed (NoSuchNodeException), execution falls through to the
      // root run below.
      try {
        String errMsg = e.getErrorMessage(node);
        String[] errMsgs = e.getErrorMessages(node);
        Exception exp = e.getException(node);
        if (errMsg != null) {
          Trace.out("transfer on node %s failed with error message : %s", new Object[] { node, errMsg });
        } else if (errMsgs != null) {
          errMsg = Utils.strArrToString(errMsgs, "\\n");
          Trace.out("transfer on node %s failed with error messages : %s", new Object[] {node, errMsg });
        } else if (exp != null) {
          errMsg = exp.getMessage();
          Trace.out("transfer on node %s failed with exception : %s", new Object[] { node, errMsg });
        } 
        throw new RHPHelperException(errMsg);
      } catch (NoSuchNodeException nsne) {
        Trace.out("copy did not fail on node %s ...", node);
      }
    }

    try {
      CredentialsFactory ghCredfact = CredentialsFactory.getInstance();
      String ghcpwd = ghCredfact.getClientSecret(site);
      // The site's client secret is split on ':' and its second field is used as the root
      // password. A secret without ':' makes passwdList[1] throw before any command runs.
      String passwdList[] = ghcpwd.split(":");
      String passwd = passwdList[1];
      String command = workDir + FSEP + RHPOSCONFIG_PL;
      Trace.out("Executing the restore as root user");
      // Arguments for rhposconfig.pl (restore)
      final String[] cmdArgs = {command, "-restore", "-node", node, "-timestamp", osconfigID,
                                    "-site", site, "-series", series, "-workDir", workDir,
                                    "-extDir", extractDir, "-stage", stage};
      // Root credentials are first registered on the ClusterVerification instance of the CRS home.
      // Only after that are the execution mode and the credentials passed to runGenericCmdAsRoot
      // read from RootUserCredentials.
      ClusterVerification cvu = ClusterVerification.getInstance(crsHome,
                                                                ClusterVerification.PathType.FRAMEWORK_HOME);
      cvu.setRootExecutionInfo(ConfigurationSetup.ConfigMethod.ROOT, new UserInfo(ROOT_USER, passwd));
      RootAutomationUtility.getRootExecutionInfo();
      ConfigurationSetup.ConfigMethod configMode = RootUserCredentials.getRootExecutionMode();
      UserInfo credentials = RootUserCredentials.getRootUserCredentials();
      GlobalExecution globalExec = new GlobalExecution();
      ResultSet resultSet = new ResultSet();

      // /usr/bin/perl runs with cmdArgs on the one node. A false return becomes an error tagged
      // with the node name, and the contents of the ResultSet are not inspected.
      if (!globalExec.runGenericCmdAsRoot(new String[] {node}, "/usr/bin/perl", null, cmdArgs, credentials, configMode,
                                          RootUserCredentials.getSudoPbrunLocation(), 1000, resultSet)) {
        throw new RHPHelperException(m_msgBndl.getMessage("1069", true, new Object[] {
                "RHPHelper-restoreOsConfig-" + node }));
      }
    } catch (CredentialsException | VerificationException e) {
      Trace.out("Hit exception while restore %s : %s", new Object[] {e.getClass().getSimpleName(), e.getMessage() });
      // Only the message is carried over, so the original exception type and stack trace are not
      // kept in the RHPHelperException.
      throw new RHPHelperException(e.getMessage());
    }
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }
  /**
   * Used to fetch CRS home, cluster name, crs user, cluster nodes, ASM and SCAN details
   * 
   * @param args
   * @throws RHPHelperException
   */
  public String getClusterInfo(List<String> args) throws RHPHelperException
  {
    // Every value is looked up afresh on each call. The Version read here feeds getCRSHome and is
    // also reported as CRS_VERSION.
    try {
      // get CRS version
      Version crsVersion = new Version();
      Trace.out("CRS version : %s", new Object[] { crsVersion });
      // get CRS home
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      String crsHome = clusterInfo.getCRSHome(crsVersion);
      Trace.out("CRS home : %s", crsHome);
      // get cluster name
      String clusterName = clusterInfo.getClusterName(crsHome);
      Trace.out("cluster name : %s", clusterName);
      // get SCAN name
      String scanName = clusterInfo.getScanName();
      Trace.out("SCAN name : %s", scanName);
      // get local SCAN port
      int scanPort = ScanFactory.getInstance().getScan().getPort();
      Trace.out("SCAN port : %d", new Object[] { scanPort });
      // get cluster nodes
      String[] clusterNodes = new ClusterUtil().getNodeNames();
      String clusterNodesStr = Utils.strArrToString(clusterNodes, ",");
      Trace.out("cluster nodes  : %s", clusterNodesStr);
      // get CRS user
      String crsUser = new Util().getCRSUser();
      Trace.out("CRS user : %s", crsUser);
      // get ASM instance names
      ASMFactory asmFactory = ASMFactory.getInstance();
      StringBuilder asmInstNamesStr = new StringBuilder();
      StringBuilder asmNodesStr = new StringBuilder();
      List<ASMInstance> asmInstances = new ArrayList<>();
      List<ASMInstance> onlineAsmInstances = new ArrayList<>();
      // try proxy ASM instances first
      boolean isFlexASM = asmFactory.isRemoteASMMode();
      if (isFlexASM) {
        Trace.out("flex ASM");
        try {
          ProxyASM asm = asmFactory.getProxyASM();
          asmInstances = asm.allInstances();
          Trace.out("retrieved ASM instances");
          for (ASMInstance asmInst : asmInstances) {
            if (asmInst.isRunning()) {
              onlineAsmInstances.add(asmInst);
            }
          }
        } catch (NotExistsException proxyErr) {
          Trace.out("ProxyASM does not exist ... ignore");
          // ignore
        }
      }
      // try child ASM instances if no proxy ASM instances found
      if (!isFlexASM || onlineAsmInstances.isEmpty()) {
        Trace.out("standard ASM");
        ASM asm = asmFactory.getASM();
        asmInstances = asm.allInstances();
        Trace.out("retrieved ASM instances");
        for (ASMInstance asmInst : asmInstances) {
          if (asmInst.isRunning()) {
            onlineAsmInstances.add(asmInst);
          }
        }
      }
      // Only running instances are listed. Names and nodes are appended in the same order, so
      // ASM_INSTANCES and ASM_NODES pair by position; for example, a1 on n1 and a2 on n2 give
      // 'a1,a2' and 'n1,n2'.
      for (ASMInstance asmInst : onlineAsmInstances) {
        String asmID = asmInst.getUserAssignedName();
        Trace.out("ASM instance name: %s", asmID);
        String nodeName = asmInst.node().getName();
        Trace.out("ASM instance node: %s", nodeName);
        Trace.out("ASM instance %s is running on node %s", new Object[] {
                asmID, nodeName });
        asmInstNamesStr.append(asmID + ",");
        asmNodesStr.append(nodeName + ",");
      }
      // The trailing comma is dropped from both builders together. Checking the names builder is
      // enough, because both grow in step. With no running instance, both values are empty
      // strings.
      if (asmInstNamesStr.length() > 0) {
        asmInstNamesStr.deleteCharAt(asmInstNamesStr.length() - 1);
        asmNodesStr.deleteCharAt(asmNodesStr.length() - 1);
      }
      Trace.out("ASM instance details : %s : %s ", new Object[] {
              asmInstNamesStr.toString(), asmNodesStr.toString() });

      // get disk groups
      Trace.out("retrieving ASM disk groups ...");
      List<String> dgNames = new ArrayList<>();
      // A missing disk group or file-system registry gives an empty list rather than a failure.
      // Other ASM errors still abort the whole call through the outer handler.
      try {
        List<DiskGroup> diskGroups = asmFactory.getDiskGroups();
        for (DiskGroup dg : diskGroups) {
          Trace.out("found ASM disk group %s", dg.getUserAssignedName());
          dgNames.add(dg.getUserAssignedName());
        }
      } catch (NotExistsException dgerr) {
        // ignore
        Trace.out("ignoring ASM disk group NotExistsException : %s", dgerr.getMessage());
      }
      Trace.out("ASM disk groups : %s", new Object[] { dgNames });
      String dgNamesStr = Utils.strListToList2(dgNames);
      // get ACFS names
      Trace.out("retrieving ACFS mount points ...");
      List<String> acfsMounts = new ArrayList<>();
      try {
        List<AsmBaseFileSystem> acfsList = asmFactory.getFileSystems();
        for (AsmBaseFileSystem acfs : acfsList) {
          Trace.out("found ACFS %s", acfs.getMountPoint());
          acfsMounts.add(acfs.getMountPoint());
        }
      } catch (NotExistsException acfserr) {
        // ignore
        Trace.out("ignoring ACFS NotExistsException : %s", acfserr.getMessage());
      }
      Trace.out("ACFS mount points : %s", new Object[] { acfsMounts });
      String acfsStr = Utils.strListToList2(acfsMounts);
      
      // get Timezone
      String timezone = null;
      // The timezone comes from the TZ= line of crs/install/crsconfig_params under the CRS home,
      // and the last matching line wins. Only the trimmed text between the first and second '=' is
      // kept, so 'TZ=UTC ' gives 'UTC'. A file without such a line fails the whole call.
      String crsconfigParamsFile = crsHome + "/crs/install/crsconfig_params";
      // getFileContents rethrows IOException, which the IOException clause below wraps into
      // RHPHelperException.
      List<String>crsconfigParams = getFileContents(crsconfigParamsFile);
      for(String line: crsconfigParams) {
        if(line.startsWith("TZ=")) {
          Trace.out("retrieving timezone from : " + line);
          String []vals = line.split("=");
          timezone = vals[1].trim();
        }
      }
      if (timezone == null) {
        Trace.out("failed to retrieve timezone from crsconfig_params file");
        throw new RHPHelperException(m_msgBndl.getMessage("1069", true,
                                                          new Object[] {
                                                                  "RHPHelper-getClusterInfo-TZ" }));
      }

      // generate output
      List<String> retval = new ArrayList<>();
      // Entries are emitted in a fixed order as KEY=value strings and returned through
      // genSuccessRetValue, not the genSuccessOutput used by most other methods here.
      retval.add(CRS_HOME_KEY + "=" + crsHome);
      retval.add(CLUSTER_NAME_KEY + "=" + clusterName);
      retval.add(CRS_VERSION_KEY + "=" + crsVersion.toString());
      retval.add(CRS_USER_KEY + "=" + crsUser);
      retval.add(CLUSTER_NODES_KEY + "=" + clusterNodesStr);
      retval.add(DISKGROUPS_KEY + "=" + dgNamesStr);
      retval.add(ACFS_MOUNTS_KEY + "=" + acfsStr);
      retval.add(ASM_INSTANCE_NAMES_KEY + "=" + asmInstNamesStr.toString());
      retval.add(ASM_NODES_KEY + "=" + asmNodesStr.toString());
      retval.add(SCAN_NAME_KEY + "=" + scanName);
      retval.add(SCAN_PORT_KEY + "=" + Integer.toString(scanPort));
      retval.add(TIMEZONE_KEY + "=" + timezone);
      Trace.out("returning info : %s", retval.toString());
      return GridHomeActionResult.genSuccessRetValue(retval.toArray(new String[0]));
    } catch (ClusterUtilException | InstallException | InstanceException | ASMException | NotExistsException
                | NodeException | IOException | ScanException | UtilException e) {
      Trace.out("failed to retrieve cluster info due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("failed to retrieve cluster info due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    }
  }

  /**
   * Used to fetch DB home
   * 
   * @param args
   * @throws RHPHelperException
   */
  public String getDBInfo(List<String> args) throws RHPHelperException
  {
    // args[0] is the database name. The version is looked up first because getDatabase needs it to
    // build the database object.
    String dbName = args.get(0);
    try {
      List<String> retval = new ArrayList<>();
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      DatabaseFactory dbFactory = DatabaseFactory.getInstance();
      ASMFactory asmFactory = ASMFactory.getInstance();

      Trace.out("retrieving info about DB %s ...", dbName);
      // get DB version
      Version version = dbFactory.getDatabaseVersion(dbName);
      Trace.out("DB version : %s", version.toString());
      retval.add(DB_VERSION_KEY + "=" + version.toString());
      // get DB home
      Database dbObj = dbFactory.getDatabase(dbName, version);
      String dbHome = dbObj.getOracleHome();
      Trace.out("DB home : %s", dbHome);
      retval.add(DB_HOME_KEY + "=" + dbHome);
      // get DB type
      String dbType = dbObj.databaseType().toString();
      Trace.out("DB type : %s", dbType);
      retval.add(DB_TYPE_KEY + "=" + dbType);
      // get db domain
      String dbDomain = dbObj.getDomain();
      Trace.out("DB domain : %s", dbDomain);
      retval.add(DB_DOMAIN_KEY + "=" + dbDomain);
      // get DB owner
      CRSResourceImpl crsRes = (CRSResourceImpl) dbObj.crsResource();
      String dbOwner = crsRes.getPermissions().getOwner();
      Trace.out("DB owner : %s", dbOwner);
      retval.add(DB_OWNER_KEY + "=" + dbOwner);
      // get local node
      String localHost = Cluster.getLocalNode();
      Trace.out("local node : %s", localHost);
      // get nodes on which DB is running
      List<Node> runningNodes = crsRes.fetchRunningNodes();
      // get all database instances
      List<DatabaseInstance> dbInstances = dbObj.instances();
      // get DB instance names
      StringBuilder runningNodesStr = new StringBuilder();
      StringBuilder dbInstNamesStr = new StringBuilder();
      String localInstName = null;
      List<String> runningNodesList = new ArrayList<>();
      List<String> instanceNamesList = new ArrayList<>();
      // Only running instances count. Each one adds its node and instance name at the same
      // position of DB_NODES and DB_INSTANCES, and the instance on the node named by
      // Cluster.getLocalNode is kept for the SQL queries below.
      for (DatabaseInstance dbInst : dbInstances) {
        if (dbInst.isRunning()) {
          String nodeName = dbInst.node().getName();
          Trace.out("DB is running on node : %s", nodeName);
          runningNodesList.add(nodeName);
          runningNodesStr.append(nodeName + ",");

          String instName = dbInst.getUserAssignedName();
          Trace.out("instance name : %s", instName);
          instanceNamesList.add(instName);
          dbInstNamesStr.append(instName + ",");

          if (nodeName.equals(localHost)) {
            localInstName = instName;
          }
        }
      }
      // Trailing commas are removed only when something was appended, so a database with no
      // running instance reports empty strings.
      if (runningNodesList.size() > 0) {
        runningNodesStr.deleteCharAt(runningNodesStr.length() - 1);
        dbInstNamesStr.deleteCharAt(dbInstNamesStr.length() - 1);
      }
      Trace.out("DB is status : %s : %s", new Object[] {
              dbInstNamesStr.toString(), runningNodesStr.toString() });
      // get servicess
      List<Service> services = dbObj.services();
      StringBuilder servicesStr = new StringBuilder();
      StringBuilder servicesEnabledStr = new StringBuilder();
      // DB_SERVICES and DB_SERVICES_ENABLED pair by position. For example, s1 (enabled) and s2
      // (disabled) give 's1,s2' and 'true,false'.
      for (Service svc : services) {
        String svcName = svc.getUserAssignedName();
        Trace.out("service name : %s", svcName);
        servicesStr.append(svcName + ",");

        boolean svcEnabled = svc.isEnabled();
        Trace.out("service isEnabled : %s",String.valueOf(svcEnabled));
        servicesEnabledStr.append(String.valueOf(svcEnabled) + ",");
      }
      if (services.size() > 0) {
        servicesStr.deleteCharAt(servicesStr.length() - 1);
        servicesEnabledStr.deleteCharAt(servicesEnabledStr.length() - 1);
      }
      Trace.out("DB services : %s", servicesStr.toString());
      Trace.out("DB services isEnabled : %s", servicesEnabledStr.toString());
      retval.add(DB_SERVICES_KEY + "=" + servicesStr.toString());
      retval.add(DB_SERVICES_ENABLED_KEY + "=" + servicesEnabledStr.toString());
      retval.add(DB_NODES_KEY + "=" + runningNodesStr.toString());
      retval.add(DB_INSTANCE_NAMES_KEY + "=" + dbInstNamesStr.toString());
      // Beyond this point, we need DB owner access
      String currUser = new Util().getCurrentUser();
      Trace.out("current user : %s", currUser);
      // When the current OS user differs from the owner, only the entries gathered so far are
      // returned. The DBDATA, DBRECOVERY, DBREDO and SQLPATCH keys are then absent rather than
      // empty.
      if (!dbOwner.equals(currUser)) {
        Trace.out("returning info : %s", retval.toString());
        return GridHomeActionResult.genSuccessRetValue(retval.toArray(new String[0]));
      }

      List<String> datafilePaths = new ArrayList<>();
      List<String> datafileACFSMounts = new ArrayList<>();
      List<String> datafileSnaps = new ArrayList<>();
      List<String> datafileDGs = new ArrayList<>();
      String recoveryPath = "";
      String recoveryACFSMount = "";
      String recoveryDG = "";
      List<String> redoPaths = new ArrayList<>();
      List<String> redoACFSMounts = new ArrayList<>();
      List<String> redoDGs = new ArrayList<>();
      List<String> sqlpatches = new ArrayList<>();
      // Without an instance running on this node no query is run, but the path keys are still
      // emitted below with empty values.
      if (localInstName != null) {
        // get data files
        Trace.out("retrieving datafiles ...");
        // The backslash-n pairs stay literal in the Java string, and echo -e in executeSQLQuery
        // turns them into newlines. The \$ keeps the shell from expanding $datafile inside the
        // double-quoted echo argument.
        String datafileSql = "set feedback off\\nset HEA off\\nset line 5000\\nselect name from v\\$datafile;";
        String datafileResult = executeSQLQuery(dbHome, localInstName, datafileSql);
        Trace.out("datafiles : %s", datafileResult);
        // Output is split on whitespace, one token per file name. Only the directory part up to
        // the last separator is kept, and each directory is handled once.
        String[] datafiles = datafileResult.trim().split("\\s+");
        for (String datafile : datafiles) {
          Trace.out("SQL output : %s", datafile);
          if (datafile.lastIndexOf(FSEP) >= 0) {
            String datafilePath = datafile.substring(0, datafile.lastIndexOf(FSEP));
            if (!datafilePaths.contains(datafilePath)) {
              File fileObj = new File(datafilePath);
              datafilePaths.add(datafilePath);
              // There are three cases per directory. An absolute path on ACFS records its mount
              // point and disk group, plus a snapshot name when one applies. A relative path is
              // treated as an ASM name whose first segment names the disk group. An absolute path
              // not on ACFS goes only into DBDATA_PATH.
              if (fileObj.isAbsolute() && clusterInfo.isPathOnACFS(datafilePath)) {
                String datafileACFSMount, datafileDG;
                Trace.out("datafile %s is on ACFS", datafile);
                // check are on acfs, get mount points
                String dataVolume = clusterInfo.getVolumeDevice(datafilePath);
                Trace.out("Volume of datafile ACFS : %s", dataVolume);
                AsmClusterFileSystem dataACFS = asmFactory.getAsmClusterFileSystem(dataVolume);
                datafileACFSMount = dataACFS.getMountPoint();
                Trace.out("mount point of datafile ACFS : %s", datafileACFSMount);
                datafileACFSMounts.add(datafileACFSMount);
                datafileDG = dataACFS.getDiskGroup();
                Trace.out("diskgroup of datafile ACFS : %s", datafileDG);
                datafileDGs.add(datafileDG);
                // check are datafiles of DB on snapshot
                if (datafilePath.contains(".ACFS/snaps")) {
                  // The snapshot name is the first segment after <mount>/.ACFS/snaps/. For
                  // example, mount /m and directory /m/.ACFS/snaps/s1/db give substr 's1/db' and
                  // snapshot 's1'. This relies on the directory starting with that mount prefix.
                  String snapLoc = datafileACFSMount + "/.ACFS/snaps/";
                  String substr = datafilePath.substring(snapLoc.length());
                  Trace.out("data file substr : %s", substr);

                  String datafileSnap = substr.indexOf(FSEP) != -1 ? substr.substring(0,
                                                                                       substr.indexOf(FSEP))
                                                                  : substr;
                  Trace.out("ACFS snapshot : %s", datafileSnap);
                  datafileSnaps.add(datafileSnap);
                }
              } else if (!fileObj.isAbsolute()) {
                Trace.out("datafile %s is on a diskgroup", datafile);
                // ASM path
                String datafileDG = datafile.substring(1, datafile.indexOf(FSEP)); // trim '+' and disk group name
                Trace.out("diskgroup of datafile : %s", datafileDG);
                datafileDGs.add(datafileDG);
              }
            }
          }
        }

        // get recovery area
        Trace.out("retrieving recovery area ...");
        // check if v$recovery_file_dest has any rows
        String recoveryCntSql = "set HEA off\\nset line 5000\\nselect count(*) from v\\$recovery_file_dest;";
        String recoveryCntResult = executeSQLQuery(dbHome, localInstName, recoveryCntSql);
        Trace.out("rows in v$recovery_file_dest : %s", recoveryCntResult);
        int numRows = -1;
        try {
          // Non-numeric output leaves numRows at -1, so the recovery area is skipped instead of
          // failing the call.
          numRows = Integer.valueOf(recoveryCntResult.trim());
        } catch (NumberFormatException sqlerr) {
          // ignore
          Trace.out("failed to count rows in v$recovery_file_dest : %s", sqlerr.getMessage());
        }
        // if only 1 row, then recovery area is set
        if (numRows == 1) {
          // The destination is queried only when the count is exactly 1. Zero rows, or any other
          // count, leaves the three recovery keys empty.
          String recoveryDestSql = "set feedback off\\nset HEA off\\nset line 5000\\nselect name from v\\$recovery_file_dest;";
          String recoveryDestResult = executeSQLQuery(dbHome, localInstName, recoveryDestSql);
          Trace.out("recovery area : %s", recoveryDestResult);
          recoveryPath = recoveryDestResult.trim();
          File fileObj = new File(recoveryPath);
          if (fileObj.isAbsolute() && clusterInfo.isPathOnACFS(recoveryPath)) {
            Trace.out("recovery area %s is on ACFS", recoveryPath);
            String recoVolume = clusterInfo.getVolumeDevice(recoveryPath);
            Trace.out("Volume of recovery ACFS : %s", recoVolume);
            AsmClusterFileSystem recoACFS = asmFactory.getAsmClusterFileSystem(recoVolume);
            recoveryACFSMount = recoACFS.getMountPoint();
            Trace.out("mount point of recovery ACFS : %s", recoveryACFSMount);
            recoveryDG = recoACFS.getDiskGroup();
            Trace.out("diskgroup of recovery ACFS : %s", recoveryDG);
          } else if (!fileObj.isAbsolute()) {
            Trace.out("recovery area is on a diskgroup");
            // A relative recovery destination is taken as a bare ASM name, so +RECO gives RECO.
            // Unlike data files, no separator is searched for.
            recoveryDG = recoveryPath.substring(1); // trim '+'; nothing after DG
            Trace.out("diskgroup of recovery area : %s", recoveryDG);
          }
        }

        // get redo logs
        Trace.out("retrieving redologs ...");

        String redologSql = "set feedback off\\nset HEA off\\nset line 5000\\nselect member from v\\$logfile;";
        String redologResult = executeSQLQuery(dbHome, localInstName, redologSql);
        Trace.out("redo logs : %s", redologResult);
        String[] redologs = redologResult.trim().split("\\s+");
        for (String redolog : redologs) {
          Trace.out("SQL output : %s", redolog);
          if (redolog.lastIndexOf(FSEP) >= 0) {
            // Redo members follow the data-file rules except that no snapshot is derived. Here the
            // disk group is cut from the directory rather than the file name, which gives the same
            // first segment.
            String redoPath = redolog.substring(0, redolog.lastIndexOf(FSEP));
            if (!redoPaths.contains(redoPath)) {
              redoPaths.add(redoPath);
              File fileObj = new File(redoPath);
              if (fileObj.isAbsolute() && clusterInfo.isPathOnACFS(redoPath)) {
                String redoACFSMount, redoDG;
                Trace.out("redo log %s is on ACFS", redolog);
                // check are on acfs, get mount points
                String redoVolume = clusterInfo.getVolumeDevice(redoPath);
                Trace.out("Volume of redo log ACFS : %s", redoVolume);
                AsmClusterFileSystem redoACFS = asmFactory.getAsmClusterFileSystem(redoVolume);
                redoACFSMount = redoACFS.getMountPoint();
                Trace.out("mount point of redo ACFS : %s", redoACFSMount);
                redoACFSMounts.add(redoACFSMount);
                redoDG = redoACFS.getDiskGroup();
                Trace.out("diskgroup of redo log ACFS : %s", redoDG);
                redoDGs.add(redoDG);
              } else if (!fileObj.isAbsolute()) {
                Trace.out("redo log %s is on a diskgroup", redoPath);
                // ASM path
                String redoDG = redoPath.substring(1, redoPath.indexOf(FSEP)); // trim '+' and disk group name
                Trace.out("diskgroup of redo log : %s", redoDG);
                redoDGs.add(redoDG);
              }
            }
          }
        }

        // get sql patches
        Trace.out("retrieving SQL patches ...");
        // check if registry$history has any rows
        String patchCntSql = "set HEA off\\nselect count(*) from registry\\$history;";
        String patchCntResult = executeSQLQuery(dbHome, localInstName, patchCntSql);
        Trace.out("rows in registry$history : %s", patchCntResult);
        int numPatchRows = -1;
        try {
          // As with the recovery count, unparsable output gives -1 and no patch IDs are queried.
          numPatchRows = Integer.valueOf(patchCntResult.trim());
        } catch (NumberFormatException sqlerr) {
          // ignore
          Trace.out("failed to count rows in registry$history : %s", sqlerr.getMessage());
        }
        // get patches
        if (numPatchRows > 0) {
          String patchSql = "set feedback off\\nset HEA off\\nset line 5000\\nselect ID from registry\\$history;";
          String patchResult = executeSQLQuery(dbHome, localInstName, patchSql);
          Trace.out("SQL patches : %s", patchResult);
          // Every whitespace-separated token becomes one entry, and duplicates are kept.
          sqlpatches = new ArrayList<>(Arrays.asList(patchResult.trim().split("\\s+")));
        }
      }
      // generate output
      retval.add(DBDATA_KEY + "=" + Utils.strListToList2(datafilePaths));
      retval.add(DBDATA_ACFS_KEY + "=" + Utils.strListToList2(datafileACFSMounts));
      retval.add(DBDATA_SNAP_KEY + "=" + Utils.strListToList2(datafileSnaps));
      retval.add(DBDATA_DG_KEY + "=" + Utils.strListToList2(datafileDGs));
      retval.add(DBRECOVERY_KEY + "=" + recoveryPath);
      retval.add(DBRECOVERY_ACFS_KEY + "=" + recoveryACFSMount);
      retval.add(DBRECOVERY_DG_KEY + "=" + recoveryDG);
      retval.add(DBREDO_KEY + "=" + Utils.strListToList2(redoPaths));
      retval.add(DBREDO_ACFS_KEY + "=" + Utils.strListToList2(redoACFSMounts));
      retval.add(DBREDO_DG_KEY + "=" + Utils.strListToList2(redoDGs));
      retval.add(SQLPATCH_KEY + "=" + Utils.strListToList2(sqlpatches));
      Trace.out("returning info : %s", retval.toString());
      return GridHomeActionResult.genSuccessRetValue(retval.toArray(new String[0]));
    } catch (ClusterException | CRSException | DatabaseException | InstallException
                | NotExistsException | NodeException | UtilException e) {
      Trace.out("failed to retrieve database info due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("failed to retrieve database info due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    }
  }

  /**
   * Used to fetch DB owner
   * 
   * @param args
   * @throws RHPHelperException
   */
  public String getDBOwner(List<String> args) throws RHPHelperException
  {
    // This uses the same owner lookup as getDBInfo but skips the instance, service and SQL work.
    // It does not compare the current user with the owner, and it returns a single DB_USER entry.
    String dbName = args.get(0);
    try {
      List<String> retval = new ArrayList<>();
      DatabaseFactory dbFactory = DatabaseFactory.getInstance();
      Trace.out("retrieving info about DB %s ...", dbName);
      // get DB version
      Version version = dbFactory.getDatabaseVersion(dbName);
      Trace.out("DB version : %s", version.toString());
      // get DB owner
      Database dbObj = dbFactory.getDatabase(dbName, version);
      CRSResourceImpl crsRes = (CRSResourceImpl) dbObj.crsResource();
      String dbOwner = crsRes.getPermissions().getOwner();
      Trace.out("DB owner : %s", dbOwner);
      retval.add(DB_OWNER_KEY + "=" + dbOwner);
      // generate output
      Trace.out("returning info : %s", retval.toString());
      return GridHomeActionResult.genSuccessRetValue(retval.toArray(new String[0]));
    } catch (CRSException | DatabaseException | NotExistsException e) {
      Trace.out("failed to retrieve database owner due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("failed to retrieve database owner due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    }
  }

  /**
   * Used to execute SQL query using sqlplus
   * 
   * @param dbHome
   * @param sid
   * @param query
   * @return
   * @throws RHPHelperException
   */
  public String executeSQLQuery(String dbHome, String sid, String query) throws RHPHelperException
  {
    Trace.out("query to execute : %s", query);
    // the home is taken from ORACLE_HOME in the environment of the shell
    String sqlplusBin = "\"$ORACLE_HOME\"/bin/sqlplus / as sysdba";
    String[] env = new String[] { "ORACLE_HOME=" + dbHome, "ORACLE_SID=" + sid };
    // The pipeline runs under /bin/sh -c and echoes the query with -e into sqlplus on stdin. A
    // query therefore must not contain single quotes, which would end the quoted shell argument.
    String sqlplusCmd = String.format("/bin/sh -c 'echo -e \"%s\"|%s'", query, sqlplusBin);
    Trace.out("executing command : %s", sqlplusCmd);
    String result = new String();
    NativeResult nativeResult = new NativeResult();
    NativeSystem nativeSystem = new SystemFactory().CreateSystem();
    nativeSystem.runRemoteExecCmd(sqlplusCmd, new String[0], env, nativeResult);
    if (nativeResult == null) {
      throw new RHPHelperException(m_msgBndl.getMessage("1069", true,
                                                        new Object[] { "RHPHelper-execSQL-npe" }));
    }
    // boolean result
    boolean isSucc = nativeResult.getBooleanResult();
    // get results
    String[] resultStr = nativeResult.getResultString();
    nativeResult.getOutputString();
    // Lines are joined with real newlines, and only when the command succeeded. A failed run
    // raises an error whose tag includes the full shell command.
    if (resultStr != null && resultStr.length > 0) {
      Trace.out("command result : %s", Arrays.asList(resultStr).toString());
      if (isSucc) {
        result = Utils.strArrToString(resultStr, "\n");
      }
    }
    if (!isSucc) {
      // error
      throw new RHPHelperException(m_msgBndl.getMessage("1069", true, new Object[] {
              "RHPHelper-execSQL-" + sqlplusCmd }));
    }
    Trace.out("query result : %s", result);
    String sqlPrompt = "SQL>";
    // This strips the sqlplus framing. The text is cut before the last SQL> prompt, then after the
    // prompt before that, leaving what the final statement printed. For example, 'h SQL> a SQL> \n
    // 5 \nSQL> x' becomes ' \n 5 \n', which callers trim. The output therefore needs a prompt
    // before and after the result.
    result = result.substring(0, result.lastIndexOf(sqlPrompt));
    result = result.substring(result.lastIndexOf(sqlPrompt) + sqlPrompt.length());
    Trace.out("query result : %s", result);
    return result;
  }

  /**
   * Update the tnsnames.ora file for zero-downtime database upgrade
   * 
   * @param args
   * @throws RHPHelperException
   */
  public String updateTnsnames4ZDU(List<String> args) throws RHPHelperException
  {
    Trace.out("updating tnsnames.ora file for ZDU ...");
    // Arguments: 0 source service name, 1 snapshot service name, 2 home whose tnsnames.ora is
    // extended, 3 SCAN host, 4 SCAN port, 5 marker id.
    String srcDB = args.get(0);
    String snapDB = args.get(1);
    String home = args.get(2);
    String tnsFilePath = home + TNSNAMES_FILE_PATH;
    String scanName = args.get(3);
    String scanPort = args.get(4);
    String uid  = args.get(5);
    BufferedWriter bufferedWriter = null;

    try {
    	Trace.out("writing to file %s ...",tnsFilePath);
    	
		// The file is opened in append mode, so existing entries stay and each call adds two more
		// blocks. Nothing here removes blocks written by earlier calls.
		FileWriter fileWriter = new FileWriter(tnsFilePath, true);
		bufferedWriter = new BufferedWriter(fileWriter);
          
          // Identical '##Setup by RHP:<uid>' marker lines come before and after each of the two
          // alias blocks, tying both blocks to the uid.
          bufferedWriter.write("##Setup by RHP:" + uid);
          bufferedWriter.newLine();
          // The SRCDB and SNAPDB aliases differ only in SERVICE_NAME. Both point at the SCAN host
          // and port over TCP, with a dedicated server and (UR=A).
          bufferedWriter.write("SRCDB =");
          bufferedWriter.newLine();
          bufferedWriter.write("  (DESCRIPTION =");
          bufferedWriter.newLine();
          bufferedWriter.write("    (ADDRESS = (PROTOCOL = TCP)(HOST = " +scanName+ ")(PORT = "+ scanPort +"))");
          bufferedWriter.newLine();
          bufferedWriter.write("      (CONNECT_DATA =");
          bufferedWriter.newLine();
          bufferedWriter.write("        (SERVER = DEDICATED)(SERVICE_NAME = " +srcDB+ ")(UR=A)");
          bufferedWriter.newLine();
          bufferedWriter.write("      )");
          bufferedWriter.newLine();
          bufferedWriter.write("  )");
          bufferedWriter.newLine();
          bufferedWriter.write("##Setup by RHP:" + uid);
          bufferedWriter.newLine();
          
          bufferedWriter.write("##Setup by RHP:" + uid);
          bufferedWriter.newLine();
          bufferedWriter.write("SNAPDB =");
          bufferedWriter.newLine();
          bufferedWriter.write("  (DESCRIPTION =");
          bufferedWriter.newLine();
          bufferedWriter.write("    (ADDRESS = (PROTOCOL = TCP)(HOST = " +scanName+ ")(PORT = "+ scanPort +"))");
          bufferedWriter.newLine();
          bufferedWriter.write("      (CONNECT_DATA =");
          bufferedWriter.newLine();
          bufferedWriter.write("        (SERVER = DEDICATED)(SERVICE_NAME = " +snapDB+ ")(UR=A)");
          bufferedWriter.newLine();
          bufferedWriter.write("      )");
          bufferedWriter.newLine();
          bufferedWriter.write("  )");
          bufferedWriter.newLine();
          bufferedWriter.write("##Setup by RHP:" + uid);
          bufferedWriter.newLine();
      
      Trace.out("completed writing to tnsnames.ora file");
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (IOException e) {
      Trace.out("failed to write to tnsnames.ora due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    } finally {
        // The writer is closed on both the success and the failure path. A close failure is raised
        // as RHPHelperException and, being thrown from finally, replaces the earlier return or
        // exception.
        try {
          if (bufferedWriter != null) {
            bufferedWriter.close();
          }
        } catch (IOException ioe) {
          Trace.out("failed to close BufferedWriter due to %s : %s", new Object[] {
                  ioe.getClass().getName(), ioe.getMessage() });
          throw new RHPHelperException(ioe);
        }
      }
  }

  /**
   * Check if the given path is on ACFS
   * 
   * @param args
   * @return
   * @throws RHPHelperException
   */
  public String isPathOnACFS(List<String> args) throws RHPHelperException
  {
    try {
      String path = args.get(0);
      Trace.out("checking if path %s is on ACFS ...", path);
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      // The answer is the string 'true' or 'false' as the only value of a success output, not a
      // KEY=value entry.
      boolean isACFSPath = clusterInfo.isPathOnACFS(path);
      return GridHomeActionResult.genSuccessOutput(new String[] { Boolean.toString(isACFSPath) });
    } catch (InstallException e) {
      Trace.out("failed to determine if path is on ACFS due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    }
  }

  /**
   * Check if the given path exists on a specific node
   * 
   * @param args - path and node
   * @return
   * @throws RHPHelperException
   */
  public String isPathExists(List<String> args) throws RHPHelperException
  {
    try {
      String path = args.get(0);
      String node = args.get(1);
      Trace.out("checking if path %s exists on node %s ...", new Object[] { path, node });
      // exists(node) checks the path on the named node rather than locally, and the boolean is
      // returned as 'true' or 'false' text.
      FileAndDirectoryUtil file = new FileAndDirectoryUtil(path);
      return GridHomeActionResult.genSuccessOutput(new String[] { Boolean.toString(file.exists(node)) });
    } catch (FileAndDirectoryException e) {
      Trace.out("failed to determine if path exists due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    }
  }

  /**
   * Get the compatible.advm value of the given ASM disk group
   * 
   * @param args - disk group name
   * @throws RHPHelperException
   */
  public String getADVMCompatibility(List<String> args) throws RHPHelperException
  {
    try {
      // get CRS version
      Version crsVersion = new Version();
      Trace.out("CRS version : %s", new Object[] { crsVersion });
      // get CRS home
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      String crsHome = clusterInfo.getCRSHome(crsVersion);
      Trace.out("CRS home : %s", crsHome);
      String dgName = args.get(0);
      Trace.out("retrieving compatible.advm of disk group %s ...", dgName);
      // ASMCMDUtil is built over the CRS home found above, and it is queried for the disk group
      // named in args[0]. The Version's toString is the single output value.
      ASMCMDUtil asmcmd = new ASMCMDUtil(crsHome);
      Version advmCompat = asmcmd.getADVMCompatibility(dgName);
      return GridHomeActionResult.genSuccessOutput(new String[] { advmCompat.toString() });
    } catch (CmdToolUtilException | InstallException e) {
      Trace.out("failed to retrieve compatible.advm due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    }
  }
  
  /**
   * Creates an auto-login wallet holding credentials for the given connect strings.
   * 
   * @param dbHome
   * @param walletLoc
   * @param user       - sys or system
   * @param sysPasswd  - password for sys or system user
   * @param connectStrs - connect strings to create credentials for
   * @return output string about the creation success/failure.
   * @throws RHPHelperException
   */
  protected String createWalletAndCreds(String dbHome, String walletLoc, String user, String sysPasswd, List<String> connectStrs)
                                                                                              throws RHPHelperException {
    final String urlStr = "file://" + dbHome + "/jlib/oraclepki.jar";
    URLClassLoader loader = null;
    try {
      Trace.out("Loading Oracle PKI classes from : %s", urlStr);

      // Load the oraclepki.jar
      loader = URLClassLoader.newInstance(new URL[]{new URL(urlStr)}, getClass().getClassLoader());

      // Get all the needed classes and methods
      Class walletClazz = Class.forName(WALLET_CLASS_PATH, true, loader);
      Method existsMethod = walletClazz.getMethod("exists", String.class);
      Method createSSOMethod = walletClazz.getMethod("createSSO");
      Method saveAsMethod = walletClazz.getMethod("saveAs", String.class);
      Method openMethod = walletClazz.getMethod("open", String.class, char[].class);
      Method getSecretStoreMethod = walletClazz.getMethod("getSecretStore");
      Method saveMethod = walletClazz.getMethod("save");

      Class secretStoreClazz = Class.forName(SECRET_STORE_CLASS_PATH, true, loader);
      Method createCredentialMethod = secretStoreClazz.getMethod("createCredential", char[].class,
                                                                 char[].class, char[].class);
      // setSecretStore is looked up with the loaded secret-store class as its parameter type,
      // which is why that class is resolved first.
      Method setSecretStoreMethod = walletClazz.getMethod("setSecretStore", secretStoreClazz);

      // create the wallet object
      Object walletInst = walletClazz.newInstance();

      // if the wallet already exists, remove its SSO and lock files
      boolean isExisting = (boolean) existsMethod.invoke(walletInst, walletLoc);
      // For an existing wallet, cwallet.sso and cwallet.sso.lck are deleted before createSSO and
      // saveAs run. Deletion errors are only traced and do not stop wallet creation.
      if (isExisting) {
        Trace.out("The wallet already exists at %s", walletLoc);
        String walletFile = walletLoc + File.separator + "cwallet.sso";
        String walletLckFile = walletLoc + File.separator + "cwallet.sso.lck";

        try {
          Trace.out("Attempting to delete wallet SSO file %s and lock file %s", new Object[] {walletFile, walletLckFile});
          Path walletFilePath = Paths.get(walletFile);
          Path walletLckFilePath = Paths.get(walletLckFile);

          Files.deleteIfExists(walletFilePath);
          Files.deleteIfExists(walletLckFilePath);
        } catch (IOException e) {
          Trace.out("Ignored IOException on deletion of wallet files : "+ e.getMessage());
        }

      }

      // create the wallet sso file and store the credentials
      createSSOMethod.invoke(walletInst);
      // Order matters here. The SSO wallet is created and saved to walletLoc, then reopened from
      // there with a null password, and only the reopened wallet's secret store receives the
      // credentials.
      saveAsMethod.invoke(walletInst, walletLoc);

			openMethod.invoke(walletInst, walletLoc, null);

      Object store = getSecretStoreMethod.invoke(walletInst);

      // One credential is created per connect string, all with the same user and password; for
      // example, AUX and TGT each get a sys entry.
      for (String connStr : connectStrs) {
        createCredentialMethod.invoke(store, connStr.toCharArray(), user.toCharArray(), sysPasswd.toCharArray());
      }
      // The store is attached back to the wallet, and the credentials are written to disk only by
      // the final save.
      setSecretStoreMethod.invoke(walletInst, store);
      saveMethod.invoke(walletInst);

      Trace.out("Successfully created the wallet at location : %s", walletLoc);
      return GridHomeActionResult.genSuccessOutput(new String[0]);

    } catch (ClassNotFoundException | MalformedURLException | NoSuchMethodException |
            InstantiationException | IllegalAccessException e) {
      Trace.out("Failed to create the wallet due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    } catch (InvocationTargetException e) {
      // The reflective call wraps the library's exception. Its cause, when present, is traced with
      // its full stack and becomes the exception wrapped in RHPHelperException.
      Throwable te = e;
      if(e.getCause() != null)
      {
        te = e.getCause();
        StringBuilder sb = new StringBuilder();
        sb.append(te.getMessage());
        StackTraceElement[] stElem =  te.getStackTrace();
        for(StackTraceElement ste: stElem)
        {
          sb.append("\n" + ste.toString());
        }
        Trace.out("Underlying method threw an exception : " + sb.toString());
      }

      Trace.out("Failed to create the wallet due to %s : %s", new Object[] {
          e.getClass().getName(), te.getMessage() });

      throw new RHPHelperException(te);
    } finally {
      // The loader is closed on every path, which releases the jar it opened. A close error is
      // only traced.
      if (loader != null) {
        try {
          loader.close();
        } catch (IOException ioe) {
          Trace.out("failed to close class loader : " + ioe.getMessage());
        }
      }
    }
  }
 
  /**
   * Create a wallet file with sys credentials for the AUX and TGT connect strings.
   * 
   * @param args - walletLoc, dbHome, sysPassword
   * @return String - message about wallet creation results.
   * @throws RHPHelperException
   */
  public String createWallets(List<String> args) throws RHPHelperException {

    String walletLoc = args.get(0);
    String dbHome = args.get(1);
    String sysPasswd =  args.get(2);

    Trace.out("DB home : %s", dbHome);
    Trace.out("Create the wallet at location : %s", walletLoc);

    // Credentials are always created for user sys under the two connect strings AUX and TGT.
    // Arguments are 0 wallet location, 1 database home, 2 password.
    String user = "sys";
    List<String> connectStrs = new ArrayList<>();
    connectStrs.add("AUX");
    connectStrs.add("TGT");

    return createWalletAndCreds(dbHome, walletLoc, user, sysPasswd, connectStrs);
  }

  /**
   * Execute an mZDU perl command
   * 
   * @param args
   * @return
   * @throws RHPHelperException
   */
  public String executeZDU(List<String> args) throws RHPHelperException
  {
    // Arguments: 0 directory holding the script, 1 home that supplies perl and libraries, 2
    // progress listener as host:port, 3 script name, and the rest are passed to the script.
    String parentDir = args.get(0);
    String home = args.get(1);
    String plsnrInfo = args.get(2);
    String keyword = args.get(3);
    Trace.out("ZDU parent dir is %s and home %s will be perl", new Object[] { parentDir, home });
    // get progress listener info
    String[] plsnrvals = plsnrInfo.split(":");
    String plsnrHost = plsnrvals[0];
    int plsnrPort = Integer.parseInt(plsnrvals[1]);
    Trace.out("ZDU lsnr info : %s : %d", new Object[] { plsnrHost, plsnrPort });
    // zdu command
    final String zduCmd = parentDir + File.separator + keyword;
    // arguments
    List<String> zduCmdArgs = new ArrayList<>(args);
    // Four removals at index 0 drop the leading fixed arguments, leaving the script's own
    // arguments in their original order.
    zduCmdArgs.remove(0); // parent dir
    zduCmdArgs.remove(0); // home
    zduCmdArgs.remove(0); // lsnr info
    zduCmdArgs.remove(0); // keyword
    // perl command
    final String perlCmd = home + "/perl/bin/perl";
    final String crsLib = home + "/lib";
    final String perlLib = home + "/perl/lib";
    List<String> perlCmdArgs = new ArrayList<>();
    // The home's own perl binary is run with three -I library directories placed ahead of the
    // script path, so modules are searched there first.
    perlCmdArgs.add("-I");
    perlCmdArgs.add(perlLib + "/5.14.1/");
    perlCmdArgs.add("-I");
    perlCmdArgs.add(perlLib + "/site_perl/5.14.1/");
    perlCmdArgs.add("-I");
    perlCmdArgs.add(crsLib);
    perlCmdArgs.add(zduCmd);
    perlCmdArgs.addAll(zduCmdArgs);
    // remove tracing id
    if (zduCmdArgs.get(zduCmdArgs.size() - 1).startsWith("SRVM_TRACING_ID")) {
      perlCmdArgs.remove(perlCmdArgs.size() - 1);
    }
    // environment variables
    Map<String, String> envMap = new HashMap<>(System.getenv());
    envMap.put("MZDU_HOME_LOC", parentDir);
    envMap.put("LD_LIBRARY_PATH", crsLib);
    envMap.put("SRVCTL_TRACEFILE", parentDir + "/log/srvctl.trc");
    List<String> env = new ArrayList<>();
    for (String key : envMap.keySet()) {
      env.add(key + "=" + envMap.get(key));
    }
    Trace.out("env variables : %s", env.toString());
    try {
      // get local node name
      final String node = new ClusterUtil().getLocalNodeName();
      // run perl command
      Trace.out("executing mZDU on node %s ...", node);
      CommonFactory cmnFactory = CommonFactory.getInstance();
      ProgressListener plsnr = cmnFactory.getProgressListenerClient(plsnrHost,
                                                                    plsnrPort);
      RemoteFactory remoteFactory = RemoteFactory.getInstance();
      ExecCommand execCmd = remoteFactory.getExecCommand();
      // The script runs only on the local node and reports progress to the listener. The result
      // map is keyed by node name, so a missing entry for this node is treated as an error.
      Map<String, CommandResult> resultMap = execCmd.runCmd(perlCmd, perlCmdArgs.toArray(new String[0]),
                                                            env.toArray(new String[0]),
                                                            new String[] { node }, plsnr);
      Trace.out("Successfully executed %s on %s", new Object[] { perlCmd, node });
      CommandResult result = resultMap.get(node);
      if (result == null) {
        throw new RHPHelperException(m_msgBndl.getMessage("1069", true,
                                                          new Object[] { "ZDU-perl-error1" }));
      }
      result.setBooleanResult(true);
      // get result from command
      String[] outputArr = result.getResultString();
      String output = GridHomeActionResult.genSuccessOutput(new String[0]);
      // Output lines are joined with a literal backslash-n pair and trimmed into one output value.
      // No lines gives an empty success output.
      if (outputArr != null && outputArr.length > 0) {
        output = GridHomeActionResult.genSuccessOutput(new String[] { Utils.strArrToString(outputArr,
                                                                                           "\\n").trim() });
      }
      Trace.out("mZDU result : %s", output);
      return output;
    } catch (CompositeOperationException | ClusterUtilException | ExecException
                | InvalidArgsException | ProgressListenerException e) {
      Trace.out("ZDU perl execution failed due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    } catch (ManageableEntityException e) {
      Trace.out("ZDU perl execution failed due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    }
  }

  /**
   * Execute an mZDM perl command
   * 
   * @param args
   * @return
   * @throws RHPHelperException
   */
  public String executeZDM(List<String> args) throws RHPHelperException
  {
    // The argument layout and launch sequence are the same as in executeZDU, but MZDM_HOME_LOC is
    // set instead of MZDU_HOME_LOC. Here every argument after the script name, including any
    // trailing SRVM_TRACING_ID entry, is passed to the script.
    String parentDir = args.get(0);
    String home = args.get(1);
    String plsnrInfo = args.get(2);
    String keyword = args.get(3);
    Trace.out("ZDM parent dir is %s and home %s will be perl", new Object[] { parentDir, home });
    // get progress listener info
    String[] plsnrvals = plsnrInfo.split(":");
    String plsnrHost = plsnrvals[0];
    int plsnrPort = Integer.parseInt(plsnrvals[1]);
    Trace.out("ZDM lsnr info : %s : %d", new Object[] { plsnrHost, plsnrPort });
    // zdm command
    final String zdmCmd = parentDir + File.separator + keyword;
    // arguments
    List<String> zdmCmdArgs = new ArrayList<>(args);
    zdmCmdArgs.remove(0); // parent dir
    zdmCmdArgs.remove(0); // home
    zdmCmdArgs.remove(0); // lsnr info
    zdmCmdArgs.remove(0); // keyword
    // perl command
    final String perlCmd = home + "/perl/bin/perl";
    final String crsLib = home + "/lib";
    final String perlLib = home + "/perl/lib";
    List<String> perlCmdArgs = new ArrayList<>();
    perlCmdArgs.add("-I");
    perlCmdArgs.add(perlLib + "/5.14.1/");
    perlCmdArgs.add("-I");
    perlCmdArgs.add(perlLib + "/site_perl/5.14.1/");
    perlCmdArgs.add("-I");
    perlCmdArgs.add(crsLib);
    perlCmdArgs.add(zdmCmd);
    perlCmdArgs.addAll(zdmCmdArgs);
    // environment variables
    Map<String, String> envMap = new HashMap<>(System.getenv());
    envMap.put("MZDM_HOME_LOC", parentDir);
    envMap.put("LD_LIBRARY_PATH", crsLib);
    envMap.put("SRVCTL_TRACEFILE", parentDir + "/log/srvctl.trc");
    List<String> env = new ArrayList<>();
    for (String key : envMap.keySet()) {
      env.add(key + "=" + envMap.get(key));
    }
    Trace.out("env variables : %s", env.toString());
    try {
      // get local node name
      final String node = new ClusterUtil().getLocalNodeName();
      // run perl command
      Trace.out("executing mZDM on node %s ...", node);
      CommonFactory cmnFactory = CommonFactory.getInstance();
      ProgressListener plsnr = cmnFactory.getProgressListenerClient(plsnrHost,
                                                                    plsnrPort);
      RemoteFactory remoteFactory = RemoteFactory.getInstance();
      ExecCommand execCmd = remoteFactory.getExecCommand();
      Map<String, CommandResult> resultMap = execCmd.runCmd(perlCmd, perlCmdArgs.toArray(new String[0]),
                                                            env.toArray(new String[0]),
                                                            new String[] { node }, plsnr);
      Trace.out("Successfully executed %s on %s", new Object[] { perlCmd, node });
      CommandResult result = resultMap.get(node);
      if (result == null) {
        throw new RHPHelperException(m_msgBndl.getMessage("1069", true,
                                                          new Object[] { "ZDM-perl-error1" }));
      }
      result.setBooleanResult(true);
      // get result from command
      String[] outputArr = result.getResultString();
      String output = GridHomeActionResult.genSuccessOutput(new String[0]);
      // As in executeZDU, the result lines become one value joined with a literal backslash-n
      // pair, and a run with no lines returns an empty success output.
      if (outputArr != null && outputArr.length > 0) {
        output = GridHomeActionResult.genSuccessOutput(new String[] { Utils.strArrToString(outputArr,
                                                                                           "\\n").trim() });
      }
      Trace.out("mZDM result : %s", output);
      return output;
    } catch (CompositeOperationException | ClusterUtilException | ExecException
                | InvalidArgsException | ProgressListenerException e) {
      Trace.out("ZDM perl execution failed due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    } catch (ManageableEntityException e) {
      Trace.out("ZDM perl execution failed due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    }
  }

  /**
   * Retrieves the value enclosed by the given tags in the given string
   * 
   * @param xmlString
   * @param startTag
   * @param endTag
   * @return
   * @throws RHPHelperException
   */
  public String getValue(String xmlString, String startTag, String endTag)
                                                                                                        throws RHPHelperException
  {
    // Returns the trimmed text between the first start tag and the first end tag, or an empty
    // string when either tag is missing. For example, '<HLP_OUT> ok </HLP_OUT>' gives 'ok'. The
    // end tag must follow the start tag.
    xmlString = xmlString.trim();
    Trace.out("retrieving value enclosed by %s and %s ...", new Object[] { startTag,
                                                                           endTag });
    String value = "";
    if (xmlString.contains(startTag) && xmlString.contains(endTag)) {
      value = xmlString.substring(xmlString.indexOf(startTag)
                                  + startTag.length(), xmlString.indexOf(endTag)).trim();
    }
    Trace.out("retrieved value : %s", value);
    return value;
  }

  /**
   * Get all the files in the directory recursively
   * 
   * @param path
   * @return
   */
  public List<File> getFiles(String path)
  {
    // The walk is depth first and collects only regular files. Subdirectories that cannot be read
    // are skipped, and a path that is not a readable directory gives an empty list.
    List<File> files = new ArrayList<>();
    Trace.out("retrieving files in directory %s ...", path);
    File directory = new File(path);
    // get all the files from a directory
    File[] fList = directory.listFiles();
    // not a directory or not readable
    if (fList == null) {
      return files;
    }
    for (File file : fList) {
      if (file.isFile()) {
        files.add(file);
      } else if (file.isDirectory() && file.canRead()) {
        files.addAll(getFiles(file.getAbsolutePath()));
      }
    }
    return files;
  }

  /**
   * Reads the file and returns all the lines in the file.
   * 
   * @param path - filesystem path of the file
   * @return - lines of the file.
   * @throws FileNotFoundException
   * @throws IOException
   */
  protected List<String> getFileContents(String path) throws FileNotFoundException, IOException {

    // All lines are read into memory in the platform default charset, without their line
    // separators. Open and read errors are traced and rethrown unchanged, and the reader is closed
    // in finally.
    Trace.out("reading file %s ...", path);
    List<String> lines = new ArrayList<>();
    BufferedReader bufferedReader = null;

    try {
      FileReader fileReader = new FileReader(path);
      bufferedReader = new BufferedReader(fileReader);
      String line = null;
      while((line = bufferedReader.readLine()) != null)
      {
        lines.add(line);
      }
      Trace.out("contents of file : " + lines.toString());

    } catch(FileNotFoundException e) {
      Trace.out("file doesn't exist : " + e.getMessage());
      throw e;
    } catch (IOException e) {
      Trace.out("failed to read file : " + e.getMessage());
      throw e;
    } finally {
      try {
        if(bufferedReader != null) {
          bufferedReader.close();
        }
      } catch (IOException ioe) {
        Trace.out("failed to close BufferedReader " + ioe.getMessage());
        throw ioe;
      }
    }

    return lines;
  }
  
  /**
   * Execute non-gridhome dynamic operations from host home base
   * 
   * @param args
   * @throws RHPHelperException
   */
  public String executeDynamicops(List<String> args) throws RHPHelperException
  {
    /**
     * Arguments to executeDynamicOps
     * 0 parent Dir
     * 1 node
     * 2 As User
     * 3 keyword
     *
     * Any additional arguments required for this method should be copied to
     * methodArgs, which will be passed to the method.
     */

    boolean isCleanup = false;
    final String parentDir = args.get(0);
    String node = args.get(1);
    String asUser = args.get(2);

    try {
      GridHomeActionResult.genExceptionOutput(new String[]{"baseOp-execdynops2-retval"});
      // get local node name
      Util util = new Util();
      final String localnode = util.getLocalHostName();
      Trace.out("local node is %s", localnode);
      final String giUser = util.getCRSUser();
      Trace.out("GI user is %s", giUser);

      // A null or blank node falls back to this host's name, and a null or blank user falls back
      // to the CRS user.
      if (node == null || node.trim().isEmpty()) {
        Trace.out("method will be executed on local node %s", localnode);
        node = localnode;
      }
      // Exactly one node is targeted; it is wrapped in a list because SuperUserCmd.submit takes a
      // node list.
      final List<String> nodes = new ArrayList<>(Arrays.asList(new String[] { node }));

      if (asUser == null || asUser.trim().isEmpty()) {
        Trace.out("method will be executed by GI user");
        asUser = giUser;
      }
      final String keyword = args.get(3);
      List<String> methodArgs= new ArrayList<>(args);
      methodArgs.remove(0); // parent dir
      methodArgs.remove(0); // node
      methodArgs.remove(0); // asuser
      methodArgs.remove(0); // keyword
      Trace.out("executing %s from %s on node %s as user %s with arguments %s"
              , new Object[] {keyword,parentDir,nodes.toString(),asUser,methodArgs.toString()});

      // The child command line is '-dynamicOps <parentDir> <keyword> <args...>', run through
      // GH_SRVMHELPER, so the child receives the keyword's arguments without the node and user
      // entries.
      List<String> srvmhelperArgs = new ArrayList<String>();
      srvmhelperArgs.add("-dynamicOps");
      // push arguments
      srvmhelperArgs.add(parentDir);
      srvmhelperArgs.add(keyword);
      if (methodArgs != null && !methodArgs.isEmpty()) {
        srvmhelperArgs.addAll(methodArgs);
      }

      SuperUserCmd su = new SuperUserCmd();
      // Only the exact string root selects the root overload. Any other user, including the CRS
      // user default, goes through the per-user overload.
      Map<String, AdminResult> resultMap = ROOT_USER.equals(asUser) ?
                                           su.submit(nodes, "GH_SRVMHELPER", srvmhelperArgs.toArray(new String[0]))
                                           : su.submit(asUser, nodes, "GH_SRVMHELPER", srvmhelperArgs.toArray(new String[0]));

      Trace.out("retrieving result for node %s ...", node);
      // The result is looked up under the same node string that was submitted.
      AdminResult result = resultMap.get(node);
      int status = result.getStatus();
      String msg = result.getMsg();
      List<String> cmdOutput = result.getOutput();
      Trace.out("srvmhelper command on node %s exited with status : %d \n message : %s \n output %s", new Object[]{node, status, msg, cmdOutput != null?cmdOutput.toString():"null"});
      // Output lines are used when present, otherwise the helper's message. The text is joined
      // with the platform line separator, and only the part inside <HLP_OUT> is returned, which is
      // empty when the child printed no such tag.
      String[] output = cmdOutput != null?cmdOutput.toArray(new String[0]):new String[]{msg};
      String outputStr = Utils.strArrToString(output, System.lineSeparator()).trim();
      outputStr = getValue(outputStr, "<HLP_OUT>", "</HLP_OUT>");
      
      Trace.out("dynamicops method returned : %s", outputStr);
      return outputStr;
    } catch (NotExistsException | RHPHelperException | UtilException e) {
      Trace.out("attempt to execute dynamicops failed with exception : %s. Details : %s", new Object[]{e.getClass().getName(), e.getMessage()});
      throw new RHPHelperException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("attempt to execute dynamicops failed with SoftwareModuleException : %s", e.getMessage());
      throw new RHPHelperException(e);
    }
  }

  /**
   * Upgrades database by calling as the database owner.
   * 
   * @param args : db source home,
   *               db target home, dbname, dbOwner, source version in (major, minor, revision, patchset) format,
   *               progress listener host:port
   * @return
   * @throws RHPHelperException
   */
  public String upgradeDatabase(List<String> args) throws RHPHelperException {
    try {
      // retrieve args
      String srcHome = args.get(0);
      String destHome = args.get(1);
      String dbName = args.get(2);
      String dbOwner = args.get(3);
      String srcVer = args.get(4);
      // get progress listener info
      String plsnrInfo = args.get(5);
      String[] plsnrvals = plsnrInfo.split(":");
      String plsnrHost = plsnrvals[0];
      int plsnrPort = Integer.parseInt(plsnrvals[1]);
      Trace.out("PLSNR info : %s : %d", new Object[] { plsnrHost, plsnrPort });
      CommonFactory cmnFactory = CommonFactory.getInstance();
      ProgressListener plsnr = cmnFactory.getProgressListenerClient(plsnrHost,
                                                                    plsnrPort);
      // run upgrade 
      OracleDBHomeUpgrade dbHomeUpgrade = new OracleDBHomeUpgradeImpl(plsnr);
      // The upgrade call takes the owner before the database name, while args hold the name at
      // index 2 and the owner at index 3.
      dbHomeUpgrade.upgradeDatabase(srcHome, destHome,dbOwner,dbName,Version.getVersion(srcVer));
      // success 
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (ConfigurationException | SoftwareHomeException
                | ProgressListenerException e) {
      Trace.out("DBUA execution failed due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    } catch (ManageableEntityException e) {
      Trace.out("DBUA execution failed due to %s : %s", new Object[] {
              e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    }
  }
  
  /**
   * Stop DBs on home being deleted
   * 
   * @param args
   * @return
   * @throws RHPHelperException
   */
  public String stopDatabases(List<String> args) throws RHPHelperException {
  
    try {
      
      String dbNameArg = args.get(0);
      // args[0] is a comma-separated list of database names. They are stopped together as one
      // selection with the force flag set.
      List<String> dbNames = new ArrayList<>(Arrays.asList(dbNameArg.split(",")));
      Trace.out("stopping DBs %s ...", dbNames.toString());
        
      DatabaseFactory dbFactory = DatabaseFactory.getInstance();
      DBInstancesSelection dbsCollection = dbFactory.getDBInstancesSelection(dbNames);
      
      DatabaseStopArgs stopArgs = new DatabaseStopArgs();
      stopArgs.setForceFlag(true);
      
      dbsCollection.stop(stopArgs);
      
      // success
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (AlreadyStoppedException stopdbErr) {
      // An already stopped database counts as success, so a repeated call also succeeds.
      Trace.out("ignoring AlreadyStoppedException : %s", stopdbErr.getMessage());
      // success
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (CompositeOperationException | DatabaseException | InvalidArgsException e) {
      Trace.out("DB stop failed with %s : %s", new Object[] {e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    } catch (SoftwareModuleException stopdbErr) {
      Trace.out("DB stop failed with %s : %s", new Object[] {stopdbErr.getClass().getName(), stopdbErr.getMessage() });
      throw new RHPHelperException(stopdbErr);
    }
  }

  /**
   * Copy files to the crsdata/<node>/rhp directory under the GI base
   * 
   * @param args 0 source path
   *             1 optional wildcard for file names
   *             
   * @return
   * @throws RHPHelperException
   */
  public String copyToRHPBase(List<String> args) throws RHPHelperException {
 
    try {

      String srcPath = args.get(0);
      String files = args.size() > 1 ? args.get(1) : null;

      // Get CRS BASE
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      // The target is <CRS base>/crsdata/<local node>/rhp; for example, base /b on node n1 gives
      // /b/crsdata/n1/rhp. args[1], when present, is passed to CopyCommand as the file selection,
      // and null is passed otherwise.
      final String crsBase = clusterInfo.getCRSHomeOracleBase(new Version());
      Trace.out("GI base : %s", crsBase);

      // get local host
      String localHost = Cluster.getLocalNode();
      // create RHP home for node
      String rhpLogPath = crsBase + "/crsdata/" + localHost + "/rhp";
      Trace.out("RHP logs location : %s", rhpLogPath);

      // copy files to rhp directory
      Trace.out("copying files %s from %s to %s ...", new Object[]{files, srcPath, rhpLogPath});
      CopyCommand cpCmd = new CopyCommand(srcPath, rhpLogPath, files, false);
      boolean status = cpCmd.execute();
      // A false return from execute is the only copy-failure signal checked here, and it becomes
      // the RHPHelper-cpError message.
      if (!status) {
        // copy failed
        Trace.out("failed to copy files to RHP base");
        throw new RHPHelperException(m_msgBndl.getMessage("1069", true, new Object[] {
                "RHPHelper-cpError" }));
      }
      
      // success 
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (ClusterException | InstallException e) {
      Trace.out("failed to save logs due to %s : %s", new Object[] {e.getClass().getName(), e.getMessage() });
      throw new RHPHelperException(e);
    }
  }
  
  /**
   * Delete directory on cluster nodes as the given user, or as root if the user is "+null"
   * 
   * @param args - dir name, optional comma separated node list (local node if absent), optional user name
   * @return
   * @throws RHPHelperException
   */
  public String deleteDir(List<String> args) throws RHPHelperException {
    
    final String dir = args.get(0);
    // nodeStr is always the literal '+null' and is sent as the node field of the deleteDir
    // command. The nodes to run on travel separately as the submit list.
    String nodeStr = "+null";
    String nodeList = null;
    String user = null;
    try {
      if (args.size() > 1) {
        nodeList = args.get(1);
      }
      // No node argument means the local node. Otherwise the list is split on commas for submit.
      if (nodeList == null) {
        // local node
        nodeList = Cluster.getLocalNode();
      }
      // A third argument of '+null' (any case) means a root submission. Any other third argument
      // names the user, and without a third argument the CRS user is used.
      if (args.size() > 2) {
        
        user = args.get(2);
        if (user.equalsIgnoreCase("+null")) {
          user = null;
        }
      }
      else {
        user = new Util().getCRSUser();
      }
      
      Trace.out("removing directory %s as user %s", new Object[] {dir, user});
      SuperUserCmd suCmd = new SuperUserCmd();
      String[] cmdArgs = { "deleteDir", nodeStr, dir };
      if (user == null) {
        suCmd.submit( Arrays.asList(nodeList.split(",")), "GH_SRVMHELPER", cmdArgs);
      }
      else {
        suCmd.submit(user, Arrays.asList(nodeList.split(",")), "GH_SRVMHELPER", cmdArgs);
      }
    } catch (AdminHelperException | NotExistsException | UtilException | ClusterException e) {
      Trace.out("Exception : " +e.getMessage() );
      throw new RHPHelperException(e);
    } catch (SoftwareModuleException e) {
      throw new RHPHelperException(e);
    }
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }
  /**
   * Executes RHPHelper command. This is used to run setup scripts.
   * 
   * @param args
   * @return
   * @throws RHPHelperException
   */
  public String executeRHPHelper(List<String> args) throws RHPHelperException
  {

    // get rhphelper location
    String oracleHome = args.get(0);
    // get node to run command on
    String node = args.get(1);
    // get version and operation
    String version = args.get(2);
    // Arguments: 0 home containing srvm/admin/rhphelper, 1 node, 2 version, 3 keyword, 4 optional
    // argument string. A single space is sent when the argument string is absent, so the command
    // always receives four arguments.
    String keyword = args.get(3);
    String argStr = " ";
    if (args.size() > 4){
      argStr = args.get(4);
    }
    Trace.out("Executing rhphelper command from %s on node %s", new Object[] {oracleHome, node});
    try {
      String rhphelperCmd = oracleHome + RHPHELPER;
      // prepare command arguments : ohome version keyword [args]
      final String[] cmdArgs = new String[] { oracleHome, version, keyword, argStr };
      // trace file - same as used by RHP logs
      ClusterwareInfo clusterwareInfo = new ClusterwareInfo();
      // The node name from args[1] picks the crsdata subdirectory under the CRS home's Oracle base
      // location. The file name adds a 14-digit yyyyMMddHHmmss local timestamp after rhphelp_.
      String oracleBase = clusterwareInfo.getOracleBaseLoc(new Util().getCRSHome(),
                                                           new Version());
      String dirRHPLog = oracleBase + FSEP + "crsdata" + FSEP + node + FSEP + "rhp";
      Trace.out("RHP log dir is :" + dirRHPLog);
      String rhphelperFile = "RHPHELPER_TRACEFILE=" + dirRHPLog + FSEP + "rhphelp_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
      // Only these two variables are passed to the command in its env array.
      String srvmEnv = "SRVM_TRACE=TRUE";
      // set up environment variables before executing command
      String[] env = {srvmEnv,rhphelperFile};
      Trace.out("Env vars are set as " + Arrays.asList(env).toString());
      Trace.out("executing command %s ...", rhphelperCmd);
      NativeSystem nativeSystem = new SystemFactory().CreateSystem();
      NativeResult result = new NativeResult();
      // The command runs on the node from args[1]. Text is gathered as in executeCommand: result
      // strings always, and output strings and the OS string only when the run failed.
      nativeSystem.runRemoteExecCmd(rhphelperCmd, cmdArgs, env, node, result);
      if (result == null) {
        throw new RHPHelperException(m_msgBndl.getMessage("1069", true,
                                                          new Object[] { "RHPHelper-execCmd-NPE1" }));
      }
      // parse result and prepare output
      List<String> retval = new ArrayList<>();
      // boolean result
      boolean status = result.getBooleanResult();
      int osErrCode = result.getOSErrCode();
      // result string
      String[] resStr = result.getResultString() != null ? result.getResultString()
                                                           : new String[0];
      if (resStr.length > 0) {
        retval.addAll(Arrays.asList(resStr));
      }
      // result string and error string
      String[] outputStr = !result.getBooleanResult() && result.getOutputString() != null ? result.getOutputString()
                                                                                         : new String[0];
      if (outputStr.length > 0) {
        retval.addAll(Arrays.asList(outputStr));
      }
      // error string
      String osString = !result.getBooleanResult() ? result.getOSString() : null;
      if (osString != null) {
        retval.add(osString);
      }
      Trace.out("Successfully executed");                                    
      // Execution Status success OR fail
      // get result from command

      String resultStr = null;
      if (retval != null && !retval.isEmpty()) {
        // All lines are joined with the platform line separator so the tag readers can search one
        // string. With no lines, resultStr stays null and both readers return -1.
        resultStr = Utils.strArrToString(retval.toArray(new String[retval.size()]),LSEP);
      }
      //Check for eres , vres 
      int vres = getVRESValue(resultStr);
      int eres = getERESValue(resultStr);
      
      // Any one of four signals marks failure: a non-zero exit code, a false status, a VRES equal
      // to 3, or an ERES equal to 1. For example, exit 0 with '<HLP_ERES>1</HLP_ERES>' still
      // fails.
      if( osErrCode!=0 ||  !status || vres == RHPHelper.HELPER_VRES_EXPN_VALUE || eres == RHPHelper.HELPER_EXEC_ERROR_VALUE) {
        // error
        Trace.out("Result: error ");
        if (resultStr == null) {
          throw new RHPHelperException(m_msgBndl.getMessage("1069", true, new Object[] {
                  "RHPHelper-executehpHelper-" + keyword }));
        }

        // The error text comes from getErrorMessage. When there was no output at all, the keyword
        // is named in the message instead.
        throw new RHPHelperException(m_msgBndl.getMessage("1069", true, new Object[] {
                        getErrorMessage(resultStr) }));
       
      }
      // successfully executed . Get output string
      String output = getOutput(resultStr);
      Trace.out("output is :"+ output);
      // success 
      if (output == null) {
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
      return GridHomeActionResult.genSuccessOutput(new String[] { output });

    } catch (InvalidArgsException e) {
      Trace.out("Exception : " +e.getMessage() );
      throw new RHPHelperException(e);
    } catch (UtilException e) {
      Trace.out("Exception : " +e.getMessage() );
      throw new RHPHelperException(e);
    } catch (InstallException e) {
      Trace.out("Exception : " +e.getMessage() );
      throw new RHPHelperException(e);
    }
  }


  /**
   * Create directory as user <user> on <node>
   * 
   * @param args - Array of 3 elements - dir name, user and node name.
   * @return
   * @throws RHPHelperException

   */
  public String createDir(List<String> args) throws RHPHelperException
  {
    final String dir = args.get(0);
    String userName = args.get(1);
    String node = args.get(2);

    // A null user, or '+null' in any case, selects a root submission.
    if (userName == null || userName.equalsIgnoreCase("+null")) {
      userName = null;
    }
    Trace.out("creating directory %s as user %s on %s", new Object[] {dir, userName, node});

    try {
      Trace.out("Creating directory as the user");
      SuperUserCmd suCmd = new SuperUserCmd();
      String[] cmdArgs = { "makeDir", node, dir };
      // Only the first name of a comma-separated node argument is submitted to, while the full
      // node string is passed as the makeDir command's node field.
      if (userName == null) {
        suCmd.submit(Arrays.asList(new String[] {node.split(",")[0]}), "GH_SRVMHELPER", cmdArgs);
      } else {
        suCmd.submit(userName, Arrays.asList(new String[] {node.split(",")[0]}), "GH_SRVMHELPER", cmdArgs);
      }
      // success 
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (NotExistsException | UtilException e) {
      Trace.out("Exception : " + e.getMessage());
      throw new RHPHelperException(e);
    } catch (SoftwareModuleException sme) {
      Trace.out("Exception : " + sme.getMessage());
      throw new RHPHelperException(sme);
    }

  }


  /**
   * Execute process detached from the java process as <user> on 1 or more <nodes>
   * 
   * @param args - user ("+null" for root), nodes (comma separated list), command, two progress listener
   *               values and optional command args
   * @return
   * @throws RHPHelperException
   */
  public String execCmdDetached(List<String> args) throws RHPHelperException
  {
    // Arguments: 0 user, or '+null' in any case for root; 1 comma-separated nodes; 2 command; 3
    // and 4 listener values; 5 optional command argument, with a single space sent when absent.
    String asUser = args.get(0);
    if (asUser.equalsIgnoreCase("+null")) {
      asUser = null;
    }
    String[] nodeArr = args.get(1).split(",");
    List<String> nodeList = Arrays.asList(nodeArr);

    String cmd = args.get(2);
    String iplsnr = args.get(3);
    String plsnr = args.get(4);
    String argVal = " ";
    if (args.size() > 5){
        argVal = args.get(5);
    }

    try {
        SuperUserCmd suCmd = new SuperUserCmd();
        // All five values go to GH_SRVMHELPER as one execCmd request for every listed node.
        // Success is returned once submit returns, and the per-node results are not read.
        String[] cmdArgs = { "execCmd", cmd, iplsnr, plsnr, argVal};

        if (asUser == null) {
          suCmd.submit(nodeList, "GH_SRVMHELPER", cmdArgs);
        } else {
          suCmd.submit(asUser, nodeList, "GH_SRVMHELPER", cmdArgs);
        }
        // success 
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      } catch (NotExistsException | UtilException e) {
        Trace.out("Exception : " + e.getMessage());
        throw new RHPHelperException(e);
      } catch (SoftwareModuleException sme) {
        Trace.out("Exception : " + sme.getMessage());
        throw new RHPHelperException(sme);
      }
  }


  /**
   * Returns VRES value from input String
   * 
   * @param tagOutput
   * @return
   * @throws InvalidArgsException
   */
  public int getVRESValue(String tagOutput) throws InvalidArgsException
  {
    // A result of -1 means no VRES tag or a non-numeric value. For example, '<HLP_VRES> 3
    // </HLP_VRES>' trims to '3' and returns 3, which executeRHPHelper treats as failure.
    int vres = -1;
    if (tagOutput != null) {
      tagOutput = tagOutput.trim();
      Trace.out("Tagged output: " + tagOutput);
      if (tagOutput.contains(HELPER_VRES_TAG_START)) {
        String resultMsg = tagOutput.substring(tagOutput.indexOf(HELPER_VRES_TAG_START)
                                               + HELPER_VRES_TAG_START.length(), tagOutput.indexOf(HELPER_VRES_TAG_END)).trim();
        Trace.out("VRES is :" + resultMsg);
        try {
          vres = Integer.parseInt(resultMsg);
        } catch (NumberFormatException e) {
          Trace.out("NumberFormatException:\n " + e);
        }
      }
    }
    return vres;
  }
  /**
   * This returns Execution status value from input String
   * 
   * @param tagOutput
   * @return
   * @throws InvalidArgsException
   */
  public int getERESValue(String tagOutput) throws InvalidArgsException
  {
    // Parsing is the same as in getVRESValue but for the HLP_ERES tag. executeRHPHelper treats 1
    // as failure, and -1 is returned when the tag is missing or unparsable.
    int eres = -1;
    if (tagOutput != null) {
      tagOutput = tagOutput.trim();
      Trace.out("Tagged output: " + tagOutput);
      if (tagOutput.contains(HELPER_ERES_TAG_START)) {
        String resultMsg = tagOutput.substring(tagOutput.indexOf(HELPER_ERES_TAG_START)
                                               + HELPER_ERES_TAG_START.length(), tagOutput.indexOf(HELPER_ERES_TAG_END)).trim();
        Trace.out("ERES is :" + resultMsg);
        try {
          eres = Integer.parseInt(resultMsg);
        } catch (NumberFormatException e) {
          Trace.out("NumberFormatException:\n " + e);
        }
      }
    }
    return eres;
  }
  /**
   * Returns Error message from input String
   * 
   * @param tagOutput
   * @return
   * @throws InvalidArgsException
   */
  public String getErrorMessage(String tagOutput) throws InvalidArgsException
  {
    // This fixed default is returned when the input is null or carries none of the three tags.
    String resultMsg = "RHPHELPERUtil-getErrMsg-default"; // default error message
    if (tagOutput != null) {
      tagOutput = tagOutput.trim();
      Trace.out("Tagged output : " + tagOutput);
      // Tags are tried in order: HLP_EMSG, then HLP_IEEMSG, then HLP_OUT. Helper output is
      // therefore reported as the error only when no error tag is present.
      if (tagOutput.contains(HELPER_ERROR_TAG_START)) {
        resultMsg = tagOutput.substring(tagOutput.indexOf(HELPER_ERROR_TAG_START)
                                        + HELPER_ERROR_TAG_START.length(), tagOutput.indexOf(HELPER_ERROR_TAG_END)).trim();
      } else if (tagOutput.contains(HELPER_EXEC_ERROR_TAG_START)) {
        resultMsg = tagOutput.substring(tagOutput.indexOf(HELPER_EXEC_ERROR_TAG_START)
                                        + HELPER_EXEC_ERROR_TAG_START.length(),
                                        tagOutput.indexOf(HELPER_EXEC_ERROR_TAG_END)).trim();
      } else if (tagOutput.contains(HELPER_OUTPUT_TAG_START)) {
        resultMsg = tagOutput.substring(tagOutput.indexOf(HELPER_OUTPUT_TAG_START)
                                        + HELPER_OUTPUT_TAG_START.length(),
                                        tagOutput.indexOf(HELPER_OUTPUT_TAG_END)).trim();
      }
      Trace.out("Result is :" + resultMsg);
    }
    return resultMsg;
  }
  /**
   * Return Result message
   * 
   * @param tagOutput
   * @return
   * @throws InvalidArgsException
   */
  public String getOutput(String tagOutput) throws InvalidArgsException
  {
    // null, not an empty string, means there is no HLP_OUT tag. executeRHPHelper relies on that to
    // return an empty success output.
    String resultMsg = null;
    if (tagOutput != null) {
      tagOutput = tagOutput.trim();
      Trace.out("Tagged output: " + tagOutput);
      if (tagOutput.contains(HELPER_OUTPUT_TAG_START)) {
        resultMsg = tagOutput.substring(tagOutput.indexOf(HELPER_OUTPUT_TAG_START)
                                        + HELPER_OUTPUT_TAG_START.length(),
                                        tagOutput.indexOf(HELPER_OUTPUT_TAG_END)).trim();
        Trace.out("result message is :" + resultMsg);
      }
    }
    return resultMsg;

  }
}
