/*
 * Validates provisioning command options before any work starts. validateWCArgs reads user options
 * from m_args and internal values from m_params. It then runs a chain of private checks, each
 * returning a localized error string or null, and joins the collected strings with line separators
 * into one GHValidationException. The checks reach the local cluster through ClusterUtil,
 * ClusterCmd and SuperUserCmd helper submissions, and reach remote nodes through RemoteFactory and
 * RHPHELPERUtil when remote credentials exist. The container type lives in a static field that
 * each constructor sets before m_isBigCluster is computed. Static platform-ID helpers and the
 * discovery, node-add and free-space checks are further public entry points.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.asm.ASMException;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.KFODUtil;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.CSSMode;
import oracle.cluster.common.Cluster;
import oracle.cluster.common.ClusterException;
import oracle.cluster.common.ClusterType;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.NodeRole;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.ghctl.GHCTLException;
import oracle.cluster.helper.HelperUtil;
import oracle.cluster.impl.database.DatabaseImpl;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Server;
import oracle.cluster.server.ServerCategory;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.server.ServerGroupException;
import oracle.cluster.server.ServerPool;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.remote.RemotePluginUtil;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.RemoteNodeTargetType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.TargetType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterOperationException;
import oracle.ops.mgmt.cluster.InvalidNodeListException;
import oracle.ops.mgmt.cluster.NoSuchNodeException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.cluster.SharedDeviceException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.IPAddressException;
import oracle.ops.mgmt.nodeapps.IPAddressUtil;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * An instance keeps the two maps it was given by reference rather than copying them, so a check
 * sees any change the caller makes to them between construction and validation. Most private
 * checks follow one contract: return null when the option passes, or a ready-to-show message
 * otherwise. The caller decides whether a message is thrown at once or collected with others.
 */
public class GHValidation {
  
  /**
   * This field is static, so every instance shares it and each constructor overwrites it.
   * isBigCluster, which is also static, reads it, so its answer follows whichever instance was
   * constructed last. It stays NONE until the first constructor runs.
   */
  private static GHOperationCommonImpl.ContainerType m_ghConType = GHOperationCommonImpl.ContainerType.NONE;
  
  /**
   * Internal values keyed by InternalParameter names. Boolean-like entries are compared as the
   * text "TRUE" or "FALSE", and a missing key is treated as false by most checks.
   */
  private Map<String, String> m_params = null;
  
  /**
   * User-supplied command options keyed by GridHomeOption names. For flag options such as SKIPCOPY
   * or FIXUP, only whether the key is present matters; the value is never read.
   */
  private Map<String, String> m_args = null;
  
  /**
   * Bundle for the "PrGo" messages in the resources package. Checks fetch text by numeric id with
   * substitution arguments, so message text never appears in this class.
   */
  private MessageBundle m_msgBndl;
  
  /**
   * Cached once at construction so the many node-list checks do not query the cluster mode again.
   * When it is true, checks split nodes into HUB and RIM lists instead of using the plain
   * active-node list.
   */
  private boolean m_isBigCluster = false;
  
  /**
   * Platform line separator used to join several error messages into one exception text.
   */
  private static final String LSEP = System.getProperty("line.separator");
  
  /**
   * Error code that getPoolNodes looks for, written there as the same literal, to treat a pool as
   * absent instead of failing.
   */
  private static final String POOL_NOT_EXISTS_PRCR1039 = "PRCR-1039";
  
  /**
   * Start marker of the fixup section in the helper output. cvuValidation and executeFixupScript
   * search for the same literal text, not this constant.
   */
  private static final String TAG_FIXUP_SCRIPT_START = "<FIXUP_START>";
  
  /**
   * End marker paired with TAG_FIXUP_SCRIPT_START. Both markers must appear in the output, because
   * the substring between them is cut out by index.
   */
  private static final String TAG_FIXUP_SCRIPT_END = "</FIXUP_END>";
  
  /**
   * The container type must be stored before isBigCluster runs, since that static method reads
   * m_ghConType. An API container then skips the cluster query and is never treated as a big
   * cluster. A failed cluster-mode lookup makes construction itself throw.
   */
  public GHValidation(GHOperationCommonImpl.ContainerType containerType, Map<String, String> params, Map<String, String> args) throws GHValidationException {
    m_ghConType = containerType;
    m_params = params;
    m_args = args;
    m_msgBndl = MessageBundle.getMessageBundle("PrGo");
    m_msgBndl.setPackage("oracle.gridhome.resources");
    this.m_isBigCluster = isBigCluster();
  }
  
  /**
   * Same as the other constructor but fixes the container type to GHC. Because the field is
   * static, this also changes the type seen by any instance built earlier.
   */
  public GHValidation(Map<String, String> params, Map<String, String> args) throws GHValidationException {
    m_ghConType = GHOperationCommonImpl.ContainerType.GHC;
    m_params = params;
    m_args = args;
    m_msgBndl = MessageBundle.getMessageBundle("PrGo");
    m_msgBndl.setPackage("oracle.gridhome.resources");
    m_isBigCluster = isBigCluster();
  }
  /**
   * Joins array elements with commas for message arguments, for example {"n1","n2","n3"} gives
   * "n1,n2,n3". The first element starts the builder, so no leading comma appears.
   */
  private String arrToString(String[] arr) {
    StringBuilder sb = null;
    for (String str : arr) {
      if (sb == null) {
        sb = new StringBuilder(str);
      } else {
        sb.append("," + str);
      }
    }
    return sb.toString();
  }
  
  /**
   * Decides whether the local cluster runs in the big-cluster CSS mode, which is what switches
   * other checks into their HUB/RIM node logic. Cluster and entity lookup failures are wrapped in
   * GHValidationException, so callers can never get a partial answer.
   */
  public static boolean isBigCluster() throws GHValidationException {
    try {
      // NOGI mode and the API container answer false without touching the cluster. A factory
      // failure here is traced and then wrapped.
      if (GridHomeFactory.getInstance().isNOGIModeEnabled() || m_ghConType == GHOperationCommonImpl.ContainerType.API)
        return false;
    } catch (SoftwareModuleException e) {
      Trace.out("%s: %s", new Object[] { e
            .getClass().getSimpleName(), e.getMessage() });
      throw new GHValidationException(e);
    } 
    // The cssNULL starting value never matters for the result, because the value is replaced by
    // the cluster's mode before the comparison.
    CSSMode cssmode = CSSMode.cssNULL;
    try {
      CommonFactory cf = CommonFactory.getInstance();
      Cluster clstr = cf.getCluster();
      cssmode = clstr.getCSSMode();
      // Only cssBCCLUSTERED counts. Every other mode returns false.
      if (cssmode != CSSMode.cssBCCLUSTERED)
          return false; 
        return true;
    } catch (ClusterException e) {
      throw new GHValidationException(e);
    } catch (ManageableEntityException e) {
      throw new GHValidationException(e);
    } 
  }
  
  /**
   * Appends one error to the running buffer, creating the buffer on the first call so no separator
   * leads the text. For example, null plus "A" gives "A", and then plus "B" gives "A" LSEP "B". It
   * returns the buffer because callers start with null and must reassign the result.
   */
  private StringBuffer buildErrString(StringBuffer retVal, String errStr) {
    if (retVal == null)
      return new StringBuffer(errStr); 
    return retVal.append(LSEP + errStr);
  }
  
  /**
   * Convenience overload with no progress listener. Any warnings from the prerequisite check are
   * then not written anywhere.
   */
  public void validateWCArgs() throws GHValidationException {
    validateWCArgs(null);
  }
  
  /**
   * Main option check for working-copy and database commands. First, remote credentials are built
   * when a remote target is involved. Then standalone or single-node restrictions are checked and
   * thrown on the first problem. The code then branches on image base type. The GI-software branch
   * runs only three checks. The other branch throws at once for user, storage-type and
   * missing-image errors, and collects every other error. Finally, all collected errors are thrown
   * together, so a user sees every independent problem in one run.
   */
  public void validateWCArgs(ProgressListener plsnr) throws GHValidationException {
    Trace.out("Going to validate args...");
    StringBuffer retVal = null;
    String tempStr = null;
    // Each lookup yields null when the option was not given. Most checks below are guarded by
    // these nulls, so an absent option is simply not validated.
    String oracleBase = this.m_args.get(GridHomeOption.ORACLEBASE.toString());
    String path = this.m_args.get(GridHomeOption.PATH.toString());
    String locationOnTarget = this.m_args.get(GridHomeOption.LOCATION_ON_TARGET.toString());
    String dbName = this.m_args.get(GridHomeOption.DBNAME.toString());
    String dbfile = this.m_args.get(GridHomeOption.DBFILE.toString());
    String nodeList = this.m_args.get(GridHomeOption.NODE.toString());
    String srvPool = this.m_args.get(GridHomeOption.SERVERPOOL.toString());
    String newSrvPool = this.m_args.get(GridHomeOption.NEWPOOL.toString());
    String pqPool = this.m_args.get(GridHomeOption.PQPOOL.toString());
    String newPQPool = this.m_args.get(GridHomeOption.NEWPQPOOL.toString());
    String user = this.m_args.get(GridHomeOption.USER.toString());
    String pwcName = this.m_args.get(GridHomeOption.NEWWORKINGCOPY.toString());
    String client = this.m_args.get(GridHomeOption.CLIENT.toString());
    String imgName = this.m_args.get(GridHomeOption.IMAGE.toString());
    String dbtmplName = this.m_args.get(GridHomeOption.DBTEMPLATE.toString());
    String dbType = this.m_args.get(GridHomeOption.DBTYPE.toString());
    String stTypeStr = this.m_args.get(GridHomeOption.STORAGETYPE.toString());
    String wcName = this.m_args.get(GridHomeOption.WORKINGCOPY.toString());
    String ignoreFlag = this.m_args.get(GridHomeOption.IGNOREPREREQ.toString());
    String cdb = this.m_args.get(GridHomeOption.CONTAINERDB.toString());
    String pdbPrefix = this.m_args.get(GridHomeOption.PDB_PREFIX.toString());
    String pdbCount = this.m_args.get(GridHomeOption.PDB_COUNT.toString());
    String target = this.m_args.get(GridHomeOption.TARGET_CLUSTER_TYPE.toString());
    String targetNode = this.m_args.get(GridHomeOption.TARGETNODE.toString());
    Trace.out("targetnode : " + targetNode);
    String grpStr = null;
    EnumMap<OracleGroupsEnum, String> dbGroups = null;
    Trace.out("groups: " + this.m_params.get(InternalParameter.GROUPS.toString()));
    grpStr = this.m_params.get(InternalParameter.GROUPS.toString());
    Trace.out("grpStr: " + grpStr);
    // These flags depend only on the presence of the option key. An option given with an empty
    // value still counts as set.
    boolean skipcopy = (this.m_args.get(GridHomeOption.SKIPCOPY.toString()) != null);
    boolean softwareOnly = (this.m_args.get(GridHomeOption.SOFTWARE_ONLY.toString()) != null);
    try {
      // An unrecognised group name raises EnumConstNotFoundException. It is reported as internal
      // error 1069 with a location tag, not as a user-facing option error.
      dbGroups = OracleProvGroupsImpl.grpStr2EnumMap(grpStr);
    } catch (EnumConstNotFoundException e1) {
      throw new GHValidationException(this.m_msgBndl.getMessage("1069", true, new Object[] { "GHValidation-getOracleGroupsEnumMember-1" }));
    } 
    // The superuser password arrives encrypted. In the normal credential path it is decrypted
    // below with the server's key, never used as it stands.
    String sudoUser = this.m_args.get(GridHomeOption.SUDOUSER.toString());
    String encryptedPassword = this.m_args.get(GridHomeOption.SUPERUSER_PASSWORD.toString());
    String sudoLocation = this.m_args.get(GridHomeOption.SUDOPATH.toString());
    String rootUser = this.m_args.get(GridHomeOption.ROOT.toString());
    String authPlugin = this.m_args.get(GridHomeOption.AUTH_PLUGIN.toString());
    String isSAProvisioningStr = this.m_params.get(InternalParameter.IS_STANDALONE_PROVISIONING.toString());
    String isRHPDirectStr = this.m_params.get(InternalParameter.IS_DIRECT_ACCESS.toString());
    // Direct access implies standalone provisioning. For example, IS_DIRECT_ACCESS "TRUE" with
    // IS_STANDALONE_PROVISIONING absent still makes both flags true.
    boolean isNoRHPC = (isRHPDirectStr != null && isRHPDirectStr.equals("TRUE"));
    boolean isStandaloneProvisioning = (isNoRHPC || (isSAProvisioningStr != null && isSAProvisioningStr.equals("TRUE")));
    String crsHomeOnRemoteCluster = this.m_params.get(InternalParameter.STANDALONE_CRSHOME.toString());
    String isSA11204Cluster = this.m_params.get(InternalParameter.IS_STANDALONE_11204_CLUSTER.toString());
    RemoteUserInfo uinfo = null;
    RemoteArgs remArgs = null;
    // This flag is true for the API container, for direct access, or for standalone provisioning
    // onto a cluster flagged IS_STANDALONE_11204_CLUSTER "TRUE". It lets the server-pool checks
    // and multi-node rules run even in standalone mode.
    boolean isValidSAClusterProv = (this.m_ghConType == GHOperationCommonImpl.ContainerType.API || isNoRHPC || (isStandaloneProvisioning && isSA11204Cluster != null && isSA11204Cluster.equals("TRUE")));
    Trace.out("isValidSAClusterProv : " + isValidSAClusterProv + " isSAProvisioningStr : " + isSAProvisioningStr + " isSA11204Cluster : " + isSA11204Cluster + "isRHPDirectStr : " + isRHPDirectStr);
    Trace.out("isNoRHPC : " + isNoRHPC);
    String isSingleNodeProvStr = this.m_params.get(InternalParameter.IS_SINGLE_NODE_PROV.toString());
    // Any value other than exactly "FALSE" turns single-node provisioning on, so "TRUE" and also
    // "yes" count, while an absent parameter does not.
    boolean isSingleNodeProv = (isSingleNodeProvStr != null && !isSingleNodeProvStr.equals("FALSE"));
    String rhpctl_cmdLine_verb = this.m_params.get(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
    String rhpctl_cmdLine_noun = this.m_params.get(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
    String imgTyp = this.m_params.get(InternalParameter.IMAGE_TYPE.toString());
    String baseTyp = this.m_params.get(InternalParameter.BASE_TYPE.toString());
    String srcWCLPM = this.m_params.get(InternalParameter.USE_LPM.toString());
    // When USE_LPM is "TRUE", the path emptiness checks below are skipped in both branches.
    boolean isSrcWCLPM = (null != srcWCLPM && srcWCLPM.equals("TRUE"));
    Trace.out("Image type = " + imgTyp);
    Trace.out("Base type = " + baseTyp);
    // Remote credentials are built only when a remote node is involved, either standalone
    // provisioning or a -targetnode. Otherwise uinfo and remArgs stay null, and several later
    // checks read a null uinfo as "validate against the local cluster".
    if (isStandaloneProvisioning || targetNode != null)
      try {
        // When the IS_ODA_DEV environment variable is set to any value, the sudo user, password
        // argument and sudo path are passed to RemoteUserInfo exactly as given, without the
        // decryption used in the last branch.
        if (System.getenv("IS_ODA_DEV") != null) {
          String sudouser = this.m_args.get(GridHomeOption.SUDOUSER.toString());
          String sudopath = this.m_args.get(GridHomeOption.SUDOPATH.toString());
          uinfo = new RemoteUserInfo(sudouser, this.m_args.get(GridHomeOption.SUPERUSER_PASSWORD.toString()), sudopath);
        } else if (authPlugin != null) {
          // An authentication plugin takes precedence over password credentials. Its arguments are
          // collected from the options by RemotePluginUtil.
          RemotePluginUtil plugUtil = new RemotePluginUtil();
          HashMap<String, String> argsMap = plugUtil.getPluginArgs(this.m_args);
          uinfo = new RemoteUserInfo(authPlugin, argsMap);
        } else {
          // The password is decrypted with the grid home server's key. Without a sudo user, only
          // the password is kept, and the sudo location is ignored.
          String encryptKey = GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();
          CryptoUtil cu = new CryptoUtil();
          String decryptedPassword = cu.getDecryptedPassword(encryptKey, encryptedPassword);
          if (sudoUser == null) {
            uinfo = new RemoteUserInfo(decryptedPassword);
          } else {
            uinfo = new RemoteUserInfo(sudoUser, decryptedPassword, sudoLocation);
          } 
        } 
        // RemoteArgs wraps the same user info and is used only by pathValidation, while the other
        // remote checks take uinfo directly.
        remArgs = new RemoteArgs(uinfo);
      } catch (InvalidArgsException e) {
        // Every credential failure is traced and wrapped. Validation stops here, because no remote
        // check could run without credentials.
        Trace.out("InvalidArgsException occured while invoking the contructor of RemoteArgs");
        throw new GHValidationException(e);
      } catch (GHCTLException e) {
        Trace.out("GHCTLException occured while invoking getPluginsArgs of RemotePluginUtil");
        throw new GHValidationException(e);
      } catch (ExecException e) {
        Trace.out("ExecException occured while invoking the contructor of RemoteArgs");
        throw new GHValidationException(e);
      } catch (CryptoUtilException e) {
        Trace.out(e.getMessage());
        throw new GHValidationException(e);
      } catch (GridHomeServerException e) {
        Trace.out(e.getMessage());
        throw new GHValidationException(e);
      } catch (SoftwareModuleException e) {
        Trace.out(e.getMessage());
        throw new GHValidationException(e);
      } catch (NotExistsException e) {
        Trace.out(e.getMessage());
        throw new GHValidationException(e);
      }  
    // Standalone restrictions are checked first, and any violation is thrown at once, before
    // storage, path or database checks run.
    if (isStandaloneProvisioning) {
      tempStr = validateSAProv(isValidSAClusterProv, isSingleNodeProv);
      if (tempStr != null) {
        retVal = buildErrString(retVal, tempStr);
        throw new GHValidationException(retVal.toString());
      } 
    } else if (isSingleNodeProv) {
      // Single-node provisioning that is not standalone gets the same restrictions. The true
      // argument makes validateSAProv choose the single-node message 1543 for each rejected
      // option.
      tempStr = validateSAProv(isValidSAClusterProv, true);
      if (tempStr != null) {
        retVal = buildErrString(retVal, tempStr);
        throw new GHValidationException(retVal.toString());
      } 
    } else if (rhpctl_cmdLine_verb.equals("add") && (rhpctl_cmdLine_noun
      .equals("workingcopy") || rhpctl_cmdLine_noun
      .equals("database"))) {
      // A -dbname with none of -node, -serverpool or -newpool is rejected with message 1542, which
      // names all three options.
      if (dbName != null && nodeList == null && srvPool == null && newSrvPool == null) {
        Trace.out("Either of node, serverpool or newpool is mandatory for dbname option if it is not standalone provisioning");
        throw new GHValidationException(this.m_msgBndl
            .getMessage("1542", true, new Object[] { "-node", "-serverpool", "-newpool" }));
      } 
      Trace.out("targetnode check ." + targetNode);
      // -targetnode is rejected for SOFTWARE and ORACLEGGSOFTWARE base types, with message 1755
      // naming the base type.
      if (null != baseTyp && (baseTyp
        .equals(BaseImageType.SOFTWARE.toString()) || baseTyp
        .equals(BaseImageType.ORACLEGGSOFTWARE.toString())) && targetNode != null) {
        Trace.out("targetnode option is invalid when the image  type is SOFTWARE/GG installs");
        throw new GHValidationException(this.m_msgBndl
            .getMessage("1755", true, new Object[] { baseTyp }));
      } 
    } 
    ImageType type = null;
    // Images with the GI software base type get only the cluster-nodes format, client-name and
    // optional path checks. None of the database, pool or user checks in the other branch apply to
    // them.
    if (null != baseTyp && baseTyp.equals(BaseImageType.ORACLEGISOFTWARE.toString())) {
      String verStr = this.m_params.get(InternalParameter.IMAGE_VERSION.toString());
      String clusterNodes = this.m_args.get(GridHomeOption.CLUSTERNODES.toString());
      // The version comes from IMAGE_VERSION here, while the database branch reads DBSW_VER.
      if ((tempStr = validateClusterNodesArg(clusterNodes, verStr)) != null)
        retVal = buildErrString(retVal, tempStr); 
      if ((tempStr = validateClientName()) != null)
        retVal = buildErrString(retVal, tempStr); 
      // For GI software the path is checked only in a software-only run that copies files, so with
      // -skipcopy or LPM an existing non-empty path is accepted.
      if (!isSrcWCLPM && softwareOnly && !skipcopy && path != null && (tempStr = pathValidation(stTypeStr, path, wcName, remArgs)) != null)
        retVal = buildErrString(retVal, tempStr); 
    } else {
      String verStr = this.m_params.get(InternalParameter.DBSW_VER.toString());
      String effectiveUserClient = this.m_params.get(InternalParameter.EFFECTIVE_USER.toString());
      // An effective user of the form "user@client" is cut at the first '@', so "dbadmin@cl1"
      // gives "dbadmin". Without one, the request's USERNAME is used. The result feeds only the
      // prerequisite check.
      String effectiveUser = (effectiveUserClient != null) ? effectiveUserClient.split("@")[0] : this.m_params.get(InternalParameter.USERNAME.toString());
      // With remote credentials the user is checked on the target nodes. Without them, the user is
      // checked on the local node by isValidUser. In both cases a failure is thrown at once.
      if (isStandaloneProvisioning && user != null && (tempStr = isValidUserOnRemoteNode(uinfo)) != null) {
        retVal = buildErrString(retVal, tempStr);
        throw new GHValidationException(retVal.toString());
      } 
      if (!isStandaloneProvisioning && user != null && (tempStr = isValidUser(user)) != null) {
        retVal = buildErrString(retVal, tempStr);
        throw new GHValidationException(retVal.toString());
      } 
      // A storage-type problem stops validation here, because later path checks depend on which
      // storage is being used.
      if (stTypeStr != null) {
        StorageType stType = StorageType.getEnumMember(stTypeStr);
        tempStr = storageValidation(stType, path);
        if (tempStr != null) {
          retVal = buildErrString(retVal, tempStr);
          throw new GHValidationException(retVal.toString());
        } 
      } 
      // Naming a new working copy without an image is rejected at once with message 1196.
      if (pwcName != null && imgName == null) {
        tempStr = this.m_msgBndl.getMessage("1196", true);
        retVal = buildErrString(retVal, tempStr);
        throw new GHValidationException(retVal.toString());
      } 
      if (imgName != null) {
        // This check is reached only when -image is given, and it expects BASE_TYPE to be set in
        // that case. SOFTWARE images are rejected for standalone provisioning, but unlike the
        // checks above, the error is collected rather than thrown.
        if (isStandaloneProvisioning && baseTyp.equals(BaseImageType.SOFTWARE.toString())) {
          Trace.out("Image type is not suitable for standAlone Provisioning.");
          retVal = buildErrString(retVal, this.m_msgBndl
              .getMessage("1365", true, new Object[] { imgTyp }));
        } 
        // The platform comparison applies only to ORACLEDBSOFTWARE images, and isValidPlatform
        // itself skips remote targets.
        if (baseTyp.equals(BaseImageType.ORACLEDBSOFTWARE.toString()) && (tempStr = isValidPlatform(imgName, uinfo)) != null)
          retVal = buildErrString(retVal, tempStr); 
        // A working copy of a SOFTWARE image may not take -oraclebase (message 1206) or -dbname
        // (1189). A working copy of an ORACLEDBSOFTWARE image must take -oraclebase (1101).
        if (wcName != null)
          if (baseTyp.equals(BaseImageType.SOFTWARE.toString())) {
            if (oracleBase != null) {
              tempStr = this.m_msgBndl.getMessage("1206", true, new Object[] { wcName, imgName });
              retVal = buildErrString(retVal, tempStr);
            } 
            if (dbName != null) {
              tempStr = this.m_msgBndl.getMessage("1189", true, new Object[] { imgTyp });
              retVal = buildErrString(retVal, tempStr);
            } 
          } else if (baseTyp.equals(BaseImageType.ORACLEDBSOFTWARE.toString())) {
            if (oracleBase == null) {
              tempStr = this.m_msgBndl.getMessage("1101", true, new Object[] { wcName, imgName, imgTyp });
              retVal = buildErrString(retVal, tempStr);
            } 
          }  
        // The cluster version comparison needs a remote login, so it runs only when remote
        // credentials were built above.
        if (uinfo != null && (
          tempStr = checkClusterVer(uinfo, verStr)) != null)
          retVal = buildErrString(retVal, tempStr); 
      } 
      if (dbName != null && (
        tempStr = isValidPDBandCDB(cdb, pdbPrefix, pdbCount, verStr, dbName)) != null)
        retVal = buildErrString(retVal, tempStr); 
      // This runs for every non-GI image, but isValidOracleDBforASM returns null unless the base
      // type is ORACLEDBSOFTWARE.
      if ((tempStr = this.isValidOracleDBforASM(verStr, imgTyp, baseTyp)) != null)
        retVal = buildErrString(retVal, tempStr); 
      // SOFTWARE, LINUXOS and ORACLEGGSOFTWARE count as plain software. These skip the
      // provisioning-option and prerequisite checks below, which only make sense for database
      // homes.
      boolean isSoftware = false;
      if (baseTyp != null)
        isSoftware = (baseTyp.equals(BaseImageType.SOFTWARE.toString()) || baseTyp.equals(BaseImageType.LINUXOS.toString()) || 
          baseTyp.equals(BaseImageType.ORACLEGGSOFTWARE.toString())); 
      if (wcName != null && (imgName != null || dbName != null) && !isSoftware && 
        
        (tempStr = isValidProv(verStr, stTypeStr)) != null)
        retVal = buildErrString(retVal, tempStr); 
      String isACFS = this.m_params.get(InternalParameter.IS_ACFS.toString());
      // User equivalence and Oracle base writability are tested across the local cluster's nodes,
      // so standalone provisioning onto other machines skips them.
      if (!isStandaloneProvisioning && (tempStr = validateUserEquivalence()) != null)
        retVal = buildErrString(retVal, tempStr); 
      if (!isStandaloneProvisioning && oracleBase != null && (tempStr = isWritableOracleBasePath(oracleBase)) != null)
        retVal = buildErrString(retVal, tempStr); 
      if (locationOnTarget != null && (tempStr = locationOnTargetValidation(locationOnTarget)) != null)
        retVal = buildErrString(retVal, tempStr); 
      // The path check runs unless files are not copied (-skipcopy) or LPM is used. The remote
      // credentials decide whether it looks at a remote node or at the local cluster.
      if (!isSrcWCLPM && !skipcopy && path != null && (tempStr = pathValidation(stTypeStr, path, wcName, remArgs)) != null)
        retVal = buildErrString(retVal, tempStr); 
      // When -newworkingcopy is given, the database name is not checked for uniqueness.
      if (dbName != null && pwcName == null && (
        tempStr = isValidDBName(dbName, uinfo)) != null)
        retVal = buildErrString(retVal, tempStr); 
      if (dbfile != null && (
        tempStr = checkDBStoragePath(dbfile, dbType, verStr, uinfo)) != null)
        retVal = buildErrString(retVal, tempStr); 
      // In standalone mode the node list names remote machines, so it is not matched against the
      // local cluster's nodes.
      if (!isStandaloneProvisioning && nodeList != null && (
        tempStr = checkNodeListValidity(nodeList, dbType)) != null)
        retVal = buildErrString(retVal, tempStr); 
      // Pools are validated in standalone mode only when the target can hold pools
      // (isValidSAClusterProv). uinfo then routes the lookup to the remote cluster.
      if ((!isStandaloneProvisioning || isValidSAClusterProv) && srvPool != null && (
        tempStr = validServerPool(srvPool, dbType, dbName, uinfo)) != null)
        retVal = buildErrString(retVal, tempStr); 
      // isNewPool true makes validPool reject a pool that already exists and accept a missing one
      // as long as servers would be available for it.
      if ((!isStandaloneProvisioning || isValidSAClusterProv) && newSrvPool != null && (
        tempStr = validPool(newSrvPool, true, true, uinfo)) != null)
        retVal = buildErrString(retVal, tempStr); 
      if (pqPool != null && (
        tempStr = isValidPQPool(pqPool, isACFS)) != null)
        retVal = buildErrString(retVal, tempStr); 
      if (newPQPool != null && (
        tempStr = isValidNewPQPool(newPQPool, isACFS)) != null)
        retVal = buildErrString(retVal, tempStr); 
      if (dbtmplName != null && (
        tempStr = isValiddbtmpl(dbtmplName, uinfo)) != null)
        retVal = buildErrString(retVal, tempStr); 
      Trace.out("Entering cvu validation");
      // This flag needs exact "add" and "database". cvuValidation builds a similar flag with
      // contains instead.
      boolean isAddDatabase = (rhpctl_cmdLine_verb.equals("add") && rhpctl_cmdLine_noun
        .equals("database"));
      // The prerequisite check runs only for a local cluster, multi-node, copying provisioning
      // without -ignoreprereq. It also needs a working copy name, a database home type, and either
      // an image or add database.
      if (!skipcopy && !isStandaloneProvisioning && !isSingleNodeProv && ignoreFlag == null && wcName != null && (imgName != null || isAddDatabase) && !isSoftware && (
        
        tempStr = cvuValidation(path, oracleBase, dbGroups, wcName, effectiveUser, plsnr)) != null)
        retVal = buildErrString(retVal, tempStr); 
    } 
    // An empty buffer cannot occur, since buildErrString always adds text, so any collected error
    // ends up in the thrown exception.
    if (retVal != null && retVal.length() != 0)
      throw new GHValidationException(retVal.toString()); 
  }
  
  /**
   * Checks that the chosen storage can serve every node of a big cluster with RIM nodes. NFS
   * always passes. RHP_MANAGED goes through storageValidation. An unspecified type with no path
   * counts as RHP_MANAGED on a GHS that is not standalone, or on a GHC with a disk group. In a big
   * cluster with RIM nodes that default gives message 1500. Any other case, in such a cluster, is
   * rejected when the path lies on ACFS.
   */
  private String storageTypeValidation(String stTypeStr, String path, String obase, boolean isStandaloneProvisioning) {
    try {
      if (stTypeStr != null) {
        StorageType stType = StorageType.getEnumMember(stTypeStr);
        if (stType == StorageType.NFS)
          return null; 
        if (stType == StorageType.RHP_MANAGED)
          return storageValidation(stType, path); 
      } else if (path == null && ((this.m_ghConType == GHOperationCommonImpl.ContainerType.GHS && !isStandaloneProvisioning) || (this.m_ghConType == GHOperationCommonImpl.ContainerType.GHC && 
        isACFSConfiguredOnGHC()))) {
        // This is the defaulted-RHP_MANAGED case. Only the presence of RIM nodes matters, because
        // no path exists to test.
        Trace.out("Unspecified Storage type in this case is by default: RHP_MANAGED");
        if (this.m_isBigCluster) {
          Trace.out("the storage type is RHP_MANAGED, checking for Leaf Nodes");
          ClusterUtil clstrUtil = new ClusterUtil();
          String[] nodeList = clstrUtil.getRIMNodes();
          if (nodeList != null && nodeList.length > 0)
            return this.m_msgBndl.getMessage("1500", true); 
        } 
        return null;
      } 
      // The rest covers explicit types other than NFS and RHP_MANAGED, a given path, or a GHC
      // without a disk group. Outside a big cluster it always returns null.
      ClusterwareInfo clustInfo = new ClusterwareInfo();
      if (this.m_isBigCluster) {
        Trace.out("checking for Leaf Nodes");
        ClusterUtil clstrUtil = new ClusterUtil();
        String[] nodeList = clstrUtil.getRIMNodes();
        if (nodeList != null && nodeList.length > 0) {
          Trace.out("The flex cluster contains leaf nodes, checking if path is on ACFS");
          // When no path is given, the Oracle base stands in for it. If neither is given, nothing
          // can be checked and the storage is accepted.
          if (path == null && obase != null)
            path = obase; 
          if (path == null)
            return null; 
          // walk up to the nearest existing parent directory
          for (File f = new File(path); !f.exists(); f = new File(path)) {
            // Each pass drops the last path component until an existing directory is found. For
            // example, "/u01/app/new/wc" with only "/u01/app" present becomes "/u01/app/new" and
            // then "/u01/app". For "/x" the slash is at index 0, so the path becomes "/" and the
            // loop ends.
            int lastIndex = path.lastIndexOf("/");
            if (lastIndex == 0) {
              path = path.substring(0, lastIndex + 1);
              break;
            } 
            path = path.substring(0, lastIndex);
          } 
          Trace.out("The local path (or its parent diretory) is..." + path);
          // The ACFS test needs an existing directory, which is why the nearest existing ancestor
          // is tested instead of the requested path.
          if (clustInfo.isPathOnACFS(path))
            return this.m_msgBndl.getMessage("1500", true); 
        } 
      } 
      return null;
    } catch (ClusterUtilException e) {
      return e.getMessage();
    } catch (OperationException e) {
      return e.getMessage();
    } catch (InstallException e) {
      return e.getMessage();
    } 
  }
  
  /**
   * An -aupath option is allowed only with LOCAL storage (message 1760). Without -aupath,
   * RHP_MANAGED storage on a GHC needs a disk group (1321) and a non-client ASM mode (1282). If
   * both fail, the later message replaces the earlier one. GHS and every other combination return
   * null.
   */
  private String storageValidation(StorageType stType, String path) {
    String retVal = null;
    String auPath = this.m_args.get(GridHomeOption.AUPATH.toString());
    if (null != auPath || stType != StorageType.RHP_MANAGED) {
      if (null != auPath && stType != StorageType.LOCAL)
        retVal = this.m_msgBndl.getMessage("1760", true); 
    } else if (this.m_ghConType == GHOperationCommonImpl.ContainerType.GHC) {
      try {
        // The ASM mode is checked even after the disk-group check fails, so 1282 can replace 1321.
        if (!isACFSConfiguredOnGHC())
          retVal = this.m_msgBndl.getMessage("1321", true); 
        ASMFactory af = ASMFactory.getInstance();
        if (af.isClientASMMode())
          retVal = this.m_msgBndl.getMessage("1282", true); 
      } catch (GridHomeClientException e) {
        retVal = e.getMessage();
      } catch (SoftwareModuleException e) {
        retVal = e.getMessage();
      } catch (OperationException e) {
        retVal = e.getMessage();
      } 
    } 
    return retVal;
  }
  
  /**
   * Checks a local path before copying a home. NFS storage and a missing path pass without any
   * check. An ACFS path is rejected (1233). Otherwise a helper checks that the directory is
   * writable, and then each node's free space is compared with the image size. Any lookup failure
   * returns message 1779 followed by the exception's message.
   */
  private String localStorageValidation(StorageType stType, String path) {
    if (stType == StorageType.NFS)
      return null; 
    if (path == null)
      return null; 
    String retVal = null;
    try {
      ClusterwareInfo clustInfo = new ClusterwareInfo();
      if (clustInfo.isPathOnACFS(path)) {
        String[] msgArgs = { path };
        return this.m_msgBndl.getMessage("1233", true, msgArgs);
      } 
      ClusterUtil clstrUtil = new ClusterUtil();
      String[] nodeList = clstrUtil.getActiveNodes();
      String localNode = this.m_params.get(InternalParameter.CLIENT_NODE.toString());
      // On a shared path all nodes see the same directory, so the writability and space checks
      // shrink to the local client node alone.
      boolean isShared = oracle.ops.mgmt.cluster.Cluster.isSharedPath(path, nodeList);
      if (isShared)
        nodeList = new String[] { localNode }; 
      SuperUserCmd sCmd = new SuperUserCmd();
      String user = this.m_args.get(GridHomeOption.USER.toString());
      if (user == null)
        user = this.m_params.get(InternalParameter.USERNAME.toString()); 
      // The helper always runs on the local client node and receives the node list as one
      // comma-joined argument, so it can test the other nodes itself.
      List<String> runNodes = new ArrayList<>();
      runNodes.add(localNode);
      String[] args = new String[3];
      args[0] = "isDirWritable";
      args[1] = Utils.getString(nodeList, ",");
      args[2] = path;
      Map<String, AdminResult> result = sCmd.submit(user, runNodes, "GH_SRVMHELPER", args);
      // Any output at all from isDirWritable is read as failure. A silent run means the directory
      // is writable on the listed nodes.
      List<String> output = result.get(localNode).getOutput();
      if (output != null) {
        String[] msgArgs = { path, user };
        return this.m_msgBndl.getMessage("1235", true, msgArgs);
      } 
      Trace.out("Check directory writable completed ");
      String imgSizeStr = this.m_params.get(InternalParameter.IMAGE_SIZE.toString());
      // IMAGE_SIZE must be a numeric string here, and it is compared in the same unit getFreeSpace
      // returns.
      long imgSize = (new Long(imgSizeStr)).longValue();
      ClusterCmd cmd = new ClusterCmd();
      List<String> badNodes = new ArrayList<>();
      for (String node : nodeList) {
        long freeSpace = cmd.getFreeSpace(node, path);
        // Equality already fails. For example, an image size of 5000 with exactly 5000 free puts
        // the node in the bad list.
        if (imgSize >= freeSpace)
          badNodes.add(node); 
      } 
      if (badNodes.size() > 0) {
        String badNodesStr = badNodes.toString();
        // The bracketed list text is trimmed. For example, "[n1, n2]" becomes "n1, n2" for the
        // message argument.
        String[] msgArgs = { path, imgSizeStr, badNodesStr.substring(1, badNodesStr.length() - 1) };
        return this.m_msgBndl.getMessage("1236", true, msgArgs);
      } 
    } catch (oracle.ops.mgmt.cluster.ClusterException|ClusterUtilException|InstallException|InvalidNodeListException|NotExistsException|SharedDeviceException|SoftwareModuleException|UtilException e) {
      Trace.out("%s while checking local storage: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
      Object[] msgArgs = { path };
      retVal = this.m_msgBndl.getMessage("1779", true, msgArgs) + LSEP + e.getMessage();
    } 
    return retVal;
  }
  
  /**
   * Runs isPathWritableRecursive with "TRUE" on every cluster node as the -user, or else the
   * request user. Any node with a nonzero status is named in message 1105. Helper or lookup
   * failures also give 1105, listing all nodes because the failing ones are unknown.
   */
  private String isWritableOracleBasePath(String oracleBasePath) {
    StringBuilder failNodes = null;
    String retVal = null;
    String[] nodeList = null;
    Trace.out("GOing to validate oraclebase option.." + oracleBasePath);
    try {
      ClusterUtil clstrUtil = new ClusterUtil();
      nodeList = clstrUtil.getNodeNames();
      SuperUserCmd sCmd = new SuperUserCmd();
      String user = this.m_args.get(GridHomeOption.USER.toString());
      if (user == null)
        user = this.m_params.get(InternalParameter.USERNAME.toString()); 
      Util util = new Util();
      util.getLocalHostName();
      List<String> runNodes = Arrays.asList(nodeList);
      String[] args = new String[3];
      args[0] = "isPathWritableRecursive";
      args[1] = oracleBasePath;
      args[2] = "TRUE";
      Map<String, AdminResult> result = sCmd.submit(user, runNodes, "GH_SRVMHELPER", args);
      StringBuilder errorNodes = null;
      // Results are read for every node in the list, and each is expected to be present in the
      // result map, since all of them were passed as run nodes.
      for (String runningNodes : nodeList) {
        int status = result.get(runningNodes).getStatus();
        List<String> output = result.get(runningNodes).getOutput();
        if (status != 0) {
          if (output != null)
            Trace.out("Oracle Home is not writable on node %s:%s ", new Object[] { runningNodes, output.get(0) }); 
          if (errorNodes == null) {
            errorNodes = new StringBuilder(runningNodes);
          } else {
            // Failing nodes are joined with commas. For example, failures on n2 and n4 give
            // "n2,n4" as the second message argument.
            errorNodes.append("," + runningNodes);
          } 
        } 
      } 
      if (errorNodes != null) {
        String[] msgArgs = { oracleBasePath, errorNodes.toString() };
        retVal = this.m_msgBndl.getMessage("1105", true, msgArgs);
      } else {
        Trace.out("Oracle Base writable on all nodes");
      } 
    } catch (AdminHelperException e) {
      Trace.out("admin helper exception while checking for writable oracle base path");
      Object[] msgArgs = { oracleBasePath, arrToString(nodeList) };
      retVal = this.m_msgBndl.getMessage("1105", true, msgArgs);
    } catch (ClusterUtilException cue) {
      Trace.out("clusterutil exception while checking for writable oracle base path");
      Object[] msgArgs = { oracleBasePath, (nodeList != null) ? arrToString(nodeList) : "" };
      retVal = this.m_msgBndl.getMessage("1105", true, msgArgs);
    } catch (SoftwareModuleException e) {
      Trace.out("software module exception while checking for writable oracle base path");
      Object[] msgArgs = { oracleBasePath, arrToString(nodeList) };
      retVal = this.m_msgBndl.getMessage("1105", true, msgArgs);
    } catch (UtilException e) {
      Trace.out("util exception while checking for writable oracle base path");
      Object[] msgArgs = { oracleBasePath, arrToString(nodeList) };
      retVal = this.m_msgBndl.getMessage("1105", true, msgArgs);
    } catch (NotExistsException e) {
      Trace.out("not exist exception while checking for writable oracle base path");
      Object[] msgArgs = { oracleBasePath, arrToString(nodeList) };
      retVal = this.m_msgBndl.getMessage("1105", true, msgArgs);
    } 
    return retVal;
  }
  
  private String locationOnTargetValidation(String fileStr) {
    // The returned bundle is not kept. The error text on the next line comes from the static
    // MessageBundle.getMessage with a PrGh message id.
    MessageBundle.getMessageBundle("PrGh");
    // The checksum error is prepared first so that every path except a verified match, including
    // an unreadable file or a checksum failure, returns it.
    String retVal = MessageBundle.getMessage(PrGhMsgID.INVALID_CKSUM_ADDWC, true, new Object[] { fileStr });
    try {
      String cksum = this.m_params.get(InternalParameter.CKSUM.toString());
      File f = new File(fileStr);
      if (!f.canRead()) {
        Trace.out("location on target is not readable");
        return retVal;
      } 
      String fileCksum = BaseOperationImpl.getCksum(fileStr);
      // A missing CKSUM parameter can never match, so the file is then reported as invalid even
      // when it is readable.
      if (cksum != null && cksum.equals(fileCksum)) {
        Trace.out("SUCCESS: Source file is verified on the location on target.");
        return null;
      } 
    } catch (OperationException e) {
      Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e
            .getMessage() });
    } 
    return retVal;
  }
  
  /**
   * Checks the working copy path before copying. The internal mount path for this working copy is
   * rejected. With remote arguments and no rerun, the path on the first remote node must be absent
   * or empty. Otherwise active local nodes are probed for existence, paths on a GH-created ACFS
   * are rejected, and the path must be empty on every node where it exists. A rerun skips the
   * non-empty rejection.
   */
  private String pathValidation(String stTypeStr, String path, String wcName, RemoteArgs remArgs) {
    String retVal = null;
    if (stTypeStr != null) {
      StorageType stType = StorageType.getEnumMember(stTypeStr);
      if (StorageType.NFS == stType);
    } 
    // The reserved mount point is "/mnt" plus separator plus "w" plus the working copy name. On a
    // system with "/" as separator, wcName "wc1" reserves "/mnt/wwc1".
    String internalMpath = "/mnt" + File.separator + "w" + wcName;
    if (path.equals(internalMpath)) {
      Object[] msgArgs = { path };
      retVal = this.m_msgBndl.getMessage("1241", true, msgArgs);
      return retVal;
    } 
    String[] nodeList = null;
    StringBuilder nonEmptyDirNodes = null;
    StringBuilder pathExistsNodes = null;
    boolean isPathExistsOnAll = false;
    if (remArgs != null) {
      String nodeListStr = this.m_args.get(GridHomeOption.NODE.toString());
      Trace.out(" nodeListStr : " + nodeListStr);
      String tgtNode = this.m_args.get(GridHomeOption.TARGETNODE.toString());
      Trace.out(" tgtNode : " + tgtNode);
      // Without -node, the -targetnode value is used alone. Only the first entry of either list is
      // examined below.
      nodeList = (nodeListStr != null) ? nodeListStr.split(",") : new String[] { tgtNode };
      boolean isWcRerun = (this.m_params.get(InternalParameter.ADD_WC_RERUN.toString()) != null);
      // A rerun of add workingcopy skips the remote check and falls through to the local-cluster
      // checks that follow.
      if (!isWcRerun) {
        try {
          RemoteFactory rFact = RemoteFactory.getInstance();
          boolean isMpathExists = rFact.isDirExists(path, nodeList[0], remArgs);
          if (isMpathExists) {
            boolean isMpathEmpty = rFact.isDirEmpty(path, nodeList[0], remArgs);
            Trace.out("path exists.");
            if (isMpathEmpty) {
              Trace.out("path exists and empty");
              // An existing empty directory is accepted, and a missing one is accepted too,
              // because retVal is still null when the branch ends.
              return null;
            } else {
              Trace.out("path exists and non empty");
              Object[] msgArgs = { path };
              return this.m_msgBndl.getMessage("1366", true, msgArgs);
            } 
          } else {
            Trace.out("path does not exist");
          } 
        } catch (ExecException e) {
          retVal = e.getMessage();
        } catch (InvalidArgsException e) {
          retVal = e.getMessage();
        } catch (CompositeOperationException e) {
          retVal = e.getMessage();
        }  
        Trace.out("Returning :: " + retVal);
        return retVal;
      } 
    } 
    try {
      ClusterUtil clstrUtil = new ClusterUtil();
      nodeList = clstrUtil.getActiveNodes();
      ClusterCmd clusterCmd = new ClusterCmd();
      try {
        // Success means the path exists on every active node. The third argument selects the check
        // mode that the status codes below belong to.
        clusterCmd.pathExists(nodeList, path, 1);
        Trace.out("path exists on the specified nodelist");
        isPathExistsOnAll = true;
      } catch (oracle.ops.mgmt.cluster.ClusterException ce) {
        // A ClusterException is read as "exists on no node". pathExistsNodes stays null, so the
        // emptiness check is skipped later.
        Trace.out("Path does not exist in any of the nodes.");
        pathExistsNodes = null;
      } catch (ClusterOperationException coe) {
        Trace.out("clusteroperation exception while checking for path existence");
        StringBuilder errorNodes = null;
        StringBuilder errMsg = null;
        StringBuilder finalErrMsg = null;
        for (int i = 0; i < nodeList.length; i++) {
          try {
            // Per-node status: 1 means absent, 2 means the command failed, and anything else means
            // the path exists there. Only nodes where it exists join the later emptiness check.
            int status = coe.getStatus(nodeList[i]);
            Trace.out("path check on node " + nodeList[i]);
            Trace.out("path check status is " + status);
            if (1 == status) {
              Trace.out("Path doesn't exist on node " + nodeList[i]);
              continue;
            } 
            if (2 == status) {
              Trace.out("Error while executing the command node " + nodeList[i]);
              if (errorNodes == null) {
                errorNodes = new StringBuilder(nodeList[i]);
              } else {
                errorNodes.append("," + nodeList[i]);
              } 
              String errorMsg = coe.getException(nodeList[i]).getMessage();
              if (errorMsg != null)
                if (errMsg == null) {
                  errMsg = new StringBuilder(errorMsg);
                } else {
                  errMsg.append(LSEP + errorMsg);
                }  
              continue;
            } 
            if (pathExistsNodes == null) {
              pathExistsNodes = new StringBuilder(nodeList[i]);
              continue;
            } 
            pathExistsNodes.append("," + nodeList[i]);
          } catch (NoSuchNodeException ns) {
            Trace.out("\n UNEXPECTED::: \n" + ns);
          } 
        } 
        // Command failures on any node end the check with message 1106, listing those nodes and
        // appending each collected failure message on its own line.
        if (errorNodes != null) {
          Trace.out("error exists while checking for path on nodes " + errorNodes.toString());
          Object[] msgArgs = { path, errorNodes.toString() };
          Trace.out("Exception while checking the path existence on nodes : " + errorNodes.toString());
          String errStr = this.m_msgBndl.getMessage("1106", true, msgArgs);
          finalErrMsg = new StringBuilder(errStr);
          finalErrMsg.append((errMsg != null) ? (LSEP + errMsg.toString()) : "");
          return finalErrMsg.toString();
        } 
      } 
      AsmClusterFileSystem acfs = null;
      try {
        // Paths on an ACFS that the grid home created cannot host a new working copy (message 1567
        // naming that file system).
        acfs = BaseOperationImpl.findACFS(path);
        Trace.out("path is on a ACFS");
        if (acfs != null && acfs.isGHCreated()) {
          String acfsName = acfs.getName();
          Trace.out("path is on a managed ACFS %s", acfsName);
          Object[] msgArgs = { path, acfsName };
          return this.m_msgBndl.getMessage("1567", true, msgArgs);
        } 
      } catch (NotExistsException notExistsException) {
      
      } catch (AsmClusterFileSystemException e) {
        Trace.out("AsmClusterFileSystemException while checking for path");
        return e.getMessage();
      } catch (OperationException e) {
        Trace.out("OperationException while checking for path");
        return e.getMessage();
      } 
      Trace.out("Checking for specified  path is empty or not...");
      // When the path exists nowhere, retVal is still null here, so the path passes. When it
      // exists only on some nodes, the emptiness check is narrowed to those nodes.
      if (!isPathExistsOnAll)
        if (pathExistsNodes == null) {
          return retVal;
        } else {
          Trace.out("Doing emptiness check only on nodes: " + pathExistsNodes.toString());
          nodeList = pathExistsNodes.toString().split(",");
        }  
      Map<String, String[]> dirList = clusterCmd.listDirContents(nodeList, path);
      for (String node : dirList.keySet()) {
        String[] dirs = dirList.get(node);
        // One listed entry is enough to make a node count as non-empty.
        if (dirs.length > 0)
          if (nonEmptyDirNodes == null) {
            nonEmptyDirNodes = new StringBuilder(node);
          } else {
            nonEmptyDirNodes.append("," + node);
          }  
      } 
      if (nonEmptyDirNodes != null) {
        String isWCRerun = this.m_params.get(InternalParameter.ADD_WC_RERUN.toString());
        // A rerun may find its own earlier files in the directory, so non-empty nodes are reported
        // only on a first run.
        if (isWCRerun == null) {
          Object[] msgArgs = { path, nonEmptyDirNodes.toString() };
          retVal = this.m_msgBndl.getMessage("1277", true, msgArgs);
          StorageType stType = StorageType.LOCAL;
          // Only an explicit NFS storage type changes the message from 1277 to 1274. Both branches
          // fall back to LOCAL when no type is given.
          if (this.m_ghConType == GHOperationCommonImpl.ContainerType.GHC) {
            stType = (stTypeStr == null) ? StorageType.LOCAL : StorageType.getEnumMember(stTypeStr);
          } else if (stTypeStr != null) {
            stType = StorageType.getEnumMember(stTypeStr);
          } 
          if (stType == StorageType.NFS)
            retVal = this.m_msgBndl.getMessage("1274", true, msgArgs); 
        } 
      } 
    } catch (oracle.ops.mgmt.cluster.ClusterException ce) {
      Trace.out("cluster exception while checking if path is empty or not");
      Object[] msgArgs = { path, arrToString(nodeList) };
      retVal = this.m_msgBndl.getMessage("1106", true, msgArgs);
    } catch (ClusterOperationException coe) {
      Trace.out("clusteroperation exception while checking if path is empty or not");
      StringBuilder failNodes = null;
      StringBuilder failMsg = null;
      StringBuilder errorNodes = null;
      StringBuilder errMsg = null;
      StringBuilder finalErrMsg = null;
      // Here the codes come from listing the directory: status 1 is a failed check and status 2 is
      // a command error. Both are reported with message 1275, each group followed by its own
      // collected messages.
      for (int i = 0; i < nodeList.length; i++) {
        try {
          int status = coe.getStatus(nodeList[i]);
          Trace.out("path check on node " + nodeList[i]);
          Trace.out("path check status is " + status);
          if (1 == status) {
            Trace.out("Path check failed on node" + nodeList[i]);
            if (failNodes == null) {
              failNodes = new StringBuilder(nodeList[i]);
            } else {
              failNodes.append("," + nodeList[i]);
            } 
            String errorMsg = coe.getErrorMessage(nodeList[i]);
            if (errorMsg != null)
              if (failMsg == null) {
                failMsg = new StringBuilder(errorMsg);
              } else {
                failMsg.append(LSEP + errorMsg);
              }  
          } 
          if (2 == status) {
            Trace.out("Error while executing the command on node" + nodeList[i]);
            if (errorNodes == null) {
              errorNodes = new StringBuilder(nodeList[i]);
            } else {
              errorNodes.append("," + nodeList[i]);
            } 
            String errorMsg = coe.getException(nodeList[i]).getMessage();
            if (errorMsg != null)
              if (errMsg == null) {
                errMsg = new StringBuilder(errorMsg);
              } else {
                errMsg.append(LSEP + errorMsg);
              }  
          } 
        } catch (NoSuchNodeException ns) {
          Trace.out("\n UNEXPECTED::: \n" + ns);
        } 
      } 
      if (failNodes != null) {
        Trace.out("Validation of empty Path failed on nodes : " + failNodes.toString());
        Object[] msgArgs = { path, failNodes.toString() };
        finalErrMsg = new StringBuilder(this.m_msgBndl.getMessage("1275", true, msgArgs));
        finalErrMsg.append((failMsg != null) ? (LSEP + failMsg.toString()) : "");
      } 
      if (errorNodes != null) {
        Trace.out("Exception while checking the path is empty or not on nodes : " + errorNodes.toString());
        Object[] msgArgs = { path, errorNodes.toString() };
        String errStr = this.m_msgBndl.getMessage("1275", true, msgArgs);
        if (finalErrMsg == null) {
          finalErrMsg = new StringBuilder(errStr);
        } else {
          finalErrMsg.append(LSEP + errStr);
        } 
        finalErrMsg.append((errMsg != null) ? (LSEP + errMsg.toString()) : "");
      } 
      return (finalErrMsg != null) ? finalErrMsg.toString() : null;
    } catch (ClusterUtilException cue) {
      Trace.out("clusterutil exception while checking for mount path");
      return cue.getMessage();
    } 
    return retVal;
  }
  
  /**
   * Validates a database name for syntax first and then for clashes. On the local cluster it uses
   * the registry and the list of configured databases. In standalone mode it asks the remote
   * cluster through rhphelper. A clash gives message 1107, and a syntax error returns the
   * exception text.
   */
  private String isValidDBName(String dbName, RemoteUserInfo uinfo) {
    Trace.out("DBNAME IS...." + dbName);
    String retVal = null;
    String isStandAloneProvisioning = this.m_params.get(InternalParameter.IS_STANDALONE_PROVISIONING.toString());
    // Only IS_STANDALONE_PROVISIONING "TRUE" counts here. IS_DIRECT_ACCESS, which validateWCArgs
    // also treats as standalone, is not consulted.
    boolean isStandaloneProvisioning = (isStandAloneProvisioning != null && isStandAloneProvisioning.equals("TRUE"));
    try {
      DatabaseImpl.validateName(dbName, false);
      if (!isStandaloneProvisioning)
        DatabaseFactory.validateUniqueness(dbName); 
    } catch (DatabaseException e) {
      retVal = e.toString();
      Trace.out("Invalid dbname...." + retVal);
      return retVal;
    } 
    try {
      if (!isStandaloneProvisioning) {
        boolean isDBExist = false;
        DatabaseFactory dbf = DatabaseFactory.getInstance();
        List<Database> dbList = dbf.getDatabases();
        String dbname = null;
        for (Database dblocal : dbList) {
          dbname = dblocal.getDBName();
          Trace.out("Database Name is ..." + dbname);
          // The local comparison is case-sensitive. Every database is visited, and one exact match
          // is enough.
          if (dbname.equals(dbName))
            isDBExist = true; 
        } 
        if (isDBExist)
          retVal = this.m_msgBndl.getMessage("1107", true, new Object[] { dbName }); 
      } else {
        try {
          String nodeListStr = this.m_args.get(GridHomeOption.NODE.toString());
          String crsHome = this.m_params.get(InternalParameter.STANDALONE_CRSHOME.toString());
          String asUser = this.m_args.get(GridHomeOption.USER.toString());
          // The remote lookup needs a node list, the remote CRS home and a -user. If any is
          // missing, no clash can be found and the name passes.
          if (nodeListStr != null && crsHome != null && asUser != null) {
            String[] nodeList = nodeListStr.split(",");
            RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, uinfo, asUser);
            Map<String, String> dbInfoMap = rhphelper.getDBInfo(nodeList[0]);
            Trace.out("nodeList " + nodeList.toString() + "  crsHome " + crsHome + " asUser " + asUser);
            List<String> dbnamesList = new ArrayList<>(dbInfoMap.keySet());
            // Remote names are compared case-insensitively. For example, an existing "SALES"
            // blocks a new "sales".
            dbnamesList.replaceAll(String::toLowerCase);
            if (dbnamesList.contains(dbName.toLowerCase()))
              retVal = this.m_msgBndl.getMessage("1107", true, new Object[] { dbName }); 
          } 
        } catch (CmdToolUtilException e) {
          retVal = e.toString();
        } 
      } 
    } catch (NotExistsException e) {
      // A NotExistsException is not an error. Whatever retVal holds at that point is returned.
      Trace.out("NotExistsException: " + e.getMessage());
      return retVal;
    } catch (DatabaseException e) {
      Trace.out("DatabaseException: " + e.getMessage());
      return e.getMessage();
    } catch (SoftwareModuleException e) {
      Trace.out("SoftwareModuleException: " + e.getMessage());
      return e.getMessage();
    } 
    return retVal;
  }
  
  /**
   * Checks the -dbfile location. An absolute path is a file system location: non-SIDB databases on
   * the local cluster need it writable and shared by a helper, standalone targets need it writable
   * on the first node and, for non-SIDB with a CRS home, shared as well. Any other value is a disk
   * group name, allowed only from 11.2 on (else 1286), and must exist locally or run on a
   * standalone cluster.
   */
  private String checkDBStoragePath(String dbfilePath, String dbType, String verStr, RemoteUserInfo uinfo) throws GHValidationException {
    String retVal = null;
    String[] nodeList = null;
    Version ver = null;
    File f = new File(dbfilePath);
    String nodeListStr = this.m_args.get(GridHomeOption.NODE.toString());
    String isStandAloneProvisioning = this.m_params.get(InternalParameter.IS_STANDALONE_PROVISIONING.toString());
    String crsHome = this.m_params.get(InternalParameter.STANDALONE_CRSHOME.toString());
    boolean isStandaloneProvisioning = (isStandAloneProvisioning != null && isStandAloneProvisioning.equals("TRUE"));
    String asUser = this.m_args.get(GridHomeOption.USER.toString());
    Trace.out("asUser: " + asUser);
    DatabaseType dbTypeEnum = DatabaseType.RAC;
    try {
      // A version string that cannot be parsed is returned as the error before anything else is
      // checked.
      ver = Version.getVersion(verStr);
    } catch (ConfigurationException ce) {
      Trace.out("Got Configuration Exception " + ce.getMessage());
      return ce.getMessage();
    } 
    if (dbType != null)
      try {
        dbTypeEnum = DatabaseType.getEnumMember(dbType);
      } catch (EnumConstNotFoundException e) {
        Trace.out("EnumConstNotFoundException: " + e.getMessage());
        return e.getMessage();
      }  
    if (f.isAbsolute()) {
      try {
        if (!isStandaloneProvisioning) {
          // A single-instance database on the local cluster gets no file system check at all.
          if (dbTypeEnum != DatabaseType.SIDB) {
            ClusterUtil clstUtil = new ClusterUtil();
            // A GHS in a big cluster checks only HUB nodes. Otherwise all active nodes must share
            // the location.
            if (this.m_isBigCluster && this.m_ghConType == GHOperationCommonImpl.ContainerType.GHS) {
              nodeList = clstUtil.getHUBNodes();
            } else {
              nodeList = clstUtil.getActiveNodes();
            } 
            SuperUserCmd sCmd = new SuperUserCmd();
            // The helper runs as the working copy owner, falling back to the request user, on the
            // local node only.
            String user = this.m_params.get(InternalParameter.WC_OWNER.toString());
            if (user == null)
              user = this.m_params.get(InternalParameter.USERNAME.toString()); 
            String localNode = (new Util()).getLocalHostName();
            List<String> runNodes = new ArrayList<>();
            runNodes.add(localNode);
            String[] args = new String[3];
            args[0] = "checkdbfile";
            args[1] = Utils.getString(nodeList, ",");
            args[2] = dbfilePath;
            Map<String, AdminResult> result = sCmd.submit(user, runNodes, "GH_SRVMHELPER", args);
            int status = result.get(localNode).getStatus();
            Trace.out("Status of checkdbfile is " + status);
            List<String> outList = result.get(localNode).getOutput();
            // Only the first output line explains a failure. A failure with no output uses an
            // empty string as the reason.
            String outputStr = (outList != null && !outList.isEmpty()) ? outList.get(0) : null;
            if (status != 0) {
              if (outputStr == null)
                outputStr = ""; 
              return this.m_msgBndl.getMessage("1208", true, new Object[] { dbfilePath, outputStr });
            } 
            Trace.out("Verified that the directory is writable and shared");
          } 
        } else {
          String tgtNode = this.m_args.get(GridHomeOption.TARGETNODE.toString());
          nodeList = (nodeListStr != null) ? nodeListStr.split(",") : new String[] { tgtNode };
          RemoteFactory rFact = RemoteFactory.getInstance();
          try {
            // Writability is tested on the first node only, and sharedness is then confirmed
            // across the whole list by rhphelper.
            boolean isDFDWritable = rFact.isDirExistsAndWritable(dbfilePath, nodeList[0], uinfo, asUser);
            if (isDFDWritable) {
              Trace.out("Verified that the directory is writable");
              if (dbTypeEnum != DatabaseType.SIDB && crsHome != null && !crsHome.trim().isEmpty()) {
                RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, uinfo, asUser);
                rhphelper.checkSharedStorageAccessibility(nodeList, dbfilePath);
                Trace.out("Verified that the directory is shared");
                return null;
              } 
              return null;
            } 
            Trace.out("Failed to verify the dbfilePath");
            // When the directory is not writable, the message argument is the node name rather
            // than an error text.
            return this.m_msgBndl.getMessage("1208", true, new Object[] { dbfilePath, nodeList[0] });
          } catch (ExecException|CmdToolUtilException|InvalidArgsException|CompositeOperationException e) {
            retVal = ((ManageableEntityException)e).getMessage();
            return retVal;
          } 
        } 
      } catch (AdminHelperException e) {
        Trace.out("SRVM Helper throwed exception in checking the DBStoragePath.");
        return this.m_msgBndl.getMessage("1208", true, new Object[] { dbfilePath, e.getMessage() });
      } catch (UtilException e) {
        Trace.out("util exception while getting local node name");
        return this.m_msgBndl.getMessage("1208", true, new Object[] { dbfilePath, e.getMessage() });
      } catch (ClusterUtilException cue) {
        Trace.out("clusterutil exception while getting active nodes");
        return this.m_msgBndl.getMessage("1208", true, new Object[] { dbfilePath, cue.getMessage() });
      } catch (SoftwareModuleException sme) {
        Trace.out("clusterutil exception while checking for sharedness of DBHome path");
        return this.m_msgBndl.getMessage("1208", true, new Object[] { dbfilePath, sme.getMessage() });
      } catch (NotExistsException e) {
        Trace.out("VerificationException while calling SRVM Helper " + e.getMessage());
        return this.m_msgBndl.getMessage("1208", true, new Object[] { dbfilePath, e.getMessage() });
      } 
    } else if (!Version.isPre112(ver)) {
      // A leading '+' is not removed here; isValidDGOnRemoteCluster removes it for the remote
      // query.
      String dgName = dbfilePath;
      if (isStandaloneProvisioning) {
        String tgtNode = this.m_args.get(GridHomeOption.TARGETNODE.toString());
        nodeList = (nodeListStr != null) ? nodeListStr.split(",") : new String[] { tgtNode };
        String remoteNodeTargetType = this.m_params.get(InternalParameter.REMOTE_NODE_TARGET_TYPE.toString());
        // Only a STANDALONE remote target is checked. Other target types pass without a disk group
        // check.
        if (remoteNodeTargetType != null && remoteNodeTargetType.equals(RemoteNodeTargetType.STANDALONE.toString())) {
          Trace.out("crsHome: " + crsHome);
          // A disk group on a node without a CRS home cannot work, so message 1582 is returned.
          if (crsHome == null) {
            Trace.out("Disk group is specified for provisioning on a non-cluster node.");
            retVal = this.m_msgBndl.getMessage("1582", true, new Object[] { dgName });
            return retVal;
          } 
          Trace.out("dgName: " + dgName);
          Trace.out("nodeList[0]: " + nodeList[0]);
          Trace.out("uinfo = " + uinfo);
          boolean dgStatus = false;
          dgStatus = isValidDGOnRemoteCluster(dgName, crsHome, nodeList[0], uinfo);
          if (!dgStatus) {
            Trace.out("Diskgroup is not configured on the stanalone node/cluster.");
            retVal = this.m_msgBndl.getMessage("1481", true, new Object[] { dgName });
            return retVal;
          } 
        } else {
          Trace.out("remoteNodeTargetType: " + remoteNodeTargetType);
        } 
      } else {
        try {
          ASMFactory af = ASMFactory.getInstance();
          // In client ASM mode the names come from the KFOD utility and match case-insensitively.
          // For example, "data" matches "DATA". In other modes getDiskGroup's NotExistsException
          // signals absence.
          if (af.isClientASMMode()) {
            Trace.out("Checking disk groups for Client ASM Mode");
            List<String> diskGrps = new ArrayList<>();
            KFODUtil kfod = new KFODUtil();
            diskGrps = kfod.getDiskGroupNames();
            for (String diskGrp : diskGrps) {
              Trace.out("available disk group: " + diskGrp);
              if (dgName.equalsIgnoreCase(diskGrp)) {
                Trace.out("The specified disk group is found.");
                return null;
              } 
            } 
            Trace.out("Disk groups are fetched but the disk group with the same name is not found.");
            retVal = this.m_msgBndl.getMessage("1108", true, new Object[] { dgName });
          } else {
            af.getDiskGroup(dgName);
          } 
        } catch (CmdToolUtilException e) {
          Trace.out("Fail to check disk groups for client ASM storage: " + e.getMessage());
          return e.getMessage();
        } catch (NotExistsException e) {
          Trace.out("NotExistsException: " + e.getMessage());
          retVal = this.m_msgBndl.getMessage("1108", true, new Object[] { dgName });
        } catch (ASMException e) {
          Trace.out("ASMException: " + e.getMessage());
          return e.getMessage();
        } catch (SoftwareModuleException e) {
          Trace.out("SoftwareModuleException: " + e.getMessage());
          return e.getMessage();
        } 
      } 
    } else {
      retVal = this.m_msgBndl.getMessage("1286", true);
    } 
    return retVal;
  }
  
  /**
   * Checks a single target node. More than one node is rejected (1224) unless the target is a
   * valid standalone cluster. The first node's name is then resolved and pinged. A name that does
   * not resolve gives 1372, and a ping error returns its message.
   */
  private String checkNodeValidity(String nodeListStr, boolean isValidSAClusterProv) throws GHValidationException {
    Trace.out("Checking whether the node is reachable or not");
    boolean status = false;
    String retVal = null;
    String[] nodeList = nodeListStr.split(",");
    // The original comma-separated text, not the split array, is quoted in message 1224.
    if (!isValidSAClusterProv && nodeList.length > 1) {
      retVal = this.m_msgBndl.getMessage("1224", true, new Object[] { nodeListStr });
      return retVal;
    } 
    try {
      InetAddress inetAddr = InetAddress.getByName(nodeList[0]);
      status = IPAddressUtil.isPingable(inetAddr);
      if (status)
        Trace.out("Reachable node."); 
    } catch (IPAddressException ipe) {
      retVal = ipe.getMessage();
      Trace.out(retVal);
    } catch (UnknownHostException uhe) {
      Trace.out("UnknownHostException :: Host does not exist");
      retVal = this.m_msgBndl.getMessage("1372", true);
    } 
    return retVal;
  }
  
  /**
   * Checks that -node names belong to the cluster. SIDB takes one node only (1224). Without the
   * big-cluster mode, names match active nodes case-insensitively, and misses give 1110. In a big
   * cluster, names must match HUB nodes exactly. RIM nodes give 1111, which takes priority over
   * unknown nodes (1110).
   */
  private String checkNodeListValidity(String nodeListStr, String dbType) throws GHValidationException {
    boolean isFound = false;
    String retVal = null;
    StringBuilder notFoundNodes = null;
    String[] nodeList = nodeListStr.split(",");
    DatabaseType dbTypeEnum = DatabaseType.RAC;
    if (dbType != null)
      try {
        dbTypeEnum = DatabaseType.getEnumMember(dbType);
      } catch (EnumConstNotFoundException e) {
        Trace.out("EnumConstNotFoundException: " + e.getMessage());
        return e.getMessage();
      }  
    // dbType is optional, and when it is absent the database is treated as RAC, which allows
    // several nodes.
    if (dbTypeEnum == DatabaseType.SIDB && nodeList.length > 1) {
      retVal = this.m_msgBndl.getMessage("1224", true, new Object[] { nodeListStr });
      return retVal;
    } 
    try {
      if (!this.m_isBigCluster) {
        ClusterUtil clstrutil = new ClusterUtil();
        String[] clusterNodes = clstrutil.getActiveNodes();
        StringBuilder notExistNodes = null;
        for (String nodeStr : nodeList) {
          for (String cluStr : clusterNodes) {
            if (cluStr.equalsIgnoreCase(nodeStr))
              isFound = true; 
          } 
          if (!isFound)
            if (notFoundNodes == null) {
              notFoundNodes = new StringBuilder(nodeStr);
            } else {
              notFoundNodes.append("," + nodeStr);
            }  
          // The flag is reset for every requested node, so one match does not carry over to the
          // next name.
          isFound = false;
        } 
        if (notFoundNodes != null)
          retVal = this.m_msgBndl.getMessage("1110", true, new Object[] { notFoundNodes.toString() }); 
      } else {
        ClusterUtil clusterutil = new ClusterUtil();
        String[] hubNodes = clusterutil.getHUBNodes();
        String[] rimNodes = clusterutil.getRIMNodes();
        boolean isRNodeFound = false;
        List<String> hubList = Arrays.asList(hubNodes);
        List<String> rimList = Arrays.asList(rimNodes);
        StringBuffer notFHub = null;
        StringBuffer foundInRim = null;
        for (String node : nodeList) {
          if (!hubList.contains(node)) {
            if (rimList.contains(node)) {
              if (foundInRim == null) {
                foundInRim = new StringBuffer(node);
              } else {
                foundInRim.append("," + node);
              } 
            } else if (notFHub == null) {
              notFHub = new StringBuffer(node);
            } else {
              notFHub.append("," + node);
            } 
          } 
        } 
        // With nodes "h1,r1,x1", HUB {h1} and RIM {r1}, only r1 is reported, through 1111. x1 is
        // not mentioned until r1 is removed.
        if (foundInRim != null && foundInRim.length() > 0) {
          retVal = this.m_msgBndl.getMessage("1111", true, new Object[] { foundInRim });
        } else if (notFHub != null && notFHub.length() > 0) {
          retVal = this.m_msgBndl.getMessage("1110", true, new Object[] { notFHub });
        } 
      } 
    } catch (ClusterUtilException e) {
      return e.getMessage();
    } 
    return retVal;
  }
  
  /**
   * Checks -serverpool. validPool first confirms that each pool exists and has eligible servers. A
   * remote target stops there. Locally, a big-cluster GHS requires every pool's category to have
   * the HUB role (1113). An SIDB database needs exactly one pool (1776), one candidate server
   * (1238 for none, 1240 for several) and a maximum size of 1 (1239).
   */
  private String validServerPool(String srvPoolName, String dbType, String dbName, RemoteUserInfo uinfo) throws GHValidationException {
    ServerPool sp = null;
    ServerCategory sg = null;
    StringBuilder retVal = null;
    String retmsg = validPool(srvPoolName, false, true, uinfo);
    if (retmsg != null)
      return retmsg; 
    if (uinfo != null)
      return null; 
    DatabaseType dbTypeEnum = DatabaseType.RAC;
    if (dbType != null)
      try {
        dbTypeEnum = DatabaseType.getEnumMember(dbType);
      } catch (EnumConstNotFoundException e) {
        Trace.out("EnumConstNotFoundException: " + e.getMessage());
        return e.getMessage();
      }  
    try {
      ServerFactory sf = ServerFactory.getInstance();
      List<Server> nodeList = new ArrayList<>();
      String[] srvPoolArr = srvPoolName.split(",");
      for (String spn : srvPoolArr) {
        sp = sf.getServerPool(spn);
        // nodeList is replaced on every pass, so the SIDB size checks below see only the last
        // pool's candidates. With a single pool, which SIDB requires, that is the only pool.
        nodeList = sp.candidateServers();
        if (this.m_isBigCluster && this.m_ghConType == GHOperationCommonImpl.ContainerType.GHS) {
          sg = sp.serverCategory();
          if (sg.activeCSSRole() != NodeRole.HUB)
            retVal = new StringBuilder(this.m_msgBndl.getMessage("1113", true, new Object[] { spn })); 
        } 
      } 
      if (dbTypeEnum == DatabaseType.SIDB) {
        // The multi-pool error returns at once, keeping any role message in front of it.
        if (srvPoolArr.length > 1) {
          String msg = this.m_msgBndl.getMessage("1776", true);
          if (retVal == null) {
            retVal = new StringBuilder(msg);
          } else {
            retVal = retVal.append(LSEP).append(msg);
          } 
          return retVal.toString();
        } 
        int nodeListSize = nodeList.size();
        if (nodeListSize == 0) {
          String msg = this.m_msgBndl.getMessage("1238", true, new Object[] { srvPoolName, dbName });
          if (retVal == null) {
            retVal = new StringBuilder(msg);
          } else {
            retVal = retVal.append(LSEP + msg);
          } 
        } else if (nodeListSize > 1) {
          String msg = this.m_msgBndl.getMessage("1240", true, new Object[] { srvPoolName });
          if (retVal == null) {
            retVal = new StringBuilder(msg);
          } else {
            retVal = retVal.append(LSEP + msg);
          } 
        } 
        // sp is the last pool fetched. For example, SIDB with one pool of maximum size 2 and three
        // candidates yields 1240 and 1239 joined by LSEP.
        int maxSize = sp.getMaxSize();
        if (maxSize != 1) {
          String msg = this.m_msgBndl.getMessage("1239", true, new Object[] { srvPoolName, Integer.valueOf(maxSize), dbName });
          if (retVal == null) {
            retVal = new StringBuilder(msg);
          } else {
            retVal = retVal.append(LSEP + msg);
          } 
        } 
      } 
      return (retVal != null) ? retVal.toString() : null;
    } catch (NotExistsException e) {
      Trace.out("NotExistsException: " + e.getMessage());
      retVal = new StringBuilder(this.m_msgBndl.getMessage("1112", true, new Object[] { srvPoolName }));
      return retVal.toString();
    } catch (ServerGroupException e) {
      Trace.out("ServerGroupException: " + e.getMessage());
      return e.getMessage();
    } catch (ServerException e) {
      Trace.out("ServerException: " + e.getMessage());
      return e.getMessage();
    } 
  }
  
  /**
   * Checks a comma-separated list of pools and whether servers are available. isNewPool flips the
   * existence rule: existing pools are errors (1323), while missing pools fall back to the Default
   * pool's servers. isSrvPool chooses the server role that counts. Remote targets query active
   * servers through getPoolNodes, and local clusters use ServerFactory. Having no usable server
   * gives message 1322.
   */
  private String validPool(String poolName, boolean isNewPool, boolean isSrvPool, RemoteUserInfo uinfo) throws GHValidationException {
    ServerPool sp = null;
    String retVal = null;
    if (uinfo != null) {
      String crsHome = this.m_params.get(InternalParameter.STANDALONE_CRSHOME.toString());
      String nodeListStr = this.m_args.get(GridHomeOption.NODE.toString());
      String tgtNode = this.m_args.get(GridHomeOption.TARGETNODE.toString());
      String[] nodeList = (nodeListStr != null) ? nodeListStr.split(",") : new String[] { tgtNode };
      List<String> serverPoolNodes = new ArrayList<>();
      for (String spn : poolName.split(",")) {
        // getPoolNodes returns null only for a missing pool (PRCR-1039). Any other remote failure
        // is thrown out of validation.
        String srvPool = getPoolNodes(crsHome, spn, nodeList[0], uinfo);
        if (srvPool != null) {
          Trace.out("Retrieved Server pool " + srvPool);
          if (isNewPool) {
            retVal = this.m_msgBndl.getMessage("1323", true, new Object[] { spn });
            return retVal;
          } 
        } else {
          if (!isNewPool) {
            retVal = this.m_msgBndl.getMessage("1112", true, new Object[] { spn });
            return retVal;
          } 
          Trace.out("The specified pool does not exist and will be created.");
          srvPool = getPoolNodes(crsHome, ServerFactory.BuiltinServerGroup.DEFAULT_SERVER_GROUP.toString(), nodeList[0], uinfo);
        } 
        // The remote answer is a comma-separated server list. It is only counted, not examined by
        // role.
        serverPoolNodes.addAll(Arrays.asList(srvPool.split(",")));
      } 
      if (serverPoolNodes.size() > 0)
        return null; 
      retVal = this.m_msgBndl.getMessage("1322", true, new Object[] { poolName });
      return retVal;
    } 
    try {
      ServerFactory sf = ServerFactory.getInstance();
      List<Server> nodeList = new ArrayList<>();
      String spStr = null;
      try {
        // Local lookups stop at the first missing pool. spStr keeps that pool's name for message
        // 1112.
        for (String spn : poolName.split(",")) {
          spStr = spn;
          sp = sf.getServerPool(spn);
          nodeList.addAll(sp.servers());
        } 
        // Reaching this line means every named pool exists, which is an error for a new pool. The
        // message quotes the whole list.
        if (isNewPool) {
          retVal = this.m_msgBndl.getMessage("1323", true, new Object[] { poolName });
          return retVal;
        } 
      } catch (NotExistsException e) {
        if (!isNewPool) {
          Trace.out("NotExistsException: " + e.getMessage());
          retVal = this.m_msgBndl.getMessage("1112", true, new Object[] { spStr });
          return retVal;
        } 
        Trace.out("The specified pool does not exist and will be created.");
        // A new pool draws its servers from the Default pool, so its servers replace whatever was
        // gathered from earlier names.
        sp = sf.getServerPool(ServerFactory.BuiltinServerGroup.DEFAULT_SERVER_GROUP.toString());
        nodeList = sp.servers();
      } 
      Trace.out("Check for available servers for the pool");
      for (Server node : nodeList) {
        // One qualifying server is enough. Server pools need a HUB server in a big cluster and any
        // server otherwise. PQ pools (isSrvPool false) need a RIM server.
        if ((isSrvPool && ((this.m_isBigCluster && node.role() == Server.ServerRole.HUB) ||  !this.m_isBigCluster)) || (!isSrvPool && node.role() == Server.ServerRole.RIM))
          return null; 
      } 
      retVal = this.m_msgBndl.getMessage("1322", true, new Object[] { poolName });
    } catch (ServerGroupException e) {
      Trace.out("ServerGroupException: " + e.getMessage());
      return e.getMessage();
    } catch (ServerException e) {
      Trace.out("ServerException: " + e.getMessage());
      return e.getMessage();
    } catch (NotExistsException e) {
      Trace.out("Default server pool /Free server pool cannot be found. NotExistsException: " + e.getMessage());
      return e.getMessage();
    } 
    return retVal;
  }
  
  /**
   * Checks -pqpool. Outside development environments, support is asked from DatabaseFactory, and
   * an unsupported environment silently accepts the option. A pool that is not in a big cluster
   * gives 1301, an ACFS home gives 1303, and otherwise the pool must exist with a RIM server.
   */
  private String isValidPQPool(String pqPoolName, String isACFS) throws GHValidationException {
    String retVal = null;
    ServerPool sp = null;
    boolean isPQSupported = true;
    ServerCategory sg = null;
    try {
      if (!Utils.isDevelopmentEnv())
        isPQSupported = DatabaseFactory.isPQPoolSupported(); 
      // Returning the still-null retVal means the option is accepted without any check.
      if (!isPQSupported)
        return retVal; 
      if (!this.m_isBigCluster) {
        retVal = this.m_msgBndl.getMessage("1301", true, new Object[] { this.m_args.get(GridHomeOption.CLIENT.toString()) });
      } else if (!isACFS.equals("TRUE")) {
        // isACFS is compared as the text "TRUE", and any other value lets the pool lookup run.
        retVal = validPool(pqPoolName, false, false, null);
      } else {
        retVal = this.m_msgBndl.getMessage("1303", true);
      } 
    } catch (oracle.ops.mgmt.cluster.ClusterException ce) {
      // A ClusterException from the support query maps to message 1299 instead of its own text.
      String finalMsg = null;
      Trace.out("Exadata Environment not found on the target cluster.");
      finalMsg = this.m_msgBndl.getMessage("1299", true);
      return finalMsg;
    } catch (ClusterOperationException coe) {
      Trace.out("Partial Failure while checking for existance of Exadata environment on the target cluster.");
      return coe.getMessage();
    } catch (DatabaseException dbe) {
      Trace.out("DatabaseException: " + dbe.getMessage());
      return dbe.getMessage();
    } 
    return retVal;
  }
  
  /**
   * Checks -newpqpool. The structure matches isValidPQPool, but the pool must not exist yet. The
   * ACFS rejection (1303) is applied only after the pool itself passes, so a pool error is
   * reported first.
   */
  private String isValidNewPQPool(String newPQPool, String isACFS) throws GHValidationException {
    String retVal = null;
    boolean isPQSupported = true;
    try {
      if (!Utils.isDevelopmentEnv())
        isPQSupported = DatabaseFactory.isPQPoolSupported(); 
      if (!isPQSupported)
        return retVal; 
      if (!this.m_isBigCluster) {
        retVal = this.m_msgBndl.getMessage("1302", true);
      } else {
        retVal = validPool(newPQPool, true, false, null);
      } 
      if (retVal == null)
        if (isACFS.equals("TRUE"))
          retVal = this.m_msgBndl.getMessage("1303", true);  
    } catch (oracle.ops.mgmt.cluster.ClusterException ce) {
      String finalMsg = null;
      Trace.out("Exadata Environment is not found on the target cluster.");
      finalMsg = this.m_msgBndl.getMessage("1300", true);
      return finalMsg;
    } catch (ClusterOperationException coe) {
      Trace.out("Partial Failure has occurred while checking for existance of Exadata environment on the target cluster.");
      return coe.getMessage();
    } catch (DatabaseException dbe) {
      Trace.out("DatabaseException: " + dbe.getMessage());
      return dbe.getMessage();
    } 
    return retVal;
  }
  
  /**
   * Compares the remote cluster's clusterware version with the working copy version on the first
   * node, which is -node or else -targetnode. NFS storage requires the site to be at least 12.2
   * (1772). A site version that Version.isPre puts before the working copy version gives 1771.
   * Failures are collected as text, and a remote node outside a cluster passes.
   */
  private String checkClusterVer(RemoteUserInfo uinfo, String verStr) {
    StringBuffer retVal = null;
    Trace.out("Validating the cluster version");
    String nodeListStr = this.m_args.get(GridHomeOption.NODE.toString());
    String tgtNode = this.m_args.get(GridHomeOption.TARGETNODE.toString());
    String asUser = this.m_args.get(GridHomeOption.USER.toString());
    String[] nodeList = (nodeListStr != null) ? nodeListStr.split(",") : new String[] { tgtNode };
    String stTypeStr = this.m_args.get(GridHomeOption.STORAGETYPE.toString());
    boolean needNFSCheck = false;
    try {
      if (stTypeStr != null) {
        StorageType stType = StorageType.getEnumMember(stTypeStr);
        if (stType == StorageType.NFS)
          needNFSCheck = true; 
      } 
      // The remote queries run only when there is something to compare: NFS storage or a known
      // working copy version.
      if (needNFSCheck || verStr != null) {
        RemoteFactory rf = RemoteFactory.getInstance();
        if (rf.isRemoteNodePartOfCluster(nodeList[0], uinfo)) {
          String crsHome = rf.getCRSHomeOfRemoteCluster(nodeList[0], uinfo, false);
          String crsVersion = rf.getClusterwareVersion(crsHome, nodeList[0], uinfo);
          Version siteVer = Version.getVersion(crsVersion);
          if (needNFSCheck && 
            Version.isPre122(siteVer))
            retVal = buildErrString(retVal, this.m_msgBndl.getMessage("1772", true)); 
          if (verStr != null) {
            Version wcVer = Version.getVersion(verStr);
            if (Version.isPre(siteVer, wcVer))
              retVal = buildErrString(retVal, this.m_msgBndl.getMessage("1771", true, new Object[] { crsVersion, verStr })); 
          } 
        } 
      } 
    } catch (ExecException|InvalidArgsException|CompositeOperationException|ConfigurationException e) {
      retVal = buildErrString(retVal, e.getMessage());
      Trace.out("%s while comparing versions: %s", new Object[] { e
            .getClass().getSimpleName(), e.getMessage() });
    } 
    if (retVal != null && retVal.length() != 0)
      return retVal.toString(); 
    return null;
  }
  
  /**
   * Checks that -user exists on the target nodes with the remote login. On failure, message 1376
   * lists the nodes, and the exception text follows directly with no separator.
   */
  private String isValidUserOnRemoteNode(RemoteUserInfo uinfo) {
    String excepMsg = null;
    Trace.out("In validateUserEquivalenceOnRemoteNode ");
    String nodeListStr = this.m_args.get(GridHomeOption.NODE.toString());
    String tgtNode = this.m_args.get(GridHomeOption.TARGETNODE.toString());
    String asUser = this.m_args.get(GridHomeOption.USER.toString());
    String[] nodeList = (nodeListStr != null) ? nodeListStr.split(",") : new String[] { tgtNode };
    try {
      RemoteFactory rFact = RemoteFactory.getInstance();
      rFact.isValidUser(asUser, nodeList, uinfo);
      return null;
    } catch (ExecException e) {
      excepMsg = e.getMessage();
    } catch (InvalidArgsException e) {
      excepMsg = e.getMessage();
    } catch (CompositeOperationException e) {
      excepMsg = e.getMessage();
    } 
    String retVal = this.m_msgBndl.getMessage("1376", true, new Object[] { arrToString(nodeList) });
    return retVal + excepMsg;
  }
  
  /**
   * Asks ClusterCmd to confirm user equivalence on all active nodes. Any failure gives message
   * 1116. The message lists every active node, and the per-node statuses only feed the trace.
   */
  private String validateUserEquivalence() {
    String retVal = null;
    StringBuilder failNodes = null;
    String[] nodeList = null;
    try {
      ClusterUtil clstrUtil = new ClusterUtil();
      nodeList = clstrUtil.getActiveNodes();
      ClusterCmd cmd = new ClusterCmd();
      cmd.validateUserEquivalence(nodeList);
    } catch (oracle.ops.mgmt.cluster.ClusterException e) {
      Trace.out("cluster exception while checking for user equivalence");
      retVal = this.m_msgBndl.getMessage("1116", true, new Object[] { arrToString(nodeList) });
    } catch (RemoteFileOperationException coe) {
      Trace.out("clusteroperation exception while checking for user Equivalance");
      for (int i = 0; i < nodeList.length; i++) {
        try {
          int status = coe.getStatus(nodeList[i]);
          Trace.out("path check on node " + nodeList[i]);
          Trace.out("path check status is " + status);
          // Status 1 and status 2 are both treated as failures for the trace output.
          if (2 == status || 1 == status) {
            Trace.out("Got clusteroperation exception for node" + nodeList[i]);
            if (failNodes == null) {
              failNodes = new StringBuilder(nodeList[i]);
              continue;
            } 
            failNodes.append("," + nodeList[i]);
          } 
        } catch (NoSuchNodeException ns) {
          Trace.out("\n UNEXPECTED::: \n" + ns);
        } 
      } 
      Trace.out("path check failed on nodes " + failNodes.toString());
      retVal = this.m_msgBndl.getMessage("1116", true, new Object[] { arrToString(nodeList) });
    } catch (ClusterUtilException e) {
      Trace.out("ClusterUtilException: " + e.getMessage());
      return e.getMessage();
    } 
    return retVal;
  }
  
  /**
   * An image platform is accepted when it equals the current one, or when it is the 32-bit
   * counterpart of the current 64-bit platform. For example, image 46 (LINUX) on current 226
   * (LINUX_AMD64) passes, while image 226 on current 46 fails. When the current platform is
   * unknown (0), allow decides from the OS name.
   */
  public static boolean equalsPlatform(int platformID) {
    boolean result = true;
    int currPlID = getCurrentPlatID();
    Trace.out("platformID: " + platformID + ". Curr plat: " + currPlID + ".");
    if (platformID != currPlID) {
      if (is86on64(platformID, currPlID))
        return true; 
      if (currPlID == 0)
        if (allow(platformID))
          return true;  
      result = false;
    } 
    return result;
  }
  
  /**
   * Remote targets skip the platform check because the local platform says nothing about them.
   * PLATFORM must be a numeric string. The names in message 1243 come from getPlatName, so IDs
   * outside platMap, such as 46, show as "UNKNOWN".
   */
  private String isValidPlatform(String imgName, RemoteUserInfo uinfo) {
    if (uinfo != null)
      return null; 
    int imgPlID = Integer.parseInt(this.m_params.get(InternalParameter.PLATFORM.toString()));
    int currPlID = getCurrentPlatID();
    Trace.out("Img plat: " + imgPlID + ". Curr plat: " + currPlID + ".");
    if (!equalsPlatform(imgPlID)) {
      String imgPl = getPlatName(imgPlID);
      String currPl = getPlatName(currPlID);
      return this.m_msgBndl.getMessage("1243", true, new Object[] { imgName, imgPl, currPl });
    } 
    return null;
  }
  
  /**
   * Consulted only when the current platform ID could not be worked out. On Linux three listed IDs
   * are accepted, on Solaris or SunOS another three, and on any other OS nothing.
   */
  private static boolean allow(int imgPlID) {
    String osname = System.getProperty("os.name", "");
    Trace.out("osname: " + osname);
    Trace.out("imgPlID: " + imgPlID);
    return ((osname.equals("Linux") && (imgPlID == 209 || imgPlID == 523 || imgPlID == 525)) || ((osname
      .equals("Solaris") || osname.equals("SunOS")) && (imgPlID == 313 || imgPlID == 506 || imgPlID == 508)));
  }
  
  /**
   * Works out a platform ID from the os.name and os.arch system properties, returning 0 when
   * nothing matches. A non-empty oracle.installer.platformID property overrides detection. A
   * non-numeric value there throws NumberFormatException.
   */
  public static int getCurrentPlatID() {
    String forcedPlatIDString = System.getProperty("oracle.installer.platformID");
    if (forcedPlatIDString != null && !forcedPlatIDString.isEmpty()) {
      Integer forcedPlatID = new Integer(forcedPlatIDString);
      if (forcedPlatID != null) {
        int platID = forcedPlatID.intValue();
        Trace.out("Forced platform: " + platID);
        return platID;
      } 
    } 
    // These locals only name the numbers and strings used below; the mapping itself is written
    // with literals.
    int UNKNOWN = 0;
    String X86_ARCH = "x86";
    String AMD64_ARCH = "amd64";
    String IA64_ARCH = "ia64";
    String PPC_ARCH = "ppc";
    String PPC64_ARCH = "ppc64";
    String S390_ARCH = "s390";
    String SPARC_ARCH = "sparc";
    String SPARC64_ARCH = "sparcv9";
    String LINUX_OS_NAME = "Linux";
    int LINUX = 46;
    int LINUX_AMD64 = 226;
    int LINUX_S390 = 211;
    int LINUX_PPC = 227;
    int LINUX_LOP = 249;
    int LINUX_ITANIUM = 214;
    String SOLARIS_OS_NAME = "Solaris";
    String SUNOS_OS_NAME = "SunOS";
    int SOLARIS = 453;
    int SOLARIS_SPARC64 = 23;
    int SOLARIS_INTEL = 173;
    int SOLARIS_INTEL_AMD64 = 267;
    String AIX_OS_NAME = "AIX";
    int AIX = 319;
    int AIX_PPC64 = 212;
    int HP_UX = 2;
    String HP_UX_OS_NAME = "HP-UX";
    String HP_UX_ARCH = "PA_RISC2.0";
    String HP_UX_ARCH_OLD = "PA_RISC";
    String HP_UX_ARCH_64 = "PA_RISC2.0W";
    int HP_IA64 = 197;
    String HP_IA64_ARCH = "IA64W";
    String HP_IA64_ARCH_OLD = "IA64";
    String HP_IA64_ARCH64 = "IA64N";
    int WINDOWS_95 = 615;
    String WINDOWS_95_OS_NAME = "Windows 95";
    String WINDOWS_ME_OS_NAME = "Windows Me";
    int WINDOWS_98 = 50;
    String WINDOWS_98_OS_NAME = "Windows 98";
    int WINDOWS_64 = 208;
    int WINDOWS_AMD64 = 233;
    int WINDOWS_NT = 912;
    int DEC_ALPHA_NT = 601;
    String DEC_ALPHA_NT_ARCH = "Alpha";
    String WINDOWS_GENERIC_OS_NAME = "Windows";
    String WINDOWS_NT_OS_NAME = "Windows NT";
    String WINDOWS_2000_OS_NAME = "Windows 2000";
    String WINDOWS_2003_OS_NAME = "Windows 2003";
    String WINDOWS_2003_SERVER_OS_NAME = "Windows Server 2003";
    String WINDOWS_VISTA_OS_NAME = "Windows Vista";
    String WINDOWS_XP_64_OS_NAME = "Windows XP";
    String WINDOWS_XP_64_DATA_MODEL = "64";
    int MACOSX = 421;
    String MAC_OS_NAME = "Mac OS X";
    int DEC_ALPHA_VMS = 913;
    String DEC_ALPHA_VMS_OS_NAME = "OpenVMS";
    int Z_OS = 30;
    String Z_OS_OS_NAME = "z/OS";
    String OS_390_OS_NAME = "OS/390";
    String osname = System.getProperty("os.name", "");
    String osarch = System.getProperty("os.arch", "");
    int platID = 0;
    Trace.out("osname: " + osname);
    Trace.out("osarch: " + osarch);
    if (osname.equals("Linux")) {
      // Any architecture ending in "86" counts as 32-bit x86. For example, "i686" gives 46, and
      // "amd64" gives 226.
      if (osarch.equals("x86") || osarch.endsWith("86")) {
        platID = 46;
      } else if (osarch.equals("amd64")) {
        platID = 226;
      } else if (osarch.startsWith("s390")) {
        platID = 211;
      } else if (osarch.equals("ppc")) {
        platID = 227;
      } else if (osarch.equals("ppc64")) {
        platID = 249;
      } else if (osarch.equals("ia64")) {
        platID = 214;
      } 
    } else if (osname.equals("Solaris") || osname.equals("SunOS")) {
      if (osarch.equals("sparc")) {
        platID = 453;
      } else if (osarch.equals("sparcv9")) {
        platID = 23;
      } else if (osarch.equals("x86")) {
        platID = 173;
      } else if (osarch.equals("amd64")) {
        platID = 267;
      } 
    } else if (osname.equals("AIX")) {
      if (osarch.equals("ppc")) {
        platID = 319;
      } else if (osarch.equals("ppc64")) {
        platID = 212;
      } 
    } else if (osname.equals("HP-UX")) {
      if (osarch.equals("PA_RISC2.0") || osarch.equals("PA_RISC") || osarch.equals("PA_RISC2.0W")) {
        platID = 2;
      } else if (osarch.equals("IA64W") || osarch.equals("IA64") || osarch.equals("IA64N")) {
        platID = 197;
      } 
    } else if (osname.equals("Windows 95") || osname.equals("Windows Me")) {
      platID = 615;
    } else if (osname.equals("Windows 98")) {
      platID = 50;
    } else if (osname.equals("Windows XP")) {
      // Windows XP depends on the JVM data model. In a 64-bit JVM, ia64 gives 208, amd64 gives
      // 233, and anything else stays 0. In a 32-bit JVM, x86 gives 912 and anything else gives
      // 208.
      String osdatamodel = System.getProperty("sun.arch.data.model");
      if (osdatamodel.equals("64")) {
        if (osarch.equals("ia64")) {
          platID = 208;
        } else if (osarch.equals("amd64")) {
          platID = 233;
        } 
      } else if (osarch.equals("x86")) {
        platID = 912;
      } else {
        platID = 208;
      } 
    } else if (osname.equals("Windows 2000") || osname
      .equals("Windows 2003") || osname
      .equals("Windows Server 2003") || osname
      .startsWith("Windows Vista") || osname
      .startsWith("Windows NT") || 
      osname.startsWith("Windows")) {
      if (osarch.equals("x86")) {
        platID = 912;
      } else if (osarch.equals("Alpha")) {
        platID = 601;
      } else if (osarch.equals("ia64")) {
        platID = 208;
      } else if (osarch.equals("amd64")) {
        platID = 233;
      } 
    } else if (osname.equals("Mac OS X")) {
      platID = 421;
    } else if (osname.equals("OpenVMS")) {
      platID = 913;
    } else if (osname.equals("z/OS") || osname.equals("OS/390")) {
      platID = 30;
    } 
    Trace.out("platID: " + platID);
    return platID;
  }
  
  /**
   * Maps platform IDs to display names. It holds nine entries, and IDs outside it, such as 46 or
   * 453, have no name.
   */
  public static final Map<Integer, String> platMap;
  
  static {
    Map<Integer, String> auxMap = new HashMap<>();
    auxMap.put(new Integer(226), "Linux_AMD64");
    auxMap.put(new Integer(211), "Linux_S390");
    auxMap.put(new Integer(227), "Linux_PPC");
    auxMap.put(new Integer(249), "Linux_LOP");
    auxMap.put(new Integer(214), "Linux_Itanium");
    auxMap.put(new Integer(23), "Solaris_SPARC64");
    auxMap.put(new Integer(267), "Intel_Solaris_AMD64");
    auxMap.put(new Integer(212), "IBM_AIX_PPC64");
    auxMap.put(new Integer(197), "HP_IA64");
    // The map is wrapped as unmodifiable, so callers can read it but not change it.
    platMap = Collections.unmodifiableMap(auxMap);
  }
  
  public static final String UNKNOWN_PLAT = "UNKNOWN";
  
  /**
   * Unmapped IDs, including 0 and -1, return the UNKNOWN text instead of null.
   */
  public static String getPlatName(int platID) {
    String platName = platMap.get(new Integer(platID));
    return  (platName == null) ? "UNKNOWN" : platName;
  }
  
  /**
   * Reverse lookup by exact, case-sensitive name, scanning all entries. For example, "Linux_AMD64"
   * gives 226, and an unknown name gives -1.
   */
  public static int getPlatID(String platName) {
    for (Iterator<Integer> i = platMap.keySet().iterator(); i.hasNext(); ) {
      int platID = i.next().intValue();
      if (platMap.get(new Integer(platID)).equals(platName))
        return platID; 
    } 
    return -1;
  }
  
  /**
   * Strips the brackets from the map values' list text. For example, "[A, B]" gives "A, B". The
   * order follows HashMap iteration and is not fixed.
   */
  public static String getPlatNames() {
    String platNames = platMap.values().toString();
    return platNames.substring(1, platNames.length() - 1);
  }
  
  /**
   * True only for six pairs matching the local names in getCurrentPlatID: (LINUX, LINUX_AMD64),
   * (LINUX_PPC, LINUX_LOP), (SOLARIS, SOLARIS_SPARC64), (SOLARIS_INTEL, SOLARIS_INTEL_AMD64),
   * (AIX, AIX_PPC64) and (WINDOWS_NT, WINDOWS_AMD64). Argument order matters.
   */
  public static boolean is86on64(int platID86, int platID64) {
    return (((platID86 == 46 && platID64 == 226) || (platID86 == 227 && platID64 == 249) || (platID86 == 453 && platID64 == 23) || (platID86 == 173 && platID64 == 267) || (platID86 == 319 && platID64 == 212) || (platID86 == 912 && platID64 == 233)));
  }
  
  /**
   * Runs an id command for the user on the local node only. A ClusterException means the user is
   * unknown there (1117). A failure to find the local host name returns its own message instead.
   */
  private String isValidUser(String userName) {
    String retVal = null;
    try {
      Util util = new Util();
      String localNode = util.getLocalHostName();
      ClusterCmd cCmd = new ClusterCmd();
      cCmd.runIDCmd(userName, new String[] { localNode });
    } catch (oracle.ops.mgmt.cluster.ClusterException e) {
      Trace.out("ClusterException: " + e.getMessage());
      retVal = this.m_msgBndl.getMessage("1117", true, new Object[] { userName });
    } catch (UtilException e) {
      Trace.out("UtilException: " + e.getMessage());
      return e.getMessage();
    } 
    return retVal;
  }
  
  /**
   * Checks a discover or verify request. The image must have the GI software base type (1332). Its
   * version must parse and be 11.2 or later (1378). Cluster nodes must follow the format for that
   * version, and the client name must be valid. Errors are collected and thrown together.
   */
  public void validateVerifyDiscoverArgs(ProgressListener plsnr) throws GHValidationException {
    StringBuffer retVal = null;
    String tempStr = null;
    String imgName = this.m_args.get(GridHomeOption.IMAGE.toString());
    String imgTyp = this.m_params.get(InternalParameter.IMAGE_TYPE.toString());
    String baseTyp = this.m_params.get(InternalParameter.BASE_TYPE.toString());
    if (!baseTyp.equals(BaseImageType.ORACLEGISOFTWARE.toString())) {
      tempStr = this.m_msgBndl.getMessage("1332", true, new Object[] { imgName });
      retVal = buildErrString(retVal, tempStr);
    } else {
      String versionStr = this.m_params.get(InternalParameter.IMAGE_VERSION.toString());
      Trace.out("version String is:" + versionStr);
      Version version = null;
      try {
        if (null != versionStr)
          version = Version.getVersion(versionStr); 
        // A missing IMAGE_VERSION skips both the version and cluster-nodes checks instead of
        // failing.
        if (null != version && Version.isPre112(version)) {
          tempStr = this.m_msgBndl.getMessage("1378", true, new Object[] { versionStr });
          retVal = buildErrString(retVal, tempStr);
        } 
      } catch (ConfigurationException e) {
        Trace.out("invalid version " + e.getMessage());
        tempStr = this.m_msgBndl.getMessage("1378", true, new Object[] { versionStr });
        retVal = buildErrString(retVal, tempStr);
      } 
      if (null != versionStr) {
        String clusterNodes = this.m_args.get(GridHomeOption.CLUSTERNODES.toString());
        if ((tempStr = validateClusterNodesArg(clusterNodes, versionStr)) != null)
          retVal = buildErrString(retVal, tempStr); 
      } 
    } 
    // The client name is checked whatever the base type is, so a wrong base type and a bad name
    // are reported together.
    if ((tempStr = validateClientName()) != null)
      retVal = buildErrString(retVal, tempStr); 
    if (retVal != null && retVal.length() != 0)
      throw new GHValidationException(retVal.toString()); 
  }
  
  /**
   * A client name must start with a letter, followed by up to 14 letters, digits or hyphens, for 1
   * to 15 characters in all. For example, "cl-01" passes, "1abc" fails, and a 16-character name
   * fails. No -client option passes.
   */
  private String validateClientName() {
    String client = this.m_args.get(GridHomeOption.CLIENT.toString());
    String errorMsgStr = null;
    if (null != client) {
      Trace.out("Client supplied is " + client);
      String patternString = "[a-zA-Z][a-zA-Z\\d-]{0,14}";
      Pattern p = Pattern.compile(patternString);
      Matcher m = p.matcher(client);
      boolean validClient = m.matches();
      if (!validClient)
        errorMsgStr = this.m_msgBndl.getMessage("1586", true, new Object[] { client }); 
    } 
    return errorMsgStr;
  }
  
  /**
   * Runs the pre-node-add checks. With no remote user info, the preNodeAddVal helper runs on the
   * local node as the given user. With remote info, RHPHELPERUtil runs from the working copy path
   * on targetNode. Helper-level failures are wrapped in GHValidationException.
   */
  public void preNodeAddVal(String nodeList, String user, ProgressListener plsnr, String wcPath, RemoteUserInfo ruinfo, String targetNode) throws GHValidationException {
    try {
      if (ruinfo == null) {
        Trace.out("Performing pre node add validations on local node...");
        List<String> runNodes = new ArrayList<>();
        Util util = new Util();
        String localNode = util.getLocalHostName();
        Trace.out(" local Node is :: " + localNode);
        runNodes.add(localNode);
        String[] args = new String[2];
        args[0] = "preNodeAddVal";
        args[1] = nodeList;
        SuperUserCmd sCmd = new SuperUserCmd();
        Trace.out(" calling helper CMD_PRE_NODE_ADD_VAL");
        Map<String, AdminResult> result = sCmd.submit(user, runNodes, "GH_SRVMHELPER", args, plsnr);
        int status = result.get(localNode).getStatus();
        Trace.out("Status of cvu check is " + status);
        // Status 2 with a listener counts as warnings. They are written to the listener, and the
        // node add is not blocked.
        if (status == 2 && null != plsnr) {
          String[] output = Utils.getStringArray(result.get(localNode).getMsg(), LSEP);
          plsnr.write(Utils.getString(HelperUtil.fetchWarning(output), LSEP));
        } else {
          List<String> output = result.get(localNode).getOutput();
          // Any other nonzero status blocks the add only when the helper produced output. A
          // nonzero status with no output passes.
          if (status != 0 && 
            output != null) {
            String[] msgArgs = { nodeList };
            String retVal = this.m_msgBndl.getMessage("2469", true, msgArgs);
            throw new GHValidationException(retVal);
          } 
        } 
      } else {
        Trace.out("Performing pre node add validations on remote node...");
        RHPHELPERUtil rhpHelper = new RHPHELPERUtil(wcPath, ruinfo, user);
        rhpHelper.preNodeAddVal(targetNode, nodeList);
      } 
      Trace.out("CVU checks for add node completed ");
    } catch (SoftwareModuleException|UtilException|NotExistsException|CmdToolUtilException e) {
      Trace.out("admin helper exception while performing pre add node validations");
      throw new GHValidationException(e);
    } 
  }
  
  /**
   * Nothing is checked after a node add, so this method always returns normally.
   */
  public void postNodeAddVal(ProgressListener plsnr) throws GHValidationException {}
  
  /**
   * Checks -dbtemplate. "image:relative path" names a template inside an image home, for example
   * "img1:tmpl/x.dbc" gives the image path plus "/tmpl/x.dbc". It needs exactly one colon (1217),
   * a complete image (1220) and an existing file (1222). Any other value is a path that must exist
   * on each target node (1223, or 1262 for command errors).
   */
  private String isValiddbtmpl(String dbtmplPath, RemoteUserInfo uinfo) {
    Trace.out("Validating db template path...." + this.m_params.toString());
    if (dbtmplPath.contains(":")) {
      String[] tmpArray = dbtmplPath.split(":");
      // A second colon makes three parts. For example, "a:b:c" is rejected with 1217.
      if (tmpArray.length != 2)
        return this.m_msgBndl.getMessage("1217", true, new Object[] { dbtmplPath }); 
      String isImgComplete = this.m_params.get(InternalParameter.TMPL_IMG_COMP.toString());
      if (isImgComplete.equals("FALSE"))
        return this.m_msgBndl.getMessage("1220", true, new Object[] { tmpArray[0] }); 
      String tmplImgPath = this.m_params.get(InternalParameter.TMPL_IMG_PATH.toString());
      Trace.out("Image Home path: " + tmplImgPath);
      String tmplpath = tmplImgPath + File.separator + tmpArray[1];
      // A GHS can see the image file directly. A GHC relies on the IS_VALID_TMPL_PATH parameter
      // instead, and rejects only when it is "FALSE".
      if (this.m_ghConType == GHOperationCommonImpl.ContainerType.GHS) {
        Trace.out("Container type is GHS...");
        File tmplFile = new File(tmplpath);
        if (!tmplFile.exists()) {
          Trace.out("Template file path " + tmplpath + " does not exist");
          return this.m_msgBndl.getMessage("1222", true, new Object[] { tmplpath });
        } 
      } else {
        Trace.out("Container type is GHC...");
        String isValiddbtmplPath = this.m_params.get(InternalParameter.IS_VALID_TMPL_PATH.toString());
        Trace.out("Is valid template path at GHC....." + isValiddbtmplPath);
        if (isValiddbtmplPath.equals("FALSE")) {
          Trace.out("Template file path " + tmplpath + " does not exist");
          return this.m_msgBndl.getMessage("1222", true, new Object[] { tmplpath });
        } 
      } 
    } else {
      String[] nodeList = null;
      try {
        String nodeListStr = this.m_args.get(GridHomeOption.NODE.toString());
        // Without -node, the template must exist on HUB nodes in a big cluster, or on all active
        // nodes otherwise.
        if (nodeListStr == null) {
          ClusterUtil clstrUtil = new ClusterUtil();
          if (this.m_isBigCluster) {
            nodeList = clstrUtil.getHUBNodes();
          } else {
            nodeList = clstrUtil.getActiveNodes();
          } 
        } else {
          nodeList = nodeListStr.split(",");
        } 
        if (uinfo == null) {
          ClusterCmd clusterCmd = new ClusterCmd();
          clusterCmd.pathExists(nodeList, dbtmplPath, 2);
        } else {
          RemoteFactory rFact = RemoteFactory.getInstance();
          List<String> errNodes = new ArrayList<>();
          boolean isFExists = false;
          // Every node is checked remotely, so message 1223 names all nodes that lack the file,
          // not only the first.
          for (String node : nodeList) {
            isFExists = rFact.isFileExists(dbtmplPath, node, uinfo);
            if (!isFExists)
              errNodes.add(node); 
          } 
          if (!errNodes.isEmpty())
            return this.m_msgBndl.getMessage("1223", true, new Object[] { dbtmplPath, BaseOperationImpl.list2String(errNodes) }); 
        } 
      } catch (InvalidArgsException|ExecException e) {
        Trace.out("%s exception while checking for template path", new Object[] { e.getClass() });
        return e.getMessage();
      } catch (oracle.ops.mgmt.cluster.ClusterException ce) {
        Trace.out("cluster exception while checking for template file existence for node " + nodeList[0]);
        StringBuilder sb = new StringBuilder(this.m_msgBndl.getMessage("1223", true, new Object[] { dbtmplPath, arrToString(nodeList) }));
        sb.append(LSEP + ce.getMessage());
        return sb.toString();
      } catch (ClusterOperationException coe) {
        StringBuilder failNodes = null;
        StringBuilder failMsg = null;
        StringBuilder errorNodes = null;
        StringBuilder errMsg = null;
        StringBuilder finalErrMsg = null;
        Trace.out("clusteroperation exception while checking template file existence for node " + arrToString(nodeList));
        for (int i = 0; i < nodeList.length; i++) {
          try {
            int status = coe.getStatus(nodeList[i]);
            Trace.out("path check on node " + nodeList[i]);
            Trace.out("path check status is " + status);
            // Status 1 means the file is absent (1223), and status 2 means the command failed
            // (1262). Each group's own per-node messages follow it.
            if (1 == status) {
              Trace.out("Path doesn't exist on node" + nodeList[i]);
              if (failNodes == null) {
                failNodes = new StringBuilder(nodeList[i]);
              } else {
                failNodes.append("," + nodeList[i]);
              } 
              String errorMsg = coe.getErrorMessage(nodeList[i]);
              if (errorMsg != null)
                if (failMsg == null) {
                  failMsg = new StringBuilder(errorMsg);
                } else {
                  failMsg.append(LSEP + errorMsg);
                }  
            } 
            if (2 == status) {
              Trace.out("Error while executing the command node" + nodeList[i]);
              if (errorNodes == null) {
                errorNodes = new StringBuilder(nodeList[i]);
              } else {
                errorNodes.append("," + nodeList[i]);
              } 
              String errorMsg = coe.getException(nodeList[i]).getMessage();
              if (errorMsg != null)
                if (errMsg == null) {
                  errMsg = new StringBuilder(errorMsg);
                } else {
                  errMsg.append(LSEP + errorMsg);
                }  
            } 
          } catch (NoSuchNodeException ns) {
            Trace.out("\n UNEXPECTED::: \n" + ns);
          } 
        } 
        if (failNodes != null) {
          Trace.out("path check failed on nodes " + failNodes.toString());
          Object[] msgArgs = { dbtmplPath, failNodes.toString() };
          finalErrMsg = new StringBuilder(this.m_msgBndl.getMessage("1223", true, msgArgs));
          finalErrMsg.append((failMsg != null) ? (LSEP + failMsg.toString()) : "");
        } 
        if (errorNodes != null) {
          Trace.out("erorr exists while checking for path on nodes " + errorNodes.toString());
          Object[] msgArgs = { dbtmplPath, errorNodes.toString() };
          if (finalErrMsg == null) {
            finalErrMsg = new StringBuilder(this.m_msgBndl.getMessage("1262", true, msgArgs));
          } else {
            finalErrMsg.append(LSEP + this.m_msgBndl.getMessage("1262", true, msgArgs));
          } 
          finalErrMsg.append((errMsg != null) ? (LSEP + errMsg.toString()) : "");
        } 
        return (finalErrMsg != null) ? finalErrMsg.toString() : null;
      } catch (ClusterUtilException cue) {
        Trace.out("clusterutil exception while checking for mount path");
        return cue.getMessage();
      } 
    } 
    return null;
  }
  
  /**
   * Runs the install prerequisite check through the checkdbinst helper on the local node for all
   * active nodes. It passes the major.minor version, home path, base and groups. With -fixup, a
   * fixup script named in the output is executed. Status 2 writes warnings to the listener. Other
   * failures give message 1260 unless the fixup ran with status 0.
   */
  private String cvuValidation(String ohomepath, String oracleBase, EnumMap<OracleGroupsEnum, String> dbGroups, String wcName, String user, ProgressListener plsnr) {
    String verStr = this.m_params.get(InternalParameter.DBSW_VER.toString());
    String retVal = null;
    Trace.out("wcName is " + wcName);
    Trace.out("cvu version is" + verStr);
    String rhpctl_cmdLine_verb = this.m_params.get(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
    String rhpctl_cmdLine_noun = this.m_params.get(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
    String isFixup = this.m_args.get(GridHomeOption.FIXUP.toString());
    boolean isAddDatabase = (rhpctl_cmdLine_verb.contains("add") && rhpctl_cmdLine_noun
      .contains("database"));
    String[] ver = verStr.split("\\.");
    Trace.out("ver length is " + ver.length);
    // Only the first two version fields are passed. For example, DBSW_VER "19.3.0.0.0" gives
    // "19.3". DBSW_VER needs at least two dot-separated fields.
    String cvuver = ver[0] + '.' + ver[1];
    Trace.out("cvu version after split is" + cvuver);
    int osDBAGRP = 0;
    int osOPERGRP = 1;
    int osASMGRP = 2;
    int osBACKUPGRP = 3;
    int osDGGRP = 4;
    int osKMGRP = 5;
    int osRACGRP = 6;
    String oracleGroupsStr = null;
    Trace.out("dbGroups " + dbGroups);
    if (dbGroups != null && !dbGroups.isEmpty()) {
      // The groups go in a fixed order of slots, DBA, OPER, ASM, BACKUP, DG, KM and RAC, and unset
      // slots stay empty, so the helper can read them by position.
      String[] oracleGroups = new String[7];
      for (int i = 0; i < 7; i++)
        oracleGroups[i] = ""; 
      if (dbGroups.containsKey(OracleGroupsEnum.OSDBA)) {
        oracleGroups[osDBAGRP] = dbGroups.get(OracleGroupsEnum.OSDBA);
        Trace.out("OSDBA GROUP: " + oracleGroups[osDBAGRP]);
      } 
      if (dbGroups.containsKey(OracleGroupsEnum.OSOPER)) {
        oracleGroups[osOPERGRP] = dbGroups.get(OracleGroupsEnum.OSOPER);
        Trace.out("OSOPER GROUP: " + oracleGroups[osOPERGRP]);
      } 
      if (dbGroups.containsKey(OracleGroupsEnum.OSASM)) {
        oracleGroups[osASMGRP] = dbGroups.get(OracleGroupsEnum.OSASM);
        Trace.out("OSASM GROUP: " + oracleGroups[osASMGRP]);
      } 
      if (dbGroups.containsKey(OracleGroupsEnum.OSBACKUP)) {
        oracleGroups[osBACKUPGRP] = dbGroups.get(OracleGroupsEnum.OSBACKUP);
        Trace.out("OSBACKUP GROUP: " + oracleGroups[osBACKUPGRP]);
      } 
      if (dbGroups.containsKey(OracleGroupsEnum.OSDG)) {
        oracleGroups[osDGGRP] = dbGroups.get(OracleGroupsEnum.OSDG);
        Trace.out("OSDG GROUP: " + oracleGroups[osDGGRP]);
      } 
      if (dbGroups.containsKey(OracleGroupsEnum.OSKM)) {
        oracleGroups[osKMGRP] = dbGroups.get(OracleGroupsEnum.OSKM);
        Trace.out("OSKM GROUP: " + oracleGroups[osKMGRP]);
      } 
      if (dbGroups.containsKey(OracleGroupsEnum.OSRAC)) {
        oracleGroups[osRACGRP] = dbGroups.get(OracleGroupsEnum.OSRAC);
        Trace.out("OSRAC GROUP: " + oracleGroups[osRACGRP]);
      } 
      oracleGroupsStr = oracle.cluster.impl.util.Utils.strArrToList(oracleGroups);
    } 
    try {
      ClusterUtil clstrUtil = new ClusterUtil();
      String[] nodeList = clstrUtil.getActiveNodes();
      List<String> runNodes = new ArrayList<>();
      Util util = new Util();
      String localNode = util.getLocalHostName();
      runNodes.add(localNode);
      String[] args = new String[7];
      args[0] = "checkdbinst";
      args[1] = cvuver;
      args[2] = Utils.getString(nodeList, ",");
      // Absent values are sent as the literal text "null", because every one of the seven
      // arguments must be present.
      if (ohomepath != null) {
        Trace.out("ohomepath is " + ohomepath);
        args[3] = ohomepath;
      } else {
        args[3] = "null";
      } 
      if (oracleBase != null) {
        Trace.out("oracleBase is " + oracleBase);
        args[4] = oracleBase;
      } else {
        args[4] = "null";
      } 
      if (oracleGroupsStr != null) {
        Trace.out("OracleGroups are " + oracleGroupsStr);
        args[5] = oracleGroupsStr;
      } else {
        // With no groups configured, a fixed literal is sent in this slot instead of a group list.
        args[5] = "2d7428a6b58c406";
      } 
      if (isFixup != null) {
        args[6] = "fixup";
      } else {
        args[6] = "null";
      } 
      Trace.out("local node is " + localNode);
      String exceptionErrorMsg = null;
      Map<String, AdminResult> result = null;
      try {
        SuperUserCmd sCmd = new SuperUserCmd();
        result = sCmd.submit(user, runNodes, "GH_SRVMHELPER", args, (ProgressListener) null, true, false, false);
      } catch (AdminHelperException e) {
        // Without -fixup, a helper failure ends the check with 1260 plus its message. With -fixup,
        // the message text is kept as output, because it may still carry a fixup section to run.
        if (isFixup == null) {
          Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e
                .getMessage() });
          String err = this.m_msgBndl.getMessage("1260", true, new String[] { wcName });
          return err + LSEP + e.getMessage();
        } 
        Trace.out("Fixup case. Caught AdminHelperException.");
        exceptionErrorMsg = e.getMessage();
      } 
      // Both statuses start at 1 (failure). A missing result or a missing fixup section therefore
      // can never count as a pass.
      int status = 1;
      int fixStatus = 1;
      String outputStr = null;
      if (result != null) {
        status = result.get(localNode).getStatus();
        outputStr = result.get(localNode).getMsg();
      } else {
        outputStr = exceptionErrorMsg;
        Trace.out("Admin helper Exception message is " + outputStr);
      } 
      String[] outputRes = Utils.getStringArray(outputStr, LSEP);
      Trace.out("Status of cvu check is " + status);
      String fixupScriptPath = null;
      Map<String, AdminResult> fixRes = null;
      if (isFixup != null) {
        fixStatus = executeFixupScript(outputRes, user);
        Trace.out("Fixup script execution passed with status = " + fixStatus);
      } 
      // Status 2 is possible only when a result came back, because status stays 1 otherwise.
      if (status == 2 && null != plsnr) {
        String[] output = Utils.getStringArray(result.get(localNode).getMsg(), LSEP);
        String outputString = oracle.cluster.impl.util.Utils.strArrToString(output, LSEP);
        outputString = outputString.trim();
        // strip the fixup script section before reporting the warnings
        if (outputString.contains("<FIXUP_START>")) {
          // The text between the markers is located by index and then removed wherever it occurs,
          // so the warnings shown do not include the script path and node list.
          String remStr = outputString.substring(outputString
              .indexOf("<FIXUP_START>") + "<FIXUP_START>".length(), outputString
              .indexOf("</FIXUP_END>"));
          remStr = remStr.trim();
          outputString = outputString.replace(remStr, "");
        } 
        output = Utils.getStringArray(outputString, LSEP);
        plsnr.write(Utils.getString(HelperUtil.fetchWarning(output), LSEP));
      } else {
        List<String> output = (result != null) ? result.get(localNode).getOutput() : null;
        // A nonzero status produces message 1260 here unless -fixup was requested and the fixup
        // script succeeded.
        if (status != 0 && (result == null || output != null)) {
          String[] msgArgs = { wcName };
          // A failing check is forgiven only when -fixup was given and the fixup script returned
          // 0.
          if (isFixup == null || fixStatus != 0)
            return this.m_msgBndl.getMessage("1260", true, msgArgs); 
        } 
      } 
      Trace.out("CVU checks for provisioning completed ");
    } catch (UtilException|ClusterUtilException|NotExistsException e) {
      Trace.out("%s: %s", new Object[] { e
            .getClass().getSimpleName(), e.getMessage() });
      String err = this.m_msgBndl.getMessage("1260", true, new String[] { wcName });
      return err + LSEP + e.getMessage();
    } catch (SoftwareModuleException e) {
      Trace.out("SoftwareModuleException: %s", e.getMessage());
      String err = this.m_msgBndl.getMessage("1260", true, new String[] { wcName });
      return err + LSEP + e.getMessage();
    } 
    return retVal;
  }
  
  /**
   * Looks for the fixup section in the joined check output and runs the named script as root on
   * the listed nodes. It returns the local node's status, or 1 when no section is present. Helper
   * failures propagate to the caller.
   */
  private int executeFixupScript(String[] output, String user) throws UtilException, AdminHelperException, SoftwareModuleException, NotExistsException {
    int fixStatus = 1;
    String tagOutput = oracle.cluster.impl.util.Utils.strArrToString(output, LSEP);
    tagOutput = tagOutput.trim();
    Util util = new Util();
    String localNode = util.getLocalHostName();
    Trace.out(" TagOutput is :" + tagOutput);
    if (tagOutput.contains("<FIXUP_START>")) {
      // the tagged section has the form <script path>:<node list>
      String fixupScriptPathNodes = tagOutput.substring(tagOutput.indexOf("<FIXUP_START>") + "<FIXUP_START>".length(), tagOutput.indexOf("</FIXUP_END>")).trim();
      Trace.out(" Fixups script path is " + fixupScriptPathNodes);
      // For example, a section " /tmp/fix.sh:n1,n2 " is trimmed and split at ':', giving script
      // "/tmp/fix.sh" and node text "n1,n2".
      String fixupScriptPath = fixupScriptPathNodes.split(":")[0];
      List<String> runNodes = oracle.cluster.impl.util.Utils.convertStringToList(fixupScriptPathNodes.split(":")[1]);
      SuperUserCmd sCmd = new SuperUserCmd();
      Map<String, AdminResult> fixRes = sCmd.submit(user, runNodes, "GH_ExecRootScript", new String[] { fixupScriptPath });
      // Only the local node's status is returned, so the local node is expected to be among the
      // run nodes.
      fixStatus = fixRes.get(localNode).getStatus();
      Trace.out("Fixup script execution passed with status = " + fixStatus);
    } 
    return fixStatus;
  }
  
  /**
   * Lists the pool options that a pre-11.2 home cannot use, in the form "'-<SERVERPOOL>',
   * '-<NEWPOOL>'" built from each option's name, for message 1264. When none is given, only the
   * RACOneNode database type is rejected (1310).
   */
  private String checkIncompatibleOptionsForPre112() {
    String retVal = null;
    String srvPool = this.m_args.get(GridHomeOption.SERVERPOOL.toString());
    String pqPool = this.m_args.get(GridHomeOption.PQPOOL.toString());
    String newPQPool = this.m_args.get(GridHomeOption.NEWPQPOOL.toString());
    String newPool = this.m_args.get(GridHomeOption.NEWPOOL.toString());
    String dbType = this.m_args.get(GridHomeOption.DBTYPE.toString());
    if (srvPool == null && pqPool == null && newPQPool == null && newPool == null) {
      // An unparsable -dbtype returns the enum error text.
      if (dbType != null)
        try {
          DatabaseType dbTypeEnum = DatabaseType.getEnumMember(dbType);
          if (dbTypeEnum == DatabaseType.RACOneNode)
            retVal = this.m_msgBndl.getMessage("1310", true); 
        } catch (EnumConstNotFoundException e) {
          Trace.out("EnumConstNotFoundException: " + e.getMessage());
          retVal = e.getMessage();
        }  
      return retVal;
    } 
    StringBuilder optionMsg = null;
    if (srvPool != null)
      optionMsg = new StringBuilder("'-" + GridHomeOption.SERVERPOOL.toString() + "'"); 
    if (pqPool != null) {
      if (optionMsg == null) {
        optionMsg = new StringBuilder("'-" + GridHomeOption.PQPOOL.toString() + "'");
      } else {
        optionMsg.append(", '-" + GridHomeOption.PQPOOL.toString() + "'");
      } 
    }   
    
    if (newPQPool != null) {
      if (optionMsg == null) {
        optionMsg = new StringBuilder("'-" + GridHomeOption.NEWPQPOOL.toString() + "'");
      } else {
        optionMsg.append(", '-" + GridHomeOption.NEWPQPOOL.toString() + "'");
      } 
    }
    if (newPool != null) {
      if (optionMsg == null) {
        optionMsg = new StringBuilder("'-" + GridHomeOption.NEWPOOL.toString() + "'");
      } else {
        optionMsg.append(", '-" + GridHomeOption.NEWPOOL.toString() + "'");
      } 
    }
    String[] msgArgs = { optionMsg.toString() };
    retVal = this.m_msgBndl.getMessage("1264", true, msgArgs);
    return retVal;
  }
  
  /**
   * Checks provisioning options against the home version and storage type. Pre-11.2 homes reject
   * pool options and any storage other than LOCAL (1263). Only add workingcopy, move database and
   * upgrade database with no -newworkingcopy go past the option check. In a big cluster with RIM
   * nodes, RHP_MANAGED storage cannot be combined with -serverpool or -newpool (1613).
   */
  private String isValidProv(String verStr, String stTypeStr) {
    String retVal = null;
    String srvPool = this.m_args.get(GridHomeOption.SERVERPOOL.toString());
    String pqPool = this.m_args.get(GridHomeOption.PQPOOL.toString());
    String newPQPool = this.m_args.get(GridHomeOption.NEWPQPOOL.toString());
    String newPool = this.m_args.get(GridHomeOption.NEWPOOL.toString());
    String pwcName = this.m_args.get(GridHomeOption.NEWWORKINGCOPY.toString());
    String path = this.m_args.get(GridHomeOption.PATH.toString());
    String target = this.m_args.get(GridHomeOption.TARGET_CLUSTER_TYPE.toString());
    String noun = this.m_params.get(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
    String verb = this.m_params.get(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
    Trace.out("Entering ValidProv check");
    try {
      Version ver = Version.getVersion(verStr);
      Trace.out("Verb " + verb);
      Trace.out("Noun: " + noun);
      if (Version.isPre112(ver))
        retVal = checkIncompatibleOptionsForPre112(); 
      if (retVal != null)
        return retVal; 
      // Any other verb and noun pair returns null here, so the storage rules below apply only to
      // those three commands.
      if (verb == null || noun == null || ((!verb
        .equals("add") || !noun.equals("workingcopy")) && (!verb
        .equals("move") || !noun.equals("database")) && (!verb
        .equals("upgrade") || !noun.equals("database"))))
        return retVal; 
      if (pwcName != null)
        return retVal; 
      // The default is RHP_MANAGED, or LOCAL for a standalone target cluster type. An explicit
      // storage type overrides both.
      StorageType stType = StorageType.RHP_MANAGED;
      if (target != null && target.equals(TargetType.STANDALONE.toString()))
        stType = StorageType.LOCAL; 
      if (stTypeStr != null) {
        stType = StorageType.getEnumMember(stTypeStr);
      } else if (this.m_ghConType == GHOperationCommonImpl.ContainerType.GHC) {
        boolean isACFSConfiguredOnGHC = false;
        GridHomeFactory ghFact = GridHomeFactory.getInstance();
        GridHomeClient ghc = ghFact.getGridHomeClient();
        try {
          ghc.diskGroup();
          isACFSConfiguredOnGHC = true;
          Trace.out("GHC is configured with disk group");
        } catch (NotExistsException e) {
          Trace.out("GHC is not configured with disk group");
        } catch (GridHomeClientException e) {
          Trace.out("Grid Home Client Exception: " + e.getMessage());
          return e.getMessage();
        } 
        // On a GHC without a disk group, and on one with a disk group when -path is given, storage
        // falls back to LOCAL.
        if (!isACFSConfiguredOnGHC || (isACFSConfiguredOnGHC && path != null))
          stType = StorageType.LOCAL; 
      } else if (path != null) {
        stType = StorageType.LOCAL;
      } 
      // The pre-11.2 pool check above already returned on failure, so this branch only enforces
      // LOCAL storage.
      if (Version.isPre112(ver)) {
        if (stType != StorageType.LOCAL)
          return this.m_msgBndl.getMessage("1263", true); 
        return retVal;
      } 
      if (this.m_isBigCluster && stType == StorageType.RHP_MANAGED) {
        ClusterUtil clstrUtil = new ClusterUtil();
        String[] nodeList = clstrUtil.getRIMNodes();
        if (nodeList != null && nodeList.length > 0 && (srvPool != null || newPool != null))
          return this.m_msgBndl.getMessage("1613", true); 
      } 
    } catch (ClusterUtilException e) {
      Trace.out("ClusterUtilException: " + e.getMessage());
      return e.getMessage();
    } catch (ConfigurationException ce) {
      Trace.out("Got Coonfiguration Exception " + ce.getMessage());
      return ce.getMessage();
    } catch (SoftwareModuleException sme) {
      Trace.out("SoftwareModuleException " + sme.getMessage());
      return sme.getMessage();
    } catch (NotExistsException nee) {
      Trace.out("Got NotExistsException " + nee.getMessage());
      return nee.getMessage();
    } 
    return retVal;
  }
  
  private String isValidOracleDBforASM(String strVersion, String imgTypeStr, String baseTypeStr) {
    String retVal = null;
    try {
      if (imgTypeStr != null && baseTypeStr != null && 
        baseTypeStr.equals(BaseImageType.ORACLEDBSOFTWARE.toString())) {
        Version version = Version.getVersion(strVersion);
        if (Version.isPre12102(version)) {
          ASMFactory asmFact = ASMFactory.getInstance();
          if (asmFact.isClientASMMode())
            retVal = this.m_msgBndl.getMessage("1281", true); 
        } 
      } 
    } catch (ASMException ae) {
      Trace.out("ASMException: " + ae.getMessage());
      retVal = ae.getMessage();
    } catch (SoftwareModuleException sme) {
      Trace.out("SoftwareModuleException: " + sme.getMessage());
      retVal = sme.getMessage();
    } catch (ConfigurationException ce) {
      Trace.out("Configuration Exception " + ce.getMessage());
      retVal = ce.getMessage();
    } 
    return retVal;
  }
  
  private String isValidPDBandCDB(String cdb, String pdbPrefix, String pdbCount, String verStr, String dbName) {
    String retVal = null;
    Version ver = null;
    if (cdb != null || pdbPrefix != null || pdbCount != null) {
      try {
        ver = Version.getVersion(verStr);
      } catch (ConfigurationException ce) {
        Trace.out("Got Configuration Exception " + ce.getMessage());
        return ce.getMessage();
      } 
      if (Version.isPre12101(ver))
        retVal = this.m_msgBndl.getMessage("1285", true, new Object[] { dbName, ver.toString() }); 
    } 
    return retVal;
  }
  
  /**
   * A GHS answers false without any lookup. A GHC answers true when its client reports a disk
   * group, and false on NotExistsException. Other client or module failures become
   * OperationException.
   */
  private boolean isACFSConfiguredOnGHC() throws OperationException {
    boolean ACFSConfiguredOnGHC = false;
    if (this.m_ghConType == GHOperationCommonImpl.ContainerType.GHS) {
      Trace.out("GHS is always configured with disk groups.");
      return false;
    } 
    try {
      GridHomeFactory ghFact = GridHomeFactory.getInstance();
      GridHomeClient ghc = ghFact.getGridHomeClient();
      ghc.diskGroup();
      ACFSConfiguredOnGHC = true;
      Trace.out("GHC is configured with disk group");
    } catch (NotExistsException e) {
      Trace.out("GHC is not configured with disk group");
    } catch (GridHomeClientException e) {
      Trace.out("Grid Home Client Exception: " + e.getMessage());
      throw new OperationException(e.getMessage());
    } catch (SoftwareModuleException e) {
      Trace.out("SoftwareModuleException " + e.getMessage());
      throw new OperationException(e.getMessage());
    } 
    return ACFSConfiguredOnGHC;
  }
  
  /**
   * Asks the remote CRS home whether the disk group is running on the given node. It strips a
   * leading '+', so "+DATA" is checked as "DATA". Success needs exactly one output line containing
   * both "Disk Group DATA is running on" and the node name. A composite failure counts as not
   * running, while exec and argument errors are thrown.
   */
  private boolean isValidDGOnRemoteCluster(String diskGroup, String crsHome, String node, RemoteUserInfo uinfo) throws GHValidationException {
    try {
      if (diskGroup.startsWith("+"))
        diskGroup = diskGroup.substring(1); 
      Trace.out("diskGroup: " + diskGroup);
      // The disk group name is quoted because the whole command is one shell string that the
      // user's text becomes part of.
      String cmd = crsHome + "/bin/srvctl status diskgroup -g " + quoteShellArg(diskGroup);
      String[] args = new String[0];
      String[] env = new String[0];
      RemoteFactory rfact = RemoteFactory.getInstance();
      RemoteArgs remArgs = new RemoteArgs(uinfo);
      ExecCommandNoUserEq execcmd = rfact.getExecCommandNoUserEq(remArgs);
      // The command runs on the single given node only. The last argument, 120, is passed straight
      // to runCmd.
      Map<String, CommandResult> resultMap = execcmd.runCmd(cmd, args, env, new String[] { node }, 120);
      CommandResult result = resultMap.get(node);
      String[] resultStr = result.getResultString();
      if (resultStr == null || resultStr.length != 1)
        return false; 
      String expectedSuccStr1 = "Disk Group " + diskGroup + " is running on";
      Trace.out("Expected output: " + expectedSuccStr1);
      Trace.out("Obtained Output: " + resultStr[0]);
      if (!resultStr[0].contains(expectedSuccStr1) || !resultStr[0].contains(node))
        return false; 
    } catch (ExecException e) {
      Trace.out("ExecException: " + e.getMessage());
      throw new GHValidationException(e);
    } catch (InvalidArgsException e) {
      Trace.out("InvalidArgsException: " + e.getMessage());
      throw new GHValidationException(e);
    } catch (CompositeOperationException e) {
      Trace.out("CompositeOperationException: " + e.getMessage());
      return false;
    } 
    return true;
  }
  
  /**
   * Wraps the argument in single quotes and writes each embedded quote as '\'' in the usual POSIX
   * shell way. For example, it's becomes 'it'\''s', so the shell reads it as one literal word.
   */
  private static String quoteShellArg(String arg) {
    return "'" + arg.replace("'", "'\\''") + "'";
  }
  
  /**
   * Returns the active servers of a pool on a remote cluster as the text from rhphelper, running
   * as -user or the request user. A failure whose message contains PRCR-1039 means the pool does
   * not exist and returns null. Every other failure is wrapped and thrown.
   */
  private String getPoolNodes(String crsHome, String poolName, String node, RemoteUserInfo uinfo) throws GHValidationException {
    String user = (this.m_args.get(GridHomeOption.USER.toString()) != null) ? this.m_args.get(GridHomeOption.USER.toString()) : this.m_params.get(InternalParameter.USERNAME.toString());
    Trace.out("Obtaining info about pool " + poolName + " activeservers on remote node..." + node + " as user " + user);
    String info = null;
    try {
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, uinfo, user);
      info = rhphelper.getPoolActiveServers(node, poolName);
      Trace.out("Info on pool :" + info);
      return info;
    } catch (InvalidArgsException e) {
      Trace.out("failed to execute 'rhphelper -getActiveServers' due to %s : %s", new Object[] { e.getClass().getName(), e
            .getMessage() });
      throw new GHValidationException(e);
    } catch (CmdToolUtilException e) {
      Trace.out("failed to execute 'rhphelper -getActiveServers' due to %s : %s", new Object[] { e.getClass().getName(), e
            .getMessage() });
      if (e.getMessage().contains("PRCR-1039"))
        return null; 
      throw new GHValidationException(e);
    } 
  }
  
  /**
   * Returns the standalone and single-node restrictions as one text, or null. Except with direct
   * access, a non-SIDB -dbtype, -serverpool and -newpool are rejected: with 1543 in single-node
   * mode, with 1480 when the target is not a standalone cluster, and not at all on such a cluster.
   * A -targetnode without -user gives 1569. For add database, a -node from the command line is
   * rejected the same way.
   */
  private String validateSAProv(boolean isSA11204Cluster, boolean isSingleNodeProv) throws GHValidationException {
    String srvPool = this.m_args.get(GridHomeOption.SERVERPOOL.toString());
    String newSrvPool = this.m_args.get(GridHomeOption.NEWPOOL.toString());
    String dbName = this.m_args.get(GridHomeOption.DBNAME.toString());
    String dbType = this.m_args.get(GridHomeOption.DBTYPE.toString());
    String nodeListStr = this.m_args.get(GridHomeOption.NODE.toString());
    String user = this.m_args.get(GridHomeOption.USER.toString());
    String isAddDBStr = this.m_params.get(InternalParameter.IS_ADD_DB.toString());
    String isRHPDirectStr = this.m_params.get(InternalParameter.IS_DIRECT_ACCESS.toString());
    boolean isNoRHPC = (isRHPDirectStr != null && isRHPDirectStr.equals("TRUE"));
    String targetNode = this.m_args.get(GridHomeOption.TARGETNODE.toString());
    boolean isAddDB = (isAddDBStr != null && isAddDBStr.equals("TRUE"));
    String[] nodeList = null;
    if (nodeListStr != null)
      nodeList = nodeListStr.split(","); 
    StringBuffer retVal = null;
    String tempStr = null;
    DatabaseType dbTypeEnum = DatabaseType.RAC;
    String cmd_nodeStr = this.m_params.get(InternalParameter.IS_CMDLINE_NODE_SET.toString());
    boolean cmd_node = (cmd_nodeStr != null && cmd_nodeStr.equals("TRUE"));
    // The type is parsed only when -dbname is also given. A -dbtype alone therefore keeps the RAC
    // default and is rejected below as "dbtype RAC".
    if (dbName != null && dbType != null)
      try {
        dbTypeEnum = DatabaseType.getEnumMember(dbType);
      } catch (EnumConstNotFoundException e) {
        throw new GHValidationException(e);
      }  
    Trace.out("isNoRHPC " + isNoRHPC);
    Trace.out("isSA11204Cluster " + isSA11204Cluster);
    Trace.out("isSingleNodeProv " + isSingleNodeProv);
    if (!isNoRHPC) {
      if (dbType != null && dbTypeEnum != DatabaseType.SIDB) {
        Trace.out("Only SIDB Provisioning allowed.");
        String option = "dbtype RAC";
        if (dbTypeEnum == DatabaseType.RACOneNode)
          option = "dbtype RACONENODE"; 
        if (isSingleNodeProv) {
          tempStr = this.m_msgBndl.getMessage("1543", true, new Object[] { option });
        } else if (!isSA11204Cluster) {
          tempStr = this.m_msgBndl.getMessage("1480", true, new Object[] { option });
        } 
        Trace.out("Finished validation for dbtype");
        if (tempStr != null)
          retVal = buildErrString(retVal, tempStr); 
      } 
      if (srvPool != null) {
        Trace.out("serverpool option should not be specified");
        if (isSingleNodeProv) {
          tempStr = this.m_msgBndl.getMessage("1543", true, new Object[] { GridHomeOption.SERVERPOOL.toString() });
        } else if (!isSA11204Cluster) {
          tempStr = this.m_msgBndl.getMessage("1480", true, new Object[] { GridHomeOption.SERVERPOOL.toString() });
        } 
        Trace.out("Finished validation for serverpool");
        if (tempStr != null)
          retVal = buildErrString(retVal, tempStr); 
      } 
      if (newSrvPool != null) {
        Trace.out("new serverpool option should not be specified");
        if (isSingleNodeProv) {
          tempStr = this.m_msgBndl.getMessage("1543", true, new Object[] { GridHomeOption.NEWPOOL.toString() });
        } else if (!isSA11204Cluster) {
          tempStr = this.m_msgBndl.getMessage("1480", true, new Object[] { GridHomeOption.NEWPOOL.toString() });
        } 
        Trace.out("Finished validation for new serverpool");
        if (tempStr != null)
          retVal = buildErrString(retVal, tempStr); 
      } 
      // Outside single-node mode, a -targetnode run needs -user (1569), even on a standalone
      // cluster.
      if (user == null && !isSingleNodeProv && targetNode != null) {
        tempStr = this.m_msgBndl.getMessage("1569", true);
        retVal = buildErrString(retVal, tempStr);
      } 
    } 
    if (isAddDB) {
      Trace.out("Cmd: add database");
      // Direct access and the API container may name nodes. cmd_node tells whether -node came from
      // the command line rather than being filled in.
      if (!isNoRHPC && this.m_ghConType != GHOperationCommonImpl.ContainerType.API && cmd_node) {
        Trace.out("node option should not be specified.");
        if (isSingleNodeProv) {
          tempStr = this.m_msgBndl.getMessage("1543", true, new Object[] { GridHomeOption.NODE.toString() });
        } else if (!isSA11204Cluster) {
          tempStr = this.m_msgBndl.getMessage("1480", true, new Object[] { GridHomeOption.NODE.toString() });
        } 
        Trace.out("Finished validation for node");
        if (tempStr != null)
          retVal = buildErrString(retVal, tempStr); 
      } 
    } 
    if (retVal != null)
      return retVal.toString(); 
    return null;
  }
  
  /**
   * Checks each comma-separated cluster-nodes entry by its colon-separated fields. Version 12.2+
   * application clusters allow a bare name only. Pre-12c needs exactly two fields. Later versions
   * accept two or three fields, with a third of HUB or LEAF in any case. Errors: 1527, 1526 for a
   * bad role, 1668. An unparsable version is thrown.
   */
  private String validateClusterNodesArg(String nodesStr, String versionStr) throws GHValidationException {
    StringBuffer retVal = null;
    String tempStr = null;
    String clusterNodes = nodesStr;
    String clusterType = this.m_params.get(InternalParameter.CLUSTER_TYPE.toString());
    if (clusterNodes == null || clusterNodes.length() == 0)
      clusterNodes = this.m_params.get(InternalParameter.CLUSTER_NODES.toString()); 
    if (null != clusterNodes) {
      Trace.out("CLUSTER_NODES : " + clusterNodes);
      String[] nodes = clusterNodes.split(",");
      for (String node : nodes) {
        // String.split drops trailing empty fields, so "n1:" splits to just ["n1"]. The
        // endsWith(':') tests below catch that case.
        String[] nodeArray = node.split(Character.toString(':'));
        try {
          Trace.out("Cluster type is " + clusterType + " and node is " + node);
          // An application cluster from 12.2 on rejects any colon. For example, "n1:n1-v" gives
          // 1527 there, while "n1" passes.
          if (!Version.isPre122(Version.getVersion(versionStr)) && clusterType != null && ClusterType.APPLICATION.toString().equalsIgnoreCase(clusterType)) {
            if (nodeArray.length > 1 || 
              node.endsWith(Character.toString(':'))) {
              tempStr = this.m_msgBndl.getMessage("1527", true, new Object[] { node });
              retVal = buildErrString(retVal, tempStr);
            } 
            continue;
          } 
          // Before 12c, "n1:n1-v" passes, while "n1" or "n1:n1-v:HUB" gives 1527.
          if (Version.isPre12c(Version.getVersion(versionStr))) {
            if (nodeArray.length != 2 || 
              node.endsWith(Character.toString(':'))) {
              tempStr = this.m_msgBndl.getMessage("1527", true, new Object[] { node });
              retVal = buildErrString(retVal, tempStr);
            } 
            continue;
          } 
          // From 12c on, "n1:n1-v:leaf" passes, "n1:n1-v:FOO" gives 1526 naming "FOO", and "n1"
          // gives 1668.
          if (nodeArray.length >= 2 && nodeArray.length <= 3 && 
            !node.endsWith(Character.toString(':'))) {
            if (nodeArray.length > 2 && !nodeArray[2].equalsIgnoreCase("HUB") && 
              !nodeArray[2].equalsIgnoreCase("LEAF")) {
              tempStr = this.m_msgBndl.getMessage("1526", true, new Object[] { nodeArray[2] });
              retVal = buildErrString(retVal, tempStr);
            } 
            continue;
          } 
          tempStr = this.m_msgBndl.getMessage("1668", true, new Object[] { node });
          retVal = buildErrString(retVal, tempStr);
        } catch (ConfigurationException e) {
          Trace.out("Configuration exception thrown :" + e.getMessage());
          throw new GHValidationException(e);
        } 
      } 
    } 
    if (null != retVal)
      return retVal.toString(); 
    return null;
  }
  
  /**
   * Uses the CLUSTERNODES parameter for the node list.
   */
  public void checkEnoughSpace(String path) throws GHValidationException {
    checkEnoughSpace(null, path);
  }
  
  /**
   * Asks the checkEnoughSpace helper on the local node whether the path can hold the image with
   * margin. The helper runs only when both an image size and a node list are known, and only
   * submission exceptions fail the check. A null path is an internal error (1069).
   */
  public void checkEnoughSpace(String clusternodesStr, String path) throws GHValidationException {
    String imgSizeStr = this.m_params.get(InternalParameter.IMAGE_SIZE.toString());
    String user = this.m_args.get(GridHomeOption.USER.toString());
    if (clusternodesStr == null)
      clusternodesStr = this.m_params.get(InternalParameter.CLUSTERNODES.toString()); 
    if (imgSizeStr != null) {
      int imgSize = (new Integer(imgSizeStr)).intValue();
      // Half the size again plus one is required. For example, IMAGE_SIZE "1000" becomes "1501".
      // The value must parse as an int.
      imgSize = (int)(imgSize * 1.5D) + 1;
      imgSizeStr = (new Integer(imgSize)).toString();
      Trace.out("updated image size string is " + imgSizeStr);
    } 
    if (path == null)
      throw new GHValidationException(this.m_msgBndl.getMessage("1069", true, new Object[] { "checkEnoughSpace-pathNull" })); 
    if (user == null)
      user = this.m_params.get(InternalParameter.USERNAME.toString()); 
    Trace.out("Check for enuogh space before copy");
    if (imgSizeStr != null && clusternodesStr != null) {
      Trace.out("Check if " + imgSizeStr + "  is available in the file path " + path);
      try {
        Util util = new Util();
        String crsHome = util.getCRSHome();
        List<String> runNodes = new ArrayList<>();
        String localNode = util.getLocalHostName();
        runNodes.add(localNode);
        String[] args = new String[5];
        args[0] = "checkEnoughSpace";
        args[1] = crsHome;
        args[2] = clusternodesStr;
        args[3] = path;
        args[4] = imgSizeStr;
        SuperUserCmd sCmd = new SuperUserCmd();
        // The returned results are not examined here, so only an exception from the submission
        // makes the check fail.
        sCmd.submit(user, runNodes, "GH_SRVMHELPER", args);
      } catch (SoftwareModuleException|UtilException|NotExistsException e) {
        Trace.out("admin helper exception while checking for sufficient space on the filesystem");
        throw new GHValidationException(e);
      } 
    } 
  }
}
