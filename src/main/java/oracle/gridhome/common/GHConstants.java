/*
 * Holds the shared constant values for the gridhome code: sizes, timeouts and multipliers, the tag
 * names under which image, working copy, site, move and user-action data are stored, separators,
 * paths relative to a software home, installer options, credential domains and fixed markers
 * searched for in tool output. The interface declares no methods and keeps no state. Fields set
 * from a literal are compile-time constants and are copied into each class that uses them, so a
 * changed value takes effect only once those classes are recompiled. Fields built from
 * File.separator or System.getProperty are not compile-time constants and are computed when the
 * interface is first initialized.
 */
package oracle.gridhome.common;

import java.io.File;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers change
 * nothing. A class reaches the names unqualified either by implementing the interface or by a
 * static import.
 */
public interface GHConstants
{

	/**
	 * Declared double, so arithmetic with these two values is floating point: an int count times
	 * GH_VOLUME_SIZE, such as 3 * 50.0, yields 150.0 and needs an explicit cast to become an
	 * integer again.
	 */
	public static final double GH_IMAGE_SIZE = 10.0;
	public static final double GH_VOLUME_SIZE = 50.0; 
	
	/**
	 * Unlike the two doubles above this is an int, so expressions built from it stay integral and
	 * division truncates: 15 / 2 gives 7.
	 */
	public static final int DEFAULT_VOLUME_SIZE = 15;
	
	//Retain up to 31 copies of the ACFS Snapshot
	public static final int DEFAULT_RETAIN_COPIES = 31;

	/**
	 * Both multipliers are int, so a product stays in int arithmetic, e.g. 800 * 2 = 1600. An
	 * operand above Integer.MAX_VALUE / 2 wraps to a negative result unless it is widened to long
	 * first.
	 */
	public static final int HOMESPACE_OVERHEAD_MULTIPLIER = 2;
	public static final int DBHOME_OVERHEAD_MULTIPLIER = 2;
	/**
	 * Being double, this multiplier turns an int operand into a double result: 1000 times it is
	 * 1500.0, and 7 times it is 10.5, which a cast to int truncates to 10.
	 */
	public static final double ENOUGH_SPACE_HOME_CHECK__MULTIPLIER = 1.5;
	
	public static final int ROOTSCRIPT_EXECUTION_TIMEOUT = 6000;
	
	public static final int EXECUTION_TIMEOUT = 30000;
	
	public static final int MAX_WAIT_FOR_RHPS_ADVERTISE = 30000;
	
	public static final int SLEEP_INTERVAL_QUERY_GNS = 3000;
	
	public static final int CHECKPT_VOL_SIZE = 5000;
	/* Separate, smaller checkpoint volume size (in MB) used for standalone installs. */
	public static final int CHECKPT_VOL_SIZE_STANDALONE = 700;
	public static final int VOL_SIZE_PER_NODE = 300;
	/**
	 * Holds only the unit text; written after a number it forms text like 700MB.
	 */
	public static final String SIZE_TYPE = "MB";
	
	/**
	 * Compare against this sentinel with equals, not ==, since == on Strings tests identity and a
	 * value read back from storage or input is generally a different object even when its text
	 * matches.
	 */
	public static final String NOT_SPECIFIED = "NOT_SPECIFIED";
		
	// The prefix for the name of the user associated with the Image, Working Copy etc. 
	public static final String USERNAME_PREFIX = "ghc_";
	
	/* Constants used for GHClient from Ant Tasks */
	
	// Name of the site from where ghs command is running
	public static final String GHS_SITE_NAME = "GHS_SITE_NAME";
	
	// Name of the site from where ghc command is running
	public static final String GHC_SITE_NAME = "GHC_SITE_NAME";
	
	// GNS discovery string
	public static final String GNS_DISCOVERY_STRING = "GNS_DISCOVERY_STRING";
	
	// GNS Subdomain string
	public static final String GNS_SUBDOMAIN_STRING = "GNS_SUBDOMAIN_STRING";
	

	
	
	/* Constants used for GHMetadata */
	
	// Suffix for the name of an ACFS image or Working Copy File in the GHMetadata
	public static final String DATA_FILE_EXT = ".xml";
	
	// Separator used to combine the name of the OS user and the site name
	public static final String OSUSER_SEP = "@";
	
	// Separation string used in conversion of lists of Strings to a Strings containing them
	public static final String XML_STRING_SEP = "%";
	
	public static final String ROOT_USER = "root";

	// Storage tags
	public static final String GHOP_UID = "ghopuid";
	/**
	 * The string values, not the Java names, are the tag keys. Renaming a constant is therefore
	 * harmless, while editing its text changes the key itself.
	 */
	public static final String HAVIP_NAME = "havipname";
	public static final String EXPORT_PATH = "expPath";
	public static final String DB_NAME = "dbname";
	public static final String MOUNT_PATH = "mntPath";
	public static final String USER_NAME = "uname";

	/**
	 * These are camel-case tag names; the similar GHS_SITE_NAME and GHC_SITE_NAME above hold
	 * upper-case names with different text, so the two sets are not interchangeable.
	 */
	public static final String SITE_NAME = "siteName";
	public static final String SITE_VERSION = "siteVersion";
	public static final String CLIENT_FULL_VERS = "clientFullVers";
	public static final String SITE_RHPENABLED = "siteRHPEnabled";
	
	public static final String IMAGE_TYPE = "imageType";
	public static final String BASE_TYPE = "baseType";

	public static final String UA_COUNT = "uacount";
	public static final String USERACTION = "useraction";
	public static final String BASE_UA_COUNT = "uabasecount";
	public static final String BASE_USERACTION = "baseuseraction";
	public static final String ACE_COUNT = "acecount";
	public static final String ACE = "ace";
	public static final String USERACTION_NAME = "useractionName";
	public static final String ISPRE = "isPre";
	public static final String FORCE = "force";
	public static final String ONERROR = "onerror";
	public static final String RUNSCOPE = "runscope";
	public static final String ACTIONSCRIPT = "actionScript";
	public static final String ACTIONFILE = "actionFile";
	public static final String OPTYPE = "opType";
	public static final String PHASE = "phase";

	public static final String CREATOR = "creator";
	// Date when the image OR working copy OR User OR Site was created
	public static final String CREATEDATE = "createdate";
	/**
	 * Holds the same text as VERSION_STRING in the hub block. They are separate constants, so
	 * changing one leaves the other as it is.
	 */
	public static final String VERSION = "version";
	// Flag showing whether the image is stored to the site or not
	public static final String STORED = "stored";
    // list of database names associated with the image
	public static final String DB_NAMES = "dbnames";
	
	// States of checkpoint phase and also used 
	// to indicate if workingcopy/image is under phase
	public static final String CKPT_STATE = "ckptState";
	
	public static final String WC_VER = "wcver";
	public static final String WC_OBASE = "obase";
	public static final String ORAINVENTORY = "oraInventory";
	public static final String WC_NODELIST = "wcnodelist";
	public static final String IS_COMP = "isComplete";
	
	public static final String IS_FS_RUNNING = "isFSRunning";
	public static final String IMG_VER = "imver";
	public static final String GROUPS = "groups";
	
	public static final String IMG_FS_DEV = "imFSdev";
	public static final String IMG_FS_NAME = "imFSname";
	public static final String TMPL_PATH = "tmplPath";
	public static final String IMG_SIZE = "imgSize";
	
	// attributes of local home info (in site metadata)
	public static final String STORAGE_TYPE = "storageType";
	public static final String LOCAL_DG = "localDG";
	public static final String LOCAL_VOL = "localVol";
	public static final String LOCAL_ACFS = "localACFS";
	public static final String HOME_SHARED = "homeShared";
	public static final String LOCAL_SHARED = "localShared";
	public static final String LOCAL_FSEXIST = "localFSExist";
	public static final String LOCAL_LAST_SNAP = "localLastSnap";
	public static final String WORKINGCOPY_EXISTS = "workingCopyExists";

	// Path on the site for Oracle Home software
	public static final String HOME_PATH = "homePath";
	
	public static final String IMAGE_NAME = "imageName";
	public static final String IMAGE_LIST = "imageList";
    
    // state of the image
	public static final String IMAGE_STATE = "imageState";
	
	public static final String PLATFORM = "platform";

	// Info about the source home for image/install actions done via zero-downtime mechanism
	// whether the home is shared. 0 : no, 1 : yes
	public static final String SRCHOME_SHARED = "srcHomeShared";
	// Owner username of the source home
	public static final String SRCHOME_USER = "srcHomeUser";
	// Source home version
	public static final String SRCHOME_VER = "srcHomeVer";
	// Comma separated list of disk groups that may be referenced in the source home config files
	public static final String SRCHOME_GROUPS = "srcHomeGroups";
	// Comma separated list of cluster nodes on which source home is present
	public static final String SRCHOME_CLNODES = "srcHomeClusterNodes";
	public static final String SRCHOME_CLNAME = "srcHomeClusterName";
	public static final String SRCHOME_HUBNODES = "srcHomeHubNodes";
	// Source home Oracle Base path
	public static final String SRCHOME_OBASE = "srcHomeOBase";
	public static final String SRCHOME_BUGNUMS = "srcHomeBugNums";
	public static final String ID_PATCHES = "idPatches";
	public static final String NONROLLING_PATCHES = "nonrollingPatchList";
	public static final String IS_DB_EXIST_WC = "isDbExistOnWC";
	
	// bug numbers committed to the image and the working copy
	public static final String IMG_BUG_NUMS = "imgBugNumbers";
	public static final String WC_BUG_NUMS = "wcBugNumbers";
	
	
	/**
	 * Each cmdLine key in this group has a Committed key beside it, for storage type, user, path,
	 * site and image. GROUPS_COMMITTED is the only one here without a cmdLine partner.
	 */
	public static final String CL_STORAGE_TYPE = "cmdLineStorageType";
	public static final String STYPE_COMMITTED = "sTypeCommitted";
	public static final String CL_USER = "cmdLineUser";
	public static final String USER_COMMITTED = "userCommitted";
	public static final String GROUPS_COMMITTED = "groupsCommitted";
	public static final String CL_PATH = "cmdLinePath";
	public static final String PATH_COMMITTED = "pathCommitted";
	public static final String CL_SITE = "cmdLineSite";
	public static final String SITE_COMMITTED = "siteCommitted";
	public static final String CL_IMAGE = "cmdLineImage";
	public static final String IMAGE_COMMITTED = "imageCommitted";
	
	// name of the snapshot on which the operation is run
	public static final String SNAP_NAME = "snapName";
	public static final String CHOWN_SNAP_NAME = "chown";

	// list of all cluster nodes the operation is running on 
	public static final String CLUSTER_NODES = "clusterNodes";
	
	public static final String ALL_CLUSTER_NODES = "allClusterNodes";
	
	// roles of the cluster nodes the operation is running on 
	public static final String CLUSTER_NODES_ROLES = "clusterNodesRoles";
	
	// target the operation is running on 
	public static final String TARGET = "target";
	
	// exception messages if present
	public static final String EXCEPTION_MSGS = "exceptionMsgs";
	
	// type of cluster the operation is running on 
	public static final String CLUSTER_TYPE = "clusterType";
	
	// mode of cluster (FLEX / DOMAIN ...) the operation is running on
	public static final String CLUSTER_MODE = "clusterMode";
	
	// class of cluster (STANDALONE / MEMBERDB / MEMBERAPP) the operation is running on
	public static final String CLUSTER_CLASS = "clusterClass";
	
	public static final String MOVE_SRCHOME = "moveDBStateSrcHomePath";
	public static final String MOVE_DSTHOME = "moveDBStateDstHomePath";
	public static final String MOVE_SRCWC = "moveDBStateSrcWC";
	public static final String MOVE_DSTWC = "moveDBStateDstWC";
	public static final String MOVE_CLUSTERNAME = "moveDBStateClusterName";
	public static final String MOVE_TARGETSITE = "moveDBStateTargetSite";
	public static final String MOVE_IS_DBSTATE4DST = "isMoveDBState4Dst";
	public static final String MOVE_DBNAMES = "moveDBStateDBNames";
	public static final String MOVE_CURRBATCH = "moveDBStateCurrBatch";
	public static final String MOVE_BATCH_SUMMARY = "moveBatchSummary";
	public static final String MOVE_IS_COMPLETE = "isMoveComplete";
	public static final String MOVE_IS_LAST_BATCH = "isMoveLastBatch";
	public static final String MOVE_SMARTMOVE = "moveDBIsSmart";
	public static final String MOVE_DEFAULTGIMOVE = "moveIsDefaultGIMove";
	public static final String MOVE_BUG_NUMS_SAME = "moveBugNumbersSame";
	public static final String MOVE_IS_ROLLBACK = "moveIsRollback";
	public static final String MOVE_IS_NONROLLING = "moveIsNonrolling";
	public static final String MOVE_IS_REVERT = "moveDBIsRevert";
	public static final String MOVE_KEEPLACEMENT = "moveDBStateKeepplacement";
	public static final String MOVE_STOPOPTION = "moveDBStateStopOption";
	public static final String MOVE_DISCONNECT = "moveDBStateDisconnect";
	public static final String MOVE_NOREPLAY = "moveDBStateNoreplay";
	public static final String MOVE_DRAINTIME = "moveDBStateDrainTime";
	public static final String MOVE_SVC_STATE = "moveDBSingletonSvcState";
	public static final String MOVE_DB_STATE = "moveDBInitalState";
	public static final String MOVE_NUM_BATCHES_COMPLETED = "moveNumBatchesCompleted";
	public static final String MOVE_IS_NODATAPATCH = "moveNoDataPatch";
	public static final String MOVE_COMPLETED_NODES = "moveCompletedNodes";
	

	public static final String LOCALNODE_COMMITTED = "localnodeCommitted";
	public static final String CLUSTERNODES_COMMITTED = "clusternodesCommitted";
	public static final String RSPFILE_COMMITTED = "rspfileCommitted";

	public static final String EMAIL_ADDRESS = "email";
	// Email address of owner of Image/WC
	public static final String OWNER_EMAIL_ADDRESS = "ownerEmail";
	public static final String CREATOR_EMAIL_ADDRESS = "creatorEmail";
	
	public static final String SERIES_NAME = "series";

	public static final String PREV_IMAGE_NAME = "prevImageName";
	
	public static final String STANDALONE_11204_CLUSTERNAME = "SAClusterName";
	
	public static final String OBASE_COMMITTED = "obaseCommitted";


	public static final String WC_TARGET_TYPE = "wcTargetType";
	public static final String WC_NODE = "wcNode";
	public static final String ACTIVE_OPERATION_TABLE = "activeOperationTable";
	
	/* Constants for site metadata */ 
	public static final String IS_DHCP_ENABLED = "isDHCPEnabled";
	
	public static final String ISSWONLY = "isSWOnly";
	
	// Host and port of the change notification listener 
	public static final String CPLSNR_HOST = "cpLsnrHost";
	public static final String CPLSNR_PORT = "cpLsnrPort";
	
	public static final String AUPATH = "aupath";
	
	public static final String AGPATH = "agpath";
	
	
	/* Constants for HUB Metadata */
	public static final String HUB = "HUB";
	/**
	 * Hub keys are lower case and some, like host_registered and port_registered, use underscores
	 * rather than the camel case of the tags above. SITE_STRING has the same text as CAP_S_SITE.
	 */
	public static final String SITE_STRING = "site";
	public static final String GUID_STRING = "guid";
	public static final String VERSION_STRING = "version";
	public static final String ENABLED_STRING = "enabled";
	public static final String REPLICATE_STRING = "replicate";
	public static final String PERIODIC_STRING = "periodic";
	public static final String HOST_REGISTERED_STRING = "host_registered";
	public static final String PORT_REGISTERED_STRING = "port_registered";
	
	public static final String USER_ID_INFO_STRING = "userIDInfoString";
	public static final String PRI_GROUP_ID_INFO_STRING = "priGroupIDInfoString";
	public static final String GROUP_ID_INFO_STRING = "groupIDInfoString";
	
	
	public static final String IS_GNS_CONFIGURED = "isGNSConfigured";
	public static final String SWC = "swc";
	public static final String ARE_SUBSCRIBED = "areSubscribed";
	public static final String TEMP_LOC = "tmploc";
	public static final String CKSUM_VALUE = "cksum";
	public static final String LOCATION_ON_TARGET = "locationontarget";
	public static final String IS_REGISTERED = "isRegistered";
	public static final String SWHOME_DIR = "swhome";
	
	public static final String UNDERSCORE = "_";
	public static final String COMMA = ",";
	public static final String HASH = "#";
	/**
	 * PIPE is the literal character. String.split reads its argument as a regular expression,
	 * where a bare | matches the empty string, so "a|b".split(PIPE) returns [a, |, b]; PIPE_DELIM
	 * escapes it so that "a|b".split(PIPE_DELIM) returns [a, b].
	 */
	public static final String PIPE = "|";
	public static final String PIPE_DELIM = "\\|";
	/**
	 * As a split pattern a bare dot matches any character, so "a.b".split(DOT) returns an empty
	 * array; quote it with Pattern.quote or escape it to split on a literal dot.
	 */
	public static final String DOT = ".";
	/**
	 * A path holding .. moves up one level, so /a/b/.. names /a. File.getCanonicalPath resolves
	 * it, getAbsolutePath keeps it as written.
	 */
	public static final String PARENT_DIR = "..";
	public static final String EQUALS = "=";
	/**
	 * Splitting on a single space keeps empty strings between repeated spaces: "a  b".split(SPACE)
	 * returns [a, , b].
	 */
	public static final String SPACE = " ";
	public static final String DASH = "-";
	
	public static final String TCP_NAME = "tcp";
	
	public static final String GH_STRING = "GH";
	public static final String GHS_STRING = "GHS";
	/**
	 * Both begin with a dot so that they can be appended to a leading name, and each follows the
	 * DNS SRV form _service._protocol; prefixing x gives x._OraGhs._tcp.
	 */
	public static final String GHS_SVC = "._OraGhs._tcp";
	public static final String GHC_SVC = "._OraGhc._tcp";
	
	
	public static final String DNS_PREFIX = "dns://";
    public static final String FWD_SLASH = "/";
	public static final String SRV_REC_STRING = "SRV";
	public static final String COLON = ":";


	/* Constants for GHConfig */
	public static final String PROP_FILE_PATH = "/opsm/admin/ghconfig.properties";
	public static final String GRIDHOME_GHC = "GRIDHOME_GHC";
	public static final String GRIDHOME_GHS = "GRIDHOME_GHS";
	public static final String HOSTNAME_STR = "HOSTNAME";
	public static final String PORT_STR = "PORT";
	
	/** Temp mount point for GH Server */
	public static final String TMPMNT = "/tmp/";
	
	public static final String JDK = "jdk";
	public static final String OUI = "oui";
	public static final String OPATCH = "opatch";
	public static final String PRODUCT = "product";
	public static final String ORADATA = "oradata";
	public static final String ORAVERSION = "oraversion";
	
	/* Path inside image */
	
	public static final String RHPBOOT_DIR = "rhpboot";
	public static final String RHPMOVDB_ORACHK_ZIP = "orachk.zip";
	public static final String RHPMOVDB_ORACHK_DIR = "rhporachk";
	public static final String RHPMOVDB_ORACHK = "orachk";
	public static final String RHPMOVDB_ORACHK_UPLOAD = "upload";
	/**
	 * Starts with an underscore, so it reads as a suffix to be joined after a leading name.
	 */
	public static final String RHPMOVDB_ORACHK_RESULTS = "_orachk_results.xml";
	/**
	 * Matched as literal text, this finds FAIL only when it follows the opening tag directly, as
	 * in <Status>FAIL, and misses forms such as <Status> FAIL.
	 */
	public static final String RHPMOVDB_ORACHK_FAIL = "<Status>FAIL";
	
	/**
	 * Starts with a slash so it can be appended to a home path without one, e.g. /u01/h +
	 * CLASSESBIN gives /u01/h/javavm/admin/classes.bin.
	 */
	public static final String CLASSESBIN = "/javavm/admin/classes.bin";
	/**
	 * An absolute path to the POSIX cksum utility, which prints a CRC, a byte count and the file
	 * name for each file it is given.
	 */
	public static final String CKSUM = "/usr/bin/cksum";
	/**
	 * Each extension includes its dot: report + HTML_EXT gives report.html.
	 */
	public static final String HTML_EXT = ".html";
	public static final String ZIP_EXT = ".zip";
	public static final String TXT_EXT = ".txt";
	
	/** Tag to be appended when upgrade fails, when a drift is detected */
	public static final String DRIFT_ERR_TAG = " ::WCDRIFT_ERR:: ";
	public static final String DRIFT_OPNODE = "DRIFT_COLLECTING_NODE";
	
	/**
	 * Holds exactly the same text as AIX_SKIP_ROOT_PRE further down. They are separate constants,
	 * so editing one leaves the other unchanged.
	 */
	public static final String AIX_NOPROMPT = "-J-Doracle.install.skipRootPre=true";
	
	/**
	 * Five version components kept as strings. final fixes only the array reference, so a write to
	 * an element would be seen by every reader of this field.
	 */
	public static final String[] MIN_ORACHK_VER_ARR = {"12", "2", "0", "1", "2"};
	
	/** Whether the issue causing the orainstRoot.sh/root.sh failures is fixed */
	public static final boolean BUG_26261544_FIXED = true;
	
	/**
	 * As search text these three markers match only the exact wording and case shown, so a change
	 * in the tool's message text changes whether they are found.
	 */
	public static final String LSINVENTORY_SUCCEEDED = "OPatch succeeded";
	public static final String BUGS_FIXED = "List of Bugs fixed";
	public static final String NO_PATCHES = "There are no Interim patches installed in this Oracle Home";

	/**
	 * Upper case on purpose: Boolean.toString returns lower-case true and false, which equals will
	 * not match against these, whereas Boolean.parseBoolean and equalsIgnoreCase ignore case.
	 */
	public static final String FALSE ="FALSE";
	public static final String TRUE = "TRUE";
	
	/**
	 * Same text as CAP_S_ENTITY_WORKINGCOPY and CAP_S_ENTITY_IMAGE, kept as separate constants.
	 */
	public static final String CKPT_OP_WC = "WORKINGCOPY";
	public static final String CKPT_OP_IMAGE = "IMAGE";

	/**
	 * A plus sign is a regex quantifier, so String.split(CKPT_MOVEUPGR_NAME_SEP) throws
	 * PatternSyntaxException; to split on it, escape it as \\+ or wrap it with Pattern.quote.
	 */
	public static final String CKPT_MOVEUPGR_NAME_SEP = "+";
	
	public static final String DBLIST = "DBLIST";
	
	public static final String CLUSTERNODES = "CLUSTERNODES";

	
	
	public static final String USER_NAME_INTERNAL = "internal-user";
	
	// Default mount point to use for mounting images/working copies
	public static final String DEFAULT_MNT_PATH = "/mnt";
	
	// Prefixes to add to image and working copy names while mounting them
	public static final String IM_NAME_PREFIX = "i";
	/**
	 * The one-letter prefixes keep an image and a working copy with the same name distinct when
	 * mounted, e.g. name x becomes ix and wx.
	 */
	public static final String WC_NAME_PREFIX = "w";

	/**
	 * rw is the standard mount option for read-write access.
	 */
	public static final String DEFAULT_MNT_TYPE = "rw";
	
	public static final String CANCEL_OP_STATE = "cancelOpState";
	
	public static final String IMAGES_PATH = "images";
	public static final String IMAGES_REPL_PATH = "images_repl";
	
	/**
	 * Built with File.separator, so it is .ACFS/snaps on Unix and .ACFS\snaps on Windows.
	 */
	public static final String SNAPSHOT_PATH = ".ACFS" + File.separator + "snaps";
	
	/**
	 * Same character as OSUSER_SEP, so a string combining both kinds of name would split at every
	 * @ regardless of which meaning was intended.
	 */
	public static final String REPL_IMG_SEP = "@";
	
	/**
	 * ROLE_PREFIX + DBCA equals GH_DBCA and likewise for GH_DBUA, but GH_ADDNODE is mixed case
	 * (GH_Addnode), so ROLE_PREFIX + ADDNODE does not equal it under equals.
	 */
	public static final String ROLE_PREFIX = "GH_";
	
	public static final String GH_DBCA = "GH_DBCA";
	
	public static final String GH_DBUA = "GH_DBUA";
	
	public static final String GH_ADDNODE = "GH_Addnode";
	
	/**
	 * Relative with no leading slash, unlike the exclude-list paths below, so joining it to a home
	 * path needs a separator in between.
	 */
	public static final String OHOME_PROP_PATH = "inventory/ContentsXML/oraclehomeproperties.xml";
	
	public static final String ARU_ID = "ARU_ID";
	
	public static final String IS_VALID_DB_TMPL_PATH = "isValiddbTmplPath";
	
	/**
	 * These three paths start with a slash, so appending one to a home path without a trailing
	 * slash, e.g. /u01/h + EXCLUDE_LIST_FILE_GI, gives /u01/h/crs/install/install.excl.
	 */
	public static final String EXCLUDE_LIST_FILE_102 = "/install/install.excl";

	public static final String EXCLUDE_LIST_FILE_GI = "/crs/install/install.excl";
	
	public static final String EXCLUDE_LIST_FILE_RHP = "/crs/install/install_gi.excl";
	
	/**
	 * Combined with the suffix below it gives install_merge.excl.
	 */
	public static final String EXCLUDE_LIST_FILE_MERGE = "install_merge";
	
	public static final String EXCLUDE_LIST_FILE_SUFFIX = ".excl";
	
	/**
	 * Each option carries a space on both sides so it can be concatenated straight between
	 * arguments: cmd + OPTION_SILENT + OPTION_RESPONSEFILE + f gives cmd -silent  -responseFile f,
	 * whose doubled space a shell collapses when splitting words.
	 */
	public static final String OPTION_SILENT = " -silent ";
	public static final String OPTION_RESPONSEFILE = " -responseFile ";
	public static final String OPTION_EXEC_CONFIGTOOL = " -executeConfigTools ";
	
	public static final String GH_CREATED_SRVCTL = "-gh";

	/**
	 * Relative, with forward slashes written in rather than File.separator.
	 */
	public static final String LIB_KNLOPT_ARCHIVE = "rdbms/lib/libknlopt.a";

	public static final String KCSM_FILE = "kcsm.o";
	public static final String TNSNAMES_FILE = "tnsnames.ora";
	/**
	 * On Unix this is /network/admin and TNSNAMES_FILE_PATH is /network/admin/tnsnames.ora; both
	 * are computed when the interface is initialized, not at compile time.
	 */
	public static final String TNSNAMES_FILE_DIR = File.separator + "network" + File.separator + "admin";
	public static final String TNSNAMES_FILE_PATH = TNSNAMES_FILE_DIR + File.separator + TNSNAMES_FILE;

	public static final String LISTENER_FILE = "listener.ora";
	/**
	 * Shares the directory of the tnsnames file: /network/admin/listener.ora on Unix, and
	 * sqlnet.ora below follows the same pattern.
	 */
	public static final String LISTENER_FILE_PATH = TNSNAMES_FILE_DIR + File.separator + LISTENER_FILE;

	public static final String SQLNET_FILE = "sqlnet.ora";
	public static final String SQLNET_FILE_PATH = TNSNAMES_FILE_DIR + File.separator + SQLNET_FILE;
	
	public static final String FILELIST_PREFIX = "fileList";
	public static final String FILELIST_SUFFIX = ".data";
	
	public static final String PREREQ_BUGS_UPG_GI_11_2_0_4_TO_12_2 = "17617807";
	
	public static final String ORACLE = "oracle";
	
	/**
	 * Joined as BIN_DIR + FSEP + CRSD these give bin/crsd.bin on Unix.
	 */
	public static final String CRSD = "crsd.bin";
    public static final String BIN_DIR = "bin";

    // Name of the DBUA utility executable
	public static final String DBUA_EXEC = "dbua";

	/**
	 * Same directory text as RHPDATA_DIR on Unix, but with no trailing separator and with slashes
	 * written in rather than FSEP.
	 */
	public static final String RHPPROV = "/crs/install/rhpdata";
	public static final String ROOTSH = "root.sh";
	public static final String ORAROOTSH = "orainstRoot.sh"; 
	/**
	 * Relative and separator-built: crs/config/rootconfig.sh on Unix.
	 */
	public static final String ROOTCONFIGSH = "crs" + File.separator + "config" + File.separator + "rootconfig.sh";

	public static final String RHPTMP = "rhptemp";
	
	public static final String FS_EXTERNAL = "EXTERNAL FILE SYSTEM";
	
	/**
	 * An alias of File.separator, so it is not a compile-time constant and every constant built
	 * from it is evaluated when the interface is initialized.
	 */
	public static final String FSEP = File.separator;
	/**
	 * The platform line separator, \n on Unix and \r\n on Windows, read once when the interface is
	 * initialized.
	 */
	public static final String LSEP = System.getProperty("line.separator");
    /**
     * Read once from java.io.tmpdir when the interface is initialized; whether it ends with a
     * separator varies by platform, so join it to a name with FSEP rather than assuming either
     * form.
     */
    public static final String TMP_DIR = System.getProperty("java.io.tmpdir");
	
    /**
     * Starts and ends with a separator: /crs/install/rhpdata/ on Unix.
     */
    public static final String RHPDATA_DIR = FSEP + "crs" 
			+ FSEP + "install" + FSEP + "rhpdata" + FSEP;
   
    /**
     * Because RHPDATA_DIR already ends with a separator and another FSEP is added, this is
     * /crs/install/rhpdata//helper/ on Unix; POSIX path resolution treats the repeated slash as
     * one.
     */
    public static final String HELPER_DIR = RHPDATA_DIR + FSEP + "helper" + FSEP;

    /**
     * /srvm/admin/ on Unix, so ADMIN_DIR + rhphelper has the same text as RHPHELPER_FILE there,
     * though RHPHELPER_FILE uses literal slashes on every platform.
     */
    public static final String ADMIN_DIR = FSEP + "srvm" + FSEP + "admin" + FSEP;
    
	public static final String RHPHELPER_FILE = "/srvm/admin/rhphelper";
	
	/**
	 * The three helper jar paths start with a slash and sit below jlib relative to whatever
	 * directory they are appended to.
	 */
	public static final String RHPHELPER12102_JAR = "/jlib/rhphelper12102.jar";
	public static final String RHPHELPER122_JAR = "/jlib/rhphelper122.jar";
	public static final String RHPHELPER112_JAR = "/jlib/rhphelper112.jar";
	
	public static final String BUSY = "busy";
	
	public static final String ZDU_FILES_LOC = "/rhp/zdu/";
	
	/**
	 * Lies below ZDU_FILES_LOC: its text is ZDU_FILES_LOC followed by out/conf/.
	 */
	public static final String ZDU_CONF_LOC = "/rhp/zdu/out/conf/";
	
	public static final String ZDM_FILES_LOC = "/rhp/zdm/";
	
	/**
	 * These upper-case words are the cluster mode and class values named in the comments on
	 * CLUSTER_MODE and CLUSTER_CLASS, such as FLEX, DOMAIN, STANDALONE, MEMBERDB and MEMBERAPP.
	 */
	public static final String DOMAIN = "DOMAIN";
	
	public static final String MEMBERDB = "MEMBERDB";
	
	public static final String MEMBERAPP = "MEMBERAPP";
	
	public static final String FLEX = "FLEX";
	
	public static final String STANDARD = "STANDARD";

	public static final String MEMBER = "MEMBER";
	
	public static final String APPLICATION = "APPLICATION";

	public static final String STANDALONE = "STANDALONE";

	/**
	 * The trailing $ is literal text here; used as a regex it would be read as an end anchor, and
	 * as a String.replaceAll replacement it throws IllegalArgumentException, so quote it with
	 * Pattern.quote or Matcher.quoteReplacement.
	 */
	public static final String STANDALONE_SITE = "STANDALONE$";
	
	public static final String REMOTENODE_PREFIX = "REMOTENODE_";
	
	public static final String YES = "YES";
	
	public static final String NO = "NO";
	
	public static final String NODELIST = "node";
	
	/**
	 * Same text as RHPBOOT_DIR above, held in a separate constant.
	 */
	public static final String RHPBOOT = "rhpboot";

	public static final String RHPS_TO_RHPS = "RHPS_TO_RHPS";
	public static final String RHPS_TO_RHPC = "RHPS_TO_RHPC";
	public static final String RHPC_TO_RHPC = "RHPC_TO_RHPC";
	public static final String RHPC_12102 = "RHPC_12102";
	public static final String RHP_DIRECT_ACCESS = "RHP_DIRECT_ACCESS";
	public static final String IS_DIRECT_TRANSFER_CAPABLE = "IS_DX_CAPABLE";
	
	public static final String SNP_TYPE = "SNP_TYPE";
	public static final String SINGLE = "SINGLE";
	
	/**
	 * Contains spaces, so it cannot be split into tokens or passed as one unquoted shell word
	 * without being broken apart.
	 */
	public static final String NODE_NA_ADD = "Node_NA For Move Or Upgrade";
	
	public static final String BY_PATH_NODE = "fetch_by_homePath_nodeName";
	public static final String BY_PATH_SITE = "fetch_by_homePath_siteName";

	
	public static final String RHP_DEFAULT_DOMAIN = "gridhome";
	public static final String ASMCLIENT_STORAGE_OPT = "CLIENT_ASM_STORAGE";
	
	public static final String CAP_S_ENTITY_IMAGE = "IMAGE";
	public static final String CAP_S_ENTITY_SERIES = "SERIES";
	public static final String CAP_S_ENTITY_WORKINGCOPY = "WORKINGCOPY";
	
	// Base attributes common to all types of entities
	public static final String CAP_S_ENTITY_TYPE = "entity_type";
	/**
	 * Capability attribute names are lower snake case, while the matching tags earlier are camel
	 * case, e.g. CAP_S_LOT_PATH is location_on_target but LOCATION_ON_TARGET is locationontarget.
	 */
	public static final String CAP_S_IMAGE_NAME = "image_name";
	public static final String CAP_S_OWNER = "owner";
	public static final String CAP_S_SITE = "site";
	public static final String CAP_S_EXTERNAL_IMAGE = "external_image";
	public static final String CAP_S_PARENT_IMAGE = "parent_image";
	public static final String CAP_S_SOFTWARE_HOME_PATH = "software_home_path";
	public static final String CAP_S_LOT_PATH = "location_on_target";
	public static final String CAP_S_IMAGE_STATE = "image_state";
	public static final String CAP_S_IMAGE_SIZE = "image_size";
	public static final String CAP_S_IMAGE_TYPE = "image_type";
	public static final String CAP_S_IMAGE_VERSION = "image_version";
	public static final String CAP_S_IMAGE_GROUPS = "image_groups";
	public static final String CAP_S_IMAGE_PLATFORM = "image_platform";
	public static final String CAP_S_PATCHES = "patches";
	public static final String CAP_S_COMPLETE = "complete";
	public static final String CAP_S_INSTANTIATED = "instantiated";
	public static final String CAP_S_ACCESS_CONTROL = "access_control";
	/**
	 * The Java names end in FILES but both values end in file, singular; the value is what
	 * matches.
	 */
	public static final String CAP_S_TEMPLATE_WITH_DATA_FILES = "template_with_data_file";
	public static final String CAP_S_TEMPLATE_WITHOUT_DATA_FILES  = "template_without_data_file";
	public static final String CAP_S_IMAGE_SERIES = "image_series";

	// Working copy attributes	
	public static final String CAP_S_WORKINGCOPY_NAME = "workingcopy_name";
	public static final String CAP_S_WORKINGCOPY_GROUPS  = "workingcopy_groups";
	
	// Site Attributes
	public static final String CAP_S_STANDALONE = "standalone";
	public static final String CAP_S_STORAGE_TYPE = "storage_type";
	public static final String CAP_S_GOLD_IMAGE_PATH = "gold_image_path";
	public static final String CAP_S_SILVER_IMAGE_PATH  = "silver_image_path";
	public static final String CAP_S_ORACLE_BASE = "oraclebase";
	public static final String CAP_S_CONFIGURED_DBS = "configured_dbs";
	public static final String CAP_S_AVAILABLE_PATCHES = "available_patches";
	
	public static final String CAP_S_CLUSTER_NAME = "cluster_name";
	public static final String CAP_S_CLUSTER_TYPE = "cluster_type";
	public static final String CAP_S_CLUSTER_NODES = "cluster_nodes";
	public static final String CAP_S_PATCHES_DELTA = "patches_delta";
	public static final String CAP_S_BUGNUMS_DELTA  = "bugnums_delta";
	public static final String CAP_S_CLUSTER_MODE = "cluster_mode";
	public static final String CAP_S_CLUSTER_CLASS = "cluster_class";
	public static final String CAP_S_IS_SOFTWARE_ONLY = "is_sw_only";
	public static final String CAP_S_SWC = "source_wc";
	
	// JSON attributes of site
	public static final String JSON_ENTITY_NAME = "Id";
	/**
	 * Every JSON_ key from here on has the same text as the CAP_S_ key with the same suffix, and
	 * only JSON_ENTITY_NAME (Id) has no such partner. They are separate constants, so an edit to
	 * one pair member leaves the other as it is.
	 */
	public static final String JSON_WORKINGCOPY_GROUPS  = "workingcopy_groups";
	public static final String JSON_STANDALONE = "standalone";
	public static final String JSON_STORAGE_TYPE = "storage_type";
	public static final String JSON_GOLD_IMAGE_PATH = "gold_image_path";
	public static final String JSON_SILVER_IMAGE_PATH  = "silver_image_path";
	public static final String JSON_ORACLE_BASE = "oraclebase";
	public static final String JSON_CONFIGURED_DBS = "configured_dbs";
	public static final String JSON_AVAILABLE_PATCHES = "available_patches";
	public static final String JSON_CLUSTER_NAME = "cluster_name";
	public static final String JSON_CLUSTER_TYPE = "cluster_type";
	public static final String JSON_CLUSTER_NODES = "cluster_nodes";
	public static final String JSON_PATCHES_DELTA = "patches_delta";
	public static final String JSON_BUGNUMS_DELTA  = "bugnums_delta";
	public static final String JSON_CLUSTER_MODE = "cluster_mode";
	public static final String JSON_CLUSTER_CLASS = "cluster_class";
	public static final String JSON_IS_SOFTWARE_ONLY = "is_sw_only";
	public static final String JSON_SWC = "source_wc";
	
	/**
	 * Every user-action key here starts with RHP_, while the group below starts with ZDM_.
	 * UA_OPPHASE (RHP_OP_PHASE) and UA_PHASE (RHP_PHASE) are different keys.
	 */
	public static final String UA_OPTYPE = "RHP_OPTYPE";
    public static final String UA_OPPHASE = "RHP_OP_PHASE";
	public static final String UA_PHASE = "RHP_PHASE";
	public static final String UA_WORKINGCOPY = "RHP_WORKINGCOPY";
	public static final String UA_CLIENT = "RHP_CLIENT";
	/**
	 * The host and port of a progress listener are passed as two separate keys, not as one
	 * host:port value.
	 */
	public static final String UA_PLSNRHOST = "RHP_PROGRESSLISTENERHOST";
	public static final String UA_PLSNRPORT = "RHP_PROGRESSLISTENERPORT";
	public static final String UA_IMAGE = "RHP_IMAGE";	
    public static final String UA_IMAGETYPE = "RHP_IMAGETYPE";
	public static final String UA_USERACTIONDATA = "RHP_USERACTIONDATA";
	public static final String UA_DBNAME = "RHP_DBNAME";
	public static final String UA_PDBNAME = "RHP_PDBNAME";
	public static final String UA_SOURCEWC = "RHP_SOURCEWC";
	public static final String UA_SOURCEPATH = "RHP_SOURCEPATH";
	public static final String UA_DESTWC = "RHP_DESTINATIONWC";
	public static final String UA_DESTPATH = "RHP_DESTINATIONPATH";
	public static final String UA_VERSION = "RHP_VERSION";
	public static final String UA_CLI = "RHP_CLI";
	public static final String UA_PATH = "RHP_PATH";
	public static final String UA_PATHOWNER = "RHP_PATHOWNER";
	public static final String UA_STORAGETYPE = "RHP_STORAGETYPE";
	public static final String UA_USER = "RHP_USER";
	public static final String UA_NODES = "RHP_NODES";
	public static final String UA_ORACLEBASE = "RHP_ORACLEBASE";
	public static final String UA_DATAPATCH = "RHP_DATAPATCH";
	public static final String UA_SRCGGWC = "RHP_SRCGGWC";
    public static final String UA_SRCGGPATH = "RHP_SRCGGPATH";
	public static final String UA_DSTGGWC = "RHP_DSTGGWC";
    public static final String UA_DSTGGPATH = "RHP_DSTGGPATH";
    public static final String UA_INVENTORY_LOC = "RHP_INVENTORY_LOC";
    public static final String UA_EXEC_NODE = "RHP_EXEC_NODE"; 

    
    // ZDM specific user-defined attributes
	public static final String UA_SRCDB = "ZDM_SRCDB";
	public static final String UA_SRCDBHOME = "ZDM_SRCDBHOME";
	public static final String UA_TARGETDB = "ZDM_TARGETDB";
	public static final String UA_TARGETDBHOME = "ZDM_TARGETDBHOME";
    
	// number of seconds per day (used for storing images)
	public static final long SECS_PER_DAY = 24 * 60 * 60;
	
	// OSConfig related 
	public static final String OSC_PREFIX = "osc";
	/**
	 * Prefixes end in an underscore so that an identifier can follow directly, e.g. OSC_JOB_PREFIX
	 * + 7 gives osconfig_job_7.
	 */
	public static final String OSC_DRIFT_FILE = "wcdrift_";
	public static final String PDBDYNSNAP_PREFIX = "pdb";
	public static final String OSC_JOB_PREFIX = "osconfig_job_";
	public static final int OSC_DEFAULT_FREQUENCY = 1;	//1 day
	public static final int OSC_DEFAULT_RETAINCOPIES = 37;
	/**
	 * An ISO-style pattern with a quoted literal T, 24-hour HH and three-digit milliseconds SSS,
	 * so every formatted value is exactly 23 characters long.
	 */
	public static final String RHP_TIMESTAMP_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	public static final String RHPOSCONFIG_PL = "rhposconfig.pl";
	public static final String CLUSTER_CONFIG_FILE = "clusterconfig.json";
	public static final String PRE = "PRE";
	public static final String POST = "POST";
	public static final String JSON_EXT = ".json";
	
	public static final String GGCMD = "ggcmd";	
	/**
	 * Both inventory paths begin with GG_INVENTORY_DIR and a slash, and both response files with
	 * GG_RSP_DIR, but the full paths are written out, so changing a directory constant does not
	 * move them.
	 */
	public static final String GG12CINVENTORY ="inventory/Components21/oracle.oggcore.ora12c/12.2.0.0.0/context.xml";
	public static final String GG11GINVENTORY ="inventory/Components21/oracle.oggcore.ora11g/12.2.0.0.0/context.xml";
	public static final String GG_INVENTORY_DIR="inventory/Components21"; 	
	public static final String GG12RSPFILE="inventory/response/oracle.oggcore.top_ora12c.rsp";
	public static final String GG11RSPFILE="inventory/response/oracle.oggcore.top_ora11g.rsp";
	public static final String GG_RSP_DIR="inventory/response"; 
	
	// JWC and Remote creds related 
	public static final String REST_USER_DOMAIN = "GRIDHOME/cred/rest";
	/**
	 * Ends with a slash so a name can follow directly, unlike REST_USER_DOMAIN and
	 * EXTDB_USER_DOMAIN, which have none.
	 */
	public static final String REMOTE_CREDENTIALS_DOMAIN = "GRIDHOME/cred/remote/";
	public static final String REMOTE_CREDENTIALS_DOMAIN_SUDOPATH_ATTR = "sudoPath";
	public static final String CRED_ISROOT_ATTR = "isRoot";
	/**
	 * GRIDHOME_BASE_DOM + JWC_RHP_DOM gives GRIDHOME/JWC.
	 */
	public static final String GRIDHOME_BASE_DOM = "GRIDHOME/";
	public static final String JWC_RHP_DOM = "JWC";
	public static final String JWC_RHP_USER = "JWC_RHP_USER";
	public static final String JWC_RHP_PASS = "JWC_RHP_PASS";
	public static final String CLIENTSKEY = "clients";
	
	/* External DB user credential domain */
	public static final String EXTDB_USER_DOMAIN = "GRIDHOME/cred/extdb";
	/**
	 * Same character as EQUALS: JOB_OPERATION_CODE + JOB_KEY_VALUE_DELIMITER + code forms
	 * OPCODE=code.
	 */
	public static final String JOB_OPERATION_CODE = "OPCODE";
	public static final String JOB_KEY_VALUE_DELIMITER = "=";
	public static final String SCHEDULE_NOW = "NOW";
	public static final String RHP_PROVISIONED = "RHP_PROVISIONED";
	public static final String DEST_HOME_WC_NAME = "DEST_HOME_PATH_WC";	


	
	public static final String PRE_MOVEDB_SCRIPT = "pre_move_database.sh";	
	public static final String POST_MOVEDB_SCRIPT = "post_move_database.sh";	

	/**
	 * The leading dot makes this a hidden file on Unix, left out of ls output unless -a is given.
	 */
	public static final String WC_MARKER_FILE_NAME = ".wcinfo";
	
	public static final String PRE_MOVEGI_SCRIPT = "pre_move_gihome.sh";	
	public static final String POST_MOVEGI_SCRIPT = "post_move_gihome.sh";

	
	// status
	public static final String FAILED = "FAILED";
	/**
	 * Contains a space, unlike FAILED and most other status-like values, so it will not match an
	 * underscore form such as IN_PROGRESS.
	 */
	public static final String IN_PROGRESS = "IN PROGRESS";

	/**
	 * Like JAVA_PATH below, a path starting with a slash that is meant to sit below a home
	 * directory, e.g. /u01/h/jdk/bin/java.
	 */
	public static final String PREUPGRADE_JAR_LOC = "/rdbms/admin/preupgrade.jar";	
	
	public static final String JAVA_PATH = "/jdk/bin/java";	
	
	/*ORACLE_RESTART Product name*/
	public static final String ORACLE_RESTART = "ORACLERESTART";
	
	public static final String TEMP_LOCATION = "/tmp";
	
	/* Property specifying the transfer threads preference */
	public static final String MAX_TRANSFER_THR_PREF = "MAX_TRANSFER_THR_PREF";
		
	/**
	 * A plain int constant, separate from the property named by MAX_TRANSFER_THR_PREF just above.
	 */
	public static final int MAX_TRANSFER_THREADS = 6;
	
	public static final String DBUA_ARGS = "DBUA_ARGS";

	/**
	 * As a system property name it is set with -DZDM_SERVICE=value on the java command line;
	 * System.getProperty returns null when it is absent.
	 */
	public static final String ZDM_SERVICE_SYSPROPERTY = "ZDM_SERVICE";

	public static final String ZDM_SERVICE_SUFIX = "ZDM";

	/**
	 * Begins with a dash, so it reads as a suffix appended after another name.
	 */
	public static final String MGMTDB_SID = "-MGMTDB";

	public static final String AIX_SKIP_ROOT_PRE = "-J-Doracle.install.skipRootPre=true";
	
	/**
	 * Lower case, unlike most values in this interface; compare it with equalsIgnoreCase if input
	 * may arrive as ALL.
	 */
	public static final String ALL = "all";
	
	public static final String PATCH_CHECK= "PATCH_CHECK";

}
