package oracle.gridhome.impl.operation;

import java.util.HashMap;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Operation that reads the migration response parameters in m_rspParams into fields, checks they
 * fit together, and passes proxy settings on as arguments.
 */
class ZDMOperationImpl extends BaseOperationImpl
{
    private MessageBundle m_msgBndlPrGz;

    /**
     * Defaults used when the response file omits MIGRATION_METHOD or PLATFORM_TYPE.
     */
    private MigrationType m_migrationMethod = MigrationType.DG_OSS;
    private PlatformType m_platformType = PlatformType.VMDB;
    private boolean m_doManifest = false;
    private boolean m_isSrcTgtDbNameSame = false;
    private String m_srcTimeZone = null;

    // Source database unique name.
    private String m_srcDbName = null;

    // Target database properties
    private String m_tgtCRSHome = null;
    private String m_tgtDbUniqName = null;
    private String m_tgtDbHome = null;
    private String m_tgtDbOwner = null;
    private String m_tgtDbType = null;
    private String m_tgtScanName = null;
    private String m_tgtScanPort = null;

    private String m_backupPath = null;

    // Target SSH tunnel port.
    private String m_tgtTunnelPort = null;

    // Storage location types and values for data, redo and reco
    private String m_tgtDataArg = "-tdatadg";
    private String m_tgtRedoArg = "-tredodg";
    private String m_tgtRecoArg = "-trecodg";
    private String m_tgtDataVal = null;
    private String m_tgtRedoVal = null;
    private String m_tgtRecoVal = null;

    private String m_srcZdlraWalletLoc = null;
    private String m_tgtZdlraWalletLoc = null;
    private String m_zCredAlias = null;
    private boolean m_isZDLRA = false;

    private String m_opcHost = null;
    private String m_sBaseURL = null;
    private String m_iDomain = null;
    private String m_container = null;
    private String m_conf = null;
    private String m_walletDir = null;

    private String m_libDir = null;
    private String m_proxyHost = null;
    private String m_proxyPort = null;

    // Source and target OSS proxy values
    private String m_srcOSSProxyHost = null;
    private String m_srcOSSProxyPort = null;
    private String m_tgtOSSProxyHost = null;
    private String m_tgtOSSProxyPort = null;

    // Duplication method
    private String m_dupMethod = null;
    // Duplication source
    private String m_dupSource = null;
    // Duplication host
    private String m_dupHost = null;

    /**
     * Static, so one map is shared by every instance; processTemplateProp only reads it.
     */
    protected static HashMap<String, String> m_rspParams = new HashMap<String, String>();


    enum MigrationType {

        DG_OSS ("DG_OSS"),          // Default
        DG_ZDLRA ("DG_ZDLRA"),
        DG_STORAGEPATH ("DG_STORAGEPATH"),
        DG_EXTBACKUP ("DG_EXTBACKUP"),
        INVALID("INVALID");         // Invalid migration method

        private String m_type;

        MigrationType(String type) {
            this.m_type = type;
        }

        public String toString(){
            return m_type;
        }

        //Returns the enum member given the string name
        public static MigrationType getEnumMember(String type) {
            MigrationType retval = INVALID;
            MigrationType vals[] = MigrationType.values();
            for(int i = 0; i < vals.length; i++) {
                if(vals[i].toString().equalsIgnoreCase(type)) {
                    retval = vals[i];
                    break;
                }
            }

            return retval;
        }
    }

    enum PlatformType {

        EXACC ("EXACC"),
        VMDB("VMDB"),
        NON_CLOUD ("NON_CLOUD"), 
        INVALID("INVALID");         // Invalid platform type

        private String m_type;

        PlatformType(String type) {
            this.m_type = type;
        }

        public String toString(){
            return m_type;
        }

        //Returns the enum member given the string name
        public static PlatformType getEnumMember(String type) {
            PlatformType retval = INVALID;
            PlatformType vals[] = PlatformType.values();
            for(int i = 0; i < vals.length; i++) {
                if(vals[i].toString().equalsIgnoreCase(type)) {
                    retval = vals[i];
                    break;
                }
            }

            return retval;
        }
    }

    /**
     * Reads and checks the response parameters in a fixed order. The migration method and platform
     * type are settled first because the later checks depend on them. The first inconsistent value
     * throws OperationException, leaving later fields unread.
     */
    private void processTemplateProp() throws OperationException{
        String rspFileStr = getArgValue(GridHomeOption.ZDM_RSP.toString());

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

        // Must be set before the ZDLRA credential check further down, which tests m_isZDLRA and
        // not the method.
        if (m_migrationMethod == MigrationType.DG_ZDLRA) {
            Trace.out("Setting ZDLRA");
            m_isZDLRA = true;
        }

        method = m_rspParams.get("PLATFORM_TYPE");
        if (method != null) {
            Trace.out("platformType = " + method);
            // An unrecognised platform name becomes INVALID, and unlike MIGRATION_METHOD no
            // exception is thrown here.
            m_platformType = PlatformType.getEnumMember(method);
        }

        // Needs both values resolved, so it sits after PLATFORM_TYPE is read. DG_ZDLRA on the
        // default VMDB platform is rejected even when PLATFORM_TYPE is absent.
        if (m_migrationMethod == MigrationType.DG_ZDLRA && m_platformType == PlatformType.VMDB) {
                throw new OperationException(m_msgBndlPrGz.getMessage(
                            PrGzMsgID.ZDM_ZDLRA_UNSUPPORTED, true, new Object[] {m_platformType.toString()} ));
        }

        // Only EXACC and NON_CLOUD keep the same source and target database name, and only EXACC
        // also turns on the manifest.
        if(m_platformType == PlatformType.EXACC || m_platformType == PlatformType.NON_CLOUD) {
            Trace.out ("Set m_isSrcTgtDbNameSame to true ");
            m_isSrcTgtDbNameSame = true;
        }

        if (m_platformType == PlatformType.EXACC) {
            Trace.out("Enabling MANIFEST For ExaCC");
            m_doManifest = true;
        }

        m_srcTimeZone = m_rspParams.get ("SRC_TIMEZONE");

        Trace.out("Processing parameters for zdmauth plugin");
        // Source and target HTTP proxy URL and port must be given together
        String srcProxyUrl = m_rspParams.get("SRC_HTTP_PROXY_URL");
        String srcProxyPort = m_rspParams.get("SRC_HTTP_PROXY_PORT");
        String tgtProxyUrl = m_rspParams.get("TGT_HTTP_PROXY_URL");
        String tgtProxyPort = m_rspParams.get("TGT_HTTP_PROXY_PORT");

        // Blank means null or only whitespace. Each URL and port pair must be both blank or both
        // set. The four checks below cover both directions for source and target.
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
        // The checks above ensure the port is non-blank whenever the URL is. Both values are
        // passed untrimmed.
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
        Trace.out("Retrieved target crshome from response file" + m_tgtCRSHome);

        //
        // Target Database Home and Name
        //
        m_tgtDbUniqName = m_rspParams.get("TGT_DB_UNIQUE_NAME");
        // A target home that is already set takes precedence over TGT_DB_HOME.
        if (m_tgtDbHome == null) {
            Trace.out("Retrieving target db home from response file");
            m_tgtDbHome = m_rspParams.get("TGT_DB_HOME");
        }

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

        m_tgtDbOwner = m_rspParams.get("TGT_DB_USER");
        m_tgtDbType = m_rspParams.get("TGT_DB_TYPE");
        m_tgtScanName = m_rspParams.get("TGT_DB_SCAN_NAME");
        Trace.out("Target SCAN name : " + m_tgtScanName);
        m_tgtScanPort = m_rspParams.get("TGT_DB_SCAN_PORT");

        //
        // Backup Path
        //
        m_backupPath = m_rspParams.get ("BACKUP_PATH");

        // ZDLRA properties
        Trace.out("Start of ZDLRA properties processing");
        m_zCredAlias = m_rspParams.get("ZDLRA_CRED_ALIAS");
        m_srcZdlraWalletLoc = m_rspParams.get("SRC_ZDLRA_WALLET_LOC");
        m_tgtZdlraWalletLoc = m_rspParams.get("TGT_ZDLRA_WALLET_LOC");

        String errParam = "ZDLRA_CRED_ALIAS,SRC_ZDLRA_WALLET_LOC,TGT_ZDLRA_WALLET_LOC";

        // Under DG_ZDLRA all three values must be present. Only null is tested, so an empty value
        // passes.
        if (m_isZDLRA && (m_zCredAlias == null || m_srcZdlraWalletLoc == null || m_tgtZdlraWalletLoc == null)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PARAM_EMPTY, true, new Object [] {errParam}));
        }

        // BACKUP_PATH is allowed only for DG_STORAGEPATH and DG_EXTBACKUP and is required for
        // those two. Together the checks make it present exactly for those methods.
        if (m_backupPath != null && m_migrationMethod != MigrationType.DG_STORAGEPATH &&
            m_migrationMethod != MigrationType.DG_EXTBACKUP) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PARAM_NOT_SUP, true, new Object [] {"BACKUP_PATH"}));
        }

        if (m_backupPath == null && (m_migrationMethod == MigrationType.DG_STORAGEPATH ||
                                     m_migrationMethod == MigrationType.DG_EXTBACKUP)) {
            throw new OperationException(m_msgBndlPrGz.getMessage(
                        PrGzMsgID.RSP_PARAM_EMPTY, true, new Object [] {"BACKUP_PATH"}));
        }

        String backupUser = getArgValue(GridHomeOption.BKPUSER.toString());

        // After the two checks above, the backup path can be missing only for DG_OSS and DG_ZDLRA.
        // In that case the BKPUSER option becomes mandatory.
        if (m_backupPath == null && backupUser == null) {
            MessageBundle.getMessageBundle(PrCgMsgID.facility);
            throw new OperationException(MessageBundle.getMessage(PrCgMsgID.MISSING_MANDATORY_OPTION,
                                        true, new Object[] {GridHomeOption.BKPUSER.toString()}));
        }

        // Target data, redo and reco disk groups, falling back to ACFS
        m_tgtDataVal = m_rspParams.get("TGT_DATADG");
        m_tgtRedoVal = m_rspParams.get("TGT_REDODG");
        m_tgtRecoVal = m_rspParams.get("TGT_RECODG");

        // Each of data, redo and reco falls back separately from the disk group key to the ACFS
        // key, and switches its argument flag to match. If neither key is given, the value stays
        // null while the flag reads the ACFS form.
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

        m_opcHost = m_rspParams.get("HOST");

        // Global proxy host and port must be given together
        m_proxyHost = m_rspParams.get("PROXY_HOST");
        m_proxyPort = m_rspParams.get("PROXY_PORT");

        // Same rule as the HTTP proxies: host and port are both blank or both set.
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
        m_srcOSSProxyPort = m_rspParams.get("SRC_OSS_PROXY_PORT");

        // The OSS proxies follow the same pairing rule, checked separately for source and target.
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
        m_dupMethod = m_rspParams.get("DUPLICATION_METHOD");
        m_dupSource = m_rspParams.get("DUPLICATION_SOURCE");
        m_dupHost = m_rspParams.get("DUPLICATION_HOST");
    }
}
