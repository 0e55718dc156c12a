package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Implements the zero-downtime upgrade (ZDU) operation of a database.
 */
class ZDUOperationImpl extends BaseOperationImpl
{
  private MessageBundle m_msgBndlPrGz;
  private String m_dbName = null;
  private String m_snapDBName = null;
  private String m_destWCName = null;
  private String m_srcWCName = null;
  private String m_srcHomePath = null;
  private String m_srcGGWC = null;
  private String m_destGGWC = null;
  private boolean m_isTLSUpgrade = false;
  private String m_targetNode = null;
  private RemoteUserInfo m_uInfo = null;
  private boolean m_isRemote = false;
  private boolean m_is12201RHPC = false;
  private boolean m_isRHPC = false;
  private String m_ckptFileName = null;
  private boolean m_isNFSCopy = false;
  private WCInfo m_destWCInfo = null;
  private String m_clusterName = null;
  private String m_targetClusterName = null;
  private Version m_targetClusterVersion = null;
  private String m_crsHomePath = null;
  private List<String> m_clusterNodes = null;
  private String m_crsUser = null;
  private String m_scanName = null;
  /**
   * Starts at -1 until a port is set.
   */
  private int m_scanPort = -1;
  private String m_timezone = null;
  private Map<String, String> m_asmInstances = new HashMap<>();
  private List<String> m_diskGroups = null;
  private List<String> m_acfsMountPoints = null;
  private String m_srcDBHome = null;
  private Version m_srcDBHomeVersion = null;
  private Version m_destDBHomeVersion = null;
  private String m_dbOwner = null;
  private String m_dbType = null;
  private String m_dbDomain = null;
  private DatabaseType m_dbTypeEnum = null;
  private Map<String, String> m_dbInstances = new HashMap<>();
  private String m_firstDBInst = null;
  private List<String> m_dbServices = new ArrayList<>();
  private Map<String, String> m_dbServicesEnabled = new HashMap<>();
  private Map<String, String> m_snapdbInstances = new HashMap<>();
  private String m_firstSnapDBInst = null;
  private List<String> m_dataPaths = new ArrayList<>();
  private List<String> m_dataACFS = new ArrayList<>();
  private List<String> m_dataSnaps = new ArrayList<>();
  private List<String> m_dataDGs = new ArrayList<>();
  private List<String> m_redoPaths = new ArrayList<>();
  private List<String> m_redoACFS = new ArrayList<>();
  private List<String> m_redoDGs = new ArrayList<>();
  private String m_recoveryPath = null;
  private String m_recoveryACFS = null;
  private String m_recoveryDG = null;
  private String m_flashACFS = null;
  private String m_flashDG = null;
  private String m_srcGGHome = null;
  private String m_destGGHome = null;
  private String m_tnsid = null;
  private String m_rhpBootSnapName = null;
  private String m_rhpBootExpPath = null;
  private String m_rhpBootHavip = null;
  private String m_rhpBootMntPath = null;
  private String m_scn = null;
  private boolean m_isFullClone = false;
  private List<String> m_clonedatadgs = new ArrayList<>();
  private List<String> m_cloneredodgs = new ArrayList<>();
  private String m_clonerecodg = null;
  private List<String> m_clonedatafs = new ArrayList<>();
  private List<String> m_cloneredofs = new ArrayList<>();
  private String m_clonerecofs = null;
  private String m_srcDbSysPasswd = null;
  private StringBuilder m_warning = new StringBuilder();

  /**
   * 20000 ms, i.e. 20 seconds.
   */
  private static final long SLEEP_TIME = 20000L;
  private static final String SNAP_DB_NAME_SUFFIX = "snapdb";
  private static final String SCN_TAG_START = "<ZDU_SCN>";
  private static final String SCN_TAG_END = "</ZDU_SCN>";
  private static final String ERROR_FILE_TAG_START = "<ERR_FILE>";
  private static final String ERROR_FILE_TAG_END = "</ERR_FILE>";
  private static final String FACILITY_TAG_START = "<Facility>";
  private static final String FACILITY_TAG_END = "</Facility>";
  private static final String ERROR_ID_TAG_START = "<ID>";
  private static final String ERROR_ID_TAG_END = "</ID>";
  private static final String ERROR_ARGS_TAG_START = "<ARGS>";
  private static final String ERROR_ARGS_TAG_END = "</ARGS>";
  private static final String ERROR_ARG_TAG_START = "<ARG>";
  private static final String ERROR_ARG_TAG_END = "</ARG>";
  private static final String ERROR_LINES_TAG_START = "<ERRLINES>";
  private static final String ERROR_LINES_TAG_END = "</ERRLINES>";
  private static final String ERROR_LINE_TAG_START = "<ERRLINE>";
  private static final String ERROR_LINE_TAG_END = "</ERRLINE>";
  private static final String STATUS_FILE_TAG_START = "<STAT_FILE>";
  private static final String STATUS_FILE_TAG_END = "</STAT_FILE>";
  /**
   * The status ID, ARGS and ARG tags have the same text as the error ones, so only the enclosing
   * file tags differ.
   */
  private static final String STATUS_ID_TAG_START = "<ID>";
  private static final String STATUS_ID_TAG_END = "</ID>";
  private static final String STATUS_ARGS_TAG_START = "<ARGS>";
  private static final String STATUS_ARGS_TAG_END = "</ARGS>";
  private static final String STATUS_ARG_TAG_START = "<ARG>";
  private static final String STATUS_ARG_TAG_END = "</ARG>";
  private static final List<String> ZDU_112_SQL_PATCHES =
      new ArrayList<>(Arrays.asList(new String[] { "24342770", "26554712",
          "27309962", "27310018", "27216420" }));
  private static final String DBNAME_CHARS = "abcdefghijklmnopqrstuvwxyz";
  private static final String SEPARATOR =
      "####################################################################";
  private static final String DB_NOT_EXISTS_ERR = "PRCD-1120";
  private static final String MZDU_CHECK_IF_SNAPABLE_DB = "mZDU_checkIfSnapableDB";
  private static final String MZDU_CHECK_IF_UPGRADABLE_DB = "mZDU_checkIfUpgradableDB";
  private static final String MZDU_SET_SOURCE_DB_REQ = "mZDU_setSourceDBReq";
  private static final String MZDU_SET_GG_SRC_DB = "mZDU_setGG_11gSRCDB";
  private static final String MZDU_SET_GG_SNAP_DB = "mZDU_setGG_11gSNAPDB";
  private static final String MZDU_SET_GG_PHASE2 = "mZDU_setGG_phase2_upDB";
  private static final String MZDU_SNAPDB = "mZDU_snapDB";
  private static final String MZDU_CLONE = "mZDU_clone";
  private static final String MZDU_STATUS_SRCGG = "mZDU_statusGG_11g";
  private static final String MZDU_STATUS_DESTGG = "mZDU_statusGG_12c";
  private static final String MZDU_CREATE_SNAP_SVCS = "resource.pl";
  private static final String MZDU_DISABLE_SERVICES = "mZDU_disable11gService";
  private static final String MZDU_ENABLE_SERVICES = "mZDU_enable12cService";
  private static final String MZDU_START_SERVICES = "mZDU_startService.pl";
  private static final String MZDU_SWITCHOVER = "mZDU_switchOver";
  private static final String MZDU_SWITCHBACK = "mZDU_switchBack";
  private static final String MZDU_TLS = "mZDU_TLS";
  /**
   * Holds only the snapDB script name, the same value as MZDU_SNAPDB.
   */
  private static final List<String> MZDU_RUN_AS_ROOT =
      new ArrayList<>(Arrays.asList(new String[] { "mZDU_snapDB" }));
  private static final String ARG_ASM_INSTANCE = "-asminstname";
  private static final String ARG_SRC_DB_NAME = "-sdbname";
  private static final String ARG_SNAP_DB_NAME = "-tdbname";
  private static final String ARG_SRC_DB_HOME = "-sdbhome";
  private static final String ARG_SRC_GG_HOME = "-gghome112";
  private static final String ARG_DEST_GG_HOME = "-gghome12";
  private static final String ARG_DST_HOME_NAME = "-targetdbhomename";
  private static final String ARG_DST_DB_HOME = "-targethome";
  private static final String ARG_DST_DB_HOME_NAME = "-udbhome";
  private static final String ARG_SRC_DB_INSTANCE = "-sdbinstname";
  private static final String ARG_SNAP_DB_INSTANCE = "-tdbinstname";
  private static final String ARG_SRC_DB_DATA_SNAP = "-sdbsnapshot";
  private static final String ARG_SRC_DB_SVCS = "-ssname";
  private static final String ARG_SERVICES = "-service";
  private static final String ARG_DATA_DG = "-datavoldg";
  private static final String ARG_REDO_DG = "-redovoldg";
  private static final String ARG_RECOVERY_DG = "-recovoldg";
  private static final String ARG_FLASH_DG = "-flashvoldg";
  private static final String ARG_DATA_ACFS_MOUNT = "-datavolmnt";
  private static final String ARG_REDO_ACFS_MOUNT = "-redovolmnt";
  private static final String ARG_REDO_LOCATION = "-redoloc";
  private static final String ARG_RECOVERY_ACFS_MOUNT = "-recovolmnt";
  private static final String ARG_RECOVERY_LOCATION = "-recoloc";
  private static final String ARG_FLASH_ACFS_MOUNT = "-flashvolmnt";
  private static final String ARG_LASTNODE = "-lastnode";
  private static final String ARG_SCN = "-scn";
  private static final String ARG_DATA_DG2 = "-datadg";
  private static final String ARG_REDO_DG2 = "-redodg";
  private static final String ARG_RECOVERY_DG2 = "-recodg";
  private static final String ARG_CLONE_DATA_FS = "-dataacfs";
  private static final String ARG_CLONE_REDO_FS = "-redoacfs";
  private static final String ARG_CLONE_RECOVERY_FS = "-recoacfs";
  /**
   * Same word as ARG_CLONE2 but without the leading dash.
   */
  private static final String ARG_CLONE = "clone";
  private static final String ARG_CLONE2 = "-clone";
  private static final String ARG_DBTYPE = "-racmod";
  private static final String ARG_STANDBY = "-standby";
  private static final String ARG_IGNORE_OGG_WARN = "-ignoreoggsupport";
  private static final String ARG_IGNORE_DBUA_WARN = "-ignoredbuawarn";

/**
 * represents a particular property in the checkpoint
 */
  enum ZDUCkptProperty
  {
    CLUSTER_NODES("CLUSTER_NODES"),
    CRS_HOME_PATH("CRS_HOME_PATH"),
    CRS_USER("CRS_USER"),
    SCAN_NAME("SCAN_NAME"),
    SCAN_PORT("SCAN_PORT"),
    ASM_INSTANCES("ASM_INSTANCES"),
    DISK_GROUPS("DISK_GROUPS"),
    ACFS_MOUNTS("ACFS_MOUNTS"),
    DB_SRC_HOME("DB_SRC_HOME"),
    DB_SRC_HOME_VERSION("DB_SRC_HOME_VERSION"),
    DB_OWNER("DB_OWNER"),
    DB_TYPE("DB_TYPE"),
    DB_DOMAIN("DB_DOMAIN"),
    DB_INSTANCES("DB_INSTANCES"),
    DB_SERVICES("DB_SERVICES"),
    DB_SERVICES_ENABLED("DB_SERVICES_ENABLED"),
    DB_DATA_PATH("DB_DATA_PATH"),
    DB_DATA_ACFS("DB_DATA_ACFS"),
    DB_DATA_SNAP("DB_DATA_SNAP"),
    DB_RECO_PATH("DB_RECO_PATH"),
    DB_RECO_ACFS("DB_RECO_ACFS"),
    DB_REDO_PATH("DB_REDO_PATH"),
    DB_REDO_ACFS("DB_REDO_ACFS"),
    DB_DATA_DG("DB_DATA_DG"),
    DB_RECO_DG("DB_RECO_DG"),
    DB_REDO_DG("DB_REDO_DG"),
    CLONEDB_DATA_DG("CLONEDB_DATA_DG"),
    CLONEDB_RECO_DG("CLONEDB_RECO_DG"),
    CLONEDB_REDO_DG("CLONEDB_REDO_DG"),
    CLONEDB_DATA_FS("CLONEDB_DATA_FS"),
    CLONEDB_RECO_FS("CLONEDB_RECO_FS"),
    CLONEDB_REDO_FS("CLONEDB_REDO_FS"),
    SNAP_DB_INSTANCES("SNAP_DB_INSTANCES"),
    SRC_GG_HOME("SRC_GG_HOME"),
    DEST_GG_HOME("DEST_GG_HOME"),
    RHPBOOT_SNAPNAME("RHPBOOT_SNAPNAME"),
    RHPBOOT_EXPORT_PATH("RHPBOOT_EXPORT_PATH"),
    RHPBOOT_HAVIP("RHPBOOT_HAVIP"),
    /**
     * The stored text "RHPBOOT_MOUNT_PATH" differs from the constant name, so a lookup by the
     * constant name returns INVALID.
     */
    RHPBOOT_MOUNTPATH("RHPBOOT_MOUNT_PATH"),
    SCN("SCN"),
    TIMEZONE("TIMEZONE"),
    /**
     * The stored text is "TNSNAMES_ID", not the constant name, so a lookup by the constant name
     * returns INVALID.
     */
    TNS_ID("TNSNAMES_ID"),
    SNAP_DB_NAME("SNAP_DB_NAME"),
    INVALID("INVALID_PROP");

    private String m_zduCkptProp;

    private ZDUCkptProperty(String zduCkptProp)
    {
      m_zduCkptProp = zduCkptProp;
    }

    @Override
    public String toString()
    {
      return m_zduCkptProp;
    }

    /**
     * return the enum equivalent of the argument
     *
     * @param zduCkptProp
     * @return the matching property, or INVALID if none matches
     */
    public static ZDUCkptProperty getEnumMember(String zduCkptProp)
    {
      // Matching ignores case and uses the stored text, not the constant name. A null or unknown
      // input yields INVALID.
      ZDUCkptProperty retval = INVALID;

      for (ZDUCkptProperty val : ZDUCkptProperty.values())
      {
        if (val.toString().equalsIgnoreCase(zduCkptProp))
        {
          return val;
        }
      }
      return retval;
    }
  }

  /**
   * constructor
   *
   * @param ghOpCommImpl
   *          common implementation instance
   * @param msgBndl
   *          msgbundle instance
   * @param params
   *          internal parameters
   * @param args
   *          arguments
   */
  ZDUOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl,
      String params, String args) throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);

    // set source db name argument
    m_dbName = getArgValue(GridHomeOption.DBNAME.toString());

    // set destination working copy name argument
    m_destWCName = getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());

    // set source working copy name argument
    m_srcWCName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());

    // set the source DB home value
    m_srcHomePath = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());

    // set the Source GG WC name argument value
    m_srcGGWC = getArgValue(GridHomeOption.GGSRCWC.toString());

    // set the Dest GG WC name argument value
    m_destGGWC = getArgValue(GridHomeOption.GGDSTWC.toString());

    // set the target node argument value
    m_targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());

    // set the cluster name
    m_clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());

    // derive the checkpoint name
    m_ckptFileName = m_dbName + "+" + m_destWCName;

    // initialize the message bundle
    m_msgBndlPrGz =
        MessageBundle.getMessageBundle(PrGzMsgID.facility);

    Trace.out("Checkpoint file name : %s", m_ckptFileName);
  }

  /**
   * execute the actual upgrade operation
   *
   * @return the operation result
   */
  public String zdtupgrade() throws OperationException
  {
    String retval = null;

    try
    {
      // If preOp throws, internalZDU is skipped but postOp still runs.
      preOp();

      retval = internalZDU();
    }
    catch (InterruptedException | OperationException e)
    {
      Trace.out("ZDU failed with %s : %s", e.getClass().getName(),
          e.getMessage());

      // Interrupts and operation failures become an exception result string instead of
      // propagating. Other exceptions still escape after postOp.
      retval = GridHomeActionResult.genExceptionOutput(
          new String[] { e.getMessage() });
    }
    finally
    {
      // Runs on success, on a caught failure and on an unchecked exception. Its return replaces
      // retval, which is still null if internalZDU never returned.
      retval = postOp(retval);
    }

    return retval;
  }

  /** decides where the upgrade runs and runs it there */
  private String internalZDU() throws InterruptedException,
      OperationException
  {
    Trace.out("Inserting the UID into the cancel table ...");

    String ghopIntrupt;
    ghopIntrupt = null;

    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());

    Trace.out("UID STR is..." + uidstr);

    // A missing or non-numeric UID throws NumberFormatException, which zdtupgrade does not catch.
    // postOp still runs in its finally block.
    Integer ghuid =  Integer.parseInt(uidstr);

    Trace.out("GHUID is...." + ghuid);

    // The UID is registered before the dest WC is fetched, so the entry exists even if a later
    // check fails.
    m_cancelOp.insertIntoCancelTable(ghuid);

    writeMessage(m_msgBndl.getMessage("1935", false));

    // fetch destination WC info
    try
    {
      Trace.out("Fetching WCInfo for dest WC %s ...", m_destWCName);

      WorkingCopyOperationImpl wcOp =
          new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
              parametersToString(), argumentsToString());

      m_destWCInfo = wcOp.fetchWCInfo(m_destWCName);

      Trace.out("Fetched WCInfo for dest WC %s", m_destWCName);

      // An incomplete dest WC is rejected with 1358 before any site or version check.
      if (!m_destWCInfo.isComplete())
      {
        Trace.out("Dest WC is incomplete");

        throw new OperationException(m_msgBndl.getMessage("1358", true));
      }
      else
      {
        Trace.out("Dest WC is complete");
      }
    }
    catch (EntityNotExistsException e)
    {
      // A missing dest WC is wrapped so callers see only OperationException.
      Trace.out("Workingcopy %s does not exist : %s", m_destWCName,
          e.getMessage());
      throw new OperationException(e);
    }

    // site RHP feature is enabled
    boolean isSiteRHPEnabled = m_destWCInfo.isSiteRHPEnabled();

    // was direct access or no-RHPC requested
    boolean isDirectAccess =
        getArgValue(GridHomeOption.DIRECT_ACCESS.toString()) != null
            || getArgValue(GridHomeOption.NO_RHPC.toString()) != null;

    // a target node is needed when site RHP is disabled or direct access
    // is requested
    if (!isSiteRHPEnabled || isDirectAccess)
    {
      // validation
      if (m_targetNode == null || m_targetNode.trim().isEmpty())
      {
        Trace.out("-targetnode is required for operation on non-RHPC cluster");

        throw new OperationException(
            m_msgBndl.getMessage("1595", true,
                GridHomeOption.TARGETNODE.toString()));
      }

      // Only this path marks the operation remote and loads remote user info.
      m_isRemote = true;

      // fetch remote user info
      m_uInfo = getRemoteUserInfo();
    }

    // fetch the version of the home we are going to clone into
    Version dstHomeSiteVersion = null;

    // With site RHP disabled, the branch above has already required a target node and loaded
    // m_uInfo, so the remote version query has both.
    dstHomeSiteVersion =
        isSiteRHPEnabled ? m_destWCInfo.getSiteVersion()
            : getRemoteClusterVersion(m_targetNode, m_uInfo);

    // get the site name from destWCInfo
    String dstHomeSiteName = m_destWCInfo.getSiteName();

    // A null version means the dest WC is not on a cluster, which fails with 1942.
    if (dstHomeSiteVersion != null)
    {
      Trace.out("Dest WC exists on cluster of version : %s",
          dstHomeSiteVersion.toString());
    }
    else
    {
      // standalone software is the dest WC
      // this is not yet supported
      Trace.out("ERROR: Dest WC exists on a standalone non-cluster node");

      // fail with error that ZDU is not supported on non-cluster
      throw new OperationException(m_msgBndl.getMessage("1942", true,
          m_destWCName));
    }

    // return value
    String retval = null;

    if ((isGHS() && (Version.isPre122(dstHomeSiteVersion) || isDirectAccess))
        || m_targetNode == null)
    {
      try
      {
        // The key is fetched even when no password was given, so a failure here stops the upgrade
        // in either case.
        String encryptKey =
            GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();

        // create a CryptoUtil object
        CryptoUtil cu = new CryptoUtil();

        // decrypt sys password of the source database
        String encryptedSysPassword =
            getArgValue(GridHomeOption.SRCDB_SYS_PASSWD.toString());

        // Without the option, m_srcDbSysPasswd stays null.
        if (null != encryptedSysPassword)
        {
          m_srcDbSysPasswd =
              cu.getDecryptedPassword(encryptKey, encryptedSysPassword);
        }
      }
      catch (CryptoUtilException | GridHomeServerException
          | NotExistsException e)
      {
        Trace.out("Failed with exception : %s. Details : %s", e.getClass()
            .getName(), e.getMessage());

        throw new OperationException(e);
      }
      catch (SoftwareModuleException e)
      {
        Trace.out("Failed with exception : %s. Details : %s", e.getClass()
            .getName(), e.getMessage());

        throw new OperationException(e);
      }
    }
    else
    {
      Trace.out("-targetnode is not required");

      throw new OperationException(
          m_msgBndl.getMessage("1568", true, new Object[0]));
    }

    // if we are on RHPC, execute locally
    if (isGHC())
    {
      Trace.out("operation will be executed on local RHPC cluster");

      retval = zdtUpgrade();
    }
    else if (isGHS() && m_clusterName.equalsIgnoreCase(dstHomeSiteName))
    {
      // RHPS cluster is the upgrade site
      Trace.out("operation will be executed on local RHPS cluster");

      retval = zdtUpgrade();
    }
    else if (isGHS()
        && (Version.isPre122(dstHomeSiteVersion) || isDirectAccess))
    {
      // non-RHPC cluster is the upgrade site
      Trace.out("operation will be executed on a non-RHPC cluster");

      retval = zdtUpgrade();
    }
    else if (isGHS() && Version.get12201Version().equals(dstHomeSiteVersion))
    {
      try
      {
        Trace.out("checking if 12.2 RHPC supports direct transfer ...");

        // query the 12.2 RHPC for its GI info
        String retVal =
            invokeRHPC(dstHomeSiteName,
                ClientProxy.ClientMethod.FETCH_GIINFO);

        Trace.out("12.2 RHPC reported : %s", retVal);

        GridHomeActionResult result = new GridHomeActionResult(retVal);

        if (!result.isSuccess())
        {
          // jmx on 12.2 RHPC failed
          Trace.out("JMX to 12.2 RHPC failed");
          // A failed JMX result is handed back as the operation result without upgrading.
          // zdtupgrade still passes it through postOp.
          return retVal;
        }
        else
        {
          // parse return args of JMX call to check if
          // 12.2 RHPC supports DX based ZDU
          Map<String, String> retArgs = result.getReturnValues();

          // Only the exact value "TRUE" enables direct transfer. A missing key, "true" or any
          // other value fails with 2361.
          if ("TRUE".equals(retArgs.get("IS_DX_CAPABLE")))
          {
            Trace.out("12.2 RHPC supports direct transfer");

            // run zdu on local cluster
          }
          else
          {
            Trace
                .out("12.2 RHPC does not support direct transfer ... ZDU unsupported");

            throw new OperationException(m_msgBndl.getMessage("2361", true,
                dstHomeSiteName, "26473232"));
          }
        }
      }
      catch (GridHomeActionException jmxerr)
      {
        // A JMX result that cannot be parsed stops the upgrade instead of falling back to a local
        // run.
        Trace.out("failed to parse jmx result : %s", jmxerr.getMessage());

        throw new OperationException(jmxerr);
      }

      // The flag is set only when site RHP is enabled. The upgrade runs locally in both cases.
      if (isSiteRHPEnabled)
      {
        Trace
            .out("RHP is enabled on 12.2 client cluster.");

        m_is12201RHPC = true;
      }

      // execute locally
      retval = zdtUpgrade();
    }
    else if (isGHS() && !Version.isPre18(dstHomeSiteVersion))
    {
      Trace.out("operation will be executed on an RHPC whose version is at least 18");

      // Clients of version 18 and later run the upgrade themselves; this cluster only forwards the
      // request.
      retval = invokeRHPC(dstHomeSiteName,
              ClientProxy.ClientMethod.ZDU_DATABASE);
    }
    else
    {
      Trace.out("unsupported usecase");

      throw new OperationException(m_msgBndl.getMessage("1069", true, "ZDU-invalid"));
    }

    return retval;
  }


}
