package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;

/**
 * Holds the settings for a ZDM migration between a source and a target database. These cover host
 * and user details, database and storage layout, cloud storage and ZDLRA settings, and the
 * operation names and command-line flags used for each step. By default the migration is DG_OSS on
 * VMDB, with both sides remote. m_rspParams is static, so every instance shares one map of
 * response-file values.
 */
class ZDMOperationImpl extends BaseOperationImpl
{

  // Message bundle
  private MessageBundle m_msgBndlPrGz;

  // CRS home
  private String                  m_crsHome             =  null;
  /**
   * Name of the checkpoint file, whose keys are listed in ZDMCkptProperty. It is null until set.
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
  private boolean                 m_isSrcRemote         =  true;

  // Whether manifest generation is requested
  private boolean                 m_doManifest          = false;

  // source and target database name is same
  private boolean                 m_isSrcTgtDbNameSame  = false;

  // Is source authenticated
  private boolean                 m_isSrcAuth           = false; 

  // Is single instance database, source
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
  private String                  m_zdmSrcSetupDir      = null;

  // ZDM home directory on source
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
  private boolean                 m_srcJavaToCopy       = false; 
  
  // Java location on source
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
  private String                  m_targetNode          = null;

  // remote operation
  private boolean                 m_isTgtRemote         =  true;

  // Is target authenticated
  private boolean                 m_isTgtAuth           = false; 

  // Is single instance database target
  private boolean                 m_isTgtSIDB           = false;
  
  // Target GI home 
  private String                  m_tgtCRSHome          = null;

  // ZDM setup directory on target
  private String                  m_zdmTgtSetupDir      = null;

  // ZDM home directory on target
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
   */
  private String                  m_tgtDataArg          = "-tdatadg";
  
  /**
   * Pairs with m_tgtRedoVal. It starts equal to ARG_TGT_REDO_DG, and ARG_TGT_REDO_ACFS is its ACFS
   * counterpart.
   */
  private String                  m_tgtRedoArg          = "-tredodg";
  
  /**
   * Pairs with m_tgtRecoVal. It starts equal to ARG_TGT_RECO_DG, and ARG_TGT_RECO_ACFS is its ACFS
   * counterpart.
   */
  private String                  m_tgtRecoArg          = "-trecodg";  
  
  /**
   * Null until set, so a flag above may have no value to go with it.
   */
  private String                  m_tgtDataVal          = null;
  
  private String                  m_tgtRedoVal          = null;
  
  private String                  m_tgtRecoVal          = null;

  // ZDLRA related
  private String                  m_zdlraVPCUser        = null;
  private String                  m_srcZdlraWalletLoc   = null;
  private String                  m_tgtZdlraWalletLoc   = null;
  
  private String                  m_zCredAlias          = null;

  /**
   * Kept separately from m_migrationMethod, which also has a DG_ZDLRA member. The two start out as
   * false and DG_OSS.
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
   */
  private String                  m_cloudPasswd         = "NOT_SPECIFIED";
  private String                  m_opcHost             = null;
  private String                  m_sBaseURL            = null;
  private String                  m_iDomain             = null;
  private String                  m_container           = null;
  private String                  m_conf                = null;
  private String                  m_walletDir           = null;
  private String                  m_libDir              = null;
  private String                  m_proxyHost           = null;
  private String                  m_proxyPort           = null;
  private String                  m_proxyID             = null;
  // Source OSS proxy
  private String                  m_srcOSSProxyHost     = null;
  /**
   * Ports are kept as text, so nothing here checks that they are numeric or within range.
   */
  private String                  m_srcOSSProxyPort     = null;
  // Target OSS proxy
  private String                  m_tgtOSSProxyHost     = null;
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
  /**
   * Response-file keys. m_rspParams is a HashMap, so a lookup by these texts is exact and
   * case-sensitive, and a key spelled with different case or with extra spaces counts as a
   * different key.
   */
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
  private static final String RSP_HOST                = "HOST";
  private static final String RSP_ZDLRA_VPC_USER      = "ZDLRA_VPC_USER";
  private static final String RSP_SRC_ZDLRA_WALLET_LOC= "SRC_ZDLRA_WALLET_LOC";
  private static final String RSP_TGT_ZDLRA_WALLET_LOC= "TGT_ZDLRA_WALLET_LOC";
  private static final String RSP_ZDLRA_CRED_ALIAS    = "ZDLRA_CRED_ALIAS";
  private static final String RSP_STORAGE_BASE_URL    = "STORAGE_BASE_URL"; 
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
  /**
   * The source and the target each have a proxy URL argument and a proxy port argument, numbered 4
   * and 5. Each AUTH_PROP prefix ends in a colon, so a port of 3128 joined straight onto it reads
   * "proxy_port:3128".
   */
  private static final String SRC_AUTH_ARGS5          = "srcarg5";
  private static final String TGT_AUTH_ARGS4          = "tgtarg4";
  private static final String TGT_AUTH_ARGS5          = "tgtarg5";
  private static final String AUTH_PROP4              = "proxy_url:";
  private static final String AUTH_PROP5              = "proxy_port:";

  // Path 
  private static final String OPC_INSTALL_JAR         = "opc_install.jar";
  /**
   * Joined with File.separator, these give zdm/lib on Unix-like hosts.
   */
  private static final String ZDM_DIR                 = "zdm";
  private static final String ZDM_LIB                 = "lib";

  // Location of Java executable within the jdk directory
  private static final String JAVA_EXECUTABLE_LOC     = "jdk" + File.separator + 
                                                        "bin" + File.separator +
                                                        "java";

  // Name of the jre directory
  private static final String JRE_DIR = "jre";

  // Java location with jdk kit
  private static final String JRE_LOC = "jdk" + File.separator + JRE_DIR;

  // Java executable location in jre
  private static final String JRE_JAVA_EXECUTABLE_LOC = JRE_DIR + 
						File.separator + "bin" + File.separator + "java";

  /**
   * Absolute paths are written with '/' rather than File.separator, so they stay the same whatever
   * host runs this code. Solaris keeps oratab under /var/opt/oracle, while other Unix systems use
   * /etc/oratab.
   */
  protected static final String ORATAB_LOC_SOLARIS  = "/var/opt/oracle/oratab";
  protected static final String ORATAB_LOC          = "/etc/oratab";
  /**
   * A bare file name, for joining onto a directory.
   */
  protected static final String ORATAB              = "oratab";
  
  //***************************************************************************
  // Operation names
  //***************************************************************************
  private static final String MZDM_OBC_INSTALL                  = "mZDM_obc_install";  
  /**
   * All operation names start with mZDM_. The validate, setup, finalize and switchover steps come
   * in _src and _tgt pairs, one per side.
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
   * The ZDLRA clone step has its own operation name, outside the mZDM_oss_ naming used by the
   * other standby steps.
   */
  private static final String MZDM_STANDBY_CLONE_TGT_ZDLRA      = "mZDM_zdlra_standby_clone_tgt";
  private static final String MZDM_STANDBY_FINALIZE_SRC         = "mZDM_oss_standby_finalize_src";
  private static final String MZDM_STANDBY_FINALIZE_TGT         = "mZDM_oss_standby_finalize_tgt";
  private static final String MZDM_SWITCHOVER_SRC               = "mZDM_switchover_src"; 
  private static final String MZDM_SWITCHOVER_TGT               = "mZDM_switchover_tgt";
  private static final String MZDM_RES_PL                       = "mZDM_resource";
  private static final String MZDM_MANIFEST                     = "mZDM_cloudops";

  //***************************************************************************
  // Command line arguments
  //***************************************************************************
  private static final String ARG_PASSWD_FILE_PATH              = "-output";
  /**
   * The flag text does not follow the constant name: the password file path goes with "-output".
   */
  private static final String ARG_DB_NAME                       = "-dbname";
  private static final String ARG_TYPE                          = "-type";
  /**
   * Flag texts are matched as exact strings, and several use mixed case, for example "-libDir",
   * "-opcId" and "-zdlraPass".
   */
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
  private static final String ARG_SCN_NUMBER                    = "-scn";  
  private static final String ARG_SRC_DB_NAME                   = "-sdbname";
  private static final String ARG_SRC_DB_SID                    = "-sdbsid";
  private static final String ARG_SRC_DB_HOME                   = "-sdbhome";
  private static final String ARG_SRC_NUM_OF_INSTS              = "-snuminst";
  /**
   * These are easy to swap: the target unique-name flag is "-tdbname", while the target
   * database-name flag is "-tdb_dbname". The source name uses "-sdbname" and the plain name uses
   * "-dbname".
   */
  private static final String ARG_TGT_DBUNIQNAME                = "-tdbname";  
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
  private static final String ARG_IS_CREATE_TGT                 = "-isCreateTargetDB";
  private static final String ARG_TGT_SCAN_PORT                 = "-tdbScanPort";
  /**
   * These hold the same texts as the defaults of m_tgtDataArg, m_tgtRedoArg and m_tgtRecoArg, so
   * changing one without the other makes them differ.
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
   * Each closing tag mirrors its opening tag with a leading slash, as in <ID>42</ID>, so each pair
   * must be renamed together.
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
  private static final String STATUS_FILE_TAG_END                = "</STAT_FILE>";
  /**
   * Status and error bodies use the same ID, ARGS and ARG tags. Only the outer STAT_FILE or
   * ERR_FILE tag tells the two kinds apart.
   */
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
     * Each text equals its constant name, so toString() and name() give the same result for this
     * enum.
     */
    DG_OSS          ("DG_OSS"),
    DG_ZDLRA        ("DG_ZDLRA"),    
    DG_STORAGEPATH  ("DG_STORAGEPATH"), 
    DG_EXTBACKUP    ("DG_EXTBACKUP"),
    INVALID         ("INVALID");
    
    // Member variable
    private String m_type;
    
    //Constructor of enum
    private MigrationType(String type)
    {
      m_type = type;
    }

    /**
     * Returns the stored text, not the constant name. Enum.valueOf still matches name() exactly
     * and case-sensitively, so text read from input should go through getEnumMember.
     */
    @Override
    public String toString()
    {
      return m_type;
    }
    
    /**
     * Maps text to a member by its toString value, ignoring case. It never returns null: unknown,
     * empty or null text gives INVALID, and so does the text "INVALID" itself, so a caller cannot
     * tell a bad value from an explicit INVALID.
     */
    public static MigrationType getEnumMember(String type)
    {
      // Starts at INVALID so that a loop finding no match returns it.
      MigrationType retval = MigrationType.INVALID;
      
      // values() builds a new array on each call, and the scan is linear over a handful of
      // members. The first match wins, which is unambiguous because no two texts differ only by
      // case.
      for (MigrationType val : MigrationType.values())
      {
        // equalsIgnoreCase returns false for a null argument, so a null type never throws and ends
        // as INVALID. "dg_oss" and "DG_OSS" both select DG_OSS.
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
     * Each text equals its constant name, so toString() and name() agree for this enum.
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
     * Same lookup as MigrationType.getEnumMember: case is ignored, and null or unknown text gives
     * INVALID.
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
     * These texts are lower case while the constant names are upper case, so toString() gives
     * "full" but name() gives "FULL". getEnumMember accepts either spelling.
     */
    FULL              ("full"),
    INCREMENTAL       ("incremental"),
    DIFFERENTIAL      ("differential"),
    CUMULATIVE        ("cumulative"),
    ARCHIVELOG        ("archivelog"),
    STANDBY           ("standby"),
    /**
     * INVALID keeps upper-case text, unlike the other members. Matching ignores case, so this
     * makes no difference to parsing.
     */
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
     * Same lookup as MigrationType.getEnumMember, so "FULL", "Full" and "full" all give FULL.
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
     * Keys of the checkpoint property file. Each text equals its constant name except INVALID, so
     * changing a constant's text changes which key getEnumMember accepts for it.
     */
    ZDM_SETUP_DIR           ("ZDM_SETUP_DIR"),
    SRC_CRS_HOME            ("SRC_CRS_HOME"),
    SRC_CRS_USER            ("SRC_CRS_USER"),
    /**
     * Only the source side has a java-to-copy key, just as m_srcJavaToCopy has no target
     * counterpart. The target side records TGT_JAVA_LOC alone.
     */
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
     * INVALID's text is "INVALID_PROP", not its name. "INVALID_PROP", "INVALID" and any unknown
     * key all parse to INVALID.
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
     * Same lookup as the other enums: case is ignored, and null or unknown text gives INVALID,
     * never null.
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
}
