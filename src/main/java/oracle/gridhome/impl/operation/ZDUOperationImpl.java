package oracle.gridhome.impl.operation;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DBInstancesSelection;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseStopArgs;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.deployment.ractrans.RemoteFileOpException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.remote.Transfer;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleDBHomeUpgradeImpl;
import oracle.gridhome.impl.swhome.OracleHomeImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.gridhome.storage.MountType;
import oracle.gridhome.swhome.OracleDBHomeUpgrade;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.command.file.CopyCommand;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Implements the zero-downtime upgrade (ZDU) operation of a database.
 *
 * Runs the database ZDU workflow as an ordered list of tasks. Steps that record checkpoints can be
 * resumed after a failure without repeating completed work.
 *
 * Runs the ZDU database upgrade as checkpointed steps. Each step reads its own checkpoint first,
 * so a rerun skips steps that already finished and resumes at the first unfinished one.
 *
 * Runs the DATABASE_ZDU steps of a database upgrade. Each step records its start, then reads its
 * checkpoint and skips the work when it already reads "TRUE", so a rerun resumes after the last
 * finished step. Success is written only after the step's command returns, so a failed step runs
 * again on rerun.
 *
 * Each step below is guarded by its own checkpoint name, so a rerun resumes where the last run
 * stopped. Stop and delete failures of the snapshot database are gathered in m_warning instead of
 * ending the operation.
 *
 * Holds the source, target and cluster state for the operation. Each useraction step records its
 * own checkpoint, so a rerun resumes without repeating finished steps.
 */
class ZDUOperationImpl extends BaseOperationImpl
{
  /**
   * Loaded from the PrGzMsgID facility in the constructor; the wallet errors in createWallets are
   * built with the static MessageBundle.getMessage on that facility's IDs.
   */
  private MessageBundle m_msgBndlPrGz;
    // database properties
  // DB name
  private String m_dbName = null;
  // Snapshot DB name
  private String m_snapDBName = null;
   // name of the destination working copy
  private String m_destWCName = null;
    // working copy properties
  private String m_srcWCName = null;
  /**
   * Home path given on the command line; used only when no source working copy is named, and then
   * it must equal the database's home exactly.
   */
  private String m_srcHomePath = null;
  /**
   * Source GG working copy name. A non-blank value makes getDBInfo choose the GG path over TLS,
   * and makes validateDatabase require SQL patches for pre-12c databases.
   */
  private String m_srcGGWC = null;
  /**
   * Destination GG working copy name; it is fetched and validated only when a source GG working
   * copy is also given.
   */
  private String m_destGGWC = null;
   // true if only a TLS upgrade is to be performed
    // ZDU properties
  private boolean m_isTLSUpgrade = false;
   // node where database home exists
    // properties relevant to RHP bootstrap of clients
  private String m_targetNode = null;
   // contains root credentials
  // Remote cluster user info
  private RemoteUserInfo m_uInfo = null; // only for remote ZDU
   // this will hold true if task is to be performed on a remote cluster
  // Is target cluster remote ?
  private boolean m_isRemote = false;
   // this will hold true if task is to be performed on a 12.2.0 RHPC cluster
  private boolean m_is12201RHPC = false; // local ZDU to 12.2.0.1 RHPC
  private boolean m_isRHPC = false;
   // the name of the checkpoint file
    // checkpoint file
  // checkpoint file name
  private String m_ckptFileName = null;
  /**
   * Gates the export, mount, unmount and export-removal steps. While false, those steps write only
   * their start marker and do nothing else.
   */
  private boolean m_isNFSCopy = false;
   // fields holding the info about the destination WC
    // working copy info
  private WCInfo m_destWCInfo = null; // destination wc
  /**
   * This server's own cluster name. When it equals the dest WC's site name, the server runs the
   * upgrade itself instead of going through a client.
   */
  private String m_clusterName = null;
   // fields holding the info about the database home's cluster
    // RHPC properties
  // target cluster name
  // target cluster
  private String m_targetClusterName = null;
  /**
   * Taken from the dest WC's site record. For remote targets, zdtUpgrade overwrites it with the
   * version read from the target node. valMandatoryBugFixes compares table rows against it.
   */
  private Version m_targetClusterVersion = null;
   // fields holding values about CRS
  // GI home path
  private String m_crsHomePath = null;
  // nodes
  private List<String> m_clusterNodes = null;
  // RHPC Owner
  private String m_crsUser = null;
  /**
   * SCAN name and port of the target cluster, written into the tnsnames entries; the port is -1
   * until getClusterInfoZDU sets it.
   */
  private String m_scanName = null;
  private int m_scanPort = -1;
  // timezone
  private String m_timezone = null;
   // stores the ASM instances of the cluster (hostname, instance name)
  // ASM instances
  private Map<String, String> m_asmInstances = new HashMap<>();
  /**
   * All disk groups of the target cluster; every disk group the user names for a clone must be in
   * this list.
   */
  private List<String> m_diskGroups = null;
  /**
   * All ACFS mount points of the target cluster; every clone file system the user names must be
   * among them.
   */
  private List<String> m_acfsMountPoints = null;
   // source DB home
    // database info
  private String m_srcDBHome = null;
   // version of the source DB home
  private Version m_srcDBHomeVersion = null;
   // version of the destination DB home
  // database sw version
  private Version m_destDBHomeVersion = null;
   // OS user of the source database
  // dbowner
  // DB USER
  private String m_dbOwner = null;
  /**
   * DB type as text. It is stored in the checkpoint and turned into m_dbTypeEnum at the end of
   * getDBInfo, on both the first run and a rerun.
   */
  private String m_dbType = null;
  /**
   * Optional domain appended to service names in the tnsnames updates; null or blank means no
   * suffix.
   */
  private String m_dbDomain = null;
  private DatabaseType m_dbTypeEnum = null;
   // source database instances
   // instance name is the key, host name is the value
  private Map<String, String> m_dbInstances = new HashMap<>();
  /**
   * Alphabetically lowest key of m_dbInstances. Its host is the node where most single-node
   * scripts run.
   */
  private String m_firstDBInst = null;
  /**
   * Services of the source DB, passed comma-joined to the disable, enable, switch and TLS scripts.
   */
  private List<String> m_dbServices = new ArrayList<>();
  /**
   * Service name mapped to its enabled flag as text; startServices starts only services whose flag
   * parses as true.
   */
  private Map<String, String> m_dbServicesEnabled = new HashMap<>();
  // Store SnapshotDB instances names and corrsponding node on which they are running
  private Map<String, String> m_snapdbInstances = new HashMap<>();
  /**
   * Alphabetically lowest snapshot instance. Its host runs resource.pl and is where the snapshot
   * DB is stopped and deleted.
   */
  private String m_firstSnapDBInst = null;
  /**
   * Data file locations of the source DB as reported by the DB info query, restored from
   * DB_DATA_PATH on rerun.
   */
  private List<String> m_dataPaths = new ArrayList<>();
  // ACFS mounts
  private List<String> m_dataACFS = new ArrayList<>();
  // snapshots; when present, snap-on-snap creation is needed
  private List<String> m_dataSnaps = new ArrayList<>();
  // disk groups
  private List<String> m_dataDGs = new ArrayList<>();
  /**
   * Redo locations of the source DB, with their ACFS mounts and disk groups in the two lists
   * below; the ACFS list is empty for ASM-only layouts.
   */
  private List<String> m_redoPaths = new ArrayList<>();
  private List<String> m_redoACFS = new ArrayList<>();
  private List<String> m_redoDGs = new ArrayList<>();
  /**
   * Recovery location and its ACFS mount or disk group. validateDatabase requires the ACFS mount
   * when data is on ACFS, and the disk group otherwise.
   */
  private String m_recoveryPath = null;
  private String m_recoveryACFS = null;
  private String m_recoveryDG = null;
  /**
   * Flash volume mount and disk group; the snapshot scripts get these options only when the values
   * are non-null.
   */
  private String m_flashACFS = null;
  private String m_flashDG = null;
    // GoldenGate info
    // GG locations
  private String m_srcGGHome = null;
  /**
   * Home path of the dest GG working copy; it is stored as blank in the checkpoint for TLS runs.
   */
  private String m_destGGHome = null;
    // unique ID for clones
  private String m_tnsid = null;
  /**
   * RHPBOOT snapshot name, export path and HAVIP address. The boot setup steps create and save
   * them, and the cleanup steps read them back.
   */
  private String m_rhpBootSnapName = null;
  private String m_rhpBootExpPath = null;
  private String m_rhpBootHavip = null;
    // RHP bootstrap scratch mountpoint
    // RHP boot mount path
  // RHP Boot Mount Point
  private String m_rhpBootMntPath = null;
    // SCN from zdu snapdb
  private String m_scn = null;
   // flag denoting if the database is to be fully cloned
  private boolean m_isFullClone = false;
    // user-specified clone parameters for diskgroups
  private List<String> m_clonedatadgs = new ArrayList<>();
  private List<String> m_cloneredodgs = new ArrayList<>();
  private String m_clonerecodg = null;
    // user-specified clone parameters for filesystems
  private List<String> m_clonedatafs = new ArrayList<>();
  private List<String> m_cloneredofs = new ArrayList<>();
  private String m_clonerecofs = null;
   // storage for the source DB's SYS password
  private String m_srcDbSysPasswd = null;
   // a repository to hold warnings for later output
  private StringBuilder m_warning = new StringBuilder();

  /**
   * Pause in milliseconds, 20 seconds, after mZDU_setGG_11gSNAPDB and before the step records
   * success.
   */
  private static final long SLEEP_TIME = 20000L;
  private static final String SNAP_DB_NAME_SUFFIX = "snapdb";
  /**
   * Tags that wrap values in script output; the methods below pass the same literal strings to
   * RHPHelper.getValue.
   */
  private static final String SCN_TAG_START = "<ZDU_SCN>";
  private static final String SCN_TAG_END = "</ZDU_SCN>";
  /**
   * Error report tags. An ERR_FILE block holds a Facility, an ID and ARGS; each ARG may carry
   * ERRLINES made of ERRLINE entries.
   */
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
  /**
   * Status report tags read by ZDUListener: a STAT_FILE block with a Facility, an ID and optional
   * ARGS.
   */
  private static final String STATUS_FILE_TAG_START = "<STAT_FILE>";
  private static final String STATUS_FILE_TAG_END = "</STAT_FILE>";
  private static final String STATUS_ID_TAG_START = "<ID>";
  private static final String STATUS_ID_TAG_END = "</ID>";
  private static final String STATUS_ARGS_TAG_START = "<ARGS>";
  private static final String STATUS_ARGS_TAG_END = "</ARGS>";
  private static final String STATUS_ARG_TAG_START = "<ARG>";
  private static final String STATUS_ARG_TAG_END = "</ARG>";
  // at least one of these SQL patches is required for a pre-12c database with GoldenGate
  private static final List<String> ZDU_112_SQL_PATCHES =
      new ArrayList<>(Arrays.asList(new String[] { "24342770", "26554712",
          "27309962", "27310018", "27216420" }));
  /**
   * Alphabet for random snapshot DB names; getDBInfo draws eight letters from the same
   * 26-character string.
   */
  private static final String DBNAME_CHARS = "abcdefghijklmnopqrstuvwxyz";
  /**
   * Divider line; most steps write the same literal to the progress listener when they finish.
   */
  private static final String SEPARATOR =
      "####################################################################";
  /**
   * Error code that getDBInfo treats as "no database with this name"; seeing it ends the search
   * for a free snapshot name.
   */
  private static final String DB_NOT_EXISTS_ERR = "PRCD-1120";
  /**
   * Script names passed to executeZDUCmd. resource.pl is taken from the admin directory and the
   * rest from the rhp/zdu directory.
   */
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
  // mZDU command list with run_as_root flag = true
  // ****************** IMPORTANT : Please note ***********************************
  // Everytime mZDU command is added for ZDU workflow, and if DBA user is not longer
  // going to run that command then this list must be updated accordingly
  // ******************************************************************************
  private static final List<String> MZDU_RUN_AS_ROOT =
      new ArrayList<>(Arrays.asList(new String[] { "mZDU_snapDB" }));
  /**
   * Script option names; the step methods build the same option strings inline.
   */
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
   * mZDU_clone takes the word clone as its first positional argument, while mZDU_checkIfSnapableDB
   * takes the -clone flag.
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
    /**
     * Each constant carries the key written to the checkpoint. Most keys equal the constant name,
     * but RHPBOOT_MOUNTPATH uses RHPBOOT_MOUNT_PATH and TNS_ID uses TNSNAMES_ID. Changing a string
     * stops existing checkpoints from being read back on rerun.
     */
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
    RHPBOOT_MOUNTPATH("RHPBOOT_MOUNT_PATH"),
    SCN("SCN"),
    TIMEZONE("TIMEZONE"),
    TNS_ID("TNSNAMES_ID"),
    SNAP_DB_NAME("SNAP_DB_NAME"),
    /**
     * Returned by getEnumMember when no key matches.
     */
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
      // Compares keys without regard to case, so scan_port finds SCAN_PORT; no match, including a
      // null argument, gives INVALID.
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
    // The base class takes the raw param and arg strings; the reads below go through its
    // getArgValue and getParamValue.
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

    // The checkpoint name joins the DB name and the dest WC with a plus sign; e.g. db1 and wc19
    // give db1+wc19. Each DB and WC pair keeps its own resume state, and a rerun with the same
    // pair resumes where it stopped.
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

    // A failure in preOp or the workflow becomes an exception-format result string instead of
    // propagating to the caller.
    try
    {
      preOp();

      retval = internalZDU();
    }
    catch (InterruptedException | OperationException e)
    {
      Trace.out("ZDU failed with %s : %s", e.getClass().getName(),
          e.getMessage());

      retval = GridHomeActionResult.genExceptionOutput(
          new String[] { e.getMessage() });
    }
    finally
    {
      // postOp always sees the result. Even when an unchecked exception escapes it still runs, and
      // that exception then propagates.
      retval = postOp(retval);
    }

    return retval;
  }

  /** decides where the upgrade runs and runs it there */
  private String internalZDU() throws InterruptedException,
      OperationException
  {
    // The operation UID is registered for cancellation before any work, so isInterrupted can end
    // the task loop when a cancel arrives. A non-numeric GHOP_UID throws NumberFormatException
    // here.
    Trace.out("Inserting the UID into the cancel table ...");

    String ghopIntrupt;
    ghopIntrupt = null;

    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());

    Trace.out("UID STR is..." + uidstr);

    Integer ghuid =  Integer.parseInt(uidstr);

    Trace.out("GHUID is...." + ghuid);

    m_cancelOp.insertIntoCancelTable(ghuid);

    writeMessage(m_msgBndl.getMessage("1935", false));

    // fetch destination WC info
    try
    {
      // The dest WC must exist and be complete. A missing one is wrapped in OperationException; an
      // incomplete one fails with 1358.
      Trace.out("Fetching WCInfo for dest WC %s ...", m_destWCName);

      WorkingCopyOperationImpl wcOp =
          new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
              parametersToString(), argumentsToString());

      m_destWCInfo = wcOp.fetchWCInfo(m_destWCName);

      Trace.out("Fetched WCInfo for dest WC %s", m_destWCName);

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
        // A blank or whitespace-only target node counts as missing.
        Trace.out("-targetnode is required for operation on non-RHPC cluster");

        throw new OperationException(
            m_msgBndl.getMessage("1595", true,
                GridHomeOption.TARGETNODE.toString()));
      }

      // Remote mode makes each later step run over root credentials on the target node.
      m_isRemote = true;

      // fetch remote user info
      m_uInfo = getRemoteUserInfo();
    }

    // fetch the version of the home we are going to clone into
    Version dstHomeSiteVersion = null;

    // With site RHP enabled, the version comes from the WC's site record; otherwise it is read
    // from the target node.
    dstHomeSiteVersion =
        isSiteRHPEnabled ? m_destWCInfo.getSiteVersion()
            : getRemoteClusterVersion(m_targetNode, m_uInfo);

    // get the site name from destWCInfo
    String dstHomeSiteName = m_destWCInfo.getSiteName();

    // A null version means the dest WC is not on a cluster, which is rejected.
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

    // Only three setups pass: a server with a pre-12.2 target, a server with a direct-access
    // target, or no target node at all. E.g. a 19c site without -targetnode passes, while the same
    // site with -targetnode and no direct access fails with 1568.
    if ((isGHS() && (Version.isPre122(dstHomeSiteVersion) || isDirectAccess))
        || m_targetNode == null)
    {
      try
      {
        String encryptKey =
            GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();

        // create a CryptoUtil object
        CryptoUtil cu = new CryptoUtil();

        // decrypt sys password of the source database
        String encryptedSysPassword =
            getArgValue(GridHomeOption.SRCDB_SYS_PASSWD.toString());

        // Without the argument, m_srcDbSysPasswd stays null and is passed as null to wallet
        // creation.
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
        // The 12.2 client must report IS_DX_CAPABLE as TRUE. A failed call's result is returned
        // unchanged as the operation result, and any other reply fails with 2361.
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
          return retVal;
        }
        else
        {
          // parse return args of JMX call to check if
          // 12.2 RHPC supports DX based ZDU
          Map<String, String> retArgs = result.getReturnValues();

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
        Trace.out("failed to parse jmx result : %s", jmxerr.getMessage());

        throw new OperationException(jmxerr);
      }

      if (isSiteRHPEnabled)
      {
        Trace
            .out("RHP is enabled on 12.2 client cluster.");

        // This flag makes each later step run its commands through dynamic ops on the 12.2 client.
        m_is12201RHPC = true;
      }

      // execute locally
      retval = zdtUpgrade();
    }
    else if (isGHS() && !Version.isPre18(dstHomeSiteVersion))
    {
      Trace.out("operation will be executed on an RHPC whose version is at least 18");

      // For version 18 or later the whole operation goes to the client, and its result string is
      // returned unchanged.
      retval = invokeRHPC(dstHomeSiteName,
              ClientProxy.ClientMethod.ZDU_DATABASE);
    }
    else
    {
      Trace.out("unsupported usecase");

      // Reached by a server whose site version fits none of the cases above, e.g. 12.2 but not
      // 12.2.0.1.
      throw new OperationException(m_msgBndl.getMessage("1069", true, "ZDU-invalid"));
    }

    return retval;
  }

   // concrete implementation of zdtupgrade for a healthy internal RHPC
   String zdtupgradeInternalRHPC() throws OperationException {

      // Entry point for a run forwarded to this cluster. It reloads only the dest WC and runs the
      // task loop. Because internalZDU is skipped, m_isRemote and m_is12201RHPC keep their false
      // defaults and every step takes its local branch.
      try {
         // retrieve the WC info of the destination working copy

         Trace.out("Fetching WCInfo for dest WC %s ...", m_destWCName);
         WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
         m_destWCInfo = wcOp.fetchWCInfo(m_destWCName);
         Trace.out("Fetched WCInfo for dest WC %s", m_destWCName);
         
      } catch (EntityNotExistsException e) {
         Trace.out("Workingcopy %s does not exist : %s", m_destWCName, e.getMessage());
         throw new OperationException(e);
      }

      try {
         return zdtUpgrade();

      } catch (InterruptedException interruptErr) {
         // An interrupt raised by isInterrupted is turned into OperationException for the caller.
         Trace.out("ZDU operation has been interrrupted ...");

         throw new OperationException(interruptErr);
      }
   }

   // concrete implementation of zdtupgrade for a healthy internal RHPS
   String zdtupgradeInternalRHPS() throws OperationException {

      // Same flow as zdtupgradeInternalRHPC, for a run handled on this server cluster.
      try {
         // retrieve the WC info of the destination working copy

         Trace.out("Fetching WCInfo for dest WC %s ...", m_destWCName);
         WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
         m_destWCInfo = wcOp.fetchWCInfo(m_destWCName);
         Trace.out("Fetched WCInfo for dest WC %s", m_destWCName);
         
      } catch (EntityNotExistsException e) {
         Trace.out("Workingcopy %s does not exist : %s", m_destWCName, e.getMessage());
         throw new OperationException(e);
      }

      try {
         return zdtUpgrade();

      } catch (InterruptedException interruptErr) {
         Trace.out("ZDU operation has been interrrupted ...");

         throw new OperationException(interruptErr);
      }
   }

   // performs ZDU operation
   private String zdtUpgrade() throws InterruptedException, OperationException {

      // retrieve the target version of the destination DB home
      m_destDBHomeVersion = m_destWCInfo.getVersionObject();

      // retrieve the cluster name of the destination DB home
      m_targetClusterName = m_destWCInfo.getSiteName();

      // retrieve the cluster version of the destination DB home
      m_targetClusterVersion = m_destWCInfo.getSiteVersion();

      // For remote targets the root credentials are fetched again, and the WC's site version is
      // replaced by the version read from the node.
      if (m_isRemote) {
         // retrieve the user info (password) of root on the remote node
         Trace.out("retrieving root credentials ...");
         m_uInfo = getRemoteUserInfo();

         // retrieve the cluster version the remote cluster
         m_targetClusterVersion = getRemoteClusterVersion(m_targetNode, m_uInfo);
      }

      // -eval picks the evaluation task list. The TLS list is the subset kept once TLS mode is
      // known.
      boolean isEval = getArgValue(GridHomeOption.EVAL.toString()) != null;

      // agregate tasks for the workflow into task_list
      List<String> tasks = new ArrayList<String>(Arrays.asList(isEval ? WorkflowTasks.DATABASE_ZDU_EVAL : WorkflowTasks.DATABASE_ZDU));
      List<String> tlsTasks = new ArrayList<String>(Arrays.asList(WorkflowTasks.DATABASE_ZDU_TLS));
      Iterator<String> iter = tasks.iterator();

      Trace.out("Checkpoint file name is : %s", m_ckptFileName);      
      // Each step sets CHKPT_NAME again before it touches the checkpoint.
      setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);      
      
      // run the series of workflows
      while (iter.hasNext()) {
         String task = iter.next();

         // m_isTLSUpgrade stays false until GET_DB_INFO has run, so the tasks before it always
         // run. After it, tasks outside the TLS list are removed from the iteration.
         if (m_isTLSUpgrade && !tlsTasks.contains(task)) {
        	 Trace.out("TLS upgrade: skipping task : %s", task);
        	 iter.remove();
        	 continue;
         }
         
         Trace.out("performing task : %s", task);

         // retrieve the task ID
         WorkflowTasks.WorkflowDefinitions defn = WorkflowTasks.WorkflowDefinitions.getEnumMember(task);

         // Task names with no matching case fall through to default and are skipped.
         switch (defn) {

         case EXPORT_PATH_RHPBOOT:
            createRHPBootExportPath();
            break;

         case START_EXPORTFS_RHPBOOT:
            startRHPBootExportFS();
            break;

         case CREATE_DIR_RHPBOOT:
            createRHPBootMountPath();
            break;
            
         case MOUNT_RHPBOOT:
            mountRHPBoot();
            break;
            
         case GET_CLUSTER_INFO:
            getClusterInfoZDU();
            break;

         case GET_DB_INFO:
            getDBInfo();
            break;
            
	      case ZDU_CHECK_IF_SNAPABLE_DB:
	         checkIfSnapableDB();
	         break;
	
	      case ZDU_CHECK_IF_UPGRADABLE_DB:
	         checkIfUpgradableDB();
	         break;
            
         case ZDU_PREUSERACTIONS:
            executePreUseractions();
            break;
            
         case ZDU_SET_SOURCE_DB_REQ:
            setSourceDBReq1();
            break;

         case ZDU_GEN_TNS1:
            updateSrcHomeTnsnames();
            break;
            
         case ZDU_SET_GG_SRC_DB:
            setGG4SrcDB();
            break;

         case ZDU_CREATE_WALLETS:
            createWallets();
            break;

         case ZDU_SNAP_DB_PRE_USERACTIONS:
            executePreSnapDBUseractions();
            break;
               
         case ZDU_SNAP_DB:
            snapDB();
            break;
            
         case ZDU_SET_GG_SNAP_DB:
        	setGG4SnapDB();
            break;
            
         case ZDU_STATUS_SRC_GG:
        	checkSrcGGStatus();
            break;
            
         case ZDU_CREATE_SERVICES:
            createServices();
            break;
               
         case ZDU_SNAP_DB_POST_USERACTIONS:
            executePostSnapDBUseractions();
            break;
            
         case ZDU_SWITCH_OVER:
            switchOver();
            break;

         case ZDU_START_SERVICES:
            startServices();
            break;
            
         case ZDU_DISABLE_SERVICES:
            disableServices();
            break;
               
         case ZDU_DBUA_PRE_USERACTIONS:
            executePreDBUAUseractions();
            break;

         case ZDU_UPGRADE_DB:
            // In TLS mode the mZDU_TLS script replaces the upgrade-tool run.
            if (m_isTLSUpgrade) {            
               performTLSUpgrade();
            }
            else {
               upgradeDatabase();
            }
            break;

         case ZDU_DBUA_POST_USERACTIONS:
            executePostDBUAUseractions();
            break;

         case ZDU_SET_SOURCE_DB_REQ2:
            setSourceDBReq2();
            break;

         case ZDU_GEN_TNS2:
            updateDestHomeTnsnames();
            break;
            
         case ZDU_SET_GG_PHASE2_UP_DB:
            setGG4SrcDB2();
            break;

         case ZDU_STATUS_DEST_GG:
        	 checkDestGGStatus();
             break;

         case ZDU_ENABLE_SERVICES:
            enableServices();
            break;

         case ZDU_SWITCHBACK_PRE_USERACTIONS:
            executePreSwitchbackUseractions();
            break;

         case ZDU_SWITCH_BACK:
            switchBack();
            break;

         case ZDU_SWITCHBACK_POST_USERACTIONS:
            executePostSwitchbackUseractions();
            break;

         case ZDU_DELETE_SNAP_DB:
            deleteSnapshotDB();
            break;

         case ZDU_POSTUSERACTIONS:
            executePostUseractions();
            break;

         case UNMOUNT_RHPBOOT:
            unmountRHPBoot();
            break;

         case REMOVE_DIR_RHPBOOT:
            removeRHPBootMountPath();
            break;
                        
         case REMOVE_EXPORTFS_RHPBOOT:
            removeRHPBootExportFS();
            break;
            
         case DELETE_SNAP_RHPBOOT:
            deleteRHPBootSnapshot();
            break;
            
         default:
            // skip task
            break;
         }
         
         // check to see if the operation has been interrupted
         isInterrupted();         
      }
      
      // delete the checkpoint file
      Trace.out("workflow has been completed ... deleting checkpoint file %s ...", m_ckptFileName);
      // Reached only after every task returned. Deleting the checkpoint makes the next run with
      // the same DB and WC start fresh.
      deleteGHCkptFile(m_ckptFileName);
      Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
      
      // check if any warning messages have been posted
      if (m_warning.length() > 0) {
         // Warnings collected from stop, unmount or removal failures turn a success into a warning
         // result.
         return GridHomeActionResult.genWarningOutput(new String[] { m_warning.toString() });
      }
      
      return GridHomeActionResult.genSuccessOutput(new String[] {} );
   }
   
   // retrieves info about the cluster. Note we retrieve a map of ASM instance names and their respective host names
   void getClusterInfoZDU() throws OperationException {

      // store the ckpt name in params

      Trace.out("Checkpoint file name is : %s", m_ckptFileName);
      setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
      
      // set ckpt start
      String ckptName = GHOperationType.DATABASE_ZDU.GET_CLUSTER_INFO.toString();        
      // The start marker is written first. A stored TRUE means an earlier run finished this step,
      // so the fields are rebuilt from saved properties instead of querying the cluster.
      writeCkptStart(ckptName);      
            
      if (readGHCheckpoint(ckptName).equals("TRUE")) {
         Trace.out("Rerun: retrieving cluster info from checkpoint file ...");
         String clusterNodesVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.CLUSTER_NODES.toString(), false);
         Trace.out("cluster nodes : %s", clusterNodesVal);
         // Lists are stored comma-joined; e.g. n1,n2 gives [n1, n2].
         m_clusterNodes = new ArrayList<String>(Arrays.asList(clusterNodesVal.split(",")));

         m_crsHomePath = readGHCheckpointProperty(ckptName, ZDUCkptProperty.CRS_HOME_PATH.toString(), false);
         Trace.out("CRS home path : %s", m_crsHomePath);
         m_crsUser = readGHCheckpointProperty(ckptName, ZDUCkptProperty.CRS_USER.toString(), false);
         Trace.out("CRS user : %s", m_crsUser);
         m_scanName = readGHCheckpointProperty(ckptName, ZDUCkptProperty.SCAN_NAME.toString(), false);
         Trace.out("SCAN name : %s", m_scanName);
         // The port was saved from an int, so valueOf restores the same number.
         m_scanPort = Integer.valueOf(readGHCheckpointProperty(ckptName, ZDUCkptProperty.SCAN_PORT.toString(), false));
         Trace.out("SCAN port : %d", m_scanPort);
         m_timezone = readGHCheckpointProperty(ckptName, ZDUCkptProperty.TIMEZONE.toString(), false);
         Trace.out("timezone : %s", m_timezone);

         String asmInstancesVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.ASM_INSTANCES.toString(), false);
         Trace.out("ASM instances : %s", asmInstancesVal);

         // Each entry is a host, COLON, then an ASM instance, which restores the host-keyed map
         // written below.
         for (String asmInst : asmInstancesVal.split(",")) {
            Trace.out("ASM instance : %s", asmInst);          
            String[] asmInstVals = asmInst.split(COLON);
            m_asmInstances.put(asmInstVals[0], asmInstVals[1]);             
         }

         String diskGroupsVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.DISK_GROUPS.toString(), false);        
         Trace.out("disk groups : %s", diskGroupsVal);
         m_diskGroups = new ArrayList<String>(Arrays.asList(diskGroupsVal.split(",")));

         String acfsVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.ACFS_MOUNTS.toString(), false);        
         Trace.out("ACFS mount points : %s", acfsVal);
         // A blank value means no ACFS mounts and gives an empty list, not a list holding one
         // empty entry.
         m_acfsMountPoints = acfsVal == null || acfsVal.trim().isEmpty() ? new ArrayList<String> () : new ArrayList<String>(Arrays.asList(acfsVal.split(",")));         
         Trace.out("Rerun: finished retrieving cluster info from checkpoint file");
         
      } else {
         writeMessage(m_msgBndl.getMessage("1879", false, (new Object[] {m_targetClusterName})));

         try {       
            ClusterInfoOperationImpl clusterInfo = null;
                      
            // Three sources: the target node over root credentials, the 12.2 client cluster, or
            // this cluster.
            if (m_isRemote) {
               Trace.out("retrieving info about non-RHPC cluster ...");
               clusterInfo = getClusterInfo(m_targetNode, m_rhpBootMntPath, m_uInfo);
            } else if (m_is12201RHPC) {
               Trace.out("retrieving info about 12.2 RHPC cluster ...");
               clusterInfo = new ClusterInfoOperationImpl(m_targetClusterName, m_rhpBootMntPath, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            } else {
               Trace.out("retrieving info about local cluster ...");
               clusterInfo = getClusterInfo();
            }
            
            m_crsHomePath = clusterInfo.getCRSHome();
            
            Trace.out("CRS home path : %s", m_crsHomePath);
            m_clusterNodes = clusterInfo.getClusterNodes();
            
            Trace.out("cluster nodes : %s", m_clusterNodes.toString());
            m_crsUser = clusterInfo.getCRSUser();
            
            Trace.out("CRS user : %s", m_crsUser);
            m_scanName = clusterInfo.getScanName();
            
            Trace.out("SCAN name : %s", m_scanName);
            m_scanPort = clusterInfo.getScanPort();
            
            Trace.out("SCAN port : %d", m_scanPort);
            m_timezone = clusterInfo.getTimezone();
            
            Trace.out("time zone : %s", m_timezone);           
            Map<String, String> asmInstances = clusterInfo.getOnlineASMInstances();
            
            Trace.out("ASM instances : %s", asmInstances.toString());
            // An empty ASM map fails here. Later steps can therefore always find an ASM instance
            // entry, and the string built below is non-empty.
            validateASM(m_targetClusterName, asmInstances);

            // The query maps each instance to its host. This inverts it so steps can look up the
            // ASM instance on a DB instance's node.
            for (String asmInst : asmInstances.keySet()) {
               m_asmInstances.put(asmInstances.get(asmInst), asmInst);             
            }

            m_diskGroups = clusterInfo.getDiskGroups();
            Trace.out("disk groups : %s", m_diskGroups.toString());
            m_acfsMountPoints = clusterInfo.getACFSMountPoints();

            Trace.out("ACFS mount points : %s", m_acfsMountPoints.toString());            

         } catch (OperationException clusterError) {
            // Any failure here discards the RHPBOOT setup and the checkpoint file, so the next run
            // starts over instead of resuming.
            Trace.out("failed to validate inputs or retrieve info : %s : %s", clusterError.getClass().getName(), clusterError.getMessage());

            // delete the RHPBoot folder
            cleanRHPBoot();
            
            // delete checkpoint file
            Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
            deleteGHCkptFile(m_ckptFileName);
            Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
            
            throw new OperationException(clusterError);
         }        
         
         // set properties in checkpoint 
         Trace.out("setting properties in checkpoint file ...");
         
         ckptName = GHOperationType.DATABASE_ZDU.GET_CLUSTER_INFO.toString();  
         // Properties are written before writeCkptSuc. A run that dies in between queries again on
         // rerun instead of reading a partial set.
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLUSTER_NODES.toString(), Utils.strListToList2(m_clusterNodes));         
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CRS_HOME_PATH.toString(), m_crsHomePath);
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CRS_USER.toString(), m_crsUser);
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SCAN_NAME.toString(), m_scanName);
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SCAN_PORT.toString(), Integer.toString(m_scanPort));
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.TIMEZONE.toString(), m_timezone);

         StringBuilder asmInstancesStr = new StringBuilder();

         for (String asmInst : m_asmInstances.keySet()) {
            asmInstancesStr.append(asmInst + COLON + m_asmInstances.get(asmInst) + ",");
         }

         // Removes the trailing comma; validateASM ensured at least one entry.
         asmInstancesStr.deleteCharAt(asmInstancesStr.length() - 1);

         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.ASM_INSTANCES.toString(), asmInstancesStr.toString());
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DISK_GROUPS.toString(), Utils.strListToList2(m_diskGroups));
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.ACFS_MOUNTS.toString(), Utils.strListToList2(m_acfsMountPoints));
         writeCkptSuc(ckptName);
         Trace.out("finished setting properties in checkpoint file");
      }
   }

   // creates the wallets
   void createWallets() throws OperationException  {
      // Wallets are built only for full clones of 12c or later sources. Other runs skip the step
      // without touching the checkpoint.
      if (m_isFullClone && !Version.isPre12c(m_srcDBHomeVersion)) {
         
         // store the ckpt name in params

         Trace.out("Checkpoint file name is : %s", m_ckptFileName);      
         setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
            
         // set ckpt start
         String ckptName = GHOperationType.DATABASE_ZDU.CREATE_WALLETS.toString();

         writeCkptStart(ckptName);
         
         if (readGHCheckpoint(ckptName).equals("TRUE")) {
            Trace.out("Rerun: Oracle wallets have been successfully created");                
         } else {            
            // Runs on the first instance's node. The scripts read their configuration from
            // rhp/zdu/out/conf under the mount path.
            String targetNode = m_dbInstances.get(m_firstDBInst);
            String zduConfLoc = m_rhpBootMntPath + "/rhp/zdu/out/conf/";                        
            String retval = "";
            
            if (m_isRemote) {
               String asUser = m_dbOwner;
               Trace.out("Creating wallets on a non-RHPC cluster as user '%s' ...", asUser);
               
               try {
                  RemoteFactory remoteFactory = RemoteFactory.getInstance();
                  
                  // determine the CRS home path of the remote cluster
                  Trace.out("Retrieving CRS home path ...");
                  // The remote GI home and its version are looked up on every call, for the helper
                  // that creates the wallets as the DB owner.
                  String crsHomePath = remoteFactory.getCRSHomeOfRemoteCluster(m_targetNode, m_uInfo, true);                  
                  Trace.out("CRS home path : %s", crsHomePath);
                  
                  // determine the CRS version of the remote cluster
                  Trace.out("retrieving CRS version ...");
                  Version crsVersion = Version.getVersion(remoteFactory.getClusterwareVersion(crsHomePath, m_targetNode, m_uInfo));
                  Trace.out("CRS version : %s", crsVersion.toString());                  
                  
                  RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_rhpBootMntPath, crsHomePath, m_uInfo, asUser, crsVersion);                  
                  rhphelper.createWalletsOnRemoteNode(targetNode, zduConfLoc, m_srcDBHome, m_srcDbSysPasswd);                  
               
               } catch (InvalidArgsException | CmdToolUtilException | ExecException | ConfigurationException | CompositeOperationException e) {
                  Trace.out("Failed to create the wallet on node %s due to %s : %s", targetNode, e.getClass().getName(), ((CommonBaseException) e).getMessage());
                  throw new OperationException(MessageBundle.getMessage(PrGzMsgID.ZDU_CREATE_WALLETS_FAILED, true, new Object[] {targetNode} ));
               }
            } else if (m_is12201RHPC) {
               Trace.out("Creating wallets using EXEC_RHPHELPER JMX ...");
               // Argument order for executeDynamicops on the 12.2 client: mount path, node, user,
               // helper method, then the method's own arguments.
               List<String> dynopsArgs = new ArrayList<String>();
               dynopsArgs.add(m_rhpBootMntPath);
               dynopsArgs.add(targetNode);               
               dynopsArgs.add(m_dbOwner);                            
               dynopsArgs.add("createWallets");
               dynopsArgs.add(zduConfLoc);
               dynopsArgs.add(m_srcDBHome);
               dynopsArgs.add(m_srcDbSysPasswd);               
               GridHomeActionResult result = dynamicOps(m_targetClusterName, m_rhpBootMntPath, "executeDynamicops", dynopsArgs);
               
               if (!result.isSuccess()) {
                  Trace.out("Failed to create the wallet on node %s due to : %s", targetNode, result.getAllOutputs());
                  throw new OperationException(MessageBundle.getMessage(PrGzMsgID.ZDU_CREATE_WALLETS_FAILED, true, new Object[] {targetNode} ));                  
               }               
            } else {
               Trace.out("Creating wallets through GH_SRVMHELPER ...");
               // The local helper runs on the target node as the DB owner and returns a result
               // string that is parsed for success.
               List<String> dynopsArgs = new ArrayList<String>();
               dynopsArgs.add(zduConfLoc);
               dynopsArgs.add(m_destWCInfo.getHomePath());
               dynopsArgs.add(m_srcDbSysPasswd);                                       
               
               try {
                  retval = executeDynamicops("createWallets", dynopsArgs, targetNode, m_dbOwner);                
                  Trace.out("RHPHelper.CREATE_WALLETS_METHOD returned : %s", retval);
                  
                  GridHomeActionResult result = new GridHomeActionResult(retval);
                  
                  if (!result.isSuccess()) {
                     Trace.out("Failed to create wallets on node %s due to : %s", targetNode, result.getAllOutputs());
                     throw new OperationException(MessageBundle.getMessage(PrGzMsgID.ZDU_CREATE_WALLETS_FAILED, true, new Object[] {targetNode} ));
                  }       
               } catch (GridHomeActionException e) {
                  Trace.out("Failed to create the wallet due to %s : %s", e.getClass().getName(), e.getMessage());

                  throw new OperationException(e);
               }
            }                          

            Trace.out("Completed creating Oracle wallets");
            
            // set ckpt as success
            writeCkptSuc(ckptName);
            Trace.out("Finished setting ckpt [%s]", ckptName);
            // just display this message
            m_plsnr.write("####################################################################", false);            
         }
         
      } else {
         Trace.out("No need to create wallets on the target");                  
      }
   }
    
    /**
     * retrieves information about DB
     * 
     * @throws OperationException
     */

    void getDBInfo() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
        
        // set -checkpoint as internal parameter
        setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

        // retrieve earlier information is rerun, else write to checkpoint file
        String ckptName = GHOperationType.DATABASE_ZDU.GET_DB_INFO.toString();
        // On rerun every DB field comes back from saved properties, including the snapshot name
        // and TNS id, so later steps address the same snapshot DB.
        writeCkptStart(ckptName);
        if (readGHCheckpoint(ckptName).equals("TRUE")) {
            Trace.out("Rerun: retrieving DB info from checkpoint file ...");
            
            // retrieve source DB home info
            m_srcDBHome = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_SRC_HOME.toString(), false);
            Trace.out("source home path : %s", m_srcDBHome);
            
            try {
                // A saved version that fails to parse fails the step.
                m_srcDBHomeVersion = 
                        Version.getVersion(
                            readGHCheckpointProperty(ckptName, 
                                    ZDUCkptProperty.DB_SRC_HOME_VERSION.toString(), false));
            }
            catch (ConfigurationException versionErr) {
                throw new OperationException(versionErr);
            }
            Trace.out("source DB home version : %s", m_srcDBHomeVersion.toString());
            m_dbOwner = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_OWNER.toString(), false);
            Trace.out("DB owner : %s", m_dbOwner);
            m_dbType = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_TYPE.toString(), false);
            Trace.out("DB type : %s", m_dbType);
            String domainVal = readGHCheckpointProperty(ckptName, 
                    ZDUCkptProperty.DB_DOMAIN.toString(), false);
            Trace.out("value of DB_DOMAIN property : %s", domainVal);
            // Blank optional values leave the field at its default.
            if (domainVal != null && !domainVal.trim().isEmpty()) {
                m_dbDomain = domainVal;
                Trace.out("DB domain : %s", m_dbDomain);
            }
            
            String dataACFSVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_DATA_ACFS.toString(), false);
            Trace.out("value of DB_DATA_ACFS property : %s", dataACFSVal);
            if (dataACFSVal != null && !dataACFSVal.trim().isEmpty()) {
                m_dataACFS = new ArrayList<String>(Arrays.asList(dataACFSVal
                        .split(",")));
            }
            Trace.out("datafile ACFS mount points : %s", m_dataACFS);
            
            String dataPathsVal = readGHCheckpointProperty(ckptName, 
                    ZDUCkptProperty.DB_DATA_PATH.toString(), false);
            Trace.out("value of DB_DATA_PATH property : %s", dataPathsVal);
            // Required lists are split as stored; a single location such as +DATA/db gives a
            // one-element list.
            m_dataPaths = new ArrayList<String>(Arrays.asList(dataPathsVal
                    .split(",")));
            Trace.out("datafile locations : %s", m_dataPaths);
            
            String dataSnapsVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_DATA_SNAP.toString(), false);
            Trace.out("value of DB_DATA_SNAP property : %s", dataSnapsVal);
            if (dataSnapsVal != null && !dataSnapsVal.trim().isEmpty()) {
                m_dataSnaps = new ArrayList<String>(Arrays.asList(dataSnapsVal
                    .split(",")));
            }
            Trace.out("datafile snapshots : %s", m_dataSnaps);
            
            String dataDGVal = readGHCheckpointProperty(ckptName, 
                    ZDUCkptProperty.DB_DATA_DG.toString(), false);
            Trace.out("value of DB_DATA_DG property : %s", dataDGVal);
            m_dataDGs = new ArrayList<String>(Arrays.asList(dataDGVal
                .split(",")));
            Trace.out("datafile diskgroups : %s", m_dataDGs);
            
            String redoACFSVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_REDO_ACFS.toString(), false);
            Trace.out("value of DB_REDO_ACFS property : %s", redoACFSVal);
            if (redoACFSVal != null && !redoACFSVal.trim().isEmpty()) {
                m_redoACFS = new ArrayList<String>(Arrays.asList(redoACFSVal
                    .split(",")));
            }
            Trace.out("redo ACFS mount points : %s", m_redoACFS);
            
            String redoPathVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_REDO_PATH.toString(), false);
            Trace.out("value of DB_REDO_PATH property : %s", redoPathVal);
            m_redoPaths = new ArrayList<String>(Arrays.asList(redoPathVal
                .split(",")));
            Trace.out("redo locations : %s", m_redoPaths);
            
            String redoDGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_REDO_DG.toString(), false);
            Trace.out("value of DB_REDO_DG property : %s", redoDGVal);
            m_redoDGs = new ArrayList<String>(Arrays.asList(redoDGVal.split(",")));
            Trace.out("redo diskgroups : %s", m_redoDGs);
            
            m_recoveryACFS = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_RECO_ACFS.toString(), false);
            Trace.out("recovery ACFS mount point : %s", m_recoveryACFS);

            m_recoveryPath = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_RECO_PATH.toString(), false);
            Trace.out("recovery location : %s", m_recoveryPath);
            
            m_recoveryDG = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_RECO_DG.toString(), false);
            Trace.out("recovery diskgroup : %s", m_recoveryDG);
            
            String dbInstancesVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_INSTANCES.toString(), false);
            Trace.out("DB instances : %s", dbInstancesVal);
            // Entries are an instance, COLON, then a host, the reverse order of the ASM map.
            for (String dbInst : dbInstancesVal.split(",")) {
                String[] dbInstVals = dbInst.split(COLON);
                m_dbInstances.put(dbInstVals[0], dbInstVals[1]);
            }

            String dbServicesVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_SERVICES.toString(), false);
            Trace.out("DB services : %s", dbServicesVal);
            m_dbServices = new ArrayList<String>(Arrays.asList(dbServicesVal.split(",")));
            
            String dbServicesEnabledVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DB_SERVICES_ENABLED.toString(), false);
            Trace.out("Ckpt DB services enabled stats: %s", dbServicesEnabledVal);
            // Entries are a service, COLON, then its enabled flag as text.
            for (String dbSvcEnabled : dbServicesEnabledVal.split(",")) {
                String[] dbSvcEnabledVals = dbSvcEnabled.split(COLON);
                m_dbServicesEnabled.put(dbSvcEnabledVals[0], dbSvcEnabledVals[1]);
            }
            
            String cloneDataDGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_DATA_DG.toString(), false);
            Trace.out("value of CLONEDB_DATA_DG property : %s", cloneDataDGVal);
            if (cloneDataDGVal != null && !cloneDataDGVal.trim().isEmpty()) {
                m_clonedatadgs = new ArrayList<String>(Arrays.asList(cloneDataDGVal
                    .split(",")));
            }
            Trace.out("datafile diskgroups for clone DB : %s", m_clonedatadgs);
            
            String cloneRedoDGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_REDO_DG.toString(), false);
            Trace.out("value of CLONEDB_REDO_DG property : %s", cloneRedoDGVal);
            if (cloneRedoDGVal != null && !cloneRedoDGVal.trim().isEmpty()) {
                m_cloneredodgs = new ArrayList<String>(Arrays.asList(cloneRedoDGVal
                    .split(",")));
            }
            Trace.out("redo diskgroups for clone DB : %s", m_cloneredodgs);
            
            String cloneRecoDGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_RECO_DG.toString(), false);
            Trace.out("value of CLONEDB_RECO_DG property : %s", cloneRecoDGVal);
            if (cloneRecoDGVal != null && !cloneRecoDGVal.trim().isEmpty()) {
                m_clonerecodg = cloneRecoDGVal;
                Trace.out("recovery diskgroup for clone DB : %s", m_clonerecodg);
            }
            
            String cloneDataFSVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_DATA_FS.toString(), false);
            Trace.out("value of CLONEDB_DATA_FS property : %s", cloneDataFSVal);
            if (cloneDataFSVal != null && !cloneDataFSVal.trim().isEmpty()) {
                m_clonedatafs = new ArrayList<String>(Arrays.asList(cloneDataFSVal
                    .split(",")));
            }
            Trace.out("datafile ACFS for clone DB : %s", m_clonedatafs);
            
            String cloneRedoFSVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_REDO_FS.toString(), false);
            Trace.out("value of CLONEDB_REDO_FS property : %s", cloneRedoFSVal);
            if (cloneRedoFSVal != null && !cloneRedoFSVal.trim().isEmpty()) {
                m_cloneredofs = new ArrayList<String>(Arrays.asList(cloneRedoFSVal
                    .split(",")));
            }
            Trace.out("redo ACFS for clone DB : %s", m_cloneredofs);
            
            String cloneRecoFSVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.CLONEDB_RECO_FS.toString(), false);
            Trace.out("value of CLONEDB_RECO_FS property : %s", cloneRecoFSVal);
            if (cloneRecoFSVal != null && !cloneRecoFSVal.trim().isEmpty()) {
                m_clonerecofs = cloneRecoFSVal;
                Trace.out("recovery ACFS for clone DB : %s", m_clonerecofs);
            }
            
            String srcGGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.SRC_GG_HOME.toString(), false);
            Trace.out("value of SRC_GG_HOME : %s", srcGGVal);
            if (srcGGVal != null && !srcGGVal.trim().isEmpty()) {
                m_srcGGHome = srcGGVal;
                Trace.out("source GoldenGate home : %s", m_srcGGHome);
            }
            
            String dstGGVal = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.DEST_GG_HOME.toString(), false);
            Trace.out("value of DEST_GG_HOME : %s", dstGGVal);
            if (dstGGVal != null && !dstGGVal.trim().isEmpty()) {
                m_destGGHome = dstGGVal;
                Trace.out("destination GoldenGate home : %s", m_destGGHome);
            }
            
            m_tnsid = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.TNS_ID.toString(), false);
            Trace.out("TNS unique id : %s", m_tnsid);

            m_snapDBName = 
                    readGHCheckpointProperty(ckptName, 
                            ZDUCkptProperty.SNAP_DB_NAME.toString(), false);
            Trace.out("snapshot DB name : %s" , m_snapDBName);
            
            Trace.out("Rerun: finished retrieving DB info from checkpoint file");
        }
        else {
            writeMessage(
                    m_msgBndl.getMessage("1880", false, 
                            new Object[] {m_dbName}));
            
            // The DB query runs as the owner part of the dest WC's client ID.
            String asUser = 
                    ServerCommon.splitClientID(m_destWCInfo.getUserName())[0];

            // retrieve information for database
            DBInfoOperationImpl dbInfo = null;
            if (m_isRemote) {
                Trace.out("retrieving info about DB on non-RHPC cluster ...");
                dbInfo = 
                        getDatabaseInfo(m_dbName, m_targetNode, m_rhpBootMntPath, 
                                m_uInfo, asUser);
            }
            else {
                if (m_is12201RHPC) {
                    Trace.out("retrieving info about DB on 12.2 RHPC cluster ...");
                    dbInfo = 
                            new DBInfoOperationImpl(m_dbName, m_targetClusterName, 
                                    m_rhpBootMntPath, m_destWCInfo.getHomePath(), 
                                    m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                    argumentsToString());
                }
                else {
                    Trace.out("retrieving info about DB on local cluster ...");
                    dbInfo = getDatabaseInfo(m_dbName);
                }
            }
            try {
                // Rejects single-instance databases, databases with no online instance or no
                // enabled service, and storage layouts without matching redo or recovery
                // locations.
                validateDatabase(dbInfo);

                m_srcDBHome = dbInfo.getOracleHome();
                Trace.out("source home path : %s", m_srcDBHome);

                m_dbOwner = dbInfo.getOwner();
                Trace.out("DB owner : %s", m_dbOwner);
                m_dbType = dbInfo.getType().toString();
                Trace.out("DB type : %s", m_dbType);
                
                m_dbDomain = dbInfo.getDomain();
                Trace.out("DB domain : %s", m_dbDomain);

                m_srcDBHomeVersion = dbInfo.getVersion();
                Trace.out("DB version : %s",  m_srcDBHomeVersion.toString());

                writeMessage(m_msgBndl.getMessage("1889", false));
                
                WCInfo srcWCInfo = null;
                HomeInfoOperationImpl srcHomeInfo = null;
                boolean isManaged = false;

                // A named source WC must be complete and hold the DB's home. Without one, an
                // optional home path is compared, and the home's info is fetched directly.
                if (m_srcWCName != null) {
                    Trace.out("Fetching WCInfo for source WC %s ...", m_srcWCName);
                    // fetch source working copy info
                    WorkingCopyOperationImpl wcOp = 
                            new WorkingCopyOperationImpl(m_ghOpCommonImpl, 
                                    m_msgBndl, parametersToString(), 
                                    argumentsToString());
                    srcWCInfo = wcOp.fetchWCInfo(m_srcWCName);
                    Trace.out("Fetched WCInfo for source WC %s", m_srcWCName);
                    
                    if (srcWCInfo.isComplete()) {
                        validateSourceHomePath(srcWCInfo.getHomePath(), m_srcDBHome);
                    }
                    else {
                        Trace.out("source WC is incomplete");
                        throw new OperationException(m_msgBndl.getMessage("1358", true));
                    }
                    isManaged = true;
                }
                else {
                    if (m_srcHomePath != null && !m_srcHomePath.trim().isEmpty()) {
                        validateSourceHomePath(m_srcHomePath, m_srcDBHome);
                    }
                    
                    // retrieve information for source home
                    if (m_isRemote) {
                        Trace.out("retrieving info about DB home on non-RHPC cluster ...");
                        srcHomeInfo = getHomeInfo(m_srcDBHome, m_targetNode, m_uInfo);
                    }
                    else {
                        if (m_is12201RHPC) {
                            Trace.out("retrieving info about DB home on 12.2 RHPC cluster ...");
                            srcHomeInfo = new HomeInfoOperationImpl(m_srcDBHome, m_targetClusterName,
                                    m_ghOpCommonImpl, m_msgBndl, parametersToString(), 
                                    argumentsToString());
                        }
                        else {
                            Trace.out("retrieving info about DB home on local cluster ...");
                            srcHomeInfo = getHomeInfo(m_srcDBHome);
                        }
                    }
                }
                
                Trace.out("validating source and destination DB homes ...");
                // do upgrade validations
                PatchUpgradeValidation validation = 
                        (srcWCInfo != null ? 
                                new PatchUpgradeValidation(srcWCInfo, m_destWCInfo, 
                                        GHOperationType.METHOD.UPGRADE_DATABASE, 
                                        m_msgBndl, m_plsnr) 
                                          : 
                                        new PatchUpgradeValidation(srcHomeInfo, m_destWCInfo, 
                                                GHOperationType.METHOD.UPGRADE_DATABASE, 
                                                m_msgBndl, m_plsnr));
                // The source comes from the WC when one is named, otherwise from the home info;
                // either way it is checked against the dest WC for a database upgrade.
                validation.validate();

                m_dbInstances = dbInfo.getOnlineInstances();
                Trace.out("DB instances : %s", m_dbInstances.toString());

                m_dbServices = dbInfo.getServices();
                Trace.out("DB services : %s", m_dbServices.toString());
                
                m_dbServicesEnabled = dbInfo.getServicesEnabledStats();
                Trace.out("DB services enabled stats : %s", m_dbServicesEnabled.toString());

                m_dataPaths = dbInfo.getDatafileLocations();
                Trace.out("datafile locations : %s", m_dataPaths);
                
                m_dataDGs = dbInfo.getDatafileDGs();
                Trace.out("datafile diskgroups : %s", m_dataDGs);

                m_dataACFS = dbInfo.getDatafileACFS();
                Trace.out("datafile ACFS mount points : %s", m_dataACFS);

                m_dataSnaps = dbInfo.getDatafileSnapshots();
                Trace.out("datafile snapshot : %s", m_dataSnaps);

                m_redoPaths = dbInfo.getRedoLocations();
                Trace.out("redo location : %s", m_redoPaths);

                m_redoACFS = dbInfo.getRedoACFS();
                Trace.out("redo ACFS mount point : %s", m_redoACFS);

                m_redoDGs = dbInfo.getRedoDGs();
                Trace.out("redo diskgroup : %s", m_redoDGs);
                
                m_recoveryPath = dbInfo.getRecoveryLocation();
                Trace.out("recovery location : %s", m_recoveryPath);

                m_recoveryACFS = dbInfo.getRecoveryACFS();
                Trace.out("recovery ACFS mount point : %s", m_recoveryACFS);

                m_recoveryDG = dbInfo.getRecoveryDG();
                Trace.out("recovery diskgroup : %s", m_recoveryDG);

                // Only ACFS data with existing snapshots avoids a full clone. ASM data, or ACFS
                // data without snapshots, is cloned in full.
                m_isFullClone = (m_dataACFS.isEmpty() || m_dataSnaps.isEmpty());
                Trace.out("%s", (m_isFullClone ? "will clone DB" : "will snap DB"));

                boolean isOGG = (m_srcGGWC != null && !m_srcGGWC.trim().isEmpty());
                // No source GG WC means TLS mode.
                m_isTLSUpgrade = !isOGG;
                Trace.out("ZDU will be performed using %s", 
                        (m_isTLSUpgrade ? "TLS" : "OGG"));

                Trace.out("validating mandatory bug fixes in source and destination DB homes ...");
                // Bug numbers come from the 12.2 client's home info on that path, otherwise from
                // the WC's comma list or the local home info. Source and dest homes are checked
                // against different table rows.
                writeMessage(m_msgBndl.getMessage("1970", false));
                // validate bugfixes in source and dest DB homes
                if (m_is12201RHPC && srcWCInfo != null) {
                    srcHomeInfo = new HomeInfoOperationImpl(srcWCInfo.getHomePath(),
                            m_targetClusterName, m_ghOpCommonImpl, m_msgBndl, parametersToString(), 
                            argumentsToString());
                    valMandatoryBugFixes(srcHomeInfo.getBugNumbers(), m_srcDBHomeVersion, true);
                }
                else {
                    valMandatoryBugFixes(
                            (srcWCInfo != null ? new ArrayList<String>(Arrays.asList(srcWCInfo
                                    .getWCBugNumbers().split(","))) : srcHomeInfo.getBugNumbers()), 
                            m_srcDBHomeVersion, true);
                }
                
                if (m_is12201RHPC) {
                    HomeInfoOperationImpl destHomeInfo = new HomeInfoOperationImpl(m_destWCInfo.getHomePath(),
                            m_targetClusterName, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                    valMandatoryBugFixes(destHomeInfo.getBugNumbers(), m_destDBHomeVersion, false);
                }
                else {
                    valMandatoryBugFixes(new ArrayList<String>(Arrays.asList(m_destWCInfo
                            .getWCBugNumbers().split(","))), m_destDBHomeVersion, false);
                }
                Trace.out("finished validating source and destination DB homes");
                
                // validate GoldenGate related parameters if ZDU is done using OGG
                if (isOGG) {
                    // In GG mode both GG WCs must be complete and of GG type. Each must match its
                    // DB home's major version, belong to the DB owner and sit on ACFS.
                    writeMessage(m_msgBndl.getMessage("1890", false));
                    // validate GG WC information
                    WorkingCopyOperationImpl wcOp = 
                            new WorkingCopyOperationImpl(m_ghOpCommonImpl, 
                                    m_msgBndl, parametersToString(), 
                                    argumentsToString());
                    
                    Trace.out("Fetching WCInfo for source GG WC %s ...", m_srcGGWC);
                    WCInfo srcGGWCInfo = wcOp.fetchWCInfo(m_srcGGWC);
                    Trace.out("Fetched WCInfo for source GG WC %s", m_srcGGWC);
                    
                    Trace.out("Fetching WCInfo for dest GG WC %s ...", m_destGGWC);
                    WCInfo destGGWCInfo = wcOp.fetchWCInfo(m_destGGWC);
                    Trace.out("Fetched WCInfo for dest GG WC %s", m_destGGWC);
                    
                    validateGGWC(srcGGWCInfo, m_srcDBHomeVersion);
                    validateGGWC(destGGWCInfo, m_destDBHomeVersion);
                    
                    m_srcGGHome = srcGGWCInfo.getHomePath();
                    Trace.out("source GoldenGate home : %s", m_srcGGHome);
                    
                    m_destGGHome = destGGWCInfo.getHomePath();
                    Trace.out("dest GoldenGate home : %s", m_destGGHome);
                }

                // validate ADVM diskgroup compatibility attribute
                validateADVMCompatibility();

                // A full clone needs a target. ASM data requires -clonedatadg (2259); ACFS data
                // without snapshots requires -clonedatadg or -clonedatafs (2458).
                String cloneDataDGArg = getArgValue(GridHomeOption.CLONEDATADG.toString());
                String cloneDataFSArg = getArgValue(GridHomeOption.CLONEDATAFS.toString());
                // need diskgroup info for clone if datafiles are not on ACFS
                if (m_isFullClone && m_dataACFS.isEmpty() &&
                        (cloneDataDGArg == null || cloneDataDGArg
                            .trim().isEmpty())) {
                    Trace.out("Diskgroup for clone DB must be specified");
                    throw new OperationException(m_msgBndl.getMessage(
                            "2259", true, new Object[] {m_dbName}));
                }
                
                // need diskgroup or ACFS info for clone fileset is datafile is on ACFS
                if (m_isFullClone && !m_dataACFS.isEmpty() && 
                        m_dataSnaps.isEmpty() && 
                        (cloneDataDGArg == null || cloneDataDGArg
                            .trim().isEmpty()) &&
                            (cloneDataFSArg == null || cloneDataFSArg
                                    .trim().isEmpty())) {
                    Trace.out("need info to peform full-clone of DB having data files on ACFS mount point");
                    throw new OperationException(m_msgBndl.getMessage(
                            "2458", true, new Object[] {m_dbName}));
                }
                
                List<String> cloneDataDGs = 
                        (cloneDataDGArg != null ? Arrays.asList(cloneDataDGArg.split(",")) : 
                            new ArrayList<String>());
                Trace.out("user-specified data diskgroups for clone DB : %s", cloneDataDGs);
                for (String cloneDataDG : cloneDataDGs) {
                    // Each name is trimmed and a leading plus sign dropped, e.g. " +DATA2" becomes
                    // DATA2. The result must be a cluster disk group; snapDB adds the plus sign
                    // back.
                    cloneDataDG = cloneDataDG.trim();
                    cloneDataDG = 
                            (cloneDataDG.startsWith("+") ? 
                             cloneDataDG.substring(1) : cloneDataDG);
                    if (!m_diskGroups.contains(cloneDataDG)) {
                        Trace.out("user-specified DG %s is invalid", cloneDataDG);
                        throw new OperationException(m_msgBndl.getMessage(
                                "2284", true, new Object[] {cloneDataDG, 
                                        m_targetClusterName}));
                    }
                    
                    m_clonedatadgs.add(cloneDataDG);
                }
                Trace.out("data diskgroups for clone DB : %s", m_clonedatadgs);
                
                String cloneRedoDGArg = getArgValue(GridHomeOption.CLONEREDODG.toString());
                List<String> cloneRedoDGs = 
                        (cloneRedoDGArg != null ? Arrays.asList(cloneRedoDGArg.split(",")) : 
                            new ArrayList<String>());
                Trace.out("user-specified redo diskgroups for clone DB : %s", cloneRedoDGs);
                for (String cloneRedoDG : cloneRedoDGs) {
                    cloneRedoDG = cloneRedoDG.trim();
                    cloneRedoDG = 
                            (cloneRedoDG.startsWith("+") ? 
                                    cloneRedoDG.substring(1) : cloneRedoDG);
                    if (!m_diskGroups.contains(cloneRedoDG)) {
                        Trace.out("user-specified DG %s is invalid", cloneRedoDG);
                        throw new OperationException(m_msgBndl.getMessage(
                                "2284", true, new Object[] {cloneRedoDG, 
                                        m_targetClusterName}));
                    }
                    
                    m_cloneredodgs.add(cloneRedoDG);
                }
                Trace.out("redo diskgroups for clone DB : %s", m_cloneredodgs);

                String cloneRecoDG = getArgValue(GridHomeOption.CLONERECODG.toString());
                if (cloneRecoDG != null) {
                    Trace.out("user-specified recovery diskgroup for clone DB : %s", 
                            cloneRecoDG);
                    // Same normalization as the data disk groups, for the single recovery disk
                    // group.
                    cloneRecoDG = cloneRecoDG.trim();
                    cloneRecoDG = 
                            (cloneRecoDG.startsWith("+") ? 
                                    cloneRecoDG.substring(1) : cloneRecoDG);
                    if (!m_diskGroups.contains(cloneRecoDG)) {
                        Trace.out("user-specified DG %s is invalid", cloneRecoDG);
                        throw new OperationException(m_msgBndl.getMessage(
                                "2284", true, new Object[] {cloneRecoDG, 
                                        m_targetClusterName}));
                    }
                    
                    m_clonerecodg = cloneRecoDG;
                    Trace.out("recovery diskgroup for clone DB : %s", m_clonerecodg);
                }
                
                List<String> cloneDataFSList = 
                        (cloneDataFSArg != null ? Arrays.asList(cloneDataFSArg.split(",")) : 
                            new ArrayList<String>());
                Trace.out("user-specified data ACFS for clone DB : %s", cloneDataFSList);
                if (!cloneDataFSList.isEmpty()) {
                    // Every path that is not one of the cluster's ACFS mounts is reported together
                    // in one error.
                    List<String> invalidPaths = 
                            Utils.getPathsNotFound(cloneDataFSList, m_acfsMountPoints);
                    if (!invalidPaths.isEmpty()) {
                        Trace.out("user-specified ACFS %s is invalid", invalidPaths.toString());
                        throw new OperationException(m_msgBndl.getMessage(
                            "2459", true, new Object[] {Utils.strListToList2(invalidPaths), 
                                    m_targetClusterName}));
                    }
                    
                    m_clonedatafs.addAll(cloneDataFSList);
                }
                Trace.out("ACFS for clone DB : %s", m_clonedatafs);
                
                String cloneRedoFSArg = getArgValue(GridHomeOption.CLONEREDOFS.toString());
                List<String> cloneRedoFSList = 
                        (cloneRedoFSArg != null ? Arrays.asList(cloneRedoFSArg.split(",")) : 
                            new ArrayList<String>());
                Trace.out("user-specified redo ACFS for clone DB : %s", cloneRedoFSList);
                if (!cloneRedoFSList.isEmpty()) {
                    List<String> invalidPaths = 
                            Utils.getPathsNotFound(cloneRedoFSList, m_acfsMountPoints);
                    if (!invalidPaths.isEmpty()) {
                        Trace.out("user-specified ACFS %s is invalid", invalidPaths.toString());
                        throw new OperationException(m_msgBndl.getMessage(
                            "2459", true, new Object[] {Utils.strListToList2(invalidPaths), 
                                    m_targetClusterName}));
                     }
                    
                    m_cloneredofs.addAll(cloneRedoFSList);
                }
                Trace.out("redo ACFS for clone DB : %s", m_cloneredofs);
                
                String cloneRecoFS = 
                        getArgValue(GridHomeOption.CLONERECOFS.toString());
                if (cloneRecoFS != null) {
                    cloneRecoFS = cloneRecoFS.trim();
                    Trace.out("user-specified recovery ACFS for clone DB : %s", cloneRecoFS);
                    List<String> invalidPaths = 
                            Utils.getPathsNotFound(Arrays.asList(cloneRecoFS), m_acfsMountPoints);
                    
                    if (!invalidPaths.isEmpty()) {
                        Trace.out("user-specified ACFS %s is invalid", cloneRecoFS);
                        throw new OperationException(m_msgBndl.getMessage(
                            "2459", true, new Object[] {cloneRecoFS, 
                                    m_targetClusterName}));
                     }
                    
                    m_clonerecofs = cloneRecoFS;
                    Trace.out("recovery ACFS for clone DB : %s", m_clonerecofs);
                }
                
                // validate orapw file
                if (m_isFullClone) {
                    // A full clone needs an orapw file for each instance in the source home.
                    validateOrapwFile();
                }
            }
            catch (EntityNotExistsException | InvalidArgsException 
                    | OperationException wcError) {
                // A validation failure discards the RHPBOOT setup and the checkpoint, so the next
                // run starts over.
                Trace.out("failed to validate inputs or retrieve info : %s : %s", 
                        wcError.getClass().getName(), wcError.getMessage());
                cleanRHPBoot();
                Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
                deleteGHCkptFile(m_ckptFileName);
                Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
                throw new OperationException(wcError);
            }

            // The trace UID doubles as the id of the added tnsnames entries.
            m_tnsid = Integer.toString(Trace.getUID());
            Trace.out("TNS unique id : %s", m_tnsid);

            // Draws random eight-letter lowercase names until a lookup fails with PRCD-1120. A
            // successful lookup means the name is taken, so another is drawn; any other error
            // aborts.
            boolean isSnapDBUnique = false;
            while (!isSnapDBUnique) {
                StringBuilder snapDBName = new StringBuilder();
                Random rnd = new Random();
                while (snapDBName.length() < 8) { // length of the random string.
                    // nextFloat is below 1, so the index stays within 0..25.
                    int index = (int) (rnd.nextFloat() * 
                        "abcdefghijklmnopqrstuvwxyz".length());
                    snapDBName.append("abcdefghijklmnopqrstuvwxyz".charAt(index));
                }
                m_snapDBName = snapDBName.toString();

                Trace.out("checking if DB name : %s is unique", m_snapDBName);

                try {
                    // retrieve information for database
                    if (m_isRemote) {
                        Trace.out("retrieving info about DB on non-RHPC cluster ...");
                        dbInfo = 
                                getDatabaseInfo(m_snapDBName, m_targetNode, m_rhpBootMntPath, 
                                        m_uInfo, asUser);
                    }
                    else {
                        if (m_is12201RHPC) {
                            Trace.out("retrieving info about DB on 12.2 RHPC cluster ...");
                            dbInfo = 
                                    new DBInfoOperationImpl(m_snapDBName, m_targetClusterName, 
                                            m_rhpBootMntPath, m_destWCInfo.getHomePath(), 
                                            m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                            argumentsToString());
                        }
                        else {
                            Trace.out("retrieving info about DB on local cluster ...");
                            dbInfo = getDatabaseInfo(m_snapDBName);
                        }
                    }
                    Trace.out("DB name : %s is not unique", m_snapDBName);
                }
                catch (OperationException snapErr) {
                    String errMsg = snapErr.getMessage();
                    if (errMsg.contains("PRCD-1120")) {
                        Trace.out("DB name : %s is unique", m_snapDBName);
                        isSnapDBUnique = true;
                    }
                    else {
                        Trace.out("getDBInfo failed due to : %s", errMsg);
                        throw snapErr;
                    }
                }
            }
            
            // write properties of interest to checkpoint file
            ckptName = GHOperationType.DATABASE_ZDU.GET_DB_INFO.toString();

            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_SRC_HOME.toString(), 
                    m_srcDBHome);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_SRC_HOME_VERSION.toString(), 
                    m_srcDBHomeVersion.toString());
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_OWNER.toString(), m_dbOwner);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_TYPE.toString(), m_dbType);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_DOMAIN.toString(), m_dbDomain);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_SERVICES.toString(), 
                    Utils.strListToList2(m_dbServices));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_DATA_ACFS.toString(), 
                    Utils.strListToList2(m_dataACFS));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_DATA_SNAP.toString(), 
                    Utils.strListToList2(m_dataSnaps));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_DATA_PATH.toString(), 
                    Utils.strListToList2(m_dataPaths));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_REDO_ACFS.toString(), 
                    Utils.strListToList2(m_redoACFS));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_REDO_PATH.toString(), 
                    Utils.strListToList2(m_redoPaths));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_RECO_ACFS.toString(), 
                    m_recoveryACFS);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_RECO_PATH.toString(), 
                    m_recoveryPath);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_DATA_DG.toString(), 
                    Utils.strListToList2(m_dataDGs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_REDO_DG.toString(), 
                    Utils.strListToList2(m_redoDGs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DB_RECO_DG.toString(), 
                    m_recoveryDG);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_DATA_DG.toString(), 
                    Utils.strListToList2(m_clonedatadgs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_REDO_DG.toString(), 
                    Utils.strListToList2(m_cloneredodgs));
            // Null single values are stored as empty strings, which the rerun branch's blank
            // checks map back to null.
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_RECO_DG.toString(), 
                    (m_clonerecodg == null ? "" : m_clonerecodg));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_DATA_FS.toString(), 
                    Utils.strListToList2(m_clonedatafs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_REDO_FS.toString(), 
                    Utils.strListToList2(m_cloneredofs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLONEDB_RECO_FS.toString(), 
                    (m_clonerecofs == null ? "" : m_clonerecofs));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SRC_GG_HOME.toString(), 
                    (m_srcGGHome == null ? "" : m_srcGGHome));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DEST_GG_HOME.toString(), 
                    (m_destGGHome == null ? "" : m_destGGHome));
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.TNS_ID.toString(), m_tnsid);
            writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SNAP_DB_NAME.toString(), m_snapDBName);
            
            // persist dbInstances and dbServicesEnabled maps as comma
            // separated strings while retaining map info for later
            // use
            StringBuilder dbInstancesStr = new StringBuilder();
            // validateDatabase required an online instance, so there is a trailing comma to
            // remove.
            for (String dbInst : m_dbInstances.keySet()) {
                dbInstancesStr.append(dbInst + COLON + 
                        m_dbInstances.get(dbInst) + ",");
            }
            dbInstancesStr.deleteCharAt(dbInstancesStr.length() - 1);
            writeGHCheckpointProperty(ckptName,
                        ZDUCkptProperty.DB_INSTANCES.toString(), 
                        dbInstancesStr.toString());
            
            StringBuilder dbServicesEnabledStr = new StringBuilder();
            for (String dbSvc : m_dbServicesEnabled.keySet()) {
                dbServicesEnabledStr.append(dbSvc + COLON + 
                        m_dbServicesEnabled.get(dbSvc) + ",");
            }
            // validateDatabase required an enabled service, so the map is non-empty here.
            dbServicesEnabledStr.deleteCharAt(dbServicesEnabledStr.length() - 1);
            writeGHCheckpointProperty(ckptName, 
                    ZDUCkptProperty.DB_SERVICES_ENABLED.toString(), 
                        dbServicesEnabledStr.toString());
            
            writeCkptSuc(ckptName);
            Trace.out("finished setting properties in checkpoint file");
        }
        
        // set source DB home as internal parameter
        setParameter(InternalParameter.SRCHOME.toString(), m_srcDBHome);
        
        // find first instance name in case of multi-instance DBs
        List<String> dbInstNames = new ArrayList<String>(m_dbInstances.keySet());
        // Runs on both branches; e.g. instances orcl2 and orcl1 give orcl1.
        Collections.sort(dbInstNames);
        m_firstDBInst = dbInstNames.get(0); 
        Trace.out("first instance name: %s", m_firstDBInst);
        
        // Recomputed from the lists so the rerun path makes the same choice.
        m_isFullClone = (m_dataACFS.isEmpty() || m_dataSnaps.isEmpty());
        Trace.out("%s", (m_isFullClone ? "will clone DB" : "will snap DB"));

        // Derived from the source GG home, whether just read or restored, so a rerun keeps the
        // first run's TLS or GG choice.
        m_isTLSUpgrade = (m_srcGGHome == null || m_srcGGHome.trim().isEmpty());
        Trace.out("ZDU will be performed using %s", (m_isTLSUpgrade ? "TLS" : "OGG"));

        try {
            // An unknown type text fails with 1069.
            m_dbTypeEnum = DatabaseType.getEnumMember(m_dbType);
        }
        catch (EnumConstNotFoundException dbtypeerr) {
            Trace.out("failed to identify DB type : %s", dbtypeerr.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1069", true, 
                    new Object[] {"ZDU-dbType"}));
        }
    }    

  /**
   * Creates snapshot of RHP Boot area and copies the ZDU scripts into it.
   * @throws OperationException operation failed
   */
  private void createRHPBootExportPath() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    // Only remote and 12.2 client runs create a snapshot. Local runs write the start marker and
    // leave the snapshot fields null.
    String ckptName = GHOperationType.DATABASE_ZDU.CREATE_RHPBOOT.toString();
    writeCkptStart(ckptName);
    // On rerun the snapshot name and export path come from the checkpoint.
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT snapshot already created");
      m_rhpBootSnapName = readGHCheckpointProperty(ckptName,
          ZDUCkptProperty.RHPBOOT_SNAPNAME.toString(), false);
      Trace.out("RHPBOOT snapshot name : %s", m_rhpBootSnapName);
      m_rhpBootExpPath = readGHCheckpointProperty(ckptName,
          ZDUCkptProperty.RHPBOOT_EXPORT_PATH.toString(), false);
      Trace.out("RHPBOOT export path : %s", m_rhpBootExpPath);
    } else if (m_isRemote || m_is12201RHPC) {
      Trace.out("Creating snapshot of rhpboot area...");
      // The snapshot name is rhpboot plus the trace UID; e.g. UID 4711 gives rhpboot4711.
      m_rhpBootSnapName = "rhpboot" + Integer.toString(Trace.getUID());
      try {
        m_rhpBootExpPath = createRHPBootSnapshot(m_rhpBootSnapName, 
            1, m_targetClusterVersion);
        // The scripts go under rhp/zdu of the export.
        String destPath = m_rhpBootExpPath + "/rhp/zdu";
        copyScripts(destPath);
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.RHPBOOT_SNAPNAME.toString(), m_rhpBootSnapName);
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.RHPBOOT_EXPORT_PATH.toString(), m_rhpBootExpPath);
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
      } catch (OperationException e) {
        // A failure drops the checkpoint so the next run starts over.
        Trace.out("failed to create RHPBOOT snapshot due to %s: %s", 
            new Object[]{e.getClass().getName(), e.getMessage()});
        Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
        deleteGHCkptFile(m_ckptFileName);
        Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        throw new OperationException(e);
      }
    }
  }

  /**
   * Startup required file systems (exportfs) on admin cluster.
   * @throws OperationException operation failed.
   */
  private void startRHPBootExportFS() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.START_RHPBOOT_EXPORTFS.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT snapshot already exported");
      m_rhpBootHavip = readGHCheckpointProperty(ckptName,
          ZDUCkptProperty.RHPBOOT_HAVIP.toString(), false);
      Trace.out("RHPBOOT HAVIP : %s", m_rhpBootHavip);
      String clusterNodesVal = readGHCheckpointProperty(ckptName,
          ZDUCkptProperty.CLUSTER_NODES.toString(), false);
      Trace.out("cluster nodes : %s", clusterNodesVal);
      m_clusterNodes = new ArrayList<>(Arrays.asList(clusterNodesVal.split(",")));
    } else if (m_isNFSCopy) {
      // Tracks whether the export started, so cleanup removes it only in that case; the snapshot
      // is deleted either way.
      boolean isExportFSExists = false;
      try {
        Trace.out("starting ExportFS for rhpboot %s ...", m_rhpBootSnapName);
        RemoteFactory remoteFactory = RemoteFactory.getInstance();
        String crsHome = remoteFactory.getCRSHomeOfRemoteCluster(m_targetNode, 
            m_uInfo, true);
        // Cluster nodes come from the remote GI home and are saved with this step.
        m_clusterNodes = Arrays.asList(remoteFactory.getRemoteClusterNodes(
            crsHome, m_targetNode, m_uInfo).split(","));
        m_rhpBootHavip = startExportFS(m_rhpBootSnapName, m_rhpBootExpPath,
            Utils.strListToList2(m_clusterNodes)).getHostAddress();
        isExportFSExists = true;
        // The export is chowned to the numeric uid of the dest WC owner so that user can write
        // into it.
        m_dbOwner = ServerCommon.splitClientID(m_destWCInfo.getUserName())[0];
        int id = getUserIDInfo(m_dbOwner, m_targetNode, m_uInfo)
            .getUserIDInfo().getID();
        Trace.out("chowning rhpBootExpPath %s to %d",
            new Object[]{m_rhpBootExpPath, Integer.valueOf(id)});
        chownDir(m_rhpBootExpPath, Integer.toString(id));
        Trace.out("chowned rhpBootExpPath");
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.RHPBOOT_HAVIP.toString(), m_rhpBootHavip);
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.CLUSTER_NODES.toString(), 
            Utils.strListToList2(m_clusterNodes));
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
      } catch (InvalidArgsException | ExecException 
          | CompositeOperationException | OperationException exportFSErr) {
        Trace.out("failed to export RHPBOOT snapshot due to %s : %s",
            new Object[]{exportFSErr.getClass().getName(), exportFSErr.getMessage()});
        Trace.out("deleting RHPBOOT snapshot ...");
        if (isExportFSExists) removeRHPBootExportFS();
        deleteRHPBootSnapshot();
        Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
        deleteGHCkptFile(m_ckptFileName);
        Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        throw new OperationException(exportFSErr);
      }
    }
  }

  /**
   * Create the mount location on all destination nodes.
   * @throws OperationException operation failed.
   */
  private void createRHPBootMountPath() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.CREATE_RHPBOOT_MOUNT.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT mount path already created");
      m_rhpBootMntPath = readGHCheckpointProperty(ckptName,
          ZDUCkptProperty.RHPBOOT_MOUNTPATH.toString(), false);
      Trace.out("RHPBOOT mount path : %s", m_rhpBootMntPath);
    } else if (m_is12201RHPC) {
      // The finally block removes the snapshot and checkpoint whenever isSuccess is still false,
      // including after unchecked exceptions.
      boolean isSuccess = false;
      Trace.out("target cluster is 12.2 RHPC ... creating temp ZDU location in "
          + "dest Oracle home ...");
      // The mount path is <dest home>/crs/install/rhpdata/<UID>, e.g.
      // /u01/db/crs/install/rhpdata/4711.
      m_rhpBootMntPath = m_destWCInfo.getHomePath() + "/crs/install/rhpdata"
          + File.separator + Integer.toString(Trace.getUID());
      try {
        String asUser = ServerCommon.splitClientID(m_destWCInfo.getUserName())[0];
        Trace.out("creating dir %s on all nodes in 12.2 RHPC as user %s ...",
            new Object[]{m_rhpBootMntPath, asUser});
        // The export's directory tree is copied to each client node as the dest WC owner.
        rhpTransferDirStructureToNodes(m_targetClusterName, m_rhpBootExpPath,
            null, true, null, true, null, m_rhpBootMntPath, asUser);
        Trace.out("created temp ZDU location");
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.RHPBOOT_MOUNTPATH.toString(), m_rhpBootMntPath);
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
        isSuccess = true;
      } catch (TransferException transErr) {
        Trace.out("failed to create temp ZDU location due to %s : %s",
            new Object[]{transErr.getClass().getName(), transErr.getMessage()});
        throw new OperationException(transErr);
      } finally {
        if (!isSuccess) {
          Trace.out("cleaning up RHPBOOT setup");
          deleteRHPBootSnapshot();
          Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
          deleteGHCkptFile(m_ckptFileName);
          Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        }
      }
    } else if (m_isRemote) {
      boolean isSuccess = false;
      Trace.out("target cluster is not RHP ... creating temp ZDU location "
          + "in dest Oracle home ...");
      m_rhpBootMntPath = m_destWCInfo.getHomePath() + "/crs/install/rhpdata" 
          + File.separator + Integer.toString(Trace.getUID());
      try {
        RemoteFactory remoteFactory = RemoteFactory.getInstance();
        String remoteCRSHome = remoteFactory.getCRSHomeOfRemoteCluster(
            m_targetNode, m_uInfo, true);
        Trace.out("GI home of remote cluster : %s", remoteCRSHome);
        String[] clusterNodes = remoteFactory.getRemoteClusterNodes(
            remoteCRSHome, m_targetNode, m_uInfo).split(",");
        Trace.out("nodes in remote cluster : %s",
            new Object[]{Arrays.asList(clusterNodes)});
        // One destination per node, all the same path, matched to clusterNodes by index.
        List<String> destDirs = new ArrayList<>();
        for (String destNode : clusterNodes) {
          destDirs.add(m_rhpBootMntPath);
        }
        String asUser = ServerCommon.splitClientID(m_destWCInfo.getUserName())[0];
        Trace.out("creating dirs %s on nodes %s as user %s ...",
            new Object[]{destDirs, clusterNodes, asUser});
        ClusterwareInfo clusterInfo = new ClusterwareInfo();
        // This cluster's GI home drives the transfer.
        String crsHome = clusterInfo.getCRSHome(new Version());
        Transfer transfer = remoteFactory.getTransfer();
        transfer.transferDirStructureToNodes(crsHome, clusterNodes, 
            m_rhpBootExpPath, null, false, null, false, getTempLocation(), 
            destDirs.toArray(new String[0]), m_uInfo, asUser);
        Trace.out("created temp ZDU location");
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.RHPBOOT_MOUNTPATH.toString(), m_rhpBootMntPath);
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
        isSuccess = true;
      } catch (ClusterException | CompositeOperationException 
          | ExecException | InstallException | InvalidArgsException e) {
        Trace.out("failed to create temp ZDU location due to %s : %s",
            new Object[]{e.getClass().getName(), e.getMessage()});
        throw new OperationException(e);
      } catch (RemoteFileOpException zduError) {
        Trace.out("failed to create temp zdu location due to %s : %s",
            new Object[]{zduError.getClass().getName(), zduError.getMessage()});
        // Output lines from each node are joined into a nested cause, so the error carries the
        // remote output.
        StringBuilder errString = new StringBuilder();
        NativeResult[] nativeResults = zduError.getNativeResults();
        if (nativeResults != null) {
          for (NativeResult nativeResult : nativeResults) {
            errString.append(nativeResult.getResultString() != null ?
                Utils.strArrToString(nativeResult.getResultString(), "\n") + "\n" 
                : "");
          }
        }
        Exception copyError = new Exception(zduError.getMessage(),
            new Exception(errString.toString()));
        Trace.out("copy failed due to : %s", copyError.getMessage());
        throw new OperationException(copyError);
      } finally {
        if (!isSuccess) {
          Trace.out("cleaning up RHPBOOT setup");
          deleteRHPBootSnapshot();
          Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
          deleteGHCkptFile(m_ckptFileName);
          Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        }
      }
    } else {
      Trace.out("creating temp ZDU location in dest Oracle home ...");
      // Locally the scripts are copied straight into the mount path. No snapshot exists, so a
      // failure removes only the checkpoint.
      m_rhpBootMntPath = m_destWCInfo.getHomePath() + "/crs/install/rhpdata"
          + File.separator + Integer.toString(Trace.getUID());
      try {
        copyScripts(m_rhpBootMntPath);
        Trace.out("created temp ZDU location");
        writeGHCheckpointProperty(ckptName, 
            ZDUCkptProperty.RHPBOOT_MOUNTPATH.toString(), m_rhpBootMntPath);
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
      } catch (OperationException zduError) {
        Trace.out("failed to create temp ZDU location due to %s : %s",
            new Object[]{zduError.getClass().getName(), zduError.getMessage()});
        Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
        deleteGHCkptFile(m_ckptFileName);
        Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        throw new OperationException(zduError);
      }
    }
  }

  /**
   * Mount the rhpboot snapshot.
   * @throws OperationException Mount operation failed.
   */
  private void mountRHPBoot() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.MOUNT_RHPBOOT.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT already mounted");
    } else if (m_isNFSCopy) {
      // Read-write mount on every cluster node; a failure undoes the setup in reverse order.
      try {
        Trace.out("mounting %s on %s ...",
            new Object[]{m_rhpBootMntPath, m_clusterNodes});
        mount(m_rhpBootHavip, m_rhpBootExpPath, m_rhpBootMntPath, MountType.RW,
            m_clusterNodes, m_uInfo);
        Trace.out("mounted RHPBOOT");
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
      } catch (OperationException zduError) {
        Trace.out("failed to mount RHPBOOT due to %s : %s",
            new Object[]{zduError.getClass().getName(), zduError.getMessage()});
        Trace.out("cleaning up RHPBOOT setup");
        removeRHPBootMountPath();
        removeRHPBootExportFS();
        deleteRHPBootSnapshot();
        Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
        deleteGHCkptFile(m_ckptFileName);
        Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        throw new OperationException(zduError);
      }
    }
  }

  /**
   * Unmount rhpboot area on all cluster nodes.
   * @throws OperationException Unmount failed.
   */
  private void unmountRHPBoot() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.UNMOUNT_RHPBOOT.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT already unmounted");
    } else if (m_isNFSCopy) {
      Trace.out("umounting %s on %s ...",
          new Object[]{m_rhpBootMntPath, m_clusterNodes});
      // A failed unmount becomes a warning and the step is still marked done, so cleanup never
      // blocks completion.
      try {
        unmount(m_rhpBootMntPath, m_clusterNodes, m_uInfo);
        Trace.out("unmounted RHP boot directory %s", m_rhpBootMntPath);
      } catch (OperationException unmountErr) {
        Trace.out("warning: unmount %s failed with : %s", 
            new Object[]{m_rhpBootMntPath, unmountErr.getMessage()});
        m_warning.append(unmountErr.getMessage() + System.lineSeparator());
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * Remove rhpboot mount path on all cluster nodes.
   * @throws OperationException Removal of rhpboot mountpoint failed.
   */
  private void removeRHPBootMountPath() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.REMOVE_RHPBOOT_MOUNT.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT mount path already removed");
    } else if (m_isRemote) {
      Trace.out("saving ZDU logs ...");
      // Every branch saves the logs before the directory is removed.
      saveZDULogs();
      Trace.out("removing %s on %s ...",
          new Object[]{m_rhpBootMntPath, m_clusterNodes});
      try {
        // Removal runs as root; a failure is kept as a warning.
        removeDir(m_rhpBootMntPath, "root", m_clusterNodes, m_uInfo);
        Trace.out("removed mount path %s", m_rhpBootMntPath);
      } catch (OperationException rmMountErr) {
        Trace.out("warning: removal of mount path %s failed with : %s",
            new Object[]{m_rhpBootMntPath, rmMountErr.getMessage()});
        m_warning.append(rmMountErr.getMessage() + System.lineSeparator());
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    } else if (m_is12201RHPC) {
      Trace.out("saving ZDU logs ...");
      saveZDULogs();
      // On the 12.2 client only the rhp subdirectory is removed, one node at a time.
      String dir2Remove = m_rhpBootMntPath + File.separator + "rhp";
      Trace.out("removing %s on %s ...", new Object[]{dir2Remove, m_clusterNodes});
      for (String node : m_clusterNodes) {
        try {
          Trace.out("removing %s on node %s in 12.2 RHPC ...",
              new Object[]{m_rhpBootMntPath, node});
          GridHomeActionResult result = dynamicOps(m_targetClusterName,
            m_rhpBootMntPath, "executeDynamicops", new ArrayList<>(
                Arrays.asList(new String[] {
                    m_rhpBootMntPath,
                    node,
                    m_dbOwner,
                    "deleteDir",
                    dir2Remove
                })));
          // A failed helper result is only traced; only exceptions are added to m_warning.
          if (!result.isSuccess()) {
            Trace.out("warning: failed to remove temp ZDU location : %s",
               result.getAllOutputs());
          }
        } catch (OperationException rmMountErr) {
          Trace.out("warning: removal of temp ZDU location %s failed with : %s",
              new Object[]{m_rhpBootMntPath, rmMountErr.getMessage()});
          m_warning.append(rmMountErr.getMessage() + System.lineSeparator());
        }
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    } else {
      Trace.out("saving ZDU logs ...");
      saveZDULogs();
      try {
        Trace.out("removing %s on %s ...",
            new Object[]{m_rhpBootMntPath, m_clusterNodes});
        String[] cmdArgs = new String[]{"deleteDir", 
            Utils.strListToList2(m_clusterNodes), m_rhpBootMntPath};
        SuperUserCmd su = new SuperUserCmd();
        // The helper removes the directory on all nodes in one call, as the DB owner.
        su.submit(m_dbOwner, m_clusterNodes, "GH_SRVMHELPER", cmdArgs);
        Trace.out("removed temp ZDU location");
      } catch (AdminHelperException | NotExistsException | UtilException e) {
        Trace.out("warning: removal of ZDU location %s failed with : %s",
            new Object[]{m_rhpBootMntPath, e.getMessage()});
        m_warning.append(e.getMessage() + System.lineSeparator());
      } catch (SoftwareModuleException rmMountErr) {
        Trace.out("warning: removal of ZDU location %s failed with : %s", 
            new Object[]{m_rhpBootMntPath, rmMountErr.getMessage()});
        m_warning.append(rmMountErr.getMessage() + System.lineSeparator());
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * Remove the rhpboot ExportFS (previously created using startRHPBootExportFS)
   * @throws OperationException Removal of rhpbootsnap failed.
   */
  private void removeRHPBootExportFS() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.REMOVE_RHPBOOT_EXPORTFS.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT ExportFS already removed");
    } else if (m_isNFSCopy) {
      Trace.out("removing ExportFS for rhpboot ...");
      try {
        // The export is removed by snapshot name; a failure becomes a warning.
        deleteExport(m_rhpBootSnapName);
        Trace.out("removed RHPBOOT ExportFS");
      } catch (OperationException rmExportErr) {
        Trace.out("warning: remove ExportFS failed with : %s", 
            rmExportErr.getMessage());
        m_warning.append(rmExportErr.getMessage() + System.lineSeparator());
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

	/**
	 * Deletes the RHPBOOT snapshot on remote and 12.2 client runs. The step is marked done even
	 * when deletion fails.
	 */
	private void deleteRHPBootSnapshot() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		String ckptName = GHOperationType.DATABASE_ZDU.DELETE_RHPBOOT_SNAP
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: RHPBOOT snapshot already deleted");
		} else 
		if (m_isRemote || m_is12201RHPC) {
			Trace.out("deleting rhpboot snapshot...");
			try {
				deleteRHPBootSnap(m_rhpBootSnapName);
				Trace.out("deleted RHPBOOT snapshot");
			} catch (OperationException rmSnapErr) {
				// a failed snapshot delete is only reported as a warning
				Trace.out("warning: delete snapshot failed with : %s",
						rmSnapErr.getMessage());
				m_warning.append(rmSnapErr.getMessage() + System.lineSeparator());
			}
			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
		}
	}

	/**
	 * Runs mZDU_checkIfSnapableDB on the first instance's node with the full storage layout. A
	 * failure discards the RHPBOOT setup and the checkpoint, so the next run starts over.
	 */
	private void checkIfSnapableDB() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.CHECK_IF_SNAPABLE_DB
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_checkIfSnapableDB has already been executed");
		} else {
			writeMessage(m_msgBndl.getMessage("1888", false, new Object[] { m_dbName }));
			Trace.out("running mZDU_checkIfSnapableDB ...");
			String targetNode = m_dbInstances.get(m_firstDBInst);
			// The ASM instance on that node, from the host-keyed map.
			String asmInstName = m_asmInstances.get(targetNode);

			List<String> args = new ArrayList<String>();
			args.add("-sdbname");
			args.add(m_dbName);

			args.add("-sdbhome");
			args.add(m_srcDBHome);

			args.add("-sdbinstname");
			args.add(m_firstDBInst);

			args.add("-asminstname");
			args.add(asmInstName);

			args.add("-datavoldg");
			args.add(Utils.strListToList2(m_dataDGs));

			args.add("-recovoldg");
			args.add(m_recoveryDG);

			args.add("-redovoldg");
			args.add(Utils.strListToList2(m_redoDGs));

			// Flash, ACFS and snapshot options are added only when set.
			if (m_flashDG != null) {
				args.add("-flashvoldg");
				args.add(m_flashDG);
			}

			if (m_dataACFS != null && !m_dataACFS.isEmpty()) {
				args.add("-datavolmnt");
				args.add(Utils.strListToList2(m_dataACFS));
			}

			if (m_recoveryACFS != null && !m_recoveryACFS.trim().isEmpty()) {
				args.add("-recovolmnt");
				args.add(m_recoveryACFS);
			}

			if (m_redoACFS != null && !m_redoACFS.isEmpty()) {
				args.add("-redovolmnt");
				args.add(Utils.strListToList2(m_redoACFS));
			}

			if (m_flashACFS != null) {
				args.add("-flashvolmnt");
				args.add(m_flashACFS);
			}

			if (!m_dataSnaps.isEmpty()) {
				args.add("-sdbsnapshot");
				args.add(Utils.strListToList2(m_dataSnaps));
			}

			args.add("-redoloc");
			args.add(Utils.strListToList2(m_redoPaths));

			args.add("-recoloc");
			args.add(m_recoveryPath);

			// These flags tell the script which path follows: -standby for TLS, -clone for a full
			// clone.
			if (m_isTLSUpgrade) {
				args.add("-standby");
			}

			if (m_isFullClone) {
				args.add("-clone");
			}

			// -ignoreprereq on the command line becomes -ignoreoggsupport here.
			if (getArgValue(GridHomeOption.IGNOREPREREQ.toString()) != null) {
				args.add("-ignoreoggsupport");
			}

			try {
				Trace.out("executing mZDU_checkIfSnapableDB with arguments : %s",
						args.toString());
				executeZDUCmd("mZDU_checkIfSnapableDB", args, targetNode);
				Trace.out("finished executing mZDU_checkIfSnapableDB");
			} catch (OperationException zduError) {
				Trace.out("failed to execute mZDU_checkIfSnapableDB due to %s : %s",
						zduError.getClass().getName(), zduError.getMessage());
				cleanRHPBoot();

				Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
				deleteGHCkptFile(m_ckptFileName);
				Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
				throw new OperationException(zduError);
			}

			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
		}
	}

	/**
	 * Runs mZDU_checkIfUpgradableDB, then the upgrade tool's prerequisite check for 12.2 or later
	 * destinations.
	 */
	private void checkIfUpgradableDB() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.CHECK_IF_UPGRADABLE_DB
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: ZDU_checkIfUpgradableDB has already been executed");
		} else {
			List<String> args = new ArrayList<String>();
			args.add("-sdbname");
			args.add(m_dbName);

			args.add("-sdbhome");
			args.add(m_srcDBHome);

			args.add("-sdbinstname");
			args.add(m_firstDBInst);

			args.add("-targetdbhomename");
			args.add(m_destWCInfo.getName());

			// -ignoreprereq maps to -ignoredbuawarn here and, below, to ignoring warnings in the
			// prerequisite check.
			if (getArgValue(GridHomeOption.IGNOREPREREQ.toString()) != null) {
				args.add("-ignoredbuawarn");
			}

			String targetNode = m_dbInstances.get(m_firstDBInst);
			try {
				Trace.out("executing mZDU_checkIfUpgradableDB with arguments : %s",
						args.toString());
				executeZDUCmd("mZDU_checkIfUpgradableDB", args, targetNode);
				Trace.out("finished executing mZDU_checkIfUpgradableDB");

				String dbUser = m_dbOwner;

				OracleDBHomeUpgradeImpl dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
				OracleDBHomeUpgrade.DBUAArgs upgArgs = new OracleDBHomeUpgrade.DBUAArgs();
				upgArgs.setIgnoreWarnings(
						(getArgValue(GridHomeOption.IGNOREPREREQ.toString()) != null));

				// Remote runs do the check as the DB owner on the target node, and local runs do
				// it here. A 12.2 client or a pre-12.2 destination skips it.
				if (!Version.isPre122(m_destDBHomeVersion) && m_isRemote) {
					Trace.out("upgrading DB to 12.2 or higher version on non-RHPC cluster ... "
							+ "executing dbua -executePreReqs ...");
					RemoteArgs rmtArgs = new RemoteArgs(m_uInfo);
					rmtArgs.setAsUser(dbUser);

					dbHomeUpgrade.preUpGradeDBCheck(m_srcDBHome, m_destWCInfo
							.getHomePath(), dbUser, m_dbName, targetNode, rmtArgs, upgArgs);
				} else
				if (!Version.isPre122(m_destDBHomeVersion) && !m_is12201RHPC) {
					Trace.out("upgrading DB to 12.2 or higher version on RHP cluster ... "
							+ "executing dbua -executePreReqs ...");
					dbHomeUpgrade.preUpGradeDBCheck(m_srcDBHome, m_destWCInfo
							.getHomePath(), dbUser, m_dbName, m_srcDBHomeVersion.toString(),
							upgArgs);
				}

			} catch (InvalidArgsException | ExecException | OperationException |
					SoftwareHomeException zduError) {
				Trace.out("failed to execute mZDU_checkIfUpgradableDB due to %s : %s",
						zduError.getClass().getName(), zduError.getMessage());
				cleanRHPBoot();

				Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
				deleteGHCkptFile(m_ckptFileName);
				Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
				throw new OperationException(zduError);
			}

			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	/**
	 * Adds tnsnames entries for the source and snapshot services in the source home, on each node.
	 */
	private void updateSrcHomeTnsnames() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.GEN_TNS1
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: source DB home's tnsnames.ora has already been executed");
		} else {
			// The domain is appended when set; e.g. db1 with domain example.com gives
			// db1.example.com. The snapshot name gets the same suffix.
			String srcSvcName = m_dbName + 
					((m_dbDomain != null && !m_dbDomain.trim().isEmpty()) ? 
					'.'  + m_dbDomain : ""); 
			String tgtSvcName = m_snapDBName + 
					((m_dbDomain != null && !m_dbDomain.trim().isEmpty()) ? 
					'.'  + m_dbDomain : "");

			Trace.out("DEBUG: %s, %s", srcSvcName, tgtSvcName);
			// Nodes are handled one by one. The first failure stops the step before success is
			// written, so a rerun updates every node again.
			for (int i = 0; i < m_clusterNodes.size(); i++) {
				Trace.out("updating tnsnames.ora in home %s on node %s ...", m_srcDBHome,
						m_clusterNodes.get(i));
				if (m_isRemote) {
					try {
						RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_rhpBootMntPath,
								m_crsHomePath, m_uInfo, m_dbOwner, m_targetClusterVersion);
						rhphelper.updateTnsnames4ZDU(srcSvcName, tgtSvcName, m_srcDBHome,
								m_scanName, Integer.toString(m_scanPort), m_tnsid,
								m_clusterNodes.get(i));
					} catch (InvalidArgsException | CmdToolUtilException e) {
						Trace.out("failed to update tnsnames.ora due to %s : %s",
								e.getClass().getName(), ((ManageableEntityException) e).getMessage());
						throw new OperationException(e);
					}
				} else
				if (m_is12201RHPC) {
					GridHomeActionResult result = dynamicOps(m_targetClusterName,
							m_rhpBootMntPath, "executeDynamicops",
							new ArrayList<>(Arrays.asList(m_rhpBootMntPath, m_clusterNodes
							.get(i), m_dbOwner, "updateTnsnames4ZDU", srcSvcName,
							tgtSvcName, m_srcDBHome, m_scanName, Integer.toString(m_scanPort),
							m_tnsid)));
					Trace.out("RHPHelper.updateTnsnames4ZDU returned : %s",
							result.getAllOutputs());

					if (!result.isSuccess()) {
						throw new OperationException(result.getAllOutputs());
					}
				} else {
					try {
						String retval = executeDynamicops("updateTnsnames4ZDU",
								Arrays.asList(srcSvcName, tgtSvcName, m_srcDBHome, m_scanName,
									Integer.toString(m_scanPort), m_tnsid), m_clusterNodes
									.get(i), m_dbOwner);
						Trace.out("RHPHelper.updateTnsnames4ZDU returned : %s", retval);
						GridHomeActionResult result = new GridHomeActionResult(retval);
						if (!result.isSuccess()) {
							throw new OperationException(result.getAllOutputs());
						}
					} catch (GridHomeActionException e) {
						Trace.out("failed to update tnsnames.ora due to %s : %s",
								e.getClass().getName(), e.getMessage());
						throw new OperationException(e);
					}
				}
			}

			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
		}
	}

	/**
	 * Same as updateSrcHomeTnsnames, but the entries go into the dest home.
	 */
	private void updateDestHomeTnsnames() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.GEN_TNS2
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: dest DB home's tnsnames.ora has already been executed");
		} else {

			String srcSvcName = m_dbName + 
					((m_dbDomain != null && !m_dbDomain.trim().isEmpty()) ? 
					'.'  + m_dbDomain : ""); 
			String tgtSvcName = m_snapDBName + 
					((m_dbDomain != null && !m_dbDomain.trim().isEmpty()) ? 
					'.'  + m_dbDomain : "");

			Trace.out("DEBUG: %s, %s", srcSvcName, tgtSvcName);
			for (int i = 0; i < m_clusterNodes.size(); i++) {
				Trace.out("updating tnsnames.ora in home %s on node %s ...", m_destWCInfo
						.getHomePath(), m_clusterNodes.get(i));
				if (m_isRemote) {
					try {
						RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_rhpBootMntPath,
								m_crsHomePath, m_uInfo, m_dbOwner, m_targetClusterVersion);
						rhphelper.updateTnsnames4ZDU(srcSvcName, tgtSvcName, m_destWCInfo
								.getHomePath(), m_scanName, Integer.toString(m_scanPort),
								m_tnsid, m_clusterNodes.get(i));
					} catch (InvalidArgsException | CmdToolUtilException e) {
						Trace.out("failed to update tnsnames.ora due to %s : %s",
								e.getClass().getName(), ((ManageableEntityException) e).getMessage());
						throw new OperationException(e);
					}
				} else
				if (m_is12201RHPC) {
					GridHomeActionResult result = dynamicOps(m_targetClusterName,
							m_rhpBootMntPath, "executeDynamicops",
							new ArrayList<>(Arrays.asList(m_rhpBootMntPath, m_clusterNodes
							.get(i), m_dbOwner, "updateTnsnames4ZDU", srcSvcName,
							tgtSvcName, m_destWCInfo.getHomePath(), m_scanName,
							Integer.toString(m_scanPort), m_tnsid)));
					Trace.out("RHPHelper.updateTnsnames4ZDU returned : %s",
							result.getAllOutputs());

					if (!result.isSuccess()) {
						throw new OperationException(result.getAllOutputs());
					}
				} else {
					try {
						String retval = executeDynamicops("updateTnsnames4ZDU",
								Arrays.asList(srcSvcName, tgtSvcName, m_destWCInfo.getHomePath(),
									m_scanName, Integer.toString(m_scanPort), m_tnsid),
									m_clusterNodes.get(i), m_dbOwner);
						Trace.out("RHPHelper.updateTnsnames4ZDU returned : %s", retval);
						GridHomeActionResult result = new GridHomeActionResult(retval);
						if (!result.isSuccess()) {
							throw new OperationException(result.getAllOutputs());
						}
					} catch (GridHomeActionException e) {
						Trace.out("failed to update tnsnames.ora due to %s : %s",
								e.getClass().getName(), e.getMessage());
						throw new OperationException(e);
					}
				}
			}
			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
		}
	}

	/**
	 * Runs mZDU_setSourceDBReq once per instance, in sorted order, on each instance's host; only
	 * the last gets -lastnode. E.g. orcl1 on n1 and orcl2 on n2 run in that order, the second with
	 * -lastnode.
	 */
	private void setSourceDBReq1() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.SET_SOURCE_DB_REQ1
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_setSourceDBReq1 has already been executed");
		} else {
			Trace.out("executing mZDU_setSourceDBReq ...");
			List<String> dbInstNames = new ArrayList<String>(m_dbInstances.keySet());
			Collections.sort(dbInstNames);

			for (int i = 0; i < dbInstNames.size(); i++){
				List<String> args = new ArrayList<String>();
				args.add("-sdbname");
				args.add(m_dbName);

				args.add("-sdbhome");
				args.add(m_srcDBHome);

				args.add("-sdbinstname");
				args.add(dbInstNames.get(i));

				args.add("-gghome112");
				args.add(m_srcGGHome);

				if (i == dbInstNames.size()-1) {
					args.add("-lastnode");
				}

				Trace.out("executing mZDU_setSourceDBReq with arguments : %s", 
						args.toString());
				executeZDUCmd("mZDU_setSourceDBReq", args, 
						m_dbInstances.get(dbInstNames.get(i)));
			}
			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	/**
	 * Same loop as setSourceDBReq1, but the dest home is passed as -sdbhome.
	 */
	private void setSourceDBReq2() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.SET_SOURCE_DB_REQ2
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_setSourceDBReq2 has already been executed");
		} else {
			Trace.out("executing mZDU_setSourceDBReq ...");
			List<String> dbInstNames = new ArrayList<String>(m_dbInstances.keySet());
			Collections.sort(dbInstNames);

			for (int i = 0; i < dbInstNames.size(); i++){
				List<String> args = new ArrayList<String>();
				args.add("-sdbname");
				args.add(m_dbName);

				args.add("-sdbhome");
				args.add(m_destWCInfo.getHomePath());

				args.add("-sdbinstname");
				args.add(dbInstNames.get(i));

				args.add("-gghome112");
				args.add(m_srcGGHome);

				if (i == dbInstNames.size()-1) {
					args.add("-lastnode");
				}
				Trace.out("executing mZDU_setSourceDBReq with arguments : %s", 
						args.toString());
				executeZDUCmd("mZDU_setSourceDBReq", args, 
						m_dbInstances.get(dbInstNames.get(i)));
			}
			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	/**
	 * Runs mZDU_setGG_11gSRCDB once, on the first instance's node.
	 */
	private void setGG4SrcDB() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.SET_GG_SRC_DB
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_setGG_SRCDB has already been executed");
		} else {
			String targetNode = m_dbInstances.get(m_firstDBInst);
			List<String> args = new ArrayList<String>();
			args.add("-sdbname");
			args.add(m_dbName);

			args.add("-sdbinstname");
			args.add(m_firstDBInst);

			args.add("-sdbhome");
			args.add(m_srcDBHome);

			args.add("-gghome112");
			args.add(m_srcGGHome);

			Trace.out("executing mZDU_setGG_SRCDB with arguments : %s", args.toString());
			executeZDUCmd("mZDU_setGG_11gSRCDB", args, targetNode);

			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}
    
	/**
	 * Uses m_scn as last set by snapDB or switchOver, either from script output or from their
	 * checkpoints.
	 */
	private void setGG4SrcDB2() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckptName = GHOperationType.DATABASE_ZDU.SET_GG_PHASE2_UP_DB.toString();
		writeCkptStart(ckptName);
		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_setGG_phase2_upDB has already been executed");
		} else {
            Trace.out("running mZDU_setGG_phase2_upDB ...");

			// Get the target node
			String targetNode = m_dbInstances.get(m_firstDBInst);

			// Build arguments
			List<String> args = new ArrayList<>();
            args.add("-sdbname");
            args.add(m_dbName);
			args.add("-scn");
			args.add(m_scn);
			args.add("-gghome12");
			args.add(m_destGGHome);
			args.add("-gghome112");
			args.add(m_srcGGHome);

			Trace.out("executing mZDU_setGG_phase2_upDB with arguments : %s", args.toString());

			// Run command
			executeZDUCmd("mZDU_setGG_phase2_upDB", args, targetNode);

			Trace.out("completed mZDU_setGG_phase2_upDB");

			// Write to checkpoint file
			writeCkptSuc(ckptName);

			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	/**
	 * Creates the snapshot or clone DB and keeps the SCN the script reports.
	 */
	private void snapDB() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckptName = GHOperationType.DATABASE_ZDU.SNAP_DB.toString();
		writeCkptStart(ckptName);
		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_snapDB has already been executed");
			
			// Retrieve SCN
			m_scn = readGHCheckpointProperty(ckptName, ZDUCkptProperty.SCN.toString(), false);
			Trace.out("SCN number : %s", m_scn);
		} else {
			writeMessage(m_msgBndl.getMessage("1881", false, new Object[]{m_snapDBName}));

			String output = "";
			
			// FullClone
            if (m_isFullClone) {
                Trace.out("running mZDU_clone ...");

                // Get dbtype
                int dbType = -1;
                // The type maps to the -racmod number: SIDB 0, RACOneNode 1, RAC 2; any other type
                // fails.
                switch (m_dbTypeEnum) {
                case SIDB:
                    dbType = 0;
                    break;
                case RAC:
                    dbType = 2;
                    break;
                case RACOneNode:
                    dbType = 1;
                    break;
                default:
                    throw new OperationException(m_msgBndl.getMessage("1069", true,
                                                                      new Object[]{"ZDU-clone-dbtype"}));
                }

                // Get the target node
                String targetNode = m_dbInstances.get(m_firstDBInst);

                // Get ASM inst name on target node
                String asmInstName = m_asmInstances.get(targetNode);

                // Build arguments
                List<String> args = new ArrayList<>();
                // clone must be the first argument for mZDU_clone.
                args.add("clone");
                args.add("-sdbname");
                args.add(m_dbName);
                args.add("-sdbhome");
                args.add(m_srcDBHome);
                args.add("-sdbinstname");
                args.add(m_firstDBInst);
                args.add("-tdbname");
                args.add(m_snapDBName);
                // build datadgs, redodgs

                List<String> clonedatadgs = new ArrayList<>();
                // The plus sign stripped in getDBInfo is restored; e.g. DATA2 becomes +DATA2.
                for (String clonedatadg : m_clonedatadgs) 
                    clonedatadgs.add("+" + clonedatadg);
                if (!clonedatadgs.isEmpty()) { 
                    args.add("-datadg");
                    args.add(Utils.strListToList2(clonedatadgs));
                }

                List<String> cloneredodgs = new ArrayList<>();
                for (String cloneredodg : m_cloneredodgs) 
                    cloneredodgs.add("+" + cloneredodg);
                if (!cloneredodgs.isEmpty()) { 
                    args.add("-redodg");
                    args.add(Utils.strListToList2(cloneredodgs));
                }

                if (m_clonerecodg != null) {
                    args.add("-recodg");
                    args.add("+" + m_clonerecodg);
                }

                if (!m_clonedatafs.isEmpty()) {
                    args.add("-dataacfs");
                    args.add(Utils.strListToList2(m_clonedatafs));
                }
                
                if (!m_cloneredofs.isEmpty()) {
                    args.add("-redoacfs");
                    args.add(Utils.strListToList2(m_cloneredofs));

                }
                
                if (m_clonerecofs != null) {
                    args.add("-recoacfs");
                    args.add(m_clonerecofs);
                }
                
                args.add("-asminstname");
                args.add(asmInstName);
                args.add("-racmod");
                args.add(Integer.toString(dbType));
                if (m_isTLSUpgrade) {
                    args.add("-standby");
                }

                Trace.out("executing mZDU_clone with arguments : %s", args.toString());

                // Run command
                output = executeZDUCmd("mZDU_clone", args, targetNode);

                Trace.out("raw output : %s", output);
                
			} else {
                // Snapshot path: data is on ACFS with snapshots, so the ACFS mount options are
                // always passed.
                Trace.out("running mZDU_snapDB ...");

                // Get the target node
                String targetNode = m_dbInstances.get(m_firstDBInst);

                // Get ASM inst name on target node
                String asmInstName = m_asmInstances.get(targetNode);

                // Build arguments
                List<String> args = new ArrayList<>();
                args.add("-sdbname");
                args.add(m_dbName);
                args.add("-sdbhome");
                args.add(m_srcDBHome);
                args.add("-sdbinstname");
                args.add(m_firstDBInst);
                args.add("-asminstname");
			    args.add(asmInstName);
                args.add("-datavoldg");
                args.add(Utils.strListToList2(m_dataDGs));
                args.add("-recovoldg");
                args.add(m_recoveryDG);
                args.add("-redovoldg");
                args.add(Utils.strListToList2(m_redoDGs));
                if (m_flashDG != null) {
                    args.add("-flashvoldg");
                    args.add(m_flashDG);
                }
                args.add("-datavolmnt");
                args.add(Utils.strListToList2(m_dataACFS));
                args.add("-recovolmnt");
                args.add(m_recoveryACFS);
                args.add("-redovolmnt");
                args.add(Utils.strListToList2(m_redoACFS));
                if (m_flashACFS != null) {
                    args.add("-flashvolmnt");
                    args.add(m_flashACFS);
                }
                args.add("-tdbname");
                args.add(m_snapDBName);
                if (!m_dataSnaps.isEmpty()) {
                    args.add("-sdbsnapshot");
                    args.add(Utils.strListToList2(m_dataSnaps));
                }
                args.add("-redoloc");
                args.add(Utils.strListToList2(m_redoPaths));
                args.add("-recoloc");
                args.add(m_recoveryPath);
                if (m_isTLSUpgrade) {
                    args.add("-standby");
                }

                Trace.out("executing mZDU_snapDB with arguments : %s", args.toString());

                // Run command
                output = executeZDUCmd("mZDU_snapDB", args, targetNode);

                Trace.out("raw output : %s", output);
            }
			
			// Empty output leaves no SCN to read and fails with 1069.
			if (output == null || output.trim().isEmpty()) {
				throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ZDU-snapDB"}));
			}

			// The SCN is the text between the ZDU_SCN tags; e.g. ...<ZDU_SCN>12345</ZDU_SCN> gives
			// 12345.
			try {
				// Retrieve SCN
				m_scn = new RHPHelper().getValue(output, "<ZDU_SCN>", "</ZDU_SCN>");
			} catch (RHPHelperException helperErr) {
				Trace.out("failed to retrieve SCN due to %s : %s", helperErr.getClass().getName(), helperErr.getMessage());
				throw new OperationException(helperErr);
			}

			Trace.out("SCN number : %s", m_scn);

			// Saved before success, so a rerun restores m_scn without running the script again.
			writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SCN.toString(), m_scn);
			
			// Write to checkpoint file
			writeCkptSuc(ckptName);
			
			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	/**
	 * Looks up the running snapshot instances and runs mZDU_setGG_11gSNAPDB, then waits. It saves
	 * the instances so later steps can find the snapshot's nodes.
	 */
	private void setGG4SnapDB() throws InterruptedException, OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckptName = GHOperationType.DATABASE_ZDU.SET_GG_SNAP_DB.toString();
		writeCkptStart(ckptName);
		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_setGG_SNAPDB has already been executed");

			// On rerun the instances come back as instance COLON host pairs, and the first is
			// picked again.
			String dbInstancesVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.SNAP_DB_INSTANCES.toString(), false);
			Trace.out("SNAP DB instances : %s", dbInstancesVal);
			for (String dbInst : dbInstancesVal.split(",")) {
				String dbInstVals[] = dbInst.split(COLON);
				m_snapdbInstances.put(dbInstVals[0], dbInstVals[1]);
			}

			// Sort the DB instance names
			List<String> dbInstNames = new ArrayList<>(m_snapdbInstances.keySet());
			Collections.sort(dbInstNames);

			// Get the first DB instance
			m_firstSnapDBInst = dbInstNames.get(0);
		} else {
			// Get DB Instances
			writeMessage(m_msgBndl.getMessage("1880", false, new Object[]{m_snapDBName}));
			DBInfoOperationImpl dbInfo = null;
			if (m_isRemote) {
				Trace.out("retrieving info about snap DB on non-RHPC cluster ...");
				dbInfo = getDatabaseInfo(m_snapDBName, m_targetNode, m_rhpBootMntPath, m_uInfo, m_dbOwner);
			} else if (m_is12201RHPC) {
				Trace.out("retrieving info about snap DB on 12.2 RHPC cluster ...");
				dbInfo = new DBInfoOperationImpl(m_snapDBName, m_targetClusterName, m_rhpBootMntPath, m_destWCInfo.getHomePath(), m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
			} else {
				Trace.out("retrieving info about snap DB on local cluster ...");
				dbInfo = getDatabaseInfo(m_snapDBName);
			}
			m_snapdbInstances = dbInfo.getOnlineInstances();
			Trace.out("SNAP DB instances : %s", m_snapdbInstances.toString());

			// If the snap DB is not running, stop
			if (m_snapdbInstances.isEmpty()) {
				// No online snapshot instance means the snapshot DB is not running, so the step
				// fails with 1893.
				Trace.out("snapshot DB is not running");
				throw new OperationException(m_msgBndl.getMessage("1893", true, new Object[]{m_snapDBName}));
			}

			// Sort the DB instance names
			List<String> dbInstNames = new ArrayList<>(m_snapdbInstances.keySet());
			Collections.sort(dbInstNames);

			// Get the first DB instance
			m_firstSnapDBInst = dbInstNames.get(0);
	
			m_plsnr.write("####################################################################", false);
			
			// Run mZDU_setGG_SNAPDB on 11.2 source home
            String targetNode = m_snapdbInstances.get(m_firstSnapDBInst);
			
			// Picks the snapshot instance on the same host as the first one; with one instance per
			// node, that is the first instance itself.
			String snapDBInstName = null;
			for (String snapDBInst : m_snapdbInstances.keySet()) {
				String snapDBNode = m_snapdbInstances.get(snapDBInst);
                if (targetNode.equals(snapDBNode)) {
                    snapDBInstName = snapDBInst;
                }
			}

			// Build arguments
			List<String> args = new ArrayList<>();
			args.add("-sdbname");
			args.add(m_dbName);
			args.add("-tdbname");
			args.add(m_snapDBName);
			args.add("-tdbinstname");
			args.add(snapDBInstName);
			args.add("-scn");
			args.add(m_scn);
			args.add("-gghome112");
			args.add(m_srcGGHome);

			Trace.out("executing mZDU_setGG_SNAPDB with arguments : %s", args.toString());

			// Run command
			executeZDUCmd("mZDU_setGG_11gSNAPDB", args, targetNode);
			// An InterruptedException from the pause propagates out of the task loop.
			Thread.sleep(SLEEP_TIME);

			StringBuilder dbInstancesStr = new StringBuilder();
			for (String dbInst : m_snapdbInstances.keySet()) {
				dbInstancesStr.append(dbInst + COLON + m_snapdbInstances.get(dbInst) + ",");
			}
			// Non-empty here, since an empty map already failed above.
			dbInstancesStr.deleteCharAt(dbInstancesStr.length() - 1);
			writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SNAP_DB_INSTANCES.toString(), dbInstancesStr.toString());
			
			// Write to checkpoint file
			writeCkptSuc(ckptName);

			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	/**
	 * Reads the switchover and switchback checkpoints, writing their start markers. Before
	 * switchover it checks GG for the source DB, and between switchover and switchback for the
	 * snapshot DB. After both, it does nothing.
	 */
	private void checkSrcGGStatus() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckpt1Name = GHOperationType.DATABASE_ZDU.SWITCH_OVER.toString();
		writeCkptStart(ckpt1Name);
		boolean isCkpt1Succ = readGHCheckpoint(ckpt1Name).equals("TRUE");
		Trace.out("status of ckpt %s : %b", ckpt1Name, isCkpt1Succ);

		String ckpt2Name = GHOperationType.DATABASE_ZDU.SWITCH_BACK.toString();
		writeCkptStart(ckpt2Name);
		boolean isCkpt2Succ = readGHCheckpoint(ckpt2Name).equals("TRUE");
		Trace.out("status of ckpt %s : %b", ckpt2Name, isCkpt2Succ);

		if (isCkpt1Succ && isCkpt2Succ) {
			Trace.out("Rerun: no need to check status of source GG");
		} else if (!isCkpt1Succ) {
			Trace.out("executing mZDU_status_SrcGG for source DB %s ...", m_dbName);

			// Get the target node
			String targetNode = m_dbInstances.get(m_firstDBInst);

			statusGG(m_dbName, m_srcGGHome, m_srcDBHomeVersion, targetNode);
			Trace.out("completed mZDU_status_SrcGG for source DB");
		} else if (isCkpt1Succ && !isCkpt2Succ) {
			Trace.out("executing mZDU_status_SrcGG for SNAP DB %s ...", m_snapDBName);

			// Get the target node
			String targetNode = m_snapdbInstances.get(m_firstSnapDBInst);

			statusGG(m_snapDBName, m_srcGGHome, m_srcDBHomeVersion, targetNode);
			Trace.out("completed mZDU_status_SrcGG for SNAP DB");
		}
	}

	/**
	 * Checks the dest GG for the source DB until switchback has completed.
	 */
	private void checkDestGGStatus() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckptName = GHOperationType.DATABASE_ZDU.SWITCH_BACK.toString();
		writeCkptStart(ckptName);
		boolean isCkptSucc = readGHCheckpoint(ckptName).equals("TRUE");
		Trace.out("status of ckpt %s : %b", ckptName, isCkptSucc);

		if (isCkptSucc) {
			Trace.out("Rerun: no need to check status of destination GG");
		} else {
			Trace.out("executing mZDU_status_DestGG for source DB %s ...", m_dbName);

			// Get the target node
			String targetNode = m_dbInstances.get(m_firstDBInst);

			statusGG(m_dbName, m_destGGHome, m_destDBHomeVersion, targetNode);
			Trace.out("completed mZDU_status_DestGG for source DB");
		}
	}
	
	/**
	 * Builds the status command. For the same DB the args are -sdbname <db>; for another, -sdbname
	 * <source> -tdbname <db>. If the version equals the source home's, mZDU_statusGG_11g gets
	 * -gghome112 <ggHome>. Otherwise mZDU_statusGG_12c gets -gghome112 <source GG> -gghome12
	 * <ggHome>.
	 */
	private void statusGG(String dbName, String ggHome, Version version, String targetNode) throws OperationException {
		String cmd = null;
			
		// Build arguments
		List<String> args = new ArrayList<>();
		
		// If same DB, no need to give tdbname
		if (m_dbName.equalsIgnoreCase(dbName)) {
			args.add("-sdbname");
		} else {
			args.add("-sdbname");
			args.add(m_dbName);
			args.add("-tdbname");
		}
		
		args.add(dbName);
			
		// Same versions, 11.2 status
		if (m_srcDBHomeVersion.equals(version)) {
			cmd = "mZDU_statusGG_11g";
			args.add("-gghome112");
		// Different versions, 12c status
		} else {
			cmd = "mZDU_statusGG_12c";
			args.add("-gghome112");
			args.add(m_srcGGHome);
			args.add("-gghome12");
		}

		args.add(ggHome);
			
		Trace.out("executing %s with arguments : %s", cmd, args.toString());

		// Run command
		executeZDUCmd(cmd, args, targetNode);

		m_plsnr.write("####################################################################", false);
	}

	/**
	 * Copies the source DB's service resources to the snapshot DB with resource.pl. In TLS mode it
	 * also finds and saves the snapshot instances.
	 */
	private void createServices() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckptName = GHOperationType.DATABASE_ZDU.CREATE_SERVICES.toString();
		writeCkptStart(ckptName);
		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_createService has already been executed");

			// In TLS mode the saved snapshot instances are restored; other modes rely on the map
			// filled earlier.
			if (m_isTLSUpgrade) {
				String dbInstancesVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.SNAP_DB_INSTANCES.toString(), false);
				Trace.out("SNAP DB instances : %s", dbInstancesVal);
				for (String dbInst : dbInstancesVal.split(",")) {
					String dbInstVals[] = dbInst.split(COLON);
					m_snapdbInstances.put(dbInstVals[0], dbInstVals[1]);
				}

				// Sort the DB instance names
				List<String> dbInstNames = new ArrayList<>(m_snapdbInstances.keySet());
				Collections.sort(dbInstNames);

				// Get the first DB instance
				m_firstSnapDBInst = dbInstNames.get(0);
			}
		} else {
			if (m_isTLSUpgrade) {
				// Get DB Instances
				writeMessage(m_msgBndl.getMessage("1880", false, new Object[]{m_snapDBName}));
				DBInfoOperationImpl dbInfo = null;
				if (m_isRemote) {
					Trace.out("retrieving info about snap DB on non-RHPC cluster ...");
					dbInfo = getDatabaseInfo(m_snapDBName, m_targetNode, m_rhpBootMntPath, m_uInfo, m_dbOwner);
				} else if (m_is12201RHPC) {
					Trace.out("retrieving info about snap DB on 12.2 RHPC cluster ...");
					dbInfo = new DBInfoOperationImpl(m_snapDBName, m_targetClusterName, m_rhpBootMntPath, m_destWCInfo.getHomePath(), m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
				} else {
					Trace.out("retrieving info about snap DB on local cluster ...");
					dbInfo = getDatabaseInfo(m_snapDBName);
				}
				m_snapdbInstances = dbInfo.getOnlineInstances();
				Trace.out("SNAP DB instances : %s", m_snapdbInstances.toString());

				// If the snap DB is not running, stop
				if (m_snapdbInstances.isEmpty()) {
					Trace.out("snapshot DB is not running");
					throw new OperationException(m_msgBndl.getMessage("1893", true, new Object[]{m_snapDBName}));
				}

				// Sort the DB instance names
				List<String> dbInstNames = new ArrayList<>(m_snapdbInstances.keySet());
				Collections.sort(dbInstNames);

				// Get the first DB instance
				m_firstSnapDBInst = dbInstNames.get(0);
			}

			writeMessage(m_msgBndl.getMessage("1891", false, new Object[]{m_snapDBName}));

			DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// The profile file is /tmp/zdudb plus a 14-digit timestamp.
			String resProfileFileName = "/tmp/zdudb" + sdf.format(new Date());
			
			// resource.pl first saves the source DB's service resources to that file, then
			// recreates them for the snapshot DB from it. Both calls run on the first snapshot
			// instance's node.
			Trace.out("executing 'resource.pl -zdu -saveres' to save source DB service profile ...");

			// Get the target node
			String targetNode = m_snapdbInstances.get(m_firstSnapDBInst);

			// Build arguments
			List<String> args = new ArrayList<>();
			args.add("-zdu");
			args.add("-saveres");
			args.add("-dbname");
			args.add(m_dbName);
			args.add("-home");
			args.add(m_crsHomePath);
			args.add("-path");
			args.add(resProfileFileName);

			Trace.out("executing resource.pl with arguments : %s", args.toString());

			// Run command
			executeZDUCmd("resource.pl", args, targetNode);

			Trace.out("executing 'resource.pl -zdu -recreate' to create snapshot DB services ...");

			// Build arguments
			args = new ArrayList<>();
			args.add("-zdu");
			args.add("-recreate");
			args.add("-dbname");
			args.add(m_snapDBName);
			args.add("-home");
			args.add(m_crsHomePath);
			args.add("-path");
			args.add(resProfileFileName);

			Trace.out("executing resource.pl with arguments : %s", args.toString());

			// Run command
			executeZDUCmd("resource.pl", args, targetNode);

			if (m_isTLSUpgrade) {
				StringBuilder dbInstancesStr = new StringBuilder();
				for (String dbInst : m_snapdbInstances.keySet()) {
					dbInstancesStr.append(dbInst + COLON + m_snapdbInstances.get(dbInst) + ",");
				}
				dbInstancesStr.deleteCharAt(dbInstancesStr.length() - 1);
				writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SNAP_DB_INSTANCES.toString(), dbInstancesStr.toString());
			}
	
			// Write to checkpoint file
			writeCkptSuc(ckptName);

			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

  /**
   * Runs mZDU_disable11gService for all source services on the first instance's node.
   */
  private void disableServices() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.DISABLE_SERVICES.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_disableServices has already been executed");
    } else {
      writeMessage(m_msgBndl.getMessage("1882", false, new Object[]{m_dbName}));

      Trace.out("running mZDU_disableServices ...");
      String targetNode = m_dbInstances.get(m_firstDBInst);
      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(m_dbName);
      args.add("-sdbhome");
      args.add(m_srcDBHome);
      args.add("-ssname");
      args.add(Utils.strListToList2(m_dbServices));
      args.add("-sdbinstname");
      args.add(m_firstDBInst);

      Trace.out("executing mZDU_disableServices with arguments : %s", args.toString());
      executeZDUCmd("mZDU_disable11gService", args, targetNode);

      Trace.out("completed mZDU_disableServices");
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  /**
   * Runs mZDU_enable12cService for all source services on the first instance's node.
   */
  private void enableServices() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.ENABLE_SERVICES.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_enableServices has already been executed");
    } else {
      Trace.out("running mZDU_enableServices ...");
      writeMessage(m_msgBndl.getMessage("1883", false, new Object[]{m_dbName}));

      String targetNode = m_dbInstances.get(m_firstDBInst);
      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(m_dbName);
      args.add("-ssname");
      args.add(Utils.strListToList2(m_dbServices));
      Trace.out("executing mZDU_enableServvice with arguments : %s", args.toString());
      executeZDUCmd("mZDU_enable12cService", args, targetNode);

      Trace.out("completed mZDU_enableServices");
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  /**
   * Serves twice: first for the snapshot DB, then, after switchback, for the source DB. If the
   * snapshot step is done and switchback is done, dbName becomes the source DB under the source
   * checkpoint. If the source step is done as well, nothing runs.
   */
  private void startServices() throws OperationException {
    String dbName = m_snapDBName;

    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.START_SNAPDB_SERVICES.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_startService has already been executed for %s", m_snapDBName);
      String switchBackCkptName = GHOperationType.DATABASE_ZDU.SWITCH_BACK.toString();
      writeCkptStart(switchBackCkptName);
      boolean switchBackExecuted = readGHCheckpoint(switchBackCkptName).equals("TRUE");
      if (switchBackExecuted) {
        Trace.out("execute mZDU_startService for %s", m_dbName);
        dbName = m_dbName;
        ckptName = GHOperationType.DATABASE_ZDU.START_SRCDB_SERVICES.toString();
      }
    }

    String ckptName2 = GHOperationType.DATABASE_ZDU.START_SRCDB_SERVICES.toString();
    writeCkptStart(ckptName2);
    executed = readGHCheckpoint(ckptName2).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_startService has already been executed for %s", m_dbName);
      dbName = null;
    }

    if (dbName != null) {
      Trace.out("running mZDU_startService for %s ...", dbName);

      String targetNode = m_dbInstances.get(m_firstDBInst);
      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(dbName);
      args.add("-ssname");
      List<String> enabledSvcs = new ArrayList<String>();

      // Only services flagged true are started; e.g. s1 true and s2 false give s1. A service
      // missing from the map counts as disabled.
      for (String dbSvc: m_dbServices) {
        boolean isEnabled = Boolean.parseBoolean(m_dbServicesEnabled.get(dbSvc));
        if (isEnabled) {
          enabledSvcs.add(dbSvc);
        }
      }
      Trace.out("Enabled DB services: %s", enabledSvcs.toString());
      args.add(Utils.strListToList2(enabledSvcs));
      Trace.out("executing mZDU_startService with arguments : %s", args.toString());

      executeZDUCmd("mZDU_startService.pl", args, targetNode);

      Trace.out("completed mZDU_startService");
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  /**
   * Upgrades the source DB into the dest home, either on the first instance's node or through the
   * 12.2 client.
   */
  private void upgradeDatabase() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.UPGRADE_DB.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: DBUA has already been executed");
    } else {
      Trace.out("executing DBUA ...");
      writeMessage(m_msgBndl.getMessage("1884", false, new Object[]{m_dbName}));

      try {
        String userDBUAArgs;
        OracleDBHomeUpgrade.DBUAArgs args = new OracleDBHomeUpgrade.DBUAArgs();
        // Service state is kept for 12.2 or later destinations. Hidden parameters are kept only in
        // development environments with pre-12.2 destinations.
        args.setKeepDBSvcState(!Version.isPre122(m_destDBHomeVersion));
        args.setKeepHiddenParams(oracle.ops.util.Utils.isDevelopmentEnv() && Version.isPre122(m_destDBHomeVersion));
        userDBUAArgs = getArgValue(GridHomeOption.DBUAARGS.toString());
        Trace.out("user specified DBUA args via rhpctl: %s", (userDBUAArgs == null || userDBUAArgs.trim().isEmpty() ? "not specified" : userDBUAArgs));

        if (m_isRemote) {
          OracleDBHomeUpgrade dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
          dbHomeUpgrade.setUserSpecifiedArgs(userDBUAArgs);
          RemoteArgs rmtArgs = new RemoteArgs(m_uInfo);
          rmtArgs.setAsUser(m_dbOwner);
          String targetNode = m_dbInstances.get(m_firstDBInst);
          dbHomeUpgrade.upgradeDatabase(m_srcDBHome, m_destWCInfo.getHomePath(), m_dbOwner, m_dbName, targetNode, rmtArgs, args);
        } else if (m_is12201RHPC) {
          // The 12.2 client gets this listener's host:port so it can send progress back.
          GridHomeActionResult result = dynamicOps(m_targetClusterName, m_rhpBootMntPath, "upgradeDatabase",
              Arrays.asList(
                  m_srcDBHome, m_destWCInfo.getHomePath(), m_dbName, m_dbOwner, m_srcDBHomeVersion.toString(),
                  m_plsnr.getListenerHost()+":"+Integer.toString(m_plsnr.getListenerPort())
              ));
          Trace.out("RHPHelper.upgradeDatabase returned : %s", result.getAllOutputs());
          if (!result.isSuccess()) {
            throw new OperationException(result.getAllOutputs());
          }
        } else {
          OracleDBHomeUpgrade dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
          dbHomeUpgrade.setUserSpecifiedArgs(userDBUAArgs);
          dbHomeUpgrade.upgradeDatabase(m_srcDBHome, m_destWCInfo.getHomePath(), m_dbOwner, m_dbName, m_srcDBHomeVersion, args);
        }
      } catch (SoftwareHomeException | InvalidArgsException | ExecException | OperationException upgradeErr) {
        Trace.out("failed to upgrade db due to %s : %s", new Object[]{upgradeErr.getClass().getName(), upgradeErr.getMessage()});
        throw new OperationException(upgradeErr);
      }

      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  /**
   * Runs mZDU_switchOver to move the services to the snapshot DB, and saves the SCN from its
   * output.
   */
  private void switchOver() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.SWITCH_OVER.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_switchOver has already been executed");
      m_scn = readGHCheckpointProperty(ckptName, ZDUCkptProperty.SCN.toString(), false);
      Trace.out("SCN number : %s", m_scn);
    } else {
      Trace.out("running mZDU_switchOver ...");
      writeMessage(m_msgBndl.getMessage("1885", false, new Object[]{m_snapDBName}));

      String targetNode = m_dbInstances.get(m_firstDBInst);
      String snapDBNode;
      String snapDBInstName = null;

      // The snapshot instance on the first source instance's host; it stays null when none runs
      // there.
      for (String snapDBInst: m_snapdbInstances.keySet()) {
        snapDBNode = m_snapdbInstances.get(snapDBInst);
        if (targetNode.equals(snapDBNode)) {
          snapDBInstName = snapDBInst;
        }
      }

      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(m_dbName);
      args.add("-sdbhome");
      args.add(m_srcDBHome);
      args.add("-sdbinstname");
      args.add(m_firstDBInst);
      args.add("-ssname");
      args.add(Utils.strListToList2(m_dbServices));
      args.add("-tdbname");
      args.add(m_snapDBName);
      args.add("-tdbinstname");
      args.add(snapDBInstName);
      args.add("-gghome112");
      args.add(m_srcGGHome);
      args.add("-gghome12");
      args.add(m_destGGHome);
      args.add("-targethome");
      args.add(m_destWCInfo.getHomePath());
      Trace.out("executing mZDU_switchOver with arguments : %s", args.toString());

      String output = executeZDUCmd("mZDU_switchOver", args, targetNode);
      Trace.out("raw output : %s", output);
      try {
        m_scn = new RHPHelper().getValue(output, "<ZDU_SCN>", "</ZDU_SCN>");
        Trace.out("SCN number : %s", m_scn);
      } catch (RHPHelperException helperErr) {
        Trace.out("failed to retrieve SCN due to %s : %s", new Object[]{helperErr.getClass().getName(), helperErr.getMessage()});
        throw new OperationException(helperErr);
      }
      writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SCN.toString(), m_scn);
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  /**
   * Runs mZDU_TLS in place of the upgrade tool; -udbhome receives the dest WC name.
   */
  private void performTLSUpgrade() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.TLS_UPGRADE.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_TLS has already been executed");
    } else {
      Trace.out("running mZDU_TLS ...");

      String targetNode = m_dbInstances.get(m_firstDBInst);
      String snapDBNode;
      String snapDBInstName = null;

      for (String snapDBInst: m_snapdbInstances.keySet()) {
        snapDBNode = m_snapdbInstances.get(snapDBInst);
        if (targetNode.equals(snapDBNode)) {
          snapDBInstName = snapDBInst;
        }
      }

      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(m_dbName);
      args.add("-sdbhome");
      args.add(m_srcDBHome);
      args.add("-sdbinstname");
      args.add(m_firstDBInst);
      args.add("-service");
      args.add(Utils.strListToList2(m_dbServices));
      args.add("-tdbname");
      args.add(m_snapDBName);
      args.add("-tdbinstname");
      args.add(snapDBInstName);
      args.add("-udbhome");
      args.add(m_destWCName);
      String asmInstName = m_asmInstances.get(targetNode);
      args.add("-asminstname");
      args.add(asmInstName);
      Trace.out("executing mZDU_TLS with arguments : %s", args.toString());

      String output = executeZDUCmd("mZDU_TLS", args, targetNode);
      Trace.out("raw output : %s", output);
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  /**
   * Runs mZDU_switchBack on the first source instance's node, naming the snapshot instance on that
   * host.
   */
  private void switchBack () throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.SWITCH_BACK.toString();
    writeCkptStart(ckptName);
    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_switchBack has already been executed");
    } else {
      Trace.out("running mZDU_switchBack ...");
      writeMessage(m_msgBndl.getMessage("1886", false, new Object[]{m_dbName}));

      String targetNode = m_dbInstances.get(m_firstDBInst);
      String snapDBNode;
      String snapDBInstName = null;

      for (String snapDBInst: m_snapdbInstances.keySet()) {
        snapDBNode = m_snapdbInstances.get(snapDBInst);
        if (targetNode.equals(snapDBNode)) {
          snapDBInstName = snapDBInst;
        }
      }

      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(m_dbName);
      args.add("-sdbhome");
      args.add(m_srcDBHome);
      args.add("-ssname");
      args.add(Utils.strListToList2(m_dbServices));
      args.add("-tdbname");
      args.add(m_snapDBName);
      args.add("-tdbinstname");
      args.add(snapDBInstName);
      args.add("-gghome112");
      args.add(m_srcGGHome);
      args.add("-gghome12");
      args.add(m_destGGHome);
      args.add("-targethome");
      args.add(m_destWCInfo.getHomePath());
      Trace.out("executing mZDU_switchBack with arguments : %s", args.toString());

      executeZDUCmd("mZDU_switchBack", args, targetNode);
      Trace.out("completed mZDU_switchBack");
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }
  /**
   * Deletes the already created snapshot database
   * @throws oracle.gridhome.impl.operation.OperationException
   */
  private void deleteSnapshotDB() throws OperationException {
    Trace.out("Checkpoint file name is : %s",
      m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(),
      m_ckptFileName);
    String ckptName =
      GHOperationType.DATABASE_ZDU.DELETE_SNAP_DB.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: snapshot DB already deleted");
    }
    else {
      Trace.out("deleting snapshot DB %s ...", m_snapDBName);
      writeMessage(
        m_msgBndl.getMessage("1936", false, new Object[]{m_snapDBName}));
      // Shutdown the database
      try {
        // Only TLS runs stop the snapshot first: over root credentials when remote, through
        // dynamic ops on the 12.2 client, or locally with a forced stop.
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
          stopArgs.setForceFlag(true);
          dbsCollection.stop(stopArgs);
        }
      }
      catch (AlreadyStoppedException stopdbErr) {
        // A DB that is already stopped does not produce a warning.
        Trace.out("ignoring AlreadyStoppedException : %s",
          stopdbErr.getMessage());
      }
      catch (CompositeOperationException | DatabaseException
        | InvalidArgsException | CmdToolUtilException stopdbErr) {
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
        // Remote deletion runs in standalone mode on the snapshot's node.
        if (m_isRemote) {
          dbHome.setRemoteUserInfo(m_uInfo);
          dbHome.setStandAlone(true);
          dbHome.set11204TC(true);
          String targetNode = m_snapdbInstances.get(m_firstSnapDBInst);
          dbHome.setNodelist(targetNode);
        }
        // A TLS snapshot lives in the dest home with the dest version; otherwise it lives in the
        // source home with the source version.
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
          // The values read here are restored in finally whether the forwarded delete succeeds or
          // fails.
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
              setParameter(InternalParameter.DBSW_VER.toString(), 
                            m_isTLSUpgrade ?  m_destDBHomeVersion.toString() :
                                                     m_srcDBHomeVersion.toString());  
              setArgument(GridHomeOption.WORKINGCOPY.toString(),m_destWCInfo.getName());
              setParameter(InternalParameter.BASE_TYPE.toString(), 
                                BaseImageType.ORACLEDBSOFTWARE.toString());
              setParameter(InternalParameter.STORAGE_TYPE.toString(), 
                                StorageType.LOCAL.toString());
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
      // Marked done even when the stop or delete failed; those failures are in m_warning.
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

    // Stays empty unless the chosen channel returns output.
    String retval = "";
    // remote cluster: run the perl command directly on the target node
    if (m_isRemote) {
      // 10 hour timeout
      int timeout = 10 * 60 * 60;
      Trace.out("executing %s on remote node %s", new Object[]{cmd, targetNode});
      ZDUListener zduLsnr = null;
      try {
        // listener for the ZDU progress messages
        zduLsnr = new ZDUListener(m_plsnr, m_msgBndl);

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
        String zduCmd = zduLoc + cmd;
        // The GI home's perl runs the script, with its 5.14.1 library paths and the GI lib added
        // through -I.
        String perlCmd = m_crsHomePath + "/perl/bin/perl";
        String crsLib  = m_crsHomePath + "/lib";
        // Perl lib
        String perlLib = m_crsHomePath + "/perl/lib";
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
        // The script finds its home through MZDU_HOME_LOC and uses the cluster's time zone.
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
        CommandResult result = resultMap.get(targetNode);
        // No result for the node fails with 1069.
        if (result == null) {
          // throw an exception if result is not received
          throw new OperationException(
            m_msgBndl.getMessage("1069", true, 
                    new Object[]{"ZDU-perl-error1"}));
        }
        result.setBooleanResult(true);
        // the first line of the output is returned in trimmed format.
        String[] output = result.getResultString();
        // Callers such as snapDB read the SCN tag from this first line.
        if (output != null && output.length > 0) {
          retval = output[0].trim();
        }
      }
      catch (CompositeOperationException | ExecException |
        InvalidArgsException | ProgressListenerException execErr) {
        // processZDUFailure always throws, so the exception leaving this block is the one it
        // builds from the message.
        Trace.out("ZDU perl execution failed due to %s : %s",
          new Object[]{execErr.getClass().getName(), execErr.getMessage()});
        // perform the workflow unwinding. 
        processZDUFailure(execErr.getMessage());
        // throw ZDU perl failed exception
        throw new OperationException(m_msgBndl.getMessage("1878", true,
          new Object[]{m_dbName}), execErr);
      }
      finally {
        if (zduLsnr != null) {
          zduLsnr.closeListener();
        }
      }
    } 
    // 12.2 RHPC case: run the command through the RHPC
    else if (m_is12201RHPC){
        ZDUListener zduLsnr = null;
        try {
            zduLsnr = new ZDUListener(m_plsnr, m_msgBndl);
            // The listener is started so the script can send status to its host and port.
            zduLsnr.start();
            
            Trace.out("executing mZDU on 12.2 RHPC using EXEC_RHPHELPER JMX ...");
            String zduLoc =   m_rhpBootMntPath 
                        + ("resource.pl".equals(cmd) ? GHConstants.ADMIN_DIR 
                                                                    : "/rhp/zdu/");
            Trace.out("ZDU files location : %s", zduLoc);
            List<String> dynopsArgs = new ArrayList();
            dynopsArgs.add(m_rhpBootMntPath);
            dynopsArgs.add(targetNode);                 // node with ZDU instance
            // Scripts in MZDU_RUN_AS_ROOT run as root, the others as the DB owner.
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
            // A failed result calls processZDUFailure, which throws the error.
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
        finally {
            if (zduLsnr != null) {
                zduLsnr.closeListener();
            }
        }
    }
    // local cluster case
    else {
      ZDUListener zduLsnr = null;
      try {
        zduLsnr = new ZDUListener(m_plsnr, m_msgBndl);
        zduLsnr.start();
        
        Trace.out("executing mZDU as DB user through GH_SRVMHELPER ...");
        // resource.pl comes from this cluster's GI admin dir, the others from the mount path,
        // where copyScripts put them directly.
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

        retval =executeDynamicops("executeZDU", dynopsArgs, targetNode,
               MZDU_RUN_AS_ROOT.contains(cmd) ? "root" : m_dbOwner);
        Trace.out("RHPHelper.executeZDU returned : %s", retval);
        GridHomeActionResult result = new GridHomeActionResult(retval);
        // As on the RHPC path, a failed result calls processZDUFailure, which throws the error.
        if (!result.isSuccess()) {
          Trace.out("ZDU perl execution failed due to : %s", result.getAllOutputs());
          // perform the workflow unwinding. 
          processZDUFailure(result.getAllOutputs());
        }
        // The combined output becomes the return value.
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
      finally {
        if (zduLsnr != null) {
          zduLsnr.closeListener();
        }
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
          // Action files are copied to every cluster node first, and UA_BASEDIR then points the
          // run at that copy. An empty action list still marks the step done.
          uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
          uaOp.copyUserActionFiles(m_destWCInfo,
                          UserActionOperationType.ZDTUPGRADE_DATABASE, true);
          // set the useraction path information
          setParameter(InternalParameter.UA_BASEDIR.toString(),
                          uaOp.getUADirPath());
          Trace.out("Done copying useraction files to nodes: %s",
                          m_clusterNodes);
          uaOp.setDBName(m_dbName);
          // execute the user actions now
          uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE, true);
          Trace.out("finished executing pre-useractions for ZDU_DATABASE on nodes: %s",
                  m_clusterNodes);
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }
  
  /**
   * Method to execute user actions at end of ZDU DATABASE
   * @throws oracle.gridhome.impl.operation.OperationException
   */
  private void executePostUseractions() throws OperationException {

    // Post-actions of ZDTUPGRADE_DATABASE, run at the end with the same copy-then-execute sequence
    // as the pre-actions.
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
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }
  
  /**
   * Method to execute user actions before the snapshot DB step
   * @throws oracle.gridhome.impl.operation.OperationException
   */
  private void executePreSnapDBUseractions() throws OperationException {

    // Pre-actions of the snapshot phase; an empty list still marks the step done.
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
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function executes post-snapdb-useractions.
   * 
   * @throws OperationException
   */
  private void executePostSnapDBUseractions() throws OperationException {

    // Post-actions of the snapshot phase, same sequence.
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.SNAP_DB_POST_USERACTIONS.toString();
    writeCkptStart(ckptName);

    // proceed only if the useractions have not been executed before
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: post-snapdb-useractions have already been executed");
    } else {

      // execute the useractions only if any are defined
      if (!m_destWCInfo.getAllUserActionList(UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB, false).isEmpty()) {

        Trace.out("Executing post-snapdb-useractions on nodes: %s ...", m_clusterNodes);

        UserActionOperationImpl uaOp =
            new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        // copy user action files
        Trace.out("Copying useraction files to nodes: %s ...", m_clusterNodes);
        uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
        uaOp.copyUserActionFiles(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB, false);
        setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());
        Trace.out("Done copying useraction files to nodes: %s", m_clusterNodes);

        uaOp.setDBName(m_dbName);
        uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB, false);
        Trace.out("finished executing post-useractions for MOVE_DATABASE on nodes: %s", m_clusterNodes);
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function executes pre-switchback-useractions.
   * 
   * @throws OperationException
   */
  private void executePreSwitchbackUseractions() throws OperationException {

    // Pre-actions of the switchback phase, same sequence.
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.SWITCHBACK_PRE_USERACTIONS.toString();
    writeCkptStart(ckptName);

    // proceed only if the useractions have not been executed before
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: pre-switchback-useractions have already been executed");
    } else {

      // execute the useractions only if any are defined
      if (!m_destWCInfo.getAllUserActionList(UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, true).isEmpty()) {

        Trace.out("Executing pre-switchback-useractions on nodes: %s ...", m_clusterNodes);

        UserActionOperationImpl uaOp =
            new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        // copy user action files
        Trace.out("Copying useraction files to nodes: %s ...", m_clusterNodes);
        uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
        uaOp.copyUserActionFiles(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, true);
        setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());
        Trace.out("Done copying useraction files to nodes: %s", m_clusterNodes);

        uaOp.setDBName(m_dbName);
        uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, true);
        Trace.out("finished executing pre-switchback-useractions on nodes: %s", m_clusterNodes);
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function executes post-switchback-useractions.
   * 
   * @throws OperationException
   */
  private void executePostSwitchbackUseractions() throws OperationException {

    // Post-actions of the switchback phase, same sequence.
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.SWITCHBACK_POST_USERACTIONS.toString();
    writeCkptStart(ckptName);

    // proceed only if the useractions have not been executed before
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: post-switchback-useractions have already been executed");
    } else {

      // execute the useractions only if any are defined
      if (!m_destWCInfo.getAllUserActionList(UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, false).isEmpty()) {

        Trace.out("Executing post-switchback-useractions on nodes: %s ...", m_clusterNodes);

        UserActionOperationImpl uaOp =
            new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        // copy user action files
        Trace.out("Copying useraction files to nodes: %s ...", m_clusterNodes);
        uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
        uaOp.copyUserActionFiles(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, false);
        setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());
        Trace.out("Done copying useraction files to nodes: %s", m_clusterNodes);

        uaOp.setDBName(m_dbName);
        uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, false);
        Trace.out("finished executing post-switchback-useractions on nodes: %s", m_clusterNodes);
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function executes pre-dbua-useractions.
   * 
   * @throws OperationException
   */
  private void executePreDBUAUseractions() throws OperationException {

    // Pre-actions around the upgrade-tool phase, same sequence.
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.DBUA_PRE_USERACTIONS.toString();
    writeCkptStart(ckptName);

    // proceed only if the useractions have not been executed before
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: pre-dbua-useractions have already been executed");
    } else {

      // execute the useractions only if any are defined
      if (!m_destWCInfo.getAllUserActionList(UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, true).isEmpty()) {

        Trace.out("Executing pre-dbua-useractions on nodes: %s ...", m_clusterNodes);

        UserActionOperationImpl uaOp =
            new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        // copy user action files
        Trace.out("Copying useraction files to nodes: %s ...", m_clusterNodes);
        uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
        uaOp.copyUserActionFiles(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, true);
        setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());
        Trace.out("Done copying useraction files to nodes: %s", m_clusterNodes);

        uaOp.setDBName(m_dbName);
        uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, true);
        Trace.out("finished executing pre-dbua-useractions on nodes: %s", m_clusterNodes);
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function executes post-dbua-useractions.
   * 
   * @throws OperationException
   */
  private void executePostDBUAUseractions() throws OperationException {

    // Post-actions around the upgrade-tool phase, same sequence.
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.DBUA_POST_USERACTIONS.toString();
    writeCkptStart(ckptName);

    // proceed only if the useractions have not been executed before
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: post-dbua-useractions have already been executed");
    } else {

      // execute the useractions only if any are defined
      if (!m_destWCInfo.getAllUserActionList(UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, false).isEmpty()) {

        Trace.out("Executing post-dbua-useractions on nodes: %s ...", m_clusterNodes);

        UserActionOperationImpl uaOp =
            new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        // copy user action files
        Trace.out("Copying useraction files to nodes: %s ...", m_clusterNodes);
        uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
        uaOp.copyUserActionFiles(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, false);
        setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());
        Trace.out("Done copying useraction files to nodes: %s", m_clusterNodes);

        uaOp.setDBName(m_dbName);
        uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, false);
        Trace.out("finished executing post-dbua-useractions on nodes: %s", m_clusterNodes);
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function checks that ASM instances were found on the target cluster
   * 
   * @param clusterName of target cluster
   * @param asmInstances ASM instances found
   * @throws OperationException
   */
  void validateASM(String clusterName, Map<String, String> asmInstances) throws OperationException {
    // An empty ASM map means no online ASM instance, which fails with 1943.
    if (asmInstances == null || asmInstances.isEmpty()) {
      throw new OperationException(m_msgBndl.getMessage("1943", true, clusterName));
    }
  }

  /**
   * This function checks if the Disk Groups belonging to the source database meet the minimum requirement for
   * compatible.advm
   * 
   * @throws OperationException
   */
  void validateADVMCompatibility() throws OperationException {

    if (m_dataACFS != null && !m_dataACFS.isEmpty()) {

      try {
        ASMCMDUtil asmcmd = null;

        // The 12.2 client answers through dynamic ops, so no ASMCMD helper is built.
        if (!m_isRemote && m_is12201RHPC) {
          // no need to initialize ASMCMDUtil
          asmcmd = null;
        } else {
          // Remote runs use the ASM instance on the target node.
          asmcmd =
              m_isRemote ? new ASMCMDUtil(m_crsHomePath, m_asmInstances.get(m_targetNode), m_uInfo) : new ASMCMDUtil(
                  m_crsHomePath);
        }

        for (String dataDG : m_dataDGs) {

          Trace.out("Verifying minimum compatible.advm for %s", dataDG);
          writeMessage(m_msgBndl.getMessage("2064", false, dataDG));

          Version advmCompat = null;
          if (m_isRemote) {
            advmCompat = asmcmd.getADVMCompatibility(dataDG, m_crsUser, m_targetNode);
          } else {
            if (m_is12201RHPC) {
              GridHomeActionResult result =
                  dynamicOps(m_targetClusterName, m_rhpBootMntPath, "getADVMCompatibility", Arrays.asList(dataDG));
              Trace.out("JMX to 12.2 RHPC to retrieve disk groups's compatible.advm : %s", result.getAllOutputs());
              if (!result.isSuccess()) {
                throw new OperationException(result.getAllOutputs());
              }
              advmCompat = Version.getVersion(result.getAllOutputs().trim());
            } else {
              advmCompat = asmcmd.getADVMCompatibility(dataDG);
            }
          }

          Trace.out("compatible.advm for %s : %s", dataDG, advmCompat.toString());

          if (m_dataSnaps != null && !m_dataSnaps.isEmpty()) {
            Trace.out("compatible.advm for snap-on-snap creation must be at least 12.1");
            if (Version.isPre12c(advmCompat)) {
              Trace.out("compatible.advm is less than 12.1");
              throw new OperationException(m_msgBndl.getMessage("2065", true, dataDG));
            }
          } else {
            Trace.out("compatible.advm for R/W snap creation must be at least 11.2.0.3.0");
            if (Version.isPre11203(advmCompat)) {
              Trace.out("compatible.advm is less than 11.2.0.3.0");
              throw new OperationException(m_msgBndl.getMessage("2066", true, dataDG));
            }
          }
        }
      } catch (InvalidArgsException invalidArgs) {
        Trace.out("failed to retrieve compatible.advm due to %s : %s", invalidArgs.getClass().getName(),
            invalidArgs.getMessage());
        throw new OperationException(invalidArgs);
      } catch (CmdToolUtilException cmdToolUtilException) {
        Trace.out("failed to retrieve compatible.advm due to %s : %s", cmdToolUtilException.getClass().getName(),
            cmdToolUtilException.getMessage());
        throw new OperationException(cmdToolUtilException);
      } catch (ConfigurationException configException) {
        Trace.out("failed to retrieve compatible.advm due to %s : %s", configException.getClass().getName(),
            configException.getMessage());
        throw new OperationException(configException);
      }
    }
  }

  /**
   * This function validates the source database for ZDU
   * 
   * @param dbInfo
   * @throws OperationException
   */
  void validateDatabase(DBInfoOperationImpl dbInfo) throws OperationException {

    // Single-instance databases are not supported.
    String dbType = dbInfo.getType().toString();
    Trace.out("DB type : %s", dbType);
    if (DatabaseType.SIDB.toString().equals(dbType)) {
      Trace.out("rejecting ZDU for SIDB %s", m_dbName);
      throw new OperationException(m_msgBndl.getMessage("2271", true, m_dbName));
    }

    Map<String, String> dbInstances = dbInfo.getOnlineInstances();
    Trace.out("DB instances : %s", dbInstances.toString());
    if (dbInstances == null || dbInstances.isEmpty()) {
      throw new OperationException(m_msgBndl.getMessage("1945", true, m_dbName));
    }

    List<String> dataACFS = dbInfo.getDatafileACFS();
    Trace.out("datafile ACFS mount points : %s", dataACFS);

    List<String> dataDGs = dbInfo.getDatafileDGs();
    Trace.out("datafile diskgroups : %s", dataDGs);

    if (dataACFS.isEmpty() && dataDGs.isEmpty()) {
      throw new OperationException(m_msgBndl.getMessage("1946", true, m_dbName));
    }

    List<String> redoACFS = dbInfo.getRedoACFS();
    Trace.out("redo ACFS mount points : %s", redoACFS);

    List<String> redoDGs = dbInfo.getRedoDGs();
    Trace.out("redo diskgroups : %s", redoDGs);

    // ACFS data needs ACFS redo and recovery mounts; ASM data needs redo and recovery disk groups.
    if (!dataACFS.isEmpty() && (redoACFS == null || redoACFS.isEmpty())) {
      throw new OperationException(m_msgBndl.getMessage("1947", true, m_dbName));
    }

    // check for ASM database
    if (dataACFS.isEmpty() && (redoDGs == null || redoDGs.isEmpty())) {
      throw new OperationException(m_msgBndl.getMessage("2254", true, m_dbName));
    }

    String recoveryACFS = dbInfo.getRecoveryACFS();
    Trace.out("recovery ACFS mount point : %s", recoveryACFS);

    String recoveryDG = dbInfo.getRecoveryDG();
    Trace.out("recovery diskgroup : %s", recoveryDG);

    if (!dataACFS.isEmpty() && (recoveryACFS == null || recoveryACFS.trim().isEmpty())) {
      throw new OperationException(m_msgBndl.getMessage("1948", true, m_dbName));
    }

    // check for ASM database
    if (dataACFS.isEmpty() && (recoveryDG == null || recoveryDG.trim().isEmpty())) {
      throw new OperationException(m_msgBndl.getMessage("2255", true, m_dbName));
    }

    List<String> services = dbInfo.getServices();
    Trace.out("DB services : %s", services.toString());
    if (services == null || services.isEmpty()) {
      throw new OperationException(m_msgBndl.getMessage("1887", true, m_dbName));
    }

    // at least one service should be enabled
    Map<String, String> dbServicesEnabled = dbInfo.getServicesEnabledStats();
    Trace.out("DB services isEnabled : %s", dbServicesEnabled.toString());
    // Stays true until any service's flag parses as true.
    boolean noServiceEnabled = true;
    for (String dbSvc : dbServicesEnabled.keySet()) {
      if (Boolean.parseBoolean(dbServicesEnabled.get(dbSvc))) {
        noServiceEnabled = false;
      }
    }

    if (noServiceEnabled) {
      throw new OperationException(m_msgBndl.getMessage("4100", true, m_dbName));
    }

    // sql patches
    List<String> sqlPatches = new ArrayList<String>(dbInfo.getSQLPatches());
    Trace.out("applied SQL patches : %s", sqlPatches);

    // Keeps only applied patches that are on the required list, so a non-empty result means at
    // least one is applied.
    sqlPatches.retainAll(ZDU_112_SQL_PATCHES);

    // check for required SQL patches if a golden gate working copy is provided
    if (m_srcGGWC != null && !m_srcGGWC.trim().isEmpty() && Version.isPre12c(dbInfo.getVersion())) {
      if (sqlPatches.isEmpty()) {
        Trace.out("missing required SQL patches ...");
        throw new OperationException(m_msgBndl.getMessage("4107", true, m_dbName));
      }
    }
  }

  /**
   * this function validates that the source Oracle Home of the database matches the path provided in command
   * line
   * 
   * @param srcHomeCmdLine - value provided on the command line
   * @param dbHome - home of the database
   */
  void validateSourceHomePath(String srcHomeCmdLine, String dbHome) throws OperationException {
    // Exact string comparison, so /u01/db/ and /u01/db do not match.
    if (!dbHome.equals(srcHomeCmdLine)) {
      if (m_srcWCName != null) {
        throw new OperationException(m_msgBndl.getMessage("1667", true, m_dbName, m_srcWCName));
      } else {
        throw new OperationException(m_msgBndl.getMessage("1667", true, m_dbName, m_srcHomePath));
      }
    }
  }

  /**
   * this function validates the golden gate working copy
   */
  private void validateGGWC(WCInfo wcInfo, Version version) throws OperationException {

    if (!wcInfo.isComplete()) {
      Trace.out("GG WC is incomplete");
      throw new OperationException(m_msgBndl.getMessage("1873", true, wcInfo.getName()));
    }

    writeMessage(m_msgBndl.getMessage("1971", false, wcInfo.getName()));

    // validate that image type matches DB version
    Trace.out("GG WC version : %s. DB version : %s", wcInfo.getVersion(), version.toString());
    // Major versions must match; e.g. a GG 19 WC for a 19 DB passes, and a GG 12 WC for it fails.
    if (!BaseImageType.ORACLEGGSOFTWARE.toString().equals(wcInfo.getBaseType())
        || !version.getMajorVersion().equals(wcInfo.getVersionObject().getMajorVersion())) {
      Trace.out("GG image type is invalid for DB version");
      throw new OperationException(m_msgBndl.getMessage("1874", true, wcInfo.getName(), wcInfo.getBaseType(),
          version.toString()));
    }

    writeMessage(m_msgBndl.getMessage("1972", false, wcInfo.getName()));
    // m_dbOwner must already be set from the DB info.
    if (!m_dbOwner.equals(ServerCommon.splitClientID(wcInfo.getUserName())[0])) {
      Trace.out("owner mismatch");
      throw new OperationException(m_msgBndl.getMessage("1875", true, wcInfo.getName(), m_dbOwner));
    }

    // verify if the GG home is on ACFS
    String path = wcInfo.getHomePath();
    Trace.out("verifying that %s is on ACFS ...", path);
    writeMessage(m_msgBndl.getMessage("1973", false, wcInfo.getName()));

    // The ACFS check runs over root credentials, through the 12.2 client, or locally.
    if (m_isRemote) {
      try {

        RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_rhpBootMntPath, m_crsHomePath, m_uInfo, m_crsUser,
            m_targetClusterVersion);
        if (!rhphelper.isPathOnACFS(path, m_targetNode)) {
          Trace.out("GG home is not on ACFS");
          throw new OperationException(m_msgBndl.getMessage("1876", true, wcInfo.getName()));
        }

      } catch (CmdToolUtilException cmdToolUtilException) {
        Trace.out("failed to check if path is on ACFS due to %s : %s", cmdToolUtilException.getClass().getName(),
            cmdToolUtilException.getMessage());
        throw new OperationException(cmdToolUtilException);
      } catch (InvalidArgsException invalidArgs) {
        Trace.out("failed to check if path is on ACFS due to %s : %s", invalidArgs.getClass().getName(),
            invalidArgs.getMessage());
        throw new OperationException(invalidArgs);
      }
    } else {
      if (m_is12201RHPC) {

        Trace.out("checking path on 12.2 RHPC : %s ...", m_targetClusterName);
        GridHomeActionResult result =
            dynamicOps(m_targetClusterName, m_rhpBootMntPath, "isPathOnACFS", Arrays.asList(path));
        Trace.out("JMX to 12.2 RHPC to verify if path is ACFS returned : %s", result.getAllOutputs());
        if (!result.isSuccess()) {
          throw new OperationException(result.getAllOutputs());
        }

        if (!Boolean.parseBoolean(result.getAllOutputs().trim())) {
          Trace.out("GG home is not on ACFS");
          throw new OperationException(m_msgBndl.getMessage("1876", true, wcInfo.getName()));
        }
      } else {
        try {
          ClusterwareInfo clusterInfo = new ClusterwareInfo();
          if (!clusterInfo.isPathOnACFS(path)) {
            Trace.out("GG home is not on ACFS");
            throw new OperationException(m_msgBndl.getMessage("1876", true, wcInfo.getName()));
          }
        } catch (InstallException installException) {
          Trace.out("failed to check if path is on ACFS due to %s : %s", installException.getClass().getName(),
              installException.getMessage());
          throw new OperationException(installException);
        }
      }
    }
  }

  /**
   * Called after each task. A non-null reply from checkAndInterrupt means a cancel request for
   * this UID, and ends the loop with InterruptedException.
   */
  private void isInterrupted() throws InterruptedException, OperationException {
    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
    Trace.out("UID STR is..." + uidstr);
    Integer ghuid = Integer.parseInt(uidstr);
    Trace.out("GHUID is...." + ghuid);
    String ghopIntrupt = checkAndInterrupt(ghuid);
    if (ghopIntrupt != null) {
      Trace.out("ZDU operation has been interrrupted ...");
      throw new InterruptedException(ghopIntrupt);
    }
  }

  /**
   * Cleanup of RHP boot setup
   * 
   * @throws OperationException
   */
  private void cleanRHPBoot()
    throws OperationException {
    // Undoes the setup in reverse order. Each step has its own checkpoint and turns failures into
    // warnings.
    if (m_isRemote || m_is12201RHPC) {

      Trace.out("cleaning up RHPBOOT setup");

      unmountRHPBoot();

      removeRHPBootMountPath();

      removeRHPBootExportFS();

      deleteRHPBootSnapshot();

      Trace.out("finished RHPBOOT cleanup");
    }
  }

  /**
   * Copies all ZDU logs from rhpboot setup to the crsdata directory of the
   * local node at the end of ZDU operation
   * 
   * For remote mounts and 12.2 RHPC the logs are expected at:
   * 
   * m_rhpBootMntPath/rhp/zdu/log
   * 
   * @throws OperationException
   */
  private void saveZDULogs()
    throws OperationException {

    try {

      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      String crsBase = clusterInfo.getCRSHomeOracleBase(new Version());
      Trace.out("GI base : %s", crsBase);

      String localHost = Cluster.getLocalNode();
      // Logs end up in <GI base>/crsdata/<local host>/rhp.
      String rhpLogPath = crsBase + "/crsdata/" + localHost + "/rhp";
      Trace.out("RHP logs location : %s", rhpLogPath);

      String files = "*mZDU*";
      String zduLogPath = null;

      if (m_clusterNodes == null) {
        // most likely ZDU initialization is not done so no logs are
        // present
        return;
      }

      if (m_isRemote && m_rhpBootMntPath != null
          && !m_rhpBootMntPath.trim().isEmpty()) {

        // Remote: lists matching files on each node with a 120-second timeout, then copies each
        // back with a 600-second timeout.
        zduLogPath =
            m_rhpBootMntPath + "/rhp/zdu/"
                + "log";

        Trace.out("searching for log files in %s ...", zduLogPath);

        RemoteFactory remoteFactory = RemoteFactory.getInstance();
        RemoteArgs remoteArgs = new RemoteArgs(m_uInfo);
        ExecCommandNoUserEq execCmd =
            remoteFactory.getExecCommandNoUserEq(remoteArgs);

        for (String node : m_clusterNodes) {

          Map<String, CommandResult> resultMap =
              execCmd.runCmd("/bin/ls", new String[] { zduLogPath
                  + File.separator + files }, new String[] {}, new String[] {
                  node }, 120);

          CommandResult result = resultMap.get(node);
          String[] resultStr = result.getResultString();

          // The listing's first element is split on newlines into file paths; blank output gives
          // none.
          List<String> logFiles =
              resultStr != null && resultStr.length > 0
                  && !resultStr[0].trim().isEmpty() ? Arrays.asList(resultStr[0]
                  .split("\\n")) : new ArrayList<String>();

          Trace.out("found log files %s on node %s ...", logFiles, node);

          for (String file : logFiles) {
            Trace.out("copying file %s from node %s to %s ...", file, node,
                rhpLogPath);
            remoteFactory.copyFromNode(file, node, rhpLogPath, m_uInfo,
                600);
          }
        }
      }
      else if (m_is12201RHPC && m_rhpBootMntPath != null
          && !m_rhpBootMntPath.trim().isEmpty()) {

        // The 12.2 client copies the logs itself, node by node; failures are only traced.
        zduLogPath =
            m_rhpBootMntPath + "/rhp/zdu/"
                + "log";

        for (String node : m_clusterNodes) {
          Trace.out("saving ZDU logs on node %s in 12.2 RHPC ...", node);

          GridHomeActionResult result =
              dynamicOps(m_targetClusterName, m_rhpBootMntPath,
                  "executeDynamicops", new ArrayList<String>(Arrays.asList(
                      m_rhpBootMntPath, node, m_dbOwner, "copyToRHPBase",
                      zduLogPath, files)));

          if (!result.isSuccess()) {
            Trace.out("warning: failed to save ZDU logs : %s",
                result.getAllOutputs());
          }
        }
      }
      else if (!m_isRemote && !m_is12201RHPC && m_rhpBootMntPath != null
          && !m_rhpBootMntPath.trim().isEmpty()) {

        // Locally the logs are in <mount>/log, since the scripts were copied directly into the
        // mount path.
        zduLogPath =
            m_rhpBootMntPath + File.separator
                + "log";

        Trace.out("copying files %s from %s to %s ...", files, zduLogPath,
            rhpLogPath);

        CopyCommand cpCmd =
            new CopyCommand(zduLogPath, rhpLogPath, files, false);
        boolean status = cpCmd.execute();

        if (!status) {
          Trace.out("warning : failed to save ZDU logs");
        }
      }
    }
    catch (ClusterException | CompositeOperationException | ExecException
        | InvalidArgsException | InstallException | OperationException e) {
      // log the error but do not block the user, this is a best
      // effort operation
      Trace.out("warning : failed to save ZDU logs due to %s : %s", e
          .getClass().getName(), e.getMessage());
    }
  }

  /**
   * Verifies if the source db home contains password files for the instances
   * under old/source home
   * 
   * @throws OperationException
   */
  private void validateOrapwFile()
    throws OperationException {

    try {

      RemoteFactory remoteFactory = RemoteFactory.getInstance();

      Trace.out("verifying that orapw files exist for instances %s in home %s ...",
          m_dbInstances.toString(), m_srcDBHome);

      // validating instances on each node
      for (String inst : m_dbInstances.keySet()) {

        String node = m_dbInstances.get(inst);
        Trace.out("verifying orapw file for instance %s on node %s ...", inst,
            node);

        // E.g. home /u01/db and instance orcl1 give /u01/db/dbs/orapworcl1, checked on that
        // instance's node.
        String orapwfile =
            m_srcDBHome + File.separator + "dbs" + File.separator + "orapw"
                + inst;
        boolean isExists = false;

        if (m_isRemote) {

          isExists = remoteFactory.isFileExists(orapwfile, node, m_uInfo);
        }
        else if (m_is12201RHPC) {

          isExists = true;

          GridHomeActionResult result =
              dynamicOps(m_targetClusterName, m_rhpBootMntPath,
                  "isPathExists", Arrays.asList(orapwfile, node));

          Trace.out(
              "JMX to 12.2 RHPC to verify if path exists returned : %s",
              result.getAllOutputs());

          if (!result.isSuccess()) {
            throw new OperationException(result.getAllOutputs());
          }

          isExists = Boolean.parseBoolean(result.getAllOutputs().trim());
        }
        else {

          FileAndDirectoryUtil pwFile = new FileAndDirectoryUtil(orapwfile);
          isExists = pwFile.exists(node);
        }

        if (!isExists) {
          Trace.out("orapw file %s not found on node %s ...", orapwfile, node);
          throw new OperationException(m_msgBndl.getMessage("2350", true,
              orapwfile));
        }
      }

      Trace.out("validated password files");
    }
    catch (ExecException | FileAndDirectoryException | InvalidArgsException e) {
      Trace.out("failed to validate orapw file due to %s : %s", e.getClass()
          .getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Validates that all mandatory bug fixes are present for a given home
   * version and GI version.
   * 
   * @param bugNums
   * @param version
   * @param isSrc
   * @throws OperationException
   */
  private void valMandatoryBugFixes(List<String> bugNums, Version version,
    boolean isSrc)
    throws OperationException {

    // Each table row holds a GI version (null for any), a home version, a source flag, an
    // operation type (null for any) and bug numbers. A row applies when its flag matches isSrc and
    // the cluster is not older than its GI version. The home version must match on major and minor
    // before 18, major only from 18. Its type must fit full or snap clone, or TLS or GG mode. E.g.
    // a 19.x home matches a 19 row whatever the minor.
    Trace.out("retrieving bug fixes mandatory for %s home of version %s "
        + "on cluster of version %s ...", (isSrc ? "source" : "dest"), version,
        m_targetClusterVersion);

    List<String> mandatoryBugs = new ArrayList<String>();
    for (List bugInfo : OracleHomeImpl.ZDU_BUG_NUM_TABLE) {

      // table row: GI version, home version, source flag, operation type, bugs
      Version giVersion =
          bugInfo.get(0) != null ? (Version) bugInfo
              .get(0) : null;
      Version oraVersion = (Version) bugInfo.get(1);
      boolean isSrcBugs = (Boolean) bugInfo.get(2);
      OracleHomeImpl.ZDU_OPTYPE optype =
          bugInfo.get(3) != null ? (OracleHomeImpl.ZDU_OPTYPE) bugInfo
              .get(3) : null;

      boolean isGIMatch =
          (giVersion == null || !Version.isPre(m_targetClusterVersion,
              giVersion));
      boolean isOraMatch =
          (Version.isPre18(version) && version.getMajorVersion().equals(
              oraVersion.getMajorVersion())
              && version.getMinorVersion().equals(oraVersion.getMinorVersion()) || (!Version
              .isPre18(version) && version.getMajorVersion().equals(
              oraVersion.getMajorVersion())));

      if ((isSrc && isSrcBugs || !isSrc && !isSrcBugs)
          && isOraMatch && isGIMatch
          && (optype == null || m_isFullClone && optype.equals(OracleHomeImpl.ZDU_OPTYPE.FULL)
              || !m_isFullClone && optype.equals(OracleHomeImpl.ZDU_OPTYPE.SNAP)
              || m_isTLSUpgrade && optype.equals(OracleHomeImpl.ZDU_OPTYPE.TLS)
              || !m_isTLSUpgrade && optype.equals(OracleHomeImpl.ZDU_OPTYPE.OGG))) {

        Trace.out("adding bugs to mandatory list ...");
        mandatoryBugs.addAll((List<String>) bugInfo
            .get(4));
      }
    }

    Trace.out("mandatory bugs: %s", mandatoryBugs);
    // getDelta lists mandatory bugs the home lacks. Any left over fail with 2351 for the source or
    // 2352 for the dest.
    String mandatoryBugsDelta = getDelta(mandatoryBugs, bugNums);

    Trace.out("missing bugs in home : %s", mandatoryBugsDelta);
    if (mandatoryBugsDelta != null && !mandatoryBugsDelta.trim().isEmpty()) {

      Trace.out("home is missing mandatory patches");

      throw new OperationException(m_msgBndl.getMessage((isSrc ? "2351"
          : "2352"), true, mandatoryBugsDelta));
    }
  }

  /**
   * Copies ZDU scripts to the given mount path.<br>
   * <br>
   * Locally the scripts are copied from the GI home to every cluster node;
   * otherwise they are transferred to the local node through RHPHelper.
   * 
   * @param mzduPath
   * @throws OperationException
   */
  private void copyScripts(String mzduPath)
    throws OperationException {

    try {

      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      String crsHome = clusterInfo.getCRSHome(new Version());

      Trace.out("GI home : %s", crsHome);

      String adminDir = crsHome + GHConstants.ADMIN_DIR;
      Trace.out("srvm admin dir : %s", adminDir);

      // A temp file, /tmp/include plus a 14-digit timestamp, is written with the single line
      // resource.pl and deleted when the JVM exits.
      DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
      File includeFile = new File("/tmp/include" + sdf.format(new Date()));
      PrintWriter writer = new PrintWriter(includeFile);
      writer.println("resource.pl");
      writer.close();
      includeFile.deleteOnExit();

      SuperUserCmd su = new SuperUserCmd();

      // Locally the GI rhp/zdu directory is copied to every node as the dest WC owner. This also
      // replaces m_clusterNodes with all node names.
      if (!m_isRemote && !m_is12201RHPC) {

        String srcDir = crsHome + "/rhp/zdu";
        String user =
            ServerCommon.splitClientID(m_destWCInfo.getUserName())[0];
        m_clusterNodes = Arrays.asList(new ClusterUtil().getNodeNames());

        Trace.out("copying ZDU files from %s to %s on %s as user %s ...",
            srcDir, mzduPath, m_clusterNodes, user);

        // copyDir takes source, destination and five more positions, passed here as the text null.
        String[] cmdArgs =
            new String[] { "copyDir", srcDir, mzduPath, "null", "null", "null",
                "null", "null" };

        su.submit(user, m_clusterNodes,
            "GH_SRVMHELPER", cmdArgs);
      }
      else {

        // Remote and 12.2 client runs place the scripts on the local node through RHPHelper.
        String node = new ClusterUtil().getLocalNodeName();

        Trace.out("copying ZDU files to %s on node %s ...", mzduPath, node);

        new RHPHelper().transfer(Arrays.asList("zdu", node, mzduPath, "rhp",
            "NOT_SPECIFIED", Boolean.TRUE.toString()));
      }

      Trace.out("finished copying required scripts");
    }
    catch (AdminHelperException | ClusterUtilException
        | CompositeOperationException | InstallException
        | NotExistsException | RHPHelperException | UtilException
        | FileNotFoundException e) {
      Trace.out("failed to copy required scripts due to %s : %s", e.getClass()
          .getName(), e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e) {
      Trace.out("failed to copy required scripts due to %s : %s", e.getClass()
          .getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Collects progress from the scripts. It opens a server socket; scripts connect to
   * getListenerHost and getListenerPort and send one UTF string per connection. Each string is
   * parsed for status and error tags and handed to the operation's listener. It runs as a thread
   * until closeListener closes the socket.
   */
  class ZDUListener extends Thread implements ProgressListener {

    private ProgressListener m_rhpctlLsnr = null;
    private ServerSocket m_ss = null;
    private String m_hostName = null;
    private int m_port = -1;
    private MessageBundle m_zduMsgBndl = null;

    public ZDUListener(ProgressListener plsnr, MessageBundle msgBndl)
      throws ProgressListenerException {

      try {
        m_rhpctlLsnr = plsnr;
        m_hostName = InetAddress.getLocalHost().getCanonicalHostName();
        // Port 0 lets the system pick a free port, which is read back on the next line.
        m_ss = new ServerSocket(0);
        m_port = m_ss.getLocalPort();
        m_zduMsgBndl = msgBndl;

        Trace
            .out("Instantiating ZDU lsnr on host %s and port %d", m_hostName, m_port);
      }
      catch (IOException e) {
        Trace.out("failed to create ZDU lsnr due to %s : %s", e.getClass()
            .getName(), e.getMessage());
        throw new ProgressListenerException(e);
      }
    }

    public void start() {
      super.start();
    }

    @Override
    public String getListenerHost() {
      return m_hostName;
    }

    @Override
    public int getListenerPort() {
      return m_port;
    }

    /**
     * Closing the socket makes accept fail; run sees the closed socket and stops.
     */
    private void closeListener() {
      try {
        m_ss.close();
      }
      catch (IOException e) {
        Trace.out("failed to close ZDU lsnr due to %s : %s", e.getClass()
            .getName(), e.getMessage());
      }
    }

    @Override
    public void run() {

      Socket skt;

      Trace.out("Starting ZDU listener...");

      // This listener will continously accept connections
      while (true) {
        try {
          // One message per connection, read with readUTF: a two-byte length, then modified UTF-8.
          skt = m_ss.accept();
          try (DataInputStream inStream =
              new DataInputStream(skt.getInputStream())) {

            String report = inStream.readUTF();

            write(report, false);
          }
          finally {
            skt.close();
          }
        }
        catch (IOException e) {
          // An I/O error on a closed socket ends the loop; other errors are traced and the loop
          // goes on.
          if (m_ss.isClosed()) {
            break;
          }
          Trace.out("failed to read message due to %s : %s", e.getClass()
              .getName(), e.getMessage());
        }
      }
    }

    @Override
    public void write(String msg) {
      write(msg, true);
    }

    @Override
    public void write(String msg, boolean displayHost) {
      write(null, msg, displayHost);
    }

    @Override
    public void write(String nodeName, String inMsg, boolean displayHost) {

      try {

        if (nodeName == null || nodeName.isEmpty()) {
          // A missing node name defaults to this host.
          nodeName = InetAddress.getLocalHost().getCanonicalHostName();
        }

        Trace.out("received message \"%s\" from mZDU script on node %s",
            inMsg, nodeName);

        RHPHelper rhphelper = new RHPHelper();

        // A STAT_FILE block names a PrGoMsgID field whose value is the message key, found by
        // reflection.
        String msg = rhphelper.getValue(inMsg, "<STAT_FILE>", "</STAT_FILE>");
        if (msg != null && !msg.trim().isEmpty()) {

          String facility =
              rhphelper.getValue(msg, "<Facility>", "</Facility>");
          Trace.out("message facility : %s", facility);

          String msgID = rhphelper.getValue(msg, "<ID>", "</ID>");
          Trace.out("message ID : %s", msgID);

          Class prgoMsgIDCls = Class.forName("oracle.gridhome.resources.PrGoMsgID");
          Field prgoField = prgoMsgIDCls.getField(msgID);

          String msgKey = (String) prgoField.get(null);
          Trace.out("message key : %s", msgKey);

          String msgArgs = rhphelper.getValue(msg, "<ARGS>", "</ARGS>");
          if (msgArgs != null && !msgArgs.trim().isEmpty()) {
            // the message has arguments

            Trace.out("message args : %s", msgArgs);

            // E.g. <ARG>a</ARG><ARG>b</ARG> loses the outer tags and splits into [a, b].
            msgArgs =
                msgArgs.substring("<ARG>".length(), msgArgs
                    .lastIndexOf("</ARG>"));
            Object[] msgArr = msgArgs.split("</ARG><ARG>");

            Trace.out("message args array : %s", Arrays.asList(msgArr));

            msg = m_zduMsgBndl.getMessage(msgKey, false, msgArr);
          }
          else {
            msg = m_zduMsgBndl.getMessage(msgKey, false);
          }

          // Prefixes the local time as HH:mm:ss.SSS.
          String tim =
              new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
          msg = tim + ": " + msg;

          Trace.out("writing message \"%s\" ...", msg);
          m_rhpctlLsnr.write(nodeName, msg, displayHost);
        }

        String error =
            rhphelper.getValue(inMsg, "<ERR_FILE>", "</ERR_FILE>");

        // processZDUFailure always throws. The formatted error is shown as a message and not
        // rethrown, so the connection loop keeps running.
        if (error != null && !error.trim().isEmpty()) {

          // If there is an error this will format it and
          // throw an exception
          try {
            processZDUFailure(inMsg);
          }
          catch (OperationException zduerr) {

            Trace.out("writing message \"%s\" ...", zduerr.getMessage());
            m_rhpctlLsnr.write(nodeName, zduerr.getMessage(), displayHost);

          }
        }
      }
      catch (ClassNotFoundException | IllegalArgumentException
          | IllegalAccessException | NoSuchFieldException
          | RHPHelperException | UnknownHostException e) {
        Trace.out("failed to process mZDU message due to %s : %s", e
            .getClass().getName(), e.getMessage());
      }
    }

    /**
     * No-op; the getters below return null.
     */
    public void writeHostName() {

    }

    @Override
    public String getMsgString() {
      return null;
    }

    @Override
    public String getListenerOpUID() {
      return null;
    }

    @Override
    public String setListenerOpUID(String uid) {
      return null;
    }
  }

  /**
   * Processes a given error XML and raises an OperationException with this
   * error cause as a summary text.<br>
   * 
   * <br>
   * 
   * The function expects errors in the following format: <br>
   * 
   * <br>
   * <code>
   * <ERR_FILE>
   *     <Facility>PRGO</Facility>
   *     <ID>PRGO-9011</ID>
   *     <ARGS>
   *       <ARG>arg1</ARG>
   *       <ARG>arg2</ARG>
   *       <ARG>arg3</ARG>
   *     </ARGS>
   *  </ERR_FILE>
   * 
   * <code>
   * 
   * @param result
   * @throws OperationException
   */
  private void processZDUFailure(String result)
    throws OperationException {

    // Always throws. With an ERR_FILE block, the ID is looked up as a PrGoMsgID field whose value
    // is the message key, and its arguments are filled in. Without a block, or if parsing or
    // lookup fails, the raw text becomes the message.
    try {

      RHPHelper rhphelper = new RHPHelper();

      String error =
          rhphelper.getValue(result, "<ERR_FILE>", "</ERR_FILE>");

      if (error != null && !error.trim().isEmpty()) {

        String facility =
            rhphelper.getValue(error, "<Facility>", "</Facility>");
        Trace.out("error facility : %s", facility);

        String errorID = rhphelper.getValue(error, "<ID>", "</ID>");
        Trace.out("error ID : %s", errorID);

        Class prgoMsgIDCls = Class.forName("oracle.gridhome.resources.PrGoMsgID");
        Field prgoField = prgoMsgIDCls.getField(errorID);

        String msgKey = (String) prgoField.get(null);
        Trace.out("message key : %s", msgKey);

        // process message XML to msg args and insert
        String errorArgs =
            rhphelper.getValue(error, "<ARGS>", "</ARGS>");

        if (errorArgs != null && !errorArgs.trim().isEmpty()) {
          // the message has arguments

          Trace.out("error args : %s", errorArgs);

          errorArgs =
              errorArgs.substring("<ARG>".length(), errorArgs
                  .lastIndexOf("</ARG>"));
          Object[] errorArr = errorArgs.split("</ARG><ARG>");

          Trace.out("error args array : %s", Arrays.asList(errorArr));

          // An argument holding ERRLINES becomes its lines joined by newlines; e.g. ERRLINE
          // entries x and y become x and y on two lines.
          for (int i = 0; i < errorArr.length; i++) {
            String errorArg = (String) errorArr[i];
            errorArg =
                rhphelper.getValue(errorArg, "<ERRLINES>", "</ERRLINES>");

            if (errorArg != null && !errorArg.trim().isEmpty()) {

              errorArg =
                  errorArg.substring("<ERRLINE>".length(), errorArg
                      .lastIndexOf("</ERRLINE>"));
              String[] errLines = errorArg.split("</ERRLINE><ERRLINE>");

              errorArr[i] = Utils.strArrToString(errLines, "\n");

            }
          }
          Trace.out("processed error args array : %s", Arrays
              .asList(errorArr));

          throw new OperationException(m_msgBndl.getMessage(msgKey, true,
              errorArr));
        }
        else {
          throw new OperationException(m_msgBndl.getMessage(msgKey, true));
        }
      }
      else {
        throw new OperationException(result);
      }
    }
    catch (ClassNotFoundException | IllegalArgumentException
        | IllegalAccessException | NoSuchFieldException
        | RHPHelperException e) {
      Trace.out("failed to process ZDU error due to %s : %s", e.getClass()
          .getName(), e.getMessage());
      throw new OperationException(result);
    }
  }


}
