package oracle.gridhome.impl.operation;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ractrans.RemoteFileOpException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.ghctl.GHCTLException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.remote.Transfer;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.resources.PrGtMsgID;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.gridhome.impl.remote.RemotePluginUtil;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.JobScheduler;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Holds the settings for a ZDM migration between a source and a target database. These cover host
 * and user details, database and storage layout, cloud storage and ZDLRA settings, and the
 * operation names and command-line flags used for each step. By default the migration is DG_OSS on
 * VMDB, with both sides remote. m_rspParams is static, so every instance shares one map of
 * response-file values.
 *
 * Operation that reads the migration response parameters in m_rspParams into fields, checks they
 * fit together, and passes proxy settings on as arguments.
 *
 * Operation that collects details of the source database and stores them as checkpoint properties,
 * so that a rerun reads them back instead of querying the source node again.
 *
 * Runs the steps of a ZDM migration between a source database and a target cluster. Each step is
 * guarded by a named checkpoint, so a rerun skips steps already marked successful and restores
 * their results from the checkpoint file.
 *
 * Runs the standby steps of a ZDM migration. Each step records a checkpoint when it starts and
 * returns early if that checkpoint already reads "TRUE", so a rerun skips steps that finished and
 * repeats any step that did not.
 */
class ZDMOperationImpl extends BaseOperationImpl
{

  // Message bundle
  private MessageBundle m_msgBndlPrGz;

  // CRS home
  private String                  m_crsHome             =  null;
  /**
   * Built in the constructor as <source node>+<SID or source db name>+<target node>. For example,
   * source node n1, database orcl and target node n2 give "n1+orcl+n2". This one name labels the
   * checkpoint store that every step reads and writes. migrateDB publishes it as the CHKPT_NAME
   * parameter and deletes it once all phases have run without a pause.
   */
  private String                  m_ckptFileName        =  null;

  // Accumulated warnings
  private StringBuilder           m_warning             =  new StringBuilder();
  
  // ZDM migration method
  private MigrationType           m_migrationMethod     =  MigrationType.DG_OSS;

  // ZDM Platform Type
  private PlatformType            m_platformType        =  PlatformType.VMDB;
  
  // User information for the remote source host
  private RemoteUserInfo          m_srcUInfo            =  null;

  // remote operation
  /** Used to indicate whether source node is local or remote.
   */
  private boolean                 m_isSrcRemote         =  true;

  // Whether manifest generation is requested
  private boolean                 m_doManifest          = false;

  // source and target database name is same
  private boolean                 m_isSrcTgtDbNameSame  = false;

  // Is source authenticated
  /**
   * This is to tell has the node authentication already done between source primary node and
   * the node currently ZDM setup is happening.
   */
  private boolean                 m_isSrcAuth           = false; 

  // Is single instance database, source
  /**
   * When true the source is a single instance database found through /etc/oratab; otherwise it
   * is found through the cluster's CRS configuration.
   * A true value selects -sdbsid over -sdbname and makes the source side run perl from the DB
   * home.
   */
  private boolean                 m_isSrcSIDB           = false;
  
  // CRS home of source database
  private String                  m_srcCRSHome          = null; 
  
  // GI user on source
  private String                  m_srcCRSUser          = null; 

  // resource profile file name
  private String                  m_resProfileFileName  = null;

  // GI Owner on target
  private String                  m_tgtCRSUser          = null;
  
  // ZDM setup directory on source
  /**
   * This is the location where ZDM has been setup on the source db node/Server.
   */
  private String                  m_zdmSrcSetupDir      = null;

  // ZDM home directory on source
  /**
   * This is the location where ZDM has been setup on the Source database Node/Server.
   * Typically it points to <m_zdmSrcSetupDir>/zdm
   */
  private String                  m_srcZDMHomePath      = null;
  
  // time zone of source
  private String                  m_srcTimeZone         = null; 
  
  // Database name of source
  private String                  m_srcDbName           = null;

  // Database sys password for source database
  private String                  m_srcDbSysPasswd      = null;
  
  // source node
  private String                  m_sourceNode          = null;

  // Source Database sid
  private String                  m_srcOracleSID        = null;
  
  // Source Database Id
  private String                  m_srcDbID             = null;

  // Source Current SCN
  private String                  m_srcCurrentScn       = null;  
   
  // List of source nodes
  private String                  m_srcNodes            = null;

  // List of target nodes
  private String                  m_tgtNodes            = null;

  // Whether java needs to be copied to the source
  /** whether a java version needs to be copied to the source node, to run backup modules. */
  private boolean                 m_srcJavaToCopy       = false; 
  
  // Java location on source
  /** path to java executable on source node, required to run backup modules. To be set only if {@link #m_srcJavaToCopy} is true */
  private String                  m_srcJavaLoc          = null; 

  // Source Database Home
  private String                  m_srcDbHome           = null;
  
  // Source Database Home Version
  private Version                 m_srcDbHomeVersion    = null;
  
  // User who owns the source database
  private String                  m_srcDbOwner          = null;
  
  // source database type
  private String                  m_srcDbType           = null;
  
  // source database role
  private String                  m_srcDbRole           = null;
    
  // source SCAN NAME
  private String                  m_srcScanName         = null;

  // source SCAN Port
  private String                  m_srcScanPort         = null;

  // Source storage type
  private String                  m_srcStorageType      = null;

  // data on source
  private String                  m_dataACFS            = null;
  private String                  m_dataSnaps           = null;
  private String                  m_dataDGs             = null;

  // redo on source
  private String                  m_redoACFS            = null;
  private String                  m_redoPaths           = null;
  private String                  m_redoDGs             = null;

  // recovery on source
  private String                  m_recoveryACFS        = null;
  private String                  m_recoveryPath        = null;

  // DB instances
  private Map<String, String>     m_dbInstances         = new HashMap<String, String>();

  // List of database services
  private List<String>            m_dbServices          = new ArrayList<String>();

  // TNS_ID
  private String                  m_tnsid               = null;

  // SID
  private String                  m_sid                 = null;

  // Operation Phase
  private String                  m_opPhase             = null;

  // Image Type Name
  private String                  m_imageTypeName       = null;
  
  // Keystore Password
  private String                  m_tdeKeystorePasswd   = null;

  // Master key
  private String                  m_tdeMasterkey        = null;
  
  // Source Database Home BUG numbers
  private String                  m_srcDBHomeBugNums    = null;
  
  // Target node
  /**
   * The target node where ZDM is going to be setup.
   */
  private String                  m_targetNode          = null;

  // remote operation
  /** Used to indicate whether target node is local or remote. */
  private boolean                 m_isTgtRemote         =  true;

  // Is target authenticated
  /**
   * This is to tell has the node authentication already done between source primary node and
   * the node ZDM Setup is happening.
   */
  private boolean                 m_isTgtAuth           = false; 

  // Is single instance database target
  private boolean                 m_isTgtSIDB           = false;
  
  // Target GI home 
  private String                  m_tgtCRSHome          = null;

  // ZDM setup directory on target
  /**
   * This is the location where ZDM has been setup on the target db node/server
   */
  private String                  m_zdmTgtSetupDir      = null;

  // ZDM home directory on target
  /**
   * This is the location where ZDM has been setup on the Target database Node/Server.
   * Typically it points to <m_zdmTgtSetupDir>/zdm
   */
  private String                  m_tgtZDMHomePath      = null;
  
  // Java location on target
  private String                  m_tgtJavaLoc          = null; 

  // time zone of target
  private String                  m_tgtTimeZone         = null; 
  
  // Database Unique name of target
  private String                  m_tgtDbUniqName       = null;

  // Name of Database on target
  private String                  m_tgtDbName           = null;

  // Target Database Home
  private String                  m_tgtDbHome           = null;
  
  // Target Database Home Version
  private Version                 m_tgtDbHomeVersion    = null;

  // Target Database Owner
  private String                  m_tgtDbOwner          = null;

  // Target Database type
  private String                  m_tgtDbType           = null;
  
  // Target Database storage type
  private String                  m_tgtStorageType      = null;

  // Target Database multitenant type
  private String                  m_tgtDbMultiTenantType     = null;
  
  // Target Database SCAN NAME
  private String                  m_tgtScanName         = null;

  // Target Database SCAN Port
  private String                  m_tgtScanPort         = null;

  // backup path
  private String                  m_backupPath          = null;

  // Destination host SSH tunnel port
  private String                  m_tgtTunnelPort      = null;
  
  // User information for the remote target host
  private RemoteUserInfo          m_tgtUInfo           = null;

  // Target Database Home BUG numbers
  private String                  m_tgtDBHomeBugNums    = null;

  private String                  m_tgtCreateFile       = null;

  private String                  m_tgtOnlineLog        = null;

  private String                  m_tgtRecoveryFile     = null;

  private String                  m_tgtAuditFile        = null;
  
  /**
   * Pairs with m_tgtDataVal. The field is not final and starts equal to ARG_TGT_DATA_DG;
   * ARG_TGT_DATA_ACFS is the other target data flag defined in this class.
   * These flags are always passed in pairs with m_tgtDataVal, m_tgtRedoVal and m_tgtRecoVal.
   */
  private String                  m_tgtDataArg          = "-tdatadg";
  
  /**
   * Starts as the redo disk group flag. processTemplateProp switches it to "-tredoacfs" when
   * TGT_REDODG is missing, and it is always added just before m_tgtRedoVal.
   */
  private String                  m_tgtRedoArg          = "-tredodg";
  
  /**
   * Starts as the reco disk group flag. processTemplateProp switches it to "-trecoacfs" when
   * TGT_RECODG is missing, and it is always added just before m_tgtRecoVal.
   */
  private String                  m_tgtRecoArg          = "-trecodg";  
  
  /**
   * Holds the TGT_DATADG value, or the TGT_DATAACFS value when the disk group key is missing. It
   * stays null if the response file has neither key.
   */
  private String                  m_tgtDataVal          = null;
  
  /**
   * Holds the TGT_REDODG value, or TGT_REDOACFS as the fallback. It is chosen on its own, apart
   * from the data and reco values.
   */
  private String                  m_tgtRedoVal          = null;
  
  /**
   * Holds the TGT_RECODG value, or TGT_RECOACFS as the fallback. It is chosen on its own, apart
   * from the data and redo values.
   */
  private String                  m_tgtRecoVal          = null;

  // ZDLRA related
  private String                  m_zdlraVPCUser        = null;
  /**
   * Required, with ZDLRA_CRED_ALIAS and the target wallet, when the method is DG_ZDLRA.
   * setupStandby sends it as -zdlraWallet on the source side only.
   */
  private String                  m_srcZdlraWalletLoc   = null;
  /**
   * Sent as -zdlraWallet by the target side of setupStandby and by cloneStandby in ZDLRA mode.
   */
  private String                  m_tgtZdlraWalletLoc   = null;
  
  /**
   * Sent as -zdlraCredAlias by cloneStandby when m_isZDLRA is set. processTemplateProp rejects a
   * ZDLRA response file that lacks it.
   */
  private String                  m_zCredAlias          = null;

  /**
   * Set only when MIGRATION_METHOD parses to DG_ZDLRA. It turns on the wallet arguments, the ZDLRA
   * clone script, the zdlraPass stdin entry, and the copy of ZDLRA.zip and libra.so to the target.
   */
  private boolean                 m_isZDLRA             = false;
  
  // Redo DG name
  private String                  m_tgtRedoDg           = null;

  // Reco DG name
  private String                  m_tgtRecoDg           = null;

  // opc related
  private String                  m_cloudUser           = null;
  /**
   * Starts as the marker text "NOT_SPECIFIED" rather than null, so an unset password shows up as
   * that text. The field is null only if null is assigned to it.
   * Defaults to a non-null placeholder, so cloneStandby sends a zdlraPass entry in ZDLRA mode
   * even when no password was ever set.
   */
  private String                  m_cloudPasswd         = "NOT_SPECIFIED";
  /**
   * Read from the HOST key. It is passed as -opchost to the backup module installer and to
   * recoverTarget.
   */
  private String                  m_opcHost             = null;
  private String                  m_sBaseURL            = null;
  private String                  m_iDomain             = null;
  private String                  m_container           = null;
  private String                  m_conf                = null;
  private String                  m_walletDir           = null;
  /**
   * Read from LIB_DIR and passed as -libDir only by recoverTarget.
   */
  private String                  m_libDir              = null;
  /**
   * Global proxy host, which must come with PROXY_PORT. On the source side of installOBC this pair
   * is used before the source OSS proxy pair.
   */
  private String                  m_proxyHost           = null;
  /**
   * Global proxy port. Both values must be non-blank, or both blank, or processTemplateProp fails
   * with RSP_PROXY_EMPTY.
   */
  private String                  m_proxyPort           = null;
  private String                  m_proxyID             = null;
  // Source OSS proxy
  private String                  m_srcOSSProxyHost     = null;
  /**
   * Paired with m_srcOSSProxyHost. The source backup module install falls back to this pair only
   * when the global PROXY_HOST/PROXY_PORT pair is not fully set.
   */
  private String                  m_srcOSSProxyPort     = null;
  // Target OSS proxy
  private String                  m_tgtOSSProxyHost     = null;
  /**
   * Paired with m_tgtOSSProxyHost. The target side of installOBC uses only this pair and never the
   * global proxy.
   */
  private String                  m_tgtOSSProxyPort     = null;

  // Duplication method
  private String                  m_dupMethod           = null;

  // Duplication source
  private String                  m_dupSource           = null;  

  // Duplication host
  private String                  m_dupHost             = null;

  // SCN number
  private String                  m_scnNumber           = null;
  
  // RMAN password
  private String                  m_rmanPasswd          = null;
  
  // HashMap containing request parameters in response file
  protected static HashMap<String,String> m_rspParams   = new HashMap<String,String>();
  
  // Source operation
  protected UserActionOperationImpl m_uaOpSource        = null;

  // Target operation
  protected UserActionOperationImpl m_uaOpTarget        = null;

  // Hash token to denote comment that needs to be ignored in response file
  private static final String HASH = "#";
  
  // Equal token in response file
  private static final String EQUAL = "=";
  
  // Tokens used inside response file 
  private static final String RSP_MIGRATION_METHOD    = "MIGRATION_METHOD";
  private static final String RSP_PLATFORM_TYPE       = "PLATFORM_TYPE";
  private static final String RSP_SRC_HTTP_PROXY_URL  = "SRC_HTTP_PROXY_URL";
  private static final String RSP_SRC_HTTP_PROXY_PORT = "SRC_HTTP_PROXY_PORT";
  private static final String RSP_TGT_HTTP_PROXY_URL  = "TGT_HTTP_PROXY_URL";
  private static final String RSP_TGT_HTTP_PROXY_PORT = "TGT_HTTP_PROXY_PORT";
  private static final String RSP_TGT_GI_HOME         = "TGT_GI_HOME";
  private static final String RSP_SRC_TIMEZONE        = "SRC_TIMEZONE";
  private static final String RSP_TGT_TIMEZONE        = "TGT_TIMEZONE";
  private static final String RSP_TGT_DB_UNIQUE_NAME  = "TGT_DB_UNIQUE_NAME";
  private static final String RSP_TGT_DB_HOME         = "TGT_DB_HOME";
  private static final String RSP_TGT_CRS_HOME        = "TGT_CRS_HOME";
  private static final String RSP_TGT_DB_USER         = "TGT_DB_USER";
  private static final String RSP_TGT_DB_TYPE         = "TGT_DB_TYPE";
  private static final String RSP_TGT_DB_MULTITENANT_TYPE  = "TGT_DB_MULTITENANT_TYPE ";
  private static final String RSP_TGT_DB_SCAN_NAME    = "TGT_DB_SCAN_NAME";
  private static final String RSP_TGT_DB_SCAN_PORT    = "TGT_DB_SCAN_PORT";
  private static final String RSP_TGT_DATADG          = "TGT_DATADG";
  private static final String RSP_TGT_REDODG          = "TGT_REDODG";
  private static final String RSP_TGT_RECODG          = "TGT_RECODG";
  private static final String RSP_TGT_DATAACFS        = "TGT_DATAACFS";
  private static final String RSP_TGT_REDOACFS        = "TGT_REDOACFS";
  private static final String RSP_TGT_RECOACFS        = "TGT_RECOACFS";
  private static final String RSP_TGT_SSH_TUNNEL_PORT = "TGT_SSH_TUNNEL_PORT";
  /**
   * The HOST key gives m_opcHost, the -opchost value for the backup module install.
   */
  private static final String RSP_HOST                = "HOST";
  private static final String RSP_ZDLRA_VPC_USER      = "ZDLRA_VPC_USER";
  private static final String RSP_SRC_ZDLRA_WALLET_LOC= "SRC_ZDLRA_WALLET_LOC";
  private static final String RSP_TGT_ZDLRA_WALLET_LOC= "TGT_ZDLRA_WALLET_LOC";
  private static final String RSP_ZDLRA_CRED_ALIAS    = "ZDLRA_CRED_ALIAS";
  private static final String RSP_STORAGE_BASE_URL    = "STORAGE_BASE_URL"; 
  /**
   * BACKUP_PATH is required for DG_STORAGEPATH and DG_EXTBACKUP and rejected for every other
   * method. When present, it is sent as -bkpPath to backup, validation and clone.
   */
  private static final String RSP_BACKUP_PATH         = "BACKUP_PATH";
  private static final String RSP_STORAGE_IDENTITY_DOMAIN = "STORAGE_IDENTITY_DOMAIN"; 
  private static final String RSP_OPC_CONTAINER       = "OPC_CONTAINER"; 
  private static final String RSP_OPC_CONF            = "OPC_CONF"; 
  private static final String RSP_WALLET_DIR          = "WALLET_DIR"; 
  private static final String RSP_LIB_DIR             = "LIB_DIR";
  private static final String RSP_PROXY_HOST          = "PROXY_HOST";
  private static final String RSP_PROXY_PORT          = "PROXY_PORT";
  private static final String RSP_SRC_OSS_PROXY_HOST  = "SRC_OSS_PROXY_HOST";
  private static final String RSP_SRC_OSS_PROXY_PORT  = "SRC_OSS_PROXY_PORT";
  private static final String RSP_TGT_OSS_PROXY_HOST  = "TGT_OSS_PROXY_HOST";
  private static final String RSP_TGT_OSS_PROXY_PORT  = "TGT_OSS_PROXY_PORT";
  private static final String RSP_PROXY_ID            = "PROXY_ID";

  // DUPLICATION parameter
  private static final String RSP_DUPLICATION_METHOD  = "DUPLICATION_METHOD";
  private static final String RSP_DUPLICATION_SOURCE  = "DUPLICATION_SOURCE";
  private static final String RSP_DUPLICATION_HOST    = "DUPLICATION_HOST";

  // URLs
  private static final String URL_HTTP                = "http://";

  // Authentication arguments related
  private static final String SRC_AUTH_ARGS4          = "srcarg4";
  private static final String SRC_AUTH_ARGS5          = "srcarg5";
  private static final String TGT_AUTH_ARGS4          = "tgtarg4";
  private static final String TGT_AUTH_ARGS5          = "tgtarg5";
  /**
   * Prefixes for the proxy entries that processTemplateProp stores as srcarg4/srcarg5 or
   * tgtarg4/tgtarg5. For example, SRC_HTTP_PROXY_URL=host1 and SRC_HTTP_PROXY_PORT=8080 give
   * srcarg4 "proxy_url:host1" and srcarg5 "proxy_port:8080".
   */
  private static final String AUTH_PROP4              = "proxy_url:";
  private static final String AUTH_PROP5              = "proxy_port:";

  // Path 
  private static final String OPC_INSTALL_JAR         = "opc_install.jar";
  /**
   * setupZDM places the ZDM tree at <setup dir>/zdm, for example /tmp/zdm4321/zdm.
   */
  private static final String ZDM_DIR                 = "zdm";
  /**
   * Library directory inside the ZDM home. executeZDMCmd adds the target's copy to the perl
   * include path.
   */
  private static final String ZDM_LIB                 = "lib";

  // Location of Java executable within the jdk directory
  private static final String JAVA_EXECUTABLE_LOC     = "jdk" + File.separator + 
                                                        "bin" + File.separator +
                                                        "java";

  // Name of the jre directory
  private static final String JRE_DIR = "jre";

  // Java location with jdk kit
  /**
   * JRE location relative to the CRS home.
   */
  private static final String JRE_LOC = "jdk" + File.separator + JRE_DIR;

  // Java executable location in jre
  /** suffix appended to zdm setup dir to get java executable, to run backup modules, on source node.
   *
   */
  private static final String JRE_JAVA_EXECUTABLE_LOC = JRE_DIR + 
						File.separator + "bin" + File.separator + "java";

  protected static final String ORATAB_LOC_SOLARIS  = "/var/opt/oracle/oratab";
  protected static final String ORATAB_LOC          = "/etc/oratab";
  protected static final String ORATAB              = "oratab";
  
  //***************************************************************************
  // Operation names
  //***************************************************************************
  private static final String MZDM_OBC_INSTALL                  = "mZDM_obc_install";  
  /**
   * Script names inside a ZDM home. executeZDMCmd runs <ZDM home>/<name> with perl, and the step
   * methods pass these same names as string literals.
   */
  private static final String MZDM_BACKUP                       = "mZDM_backup"; 
  private static final String MZDM_RESTORE                      = "mZDM_restore";
  private static final String MZDM_RECOVER                      = "mZDM_recover";
  private static final String MZDM_OPEN                         = "mZDM_open";
  private static final String MZDM_STANDBY_VAL_SRC              = "mZDM_oss_standby_validate_src";
  private static final String MZDM_STANDBY_VAL_TGT              = "mZDM_oss_standby_validate_tgt";
  private static final String MZDM_STANDBY_SETUP_SRC            = "mZDM_oss_standby_setup_src";
  private static final String MZDM_STANDBY_SETUP_TDE_TGT        = "mZDM_oss_standby_setup_tde_tgt";
  private static final String MZDM_STANDBY_SETUP_TGT            = "mZDM_oss_standby_setup_tgt";
  private static final String MZDM_STANDBY_CLONE_TGT            = "mZDM_oss_standby_clone_tgt";
  /**
   * cloneStandby picks this script instead of the OSS clone script when m_isZDLRA is set.
   */
  private static final String MZDM_STANDBY_CLONE_TGT_ZDLRA      = "mZDM_zdlra_standby_clone_tgt";
  private static final String MZDM_STANDBY_FINALIZE_SRC         = "mZDM_oss_standby_finalize_src";
  private static final String MZDM_STANDBY_FINALIZE_TGT         = "mZDM_oss_standby_finalize_tgt";
  private static final String MZDM_SWITCHOVER_SRC               = "mZDM_switchover_src"; 
  private static final String MZDM_SWITCHOVER_TGT               = "mZDM_switchover_tgt";
  /**
   * Run with -save on the source in setupStandby and with -create on the target in
   * finalizeStandby. Both runs happen only for a source that is not a single instance database.
   */
  private static final String MZDM_RES_PL                       = "mZDM_resource";
  /**
   * Run by manifestToCloud for the ZDM_MANIFEST_TO_CLOUD phase. m_doManifest, which is set for
   * EXACC, is passed to WorkflowTasks when the phase list is built.
   */
  private static final String MZDM_MANIFEST                     = "mZDM_cloudops";

  //***************************************************************************
  // Command line arguments
  //***************************************************************************
  private static final String ARG_PASSWD_FILE_PATH              = "-output";
  /**
   * Script flags. A flag that takes a value is added to the argument list immediately before that
   * value, so each pair of add calls in the step methods must stay together.
   */
  private static final String ARG_DB_NAME                       = "-dbname";
  private static final String ARG_TYPE                          = "-type";
  private static final String ARG_LIB_DIR                       = "-libDir";
  private static final String ARG_OPC_HOST                      = "-opchost";
  private static final String ARG_PROXY_HOST                    = "-proxyHost";
  private static final String ARG_PROXY_PORT                    = "-proxyPort";
  private static final String ARG_SBASE_URL                     = "-sbaseurl";
  private static final String ARG_IDOMAIN                       = "-idomain";
  private static final String ARG_OPC                           = "-opc";
  private static final String ARG_OPC_CONTAINER                 = "-container";
  private static final String ARG_OPC_ID                        = "-opcId";
  private static final String ARG_OPC_PASS                      = "-opcPass";
  private static final String ARG_ZDLRA_PASS                    = "-zdlraPass";
  private static final String ARG_JAVA_LOC                      = "-javaLoc";
  private static final String ARG_NO_DELETE                     = "-nodelete";
  private static final String ARG_BACKUP_TAG                    = "-tag";
  private static final String ARG_DB_ID                         = "-dbid";
  private static final String ARG_DB_HOME                       = "-dbhome";
  private static final String ARG_RMAN_PASS                     = "-rmanPass";
  private static final String ARG_DATA_FILES_PATH               = "-data";
  private static final String ARG_REDO_FILES_PATH               = "-redo";
  private static final String ARG_RECO_FILES_PATH               = "-reco";
  private static final String ARG_AUDIT_FILES_PATH              = "-audit";
  private static final String ARG_DIAG_FILES_PATH               = "-diag";
  private static final String ARG_PARAMETER_FILE_PATH           = "-pfile";
  private static final String ARG_FORCE                         = "-force";
  /**
   * The SCN value comes from m_srcCurrentScn in the standby steps, and from m_scnNumber in
   * recoverTarget.
   */
  private static final String ARG_SCN_NUMBER                    = "-scn";  
  private static final String ARG_SRC_DB_NAME                   = "-sdbname";
  /**
   * Used in place of -sdbname (or -dbname for the backup) in every script argument list when the
   * source is a single instance database given by SID.
   */
  private static final String ARG_SRC_DB_SID                    = "-sdbsid";
  private static final String ARG_SRC_DB_HOME                   = "-sdbhome";
  private static final String ARG_SRC_NUM_OF_INSTS              = "-snuminst";
  /**
   * Carries the target unique name in most steps. validateStandby sends m_tgtDbName under it
   * instead when source and target share the database name.
   */
  private static final String ARG_TGT_DBUNIQNAME                = "-tdbname";  
  /**
   * Carries the target db_name, m_tgtDbName. migrateDB sets it to the source name for EXACC and
   * NON_CLOUD and to the target unique name otherwise.
   */
  private static final String ARG_TGT_DBNAME                    = "-tdb_dbname";
  private static final String ARG_TGT_DB_SID                    = "-tdbsid";
  private static final String ARG_TGT_DB_HOME                   = "-tdbhome";
  private static final String ARG_TGT_NUM_OF_INSTS              = "-tnuminst";
  private static final String ARG_SYS_PASS                      = "-sysPass";
  private static final String ARG_TDE_KEYSTORE_PASS             = "-tdeKeystorePass";
  private static final String ARG_TDE_MASTERKEY                 = "-tdeMasterKey";
  private static final String ARG_IS_PREREQ                     = "-isPrereq";
  private static final String ARG_SRC_SCAN_NAME                 = "-sdbScanName";
  private static final String ARG_SRC_SCAN_PORT                 = "-sdbScanPort";
  private static final String ARG_TGT_SCAN_NAME                 = "-tdbScanName";
  /**
   * Takes no value. It is added on the target side of setupStandby when names are shared, and in
   * ZDLRA mode by cloneStandby.
   */
  private static final String ARG_IS_CREATE_TGT                 = "-isCreateTargetDB";
  private static final String ARG_TGT_SCAN_PORT                 = "-tdbScanPort";
  /**
   * The m_tgt*Arg fields start with these disk group flags, and processTemplateProp swaps them for
   * the ACFS flags below one at a time.
   */
  private static final String ARG_TGT_DATA_DG                   = "-tdatadg";
  private static final String ARG_TGT_REDO_DG                   = "-tredodg";
  private static final String ARG_TGT_RECO_DG                   = "-trecodg";
  private static final String ARG_TGT_DATA_ACFS                 = "-tdataacfs";
  private static final String ARG_TGT_REDO_ACFS                 = "-tredoacfs";
  private static final String ARG_TGT_RECO_ACFS                 = "-trecoacfs";
  private static final String ARG_ZDLRA_WALLET                  = "-zdlraWallet";
  private static final String ARG_BACKUP_PATH                   = "-bkpPath";
  private static final String ARG_ZDLRA_USER                    = "-zdlraUser";
  private static final String ARG_ZDLRA_CREDALIAS               = "-zdlraCredAlias";

  //***************************************************************************
  // Responder related
  //***************************************************************************
  private static final String SEPARATOR                         = "####################################################################";
  
  // Error related tags
  private static final String ERROR_FILE_TAG_START              = "<ERR_FILE>";
  /**
   * The first line of a script's result may hold an error block of the form
   * <ERR_FILE><Facility>f</Facility><ID>X</ID><ARGS><ARG>a</ARG><ARG>b</ARG></ARGS></ERR_FILE>.
   * processZDMFailure takes X as a message field name and a and b as the message arguments.
   */
  private static final String ERROR_FILE_TAG_END                = "</ERR_FILE>";
  private static final String FACILITY_TAG_START                = "<Facility>";
  private static final String FACILITY_TAG_END                  = "</Facility>";
  private static final String ERROR_ID_TAG_START                = "<ID>";
  private static final String ERROR_ID_TAG_END                  = "</ID>";
  private static final String ERROR_ARGS_TAG_START              = "<ARGS>";
  private static final String ERROR_ARGS_TAG_END                = "</ARGS>";
  private static final String ERROR_ARG_TAG_START               = "<ARG>";
  private static final String ERROR_ARG_TAG_END                 = "</ARG>";

  // Status related tags
  private static final String STATUS_FILE_TAG_START              = "<STAT_FILE>";
  /**
   * Status blocks use the same inner layout inside <STAT_FILE>. executeZDMCmd returns such a block
   * as the step result, and ZDMListener.write turns one into a localized line.
   */
  private static final String STATUS_FILE_TAG_END                = "</STAT_FILE>";
  private static final String STATUS_ID_TAG_START                = "<ID>";
  private static final String STATUS_ID_TAG_END                  = "</ID>";
  private static final String STATUS_ARGS_TAG_START              = "<ARGS>";
  private static final String STATUS_ARGS_TAG_END                = "</ARGS>";
  private static final String STATUS_ARG_TAG_START               = "<ARG>";
  private static final String STATUS_ARG_TAG_END                 = "</ARG>";

  // ***************************************************************************
  // Time out 
  // ***************************************************************************
  private static final int    COPY_TIMEOUT                      = 1200;

  //***************************************************************************
  // Ways to perform migration
  //***************************************************************************
  enum MigrationType
  {
    /**
     * DG_ZDLRA sets m_isZDLRA and is refused together with PLATFORM_TYPE VMDB. DG_STORAGEPATH and
     * DG_EXTBACKUP require BACKUP_PATH, and the others forbid it.
     */
    DG_OSS          ("DG_OSS"),
    DG_ZDLRA        ("DG_ZDLRA"),    
    DG_STORAGEPATH  ("DG_STORAGEPATH"), 
    DG_EXTBACKUP    ("DG_EXTBACKUP"),
    /**
     * getEnumMember returns this for unrecognised text, and processTemplateProp rejects it for
     * MIGRATION_METHOD.
     */
    INVALID         ("INVALID");
    
    // Member variable
    private String m_type;
    
    //Constructor of enum
    private MigrationType(String type)
    {
      m_type = type;
    }

    @Override
    public String toString()
    {
      return m_type;
    }
    
    /**
     * Linear, case-insensitive match on each constant's text, so "dg_oss" gives DG_OSS. Null or
     * unknown text gives INVALID, since equalsIgnoreCase(null) is false.
     */
    public static MigrationType getEnumMember(String type)
    {
      MigrationType retval = MigrationType.INVALID;
      
      for (MigrationType val : MigrationType.values())
      {
        if (val.toString().equalsIgnoreCase(type))
        {
          retval = val;
          break;
        }
      }
      
      return retval;
    }
  }
  
  //***************************************************************************
  // Supported platform types
  //***************************************************************************
  enum PlatformType
  {
    /**
     * EXACC and NON_CLOUD make the target use the source database name as its db_name. EXACC also
     * sets m_doManifest.
     */
    EXACC   ("EXACC"),
    VMDB    ("VMDB"),
    NON_CLOUD("NON_CLOUD"),
    INVALID ("INVALID");
    
    // Member variable
    private String m_type;
    
    //Constructor of enum
    private PlatformType(String type)
    {
      m_type = type;
    }

    @Override
    public String toString()
    {
      return m_type;
    }
    
    /**
     * Same matching as MigrationType.getEnumMember. processTemplateProp does not reject an INVALID
     * platform; it simply matches none of the platform-specific settings.
     */
    public static PlatformType getEnumMember(String type)
    {
      PlatformType retval = PlatformType.INVALID;
      
      for (PlatformType val : PlatformType.values())
      {
        if (val.toString().equalsIgnoreCase(type))
        {
          retval = val;
          break;
        }
      }
      
      return retval;
    }
  }
  
  //***************************************************************************
  // ZDM backup types
  //***************************************************************************
  enum BackupType
  {
    /**
     * toString gives the lowercase text sent as -type to mZDM_backup. migrateDB runs FULL and
     * INCREMENTAL backups, each under its own checkpoint.
     */
    FULL              ("full"),
    INCREMENTAL       ("incremental"),
    DIFFERENTIAL      ("differential"),
    CUMULATIVE        ("cumulative"),
    ARCHIVELOG        ("archivelog"),
    STANDBY           ("standby"),
    INVALID           ("INVALID");
    
    // Member variable
    private String m_type;
    
    //Constructor of enum
    private BackupType(String type)
    {
      m_type = type;
    }

    @Override
    public String toString()
    {
      return m_type;
    }
    
    /**
     * Case-insensitive lookup of the backup text, for example "Full" gives FULL. Unknown or null
     * text gives INVALID.
     */
    public static BackupType getEnumMember(String type)
    {
      BackupType retval = BackupType.INVALID;
      
      for (BackupType val : BackupType.values())
      {
        if (val.toString().equalsIgnoreCase(type))
        {
          retval = val;
          break;
        }
      }
      
      return retval;
    }
  }
  
  //***************************************************************************
  // ZDM checkpoint property file 
  //***************************************************************************
  enum ZDMCkptProperty
  {
    /**
     * Property keys stored under a step's checkpoint. getSourceInfo, getTargetInfo and setupZDM
     * write them on the first run and read them back on a rerun. Each key's text equals its
     * constant name.
     */
    ZDM_SETUP_DIR           ("ZDM_SETUP_DIR"),
    SRC_CRS_HOME            ("SRC_CRS_HOME"),
    SRC_CRS_USER            ("SRC_CRS_USER"),
    SRC_JAVA_TOCOPY         ("SRC_JAVA_TOCOPY"),
    SRC_JAVA_LOC            ("SRC_JAVA_LOC"),
    SRC_SCAN_NAME           ("SRC_SCAN_NAME"),
    SRC_SCAN_PORT           ("SRC_SCAN_PORT"),
    SRC_TIME_ZONE           ("SRC_TIME_ZONE"),
    SRC_DB_HOME             ("SRC_DB_HOME"),
    SRC_DB_OWNER            ("SRC_DB_OWNER"),
    SRC_DB_HOME_VERSION     ("SRC_DB_HOME_VERSION"),
    SRC_ORACLE_SID          ("SRC_ORACLE_SID"),
    SRC_DB_ID               ("SRC_DB_ID"),
    SRC_SCN                 ("SRC_SCN"),
    SRC_NODES               ("SRC_NODES"), 
    SRC_DB_HOME_BUG_NUM     ("SRC_DB_HOME_BUG_NUM"),
    TGT_NODES               ("TGT_NODES"),
    TGT_CRS_HOME            ("TGT_CRS_HOME"),
    TGT_CRS_USER            ("TGT_CRS_USER"),
    TGT_JAVA_LOC            ("TGT_JAVA_LOC"),
    TGT_SCAN_NAME           ("TGT_SCAN_NAME"),
    TGT_SCAN_PORT           ("TGT_SCAN_PORT"), 
    TGT_TIME_ZONE           ("TGT_TIME_ZONE"),      
    TGT_DB_OWNER            ("TGT_DB_OWNER"),
    TGT_DB_HOME             ("TGT_DB_HOME"),
    TGT_DB_HOME_VERSION     ("TGT_DB_HOME_VERSION"),
    TGT_DB_HOME_BUG_NUM     ("TGT_DB_HOME_BUG_NUM"),
    /**
     * Its text "INVALID_PROP" differs from the constant name, so looking up "INVALID" also lands
     * here only through the fallback.
     */
    INVALID                 ("INVALID_PROP");
    
    // Member variable
    private String m_zdmCkptProp;
    
    //Constructor of enum
    private ZDMCkptProperty(String zdmCkptProp)
    {
      m_zdmCkptProp = zdmCkptProp;
    }

    @Override
    public String toString()
    {
      return m_zdmCkptProp;
    }
    
    /**
     * Case-insensitive match on the property text, with INVALID for unknown or null input.
     */
    public static ZDMCkptProperty getEnumMember(String zdmCkptProp)
    {
      ZDMCkptProperty retval = ZDMCkptProperty.INVALID;
      
      for (ZDMCkptProperty val : ZDMCkptProperty.values())
      {
        if (val.toString().equalsIgnoreCase(zdmCkptProp))
        {
          retval = val;
          break;
        }
      }
      
      return retval;
    }
  }


  /*
   * ZDMOperationImpl Constructor
   */
  ZDMOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params,
                   String args) throws OperationException {
    // The superclass parses params and args first, so getArgValue works on the next lines. A
    // source SID argument marks the source as single instance, and an auth plugin argument for
    // either side marks that side as already authenticated.
    super(ghOpCommImpl, msgBndl, params, args);

    m_srcDbName = getArgValue(GridHomeOption.SOURCE_DB.toString());
    m_srcOracleSID = getArgValue(GridHomeOption.SOURCE_SID.toString());
    m_isSrcSIDB = (m_srcOracleSID != null);
    m_sourceNode = getArgValue(GridHomeOption.SOURCE_NODE.toString());
    m_targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
    m_tgtDbHome = getArgValue(GridHomeOption.TARGET_HOME.toString());
    m_sid = getArgValue(GridHomeOption.SID.toString());
    m_imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());
    m_cloudUser = getArgValue(GridHomeOption.BKPUSER.toString());
    // The same backup user argument fills both the cloud user for the backup module install and
    // the ZDLRA user for the ZDLRA clone.
    m_zdlraVPCUser = getArgValue(GridHomeOption.BKPUSER.toString());
    m_isSrcAuth = getArgValue(GridHomeOption.SRC_AUTH_PLUGIN.toString()) != null;
    m_isTgtAuth = getArgValue(GridHomeOption.TGT_AUTH_PLUGIN.toString()) != null;

    // Bundle for the PrGz messages used by response-file validation, target info and standby
    // steps, kept apart from m_msgBndl.
    m_msgBndlPrGz = MessageBundle.getMessageBundle(PrGzMsgID.facility);

    try {
      // setupZDM copies <this CRS home>/rhp/zdm and <this CRS home>/jdk/jre to remote nodes, so a
      // failure to find it stops the operation here.
      m_crsHome = RHPDeployOptions.getInstance().getCRSHome();
      Trace.out("CRS Home :" + m_crsHome);
    } catch (UtilException | SoftwareModuleException e) {
      Trace.out("failed with exception : %s. Details : %s", e.getClass().getName(),
                ((CommonBaseException) e).getMessage());
      throw new OperationException(e);
    }

    // The name depends only on arguments, so a rerun with the same node and database arguments
    // gets the same name and finds the earlier checkpoints.
    m_ckptFileName = m_sourceNode + "+" + (m_isSrcSIDB ? m_srcOracleSID : m_srcDbName) + "+"
                     + m_targetNode;
    Trace.out("Checkpoint file name : %s", m_ckptFileName);
  }

  /* Migrate Database Operation Entry Point */
  public String migrate() throws OperationException {
    String retval = null;
    try {
      // Both InterruptedException and OperationException are turned into an exception-formatted
      // result string, so the caller sees a failure only in the returned text.
      retval = migrateDB();
    } catch (InterruptedException | OperationException e) {
      Trace.out("ZDM failed with %s : %s", e.getClass().getName(), e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }

    return retval;
  }


  /* Migrate Database */
  private String migrateDB() throws InterruptedException, OperationException {
    Trace.out("Start of migrateDB");
    Trace.out("Inserting the UID into the cancel table ...");
    String ghopIntrupt = null;
    JobSchedulerFactory jobSchedulerFac = null;
    JobScheduler curjob = null;
    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
    String jobIdStr = getParamValue(InternalParameter.JOB_ID.toString());
    Trace.out("UID STR is..." + uidstr);
    // GHOP_UID must be decimal text. A null or non-numeric value makes Integer.parseInt throw
    // NumberFormatException before any phase runs.
    Integer ghuid = Integer.parseInt(uidstr);
    Trace.out("GHUID is...." + ghuid);

    // The UID is put in the cancel table before any work starts. isInterrupted checks the same UID
    // after each phase.
    m_cancelOp.insertIntoCancelTable(ghuid);

    OperationException oe = null;
    try {
      // process the response file
      synchronized (m_rspParams) {
        // The lock on the static map keeps concurrent operations from clearing or refilling it
        // while this one parses it. The field assignments in processTemplateProp also run inside
        // this lock.
        processRspFile();
      }

      // The EVAL argument selects the evaluation variant of the phase list. The list itself comes
      // from WorkflowTasks, together with the migration method and m_doManifest.
      boolean isEval = getArgValue(GridHomeOption.EVAL.toString()) != null;

      // With LIST_PHASE set, the method returns the phase list below before reading credentials,
      // decrypting anything or touching a remote node.
      final boolean isListPhase = getArgValue(GridHomeOption.LIST_PHASE.toString()) != null;

      // get workflow tasks based on migration method and other args
      String[] tasks =
        WorkflowTasks.getMigrationWorkflowTasks(m_migrationMethod.toString(), m_doManifest, isEval);

      // The target db_name is derived here because getTargetInfo looks up the target home by it.
      // For example, with source orcl and unique name orcl_s, EXACC and NON_CLOUD give orcl, and
      // VMDB gives orcl_s.
      if (m_tgtDbName == null) {
        if (m_isSrcTgtDbNameSame) {
          Trace.out("Setting tgt dbname as srource dbname");
          m_tgtDbName = m_srcDbName;
        } else {
          // use the target db unique name
          m_tgtDbName = m_tgtDbUniqName;
        }
      }

      if (isListPhase) {
        // display list of phases to user and exit
        StringBuilder phases = new StringBuilder();
        // The phases are joined with LSEP and prefixed by one more, so each starts on its own line
        // inside message 4118.
        phases.append(LSEP).append(String.join(LSEP, tasks));
        Trace.out("List phases specified ..");
        StringJoiner phasesResult = new StringJoiner(LSEP);
        phasesResult.add(this.m_msgBndl.getMessage("4118", false, new String[] { phases.toString() }));
        return GridHomeActionResult.genSuccessOutput(new String[] { phasesResult.toString() });
      } else {
        writeMessage(this.m_msgBndl.getMessage("3000", false));
      }
      Trace.out("Getting source remote user info");
      // Credentials for both sides are built after the list-phase shortcut, so listing phases
      // needs no passwords.
      m_srcUInfo = getRemoteUserInfo(true);

      Trace.out("Getting target remote user info");
      m_tgtUInfo = getRemoteUserInfo(false);

      // fetch the encryption key
      final String encryptKey = GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();

      // The server's encryption key and this CryptoUtil decrypt every encrypted argument below.
      final CryptoUtil cu = new CryptoUtil();

      // fetch the cloud user password in memory
      String encryptedPassword = getArgValue(GridHomeOption.BKPUSER_PASSWD.toString());
      // Without a backup user password, m_cloudPasswd keeps its initial marker text.
      if (encryptedPassword != null) {
        m_cloudPasswd = cu.getDecryptedPassword(encryptKey, encryptedPassword);
      }

      // fetch source db sys passwd
      final String encryptedSysPassword = getArgValue(GridHomeOption.SRCDB_SYS_PASSWD.toString());
      // The sys password is decrypted unconditionally. The TDE keystore password and master key
      // are decrypted only when non-empty; otherwise they stay null, which keeps their entries out
      // of every script's stdin.
      m_srcDbSysPasswd = cu.getDecryptedPassword(encryptKey, encryptedSysPassword);

      // fetch tde keystore passwd
      String encryptedTDEKeystorePassword =
        getArgValue(GridHomeOption.TDE_KEYSTORE_PASSWD.toString());
      if(null != encryptedTDEKeystorePassword && encryptedTDEKeystorePassword.length() > 0)
      {
          m_tdeKeystorePasswd = cu.getDecryptedPassword(encryptKey, encryptedTDEKeystorePassword);
      }
      final String encryptedTDEMasterkey = getArgValue(GridHomeOption.TDE_MASTERKEY.toString());
      if (null != encryptedTDEMasterkey && encryptedTDEMasterkey.length() > 0) {
        m_tdeMasterkey = cu.getDecryptedPassword(encryptKey, encryptedTDEMasterkey);
      }

      Trace.out("Checkpoint file name is : %s", m_ckptFileName);
      // The checkpoint name is published as the CHKPT_NAME parameter before the first step records
      // a checkpoint.
      setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

      //resume operation check
      if(jobIdStr!=null)
      {
        // A job id means the job scheduler manages this run, which allows a pause after a named
        // phase and a later resume.
        Trace.out("Current jobId is: "+jobIdStr);
        jobSchedulerFac = JobSchedulerFactory.getInstance(m_repository);
        curjob = jobSchedulerFac.fetchJob(Integer.parseInt(jobIdStr));
        // A fresh job stores the phase list. A paused job instead rebuilds the fields earlier
        // phases would have set: target info, source info, both ZDM setups and the RMAN password.
        // Each of these returns from its checkpoint when it already succeeded.
        if(!curjob.isPaused())
        {
          Trace.out("Setting phases");
          curjob.setPhases(tasks);
        }
        else
        {
          getTargetInfo();
          getSourceInfo();
          setupZDM(true);
          setupZDM(false);
          genRmanPasswd();
        }
        // A -pauseafter value must equal one of this workflow's phase names exactly, case
        // included. Otherwise message 4119 fails the operation before any phase runs.
        if(curjob.getPauseAfterPhase()!=null && !curjob.getPauseAfterPhase().isEmpty())
        {
          boolean validPhase =false;
          for(String task: tasks)
          {
            if(curjob.getPauseAfterPhase().equals(task))
            {
              validPhase = true;
              break;
            }
          }
          if(!validPhase)
          {
            Trace.out("Not valid phase specified for -pauseafter option: "+curjob.getPauseAfterPhase());
            throw new OperationException(this.m_msgBndl.getMessage("4119", true, curjob.getPauseAfterPhase()));
          }
        }
      }

      boolean isPaused = false;
      // Phases run strictly in list order, and each relies on fields set by earlier ones. For
      // example, the standby steps need the homes and SCN from the info and backup phases.
      for (String task : tasks) {

        // fetch the enum for the task
        WorkflowTasks.WorkflowDefinitions defn = WorkflowTasks.WorkflowDefinitions.getEnumMember(task);
        // m_opPhase holds the current phase for executeZDMCmd's useractions and for the failed
        // status written if this phase throws.
        m_opPhase = defn.toString();

        //resume operation check , skip all the phases till the current phase which was last executed and get the same status
        if(jobIdStr!=null)
        {
          // On resume, phases before the saved phase are skipped. The saved phase is skipped too,
          // because the job paused after it completed, and the job is marked unpaused. For phases
          // A, B, C saved at B: A is skipped, B announces the resume, and C runs.
          if(curjob.isPaused() && curjob.getPhase()!=null && !curjob.getPhase().isEmpty() && !curjob.getPhase().equals(task))
          {
            Trace.out("ZDM operation on resume skip phase: "+task);
            continue;
          }
          else if(curjob.isPaused() && curjob.getPhase()!=null && !curjob.getPhase().isEmpty() && curjob.getPhase().equals(task))
          {
            Trace.out("ZDM operation resuming job after phase: "+curjob.getPhase());
            writeMessage(MessageBundle.getMessage(PrGzMsgID.ZDM_JOB_RESUME, false,m_opPhase ));
            curjob.setPaused(false);
            jobSchedulerFac.updateJob(curjob);
            continue;
          }
          Trace.out("Setting phase start for " + m_opPhase);
          // The phase is marked started on the job before its step runs, so a failure leaves it
          // started until the failure handler below marks it failed.
          curjob.setPhaseStatus(m_opPhase, JobStatusType.PHASE_STARTED.toString());
          jobSchedulerFac.updateJob(curjob);
        }

        writeMessage("Executing phase " + m_opPhase);

        switch (defn) {
          case ZDM_GET_SRC_INFO:
            getSourceInfo();
            break;
          case ZDM_GET_TGT_INFO:
            getTargetInfo();
            break;
          case ZDM_OBC_INST_SRC:
          case ZDM_OBC_INST_TGT:
            // For each paired phase the boolean picks the side: true for the SRC variant, false
            // for the TGT variant.
            installOBC((defn == WorkflowTasks.WorkflowDefinitions.ZDM_OBC_INST_SRC));
            break;
          case ZDM_SETUP_SRC:
          case ZDM_SETUP_TGT:
            setupZDM((defn == WorkflowTasks.WorkflowDefinitions.ZDM_SETUP_SRC));
            break;
          case ZDM_CLEANUP_SRC:
          case ZDM_CLEANUP_TGT:
            // Nothing to clean up; only clear the paused flag
            if(curjob !=null)
            {
              // Only the in-memory flag changes here; it reaches the repository with the next
              // updateJob call.
              curjob.setPaused(false);
            }
            break;
          case ZDM_GEN_RMAN_PASSWD:
            genRmanPasswd();
            break;
          case ZDM_BACKUP_FULL_SRC:
            // Full and incremental backups use different checkpoint names, so a rerun skips each
            // one independently.
            backupSource(BackupType.FULL, GHOperationType.DATABASE_ZDM.BACKUP_FULL_SRC);
            break;
          case ZDM_BACKUP_INCREMENTAL_SRC:
            backupSource(BackupType.INCREMENTAL, GHOperationType.DATABASE_ZDM.BACKUP_INCREMENTAL_SRC);
            break;
          case ZDM_PREUSERACTIONS_TGT:
          case ZDM_POSTUSERACTIONS_TGT: {
            // Target-side useractions use the target node list, credentials and database owner,
            // all filled by getTargetInfo.
            boolean isPre = (defn == WorkflowTasks.WorkflowDefinitions.ZDM_PREUSERACTIONS_TGT);
            setupAndExecUseraction(m_opPhase, isPre, m_tgtNodes, m_tgtUInfo, m_tgtDbOwner);
            break;
          }
          case ZDM_PREUSERACTIONS:
          case ZDM_POSTUSERACTIONS: {
            // Source-side useractions use the source node list, credentials and owner from
            // getSourceInfo.
            boolean isPre = (defn == WorkflowTasks.WorkflowDefinitions.ZDM_PREUSERACTIONS);
            setupAndExecUseraction(m_opPhase, isPre, m_srcNodes, m_srcUInfo, m_srcDbOwner);
            break;
          }

          case ZDM_OSS_STANDBY_VAL_SRC:
          case ZDM_OSS_STANDBY_VAL_TGT:
            validateStandby(defn == WorkflowTasks.WorkflowDefinitions.ZDM_OSS_STANDBY_VAL_SRC);
            break;
          case ZDM_OSS_STANDBY_SETUP_SRC:
          case ZDM_OSS_STANDBY_SETUP_TGT:
            setupStandby((defn == WorkflowTasks.WorkflowDefinitions.ZDM_OSS_STANDBY_SETUP_SRC));
            break;
          case ZDM_STANDBY_COPYFILES:
            copyStandbyFiles();
            break;
          case ZDM_OSS_STANDBY_SETUP_TDE_TGT:
            setupStandbyTDE();
            break;
          case ZDM_OSS_STANDBY_CLONE_TGT:
            cloneStandby();
            break;
          case ZDM_OSS_STANDBY_FINALIZE_SRC:
          case ZDM_OSS_STANDBY_FINALIZE_TGT:
            finalizeStandby((defn == WorkflowTasks.WorkflowDefinitions.ZDM_OSS_STANDBY_FINALIZE_SRC));
            break;
          case ZDM_SWITCHOVER_SRC:
          case ZDM_SWITCHOVER_TGT:
            switchOver((defn == WorkflowTasks.WorkflowDefinitions.ZDM_SWITCHOVER_SRC));
            break;
          case ZDM_MANIFEST_TO_CLOUD:
            // Runs the registration itself, not its validate-only variant, which would add
            // -isPrereq under a separate checkpoint.
            manifestToCloud(false);
            break;
          // A phase without a case here does no work, but under a job it is still marked completed
          // below.
          default:
            break;
        }
        if(jobIdStr!=null)
        {
          // Completion is saved right after the step returns, so a later failure never rewrites
          // this phase's status.
          curjob.setPhaseStatus(defn.toString(), JobStatusType.PHASE_COMPLETED.toString());
          jobSchedulerFac.updateJob(curjob);
        }
        // Pausing saves the job as paused and leaves the loop before the cancel check. isPaused
        // then keeps the checkpoint file so the resumed run can reuse the step results.
        if (jobIdStr != null && curjob.getPauseAfterPhase() != null && !curjob.getPauseAfterPhase().isEmpty() && curjob.getPauseAfterPhase().equals(task)) {
        Trace.out("ZDM operation has been paused at phase: " + task);
        curjob.setPaused(true);
        writeMessage(MessageBundle.getMessage(PrGzMsgID.ZDM_JOB_PAUSED, false, task));
        isPaused = true;
        jobSchedulerFac.updateJob(curjob);
        Trace.out("Is Job Paused?: " + curjob.isPaused());
        //break from current workflow if pauseAfterPhase matches
        for (String task1 : tasks) {
          defn = WorkflowTasks.WorkflowDefinitions.getEnumMember(task1);
          if (curjob.isPaused() && curjob.getPhase() != null && !curjob.getPhase().isEmpty() && !curjob.getPhase().equals(task)) {
            Trace.out("skip phases completed : " + task);
          }
        }
        break;
        }
        // Checked after every completed phase, so a cancel takes effect between phases and
        // surfaces as an InterruptedException that migrate reports as a failure.
        isInterrupted();
      }
      // Checkpoints are removed only when the whole list ran. A paused run keeps them for the
      // resume.
      if(!isPaused)
      {
        Trace.out("workflow has been completed ... deleting checkpoint file %s ...", m_ckptFileName);
        try {
          // A failure to delete is only traced, so a finished migration still reports success.
          deleteGHCkptFile(m_ckptFileName, true);
        } catch (OperationException e) {
          // Log it and continue
          Trace.out("Ignoring " + e.getMessage());
        }
        Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
      }
      // Any accumulated warnings turn the result into a warning output instead of a plain success.
      if (m_warning.length() > 0) {
        //Update jobScheduler
       if(jobIdStr!=null)
       {
        if(curjob !=null)
        {
          jobSchedulerFac.updateJob(curjob);
        }

       }
       //print the warnings messages
       return GridHomeActionResult.genWarningOutput(new String[] { m_warning.toString() });
      }
    } catch (CryptoUtilException | GridHomeServerException
        | JobSchedulerException | NotExistsException | RepositoryException
        | EntityNotExistsException e) {
        // Checked exceptions from decryption, the server, the job scheduler and the repository are
        // wrapped. An OperationException is kept as is.
        Trace.out(" failed with exception : %s. Details : %s", e.getClass().getName(), e.getMessage());
        oe = new OperationException(e);
    } catch (SoftwareModuleException e) {
      Trace.out(" failed with exception : %s. Details : %s", e.getClass().getName(), e.getMessage());
      oe = new OperationException(e);
    } catch (OperationException oe1) {
      Trace.out(" failed with exception : %s. Details : %s", oe1.getClass().getName(), oe1.getMessage());
      oe = oe1;
    }
    // On failure, the phase in m_opPhase is marked failed on the job. A repository error while
    // saving that status is only traced, so the original failure is still thrown.
    if(oe!=null)
    {
      //Update the job status to failed
      if(jobIdStr!=null)
      {
        if(curjob!=null)
        {
          //set the job status to failed (PHASE_FAILED)
          curjob.setPhaseStatus(m_opPhase, JobStatusType.PHASE_FAILED.toString());
          try
          {
            jobSchedulerFac.updateJob(curjob);
          }
          catch(RepositoryException repe)
          {
            Trace.out(" failed to update job status due to exception : %s. Details : %s", repe.getClass().getName(), repe.getMessage());
          }

        }
      }
      throw oe;
    }
    // Success output carries no messages; progress was already written while the phases ran.
    return GridHomeActionResult.genSuccessOutput(new String[] {});
  }

  /**
   * Checks that the target home has the patches of the source home when both
   * homes have the same major version.
   *
   * @throws OperationException
  **/
  private void validateDeltaPatch() throws OperationException {

    // Passing PATCH_CHECK or all through -ignore disables the check. Both home versions must
    // already be set, so the source and target info phases must run first.
    boolean ignorePatchCheck = isIgnoreCheck("PATCH_CHECK");

    // Only homes with equal major versions are compared; across major versions any bug list
    // difference is accepted.
    if (!ignorePatchCheck && m_srcDbHomeVersion.getMajorVersion().equals(m_tgtDbHomeVersion.getMajorVersion())) {
      String ignoreMissingPatches =
          getArgValue(GridHomeOption.IGNORE_MISSING_PATCHES.toString());
      // Each bug list is a comma-separated string. getDelta receives the split source and target
      // lists, plus the split -ignoremissingpatches list when that argument is given.
      String bugNumsDelta;
      if (ignoreMissingPatches != null) {
        bugNumsDelta =
            getDelta(Arrays.asList(m_srcDBHomeBugNums.split(",")),
                     Arrays.asList(m_tgtDBHomeBugNums.split(",")),
                     Arrays.asList(ignoreMissingPatches.split(",")));
      } else {
        bugNumsDelta =
            getDelta(Arrays.asList(m_srcDBHomeBugNums.split(",")),
                     Arrays.asList(m_tgtDBHomeBugNums.split(",")));
      }
      Trace.out("bugNumsDelta %s", bugNumsDelta);
      // A non-empty delta fails with a message naming the target home, the delta and the source
      // home.
      if (!bugNumsDelta.isEmpty()) {
        throw new OperationException(m_msgBndl.getMessage(PrGtMsgID.ZDM_PATCHES_MISSING_TGT_HOME,
                                                          true, m_tgtDbHome, bugNumsDelta,
                                                          m_srcDbHome));
      }
    }
  }


  // check if given check Id is marked for ignore check
  private boolean isIgnoreCheck(String checkID) {
    // -ignore holds one check id or "all". The match is case-insensitive but covers the whole
    // value, so "PATCH_CHECK,X" does not ignore PATCH_CHECK.
    boolean isIgnoreCheck = false;

    String ignoreArg = getArgValue(GridHomeOption.IGNORE.toString());

    if ((ignoreArg != null)
        && ("all".equalsIgnoreCase(ignoreArg) || checkID.equalsIgnoreCase(ignoreArg)))
      isIgnoreCheck = true;

    return isIgnoreCheck;
  }

  /*
   * Executes Response File Processing Step
  **/
  private void processRspFile() throws OperationException {
    Trace.out("Start of response file processing ....");

    writeMessage(m_msgBndl.getMessage("3010", false));
    String line = null;
    BufferedReader reader = null;
    // The path comes from the ZDM_RSP argument. A null or blank path, a missing file, or a
    // directory each fails with its own message before the shared map is touched.
    String rspFileStr = getArgValue(GridHomeOption.ZDM_RSP.toString());
    if (rspFileStr == null || rspFileStr.trim().length() == 0) {
      throw new OperationException(m_msgBndl.getMessage("3002", true));
    }

    File rspFile = new File(rspFileStr);
    if (!rspFile.exists()) {
      Trace.out("Response file : " + rspFileStr + " does not exist");
      throw new OperationException(m_msgBndl.getMessage("3003", true, rspFileStr));
    }
    if (rspFile.isDirectory()) {
      Trace.out("Response file : " + rspFileStr + " is a directory");
      throw new OperationException(m_msgBndl.getMessage("3004", true, rspFileStr));
    }
    try {
      // Clearing happens only after the file checks pass, so a bad path leaves the previous
      // contents in the shared map.
      m_rspParams.clear();
      reader = new BufferedReader(new FileReader(rspFile));
      // Lines whose trimmed text starts with # or is empty are skipped. Other lines are kept
      // untrimmed.
      while ((line = reader.readLine()) != null) {
        // skip commented and empty entries
        if (line.trim().startsWith("#") || line.trim().length() == 0) {
          continue;
        }
        // split("=") splits on every '=', so res[1] is only the text up to a second '='. Neither
        // part is trimmed, so "A = b" stores key "A " and value " b". A line such as "A=" yields
        // one element and is dropped.
        String[] res = line.split("=");
        if (res.length > 1) {
          Trace.out("Processing " + res[0] + ": " + res[1]);
          // m_rspParams is cleared above, so only this file's entries are read, and a repeated
          // key replaces the earlier value.
          m_rspParams.put(res[0], res[1]);
        }
      }
    } catch (IOException ioe) {
      // A read error is wrapped. The finally block still closes the reader and ignores any error
      // from closing.
      Trace.out("IOException encountered: " + ioe.getMessage());
      throw new OperationException(ioe);
    } finally {
      try {
        if (null != reader) {
          reader.close();
        }
      } catch (IOException ex) {
        // no need to capture exception
      }
      Trace.out("End of response file processing ....");
    }

    // process template properties
    processTemplateProp();
  }

    /**
     * Turns the parsed map into fields and argument entries, reading keys by their literal names.
     * It throws at the first inconsistent combination. Keys that are absent leave their fields
     * null, except where a default or a fallback key is noted.
     */
    private void processTemplateProp() throws OperationException{
        String rspFileStr = getArgValue(GridHomeOption.ZDM_RSP.toString());

        // A missing MIGRATION_METHOD keeps the default DG_OSS. An unknown value is rejected with
        // RSP_PARAM_NOT_SUP.
        String method = m_rspParams.get("MIGRATION_METHOD");
        if (method != null) {
            Trace.out("migration method = " + method);
            m_migrationMethod = MigrationType.getEnumMember(method);

            if (m_migrationMethod == MigrationType.INVALID) {
                throw new OperationException(m_msgBndlPrGz.getMessage(
                            PrGzMsgID.RSP_PARAM_NOT_SUP, true,
                            new Object[] {"MIGRATION_METHOD"}));
            }
        }

        // m_isZDLRA is never reset to false here, but a new instance starts with false.
        if (m_migrationMethod == MigrationType.DG_ZDLRA) {
            Trace.out("Setting ZDLRA");
            m_isZDLRA = true;
        }

        // The local variable is reused for PLATFORM_TYPE. A missing key keeps VMDB.
        method = m_rspParams.get("PLATFORM_TYPE");
        if (method != null) {
            Trace.out("platformType = " + method);
            m_platformType = PlatformType.getEnumMember(method);
        }

        // Checked only after both values are known, so DG_ZDLRA is refused only on VMDB, whether
        // that came from the file or the default.
        if (m_migrationMethod == MigrationType.DG_ZDLRA && m_platformType == PlatformType.VMDB) {
                throw new OperationException(m_msgBndlPrGz.getMessage(
                            PrGzMsgID.ZDM_ZDLRA_UNSUPPORTED, true, new Object[] {m_platformType.toString()} ));
        }

        // With shared names, migrateDB sets the target db_name to the source name, and the standby
        // steps add -tdb_dbname.
        if(m_platformType == PlatformType.EXACC || m_platformType == PlatformType.NON_CLOUD) {
            Trace.out ("Set m_isSrcTgtDbNameSame to true ");
            m_isSrcTgtDbNameSame = true;
        }

        // m_doManifest is passed to WorkflowTasks when the phase list is built.
        if (m_platformType == PlatformType.EXACC) {
            Trace.out("Enabling MANIFEST For ExaCC");
            m_doManifest = true;
        }

        // Later sent as TZ to every remote script on both sides. getSourceInfo replaces it with
        // the cluster time zone for a cluster source.
        m_srcTimeZone = m_rspParams.get ("SRC_TIMEZONE");

        Trace.out("Processing parameters for zdmauth plugin");
        // Source and target HTTP proxy URL and port must be given together
        String srcProxyUrl = m_rspParams.get("SRC_HTTP_PROXY_URL");
        String srcProxyPort = m_rspParams.get("SRC_HTTP_PROXY_PORT");
        String tgtProxyUrl = m_rspParams.get("TGT_HTTP_PROXY_URL");
        String tgtProxyPort = m_rspParams.get("TGT_HTTP_PROXY_PORT");

        // Each URL and port pair must be both non-blank or both blank. For example,
        // SRC_HTTP_PROXY_PORT=8080 without a URL fails with RSP_PROXY_EMPTY, naming both keys and
        // the file.
        if ((srcProxyUrl == null || srcProxyUrl.trim().length() == 0) && (srcProxyPort != null && srcProxyPort.trim().length() > 0)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PROXY_EMPTY, true, new Object [] { "SRC_HTTP_PROXY_URL",
                        "SRC_HTTP_PROXY_PORT", rspFileStr }));
        }
        if ((srcProxyPort == null || srcProxyPort.trim().length() == 0) && (srcProxyUrl != null && srcProxyUrl.trim().length() > 0)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PROXY_EMPTY, true, new Object [] { "SRC_HTTP_PROXY_URL",
                        "SRC_HTTP_PROXY_PORT", rspFileStr }));
        }
        if ((tgtProxyUrl == null || tgtProxyUrl.trim().length() == 0) && (tgtProxyPort != null && tgtProxyPort.trim().length() > 0)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PROXY_EMPTY, true, new Object [] { "TGT_HTTP_PROXY_URL",
                        "TGT_HTTP_PROXY_PORT", rspFileStr }));
        }
        if ((tgtProxyPort == null || tgtProxyPort.trim().length() == 0) && (tgtProxyUrl != null && tgtProxyUrl.trim().length() > 0)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PROXY_EMPTY, true, new Object [] { "TGT_HTTP_PROXY_URL",
                        "TGT_HTTP_PROXY_PORT", rspFileStr }));
        }
        // The entries are set only when a URL is present, and the checks above ensure the port is
        // then non-blank too.
        if(srcProxyUrl != null && srcProxyUrl.trim().length() > 0) {
            setArgument("srcarg4","proxy_url:" + srcProxyUrl);
            setArgument("srcarg5","proxy_port:" + srcProxyPort);
        }
        if(tgtProxyUrl != null && tgtProxyUrl.trim().length() > 0) {
            setArgument("tgtarg4","proxy_url:" + tgtProxyUrl);
            setArgument("tgtarg5","proxy_port:" + tgtProxyPort);
        }

        //
        // Target SSH Tunnel Port
        //
        m_tgtTunnelPort = m_rspParams.get("TGT_SSH_TUNNEL_PORT");

        //
        // Target CRS Home
        //
        m_tgtCRSHome = m_rspParams.get("TGT_CRS_HOME");
        // A TGT_CRS_HOME value makes getTargetInfo skip cluster discovery.
        Trace.out("Retrieved target crshome from response file" + m_tgtCRSHome);

        //
        // Target Database Home and Name
        //
        m_tgtDbUniqName = m_rspParams.get("TGT_DB_UNIQUE_NAME");
        // A target home given as an argument takes precedence over TGT_DB_HOME.
        if (m_tgtDbHome == null) {
            Trace.out("Retrieving target db home from response file");
            m_tgtDbHome = m_rspParams.get("TGT_DB_HOME");
        }

        // The unique name is mandatory and must differ from the source name, ignoring case, so
        // orcl and ORCL are rejected. With a source given only by SID, m_srcDbName is null and the
        // comparison never matches.
        if (m_tgtDbUniqName == null || (m_tgtDbUniqName.isEmpty())) {
            Trace.out("Target db unique name was not provided.");
            throw new OperationException(m_msgBndlPrGz.getMessage(PrGzMsgID.ZDM_TARGET_DBUNIQUENAME_EMPTY, true));
        } else {
            Trace.out ("Source db unique name = " + m_srcDbName);
            Trace.out("Target db unique name = " + m_tgtDbUniqName);
            //
            // Source and Target must differ for all migration methods.
            //
            if (m_tgtDbUniqName.equalsIgnoreCase(m_srcDbName)) {
                throw new OperationException(m_msgBndlPrGz.getMessage(PrGzMsgID.ZDM_DBUNIQUENAME_EQUALS_ERROR, true));
            }
        }

        // When cluster discovery runs, getTargetInfo replaces this owner with the owner of <target
        // home>/bin/oracle.
        m_tgtDbOwner = m_rspParams.get("TGT_DB_USER");
        m_tgtDbType = m_rspParams.get("TGT_DB_TYPE");
        // When getTargetInfo discovers the cluster, it replaces this SCAN name and port with the
        // cluster's own.
        m_tgtScanName = m_rspParams.get("TGT_DB_SCAN_NAME");
        Trace.out("Target SCAN name : " + m_tgtScanName);
        m_tgtScanPort = m_rspParams.get("TGT_DB_SCAN_PORT");

        //
        // Backup Path
        //
        m_backupPath = m_rspParams.get ("BACKUP_PATH");

        // ZDLRA properties
        Trace.out("Start of ZDLRA properties processing");
        // Read whatever the method is, but required only in ZDLRA mode.
        m_zCredAlias = m_rspParams.get("ZDLRA_CRED_ALIAS");
        m_srcZdlraWalletLoc = m_rspParams.get("SRC_ZDLRA_WALLET_LOC");
        m_tgtZdlraWalletLoc = m_rspParams.get("TGT_ZDLRA_WALLET_LOC");

        String errParam = "ZDLRA_CRED_ALIAS,SRC_ZDLRA_WALLET_LOC,TGT_ZDLRA_WALLET_LOC";

        // All three ZDLRA keys are required in ZDLRA mode, and one message lists all three names
        // even if only one is missing.
        if (m_isZDLRA && (m_zCredAlias == null || m_srcZdlraWalletLoc == null || m_tgtZdlraWalletLoc == null)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PARAM_EMPTY, true, new Object [] {errParam}));
        }

        // BACKUP_PATH is allowed only with DG_STORAGEPATH or DG_EXTBACKUP.
        if (m_backupPath != null && m_migrationMethod != MigrationType.DG_STORAGEPATH &&
            m_migrationMethod != MigrationType.DG_EXTBACKUP) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PARAM_NOT_SUP, true, new Object [] {"BACKUP_PATH"}));
        }

        // DG_STORAGEPATH and DG_EXTBACKUP cannot run without BACKUP_PATH.
        if (m_backupPath == null && (m_migrationMethod == MigrationType.DG_STORAGEPATH ||
                                     m_migrationMethod == MigrationType.DG_EXTBACKUP)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PARAM_EMPTY, true, new Object [] {"BACKUP_PATH"}));
        }

        String backupUser = getArgValue(GridHomeOption.BKPUSER.toString());

        // Without a backup path, the backup user argument becomes mandatory, and the message names
        // that option.
        if (m_backupPath == null && backupUser == null) {
            MessageBundle.getMessageBundle(PrCgMsgID.facility);
            throw new OperationException(MessageBundle.getMessage(PrCgMsgID.MISSING_MANDATORY_OPTION,
                                        true, new Object[] {GridHomeOption.BKPUSER.toString()}));
        }

        // Target data, redo and reco disk groups, falling back to ACFS
        m_tgtDataVal = m_rspParams.get("TGT_DATADG");
        m_tgtRedoVal = m_rspParams.get("TGT_REDODG");
        m_tgtRecoVal = m_rspParams.get("TGT_RECODG");

        // Each of data, redo and reco falls back to its ACFS key on its own. Only
        // TGT_DATAACFS=/acfs1 gives "-tdataacfs /acfs1", while redo can still use TGT_REDODG.
        if(m_tgtDataVal == null) {
            m_tgtDataVal = m_rspParams.get("TGT_DATAACFS");
            m_tgtDataArg = "-tdataacfs";
        }

        if(m_tgtRedoVal == null) {
            m_tgtRedoVal = m_rspParams.get("TGT_REDOACFS");
            m_tgtRedoArg = "-tredoacfs";
        }

        if(m_tgtRecoVal == null) {
            m_tgtRecoVal = m_rspParams.get("TGT_RECOACFS");
            m_tgtRecoArg = "-trecoacfs";
        }
        Trace.out("Start of cloud properties processing");

        // HOST feeds m_opcHost.
        m_opcHost = m_rspParams.get("HOST");

        // Global proxy host and port must be given together
        m_proxyHost = m_rspParams.get("PROXY_HOST");
        // Same pairing rule as the HTTP proxies: both values non-blank, or both blank.
        m_proxyPort = m_rspParams.get("PROXY_PORT");

        if ((m_proxyHost == null || m_proxyHost.trim().length() == 0) && (m_proxyPort != null && m_proxyPort.trim().length() > 0)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PROXY_EMPTY, true, new Object [] { "PROXY_HOST",
                        "PROXY_PORT", rspFileStr }));
        }
        if ((m_proxyPort == null || m_proxyPort.trim().length() == 0) && (m_proxyHost != null && m_proxyHost.trim().length() > 0)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PROXY_EMPTY, true, new Object [] { "PROXY_HOST",
                        "PROXY_PORT", rspFileStr }));
        }

        // Source OSS proxy properties
        m_srcOSSProxyHost = m_rspParams.get("SRC_OSS_PROXY_HOST");
        // The source OSS proxy pair follows the same rule. In the second message the port key is
        // named first.
        m_srcOSSProxyPort = m_rspParams.get("SRC_OSS_PROXY_PORT");

        if ((m_srcOSSProxyHost == null || m_srcOSSProxyHost.trim().length() == 0) && (m_srcOSSProxyPort != null && m_srcOSSProxyPort.trim().length() > 0)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PROXY_EMPTY, true, new Object [] { "SRC_OSS_PROXY_HOST",
                        "SRC_OSS_PROXY_PORT", rspFileStr }));
        }
        if ((m_srcOSSProxyPort == null || m_srcOSSProxyPort.trim().length() == 0) && (m_srcOSSProxyHost != null && m_srcOSSProxyHost.trim().length() > 0)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PROXY_EMPTY, true, new Object [] { "SRC_OSS_PROXY_PORT",
                        "SRC_OSS_PROXY_HOST", rspFileStr }));
        }

        // target OSS proxy properties
        m_tgtOSSProxyHost = m_rspParams.get("TGT_OSS_PROXY_HOST");
        // The target OSS proxy pair follows the same rule and is the only proxy the target install
        // uses.
        m_tgtOSSProxyPort = m_rspParams.get("TGT_OSS_PROXY_PORT");

        if ((m_tgtOSSProxyHost == null || m_tgtOSSProxyHost.trim().length() == 0) && (m_tgtOSSProxyPort != null && m_tgtOSSProxyPort.trim().length() > 0)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PROXY_EMPTY, true, new Object [] { "TGT_OSS_PROXY_HOST",
                        "TGT_OSS_PROXY_PORT", rspFileStr }));
        }
        if ((m_tgtOSSProxyPort == null || m_tgtOSSProxyPort.trim().length()==0 ) && (m_tgtOSSProxyHost != null && m_tgtOSSProxyHost.trim().length()>0)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PROXY_EMPTY, true, new Object [] { "TGT_OSS_PROXY_PORT",
                        "TGT_OSS_PROXY_HOST", rspFileStr }));
        }

        //
        // Base URL for the storage server
        //
        m_sBaseURL = m_rspParams.get("STORAGE_BASE_URL");

        //
        // Storage Identity Domain
        //
        m_iDomain = m_rspParams.get("STORAGE_IDENTITY_DOMAIN");

        //
        // Storage container
        //
        m_container = m_rspParams.get("OPC_CONTAINER");

        //
        // OPC configuration file
        //
        m_conf = m_rspParams.get("OPC_CONF");

        //
        // WALLET DIR
        //
        m_walletDir = m_rspParams.get("WALLET_DIR");

        //
        // LIB DIR
        //
        m_libDir = m_rspParams.get("LIB_DIR");

        Trace.out("Start of backup properties processing");
        // The duplication settings are read as plain values, without any validation here.
        m_dupMethod = m_rspParams.get("DUPLICATION_METHOD");
        m_dupSource = m_rspParams.get("DUPLICATION_SOURCE");
        m_dupHost = m_rspParams.get("DUPLICATION_HOST");
    }

    /**
     * Puts a ZDM home on one side's node and records its location. A side that is not remote uses
     * the local CRS home's rhp/zdm directly, with no copy and no checkpoint. Otherwise a per-run
     * directory is created, the ZDM tree (and, when the source needs one, the JRE) is copied in,
     * ownership goes to the database owner, and the directory is stored as a checkpoint property
     * so reruns reuse it.
     */
    private void setupZDM(boolean isSource) throws OperationException {
        final String nodeName                 = (isSource) ? m_sourceNode : m_targetNode;
        
        final boolean isRemote                = (isSource) ? m_isSrcRemote : m_isTgtRemote;
        final RemoteUserInfo uInfo            = (isSource) ? m_srcUInfo : m_tgtUInfo;
        // The directory is created as the source database owner on the source, but as root on the
        // target, and is chowned to the target owner further down.
        final String     asUser               = (isSource) ? m_srcDbOwner : "root";
        final String zdmDefaultHome           = m_crsHome + "/rhp/zdm/";
        final boolean isAuth                  = (isSource) ? m_isSrcAuth : m_isTgtAuth;
        
        // For example, uid 4321 gives /tmp/zdm4321. On a rerun this value is replaced by the
        // directory saved by the first run, so files already copied are found.
        String zdmSetupDir                    = ("/tmp/zdm" + Integer.toString(Trace.getUID()));
        
        writeMessage(m_msgBndl.getMessage((isSource)? "3008" : "3009", false, new Object[]{nodeName}));                
        // In the local case the m_zdm*SetupDir fields stay unset and no checkpoint is recorded for
        // this step.
        if (!isRemote) {
            Trace.out("Using the ZDM service on the GI Home as the ZDM Home on node " + nodeName);
            if (isSource) {
                m_srcZDMHomePath = zdmDefaultHome;
            } else {
                m_tgtZDMHomePath = zdmDefaultHome;
            }
            
            return;
        }
        
        String ckptName = (isSource) ? GHOperationType.DATABASE_ZDM.SETUP_SRC.toString() : GHOperationType.DATABASE_ZDM.SETUP_TGT.toString();

        // The start is recorded before the status is read, so a step that fails midway is not
        // "TRUE" and repeats on the next run.
        writeCkptStart(ckptName);
        boolean isRerun = false;
        if(readGHCheckpoint(ckptName).equals("TRUE")) {
            // meaning, the setup is already done on this node
            isRerun = true;
            Trace.out("Rerun: retrieving zdm setup information from checkpoint file ...");
            zdmSetupDir = readGHCheckpointProperty(ckptName, ZDMCkptProperty.ZDM_SETUP_DIR.toString(), false);
            Trace.out("ZDM setup Dir from checkpoint: " + zdmSetupDir);
            if(isSource) {
                m_zdmSrcSetupDir = zdmSetupDir;
                // The source JRE path is read back only when a JRE copy was needed. Otherwise
                // getSourceInfo's rerun already restored the cluster JDK path, so m_srcJavaToCopy
                // must be restored before this runs.
                if (m_srcJavaToCopy) {
                    m_srcJavaLoc = readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_LOC.toString(), false);
                    Trace.out("Source Java Location : %s", m_srcJavaLoc);
                }
            } else {
                m_zdmTgtSetupDir = zdmSetupDir;
            }
            
        }
                
        Trace.out("Setting up ZDM Home on node " + nodeName);              
        Trace.out("ZDM Setup Dir is: " + zdmSetupDir);
        

        // For example, /tmp/zdm4321 gives the ZDM home /tmp/zdm4321/zdm and the library
        // /tmp/zdm4321/zdm/lib.
        String zdmHome = zdmSetupDir + File.separator + "zdm";
        String zdmHomeLib = zdmHome + File.separator + "lib";
     
        Trace.out("ZDM Home is: " + zdmHome);
        Trace.out("ZDM Home lib is: " + zdmHomeLib);
        
        // Both the home path and the parameters are set on a rerun too, since later steps and
        // useractions read them from this run's state.
        if (isSource) {                    
            m_srcZDMHomePath = zdmHome;
            setParameter(InternalParameter.SRCHOME.toString(), m_srcDbHome);
            setParameter(InternalParameter.SRCDB.toString(), m_srcDbName);
        } else {
            setParameter(InternalParameter.TGTDB.toString(), m_tgtDbUniqName);
            setParameter(InternalParameter.DESTHOME.toString(), m_tgtDbHome);
            m_tgtZDMHomePath = zdmHome;
        }
        
        // A rerun stops once the paths are known, without copying or changing ownership again.
        if (isRerun) {
            Trace.out("Rerun case and the ZDM have already been setup");
            return;
        }
        

        // For example, <local CRS>/jdk/jre is copied to /tmp/zdm4321/jre, and java is then
        // /tmp/zdm4321/jre/bin/java.
        final String jreDefaultHome = m_crsHome + File.separator + JRE_LOC;
        final String jreHome  = zdmSetupDir + File.separator + "jre";
        final String nodes[] = {nodeName};
        try {
            FileAndDirectoryUtil dir = new FileAndDirectoryUtil(zdmSetupDir);
            dir.createDir(asUser, nodes, uInfo);

            RemoteFactory remoteFactory = RemoteFactory.getInstance();
            // With authentication already in place, files go through copyFileToNodes with the
            // COPY_TIMEOUT limit. Otherwise Transfer.transferDirStructureToNode sends them, with
            // /tmp/ and asUser among its arguments.
            if(isAuth) {
                remoteFactory.copyFileToNodes(zdmDefaultHome, nodes, zdmHome, true, uInfo, COPY_TIMEOUT);
                Trace.out("Done copying " + zdmDefaultHome + " to " + zdmHome + " on node " + nodeName);

                if(isSource && m_srcJavaToCopy) {
                    remoteFactory.copyFileToNodes(jreDefaultHome, nodes, jreHome, true, uInfo, COPY_TIMEOUT);
                }
            } else {
                Transfer transfer = remoteFactory.getTransfer();
                transfer.transferDirStructureToNode(m_crsHome, nodeName,
                        zdmDefaultHome, null, false, null, false, "/tmp/", zdmHome, uInfo, asUser);

                if (isSource && m_srcJavaToCopy){
                    transfer.transferDirStructureToNode(m_crsHome, nodeName,
                        jreDefaultHome, null, false, null, false, "/tmp/", jreHome, uInfo, asUser);
                }
            }
            
            // Also need to write into checkpoint that setup has been done
            writeGHCheckpointProperty(ckptName, ZDMCkptProperty.ZDM_SETUP_DIR.toString(), zdmSetupDir);

            // The java path is derived only after the copy succeeded, and it is checkpointed so a
            // rerun restores it.
            if (isSource && m_srcJavaToCopy) {
                m_srcJavaLoc = zdmSetupDir + File.separator + JRE_JAVA_EXECUTABLE_LOC;
                writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_LOC.toString(), m_srcJavaLoc);
            }

            // chown to the database owner if not already aligned.
            if (isSource && !m_srcDbOwner.equals(uInfo.getUsername())) {
                // Uses the owner found by getSourceInfo, so source info must run before source
                // setup.
                chownDir(zdmSetupDir, m_srcDbOwner, Arrays.asList(nodeName), uInfo);
            }
            // Uses m_tgtDbOwner, which comes from TGT_DB_USER or from getTargetInfo; target info
            // therefore has to run before target setup.
            if (!isSource && !m_tgtDbOwner.equals(uInfo.getUsername())) {
                chownDir(zdmSetupDir, m_tgtDbOwner, Arrays.asList(nodeName), uInfo);
            }
            
            // Success is recorded only after the copy, the properties and the ownership change all
            // succeed. A failure anywhere leaves the checkpoint unfinished, so the whole setup
            // runs again.
            writeCkptSuc(ckptName);
            Trace.out("Completed ZDM setup");
            return;
            
        } catch(ClusterException | CompositeOperationException | ExecException |
                FileAndDirectoryException | InvalidArgsException |
                RemoteFileOpException e) {
            Trace.out("failed with exception : %s. Details : %s", e.getClass().getName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Prefixes a backslash to every character that is not a letter, digit or underscore, so
     * "a.b-c" becomes "a\.b\-c". The buffer is sized for the case where every character is
     * escaped.
     */
    private static final String quotemeta(final String str) {
        char[] strCharacters = str.toCharArray();
        final StringBuffer buffer = new StringBuffer(2 * strCharacters.length);

        for (char ch : strCharacters) {
            if (!Character.isLetterOrDigit(ch) && ch != '_') {
                buffer.append('\\');
            }
            buffer.append(ch);
        }
        return buffer.toString();
    }

    /**
     * installs the backup module.
     *
     * @param isSource true, if the module is being installed on source node. false, if module being installed on target node.
     * @throws OperationException
     */
    private void installOBC(boolean isSource) throws OperationException
    {
        final String nodeName = (isSource)? m_sourceNode : m_targetNode;
        // The source java path comes from getSourceInfo or setupZDM, and the target path from
        // getTargetInfo.
        final String javaLoc = (isSource) ? m_srcJavaLoc : m_tgtJavaLoc;
        final String zdmHomePath = (isSource) ? m_srcZDMHomePath : m_tgtZDMHomePath;
        
        Trace.out("Start of backup module install script execution on node " + nodeName);
        
        writeMessage(m_msgBndl.getMessage((isSource) ? "3011" : "3012", false, new Object[]{nodeName}));
        
        // Checkpoint management
        String ckptName = (isSource) ? GHOperationType.DATABASE_ZDM.OBC_INST_SRC.toString() : GHOperationType.DATABASE_ZDM.OBC_INST_TGT.toString();
        writeCkptStart(ckptName);
        // On a rerun the installer is skipped entirely, since no field depends on its output.
        if(readGHCheckpoint(ckptName).equals("TRUE")) {
            // meaning, the OBC is already installed.
            Trace.out("Rerun: Backup module installation script has already been executed on node " + nodeName);
            return;
        }
        // opc_install.jar is taken from this side's ZDM home lib directory, so setupZDM must have
        // run on this side first.
        final List<String> args = new ArrayList<>();
        args.add("-opc");
        args.add(zdmHomePath + File.separator + "lib" + File.separator + "opc_install.jar");
        args.add("-opchost");
        args.add(m_opcHost);
        args.add("-opcId");
        args.add(m_cloudUser);
        args.add("-container");
        args.add(m_container);

        // On the source, the global PROXY pair wins, then the source OSS pair. The target uses
        // only the target OSS pair. A pair is used only when both its values are non-blank.
        if (    isSource &&  
            m_proxyHost != null &&
            m_proxyHost.trim().length() > 0 &&
            m_proxyPort != null &&
            m_proxyPort.trim().length() > 0) {

            args.add("-proxyHost");
            args.add(m_proxyHost);
            args.add("-proxyPort");
            args.add(m_proxyPort);
        } else if (isSource &&   
             m_srcOSSProxyHost != null &&
             m_srcOSSProxyHost.trim().length() > 0 &&
             m_srcOSSProxyPort != null &&
             m_srcOSSProxyPort.trim().length() > 0
            ) {
            args.add("-proxyHost");
            args.add(m_srcOSSProxyHost);
            args.add("-proxyPort");
            args.add(m_srcOSSProxyPort);
        } else if (!isSource && 
            m_tgtOSSProxyHost != null &&
            m_tgtOSSProxyHost.trim().length() > 0 &&
            m_tgtOSSProxyPort != null &&
            m_tgtOSSProxyPort.trim().length() > 0
        ) {
            args.add("-proxyHost");
            args.add(m_tgtOSSProxyHost);
            args.add("-proxyPort");
            args.add(m_tgtOSSProxyPort);
        }

        args.add("-javaLoc");
        args.add(javaLoc);

        // The cloud password travels on stdin as "opcPass:<hex>" rather than on the command line.
        // Without a password argument, it is the hex of the field's initial marker text.
        String[] arrStdin = {"opcPass:" + toHexBytes(m_cloudPasswd)};

        Trace.out("executing mZDM_obc_install with arguments : %s", args.toString());
        // The source side runs as the source database owner. The target side passes no run-as
        // user.
        executeZDMCmd("mZDM_obc_install", args, (isSource) ? m_srcDbOwner : null, isSource, arrStdin);

        // Reached only when executeZDMCmd returns, since every failure there throws.
        writeCkptSuc(ckptName);
        Trace.out("finished mZDM_obc_install execution");
        // The separator line closes this step's section of the progress output.
        m_plsnr.write("####################################################################", false);
    }




	/**
	 * Fills the source fields. The first run reads /etc/oratab for a single-instance source or
	 * queries the cluster for a cluster source, then stores the results as checkpoint properties;
	 * a rerun reads those properties back instead.
	 */
	private void getSourceInfo() throws OperationException
	{
		// The message names the SID for a single-instance source and the database name otherwise.
		writeMessage(m_msgBndl.getMessage("3005", false, new Object[] { (m_isSrcSIDB) ? m_srcOracleSID : m_srcDbName }));

		String ckptName = GHOperationType.DATABASE_ZDM.GET_SRC_INFO.toString();
		this.writeCkptStart(ckptName);

		if (this.readGHCheckpoint(ckptName).equals("TRUE"))
		{
			Trace.out("Rerun: retrieving source info from checkpoint file ...");
			// CRS home, SCAN, time zone and SID are written only on the cluster path, so they are
			// read back only for a cluster source.
			if (!m_isSrcSIDB)
			{
				m_srcCRSHome = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_CRS_HOME.toString(), false);
				Trace.out("Source CRS home path : %s", m_srcCRSHome);
				m_srcScanName = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCAN_NAME.toString(), false);
				Trace.out("Source Scan Name : %s", m_srcScanName);
				m_srcScanPort = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCAN_PORT.toString(), false);
				Trace.out("Source SCAN port : " + m_srcScanPort);
				m_srcTimeZone = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_TIME_ZONE.toString(), false);
				Trace.out("Source time zone : " + m_srcTimeZone);
				m_srcOracleSID = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_ORACLE_SID.toString(), false);
				Trace.out("Source oracle SID = " + m_srcOracleSID);
				m_srcCRSUser = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_CRS_USER.toString(), false);
				Trace.out("Source CRS User = " + m_srcCRSUser);
			}
			final String javaToCopy = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_TOCOPY.toString(), false);
			Trace.out("Source Java to Copy = " + javaToCopy);
			// Any value other than "TRUE" means the cluster JDK is used, and its saved path is
			// read back.
			this.m_srcJavaToCopy = javaToCopy.equals("TRUE");
			if (!m_srcJavaToCopy)
			{
				this.m_srcJavaLoc = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_LOC.toString(), false);
				Trace.out("Source Java Location : %s", m_srcJavaLoc);
			}
			m_srcDbHome = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME.toString(), false);
			Trace.out("Source db home = " + m_srcDbHome);
			m_srcDbOwner = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_OWNER.toString(), false);
			Trace.out("Source db owner = " + m_srcDbOwner);
			m_srcCRSUser = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_CRS_USER.toString(), false);
			Trace.out("Source crs user = " + m_srcCRSUser);
			try
			{
				// The saved version text is parsed again. A malformed value fails the step through
				// the wrapped ConfigurationException.
				m_srcDbHomeVersion = Version.getVersion(this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_VERSION.toString(), false));
				Trace.out("Source db version = " + m_srcDbHomeVersion.toString());
			}
			catch (ConfigurationException versionErr)
			{
				throw new OperationException(versionErr);
			}
			m_srcNodes = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_NODES.toString(), false);
			Trace.out("Source nodes= " + m_srcNodes);
			m_srcDbID = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_ID.toString(), false);
			Trace.out("Source dbid = " + m_srcDbID);
			m_srcCurrentScn = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCN.toString(), false);
			Trace.out("Current SCN = " + m_srcCurrentScn);
			m_srcDBHomeBugNums = this.readGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_BUG_NUM.toString(), false);
			Trace.out("Source db home bug numbers= " + m_srcDBHomeBugNums);
			return;
		}
		if (m_isSrcSIDB)
		{
			try
			{
				RemoteFactory remoteFactory = RemoteFactory.getInstance();
				// The oratab is staged at the fixed local path /tmp/oratab and deleted after
				// reading, even if reading fails.
				final String tmpOraTabPath =  "/tmp/oratab";
	          
				Trace.out("copying file %s from node %s to %s ...", "/etc/oratab", m_sourceNode, tmpOraTabPath);
				// The copy is bounded by a timeout argument of 600, smaller than the COPY_TIMEOUT
				// used for ZDM file copies.
				remoteFactory.copyFromNode("/etc/oratab", m_sourceNode, tmpOraTabPath, m_srcUInfo, 600);
				//Read /etc/oratab on the source single instance node 
				Trace.out("Reading /etc/oratab for oracle sid " + m_srcOracleSID);
				List<String> lines = new ArrayList<String>();
				FileReader fileReader = new FileReader(tmpOraTabPath);
				BufferedReader bufferedReader = new BufferedReader(fileReader);
				String line = null;
				try
				{
				while ((line = bufferedReader.readLine()) != null)
				{
					// Comment and blank lines are dropped. If none are left, the step fails with
					// NO_SIDB_HOME_FOUND.
					if (!line.trim().startsWith("#") && line.trim().length() != 0)
					{
						lines.add(line);
					}
				}
				}
				finally
				{
					bufferedReader.close();
					new File(tmpOraTabPath).delete();
				}
				Trace.out("contents of /etc/oratab file : " + lines.toString());
				if (lines.isEmpty())
				{
					Trace.out("oratab file is empty, no oracle home to be found for " + m_srcOracleSID);
					throw new OperationException(MessageBundle.getMessage(PrGzMsgID.NO_SIDB_HOME_FOUND, true, new Object[] { m_srcOracleSID, m_sourceNode }));
				}

				for (String lineEntry : lines)
				{
					// oratab lines have the form SID:home:flag. The first line starting with
					// "<SID>:" gives the home as its second field, so "orcl:/u01/db:N" gives
					// /u01/db for orcl. The colon keeps orcl from matching orcl2.
					if (lineEntry.trim().startsWith(m_srcOracleSID + ":"))
					{
						Trace.out("Getting oracle home : " + lineEntry);
						String[] vals = lineEntry.split(":");
						m_srcDbHome = vals[1];
						break;
					}
				}
				// No matching entry fails with the same message as an empty oratab.
				if (m_srcDbHome == null)
				{
					Trace.out("oracle sid " + m_srcOracleSID + " does not exist in oratab file");
					throw new OperationException(MessageBundle.getMessage(PrGzMsgID.NO_SIDB_HOME_FOUND, true, new Object[] { m_srcOracleSID, m_sourceNode }));
				}
				Trace.out("Source db home = " + m_srcDbHome);
				// A single-instance source has exactly one node, the source node, which is used
				// later as the useraction and tnsping node list.
				m_srcNodes = m_sourceNode;
				// The owner of <home>/bin/oracle is taken as the database owner. Scripts and the
				// ZDM directory on the source run as, or belong to, this user.
				m_srcDbOwner = remoteFactory.getFileOwner(m_srcDbHome + "/bin/oracle", m_sourceNode, m_srcUInfo);
				Trace.out("Source db owner = " + m_srcDbOwner);
				// The SQLPLUSUtil version feeds RHPHELPERUtil here, the patch check, and the
				// useraction file copies.
				m_srcDbHomeVersion = new SQLPLUSUtil(m_srcDbHome, m_srcUInfo).getSQLPLUSVersion(m_sourceNode);
				Trace.out("Source db version = " + m_srcDbHomeVersion.toString());

				RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_srcDbHome, m_srcUInfo, m_srcDbOwner, true, false, m_srcDbHomeVersion);
				// The dbid and current SCN are queried through the SID and passed later as -dbid
				// and -scn. backupSource later replaces the SCN.
				m_srcDbID = rhphelper.queryDatabaseTable(m_srcOracleSID, m_srcDbHome, "dbid", m_sourceNode);
				Trace.out("dbid = " + m_srcDbID);
				m_srcCurrentScn = rhphelper.queryDatabaseTable(m_srcOracleSID, m_srcDbHome, "current_scn", m_sourceNode);
				Trace.out("Current SCN after backing source = " + m_srcCurrentScn);


				// Bug numbers are fetched only when the patch check is active. Otherwise the field
				// stays null and is written as such.
				if(!isIgnoreCheck("PATCH_CHECK"))
				{

					Trace.out("retrieving bug numbers of source db home %s  ...", m_srcDbHome);	
					Map<String, String> srcHomeInfo = fetchRemoteSRCHomeInfo(m_srcDbHome, m_srcUInfo, m_sourceNode, false, false,
					"srcHomeBugNums");
					m_srcDBHomeBugNums = srcHomeInfo.get("srcHomeBugNums");
					Trace.out("source db home bug numbers %s  ...", m_srcDBHomeBugNums);
				}


				// No CRS home is discovered for a single-instance source, so setupZDM always
				// copies a JRE for it.
				m_srcJavaToCopy = true;
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_TOCOPY.toString(), "TRUE");
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME.toString(), m_srcDbHome);
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_OWNER.toString(), m_srcDbOwner);
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_VERSION.toString(), m_srcDbHomeVersion.toString());
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_ID.toString(), m_srcDbID);
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_NODES.toString(), m_srcNodes);
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCN.toString(), m_srcCurrentScn);
				this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_BUG_NUM.toString(), m_srcDBHomeBugNums);
				// Success is recorded only after every property is written, so a failure midway
				// makes the next run query the source again.
				this.writeCkptSuc(ckptName);
				Trace.out("finished setting properties in checkpoint file");
				return;
			}
			catch (CmdToolUtilException | CompositeOperationException | ExecException | FileNotFoundException | InvalidArgsException e)
			{
				Trace.out("failed with exception : %s. Details : %s", new Object[] { e.getClass().getName(), e.getMessage() });
				throw new OperationException(e);
			}
			catch (IOException e)
			{
				Trace.out("failed with exception : %s. Details : %s", new Object[] { e.getClass().getName(), e.getMessage() });
				throw new OperationException(e);
			}
		}
		else
		{

			try
			{
				// Cluster details are read through the source node with the source credentials.
				ClusterInfoOperationImpl clusterInfo = this.getClusterInfo(m_sourceNode, m_srcUInfo);
				final RemoteFactory remoteFactory = RemoteFactory.getInstance();
				//find crs home path
				Trace.out("retrieving CRS home path ...");
				m_srcCRSUser = clusterInfo.getCRSUser();
				Trace.out("CRS user = " + m_srcCRSUser);
				// Nodes are joined with commas, for example "n1,n2"; the useraction and tnsping
				// code split this text again.
				m_srcNodes = String.join(",", clusterInfo.getClusterNodes());
				Trace.out("source Nodes= " + m_srcNodes);
				m_srcCRSHome = clusterInfo.getCRSHome();
				Trace.out("CRS home path = " + m_srcCRSHome);
				final Version crsVersion = clusterInfo.getCRSVersion();
				// Unless Version.isPre122 holds for the CRS version, the cluster JDK at <CRS
				// home>/jdk/bin/java is used. Otherwise m_srcJavaLoc stays null and a JRE copy is
				// requested below.
				if (!Version.isPre122(crsVersion))
				{
					this.m_srcJavaLoc = m_srcCRSHome + File.separator + JAVA_EXECUTABLE_LOC;
				}
				Trace.out("Src java location = " + m_srcJavaLoc);
				m_srcScanName = clusterInfo.getScanName();
				Trace.out("SCAN name : " + m_srcScanName);
				// The int SCAN port becomes text, for example 1521 becomes "1521", to be stored
				// and passed as -sdbScanPort.
				m_srcScanPort = new Integer(clusterInfo.getScanPort()).toString();
				Trace.out("SCAN port : " + m_srcScanPort);
				m_srcTimeZone = clusterInfo.getTimezone();
				Trace.out("Source time zone : " + m_srcTimeZone);
				RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_srcCRSHome, m_srcUInfo, m_srcCRSUser);
				// The lookup uses the lowercased source name, so ORCL is looked up as orcl. A
				// missing or empty home fails with DB_NOT_EXISTS.
				Map<String, String> dbsInfo = rhphelper.getDBInfo(m_sourceNode);
				m_srcDbHome = dbsInfo.get(m_srcDbName.toLowerCase());
				if (m_srcDbHome == null || m_srcDbHome.isEmpty())
				{
					Trace.out("%s does not exist", m_srcDbName);
					MessageBundle.getMessageBundle(PrGhMsgID.facility);
					throw new OperationException(MessageBundle.getMessage(PrGhMsgID.DB_NOT_EXISTS, true, new Object[] { m_srcDbName }));
				}
				else
				{
					Trace.out("Source db home = " + m_srcDbHome);
					m_srcDbOwner = remoteFactory.getFileOwner(m_srcDbHome + "/bin/oracle", m_sourceNode, m_srcUInfo);
					Trace.out("Source db owner = " + m_srcDbOwner);
					m_srcDbHomeVersion = new SQLPLUSUtil(m_srcDbHome, m_srcUInfo).getSQLPLUSVersion(m_sourceNode);
					Trace.out("Source db version = " + m_srcDbHomeVersion.toString());
					// The helper is rebuilt on the database home as its owner, because the
					// instance and table queries need the database home rather than the CRS home.
					rhphelper = new RHPHELPERUtil(m_srcDbHome, m_srcUInfo, m_srcDbOwner, true, false, m_srcDbHomeVersion);

					// The SID is the configured instance that runs on the source node. If no
					// instance maps to that node, m_srcOracleSID stays null.
					Map<String, String> dbInsts = rhphelper.getConfigInstances(m_srcDbName, m_sourceNode);
					for (String instName : dbInsts.keySet())
					{
						String instNode = dbInsts.get(instName);
						if (instNode.equals(m_sourceNode))
						{
							m_srcOracleSID = instName;
							break;
						}
					}
					Trace.out("oracle sid = " + m_srcOracleSID);
					m_srcDbID = rhphelper.queryDatabaseTable(m_srcOracleSID, m_srcDbHome, "dbid", m_sourceNode);
					Trace.out("dbid = " + m_srcDbID);
					m_srcCurrentScn = rhphelper.queryDatabaseTable(m_srcOracleSID, m_srcDbHome, "current_scn", m_sourceNode);
					Trace.out("Current SCN after backing source = " + m_srcCurrentScn);

					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_CRS_HOME.toString(), m_srcCRSHome);

					// A known cluster JDK means no JRE copy is needed, and its path is saved for
					// reruns. Otherwise only the copy flag is saved, and setupZDM later fills in
					// the path.
					if (m_srcJavaLoc != null)
					{
						m_srcJavaToCopy = false;
						this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_TOCOPY.toString(), "FALSE");
						this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_LOC.toString(), m_srcJavaLoc);
					}
					else
					{
						m_srcJavaToCopy = true;
						this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_JAVA_TOCOPY.toString(), "TRUE");
					}


					if(!isIgnoreCheck("PATCH_CHECK"))
					{

						Trace.out("retrieving bug numbers of source db home %s  ...", m_srcDbHome);	
						Map<String, String> srcHomeInfo = fetchRemoteSRCHomeInfo(m_srcDbHome, m_srcUInfo, m_sourceNode, false, false,
						"srcHomeBugNums");
						m_srcDBHomeBugNums = srcHomeInfo.get("srcHomeBugNums");
						Trace.out("source db home bug numbers %s  ...", m_srcDBHomeBugNums);
					}




					// These are exactly the properties the rerun branch above reads back for a
					// cluster source.
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_NODES.toString(), m_srcNodes);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCAN_NAME.toString(), m_srcScanName);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCAN_PORT.toString(), m_srcScanPort);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_TIME_ZONE.toString(), m_srcTimeZone);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME.toString(), m_srcDbHome);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_OWNER.toString(), m_srcDbOwner);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_VERSION.toString(), m_srcDbHomeVersion.toString());
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_ORACLE_SID.toString(), m_srcOracleSID);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_ID.toString(), m_srcDbID);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_SCN.toString(), m_srcCurrentScn);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_CRS_USER.toString(), m_srcCRSUser);
					this.writeGHCheckpointProperty(ckptName, ZDMCkptProperty.SRC_DB_HOME_BUG_NUM.toString(), m_srcDBHomeBugNums);
					this.writeCkptSuc(ckptName);
					Trace.out("finished setting properties in checkpoint file");
					return;
				}

			}

			catch (CmdToolUtilException | CompositeOperationException | ExecException | InvalidArgsException e)
			{
				Trace.out("failed with exception : %s. Details : %s", new Object[] { e.getClass().getName(), e.getMessage() });
				throw new OperationException(e);
			}

		}

	}
  
  /**
   * get target DB information based on the target DB name passed in
   * information to be returned:
   * - target CRS home
   * - target SCAN name
   * - target SCAN port
   * - target nodes
   * - target DB owner
   * - target DB home
   * - target DB version
   * 
   * @throws OperationException
   */
  private void getTargetInfo() throws OperationException
  {
    // write operation message
    writeMessage(m_msgBndlPrGz.getMessage(PrGzMsgID.ZDM_GET_TGT_INFO, false, m_targetNode));
    // set checkpoint name 
    String ckptName = GHOperationType.DATABASE_ZDM.GET_TGT_INFO.toString();
    // write checkpoint start
    writeCkptStart(ckptName);
    // check to see if this operation or its equivalent operation has been completed successfully by a previous run
    if (readGHCheckpoint(ckptName).equals("TRUE")) 
    {
      // Rerun path: every field the first run stored is restored. Target nodes and owner are
      // needed by useractions and by setupZDM.
      Trace.out("Rerun: retrieving target info from checkpoint file ...");
      m_tgtCRSHome = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_CRS_HOME.toString(), false);
      Trace.out("Target CRS home path = "+m_tgtCRSHome);
      m_tgtCRSUser = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_CRS_USER.toString(), false);
      Trace.out("Target CRS User = "+m_tgtCRSUser);
      m_tgtCRSUser = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_CRS_USER.toString(), false);
      Trace.out("Target CRS User = "+m_tgtCRSUser);
      m_tgtJavaLoc = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_JAVA_LOC.toString(), false);
      Trace.out("Target java location = "+m_tgtJavaLoc);
      m_tgtScanName = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_SCAN_NAME.toString(), false);
      Trace.out("Target SCAN name : "+m_tgtScanName);
      m_tgtScanPort = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_SCAN_PORT.toString(), false);
      Trace.out("Target SCAN port : "+m_tgtScanPort);
      m_tgtTimeZone = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_TIME_ZONE.toString(), false);
      Trace.out("Target time zone : "+m_tgtTimeZone);
      m_tgtNodes = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_NODES.toString(), false);
      Trace.out("Target nodes= "+m_tgtNodes);
      m_tgtDbOwner = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_DB_OWNER.toString(), false);
      Trace.out("Target db owner = "+m_tgtDbOwner); 
      // The version stays as text and is parsed only if present, not blank and not "FALSE";
      // otherwise m_tgtDbHomeVersion keeps its current value.
      String dbver = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_DB_HOME_VERSION.toString(), false);
      Trace.out("Target db ver  = "+dbver);
      m_tgtDbHome = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_DB_HOME.toString(), false);
      Trace.out("Target db home = "+m_tgtDbHome);
      if(dbver!=null&&!dbver.trim().isEmpty()&&!dbver.equals("FALSE")){
        try {
          m_tgtDbHomeVersion = Version.getVersion(dbver);
          Trace.out("Target db version = "+m_tgtDbHomeVersion.toString());
        } catch(ConfigurationException versionErr){
          throw new OperationException(versionErr);
        }
      }
      // Connection validation runs on a rerun too. It has its own checkpoint and returns early
      // once it has passed.
      connectionValidations();
      return; 
    }
    try
    {  
      // Discovery runs only when the CRS home is not already known. The time zone is written to
      // the checkpoint only inside this branch, and the DB version whenever it is found, while the
      // remaining properties are written from the current field values either way.
      if (m_tgtCRSHome == null)
      {
        // Cluster details are read through the target node with the target credentials.
        ClusterInfoOperationImpl clusterInfo = getClusterInfo(m_targetNode, m_tgtUInfo);
        RemoteFactory remoteFactory = RemoteFactory.getInstance();

        // get target nodes
        m_tgtNodes = String.join(",", clusterInfo.getClusterNodes());
        Trace.out("Target Nodes= "+m_tgtNodes);

        // get target CRS home path
        m_tgtCRSHome = clusterInfo.getCRSHome();
        Trace.out("Target CRS home path = "+m_tgtCRSHome);

        // retrieve java location
        m_tgtJavaLoc = m_tgtCRSHome + File.separator +JAVA_EXECUTABLE_LOC;
        // The target always uses the cluster JDK under its CRS home, without the version test the
        // source side applies.
        Trace.out("Target java location = "+m_tgtJavaLoc);
        
        // Both the CRS user and the SCAN from the cluster replace any response-file values.
        m_tgtCRSUser = clusterInfo.getCRSUser();
        Trace.out("CRS user = "+ m_tgtCRSUser);
        m_tgtScanName = clusterInfo.getScanName();
        Trace.out("Target SCAN name : "+m_tgtScanName);

        // get SCAN port
        m_tgtScanPort = new Integer(clusterInfo.getScanPort()).toString();
        Trace.out("Target SCAN port : "+m_tgtScanPort);

        // The time zone is recorded for the target, but scripts on both sides get TZ from the
        // source time zone.
        m_tgtTimeZone = clusterInfo.getTimezone();
        Trace.out("Target time zone : "+m_tgtTimeZone);

        // get target DB home path
        if (m_tgtDbHome == null)
        {
          // The home is looked up by m_tgtDbName, lowercased, only when neither the arguments nor
          // TGT_DB_HOME supplied one. migrateDB sets that name before the phases run.
          RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_tgtCRSHome, m_tgtUInfo, m_tgtCRSUser);
          Map<String,String> dbsInfo = rhphelper.getDBInfo(m_targetNode);
          m_tgtDbHome = dbsInfo.get(m_tgtDbName.toLowerCase());
          if (m_tgtDbHome == null || m_tgtDbHome.isEmpty()) 
          { 
            Trace.out("%s does not exist", m_tgtDbName);
            MessageBundle msgbnd = MessageBundle.getMessageBundle(PrGhMsgID.facility); 
            throw new OperationException(MessageBundle.getMessage(PrGhMsgID.DB_NOT_EXISTS, true, m_tgtDbName) ); 
          }
        }
        // get target DB owner 
        m_tgtDbOwner = remoteFactory.getFileOwner(m_tgtDbHome + "/bin/oracle", m_targetNode, m_tgtUInfo);
        Trace.out("Target db owner = "+m_tgtDbOwner);

        // get target DB version
        m_tgtDbHomeVersion = new SQLPLUSUtil(m_tgtDbHome, m_tgtUInfo).getSQLPLUSVersion(m_targetNode);
        Trace.out("Target db version = "+m_tgtDbHomeVersion.toString());
        // The time zone and version are written inside the discovery branch because only there are
        // they known for certain.
        writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_TIME_ZONE.toString(), m_tgtTimeZone);
        writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_DB_HOME_VERSION.toString(), m_tgtDbHomeVersion.toString());
     }
      else if (m_tgtDbHomeVersion == null && m_tgtDbHome != null)
      {
        // With TGT_CRS_HOME given, discovery is skipped and only the home version is found. Nodes,
        // java path and CRS user then keep whatever values they already had.
        m_tgtDbHomeVersion = new SQLPLUSUtil(m_tgtDbHome, m_tgtUInfo).getSQLPLUSVersion(m_targetNode);
        Trace.out("Target db version = "+m_tgtDbHomeVersion.toString());
        writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_DB_HOME_VERSION.toString(), m_tgtDbHomeVersion.toString());
      }
      // These properties are written on both paths, so the rerun branch can read them even when
      // discovery was skipped.
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_NODES.toString(), m_tgtNodes);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_CRS_HOME.toString(), m_tgtCRSHome);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_CRS_USER.toString(), m_tgtCRSUser);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_CRS_USER.toString(), m_tgtCRSUser);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_JAVA_LOC.toString(), m_tgtJavaLoc);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_SCAN_NAME.toString(), m_tgtScanName);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_SCAN_PORT.toString(), m_tgtScanPort); 
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_DB_OWNER.toString(), m_tgtDbOwner);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_DB_HOME.toString(), m_tgtDbHome);
      // Success is recorded before validation, so a failed tnsping reruns only the validation
      // step, which has its own checkpoint.
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      connectionValidations();
     }
     catch(CmdToolUtilException | CompositeOperationException | ExecException | InvalidArgsException  e)
     {
       Trace.out("failed with exception : %s. Details : %s", e.getClass().getName(), ((ManageableEntityException)e).getMessage());
       throw new OperationException(e);
     }
  }

  /**
   * runs tnsping between source and target to verify connection.
   *
   * @throws OperationException
   */
  private void connectionValidations() throws OperationException
  {
    // Runs tnsping from the source database home on every source node against the target listener.
    // A failure on any node stops the migration before data moves.
    Trace.out("Running connection validations");
    //TODO : Right now this only validates that the nodes can connect to the target. Add functionality to make
    //sure target functioning as well.
    
    String ckptName = GHOperationType.DATABASE_ZDM.CONNECTION_VALIDATIONS.toString();
    // write checkpoint start
    writeCkptStart(ckptName);

    // check to see if this operation or its equivalent operation has been completed successfully by a previous run
    if (readGHCheckpoint(ckptName).equals("TRUE")) 
    { 
      return; 
    }

    // get list of source cluster nodes
    List<String> clusterNodes = null;
    // A single-instance source pings from its one node, and a cluster source from every node in
    // m_srcNodes.
    if(m_isSrcSIDB){
        clusterNodes = new ArrayList<String>(Arrays.asList(new String[]{m_sourceNode}));
        Trace.out("SIDB node: "+ clusterNodes.toString());
    }
    else{
        clusterNodes = new ArrayList<String>(Arrays.asList(m_srcNodes.split(",")));
        Trace.out("Source cluster nodes: "+ clusterNodes.toString());
    }
    
    // arguments are the same for all nodes pinging
    String cmdArgs[] = null;
    boolean usingTunnel = false;
    // With TGT_SSH_TUNNEL_PORT set, the address is localhost:<port>, for example localhost:9000.
    // Otherwise it is <target SCAN>:<port>, for example scan1:1521.
    if(m_tgtTunnelPort != null && m_tgtTunnelPort.trim().length() > 0){
      cmdArgs = new String[] { "localhost:" + m_tgtTunnelPort };
      usingTunnel = true;
      Trace.out("Using localhost:" + m_tgtTunnelPort + " for tnsping with ssh tunnel");
    }
    else{
      cmdArgs = new String[] { m_tgtScanName+":"+m_tgtScanPort };
      Trace.out("Using target scanNamge for tnsping");
    }
    Trace.out("Using tunnel: " + usingTunnel);
    Trace.out("Checking Connection between source nodes and target");

    // environment for running tnsping from the source DB home
    String environment[] = new String[] { "ORACLE_HOME=" + m_srcDbHome };
    // For example, home /u01/db gives /u01/db/bin/tnsping, run with ORACLE_HOME set to that home
    // and a timeout argument of 15.
    String tnspingCmd = m_srcDbHome + File.separator + "bin" + File.separator + "tnsping";
    try
    {
      RemoteFactory rf = RemoteFactory.getInstance();
      ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq( new RemoteArgs( m_srcUInfo ) );
      
      // run command tnsping on all nodes
      Trace.out("Executing command " + tnspingCmd + " " + cmdArgs[0] + " in nodes " + clusterNodes);
      Map<String, CommandResult> result = null;

      try{
        // Any failing node raises CompositeOperationException. The failed nodes go into a
        // tunnel-specific or a normal message, depending on how the address was built.
        result = execCmd.runCmd(tnspingCmd, cmdArgs, environment, clusterNodes.toArray(new String[0]), 15);
      } catch(CompositeOperationException e){
        Trace.out("caught compositeoperationexeption, at least one node failed");
        Set<Object> failures = e.getFailures();
        Trace.out("Failure on nodes: " + failures);
        if(usingTunnel){
          Trace.out("error in ssh tunnel connection mode");
          throw new OperationException(m_msgBndl.getMessage(PrGzMsgID.ZDM_TNSPING_FAILED_TUNNEL, true, 
             failures, e.getMessage()));
        } else {
          Trace.out("error in normal connection mode");
          throw new OperationException(m_msgBndl.getMessage(PrGzMsgID.ZDM_TNSPING_FAILED, true, 
              failures, e.getMessage()));
        }
      }
      
      // A null result map is treated as an error, reported with message 1069.
      if(result == null){
        Trace.out("Result was null");
        throw new OperationException(m_msgBndl.getMessage("1069", true, "tnsping error"));
      }

    }
    catch(ExecException| InvalidArgsException  e)
    {
     Trace.out("failed with exception : %s. Details : %s", e.getClass().getName(), ((SoftwareModuleException)e).getMessage());
     throw new OperationException(e);
    }

    Trace.out("Connection succesful for nodes " + clusterNodes);
    // Success is recorded only after every node reached the target.
    writeCkptSuc(ckptName);
  }

  /**
   * Sets the value that the backup and standby steps hex-encode into their rmanPass stdin entry.
   * migrateDB also calls this on resume, since the phase that normally sets it may be skipped.
   */
  private void genRmanPasswd() throws OperationException {
      Trace.out("Obtaining RMAN Details");
      m_rmanPasswd = "RMAN_PASSWORD_PLACEHOLDER";
  }

  /*
   * backupSource on the source using mZDM_backup
   * Required Information to be passed as inputs :
   * - name of source DB, or oracle SID of a single instance source DB
   * - location of source DB home
   * - backup type
   * - backup directory, if set
   * @param type of backup
   * @param opType operation type used as checkpoint name
   * @throws OperationException 
   */
  private void backupSource(BackupType type, GHOperationType.DATABASE_ZDM opType) throws OperationException
  {
    // write operation message
    writeMessage(m_msgBndl.getMessage("3001",  false, type.toString(), m_sourceNode));  

    // The first log line records which backup type is about to run on the source.
    Trace.out("running mZDM_backup with " + type.toString() + " backup on source ...");
    String ckptName = opType.toString();
    // write checkpoint start
    writeCkptStart(ckptName);
    // check to see if this operation or its equivalent operation has been completed successfully by a previous run
    if (readGHCheckpoint(ckptName).equals("TRUE")) 
    {
      // A rerun restores the SCN saved after this backup, so later standby steps get the same
      // value as the first run.
      m_srcCurrentScn = readGHCheckpointProperty (ckptName, ZDMCkptProperty.SRC_SCN.toString(), false); 
      Trace.out("Current SCN = "+m_srcCurrentScn);
      return; 
    }
    List<String> args = new ArrayList<String>();
    // A single-instance source is named by SID, and a cluster source by its database name.
    if(m_isSrcSIDB){
        args.add("-sdbsid");  
        args.add(m_srcOracleSID);
    }
    else{
        args.add("-dbname");  
        args.add(m_srcDbName);
    }
    args.add("-dbhome");  
    args.add(m_srcDbHome);
    args.add("-type");  
    args.add(type.toString());
    // -bkpPath is added only for the methods that allow BACKUP_PATH.
    if(m_backupPath != null){
      args.add("-bkpPath");
      args.add(m_backupPath);
    }
    // the RMAN password is passed hex-encoded on stdin
    String [] arrStdin = {"rmanPass:"+toHexBytes(m_rmanPasswd)};

    try 
    {
      Trace.out("executing mZDM_backup with arguments : %s", args.toString());
      // Runs on the source as the source database owner, with the RMAN password on stdin.
      executeZDMCmd("mZDM_backup", args, m_srcDbOwner, true, arrStdin);
      Trace.out("finished executing mZDM_backup with " + type.toString() + " backup on source ...");
    } catch (OperationException zdmError)
    {
      Trace.out("failed to execute mZDM_backup due to %s : %s", zdmError.getClass().getName(), zdmError.getMessage());
      throw new OperationException(zdmError);
    }
    m_plsnr.write("####################################################################",false);
    try
    {
      Trace.out("Retrieving the current SCN");
      // populate rhphelper
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_srcDbHome, m_srcUInfo, m_srcDbOwner, true, false, m_srcDbHomeVersion);
      // After the backup, the current SCN is queried again and stored under this step's
      // checkpoint. It replaces the value from getSourceInfo, so later standby steps get the SCN
      // taken after the backup.
      m_srcCurrentScn = rhphelper.queryDatabaseTable(m_srcOracleSID, m_srcDbHome, "current_scn", m_sourceNode);
      Trace.out("Current SCN after backing source = "+m_srcCurrentScn);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.SRC_SCN.toString(), m_srcCurrentScn);
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    } catch(CmdToolUtilException | InvalidArgsException e)
    {
      Trace.out("failed with exception : %s. Details : %s", e.getClass().getName(), ((ManageableEntityException)e).getMessage());
      throw new OperationException(e); 
    }
  }

  /**
   * Turns each char into two lowercase hex digits taken from its low eight bits, so "Ab1" becomes
   * "416231". An empty string gives an empty result, and a null argument throws
   * NullPointerException at str.length().
   */
  private static String toHexBytes(final String str) {
      char[] hex_table = {
          '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'
      };
      int length = str.length();
      byte[] data = new byte[length * 2];
      String hexString = "";
      for (int i = 0; i < length; ++i) {
          char ch = str.charAt(i); 
          // The high and low nibbles index the digit table, for example 'A' (0x41) gives 4 and 1.
          int high_nibble = (ch & 0xf0) >>> 4;
          int low_nibble = ch & 0x0f;
          hexString += hex_table[high_nibble];
          hexString += hex_table[low_nibble];
          data[i] = (byte)high_nibble;
          data[i + 1] = (byte)low_nibble;
      }   
      return hexString;
  }
    /**
     * recoverTarget the target on the target cluster using mZDM_recover
     * - target DB unique name
     * - scn number
     * - library directory
     * - cloud host, container and user
     * @throws OperationException
     */
    private void recoverTarget() throws OperationException
    {
        // Uses m_scnNumber, not the SCN gathered by the source steps. On a script failure the
        // whole checkpoint file is deleted before the error is rethrown, so a later run repeats
        // every step.
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);  
        setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

        // set checkpoint name
        String ckptName = GHOperationType.DATABASE_ZDM.RECOVER_TARGET.toString();
        // write checkpoint start
        writeCkptStart(ckptName);
        // check to see if this operation or its equivalent operation has been completed successfully by a previous run
        if (readGHCheckpoint(ckptName).equals("TRUE"))
        {
            Trace.out("Rerun: mZDM_recover with "+ ckptName + " has already been executed on the target"); 
        }
        else {
          // The message names the checkpoint and the target node.
          writeMessage(m_msgBndl.getMessage("3006",  false, ckptName, m_targetNode));

            // run mZDM_recover on target
            Trace.out("running mZDM_recover on "+ m_targetNode);
            List<String> args = new ArrayList<String>();
            args.add("-dbname");
            args.add(m_tgtDbUniqName);
            args.add("-scn");
            // The -scn value is m_scnNumber, which comes from no response-file key in this class.
            args.add(m_scnNumber);
            args.add("-libDir");
            args.add(m_libDir);
            args.add("-opchost");
            args.add(m_opcHost);
            args.add("-container");
            args.add(m_container);
            args.add("-opcId");
            args.add(m_cloudUser);
            
            try
            {
                Trace.out("executing mZDM_recover with arguments : %s", args.toString());
                executeZDMCmd("mZDM_recover", args, m_tgtDbOwner, false);
                Trace.out("finished executing mZDM_recover");
            } catch (OperationException zdmError)
            {
                Trace.out("failed to execute mZDM_recover due to %s : %s", zdmError.getClass().getName(), zdmError.getMessage());
                Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
                // Deletes every step's checkpoint, not just this one.
                deleteGHCkptFile (m_ckptFileName);
                Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
                throw new OperationException(zdmError);
            }
            writeCkptSuc(ckptName);
            Trace.out("finished setting properties in checkpoint file");
        }
    }


	/**
	 * Runs the standby validation script on one side. The target side first checks that the target
	 * home carries the source home's patches, unless PATCH_CHECK is ignored.
	 */
	private void validateStandby( boolean isSource ) throws OperationException
	{
		String nodeName = isSource ? m_sourceNode : m_targetNode;

		Trace.out( "Start of standby validation script execution on node " + nodeName );
		this.writeMessage( m_msgBndl.getMessage( isSource ? "3013" : "3014", false, new Object[] { nodeName } ) );

		String ckptName = isSource ?
				GHOperationType.DATABASE_ZDM.VAL_STANDBY_SRC.toString() :
				GHOperationType.DATABASE_ZDM.VAL_STANDBY_TGT.toString();

		writeCkptStart( ckptName );

		// check if it has already been written as success.
		if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
		{
			Trace.out( "Rerun: Validating standby script has already been executed on node " + nodeName );
			return;
		}

		// Validate delta patch between source and target
		if( !isSource )
		{
			// Compares against m_srcDBHomeBugNums from getSourceInfo, so source info must precede
			// this. The key "srcHomeBugNums" is reused for the target home.
			if( !isIgnoreCheck( "PATCH_CHECK" ) )
			{
				Trace.out( "retrieving bug numbers of target db home %s  ...", m_tgtDbHome );
				Map<String, String> tgtHomeInfo = this.fetchRemoteSRCHomeInfo( m_tgtDbHome, m_tgtUInfo, m_targetNode, false, false, "srcHomeBugNums" );
				m_tgtDBHomeBugNums = tgtHomeInfo.get( "srcHomeBugNums" );
				Trace.out( "target db home bug numbers %s  ...", m_tgtDBHomeBugNums );
				validateDeltaPatch();
			}
		}
		List<String> args = new ArrayList<>();
		// The same source identity arguments open every standby script call: SID or name, home,
		// dbid and SCN.
		if( m_isSrcSIDB ) {
			args.add( "-sdbsid" );
			args.add( m_srcOracleSID );
		} else {
			args.add( "-sdbname" );
			args.add( m_srcDbName );
		}

		args.add( "-sdbhome" );
		args.add( m_srcDbHome );

		args.add( "-dbid" );
		args.add( m_srcDbID );

		args.add( "-scn" );
		args.add( m_srcCurrentScn );

		args.add( "-tdbname" );
		// Shared names send the db_name, and otherwise the unique name. With source orcl on EXACC
		// this is orcl; on VMDB it is the TGT_DB_UNIQUE_NAME value.
		if( m_isSrcTgtDbNameSame ) {
			args.add( m_tgtDbName );
		} else {
			args.add( m_tgtDbUniqName );
		}

		args.add( "-tdbhome" );
		args.add( m_tgtDbHome );

		// Source database ScanName and ScanPort
		args.add( "-sdbScanName" );
		// Without a source SCAN name, as for a single-instance source, the source node name is
		// sent. The port flag is left out entirely when unknown.
		if( m_srcScanName != null &&  m_srcScanName.trim().length() > 0 ) {
			args.add( m_srcScanName );
		} else {
			args.add( m_sourceNode );
		}
		// Source ScanPort
		if( m_srcScanPort != null && m_srcScanPort.trim().length() > 0 ) {
			args.add( "-sdbScanPort" );
			args.add( m_srcScanPort );
		}

		// Target database ScanName and ScanPort
		args.add( "-tdbScanName" );
		// Only the source side goes through the SSH tunnel, reaching the target as
		// localhost:<tunnel port>. The target side uses its own SCAN name and port.
		if( isSource && m_tgtTunnelPort != null && m_tgtTunnelPort.trim().length() > 0 ) {
			args.add( "localhost" );
			args.add( "-tdbScanPort" );
			args.add( m_tgtTunnelPort );
		} else {
			args.add( m_tgtScanName );
			args.add( "-tdbScanPort" );
			args.add( m_tgtScanPort );
		}

		// Target ODA Database data, redo and reco disk groups
		args.add( m_tgtDataArg );
		// The flag and value pairs were fixed in processTemplateProp, so each kind of storage may
		// be a disk group or an ACFS path.
		args.add( m_tgtDataVal );
		args.add( m_tgtRedoArg );
		args.add( m_tgtRedoVal );
		args.add( m_tgtRecoArg );
		args.add( m_tgtRecoVal );

		// Backup Path
		if( m_backupPath != null ) {
			args.add( "-bkpPath" ); 
			args.add( m_backupPath );
		}

		// All secrets travel on one stdin line as comma-separated key:hex pairs, for example
		// rmanPass:<hex>,sysPass:<hex>,tdeKeystorePass:<hex>. The TDE entries appear only when
		// those values were supplied.
		String[] arrStdin = new String[1];
		arrStdin[0] = "rmanPass:" + toHexBytes( m_rmanPasswd ) + ",sysPass:" + toHexBytes( m_srcDbSysPasswd );
		if( m_tdeKeystorePasswd != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeKeystorePass:" + toHexBytes( m_tdeKeystorePasswd );
		}
		if( m_tdeMasterkey != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeMasterKey:" + toHexBytes( m_tdeMasterkey );
		}

		//
		// Invoke standby create validate on source and target
		//
		try {
			Trace.out( "executing mZDM_oss_standby_validate with arguments : %s", args.toString() );
			// The source runs as the source database owner. The target passes no run-as user.
			executeZDMCmd( ( isSource ? "mZDM_oss_standby_validate_src" : "mZDM_oss_standby_validate_tgt" ), args, ( isSource ? m_srcDbOwner : null ), isSource, arrStdin );
			Trace.out( "finished executing mZDM_oss_standby_validate on node " + nodeName );

			// write the success checkpoint for this ssh command execution
			writeCkptSuc( ckptName );
		} catch ( OperationException zdmError ) {
			Trace.out( "failed to execute " + ( isSource ? "mZDM_oss_standby_validate_src" : "mZDM_oss_standby_validate_tgt" )
					+ " due to %s : %s",
					new Object[] { zdmError.getClass().getName(), zdmError.getMessage() } );
			throw new OperationException( zdmError );
		}

		// Dump output
		m_plsnr.write( "####################################################################", false );
	}


	/**
	 * Runs the standby setup script on one side. For a cluster source, the source side also saves
	 * the database resource profile to a JSON file in the source ZDM home, which copyStandbyFiles
	 * and finalizeStandby later use.
	 */
	private void setupStandby( boolean isSource ) throws OperationException
	{
		String nodeName = isSource ? m_sourceNode : m_targetNode;

		Trace.out( "Start of standby setup script execution on node " + nodeName );
		this.writeMessage( isSource ?
				this.m_msgBndl.getMessage( "3015", false, new Object[] { m_sourceNode, m_targetNode } ) :
				this.m_msgBndl.getMessage( "3016", false, new Object[] { m_targetNode } ) );

		String ckptName = isSource ?
				GHOperationType.DATABASE_ZDM.SETUP_STANDBY_SRC.toString() :
				GHOperationType.DATABASE_ZDM.SETUP_STANDBY_TGT.toString();

		writeCkptStart( ckptName );

		// check if it has already been written as success.
		if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
		{
			Trace.out( "Rerun: standby setup script has already been executed on node " + nodeName );
			return;
		}

		List<String> args = new ArrayList<>();
		if( m_isSrcSIDB ) {
			args.add( "-sdbsid" );
			args.add( m_srcOracleSID );
		} else {
			args.add( "-sdbname" );
			args.add( m_srcDbName );
		}

		args.add( "-sdbhome" );
		args.add( m_srcDbHome );

		args.add( "-dbid" );
		args.add( m_srcDbID );

		args.add( "-scn" );
		args.add( m_srcCurrentScn );

		args.add( "-tdbname" );
		// Unlike validation, setup always sends the unique name under -tdbname.
		args.add( m_tgtDbUniqName );

		args.add( "-tdbhome" );
		args.add( m_tgtDbHome );

		// Source database ScanName and ScanPort
		args.add( "-sdbScanName" );
		if( m_srcScanName != null &&  m_srcScanName.trim().length() > 0 ) {
			args.add( m_srcScanName );
		} else {
			args.add( m_sourceNode );
		}
		// Source ScanPort
		if( m_srcScanPort != null && m_srcScanPort.trim().length() > 0 ) {
			args.add( "-sdbScanPort" );
			args.add( m_srcScanPort );
		}

		// Target database ScanName and ScanPort
		args.add( "-tdbScanName" );
		if( isSource && m_tgtTunnelPort != null && m_tgtTunnelPort.trim().length() > 0 ) {
			args.add( "localhost" );
			args.add( "-tdbScanPort" );
			args.add( m_tgtTunnelPort );
		} else {
			args.add( m_tgtScanName );
			args.add( "-tdbScanPort" );
			args.add( m_tgtScanPort );
		}

		// Target ODA Database data, redo and reco disk groups
		args.add( m_tgtDataArg );
		args.add( m_tgtDataVal );
		args.add( m_tgtRedoArg );
		args.add( m_tgtRedoVal );
		args.add( m_tgtRecoArg );
		args.add( m_tgtRecoVal );

		// ZDLRA Database wallet location
		if ( m_isZDLRA ) {
			// Each side gets its own wallet location: the source wallet on the source, the target
			// wallet on the target.
			args.add( "-zdlraWallet" );
			if ( isSource ) {
				args.add( m_srcZdlraWalletLoc );
			} else {
				args.add( m_tgtZdlraWalletLoc );
			}
		}

		// same database names args
		if (m_isSrcTgtDbNameSame && ( !isSource)) {
			// Only the target side, and only with shared names, adds the valueless
			// -isCreateTargetDB flag followed by the db_name.
			args.add( "-isCreateTargetDB" );
			args.add( "-tdb_dbname" );
			args.add( m_tgtDbName );
		}

		String[] arrStdin = new String[1];
		arrStdin[0] = "rmanPass:" + toHexBytes( m_rmanPasswd ) + ",sysPass:" + toHexBytes( m_srcDbSysPasswd );
		if( m_tdeKeystorePasswd != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeKeystorePass:" + toHexBytes( m_tdeKeystorePasswd );
		}
		if( m_tdeMasterkey != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeMasterKey:" + toHexBytes( m_tdeMasterkey );
		}

		//
		// Invoke standby_setup on source and target
		//
		try {
			Trace.out( "executing mZDM_oss_standby_setup with arguments : %s", args.toString() );
			// No run-as user is passed on either side, unlike the validation and finalize scripts,
			// which run the source side as the database owner.
			executeZDMCmd( ( isSource ? "mZDM_oss_standby_setup_src" : "mZDM_oss_standby_setup_tgt" ), args, null, isSource, arrStdin );
			Trace.out( "finished executing mZDM_oss_standby_setup on node " + nodeName );
		} catch ( OperationException zdmError ) {
			Trace.out( "failed to execute " + ( isSource ? "mZDM_oss_standby_setup_src" : "mZDM_oss_standby_setup_tgt" )
					+ " due to %s : %s",
					new Object[] { zdmError.getClass().getName(), zdmError.getMessage() } );
			throw new OperationException( zdmError );
		}

		if( isSource && ( !m_isSrcSIDB ) ) {
			// Save the source DB service profile
			this.writeMessage( MessageBundle.getMessage( PrGzMsgID.ZDM_FETCH_SERVICE, false, new Object[] { m_srcDbName } ) );
			// For example, database orcl gives <source ZDM home>/saveres_orcl.json.
			// copyStandbyFiles expects the same file name.
			m_resProfileFileName = m_srcZDMHomePath + File.separator + "saveres_" + m_srcDbName + ".json";

			Trace.out( "executing 'mZDM_resource -save' to save source DB service profile ..." );

			args = new ArrayList<>();
			args.add( "-save" );

			args.add( "-dbname" );
			args.add( m_srcDbName );

			args.add( "-home" );
			args.add( m_srcDbHome );

			args.add( "-path" );
			args.add( m_resProfileFileName );

			Trace.out( "executing mZDM_resource with arguments : %s", args.toString() );
			// Runs without stdin, as the source owner. If it fails, the step's success is not
			// recorded, so a rerun repeats both the setup script and the save.
			executeZDMCmd( "mZDM_resource", args, m_srcDbOwner, isSource );
		}

		// write the success checkpoint for this ssh command execution
		writeCkptSuc( ckptName );

		// Dump output
		m_plsnr.write( "####################################################################", false );
	}


	/**
	 * Target-only TDE setup. It passes both the target db_name and the unique name, sends the
	 * target SCAN without a port or tunnel address, and runs with no run-as user.
	 */
	private void setupStandbyTDE() throws OperationException
	{
		String nodeName = m_targetNode;

		Trace.out( "Start of standby setup script execution on node " + nodeName );
		MessageBundle.getMessageBundle( PrGzMsgID.facility );
		this.writeMessage( MessageBundle.getMessage( PrGzMsgID.ZDM_SETUP_STANDBY_TDE_TGT, false, new Object[] { m_targetNode } ) );

		String ckptName = GHOperationType.DATABASE_ZDM.SETUP_STANDBY_TDE_TGT.toString();

		writeCkptStart( ckptName );

		// check if it has already been written as success.
		if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
		{
			Trace.out( "Rerun: standby tde setup script has already been executed on node " + nodeName );
			return;
		}

		List<String> args = new ArrayList<>();
		if( m_isSrcSIDB ) {
			args.add( "-sdbsid" );
			args.add( m_srcOracleSID );
		} else {
			args.add( "-sdbname" );
			args.add( m_srcDbName );
		}

		args.add( "-sdbhome" );
		args.add( m_srcDbHome );

		args.add( "-dbid" );
		args.add( m_srcDbID );

		args.add( "-scn" );
		args.add( m_srcCurrentScn );

		// target db_name
		args.add( "-tdb_dbname" );
		// Unlike setupStandby, the db_name is sent whether or not names are shared.
		args.add( m_tgtDbName );

		// target db unique name
		args.add( "-tdbname" );
		args.add( m_tgtDbUniqName );

		args.add( "-tdbhome" );
		args.add( m_tgtDbHome );

		// Source database ScanName and ScanPort
		args.add( "-sdbScanName" );
		if( m_srcScanName != null &&  m_srcScanName.trim().length() > 0 ) {
			args.add( m_srcScanName );
		} else {
			args.add( m_sourceNode );
		}
		// Source ScanPort
		if( m_srcScanPort != null && m_srcScanPort.trim().length() > 0 ) {
			args.add( "-sdbScanPort" );
			args.add( m_srcScanPort );
		}

		// Target database ScanName
		args.add( "-tdbScanName" );
		// No -tdbScanPort follows here, and the tunnel port is never used by this step.
		args.add( m_tgtScanName );

		// Target ODA Database data, redo and reco disk groups
		args.add( m_tgtDataArg );
		args.add( m_tgtDataVal );
		args.add( m_tgtRedoArg );
		args.add( m_tgtRedoVal );
		args.add( m_tgtRecoArg );
		args.add( m_tgtRecoVal );

		String[] arrStdin = new String[1];
		arrStdin[0] = "rmanPass:" + toHexBytes( m_rmanPasswd ) + ",sysPass:" + toHexBytes( m_srcDbSysPasswd );
		if( m_tdeKeystorePasswd != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeKeystorePass:" + toHexBytes( m_tdeKeystorePasswd );
		}
		if( m_tdeMasterkey != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeMasterKey:" + toHexBytes( m_tdeMasterkey );
		}

		//
		// Invoke standby_setup_tde on target
		//
		try {
			Trace.out( "executing mZDM_oss_standby_setup_tde_tgt with arguments : %s", args.toString() );
			// The success checkpoint is written inside the try, right after the script returns.
			executeZDMCmd( "mZDM_oss_standby_setup_tde_tgt", args, null, false, arrStdin );
			Trace.out( "finished executing mZDM_oss_standby_setup_tde_tgt on node " + nodeName );

			// write the success checkpoint for this ssh command execution
			writeCkptSuc( ckptName );
		} catch ( OperationException zdmError ) {
			Trace.out( "failed to execute mZDM_oss_standby_setup_tde_tgt due to %s : %s",
					new Object[] { zdmError.getClass().getName(), zdmError.getMessage() } );
			throw new OperationException( zdmError );
		}

		// Dump output
		m_plsnr.write( "####################################################################", false );
	}


	// Copy the files from source to target node
	private void copyFilesSrcToTgt( String srcFile, String tgtFile, String fname ) throws OperationException
	{
		// Copies in two hops through this host: source file to <fname> in a private temporary
		// directory, then from there to tgtFile on the target.
		try {
			RemoteFactory remoteFactory = RemoteFactory.getInstance();

			Trace.out( "srcFile = " + srcFile );
			// createTempDirectory makes a fresh, uniquely named directory under the default temp
			// location, so parallel copies of the same fname do not collide.
			Path tmpDir = Files.createTempDirectory( "zdm" );
			String tmpDataFilePath = tmpDir.toString() + File.separator + fname;
			Trace.out( "tmpDataFilePath = " + tmpDataFilePath );
			Trace.out( "tgtFile = " + tgtFile );
			File tmpDataFile = new File( tmpDataFilePath );

			try {
			Trace.out( "copying file %s from node %s to %s ...", new Object[] { srcFile, m_sourceNode, tmpDataFilePath } );
			// The download uses a timeout argument of 600, while the upload below uses
			// COPY_TIMEOUT.
			remoteFactory.copyFromNode( srcFile, m_sourceNode, tmpDataFilePath, m_srcUInfo, 600 );

			Trace.out( "copying file %s to %s on node %s ...", new Object[] { tmpDataFilePath, tgtFile, m_targetNode } );
			String[] tgtNodes = new String[] { m_targetNode };
			// The upload goes to the target node only, with the target credentials.
			remoteFactory.copyFileToNodes( tmpDataFilePath, tgtNodes, tgtFile, true, m_tgtUInfo, COPY_TIMEOUT );
			} finally {
			// The local staging copy and its directory are removed whether or not the copy
			// succeeded; the results of delete() are not checked.
			tmpDataFile.delete();
			// The directory can only be removed once the file inside it is gone, which is why the
			// file is deleted first.
			tmpDir.toFile().delete();
			}
			Trace.out( "Finished deleting the temporary file" );

		} catch ( CompositeOperationException | ExecException | InvalidArgsException e ) {
			Trace.out( "failed with exception : %s. Details : %s", new Object[] { e.getClass().getName(), e.getMessage() } );
			throw new OperationException( e );
		} catch ( IOException e ) {
			Trace.out( "failed with exception : %s. Details : %s", new Object[] { e.getClass().getName(), e.getMessage() } );
			throw new OperationException( e );
		}
	}


	// Copy the standby files from source to target node
	private void copyStandbyFiles() throws OperationException
	{
		// Copies the files the source setup produced into the target's ZDM home and database home,
		// each through copyFilesSrcToTgt. A failing copy aborts the step, and a rerun copies every
		// file again.
		this.writeMessage( m_msgBndl.getMessage( "3017", false, new Object[] { m_sourceNode, m_targetNode } ) );

		String ckptName = GHOperationType.DATABASE_ZDM.COPY_STANDBY_FILES.toString();

		writeCkptStart( ckptName );

		// check if it has already been written as success.
		if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
		{
			Trace.out( "Rerun: necessary standby files have been copied from the source to the target ..." );
			return;
		}

		RemoteFactory.getInstance();
		String[] tgtNodes = new String[] { m_targetNode };

		// copy the data file to the target node.
		String dataFName = "zdm_";
		// For example, source orcl gives zdm_orcl.dat. A single-instance source uses its SID
		// instead.
		dataFName += ( m_isSrcSIDB ? m_srcOracleSID : m_srcDbName ) + ".dat";

		String srcDataFilePath = m_srcZDMHomePath + File.separator + dataFName;

		String tgtDataFilePath = m_tgtZDMHomePath + File.separator + dataFName;
		// Both ZDM home paths must be set by setupZDM on each side before this runs.
		this.copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, dataFName );

		// Copy the database profile file (resource profile) generated from source to target.
		if( !m_isSrcSIDB ) {
			// The resource profile exists only for a cluster source, because setupStandby saves it
			// only then.
			dataFName = "saveres_";
			dataFName += m_srcDbName + ".json";
			tgtDataFilePath = m_tgtZDMHomePath + File.separator + dataFName;
			srcDataFilePath = m_srcZDMHomePath + File.separator + dataFName;
			copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, dataFName );
		}

		// copy the password file to the $ORACLE_HOME/dbs/ on target node
		String pwFileName = "orapw" + ( m_isSrcSIDB ? m_srcOracleSID :  m_srcDbName );
		// The password file lands as <target home>/dbs/orapw<name>, for example orapworcl, and
		// comes from the source ZDM home.
		tgtDataFilePath = m_tgtDbHome + File.separator + "dbs" + File.separator + pwFileName;
		srcDataFilePath = m_srcZDMHomePath + File.separator + pwFileName;
		copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, pwFileName );

		// Copy the TDE zip file from source to target
		dataFName = "TDE.zip";
		// TDE.zip is copied for every method, so the source setup must have left it in its ZDM
		// home.
		tgtDataFilePath = m_tgtZDMHomePath + File.separator + dataFName;
		srcDataFilePath = m_srcZDMHomePath + File.separator + dataFName;
		copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, dataFName );

		Trace.out( "Done copying files from source to target" );

		// In ZDLRA mode the zip goes between ZDM homes, and libra.so goes from <source home>/lib
		// to <target home>/lib.
		if( m_isZDLRA ) {
			// Copy the ZDLRA zip file from source to target
			dataFName = "ZDLRA.zip";
			tgtDataFilePath = m_tgtZDMHomePath + File.separator + dataFName;
			srcDataFilePath = m_srcZDMHomePath + File.separator + dataFName;
			copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, dataFName );

			// copy ZDLRA library
			dataFName = "libra.so";
			tgtDataFilePath = m_tgtDbHome + "/lib/libra.so";
			srcDataFilePath = m_srcDbHome + "/lib/libra.so";
			copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, dataFName );

			Trace.out( "Done copying ZDLRA files from source to target" );
		}

		// write success checkpoint op.
		writeCkptSuc( ckptName );
	}


	// Method used for cloning standby database on the target node
	private void cloneStandby() throws OperationException
	{
		// Clones the standby on the target. ZDLRA mode switches to the ZDLRA script and adds the
		// wallet, the user, the credential alias, the zdlraPass stdin entry and -isCreateTargetDB;
		// shared names add -tdb_dbname.
		this.writeMessage( m_msgBndl.getMessage( "3018", false, new Object[] { m_targetNode } ) );
		String ckptName = GHOperationType.DATABASE_ZDM.CLONE_STANDBY.toString();
		writeCkptStart( ckptName );

		// check if it has already been written as success.
		if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
		{
			Trace.out( "Rerun: Cloning of standby has been completed on target ..." );
			return;
		}

		List<String> args = new ArrayList<>();
		if( m_isSrcSIDB ) {
			args.add( "-sdbsid" );
			args.add( m_srcOracleSID );
		} else {
			args.add( "-sdbname" );
			args.add( m_srcDbName );
		}

		args.add( "-sdbhome" );
		args.add( m_srcDbHome );

		args.add( "-dbid" );
		args.add( m_srcDbID );

		args.add( "-scn" );
		args.add( m_srcCurrentScn );

		args.add( "-tdbname" );
		args.add( m_tgtDbUniqName );

		args.add( "-tdbhome" );
		args.add( m_tgtDbHome );

		// Source database ScanName and ScanPort
		args.add( "-sdbScanName" );
		if( m_srcScanName != null &&  m_srcScanName.trim().length() > 0 ) {
			args.add( m_srcScanName );
		} else {
			args.add( m_sourceNode );
		}

		// Source ScanPort
		if( m_srcScanPort != null && m_srcScanPort.trim().length() > 0 ) {
			args.add( "-sdbScanPort" );
			args.add( m_srcScanPort );
		}

		// Target database ScanName
		args.add( "-tdbScanName" );
		args.add( m_tgtScanName );

		// Target ODA Database data, redo and reco disk groups
		args.add( m_tgtDataArg );
		args.add( m_tgtDataVal );
		args.add( m_tgtRedoArg );
		args.add( m_tgtRedoVal );
		args.add( m_tgtRecoArg );
		args.add( m_tgtRecoVal );

		String[] arrStdin = new String[1];
		// The stdin line is started before the ZDLRA branch, so its entries come in the order
		// rmanPass, sysPass, zdlraPass, then the TDE values.
		arrStdin[0] = "rmanPass:" + toHexBytes( m_rmanPasswd ) + ",sysPass:" + toHexBytes( m_srcDbSysPasswd );
		// Only the target wallet is sent, since cloning runs on the target.
		if( m_isZDLRA ) {
			// ZDLRA Database wallet location
			Trace.out( "Adding ZDLRA options .. ");
			args.add( "-zdlraWallet" );
			args.add( m_tgtZdlraWalletLoc );

			// ZDLRA Database vpc user
			args.add( "-zdlraUser" );
			args.add( m_zdlraVPCUser );

			// ZDLRA Database credential alias
			args.add( "-zdlraCredAlias" );
			args.add( m_zCredAlias );

			if( m_cloudPasswd != null ) {
				arrStdin[0] = arrStdin[0] + ",zdlraPass:" + toHexBytes( m_cloudPasswd );
			}
			
			// Takes no value. It is added in ZDLRA mode whether or not names are shared.
			args.add( "-isCreateTargetDB" );
		}
		// This applies in ZDLRA mode too, so EXACC with ZDLRA sends -isCreateTargetDB and
		// -tdb_dbname.
		if( m_isSrcTgtDbNameSame ) {
			// Target database Name 
			args.add( "-tdb_dbname" );
			args.add( m_tgtDbName );
		}
		
		// Backup Path
		if( m_backupPath != null ) {
			args.add( "-bkpPath" ); 
			args.add( m_backupPath );
		}

		if( m_tdeKeystorePasswd != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeKeystorePass:" + toHexBytes( m_tdeKeystorePasswd );
		}
		if( m_tdeMasterkey != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeMasterKey:" + toHexBytes( m_tdeMasterkey );
		}

		//
		// Invoke clone_standby on target
		//
		try {
			Trace.out( "executing mZDM_oss_standby_clone_tgt with arguments : %s", args.toString() );
			// The script is chosen by m_isZDLRA and runs on the target with no run-as user.
			executeZDMCmd( m_isZDLRA ? "mZDM_zdlra_standby_clone_tgt" : "mZDM_oss_standby_clone_tgt", args, null, false, arrStdin );
			Trace.out( "finished executing mZDM_oss_standby_clone_target on node " + m_targetNode );

			// write the success checkpoint for this ssh command execution
			writeCkptSuc( ckptName );
		} catch ( OperationException zdmError ) {
			Trace.out( "failed to execute mZDM_oss_standby_clone_tgt due to %s : %s",
					new Object[] { zdmError.getClass().getName(), zdmError.getMessage() } );
			throw new OperationException( zdmError );
		}

		// Dump output
		m_plsnr.write( "####################################################################", false );
	}
   
   /**
    * Runs the finalize script on one side. On the target, for a cluster source, it then recreates
    * the database resource under the target unique name from the profile copied earlier.
    */
   private void finalizeStandby(boolean isSource) throws OperationException
   {
      String nodeName = isSource ? m_sourceNode : m_targetNode;
      
      Trace.out("Start of standby finalize script execution on node " + nodeName);
      
      writeMessage(isSource ? m_msgBndl.getMessage("3019", false, new Object[] {m_sourceNode, m_targetNode}) 
            : m_msgBndl.getMessage("3020", false, new Object[] {m_targetNode}));
      
      String ckptName = isSource ? GHOperationType.DATABASE_ZDM.FINALIZE_STANDBY_SRC.toString() : 
              GHOperationType.DATABASE_ZDM.FINALIZE_STANDBY_TGT.toString();
      writeCkptStart(ckptName);

      // The status is read once, after the start is recorded. Only "TRUE" skips the step.
      String ckptStatus = readGHCheckpoint(ckptName);

      /* Skip if checkpoint has already succeeded */
      if (ckptStatus.equals("TRUE"))
      {
         Trace.out("Rerun: standby finalization script has already been executed on node " + nodeName);
         return;
      }
      //Create ZDM argument list
      List<String> args = new ArrayList<String>();
      if (m_isSrcSIDB) 
      {
         args.add("-sdbsid");  args.add(m_srcOracleSID);
      } else {
         args.add("-sdbname"); args.add(m_srcDbName);
      }
      args.add("-sdbhome"); args.add(m_srcDbHome);
      args.add("-dbid"  ); args.add(m_srcDbID);
      args.add("-scn"   ); args.add(m_srcCurrentScn);
      
      args.add("-tdbname"); args.add(m_tgtDbUniqName);
      args.add("-tdbhome"); args.add(m_tgtDbHome);
      args.add("-sdbScanName");
      if (m_srcScanName != null && m_srcScanName.trim().length() > 0)
         args.add(m_srcScanName); 
      else
         args.add(m_sourceNode);  // fall back to the source node name
      if (m_srcScanPort != null && m_srcScanPort.trim().length() > 0) {
         args.add("-sdbScanPort");
         args.add(m_srcScanPort);
      }
      args.add("-tdbScanName");
      // As in validation and setup, only the source side uses the tunnel address.
      if (isSource && 
          m_tgtTunnelPort != null &&
          m_tgtTunnelPort.trim().length() > 0){
         args.add("localhost");
         args.add("-tdbScanPort");
         args.add(m_tgtTunnelPort);
      } else {
         args.add(m_tgtScanName);
         args.add("-tdbScanPort");
         args.add(m_tgtScanPort);
      }
      
      args.add(m_tgtDataArg); args.add(m_tgtDataVal);
      args.add(m_tgtRedoArg); args.add(m_tgtRedoVal);
      args.add(m_tgtRecoArg); args.add(m_tgtRecoVal);
      
      // The same stdin layout as the other standby steps: rmanPass and sysPass first, then the
      // optional TDE entries.
      String[] arrStdin = { "rmanPass:" + toHexBytes(m_rmanPasswd) + ",sysPass:" + toHexBytes(m_srcDbSysPasswd)};
      
      if (m_tdeKeystorePasswd != null) {
         arrStdin[0] += ",tdeKeystorePass:" + toHexBytes(m_tdeKeystorePasswd);
      }
      if (m_tdeMasterkey != null) {
         arrStdin[0] += ",tdeMasterKey:" + toHexBytes(m_tdeMasterkey);
      }
      
      
      // A script failure is rethrown wrapped before any resource work or success checkpoint, so a
      // rerun repeats the script.
      OperationException zdmError = null;
      try {
         Trace.out("executing mZDM_oss_standby_finalize with arguments : %s", args.toString());
         executeZDMCmd(isSource ? "mZDM_oss_standby_finalize_src" : "mZDM_oss_standby_finalize_tgt", args, isSource ? m_srcDbOwner : null, 
               isSource, arrStdin);
         Trace.out("finished executing mZDM_oss_standby_finalize on node " + nodeName);
      } catch (OperationException e) {
         Trace.out("failed to execute " + (isSource ? "mZDM_oss_standby_finalize_src" : "mZDM_oss_standby_finalize_tgt") + " due to %s : %s", new Object[] {e.getClass().getName(), e.getMessage()});
         zdmError = e;
      }
      if (zdmError != null) {
         throw new OperationException(zdmError);
      }
      
      // The profile file keeps the source name, for example saveres_orcl.json in the target ZDM
      // home, matching what copyStandbyFiles delivered. The resource is created under the target
      // unique name and home.
      if (!isSource && !m_isSrcSIDB)
      {
         writeMessage(MessageBundle.getMessage(PrGzMsgID.ZDM_CREATE_SERVICE, false, new Object[] { m_tgtDbUniqName }));
     
         // Saving DB profile in ZDM WORK DIR on target
         m_resProfileFileName = m_tgtZDMHomePath + File.separator + "saveres_" + m_srcDbName + ".json";
    
         Trace.out("executing 'mZDM_resource -create' to create DB service profile ...");
      
         // Create ZDM argument list
         args = new ArrayList<String>();
         // Unlike the save call, -create uses the target unique name and home.
         args.add("-create");
         args.add("-dbname"); args.add(m_tgtDbUniqName);
         args.add("-home"  ); args.add(m_tgtDbHome);
         args.add("-path"  ); args.add(m_resProfileFileName); 
         
         
         Trace.out("executing mZDM_resource with arguments : %s", args.toString());
         // Runs as the target database owner, without stdin.
         executeZDMCmd("mZDM_resource", args, m_tgtDbOwner, false);
   

      }
   
      // Set checkpoint
      writeCkptSuc(ckptName);
      m_plsnr.write("####################################################################", false);
   }
   
   /**
    * Runs the switchover script on one side. Unlike the standby steps, it sends no dbid, SCN or
    * storage flags, and both sides use the tunnel address whenever TGT_SSH_TUNNEL_PORT is set.
    */
   private void switchOver(boolean isSource) throws OperationException
   {
      String nodeName = isSource ? m_sourceNode : m_targetNode;

      Trace.out("Start of switchover script execution on node " + nodeName);

      writeMessage(isSource ? m_msgBndl.getMessage("3021", false, new Object[] {m_srcDbName, m_sourceNode}) 
            : m_msgBndl.getMessage("3022", false, new Object[] {m_tgtDbUniqName, m_targetNode}));

      String ckptName = isSource ? GHOperationType.DATABASE_ZDM.SWITCHOVER_SRC.toString() : 
         GHOperationType.DATABASE_ZDM.SWITCHOVER_TGT.toString();
      writeCkptStart(ckptName);

      String ckptStatus = readGHCheckpoint(ckptName);

      /* Skip if checkpoint has already succeeded */
      if (ckptStatus.equals("TRUE"))
      {
         Trace.out("Rerun: Switchover has already been executed on node " + nodeName);
         return;
      }
      //Create ZDM argument list
      List<String> args = new ArrayList<String>();
      // Source identity is the SID for a single-instance source and the name otherwise.
      if (m_isSrcSIDB) 
      {
         args.add("-sdbsid");  args.add(m_srcOracleSID);
      } else {
         args.add("-sdbname"); args.add(m_srcDbName);
      }
      args.add("-sdbhome"); args.add(m_srcDbHome);
      
      args.add("-tdbname"); args.add(m_tgtDbUniqName);
      args.add("-tdbhome"); args.add(m_tgtDbHome);
      args.add("-sdbScanName");
      if (m_srcScanName != null && m_srcScanName.trim().length() > 0)
         args.add(m_srcScanName); 
      else
         args.add(m_sourceNode);  // fall back to the source node name
      if (m_srcScanPort != null && m_srcScanPort.trim().length() > 0) {
         args.add("-sdbScanPort");
         args.add(m_srcScanPort);
      }
      
      args.add("-tdbScanName");
      // Unlike the other steps, the tunnel applies to the target side too.
      if (m_tgtTunnelPort != null && 
          m_tgtTunnelPort.trim().length() > 0){
         args.add("localhost");
         args.add("-tdbScanPort");
         args.add(m_tgtTunnelPort);
      } else {
         args.add(m_tgtScanName);
         args.add("-tdbScanPort");
         args.add(m_tgtScanPort);
      }

      // The secrets are the same as in the standby steps.
      String[] arrStdin = { "rmanPass:" + toHexBytes(m_rmanPasswd) + ",sysPass:" + toHexBytes(m_srcDbSysPasswd)};
      if (m_tdeKeystorePasswd != null) {
         arrStdin[0] += ",tdeKeystorePass:" + toHexBytes(m_tdeKeystorePasswd);
      }
      if (m_tdeMasterkey != null) {
         arrStdin[0] += ",tdeMasterKey:" + toHexBytes(m_tdeMasterkey);
      }
      
      OperationException zdmError = null;
      // Success is written inside the try, so it is recorded only when the script returns.
      try {
         Trace.out("executing mZDM_switchover with arguments : %s", args.toString());
         executeZDMCmd(isSource ? "mZDM_switchover_src" : "mZDM_switchover_tgt", args, isSource ? m_srcDbOwner : null, 
               isSource, arrStdin);
         Trace.out("finished executing mZDM_switchover on node " + nodeName);
         // Set checkpoint
         writeCkptSuc(ckptName);
      } catch (OperationException e) {
         Trace.out("failed to execute " + (isSource ? "mZDM_switchover_src" : "mZDM_switchover_tgt") + " due to %s : %s", new Object[] {e.getClass().getName(), e.getMessage()});
         zdmError = e;
      }
      // The wrapped rethrow happens after the trace line and skips the separator line.
      if (zdmError != null) {
         throw new OperationException(zdmError);
      }
      m_plsnr.write("####################################################################", false);
   }
   
   
   /**
    * Registers the migrated database through mZDM_cloudops on the target. isValidate picks a
    * separate checkpoint name and adds -isPrereq; migrateDB calls it only with false.
    */
   private void manifestToCloud(boolean isValidate) throws OperationException
   {
      String ckptName = (isValidate ? GHOperationType.DATABASE_ZDM.VALIDATE_TO_CLOUD.toString() : GHOperationType.DATABASE_ZDM.MANIFEST_TO_CLOUD.toString());
      writeCkptStart(ckptName);
      String ckptStatus = readGHCheckpoint(ckptName);

      /* Skip if checkpoint has already succeeded */
      if (ckptStatus.equals("TRUE"))
      {
         Trace.out("Rerun: Manifest  has already been executed");
         return;
      }
      // The node is used only for trace text; executeZDMCmd picks the target side from its
      // boolean.
      String nodeName = m_targetNode;
      // -tdbname carries the source database name here. On EXACC, which sets m_doManifest, the
      // target db_name equals the source name.
      String dbUniqName = m_srcDbName;

      Trace.out("Start of register to cloud execution on node " + nodeName);

      Trace.out("Checkpoint file name is : %s", m_ckptFileName);
      setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

      writeMessage(MessageBundle.getMessage(PrGzMsgID.ZDM_REGDB_CLOUD, false, 
            new Object[] { m_tgtDbUniqName }));

      // Create ZDM argument list
      List<String> args = new ArrayList<String>();
      args.add("-tdbname"); args.add(dbUniqName);
      args.add("-tdbhome"); args.add(m_tgtDbHome);
      
      // The valueless flag is appended after the home, which is how the validate-only variant is
      // told apart.
      if (isValidate) {
         args.add("-isPrereq");
      }
      
      // Only the sys password and the TDE keystore password are sent, with no RMAN password or
      // master key.
      String[] arrStdin = { "sysPass:" + toHexBytes(m_srcDbSysPasswd)};
      if (m_tdeKeystorePasswd != null) {
         arrStdin[0] += ",tdeKeystorePass:" + toHexBytes(m_tdeKeystorePasswd);
      }
      
      OperationException zdmError = null;
      try {
         Trace.out("executing mZDM_cloudops with arguments : %s", args.toString());
         // Runs on the target with no run-as user.
         executeZDMCmd("mZDM_cloudops", args, null, false, arrStdin);
         Trace.out("finished executing mZDM_cloudops on node " + nodeName);
      } catch (OperationException e) {
         Trace.out("failed to execute mZDM_cloudops due to %s : %s", new Object[] {e.getClass().getName(), e.getMessage()});
         zdmError = e;
      }
     if (zdmError != null) {
        throw new OperationException(zdmError);
     }
      
     writeCkptSuc(ckptName);

      m_plsnr.write("####################################################################", false);
   }

   /**
    * Overload for scripts that need no stdin, such as mZDM_resource and mZDM_recover.
    */
   private String executeZDMCmd(String cmd, List<String> args, String user, boolean isSource) throws OperationException 
   {
      return executeZDMCmd(cmd, args, user, isSource, null);
   }
   
   /**
    * Runs one mZDM script for a side and returns its status text or output. The side picks the
    * node, node list, credentials, ZDM home, CRS and database homes, and the useraction owner. Pre
    * and post useractions for m_opPhase run around the script, and the post ones only after a
    * success.
    */
   private String executeZDMCmd(String cmd, List<String> args, String user, boolean isSource, String[] arrStdin) throws OperationException 
   {
      String retval = "";
      String phase = m_opPhase;
      String nodeName = isSource ? m_sourceNode : m_targetNode;
      String remoteNodes = isSource ? m_srcNodes : m_tgtNodes;
      boolean isRemote = isSource ? m_isSrcRemote : m_isTgtRemote;
      RemoteUserInfo uInfo = isSource ? m_srcUInfo : m_tgtUInfo;
      String zdmLoc = isSource ? m_srcZDMHomePath : m_tgtZDMHomePath;
      String crsHome = isSource ? m_srcCRSHome : m_tgtCRSHome;
      String dbHome = isSource ? m_srcDbHome : m_tgtDbHome;
      // The single-instance flag picks the database home instead of the CRS home for perl and its
      // libraries.
      boolean isSIDB  = isSource ? m_isSrcSIDB : m_isTgtSIDB;

      Trace.out("ZDM files location : %s", zdmLoc);
      // Useractions run as this side's database owner, whatever user the script itself runs as.
      String uaAsUser = isSource ? m_srcDbOwner : m_tgtDbOwner;      
      
      // A remote side runs perl over the remote execution API. Otherwise the script goes through
      // executeDynamicops with a started listener.
      if (isRemote) {
         // no timeout
         int timeout = 0;

         Trace.out("executing %s on remote node %s", new Object[] {cmd, nodeName});
         ZDMListener zdmLsnr = null;
         try
         {
            //Create a listener
             zdmLsnr = new ZDMListener(m_plsnr, m_msgBndl);

            //Obtain the remoteExecutor instance    
            RemoteFactory remoteFactory = 
               RemoteFactory.getInstance();    
            // The credentials are those built by getRemoteUserInfo for this side.
            RemoteArgs remArgs = new RemoteArgs(uInfo);
            //Run as the given user, if any
            if(user != null) {
               Trace.out("Running cmd as user: " + user); 
               // Without a user, no run-as user is set and the connecting user runs the script.
               remArgs.setAsUser(user);
            }

            // The ZDMListener is wrapped in a RemoteListener. In this branch its accept thread is
            // never started.
            remArgs.setListener(new RemoteListener(zdmLsnr));
            
            // The stdin line of hex secrets is attached only when the step supplied one.
            if (arrStdin != null) {
               remArgs.setStdin(arrStdin);
            }

            //calculate path of commands and libraries
            String zdmCmd   = zdmLoc + File.separator + cmd;
            // For example, CRS home /u01/grid gives perl /u01/grid/perl/bin/perl -I
            // /u01/grid/perl/lib <ZDM home>/mZDM_backup <args>, with
            // LD_LIBRARY_PATH=/u01/grid/lib.
            String perlCmd  = (isSIDB ? dbHome : crsHome) + "/perl/bin/perl";
            String ohLib    = (isSIDB ? dbHome : crsHome) + "/lib";
            String perlLib  = (isSIDB ? dbHome : crsHome) + "/perl/lib";

            //Prepare perl command with libraries, environment variables.
            List<String> perlCmdArgs = new ArrayList<String>();
            perlCmdArgs.add("-I"); perlCmdArgs.add(perlLib);
            
            // The target also puts its ZDM lib directory on the perl include path. The source does
            // not.
            if (!isSource) {
               String zdmlib = m_tgtZDMHomePath + File.separator + "lib";
               Trace.out("Adding zdm lib for target: " + zdmlib);
               perlCmdArgs.add("-I"); perlCmdArgs.add(zdmlib);
            }
            
            // The script path comes after the include options and before the step's own arguments.
            perlCmdArgs.add(zdmCmd);
            perlCmdArgs.addAll(args);
            
            List<String> envs = new ArrayList<String>();
            // MZDM_HOME_LOC tells the script its own home. TZ is the source time zone on both
            // sides.
            envs.add("MZDM_HOME_LOC="    + zdmLoc);
            envs.add("LD_LIBRARY_PATH="  + ohLib);
            envs.add("TZ="               + m_srcTimeZone);

            Trace.out("Executing pre useraction");
            // Pre-useractions for the current phase run before the script. Once their checkpoint
            // is recorded, a rerun skips them.
            setupAndExecUseraction(phase, true, remoteNodes, uInfo, uaAsUser);

            //Execute ZDM command
            Trace.out("executing command ...");         
            // Runs on the single chosen node with timeout 0, which the code treats as no timeout.
            ExecCommandNoUserEq execCmd = remoteFactory.getExecCommandNoUserEq(remArgs);

            Map<String, CommandResult> resultMap = execCmd.runCmd(perlCmd, perlCmdArgs.toArray(new String[0]), envs.toArray(new String[0]), new String[] { nodeName }, timeout);
            Trace.out("Successfully executed %s on %s", new Object[] {perlCmd, nodeName});
            CommandResult result = resultMap.get(nodeName);

            // A missing result for the node fails with message 1069.
            if (result == null)
            {
               throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] {"ZDM-perl-error1"}));
            }

            //Check if execution success
            Trace.out("Status = " + result.getStatus());
            Trace.out("OS Err code = " + result.getOSErrCode() );
            result.setBooleanResult(true);
            Trace.out("error string = " + result.getErrorString());
            Trace.out("OS String = " + result.getOSString());
            Trace.out("Exception = " + result.getException());
            String[] output =  result.getOutputString();
            if (output != null && output.length > 0) {
               for (int i = 0; i < output.length; i++) {
                  Trace.out("output[" + i + "] = " + output[i]);
               }
            } 
            Trace.out ("native result string = " + result.getNativeResultString());
            String[] resultStrArr = result.getResultString();
            Trace.out("resultStr size = " + resultStrArr.length);

            String resultStr = null;
            if (resultStrArr != null && resultStrArr.length > 0)
            {
               // Only the first result line is inspected, and a status block takes precedence over
               // an error block. From "x<STAT_FILE>..</STAT_FILE>y" the text from <STAT_FILE>
               // through </STAT_FILE> is returned.
               resultStr = resultStrArr[0].trim();
               Trace.out("resultStr = " + resultStr);

               String  statStr;
               String  errStr;

               int statIndexStart = resultStr.indexOf("<STAT_FILE>");
               int statIndexEnd = resultStr.indexOf("</STAT_FILE>");
               int errIndexStart = resultStr.indexOf("<ERR_FILE>");
               int errIndexEnd = resultStr.indexOf("</ERR_FILE>");
               Trace.out("statIndexStart = " + statIndexStart);
               Trace.out("statIndexEnd = " + statIndexEnd);
               Trace.out("errIndexStart = " + errIndexStart);
               Trace.out("errIndexEnd = " + errIndexEnd);

               if (statIndexStart >= 0)
               {
                  statStr = resultStr.substring(statIndexStart, statIndexEnd + "</STAT_FILE>".length());
                  Trace.out("statStr = " + statStr);
                  Trace.out("Executing post useraction");
                  // Post-useractions run only once a status block shows success.
                  setupAndExecUseraction(phase, false, remoteNodes, uInfo, uaAsUser);

                  return statStr;
               }
               else if (errIndexStart >= 0)
               {
                  errStr  = resultStr.substring(errIndexStart, errIndexEnd + "</ERR_FILE>".length());
                  Trace.out("errStr = " + errStr);
                  Trace.out("Processing error string");
                  // processZDMFailure normally throws the mapped message. If it returns, the
                  // generic 3007 failure below is thrown instead.
                  processZDMFailure(errStr);
               }
            }

            // Reached when the first line holds neither block, or when an error block could not be
            // mapped.
            throw new OperationException(
                  m_msgBndl.getMessage("3007", true, new Object[] {m_srcDbName}));

         }
         catch (CompositeOperationException | ExecException | InvalidArgsException | ProgressListenerException exp)
         {
            Trace.out("ZDM perl execution failed due to %s : %s", new Object[] {exp.getClass().getName(), exp.getMessage()});
            // The exception text goes through processZDMFailure first. Text without an error block
            // is thrown as is from there, so message 3007 is used only when mapping fails inside
            // it.
            processZDMFailure(exp.getMessage());
            throw new OperationException(m_msgBndl.getMessage("3007", true, new Object[] {m_srcDbName}), exp);
         }
         finally
         {
            // Closing the server socket releases its port on both success and failure.
            if (zdmLsnr != null) {
               zdmLsnr.closeListener();
            }
         } 

      } else {
         // Create Listener
         ZDMListener zdmLsnr = null;
         try {
            // The listener must be started before the helper runs, because its host and port are
            // handed to the script so it can connect back.
            zdmLsnr = new ZDMListener(m_plsnr, m_msgBndl);

            // Listener start
            zdmLsnr.start();

            // Pre-useractions run here too, before the helper call.
            Trace.out("Executing pre useraction");
            setupAndExecUseraction(phase, true, remoteNodes, uInfo, uaAsUser);

            Trace.out("executing mZDM as DB user through GH_SRVMHELPER ...");

            // Prepare List of parameters
            List<String> dynopsArgs = new ArrayList<String>();
            // The helper arguments are, in order: ZDM home, CRS home, listener host:port, script
            // name, then the step's arguments.
            dynopsArgs.add(zdmLoc);
            dynopsArgs.add(crsHome);
            dynopsArgs.add(zdmLsnr.getListenerHost() + ":" + Integer.toString(zdmLsnr.getListenerPort()));
            dynopsArgs.add(cmd);
            dynopsArgs.addAll(args);

            // Execute mZDM command
            retval=executeDynamicops("executeZDM", dynopsArgs, nodeName, user);

            Trace.out("RHPHelper.executeZDM returned : %s", retval);

            // Construct new GridHomeActionResult object
            GridHomeActionResult result = new GridHomeActionResult(retval);

            // Run post useraction on success, otherwise process the failure
            if (result.isSuccess()) {
               Trace.out("Executing post useraction");
               // Post-useractions run only when the helper's result reports success.
               setupAndExecUseraction(phase, false, remoteNodes, uInfo, uaAsUser);
            } else {
               Trace.out("ZDM perl execution failed due to : %s", result.getAllOutputs());
               // A failure is mapped through processZDMFailure, which normally throws.
               processZDMFailure(result.getAllOutputs());
            }

            // The combined outputs are the return value.
            return result.getAllOutputs();

         } catch (ProgressListenerException ex) {            
            Trace.out("ZDM perl execution failed due to %s : %s", new Object[] {ex.getClass().getName(), ex.getMessage()});
            // Listener and module failures become the generic 3007 message, with the cause
            // attached.
            throw new OperationException(m_msgBndl.getMessage("3007", true,
                  new Object[] { m_srcDbName }), ex);
         } catch (SoftwareModuleException ex) {
            Trace.out("ZDM perl execution failed due to %s : %s", new Object[] {ex.getClass().getName(), ex.getMessage()});
            throw new OperationException(m_msgBndl.getMessage("3007", true,
                  new Object[] { m_srcDbName }), ex);
         } finally {
            if (zdmLsnr != null) {
               zdmLsnr.closeListener();
            }
         } 
      }
   }

  /**
   *
   * @param phase
   *          The current migrate phase
   * @param isPre
   *          true if the phase is pre
   * @param remoteNodes
   *          comma separated list of nodes on which to execute useraction
   * @param uInfo
   *          The credentials of the root user (either sudouser,sudopath or
   *          sudopassword) of the nodes in remoteNodes
   * @param asUser
   *          The user to run the useraction as.
   * @throws OperationException
   *           when error occurs while retriving useraction meta data
   */
  @SuppressWarnings ("unchecked")
  private void setupAndExecUseraction(String phase, boolean isPre,
      String remoteNodes, RemoteUserInfo uInfo, String asUser) throws OperationException
  {
    // Without an image type there are no useractions, so every phase returns here at once.
    if (m_imageTypeName == null)
    {
      Trace.out("No useraction to be processed");
      return;
    }

    try
    {
      //
      // Check if the useraction is required to be run in this phase for this
      // operation.
      //
      String ckptName = isPre ? phase + "_PRE" : phase + "_POST";
      // The image type information is fetched on each call, built from the current parameters and
      // arguments.
      ImageTypeOperationImpl imgTypOp =
          new ImageTypeOperationImpl(m_ghOpCommonImpl, m_msgBndl, 
                 parametersToString(), argumentsToString());
      ImageTypeInfo imageTypeInfo = imgTypOp.fetchImageTypeInfo(m_imageTypeName);
      UserActionOperationType uaType = UserActionOperationType.MIGRATE_DATABASE;
      List<UserActionGetter> uaInfoList = new ArrayList<UserActionGetter>();
      Trace.out("getting the usraction list for :  " + uaType.toString());
      // Useractions are selected by the MIGRATE_DATABASE type, the phase name and pre or post. An
      // empty list returns before any checkpoint is recorded.
      uaInfoList = imageTypeInfo.getAllUserActionList(uaType, phase, isPre);

      if (uaInfoList.isEmpty())
      {
        return;
      }
      
      //
      // Check the checkpoints to see, if the useraction has already been run.
      //
      Trace.out("Checkpoint name " +ckptName);
      // The checkpoint name is <phase>_PRE or <phase>_POST, so pre and post are tracked separately
      // per phase.
      writeCkptStart(ckptName);
      if (readGHCheckpoint(ckptName).equals("TRUE"))
      {
        Trace.out("Rerun: Useraction %s has already been executed", phase);
        return;
      }
      
      //
      // Add an argument for the user to run the useraction
      //
      setArgument(GridHomeOption.USER.toString(), asUser);
      Trace.out("Initializing useraction plugin for " + uaType.toString());
      // The USER argument is set just before this, because the constructor receives
      // argumentsToString() at this point.
      UserActionOperationImpl uaOp = 
          new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, 
                               parametersToString(), argumentsToString());
      //
      // check if all of the useractions can be run at one node alone.
      //
      Trace.out("uaInfoList length " + uaInfoList.size());
      // Only when every useraction has the ONENODE run scope is the list narrowed to one node.
      boolean isOneNode = true;
      for (UserActionGetter uaInfo : uaInfoList)
      {
        try
        {
          Trace.out("run scope" + uaInfo.getRunScope().name());
          if (uaInfo.getRunScope() != UserAction.RunScope.ONENODE)
          {
            isOneNode = false;
          }
        }
        catch (UserActionException e)
        {
          Trace.out("UserActionException: " +e);
          throw new OperationException(e);
        }
      }

      /*
       * If running on one node, select the first node of the nodes list.
       */
      if (isOneNode)
      {
        // Narrowing takes the first comma-separated node, so "n1,n2" becomes "n1".
        remoteNodes = remoteNodes.split(",")[0];
      }
      Trace.out("Copying useraction files to nodes: %s ...", remoteNodes);
      Trace.out("useraction run as %s ...", asUser);

      /*
       * Setup the instance of UserActionOperation.
       */
      uaOp.setNodeList(remoteNodes);
      uaOp.setRemoteUInfo(uInfo);
      uaOp.setPhase(phase);
      // The source home version is used for both sides, so source info must precede any
      // useraction.
      uaOp.copyUserActionFiles(imageTypeInfo, uaType, m_srcDbHomeVersion, 
                               Boolean.valueOf(isPre));

      /*
       * Record the useraction base directory as a parameter.
       */
      setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());

      /*
       * Execute the useractions just copied.
       */
      if (!isEvalCMD()) {
        // In an evaluation run the files are copied and cleaned up but not executed, and the
        // checkpoint is still recorded as success.
        uaOp.execute(imageTypeInfo, uaType, isPre);
      }

      /*
       * Clean up the useraction files.
       */
      uaOp.cleanup();
      // Cleanup runs before success is recorded, and a failing execute skips both.
      Trace.out("Useraction for phase %s completed", ckptName);
      /*
       * Pre and post useraction execution is complete. Write a checkpoint about
       * this.
       */
      writeCkptSuc(ckptName);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("attempt to execute useraction on "+remoteNodes+
          " failed with exception : %s. Details : %s", 
          e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Turns tagged error text into an OperationException with a localized message. The ID names a
   * public static String field of the message ID class, read by reflection, whose value is the
   * message key. Text without an error block is thrown unchanged. When parsing or reflection
   * fails, it returns normally and the caller throws its own error.
   */
  private void processZDMFailure(String result) throws OperationException
  {
    String facility=null;
    String error=null;
    String errorID=null;
    String errorArgs=null;
    String msgKey=null;

    try
    {
      RHPHelper rhphelper = new RHPHelper();
      // An empty or whitespace error block counts as no block.
      if ((error=rhphelper.getValue(result, "<ERR_FILE>", "</ERR_FILE>"))!=null && !error.trim().isEmpty())
      {
        facility=rhphelper.getValue(error, "<Facility>", "</Facility>");
        Trace.out("error facility : %s", facility);
  
        errorID=rhphelper.getValue(error, "<ID>", "</ID>");
        Trace.out("error ID : %s", errorID);
        // A field named by the ID that does not exist raises NoSuchFieldException, which is traced
        // and ends the method without throwing.
        Class prgoMsgIDCls = Class.forName("oracle.gridhome.resources.PrGoMsgID");
        Field prgoField = prgoMsgIDCls.getField(errorID);
        // get(null) reads a static field, so no instance is needed.
        msgKey = (String)prgoField.get(null);
        Trace.out("message key : %s", msgKey);
  
        if ((errorArgs=rhphelper.getValue(error, "<ARGS>", "</ARGS>"))!=null && !errorArgs.trim().isEmpty())
        {
          Trace.out("error args : %s", errorArgs);
          // The first <ARG> and the last </ARG> are stripped, then the rest is split on the
          // separator: "<ARG>a</ARG><ARG>b</ARG>" becomes "a</ARG><ARG>b", then [a, b].
          errorArgs=errorArgs.substring(("<ARG>").length(), errorArgs.lastIndexOf("</ARG>"));
          Object []errorArr = errorArgs.split("</ARG><ARG>");
          Trace.out("error args array : %s", Arrays.asList(errorArr));
          throw new OperationException(m_msgBndl.getMessage(msgKey, true, errorArr));
        }
        else
          throw new OperationException(m_msgBndl.getMessage(msgKey, true));
      }
      else
        throw new OperationException(result);
    }
    catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | NoSuchFieldException | RHPHelperException e)
    {
      Trace.out("failed to process ZDM error due to %s : %s", e.getClass().getName(), e.getMessage());
      // Returning here lets the caller's generic failure message stand in for the unmapped one.
      return;
    }
  }

  /**
   * Builds the credentials for one side. With no auth plugin argument, that side's encrypted
   * superuser password is required and decrypted; it becomes sudo credentials when a sudo user is
   * given. With a plugin, RemotePluginUtil extracts the plugin's entries from the argument map,
   * where processTemplateProp may have added proxy entries.
   */
  protected RemoteUserInfo getRemoteUserInfo(boolean isSource) throws OperationException
  {
    String authPlugin=null;
    RemoteUserInfo uinfo = null;

    try
    {
      authPlugin=(isSource) ? getArgValue(GridHomeOption.SRC_AUTH_PLUGIN.toString()) : getArgValue(GridHomeOption.TGT_AUTH_PLUGIN.toString());
      if (authPlugin==null)
      {
        String encryptKey = GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();
        CryptoUtil cu = new CryptoUtil();

        String encryptedPassword = (isSource) ? getArgValue(GridHomeOption.SRC_SUPERUSER_PASSWORD.toString()) : getArgValue(GridHomeOption.TGT_SUPERUSER_PASSWORD.toString());
        // A missing or blank password argument fails with message 1373 before any decryption.
        if (encryptedPassword == null || encryptedPassword.trim().isEmpty())
          throw new OperationException(m_msgBndl.getMessage("1373", true));
  
        String decryptedPassword = cu.getDecryptedPassword(encryptKey, encryptedPassword);
  
        String sudouser = (isSource) ? getArgValue(GridHomeOption.SOURCE_SUDOUSER.toString()) : getArgValue(GridHomeOption.TARGET_SUDOUSER.toString());
        String sudopath = (isSource) ? getArgValue(GridHomeOption.SOURCE_SUDOPATH.toString()) : getArgValue(GridHomeOption.TARGET_SUDOPATH.toString());
  
        // Without a sudo user the password is used directly, and with one it is combined with the
        // sudo path.
        if (sudouser == null)
          uinfo = new RemoteUserInfo(decryptedPassword);
        else
          uinfo = new RemoteUserInfo(sudouser, decryptedPassword, sudopath);
      }
      else
      {
        Trace.out("remote user info for " + authPlugin);
        RemotePluginUtil plugUtil = new RemotePluginUtil(isSource);
        // The map comes from getArgumentsMap at call time, so processRspFile must run first for
        // the proxy entries to be present.
        HashMap<String,String> authArgsMap = plugUtil.getPluginArgs(getArgumentsMap());
        uinfo = new RemoteUserInfo(authPlugin, authArgsMap);
      }
      return uinfo;
    }
    catch (CryptoUtilException|ExecException|GridHomeServerException|InvalidArgsException|NotExistsException|GHCTLException e)
    {
      Trace.out("attempt to instantiate remote credentials for "+
                (isSource ? ("source node " + m_sourceNode) : ("target node " + m_targetNode)) +
                " failed with exception : %s. Details : %s", 
                e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("attempt to instantiate remote credentials for "+
                (isSource ? ("source node " + m_sourceNode) : ("target node " + m_targetNode)) +
                " failed with exception : %s. Details : %s", 
                e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Reads GHOP_UID again and passes it to checkAndInterrupt. A non-null reply becomes an
   * InterruptedException carrying that text.
   */
  private void isInterrupted() throws InterruptedException, OperationException {
    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
    Trace.out("UID STR is..." + uidstr);
    Integer ghuid = Integer.parseInt(uidstr);
    Trace.out("GHUID is...." + ghuid);
    String ghopIntrupt = checkAndInterrupt(ghuid);
    if (ghopIntrupt != null)
    {
      Trace.out("ZDM operation has been interrrupted ...");
      throw new InterruptedException(ghopIntrupt);
    }
  }

  /**
   * Implementation of ProgressListener interface that is activated as a thread to receive feedback from mZDMs.
   */
  class ZDMListener extends Thread implements ProgressListener
  {
    /**
     * The progress listener that receives each reformatted message.
     */
    private ProgressListener m_rhpctlLsnr = null;
    /**
     * Bound to port 0 in the constructor. Closing it is what ends run.
     */
    private ServerSocket m_ss = null;
    private String m_hostName = null;
    /**
     * Holds -1 until the constructor binds the socket, then the port chosen for it.
     */
    private int m_port=-1;
    private MessageBundle m_zdmMsgBndl = null;

    /**
     * Instantiates ZDMListener.
     * @param   plsnr        progress listener to which the messages are forwarded.
     * @param   msgBndl      The message bundle.
     * @throws  ProgressListenerException
     */
    public ZDMListener(ProgressListener plsnr, MessageBundle msgBndl) throws ProgressListenerException
    {
      try
      {
        m_rhpctlLsnr = plsnr;
        // The canonical local host name, paired with the port to tell the script where to connect.
        m_hostName = InetAddress.getLocalHost().getCanonicalHostName();
        // Port 0 lets the operating system choose a free port, and getLocalPort reports which one.
        m_ss = new ServerSocket(0);
        m_port = m_ss.getLocalPort();
        m_zdmMsgBndl = msgBndl;
        Trace.out("Instantiating ZDM lsnr on host %s and port %d", m_hostName, m_port);
      }
      catch (IOException e)
      {
        Trace.out("failed to create ZDM lsnr due to %s : %s", e.getClass().getName(), e.getMessage());
        throw new ProgressListenerException(e);
      }
    }

    /**
     * Only the local branch of executeZDMCmd starts this thread.
     */
    @Override
    public void start()
    {
      super.start();
    }

    @Override
    public String getListenerHost()
    {
      return m_hostName;
    }

    @Override
    public int getListenerPort()
    {
      return m_port;
    }

    /**
     * Closing the socket makes a blocked accept throw, after which run sees isClosed and stops. An
     * error on close is only traced.
     */
    private void closeListener()
    {
      try
      {
        m_ss.close();
      }
      catch (IOException e)
      {
        Trace.out("failed to close ZDM lsnr due to %s : %s", e.getClass().getName(), e.getMessage());
      }
    }

    /**
     * Listener that runs until its server socket is closed.
     */
    @Override
    public void run()
    {
      // Each connection carries one message written with writeUTF, a two-byte length followed by
      // modified UTF-8. It is forwarded through write without the host prefix, and then the socket
      // is closed.
      Trace.out("Starting ZDM listener...");
      while(!m_ss.isClosed())
      {
        // try-with-resources closes each accepted socket, even when reading fails.
        try (Socket skt = m_ss.accept())
        {
          DataInputStream inStream = new DataInputStream(skt.getInputStream());
          // A read error on one connection is traced and the loop keeps accepting.
          String report = inStream.readUTF();
          write(report, false);
        }
        catch (IOException e)
        {
          Trace.out("failed to read message due to %s : %s", e.getClass().getName(), e.getMessage());
        }
      }
    }

    @Override
    public void write(String msg)
    {
      // Messages written without a display choice show the host.
      write(msg, true);
    }

    @Override
    public void write(String msg, boolean displayHost)
    {
      // A null node name is replaced with the local host name in the three-argument form.
      write(null, msg, displayHost);
    }

    /**
     * A status block is turned into a localized line prefixed with the time of day, for example
     * "<STAT_FILE><ID>X</ID><ARGS><ARG>orcl</ARG></ARGS></STAT_FILE>" becomes "<HH:mm:ss.SSS>:
     * <text of X with orcl>". Any other text is forwarded unchanged, without a timestamp.
     */
    @Override
    public void write(String nodeName, String msg, boolean displayHost)
    {
      String facility=null;
      String msgID=null;
      String msgKey=null;
      String msgArgs=null;
      String tim=null;

      try
      {
        // A null or empty node name becomes this host's canonical name.
        if (nodeName==null || nodeName.isEmpty())
          nodeName = InetAddress.getLocalHost().getCanonicalHostName();

        Trace.out("recevied message \"%s\" from mZDM script on node %s", msg, nodeName);
  
        RHPHelper rhphelper = new RHPHelper();
        String origMsg=msg;
        // msg is reassigned to the block's contents, so origMsg keeps the raw text for the
        // non-status branch.
        if ((msg=rhphelper.getValue(msg, "<STAT_FILE>", "</STAT_FILE>"))!=null && !msg.trim().isEmpty())
        {
          facility=rhphelper.getValue(msg, "<Facility>", "</Facility>");
          Trace.out("message facility : %s", facility);
    
          msgID=rhphelper.getValue(msg, "<ID>", "</ID>");
          Trace.out("message ID : %s", msgID);
          // As in processZDMFailure, the ID is a field name of the message ID class whose value is
          // the message key.
          Class prgoMsgIDCls = Class.forName("oracle.gridhome.resources.PrGoMsgID");
          Field prgoField = prgoMsgIDCls.getField(msgID);
          msgKey = (String)prgoField.get(null);
          Trace.out("message key : %s", msgKey);
    
          if ((msgArgs=rhphelper.getValue(msg, "<ARGS>", "</ARGS>"))!=null && !msgArgs.trim().isEmpty())
          {
            Trace.out("message args : %s", msgArgs);
            // The same stripping and splitting as processZDMFailure: "<ARG>a</ARG><ARG>b</ARG>"
            // gives [a, b].
            msgArgs=msgArgs.substring(("<ARG>").length(), msgArgs.lastIndexOf("</ARG>"));
            Object []msgArr = msgArgs.split("</ARG><ARG>");
            Trace.out("message args array : %s", Arrays.asList(msgArr));
            msg = m_zdmMsgBndl.getMessage(msgKey, false, msgArr);
          }
          else
            msg = m_zdmMsgBndl.getMessage(msgKey, false);
  
          // The pattern gives hours, minutes, seconds and milliseconds of the local time, with no
          // date.
          tim = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
          msg = tim + ": " + msg;
          Trace.out("writing message \"%s\" ...", msg);
          m_rhpctlLsnr.write(nodeName, msg, displayHost);
        }
        else
        {
          Trace.out("writing message \"%s\" ...", origMsg);
          // Text with no status block, such as plain script output, is passed through unchanged.
          m_rhpctlLsnr.write(nodeName, origMsg, displayHost);
        }
      }
      catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | NoSuchFieldException | RHPHelperException | UnknownHostException e)
      {
        // When the ID cannot be resolved or the local host is unknown, nothing is forwarded for
        // that message.
        Trace.out("failed to process mZDM message due to %s : %s", e.getClass().getName(), e.getMessage());
        return;
      }
    }

    /**
     * Does nothing, so the host name is never written separately.
     */
    public void writeHostName()
    {
      return;
    }

    /**
     * No operation UID is kept, so this returns null.
     */
    @Override
    public String getListenerOpUID()
    {
      return null;
    }

    /**
     * The UID argument is ignored and null is returned.
     */
    @Override
    public String setListenerOpUID(String uid)
    {
      return null;
    }

    /**
     * No message text is accumulated, so this returns null.
     */
    @Override
    public String getMsgString()
    {
      return null;
    }
  }
}
