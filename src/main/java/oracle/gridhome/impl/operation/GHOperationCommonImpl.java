package oracle.gridhome.impl.operation;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.management.ObjectName;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.cmdtools.OIFCFGResult;
import oracle.cluster.common.Cluster;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gns.GNSException;
import oracle.cluster.gns.GNSFactory;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.gridhome.client.ClientFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.gridhome.credentials.CredentialsFactory;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.gridhome.credentials.UserAuthElem;
import oracle.cluster.impl.gridhome.credentials.UserAuthImpl;
import oracle.cluster.impl.network.SubnetImpl;
import oracle.cluster.install.InstallException;
import oracle.cluster.jwccred.common.ClientException;
import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.seckeys.KeytoolUtilFactory;
import oracle.cluster.jwccred.seckeys.impl.CRSKeytoolUtil;
import oracle.cluster.network.Subnet;
import oracle.cluster.nodeapps.Network;
import oracle.cluster.nodeapps.NetworkException;
import oracle.cluster.nodeapps.NodeAppsFactory;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.container.GHMBeanCommon;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.HelperMap;
import oracle.gridhome.impl.common.HelperMapException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.util.MBeanHelper;
import oracle.gridhome.operation.AuditOperation;
import oracle.gridhome.operation.ClientDisabledCheckException;
import oracle.gridhome.operation.ClientDisabledException;
import oracle.gridhome.operation.CredentialsOperation;
import oracle.gridhome.operation.ExaPatchOperation;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.operation.ImageTypeOperation;
import oracle.gridhome.operation.JobOperation;
import oracle.gridhome.operation.NodeOperation;
import oracle.gridhome.operation.ODAPatchOperation;
import oracle.gridhome.operation.OSImageOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.operation.OsConfigOperation;
import oracle.gridhome.operation.RoleOperation;
import oracle.gridhome.operation.SiteOperation;
import oracle.gridhome.operation.UserActionOperation;
import oracle.gridhome.operation.UserOperation;
import oracle.gridhome.operation.WorkingCopyOperation;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.JobScheduler;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.JobStatusException;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.PersistenceException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.RepositoryFactoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteAccessType;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.TargetType;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.has.VIPNotFoundException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.IPAddressException;
import oracle.ops.mgmt.rawdevice.OCR;
import oracle.ops.mgmt.rawdevice.OCRException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * One instance serves every request of its container; the fields set up in the constructors are
 * exposed to other classes of this package through the package-scope getters, and most public
 * methods branch on m_containerType to run locally or forward to the server.
 */
public class GHOperationCommonImpl implements GHOperationCommon {

    /**
     * Container types from where this API was launched.
     *
     */
    public enum ContainerType {
        /**
         * The text passed to each constant is what toString returns and what getEnumMember
         * compares against; the API check in the preference constructor compares RHPPref's mode
         * text with the API text.
         */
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
            // Scans values() in declaration order with a case-insensitive compare, so "ghc" yields
            // GHC; null or an unknown text matches nothing, because equalsIgnoreCase(null) is
            // false, and ends in EnumConstNotFoundException carrying INVALID_PARAM_VALUE and the
            // rejected text.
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

        /**
         * Returns the stored text rather than name(); the two are equal for all four constants, so
         * changing a constructor argument changes both the printed form and what getEnumMember
         * accepts.
         */
        @Override
        public String toString() {
            return m_type;
        }
    }

    private static final String LSEP = System.getProperty("line.separator");

    /**
     * Holds the same login that getGHCAdminUser returns when the server opens a proxy to a client.
     */
    private static final String CONTAINER_ADMIN = "jwcadmin";
    /**
     * Cached {host, port} of this cluster's server, read only by connect: filled on the first call
     * and replaced after a failed proxy creation, so a server that moved is found again on the
     * next attempt without restarting the container.
     */
    private String ghsHostAndPort[] = null;
    /**
     * Singleton obtained in the container constructor when no-GI mode is off; AdminHelperPoll
     * reads it, so the poll thread is started only after this is assigned.
     */
    private HelperMap  m_helperMap = null;
    /**
     * Exists only in the server container, where the constructor creates it and starts its sync
     * with client clusters after the job scheduler thread.
     */
    private ActiveOperationTable m_activeOperationTable = null;
    /**
     * Endless maintenance loop started by the container constructor. Each pass sleeps one minute
     * and then syncs the helper map's node list; every tenth pass also removes idle helper
     * resources before that sync. An interrupt or a HelperMapException is rethrown as
     * RuntimeException, which ends run and so stops the thread.
     */
    private class AdminHelperPoll extends Thread {
        /* (non-Javadoc)
         * @see java.lang.Thread#run()
         */
        public void run() throws RuntimeException {
            // Pass counter that drives idle cleanup: it reaches 10 after ten one-minute sleeps,
            // triggers removeIdleResources and is reset to 0, so the next cleanup follows ten
            // passes later.
            int count = 0;

            Trace.out("inside AdminHelperPoll run method");
            try {
                while (true) {
                    Trace.out("Will sleep for 1 min");
                    Thread.sleep(1000*60);
                    // synchronize the pool
                    count++;
                    Trace.out("count: "+count);
                    if (count >= 10) {
                        count = 0;
                        Trace.out("Removing idle resources...");
                        m_helperMap.removeIdleResources();
                    }
                    Trace.out("Updating node list of helper map ...");
                    // Runs on every pass, including those that just removed idle resources, so the
                    // node list is refreshed about once a minute.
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

    /**
     * Set only by the container constructor; the preference constructor leaves it null, and
     * serverVersion and connect read the version from it, as do connectGHC and connectPeerRHPS
     * when the site record holds no version.
     */
    private GHMBeanCommon m_GHMBeanCommon;
    
    /**
     * Assigned by initRepository, which runs in API mode and in the server branch of the container
     * constructor; the client branch does not call it.
     */
    private Repository m_repository = null;
    /**
     * Set in the server branch; a NotExistsException while obtaining it is what sends the
     * container constructor into the client branch.
     */
    private GridHomeServer m_ghs;
    /**
     * Set only in the client branch; getGHSHostPort obtains its own client handle from the factory
     * instead of reading this field.
     */
    private GridHomeClient m_ghc;
    /**
     * Read from ClusterUtil in the client branch, sent with endpoint registration, and added by
     * gateOperation to every request forwarded to the server.
     */
    private String m_clusterGUID = null;
    private MessageBundle m_msgBndl;
    /**
     * Starts as GHS; the preference constructor switches to API only in API mode, and the
     * container constructor sets GHS or GHC depending on which handle the factory can supply.
     */
    private ContainerType                  m_containerType = ContainerType.GHS;
    
    /**
     * Created at the end of the container constructor, after either branch, with the repository
     * and server handle as they stand then, which are both null in the client branch.
     */
    private ServerCommon m_serverCommon = null;
    private BaseCommonOperation m_BcOp = null;
  /** The object to process cancel operations*/
  private CancelOperation m_CancelOp=null;
    /**
     * Last proxy produced by connect; callers work with the proxy connect returns and close that
     * one.
     */
    private ServerProxy m_serverProxy = null;

  /**
   * Static, so one factory is shared by all instances; set by initializeJobSchedulerThread before
   * JobSchedulerPoll starts, then read by the poll thread and by ExecuteJob.
   */
  private static JobSchedulerFactory m_jobSchedulerFac = null;
    /**
     * Directory for job logs, read from the server; a job with no stored result location gets a
     * file named job-<id>-<timestamp>.log here.
     */
    private String m_jobResultsLoc = null;
    
    private GridHomeFactory.RHPMode m_mode = null;

    private static final String CHECKPT_BASE_DIR = "chkbase";
    protected static final String RHPBOOT_DIR = "rhpboot";
    private static final String RHPBOOT_META_FILE = ".rhpbootmeta";
    /**
     * Path, relative to the CRS home, of the file handed to transferDirStructureToNodes when the
     * rhpboot area is rebuilt.
     */
    protected static final String RHPBOOT_INCL_PATH = "srvm/admin/rhpboot.incl";
    private static final String RHPTEMP_DIR = "rhptemp";
    /**
     * Same as octal 775: owner and group may read, write and enter; others may read and enter.
     */
    private static final String RHPTEMP_PERMS = "rwxrwxr-x";
    /**
     * Temporary directory passed to transferDirStructureToNodes when the rhpboot area is copied.
     */
    protected static final String TMP_PATH = "/tmp";
    /**
     * 30000 ms, that is 30 seconds, the same interval JobSchedulerPoll sleeps between scans.
     */
    public static final long JOB_SCHEDULER_POLL_TIMER_OFFSET = 30000L;

    /**
     * Set by the preference constructor whatever the mode; here getRHPTempDir reads it only when
     * the container type is API, and getRHPPref returns it.
     */
    private RHPPref                        m_prefs = null;  // applicable only for GHAPI Mode

  /**
   * Written together by setCrossPlatformDetails and cleared together by resetCrossPlatformDetails;
   * m_crossPlatformCheckDone tells whether the other three hold a result or only their defaults.
   */
  protected boolean m_crossPlatformCheckDone = false;
    protected boolean m_isCrossPlatform = false;
    protected boolean m_crossPlatformGI = false;
    protected String m_targetPlatform = null;

    /**
     * Read from the factory in the container constructor; when true, the helper map poll is not
     * started and ExecuteJob skips creating and removing an auth key.
     */
    protected boolean m_isNoGIModeEnabled = false;

    /**
     * Constructor
     */
    public GHOperationCommonImpl() throws OperationException {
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
            // A given location selects that preference store and null selects the default one; a
            // GridHomeException here aborts construction before the mode is examined.
            if (prefLoc != null) {
                m_prefs = RHPPref.getInstance(prefLoc);
            } else {
                m_prefs = RHPPref.getInstance();
            }
        } catch (GridHomeException e) {
            Trace.out(e.getClass().getName()+" : "+e.getMessage());
            throw new OperationException(e);
        }
        
        
        // Compares the mode's text with the API text; any other mode skips repository setup and
        // the temp directory here and keeps the GHS default container type.
        if (m_prefs.getRHPMode().toString().equals(ContainerType.API.toString())) {
            m_containerType = ContainerType.API;
            try {
                // While the repository starts, System.out is redirected into derby.log under
                // logLocation, opened in append mode. Console output is put back once
                // initRepository finishes, whether or not it succeeds.
                PrintStream origOut = System.out;
                String fileName = "derby.log";
                String traceFileName = logLocation + File.separator + fileName;
                // Opened in append mode, so earlier output in the same file is kept; the path is
                // logLocation, the platform separator and derby.log.
                PrintStream logOut = new PrintStream(new BufferedOutputStream(
                        new FileOutputStream(traceFileName, true)));
                // Redirects System.out for the whole JVM while initRepository runs, so output from
                // other threads in that window also lands in the file.
                System.setOut(logOut);
                try {
                    initRepository();
                } finally {
                    System.setOut(origOut);
                    logOut.close();
                }
            } catch (FileNotFoundException|OperationException e) {
                // A log file that cannot be opened and a repository failure both end construction
                // with OperationException; createTmpDir is then not reached.
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                throw new OperationException(e);
            }
            // Creates the temp directory under the preference checkpoint directory, because
            // getRHPTempDir uses that location in API mode.
            createTmpDir();
        } else {
            // Outside API mode this constructor only records the factory's mode; no repository,
            // server or client handle is created, and a SoftwareModuleException is traced and
            // ignored.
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
        // Returns this same object; ExecuteJob uses it as the target of its reflective call, so a
        // scheduled job runs against the instance that owns the poll thread.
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
            // Server attempt first: mode, no-GI flag and server handle are read in that order, and
            // a NotExistsException raised anywhere in this block moves control to the client
            // branch below.
            try {
                m_mode = ghFact.getRHPMode();
                m_isNoGIModeEnabled = ghFact.isNOGIModeEnabled();
                Trace.out("NO GI mode enabled " + m_isNoGIModeEnabled);
                m_ghs = ghFact.getGridHomeServer();
                m_containerType = ContainerType.GHS;
                // The repository has to exist before the job results base and the job scheduler
                // factory are read and before ServerCommon is built with it.
                initRepository();
                m_jobResultsLoc = m_ghs.getScheduledJobsResultsBase();
                // The rhpboot area is maintained only when isLocalRHPS reports false; otherwise
                // the whole block is skipped.
                if (!(m_ghs.isLocalRHPS())) {
                    try {
                        Util util = new Util();
                        
                        // The area is <storage path>/chkbase/rhpboot; the .rhpbootmeta file inside
                        // it holds the CRS home path the area was last copied from.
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
                        if(rhpBootMetaFile.exists()) {
                            String content = rhpBootMeta.readFile();
                            // Both sides are trimmed, so a trailing newline in the file does not
                            // force a recopy; a different home marks the area as stale, and it is
                            // removed on the local node as the CRS user.
                            if(content.trim().equals(crsHome.trim())) {
                                Trace.out("rhpBoot directory already exists. Continue...");
                                rhpBootExists = true;
                            } else {
                                Trace.out("rhpBoot directory is out of date. Need to copy again");
                                rhpBootDir.removeDir(util.getCRSUser(), new String[]{localHost});
                            }
                        }
                        // Runs when no meta file existed or the stale area was just removed. The
                        // meta file is written only after the copy returns, so a copy that throws
                        // leaves no meta file and the next start tries again.
                        if(!(rhpBootExists)){
                            Trace.out("rhpboot directory will need to be created");
                            
                            // The boolean from mkdir is not checked; an existing directory simply
                            // makes it return false.
                            new File(rhpBootDirStr).mkdir();
                            
                            // Copies the CRS home structure to the local host only, into the
                            // rhpboot directory, passing the rhpboot.incl file under the CRS home
                            // and /tmp to the cluster command.
                            new ClusterCmd().transferDirStructureToNodes (crsHome.trim(), new String[] {localHost}, crsHome, crsHome + File.separator + RHPBOOT_INCL_PATH, null, TMP_PATH, new String[]{rhpBootDirStr});
                            rhpBootMeta.writeFile(crsHome);
                        }
                    } catch (FileAndDirectoryException|UtilException|
                        RemoteFileOperationException|ClusterException|OperationException e) {
                        // Boot area failures are traced and swallowed, so the server container
                        // still starts without an up-to-date rhpboot area.
                        Trace.out(e.getClass().getName()+" : "+e.getMessage());
                    }
                }
                // In the server container the temp directory is <storage path>/chkbase/rhptemp.
                createTmpDir();
            } catch (NotExistsException e) {
                try {
                    // Client branch: no server handle exists here, so this process runs as a
                    // client, and failures while collecting its identity end construction.
                    m_ghc = ghFact.getGridHomeClient();
                    m_containerType = ContainerType.GHC;
                    CommonFactory commonFactory = CommonFactory.getInstance();
                    Cluster curCluster = commonFactory.getCluster();
                    String clusterName = curCluster.getName();
                    // Gathers the client identity sent with endpoint registration: cluster name,
                    // current OS user, software version, host, ports, subnet and cluster GUID.
                    String userName = new Util().getCurrentUser();
                    String version = new Version().toString();
                    String hostIP = InetAddress.getLocalHost().getHostAddress();
                    // The value has the form <canonical host name>|<IP address>, carrying both in
                    // one field.
                    String hostNameAndIP = InetAddress.getLocalHost().
                            getCanonicalHostName() + "|" + hostIP;

                    String httpPort = m_ghc.getHTTPSPort();
                    // The value has the form <client port>|<HTTPS port>.
                    String ports = m_ghc.port() + "|" +  httpPort;
                    // Default network subnet as <name>/<prefix>, or the local host's subnet when
                    // no default network exists.
                    String subnet = getSubnet();
                    
                    m_clusterGUID = new ClusterUtil().getClusterGUID();
                    Trace.out(
                            "clusterName %s \n version  %s \n ghchostname %s \n ghcport %s\n Subnet %s \n Cluster GUID %s\n",
                            clusterName, version, hostNameAndIP, ports, subnet, m_clusterGUID);
                    // The map's toString form, {KEY=value, KEY=value}, is what both
                    // RegisterEndPoint and removeAllFromActiveOT receive as the params string.
                    HashMap<String,String> params = new HashMap<String,String>();
                    params.put(InternalParameter.CLUSTERNAME.toString(), clusterName);
                    params.put(InternalParameter.USERNAME.toString(), userName);
                    params.put(InternalParameter.VERSION.toString(), version);
                    params.put(InternalParameter.GHC_HOST.toString(),
                               hostNameAndIP);
                    params.put(InternalParameter.GHC_PORT.toString(), ports);
                    params.put(InternalParameter.SUBNET.toString(), subnet);
                    params.put(InternalParameter.CLUSTER_GUID.toString(), m_clusterGUID);
                    // The cluster's root certificate from the CRS keystore travels with the
                    // registration data.
                    CRSKeytoolUtil crsKeyTool = KeytoolUtilFactory.getCRSKeytoolUtilInstance();
                    params.put(InternalParameter.CLUSTER_CERT.toString(), crsKeyTool.getClusterRootCert());              
                  
                    try {
                        // A disk group is optional: a null result or NotExistsException leaves
                        // DISKGROUPNAME out of the map and construction goes on.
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

                    // Registration runs on its own thread, so construction does not wait for it
                    // and never sees its exceptions; clearing active operations below runs
                    // synchronously, and a GHException from it fails construction.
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
                    // A NotExistsException in the client branch is rethrown unchecked rather than
                    // as OperationException.
                    Trace.out("NotExistsException: %s", e1.getMessage());
                    throw new RuntimeException(e1);
                } catch (ManageableEntityException e2) {
                    Trace.out("ManageableEntityException: %s", e2.getMessage());
                    throw new OperationException(e2);
                }
            }
            // Built after either branch with whatever handles were set; in the client branch
            // ServerCommon therefore receives a null repository and a null server handle.
            m_BcOp=new BaseCommonOperation(m_GHMBeanCommon, this);
            m_CancelOp=new CancelOperation(this);
            m_serverCommon = new ServerCommon(m_repository, m_msgBndl, m_ghs,
                                              m_BcOp, this);
            // No-GI mode skips the helper map entirely, so m_helperMap stays null and no poll
            // thread runs.
            if (!m_isNoGIModeEnabled) {
                // create the singleton object for helper map
                Trace.out("Initializing the helper map");
                m_helperMap = HelperMap.getInstance();
                // start the polling mechanism.
                Trace.out("Start polling mechanism");
                // Each instance built by this constructor starts its own poll thread, while the
                // helper map it works on is a shared singleton.
                Thread poll = new AdminHelperPoll();
                poll.start();
                Trace.out("Polling started");
            }

            // Job scheduling and the active operation table exist only in the server container.
            if (m_containerType == ContainerType.GHS) {
                Trace.out("Start job scheduler polling thread");
                // Has to precede starting JobSchedulerPoll, because the poll thread reads the
                // static factory this call assigns.
                initializeJobSchedulerThread();
                JobSchedulerPoll jobSchedulerPoll = new JobSchedulerPoll();
                jobSchedulerPoll.start();
                Trace.out("Job Scheduler thread started.");

                // Active Ops table is Handled only at the server
                m_activeOperationTable = ActiveOperationTable.getInstance(this, m_msgBndl);
                Trace.out("Active ops table initialized, will sync the table from client clusters");
                // Started last, once ServerCommon, the scheduler thread and the table exist.
                m_activeOperationTable.startSync();
                Trace.out("Active ops table is being synced with client clusters.");
            }
        } catch (HelperMapException|SoftwareModuleException|OperationException e) {
            // Even an OperationException from the branches above is wrapped again, so callers get
            // one more level of cause.
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    // Uniform Repository initialization
    private void initRepository() throws OperationException {
        // Gets persistence properties and unit name from GHSPersistence, asks RepositoryFactory
        // for the repository and then initialises it; m_repository is assigned before initRepos,
        // so it stays set even when initialisation fails.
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
            try {
                m_repository.initRepos();
            } catch (AuditException e) {
                // An audit failure during initialisation is traced and tolerated, while the other
                // listed repository exceptions become OperationException and abort the constructor
                // that called this.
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

    private void createTmpDir() {
        // Creates the rhptemp directory when missing and then sets rwxrwxr-x explicitly, because
        // createDirectory applies the process umask and could leave group write off. Only the last
        // path element is created, so a missing parent fails; that, a file in the way, or a lookup
        // error from getRHPTempDir is traced and ignored, and construction continues.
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
        // These objects are created by the container constructor; an instance built by the
        // preference constructor returns null from this and the next getter.
        return m_serverCommon;
    }

    public BaseCommonOperation getBaseCommonOperation() {
        return m_BcOp;
    }

    public CancelOperation getCancelOperation() {
        return m_CancelOp;
    }

    /**
     * Lets other classes choose between running a step locally and forwarding it to the server.
     */
    public ContainerType getContainerType() {
        return m_containerType;
    }


    // package scope for the following:
    GridHomeServer getGridHomeServer() {
        // Package-scope accessors for the handles the constructors set up; depending on the
        // container type any of them may be null, for example the server handle in the client
        // container and the client handle in the server container.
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

    
    
    /**
     * Synchronized on this instance and reads the version from the MBean, so it needs an instance
     * built by the container constructor.
     */
    @Override
    public synchronized String serverVersion() throws GHException {
        return m_GHMBeanCommon.getGHVersion();
    }
    
    // utility methods to get info from params
    private String getGHSHostName(String[] ghsHostPort) throws OperationException {
        // Element 0 of the array produced by getGHSHostPort.
        return ghsHostPort[0];
    }

    private String getGHSPort(String[] ghsHostPort) throws OperationException {
        // Element 1 of the same array.
        String ghsport = ghsHostPort[1];
        Trace.out("ghsport = "+ghsport);
        return ghsport;
    }

    private String getAdminUser() throws ClusterUtilException {
        // The login is ghc_ plus the local cluster name, lower-cased: a cluster named ProdA gives
        // ghc_proda.
        String clustername = new ClusterUtil().getClusterName();
        String user = "ghc_" + clustername;
        return user.toLowerCase();
    }

    private String getGHSAdminPasswd() throws OperationException {
        // Uses the local cluster's own name, so a client fetches the secret stored for itself.
        return getGHSAdminPasswd(null);
    }

    private String getGHSAdminPasswd(String ghsClusterName) throws OperationException
    {
        String passwd = null;
        String remoteClusterName = null;
        try
        {
            // With a name given, as connectPeerRHPS does for a peer server, the secret for that
            // name is fetched instead of the local cluster's.
            if (ghsClusterName == null)
                remoteClusterName = new ClusterUtil().getClusterName();
            else
                remoteClusterName = ghsClusterName;
            Trace.out ("Getting the GHS admin password for the the client or peer server :"+remoteClusterName);
            CredentialsFactory cfact = CredentialsFactory.getInstance ();
            passwd = cfact.getServerSecret(remoteClusterName);

            return passwd;
        }
        catch (ManageableEntityException e)
        {
            throw new OperationException(e);
        }
        catch (ClusterUtilException e)
        {
            throw new OperationException(e);
        }
    }

    public String getRHPBootArea () throws OperationException
    {
        try
        {
            // Builds <storage path>/chkbase/rhpboot with literals equal to CHECKPT_BASE_DIR and
            // RHPBOOT_DIR; it needs the server handle, which only the server branch sets.
            return m_ghs.getStoragePath() + File.separator +
                   "chkbase" + File.separator + "rhpboot";
        }
        catch (GridHomeServerException e)
        {
            Trace.out ("GridHomeServerException: " + e.getMessage());
            throw new OperationException (e);
        }
    }

    public String getRHPTempDir () throws OperationException
    {
        try
        {
            // API mode places the directory under the preference checkpoint directory; every other
            // container type uses <storage path>/chkbase/rhptemp from the server handle.
            if (m_containerType == ContainerType.API)
                return m_prefs.getCheckpointDir() + File.separator + "rhptemp";
            else
                return m_ghs.getStoragePath() + File.separator +
                       "chkbase" + File.separator + "rhptemp";
        }
        catch (GridHomeServerException e)
        {
            Trace.out ("GridHomeServerException: " + e.getMessage());
            throw new OperationException (e);
        }
    }

    public GridHomeFactory.RHPMode getRHPMode() throws OperationException
    {
        // Stays null after the preference constructor in API mode, the one path that does not read
        // the factory's mode.
        return m_mode;
    }

    public boolean isNoGIModeEnabled ()
    {
        return m_isNoGIModeEnabled;
    }

    ServerProxy connect () throws OperationException,
                                  GridHomeClientException
    {
        try
        {
            // Client-side connection to this cluster's server: the server MBean name is built from
            // the local version, the host and port come from the cache, and the login is
            // ghc_<cluster> with the secret from CredentialsFactory.
            Trace.out ("Connecting to GHS");
            String ghsClusterName = m_ghc.getServerClusterName();
            ObjectName mbeanName =  MBeanHelper.createServerMBeanName (
                    m_GHMBeanCommon.getGHVersion(),
                    ClientFactory.MBeanConstants.GHDOMAIN.value());
            // First call only: resolve the server location through system properties or GNS and
            // keep it for later calls.
            if(ghsHostAndPort == null)
            {
                Trace.out("First time, so we call getGHSHostPort");
                ghsHostAndPort = getGHSHostPort(ghsClusterName);
            }
            boolean success = false;
            int noOfException = 0;
            ServerProxy serverProxy = null;

            // On the first failure refresh the cached host/port and retry once
            do
            {
                try
                {
                    m_serverProxy = serverProxy = ServerProxy.newInstance(getGHSHostName (ghsHostAndPort),
                            getGHSPort(ghsHostAndPort), getAdminUser (), getGHSAdminPasswd (), mbeanName.toString());
                    success = true;
                }
                catch(OperationException oe)
                {
                    // noOfException counts failed proxy creations. The first failure refreshes the
                    // cache and the loop condition, not connected and exactly one failure, allows
                    // a second try; a second failure throws message 1558, so at most two proxies
                    // are attempted per call.
                    if(++noOfException == 2)
                    {
                        Trace.out("Operation exception: " + oe.getMessage());
                        throw new OperationException(m_msgBndl.
                                getMessage ("1558", true), oe);
                    }
                    else
                        Trace.out("ghsHostAndPort is not uptodate");

                    // The refresh can itself throw OperationException, which leaves the loop at
                    // once without the second try.
                    ghsHostAndPort = getGHSHostPort(ghsClusterName);
                }
                catch (ClusterUtilException e)
                {
                    // A failure to read the cluster name for the login is not retried.
                    Trace.out("ClusterUtilException exception: " + e.getMessage());
                    throw new OperationException(e);
                }
            }
            while(!success && noOfException == 1);

            Trace.out ("Obtained proxy to GHS");

            return serverProxy;
        }
        catch (GHException e)
        {
            Trace.out ("exception in connect: " + e.getMessage ());
            // A GHException, such as one from reading the local version, is reported with the same
            // message 1558 as a failed connection.
            throw new OperationException(m_msgBndl.getMessage ("1558", true), e);
        }
    }

    ClientProxy connectGHC (String ghcName) throws OperationException
    {
        try
        {
            // Server-side connection to a registered client: its version comes from the site
            // record, falling back to this server's version when the record has none, and the
            // client MBean name is built from that version.
            SiteFactory sfact = SiteFactory.getInstance (m_repository);
            Site ghcSite = sfact.fetchSite (ghcName);
            String ghcVersion = ghcSite.getghcVersion();
            Trace.out ("client version = " + ghcVersion);
            ghcVersion = ghcVersion == null ? m_GHMBeanCommon.getGHVersion () :
                ghcVersion;

            Trace.out ("Connecting to GHC %s with version %s",
                       new Object[]{ghcName, ghcVersion});
            ObjectName mbeanName = MBeanHelper.createClientMBeanName (ghcVersion,
                    ClientFactory.MBeanConstants.GHDOMAIN.value());

            // Host and port come from system properties or the site record; only the site record
            // supplies the IP and HTTP port, which may then be null.
            String[] ghcHostPort = getGHCHostPort(ghcName);
            ClientProxy clProxy = ClientProxy.newInstance (
                        getGHCHostName (ghcHostPort),
                        getGHCPort (ghcHostPort), getGHCAdminUser (ghcName),
                        getGHCAdminPasswd (ghcName), mbeanName.toString(),
                        getGHCHostIP(ghcHostPort), getGHCHTTPPort(ghcHostPort));

            Trace.out ("Obtained proxy to GHC");

            return clProxy;
        }
        catch (GHException e)
        {
            Trace.out ("GHException in connect to GHC: " + e.getMessage ());
            // Every lookup or version failure is reported as message 1313 with the cause kept.
            throw new OperationException(m_msgBndl.getMessage ("1313", true), e);
        }
        catch (EntityNotExistsException e)
        {
            Trace.out ("EntityNotExistsException in connect to GHC: " + e.getMessage ());
            throw new OperationException(m_msgBndl.getMessage ("1313", true), e);
        }
        catch (RepositoryException e)
        {
            Trace.out ("RepositoryException in connect to GHC: " + e.getMessage ());
            throw new OperationException (m_msgBndl.getMessage ("1313", true), e);
        }
        catch (SiteException e)
        {
            Trace.out ("SiteException in connect to GHC: " + e.getMessage ());
            throw new OperationException (m_msgBndl.getMessage ("1313", true), e);
        }
    }

    PeerServerProxy connectPeerRHPS (String peerServerName) throws OperationException
    {
        try
        {
            // Connection to a peer server: version from the peer's site record or this server's
            // own, location from getGHSHostPort in peer mode, and the login ghc_ plus the peer
            // name exactly as given, without the lower-casing getAdminUser applies.
            SiteFactory sfact = SiteFactory.getInstance (m_repository);
            Site peerServerSite = sfact.fetchSite (peerServerName);
            String peerServerVersion = peerServerSite.getghcVersion();
            Trace.out ("client version = " + peerServerVersion);
            peerServerVersion = peerServerVersion == null ? m_GHMBeanCommon.getGHVersion () :
                peerServerVersion;

            Trace.out ("Connecting to GHC %s with version %s",
                       new Object[]{peerServerName, peerServerVersion});
            ObjectName mbeanName = MBeanHelper.createPeerServerMBeanName (peerServerVersion,
                    ClientFactory.MBeanConstants.GHDOMAIN.value());

            String[] peerGHSHostPort = getGHSHostPort(peerServerName, true);

            PeerServerProxy psProxy = PeerServerProxy.newInstance(
                        getGHSHostName(peerGHSHostPort),
                        getGHSPort (peerGHSHostPort), "ghc_"+peerServerName,
                        getGHSAdminPasswd (peerServerName), mbeanName.toString());
            Trace.out ("Obtained proxy to Peer GHS");

            return psProxy;
        }
        catch (GHException | EntityNotExistsException |
               SiteException | RepositoryException e)
        {
            Trace.out ("GHException in connect to peer GHS: " + e.getMessage ());
            throw new OperationException(m_msgBndl.getMessage ("1558", true), e);
        }
    }

    private String getGHCHostName (String[] ghcHostPort) throws OperationException
    {
        return ghcHostPort[0];
    }

    private String getGHCHostIP (String[] ghcHostPort)
    {
        try
        {
            // The array has four elements when it came from the site record but only two when
            // system properties supplied host and port; in the two-element case the index error is
            // traced and null returned.
            return ghcHostPort[2];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Trace.out("Unable to retrieve Host IP. " + e.getClass().getName() +
                           " thrown with error " + e.getMessage());
            return null;
        }
    }

    private String getGHCPort (String[] ghcHostPort) throws OperationException
    {
        // A null stored port falls back to 23795.
        String ghcport = ghcHostPort[1];
        Trace.out ("ghcport = " + ghcport);
        if (ghcport != null)
            return ghcport;
        return "23795";
    }

    private String getGHCHTTPPort (String[] ghcHostPort)
    {
        try
        {
            // Same two-versus-four element rule as getGHCHostIP: element 3 or null.
            return ghcHostPort[3];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Trace.out("Unable to retrieve Host Http Port. " + e.getClass().getName() +
                           " thrown with error " + e.getMessage());
            return null;
        }
    }

    private String getGHCAdminUser (String clientName)
    {
        // Every client gets the same fixed login; the name argument does not affect the result.
        return "jwcadmin";
    }

    //This method returns the GHC Admin password
    private String getGHCAdminPasswd (String clientName) throws OperationException
    {
        // The stored value is split on ':' and element 1 returned, so user:pw yields pw; with more
        // colons only the part between the first two is returned, and a value without a colon
        // raises ArrayIndexOutOfBoundsException.
        String password = m_serverCommon.getPassword(clientName, false);
        String[] passarr = password.split(":");
        return passarr[1];
    }

    /**
     * Pattern used by most request methods below: a fresh OperationFactory per call builds the
     * operation from the raw params and args, the operation's result text is returned unchanged,
     * and GHCommonException or OperationException becomes an exception-status result through
     * genExceptionOutput, so callers see failures only in the returned text.
     */
    public String addRole (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            RoleOperation roleOp = opFact.getRoleOperation (params, args);
            return roleOp.add ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    /**
     * Role configuration display runs the role operation's query.
     */
    public String configRole (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            RoleOperation roleOp = opFact.getRoleOperation (params, args);
            return roleOp.query ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String deleteRole (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance(this,
                    m_msgBndl);
            RoleOperation roleOp = opFact.getRoleOperation(params, args);
            return roleOp.delete();
        }
        catch (GHCommonException e)
        {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String grantRole (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            RoleOperation roleOp = opFact.getRoleOperation (params, args);
            return roleOp.grant ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String revokeRole (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            RoleOperation roleOp = opFact.getRoleOperation (params, args);
            return roleOp.revoke ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    /**
     * Image requests go through ImageOperation from the factory; those needing methods beyond that
     * interface cast the result to ImageOperationImpl.
     */
    public String addImage (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperation imgOp = opFact.getImageOperation (params, args);
            return imgOp.add ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String importIntoImage (String params, String args) throws GHException
    {
        try
        {
            // A schedule option stores the request as a job under this method's name instead of
            // running it; ExecuteJob later calls importIntoImage again with the option removed,
            // which then takes the else branch.
            if (userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule import image method");
                return scheduleJob(args, params, "importIntoImage");
            }
            else
            {
                OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
                ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation (params, args);
                String retval = imgOp.importInto ();
                return retval;
            }
        }
        catch (GHCommonException | OperationException | NotExistsException | SoftwareModuleException e)
        {
            Trace.out ("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage ()});
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String registerImage (String params, String args) throws GHException
    {
        try
        {
            // The stored method name registerImage is what invokeOperation later looks up by exact
            // name.
            if (userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule import image method");
                return scheduleJob(args, params, "registerImage");
            }
            else
            {
                OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
                ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation (params, args);
                String retval = imgOp.register ();
                return retval;
            }
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException | NotExistsException | SoftwareModuleException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    /**
     * No schedule check here: replication manager requests run at once.
     */
    public String replManager (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation (params, args);
            String retval = imgOp.replicateManager ();
            return retval;
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String replicateImage (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperationImpl imgOp = (ImageOperationImpl)opFact.getImageOperation (params, args);
            String retval = imgOp.replicateImage ();
            return retval;
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String deleteImage (String params, String args) throws GHException
    {
        try
        {
            if (userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule deleteImage method");
                return scheduleJob(args, params, "deleteImage");
            }
            else
            {
                OperationFactory opFact = OperationFactory.getInstance(this,
                                                                   m_msgBndl);
                ImageOperation imgOp = opFact.getImageOperation(params, args);
                return imgOp.delete();
            }
        }
        catch (GHCommonException | OperationException | NotExistsException | SoftwareModuleException e)
        {
            Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    /**
     * Unregistering has no schedule check, unlike deleteImage above.
     */
    public String unregisterImage (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperation imgOp = opFact.getImageOperation (params, args);
            return imgOp.unregister ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String configImage (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperation imgOp = opFact.getImageOperation (params, args);
            return imgOp.query ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String promoteImage (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperation imgOp = opFact.getImageOperation (params, args);
            return imgOp.promote ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String addImageVisibility (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperation imgOp = opFact.getImageOperation (params, args);
            return imgOp.addVisibility ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String delImageVisibility (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperation imgOp = opFact.getImageOperation (params, args);
            return imgOp.delVisibility ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String modifyImage (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            ImageOperation imgOp = opFact.getImageOperation (params, args);
            return imgOp.modify ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    /**
     * Series requests use SeriesOperationImpl, and none of them offers scheduling.
     */
    public String addSeries (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation (params, args);
            return seriesOp.add ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String insertImageIntoSeries (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation (params, args);
            return seriesOp.insertImage ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String deleteSeries (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation (params, args);
            return seriesOp.delete ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String deleteImageFromSeries (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation (params, args);
            return seriesOp.deleteImage ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String configSeries (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation (params, args);
            return seriesOp.query ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String subscribeSeries (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation (params, args);
            return seriesOp.subscribe ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

    public String unsubscribeSeries (String params, String args) throws GHException
    {
        try
        {
            OperationFactory opFact = OperationFactory.getInstance (this,
                                                                    m_msgBndl);
            SeriesOperationImpl seriesOp = (SeriesOperationImpl)opFact.getSeriesOperation (params, args);
            return seriesOp.unsubscribe ();
        }
        catch (GHCommonException e)
        {
            Trace.out ("GHCommonException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
        catch (OperationException e)
        {
            Trace.out ("OperationException: " + e.getMessage ());
            return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
    }

	@Override
	public String moveGIHome(String params, String args) throws GHException {

		try {
			// A client container refuses the NONROLLING option with message 1726 before any
			// scheduling, so such a request is never stored as a job.
			if (m_containerType == ContainerType.GHC) {
				Map<String, String> argsMap = m_serverCommon.processArgs(args);
				if (argsMap.get(GridHomeOption.NONROLLING.toString()) != null) {
					return GridHomeActionResult.genExceptionOutput(new String[] {
						m_msgBndl.getMessage("1726", true, "nonrolling") });
				}
			}

			if (userSpecifiedScheduleOption(args)) {
				Trace.out("Trying to schedule moveGIHome method");
				return scheduleJob(args, params, "moveGIHome");
			}

			OperationFactory opFact = OperationFactory.getInstance(this,
					m_msgBndl);
			GIHomeOperation mvGIOp = opFact.getGIHomeOperation(params, args);
			return mvGIOp.move();
		} catch (GHCommonException | OperationException
				| InvalidActionArgumentException | NotExistsException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		} catch (SoftwareModuleException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		}
	}

	@Override
	public String upgradeGIHome(String params, String args) throws GHException {

		try {

			// Unlike moveGIHome there is no client-side option check; scheduling is the only
			// branch before the operation.
			if (userSpecifiedScheduleOption(args)) {
				Trace.out("Trying to schedule upgradeGIHome method");
				return scheduleJob(args, params, "upgradeGIHome");
			}

			OperationFactory opFact = OperationFactory.getInstance(this,
					m_msgBndl);
			GIHomeOperation mvGIOp = opFact.getGIHomeOperation(params, args);
			return mvGIOp.upgrade();
		} catch (GHCommonException | OperationException
				| InvalidActionArgumentException | NotExistsException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		} catch (SoftwareModuleException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		}

	}

	@Override
	public String addWorkingCopy(String params, String args)
			throws GHException {

		try {
			// The schedule check comes before every validation below, so a scheduled request is
			// validated only when the job runs.
			if (userSpecifiedScheduleOption(args)) {
				Trace.out("Trying to schedule addWorkingCopy method");
				return scheduleJob(args, params, "addWorkingCopy");
			}

			OperationFactory opFact = OperationFactory.getInstance(this,
					m_msgBndl);

			// Both strings are parsed into maps so the checks below can add or move entries; the
			// maps are serialised back before the final operation objects are built.
			Map<String, String> argsMap = BaseOperationImpl
					.processArgs(args);
			Map<String, String> paramsMap = BaseOperationImpl
					.processParameters(params);
			// Default kept in the client container when the image info carries no base type.
			BaseImageType baseType = BaseImageType.ORACLEDBSOFTWARE;
			String imgName = null;
			String srsName = null;

			/* check for series fetch the image */
			srsName = argsMap.get(GridHomeOption.SERIES.toString());
			// An explicit IMAGE option is the starting value; a series lookup below may replace
			// it.
			imgName = argsMap.get(GridHomeOption.IMAGE.toString());
			Trace.out("series name = " + srsName + "  image name = " + imgName);
			// Series path: the series operation returns its image list and the matching states as
			// comma-separated return values, and the loop below picks one image the user may use.
			if (srsName != null) {
				try {
					Trace.out("fetching the image series factory");
					SeriesOperationImpl seriesOp = (SeriesOperationImpl) opFact
							.getSeriesOperation(params, args);
					String retVal = seriesOp.fetchImageList();
					List<String> imageList = null;
					List<String> imageStateList = null;
					GridHomeActionResult result = new GridHomeActionResult(
							retVal);
					// A failed series lookup is returned to the caller unchanged.
					if (!result.isSuccess()) {
						return retVal;
					}
					Trace.out("Result from seriesop " + retVal);
					Map<String, String> retArgs = result.getReturnValues();
					String imageListStr = retArgs.get("imageList");
					String imageStateListStr = retArgs.get("imageState");
					// An empty or blank list ends the request with message 1780 naming the series.
					if (imageListStr == null || imageListStr.isEmpty()
							|| imageListStr.trim().equals("")) {
						Trace.out("Series is empty ");
						return GridHomeActionResult
								.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION)
								+ GridHomeActionResult.generateOutput(
										"PrGo",
										"1780", true,
										new String[] { srsName });
					}

					// Both lists are split on commas and matched by index, so imageList.get(i) and
					// imageStateList.get(i) describe the same image.
					imageList = new ArrayList<String>(Arrays
							.asList(imageListStr.split(",")));
					imageStateList = new ArrayList<String>(
							Arrays.asList(imageStateListStr
									.split(",")));
					Trace.out(" Image List fetched " + imageListStr
							+ " Image State List fetched " + imageStateListStr);
					// Checking if any image in the series is accessible to the
					// user
					WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl) opFact
							.getWorkingCopyOperation(params, args);
					// The user name for the messages comes from the internal parameters, not from
					// the options.
					String userName = paramsMap
							.get(InternalParameter.USERNAME.toString());
					Trace.out("userName from InternalParameter" + userName);
					Trace.out(" Image List size" + imageList.size());
					// Walks from the last element back to the first and stops at the first image
					// the user may use for ADD_WC on an IMAGE holder. Example: list a,b,c where
					// only b passes: c is refused with message 1782, b passes with message 1783
					// and becomes imgName, and a is not checked.
					for (int i = imageList.size() - 1; i >= 0; i--) {
						String image = imageList.get(i);
						// One working copy operation is reused, with only its IMAGE argument
						// replaced before each privilege check.
						wcOp.setArgument(GridHomeOption.IMAGE.toString(), image);
						Trace.out("image validated is  " + image);
						retVal = wcOp.validateUserPrivs(
								OperationAccess.OperationType.ADD_WC.toString(),
								HolderType.IMAGE.toString());
						result = new GridHomeActionResult(retVal);
						if (result.isSuccess()) {
							Trace.out("latest accessible image from the series "
									+ image);
							wcOp.writeMessage(m_msgBndl.getMessage("1783",
									false, image, imageStateList.get(i),
									srsName));
							imgName = image;
							break;
						} else {
							wcOp.writeMessage(m_msgBndl.getMessage("1782",
									false, image, imageStateList.get(i),
									srsName, userName));
						}
					}
					// if all the images are inaccessible to the current user
					// throw exception
					if (imgName == null) {
						// imgName begins as the IMAGE option, so message 1781 is produced only
						// when no IMAGE was given and no series image passed; with IMAGE given,
						// that value is kept.
						return GridHomeActionResult
								.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION)
								+ GridHomeActionResult.generateOutput(
										"PrGo",
										"1781",
										true, new String[] { userName,
												srsName });
					}
					// Set the image in the arguments map
					argsMap.put(GridHomeOption.IMAGE.toString(), imgName);
				} catch (GridHomeActionException e) {
					// A result that cannot be parsed is rethrown as OperationException and ends in
					// the exception output at the end of the method.
					Trace.out("%s : %s", e.getClass().getSimpleName(),
							e.getMessage());
					throw new OperationException(e);
				}
			}

			// To determine if the image is RHPS or RHPC image
			String imgCompExcept = GridHomeActionResult
					.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION)
					+ GridHomeActionResult.generateOutput("PrGo",
							"1203", true,
							new String[] { imgName });

			// Client container: the image is looked up through the image operation rather than the
			// repository, and the CLIENT option is refused with message 1684.
			if (m_containerType == ContainerType.GHC) {
				// Check client argument validity. Note -client option is not
				// allowed in GHC mode.
				if (argsMap.get(GridHomeOption.CLIENT.toString()) != null) {
					return GridHomeActionResult.genExceptionOutput(new String[] {
						m_msgBndl.getMessage("1684", true)
					});
				}

				ImageOperationImpl imgOp = (ImageOperationImpl) opFact
						.getImageOperation(params, args);

				ImageInfo imgInfo = imgOp.fetchImageInfo(imgName);

				// An incomplete image ends the request with the message 1203 result prepared
				// above.
				if (!imgInfo.isComplete()) {
					return imgCompExcept;
				}

				String baseTypeStr = imgInfo.getBaseType();
				// Without a base type in the image info the ORACLEDBSOFTWARE default stays in
				// effect.
				if (baseTypeStr != null) {
					baseType = BaseImageType.getEnumMember(baseTypeStr);
				}
			} else {
				// GHS Container
				ImageFactory ifact = ImageFactory.getInstance(m_repository);
				// Server container: image and type come straight from the repository; a missing
				// image surfaces as EntityNotExistsException and ends in the exception output.
				Image img = ifact.fetchImage(imgName);
				if (!img.isComplete()) {
					return imgCompExcept;
				}
				ImageType imgType = img.getImageType();
				baseType = imgType.getBaseType();
			}

			// For added node/targetnode distinguish between standalone
			// and rhpc node.
			// If the provisioning is for single instance database use the
			// standalone option for addworkingcopy. If single instance database
			// home has to be provisioned on a rhpc shared home,
			// add_workingcopy will be same as normal rhpc commands.
			boolean isSingleNodeProv = false;

			// Direct access is requested by either the DIRECT_ACCESS or the NO_RHPC option; the
			// client site check below can also turn it on.
			boolean isDirectAccess = (argsMap
					.get(GridHomeOption.DIRECT_ACCESS.toString()) != null) ? true
					: (argsMap.get(GridHomeOption.NO_RHPC.toString()) != null) ? true
							: false;

			// Only ORACLEDBSOFTWARE images get the node analysis; other base types reach dispatch
			// with their options unchanged.
			if (baseType == BaseImageType.ORACLEDBSOFTWARE) {

				String node = argsMap.get(GridHomeOption.NODE.toString());
				String targetNode = argsMap.get(GridHomeOption.TARGETNODE
						.toString());
				String dbName = argsMap.get(GridHomeOption.DBNAME.toString());
				String dbType = argsMap.get(GridHomeOption.DBTYPE.toString());
				String client = argsMap.get(GridHomeOption.CLIENT.toString());
				String sudoUser = argsMap.get(GridHomeOption.SUDOUSER
						.toString());
				String root = argsMap.get(GridHomeOption.ROOT.toString());
				BaseOperationImpl baseOp = new BaseOperationImpl(this,
						m_msgBndl, params, args);
				// check if target node is a standalone node
				if (targetNode != null) {

					// A target node is checked with remote credentials from baseOp: outside any
					// cluster it is treated as a single standalone node, while a node inside a
					// cluster marks the request for a STANDALONE target cluster type.
					Trace.out(
							"checking if target node %s is a standalone non-cluster node ...",
							targetNode);
					RemoteUserInfo uInfo = baseOp.getRemoteUserInfo();
					try {
						RemoteFactory remFact = RemoteFactory.getInstance();
						boolean isPartOfCluster = remFact
								.isRemoteNodePartOfCluster(targetNode, uInfo);

						if (!isPartOfCluster) {
							Trace.out("target node %s is a standalone non-cluster node",
									targetNode);
							// For a node outside any cluster, NODE and TARGETNODE together are
							// refused with message 1770; otherwise TARGETNODE is moved into NODE
							// so the single-instance logic below handles it.
							if (node != null) {
								Trace.out("both -targetnode and -node should not be specified for non-cluster SIDB");
								throw new OperationException(
										m_msgBndl.getMessage("1770", true));
							}
							// For SIDB provisioning, if targetnode is
							// specified,
							// it is same as node
							node = targetNode;
							argsMap.put(GridHomeOption.NODE.toString(),
									targetNode);
							argsMap.remove(GridHomeOption.TARGETNODE.toString());
						} else {
							Trace.out("provisioning DB home to a non-RHPC cluster ...");
							argsMap.put(
									GridHomeOption.TARGET_CLUSTER_TYPE
											.toString(),
									"STANDALONE");
						}

					} catch (InvalidArgsException | ExecException e) {
						// Failures of the membership check are wrapped in OperationException; both
						// exception types are cast to SoftwareModuleException to read the message.
						Trace.out("failed to determine if target node is a standalone node due to %s : %s",
								e.getClass().getName(),
								((SoftwareModuleException) e).getMessage());
						throw new OperationException(e);
					}

				}
				// Stays empty unless NODE was given, and an empty list skips both the client and
				// the local cluster checks below.
				String[] nodeList = {};
				if (node != null) {

					// Single-instance case: no database name, or a database type of SINGLE.
					// Example: NODE n1 without DBNAME marks single-node provisioning, while NODE
					// n1,n2 without DBNAME fails with message 1699.
					if (dbName == null
							|| (dbType != null && dbType.equals("SINGLE"))) {
						Trace.out("SIDB provisioning ...");
						nodeList = node.split(",");
						if (nodeList.length > 1) {
							Trace.out("SIDB home is to be provisioned but multiple nodes are provided");
							throw new OperationException(m_msgBndl
									.getMessage("1699", true));
						} else {
							isSingleNodeProv = true;
							paramsMap
									.put(InternalParameter.IS_SINGLE_NODE_PROV
											.toString(), "TRUE");
						}
					} else if (node != null && dbName != null
							&& !"SINGLE".equals(dbType)) {
						// With a database name and a type other than SINGLE several nodes are
						// allowed, and they are only split here.
						nodeList = node.split(",");
					}
				}
				if (nodeList.length > 0) {
					// With CLIENT given the client's site record decides: a DIRECT access site
					// turns on direct access, and a single-node request is marked RHPS_TO_RHPC.
					if (client != null) {
						try {
							SiteFactory sFact = SiteFactory
									.getInstance(m_repository);
							Site site = sFact.fetchSite(client);
							if (site.getSiteAccessType() == SiteAccessType.DIRECT) {
								Trace.out("Direct access site obtained");
								isDirectAccess = true;
							}
							// The returned version is not used; only the ConfigurationException
							// this call may raise matters, and it fails the request.
							Version.getVersion(site
									.getghcVersion());
							if (isSingleNodeProv) {
								Trace.out("Setting IS_SINGLE_NODE_PROV: RHPS_TO_RHPC");
								paramsMap
										.put(InternalParameter.IS_SINGLE_NODE_PROV
												.toString(), "RHPS_TO_RHPC");
							}
						} catch (ConfigurationException | SiteException siteErr) {
							Trace.out("failed to retrieve client metadata due to %s : %s",
									siteErr.getClass().getName(),
									siteErr.getMessage());
							throw new OperationException(siteErr);
						}

					} else {
						Trace.out("checking node %s ...", nodeList[0]);
						// Without CLIENT only the first node is checked for membership in the
						// local cluster.
						boolean isActiveNode = baseOp
								.isActiveNode(nodeList[0]);

						if (isActiveNode) {
							/* Node belong to cluster */
							Trace.out("node %s belongs to local cluster",
									nodeList[0]);
							// The marker depends on the container, RHPS_TO_RHPS in the server and
							// RHPC_TO_RHPC otherwise; multi-node requests get no marker.
							if (isSingleNodeProv
									&& m_containerType == ContainerType.GHS) {
								Trace.out("Setting IS_SINGLE_NODE_PROV: RHPS_TO_RHPS");
								paramsMap
										.put(InternalParameter.IS_SINGLE_NODE_PROV
												.toString(), "RHPS_TO_RHPS");
							} else if (isSingleNodeProv) {
								Trace.out("Setting IS_SINGLE_NODE_PROV: RHPC_TO_RHPC");
								paramsMap
										.put(InternalParameter.IS_SINGLE_NODE_PROV
												.toString(), "RHPC_TO_RHPC");
							}
						} else {
							Trace.out("node %s does not belong to local cluster",
									nodeList[0]);
							// A node outside the local cluster is refused in the client container
							// with message 1006; the server container treats it as a STANDALONE
							// target.
							if (m_containerType == ContainerType.GHC) {
								// A node outside the local cluster is not
								// allowed in GHC mode
								throw new OperationException(
										m_msgBndl.getMessage("1006", true));
							} else {
								baseOp.getRemoteUserInfo();
								argsMap.put( GridHomeOption.TARGET_CLUSTER_TYPE.toString(), "STANDALONE");
							}
						}
					}
				}
			}

			// Written last, so RHP_DIRECT_ACCESS replaces any IS_SINGLE_NODE_PROV value set above;
			// the local isSingleNodeProv flag is left as it was.
			if (isDirectAccess) {
				Trace.out("Setting IS_SINGLE_NODE_PROV: RHP_DIRECT_ACCESS");
				paramsMap.put(InternalParameter.IS_SINGLE_NODE_PROV.toString(),
						"RHP_DIRECT_ACCESS");
				paramsMap.put(InternalParameter.IS_DIRECT_ACCESS.toString(),
						"TRUE");
			}

			// Serialised back so every operation built from here on sees the moved or added
			// entries; the working copy operation used for the series check was built from the
			// strings as received.
			args = argsMap.toString();
			params = paramsMap.toString();
			String target = argsMap
					.get(GridHomeOption.TARGET_CLUSTER_TYPE.toString());

			// For Exadata patches, addworkingcopy goes to Exadata patch
			// operation
			String retval = null;
			// EXAPATCHSOFTWARE images need the ROOT option (message 2172) and at least one of
			// DBNODES, CELLS or IBSWITCHES (message 2173), and go to ExaPatchOperation, whose
			// result is returned directly.
			if (baseType == BaseImageType.EXAPATCHSOFTWARE) {
				Trace.out("Exadata patching");
				String dbnodes = argsMap.get(GridHomeOption.DBNODES.toString());
				String cells = argsMap.get(GridHomeOption.CELLS.toString());
				String ibswitches = argsMap.get(GridHomeOption.IBSWITCHES
						.toString());
				String root = argsMap.get(GridHomeOption.ROOT.toString());

				if (root == null) {
					Trace.out("Root cannot be null");
					throw new OperationException(
							m_msgBndl.getMessage("2172", true));
				}

				if (dbnodes == null && cells == null && ibswitches == null) {
					Trace.out("Dbnodes, cells, ibswitches all cannot be null");
					throw new OperationException(
							m_msgBndl.getMessage("2173", true));
				}

				ExaPatchOperation exaPatchOp = opFact.getExaPatchOperation(
						params, args);
				return exaPatchOp.addWorkingCopy();
			} else if (TargetType.STANDALONE.toString().equals(target)
					|| isSingleNodeProv) {
				// Standalone path: taken when the target cluster type is STANDALONE or single-node
				// provisioning was detected, even if direct access replaced the marker.
				Trace.out("provisioning to non-RHPC cluster ...");
				WorkingCopySAOperationImpl wcSa = (WorkingCopySAOperationImpl) opFact
						.getWorkingCopyStandaloneOperation(params, args);
				retval = wcSa.add();
			} else {
				// Every other case goes through the regular working copy operation.
				WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl) opFact
						.getWorkingCopyOperation(params, args);
				retval = wcOp.add();
			}
			Trace.out("retval = " + retval);

			return retval;

		} catch (GHCommonException | OperationException | NotExistsException
				| InvalidActionArgumentException
				| EntityNotExistsException | ImageTypeException
				| ImageException | RepositoryException e) {
			// All checked failures, including the validation OperationExceptions thrown above,
			// become one exception-status result.
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		} catch (SoftwareModuleException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		}
	}

    public String registerWorkingCopy(String params, String args)
                                     throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            WorkingCopyOperation wcOp = opFact.getWorkingCopyOperation(params, args);
            return wcOp.register();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * Schedulable database requests store their own method name, here addDatabase, so the job
     * thread can call the same method back.
     */
    public String addDatabase(String params, String args)
                              throws GHException
    {
        try {
            if (this.userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule addDatabase method");
                return scheduleJob(args, params, "addDatabase");
            }

            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            DatabaseOperationImpl dbOp =
                (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
            return dbOp.add();
        } catch (GHCommonException|OperationException|NotExistsException|SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String addPdb(String params, String args)
                         throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            DatabaseOperationImpl dbOp =
                (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
            // Uses internalAddPdb and has no schedule check.
            return dbOp.internalAddPdb();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String deleteDatabase(String params, String args)
                                 throws GHException
    {
        Trace.out("Delete Database...");
        try {
            if (this.userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule deleteDatabase method");
                return scheduleJob(args, params, "deleteDatabase");
            }

        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        DatabaseOperationImpl dbOp =
            (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
        String retval = dbOp.delete();  
        return (retval);
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (SoftwareModuleException | NotExistsException e) {
            Trace.out("Exception: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } 
    }

    public String deletePdb(String params, String args)
                                 throws GHException
    {
        Trace.out("Delete pluggable Database...");
        try {

            // Schedule operation
            if (this.userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule deletePdb method");
                return scheduleJob(args, params, "deletePdb");
            }
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        DatabaseOperationImpl dbOp =
            (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
        // Runs the same delete as deleteDatabase; within this method the two differ only in the
        // method name recorded when the request is scheduled.
        String retval = dbOp.delete();  
        return (retval);
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (NotExistsException|SoftwareModuleException e) {
            Trace.out("Exception: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } 
    }

    public String moveDatabase(String params, String args)
                                 throws GHException
    {
        try {
            if (this.userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule moveDatabase method");
                return scheduleJob(args, params, "moveDatabase");
            }

            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            DatabaseOperationImpl dbOp =
                (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
            return dbOp.move();
        } catch (GHCommonException|OperationException|NotExistsException|SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String movePdbDatabase(String params, String args)
                                 throws GHException
    {
        try {
            if (this.userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule movePdbDatabase method");
                return scheduleJob(args, params, "movePdbDatabase");
            }

            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            DatabaseOperationImpl dbOp =
                (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
            // Same move call as moveDatabase; only the scheduled method name differs.
            return dbOp.move();
        } catch (GHCommonException|OperationException|NotExistsException|SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String upgradeDatabase(String params, String args)
                                 throws GHException
    {
        try {
            if (this.userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule upgradeDatabase method");
                return scheduleJob(args, params, "upgradeDatabase");
            }

            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            DatabaseOperationImpl dbOp =
                (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
            return dbOp.upgrade();
        } catch (GHCommonException|OperationException|NotExistsException|SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * No schedule check for this upgrade variant, unlike upgradeDatabase.
     */
    public String zdtupgradeDatabase(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            DatabaseOperationImpl dbOp =
                (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
            return dbOp.zdtupgrade();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String migrateDatabase(String params, String args)
                                 throws GHException
    {
        try {
            // Scheduling is bypassed when LIST_PHASE is present, so such a request runs at once
            // even with a schedule option.
            if (this.userSpecifiedScheduleOption(args) && !isListPhaseSpecified(args))
            {
                Trace.out("Trying to schedule migrateDatabase method");
                return scheduleJob(args, params, "migrateDatabase");
            }

            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            DatabaseOperationImpl dbOp =
                (DatabaseOperationImpl )opFact.getDatabaseOperation(params, args);
            return dbOp.migrate();
        } catch (GHCommonException|OperationException|NotExistsException|SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * Schedulable; the direct path casts to WorkingCopyOperationImpl to reach delete.
     */
    public String deleteWorkingCopy(String params, String args)
                                     throws GHException
    {
        try {
            if (this.userSpecifiedScheduleOption(args))
            {
                Trace.out("Trying to schedule deleteWorkingCopy method");
                return scheduleJob(args, params, "deleteWorkingCopy");
            }

            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            WorkingCopyOperationImpl wcOp =
            (WorkingCopyOperationImpl )opFact.getWorkingCopyOperation(params, args);
            String retval = wcOp.delete();  
            return (retval);
        } catch (GHCommonException|OperationException|NotExistsException|SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String isPromptPass(String params, String args)
                                     throws GHException
    {
        try {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        WorkingCopyOperationImpl wcOp =
            (WorkingCopyOperationImpl )opFact.getWorkingCopyOperation(params, args);
        String retval = wcOp.isPromptPass();  
        return (retval);
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String configWorkingCopy(String params, String args)
                                     throws GHException
    {
        try {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        WorkingCopyOperation wcOp =
            (WorkingCopyOperation )opFact.getWorkingCopyOperation(params, args);
        return (wcOp.query());  
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String resetServer(String params, String args)
        throws GHException
    {
        // Authentication and gating come first; a gate result that is not a success is returned
        // unchanged.
        String ret = gateOperation(params, args);
        Trace.out("Return value from gateOperation: " + ret);
        GridHomeActionResult GHAresult;
        try {
	    GHAresult = new GridHomeActionResult(ret);
            } catch (GridHomeActionException e) {
                Trace.out("GridHomeActionException: " + e.getMessage());
                return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
	}
        
        // check if operation was successful
        if (!GHAresult.isSuccess()) {
           return ret;
        } else if (m_containerType == ContainerType.GHC) {
            // A client container cannot reset: after a successful gate it returns exception
            // message 1331.
            String retstatus = GridHomeActionResult.
                generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
            String retoutput = GridHomeActionResult.
                generateOutput("PrGo", "1331", true);
            return retstatus+retoutput;
        }
 

        // we have to pass in the parameters to ImageOperationImpl
        ImageOperationImpl imgOp;

        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);

            imgOp =
            (ImageOperationImpl )opFact.getImageOperation(params, args);
        
            //first remove all the images and the data files
            imgOp.writeMessage(m_msgBndl.getMessage("1177", false));
            // Images and their data are removed before the checkpoint files, so a failure here
            // returns before any checkpoint file is touched.
            imgOp.deleteAllImagesRHPS();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }

        //then delete the checkpoint files
        imgOp.writeMessage(m_msgBndl.getMessage("_021", false));
        try {
            // The target is the checkpoint base followed by ResourceLiterals.STAR, handed to the
            // privileged helper as one argument.
            String cpfiles = (m_ghs.getCkptBase()) + File.separator + 
                              ResourceLiterals.STAR.toString();
	    Util   utl = new Util();
            String userName = utl.getCurrentUser();
        
            Trace.out("Deleting check point directory" + cpfiles);
	    // Deletion runs through SuperUserCmd as the current user on the local host only, invoking
	    // the deleteDir action of GH_SRVMHELPER.
	    SuperUserCmd su = new SuperUserCmd();
            List<String> localNodeList = new ArrayList<String>();
            String localHostName = utl.getLocalHostName();
            localNodeList.add(localHostName);
            StringBuilder sb = null;
            Map<String, AdminResult> result = null;
            String output = null;

	    result =
        su.submit(userName, localNodeList, "GH_SRVMHELPER",
                           new String []{"deleteDir", localHostName, cpfiles});
            // Status of the single local host entry; zero means success.
            int status = (result.get(localHostName)).getStatus();
           
            Trace.out("Status of deleting check point files is " + status);

            if (status != 0) {
		// Only the first output line is parsed into the error text.
		output = imgOp.parseSRVMOutput((String) (result.get(localHostName)).getOutput().get(0));
		Trace.out("Failed to delete check point files: " + output );
	        return GridHomeActionResult.genExceptionOutput(new String[] { output });
            }
	    
            Trace.out("Check point files have been deleted");
            // Success carries no output lines.
            return GridHomeActionResult.genSuccessOutput(new String[] { });
        } catch (UtilException e) {
            Trace.out("UtilException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (AdminHelperException e) {
            Trace.out("AdminHelperException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (NotExistsException e) {
            Trace.out("NotExistsException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } 
    }

    public String configServer(String params, String args)
        throws GHException
    {
        // perform common operation
        String ret = gateOperation(params, args);
        // Gated like resetServer; only a successful gate result continues.
        Trace.out("Return value from gateOperation: " + ret);
	GridHomeActionResult result; 
        try {
            result = new GridHomeActionResult(ret);
        
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
	}

        // check if operation was successful
        if (!result.isSuccess()) {
           return ret;
        }
        
        // If we are in GHC, then the server operation is invoked in GHS through RHPS protocol
        if (m_containerType == ContainerType.GHC) {
            // The client container forwards the request unchanged to the server's CONFIG_SERVER
            // method; the server container handles it in ServerCommon.
            try {
                return invokeRHPS(params, args, ServerProxy.ServerMethod.CONFIG_SERVER);
            } 
            catch (OperationException e) {
                Trace.out("OperationException: " + e.getMessage());
                return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            }
        }
        // execute in GHS
        return m_serverCommon.configServer(params, args);
    }

    /**
     * Credential requests run at once through a CredentialsOperation built from the raw strings.
     */
    public String addCredentials(String params, String args)
        throws GHException
    {
        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            CredentialsOperation credentialsOp =
            opFact.getCredentialsOperation(params, args);        
            return credentialsOp.addCredentials();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String queryCredentials(String params, String args)
        throws GHException
    {
        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            CredentialsOperation credentialsOp =
            opFact.getCredentialsOperation(params, args);        
            return credentialsOp.queryCredentials();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String deleteCredentials(String params, String args)
        throws GHException
    {
        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            CredentialsOperation credentialsOp =
            opFact.getCredentialsOperation(params, args);        
            return credentialsOp.deleteCredentials();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String exportCredentials(String params, String args)
        throws GHException
    {
        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            CredentialsOperation credentialsOp =
            opFact.getCredentialsOperation(params, args);        
            return credentialsOp.exportCredentials();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String importCredentials(String params, String args)
        throws GHException
    {
        try {
	    OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            CredentialsOperation credentialsOp =
            opFact.getCredentialsOperation(params, args);        
            return credentialsOp.importCredentials();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * Client site management goes through SiteOperation; none of these requests can be scheduled.
     */
    public String addClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.addClient();
        } catch (GHCommonException|OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String exportClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.exportClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String deleteClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.deleteClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String configClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.queryClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String modifyClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.modifyClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String verifyClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.verifyClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    public String discoverClient(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            SiteOperation siteOp = opFact.getSiteOperation(params, args);
            return siteOp.discoverClient();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

    /**
     * User requests use UserOperation and have no schedule check.
     */
    public String deleteUser(String params, String args)
                                 throws GHException
    {
        try {
            OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
            UserOperation usrOp = opFact.getUserOperation(params, args);
            return usrOp.delete();
        } catch (GHCommonException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
        }
    }

  @Override
  public String configUser(String params, String args)
  throws GHException
  {
    try {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserOperation usrOp = opFact.getUserOperation(params, args);
      return usrOp.query();
    }
    catch (GHCommonException e) {
      Trace.out("GHCommonException: "+e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) {
      Trace.out("OperationException: "+e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String registerUser(String params, String args)
  throws GHException
  {
    try {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserOperation usrOp = opFact.getUserOperation(params, args);
      return usrOp.register();
    }
    catch (GHCommonException e) {
      Trace.out("GHCommonException: "+e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) {
      Trace.out("OperationException: "+e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String modifyUser(String params, String args)
  throws GHException
  {
    try {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserOperation usrOp = opFact.getUserOperation(params, args);
      return usrOp.modify();
    }
    catch (GHCommonException e) {
      Trace.out("GHCommonException: "+e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) {
      Trace.out("OperationException: "+e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String unregisterUser(String params, String args)
  throws GHException
  {
    try {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserOperation usrOp = opFact.getUserOperation(params, args);
      return usrOp.unregister();
    }
    catch (GHCommonException e) {
      Trace.out("GHCommonException: "+e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) {
      Trace.out("OperationException: "+e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  /**
   * All four exception types are handled alike and traced with the same label.
   */
  @Override
  public String addnodesWorkingCopy(String params, String args)
  throws GHException
  {
    try {
      if (userSpecifiedScheduleOption(args)) {
        Trace.out("Trying to schedule addnodesWorkingCopy method");
        return scheduleJob(args, params, "addnodesWorkingCopy");
      }

      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl)opFact.getWorkingCopyOperation(params, args);
      String retval = wcOp.addnodes();
      return retval;
    }
    catch (GHCommonException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (SoftwareModuleException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (NotExistsException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String deletenodesWorkingCopy(String params, String args)
  throws GHException
  {
    try {
      if (userSpecifiedScheduleOption(args)) {
        Trace.out("Trying to schedule deletenodesWorkingCopy method");
        return scheduleJob(args, params, "deletenodesWorkingCopy");
      }

      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl)opFact.getWorkingCopyOperation(params, args);
      String retval = wcOp.deletenodes();
      return retval;
    }
    catch (GHCommonException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (SoftwareModuleException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (NotExistsException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  /**
   * set the cancel value for given UID in CANCEL_OPS table
   * params: Input Parameter like UID
   * args : Mode to validate Target
   */
  @Override
  public String cancelOperation(String params, String args)
  {
    // The UID is read from GHOP_UID and has to be a decimal integer; a missing or non-numeric
    // value makes Integer.valueOf throw NumberFormatException before either branch runs.
    Map<String, String> paramsMap=ServerCommon.processParameters(params);
    String strUID=paramsMap.get(InternalParameter.GHOP_UID.toString());
    Integer uInt=Integer.valueOf(strUID);
    int uid= uInt.intValue();

    Trace.out("cancelOperation...."+uid);
    // Client container: the params as received go to the server's CANCEL_OPERATION, and the parsed
    // uid is only traced here.
    if(m_containerType==ContainerType.GHC)
    {
      try
      {
        String retVal=invokeRHPS(params, args, ServerProxy.ServerMethod.CANCEL_OPERATION);
        Trace.out("retVal = "+retVal);
        return retVal;
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: "+e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
    }
    // Server container: marks the UID as cancelled in the cancel table and reports success with no
    // output lines.
    m_CancelOp.updateCancelValueOfUID(uid, true);
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }

  /**
   * Returns the cancel state of UID specified.  True or false are the possible return values.
   * @param uid integer identifier
   * @return the canceloperation state it returns either true or false
   */
  public String isUIDSet(Integer uid) throws OperationException
  {
    // The client container asks the server through READ_UID and returns its cancelOpState value,
    // which is null when the result lacks that key; the server container answers from
    // CancelOperation with TRUE or FALSE.
    ServerProxy proxy=null;
    String retVal=null;
    GridHomeActionResult result = null;
    String isSet="FALSE";
    OperationException oe = null;
    try
    {
      if (getContainerType()==ContainerType.GHC)
      {
        Trace.out("Connecting to GHS");
        proxy = connect();
        retVal = proxy.invokeAction(ServerProxy.ServerMethod.READ_UID.toString(), new Object[]{String.valueOf(uid)}, new String[]{"java.lang.String"});
        Trace.out("Processing Result obtained to GHS");
        result = new GridHomeActionResult(retVal);
        @SuppressWarnings("unchecked") Map<String, String> retArgs = result.getReturnValues();
        Trace.out("Processing Canceloperation state..."+isSet);
        isSet=retArgs.get("cancelOpState");
        Trace.out("Checkpoint operation is..."+isSet);
      }
      else
      {
        CancelOperation cancelOp=getCancelOperation();
        if(cancelOp.isUIDSet(uid))
        {
          isSet="TRUE";
        }
        else
        {
          isSet="FALSE";
        }
      }
      return isSet;
    }
    catch(GridHomeActionException | GridHomeClientException | OperationException e)
    {
      Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
      oe = new OperationException(e);
    }
    finally
    {
      // Runs on both paths: without an error it closes the proxy, which is null in the server
      // container so nothing happens, and after a caught error it throws that error wrapped in
      // OperationException.
      closeServerProxy(proxy, oe);
    }

    return null;
  }

  /**
   * The client container removes the UID on the server through REMOVE_UID and treats a result that
   * is not a success as an error; the server container removes it from CancelOperation directly.
   */
  public void removeUID(Integer uid) throws OperationException{
    ServerProxy proxy=null;
    String retVal=null;
    GridHomeActionResult result = null;
    OperationException oe = null;
    try
    {
      if (getContainerType()==ContainerType.GHC)
      {
        Trace.out("Connecting to GHS");
        proxy = connect();
        retVal = proxy.invokeAction(ServerProxy.ServerMethod.REMOVE_UID.toString(), new Object[]{String.valueOf(uid)}, new String[]{"java.lang.String"});
        Trace.out("Processing Result obtained from GHS");
        result = new GridHomeActionResult(retVal);
        if (!result.isSuccess()) {
          // Thrown inside the try, so the catch below wraps it once more and closeServerProxy
          // rethrows it.
          throw new OperationException(result.getAllOutputs());
        }
      }else
      {
        CancelOperation cancelOp=getCancelOperation();
        cancelOp.removeUID(uid);
      }
      Trace.out("uid removed from cancel table");
    }
    catch(GridHomeActionException |GridHomeClientException | OperationException e)
    {
      Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
      oe = new OperationException(e);
    }
    finally
    {
      closeServerProxy(proxy, oe);
    }
  }

  public String gateOperation(String params, String args) throws GHException {
    // Authenticates the caller with USERNAME and AUTHKEY from the internal parameters, then
    // forwards the gate to the server (client container) or lets ServerCommon gate the request
    // (otherwise).
    Map<String, String> paramsMap=ServerCommon.processParameters(params);
    String userName = paramsMap.get(InternalParameter.USERNAME.toString());
    String authKey = paramsMap.get(InternalParameter.AUTHKEY.toString());

    // check if it is a http request
    String restClient = paramsMap.get(InternalParameter.REST_CLIENT.toString());
    // A non-empty REST_CLIENT replaces the user name for authentication only; the params passed on
    // still hold the USERNAME the caller sent.
    if (restClient != null && !restClient.isEmpty()) {
      Trace.out("Authenticating a rest client : %s", restClient);
      userName = restClient;
    }

    UserAuthImpl userAuth = new UserAuthImpl();
    UserAuthElem userAuthElem = new UserAuthElem(userName, authKey);
    Trace.out("Completing auth. for "+userName);
    // A rejected key returns message 1162 naming the user and stops before any gating.
    if(!userAuth.completeAuthResponse(userAuthElem))
    {
      String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
      //Fetching the message from message catalog for invalid authKey
      String output = GridHomeActionResult.generateOutput("PrGo", "1162", true, new String[]{userName});
      return status + output;
    }
    if(m_containerType==ContainerType.GHC)
    {
      //add cluster guid to param
      paramsMap.put(InternalParameter.CLUSTER_GUID.toString(), m_clusterGUID);
      try
      {
        String clusterName = paramsMap.get(InternalParameter.CLUSTERNAME.toString());
        // Params are rebuilt from the map so the server receives the cluster GUID added above.
        params = paramsMap.toString();
        return invokeRHPS(params, args, ServerProxy.ServerMethod.GATE_OPERATION);
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: "+e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
    }
    else
    {
      try
      {
        // Disabled-client exceptions from ServerCommon come back as exception results like any
        // other failure.
        return m_serverCommon.gateOperation(params, args);
      }
      catch (ClientDisabledException e)
      {
        Trace.out("ClientDisabledException: "+e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch (ClientDisabledCheckException e)
      {
        Trace.out("ClientDisabledCheckException: "+e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: "+e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
    }
  }

  public String[] getGHCHostPort(String ghcName) throws OperationException
  {
    try
    {
      // System properties override the repository: for client c1 the names are
      // GRIDHOME_GHCc1_HOSTNAME and GRIDHOME_GHCc1_PORT, both have to be set, and the override
      // returns only two elements.
      String hostProp = "GRIDHOME_GHC"+ghcName+"_"+"HOSTNAME";
      String portProp = "GRIDHOME_GHC"+ghcName+"_"+"PORT";
      Trace.out("Looking for property values "+hostProp+" and "+portProp);

      String ghcHost = getPropertyValue(hostProp);
      String ghcPort = getPropertyValue(portProp);

      if((ghcHost!=null) && (ghcPort!=null))
      {
        Trace.out("Property values are "+hostProp+":"+ghcHost+"and"+portProp+":"+ghcPort);
        return new String[]{ghcHost, ghcPort};
      }

      // Otherwise the site record supplies {host, port, IP, HTTP port}; IP and HTTP port may be
      // null, while a missing host or port fails with message 1284.
      SiteFactory sfact = SiteFactory.getInstance(m_serverCommon.getRepository());
      Site site = sfact.fetchSite(ghcName);
      String hostname = site.getHostName();
      String hostIP = site.getHostIP();
      String port = site.getPort();
      String httpport= site.getHTTPPort();
      Trace.out("Hostname %s Port %s IP %s HTTPPort %s", new Object[]{hostname, port, hostIP, httpport});
      if (hostname == null || port == null)
      {
        throw new OperationException(m_msgBndl.getMessage("1284",true,new Object[]{ghcName}));
      }
      return new String[]{hostname, port, hostIP, httpport};
    }
    catch(SiteException e)
    {
      Trace.out(e);
      // Site and repository lookup failures all map to message 1077.
      throw new OperationException(m_msgBndl.getMessage("1077",true),e);
    }
    catch(RepositoryException e)
    {
      Trace.out(e);
      throw new OperationException(m_msgBndl.getMessage("1077",true),e);
    }
    catch(EntityNotExistsException e)
    {
      Trace.out(e);
      throw new OperationException(m_msgBndl.getMessage("1077",true),e);
    }
  }

  public String[] getGHSHostPort(String ghsName) throws OperationException {
    // Looks up this cluster's own server, not a peer.
    return getGHSHostPort(ghsName, false);
  }

  public String[] getGHSHostPort(String ghsName, boolean isPeerGHS) throws OperationException
  {
    try
    {
      // Property override: GRIDHOME_GHS_HOSTNAME and GRIDHOME_GHS_PORT, both required, apply to
      // own and peer lookups alike and return {host, port}.
      String hostProp = "GRIDHOME_GHS_HOSTNAME";
      String portProp = "GRIDHOME_GHS_PORT";
      Trace.out("Looking for property values "+hostProp+" and "+portProp);

      String ghsHost = getPropertyValue(hostProp);
      String ghsPort = getPropertyValue(portProp);

      if((ghsHost!=null) && (ghsPort!=null))
      {
        Trace.out("Property values are "+hostProp+":"+ghsHost+"and"+portProp+":"+ghsPort);
        return new String[]{ghsHost, ghsPort};
      }

      String vipAddr=null;
      String subDomain=null;
      // GNS parameters come from this process's client handle for the own server and from the
      // peer's site record for a peer.
      if (!isPeerGHS) {
        GridHomeFactory ghFact = GridHomeFactory.getInstance();
        GridHomeClient ghc = ghFact.getGridHomeClient();
        vipAddr = ghc.getGNSDiscoveryString();
        subDomain = ghc.getGNSSubDomainString();
      } else {
        SiteFactory sfact = SiteFactory.getInstance(m_repository);
        Site site = sfact.fetchSite(ghsName);
        vipAddr = site.getGNSDiscoveryString();
        subDomain = site.getGNSSubdomain();
      }
      String svcName = "._OraGhs._tcp";
      Trace.out("VIP Address : "+vipAddr+ " SubDomain : "+subDomain);

      GNSFactory gnsfact = GNSFactory.getInstance();
      // DNS query for the service named in svcName under the given server name; a returned array
      // that does not have exactly two elements is passed back as is.
      String [] hostPortArr = gnsfact.executeDNSQueryForHostPort(vipAddr, subDomain, svcName, ghsName);

      Trace.out("Host is...."+hostPortArr[0] +"  port is...."+hostPortArr[1]);

      int len = hostPortArr.length;

      if (len!=2) {
        return hostPortArr;
      }

      //Try querying A or AAAA record for the host
      Trace.out("Querying for A or AAAA record for the ghs host");
      // Only the first label of the returned host name is resolved further: node1.sub.example
      // becomes node1, which is queried for an A or AAAA record.
      String [] hostNameArr = hostPortArr[0].split("[.]");
      String hostIPAddr = gnsfact.executeDNSQueryForHost(vipAddr, subDomain, svcName, ghsName, hostNameArr[0]);

      Trace.out("Host IP address is : "+hostIPAddr+" and port is: "+hostPortArr[1]);
      // Without an address the host name from the first query is kept, so element 0 may be either
      // a name or an IP.
      if (hostIPAddr == null) {
        return hostPortArr;
      }
      return new String[]{hostIPAddr,hostPortArr[1]};
    }
    catch(GNSException | RepositoryException | EntityNotExistsException
        | SiteException
        | VIPNotFoundException
        | NotExistsException
        | GridHomeClientException e)
    {
      Trace.out(e);
      // Every lookup failure maps to message 1078.
      throw new OperationException(m_msgBndl.getMessage("1078",true),e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out(e);
      throw new OperationException(m_msgBndl.getMessage("1078",true),e);
    }
  }

  private String getPropertyValue(String key) {
    // Returns the JVM system property, or null when it is not set; both name and value are traced.
    Trace.out("Reading Property "+key);
    String propVal = System.getProperty(key);
    Trace.out("Value of Property "+key+" is "+propVal);
    return propVal;
  }

  /**
   * Method to get the subnet of the default network of the cluster. If not
   * defined, the subnet where the current host is resident is used
   *
   * @return String
   * @throws InstallException
   * @throws IPAddressException
   * @throws NetworkException
   * @throws SoftwareModuleException
   * @throws UnknownHostException
   * @throws UtilException
   */
  private String getSubnet() throws InstallException, IPAddressException,
  NetworkException, SoftwareModuleException, UnknownHostException, UtilException {
    String defNetwSubnet;
    try {

      // Default network subnet written as <name>/<prefix>; in a development environment the local
      // host's subnet is appended after a comma, giving two entries.
      NodeAppsFactory naf = NodeAppsFactory.getInstance();
      int netnum = naf.getDefaultNetworkNumber();
      Network netw = naf.getNetwork(netnum);
      Subnet subnetObj = netw.subnet();
      defNetwSubnet = subnetObj.getName() + "/" + subnetObj.getSubnetPrefix();
      if(Utils.isDevelopmentEnv())
      {
        defNetwSubnet += "," + getLocalHostSubnet();
      }
    }
    catch (NotExistsException e) {
      // No default network: the local host's subnet is used instead, which may be an empty string.
      Trace.out("NotExistsException: %s", e.getMessage());
      Trace.out("Getting subnet from host IP");
      defNetwSubnet = getLocalHostSubnet();
    }

    Trace.out("ClientSubnet: %s", defNetwSubnet);
    return defNetwSubnet;
  }

  private String getLocalHostSubnet() throws InstallException, IPAddressException, UnknownHostException, UtilException {
    // Runs oifcfg from <CRS home>/bin through ClusterwareInfo for the local host address and uses
    // only the first network it reports.
    String bindir = (new Util()).getCRSHome()+File.separator+"bin";
    Trace.out("Calling " + bindir+File.separator+"oifcfg");

    List<OIFCFGResult> oifcfgResList =new ClusterwareInfo().getIPNetworks(bindir, InetAddress.getLocalHost());
    OIFCFGResult oifcfgRes = oifcfgResList.isEmpty() ? null : oifcfgResList.get(0);
    // The empty string is the result when oifcfg reports no network.
    String subnetLHStr = "";

    if (oifcfgRes != null) {
      subnetLHStr = oifcfgRes.getSubnet().toString();
      // A leading '/' in the subnet text is removed before it is parsed.
      if(subnetLHStr.charAt(0) == "/".charAt(0))
      {
        subnetLHStr = subnetLHStr.substring(1);
      }

      // Rebuilt with the reported mask so the result has the same <name>/<prefix> form as the
      // default-network subnet.
      Subnet subnetLHObj = new SubnetImpl(subnetLHStr, oifcfgRes.getSubnetMaskAsString());
      subnetLHStr = subnetLHObj.getName() + "/" + subnetLHObj.getSubnetPrefix();
    }
    
    return subnetLHStr;
  }

  public void
  removeAllFromActiveOT(String params) 
           throws GHException
  {
    String retVal = null;
    // The client container calls REMOVE_ALL_FROM_ACTIVE_OT on the server with the params text; a
    // connection or invocation failure becomes GHException.
    if (m_containerType == ContainerType.GHC)
    {
      ServerProxy proxy = null;
      
      try
      {
        proxy = connect();
        
        retVal = 
          proxy.invokeAction(ServerProxy.ServerMethod.REMOVE_ALL_FROM_ACTIVE_OT.toString(),
                             new Object[] { params },
                             new String[] { "java.lang.String" });
      }
      catch (GridHomeClientException | OperationException e)
      {
        Trace.out("%s: %s",
                  new Object[] {e.getClass().getSimpleName(), e.getMessage()});
        throw (new GHException(e));
      }
      finally
      {
        // Close failures are only traced here, unlike closeServerProxy, so they never replace the
        // outcome of the call.
        if (proxy != null)
        {
          try
          {
            proxy.close();
          }
          catch (OperationException e)
          {
            Trace.out("OperationException: " + e.getMessage());
          }
        }
      }
    }
    else
    {
      // The server container clears the entries directly through ServerCommon.
      retVal = m_serverCommon.removeAllFromActiveOT(params);
    }
    
    // A null result skips the check; a result that parses but is not a success, or that does not
    // parse, becomes GHException.
    if (retVal != null)
    {
      try
      {
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        
        if (!result.isSuccess())
          throw (new GHException(result.getAllOutputs()));
      }
      catch (GridHomeActionException e)
      {
        Trace.out("GridHomeActionException: " + e.getMessage());
        throw (new GHException(e.getMessage()));
      }
    }
    
    Trace.out("All removed from active OT for this cluster.");
  }

  @Override
  public String authStart(String params, String args) 
  {
    // Delegates to ServerCommon; ExecuteJob uses the returned text as the auth key of a scheduled
    // run.
    return(m_serverCommon.authStart(params, args));
  }

  private void
  initializeJobSchedulerThread()
                 throws OperationException
  {
    try
    {
      Trace.out("Update the repository entries with the latest status");
      // Assigns the shared static factory, reads the results directory again and calls
      // updateRunningJobsStatusToScheduled once, before the poll thread exists.
      m_jobSchedulerFac = JobSchedulerFactory.getInstance(m_repository);      
      m_jobResultsLoc = m_ghs.getScheduledJobsResultsBase();
      Trace.out("Resume running jobs if any");
      m_jobSchedulerFac.updateRunningJobsStatusToScheduled();
    }
    catch (ManageableEntityException
          | JobSchedulerException
          | RepositoryException
          | JobStatusException e)
    {
      Trace.out("JobSchedulerException thrown while updating job status: " +
                e.getMessage());
      // Any failure is reduced to an OperationException carrying only the message text, which
      // aborts the container constructor.
      throw new OperationException(e.getMessage());
    }
  }

  /**
   * Endless scan loop of the server container: every 30 seconds it fetches jobs ready to run and
   * starts one ExecuteJob thread per job.
   */
  private class JobSchedulerPoll extends Thread
  {

    public void run() throws RuntimeException
    {
      while (true)
      {
        try
        {
          // The sleep comes before the first scan, so jobs already due at start-up wait up to 30
          // seconds.
          Thread.sleep(30000);
          List<JobScheduler> jobSchedulersToBeUpdated = new ArrayList<>();
          jobSchedulersToBeUpdated = m_jobSchedulerFac.fetchJobsReadyToBeExecuted();

          for (JobScheduler job : jobSchedulersToBeUpdated)
          {
            String methodName = job.getMethodName();

            Trace.out("Start executing the method " + methodName + " from the scheduler");
                
            Thread executeThread = new Thread(new ExecuteJob(job));

            // EXECUTING is stored before the thread starts, so ExecuteJob's failure path finds
            // that status and can change it to FAILED.
            job.setJobStatusType(JobStatusType.EXECUTING.toString());
            m_jobSchedulerFac.updateJob(job);

            executeThread.start();
            // The name JobThread<id> is set after start, and the thread id is recorded on the
            // in-memory job object.
            executeThread.setName("JobThread" + job.getJobId());
            job.setJobThreadId(executeThread.getId());
          }
        }
        catch (JobSchedulerException
              | RepositoryException
              | JobStatusException
              | InterruptedException e)
        {
          // Any failure, including an interrupt, is traced and the loop continues with the next
          // sleep.
          Trace.out("%s while running job scheduler thread: %s",
                new Object[] {e.getClass().getSimpleName(), e.getMessage()}); 
        }
      }
    }
  }

    /**
     * Runnable for one job: run chooses the log file, executeOperation prepares the request, calls
     * the public method by name and records times and final status, and run then appends the
     * result to the log and mails the job's user; m_job is replaced by a fresh repository copy
     * during execution.
     */
    private class ExecuteJob
                  implements Runnable
    {
      JobScheduler m_job = null;

      public
      ExecuteJob(JobScheduler job)
      {
        m_job = job;
      }
      
      private void
      startProgressListener(Map<String, String> paramsMap, String fileName) 
                   throws ManageableEntityException
      {
        // Starts a progress listener on the job's log file and puts its host and port into the
        // params map as PLSNRHOST and PLSNRPORT; if it cannot start, the failure is traced and the
        // job runs without those entries.
        try
        {
          CommonFactory commonFactory = CommonFactory.getInstance();
          File file = new File(fileName);
          ProgressListener plsnr = commonFactory.getProgressListener(file);
          plsnr.start();
          paramsMap.put(InternalParameter.PLSNRHOST.toString(),
                        plsnr.getListenerHost());
          paramsMap.put(InternalParameter.PLSNRPORT.toString(),
                        Integer.toString(plsnr.getListenerPort()));
        }
        catch (ProgressListenerException e2)
        {
          Trace.out("ProgressListenerException thrown while starting progress listener: " +
                    e2.getMessage());
        }
      }
      
      private String
      executeOperation(String methodName, String params, 
                       String args, String outputFile)
               throws OperationException, 
                      GHException, 
                      ManageableEntityException,
                      OCRException
      {
        String result = null;
        ServerCommon common;
        Map<String, String> paramsMap;
        common = m_serverCommon;
        // The stored params are parsed so that listener, auth and scheduled markers can be added.
        paramsMap = ServerCommon.processParameters(params);
      
        startProgressListener(paramsMap, outputFile);

        String userName = null;
        try
        {
          userName = new Util().getCurrentUser();
          Trace.out("Current user is: " + userName);
        }
        catch (UtilException ue)
        {
          throw new OperationException(ue.getMessage());
        }

        String authKey = null;
        // Outside no-GI mode a fresh auth key is obtained from authStart, stored for the current
        // OS user and put into AUTHKEY; it is deleted from OCR after the run.
        if (!m_isNoGIModeEnabled)
        {
          UserAuthImpl userAuth = new UserAuthImpl();
          
          authKey = authStart(params, args);
          UserAuthElem userAuthElem = new UserAuthElem(userName, authKey);
          userAuth.writeAuthKey(userAuthElem);
          paramsMap.put(InternalParameter.AUTHKEY.toString(), authKey);
          
          Trace.out("Auth key generated for user " + userName);
        }
        // Marks the request as scheduled for the operation it reaches.
        paramsMap.put(InternalParameter.IS_SCHEDULED_OPERATION.toString(), "true");
        
        params = paramsMap.toString();
        
        Map<String, String> argsMap = BaseOperationImpl.processArgs(args);
        // A CRED option is resolved into SUPERUSER_PASSWORD by reading the credential store as the
        // request's USERNAME.
        String cred = argsMap.get(GridHomeOption.CRED.toString());
        if (cred != null)
        {
          String asUser = paramsMap.get(InternalParameter.USERNAME.toString());
          Trace.out("retrieving cred " + cred 
                    + " as user " + asUser);
          argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(),
                      BaseOperationImpl.getUserPwdFromCredStore(cred, asUser));
        }
        String schedule = argsMap.get(GridHomeOption.SCHEDULE.toString());
        // The schedule option is removed; otherwise userSpecifiedScheduleOption would be true
        // again and the public method would store a new job instead of running.
        argsMap.remove(GridHomeOption.SCHEDULE.toString());
        
        args = argsMap.toString();
        
        // The start time is stored before the call, so a query during the run sees it.
        m_job.setStartTime(new java.util.Date());
        try
        {
          m_jobSchedulerFac.updateJob(m_job);
        }
        catch (RepositoryException e)
        {
          throw new OperationException(e.getMessage());
        }
        
        Instant begin = Instant.now();
  
        // Runs synchronously on this job thread; the returned result text decides the status
        // below.
        result = invokeOperation(params, args, methodName);
        
        try
        {
          // Re-read after the run, so the isPaused and isExecutionDisabled checks below see
          // changes made while the job ran rather than the copy loaded before it.
          m_job = m_jobSchedulerFac.fetchJob(m_job.getJobId());
        }
        catch (EntityNotExistsException
              | RepositoryException e)
        {
          throw new OperationException(e.getMessage());
        }
        Instant end = Instant.now();

        m_job.setEndTime(new java.util.Date());
        // Execution time covers only the operation call, measured with Instant before and after
        // it.
        m_job.setExecutionTime(JobOperationImpl.getDurationBetweenTwoTimeInstances(begin, end));

        if (!m_isNoGIModeEnabled && authKey != null)
        {
          try
          {
            // The key is stored under SYSTEM.GRIDHOME.USERAUTH.<key>; a failure to delete it
            // replaces the result with an exception result, so a successful operation is then
            // recorded as FAILED unless the job is periodic or paused.
            authKey = "SYSTEM.GRIDHOME.USERAUTH." + authKey;
            OCR ocr = OCR.init(3);
            ocr.deleteKey(authKey, false);
          }
          catch (OCRException e)
          {
            Trace.out("OCRException: %s", e.getMessage());
            result = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
          }
        }

        String isPeriodicJob = paramsMap.get(InternalParameter.IS_A_PERIODIC_JOB.toString());
        
        try
        {
          GridHomeActionResult gh_result = new GridHomeActionResult(result);

          // Status order: a periodic job that is not disabled is rescheduled whatever its result;
          // otherwise a paused job becomes PAUSED, a failed result FAILED and anything else
          // SUCCEEDED. Example: a periodic job whose run failed still returns to SCHEDULED with
          // its result recorded.
          if (isPeriodicJob != null &&
              isPeriodicJob.equalsIgnoreCase("true") &&
              !m_job.isExecutionDisabled())
          {
            updatePeriodicJobResult(m_job, args, params);
            Trace.out("Executed a periodic job.  Now schedule it again based on offset value");
            // The next run is the stored schedule value plus PERIODIC_OFFSET, written back into
            // both the scheduled time and the stored args.
            schedule = 
              JobOperationImpl.addOffsetToTimer(schedule, paramsMap.get(InternalParameter.PERIODIC_OFFSET.toString()));
            argsMap.put(GridHomeOption.SCHEDULE.toString(), schedule);
            args = argsMap.toString();
            m_job.setJobStatusType(JobStatusType.SCHEDULED.toString());
            Trace.out("Next execution of the job will start at " + schedule);
            m_job.setScheduledTime(schedule);
            m_job.setArgs(args);
            m_jobSchedulerFac.updateJob(m_job);
          }
          else if (m_job.isPaused())
          {
            m_job.setJobStatusType(JobStatusType.PAUSED.toString());
            m_jobSchedulerFac.updateJob(m_job);
          }
          else if (!gh_result.isSuccess())
          {
            m_job.setJobStatusType(JobStatusType.FAILED.toString());
            m_jobSchedulerFac.updateJob(m_job);
          }
          else
          {
            m_job.setJobStatusType(JobStatusType.SUCCEEDED.toString());
            m_jobSchedulerFac.updateJob(m_job);
          }
        }
        catch (RepositoryException
              | JobStatusException
              | GridHomeActionException
              | JobSchedulerException e)
        {
          // Status update failures are reduced to OperationException, which run turns into a
          // failed job.
          throw new OperationException(e.getMessage());
        }
        
        return result;
      }
      
      public String
      invokeOperation(String params, String args, String methodName)
               throws OperationException
      {
        try
        {
          Trace.out("Invoking through reflections");
          // The declaring class of ExecuteJob is this outer class; getMethod finds only public
          // methods, so the stored method name has to match a public (String, String) method here,
          // such as deleteImage.
          Class GHOperationClass = this.getClass().getDeclaringClass();
          Trace.out("Class name obtained is: " + GHOperationClass.getCanonicalName());
          Class<?>[] parameterTypes =
          {
            String.class, String.class
          };
          Object[] argumentValues =
          {
            params, args
          };

          Method method = GHOperationClass.getMethod(methodName,
                                                  parameterTypes);

          // getInstance returns the enclosing instance, so the call runs on the object that
          // started this job thread.
          Object ghOperationCommonImplObj = getInstance();
          Trace.out("Method name obtained is: " + method.getName());

          return (String) method.invoke(ghOperationCommonImplObj,
                                        argumentValues);
        }
        catch (IllegalAccessException
              | NoSuchMethodException
              | InvocationTargetException e)
        {
          Trace.out("%s while running job scheduler thread: %s",
                new Object[] {e.getClass().getSimpleName(), e.getMessage()});

          Trace.out(e);
          // An exception thrown by the invoked method arrives as InvocationTargetException and is
          // wrapped like the lookup errors; the request methods mostly return their failures as
          // text instead.
          throw new OperationException(e);
        }
      }
    
      public void run()
      {
        String result = "";
        boolean exceptionThrown = false;
        Trace.out("Job execution thread started...");
        
        try
        {
          String methodName = m_job.getMethodName();
          String params = m_job.getParams();
          String args = m_job.getArgs();
          String jobResultsFilePath = m_job.getResultLocation();
          // A job without a stored log file gets <results dir>/job-<id>-<timestamp>.log with
          // spaces in the timestamp replaced by '-', for example job-7-<date>-<time>.log, and the
          // path is persisted at once.
          if (jobResultsFilePath == null || jobResultsFilePath.isEmpty())
          {
            jobResultsFilePath = m_jobResultsLoc +
                                 File.separator +
                                 String.valueOf("job-" + m_job.getJobId()) + "-" +
                                 JobOperationImpl.getCurrentTimeStamp().replace(" ", "-") + ".log";
              
            m_job.setResultLocation(jobResultsFilePath);
            m_jobSchedulerFac.updateJob(m_job);
          }
          else
          {
            /**
             * Scenario: A job was paused and resumed.
             * In this case, do not change the name of the resultslog file.
             * just append more to it 
             */
            jobResultsFilePath = m_job.getResultLocation();
            // A stored path means an earlier run, for example one before a pause; the same file is
            // reused and the new result appended.
            Trace.out("Job was paused.  Append the resume results to log location " +
                      jobResultsFilePath);
          }
          
          Trace.out("Job result location is: " + jobResultsFilePath);
          result = executeOperation(methodName, params, args, jobResultsFilePath);
          GridHomeActionResult ghResult = new GridHomeActionResult(result);
          // Appends the result's full output to the log before the job's user is mailed.
          writeToResultFile(ghResult, jobResultsFilePath);
          Trace.out("Job result location is: " + m_job.getResultLocation());
          // Re-read only to trace the stored location and status.
          JobScheduler curjob = m_jobSchedulerFac.fetchJob(m_job.getJobId());
          Trace.out("Job result location from repository is: " + curjob.getResultLocation());
          Trace.out("Job status from repository is: " + curjob.getJobStatusType());
          // Mail is sent only on this path; an exception before it skips the mail.
          sendMail(m_job, result);
        }
        catch (InvalidActionArgumentException
              | OperationException
              | GHException
              | GridHomeActionException
              | RepositoryException
              | EntityNotExistsException
              | OCRException e)
        {
          Trace.out("%s while running job scheduler thread : %s",
                  new Object[] {e.getClass().getSimpleName(), e.getMessage()});
          result = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
          exceptionThrown = true;
        }
        catch (ManageableEntityException e)
        {
          Trace.out("%s while running job scheduler thread : %s",
                  new Object[] {e.getClass().getSimpleName(), e.getMessage()});
          result = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
          exceptionThrown = true;
        }

        // Failure path: the job becomes FAILED only if its status still reads EXECUTING, a log
        // path is created if none is stored, and the exception result is appended there; errors in
        // this path are only traced.
        if (exceptionThrown)
        {
          String jobResultsFilePath = null;
          try
          {
            if (JobStatusType.EXECUTING.toString().equals(m_job.getJobStatusType()))
            {
              m_job.setJobStatusType(JobStatusType.FAILED.toString());
              m_jobSchedulerFac.updateJob(m_job);
            }
            jobResultsFilePath = m_job.getResultLocation();
            if (jobResultsFilePath == null || jobResultsFilePath.isEmpty())
            {
              jobResultsFilePath = m_jobResultsLoc +
                                   File.separator +
                                   String.valueOf("job-" + m_job.getJobId()) + "-" +
                                   JobOperationImpl.getCurrentTimeStamp().replace(" ", "-") + ".log";

              m_job.setResultLocation(jobResultsFilePath);
              m_jobSchedulerFac.updateJob(m_job);
            }
            GridHomeActionResult ghResult = new GridHomeActionResult(result);
            writeToResultFile(ghResult, jobResultsFilePath);
          }
          catch (GridHomeActionException
                | RepositoryException
                | JobStatusException e)
          {
            Trace.out("%s while running job scheduler thread : %s",
                    new Object[] {e.getClass().getSimpleName(), e.getMessage()});
          }
        }
      }
    }

    public void
    sendMail(JobScheduler job, String result)
             throws OperationException
    {
      // Builds a BaseOperationImpl from the job's stored params and args and passes two catalogue
      // messages (2062 with the job id, 2063 with the method name), the result text, "true" and an
      // array holding only the job's user.
      String user = job.getUser();
      Trace.out("Sending mail to " + user);
      
      BaseOperationImpl baseOp =
        new BaseOperationImpl(this, m_msgBndl, job.getParams(), job.getArgs());
    
      baseOp.sendMail(job.getArgs(), job.getParams(), 
                      m_msgBndl.getMessage("2062", false, new String[] {String.valueOf(job.getJobId())}),
                      m_msgBndl.getMessage("2063", false, new String[] {job.getMethodName()}),
                      result,
                      "true", new String[] {user});
    }

    public void
    writeToResultFile(GridHomeActionResult result,
                      String file)
             throws GridHomeActionException
    {
      try
      {
        // Creates the file if missing and appends the result's full output in one write; closing
        // the buffered writer flushes and closes the file writer, so the second close has no
        // further effect, and any IO error becomes GridHomeActionException.
        File outputFile = new File(file);
        
        if (!outputFile.exists())
        {
          outputFile.createNewFile();
        }
        FileWriter fileWriter =
          new FileWriter(outputFile.getAbsoluteFile(), true);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        
        Trace.out("writeToResultFile Writing " + result + " to a file " +
                  outputFile.getAbsoluteFile().getName());
        
        try
        {
          bufferedWriter.write(result.getAllOutputs());
        }
        finally
        {
          bufferedWriter.close();
          fileWriter.close();
        }
      }
      catch (FileNotFoundException e)
      {
        throw new GridHomeActionException(e);
      }
      catch (IOException e)
      {
        throw new GridHomeActionException(e);
      }
    }

  /**
   * User action requests follow the factory pattern without any schedule check.
   */
  @Override
  public String addUserAction(String params, String args) throws GHException 
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserActionOperation uaOp = opFact.getUserActionOperation(params, args);

      return uaOp.add();  
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) 
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String modifyUserAction(String params, String args) throws GHException 
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserActionOperation uaOp = opFact.getUserActionOperation(params, args);

      return uaOp.modify();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String queryUserAction(String params, String args) throws GHException 
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserActionOperation uaOp = opFact.getUserActionOperation(params, args);

      return uaOp.query();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String deleteUserAction(String params, String args) throws GHException 
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserActionOperation uaOp = opFact.getUserActionOperation(params, args);

      return uaOp.delete();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  /**
   * Image type requests follow the same pattern through ImageTypeOperation.
   */
  @Override
  public String addImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.add();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String modifyImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.modify();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String queryImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.query();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String allowImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.allow();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }

  }

  @Override
  public String disallowImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.disallow();
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }

  }

  @Override
  public String deleteImageType(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      ImageTypeOperation itOp = opFact.getImageTypeOperation(params, args);
      return itOp.delete();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  /**
   * Audit requests use AuditOperation; writeRecord below casts to AuditOperationImpl to reach its
   * method.
   */
  @Override
  public String queryAudit(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      AuditOperation auditOp = opFact.getAuditOperation(params, args);
      return auditOp.query();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String deleteAudit(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      AuditOperation auditOp = opFact.getAuditOperation(params, args);
      return auditOp.delete();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String modifyAudit(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      AuditOperation auditOp = opFact.getAuditOperation(params, args);
      return auditOp.modify();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String writeRecord(String params, String args) throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      AuditOperationImpl auditOp = (AuditOperationImpl)opFact.getAuditOperation(params, args);
      return auditOp.writeRecord();

    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  protected String invokeRHPS(String params, String args, ServerProxy.ServerMethod method)
    throws OperationException 
  {
    ServerProxy proxy = null;
    OperationException oe = null;

    try
    {
      // Connects to the server, calls the named method with params and args and returns its result
      // text; the type-name array mirrors the argument array one for one.
      proxy = this.connect();

      Object aobj[] = new Object[] {params, args};
      String as[] = new String[] {"java.lang.String", "java.lang.String"};
      return proxy.invokeAction(method.toString(), aobj, as);
    }
    catch (GridHomeClientException | OperationException e)
    {
      Trace.out("%s while invoking %s: %s",
                new Object[] {e.getClass().getSimpleName(), method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPS_FAILED, e);
      // This null never reaches the caller: finally passes oe to closeServerProxy, which throws
      // it, and an exception thrown in finally replaces the pending return.
      return null;
    }
    finally
    {
      // On success this closes the proxy, and a close failure is then thrown even though the call
      // itself succeeded.
      closeServerProxy(proxy, oe);
    }
  }

  /**
   * Same as the two-argument form, with inputArg sent as a third String argument.
   */
  protected String invokeRHPS(String params, String args, ServerProxy.ServerMethod method, String inputArg)
    throws OperationException
  {
    ServerProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connect();

      Object aobj[] = new Object[] {params, args, inputArg};
      String as[] = new String[] {"java.lang.String", "java.lang.String", "java.lang.String"};
      return proxy.invokeAction(method.toString(), aobj, as);
    }
    catch (GridHomeClientException | OperationException e)
    {
      Trace.out("%s while invoking %s: %s",
                new Object[] {e.getClass().getSimpleName(), method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPS_FAILED, e);
      return null;
    }
    finally
    {
      closeServerProxy(proxy, oe);
    }
  }  

  /**
   * Peer variant: proxy from connectPeerRHPS, failures wrapped with INVOKE_RHPC_FAILED and the
   * proxy closed by closePeerServerProxy; by the same finally rule the null is never returned.
   */
  protected String invokePeerRHPS(String params, String args, String peerServerName, 
                                  PeerServerProxy.PeerServerMethod method) throws OperationException
  {
    PeerServerProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connectPeerRHPS(peerServerName);

      Object aobj[] = new Object[] {params, args};
      String as[] = new String[] {"java.lang.String", "java.lang.String"};
      return proxy.invokeAction(method.toString(), aobj, as);
    }
    catch (OperationException e)
    {
      Trace.out("OperationException while invoking %s: %s", new Object[] {method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPC_FAILED, e);
      return null;
    }
    finally
    {
      this.closePeerServerProxy(proxy, oe);
    }
  }

  /**
   * Overload taking a RemoteMethod; only the type of the method constant differs from the one
   * above.
   */
  protected String invokePeerRHPS(String params, String args, String ghcNodeName,
                                  RemoteProxy.RemoteMethod method) throws OperationException
  {
    PeerServerProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connectPeerRHPS(ghcNodeName);

      Object aobj[] = new Object[] {params, args};
      String as[] = new String[] {"java.lang.String", "java.lang.String"};
      return proxy.invokeAction(method.toString(), aobj, as);
    }
    catch (OperationException e)
    {
      Trace.out("OperationException while invoking %s: %s", new Object[] {method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPC_FAILED, e);
      return null;
    }
    finally
    {
      this.closePeerServerProxy(proxy, oe);
    }
  }

  /**
   * Server-to-client call through a proxy from connectGHC for the named client; as in invokeRHPS,
   * an error stored in oe is thrown from closeClientProxy.
   */
  protected String invokeRHPC(String params, String args, String ghcNodeName,
                              ClientProxy.ClientMethod method) throws OperationException
  {
    ClientProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connectGHC(ghcNodeName);

      Object aobj[] = new Object[] {params, args};
      String as[] = new String[] {"java.lang.String", "java.lang.String"};
      return proxy.invokeAction(method.toString(), aobj, as);
    }
    catch (OperationException e)
    {
      Trace.out("OperationException while invoking %s: %s", new Object[] {method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPC_FAILED, e);
      return null;
    }
    finally
    {
      this.closeClientProxy(proxy, oe);
    }
  }

  protected String invokeRHPC(String params, String args, String ghcNodeName,
                              RemoteProxy.RemoteMethod method) throws OperationException
  {
    ClientProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connectGHC(ghcNodeName);

      Object aobj[] = new Object[] {params, args};
      String as[] = new String[] {"java.lang.String", "java.lang.String"};
      return proxy.invokeAction(method.toString(), aobj, as);
    }
    catch (OperationException e)
    {
      Trace.out("OperationException while invoking %s: %s", new Object[] {method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPC_FAILED, e);
      return null;
    }
    finally
    {
      this.closeClientProxy(proxy, oe);
    }
  }

  protected String invokeRHPC(String params, String args, String ghcNodeName,
                              ClientProxy.ClientMethod method, String inputArg) throws OperationException
  {
    ClientProxy proxy = null;
    OperationException oe = null;

    try
    {
      proxy = this.connectGHC(ghcNodeName);

      Object aobj[] = new Object[] {params, args, inputArg};
      String as[] = new String[] {"java.lang.String", "java.lang.String", "java.lang.String"};
      return proxy.invokeAction(method.toString(), aobj, as);
    }
    catch (OperationException e)
    {
      Trace.out("OperationException while invoking %s: %s", new Object[] {method.toString(), e.getMessage()});
      oe = new OperationException(PrCgMsgID.INVOKE_RHPC_FAILED, e);
      return null;
    }
    finally
    {
      this.closeClientProxy(proxy, oe);
    }
  }

  /**
   * Closes the proxy if there is one and throws the combined error. Cases: no proxy and no error
   * returns normally; a close failure alone throws CLOSE_PROXY_FAILED; a close failure after an
   * earlier error throws a new exception with the close message whose cause is the earlier error,
   * so neither is lost.
   */
  public void closeServerProxy(ServerProxy proxy, OperationException oe)
    throws OperationException
  {
    if (proxy != null)
    {
      try
      {
        proxy.close();
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: %s", e.getMessage());
        OperationException aux = new OperationException(PrCgMsgID.CLOSE_PROXY_FAILED, e);
        if (oe == null)
        {
          oe = aux;
        }
        else
        {
          oe = new OperationException(aux.getMessage(), oe);
        }
      }
    }

    if (oe != null)
    {
      throw oe;
    }
  }

  /**
   * Same rules as closeServerProxy, for client proxies.
   */
  public void closeClientProxy(ClientProxy proxy, OperationException oe)
    throws OperationException
  {
    if (proxy != null)
    {
      try
      {
        proxy.close();
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: %s", e.getMessage());
        OperationException aux = new OperationException(PrCgMsgID.CLOSE_PROXY_FAILED, e);
        if (oe == null)
        {
          oe = aux;
        }
        else
        {
          oe = new OperationException(aux.getMessage(), oe);
        }
      }
    }

    if (oe != null)
    {
      throw oe;
    }
  }

  /**
   * Same rules again, for peer server proxies.
   */
  public void closePeerServerProxy(PeerServerProxy proxy, OperationException oe)
    throws OperationException
  {
    if (proxy != null)
    {
      try
      {
        proxy.close();
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: %s", e.getMessage());
        OperationException aux = new OperationException(PrCgMsgID.CLOSE_PROXY_FAILED, e);
        if (oe == null)
        {
          oe = aux;
        }
        else
        {
          oe = new OperationException(aux.getMessage(), oe);
        }
      }
    }

    if (oe != null)
    {
      throw oe;
    }
  }

  @Override
  public String addnodesDatabase(String params, String args) throws GHException 
  {
    try
    {
      if (userSpecifiedScheduleOption(args)) 
      {
        Trace.out("Trying to schedule addnodesDatabase method");
        return scheduleJob(args, params, "addnodesDatabase");
      }
      OperationFactory opf =  OperationFactory.getInstance(this, m_msgBndl);
      DatabaseOperationImpl dbOp = (DatabaseOperationImpl) opf.getDatabaseOperation(params, args);
      return dbOp.addnode(); 
    }
    catch (GHCommonException | OperationException | NotExistsException | SoftwareModuleException e)
    {
      Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage()});
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage() });
    }
  }

  @Override
  public String deletenodesDatabase(String params, String args) throws GHException 
  {
    try
    {  
    if (userSpecifiedScheduleOption(args)) 
    {
      Trace.out("Trying to schedule deletenodesDatabase method");
      return scheduleJob(args, params, "deletenodesDatabase");
    }
      OperationFactory opf =  OperationFactory.getInstance(this, m_msgBndl);
      DatabaseOperationImpl dbOp = (DatabaseOperationImpl) opf.getDatabaseOperation(params, args);
      return dbOp.deletenode(); 
    }
    catch (GHCommonException | OperationException | NotExistsException | SoftwareModuleException e)
    {
      Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage()});
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage() });
    }   
  }

  // OSConfig APIs

    public String scheduleCollectOsConfig(String params, String args) throws GHException 
    {
      try
      {
        // Scheduling is left to the os config operation itself rather than to scheduleJob.
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
        return osOp.scheduleCollectOsConfig();
      }
      catch (GHCommonException | OperationException  e) 
      {
        Trace.out("attempt to collect os config failed with exception %s : %s",
                  new Object[] {e.getClass().getName(), e});
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  /**
   * Os config requests follow the factory pattern and have no schedule check.
   */
  @Override
  public String collectOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.collectOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to collect os config failed with exception %s : %s", e.getClass().getName(), e);
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

  @Override
  public String enableOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.enableOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to enable os config failed with exception %s : %s", e.getClass().getName(), e);
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

  @Override
  public String disableOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.disableOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to disable os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

  @Override
  public String queryOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.queryOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to query os config failed with exception %s : %s", e.getClass().getName(), e);
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

  @Override
  public String compareOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.compareOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to compare os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

  @Override
  public String backupOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.backupOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to backup os config failed with exception %s : %s", e.getClass().getName(), e);
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

    /**
     * Node recovery goes through NodeOperation with the same error handling.
     */
    @Override
    public String recoverNode(String params, String args) throws GHException {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          NodeOperation nodeOp = opFact.getNodeOperation(params, args); 
          return nodeOp.recoverNode();
      }
      catch(GHCommonException | OperationException e)
      {
         Trace.out("attempt to recover os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
    }

  @Override
  public String transferDir(String params, String args) throws GHException
  {
      try
      {
          // Built directly as a BaseOperationImpl from the request, without OperationFactory.
          BaseOperationImpl baseOp = new BaseOperationImpl(this, m_msgBndl, params, args);
          return baseOp.transferDir(false);
      }
      catch(OperationException e)
      {
         Trace.out("attempt to transfer dir failed with exception %s : %s", e.getClass().getName(), e);
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String executeCommand(String params, String args) throws GHException
  {
      try
      {
          BaseOperationImpl baseOp = new BaseOperationImpl(this, m_msgBndl, params, args);
          return baseOp.executeCommand();
      }
      catch(OperationException e)
      {
         Trace.out("attempt to execute a command failed with exception %s : %s", e.getClass().getName(), e);
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String instantiateImage(String params, String args) throws GHException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          ImageOperation imgOp = opFact.getImageOperation(params, args);
          return imgOp.instantiate();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String uninstantiateImage(String params, String args) throws GHException
  { 
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          ImageOperation imgOp = opFact.getImageOperation(params, args);
          return imgOp.uninstantiate();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String exportServer(String params, String args) throws GHException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          SiteOperation siteOp = opFact.getSiteOperation(params, args);
          return siteOp.exportServer();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String registerServer(String params, String args) throws GHException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          SiteOperation siteOp = opFact.getSiteOperation(params, args);
          return siteOp.registerServer();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String unregisterServer(String params, String args) throws GHException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          SiteOperation siteOp = opFact.getSiteOperation(params, args);
          return siteOp.unregisterServer();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String deployImage(String params, String args) throws GHException
  {
      try 
      {
          // The CLIENT option selects the OS image operation, and without it the request goes to
          // the ODA patch operation; args are parsed by ServerCommon, so this needs the container
          // constructor.
          Map<String, String> argsMap = m_serverCommon.processArgs(args);
          String clientSite = argsMap.get(GridHomeOption.CLIENT.toString());
          if (clientSite != null) {
              OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
              OSImageOperation osImgOperation = opFact.getOSImageOperation(params, args);
              return osImgOperation.deployImage();
          } else {
              OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
              ODAPatchOperation ODAPatchOp = opFact.getODAPatchOperation(params, args);
              return ODAPatchOp.deployImage();
          }
      }
      catch(GHCommonException | OperationException | InvalidActionArgumentException e)
      {
         Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String updateClient(String params, String args) throws GHException
  {
      try 
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          ODAPatchOperation ODAPatchOp = opFact.getODAPatchOperation(params, args);
          return ODAPatchOp.updateClient();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  /**
   * No throws clause; failures come back only as exception results.
   */
  @Override
  public String queryJob(String params, String args)
  {
    try
    {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        JobOperation jobOperation = opFact.getJobOperation(params, args);
        return jobOperation.queryJob();
    }
    catch(GHCommonException | OperationException e)
    {
        Trace.out("attempt to query the job status failed with an exception %s : %s", e.getClass().getName(), e);
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String queryPeerServer(String params, String args) throws GHException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          SiteOperation siteOp = opFact.getSiteOperation(params, args);
          return siteOp.queryPeer();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  /**
   * Takes (args, params), the reverse of the request methods, and passes them that way to
   * JobOperation.scheduleJob; a GHCommonException from the factory becomes an exception result,
   * while other failures propagate to the calling request method.
   */
  private String scheduleJob(String args, String params, String methodName) throws SoftwareModuleException, NotExistsException, OperationException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          JobOperation jobOperation = opFact.getJobOperation(params, args);
          return jobOperation.scheduleJob(args, params, methodName);
      }
      catch(GHCommonException e)
      {
          Trace.out("OperationException: " + e.getMessage());
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  /**
   * Only key presence counts, so a schedule option with any value, even an empty one, selects
   * scheduling; args that cannot be parsed give false and the request takes the direct path.
   */
  private boolean userSpecifiedScheduleOption(String args)
  {
      Map<String, String> argsMap = new HashMap<String, String>();
      try
      {
          argsMap = BaseOperationImpl.processArgs(args);
      }
      catch (InvalidActionArgumentException e)
      {
        Trace.out("Ignoring schedule option. InvalidActionArgumentException thrown while scheduling the command: " + e.getMessage());
        return false;
      }
      return argsMap.containsKey(GridHomeOption.SCHEDULE.toString());
  }

  /**
   * Same parsing rule for LIST_PHASE; migrateDatabase uses it to run list-phase requests at once.
   */
  private boolean isListPhaseSpecified(String args)
  {
     Map<String, String> argsMap = new HashMap<String, String>();
     try
     {
         argsMap = BaseOperationImpl.processArgs(args);
     }
     catch (InvalidActionArgumentException e)
     {
       Trace.out("Ignoring eval option. InvalidActionArgumentException thrown while scheduling the command: " + e.getMessage());
       return false;
     }
     return argsMap.containsKey(GridHomeOption.LIST_PHASE.toString());
 }

  /**
   * Job management requests all go through JobOperation built from the raw strings.
   */
  @Override
  public String deleteJob(String params, String args) throws GHException
  {
    try
    {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        JobOperation jobOperation = opFact.getJobOperation(params, args);
        return jobOperation.deleteJob();
    }
    catch(GHCommonException | OperationException e)
    {
        Trace.out("attempt to delete the job failed with an exception %s : %s", e.getClass().getName(), e);
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String modifyJob(String params, String args) throws GHException
  {
    try
    {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        JobOperation jobOperation = opFact.getJobOperation(params, args);
        return jobOperation.modifyJob();
    }
    catch(GHCommonException | OperationException e)
    {
        Trace.out("attempt to modify the job failed with an exception %s : %s", e.getClass().getName(), e);
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String resumeJob(String params, String args) throws GHException
  {
    try
    {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        JobOperation jobOperation = opFact.getJobOperation(params, args);
        return jobOperation.resumeJob();
    }
    catch(GHCommonException | OperationException e)
    {
        Trace.out("attempt to resume the job failed with an exception %s : %s", e.getClass().getName(), e);
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String abortJob(String params, String args) throws GHException
  {
    try
    {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        JobOperation jobOperation = opFact.getJobOperation(params, args);
        return jobOperation.abortJob();
    }
    catch(GHCommonException | OperationException e)
    {
        Trace.out("attempt to abort the job failed with an exception %s : %s", e.getClass().getName(), e);
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  /**
   * Fetches the finished run's result from a JobOperation built with the processed args and params
   * and appends it to the job in memory, or appends an exception result when that fails; nothing
   * is persisted here, because executeOperation stores the job right afterwards.
   */
  private void updatePeriodicJobResult(JobScheduler job, String args, String params)
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          JobOperation jobOperation = opFact.getJobOperation(params, args);
          String periodicJobResult = jobOperation.getJobResult(job);
          if (periodicJobResult != null && !periodicJobResult.isEmpty()) 
          {
              Trace.out("Periodic Job Result: " + periodicJobResult);
              job.addPeriodicJobResults(periodicJobResult);
          }
      }
      catch(GHCommonException | OperationException e)
      {
          Trace.out("attempt to query the periodic job result failed with an exception %s : %s", e.getClass().getName(), e);
          job.addPeriodicJobResults(GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()}));
      }
  }

  /**
   * Goes to ExaPatchOperation, the same operation addWorkingCopy uses for EXAPATCHSOFTWARE images.
   */
  @Override
  public String updateWorkingCopy(String params, String args) throws GHException
  {
      try 
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          ExaPatchOperation ExaPatchOp = opFact.getExaPatchOperation(params, args);
          return ExaPatchOp.updateWorkingCopy();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  /**
   * Stores all three details and marks the check as done.
   */
  public void setCrossPlatformDetails(String targetPlatform, boolean isCrossPlatform, boolean crossPlatformGI)
  {
      m_crossPlatformCheckDone = true;
      m_targetPlatform = targetPlatform;
      m_isCrossPlatform = isCrossPlatform;
      m_crossPlatformGI = crossPlatformGI;
  }

  /**
   * Returns the four fields to their initial values, so m_crossPlatformCheckDone reads false
   * again.
   */
  public void resetCrossPlatformDetails()
  {
      m_crossPlatformCheckDone = false;
      m_targetPlatform = null;
      m_isCrossPlatform = false;
      m_crossPlatformGI = false;
  }

  public String getTargetPlatform()
  {
     return m_targetPlatform;
  }

  public boolean isCrossPlatform()
  {
     return m_isCrossPlatform;
  }

  public boolean isCrossPlatformGI()
  {
     return m_crossPlatformGI;
  }



}
