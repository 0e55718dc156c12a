/*
 * Implements database-home operations for the gridhome layer: cloning and relinking homes,
 * provisioning with optional database creation, creating and deleting databases and PDBs through
 * DBCA, moving databases between homes, copying dbs and network configuration, applying and
 * rolling back SQL patches, and querying which databases live or run in a home. Most operations
 * take one of two routes: with remote credentials or in standalone mode they run commands as the
 * given user over a remote exec, otherwise they submit named GH_* actions to the privileged helper
 * through SuperUserCmd. Database-creation settings arrive through setters and persist in fields;
 * createdbcaresponseFile reads them to write a DBCA response file and, while m_dontUseRspFile is
 * set, the matching command-line text in m_rsp2cmd, so it must run before the createDatabase call
 * that relies on them. In the remote paths, exit codes from 1 to 127 become progress warnings and
 * other non-zero codes become exceptions.
 */
package oracle.gridhome.impl.swhome;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SRVMHELPERUtil;
import oracle.cluster.common.CSSMode;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.DBRole;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.database.StopOptions;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.helper.HelperException;
import oracle.cluster.helper.MoveHelper;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecCommand;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.NodeProgressListener;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.server.Server;
import oracle.cluster.server.ServerCategory;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.server.ServerGroup;
import oracle.cluster.server.ServerPool;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.ResultSet;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.Instance;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.database.ParallelServerConfig;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbca.DBConfigUtil;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Database-home operations whose database-creation settings are collected through setters before
 * provisionHome or createDatabase runs. Those settings are instance state and persist across
 * calls.
 *
 * Oracle database home that runs DBCA to create databases and pluggable databases. Standalone
 * homes run dbca on the target node through a remote exec as the given user. Other homes submit
 * the GH_DBCA super-user helper command.
 *
 * DB-home operations: PDB move and delete through DBCA, and database moves between homes through
 * SRVCTL or srvmhelper, run as the given user through the super-user helper.
 *
 * Database-home implementation that applies and rolls back SQL patches by running rhpmovedb.pl.
 * With remote credentials it runs the script directly. Otherwise it submits the GH_ROLLSQL helper
 * action through SuperUserCmd.
 *
 * Database home operations such as cloning and relinking files, node
 * handling, attaching and detaching homes, directory creation and
 * database removal.
 *
 * Oracle database home operations that drive dbca for creating and deleting databases, either
 * through the superuser pipe or by remote execution.
 *
 * Database-home queries with two paths: when m_isStandAlone is set they go through RHPHELPERUtil
 * on the first node of m_nodelist, otherwise through the local DatabaseFactory and cluster APIs.
 *
 * Database-home operations: reads a home's platform ID, runs srvctl from a home either through the
 * privileged helper or over a remote session, and turns per-node composite failures into progress
 * warnings or exceptions.
 */
public class OracleDBHomeImpl extends OracleHomeImpl implements
        OracleDBHome {
    
    /**
     * Message bundle for the PrGhMsgID facility; every constructor loads it and points it at the
     * gridhome resources package, so progress and warning texts built through m_msgBndl.getMessage
     * resolve their keys.
     */
    protected MessageBundle m_msgBndl;
    
    /**
     * Cardinality text for a new server pool; createdbcaresponseFile writes it as CARDINALITY (and
     * -cardinality) only when m_newpool is set, so it has no effect when only an existing pool is
     * named.
     */
    private String          m_cardinality      = null;
    /**
     * Comma-separated node names from setNodelist. Standalone and single-node paths use only the
     * first entry as the target node (split on ',' then index 0), so those paths need it set.
     * createDatabase takes its first entry as the DBCA launch node, and a non-null value, unless
     * m_isSA11204TC is set together with a pool, makes the response file admin-managed with a
     * NODELIST entry.
     */
    private String          m_nodelist         = null;
    /**
     * Optional node list that replaces m_nodelist in the NODELIST entry of the response file; it
     * is only written for non-SIDB types and does not change where DBCA is launched.
     */
    private String          m_dbcaNodes        = null;
    /**
     * Data file location from setdbpath. An absolute path is written as the data file destination;
     * a relative one is treated as an ASM disk group, e.g. 'DATA' yields STORAGETYPE ASM and
     * DISKGROUPNAME DATA. checkPrereqBugs passes it to the patch check, or '#NULL' when unset, and
     * getSkipBugsList reads the disk group's ASM compatibility from it.
     */
    private String          m_dbfilepath       = null;
    
    /**
     * Existing server pool. It gives the SERVERPOOLNAME of a policy-managed database unless
     * m_newpool is also set, and for a SIDB type with no node list createDatabase launches DBCA on
     * the first server of this pool.
     */
    private String          m_serverpool       = null;
    /**
     * Name of a server pool to create; it overrides m_serverpool in SERVERPOOLNAME and adds
     * CREATESERVERPOOL and CARDINALITY entries to the response file.
     */
    private String          m_newpool          = null;
    /**
     * Progress listener; it stays null when a constructor without a listener is used. It is handed
     * to helper submits and wrapped in RemoteListener for remote runs, and copyWCConfig with a
     * node list reads its host, port and operation id, so that path needs it set.
     */
    protected ProgressListener   m_plsnr = null;
    /**
     * Existing parallel-query pool. It is written as PQPOOLNAME and, outside standalone mode,
     * attached to the new database after creation when m_pqcardinality is null.
     */
    private String          m_existpqpool      = null;
    /**
     * Name of a parallel-query pool to create; it overrides m_existpqpool in PQPOOLNAME, and
     * createDatabase creates it with m_pqcardinality after DBCA has finished.
     */
    private String          m_newpqpool        = null;
    /**
     * When non-null, selects creating m_newpqpool rather than reusing m_existpqpool;
     * createDatabase parses it with Integer.parseInt, so text that is not a whole number ends in a
     * NumberFormatException after the database already exists.
     */
    private String          m_pqcardinality    = null;
    /**
     * Template path from settemplatepath; when null, provisionHome and the createDatabase wrappers
     * fall back to assistants/dbca/templates/General_Purpose.dbc under the Oracle home.
     */
    private String          m_dbtemplate = null;
    private boolean         m_containerdb = false;
    /**
     * PDB name prefix. Written as PDBNAME together with NUMBEROFPDBS when m_numpdb is positive,
     * and when non-null generateRandom returns a third password entry.
     */
    private String          m_pdbprefix = null;
    /**
     * Number of PDBs; zero or less suppresses both PDB entries even when a prefix is set.
     */
    private int             m_numpdb = 0;
    /**
     * Command-line form of the response-file settings, built by createdbcaresponseFile while
     * m_dontUseRspFile is true and appended after the template name by createDatabase instead of
     * passing -responseFile. It is only refreshed in that mode, so otherwise it keeps the text of
     * an earlier call.
     */
    private String          m_rsp2cmd          = null;
    /**
     * True by default, meaning createDatabase passes the response-file settings as command-line
     * options from m_rsp2cmd. createdbcaresponseFile clears it for versions before 12.2, and the
     * createDatabase overload that takes a caller's response file clears it too; nothing in this
     * class sets it back to true, so the choice persists for later calls on the same object.
     */
    private boolean         m_dontUseRspFile   = true;
    /**
     * Remote credentials. When non-null, isRemote is true and addpdb, deletepdb, createDir and the
     * standalone SIDB delete path run commands over a remote exec with these credentials instead
     * of the privileged helper.
     */
    private RemoteUserInfo  m_uinfo            = null;
    /**
     * Container type from the constructor; getClusterNodes returns hub nodes only when it is GHS
     * on a cluster whose CSS mode is cssBCCLUSTERED.
     */
    private GHOperationCommonImpl.ContainerType   m_containertype    = null;
    private String          m_siteName         = null;
    
  // Message prefix reported when SQL execution is not supported (pre 12c databases)
    private static final String PRGH1013 = "PRGH-"
            + PrGhMsgID.EXEC_SQL_NOTSUPPORTED.getID();
    
    private static String        RHPDBMV                        = "/srvm/admin/rhpmovedb.pl";
    /**
     * Text appended after -initParams to every DBCA create option string; null leaves the option
     * out.
     */
    private String 	m_dbcaInitParams = null;
    /**
     * Comma-separated extra DBCA options; each piece is appended to the option string followed by
     * a space, e.g. '-a x,-b y' adds '-a x -b y '.
     */
    private String	m_dbcaAdditionalParams = null;
    /**
     * True by default, so remote DBCA runs get generated passwords on standard input. The
     * createDatabase overload with a caller's response file sets it false and nothing resets it,
     * so later remote runs on this object rely on passwords from the response file.
     */
    private boolean m_stdInPassword = true;
    /**
     * Constructor
     * 
     */
    public OracleDBHomeImpl()
    {
        super();
        // Every constructor repeats these two steps so that keys from PrGhMsgID resolve against
        // the gridhome resources package.
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    public OracleDBHomeImpl(ProgressListener plsnr)
    {
        // The listener is also kept in m_plsnr, which helper submits and remote runs in this class
        // read for progress.
        super(plsnr);
        m_plsnr = plsnr;
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    /**
     * Constructor
     * 
     * @param homePath the Oracle home path for which the instance needs to be
     *            created
     * @throws SoftwareHomeException on creating the instance
     */
    public OracleDBHomeImpl(ProgressListener plsnr, String homePath)
            throws SoftwareHomeException {
        // The superclass may reject the home path with SoftwareHomeException; m_plsnr and the
        // bundle are set only after that call succeeds.
        super(plsnr, homePath);
        m_plsnr = plsnr;
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    
    /**
     * Without a listener m_plsnr stays null, so copyWCConfig with a node list, which reads the
     * listener's host and port, needs one of the listener-taking constructors instead.
     */
    public OracleDBHomeImpl(String homePath) throws SoftwareHomeException {
        super(homePath);
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    
    /**
     * Records the container type, which getClusterNodes consults to limit the node list to hub
     * nodes.
     */
    public OracleDBHomeImpl(ProgressListener plsnr, GHOperationCommonImpl.ContainerType conType) {
    	super(plsnr);
    	m_plsnr = plsnr;
    	m_containertype = conType;
    	m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
    	m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    
    public OracleDBHomeImpl(ProgressListener plsnr, GHOperationCommonImpl.ContainerType conType, String homePath)
    	throws SoftwareHomeException {
    	super(plsnr, homePath);
    	m_plsnr = plsnr;
    	m_containertype = conType;
    	m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
    	m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    
    @Override
    public void setRemoteUserInfo(RemoteUserInfo uinfo) {
    	// Setting credentials makes isRemote true and switches the PDB, directory and standalone
    	// SIDB delete paths to remote execution as the supplied user.
    	Trace.out("setting remote user info ...");
    	m_uinfo = uinfo;
    }
    
    @Override
    public boolean isRemote() {
    	return (m_uinfo != null);
    }
    
    @Override
    public void setNodelist(String nodes) {
    	// Stored both in the superclass and locally; the local copy drives launch-node choice,
    	// response-file node lists and the first-node selection in standalone paths.
    	super.setNodelist(nodes);
        m_nodelist = nodes;
    }
    
    @Override
    public void setDbcaNodes(String nodes) {
        Trace.out("Setting dbca Nodes..");
        // Only affects the NODELIST entry of the response file, not the node on which DBCA is
        // launched.
        m_dbcaNodes = nodes;
    }
    /**
     * A null or blank path is ignored and leaves any earlier value in m_dbfilepath; otherwise the
     * trimmed path is kept, after a leading '+' is stripped when the path does not name a local
     * directory.
     */
    @Override
    public void setdbpath(String dbpath) throws SoftwareHomeException {
        Trace.out("specified dbpath is " + dbpath);
        if (dbpath == null) {
            return;
        }
        dbpath = dbpath.trim();
        if (dbpath.isEmpty()) {
            return;
        }
        // a path that is not a local directory loses its leading '+'
        if (!new File(dbpath).isDirectory()) {
            // Example: '+DATA' is not a directory here, so it is stored as 'DATA';
            // createdbcaresponseFile then finds a relative path and writes it as an ASM disk
            // group.
            if (dbpath.startsWith("+")) {
                dbpath = dbpath.substring(1, dbpath.length());
            }
        }
        m_dbfilepath = dbpath;
        Trace.out("saved dbpath is " + m_dbfilepath);
    }
    
    @Override
    public void setsrvpool(String srvpool) {
        m_serverpool = srvpool;
    }
    
    /**
     * Read only when a new server pool is requested through setnewpool.
     */
    @Override
    public void setCardinality(String cardinality) {
        m_cardinality = cardinality;
    }
    
    /**
     * Sets the inherited m_isDirectAccess flag; with it createDatabase copies the response file to
     * a remote launch node even for 12.2 and later.
     */
    @Override
    public void setDirectAccess(boolean isDirectAccess) {
    	m_isDirectAccess = isDirectAccess;
    }
    
    @Override
    public void setnewpool(String newpool) {
        m_newpool = newpool;
    }
    
    @Override
    public void setpqpool(String pqpool) {
    	Trace.out("setting pq pool to " + pqpool);
        // Reused as is when m_pqcardinality stays null; otherwise m_newpqpool is created and
        // attached instead.
        m_existpqpool = pqpool;
    }
    
    @Override
    public void setpqCardinality(String pqcardinality) {
    	Trace.out("setting pq cardinality to " + pqcardinality);
        // A non-null value switches createDatabase to creating the new parallel-query pool with
        // this cardinality.
        m_pqcardinality = pqcardinality;
    }
    
    @Override
    public void setnewpqpool(String newpqpool) {
    	Trace.out("setting new pqpool to " + newpqpool);
        m_newpqpool = newpqpool;
    }
    
    @Override
    public void settemplatepath(String dbtemplatepath) throws SoftwareHomeException {
    	Trace.out("setting db template to " + dbtemplatepath);
    	// The path is not checked here; createDatabase only reads it to locate the template's data
    	// file jar and ignores any failure doing so.
    	m_dbtemplate = dbtemplatepath;
    }
    
    @Override
    public void setcontainerdb(boolean containerdb) {
    	Trace.out("setting container db to " + containerdb);
        m_containerdb = containerdb;
    }
    
    @Override
    public void setpdbprefix(String pdbprefix) {
    	Trace.out("setting pdb prefix to " + pdbprefix);
        m_pdbprefix = pdbprefix;
    }
    
    @Override
    public void setnumpdb(int numpdb) {
    	Trace.out("setting number of pdbs to " + numpdb);
        // Must be positive, together with a non-null prefix, for the PDB entries to be written.
        m_numpdb = numpdb;
    }
    
    @Override
    public void setSiteName(String siteName) {
        Trace.out("setting m_siteName: " + siteName);
        m_siteName = siteName;
    }
    
    @Override
    public void setDBCAInitParams(String initParams) {
        Trace.out("setting m_dbcaInitParams: " + initParams);
        m_dbcaInitParams = initParams;
    }

    @Override
    public void setDBCAAdditionalParams(String addnParams) {
        Trace.out("setting m_dbcaAdditionalParams: " + addnParams);
        m_dbcaAdditionalParams = addnParams;
    }

    /**
     * Clones the DB home for remote nodes
     * 
     * @param oracleHome the Oracle home
     * @param sourceHome path to cloned home
     * @param destHome path to destination home
     * @param execNode the node to execute on
     * @param ownername File owner
     * @param remNodes remote nodes
     * @param uinfo User info
     * @param wcVer work copy version
     * @throws SoftwareHomeException on any errors
     */
    public void copyHome(String oracleHome, String sourceHome, String destHome,
        	String execNode, String ownername, String remNodes[], RemoteUserInfo uinfo, 
        	Version wcVer) throws SoftwareHomeException {
    	// Picks the exclude list by version, with no include list, and clones into destHome in
    	// copy mode (scrape flag false) for the given remote nodes and credentials. Unlike
    	// getExcludeListFile, wcVer is dereferenced right away, so it must not be null.
    	Trace.out("executing scrape for DB home");
    	String includeListFile = null;
    	String excludeListFile = null;
    	Trace.out("Version is " + wcVer.toString());
    	// Releases before 11i keep the exclude list at install/install.excl under the source home;
    	// later ones at rdbms/install/install.excl.
    	if(Version.isPre11i(wcVer))
    	{
    		excludeListFile = sourceHome + "/install/install.excl";
    	}
    	else
    	{
    		excludeListFile = sourceHome + "/rdbms/install/install.excl";
    	}
    	Trace.out("exclude file is " + excludeListFile);
    	// Arrays.asList gives a fixed-size view over remNodes; the same nodes also reach
    	// internalCopyHome as the array.
    	List<String>nodeList = Arrays.asList(remNodes);
    		
    	internalCopyHome(oracleHome,sourceHome, destHome, includeListFile,
    	                excludeListFile, execNode, nodeList, ownername, false,
    	                remNodes, uinfo, wcVer);
    }

    /**
     * Scrape the Oracle Home
     * 
     * @param oracleHome the Oracle home
     * @param sourceHome path to cloned home
     * @param destHome path to destination home
     * @param nodeName the node name
     * @param ownerName the owner of the file
     * @param ver working copy version
     * @throws SoftwareHomeException on any errors in scraping
     */
    @Override
    public void scrapeHome(String oracleHome, String sourceHome, String destHome,
    		String nodeName, String ownerName,
            Version ver) throws
            SoftwareHomeException {
        // Scrape mode: internalCopyHome runs with the scrape flag true and without node list,
        // remote nodes, credentials or version.
        Trace.out("executing scrape for Oracle Database home");
        String includeListFile = null;
        String exclListfile = getExcludeListFile(sourceHome, ver);
        Trace.out("exclude file is " + exclListfile);
        internalCopyHome(oracleHome,sourceHome,destHome, includeListFile, 
        		exclListfile, nodeName, null, ownerName,
                true, null, null, null);
    }
    @Override
    public String getExcludeListFile(String sourceHome, Version ver) {
    	// A null version takes the rdbms path; e.g. sourceHome /u01/oh with a 12.2 version gives
    	// /u01/oh/rdbms/install/install.excl.
    	String exclListfile = null;
    	if(ver != null && Version.isPre11i(ver))
        {
        	Trace.out("Version is " + ver.toString());
            exclListfile = sourceHome + "/install/install.excl";
        }
        else
        {
            exclListfile = sourceHome + "/rdbms/install/install.excl";
        }
    	return exclListfile;
    }

    /**
     * Provisions the Oracle Home
     * 
     * @param oracleHome path to cloned home
     * @param destHomeName the name of the destination Oracle home
     * @param destHomeBase the base of the destination Oracle home
     * @throws SoftwareHomeException on any errors in provisioning/relinking
     */
    public void provisionHome(String oracleHome, String destHomeName, String destHomeBase)
    	throws SoftwareHomeException {
    	// Shorthand that relinks without a user or destination host and creates no database.
    	provisionHome(oracleHome, null, destHomeName, destHomeBase, null, null);
    }
    
    public void provisionHome(String oracleHome, String destHomeName, String destHomeBase, String userName, String dbname)
    	throws SoftwareHomeException {
    	// Passes a null destination host, so neither the relink nor the database creation targets
    	// a specific host.
    	provisionHome(oracleHome, null, destHomeName, destHomeBase, userName, dbname);
    }
    public void provisionHome(String oracleHome,  String destHomeName, String destHomeBase, String userName)
    	throws SoftwareHomeException {
    	provisionHome(oracleHome, null, destHomeName, destHomeBase, userName, null);
    }
    /**
     * Relinks the copied home and, when dbname is given, creates a database in it through DBCA
     * with a freshly written response file. The template is chosen before relinking, ownership is
     * changed first when userName is given, and the response file is deleted in the finally block
     * whether creation succeeds or not. Failures of either step are rewrapped as
     * PROVISION_HOME_FAILED naming the home.
     */
    public void provisionHome(String oracleHome, String destHost, String destHomeName, String destHomeBase, String userName, String dbname)
    	throws SoftwareHomeException {
    	
    	String includeListFile = null;
        String dbrespfile = null;
	    String excludeListFile = oracleHome +
	    		"/rdbms/install/install.excl";
	    String templateName = null;
	    Version ver = null;
        // The template matters only when a database will be created: m_dbtemplate wins, otherwise
        // General_Purpose.dbc under the home's assistants/dbca/templates directory.
        if (dbname != null) {
        	Trace.out("m_dbtemplate is "
        			+ m_dbtemplate);
        	if (m_dbtemplate != null) {
        		templateName = m_dbtemplate;
        	}
        	else {
        		templateName = oracleHome + File.separator + "assistants"
        				+ File.separator + "dbca" + File.separator
        				+ "templates" + File.separator
        				+ "General_Purpose.dbc";
        	}
        }
        
        try {

        	Trace.out("Instantiating and relinking the copied files in "
        			+ oracleHome);
        	// With a user, changeOwner and changeGroup run for that user before relinking as that
        	// user; without one, the plain relink overload is used.
        	if (userName != null) {
        		changeOwner(oracleHome, userName);
        		changeGroup(oracleHome, userName);
        		instantiateAndRelinkFiles(oracleHome, destHomeName, 
        				destHomeBase, destHost, userName, ver);
        	}
        	else {
               	instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase, destHost);
        	}
            if (dbname != null) {
            	// The response file is written first because createdbcaresponseFile also fills
            	// m_rsp2cmd, which createDatabase appends when m_dontUseRspFile is true. The
            	// database version passed on is null and no ignore-prereq flag is set.
            	dbrespfile = createdbcaresponseFile(dbname, null);
            	Trace.out("dbca response file is " + dbrespfile);
            	createDatabase(oracleHome, dbname, templateName,
                        destHost, dbrespfile, userName, null, false);
            }
        }
        catch (SoftwareHomeException se) {
            // Only SoftwareHomeException is caught here; it is wrapped with the home path so the
            // caller sees a provisioning failure.
            throw new SoftwareHomeException(se,
                    PrGhMsgID.PROVISION_HOME_FAILED,
                    oracleHome
                    );
        }
        finally {
        	// Deletes the local temporary response file on every exit path; when the file is
        	// already gone, delete simply returns false.
        	if (dbrespfile != null) {
        		File reader = new File(dbrespfile);
        		reader.delete();
        	}
        }
    }
    
    /**
     * Removes the Oracle Home
     * 
     * @throws SoftwareHomeException on any exception thrown during the removing
     *            the Oracle Home
     */
    @Override
    public void removeHome(String oracleHome, String userName,
            String wcName, boolean isAttachHomeSuccess, Version wcver, 
            StorageType stType, String auPath) throws
            SoftwareHomeException {
    	
    	// In single-node or standalone mode the removal is limited to the first node of
    	// m_nodelist, so m_nodelist must be set; otherwise nodes stays null and the superclass
    	// decides. The remote credentials, possibly null, are passed through.
    	String[] nodes = null;
    	Trace.out("remote credentials are set %b", m_uinfo != null);
        if (m_isSingleNodeProv || m_isStandAlone) {
            nodes = new String[] {m_nodelist.split(",")[0]};
        }
    	super.removeHome(oracleHome, userName, wcName, isAttachHomeSuccess, wcver,
    			stType, m_uinfo, nodes, auPath);
    }
    
    @Override
    public void removeHome(String oracleHome, String userName,
            String wcName, boolean isAttachHomeSuccess, Version wcver, 
            StorageType stType, String auPath, String tmpLoc) throws
            SoftwareHomeException 
    {
    	// A null or blank tmpLoc keeps whatever m_tmpLoc already holds rather than clearing it.
    	if (tmpLoc == null || tmpLoc.trim().isEmpty()) {
    		Trace.out("tmp loc is null");
    	}
    	else {
    		m_tmpLoc = tmpLoc;
    	}
    	removeHome(oracleHome, userName, wcName, isAttachHomeSuccess, wcver, stType, auPath);
    }
    
    @Override
    public void deleteHome(String oracleHome, String wcName, String userName,
    		Version wcver) throws SoftwareHomeException {
    	// Single-node mode deletes on the first listed node without credentials, standalone mode
    	// on the first listed node with m_uinfo, and any other mode uses the superclass's default
    	// node handling.
    	if (m_isSingleNodeProv) {
    		super.deleteHome(oracleHome, wcName, userName, wcver, true,
    			new String[]{m_nodelist.split(",")[0]}, null);
    	}
        else if (m_isStandAlone) {
    		super.deleteHome(oracleHome, wcName, userName, wcver, true,
        			new String[]{m_nodelist.split(",")[0]}, m_uinfo);
        }
    	else {
    		super.deleteHome(oracleHome, wcName, userName, wcver);	
    	}
    }

    @Override
    public String createDatabase(String sourceHome, String gdbName,
            String tempName, String hostname, String responseFile,
            String username, Version dbver, boolean isIgnorePrereq)
            throws SoftwareHomeException {
        // Defaults isUnlockDBUsers to false.
        return createDatabase(sourceHome, gdbName, tempName, hostname, 
        		responseFile, username, dbver, isIgnorePrereq, false);
    }    


    /**
     * Runs DBCA -createDatabase and returns the launch node it chose. It builds a
     * version-dependent option string, chooses the launch node, adds a data file jar location when
     * one exists, assembles the arguments, and runs DBCA remotely as the user for standalone homes
     * or through the GH_DBCA helper otherwise. Afterwards it attaches parallel-query pools when
     * set, and for versions before 12.2 removes the copied and local response files.
     */
    public String createDatabase(String sourceHome, 
                                  String gdbName, 
                                  String tempName, 
                                  String hostname, 
                                  String responseFile, 
                                  String username,  
                                  Version dbver,
                                  boolean isIgnorePrereq,
                                  boolean isUnlockDBUsers
                                )
                throws SoftwareHomeException {              
       
        String dstRspFile = null;
        String[] envs = null; // not used
        String dbOpt = null;
        String dbcaLaunchNode = null;
        String localHostName = null;
        String[] env = new String[0];
        String sid = null;
        RemoteFactory rFact = RemoteFactory.getInstance();
        boolean status = false;
        String ignoreOpt = null;
        
        
        
        if (Version.isPre12102(dbver)) {
            if (Version.isPre112(dbver)) dbOpt = "";
            else {
                dbOpt = " -oui_internal ";
            }
        } else {
            dbOpt = " -exitWithWarningStatus  -oui_internal ";
        }
        
        // Example: init params 'processes=300' turn ' -oui_internal ' into ' -oui_internal
        // -initParams processes=300 '.
        if(m_dbcaInitParams !=null) {
            dbOpt=dbOpt+" -initParams ";
            dbOpt=dbOpt+m_dbcaInitParams+" ";
        }
        if(m_dbcaAdditionalParams !=null) {
            Trace.out("setting additional params ");
            // Splitting on ',' means a single extra option cannot itself contain a comma.
            String[] additionalParams = m_dbcaAdditionalParams.split(",");
            for (String param : additionalParams) {
                dbOpt=dbOpt+param+" ";
                } 
        }
        // 12.2 and later use OMF; before 12.2 an explicit SID is passed when the name has an underscore
        if (!Version.isPre122(dbver)) {
            Trace.out("setting -useOMF to true ...");
            dbOpt = dbOpt + " -useOMF true ";
        } else if(gdbName.contains(String.valueOf('_'))) {
            // Example: gdbName 'sales_db' before 12.2 yields the SID 'salesdb' (underscore
            // removed, at most eight letters or digits), or 'salesdb_1' when m_dbType is RAC One
            // Node; the SID is reported as progress and passed with -sid.
            sid = getDefaultInstanceName(gdbName, m_dbType); 
            writeProgress(MessageBundle.getMessage(PrGhMsgID.STARTING_DB_CREATION_USE_DEFAULT_SID, false, new Object[]{sid}));
            Trace.out("setting sid option :%s",sid);
            dbOpt = dbOpt + " -sid " + sid ;
        }
        
        // Checked before anything runs: -ignorePreReqs is refused for versions earlier than
        // 12.1.0.1. The flag itself is added to the argument list further down.
        if (isIgnorePrereq && Version.isPre12101(dbver)) {
            throw new SoftwareHomeException(PrGhMsgID.CREATE_DB_IGNOREPREREQ_INVALID_OPT, 
                  gdbName, sourceHome);
        } else {
            if (isIgnorePrereq) ignoreOpt = "-ignorePreReqs";
        }

        // Appended to the same option string, so it lands in whichever template argument carries
        // dbOpt.
        if (isUnlockDBUsers) {
            dbOpt = dbOpt + " -unlockDBUsers ";
        }
        
        String [] nodeArr = null;
        if(m_nodelist!=null){
            nodeArr = m_nodelist.split(",");
        } 
        String[] cmdArgs;
        try {
            // Launch-node choice: the first entry of m_nodelist, or, for a SIDB type with a server
            // pool and no node list, the first server of that pool.
            ServerFactory sf = ServerFactory.getInstance();

            // Get local host name
            localHostName = new Util().getLocalHostName();
            if(m_nodelist!=null) {  // if nodelist set by user then set launchNode to the first of the nodes                
                // Only the first entry is used, because both branches break. Outside standalone
                // mode the node is first looked up through ServerFactory, so a failing lookup
                // throws before dbcaLaunchNode is set.
                if( nodeArr!=null && nodeArr.length>0){
                    for( String str: nodeArr ) {
                        if (m_isStandAlone) {
                            //In case of standalone RAC home get launchnode from input nodeList
                            dbcaLaunchNode = str;
                            break;
                        }
                        else{
                            Server server = sf.getNode(str, true);
                            dbcaLaunchNode = str;
                            break;
                         }                    
                      }
                    
                }
            }
            else if (m_dbType != null && m_dbType.equals(DatabaseType.SIDB.toString()) && m_serverpool != null) {
                // An empty pool leaves dbcaLaunchNode null, which the SIDB branch below turns into
                // NO_ACTIVE_NODES.
                ServerPool sp = sf.getServerPool(m_serverpool);
                List<Server> nodeList = sp.servers();
                if (nodeList.size() > 0) {
                    dbcaLaunchNode = nodeList.get(0).node().getName();
                }
            }

            if(dbcaLaunchNode != null)
                    Trace.out("Determined dbca launch node as "+dbcaLaunchNode);
            if(hostname != null)
                    Trace.out("Specified node for db creations is"+hostname);
            // Example: with a remote launch node, /scratch/x/GHDatabase7.rsp is expected there as
            // /tmp/GHDatabase7.rsp; when the launch node is local or unknown, the original path is
            // used.
            if (dbcaLaunchNode != null && 
                !dbcaLaunchNode.equalsIgnoreCase(localHostName)) {
                // response file goes to /tmp on the launch node         
                dstRspFile = "/tmp/"+responseFile.substring(responseFile.lastIndexOf('/')+1); 
            } else {
                dstRspFile = responseFile;
            }
            

            Trace.out("creating database %s in home %s of version %s using " 
                       + "template %s and response file %s as user %s", 
                       gdbName, sourceHome, String.valueOf(dbver), tempName, 
                       dstRspFile, username);
            
            
            // Looks for the data file jar named by the template next to the template itself. If it
            // exists on the launch node, or on the local host when none was chosen, the template
            // directory is passed with -datafileJarLocation; any exception is traced and the
            // option is left out.
            if(tempName != null)
            {
                String fileSeparator = System.getProperty("file.separator");
                try
                {            	
            	DBConfigUtil dbconfigutil = DBConfigUtil.getInstance();
                String dataFileJar =dbconfigutil.getDatafileJarLocationFromTemplate(tempName);
                Trace.out("Value  of datafilejarlocation obtained from api is: "+dataFileJar);
                // Only the file name of the jar location is kept. Example: template
                // /oh/assistants/dbca/templates/T.dbc naming a jar called seed.dfb is checked at
                // /oh/assistants/dbca/templates/seed.dfb.
                String dataFile = new File(dataFileJar).getName();
                String tmplDir = new File(tempName).getParent();
                String dataFileJarLocation = tmplDir + fileSeparator+dataFile;
                String lookupNode = dbcaLaunchNode;
                if(null == dbcaLaunchNode){
                	lookupNode = localHostName;
                }

                Trace.out("Lookout for dbf file on node "+lookupNode+" at location " +dataFileJarLocation);
                // Standalone homes check over the remote credentials; cluster homes use ClusterCmd
                // on the lookup node.
                if (m_isStandAlone) {
                   status = rFact.isFileExists(dataFileJarLocation,lookupNode,m_uinfo);
                   if(status)
                       dbOpt = dbOpt +" -datafileJarLocation "+tmplDir;
                } else {
                   ClusterCmd clusterCmd = new ClusterCmd();
                   if(clusterCmd.fileExists(lookupNode,dataFileJarLocation))
                   {
                  	Trace.out("Datafile jar location is..."+dataFileJarLocation);
                  	dbOpt = dbOpt +" -datafileJarLocation "+tmplDir;
                   }
                }
                }catch (Exception e) {
                Trace.out("Recieved exception while determining dataFileJarLocation: "+e.getMessage());
                }
            }
            
            List<String> argLst = new ArrayList<String>();
            // The GH_DBCA helper action takes the Oracle home as its first argument; the
            // standalone remote run names the dbca binary by full path, and the home is left out
            // there when a response file is given.
            if (!m_isStandAlone || responseFile == null)
                argLst.add(sourceHome);
            argLst.add("-createDatabase");
            argLst.add("-silent");
            // Each flag and its value travel as one array element, e.g. '-gdbName orcl', and dbOpt
            // is joined onto the template or response-file element rather than split out.
            argLst.add("-gdbName " + gdbName);
            
            // Three shapes: with no response file, template plus options; with m_dontUseRspFile,
            // template plus the m_rsp2cmd text plus options, and the response file itself is not
            // passed; otherwise template and -responseFile as separate elements.
            if (responseFile == null) {
                argLst.add("-templateName " + tempName + dbOpt);
            } else {
              if(m_dontUseRspFile){
                 argLst.add("-templateName " + tempName + m_rsp2cmd + dbOpt);
              }else{ //normal case
                 argLst.add("-templateName " + tempName);
                 argLst.add("-responseFile " + dstRspFile + dbOpt);
              }
            }

            // hostname becomes DBCA's -nodelist; it does not affect which node launches DBCA.
            if (hostname != null) {
                argLst.add("-nodelist " + hostname);
            } 
            
            if (isIgnorePrereq)
                argLst.add("-ignorePreReqs");
            
            cmdArgs = argLst.toArray(new String[argLst.size()]);
            ResultSet rs = null;            

            SuperUserCmd su  = new SuperUserCmd();
                  
            // With a node list the launch node is mandatory; a null here becomes NO_ACTIVE_NODES
            // naming the list.
            if (m_nodelist != null) {
                if (dbcaLaunchNode == null) {
                    throw new SoftwareHomeException(
                          PrGhMsgID.NO_ACTIVE_NODES, 
                          gdbName, sourceHome, m_nodelist);
                }
                
                // copy responsefile to the DBCA launch node
                if (Version.isPre122(dbver) || m_isDirectAccess) {
                    if (!dbcaLaunchNode.equalsIgnoreCase(localHostName)) {
                        copyResponseFile(responseFile, 
                                 dbcaLaunchNode, 
                                 dstRspFile, 
                                 username);
                    } 
                    // else dstRspFile==responseFile
                }
                
                writeProgress(MessageBundle.getMessage(
                        PrGhMsgID.STARTING_DB_CREATION, false, 
                        new Object[]{dbcaLaunchNode}));
                
                // Standalone: dbca runs on the launch node over a remote exec as username with a
                // 5000 timeout, generated passwords on standard input when m_stdInPassword is set,
                // and progress forwarded through RemoteListener. A composite failure goes to
                // processCOEforDB, which reports DBCA_WARNING for exit codes 1 to 127 and throws
                // CREATE_DB_FAILED for other non-zero codes.
                if(m_isStandAlone){
                 int timeout = 5000;
                 String dbca_cmd = createPath(sourceHome, "/bin/dbca");
                 Trace.out("Total command here is : " + dbca_cmd);
                 // Print cmd args for debugging purpose
                 for(String arg : cmdArgs){
                     Trace.out("cmdArgs: " + arg);
                  }
                 try{
                     RemoteArgs remArgs = new RemoteArgs(m_uinfo);
                     remArgs.setAsUser(username);
                     if(m_stdInPassword){
                        String[] stdin = generateRandom();
                        remArgs.setStdin(stdin);
                     }
                     if (m_plsnr != null) remArgs.setListener(new RemoteListener(m_plsnr));
                     ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remArgs);
                     execcmd.runCmd(dbca_cmd, cmdArgs, env, new String[] {dbcaLaunchNode}, timeout);
                 }catch(ExecException | InvalidArgsException | NoSuchAlgorithmException e){
                     throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DB_FAILED, gdbName, sourceHome);
                 }catch(CompositeOperationException e){
                     processCOEforDB(e, PrGhMsgID.DBCA_WARNING, 
                              PrGhMsgID.CREATE_DB_FAILED, dbcaLaunchNode, gdbName, sourceHome);
                 }
                }else{
                    // Cluster homes submit GH_DBCA as username on the launch node only.
                    ArrayList al = new ArrayList();
                    al.add(dbcaLaunchNode);
                    su.submit(username, al, "GH_DBCA", cmdArgs, m_plsnr, true, false, false);
                }
            } else {
                writeProgress(MessageBundle.getMessage(
                        PrGhMsgID.STARTING_DB_CREATION, false, 
                        new Object[]{localHostName}));
                
                // Without a node list, a SIDB type with a server pool still needs a launch node
                // from the pool, and the response file is copied there when it is remote; all
                // other cases submit GH_DBCA through the overload that names no node.
                if (m_dbType != null && m_dbType.equals(DatabaseType.SIDB.toString()) 
                    && m_serverpool != null) {
                    if (dbcaLaunchNode == null) {
                        throw new SoftwareHomeException(
                              PrGhMsgID.NO_ACTIVE_NODES, 
                              gdbName, sourceHome, m_nodelist);
                    }
                    
                    if (!dbcaLaunchNode.equalsIgnoreCase(localHostName)) {
                        copyResponseFile(responseFile, 
                                         dbcaLaunchNode, 
                                         dstRspFile, 
                                         username);
                    }
                    // else dstRspFile==responseFile
                    
                    ArrayList al = new ArrayList();
                    al.add(dbcaLaunchNode);
                    writeProgress(MessageBundle.getMessage(
                         PrGhMsgID.STARTING_DB_CREATION, false, 
                         new Object[]{dbcaLaunchNode}));
                    try {
                        su.submit(username, al, "GH_DBCA", cmdArgs, m_plsnr, true, false, false);
                    } catch (AdminHelperWarningException e) {
                        writeProgress(MessageBundle.getMessage(
                                      PrGhMsgID.DBCA_WARNING, true, 
                                      new Object[]{gdbName, sourceHome, e.getNodeOutputError()}));
                    }
                } else {
                    try{
                        su.submit("GH_DBCA", username, cmdArgs, m_plsnr, true);
                    } catch (AdminHelperWarningException e) {
                        writeProgress(MessageBundle.getMessage(
                                      PrGhMsgID.DBCA_WARNING, true, 
                                      new Object[]{gdbName, sourceHome, e.getNodeOutputError()}));
                   }
                }
            }
             
            // Because && binds tighter than ||, a set m_newpqpool enters this block even in
            // standalone mode, while m_existpqpool only does outside standalone mode. The database
            // is looked up by gdbName after DBCA has finished.
            if (!m_isStandAlone && null != m_existpqpool || null != this.m_newpqpool) {
                DatabaseFactory df =  DatabaseFactory.getInstance();
                Database db = df.getDatabase(gdbName);
                List<ServerGroup> pqList = new ArrayList<ServerGroup>();
                sf = ServerFactory.getInstance();
                // With no parallel-query cardinality the existing pool is attached; otherwise the
                // new pool is created with that cardinality, minimum cardinality -1, default
                // importance and the leaf category, and then attached.
                if (m_pqcardinality == null) {
                    ServerGroup sg = sf.getServerGroup(m_existpqpool);
                    pqList.add(sg);
                }           
                else {
                    sf.createServerPool(true, 
                                         this.m_newpqpool, 
                                         Integer.parseInt(m_pqcardinality),//cardinality 
                                         -1, //minCardinality
                                         sf.getDefaultImportance(),
                                         ServerCategory.ServerCategoryType.LEAF_CATEGORY.toString()); 
                    ServerGroup sg = sf.getServerGroup(this.m_newpqpool);
                    pqList.add(sg);
                }
                // setPQPools receives a one-element list holding the chosen pool.
                db.setPQPools(pqList, true);    
            }
        } catch (UtilException | AdminHelperException | NotExistsException | NodeException | ServerException |
                AlreadyExistsException e) {
            // Checked failures from the helper, server-pool and node lookups all surface as
            // CREATE_DB_FAILED with the original exception as cause.
            Trace.out("Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DB_FAILED, gdbName, sourceHome);
        } catch (SoftwareModuleException e) {
            Trace.out("Software Module Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DB_FAILED, gdbName, sourceHome);
        } finally {

            // delete temp response file
            if (Version.isPre122(dbver)) {
                // Cleanup runs only for versions before 12.2; from 12.2 on the response file is
                // left to the caller, and the wrappers in this class that create it delete it in
                // their own finally blocks. A remote copy is removed first, as the user for
                // standalone homes or through the removeFiles helper action otherwise, with
                // failures only traced; then the local file is deleted.
                if (responseFile != null) {
                    if (dbcaLaunchNode !=null && !dbcaLaunchNode.equalsIgnoreCase(localHostName)) {
                        if (m_isStandAlone) {
                            try {
                                RemoteArgs remArgs = new RemoteArgs(m_uinfo);
                                remArgs.setAsUser(username);
                                rFact.deleteFileOnRemoteNode(dstRspFile, dbcaLaunchNode, remArgs);
                                Trace.out("Deleted the file: " + dstRspFile +
                                          " , on the node: " + dbcaLaunchNode);
                            } catch (ExecException | InvalidArgsException|CompositeOperationException e) {
                                Trace.out("ignoring exception %s " , e);
                            }
                        } else {
                            // dstRspFile needs to be deleted using super user command
                            try {
                                String cmd = "removeFiles";
                                cmdArgs = new String[] {cmd, dstRspFile, dbcaLaunchNode};
                                SuperUserCmd sCmd = new SuperUserCmd();
                                sCmd.submit("GH_SRVMHELPER", cmdArgs);
                            } catch (NotExistsException | UtilException | SoftwareModuleException e) {
                                Trace.out("During cleanup, Ignoring %s: %s", e.getClass().getSimpleName(), e.getMessage());
                            }
                        }            
                    } 
                    File reader = new File(responseFile);
                    reader.delete();
                }
            }
        }
        // Callers get the node DBCA was launched on; it is null when neither a node list nor a
        // SIDB server pool chose one.
        return dbcaLaunchNode;
    }
   
    /**
     * Derives an instance name from a database name: underscores are removed, the first eight
     * letters or digits are kept, and RAC One Node types get '_1' appended. Examples:
     * 'Data_Warehouse1' gives 'DataWare', or 'DataWare_1' for RAC One Node; 'my-db' gives 'mydb';
     * null gives null and an empty name gives an empty string.
     */
    public static String getDefaultInstanceName(String dbName, String dbType) {
    	String instName = null;
        StringBuilder sb = new StringBuilder();

        /*
         * dbName may contain '_'; strip it to get the unique name
         */

        if(dbName ==null) {
        	Trace.out("dbName is null...");
        	return instName;
        }

        String dbUniqueName = dbName;        
        if(dbName.contains(String.valueOf('_'))) {
        	Trace.out("Removing underscore:%s",dbName);
        	dbUniqueName = dbName.replaceAll(String.valueOf('_'),"");
        }
        /*
         * Keep at most 8 letters or digits of the unique name.
         */
        final int maxSid = 8;
        // nameLen counts every character, not only letters and digits, so when the name holds
        // other characters the loop can end with fewer than nameLen characters, as in the 'my-db'
        // case.
        int nameLen = Math.min(dbUniqueName.length(), maxSid);
        
        Trace.out("using dbUniqueName:<%s> , minLen:%d",dbUniqueName,nameLen);
        for (int i = 0; i < dbUniqueName.length(); i++) {
            char c = dbUniqueName.charAt(i);
            if (Character.isLetterOrDigit(c)) {
            	sb.append(c);
                if(sb.length() == nameLen) break;
            }
        }
        instName = sb.toString();
        
        // RAC One Node always has "_1" as the suffix.
        if (!(dbType == null) && dbType.equals(DatabaseType.RACOneNode.toString())) {
            if (!instName.endsWith("_1")) {
                instName +='_';
                instName += "1";
            }
        }
        Trace.out("instName = "+instName);
	    return instName;
    }
    
    /**
     * Creates a PDB in cdbName with DBCA -createPluggableDatabase on dbcalaunchnode. With m_uinfo
     * dbca runs remotely as username and the home is not among the arguments; without it the
     * GH_DBCA helper gets the home first. Optional data file destination, admin user and response
     * file each add one argument. Remote exit codes 1 to 127 and helper warnings become
     * DBCA_ADDPDB_WARNING progress; other failures become CREATE_PDB_FAILED, and on the helper
     * path the original exception is only traced.
     */
    @Override
    public void addpdb(String oracleHome,String cdbName, String pdbName, String username, String dbcalaunchnode,String pdbDatafileDestination, 
    				String pdbAdminUserName, String responsefile) throws SoftwareHomeException {
        Trace.out("Running the add pdb operation");
        String[] env = new String[0];
        String[] cmdArgs = null;

        // The list is copied into an ArrayList because Arrays.asList is fixed-size and the
        // optional arguments are added afterwards.
        List<String> cmdAgrsList = new ArrayList<>(
                m_uinfo != null?Arrays.asList("-createPluggableDatabase", "-silent", "-sourceDB " +cdbName, "-pdbName " +pdbName):
                	Arrays.asList(oracleHome,"-createPluggableDatabase", "-silent", "-sourceDB " +cdbName, "-pdbName " +pdbName));
        if(pdbDatafileDestination != null) {
        	cmdAgrsList.add("-pdbDatafileDestination " +pdbDatafileDestination);
        }
        if(pdbAdminUserName != null) {
        	cmdAgrsList.add("-pdbAdminUserName " +pdbAdminUserName);
        }        
        if(responsefile != null) {
        	cmdAgrsList.add("-responseFile " +responsefile);
        }
        
        cmdArgs = cmdAgrsList.toArray( new String[0]);
        
        for(String arg : cmdArgs){
            Trace.out("cmdArgs: " + arg);
         }

        if( m_uinfo != null) {
            Trace.out("Target node specified ");
            try {
                writeProgress(MessageBundle.getMessage(PrGhMsgID.STARTING_ADD_PDB_OPERATION, false,new Object[]{dbcalaunchnode}));
                
                runExecDBCACommandNoUserEq(cmdArgs, oracleHome, username, dbcalaunchnode);
            } catch (ExecException | InvalidArgsException | NoSuchAlgorithmException e) {
                throw new SoftwareHomeException(e, PrGhMsgID.CREATE_PDB_FAILED, pdbName, cdbName);
            } catch (CompositeOperationException e) {
                processCOEforPDB(e, PrGhMsgID.DBCA_ADDPDB_WARNING, 
                         PrGhMsgID.CREATE_PDB_FAILED, dbcalaunchnode, pdbName, cdbName);
            }
        } else {
            Trace.out("No target node specified.");
            try {
                ArrayList<String> nodeList = new ArrayList<>();
                nodeList.add(dbcalaunchnode);
                writeProgress(MessageBundle.getMessage(PrGhMsgID.STARTING_ADD_PDB_OPERATION, false,new Object[]{dbcalaunchnode}));                
                runSuperUserDBCACmd(cmdArgs, username, dbcalaunchnode);
            } catch (AdminHelperWarningException e) {
                writeProgress(MessageBundle.getMessage(PrGhMsgID.DBCA_ADDPDB_WARNING, true,
                        new Object[]{pdbName, cdbName, e.getNodeOutputError()}));
                
            } catch (UtilException | SoftwareModuleException | NotExistsException  e) {
                Trace.out("exception " +e.getMessage());
                throw new SoftwareHomeException(PrGhMsgID.CREATE_PDB_FAILED, pdbName, cdbName); 
            }
        }
    }

  /**
   * Move pdb: unplugs the PDB from the source CDB and plugs it into the destination CDB
   * @param sourcecdbdbcalaunchnode node on which DBCA runs for the source CDB
   * @param destcdbdbcalaunchnode node on which DBCA runs for the destination CDB
   */
  @Override
  public void movepdb(String sourceOracleHome, String destOracleHome,
		      String sourcecdb, String destcdb, String pdbName, String srcUserName,
		      String destUserName, String sourcecdbdbcalaunchnode,
		      String destcdbdbcalaunchnode ) throws SoftwareHomeException {
	  // Moves a PDB in ordered steps through the GH_DBCA helper: unplug it from the source CDB
	  // into a metadata XML file, copy that file to the destination launch node when it differs,
	  // then plug it into the destination CDB from the XML, and finally remove the file
	  // cluster-wide. A helper warning from either DBCA step ends the sequence at that point and
	  // is reported as DBCA_MOVEPDB_WARNING progress rather than an error; other failures become
	  // MOVE_PDB_FAILED with the cause only traced.
	  Trace.out("Running the move pdb operation");
	  String[] env = new String[0];
	  String[] cmdArgs = null;
	  ClusterCmd clusterCmd = new ClusterCmd();
	  // Example: pdbName 'pdb1' gives TMP_DIR/pdb1.xml; the same path is used on both nodes, so
	  // the plug step reads the file where the unplug step wrote it.
	  String tmpFilePath = GHConstants.TMP_DIR + File.separator + pdbName + ".xml";
	  Trace.out(tmpFilePath);

				  try {
						cmdArgs = new String[] {
                        sourceOracleHome,
						"-unplugDatabase",
						"-silent",
						"-sourceDB " + sourcecdb,
						"-pdbName " + pdbName,
						"-PDBMetadataFile " + tmpFilePath,
						"-archiveType NONE"
				  };
		       	  for (String arg : cmdArgs) {
				  Trace.out("cmdArgs: " + arg);
				  } 
					  
						  //running unplug PDB on source node
					      ArrayList<String> nodeList = new ArrayList<String>();
						  nodeList.add(sourcecdbdbcalaunchnode);

						  writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_MOVE_PDB_OPERATION, false, new Object[] {pdbName, sourcecdbdbcalaunchnode}));
						  runSuperUserDBCACmd(cmdArgs,srcUserName,sourcecdbdbcalaunchnode);
                       
						  // String.equals is case-sensitive, so the copy is skipped only when both
						  // node names match exactly.
						  if(!sourcecdbdbcalaunchnode.equals(destcdbdbcalaunchnode)){
							  //copying the tmp xml file to the destination node
                              clusterCmd.copyFileBetweenNodes(sourcecdbdbcalaunchnode,tmpFilePath,destcdbdbcalaunchnode,tmpFilePath);
						  }
                          //Running create PDB on destination node
                          cmdArgs = new String[] {
                                 destOracleHome,
                                 "-createPluggableDatabase",
                                 "-silent",
                                 "-sourceDB " + destcdb,
                                 "-pdbName " + pdbName,
                                 "-createPDBFrom USINGXML",
                                 "-PDBMetadataFile " + tmpFilePath
                             };
		       	          for (String arg : cmdArgs) {
				          Trace.out("cmdArgs: " + arg);
				          } 
                          nodeList.clear();
						  nodeList.add(destcdbdbcalaunchnode);
                          runSuperUserDBCACmd(cmdArgs,destUserName,destcdbdbcalaunchnode);
                       
                          // Reached only after both DBCA steps succeed without a warning, so a
                          // warning or failure leaves the XML file in place.
                          clusterCmd.removeFileCluster(tmpFilePath);                          
				    } catch(AdminHelperWarningException e) {
				          writeProgress(m_msgBndl.getMessage(PrGhMsgID.DBCA_MOVEPDB_WARNING, true, new Object[] {pdbName, sourcecdb, destcdb, e.getNodeOutputError()}));
				    } 
				       catch (UtilException |SoftwareModuleException|NotExistsException| ClusterException  ue) {
				            Trace.out("exception " + ue.getMessage());
                        throw new SoftwareHomeException(PrGhMsgID.MOVE_PDB_FAILED, pdbName,sourcecdb,destcdb);
						    } 
  }
	  /**
   * Delete pdb
   * 
   * @param oracleHome the Oracle home of the CDB
   * @param cdbName the container database name
   * @param pdbName the pluggable database to delete
   * @param username the user that runs DBCA
   * @param dbcalaunchnode the node on which DBCA runs
   */
  @Override
  public void deletepdb(String oracleHome, String cdbName, String pdbName, 
                        String username, String dbcalaunchnode) throws SoftwareHomeException {
      // Deletes a PDB with DBCA -deletePluggableDatabase on dbcalaunchnode, remotely as username
      // when m_uinfo is set (home not passed) or through the GH_DBCA helper with the home first.
      // Remote exit codes 1 to 127 and helper warnings are reported as DBCA_DELPDB_WARNING
      // progress; other failures become DELETE_PDB_FAILED.
      Trace.out("Running the delete pdb operation");
      String[] env = new String[0];
      String[] cmdArgs = null;
      if (m_uinfo != null) {
          cmdArgs = new String[] {
              "-deletePluggableDatabase",
              "-silent",
              "-sourceDB " + cdbName,
              "-pdbName " + pdbName
          };
          Trace.out("Target node specified ");
          for (String arg : cmdArgs) {
          Trace.out("cmdArgs: " + arg);
          }

          try {
            writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_PDB_DEL, false, new Object[] {dbcalaunchnode}));
            runExecDBCACommandNoUserEq(cmdArgs,oracleHome,username,dbcalaunchnode);
          }
          catch (ExecException | InvalidArgsException | NoSuchAlgorithmException e) {
              throw new SoftwareHomeException(e, PrGhMsgID.DELETE_PDB_FAILED, pdbName,cdbName);
          } catch (CompositeOperationException e) {
              //Report warnings or failure from the composite exception
              processCOEforPDB(e,PrGhMsgID.DBCA_DELPDB_WARNING,PrGhMsgID.DELETE_PDB_FAILED,dbcalaunchnode,pdbName,cdbName);
          }
       } else {
           Trace.out("No target node specified.");

           try {
              cmdArgs = new String[] {
               oracleHome,
               "-deletePluggableDatabase",
               "-silent",
               "-sourceDB " + cdbName,
               "-pdbName " + pdbName
           };
           for (String arg : cmdArgs) {
           Trace.out("cmdArgs: " + arg);
             }
            writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_PDB_DEL, false, new Object[] {dbcalaunchnode}));
            runSuperUserDBCACmd(cmdArgs,username,dbcalaunchnode);
            } catch(AdminHelperWarningException e) {
                 writeProgress(m_msgBndl.getMessage(PrGhMsgID.DBCA_DELPDB_WARNING, true, new Object[] {pdbName, cdbName, e.getNodeOutputError()}));
           } catch (UtilException | SoftwareModuleException | NotExistsException ue) {
                     Trace.out("exception " + ue.getMessage());
                     throw new SoftwareHomeException(PrGhMsgID.DELETE_PDB_FAILED, pdbName, cdbName);
           }
        } 
}
	  /**
	   * Runs <home>/bin/dbca with the given arguments on one node through a remote exec as
	   * username, using m_uinfo, a 5000 timeout, generated passwords on standard input when
	   * m_stdInPassword is set, and a RemoteListener when a progress listener exists. Exceptions
	   * pass to the caller, which maps a CompositeOperationException through processCOEforPDB.
	   */
	  private void runExecDBCACommandNoUserEq(String[] cmdArgs, String oracleHome,String username, String dbcalaunchnode) throws InvalidArgsException, ExecException, CompositeOperationException, NoSuchAlgorithmException {
        Trace.out("runExecCommandNoUserEq");
  
        String[] env = new String[0];
        int timeout = 5000; //The timeout length in milliseconds

        String dbca_cmd = createPath(oracleHome, "/bin/dbca");
        Trace.out("Total command here is : " + dbca_cmd);

        // Log each argument that we send to dbca
        for (String arg : cmdArgs) {
        Trace.out("cmdArgs: " + arg);
        }

        // Prepare the remote command arguments
  
        RemoteFactory rFact = RemoteFactory.getInstance();
        RemoteArgs remArgs = new RemoteArgs(m_uinfo);
        remArgs.setAsUser(username);
        if (m_stdInPassword)
        {
          String[] stdin = generateRandom(); 
           remArgs.setStdin(stdin);
        }
        if (m_plsnr != null) {
            remArgs.setListener(new oracle.cluster.common.RemoteListener(m_plsnr));
        }
        // Instantiate the remote command object
        ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remArgs);
  
        // Run the dbca command
        execcmd.runCmd(dbca_cmd, cmdArgs, env, new String[] {dbcalaunchnode}, timeout);
    }

    /**
     * Submits the GH_DBCA helper action as username on the single launch node with m_plsnr; a
     * helper warning surfaces as AdminHelperWarningException for the caller to report.
     */
    private void runSuperUserDBCACmd( String[] cmdArgs, String username,String dbcalaunchnode) throws AdminHelperException, SoftwareModuleException, NotExistsException, UtilException {
        Trace.out("runSuperUserCmd");
        ArrayList<String> nodeList = new ArrayList<String>();
        nodeList.add(dbcalaunchnode);
        SuperUserCmd su = new SuperUserCmd();
        Trace.out("DBCA command submit with user " + username);
        su.submit(username, nodeList, "GH_DBCA", cmdArgs, m_plsnr,true,false,false);
    }
	  
              
  /**
   * Moves the database to the destination home.
   * @throws SoftwareHomeException
   */
    public void moveDatabase(String srcHome, String destHome, 
		                        String gdbName, String username, String nonrollingFlag, boolean isShared, Version srcVer) throws SoftwareHomeException 
    {

        // Databases older than 11.2 are moved with individual srvctl commands; newer ones with one
        // srvmhelper -move1Database call.
        if (Version.isPre112(srcVer))
        {
          // Pre 11.2 implementation
          movePre112Database(srcHome, destHome, gdbName, username, nonrollingFlag, isShared, srcVer);		
        }
        else
        {
          // 11.2 and above database implementation
          moveTBDatabase(srcHome, destHome, gdbName, username, nonrollingFlag, isShared, srcVer);
        }
    }
	
   /**
   * Moves a pre 11.2 database using SRVCTL commands.
   * @throws SoftwareHomeException
   */
    private void movePre112Database(String srcHome, String destHome, 
                        String gdbName, String username, String nonrollingFlag, boolean isShared, Version srcVer) throws SoftwareHomeException {
        
		// Moves a pre-11.2 database with srvctl commands run through the GH_SRVCTL helper on the
		// local node. A null nonrollingFlag means rolling: each instance is stopped from the
		// source home and started from the destination home in turn. Otherwise the database is
		// stopped, after a ten-second pause its home is modified with -o destHome, and it is
		// started from the destination home. Failures, including an interrupted pause, become
		// MOVE_DB_FAILED.
		ParallelServer ps = null;
		ParallelServerConfig pscfg = null;
		Database db = null;
        
		try {
			
			// A database of 11.2 or later returns here without doing anything when this method is
			// called directly.
			if (!Version.isPre112(srcVer))
			{
				return;
			}
			
			Version pre112dbver = getpre112dbVersion(srcVer);
            
			ps = Cluster.getParallelServer(gdbName, null, pre112dbver);
			pscfg = ps.getConfiguration();

			List<String> localNodeList = new ArrayList<String>();
		    String localHostName = new Util().getLocalHostName();
		    localNodeList.add(localHostName);

            SuperUserCmd su = new SuperUserCmd();
			long delay = 10 * 1000;
			
			if(nonrollingFlag == null) // Rolling Move
			{
				// Instances are handled one after another, so each is restarted from the new home
				// before the next one is stopped.
				Vector vInstances = pscfg.getInstances();
				for (Iterator iter = vInstances.iterator(); iter.hasNext(); ) 
				{
					Instance inst = (Instance)iter.next();
                    
					String instName = inst.getName();
				
					// Stop the instance
					String cmd = "stop instance";
					// The GH_SRVCTL action takes the home whose srvctl runs first, then the srvctl
					// verb and its options.
					String [] cmdArgsstopinst = 
                                {
                                    srcHome, 
                                    cmd, 
                                    "-d", gdbName, 
                                    "-i", instName
                                };
                    su.submit(username, localNodeList, "GH_SRVCTL", cmdArgsstopinst, m_plsnr);
                    
					// Start the instance
					cmd = "start instance";
					String [] cmdArgsstartinst = 
                                               {
                                                   destHome, 
                                                   cmd, 
                                                   "-d", gdbName, 
                                                   "-i", instName
                                               };
					su.submit(username, localNodeList, "GH_SRVCTL", cmdArgsstartinst, m_plsnr);					
				}
			}
			else
			{
				// Non-rolling move, Stop the database
				Trace.out("Before stopping the database: " + gdbName);
				String cmd = "stop database";
				String [] cmdArgsstop = 
                                        {
                                       srcHome,
                                        cmd,
                                        "-d", gdbName
                                        };  
				su.submit(username, localNodeList, "GH_SRVCTL", cmdArgsstop, m_plsnr);
				
				// Ten-second pause between stop and modify; an interruption aborts the move as
				// MOVE_DB_FAILED.
				Thread.sleep(delay);
				
				// Modify the database                 
				Trace.out("Before modifying the database: " + gdbName);
				cmd = "modify database";
				// srvctl from the source home repoints the database configuration to destHome
				// before the start, which uses destHome's srvctl.
				String[] cmdArgs = 
                               { srcHome, 
                                 cmd,
                                 "-d", gdbName, 
                                 "-o",destHome
                               };

				su.submit(username, localNodeList, "GH_SRVCTL", cmdArgs, m_plsnr);

				// Start the database
				Trace.out("Before starting the database: " + gdbName);
				cmd = "start database";
				String[] cmdArgsstart = 
                                       { destHome, 
                                         cmd, 
                                         "-d", gdbName
                                       };
				su.submit(username, localNodeList, "GH_SRVCTL", cmdArgsstart, m_plsnr);
			} 
		}
		
		catch (DatabaseException | InterruptedException | NotExistsException|UtilException|ConfigurationException de) {
            Trace.out("Database Exception : " + de.getMessage());
            throw new SoftwareHomeException(de, PrGhMsgID.MOVE_DB_FAILED,gdbName,destHome);
        } catch (SoftwareModuleException ue) {
            Trace.out("Software Module Exception :" + ue.getMessage());
            throw new SoftwareHomeException(ue, PrGhMsgID.MOVE_DB_FAILED,gdbName,destHome);
        }
    }

  /**
   * Moves an 11.2 or later database using srvmhelper.
   * @throws SoftwareHomeException
   */
    private void moveTBDatabase(String srcHome, String destHome, 
                        String gdbName, String username, String nonrollingFlag, boolean isShared, Version srcVer) throws SoftwareHomeException {

		// Moves an 11.2 or later database with a single GH_SRVMHELPER -move1Database call on the
		// local node, passing the destination home and 'true' for rolling or 'false' when
		// nonrollingFlag is set.
		Database db = null;
        
		try {
			
			if (Version.isPre112(srcVer))
			{
				return;
			}
			
			DatabaseFactory df = DatabaseFactory.getInstance();
 			// The database object is not used afterwards; a failed lookup ends the move as
 			// MOVE_DB_FAILED before the helper runs.
 			db = df.getDatabase(gdbName, srcVer);
			  
			String cmd = "-move1Database";
                       
            // Example: nonrollingFlag null gives 'true'; any non-null value, even an empty string,
            // gives 'false'.
            String rollingFlag = (nonrollingFlag != null) ? "false" : "true";
			String[] cmdArgs = {cmd, gdbName, destHome, rollingFlag};

			List<String> localNodeList = new ArrayList<String>();
			String localHostName = new Util().getLocalHostName();
		
			// Place the local node as the first node to run on.
			localNodeList.add(localHostName);

			SuperUserCmd su = new SuperUserCmd();
			su.submit(username, localNodeList, "GH_SRVMHELPER", cmdArgs);
		}
		
		catch (DatabaseException|NotExistsException|UtilException e) {
            Trace.out("Database Exception : " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.MOVE_DB_FAILED,gdbName,destHome);
        } catch (SoftwareModuleException ue) {
            Trace.out("Software Module Exception :" + ue.getMessage());
            throw new SoftwareHomeException(ue, PrGhMsgID.MOVE_DB_FAILED,gdbName,destHome);
        }
    }  	

   /**
   * Moves all databases of the source home to the destination home.
   * @throws SoftwareHomeException
   */
    public void moveWCDatabases(String srcHome, String destHome, 
                        String username, String nonrollingFlag, boolean isShared, Version srcVer) throws SoftwareHomeException {
        // Moves every database of srcHome to destHome. From 11.2 one GH_SRVMHELPER -moveDatabases
        // call does it; before 11.2 each registered database whose first info entry resolves to
        // the same canonical path as srcHome goes through moveDatabase. Failures carrying the
        // PRGH1013 prefix are deferred, and once all are moved checkPre12cPatches runs for the
        // collected names. dbN holds the name being processed for error messages.
        String dbN ="";
        try {			
		    if(!Version.isPre112(srcVer))
			{
                String cmd = "-moveDatabases";
				
                String rollingFlag = (nonrollingFlag != null) ? "false" : "true";
			    String[] cmdArgs = {cmd, srcHome, destHome, rollingFlag};
				            
				List<String> localNodeList = new ArrayList<String>();
			    String localHostName = new Util().getLocalHostName();
			    // Place the local node as the first node to run on.
			    localNodeList.add(localHostName);

				// Run the command locally as root user.

			    SuperUserCmd su = new SuperUserCmd();
			    su.submit(username, localNodeList, "GH_SRVMHELPER", cmdArgs, m_plsnr);
			}
			else
			{
			    DatabaseFactory df = DatabaseFactory.getInstance();
			    // dbInfos maps each database name to a list whose first entry is read as its home
			    // path.
			    Map<String,LinkedList> dbInfos = df.getDatabaseInfos();
				boolean isPre12c = false;
				
				// get databases' name from home path
			    StringBuffer dbs = new StringBuffer();
					
				// Canonical paths make symbolic links and '..' segments compare equal to the
				// stored home path.
				String srcHomeCanonicalPath = new File(srcHome).getCanonicalPath();
									    
			    if (dbInfos.size()!=0) 
			    {
				    for(String dbName : dbInfos.keySet())
				    {
					    dbN = dbName;
						LinkedList infos = dbInfos.get(dbName);
						// Only choose the database belonging to the src home
						if(new File((String)infos.getFirst()).getCanonicalPath().equals(srcHomeCanonicalPath))
						{
							dbs.append(dbName +",");
							try
							{
								moveDatabase(srcHome, destHome, dbName, username, nonrollingFlag, isShared, srcVer);
							}
							catch(SoftwareHomeException se)
							{
							    // The PRGH1013 prefix is built from EXEC_SQL_NOTSUPPORTED, the key
							    // checkPre12cPatches throws; a failure carrying it sets isPre12c
							    // and the loop goes on with the other databases, while any other
							    // failure ends the loop.
							    if(se.getMessage().contains(PRGH1013))
								{
							        // Pre 12c databases are checked after all databases have been moved.
									isPre12c = true;
								}	
								else
								{
									throw se;
								}
							}
						}
					}
					
					if(isPre12c)
					{
						// Drops the trailing comma, e.g. 'db1,db2,' becomes 'db1,db2'; the buffer
						// is non-empty here because isPre12c is only set after an append.
						dbs.deleteCharAt(dbs.length (  )  - 1);
                        checkPre12cPatches(srcHome, destHome, username, dbs.toString(),srcVer);
					}
					
			    }
			}
		}
	    
        catch (IOException | DatabaseException | NotExistsException | UtilException | PatchHomeException e) {
            Trace.out ("Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DB_FAILED,dbN,destHome);
        } catch (SoftwareModuleException e) {
            Trace.out ("Software Module Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DB_FAILED,dbN,destHome);
        }		
    }  	

  /**
   * copyWCConfig - used to copy Database configuration and all resources 
   * to the destination home.
   *
   * @param   srcHome     the source home
   * @param   destHome    the destination home
   * @param   isSrcShared whether the source home is shared
   * @param   isDstShared whether the destination home is shared
   */

    public void copyWCConfig(String srcHome, String destHome, String username, Version dbVer, boolean isSrcShared, boolean isDstShared,String dbName) throws SoftwareHomeException 
    {
        // Uses plain homes, with no read-only base homes and isRooHome false.
        copyWCConfig(srcHome, destHome, null, null, username, dbVer, isSrcShared, isDstShared, dbName, false);
    }

  /**
   * copyWCConfig - used to copy Database configuration and all resources 
   * to the destination home.
   *
   * @param   srcHome     the source home
   * @param   destHome    the destination home
   * @param   srcBaseHome the source base, used to generate the root home path
   * @param   destRoohome the destination root home
   * @param   isRooHome   to distinguish the dst is inventory or not
   */
    public void copyWCConfig(String srcHome, String destHome, String srcBaseHome, String destRoohome, String username, Version dbVer, boolean isSrcShared, boolean isDstShared, String dbName, boolean isRooHome) throws SoftwareHomeException 
    {
        List<String> srcNodeList = null;
        String dstNodeNames = null;
        StringBuilder sb=null;
        String[] nodesArr = null;

        try {
            // Node choice: a non-shared destination uses all active cluster nodes and a shared one
            // the local host; likewise a non-shared source runs on all active nodes and a shared
            // source only locally. Only the source list is passed on; the destination string is
            // traced.
            if (!isDstShared) {
			    //The dst is not shared, so all active cluster node names are destinations
                nodesArr = (new ClusterUtil()).getActiveNodes();
                for(String node: nodesArr) {
                    if(null==sb) {
                        sb = new StringBuilder(node);
                    } else {
                        sb.append("," + node);
                    }
                }
                dstNodeNames = sb.toString();
            } else {
                dstNodeNames = (new Util()).getLocalHostName();
            }

            if (!isSrcShared) {
                nodesArr = (new ClusterUtil()).getActiveNodes();
                srcNodeList = Arrays.asList(nodesArr);
            } else {
                srcNodeList = new ArrayList<String>();
                String localHostName = new Util().getLocalHostName();
                srcNodeList.add(localHostName);
            }
            Trace.out("source nodes for copyWCConfig: " + srcNodeList.toString());
            Trace.out("destination nodes for copyWCConfig: " + dstNodeNames);
  
    	    copyWCConfig(srcHome, destHome, srcBaseHome, destRoohome, username, dbVer, srcNodeList, dbName, isRooHome);
    	} catch(UtilException|ClusterUtilException ue) {
            throw new SoftwareHomeException(ue, PrGhMsgID.GET_LOCAL_NODE_FAILED);
    	}

    }

  /**
   * copyWCConfig - used to copy Database configuration and all resources 
   * to the destination home.
   *
   * @param   srcHome   the source home
   * @param   dstHome   the destination home
   * @param   nodes     the nodes to run the copy on
   */
   public void copyWCConfig(String srcHome, String dstHome, String userName, Version dbVer, List<String> nodes, String dbName) throws SoftwareHomeException 
   {
       // Plain-home form of the node-list variant.
       copyWCConfig(srcHome, dstHome, null, null, userName, dbVer, nodes, dbName, false);
   }

    /**
     * Copies listener.ora files, tnsnames.ora files & sqlnet.ora files from
     * base home and for clusters copies files in the srcHome/dbs for given db
     * to the corresponding locations relative to dstHome
     * @param srcHome       path to src home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param dstHome       path to dest home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param srcBaseHome   path to src read-only home directory, is null for non read-only home case
     * @param dstBaseHome   path to dest read-only home directory, is null for non read-only home case
     * @param userName      Unix username under which software home is present
     * @param dbVer         version of the db in srcHome
     * @param nodes         cluster nodes where software home is present
     * @param dbName        DB name
     *              NOTE : srcHome/dbs should have default init file for the DB to be
     *              registered with dstHome. Default init file will be for the source DB
     *              depending on db type. The name of the init file needs to have ORACLE_SID with which
     *              DB is created
     * @throws SoftwareHomeException if the operation fails
     */
    public void copyWCConfig(String srcHome, String dstHome, String srcBaseHome,
                             String dstBaseHome, String userName, Version dbVer,
                             List<String> nodes, String dbName,
                             boolean isRooHome)
        throws SoftwareHomeException
    {

        // Copies the dbs directory through the GH_SRVMHELPER copyDBS action on the given nodes,
        // with the database name when one is given, then merges listener.ora, tnsnames.ora and
        // sqlnet.ora into the destination. For read-only homes the base homes are passed as extra
        // arguments and used for the merges. A copy failure reports FILE_TRANSFER_FAILED with the
        // base homes or the dbs paths, and the merges are not attempted then.
        SRVMHELPERUtil srvmhlputil = null;
        String         localhost      = null;
        StringBuilder  sb             = null;
        String[]       nodesArr       = null;
        SuperUserCmd   sCmd           = null;
        String         cmd            = null;
        String         hostAndPort    = null;
        String fileSeperator = System.getProperty("file.separator");

        // srcHome/dbs dir
        String srcPath = srcHome + fileSeperator + "dbs";
        // dstHome/dbs dir
        String dstPath = dstHome + fileSeperator + "dbs";

        try
        {
            cmd = "copyDBS";
            // The helper receives the progress listener's endpoint, e.g. 'host1:5000', or
            // 'host1:5000:<operation id>' when one is set; m_plsnr must therefore be non-null.
            if (m_plsnr.getListenerOpUID() != null)
                hostAndPort = m_plsnr.getListenerHost() + ":"
                              + Integer.toString(m_plsnr.getListenerPort()) +
                              ":" + m_plsnr.getListenerOpUID();
            else
                hostAndPort = m_plsnr.getListenerHost() + ":"
                              + Integer.toString(m_plsnr.getListenerPort());
            sCmd = new SuperUserCmd();
            
            if (dbName != null)
            {
                String[] cmdArgs = null;

                Trace.out("srcPath " + srcPath + "  dstPath " + dstPath);
                // Argument order is fixed: action, source dbs, destination dbs, endpoint, then the
                // database name when present, then the two base homes for read-only homes.
                if (isRooHome)
                    cmdArgs = new String[]{cmd, srcPath, dstPath,
                                           hostAndPort, dbName, srcBaseHome, dstBaseHome};
                else
                    cmdArgs = new String[]{cmd, srcPath, dstPath,
                                           hostAndPort, dbName};

                sCmd.submit(userName, nodes, "GH_SRVMHELPER", cmdArgs);
            }
            else
            {
                String[] cmdArgs = null;

                if (isRooHome)
                    cmdArgs = new String[]{cmd, srcPath, dstPath,
                                           hostAndPort, srcBaseHome, dstBaseHome};
                else
                    cmdArgs = new String[]{cmd, srcPath, dstPath,
                                           hostAndPort};

                sCmd.submit(userName, nodes, "GH_SRVMHELPER", cmdArgs);
            }
        }
        catch (AdminHelperException | NotExistsException | UtilException e)
        {
            Trace.out(e);
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.FILE_TRANSFER_FAILED,
                                            isRooHome ? srcBaseHome:srcPath, isRooHome ? dstBaseHome:dstPath);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out(e);
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.FILE_TRANSFER_FAILED,
                                            isRooHome ? srcBaseHome:srcPath, isRooHome ? dstBaseHome:dstPath);
        }

        // Merge the network config files : listener.ora, tnsnames.ora and sqlnet.ora
        try
        {
            // Merge listener.ora files
            mergeLstnrFile(isRooHome ? srcBaseHome:srcHome,
                           isRooHome ? dstBaseHome:dstHome,
                           userName, nodes);

            // merge tnsnames.ora files if needed
            mergeTnsFile(isRooHome ? srcBaseHome:srcHome,
                         isRooHome ? dstBaseHome:dstHome,
                         userName,
                         nodes);

            // merge sqlnet.ora files
            mergeSqlNetFile(isRooHome ? srcBaseHome:srcHome,
                            isRooHome ? dstBaseHome:dstHome,
                            userName,
                            nodes);
        }
        catch (AdminHelperException | NotExistsException | UtilException e)
        {
            // Merge failures are rethrown wrapping only the cause, without a message key.
            Trace.out(
                "failed to merge config files due to %s : %s",
                e.getClass().getName(), e.getMessage());
            throw new SoftwareHomeException(e);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out(
                "failed to merge config files due to %s : %s",
                e.getClass().getName(), e.getMessage());
            throw new SoftwareHomeException(e);
        }

        Trace.out("finished copying config files");
    }

    /**
     * Copies listener.ora files, tnsnames.ora files & sqlnet.ora files from
     * base home and for clusters copies files in the srcHome/dbs for given db
     * to the corresponding locations relative to dstHome
     * @param srcHome   path to src home directory
     * @param dstHome   path to dest home directory
     * @param dbOwner   db owner Unix username
     * @param dbVer     version of the db in srcHome
     * @param nodes     cluster nodes where software home is present
     * @param dbNames   DB names
     *              NOTE : srcHome/dbs should have default init file for all the DBs to be
     *              registered with dstHome. Default init files will be for the source DBs
     *              depending on db type. The names of the init files needs to have ORACLE_SID with which
     *              DB is created
     * @param uInfo     remote user info
     * @throws SoftwareHomeException if the operation fails
     */
    public void copyWCConfig(String srcHome, String dstHome, String dbOwner,
                             Version dbVer, List<String> nodes,
                             List<String> dbNames, RemoteUserInfo uInfo)
        throws SoftwareHomeException
    {
        copyWCConfig(srcHome, dstHome, null, null, dbOwner, dbVer, nodes, dbNames, uInfo, false);
    }

    /**
     * Copies listener.ora files, tnsnames.ora files & sqlnet.ora files from
     * base home and for clusters copies files in the srcHome/dbs for given db
     * to the corresponding locations relative to dstHome
     * @param srcHome       path to src home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param dstHome       path to dest home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param srcBaseHome   path to src read-only home directory, is null for non read-only home case
     * @param dstBaseHome   path to dest read-only home directory, is null for non read-only home case
     * @param dbOwner       db owner Unix username
     * @param dbVer         version of the db in srcHome
     * @param nodes         cluster nodes where software home is present
     * @param dbNames       DB names
     *              NOTE : srcHome/dbs should have default init file for all the DBs to be
     *              registered with dstHome. Default init files will be for the source DBs
     *              depending on db type. The names of the init files needs to have ORACLE_SID with which
     *              DB is created
     * @param uInfo         remote user info
     * @throws SoftwareHomeException if the operation fails
     */
    public void copyWCConfig(String srcHome, String dstHome, String srcBaseHome,
                             String dstBaseHome, String dbOwner,
                             Version dbVer, List<String> nodes,
                             List<String> dbNames, RemoteUserInfo uInfo,
                             boolean isRooHome)
        throws SoftwareHomeException
    {
        // Performs the dbs copy and the three merges through RHPHELPERUtil built for srcHome with
        // the caller's credentials and owner. The dbs directory is copied once per name in
        // dbNames, then listener.ora, tnsnames.ora and sqlnet.ora are merged on the given nodes,
        // using the base homes when isRooHome is set. An empty dbNames copies nothing but still
        // merges.
        try
        {
            boolean copyDBS = false;

            RHPHELPERUtil dbhelper =
                new RHPHELPERUtil(srcHome, uInfo, dbOwner, true, false, dbVer);

            for (String dbName : dbNames)
            {
                Trace.out("copying files in dbs directory for db %s ...",
                          dbName);

                // Read-only homes pass both base homes to copyDBs in addition to the home paths.
                if (isRooHome)
                    dbhelper.copyDBs(srcHome, dstHome, srcBaseHome, dstBaseHome, dbName, nodes);
                else
                    dbhelper.copyDBs(srcHome, dstHome, dbName, nodes);

                Trace.out("finished copying files in dbs directory for db %s",
                          dbName);
            }

            Trace.out("merging listener.ora files ...");
            dbhelper.mergeListeners(isRooHome ? srcBaseHome:srcHome,
                                    isRooHome ? dstBaseHome:dstHome, nodes);
            Trace.out("merged listener.ora files");

            Trace.out("merging tnsnames.ora files ...");
            dbhelper.mergeTNSNames(isRooHome ? srcBaseHome:srcHome,
                                   isRooHome ? dstBaseHome:dstHome, nodes);
            Trace.out("merged tnsnames.ora files");

            Trace.out("merging sqlnet.ora files ...");
            dbhelper.mergeSqlNet(isRooHome ? srcBaseHome:srcHome,
                                 isRooHome ? dstBaseHome:dstHome, nodes);
            Trace.out("merged sqlnet.ora files");
        }
        catch (InvalidArgsException | CmdToolUtilException e)
        {
            Trace.out(
                "failed to copy config files due to %s : %s",
                e.getClass().getName(), e.getMessage());
            throw new SoftwareHomeException(e);
        }
    }

    /**
     * Copies listener.ora files, tnsnames.ora files & sqlnet.ora files from
     * base home and for RAC clusters copies files in the srcHome/dbs for given dbs
     * to the corresponding locations relative to dstHome
     * @param srcHome   path to src home directory
     * @param dstHome   path to dest home directory
     * @param dbNames   DB names
     *              NOTE : srcHome/dbs should have default init file for all the DBs to be
     *              registered with dstHome. Default init files will be for the source DBs
     *              depending on db type. The names of the init files needs to have ORACLE_SID with which
     *              DB is created
     * @throws SoftwareHomeException if the operation fails
     */
    public void copyWCConfig(String srcHome, String dstHome,
                             List<String> dbNames)
        throws SoftwareHomeException
    {
        copyWCConfig(srcHome, dstHome, null, null, dbNames, false);
    }
    
    /**
     * Copies listener.ora files, tnsnames.ora files & sqlnet.ora files from
     * base home and for RAC clusters copies files in the srcHome/dbs for given dbs
     * to the corresponding locations relative to dstHome
     * @param srcHome       path to src home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param dstHome       path to dest home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param srcBaseHome   path to src read-only home directory, is null for non read-only home case
     * @param dstBaseHome   path to dest read-only home directory, is null for non read-only home case
     * @param dbNames       DB names
     *              NOTE : srcHome/dbs should have default init file for all the DBs to be
     *              registered with dstHome. Default init files will be for the source DBs
     *              depending on db type. The names of the init files needs to have ORACLE_SID with which
     *              DB is created
     * @throws SoftwareHomeException if the operation fails
     */
    public void copyWCConfig(String srcHome, String dstHome,String srcBaseHome, String dstBaseHome,
                             List<String> dbNames, boolean isRooHome)
        throws SoftwareHomeException
    {
        try
        {
            // The first helper covers the dbs copy between the two homes; for read-only homes the
            // copy is also given the base homes.
            MoveHelper helper = new MoveHelper(srcHome, dstHome);
            
            for (String dbName : dbNames)
            {
                Trace.out("copying files in dbs directory for db %s ...",
                          dbName);

                if (isRooHome)
                {
                    Trace.out("copy DBS read only home case");
                    helper.copyDBS(srcBaseHome, dstBaseHome, null, dbName);
                }
                else
                    helper.copyDBS(null, dbName);

                Trace.out("finished copying files in dbs directory for db %s",
                          dbName);
            }
            
            // The merges then run against the base homes for read-only homes, so the helper is
            // rebuilt on them.
            if (isRooHome)
                helper = new MoveHelper(srcBaseHome, dstBaseHome);

            Trace.out("merging listener.ora files ...");
            helper.mergeNetCfgFiles(false);
            Trace.out("merged listener.ora files");

            Trace.out("merging tnsnames.ora files ...");
            helper.mergeTnsnamesDirs();
            Trace.out("merged tnsnames.ora files");

            Trace.out("merging sqlnet.ora files ...");
            helper.mergeSqlnetFiles();
            Trace.out("merged sqlnet.ora files");
        }
        catch (HelperException e)
        {
            Trace.out(
                "failed to copy config files due to %s : %s",
                e.getClass().getName(), e.getMessage());
            throw new SoftwareHomeException(e);
        }
    }
    
    /**
     * it merges listener.ora files on the nodes where the source listener.ora exists
     * @param srcHome    path to the src software home
     * @param dstHome    path to the dest software home
     * @param username     user to execute operation as
     * @param  srcNodeList  nodes to perform operation on
     * @throws AdminHelperException if any srvmhelper operations fails
     * @throws NotExistsException if home passed for oracle home is invalid.
     * @throws SoftwareModuleException if we're not able to get helper objects
     * @throws UtilException it could be invalid action other util error
     */
    private void mergeLstnrFile(String srcHome, String dstHome,
                               String username, List<String> srcNodeList)
        throws AdminHelperException, NotExistsException, SoftwareModuleException, UtilException
    {
        // Merges the source listener.ora into the destination one with the mergeListenerOra helper
        // action, but only on nodes where the source file exists. Each node is probed separately,
        // and a probe that throws is traced and treated as absent.
        String            cmd      = "mergeListenerOra";
        SuperUserCmd      sCmd     = new SuperUserCmd();
        String srcLsnrOra = srcHome + GHConstants.LISTENER_FILE_PATH;
        String tgtLsnrOra = dstHome + GHConstants.LISTENER_FILE_PATH;

        Trace.out("merging listener.ora files in src home: %s and dest home: %s ...", srcHome, dstHome);

        List<String> nodeList = new ArrayList<String>();
        ClusterCmd clusterCmd = new ClusterCmd();

        // check if files exist on given nodes
        for (String node : srcNodeList)
        {
            try
            {
                Trace.out("checking if %s exists on node %s ...", srcLsnrOra, node);

                if(clusterCmd.fileExists(node, srcLsnrOra))
                {
                    Trace.out("%s exists on node %s", srcLsnrOra, node);
                    nodeList.add(node);
                }
            }
            catch(ClusterException ce)
            {
                Trace.out("clusterCmd.fileExists threw ignorable ClusterException : %s", ce.getMessage());
            }
        }
        
        // Nothing is submitted when no node has the file, so a source home without listener.ora is
        // not an error.
        if (!nodeList.isEmpty())
        {
            Trace.out("About to merge listener.ora files : %s and %s on nodes : %s", srcLsnrOra, tgtLsnrOra, nodeList.toString());
            // try to perform SRVMHELPER op
            String[] cmdArgsLsnr = { cmd, srcLsnrOra, tgtLsnrOra};

            // execute it
            sCmd.submit(username, nodeList, "GH_SRVMHELPER", cmdArgsLsnr);
        }
    }

    /**
     * merge the tnsnames.ora files from source to dest
     * @param srcHome    path to the src software home
     * @param dstHome    path to the dest software home
     * @param username     user to execute operation as
     * @param  srcNodeList  nodes to perform operation on
     * @throws AdminHelperException if any srvmhelper operations fails
     * @throws NotExistsException if home passed for oracle home is invalid.
     * @throws SoftwareModuleException if we're not able to get helper objects
     * @throws UtilException it could be invalid action other util error
     */
    private void mergeTnsFile(String srcHome, String dstHome,
                              String username, List<String> srcNodeList)
        throws AdminHelperException, NotExistsException, SoftwareModuleException, UtilException
    {
        // Same pattern as the listener merge, except that the tnsnames location is checked as a
        // directory and mergeTnsnamesDirs is submitted with both directories.
        String cmd = "mergeTnsnamesDirs";
        SuperUserCmd sCmd = new SuperUserCmd();
        String srcTnsDir = srcHome + GHConstants.TNSNAMES_FILE_DIR;
        String tgtTnsDir = dstHome + GHConstants.TNSNAMES_FILE_DIR;

        Trace.out("merging tnsnames.ora files in src home: %s and dest home: %s ...", srcHome, dstHome);

        List<String> nodeList = new ArrayList<String>();
        ClusterCmd clusterCmd = new ClusterCmd();

        // check if tnsnames dirs exist on given nodes
        for (String node : srcNodeList)
        {
            try
            {
                Trace.out("checking if %s exists on node %s ...", srcTnsDir, node);

                if(clusterCmd.dirExists(node, srcTnsDir))
                {
                    Trace.out("%s exists on node %s", srcTnsDir, node);
                    nodeList.add(node);
                }
            }
            catch(ClusterException ce)
            {
                Trace.out("clusterCmd.dirExists threw ignorable ClusterException : %s", ce.getMessage());
            }
        }

        if (!nodeList.isEmpty())
        {
            Trace.out("About to merge tnsnames dirs : %s and %s on nodes : %s", srcTnsDir, tgtTnsDir, nodeList.toString());
            // try to perform SRVMHELPER op
            String[] cmdArgsLsnr = { cmd, srcTnsDir, tgtTnsDir};

            // execute it
            sCmd.submit(username, nodeList, "GH_SRVMHELPER", cmdArgsLsnr);
        }
    }

    /**
     * it copies rhpmovedb.pl to the given node with the user's user and group id.
     * @param username     user to execute operation as
     * @param rhpDataDir   directory the script is copied into
     * @param giHome       gi home path
     * @param nodeName     node on which the command is excuted
     * @throws PatchHomeException if the operation fails
     */
    private void localCopyAsUser (String username, String rhpDataDir, String giHome, String nodeName) throws PatchHomeException
    {
                
        // Puts rhpmovedb.pl from the GI home's srvm/admin into rhpDataDir on one node, owned by
        // username. A missing directory is first created and made mode 755 recursively through
        // GH_Chmode; then the copyAndChown srvmhelper action copies the script with the user's
        // numeric uid and primary group id. rhpDataDir is used as a prefix, so callers pass it
        // with a trailing '/'. Any failure becomes PatchHomeException.
        Trace.out("Inside localCopyAsUser: user = %s, rhpDataDir = %s, gihome = %s, nodeName = %s", username, rhpDataDir, giHome, nodeName);

        try {
            int uid = 0;
            int groupid = 0;
            String cmd;
            List<String> dataFiles = new ArrayList<String>();
            RemoteFactory rfact = RemoteFactory.getInstance();
            // The IDs are looked up for the user on nodeName, the node where the copy is made.
            IDInfo idInfo = rfact.getIDInfo(username, nodeName);
            String[] cmdArgs = new String[3];
            SuperUserCmd su = new SuperUserCmd();
            ClusterCmd clusterCmd = new ClusterCmd(); 
            String[] nodes = {nodeName};
            String rhpPerlSrc = giHome + "/srvm/admin/rhpmovedb.pl";
            String rhpPerlDst = rhpDataDir + "rhpmovedb.pl";

            if (!clusterCmd.dirExists(nodeName, rhpDataDir) ) {
                createDir(username, rhpDataDir, nodes);
                cmdArgs[0] = "-R";
                cmdArgs[1] = "755";
                cmdArgs[2] = rhpDataDir;
                Trace.out("Local execution of chmod");
                su.submit(Arrays.asList(nodes), "GH_Chmode", cmdArgs); 
            }  

            Trace.out("Copying %s to %s on node %s", rhpPerlSrc, rhpPerlDst, nodeName );
            uid = idInfo.getUserIDInfo().getID();
            groupid = idInfo.getPrimaryGroupIDInfo().getID();
            Trace.out("User ID: "+uid+" Group ID: "+groupid);

            dataFiles.add(rhpPerlSrc);
            cmd = "copyAndChown";
            cmdArgs = new String[] { cmd, String.valueOf(uid), String.valueOf(groupid), Utils.strListToList2(dataFiles), rhpDataDir };
            su.submit(Arrays.asList(nodes), "GH_SRVMHELPER", cmdArgs); 
        }
        catch (NotExistsException | SoftwareHomeException | AdminHelperException | ClusterException | UtilException e)
        {
            Trace.out(
                "attempt to copy perl script while executing sqlpatch for database on pre-12.2 cluster failed with exception %s : %s",
                 e.getClass().getName(), e.getMessage());
            throw new PatchHomeException(e);
        }
        catch (SoftwareModuleException e)
        {
             Trace.out(
                 "attempt to copy perl script while executing sqlpatch for database on pre-12.2 cluster failed with exception %s : %s",
                 e.getClass().getName(), e.getMessage());
             throw new PatchHomeException(e);
        }
    }

    /**
     * merges sqlnet.ora files
     * @param srcHome    path to the src software home
     * @param dstHome    path to the dest software home
     * @param username     user to execute operation as
     * @param  srcNodeList  nodes to perform operation on
     * @throws AdminHelperException if any srvmhelper operations fails
     * @throws NotExistsException if home passed for oracle home is invalid.
     * @throws SoftwareModuleException if we're not able to get helper objects
     * @throws UtilException it could be invalid action other util error
     */
    private void mergeSqlNetFile(String srcHome, String dstHome,
                                 String username, List<String> srcNodeList)
        throws AdminHelperException, NotExistsException, SoftwareModuleException, UtilException
    {
        // Like the listener merge, but the mergeSqlNetOra action also receives both home paths
        // after the two file paths.
        String            cmd      = "mergeSqlNetOra";
        SuperUserCmd      sCmd     = new SuperUserCmd();
        String srcSqlOra =  srcHome + GHConstants.SQLNET_FILE_PATH;
        String tgtSqlOra =  dstHome + GHConstants.SQLNET_FILE_PATH;

        Trace.out("merging sqlnet.ora files in src home: %s and dest home: %s ...", srcHome, dstHome);

        List<String> nodeList = new ArrayList<String>();
        ClusterCmd clusterCmd = new ClusterCmd();

        // check if sqlnet.ora file exists on given nodes
        for (String node : srcNodeList)
        {
            try
            {
                Trace.out("checking if %s exists on node %s ...", srcSqlOra, node);

                if(clusterCmd.fileExists(node, srcSqlOra))
                {
                    Trace.out("%s exists on node %s", srcSqlOra, node);
                    nodeList.add(node);
                }
            }
            catch(ClusterException ce)
            {
                Trace.out("clusterCmd.fileExists threw ignorable ClusterException : %s", ce.getMessage());
            }
        }
                
        if (!nodeList.isEmpty())
        {
            Trace.out("About to merge sqlnet.ora files : %s and %s on nodes : %s", srcSqlOra, tgtSqlOra, nodeList.toString());
            // try to perform SRVMHELPER op for sqlnet.ora
            String[] cmdArgs = { cmd, srcSqlOra, tgtSqlOra, srcHome, dstHome};

            // execute it
            sCmd.submit(username, nodeList, "GH_SRVMHELPER", cmdArgs);
        }
    }


    /**
     * Rollback an SQL patch
     * 
     * @param srcHome     source home
     * @param destHome    destination home
     * @param username    user
     * @param dbname      db to roll back
     * @param dbVer       db version
     * @param sFlag       flag for update parameter
     * 
     */
    public void rollbackSqlPatch(String srcHome, String destHome, String srcBaseHome, String username, String dbname, Version dbVer,
        RemoteUserInfo uinfo, String sfile, String dfile, String remoteNode, boolean sFlag, boolean isNonrolling, boolean isRooHome) throws PatchHomeException
    {
        // Rolls back a SQL patch by running rhpmovedb.pl with the 'rollback' action and a timeout
        // of 10*60*60 = 36000. With remote credentials the perl script in the source home's
        // crs/install/rhpdata runs directly on a node; otherwise the GH_ROLLSQL helper runs it as
        // the user after the script is copied into place. On the helper path and on the remote
        // path without sFlag only a primary database is rolled back. Failures become
        // PatchHomeException with EXEC_SQL_FAILED.
        final int timeout = 10 * 60 * 60;
        Trace.out("srcHome = " + srcHome);        
        String rhpdbscript = null;

        rhpdbscript = RHPDBMV;

        // LD_LIBRARY_PATH points at the source home's lib directory and is only used by the remote
        // perl runs.
        String ldlibpath = "LD_LIBRARY_PATH=" + srcHome + "/lib";
        String [] env = {ldlibpath};
        Trace.out("ld library path set to %s", ldlibpath);
        // The literal text 'null' is passed when no option applies; 'nonrolling' replaces it.
        String option = "null";
        if(isNonrolling) option = "nonrolling";
        if(uinfo != null)
        {
            //This is a PRE-12.2 cluster
            String nodeName = remoteNode;
            Trace.out("executing sqlpatch for db %s in srcHome %s on node %s as user %s ...", dbname, srcHome, nodeName, username);
            try
            {
                // Without sFlag the role and an online instance are discovered first; with it, the
                // script runs on remoteNode with the database name in place of a SID.
                if(!sFlag)
                {
                    List<String> info = getDatabaseInfo(srcHome, dbname, username, nodeName, uinfo);
                    Trace.out("database info : %s", info.toString());
                    // The rollback runs only when the srvctl config output has more than ten lines
                    // and the tenth, read as 'label: value', names the PRIMARY role; otherwise
                    // nothing is run and the method returns normally.
                    if(info.size() > 10 && DBRole.getEnumMember(info.get(9).split(":")[1].trim()) == DBRole.PRIMARY)
                    {
                        Map<String, String> insts = getOnlineInstances(srcHome, dbname, username, nodeName, uinfo);
                        Trace.out("online instances of database %s are : %s", dbname, insts.toString());
                        if(! insts.isEmpty() )
                        {
                            Trace.out("executing sqlpatch ...");
                            // The SID comes from a HashMap key set, so with several online
                            // instances any one of them may be picked; the script then runs on
                            // that instance's node.
                            String sid = new ArrayList<String>(insts.keySet()).get(0);
                            Trace.out("SID : %s", sid);
                            String instNode = insts.get(sid);
                            Trace.out("instance %s is running on %s", sid, instNode);
                            String nodeList[] = new String [] {instNode};
                            // copy datafiles
                            RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uinfo, username, false);
                            rhphelper.setupDBMove(instNode, sfile, dfile, true);
                            String cmd = srcHome + "/perl/bin/perl";
                            // '-I <home>/perl/lib' is one element; the rest are source home,
                            // destination home, SID, the two files, the action and the option in
                            // the script's positional order.
                            String [] cmdArgs = {"-I " + srcHome + "/perl/lib", srcHome + "/crs/install/rhpdata/rhpmovedb.pl", srcHome, destHome, sid, sfile, dfile, "rollback", option};
                            RemoteFactory rFact = RemoteFactory.getInstance();
                            ExecCommandNoUserEq execcmd =rFact.getExecCommandNoUserEq(uinfo, username, new oracle.cluster.common.RemoteListener(m_plsnr));
                            execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
                        }
                    }
                }
                else 
                {
                    RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uinfo, username, false);
                    rhphelper.setupDBMove(nodeName, sfile, dfile, true);
                    String nodeList[] = new String [] {nodeName};
                    String cmd = srcHome + "/perl/bin/perl";
                    String [] cmdArgs = {"-I " + srcHome + "/perl/lib", srcHome + "/crs/install/rhpdata/rhpmovedb.pl", srcHome, destHome, dbname, sfile, dfile, "rollback", option};

                    RemoteFactory rFact = RemoteFactory.getInstance();
                    ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uinfo, username, new oracle.cluster.common.RemoteListener(m_plsnr));
                    execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
                }
            }
            catch(InvalidArgsException | CmdToolUtilException | DatabaseException | SoftwareHomeException | CompositeOperationException | ExecException e)
            {
                Trace.out("attempt to execute sqlpatch for database on pre-12.2 cluster failed with exception %s : %s", e.getClass().getName(), ((ManageableEntityException)e).getMessage());
                throw new PatchHomeException(e, PrGhMsgID.EXEC_SQL_FAILED, dbname, srcHome, nodeName);
            }
        }
        else
        {
            List<String> localNodeList = new ArrayList<String>();
            String instName;
            Node instNode;
            String nodeName = null;
            boolean copyOnRHPNode  = true; 
            String rhpDataDir; 
            try
            {
                // Helper path: only a primary database is handled, on the first instance found
                // running; for any other role, or with no running instance, nothing is run and the
                // method returns normally.
                DatabaseFactory df = DatabaseFactory.getInstance();
                Database db = df.getDatabase(dbname, dbVer);
                //if it is a primary database, then the move only needs to be done once.
                if(db.getDBRole() == DBRole.PRIMARY)
                {
                    Iterator iterator = db.instances().iterator();
                    while(iterator.hasNext())
                    {
                        DatabaseInstance inst = (DatabaseInstance) iterator.next();
                        instName = inst.getUserAssignedName();
                        Trace.out("sqlpatch: instance name is " + instName);
                        instNode = inst.node();
                        nodeName = instNode.getName();
                        Trace.out("sqlpatch: Node name is " + nodeName);
                        if(inst.isRunning(instNode))
                        {
                            Trace.out("sqlpatch: executing on " + nodeName);
                            localNodeList.add(nodeName);
                            
                            String [] nodeList = localNodeList.toArray(new String[0]);
                            
                            try
                            {
                                Util utilObj= new Util();
                                String giHome = utilObj.getCRSHome();
                                Trace.out ("GI home is %s", giHome);
                                // Read-only homes keep the script under the base home's
                                // crs/install/rhpdata, others under the source home's; the
                                // trailing '/' is needed because localCopyAsUser appends the
                                // script name to it.
                                rhpDataDir = isRooHome ?  srcBaseHome+"/crs/install/rhpdata/" : srcHome + "/crs/install/rhpdata/";
                                Trace.out("rhpDataDir " + rhpDataDir);     
                                final String RHPMOVDB_PERL_SCRIPT = "rhpmovedb.pl";
                                String nodes [] = new String [] {nodeName};
                                ClusterCmd clusterCmd = new ClusterCmd();
                                localCopyAsUser( username, rhpDataDir, giHome, nodeName);
                                String localHostName = new Util().getLocalHostName();
                                // sfile and dfile are copied to the instance node, under the same
                                // paths, only when that node is not the local host.
                                copyOnRHPNode = localHostName.equalsIgnoreCase(nodeName);
                                if (!copyOnRHPNode)
                                {
                                    clusterCmd.copyFileToNode(sfile, nodeName, sfile, false);
                                    clusterCmd.copyFileToNode(dfile, nodeName, dfile, false);
                                }
                            }
                            catch (ClusterException | UtilException e)
                            {
                                Trace.out ("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                                throw new PatchHomeException(e, PrGhMsgID.EXEC_SQL_FAILED, dbname, srcHome, nodeName);
                            }                       
                            // GH_ROLLSQL takes the positional values without the perl include and
                            // script path, with the instance name in the SID position.
                            String [] cmdArgs = {srcHome, destHome, instName, sfile, dfile, "rollback", option};
                            SuperUserCmd sCmd = new SuperUserCmd();
                            sCmd.submit(username, localNodeList, "GH_ROLLSQL", cmdArgs, m_plsnr);
                            break; // execute only once
                        }
                    }
                }
            }
            catch(AdminHelperException | UtilException | NotExistsException | NodeException ce)
            {
                Trace.out ("%s: %s", ce.getClass().getSimpleName(), ce.getMessage());
                throw new PatchHomeException(ce, PrGhMsgID.EXEC_SQL_FAILED, dbname, srcHome, nodeName);
            }
            catch(SoftwareModuleException ce) 
            {
                Trace.out ("%s: %s", ce.getClass().getSimpleName(), ce.getMessage());
                throw new PatchHomeException(ce, PrGhMsgID.EXEC_SQL_FAILED, dbname, srcHome, nodeName);
            }
        }        
    }
    
    @Override
    public void applySqlPatch(String srcHome, String dstHome, String sid, String username,
            String nodeName, RemoteUserInfo uInfo, String db, boolean isNonrolling) throws PatchHomeException
    {
        // Forwards with no stop option, prerequisite checks not skipped, no PDB list file and
        // normal start mode off.
        applySqlPatch(srcHome, dstHome, sid, username, nodeName, uInfo, db, isNonrolling, null, false, null, false);
    }

    /**
     * Apply an SQL patch
     * 
     * @param srcHome     source home
     * @param dstHome     destination home
     * @param sid         instance
     * @param username    user
     * @param nodeName    node
     * @param uInfo       remote info
     * @param db          db
     * @param isNonrolling true if nonrolling needs to be applied, otherwise normal
     * @param stopOption  stop option
     * 
     */
    public void applySqlPatch(String srcHome, String dstHome, String sid, String username,
            String nodeName, RemoteUserInfo uInfo, String db, boolean isNonrolling, StopOptions stopOption) throws PatchHomeException
    {
        applySqlPatch(srcHome, dstHome, sid, username, nodeName, uInfo, db, isNonrolling, stopOption, false, null, false);
    }
    /**
     * Applies a SQL patch by running the destination home's rhpmovedb.pl with the 'apply' action.
     * With remote credentials it runs over a remote exec on nodeName after RHPHELPERUtil prepares
     * the node; with username, node, credentials and database all null it runs locally from
     * srvm/admin; otherwise the script is copied into the destination home's crs/install/rhpdata
     * and run through GH_ROLLSQL. Missing values travel as the text 'null'.
     */
    public void applySqlPatch(String srcHome, String dstHome, String sid, String username,
            String nodeName, RemoteUserInfo uInfo, String db, boolean isNonrolling, StopOptions stopOption, boolean isSkipprereq, String pdbListFileName, boolean isStartDBNormalMode) throws PatchHomeException
    {
        // Local single-instance mode is recognised only when all four of username, nodeName, uInfo
        // and db are null.
        boolean isLocalSIDBMode = (username == null && nodeName == null && uInfo == null && db == null);
        final int timeout = 10 * 60 * 60;
        String ldlibpath = "LD_LIBRARY_PATH=" + dstHome + "/lib";
        String [] env = {ldlibpath};
        // Option suffixes accumulate, e.g. nonrolling with skip-prereq and normal start gives
        // 'nonrolling_skipprereq_startdbnormalmode', while rolling with skip-prereq gives
        // 'null_skipprereq'.
        String option = (isNonrolling == true)? "nonrolling" : "null";
        Trace.out("ld library path set to %s", ldlibpath);       
        if(isSkipprereq)
        {
            option+="_skipprereq";
        }
        if(isStartDBNormalMode)
        {
            option+="_startdbnormalmode";
        }
        Trace.out("ld library path set to %s", ldlibpath);
        try
        {
            if(uInfo != null || isLocalSIDBMode)
            {
                // Local mode takes the local node name; either way nodeList holds a single entry.
                nodeName = isLocalSIDBMode?Cluster.getLocalNode():nodeName;
                String nodeList[] = new String [] {nodeName};
                RHPHELPERUtil rhphelper = null;
                if(uInfo != null)
                {
                    rhphelper = new RHPHELPERUtil(dstHome, uInfo, username, false);
                    rhphelper.setupDBMove(nodeName, null, null, false);
                }
                String cmd =  dstHome + "/perl/bin/perl";
                // Thirteen elements: include path, script, destination home twice, SID, two 'null'
                // file slots, 'apply', option, database, stop option, source home and PDB list
                // file. The local mode uses the srvm/admin copy of the script, the remote mode the
                // rhpdata one.
                String [] cmdArgs = {"-I " + dstHome + "/perl/lib", dstHome + (isLocalSIDBMode?"/srvm/admin/rhpmovedb.pl":"/crs/install/rhpdata/rhpmovedb.pl"),
                    dstHome, dstHome, ((sid == null)?"null":sid), "null", "null", "apply", option,((db == null)?"null":db), ((stopOption == null)?"null":stopOption.toString()),
                    ((srcHome == null)?"null":srcHome), ((pdbListFileName == null)?"null":pdbListFileName)};
                Trace.out("executing %s %s on %s", cmd, Arrays.asList(cmdArgs), isLocalSIDBMode?"local node for SIDB":nodeName);
                RemoteFactory rFact = RemoteFactory.getInstance();
                // Remote runs use the credentials with a 36000 timeout; the local mode uses a
                // plain ExecCommand with the progress listener and no timeout argument.
                if(uInfo != null)
                {
                    ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uInfo, username, new oracle.cluster.common.RemoteListener(m_plsnr));
                    execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
                }
                else 
                {
                    ExecCommand execcmd = rFact.getExecCommand();
                    execcmd.runCmd(cmd, cmdArgs, env, nodeList, m_plsnr);
                }
            }
            else
            {
                Util utilObj= new Util();
                String giHome = utilObj.getCRSHome();
                // Without a node, the helper path runs on the local node.
                nodeName = nodeName != null ? nodeName : Cluster.getLocalNode();
                Trace.out ("GI home is %s", giHome);
                String rhpDataDir = dstHome + "/crs/install/rhpdata/";
                Trace.out("rhpDataDir " + rhpDataDir);
                final String RHPMOVDB_PERL_SCRIPT = "rhpmovedb.pl";
                List<String> localNodeList = new ArrayList<String>();
                localNodeList.add(nodeName);
                String nodes [] = new String [] {nodeName};
                // The script is copied into rhpDataDir on that node before GH_ROLLSQL is submitted
                // there.
                localCopyAsUser( username, rhpDataDir, giHome, nodeName);
    
                // Same positional values as the direct form minus the include path and script.
                String [] cmdArgs = {dstHome, dstHome, ((sid == null)?"null":sid), "null", "null", "apply", option,((db == null)?"null":db), ((stopOption == null)?"null":stopOption.toString()),
                    ((srcHome == null)?"null":srcHome), ((pdbListFileName == null)?"null":pdbListFileName)};
                SuperUserCmd sCmd = new SuperUserCmd();
                sCmd.submit(username, localNodeList, "GH_ROLLSQL", cmdArgs, m_plsnr);
            }
        }
        catch (ClusterException | CmdToolUtilException | CompositeOperationException | UtilException | NotExistsException | SoftwareModuleException e)
        {
            Trace.out ("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new PatchHomeException(e, PrGhMsgID.EXEC_SQL_FAILED, db, dstHome, nodeName);
        }
    }
    
    
    /**
     * Check for pre-12c patches
     * 
     * @param srcHome     source home
     * @param destHome    destination home
     * @param userName    user
     * @param dbname      db to roll back
     * @param srcVer      DB version
     * 
     */
    @Override
    public void checkPre12cPatches(String srcHome, String destHome, String userName, String dbname, Version srcVer) throws PatchHomeException
    {
        // Asks srvmhelper on the local node for the delta patches between destHome and srcHome and
        // parses the first output line. An empty list returns normally; a non-empty one throws
        // EXEC_SQL_NOTSUPPORTED naming the destination home, cluster name, patches and database,
        // which is the PRGH1013 case moveWCDatabases looks for.
        String patchList = null;
        try 
        {
            SuperUserCmd sCmd = new SuperUserCmd(); 
            Map<String, AdminResult> result;   
            List<String> localNodeList = new ArrayList<String>();          
            final String localNode = Cluster.getLocalNode();
            Trace.out("Local Node  is...."+localNode);
            localNodeList.add(localNode);  
            if (!Version.isPre11204(srcVer))
              {
                String[] cmdArgs = {"getDeltaPatchesLspatches", destHome, srcHome};
                Trace.out("execute %s with user: %s through srvmhelper","getDeltaPatchesLspatches",userName);               
                result = sCmd.submit(userName, localNodeList, "GH_SRVMHELPER", cmdArgs);
              }
            else
              {
                String[] cmdArgs = {"getDeltaPatchesLsinventory", destHome, srcHome};
                Trace.out("execute %s with user: %s through srvmhelper","getDeltaPatchesLsinventory",userName);              
                result = sCmd.submit(userName, localNodeList, "GH_SRVMHELPER", cmdArgs);
              }       
           // Only the local node's first output line is read and passed through parseOutput.
           String output = result.get(localNode).getOutput().get(0);
           patchList =  parseOutput(output);
        }
        catch (AdminHelperException | ClusterException | UtilException e)
        {
            Trace.out ("AdminHelperException"+((CommonBaseException)e).getMessage());
            throw new PatchHomeException(e, PrGhMsgID.GET_DELTA_PATCH_FAILED,destHome,srcHome);
        }
        catch(ManageableEntityException e)
        {
            Trace.out ("ManageableEntityException"+e.getMessage());
            throw new PatchHomeException(e, PrGhMsgID.GET_DELTA_PATCH_FAILED,destHome,srcHome); 
        }  
           
        // The cluster name is fetched only for the error message; failing to get it throws
        // GET_CLUSTER_NAME_FAILED instead.
        if(!patchList.isEmpty())
        {
          String clusterName = null; 
          try
            {
             CommonFactory commonFactory = CommonFactory.getInstance();
             oracle.cluster.common.Cluster cluster =  commonFactory.getCluster();
             clusterName = cluster.getName();
            } 
          catch(ManageableEntityException e)
            {
             Trace.out ("ManageableEntityException"+e.getMessage());
             throw new PatchHomeException(e, PrGhMsgID.GET_CLUSTER_NAME_FAILED);
            }       
           
          throw new PatchHomeException(PrGhMsgID.EXEC_SQL_NOTSUPPORTED, destHome, clusterName, patchList, dbname); 
        }  
            
    }
    
    
    /**
     * Forwards with shared-home true and no group map.
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName, Version imver) throws SoftwareHomeException
    {
        //call relf(...., true) - for all instantiate point of usages
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost,  userName, true, imver, null); 
    }
    
    /**
     * Instantiate and re-link files
     * 
     * @param oracleHome         old home
     * @param destHomeName       home name 
     * @param destHomeBase       home base
     * @param userName           user
     * @param imver              version
     * @param dbGroups           map of groups
     * @throws SoftwareHomeException
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, String tmpLoc) throws SoftwareHomeException
    {
        // A blank tmpLoc keeps any previous m_tmpLoc, which the clone then still passes as -tmp.
        if(tmpLoc == null || tmpLoc.trim().isEmpty())
        {
            Trace.out("tmp loc is null");
        }
        else
        {
            m_tmpLoc = tmpLoc;
            Trace.out("tmp loc "+m_tmpLoc);
        }
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost, userName, imver, dbGroups); 
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, String tmpLoc, boolean isRooHome) throws SoftwareHomeException
    {
        if(tmpLoc == null || tmpLoc.trim().isEmpty())
        {
            Trace.out("tmp loc is null");
        }
        else
        {
            m_tmpLoc = tmpLoc;
            Trace.out("tmp loc "+m_tmpLoc);
        }
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost, userName, imver, dbGroups, isRooHome); 
    }
    

    /**
     * Instantiate and re-link files
     * 
     * @param oracleHome         old home
     * @param destHomeName       home name 
     * @param destHomeBase       home base
     * @param userName           user
     * @param imver              version
     * @param dbGroups           map of groups
     * @throws SoftwareHomeException
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups) throws SoftwareHomeException
    {
        // call relf(...., true) - for all instantiate point of usages
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost,  userName, true, imver, dbGroups); 
    }
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, boolean isRooHome) throws SoftwareHomeException
    {
        // call relf(...., true) - for all instantiate point of usages
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost,  userName, true, imver, dbGroups, isRooHome); 
    }

    /**
     * Instantiate and re-link files
     * 
     * @param oracleHome         old home
     * @param destHomeName       home name 
     * @param destHomeBase       home base
     * @param userName           user
     * @param isSharedHome       true if shared home, otherwise local home
     * @param imver              version
     * @throws SoftwareHomeException
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName,
                            boolean isSharedHome, Version imver) throws SoftwareHomeException
    {
        // call relf(...., isSharedHome) - for all instantiate point of usages
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost,  userName, isSharedHome, imver, null); 
    }

    
    /**
     * Instantiate and re-link files
     * 
     * @param oracleHome         old home
     * @param destHomeName       home name
     * @param destHomeBase       home base
     * @param userName           user
     * @param isSharedHome       true if shared home, otherwise local home
     * @param imver              version
     * @throws SoftwareHomeException
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups) throws SoftwareHomeException
    {
        // A single destination host becomes a one-element array; a null host stays null, which
        // makes the clone run on the local node only. LPM is off.
        instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase,
            destHost == null ? null : new String[] { destHost },
            userName, isSharedHome, imver, dbGroups, false);
    }

    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName,
            boolean isSharedHome, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, boolean isRooHome) throws SoftwareHomeException
    {
        instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase,
            destHost == null ? null : new String[] { destHost },
            userName, isSharedHome, imver, dbGroups, false, isRooHome);
    }
    
    /**
     * Instantiate and re-link files
     * 
     * @param oracleHome         old home
     * @param destHomeName       home name 
     * @param destHomeBase       home base
     * @param userName           user
     * @param isSharedHome       true if shared home, otherwise local home
     * @param imver              version
     * @throws SoftwareHomeException
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, 
                                          String tmpLoc) throws SoftwareHomeException
    {
        if(tmpLoc == null || tmpLoc.trim().isEmpty())
        {
            Trace.out("tmp loc is null");
        }
        else
        {
            m_tmpLoc = tmpLoc;
            Trace.out("tmp loc is "+m_tmpLoc);
        }
        instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase,
            destHost == null ? null : new String[] { destHost },
            userName, isSharedHome, imver, dbGroups, false);
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName,
            boolean isSharedHome, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, 
            String tmpLoc, boolean isRooHome) throws SoftwareHomeException
    {
        if(tmpLoc == null || tmpLoc.trim().isEmpty())
        {
            Trace.out("tmp loc is null");
        }
        else
        {
            m_tmpLoc = tmpLoc;
            Trace.out("tmp loc is "+m_tmpLoc);
        }
        instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase,
            destHost == null ? null : new String[] { destHost },
            userName, isSharedHome, imver, dbGroups, false, isRooHome);
    }

    /*
     * Stores the temporary location, if one is given, and clones the home.
     */
    public void instantiateAndRelinkFiles(String oracleHome,  String destHomeName,
	     String destHomeBase, String[] destHost, String userName, boolean isSharedHome,
	     Version imver, EnumMap<OracleGroupsEnum, String> owner, boolean isLPM, String tmpString)
	    throws SoftwareHomeException
    {
        // pass the tmpLoc to calling method
	    if((tmpString != null) && !(tmpString.trim().isEmpty())){
	    	
	    	m_tmpLoc = tmpString;
	    	Trace.out("tmp loc is "+ m_tmpLoc);
	    }
	    else{
	    	Trace.out("tmp loc is null");
	    }
        // The main overload reads m_tmpLoc, so the value stored here reaches the clone as -tmp.
        instantiateAndRelinkFiles(oracleHome,  destHomeName, destHomeBase, destHost, userName, isSharedHome, imver, owner, isLPM);

    }
    
    /*
     * Stores the temporary location, if one is given, and clones the home,
     * optionally as a read-only home.
     */
    public void instantiateAndRelinkFiles(String oracleHome,  String destHomeName,
	     String destHomeBase, String[] destHost, String userName, boolean isSharedHome,
	     Version imver, EnumMap<OracleGroupsEnum, String> owner, boolean isLPM, String tmpString, boolean isRoohome)
	    throws SoftwareHomeException
    {
        // pass the tmpLoc to calling method
	    
	    if((tmpString != null) && !(tmpString.trim().isEmpty())){
	    	
	    	m_tmpLoc = tmpString;
	    	Trace.out("tmp loc is "+ m_tmpLoc);
	    }
	    else{
	    	Trace.out("tmp loc is null");
	    }
        instantiateAndRelinkFiles(oracleHome,  destHomeName, destHomeBase, destHost, userName, isSharedHome, imver, owner, isLPM,isRoohome);

    }
    
    /*
     * Clones the home without enabling it as a read-only home.
     */
    public void instantiateAndRelinkFiles(String oracleHome,  String destHomeName,
	     String destHomeBase, String[] destHost, String userName, boolean isSharedHome,
	     Version imver, EnumMap<OracleGroupsEnum, String> owner, boolean isLPM)
	    throws SoftwareHomeException
    {
        // Read-only enabling is off in this form.
        instantiateAndRelinkFiles(oracleHome,  destHomeName, destHomeBase, destHost, userName, isSharedHome, imver, owner, isLPM,false);

    }    

    /**
     * Runs the clone of the home on the destination nodes and, if requested,
     * enables it as a read-only home.
     */
    public void instantiateAndRelinkFiles(String oracleHome,
	    String destHomeName, String destHomeBase, String[] destHost,
	    String userName, boolean isSharedHome, Version imver, EnumMap<OracleGroupsEnum, String> owner, boolean isLPM,boolean isRoohome)
	    throws SoftwareHomeException
    {
	    // Clones the copied home with the GH_Clone helper. The arguments carry the home, an
	    // optional -tmp location, relink flags, home, name and base settings, a node string built
	    // from the cluster nodes, and OS group settings; shared homes add -cfs -local. Before
	    // cloning the base directory is created and a retry marker is written; afterwards roohctl
	    // -enable runs for read-only homes, and LPM phases bracket the clone when isLPM is set.
	    String envs[] = null;
        String[] nodesArr = null;
        ArrayList<Node> nodel = null;
        String nodeList = m_nodelist;

        boolean isBigCluster = false;
        try
        {
            // Homes on ACFS take hub nodes and other homes all active nodes; failure to list them
            // ends as GET_CLUSTER_NODES_FAILED.
            if (m_isHomeOnACFS) 
            {
            	//RHP Clone Home for ACFS
            	Trace.out("For RHP managed storage, clone is run on HUB nodes");
            	nodesArr = new ClusterUtil().getHUBNodes();
			} else
            {
            	nodesArr = new ClusterUtil().getActiveNodes();
         } 
        }
	    catch (ClusterUtilException ue) 
	    {
		    Trace.out("Fail to get active node list:"+ue.getMessage());
		    throw new SoftwareHomeException(ue, PrGhMsgID.GET_CLUSTER_NODES_FAILED);
        }
        
        // The clone's node argument is built from the cluster node array, replacing the value
        // taken from m_nodelist.
        nodeList = getClusterNodeStr(nodesArr, false);
    
	    String[] args = null;
	    String ohOpt = null;
        String relinkOpts = null;
	    if(Version.isPre112(imver))
	    {
		// Releases before 11.2 take the home with a trailing ':', e.g. /u01/oh becomes /u01/oh:.
		ohOpt = oracleHome + ":";
	    }
	    else
	    {
		ohOpt = oracleHome;
	    }
        Trace.out("m_tmpLoc is ", m_tmpLoc);
        // -force is only added from 12c; the string keeps its surrounding spaces and is passed as
        // one element.
        if(Version.isPre12c(imver)) {
            relinkOpts = " -silent";
            Trace.out("No force option in pre 12c");
        } else {
            Trace.out("Force option is >=12c");
            relinkOpts = " -silent -force ";
        }
        Trace.out("Relink optons is..."+ relinkOpts);
        ArrayList<String> argsLst = new ArrayList<String>();
        argsLst.add(ohOpt);
       
        // A blank m_tmpLoc is left out entirely; otherwise '-tmp' and the path are two elements.
        if((m_tmpLoc != null) && (!(m_tmpLoc.trim().isEmpty()))){
		        	argsLst.add("-tmp");
		        	argsLst.add(m_tmpLoc);
        }
      
        argsLst.add(relinkOpts);
        argsLst.add("ORACLE_HOME="+oracleHome);
        // Name and base are wrapped in double quotes inside the element, e.g.
        // ORACLE_HOME_NAME="OraDB".
        argsLst.add("ORACLE_HOME_NAME=\"" + destHomeName+"\"");
        argsLst.add("ORACLE_BASE=\""+destHomeBase+"\"");
        argsLst.add(nodeList);
        
       
        // Each group present in the map becomes NAME_GROUP=value, e.g. OSDBA mapped to dba gives
        // OSDBA_GROUP=dba. OSOPER is the one group written whenever a map is given; the others are
        // simply omitted when missing.
        if(owner != null)
        {
    		    if(owner.containsKey(OracleGroupsEnum.OSDBA))
    		    {
        			argsLst.add("OSDBA_GROUP="+ owner.get(OracleGroupsEnum.OSDBA));
        			Trace.out("OSDBA GROUP: "+ owner.get(OracleGroupsEnum.OSDBA));
    		    }
    		    if(owner.containsKey(OracleGroupsEnum.OSOPER))
    		    {
    			argsLst.add("OSOPER_GROUP="+ owner.get(OracleGroupsEnum.OSOPER));
    			Trace.out("OSOPER GROUP: "+ owner.get(OracleGroupsEnum.OSOPER));
    		    }
    		    else
    		    {
    			// OSOPER_GROUP is passed with an empty value when the map has no OSOPER entry.
    			argsLst.add("OSOPER_GROUP=");
    			Trace.out("OSOPER GROUP: empty");
    		    }
        
            if(owner.containsKey(OracleGroupsEnum.OSASM))
            {
                argsLst.add("OSASM_GROUP="+ owner.get(OracleGroupsEnum.OSASM));
                Trace.out("OSASM GROUP: "+ owner.get(OracleGroupsEnum.OSASM));
            }

            if(owner.containsKey(OracleGroupsEnum.OSBACKUP))
            {
                argsLst.add("OSBACKUPDBA_GROUP="+ owner.get(OracleGroupsEnum.OSBACKUP));
                Trace.out("OSBACKUP GROUP: "+ owner.get(OracleGroupsEnum.OSBACKUP));
            }

            if(owner.containsKey(OracleGroupsEnum.OSDG))
            {
                argsLst.add("OSDGDBA_GROUP="+ owner.get(OracleGroupsEnum.OSDG));
                Trace.out("OSDG GROUP: "+ owner.get(OracleGroupsEnum.OSDG));
            }

            if(owner.containsKey(OracleGroupsEnum.OSKM))
            {
                argsLst.add("OSKMDBA_GROUP="+ owner.get(OracleGroupsEnum.OSKM));
                Trace.out("OSKM GROUP: "+ owner.get(OracleGroupsEnum.OSKM));
            }

            if(owner.containsKey(OracleGroupsEnum.OSRAC))
            {
                argsLst.add("OSRACDBA_GROUP="+ owner.get(OracleGroupsEnum.OSRAC));
                Trace.out("OSRAC GROUP: "+ owner.get(OracleGroupsEnum.OSRAC));
            }
        }

	    if(isSharedHome)
	    {
		argsLst.add("-cfs");
        argsLst.add("-local");
	    }

        if ( (DeterminePlatform.getOSName().equals("AIX")) &&
                (Version.isPre12102(imver))) {
            argsLst.add("oracle.install.skipRootPre=true");
        }
    		
        args = argsLst.toArray(new String[argsLst.size()]);
	    ResultSet rs = null;

	    try
	    {
            writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_CLONE_OP,false));

            if(isLPM)
            {
                // LPMBeginPhase is called here without nodes and again below with the target nodes
                // once they are known.
                LPMBeginPhase(oracleHome, userName,null,null);
            }

            SuperUserCmd su = new SuperUserCmd(false, true);

            // We need to create the base directory before executing clone

            createDir(userName, destHomeBase);

            List<String> localNodeList = new ArrayList<String>();
            List<String> clusterNodeList = Arrays.asList(nodesArr);
            Trace.out("cluster node list: " + clusterNodeList.toString());
            
            // Target choice: no hosts means the local node, a blank first entry means every node
            // in the cluster list, anything else the given hosts.
            if (destHost == null){
            	String localNode =  Cluster.getLocalNode();
		    	Trace.out("Local Node  is...."+ localNode);
            	//we set the localhostname.
            	localNodeList.add(localNode);
            } else if (destHost[0].trim().isEmpty()) {
		    	localNodeList.addAll(clusterNodeList);
            } else {
                // we use the given destination hosts.
            	localNodeList.addAll(Arrays.asList(destHost));
            }
            Trace.out("Before executing clone command...");
            
            // adding retry marker for failed install of the home
            	addWCMarkerFile(destHomeName, oracleHome, null, userName,localNodeList.toArray(new String[localNodeList.size()]));
            
            if(isLPM)
            {
            LPMBeginPhase(oracleHome, userName, localNodeList.toArray(new String[localNodeList.size()]), null);

            }
            Trace.out("Args passed to installer "+ args.toString());
            // The clone runs on the chosen nodes as userName with progress forwarded to m_plsnr.
            su.submit(userName, localNodeList, "GH_Clone", args, m_plsnr); 
            Trace.out("After executing clone command...");
            
            // roohctl -enable runs through GH_ExecRootScript on the same nodes, only after the
            // clone has succeeded.
            if (isRoohome)
            {
            //enabling read only oracle home
            	Trace.out("enabling the read only home");
            	
            	String cmd = oracleHome + "/bin/roohctl -enable" ;
            	Trace.out("cmd : " + cmd);
            	
            	su.submit(userName, localNodeList, "GH_ExecRootScript", new String []{cmd} , m_plsnr);
            }
            
            // LPMEndPhase runs on the same nodes as the second begin phase.
            if(isLPM)
            {
            LPMEndPhase(oracleHome, userName, localNodeList.toArray(new String[localNodeList.size()]), null);
            }
        writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTED_CLONE_OP,false));

        }
        catch (UtilException | NotExistsException | ClusterException | AdminHelperException e)
	    {
		    Trace.out("Util Exception"+e.getMessage());
            throw new SoftwareHomeException(e,PrGhMsgID.INST_RELINK_FILES_FAILED, oracleHome);
	    }
	    catch (SoftwareModuleException ue) 
	    {
		    Trace.out("Software Modue Exception"+ue.getMessage());
		    throw new SoftwareHomeException(ue, PrGhMsgID.INST_RELINK_FILES_FAILED, oracleHome);
        }

    }

    /**
     * Returns hub nodes when the cluster's CSS mode is cssBCCLUSTERED and the container type is
     * GHS, and all active nodes otherwise.
     */
    public String [] getClusterNodes() throws SoftwareHomeException
    {
        boolean isBigCluster = false;

    	try {
            //  Get the list of cluster nodes
            String[] nodesArr = null;
            CSSMode cssmode = CSSMode.cssNULL;

            CommonFactory cf = CommonFactory.getInstance();
            oracle.cluster.common.Cluster clstr = cf.getCluster();

            cssmode = clstr.getCSSMode();
            if (cssmode == CSSMode.cssBCCLUSTERED)
            {
                isBigCluster = true;
            }

            // A non-GHS container type on the same cluster still gets all active nodes.
            if (isBigCluster && m_containertype == GHOperationCommonImpl.ContainerType.GHS )
            {
                nodesArr =  new ClusterUtil().getHUBNodes();
            } else
            {
                nodesArr =  new ClusterUtil().getActiveNodes();
            }
            return nodesArr;
        }
        catch (ClusterUtilException | ServerException |oracle.cluster.common.ClusterException  e) 
	    {
		    throw new SoftwareHomeException(e, PrGhMsgID.GET_CLUSTER_NODES_FAILED);
	    }
	    catch (ManageableEntityException e) 
	    {
		    Trace.out("ManageableEntity Exception"+e.getMessage());
		    throw new SoftwareHomeException(e, PrGhMsgID.GET_CLUSTER_NODES_FAILED);
	    }
    }

    public void attachHome(String oracleHome, String wcName, String userName) throws SoftwareHomeException
    {
        // Defaults to a shared home.
        attachHome(oracleHome, wcName, userName, true); // by default, it is shared home.
    }

    /**
     * Standalone homes attach on every node of m_nodelist with the remote credentials; other homes
     * use the superclass's default node handling.
     */
    public void attachHome(String oracleHome, String wcName, String userName, boolean isShared) throws SoftwareHomeException
    {
        if(m_isStandAlone)
        {
            super.attachHome(oracleHome, wcName, userName, isShared, m_nodelist.split(","), false, m_uinfo);
        }
        else
        {
            super.attachHome(oracleHome, wcName, userName, isShared);
        }
    }


    /**
     * Extends a home to newNodes with oui/bin/addNode.sh before 12c or addnode/addnode.sh from
     * 12c, run on targetNode. Without credentials the GH_Addnode helper gets the script path as
     * its first argument; with credentials the script runs directly over a remote exec. Helper
     * warnings and remote exit codes 1 to 127 become EXTEND_DBHOME_WARN progress; other failures
     * become EXTEND_DBHOME_FAILED.
     */
    public void addNode(String oracleHome, String userName, String[] newNodes, boolean isCopy,
            String targetNode, RemoteUserInfo uinfo, Version imver, boolean isIgnorePrereq)
            throws SoftwareHomeException
    {
        Trace.out("Extending Oracle home %s with owner %s to nodes %s", new Object[]{oracleHome, userName, Arrays.asList(newNodes).toString()});
        String [] env = new String[0];
        String [] cmdArgs = null;
        List<String> cmdArgsList = new ArrayList<String>();
        String cmd = null;
        int timeout = 5000;

        if(Version.isPre12c(imver))
        {
        // The IGNORE_PREADDNODE_CHECKS environment only reaches the remote exec, since the helper
        // submit takes no environment.
        cmd = oracleHome+File.separator+"oui"+File.separator+"bin"+File.separator+"addNode.sh";
        // Skip the pre-addnode checks.
        env = new String [] {"IGNORE_PREADDNODE_CHECKS=Y"};
        }
        else
        {
            cmd = oracleHome+File.separator+"addnode"+File.separator+"addnode.sh";
        }

        if (uinfo == null)
        {
        cmdArgsList.add(cmd);
        }

        cmdArgsList.add("-silent");
        // -noCopy and -ignorePrereq are only added from 12c on; earlier versions ignore isCopy and
        // isIgnorePrereq.
        if (!Version.isPre12c(imver)) {
            if(!isCopy) {
                cmdArgsList.add("-noCopy");
            }
            if (isIgnorePrereq) {
                cmdArgsList.add("-ignorePrereq");
            }
        }
        //  When uinfo is given the command is run through ExecCommand rather
        //  than SuperUserCmd, so the argument must be quoted.
        //
        String clusterNewNodes = (uinfo != null) ? "\""+ "CLUSTER_NEW_NODES" + "={"+ Utils.strArrToString(newNodes, ",") + "}"+"\"" :
            "CLUSTER_NEW_NODES" + "={"+ Utils.strArrToString(newNodes, ",") + "}" ;
        // The node names go inside braces after CLUSTER_NEW_NODES=; for the remote exec the whole
        // element is also wrapped in double quotes.
        cmdArgsList.add(clusterNewNodes);

        Trace.out("args being passed to addnode.sh : %s", new Object[]{cmdArgsList});
        cmdArgs = cmdArgsList.toArray(new String[cmdArgsList.size()]);
        if (uinfo == null)
        {   // local case
            try {

                List<String> localNodeList = new ArrayList<String>();
                localNodeList.add(targetNode);

                SuperUserCmd su = new SuperUserCmd();
                su.submit(userName, localNodeList, "GH_Addnode", cmdArgs, m_plsnr);
            }
            catch (AdminHelperWarningException e)
            {
                Trace.out("addnode.sh completed with warnings : %s", e.getMessage());
                writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXTEND_DBHOME_WARN, true, new Object[]{oracleHome, Utils.strArrToString(newNodes, ","),e.getNodeOutputError()}));

            }
            catch (AdminHelperException | UtilException |  NotExistsException  e)
            {
                Trace.out("failed to extend RAC home on 12.2 cluster because of %s : %s", new Object[]{e.getClass().getName(),  e.getMessage()});
                throw new SoftwareHomeException(e, PrGhMsgID.EXTEND_DBHOME_FAILED, oracleHome, Utils.strArrToString(newNodes, ","));
            }
            catch (SoftwareModuleException e)
            {
                Trace.out("failed to extend RAC home on 12.2 cluster because of SoftwareModuleException : %s", e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.EXTEND_DBHOME_FAILED, oracleHome, Utils.strArrToString(newNodes, ","));
            }
        }
        else
        {
            try { // remote case, run with the given user info
                RemoteFactory rFact = RemoteFactory.getInstance();
                // A RemoteListener is attached only when a progress listener exists.
                ExecCommandNoUserEq execcmd = (m_plsnr != null)?
                        rFact.getExecCommandNoUserEq(uinfo, userName,
                                new oracle.cluster.common.RemoteListener(m_plsnr)):
                            rFact.getExecCommandNoUserEq(uinfo,userName);

                execcmd.runCmd(cmd, cmdArgs, env, new String[] {targetNode}, timeout);

            } catch (CompositeOperationException e) {

                Trace.out("attempt to execute addnode.sh using jsch failed with CompositeOperationException : %s", e.getMessage());
                // The exit status comes from targetNode's entry in the result map; e.g. exit 6 is
                // reported as a warning with the first output line, 255 throws, and 0 ends
                // quietly.
                Map<Object, NativeResult> errorMap = e.getResultMap();
                NativeResult cr = errorMap.get(targetNode);
                int exitStatus = cr.getOSErrCode();
                Trace.out("addnode.sh failed with exit code : %d", new Object[]{Integer.valueOf(exitStatus)});

                // exit codes from 1 to 127 are reported as warnings,
                // any other non-zero exit code is a failure
                //
                if (exitStatus > 0 && exitStatus < 128) {
                    writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXTEND_DBHOME_WARN, true, new Object[]{oracleHome, Utils.strArrToString(newNodes, ","), cr.getOutputString()[0]}));

                } else if (exitStatus != 0) {

                    throw new SoftwareHomeException(e, PrGhMsgID.EXTEND_DBHOME_FAILED, oracleHome, Utils.strArrToString(newNodes, ","));

                }


            } catch (  ExecException | InvalidArgsException e) {
                Trace.out("failed to extend RAC home on pre-12.2 cluster because of %s : %s", new Object[]{e.getClass().getName(),  e.getMessage()});
                throw new SoftwareHomeException(e, PrGhMsgID.EXTEND_DBHOME_FAILED, oracleHome, Utils.strArrToString(newNodes, ","));

            }



        }
    }


    public void detachHome(String oracleHome, String wcName, String userName, boolean isAddWC, boolean detachGlobally) throws SoftwareHomeException
    {
        // Standalone homes detach on all nodes of m_nodelist with the remote credentials;
        // otherwise the superclass default applies.
        if(m_isStandAlone)
        {
            super.detachHome(oracleHome, wcName, userName, isAddWC, m_nodelist.split(","), detachGlobally, m_uinfo);
        }
        else
        {
            super.detachHome(oracleHome, wcName, userName, isAddWC, detachGlobally);
        }
    }

    /**
     * Stores a non-blank tmp location in m_tmpLoc before detaching; a blank one keeps the previous
     * value.
     */
    public void detachHome(String oracleHome, String wcName, String userName, boolean isAddWC, boolean detachGlobally, String tmpString) throws SoftwareHomeException
    {
    	// pass the tmpLoc to calling method
    	if((tmpString != null) && !(tmpString.trim().isEmpty())){
    		
    		m_tmpLoc = tmpString;
    	}
    	else{
    		Trace.out("tmp loc is null");
    	}
    	detachHome(oracleHome,wcName,userName, isAddWC,detachGlobally);
    }
    
    /**
     * Standalone homes create the directory only on the first node of m_nodelist with the remote
     * credentials; otherwise all active cluster nodes are targeted through the node-list overload.
     */
    public void createDir(String userName, String directoryPath) throws SoftwareHomeException
    {
        if(m_isStandAlone)
        {
            String[] nodeList = m_nodelist.split(",");
            super.createDir(userName, directoryPath, new String[]{nodeList[0]}, m_uinfo);
            return;
        }

        String[] nodeList;

        try {
            nodeList = new ClusterUtil().getActiveNodes();
        } catch (ClusterUtilException e)
        {
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DIR_FAILED, directoryPath);
        }

        createDir(userName, directoryPath, nodeList);
    }

    /**
     * With remote credentials the superclass creates the directory; otherwise one makedir
     * srvmhelper call, submitted as userName on the local host, receives all target nodes as one
     * comma-separated string such as 'n1,n2'.
     */
    public void createDir(String userName, String directoryPath, String[] nodeList) throws SoftwareHomeException
    {
        if( m_uinfo != null)
        {
            super.createDir(userName,directoryPath,nodeList,m_uinfo);
            return;
        }

        try {

            List<String> localNodeList = new ArrayList<String>();
            String localHostName = new Util().getLocalHostName();
            localNodeList.add(localHostName);

            StringBuilder sb = null;

            for (String node: nodeList)
            {
                if (sb == null)
                {
                    sb = new StringBuilder(node);
                }
                else
                {
                    sb.append("," + node);
                }
            }

            Trace.out("nodeList: " + sb.toString());
            Trace.out("userName: " + userName);

            SuperUserCmd  su = new SuperUserCmd();
            String cmd = "makedir";
            String[] cmdArgs = new String[]{cmd, sb.toString(), directoryPath};

            su.submit(userName, localNodeList, "GH_SRVMHELPER", cmdArgs);

        } catch (AdminHelperException | UtilException | NotExistsException e)
        {
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DIR_FAILED, directoryPath);
        } catch (SoftwareModuleException e)
        {
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DIR_FAILED, directoryPath);
        }
    }

/**
 * Deletes each database that getDatabaseNames reports for the home, one after another; the first
 * failure stops the loop.
 */
public void deleteDatabase(String oracleHome, String username, Version dbver) throws SoftwareHomeException{
        
        
        List<String> dbList =getDatabaseNames(oracleHome);
        for (String db: dbList){
       	 	Trace.out("DB Name is....."+db);
       	 	this.deleteDatabase(oracleHome,db,username,dbver);
        }
        
 
                
   }

    /**
     * Deletes one database with DBCA -deleteDatabase. It builds version-dependent options,
     * determines the database type, builds the arguments, picks the node to run on, and then
     * submits GH_DBCA for cluster homes or runs dbca remotely for standalone homes. Helper
     * warnings and remote exit codes 1 to 127 become DBCA_DEL_WARNING progress; other failures
     * become DELETE_DB_FAILED or DB_NOT_EXISTS.
     */
    @Override
    public void deleteDatabase(String oracleHome, String dbname, String userName, Version dbver)
            throws SoftwareHomeException {
        Trace.out("Deleting database " + dbname);
        String dbOpt = null;
        DatabaseType dbType = DatabaseType.RAC;
        // Options follow the same version steps as creation, plus -skipSYSDBAPasswordPrompt true
        // from 12.2 on.
        if (Version.isPre12102(dbver)) {
            if (!Version.isPre112(dbver)) {
                dbOpt = " -oui_internal ";
            } else {
                dbOpt = "";
            }
        } else {
            dbOpt = " -exitWithWarningStatus  -oui_internal ";
            if (!Version.isPre122(dbver)) {
                dbOpt += "-skipSYSDBAPasswordPrompt true ";
            }
        }
        // Standalone homes are treated as SIDB unless m_isSA11204TC is set, in which case the
        // helper reports the type from the first listed node; cluster homes of 11.2 or later ask
        // the database, and older cluster homes stay RAC.
        if (m_isStandAlone) {
            dbType = DatabaseType.SIDB;
            if (m_isSA11204TC) {
                try {
                    RHPHELPERUtil rhphelper = new RHPHELPERUtil(oracleHome, m_uinfo, userName);
                    dbType = rhphelper.getDBType(dbname, m_nodelist.split(",")[0]);
                }
                catch (CmdToolUtilException | InvalidArgsException e) {
                    Trace.out(e);
                    throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_TYPE_FAILED, dbname);
                }
            }
        } else {
            if (!Version.isPre112(dbver)) {
                try {
                    dbType = getDatabaseType(dbname, dbver);
                }
                catch (NotExistsException nee) {
                    Trace.out("NotExistsException..." + nee.getMessage());
                    throw new SoftwareHomeException(nee, PrGhMsgID.DB_NOT_EXISTS, dbname);
                }
                catch (SoftwareModuleException sme) {
                    Trace.out("SoftwareModuleException..." + sme.getMessage());
                    throw new SoftwareHomeException(sme, PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
                }
            }
        }

        String[] cmdArgs;
        if (dbType == DatabaseType.SIDB)

        {
            // A local SIDB is addressed by its first instance's name rather than the database
            // name, and dbOpt is appended to that same element, e.g. 'orcl1 -oui_internal '.
            if (m_uinfo == null) {
                // Initializing instName in case we are dealing with a single instance database
                String instName;

                try {
                    DatabaseFactory dbFact = DatabaseFactory.getInstance();
                    Database singleDB = dbFact.getDatabase(dbname, dbver);
                    List<DatabaseInstance> instancesList = singleDB.instances();

                    // The database must have at least one instance here, since the first one is
                    // read directly.
                    instName = instancesList.get(0).getUserAssignedName();
                    Trace.out("The instance name is: " + instName);
                }
                catch (NotExistsException nee) {
                    Trace.out("NotExistsException..." + nee.getMessage());
                    throw new SoftwareHomeException(nee, PrGhMsgID.DB_NOT_EXISTS, dbname);
                }
                catch (SoftwareModuleException sme) {
                    Trace.out("SoftwareModuleException..." + sme.getMessage());
                    throw new SoftwareHomeException(sme, PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
                }

                // Need to add sid in the case of single instance database.
                cmdArgs = new String[] { oracleHome, "-deleteDatabase", "-silent", "-sourceDB",
                        instName + dbOpt };
            } else {
                // With credentials the home is left out because the remote run names the dbca
                // binary by full path.
                Trace.out("Standalone SIDB cmdargs setting..");
                cmdArgs = new String[] { "-deleteDatabase", "-silent", "-sourceDB",
                        dbname + dbOpt };
            }
        }
        // NOT SIDB
        else {
            if (m_isStandAlone) {
                Trace.out("Standalone cmdargs for type RAC | RACONENODE..");
                cmdArgs = new String[] { "-deleteDatabase", "-silent", "-sourceDB",
                        dbname + dbOpt };
            } else {
                cmdArgs = new String[] { oracleHome, "-deleteDatabase", "-silent", "-sourceDB",
                        dbname + dbOpt };
            }
        }
        ResultSet rs = null;
        try {
            String nodeName;
            // Standalone homes use the first listed node, except that with m_isSA11204TC and a
            // pre-12c database getStopDBNode asks the helper; cluster homes use the local
            // getStopDBNode lookup.
            if (m_isStandAlone) {
                if (m_isSA11204TC && Version.isPre12c(dbver)) {
                    nodeName = getStopDBNode(oracleHome, userName, dbname, dbver);
                } else {
                    nodeName = m_nodelist.split(",")[0];
                }
                Trace.out("nodeName for stopping DB: " + nodeName);
            } else {
                nodeName = getStopDBNode(dbname, dbver);
            }

            Trace.out("DB Stop node: " + nodeName);

            // Before 11.2 the arguments are rebuilt with the home first and -sid set to the
            // instance configured on the chosen node, replacing whichever form was chosen above.
            if (Version.isPre112(dbver)) {
                Version pre112dbver = getpre112dbVersion(dbver);
                ParallelServer ps = Cluster.getParallelServer(dbname, null, pre112dbver);
                ParallelServerConfig pscfg = ps.getConfiguration();
                String instName = pscfg.getInstanceName(nodeName);

                cmdArgs = new String[] { oracleHome, "-deleteDatabase", "-silent", "-sourceDB",
                        dbname + dbOpt, "-sid", instName };
            }

            // Cluster homes run GH_DBCA through the helper on that node; standalone homes run
            // <home>/bin/dbca on it remotely as userName with a 5000 timeout.
            if (!m_isStandAlone) {
                ArrayList<String> nodeList = new ArrayList<String>();
                nodeList.add(nodeName);

                writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_DB_DEL, false));
                SuperUserCmd su = new SuperUserCmd();
                Trace.out("using ghpipe");

                su.submit(userName, nodeList, "GH_DBCA", cmdArgs, m_plsnr);
            } else {
                try {
                    String dbca_cmd = createPath(oracleHome, "/bin/dbca");
                    Trace.out("Total command here is : " + dbca_cmd);
                    for (String arg : cmdArgs) {
                        Trace.out("cmdArgs: " + arg);
                    }
                    String[] env = new String[0];
                    int timeout = 5000;

                    RemoteFactory rFact = RemoteFactory.getInstance();
                    writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_DB_DEL, false));
                    RemoteArgs remArgs = new RemoteArgs(m_uinfo);
                    NodeProgressListener nplsnr = new oracle.cluster.common.RemoteListener(m_plsnr);
                    remArgs.setListener(nplsnr);
                    remArgs.setAsUser(userName);
                    ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remArgs);
                    execcmd.runCmd(dbca_cmd, cmdArgs, env, new String[] { nodeName }, timeout);
                }
                catch (ExecException e) {
                    Trace.out("ExecException: " + e.getMessage());
                    throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
                }
                catch (InvalidArgsException e) {
                    Trace.out("InvalidArgsException: " + e.getMessage());
                    throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
                }
                catch (CompositeOperationException e) {
                    processCOEforDB(e, PrGhMsgID.DBCA_DEL_WARNING, PrGhMsgID.DELETE_DB_FAILED,
                            nodeName, dbname, oracleHome);
                }
            }
        }
        catch (UtilException ue) {
            Trace.out("UtilException..." + ue.getMessage());
            throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
        }
        catch (AdminHelperWarningException e) {
            writeProgress(MessageBundle.getMessage(PrGhMsgID.DBCA_DEL_WARNING, true, new Object[] { dbname, oracleHome, e.getNodeOutputError() }));
        }
        catch (AdminHelperException e) {
            Trace.out("Admin Helper Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
        }
        catch (SoftwareModuleException sme) {
            Trace.out("SoftwareModuleException..." + sme.getMessage());
            throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
        }
        catch (NotExistsException nee) {
            Trace.out("NotExistsException..." + nee.getMessage());
            throw new SoftwareHomeException(nee, PrGhMsgID.DB_NOT_EXISTS, dbname);
        }
        catch (NodeException ne) {
            Trace.out("NodeException..." + ne.getMessage());
            throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
        }
        catch (ConfigurationException ce) {
            Trace.out("ConfigurationException..." + ce.getMessage());
            throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
        }
    }

    /**
     * Builds a response file from the stored settings, picks m_dbtemplate or the default template,
     * and creates the database with no host restriction; the response file is deleted afterwards
     * even when creation fails.
     */
    @Override
    public String createDatabase(String oracleHome, String dbname, String userName,
            Version dbver, boolean isIgnorePrereq) throws SoftwareHomeException {
        String dbrespfile = createdbcaresponseFile(dbname, dbver);
        String templateName = null;
        Trace.out("m_dbtemplate is " + m_dbtemplate);

        if (m_dbtemplate != null) {
            templateName = m_dbtemplate;
        } else {
            templateName = oracleHome + File.separator + "assistants" + File.separator + "dbca" +
                    File.separator + "templates" + File.separator + "General_Purpose.dbc";
        }

        try {
            return createDatabase(oracleHome, dbname, templateName, null, dbrespfile, userName, dbver, isIgnorePrereq);
        } finally {
            new File(dbrespfile).delete();
        }
    }

    /**
     * Same as the previous overload, passing unlockDBUsers through.
     */
    @Override
    public String createDatabase(String oracleHome, String dbname, String userName,
            Version dbver, boolean isIgnorePrereq, boolean unlockDBUsers) throws SoftwareHomeException {
        String dbrespfile = createdbcaresponseFile(dbname, dbver);
        String templateName = null;
        Trace.out("m_dbtemplate is " + m_dbtemplate);

        if (m_dbtemplate != null) {
            templateName = m_dbtemplate;
        } else {
            templateName = oracleHome + File.separator + "assistants" + File.separator + "dbca" +
                    File.separator + "templates" + File.separator + "General_Purpose.dbc";
        }

        try {
            return createDatabase(oracleHome, dbname, templateName, null, dbrespfile,
                    userName, dbver, isIgnorePrereq, unlockDBUsers);
        } finally {
            new File(dbrespfile).delete();
        }
    }

    /**
     * This method is used to invoke the DBCA command using the response file.
     *
     * @param oracleHome
     * @param dbname,
     * @param userName
     * @param dbver
     * @param isIgnorePrereq
     * @param unlockDBUsers
     * @param dbrespfile
     * @return
     * @throws SoftwareHomeException
     */
    @Override
    public String createDatabase(String oracleHome, String dbname, String userName, Version dbver,
            boolean isIgnorePrereq, boolean unlockDBUsers, String dbrespfile) throws SoftwareHomeException {
        // Uses the caller's response file as is: clearing m_dontUseRspFile makes createDatabase
        // pass -responseFile, and clearing m_stdInPassword stops generated passwords on standard
        // input. Both stay cleared for later calls on this object. The caller keeps the file,
        // except that for versions before 12.2 createDatabase deletes it afterwards.
        String templateName = null;
        Trace.out("m_dbtemplate is " + m_dbtemplate);

        Trace.out("Setting m_dontUseRspFile to false. i.e Using"
                + "db response file");
        m_dontUseRspFile = false;

        Trace.out("Setting m_stdInPassword to false. i.e Using"
                + " password from db response file");
        m_stdInPassword = false;

        if (m_dbtemplate != null) {
            templateName = m_dbtemplate;
        } else {
            templateName = oracleHome + File.separator + "assistants" + File.separator + "dbca" +
                    File.separator + "templates" + File.separator + "General_Purpose.dbc";
        }

        return createDatabase(oracleHome, dbname, templateName, null, dbrespfile, userName, dbver,
                isIgnorePrereq, unlockDBUsers);
    }

    /**
     * This method used to generate the random numbers and prefix them with the string "GHS@"
     *
     * @return The randomly generated password is return in string array
     * @throws NoSuchAlgorithmException
     */
    private String[] generateRandom() throws NoSuchAlgorithmException
    {
        // construct the random password here
        SecureRandom randomGenerator = SecureRandom.getInstance("SHA1PRNG");
        StringBuilder sb = new StringBuilder("GHS@");

        // Suffix 16 random digits for requirement
        for (int i = 0; i < 16; i++) {
            // nextInt(10) yields one digit from 0 to 9 per pass.
            int randomInt = randomGenerator.nextInt(10);

            sb.append(randomInt);
        }
        String[] args = null;
		/*
		 * If container name is not used then we need to use only SYS and SYSTEM password otherwise
		 * we need pdb admin password also, as injecting the same password
		 */
        String randomPswd = sb.toString();
        ArrayList<String> argsLst = new ArrayList<String>();

        argsLst.add(randomPswd);
        argsLst.add(randomPswd);
        // The third copy is added only when m_pdbprefix is set, so the entry count depends on
        // state set earlier through setpdbprefix.
        if (m_pdbprefix != null) {
            argsLst.add(randomPswd);
        }
        args = argsLst.toArray(new String[argsLst.size()]);

        return args;
    }

    /**
     * Writes a DBCA response file under /tmp from the stored settings and returns its path. While
     * m_dontUseRspFile is true every entry is mirrored as a command-line option in cmd4rsp, saved
     * to m_rsp2cmd at the end. Entries cover storage, database type, container options, and either
     * an admin-managed node list or a policy-managed server pool. The content is traced after
     * writing; IO errors and an unknown type become READ_WRITE_FILE_FAILED.
     */
    private String createdbcaresponseFile(String dbName, Version dbVer) throws SoftwareHomeException {
        File rspFile = null;
        BufferedWriter writer = null;
        String rspPath = null;
        // The random number only varies the prefix; File.createTempFile adds its own unique part
        // and the '.rsp' suffix.
        String rspPrefix = "GHDatabase" + (int) (Math.random() * 999999);
        String srvname = "";
        String numpdb = "";
        String pdbprefix = "";
        String pqpoolname = "";
        StringBuilder cmd4rsp = new StringBuilder();
        String cmd4rspSrvname = "";

        if (Version.isPre122(dbVer)) {
            // Before 12.2 the settings are passed in the file itself, so the flag is cleared here,
            // for this and every later call on the object.
            m_dontUseRspFile = false;
        }

        // When both pools are set the new pool wins, for the file entry and the command-line value
        // alike.
        if (m_serverpool != null) {
            srvname = "SERVERPOOLNAME = \"" + m_serverpool + "\"";
            if (m_dontUseRspFile) {
                cmd4rspSrvname = m_serverpool; // Assing server pool name and retrived it for
                                               // storing in "-serverPoolName" option
            }
        }
        if (m_newpool != null) {
            srvname = "SERVERPOOLNAME = \"" + m_newpool + "\"";
            if (m_dontUseRspFile) {
                cmd4rspSrvname = m_newpool; // Assing new server pool name and retrived it for storing
                                            // in "-serverPoolName" option
            }
        }
        if (m_existpqpool != null) {
            pqpoolname = "PQPOOLNAME = \"" + m_existpqpool + "\"";
        }
        if (m_newpqpool != null) {
            pqpoolname = "PQPOOLNAME = \"" + m_newpqpool + "\"";
        }

        try {
            // setReadable(true, false) makes the file readable by all users, not just its owner.
            rspFile = File.createTempFile(rspPrefix, ".rsp", new File("/tmp/"));
            rspFile.setReadable(true, false);
            rspPath = rspFile.getAbsolutePath();

            writer = new BufferedWriter(new FileWriter(rspPath));

            writer.write("#Database Response File");
            writer.newLine();
            writer.write("[GENERAL]");
            writer.newLine();

            if (Version.isPre12c(dbVer)) {
                writer.write("RESPONSEFILE_VERSION = \"11.2.0\"");
            } else {
                writer.write("RESPONSEFILE_VERSION = \"" + dbVer.toString() + "\"");
            }

            writer.newLine();
            writer.write("OPERATION_TYPE = \"createDatabase\"");
            writer.newLine();
            writer.write("[CREATEDATABASE]");
            writer.newLine();

            // Check the data file location and create appropriate entries for either file
            if (m_dbfilepath != null) {
                // A relative path is taken as an ASM disk group, e.g. 'DATA' gives STORAGETYPE ASM
                // and DISKGROUPNAME DATA (and -storageType ASM -diskGroupName DATA); an absolute
                // path gives DATAFILEDESTINATION.
                if (!(new File(m_dbfilepath)).isAbsolute()) {
                    String stortype = "STORAGETYPE = \"ASM\"";
                    if (m_dontUseRspFile) {
                        cmd4rsp.append(" -storageType ASM"); // If the file path is not absolute then
                                                             // it will be a storage type
                    }
                    String dgname = "DISKGROUPNAME = \"" + m_dbfilepath + "\"";
                    if (m_dontUseRspFile) {
                        cmd4rsp.append(" -diskGroupName " + m_dbfilepath);
                    }

                    writer.write(stortype);
                    writer.newLine();
                    writer.write(dgname);
                    writer.newLine();
                } else {
                    String dbfilepath = "DATAFILEDESTINATION = \"" + m_dbfilepath + "\"";
                    if (m_dontUseRspFile) {
                        cmd4rsp.append(" -datafileDestination " + m_dbfilepath);
                    }
                    writer.write(dbfilepath);
                    writer.newLine();
                }
            }

            // RAC is assumed when no type is set, which also decides whether the NODELIST entry
            // below is written; an unknown type string throws EnumConstNotFoundException.
            DatabaseType dbTypeEnum = DatabaseType.RAC;

            if (m_dbType != null) {
                dbTypeEnum = DatabaseType.getEnumMember(m_dbType);
                if (Version.isPre12102(dbVer)) {
                    if (dbTypeEnum == DatabaseType.RACOneNode) {
                        writer.write("RACONENODE = \"true\"");
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -databaseConfigType RACONENODE");
                        }
                        writer.newLine();
                        writer.write("RACOneNodeServiceName = \"" + dbName + "_svc\"");
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -RACOneNodeServiceName " + dbName + "_svc");
                        }
                        writer.newLine();
                    }
                } else {
                    if (dbTypeEnum == DatabaseType.RAC) {
                        writer.write("DATABASECONFTYPE = \"RAC\"");
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -databaseConfigType RAC");
                        }
                        writer.newLine();
                    } else {
                        if (dbTypeEnum == DatabaseType.RACOneNode) {
                            writer.write("DATABASECONFTYPE = \"RACONENODE\"");
                            if (m_dontUseRspFile) {
                                cmd4rsp.append(" -databaseConfigType RACONENODE");
                            }
                            writer.newLine();
                            writer.write("RACOneNodeServiceName = \"" + dbName + "_svc\"");
                            if (m_dontUseRspFile) {
                                cmd4rsp.append(" -RACOneNodeServiceName " + dbName + "_svc");
                            }
                            writer.newLine();
                        } else {
                            if (dbTypeEnum == DatabaseType.SIDB) {
                                writer.write("DATABASECONFTYPE = \"SINGLE\"");
                                if (m_dontUseRspFile) {
                                    cmd4rsp.append(" -databaseConfigType SINGLE");
                                }
                                writer.newLine();
                            }
                        }
                    }
                }
                if (!Version.isPre12101(dbVer)) {

                    if (m_containerdb) {
                        writer.write("CREATEASCONTAINERDATABASE = \"true\"");
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -createAsContainerDatabase true");
                        }
                        writer.newLine();
                    }
                    if (m_numpdb > 0 && m_pdbprefix != null) {
                        numpdb = "NUMBEROFPDBS = \"" + m_numpdb + "\"";
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -numberOfPDBs " + m_numpdb);
                        }
                        writer.write(numpdb);
                        writer.newLine();
                        pdbprefix = "PDBNAME = \"" + m_pdbprefix + "\"";
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -pdbName " + m_pdbprefix);
                        }
                        writer.write(pdbprefix);
                        writer.newLine();
                    }
                }
            }
            String nodes;

            Trace.out("m_nodelist: " + m_nodelist);
            Trace.out("m_isSA11204TC: " + m_isSA11204TC);
            Trace.out("m_serverpool: " + m_serverpool);
            Trace.out("m_newpool: " + m_newpool);
            // Admin-managed when a node list exists and either m_isSA11204TC is off or no pool was
            // set; otherwise policy-managed. Example: m_nodelist 'n1,n2' on a RAC type writes
            // NODELIST = "n1,n2" and ' -nodelist n1,n2', unless m_dbcaNodes replaces the list.
            // SIDB writes no node list at all.
            if (m_nodelist != null &&
                    (!m_isSA11204TC || (m_serverpool == null && m_newpool == null))) {
                if (dbTypeEnum != DatabaseType.SIDB) {
                    if (m_dbcaNodes != null) {
                        nodes = "NODELIST = \"" + m_dbcaNodes + "\"";
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -nodelist " + m_dbcaNodes);
                        }
                    } else {
                        nodes = "NODELIST = \"" + m_nodelist + "\"";
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -nodelist " + m_nodelist);
                        }
                    }

                    writer.write(nodes);
                    writer.newLine();
                }
            } else {
                // Policy-managed: POLICYMANAGED plus the pool name chosen above; if neither pool
                // was set the name entry is an empty line and the option value is empty. A new
                // pool also adds CREATESERVERPOOL and CARDINALITY from m_cardinality.
                writer.write("POLICYMANAGED = \"true\"");
                if (m_dontUseRspFile) {
                    cmd4rsp.append(" -policyManaged");
                }
                writer.newLine();

                if (m_dontUseRspFile) {
                    cmd4rsp.append(" -serverPoolName " + cmd4rspSrvname);
                }
                writer.write(srvname);
                writer.newLine();
                if (m_newpool != null) {
                    writer.write("CREATESERVERPOOL = \"true\"");
                    if (m_dontUseRspFile) {
                        cmd4rsp.append(" -createServerPool");
                    }

                    writer.newLine();
                    writer.write("CARDINALITY = " + m_cardinality);
                    if (m_dontUseRspFile) {
                        cmd4rsp.append(" -cardinality " + m_cardinality);
                    }

                    writer.newLine();
                }
            }

            writer.close();
        }
        catch (IOException | EnumConstNotFoundException ie) {
            throw new SoftwareHomeException(ie, PrGhMsgID.READ_WRITE_FILE_FAILED, rspPath);
        }
        finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ce) {
                    Trace.out("ignoring close exception: " + ce.getMessage());
                }
            }
        }

        // Let us trace the file contents once again
        Trace.out("The content of responseFile " + rspPath);

        traceFile(rspPath);

        // m_rsp2cmd is only replaced in command-line mode; otherwise it keeps its earlier value,
        // which createDatabase does not read in that mode.
        if (m_dontUseRspFile) {
            m_rsp2cmd = cmd4rsp.toString();
            Trace.out("The content of the command line options to substitute the "
                    + "reponse file: " + m_rsp2cmd);
        }
        return rspPath;
    }

  /**
   * Asks RHPHELPERUtil, on the first node of m_nodelist, whether each named database is running
   * and returns those that are, in input order.
   */
  @Override
  public List<String> getRunningDBListSA(String dbHome, List<String> dbNameList, String userName)
                                       throws SoftwareHomeException{
    List<String> dbRunningList = new ArrayList<String>();
    try {
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(dbHome,m_uinfo,userName);
      for (String db : dbNameList){
        if (rhphelper.isDBRunning(db, m_nodelist.split(",")[0])) {
          dbRunningList.add(db);
        }
      }
      return dbRunningList;
    } catch (CmdToolUtilException | InvalidArgsException e) {
      Trace.out(e);
      throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_RUN_DBHOME_FAILED, dbHome);
    }
  }

  @Override
  public List<String> getRunningDBList(String dbHome, Version dbVer)  throws
    SoftwareHomeException {
    List<String> dbList = new ArrayList<String>();
    List<String> dbNameList = getDatabaseNames(dbHome);
    try {
      if (!Version.isPre112(dbVer)) {
        DatabaseFactory dbFact = DatabaseFactory.getInstance();
        for (String dbName: dbNameList) {
          Database db = dbFact.getDatabase(dbName, dbVer);
          if (db.isRunning()) {
            dbList.add(dbName);
          }
        }
      } else {
        dbVer = getpre112dbVersion(dbVer);


        for (String dbName: dbNameList) {

          ParallelServer ps = Cluster.getParallelServer(dbName, null, dbVer);

          if (ps.isRunning()) {
            dbList.add(dbName);
          }
        }
      }
      return dbList;
    } catch (DatabaseException | NotExistsException |
             oracle.ops.mgmt.database.ConfigurationException |
             oracle.ops.mgmt.database.DatabaseException ex) {
      throw new SoftwareHomeException(ex, PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED, dbHome);
    } catch (SoftwareModuleException ex) {
      throw new SoftwareHomeException(ex, PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED, dbHome);
    }
  }

  @Override
  public List<String> getDatabaseNames(String dbHome) throws
    SoftwareHomeException {
    return getDatabaseNames(dbHome, null);
  }

  /**
   * Standalone homes ask the helper on the first node for each database's home and keep exact
   * string matches; cluster homes read the registered database infos and keep those whose first
   * entry equals dbHome exactly. Unlike moveWCDatabases no canonical path is used, so '/u01/oh/'
   * does not match '/u01/oh'.
   */
  @Override
  public List<String> getDatabaseNames(String dbHome, String userName) throws
    SoftwareHomeException {

    if (m_isStandAlone) {
      List<String> dbList = new ArrayList<String>();
      try {
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(dbHome, m_uinfo, userName);
        Map<String, String> dbInfo = rhphelper.getDBInfo(m_nodelist.split(",")[0]);
        for (String db : dbInfo.keySet()) {
          Trace.out("Checking home of db %s", db);
          if (dbInfo.get(db).equals(dbHome)) {
            Trace.out("DB %s belongs to %s", new Object[]{db, dbHome});
            dbList.add(db);
          }
        }
        return dbList;
      } catch (CmdToolUtilException | InvalidArgsException e) {
        Trace.out(e);
        throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_RUN_DBHOME_FAILED, dbHome);
      }

    } else {
      try {
        DatabaseFactory dbFact = DatabaseFactory.getInstance();
        Map < String, LinkedList > dbInfos = dbFact.getDatabaseInfos();
        String dbName;
        LinkedList infos;
        String oh;
        List<String> dbNames = new ArrayList<String>();
        for (Iterator<String> iter = dbInfos.keySet().iterator();
             iter.hasNext(); ) {
          dbName = (String) iter.next();
          infos = (LinkedList) dbInfos.get(dbName);
          oh = (String) infos.get(0);
          if (oh.equals(dbHome)) {
            dbNames.add(dbName);

          }
        }
        return dbNames;
      } catch (DatabaseException ex) {
        throw new SoftwareHomeException(ex);
      } catch (SoftwareModuleException ex) {
        throw new SoftwareHomeException(ex);
      }
    }
  }

  /**
   * A database that does not exist yields an empty string rather than an exception; other lookup
   * failures become GET_ORACLE_HOME_FAILED.
   */
  @Override
  public String getOracleHome(String dbName) throws SoftwareHomeException {
    String oracleHome = "";
    try {
      DatabaseFactory dbFact = DatabaseFactory.getInstance();
      Database db = dbFact.getDatabase(dbName, null);
      return db.getOracleHome();

    } catch (NotExistsException ex) {
      return oracleHome;
    } catch (DatabaseException ex) {
      throw new SoftwareHomeException(ex, PrGhMsgID.GET_ORACLE_HOME_FAILED, dbName);
    } catch (SoftwareModuleException ex) {
      throw new SoftwareHomeException(ex, PrGhMsgID.GET_ORACLE_HOME_FAILED, dbName);
    }
  }


  @Override
  public Map<String, List<String>> getRunningNodes(String dbHome) throws
    SoftwareHomeException {
    return getRunningNodes(dbHome,null,null,null);
  }

  /**
   * Extract database running nodes for a given Oracle  Home.
   * @param dbHome Home path of the DB
   * @param node node name
   * @param uinfo RemoteUserInfo
   * @param user effective username
   * @return Map of database name to the list of its running nodes
   * @exception SoftwareHomeException
   */
  @Override
  public Map<String, List<String>> getRunningNodes(String dbHome, String node, RemoteUserInfo uinfo, String user)  throws
    SoftwareHomeException {
    Map<String,List<String>> runNodes = new HashMap<String,List<String>>();
    if (uinfo != null) {
      try {
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(dbHome,uinfo,user);
        runNodes  = rhphelper.getRunningNodes(node);
      } catch (CmdToolUtilException | InvalidArgsException e) {
        Trace.out(e);
        throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED, dbHome);
      }
    } else {
      try {
        DatabaseFactory dbFact = DatabaseFactory.getInstance();
        List<Database> dbs = dbFact.getDatabases(dbHome);
        for (Database db: dbs) {
          List<Node> nodes = db.crsResource().fetchRunningNodes();
          runNodes.put(db.getUserAssignedName(),Arrays.asList(Utils.nodeList2StringArr(nodes)));
        }
      } catch (CRSException | DatabaseException | NodeException e) {
        Trace.out(e);
        throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_RUN_DBHOME_FAILED, dbHome);
      } catch (NotExistsException e) {
        Trace.out("No db running on home " + dbHome);
      } catch (SoftwareModuleException e) {
        Trace.out(e);
        throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_RUN_DBHOME_FAILED, dbHome);
      }
    }
    return runNodes;
  }

  @Override
  public boolean isDBBelongsToDBHome(String dbHome, String gdbName) throws
    SoftwareHomeException {
    return isDBBelongsToDBHome(dbHome, gdbName, null);
  }

  @Override
  /**
   * Checks if given database belongs to the input Oracle DB Home
   * Throws an exception if DB doesn't exists.
   * So the caller to this funcn. should check if DB exists before
   * invoking this.
   *
   * @param dbHome String
   * @param gdbName String
   * @param userName String
   * @return boolean
   */
  public boolean isDBBelongsToDBHome(String dbHome, String gdbName, String userName) throws
    SoftwareHomeException {
    boolean isDBExist = false;
    boolean isDBExistonOH = false;

      // With a user name the helper on the first listed node is asked and names are matched in
      // lower case, e.g. 'ORCL' looks up 'orcl', while the home must match exactly. Without it the
      // registered databases are scanned case-insensitively for both name and home. Either way a
      // missing database throws DB_NOT_EXISTS.
      if (userName != null) {
        try{
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(dbHome, m_uinfo, userName);
        Map<String, String> dbInfo = rhphelper.getDBInfo(m_nodelist.split(",")[0]);
        if (!dbInfo.containsKey(gdbName.toLowerCase())) {
          Trace.out("%s does not exist", gdbName);
          throw new SoftwareHomeException(PrGhMsgID.DB_NOT_EXISTS, gdbName);
        } else {
          return dbInfo.get(gdbName.toLowerCase()).equals(dbHome);
        }
        } catch (CmdToolUtilException | InvalidArgsException e) {
          Trace.out(e);
          throw new SoftwareHomeException(e, PrGhMsgID.CHECK_DB_DBHOME_FAILED, gdbName, dbHome);
        }
      } else {
        try {
          DatabaseFactory dbFact = DatabaseFactory.getInstance();
          Map < String, LinkedList > dbInfos = dbFact.getDatabaseInfos();
          String dbName;
          LinkedList infos;
          String oh;
          List<String> dbNames = new ArrayList<String>();
          for (Iterator<String> iter = dbInfos.keySet().iterator();
               iter.hasNext(); ) {
            dbName = (String) iter.next();
            if (!dbName.equalsIgnoreCase(gdbName)) {
              continue;
            }
            isDBExist = true;
            infos = (LinkedList) dbInfos.get(dbName);
            oh = (String) infos.get(0);
            if (oh.equalsIgnoreCase(dbHome)) {

              isDBExistonOH = true;
            }
            break;
          }
          if (!isDBExist) {
            Trace.out("Database Not Exist...");
            throw new SoftwareHomeException(PrGhMsgID.DB_NOT_EXISTS, gdbName);
          }

        } catch (DatabaseException ex) {
          throw new SoftwareHomeException(ex, PrGhMsgID.CHECK_DB_DBHOME_FAILED, gdbName, dbHome);
        } catch (SoftwareModuleException ex) {
          throw new SoftwareHomeException(ex, PrGhMsgID.CHECK_DB_DBHOME_FAILED, gdbName, dbHome);
        }
        return isDBExistonOH;
      }

  }


  /**
   *  This method verifies pre-requisite bugs of given <code>bugNumbers</code>. If the site
   *  version and the database version match an entry of the bug table, it collects the list
   *  of bugs and verifies whether those bugs are applied or not applied.
   * @param dbVersionStr   version of the database
   * @param user   the user identifier
   * @param sourceHome    source home path
   * @param dbName     database user assigned name
   * @param siteVersion   site version
   * @param isImagePath     whether image or oracle home
   * @param bugNumbers     comma separated bug numbers
   * @param rhpboot  location of the rhpboot used for the patch check
   * @throws SoftwareHomeException
   */
  public void checkPrereqBugs(String dbVersionStr, String user, String sourceHome,
                              String dbName, Version siteVersion, Boolean isImagePath,
                              String bugNumbers, String rhpboot) 
                              
                              throws SoftwareHomeException {

    // Finds the prerequisite bugs for adding a database and verifies them; the first matching
    // table row wins, and without one the check passes. For an image path the caller's bugNumbers
    // are compared in memory, minus the skip list, and the missing ones are reported. Otherwise
    // srvmhelper's checkPatchedBugs runs, remotely on the first node for standalone homes and then
    // also locally through the privileged helper.
    Version dbVersion = null;
    try {
      dbVersion = Version.getVersion(dbVersionStr);
    } catch (ConfigurationException ce) {
      throw new SoftwareHomeException(ce, PrGhMsgID.CHECK_PREREQ_BUGS_FAILED, dbName);
    }

    Trace.out("Site version is: %s", new Object[]{siteVersion!=null?siteVersion.toString():siteVersion});

    String[] prereqBugs = null;
    // A row matches when the site version is at least the row's minimum (comparing the four-part
    // version strings as text), the database version equals the row's version, the third column is
    // null, the method is ADD_DATABASE and the fifth column is true; its sixth column lists the
    // bugs.
    for (List lst: OracleHomeImpl.NUM_BUG_TABLE) {

        Version sourceVerTable = (Version) lst.get(1);
        if ((	siteVersion != null) &&
	             (siteVersion.toString4().compareTo(((Version) lst.get(0)).toString4()) >=
	             0) && 
               (sourceVerTable != null) && 
               dbVersion.equals(sourceVerTable) && 
               (null == lst.get(2)) && 
               ((GHOperationType.METHOD)lst.get(3)).equals(GHOperationType.METHOD.ADD_DATABASE) &&
               ((Boolean) lst.get(4)).booleanValue()) {
            int size = ((List)lst.get(5)).size();
            String[] tmpPrereqBugs = new String[size];
            for (int i = 0; i < size; i++) {
                tmpPrereqBugs[i] = (String)((List)lst.get(5)).get(i);
            }
            prereqBugs = tmpPrereqBugs;
            break;
        }
    }
    if (null == prereqBugs) { 
        Trace.out("No prereq bugs");
        return;
    } // if no bugs are needed, no need to check the home
    Trace.out("Bugs required: " + Arrays.toString(prereqBugs));
    // Verify pre-req bugs
    
      if (isImagePath) {
        
        // Example: '123,456' gives a two-element set; an empty string gives an empty set, since
        // splitting it would yield one empty entry.
        HashSet<String> fixedBugs = bugNumbers.isEmpty() ? new HashSet<String>():new HashSet<String>(Arrays.asList(bugNumbers.split(",")));
        StringBuilder bugsNeeded = null; 
        List skipList = getSkipBugsList(dbVersion);
        for (String bug : prereqBugs) {
          // A bug is needed unless the caller's set already holds it or getSkipBugsList excludes
          // it; the needed ones are joined with commas for the error.
          if((fixedBugs != null && fixedBugs.contains(bug)) || skipList.contains(bug)) {
            continue;
          } else if(bugsNeeded == null) {
            bugsNeeded = new StringBuilder(bug);
          } else {
            bugsNeeded.append(",");
            bugsNeeded.append(bug);
          }
        }
        
        Trace.out("Bugs fixed: " + fixedBugs.toString());
        Trace.out("Bugs needed to be fixed: " + (bugsNeeded != null ? bugsNeeded.toString() : ""));
        if (bugsNeeded != null) {
          throw new SoftwareHomeException(
            PrGhMsgID.NO_PATCHES_APPLIED, dbName, sourceHome, bugsNeeded.toString());
        }
        return;
      }
      if (m_isStandAlone) {
        try {
          RHPHELPERUtil rhphelper = new RHPHELPERUtil(rhpboot, m_uinfo, user,true,true);
          rhphelper.checkPatchedBugs(sourceHome,Utils.strArrToString(prereqBugs, ","),new String[] {m_nodelist.split(",")[0]},true,dbVersionStr,m_dbfilepath!=null?m_dbfilepath:"#NULL");
        } catch (CmdToolUtilException | InvalidArgsException e) {
          Trace.out("%s: %s",new Object[]{e.getClass().getSimpleName(),((ManageableEntityException)e).getMessage()});
          throw new SoftwareHomeException(e, PrGhMsgID.NO_PATCHES_APPLIED, dbName, sourceHome, Utils.strArrToString(prereqBugs,","));
        } 
      }
      try {
 
          List<String> runNodes = new ArrayList<String>();
          
          String localNode = new Util().getLocalHostName();
          runNodes.add(localNode);
  
          // Seven positional arguments for checkPatchedBugs; '#NULL' is passed when no data file
          // path is set.
          String[] args = new String[7];
    
          args[0] = "checkPatchedBugs";
          args[1] = sourceHome;
          args[2]= Utils.strArrToString(prereqBugs, ",");
          args[3] = localNode;
          args[4] = Boolean.TRUE.toString();
          args[5] = dbVersionStr;
          args[6] = m_dbfilepath != null ? m_dbfilepath : "#NULL";
    
          SuperUserCmd sCmd = new SuperUserCmd();
          sCmd.submit(user,runNodes,"GH_SRVMHELPER",args);
        } catch (UtilException | SoftwareModuleException | NotExistsException e) {
          Trace.out("%s: %s",new Object[]{e.getClass().getSimpleName(),((CommonBaseException)e).getMessage()});
          throw new SoftwareHomeException(e, PrGhMsgID.NO_PATCHES_APPLIED, dbName, sourceHome, Utils.strArrToString(prereqBugs,","));
        }
  }


    /**
     * @param dbName
     * @param dbVer - version of db bits which have to copied
     * @return database type
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    private DatabaseType getDatabaseType(String dbName, Version dbVer) throws
        SoftwareModuleException, NotExistsException {

      Trace.out("Getting database type of %s database", dbName);
      DatabaseFactory dbFact = DatabaseFactory.getInstance();
      Database db = dbFact.getDatabase(dbName, dbVer);
      DatabaseType dbType = null;
      boolean isPre11202 = Version.isPre11202(dbVer);
      if (!isPre11202) {
        dbType = db.databaseType();
      }
      else {
        dbType = db.isClusterDatabase() ? DatabaseType.RAC : DatabaseType.SIDB;
      }
      Trace.out("Database type is ..." + dbType);
      return dbType;
    }


  /**
   * Get the node on which the database is to be stopped.
   *
   * @param dbName Name of the database
   * @return nodeName
   * @exception SoftwareModuleException
   * @exception UtilException
   * @exception NodeException
   * @exception NotExistsException
   */
  protected String getStopDBNode(String dbName, Version ver) throws
      SoftwareModuleException, UtilException, NodeException,
      NotExistsException, SoftwareHomeException {
	  
    // Delegates with no home or user; in standalone mode the helper is then built without them.
    return getStopDBNode(null, null,dbName, ver);
  }
  /**
   * Get the node on which the database is to be stopped.
   *
   * @param dbName Name of the database
   * @param username  username
   * @return nodeName
   * @exception SoftwareModuleException
   * @exception UtilException
   * @exception NodeException
   * @exception NotExistsException
   */
  private String getStopDBNode(String dbHome, String username , String dbName,
                                 Version ver) throws SoftwareModuleException, UtilException, NodeException,
      NotExistsException, SoftwareHomeException {
	  
	  // Standalone homes ask the helper on the first listed node. Before 11.2 the node of the
	  // first configured instance is returned, or null when there is none. Later releases find the
	  // database by case-insensitive name and return the first instance's node when it runs, else
	  // the first configured node, falling back to the local host in both cases.
	  if (m_isStandAlone) {
	      try {
	        RHPHELPERUtil rhphelper = new RHPHELPERUtil(dbHome, m_uinfo, username);
	        return rhphelper.getDBStopNode(dbName, m_nodelist.split(",")[0]);
	      } catch (CmdToolUtilException | InvalidArgsException e) {
	        Trace.out(e);
	        throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_STOP_NODE_FAILED, dbName);
	      }
	    }
	  boolean isDBExist = false;
    Database db = null;
    Trace.out("Global Database Name is ..." + dbName);
    String nodeName = null;
    if(Version.isPre112(ver)){
      try{
    	Version pre112dbver = getpre112dbVersion(ver);
        // Get the Database info.
        ParallelServer ps = Cluster.getParallelServer(dbName, null, pre112dbver);
        ParallelServerConfig pscfg = ps.getConfiguration();
        Vector vInstances = pscfg.getInstances();
        for (Iterator iter = vInstances.iterator(); iter.hasNext(); ) {
          Instance inst = (Instance) iter.next();
          nodeName = inst.getNode();
          break;
        }
      } catch (oracle.ops.mgmt.database.ConfigurationException ce) {
    	  throw new SoftwareHomeException(ce, PrGhMsgID.GET_DB_STOP_NODE_FAILED, dbName);
    	}
    } else {
      DatabaseFactory dbFact = DatabaseFactory.getInstance();
      List<Database> dbList = dbFact.getDatabases();
      for (Database dblocal : dbList) {
        String dbname = dblocal.getUserAssignedName();
        Trace.out("Database Name is ..." + dbname);
        // The loop does not stop at a match, so with several case-insensitive matches the last one
        // wins.
        if (dbname.equalsIgnoreCase(dbName)) {
          isDBExist = true;
          db = dblocal;
        }
      }
      if (!isDBExist) {
        Trace.out("Database Not Exist...");
        throw new SoftwareHomeException(PrGhMsgID.DB_NOT_EXISTS, dbName);
      }

      if (db.isRunning()) {
        List<DatabaseInstance> dbInstances = db.instances();
        if (dbInstances.size() > 0) {
          DatabaseInstance instance = dbInstances.get(0);
          Node dbRunningNode = instance.node();
          nodeName = dbRunningNode.getName();
        } else {
          nodeName = (new Util()).getLocalHostName();
        }
      } else {
        List<Node> dbNodeList = db.nodes();
        if (dbNodeList.size() != 0) {
          nodeName = dbNodeList.get(0).getName();
        } else {
          nodeName = (new Util()).getLocalHostName();
        }
      }
    }
    return nodeName;
  }

  /**
   * Copy File on Nodes.
   * @param respFile  Path of the resp file to copy.
   * @param nodeName
   * @param dstPath
   * @param asUser effective username
   * @throws SoftwareHomeException
   */
  private void copyResponseFile(String respFile, String nodeName,
                                String dstPath, String asUser) throws SoftwareHomeException {
    // Standalone homes copy over the remote credentials as asUser with a 120 timeout; cluster
    // homes use ClusterCmd, which does not take asUser.
    if (m_isStandAlone) {
      try {
        int timeout = 120;
        RemoteFactory rFact = RemoteFactory.getInstance();
        rFact.copyFileToNodes(respFile, new String [] {nodeName}, dstPath, false, m_uinfo,
                              asUser, timeout); 
       
      } catch (CompositeOperationException | InvalidArgsException | 
        ExecException e) {
        Trace.out(((ManageableEntityException) e).getMessage());
        throw new SoftwareHomeException(e, PrGhMsgID.COPY_FILE_TO_NODE_FAILED, dstPath, nodeName);
      }
    } else {
      try {
        ClusterCmd cmd = new ClusterCmd();
        cmd.copyFileToNodes(respFile, new String[] {nodeName}, dstPath);
      } catch (ClusterException e) {
        Trace.out("%s: %s",new Object[]{e.getClass().getSimpleName(),e.getMessage()});
        throw new SoftwareHomeException(e, PrGhMsgID.COPY_FILE_TO_NODE_FAILED, dstPath, nodeName);
      }
    }
  }

  /**
   * Reads and traces the contents of the given file.
   * @param filePath
   * @throws SoftwareHomeException
   */
  private void traceFile(String filePath)throws SoftwareHomeException {
    // Reads the whole file into one traced string; read and close failures both become
    // READ_WRITE_FILE_FAILED.
    StringBuffer sb = null;
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(filePath));
      String line = null;
      sb = new StringBuffer();
      while ((line = br.readLine()) != null) {
        sb.append(line);
        sb.append(System.getProperty("line.separator"));
      }
    }  catch (IOException ex) {
      throw new SoftwareHomeException(ex, PrGhMsgID.READ_WRITE_FILE_FAILED, filePath);
    } finally {
      if (br != null ) {
        try {
          br.close();
        } catch (IOException ex) {
          throw new SoftwareHomeException(ex, PrGhMsgID.READ_WRITE_FILE_FAILED, filePath);
        }
      }
    }
    Trace.out(sb.toString());
  }

    /**
     * Reads the ARU_ID element from inventory/ContentsXML/oraclehomeproperties.xml under the home,
     * e.g. /u01/oh gives /u01/oh/inventory/ContentsXML/oraclehomeproperties.xml; a separator is
     * appended first so the two parts join correctly.
     */
    @Override
    public String getPathPlatform(String home) throws SoftwareHomeException {
        // Ensure the home directory ends with a separator
        String aruID = null;
        if (!home.trim().endsWith(File.separator)) {
            home = home + File.separator;
        }
        try {
            // Form the path to Oracle home properties file
            String homeProps = home + "inventory/ContentsXML/oraclehomeproperties.xml";
            File homePropsFile = new File(homeProps);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(homePropsFile);
            doc.getDocumentElement().normalize();
            // Only the text of the first ARU_ID element is returned.
            aruID = doc.getElementsByTagName("ARU_ID").item(0).getTextContent();
            Trace.out("ARU_ID=" + aruID);
        }
        catch (IOException e) {
            Trace.out("IOException: "+e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
        }
        catch (ParserConfigurationException e) {
            Trace.out("ParserConfigurationException: "+e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
        }
        catch (SAXException e) {
            Trace.out("SAXException: "+e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
        }
        return (aruID);
    }

    /**
     * Asks the getPlatformID srvmhelper action on nodeName, as pathOwner, for the home's platform
     * id. A non-zero status throws the parsed first output line as FAILED_GET_PATH_PLATFORM; zero
     * returns it as the id.
     */
    @Override
    public String getPathPlatform(String nodeName, String home, String pathOwner)
                                        throws SoftwareHomeException {
        String parsedOutput = null;
        try {
            // Call the Helper cmd to get the platform for a given home.
            SuperUserCmd sCmd = new SuperUserCmd();
            final String cmd = "getPlatformID";
            String[] cmdArgs = new String[] { cmd, home };
            Trace.out("Command is ..." + cmd);
            Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));
            List<String> nodeList = new ArrayList<>();
            nodeList.add(nodeName);
            Map<String, AdminResult> result = sCmd.submit(pathOwner, nodeList,
                    "GH_SRVMHELPER",
                    cmdArgs);
            int status = result.get(nodeName).getStatus();
            Trace.out("Status of getPathPlatform is " + status);
            String output = (String) result.get(nodeName).getOutput().get(0);
            Trace.out("output = " + output);
            parsedOutput = parseOutput(output);
            // In case of any error, 'getPlatformID' returns the error in the output buffer
            // Output contains the error string
            if (status != 0) {
                Trace.out("Failed to retrieve the platform ID: " + parsedOutput);
                throw new SoftwareHomeException(new ClusterException(parsedOutput),
                        PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
            }
            else {
                Trace.out("ARU_ID= " + parsedOutput);
            }
        }
        catch (AdminHelperException | NotExistsException | UtilException e) {
            Trace.out("Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
        }
        catch (SoftwareModuleException e) {
            Trace.out("Software Module Exception" + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, home);
        }
        return (parsedOutput);
    }

    /**
     * Reads the node's entry from the composite exception's result map, so node must be a key
     * there. Example: exit 1 reports warningKey progress with the first result line, or an empty
     * text when none; 130 throws errorKey wrapping the exception; 0 returns quietly.
     */
    protected void processCOEforDB(CompositeOperationException e,
                              MessageKey warningKey, MessageKey errorKey,
                              String node, String dbName, String srcHome) throws SoftwareHomeException {
        // If the command got executed successfully on a node, it returns zero.
        // If it gets executed with warnings, it returns a value less than 128.
        // Any other non-zero value is treated as a failure on that node.
        Map<Object, NativeResult> errorMap = e.getResultMap();
        NativeResult cr = errorMap.get(node);
        int exitStatus = cr.getOSErrCode();
        Trace.out("exit code : %d", new Object[] { exitStatus });
        String errormsg = null;
        errormsg = cr.getException().getMessage();
        if (errormsg == null) {
          errormsg = "";
        }
        if (exitStatus > 0 && exitStatus < 128) {
            //We got a  warning because of ORA- error or some other warning
            String warningMsg = "";
            if (cr.getResultString() != null) {
                warningMsg = cr.getResultString()[0];
            }
            writeProgress(m_msgBndl.getMessage(warningKey, true, new Object[] { dbName, srcHome, warningMsg }));
        }
        else if (exitStatus != 0) {
            Trace.out("Exception received on node " + node + ":" + errormsg);
            throw new SoftwareHomeException(e, errorKey, dbName, srcHome);
        }
    }

    /**
     * Unlike processCOEforDB, the warning text prefers the exception message and falls back to the
     * first result line only when that message is empty.
     */
    protected void processCOEforPDB(CompositeOperationException e,
                                   MessageKey warningKey, MessageKey errorKey,
                                   String node, String pdbName, String cdbName) throws SoftwareHomeException {
        // If the command got executed successfully on a node, it returns zero.
        // If it gets executed with warnings, it returns a value less than 128.
        // Any other non-zero value is treated as a failure on that node.
        Map<Object, NativeResult> errorMap = e.getResultMap();
        NativeResult cr = errorMap.get(node);
        int exitStatus = cr.getOSErrCode();
        Trace.out("exit code : %d", new Object[] { exitStatus });
        String errormsg = null;
        errormsg = cr.getException().getMessage();
        if (errormsg == null) {
          errormsg = "";
        }
        if (exitStatus > 0 && exitStatus < 128) {
            //We got a  warning because of ORA- error or some other warning
            if (errormsg.isEmpty() && cr.getResultString() != null) {
                errormsg = cr.getResultString()[0];
            }
            writeProgress(m_msgBndl.getMessage(warningKey, true, new Object[] { pdbName, cdbName, errormsg }));
        }
        else if (exitStatus != 0) {
            Trace.out("Exception received on node " + node + ":" + errormsg);
            throw new SoftwareHomeException(e, errorKey, pdbName, cdbName);
        }
    }

    private Version getpre112dbVersion(Version ver) throws ConfigurationException {
        Version dbver = null;
        String dbverStr = null;

        if (!Version.isPre112(ver)) {
            return ver;
        }

        String verStr = ver.toString4();
        String dbverArr[] = verStr.split("\\.");

        if (dbverArr[0].equals("11")) {
            dbverStr = dbverArr[0] + '.' + "0.0.0.0";
        } else {
            dbverStr = dbverArr[0] + '.' + dbverArr[1] + '.' + "0.0.0";
        }
        Trace.out("Pre 11.2 db version is " + dbverStr);
        dbver = Version.getVersion(dbverStr);

        return dbver;
    }

    /**
     * Runs '<home>/bin/srvctl config database -d <db>' on node as owner with ORACLE_HOME set and a
     * 36000 timeout, and returns the first result string split into lines; no output gives an
     * empty list. rollbackSqlPatch reads the role from the tenth line.
     */
    private List<String> getDatabaseInfo(String home, String dbName, String owner, String node, RemoteUserInfo uInfo) throws SoftwareHomeException {
        Trace.out("executing 'srvctl config database' for db %s in home %s on node %s as user %s ...", new Object[] { dbName, home, node, owner });
        try {
            RemoteArgs remArgs = new RemoteArgs(uInfo);
            remArgs.setAsUser(owner);
            RemoteFactory rf = RemoteFactory.getInstance();
            ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(remArgs);
            String cmd = home + "/bin/srvctl";
            Map<String, CommandResult> resultMap = execCmd.runCmd(cmd, new String[] {"config", "database", "-d", dbName}, new String[] {"ORACLE_HOME=" + home}, new String[] {node}, 36000);
            String[] output = resultMap.get(node).getResultString();
            if (output == null || output.length == 0) {
                return new ArrayList<>();
            }
            String tagOutput = ((String)output[0]).trim();
            Trace.out("output of 'srvctl config database' : %s", tagOutput);
            return new ArrayList<>(Arrays.asList(tagOutput.split("\n")));
        } catch (InvalidArgsException|CompositeOperationException|ExecException e) {
            Trace.out("attempt to execute 'srvctl config database' on pre-12.2 cluster failed with exception %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new SoftwareHomeException(e, PrGhMsgID.GET_CONFIG_DB_FAILED, dbName);
        }
    }

    /**
     * Same as getDatabaseInfo for 'srvctl status database -d <db> -S 1', returning one entry per
     * output line.
     */
    private List<String> getDBStatus(String home, String dbName, String owner, String node, RemoteUserInfo uInfo) throws SoftwareHomeException {
        Trace.out("executing 'srvctl status database' for db %s in home %s on node %s as user %s ...", new Object[] { dbName, home, node, owner });
        try {
            List<String> retVal = new ArrayList<>();
            RemoteArgs remArgs = new RemoteArgs(uInfo);
            remArgs.setAsUser(owner);
            RemoteFactory rf = RemoteFactory.getInstance();
            ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(remArgs);
            String cmd = home + "/bin/srvctl";
            Map<String, CommandResult> resultMap = execCmd.runCmd(cmd, new String[] {"status", "database", "-d", dbName, "-S", "1"}, new String[] {"ORACLE_HOME=" + home}, new String[] {node}, 36000);
            String[] output = resultMap.get(node).getResultString();
            if (output == null || output.length == 0) {
                return retVal;
            }
            String tagOutput = ((String)output[0]).trim();
            Trace.out("output of 'srvctl status database' : %s", tagOutput);
            String[] lines = tagOutput.split("\n");
            if (lines.length > 0) {
                retVal = new ArrayList<>(Arrays.asList(lines));
            }

            return retVal;
        } catch (InvalidArgsException|CompositeOperationException|ExecException e) {
            Trace.out("attempt to execute 'srvctl status database' on pre-12.2 cluster failed with exception %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_STATUS_FAILED, dbName);
        }
    }

    /**
     * Keeps lines of exactly eleven whitespace-separated key={value} fields whose sixth field is
     * true, mapping the third field's value, the SID, to the fourth, the node. Example: 'a={x}
     * b={y} c={orcl1} d={n1} e={z} f={true} ...' maps orcl1 to n1; other lines are skipped, and a
     * repeated SID overwrites the earlier entry.
     */
    private Map<String, String> getOnlineInstances(String home, String dbName, String owner, String node, RemoteUserInfo uInfo) throws SoftwareHomeException {
        Map<String, String> retVal = new HashMap<>();
        for (String inst : this.getDBStatus(home, dbName, owner, node, uInfo)) {
            Trace.out("processing line : %s ...", inst);
            // Expects 11 whitespace-separated key={value} fields; field 5 is the running flag
            String[] instDetails = inst.split("\\s+");
            if (instDetails.length != 11 || !Boolean.valueOf(instDetails[5].split("=")[1].replaceAll("\\{|\\}",""))) {
               continue;
            }
            String sid = instDetails[2].split("=")[1].replaceAll("\\{|\\}","");
            String onlineNode = instDetails[3].split("=")[1].replaceAll("\\{|\\}","");
            Trace.out("instance %s is running on node %s", new Object[] { sid, onlineNode });
            retVal.put(sid, onlineNode);
        }

        return retVal;
    }

    /**
     * Repoints a database at destHome with 'srvctl modify database -o'. Without credentials
     * GH_SRVCTL runs it from srcHome as dbOwner on node, defaulting to the local host; with
     * credentials srcHome's srvctl runs on node over a remote exec with ORACLE_HOME set and a 1600
     * timeout, and node is used as given.
     */
    public void modifyOracleHome(String srcHome, String destHome, String dbName, String dbOwner, Version dbVer, String node, RemoteUserInfo uInfo) throws SoftwareHomeException {
        if (uInfo == null) {
            try {
                Trace.out("executing 'srvctl modify db' using Helper ...");
                if (node == null) {
                    node = new Util().getLocalHostName();
                }
                List<String> nodeList = new ArrayList<>(Arrays.asList(node));
                SuperUserCmd su = new SuperUserCmd();
                String[] cmdArgs = new String[] {srcHome, "modify database", "-d", dbName, "-o", destHome};
                su.submit(dbOwner, nodeList, "GH_SRVCTL", cmdArgs);
            } catch (DatabaseException|NotExistsException|UtilException e) {
                Trace.out("failed to execute 'srvctl modify db' using Helper due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
                throw new SoftwareHomeException(e);
            } catch (SoftwareModuleException e) {
                Trace.out("failed to execute 'srvctl modify db' using Helper due to SME : %s", e.getMessage());
                throw new SoftwareHomeException(e);
            }
        } else {
            try {
                Trace.out("executing 'srvctl modify db' using jsch ...");
                String cmd = srcHome + "/bin/srvctl";
                String[] cmdArgs = new String[] {"modify database", "-d", dbName, "-o", destHome};
                String[] env = new String[] {"ORACLE_HOME=" + srcHome};
                Trace.out("command being executed : %s %s", new Object[] { cmd, Arrays.asList(cmdArgs).toString() });
                int timeout = 1600;
                RemoteArgs remArgs = new RemoteArgs(uInfo);
                remArgs.setAsUser(dbOwner);
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execCmd = rFact.getExecCommandNoUserEq(remArgs);
                execCmd.runCmd(cmd, cmdArgs, env, new String[] {node}, timeout);
            } catch (CompositeOperationException|ExecException|InvalidArgsException e) {
                Trace.out("failed to execute 'srvctl modify db' using jsch due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
                throw new SoftwareHomeException(e);
            }
        }
    }

    /**
     * Builds the list of prerequisite bugs checkPrereqBugs may ignore, only when giVers, a
     * default-constructed Version, is not before 12.2. The first listed bug is skipped when AFD
     * drivers are not loaded; the second when the data file path names an ASM disk group whose
     * compatible.asm is at or below the database version, e.g. 12.1 against a 12.2 database.
     * Lookup failures become SoftwareHomeException.
     */
    private List<String> getSkipBugsList(Version dbVers) throws SoftwareHomeException {
        List<String> skipList = new ArrayList<>();
        String crsHome = null;
        try {
            Version giVers = new Version();
            if (!Version.isPre122(giVers)) {
                ClusterwareInfo cInfo = new ClusterwareInfo();
                crsHome = cInfo.getCRSHome(giVers);
                // skip 21780146 if AFD is not enabled
                boolean isAFDEnabled = new ClusterwareInfo().isAFDDriversLoaded(crsHome);
                if (!isAFDEnabled) {
                    skipList.add("21780146");
                }

                // skip 21626377 if ASM compatible <= db ver
                if ((m_dbfilepath != null) && !new File(m_dbfilepath).isAbsolute()){
                    String compASM = cInfo.getASMDGAtrribute(m_dbfilepath, "compatible.asm");
                    Trace.out("Compatible ASM version for disk group is " + compASM);
                    Version asmVer = Version.getVersion(compASM);
                    if ((Version.isPre(asmVer, dbVers)) || (asmVer.equals(dbVers))) {
                        Trace.out("ASM Compatible with %s skipping 21626377", dbVers.toString());
                        skipList.add("21626377");
                    }
                }
            }
            return skipList;
        } catch (InstallException|ConfigurationException e) {
            if (crsHome == null) {
                Trace.out("failed to retrieve CRS home, error: "+e.getMessage());
            } else {
                Trace.out("Failed to determine AFD state or ASM Comp: "+e.getMessage());
            }
            throw new SoftwareHomeException(e);
        }
    }
}
