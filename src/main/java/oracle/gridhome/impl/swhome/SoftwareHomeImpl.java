package oracle.gridhome.impl.swhome;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.CSSMode;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.ServerException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.GHSRVMHELPERException;
import oracle.gridhome.impl.common.GHSRVMHELPERUtil;
import oracle.gridhome.impl.common.ResultSet;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterOperationException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * Base implementation of SoftwareHome operations on an Oracle home: ownership and mode changes,
 * scraping a home to a stage area, deleting a home directory, and LPM setup and phases. Privileged
 * steps go through SuperUserCmd helper actions when no remote credential is supplied, and through
 * ExecCommandNoUserEq on the given nodes when one is.
 */
public class SoftwareHomeImpl
    implements SoftwareHome
{
    private String                  m_homePath        = null;
    /**
     * Drives getNodes: when true, node lists narrow to hub nodes on a cssBCCLUSTERED cluster. Set
     * by setHomePath or setIsHomeOnACFS.
     */
    protected boolean                 m_isHomeOnACFS    = false;
    private MessageBundle           m_msgBndl;
    /**
     * May be null. writeProgress then only traces, and internalCopyHome sends "null" as the
     * listener argument.
     */
    ProgressListener                m_plistener       = null;
    static final String             LSEP              =
        System.getProperty ("line.separator");
    /**
     * Timeout handed to the remote /bin/chown run in internalChangeOwner.
     */
    static final int                ADD_GI_CHOWN_TIMEOUT  = 5000;

    private BaseImageType           m_ImType          = null;

    /**
     * No progress listener is set, so progress messages go only to the trace.
     */
    public SoftwareHomeImpl ()
    {
        // Every constructor loads the same resource bundle, which the progress messages in this
        // class are formatted from.
        m_msgBndl = MessageBundle.getMessageBundle (PrGhMsgID.facility);
        m_msgBndl.setPackage ("oracle.gridhome.resources");
    }


    /**
     * Constructor
     * @param plistener ProgressListener
     */
    public SoftwareHomeImpl (ProgressListener plistener)
    {
        m_plistener = plistener;
        m_msgBndl = MessageBundle.getMessageBundle (PrGhMsgID.facility);
        m_msgBndl.setPackage ("oracle.gridhome.resources");
    }
    
    
    /**
     * Constructor:
     * @param plistener progress listener
     * @param homePath home path
     * @throws SoftwareHomeException
     */
    public SoftwareHomeImpl (ProgressListener plistener, String homePath)
        throws SoftwareHomeException
    {
        m_plistener = plistener;
        // m_ImType is still null here, so the software-only GI rule in isHomeOnACFS never applies
        // to homes built through this constructor.
        setHomePath(homePath);
        m_msgBndl = MessageBundle.getMessageBundle (PrGhMsgID.facility);
        m_msgBndl.setPackage ("oracle.gridhome.resources");
    }

    /**
     * Constructor:
     * @param ht image type
     * @param plistener progress listener
     * @param homePath home path
     * @throws SoftwareHomeException
     */
    public SoftwareHomeImpl (BaseImageType ht, ProgressListener plistener, String homePath)
        throws SoftwareHomeException
    {
        m_plistener = plistener;
        // m_ImType must be set before setHomePath, since isHomeOnACFS reads it. Swapping these two
        // lines would let a software-only GI image be flagged as an ACFS home.
        m_ImType = ht;
        setHomePath(homePath);
        m_msgBndl = MessageBundle.getMessageBundle (PrGhMsgID.facility);
        m_msgBndl.setPackage ("oracle.gridhome.resources");
    }
    
    public SoftwareHomeImpl(String homePath) throws SoftwareHomeException {
        // m_ImType is null here as well, so only the mode, null-path and filesystem rules decide
        // the ACFS flag.
        setHomePath(homePath);
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    
    /** 
     * Constructor:
     * @param ht                image type
     * @param plsnr             progress listener
     */
    public SoftwareHomeImpl(BaseImageType ht, ProgressListener plsnr) {
        m_plistener = plsnr;
        m_ImType = ht;
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }
    
    /**
     * Set the class member and check whether the path is on a ACFS
     * 
     * @param homePath
     * @throws SoftwareHomeException
     */
    @Override
    public void setHomePath(String homePath) throws SoftwareHomeException {
        m_homePath = homePath;
        // Recomputed on every call, which overwrites any value set earlier through
        // setIsHomeOnACFS. With a null path the flag becomes true unless a mode or image-type rule
        // applies first.
        m_isHomeOnACFS = isHomeOnACFS(homePath); 
    }
    
    @Override
    public void setIsHomeOnACFS(boolean isHomeOnACFS) {
        // Sets the flag directly, without probing. getNodes relies on it to choose hub nodes, and
        // the next setHomePath call replaces it.
        m_isHomeOnACFS = isHomeOnACFS;
    }

    /**
     * Check if path is on ACFS
     * 
     * When a directory does not exist, will check if its parent directory is on ACFS
     * 
     * @param homePath
     * @return true if the path is regarded as being on ACFS
     * @throws SoftwareHomeException
     */
    @Override
    public boolean isHomeOnACFS(String homePath) throws SoftwareHomeException {
        try {
            // This is checked before anything else, so in these modes even a null path is not
            // treated as ACFS. Failure to read the mode is the only error surfaced before any path
            // work.
            if (GridHomeFactory.getInstance().isNOGIModeEnabled() ||
                RHPPref.getInstance().getRHPMode() == GridHomeFactory.RHPMode.API) {
                // ACFS not used in API mode & NO GI Mode
                Trace.out("ACFS not used in API & NO GI Mode.");
                return false;
            }
        } catch (SoftwareModuleException sse) {
            Trace.out("%s: %s", sse.getClass().getSimpleName(), sse.getMessage());
            throw new SoftwareHomeException (sse);
        }
        
        // Software only GI images are never regarded as ACFS homes
        if (m_ImType == BaseImageType.ORACLEGISOFTWARE) {
            return false;
        }
       
        if (homePath == null) {
            // A null path is reported as ACFS without consulting ASM or the filesystem, unless an
            // earlier mode or image-type check has already returned false.
            Trace.out("Path for Oracle home is null and will be regarded an ACFS path.");
            return true;
        }
        
        int fsepLoc = 0;
        try {
            if (ASMFactory.isClientMode()) {
                // In ASM client mode every path is answered false without probing.
                Trace.out("ASM is client mode");
                return false;
            }
            
            ClusterCmd clusterCmd = new ClusterCmd();
            final String localHostName = (new Util()).getLocalHostName();
            String[] nodeList = new String[] { localHostName };
            
            // Walks up the path until an existing directory is found, because a home that has not
            // been created yet is judged by the filesystem of its nearest existing ancestor. Each
            // failed probe cuts the path at its last separator, so "/u01/app/wc1" is tried, then
            // "/u01/app", then "/u01", and so on. Once a probe fails on a path with no separator
            // left, fsepLoc becomes -1, the loop ends and the answer is false.
            while (fsepLoc >= 0) {
                //Check if the current path exists
                try {
                    // Only the local host is probed. A ClusterException here is taken to mean the
                    // path is missing, and that drives the climb to the parent.
                    clusterCmd.pathExists(nodeList, homePath, 1);
                    Trace.out("Checking if current directory is on ACFS: " + homePath);
                    
                    ClusterwareInfo clustInfo = new ClusterwareInfo();
                    // The first existing ancestor decides the result. No further parents are
                    // examined once one exists.
                    return clustInfo.isPathOnACFS(homePath);
                    
                } catch (ClusterException e) {
                    // If the current directory does not exist, look for its parent directory
                    Trace.out("Current directory does not exist, checking if its parent directory is on ACFS: " + homePath);
                   
                    // Look for next parent folder
                    fsepLoc = homePath.lastIndexOf(File.separator);
                    if (fsepLoc > -1) {
                        homePath = homePath.substring(0, fsepLoc);
                    }
                    continue;
                    
                } catch (ClusterOperationException cO) {
                    // Unlike a missing path, this failure ends the search at once with false.
                    return false;
                    
                } catch (InstallException instE) {
                    //ClusterwareInfo.isPathOnACFS() might throw InstallException
                    Trace.out("Fail to check if the path is on ACFS: " + instE.getMessage());
                    
                    return false;
                }
            }
            
            // Reached only after every prefix of the path has failed the existence probe.
            return false;
        } catch (UtilException uex) {
            // A host-name lookup failure is not propagated; the home is treated as not on ACFS.
            Trace.out("Fail to get local host name: " + uex.getMessage());
            
            return false;
        } catch (SoftwareModuleException smEx) {
            Trace.out("Fail to get ASM factory: " + smEx.getMessage());
            
            // Only SoftwareModuleException is rethrown here; the other failures above all degrade
            // to false.
            throw new SoftwareHomeException(smEx, PrGhMsgID.HOME_ON_ACFS_CHECK_FAILED, homePath);
        }
    }
    
    
    /**
     * A missing listener never causes a failure; the message is traced instead of written.
     */
    public void writeProgress (String msg)
    {
        if (m_plistener != null)
        {
            m_plistener.write (msg);
        }
        else
        {
            Trace.out ("Progress listener not initialized: " +
                       "Following progress message not written: \n" + msg);
        }
    }

    public void changeMode(String softwareHome, String nodes[], String mode)
        throws SoftwareHomeException
    {
        try
        {
            SuperUserCmd su = new SuperUserCmd();
            Trace.out ("changing mode of %s to %s", softwareHome, mode);
            String[] cmdArgs = {mode, softwareHome};
            // A null node list runs the mode change through the local submit form; otherwise it
            // runs on the listed nodes.
            if (nodes == null)
                su.submit ("GH_Chmode", cmdArgs, m_plistener);
            else
                su.submit (Arrays.asList (nodes), "GH_Chmode", cmdArgs, m_plistener);
        }

        catch (AdminHelperException | NotExistsException | UtilException e)
        {
            Trace.out ("Caught exception in  change mode " + e.getMessage ());
            throw new SoftwareHomeException (e,
                                             PrGhMsgID.CHANGE_MODE_FAILED,
                                             softwareHome);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out ("Caught exception in  change mode " + e.getMessage ());
            throw new SoftwareHomeException (e,
                                             PrGhMsgID.CHANGE_MODE_FAILED,
                                             softwareHome);
        }
    }
    
    
    @Override
    public void changeOwnerAndGroup(String softwareHome, String userName)
        throws SoftwareHomeException
    {
        // With null nodes the change runs through the local submit form, recursively.
        changeOwnerAndGroup(softwareHome, userName, null);
    }
    
    @Override
    public void changeOwnerAndGroup(String softwareHome, String userName, String[] nodes)
        throws SoftwareHomeException
    {
        // Always recursive.
        changeOwnerAndGroup(softwareHome, userName, nodes, false);
    }

    /**
     * Change the owner and owning group of a given path for a given user
     * 
     * @param softwareHome  The path in question
     * @param userName      The name of the user that will becom the owner of the path
     * @param nodes         The nodes where the ownership change takes effect
     * @param isNonRecursive True if only update toplevel directory and no sub files/directories
     * @throws SoftwareHomeException
     */
    public void changeOwnerAndGroup(String softwareHome, String userName, String[] nodes, boolean isNonRecursive)
        throws SoftwareHomeException
    {
        ResultSet rs = null;
        Util util;
        String chOwnerGrpStr = null;

        Trace.out ("Change Owner and Group");
        try
        {
            util = new Util ();
            util.getCurrentUser ();
            String groupName = util.getPrimaryGroup (userName);
            String[] cmdArgs = null;

            // Owner and group travel as a single argument in the user:group form, with the group
            // taken as the user's primary group.
            chOwnerGrpStr = userName + ':' + groupName;

            // Non-recursive takes precedence over the platform check, so only the top-level path
            // changes and no -P is added. Recursive runs add -P on Solaris, SunOS and AIX. Example
            // on other platforms: {"-R", "user1:grp1", "/u01/wc1"}.
            if (isNonRecursive) {
                cmdArgs = new String[2];
                cmdArgs[0] = chOwnerGrpStr;
                cmdArgs[1] = softwareHome;
            } else if (!DeterminePlatform.getOSName().equals("Solaris") &&
                       !DeterminePlatform.getOSName().equals("SunOS") &&
                       !DeterminePlatform.getOSName().equals("AIX")) {
                cmdArgs = new String[3];
                cmdArgs[0] = "-R";
                cmdArgs[1] = chOwnerGrpStr;
                cmdArgs[2] = softwareHome;
            } else {
                cmdArgs = new String[4];
                cmdArgs[0] = "-R";
                cmdArgs[1] = "-P";
                cmdArgs[2] = chOwnerGrpStr;
                cmdArgs[3] = softwareHome;
            }

            SuperUserCmd su = new SuperUserCmd ();
            writeProgress (m_msgBndl.getMessage (PrGhMsgID.CHANGING_OWNER_GROUP, false,
                                                 new Object[] {userName, groupName}));
            Trace.out("Before Change owner: " + userName + " and group : " + groupName);
            // A null node list applies the change through the local submit form.
            if (nodes  == null)
            {
                su.submit ("GH_Chowner", cmdArgs, m_plistener);
            }
            else
            {
                su.submit (Arrays.asList (nodes), "GH_Chowner", cmdArgs,
                                          m_plistener);
            }
        }

        catch (UtilException | AdminHelperException | NotExistsException e)
        {
            Trace.out ("Exception " + e.getMessage ());
            throw new SoftwareHomeException (e,
                                             PrGhMsgID.CHANGE_OWNER_FAILED,
                                             softwareHome);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out ("Software Module Exception" + e.getMessage ());
            throw new SoftwareHomeException (e,
                                             PrGhMsgID.CHANGE_OWNER_FAILED,
                                             softwareHome);
        }
    }


    /**
     * The internal implementation of change owner via either SuperUserCmd or remote execution
     * 
     * @param softwareHome      The path in question
     * @param userName          The name of the user that will becom the owner of the path
     * @param nodeList          The nodes where the ownership change takes effect, can be null
     * @param uinfo             credential for ssh
     * @throws SoftwareHomeException
     */
    private void internalChangeOwner(String softwareHome, String userName,
                                     String[] nodeList, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        ResultSet rs = null;
        String chown_cmd = "/bin/chown";
        String[] cmdArgs = null;
        String[] env = new String[0];
        int timeout = ADD_GI_CHOWN_TIMEOUT;
        
        // Only the user is passed, so the group is left as it is. Solaris, SunOS and AIX add -P to
        // the recursive form.
        if (!DeterminePlatform.getOSName().equals("Solaris") &&
            !DeterminePlatform.getOSName().equals("SunOS") &&
            !DeterminePlatform.getOSName().equals("AIX")) {
            cmdArgs = new String[3];
            cmdArgs[0] = "-R";
            cmdArgs[1] = userName;
            cmdArgs[2] = softwareHome;
        } else {
            cmdArgs = new String[4];
            cmdArgs[0] = "-R";
            cmdArgs[1] = "-P";
            cmdArgs[2] = userName;
            cmdArgs[3] = softwareHome;
        }

        writeProgress (m_msgBndl.getMessage (PrGhMsgID.CHANGING_OWNER, false, new Object[] {userName}));

        // Route choice: with no credential and no nodes, the change runs locally via SuperUserCmd.
        // With no credential but with nodes, it runs via SuperUserCmd on those nodes. Any
        // credential runs /bin/chown remotely as root, passing nodeList as given.
        if  (uinfo == null && nodeList == null)
        {
            try {
            SuperUserCmd su = new SuperUserCmd ();
                su.submit ("GH_Chowner", cmdArgs, m_plistener);
            }
            catch (UtilException | AdminHelperException | NotExistsException e)
            {
                throw new SoftwareHomeException (e,
                                                 PrGhMsgID.CHANGE_OWNER_FAILED,
                                                 softwareHome);
            }
            catch (SoftwareModuleException e)
            {
                throw new SoftwareHomeException (e,
                                                 PrGhMsgID.CHANGE_OWNER_FAILED,
                                                 softwareHome);
            }
        } else if (uinfo == null && nodeList != null) {
            try {
                 List<String> nodeLt = Arrays.asList(nodeList);
                 SuperUserCmd su = new SuperUserCmd ();
                 su.submit (nodeLt, "GH_Chowner", cmdArgs, m_plistener);
            } catch (UtilException | AdminHelperException | NotExistsException e) {
                Trace.out("Change owner operation failed due to Util Exception: " + e.getMessage());
                throw new SoftwareHomeException (e,
                                                 PrGhMsgID.CHANGE_OWNER_FAILED,
                                                 softwareHome);
            } catch (SoftwareModuleException e) {
                Trace.out("Change owner operation failed due to Software Module Exception: " + e.getMessage());
                throw new SoftwareHomeException (e,
                                                 PrGhMsgID.CHANGE_OWNER_FAILED,
                                                 softwareHome);
            }
        } else {
            try {
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq (uinfo, "root");
                // The remote run executes the absolute chown path with an empty environment and
                // ADD_GI_CHOWN_TIMEOUT.
                execcmd.runCmd(chown_cmd, cmdArgs, env, nodeList, timeout);
            } catch (CompositeOperationException | ExecException | InvalidArgsException e) {
                throw new SoftwareHomeException(e, PrGhMsgID.CHANGE_OWNER_FAILED, softwareHome);
            }
        }
    }
    
    /**
     * Change the owner of a given path for a given user
     * 
     * @param softwareHome  The path in question
     * @param userName      The name of the user that will becom the owner of the path
     * @throws SoftwareHomeException
     */
    @Override
    public void changeOwner(String softwareHome, String userName) throws SoftwareHomeException {
        // With no nodes and no credential, the change runs locally through SuperUserCmd.
        internalChangeOwner(softwareHome, userName, null, null);
    }
    
    /**
     * Change the owner of a given path for a given user on given hosts
     * 
     * @param softwareHome  The path in question
     * @param userName      The name of the user that will becom the owner of the path
     * @param nodeList      The list of hosts where the ownership will take effect
     * @param uinfo         remoting credential
     * @throws SoftwareHomeException
     */
    @Override
    public void changeOwner(String softwareHome,
                            String userName,
                            String[] nodeList,
                            RemoteUserInfo uinfo) throws SoftwareHomeException {
        internalChangeOwner(softwareHome, userName, nodeList, uinfo);
    }

    /**
     * Change the owner of a given path for a given user on given hosts
     *
     * @param softwareHome  The path in question
     * @param userName      The name of the user that will becom the owner of the path
     * @param nodeList      The list of hosts where the ownership will take effect
     * @throws SoftwareHomeException    exception if any
     */
    public void changeOwner(String softwareHome, String userName, List<String> nodeList) throws SoftwareHomeException {
        // nodeList must be non-null. An empty list becomes an empty array and still takes the
        // node-list route.
        String[] nodeArr = new String[nodeList.size()];
        nodeArr = nodeList.toArray(nodeArr);
        
        internalChangeOwner(softwareHome, userName, nodeArr, null);
    }
      
    @Override
    public void changeGroup(String softwareHome, String userName)
        throws SoftwareHomeException
    {
        ResultSet rs = null;

        try
        {
            Util util = new Util ();
            String group = util.getPrimaryGroup (userName);
            // The group is the user's primary group, and the change is always recursive.
            String[] cmdArgs = {group, "-R", softwareHome};
            SuperUserCmd su = new SuperUserCmd ();
            writeProgress (m_msgBndl.getMessage (PrGhMsgID.CHANGING_GROUP, false));
            su.submit ("GH_Chgrp", cmdArgs, m_plistener);
        }
        catch (UtilException | AdminHelperException | NotExistsException e)
        {
            throw new SoftwareHomeException (e,
                                             PrGhMsgID.CHANGE_GROUP_FAILED,
                                             softwareHome);
        }
        catch (SoftwareModuleException ctue)
        {
            throw new SoftwareHomeException (ctue,
                                             PrGhMsgID.CHANGE_GROUP_FAILED,
                                             softwareHome);
        }

    }
    
    @Override
    public void changePermissions(String softwareHome, String mode)
        throws SoftwareHomeException
    {
    }
    
    protected void scrapeHome(String oracleHome, String sourceHome, String destHome,
                       String includeListFile, String excludeListFile,
                       String nodeName) throws SoftwareHomeException {
        scrapeHome(oracleHome, sourceHome, destHome, includeListFile, excludeListFile,
                          nodeName, null);
    }

    /**
     * Scrape an Oracle home to a provided stage area mount point on a local node
     * 
     * @param oracleHome Location of GI home 
     * @param sourceHome Home that is being scapred
     * @param destHome Destination directory
     * @param includeListFile file containing list of files to include
     * @param excludeListFile file containing list of files to exclude
     * @param nodeName name of the local node
     * @param ownername owner name
     * 
     * @throws SoftwareHomeException
     */
    @Override
    public void scrapeHome(String oracleHome, String sourceHome, String destHome,
                                          String includeListFile, String excludeListFile,
                                          String nodeName, String ownername) throws SoftwareHomeException
    {
        // Local scrape with doChown set: destHome is chowned to ownername whenever ownername is
        // non-null, and the helper runs with no credential.
        internalCopyHome(oracleHome, sourceHome, destHome, includeListFile, excludeListFile, nodeName, null,
                ownername, true, null, null, null);
    }

    
    /**
     * Scrape an Oracle home to a provided stage area mount point on multiple
     * nodes.
     * 
     * @param oracleHome Location of GI home 
     * @param sourceHome Home that is being scapred
     * @param destHome Destination directory
     * @param includeListFile A list of files which should be included in scrape file 
     * @param excludeListFile A list of files to exclude in scrape file
     * @param nodeName Name of the local node
     * @param remoteNodes node on which srvmhelper will be run on
     * @param ownername owner name
     * @throws SoftwareHomeException When any failure in scraping
     */
    @Override
    public void scrapeHome(String oracleHome, String sourceHome, String destHome,
                                          String includeListFile, String excludeListFile, String nodeName,
                                          List<String> remoteNodes,String ownername) throws SoftwareHomeException {
        // remoteNodes only widen the chown and are passed to the helper as a list; the helper
        // itself runs on nodeName.
        internalCopyHome(oracleHome, sourceHome, destHome, includeListFile, excludeListFile, nodeName, remoteNodes,
                ownername, true, null, null, null);
    }

    @Override
    public String getExcludeListFile(String srcHome, Version ver) {
        return null;
    }
    
    
    /**
     * Scrape an Oracle home to a provided stage area mount point on multiple
     * nodes.
     * 
     * @param oracleHome Location of GI home 
     * @param sourceHome Home that is being scapred
     * @param destHome Destination directory
     * @param includeListFile A list of files which should be included in scrape file 
     * @param excludeListFile A list of files to exclude in scrape file
     * @param nodeName Name of the local node
     * @param remoteNodes node on which srvmhelper will be run on
     * @param ownername owner name
     * @param doChown To change the owner
     * @throws SoftwareHomeException When any failure in scraping
     */
    @Override
    public void scrapeHome(String oracleHome, String sourceHome, String destHome,
                                          String includeListFile, String excludeListFile, String nodeName,
                                          List<String> remoteNodes,String ownername,boolean doChown) throws SoftwareHomeException {
        internalCopyHome(oracleHome, sourceHome, destHome, includeListFile, excludeListFile, nodeName, remoteNodes,
                ownername, doChown, null, null, null);
    }

    /**
     * Copy a home to a mount point
     * 
     * @param oracleHome    GI home
     * @param sourceHome    source home
     * @param destHome      dest home
     * @param nodeName      node on which srvmhelper will be run on
     * @param remoteNodes   remote nodes
     * @param ownername     owner name
     * @param uinfo         remoting credential
     * @throws SoftwareHomeException
     */
    @Override
    public void scrapeHome(String oracleHome, String sourceHome, String destHome,
                           String nodeName, List<String> remoteNodes, String ownername,
                           RemoteUserInfo uinfo) throws SoftwareHomeException {
        // With a credential the copy goes through a remote helper. doChown is false, so destHome
        // keeps its owner, and wcVer is null, so srvmhelper is always chosen.
        internalCopyHome(oracleHome, sourceHome, destHome, null, null, nodeName, remoteNodes,
                         ownername, false, null, uinfo, null);
    }

    
    /**
     * The Internal engine of copy dir that uses SuperUserCmd when no remote
     * credential is given, otherwise rhphelper or srvmhelper depending on the version.
     *
     * @param oracleHome        GI home 
     * @param sourceHome        source home that is being scrapred
     * @param destHome          destination directory
     * @param includeListFile   A list of files which should be included in scrape file
     * @param excludeListFile   A list of files to exclude in scrape file
     * @param nodeName          name of the local node
     * @param remoteNodes       node on which srvmhelper will be run on
     * @param ownername         owner name
     * @param doChown           To change the owner
     * @param otherNodes        all other nodes that needs a scrape
     * @param uinfo             remote access credential
     * @param wcVer             version of the working copy, can be null
     * 
     * @throws SoftwareHomeException
     */
    protected void internalCopyHome(String oracleHome, String sourceHome, String destHome,
                                    String includeListFile, String excludeListFile, String nodeName,
                                    List<String> remoteNodes, String ownername,
                                    boolean doChown, final String[] otherNodes,
                                    RemoteUserInfo uinfo, Version wcVer)
        throws SoftwareHomeException {
        
        Trace.out("Executing scrape on node %s", nodeName);
        Trace.out("Exclude file list: %s", excludeListFile);
        
        // Positional arguments for the GH_SRVMHELPER copydir action. Every slot is filled, so
        // absent values travel as the literal text "null". Source and destination share slot 1,
        // separated by a space.
        String[] args = new String[7];

        args[0] = "copydir";
        args[1] = sourceHome + " " + destHome;
        args[2] = includeListFile == null ? "null" : includeListFile;
        args[3] = excludeListFile == null ? "null" : excludeListFile;
        // Example: remote nodes [n1, n2] become "n1,n2"; a null or empty list becomes "null".
        args[4] = (remoteNodes == null || remoteNodes.size() == 0) ? "null" : Utils.getString(remoteNodes, ",");
        
        Trace.out("Setting the listener host and port, or 12.1.0.2.0 crashes");
        
          // Slot 5 carries the listener as host:port, plus :opUID when one is set, for example
          // "hostA:6100:op7". It is "null" when there is no listener or the listener has no host.
          if ((this.m_plistener!=null)&&(this.m_plistener.getListenerHost()!=null))
          {
              if (this.m_plistener.getListenerOpUID()!=null)
              {
                  args[5]=this.m_plistener.getListenerHost()+":"+Integer.toString(this.m_plistener.getListenerPort())+":"+this.m_plistener.getListenerOpUID();
              }
              else {
                  args[5]=this.m_plistener.getListenerHost()+":"+Integer.toString(this.m_plistener.getListenerPort());
              }
          }
          else
          {
              // the caller is running in a standalone mode 
              args[5]="null";
          }
        
        // Slot 6 is always "null" here.
        args[6] = "null";
      
        if (uinfo == null) {  // use supercmd
            writeProgress (m_msgBndl.getMessage (PrGhMsgID.COPYING_HOME, false));
            
            List<String> nodeList = new ArrayList<>();
            // The helper runs only on nodeName, even when remoteNodes is set. A null nodeName is
            // added as a null entry.
            nodeList.add(nodeName);
            Trace.out("node list: %s", nodeList.toString());
 
            // change the owner of the directory to run srvmhelper
            if (ownername!=null && doChown)
            {
                Trace.out("Changing the owner of the mntpath to %s", ownername);
                if (remoteNodes!=null)
                {
                    changeOwner(destHome,ownername,remoteNodes);
                }
                else if (nodeName!=null)
                {
                    changeOwner(destHome,ownername,nodeList);
                }
                else
                {
                    changeOwner(destHome,ownername);
                }
                Trace.out("Done");
            }
        
            try
            {
                SuperUserCmd sCmd = new SuperUserCmd ();
                // Runs copydir as ownername on the single-node list.
                sCmd.submit (ownername, nodeList, "GH_SRVMHELPER", args);
            }
            catch  (AdminHelperException | NotExistsException | UtilException e)
            {
                Trace.out ("Exception: %s", e.getMessage ());
                throw new SoftwareHomeException (e,
                                                 PrGhMsgID.FILE_TRANSFER_FAILED,
                                                 sourceHome, destHome);
            }
            catch (SoftwareModuleException e)
            {
                Trace.out ("SoftwareModuleException: %s", e.getMessage ());
                throw new SoftwareHomeException (e,
                                                 PrGhMsgID.FILE_TRANSFER_FAILED,
                                                 sourceHome, destHome);
            }
        } else { // use rhphelper or srvmhelper
            try {
                // A null wcVer always takes the srvmhelper path. The rhphelper path needs
                // otherNodes to be non-null, since Arrays.asList rejects a null array. That path
                // also receives no include list.
                if (wcVer != null && Version.isPre12c(wcVer)) {
                    Trace.out("version is pre12c, use rhphelper to copy");
                    RHPHELPERUtil rhphelper = new RHPHELPERUtil(oracleHome, uinfo, ownername);
                    rhphelper.copyDir(destHome, nodeName, Arrays.asList(otherNodes), excludeListFile);
                } else {
                    Trace.out("Copying via srvmhelper.");
                    GHSRVMHELPERUtil helper = new GHSRVMHELPERUtil(oracleHome, uinfo, ownername);
                    try {
                        // The listener is passed through, and a failure in the helper is wrapped
                        // with the same FILE_TRANSFER_FAILED message as the outer catch.
                        helper.copyDir(sourceHome, destHome, includeListFile, excludeListFile,
                                       nodeName, otherNodes, m_plistener, null);
                    } catch (GHSRVMHELPERException e) {
                        Trace.out("GHSRVMHELPERException: " + e.getMessage());
                        throw new SoftwareHomeException(e, PrGhMsgID.FILE_TRANSFER_FAILED,
                                                        sourceHome, destHome);
                    }
                }
            } catch (InvalidArgsException | CmdToolUtilException e) {
                Trace.out("Exception: %s", e.getMessage ());
                throw new SoftwareHomeException (e,
                                                 PrGhMsgID.FILE_TRANSFER_FAILED,
                                                 sourceHome, destHome);
            }
        }
        
        Trace.out("Copy file completed");
    }

    @Override
    public void scrapeHome(String oracleHome, String sourceHome, String destHome,
                           String nodeName) throws SoftwareHomeException {
        scrapeHome(oracleHome, sourceHome, destHome, nodeName, null);
    }
    
    /**
     * Scrape an Oracle home to a provided stage area mount point.
     * 
     * @param oracleHome Location of GI home 
     * @param sourceHome Home that is being scapred
     * @param destHome Destination directory
     * @param nodeName Name of the local node
     * @param ownerName owner name
     * @throws SoftwareHomeException When any failure in scraping
     */
    @Override
    public void scrapeHome(String oracleHome, String sourceHome, String destHome,
                                          String nodeName, String ownerName) throws SoftwareHomeException {
       
        try
        {
            // This only verifies that the local node can be resolved. The result is discarded, and
            // a failure is reported without its cause.
            Cluster.getLocalNode ();
        }
        catch (ClusterException ce)
        {
    		throw new SoftwareHomeException (PrGhMsgID.GET_LOCAL_NODE_FAILED);
        }

        String inclfile = null;
        String exclfile = null;
        
        // No include or exclude lists are used. The seven-argument scrape chowns destHome when
        // ownerName is non-null.
        scrapeHome(oracleHome, sourceHome, destHome, inclfile, exclfile, nodeName, ownerName);
    }
    
    @Override
    public void scrapeHome(String oracleHome, String sourceHome, String destHome, String nodeName, String ownerName, Version ver)
        throws SoftwareHomeException {
        // ver is not used; this behaves like the overload without a version.
        try
        {
            Cluster.getLocalNode ();
        }
        catch (ClusterException ce)
        {
            throw new SoftwareHomeException (PrGhMsgID.GET_LOCAL_NODE_FAILED);
        }

        String inclfile = null;
        String exclfile = null;

        scrapeHome(oracleHome, sourceHome, destHome, inclfile, exclfile, nodeName, ownerName);
    }
    

    public void provisionHome(String oracleHome, String workingCopyPathname,
                              String destHome, String destHomeName,
                              String destHomeBase, String destWorkingDir,
                              String includeListFile)
        throws SoftwareHomeException
    {
        provisionHome(oracleHome, workingCopyPathname, null, destHome,
                      destHomeName, destHomeBase, destWorkingDir,
                      includeListFile);
    }
    
    @Override
    public void provisionHome(String oracleHome, String workingCopyPathname,
                              String destHost, String destHome,
                              String destHomeName, String destHomeBase,
                              String destWorkingDir, String includeListFile)
        throws SoftwareHomeException
    {
    }

    /**     
     * Delete a given home directory
     * 
     * @param oracleHome  the home directory
     * @param userName    the given user
     * @throws            SoftwareHomeException    exception if any
     */
    @Override
    public void deleteHomeDir(String oracleHome, String userName) 
        throws SoftwareHomeException {
        deleteHomeDir(oracleHome, userName, null, null);
    }
    

    /**     
     * Delete a given home directory on a list of given nodes
     * 
     * @param oracleHome          the home directory
     * @param userName            the given user
     * @param nodelist            the list of nodes where you'd like to perform the ops, can be null
     * @param remArgs RemoteArgs  calling context, can be null
     * @throws                    SoftwareHomeException    exception if any
     */
    @Override
    public void deleteHomeDir(String oracleHome, String userName, String[] nodelist, RemoteArgs remArgs)
        throws SoftwareHomeException {
        
        // With a calling context, the directory is removed by a remote /bin/rm -rf run as userName
        // on nodelist. Without one, each node is checked and cleaned through the srvmhelper
        // actions below.
        if (remArgs != null) {
            
            Trace.out("Standalone deleteHomeDir ...");
            try {
                
                RemoteFactory rFact = RemoteFactory.getInstance();
                remArgs.setAsUser(userName);
                ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remArgs);
                String cmd = "/bin/rm -rf";
                String[] args = { oracleHome };
                String[] env = new String[0];
                int timeout = 2000;
                execcmd.runCmd(cmd, args, env, nodelist, timeout);
                
            } catch (ExecException | InvalidArgsException | CompositeOperationException e) {
                Trace.out ("Exception: " + e.getMessage ());
                throw new SoftwareHomeException (e, PrGhMsgID.REMOVE_HOMEDIR_FAILED, oracleHome);
            }
        } else {
            try
            {
                Trace.out ("Deleting home directory" + oracleHome);
                SuperUserCmd su = new SuperUserCmd ();
                List<String> localNodeList = new ArrayList<>();
                String localHostName = (new Util ()).getLocalHostName();
                localNodeList.add(localHostName);
                StringBuilder sb = null;
                Map<String, AdminResult> result = null;
                String output = null;
                String message = null;
                String detailError = null;
                boolean anySuccess = false;

                // check if this node has privileges to operate on working copy directory
                String[] args = new String[3];
                args[0] = "isDirWritable";
                args[2] = oracleHome;
                
                // A null list means all active cluster nodes.
                if (nodelist==null) {
                  nodelist=(new ClusterUtil()).getActiveNodes();
                }
                
                // Each node is handled by a helper run on the local host, with the target node
                // passed as an argument, so localHostName is the only key read from the result
                // map. A node that fails the writability check is recorded and skipped. A
                // deleteDir failure throws at once and leaves the later nodes untouched.
                for (String nodeName : nodelist){
                    args[1] = nodeName;
                    try {
                        result = su.submit(userName, localNodeList, "GH_SRVMHELPER", args);
                        // there is only one node that check out
                        int status = result.get(localHostName).getStatus();
                        // Only the first output line is parsed, and it is expected to hold the
                        // <HLP_OUT> section.
                        output = (String)result.get(localHostName).getOutput().get(0);
                        if (status != 0){
                            detailError = parseOutput(output);
                            output = nodeName + ':' + detailError;
                            Trace.out("Working copy directory is not writable on node: " + output);
                            if (sb == null) {
                                sb = new StringBuilder(output);
                            } else {
                                sb.append(output);
                            }
                        }
                        else {
                            // call srvmhelper on this node to permanently delete the working copy directory
                            result = su.submit(userName, localNodeList, "GH_SRVMHELPER",
                                               new String[]{"deleteDir", nodeName, oracleHome});
                            status = result.get(localHostName).getStatus();
                            Trace.out("Status of deleteDir is " + status);
                            output = (String)result.get(localHostName).getOutput().get(0);
                            if (status != 0) {
                                detailError = parseOutput(output);
                                Trace.out("Failed to delete working copy directory: " + detailError);
                                output = nodeName + ':' + detailError;
                                throw new SoftwareHomeException (new ClusterException(output), PrGhMsgID.REMOVE_HOMEDIR_FAILED,
                                                                 oracleHome);
                            }
                            
                            Trace.out("Working copy directory has been deleted on node: " + nodeName);
                            anySuccess = true;
                        }
                    }
                    catch (AdminHelperException e)
                    {
                        Trace.out ("Working copy directory is not writable on node: " +e.getMessage ());
                        // The error map is expected to hold an entry for localHostName, and its
                        // message is expected to carry an <HLP_IEEMSG> section.
                        message = ((AdminResult) e.getErrorMap().get(localHostName)).getMsg();
                        if (sb == null) {
                            sb = new StringBuilder(e.getMessage ());
                        } else {
                            sb.append(e.getMessage ());
                        }
                        // The line separator keeps the exception text and the helper message apart
                        // in the collected report.
                        sb.append(LSEP + parseMessage (message));
                    }                
                }
                // Outcome: if there were no failures and at least one deletion, the method only
                // traces. If nothing was deleted, it throws with the collected report. A mix of
                // deletions and failures traces the failed nodes and returns normally.
                if ((sb == null) && anySuccess) {
                    Trace.out("Working copy directory has been deleted from all cluster nodes");
                } else if (!anySuccess) {
                    throw new SoftwareHomeException (new ClusterException(sb.toString()),
                                                         PrGhMsgID.REMOVE_HOMEDIR_FAILED, oracleHome);
                } else { // some succeed
                    Trace.out("Working copy directory has been deleted from some cluster nodes, information on failed nodes:" + sb);
                }
            }
            catch (UtilException | ClusterUtilException | AdminHelperException e)
            {
                throw new SoftwareHomeException (e, PrGhMsgID.REMOVE_HOMEDIR_FAILED,
                                                 oracleHome);
            }
            catch (NotExistsException e)
            {
                throw new SoftwareHomeException (e, PrGhMsgID.REMOVE_HOMEDIR_FAILED,
                                                 oracleHome);
            }
            catch (SoftwareModuleException e)
            {
                throw new SoftwareHomeException (e, PrGhMsgID.REMOVE_HOMEDIR_FAILED,
                                                 oracleHome);
            }
        }
    }

    @Override
    public void instantiateAndRelinkFiles (String oracleHome,
                                           String destHomeName,
                                           String destHomeBase,
                                           String destHost,
                                           String userName,
                                           Version ver)
        throws SoftwareHomeException
    {
       instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase, destHost, userName, false, ver);
    }
    
    @Override
    public void instantiateAndRelinkFiles (String oracleHome,
                                           String destHomeName,
                                           String destHomeBase,
                                           String destHost,
                                           String userName,
                                           boolean isSharedHome,
                                           Version ver)
        throws SoftwareHomeException
    {
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHome,
                                          String destHomeName,
                                          String destHomeBase, String destHost,
                                          String destWorkingDir)
        throws SoftwareHomeException
    {
    }

    /**
     * Get nodes list
     * 
     * @return          the nodes list
     * @throws          SoftwareHomeException
     */
    @Override
    public String[] getNodes()
        throws SoftwareHomeException
    {
        String[] nodeList = null;
        try
        {
            CommonFactory cf = CommonFactory.getInstance ();
            oracle.cluster.common.Cluster   clstr = cf.getCluster();
            CSSMode      cssmode = clstr.getCSSMode();
            // Only an ACFS home on a cluster in cssBCCLUSTERED mode is limited to hub nodes. Every
            // other case uses all active nodes.
            if (m_isHomeOnACFS && cssmode == CSSMode.cssBCCLUSTERED)
            {
                nodeList = (new ClusterUtil()).getHUBNodes();
            }
            else
            {
                nodeList = (new ClusterUtil()).getActiveNodes();
            }
            return nodeList;
        }
        catch (ClusterUtilException |ServerException |  oracle.cluster.common.ClusterException e)
        {
            Trace.out ("Exception" + e.getMessage ());
            throw new SoftwareHomeException (e, PrGhMsgID.GET_CLUSTER_NODES_FAILED);
        }
        catch (ManageableEntityException e)
        {
            Trace.out ("Exception" + e.getMessage ());
            throw new SoftwareHomeException (e, PrGhMsgID.GET_CLUSTER_NODES_FAILED);
        }    
    }
    
    /**
     * Returns the trimmed text between <HLP_IEEMSG> and </HLP_IEEMSG>. Both tags must be present,
     * with the opening tag first. Example: "x<HLP_IEEMSG> no access </HLP_IEEMSG>" gives "no
     * access".
     */
    public String parseMessage(String output)
    {
        int startIndexOutput=output.indexOf("<HLP_IEEMSG>") + "<HLP_IEEMSG>".length();
        int endIndexOutput= output.indexOf("</HLP_IEEMSG>");

        return output.substring(startIndexOutput,endIndexOutput).trim();
    }
    
    /**
     * Returns the trimmed text between <HLP_OUT> and </HLP_OUT>. Both tags must be present, with
     * the opening tag first. Example: "<HLP_OUT> denied </HLP_OUT>" gives "denied".
     */
    public String parseOutput(String output)
    {
        int startIndexOutput=output.indexOf("<HLP_OUT>") + "<HLP_OUT>".length();
        int endIndexOutput= output.indexOf("</HLP_OUT>");

        return output.substring(startIndexOutput,endIndexOutput).trim();
    }

    /**
     * Copy file locally
     * 
     * @param srcFile File to copy
     * @param destFile Destination of the copy
     * @throws SoftwareHomeException Copy failed
     */
    @Override
    public void copyLocal(String srcFile, String destFile)
        throws SoftwareHomeException
    {
        try
        {
            ClusterCmd clusterCmd = new ClusterCmd ();
            String localHostName = (new Util ()).getLocalHostName();
            // Copies to the local host only, addressed by its host name.
            clusterCmd.copyFileToNode(srcFile, localHostName, destFile, false);
        }
        catch  (ClusterException | UtilException e)
        {
            throw new SoftwareHomeException (e,
                                             PrGhMsgID.FILE_TRANSFER_FAILED,
                                             srcFile, destFile);
        }
    }

    @Override
    public void setupLPM(String aupath, String agpath, String mntpath)
        throws SoftwareHomeException
    {
        try
        {
            // No wcName or crsHome is given, so olfsroot comes from aupath, no -d is added, and
            // the local route runs on the nodes from getNodes.
            Utils.assertInputNotNull (aupath, "aupath");
            Utils.assertInputNotNull (agpath, "agpath");
            Utils.assertInputNotNull (mntpath, "mntpath");
        }
        catch(ClusterException ce)
        {
            Trace.out ("Hit exception while setting up lpm " + ce.getMessage ());
            throw new SoftwareHomeException (ce, PrGhMsgID.SETUP_LPM_FAILED );
        }

        setupLPM(aupath, agpath, mntpath, null /* nodeList */, null, null, null);
    }
    
    @Override
    public void setupLPM(String aupath, String agpath, String mntpath, String wcName, String crsHome)
        throws SoftwareHomeException
    {
        try
        {
            Utils.assertInputNotNull (aupath, "aupath");
            Utils.assertInputNotNull (agpath, "agpath");
            Utils.assertInputNotNull (mntpath, "mntpath");
            Utils.assertInputNotNull (wcName, "wcName");
            Utils.assertInputNotNull (crsHome, "crsHome");
        }
        catch (ClusterException ce) {
            Trace.out("Hit exception while setting up lpm " + ce.getMessage());
            throw new SoftwareHomeException(ce, PrGhMsgID.SETUP_LPM_FAILED);
        }

        // crsHome is passed so that olfsroot is taken from there, and wcName adds "-d wcName".
        setupLPM(aupath, agpath, mntpath, null /* nodeList */, null, wcName, crsHome);
    }
    
    @Override
    public void setupLPM(String aupath, String agpath, String mntpath, String []nodeList, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        try
        {
            Utils.assertInputNotNull (aupath, "aupath");
            Utils.assertInputNotNull (agpath, "agpath");
            Utils.assertInputNotNull (mntpath, "mntpath");
            // The credential is required, so this overload always takes the remote route.
            Utils.assertInputNotNull (uinfo, "uinfo");
        }
        catch(ClusterException ce)
        {
            Trace.out ("Hit exception while setting up lpm " + ce.getMessage ());
            throw new SoftwareHomeException (ce, PrGhMsgID.SETUP_LPM_FAILED );
        }

        setupLPM(aupath, agpath, mntpath, nodeList, uinfo, null, null);      
    }

    private void setupLPM(String aupath, String agpath, String mntpath, String []nodeList, RemoteUserInfo uinfo, String wcName, String crsHome)
            throws SoftwareHomeException {
        try
        {
            // The script comes from crsHome when one is given, otherwise from aupath; ORACLE_HOME
            // is always aupath. Example list: olfsroot install -u /au -g /ag -m /mnt -d wc1.
            String cmd = aupath + "/bin/olfsroot";
            if (null != crsHome) {
                cmd = crsHome + "/bin/olfsroot";
            }
            ArrayList<String> cmdArgsList = new ArrayList<>();
            cmdArgsList.add (cmd);
            cmdArgsList.add ("install");
            cmdArgsList.add ("-u");
            cmdArgsList.add (aupath);
            cmdArgsList.add ("-g");
            cmdArgsList.add (agpath);
            cmdArgsList.add ("-m");
            cmdArgsList.add (mntpath);
            Trace.out("aupath = %s, agpath =%s, mount path = %s, wcName = %s", aupath, agpath, mntpath, wcName);
            
            if (wcName != null) {
                cmdArgsList.add ("-d");
                cmdArgsList.add (wcName);
            }
            // The environment is only passed on the remote route; the local submit sends none.
            String[] env = new String[1];
            env[0] = "ORACLE_HOME=" + aupath;

            if (uinfo == null) {
                String[] cmdArgs = cmdArgsList.toArray(new String[cmdArgsList.size()]);
                // The local route ignores nodeList and runs on getNodes(), so its reach depends on
                // m_isHomeOnACFS. The script path goes as the first argument of GH_ExecRootScript.
                String[] clusterNodes = getNodes();

                SuperUserCmd suCmd = new SuperUserCmd();
                suCmd.submit(Arrays.asList(clusterNodes), "GH_ExecRootScript", cmdArgs, m_plistener);
            } else {
                int timeout = 300;
                // runCmd takes the command separately, so it is dropped from the argument list.
                // The remote run is as root.
                cmdArgsList.remove(0); // first element is the command itself
                String[] cmdArgs = cmdArgsList.toArray(new String[cmdArgsList.size()]);
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq (uinfo, "root");
                execcmd.runCmd (cmd, cmdArgs, env, nodeList, timeout);
            }
        }
        catch (ExecException | InvalidArgsException | AdminHelperException
               | UtilException | NotExistsException | CompositeOperationException e) {
            throw new SoftwareHomeException(e, PrGhMsgID.SETUP_LPM_FAILED);
        } catch (SoftwareModuleException smEx) {
            throw new SoftwareHomeException(smEx, PrGhMsgID.SETUP_LPM_FAILED);
        }     
    }
    
    @Override
    public void removeLPM(String aupath)
        throws SoftwareHomeException
    {
        try
        {
            Utils.assertInputNotNull (aupath, "aupath");
        }
        catch(ClusterException ce)
        {
            Trace.out ("Hit exception while removing lpm " + ce.getMessage ());
            throw new SoftwareHomeException (ce, PrGhMsgID.REMOVE_LPM_FAILED );
        }

        // With no nodes and no credential, the local route runs on getNodes().
        removeLPM(aupath, null /* nodeList */, null, null);       
    }

    @Override
    public void removeLPM(String aupath, String wcName) throws SoftwareHomeException {
        try
        {
            Utils.assertInputNotNull (aupath, "aupath");
            Utils.assertInputNotNull (wcName, "wcName");
        }
        catch(ClusterException ce)
        {
            Trace.out ("Hit exception while removing lpm " + ce.getMessage ());
            throw new SoftwareHomeException (ce, PrGhMsgID.REMOVE_LPM_FAILED );
        }

        removeLPM(aupath, null /* nodeList */, null, wcName);          
    }

    @Override
    public void removeLPM(String aupath, String[] nodeList, String wcName)
            throws SoftwareHomeException
    {
        try {
            Utils.assertInputNotNull(aupath, "aupath");
            Utils.assertInputNotNull(nodeList, "nodeList");
            Utils.assertInputNotNull(wcName, "wcName");
        }
        catch (ClusterException ce) {
            Trace.out("Hit exception while removing lpm " + ce.getMessage());
            throw new SoftwareHomeException(ce, PrGhMsgID.REMOVE_LPM_FAILED );
        }

        // A non-null nodeList is required, and those nodes are used unless the array is empty.
        removeLPM(aupath, nodeList, null /* uinfo */, wcName);
    }
    
    @Override
    public void removeLPM(String aupath, String[] nodeList, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        try
        {
            Utils.assertInputNotNull (aupath, "aupath");
            Utils.assertInputNotNull (nodeList, "nodeList");
            Utils.assertInputNotNull (uinfo, "uinfo");
        }
        catch(ClusterException ce)
        {
            Trace.out ("Hit exception while removing lpm " + ce.getMessage ());
            throw new SoftwareHomeException (ce, PrGhMsgID.REMOVE_LPM_FAILED );
        }

        // A credential is required, so this overload always runs olfsroot remotely as root on
        // nodeList.
        removeLPM(aupath, nodeList, uinfo, null);          
    }
    
    @Override
    public void removeLPM(String aupath, String []nodeList)
        throws SoftwareHomeException
    {
        try
        {
            Utils.assertInputNotNull (aupath, "aupath");
            Utils.assertInputNotNull (nodeList, "nodeList");
        }
        catch(ClusterException ce)
        {
            Trace.out ("Hit exception while removing lpm " + ce.getMessage ());
            throw new SoftwareHomeException (ce, PrGhMsgID.REMOVE_LPM_FAILED );
        }
        
        removeLPM(aupath, nodeList, null /* uinfo */, null);              
    }
    
    private void removeLPM(String aupath, String []nodeList, RemoteUserInfo uinfo, String wcName)
        throws SoftwareHomeException
    {
        // Unlike setup, the script always comes from aupath and no ORACLE_HOME is set.
        String cmd = aupath + "/bin/olfsroot";
        
        ArrayList<String> cmdArgsList = new ArrayList<>();
        cmdArgsList.add (cmd);
        
        cmdArgsList.add ("uninstall");
        if (null != wcName) {
            cmdArgsList.add ("-d");
            cmdArgsList.add (wcName);
        }
        
        try
        {
            if (uinfo == null) {
                String[] cmdArgs = cmdArgsList.toArray(new String[cmdArgsList.size()]);
                String[] clusterNodes = null;
                // An explicit non-empty node list wins; a null or empty list falls back to
                // getNodes().
                if (nodeList != null && nodeList.length > 0)
                    clusterNodes = nodeList;
                else
                    clusterNodes = getNodes();

                SuperUserCmd suCmd = new SuperUserCmd();
                suCmd.submit(Arrays.asList(clusterNodes), "GH_ExecRootScript", cmdArgs, m_plistener);
            } else {
                cmdArgsList.remove(0); //remove the command itself
                String[] cmdArgs = cmdArgsList.toArray(new String[cmdArgsList.size()]);
                String[] env = new String[0];
                int timeout = 300;
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq (uinfo, "root");
                execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
            }
        }
        catch  (ExecException | InvalidArgsException | CompositeOperationException
                | AdminHelperException | UtilException | NotExistsException e)
        {
            throw new SoftwareHomeException (e, PrGhMsgID.REMOVE_LPM_FAILED);
        }
        catch (SoftwareModuleException e)
        {
            throw new SoftwareHomeException (e, PrGhMsgID.REMOVE_LPM_FAILED);
        }       
    }

    /**
     * Start the LPM begin phase
     * 
     * @param oracleHome          CLUSTER_HOME
     * @param userName            user name
     * @param nodeList            cluster node
     * @param uinfo               user object
     * @throws                    SoftwareHomeException
     */
    protected void LPMBeginPhase(String oracleHome, String userName,
                                 String[] nodeList, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        LPMBeginEndPhase(oracleHome, userName, nodeList, uinfo, true);
    }
    
    /**
     * Start the LPM end phase
     * 
     * @param oracleHome          CLUSTER_HOME
     * @param userName            user name
     * @param nodeList            cluster node
     * @param uinfo               user object
     * @throws                    SoftwareHomeException
     */
    protected void LPMEndPhase(String oracleHome, String userName,
                               String[] nodeList, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        LPMBeginEndPhase(oracleHome, userName, nodeList, uinfo, false);
    }

    private void LPMBeginEndPhase(String oracleHome, String userName,
                                  String[] nodeList, RemoteUserInfo uinfo, boolean begin)
        throws SoftwareHomeException
    {
        Trace.out("Setting the %s phase", (begin) ? "begin" : "end");
        try
        {
            // The two routes take olfscmd from different homes. Locally it comes from the CRS home
            // and the script path is the first argument. Remotely it comes from oracleHome, runs
            // as userName rather than root, and the command is passed separately.
            if (uinfo == null) {
                String crsHome = (new Util ()).getCRSHome();
                String cmd = crsHome + "/bin/olfscmd";
                String[] cmdArgs = {cmd, (begin ? "beginphase" : "endphase"), oracleHome};

                SuperUserCmd su = new SuperUserCmd ();
                // A non-empty list runs on those nodes; otherwise the submit form without nodes is
                // used.
                if (nodeList != null && nodeList.length > 0) {
                    su.submit(userName, Arrays.asList(nodeList), "GH_ExecRootScript", cmdArgs);
                } else {
                    su.submit("GH_ExecRootScript", userName, cmdArgs); 
                }
            } else {
                
                String[] env = new String[0];
                String cmd = oracleHome + "/bin/olfscmd";
                String[] cmdArgs = {(begin ? "beginphase" : "endphase"), oracleHome};
                int timeout = 300;
                
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uinfo, userName);
                execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
               
            }
        }
        catch (CompositeOperationException | SoftwareModuleException |
               NotExistsException | UtilException e )
        {
            Trace.out("exception " + e.getMessage());
            // Wrapped without a message ID, unlike the other operations in this class.
            throw new SoftwareHomeException(e);
        }  
    }
    
}
