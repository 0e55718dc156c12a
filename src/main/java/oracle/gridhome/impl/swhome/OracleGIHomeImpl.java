/*
 * Runs the scripts and tools inside a grid home to provision, copy, configure, patch, upgrade,
 * extend, deconfigure and deinstall it across cluster nodes. Each method builds a command line
 * from a home path, fixed script suffixes and version checks on Version. It then runs the command
 * in one of three ways: through a SuperUserCmd helper action when there is no RemoteUserInfo,
 * through a DynamicCmd detached process when a BaseOperationImpl is given, or through
 * ExecCommandNoUserEq over the remote connection. Per-node CompositeOperationException or
 * AdminHelperException results are examined so that some exit statuses, 6 in particular, can be
 * reported as partial failures or warnings rather than plain errors. Progress goes through
 * writeProgress and the listener in m_plistener, whose host and port are also handed to helper
 * processes.
 */
package oracle.gridhome.impl.swhome;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.MgmtDatabase;
import oracle.cluster.database.StopOptions;
import oracle.cluster.deployment.ractrans.RemoteFileOpException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;
import oracle.cluster.impl.common.ProgressListenerImpl;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.nodeapps.Listener;
import oracle.cluster.nodeapps.ListenerException;
import oracle.cluster.nodeapps.NodeAppsFactory;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.NodeProgressListener;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.remote.Transfer;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.resources.PrCrMsgID;
import oracle.cluster.server.Node;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.DynamicCmd;
import oracle.gridhome.impl.common.DynamicCmdException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.operation.BaseOperationImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleGIHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Constants;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Instance state is limited to the listener, the image type and the message bundles set by the
 * constructors. Homes, nodes and users are passed on every call, so one instance can act on
 * several homes.
 */
public class OracleGIHomeImpl extends OracleHomeImpl implements OracleGIHome {

    /**
     * Bundle for the PrGhMsgID facility with its package set to oracle.gridhome.resources; only
     * the constructors that take a ProgressListener set it.
     */
    private MessageBundle m_msgBndl;

    /**
     * Bundle for the PrGo facility; the two server wait loops use its message 1069 to report that
     * the server stayed up. It is null when the instance is built without a listener.
     */
    private MessageBundle m_msgBndlPrGo;

    /**
     * Progress sink and source of the listener host and port passed to helper processes; it stays
     * null for the no-argument and homePath-only constructors, so methods that read its host and
     * port need a listener-built instance.
     */
    private ProgressListener m_plistener = null;

    /**
     * Image type given to the BaseImageType constructors; the other constructors leave it null.
     */
    private BaseImageType m_ImType = null;

    /**
     * Suffixes like this are appended straight to a home path with no trailing slash, e.g. /u01/gi
     * plus /bin/cluvfy gives /u01/gi/bin/cluvfy.
     */
    private static final String CLUVFY = "/bin/cluvfy";

	/**
	 * Redundancy used by asmCA when the response file has none or an empty one.
	 */
	private static final String DEFAULT_REDUNDANCY = "NORMAL";

    /**
     * Allocation unit size used by asmCA when the response file has none or an empty one.
     */
    private static final String DEFAULT_AUSIZE = "1";

	// Configuration tools command, tools executed are netca, asmca
    private static final String NETCA = "/bin/netca";
    private static final String ASMCA = "/bin/asmca";
    
	/**
	 * giConfig uses this script unless Version.isPre122 holds; executeConfigToolCommands and
	 * execLocalUpgRootScrptPstCfgLastNode also run it with -executeConfigTools.
	 */
	private static final String CONFIG_122 = "/gridSetup.sh";
	/**
	 * Script giConfig uses when Version.isPre122 holds for the given version.
	 */
	private static final String CONFIG_PRE122 = "/crs/config/config.sh";

    //This is to be used to rerun all config tools
    private static final String CFGCMD_122 = "/cfgtoollogs/configToolAllCommands";
	
	/**
	 * srvctl path used by addRHPC and startRHPC.
	 */
	private static final String SRVCTL_LOC = "/bin/srvctl";
    /**
     * crsctl path used by unPinNodes and deleteNode.
     */
    private static final String CRSCTL_LOC = "/bin/crsctl";

	/**
	 * Script executeConfigToolCommands runs for a rerun when Version.isPre18 holds for the
	 * destination version.
	 */
	private static final String RERUNCFGCMD_122 = "/oui/bin/runConfig.sh";

    /**
     * Perl script run through the home's perl for cluster patching when Version.isPre12202 holds,
     * and by executeDeconfigRootScript with -deconfig -force.
     */
    private static final String PATCHCMD_PERL = "/crs/install/rootcrs.pl";
    
    /**
     * Perl script used instead of PATCHCMD_PERL when the isOracleRestart flag is set, in the
     * patch, root-script and upgrade paths.
     */
    private static final String PATCHCMD_SIHA_PERL =
	    "/crs/install/roothas.pl";

    /**
     * Second -I include directory given to perl, after PERL_LIB.
     */
    private static final String PERL_CRS_LIB = "/crs/install";

    /**
     * First -I include directory on every perl command line built here.
     */
    private static final String PERL_LIB = "/perl/lib";

	private static final String CRSCONFIG_PARAMS =
            "/crs/install/crsconfig_params";
    
    /**
     * rootupgrade.sh in the destination home, run by executeUpgradeRootScript and passed to the
     * helper by execLocalUpgRootScrptPstCfgLastNode.
     */
    private static final String UPGRADECMD = "/rootupgrade.sh";

    /**
     * deinstall tool, which deinstallGI runs twice: once with -checkonly to write a response file
     * and once with -paramfile to act on it.
     */
    private static final String DEINSTALL_CMD =
            "/deinstall/deinstall";
    
    /**
     * Joined to the directory of the script path found in the deinstall output to form the root
     * deinstall command.
     */
    private static final String ROOT_DEINSTALL_SCRIPT =
	    "/rootdeinstall.sh";
    
    /**
     * Move script copyGIFiles uses when Version.isPre12c holds.
     */
    private static final String RHPMV_112 = "/crs/install/rhpdata/rhpmovegi112.pl";

    /**
     * Default move script copyGIFiles uses for later versions.
     */
    private static final String RHPMV_121 = "/crs/install/rhpdata/rhpmovegi.pl";

    /**
     * Move script copyGIFiles uses on its remote path when neither isPre122 nor isOracleRestart
     * applies.
     */
    private static final String RHPMV_122 = "/srvm/admin/rhpmovegi.pl";

    /**
     * Joins multi-line command output into one string for exception messages.
     */
    private static final String LSEP = System.getProperty("line.separator"); 

    /**
     * Shell root script for cluster patching when isPre12202 is false; deinstallGI also runs it
     * with -force -deconfig.
     */
    private static final String ROOTSH_SCRIPT =
	    "/crs/install/rootcrs.sh";
    
    /**
     * Shell root script for patching when isOracleRestart is set and isPre12202 is false.
     */
    private static final String ROOTSH_SIHA_SCRIPT =    "/crs/install/roothas.sh";

    /**
     * Script executeRootpre runs on the given nodes.
     */
    private static final String AIX_ROOTPRESH_SCRIPT = "/clone/rootpre.sh";

    /**
     * Sent as standard input to the remote config script on AIX in giConfig.
     */
    private static final String LETTER_Y = "y";

    /**
     * Relative path built with the platform separator; executeRootScript joins it to the home to
     * find the file whose RHP_PROVISIONED entry it updates.
     */
    private static final String crsParamPath = "crs" + Constants.FILE_SEPARATOR + "install"
            + Constants.FILE_SEPARATOR + "crsconfig_params";


    /**
     * Leaves the listener, the image type and both message bundles null.
     */
    public OracleGIHomeImpl() {

    }

    /**
     * Constructor for CRS home implementation class
     * @param plistener
     */
    public OracleGIHomeImpl(ProgressListener plistener) {
        // Passes the listener to OracleHomeImpl and also keeps its own reference, then loads both
        // message bundles.
        super(plistener);
        m_plistener = plistener;
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
        m_msgBndlPrGo = MessageBundle.getMessageBundle("PrGo");
        m_msgBndlPrGo.setPackage("oracle.gridhome.resources");
    }

    /**
     * 
     * @param homePath
     * @throws SoftwareHomeException
     */
    public OracleGIHomeImpl(String homePath)
        throws SoftwareHomeException {
        // Only the home path goes to the superclass; the listener and both bundles stay null.
        super(homePath);
    }

    /**
     * 
     * @param plistener
     * @param homePath
     * @throws SoftwareHomeException
     */
    public OracleGIHomeImpl(ProgressListener plistener,
                String homePath)
        throws SoftwareHomeException {
        // Same setup as the listener-only constructor, plus the home path handled by
        // OracleHomeImpl.
        super(plistener, homePath);
        m_plistener = plistener;
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
        m_msgBndlPrGo = MessageBundle.getMessageBundle("PrGo");
        m_msgBndlPrGo.setPackage("oracle.gridhome.resources");
    }

    /**
     * Constructor for CRS home implementation class
     */
    public OracleGIHomeImpl(BaseImageType ht, ProgressListener plsnr) {
        // Also records the image type in m_ImType.
        super(ht, plsnr);
        m_plistener = plsnr;
        m_ImType = ht;
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
        m_msgBndlPrGo = MessageBundle.getMessageBundle("PrGo");
        m_msgBndlPrGo.setPackage("oracle.gridhome.resources");
    }

    public OracleGIHomeImpl(BaseImageType ht,
                            ProgressListener plistener,
                            String homePath)
        throws SoftwareHomeException {
        // Full form with image type, listener and home path, and the same bundle setup.
        super(ht, plistener, homePath);
        m_plistener = plistener;
        m_ImType = ht;
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
        m_msgBndlPrGo = MessageBundle.getMessageBundle("PrGo");
        m_msgBndlPrGo.setPackage("oracle.gridhome.resources");
    }

    /**
     * Provisions the destination GI home.
     *
     * @param oracleHome (input) Destination Oracle home location e.g. /scratch/app/orcl/10.2
     * @param destHomeName (input) Destination Oracle home name e.g. OraCRS10g
     * @param destHomeBase (input) oracleBase of the destination name e.g. /scratch/app/orcl
     *
     * @exception SoftwareHomeException
     */
    @Override
    public void provisionHome(String oracleHome, String destHomeName,
                              String destHomeBase)
        throws SoftwareHomeException {
        // Delegates with no destination host, user or database name, so the delegate changes
        // nothing because no owner is given.
        provisionHome(oracleHome, null, destHomeName, destHomeBase, null, null);
    }

    /**
     * Provisions the destination GI home.
     *
     * @param oracleHome (input) Destination Oracle home location e.g. /scratch/app/orcl/10.2
     * @param destHomeName (input) Destination Oracle home name e.g. OraCRS10g
     * @param destHomeBase (input) oracleBase of the destination name e.g. /scratch/app/orcl
     * @param userName
     * @param dbname
     * @exception SoftwareHomeException
     */
    @Override
    public void provisionHome(String oracleHome, String destHomeName,
                              String destHomeBase, String userName,
                              String dbname)
        throws SoftwareHomeException {
        // Passes the user and dbname on with a null destination host; only userName affects the
        // result.
        provisionHome(oracleHome, null, destHomeName, destHomeBase, 
                      userName, dbname);
    }

    /**
     * Provisions the destination GI home.
     * @param oracleHome (input) Destination Oracle home location e.g. /scratch/app/orcl/10.2
     * @param destHomeName (input) Destination Oracle home name e.g. OraCRS10g
     * @param destHomeBase (input) oracleBase of the destination name e.g. /scratch/app/orcl
     * @param userName
     * @throws SoftwareHomeException
     */
    @Override
    public void provisionHome(String oracleHome, String destHomeName,
                              String destHomeBase, String userName)
        throws SoftwareHomeException {
        // Same as the previous overload, with no dbname.
        provisionHome(oracleHome, null, destHomeName, destHomeBase, 
                      userName, null);
    }


    /**
     * Provisions the destination GI home.
     * @param oracleHome (input) Destination Oracle home location e.g. /scratch/app/orcl/10.2
     * @param destHost destination host
     * @param destHomeName (input) Destination Oracle home name e.g. OraCRS10g
     * @param destHomeBase (input) oracleBase of the destination name e.g. /scratch/app/orcl
     * @param userName
     * @param dbname
     * @throws SoftwareHomeException
     */
    public void provisionHome(String oracleHome, String destHost, 
                              String destHomeName, String destHomeBase, 
                              String userName, String dbname)
        throws SoftwareHomeException {
        // all this does is chown the target Grid home
        if (userName != null && userName.trim().length() > 0)
            changeOwner(oracleHome, userName);
    }

    /** This method gets a combined exclude file for scrape with additional
     *  entries for RHP and installtion specific
     *
     * @param sourceHome
     * @param nodeName
     * @return
     * @throws SoftwareHomeException
     */
    private String getExcludeFile(String sourceHome, String nodeName)
        throws SoftwareHomeException {
        // Builds the exclude list for scraping by writing the source home's install.excl and then
        // the local CRS home's install_gi.excl into one file under /tmp, and returns that file's
        // path. When nodeName is another node, the source list is copied here first and the merged
        // file is copied back to the same path on that node, so the returned path is valid on
        // nodeName.
        String crsHome = null;
        try {
            // The RHP list always comes from the CRS home of the node running this code, never
            // from nodeName.
            crsHome = new Util().getCRSHome();
        } catch (UtilException e) {
            Trace.out("UtilException : " + e.getMessage());
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE);
        }

        //get rhps exclude file
        String rhpExcl = crsHome + "/crs/install/install_gi.excl"; 
        
        String installExcl = sourceHome + "/crs/install/install.excl";

        Trace.out("RHP exclude file = " + rhpExcl);
        Trace.out("Install exclude file = " + installExcl);

        File rfile;
        boolean copyOnRHPNode = true;
        try {
            // The comparison ignores case, so a caller may give the local node name in any case
            // and no copying happens.
            copyOnRHPNode = Cluster.getLocalNode().equalsIgnoreCase(nodeName);
        } catch (ClusterException ce) {
            Trace.out("Failed to get the local node: " + ce.getMessage());
            throw new SoftwareHomeException(ce,
                                            PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE);
        }

        // Fixed name for the local case, keyed by Trace.getUID, e.g. UID 1000 gives
        // /tmp/install_merge1000.excl, so a later run by the same user overwrites it.
        String outFile = "/tmp/install_merge" + Integer.toString(Trace.getUID()) + ".excl";
         File tfile = null;    
         if (!copyOnRHPNode) {
            try {
                // Local landing path for the remote source list, e.g. /tmp/1000install_merge for
                // UID 1000.
                String localInstallExcl = "/tmp/" + Integer.toString(Trace.getUID()) + "install_merge";
                new ClusterCmd().copyFileFromNode(nodeName,installExcl,
                            localInstallExcl);
                installExcl = localInstallExcl;
                // For a remote node the output gets a unique temp name in place of the fixed one,
                // and the same path is later created on that node.
                tfile = File.createTempFile("install_merge", ".excl",
                                            new File("/tmp/"));
                outFile = tfile.getAbsolutePath();
            } catch (ClusterException | IOException ce) {
                Trace.out("Failed to copy install exclude file: " +
                                    ce.getMessage());
                throw new SoftwareHomeException(ce,PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE);
            }
        }

        // Without the RHP list, the source list is returned unmerged. For a remote node this is
        // the source home's own list on that node.
        rfile = new File(rhpExcl);
        if(!rfile.exists()){
            Trace.out("RHP exclude file does not exist");
            return copyOnRHPNode ? installExcl : sourceHome + "/crs/install/install.excl";
        }

        try {
            //setup file readers and writer
            BufferedReader reader_a = new BufferedReader(new FileReader(installExcl));
            BufferedReader reader_b = new BufferedReader(new FileReader(rhpExcl));
            
            BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));

            String s1 = null;
            String s2 = null;

            // Merge the two files and write to the output file
            while ((s1 = reader_a.readLine()) != null) {
                writer.write(s1);
                writer.newLine();
            }

            while ((s2 = reader_b.readLine()) != null) {
                writer.write(s2);
                writer.newLine();
            }

            // Closing the writer flushes it, and that has to happen before the file is copied to
            // the remote node.
            reader_a.close();
            reader_b.close();
            writer.close();

            if (!copyOnRHPNode) {
                try {
                    // Source and target paths are the same, which is why the returned path is
                    // valid on nodeName.
                    new ClusterCmd().copyFileToNode(outFile,nodeName,outFile);
                } catch (ClusterException ce) {
                    Trace.out("Failed to copy exclude file: " + ce.getMessage());
                    throw new SoftwareHomeException(ce, PrGhMsgID.FAILED_TO_COPY_EXCLUDE_FILE);                
                }
                // The local temp copies are removed only when the JVM exits; the copy on nodeName
                // is not removed here.
                tfile.deleteOnExit();
                File installfile = new File(installExcl);
                installfile.deleteOnExit();
            } 
            return outFile;
        } catch (IOException e) {
            Trace.out("Failed to generate exclude file: " + e.getMessage());
            throw new SoftwareHomeException(e,PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE);
        }
    }

    /** Scrapes the GI home using the combined exclude file */
    @Override
    public void scrapeHome(String oracleHome, String sourceHome, String destHome, String nodeName, String ownerName,
                           Version ver)
            throws SoftwareHomeException {
        // Scrapes with the merged exclude list and no include list. ver is only traced, so a null
        // ver fails on toString before any work is done.
        Trace.out("executing scrape for GI home");
        String includeListFile = null;
        String excludeListFile = null;
        Trace.out("Version is " + ver.toString());
 
        excludeListFile = getExcludeFile(sourceHome, nodeName);

        Trace.out("exclude file is " + excludeListFile);
            scrapeHome(oracleHome, sourceHome, destHome,
                        includeListFile,excludeListFile, nodeName, ownerName);
    }

    /**
     * Create a destination CRS home.
     *
     * @param oracleHome (input) Destination CRS home, path they are copying to
     * @param sourceHome (input) origin home
     * @param destHome (input) the destination CRS home
     * @param ownername GI owner
     * @param remNodes array list of target nodes
     * @param uinfo RemoteUserInfo, user to connect over ssh with.
     * @throws SoftwareHomeException
     */
    @Override
    public void copyHome(String oracleHome, String sourceHome,
                          String destHome, String ownername, String[] remNodes, RemoteUserInfo uinfo)
            throws SoftwareHomeException {
        // Unlike scrapeHome, this copy excludes only the source home's install.excl, with no RHP
        // entries, no include list and a null exec node.
        Trace.out("executing scrape for GI home");
        String includeListFile = null;
        String excludeListFile = sourceHome + "/crs/install/install.excl";
        Trace.out("exclude file is " + excludeListFile);
        // remNodes must not be null, because Arrays.asList rejects a null array with
        // NullPointerException; the same array is passed again next to the list.
        List<String> nodeList = Arrays.asList(remNodes);
        internalCopyHome(oracleHome, sourceHome,
                          destHome, includeListFile, excludeListFile, null, nodeList, ownername, false, remNodes,
                          uinfo, null);
    }

	//The version is not used in this code path
    @Override
    public String getExcludeListFile(String srcHome, Version ver) {
          // Returns the same path that the copyHome overloads without caller lists use.
          return srcHome + "/crs/install/install.excl";
    }

    
    /**
     * Create a destination CRS home.
     *
     * @param oracleHome (intput) Destination CRS home, path they are copying to
     * @param sourceHome (input) original (source) location of clusterware 
     * @param destHome (input) destination home to copy to
     * @param execNode (input) local node name
     * @param ownername(input) GI owner 
     * @param remNodes (input) nodes to copy to
     * @param uinfo (input) user to connect over ssh with.  
     * @param wcVer (input) version being installed
     * @throws SoftwareHomeException
     */
    @Override
    public void copyHome(String oracleHome, String sourceHome,
						  String destHome, String execNode, String ownername,
						  String[] remNodes, RemoteUserInfo uinfo, Version wcVer)
						throws SoftwareHomeException {
		// Same as the overload below, but passes wcVer on to internalCopyHome.
		Trace.out("executing scrape for GI home");
		String includeListFile = null;
		String excludeListFile = sourceHome +
			   "/crs/install/install.excl";
		Trace.out("exclude file is " + excludeListFile);
		List<String> nodeList = Arrays.asList(remNodes);
		internalCopyHome(oracleHome, sourceHome,
						  destHome, includeListFile, excludeListFile, execNode,
						  nodeList, ownername, false, remNodes, uinfo, wcVer);
	}
    
    /**
     * Create a destination CRS home.
     *
     * @param oracleHome (intput) Destination CRS home, path they are copying to
     * @param sourceHome (input) original (source) location of clusterware 
     * @param destHome (input) destination home to copy to
     * @param execNode (input) local node name
     * @param ownername(input) GI owner 
     * @param remNodes (input) nodes to copy to
     * @param uinfo (input) user to connect over ssh with.  
     * @throws SoftwareHomeException
     */
    @Override
    public void copyHome(String oracleHome, String sourceHome,
                         String destHome, String execNode, String ownername,
                         String[] remNodes, RemoteUserInfo uinfo)
            throws SoftwareHomeException {
        // Like the previous overload, with a null version.
        Trace.out("executing scrape for GI home");
        String includeListFile = null;
        String excludeListFile = sourceHome +
               "/crs/install/install.excl";
        Trace.out("exclude file is " + excludeListFile);
        List<String> nodeList = Arrays.asList(remNodes);
        internalCopyHome(oracleHome, sourceHome,
                          destHome, includeListFile, excludeListFile, execNode,
                          nodeList, ownername, false, remNodes, uinfo, null);
    }

    /**
     * Create a destination CRS home.
     *
     * @param oracleHome (intput) Destination CRS home, path they are copying to
     * @param sourceHome (input) original (source) location of clusterware 
     * @param destHome (input) destination home to copy to
     * @param execNode (input) local node name
     * @param ownername(input) GI owner 
     * @param remNodes (input) nodes to copy to
     * @param uinfo (input) user to connect over ssh with.  
     * @param wcVer (input) version being installed
     * @param includeListFile user supplied includeList file
     * @param excludeListFile user supplied excludeList file
     * @throws SoftwareHomeException
     */
    @Override
    public void copyHome(String oracleHome, String sourceHome,
                         String destHome, String execNode, String ownername,
                         String[] remNodes, RemoteUserInfo uinfo, Version wcVer, String includeListFile, 
                         String excludeListFile)
            throws SoftwareHomeException {
        // The caller's lists are passed on unchanged and may be null; nothing here checks that the
        // files exist.
        Trace.out("executing scrape for GI home");
        Trace.out("include file is : " + includeListFile + "exclude file is :" + excludeListFile);
        List<String> nodeList = Arrays.asList(remNodes);
        internalCopyHome(oracleHome, sourceHome,
                          destHome, includeListFile, excludeListFile, execNode,
                          nodeList, ownername, false, remNodes, uinfo, wcVer);
    }    

    /**
     * Copies the GI home to the remote nodes
     */
    
    @Override
    public void remoteCopyGIHome(String sourceHome, String destHome, String ownername, 
                              String[] remNodes, RemoteUserInfo uinfo) throws SoftwareHomeException {
        // Copies the directory structure of sourceHome to destHome on each node in turn, passing
        // the local CRS home to the transfer with /tmp/ as staging and ownername as owner. A null
        // remNodes does nothing. The first failing node stops the loop, so later nodes are not
        // copied, and the error names only the two paths.
        Trace.out("Copy GI Home to remote nodes");      
        try {
            if(null != remNodes)
            {
                String crsHome = new Util().getCRSHome();
                Transfer rt = RemoteFactory.getInstance().getTransfer();
                for(String node: remNodes )
                {
                    Trace.out("Copying to node : " + node);
                    rt.transferDirStructureToNode(crsHome,node,sourceHome, (String) null, false, 
                            (String) null, false, "/tmp/", destHome, uinfo, ownername);
                }
            }
        }catch (UtilException| RemoteFileOpException | ClusterException e)
            {
                Trace.out("Caught UtilException during rmeote copy with message :" + e.getMessage());
                throw new SoftwareHomeException(e,PrGhMsgID.FILE_TRANSFER_FAILED, sourceHome, destHome);
            }        
      }

    
    /**
     * Runs the GI configuration script (config.sh or gridSetup.sh)
     *
     * @param oracleHome (input) Destination GI_HOME
     * @param wcName (input) version info
     * @param userName (input) CRS/GI owner
     * @param respFile (input) response file location
     * @param ignorePreReq (input) string to pass to ignore pre-requite 
     * checks to config.SH
     * @param ver (input) version used to choose the configuration script
     * @param nodeList (input) list of nodes to run config tools on
     * @param uinfo (input) remote user info
     * @throws SoftwareHomeException
     */
    @Override
    public void giConfig(String oracleHome, String wcName, String userName, 
                         String respFile, String ignorePreReq, Version ver, 
                         String[] nodeList, RemoteUserInfo uinfo) throws SoftwareHomeException {
        // Delegates with no operation object and no client, which selects the local SuperUserCmd
        // path when uinfo is null.
        giConfig(oracleHome, wcName, userName, respFile, ignorePreReq, 
                 ver, nodeList, uinfo, null,null);
    }

    @Override
    public void giConfig(String oracleHome, String wcName, String userName, 
                         String respFile, String ignorePreReq, Version ver, 
                         String[] nodeList, RemoteUserInfo uinfo,String[] additionalArgs) throws SoftwareHomeException {
        // Same delegation, keeping the caller's additionalArgs.
        giConfig(oracleHome, wcName, userName, respFile, ignorePreReq, 
                 ver, nodeList, uinfo, null,null,additionalArgs);
    } 
 
    /**
     * Runs the GI configuration script (config.sh or gridSetup.sh)
     * @param oracleHome (input) Destination Oracle home location e.g. /scratch/app/orcl/10.2
     * @param ignorePreReq specify the option to ignore pre-requisite check
     * @param nodeList active cluster nodes
     * @param baseOpObj
     * @param client
     * @throws SoftwareHomeException
     */
    @Override
    public void giConfig(String oracleHome, String wcName, String userName,
                         String respFile, String ignorePreReq,
                         Version ver, String[] nodeList, RemoteUserInfo uinfo, BaseOperationImpl baseOpObj,String client)
        throws SoftwareHomeException {
        // Delegates with no additional arguments.
        giConfig(oracleHome, wcName, userName, respFile, ignorePreReq, ver, nodeList, uinfo, baseOpObj, client, null);
    }

    public void giConfig(String oracleHome, String wcName, String userName,
                         String respFile, String ignorePreReq,
                         Version ver, String[] nodeList, RemoteUserInfo uinfo, BaseOperationImpl baseOpObj,String client,String[] additionalArgs)
        throws SoftwareHomeException {
        // Builds the config script command line and runs it on every node in nodeList by one of
        // three paths. Per-node failures then become a SoftwareHomeException or, in the lenient
        // case, are accepted. The EXECUTED_CONFIGSH progress message is written only when no
        // exception escapes.
        String cmd = null;
        String[] env = new String[0];
        // The same 4000 is the timeout for the detached and remote paths; the SuperUserCmd path
        // takes none.
        int timeout = 4000;
        String outputStr = "";

        List<String> clusterNodeList = Arrays.asList(nodeList);

        // Only the file name of respFile is used, and the file is expected under the home's
        // crs/install/rhpdata. For example, respFile /stage/gi.rsp with oracleHome /u01/gi gives
        // /u01/gi//crs/install/rhpdata/gi.rsp on a platform whose separator is /.
        String rspFileName = new File(respFile).getName();
        String rspFilePath =
            oracleHome + File.separator + "/crs/install/rhpdata" +
            File.separator + rspFileName;

        if (Version.isPre122(ver)) {
            cmd = oracleHome + CONFIG_PRE122;
            Trace.out("Config Command used for pre 12.2 is " + cmd);
        } else {
            cmd = oracleHome + CONFIG_122;
            Trace.out("Config Command used for 12.2 is " + cmd);
        }
        String[] cmdArgs;
        // Any non-null ignorePreReq, even an empty string, adds -ignorePrereq; its text is never
        // used.
        if (ignorePreReq != null) {         
          String[] tmpArgs = {"-silent", "-responseFile", rspFilePath, "-ignorePrereq"}; // 4 
          cmdArgs = tmpArgs;
        } else{
          String[] tmpArgs = {"-silent", "-responseFile", rspFilePath}; // 3 
          cmdArgs = tmpArgs;
        }
        // Extra arguments follow the base ones in their given order, e.g. 3 base plus 2 extra give
        // 5 elements.
        if(additionalArgs != null && additionalArgs.length > 0) {
            /* Append the additional arguments */            
            cmdArgs = Stream.of(cmdArgs, additionalArgs)
                            .flatMap(Stream::of)
                            .toArray(String[]::new);
        }

        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTING_CONFIGSH
                , false, new Object[] { clusterNodeList.toString() }));

        try {

            // Path choice: with no uinfo and no baseOpObj the command runs through SuperUserCmd as
            // userName; with no uinfo but a baseOpObj it runs as a DynamicCmd detached process;
            // any uinfo runs it remotely and baseOpObj is then ignored.
            if ((uinfo == null) && (baseOpObj == null)) {
                Trace.out("Execute command on local cluster ");

                SuperUserCmd suCmd = new SuperUserCmd();

                // The command itself is passed as the first argument to the super user command
                ArrayList<String> argList =
                    new ArrayList<String>(Arrays.asList(new String[] { cmd }));
                // For SuperUserCmd the script path is element 0, followed by its arguments, e.g.
                // [/u01/gi/gridSetup.sh, -silent, -responseFile, rsp path].
                argList.addAll(Arrays.asList(cmdArgs));
                // On AIX skip rootpre.sh
                if ((DeterminePlatform.getOSName().equals("AIX"))) {
                    // On AIX the skip flag goes last, after any additional arguments.
                    argList.add("-J-Doracle.install.skipRootPre=true");
                }
                suCmd.submit(userName, Arrays.asList(nodeList),
                             "GH_ExecRootScript",
                             argList.toArray(new String[argList.size()]),
                             m_plistener);
            } else if ((uinfo == null) && (baseOpObj != null)) {
                // DynamicCmd takes the script separately, so this list holds only the arguments.
                ArrayList<String> argList = new ArrayList<String>();
                argList.addAll(Arrays.asList(cmdArgs));
                // Skip rootpre.sh on AIX
                if ((DeterminePlatform.getOSName().equals("AIX"))) {
                    argList.add("-J-Doracle.install.skipRootPre=true");
                }
                DynamicCmd dynCmd = new DynamicCmd(client, baseOpObj, m_plistener);
                dynCmd.execCmdAsDetachedProc(cmd, userName, nodeList,
                                             argList.toArray(new String[argList.size()]),
                                             timeout);
            }

            else {
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execcmd = null;
                // On AIX a "y" is supplied on stdin to the remote command
                if (DeterminePlatform.getOSName().equals("AIX")) {
                    String[] stdin = { LETTER_Y };
                    execcmd = rFact.getExecCommandNoUserEq(uinfo, userName, stdin);
                }
                else { execcmd = rFact.getExecCommandNoUserEq(uinfo, userName); }
                Map<String, CommandResult> resultMap =
                    execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);

                // On other versions only exceptions count; a result with no [FATAL] text is taken
                // as success.
                if (Version.isPre12c(ver)) {
                    // For pre-12c only the first node's result is checked
                    CommandResult result = resultMap.get(nodeList[0]);
                    String[] resultStr = result.getResultString();
                    String resstr =
                        Utils.strArrToString(resultStr, LSEP);
                    // The check is a substring search over the output lines joined with the line
                    // separator.
                    if (resstr != null && resstr.contains("[FATAL]")) {
                        throw new SoftwareHomeException(PrGhMsgID.CONFIG_TOOL_FAIL,
                                                        resstr);
                    }
                }
            }

        } catch (CompositeOperationException e) {
            // Collects each node's exit status and output from the composite failure. A node whose
            // NativeResult status is false gets -1, otherwise its OS error code. Every node in
            // nodeList needs an entry in the map.
            Map<String, Integer> resMap = new HashMap<String, Integer>();
            Map<Object, NativeResult> errorMap = e.getResultMap();
            int exitStatus = 0;
            for (String node : nodeList) {
                exitStatus =
                        errorMap.get(node).getStatus() ? (errorMap.get(node)).getOSErrCode() :
                        -1;
                String[] outputArr = (errorMap.get(node)).getResultString();
                if (outputArr != null && outputArr.length > 0)
                    outputStr =
                            outputStr + LSEP + Utils.strArrToString(outputArr, LSEP);
                resMap.put(node, exitStatus);
            }
            // Can return normally in the lenient case, after which the method goes on and reports
            // completion.
            processGIConfigExceptions(resMap, ignorePreReq, ver, nodeList, e, outputStr);
       } 
       catch (AdminHelperException e) {
          // Same collection for the SuperUserCmd path, where AdminResult supplies the exit status
          // directly.
          Map<String,Integer> resMap = new HashMap<String,Integer>();
          Map<String,AdminResult> errorMap = e.getErrorMap();
          List<String> outputStrList = new ArrayList<String>();
          int exitStatus = 0;
          for(String node : nodeList) {
             exitStatus = errorMap.get(node).getStatus();
             outputStrList = errorMap.get(node).getOutput(); 
             if(outputStrList != null && outputStrList.size()>0 ) 
                outputStr = outputStr + LSEP +
                Utils.strArrToString(outputStrList.toArray(new String[outputStrList.size()]), LSEP);
             resMap.put(node,exitStatus);
          }
          processGIConfigExceptions(resMap, ignorePreReq, ver, nodeList, e, outputStr);  
       }
       catch (ExecException | InvalidArgsException | DynamicCmdException |    NotExistsException | UtilException e) {
           // outputStr is still empty here, since only the two handlers above fill it.
           throw new SoftwareHomeException(e,PrGhMsgID.OPT_PREREQ_FAIL,
                                           clusterNodeList.toString(),
                                           outputStr);
       } catch (SoftwareModuleException e) {
            throw new SoftwareHomeException(e, PrGhMsgID.OPT_PREREQ_FAIL,
                                           clusterNodeList.toString(),
                                           outputStr);
        }

        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTED_CONFIGSH
                , false, new Object[] { clusterNodeList.toString() }));
    }

    /**
     * Decides how config-script failures end. When ignorePreReq is null or Version.isPre18 holds
     * it always throws: it names only the nodes with status 6 if there are any, otherwise all
     * nodes with the cause attached. In any other case it throws only for statuses above 127 or
     * below 0, and otherwise returns and lets the failure pass.
     */
    private void processGIConfigExceptions(Map<String,Integer>resMap, String ignorePreReq, Version ver, String[] nodeList,Exception e, String outputStr) throws SoftwareHomeException {
        int exitStatus = 0;
        List<String> partialFailureNodes = new ArrayList<String>();
        if(ignorePreReq == null || Version.isPre18(ver)){ 
            for (String node : nodeList) {
                exitStatus = resMap.get(node);
                // E.g. statuses {n1:6, n2:1} give an error naming n1 alone, without the cause.
                if (exitStatus == 6) {
                    partialFailureNodes.add(node);
                }
            }
            if (!partialFailureNodes.isEmpty()) {
                String partialFailureNodesStr =
                    oracle.ops.util.Utils.getString(partialFailureNodes, ",");
                throw new SoftwareHomeException(PrGhMsgID.OPT_PREREQ_FAIL,
                                                partialFailureNodesStr,
                                                outputStr);
            } else {
                throw new SoftwareHomeException(e,PrGhMsgID.OPT_PREREQ_FAIL,
                                                Arrays.asList(nodeList).toString(),
                                                outputStr);
            }
        }
        else {
          for (String node : nodeList) {
                exitStatus = resMap.get(node);
                Trace.out(" Exit status is : " + exitStatus);
                // E.g. {n1:1, n2:255, n3:-1} names n2 and n3, while {n1:1, n2:6} returns without
                // throwing.
                if ((exitStatus > 127) || (exitStatus < 0)) {
                    partialFailureNodes.add(node);
                }
            }
            if (!partialFailureNodes.isEmpty()) {
                String failureNodesStr = oracle.ops.util.Utils.getString(partialFailureNodes, ",");
                throw new SoftwareHomeException(PrGhMsgID.OPT_PREREQ_FAIL, failureNodesStr,outputStr);
            }
        }
    }


    /**
     * This method executes root script on the specific 'execNode'
     *
     * @param oracleGIHome (input)
     *        Destination Oracle home location e.g. $ORACLE_HOME
     * @param scriptLoc (input)
     *        GI Root script location e.g. $ORACLE_HOME/root.sh
     * @param nodeList (input)
     *        String array containing node info
     * @exception SoftwareHomeException
     */
    @Override
    public Map<String, CommandResult> executeRootScript(String oracleGIHome,
                                                        String scriptLoc,
                                                        String[] nodeList,
                                                        RemoteUserInfo uinfo)
        throws SoftwareHomeException {
        // Delegates with no script arguments and isOracleRestart false.
        return executeRootScript(oracleGIHome, scriptLoc, nodeList, uinfo,
                                 null);
    }

    /**
     * This method executes root script on the specific 'execNode'
     *
     * @param oracleGIHome (input) Destination Oracle home location e.g. $ORACLE_HOME
     * @param scriptLoc (input) GI Root script location e.g. $ORACLE_HOME/root.sh
     * @param nodeList (input)  String array containing node info
     * @param isOracleRestart (input) this is an Oracle Restart flag
     * @param updateCRSParam should we update the crs config params
     * @param imver Current image type version
     * @exception SoftwareHomeException
     */
    @Override
    public Map<String, CommandResult> executeRootScript(String oracleGIHome,
                                                        String scriptLoc,
                                                        String[] nodeList,
                                                        RemoteUserInfo uinfo,
                                                        String giuser,
                                                        Version imver,
                                                        boolean updateCRSParam,
                                                        boolean isOracleRestart)
            throws SoftwareHomeException {

        // The restart flag matters only when Version.isPre122(imver) holds; otherwise the given
        // script runs as is.
        boolean isOracleRestartPre122 = isOracleRestart && Version.isPre122(imver);

        // mark the CRSConfig param file as RHP provisioned
        if (updateCRSParam && !Version.isPre12202(imver)) {
            // E.g. home /u01/gi with / as separator gives /u01/gi/crs/install/crsconfig_params.
            // The update is skipped when updateCRSParam is false or Version.isPre12202(imver)
            // holds.
            String crsconfigParamsFile = oracleGIHome + Constants.FILE_SEPARATOR + crsParamPath;
            try {
                RHPHELPERUtil rhphelper =
                        new RHPHELPERUtil(oracleGIHome, uinfo, giuser, true, false, imver);
                // Only nodeList[0] is updated, in place because input and output paths are the
                // same, with RHP_PROVISIONED set to the lowercase text true; nodeList must hold at
                // least one node here.
                rhphelper.updateParamFile(nodeList[0], crsconfigParamsFile, crsconfigParamsFile,
                                          "RHP_PROVISIONED", "TRUE".toLowerCase());
            } catch (InvalidArgsException e) {
                Trace.out("InvalidArgsException: %s", e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.GI_ROOT_SCRIPTS_FAILED);
            } catch (CmdToolUtilException e) {
                Trace.out("CmdToolUtilException: %s", e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.GI_ROOT_SCRIPTS_FAILED);
            }
        }

        // giuser, imver and updateCRSParam serve only the step above; the script runs with no
        // extra arguments.
        return executeRootScript(oracleGIHome, scriptLoc, nodeList, uinfo,
                                 null, isOracleRestartPre122);
    }
    
    @Override
    public Map<String, CommandResult> executeRootScript(String oracleGIHome,
                                                        String scriptLoc,
                                                        String[] nodeList,
                                                        RemoteUserInfo uinfo,
                                                        String[] scriptArgs)
        throws SoftwareHomeException {
        // Delegates with isOracleRestart false, so scriptLoc runs as given.
        return executeRootScript(oracleGIHome, scriptLoc, 
        	nodeList, uinfo, scriptArgs, false);
    }

    /**
     * This method executes root script on the specific 'execNode'
     *
     * @param oracleGIHome (input) Destination Oracle home location e.g. $ORACLE_HOME
     * @param scriptLoc (input) GI Root script location e.g. $ORACLE_HOME/root.sh
     * @param nodeList (input)  String array containing node info
     * @param isOracleRestart (input) pre-12.2 Oracle Restart flag, runs roothas.pl through perl
     * @exception SoftwareHomeException
     */
    @Override
    public Map<String, CommandResult> executeRootScript(String oracleGIHome,
                                                        String scriptLoc,
                                                        String[] nodeList,
                                                        RemoteUserInfo uinfo,
                                                        String[] scriptArgs,
                                                        boolean isOracleRestart)
        throws SoftwareHomeException {

        // Runs scriptLoc on the nodes, or roothas.pl through the home's perl for a restart stack,
        // and returns the per-node results. A null nodeList means the home's getNodes().
        String cmd = scriptLoc;
        Map<String, CommandResult> resultMap = null;
        if (nodeList == null)
            nodeList = getNodes();

        List<String> clusterNodeList = Arrays.asList(nodeList);

        Trace.out("Before executing root script...");
        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTING_ROOTSCRIPT
                , false, new Object[] { clusterNodeList.toString() }));
        try {

            // Local path: only the script path goes to the GH_ExecRootScript helper, so scriptArgs
            // and isOracleRestart have no effect and the method returns null.
            if (uinfo == null) {
                SuperUserCmd suCmd = new SuperUserCmd();
                suCmd.submit(clusterNodeList, "GH_ExecRootScript", new String[] {cmd}, m_plistener);
            } else {
	    	ArrayList<String> argsLst = new ArrayList<String>();
		// Replaces scriptLoc with perl and roothas.pl, e.g. home /u01/gi gives [-I
		// /u01/gi/perl/lib, -I /u01/gi/crs/install, /u01/gi/crs/install/roothas.pl] followed by
		// any scriptArgs.
		if (isOracleRestart) {
		    	Trace.out("constructing perl command");
		    	cmd = oracleGIHome + Constants.FILE_SEPARATOR + Constants.PERL;
		    	Trace.out("cmd is " + cmd);
		    	argsLst.add("-I " + oracleGIHome + PERL_LIB);
		    	argsLst.add("-I " + oracleGIHome + PERL_CRS_LIB);
		    	argsLst.add(oracleGIHome + PATCHCMD_SIHA_PERL);
	    	} 
	    	String [] env = new String[0];
		    
		    // Append the script arguments
		    if ( null != scriptArgs ) {
		    	argsLst.addAll(Arrays.asList(scriptArgs));
		    }
		    String[] args = argsLst.toArray(new String[argsLst.size()]);
		    
		    // Relays per-node progress from the remote run to m_plistener.
		    NodeProgressListener nplsnr = new oracle.cluster.common.RemoteListener(m_plistener);
	
		    RemoteFactory rFact = RemoteFactory.getInstance();
		    RemoteArgs remoteArgs = new RemoteArgs(uinfo);
		    remoteArgs.setListener(nplsnr);
	
		    ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remoteArgs);
		    // No asUser is set on these RemoteArgs, unlike in deinstallGI, and the timeout comes
		    // from GHConstants.
		    resultMap =
                    execcmd.runCmd(cmd, args, env, nodeList, GHConstants.ROOTSCRIPT_EXECUTION_TIMEOUT);
            }
        } catch (AdminHelperException | CompositeOperationException | ExecException | InvalidArgsException | NotExistsException | UtilException e)  {
            Trace.out("Exception: %s", e.getMessage());
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.GI_ROOT_SCRIPTS_FAILED);
        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: %s", e.getMessage());
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.GI_ROOT_SCRIPTS_FAILED);
        }

        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTED_ROOTSCRIPT
                , false, new Object[] { clusterNodeList.toString() }));

        Trace.out("After executing root script...");
        return resultMap;
    }

    /**
     * executes the rootpre.sh on local node via remote call
     * @param oracleHome (input) Destination Oracle home location e.g. $ORACLE_HOME
     * @param nodeList (input) String array containing node info
     * @param uinfo (input) Remote User Info
     * @exception SoftwareHomeException
     */
    @Override
    public void executeRootpre(String oracleHome, String[] nodeList,
                     RemoteUserInfo uinfo)
    throws SoftwareHomeException {

        // Runs the clone rootpre.sh on every node in nodeList over the remote connection, with a
        // timeout of 500.
        String cmd = null;
        String[] env = new String[0]; 

        int timeout = 500;
        
        List<String> clusterNodeList = Arrays.asList(nodeList);

        RemoteFactory rFact = RemoteFactory.getInstance();
        try {
            RemoteArgs remoteArgs = new RemoteArgs(uinfo);
            // A progress relay is attached only when this instance has a listener.
            if (m_plistener != null) {
                NodeProgressListener nplsnr = new oracle.cluster.common.RemoteListener(m_plistener);
                remoteArgs.setListener(nplsnr);
            }
            writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTING_ROOTPRESCRIPT
                    , false, new Object[] { clusterNodeList.toString() }));
            ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remoteArgs);
            cmd = oracleHome + AIX_ROOTPRESH_SCRIPT;
            Trace.out("The rootpre.sh command to execute is %s", cmd);
            execcmd.runCmd(cmd, new String[] {} , env, nodeList, timeout);
            Trace.out("The rootpre.sh command %s was executed", cmd);
        } catch (CompositeOperationException e) {
            // Nodes whose OS error code is 6 are named without the cause; otherwise all nodes are
            // named with it. Unlike giConfig, getStatus is not consulted here.
            Map<Object, NativeResult> errorMap = e.getResultMap();
            int exitStatus = 0;
            List<String> partialFailureNodes = new ArrayList<String>();
            for(String node : nodeList) { 
                exitStatus = (errorMap.get(node)).getOSErrCode();
                if (exitStatus == 6) {
                  partialFailureNodes.add(node);
                }
              }
            if (!partialFailureNodes.isEmpty()) {
                String partialFailureNodesStr =
                    oracle.ops.util.Utils.getString(partialFailureNodes, ",");
                throw new SoftwareHomeException(PrGhMsgID.ROOTPRE_EXECUTION_FAILED,
                                                partialFailureNodesStr);
            } else {
                throw new SoftwareHomeException(e,PrGhMsgID.ROOTPRE_EXECUTION_FAILED,
                clusterNodeList.toString());
            }
          } catch (ExecException|InvalidArgsException e) {
            throw new SoftwareHomeException(e,PrGhMsgID.ROOTPRE_EXECUTION_FAILED,
            clusterNodeList.toString());
          }
        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTED_ROOTPRESCRIPT
                , false, new Object[] { clusterNodeList.toString() }));
    }

    /**
     * Executes -executeConfigTools
     * @param oracleGIHome (input) Destination Oracle home location e.g. $ORACLE_HOME
     * @param nodeList (input) String array containing node info
     * @param rspFile (input) GI Response file location
     * @param uinfo (input) Remote User Info
     * @param isRerun (input)  Flag to decide which set of tools to run
     * @exception SoftwareHomeException
     */
    @Override
    public void executeConfigToolCommands(String oracleGIHome,
                                          String[] nodeList,
                                          String rspFile, String asUser,
                                          RemoteUserInfo uinfo,
                                          boolean isRerun, Version srcVer,
                                          Version dstVer)
            throws SoftwareHomeException {
        // Delegates with no operation object, command name or extra arguments.
        executeConfigToolCommands(oracleGIHome, nodeList, rspFile, asUser,
                                  uinfo, isRerun, srcVer, dstVer, null, null);
        }

    @Override
    public void executeConfigToolCommands(String oracleGIHome,
                                          String[] nodeList,
                                          String rspFile, String asUser,
                                          RemoteUserInfo uinfo,
                                          boolean isRerun, Version srcVer,
                                          Version dstVer,
                                          String[] additionalArgs)
            throws SoftwareHomeException {
        // Same delegation, keeping additionalArgs.
        executeConfigToolCommands(oracleGIHome, nodeList, rspFile, asUser,
                                  uinfo, isRerun, srcVer, dstVer, null, null, additionalArgs);
    }
    /**
     * Executes -executeConfigTools
     * @param oracleGIHome (input) Destination Oracle home location e.g. $ORACLE_HOME
     * @param nodeList (input) String array containing node info
     * @param rspFile (input) GI Response file location
     * @param uinfo (input) Remote User Info
     * @param isRerun (input)  Flag to decide which set of tools to run
     * @param baseOb
     * @param cmdName
     * @exception SoftwareHomeException
     */
    public void executeConfigToolCommands(String oracleGIHome,
                                          String[] nodeList,
                                          String rspFile, String asUser,
                                          RemoteUserInfo uinfo,
                                          boolean isRerun, Version srcVer,
                                          Version dstVer, BaseOperationImpl baseOb , String cmdName)
            throws SoftwareHomeException {
            // Delegates with no extra arguments.
            executeConfigToolCommands(oracleGIHome, nodeList, rspFile, asUser,
                                  uinfo, isRerun, srcVer, dstVer, baseOb, cmdName, null); 
    }
    public void executeConfigToolCommands(String oracleGIHome,
                                          String[] nodeList,
                                          String rspFile, String asUser,
                                          RemoteUserInfo uinfo,
                                          boolean isRerun, Version srcVer,
                                          Version dstVer, BaseOperationImpl baseOb , String cmdName,
                                          String[] additionalArgs)
            throws SoftwareHomeException {
        // Builds the post-install config tool command for the destination version and runs it on
        // nodeList, remotely as asUser when uinfo is given and otherwise as a DynamicCmd detached
        // process. When Version.isPre18 is false, a composite failure is sorted per node into
        // success, warning and error, and only error nodes make the method throw.
        String cmd = null;
        String[] args = null;
        String[] env = new String[0];

        // Same response-path rebuild as giConfig: only the file name is kept, placed under the
        // home's crs/install/rhpdata.
        String rspFileName = new File(rspFile).getName();
        String rspFilePath =
            oracleGIHome + File.separator + "/crs/install/rhpdata" +
            File.separator + rspFileName;

        String rspArg = null;
        if (Version.isPre18(dstVer)) {
            // Pre-18 tools take key=value arguments, e.g.
            // RESPONSE_FILE=/u01/gi//crs/install/rhpdata/gi.rsp.
            rspArg = "RESPONSE_FILE=" + rspFilePath;
            
            // isRerun flag will decide which set of tools to run
            if (isRerun) {
                cmd = oracleGIHome + RERUNCFGCMD_122;
                String ohomearg = "ORACLE_HOME=" + oracleGIHome;
                String modearg = "MODE=perform";
                String actarg = "ACTION=configure";
                String rerunarg = "RERUN=FALSE";
                // Argument order is ORACLE_HOME, MODE=perform, ACTION=configure, RERUN=FALSE,
                // RESPONSE_FILE.
                String[] temparg1 = { ohomearg, modearg, actarg, rerunarg, rspArg };
                args = temparg1;
            } else {
                cmd = oracleGIHome + CFGCMD_122;
                String[] temparg1 = { rspArg };
                args = temparg1;
            }
        } else {
            cmd = oracleGIHome + CONFIG_122;
            // These elements keep the spaces written here; for example the -silent element is
            // passed with a space on each side.
            rspArg = " -responseFile " + rspFilePath;
            // Skip rootpre.sh on AIX during -executeConfigTools as well
            if ((DeterminePlatform.getOSName().equals("AIX")) ) {
                String[] temparg1 =
                { " -executeConfigTools ", rspArg, " -silent ", "-J-Doracle.install.skipRootPre=true" };
                args = temparg1;
            }
             else {
                String[] temparg1 = { " -executeConfigTools ", rspArg, " -silent " };
                args = temparg1;
            }
            // Extra arguments are appended only on this branch, so the pre-18 commands never
            // receive them.
            if(additionalArgs !=null && additionalArgs.length>0) {
                args = Stream.of(args, additionalArgs)
                                .flatMap(Stream::of)
                                .toArray(String[]::new);
            }
            Trace.out("gi config assistant command : " + Arrays.toString(args));
        }
        // Only the presence of CVU_TEST_ENV in this process's environment is checked; the command
        // then gets CVU_TEST_ENV=true as its only environment entry.
        if (System.getenv("CVU_TEST_ENV") != null ) {
            String[] temp = { "CVU_TEST_ENV=true" };
            env = temp;
        }
        
        int timeout = 4000;

        List<String> clusterNodeList = Arrays.asList(nodeList);

        Trace.out("Before executing configtoolcommands...");
        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTING_CONFIGTOOLCMDS
                , false, new Object[] { clusterNodeList.toString() }));
        try {
            if (uinfo != null) {
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execcmd =
                    rFact.getExecCommandNoUserEq(uinfo, asUser);
                execcmd.runCmd(cmd, args, env, nodeList, timeout);
            } else {
                // cmdName and baseOb come straight from the caller; the first two overloads pass
                // null for both.
                DynamicCmd dynCmd = new DynamicCmd(cmdName, baseOb, m_plistener);
                dynCmd.execCmdAsDetachedProc(cmd, asUser, nodeList, args, timeout);
            }
        } catch (CompositeOperationException e) {
            Map<Object, NativeResult> errorMap = e.getResultMap();
            List<String> successNodes = new ArrayList<String>();
            List<String> warningNodes = new ArrayList<String>();
            List<String> errorNodes = new ArrayList<String>();
        
            // With dstVer null or pre-18, any composite failure is fatal and no per-node sorting
            // is done.
            if (dstVer == null || Version.isPre18(dstVer)) {
                Trace.out("CompositeOperationException: %s", e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.CONFIG_GI_TOOL_FAILED);
            } else {
                Trace.out("Checking for warning..");
                for (String node : nodeList) {
                    // Per node, a false status gives -1 and otherwise the OS error code is used; 0
                    // is success, 6 a warning, anything else an error. E.g. {a:0, b:6, c:1}
                    // reports a as success, b as a warning with the composite messages and c as an
                    // error, then throws. Without error nodes the method goes on and reports
                    // completion.
                    int exitStatus =
                        errorMap.get(node).getStatus() ? (errorMap.get(node)).getOSErrCode() :
                        -1;
                    if (exitStatus == 0)
                        successNodes.add(node);
                    else {
                        if (exitStatus == 6)
                            warningNodes.add(node);
                        else
                            errorNodes.add(node);
                    }
                }
                Trace.out("Success nodes " + String.join(",", successNodes));
                Trace.out("Warning nodes " + String.join(",", warningNodes));
                Trace.out("failure nodes " + String.join(",", errorNodes));
              
                if (!successNodes.isEmpty()) {
                    writeProgress(MessageBundle.getMessage(PrGhMsgID.CONFIGTOOLCMDS_EXEC_SUCCESS
                                  , false, new Object[] { successNodes.toString() }));
                }
              
                if (!warningNodes.isEmpty()) {
                    writeProgress(MessageBundle.getMessage(PrGhMsgID.CONFIGTOOLCMDS_EXEC_WARNING
                                  , false,
                                  new Object[] { warningNodes.toString(), 
                                  e.getCompositeMessages()
                                 }));
                }
              
                if (!errorNodes.isEmpty()) {
                    writeProgress(MessageBundle.getMessage(PrGhMsgID.CONFIGTOOLCMDS_EXEC_ERR
                                  , false, new Object[] { errorNodes.toString() }));
                    throw new SoftwareHomeException(e, PrGhMsgID.CONFIG_GI_TOOL_FAILED);
                }
            }
        } catch (InvalidArgsException | ExecException | DynamicCmdException e) {
            Trace.out("Exception: %s", e.getMessage());
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.CONFIG_GI_TOOL_FAILED);
        }
        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTED_CONFIGTOOLCMDS
                , false, new Object[] { clusterNodeList.toString() }));
        Trace.out("After executing configtoolcommands...");

    }

    /**
     * creates a property file with asm parameters required by config assistant
     * @param respFile (input) response file location
     * @param wcName (input) version info
     * @return property file path
     * @throws SoftwareHomeException
     */
    @Override
    public String createConfigPropertyFile(String respFile, String wcName, boolean isPre122) 
                                           throws SoftwareHomeException {
      
      // Writes ASM password entries read from respFile to a properties file and returns its
      // absolute path. The name is wcName plus ConfigToolProp.properties, e.g.
      // wc1ConfigToolProp.properties, resolved against the JVM's working directory, and an
      // existing file is overwritten.
      String propFileName = wcName + "ConfigToolProp.properties";
      String propPath = null;
      File propFile = null;
      String rspasmpwd = null;
      String rspasmmonitorpwd = null;
 
      try {
        // Response-file parse errors are wrapped without a message id.
        GIResponseFileHandler girsphdlr = new GIResponseFileHandler(respFile, false);
        rspasmpwd = girsphdlr.getASMpasswd();
        rspasmmonitorpwd = girsphdlr.getASMMonitorpasswd();
      }  catch(GIResponseFileHandlerException e) {
         throw new SoftwareHomeException(e) ;
      }

      // The entry prefix is oracle.crs, or oracle.assistants.asm when isPre122 is true.
      String propString = "oracle.crs";
      if(isPre122){
        propString = "oracle.assistants.asm";
      } 

      try {
        propFile = new File(propFileName);
        propPath = propFile.getAbsolutePath();

        BufferedWriter writer = new BufferedWriter(new FileWriter(propPath));        
        // Three lines are written: prefix|S_ASMPASSWORD=value, prefix|S_ASMMONITORPASSWORD=value,
        // and oracle.crs|S_BMCPASSWORD= with an empty value whatever the prefix; a null password
        // is written as the text null.
        writer.write(propString + "|S_ASMPASSWORD=" + rspasmpwd );
        writer.newLine();
        writer.write(propString + "|S_ASMMONITORPASSWORD=" + 
                     rspasmmonitorpwd);
        writer.newLine();
        writer.write("oracle.crs|S_BMCPASSWORD=");
        writer.close();
      }
      catch(IOException ie) {
        throw new SoftwareHomeException(ie, PrGhMsgID.READ_WRITE_FILE_FAILED, 
                     propPath);
      }

      Trace.out("config property file path " + propPath);
      return propPath;
    }
    
    /** This method executes deinstall command on the local node only
     *
     * @param oracleGIHome (input)
     *        Destination Oracle home location e.g. $ORACLE_HOME
     * @param localNode (input)
     *        node on which the deinstall tool runs
     * @exception SoftwareHomeException
     */
    @Override
    public void deinstallGI(String oracleGIHome, String asUser, String wcName,
                            String localNode,
                            RemoteUserInfo uinfo, boolean skipDelete, Version ver)
    throws SoftwareHomeException {

        // Local-only deinstall: isLocal is true, there are no remote nodes and failures are not
        // ignored.
        deinstallGI(oracleGIHome, asUser, wcName, localNode, null,
                    uinfo, true, skipDelete, false, ver);
    }
    
    /** This method executes deinstall command
     *
     * @param oracleGIHome (input)
     *        Destination Oracle home location e.g. $ORACLE_HOME
     * @param localNode (input)
     *        node on which the deinstall tool runs
     * @param remoteNodes (input)
     *        String array containing remote node info
     * @exception SoftwareHomeException
     */
    @Override
    public void deinstallGI(String oracleGIHome, String asUser, String wcName,
                            String localNode, String[] remoteNodes,
                            RemoteUserInfo uinfo, boolean ignoreFailure, Version ver)
    throws SoftwareHomeException {

        // Cluster deinstall: isLocal and skipDelete are false, and the caller's ignoreFailure is
        // used.
        deinstallGI(oracleGIHome, asUser, wcName, localNode, remoteNodes,
                    uinfo, false, false, ignoreFailure, ver);
    }

    /** This method executes deinstall command
     *
     * @param oracleGIHome (input)
     *        Destination Oracle home location e.g. $ORACLE_HOME
     * @param localNode (input)
     *        node on which the deinstall tool runs
     * @param remoteNodes (input)
     *        String array containing remote node info
     * @exception SoftwareHomeException
     */
    @Override
    public void deinstallGI(String oracleGIHome, String asUser, String wcName,
                            String localNode, String[] remoteNodes,
                            RemoteUserInfo uinfo, boolean isLocal, boolean skipDelete, boolean ignoreFailure, Version ver)
            throws SoftwareHomeException {

        // Runs the home's deinstall tool on localNode in two passes: first -checkonly, which
        // writes a response file into a fresh /tmp directory, then -paramfile with that file. It
        // then finds a root script path in the output, deconfigures remoteNodes, runs
        // rootdeinstall.sh on localNode and deletes the files the script says to remove. With
        // ignoreFailure set, most failures are reported as progress instead of thrown.
        String[] env = new String[0];
        int timeout = 2000;
        Map<String, CommandResult> resultMap = null;
        String crsdcFileLoc = null;
        CommandResult commandResult = null;
        String patternScript1 = null;

        String deinstallCmd = oracleGIHome + DEINSTALL_CMD;
        // The timestamp runs to the second, so the directory is /tmp/deinstall_ followed by 14
        // digits.
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");        
        String tmpRspDir = "/tmp/deinstall_"+sdf.format(new Date());

        try {

            Trace.out("Creating temporary path on remote node: " + tmpRspDir);
            FileAndDirectoryUtil dir = new FileAndDirectoryUtil(tmpRspDir);
            // Created on localNode as asUser before either pass, because the -checkonly pass
            // writes its response file into it.
            dir.createDir(asUser, new String[] { localNode }, uinfo);

            NodeProgressListener nplsnr = new oracle.cluster.common.RemoteListener(m_plistener);
            RemoteFactory rFact = RemoteFactory.getInstance();
            RemoteArgs remoteArgs = new RemoteArgs(uinfo);
            remoteArgs.setListener(nplsnr);
            remoteArgs.setAsUser(asUser);
            // One executor serves both passes; it runs as asUser and relays progress to
            // m_plistener.
            ExecCommandNoUserEq execcmd =
                rFact.getExecCommandNoUserEq(remoteArgs);
          
            String[] checkOnlyArgs = null;
            // checkOnlyArgs is [-silent, -checkonly, -o, dir], with -local added as a fifth
            // element when isLocal is set.
            if (isLocal) {
                checkOnlyArgs = new String[5];
                checkOnlyArgs[4] = "-local";
            } else {
                checkOnlyArgs = new String[4];
            }

            checkOnlyArgs[0] = "-silent";
            checkOnlyArgs[1] = "-checkonly";
            checkOnlyArgs[2] = "-o";
            checkOnlyArgs[3] = tmpRspDir;
            
            Trace.out("Command being executed is: ");
            for(String cmdStr: checkOnlyArgs){
                Trace.out(cmdStr);
            }
            
            // Only localNode runs the tool, and this result is replaced by the next pass's result.
            resultMap= execcmd.runCmd(deinstallCmd, checkOnlyArgs, env, new String[] {localNode}, timeout);
            
            // Expected response file name, e.g. wcName wc1 gives the directory plus
            // /deinstall_wc1.rsp.
            String paramFile = tmpRspDir + File.separator + "deinstall_" + wcName + ".rsp";
            String[] cmdArgs2 = null;
            // Layouts: local is [-silent, -paramfile, file, -local], plus -skipLocalHomeDeletion
            // when skipDelete; cluster is [-silent, -paramfile, file], or with skipDelete that
            // plus -skipLocalHomeDeletion and -skipRemoteHomeDeletion.
            if (isLocal) {              
                if (skipDelete) {
                    cmdArgs2 = new String[5];
                    cmdArgs2[4] = "-skipLocalHomeDeletion";
                } else {
                    cmdArgs2 = new String[4];
                }
                cmdArgs2[3] = "-local";
                
            } else {
                if (skipDelete) {
                    cmdArgs2 = new String[5];
                    cmdArgs2[3] = "-skipLocalHomeDeletion";
                    cmdArgs2[4] = "-skipRemoteHomeDeletion";
                } else {
                    cmdArgs2 = new String[3];
                }
            }
            cmdArgs2[0] = "-silent";
            cmdArgs2[1] = "-paramfile";
            cmdArgs2[2] = paramFile;

            Trace.out("Command being executed is: ");
            for(String cmdStr: cmdArgs2){
                Trace.out(cmdStr);
            }
            resultMap= execcmd.runCmd(deinstallCmd, cmdArgs2, env, new String[] {localNode}, timeout);
            
            
            // Takes the first result only, since the pass ran on the single node localNode.
            Collection<CommandResult> colCR = resultMap.values();
            commandResult = colCR.iterator().next();
            String[] output = commandResult.getOutputString();
            for (String line : output) {

                if (!isLocal && Version.isPre122(ver)) {
                    // For pre-12.2, get the name of script: '$ANY_CHARACTERS.crsdc.run'
                    // enclosed within double-quotes
                    patternScript1 = "\".*crsdc\\"+".run\"";
                } else {
                    // Otherwise get the name of script: 'rootdeinstall.sh'
                    // enclosed within double-quotes
                    patternScript1 = "\"[^\"]*rootdeinstall\\.sh\"";
                }

                // The first matching line wins and the surrounding double quotes are stripped,
                // e.g. a line holding /tmp/x/rootdeinstall.sh in double quotes gives that path
                // without the quotes.
                Pattern r = Pattern.compile(patternScript1);
                Matcher m = r.matcher(line);

                if (m.find()) {
                    crsdcFileLoc = m.group();
                    crsdcFileLoc = crsdcFileLoc.substring(1, crsdcFileLoc.length()-1 );
                    break;
                }
            }
            
            Trace.out("File path is " + crsdcFileLoc);

            // Without a match the root steps are skipped and the method ends without error.
            if (null != crsdcFileLoc) {

                // The root deinstall command sits next to the found script, e.g. a found
                // /tmp/y/abc.crsdc.run gives /tmp/y/rootdeinstall.sh.
                String bootstrapDir = new File(crsdcFileLoc).getParent();
                String rootDeinstallCmd = bootstrapDir + ROOT_DEINSTALL_SCRIPT;

                // Remote nodes are deconfigured before localNode, so the localNode run comes last.
                if (null != remoteNodes) {
                    Trace.out("Before executing deintall script...");
                    try {
                        // When isPre122 is false, the response file path is parsed from the same
                        // output, and rootcrs.sh runs on remoteNodes with -force -deconfig
                        // -paramfile and that path.
                        if (!Version.isPre122(ver)) {
                            String paramFileParsed = null;
                            for (String line : output) { 
                                Trace.out("Searching paramater file in the string: " + line);
                                String patternScript2 = "\"[^\"]*deinstall_[^\"]*\\.rsp\"";
                                Trace.out("Pattern being serached is "+ patternScript2);
                                Pattern r = Pattern.compile(patternScript2);
                                Matcher m = r.matcher(line);

                                if (m.find()) {
                                    paramFileParsed = m.group();
                                    paramFileParsed = paramFileParsed.substring(1, paramFileParsed.length()-1 );
                                    break;
                                }
                            }
                            Trace.out("Execute rootcrs.sh on remote nodes with paramfile " + paramFileParsed);
                            String rootScript = oracleGIHome + ROOTSH_SCRIPT;
                            String[] deinstArgs = {"-force", "-deconfig", "-paramfile", paramFileParsed};
                            
                            executeRootScript(oracleGIHome, rootScript,
                                              remoteNodes, uinfo, deinstArgs);
                        } else {
                            // When isPre122 holds, the found crsdc script itself runs on
                            // remoteNodes.
                            executeRootScript(oracleGIHome, crsdcFileLoc,
                                              remoteNodes, uinfo);
                        }
                    } catch (SoftwareHomeException se) {
                        // With ignoreFailure set, the error becomes a progress message and the
                        // localNode run still happens.
                        if (ignoreFailure) {
                            Trace.out("Ignore the exception while executing deinstall script: " +
                                      se.getMessage());
                            writeProgress(MessageBundle.getMessage(PrGhMsgID.DEINSTALL_TOOL_FAIL,
                                                                   false,
                                                                   new Object[] { se.getMessage() }));
                        } else {
                            throw se;
                        }
                    }
                    Trace.out("After executing deinstall script...");
                } else if (isLocal && Version.isPre12c(ver)) {
                    // With no remoteNodes, a local deinstall where isPre12c holds first removes a
                    // -lastnode at the end of a line in the root deinstall script on localNode,
                    // before that script runs.
                    RemoteFactory.getInstance().replaceTextInFile(localNode,
                                                                  oracleGIHome,
                                                                  rootDeinstallCmd,
                                                                  " -lastnode$",
                                                                  "", uinfo);
                }

                try {
                    Trace.out("Before executing deinstall script on the last node");
                    
                    // Runs the root deinstall command on localNode; its output is then scanned for
                    // cleanup instructions.
                    resultMap =
                            executeRootScript(oracleGIHome, rootDeinstallCmd,
                                              new String[] { localNode }, uinfo);
                    Trace.out("After executing deinstall script...");
                    Trace.out("Attempt to remove the files listed by deinstall script for cleanup");
                    Collection<CommandResult> colCRD = resultMap.values();
                    commandResult = colCRD.iterator().next();
                    output = commandResult.getOutputString();
                    
                    // Delete the files listed by deinstall script as clean up
                    ArrayList<String> filesToDeleteList = new ArrayList<String>();
                    ArrayList<String[]> nodeArrList = new ArrayList<String[]>();
                    // A line such as Run 'rm -r /tmp/a' on nodes 'n1,n2' gives the file /tmp/a,
                    // taken as the text after the last space with the closing quote dropped. It
                    // also gives nodes n1 and n2, from the first single-quoted run of non-space
                    // characters found from the match start.
                    String patternScript3 = "Run 'rm [^']+'";
                    String patternScript4 = "'\\S+'";
                    Pattern r = Pattern.compile(patternScript3);
                    Pattern nodePattern = Pattern.compile(patternScript4);

                    for (String line : output) {
                        Trace.out("String is "+ line);
                        Matcher m = r.matcher(line);
                        while (m.find()) {
                            String fileToDelStr = m.group();
                            String fileToDel = fileToDelStr.substring(fileToDelStr.lastIndexOf(" ")+1, fileToDelStr.length()-1);
                            Trace.out("Files found to be deleted " + fileToDel);
                            filesToDeleteList.add(fileToDel);
                            
                            int startIndex = m.start();
                            Trace.out("Start looking further from current match index " + startIndex);
                            String[] nodeArr = null;
                            Matcher nodeMatch = nodePattern.matcher(line);
                            if (nodeMatch.find(startIndex)) {
                                String nodeStr = nodeMatch.group();                                    
                                String nodeString = nodeStr.substring(1, nodeStr.length()-1);
                                Trace.out("Captured nodeString " +nodeString);
                                nodeArr = nodeString.split(",");
                            }                                
                            // A null entry is added when no node list follows, which keeps this
                            // list aligned with filesToDeleteList by index.
                            nodeArrList.add(nodeArr);
                        }
                    }

                    String[] deleteNodes = null;
                    int index =0;
                    // Files with a null node array are skipped, and delete failures are only
                    // traced, so cleanup never fails the deinstall.
                    for (String file : filesToDeleteList) {
                        try {
                             Trace.out("Deleting file " + file);
                             FileAndDirectoryUtil dirs = new FileAndDirectoryUtil(file);
                             deleteNodes = nodeArrList.get(index);
                             index++;
                             if (null != deleteNodes) {
                                 Trace.out("Deleting the file on nodes");
                                 dirs.removeDirTree(deleteNodes, uinfo);
                             }
                         } catch (FileAndDirectoryException | CompositeOperationException e) {
                             Trace.out("Ignore the failure to delete the files as part of cleanup. " + e.getMessage());
                         }
                    }                   
                } catch (SoftwareHomeException se) {
                    if (ignoreFailure) {
                        Trace.out("Ignore the exception while executing deinstall script: " +
                                  se.getMessage());
                        writeProgress(MessageBundle.getMessage(PrGhMsgID.DEINSTALL_TOOL_FAIL,
                                                               false,
                                                               new Object[] { se.getMessage() }));
                    } else {
                        throw se;
                    }
                }
            }

        } catch (FileAndDirectoryException | CompositeOperationException | InvalidArgsException
                 | ExecException e) {
            // Directory creation and both deinstall passes report here; with ignoreFailure the
            // method returns after a progress message, otherwise the error is wrapped as
            // DECONFIG_GI_FAILED.
            if (ignoreFailure) {
                Trace.out("Ignore the exception while executing deinstall script: " +
                          e.getMessage());
                writeProgress(MessageBundle.getMessage(PrGhMsgID.DEINSTALL_TOOL_FAIL,
                                                       false,
                                                       new Object[] { e.getMessage() }));
            } else {
                throw new SoftwareHomeException(e,
                                                PrGhMsgID.DECONFIG_GI_FAILED);
            }
        }
    }

	//This method unpins nodes
	@Override
	public void unPinNodes(String oracleGIHome, String[] nodes, RemoteUserInfo uinfo) throws SoftwareHomeException {
		// Runs crsctl unpin css -n node as root on each node itself, one call per node; the first
		// failure stops the loop, and the error lists all requested nodes.
		String cmd = oracleGIHome + CRSCTL_LOC;
		String[] env = new String[0];
		int timeout = 300;
		try {
			RemoteFactory rFact = RemoteFactory.getInstance();
			ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uinfo, "root");			
            for (String node : nodes) {				
              String[] cmdArgs = {"unpin", "css", "-n", node};				
              execcmd.runCmd(cmd, cmdArgs, env, new String[] {node},timeout);
            }
		}catch(CompositeOperationException | ExecException | InvalidArgsException e) {
			Trace.out("Exception: %s", e.getMessage());
			throw new SoftwareHomeException(e, PrGhMsgID.UNPIN_NODE_FAILED, Utils.strArrToString(nodes, ","));
		}
	}

	//This method deletes nodes from the cluster
    @Override
    public void deleteNode(String oracleGIHome, String execNode, String[] nodes,
                           RemoteUserInfo uinfo) throws SoftwareHomeException {
        // Each crsctl delete node runs on execNode rather than on the node being deleted, one call
        // per node in order.
        String cmd = oracleGIHome + CRSCTL_LOC;
        String[] env = new String[0];
        int timeout = 300;
        try {
            RemoteFactory rFact = RemoteFactory.getInstance();
            ExecCommandNoUserEq execcmd =
                rFact.getExecCommandNoUserEq(uinfo, "root");
            for (String node : nodes) {
                String[] cmdArgs = { "delete", "node", "-n", node };
                execcmd.runCmd(cmd, cmdArgs, env, new String[] { execNode },
                               timeout);
            }
        } catch (CompositeOperationException | ExecException |
                 InvalidArgsException e) {
            Trace.out("Exception: %s", e.getMessage());
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.DELETE_NODE_FAILED, Utils.strArrToString(nodes, ","));
        }
    }

    @Override
    public void addRHPC(String oracleGIHome, String clientFile, 
                            String[] nodeList, RemoteUserInfo uinfo, 
							boolean isUpgrade, boolean isPre122) throws SoftwareHomeException {
        // Registers the client data file with srvctl add rhpclient as root on every node in
        // nodeList; when isPre122 is true the method returns before doing anything.
        String cmd = oracleGIHome + SRVCTL_LOC;

        int timeout = 300;
        String[] env = new String[0];
		
		if (isPre122) {
			Trace.out("addRHPC is skipped on the pre-12.2 cluster");
			return;
		}

		//clean up the existing rhpclient on upgrade
		if (isUpgrade) {
			Trace.out("Attempting to cleanup the existing RHPclient");
			// One array is reused: first stop rhpclient with an empty third element, then remove
			// rhpclient -force.
			String[] cleanArgs = new String[3];
			cleanArgs[1] = "rhpclient";
			cleanArgs[2] = "";
			RemoteFactory rFact = RemoteFactory.getInstance();
			//stop it first
			try {
				cleanArgs[0] = "stop";
				ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uinfo, "root");
				execcmd.runCmd(cmd, cleanArgs, env, nodeList, timeout);
			}catch(ExecException | CompositeOperationException | InvalidArgsException e) {
					// Stop and remove failures are only traced, so the add still runs when either
					// of them fails.
					Trace.out("Exception: " + e.getMessage());
			}
			
			//then remove it
			try {
				  cleanArgs[0] = "remove";
                  cleanArgs[2] = "-force";
				  ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uinfo, "root");
				  execcmd.runCmd(cmd, cleanArgs, env, nodeList, timeout);
			}catch(ExecException | CompositeOperationException | InvalidArgsException e) {
					Trace.out("Exception: " + e.getMessage());
			}
		}
		
        String[] cmdArgs =
        { "add", "rhpclient", "-clientdata", clientFile };
        
        List<String> clusterNodeList = Arrays.asList(nodeList);

        Trace.out("Before executing add rhpclient...");
        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTING_ADDGHC
                , false, new Object[] { clusterNodeList.toString() }));
        try {
            RemoteFactory rFact = RemoteFactory.getInstance();
            ExecCommandNoUserEq execcmd =
                rFact.getExecCommandNoUserEq(uinfo, "root");
            execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
        } catch (CompositeOperationException | ExecException |
                 InvalidArgsException e) {
            Trace.out("Exception: %s", e.getMessage());
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.ADD_RHPCLIENT_FAILED);
        }

        Trace.out("After executing add client...");

    }

    @Override
    public void startRHPC(String oracleGIHome, String[] nodeList,
                          RemoteUserInfo uinfo)
            throws SoftwareHomeException {
        // Runs srvctl start rhpclient as root on every node in nodeList, with a timeout of 300.
        String cmd = oracleGIHome + SRVCTL_LOC;
        String[] cmdArgs =
        { "start", "rhpclient" };
        String[] env = new String[0];
        int timeout = 300;

        List<String> clusterNodeList = Arrays.asList(nodeList);

        Trace.out("Before executing start rhpclient...");
        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTING_STARTGHC
                , false, new Object[] { clusterNodeList.toString() }));
        try {
            RemoteFactory rFact = RemoteFactory.getInstance();
            ExecCommandNoUserEq execcmd =
                rFact.getExecCommandNoUserEq(uinfo, "root");
            execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
        } catch (CompositeOperationException | ExecException |
                 InvalidArgsException e) {
            Trace.out("Exception: %s", e.getMessage());
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.START_RHPCLIENT_FAILED);
        }

        Trace.out("After executing start client...");

    }

	/**
	 * Runs olsnodes -a -s as root on execnode and returns that node's output lines.
	 */
	public String[] getClusterNodesInfo(String oracleGIHome, String execnode, RemoteUserInfo uinfo) throws SoftwareHomeException {
		
		String outPut[] = null;
		String cmd = oracleGIHome + "/bin/olsnodes";
        String[] nodeList =
        { execnode };
		String[] cmdArgs=  {"-a", "-s"};
        String[] env = new String[0];
        int timeout = 600;

        Trace.out("Before executing getClusterNodesInfo...");
        
        try {
            RemoteFactory rFact = RemoteFactory.getInstance();
            ExecCommandNoUserEq execcmd =
                rFact.getExecCommandNoUserEq(uinfo, "root");
			Map<String, CommandResult> resultMap = execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
			CommandResult result = resultMap.get(nodeList[0]);
			outPut = result.getOutputString();
        } catch (CompositeOperationException | ExecException |
                 InvalidArgsException e) {
            Trace.out("Exception: %s", e.getMessage());
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.GET_CLUSTER_NODES_FAILED);
        }

        Trace.out("After executing getClusterNodesInfo...");
		return outPut;
	}

    /** This method executes the patch root script (rootcrs.sh) on the execnode
     *
     *
     * @param sourceGIHome
     * @param destGIHome
     * @param srcVer
     * @param isPrePatch
     * @param execnode
     * @param uinfo
     * @param iPlsnrInfo
     * @param isRolling
     * @param isBugNumsEq
     * @throws SoftwareHomeException
     */
    @Override
    public void executePatchRootScript(String sourceGIHome, String destGIHome,
                                       String srcVer, boolean isPrePatch,
                                       String execnode,
                                       RemoteUserInfo uinfo,
                                       String iPlsnrInfo,
                                       boolean isRolling, boolean isRollback,
                                       boolean isBugNumsEq, boolean tgip, boolean noDriverUpdate, boolean isOracleRestart)
    throws SoftwareHomeException {
            // Delegates with the six optional helper values null and isCleanPID false.
            executePatchRootScript(sourceGIHome, destGIHome,
                       srcVer, isPrePatch, execnode,
                       uinfo, iPlsnrInfo, null, null, null, null, null, null,
                       isRolling, isRollback, isBugNumsEq, false, tgip, noDriverUpdate, isOracleRestart);

    }
    
    @Override
    public void executePatchRootScript(String sourceGIHome, String destGIHome,
                                       String srcVer, boolean isPrePatch,
                                       String execnode,
                                       RemoteUserInfo uinfo,
                                       String iPlsnrInfo, String auPath, String agPath, 
                                       String clusterNodes, String giUser, String oracleBase, String oracleHomeName, 
                                       boolean isRolling, boolean isRollback,
                                       boolean isBugNumsEq, boolean isCleanPID, boolean tgip, boolean noDriverUpdate, boolean isOracleRestart)
    throws SoftwareHomeException {

        // Builds a pre-patch or post-patch root command for the single node execnode and runs it.
        // It runs remotely over uinfo, or locally through the helper agent: synchronously for
        // pre-patch and as a detached process for post-patch. srcVer must parse as a Version, and
        // it picks the script and flags.
        String[] args = null; 
        String[] env = new String[0];
        String[] nodeList =
        { execnode };
        // Timeout for the remote run only.
        int timeout = 36000;
        String[] submitargs = null; 
        List<String> localNodeList = new ArrayList<String>(); //for helperagent
        String cmd = null;
        ArrayList<String> argsLst = new ArrayList<String>();
        String prepatcharg = null;
        String dsthomearg = null;
        String postpatcharg = null;
        String transparentFlag = "";
        String noDriverUpdateFlag="";
        String patchRHPnode="false";
        ProgressListener iplsnr = null;
        Version ver = null;
        String rollingFlag = "";
        String helperrollingFlag = null;
        String rollbackOpt = "";
        String helperrollbackOpt = null;
        String helperTransparentFlag = null;
        String helperNoDriverUpdateFlag = null;
        String perlHome = null;
		// Helper arguments travel as text, so an unset value is the literal string null.
		String helperCleanPIDFlag = "null";
		
		if (isCleanPID)
			helperCleanPIDFlag = "true";
                        
        try {
            // A version string that does not parse is wrapped without a message id.
            ver = Version.getVersion(srcVer);
        }catch (ConfigurationException ce) {
            Trace.out("Configuration Exception : " + ce.getMessage());
            throw new SoftwareHomeException(ce);
        }
        // -nonrolling is added only when the run is neither rolling nor one with equal bug
        // numbers.
        if(!(isRolling) && !(isBugNumsEq))
            rollingFlag = " -nonrolling";
              
        Trace.out("constructing perl command");

        // Rollback runs the scripts from the source home and, except for restart stacks, adds
        // -rollback; otherwise the destination home's scripts run.
        if (isRollback) {
            if (!isOracleRestart) {
                rollbackOpt = " -rollback";
            }
            perlHome = sourceGIHome;
        } else {
            perlHome = destGIHome;
        }

        // When isPre12202 is false the shell root script runs directly; otherwise perl runs
        // rootcrs.pl or roothas.pl with the two -I include directories.
        if (!Version.isPre12202(ver)) {
            if (isOracleRestart ) {
                cmd = perlHome + ROOTSH_SIHA_SCRIPT;
            } else {
                cmd = perlHome + ROOTSH_SCRIPT;
            }
        } else {
            Trace.out("constructing perl command");
            cmd = perlHome + Constants.FILE_SEPARATOR + Constants.PERL;
            Trace.out("cmd is " + cmd);
            argsLst.add("-I " + perlHome + PERL_LIB);
            argsLst.add("-I " + perlHome + PERL_CRS_LIB);

            if (!isOracleRestart) {
                argsLst.add(perlHome + PATCHCMD_PERL);
            } else {
                argsLst.add(perlHome + PATCHCMD_SIHA_PERL);
            }
        }

        // The isPre12c flags are -unlock and -patch, and the destination option is one argument
        // containing =, spelled -destcrshome for clusters and -dstcrshome for restart stacks.
        if (Version.isPre12c(ver)) {
            prepatcharg = "-unlock";
            postpatcharg = "-patch";
            if (!isOracleRestart) {
                dsthomearg = "-destcrshome=" + destGIHome;
            } else {
                dsthomearg = "-dstcrshome=" + destGIHome;
            }
        } else {
            if(tgip) 
                transparentFlag = " -transparent";
            if( noDriverUpdate )
                noDriverUpdateFlag = " -nodriverupdate";
            // Otherwise, pre-patch is -unlock alone when bug numbers match, isPre122 is false and
            // this is the pre-patch phase. It is -unlock with the rolling and rollback flags for
            // other matching cases, and -prepatch with those flags when the bug numbers differ.
            if (isBugNumsEq && ((!Version.isPre122(ver)) && (isPrePatch))) {
                prepatcharg = "-unlock";
            }
            else if (isBugNumsEq) {
                prepatcharg = "-unlock" + rollingFlag + rollbackOpt;
            }
            else {
                prepatcharg = "-prepatch" + rollingFlag + rollbackOpt;
            }
            dsthomearg = "-dstcrshome " + destGIHome;
            // Post-patch with matching bug numbers is -patch when isPre122 holds and -move
            // otherwise; differing bug numbers give -postpatch. Flags stay in the same string: a
            // non-rolling run with differing bugs and tgip set gives the single argument
            // -postpatch -nonrolling -transparent, plus -dstcrshome /dst as another single
            // argument.
            if (isBugNumsEq) {
                // 122 doesn't use patch option
               if (Version.isPre122(ver)) {
                postpatcharg = "-patch" + rollingFlag + rollbackOpt;
              } 
              else {
                  postpatcharg = "-move" + rollingFlag + rollbackOpt + transparentFlag + noDriverUpdateFlag;
              }
            } else {
                    postpatcharg = "-postpatch" + rollingFlag + rollbackOpt + transparentFlag + noDriverUpdateFlag;
            }
        }

        Trace.out("prepatcharg:%s, postpatcharg:%s, isPrePatch:%b", prepatcharg, postpatcharg, isPrePatch);

        // Each call runs one phase, so pre-patch and post-patch need two calls.
        if (isPrePatch) {
            argsLst.add(prepatcharg);
            argsLst.add(dsthomearg);
        } else {
            argsLst.add(postpatcharg);
            argsLst.add(dsthomearg);
        }

        args =  argsLst.toArray(new String[argsLst.size()]);
        // The helper's pre-patch arguments are [perlHome, option, destination option], and they
        // are built only when isPre122 is false.
        if (!Version.isPre122(ver)){ 
            if (isPrePatch) {
            Trace.out("Executing prepatch actions for node" + execnode);
                  submitargs = new String[] { perlHome, prepatcharg, dsthomearg };
            }
            else {
            Trace.out("Executing postpatch actions for node" + execnode);
                  submitargs = new String[] { perlHome, postpatcharg, dsthomearg };
            }
        }

        List<String> clusterNodeList = Arrays.asList(nodeList);

        NodeProgressListener nplsnr = new oracle.cluster.common.RemoteListener(m_plistener);
        
        Trace.out("Before executing root script...");
        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTING_ROOTSCRIPT
                , false, new Object[] { clusterNodeList.toString() }));
        // Local path: the cmd and args built above are not used, and the helper agent gets its own
        // argument arrays.
        if (uinfo == null) {
           String[] cmdArgs = null;
           if (!isPrePatch) {
              localNodeList.add(execnode);
			  String rhpplsnrarg = null;
			  // Listener address for the helper is host:port, with :opUID appended when the
			  // listener has an operation id, e.g. h1:8896:op7; m_plistener must not be null.
			  if (m_plistener.getListenerOpUID() != null) {
				rhpplsnrarg = m_plistener.getListenerHost() + ":" + Integer.toString(m_plistener.getListenerPort()) + ":" + m_plistener.getListenerOpUID();
			  } else {
				 rhpplsnrarg = m_plistener.getListenerHost() + ":" + Integer.toString(m_plistener.getListenerPort());
			  }
                // A second listener address, when given, is parsed into iplsnr for the detached
                // run and sets patchRHPnode to true.
                if (iPlsnrInfo != null){
                   try {
                      iplsnr = new ProgressListenerImpl(iPlsnrInfo);
                      patchRHPnode="true";
                   }
                   catch (ProgressListenerException pe) {
                      throw new SoftwareHomeException(pe);
                   }
                }

                // The transparent flag reaches the helper only when there is no auPath, and the
                // no-driver-update flag also needs transparent; unset values become the text null
                // with a leading space.
                if(!transparentFlag.equals("") && auPath == null) {
                   helperTransparentFlag = transparentFlag;
                } else {
                   helperTransparentFlag = " null";
                }

                if(!noDriverUpdateFlag.equals("") && auPath == null && !transparentFlag.equals("")) {
                   helperNoDriverUpdateFlag = noDriverUpdateFlag;
                } else {
                   helperNoDriverUpdateFlag = " null";
                }

                // Rolling and rollback flags go to the helper as built above, or as the spaced
                // text null when empty.
                if(rollingFlag.equals("")) {
                   helperrollingFlag = " null";
                } else {
                   helperrollingFlag = rollingFlag;
                }

                if(rollbackOpt.equals("")) {
                   helperrollbackOpt = " null";
                } else {
                   helperrollbackOpt = rollbackOpt;
                }

                // The helper option follows the bug-number choice above: move when they match,
                // postpatch when they differ.
                String postPatchOption = null;
                if(isBugNumsEq) {
                  postPatchOption = "move";
                } else {
                  postPatchOption = "postpatch";
                }

                Trace.out("postPatchOption: " +postPatchOption);
                // without auPath the extra helper arguments are passed as "null"
                if (auPath == null) {
                  // Helper argument slots: 0 action, 1 destination home, 2 option, 3 listener, 4
                  // RHP node flag, 5-10 the optional values, 11 rolling, 12 rollback, 13 perl
                  // home, 14 clean PID, 15 transparent, 16 no driver update. This form fills 5-10
                  // with null text.
                  cmdArgs = new String[]{"execpatchaction", destGIHome, postPatchOption, rhpplsnrarg, patchRHPnode,
                                         "null",
                                         "null", "null",
                                         "null", "null",
                                         "null", helperrollingFlag, helperrollbackOpt, perlHome,
                                         helperCleanPIDFlag, helperTransparentFlag, helperNoDriverUpdateFlag};
                } else {
                  // Same layout with the caller's values in 5-10.
                  cmdArgs = new String[]{"execpatchaction", destGIHome, postPatchOption, rhpplsnrarg, patchRHPnode,
                                         auPath, agPath, clusterNodes, giUser, oracleBase, oracleHomeName, helperrollingFlag,
                                         helperrollbackOpt, perlHome, helperCleanPIDFlag, helperTransparentFlag, helperNoDriverUpdateFlag};
                }

           }
            try {
                SuperUserCmd su = new SuperUserCmd();
                if(isPrePatch) {
                  //executed synchronously using GH_ExecPatchRootScript
                  su.submit(clusterNodeList, "GH_ExecPatchRootScript", submitargs, m_plistener);
                }
               else {
                  //use the helper agent to run this detached
                  Trace.out("Launching detached process for postpatch");
                  // iplsnr is null unless iPlsnrInfo was given.
                  su.submit(localNodeList, "GH_SRVMHELPER", cmdArgs,true, iplsnr);
               }
            } catch (AdminHelperException | UtilException | NotExistsException e) {				
		Trace.out("failed to execute 'srvmhelper -execpatch' due to %s : %s",
        e.getClass().getName(),
        e.getMessage());
                  throw new SoftwareHomeException(e,
                                            PrGhMsgID.PATCH_GI_SCRIPT_FAILED);
            } catch (SoftwareModuleException e) {				
                Trace.out("failed to execute 'srvmhelper -execpatch' due to %s : %s",
                e.getClass().getName(),
                e.getMessage());
                   throw new SoftwareHomeException(e,
                                             PrGhMsgID.PATCH_GI_SCRIPT_FAILED);
            }
       } else {
            // Remote path: the cmd and args built above run on execnode over uinfo with the 36000
            // timeout.
            try {
                RemoteFactory rFact = RemoteFactory.getInstance();

                RemoteArgs remoteArgs = new RemoteArgs(uinfo);
                remoteArgs.setListener(nplsnr);
                ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remoteArgs);

                execcmd.runCmd(cmd, args, env, nodeList, timeout);
            } catch (CompositeOperationException | ExecException |
                     InvalidArgsException e) {
                Trace.out("Exception: %s", e.getMessage());
                throw new SoftwareHomeException(e,
                                                PrGhMsgID.PATCH_GI_SCRIPT_FAILED);
            }
        }

        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTED_ROOTSCRIPT
                , false, new Object[] { clusterNodeList.toString() }));

        Trace.out("After executing root script...");
    }   

    /** This method executes the upgrade script (rootupgrade.sh) on the given nodes
     *
     *
     * @param sourceGIHome
     * @param destGIHome
     * @param srcVer
     * @param isPrePatch
     * @param nodeList
     * @param dstVer
     * @param baseOb
     * @param client
     * @throws SoftwareHomeException
     */
    public void executeUpgradeRootScript(String sourceGIHome, 
                                         String destGIHome,
                                         String srcVer, 
                                         boolean isPrePatch,
                                         String[] nodeList,
                                         Version dstVer,
                                         BaseOperationImpl baseOb, String client)
                                         throws SoftwareHomeException {
        // Delegates with no remote user or listener info and isOracleRestart false.
        boolean isHAS = false;
        executeUpgradeRootScript(sourceGIHome, destGIHome,
                       srcVer, isPrePatch, nodeList, 
                       null, null, dstVer, isHAS,baseOb, client);

    }

    /*
     * Stops the management database and launches rootupgrade.sh followed by
     * gridSetup.sh -executeConfigTools on the local node through the helper agent
     * using a super user command, then waits for the server to go down.
     */
    public void execLocalUpgRootScrptPstCfgLastNode(String srcOracleHome, String oracleHome, String responseFilePath, String giUser) throws SoftwareHomeException {
    	// Stops the management database from the source home first, then submits the helper on the
    	// local node only. Only the listener's host and port are passed, so m_plistener must be
    	// set.
    	try {
    		SQLPLUSUtil sqlutl = new SQLPLUSUtil(srcOracleHome);
    		sqlutl.stopDatabase("-MGMTDB", StopOptions.IMMEDIATE);
    		String cmd = "+UPGRADELASTNODERHPS";
    		String rhpplsnrarg = m_plistener.getListenerHost() + ":" +
	    		Integer.toString(m_plistener.getListenerPort());
    		// Helper layout: execCmd, the command token, null text and the listener address, then
    		// rootupgrade.sh, giUser and the parts of the gridSetup.sh -executeConfigTools -silent
    		// -responseFile command.
    		String[] cmdArgs = new String[] { "execCmd", cmd, "null", rhpplsnrarg, oracleHome + UPGRADECMD, giUser,
    			oracleHome + CONFIG_122," -executeConfigTools ", "-silent", "-responseFile", responseFilePath };
    		Trace.out("Launching detached process for upgrade");
    		SuperUserCmd su = new SuperUserCmd();
    		su.submit(Arrays.asList(new String[]{Cluster.getLocalNode()}), "GH_SRVMHELPER", cmdArgs);
    	} catch (AdminHelperException | UtilException | NotExistsException | ClusterException | CmdToolUtilException e) {
    		 throw new SoftwareHomeException(e, PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED);
    	} catch (SoftwareModuleException se) {
    		 Trace.out ("SoftwareModule Exception" + se.getMessage());
    		 throw new SoftwareHomeException(se, PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED);
        }

    	//wait until the server goes down
    	int timeout = 1000;
    	// Counts down from 1000, so this waits 999 one-second steps, about 16.6 minutes.
    	// An interrupt ends the wait with an error. The method never returns normally: the
    	// expected end is this server process going down during the upgrade, so reaching the throw
    	// means that did not happen.
    	while (--timeout > 0) {
        	try {	
	            Thread.sleep(1000);
        	    Trace.out("Waiting for rhpserver to go down ...");
	        } catch (InterruptedException ie) {
    	        Trace.out("Got interrupted exception " + ie.getMessage());
    	        Thread.currentThread().interrupt();
    	        throw new SoftwareHomeException(ie);
        	}		
    	}
    	//the server did not go down
    	throw new SoftwareHomeException(m_msgBndlPrGo.getMessage("1069", true, new Object[] {"Upgrade-RHPS-Error-1"}));  
    }

    public void executeUpgradeRootScript(String sourceGIHome, String destGIHome,
                                           String srcVer, boolean isPrePatch,
                                           String[] nodeList,
                                           RemoteUserInfo uinfo, String iPlsnrInfo,
                                           Version dstVer, boolean isOracleRestart)
                    throws SoftwareHomeException {

		// Delegates with no operation object and no client.
		executeUpgradeRootScript(sourceGIHome, destGIHome, srcVer, isPrePatch, nodeList,
			uinfo, iPlsnrInfo, dstVer, isOracleRestart, null, null);
    }
	
	/**
	 * Runs rootupgrade.sh on nodeList, or for a restart stack where isPre122(dstVer) holds,
	 * roothas.pl -upgrade through perl. With neither uinfo nor baseOb it launches a detached
	 * helper on every node and polls an internal listener until each node reports its exit;
	 * otherwise it runs remotely or through DynamicCmd.
	 */
	private void executeUpgradeRootScript(String sourceGIHome,
                                         String destGIHome,
                                         String srcVer, boolean isPrePatch,
                                         String[] nodeList,
                                         RemoteUserInfo uinfo,
                                         String iPlsnrInfo,
                                         Version dstVer,
                                         boolean isOracleRestart,
                                         BaseOperationImpl baseOb, String client)
                                         throws SoftwareHomeException {

               
        String[] args = new String[0]; 
        String[] env = new String[0];
        // Timeout for the remote and detached paths, and also the iteration count of the local
        // wait, which sleeps one second per iteration, so that wait lasts at most 8000 seconds,
        // about 2.2 hours.
        int timeout = 8000;
        String[] submitargs = new String[0];
        String cmd = destGIHome + UPGRADECMD;
        String patchRHPnode="false";
        ProgressListener iplsnr = null;

		// Perl form: no space after -I and an extra separator before the script path, e.g.
		// -I/u01/gi/perl/lib and /u01/gi//crs/install/roothas.pl; these args go to the remote and
		// DynamicCmd paths.
		if (isOracleRestart && Version.isPre122(dstVer)) {
			cmd = destGIHome + Constants.FILE_SEPARATOR + Constants.PERL;
			args = new String[4];
			args[0] = "-I" + destGIHome + PERL_LIB;
			args[1] = "-I" + destGIHome + PERL_CRS_LIB;
			args[2] = destGIHome + Constants.FILE_SEPARATOR + PATCHCMD_SIHA_PERL;
			args[3] = "-upgrade";
		}
        List<String> clusterNodeList = Arrays.asList(nodeList);

        NodeProgressListener nplsnr = new oracle.cluster.common.RemoteListener(m_plistener);
        
        Trace.out("Before executing root script...");
        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTING_ROOTSCRIPT
                , false, new Object[] { clusterNodeList.toString() }));
        if ((uinfo == null) && (baseOb == null)) {
           String[] cmdArgs = null;
           ProgressListener internalPlsnr = null;
		   // Reads host and port from m_plistener, so a listener-built instance is needed here.
		   String plsnrArg = m_plistener.getListenerHost() + ":" + Integer.toString(m_plistener.getListenerPort());
				try {
					CommonFactory commonFactory = CommonFactory.getInstance();
					// A fresh listener per call receives the exit reports; the catch blocks, the
					// interrupt handler and the end of the wait stop it through stopListener.
					internalPlsnr = commonFactory.getProgressListener(true);
					internalPlsnr.start();

					// the detached process reports its exit status to the internal listener
 					String intPlsnrArg = internalPlsnr.getListenerHost() + ":"
					  + Integer.toString(internalPlsnr.getListenerPort()) ;
					// Helper layout: execCmd, the command, the internal listener address, then the
					// caller's listener address.
					cmdArgs = new String[] { "execCmd", cmd, intPlsnrArg, plsnrArg };
					Trace.out("Launching detached process for upgrade");
					SuperUserCmd su = new SuperUserCmd();
					su.submit(clusterNodeList, "GH_SRVMHELPER", cmdArgs);

				} catch (AdminHelperException | UtilException | NotExistsException | ProgressListenerException e) {
					stopListener(internalPlsnr);
					throw new SoftwareHomeException(e, PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED);
				} catch (SoftwareModuleException se) {
					 Trace.out ("SoftwareModule Exception" + se.getMessage());
					 stopListener(internalPlsnr);
					 throw new SoftwareHomeException(se, PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED);
				} catch (ManageableEntityException se) {
					 Trace.out ("SoftwareModule Exception" + se.getMessage());
					 stopListener(internalPlsnr);
					 throw new SoftwareHomeException(se, PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED);
				}
           // Wait for every node to report that its detached process exited
		   boolean isDone = false;
		   int loopcount = timeout;
		   ArrayList<String> finNodes = new ArrayList<String>();
		   String exitVal = null;
		   String node = null;
		   boolean isFailed = false;
		   Map<Object,NativeResult> resMap = new HashMap<Object,NativeResult>();
		   // Each pass reads one message and then sleeps a second. A message containing EXITED is
		   // split on ':', with the node at index 0 and the exit value at index 2; e.g.
		   // Node1:EXITED:3 records node1 with exit 3 and marks the run failed.
		   while((!isDone) && (loopcount > 0)) {
		   Trace.out("Inside iplsnr loop");	
				Trace.out("loop count is " + loopcount);
				String msgstr = internalPlsnr.getMsgString();
				Trace.out("Message string recvd is " + msgstr);
				if((msgstr != null) && (msgstr.contains("EXITED"))) { 
					String[] msgArr = msgstr.split(String.valueOf(':')) ;
					node = msgArr[0].toLowerCase(Locale.ENGLISH);
					exitVal = msgArr[2];
					// A non-zero exit marks the whole run failed, but the loop still waits for the
					// other nodes.
					if (!"0".equals(exitVal)) {
						isFailed = true;
					}
					Trace.out("exitVal of detached proc on node %s is %s", node, exitVal);
					// Each reported exit becomes a NativeResult, so a failure can be raised as a
					// CompositeOperationException keyed by node; a non-numeric exit value makes
					// parseInt throw NumberFormatException.
					NativeResult nr = new NativeResult();
					nr.setBooleanResult(true);
					nr.setOSErrCode(Integer.parseInt(exitVal));
					resMap.put(node,nr);
					finNodes.add(node);
					// Each requested name is lowercased the same way before it is compared with
					// the reported names, so node names may be passed in any case.
					isDone = clusterNodeList.stream().allMatch(n -> finNodes.contains(n.toLowerCase(Locale.ENGLISH)));
				} 
			Trace.out("decrementing wait loop for detached process");
			loopcount--;
			try{
				Thread.sleep(1000);
			}catch (InterruptedException ie){
				Trace.out("Got interrupted exception " + ie.getMessage());
				stopListener(internalPlsnr);
				Thread.currentThread().interrupt();
				throw new SoftwareHomeException(ie);
			}
		    }
		 stopListener(internalPlsnr);
		 // The timeout is checked first: if any node has not reported, the timeout error is raised
		 // even when a reported node failed.
		 if (!isDone) {
			Trace.out("timed out waiting for detached process");	 
			throw new SoftwareHomeException(PrCrMsgID.EXECUTION_TIMEDOUT_EXCEPTION);
		 }
		 if (isFailed) {
			Trace.out("detached process returned non-zero exit code");	 
			throw new SoftwareHomeException(new CompositeOperationException( PrCrMsgID.EXECUTION_FAILED_EXCEPTION, resMap), PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED);
		 }
        }
        else {
            try {
                // DynamicCmd gets a null user; the remote path uses RemoteArgs with the progress
                // relay.
                if (baseOb == null) {
                    RemoteFactory rFact = RemoteFactory.getInstance();
                    RemoteArgs remoteArgs = new RemoteArgs(uinfo);
                    remoteArgs.setListener(nplsnr);
                    ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remoteArgs);
                    execcmd.runCmd(cmd, args, env, nodeList, timeout);
                } else {
                    DynamicCmd dynCmd = new DynamicCmd(client, baseOb, m_plistener);
                    dynCmd.execCmdAsDetachedProc(cmd, null, nodeList, args, timeout);
                }
            } catch (CompositeOperationException | ExecException |
                     InvalidArgsException | DynamicCmdException e) {
                Trace.out("Exception: %s", e.getMessage());
                throw new SoftwareHomeException(e,
                                                PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED);
            }
        }

        writeProgress(MessageBundle.getMessage(PrGhMsgID.EXECUTED_ROOTSCRIPT
                , false, new Object[] { clusterNodeList.toString() }));

        Trace.out("After executing root script...");
    }   

    /**
     * 
     * @param giver
     * @param srcHome
     * @param dstHome
     * @param execnode
     * @param uinfo
     * @param srcOwner
     * @param isOracleRestart
     * @throws SoftwareHomeException
     */
    public static void copyGIFiles(Version giver, String srcHome,
                                   String dstHome, String execnode,
                                   RemoteUserInfo uinfo, String srcOwner, boolean isOracleRestart)
    throws SoftwareHomeException {
        // Moves files from srcHome to dstHome on execnode with a move script whose name and
        // argument layout depend on the version. With a null uinfo the arguments go to the local
        // GH_RHPMOVE helper action; otherwise perl runs the script as root on execnode with a
        // timeout of 200. Being static, it uses no instance state.
        String[] cmdArgs = null;
        int timeout = 200;
        String[] env = new String[0];
        String[] nodeList =
        { execnode };
                
        Trace.out("Entering OOP copy files Action");
        Trace.out("srcHome = " + srcHome);
        Trace.out("dstHome = " + dstHome);

        String rhpgiscript = null;
        String oracleRestartArg = "false";
        if (isOracleRestart) {
            oracleRestartArg = "true";
        }

        List<String> clusterNodeList = Arrays.asList(nodeList);

        // The default script is the 112 variant when isPre12c holds and the 121 one otherwise; the
        // 122 script is used only on the remote path of the last branch below.
        rhpgiscript = Version.isPre12c(giver) ? RHPMV_112
                                                    : RHPMV_121;
 
        String cmd = dstHome + Constants.FILE_SEPARATOR + Constants.PERL;
        Trace.out("cmd is " + cmd);

        // Layouts: isPre12c gives 6 elements ending srcHome, dstHome and the restart flag;
        // isPre122 or restart adds an is122 text flag before the restart flag, for 7. Otherwise
        // the local helper gets [srcHome, dstHome, true, restart flag] and the remote path 7
        // elements with the 122 script.
        if (Version.isPre12c(giver)) {
            String temp[] = { "-I " + dstHome + PERL_LIB,
                              "-I " + dstHome + PERL_CRS_LIB, dstHome +
                            rhpgiscript, srcHome, dstHome, oracleRestartArg};
            cmdArgs = temp;
        }
        else if ((Version.isPre122(giver)) || (isOracleRestart)) {
                String is122;
                if (Version.isPre122(giver)) {
                    is122 = "false";
                } else {
                    is122 = "true";
                }

                String temp[] = { "-I " + dstHome + PERL_LIB,
                                  "-I " + dstHome + PERL_CRS_LIB,
                                  dstHome + rhpgiscript, srcHome, dstHome,
                                  is122, oracleRestartArg };
                cmdArgs = temp;
            } else {
            if (uinfo == null) { // local run through the helper agent
                String temp[] = { srcHome, dstHome, "true", oracleRestartArg };
                cmdArgs = temp;
            } else {
                String temp[] = { "-I " + dstHome + PERL_LIB,
                                  "-I " + dstHome + PERL_CRS_LIB,
                                  dstHome + RHPMV_122, srcHome, dstHome,
                                  "true", oracleRestartArg };
                cmdArgs = temp;
            }
        }

        Trace.out("cmd args are");
        for (int i = 0; i < cmdArgs.length; i++) {
            Trace.out(cmdArgs[i]);
        }

		// Move setup through RHPHELPERUtil on execnode runs first, and only for isPre122 or
		// restart stacks.
		if ((Version.isPre122(giver)) || (isOracleRestart)) {
			/*
			 * Additional setup before the move operations start
			 */
        	try {
        		RHPHELPERUtil rhphelper = new RHPHELPERUtil(dstHome, uinfo, srcOwner);
        		rhphelper.setupGIMove(execnode);
        	} catch (CmdToolUtilException | InvalidArgsException e) {
        		Trace.out(e);	
    			throw new SoftwareHomeException(e, PrGhMsgID.COPY_GI_FILES_FAILED);
        	}
        }

        if (uinfo == null) { //run locally through the helper agent
            Trace.out("Executing rhpmovegi using helper agent");
            try {
                SuperUserCmd suCmd = new SuperUserCmd();
                // The perl cmd is not sent; the helper action receives only cmdArgs.
                suCmd.submit(clusterNodeList, "GH_RHPMOVE", cmdArgs);
            } catch (AdminHelperException | UtilException | NotExistsException e) {
				throw new SoftwareHomeException(e, PrGhMsgID.COPY_GI_FILES_FAILED);
            } catch (SoftwareModuleException e) {
				Trace.out("SoftwareModuleException: %s", e.getMessage());
				throw new SoftwareHomeException(e, PrGhMsgID.COPY_GI_FILES_FAILED);
            } 
        } else {
            try {
                RemoteFactory rFact = RemoteFactory.getInstance();
                //remote run as root
                ExecCommandNoUserEq execcmd =
                    rFact.getExecCommandNoUserEq(uinfo, "root");
                execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
                
            } catch (CompositeOperationException | ExecException |
                     InvalidArgsException e) {
                Trace.out("CompositeOperationException: %s", e.getMessage());
                throw new SoftwareHomeException(e,
                                                PrGhMsgID.COPY_GI_FILES_FAILED);
            }
        }
    }

    /**
     * Stops a listener if there is one and swallows any failure, so cleanup never replaces the
     * error being thrown.
     */
    private static void stopListener(ProgressListener plsnr) {
        if (plsnr == null)
            return;
        try {
            plsnr.stop();
        } catch (Exception e) {
            Trace.out("Failed to stop internal listener: " + e.getMessage());
        }
    }

    @Override
    public void instantiateAddParams(String node, String oHome, Version ver,
                                     String owner, String[] nodes,
                                     String[] vips, String[] roles)
        throws SoftwareHomeException {
        // Delegates with a null uinfo, which selects the local SuperUserCmd path.
        instantiateAddParams(node, oHome, ver, owner, null, nodes, vips, roles);
    }
    
    @Override
    public void instantiateAddParams(String node, String oHome, Version ver,
                                     String owner, RemoteUserInfo uinfo,
                                     String[] nodes, String[] vips, String[] roles)
            throws SoftwareHomeException {
        // Runs addnode.sh on node with the new node names, virtual host names and optional roles.
        // Locally it runs through SuperUserCmd as owner; remotely it runs as owner over uinfo,
        // using oui/bin/addNode.sh and an environment setting when isPre12c holds. An exit status
        // of 6 is accepted as a warning.
        Trace.out("Instantiating crsconfig_addparams");

        String nodeList = Utils.strArrToString(nodes, ",");
        String vipList = Utils.strArrToString(vips, ",");

        String silentArg = "-silent";
        String noCopyArg = "-noCopy";
        String ignoreArg = "-ignorePrereq";        
        // Each value list is wrapped in braces and double quotes as one argument, e.g. nodes n3
        // and n4 give CLUSTER_NEW_NODES={n3,n4} with double quotes around the whole argument.
        String newNodesArg = "\"CLUSTER_NEW_NODES={" + nodeList + "}\"";
        String newVipsArg = "\"CLUSTER_NEW_VIRTUAL_HOSTNAMES={" +
                              vipList + "}\"";

        String[] args = null;
        // Local layouts start with the script path because SuperUserCmd takes it as the first
        // argument; remote isPre12c layouts leave out -noCopy, and roles add a
        // CLUSTER_NEW_NODE_ROLES argument at the end.
        if (roles == null) {
            if (uinfo == null) {
                // invoked through SuperUserCmd, the script is the first argument
                String cmd =
                    oHome + File.separator + "addnode" + File.separator +
                    "addnode.sh";
                String[] temp = {
                    cmd, silentArg, noCopyArg, ignoreArg, newNodesArg, newVipsArg };
                args = temp;
            } else {
                // remote invocation -- pre-12.1
                if (Version.isPre12c(ver)) {
                    String temp[] = { silentArg, ignoreArg, newNodesArg, newVipsArg };
                    args = temp;
                } else {
                    // remote invocation -- 12.1 and later
                    String temp[] =
                    { silentArg, noCopyArg, ignoreArg, newNodesArg, newVipsArg };
                    args = temp;
                }
            }
        } else {
            // Add node roles
            String roleList = Utils.strArrToString(roles, ",");
            String newRolesArg = "\"CLUSTER_NEW_NODE_ROLES={" + roleList + "}\"";

            if (uinfo == null) {
                // invoked through SuperUserCmd, the script is the first argument
                String cmd =
                    oHome + File.separator + "addnode" + File.separator +
                    "addnode.sh";
                String[] temp = {
                    cmd, silentArg, noCopyArg, ignoreArg, newNodesArg, newVipsArg, newRolesArg };
                args = temp;
            } else {
                // remote invocation -- pre-12.1
                if (Version.isPre12c(ver)) {
                    String temp[] =
                    { silentArg, ignoreArg, newNodesArg, newVipsArg, newRolesArg };
                    args = temp;
                } else {
                    // remote invocation -- 12.1 and later
                    String temp[] =
                    { silentArg, noCopyArg, ignoreArg, newNodesArg, newVipsArg, newRolesArg };
                    args = temp;
                }
            }
        }

        try {
            if (uinfo == null) {
                // local invocation using super-user command 
                List<String> execNode = new ArrayList();
                execNode.add(node);
                SuperUserCmd suCmd = new SuperUserCmd();
                suCmd.submit(owner, execNode , "GH_Addnode",args, m_plistener);
            } else {
                // Invoke addnode.sh remotely
                String cmd =
                    oHome + File.separator + "addnode" + File.separator +
                    "addnode.sh";
                String[] env = new String[0];
                // The isPre12c remote run uses oui/bin/addNode.sh and passes
                // IGNORE_PREADDNODE_CHECKS=Y as its environment.
                if (Version.isPre12c(ver)) {
                    cmd =
                            oHome + File.separator + "oui" + File.separator + "bin"
                            + File.separator + "addNode.sh";
                    String temp[] = { "IGNORE_PREADDNODE_CHECKS=Y" };
                    env = temp;
                }

                int timeout = 2000;
                RemoteFactory rFact = RemoteFactory.getInstance();

                // executed as the software owner of the GI home (not as 'root')
                ExecCommandNoUserEq execcmd =
                    rFact.getExecCommandNoUserEq(uinfo, owner);
                execcmd.runCmd(cmd, args, env, new String[] { node }, timeout);
            }
        } catch (CompositeOperationException e) {
                Trace.out(" CompositeOperationException " + e.getMessage());
                Map<Object, NativeResult> errorMap = e.getResultMap();
                // Only node's entry is checked, and its OS error code is used without getStatus; 6
                // returns normally and anything else throws.
                int exitStatus = (errorMap.get(node)).getOSErrCode();
                Trace.out("Checking for warning exit status  : .." +
                                exitStatus);
                if (exitStatus != 6) {
                    throw new SoftwareHomeException(e, 
                                                    PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED);
                } else {
                  Trace.out(" ignore warnings");
                    }
	} catch (AdminHelperException | ExecException | InvalidArgsException |  NotExistsException | UtilException e) {
			Trace.out("Exception: %s", e.getMessage());
			throw new SoftwareHomeException(e,
											PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED);
	    } catch (SoftwareModuleException e) {
			Trace.out("SoftwareModuleException: %s", e.getMessage());
			throw new SoftwareHomeException(e,
											PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED);
	    }
    }

    /** This methods runs the perl commmand to deconfig (deconfigure) the last node
     *
     * @param crsHome
     * @param nodeList
     * @param uinfo
     * @throws SoftwareHomeException
     */
    @Override
    public void executeDeconfigRootScript(String crsHome, String[] nodeList,
                                          RemoteUserInfo uinfo)
        throws SoftwareHomeException {


        // Runs rootcrs.pl through the home's perl as root on every node in nodeList in one call
        // with a timeout of 300, with args [-I lib, -I crs/install, script, -deconfig, -force].
        String cmd = crsHome + Constants.FILE_SEPARATOR + Constants.PERL;
        Trace.out("cmd is " + cmd);
        String[] args = new String[5];
        args[0] = "-I " + crsHome + PERL_LIB;
        args[1] = "-I " + crsHome + PERL_CRS_LIB;
        args[2] = crsHome + PATCHCMD_PERL;
        args[3] = "-deconfig";
        args[4] = "-force";

        String[] env = new String[0];
        int timeout = 300;

        try {
            RemoteFactory rFact = RemoteFactory.getInstance();
            ExecCommandNoUserEq execcmd =
                rFact.getExecCommandNoUserEq(uinfo, "root");
            execcmd.runCmd(cmd, args, env, nodeList, timeout);

        } catch (CompositeOperationException | ExecException |
                 InvalidArgsException e) {
            Trace.out("Exception: %s", e.getMessage());
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.DECONFIG_GI_FAILED);
        }
    }


    /**
     * 
     * @param oracleHome
     * @param userName
     * @param nodes
     * @param updateGlobally
     * @param isShared
     * @param uinfo
     * @param setCRS whether the CRS flag should be set
     * @param baseOp
     * @param client
     * @throws SoftwareHomeException
     */
    public void updateInvCRS(String oracleHome, String userName,
    		String[] nodes, boolean updateGlobally, boolean isShared, RemoteUserInfo uinfo, String setCRS,
            BaseOperationImpl baseOp, String client)
            throws SoftwareHomeException {
            // Delegates to internalupdateNodeList with isOracleRestart false and the caller's
            // operation object and client.
            internalupdateNodeList(oracleHome, userName, nodes, updateGlobally, isShared, uinfo, setCRS, false, baseOp, client);
    }

    /**
     * 
     * @param oracleHome
     * @param userName
     * @param nodes
     * @param updateGlobally
     * @param isShared
     * @param uinfo
     * @param setCRS whether the CRS flag should be set
     * @param isOracleRestart
     * @throws SoftwareHomeException
     */
    @Override
    public void updateInvCRS(String oracleHome, String userName,
                                    String[] nodes, boolean updateGlobally,
                                    boolean isShared, RemoteUserInfo uinfo,
                                    String setCRS, boolean isOracleRestart)
    throws SoftwareHomeException {
        // Delegates with no operation object and no client.
        internalupdateNodeList(oracleHome, userName, nodes, updateGlobally,
                               isShared, uinfo, setCRS, isOracleRestart, null, null);
    }

    /**
     * 
     * @param oracleHome
     * @param userName
     * @param nodes
     * @param updateGlobally
     * @param isShared
     * @param uinfo
     * @param setCRS
     * @throws SoftwareHomeException
     */
    @Override
    public void updateInvCRS(String oracleHome, String userName,
                                    String[] nodes, boolean updateGlobally,
                                    boolean isShared, RemoteUserInfo uinfo,
                                    String setCRS)
    throws SoftwareHomeException {
        // Uses the shorter internalupdateNodeList form, without the restart flag.
        internalupdateNodeList(oracleHome, userName, nodes, updateGlobally,
                               isShared, uinfo, setCRS);
    }

    /* This methods runs the netca utility 
    */
	@Override
	public void netCA(String oracleHome, String userName, String oHomeName,
                      String nodeName,
                      RemoteUserInfo uinfo) throws SoftwareHomeException {
		//netca is used to configure listener

		String cmd = oracleHome + NETCA;
		// netca runs as userName on nodeName only, with the typical response file from the home's
		// network/install and a timeout of 5000.
		String[] env = new String[0];
		int timeout = 5000;
		try {
			// Options are slash-prefixed names each followed by its value, e.g. /orahome /u01/gi,
			// and the list ends with /silent.
			List<String> cmdArgsList = new ArrayList<String>();
			cmdArgsList.add("/orahome");
			cmdArgsList.add(oracleHome);			
			cmdArgsList.add("/orahnam");
			cmdArgsList.add(oHomeName);			
			cmdArgsList.add("/instype");
			cmdArgsList.add("typical");
			cmdArgsList.add("/inscomp");
			cmdArgsList.add("client,oraclenet,javavm,server,ano");
			cmdArgsList.add("/insprtcl");
			cmdArgsList.add("tcp");
			cmdArgsList.add("/cfg");
			cmdArgsList.add("local");
			cmdArgsList.add("/authadp");
			cmdArgsList.add("NO_VALUE");
			cmdArgsList.add("/responseFile");
			cmdArgsList.add(oracleHome + "/network/install/netca_typ.rsp");
			cmdArgsList.add("/silent");
            Trace.out("args being passed  : %s", cmdArgsList);
			
			String[] cmdArgs = cmdArgsList.toArray(new String[cmdArgsList.size()]);
			
			RemoteFactory rFact = RemoteFactory.getInstance();

			ExecCommandNoUserEq execcmd =
				rFact.getExecCommandNoUserEq(uinfo, userName);
			execcmd.runCmd(cmd, cmdArgs, env, new String[] { nodeName },
						   timeout);
		} catch (CompositeOperationException | ExecException |
                 InvalidArgsException e) {
			Trace.out("failed to run netca : " + e.getMessage()); 
			throw new SoftwareHomeException(e);
		}
	}
    
    /**
     * This method executes asmca utility
     * @param oracleHome
     * @param userName
     * @param rsphdlr
     * @param nodeName
     * @param uinfo
     * @throws SoftwareHomeException
     */
    @Override
    public void asmCA(String oracleHome, String userName,
                             GIResponseFileHandler rsphdlr, 
                             String nodeName,
                             RemoteUserInfo uinfo)
            throws SoftwareHomeException {
        
        String cmd = oracleHome + ASMCA;
        String[] env = new String[0];
        int timeout = 5000;
        
        try {
            // The disk string is wrapped in double quotes as one argument, e.g. /dev/sd* becomes
            // /dev/sd* inside double quotes.
            String diskString = rsphdlr.getASMDiscoveryString();
            // add double quotation to the disk string
            diskString = "\"" + diskString + "\"";

            String dgName = rsphdlr.getDiskGroup();
            String diskList = rsphdlr.getDisks();
            String redundancy = rsphdlr.getASMRedundancy();

            // A null or empty redundancy becomes NORMAL and a null or empty AU size becomes 1; the
            // disk group and disk list are passed as read.
            if (redundancy == null || redundancy.isEmpty()) {
                redundancy = DEFAULT_REDUNDANCY;
            }
            String auSize = rsphdlr.getAUSize();
            if (auSize == null || auSize.isEmpty()) {
                auSize = DEFAULT_AUSIZE;
            }
            
            List<String> cmdArgsList = new ArrayList<String>();          
            cmdArgsList.add("-silent");
            cmdArgsList.add("-configureASM");
            
            cmdArgsList.add("-diskString");
            cmdArgsList.add(diskString);
            
            cmdArgsList.add("-diskGroupName");
            cmdArgsList.add(dgName);
            
            cmdArgsList.add("-diskList");
            cmdArgsList.add(diskList);
            
            cmdArgsList.add("-redundancy");
            cmdArgsList.add(redundancy);
            
            cmdArgsList.add("-au_size");
            cmdArgsList.add(auSize);
            
            // Both passwords are read again from the handler and placed on the asmca command line.
            cmdArgsList.add("-sysAsmPassword");
            cmdArgsList.add(rsphdlr.getASMpasswd());

            cmdArgsList.add("-asmMonitorPassword");
            cmdArgsList.add(rsphdlr.getASMMonitorpasswd());

            String[] cmdArgs = cmdArgsList.toArray(new  String[cmdArgsList.size()]);
            
            RemoteFactory rFact = RemoteFactory.getInstance();
            
            ExecCommandNoUserEq execcmd =
                rFact.getExecCommandNoUserEq(uinfo, userName);
            execcmd.runCmd(cmd, cmdArgs, env, new String[] { nodeName }, 
                           timeout);
        } catch(CompositeOperationException| ExecException | InvalidArgsException e) {
            Trace.out("error on asm config " + e.getMessage());
            throw new SoftwareHomeException(e);
        }
    }    
    
    /**
     * This method executes cvu check for the stage post_hacfg
     * @param oracleHome
     * @param userName
     * @param nodeName
     * @param uinfo
     * @throws SoftwareHomeException
     */
    @Override
    public void cvuORPostCheck(String oracleHome, String userName,
                               String nodeName,
                               RemoteUserInfo uinfo)
            throws SoftwareHomeException {
        
        // Runs cluvfy stage -post hacfg as userName on nodeName; any failed result throws without
        // a message id.
        String cmd = oracleHome + CLUVFY;
        String[] env = new String[0];
        int timeout = 5000;
        
        try {            
            List<String> cmdArgsList = new ArrayList<String>();          
            cmdArgsList.add("stage");
            cmdArgsList.add("-post");
            cmdArgsList.add("hacfg");
            Trace.out("args being passed  : %s", cmdArgsList);

            String[] cmdArgs = cmdArgsList.toArray(new  String[cmdArgsList.size()]);
            
            RemoteFactory rFact = RemoteFactory.getInstance();
            
            ExecCommandNoUserEq execcmd =
                rFact.getExecCommandNoUserEq(uinfo, userName);
            execcmd.runCmd(cmd, cmdArgs, env, new String[] { nodeName }, 
                           timeout);
        } catch(CompositeOperationException| ExecException | InvalidArgsException e) {
            Trace.out("CVU error in post stage check " + e.getMessage());
            throw new SoftwareHomeException(e);
        }
    }
    

    /**
     * checks if the pre requisite bugs are fixed, given bug numbers are
     * set for given target version.
     * 
     * @param giVer current source version
     * @param giVerUpg target upgrade version
     * @param bugNumbers set of bugs fixed in source
     * @throws  SoftwareHomeException exception if the required bugs not fixed 
     */
    public void checkPrereqBugsUpg(Version giVer,
                                   Version giVerUpg,
                                   String bugNumbers) throws SoftwareHomeException {
        // bugNumbers is split on commas without trimming, so 1, 2 yields 1 and a string with a
        // leading space; an empty string gives an empty set.
        String[] prereqBugs = null;        
        HashSet<String> fixedBugs = (bugNumbers.isEmpty()) ? 
                             new HashSet<>() : new HashSet<>(Arrays.asList(bugNumbers.split(",")));

        // collects the required bugs that are not fixed
        StringJoiner bugsNeeded = new StringJoiner(",");

        Trace.out("source GI ver is: %s tarvet GI ver is %s",giVer,giVerUpg);
        
        // The checks apply only to sources equal to Version.get11204Version() or
        // get11203Version(); any other source returns at once.
        if (!(giVer.equals(Version.get11204Version()) || 
              giVer.equals(Version.get11203Version())))
            return;

        // Only an upgrade target equal to Version.get122Version() has required bugs; other targets
        // return without checks.
        if(giVerUpg.equals(Version.get122Version())) 
        { 
            // comma separated list of required bug numbers
            prereqBugs = "17617807".split(",");
            // Guards against an empty list text, which split turns into one empty element.
            if (!prereqBugs[0].isEmpty()) {
                for (String rb : prereqBugs) {
                    if (!fixedBugs.contains(rb)) {                        
                        bugsNeeded.add(rb); // list of bugs required
                    }
                }
            }

            Trace.out("Bugs required: " + Arrays.toString(prereqBugs));
            Trace.out("Bugs fixed: "+ fixedBugs.toString());
            Trace.out("Bugs needed to be fixed: " + bugsNeeded.toString());

            // E.g. with an empty bugNumbers the one required number is not in the set, so it lands
            // in bugsNeeded and the exception lists it.
            if (bugsNeeded.length() != 0) {
                throw new SoftwareHomeException(PrGhMsgID.NO_PATCHES_APPLIED_UPG_GI,bugsNeeded.toString());
            }
            return;
        }
    }

   /**
    * patchScriptForAddnodes - modifies the addnode.sh script, only if the file 
    * contains the patterns looked for, by writing 
    *              - ADDNODE=true
    *              - SW_ONLY=false
    *              - HA_CONFIG=false 
    * 
    * @param node (input) node to execute te remote command
    * @param oHome (input) $OHOME
    * @param origFile (input) refers addnode.sh
    * @param bkpFile (input) fully qualified files
    * @param uinfo (input) RemoteUserInfo representing ssh connected used to perform the operation
    * @return true if the backup file created; false if no backup file done
    * @throws SoftwareHomeException
    */
    
    @Override
    public boolean patchScriptForAddnodes(String node,
                                      String oHome,
                                      String origFile, 
                                      String bkpFile,
                                      RemoteUserInfo uinfo) throws SoftwareHomeException {

        // Checks the remote file for any of the three settings, backs it up to bkpFile and then
        // rewrites each setting in place. If a rewrite fails, the backup is moved back over the
        // original and the error is thrown, wrapped again with the message of any restore failure.
        // Returns false when nothing matched and the file was left alone.
        try { 
            boolean backupDone = false;

            RemoteFactory rf = RemoteFactory.getInstance(); 

            String regex = "(^\\s*ADDNODE=false\\s*$|\\s*SW_ONLY=true\\s*|\\s*HA_CONFIG=true\\s*)";
            if (rf.fileContainsMatch(node, origFile, regex, uinfo)) {

                // make a backup of the file
                rf.copyFile(node, origFile, bkpFile, uinfo);
                // backupDone is set before the edits, so the restore below always has a backup to
                // move back.
                backupDone = true;

                try {
                    // Each replacement pattern spans a whole line, so only lines holding just the
                    // setting and whitespace are rewritten.
                    rf.replaceTextInFile(node, oHome, origFile, "^\\s*ADDNODE=false\\s*$", "ADDNODE=true\\n",uinfo);

                    rf.replaceTextInFile(node, oHome, origFile, "^\\s*SW_ONLY=true\\s*$", "SW_ONLY=false\\n",uinfo);

                    rf.replaceTextInFile(node, oHome, origFile, "^\\s*HA_CONFIG=true\\s*$", "HA_CONFIG=false\\n",uinfo);

                } catch (CompositeOperationException | ExecException | 
                         InvalidArgsException e) {
                    Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
                    SoftwareHomeException she =  new SoftwareHomeException(e, 
                                                                           PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                                                           "patchScriptForAddnodes-01");

                    try {
                        // Restores the original by moving the backup over it.
                        rf.moveFile(node,bkpFile,origFile,uinfo); 
                    } catch (CompositeOperationException | ExecException | 
                             InvalidArgsException e1) {
                        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
                        she = new SoftwareHomeException(she,e1.getMessage());
                    }
                    throw she;
                }
            }
            return backupDone;
        } catch (CompositeOperationException | ExecException | 
                 InvalidArgsException e) {
            Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
            // Failures in the check or the backup copy land here with the -02 tag; edit failures
            // carry -01.
            throw new SoftwareHomeException(e,
                                            PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                            "patchScriptForAddnodes-02");
        }
    }

    /**
     * Restarts the management listener on the last node and starts the
     * management database there using sqlplus.
     */
    public void resetMGMTDB(String lastNode, String oracleHome) 
                            throws SoftwareHomeException {

        // Order: stop the management listener (already stopped is accepted) and start it on
        // lastNode. Then start the management database, open its PDBs, point its local listener at
        // the restarted listener's TNS addresses and register it.
        try {
            NodeAppsFactory naf = NodeAppsFactory.getInstance();
            
            String lsnrName = ResourceLiterals.MGMTLSNR.toString();
            
            Listener lsnr = naf.getListener(lsnrName);
            
            try {
                lsnr.stop(true);
            } catch (AlreadyStoppedException e) {
                Trace.out("Mgmt lsnr is already stopped . " +e.getMessage());
            }
            
            // The listener is started only on lastNode.
            lsnr.start(Arrays.asList(new Node[]{ServerFactory.getInstance().getNode(lastNode)}));
            
            Trace.out("Starting mgmtdb on last node using sqlplus");
            
            SQLPLUSUtil sqlutl = new SQLPLUSUtil(oracleHome);
            sqlutl.startDatabase("-MGMTDB");
            sqlutl.openPDBs("-MGMTDB");
            
            Trace.out("Updating mgmtlsnr on last node last node using sqlplus");
            sqlutl.updateLocalListener("-MGMTDB", lsnr.getTNSAddressList());
            sqlutl.registerLocalListener("-MGMTDB");
        } catch (ListenerException|CmdToolUtilException|NodeException|
                 AlreadyRunningException|NotExistsException|CompositeOperationException| ServerException e) {
            Trace.out("Exception thrown at reset mgmtdb " + e.getMessage());
            throw new SoftwareHomeException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("Exception " + e.getMessage());
            throw new SoftwareHomeException(e);
        }
    }
    
    /**
     * Moves the management database to the last node in the batch, and
     * relocates the RHP server there through the helper agent when the last
     * node is not the local node.
     */
    public void relocateRHPSAndMGMTDB(String lastNodeInBatch) throws SoftwareHomeException {
        // Clears the management database dependency through updateMGMTDBDep(false) first, then
        // moves the database and, when needed, the server.
        try {
            GridHomeFactory.getInstance().getGridHomeServer().updateMGMTDBDep(false);
            MgmtDatabase mgmtDB = 
                        DatabaseFactory.getInstance().getMgmtDatabase();
                
            //restart mgmtdb only if it is not running on the last node in the batch
            String mgmtDBnode = mgmtDB.getDBInstance().node().getHostName();
            if(! lastNodeInBatch.equalsIgnoreCase(mgmtDBnode)) {
                try {
                    Trace.out("Stopping mgmt DB");
                    // Already stopped and already running are accepted; other start failures
                    // throw.
                    mgmtDB.stop(true);
                    Trace.out("Stopped mgmt DB ");
                }catch (AlreadyStoppedException e) {
                    Trace.out("Mgmt DB is already stopped. Ignore the Exception... " + e.getMessage());
                }
                
                try {
                    Trace.out("Attempting to start mgmt DB on " + lastNodeInBatch);
                    mgmtDB.start(Arrays.asList(new Node[]{ServerFactory.getInstance().getNode(lastNodeInBatch)} ));
                    Trace.out("started mgmt DB on " + lastNodeInBatch);
                }catch(AlreadyRunningException e) {
                    Trace.out("Already running exception ... " +  e.getMessage());
                }catch (ServerException|CompositeOperationException e ) {
                    Trace.out("Caught server exception on starting mgmtdb " + e.getMessage());
                    throw new SoftwareHomeException(e);
                } 
            }
            // When the local node is lastNodeInBatch the method returns here. Otherwise it marks
            // the relocation, asks the helper on the local node, run as the CRS user, to relocate
            // to lastNodeInBatch, and waits for this server to go down.
            if (!Cluster.getLocalNode().equalsIgnoreCase(lastNodeInBatch)) {
                GridHomeFactory.getInstance().getGridHomeServer().setRHPSRelocate();
                // relocate the RHP server to the last node in the batch
                String cmd = "+RELOCATE_RHP";
                String[] cmdArgs =
                { "execCmd", cmd, "null", "null", lastNodeInBatch };
                SuperUserCmd suCmd = new SuperUserCmd();
                suCmd.submit(new Util().getCRSUser(), Arrays.asList(new String[] {Cluster.getLocalNode()}), "GH_SRVMHELPER", cmdArgs);
                //wait until RHPS goes down
                int timeout = 1000;
                // Same countdown as the upgrade wait, 999 one-second sleeps; reaching the end
                // means the server stayed up, which throws message 1069.
                while (--timeout > 0) {
		            try {	
                        Thread.sleep(1000);
                        Trace.out("Waiting for rhpserver to go down ...");
	                } catch (InterruptedException ie) {
	                    Trace.out("Got interrupted exception " + ie.getMessage());
	                    Thread.currentThread().interrupt();
	                    throw new SoftwareHomeException(ie);
	                }		
                }
                //the server did not go down
                throw new SoftwareHomeException(m_msgBndlPrGo.getMessage("1069", true, new Object[] {"Relocate-RHPS-Error-1"}));
            } 
        } catch (NotExistsException | NodeException |
                 DatabaseException | ClusterException | UtilException e) {
            Trace.out("Failed to get mgmtdb resource information " +e.getMessage());
            throw new SoftwareHomeException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("Failed to get mgmtdb resource information " +e.getMessage());
            throw new SoftwareHomeException(e);
        }        
    }
}
