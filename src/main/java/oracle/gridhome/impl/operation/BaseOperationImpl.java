package oracle.gridhome.impl.operation;

import static oracle.cluster.gridhome.client.GridHomeOption.CARDINALITY;
import static oracle.cluster.gridhome.client.GridHomeOption.CLIENT;
import static oracle.cluster.gridhome.client.GridHomeOption.DBFILE;
import static oracle.cluster.gridhome.client.GridHomeOption.DBNAME;
import static oracle.cluster.gridhome.client.GridHomeOption.DBTYPE;
import static oracle.cluster.gridhome.client.GridHomeOption.IMAGE;
import static oracle.cluster.gridhome.client.GridHomeOption.NEWPOOL;
import static oracle.cluster.gridhome.client.GridHomeOption.NEWWORKINGCOPY;
import static oracle.cluster.gridhome.client.GridHomeOption.NODE;
import static oracle.cluster.gridhome.client.GridHomeOption.ORACLEBASE;
import static oracle.cluster.gridhome.client.GridHomeOption.PATH;
import static oracle.cluster.gridhome.client.GridHomeOption.SERVERPOOL;
import static oracle.cluster.gridhome.client.GridHomeOption.STORAGETYPE;
import static oracle.cluster.gridhome.client.GridHomeOption.USER;
import static oracle.cluster.gridhome.client.GridHomeOption.WORKINGCOPY;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Pattern;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.asm.ASMException;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.cmdtools.CRSCTLUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OFSUtil;
import oracle.cluster.cmdtools.OIFCFGResult;
import oracle.cluster.cmdtools.OIFCFGUtil;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.cmdtools.ORACLEBASEHOMEUtil;
import oracle.cluster.cmdtools.OSDBAGRPUtil;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RHPPLsnrRes;
import oracle.cluster.common.RHPPLsnrResFactory;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.deployment.ractrans.RapidTransfer;
import oracle.cluster.email.Email;
import oracle.cluster.email.EmailException;
import oracle.cluster.email.EmailFactory;
import oracle.cluster.gns.GNSFactory;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.gridhome.RHPPrefException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.gridhome.ghctl.GHCTLException;
import oracle.cluster.gridhome.ghctl.OptConstants;
import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;
import oracle.cluster.gridhome.giprov122.GIResponseFileHandler12102;
import oracle.cluster.gridhome.giprov122.GIResponseFileHandler122;
import oracle.cluster.hanfs.ExportFS;
import oracle.cluster.hanfs.ExportFSException;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.hanfs.HAVIP;
import oracle.cluster.hanfs.MountFS;
import oracle.cluster.helper.HelperUtil;
import oracle.cluster.impl.common.ProgressListenerImpl;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.gridhome.credentials.UserAuthElem;
import oracle.cluster.impl.gridhome.credentials.UserAuthImpl;
import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.install.InstallException;
import oracle.cluster.nfs.NFS;
import oracle.cluster.nfs.NFSFactory;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.resources.PrCfMsgID;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.resources.PrCnMsgID;
import oracle.cluster.server.Node;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NoSuchIdentifierException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.ClusterVerification;
import oracle.cluster.verification.FixupException;
import oracle.cluster.verification.FixupOverallStatus;
import oracle.cluster.verification.FixupResultSet;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.ResultValuesUnavailableException;
import oracle.cluster.verification.VerificationError;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHCheckPoints;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.common.GHOperationType.METHOD;
import oracle.gridhome.container.GHException;
import oracle.gridhome.container.GHMBeanCommon;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.GHCheckPointsImpl;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.impl.operation.GHOperationCommonImpl.ContainerType;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.gridhome.impl.remote.RemotePluginUtil;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleHomeImpl;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.operation.ClientDisabledCheckException;
import oracle.gridhome.operation.ClientDisabledException;
import oracle.gridhome.operation.ImageReplOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.Audit;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.AuditFactory;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteAccessType;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.StoreException;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.storage.ACFS;
import oracle.gridhome.storage.ACFSSnapShot;
import oracle.gridhome.storage.GHStorageException;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.storage.InsufficientSpaceException;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.storage.MountType;
import oracle.gridhome.storage.SnapShotType;
import oracle.gridhome.storage.Volume;
import oracle.gridhome.swhome.OracleProvGroups;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.FullVersion;
import oracle.ops.mgmt.cluster.FullVersionException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.has.VIPNotFoundException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;
import oracle.ops.verification.framework.util.InvalidOUIInventoryDataException;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * This base class provides support for the various flavors of operation classes.
 *
 * This class provides base level support for gridhome operations
 *
 * Shared base for grid home operations: user privilege checks, cancellation, and filling in
 * image-derived parameters before options are validated locally or on a client cluster.
 *
 * Base for grid home operations. Checkpoint state lives either on the server (GHC container,
 * through ServerProxy) or in a local GHCheckPointsImpl rooted at a name taken from the operation's
 * arguments or parameters.
 *
 * Shared checkpoint, path and export helpers for grid home operations. Behaviour switches on
 * m_containerType (GHC delegates to the server) and on m_noContainer.
 *
 * Base for grid home operations. It holds the message bundle, the RHP mode and the container flag,
 * and it collects facts about an unmanaged source home into string maps. Every checked failure
 * reaches callers as OperationException.
 *
 * Shared helpers for grid home operations. m_containerType decides whether server or client
 * objects are used for mail, cluster name and the active operation table.
 *
 * Shared pre- and post-operation steps for an operation: audit records, gating, active operation
 * table bookkeeping, argument normalization, host validation and evaluation cleanup.
 *
 * Holds the message bundle and the shared common implementation that the proxy-closing methods
 * delegate to, along with the patch-set comparisons.
 *
 * These are helper steps shared by grid home operations. They work through the repository, the
 * message bundle, the common operation implementation and the progress listener.
 *
 * Runs rhphelper on cluster nodes through srvmhelper, or loads a versioned RHPHelper class from
 * its jar and calls it directly.
 *
 * Base for grid home operations. It holds the repository, message bundle and progress listener,
 * plus helpers for ownership, permissions, directories, NFS exports and remote command execution.
 *
 * Transfers a directory tree to one node or to all nodes with ractrans. Each entry point checks
 * its optional username and ports, then delegates to an in-process or a helper-based (RHPC)
 * implementation.
 */
public class BaseOperationImpl
{
  protected Repository              m_repository;
  /**
   * GHC sends most checkpoint reads and property writes to the server. Any other value uses
   * local checkpoint files.
   */
  protected GHOperationCommonImpl.ContainerType m_containerType;
  protected MessageBundle           m_msgBndl;
  protected ServerCommon            m_serverCommon;
  protected GHOperationCommonImpl   m_ghOpCommonImpl;
  protected BaseCommonOperation     m_BcOp = null;

  protected GridHomeServer          m_ghs;
  protected GridHomeClient          m_ghc;
  protected ProgressListener        m_plsnr;
  protected CancelOperation         m_cancelOp = null;
  protected GHMBeanCommon           m_GHMBeanCommon = null;
  protected boolean                 m_isCapSOutput = false;
  protected boolean                 m_isJsonOutput = false;
  protected boolean                 m_isDirectAccess = false;
  // when true, locations come from RHPPref instead of the grid home server
  /**
   * When true, validateUserPrivsInternalRHPS skips every ACL check and reports success.
   *
   * When true, getRHPSClusterName acts as on the server and reads the local deploy options.
   *
   * The negated value is passed to the remote OPATCHUtil lspatches call in getSubPatches.
   */
  protected boolean                 m_noContainer = false;
  protected boolean                 m_isNoRHPC = false;
  protected boolean                 m_isNOGIModeEnabled = false;
  private Map<String, String>       m_paramsMap;
  private Map<String, String>       m_argsMap;
  private String                    m_clusterGUID;

  private boolean                   m_isInRHPSActiveOT = false;
  private boolean                   m_isInRHPCActiveOT = false;
  private boolean                   m_eval = false;
  private boolean                   m_preupg = false;

  // Platform line separator
  /**
   * Separator used to join multi-line client output into one exception message.
   *
   * Platform line separator, used to join command output and split it again in
   * processFailureResult.
   *
   * This is the platform line separator, used to join multi-line error text.
   */
  static final String LSEP = System.getProperty("line.separator");

  protected static final String     WC_NOT_EXISTS = "PRGR-118";
  protected static final String     IMAGE_NOT_EXISTS = "PRGR-114";
  protected static final String     IMAGETYPE_NOT_EXISTS = "PRGR-141";
  protected static final String     ENTITY_NOT_EXISTS = "PRGR-110";
  protected static final String     UA_DIR = "useractions";
  protected static final String     JSONOUTPUT_DIR = "jsonoutput";
  protected static final String     CHECKPT_BASE_DIR = "chkbase";

  private static final String       RHPBOOT_DIR = "rhpboot";
  private static final String       RHPTEMP_DIR = "rhptemp";

  private static final String       COL_DELIMITER = ":";

  /**
   * The backslash makes this a literal dot when used as a String.split regex.
   */
  private static final String              DOT_DELIMITER = "\\.";
  protected static final String            COMMA = ",";

  private static final String       TMPDIR = File.separator + "tmp";

  // The colon (:) character is used as a string delimiter
  protected static final String     COLON = String.valueOf(':');

  /**
   * This joins image and snapshot names into export names, and database names into checkpoint
   * suffixes.
   */
  protected static final String     UNDERSCORE = String.valueOf('_');

  protected static final String     SEMICOLON = String.valueOf(';');

  // Password substrings for security
  private static final String [] passwordKeywords = {"password=", "passwd="};

  static final String ALLNODES  = "d<9sv0us_2s79l6u+v";
  static final String RHPHELPER_ARGS_DELIM = "#_#_#";

  protected HashMap<String, String> m_authArgsMap;

  // Mode of RHP
  /**
   * Null is treated like any mode other than SIDB.
   */
  protected GridHomeFactory.RHPMode m_mode = null;
  private String     m_dynOpsDestPath = null;
  private String     m_dynOpsSetupNode = null;
  private Version    m_dynOpsVer = null;

  /**
   * Each branch must set the container type before the GHS check below, and both maps must be
   * parsed before any getArgValue or getParamValue call, since those read the maps directly. With
   * a null common impl the container type stays null, so isGHS, isGHC and isRepositoryAvailable
   * all report false.
   */
  BaseOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args) throws OperationException
  {
    // Save the message bundle
    m_msgBndl  = msgBndl;
    if (ghOpCommImpl == null)
    {
      try
      {
        // Get mode of RHP
        GridHomeFactory ghFact = GridHomeFactory.getInstance();
        m_mode = ghFact.getRHPMode();
        m_isNOGIModeEnabled = ghFact.isNOGIModeEnabled();

        // Create instance of cancel operation, without a client
        m_cancelOp = new CancelOperation(null);
      } catch (SoftwareModuleException e) {
        Trace.out("failed to determine RHP mode %s : %s",
                  new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        throw new OperationException(e);
      }
    }
    else if (ghOpCommImpl.getContainerType() == GHOperationCommonImpl.ContainerType.API)
    {
      // The API branch sets only the repository, server and container type. The server common,
      // client, cancel operation and base common operation stay null.
      m_ghOpCommonImpl = ghOpCommImpl;
      m_repository = m_ghOpCommonImpl.getRepository();
      m_containerType = ghOpCommImpl.getContainerType();
      m_ghs = ghOpCommImpl.getGridHomeServer();
      m_noContainer = true;
    }
    else
    {
      // Save the GridHome operation common implementation
      m_ghOpCommonImpl = ghOpCommImpl;

      // Get container type from  derived classes like GHSOperation and GHCOperation
      m_containerType = ghOpCommImpl.getContainerType();
      m_serverCommon = ghOpCommImpl.getServerCommon();
      m_ghs = ghOpCommImpl.getGridHomeServer();
      m_ghc = ghOpCommImpl.getGridHomeClient();
      m_GHMBeanCommon = ghOpCommImpl.getGHMBeanCommon();

      // Unlike the API branch, the repository is taken from the server common.
      m_repository = m_serverCommon.getRepository();

      m_clusterGUID = ghOpCommImpl.getClusterGUID();

      // Initialize base common operation object
      m_BcOp = m_ghOpCommonImpl.getBaseCommonOperation();

      // Get cancel operation reference
      m_cancelOp = m_ghOpCommonImpl.getCancelOperation();

      // Get the mode in which RHP is running
      m_mode = m_ghOpCommonImpl.getRHPMode();
      m_isNOGIModeEnabled = ghOpCommImpl.isNoGIModeEnabled();
    }

    // Process args and set the argsMap
    try
    {
      // Process arguments
      m_argsMap = BaseOperationImpl.processArgs(args);
    }
    catch(InvalidActionArgumentException e)
    {
      throw new OperationException(e);
    }

    // Parse and set parameters in the parametersMap
    m_paramsMap = BaseOperationImpl.processParameters(params);

    // Check for the 's' or 'internal' argument.
    m_isCapSOutput = getArgValue(GridHomeOption.S.toString()) != null ||
                     getArgValue(GridHomeOption.INTERNAL.toString()) != null;

    // Check for json parameter.
    m_isJsonOutput = getParamValue(InternalParameter.JSON.toString()) != null;
    String isDirect = getParamValue(InternalParameter.IS_DIRECT_ACCESS.toString());
    // Only the exact upper-case "TRUE" enables this; "true" leaves it false.
    m_isNoRHPC = isDirect != null && isDirect.equals("TRUE");

    Trace.out("Is direct access " + isDirect + " bool " + m_isNoRHPC);
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHS)
    {
      // On a server container, the IS_DIRECT_ACCESS parameter is discarded and replaced by the
      // result of isNoRHPCSiteSite().
      m_isNoRHPC = isNoRHPCSiteSite();
    }

    // eval option
    m_eval = getArgValue(GridHomeOption.EVAL.toString()) != null;
    // preupg option
    m_preupg = getArgValue(GridHomeOption.PREUPG.toString()) != null;

    // Only the API branch sets m_noContainer, so progress goes to a fixed file only there. The
    // null-impl and full-container paths register a listener.
    if (!m_noContainer)
    {
      // Get a progress listener to send notifications as required
      registerRHPProgressListener();
      m_plsnr = getProgressListener();

      if (m_plsnr != null)
      {
        // When PLSNRUID is absent this passes null.
        m_plsnr.setListenerOpUID(getParamValue(InternalParameter.PLSNRUID.toString()));
      }
    } else {
      try {
        File outputFile = new File("/tmp/rhpapi.out");
        m_plsnr = new ProgressListenerImpl(outputFile);
      } catch(ProgressListenerException e) {
        throw new OperationException(e);
      }
    }
  }

  /**
   * This is a utility method to be used by RHP client
   * It is used to process the arguments passed as a String.
   *
   * @param args - arguments passed to the API call
   * @return java.util.Map object containing pairs of parameter name
   * and their values "paramName=paramValue"
   */
  static Map<String, String> processArgs(String args) throws InvalidActionArgumentException
  {
    // The format is "[n1=v1, n2=v2]": the first and last characters are dropped whatever they are,
    // and pairs are split on ", ". A value containing ", " is therefore split into a separate
    // pair.
    if(args == null)
    {
      throw new InvalidActionArgumentException(PrCcMsgID.INVALID_PARAM_VALUE,
                                               new Object[] {"args"});
    }

    // Hash Map to store the processed parameters
    Map<String, String> argsMap = new HashMap<>();

    // Remove beginning and ending square brackets
    String argsStr = args.substring(1, args.length() - 1);

    // split the String on ", " into name value pairs, which need to
    // be put into the Hash Map
    String[] nameValueArrs = argsStr.split(", ");

    // Process the string and store it into Map
    for(String nameValuePair : nameValueArrs)
    {
      // Traced through pwdFilter so that password values are masked in the log.
      Trace.out("name value string = " + pwdFilter(nameValuePair));

      // check for empty string.
      if(nameValuePair.trim().length() == 0)
        continue;

      // split each pair into name and value, which need to
      // be pushed into the HashMap
      int idx = nameValuePair.indexOf("=");
      // A single pair without "=" fails the whole parse instead of being skipped.
      if (idx == -1) {
        // EQUALS is not found in name value pair, exception is thrown
        Trace.out("EQUALS not found in nameValuePair!");
        throw new InvalidActionArgumentException(new Exception(new MessageBundle(MessageBundleList.FacilityList.PrGo)
                                                .getMessage("1069",true,new Object[]{"BaseOp-processArgs-1"})));
      }

      // Get name
      String name = nameValuePair.substring(0, idx);

      String value;
      if (idx == nameValuePair.length()-1) // empty value
      {
        Trace.out("Empty value in nameValuePair");
        value = "";
      }
      else // value is present
      {
        // Only the first "=" separates, so a value may itself contain "=".
        value = nameValuePair.substring(idx + 1, nameValuePair.length());
      }

      Trace.out("After split, name = " + name);
      Trace.out("After split, value = " + pwdValueFilter(value, nameValuePair));

      // Skip names that are not known options rather than adding them to the map.
      try
      {
        // Names that getEnumMember does not recognise are only traced and dropped; they cause no
        // error, so misspelled options vanish silently.
        GridHomeOption.getEnumMember(name);
      } catch(EnumConstNotFoundException e) {
        // skip enum not found
        Trace.out("skipping enum not found : " + e.getMessage());
        continue;
      }

      // If a name repeats, the last occurrence wins.
      argsMap.put(name, value);
    }

    return argsMap;
  }

  // Returns true if string contains any of the password keywords
  protected static boolean containsPwd(String nameValuePair){
    // The match is case-insensitive and can occur anywhere in the string, including inside a
    // value; for example, "-note=Password=x" matches.
    String searchStr = nameValuePair.toLowerCase();
    for (int i=0; i<passwordKeywords.length; i++) {
      if (searchStr.contains(passwordKeywords[i])) {
        return true;
      }
    }
    return false;
  }

  // Get password from a string and return a password filtered string.
  // If password keyword is found, mask the value of password keyword
  protected static String pwdFilter(String nameValuePair) throws InvalidActionArgumentException{
    if (containsPwd(nameValuePair)) {
      int index = nameValuePair.indexOf("=");
      if (index == -1) {
        // EQUALS is not found in name value pair, exception is thrown
        Trace.out("EQUALS not found in nameValuePair!");
        throw new InvalidActionArgumentException(
          new Exception(new MessageBundle(MessageBundleList.FacilityList.PrGo).getMessage("1069",true,new Object[]{"BaseOp-processArgs-1"})));
      }
      if (index == nameValuePair.length()-1) { // empty value
        return nameValuePair;
      }
      StringBuilder pairSbr = new StringBuilder(nameValuePair);
      // Everything after the first "=" is masked, even when that "=" comes before the keyword; for
      // example, "a=b password=c" becomes "a=*******".
      pairSbr.replace(index+1, pairSbr.length(), "*******");
      return pairSbr.toString();
    }
    return nameValuePair;
  }

  protected static String pwdValueFilter(String value, String nameValuePair){
    if (value.isEmpty()){
      return value;
    }
    // The whole value is masked when the keyword appears anywhere in the pair.
    if (containsPwd(nameValuePair)) {
      return "*******";
    }
    return value;
  }

  /**
   * Example: "[user=u, password=abc, x=1]" splits on "password=" into "[user=u, " and "abc, x=1]".
   * The second piece keeps text from the next ", " on, giving "[user=u, password=*******, x=1]".
   * For a last argument, "[password=abc]" keeps only the final character, giving
   * "password=*******]".
   */
  protected static String pwdFilterForArgs(String args){
    if (containsPwd(args)) {
      try{
        for (int i=0; i<passwordKeywords.length; i++) {
          String[] argsArr = args.split(passwordKeywords[i]);
          if (argsArr.length > 1){
            for (int j=1; j<argsArr.length; j++) {
              int endInd = argsArr[j].indexOf(", ");
              if (endInd == -1) {
                // no more arguments
                endInd = argsArr[j].length()-1;
              }
              argsArr[j] = "*******"+ argsArr[j].substring(endInd);
            }
            args = String.join(passwordKeywords[i], argsArr);
          }
        }
      } catch (IndexOutOfBoundsException e) {
        // Args ending in a keyword leave an empty piece, so the end index becomes -1 and substring
        // throws. The whole string is then dropped rather than returned partly masked.
        return "";
      }
    }
    return args;
  }

  /**
   * This is a static method which is to be used by both client as
   * well as server. It has been written to centralize String processing
   * functionality. This is used to process the params passed as a
   * String. It is similar to processArgs method, except that the params
   * are separated by ", -" and name and value by the "=" symbol.
   *
   * @param params - parameters passed to the API call
   * @return java.util.Map object containing pairs of parameter name
   * and their values "paramName=paramValue"
   */
  public static Map<String, String> processParameters(String params)
  {
    // Hash Map to store the processed parameters
    Map<String, String> paramsMap = new HashMap<>();

    Trace.out("before parsing: params = " + params);

    // Remove the two leading characters and the ending bracket
    String paramsStr = params.substring(2, params.length() - 1);

    // split the String on ", -" into name value pairs, which need to
    // be put into the Hash Map
    Trace.out("after parsing, key-Value mapping String = " + paramsStr);

    // Example: "[-a=1, -b, -c=x=y]" becomes "a=1, -b, -c=x=y" and then the pairs "a=1", "b" and
    // "c=x=y". The dash removed by stripping and splitting is put back on each key below, giving
    // -a→"1", -b→"" and -c→"x=y". A value that itself contains ", -" is cut at that point.
    String[] nameValueArrs = paramsStr.split(", -");

    // Process the string and store it into Map
    for(String nameValuePair : nameValueArrs)
    {
      Trace.out("name value string = " + nameValuePair);

      // check for empty string.
      if(nameValuePair.trim().length() == 0)
        continue;

      // split each pair into name and value, which need to
      // be pushed into the HashMap
      String[] nameValue = nameValuePair.split("=", 2);

      Trace.out("length = %d; array = %s",
                new Object[]{Integer.valueOf(nameValue.length), Arrays.asList(nameValue)});
      if (nameValue.length == 1)
      {
        paramsMap.put('-' + nameValue[0], "");
      }
      else
      {
        paramsMap.put('-' + nameValue[0], nameValue[1]);
      }
    }

    // If RHP user OPUID available, update thread local UID in Trace
    String strUid = paramsMap.get(InternalParameter.GHOP_UID.toString());

    // GHOP_UID must be a decimal int; otherwise parseInt throws NumberFormatException, which is
    // not caught here.
    if (strUid != null)
    {
      int    uid    = Integer.parseInt(strUid);

      Trace.setUID(uid);
    }

    Trace.out("opUID is " + strUid);

    return paramsMap;
  }

  /**
   * This is utility method to get Map of arguments passed and processed
   * in processArgs method
   *
   * @return Map containing all the arguments passed by the user
   */
  protected Map<String, String> getArgumentsMap()
  {
    return m_argsMap;
  }

  protected String getArgValue(String arg)
  {
    return m_argsMap.get(arg);
  }

 /**
  * This is utility method to set argument value
  * name : argument name
  * value : argument value
  */
  protected void setArgument(String key, String value)
  {
    m_argsMap.put(key, value);
  }

  /**
   * This is utility method to remove argument value
   * name : argument name
   */
  protected void removeArgument(String key)
  {
    try
    {
      m_argsMap.remove(key);
    }
    catch (UnsupportedOperationException | NullPointerException e)
    {
      Trace.out(e.getClass().getName());
      Trace.out(e);
    }
  }

  /*
   * String representation of arguments
   */
  protected String argumentsToString(){
    return m_argsMap.toString();
  }

  protected String getParamValue(String param)
  {
    return m_paramsMap.get(param);
  }

  /**
   * This is utility method to set param value
   * name : param name
   * value : param value, ignored when null
   */
  protected void setParameter(String key, String value)
  {
    if (value != null){
      m_paramsMap.put(key, value);
    }
  }

  /**
   * This is utility method to remove a parameter
   * key : parameter name
   */
  protected void removeParameter(String key)
  {
    m_paramsMap.remove(key);
  }

  /**
   * To string representation of parameters
   */
  protected String parametersToString(){
    return m_paramsMap.toString();
  }

  /**
   * Return whether the operation is evaluation mode
   */
  public boolean isEvalCMD()
  {
    return m_eval;
  }

  /**
   * Return whether the operation is a preupgrade one
   */
  public boolean isPreUpgrade()
  {
    return m_preupg;
  }

  /**
   * Return parameter map
   */
  protected Map<String, String> getParametersMap()
  {
    return m_paramsMap;
  }

  /**
   * Checks whether the repository is available
   *
   * @return TRUE if the repository is available
   */
  protected boolean isRepositoryAvailable()
  {
    // GHC and a null container type both report false.
    return (m_containerType == GHOperationCommonImpl.ContainerType.GHS ||
            m_containerType == GHOperationCommonImpl.ContainerType.API);
  }

  /**
   * Checks whether the user action files are available
   *
   * @return TRUE if the user action files are available
   */
  protected boolean isUserActionFilesAvailable()
  {
    // m_noContainer is true only for the API container, so this means GHS or API.
    return ((m_containerType == GHOperationCommonImpl.ContainerType.GHS) || m_noContainer);
  }

  /**
   * Checks whether the host is GridHome Client
   *
   * @return TRUE if the host is GridHome Client
   */
  protected boolean isGHC()
  {
    return (m_containerType == GHOperationCommonImpl.ContainerType.GHC);
  }

  /**
   * Checks whether the host is GridHome Server
   *
   * @return TRUE if the host is GridHome Server
   */
  protected boolean isGHS()
  {
    return (m_containerType == GHOperationCommonImpl.ContainerType.GHS);
  }

  /**
   * Call the respective server method to maintain the operation.
   * Common method to get the parameters to be sent to the server.
   *
   * @param method - server method to be invoked
   * @return result object returned by the server
   *
   * @throws OperationException
   */
  protected String invokeRHPS(ServerProxy.ServerMethod method) throws OperationException
  {
    // Parameters and arguments are serialized from the current maps at call time, so values set
    // just before this call are sent. HashMap.toString gives "{k1=v1, k2=v2}". processArgs strips
    // one character from each end of that form, and processParameters strips "{-" and "}" because
    // parameter keys begin with '-'.
    return m_ghOpCommonImpl.invokeRHPS(parametersToString(), argumentsToString(), method);
  }

  /**
   * Call the respective server method to maintain the operation.
   * Common method to get the parameters to be sent to the server.
   *
   * @param method - server method to be invoked
   * @param arg - argument to be sent to the server
   * @return result object returned by the server
   *
   * @throws OperationException
   */
  protected String invokeRHPS(ServerProxy.ServerMethod method, String arg) throws OperationException
  {
    return m_ghOpCommonImpl.invokeRHPS(parametersToString(), argumentsToString(), method, arg);
  }

  /**
   * Call the respective PeerRHPS method to maintain the operation.
   * Common method to get the parameters to be sent to the server.
   *
   * @param method     - PeerRHPS method to be invoked
   * @param peerRHPSName - Peer RHPS name
   * @return result object returned by the server
   *
   * @throws OperationException
   */
  protected String invokePeerRHPS(String peerRHPSName, PeerServerProxy.PeerServerMethod method) throws OperationException
  {
    return m_ghOpCommonImpl.invokePeerRHPS(parametersToString(), argumentsToString(), peerRHPSName, method);
  }

  /**
   * Call the respective client method to maintain the operation.
   * Common method to get the parameters to be sent to the client.
   *
   * @param ghcName   - GHC client name
   * @param method    - client method to be invoked
   *
   * @return result object returned by the client
   *
   * @throws OperationException
   */
  protected String invokeRHPC(String ghcName, ClientProxy.ClientMethod method) throws OperationException
  {
    // A non-null value from skipRHPC is a success result that stands in for the client's answer,
    // and the client is not contacted.
    String toSkipRHPC = skipRHPC(ghcName, method);
    if (toSkipRHPC != null)
      return toSkipRHPC;
    else
      return m_ghOpCommonImpl.invokeRHPC(parametersToString(), argumentsToString(), ghcName, method);
  }

  /**
   * Call the respective client method to maintain the operation.
   * Common method to get the parameters to be sent to the client.
   *
   * @param ghcName   - GHC client name
   * @param method    - client method to be invoked
   * @param arg       - argument to be sent to the client
   *
   * @return result object returned by the client
   *
   * @throws OperationException
   */
  protected String invokeRHPC(String ghcName, ClientProxy.ClientMethod method, String arg) throws OperationException
  {
    String toSkipRHPC = skipRHPC(ghcName, method);
    if (toSkipRHPC != null)
      return toSkipRHPC;
    else
      return m_ghOpCommonImpl.invokeRHPC(parametersToString(), argumentsToString(), ghcName, method, arg);
  }

  /*
   * Check if we should skip the action of calling rhpc via rhps.
   * For an eval command without the smartmove option, a method that skips
   * evaluation is not sent to a client whose version is older than 12.2.0.2;
   * a message is written and a success result is returned instead.
   * Returns null when the client should be called.
   */
  private String skipRHPC (String ghcName, ClientProxy.ClientMethod method) throws OperationException {
    try{
      // Skipping applies only when the method skips evaluation, the command is eval, and smartmove
      // is absent. The repository is consulted only in that case.
      if (!(method.skipEval() && isEvalCMD()
              && getArgValue(GridHomeOption.SMARTMOVE.toString()) == null)) {
        return null;
      }
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      Site ghcSite = sfact.fetchSite(ghcName);
      String ghcVersion = ghcSite.getghcVersion();
      Trace.out("client version = " + ghcVersion);
      if (ghcVersion == null || !Version.isPre12202(Version.getVersion(ghcVersion))){
        return null;
      }

      // Tell the user that the evaluation is skipped for this client.
      writeMessage(m_msgBndl.getMessage("1775", false, new String[]{
                      OptConstants.EVAL_OPTION,
                      ghcName,
                      ghcVersion}));
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (RepositoryException | ConfigurationException | SiteException | EntityNotExistsException e) {
      Trace.out("%s while validating client site version: %s",
                new Object[]{e.getClass().getSimpleName(), e.getMessage()});
      throw new OperationException(e);
    }
  }

  /**
   * This is a utility method to invoke the remote Method that is meant for either a GHC or a peer RHPS.
   * It in turn calls the corresponding invocation for the site type.
   * For other site types nothing is done and null is returned.
   * @param clientName - Client name
   * @param method - remote method to be called
   * @return result of the invoke method
   *
   * @throws OperationException
   */
  protected String invokeRemoteRHP(String clientName, RemoteProxy.RemoteMethod method) throws OperationException
  {
    try
    {
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      Site siteOb = sfact.fetchSite(clientName);
      // GHC sites are called directly here, without the eval-skip check that invokeRHPC applies.
      if (siteOb.getSiteType() == SiteType.GHC)
      {
        Trace.out("Site Type is GHC");
        return m_ghOpCommonImpl.invokeRHPC(parametersToString(), argumentsToString(), clientName, method);
      }
      else if (siteOb.getSiteType() == SiteType.PEERRHPS)
      {
        Trace.out("Site Type is PeerRHPS");
        return m_ghOpCommonImpl.invokePeerRHPS(parametersToString(), argumentsToString(), clientName, method);
      }
      else
      {
        Trace.out("For other site types No-OP now , to be filled in later");
        // Callers must handle null for site types other than GHC and PEERRHPS.
        return null;
      }
    }
    catch(RepositoryException | SiteException | EntityNotExistsException e)
    {
      Trace.out("Exception in querying the SiteType");
      throw new OperationException(e);
    }
  }

  /**
   * This is a utility method to verify whether the operation can be initiated.
   * It authenticates the user and then asks the server whether the
   * operation is allowed to run; on the client side the request is
   * sent to the server.
   *
   * @throws OperationException
   */
  protected void gateOperation() throws OperationException
  {
    String retVal = null;

    Trace.out("gateOperation: make sure that the commaned is allowed to run");

    String userName = getParamValue(InternalParameter.USERNAME.toString());
    // For scheduled operations, the current OS user is used
    String isScheduledOperation = getParamValue(InternalParameter.IS_SCHEDULED_OPERATION.toString());
    // Any non-empty value marks the operation as scheduled, and the user name passed in is then
    // replaced by the OS user running this process.
    if (isScheduledOperation != null && !isScheduledOperation.isEmpty()) {
      try {
        Util util = new Util();
        userName = util.getCurrentUser();
      } catch(UtilException e) {
        throw new OperationException(e);
      }
    }
    String authKey = getParamValue(InternalParameter.AUTHKEY.toString());

    // Check if invoked through HAS REST server
    String restClient = getParamValue(InternalParameter.REST_CLIENT.toString());
    // This runs after the scheduled-operation check, so a REST client name overrides both the
    // passed user name and the current OS user.
    if (restClient != null && !restClient.isEmpty()) {
      Trace.out("Authenticating a rest client : %s",restClient);
      userName = restClient;
    }

    UserAuthImpl userAuth = new UserAuthImpl();
    UserAuthElem userAuthElem = new UserAuthElem (userName, authKey);

    Trace.out("Completing auth. for " + userName);
    if (!userAuth.completeAuthResponse(userAuthElem))
    {
      throw new OperationException(m_msgBndl.getMessage("1162", true,
                                                        new Object[] {userName}));
    }

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      // add cluster guid into params map of the client side before invoking remote
      // procedure call on the server side
      setParameter (InternalParameter.CLUSTER_GUID.toString(), m_clusterGUID);
      retVal = invokeRHPS(ServerProxy.ServerMethod.GATE_OPERATION);
    }
    else
    {
      try
      {
        retVal = m_serverCommon.gateOperation(parametersToString(),
                                              argumentsToString());
      }
      catch(ClientDisabledException e)
      {
        Trace.out("ClientDisabledException: " + e.getMessage());
        throw new OperationException(e);
      }
      catch (ClientDisabledCheckException e)
      {
        Trace.out ("ClientDisabledCheckException: " + e.getMessage ());
        throw new OperationException(e);
      }
    }

    // A null result is treated as permission to run; only a parsed result that is not a success
    // stops the operation.
    if(retVal != null)
    {
      try
      {
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if(!result.isSuccess())
        {
          throw new OperationException(result.getAllOutputs());
        }
      }
      catch(GridHomeActionException e)
      {
        Trace.out("GridHomeActionException: " + e.getMessage());
        throw new OperationException(e);
      }
    }

    Trace.out("gateOperation: the command is allowed to run");
  }

  /**
   * This is a utility method to verify whether the user has privilege
   * to perform the operation. On the client, the request is sent to the
   * server; otherwise the check is done locally.
   *
   * @return GridHomeActionResult results of this operation.
   *
   * @throws OperationException
   */
  protected String validateUserPrivs(String opType, String holderType) throws OperationException
  {
    String retVal = null;

    // skip check for SIDB mode
    if(m_mode == GridHomeFactory.RHPMode.SIDB)
    {
      // In SIDB mode the privilege check is skipped on every container type and a success result
      // with no output lines is returned.
      Trace.out("skip check for SIDB mode");
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }

    Trace.out("Checking user has privilege to perform operation");

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      ServerProxy proxy = null;
      OperationException oe = null;
      try
      {
        // Get a proxy
        proxy = m_ghOpCommonImpl.connect();

        // The type names must match the objects passed, in count and order: four Strings.
        return proxy.invokeAction(ServerProxy.ServerMethod.VALIDATE_USER_PRIVS.toString(),
                                  new Object[] {parametersToString(),
                                                argumentsToString(),
                                                opType,
                                                holderType},
                                  new String[] {"java.lang.String",
                                                "java.lang.String",
                                                "java.lang.String",
                                                "java.lang.String"});
      }
      catch(GridHomeClientException | OperationException e)
      {
        Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        oe = new OperationException(e);
      }
      finally
      {
        // The caught exception is not rethrown here. It is passed with the proxy to
        // closeServerProxy, which runs in finally on both paths; the proxy is still null if
        // connect failed.
        closeServerProxy(proxy, oe);
      }
    }
    else
    {
      Trace.out("Performing GHS actions for GHC");

      retVal = validateUserPrivsInternalRHPS(opType, holderType);
    }
    return retVal;
  }

 
  /**
   * Returns a result string and does not throw on denial: the success output when allowed, or an
   * EXCEPTION status plus message 1211 when not. Callers must inspect the string. Repository and
   * lookup failures are rethrown as OperationException.
   */
  private String validateUserPrivsInternalRHPS(String opType, String holderType) throws OperationException
  {	  
      if (m_noContainer)
     {
        return GridHomeActionResult.genSuccessOutput();
     }
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());

      Trace.out("user name is " + userName);
      Trace.out("cluster name is " + clusterName);
      Trace.out("opType:" + opType + "holderType:" + holderType);

      try {
    	  boolean isAllow = false;
	      OperationAccess opAcc = new OperationAccess(m_repository);
    	  // The holder ACL is checked only when both the holder type and the operation type are
    	  // given. Otherwise only the user, cluster and arguments are checked, at line 121.
    	  if (holderType != null && opType != null) {
	        List<ACE> objACEList = null;

    	    // determine the holder type and fetch the ACL of the named holder
    	    if (holderType.equals(HolderType.IMAGE.toString())) {
	          String imgName = getArgValue(GridHomeOption.IMAGE.toString());
	          ImageFactory ifact = ImageFactory.getInstance(m_repository);
	          Image img = ifact.fetchImage(imgName);
	          objACEList = img.getACEList();
    	    } else if (holderType.equals(HolderType.IMAGETYPE.toString())) {
	          String imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());
	          ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
	          ImageType imageType = itfact.fetchImageType(imageTypeName);
	          objACEList =  imageType.getACEList();
    	    } else if (holderType.equals(HolderType.WORKINGCOPY.toString())) {
    		  WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
    		  // Non-move operations read the ACL from the working copy named by WORKINGCOPY. Moves
    		  // name OLDWORKINGCOPY and NEWWORKINGCOPY instead.
    		  if (!opType.equals(OperationAccess.OperationType.MOVE_DB.toString()) 
    				  && !opType.equals(OperationAccess.OperationType.MOVE_GI.toString())
    				  && !opType.equals(OperationAccess.OperationType.MOVE_PDB.toString()) ) {
    		    String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
    		    WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
    		    objACEList = wc.getACEList();
    		  } else {
    		    // For move operations, check the source working copy with MOVE_DB_SRC
    		    // and the destination working copy, if it exists, with MOVE_DB_DEST
    		    String wcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
    		    // Without a source working copy there is no ACL to check, so the move is checked
    		    // without holder information.
    		    if (wcName != null) {
    		      WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
    		      objACEList = wc.getACEList();
    		      isAllow = opAcc.allowOperation(OperationAccess.OperationType.MOVE_DB_SRC, userName, clusterName,
    					getArgumentsMap(), HolderType.getEnumMember(holderType), objACEList);
    		    } else {
    			  isAllow =  opAcc.allowOperation(OperationAccess.OperationType.getEnumMember(opType), 
    					userName, clusterName, getArgumentsMap());
    			}
    		  
    		    // The destination is checked only if the source check passed. A denied source
    		    // cannot be overturned by the destination.
    		    wcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
    		    /* if NEWWORKINGCOPY value is null, keep the isAllow value
     		       calculated for the source */
    		    if (isAllow && wcName != null) {
    		    	try {
    		          WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
    		          objACEList = wc.getACEList();
    		          isAllow = opAcc.allowOperation(OperationAccess.OperationType.MOVE_DB_DEST, userName, clusterName,
    					getArgumentsMap(), HolderType.getEnumMember(holderType), objACEList);
    		    	} 
    		    	catch (EntityNotExistsException e) {
    		    		Trace.out("Patched workingcopy does not exist");
    		    	}
    		    }
    		  } 
    	    }  
    	 // Moves already set isAllow above. This general check must not run for them, or it would
    	 // overwrite the separate source and destination results.
    	 if (! opType.equals(OperationAccess.OperationType.MOVE_DB.toString()) 
    	    && ! opType.equals(OperationAccess.OperationType.MOVE_GI.toString())
    	    && ! opType.equals(OperationAccess.OperationType.MOVE_PDB.toString())) {
    		isAllow = opAcc.allowOperation(OperationAccess.OperationType.getEnumMember(opType), 
	    					userName, clusterName, getArgumentsMap(), HolderType.getEnumMember(holderType), objACEList);
    	 }
     } else {
		  isAllow = opAcc.allowOperation(OperationAccess.OperationType.getEnumMember(opType), 
				userName, clusterName, getArgumentsMap());
			}
    	  
    	Trace.out("Operation type " + opType +" is allowed?: " + isAllow); 

    	if (!isAllow) {
    	  String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
    	  String output = GridHomeActionResult.generateOutput("PrGo", "1211", true, userName);
    	  Trace.out("No privileges for user " + output);
	      return status + output;
    	}
	 } 
    	catch (ImageException e) {
    	  Trace.out ("ImageException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (ImageTypeException e) {
  	      Trace.out ("ImageTypeException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (WorkingCopyException e) {
      	  Trace.out ("WorkingCopyException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (EnumConstNotFoundException e) {
    	  Trace.out ("EnumConstNotFoundException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (RepositoryException e) {
      	  Trace.out ("RepositoryException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (EntityNotExistsException e) {
      	  Trace.out ("EntityNotExistsException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (ACEException e) {
    	  Trace.out("ACEException: " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (HolderException e) {
    	  Trace.out("HolderException:  " + e.getMessage());
    	  throw new OperationException(e);
    	}

    	return GridHomeActionResult.genSuccessOutput();
  }

  /**
   * GHOP_UID must hold a decimal integer, otherwise parseInt throws NumberFormatException.
   * m_cancelOp starts null and must be assigned before this is called.
   */
  String cancelOperation()
  {
		Trace.out("In cancelOperation....");
		String strUID = getParamValue(InternalParameter.GHOP_UID.toString());
		Trace.out("STRUID is...." + strUID);

		Integer uid = Integer.parseInt(strUID);
		m_cancelOp.updateCancelValueOfUID(uid, true);
		Trace.out("In cancelOperation....." + uid);
		return GridHomeActionResult.genSuccessOutput();
  }

  /**
   * Returns null unless running in a GHC container. There, a failed server result becomes an
   * OperationException carrying all its outputs.
   */
  protected ImageInfo fetchImageInfoFromGHSToGHC( String imgName) throws OperationException 
  {
    ImageInfo imgInfo = null;
    // Remote Operation if called from GHC.
    if (this.m_containerType == GHOperationCommonImpl.ContainerType.GHC) 
    {
      try{
        String retVal = invokeRHPS(ServerProxy.ServerMethod.FETCH_IMG_INFO, imgName);
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess())
        {
          throw new OperationException(result.getAllOutputs());
        }

        Map<String, String> retArgs = result.getReturnValues();
        imgInfo = new ImageInfo(imgName, retArgs);
      } catch (GridHomeActionException e)
      {
        Trace.out("GridHomeActionException " + e.getMessage());
        throw new OperationException(e);
      }
    }
    return imgInfo;
  }



  // Handling of the arguments
  //  for ADW Operation
  //    1. Fetch the image type and baseType specified in Argument for given Image
  //       and override the param/arg info
  protected void validateArgsForWC() throws GHValidationException
  {
    Trace.out("Validating options of add working copy operation");
    try
    {
      String imgName = getArgValue(GridHomeOption.IMAGE.toString());
      ImageInfo imgInfo = null;
      String imgType = null;
      String baseType = null;
      String imgVersion = null;
      BaseImageType baseImgType = null;
      // With no IMAGE argument, imgType and baseType stay null and baseImgType is null, so the GI
      // software exclusion below does not apply.
      if (imgName != null )
      {
        ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString()); 
        imgInfo = imgOp.fetchImageInfo(imgName);
        imgType = imgInfo.getImageType();
        baseType = imgInfo.getBaseType().toString();
        imgVersion = imgInfo.getVersion();

        // For DB Image type set platform. 
        baseImgType = BaseImageType.getEnumMember(baseType);
        if (baseImgType == BaseImageType.ORACLEDBSOFTWARE){
          String imgPl = imgInfo.getPlat();
          setParameter(InternalParameter.PLATFORM.toString(), imgPl);
        }

        setParameter(InternalParameter.IMAGE_TYPE.toString(), imgType);
        setParameter(InternalParameter.BASE_TYPE.toString(), baseType);
        setParameter(InternalParameter.IMAGE_VERSION.toString(), imgVersion);
      }
      String ghcName = getArgValue(GridHomeOption.CLIENT.toString());
      Trace.out("Client cluster name: " + ghcName); 
      String isStandAlone = getParamValue(InternalParameter.IS_STANDALONE_PROVISIONING.toString());
      /* Validate on the client unless this is standalone provisioning
       * or GI software, which are validated locally.
       */
      if ((m_containerType == GHOperationCommonImpl.ContainerType.GHS) 
           && ghcName != null && (isStandAlone == null || !isStandAlone.equals("TRUE"))
           && baseImgType != BaseImageType.ORACLEGISOFTWARE)
      {
        Trace.out("Remote Operation");
        // Fetch the client site type
        SiteFactory sfact = SiteFactory.getInstance(m_repository);
        Trace.out("Before getting site...");
        Site ghcSite = sfact.fetchSite(ghcName);
        Trace.out("Before getting site type...");
        String ghcSiteType = ghcSite.getSiteType().toString();
        Trace.out("Site type: " + ghcSiteType);
        // Based on the client version - set the IMAGE_TYPE appropriately
        String version = ghcSite.getghcVersion(); 
        setParameter(InternalParameter.IMAGE_TYPE.toString(), getImageTypeForClient(imgType, baseType, version));
        // Perform remote validation of the options 
        String retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.VALIDATE_ADDWCARGS);

        GridHomeActionResult result = new GridHomeActionResult(retVal);
        Trace.out("GHC retval is....." + retVal);
        // The client's output lines are joined with LSEP into a single validation message.
        if (!result.isSuccess()) 
        {
          String[] outArray = result.getOutput();
          StringBuffer sb = null;
          for (String out: outArray)
          {
            if (sb == null)
            {
              sb = new StringBuffer(out);
            } else {
              sb.append(LSEP + out);
            }
          }
          throw new GHValidationException(sb.toString());
        }
      } else {
        Trace.out("Local operation");
        // It is local operation
        GHValidation ghv  = new GHValidation(m_containerType, getParametersMap(), getArgumentsMap());
        ghv.validateWCArgs(m_plsnr);
      }
    } catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (ImageTypeException e)
    {
      Trace.out("ImageTypeException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (SiteException e)
    {
      Trace.out("SiteException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (GridHomeActionException e) {
      Trace.out("GridHomeActionException: " + e.getMessage());
      throw new GHValidationException(e);
    }
  }

  /**
   * IMAGE is required here. A missing or unknown image ends as a GHValidationException from the
   * lookup.
   */
  protected void validateArgsForVerifyDiscover() throws GHValidationException
  {
    Trace.out("Validating options for verify and discover operation");
    try
    {
      String imgName = getArgValue(GridHomeOption.IMAGE.toString());
      ImageFactory  imageFact = ImageFactory.getInstance(m_repository);
      Image image =  imageFact.fetchImage(imgName);
      ImageType  type = image.getImageType();
      String imgType = type.toString();
      String baseType = type.getBaseType().toString();
      String imgVersion =image.getVersionStr();
      Trace.out("version String is:"+imgVersion);
      // These must be set before GHValidation is built from getParametersMap(), so the validation
      // sees the image's type, version and base type.
      setParameter(InternalParameter.IMAGE_TYPE.toString(), imgType);
      setParameter(InternalParameter.IMAGE_VERSION.toString(), imgVersion);
      setParameter(InternalParameter.BASE_TYPE.toString(), baseType);
      GHValidation ghv = new GHValidation(m_containerType, getParametersMap(), getArgumentsMap());
      ghv.validateVerifyDiscoverArgs(m_plsnr);
    } catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (ImageException e)
    {
      Trace.out("ImageException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (ImageTypeException e)
    {
      Trace.out("ImageTypeException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new GHValidationException(e); 
    }
  }

  /**
   * Fills in defaults for arguments the user left out, but only for ADD_WORKINGCOPY and
   * ADD_DATABASE. Each default is written back with setArgument, so later steps read it like a
   * user-supplied value, and it is reported with message 1288. For any other action the method
   * only traces the arguments.
   */
  protected void setDefaultValuesArgs(METHOD action) throws OperationException
  {
    String wcName = getArgValue(WORKINGCOPY.toString());
    String imageName = getArgValue(IMAGE.toString());
    String oracleBase = getArgValue(ORACLEBASE.toString());
    String path = getArgValue(PATH.toString());
    String dbName = getArgValue(DBNAME.toString());
    String dbType = getArgValue(DBTYPE.toString());
    String dbFile = getArgValue(DBFILE.toString());
    String storageType = getArgValue(STORAGETYPE.toString());
    String serverPool = getArgValue(SERVERPOOL.toString());
    String newPool = getArgValue(NEWPOOL.toString());
    String card = getArgValue(CARDINALITY.toString());
    String user = getArgValue(USER.toString());
    String client = getArgValue(CLIENT.toString());
    String nodeList = getArgValue(NODE.toString());
    String patchedwc = getArgValue(NEWWORKINGCOPY.toString());
    String user1 = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    String versionStr = getParamValue(InternalParameter.DBSW_VER.toString());
    ImageInfo imgInfo = null;
    BaseImageType baseImgType = BaseImageType.ORACLEDBSOFTWARE;
    String imgTypeStr = null;
    String[] wcInfoNodeArr = null;
    ImageType imgType = null;
    String fileSeparator= System.getProperty("file.separator");
    String isStandAloneProvisioning = getParamValue(InternalParameter.IS_STANDALONE_PROVISIONING.toString());
    // Standalone provisioning counts only when the value is exactly "TRUE".
    boolean isStandaloneProvisioning = (isStandAloneProvisioning !=null && isStandAloneProvisioning.equals("TRUE") )?
        true:false;
    String isSingleNodeProvStr = getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString());
    // This flag uses the opposite test: any non-null value other than "FALSE" turns single-node
    // provisioning on.
    boolean isSingleNodeProv = (isSingleNodeProvStr !=null && !isSingleNodeProvStr.equals("FALSE"))?
        true:false;

    // A trailing separator is dropped so that joins such as oracleBase + separator + "oradata" do
    // not double it, e.g. "/u01/app/" becomes "/u01/app". The length check keeps a bare root "/"
    // as it is.
    if (oracleBase != null && oracleBase.endsWith(fileSeparator) && oracleBase.length() > 1){
      oracleBase = oracleBase.substring(0, oracleBase.length() - 1);
    }

    if (action.equals(METHOD.ADD_WORKINGCOPY)) {

      boolean ACFSConfiguredOnGHC = isACFSConfiguredOnGHC(client);

      if (storageType == null) {

        // If the path option is specified the the default storage type
        // is LOCAL else it depends on if the target cluster is
        // RHP managed cluster.
        //
        if (path != null) {
          // Path specifies LOCAL storageType.
          Trace.out("Path option is specified, default storage type is LOCAL");
          storageType = StorageType.LOCAL.toString();
        } else {
          // Path does not specify how to manage the storage type.
          // For a client cluster the default storage type is LOCAL
          // unless ACFS is configured on GHC in which case RHP_MANAGED is the
          // default storage type.
          if((m_containerType == ContainerType.GHC) ||
              ((m_containerType == ContainerType.GHS) && (client !=null))) {
            if (ACFSConfiguredOnGHC == true) {
              Trace.out("ACFS is configured on GHC");
              storageType = StorageType.RHP_MANAGED.toString();
            } else {
              Trace.out("ACFS is not configured on GHC");
              storageType = StorageType.LOCAL.toString();
            }
          }
          //for single node provisioning, default storage type should be local
          else if (isStandaloneProvisioning || isSingleNodeProv){
            Trace.out("Default StorageType is LOCAL for Standalone provisioning and single node provisioning.");
            storageType = StorageType.LOCAL.toString();
          }
          else {
            Trace.out("Working copy provisioning on GHS");
            storageType = StorageType.RHP_MANAGED.toString();
          }
        }
        // The default is stored before isPathRequired runs, so the path decision below sees the
        // same storage type that the operation will use.
        setArgument(STORAGETYPE.toString(),storageType);
        Trace.out("storageType is set to the following default value: " + storageType);
        writeMessage(m_msgBndl.getMessage("1288", false, new Object[] {STORAGETYPE.toString(),storageType}));
      }

      // This is the same client-cluster test as the storage-type default above, with standalone
      // provisioning added. Only a GHS with no client and no standalone flag counts as the target.
      boolean isTargetGhs = true;
      if (m_containerType == ContainerType.GHC ||
          m_containerType == ContainerType.GHS && client != null || isStandaloneProvisioning ) {
        isTargetGhs = false;
        Trace.out("Target cluster is rhpc or standalone");
      }


      // Image info is fetched for every ADD_WORKINGCOPY. If the image reports no base type,
      // baseImgType stays ORACLEDBSOFTWARE. Lookup failures surface as OperationException.
      try {
        ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl,
            parametersToString(), argumentsToString());
        imgInfo = imgOp.fetchImageInfo(imageName);
        imgTypeStr = imgInfo.getImageType();
        String baseImgTypeStr = imgInfo.getBaseType();
        if (baseImgTypeStr != null) {
          baseImgType = BaseImageType.getEnumMember(baseImgTypeStr);
        }
      } catch (ImageTypeException e) {
        Trace.out("ImageTypeException: " + e.getMessage());
        throw new OperationException(e);
      } catch (EntityNotExistsException e) {
        Trace.out("EntityNotExistsException: " + e.getMessage());
        throw new OperationException(e);

      }

      // Compute whether the path must be set for this target and storage type.
      boolean pathRequired = isPathRequired(isTargetGhs, storageType);
      // A default home path is derived only for database software images, when an Oracle base is
      // known, no path was given, and this target and storage type need one.
      if (baseImgType == BaseImageType.ORACLEDBSOFTWARE && oracleBase != null && path == null && pathRequired ) {
        Trace.out("Setting path to default value for action: %s", action.toString());
        Trace.out("image version: " + versionStr);
        String default_path = getDefaultHomePath(oracleBase, versionStr, wcName);
        setArgument(PATH.toString(), default_path);
        Trace.out("Path is set to the following default value: " + default_path);
        writeMessage(m_msgBndl.getMessage("1288", false, new Object[] {PATH.toString(),default_path}));
      }

      // In case of non-ora_homes and local storage type on gridhome server/gridhome client
      // if path is not specified it is a mandatory to specify.
      if (baseImgType != BaseImageType.ORACLEDBSOFTWARE && path == null && !isTargetGhs && storageType != null && StorageType.getEnumMember(storageType) == StorageType.LOCAL) {
        throw new OperationException(m_msgBndl.getMessage(PrCgMsgID.MISSING_MANDATORY_OPTION, true,
            new Object[] {PATH}));
      }
    } // action=ADD_WORKINGCOPY

    // Defaults for the database arguments apply to ADD_DATABASE, and to ADD_WORKINGCOPY only when
    // a database name is given without a new working copy.
    if ((action.equals(METHOD.ADD_WORKINGCOPY) && dbName != null && patchedwc == null) ||
        action.equals(METHOD.ADD_DATABASE)) {
      Trace.out("Setting default values for action: %s", action.toString());

      if (dbType == null) {
        // If action is ADD_WORKINGCOPY with dbname, set 'dbtype' to RAC.
        // If action is ADD_DATABASE, then 'dbtype' is set according to wcInfo.
        if (action.equals(METHOD.ADD_DATABASE)) {
          WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,
              m_msgBndl, parametersToString(), argumentsToString());
          try {
            WCInfo wcInfo = wcOp.fetchWCInfo(wcName);
            if (wcInfo != null) {
              String nodeStr = wcInfo.getNode();
              if (nodeStr != null) {
                wcInfoNodeArr = nodeStr.split(",");
                Trace.out("nodeStr : " + nodeStr);
              }
            }
          } catch (EntityNotExistsException e) {
            Trace.out("Could not fetch WorkingCopy info: " + e.getMessage());
            throw new OperationException(e);
          }
          // Exactly one node in the working copy gives SIDB. No working-copy info, no node list,
          // or several nodes all give RAC.
          if (wcInfoNodeArr != null && wcInfoNodeArr.length == 1) {
            Trace.out("Setting dbType to SINGLE based on wcInfo");
            dbType = DatabaseType.SIDB.toString();
          } else {
            Trace.out("Setting dbType to RAC based on wcInfo");
            dbType = DatabaseType.RAC.toString();
          }
        } else {
          Trace.out("Setting dbType to RAC for add WC with DB");
          dbType = DatabaseType.RAC.toString();
        }
        setArgument(DBTYPE.toString(), dbType);
        Trace.out("dbType is set to the following default value: " + dbType);
        writeMessage(m_msgBndl.getMessage("1288", false, new Object[] {DBTYPE.toString(),dbType}));
      } // if (dbType == null)
      // dbType is non-null here, either supplied or set just above. A default data file location
      // is derived only for SIDB.
      if (dbFile == null) {
        if (dbType.equals(DatabaseType.SIDB.toString())) {
          // An empty string means no default was found, and the length check below then leaves
          // DBFILE unset. This happens for ADD_WORKINGCOPY without an Oracle base, and when the
          // working copy lookup returns null.
          String dbFilePath = "";
          if (action.equals(METHOD.ADD_WORKINGCOPY) && oracleBase != null) {
            dbFilePath = oracleBase + fileSeparator + "oradata";
          } else if (action.equals(METHOD.ADD_DATABASE)) {
            try {
              // A client reads the working copy through the operation layer. Otherwise it is read
              // straight from the repository. Either way the result is <oracle base>/oradata, e.g.
              // "/u01/app/oracle/oradata".
              if (m_containerType == ContainerType.GHC) {
                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,
                    m_msgBndl, parametersToString(), argumentsToString());
                WCInfo wcInfo = wcOp.fetchWCInfo(wcName);
                if (wcInfo != null) {
                  dbFilePath = wcInfo.getOracleBase() + fileSeparator + "oradata";
                } // if (wcInfo != null)
              } // if (m_containerType == ContainerType.GHC)
              else // self
              {
                WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
                WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
                if (wc != null) {
                  dbFilePath = wc.getOBase() + fileSeparator + "oradata";
                } // if (wc != null)
              } // else
            } catch (WorkingCopyException e) {
              Trace.out("Could not set dbfile to a default value b/c of WorkingCopy Exception: " +
                        e.getMessage());
              throw new OperationException(e);
            } catch (RepositoryException e) {
              Trace.out("Could not set dbfile to a default value b/c of Repository Exception: " +
                        e.getMessage());
              throw new OperationException(e);
            } catch (EntityNotExistsException e) {
              Trace.out("Could not set dbfile to a default value b/c of EntityNotExists Exception: " + e.getMessage());
              throw new OperationException(e);
            }
          } // else if (action.equals(METHOD.ADD_DATABASE))
          // Adding dbFilePath as argument
          if (dbFilePath.length() > 0) {
            setArgument(DBFILE.toString(), dbFilePath);
            // This flag records that DBFILE was defaulted here and not supplied by the user.
            setParameter(InternalParameter.DEFAULTDBFILESET.toString(), "TRUE");
            Trace.out("dbFile is set to the following default value: " + dbFilePath);
            writeMessage(m_msgBndl.getMessage("1288", false, new Object[] {DBFILE.toString(), dbFilePath}));
          }
        } // if (dbType.equals(DatabaseType.SIDB.toString()))
        else {
          Trace.out("Should never come here: dbFile is null and dbType is not " +
                    "SINGLE.");
        }
      }

    }
    // The arguments pass through pwdFilterForArgs before they are traced.
    Trace.out("The args including the default values are: " +
              pwdFilterForArgs(argumentsToString()));
  } // protected void setDefaultValuesArgs


  /**
   * Returns true for a GHS target with LOCAL storage, and for a non-GHS target with standalone
   * provisioning set to exactly "TRUE" or with NFS or LOCAL storage. In every other case,
   * including RHP_MANAGED on a client cluster, it returns false.
   */
  protected boolean isPathRequired(boolean isTargetGhs, String storageType) throws OperationException
  {
      boolean needPath = false; 
      String isStandAloneProvisioning = getParamValue(InternalParameter.IS_STANDALONE_PROVISIONING.toString());

      if (isTargetGhs && storageType != null && storageType.equals(StorageType.LOCAL.toString())) // GHS and LOCAL
      {
          needPath = true; 
          Trace.out("Path option is required"); 
      }
      else if ((!isTargetGhs) && isStandAloneProvisioning != null && (isStandAloneProvisioning.equals("TRUE"))) // single node prov
      {
          needPath = true;
          Trace.out("Path option is required"); 
            
      }
      else if ((!isTargetGhs) && (storageType.equals(StorageType.NFS.toString()) || (storageType.equals(StorageType.LOCAL.toString())))) // RHPC or standaloneprov
      {
          needPath = true;  
          Trace.out("Path option is required"); 
      }
      
      return needPath;
  }

  protected boolean isNFSCopy() throws OperationException
  {
    // Without a container this always returns false and never contacts the server.
    if (m_noContainer) {
      return false;
    }

    try {
      return m_ghs.getSWCopyMethod().equals(ResourceLiterals.RHPS_SWCOPY_NFS.toString());
    } catch (GridHomeServerException e) {
      Trace.out("GridHomeServerException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  // This method returns a ServerSocket on an available port for transferring a software
  // image.
  protected ServerSocket getServerSocket() throws OperationException
  {
    IOException ie = null;
    int[] ports = {0};
    String hostName = "";
    try {
      Trace.out("Obtaining Server Socket");
      String portRange = null;
      ServerSocket ss = null;
      // A server takes the transfer range from its own configuration, and every other container
      // takes it from the internal parameter. If no range is given, or it cannot be parsed, ports
      // stays {0}. Port 0 lets the system choose any free port.
      if (isGHS()) {
        portRange = m_ghs.getTransferPortRange();
      } else {
        portRange = getParamValue(InternalParameter.PORT_RANGE.toString());
      }
      Trace.out("portRange :" + portRange);
      if (portRange != null && !portRange.isEmpty()) {
        int[] rangeArr = getPortsInRange(portRange);
        if (rangeArr != null) {
          ports = rangeArr;
        }
      }

      hostName = InetAddress.getLocalHost().getCanonicalHostName();
      InetAddress ip = InetAddress.getByName(hostName);
      // Ports are tried in order and the first socket that binds is returned. Only the last bind
      // failure is kept as the cause.
      for (int port : ports) {
        try {
          Trace.out("Checking for port " + port);
          if (ip == null) {
            ss = new ServerSocket(port);
          } else {
            // A backlog of 0 makes ServerSocket use its default queue length.
            ss = new ServerSocket(port, 0, ip);
          }
          return ss;
        } catch (IOException e) {
          Trace.out("Got execption checking port " + e.getMessage());
          ie = e;
        }
      }
      MessageBundle.getMessageBundle(PrCnMsgID.facility);
      String errMsg =
        MessageBundle.getMessage(PrCnMsgID.TRANSFER_PORT_NOT_AVAILABLE, true, new Object[] { ports[0], ports[ports.length - 1],
                                                                                            hostName });
      throw new OperationException(errMsg, ie);
    } catch (GridHomeServerException | IOException e) {
      Trace.out("Exception: " + e.getMessage());
      MessageBundle.getMessageBundle(PrCnMsgID.facility);
      String errMsg =
        MessageBundle.getMessage(PrCnMsgID.TRANSFER_PORT_NOT_AVAILABLE, true, new Object[] { ports[0], ports[ports.length - 1],
                                                                                            hostName });
      throw new OperationException(errMsg, e);
    }
  }

  /**
   * isSoftware is true for every base type except SOFTWARE, ODAPATCHSOFTWARE and EXAPATCHSOFTWARE.
   */
  protected int getImageSizeToBeCreated(int imgSize, BaseImageType baseType) throws OperationException
  {
    // The image size is set to double the used space; outside the development
    // environment 2 GB more are added.
    boolean isSoftware =
      (baseType == BaseImageType.SOFTWARE || baseType == BaseImageType.ODAPATCHSOFTWARE || baseType == BaseImageType.EXAPATCHSOFTWARE) ? false :
      true;
    int imgSizeGB = 0;
    // The integer division rounds down before 1 is added. For example, imgSize 3,500,000 gives
    // 3,500,000 / 1,048,576 = 3, then (3 + 1) * 2 = 8, and 10 outside the development environment.
    if(Utils.isDevelopmentEnv())
      imgSizeGB = (imgSize / (1024 * 1024) + 1) * (isSoftware ? 2 : 2);
    else
      imgSizeGB = (imgSize / (1024 * 1024) + 1) * (isSoftware ? 2 : 2) + 2;

    Trace.out("imgSizeGB = " + imgSizeGB);
    return imgSizeGB;
  }

   protected AsmClusterFileSystem createACFS(Image image, int volSize)
           throws OperationException {
      try {
         String name = image.getImageName();
         String volName = null;
         String dgname = null;
         Volume volStorage = null;
         ASMFactory asmFact = null;
         AsmClusterFileSystem acfs = null;
         GHStorageFactory storageFact = null;
         String ckptName = null;

         Trace.out("Start of ACFS creation for " + name);

         String storagePath = m_ghs.getStoragePath()
                 + File.separator + "images";

         storageFact = GHStorageFactory.getInstance();
         ImageFactory fact = ImageFactory.getInstance(m_repository);
         asmFact = ASMFactory.getInstance();

         // Read the checkpoint for storage and if it is not set then
         // create the volume
         ckptName = GHOperationType.IMG_CREATE.GH_IMG_CRVOL.toString();
         // Each of the three phases (create volume, create and mount filesystem, start filesystem)
         // marks its start, then skips its work when an earlier run already recorded "TRUE". This
         // lets a failed import resume where it stopped.
         writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
         if (!readGHCheckpoint(ckptName).equals("TRUE"))
         {
            // Get Diskgroups assigned to this Grid Home
            List<DiskGroup> dgList = m_ghs.diskGroups();
            // If Diskgroup List does not return with atleast one DG
            // then GHS is not configured, throw exception asking
            // user to configure GHS
            if(dgList.size() == 0)
            {
               // No disk group means the server is not configured; the error asks for
               // configuration before any volume is attempted.
               String errmsg = m_msgBndl.getMessage("1067", true);
               throw new OperationException(errmsg);
            }
            
            int dgIndex = 0;
            boolean isVolCreated = false;
            DiskGroup diskGroup = null;
            
            // Create Volume to manage subsequently uploaded working copies of
            // this Grid Home. In case if the Disk Group is unable to provide
            // the space required for this Volume, try with the next Diskgroup
            // returned by the list of GHS DG.   
            int numTries = 1;
            // Each pass tries one disk group with a fresh random name. Only insufficient space
            // moves to the next disk group. A name collision retries the same disk group, and
            // numTries is never reset, so ten collisions in total across all disk groups end the
            // operation with message 1165.
            while (!isVolCreated) 
            {
               // Get the DiskGroup for this index
               diskGroup = dgList.get(dgIndex);
               
               // Create volume with a random name
               volName = "ghvol" + (int)(Math.random()*999999);
               
               Trace.out("Volume Name = " + volName);
               volStorage = storageFact.getVolume(diskGroup, volName);

               try 
               {
                  Trace.out("Volume size = " + volSize);
                  volStorage.create(volSize);                     
                  isVolCreated = true;
               }
               catch(InsufficientSpaceException e)
               {
                  String diskGroupName = diskGroup.getUserAssignedName();
                  Trace.out("Insufficient space encountered for diskgroup : " 
                            + diskGroupName);
                  dgIndex++;
                  // Throw Exception if Insufficient space for all the 
                  // Diskgroups returned by the list
                  if (dgIndex == dgList.size())
                  {
                     // The message names only the last disk group tried, although every one lacked
                     // space.
                     String errmsg = m_msgBndl.getMessage(
                           "1164", true,
                           new Object[]{diskGroupName, e.getMessage()});

                     throw new OperationException(errmsg);
                  }
               } 
               // a volume with this name already exists, try again
               catch (AlreadyExistsException e) 
               {
                  Trace.out("The volume " + volName + " already exists, "
                          + "number of tries = " + numTries);
                  numTries++;
                  if (numTries > 10) 
                  {
                     String errmsg = m_msgBndl.getMessage("1165", true);
                     throw new OperationException(errmsg);
                  }
                  continue;
               }
            }
            
            dgname = diskGroup.getUserAssignedName();
            image.setDiskGroup(dgname);
            image.setVolume(volName);
            // The disk group and volume must be saved in the image before the success checkpoint.
            // A rerun that skips this phase rebuilds volStorage from exactly these two image
            // fields.
            fact.updateImage(image);
            writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
         }
         else
         {
            volName = image.getVolume();
            dgname = image.getDiskGroup();
            volStorage = storageFact.getVolume(
                    asmFact.getDiskGroup(dgname), volName);
         }

         ckptName = GHOperationType.IMG_CREATE.GH_IMG_CRFS.toString();
         writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
         if (!readGHCheckpoint(ckptName).equals("TRUE")) 
         {

            // Create ACFS
            asmFact = ASMFactory.getInstance();
            List<oracle.cluster.asm.Volume> volList = asmFact.getVolumes(
                    volStorage.getVolumeDevice(), volName, dgname);
            // Assumes the lookup returns at least one volume for this device, name and disk group.
            oracle.cluster.asm.Volume volume = volList.get(0);
            ACFS acfsStorage = storageFact.getACFS(volume);
            // Mount point creation
            // getting a 'random' sub-dir name for the image into the images
            // folder to avoid collision.
            String mtPath = storagePath + File.separator
                    + getInternalName(name, true)
                    + (int)(Math.random()*999999);
            
           
            
            String rerunStr = getParamValue(
                            InternalParameter.IMPORT_IMAGE_RERUN.toString());
            // A rerun counts only when the parameter is exactly "TRUE". A missing value means
            // first run.
            boolean rerun = rerunStr != null && rerunStr.equals("TRUE") ? true : false;
            
            boolean mkfsDoneAtFirstRun = false;
            Trace.out("before acfs storage create mount point path, rerun :" + rerun);
            try
            {
               acfsStorage.create(mtPath);
            }
            catch(GHStorageException e) {
                Trace.out("GHStorageException: "+e);
                // error ACFS-01010 is expected in case of import image rerun
                if (rerun && e.getMessage().contains("ACFS-01010"))
                {
                    // Remembered so that PRCA-1022 from GH_CreateFS is tolerated only when mkfs
                    // also reported ACFS-01010 in this same rerun.
                    mkfsDoneAtFirstRun = true;
                    Trace.out("ignoring this error for rerun");
                }
                else
                {
                    throw new OperationException(e);
                }
            }
            
            // The CRS user is passed to GH_CreateFS so the new filesystem is set up for that user.
            new Util().getCRSHome();
            String[] CmdArgs = {" -d ", volStorage.getVolumeDevice(),
                "-m", mtPath, " -u ",
                new Util().getCRSUser(),
                "-gh"
            };

            SuperUserCmd sCmd = new SuperUserCmd();
            
            Trace.out("before submitting createfs");
            try 
            {
            	sCmd.submit("GH_CreateFS", CmdArgs, null);
            } 
            catch (AdminHelperException e) 
            {
                Trace.out("AdminHelper Exception");
                // error PRCA-1022 is expected in case of import image rerun
                if (rerun && mkfsDoneAtFirstRun && e.getMessage().contains("PRCA-1022") )
                {
                    Trace.out("ignoring this error for rerun");
                } 
                else
                { 
                    throw new OperationException(e);
                }
            }
            
            Trace.out("after createfs command");
           
            // The software home lives in the "swhome" subdirectory of the new mount point.
            String homePath = mtPath + File.separator + "swhome";
            image.setHomePath(homePath);
            fact.updateImage(image);
            Trace.out("Saved home directory " + homePath);

            writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
         }

         ckptName = GHOperationType.IMG_CREATE.GH_IMG_STFS.toString();;
         writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
         if (!readGHCheckpoint(ckptName).equals("TRUE"))
         {
            // Get the acfs from devicename
            acfs = asmFact.getAsmClusterFileSystem(volStorage.getVolumeDevice());
            try
            {
               acfs.start();
            }
            catch (AlreadyRunningException e) 
            {
               Trace.out("AlreadyRunningException:  " + e.getMessage());
            }
            Trace.out("End of ACFS creation for " + name);
            writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
         }
         else
           acfs = asmFact.getAsmClusterFileSystem(volStorage.getVolumeDevice());
         // On every path the filesystem handle is looked up again from the volume device, so a
         // resumed run returns the same object type as a fresh one.
         return acfs;
      } 
      catch (AdminHelperException e) 
      {
         Trace.out("AdminHelper Exception");
         throw new OperationException(e);
      } 
      catch (ACEException e) 
      {
         Trace.out("ACE Exception");
         throw new OperationException(e);
      } 
      catch (ImageException e) 
      {
         Trace.out("Image Exception");
         throw new OperationException(e);
      } 
      catch (RepositoryException e) 
      {
         Trace.out("Repository Exception");
         throw new OperationException(e);
      } 
      catch (NotExistsException e) 
      {
         Trace.out("NotExists Exception");
         throw new OperationException(e);
      } 
      catch (GridHomeServerException e) 
      {
         Trace.out("GridHomeServer Exception");
         throw new OperationException(e);
      } 
      catch (GHCommonException e) 
      {
         Trace.out("GHCommon Exception");
         throw new OperationException(e);
      } 
      catch (SoftwareModuleException e)
      {
         Trace.out("SoftwareModule Exception");
         throw new OperationException(e);
      }
      catch (UtilException e)
      {
         Trace.out("Util Exception");
         throw new OperationException(e);
      }
   }

   protected String createSnapShot(AsmClusterFileSystem acfs, 
           String name, String parentName, int size) throws OperationException, 
           MaxSnapReachedException, AlreadyExistsException {
       return createSnapShot(acfs, name, parentName, size, false);
   }
   
   protected String createSnapShot(AsmClusterFileSystem acfs, 
           String name, String parentName, int size, boolean readOnlySnap) throws OperationException, 
      MaxSnapReachedException, AlreadyExistsException 
   {
      try
      {
         GHStorageFactory storageFact = GHStorageFactory.getInstance();
          
         String mtPt = acfs.getMountPoint();
         OFSUtil acfsUtl = new OFSUtil();
         double freeSpace = acfsUtl.getOFSFreeSpace(mtPt).doubleValue();
         // The size provided to grow the parent volume.
         // This size is in gigabytes. So need to convert this to bytes.
         double sizeInBytes = (new Integer(size).doubleValue() * 1024 * 1024 * 1024);
         Trace.out("freeSpace = " + freeSpace);
         Trace.out("size to increment in bytes = " + sizeInBytes);
         // The free space is compared with the requested growth, not with the volume size.
         // Example: size 10 gives 10737418240 bytes; with 2 GiB free this is 20 percent, below 25,
         // so the volume grows by 10 GB. With size 0 the ratio is infinite or NaN and never below
         // 25, so nothing grows.
         double freePercent = (freeSpace/sizeInBytes) *100;
         Trace.out("percentage of free space = " + freePercent);
         // If the free percentage is less than 25 percent then try to increment 
         // the size of the parent volume.

         if(freePercent < 25)
         {
            ASMFactory asmFact = ASMFactory.getInstance();
            Trace.out("increment size = " + size);
            // ACFS volume increment
            List<oracle.cluster.asm.Volume> volList = asmFact.getVolumes(
                  acfs.getVolumeDevice(),
                  acfs.getVolumeName(),
                  acfs.getDiskGroup());
            oracle.cluster.asm.Volume volume = volList.get(0);
            ACFS acfsStorage = storageFact.getACFS(volume);
            acfsStorage.increaseSize(size,mtPt);
         }
         // Snapshot of a snapshot only when the parent name is given
         // and is itself a snapshot.
         ACFSSnapShot snapShot = null;
         boolean isSnapshot;
         if(parentName == null)
            isSnapshot = false;
         else
            isSnapshot = storageFact.isSNAP(parentName,mtPt);
         // A snapshot is taken of the parent only when the parent is itself a snapshot on this
         // mount point; otherwise it is taken of the filesystem.
         if(isSnapshot) 
            snapShot = storageFact.getACFSSnapShot(acfs, name, parentName);
         else
            snapShot = storageFact.getACFSSnapShot(acfs, name);
         if (readOnlySnap) {
            snapShot.create(SnapShotType.R);
         }
         else {
            snapShot.create(SnapShotType.RW);
         }
         
         // The returned path is <mount point>/<SNAPSHOT_PATH>/<name>, built from the name alone.
         return (acfs.getMountPoint() 
                + File.separator
                + GHConstants.SNAPSHOT_PATH
                + File.separator + name);
      }
      catch(CmdToolUtilException e)
      {
         throw new OperationException(e);
      }
      catch(NotExistsException e)
      {
         throw new OperationException(e);
      }
      catch(ASMException e)
      {
         throw new OperationException(e);
      }
      catch(AsmClusterFileSystemException e)
      {
         throw new OperationException(e);
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException encountered");
          // A MaxSnapReachedException keeps its own type so callers can handle it apart from other
          // failures. Every other GHCommonException becomes an OperationException.
          if(e instanceof MaxSnapReachedException)
          {
             Trace.out("exception is an instance of max snap reached expception");
             throw new MaxSnapReachedException(e);
          }
          else
             throw new OperationException(e);
      }
      catch(SoftwareModuleException e)
      {
         throw new OperationException(e);
      }
   }

   protected String isLastSnapOnImage(WorkingCopy wc, Image img)
           throws OperationException 
   {

      try 
      {
         String isLastSnap = "FALSE";
         // Checks whether this working copy is the only ACFS working copy
         // of the image on its site.
         if (wc.isClientOnACFS()) 
         {
            List<WorkingCopy> wcList = getWorkingCopyForImage(img);
            int numSnaps = 0;
            for (WorkingCopy imgWC : wcList) 
            {
               if (imgWC.isClientOnACFS()
                       && imgWC.getSiteName().equalsIgnoreCase(
                       wc.getSiteName())) 
               {
                  numSnaps++;
               }
            }

            // The count includes wc itself, so "TRUE" means no other ACFS working copy of this
            // image shares its site (sites compared ignoring case). A working copy not on ACFS
            // always yields "FALSE".
            if (numSnaps == 1) 
            {
               isLastSnap = "TRUE";
            }
         }

         Trace.out("isLastSnap = " + isLastSnap);
         return isLastSnap;
      } 
      catch (ImageException e) 
      {
         throw new OperationException(e);
      } 
      catch (RepositoryException e) 
      {
         throw new OperationException(e);
      } 
      catch (WorkingCopyException e)
      {
         throw new OperationException(e);
      }
   }

   protected List<WorkingCopy> getWorkingCopyForImage(Image image)
           throws WorkingCopyException, RepositoryException, ImageException 
   {
      WorkingCopyFactory wcFact = WorkingCopyFactory.getInstance(m_repository);
      List<WorkingCopy> wclist = wcFact.fetchAllWorkingCopies();
      List<WorkingCopy> newlist = new ArrayList<>();

      Iterator<WorkingCopy> itr = wclist.iterator();

      while (itr.hasNext()) 
      {
         WorkingCopy wc = itr.next();
         // Image names match case-sensitively; an image with no working copies yields an empty
         // list.
         if (wc.getImageName().equals(image.getImageName())) 
         {
            newlist.add(wc);
         }
      }
      return newlist;
   }
   
   protected StorageType getStorageType(String stTypeStr, String clientName, 
           String path) throws OperationException 
   {
      try 
      {
        String ghsClusterName = new ClusterUtil().getClusterName();
        StorageType stType = StorageType.RHP_MANAGED;
        
        String isSingleNodeProvStr = 
                getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString());
        
        // Any value other than exactly "FALSE" (including "false") turns single-node provisioning
        // on. Only a missing parameter or "FALSE" leaves it off.
        boolean isSingleNodeProv = (isSingleNodeProvStr != null &&
                !isSingleNodeProvStr.equals("FALSE")) ? true : false;
        
        // An explicit storage type always wins. Without one, the server's own cluster stays
        // RHP_MANAGED. Another client becomes RHP_MANAGED only when no path is given and its site
        // has a non-blank disk group. Single-node provisioning then forces LOCAL in both cases.
        if (stTypeStr == null) 
        {
           // Cluster names are compared ignoring case.
           if (!ghsClusterName.equalsIgnoreCase(clientName)) 
           {
            //read GHC config info
            SiteFactory sfact = SiteFactory.getInstance(m_repository);
            Site site = sfact.fetchSite(clientName);
            
            String dgName = site.getDiskGroupName();            
            if (path == null && dgName != null && dgName.trim().length() != 0) 
            {
               stType = StorageType.RHP_MANAGED;
            } 
            else 
            {
               stType = StorageType.LOCAL;
            }
           }
           
           if (isSingleNodeProv) 
           {
               stType = StorageType.LOCAL;
           }
        } 
        else 
        {
          stType = StorageType.getEnumMember(stTypeStr);
        }
        
        return stType;
      } 
      catch (ClusterUtilException e) 
      {
         throw new OperationException(e);
      } 
      catch (EntityNotExistsException e) 
      {
         throw new OperationException(e);
      } 
      catch (EnumConstantNotPresentException e) 
      {
         throw new OperationException(e);
      } 
      catch (RepositoryException e) 
      {
         throw new OperationException(e);
      } 
      catch (SiteException e) 
      {
         throw new OperationException(e);
      }
   }
   
   protected String checkAndInterrupt(Integer UID) throws OperationException
   {
      String retVal = null;
      // SIDB mode and runs without a container never check for cancellation and always return
      // null.
      if (m_mode != GridHomeFactory.RHPMode.SIDB && !m_noContainer) 
      {
         Trace.out("checkAndInterrupt...." + UID);
         if (m_ghOpCommonImpl.isUIDSet(UID).equals("TRUE")) 
         {
            Trace.out("UID Value " + UID + " was set....");
            // Removing the UID makes the interrupt reported once; later checks for the same UID
            // return null.
            m_ghOpCommonImpl.removeUID(UID);
            Trace.out("Interrupt - Removed operation from cancel table");
            retVal = "<STATUS>" + GridHomeActionResult.ActionStatus.INTERRUPTED
                    .toString() + "</STATUS>";
         }
         
         return retVal;
      } 
      else 
      {
         Trace.out("skip check for SIDB mode and API mode");
         return null;
      }
   }

   private ProgressListener getProgressListener() 
   {
      ProgressListener plsnr = null;
      String plsnrHost = getParamValue(InternalParameter.PLSNRHOST.toString());
      String port = getParamValue(InternalParameter.PLSNRPORT.toString());
      String plsnrUID = getParamValue(InternalParameter.PLSNRUID.toString());
      if (plsnrHost != null && port != null) 
      {
         // A non-numeric port throws NumberFormatException from the Integer constructor; it is not
         // caught here.
         int plsnrPort = (new Integer(port));

         Trace.out("PLSNR: plsnrHost=" + plsnrHost);
         Trace.out("PLSNR: plsnrPort=" + plsnrPort);
         Trace.out("PLSNR: plsnrUID=" + plsnrUID);

         try 
         {
            Trace.out("PLSNR: Instantiating ProgressListener object");
            plsnr = CommonFactory.getInstance().getProgressListenerClient(
                    plsnrHost, plsnrPort, plsnrUID);
         } 
         catch (ManageableEntityException mee) 
         {
            // A listener that cannot be created yields null; writeMessage then sends progress text
            // to the trace only.
            Trace.out("PLSNR:Exception while instantiating " +
                    "ProgressListener object, exc=" + mee.getMessage());
            // Ignore.
         }
         return plsnr;
      } 
      else 
      {
         return null;
      }
   }

   protected void writeMessage(String msg)
   {
      if (m_plsnr != null ) 
      {
         m_plsnr.write(msg);
      }
      else 
      {
         Trace.out("Progress listener not initialized: Following progress " +
                 "message not written: "+ LSEP + msg);
      }
   }

   protected String parseUser(String user) 
   {
      // Example: "grid@clusterA" gives "grid". Input without "@" is returned unchanged. "@" alone
      // splits to an empty array, which is why the length is checked and "@" is kept.
      String[] userArr = user.split("@");
      if (userArr.length > 0)
         user = userArr[0];
      return user;
   }

    protected String parseSRVMOutput(String output) 
    {
        // The output must hold "<HLP_OUT>" followed later by "</HLP_OUT>"; the text between them
        // is returned trimmed.
        int startIndexOutput = output.indexOf("<HLP_OUT>") +
                "<HLP_OUT>".length();
        int endIndexOutput = output.indexOf("</HLP_OUT>");

        return output.substring(startIndexOutput, endIndexOutput).trim();
    }
   
    // Convert image type to match what the client version can understand
    protected String getImageTypeForClient(String imageType, 
                String baseType, String versionStr) {
       String result = imageType;
       if (versionStr != null) {
          try {
             Version version = Version.getVersion(versionStr);
             // Clients older than 12.2 get the base type. A null or unparsable version keeps the
             // given image type.
             if (Version.isPre122(version)) {
                result = baseType;
             }
          }
          catch (ConfigurationException e) {
             Trace.out("Ignore. Version was not found. Continue with imagetype");
             // Ignore
          }
       }
       return result;
    }
   
    public static String getClientID(String userName, String clusterName)
    {
       // Produces "user@cluster"; splitClientID reverses it, but returns more than two parts if
       // either half contains "@".
       return (userName+"@"+clusterName);
    }
    
    static String[] splitClientID(String userName)
    {
       String [] userArr =userName.split("@");
       return userArr;
    }

   protected void validateContainer(GHOperationCommonImpl.ContainerType ctype, String errCode)
           throws OperationException 
   {
      // The API container passes every container check; any other container must match ctype
      // exactly, else message 1069 carries errCode.
      if (m_containerType != GHOperationCommonImpl.ContainerType.API
              && m_containerType != ctype) 
      {

         Trace.out("Container type " + ctype.toString()
                 + ", Internal error: " + errCode);
         throw new OperationException(m_msgBndl.getMessage("1069", true,
                 new Object[]{errCode}));
      }
   }
   
   protected boolean isACFSConfiguredOnGHC(String clientOption)
      throws OperationException
   {
      boolean ACFSConfiguredOnGHC = false;
      
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) 
      {  
         try 
         {
            // On a client, NotExistsException just means no disk group, so the answer is false
            // rather than an error.
            m_ghc.diskGroup();
            ACFSConfiguredOnGHC = true;
            Trace.out("GHC is configured with disk group");         
         } 
         catch (NotExistsException e) 
         {
            // Ignore.
            // Site without disk group is expected on backward compatible
            //clients and on local setup, GHC is not configured on ACFS
            Trace.out("GHC is not configured with disk group");
         } 
         catch(GridHomeClientException e)
         {
            Trace.out("Grid Home Client Exception: " + e.getMessage());
            throw new OperationException(e.getMessage());
         }
      } 
      else 
      {
         if (clientOption != null) 
         {
            try 
            {
               SiteFactory sfact = SiteFactory.getInstance(m_repository);
               Site site = sfact.fetchSite(clientOption);
               
               String dgName = site.getDiskGroupName();
               
               // Any non-null disk group name counts here, even a blank one, unlike
               // getStorageType, which also requires non-blank text. A null clientOption yields
               // false.
               if (dgName != null) 
               {
                  ACFSConfiguredOnGHC = true;
                  Trace.out("GHC is configured with disk group " + dgName);
               }
            } 
            catch (SiteException e) 
            {
               Trace.out("SiteException: " + e.getMessage());
               throw new OperationException(e.getMessage());
            } 
            catch (RepositoryException e) 
            {
               Trace.out("RepositoryException: " + e.getMessage());
               throw new OperationException(e.getMessage());
            } 
            catch (EntityNotExistsException e) 
            {
               Trace.out("EntityNotExistsException: " + e.getMessage());
               throw new OperationException(e.getMessage());
            }
         }
      }
      return ACFSConfiguredOnGHC;
   }

    protected String checkACFSRunning(String homePath, String dbName, String wcName,
            GHOperationType.METHOD callMethod) throws OperationException {
        try {
            String retVal = null;
            Trace.out("Start check status of ACFS containing working copy: "
                    + wcName);

            AsmClusterFileSystem acfs = findACFS(homePath);

            // Returns null when the file system is running. Otherwise it returns an EXCEPTION
            // status followed by a message picked by container type and callMethod.
            if (!acfs.isRunning()) {
                String callingMethod = callMethod.toString();

                Trace.out("Calling method is:" + callingMethod);
                String volDev = acfs.getVolumeDevice();
                Trace.out("Volume device is:" + volDev);
                String acfsName = acfs.getName();
                Trace.out("ACFS name is:" + acfsName);

                String status = GridHomeActionResult.generateStatus(
                        GridHomeActionResult.ActionStatus.EXCEPTION);
                String output = null;
                Trace.out("container:" + m_containerType);
                // GHC and other containers use different message ids for the same method. Only the
                // ADD_DATABASE messages take dbName.
                if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                    if (callMethod == GHOperationType.METHOD.ADD_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1268", true,
                                new String[]{dbName, wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.MOVE_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1272", true,
                                new String[]{wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.DELETE_WORKINGCOPY) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1270", true,
                                new String[]{wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.UPGRADE_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1354", true,
                                new String[]{wcName, acfsName, volDev});
                    }
                } else {
                    if (callMethod == GHOperationType.METHOD.ADD_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1267", true,
                                new String[]{dbName, wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.MOVE_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1271", true,
                                new String[]{wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.DELETE_WORKINGCOPY) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1269", true,
                                new String[]{wcName, acfsName, volDev});
                    } else if (callMethod == GHOperationType.METHOD.UPGRADE_DATABASE) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1353", true,
                                new String[]{wcName, acfsName, volDev});
                    }
                }
                retVal = status + output;
            }
            return retVal;
        } catch (SoftwareModuleException sme) {
            Trace.out("SoftwareModuleException: " + sme.getMessage());
            throw new OperationException(sme);
        } catch (NotExistsException nee) {
            Trace.out("NotExistsException: " + nee.getMessage());
            throw new OperationException(nee);
        }
    }

    protected String isGHCheckpointExists(String ckptName) throws OperationException {
        GHCheckPoints wcCkpt = null;
        String ckptroot = null;
        String ckptname = null;
        String isCkptExists = "FALSE";

        Trace.out("Checking the existence of checkpoint " + ckptName);
        // The root is chosen by substring. "WORKINGCOPY" is tested before "IMAGE", so a name
        // holding both resolves to the working copy. WORKINGCOPY falls back to NEWWORKINGCOPY when
        // absent. Any other name uses the CHKPT_NAME parameter itself as root.
        if (ckptName.contains("WORKINGCOPY")) {
            ckptname = getArgValue(GridHomeOption.WORKINGCOPY.toString());

            if (ckptname == null) {
                ckptname = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
            }

            ckptroot = getInternalName(ckptname, false);
        } else if (ckptName.contains("IMAGE")) {
            ckptname = getArgValue(GridHomeOption.IMAGE.toString());
            ckptroot = getInternalName(ckptname, true);
        } else {
            ckptname = getParamValue(InternalParameter.CHKPT_NAME.toString());
            Trace.out("Move db Checkpoint name is...." + ckptname);

            ckptroot = ckptname;
            Trace.out("Move db Checkpoint root is...." + ckptroot);
        }

        try {
            // The GHC branch asks the server by checkpoint name, and only the local branch uses
            // the root resolved above. Locally the result is "TRUE" or "FALSE". In GHC it is
            // whatever "ckptState" holds, or null if the key is missing.
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {

                String retVal = invokeRHPS(ServerProxy.ServerMethod.IS_CKPT_EXISTS, ckptName);
                Trace.out("Processing Result obtained from GHS");

                GridHomeActionResult result = new GridHomeActionResult(
                        retVal);
                Map<String, String> retArgs = result.getReturnValues();
                isCkptExists = retArgs.get("ckptState");
                Trace.out("Is Checkpoint exists..." + isCkptExists);
            } else {
                Trace.out("Initializing checkpoint for " + ckptroot);
                wcCkpt = new GHCheckPointsImpl(ckptroot);
                boolean ischeckPointExist = wcCkpt.isGHCkptExists(ckptName);
                if (ischeckPointExist == true) {
                    isCkptExists = "TRUE";
                }
            }

            return isCkptExists;
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            throw new OperationException(e);
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * This does not branch on container type. It always writes through a local GHCheckPointsImpl,
     * and returns an empty success output.
     */
    protected String writeGHCheckpoint(String ckptName,
            GHCheckPointState ckptState, boolean start)
            throws OperationException {

        // Evaluation runs report success without touching any checkpoint.
        if (isEvalCMD())
        {
            Trace.out("During evaluation, checkpoint updates are skipped for %s.", ckptName);
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }

        GHCheckPoints wcCkpt = null;
        String ckptroot = null;
        String ckptname = null;
        Trace.out("writing checkpoint " + ckptName);
        Trace.out("checkpoint state is " + ckptState.toString());

        if (ckptName.contains("WORKINGCOPY")) {
            ckptname = getArgValue(GridHomeOption.WORKINGCOPY.toString());

            if (ckptname == null) {
                ckptname = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
            }

            ckptroot = getInternalName(ckptname, false);

        } else if (ckptName.contains("IMAGE")) {
            ckptname = getArgValue(GridHomeOption.IMAGE.toString());
            ckptroot = getInternalName(ckptname, true);
        } else {
            ckptname = getParamValue(InternalParameter.CHKPT_NAME.toString());
            Trace.out("Move db Checkpoint name is...." + ckptname);

            ckptroot = ckptname;
            Trace.out("Move db Checkpoint root is...." + ckptroot);
        }

        Trace.out("Initializing checkpoint for " + ckptroot);

        Trace.out("Is it start? : " + start);
        try {
            wcCkpt = new GHCheckPointsImpl(ckptroot);

            // With start set, ckptState is ignored. CKPTSTART is written only when the checkpoint
            // is absent, so an already recorded state is kept.
            if (start) {
                // Do not override an existing checkpoint
                boolean ischeckPointExist = wcCkpt.isGHCkptExists(ckptName);
                if (!ischeckPointExist) {
                    wcCkpt.setGHCkptStatus(ckptName, GHCheckPointState.CKPTSTART);
                }
            }

            // Without start, the given state overwrites whatever is stored.
            if (!start) {
                wcCkpt.setGHCkptStatus(ckptName, ckptState);
            }

            String propStr = getParamValue(InternalParameter.CHKPT_PROPS.toString());

            Trace.out("properties: " + propStr);

            if (propStr != null) {
                String pStr = propStr.trim();
                // This drops the first and last character of the trimmed value, e.g. " {p1} "
                // becomes "p1". The trimmed value needs at least two characters, or substring
                // throws StringIndexOutOfBoundsException.
                String prop = pStr.substring(1, pStr.length() - 1);

                Trace.out("prop = " + prop);

                if (start) {
                    // Do not override an existing checkpoint property
                    boolean isCkptPropExists = wcCkpt.isGHCkptPropertyExists(
                            ckptName, prop);
                    if (!isCkptPropExists) {
                        wcCkpt.setGHCkptProperty(ckptName, prop,
                                GHCheckPointState.CKPTSTART.toString());
                    }
                }

                if (!start) {
                    wcCkpt.setGHCkptProperty(ckptName, prop, ckptState.toString());
                }
            }

            // The session is ended only after all writes above succeeded.
            wcCkpt.endGHCkptSession();

        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            throw new OperationException(e);
        }

        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }

    protected String writeGHCheckpointProperty(String ckptName)
            throws OperationException {


        try {
            String ckptState = getParamValue(InternalParameter.CHKPT_STATE.toString());
            String propStr = getParamValue(InternalParameter.CHKPT_PROPS.toString());
            Trace.out("check point properties: " + propStr);

            Trace.out("ckptState = " + ckptState);
            // CHKPT_PROPS must be set. trim() on null throws NullPointerException, which is not
            // caught here.
            String prop = propStr.trim();
            Trace.out("prop = " + prop);

            // The result is discarded. The call serves as a check of CHKPT_STATE, and a
            // GHCommonException from it surfaces as OperationException.
            GHCheckPointState.getEnumMember(ckptState);
            return writeGHCheckpointPropertyData(ckptName);
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * To write the state of checkpoint to the checkpoint file
     */
    protected String writeGHCheckpointPropertyData(String ckptName) throws OperationException {

        String isckptExist = "TRUE";
        String retVal = null;
        GridHomeActionResult result = null;
        String ckptValue = null;
        ServerProxy proxy = null;
        String propName = null;

        Trace.out("Writing the checkpoint for " + ckptName);
        OperationException oe = null;
        try {
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                proxy = m_ghOpCommonImpl.connect();
                // The write and the read-back below share this one proxy. In a non-GHC container
                // the proxy stays null, and closeServerProxy receives null.
                retVal = proxy.invokeAction(ServerProxy.ServerMethod.WRITE_CKPT_PROP_DATA.toString(),
                                new Object[]{parametersToString(), argumentsToString(), ckptName},
                                new String[]{"java.lang.String", "java.lang.String", "java.lang.String"});
           } else {
                // get ckptvalue
                ckptValue = getParamValue(InternalParameter.CHKPT_STATE.toString());
                String propStr = getParamValue(InternalParameter.CHKPT_PROPS.toString());
                Trace.out("check point properties: " + propStr);

                Trace.out("ckptValue  = " + ckptValue);

                // This does not recurse. In a non-GHC container the three-argument overload writes
                // the local file directly and never calls back here. In GHC, that overload is the
                // caller, and this method takes the proxy branch.
                writeGHCheckpointProperty(ckptName, propStr, ckptValue);
            }

            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                retVal = proxy.invokeAction(ServerProxy.ServerMethod.READ_CKPT_PROP_DATA.toString(),
                        new Object[]{parametersToString(), argumentsToString(), ckptName},
                        new String[]{"java.lang.String", "java.lang.String", "java.lang.String"});
                result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();
                ckptValue = retArgs.get("ckptState");
            } else {
                // The read-back goes through readGHCheckpointProperty, whose finally removes
                // CHKPT_PROPS. After a local write the parameter is gone, and a caller that needs
                // it again must set it again.
                ckptValue = readGHCheckpointPropertyData(ckptName);
            }

            Trace.out("value for checkpoint property is " + ckptValue);

            return ckptValue;

        } catch (GridHomeActionException | GridHomeClientException | OperationException e) {
            // Failures are not rethrown. The exception is handed to closeServerProxy with the
            // proxy, and the method returns null, so callers see null rather than an
            // OperationException.
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            oe = new OperationException(e);
            return null;
        } finally {
            // The proxy is closed on success and failure alike.
            closeServerProxy(proxy, oe);
        }
    }

    protected String writeGHCheckpointProperty(String ckptName,
            String propName, GHCheckPointState ckptState)
            throws OperationException {
        // The state is stored as its enum string form.
        return writeGHCheckpointProperty(ckptName, propName, ckptState.toString());
    }

    protected String writeGHCheckpointProperty(String ckptName,
            String propName, String ckptValue)
            throws OperationException {

        if (isEvalCMD())
        {
            Trace.out("During evaluation, checkpoint updates are skipped for %s.", ckptName);
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }

        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            try {
                Trace.out("connecting to RHPS to update checkpoint property %s with value %s",
                                    propName, ckptValue);

                // The server receives these through parametersToString(), so they must be set
                // before the call. The finally removes both so they do not travel with later
                // requests.
                setParameter(InternalParameter.CHKPT_STATE.toString(), ckptValue);
                setParameter(InternalParameter.CHKPT_PROPS.toString(), propName);

                return writeGHCheckpointPropertyData(ckptName);
            } catch (OperationException e) {
                Trace.out("failed to update checkpoints on RHPS due to : %s", e.getMessage());
                throw e;
            } finally {
                removeParameter(InternalParameter.CHKPT_STATE.toString());
                removeParameter(InternalParameter.CHKPT_PROPS.toString());
            }
        } else {
            GHCheckPoints wcCkpt = null;
            String ckptroot = null;
            String ckptname = null;
            String retVal = null;
            GridHomeActionResult result = null;

            Trace.out("Checkpoint Name " + ckptName);
            Trace.out("checkpoint Value is " + ckptValue);
            Trace.out("Writing the checkpoint for property  " + propName);
            // Here WORKINGCOPY is read without the NEWWORKINGCOPY fallback used when writing or
            // testing a whole checkpoint.
            if (ckptName.contains("WORKINGCOPY")) {
                ckptname = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                ckptroot = getInternalName(ckptname, false);
            } else if (ckptName.contains("IMAGE")) {
                ckptname = getArgValue(GridHomeOption.IMAGE.toString());
                ckptroot = getInternalName(ckptname, true);
            } else {
                ckptname = getParamValue(InternalParameter.CHKPT_NAME.toString());
                Trace.out("Move db Checkpoint name is...." + ckptname);

                ckptroot = ckptname;
                Trace.out("Move db Checkpoint root is...." + ckptroot);
            }


            Trace.out("Initializing checkpoint for " + ckptroot);

            try {
                wcCkpt = new GHCheckPointsImpl(ckptroot);
                // write
                wcCkpt.setGHCkptProperty(ckptName, propName, ckptValue);
                Trace.out("CHeck point property " + propName + " Set to "
                        + ckptValue);

                wcCkpt.endGHCkptSession();

            } catch (GHCommonException e) {
                Trace.out("GHCommonException: " + e.getMessage());
                throw new OperationException(e);
            }

            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
    }

    protected String readGHCheckpointPropertyData(String ckptName)
            throws OperationException {
        String retVal = null;
        GridHomeActionResult result = null;
        String data = null;

        String propName = getParamValue(InternalParameter.CHKPT_PROPS.toString());

        Trace.out("check point properties: " + propName);
        try {
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                retVal = invokeRHPS(ServerProxy.ServerMethod.READ_CKPT_PROP_DATA, ckptName);

                Trace.out("Processing Result obtained from the GHS");
                result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();
                data = retArgs.get("ckptState");
                Trace.out("Checkpoint property data is... %s", data);
            } else {
                // The raw property value is returned, not a "TRUE"/"FALSE" state.
                data = readGHCheckpointProperty(ckptName, propName, false);
            }
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException ...." + e.getMessage());
            throw new OperationException(e);
        }

        return data;
    }

    protected String readGHCheckpointProperty(String ckptName)
            throws OperationException {
        // CHKPT_PROPS names the property, and it is cleared once the read finishes.
        String propName = getParamValue(InternalParameter.CHKPT_PROPS.toString());
        Trace.out("check point properties: " + propName);
        return readGHCheckpointProperty(ckptName, propName, true);
    }

    protected String readGHCheckpointProperty(String ckptName,
            String propName) throws OperationException {
        return readGHCheckpointProperty(ckptName, propName, true);
    }

    protected String readGHCheckpointProperty(String ckptName,
            String propName, boolean retrieveCkptState) throws OperationException {

        GHCheckPoints wcCkpt = null;
        String ckptroot = null;
        String ckptname = null;
        String retVal = null;
        GridHomeActionResult result = null;
        String isSuccess = "FALSE";

        try {
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                // A state query uses READ_CKPT_PROP. A raw value query first sets CHKPT_PROPS to
                // propName, then uses READ_CKPT_PROP_DATA. Both answers come back under the
                // "ckptState" key.
                if (retrieveCkptState) {
                    Trace.out("connecting to RHPS to retrieve state of checkpoint %s", ckptName);
                    retVal = invokeRHPS(ServerProxy.ServerMethod.READ_CKPT_PROP, ckptName);
                } else {
                    Trace.out("connecting to RHPS to retrieve value of checkpoint property %s",
                                    propName);

                    setParameter(InternalParameter.CHKPT_PROPS.toString(), propName);
                    retVal = invokeRHPS(ServerProxy.ServerMethod.READ_CKPT_PROP_DATA, ckptName);
                }

                Trace.out("Processing Result obtained to GHS");
                result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();

                Trace.out("Processing Checkpoint state..." + isSuccess);
                isSuccess = retArgs.get("ckptState");
                Trace.out("Checkpoint state is..." + isSuccess);
            } else {
                Trace.out("Checkpoint Name" + ckptName);
                Trace.out("reading the checkpoint for property  " + propName);
                if (ckptName.contains("WORKINGCOPY")) {
                    ckptname = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                    ckptroot = getInternalName(ckptname, false);
                } else if (ckptName.contains("IMAGE")) {
                    ckptname = getArgValue(GridHomeOption.IMAGE.toString());
                    ckptroot = getInternalName(ckptname, true);
                } else {
                    ckptname = getParamValue(InternalParameter.CHKPT_NAME.toString());
                    Trace.out("Move db Checkpoint name is...." + ckptname);

                    ckptroot = ckptname;
                    Trace.out("Move db Checkpoint root is...." + ckptroot);
                }

                Trace.out("Initializing checkpoint for " + ckptroot);

                wcCkpt = new GHCheckPointsImpl(ckptroot);
                boolean ischeckPointExist = wcCkpt.isGHCkptExists(ckptName);
                // The local result stays "FALSE" when the checkpoint or the property is missing or
                // propName is null. With retrieveCkptState false, a stored value of "FALSE" cannot
                // be told apart from absence.
                if (ischeckPointExist == true) {
                    Trace.out("reading Property : " + propName);
                    if (propName != null) {
                        boolean isCkptPropExists = wcCkpt.isGHCkptPropertyExists(
                                ckptName, propName);
                        if (isCkptPropExists == true) {
                            String propValue = wcCkpt.getGHCkptProperty(ckptName, propName);
                            Trace.out("prop = " + propName + " , propValue = " + propValue);

                            if (retrieveCkptState) {
                                // For a state query, "TRUE" is returned only for CKPTSUC. Any
                                // other stored state yields "FALSE".
                                if (GHCheckPointState.getEnumMember(propValue) == GHCheckPointState.CKPTSUC) {
                                    isSuccess = "TRUE";
                                }
                            } else {
                                isSuccess = propValue;
                                Trace.out("Property value is...." + isSuccess);
                            }
                        }

                        Trace.out("Is successful?: " + isSuccess);
                    }
                } else {
                    Trace.out("Checkpoint " + ckptname + " doesn't exist... ");
                }

                Trace.out("Is successful?: " + isSuccess);

                wcCkpt.endGHCkptSession();
            }
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            // In evaluation mode a checkpoint file error is only logged, and the value gathered so
            // far is returned instead of throwing.
            if (isEvalCMD())
            {
                Trace.out("During evaluation, Checkpoint file exception may be ignored.");
                return isSuccess;
            }

            throw new OperationException(e);
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException ...." + e.getMessage());
            throw new OperationException(e);
        } finally {
            // This runs on every path, local ones included, so CHKPT_PROPS is one-shot. A value
            // set by the caller, or in the GHC branch above, is cleared after each read.
            removeParameter(InternalParameter.CHKPT_PROPS.toString());
        }

        return isSuccess;
    }

    protected String readGHCheckpoint(final String ckptName) throws OperationException {
        GHCheckPoints wcCkpt = null;
        String ckptroot = null;
        GHCheckPointState ckptState = null;
        String isSuccess = "FALSE";
        String ckptname = null;
        String retVal = null;
        GridHomeActionResult result = null;

        Trace.out("reading checkpoint " + ckptName);

        // GHC containers delegate checkpoint access to the server and use the value it returns.
        // All other containers read the checkpoint files locally.
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            try {
                Trace.out("Connecting to GHS");
                retVal = invokeRHPS(ServerProxy.ServerMethod.READ_CKPT, ckptName);

                Trace.out("Processing Result obtained to GHS");
                result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();
                // Return: TRUE- Checkpoint exists and has completed successfully
                //         FALSE - Checkpoint does not exist or did not complete successfully
                Trace.out("Processing Checkpoint state..." + isSuccess);
                // The server's "ckptState" value is returned as is. If the key is missing, Map.get
                // gives null and null is returned.
                isSuccess = retArgs.get("ckptState");
                Trace.out("Checkpoint state is..." + isSuccess);
                return isSuccess;
            } catch (GridHomeActionException e) {
                Trace.out("GridHomeActionException ...." + e.getMessage());
                throw new OperationException(e);
            }
        }
        else {
            try {
                // The ckptName passed to this function tells which argument names the checkpoint root
                if (ckptName.contains("WORKINGCOPY")) {
                    ckptname = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                    if (ckptname == null) {
                        ckptname = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
                    }
                    // The root is the name with a one-letter prefix from getInternalName, e.g.
                    // "db1" becomes "wdb1" here and "idb1" for an image.
                    ckptroot =   getInternalName(ckptname, false);
                }
                else if (ckptName.contains("IMAGE")) {
                    ckptname =   getArgValue(GridHomeOption.IMAGE.toString());
                    ckptroot =   getInternalName(ckptname, true);
                }
                else {
                    // gh move operation. Use the checkpoint root
                    ckptname = getParamValue(InternalParameter.CHKPT_NAME.toString());
                    Trace.out("Move db Checkpoint name is...." + ckptname);
                    ckptroot = ckptname;
                    Trace.out("Move db Checkpoint root is...." + ckptroot);
                }
                Trace.out("Initializing checkpoint for " + ckptroot);
                wcCkpt = new GHCheckPointsImpl(ckptroot);
                boolean ischeckPointExist = wcCkpt.isGHCkptExists(ckptName);

                if (ischeckPointExist) {
                    if (wcCkpt.isGHCkptSuccess(ckptName)) {
                        isSuccess = "TRUE";
                        Trace.out("Check" + ckptName + ": SUCCESS");
                    } else {
                        Trace.out("Check" + ckptName + ": FAIL");
                    }

                    // if Property is provided, also check parameter CHKPT_PROPS for custom properties
                    String propStr = getParamValue(InternalParameter.CHKPT_PROPS.toString());

                    Trace.out("properties: " + propStr);
                    if (propStr != null) {
                        String pStr = propStr.trim();
                        // CHKPT_PROPS is expected to carry one property name wrapped in a single
                        // leading and trailing character, which are stripped after trimming, e.g.
                        // " [abc] " becomes "abc". A trimmed value shorter than two characters
                        // makes substring throw StringIndexOutOfBoundsException.
                        String prop = pStr.substring(1, pStr.length()-1);
                        boolean ckptPropExists = wcCkpt.isGHCkptPropertyExists(ckptName, prop);
                        String propValue = "";
                        if (ckptPropExists) {
                            propValue = wcCkpt.getGHCkptProperty(ckptName, prop);
                        }
                        Trace.out("prop = " + prop + " , propValue = " + propValue);
                        // When CHKPT_PROPS is set, the property result replaces the checkpoint's
                        // own result: "TRUE" only if the property exists and holds CKPTSUC, even
                        // when the checkpoint itself succeeded.
                        if (ckptPropExists && GHCheckPointState.getEnumMember(propValue) == GHCheckPointState.CKPTSUC ) {
                            isSuccess = "TRUE";
                        }
                        else {
                            isSuccess = "FALSE";
                        }
                        Trace.out("Is successful?: " + isSuccess);
                    }
                } // End check if checkpoint file exists
                else {
                    Trace.out("Check " + ckptName + " does not exist...");
                    return "FALSE";
                }

                wcCkpt.endGHCkptSession();
            } catch (GHCommonException e) {
                Trace.out("GHCommonException ...." + e.getMessage());
                // During evaluation, Checkpoint file exception may be ignored.
                if (isEvalCMD()) {
                    Trace.out("During evaluation, Checkpoint file exception may be ignored.");
                    return isSuccess;
                }
                else {
                    throw new OperationException(e);
                }
            }

            return isSuccess;
        }
    }

    protected String deleteGHCkptFile(final String ckptFileName) throws OperationException {
        return deleteGHCkptFile(ckptFileName, false);
    }

    /**
     * @param ckptFileName
     * @param isPreserved
     * @return : status "TRUE" if success, "FALSE" if fail
     * @throws OperationException
     */
    protected String deleteGHCkptFile(final String ckptFileName, boolean isPreserved)
            throws OperationException {

        // Evaluation never touches checkpoints. It returns the generic success output, not the
        // "TRUE"/"FALSE" strings of the normal path.
        if (isEvalCMD()) {
            Trace.out("During evaluation, checkpoint updates are skipped for %s.", ckptFileName );
            return GridHomeActionResult.genSuccessOutput();
        }

        String isCkptDeleted = "FALSE";

        try {
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                String retVal = invokeRHPS(ServerProxy.ServerMethod.DELETE_CKPT_FILE, ckptFileName);
                Trace.out("Processing Result obtained from GHS");
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();
                // Return: TRUE- Checkpoint exists and has completed successfully
                //         FALSE - Checkpoint does not exist or did not complete successfully
                isCkptDeleted = retArgs.get("ckptState");
            }
            else {
                Trace.out("deleting the checkpoint file");
                GHCheckPoints wcCkpt = new GHCheckPointsImpl(ckptFileName);
                String ckptFname = wcCkpt.getGHCkptfname();
                wcCkpt.clearGHCkptCache();
    
                //Check file existence and delete the checkpoint file
                Trace.out("check existence of  ckpt file " + ckptFname);
                if (ckptFname != null) {
                    FileAndDirectoryUtil fdu = new FileAndDirectoryUtil(ckptFname);
                    // Archiving has to happen before the recursive cleanup below, which removes
                    // the file.
                    if (isPreserved) {
                        // backup is enabled.
                        // archive the checkpoint file before deleting it
                        fdu.archiveLocal(ckptFname);
                    }

                    Trace.out("deleting ckpt file " + ckptFname);
                    FileAndDirectoryUtil.cleanupDirRecurseQuiet(ckptFname);
                }

                // A null checkpoint file name means nothing to delete, and it is still reported as
                // "TRUE".
                isCkptDeleted = "TRUE";
            }
        } catch (GHCommonException | FileAndDirectoryException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            throw new OperationException(e);
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException ...." + e.getMessage());
            throw new OperationException(e);
        }
        return isCkptDeleted;
    }

    /**
     * @param ckptName
     * @return the checkpoint state read back
     * @throws OperationException
     */
    protected String writeCkptStart(final String ckptName) throws OperationException {

        // set the ckptState parameter in the operation info
        setParameter(InternalParameter.CHKPT_STATE.toString(), GHCheckPointState.CKPTSTART.toString());
        // writeCkptState reads CHKPT_STATE from the parameters, so it must be set before this
        // call.
        return writeCkptState(ckptName);
    }

    /**
     * @param ckptName
     * @return the checkpoint state read back
     * @throws OperationException
     */
    protected String writeCkptFail(final String ckptName) throws OperationException {

        // set the ckptState parameter in the operation info
        setParameter(InternalParameter.CHKPT_STATE.toString(), GHCheckPointState.CKPTFAIL.toString());
        return writeCkptState(ckptName);
    }

    protected String writeCkptState(final String ckptName) throws OperationException {
        String isckptExist = "TRUE";
        String retVal = null;
        String rParams =null;
        String rArgs = null;
        GridHomeActionResult result = null;
        String ckptState = null;
        ServerProxy proxy = null;
        OperationException oe = null;

        try {
            Trace.out("Writing the checkpoint for " + ckptName);

            if(m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                // One proxy is opened for both the write and the read-back below. The finally
                // block closes it, and proxy stays null on the non-GHC path.
                proxy = m_ghOpCommonImpl.connect();
                // The parameters are serialized here, so CHKPT_STATE must already be set by the
                // caller (writeCkptStart, writeCkptFail) or the server writes a stale state.
                rParams = parametersToString();
                rArgs = argumentsToString();
                // write the checkpoint first
                retVal = proxy.invokeAction(ServerProxy.ServerMethod.WRITE_CKPT.toString(),
                                            new Object[] {rParams, rArgs, ckptName},
                                            new String[] {"java.lang.String", "java.lang.String", "java.lang.String"});
                result = new GridHomeActionResult(retVal);

                if (result.isSuccess()) {
                    Trace.out("success writing checkpoint " + ckptName);
                }
                else {
                    Trace.out("failure writing mount checkpoint " + ckptName);
                }
            }
            else {
                // write the checkpoint
                ckptState = getParamValue(InternalParameter.CHKPT_STATE.toString());

                Trace.out("ckptState = " + ckptState);
                // ckptName, in this case is the checkname like ATTACHMENT, ACTIVATION etc.
                    boolean isStart = false;
                    try {
                        GHCheckPointState ckptStateEnum = GHCheckPointState.getEnumMember(ckptState);

                        // Only CKPTSTART is written as a start. Every other state, including
                        // CKPTFAIL, is written with isStart false.
                        if (ckptStateEnum == GHCheckPointState.CKPTSTART) {
                            isStart = true;
                        }
                        writeGHCheckpoint(ckptName, ckptStateEnum, isStart);
                    } catch (GHCommonException e) {
                        throw new OperationException(e);
                    }
            }

            // read back the status
            if(m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                // read the status back
                retVal = proxy.invokeAction(ServerProxy.ServerMethod.READ_CKPT.toString(),
                                            new Object[] { rParams, rArgs, ckptName },
                                            new String[] { "java.lang.String",
                                                            "java.lang.String",
                                                            "java.lang.String"});

                // convert to a map
                result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();
                isckptExist = retArgs.get("ckptState");
                ckptState = isckptExist;
            }
            else {
                ckptState = readGHCheckpoint(ckptName);
            }

            Trace.out("value for checkpoint is " + ckptState);
            return ckptState;
        } catch (GridHomeActionException | GridHomeClientException | OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            oe = new OperationException(e);
            return null;
        } finally {
            closeServerProxy(proxy, oe);
        }
    }

    /**
     * @param ckptName
     * @throws OperationException
     */
    protected void writeCkptSuc(final String ckptName) throws OperationException {
        String isckptExist = "FALSE";
        String retVal = null;
        String ckptState = GHCheckPointState.CKPTSUC.toString();
        GridHomeActionResult result =null;;

        Trace.out("Writing the checkpoint for" + ckptName);
        try {
            // Only the GHC path sets CHKPT_STATE, because the server reads the state from the
            // serialized parameters. The local path passes CKPTSUC directly.
            if(m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                // set the checkpoint state as success
                setParameter(InternalParameter.CHKPT_STATE.toString(), GHCheckPointState.CKPTSUC.toString());

                // write the checkpoint
                retVal = invokeRHPS(ServerProxy.ServerMethod.WRITE_CKPT, ckptName);
                // check the result of the write
                result = new GridHomeActionResult(retVal);
                // A failed server write is only traced. Unlike writeCkptState, nothing is read
                // back and no exception is raised.
                if (result.isSuccess()) {
                    Trace.out("success writing checkpoint " + ckptName);
                }
                else {
                    Trace.out("failure writing checkpoint " + ckptName);
                }
            }
            else {
                writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);

            }
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    // static helpers
    static String getInternalName(String name, boolean isImage) {
        if (isImage)
            return "i" + name;
        return "w" + name;
    }

    static String list2String(List<String> lst) {
        return oracle.cluster.impl.util.Utils.strListToList2(lst);
    }

    // Utility function to create the default home path for DS
    // <OracleBase>/product/<RelVersion>/<WCName>
    protected String getDefaultHomePath(String oracleBase, String versionStr, String wcName)
    {
        String fileSeparator = System.getProperty("file.separator");
        String default_path = oracleBase + fileSeparator + "product" + fileSeparator + versionStr + fileSeparator + wcName;
        Trace.out("default homePath = " + default_path);
        return default_path;
    }

    /**
     * Obtains current operation's transient user actions base location
     * and returns it.
     * @return : String
     * @throws OperationException
     */
    public String getUserActionBaseLocation() throws OperationException
    {
        try {
            // With no container, the base comes from the RHPPref checkpoint directory rather than
            // the server storage path. Both end in chkbase/useractions.
            if (m_noContainer) {
                return RHPPref.getInstance().getCheckpointDir() + File.separator + "chkbase" + File.separator + "useractions";
            }
            else {
                return m_ghs.getStoragePath() + File.separator + "chkbase" + File.separator + "useractions";
            }
        } catch (GridHomeServerException | RHPPrefException e) {
            Trace.out("%s : %s ", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Obtains current operation's JSON output base location
     * and returns it.
     * @return : String
     * @throws OperationException
     */
    public String getJsonOutputBaseLocation() throws OperationException
    {
        try {
            // This always uses the server storage path and ignores m_noContainer.
            return m_ghs.getStoragePath() + File.separator + "chkbase" + File.separator + "jsonoutput";
        } catch (GridHomeServerException e) {
            Trace.out("GridHomeServerException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Returns the RHP mounted  boot area for this operation.
     * @return : String
     * @throws OperationException
     */
    public String getRHPBootArea()throws OperationException
    {
        return m_ghOpCommonImpl.getRHPBootArea();
    }

    /**
     * Returns the temporary RHP dir. corresponding to this operation.
     * @return : String
     * @throws OperationException
     */
    public String getRHPTempDir()throws OperationException
    {
        return m_ghOpCommonImpl.getRHPTempDir();
    }

    /**
     * Obtains current operation's platform specific RHP boot area and returns it.
     * @param platform
     * @return : String RHP boot area
     * @throws OperationException
     */
    public String getPlatformSpecificRHPBootArea(String platform) throws OperationException
    {
        // The platform name is appended as a subdirectory of the boot area.
        return m_ghOpCommonImpl.getRHPBootArea() + File.separator + platform;
    }

    /**
     * @param nl
     * @return : the first node, null if nl is null
     */
    protected String getFirstNodeGI(List<String> nl)
    {
        String gilocalnode = null;
        if (nl != null) {
            // A non-null empty list makes get(0) throw IndexOutOfBoundsException.
            gilocalnode = nl.get(0);
        }

        return gilocalnode;
    }

    /**
     * @param nl
     * @return : all nodes but the first, null if nl is null or has fewer than two nodes
     */
    protected String[] getRemNodesGI(List<String> nl)
    {
        String[] remNodes = null;

        if (nl != null) {
            int listLen = nl.size();
            if (listLen > 1) {
                // Drops the first node, e.g. [n1, n2, n3] gives [n2, n3]. A single-node list
                // yields null, not an empty array.
                remNodes = new String[listLen -1];
                for (int i=1; i < listLen; i++) {
                    remNodes[i-1] = nl.get(i);
                }
            }
        }

        return remNodes;
    }

    protected String getExportOptions(String subnet) {
        return Transfer.getExportOptions(subnet);
    }

    /**
     * Method to obtain the read only home oracle base.
     * @param oracleHome
     */
    String getOracleBaseHome(String oracleHome, String asUser, RemoteUserInfo uinfo, String targetNode)
    {
        String oraclebasehome = "";

        // All lookup errors are traced and swallowed, so callers receive "" on failure and must
        // check for it.
        try {
            // we have userinfo means the NC command is running for
            // remote nodes, use remote nodes information for executing the command.
            if (uinfo != null) {
                Trace.out("getting the read only home base remote node case");
                ORACLEBASEHOMEUtil oraBaseHomeUtl = new ORACLEBASEHOMEUtil(oracleHome, uinfo);
                oraclebasehome = oraBaseHomeUtl.getOracleBaseHome(targetNode, asUser);
            }
            // No userInfo object available use native information.
            else {
                // Without user info the lookup runs on the local node, and targetNode is ignored.
                Trace.out("getting the read only home base");
                ORACLEBASEHOMEUtil oraBaseHomeUtl = new ORACLEBASEHOMEUtil(oracleHome);
                oraclebasehome = oraBaseHomeUtl.getOracleBaseHome(Cluster.getLocalNode(), asUser);
            }
        } catch (CmdToolUtilException | InvalidArgsException | ClusterException e) {
            Trace.out("execution failed due to %s : %s", e.getClass().getName(), e.getMessage());
        }

        Trace.out("oraclebasehome " + oraclebasehome);
        return oraclebasehome;
    }

    /**
     * Common method to start the NFS for activate and deactivate
     * @throws OperationException
     */
    void startNFS(String mtPath) throws OperationException
    {
        try{
            NFSFactory nfsFact = NFSFactory.getInstance();
            NFS nfs = nfsFact.getNFS(mtPath);
            // AlreadyRunningException counts as success below, so calling this on a running NFS is
            // harmless.
            nfs.start();
        }
        catch (SoftwareModuleException sme)
        {
            throw new OperationException(sme);
        } catch (NotExistsException nee) {
            throw new OperationException(nee);
        } catch (AlreadyRunningException  are) {
            // ignore
            Trace.out("AlreadyRunningException:  " + are.getMessage());
        }
    }

    /**
     * Common method to start the Export fs for activate and deactivate
     * @throws OperationException
     */
    void startExportFS(String expName) throws OperationException
    {
        try {
            HANFSFactory nfsfact = HANFSFactory.getInstance();
            ExportFS expfs = nfsfact.getExportFS(expName);
            // Same as startNFS: an already running export is not an error.
            expfs.start();
        }
        catch (SoftwareModuleException sme) {
            throw new OperationException(sme);
        } catch (NotExistsException nee) {
            throw new OperationException(nee);
        } catch (AlreadyRunningException  are) {
            // ignore
            Trace.out("AlreadyRunningException:  " + are.getMessage());
        }
    }

    /**
     * Common method to start or re-start the Export fs for activate and deactivate
     * @param expName
     * @param expPath
     * @param client
     * @param uInfo
     * @param asUser
     * @throws OperationException
     */
    InetAddress startExportFS(String expName, String expPath , String client, RemoteUserInfo uInfo, String asUser) throws OperationException
    {
        Trace.out("If userInfo provided get subnet of the remote node by running lightweight oifcfg on the remote node");
        String subnets = client;
        if (uInfo != null) {
            String subnetsStr = getSubnetsAll(client, uInfo, asUser);
            // An empty subnet lookup falls back to exporting to the client value as given.
            if (!subnetsStr.isEmpty()) {
                subnets = subnetsStr;
            }
        }

        Trace.out("Exporting to " + subnets);
        return startExportFS(expName, expPath, subnets);
    }

    /**
     * Common method to start the Export fs for activate and deactivate
     * @param expName
     * @param expPath
     * @param client
     * @return : InetAddress, network of the export
     * @throws OperationException
     */
    InetAddress startExportFS(String expName, String expPath , String client) throws OperationException
    {
        try {
            Transfer transFact = new Transfer();

            return transFact.startExportFS(expName, expPath , client, m_plsnr);
        }
        catch (TransferException e) {
            Trace.out("TransferException:  " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Command to remove the NFS for activate and deactivate
     * @param mtPath
     */
    void removeNFS(String mtPath) throws AlreadyRunningException, ClusterException,
    ClusterUtilException, NotExistsException, SoftwareModuleException, UtilException
    {
        HANFSFactory nfsFact = HANFSFactory.getInstance();
        MountFS nfs = nfsFact.getMountFS(mtPath);
        try {
            // Stop must precede remove. An already stopped mount is accepted so removal still
            // runs, and every other failure propagates unwrapped.
            nfs.stop(true);
        } catch (AlreadyStoppedException ase) {
            Trace.out("AlreadyStoppedException: " + ase.getMessage());
        }


        nfs.remove(true);
        Trace.out("NFS deleted");
    }

    /**
     * Check if the given dirpath is shared.
     * @param dirPath
     * @param userName
     * @return : boolean
     */
    static boolean isSharedPath(String dirPath, String userName) throws ClusterUtilException, UtilException,
                                        AdminHelperException, ClusterException, SoftwareModuleException, NotExistsException {
        String[] nodeList = new ClusterUtil().getActiveNodes();
        List<String> runNodes = new ArrayList<String>();

        String localNode = Cluster.getLocalNode();
        runNodes.add(localNode);

        String[] sharedArgs = new String[3];
        // The helper runs on the local node only, but receives every active node as one
        // comma-joined list, e.g. "n1,n2", so it can judge sharing across the cluster.
        sharedArgs[0] = "isSharedPath";
        sharedArgs[1] = Utils.getString(nodeList, ",");
        sharedArgs[2] = dirPath;

        SuperUserCmd sCmd = new SuperUserCmd();
        Map<String, AdminResult> adminResult =
                      sCmd.submit(userName, runNodes, "GH_SRVMHELPER", sharedArgs);

        // get the output given only for local node
        adminResult.get(localNode).getOutput();
        String outputStr = (String)adminResult.get(localNode).getOutput().get(0);
        Trace.out("AdminResult outputStr....." + outputStr);

        // The helper's answer is taken from between <HLP_OUT> and </HLP_OUT>. If either tag is
        // absent, indexOf yields -1 and substring throws instead of returning false.
        int startIndexOutput = outputStr.indexOf("<HLP_OUT>") + "<HLP_OUT>".length();
        int endIndexOutput = outputStr.indexOf("</HLP_OUT>");

        String outputRes = outputStr.substring(startIndexOutput, endIndexOutput).trim();
        Trace.out("AdminResult output result is...." + outputRes);

        // Boolean.parseBoolean gives true only for "true" in any case. Any other text, including
        // an empty answer, means not shared.
        return Boolean.parseBoolean(outputRes);
    }

    /**
     * Returns the Oracle user reported by the helper for the given path on the node.
     * @param path
     * @param node
     * @return : String
     */
    static String getOracleUser(String path, String node) throws UtilException,
                         AdminHelperException,  SoftwareModuleException, NotExistsException {

        List<String> nodeList = new ArrayList<String>();
        nodeList.add(node);
        String[] cmdArgs = {"-getOracleUser", path};

        SuperUserCmd sCmd = new SuperUserCmd();
        Map<String, AdminResult> adminResult = sCmd.submit(nodeList, "GH_SRVMHELPER", cmdArgs);

        adminResult.get(node).getOutput();
        String outputStr = (String)adminResult.get(node).getOutput().get(0);
        Trace.out("AdminResult outputStr = " + outputStr);

        // Same <HLP_OUT> parsing as isSharedPath. The returned user name is trimmed of the
        // surrounding whitespace.
        int startIndexOutput = outputStr.indexOf("<HLP_OUT>") + "<HLP_OUT>".length();
        int endIndexOutput = outputStr.indexOf("</HLP_OUT>");

        String outputRes = outputStr.substring(startIndexOutput, endIndexOutput).trim();
        Trace.out("Oracle user: " + outputRes);
        return outputRes;
    }

    // Get remote oracle base
    public String getRemoteOracleBase(String oracleGIHome, String remotenode,
                                      RemoteUserInfo uinfo, String asUser) throws OperationException {

        String oraBase = null;

        String[] outPut = null;
        String cmd = oracleGIHome + "/bin/orabase";
        String[] nodeList = new String[1];
        nodeList[0] = remotenode;
        String[] cmdArgs = new String[0];
        // orabase is run with ORACLE_HOME set to the GI home passed in, on the single remote node.
        String envStr = "ORACLE_HOME=" + oracleGIHome;
        String[] env = new String[1];
        env[0] = envStr;
        int timeout = 600;
        List<String> nodes = Arrays.asList(nodeList);
        Map<String, CommandResult> resultMap = null;

        Trace.out("Before executing getOracleBase...");

        resultMap = execRemoteCmd(uinfo, remotenode, cmd, cmdArgs, env, asUser);
        // Only the first output line is used as the Oracle base. A missing result for the node
        // throws NullPointerException.
        outPut =  resultMap.get(nodeList[0]).getOutputString();
        oraBase = outPut[0];
        Trace.out("After executing getOraclebase...");
        Trace.out("orabase string is " + oraBase);

        return oraBase;
    }

    public Map<String, String> fetchSRCHomeInfo(String srcHome) throws OperationException {
        return fetchSRCHomeInfo(srcHome, false);
    }

  /**
   * Collects facts about a home on the local node. Every key is always put, and facts that do not
   * apply stay "". For example, node stays "" unless libknlopt.a exists and lacks kcsm.o, and the
   * cluster keys stay "" for DB homes or when swOnlyGIHome is set.
   */
  public Map<String, String> fetchSRCHomeInfo(String srcHome, boolean swOnlyGIHome)
      throws OperationException {
    Map<String, String> srcInfo = new HashMap<String, String>();

    try {
      String instPath = srcHome + "/install";
      ClusterwareInfo clwInfo = new ClusterwareInfo();

      // SIDB mode reads the version through SQL*Plus and other modes through srvctl. The version
      // then drives the group lookup and the bug listing, so it must be read first.
      Version ver =
          (m_mode == GridHomeFactory.RHPMode.SIDB) ? clwInfo.getSQLPLUSVersion(srcHome)
              : clwInfo.getSRVCTLVersion(srcHome);
      

      String srcVer = ver.toString4();
      Trace.out("Unmanaged home version is..." + srcVer);
      Map<OracleGroupsEnum, String> groups =
          clwInfo.getOracleGroups(srcHome + File.separator + "bin", ver);
      String srcGroups = oracle.cluster.impl.util.Utils.enumMap2String(groups);
      Trace.out("Groups retrieved from unmanaged home version are..." + srcGroups);

      String inventoryFile = "";
      String oraInventory = "";
      boolean isGIHome = false;
      String srcHomeUsr = new Util().getOracleUser(srcHome, null);
      Trace.out("Unmanaged home user is..." + srcHomeUsr);
      String clusterNodes = "";
      String clusterName = "";
      String oraBase = "";
      String hubNodesStr = "";
      String clusterType = "";
      String clusterMode = "";
      String clusterClass = "";
      String baseType = "";

      // check if home is gihome or dbhome
      String crsdpath = srcHome + File.separator + "bin" + File.separator + "crsd.bin";
      String orclpath = srcHome + File.separator + "bin" + File.separator + "oracle";
      String libarcpath = srcHome + File.separator + "rdbms/lib/libknlopt.a";
      File crsdfile = new File(crsdpath);
      File orclfile = new File(orclpath);
      File afile = new File(libarcpath);
      String sidbNode = "";
      getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());

      // crsd.bin is tested before bin/oracle, so a home holding both counts as GI. A home with
      // neither keeps baseType "" and is handled as a non-GI home.
      if (crsdfile.exists()) {
        Trace.out("Collecting information for GI unmanaged home .." + srcHome);
        isGIHome = true;
        baseType = BaseImageType.ORACLEGISOFTWARE.toString();
      } else if (orclfile.exists()) {
        Trace.out("Collecting information for DB unmanaged home : %s ...", srcHome);
        baseType = BaseImageType.ORACLEDBSOFTWARE.toString();
      }

      // fetch the inventory location
      try {
        inventoryFile = VerificationUtil.getInventoryFileLocation();
      } catch (InvalidOUIInventoryDataException e) {
        Trace.out("InvalidOUIInventoryDataException caught " + e.getMessage());
        throw new OperationException(e);
      }

      // The inventory path names a file two levels below the inventory directory, so
      // /x/oraInventory/dir/file gives /x/oraInventory. If the file has no parent, oraInventory
      // stays "".
      if (inventoryFile != null && inventoryFile.length() > 0) {
        Trace.out("VerificationUtil returned inventory:" + inventoryFile);
        File invFile = new File(inventoryFile);
        String parentDir = invFile.getParent();
        if (parentDir != null) {
          invFile = new File(parentDir);
          oraInventory = invFile.getParent();
        }
        Trace.out("OraInventory Path: " + oraInventory);
      }

      // check if the source home is on a shared path; never for SIDB mode
      boolean isSrcShared =
          (m_mode == GridHomeFactory.RHPMode.SIDB) ? false : isSharedPath(instPath, srcHomeUsr);

      String isSharedPath = "FALSE";
      if (isSrcShared) {
        isSharedPath = "TRUE";
      }
      Trace.out("Unmanaged home is shared path..." + Boolean.toString(isSrcShared));

      // fetch the list of bugfixes in src home
      String srcBugNumbers = null;

      // SIDB mode lists patches through opatch lspatches. Other modes ask OracleDBHomeImpl, which
      // needs the version and owner read above.
      if (m_mode == GridHomeFactory.RHPMode.SIDB) {
        OPATCHUtil opatchUtil = new OPATCHUtil(srcHome);
        srcBugNumbers =
            oracle.cluster.impl.util.Utils.strListToList2(opatchUtil.getBugNumbersLspatches(srcHome));
      } else {
        OracleDBHomeImpl dbImpl = new OracleDBHomeImpl();
        srcBugNumbers = dbImpl.getBugNumbers(srcHome, ver, srcHomeUsr, true);
      }
      Trace.out("Unmanaged home bug nums are..." + srcBugNumbers);

      //for SIDB source home, need to check kcsm.o is in libknlopt.a to differentiate SIDB from RAC
      //a home whose libknlopt.a does not list kcsm.o is a Single Instance home
      if (afile.exists()) {
        
        try {

        int homeSize = 0;
        Trace.out("Check if the source home is SIDB home ...");
        
        Util util = new Util();
        String localnode = util.getLocalHostName();
        Trace.out("local node is %s", localnode);

        String cmd = "/usr/bin/ar";
        String[] arArgs  = {"-t", libarcpath };
        String platform = DeterminePlatform.getOSName();
        // On AIX, ar needs -X32_64 to read archives that hold both 32-bit and 64-bit objects.
        if (platform.equals("AIX")) {
          arArgs = new String[] {"-X32_64", "-t", libarcpath };
        }
        String[] env = new String[]{};
        RemoteFactory rf = RemoteFactory.getInstance();
        Map<String,CommandResult> resultMap = rf.getExecCommand().runCmd(cmd, arArgs, env, new String[]{localnode}, 36000);
        String[] resultStr = resultMap.get(localnode).getResultString();        
     
        // The member list must come back as exactly one result string, which is searched as a
        // whole. A null result or any other count fails with message 1069.
        if ((resultStr != null) && (resultStr.length == 1)) {
              Trace.out("result is %s", resultStr[0]);
              if (!resultStr[0].contains("kcsm.o")) {
                      Trace.out("The source home is SIDB home ...");
                      sidbNode = localnode;                
                 } else 
                 {
                   Trace.out("The source home is RAC DB home ...");
             
                 }        
       } else {
               throw new OperationException(m_msgBndl.getMessage("1069", 
                                                                 true, new Object[] {"BaseOp-fetchSrcHomeInfo"}));
             }
        } catch(InvalidArgsException | ExecException | CompositeOperationException e) {
          // The cast requires every type in this multi-catch to be a ManageableEntityException. A
          // type added here that is not one would throw ClassCastException.
          Trace.out ("%s while checking if source home is SIDB home: %s", e.getClass().getSimpleName(), ((ManageableEntityException)e).getMessage());

          throw new OperationException(e);
        } 
        
       
      }
      
      // The Oracle base is read for every GI home, software-only ones included.
      if ( isGIHome ) {
        oraBase = clwInfo.getOracleBaseLoc(srcHome, ver);
        Trace.out("Oracle base is "+oraBase); 
      }
      
      
      // Cluster membership, name, classification, type and mode are only read from a configured GI
      // home. With swOnlyGIHome they stay "".
      if ( isGIHome && !swOnlyGIHome ) {
      //fetch the cluster name and cluster nodes
      
        Trace.out("Getting gihome information");
      clusterNodes = arrToStr(new ClusterUtil().getNodeNames());

      String[] hubNodes = new ClusterUtil().getHUBNodes();
      hubNodesStr = oracle.cluster.impl.util.Utils.strArrToString(hubNodes, ",");
      Trace.out("Hub nodes are "+hubNodesStr); 

      clusterName = clwInfo.getClusterName(srcHome);
      String localNode = new Util().getLocalHostName();
      clusterClass = Objects.toString(getClusterClassification(localNode, ver, srcHome), "");
      clusterType = Objects.toString(getClusterType(localNode, ver, srcHome), "");
      clusterMode = Objects.toString(getClusterMode(localNode, ver, srcHome), "");
      }

      // The keys match fetchRemoteSRCHomeInfo, plus clusterType, clusterMode, clusterClass and
      // baseType.
      srcInfo.put("node", sidbNode);
      srcInfo.put("srcHomeShared", isSharedPath);
      srcInfo.put("srcHomeVer", srcVer);
      srcInfo.put("srcHomeGroups", srcGroups);
      srcInfo.put("srcHomeUser", srcHomeUsr);
      srcInfo.put("srcHomeClusterNodes", clusterNodes);
      srcInfo.put("srcHomeOBase", oraBase);
      srcInfo.put("srcHomeClusterName", clusterName);
      srcInfo.put("clusterType", clusterType);
      srcInfo.put("clusterMode", clusterMode);
      srcInfo.put("clusterClass", clusterClass);
      srcInfo.put("srcHomeBugNums", srcBugNumbers);
      srcInfo.put("srcHomeHubNodes", hubNodesStr);
      srcInfo.put("baseType", baseType);
      srcInfo.put("oraInventory", oraInventory);

      return srcInfo;
    } catch (AdminHelperException e) {
      Trace.out("AdminHelperException: " + e.getMessage());
      throw new OperationException(e);
    } catch (ClusterUtilException | CmdToolUtilException e) {
      Trace.out("failed to retrieve home info due to %s : %s", e.getClass().getName(), e
          .getMessage());
      throw new OperationException(e);
    } catch (UtilException e) {
      Trace.out("UtilException: " + e.getMessage());
      throw new OperationException(e);
    } catch (InstallException e) {
      Trace.out("InstallException: " + e.getMessage());
      throw new OperationException(e);
    } catch (ClusterException e) {
      Trace.out("ClusterException: " + e.getMessage());
      throw new OperationException(e);
    } catch (SoftwareHomeException e) {
      Trace.out("SoftwareHomeException: " + e.getMessage());
      throw new OperationException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("SoftwareModuleException: " + e.getMessage());
      throw new OperationException(e);
    } catch (NotExistsException e) {
      Trace.out("NotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Runs cmd on the single node remoteNode. With a null asUser the command runs with the
   * credentials in uInfo. Otherwise it runs as asUser. The timeout of 120 is passed to runCmd as
   * is.
   */
  protected Map<String, CommandResult> execRemoteCmd(RemoteUserInfo uInfo, String remoteNode,
      String cmd, String[] cmdArgs, String[] envs, String asUser) throws OperationException {
    final int timeout = 120;
    String[] nodeList = {remoteNode};

    Trace.out("Before executing remote command: " + cmd + " for arguments " + cmdArgs
        + " on remote node " + remoteNode);
    try {
      RemoteFactory rFact = RemoteFactory.getInstance();
      ExecCommandNoUserEq execcmd = null;

      if (asUser == null) {
        RemoteArgs remArgs = new RemoteArgs(uInfo);       
        execcmd = rFact.getExecCommandNoUserEq(remArgs);
      } else {
        execcmd = rFact.getExecCommandNoUserEq(uInfo, asUser);
      }

      Map<String, CommandResult> resultMap = execcmd.runCmd(cmd, cmdArgs, envs, nodeList, timeout);

      return resultMap;
    } catch (CompositeOperationException e) {

      // processFailureResult always throws, so the caller gets the text taken from the command
      // output rather than the composite exception.
      try {
        processFailureResult(e);
        throw new OperationException(e);
      } catch (OperationException oe) {
        throw oe;
      }

    } catch (ExecException e) {
      throw new OperationException(e);
    } catch (InvalidArgsException e) {
      throw new OperationException(e);
    }

  }

  /**
   * Defaults isBasic to false and requests every fact.
   */
  protected Map<String, String> fetchRemoteSRCHomeInfo(String oracleHome, RemoteUserInfo uInfo,
      String remoteNode, boolean isCluster) throws OperationException {
    return fetchRemoteSRCHomeInfo(oracleHome, uInfo, remoteNode, isCluster, false);
  }

  /**
   * A null infoRequested means every fact is fetched.
   */
  protected Map<String, String> fetchRemoteSRCHomeInfo(String oracleHome, RemoteUserInfo uInfo,
      String remoteNode, boolean isCluster, boolean isBasic) throws OperationException {
    return fetchRemoteSRCHomeInfo(oracleHome, uInfo, remoteNode, isCluster, isBasic, null);
  }

  /**
   * Collects facts about a home on remoteNode. Owner and version are always read. Other facts are
   * read only when infoRequested is null or contains the key name as a substring; for example,
   * "srcHomeGroups,oraInventory" fetches groups and the inventory. Facts not fetched are null in
   * the map. Cluster facts need isCluster and not isBasic, and node is only checked when isCluster
   * is false.
   */
  protected Map<String, String> fetchRemoteSRCHomeInfo(String oracleHome, RemoteUserInfo uInfo,
      String remoteNode, boolean isCluster, boolean isBasic, String infoRequested)
      throws OperationException {
    try {
      boolean isSrcShared = false;
      String srcVerStr = null;
      String grpStr = null;
      String srcHomeUsr = null;
      String oraBase = null;
      String clusterNodes = null;
      String clusterName = null;
      String isSharedPath = null;
      String srcBugNumbers = null;
      String hubNodes = null;
      String oraInventory = null;
      Version ver = null;
      List<String> srcBugNumbersLst = null;

      // fetch the source home srcInfo.
      Map<String, String> srcInfo = new HashMap<String, String>();
      Trace.out("infoRequested is " + infoRequested);

      // the oracle home user is the owner of bin/oracle
      srcHomeUsr =
          RemoteFactory.getInstance().getFileOwner(oracleHome + "/bin/oracle",
              remoteNode, uInfo);
      Trace.out("Unmanaged remote home user is..." + srcHomeUsr);
      Trace.out("retrieving unmanaged source home's version ...");
      SQLPLUSUtil sqlplusUtil = new SQLPLUSUtil(oracleHome, uInfo);
      srcVerStr = sqlplusUtil.getSQLPLUSVersionStr(remoteNode, srcHomeUsr, !m_noContainer);
      Trace.out("Unmanaged remote home version is..." + srcVerStr);
      ver = Version.getVersion(srcVerStr);
      
      if (infoRequested == null || infoRequested.indexOf("srcHomeGroups") != -1) {
        OSDBAGRPUtil osdbagrpUtil =
            new OSDBAGRPUtil(oracleHome + File.separator + "bin", ver, uInfo, srcHomeUsr);

        grpStr = oracle.cluster.impl.util.Utils.enumMap2String(osdbagrpUtil.getOracleGroups(remoteNode));
        Trace.out("Got groups by running OSDBAGROUP binary on remote node " + remoteNode);
      }

      getArgValue(GridHomeOption.IGNORE_WC_PATCHES.toString());

      if (infoRequested == null || infoRequested.indexOf("srcHomeBugNums") != -1) {
        // Bug numbers are skipped only for a basic cluster request. srcHomeBugNums is then null.
        if (!isCluster || !isBasic) {
          // fetch the list of bugfixes in src home
          OPATCHUtil opatchUtil = new OPATCHUtil(oracleHome, uInfo, srcHomeUsr);

          // Homes that Version.isPre11204 rejects are listed with lspatches. Older homes fall back
          // to lsinventory.
          if (!Version.isPre11204(ver)) {
            srcBugNumbersLst =
                opatchUtil.getBugNumbersLspatches(oracleHome, null, remoteNode, !m_noContainer);
          } else {
            srcBugNumbersLst =
                opatchUtil.getBugNumbersLsinventory(oracleHome, null, remoteNode);
          }

          srcBugNumbers = list2String(srcBugNumbersLst);
        }
        Trace.out("Unmanaged remote home bug numbers are %s", srcBugNumbers);
      }

      if (isCluster && !isBasic) {
        if (infoRequested == null || infoRequested.indexOf("srcHomeOBase") != -1) {
          oraBase = getRemoteOracleBase(oracleHome, remoteNode, uInfo, srcHomeUsr);
        }

        RHPHELPERUtil rhphelper = new RHPHELPERUtil(oracleHome, uInfo, srcHomeUsr);

        Trace.out("Unmanaged remote home is shared path..." + isSrcShared);

        boolean isOR = RemoteFactory.getInstance().isRemoteNodeSIHA(remoteNode, uInfo);

        // A SIHA node has no cluster, so its name is built from the node. For example, host1 gives
        // ORACLERESTART_host1, the node list is just host1, and hub nodes stay null.
        if (isOR) {
          clusterName = "ORACLERESTART" + UNDERSCORE + remoteNode;
          clusterNodes = remoteNode;

        } else {
          if (infoRequested == null || infoRequested.indexOf("srcHomeClusterNodes") != -1) {
            List<String> clusterNodeslist = rhphelper.getClusterNodes(remoteNode);

            clusterNodes = list2String(clusterNodeslist);
            Trace.out("Unmanaged remote home cluster nodes are " + clusterNodes);
          }
          if (infoRequested == null || infoRequested.indexOf("srcHomeClusterName") != -1) {
            clusterName = rhphelper.getClusterName(remoteNode);
          }

          // Hub nodes are also fetched when only cluster nodes are requested.
          if (infoRequested == null
              || infoRequested.indexOf("srcHomeClusterNodes") != -1
              || infoRequested.indexOf("srcHomeHubNodes") != -1) {

            if (!Version.isPre12c(ver)) {
              Trace.out("get the hubnodes");
              List<String> hubNodeslist = rhphelper.getHubNodes(remoteNode);

              hubNodes = list2String(hubNodeslist);
            } else {
              // Before 12c the hub nodes are the cluster nodes. A request for hub nodes alone
              // therefore yields null, because cluster nodes were not fetched.
              Trace.out("hub Nodes for 11.2 is same as the cluster nodes");
              hubNodes = clusterNodes;
            }
            Trace.out("Unmanaged remote home hub nodes are " + hubNodes);
          }
        }
        isSharedPath = "FALSE";
        if (isSrcShared) {
          isSharedPath = "TRUE";
        }
        
        if (infoRequested == null || infoRequested.indexOf("oraInventory") != -1) {
          oraInventory = rhphelper.getInventoryLoc(remoteNode);
          Trace.out("Unmanaged remote Home Inventory path: " + oraInventory);
        }
      }

     // check if home is SIDB home and return non-null node for SIDB 
      String sidbNode = null;
     
      // Runs ar on the remote node as the home owner. Exactly one result string is required, as in
      // fetchSRCHomeInfo. When kcsm.o is missing from it, node is set to remoteNode.
      if (!isCluster) {
      
      String libarcpath = oracleHome + File.separator + "rdbms/lib/libknlopt.a";
     
      try {
      int homeSize = 0;
      Trace.out("Check if home %s is SIDB home ...", oracleHome);

      String cmd = "/usr/bin/ar";
      String[] arArgs  = {"-t", libarcpath };
      String[] env = new String[]{};
      
      RemoteFactory rf = RemoteFactory.getInstance();
      
      Map<String,CommandResult> resultMap = rf.getExecCommandNoUserEq(uInfo, srcHomeUsr)
                                             .runCmd(cmd, arArgs, env, new String[]{remoteNode}, 36000);
      String[] resultStr = resultMap.get(remoteNode).getResultString();        
         
      if ((resultStr != null) && (resultStr.length == 1)) {
          Trace.out("result is %s", resultStr[0]);
          if (!resultStr[0].contains("kcsm.o")) {
                  Trace.out("home is SIDB home ...");
                  sidbNode = remoteNode;                
             } else 
             {
               Trace.out("home is RAC DB home ...");
         
             }        
      } else {
        throw new OperationException(m_msgBndl.getMessage("1069", 
                                                          true, new Object[] {"BaseOp-fetchSrcHomeInfo-sidb"}));
      }
    }
      catch(InvalidArgsException | ExecException | CompositeOperationException e) {
      Trace.out ("%s while checking if home is SIDB home: %s", e.getClass().getSimpleName(), ((ManageableEntityException)e).getMessage());

    throw new OperationException(e);
    } 
    }

      srcInfo.put("node", sidbNode);
      srcInfo.put("srcHomeShared", isSharedPath);
      srcInfo.put("srcHomeVer", srcVerStr);
      srcInfo.put("srcHomeGroups", grpStr);
      srcInfo.put("srcHomeUser", srcHomeUsr);
      srcInfo.put("srcHomeClusterNodes", clusterNodes);
      srcInfo.put("srcHomeOBase", oraBase);
      srcInfo.put("srcHomeClusterName", clusterName);
      srcInfo.put("srcHomeBugNums", srcBugNumbers);
      srcInfo.put("srcHomeHubNodes", hubNodes);
      srcInfo.put("oraInventory", oraInventory);

      return srcInfo;
    } catch (CmdToolUtilException e) {
      Trace.out(e);
      throw new OperationException(e);
    } catch (ConfigurationException e) {
      Trace.out(e);
      throw new OperationException(e);
    } catch (CompositeOperationException e) {
      Trace.out(e);
      throw new OperationException(e);
    } catch (ExecException e) {
      Trace.out(e);
      throw new OperationException(e);
    } catch (InvalidArgsException e) {
      Trace.out(e);
      throw new OperationException(e);
    }
  }

  // get the first Error string from the composite OperationException
  private void processFailureResult(CompositeOperationException coe) throws OperationException {

    StringBuilder errMsg = new StringBuilder();

    try {
      Trace.out("Extract the failure objecdt");
      Set<Object> compositeErrorSet = coe.getOperationIdentifier();
      // An empty identifier set makes next() throw NoSuchElementException.
      Object obj = compositeErrorSet.iterator().next();

      Trace.out("Extract the native result string");
      CommandResult ntvResult = (CommandResult) coe.getNativeResult(obj);
      String[] ErrStringArr = ntvResult.getOutputString();
      String resultString = oracle.cluster.impl.util.Utils.strArrToString(ErrStringArr, LSEP);
      // Output lines are passed to HelperUtil.fetchError. When there is no output, the composite
      // exception's own message is used.
      if (null != ErrStringArr) {
        for (String s : ErrStringArr) {
          Trace.out(s);
        }
        Trace.out("Exit code is " + ntvResult.getOSErrCode());
        errMsg.append(HelperUtil.fetchError(resultString.split(LSEP)));
      } else {
        errMsg.append(coe.getMessage());
      }
      Trace.out("Exit code is " + ntvResult.getOSErrCode());

    } catch (NoSuchIdentifierException e) {
      Trace.out("Ignored Exception " + e.getMessage());
    }
    Trace.out("error message is " + errMsg.toString());

    throw new OperationException(errMsg.toString());

  }

  /*
    Purpose: Validate if the source and destination working copies are valid
    Parameters: srcStType - source storage type
                isSharedSrc - whether the source is shared
                dstStType - destination storage type
                isSharedDst - whether the destination is shared
                srcWc - source working copy path
                dstWc - destination working copy path
                isManagedHome - whether the home is managed
                action - database operation
     
  */
  public static void valWcSharedness(StorageType srcStType, boolean isSharedSrc, StorageType dstStType, boolean isSharedDst,
                                     String srcWc, String dstWc, boolean isManagedHome, 
                                     GHOperationType.METHOD action) throws OperationException, ClusterUtilException {
    String errMsg = null;
    String[] nodeList = new ClusterUtil().getActiveNodes();
    MessageBundle msgBndl = MessageBundle.getMessageBundle("PrGo");
    // The check runs only on clusters with more than one active node. It rejects moving from
    // non-local or shared storage to local, unshared storage, and the message depends on the
    // action and on whether the home is managed.
    if(nodeList.length > 1) {
      Trace.out("Performing sharedness check for multi-node cluster");
      if (((srcStType != StorageType.LOCAL) || (isSharedSrc)) && (dstStType == StorageType.LOCAL) && (!isSharedDst)) {
        if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
          if (isManagedHome) {
            errMsg = msgBndl.getMessage("1287", true, new Object[] {srcWc, dstWc});
          } else {
            errMsg = msgBndl.getMessage("1306", true, new Object[] {srcWc, dstWc});
          }
        } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
          errMsg = msgBndl.getMessage("1362", true, new Object[] {srcWc, dstWc});
        }
        throw new OperationException(errMsg);
      }
    }
  }

  protected boolean isActiveNode(String node) throws OperationException{
    boolean isActiveNode = false;
    try {
      /*Compare IP addresses to decide whether the node is active*/
      String ip2Check = InetAddress.getByName(node).getHostAddress();
      String[] clusterNodes = new ClusterUtil().getActiveNodes();
      for (String clusterNode : clusterNodes) {
        if (InetAddress.getByName(clusterNode).getHostAddress().equals(ip2Check)) {
          isActiveNode =  true;
          break;
        }
      }
    } catch (ClusterUtilException e) {
      Trace.out(e);
      throw new OperationException(e);
    } catch (UnknownHostException e) {
      Trace.out(e);
      throw new OperationException(e);
    }
    return isActiveNode;
  }

  /**
   * Joins the array with commas, for example {"a","b"} gives "a,b". A null or empty array gives
   * "".
   */
  protected static String arrToStr(String[] arr) {
      StringBuilder sb = new StringBuilder();
      if(arr != null) {
        for(String str : arr) {
          if(sb.length() == 0) {
            sb.append(str);
          } else {
            sb.append("," + str);
          }
        }
      }
      return sb.toString();
    }

  /**
   * Returns null, not an empty array, for null or blank input. Only the whole string is trimmed,
   * so " a, b" gives "a" and " b".
   */
  protected String[] strToArr(String str){
      Trace.out("EMAIL STRING is <"+str+">");
      String arr[] = null;
      if(str != null){
        str = str.trim();
        if ( !str.isEmpty() )
            arr = str.split("[,]");
      }
      if(arr == null)
          Trace.out("returning null array because email string is empty");
      return arr;
  }

  protected String sendMail(String params, String args, String subject, String msg, String retVal) throws OperationException {
    try {
      // Mail goes out only for a success or warning result, to the list in its "email" return
      // value. With no recipients, retVal is returned unchanged.
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if((result.isSuccess()) || result.isWarning()) {
        Map<String, String> retArgs = result.getReturnValues();
        String email = retArgs.get("email");
        String[] emailAddress = strToArr(email);

        Trace.out("SENDING EMAIL.....to is"+email);

        if( emailAddress != null && emailAddress.length > 0){
          Trace.out("To address is not null.. sending test mail to "+email);
          // On a warning the outputs are appended to the message and retVal keeps the warning; on
          // success retVal becomes a new success output with no messages.
          if (result.isWarning()) {
            String output = result.getAllOutputs();
            String newmsg = (output.length()==0)?msg:msg+"\n"+output;
            sendNotification(params, args, subject, newmsg, emailAddress);
          } else {
            sendNotification(params, args, subject, msg, emailAddress);
            retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
          } 
        }
      }
    }catch (GridHomeActionException e){
      Trace.out("GridHomeActionException: "+e.getMessage());
      throw new OperationException(e);
    } catch (EmailException e) {
      Trace.out("EmailException... %s", e.getMessage());
      retVal = GridHomeActionResult.genWarningOutput(new String [] {m_msgBndl.getMessage("1392", true), e.getMessage()});
    }
    return retVal;
  }

  protected String sendMail(String params, String args, String subject, String msg, String retVal, String notifyOpt, String[] emailAddress) throws OperationException {
    try {
      // With no notify option, retVal is returned without being parsed and no mail is sent.
      if (notifyOpt == null) return retVal;
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if(result.isSuccess()) {
        Trace.out("SENDING EMAIL.....to ");
        if( emailAddress != null && emailAddress.length > 0){
          Trace.out("To address is not null.. sending test mail ");
            sendNotification(params, args, subject, msg, emailAddress);
            retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
        }
      }
    }catch (GridHomeActionException e){
      Trace.out("GridHomeActionException: "+e.getMessage());
    } catch (EmailException e) {
      Trace.out("EmailException... %s", e.getMessage());
      retVal = GridHomeActionResult.genWarningOutput(new String [] {m_msgBndl.getMessage("1392", true), e.getMessage()});
    }
    return retVal;
  }

  private void sendNotification(String params, String args, String subject, String msg, String[] toAddresses) throws OperationException, EmailException {
    notifyUser(subject, msg, toAddresses);
  }

  /**
   * The result has the same length and order as usrList. One failing lookup aborts the whole list.
   */
  String[] getEmailAddresses(List<OSUser> usrList) throws OperationException{
      String[] userEmailArr = new String[usrList.size()];
      int index = 0;
      try {
          for(OSUser ui : usrList) {
            Trace.out("ui email is..."+ui.getEmailAddress());
            userEmailArr[index++] = ui.getEmailAddress();
          }
      } catch (OSUserException e) {
          Trace.out("OSUserException...."+e.getMessage());
          throw new OperationException(e);
      }
      return userEmailArr;
  }

    protected void notifyUser(String subject, String msg, String[] toAddress) throws OperationException, EmailException {
        internalNotifyUser(subject, msg, toAddress);
    }

    private void internalNotifyUser(String subject, String msg, String[] toAddress) throws EmailException, OperationException {
        Trace.out("send emal notification to user...");
        for (String str: toAddress) {
            Trace.out("Address is..." + str);
        }
        String password = null;
        String mailServerAddress = null;
        String mailServerPort = null;
        Email mailObj = null;
        try {
            EmailFactory mailfact = EmailFactory.getInstance();
            String emailAddress;
            // Any container type other than GHS, null included, reads the mail settings from
            // m_ghc.
            if (m_containerType != GHOperationCommonImpl.ContainerType.GHS) {
                Trace.out("Container is GHC...");
                emailAddress = m_ghc.getEmailAddress();
                mailServerAddress = m_ghc.getMailServerAddress();
                mailServerPort = m_ghc.getMailServerPort();
            } else {
                Trace.out("Container is GHS...");
                emailAddress = m_ghs.getEmailAddress();
                mailServerAddress = m_ghs.getMailServerAddress();
                mailServerPort = m_ghs.getMailServerPort();
            }
            Trace.out("Container Email address is..." + emailAddress);
            Trace.out("Container mail server address is..." + mailServerAddress);
            Trace.out("Container mail server port is..." + mailServerPort);
            // Mail is sent only when the sender address, server and port are all non-blank;
            // otherwise nothing is sent and no error is raised.
            if ((emailAddress != null) && (emailAddress.trim().length() != 0)
                && (mailServerAddress != null) && (mailServerAddress.trim().length() != 0)
                && (mailServerPort != null) && (mailServerPort.trim().length() != 0)) {
             Trace.out("Getting email....");
             mailObj = mailfact.getEmail("GRIDHOME", "@NOTIFICATION", mailServerAddress, Integer.parseInt(mailServerPort));
             Trace.out("START: Sending mail....");
             mailObj.sendEmail(subject, msg, toAddress);
             Trace.out("END: Sending mail....");
            }
        } catch (NotExistsException e) {
            Trace.out("Notification credentials was not registered for RHP");
        } catch (GridHomeServerException e) {
            throw new OperationException(e);
        } catch (GridHomeClientException e) {
            throw new OperationException(e);
        }
    }

  protected boolean isTargetCluster(String currCluster, String targetCluster) {
    Trace.out("current cluster = %s, target cluster = %s", currCluster, targetCluster);
    // The names are compared ignoring case. currCluster must not be null; a null target gives
    // false.
    if (currCluster.equalsIgnoreCase(targetCluster)) {
      return true;
    } else {
      return false;
    }
  }

  private CRSCTLUtil getCRSCTLUtilObj(String nodeName, Version version, String homePath) throws OperationException {
    try {
      CRSCTLUtil crsutl = null;
      // A node counts as remote only when it is non-null and its name differs exactly from the
      // local host name; the same host under another spelling takes the remote path.
      if(nodeName != null && !nodeName.equals(new Util().getLocalHostName())) {
        if (homePath == null || version == null)
          throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"BaseOp-getCRSCTLUtilObj-1"}));
        Trace.out("home path: " + homePath);
        Trace.out("cluster version:" + version.toString());
        Trace.out("cluster node: " + nodeName);
        // Remote credentials are used only when at least one of SUDOUSER, ROOT or AUTH_PLUGIN was
        // given; otherwise CRSCTL runs on the remote home with no user info.
        if (getArgValue(GridHomeOption.SUDOUSER.toString())== null && getArgValue(GridHomeOption.ROOT.toString())== null && getArgValue(GridHomeOption.AUTH_PLUGIN.toString())== null) {
            crsutl = new CRSCTLUtil(homePath);

        } else {
            // use the remote user credentials
            crsutl = new CRSCTLUtil(homePath, getRemoteUserInfo());
        }
      } else {
        //Use native CLUSTER_CONFIG and CRS_HOME
        nodeName = null;
        // update home path
        if(homePath == null) homePath = new Util().getCRSHome();
        Trace.out("home path: " + homePath);
        if(version == null) version = new Version();
        Trace.out("cluster version:" + version.toString());
        Trace.out("local cluster");
        crsutl = new CRSCTLUtil(homePath);
      }
      return crsutl;
    } catch(CmdToolUtilException | InvalidArgsException | UtilException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  public ClusterMode getClusterMode(String nodeName, Version version, String homePath) throws OperationException {
    Trace.out("Getting cluster mode");
    try {
      // The CRSCTL helper is built before the version checks, so a remote node without a home path
      // or version fails here even for versions that never query crsctl.
      CRSCTLUtil crsutl = getCRSCTLUtilObj(nodeName, version, homePath);
      // For 12.2 and later the mode is always FLEX, without asking crsctl; before 12c it is null;
      // only versions between these query the node.
      if (!Version.isPre122(version))
        return ClusterMode.FLEX;
      if (Version.isPre12c(version))
        return null;
      String modeStr = crsutl.getClusterMode(nodeName);
      return ClusterMode.getEnumMember(modeStr);
    } catch(CmdToolUtilException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e); 
    }
  }

  public ClusterType getClusterType(String nodeName, Version version, String homePath) throws OperationException {
    Trace.out("Getting cluster type for node:" + nodeName + "at" + homePath);
    try {
      CRSCTLUtil crsutl = getCRSCTLUtilObj(nodeName, version, homePath);
      // Before 12.2 no cluster type is reported and null is returned.
      if (Version.isPre122(version)) {
        return null;
      } else {
        String typeStr = crsutl.getClusterType(nodeName);
        return ClusterType.getEnumMember(typeStr);
      }
    } catch(CmdToolUtilException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e); 
    }
  }

  public ClusterClassification getClusterClassification(String nodeName, Version version, String homePath) throws OperationException {
    Trace.out("Getting cluster class for node:" + nodeName + "at" + homePath);
    try {
      CRSCTLUtil crsutl = getCRSCTLUtilObj(nodeName, version, homePath);
      // Before 12.2 no classification is reported and null is returned.
      if (Version.isPre122(version)) {
        return null;
      } else {
        ClusterClassification clusterClass = crsutl.getClusterClassification(nodeName);
        Trace.out("ClusterClassification : " + clusterClass.toString());
        return clusterClass;
      }
    } catch(CmdToolUtilException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e); 
    }
  }

  protected String getRHPSClusterName() throws OperationException {
    try {
      // The server, or a run with no container, reads the cluster name from the local deploy
      // options; a client asks its server.
      if (isGHS() || m_noContainer) {
        return RHPDeployOptions.getInstance().getClusterName();
      } else {
        return m_ghc.getServerClusterName();
      }
    } catch (ClusterUtilException|GridHomeClientException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  protected RemoteUserInfo getRemoteUserInfo() throws OperationException {
      RemoteUserInfo uinfo = null;
      try {
          String authPlugin = getArgValue(GridHomeOption.AUTH_PLUGIN.toString());
          // If IS_ODA_DEV is set to any value, this branch wins over the others, and the superuser
          // password is passed to RemoteUserInfo as given, without decryption.
          if(System.getenv("IS_ODA_DEV")!=null){
            String sudouser = getArgValue(GridHomeOption.SUDOUSER.toString());
            String sudopath  = getArgValue(GridHomeOption.SUDOPATH.toString());
            uinfo = new RemoteUserInfo(sudouser, getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString()), sudopath);
          }
          else if(authPlugin == null){
            // The server encryption key is fetched before the password is checked, so a failure to
            // get the key is reported even when the password is missing.
            String encryptKey = GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();
            CryptoUtil cu = new CryptoUtil();
            String encryptedPassword = getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString());

            // The superuser password is required when no auth plugin is given
            if(encryptedPassword == null || encryptedPassword.trim().isEmpty())
              throw new OperationException(m_msgBndl.getMessage("1373",true));
            String decryptedPassword = cu.getDecryptedPassword(encryptKey,encryptedPassword);

            String sudouser = getArgValue(GridHomeOption.SUDOUSER.toString());
            String sudopath  = getArgValue(GridHomeOption.SUDOPATH.toString());
            if (sudouser == null)
                uinfo = new RemoteUserInfo(decryptedPassword);
            else 
                uinfo = new RemoteUserInfo(sudouser, decryptedPassword,sudopath);
 
          }else{
            Trace.out("remote user info for " + authPlugin);
            RemotePluginUtil plugUtil = new RemotePluginUtil();
            // This local map has the same name as the field m_authArgsMap and hides it, so the
            // field is not set here; only the RemoteUserInfo receives the plugin arguments, built
            // from m_argsMap.
            HashMap<String, String> m_authArgsMap = plugUtil.getPluginArgs(m_argsMap);
            uinfo = new RemoteUserInfo(authPlugin, m_authArgsMap);
          }
      } catch (InvalidArgsException e) {
          Trace.out("InvalidArgsException occured while invoking the contructor of RemoteArgs: " + e.getMessage());
          throw new OperationException(e);
      } catch (GHCTLException e) {
          Trace.out("GHCTLException occured while invoking getPluginsArgs of RemotePlugin: " + e.getMessage());
          throw new OperationException(e);
      } catch (ExecException e) {
          Trace.out("ExecException occured while invoking the contructor of RemoteArgs: " + e.getMessage());
          throw new OperationException(e);
      } catch (CryptoUtilException e) {
          Trace.out(e.getMessage());
          throw new OperationException(e);
      } catch (GridHomeServerException e) {
          Trace.out(e.getMessage());
          throw new OperationException(e);
      } catch (SoftwareModuleException e) {
          Trace.out(e.getMessage());
          throw new OperationException(e);
      } catch (NotExistsException e) {
          Trace.out(e.getMessage());
          throw new OperationException(e);
      }
      return uinfo;
  }

  protected String insertIntoRHPSActiveOT() throws OperationException {
  	String retVal = null;
  	Trace.out("Entering insert into RHPS active operation table.");
  	// Only GHC forwards to the server; any other container type, null included, writes to the
  	// table directly. notifyUser splits the other way and treats anything but GHS as a client.
  	if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
  	  retVal = invokeRHPS(ServerProxy.ServerMethod.INSERT_INTO_ACTIVE_OT);
  	} else {
  	  ActiveOperationTable activeOT = ActiveOperationTable.getInstance(m_ghOpCommonImpl, m_msgBndl);
  	  try {
  	    activeOT.insertIntoActiveOT(parametersToString(), argumentsToString());
  	    Trace.out("Operation inserted into RHPS active operation table.");
  	    retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
  	  } catch (ActiveOperationException e) {
  	    Trace.out("ActiveOperationException: " + e.getMessage());
  	    retVal = GridHomeActionResult.genExceptionOutput (new String [] {e.getMessage()});
  	  } catch (OperationException e) {
  	    Trace.out("OperationException: " + e.getMessage());
  	    retVal = GridHomeActionResult.genExceptionOutput (new String [] {e.getMessage()});
  	  }
  	}
  	// A null result skips the check and is returned as null, without marking the operation as
  	// inserted.
  	if (retVal != null) {
	  try {
  	    GridHomeActionResult result = new GridHomeActionResult(retVal);
  	    if (result.isSuccess()) {
  	      Trace.out("Operation inserted into RHPS active operation table.");
  	      setInRHPSActiveOT(true);
  	    } else {
        	// Any result that is not success, warnings included, aborts with all outputs as the
        	// message.
        	throw new OperationException(result.getAllOutputs());
              }
  	  } catch (GridHomeActionException e) {
  	    Trace.out("GridHomeActionException: " + e.getMessage());
  	    throw new OperationException(e);
  	  }
  	} 
  	Trace.out("Exiting insertIntoRHPSActiveOT");
  	return retVal;
  }

  /**
   * Insert operation into Active Operation Table.
   *
   * @return String
   * @throws OperationException
   */
  protected String insertIntoRHPCActiveOT()
      throws OperationException {
    String retVal = null;
    Trace.out("Entering insert into RHPC active operation table.");
    boolean pre122ghc = false;
    boolean ghcNotExists = false;

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHS) {
      String ghcName = getArgValue(GridHomeOption.CLIENT.toString());
      if (ghcName != null) {
        try {
          SiteFactory sfact = SiteFactory.getInstance(m_repository);
          Site ghcSite = sfact.fetchSite(ghcName);
          // This returns before the RHPC flag is set. As a result, postOp never attempts an RHPC
          // removal for this operation.
          if (ghcSite.getHostName() == null) {
            // Site has no host name yet. No need to test for ghc version.
            return GridHomeActionResult.genSuccessOutput(new String[0]);
          }

          Trace.out("Before getting site type...");

          String versionStr = ghcSite.getghcVersion();
          if (versionStr != null) {
            try {
              Version version = Version.getVersion(versionStr);
              if (Version.isPre122(version)) {
                pre122ghc = true;
              }
            } catch (ConfigurationException e) {
              Trace.out("Ignore. Version was not found" + e.getMessage());
            }
          }

        } catch (SiteException e) {
          Trace.out("Ignore. SiteException while getting version of ghc " + e.getMessage());
        } catch (RepositoryException e) {
          Trace.out("Ignore. RepositoryException while getting version of ghc " + e.getMessage());
        } catch (EntityNotExistsException e) {
          Trace.out("ghc not exists: " + e.getMessage());
          ghcNotExists = true;
        }

        // A null or unparseable client version, or an ignored Site/Repository error, leaves
        // pre122ghc false, so the client is still called. Only a known pre-12.2 client, a missing
        // site, or m_isNoRHPC skips the call.
        if (!pre122ghc && !ghcNotExists && !m_isNoRHPC) {
          Trace.out("12.2 or later ghc and ghc exists");
          retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.INSERT_INTO_ACTIVE_OT);
        } else {
          Trace.out("Do not call insertIntoActiveOTGHC");
        }

      } else {
        Trace.out("No need to call insert RHPC Active OT");
      }
    } else {

      // A local insertion failure is turned into an exception-output string, which the retVal
      // check below rethrows.
      ActiveOperationTable activeOT =
          ActiveOperationTable.getInstance(this.m_ghOpCommonImpl, this.m_msgBndl);

      try {
        activeOT.insertIntoActiveOT(this.parametersToString(), this.argumentsToString());
        Trace.out("Operation inserted into RHPC active operation table.");
        retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
      } catch (ActiveOperationException e) {
        Trace.out("ActiveOperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      } catch (OperationException e) {
        Trace.out("OperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      }

    }

    // retVal is null when no client call was made. In that case the flag stays false and null is
    // returned.
    if (retVal != null) {
      try {
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (result.isSuccess()) {
          Trace.out("Operation inserted into RHPC active operation table.");
          // The flag is set only on success. removeFromActiveOperationTables relies on it so that
          // it removes only entries that were actually inserted.
          this.setInRHPCActiveOT(true);
        } else {
          // A failure from either branch surfaces here as an OperationException carrying the
          // result's outputs.
          throw new OperationException(result.getAllOutputs());
        }
      } catch (GridHomeActionException e) {
        Trace.out("GridHomeActionException: " + e.getMessage());
        throw new OperationException(e);
      }
    }
    Trace.out("Exiting insertIntoRHPCActiveOT");
    return retVal;
  }

  /**
   * Remove operation from  Active Opeation Table.
   *
   * @return String
   * @throws OperationException
   */
  protected String removeFromRHPSActiveOT() throws OperationException {

    Trace.out("Entering remove from RHPS activeOT");
    String retVal = null;
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
      // A client container forwards the removal to the server instead of touching a local table.
      retVal = invokeRHPS(ServerProxy.ServerMethod.REMOVE_FROM_ACTIVE_OT);
    } else {

      ActiveOperationTable activeOT =
          ActiveOperationTable.getInstance(this.m_ghOpCommonImpl, this.m_msgBndl);

      try {
        activeOT.removeFromActiveOT(this.parametersToString(), this.argumentsToString());
        Trace.out("Removal from RHPS activeOT done succesfully.");
        retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
      } catch (ActiveOperationException e) {
        Trace.out("ActiveOperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      } catch (OperationException e) {
        Trace.out("OperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      }
    }

    if (retVal != null) {
      try {
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess()) {
          throw new OperationException(result.getAllOutputs());
        }
      } catch (GridHomeActionException e) {
        Trace.out("GridHomeActionException: " + e.getMessage());
        throw new OperationException(e);
      }
    }
    Trace.out("Operation removed from RHPS activeOT");
    return retVal;
  }

  /**
   * Remove operation from Active Opeation Table.
   *
   * @return String
   * @throws OperationException
   */
  protected String removeFromRHPCActiveOT() throws OperationException {
    Trace.out("Entering remove from RHPC activeOT");
    String retVal = null;
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHS) {
      String ghcName = getArgValue(GridHomeOption.CLIENT.toString());
      // The client is contacted only when -client was given.
      if (ghcName != null) {

        retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.REMOVE_FROM_ACTIVE_OT);
      } else {
        Trace.out("No need to call remove from RHPC Active OT");
      }
    } else {

      ActiveOperationTable activeOT =
          ActiveOperationTable.getInstance(this.m_ghOpCommonImpl, this.m_msgBndl);

      try {
        activeOT.removeFromActiveOT(this.parametersToString(), this.argumentsToString());
        Trace.out("Removal from RHPC activeOT done succesfully.");
        retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
      } catch (ActiveOperationException e) {
        Trace.out("ActiveOperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      } catch (OperationException e) {
        Trace.out("OperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      }
    }
    if (retVal != null) {
      try {
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess()) {
          throw new OperationException(result.getAllOutputs());
        }
      } catch (GridHomeActionException e) {
        Trace.out("GridHomeActionException: " + e.getMessage());
        throw new OperationException(e);
      }
    }
    Trace.out("Operation removed from RHPC activeOT");
    return retVal;
  }

  /**
   * Is the container in the Active Operation Table.
   *
   * @return boolean
   */
  protected boolean isInRHPSActiveOT() {
    return m_isInRHPSActiveOT;
  }

  /**
   * Sets the container in Active Operation Table
   *
   * @param isInRHPSActiveOT
   */
  protected void setInRHPSActiveOT(boolean isInRHPSActiveOT) {
    this.m_isInRHPSActiveOT = isInRHPSActiveOT;
  }

  /**
   * RHPC active operation flag
   *
   * @return
   */
  protected boolean isInRHPCActiveOT() {
    return m_isInRHPCActiveOT;
  }

  /**
   * RHPC active operation flag setter
   *
   * @param isInRHPCActiveOT
   */
  protected void setInRHPCActiveOT(boolean isInRHPCActiveOT) {
    this.m_isInRHPCActiveOT = isInRHPCActiveOT;
  }

  /**
   * Remove operations from Active Operation Table.
   */
  private void removeFromActiveOperationTables() {
    // One try covers both removals, so an exception from the RHPS removal skips the RHPC removal.
    // Exceptions are only traced, so postOp always goes on to its cleanup.
    try {
      if (this.isInRHPSActiveOT()) {
        removeFromRHPSActiveOT();
      }
      if (this.isInRHPCActiveOT()) {
        removeFromRHPCActiveOT();
      }
    } catch (OperationException e) {
      Trace.out("OperationException: " + e.getMessage());
    }
  }

  /**
   * Insert operations into Active Operation Table.
   */
  private void insertIntoActiveOperationTables()
      throws OperationException {
    // RHPS is inserted first. If that throws, RHPC insertion is never attempted and preOp fails.
    insertIntoRHPSActiveOT();
    insertIntoRHPCActiveOT();
  }


  /**
   * The no-argument form always attempts insertion into the active operation tables.
   */
  void preOp()
      throws OperationException {
    this.preOp(true);
  }

  /**
   * This is called just before the operation's code is executed.
   *
   * @param insertIntoAOT whether to insert to Active Operation Tables
   * @throws OperationException
   */
  void preOp(boolean insertIntoAOT)
      throws OperationException {
    // In SIDB mode or without a container, nothing runs, including the audit record and gating.
    if (m_mode == GridHomeFactory.RHPMode.SIDB || m_noContainer) {
      return;
    }
    this.writeAuditRecord();
    // Gating check
    if (!m_isNOGIModeEnabled) {
      this.gateOperation();
    }

    String methodName = this.getParamValue(InternalParameter.METHOD_NAME.toString());
    // Message 2161 is written only for move or upgrade methods that were given -image.
    if (null != methodName && (methodName.equals("moveDatabase") ||
        methodName.equals("moveGIHome")
        || methodName.equals("upgradeGIHome") || methodName.equals("upgradeDatabase")) &&
        this.getArgValue(GridHomeOption.IMAGE.toString()) != null) {
      writeMessage(m_msgBndl.getMessage("2161", false));
    }

    String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
    String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
    String operation = verb + " " + noun;
    Trace.out("preop for operation " + operation);

    // Set TargetCluster parameter.
    setTargetClusterParam();

    // Only operations whose "verb noun" key, for example "add workingcopy", appears in the op map
    // are tracked in the active operation tables.
    if (insertIntoAOT && ActiveOperationTable.getOpMap().get(operation) != null) {
      insertIntoActiveOperationTables();
    }
    if (isEvalCMD()) {
      // This sentinel value marks evaluation for a patched working copy. postOp removes the
      // parameter instead of reporting the evaluation result.
      if ("Node_NA For Move Or Upgrade".equals(
          getParamValue(InternalParameter.EVAL_NODE.toString()))) {
        Trace.out("Evaluation for adding patched working copy is in progress...");
      } else {
        writeMessage(m_msgBndl.getMessage("_036", false, new String[]{operation}));
      }
    }
    // collapse repeated file separators and strip the trailing one from path
    String path = this.getArgValue(GridHomeOption.PATH.toString());
    if (path != null) {
      // The separator is escaped, so on Unix this is the regex "\/+", which matches runs of
      // slashes. Example: "/u01//app///db/" becomes "/u01/app/db/" and then "/u01/app/db". The
      // length check keeps a lone "/" intact.
      final String s1 = "\\" + File.separator + "+";
      path = path.replaceAll(s1, File.separator);

      if (path.endsWith(File.separator) && path.length() > 1) {
        path = path.substring(0, path.length() - 1);
      }
      setArgument(GridHomeOption.PATH.toString(), path);
      Trace.out("path is: %s", path);
    }

    validateSpecifiedHostnames();

    String sudoUser = this.getArgValue(GridHomeOption.SUDOUSER.toString());
    String root = this.getArgValue(GridHomeOption.ROOT.toString());
    String authPlugin = this.getArgValue(GridHomeOption.AUTH_PLUGIN.toString());
    // This check applies only to upgradeGIHome on the server when none of sudo user, root or auth
    // plugin is given. If -client is absent, the client is taken from the destination working
    // copy's site.
    if (null != methodName && methodName.equals("upgradeGIHome") && this.isGHS() &&
        (sudoUser == null && root == null && authPlugin == null)) {
      // Check if current version is less than 18.3
      String client = this.getArgValue(GridHomeOption.CLIENT.toString());

      try {
        if (client == null) {
          String pwcName = this.getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());
          WorkingCopyFactory wfactory = WorkingCopyFactory.getInstance(m_repository);
          client = wfactory.fetchWorkingCopy(pwcName).getSiteName();
        }
        SiteFactory sfact = SiteFactory.getInstance(m_repository);
        Site site = sfact.fetchSite(client);
        if (site.getSiteType() != SiteType.GHC) {
          throw new OperationException(m_msgBndl.getMessage("4108", true, new Object[]{client}));
        }
        Trace.out("Checking the client version ");
        // A client with no cluster version, or one before 18, skips the full-version query.
        // Otherwise the client is queried over RHPC and rejected with 4108 unless isPostRUVer
        // accepts its version against 18.3.
        if (site.getClusterVersion() != null && !Version.isPre18(site.getClusterVersion())) {

          String retVal = invokeRHPC(client, ClientProxy.ClientMethod.FETCH_GIINFO);
          GridHomeActionResult result = new GridHomeActionResult(retVal);
          if (!result.isSuccess()) {
            Trace.out("JMX to RHPC failed with the result:" + result.getAllOutputs());
            throw new OperationException(m_msgBndl.getMessage("1709", true));
          }
          Map<String, String> giInfo = result.getReturnValues();
          String fullVersion = giInfo.get("clientFullVers");
          Trace.out("Full version : " + fullVersion);

          if (!isPostRUVer(fullVersion, 18, 3)) {
            throw new OperationException(m_msgBndl.getMessage("4108", true, new Object[]{client}));
          }
        }

        // Setup the dynamicops for this client for the sake of validation etc.
        if (!client.equalsIgnoreCase(this.getRHPSClusterName())) {
          Trace.out("Setting up dynamicOps setup on the client " + client);
          setupDynamicOps(client);
          Trace.out("Successfully setup the dynamicOps for the client");
        }
      } catch (RepositoryException | WorkingCopyException | EntityNotExistsException
          | SiteException | GridHomeActionException e) {
        Trace.out("Exception in accessing respository " + e.getMessage());
        throw new OperationException(e);
      }
    }
  }

  /**
   * Validate any host names specified in the command options - fail the operation if
   * any are invalid. Checks nodes specified with -node, -targetnode, and -batches.
   *
   * @throws OperationException if any host verification fails.
   */
  private void validateSpecifiedHostnames() throws OperationException {
    // gather user-specified hostnames for verification
    String nodeVal = this.getArgValue(GridHomeOption.NODE.toString());
    // Only the -node value is trimmed before splitting. -targetnode is added as a single entry.
    List<String> hosts = new ArrayList<>();
    if (nodeVal != null) {
      hosts = new ArrayList<>(Arrays.asList(nodeVal.trim().split(",")));
    }

    String tgtNodeVal = this.getArgValue(GridHomeOption.TARGETNODE.toString());
    if (tgtNodeVal != null) {
      hosts.add(tgtNodeVal);
    }

    String batchesVal = this.getArgValue(GridHomeOption.BATCHES.toString());
    if (batchesVal != null) {
      // -batches is expected as "(a,b),(c,d)". Stripping the outer parentheses and splitting on
      // "),(" gives "a,b" and "c,d", which are then split on commas into individual hosts.
      batchesVal = batchesVal.substring(1, batchesVal.length() - 1);
      String[] vals = batchesVal.split(Pattern.quote(")") + "," + Pattern.quote("("));
      for (String batch : vals) {
        Trace.out("user-specified batch : %s", batch);
        List<String> batchHosts = new ArrayList<>(Arrays.asList(batch.split(",")));
        hosts.addAll(batchHosts);
      }
    }

    if (!hosts.isEmpty()) {
      Trace.out("verifying hosts : %s", hosts.toString());
      try {
        // If this check fails, the retry through RemoteFactory happens only when an auth plugin is
        // configured. Without one, the original error is rethrown.
        Utils.validateHostNames(hosts);
      } catch (ClusterException hostErr) {
        // try verification again using the RemoteFactory (allow alt. auth plugin or other remote
        //  permissions).
        Trace.out("host verification error : %s", hostErr.getMessage());
        Trace.out("retrying with user-specified auth plugin ...");
        try {
          RemoteUserInfo uInfo = getRemoteUserInfo();
          if (!uInfo.isAuthPlugin()) {
            Trace.out("auth plugin was not specified ... host verification failed");
            throw new OperationException(hostErr.getMessage());
          }
          // attempt verification with alternate auth plugin
          RemoteFactory remoteFactory = RemoteFactory.getInstance();
          List<String> invalidHosts = new ArrayList<>();
          // Every host is tried before failing, so the trace lists all invalid hosts, not just the
          // first.
          for (String host : hosts) {
            Trace.out("validating host %s ...", host);
            try {
              remoteFactory.getPlatform(host, uInfo);
            } catch (InvalidArgsException | ExecException e) {
              Trace.out("remote host verification failed due to : %s", e.getMessage());
              invalidHosts.add(host);
            }
          }
          if (!invalidHosts.isEmpty()) {
            Trace.out("invalid hosts : %s", invalidHosts.toString());
            throw new OperationException(hostErr.getMessage());
          }
        } catch (OperationException authErr) {
          Trace.out("no auth plugin was specified ... host verification failed");
          throw new OperationException(hostErr.getMessage());
        }
      }
    }
  }


  /**
   * Invoked just after the operation code is executed.
   *
   * @param retVal String
   * @return String
   * @throws OperationException
   */
  String postOp(String retVal)
      throws OperationException {
    // Skip the postOp step if there is no container
    if (m_noContainer) {
      return retVal;
    }

    Trace.out("PostOp retval = " + retVal);

    if (m_mode == GridHomeFactory.RHPMode.SIDB) {
      return retVal;
    }

    this.writeAuditRecord(retVal);
    String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
    String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
    String operation = verb + " " + noun;
    // This uses the same op-map check as preOp. The flags, not the insertIntoAOT argument, decide
    // which tables are cleared.
    if (ActiveOperationTable.getOpMap().get(operation) != null) {
      removeFromActiveOperationTables();
    }

    Trace.out("postop returning retval= " + retVal + " for operation " + operation);
    // For the patched-working-copy sentinel, the evaluation messages and cleanup are skipped.
    if ("Node_NA For Move Or Upgrade".equals(
        getParamValue(InternalParameter.EVAL_NODE.toString()))) {
      removeParameter(InternalParameter.EVAL_NODE.toString());
    } else if (isEvalCMD()) {
      boolean cmdSuc = false;
      // checking if the command execution is success
      if (retVal != null) {
        try {
          GridHomeActionResult result = new GridHomeActionResult(retVal);
          if (result.isSuccess()) {
            cmdSuc = true;
          }
        } catch (GridHomeActionException e) {
          Trace.out("%s during postOp evaluation: %s", e.getClass().getSimpleName(),
              e.getMessage());
        }
      }

      if (cmdSuc) {
        writeMessage(m_msgBndl.getMessage("_037", false, new String[]{operation}));
      } else {
        writeMessage(m_msgBndl.getMessage("1774", true, new String[]{operation}));
      }
      evalCleanUp(operation);
    }

    // This runs on every path that reaches it, including after a failed evaluation.
    cleanupDynamicOpsSetup();
    return retVal;
  }

  /**
   * Evaluation cleanup steps, for example, unmount and delete snapshot created
   *
   * @param operation   operation name to determine the clean up job to perform
   */
  private void evalCleanUp(String operation) {

    // Only "add workingcopy" has evaluation cleanup. Every other operation falls to default.
    switch (operation) {
      case "add workingcopy": {

        String localNode = getParamValue(InternalParameter.EVAL_NODE.toString());
        // Without an evaluation node there is no host to clean, and the sentinel means no NFS
        // mount was made.
        if (localNode == null || "Node_NA For Move Or Upgrade".equals(localNode)) {
          break;
        }

        String imgName = this.getArgValue(GridHomeOption.IMAGE.toString());
        String wcName = this.getArgValue(GridHomeOption.WORKINGCOPY.toString());
        boolean skipcopy = getArgValue(GridHomeOption.SKIPCOPY.toString()) != null;

        // unmount; delete dir for NFS copy
        try {
          // Unmounting and snapshot deletion are in separate try blocks, so the snapshot is still
          // deleted if unmounting fails. Errors are written as messages and never thrown.
          if (!skipcopy && isNFSCopy()) {
            Trace.out("Clean-up for GI non-swonly provisioning");
            // Example: working copy "wc1" gives "/mnt/wc1" on the evaluation node.
            String mntPath = "/mnt" + File.separator + wcName;
            RemoteUserInfo uinfo = this.getRemoteUserInfo();
            GHStorageFactory storageFact = GHStorageFactory.getInstance();
            storageFact.unmountFileSystem(mntPath, new String[]{localNode}, uinfo);
            FileAndDirectoryUtil dir = new FileAndDirectoryUtil(mntPath);
            dir.removeDir(new String[]{localNode}, uinfo);
          }
        } catch (OperationException | GHCommonException | FileAndDirectoryException
            | CompositeOperationException e) {
          Trace.out("%s during unmount: %s", e.getClass().getSimpleName(), e.getMessage());
          writeMessage(m_msgBndl.getMessage("1549", false, new String[]{e.getMessage()}));
        }

        // delete temp snapshot, export
        try {
          if (!skipcopy && isNFSCopy()) {
            // Example: image "db19" and working copy "wc1" give "tmpdb19wc1".
            String tmpSnapName = "tmp" + imgName + wcName;
            deleteSnapandExport(imgName, tmpSnapName);
          }
        } catch (OperationException e) {
          Trace.out("%s while deleting snapshot: %s", e.getClass().getSimpleName(), e.getMessage());
          writeMessage(
              m_msgBndl.getMessage("1548", false, new String[]{imgName, e.getMessage()}));
        }
        break;
      }
      default:
        Trace.out("Nothing to be done for clean-up.");
    }
    Trace.out("Evaluation clean-up finished.");
  }

    /**
     * Runs only on the server. It reuses the current setup when the site's host and cluster
     * version both match it. Otherwise it builds a new boot snapshot, copies it to the client node
     * and records the new setup. Any previous setup is deleted in the finally block.
     */
    public void setupDynamicOps(String client) throws OperationException {

        // only done on the server
        if (!isGHS()) {
            return;
        }

        String dynSnapName = null;
        String dynOpsDestPath = null;
        String dynOpsSetupNode = null;
        String prevGHCNode = null;
        String prevDynOpsDestPath = null;
        String rhpcHost = null;

        try {

            Site site = SiteFactory.getInstance(m_repository).fetchSite(client);

            Version siteVer = site.getClusterVersion();
            rhpcHost = oracle.cluster.impl.util.Utils.convertToCSSNodeName(site.getHostName());

            // check if already existing node and version are set
            if (null != m_dynOpsSetupNode && m_dynOpsSetupNode.equalsIgnoreCase(rhpcHost) && siteVer.equals(m_dynOpsVer)) {
                // Same node (case-insensitive) and same version means the copy already in place
                // still fits, so no snapshot is made.
                return;
            } else if ((null != m_dynOpsSetupNode && (!m_dynOpsSetupNode.equalsIgnoreCase(rhpcHost) || (!siteVer.equals(m_dynOpsVer))))) {
                Trace.out("cleanup previous dyanmicops setup");
                // The old node and path are kept so the finally block can delete them after the
                // new setup is attempted.
                prevGHCNode = m_dynOpsSetupNode;
                prevDynOpsDestPath = m_dynOpsDestPath;
            }

            // create new rhp to boot off for the rhpctl cmd
            dynSnapName = client + UNDERSCORE
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
            Integer snapSize = 1;
            String dynOpsSrcPath = createRHPBootSnapshot(dynSnapName, snapSize, siteVer);

            Trace.out("created RHP boot snapshot");

            // copy the rhp boot data(+rhpboot snapshot's rhpctl exe) to /tmp on the
            // rhpc
            dynOpsDestPath = TMPDIR + File.separator + "rhpboot" + dynSnapName;

            dynOpsSetupNode = rhpcHost;
            Trace.out("rhpc host is : " + m_dynOpsSetupNode);

            String owner = site.getCRSUser();
            Trace.out("Calling transferDir to node %s as user %s to dir %s",
                    dynOpsSetupNode, owner, dynOpsDestPath);

            // These calls overwrite the operation's own SOURCE_DIR, DEST_DIR, NODE and CLIENT
            // arguments, and the values stay set after this method returns.
            setArgument(GridHomeOption.SOURCE_DIR.toString(), dynOpsSrcPath);
            setArgument(GridHomeOption.DEST_DIR.toString(), dynOpsDestPath);
            setArgument(GridHomeOption.NODE.toString(), dynOpsSetupNode);
            setArgument(GridHomeOption.CLIENT.toString(), client);
            setParameter(InternalParameter.COPY_AS_USER.toString(), owner);
            setParameter(InternalParameter.COPY_TO_NODES.toString(), dynOpsSetupNode);
            setParameter(InternalParameter.IS_DIRECT_TRANSFER.toString(), "TRUE");
            transferDir(true);
            // The fields change only after transferDir returns. A failed copy leaves the previous
            // setup recorded as current.
            m_dynOpsDestPath = dynOpsDestPath;
            m_dynOpsSetupNode = dynOpsSetupNode;
            m_dynOpsVer = siteVer;
        }
        catch (SiteException | RepositoryException | EntityNotExistsException se) {
            Trace.out("Found exception " + se.getMessage());
            throw new OperationException(se);
        }
        finally {

            // The snapshot entry is removed whether or not the copy succeeded, and a failure here
            // is only traced so it cannot mask an earlier exception. The files copied to /tmp are
            // not touched here.
            if (dynSnapName != null) {
                try {
                    // cleanup entry in site table for RHPBoot Snapshot, as not needed
                    // anymore
                    Trace.out("Delete the RHP Boot snapshot, as its use is over");
                    deleteRHPBootSnap(dynSnapName);
                }
                catch (OperationException oe) {
                    Trace.out("Failed to dlete snapshot %s with message %s . Ignored.", dynSnapName,
                            oe.getMessage());
                }
            }

            // The old directory is removed even when the new setup failed.
            if (prevGHCNode != null) {
                try {
                    Trace.out("cleanup %s on %s", prevDynOpsDestPath, prevGHCNode);
                    ArrayList<String> argList = new ArrayList<String>(
                            Arrays.asList(new String[] { prevDynOpsDestPath, prevGHCNode }));
                    // The delete runs through the setup m_dynOpsDestPath names at this point. That
                    // is the new one when the transfer succeeded, and still the previous one
                    // otherwise.
                    dynamicOps(client, m_dynOpsDestPath, "deleteDir", argList);
                }
                catch (OperationException e) {
                    Trace.out("Failed to delete directory %s on node %s, Ignored.", prevDynOpsDestPath,
                            prevGHCNode); // not a mandatory cleanup step
                }
            }
        }
    }

    /**
     * Does nothing unless a setup is recorded. The fields are cleared in the finally block even
     * when the remote delete fails, so the next setupDynamicOps starts fresh.
     */
    public void cleanupDynamicOpsSetup() {

        if (m_dynOpsDestPath != null) {

            String client = getArgValue(GridHomeOption.CLIENT.toString());
            ArrayList<String> argList = new ArrayList<String>(
                    Arrays.asList(new String[] { m_dynOpsDestPath, m_dynOpsSetupNode }));

            try {
                Trace.out("deleting the %s on %s", m_dynOpsDestPath, m_dynOpsSetupNode);
                dynamicOps(client, m_dynOpsDestPath, "deleteDir", argList);
            }
            catch (OperationException e) {
                // ignore
                Trace.out("Caught exception during dynamicOps cleanup ..%s  Ignore"
                        + e.getMessage());
            }
            finally {
                m_dynOpsDestPath = null;
                m_dynOpsSetupNode = null;
                m_dynOpsVer = null;
            }
        }
    }

    /**
     * With no client argument the target is the local cluster named by the CLUSTERNAME parameter.
     */
    public void setTargetClusterParam() {

        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        String client = getArgValue(GridHomeOption.CLIENT.toString());

        // This is for setting the target cluster parameter set to either local cluster or
        // specified cluster
        if (client == null) {
            setParameter(InternalParameter.TARGET_CLUSTER.toString(), clusterName);
        }
        else {
            setParameter(InternalParameter.TARGET_CLUSTER.toString(), client);
        }
    }

    /*
     * create response file for upgrade will be on client cluster
     * This is for rhpctl upgrade gihome
     */

    protected String createupgrspFile(String tmplFilepath, String dstHomePath, String srcgiNodes,
            String srcOrabase, Version dstVer, boolean isOracleRestart) throws OperationException {

        String upgrrspFile = null;
        GIResponseFileHandler girsphdlr = null;

        // get/define file path names
        String temppath = getTempLocation();
        String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());

        String gitemplaterspfile = tmplFilepath + "/inventory/response/grid_install.rsp";
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The parts are joined with no separator. Temp location "/tmp/" and working copy "wc1"
        // give "/tmp/wc1upgrade_" plus 14 digits and ".rsp". A null working copy name becomes the
        // text "null".
        String dstrspFile = temppath + pwcName + "upgrade_" + sdf.format(new Date()) + ".rsp";

        Trace.out("Template response file path is " + gitemplaterspfile);
        Trace.out("Generated response file path is " + dstrspFile);

        try {

            if (!Version.isPre122(dstVer)) {

                girsphdlr = new GIResponseFileHandler122(gitemplaterspfile, true);
            }
            else {

                girsphdlr = new GIResponseFileHandler12102(gitemplaterspfile, true);
            }

            // set install option
            Trace.out("overriding install option");
            girsphdlr.overrideInstallOption("UPGRADE");

            // For 12.1.0.2 and later, set ignoreDownNodes to false
            if (!Version.isPre12102(dstVer)) {
                Trace.out("overriding ignoreDownNodes option");
                girsphdlr.overrideIgnoreDownNodes("false");
            }

            // set home option (Oracle_home)
            Trace.out("overriding oraclehome");
            girsphdlr.overrideOracleHome(dstHomePath);

            // set executeRootActions option
            if (girsphdlr instanceof GIResponseFileHandler122) {
                Trace.out("overriding ExecuteRootScript");
                ((GIResponseFileHandler122) girsphdlr).overrideExecuteRootScript(false);
            }

            if (Version.isPre12102(dstVer)) {// upgrade cluster nodes
                Trace.out("overriding upgrade cluster nodes");
                girsphdlr.overrideUpgradeNodeList(srcgiNodes);
            }
            else { // cluster nodes
                if (!isOracleRestart) {
                    Trace.out("overriding cluster nodes");
                    girsphdlr.overrideNodeList(srcgiNodes);
                }

            }
            // set orabase
            Trace.out("overriding oracle base");
            girsphdlr.overrideOracleBase(srcOrabase);

            // finally generate the rsp file
            upgrrspFile = girsphdlr.generateResponseFile(dstrspFile, false);
            Trace.out("Done creatiion of upgrade response file");

        }
        catch (GIResponseFileHandlerException e) {
            Trace.out("GIResponseFileHandlerException: " + e.getMessage());
            throw new OperationException(e);
        }

        Trace.out("upgrade response file path is " + upgrrspFile);

        return upgrrspFile;
    }

    /**
     * Audit failures are only traced, so writing the audit record can never fail the operation.
     */
    void writeAuditRecord() {

        try {
            internalWriteAuditRecord();
        }
        catch (AuditException e) {
            // audit failures are traced and ignored
            Trace.out("Audit exception with message: " + e.getMessage());
        }
        catch (RepositoryException e) {
            Trace.out("Audit repository exception with message: " + e.getMessage());
        }
        catch (OperationException e) {
            Trace.out("Audit operation exception with message: " + e.getMessage());
        }

    }

    /**
     * A null or unparseable result is recorded as EXCEPTION.
     */
    void writeAuditRecord(String result) {

        try {
            GridHomeActionResult.ActionStatus actionStatus = 
                    GridHomeActionResult.ActionStatus.EXCEPTION;
            if (null != result) {
                try {
                    actionStatus = GridHomeActionResult.getStatus(result);
                }
                catch (GridHomeActionException e) {
                    Trace.out("GridHomeActionException with message: " + e.getMessage());
                }
            }
            setParameter(
                    InternalParameter.AUDIT_EXITVALUE.toString(),
                    actionStatus.name());
            // This pattern must match the one internalWriteAuditRecord parses, or that write fails
            // with a parse error.
            setParameter(InternalParameter.AUDIT_ENDDATE.toString(),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(Calendar.getInstance().getTime()));

            internalWriteAuditRecord();

        }
        catch (AuditException e) {
            // audit failures are traced and ignored
            Trace.out("Audit exception with message: " + e.getMessage());
        }
        catch (RepositoryException e) {
            Trace.out("Audit repository exception with message: " + e.getMessage());
        }
        catch (OperationException e) {
            Trace.out("Audit operation exception with message: " + e.getMessage());
        }
    }

    /**
     * Without a repository the write is delegated to the server. Otherwise it creates the record
     * when none exists for AUDIT_ID, or updates it in place.
     */
    private void internalWriteAuditRecord() throws AuditException, RepositoryException,
            OperationException {

        if (!isRepositoryAvailable()) {
            invokeRHPS(ServerProxy.ServerMethod.WRITE_AUDIT);
        }
        else {

            AuditFactory auditFactory = AuditFactory.getInstance(m_repository);

            String auditId = getParamValue(InternalParameter.AUDIT_ID.toString());
            String exitValue = getParamValue(InternalParameter.AUDIT_EXITVALUE.toString());
            String endDateStr = getParamValue(InternalParameter.AUDIT_ENDDATE.toString());

            Trace.out("InternalAuditID = " + auditId + " exitValue = " + exitValue);
            Audit audit = null;

            // A freshly generated id cannot match a stored record, so the fetch below takes the
            // not-exists path and builds a new one.
            if (auditId == null) {
                // Create a new audit Id
                auditId = java.util.UUID.randomUUID().toString();
            }
            try {
                audit = auditFactory.fetchInternalID(auditId);
            }
            catch (EntityNotExistsException e) {
                // no record yet for this id, build a new one
                Trace.out("Audit record does not exists, new InternalAuditID = " + auditId);
                audit = auditFactory.buildAudit(auditId);
            }

            // Set audit values
            if (exitValue == null || exitValue.isEmpty()) {
                audit.setExitValue(GridHomeActionResult.ActionStatus.RUNNING.name());
            }
            else {
                audit.setExitValue(exitValue);
            }

            if (endDateStr != null) {
                // Set end date
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    audit.setDateEnd(dateFormat.parse(endDateStr));
                    Trace.out("Trace UID = " + auditId
                            + " End Date = " + dateFormat.format(audit.getDateEnd()));
                }
                catch (ParseException e) {
                    // An unparseable end date aborts the whole write. Public callers trace it and
                    // ignore it.
                    throw new AuditException(m_msgBndl.getMessage("1069", true,
                            new Object[] { "baseOp-parse-endDate" }));
                }
            }
            audit.setOperation(getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString()));
            audit.setEntity(getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString()));
            audit.setNodeName(getParamValue(InternalParameter.CLIENT_NODE.toString()));
            audit.setUser(getParamValue(InternalParameter.USERNAME.toString()));
            audit.setExecCluster(getParamValue(InternalParameter.CLUSTERNAME.toString()));

            String targetCluster = getTargetCluster();
            Trace.out("Target Cluster: " + targetCluster);
            audit.setClient(targetCluster);

            audit.setCli(getParamValue(InternalParameter.AUDIT_CLI.toString()));

            // A positive id means the record is already stored.
            if (audit.getId() > 0) {
                Trace.out("Upgrading audit record with id : " + audit.getId()
                        + " Trace UID = " + auditId);
                auditFactory.update(audit);
            }
            else {
                try {
                    Trace.out("Storing new audit record with InternalAuditID " + auditId);
                    auditFactory.store(audit);
                    // AUDIT_ID is published only after the store succeeds, so later writes in this
                    // operation update the same record.
                    setParameter(InternalParameter.AUDIT_ID.toString(), auditId);
                    writeMessage(m_msgBndl.getMessage("1513", false,
                            new String[] { Integer.toString(audit.getId()) }));
                    Trace.out("Audit ID = " + audit.getId() + " Trace UID = " + auditId);
                }
                catch (EntityAlreadyExistsException e) {
                    Trace.out("EntityAlreadyExistsException while storing Audit record");
                    throw new AuditException(e.getMessage());
                }
            }
            Trace.out("Done writing audit record");
        }
    }

    /**
     * Method to check if a site matches the clsuter. Throws an exception/returns exception
     * status based on option.
     * 
     * @param siteName name of the site to be compared to
     * @param action {@link GHOperationType.METHOD} operation name of the action for which validation is
     *            done
     * @param throwException boolean - option true = throw exception; false = return
     *            exception status
     * @return String exception status
     * @throws OperationException exception
     */
    String validateSitePriv(String siteName, GHOperationType.METHOD action, boolean throwException)
            throws OperationException {
        // Only a client whose cluster name differs from siteName (case-insensitive) fails. On the
        // server this always returns the success output.
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());

        // Check if working copy was created on client cluster
        if (isGHC() && !clusterName.equalsIgnoreCase(siteName)) {

            // if not, throw exception demanding an rhp secure session on the site
            String status = GridHomeActionResult
                    .generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
            String output = null;

            Trace.out("working copy was not created on client " + clusterName);
            // The message depends on the action. Deleting a working copy has separate wording for
            // the database-specific case.
            if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {// mdb
                output = GridHomeActionResult.generateOutput("PrGo", "1151", true, clusterName);
            }
            else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {// udb
                output = GridHomeActionResult.generateOutput("PrGo", "1344", true, clusterName);
            }
            else if (action.equals(GHOperationType.METHOD.DELETE_WORKINGCOPY)) {// dwc
                String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                String dbName = getArgValue(GridHomeOption.DBNAME.toString());
                if (dbName != null) {// database specific delete wc
                    output = GridHomeActionResult.generateOutput("PrGo", "1207", true, dbName,
                            wcName);
                }
                else {// pure delete wc
                    output = GridHomeActionResult.generateOutput("PrGo", "1070", true, wcName,
                            clusterName);
                }
            }
            else {
                String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                output = GridHomeActionResult.generateOutput("PrGo", "1536", true, wcName,
                        clusterName);
            }

            if (throwException) {
                try {
                    // The status and output are parsed back into a result to extract its message.
                    // A parse failure is also raised as OperationException.
                    GridHomeActionResult result = new GridHomeActionResult(status + output);
                    throw new OperationException(result.getExceptionMessage());
                }
                catch (GridHomeActionException e) {
                    Trace.out(e);
                    throw new OperationException(e);
                }
            }
            else {
                // The caller gets the exception status text instead of an exception.
                return status + output;
            }
        }

        return GridHomeActionResult.genSuccessOutput();
    }

    /**
     * Wraps TransferException so callers handle only OperationException and NotExistsException.
     */
    static AsmClusterFileSystem findACFS(String mPath)
            throws NotExistsException, OperationException {
        try {
            return Transfer.findACFS(mPath);
        }
        catch (TransferException e) {
            throw new OperationException(e);
        }
    }

    /**
     * Acts only for ORACLEDBSOFTWARE working copies. An unknown base type string fails the
     * operation.
     */
    protected void updateSNPParams(WCInfo wcInfo) throws OperationException {

        // Setting RHPS_TO_RHPS, RHPS_TO_RHPC, RHPC_TO_RHPC param values
        BaseImageType baseType = null;
        String wcBaseImgTypeStr = wcInfo.getBaseType();

        try {
            baseType = BaseImageType.getEnumMember(wcBaseImgTypeStr);
        }
        catch (ImageTypeException e) {
            Trace.out("ImageTypeException: " + e.getMessage());
            throw new OperationException(e);
        }

        if (baseType == BaseImageType.ORACLEDBSOFTWARE) {

            String node = wcInfo.getNode();
            // A non-blank node sets TRUE first. A recognised provisioning type below then
            // overwrites it, while an unrecognised type leaves TRUE or nothing.
            if (node != null && !node.trim().isEmpty()) {
                Trace.out("Setting IS_SINGLE_NODE_PROV to TRUE");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "TRUE");
            }

            String SNP_WC_Type = wcInfo.getSingleNodeProvisioningType();

            if ("RHPS_TO_RHPS".equals(SNP_WC_Type)) {
                Trace.out("Setting IS_SINGLE_NODE_PROV: RHPS_TO_RHPS");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPS_TO_RHPS");
            }
            else if ("RHPS_TO_RHPC".equals(SNP_WC_Type)) {
                Trace.out("Setting IS_SINGLE_NODE_PROV: RHPS_TO_RHPC");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPS_TO_RHPC");
            }
            else if ("RHPC_TO_RHPC".equals(SNP_WC_Type)) {
                Trace.out("Setting IS_SINGLE_NODE_PROV: RHPC_TO_RHPC");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPC_TO_RHPC");
            }
            else if ("RHPC_12102".equals(SNP_WC_Type)) {
                Trace.out("Setting IS_SINGLE_NODE_PROV: RHPC_12102");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPC_12102");
            }
            else if ("RHP_DIRECT_ACCESS".equals(SNP_WC_Type)) {
                Trace.out("Setting IS_SINGLE_NODE_PROV: RHP_DIRECT_ACCESS");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHP_DIRECT_ACCESS");
            }

        }
    }

    /**
     * Delegates with no version information and the LPM flag false.
     */
    void valBugNumsDelta(String srcBugNums, String dstBugNums, GHOperationType.METHOD action)
            throws OperationException {
        valBugNumsDelta(srcBugNums, dstBugNums, action, null, null, null, false);
    }
    
    /**
     * Same as above, but passes the LPM flag through.
     */
    void valBugNumsDelta(String srcBugNums, String dstBugNums, boolean isSRCWCLPM, GHOperationType.METHOD action)
            throws OperationException {
        valBugNumsDelta(srcBugNums, dstBugNums, action, null, null, null, isSRCWCLPM);
    }
    
    /**
     * Passes the versions through, with the LPM flag false.
     */
    void valBugNumsDelta(String srcBugNums, String dstBugNums, GHOperationType.METHOD action, Version siteVer, String sourceVerStr,
            String destVerStr) throws OperationException {
        
        valBugNumsDelta(srcBugNums, dstBugNums, action, siteVer, sourceVerStr, destVerStr, false);
    }

    /* This is the main function for validating bugs numbers for work copy/image
     */
    private void valBugNumsDelta(String srcBugNums, 
                                 String dstBugNums, 
                                 GHOperationType.METHOD action, 
                                 Version siteVer, 
                                 String sourceVerStr, 
                                 String destVerStr,
                                 boolean srcWCLPM) throws OperationException {
        
        // working copy name
        String destwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        String swcName =  getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        String srcHome = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
        String dstImgName = getArgValue(GridHomeOption.IMAGE.toString());
        // The option counts as set whenever it is present, whatever its value.
        Boolean isTgip = getArgValue(GridHomeOption.TGIP.toString()) != null;


        String ignoreFlag = getArgValue(GridHomeOption.IGNORE_WC_PATCHES.toString());
        String ignoreMissingPatches = getArgValue(GridHomeOption.IGNORE_MISSING_PATCHES.toString());
        List<String> ignoreBugNumsLst = null;
        if (ignoreMissingPatches != null) {
            // Entries are split on commas only and not trimmed. "1,2" ignores 1 and 2, but "1, 2"
            // ignores 1 and " 2", which matches only an entry with the same leading space.
            ignoreBugNumsLst = Arrays.asList(ignoreMissingPatches.split(","));
        }

        Trace.out("srcBugs: '%s' dstBugs: '%s' ignoreFlag: '%s' ignoreMissingPatches: '%s'", srcBugNums, dstBugNums, ignoreFlag, ignoreMissingPatches);
        // Moving a database always enters this check, even with the ignore-patches option set.
        // Moving a grid home enters it only when that option is absent. Upgrading a database goes
        // to the branch below, and every other action passes with no check.
        if (((ignoreFlag == null) && action.equals(GHOperationType.METHOD.MOVE_GIHOME)) || action.equals(GHOperationType.METHOD.MOVE_DATABASE))
	{
	    // srcBugNums must be non-null on this path because it is split without a check.
	    List<String> srcBugNumsLst = Arrays.asList(srcBugNums.split(","));
            List<String> dstBugNumsLst = getDstBugNums(dstImgName, destwcName, dstBugNums);
            
            // Only a database move can reach here with the ignore option set, because a grid home
            // move needs it absent. In that case source patches are not compared at all, and only
            // the bugs mandatory for the source version must be in the destination.
            if ((ignoreFlag != null) && !srcWCLPM) {
                // Only in Move database, if move_gi_home action do a general check
                if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                    Version sourceVer = null;
                    try {
                        sourceVer = Version.getVersion(sourceVerStr);
                    } catch (ConfigurationException e) {
                        Trace.out("Configuration Exception %s", e.getMessage());
                        throw new OperationException(e);
                    }

                    // Check for default requited DB patches.
                    List<String> mandatoryBugs = getMandatoryBugs(siteVer, sourceVer, null, GHOperationType.METHOD.ADD_DATABASE, true);

                    // If no table row matches, the mandatory list is empty and this check passes.
                    String mandatoryBugsDelta = getDelta(mandatoryBugs, dstBugNumsLst, ignoreBugNumsLst);

                    Trace.out("mandatoryBugs %s", mandatoryBugsDelta);
                    if (!mandatoryBugsDelta.isEmpty()) {
                        throw new OperationException(m_msgBndl.getMessage("1756", true, new Object[]{ destwcName, mandatoryBugsDelta}));
                    }
                }
            } else {

                // Calculate the delta between source patches and destination workingcopy with consideration of ignoreMissingPatches flag.
                String bugNumsDelta = getDelta(srcBugNumsLst, dstBugNumsLst, ignoreBugNumsLst);
                Trace.out("bugNumsDelta %s", bugNumsDelta);

                // If there is extra list of Patches even after ignoreMissingPatches flag, throw OperationException.
                if (!bugNumsDelta.isEmpty() && (ignoreFlag == null)) {
                    // If a source working copy name is given, the working-copy message is used.
                    // Otherwise the source is reported as a home path.
                    if (null != swcName) {
                        // It is Swc copy
                         throw new OperationException(m_msgBndl.getMessage("1571", true, new Object[]{ destwcName, bugNumsDelta, swcName}));
                    } else {
                        // It is home clone
                        throw new OperationException(m_msgBndl.getMessage("1691", true, new Object[]{ destwcName, bugNumsDelta, srcHome}));
                    }
                }

                // For a source working copy flagged LPM, or when the TGIP option is present, a
                // destination with exactly the same patch set is rejected. Order is ignored in
                // this comparison.
                if(srcWCLPM || isTgip) {
                    if (areBugNumsSame(list2String(srcBugNumsLst), list2String(dstBugNumsLst))) {
                        Trace.out("Same patches in src and dest workingcopy");
                        String msgId = srcWCLPM ? "2115" : "2216";
                        throw new OperationException(m_msgBndl.getMessage(msgId, true, new Object[]{ destwcName, swcName}));
                    }
                }
            }
        } else if(action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
            List<String> dstBugNumsLst = getDstBugNums(dstImgName, destwcName, dstBugNums);
            Version destVer = null;
            try {
                destVer = Version.getVersion(destVerStr);
            } catch (ConfigurationException e) {
                Trace.out("Configuration Exception %s", e.getMessage());
                throw new OperationException(e);
            }
            List<String> mandatoryBugs = getMandatoryBugs(siteVer, null, destVer, GHOperationType.METHOD.UPGRADE_DATABASE, false);
            String mandatoryBugsDelta = getDelta(mandatoryBugs, dstBugNumsLst, ignoreBugNumsLst);

            Trace.out("mandatoryBugsDelta %s", mandatoryBugsDelta);
            if (!mandatoryBugsDelta.isEmpty()) {
                throw new OperationException(m_msgBndl.getMessage("1756", true, new Object[]{ destwcName, mandatoryBugsDelta}));
            }
          }
    }

    // Get the Bug numbers which are asscoiated with the working copy name/wc image passed 
    private List<String> getDstBugNums(String dstImgName, String destwcName, String dstBugNums) throws OperationException {
        // If no image is named, the destination working copy's image is used. With no image at
        // all, only the given destination bugs count. Otherwise the result is the union of those
        // bugs and the image's bugs. A missing entity becomes an OperationException.
        try {

            // 1: Get Image, if not given with the workingcopy
            // 2: Get bugs on the working copy
            // 3: Get bugs on the image
            if (null == dstImgName) {

                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                WCInfo wcInfo = wcOp.fetchWCInfo(destwcName);
                dstImgName = wcInfo.getImageName();
            }

            if (null == dstImgName) {
                return Arrays.asList(dstBugNums.split(","));
            }

            ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            ImageInfo dstImgInfo = imgOp.fetchImageInfo(dstImgName);
            String dstImgBugs = dstImgInfo.getImgBugNumbers();

            Trace.out("dstImgNums: %s", dstImgBugs);

            // The HashSet drops duplicates but loses order. getDelta does not depend on order.
            HashSet<String> dstImgWcNums = new HashSet<String>(Arrays.asList(dstBugNums.split(",")));
            dstImgWcNums.addAll(Arrays.asList(dstImgBugs.split(",")));
            Trace.out("new dstBugNums %s", dstImgWcNums.toString());
            return new ArrayList<String>(dstImgWcNums);
        } catch (EntityNotExistsException e) {
            Trace.out("EntityNotExistsException: "+ e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Each table row holds, in order, a minimum site version, a source version, a destination
     * version, an action, the in-source flag and a bug list. A null version argument matches only
     * a row whose version is also null. The returned list is the table's own list, not a copy, so
     * callers must not modify it.
     */
    protected List<String> getMandatoryBugs(Version siteVer, Version sourceVer, Version destVer, GHOperationType.METHOD action, boolean isCheckInSrc) {
        List<String> mandatoryBugs = new ArrayList<String>();
        // check for source and destination version.
        // If match found no need to look ahead in the table
        for (List lst : OracleHomeImpl.NUM_BUG_TABLE) {
            Version sourceVerTable = ((Version)lst.get(1));
            Version destVerTable = ((Version)lst.get(2));
            boolean sourceCheck;
            if (sourceVer != null && sourceVerTable != null) {
                sourceCheck = sourceVer.equals(sourceVerTable);
            } else {
                sourceCheck = (sourceVer == sourceVerTable) ? true: false;
            }
            
            boolean destCheck ;
            if (destVer != null && destVerTable != null) {
                destCheck = destVer.equals(destVerTable);
            } else {
                destCheck = (destVer == destVerTable) ? true : false;
            }
            
            if(siteVer != null && siteVer.toString4().compareTo(((Version)lst.get(0)).toString4()) >= 0
                    && sourceCheck
                    && destCheck
                    && ((GHOperationType.METHOD)lst.get(3)).equals(action)
                    && isCheckInSrc == ((Boolean)lst.get(4)).booleanValue()){
                mandatoryBugs= (List<String>)lst.get(5);
                break;
            }
        }
        Trace.out("mandatoryBugs %s",mandatoryBugs);
        return mandatoryBugs;
    }

    /*
       This function will take two sets of fixed bugs number list and comare them 
       Return true if  source bugs  list(srcBugNums) is bigger
     */
    static boolean hasSrcHomeMoreBugsFixed(String srcBugNums, String dstBugNums){

        // Only counts are compared, not contents, so "1,2,3" against "4,5" returns true even
        // though no bug is shared. An empty source gives false even when the destination is empty
        // too.
        if (srcBugNums == null || srcBugNums.trim().isEmpty()) {
            return false;
        }
        if (dstBugNums == null || dstBugNums.trim().isEmpty()) {
            return true;
        }
        String[] srcBugNumsArr = srcBugNums.split(",");
        String[] dstBugNumsArr = dstBugNums.split(",");

        Trace.out("Src Home bugs fixed%s", Arrays.toString(srcBugNumsArr));
        Trace.out("Dst Home bugs fixed%s", Arrays.toString(dstBugNumsArr));

        return (srcBugNumsArr.length > dstBugNumsArr.length) ? true : false;
    }

    /*
       This function will take two sets of fixed bugs number list and comare them 
       Return true if  destination bugs  list(dstBugNums) is bigger
     */
    static boolean hasDstHomeMoreBugsFixed(String srcBugNums, String dstBugNums){

        // This mirrors the source check. An empty destination gives false first, and a source of
        // "1,2" against a destination of "4,5,6" returns true.
        if (dstBugNums == null || dstBugNums.trim().isEmpty()) {
            return false;
        }
        if (srcBugNums == null || srcBugNums.trim().isEmpty()) {
            return true;
        }
        String[] srcBugNumsArr = srcBugNums.split(",");
        String[] dstBugNumsArr = dstBugNums.split(",");

        Trace.out("Src Home bugs fixed%s", Arrays.toString(srcBugNumsArr));
        Trace.out("Dst Home bugs fixed%s", Arrays.toString(dstBugNumsArr));

        return (dstBugNumsArr.length > srcBugNumsArr.length) ? true : false;
    }

    /*
       This function will take two comma separated string contains bug numbers and return the
       delta, that is the bug numbers are remaining when extra blug numbers in first parameter are removed
     */
    static String additionalBugsFixedAtSrcHome(String srcBugNums, String dstBugNums){

        // Returns the bugs in the source but not in the destination, with one occurrence removed
        // per destination entry. For example, source "1,2,3" and destination "2" leave 1 and 3.
        // Both strings must be non-null.
        List<String> srcBugNumsLst = Arrays.asList(srcBugNums.split(","));
        List<String> dstBugNumsLst = Arrays.asList(dstBugNums.split(","));
        String delta = getDelta(srcBugNumsLst, dstBugNumsLst);
        Trace.out("Additional bugs are: %s", delta);
        return delta;
    }

    /*
       This function will take two comma separated string contains bug numbers and return the
       delta, that is the bug numbers are remaining when extra blug numbers in first parameter are removed
     */
    static String additionalBugsFixedAtDstHome(String srcBugNums, String dstBugNums){

        // Returns the reverse: bugs in the destination but not in the source. For example, source
        // "2" and destination "1,2,3" leave 1 and 3.
        List<String> srcBugNumsLst = Arrays.asList(srcBugNums.split(","));
        List<String> dstBugNumsLst = Arrays.asList(dstBugNums.split(","));
        String delta = getDelta(dstBugNumsLst, srcBugNumsLst);
        Trace.out("Additional bugs are: %s", delta);
        return delta;
    }

    /*
       This function will take two lists of bug numbers and return the delta,
       which is the numbers in the first list that are not in the second list nor in ignoreList
     */
    static String getDelta(List<String> list1, List<String> list2, List<String> ignoreList) {

        Trace.out("Getting delta of list1: %s and list2 %s", list1.toString(), list2.toString());

        // removeAll drops every occurrence of a matched entry, so repeats in list1 never survive.
        // Entries are compared as exact strings with no trimming. An empty result means nothing is
        // missing.
        List<String> delta = new ArrayList<String>(list1);
        delta.removeAll(list2);

        // Remove ignore list of jobs from delta.
        if (ignoreList != null) {
            delta.removeAll(ignoreList);
        }

        return list2String(delta);
    }

    /**
     * Unlike the three-argument form, each entry of list2 removes only one matching occurrence, so
     * repeats count. For example, list1 [1, 1, 2] minus list2 [1] leaves [1, 2], where the other
     * form would leave [2].
     */
    static String getDelta(List<String> list1, List<String> list2) {

        Trace.out("Getting delta of list1: %s and list2 %s", list1.toString(), list2.toString());

        List<String> delta = new ArrayList<String>(list1);
        for (String s : list2) {
            delta.remove(s);
        }
        return list2String(delta);
    }


    /**
     * Two null strings count as different. Otherwise both must be non-null. Order is ignored but
     * repeats count, so "2,1" matches "1,2" while "1,1,2" does not match "1,2".
     */
    boolean areBugNumsSame(String srcBugNums, String dstBugNums) throws OperationException {

        if(null == srcBugNums && null == dstBugNums)    
            return false;

        getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());

        Trace.out("srcBugs: '%s' dstBugs: '%s'", srcBugNums, dstBugNums);

        List<String> srcBugNumsLst = Arrays.asList(srcBugNums.split(","));
        List<String> dstBugNumsLst = Arrays.asList(dstBugNums.split(","));

        String bugNumsDelta1 = getDelta(srcBugNumsLst, dstBugNumsLst);
        String bugNumsDelta2 = getDelta(dstBugNumsLst, srcBugNumsLst);

        Trace.out("bugNumsDelta1: %s, bugNumsDelta2: %s", bugNumsDelta1, bugNumsDelta2);

        if (!bugNumsDelta1.isEmpty() || !bugNumsDelta2.isEmpty()) {
            return false;
        } else {
            Trace.out("Same set of bug nums");
            return true;
        }
    }

   
    public void closeServerProxy(ServerProxy proxy, OperationException oe) 
        throws OperationException { 
        
        m_ghOpCommonImpl.closeServerProxy(proxy, oe);
    }

    public void closeClientProxy(ClientProxy proxy, OperationException oe) 
        throws OperationException { 

        m_ghOpCommonImpl.closeClientProxy(proxy, oe);
    }
    
     protected String format2OEM(Map<String, String> attrs, int index)
    {
         
        StringBuilder outputStr = new StringBuilder();
        Trace.out("OEM Begining format");
        // The output is "#@=result[<index>]: " followed by "key={value} " for each entry, with a
        // trailing space. A null value prints as "{}". For example, index 0 with {name=wc1} gives
        // "#@=result[0]: name={wc1} ". Entries appear in the map's iteration order.
        outputStr.append("#@=result[").append(index).append("]: ");
        
         for (Map.Entry<String, String> entry : attrs.entrySet())
         {
             Trace.out("Key: %s   Value: %s", entry.getKey(),entry.getValue());
             outputStr.append(entry.getKey()).append("={").append((entry.getValue() != null) ? entry.getValue() : "").append("} ");
             
             
         }
         Trace.out("OEM Ended formatting, returning");
         return outputStr.toString();
    }
    
    boolean isRHPCPatchinProgress() throws OperationException {
        boolean isPatchinProgress = false;
        try {
            GridHomeClient ghc = GridHomeFactory.getInstance().getGridHomeClient();
            if (ghc.isGIPatchinProgress()) {
               isPatchinProgress = true;
            }

        } catch (NotExistsException ex) {
            throw new OperationException(ex);
        } catch (SoftwareModuleException ex) {
            throw new OperationException(ex);
        }
        return isPatchinProgress;
    }
    
    boolean isRHPSPatchinProgress() throws OperationException {
        boolean isPatchinProgress = false;
        try {
            GridHomeServer ghs = GridHomeFactory.getInstance().getGridHomeServer();
            if (ghs.isGIPatchinProgress()) {
               isPatchinProgress = true;
            }

        } catch (NotExistsException ex) {
            throw new OperationException(ex);
        } catch (SoftwareModuleException ex) {
            throw new OperationException(ex);
        }
        return isPatchinProgress;                
    }
    
    String getBkpBase() throws OperationException{
        
        try
        { 
            GridHomeFactory ghFact = GridHomeFactory.getInstance();
            GridHomeServer ghs = ghFact.getGridHomeServer();
            return ghs.getOsConfigBase();         
        }            
        catch (NotExistsException | GridHomeServerException e) 
        {
            Trace.out("attempt to retrieve backup base on RHPS failed with %s : %s", e.getClass().getName(),e);
            throw new OperationException(e);
        }
        catch (SoftwareModuleException e){
            Trace.out("attempt to retrieve backup base on RHPS failed with %s : %s", e.getClass().getName(),e);
            throw new OperationException(e);
        }
    }
   
    String getGHSHostName() throws OperationException{    
        
        try { 
            GridHomeFactory ghFact = GridHomeFactory.getInstance();
            GridHomeServer ghs = ghFact.getGridHomeServer();
            List<Node> ghsNodes = ghs.crsResource().fetchRunningNodes();            
            // An empty list raises GridHomeServerException, which the catch below wraps in an
            // OperationException. Only the first running node in the list is returned.
            if (ghsNodes.size() == 0) 
                throw new GridHomeServerException(PrCgMsgID.GHS_NOT_RUNNING, new Object[]{true});
                           
            return ghsNodes.get(0).getName();            
        }
        catch(NotExistsException e){
            Trace.out("RHPS resource does not exist");
            throw new OperationException(PrCgMsgID.GHS_OR_GHC_NOT_CONFIGURED, true);                 
        }
        catch(CRSException | NodeException| GridHomeServerException e) 
        {            
            Trace.out("attempt to retrieve node on which RHPS is running failed with %s : %s", e.getClass().getName(),e);
            throw new OperationException(e);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out("attempt to retrieve node on which RHPS is running failed with SoftwareModuleException : %s",e);
            throw new OperationException(e);
        }
    }
    
    String getGHCHostName() throws OperationException {        
        try{
            GridHomeFactory ghFact = GridHomeFactory.getInstance();
            GridHomeClient ghc = ghFact.getGridHomeClient();            
            List<Node> ghcNodes = ghc.crsResource().fetchRunningNodes();
            
            // Only the first running node is returned. If no node is running,
            // GridHomeClientException is raised.
            if (ghcNodes.size() == 0) 
                throw new GridHomeClientException(PrCgMsgID.GHC_NOT_RUNNING, new Object[]{true});                
            
            return ghcNodes.get(0).getName();
            
        }
        catch(NotExistsException e){
            Trace.out("RHPC resource does not exist");
            throw new OperationException(PrCgMsgID.GHS_OR_GHC_NOT_CONFIGURED, true);                 
        }
        catch(CRSException | NodeException | GridHomeServerException e) {            
            Trace.out("attempt to retrieve node on which RHPC is running failed with %s : %s", e.getClass().getName(),e);

            throw new OperationException(e);
        }
        catch (SoftwareModuleException e){            
            Trace.out("attempt to retrieve node on which RHPC is running failed with SoftwareModuleException : %s",e);
            throw new OperationException(e);
        }            
    }
    
    List<String> getSubPatches(String oracleHome, String invLoc, String nodeName, List<String> destPatch, boolean isRemote, RemoteUserInfo uinfo, String user ) throws CmdToolUtilException, InvalidArgsException, AdminHelperException, SoftwareModuleException, UtilException, NotExistsException {       
   String giUser = null;
    // A null mode counts as not SIDB, so the GI user is looked up in that case too. In SIDB mode
    // giUser stays null.
    if(m_mode != GridHomeFactory.RHPMode.SIDB) {
       Util util = new Util();
       giUser = util.getCRSUser();
       Trace.out("GI user is %s", giUser);
    }

     
        List<String> res = new ArrayList<String>();
        for (String dpatch : destPatch) {
            List<String> temp;
            // Remote homes use OPATCHUtil with the remote user info, and !m_noContainer is passed
            // through. On a local home, a user other than the GI user runs lspatches through
            // SuperUserCmd as that user. Otherwise the plain OPATCHUtil form is used.
            if (isRemote ) {
                temp = (new OPATCHUtil(oracleHome, uinfo, user)).getIDSubPatchesLspatches(oracleHome, invLoc, nodeName, dpatch, (!m_noContainer));
            } else if( m_mode != GridHomeFactory.RHPMode.SIDB &&  (user != null) && !user.equals(giUser) ) {
              temp =  getIDSubPatchesLspatches(oracleHome, invLoc, nodeName, dpatch, user);
            } else {
                temp = (new OPATCHUtil(oracleHome)).getIDSubPatchesLspatches(oracleHome, invLoc, nodeName, dpatch);
            }
            // Removing before adding keeps each sub-patch once, at the position of its latest
            // appearance. [1, 2] then [2, 3] gives [1, 2, 3], and [1, 2, 3] then [1] gives [2, 3,
            // 1]. Repeats inside a single temp list are kept.
            res.removeAll(temp);
            res.addAll(temp);
        }
        return res;            
    }      
    
    public List<String> getIDSubPatchesLspatches(String oracleHome, String invLoc, String nodeName, String idpatch, String asUser) 
            throws CmdToolUtilException, AdminHelperException, UtilException, SoftwareModuleException, NotExistsException
    {        
        // Runs "opatch lspatches -id <patch> -oh <home>", plus "-invPtrLoc <loc>" when given, as
        // asUser on this one node through the "GH_ExecRootScript" action.
        String cmd = oracleHome + "/OPatch/opatch";
        String NEWLINE = System.getProperty("line.separator");
        String SUBPATCH = "sub-patches";
        String LSINVENTORY_SUCCEEDED = "OPatch succeeded";
        String REGEX_ONLY_DIGITS = "\\d+";
      
        String[] nodeArray = { nodeName };
        ArrayList<String> cmdArgsList = new ArrayList<String>();

        cmdArgsList.add(cmd);
        cmdArgsList.add("lspatches");
        cmdArgsList.add("-id");
        cmdArgsList.add(idpatch);
        cmdArgsList.add("-oh");
        cmdArgsList.add(oracleHome);
        CommandResult result = null;

        if (invLoc != null) {
            cmdArgsList.add("-invPtrLoc");
            cmdArgsList.add(invLoc);
        }

        Map<String, AdminResult> rslt = null;
        String[] args = cmdArgsList.toArray(new String[cmdArgsList.size()]);
        
        Trace.out(" cmd args is "+String.join(",", args));
        SuperUserCmd suCmd = new SuperUserCmd();
        rslt = suCmd.submit( asUser, Arrays.asList(nodeArray), "GH_ExecRootScript", args);
        // Only the first output entry for nodeName is read. It is split on this JVM's line
        // separator, and output without one is treated as a single line.
        String outputStr = (String)((AdminResult)rslt.get(nodeName)).getOutput().get(0);
        Trace.out(" Output is "+ outputStr);

        String[] output = null;
        if (outputStr != null) {
            if (outputStr.contains(NEWLINE)) {
                output = outputStr.split(NEWLINE);
            } else {
                output = new String[] { outputStr };
            }
        } else {
            output = new String[] { outputStr };
        }

        List<String> IDPatches = new ArrayList<String>();
        // Sub-patches are parsed only when the last line contains "OPatch succeeded". Otherwise an
        // empty list is returned and no exception is thrown.
        if (output[(output.length - 1)].contains(LSINVENTORY_SUCCEEDED)) 
        {
          // only the first sub-patches line is parsed
          for (String line : output) {
            if (line.startsWith(SUBPATCH)) {
              // The text between the first and second colon is split on commas without trimming,
              // and only all-digit entries are kept. "sub-patches:111,222,x" gives [111, 222],
              // while an entry of " 222" would be skipped.
              String[] row = line.split(":")[1].split(",");
              for (String subPatch : row) {
                if (subPatch.matches(REGEX_ONLY_DIGITS)) {
                  IDPatches.add(subPatch);
                  Trace.out("Added Subpatch: " + subPatch);
                }
              }
              break;
            }
          }
          return IDPatches;
        }
        Trace.out("Output : " + output);
        Trace.out("Output does not end with OPATCH succeded message.");
        return IDPatches;
    }

    /**
     * Generate delta file.
     * This writes the patch list of the source home to sfile and the patch list of the destination home to dfile
     * when the source home has patches that the destination home lacks.
     * @param sfile File to write the source home's patches to.
     * @param dfile File to write the destination home's patches to.
     * @param srcHome Source home
     * @param destHome Destination home
     * @param isRemote Indicates if srcHome is on remote node.
     * @param uinfo The RemoteUserInfo object of the DB Home owner.
     * @param user User to run opatch as on the remote node.
     * @param remoteNode The node where DB home to be upgraded is located.
     * @return Comma-separated delta patches, or null if there are none
     * @throws OperationException Thrown if any failure occurs during generation of delta file.
     */
    private String getDeltaFile(String sfile, String dfile, String srcHome, String destHome, boolean isRemote, RemoteUserInfo uinfo, String user, String remoteNode)
            throws OperationException {
        // run opatch lsinventory
        try {
            List<String> destPatches = new ArrayList<>();
            List<String> srcPatches;
            List<String> destSubPatches;
            Trace.out("IsRemote is %s", new Object[]{isRemote});

            // There are three ways to run opatch. A local home with no remoteNode targets
            // "localnode". A local call with remoteNode set targets that node without remote user
            // info. A remote home uses uinfo and user, and its sub-patch lookup is flagged as
            // remote.
            if (!isRemote) {
                if (remoteNode == null) {
                    destPatches = (new OPATCHUtil(destHome))
                            .getIDPatchesLsinventory(destHome, null, "localnode");
                    srcPatches = (new OPATCHUtil(srcHome)).getIDPatchesLsinventory(srcHome, null, "localnode");
                    Trace.out("case Local: srcpatches = %s, destpatches = %s.",
                            new Object[]{Arrays.toString(srcPatches.toArray()), Arrays.toString(destPatches.toArray())});
                    destSubPatches = getSubPatches(destHome, null, "localnode", destPatches, false, null, null);
                } else {
                    // The SIDB is on another host
                    Trace.out("SIDB is on node %s", remoteNode);
                    destPatches = (new OPATCHUtil(destHome)).getIDPatchesLsinventory(destHome, null, remoteNode);
                    srcPatches = (new OPATCHUtil(srcHome)).getIDPatchesLsinventory(srcHome, null, remoteNode);
                    Trace.out("case SIDB on local: srcpatches = %s, destpatches = %s.",
                            new Object[]{Arrays.toString(srcPatches.toArray()), Arrays.toString(destPatches.toArray())});
                    destSubPatches = getSubPatches(destHome, null, remoteNode, destPatches, false, null, null);
                }
            } else {
                destPatches = (new OPATCHUtil(destHome, uinfo, user))
                        .getIDPatchesLsinventory(destHome, null, remoteNode);
                srcPatches = (new OPATCHUtil(srcHome, uinfo, user)).getIDPatchesLsinventory(srcHome, null, remoteNode);
                Trace.out("case Remote: srcpatches = %s, destpatches = %s.", new Object[]{Arrays.toString(srcPatches.toArray()),
                        Arrays.toString(destPatches.toArray())});
                destSubPatches = getSubPatches(destHome, null, remoteNode, destPatches, true, uinfo, user);
            }

            Trace.out("SubPatches of desthome = %s", Arrays.toString(destSubPatches.toArray()));

            // getDelta returns a comma-separated list of the IDs in its first argument that are
            // missing from its second. For example, source 1,2,3 and destination 1 give "2,3". The
            // second pass against the destination's sub-patches then drops 3 if it is a sub-patch
            // there, leaving "2".
            String DeltaPatches = getDelta(srcPatches, destPatches);
            Trace.out("Delta Patches = %s", DeltaPatches);
            // Iterate again to get any missing patches in sub-patches.
            DeltaPatches = getDelta(Arrays.asList(DeltaPatches.split(",")), destSubPatches);
            Trace.out("Delta Patches after purging subpatch= %s", DeltaPatches);

            String DeltaBugs = DeltaPatches;
            Trace.out("delta patch = %s", DeltaBugs);

            // With no delta, null is returned and neither file is written. Otherwise both files
            // are rewritten from the start, because FileWriter truncates. They hold the full
            // source and destination lists, not just the delta.
            if (DeltaBugs.isEmpty()) {
                return null;
            } else {
                BufferedWriter sw = new BufferedWriter(new FileWriter(sfile));
                BufferedWriter dw = new BufferedWriter(new FileWriter(dfile));
                sw.write(oracle.cluster.impl.util.Utils.strListToList2(srcPatches));
                dw.write(oracle.cluster.impl.util.Utils.strListToList2(destPatches));

                sw.close();
                dw.close();
            }

            return DeltaBugs;
        } catch (IOException | InvalidArgsException | CmdToolUtilException | NotExistsException | AdminHelperException e) {
            Trace.out("Generation of delta file failed with exception %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        } catch (SoftwareModuleException |UtilException e) {
            Trace.out("Generation of delta file failed with exception %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        }
    }

    /**
     * Removes arguments that pre-12.2 sites do not support.
     * @param siteVer version of the site
     */
    protected void unset122Args(Version siteVer) {
        // A null version leaves all arguments in place.
        if(null == siteVer) {
            return;
        }
        // Only pre-12.2 sites lose the superuser password, destination working copy and root
        // arguments.
        if (Version.isPre122(siteVer)) {
            Map<String, String> args = getArgumentsMap();
            args.remove(GridHomeOption.SUPERUSER_PASSWORD.toString());
            args.remove(GridHomeOption.DESTWORKINGCOPY.toString());
            args.remove(GridHomeOption.ROOT.toString());
            Trace.out("Removed arguments");
        }
    }

    /**
     * Determine if 2 paths are same by comparing their canonical forms.
     * @param source Source path
     * @param destination Destination Path
     * @return true if 2 paths are same , false otherwise
     * @throws OperationException Failure in canonicalizing the paths
     */
    protected boolean isSamePath(String source, String destination) throws OperationException {
        try {
            Trace.out("Check if path " + source + " destination " + destination + " are same");
            // Either path being null gives false without canonicalizing. Otherwise the paths are
            // compared after canonicalization, so two spellings of the same location match.
            if ((null == source) || (null == destination) || (!oracle.cluster.impl.util.Utils.canonicalizePath(source).equals(
                    oracle.cluster.impl.util.Utils.canonicalizePath(destination)))) {
                return false;
            } else {
                return true;
            }
        } catch (IOException ioe) {
            throw new OperationException(ioe);
        }
    }

    /**
     * Get online instances of a DB.
     * @param home Home of DB.
     * @param dbName Name of DB
     * @param owner Owner of DB home
     * @param node The node where the DB home is located.
     * @param uInfo RemoteUserInfo object (if node is remote).
     * @return A map containing instance names as keys and corresponding nodes
     *         as values.
     * @throws OperationException Thrown for any potential failures.
     */
    Map<String, String> getOnlineInstances(String home, String dbName, String owner,
                                           String node, RemoteUserInfo uInfo)
            throws OperationException {
        Map<String, String> retVal = new HashMap<>();

        for (String inst : getDBStatus(home, dbName, owner, node, uInfo)) {
            Trace.out("processing line : %s ...", inst);
            // Only lines that split into exactly 11 whitespace tokens are parsed. Token 5 must
            // start with "up" and its value, with braces stripped, must read as true. For example,
            // "up={true}" becomes "true". Any other value counts as offline.
            String[] instDetails = inst.split("\\s+");
            final int onlineLineIndex = 5;
            final int tokenArrayLength = 11;
            if (instDetails.length == tokenArrayLength
                    && instDetails[onlineLineIndex].startsWith("up")
                    && Boolean.valueOf(instDetails[onlineLineIndex].split("=")[1].replaceAll("\\{|\\}", ""))) {
                // Token 2 holds the SID and token 3 the node, both as name={value}. A repeated SID
                // overwrites the earlier entry.
                String sid = instDetails[2].split("=")[1].replaceAll("\\{|\\}", "");
                String onlineNode = instDetails[3].split("=")[1].replaceAll("\\{|\\}", "");
                Trace.out("instance %s is running on node %s", new Object[]{sid, onlineNode});
                retVal.put(sid, onlineNode);
            }
        }

        return retVal;
    }

    /**
     * Get status of DB with "-S 1".
     * @param home Home of DB.
     * @param dbName Name of DB.
     * @param owner Owner of DB home.
     * @param node The node where DB home is located.
     * @param uInfo RemoteUserInfo object (if node is remote).
     * @return A List<String> containing database status output.
     * @throws OperationException Thrown for any potential failures.
     */
    List<String> getDBStatus(String home, String dbName, String owner,
                             String node, RemoteUserInfo uInfo)
            throws OperationException {
        Trace.out("executing 'srvctl status database' for db %s in home %s on node %s as user %s ...",
                new Object[]{dbName, home, node, owner});

        try {
            List<String> retVal = new ArrayList<>();

            RemoteArgs remArgs = new RemoteArgs(uInfo);
            remArgs.setAsUser(owner);

            RemoteFactory rf = RemoteFactory.getInstance();
            ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(remArgs);

            String cmd = home + "/bin/srvctl";
            // The command runs as owner on this one node, with ORACLE_HOME set to the home. The
            // result map is keyed by that node.
            Map<String, CommandResult> resultMap = execCmd.runCmd(cmd, new String[]{"status", "database",
                    "-d", dbName, "-S", "1"}, new String[]{"ORACLE_HOME=" + home}, new String[]{node}, 36000);
            String[] output = resultMap.get(node).getResultString();
            // No output gives an empty list, not null.
            if (output == null || output.length == 0) {
                return retVal;
            }
            // Only the first result string is used. It holds the whole status text, which is then
            // split into lines.
            String tagOutput = output[0].trim();
            Trace.out("output of 'srvctl status database' : %s", tagOutput);
            String[] lines = tagOutput.split("\n");
            if (lines.length > 0) {
                retVal = new ArrayList<>(Arrays.asList(lines));
            }
            return retVal;
        } catch (InvalidArgsException | CompositeOperationException | ExecException e) {
            Trace.out("attempt to execute 'srvctl status database' on pre-12.2 cluster failed with exception %s : %s",
                    new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        }
    }

    /**
     * Gets Cluster version on remote node.
     *
     * @param remoteNode Node on the remote cluster
     * @param uInfo Remote User
     * @return Version of the cluster or SIHA the node belongs to, null otherwise
     * @throws OperationException Thrown when getting version fails.
     */
    Version getRemoteClusterVersion(String remoteNode, RemoteUserInfo uInfo)
            throws OperationException {
        try {
            Version giVersion = null;
            RemoteFactory rf = RemoteFactory.getInstance();

            Trace.out("Checking if node %s belongs to a cluster ...", remoteNode);
            // The cluster check comes before the SIHA check. A node that is neither yields null,
            // not an exception.
            if (rf.isRemoteNodePartOfCluster(remoteNode, uInfo)) {
                Trace.out("Node %s belongs to a cluster", remoteNode);
                // The third argument is true for a cluster and false for SIHA. Each case then
                // reads its version with a different call.
                String giHome = rf.getCRSHomeOfRemoteCluster(remoteNode, uInfo, true);
                Trace.out("GI home of cluster : %s", giHome);

                String giVersionStr = rf.getClusterwareVersion(giHome, remoteNode, uInfo);
                Trace.out("version of cluster : %s", giVersionStr);
                giVersion = Version.getVersion(giVersionStr);
            } else if (rf.isRemoteNodeSIHA(remoteNode, uInfo)) {
                Trace.out("Node %s is SIHA", remoteNode);
                String tgtSIHAHome = rf.getCRSHomeOfRemoteCluster(remoteNode, uInfo, false);
                Trace.out("SIHA home is : %s", tgtSIHAHome);

                String tgtSIHAVerStr = rf.getSIHAVersion(tgtSIHAHome, remoteNode, uInfo);
                Trace.out("version of target SIHA is : %s", tgtSIHAVerStr);
                giVersion = Version.getVersion(tgtSIHAVerStr);
            }
            return giVersion;
        } catch (InvalidArgsException | CompositeOperationException | ConfigurationException | ExecException e) {
            Trace.out("failed to retrieve cluster version due to %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        }
    }

    /**
     * The steps run in this order: check the container, fetch the site, resolve the owner, export,
     * mount, look up the owner's UID, and chown the export path.
     */
    void exportAndMount(String client, String mountPath, List<String> nodes, String mntFSName,
                        String mntOpts, String exportPath, String expFSName, boolean isRW, String owner)
            throws OperationException {
        boolean isExportFSCreated = false;
        boolean isMountFSCreated = false;

        try {
            validateContainer(GHOperationCommonImpl.ContainerType.GHS, "baseOp-exportAndMount-1");
            Trace.out("retrieving Site metdata for %s ...", client);
            SiteFactory sFact = SiteFactory.getInstance(m_repository);
            Site site = sFact.fetchSite(client);
            Trace.out("retrieved Site metadata for %s", client);

            // An owner that is null or blank falls back to the site's CRS user. If that is also
            // blank, the operation fails with message 1069 before anything is exported.
            if(owner == null || owner.trim().isEmpty()){
                owner = site.getCRSUser();
            }

            if(owner == null || owner.trim().isEmpty()){
                Trace.out("owner cannot be null or empty at this point");
                throw new OperationException(m_msgBndl.getMessage("1069", true,
                        new Object[]{"baseOp-exportAndMount-owner"}));
            }
            String nfsClient = site.getSubnet();
            Trace.out("NFS client is : %s", nfsClient);
            // export read-write only when mounting on all nodes
            isRW = (nodes == null || nodes.isEmpty()) && isRW;

            Trace.out("exporting path %s as %s to %s by creating and starting ExportFS resource %s ...",
                    new Object[]{exportPath, isRW ? "RW" : "RO", nfsClient, expFSName});

            InetAddress havip = Transfer.startExportFS(expFSName, exportPath, nfsClient, isRW,
                    "root".equals(owner), m_plsnr);
            isExportFSCreated = true;

            Trace.out("exported path %s to all nodes in RHPC", exportPath);

            MountOperationImpl mountOp = new MountOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                    parametersToString(), argumentsToString());
            // The client mounts from the address returned by starting the ExportFS, so the export
            // has to exist before this call.
            mountOp.mount(client, mountPath, nodes, isRW, mntOpts, mntFSName, havip.getHostAddress(),
                    exportPath, owner);

            Trace.out("mounted path %s on RHPC %s", new Object[]{mountPath, client});
            isMountFSCreated = true;

            Trace.out("retrieving ID of user %s on client %s ...", new Object[]{owner, client});
            int id = new IDInfoOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
                    .getIDInfo(owner, client).getUserIDInfo().getID();
            Trace.out("ID of user %s on client %s is %d", new Object[]{owner, client, id});

            Trace.out("changing owner of export path %s to %d ...", new Object[]{exportPath, id});
            // The export path is chowned to the client-side numeric UID, not the user name. The
            // name may map to a different ID on this host.
            chownDir(exportPath, Integer.toString(id));
            Trace.out("changed owner of export path %s to %d", new Object[]{exportPath, id});

        } catch (EntityNotExistsException | RepositoryException | SiteException
                | TransferException | OperationException e) {
            Trace.out("attempt to export FS and mount it on RHPC failed with exception : %s. Details : %s",
                    new Object[]{e.getClass().getName(), e});
            throw new OperationException(e);
        } finally {
            // The export is removed only when it was created but the mount never finished. A
            // failure in the later UID lookup or chown leaves both the export and the mount in
            // place. A failed cleanup is only traced, so the original exception is the one thrown.
            if (isExportFSCreated && !isMountFSCreated) {
                Trace.out("cleaning up by removing export FS %s ...", expFSName);
                try {
                    removeExportFS(expFSName);
                    Trace.out("removed export FS %s", expFSName);
                } catch (OperationException ioe) {
                    Trace.out("clean up failed due to : %s", new Object[]{ioe});
                }
            }
        }
    }

    void unexportAndUnmount(String client, String mountPath, String expFSName)
            throws OperationException {
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "baseOp-unexportAndUnmount-1");

        Trace.out("unmounting and removing %s on RHPC %s ...", new Object[]{mountPath, client});
        // A failed unmount is only traced, so removing the export is still attempted.
        try {
            MountOperationImpl mountOp = new MountOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                    parametersToString(), argumentsToString());
            mountOp.unmount(client, mountPath);
            Trace.out("unmounted and removed %s on RHPC %s ...", new Object[]{mountPath, client});
        } catch (OperationException e) {
            Trace.out("attempt to unmount on RHPC failed with OperationException : %s", e.getMessage());
        }
        try {
            // The export path is read before the ExportFS is removed, because the chown after the
            // removal needs it.
            String exportPath = HANFSFactory.getInstance().getExportFS(expFSName).getExportPath();
            Trace.out("removing export FS %s ...", expFSName);
            removeExportFS(expFSName);
            Trace.out("removed export FS %s", expFSName);

            Trace.out("chowning %s to GI user ...", exportPath);
            // After unexport, the path is handed back to the GI user, reversing the chown done in
            // exportAndMount.
            chownDir2GIUser(exportPath);
            Trace.out("chowned %s to GI user", exportPath);
        } catch (ExportFSException | NotExistsException e) {
            Trace.out("attempt to remove ExportFS on RHPS failed with exception : %s. Details : %s",
                    new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("attempt to remove ExportFS on RHPS failed with SoftwareModuleException. Details : %s",
                    e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * The snapshot files are copied to the same relative paths under destPath on the client, with
     * the copy done as the owner's UID.
     */
    void transferSnapShot(String client, String destPath, List<String> nodes,
                          String sourcePath, String owner)
            throws OperationException {
        try {
            validateContainer(GHOperationCommonImpl.ContainerType.GHS, "baseOp-transferSnapShot-1");
            Trace.out("retrieving Site metdata for %s ...", client);
            SiteFactory sFact = SiteFactory.getInstance(m_repository);
            Site site = sFact.fetchSite(client);
            site.getHostName();
            Trace.out("retrieved Site metadata for %s", client);

            if(owner == null || owner.trim().isEmpty()){
                owner = site.getCRSUser();
            }

            if(owner == null || owner.trim().isEmpty()){
                Trace.out("owner cannot be null or empty at this point");
                throw new OperationException(m_msgBndl.getMessage("1069", true,
                        new Object[]{"baseOp-transferSnapShot-owner"}));
            }

            Trace.out("retrieving ID of user %s on client %s ...", new Object[]{owner, client});
            int id = new IDInfoOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
                    .getIDInfo(owner, client).getUserIDInfo().getID();
            Trace.out("ID of user %s on client %s is %d", new Object[]{owner, client, id});

            Trace.out("changing owner of destination path %s to %d ...", new Object[]{destPath, id});
            // The caller's USER argument is saved here so it can be put back after the copy.
            String user = getArgValue(GridHomeOption.USER.toString());
            List<String> sourcePathList = new ArrayList<>();
            List<String> destPathList = new ArrayList<>();

            FileAndDirectoryUtil.listFilesAndFilesSubDirectories(sourcePath, sourcePathList);

            // map each source file to the same relative location under destPath
            for (String fileName : sourcePathList) {
                // The text after sourcePath is the file's relative part. For example, sourcePath
                // /a/b and file /a/b/c/d split into "" and "/c/d", which maps to destPath +
                // "/c/d". The split pattern is sourcePath used as a regular expression.
                String[] filePath =  fileName.split(sourcePath);
                destPathList.add(destPath + filePath[1]);
            }

            Trace.out("transferSnapShot - source files : " + oracle.cluster.impl.util.Utils.strListToList2(sourcePathList));
            Trace.out("transferSnapShot - destination files : " + oracle.cluster.impl.util.Utils.strListToList2(destPathList));
            // copy as the owner's ID, then restore the original user argument
            setArgument(GridHomeOption.USER.toString(), Integer.toString(id));
            copyGHSToGHC(oracle.cluster.impl.util.Utils.strListToList2(sourcePathList),
                    oracle.cluster.impl.util.Utils.strListToList2(destPathList), nodes, client);
            Trace.out("copy operation finished ..");
            setArgument(GridHomeOption.USER.toString(), user);
        } catch (OperationException | StoreException e) {
            Trace.out("attempt to transfer files to RHPC failed with exception : %s. Details : %s",
                    new Object[]{e.getClass().getName(), e});
            throw new OperationException(e);
        }
    }

    /**
     * The call runs the RHP helper on a client over JMX with the given keyword, arguments, mount
     * directory, home, user and optional node list. It returns the raw result string on success.
     */
    String executeRHPHelper(String client, String keyword, List<String> args,
                            String mountPath, List<String> nodes, String home, String asUser)
            throws OperationException {
        try {
            validateContainer(GHOperationCommonImpl.ContainerType.GHS, "baseOp-executeRHPHelper-1");

            setParameter(InternalParameter.RHPHELPERJMX_KEYWORD.toString(), keyword);
            if (args != null && !args.isEmpty()) {
                // Arguments are joined with "#_#_#" into one parameter value. When there are no
                // arguments, the parameter is left unset.
                setParameter(InternalParameter.RHPHELPERJMX_ARGS.toString(),
                        oracle.cluster.impl.util.Utils.strArrToString(args.toArray(new String[0]), "#_#_#"));
            }
            setParameter(InternalParameter.RHPHELPERJMX_PARENTDIR.toString(), mountPath);
            setParameter(InternalParameter.RHPHELPERJMX_HOME.toString(), home);
            setParameter(InternalParameter.RHPHELPERJMX_USER.toString(), asUser);
            if (nodes != null && !nodes.isEmpty()) {
                setParameter(InternalParameter.RHPHELPERJMX_NODES.toString(), oracle.cluster.impl.util.Utils.strListToList2(nodes));
            }
            Trace.out("connecting to RHPC %s ...", client);
            ClientProxy proxy = m_ghOpCommonImpl.connectGHC(client);
            // The parameters and arguments are passed to the client as two strings, so every
            // setParameter call must come before this invocation.
            String retVal = proxy.invokeAction(ClientProxy.ClientMethod.EXEC_RHPHELPER.toString(),
                    new Object[]{parametersToString(), argumentsToString()},
                    new String[]{String.class.getName(), String.class.getName()});

            Trace.out("JMX to RHPC has completed with return value : %s", retVal);
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            // On failure, the client's output lines are joined with the platform line separator
            // and attached as the cause. On success, the raw result string is returned unparsed.
            if (!result.isSuccess()) {
                throw new OperationException(m_msgBndl.getMessage("1069",
                        true, new Object[]{"BaseOp-execRHPHelpJMX-fail"}), new Exception(oracle.cluster.impl.util.Utils.strArrToString(result.getOutput(),
                        System.lineSeparator())));
            }
            return retVal;
        } catch (GridHomeActionException e) {
            Trace.out("attempt to execute rhphelper on an RHPC failed with exception : %s. Details : %s",
                    new Object[]{e.getClass().getName(), e});
            throw new OperationException(e);
        } finally {
            // Every RHP helper parameter is removed, including ARGS and NODES when they were never
            // set. This keeps values from this call out of later parametersToString output.
            removeParameter(InternalParameter.RHPHELPERJMX_KEYWORD.toString());
            removeParameter(InternalParameter.RHPHELPERJMX_ARGS.toString());
            removeParameter(InternalParameter.RHPHELPERJMX_NODES.toString());
            removeParameter(InternalParameter.RHPHELPERJMX_PARENTDIR.toString());
            removeParameter(InternalParameter.RHPHELPERJMX_HOME.toString());
            removeParameter(InternalParameter.RHPHELPERJMX_USER.toString());
        }
    }

  String executeRHPHelper(String keyword, List<String> args, String parentDir, List<String> nodes, String home,
                          String asUser)
    throws OperationException
  {
    try
    {
      GridHomeActionResult.genExceptionOutput(new String[] { "baseOp-execRHPCMD2-retval" });

      // if home is empty, use parentdir as home
      if (home == null || home.trim().isEmpty())
      {
        // Home holds the jar location; it falls back to parentDir when blank.
        home = parentDir;
      }

      Util util = new Util();
      String localnode = util.getLocalHostName();
      Trace.out("local node is %s", localnode);

      String giUser = util.getCRSUser();
      Trace.out("GI user is %s", giUser);

      // default = local
      if (nodes == null || nodes.isEmpty())
      {
        Trace.out("rhphelper will be executed on local node %s", localnode);
        nodes = new ArrayList<String>(Arrays.asList(new String[] { localnode }));
      }
      // use all active nodes
      else if (nodes.size() == 1 &&
               nodes.contains("d<9sv0us_2s79l6u+v"))
      {
        Trace.out("rhphelper will be executed on all nodes in the cluster");
        nodes = new ArrayList<String>(Arrays.asList(new ClusterUtil().getActiveNodes()));
      }

      // default GI user
      if ((asUser == null || asUser.trim().isEmpty()))
      {
        Trace.out("rhphelper will be executed by GI user");
        asUser = giUser;
      }

      Trace.out("executing 'rhphelper %s' from %s on nodes %s as user %s using jars from %s",
                new Object[] { keyword, parentDir, nodes.toString(), asUser, home });

      // The positional order is fixed: -execRHPHelper, parentDir, home, keyword, then any extra
      // args.
      List<String> srvmhelperArgs = new ArrayList<String>();
      // location where rhphelper and JARs are copied on each node
      srvmhelperArgs.add("-execRHPHelper");
      srvmhelperArgs.add(parentDir);
      srvmhelperArgs.add(home);
      srvmhelperArgs.add(keyword);
      if (args != null && !args.isEmpty())
      {
        srvmhelperArgs.addAll(args);
      }

      SuperUserCmd su = new SuperUserCmd();
      Map<String, AdminResult> resultMap;
      // "root" uses the submit overload that takes no user; any other name runs the command as
      // that user.
      if ("root".equals(asUser))
      {
        resultMap = su.submit(nodes, "GH_SRVMHELPER", srvmhelperArgs.toArray(new String[0]));
      }
      else
      {
        resultMap = su.submit(asUser, nodes, "GH_SRVMHELPER", srvmhelperArgs.toArray(new String[0]));
      }

      List<String> compositeResult = new ArrayList<String>();
      // get the result of rhphelper from each node and add it to the
      // combined result for all nodes
      for (String node : nodes)
      {
        Trace.out("retrieving result for node %s ...", node);
        AdminResult result = resultMap.get(node);
        int status = result.getStatus();
        String msg = result.getMsg();
        List<String> cmdOutput = result.getOutput();
        Trace.out("srvmhelper command on node %s exited with status : %d \n message : %s \n output %s",
                  new Object[] { node, Integer.valueOf(status), msg,
                                 cmdOutput != null ? cmdOutput.toString() : "null" });
        // if output is present, use it as return value. otherwise use the
        // exception message
        String[] output = (cmdOutput != null) ? cmdOutput.toArray(new String[0]) : new String[] { msg };
        // format output for each node as <nodename>=<output>
        compositeResult.add(node + "=" +
            oracle.cluster.impl.util.Utils.strArrToString(output, System.lineSeparator()).trim());
      }

      return GridHomeActionResult.genSuccessRetValue(compositeResult.toArray(new String[0]));
    }
    catch (ClusterUtilException | NotExistsException | UtilException e)
    {
      Trace.out("attempt to execute rhphelper failed with exception : %s. Details : %s",
                new Object[] { e.getClass().getName(), e });
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("attempt to execute rhphelper failed with SoftwareModuleException : %s", new Object[] { e });
      throw new OperationException(e);
    }
  }

  // the mount point of the dynamic site is set up for the client first
  public GridHomeActionResult dynamicOps(List<String> args, String keyword, String client)
        throws OperationException
  {
    // m_dynOpsDestPath is read only after setupDynamicOps(client) has returned.
    setupDynamicOps(client);
    return dynamicOps(client, m_dynOpsDestPath, keyword, args);
  }

  // you know the mountpoint and the client that will execute dynamicOps
  public GridHomeActionResult dynamicOps(String client, String mountPath, String keyword, List<String> args)
        throws OperationException
  {
    try
    {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "baseOp-dynamicOps-1");
      // add dynamicOps parameters
      setParameter(InternalParameter.RHPHELPERJMX_KEYWORD.toString(), keyword);
      if (args != null && !args.isEmpty())
      {
        // Args are joined with "#_#_#" into one parameter value, so no single arg may contain that
        // separator if the args are to stay distinct.
        setParameter(InternalParameter.RHPHELPERJMX_ARGS.toString(),
                     oracle.cluster.impl.util.Utils.strArrToString(args.toArray(new String[0]),
                                                                   "#_#_#"));
      }
      setParameter(InternalParameter.RHPHELPERJMX_PARENTDIR.toString(), mountPath);
      setParameter(InternalParameter.RHPHELPERJMX_LOAD_CLASS.toString(), "TRUE");

      Trace.out("connecting to RHPC %s ...", client);
      ClientProxy proxy = m_ghOpCommonImpl.connectGHC(client);

      // The parameters must be set before this call, because parametersToString() is evaluated
      // here.
      String retVal = proxy.invokeAction(ClientProxy.ClientMethod.EXEC_RHPHELPER.toString(),
                                         new Object[] {parametersToString(), argumentsToString()},
                                         new String[] { String.class.getName(), String.class.getName() });
      Trace.out("JMX to RHPC has completed with return value : %s", retVal);
      return new GridHomeActionResult(retVal);
    }
    catch (GridHomeActionException e)
    {
      Trace.out("attempt to invoke dynamicOps on an RHPC failed with exception : %s. Details : %s",
                new Object[] { e.getClass().getName(), e.getMessage() });
      throw new OperationException(e);
    }
    finally
    {
      // These parameters are always cleared, even on failure or when ARGS was never set, so the
      // next action on this object does not pick up stale values.
      removeParameter(InternalParameter.RHPHELPERJMX_KEYWORD.toString());
      removeParameter(InternalParameter.RHPHELPERJMX_ARGS.toString());
      removeParameter(InternalParameter.RHPHELPERJMX_PARENTDIR.toString());
      removeParameter(InternalParameter.RHPHELPERJMX_LOAD_CLASS.toString());
    }
  }

  String dynamicOps(String parentDir, String keyword, List<String> args)
    throws OperationException
  {
    try
    {
      GridHomeActionResult.genExceptionOutput(new String[] { "baseOp-dynamicOps2-retval" });

      // Jar and class names follow the current major version. For example, major version "19"
      // gives <parentDir>/crs/install/rhpdata/helper/rhphelper19.jar and class
      // oracle.gridhome.impl.operation.dynamicops19.RHPHelper19.
      Version currVer = Version.getCurrentVersion();
      String suffix = currVer.getMajorVersion();
      String rhphelperjarPath =  parentDir + "/crs/install/rhpdata/helper/rhphelper" + suffix + ".jar";
      String className = "oracle.gridhome.impl.operation.dynamicops" + suffix + ".RHPHelper" + suffix;
      // A new loader is built on every call, so each jar class is defined only once per loader.
      // Java rejects a second definition of the same name in one loader.
      RHPHelperClassLoader clsLoader = new RHPHelperClassLoader(BaseOperationImpl.class.getClassLoader(),
                                                                rhphelperjarPath);

      Trace.out("loading RHPHelper* class from jar %s ...", rhphelperjarPath);
      Class rhphelperCls = clsLoader.loadClass(className);
      Trace.out("loaded class %s from jar %s", new Object[] { className, rhphelperjarPath });

      Method dynamicOps = rhphelperCls.getMethod("dynamicOps", String.class, List.class);
      Trace.out("invoking dynamicOps method ...");
      String result = (String)dynamicOps.invoke(rhphelperCls.newInstance(), keyword, args);
      Trace.out("result of dynamicOps : %s", result);
      return result;
    }
    catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException e)
    {
      Trace.out("attempt to invoke dynamicOps failed with exception : %s. Details : %s",
                new Object[] { e.getClass().getName(), e.getMessage() });
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] { "dynamicOps-RHPC-reflect" }), e);
    }
    catch (InvocationTargetException e)
    {
      Trace.out("attempt to invoke dynamicOps failed with InvocationTargetException : %s", e.getCause().getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getCause().getMessage() });
    }
  }

  // copy the helper files to a temp dir on the node and run dynamicOps there
  String executeDynamicops(String keyword, List<String> args, String node, String asUser)
    throws OperationException
  {
      boolean isCleanup = false;
      String parentDir = "";

      try {
          GridHomeActionResult.genExceptionOutput(new String[] { "baseOp-execdynops2-retval" });

          Util util = new Util();
          String localnode = util.getLocalHostName();
          Trace.out("local node is %s", localnode);
          String giUser = util.getCRSUser();
          Trace.out("GI user is %s", giUser);

          // default = local
          if ((node == null || node.trim().isEmpty())) {
              Trace.out("method will be executed on local node %s", localnode);
              node = localnode;
          }
          // create dir
          ClusterCmd clusterCmd = new ClusterCmd();
          // The directory name is the fixed prefix plus Trace.getUID(); for example, 1001 gives
          // /tmp/rhphelp1001.
          parentDir = "/tmp/rhphelp" +
                      Integer.toString(Trace.getUID());
          clusterCmd.createDirWithPermissionsOnNodes(new String[] { node }, parentDir, "755");
          // This is set only after the directory exists, so the cleanup in finally never tries to
          // remove a directory this call did not create.
          isCleanup = true;
          // copy helper files
          copyRHPHelperFiles(parentDir, new Version(), Arrays.asList(new String[] { node }));

          List<String> nodes = new ArrayList<String>(Arrays.asList(new String[] { node }));

          // default GI user
          if ((asUser == null || asUser.trim().isEmpty())) {
              Trace.out("method will be executed by GI user");
              asUser = giUser;
          }

          Trace.out("executing %s from %s on node %s as user %s",
                    new Object[] { keyword, parentDir, nodes.toString(), asUser });

          List<String> srvmhelperArgs = new ArrayList<String>();
          // location where rhphelper and JARs are copied on each node
          srvmhelperArgs.add("-dynamicOps");
          srvmhelperArgs.add(parentDir);
          srvmhelperArgs.add(keyword);
          if (args != null && !args.isEmpty()) {
              srvmhelperArgs.addAll(args);
          }

          SuperUserCmd su = new SuperUserCmd();
          Map<String, AdminResult> resultMap;
          if ("root".equals(asUser)) {
              resultMap = su.submit(nodes, "GH_SRVMHELPER",
                                    srvmhelperArgs.toArray(new String[0]));
          } else {
              resultMap = su.submit(asUser, nodes, "GH_SRVMHELPER",
                                    srvmhelperArgs.toArray(new String[0]));
          }
          Trace.out("retrieving result for node %s ...", node);
          AdminResult result = resultMap.get(node);
          int status = result.getStatus();
          String msg = result.getMsg();
          List<String> cmdOutput = result.getOutput();
          Trace.out("srvmhelper command on node %s exited with status : %d \n message : %s \n output %s",
                    new Object[] { node, Integer.valueOf(status), msg,
                                   cmdOutput != null ? cmdOutput.toString() : "null" });
          // if output is present, use it as return value. otherwise use the
          // exception message
          String[] output = (cmdOutput != null) ? cmdOutput.toArray(new String[0]) : new String[] { msg };
          String outputStr = oracle.cluster.impl.util.Utils.strArrToString(output, System.lineSeparator()).trim();
          // extract the result written between <HLP_OUT></HLP_OUT>
          RHPHelper rhphelper = new RHPHelper();
          outputStr = rhphelper.getValue(outputStr, "<HLP_OUT>",
                                         "</HLP_OUT>");
          Trace.out("dynamicops method returned : %s", outputStr);
          return outputStr;
      } catch (ClusterException | NotExistsException | RHPHelperException | UtilException e) {
          Trace.out("attempt to execute dynamicops failed with exception : %s. Details : %s",
                    new Object[] { e.getClass().getName(), e });
          throw new OperationException(e);
      } catch (SoftwareModuleException e) {
          Trace.out("attempt to execute dynamicops failed with SoftwareModuleException : %s", new Object[] { e });
          throw new OperationException(e);
      } finally {
          // cleanup
          if (isCleanup) {
              try {
                  Trace.out("removing %s on %s ...", new Object[] { parentDir, node });
                  String[] cmdArgs = new String[] { "deleteDir", node, parentDir };
                  SuperUserCmd su = new SuperUserCmd();
                  su.submit(asUser, Arrays.asList(new String[] { node }), "GH_SRVMHELPER", cmdArgs);
                  Trace.out("removed temp rhphelper location");

              } catch (AdminHelperException | NotExistsException | UtilException e) {
                  Trace.out("warning: removal of dir %s failed with : %s",
                            new Object[] { e.getClass().getName(), ((CommonBaseException)(Object)e).getMessage() });
              } catch (SoftwareModuleException rmErr) {
                  Trace.out("warning: removal of dir %s failed with : %s",
                            new Object[] { rmErr.getClass().getName(), rmErr.getMessage() });
              }
          }
      }
  }

  /**
   * ClassLoader to load RHPHelper* class.
   */
  class RHPHelperClassLoader extends ClassLoader
  {

    private String m_rhphelperjarLoc = null;

    /**
     * Constructor. Creates class loader that uses the delegation model of other
     * loader for loading classes other than required.
     * 
     * @param parent Parent class loader
     * @param rhphelperjarLoc Complete path to the rhphelper JAR from which
     *          classes will be loaded.
     */
    RHPHelperClassLoader(ClassLoader parent, String rhphelperjarLoc)
    {
      super(parent);
      m_rhphelperjarLoc = rhphelperjarLoc;
    }

    public Class loadClass(String name) throws ClassNotFoundException
    {
      // Only names containing "dynamic" anywhere are read from the jar; every other class goes to
      // the parent loader. Classes that the defined helper refers to are also requested through
      // this loader, so helper classes in the dynamic packages come from the same jar.
      if (!name.contains("dynamic"))
      {
        return super.loadClass(name);
      }
      try
      {
        Trace.out("loading class %s ...", name);
        // Dots become slashes. For example, class a.b.C in jar /x/h.jar gives URL
        // jar:file:/x/h.jar!/a/b/C.class.
        String classLoc = name.replaceAll("\\.", "/") + ".class";
        String urlStr = "jar:file:" + m_rhphelperjarLoc + "!/" + classLoc;
        Trace.out("class URL : %s", urlStr);
        URL url = new URL(urlStr);

        URLConnection jarConnection = url.openConnection();
        Trace.out("created jar URL connection");
        InputStream input = jarConnection.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        Trace.out("reading rhphelper*jar ...");
        int data = input.read();
        while (data != -1)
        {
          Trace.out("data : %d", new Object[] { Integer.valueOf(data) });
          buffer.write(data);
          data = input.read();
        }
        input.close();
        Trace.out("finished reading rhphelper*jar");
        byte[] classData = buffer.toByteArray();
        Trace.out("creating class %s ...", name);
        return defineClass(name, classData, 0, classData.length);
      }
      catch (MalformedURLException e)
      {
        Trace.out("attempt to read rhphelper*jar failed with MalformedURLException : %s", new Object[] { e });
        // Read errors are turned into ClassNotFoundException, which dynamicOps reports as message
        // 1069.
        throw new ClassNotFoundException(e.getMessage());
      }
      catch (IOException e)
      {
        Trace.out("attempt to read rhphelper*jar failed with IOException : %s", new Object[] { e });
        throw new ClassNotFoundException(e.getMessage());
      }
    }
  }

  /**
   * Snapshots the ACFS holding the RHP boot area and copies the helper files into it. If the
   * snapshot already exists, its path is rebuilt as mountpoint/SNAPSHOT_PATH/snapName/rhpboot and
   * reused.
   */
  String createRHPBootSnapshot(String snapName, Integer snapSize, Version version)
    throws OperationException
  {
    Trace.out("creating RHP boot snapshot %s ...", snapName);
    String rhpbootdir = getRHPBootArea();
    AsmClusterFileSystem acfs = null;
    String expPath = null;
    try
    {
      Trace.out("finding ACFS filesystem for RHP boot area %s ...", rhpbootdir);
      acfs = findACFS(rhpbootdir);
      Trace.out("Creating snapshot %s ...", snapName);
      expPath = createSnapShot(acfs, snapName, null, snapSize.intValue());
      Trace.out("created snapshot");
      // Both the new-snapshot and existing-snapshot branches end in .../rhpboot.
      expPath = expPath + File.separator + "rhpboot";
      Trace.out("export path is : %s", expPath);
    }
    catch (AlreadyExistsException e)
    {
      try
      {
        expPath = acfs.getMountPoint() + File.separator +
                  GHConstants.SNAPSHOT_PATH + File.separator +
                  snapName + File.separator + "rhpboot";
      }
      catch (AsmClusterFileSystemException acfse)
      {
        Trace.out("failed to find snapshot path due to %s : %s",
                  new Object[] { acfse.getClass().getName(), acfse.getMessage() });
        throw new OperationException(acfse);
      }
    }
    catch (NotExistsException | MaxSnapReachedException e)
    {
      Trace.out("failed to create snap due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
      throw new OperationException(e);
    }

    boolean isSuccess = false;
    try
    {
      copyRHPHelperFiles(expPath, version);
      isSuccess = true;
    }
    catch (OperationException e)
    {
      Trace.out("failed to copy rhphelper*jar due to %s : %s",
                new Object[] { e.getClass().getName(), e.getMessage() });
      throw e;
    }
    finally
    {
      // The snapshot is deleted on copy failure even when it already existed before this call (the
      // AlreadyExistsException path).
      if (!isSuccess)
      {
        deleteRHPBootSnap(snapName);
      }
    }
    return expPath;
  }

  /**
   * Copies only to the local host.
   */
  void copyRHPHelperFiles(String parentDir, Version version)
    throws OperationException
  {
    try
    {
      String localHost = new Util().getLocalHostName();
      copyRHPHelperFiles(parentDir, version, Arrays.asList(new String[] { localHost }));
    }
    catch (UtilException e)
    {
      Trace.out("failed to copy rhphelper*jar due to %s : %s",
                new Object[] { e.getClass().getName(), e.getMessage() });
      throw new OperationException(e);
    }
  }

  void copyRHPHelperFiles(String parentDir, Version version, List<String> nodeList)
    throws OperationException
  {
    try
    {
      String giHome = new Util().getCRSHome();
      Trace.out("GI home is : %s", giHome);

      // destination dir
      String rhpDataDir = parentDir + "/crs/install/rhpdata";
      String destDir = rhpDataDir + File.separator + "helper";

      String rhpJarSrc = null;
      String rhpJarDst = null;

      Trace.out("rhphelper's version : %s", version.toString());
      // get version of rhphelper jar using specified version
      // for 11.2, we have rhphelper112.jar
      if (Version.isPre12c(version))
      {
        // use rhphelper 11.2
        rhpJarSrc = giHome + "/jlib/rhphelper112.jar";
        rhpJarDst = destDir + File.separator + "rhphelper112.jar";
      }
      // for 12.1.0.2, we have rhphelper12102.jar
      else if (Version.get12102Version().equals(version))
      {
        // use rhphelper 12102
        rhpJarSrc = giHome + "/jlib/rhphelper12102.jar";
        rhpJarDst = destDir + File.separator + "rhphelper12102.jar";
      }
      else if (!Version.isPre122(version) && Version.isPre12202(version))
      {
        // use rhphelper 122
        rhpJarSrc = giHome + "/jlib/rhphelper122.jar";
        rhpJarDst = destDir + File.separator + "rhphelper122.jar";
      }
      else
      {
        // use rhphelper of the major version
        String suffix = version.getMajorVersion();
        rhpJarSrc = giHome + File.separator + "jlib" + File.separator +
                        "rhphelper" + suffix + ".jar";
        rhpJarDst = destDir + File.separator + "rhphelper" + suffix + ".jar";
      }

      // An empty node list copies nothing and raises no error.
      String[] nodes = nodeList.toArray(new String[0]);
      ClusterCmd clusterCmd = new ClusterCmd();
      // copy to each node in the list
      for (String node : nodes)
      {
        // create rhpdata first
        if (!clusterCmd.dirExists(node, rhpDataDir))
        {
          clusterCmd.createDirWithPermissionsOnNodes(new String[] { node }, rhpDataDir, "755");
          // create destDir
          clusterCmd.createDirWithPermissionsOnNodes(new String[] { node }, destDir, "755");
        }
        else
        {
          if (!clusterCmd.dirExists(node, destDir))
          {
            // create destDir
            clusterCmd.createDirWithPermissionsOnNodes(new String[] { node }, destDir, "755");
          }
        }

        // copy rhphelper jar to helper dir
        Trace.out("Copying %s to %s on node %s", new Object[] { rhpJarSrc, rhpJarDst, node });
        clusterCmd.copyFileToNode(rhpJarSrc, node, rhpJarDst, true);

        // copy rhphelper script into the same dir
        String rhpScriptSrc = giHome + File.separator + "srvm" + File.separator + "admin" +
                              File.separator + "rhphelper";
        String rhpScriptDst = destDir + File.separator + "rhphelper";
        Trace.out("Copying %s to %s on node %s", new Object[] { rhpScriptSrc, rhpScriptDst, node });
        clusterCmd.copyFileToNode(rhpScriptSrc, node, rhpScriptDst, true);
      }
    }
    catch (ClusterException | UtilException e)
    {
      Trace.out("failed to copy rhphelper*jar due to %s : %s",
                new Object[] { e.getClass().getName(), ((CommonBaseException)(Object)e).getMessage() });
      throw new OperationException(e);
    }
  }

    /**
     * The string values are what travel in the TRANSFER_ACTION argument to the client or RHPS.
     */
    public enum TransferAction {
        // setup and cleanup ractrans
        RACTRANS_SETUP("ractransSetup"), RACTRANS_CLEANUP("ractransCleanup"),
        // copy from 1st node in RHPC to remaining nodes in RHPC
        COPY_REMAINING_NODES("mttransRemainingNodes");

        private String m_action = null;

        TransferAction(String action) {
            this.m_action = action;
        }

        public String toString() {
            return this.m_action;
        }

        /**
         * The match is case-insensitive against the action string, not the constant name. An
         * unknown value throws instead of returning null.
         */
        public static TransferAction getEnumMember(String action) throws EnumConstNotFoundException {
            for (TransferAction embr : TransferAction.values()) {
                if (embr.toString().equalsIgnoreCase(action)) {
                    return embr;
                }
            }
            throw new EnumConstNotFoundException(PrCfMsgID.UNEXPECTED_INTERNAL_ERROR,
                    new Object[] { "transActEnum" });
        }
    }
  
  /*
   * For JMX action : TRANSFER_DIR
   * Arguments:
   *   srcDir - Source Directory 
   *   destDir - Destination Directory 
   *   node - Destination node name
   */
  public String transferDir(boolean isJMX) throws OperationException {

    // On RHPS this either runs a direct ractrans copy or stages the data through a temporary RHP
    // boot snapshot. On RHPC it runs one ractrans step or forwards the request to RHPS.
    Trace.out("retrieving arguments ...");
    String srcDir = getArgValue(GridHomeOption.SOURCE_DIR.toString());
    String dstDir = getArgValue(GridHomeOption.DEST_DIR.toString());
    String parentDir = getArgValue(GridHomeOption.PARENT_DIR.toString());
    // Only the presence of ORACLEHOME matters; its value is ignored.
    boolean isHome = (getArgValue(GridHomeOption.ORACLEHOME.toString()) != null);
    String dstNode = getArgValue(GridHomeOption.NODE.toString());

    // authenticate only when not invoked through JMX
    if (!isJMX) {
      Trace.out("authenticating user ...");
      gateOperation();
    }
    
    if (isGHS()) {
      // JMX calls carry the cluster name as an internal parameter instead of the CLIENT argument.
      String client = (!isJMX) ? getArgValue(GridHomeOption.CLIENT.toString())
                        : getParamValue(InternalParameter.CLUSTERNAME.toString());

      Trace.out("retrieving metadata of cluster : %s ...", client);

      Version clientVersion = null;
      String dstOwner = null;
      String rhpcHost = null;

      try {
        // get site
        SiteFactory sFact = SiteFactory.getInstance(m_repository);
        Site site = sFact.fetchSite(client);

        // get cluster version
        clientVersion = site.getClusterVersion();
        Trace.out("client version : %s", clientVersion.toString());

        dstOwner = site.getCRSUser();
        Trace.out("client CRS user : %s", dstOwner);

        rhpcHost = site.getHostName();
        Trace.out("client host : %s", rhpcHost);
      }
      catch(RepositoryException | EntityNotExistsException | SiteException e) {
        Trace.out("failed to retrieve site metadata due to %s : %s",
                  e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }

      String isDirectCopy = getParamValue(InternalParameter.IS_DIRECT_TRANSFER
                                                           .toString());
      boolean isSkipcopy = (getArgValue(GridHomeOption.SKIPCOPY.toString())
                                != null);
      // SKIPCOPY is checked only after the site lookup, so an unknown client still fails even when
      // the copy is skipped.
      if (isSkipcopy) {
        Trace.out("Skip remote transfer");
        return GridHomeActionResult.genSuccessOutput();
      }

      // The match is case sensitive. Only "TRUE" selects the direct path.
      boolean isDirectTransfer = ((isDirectCopy != null) && 
                                   "TRUE".equals(isDirectCopy));

      if (isDirectTransfer) {
        Trace.out("transferring dir from RHPS to RHPC directly through " +
                  "ractrans ...");

        // Here the CLIENT argument wins even for JMX calls, and CLUSTERNAME is only the fallback.
        // The metadata lookup above used the opposite order for JMX.
        client = getArgValue(GridHomeOption.CLIENT.toString());
        if (client == null) {
          client = getParamValue(InternalParameter.CLUSTERNAME.toString());
        }

        if (dstDir == null) {
           dstDir = getArgValue(GridHomeOption.PATH.toString());
        }

        String owner = getParamValue(InternalParameter.COPY_AS_USER.toString());
        String nodes = getParamValue(InternalParameter.COPY_TO_NODES.toString());
        String exclList = getParamValue(InternalParameter.EXCL_LIST_FILE.toString());
        String inclList = getParamValue(InternalParameter.INCL_LIST_FILE.toString());
        String[] nodesArr = null;
        Trace.out("Performing server action and invoking client side actions");

        // Checked after the PATH fallback, so a missing DEST_DIR is an error only when PATH is
        // also absent.
        if (srcDir == null || dstDir == null) {
          Trace.out("TRANSFER DIR invoked without setting source or dest dir");
          String err = (srcDir == null) ? "baseOp-TransferDir-srcdir-null" :
                          "baseOp-TransferDir-dstdir-null";
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                            new Object[] { err }));
        }

        try {
          String portRange = m_ghs.getTransferPortRange();
          // The range is resolved before it is logged, and it is passed on even when none is
          // configured.
          int[] ports = getPortsInRange(portRange);
          if (portRange != null) {
            Trace.out("Transfer port range: " + portRange);
          } else {
            Trace.out("Transfer port range: not specified");
          }
  
          if (nodes != null) {
            nodesArr = nodes.split(",");
            // Only one target node is accepted. "n1,n2" fails here, while "n1," splits to one
            // entry because String.split drops trailing empty strings.
            if (nodesArr.length != 1) {
              throw new OperationException(m_msgBndl.getMessage("1069", true,
                        new Object[] { "transferDir-unsupported" }));
            }
            
            Trace.out("Transferring data from src %s to node %s path %s", 
                      srcDir, nodesArr[0], dstDir);
            rhpTransferDirStructureToNodeInternal(
                         client, nodesArr[0], srcDir, inclList, true, exclList,
                         true, null, dstDir, owner, ports);
          }
          else {
            rhpTransferDirStructureToNodesInternal(
                          client, srcDir, inclList, true, exclList,
                          true, null, dstDir, owner, ports);
          }
        }
        catch(GridHomeServerException | TransferException e) {
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          throw new OperationException(e);
        }

        return GridHomeActionResult.genSuccessOutput();
      }

      String snapName = null; 
      String mntPath = null;
      boolean isCleanup = false;
      boolean isRHPBootSnapExists = false;
      // Math.random() is below 1, so randomNum falls in 0..9998. Two concurrent transfers can
      // therefore pick the same mount path.
      int randomNum = (int) (Math.random()*9999);
      mntPath = getTempLocation() + "rhpboot" + randomNum;

      try {
        // create RHP boot snapshot
        snapName = "transferDirRHPBoot" + 
          (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());

        Trace.out("creating RHP boot snapshot ...");
        String expPath = createRHPBootSnapshot(snapName, 1, clientVersion);
        Trace.out("created RHP boot snapshot");
        // Set only after the snapshot exists, so the finally block deletes a snapshot only when
        // this call created it. isCleanup below follows the same rule for the mount.
        isRHPBootSnapExists = true;

        // create userdata dir if it does not exist
        String userDataDir = expPath + "/crs/install/rhpdata" + File.separator + 
                             "userdata";
        String localHost = (new Util())
                               .getLocalHostName();
        ClusterCmd clusterCmd = new ClusterCmd();

        // The directory is created with 754 only when it is missing. An existing userdata dir
        // keeps its permissions.
        if (!clusterCmd.dirExists(localHost, userDataDir)) {
          Trace.out("creating userdata dir in RHP boot snapshot ...");
          clusterCmd.createDirWithPermissionsOnNodes(new String[] {localHost},
                                                       userDataDir, "754");
          Trace.out("created userdata dir in RHP boot snapshot");
        }

        // get id for the user
        Trace.out("getting RHPC user's info ...");
        // This must come before the IDInfoOperationImpl call below, because argumentsToString() is
        // read at that point. Removing the arguments later would not keep them out of that
        // request.
        if (Version.isPre12202(clientVersion)) {
          // pre-12202 clients: drop the source, dest and parent arguments
          removeArgument(GridHomeOption.SOURCE_DIR.toString());
          removeArgument(GridHomeOption.DEST_DIR.toString());
          removeArgument(GridHomeOption.PARENT_DIR.toString());
        }

        IDInfo rhpcUserInfo = (new IDInfoOperationImpl(m_ghOpCommonImpl, 
                                    m_msgBndl, this.parametersToString(),
                                    this.argumentsToString()))
                               .getIDInfo(dstOwner, client);
        // The numeric user id is what the export path is chowned to, so the client user can access
        // the mount.
        int id = rhpcUserInfo.getUserIDInfo().getID();
        Trace.out("retrieved RHPC user id : %d", id);

        if (!isJMX) {

          // copy source dir contents to userdata dir of RHP boot snapshot
          Trace.out("copying source dir contents into userdata dir in RHP boot" +
                    " snapshot ...");

          // The non-JMX path fills the userdata dir locally before anything is exported.
          new RHPHelper().transfer(Arrays.asList(srcDir, localHost, userDataDir, 
                                                 parentDir, "NOT_SPECIFIED",
                                                 Boolean.toString(isHome)));

          Trace.out("finished copying source dir contents into userdata dir " +
                    "in RHP boot snapshot");
          
          // Do not pass srcDir and dstDir arguments, as the data was already 
          // copied locally by RHPHelper to userdata dir of RHP boot snapshot
          // and this JMX will copy only the userdata dir from mnt path.
          removeArgument(GridHomeOption.SOURCE_DIR.toString());
          removeArgument(GridHomeOption.DEST_DIR.toString());
          removeArgument(GridHomeOption.PARENT_DIR.toString());

          // chown export path
          Trace.out("chowning export path %s to %d", expPath, id);
          this.chownDir(expPath, Integer.toString(id));
          Trace.out("chowned export path");
          
          // export and mount export path
          this.exportAndMount(client, mntPath, null, null, null, expPath,
                              snapName, false, null);
          isCleanup = true;

          // The client mount path now replaces the original source, so the client copies from the
          // snapshot contents that RHPHelper filled above.
          srcDir = mntPath + File.separator + "/crs/install/rhpdata/userdata";

          // copy mount path to dest dir (as specified by user) at destination node(s) 
          List<String> args = Arrays.asList(srcDir, (dstNode != null) ? dstNode : "NOT_SPECIFIED", dstDir, 
                                            "NOT_SPECIFIED", parentDir, 
                                            Boolean.toString(isHome));

          Trace.out("invoking dynamicops JMX to copy dir on client %s ...", client);
          GridHomeActionResult result = this.dynamicOps(client, mntPath, 
                                           "transfer", args);
          Trace.out("transfer result : %s", result.toString());
          return result.toString();
        }
        else {

          // change ownership of snapshot to client cluster user 
          Trace.out("chowning export path %s to %d", expPath, id);
          this.chownDir(expPath, Integer.toString(id));
          Trace.out("chowned export path");

          // export and mount RHP boot snapshot read/write on client
          this.exportAndMount(client, mntPath, null, null, null, expPath,
                              snapName, true, null);
          isCleanup = true;

          // call dynamic ops JMX to client, to copy home
          // to mount path of RHP boot snapshot on client
          List<String> args = Arrays.asList(srcDir, rhpcHost, 
                                            mntPath + File.separator + 
                                            "/crs/install/rhpdata/userdata", 
                                            parentDir, "NOT_SPECIFIED",
                                            Boolean.toString(isHome));
          Trace.out("invoking dynamicops JMX to copy src dir to mnt path on " + 
                  "client %s ...", client);
          GridHomeActionResult result = this.dynamicOps(client, mntPath, 
                                             "transfer", args);
          Trace.out("result of JMX to RHPC : %s", result.toString());
          
          // On a failed client copy the RHPC result is returned as is. The chown back and the
          // local copy are skipped, but finally still unmounts and deletes the snapshot.
          if(!result.isSuccess()) {
            return result.toString();
          }

          // change ownership of export path to RHPS's cluster GI user 
          Trace.out("chowning export path %s to RHPS's GI user ...", expPath);
          // Ownership goes back to the GI user only after the client has written into userdata,
          // because the local copy below reads that same directory.
          this.chownDir2GIUser(expPath);
          Trace.out("chowned export path");

          // copy contents of userdata dir to dest dir specified by user
          // executing only in RHPS 
          Trace.out("copying userdata dir's contents to dest dir ...");
          new RHPHelper().transfer(Arrays.asList(userDataDir, 
                                                 (dstNode != null) ? dstNode : "NOT_SPECIFIED", 
                                                 dstDir, "NOT_SPECIFIED", 
                                                 parentDir, 
                                                 Boolean.toString(isHome)));
          Trace.out("finished copying userdata dir's contents to dest dir");
          return GridHomeActionResult.genSuccessOutput();
        }
      }
      catch(ClusterException | CompositeOperationException | 
            RHPHelperException | UtilException | OperationException e) 
      {
        Trace.out("failed to transfer dir due to %s : %s", 
                  e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }
      finally {
        // Cleanup runs on success, on a failed client result and on any exception. The mount is
        // removed before the snapshot it exposes is deleted.
        if (isCleanup) {

          // unexport and unmount RHP boot snapshot mounted on client
          this.unexportAndUnmount(client, mntPath, snapName);
        }

        if (isRHPBootSnapExists) {

          // delete RHP boot snapshot
          deleteRHPBootSnap(snapName);
        }
      }
    }

    // inside RHP client (GH command client)

    String transferAction = 
      getArgValue(GridHomeOption.TRANSFER_ACTION.toString());

    String isDirectCopy = getParamValue(InternalParameter.IS_DIRECT_TRANSFER
                                                         .toString());
    boolean isDirectTransfer = ((isDirectCopy != null) && 
                                "TRUE".equals(isDirectCopy));

    String isCluster = getParamValue(InternalParameter.IS_CLUSTER_COPY
                                                      .toString());
    boolean isClusterCopy = (isCluster != null) && 
                             isCluster.equals("TRUE");

    // A node list is dropped only when both the cluster-copy and direct-transfer flags are "TRUE".
    // Otherwise dstNode is passed on unchanged.
    if (isClusterCopy) {
      // if it is a direct copy/cluster-wide copy and dstnode is 
      // list reset to null
      if (isDirectTransfer && 
          dstNode != null && dstNode.contains(",")) {
         Trace.out("Overriding dstNode " + dstNode + " for cluster copy");
         dstNode = null;
      }
    }

    // A TRANSFER_ACTION argument selects one ractrans step to run locally. Without it the whole
    // request is forwarded to RHPS.
    if (transferAction != null) {
      Trace.out("transferring dir from RHPS to RHPC directly through " +
                "ractrans ...");

      try {
        TransferAction enumMember = TransferAction.getEnumMember(transferAction);
        String retval = null;

        switch (enumMember) {
          case RACTRANS_SETUP:

            Trace.out("starting ractrans on RHPC ...");

            String user = getArgValue(GridHomeOption.USER.toString());
            int[] ports = null;

            String portsArg = getArgValue(GridHomeOption.TRANSFER_PORTS.toString());
            if (portsArg != null && !portsArg.trim().isEmpty()) {
              // The ports are comma separated with no spaces after the commas. "5000,5001" gives
              // {5000, 5001}, while "5000, 5001" fails in Integer.valueOf. A null or blank value
              // leaves ports null.
              String[] portVals = portsArg.trim().split(",");
              ports = new int[portVals.length];
              for (int i=0; i<ports.length;i++) {
                ports[i] = Integer.valueOf(portVals[i]);
              }
            }
            retval = startRactrans(dstNode, parentDir, srcDir, dstDir, user, ports);
            break;

          case RACTRANS_CLEANUP:

            Trace.out("cleaning ractrans on RHPC ...");
            cleanRactrans(dstNode, parentDir);
            retval = GridHomeActionResult.genSuccessOutput();
            break;

          case COPY_REMAINING_NODES:

            String srcNode = getArgValue(GridHomeOption.NODE.toString());
            // user is declared in the RACTRANS_SETUP case. All cases share one switch scope, so it
            // is only assigned here.
            user = getArgValue(GridHomeOption.USER.toString());

            Trace.out("copying dir %s from node %s to remaining nodes in RHPC ...", 
                      srcDir, srcNode);
            Transfer.copyToRemainingNodes(srcNode, srcDir, user);
            retval = GridHomeActionResult.genSuccessOutput();
            break;

          // Every current constant has a case, so this is reached only if a new TransferAction is
          // added without handling.
          default:
            throw new OperationException(m_msgBndl.getMessage("1069", true,
                      new Object[] { "BaseOp-transDir-1" }));
        }

        return retval;
      }
      catch(EnumConstNotFoundException | TransferException e) {
        Trace.out("failed to transfer dir due to %s : %s", e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }
    }

    // must be non-direct transfer
    Trace.out("connecting to RHPS ...");
    String retVal = invokeRHPS(ServerProxy.ServerMethod.TRANSFER_DIR);
    GridHomeActionResult result = null;
    try {
      result = new GridHomeActionResult(retVal);
    } catch (GridHomeActionException e) {
      Trace.out("JMX to RHPS to transfer dir failed with " + 
                "GridHomeActionException : %s", e);
      throw new OperationException (e);
    }
    Trace.out("result : %s", result.toString());
    return result.toString();
  }

  
  /**
   * For JMX action : TRANSFER_CLIENT_DIR
   * Arguments:
   *   srcDir - Source Directory 
   *   destDir - Destination Directory 
   *   node - Destination node name
   */
  public String transferClientDir(boolean isJMX) throws OperationException 
  {
    // On RHPC this runs the direct ractrans copy toward RHPS, or returns success when the transfer
    // is not direct. On RHPS it runs one ractrans step or forwards the request to the named
    // client.
    Trace.out("retrieving arguments isJMX ..." + isJMX);
    String srcDir = getArgValue(GridHomeOption.SOURCE_DIR.toString());
    String dstDir = getArgValue(GridHomeOption.DEST_DIR.toString());
    String parentDir = getArgValue(GridHomeOption.PARENT_DIR.toString());
    boolean isHome = (getArgValue(GridHomeOption.ORACLEHOME.toString()) != null);
    String dstNode = getArgValue(GridHomeOption.NODE.toString());
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    // Set before authentication and every branch, so the marker is already present when the
    // request is forwarded below.
    setArgument(GridHomeOption.TRANSFER_CLIENT_DIR.toString(), "TRUE");

    // authenticate only when not invoked through JMX
    if (!isJMX) {
      Trace.out("authenticating user ...");
      gateOperation();
    }

    if (isGHC()) {
      String isDirectCopy = getParamValue(InternalParameter.IS_DIRECT_TRANSFER
                                                           .toString());
      boolean isDirectTransfer = ((isDirectCopy != null) && 
                                   "TRUE".equals(isDirectCopy));

      if (isDirectTransfer) {
        Trace.out("transferring dir from RHPC to RHPS directly through " +
                  "ractrans ...");

        if (dstDir == null) {
           dstDir = getArgValue(GridHomeOption.PATH.toString());
        }

        String owner = getParamValue(InternalParameter.COPY_AS_USER.toString());
        String nodes = getParamValue(InternalParameter.COPY_TO_NODES.toString());
        String exclList = getParamValue(InternalParameter.EXCL_LIST_FILE.toString());
        String inclList = getParamValue(InternalParameter.INCL_LIST_FILE.toString());
        String[] nodesArr = null;
        Trace.out("Performing server action and invoking client side actions");

        if (srcDir == null || dstDir == null) {
          Trace.out("transfer Client Dir invoked without setting source or " +
                    "dest dir");
          String err = (srcDir == null) ? "baseOp-TransferDir-srcdir-null" :
                          "baseOp-transferClientDir-dstdir-null";
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                            new Object[] { err }));
        }

        try {
          if (nodes != null) {
            nodesArr = nodes.split(",");
            if (nodesArr.length != 1) {
              throw new OperationException(m_msgBndl.getMessage("1069", true,
                        new Object[] { "transferClientDir-unsupported" }));
            }
            
            Trace.out("Transferring data from src %s to node %s path %s", 
                      srcDir, nodesArr[0], dstDir);
            // The client is passed as null on this side, unlike the server-side direct copy, which
            // names the client.
            rhpTransferDirStructureToNodeRHPC(
                         null, nodesArr[0], srcDir, inclList, true, exclList,
                         true, null, dstDir, owner);
          }
          else {
            rhpTransferDirStructureToNodesRHPC(
                          null, srcDir, inclList, true, exclList,
                          true, null, dstDir, owner);
          }
        }
        catch(TransferException e) {
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          throw new OperationException(e);
        }

        return GridHomeActionResult.genSuccessOutput();
      }
      else {
        // A non-direct request on RHPC does nothing here and reports success.
        return GridHomeActionResult.genSuccessOutput();
      }
    }

    // inside RHP server (GH command server)
    String transferAction = 
      getArgValue(GridHomeOption.TRANSFER_ACTION.toString());

    String isDirectCopy = getParamValue(InternalParameter.IS_DIRECT_TRANSFER
                                                         .toString());
    boolean isDirectTransfer = ((isDirectCopy != null) && 
                                "TRUE".equals(isDirectCopy));

    String isCluster = getParamValue(InternalParameter.IS_CLUSTER_COPY
                                                      .toString());
    boolean isClusterCopy = (isCluster != null) && 
                             isCluster.equals("TRUE");

    if (isClusterCopy) {
      // if it is a direct copy/cluster-wide copy and dstnode is 
      // list reset to null
      if (isDirectTransfer && 
          dstNode != null && dstNode.contains(",")) {
         Trace.out("Overriding dstNode " + dstNode + " for cluster copy");
         dstNode = null;
      }
    }

    if (transferAction != null) {
      Trace.out("transferring dir from RHPC to RHPS directly through " +
                "ractrans ...");

      try {
        // On the server the ractrans target is always the local host. Any NODE argument, and the
        // cluster-copy reset above, has no effect on these steps.
        dstNode = (new Util()).getLocalHostName();
        TransferAction enumMember = TransferAction.getEnumMember(transferAction);
        String retval = null;

        switch (enumMember) {
          case RACTRANS_SETUP:

            Trace.out("starting ractrans on RHPS...");

            // get metadata of cluster 
            Trace.out("retrieving metadata of cluster : %s ...", client);

            String dstOwner = null;
            try {
              Util util = new Util();
              dstOwner = util.getCRSUser();
              Trace.out("RHPS CRS user : %s", dstOwner);
            }
            catch(UtilException e) {
              Trace.out("failed to retrieve RHPS crs user due to %s : %s",
                        e.getClass().getName(), e.getMessage());
              throw new OperationException(e);
            }

            int[] ports = null;


            // On the server the ports come from the configured range, not from a TRANSFER_PORTS
            // argument as on the client side.
            String portRange = m_ghs.getTransferPortRange();
            Trace.out(" port range is :: " + portRange);

            ports = getPortsInRange(portRange);
            Trace.out("Transfer port " + Arrays.toString(ports));
            Trace.out("dstNode %s , parentDir %s, srcDir %s, dstDir %S, user %s, ports %s" , 
                      dstNode, parentDir, srcDir, dstDir, dstOwner, ports);
            retval = startRactrans(dstNode, parentDir, srcDir, dstDir, dstOwner, ports);
            break;

          case RACTRANS_CLEANUP:

            Trace.out("cleaning ractrans on RHPS ...");
            cleanRactrans(dstNode, parentDir);
            retval = GridHomeActionResult.genSuccessOutput();
            break;

          // COPY_REMAINING_NODES is a valid constant but has no case here, so on the server side
          // it ends in this error.
          default:
            throw new OperationException(m_msgBndl.getMessage("1069", true,
                      new Object[] { "BaseOp-transferClientDir-1" }));
        }

        return retval;
      }
      catch(EnumConstNotFoundException | TransferException | UtilException | 
            GridHomeServerException e) 
      {
        Trace.out("failed to transfer dir due to %s : %s", 
                  e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }
    }

    // must be non-direct transfer
    Trace.out("connecting to RHPC ...");
    String retVal = invokeRHPC(client, 
                                   ClientProxy.ClientMethod.TRANSFER_CLIENT_DIR);
    GridHomeActionResult result = null;
    try {
      result = new GridHomeActionResult(retVal);
    } catch (GridHomeActionException e) {
      Trace.out("JMX to RHPS to transfer dir failed with " + 
                "GridHomeActionException : %s", e);
      throw new OperationException (e);
    }
    Trace.out("result : %s", result.toString());
    return result.toString(); 
  }
   
   /**
    * Runs a management command, either on this cluster or on a named client cluster. Only "mgmtca"
    * is accepted; any other value, including null, fails with internal error 1069. A null or blank
    * CLIENT selects the local path.
    */
   public String executeCommand() throws OperationException {
      
      Trace.out("retrieving arguments ...");
      String cmd = getArgValue(GridHomeOption.COMMAND.toString());
      if(!"mgmtca".equals(cmd))
         throw new OperationException(m_msgBndl.getMessage("1069", true,
            new Object[] { "BaseOp-execmd-1" }));
      String cmdArgs = getArgValue(GridHomeOption.COMMAND_ARGS.toString());
      String node = getArgValue(GridHomeOption.NODE.toString());
      String client = getArgValue(GridHomeOption.CLIENT.toString());
      
      if(client == null || client.trim().isEmpty()){
        Trace.out("executing command %s on local cluster ...", cmd);
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        // Keeps the positional layout fixed: [command, node or "NOT_SPECIFIED", optional command
        // args]. Command args therefore always sit third.
        args.add(node != null ? node : "NOT_SPECIFIED");
        if(cmdArgs != null)
          args.add(cmdArgs);
         
        try {
          String result = new RHPHelper().executeCommand(args);
          Trace.out("result : %s", result);
           
          return result;
        } catch (CompositeOperationException | RHPHelperException e) {
          Trace.out("failed to exec cmd to %s : %s", e.getClass().getName(), ((ManageableEntityException)e).getMessage());
          throw new OperationException(e);
        }
      }
      else { //remote client scenario
        
        Trace.out("authenticating user ...");
        // Authentication happens before any site lookup or remote call, so an unauthorized caller
        // reaches no client.
        gateOperation();
      
        Trace.out("executing command %s on cluster %s ...", cmd, client);
        Version clientVersion = null;
        boolean isPre12202RHPC = false;
        String owner = null;
        String destPath = null;
      
        if(isGHS()) { //client version and above values need to be fetched on GHS only
          try {
            SiteFactory sFact = SiteFactory.getInstance(m_repository);
            Site site = sFact.fetchSite(client);
            clientVersion = site.getClusterVersion();
            Trace.out("client version : %s", clientVersion.toString());
            isPre12202RHPC = Version.isPre12202(clientVersion);
            owner = site.getCRSUser();
       
          } catch (RepositoryException | EntityNotExistsException | SiteException e) {
            Trace.out("failed to retrieve site metadata due to %s : %s", e.getClass().getName(),
                    e.getMessage());
            throw new OperationException(e);
          } 
        }
      
      if(isGHC()) {
        Trace.out("connecting to RHPS ...");
        // CLIENT is removed before forwarding, so the forwarded arguments no longer carry the
        // client name.
        removeArgument(GridHomeOption.CLIENT.toString());
        String retVal = invokeRHPS(ServerProxy.ServerMethod.RUN_COMMAND);
        GridHomeActionResult result = null;
        try{
          result = new GridHomeActionResult(retVal);
        }catch(GridHomeActionException e)
        {
          Trace.out("JMX to RHPS to execute command failed with GridHomeActionException : %s",e);
          throw new OperationException(e);
        }
        Trace.out("result : %s", result.toString());
        return result.toString();
      }
        
      else if(!isPre12202RHPC){ //12.2.0.2 or later client
        Trace.out("invoking RUN_COMMAND JMX for 12.2.0.2+ client %s ...", client);
        // As above, CLIENT is dropped before the JMX call to the client.
        removeArgument(GridHomeOption.CLIENT.toString());
        String retVal = invokeRHPC(client, ClientProxy.ClientMethod.RUN_COMMAND);
        GridHomeActionResult result = null;
        try{
          result = new GridHomeActionResult(retVal);
          }catch(GridHomeActionException e)
        {
          Trace.out("JMX to RHPC to execute command failed with GridHomeActionException : %s",e);
          throw new OperationException(e);
        }
        Trace.out("result : %s", result.toString());
        return result.toString();
      }else { //pre-12.2.0.2 client
        Trace.out("invoking dynamicops JMX for pre-12.2.0.2 client %s ...", client);
        // Older clients receive the command as the argument list of dynamicOps. COMMAND and
        // COMMAND_ARGS are therefore stripped from the forwarded options.
        removeArgument(GridHomeOption.COMMAND.toString());
        removeArgument(GridHomeOption.COMMAND_ARGS.toString());
       
        boolean isRHPBootSnapExists = false;
        String snapName = null;
        try{
            // The suffix is a 14-digit local timestamp to the second. Two calls within the same
            // second build the same snapshot name.
            snapName = "execCmdRHPBoot" + new SimpleDateFormat("yyyyMMddHHmmss")
            .format(new Date());
            // The snapshot is sized from the current size of the RHP boot area on this server.
            Integer snapSize = getImageSizeToBeCreated(m_serverCommon.getDirSize(getRHPBootArea()),BaseImageType.SOFTWARE);
            Trace.out("creating RHP boot snapshot ...");
            String expPath = createRHPBootSnapshot(snapName, snapSize, clientVersion);
            Trace.out("created RHP boot snapshot");
            // This is set only after creation succeeds, so the finally block never deletes a
            // snapshot that was not made.
            isRHPBootSnapExists = true;
            //transfer snap
            destPath = getTempLocation() + "rhpboot";
            transferSnapShot(client, destPath, null, expPath, owner);
            List<String> args = new ArrayList<>(Arrays.asList(cmd));
            args.add(node != null ? node : "NOT_SPECIFIED");
            if(cmdArgs != null)
              args.add(cmdArgs);
            GridHomeActionResult result = dynamicOps(client, destPath, "executeCommand", args);
            Trace.out("result : %s", result.toString());
            return result.toString();        
        }catch(InvalidPathException | ResultValuesUnavailableException | VerificationException | UtilException | OperationException e)        {
          Trace.out("failed to execute command due to %s : %s", e.getClass().getName(), e.getMessage());
          throw new OperationException(e);     
        } finally {
          // Runs on both success and failure, so the timestamped snapshot does not outlive this
          // call.
          if(isRHPBootSnapExists)
              deleteRHPBootSnap(snapName);
        }
      }
      }
   }

   /**
    * Each info getter below builds a fresh operation object carrying this operation's parameters
    * and arguments, rendered as strings.
    */
   HomeInfoOperationImpl getHomeInfo(String home, String node, RemoteUserInfo uInfo) 
      throws OperationException
   {
      return new HomeInfoOperationImpl(
         home, node, uInfo, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   /**
    * Returns the size in KB of home on a single node, using "du -s -k". The output must be exactly
    * one line. Its first whitespace-separated token is the size: "524288   /u01/home" gives
    * 524288.
    */
   int getHomeSize(String home, String node, RemoteUserInfo uInfo) throws OperationException {
      try {
        int homeSize = 0;
        Trace.out("retrieving source home size ...");
        String cmd = "/usr/bin/du";
        String blockSizeArg = "-k";
        // The -k option fixes the unit at 1024-byte blocks whatever the platform default.
        String[] duArgs = {"-s", blockSizeArg, home};
        String[] env = new String[] {};
        RemoteArgs remArgs = new RemoteArgs(uInfo);
        RemoteFactory rf = RemoteFactory.getInstance();
        Map<String, CommandResult> resultMap = rf.getExecCommandNoUserEq(remArgs)
           .runCmd(cmd, duArgs, env, new String[] {node}, 120);
        String[] resultStr = resultMap.get(node).getResultString();
        // No output, or more than one line, is treated as an internal error (1069), not as size 0.
        if(resultStr != null && resultStr.length == 1) {
          Trace.out("result is %s", resultStr[0]);
          String sizeStr = resultStr[0].trim().split("\\s+")[0];
          homeSize = Integer.valueOf(sizeStr.trim());
          Trace.out("home's size is %d", homeSize);                
        }
        else {
          throw new OperationException(m_msgBndl.getMessage("1069", true, 
                new Object[] { "BaseOp-getHomeSize" }));             
        }
        return homeSize;
      } 
      catch (InvalidArgsException | ExecException
            |CompositeOperationException e) {
        Trace.out("%s while retrieving source home size: %s",
          e.getClass().getSimpleName(), ((ManageableEntityException)e).getMessage());
        throw new OperationException(e);          
      }
   }
   
   HomeInfoOperationImpl getHomeInfo(String home) throws OperationException
   {
      return new HomeInfoOperationImpl(
         home, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   HomeInfoOperationImpl getHomeInfo(String home, String client) 
      throws OperationException
   {
      return new HomeInfoOperationImpl(
         home, client, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   ClusterInfoOperationImpl getClusterInfo() throws OperationException
   {
      return new ClusterInfoOperationImpl(
         m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   ClusterInfoOperationImpl getClusterInfo(String targetNode, RemoteUserInfo uInfo)
      throws OperationException
   {
      return new ClusterInfoOperationImpl(
         targetNode, uInfo, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   ClusterInfoOperationImpl getClusterInfo(
      String targetNode, String rhpBootMnt, RemoteUserInfo uInfo) throws OperationException
   {
      return new ClusterInfoOperationImpl(targetNode, rhpBootMnt, uInfo, 
         m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }
   
   ClusterInfoOperationImpl getClusterInfo(String rhpcName) throws OperationException {
      return new ClusterInfoOperationImpl(
         rhpcName, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   DBInfoOperationImpl getDatabaseInfo(String dbName) throws OperationException
   {
      return new DBInfoOperationImpl(
         dbName, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   DBInfoOperationImpl getDatabaseInfo(
      String dbName, String targetNode, String rhpBootMnt, RemoteUserInfo uInfo, String asUser)
      throws OperationException
   {
      return new DBInfoOperationImpl(dbName, targetNode, rhpBootMnt, uInfo, asUser, 
         m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }
   
   DBInfoOperationImpl getDatabaseInfo(
      String dbName, String targetNode, RemoteUserInfo uInfo, String asUser)
      throws OperationException
   {
      return new DBInfoOperationImpl(dbName, targetNode, uInfo, asUser,
         m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   IDInfo getUserIDInfo(String user, String node, RemoteUserInfo uInfo) 
            throws OperationException
   {
      return new IDInfoOperationImpl(
         m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
         .getIDInfo(user, node, uInfo);
   }


   /**
    * Gives the path recursively to the CRS user and that user's primary group, on the local node
    * only: the node list is empty.
    */
   void chownDir2GIUser(String path) throws OperationException {
     try {
       Util utilObj = new Util();
       String crsUser = utilObj.getCRSUser();
       String crsGroup = utilObj.getPrimaryGroup(crsUser);
       chownDir(path, crsUser, crsGroup, new ArrayList<>());
     } 
     catch (UtilException e) {
       Trace.out(e);
       throw new OperationException(e);
     }   
   }
   
   /**
    * An empty node list sends the change to the local superuser path, with the progress listener.
    */
   void chownDir(String path, String newOwner)
      throws OperationException
   {
      chownDir(path, newOwner, new ArrayList<>());
   }

   /**
    * A null group changes only the owner.
    */
   void chownDir(String path, String newOwner, List<String> nodes)
      throws OperationException
   {
      chownDir(path, newOwner, null, nodes);
   }
   
   /**
    * Recursive chown through the superuser action "GH_Chowner". The owner argument is "owner"
    * alone, or "owner:group" when a group is given. A null or empty node list runs locally and
    * reports to m_plsnr. Otherwise the action is submitted to the listed nodes without the
    * listener.
    */
   void chownDir(String path, String newOwner, String newGroup, List<String> nodes)
     throws OperationException
   {
     Trace.out("changing owner of dir %s to %s", path, newOwner);
     if(newGroup != null)
       Trace.out("changing group of dir %s to %s", path, newGroup);
     try{
       List<String> cmdArgsList = new ArrayList<>();
       cmdArgsList.add("-R");
       String platform = DeterminePlatform.getOSName();
       // On Solaris, SunOS and AIX, -P is added after -R; other platforms get -R only.
       if (platform.equals("Solaris") ||
          platform.equals("SunOS") ||
          platform.equals("AIX")) {
         cmdArgsList.add("-P");
       }
       if(newGroup == null) {
         cmdArgsList.add(newOwner);
       }
       else {
         cmdArgsList.add(newOwner + COLON + newGroup);
       }
       cmdArgsList.add(path);
       String[] cmdArgs = cmdArgsList.toArray(new String[0]);
       
       if(nodes != null && !nodes.isEmpty()) {
         new SuperUserCmd().submit(nodes, 
            "GH_Chowner", cmdArgs);
       }
       else {
         new SuperUserCmd().submit("GH_Chowner", 
            cmdArgs, m_plsnr);
       }
     }
     catch(UtilException | AdminHelperException | NotExistsException e) {
       Trace.out(e.getClass().getName());
       Trace.out(e);
       throw new OperationException(e);
     }
     catch(SoftwareModuleException e) {
       Trace.out(e);
       throw new OperationException(e);
     }      
   }
   
   /**
    * Runs /bin/chown -R directly on the target nodes with the credentials in uInfo, without user
    * equivalence. No group is set and no -P is added. tgtNodes must not be null, since it is used
    * in the trace before the try.
    */
   void chownDir(String path, String newOwner, 
      List<String> tgtNodes, RemoteUserInfo uInfo)
      throws OperationException
   {
     Trace.out("changing owner of dir %s to %s on %s", 
        path, newOwner, tgtNodes.toString());
     try{
       List<String> cmdArgsList = new ArrayList<>();
       cmdArgsList.add("-R");
       cmdArgsList.add(newOwner);
       cmdArgsList.add(path);
       String[] cmdArgs = cmdArgsList.toArray(new String[0]);
       String[] nodes = tgtNodes.toArray(new String[0]);
                   
       ExecCommandNoUserEq execcmd = RemoteFactory
            .getInstance().getExecCommandNoUserEq(new RemoteArgs(uInfo));
       execcmd.runCmd("/bin/chown", cmdArgs, new String[0],  nodes, 120);
     }
     catch(InvalidArgsException | ExecException
       | CompositeOperationException e) {
       Trace.out(e.getClass().getName());
       Trace.out(e);
       throw new OperationException(e);
     }        
   }
   
   /**
    * Recursive chmod through "GH_Chmode". The node-list rule is the same as in chownDir: null or
    * empty runs locally with the progress listener.
    */
   void chmodDir(String path, String perm, List<String> nodes)
      throws OperationException {
   Trace.out("changing permission of dir %s to %s", path, perm);
   try{
     List<String> cmdArgsList = new ArrayList<>();
     cmdArgsList.add("-R");
     cmdArgsList.add(perm);
     cmdArgsList.add(path);
     String[] cmdArgs = cmdArgsList.toArray(new String[0]);
     
     if(nodes != null && !nodes.isEmpty()) {
       new SuperUserCmd().submit(nodes, 
          "GH_Chmode", cmdArgs);
     }
     else {
       new SuperUserCmd().submit("GH_Chmode", 
          cmdArgs, m_plsnr);
     }
   }
   catch(UtilException | AdminHelperException | NotExistsException e) {
     Trace.out(e.getClass().getName());
     Trace.out(e);
     throw new OperationException(e);
   }
   catch(SoftwareModuleException e) {
     Trace.out(e);
     throw new OperationException(e);
   }      
}
   
   /**
    * A null node list is rejected as internal error 1069. An empty list is passed through
    * unchanged.
    */
   void createDir(String path, String owner, Integer mode, List<String> tgtNodes, RemoteUserInfo uInfo) throws OperationException {
        if(tgtNodes == null) {
            throw new OperationException(m_msgBndl.getMessage("1069", true, 
               new Object[] { "BaseOp-createDir-1" }));
       }
       try{
           String[] nodes = tgtNodes.toArray(new String[0]);
           
           RemoteFactory.getInstance().createDirOnNodes(nodes, path, owner, uInfo, mode);
       }
       catch(InvalidArgsException | ExecException
         | CompositeOperationException e) {
         Trace.out(e.getClass().getName());
         Trace.out(e);
         throw new OperationException(e);
       }    
    }
   
   
    /**
     * A null node list is rejected as internal error 1069. The final true flag is passed to
     * removeDirOnNodes unchanged.
     */
    void removeDir(String path, String owner, List<String> tgtNodes, RemoteUserInfo uInfo) throws OperationException {
        if(tgtNodes == null) {
            throw new OperationException(m_msgBndl.getMessage("1069", true, 
               new Object[] { "BaseOp-rmDir-1" }));
       }
       try{
           String[] nodes = tgtNodes.toArray(new String[0]);
           
           RemoteFactory.getInstance().removeDirOnNodes(nodes, path, uInfo, owner, true);
       }
       catch(InvalidArgsException | ExecException
         | CompositeOperationException e) {
         Trace.out(e.getClass().getName());
         Trace.out(e);
         throw new OperationException(e);
       }    
    }

  /**
   * Source and destination are both on the given node; the final argument 0 is passed as is.
   */
  void transferDirOnRemoteNode(
            String srcDir, String destDir, 
            String node, String home, String homeOwner, RemoteUserInfo uInfo) 
            throws OperationException {
     try {      
            RHPHELPERUtil rhpUtil = 
               new RHPHELPERUtil(home, uInfo, homeOwner);
            rhpUtil.transfer(srcDir, new String[]{node},
               new String []{destDir}, node,
               0);

     } catch (InvalidArgsException | CmdToolUtilException e) {
            Trace.out(e.getClass().getName());
            Trace.out(e);
            throw new OperationException(e);
     }
  }

   
   /**
    * With uInfo, the export is limited to the subnets reported by the remote node. When no subnets
    * come back, or uInfo is null, the client value itself is used as the export target.
    */
   InetAddress exportFS(String path, String name, String client,
                     RemoteUserInfo uInfo, String asUser)
            throws OperationException {

        Trace.out("If userInfo provided get subnet of the remote node "
                  + "by running lightweight oifcfg on the remote node");
        String subnets = client;
        if (uInfo != null) {
            String subnetsStr = getSubnetsAll(client, uInfo, asUser);
            if (!subnetsStr.isEmpty()) subnets = subnetsStr;
        }
        Trace.out("Exporting to " + subnets);
        return exportFS(path, name, subnets);
    }

    /**
     * Exports path under an export name through one HAVIP chosen at random. At least one HAVIP
     * must exist, since nextInt(0) throws IllegalArgumentException, which is not caught here. The
     * returned address is that of the chosen HAVIP, so clients should mount through that address.
     */
    InetAddress exportFS(String path, String name, String client)
            throws OperationException {
        Trace.out("exporting path %s to client %s ...", path, client);
        try {
            List<HAVIP> haVips =
                 HANFSFactory.getInstance().getHAVIPs();
            int randnum = new Random().nextInt(haVips.size());
            Trace.out("random number for vip = %d", randnum);
            HAVIP havip = haVips.get(randnum);
            String expopt = getExportOptions(client);
            // Order is fixed: command name, HAVIP name, export name, path, client, options, then
            // the "GH_EXPORT" tag.
            String exportArgs[] = { "addexportfs", // first arg is command name
                        havip.getUserAssignedName(),
                        name,
                        path,
                        client,
                        expopt,
                        "GH_EXPORT"
            };
            Trace.out("Add ExportFS Command is : %s",
            		  Arrays.asList(exportArgs));
            // add/run the cmd
            new SuperUserCmd().submit("GH_SRVMHELPER", exportArgs);
            Trace.out("Added Export file system");
            return havip.address();
        }
        //For all the spec exceptions
        catch (AsmClusterFileSystemException
            | NotExistsException | UtilException e) {
            Trace.out(e.getClass().getName());
            Trace.out(e);
            throw new OperationException(e);
        }
        //For all the generic exceptions
        catch (SoftwareModuleException e) {
            Trace.out(e);
            throw new OperationException(e);
        }
    }


    String pullDir
        (String srcDir,
         String srcNode, RemoteUserInfo uInfo,
         String destDir, IDInfo asUser, boolean allNodes)
         throws CompositeOperationException, OperationException
    {
        return new PullDirOperationImpl(
          m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
          .pullDir(srcDir, srcNode, uInfo, destDir, asUser, allNodes);
    }

    void mount(String havipName, String expPath, String mountPath, 
               MountType mtype, List<String> tgtNodes, RemoteUserInfo uInfo)
               throws OperationException
    {
        new MountOperationImpl(
          m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
        .mount(havipName, expPath, mountPath, mtype, tgtNodes, uInfo);
    }

    void unmount(String mountPath, List<String> tgtNodes, RemoteUserInfo uInfo)
       throws OperationException
    {
        new MountOperationImpl(
           m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
        .unmount(mountPath, tgtNodes, uInfo);
    }

    /**
     * Stops the export before removing it. An export that is already stopped is ignored, so
     * removal still goes ahead. Removal runs as superuser and reports to m_plsnr.
     */
    void removeExportFS(String expName) throws OperationException {
        try {
            Trace.out("stopping export FS %s ...", expName);
            ExportFS expfs =
              HANFSFactory.getInstance().getExportFS(expName);
            try {
              expfs.stop(true);
            }
            catch(AlreadyStoppedException ase) {
              Trace.out("ignoring AlreadyStoppedException for "+
                 "%s : %s",expName, ase);
            }
            Trace.out("removing export FS %s ...", expName);
            new SuperUserCmd().submit("GH_RemoveExportFS",
                new String[] { "-name", expName }, m_plsnr);
            Trace.out("removed export FS %s", expName);
        }
        //For ExportFSException, NotExistsException and UtilException
        catch (ExportFSException | NotExistsException | UtilException e) {
            Trace.out(e.getClass().getName());
            Trace.out(e);
            throw new OperationException(e);
        }
        //For all the generic exceptions
        catch (SoftwareModuleException e) {
            Trace.out(e);
            throw new OperationException(e);
        }
    }


	/**
	 * Delete snapshot and unexport of RHP boot area.
	 * 
	 * @param imgName name of the image, may be null
	 * @param snapName is name of snapshot taken earlier for
	 * image creation. 
	 * @throws OperationException
	 */

	void deleteRHPBootSnapandExport(String imgName, String snapName)
			throws OperationException {

		// A null snapshot name means nothing was taken, so neither the export nor any snapshot is
		// touched.
		if(snapName == null) {
			Trace.out("snapName is not provided, no RHPBoot snapshots to be deleted");
			return;
		}
		
		// With no image name, the export is looked up by the bare snapshot name.
		String expName = snapName;

		if (imgName != null ) {
			// Export names take the form "<internal image name>_<snapName>", matching the name
			// built in deleteSnapandExport.
			expName =  getInternalName(imgName, true) + UNDERSCORE + snapName;
		}

		Trace.out("export path name is " + expName);

		try {

			// The export is removed before the snapshot it serves is deleted.
			deleteExport(expName);

			String homePath = getRHPBootArea();
			Trace.out("rhp boot path " + homePath);
			AsmClusterFileSystem acfs = findACFS(homePath);
			m_serverCommon.deleteSnapShot(acfs, snapName);
			
		} catch(NotExistsException e) {
			Trace.out(e.getClass().getName()+" : "+e.getMessage());
			throw new OperationException(e);
		}
	}
	
	/**
	 * Delete snapshot of RHP boot area.
	 * 
	 * @param snapName is name of snapshot taken earlier for
	 * image creation. 
	 * @throws OperationException
	 */
	void deleteRHPBootSnap(String snapName)  throws OperationException {
		try {
			String homePath = getRHPBootArea();
			Trace.out("rhp boot path : %s", homePath);
			AsmClusterFileSystem acfs = findACFS(homePath);
			m_serverCommon.deleteSnapShot(acfs, snapName);
		} catch(NotExistsException e) {
			Trace.out("failed to delete RHP boot snapshot due to NotExistsException : %s", e.getMessage());
			throw new OperationException(e);
		}
	}
	
	/**
	 * imgName must be non-null here. It names both the export and the image whose home holds the
	 * snapshot.
	 */
	void deleteSnapandExport(String imgName, String snapName)  throws OperationException {
		String expName =  getInternalName(imgName, true) + UNDERSCORE + snapName;
		Trace.out("export path name is " +  expName);

		try {
			deleteExport(expName);
			ImageFactory ifact = ImageFactory.getInstance(m_repository);
			Image img = ifact.fetchImage(imgName);
			String imgHomePath = img.getHomePath();
			Trace.out("image home path " + imgHomePath);
			AsmClusterFileSystem acfs = findACFS(imgHomePath);
			m_serverCommon.deleteSnapShot(acfs, snapName);
		} catch(ImageException ie) {
			throw new OperationException(ie);
		} catch(RepositoryException ie) {
			throw new OperationException(ie);
		} catch (NotExistsException ie){
			throw new OperationException(ie);
		} catch (EntityNotExistsException ie){
			throw new OperationException(ie);
		}
	}

	protected void deleteExport(String expName ) throws OperationException {

		Trace.out("export path name is " + expName);

		try {
			HANFSFactory nfsfact = HANFSFactory.getInstance();
			ExportFS     expfs   = nfsfact.getExportFS(expName);
			try {
				// The export is stopped before removal. An already stopped export is not an error.
				expfs.stop(true);
			} catch(AlreadyStoppedException e) {
				Trace.out("exportfs already stopped for " + expName);
			}
			SuperUserCmd sCmd = new SuperUserCmd();
			// Removal of the export resource runs as superuser, with progress reported to m_plsnr.
			sCmd.submit("GH_RemoveExportFS", new String []{"-name", expName}, m_plsnr);
		} catch (NotExistsException e) {
			Trace.out("Export " + expName + " have already been removed");
		} catch (SoftwareModuleException e) {
			Trace.out("SoftwareModuleException: "+e.getMessage());
			throw new OperationException(e);
		} catch (UtilException e) {
			Trace.out(e.getClass().getName()+" : "+e.getMessage());
			throw new OperationException(e);
		}
	}

	void setupPasswordlessSSH(String []nodeList, RemoteUserInfo uinfo, String forUser)
			throws OperationException
			{
		try {
			// CVU work files go under /tmp, paired with the CRS home of this node.
			ClusterVerification cvu = ClusterVerification.getInstance(TMPDIR, new Util().getCRSHome());
			Trace.out("User equivalence needs to be set up.");
			FixupResultSet sshResults = null;
			// CVU is given CSS node names, not the names passed in.
			String       []cssNodeList = new String[nodeList.length];
			for (int i = 0; i < nodeList.length; i++)
				cssNodeList[i] = oracle.cluster.impl.util.Utils.convertToCSSNodeName(nodeList[i]); 
			writeMessage(m_msgBndl.getMessage("_033", false,
					new Object[]{oracle.cluster.impl.util.Utils.strArrToList(cssNodeList)}));
			// Root mode sends only the password. Sudo mode also needs the user name and sudo
			// location.
			if(uinfo.getMode() == ConfigurationSetup.ConfigMethod.ROOT) {
				sshResults = cvu.setupSSHUserEquivalenceUsingRoot(cssNodeList, uinfo.getPassword(), forUser);
			}
			else {
				sshResults = cvu.setupSSHUserEquivalenceUsingSudo(cssNodeList, uinfo.getUsername(), 
						uinfo.getPassword(), uinfo.getSudoLocation(), forUser);
			}
			Trace.out("CVU setup ssh call has completed");
			// Any status other than SUCCESSFUL fails the call. All CVU error messages are joined,
			// one per line, into a single exception.
			if (sshResults.getFixupOverallStatus() != FixupOverallStatus.SUCCESSFUL) {
				StringJoiner sjoin = new StringJoiner(LSEP);
				for (VerificationError vfe : sshResults.getErrors()) {
					sjoin.add(vfe.getErrorMessage());
				}
				throw new OperationException(sjoin.toString());
			}
			Trace.out("ssh setup successful");
			writeMessage(m_msgBndl.getMessage("_041", false,
					new Object[]{oracle.cluster.impl.util.Utils.strArrToList(cssNodeList)}));
		} catch (VerificationException| UtilException | FixupException e) {
			throw new OperationException(e);
		}
			}

	/**
	 * Without a client name, the destination is not tied to any client.
	 */
	public String replicateImage(ImageReplOperation.FSTYPE fstype, String srcPath,
			String destMtPath) throws OperationException {
		String result = null;

		result = internalReplicateImage(fstype, null, srcPath, destMtPath);

		return result;
	}

	public String replicateImage(ImageReplOperation.FSTYPE fstype, 
			String clientName, String srcPath, String destMtPath)
					throws OperationException {

		return internalReplicateImage(fstype, clientName, srcPath, destMtPath);
	}

	public String replicateImageToClient(ImageReplOperation.FSTYPE fstype,
			String imageName, String clientName) throws OperationException {
		String                result  = null;
		ImageReplOperation    replOp = null;

		if (fstype == ImageReplOperation.FSTYPE.ACFS) {
			replOp = new DeltaImageOperationImpl(m_ghOpCommonImpl, m_msgBndl,
					parametersToString(), argumentsToString());
		}

		// A GHS replicates the tree to the client directly. Elsewhere the request is forwarded to
		// the server.
		if (isGHS()) {
			result = replOp.replicateImageTree(imageName, clientName);
		} else {
			result = invokeRHPS(ServerProxy.ServerMethod.REPL_IMAGE_TREE);
		}

		return result;
	}

	/**
	 * Replicates the Image at the source path to the destination path that is supplied.
	 * 
	 * @param fstype Type of filesystem
	 * @param clientName Client Name that is associated with the destination path
	 * @param srcPath Source Path that needs to be replicated
	 * @param destMtPath Destination path to which the source needs to be replicated
	 * @return Image Path that has been replicated
	 * @throws OperationException if an unexpected exception occurred
	 */
	private String internalReplicateImage(ImageReplOperation.FSTYPE fstype,
			String clientName, String srcPath, String destMtPath) throws OperationException {
		ImageReplOperation replOp = null;
		String imageHomePath = null;

		if (fstype == ImageReplOperation.FSTYPE.ACFS) {
			replOp = new DeltaImageOperationImpl(m_ghOpCommonImpl, m_msgBndl,
					parametersToString(), argumentsToString());
		}

		// On a GHS the image is pushed to the named client. Elsewhere it is pulled from the GHS,
		// and clientName is not used.
		if (isGHS()) {
			imageHomePath = replOp.replicateImageToClient(clientName, srcPath, destMtPath);
		} else {
			imageHomePath = replOp.replicateImageFromGHS(srcPath, destMtPath);
		}

		return imageHomePath;
	}

	String getCreateWCCKptName(GHOperationType.METHOD action, String swcName, String srcHome, String pwcName){
		// Every action other than the four move and upgrade methods gets an empty checkpoint name.
		String ckpName = "";

		if ( action.equals(GHOperationType.METHOD.MOVE_GIHOME) ||  action.equals(GHOperationType.METHOD.UPGRADE_GIHOME) ||
				action.equals(GHOperationType.METHOD.MOVE_DATABASE) || action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
			String dbnameOpt = getArgValue(GridHomeOption.DBNAME.toString());
			String dbSuffix = "";
			Trace.out("dbnameOpt "+dbnameOpt);
			if(action.equals(GHOperationType.METHOD.UPGRADE_DATABASE) && (dbnameOpt != null)){
				// The list is split on commas only. Names are not trimmed, so "db1, db2" yields "
				// db2" as a separate entry.
				ArrayList<String> dblist =  new ArrayList<String> (Arrays.asList(dbnameOpt.split(",")));
				// Sort in order so that same set of Dbs generate same suffix
				dblist.sort( ((first, second) -> first.compareTo(second)));
				dbSuffix = String.join(UNDERSCORE, dblist);
				Trace.out("dbSuffix "+dbSuffix);
			}

			// checkpoint = source working copy (or source home hash) + "+" + destination working copy + database suffix
			ckpName = (((swcName != null) ? swcName : Integer.valueOf(srcHome.hashCode())).toString() + "+" + pwcName + dbSuffix) ;
		}

		return ckpName;
	} 


	protected boolean isLastOracleHomeOnCluster(String homePath, String[] nodeArr, RemoteUserInfo uinfo, String wcUser) {
		// The default is true. Nodes whose inventory cannot be read are logged and skipped, so
		// errors never report a second home.
		boolean retVal = true;

		try {
			RHPHELPERUtil rhphelper = new RHPHELPERUtil(homePath, uinfo, wcUser);
			String[] oracleHomes = null;
			if (null != nodeArr)
				for(String node : nodeArr) {
					try {
						oracleHomes = rhphelper.getOracleHomes(node);
						// More than one home registered on any single node means this is not the
						// last home, and the remaining nodes are skipped.
						if (null != oracleHomes && oracleHomes.length > 1) {
							retVal = false;
							break;
						}
					} catch (CmdToolUtilException | InvalidArgsException e) {
						Trace.out("Exception while reading inventory on node " + node + " : " + e.getMessage());
					}
				}
		} catch (InvalidArgsException | CmdToolUtilException e) {
			Trace.out("Caught exception determining the oracle homes registered in inventory: " + e.getMessage());
		}
		return retVal;
	}

	public String copyGHCToGHS(String srcPath, String destPath) throws OperationException {
		String result = null;
		CopyOperationImpl cpOp = new CopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
				parametersToString(), argumentsToString());

		Trace.out("Copying file to shared storage from GHC...");
		// The file is copied from the GHC host named for this operation into shared storage.
		result = cpOp.copyTo(getGHCHostName(), srcPath, destPath);

		return result;
	}

	public String copyGHSToGHC(String srcPath, String destPath, List<String> nodes, String ghcName)
			throws OperationException {
		return copyGHSToGHC(srcPath, destPath, nodes,ghcName, null);
	}

	public String copyGHSToGHC(String srcPath, String destPath, List<String> nodes, String ghcName, String owner)
			throws OperationException {
		String result = null;
		CopyOperationImpl cpOp = null;
		// The caller's USER argument and USERNAME parameter are saved here. The finally block
		// restores them even when the copy fails.
		String backupOwner = getArgValue(GridHomeOption.USER.toString());
		String backupUsername = getParamValue(InternalParameter.USERNAME.toString());

		try {
			Trace.out("Copying file from GHS to GHC...");
			if (owner != null) {
				Trace.out("file owner : %s", owner);
				setArgument(GridHomeOption.USER.toString(), owner);
				setParameter(InternalParameter.USERNAME.toString(), owner);
			}
			// The copy operation is built after the owner override, so the serialized parameters
			// and arguments carry the new owner.
			cpOp = new CopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
					parametersToString(), argumentsToString());
			result = cpOp.copyFrom(srcPath, destPath, nodes, ghcName);
		} catch (OperationException err) {
			Trace.out("failed to copy file to RHPC : %s", err.getMessage());
			throw err;
		} finally {
			setArgument(GridHomeOption.USER.toString(), backupOwner);
			setParameter(InternalParameter.USERNAME.toString(), backupUsername);
		}

		return result;
	}

	public String copyLocalToRHPNode(String node, String srcPath, String destPath)
			throws OperationException
			{
		Trace.out("Copying file to shared storage. Executing from GHC ...");
		CopyOperationImpl cpOp = new CopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
				parametersToString(), argumentsToString());
		return cpOp.copyToLocal(node, srcPath,  destPath);
			}
	
	protected String getPeerRHPSHostName(String vipAddr, String subDomain, String ghsName) 
			throws VIPNotFoundException, SoftwareModuleException {
		
		// This is the DNS service record name queried through GNS for the server's host and port.
		String svcName = "._OraGhs._tcp";
		Trace.out("VIP Address : " +  vipAddr +" SubDomain : " + subDomain);
		GNSFactory gnsfact = GNSFactory.getInstance();
		
		String[] hostPortArr = gnsfact.executeDNSQueryForHostPort(vipAddr, subDomain, svcName, ghsName );
		Trace.out("Host is...."+hostPortArr[0] + "  port is...."+hostPortArr[1]);
		// Only the first label of the returned host name is kept, for example "nodeA.sub.dom"
		// becomes "nodeA".
		String[] hostnameArr = hostPortArr[0].split("[.]");
		
		return hostnameArr[0];
	}

	protected boolean isImageReplicated(String imageName, String clientName) throws OperationException {
		return isImageReplicated(imageName, clientName, true);
	}

	/**
	 * When checkImageComplete is false, any replicated record counts, even an incomplete one.
	 */
	protected boolean isImageReplicated(String imageName, String clientName, boolean checkImageComplete) 
			throws OperationException {
		boolean isImageReplicated = false;
		try {
			ImageOperationImpl  imgOp = new ImageOperationImpl(m_ghOpCommonImpl,
					m_msgBndl, parametersToString(), argumentsToString());
			ImageInfo imgInfo = imgOp.fetchReplicatedImageInfo(imageName, clientName);
			if (checkImageComplete) {
				if (imgInfo.isComplete()) {
					isImageReplicated = true;
				}
			} else {
				isImageReplicated = true;
			}
		}catch (EntityNotExistsException ne){
			isImageReplicated = false;
		}
		return isImageReplicated;
	}
	
	protected String getACFSHomePath (String storagePath, String imgName, String wcName ){
		return internalGetACFSHomePath(storagePath, imgName, wcName, null);
	}
	
	protected String getACFSReplHomePath (String storagePath, String imgName, String wcName, String clientName){
		return internalGetACFSHomePath(storagePath, imgName, wcName, clientName);
	}
	
	/**
	 * Example: storagePath "/s" with no client gives "/s/images/<internal
	 * image>/<SNAPSHOT_PATH>/<internal wc>/swhome". Replicated copies use "images_repl" instead of
	 * "images".
	 */
	private String internalGetACFSHomePath (String storagePath, String imgName, String wcName, String clientName){
		String imagePath = null;
		if (clientName == null) {
			imagePath = storagePath + File.separator + "images";
		} else {
			imagePath = storagePath + File.separator + "images_repl";
		}
		String acfsMtPath = imagePath + File.separator
				 + getInternalName(imgName, true);
		String homePath = acfsMtPath + File.separator + GHConstants.SNAPSHOT_PATH
				+ File.separator + getInternalName(wcName, false)
				+ File.separator + "swhome";
		Trace.out("local acfs homePath = " + homePath );
		return homePath; 
	}
	
	/**
	 * Each check below skips registration silently. Failures are only traced, so the operation
	 * continues without the listener.
	 */
	private void registerRHPProgressListener() {
		// RHP progress listener is not needed for SIDB mode
		try {
			String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
			Trace.out(" registerRHPProgressListener targetNode : " + targetNode );
			if (m_mode == GridHomeFactory.RHPMode.SIDB) {
				Trace.out("RHP progress listener is not needed in SIDB mode");
				return;
			}
			// RHP progress listener is not supported on targetNode
			if (targetNode != null) {
				Trace.out("RHP progress listener is supported only for 12.2.0.2 onwards");
				return;
			}
			// RHP progress listener is not supported on ghc
			if (isGHC()){
				Trace.out("RHP progress listener is  not supported on ghc");
				return;
			}
			// RHP progress listener needs a known client version of 12.2.0.2 or later
			String ghcVersion = getGHCVersion();
			// An unknown client version is treated like an older one, and nothing is registered.
			if (ghcVersion == null || Version.isPre12202(Version.getVersion(ghcVersion))) {
				return;
			}

			RHPPLsnrResFactory resFact = RHPPLsnrResFactory.getInstance();
			RHPPLsnrRes rhpPlsnrRes = resFact.getRHPPLsnrRes();
			boolean isRHPPlsnrSupported = rhpPlsnrRes.isRHPPLsnrSupported();
			Trace.out(" is RHP progress listener supported : " + isRHPPlsnrSupported );
			if (isRHPPlsnrSupported) {
				String strUID = getParamValue(InternalParameter.GHOP_UID.toString());
				String plsnrHost = getParamValue(InternalParameter.PLSNRHOST.toString());
				String port = getParamValue(InternalParameter.PLSNRPORT.toString());
				String listenerInfo = plsnrHost + ":" + port;
				Trace.out(" Register progress listener with RHP progress listener listenerInfo : " + listenerInfo );
				// Once registered, PLSNRHOST and PLSNRPORT are replaced with the listener
				// resource's own host and port, and PLSNRUID records the operation id.
				rhpPlsnrRes.registerProgressListener(strUID, listenerInfo);
				setParameter(InternalParameter.PLSNRHOST.toString(), rhpPlsnrRes.getHost());
				setParameter(InternalParameter.PLSNRPORT.toString(),Integer.toString(rhpPlsnrRes.getPort()));
				setParameter(InternalParameter.PLSNRUID.toString(), strUID);
			}
		} catch (SiteException | RepositoryException | EntityNotExistsException
				| ProgressListenerException | ConfigurationException | NotExistsException | WorkingCopyException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
		}
	}
	
	/**
	 * The site is found in this order: CLIENT, then the site of the first of WORKINGCOPY,
	 * OLDWORKINGCOPY, NEWWORKINGCOPY or DESTWORKINGCOPY that is set. Returns null if none is
	 * given.
	 */
	protected String getGHCVersion() throws SiteException, WorkingCopyException, 
	RepositoryException, EntityNotExistsException{
		
		String ghcVersion = null;
		String siteName = getArgValue(GridHomeOption.CLIENT.toString());
		
		Trace.out(" site name is : " + siteName);

		if(siteName == null ) {
			String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
			Trace.out(" working copy  :  " + wcName);

			if (wcName == null ) {
				wcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
				Trace.out(" old working copy :  " + wcName);

				if (wcName == null ) {
					wcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
					Trace.out(" new working copy :  " + wcName);

					if (wcName == null ) {
						wcName = getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());
						Trace.out(" destination working copy :  " + wcName);
					}
				}
			}

			if (wcName != null) {	
				WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
				// A named working copy that is not in the repository raises
				// EntityNotExistsException rather than returning null.
				WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
				siteName = wc.getSiteName();
				Trace.out(" siteName  :  " + siteName);
			}
		}
		Trace.out("getGHCVersion site is :  " + siteName);
		if (siteName != null) {
			SiteFactory sfact = SiteFactory.getInstance(m_repository);
			Site ghcSite = sfact.fetchSite(siteName);
			ghcVersion = ghcSite.getghcVersion();
			Trace.out(" getGHCVersion ghcVersion ::  " + ghcVersion);
		}
		return ghcVersion;
	}
	
	/*
	 * get Full version string for GH home path
	 */
	protected String getFullVersionStr(String homePath )
			throws OperationException  {
		// The result is an empty string, not null, for a null or blank path, or when
		// bin/oraversion is absent.
		String retVal = "";
		try {
			if (homePath != null && !homePath.trim().isEmpty()) {
				String srcLoc = homePath + File.separator + "bin";
				File verFile = new File(srcLoc+File.separator+"oraversion");
				if (verFile.exists()) {
					retVal = FullVersion.getFullVersion(srcLoc).toString();
				}
			}
			return retVal;

		} catch (FullVersionException e) {
			// Only a failure to read an existing version file is reported, and it names the local
			// node.
			throw new OperationException(
					m_msgBndl.getMessage("2468", true, new Object[] { homePath, "localnode" }), e);
		}

	}

    /**
     * Runs the srvmhelper getfullVer command as pathOwner on targetNode alone and returns the
     * parsed full version of srcPath. Every failure is reported as message 2468 for that path and
     * node.
     */
    protected String getFullVersionStr(String pathOwner, String srcPath, String targetNode)
        throws OperationException
    {
        try {
            SuperUserCmd sCmd = new SuperUserCmd();

            String cmd = "getfullVer";

            String[] cmdArgs = new String[]{cmd, srcPath};
            Trace.out("Command is ..." + cmd);
            Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));

            List<String> nodeList = new ArrayList<String>();
            nodeList.add(targetNode);

            // run srvmhelper to get full version returned
            Map<String, AdminResult> resultMap =
                sCmd.submit(pathOwner, nodeList, "GH_SRVMHELPER", cmdArgs);

            int status = resultMap.get(targetNode).getStatus();

            Trace.out("Status of getdfullVer is " + status);

            // Only the first output line is used. It is parsed before the status check so that a
            // failure message can carry the helper's own text.
            String output = (String) resultMap.get(targetNode).getOutput().get(0);
            Trace.out("output = " + output);

            String parsedOutput = parseSRVMOutput(output);

            if (status != 0) {
                Trace.out("Failed to retrieve FULL_VER: " + parsedOutput);
                throw new OperationException(m_msgBndl.getMessage("2468",
                                                                  true,
                                                                  srcPath,
                                                                  targetNode),
                                             new AdminHelperException(parsedOutput));
            }

            Trace.out("FULL_VER= " + parsedOutput);
            return parsedOutput;

        } catch (NotExistsException nee) {
            Trace.out("Exception while retrieving FULL_VER: " + nee.getMessage());
            throw new OperationException(m_msgBndl.getMessage("2468",
                                                              true,
                                                              srcPath,
                                                              targetNode),
                                         nee);
        } catch (SoftwareModuleException sme) {
            Trace.out("Exception while retrieving FULL_VER: " + sme.getMessage());
            throw new OperationException(m_msgBndl.getMessage("2468",
                                                              true,
                                                              srcPath,
                                                              targetNode),
                                         sme);
        } catch (UtilException ute) {
            Trace.out("Exception while retrieving FULL_VER: " + ute.getMessage());
            throw new OperationException(m_msgBndl.getMessage("2468",
                                                              true,
                                                              srcPath,
                                                              targetNode),
                                         ute);
        }
    }

    /*
     * Returns the subnets of the remote node's interfaces as a comma
     * delimited list of address/prefix entries.
     */
    protected String getSubnetsAll(String remoteNode, RemoteUserInfo userInfo,
                                   String asUser) throws OperationException {
        Trace.out("Attempting to get all subnets of the remoteNode " +
                  remoteNode);
        String subnetsStr = "";
        String oifcfgPath = null;
        String targetPlatform = null;
        String localPlatform = null;
        boolean isCrossPlatform = false;
        boolean isCrossPlatformGI = false;
        try {
            // check platform information to see if cross platform operation is being performed.
            // if cross target platform and cross platform GI entry details are set in m_ghOpCommonImpl.
            RemoteFactory rf = RemoteFactory.getInstance();
            targetPlatform = rf.getPlatform(remoteNode, userInfo);

            localPlatform = DeterminePlatform.getOSName();
            Trace.out("localPlatform " + localPlatform + " targetPlatform " +
                      targetPlatform);
            // The platform names are compared exactly. Any mismatch selects the cross-platform
            // oifcfg below.
            isCrossPlatform = !localPlatform.equals(targetPlatform);

            String type =
                getArgValue(GridHomeOption.IMAGETYPE.toString());
            if (isCrossPlatform) {
                ImageTypeFactory itfact =
                    ImageTypeFactory.getInstance(m_repository);
                // When no IMAGETYPE argument is given, the image type defaults to
                // ORACLEDBSOFTWARE, so the operation is treated as a database image and not as a
                // GI one.
                ImageType imgType =
                    itfact.fetchImageType(BaseImageType.ORACLEDBSOFTWARE.toString());
                if (type != null) {
                    imgType = itfact.fetchImageType(type);
                }

                BaseImageType baseType = imgType.getBaseType();
                isCrossPlatformGI =
                        baseType == BaseImageType.ORACLEGISOFTWARE ? true :
                        false;
            }
            // This is recorded even for same-platform runs, so both flags are false for this
            // operation.
            m_ghOpCommonImpl.setCrossPlatformDetails(targetPlatform,
                                                     isCrossPlatform,
                                                     isCrossPlatformGI);
        } catch (InvalidArgsException iae) {
            Trace.out("%s : %s", iae.getClass().getSimpleName(),
                      iae.getMessage());
            throw new OperationException(iae);
        } catch (ExecException e) {
            Trace.out("%s : %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        } catch (ImageTypeException ite) {
            Trace.out("%s : %s", ite.getClass().getSimpleName(),
                      ite.getMessage());
            throw new OperationException(ite);
        } catch (RepositoryException re) {
            Trace.out("%s : %s", re.getClass().getSimpleName(), re.getMessage());
            throw new OperationException(re);
        } catch (EntityNotExistsException ene) {
            Trace.out("%s : %s", ene.getClass().getSimpleName(),
                      ene.getMessage());
            throw new OperationException(ene);
        }

        String oifcfgBinPath =
            "inventory" + File.separator + "Scripts" + File.separator + "ext" +
            File.separator + "bin";
        Trace.out("isCrossPlatform? " + isCrossPlatform +
                  " isCrossPlatformGI? " + isCrossPlatformGI +
                  " Target Platform? " + targetPlatform);
        try {
            if (isCrossPlatform) {
                Trace.out("Get the appropriate oifcfg for cross platform");
                getArgValue(GridHomeOption.IMAGETYPE.toString());
                // A cross-platform GI image supplies its own oifcfg under its PATH. Other image
                // types use the oifcfg in the target platform's boot area.
                if (isCrossPlatformGI) {
                    String imgPath =
                        getArgValue(GridHomeOption.PATH.toString());
                    oifcfgPath = imgPath + File.separator + oifcfgBinPath;
                } else {
                    oifcfgPath =
                            getPlatformSpecificRHPBootArea(targetPlatform) +
                            File.separator + oifcfgBinPath;
                }
            } else if (Utils.isDevelopmentEnv()) {
                oifcfgPath =
                        new Util().getCRSHome() + File.separator + "srvm" +
                        File.separator + "bin";
            } else {
                oifcfgPath =
                        new Util().getCRSHome() + File.separator + oifcfgBinPath;
            }

            Trace.out("oifcfgPath " + oifcfgPath);

            OIFCFGUtil oifcfgutl = null;

            if (isCrossPlatform)
                oifcfgutl =
                        new OIFCFGUtil(oifcfgPath, userInfo, asUser, isCrossPlatformGI);
            else
                oifcfgutl = new OIFCFGUtil(oifcfgPath, userInfo, asUser);

            // get a list of node's oifcfg results
            List<OIFCFGResult> oifcfgResults =
                oifcfgutl.listInterfaces(remoteNode);

            // get subnets from interfaces
            for (OIFCFGResult oifcfgRes : oifcfgResults) {
                InetAddress subnet = oifcfgRes.getSubnet();
                int subnetPrefix = oifcfgRes.getSubnetMaskPrefix();
                String subnetAddressAsString = subnet.getHostAddress();
                Trace.out("subnetAddressAsString " + subnetAddressAsString +
                          ", subnetPrefix " + subnetPrefix);
                subnetsStr =
                        subnetsStr + subnetAddressAsString + "/" + subnetPrefix +
                        ",";
            }
            // Drops the trailing comma from the last entry; an empty result is left as it is.
            if (subnetsStr.length() > 0)
                subnetsStr =
                        subnetsStr.substring(0, subnetsStr.length() - 1); // remove the extra comma
        } catch (InvalidArgsException e) {
            throw new OperationException(e);
        } catch (CmdToolUtilException e) {
            throw new OperationException(e);
        } catch (UtilException e) {
            throw new OperationException(e);
        }

        Trace.out("subnetsStr: " + subnetsStr);
        return subnetsStr;
    }

    /**
     * Adds a millisecond offset to an ISO 8601 time and returns the result in the same pattern.
     * The X pattern accepts zones such as Z or +05:30, but the output is written in the JVM's
     * default time zone, so the zone suffix may differ from the input even when the offset is
     * zero.
     */
    protected static String addOffsetToTimer(String time,
                                             String offset) throws GHException {
        SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
        try {
            Date parsedDateObject = dateFormat.parse(time);
            Trace.out("Previously scheduled date default TZ: " +
                      parsedDateObject.toString());
            Trace.out("Previous scheduled date in long: " +
                      parsedDateObject.getTime());
            Trace.out("Previous scheduled date in ISO standard format: " +
                      dateFormat.format(parsedDateObject));

            // A null offset leaves the instant unchanged; only the zone of the returned text may
            // differ.
            if (offset == null)
                offset = "0";

            // The offset is in milliseconds, so "60000" moves the time one minute later. A
            // non-numeric offset throws NumberFormatException, which is not turned into a
            // GHException.
            long nextSchedule = parsedDateObject.getTime() +
                Long.parseLong(offset);
            Date nextDateObject = new Date(nextSchedule);
            Trace.out("Next scheduled date default TZ: " +
                      nextDateObject.toString());
            Trace.out("Next scheduled date in long: " +
                      nextDateObject.getTime());
            Trace.out("Next scheduled date in ISO standard format: " +
                      dateFormat.format(nextDateObject));
            return dateFormat.format(nextDateObject);

        } catch (ParseException pe) {
            Trace.out("Invalid date: ParseException occured while validating -schedule option " +
                      pe.getMessage());
            throw new GHException(pe.getMessage());
        }
    }

    /**
     * Checks whether two comma delimited lists hold the same number of
     * elements and every element of listStr1 has a case-insensitive match
     * in listStr2.
     * @param listStr1
     * @param listStr2
     *
     * @return true if the lists match or are the same reference
     **/
    protected boolean isEqualStrList(String listStr1, String listStr2) {
        // Two nulls, or the same reference, compare equal. A single null never does.
        if (listStr1 == listStr2)
            return true;
        if (listStr1 == null || listStr2 == null)
            return false;
        // Splitting keeps surrounding spaces, so "a, b" and "a,b" do not match.
        List<String> listStored1 =
            new ArrayList<String>(Arrays.asList(listStr1.split(",")));
        List<String> listStored2 =
            new ArrayList<String>(Arrays.asList(listStr2.split(",")));

        if (listStored1.size() != listStored2.size())
            return false;

        boolean found;
        for (String element : listStored1) {
            // check for each element
            found = false;
            for (String matchElem : listStored2)
                if (matchElem.equalsIgnoreCase(element))
                    found = true;

            if (!found)
                return false; // an element didn't have matches
        }
        // all elements have matches
        return true;
    }

    /**
     * Checks whether the operation targets a site that is accessed directly,
     * without an RHPC.
     */
    public boolean isNoRHPCSiteSite() throws OperationException {
        String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
        String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
        String client = null;
        
        String giresponsefile = getArgValue(GridHomeOption.RESPONSEFILE.toString());
        Trace.out("Checking is direct access site");
        
        boolean isNoRHPCArg = 
                    (null != getArgValue(GridHomeOption.DIRECT_ACCESS.toString()) ||
                   null != getArgValue(GridHomeOption.NO_RHPC.toString()));
           
        
        if (isNoRHPCArg) {
            Trace.out("isnorhpc arg specified");
            
            //Special case add of target home to target node without rhpc
            if (noun.equalsIgnoreCase("workingcopy") &&
                verb.equalsIgnoreCase("add") &&
                null != giresponsefile) {
                Trace.out("Returning true for add wc");
               return true;
            } 
        }
        String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
        client = getArgValue(GridHomeOption.CLIENT.toString());
        String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        String dstName = getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());
        try {
            // No client given: take the site of the named working copy
            if (null == client && (wcName != null || pwcName != null || dstName != null)) {
                WorkingCopy wc = null;
                WorkingCopyFactory wcfact =
                    WorkingCopyFactory.getInstance(m_repository);
                if (wcName != null) {
                    wc = wcfact.fetchWorkingCopy(wcName);
                } else if (pwcName != null) {
                    wc = wcfact.fetchWorkingCopy(pwcName);
                } else if (dstName != null) {
                    wc = wcfact.fetchWorkingCopy(dstName);
                } 
                client = wc.getSiteName();
            } 
            if (null != client) {
                Trace.out("Obtained site " + client);
                // Return false if the site is the RHPS cluster itself
                String ghsClusterName = getRHPSClusterName();
                if (ghsClusterName.equalsIgnoreCase(client)) {
                    Trace.out("Ignoring norhpc arg for ghs operation case");
                    return false;
                }
                SiteFactory sFact = SiteFactory.getInstance(m_repository);
                Site site = sFact.fetchSite(client);
                Version siteVersion = site.getClusterVersion();
                String ghcNode = site.getHostName();
                // return false if site is pre-12.2
                if (siteVersion != null && Version.isPre122(siteVersion)) {
                    Trace.out("Site version is pre122");
                    return false;
                }
                
                // A site counts as direct when its access type is DIRECT, or when it has no host
                // node and the no-RHPC option was given.
                if ((ghcNode == null && isNoRHPCArg) || site.getSiteAccessType() == SiteAccessType.DIRECT) {
                    Trace.out("Site access type is direct");
                    // Even if wc is found return true for direct wc query
                    if (noun.equalsIgnoreCase("workingcopy") &&
                        verb.equalsIgnoreCase("query")) {
                        Trace.out("Returning true for query wc");
                        return true;
                    } else
                    return true;
                } 
                else if (ghcNode != null && isNoRHPCArg)
                    throw new OperationException(m_msgBndl.getMessage("4101",
                                                       true,
                                                       ghcNode,
                                                       GridHomeOption.NO_RHPC.toString()));
                
                return false;
            }
            
        }
        catch (EntityNotExistsException e) {
            Trace.out("Hit EntityNotExistsException Exception :" + e.getMessage());
            if (isNoRHPCArg) {
                return true;
            } else
                return false;
        }
        catch (SiteException | RepositoryException | WorkingCopyException e) {
            Trace.out("Exception :" + e.getMessage());
            throw new OperationException(e);
        } 
        // This is reached only when there is no client and no working copy name.
        Trace.out("Unable to determine site access type");
        return false;
    }

    /* 
     * Compare Patches inside image and source home.
     */
    protected String validateWCPatches() throws OperationException,
                                                EntityNotExistsException,
                                                GridHomeActionException {
        String imageName = getArgValue(GridHomeOption.IMAGE.toString());
        String srcHome = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
        
        // If a client argument is passed, add wc via client.
        String client = getArgValue(GridHomeOption.CLIENT.toString());
        String node = getArgValue(GridHomeOption.NODE.toString());
        String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        String nodeProvStr = getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString());
        boolean isRHPSToRHPS =  (nodeProvStr!=null && nodeProvStr.equals("RHPS_TO_RHPS")) ? true : false ;  
       
        Map<String, String> homeInfoMap = null;
        if (isGHS() && client != null) {
            Trace.out("Add workingcopy to target with RHPC");
            // Forward the request to RHPC
            String retVal =
                invokeRHPC(client, ClientProxy.ClientMethod.FETCH_SRCHOMEINFO);

            GridHomeActionResult result = new GridHomeActionResult(retVal);
            // A failed RHPC call returns its raw result string unchanged, so its error output
            // reaches the caller.
            if (!result.isSuccess())
                return retVal;

            homeInfoMap = result.getReturnValues();
        } else if (isGHS() && (targetNode!=null || (node!=null && !isRHPSToRHPS)) ) { // node can also be specified for single node provisioning
            if(targetNode==null && node!=null){
                // Only the first node of a comma-separated list is used, so "n1,n2" gives "n1".
                targetNode = node.split(",")[0];
                
            }
            Trace.out("Target node is " + targetNode);
            Trace.out("Add workingcopy to target with no RHPC");
            if (targetNode != null) {
                RemoteUserInfo uinfo = getRemoteUserInfo();
                Trace.out("retrieving bug fixes in home ...");
                homeInfoMap =
                        fetchRemoteSRCHomeInfo(srcHome, uinfo, targetNode, false,
                                               false, "srcHomeBugNums");
            }
        } else {
            Trace.out("Add workingcopy on RHPS or RHPC");

            /** retrieve homeinfo map **/
            homeInfoMap = fetchSRCHomeInfo(srcHome);
        }

        ImageOperationImpl imgOp =
            new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                   parametersToString(), argumentsToString());
        // Get ImageInfo
        ImageInfo imgInfo = imgOp.fetchImageInfo(imageName);

        String imageBugNumbers = imgInfo.getImgBugNumbers();

        //Compare
        String srcHomeBugNumbers = homeInfoMap.get("srcHomeBugNums");

        // These are the bugs fixed in the source home but not in the image. An empty result means
        // the image covers every fix in the home.
        String deltaBugStr = getDeltaBugs(srcHomeBugNumbers, imageBugNumbers);
        Trace.out("Delta bug string is " + deltaBugStr);

        // Message 2139 reports that the image holds all of the home's fixes. Message 2138 lists
        // the missing bug numbers.
        if (deltaBugStr.isEmpty()) {
            return GridHomeActionResult.genSuccessOutput(new String[] { m_msgBndl.getMessage("2139",
                                                                                 false,
                                                                                 imageName,
                                                                                 srcHome) });
        } else
            return GridHomeActionResult.genSuccessOutput(new String[] { m_msgBndl.getMessage("2138",
                                                                                 false,
                                                                                 imageName,
                                                                                 deltaBugStr,
                                                                                 srcHome) });
    }

    protected void updateLPMDBWCAfterDBMOVE() throws OperationException {
        // Update PWCs.
        setParameter(InternalParameter.UPDATE_WC_ACTION.toString(),
                     GHOperationType.METHOD.MOVE_DATABASE.toString());
        if (isGHS()) {
            WorkingCopyOperationImpl wcOp =
                new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                             parametersToString(),
                                             argumentsToString());
            wcOp.updateWCInfo();
        } else {
            // Off the RHPS, the update is forwarded to the server, and a failed result is raised
            // with all of its output.
            try {
                String retVal =
                    invokeRHPS(ServerProxy.ServerMethod.UPDATE_WC_INFO);

                GridHomeActionResult result =
                    new GridHomeActionResult(retVal);
                if (!result.isSuccess()) {
                    Trace.out("Failed to update swc/pwc on RHPS: " +
                              result.getAllOutputs());
                    throw new OperationException(result.getAllOutputs());
                }
            } catch (GridHomeActionException e) {
                Trace.out("Exception :" + e.getMessage());
                throw new OperationException(e);
            }
        }
        // Cleared so that later operations sharing these parameters do not inherit the move
        // action.
        removeParameter(InternalParameter.UPDATE_WC_ACTION.toString());
    }

    /*
     * Function to get the elements in list1 not present in list2.
     */
    String getDeltaBugs(String list1, String list2) {
        // Returns the elements of list1 that are not in list2, keeping list1's order. Matching is
        // exact and case-sensitive. If either list is null, the result is empty, so callers see no
        // difference.
        if (list1 == null || list2 == null)
            return "";
        List<String> srcBugList = Arrays.asList(list1.split(","));
        List<String> dstBugList = Arrays.asList(list2.split(","));
        Trace.out("Getting delta of list1: %s and list2 %s", list1, list2);

        List<String> delta =
            new ArrayList<String>(srcBugList);
        // List.remove drops only the first equal element. For list1 "1,2,3" and list2 "2", the
        // elements 1 and 3 remain.
        for (String s : dstBugList)
            delta.remove(s);
        Trace.out("srcBugList length " + delta.size());

        return list2String(delta);
    }

    /**
     * Reads the home's local details and renames the keys to the working copy format. The home is
     * marked complete and RHP-enabled because it was read locally.
     */
    protected WCInfo fetchHomeWCInfo(String homePath) throws OperationException {

        Map<String, String> homeInfo = fetchSRCHomeInfo(homePath, true);

        Trace.out("home info : %s", homeInfo.toString());
        /* convert map_home key to map_wc key format */
        HashMap<String, String> convertMap = new HashMap<String, String>();
        convertMap.put("homePath", homePath);
        convertMap.put("obase", homeInfo.get("srcHomeOBase"));
        convertMap.put("wcver", homeInfo.get("srcHomeVer"));
        convertMap.put("uname",
                       homeInfo.get("srcHomeUser"));
        convertMap.put("homeShared", homeInfo.get("srcHomeShared"));
        convertMap.put("wcBugNumbers", homeInfo.get("srcHomeBugNums"));
        convertMap.put("baseType", homeInfo.get("baseType"));
        convertMap.put("siteRHPEnabled", "TRUE"); // to be true since it is local
        convertMap.put("isComplete", "TRUE");
        convertMap.put("wcNode", homeInfo.get("node"));
        // A site version is recorded only in LOCAL mode, and it reuses the home's version.
        if (m_mode == GridHomeFactory.RHPMode.LOCAL)
            convertMap.put("siteVersion", homeInfo.get("srcHomeVer"));
        try {
            String baseTypeStr = homeInfo.get("baseType");
            BaseImageType baseType = BaseImageType.getEnumMember(baseTypeStr);
            
            String srcGroupsStr = homeInfo.get("srcHomeGroups");
            // Group names are normalized through the provisioning groups for this base type and
            // version. When the home reports no groups, the groups entry stays null.
            if(srcGroupsStr != null) {
                String grpStr = OracleProvGroupsImpl.alterGroupsStrFormat(srcGroupsStr);
                SoftwareHomeFactory swHomeFact =
                    SoftwareHomeFactory.getInstance();
                OracleProvGroups provGrps =
                    swHomeFact.getOracleProvGroups(baseType,
                                                   Version.getVersion(homeInfo.get("srcHomeVer")),
                                                   grpStr, true);
                EnumMap<OracleGroupsEnum, String> srcGroups =
                    provGrps.getGroups();
    
                srcGroupsStr =
                        oracle.cluster.impl.util.Utils.enumMap2String(srcGroups);
            }
            
            Trace.out("Source groups string is " + srcGroupsStr);

            convertMap.put("groups", srcGroupsStr);
            // Add cluster name if applicable.
            if (m_mode != GridHomeFactory.RHPMode.SIDB)
                convertMap.put("siteName",
                               new ClusterUtil().getClusterName());
        } catch (ClusterUtilException cue) {
            Trace.out("throw exception: " + cue.getMessage());
            throw new OperationException(cue);
        } catch (SoftwareHomeException she) {
            Trace.out("throw exception: " + she.getMessage());
            throw new OperationException(she);
        } catch (ImageTypeException imte) {
            Trace.out("throw exception: " + imte.getMessage());
            throw new OperationException(imte);
        } catch (ConfigurationException ce) {
            Trace.out("throw exception: " + ce.getMessage());
            throw new OperationException(ce);
        } catch (SoftwareModuleException e) {
            Trace.out("throw exception: " + e.getMessage());
            throw new OperationException(e);
        }
        WCInfo wcInfo = new WCInfo("DEST_HOME_PATH_WC", convertMap);
        return wcInfo;
    }

    /**
     * Transfers files listed in 'includeListFile' from 'topLevelDir':
     * 1. Set 'includePathnamesCanBeRegex' to use regular expressions in the files present in 'includeListFile'.
     * 2. All the files listed in the file 'excludeListFile' are skipped while transferring the files.
     * 3. Set 'excludePathnamesCanBeRegex' to use regular expressions in the files present in 'excludeListFile'.
     * The number of ports given in 'ports' limits the number of plan files created for the transfer.
     *
     * @param client                        Client on which this method is running.
     * @param remoteNodeName                Name of the remote node.
     * @param topLevelDir                   All paths are relative to this top level directory.
     * @param includeListFile               File containing paths of files to be transferred from 'topLevelDir'.
     * @param includePathnamesCanBeRegex    In the file 'includeListFile', whether the pathnames are to be treated as regular expressions.
     * @param excludeListFile               File containing paths of the files to be skipped while transferring.
     * @param excludePathnamesCanBeRegex    In the file 'excludeListFile', whether the pathnames are to be treated as regular expressions.
     * @param remoteNodeTempDir             Temporary directory on the remote node.
     * @param remoteNodeDestDir             Directory under which all the files from 'includeListFile' are finally transferred to.
     * @param ports                         List of local ports available for ractrans
     * @throws TransferException            if creating the plan files or the transfer fails
     */
    public void rhpTransferDirStructureToNode(String client, String remoteNodeName, String topLevelDir,
                                              String includeListFile, boolean includePathnamesCanBeRegex, 
                                              String excludeListFile, boolean excludePathnamesCanBeRegex, 
                                              String remoteNodeTempDir, String remoteNodeDestDir, 
                                              int[] ports) throws TransferException
    {
        // Ports are checked here, before any plan files are made.
        assertPorts(ports);
        rhpTransferDirStructureToNodeInternal(client, remoteNodeName, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, null, ports);
    }

    /**
     * No username and no ports, so the plan file count is not limited.
     */
    public void rhpTransferDirStructureToNode(String client, String remoteNodeName, String topLevelDir,
                                              String includeListFile, boolean includePathnamesCanBeRegex, 
                                              String excludeListFile, boolean excludePathnamesCanBeRegex, 
                                              String remoteNodeTempDir, String remoteNodeDestDir) throws TransferException
    {
        rhpTransferDirStructureToNodeInternal(client, remoteNodeName, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, null, null);
    }

    /**
     * The RHPC path always passes null ports, so the plan file limit is always sent as "null".
     * This overload does not check username before passing it on.
     */
    public void rhpTransferDirStructureToNodeRHPC(String client, String remoteNodeName, String topLevelDir,
                                                  String includeListFile, boolean includePathnamesCanBeRegex,
                                                  String excludeListFile, boolean excludePathnamesCanBeRegex,
                                                  String remoteNodeTempDir, String remoteNodeDestDir,
                                                  String username) throws TransferException
    {
        rhpTransferDirStructureToNodeInternalRHPC(client, remoteNodeName, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, null);
    }

    public void rhpTransferDirStructureToNode(String client, String remoteNodeName, String topLevelDir,
                                              String includeListFile, boolean includePathnamesCanBeRegex, 
                                              String excludeListFile, boolean excludePathnamesCanBeRegex, 
                                              String remoteNodeTempDir, String remoteNodeDestDir, 
                                              String username) throws TransferException
    {
        // username is checked before delegating, and ports are left null.
        assertUsername(username);
        rhpTransferDirStructureToNodeInternal(client, remoteNodeName, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, null);
    }

    public void rhpTransferDirStructureToNode(String client, String remoteNodeName, String topLevelDir,
                                              String includeListFile, boolean includePathnamesCanBeRegex, 
                                              String excludeListFile, boolean excludePathnamesCanBeRegex, 
                                              String remoteNodeTempDir, String remoteNodeDestDir, 
                                              String username, int[] ports) throws TransferException
    {
        // Both optional arguments are checked before any plan files are created.
        assertUsername(username);
        assertPorts(ports);

        rhpTransferDirStructureToNodeInternal(client, remoteNodeName, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, ports);
    }

    /**
     * The steps run in order: make plan files, start ractrans, parse the node and ports it
     * reports, transfer, then clean up. username and ports may be null here. The public overloads
     * check them only when they pass them.
     */
    private void rhpTransferDirStructureToNodeInternal(String client, String remoteNodeName, String topLevelDir,
                                                       String includeListFile, boolean includePathnamesCanBeRegex,
                                                       String excludeListFile, boolean excludePathnamesCanBeRegex,
                                                       String remoteNodeTempDir, String remoteNodeDestDir,
                                                       String username, int[] ports) throws TransferException
    {
        RapidTransfer rapidTransfer = new RapidTransfer(false);

        // A null ports array leaves the plan file count unlimited. Otherwise at most ports.length
        // plan files are made.
        Integer maxNumberOfPlanFiles = ((ports != null) ? Integer.valueOf(ports.length) : null);
        File[] planFiles;
        try {
            Trace.out("About to create the plan files for the transfer");
            planFiles = rapidTransfer.getPlanFiles(topLevelDir, includeListFile, includePathnamesCanBeRegex,
                    excludeListFile, excludePathnamesCanBeRegex, maxNumberOfPlanFiles);
            Trace.out("The plan files are successfully created");
        } catch (ClusterException ce) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + ce.getMessage());
            throw new TransferException(ce);
        }
        // startRactrans is given no directory. The directory it actually used is read back under
        // "rhptemp", and cleanRactrans needs it.
        String parentDir = null;
        // startRactrans is told how many plan files were made, not how many ports the caller
        // passed. When ports is given, that count is capped at ports.length.
        int numPorts = planFiles.length;
        Map<String, String> resultMap = startRactrans(client, remoteNodeName, parentDir, topLevelDir,
                remoteNodeDestDir, username, ports, numPorts);
        parentDir = resultMap.get("rhptemp");

        Trace.out("parent dir for ractrans bin on RHPC : %s", parentDir);

        // From here on, the transfer and the cleanup both target the node that startRactrans
        // reports, not the node name passed in.
        remoteNodeName = resultMap.get("node");

        Trace.out("ractrans was started on node : %s", remoteNodeName);

        String portsVal = resultMap.get("PORT");

        Trace.out("ractrans was started on ports : %s", portsVal);

        // startRactrans reports its ports as one comma-separated string, and those ports replace
        // whatever the caller passed in. For example, "5000, 5001" becomes {5000, 5001}. A missing
        // "PORT" entry throws NullPointerException, and a non-numeric entry throws
        // NumberFormatException; neither is wrapped in a TransferException.
        List<String> portList = Arrays.asList(portsVal.split(","));
        ports = new int[portList.size()];

        for (int i = 0; i < portList.size(); i++) {
            ports[i] = Integer.valueOf(portList.get(i).trim());
        }

        try {
            Trace.out("About to start the actual transfer");
            rapidTransfer.transferListedPathsToNode(topLevelDir, remoteNodeName, remoteNodeDestDir, planFiles, ports);
            Trace.out("The transfer completed successfully");
            cleanRactrans(client, remoteNodeName, parentDir);
        } catch (ClusterException ce) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{ce.getClass().getName(), ce.getMessage()});
            throw new TransferException(ce);
        }
    }

    /**
     * Like rhpTransferDirStructureToNodeInternal, but plan creation and the transfer both run
     * through a helper on the local node on behalf of username, taking string arguments. The plan
     * file is named by a path rather than held as a File array.
     */
    private void rhpTransferDirStructureToNodeInternalRHPC(String client, String remoteNodeName, String topLevelDir,
                                                           String includeListFile, boolean includePathnamesCanBeRegex,
                                                           String excludeListFile, boolean excludePathnamesCanBeRegex,
                                                           String remoteNodeTempDir, String remoteNodeDestDir,
                                                           String username, int[] ports) throws TransferException
    {
        new RapidTransfer(false);

        // Every helper argument is a string, so "no limit on the plan file count" is sent as the
        // literal text "null". Here a null or empty ports array both mean no limit. In the
        // in-process path, a non-null empty array instead gives a limit of 0.
        String maxNumberOfPlanFiles = "null";
        int numPorts = 0;

        if (ports != null && ports.length > 0) {
            maxNumberOfPlanFiles = String.valueOf(ports.length);
        }

        // The plan file name is "planFile_" plus a 14-digit timestamp in the temp location. Names
        // made within the same second are identical.
        DateFormat timeStamp = new SimpleDateFormat("yyyyMMddHHmmss");
        String planFile = getTempLocation()+GHConstants.FSEP+"planFile_"+timeStamp.format(
                                                                          new Date())+".plan";

        try {
            // A null list file is replaced by the text "null" so the argument array keeps all
            // eight positions.
            if(includeListFile == null) {
                includeListFile = "null";
            }
            if(excludeListFile == null) {
                excludeListFile = "null";
            }
            Trace.out("About to create the plan files for the transfer");
            // Each position in this array has a fixed meaning, so keep the order: operation flag,
            // top-level dir, include file, include regex flag, exclude file, exclude regex flag,
            // plan file limit, plan file path.
            String[] cmdArgs = new String[]{"-getPlanFiles",
                                            topLevelDir, includeListFile, String.valueOf(includePathnamesCanBeRegex),
                                            excludeListFile, String.valueOf(excludePathnamesCanBeRegex),
                                            maxNumberOfPlanFiles, planFile};
            String localHost = Cluster.getLocalNode();
            String srvmHelperOutput = getPlanFiles(localHost, cmdArgs, username);

            // The helper returns either "<planFile>,<count>" or just "<count>"
            String[] outputArray = srvmHelperOutput.split(",");
            // When the helper reports a path, that path replaces the locally built plan file name
            // and is the one sent with the transfer command. For example, "<path>,3" sets planFile
            // to "<path>" and numPorts to 3. A non-numeric count throws NumberFormatException,
            // which neither catch clause below turns into a TransferException.
            if(outputArray.length > 1) {
                planFile = outputArray[0];
                numPorts = Integer.parseInt(outputArray[1]);
            } else {
                numPorts = Integer.parseInt(outputArray[0]);
            }
            Trace.out(numPorts+" plan files are successfully created ");
        } catch (AsmClusterFileSystemException | NotExistsException | UtilException e) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + e.getMessage());
            throw new TransferException(e);
        } catch (ClusterException | SoftwareModuleException e) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + e.getMessage());
            throw new TransferException(e);
        }

        String parentDir = null;
        Map<String, String> resultMap = startRactrans(client, remoteNodeName, parentDir, topLevelDir,
                remoteNodeDestDir, username, ports, numPorts);
        parentDir = resultMap.get("rhptemp");

        Trace.out("parent dir for ractrans bin on RHPC : %s", parentDir);

        remoteNodeName = resultMap.get("node");

        Trace.out("ractrans was started on node : %s", remoteNodeName);

        String portsVal = resultMap.get("PORT");

        Trace.out("ractrans was started on ports : %s", portsVal);

        try {
            Trace.out("About to start the actual transfer");
            String[] cmdArgs = new String[]{"-transferListedPathsToNode", topLevelDir, remoteNodeName,
                                            remoteNodeDestDir, planFile, portsVal};
            String localHost = Cluster.getLocalNode();
            transferListedPathsToNode(localHost, cmdArgs ,username);
            Trace.out("transfer to RHPC completed succssfully");
            cleanRactrans(client, remoteNodeName, parentDir);
        } catch (AsmClusterFileSystemException | NotExistsException | UtilException e) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new TransferException(e);
        } catch (ClusterException | SoftwareModuleException e) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new TransferException(e);
        }
    }

    /**
     * Transfer files listed in 'includeListFile' from 'topLevelDir':
     * 1. Set 'includePathnamesCanBeRegex' to use regular expressions in the files present in 'includeListFile'.
     * 2. All the files listed in the file 'excludeListFile' are skipped while transfering the files.
     * 3. Set 'excludePathnamesCanBeRegex' to use regular expressions in the files present in 'excludeListFile'.
     * The number of ports given in 'ports' limits the number of plan files created for the transfer.
     *
     * @param client                     Client on which this method is running.
     * @param topLevelDir                All paths are relative to this top level directory.
     * @param includeListFile            File containing paths to be transferred from 'topLevelDir'.
     * @param includePathnamesCanBeRegex In the file 'includeListFile', whether the pathnames are to be treated as regular expressions.
     * @param excludeListFile            File containing paths of the files to be skipped while transferring.
     * @param excludePathnamesCanBeRegex In the file 'excludeListFile', whether the pathnames are to be treated as regular expressions.
     * @param remoteNodeTempDir          Temporary directory on the nodes.
     * @param remoteNodeDestDir          Directory under which all the files from 'includeListFile' are finally transferred to.
     * @param ports                      Ports to be used when transferring the files between the nodes.
     * @throws TransferException         if creating the plan files or the transfer fails
     */
    public void rhpTransferDirStructureToNodes(String client, 
                                               String topLevelDir, String includeListFile, 
                                               boolean includePathnamesCanBeRegex, 
                                               String excludeListFile, boolean excludePathnamesCanBeRegex, 
                                               String remoteNodeTempDir, String remoteNodeDestDir, 
                                               int[] ports) throws TransferException
    {
        assertPorts(ports);
        rhpTransferDirStructureToNodesInternal(client, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, null, ports);
    }

    /**
     * Transfer files listed in 'includeListFile' from 'topLevelDir':
     * 1. Set 'includePathnamesCanBeRegex' to use regular expressions in the files present in 'includeListFile'.
     * 2. All the files listed in the file 'excludeListFile' are skipped while transfering the files.
     * 3. Set 'excludePathnamesCanBeRegex' to use regular expressions in the files present in 'excludeListFile'.
     *
     * @param client                     Client on which this method is running.
     * @param topLevelDir                All paths are relative to this top level directory.
     * @param includeListFile            File containing paths to be transferred from 'topLevelDir'.
     * @param includePathnamesCanBeRegex In the file 'includeListFile', whether the pathnames are to be treated as regular expressions.
     * @param excludeListFile            File containing paths of the files to be skipped while transferring.
     * @param excludePathnamesCanBeRegex In the file 'excludeListFile', whether the pathnames are to be treated as regular expressions.
     * @param remoteNodeTempDir          Temporary directory on the nodes.
     * @param remoteNodeDestDir          Directory under which all the files from 'includeListFile' are finally transferred to.
     * @param username                   username on behalf of which the operation is executed.
     * @throws TransferException         if creating the plan files or the transfer fails
     */
    public void rhpTransferDirStructureToNodes(String client, String topLevelDir, String includeListFile,
                                               boolean includePathnamesCanBeRegex, String excludeListFile,
                                               boolean excludePathnamesCanBeRegex, String remoteNodeTempDir,
                                               String remoteNodeDestDir, String username) throws TransferException
    {
        // Ports stay null, so the plan file count is not limited.
        assertUsername(username);
        rhpTransferDirStructureToNodesInternal(client, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, null);
    }

    /**
     * username is checked. Ports are always null, so the helper receives no plan file limit.
     */
    public void rhpTransferDirStructureToNodesRHPC(String client, String topLevelDir, String includeListFile,
                                                   boolean includePathnamesCanBeRegex, String excludeListFile,
                                                   boolean excludePathnamesCanBeRegex, String remoteNodeTempDir,
                                                   String remoteNodeDestDir, String username) throws TransferException
    {
        assertUsername(username);
        rhpTransferDirStructureToNodesInternalRHPC(client, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, null);
    }

    /**
     * Transfer files listed in 'includeListFile' from 'topLevelDir':
     * 1. Set 'includePathnamesCanBeRegex' to use regular expressions in the files present in 'includeListFile'.
     * 2. All the files listed in the file 'excludeListFile' are skipped while transfering the files.
     * 3. Set 'excludePathnamesCanBeRegex' to use regular expressions in the files present in 'excludeListFile'.
     * The number of ports given in 'ports' limits the number of plan files created for the transfer.
     *
     * @param client                     Client on which this method is running.
     * @param topLevelDir                All paths are relative to this top level directory.
     * @param includeListFile            File containing paths to be transferred from 'topLevelDir'.
     * @param includePathnamesCanBeRegex In the file 'includeListFile', whether the pathnames are to be treated as regular expressions.
     * @param excludeListFile            File containing paths of the files to be skipped while transferring.
     * @param excludePathnamesCanBeRegex In the file 'excludeListFile', whether the pathnames are to be treated as regular expressions.
     * @param remoteNodeTempDir          Temporary directory on the nodes.
     * @param remoteNodeDestDir          Directory under which all the files from 'includeListFile' are finally transferred to.
     * @param username                   username on behalf of which the operation is executed.
     * @param ports                      Ports to be used when transferring the files between the nodes.
     * @throws TransferException         if creating the plan files or the transfer fails
     */
    public void rhpTransferDirStructureToNodes(String client, String topLevelDir, String includeListFile,
                                               boolean includePathnamesCanBeRegex, String excludeListFile,
                                               boolean excludePathnamesCanBeRegex, String remoteNodeTempDir,
                                               String remoteNodeDestDir, String username, int[] ports) throws TransferException
    {
        // Both checks happen before plan files are made, so a bad argument fails without starting
        // ractrans.
        assertUsername(username);
        assertPorts(ports);
        rhpTransferDirStructureToNodesInternal(client, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, ports);
    }

    /**
     * Multi-node flow: transfer to the node that startRactrans picks, clean up, then copy from
     * that node to the remaining nodes unless the client-dir option is "TRUE".
     */
    private void rhpTransferDirStructureToNodesInternal(String client, String topLevelDir, String includeListFile,
                                                        boolean includePathnamesCanBeRegex, String excludeListFile,
                                                        boolean excludePathnamesCanBeRegex, String remoteNodeTempDir,
                                                        String remoteNodeDestDir, String username, int[] ports) throws TransferException
    {
        RapidTransfer rapidTransfer = new RapidTransfer(false);

        // A null ports array means no cap on the plan file count. Otherwise the cap is
        // ports.length.
        Integer maxNumberOfPlanFiles = ((ports != null) ? Integer.valueOf(ports.length) : null);
        File[] planFiles;
        try {
            Trace.out("About to create the plan files for the transfer");
            planFiles = rapidTransfer.getPlanFiles(topLevelDir, includeListFile, includePathnamesCanBeRegex,
                    excludeListFile, excludePathnamesCanBeRegex, maxNumberOfPlanFiles);
            Trace.out("The plan files are successfully created");
        }
        catch(ClusterException ce) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + ce.getMessage());
            throw new TransferException(ce);
        }

        String parentDir = null;
        // The plan file count, not ports.length, is what startRactrans receives.
        int numPorts = planFiles.length;
        // No node is named here. The target node is read back from the result under "node".
        Map<String, String> resultMap = startRactrans(client, null, parentDir, topLevelDir,
                remoteNodeDestDir, username, ports, numPorts);
        parentDir = resultMap.get("rhptemp");

        Trace.out("parent dir for ractrans bin on RHPC : %s", parentDir);

        String remoteNodeName = resultMap.get("node");

        Trace.out("ractrans was started on node : %s", remoteNodeName);

        String portsVal = resultMap.get("PORT");

        Trace.out("ractrans was started on ports : %s", portsVal);

        // Same as the single-node path: the reported ports, not the caller's array, drive the
        // transfer. "5000, 5001" becomes {5000, 5001}, and a missing or non-numeric entry escapes
        // as an unchecked exception.
        List<String> portList = Arrays.asList(portsVal.split(","));
        ports = new int[portList.size()];

        for (int i = 0; i < portList.size(); i++) {
            ports[i] = Integer.valueOf(portList.get(i).trim());
        }

        try {
            Trace.out("About to start the actual transfer");
            rapidTransfer.transferListedPathsToNode(topLevelDir,
                                                    remoteNodeName,
                                                    remoteNodeDestDir, planFiles,
                                                    ports);
            Trace.out("transfer to RHPC completed succssfully");
        }
        catch(ClusterException ce) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{ce.getClass().getName(), ce.getMessage()});
            throw new TransferException(ce);
        }
        finally {
            // Cleanup runs whether or not the transfer succeeded. It uses the node and directory
            // that startRactrans reported.
            cleanRactrans(client, remoteNodeName, parentDir);
        }
        // Copying to the other nodes runs only when the transfer did not throw, and only after
        // ractrans has been cleaned up. Only the exact string "TRUE" skips it; null, "true" or any
        // other value still copies.
        String isTransClientDir = getArgValue(GridHomeOption.TRANSFER_CLIENT_DIR.toString());
        if(!"TRUE".equals(isTransClientDir)) {
            copyToRemainingNodes(client, remoteNodeName, remoteNodeDestDir, username);
        }
    }

    /**
     * Helper-based counterpart of rhpTransferDirStructureToNodesInternal. Plan creation and the
     * transfer run as string-argument commands on the local node for username, and the copy to the
     * remaining nodes follows.
     */
    private void rhpTransferDirStructureToNodesInternalRHPC(String client, String topLevelDir, String includeListFile,
                                                            boolean includePathnamesCanBeRegex, String excludeListFile,
                                                            boolean excludePathnamesCanBeRegex, String remoteNodeTempDir,
                                                            String remoteNodeDestDir, String username, int[] ports) throws TransferException
    {
        new RapidTransfer(false);

        // Helper arguments are strings, so an absent limit is sent as the text "null". A null or
        // empty ports array both leave it that way.
        String maxNumberOfPlanFiles = "null";
        int numPorts = 0;

        if (ports != null && ports.length > 0) {
            maxNumberOfPlanFiles = String.valueOf(ports.length);
        }

        // The timestamp has one-second resolution, so plan files made within the same second share
        // a name.
        DateFormat timeStamp = new SimpleDateFormat("yyyyMMddHHmmss");
        String planFile = getTempLocation()+GHConstants.FSEP+"planFile_"+timeStamp.format(
                                                                           new Date())+".plan";
        try {
            // Null list files become the text "null" so every argument slot is filled.
            if(includeListFile == null) {
                includeListFile = "null";
            }
            if(excludeListFile == null) {
                excludeListFile = "null";
            }
            Trace.out("About to create the plan files for the transfer");
            // The order is positional: operation flag, top-level dir, include file, include regex
            // flag, exclude file, exclude regex flag, plan file limit, plan file path.
            String[] cmdArgs = new String[]{"-getPlanFiles",
                                            topLevelDir, includeListFile, String.valueOf(includePathnamesCanBeRegex),
                                            excludeListFile, String.valueOf(excludePathnamesCanBeRegex),
                                            maxNumberOfPlanFiles, planFile};
            String localHost = Cluster.getLocalNode();
            String srvmHelperOutput = getPlanFiles(localHost, cmdArgs, username);
            // The helper returns either "<planFile>,<count>" or just "<count>"
            String[] outputArray = srvmHelperOutput.split(",");
            if(outputArray.length > 1) {
                  planFile = outputArray[0];
                  numPorts = Integer.parseInt(outputArray[1]);
            } else {
                  numPorts = Integer.parseInt(outputArray[0]);
            }
            Trace.out(numPorts+" plan files are successfully created ");
        } catch (AsmClusterFileSystemException | NotExistsException | UtilException e) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + e.getMessage());
            throw new TransferException(e);
        } catch (ClusterException | SoftwareModuleException e) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + e.getMessage());
            throw new TransferException(e);
        }

        String parentDir = null;

        // No node is named here. The node used for the transfer and the cleanup comes from the
        // result.
        Map<String, String> resultMap = startRactrans(client, null, parentDir, topLevelDir,
                remoteNodeDestDir, username, ports, numPorts);
        parentDir = resultMap.get("rhptemp");

        Trace.out("parent dir for ractrans bin on RHPC : %s", parentDir);

        String remoteNodeName = resultMap.get("node");

        Trace.out("ractrans was started on node : %s", remoteNodeName);

        String portsVal = resultMap.get("PORT");

        Trace.out("ractrans was started on ports : %s", portsVal);

        try {
            Trace.out("About to start the actual transfer");
            // portsVal is passed unparsed, as the comma-separated text from startRactrans.
            String[] cmdArgs = new String[]{"-transferListedPathsToNode",
                                            topLevelDir, remoteNodeName, remoteNodeDestDir, planFile, portsVal};
            String localHost = Cluster.getLocalNode();
            transferListedPathsToNode(localHost, cmdArgs ,username);
            Trace.out("transfer to RHPC completed succssfully");
        } catch (AsmClusterFileSystemException | NotExistsException | UtilException e) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new TransferException(e);
        } catch (ClusterException | SoftwareModuleException e) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new TransferException(e);
        } finally {
            // Cleanup runs on success and on failure. remoteNodeName and parentDir are both taken
            // from the startRactrans result.
            cleanRactrans(client, remoteNodeName, parentDir);
        }
        // Only the exact string "TRUE" skips the copy to the other nodes. It runs only after a
        // transfer that did not throw, and only after cleanup.
        String isTransClientDir = getArgValue(GridHomeOption.TRANSFER_CLIENT_DIR.toString());
        if(!"TRUE".equals(isTransClientDir)) {
            copyToRemainingNodes(client, remoteNodeName, remoteNodeDestDir, username);
        }
    }

    // ------------------------------------------------------------------------
    // Directory transfer
    // ------------------------------------------------------------------------

    /**
     * start ractrans using JMX
     */
    private Map<String, String> startRactrans(String client, String remoteNodeName, String parentDir, String topLevelDir,
                                              String remoteNodeDestDir, String username, int[] ports, int numPorts) throws TransferException {

        // return values of the ractrans setup
        Map<String, String> retval = new HashMap<String, String>();

        // save state to restore values later
        String userArgVal = getArgValue(GridHomeOption.USER.toString());
        // USER and NODE are saved here and put back in finally, so the transfer arguments never
        // outlive this call.
        String nodeArgVal = getArgValue(GridHomeOption.NODE.toString());

        try {

            // populate seed arg key-values used by client and/or RHPS to invoke transfer
            setArgument(GridHomeOption.SOURCE_DIR.toString(), topLevelDir);
            setArgument(GridHomeOption.DEST_DIR.toString(), remoteNodeDestDir);

            // A null or blank parent dir is not passed on at all.
            if (parentDir != null && !parentDir.trim().isEmpty()) {
                setArgument(GridHomeOption.PARENT_DIR.toString(), parentDir);
            }

            // get username
            if (username == null || username.trim().isEmpty()) {
                // assume username is current username
                username = new Util().getCurrentUser();
            }
            setArgument(GridHomeOption.USER.toString(), username);

            // get destination node name
            if (remoteNodeName != null) {
                // With a null remote node, NODE keeps whatever value the caller had set.
                setArgument(GridHomeOption.NODE.toString(), remoteNodeName);
            }

            // pass transfer ports, if given, as a comma-separated list
            if (ports != null) {
                StringBuilder sb = new StringBuilder();
                for (int port : ports) {
                    sb.append(Integer.toString(port) + ',');
                }
                // The trailing comma is dropped. For example {5000, 5001} gives "5000,5001".
                String portsVal = sb.substring(0, sb.length() - 1);
                setArgument(GridHomeOption.TRANSFER_PORTS.toString(), portsVal);
            }

            // number of ports requested
            setArgument(GridHomeOption.NUM_TRANSFER_PORTS.toString(), String.valueOf(numPorts));

            setArgument(GridHomeOption.TRANSFER_ACTION.toString(), TransferAction.RACTRANS_SETUP.toString());

            String retVal = null;
            String isTransClientDir = getArgValue(GridHomeOption.TRANSFER_CLIENT_DIR.toString());
            // Only the exact string "TRUE" sends the call to RHPS. Null or any other value goes to
            // the client.
            if ("TRUE".equals(isTransClientDir)) {
                Trace.out("starting ractrans on RHPS host ...");
                retVal = invokeRHPS(ServerProxy.ServerMethod.TRANSFER_CLIENT_DIR);
            } else {
                retVal = invokeRHPC(client, ClientProxy.ClientMethod.TRANSFER_DIR);
            }

            Trace.out("JMX returned : %s", retVal);
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            Map<String, String> jmxResult = null;

            if (!result.isSuccess()) {
                Trace.out("ractrans setup on RHPC failed due to : %s", result.getAllOutputs());
                throw new TransferException(new Exception(result.getAllOutputs()));
            }

            // The keys rhptemp, node and PORT are expected in the setup reply.
            jmxResult = result.getReturnValues();

            // check return values from ractrans setup
            parentDir = jmxResult.get("rhptemp");
            Trace.out("time-stamped temp dir : %s", parentDir);
            String rhpcNodeName = jmxResult.get("node");
            Trace.out("ractrans started on RHPC node : %s", rhpcNodeName);
            String portsVal = jmxResult.get("PORT").trim();
            Trace.out("ractrans started on ports : %s", portsVal);
            // An empty PORT value yields no ports, and the check below then fails. Splitting ""
            // would give one blank entry that Integer.valueOf rejects.
            String[] portsArr = portsVal.isEmpty() ? new String[0] : portsVal.split(",");
            List<Integer> portsList = new ArrayList<Integer>();
            for (String port : portsArr) {
                portsList.add(Integer.valueOf(port.trim()));
            }

            //
            // assert that ractrans started on correct ports
            //
            List<Integer> expectedPortsList = null;
            if (ports != null && ports.length > 0) {
                expectedPortsList = new ArrayList<Integer>();
                for (int port : ports) {
                    expectedPortsList.add(Integer.valueOf(port));
                }
            }
            // The setup is rejected when no port came back, or when the caller named ports and any
            // started port is not among them. Starting on fewer ports than requested still passes.
            // With null or empty ports, any non-empty set is accepted.
            if (portsList.isEmpty() || (expectedPortsList != null && !expectedPortsList.containsAll(portsList))) {
                StringBuilder errorInfo = new StringBuilder();
                errorInfo.append("ractrans not started correctly:");
                if (ports != null && ports.length > 0) {
                    errorInfo.append("\nShould have started on the following ports:" + Arrays.toString(ports));
                }
                errorInfo.append("\nStarted actually on the following ports:" + portsList);
                Trace.out(errorInfo.toString());
                throw new TransferException(PrCfMsgID.UNEXPECTED_INTERNAL_ERROR, "ractrans-ports");
            }

            // The caller receives the same three keys that were checked above.
            retval.put("rhptemp", parentDir);
            retval.put("node", rhpcNodeName);
            retval.put("PORT", portsVal);

        } catch (GridHomeActionException | OperationException | UtilException e) {
            Trace.out("ractrans setup on RHPC failed due to %s : %s",
                    new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        } finally {
            // The seed arguments are cleared even on failure, so a later call does not pick up
            // this transfer's directories or action.
            removeArgument(GridHomeOption.SOURCE_DIR.toString());
            removeArgument(GridHomeOption.DEST_DIR.toString());
            removeArgument(GridHomeOption.PARENT_DIR.toString());
            removeArgument(GridHomeOption.TRANSFER_PORTS.toString());
            removeArgument(GridHomeOption.TRANSFER_ACTION.toString());

            // restore original user and node args if any
            setArgument(GridHomeOption.USER.toString(), userArgVal);
            setArgument(GridHomeOption.NODE.toString(), nodeArgVal);
        }
        return retval;
    }

    /**
     * start ractrans directly using its binary installed in GI HOME
     */
    private String startRactrans(String nodeName, String parentDir, String topLevelDir, String destDir,
                                 String username, int[] ports) throws TransferException {
        try {

            // check parent dir value
            if (parentDir == null || parentDir.trim().isEmpty()) {
                // generate parent dir path
                Trace.out("generating temp dir path ...");
                // A fresh plan dir path is generated only when none was given.
                parentDir = RapidTransfer.generatePlanDirPathname();
            }

            List<String> retval = new ArrayList<String>();

            // get GI user
            Util utl = new Util();
            String giHome = utl.getCRSHome();
            // The temp dir is made as the GI home owner, the binary is copied in, and then
            // ownership passes to username. Only after that is ractrans run as username. Keep this
            // order.
            String crsUser = utl.getOracleUser(giHome, null);

            Trace.out("local node name ..." + nodeName);
            if (nodeName == null || nodeName.trim().isEmpty()) {
                // get local node name
                Trace.out("retrieving local node name ...");
                // A null or blank node name means the local host.
                nodeName = utl.getLocalHostName();
            }

            //
            // create temp dir on the node
            //
            Trace.out("creating temp dir %s on node %s ...", new Object[] { parentDir, nodeName });
            SuperUserCmd su = new SuperUserCmd();
            su.submit(
                    crsUser,
                    Arrays.asList(new String[] { nodeName }),
                    "GH_SRVMHELPER",
                    new String[] { "makedir", nodeName, parentDir });
            Trace.out("finished creating temp dir %s", parentDir);

            //
            // copy ractrans binary to temp dir
            //
            Trace.out("copying ractrans bin from GI home %s to temp dir %s", new Object[] { giHome, parentDir });
            FileAndDirectoryUtil fops = new FileAndDirectoryUtil(giHome + "/srvm/admin/ractrans");
            fops.copyLocal(parentDir);
            Trace.out("finished copying ractrans bin to temp dir %s", parentDir);

            //
            // change owner of temp dir to user
            //
            Trace.out("changing owner of temp dir to " +username);
            chownDir(parentDir, username);

            // number of ports requested
            String numPortsStr = getArgValue(GridHomeOption.NUM_TRANSFER_PORTS.toString());
            Trace.out("Number of ports/transfer binaries = " + numPortsStr);
            // The port count is read from the argument map, not from a parameter, so it must be
            // set before this overload is called. A missing value is an internal error.
            if (numPortsStr == null) {
                throw new TransferException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "null_num_transfer_ports");
            }
            int numPorts = Integer.valueOf(numPortsStr);

            //
            // start ractrans
            //
            List<String> portsStarted = new ArrayList<String>();
            // One ractrans is started per requested port, so the count comes from
            // NUM_TRANSFER_PORTS rather than from ports. A non-empty ports array must hold at
            // least numPorts entries, because it is indexed by i.
            for (int i = 0; i < numPorts; i++) {

                // -1 means no port was given and is sent as NOT_SPECIFIED.
                int port = -1;
                if (ports != null && ports.length > 0) {
                    port = ports[i];
                }

                Trace.out("starting ractrans on node %s using port %s ...",
                        new Object[] { nodeName, Integer.valueOf(port) });
                Map<String, AdminResult> resultMap = su.submit(
                        username,
                        Arrays.asList(new String[] { nodeName }),
                        "GH_SRVMHELPER",
                        new String[] { "execRactrans", parentDir, destDir, (port == -1 ? "NOT_SPECIFIED" : Integer.toString(port)) });

                int status = resultMap.get(nodeName).getStatus();
                Trace.out("srvmhelper status : %d", new Object[] { Integer.valueOf(status) });
                // A node with non-zero status adds nothing, so fewer ports than numPorts can be
                // reported.
                if (status == 0) {

                    // parse actual output obtained from invoking srvmhelper from log that
                    // includes everything printed out to stdio
                    String output = (String) resultMap.get(nodeName).getOutput().get(0);
                    Trace.out("srvmhelper output : %s", output);
                    // Only the text between <HLP_OUT> and </HLP_OUT> is kept, trimmed. For example
                    // "log...<HLP_OUT> 5000 </HLP_OUT>" gives "5000".
                    int startIndex = output.indexOf("<HLP_OUT>")
                            + "<HLP_OUT>".length();
                    int endIndex = output.indexOf("</HLP_OUT>");
                    output = output.substring(startIndex, endIndex).trim();
                    Trace.out("ractrans output : %s", output);

                    // get port from ractrans output
                    portsStarted.add(output);
                }
            }

            // These keys match the ones read back from a setup reply: rhptemp, node and PORT.
            retval.add("rhptemp=" + parentDir);
            retval.add("node=" + nodeName);
            retval.add("PORT=" + oracle.cluster.impl.util.Utils.strListToList2(portsStarted));
            Trace.out("returning info : %s", retval.toString());
            return GridHomeActionResult.genSuccessRetValue(retval.toArray(new String[] {}));

        } catch (FileAndDirectoryException | NotExistsException | OperationException | UtilException e) {
            Trace.out("ractrans setup failed due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("ractrans setup failed due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        }
    }

    /**
     * copy from first node to rest of nodes
     */
    private void copyToRemainingNodes(String client, String remoteNodeName, String remoteNodeDir, String username)
            throws TransferException {

        // save state to restore values later
        String userArgVal = getArgValue(GridHomeOption.USER.toString());
        String nodeArgVal = getArgValue(GridHomeOption.NODE.toString());

        try {

            // populate seed arg key-values used by client and/or RHPS to invoke transfer
            setArgument(GridHomeOption.SOURCE_DIR.toString(), remoteNodeDir);
            setArgument(GridHomeOption.DEST_DIR.toString(), remoteNodeDir);

            // get username
            if (username == null || username.trim().isEmpty()) {
                // assume username is current username
                username = new Util().getCurrentUser();
            }
            setArgument(GridHomeOption.USER.toString(), username);

            // get destination node name
            setArgument(GridHomeOption.NODE.toString(), remoteNodeName);

            setArgument(GridHomeOption.TRANSFER_ACTION.toString(), TransferAction.COPY_REMAINING_NODES.toString());

            // invoke JMX
            Trace.out("transferring dir from RHPC host to remaining nodes in RHPC cluster ...");
            String retVal = invokeRHPC(client, ClientProxy.ClientMethod.TRANSFER_DIR);

            Trace.out("JMX returned : %s", retVal);
            GridHomeActionResult result = new GridHomeActionResult(retVal);

            if (!result.isSuccess()) {
                Trace.out("mttrans on RHPC failed due to : %s", result.getAllOutputs());
                throw new TransferException(new Exception(result.getAllOutputs()));
            }

        } catch (GridHomeActionException | OperationException | UtilException e) {
            Trace.out("mttrans on RHPC failed due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        } finally {
            removeArgument(GridHomeOption.SOURCE_DIR.toString());
            removeArgument(GridHomeOption.DEST_DIR.toString());
            removeArgument(GridHomeOption.TRANSFER_ACTION.toString());

            // restore original user and node args if any
            setArgument(GridHomeOption.USER.toString(), userArgVal);
            setArgument(GridHomeOption.NODE.toString(), nodeArgVal);
        }
    }

    /**
     * cleanup ractrans using JMX
     */
    private void cleanRactrans(String client, String remoteNodeName, String parentDir) throws TransferException {

        // save state to restore values later
        String nodeArgVal = getArgValue(GridHomeOption.NODE.toString());

        try {
            String retVal = null;

            setArgument(GridHomeOption.PARENT_DIR.toString(), parentDir);
            if (remoteNodeName != null) {
                setArgument(GridHomeOption.NODE.toString(), remoteNodeName);
            }
            Trace.out("cleanRactrans cleanRactrans: " + client);
            setArgument(GridHomeOption.TRANSFER_ACTION.toString(), TransferAction.RACTRANS_CLEANUP.toString());

            String isTransClientDir = getArgValue(GridHomeOption.TRANSFER_CLIENT_DIR.toString());
            if ("TRUE".equals(isTransClientDir)) {
                Trace.out("cleaning ractrans on RHPS ...");
                retVal = invokeRHPS(ServerProxy.ServerMethod.TRANSFER_CLIENT_DIR);
            } else {
                Trace.out("cleaning ractrans on RHPC ...");
                retVal = invokeRHPC(client, ClientProxy.ClientMethod.TRANSFER_DIR);
            }

            Trace.out("JMX returned : %s", retVal);
            GridHomeActionResult result = new GridHomeActionResult(retVal);

            if (!result.isSuccess()) {
                Trace.out("ractrans cleanup on RHPC failed due to : %s", result.getAllOutputs());
                throw new TransferException(new Exception(result.getAllOutputs()));
            }

        } catch (GridHomeActionException | OperationException e) {
            Trace.out("ractrans cleanup on RHPC failed due to %s : %s",
                    new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        } finally {
            removeArgument(GridHomeOption.PARENT_DIR.toString());
            removeArgument(GridHomeOption.TRANSFER_ACTION.toString());

            // restore original node argument if any
            setArgument(GridHomeOption.NODE.toString(), nodeArgVal);
        }
    }

    /**
     * cleanup ractrans directly using its binary installed in GI HOME
     */
    public void cleanRactrans(String nodeName, String parentDir) throws TransferException {
        try {

            // invoke cleanup utility

            SuperUserCmd su = new SuperUserCmd();

            // A null or blank node name means the local host.
            if (nodeName == null || nodeName.trim().isEmpty()) {
                // get local node
                nodeName = new Util().getLocalHostName();
            }

            //
            // delete temp dir on the node
            //
            Trace.out("removing temp dir %s on node %s ...", new Object[] { parentDir, nodeName });
            su.submit(
                    Arrays.asList(new String[] { nodeName }),
                    "GH_SRVMHELPER",
                    new String[] { "deleteDir", nodeName, parentDir });
            Trace.out("finished removing temp dir %s", parentDir);

        } catch (NotExistsException | UtilException e) {
            Trace.out("ractrans setup failed due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("ractrans setup failed due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        }
    }

    /**
     * assert username value
     */
    private void assertUsername(String username) throws TransferException {
        // A null or whitespace-only name is rejected.
        if (username == null || username.trim().isEmpty()) {
            throw new TransferException(PrCfMsgID.INVALID_INPUT_ARG, String.valueOf("username"));
        }
    }

    /**
     * Expands a "low-high" range into every port in it. For example "5000-5002" gives {5000, 5001,
     * 5002}.
     */
    protected int[] getPortsInRange(String portRange) {
        if (portRange == null) {
            Trace.out("Invalid port range: null");
            return null;
        }

        // The split is made at the first hyphen, so a leading minus sign leaves an empty lower
        // bound and the result is null.
        int hyphenIndex = portRange.indexOf('-');
        if (hyphenIndex == -1) {
            Trace.out("Invalid port range: missing '-'");
            return null;
        }

        int portLow;
        int portHigh;
        // Spaces are not trimmed, so "5000 - 5002" fails to parse and gives null. The bounds are
        // not range-checked here; assertPorts does that.
        try {
            portLow = Integer.valueOf(portRange.substring(0, hyphenIndex));
            portHigh = Integer.valueOf(portRange.substring(hyphenIndex + 1));
        } catch (NumberFormatException nfe) {
            Trace.out("Invalid port range: lower or upper bound is not an integer");
            return null;
        }

        // low equal to high gives a single port; high one below low gives an empty array.
        int numOfPorts = portHigh - portLow + 1;
        int[] ports = new int[numOfPorts];
        for (int i = 0; i < numOfPorts; i++) {
            ports[i] = portLow + i;
        }
        return ports;
    }

    /**
     * assert user-supplied ports value
     */
    private void assertPorts(int[] ports) throws TransferException {
        // A null or empty array is rejected first. Then each port must lie in 1 to 65535, and the
        // first port outside that range is reported.
        if (ports == null || ports.length == 0) {
            throw new TransferException(PrCfMsgID.INVALID_INPUT_ARG, String.valueOf("ports"));
        } else {
            for (int i=0; i<ports.length; i++) {
                if (ports[i] < 1 || ports[i] > 65535) {
                    throw new TransferException(PrCfMsgID.PORT_NUMBER_OUT_OF_EXPECTED_RANGE, Integer.valueOf(ports[i]));
                }
            }
        }
    }

    // returns the Pwd from the cred store for the passed in cred and userName
    static String getUserPwdFromCredStore(String cred, String asUser) throws OperationException {
        // Runs the helper as asUser on the local node only. The password is taken from between
        // <HLP_MASK> and </HLP_MASK>, trimmed, and is not traced; only the cred name is.
        List<String> localNodeList = new ArrayList<String>();
        try {
            String localHostName = new Util().getLocalHostName();
            localNodeList.add(localHostName);
            Trace.out("userName: " + asUser);
            Trace.out("localHostName : " + localHostName);
            String[]  cmdArgs = { "-getUserPwd", cred };
            SuperUserCmd sCmd = new SuperUserCmd();
            Trace.out("Submitting Action for cred " + cred);
            Map<String, AdminResult> adminResult = sCmd.submit(asUser, localNodeList, "GH_SRVMHELPER", cmdArgs);
            Trace.out("Action returned ");
            String outputStr = (String) adminResult.get(localHostName).getOutput().get(0);
            int startIndexOutput = outputStr.indexOf("<HLP_MASK>")
                                   + "<HLP_MASK>".length();
            int endIndexOutput = outputStr.indexOf("</HLP_MASK>");
            String pwd = outputStr.substring(startIndexOutput, endIndexOutput).trim();
            Trace.out("Action result obtained ");
            return pwd;
        } catch (UtilException |AdminHelperException | NotExistsException e) {
            Trace.out("Failed to retrieve the password for cred " + cred);
            Trace.out(e.getClass().getSimpleName() + ":" + e.getMessage());
            // Every failure is reported with the same message naming asUser, with the original
            // exception kept as the cause.
            throw new OperationException(
                                    MessageBundle.getMessageBundle("PrGo").getMessage("1162", true,  new Object[] { asUser }),
                                    e);
        } catch (SoftwareModuleException se) {
            Trace.out("Failed to retrieve the password for cred " + cred);
            Trace.out(se.getClass().getSimpleName() + ":" + se.getMessage());
            throw new OperationException(
                                    MessageBundle.getMessageBundle("PrGo").getMessage("1162", true,  new Object[] { asUser }),
                                    se);
        }
    }

    public boolean isCrossPlatformSite(String remoteNode, RemoteUserInfo uinfo) throws OperationException {
        Trace.out("Checking if tagert is a crossplatform");
        try {
            RemoteFactory rf = RemoteFactory.getInstance();
            String targetPlatform = rf.getPlatform(remoteNode, uinfo);
            String localPlatform = DeterminePlatform.getOSName();
            Trace.out("localPlatform " + localPlatform);
            Trace.out("targetPlatform " + targetPlatform);
            // Any difference in the OS name strings, including case, counts as cross-platform.
            boolean isCrossPlatform =  localPlatform.equals(targetPlatform) ? false : true;
            return isCrossPlatform;
        } catch (InvalidArgsException | ExecException e) {
            Trace.out("Hit %s exception : %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new OperationException(e);
        }
    }

    public String getTargetCluster() throws OperationException
    {
		Trace.out("Getting target cluster");
		String targetCluster = getParamValue(InternalParameter.CLUSTERNAME.toString());
        String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        String client = getArgValue(GridHomeOption.CLIENT.toString());
        String destinationWorkingCopy = getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());
		getArgValue(GridHomeOption.DESTHOME_PATH.toString());
        getArgValue(GridHomeOption.NODE.toString());

        // The target comes from the first of these that is set: client, then destination working
        // copy, then target node. If none is set, the cluster name parameter is used. A client
        // given as an empty string counts as unset.
        if (client != null && client.length() > 0)
        {
            targetCluster = client;
        }
        else if (destinationWorkingCopy != null  && destinationWorkingCopy.length() > 0)
        {
            try
            {
                // The working copy's site name becomes the target cluster. A missing working copy
                // is rethrown as OperationException instead of falling back to the cluster name
                // parameter.
                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                WCInfo wcInfo =  wcOp.fetchWCInfo(destinationWorkingCopy);
                if (wcInfo != null) {
					targetCluster = wcInfo.getSiteName();
					if (targetCluster != null) {
						Trace.out("Cluster Name : " + targetCluster);
					}
                }
            }
            catch(EntityNotExistsException | OperationException e)
            {
				Trace.out("Exception while fetching " + destinationWorkingCopy + " site name");
                Trace.out("Exception while fetching clustername: %s, msg: %s ",
						  e.getClass().getName(),
						  e.getMessage());
                throw new OperationException(e);
            }
        }
        else if(targetNode != null) 
        {
			Trace.out("Fetch cluster name from the  destination node provided: " + targetNode);
			try {
				RemoteFactory rf = RemoteFactory.getInstance();
				RemoteUserInfo uinfo = getRemoteUserInfo(); 
				// With no remote user info, the cluster name parameter is returned unchanged.
				if (uinfo != null) {
					String crsHome = rf.getCRSHomeOfRemoteCluster(targetNode, uinfo, false);
					// The owner of bin/oracle under the remote CRS home is the user the helper
					// runs as to query the cluster name.
					String crsHomeUsr = rf.getFileOwner(crsHome + File.separator + "bin" + File.separator + "oracle", targetNode, uinfo);
					Trace.out("crsHome is... " + crsHome);
					Trace.out("Home user is... " + crsHomeUsr);
					RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, uinfo, crsHomeUsr);
					targetCluster = rhphelper.getClusterName(targetNode);
			    }
			}
			catch(OperationException | InvalidArgsException | ExecException | CompositeOperationException | CmdToolUtilException e) 
			{
				Trace.out("Exception while fetching clustername: %s, msg: %s ",
				e.getClass().getName(),
				e.getMessage());
				throw new OperationException(e);
            }
		}          
        
        return targetCluster;
    }

    protected static String getTempLocation()
    {
        // This returns "/tmp/" when the separator is '/'.
        return "/tmp" + File.separator;
    }

    /**
     * Get dbua args and other GHS Client specific options
     */
    protected String getPreferencesGHS(String version)
    {
        // The result is a success value holding "DBUA_ARGS=<args>" when arguments exist, and an
        // empty list otherwise.
        List<String> resultList = new ArrayList<String>();
        String pref = getPreference("DBUA_ARGS", version);
        if(pref != null)
        {
            resultList.add("DBUA_ARGS="+pref);
            Trace.out("Obtained args "+pref);
        }
        return GridHomeActionResult.genSuccessRetValue(resultList.toArray(new String[0]));
    }
    
    public void unzip(String pathOwner, String ghctlNode, String zipPath, String homePath) throws OperationException
    {
        writeMessage(m_msgBndl.getMessage("_034", false, homePath));

        try
        {
            Trace.out("Extracting the zipped home ...");

            // The home is first handed to pathOwner recursively as superuser. unzip then runs as
            // pathOwner, so the extracted files belong to that user.
            SuperUserCmd sCmd = new SuperUserCmd();

            String[] cmdArgs = new String[3];
            cmdArgs[0] = "-R";
            cmdArgs[1] = pathOwner;
            cmdArgs[2] = homePath;
            Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));
            List<String> nodeList = new ArrayList<String>();
            nodeList.add(ghctlNode);
            Map<String, AdminResult> resultMap = sCmd.submit(nodeList, "GH_Chowner", cmdArgs);

            String cmd = "unzip";
            cmdArgs = new String[4];
            cmdArgs[0] = cmd;
            cmdArgs[1] = ghctlNode;
            cmdArgs[2] = zipPath;
            cmdArgs[3] = homePath;

            Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));
            resultMap = sCmd.submit(pathOwner, nodeList,"GH_SRVMHELPER", cmdArgs);

            // Only the first output line is kept. A non-zero status becomes message 1773 naming
            // the zip file.
            int status = resultMap.get(ghctlNode).getStatus();
            Trace.out("Status of unzip is " + status);
            String output = (String) resultMap.get(ghctlNode).getOutput().get(0);
            Trace.out("output = " + output);
            if (status != 0)
            {
                Trace.out("Failed to unzip file: " + output);
                throw new OperationException(m_msgBndl.getMessage("1773", true, zipPath));
            }

            writeMessage(m_msgBndl.getMessage("_035", false));
        }
        catch (NotExistsException | SoftwareModuleException | UtilException | NumberFormatException e)
        {
            Trace.out("Exception while unzipping file: " + e.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1773", true, zipPath), e);
        }
    }
    
    protected static String getCksum(String file) throws OperationException
    {
            	try
      {
            Trace.out("Getting the cksum of %s ...", file);

            Util util = new Util();
            String localnode = util.getLocalHostName();

            String cmd = "/usr/bin/cksum";
            String[] arArgs = new String[] { file };
            String[] env = new String[0];

            RemoteFactory rf = RemoteFactory.getInstance();

            Map<String,CommandResult> resultMap = rf.getExecCommand()
            	.runCmd(cmd, arArgs, env, new String[]{localnode}, 36000);         
            String[] resultStr = resultMap.get(localnode).getResultString();

            // Anything other than exactly one output line whose first field is an optional minus
            // followed by digits gives null, not an exception.
            if (resultStr != null && resultStr.length == 1)
            {
                Trace.out("result is %s", resultStr[0]);
                // cksum prints "checksum size name" on one line. For example, "3015617425 1048576
                // /tmp/a.zip" gives "3015617425". A name containing spaces only adds fields, so it
                // still meets the three-field check.
                String[] cksumStr = resultStr[0].split(" ");
                if(cksumStr !=null && cksumStr.length >= 3)
                {
                    String cksum = cksumStr[0];
                    //Skip the check for non-numeric/invalid cksum
                    if(cksum.matches("-?\\d+"))
                        return cksumStr[0];
                }
            }
            Trace.out("Illegal result from cksum, return null");
            return null;
        }
        catch (InvalidArgsException | ExecException | CompositeOperationException
            | UtilException e)
        {
            Trace.out("%s while computing checksum: %s",
                e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Get the DBUA args from the preferences
     */
    protected String getDBUAArgs(String version)
    {
        Map<String,String> retArgs = new HashMap<String,String>();
        if(isGHC())
        {
            try
            {
                String dbver = version;
                if (version==null)
                    dbver="";
                // A null version is sent as "" to the server's preference call. Any failure is
                // only traced, and the method then returns null.
                String retVal = invokeRHPS(ServerProxy.ServerMethod.GET_PREFERENCES, dbver);
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if(result.isSuccess())
                    retArgs = result.getReturnValues();
                else
                    Trace.out("failed to get args "+result.getAllOutputs());
            }
            catch(GridHomeActionException | OperationException e)
            {
                Trace.out("GridHomeActionException "+e.getMessage());
            }
            String userArgs = retArgs.get("DBUA_ARGS");
            Trace.out("Obtained DBUA_ARGS "+userArgs);
            // A value equal to the string "null" is treated the same as an absent key.
            if(retArgs.containsKey("DBUA_ARGS")&&!"null".equals(userArgs))
                return userArgs;
        }
        else
        {
            /* Retrieve via GHS */
            return getPreference("DBUA_ARGS", version);
        }
        Trace.out("No args to return" );
        return null;
    }
    
    
    /**
     * Process the preferences and get the requested parameter
     */
    protected String getPreference(String prefId, String version)
    {
        String ret = null;

        Map<String, String> allPrefs = new HashMap<>();
        try
        {
            allPrefs = getAllPreferences();
        }
        catch(OperationException e)
        {
            Trace.out("Exception "+e.getMessage());
            return ret;
        }
        
        if(allPrefs.isEmpty() || (prefId==null))
        {
            Trace.out("No preferences to process");
            return ret;
        }
        
        // Unknown or null ids, unreadable preferences and an empty file all give null.
        switch(prefId)
        {
            case "MAX_TRANSFER_THR_PREF" :
                try
                {
                    String maxNum = allPrefs.get(prefId); 
                    if(maxNum == null || maxNum == "")
                        return ret;
                    int max = Integer.parseInt(maxNum);
                    
                    // The accepted range is 1 to 5. Zero, negative values and anything from 6 up
                    // give "-1", while a missing key or a non-number gives null. For example, "3"
                    // gives "3" and "8" gives "-1".
                    if(max<=0)
                        ret = "-1";
                    else if(max>=6)
                        //retrieved pref is out of acceptable range, set it as failure
                        ret = "-1";
                    else 
                    {
                        Trace.out("Max transfer thread opted :" + max);
                        ret = maxNum;
                    }
                    
                }
                catch(NumberFormatException nfe)
                {
                    // Not a number supplied
                    Trace.out("Exception while parsing "+nfe.getMessage());
                    return ret;
                }
                break;
            case "DBUA_ARGS" :
                ret = allPrefs.get(prefId);
                Trace.out("Obtained generic preferences : "+ret);
                
                //check/get version specific data
                Trace.out("Processing DBUA ARGs for version "+version);
                if(version!=null&&!version.isEmpty())
                {
                    // Version-specific arguments are appended to the generic ones with a space.
                    // For example, DBUA_ARGS=-a and DBUA_ARGS_19=-b with version "19" give "-a
                    // -b". If only the versioned key exists, its value is used alone.
                    String versPrefs = allPrefs.get(prefId+UNDERSCORE+version);
                    if(versPrefs!=null)
                    {
                        Trace.out("Version Prefs obtained "+versPrefs);
                        ret = (ret == null) ? versPrefs : ret+" "+versPrefs;
                    }
                }
                break;
            default : 
                return ret;
        }
        
        Trace.out("Obtained pref :"+ret);
        return ret;
    }
    
    /**
     * Gets all the preferences supplied for rhp clients in rhp.pref.
     * @throws OperationException
     */
    private Map<String,String> getAllPreferences() throws OperationException
    {
        String PREF_COMMENT = "#";
        String PREF_TAG_START = "<p>";
        Map<String, String> prefMap = new HashMap<>();
        
        try
        {
            ClusterwareInfo clusterInfo = new ClusterwareInfo();
            String crsBase = null;
            if (Utils.isDevelopmentEnv())
            {
                String crsHome = (new Util()).getCRSHome();
                crsBase = clusterInfo.getOracleBaseLoc(crsHome, Version.getCurrentVersion());
                Trace.out("Dev GI base : %s", crsBase);
            }
            else
            {
                crsBase = clusterInfo.getCRSHomeOracleBase(new Version());
                Trace.out("GI base : %s", crsBase);
            }
            
            String localHost = Cluster.getLocalNode();

            // The file read is <GI base>/crsdata/<local node>/rhp/conf/rhp.pref, so each node
            // reads its own copy.
            String rhpPrefPath = crsBase + GHConstants.FSEP + "crsdata"
                + GHConstants.FSEP + localHost + GHConstants.FSEP + "rhp"
                + GHConstants.FSEP + "conf";
            Trace.out("RHP pref location : " + rhpPrefPath);
            
            String prefFile = rhpPrefPath+GHConstants.FSEP+"rhp.pref";
            
            // File.length() is 0 both when the file is missing and when it is empty, so either
            // case yields an empty map.
            if(new File(prefFile).length()==0)
            {
                Trace.out("No pref file "+prefFile);
                return prefMap;
            }
            
            writeMessage(m_msgBndl.getMessage("2472", false, prefFile));
            Path prefPath = Paths.get(prefFile);
            
            List<String> lines = Files.readAllLines(prefPath);
            
            for(String rline:lines)
            {
                String line = rline.trim();
                if(line.isEmpty() || line.startsWith(PREF_COMMENT))
                    continue;
                
                Trace.out("processed pref is...."+line);
                // The line is split only at the first '=', so values may contain '='. For example,
                // "DBUA_ARGS = -x=1" stores "DBUA_ARGS" -> "-x=1". A line with no '=' aborts the
                // whole read with message 2473.
                String[] key = line.split("=",2);
                if(key.length<2)
                {
                    Trace.out("prefs format error :"+line);
                    throw new OperationException(m_msgBndl.getMessage("2473", true, line));
                }
                // key arr is 2 MAX
                Trace.out("Value " + Arrays.asList(key)+":"+key.length );
                String val = (key.length>1)?key[1].trim():"";
                Trace.out("val = "+ val);
                // A key that repeats later in the file overwrites the earlier value.
                prefMap.put(key[0].trim(), val);
            }
            
            return prefMap;
        }
        catch(ClusterException | IOException | UtilException | InstallException e)
        {
            Trace.out("exception in getting dbua args:"+e.getMessage());
            throw new OperationException(e);
        }
    }
    
    public WorkingCopy getWorkingCopy(String wcName) throws WorkingCopyException, RepositoryException, EntityNotExistsException
    {    
        WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);      
        WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
        return wc;
    }
    
    public Image getImage(String wcName) throws WorkingCopyException, RepositoryException, EntityNotExistsException, ImageException
    {
        WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);       
        WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
        String imgName = wc.getImageName();
        // The image is found by the name recorded in the working copy, so a missing working copy
        // fails before any image lookup.
        ImageFactory ifact = ImageFactory.getInstance(m_repository);
        Image image =  ifact.fetchImage(imgName);
        return image;
    }
    
    public boolean isPostRUVer(String fullVerStr, int majorVer, int ruVer)
    {
		    // The dot is quoted because split takes a regex.
		    String[] verstr = fullVerStr.split(Pattern.quote(String.valueOf('.')));
		    if (verstr.length >= 2)
		    {
		      // The result is true when the first two numeric parts are at or after majorVer.ruVer.
		      // For example, "19.7.0" with (18, 3) or (19, 5) gives true, and with (19, 10) gives
		      // false. Fewer than two parts gives false, and a non-numeric part throws
		      // NumberFormatException.
		      if((Integer.parseInt(verstr[0]) > majorVer) || ((Integer.parseInt(verstr[0]) == majorVer) && (Integer.parseInt(verstr[1]) >= ruVer)))
		      {
  		        return true;
		      }
		    }
		    return false;  
    }
    
	protected String getDynOpsDestPath()
	{
		return m_dynOpsDestPath;
	}

	private String getPlanFiles(String node, String[] cmdArgs, String username)
		throws UtilException, AdminHelperException, SoftwareModuleException, NotExistsException
	{
		List <String> nodeList = new ArrayList<String>();
        nodeList.add(node);
        String planFile = cmdArgs[7];
                
		// The caller's array is trimmed in place, and null entries are left as they are.
		for (int i = 0; i < cmdArgs.length; i++) {
			if (cmdArgs[i] != null) {
				cmdArgs[i] = cmdArgs[i].trim();
			}
		}

		SuperUserCmd sCmd = new SuperUserCmd();
		Trace.out("Adding null to node list");
		// The helper runs as username on the single node. Only the first output line is parsed,
		// and it is returned. A non-zero status throws the parsed text as AdminHelperException.
		Map<String, AdminResult> adminResult = sCmd.submit(username, nodeList, "GH_SRVMHELPER", cmdArgs);

		String outputStr = (String) adminResult.get(node).getOutput().get(0);
		Trace.out("AdminResult outputStr = " + outputStr);
		String parsedOutput = parseSRVMOutput(outputStr);
		int status = adminResult.get(node).getStatus();
		if (status != 0) {
			throw new AdminHelperException(parsedOutput);
		}
		Trace.out("Done with getPlan files");
		Trace.out("Plan files size = " + parsedOutput);

	    return parsedOutput;
		
	}
	
private void transferListedPathsToNode(String node, String[] cmdArgs, String username)
        throws UtilException, AdminHelperException, SoftwareModuleException, NotExistsException
    {
        List <String> nodeList = new ArrayList<String>();
        nodeList.add(node);
                
        // This trims the caller's array in place, just as getPlanFiles does.
        for (int i = 0; i < cmdArgs.length; i++) {
            if (cmdArgs[i] != null) {
                cmdArgs[i] = cmdArgs[i].trim();
            }
        }

        SuperUserCmd sCmd = new SuperUserCmd();
        Map<String, AdminResult> adminResult = sCmd.submit(username, nodeList, "GH_SRVMHELPER", cmdArgs);
        String outputStr = (String) adminResult.get(node).getOutput().get(0);
        Trace.out("AdminResult outputStr = " + outputStr);
        String parsedOutput = parseSRVMOutput(outputStr);
        // A non-zero status throws the parsed helper output. On success, nothing is returned.
        int status = adminResult.get(node).getStatus();
        if (status != 0) {
            throw new AdminHelperException(parsedOutput);
        }
        Trace.out("transferListedPathsToNode Result: " + outputStr);
    }
}
