package oracle.gridhome.impl.operation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashMap;
import java.util.Properties;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.common.Cluster;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.jwccred.common.ClientException;
import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.seckeys.KeytoolUtilFactory;
import oracle.cluster.jwccred.seckeys.impl.CRSKeytoolUtil;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.container.GHMBeanCommon;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.HelperMap;
import oracle.gridhome.impl.common.HelperMapException;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.PersistenceException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.RepositoryFactoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.SiteException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.IPAddressException;
import oracle.ops.mgmt.trace.Trace;

public class GHOperationCommonImpl implements GHOperationCommon {

    /**
     * Container types from where this API was launched.
     *
     */
    public enum ContainerType {
        NONE("NONE"),
        GHS("GHS"),
        GHC("GHC"),
        API("API");

        private String m_type;

        /**
         * Helper method to return value of ContainerType that matches the
         * string representation of the value.
         */
        public static ContainerType getEnumMember(String type)
                throws EnumConstNotFoundException {
            // Matching ignores case, so "ghs" and "GHS" both give GHS. A null or unknown string
            // never matches and raises EnumConstNotFoundException.
            for (ContainerType ct : values()) {
                if (ct.m_type.equalsIgnoreCase(type)) {
                    return ct;
                }
            }
            throw new EnumConstNotFoundException(PrCcMsgID.INVALID_PARAM_VALUE, new Object[]{type});
        }

        /**
         * Constructor for enum type, sets the string represntation.
         * @param type
         */
        private ContainerType(String type) {
            m_type = type;
        }

        @Override
        public String toString() {
            return m_type;
        }
    }

    private static final String LSEP = System.getProperty("line.separator");

    private static final String CONTAINER_ADMIN = "jwcadmin";
    private String ghsHostAndPort[] = null;
    private HelperMap  m_helperMap = null;
    private ActiveOperationTable m_activeOperationTable = null;
    /**
     * Wakes every minute to resync the helper map node list. On every tenth wake, roughly each 10
     * minutes, it first removes idle resources. An interrupt or a HelperMapException ends the loop
     * with a RuntimeException. Each constructed instance starts its own poller.
     */
    private class AdminHelperPoll extends Thread {
        /* (non-Javadoc)
         * @see java.lang.Thread#run()
         */
        public void run() throws RuntimeException {
            int count = 0;

            Trace.out("inside AdminHelperPoll run method");
            try {
                while (true) {
                    Trace.out("Will sleep for 1 min");
                    Thread.sleep(1000*60);
                    // synchronize the pool
                    count++;
                    Trace.out("count: "+count);
                    // The counter is reset so the idle cleanup repeats every 10 cycles: 10 x 60000
                    // ms = 600 s.
                    if (count >= 10) {
                        count = 0;
                        Trace.out("Removing idle resources...");
                        m_helperMap.removeIdleResources();
                    }
                    Trace.out("Updating node list of helper map ...");
                    m_helperMap.syncNodeList();
                }
            } catch (InterruptedException e) {
                throw new RuntimeException (e);
            } catch (HelperMapException e) {
                throw new RuntimeException (e);
            }
        }
    }

    private String m_SystemID = null;

    private GHMBeanCommon m_GHMBeanCommon;
    
    private Repository m_repository = null;
    private GridHomeServer m_ghs;
    private GridHomeClient m_ghc;
    private String m_clusterGUID = null;
    private MessageBundle m_msgBndl;
    private ContainerType m_containerType = ContainerType.GHS;
    
    private ServerCommon m_serverCommon = null;
    private BaseCommonOperation m_BcOp = null;
    private CancelOperation m_CancelOp = null;
    private ServerProxy m_serverProxy = null;

    private static JobSchedulerFactory m_jobSchedulerFac = null;
    private String m_jobResultsLoc = null;
    
    private GridHomeFactory.RHPMode m_mode = null;

    private static final String CHECKPT_BASE_DIR = "chkbase";
    protected static final String RHPBOOT_DIR = "rhpboot";
    private static final String RHPBOOT_META_FILE = ".rhpbootmeta";
    protected static final String RHPBOOT_INCL_PATH = "srvm/admin/rhpboot.incl";
    private static final String RHPTEMP_DIR = "rhptemp";
    /**
     * Owner and group get full access; others get read and execute (mode 775).
     */
    private static final String RHPTEMP_PERMS = "rwxrwxr-x";
    protected static final String TMP_PATH = "/tmp";
    public static final long JOB_SCHEDULER_POLL_TIMER_OFFSET = 30000L;

    private RHPPref m_prefs = null;

    protected boolean m_crossPlatformCheckDone = false;
    protected boolean m_isCrossPlatform = false;
    protected boolean m_crossPlatformGI = false;
    protected String m_targetPlatform = null;

    protected boolean m_isNoGIModeEnabled = false;

    /**
     * Constructor
     */
    public GHOperationCommonImpl() throws OperationException {
        // Null preference location means the default preferences. Null log location only matters
        // in API mode.
        this(null, null);
    }

    /**
     * Constructor for Java API users outside grid home to get container type
     * as API by passing the preference location.
     *
     * @param prefLoc preference location.
     *                If this is set to null the default preferences are referenced
     * @param logLocation directory for the derby log
     * @throws OperationException
     */
    public GHOperationCommonImpl(String prefLoc, String logLocation) throws
            OperationException {
        m_msgBndl = MessageBundle.getMessageBundle("PrGo");
        try {
            if (prefLoc != null) {
                m_prefs = RHPPref.getInstance(prefLoc);
            } else {
                m_prefs = RHPPref.getInstance();
            }
        } catch (GridHomeException e) {
            Trace.out(e.getClass().getName()+" : "+e.getMessage());
            throw new OperationException(e);
        }
        
        
        // API mode is chosen by comparing the string form of the RHP mode with "API". Any other
        // mode takes the else branch, which only records m_mode and leaves the repository
        // uninitialised.
        if (m_prefs.getRHPMode().toString().equals(ContainerType.API.toString())) {
            m_containerType = ContainerType.API;
            try {
                // While the repository starts, System.out is redirected into derby.log under
                // logLocation, opened in append mode. Console output is put back only after
                // initRepository returns.
                PrintStream origOut = System.out;
                String fileName = "derby.log";
                // With a null logLocation, as the no-argument constructor passes, this path
                // becomes "null" + separator + "derby.log".
                String traceFileName = logLocation + File.separator + fileName;
                System.setOut(new PrintStream(new BufferedOutputStream(
                        new FileOutputStream(traceFileName, true))));
                initRepository();
                System.setOut(origOut);
            } catch (FileNotFoundException|OperationException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                throw new OperationException(e);
            }
            createTmpDir();
        } else {
            try {
                m_msgBndl = MessageBundle.getMessageBundle("PrGo");
                GridHomeFactory ghFact = GridHomeFactory.getInstance();
                
                m_mode = ghFact.getRHPMode();
            } catch (SoftwareModuleException e) {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Get an instance of this class (for container users)
     */
    public GHOperationCommonImpl getInstance() {
        // Returns this same object; no new instance is created.
        return this;
    }

    /**
     * Constructor for the containers => start with a GHMBeanCommon (the RHPS MBean from which it is invoked)
     * 
     * @param ghmc the RHPS MBean from which it is invoked
     * @throws OperationException
     */
    public GHOperationCommonImpl(GHMBeanCommon ghmc) throws OperationException {

        m_GHMBeanCommon = ghmc;

        try {
            m_msgBndl = MessageBundle.getMessageBundle("PrGo");
            GridHomeFactory ghFact = GridHomeFactory.getInstance();
            try {
                m_mode = ghFact.getRHPMode();
                m_isNoGIModeEnabled = ghFact.isNOGIModeEnabled();
                Trace.out("NO GI mode enabled " + m_isNoGIModeEnabled);
                m_ghs = ghFact.getGridHomeServer();
                m_containerType = ContainerType.GHS;
                initRepository();
                m_jobResultsLoc = m_ghs.getScheduledJobsResultsBase();
                // The rhpboot area is prepared only when the RHPS is not local. Every failure in
                // this block is traced and swallowed, so construction continues without a usable
                // rhpboot area.
                if (!(m_ghs.isLocalRHPS())) {
                    try {
                        Util util = new Util();
                        
                        String rhpBootDirStr = getRHPBootArea();
                        String rhpBootMetaFileStr = rhpBootDirStr + File.separator +
                                                  RHPBOOT_META_FILE;
                        File rhpBootMetaFile = new File(rhpBootMetaFileStr);
                        FileAndDirectoryUtil rhpBootMeta = new FileAndDirectoryUtil(rhpBootMetaFileStr);
                        String crsHome = RHPDeployOptions.getInstance().getCRSHome();
                        String localHost = RHPDeployOptions.getInstance().getLocalNodeName();
                        boolean rhpBootExists = false;
                        FileAndDirectoryUtil rhpBootDir = new FileAndDirectoryUtil(rhpBootDirStr);
                        Trace.out("Checking if rhp boot meta file exists...");
                        // The meta file records the CRS home the area was copied from. A trimmed
                        // match means the copy is reused. A mismatch removes the directory as the
                        // CRS user on the local node, and it is then copied again.
                        if(rhpBootMetaFile.exists()) {
                            String content = rhpBootMeta.readFile();
                            if(content.trim().equals(crsHome.trim())) {
                                Trace.out("rhpBoot directory already exists. Continue...");
                                rhpBootExists = true;
                            } else {
                                Trace.out("rhpBoot directory is out of date. Need to copy again");
                                rhpBootDir.removeDir(util.getCRSUser(), new String[]{localHost});
                            }
                        }
                        if(!(rhpBootExists)){
                            Trace.out("rhpboot directory will need to be created");
                            
                            // The mkdir result is ignored; an existing directory is acceptable
                            // here.
                            new File(rhpBootDirStr).mkdir();
                            
                            // The copy runs from the CRS home to the local node only. It is
                            // filtered by the include list under the CRS home and staged through
                            // /tmp.
                            new ClusterCmd().transferDirStructureToNodes (crsHome.trim(), new String[] {localHost}, crsHome, crsHome + File.separator + RHPBOOT_INCL_PATH, null, TMP_PATH, new String[]{rhpBootDirStr});
                            // The meta file is written only after the transfer returns. If a copy
                            // fails part way, it leaves no meta file, so the next start copies
                            // again.
                            rhpBootMeta.writeFile(crsHome);
                        }
                    } catch (FileAndDirectoryException|UtilException|
                        RemoteFileOperationException|ClusterException|OperationException e) {
                        Trace.out(e.getClass().getName()+" : "+e.getMessage());
                    }
                }
                createTmpDir();
            } catch (NotExistsException e) {
                try {
                    m_ghc = ghFact.getGridHomeClient();
                    m_containerType = ContainerType.GHC;
                    CommonFactory commonFactory = CommonFactory.getInstance();
                    Cluster curCluster = commonFactory.getCluster();
                    String clusterName = curCluster.getName();
                    String userName = new Util().getCurrentUser();
                    String version = new Version().toString();
                    // Host and ports are sent as pipe-joined pairs: "canonical name|IP address"
                    // and "GHC port|HTTPS port".
                    String hostIP = InetAddress.getLocalHost().getHostAddress();
                    String hostNameAndIP = InetAddress.getLocalHost().
                            getCanonicalHostName() + "|" + hostIP;

                    String httpPort = m_ghc.getHTTPSPort();
                    String ports = m_ghc.port() + "|" +  httpPort;
                    String subnet = getSubnet();
                    
                    m_clusterGUID = new ClusterUtil().getClusterGUID();
                    Trace.out(
                            "clusterName %s \n version  %s \n ghchostname %s \n ghcport %s\n Subnet %s \n Cluster GUID %s\n",
                            clusterName, version, hostNameAndIP, ports, subnet, m_clusterGUID);
                    HashMap<String,String> params = new HashMap<String,String>();
                    params.put(InternalParameter.CLUSTERNAME.toString(), clusterName);
                    params.put(InternalParameter.USERNAME.toString(), userName);
                    params.put(InternalParameter.VERSION.toString(), version);
                    params.put(InternalParameter.GHC_HOST.toString(),
                               hostNameAndIP);
                    params.put(InternalParameter.GHC_PORT.toString(), ports);
                    params.put(InternalParameter.SUBNET.toString(), subnet);
                    params.put(InternalParameter.CLUSTER_GUID.toString(), m_clusterGUID);
                    CRSKeytoolUtil crsKeyTool = KeytoolUtilFactory.getCRSKeytoolUtilInstance();
                    params.put(InternalParameter.CLUSTER_CERT.toString(), crsKeyTool.getClusterRootCert());              
                  
                    // A disk group is optional. Without one, the DISKGROUPNAME key is simply
                    // absent from params.
                    try {
                        DiskGroup diskGroup = m_ghc.diskGroup();
                        if(diskGroup!=null) {
                        	String diskGroupName=diskGroup.getUserAssignedName();
                        	Trace.out("DiskGroupName is "+diskGroupName);
                        	params.put(InternalParameter.DISKGROUPNAME.toString(),diskGroupName);
                        }
                        
                    } catch (NotExistsException ex) {
                    	Trace.out("GHC is not configured with a disk group "+ex.getMessage());
                    }
                   
                    Trace.out("Calling Register Endpoints....");

                    // Params travel as HashMap.toString(), i.e. "{key=value, ...}" in no fixed
                    // order, so the receiver must parse that form. Registration runs on its own
                    // thread and is never joined, so it overlaps the removal call below.
                    RegisterEndPoint regEndpts = new RegisterEndPoint(this,params.toString());
                    Thread t = new Thread(regEndpts);
                    t.start();
                    
                    // call the GHS to remove all the active operations of this cluster
                    removeAllFromActiveOT(params.toString());
                    Trace.out("All active ops for this cluster got removed.");
                } catch (ClientException|ClusterUtilException|GHException|
                             IPAddressException|GridHomeClientException|StoreException|
                             UnknownHostException|UtilException|
                             oracle.cluster.common.ClusterException ex) {
                    Trace.out("%s: %s", ex.getClass().getSimpleName(),
                              ex.getMessage());
                    throw new OperationException(ex);
                } catch (NotExistsException e1) {
                    Trace.out("NotExistsException: %s", e1.getMessage());
                    throw new RuntimeException(e1);
                } catch (ManageableEntityException e2) {
                    Trace.out("ManageableEntityException: %s", e2.getMessage());
                    throw new OperationException(e2);
                }
            }
            // This runs for both roles. In the client role, m_ghs and m_repository are still null
            // when they are handed to ServerCommon.
            m_BcOp=new BaseCommonOperation(m_GHMBeanCommon, this);
            m_CancelOp=new CancelOperation(this);
            m_serverCommon = new ServerCommon(m_repository, m_msgBndl, m_ghs,
                                              m_BcOp, this);
            // In NO GI mode, m_helperMap stays null and no AdminHelperPoll thread is started.
            if (!m_isNoGIModeEnabled) {
                // create the singleton object for helper map
                Trace.out("Initializing the helper map");
                m_helperMap = HelperMap.getInstance();
                // start the polling mechanism.
                Trace.out("Start polling mechanism");
                Thread poll = new AdminHelperPoll();
                poll.start();
                Trace.out("Polling started");
            }

            // The job scheduler and the active operations table belong to the server role only. In
            // the client role, m_activeOperationTable stays null.
            if (m_containerType == ContainerType.GHS) {
                Trace.out("Start job scheduler polling thread");
                initializeJobSchedulerThread();
                JobSchedulerPoll jobSchedulerPoll = new JobSchedulerPoll();
                jobSchedulerPoll.start();
                Trace.out("Job Scheduler thread started.");

                // Active Ops table is Handled only at the server
                m_activeOperationTable = ActiveOperationTable.getInstance(this, m_msgBndl);
                Trace.out("Active ops table initialized, will sync the table from client clusters");
                m_activeOperationTable.startSync();
                Trace.out("Active ops table is being synced with client clusters.");
            }
        } catch (HelperMapException|SoftwareModuleException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    // Uniform Repository initialization
    private void initRepository() throws OperationException {
        try {
            Trace.out("Trying to get persistence properties");
            Properties props = GHSPersistence.getPersistenceProperties();
            Trace.out("Getting persistence name");
            String puName = GHSPersistence.getPersistenceName();
            Trace.out("persistence name="+puName);
            Trace.out("Trying to get Repository");
            m_repository =
                    RepositoryFactory.getInstance(puName, props).getRepository();
            Trace.out("Going to initialize repository");
            // An AuditException from initRepos is only traced. Repository setup is still treated
            // as complete.
            try {
                m_repository.initRepos();
            } catch (AuditException e) {
                Trace.out("AuditException: "+e.getMessage());
            }
            Trace.out("Complete initializing repository");
        } catch (ACEException|HolderException|ImageException|
                  ImageTypeException|OSUserException|PersistenceException|
                  RepositoryException|RepositoryFactoryException|
                  RoleException|SiteException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Creates only the last path element, so the parent must already exist. Permissions are set
     * explicitly after creation because createDirectory applies the process umask. If a plain file
     * sits at the path, createDirectory fails; that error is traced and ignored, like every other
     * one here.
     */
    private void createTmpDir() {
        try {
            String rhptempDirStr = getRHPTempDir();
            Path rhptempDirPath = Paths.get(rhptempDirStr);
            if (!Files.isDirectory(rhptempDirPath)) {
                Trace.out("RHP temp dir needs to be created.");
                Files.createDirectory(rhptempDirPath);
                Files.setPosixFilePermissions(rhptempDirPath,
                        PosixFilePermissions.fromString(RHPTEMP_PERMS));
            } else {
                Trace.out("RHP temp dir is already present. Nothing to be done.");
            }
        } catch (IOException|OperationException e) {
            Trace.out(e.getClass().getName() + " : " + e.getMessage());
        }
    }

    // Exported methods
    public ServerCommon getServerCommon() {
        return m_serverCommon;
    }

    public BaseCommonOperation getBaseCommonOperation() {
        return m_BcOp;
    }

    public CancelOperation getCancelOperation() {
        return m_CancelOp;
    }

    public ContainerType getContainerType() {
        return m_containerType;
    }


    // package scope for the following:
    GridHomeServer getGridHomeServer() {
        return m_ghs;
    }
    
    GridHomeClient getGridHomeClient() {
        return m_ghc;
    }
    String getClusterGUID(){
        return m_clusterGUID;
    }

    GHMBeanCommon getGHMBeanCommon() {
        return m_GHMBeanCommon;
    }

    RHPPref getRHPPref() {
        return m_prefs;
    }

    Repository getRepository() {
        return m_repository;
    }

    
    
    @Override
    public synchronized String serverVersion() throws GHException {
        return m_GHMBeanCommon.getGHVersion();
    }
    
    // utility methods to get info from params
    private String getGHSHostName(String[] ghsHostPort) throws OperationException {
        // Index 0 is the host, and index 1 is the port in getGHSPort. An array shorter than that
        // throws ArrayIndexOutOfBoundsException.
        return ghsHostPort[0];
    }

    private String getGHSPort(String[] ghsHostPort) throws OperationException {
        String ghsport = ghsHostPort[1];
        Trace.out("ghsport = "+ghsport);
        return ghsport;
    }

    /**
     * The cluster name is prefixed with "ghc_" and lower-cased, e.g. cluster "Prod1" gives
     * "ghc_prod1".
     */
    private String getAdminUser() throws ClusterUtilException {
        String clustername = new ClusterUtil().getClusterName();
        String user = "ghc_" + clustername;
        return user.toLowerCase();
    }

    private String getGHSAdminPasswd() throws OperationException {
        return getGHSAdminPasswd(null);
    }



}
