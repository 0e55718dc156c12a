package oracle.gridhome.impl.swhome;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Database-home operations whose database-creation settings are collected through setters before
 * provisionHome or createDatabase runs. Those settings are instance state and persist across
 * calls.
 */
public class OracleDBHomeImpl extends OracleHomeImpl implements
        OracleDBHome {
    
    protected MessageBundle m_msgBndl;
    
    private String          m_cardinality      = null;
    private String          m_nodelist         = null;
    private String          m_dbcaNodes        = null;
    private String          m_dbfilepath       = null;
    
    private String          m_serverpool       = null;
    private String          m_newpool          = null;
    protected ProgressListener   m_plsnr = null;
    private String          m_existpqpool      = null;
    private String          m_newpqpool        = null;
    private String          m_pqcardinality    = null;
    private String          m_dbtemplate = null;
    private boolean         m_containerdb = false;
    private String          m_pdbprefix = null;
    private int             m_numpdb = 0;
    private String          m_rsp2cmd          = null;
    private boolean         m_dontUseRspFile   = true;
    private RemoteUserInfo  m_uinfo            = null;
    private GHOperationCommonImpl.ContainerType   m_containertype    = null;
    private String          m_siteName         = null;
    
    private static final String PRGH1013 = "PRGH-"
            + PrGhMsgID.EXEC_SQL_NOTSUPPORTED.getID();
    
    private static String        RHPDBMV                        = "/srvm/admin/rhpmovedb.pl";
    private String 	m_dbcaInitParams = null;
    private String	m_dbcaAdditionalParams = null;
    private boolean m_stdInPassword = true;
    /**
     * Constructor
     * 
     */
    public OracleDBHomeImpl()
    {
        super();
        // Every constructor loads the same message bundle. The constructors without a listener
        // leave m_plsnr null.
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    public OracleDBHomeImpl(ProgressListener plsnr)
    {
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
        super(plsnr, homePath);
        m_plsnr = plsnr;
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    
    public OracleDBHomeImpl(String homePath) throws SoftwareHomeException {
        super(homePath);
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    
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
    	Trace.out("setting remote user info ...");
    	m_uinfo = uinfo;
    }
    
    @Override
    public boolean isRemote() {
    	// Remote mode depends only on whether user info was set. Passing null to setRemoteUserInfo
    	// makes the home local again.
    	return (m_uinfo != null);
    }
    
    @Override
    public void setNodelist(String nodes) {
    	// The node list is kept here as well as in the superclass, because removeHome and
    	// deleteHome read m_nodelist.
    	super.setNodelist(nodes);
        m_nodelist = nodes;
    }
    
    @Override
    public void setDbcaNodes(String nodes) {
        Trace.out("Setting dbca Nodes..");
        m_dbcaNodes = nodes;
    }
    @Override
    public void setdbpath(String dbpath) throws SoftwareHomeException {
        Trace.out("specified dbpath is " + dbpath);
        // A null or blank path returns early and keeps any previously saved m_dbfilepath instead
        // of clearing it.
        if (dbpath == null) {
            return;
        }
        dbpath = dbpath.trim();
        if (dbpath.isEmpty()) {
            return;
        }
        // a path that is not a local directory loses its leading '+'
        if (!new File(dbpath).isDirectory()) {
            if (dbpath.startsWith("+")) {
                // For example, "+DATA" is saved as "DATA" unless a local directory named "+DATA"
                // exists.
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
    
    @Override
    public void setCardinality(String cardinality) {
        m_cardinality = cardinality;
    }
    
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
        m_existpqpool = pqpool;
    }
    
    @Override
    public void setpqCardinality(String pqcardinality) {
    	Trace.out("setting pq cardinality to " + pqcardinality);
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
    	Trace.out("executing scrape for DB home");
    	// No include list is used, so the copy is limited only by the exclude list.
    	String includeListFile = null;
    	String excludeListFile = null;
    	// wcVer must be non-null because toString is called before the version check.
    	// getExcludeListFile, by contrast, tolerates a null version.
    	Trace.out("Version is " + wcVer.toString());
    	if(Version.isPre11i(wcVer))
    	{
    		excludeListFile = sourceHome + "/install/install.excl";
    	}
    	else
    	{
    		excludeListFile = sourceHome + "/rdbms/install/install.excl";
    	}
    	Trace.out("exclude file is " + excludeListFile);
    	// remNodes must be non-null. The list is a fixed-size view backed by the same array, and
    	// the array is passed on as well.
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
    	String exclListfile = null;
    	// A null version is treated as the newer layout, so the exclude list is read from
    	// rdbms/install.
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
    	// No destination host and no database name are given, so this only instantiates and
    	// relinks the home.
    	provisionHome(oracleHome, null, destHomeName, destHomeBase, null, null);
    }
    
    public void provisionHome(String oracleHome, String destHomeName, String destHomeBase, String userName, String dbname)
    	throws SoftwareHomeException {
    	provisionHome(oracleHome, null, destHomeName, destHomeBase, userName, dbname);
    }
    public void provisionHome(String oracleHome,  String destHomeName, String destHomeBase, String userName)
    	throws SoftwareHomeException {
    	// The home is relinked for the given user, but no database is created.
    	provisionHome(oracleHome, null, destHomeName, destHomeBase, userName, null);
    }
    public void provisionHome(String oracleHome, String destHost, String destHomeName, String destHomeBase, String userName, String dbname)
    	throws SoftwareHomeException {
    	
    	String includeListFile = null;
        String dbrespfile = null;
	    String excludeListFile = oracleHome +
	    		"/rdbms/install/install.excl";
	    String templateName = null;
	    Version ver = null;
        // A template is chosen only when a database will be created. A template set through
        // settemplatepath overrides the default General_Purpose.dbc under
        // oracleHome/assistants/dbca/templates.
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
        	// With a user name, the home's owner and group are both changed from that name before
        	// the files are instantiated and relinked.
        	if (userName != null) {
        		changeOwner(oracleHome, userName);
        		changeGroup(oracleHome, userName);
        		instantiateAndRelinkFiles(oracleHome, destHomeName, 
        				destHomeBase, destHost, userName, ver);
        	}
        	else {
               	instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase, destHost);
        	}
            // Without a database name, provisioning stops after relinking and no response file is
            // written.
            if (dbname != null) {
            	dbrespfile = createdbcaresponseFile(dbname, null);
            	Trace.out("dbca response file is " + dbrespfile);
            	createDatabase(oracleHome, dbname, templateName,
                        destHost, dbrespfile, userName, null, false);
            }
        }
        catch (SoftwareHomeException se) {
            // Only a SoftwareHomeException is rewrapped as PROVISION_HOME_FAILED naming
            // oracleHome. Runtime exceptions pass through unchanged.
            throw new SoftwareHomeException(se,
                    PrGhMsgID.PROVISION_HOME_FAILED,
                    oracleHome
                    );
        }
        finally {
        	// The response file is deleted whether database creation succeeded or failed.
        	// dbrespfile stays null if a failure happens before it is created, so nothing is
        	// removed then. The result of delete is ignored.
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
    	
    	String[] nodes = null;
    	Trace.out("remote credentials are set %b", m_uinfo != null);
        if (m_isSingleNodeProv || m_isStandAlone) {
            // Single-node and standalone removals act only on the first entry of the
            // comma-separated node list, so "n1,n2" becomes {"n1"}. setNodelist must have been
            // called first, or split throws a NullPointerException. In every other mode nodes
            // stays null.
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
    	// A blank tmpLoc keeps the m_tmpLoc already held instead of clearing it.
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
    	// Single-node is tested before standalone, so when both flags are set no remote user info
    	// is passed. Both branches take only the first node of m_nodelist, which must already be
    	// set.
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
        // Delegates with the extra trailing flag set to false.
        return createDatabase(sourceHome, gdbName, tempName, hostname, 
        		responseFile, username, dbver, isIgnorePrereq, false);
    }    
}
