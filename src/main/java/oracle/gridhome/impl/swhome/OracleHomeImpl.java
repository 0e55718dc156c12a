package oracle.gridhome.impl.swhome;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.DynamicCmd;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.impl.operation.BaseOperationImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;
import oracle.ops.mgmt.trace.Trace;

/**
 * Base implementation of a database-family software home, between SoftwareHomeImpl and the DB,
 * GI, GG and Linux OS homes. Beyond the software home operations it registers a home in the
 * inventory (attach, detach, update of the node list), clones a copied home, removes a home,
 * creates directories, runs root scripts and reads the patches of a home.
 *
 * Inventory and clone commands run as the home owner in one of three ways: through the SuperUserCmd
 * helper on the nodes of this cluster when no remote credential is given, as a detached DynamicCmd
 * on a client cluster when an operation object is given, and through ExecCommandNoUserEq on the
 * given nodes when a remote credential is given.
 *
 * The settings made through the setters (standalone, single-node provisioning, temporary location,
 * node list, database type) are instance state and persist across calls.
 */
public class OracleHomeImpl extends SoftwareHomeImpl implements OracleHome
{
    /**
     * Operation types of a zero-downtime upgrade that a row of ZDU_BUG_NUM_TABLE can be limited
     * to: a full clone or a snapshot of the database, a transient logical standby (TLS) or a
     * replication (OGG) upgrade.
     */
    public enum ZDU_OPTYPE
    {
        FULL,
        SNAP,
        TLS,
        OGG
    }

    /**
     * Bug fixes that a home must hold for an operation. Each row holds, by position: 0 the minimum
     * site version (Version), 1 the source version (Version or null), 2 the destination version
     * (Version or null), 3 the operation (GHOperationType.METHOD), 4 whether the bugs are checked
     * in the source home (Boolean) and 5 the bug numbers (List of String). The rows are read, never
     * changed, by BaseOperationImpl.getMandatoryBugs and OracleDBHomeImpl.checkPrereqBugs. The
     * table holds no rows, so no operation requires a bug fix.
     */
    public static final List<List<Object>> NUM_BUG_TABLE =
        Collections.unmodifiableList(new ArrayList<List<Object>>());

    /**
     * Bug fixes that a home must hold for a zero-downtime upgrade. Each row holds, by position: 0
     * the minimum cluster version (Version, null for any), 1 the home version (Version), 2 whether
     * the bugs are required in the source home (Boolean, else in the destination home), 3 the
     * operation type (ZDU_OPTYPE, null for any) and 4 the bug numbers (List of String). Read by
     * ZDUOperationImpl. The table holds no rows, so no bug fix is required.
     */
    public static final List<List<Object>> ZDU_BUG_NUM_TABLE =
        Collections.unmodifiableList(new ArrayList<List<Object>>());

    /**
     * Installer of a home, relative to the home.
     */
    private static final String RUN_INSTALLER = "/oui/bin/runInstaller";

    /**
     * Default places of the inventory pointer file on a node.
     */
    private static final String[] DEFAULT_INV_PTR_LOCS =
        { "/etc/oraInst.loc", "/var/opt/oracle/oraInst.loc" };

    /**
     * Timeout handed to the remote and detached runs of the inventory and clone commands.
     */
    private static final int HOME_CMD_TIMEOUT = 5000;

    private MessageBundle m_msgBndl;

    /**
     * Set through setStandAlone: the home is on a standalone node or cluster reached with remote
     * credentials rather than on this cluster.
     */
    protected boolean m_isStandAlone = false;

    /**
     * Set through setDirectAccess of the DB home: the target nodes are reached directly.
     */
    protected boolean m_isDirectAccess = false;

    /**
     * Set through set11204TC: a standalone home served by an 11.2.0.4 target cluster.
     */
    protected boolean m_isSA11204TC = false;

    /**
     * Set through setIsSingleNodeProv: the home is provisioned on one node only.
     */
    protected boolean m_isSingleNodeProv = false;

    /**
     * Temporary location on the target nodes, handed to the installer with -tmp. Null or blank
     * means none.
     */
    protected String m_tmpLoc = null;

    /**
     * Database type as its text (for example the text of DatabaseType.SIDB), set through
     * setDatabaseType.
     */
    protected String m_dbType = null;

    /**
     * Comma-separated node list set through setNodelist, for example "n1,n2".
     */
    private String m_nodeList = null;

    /**
     * Remote client cluster or node that remote commands are aimed at when no nodes are given.
     */
    private String m_remClusterOrNode = null;

    /**
     * True when m_remClusterOrNode names a cluster, false when it names a node.
     */
    private boolean m_isRemCluster = false;

    /**
     * No progress listener is set, so progress messages go only to the trace.
     */
    public OracleHomeImpl()
    {
        super();
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }

    /**
     * Constructor
     * @param plistener progress listener
     */
    public OracleHomeImpl(ProgressListener plistener)
    {
        super(plistener);
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }

    /**
     * Constructor
     * @param plistener progress listener
     * @param homePath home path
     * @throws SoftwareHomeException
     */
    public OracleHomeImpl(ProgressListener plistener, String homePath)
        throws SoftwareHomeException
    {
        super(plistener, homePath);
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }

    /**
     * Constructor
     * @param homePath home path
     * @throws SoftwareHomeException
     */
    public OracleHomeImpl(String homePath) throws SoftwareHomeException
    {
        super(homePath);
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }

    /**
     * Constructor
     * @param ht image type
     * @param plistener progress listener
     */
    public OracleHomeImpl(BaseImageType ht, ProgressListener plistener)
    {
        super(ht, plistener);
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }

    /**
     * Constructor
     * @param ht image type
     * @param plistener progress listener
     * @param homePath home path
     * @throws SoftwareHomeException
     */
    public OracleHomeImpl(BaseImageType ht, ProgressListener plistener, String homePath)
        throws SoftwareHomeException
    {
        super(ht, plistener, homePath);
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }

    /* ---------------------------------------------------------------- settings */

    public void setStandAlone(boolean isStandAlone)
    {
        m_isStandAlone = isStandAlone;
    }

    @Override
    public void setDatabaseType(String dbType)
    {
        m_dbType = dbType;
    }

    @Override
    public void setIsSingleNodeProv(boolean isSingleNodeProv)
    {
        m_isSingleNodeProv = isSingleNodeProv;
    }

    @Override
    public void set11204TC(boolean isSA11204TC)
    {
        m_isSA11204TC = isSA11204TC;
    }

    /**
     * Keeps the comma-separated node list that commands use when no nodes are given.
     */
    public void setNodelist(String nodeList)
    {
        m_nodeList = nodeList;
    }

    /**
     * Names the remote client cluster (isCluster true) or node (isCluster false) that remote
     * commands are aimed at when no nodes are given.
     */
    @Override
    public void setRemClusterOrNode(String remClusterOrNode, boolean isCluster)
    {
        Trace.out("remote %s: %s", (isCluster ? "cluster" : "node"), remClusterOrNode);
        m_remClusterOrNode = remClusterOrNode;
        m_isRemCluster = isCluster;
    }

    /* ---------------------------------------------------------------- nodes and paths */

    /**
     * Returns the active nodes of this cluster.
     */
    public String[] getClusterNodes() throws SoftwareHomeException
    {
        try
        {
            return new ClusterUtil().getActiveNodes();
        }
        catch (ClusterUtilException e)
        {
            Trace.out("Fail to get active node list: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.GET_CLUSTER_NODES_FAILED);
        }
    }

    /**
     * Joins a base path and path elements with single separators, whether or not the parts
     * already carry one. For example createPath("/u01/db", "/bin/dbca") and createPath("/u01/db/",
     * "bin", "dbca") both give "/u01/db/bin/dbca"; createPath(base) gives base.
     */
    @Override
    public String createPath(String base, String... pathElements)
    {
        StringBuilder sb = new StringBuilder(base);
        for (String elem : pathElements)
        {
            if (elem == null || elem.isEmpty())
            {
                continue;
            }
            boolean endsWithSep = sb.length() > 0
                && sb.charAt(sb.length() - 1) == File.separatorChar;
            boolean startsWithSep = elem.charAt(0) == File.separatorChar;
            if (endsWithSep && startsWithSep)
            {
                sb.append(elem.substring(1));
            }
            else if (endsWithSep || startsWithSep)
            {
                sb.append(elem);
            }
            else
            {
                sb.append(File.separator).append(elem);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the installer's node argument, for example CLUSTER_NODES={n1,n2}, in double quotes
     * when isQuoted is set (for commands that a remote shell parses).
     */
    protected String getClusterNodeStr(String[] nodes, boolean isQuoted)
    {
        String nodeStr = "CLUSTER_NODES={" + String.join(",", nodes) + "}";
        return isQuoted ? "\"" + nodeStr + "\"" : nodeStr;
    }

    /**
     * Nodes for a command when none are given: the node list set through setNodelist, else the
     * remote node or the nodes of the remote cluster set through setRemClusterOrNode (only with a
     * remote credential), else the nodes of this cluster from getNodes.
     */
    private String[] resolveNodes(String[] nodes, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        if (nodes != null && nodes.length > 0)
        {
            return nodes;
        }
        if (m_nodeList != null && !m_nodeList.trim().isEmpty())
        {
            return m_nodeList.split(",");
        }
        if (uinfo != null && m_remClusterOrNode != null)
        {
            if (!m_isRemCluster)
            {
                return new String[] { m_remClusterOrNode };
            }
            RemoteFactory rFact = RemoteFactory.getInstance();
            String crsHome = null;
            try
            {
                crsHome = rFact.getCRSHomeOfRemoteCluster(m_remClusterOrNode, uinfo, false);
            }
            catch (InvalidArgsException | ExecException e)
            {
                Trace.out("Fail to get the CRS home of %s: %s", m_remClusterOrNode, e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.GET_CRS_HOME_FAILED);
            }
            try
            {
                return rFact.getRemoteClusterNodes(crsHome, m_remClusterOrNode, uinfo).split(",");
            }
            catch (InvalidArgsException | ExecException | CompositeOperationException e)
            {
                Trace.out("Fail to get the nodes of %s: %s", m_remClusterOrNode, e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.GET_CLUSTER_NODES_FAILED);
            }
        }
        return getNodes();
    }

    private String getLocalNode() throws SoftwareHomeException
    {
        try
        {
            return new Util().getLocalHostName();
        }
        catch (UtilException e)
        {
            Trace.out("Fail to get local host name: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.GET_LOCAL_NODE_FAILED);
        }
    }

    /**
     * Runs cmd with args as userName on nodes. With neither uinfo nor baseOp, SuperUserCmd runs
     * it on this cluster (the command path goes first among the helper arguments). With baseOp
     * only, a detached DynamicCmd runs it on the client cluster. With uinfo, it runs remotely as
     * userName. Any failure is thrown as errKey with errArgs.
     */
    private void runAsUser(String userName, String[] nodes, String cmd, String[] args,
                           RemoteUserInfo uinfo, BaseOperationImpl baseOp, String client,
                           MessageKey errKey, Object... errArgs)
        throws SoftwareHomeException
    {
        Trace.out("running %s %s as %s on nodes %s", cmd, Arrays.toString(args), userName,
                  Arrays.toString(nodes));
        try
        {
            if (uinfo == null && baseOp == null)
            {
                List<String> argList = new ArrayList<String>();
                argList.add(cmd);
                argList.addAll(Arrays.asList(args));
                SuperUserCmd suCmd = new SuperUserCmd();
                suCmd.submit(userName, Arrays.asList(nodes), "GH_ExecRootScript",
                             argList.toArray(new String[argList.size()]), m_plistener);
            }
            else if (uinfo == null)
            {
                DynamicCmd dynCmd = new DynamicCmd(client, baseOp, m_plistener);
                dynCmd.execCmdAsDetachedProc(cmd, userName, nodes, args, HOME_CMD_TIMEOUT);
            }
            else
            {
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execcmd = (m_plistener != null) ?
                    rFact.getExecCommandNoUserEq(uinfo, userName,
                        new oracle.cluster.common.RemoteListener(m_plistener)) :
                    rFact.getExecCommandNoUserEq(uinfo, userName);
                execcmd.runCmd(cmd, args, new String[0], nodes, HOME_CMD_TIMEOUT);
            }
        }
        catch (CompositeOperationException | InvalidArgsException | NotExistsException
               | UtilException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new SoftwareHomeException(e, errKey, errArgs);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new SoftwareHomeException(e, errKey, errArgs);
        }
    }

    /**
     * True when the failure of a helper command is a warning only: a warning exception, or a
     * result for every node with exit codes from 1 to 127.
     */
    @Override
    public boolean isWarningOnly(AdminHelperException ahe)
    {
        if (ahe instanceof AdminHelperWarningException)
        {
            return true;
        }
        Map<String, AdminResult> errorMap = ahe.getErrorMap();
        if (errorMap == null || errorMap.isEmpty())
        {
            return false;
        }
        for (AdminResult result : errorMap.values())
        {
            int status = result.getStatus();
            if (status < 1 || status > 127)
            {
                return false;
            }
        }
        return true;
    }

    /* ---------------------------------------------------------------- directories */

    /**
     * Creates directoryPath, owned by userName, on the nodes of this cluster.
     */
    @Override
    public void createDir(String userName, String directoryPath) throws SoftwareHomeException
    {
        createDir(userName, directoryPath, resolveNodes(null, null), null);
    }

    /**
     * Creates directoryPath as userName on nodes: through the makedir helper action without uinfo,
     * by a remote mkdir as userName with it.
     */
    @Override
    public void createDir(String userName, String directoryPath, String[] nodes,
                          RemoteUserInfo uinfo) throws SoftwareHomeException
    {
        String[] nodeList = resolveNodes(nodes, uinfo);
        Trace.out("creating directory %s as %s on nodes %s", directoryPath, userName,
                  Arrays.toString(nodeList));
        try
        {
            FileAndDirectoryUtil dir = new FileAndDirectoryUtil(directoryPath);
            if (uinfo == null)
            {
                dir.createDir(userName, nodeList);
            }
            else
            {
                dir.createDir(userName, nodeList, uinfo);
            }
        }
        catch (FileAndDirectoryException | CompositeOperationException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DIR_FAILED, directoryPath);
        }
    }

    @Override
    public void createDirAsRoot(String userName, String directoryPath, String[] nodes,
                                RemoteUserInfo uinfo) throws SoftwareHomeException
    {
        createDirAsRoot(userName, directoryPath, nodes, uinfo, null);
    }

    /**
     * Creates directoryPath as root on nodes and gives it (not its parents) to userName and the
     * user's primary group. Without uinfo this runs through the helper on this cluster. With uinfo
     * it runs remotely, taking the user and group IDs from each node. platform is the platform
     * name of the nodes (GHValidation.getPlatName); null means the platform of this node. It
     * chooses the mkdir command: /bin/mkdir on Linux, /usr/bin/mkdir elsewhere.
     */
    public void createDirAsRoot(String userName, String directoryPath, String[] nodes,
                                RemoteUserInfo uinfo, String platform)
        throws SoftwareHomeException
    {
        String[] nodeList = resolveNodes(nodes, uinfo);
        String plat = (platform == null) ? DeterminePlatform.getOSName() : platform;
        String mkdirCmd = plat.startsWith("Linux") ? "/bin/mkdir" : "/usr/bin/mkdir";
        Trace.out("creating directory %s as root for %s on nodes %s (platform %s)",
                  directoryPath, userName, Arrays.toString(nodeList), plat);

        if (uinfo == null)
        {
            try
            {
                SuperUserCmd su = new SuperUserCmd();
                su.submit(Arrays.asList(nodeList), "GH_ExecRootScript",
                          new String[] { mkdirCmd, "-p", directoryPath }, m_plistener);
            }
            catch (AdminHelperException | NotExistsException | UtilException e)
            {
                throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DIR_FAILED, directoryPath);
            }
            catch (SoftwareModuleException e)
            {
                throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DIR_FAILED, directoryPath);
            }
            changeOwnerAndGroup(directoryPath, userName, nodeList, true);
            return;
        }

        RemoteFactory rFact = RemoteFactory.getInstance();
        try
        {
            ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(new RemoteArgs(uinfo));
            execcmd.runCmd(mkdirCmd, new String[] { "-p", directoryPath }, new String[0],
                           nodeList, HOME_CMD_TIMEOUT);
        }
        catch (CompositeOperationException | InvalidArgsException | ExecException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DIR_FAILED, directoryPath);
        }

        for (String node : nodeList)
        {
            IDInfo idInfo = null;
            try
            {
                idInfo = rFact.getIDInfo(userName, node, uinfo);
            }
            catch (InvalidArgsException | ExecException e)
            {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.GET_OWNERID_FAILED, userName);
            }
            if (idInfo.getUserIDInfo() == null)
            {
                throw new SoftwareHomeException(PrGhMsgID.GET_OWNERID_FAILED, userName);
            }
            if (idInfo.getPrimaryGroupIDInfo() == null)
            {
                throw new SoftwareHomeException(PrGhMsgID.GET_PGRPID_FAILED, userName);
            }
            String uid = String.valueOf(idInfo.getUserIDInfo().getID());
            String gid = String.valueOf(idInfo.getPrimaryGroupIDInfo().getID());
            Trace.out("node %s: user ID %s, group ID %s", node, uid, gid);
            try
            {
                Transfer.changeOwnerAndGroupId(directoryPath, uid, gid, node, uinfo, false);
            }
            catch (TransferException e)
            {
                Trace.out("TransferException: " + e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.CHANGE_OWNER_FAILED, directoryPath);
            }
        }
    }

    /**
     * Writes the working copy marker file (GHConstants.WC_MARKER_FILE_NAME) holding wcName into
     * oracleHome on nodes, owned by userName, so that a retried add can tell the home apart. The
     * file is staged locally and copied: through the cluster without uinfo, remotely with it.
     */
    protected void addWCMarkerFile(String wcName, String oracleHome, RemoteUserInfo uinfo,
                                   String userName, String[] nodes)
        throws SoftwareHomeException
    {
        String markerFile = createPath(oracleHome, GHConstants.WC_MARKER_FILE_NAME);
        Trace.out("adding marker file %s on nodes %s", markerFile, Arrays.toString(nodes));
        File stageFile = null;
        try
        {
            try
            {
                stageFile = File.createTempFile("wcmarker", null);
                new FileAndDirectoryUtil(stageFile.getPath()).writeFile(wcName);
            }
            catch (IOException | FileAndDirectoryException e)
            {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.READ_WRITE_FILE_FAILED,
                                                markerFile);
            }
            try
            {
                if (uinfo == null)
                {
                    new FileAndDirectoryUtil(stageFile.getPath()).copyFileToNodes(markerFile,
                                                                                   nodes);
                    if (userName != null)
                    {
                        changeOwner(markerFile, userName, nodes, null);
                    }
                }
                else
                {
                    RemoteFactory.getInstance().copyFileToNodes(stageFile.getPath(), nodes,
                        markerFile, false, uinfo, userName, HOME_CMD_TIMEOUT);
                }
            }
            catch (FileAndDirectoryException | InvalidArgsException | ExecException
                   | CompositeOperationException e)
            {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.COPY_FILE_TO_NODE_FAILED,
                                                markerFile, String.join(",", nodes));
            }
        }
        finally
        {
            if (stageFile != null)
            {
                stageFile.delete();
            }
        }
    }

    /* ---------------------------------------------------------------- inventory */

    /**
     * Detaches oracleHome from the inventory of this node, as userName.
     */
    @Override
    public void detachHome(String oracleHome, String userName) throws SoftwareHomeException
    {
        internalDetachHome(oracleHome, null, userName, false, new String[] { getLocalNode() },
                           false, null);
    }

    /**
     * Detaches oracleHome from the inventory of this node, as userName, using tmpLoc as the
     * temporary location. A null or blank tmpLoc keeps the one held.
     */
    @Override
    public void detachHome(String oracleHome, String userName, String tmpLoc)
        throws SoftwareHomeException
    {
        setTmpLoc(tmpLoc);
        detachHome(oracleHome, userName);
    }

    /**
     * Detaches the home of working copy wcName from the inventory of the nodes of this cluster.
     *
     * @param oracleHome     home path
     * @param wcName         working copy (home) name
     * @param userName       home owner, the command runs as this user
     * @param isAddWC        true when the detach undoes a failed add of the working copy; the home
     *                       may then be partly registered, so a failure is only reported as
     *                       progress
     * @param detachGlobally true to run once, without -local, so the installer detaches the home
     *                       from every node; false to detach it on each node with -local
     */
    @Override
    public void detachHome(String oracleHome, String wcName, String userName, boolean isAddWC,
                           boolean detachGlobally) throws SoftwareHomeException
    {
        internalDetachHome(oracleHome, wcName, userName, isAddWC, null, detachGlobally, null);
    }

    /**
     * As the five-argument form, on the given nodes, remotely when uinfo is given.
     */
    @Override
    public void detachHome(String oracleHome, String wcName, String userName, boolean isAddWC,
                           String[] nodes, boolean detachGlobally, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        internalDetachHome(oracleHome, wcName, userName, isAddWC, nodes, detachGlobally, uinfo);
    }

    /**
     * As the seven-argument form, using tmpLoc as the temporary location. A null or blank tmpLoc
     * keeps the one held.
     */
    @Override
    public void detachHome(String oracleHome, String wcName, String userName, boolean isAddWC,
                           String[] nodes, boolean detachGlobally, RemoteUserInfo uinfo,
                           String tmpLoc) throws SoftwareHomeException
    {
        setTmpLoc(tmpLoc);
        internalDetachHome(oracleHome, wcName, userName, isAddWC, nodes, detachGlobally, uinfo);
    }

    private void internalDetachHome(String oracleHome, String wcName, String userName,
                                    boolean isAddWC, String[] nodes, boolean detachGlobally,
                                    RemoteUserInfo uinfo) throws SoftwareHomeException
    {
        String[] nodeList = resolveNodes(nodes, uinfo);
        String cmd = oracleHome + RUN_INSTALLER;
        List<String> argList = new ArrayList<String>();
        argList.add("-detachHome");
        argList.add("-silent");
        addTmpLocArgs(argList);
        argList.add("ORACLE_HOME=" + oracleHome);
        if (wcName != null)
        {
            argList.add("ORACLE_HOME_NAME=" + wcName);
        }
        if (!detachGlobally)
        {
            argList.add("-local");
        }
        String[] args = argList.toArray(new String[argList.size()]);
        // A global detach runs once; the installer updates the other nodes.
        String[] runNodes = detachGlobally ? new String[] { nodeList[0] } : nodeList;

        writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTING_DETACH_HOME, false));
        try
        {
            runAsUser(userName, runNodes, cmd, args, uinfo, null, null,
                      PrGhMsgID.DETACH_HOME_FAILED, oracleHome);
        }
        catch (SoftwareHomeException e)
        {
            if (!isAddWC)
            {
                throw e;
            }
            Trace.out("detach of %s after a failed add ignored: %s", oracleHome, e.getMessage());
            writeProgress(e.getMessage());
            return;
        }
        writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTED_DETACH_HOME, false));
    }

    /**
     * Attaches oracleHome as a shared home named wcName to the inventory of the nodes of this
     * cluster.
     */
    @Override
    public void attachHome(String oracleHome, String wcName, String userName)
        throws SoftwareHomeException
    {
        attachHome(oracleHome, wcName, userName, true);
    }

    /**
     * Attaches oracleHome as a shared home named wcName, with oracleBase as its base directory.
     */
    @Override
    public void attachHome(String oracleHome, String wcName, String userName, String oracleBase)
        throws SoftwareHomeException
    {
        attachHome(oracleHome, wcName, userName, oracleBase, true);
    }

    /**
     * Attaches oracleHome named wcName, with oracleBase as its base directory, on the nodes of this
     * cluster.
     */
    @Override
    public void attachHome(String oracleHome, String wcName, String userName, String oracleBase,
                           boolean isShared) throws SoftwareHomeException
    {
        internalAttachHome(oracleHome, wcName, userName, oracleBase, isShared, null, false, null,
                           false);
    }

    /**
     * Attaches oracleHome named wcName on the nodes of this cluster. isShared adds -cfs.
     */
    @Override
    public void attachHome(String oracleHome, String wcName, String userName, boolean isShared)
        throws SoftwareHomeException
    {
        internalAttachHome(oracleHome, wcName, userName, null, isShared, null, false, null, false);
    }

    /**
     * As the four-argument form; isLocal attaches the home on each node with -local instead of
     * once for all nodes.
     */
    @Override
    public void attachHome(String oracleHome, String wcName, String userName, boolean isShared,
                           boolean isLocal) throws SoftwareHomeException
    {
        internalAttachHome(oracleHome, wcName, userName, null, isShared, null, isLocal, null,
                           false);
    }

    /**
     * As the five-argument form, using tmpLoc as the temporary location. A null or blank tmpLoc
     * keeps the one held.
     */
    @Override
    public void attachHome(String oracleHome, String wcName, String userName, boolean isShared,
                           boolean isLocal, String tmpLoc) throws SoftwareHomeException
    {
        setTmpLoc(tmpLoc);
        internalAttachHome(oracleHome, wcName, userName, null, isShared, null, isLocal, null,
                           false);
    }

    /**
     * Attaches oracleHome named wcName once for the given nodes, remotely when uinfo is given.
     */
    @Override
    public void attachHome(String oracleHome, String wcName, String userName, boolean isShared,
                           String[] nodes, RemoteUserInfo uinfo) throws SoftwareHomeException
    {
        internalAttachHome(oracleHome, wcName, userName, null, isShared, nodes, false, uinfo,
                           false);
    }

    /**
     * Attaches oracleHome named wcName on the given nodes, remotely when uinfo is given; isLocal
     * attaches it on each node with -local.
     */
    public void attachHome(String oracleHome, String wcName, String userName, boolean isShared,
                           String[] nodes, boolean isLocal, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        internalAttachHome(oracleHome, wcName, userName, null, isShared, nodes, isLocal, uinfo,
                           false);
    }

    /**
     * As the seven-argument form; isCRS registers the home as the clusterware home (CRS=true).
     */
    @Override
    public void attachHome(String oracleHome, String wcName, String userName, boolean isShared,
                           String[] nodes, boolean isLocal, RemoteUserInfo uinfo, boolean isCRS)
        throws SoftwareHomeException
    {
        internalAttachHome(oracleHome, wcName, userName, null, isShared, nodes, isLocal, uinfo,
                           isCRS);
    }

    private void internalAttachHome(String oracleHome, String wcName, String userName,
                                    String oracleBase, boolean isShared, String[] nodes,
                                    boolean isLocal, RemoteUserInfo uinfo, boolean isCRS)
        throws SoftwareHomeException
    {
        String[] nodeList = resolveNodes(nodes, uinfo);
        String nodeStr = String.join(",", nodeList);
        String cmd = oracleHome + RUN_INSTALLER;
        List<String> argList = new ArrayList<String>();
        argList.add("-attachHome");
        argList.add("-silent");
        addTmpLocArgs(argList);
        argList.add("ORACLE_HOME=" + oracleHome);
        if (wcName != null)
        {
            argList.add("ORACLE_HOME_NAME=" + wcName);
        }
        if (oracleBase != null)
        {
            argList.add("ORACLE_BASE=" + oracleBase);
        }
        argList.add(getClusterNodeStr(nodeList, uinfo != null));
        if (isCRS)
        {
            argList.add("CRS=true");
        }
        if (isShared)
        {
            argList.add("-cfs");
        }

        writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTING_ATTACH_HOME, false));
        if (isLocal)
        {
            argList.add("-local");
            // Each node registers the home in its own inventory, naming itself the local node.
            for (String node : nodeList)
            {
                List<String> nodeArgs = new ArrayList<String>(argList);
                nodeArgs.add("LOCAL_NODE=" + node);
                runAsUser(userName, new String[] { node }, cmd,
                          nodeArgs.toArray(new String[nodeArgs.size()]), uinfo, null, null,
                          PrGhMsgID.ATTACH_HOME_FAILED, oracleHome, nodeStr);
            }
        }
        else
        {
            // One run on the first node; the installer updates the other listed nodes.
            runAsUser(userName, new String[] { nodeList[0] }, cmd,
                      argList.toArray(new String[argList.size()]), uinfo, null, null,
                      PrGhMsgID.ATTACH_HOME_FAILED, oracleHome, nodeStr);
        }
        writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTED_ATTACH_HOME, false));
    }

    /**
     * Updates the node list of oracleHome in the inventory to nodes.
     *
     * @param oracleHome     home path
     * @param userName       home owner, the command runs as this user
     * @param nodes          the nodes of the home
     * @param updateGlobally true to run once so the installer updates every node; false to update
     *                       each node with -local
     * @param isShared       the home is on shared storage (-cfs)
     * @param uinfo          remote credential, or null for this cluster
     */
    @Override
    public void updateNodeList(String oracleHome, String userName, String[] nodes,
                               boolean updateGlobally, boolean isShared, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        internalupdateNodeList(oracleHome, userName, nodes, updateGlobally, isShared, uinfo, null);
    }

    /**
     * As updateNodeList; a non-null setCRS ("true" or "false") also sets the CRS flag of the home.
     */
    protected void internalupdateNodeList(String oracleHome, String userName, String[] nodes,
                                          boolean updateGlobally, boolean isShared,
                                          RemoteUserInfo uinfo, String setCRS)
        throws SoftwareHomeException
    {
        internalupdateNodeList(oracleHome, userName, nodes, updateGlobally, isShared, uinfo,
                               setCRS, false, null, null);
    }

    /**
     * Runs "runInstaller -updateNodeList" for oracleHome as userName. With isOracleRestart the home
     * belongs to a single-node restart stack (no cluster) and is given an empty cluster node
     * list. Without uinfo but with baseOp, the command runs on client cluster client as a
     * detached DynamicCmd.
     */
    protected void internalupdateNodeList(String oracleHome, String userName, String[] nodes,
                                          boolean updateGlobally, boolean isShared,
                                          RemoteUserInfo uinfo, String setCRS,
                                          boolean isOracleRestart, BaseOperationImpl baseOp,
                                          String client)
        throws SoftwareHomeException
    {
        String[] nodeList = resolveNodes(nodes, uinfo);
        String nodeStr = String.join(",", nodeList);
        String cmd = oracleHome + RUN_INSTALLER;
        List<String> argList = new ArrayList<String>();
        argList.add("-updateNodeList");
        argList.add("-silent");
        argList.add("ORACLE_HOME=" + oracleHome);
        argList.add(getClusterNodeStr(isOracleRestart ? new String[0] : nodeList,
                                      uinfo != null));
        if (setCRS != null)
        {
            argList.add("CRS=" + setCRS);
        }
        if (isShared)
        {
            argList.add("-cfs");
        }
        if (!updateGlobally)
        {
            argList.add("-local");
        }
        String[] args = argList.toArray(new String[argList.size()]);
        String[] runNodes = updateGlobally ? new String[] { nodeList[0] } : nodeList;

        writeProgress(m_msgBndl.getMessage(PrGhMsgID.UPDATING_INVENTORY, false,
                                           new Object[] { nodeStr }));
        runAsUser(userName, runNodes, cmd, args, uinfo, baseOp, client,
                  PrGhMsgID.UPD_NODELIST_FAILED, oracleHome);
        writeProgress(m_msgBndl.getMessage(PrGhMsgID.UPDATED_INVENTORY, false,
                                           new Object[] { nodeStr }));
    }

    private void setTmpLoc(String tmpLoc)
    {
        // A null or blank value leaves the location held from an earlier call.
        if (tmpLoc == null || tmpLoc.trim().isEmpty())
        {
            Trace.out("tmp loc is null");
        }
        else
        {
            m_tmpLoc = tmpLoc;
            Trace.out("tmp loc is " + m_tmpLoc);
        }
    }

    private void addTmpLocArgs(List<String> argList)
    {
        if (m_tmpLoc != null && !m_tmpLoc.trim().isEmpty())
        {
            argList.add("-tmp");
            argList.add(m_tmpLoc);
        }
    }

    /* ---------------------------------------------------------------- removal */

    /**
     * Removes a working copy home.
     *
     * @param oracleHome          home path
     * @param userName            home owner
     * @param wcName              working copy (home) name
     * @param isAttachHomeSuccess the home was attached to the inventory, so it is detached first
     * @param wcver               version of the home
     * @param stType              storage of the home; only a LOCAL home has its directory deleted
     *                            here, other storage is removed by the caller
     * @param uinfo               remote credential, or null for this cluster
     * @param nodes               nodes of the home; null for the nodes of this cluster
     * @param auPath              LPM path of the home as given to setupLPM, or null when the home
     *                            has no LPM setup
     */
    @Override
    public void removeHome(String oracleHome, String userName, String wcName,
                           boolean isAttachHomeSuccess, Version wcver, StorageType stType,
                           RemoteUserInfo uinfo, String[] nodes, String auPath)
        throws SoftwareHomeException
    {
        Trace.out("removing home %s of version %s on storage %s", oracleHome, wcver, stType);
        try
        {
            if (isAttachHomeSuccess)
            {
                if (nodes == null)
                {
                    detachHome(oracleHome, wcName, userName, false, null, true, uinfo);
                }
                else
                {
                    // The given nodes may be only some of the home's nodes, so each detaches
                    // locally.
                    detachHome(oracleHome, wcName, userName, false, nodes, false, uinfo);
                }
            }

            if (auPath != null)
            {
                if (uinfo != null)
                {
                    removeLPM(auPath, resolveNodes(nodes, uinfo), uinfo);
                }
                else if (nodes != null)
                {
                    removeLPM(auPath, nodes, wcName);
                }
                else
                {
                    removeLPM(auPath, wcName);
                }
            }

            if (stType == StorageType.LOCAL)
            {
                RemoteArgs remArgs = (uinfo == null) ? null : new RemoteArgs(uinfo);
                deleteHomeDir(oracleHome, userName, (uinfo == null) ? nodes
                              : resolveNodes(nodes, uinfo), remArgs);
            }
        }
        catch (InvalidArgsException | ExecException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.REMOVE_HOME_FAILED, oracleHome);
        }
        catch (SoftwareHomeException e)
        {
            throw new SoftwareHomeException(e, PrGhMsgID.REMOVE_HOME_FAILED, oracleHome);
        }
    }

    /**
     * Deletes a home: detaches it from the inventory of every node of this cluster and deletes its
     * directory there.
     */
    @Override
    public void deleteHome(String oracleHome, String wcName, String userName, Version wcver)
        throws SoftwareHomeException
    {
        deleteHome(oracleHome, wcName, userName, wcver, false, null, null);
    }

    /**
     * Deletes a home on nodes: detaches it from the inventory and deletes its directory.
     *
     * @param isLocal detach the home on each node with -local (for a home on some nodes only)
     * @param nodes   nodes of the home; null for the nodes of this cluster
     * @param uinfo   remote credential, or null for this cluster
     */
    public void deleteHome(String oracleHome, String wcName, String userName, Version wcver,
                           boolean isLocal, String[] nodes, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        Trace.out("deleting home %s of version %s", oracleHome, wcver);
        try
        {
            detachHome(oracleHome, wcName, userName, false, nodes, !isLocal, uinfo);
            RemoteArgs remArgs = (uinfo == null) ? null : new RemoteArgs(uinfo);
            deleteHomeDir(oracleHome, userName, (uinfo == null) ? nodes
                          : resolveNodes(nodes, uinfo), remArgs);
        }
        catch (InvalidArgsException | ExecException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.REMOVE_HOME_FAILED, oracleHome);
        }
        catch (SoftwareHomeException e)
        {
            throw new SoftwareHomeException(e, PrGhMsgID.REMOVE_HOME_FAILED, oracleHome);
        }
    }

    /* ---------------------------------------------------------------- clone */

    /**
     * Clones the copied home oracleHome with no owner, version or groups given.
     */
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost)
        throws SoftwareHomeException
    {
        instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase, destHost, null);
    }

    /**
     * Clones the copied home oracleHome as userName on destHost.
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName)
        throws SoftwareHomeException
    {
        instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase, destHost, userName,
                                  false);
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome)
        throws SoftwareHomeException
    {
        internalInstantiate(oracleHome, destHomeName, destHomeBase, toHosts(destHost), userName,
                            isSharedHome, null, null, null, null, false, false, null);
    }

    /*
     * The forms below clone on nodeNames (or on destHost when nodeNames is null), remotely when
     * uinfo is given. invPtrLoc is the inventory pointer file on the nodes; null means the default
     * place, which must then exist on a remote node. A tmpLoc, where given, is held as the
     * temporary location unless null or blank. isLPM runs the clone within the LPM begin and end
     * phases. isRooHome enables the home as a read-only home after the clone. extraArgs holds
     * further installer arguments, separated by blanks.
     */

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, String[] nodeNames,
                                          RemoteUserInfo uinfo, String invPtrLoc, boolean isLPM)
        throws SoftwareHomeException
    {
        internalInstantiate(oracleHome, destHomeName, destHomeBase, hosts(nodeNames, destHost),
                            userName, isSharedHome, imver, uinfo, invPtrLoc, null, isLPM, false,
                            null);
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, String[] nodeNames,
                                          RemoteUserInfo uinfo, String invPtrLoc,
                                          EnumMap<OracleGroupsEnum, String> groups)
        throws SoftwareHomeException
    {
        internalInstantiate(oracleHome, destHomeName, destHomeBase, hosts(nodeNames, destHost),
                            userName, isSharedHome, imver, uinfo, invPtrLoc, groups, false, false,
                            null);
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, String[] nodeNames,
                                          RemoteUserInfo uinfo, String invPtrLoc,
                                          EnumMap<OracleGroupsEnum, String> groups, String tmpLoc)
        throws SoftwareHomeException
    {
        setTmpLoc(tmpLoc);
        internalInstantiate(oracleHome, destHomeName, destHomeBase, hosts(nodeNames, destHost),
                            userName, isSharedHome, imver, uinfo, invPtrLoc, groups, false, false,
                            null);
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, String[] nodeNames,
                                          RemoteUserInfo uinfo, String invPtrLoc,
                                          EnumMap<OracleGroupsEnum, String> groups, boolean isLPM)
        throws SoftwareHomeException
    {
        internalInstantiate(oracleHome, destHomeName, destHomeBase, hosts(nodeNames, destHost),
                            userName, isSharedHome, imver, uinfo, invPtrLoc, groups, isLPM, false,
                            null);
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, String[] nodeNames,
                                          RemoteUserInfo uinfo, String invPtrLoc,
                                          EnumMap<OracleGroupsEnum, String> groups, boolean isLPM,
                                          String tmpLoc)
        throws SoftwareHomeException
    {
        setTmpLoc(tmpLoc);
        internalInstantiate(oracleHome, destHomeName, destHomeBase, hosts(nodeNames, destHost),
                            userName, isSharedHome, imver, uinfo, invPtrLoc, groups, isLPM, false,
                            null);
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, String[] nodeNames,
                                          RemoteUserInfo uinfo, String invPtrLoc, String tmpLoc,
                                          String extraArgs, boolean isLPM)
        throws SoftwareHomeException
    {
        setTmpLoc(tmpLoc);
        internalInstantiate(oracleHome, destHomeName, destHomeBase, hosts(nodeNames, destHost),
                            userName, isSharedHome, imver, uinfo, invPtrLoc, null, isLPM, false,
                            splitArgs(extraArgs));
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, String[] nodeNames,
                                          RemoteUserInfo uinfo, String invPtrLoc, String tmpLoc,
                                          String extraArgs,
                                          EnumMap<OracleGroupsEnum, String> groups, boolean isLPM,
                                          boolean isRooHome)
        throws SoftwareHomeException
    {
        setTmpLoc(tmpLoc);
        internalInstantiate(oracleHome, destHomeName, destHomeBase, hosts(nodeNames, destHost),
                            userName, isSharedHome, imver, uinfo, invPtrLoc, groups, isLPM,
                            isRooHome, splitArgs(extraArgs));
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, String[] nodeNames,
                                          RemoteUserInfo uinfo, String invPtrLoc, String tmpLoc,
                                          String extraArgs,
                                          EnumMap<OracleGroupsEnum, String> groups, boolean isLPM,
                                          boolean isRooHome, String moreArgs)
        throws SoftwareHomeException
    {
        setTmpLoc(tmpLoc);
        List<String> allArgs = new ArrayList<String>(Arrays.asList(splitArgs(extraArgs)));
        allArgs.addAll(Arrays.asList(splitArgs(moreArgs)));
        internalInstantiate(oracleHome, destHomeName, destHomeBase, hosts(nodeNames, destHost),
                            userName, isSharedHome, imver, uinfo, invPtrLoc, groups, isLPM,
                            isRooHome, allArgs.toArray(new String[allArgs.size()]));
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName,
                                          String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, String[] nodeNames,
                                          RemoteUserInfo uinfo, String invPtrLoc,
                                          EnumMap<OracleGroupsEnum, String> groups, String tmpLoc,
                                          boolean isRooHome)
        throws SoftwareHomeException
    {
        setTmpLoc(tmpLoc);
        internalInstantiate(oracleHome, destHomeName, destHomeBase, hosts(nodeNames, destHost),
                            userName, isSharedHome, imver, uinfo, invPtrLoc, groups, false,
                            isRooHome, null);
    }

    private static String[] toHosts(String destHost)
    {
        return (destHost == null) ? null : new String[] { destHost };
    }

    private static String[] hosts(String[] nodeNames, String destHost)
    {
        return (nodeNames != null) ? nodeNames : toHosts(destHost);
    }

    private static String[] splitArgs(String args)
    {
        return (args == null || args.trim().isEmpty()) ? new String[0] : args.trim().split("\\s+");
    }

    /**
     * Clones the copied home oracleHome as userName.
     *
     * Target nodes: a null destHosts means the local node (or, with uinfo, the nodes from
     * resolveNodes), a blank first entry means every node of this cluster, anything else the
     * hosts given. Without uinfo the GH_Clone helper action runs the clone on the target nodes
     * with the nodes of this cluster as the cluster nodes. With uinfo the installer's -clone runs
     * remotely on each target node, the target nodes being the cluster nodes.
     */
    private void internalInstantiate(String oracleHome, String destHomeName, String destHomeBase,
                                     String[] destHosts, String userName, boolean isSharedHome,
                                     Version imver, RemoteUserInfo uinfo, String invPtrLoc,
                                     EnumMap<OracleGroupsEnum, String> groups, boolean isLPM,
                                     boolean isRooHome, String[] extraArgs)
        throws SoftwareHomeException
    {
        if (isRooHome && imver != null && Version.isPre18(imver))
        {
            throw new SoftwareHomeException(PrGhMsgID.ROOHOME_NOT_SUPPORTED_PRE18);
        }

        String[] nodes = null;
        if (destHosts == null)
        {
            nodes = (uinfo == null) ? new String[] { getLocalNode() } : resolveNodes(null, uinfo);
        }
        else if (destHosts.length == 0 || destHosts[0].trim().isEmpty())
        {
            nodes = getNodes();
        }
        else
        {
            nodes = destHosts;
        }
        String[] clusterNodes = (uinfo == null) ? getNodes() : nodes;
        Trace.out("cloning %s on nodes %s", oracleHome, Arrays.toString(nodes));

        List<String> homeArgs = new ArrayList<String>();
        homeArgs.add("ORACLE_HOME=" + oracleHome);
        homeArgs.add("ORACLE_HOME_NAME=\"" + destHomeName + "\"");
        if (destHomeBase != null)
        {
            homeArgs.add("ORACLE_BASE=\"" + destHomeBase + "\"");
        }
        homeArgs.add(getClusterNodeStr(clusterNodes, uinfo != null));
        if (groups != null)
        {
            for (Map.Entry<OracleGroupsEnum, String> group : groups.entrySet())
            {
                homeArgs.add(groupProperty(group.getKey()) + "=" + group.getValue());
            }
        }
        if (isSharedHome)
        {
            homeArgs.add("-cfs");
        }
        if (extraArgs != null)
        {
            homeArgs.addAll(Arrays.asList(extraArgs));
        }

        writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_CLONE_OP, false));
        if (isLPM)
        {
            LPMBeginPhase(oracleHome, userName, nodes, uinfo);
        }
        if (destHomeBase != null)
        {
            createDir(userName, destHomeBase, nodes, uinfo);
        }
        addWCMarkerFile(destHomeName, oracleHome, uinfo, userName, nodes);

        if (uinfo == null)
        {
            List<String> argList = new ArrayList<String>();
            argList.add((imver != null && Version.isPre112(imver)) ? oracleHome + ":" : oracleHome);
            addTmpLocArgs(argList);
            if (invPtrLoc != null)
            {
                writeProgress(m_msgBndl.getMessage(PrGhMsgID.INVENTORY_LOCATION, false,
                                                   new Object[] { invPtrLoc }));
                argList.add("-invPtrLoc");
                argList.add(invPtrLoc);
            }
            argList.add((imver != null && Version.isPre12c(imver)) ? " -silent"
                        : " -silent -force ");
            argList.addAll(homeArgs);
            if (isSharedHome)
            {
                argList.add("-local");
            }
            try
            {
                SuperUserCmd su = new SuperUserCmd(false, true);
                su.submit(userName, Arrays.asList(nodes), "GH_Clone",
                          argList.toArray(new String[argList.size()]), m_plistener);
            }
            catch (AdminHelperException | NotExistsException | UtilException e)
            {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.INST_RELINK_FILES_FAILED, oracleHome);
            }
            catch (SoftwareModuleException e)
            {
                Trace.out("SoftwareModuleException: " + e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.INST_RELINK_FILES_FAILED, oracleHome);
            }
        }
        else
        {
            String invLoc = checkInventory(invPtrLoc, nodes, uinfo);
            List<String> argList = new ArrayList<String>();
            argList.add("-clone");
            argList.add("-waitForCompletion");
            argList.add("-silent");
            if (invLoc != null)
            {
                argList.add("-invPtrLoc");
                argList.add(invLoc);
            }
            addTmpLocArgs(argList);
            argList.addAll(homeArgs);
            // Each node clones its own copy, naming itself the local node.
            for (String node : nodes)
            {
                List<String> nodeArgs = new ArrayList<String>(argList);
                nodeArgs.add("LOCAL_NODE=" + node);
                runAsUser(userName, new String[] { node }, oracleHome + RUN_INSTALLER,
                          nodeArgs.toArray(new String[nodeArgs.size()]), uinfo, null, null,
                          PrGhMsgID.INST_RELINK_FILES_FAILED, oracleHome);
            }
        }

        if (isRooHome)
        {
            Trace.out("enabling the read only home");
            runAsUser(userName, nodes, oracleHome + "/bin/roohctl", new String[] { "-enable" },
                      uinfo, null, null, PrGhMsgID.INST_RELINK_FILES_FAILED, oracleHome);
        }
        if (isLPM)
        {
            LPMEndPhase(oracleHome, userName, nodes, uinfo);
        }
        writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTED_CLONE_OP, false));
    }

    /**
     * Returns the inventory pointer file to name on a remote clone: invPtrLoc when given, else
     * null when a default one exists on every node. Fails with NO_INVENTORY_LOC when a node has
     * none.
     */
    private String checkInventory(String invPtrLoc, String[] nodes, RemoteUserInfo uinfo)
        throws SoftwareHomeException
    {
        if (invPtrLoc != null)
        {
            writeProgress(m_msgBndl.getMessage(PrGhMsgID.INVENTORY_LOCATION, false,
                                               new Object[] { invPtrLoc }));
            return invPtrLoc;
        }
        RemoteFactory rFact = RemoteFactory.getInstance();
        try
        {
            for (String node : nodes)
            {
                boolean found = false;
                for (String loc : DEFAULT_INV_PTR_LOCS)
                {
                    if (rFact.isFileExists(loc, node, uinfo))
                    {
                        Trace.out("node %s has inventory pointer %s", node, loc);
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    throw new SoftwareHomeException(PrGhMsgID.NO_INVENTORY_LOC);
                }
            }
        }
        catch (InvalidArgsException | ExecException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.NO_INVENTORY_LOC);
        }
        return null;
    }

    /**
     * Installer property that names the given group, for example OSDBA_GROUP.
     */
    private static String groupProperty(OracleGroupsEnum group)
    {
        switch (group)
        {
            case OSBACKUP:
                return "OSBACKUPDBA_GROUP";
            case OSDG:
                return "OSDGDBA_GROUP";
            case OSKM:
                return "OSKMDBA_GROUP";
            case OSRAC:
                return "OSRACDBA_GROUP";
            default:
                return group.name() + "_GROUP";
        }
    }

    /* ---------------------------------------------------------------- root scripts */

    /**
     * Runs the root script scriptLoc as root on the nodes of this cluster.
     */
    @Override
    public void executeRootScript(String scriptLoc) throws SoftwareHomeException
    {
        executeRootScript(scriptLoc, null, null, null, null);
    }

    /**
     * Runs the script scriptLoc on nodes (null for the nodes of this cluster), remotely when uinfo
     * is given.
     *
     * @param asUser    user to run the script as, null for root
     * @param scriptArg one argument for the script, or null
     */
    @Override
    public void executeRootScript(String scriptLoc, String[] nodes, RemoteUserInfo uinfo,
                                  String asUser, String scriptArg) throws SoftwareHomeException
    {
        String[] nodeList = resolveNodes(nodes, uinfo);
        String[] args = (scriptArg == null) ? new String[0] : new String[] { scriptArg };
        String nodeStr = Arrays.asList(nodeList).toString();

        writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTING_ROOTSCRIPT, false,
                                           new Object[] { nodeStr }));
        if (uinfo == null)
        {
            runAsUser(asUser, nodeList, scriptLoc, args, null, null, null,
                      PrGhMsgID.GI_ROOT_SCRIPTS_FAILED);
        }
        else
        {
            try
            {
                RemoteArgs remArgs = new RemoteArgs(uinfo);
                if (asUser != null)
                {
                    remArgs.setAsUser(asUser);
                }
                if (m_plistener != null)
                {
                    remArgs.setListener(new oracle.cluster.common.RemoteListener(m_plistener));
                }
                ExecCommandNoUserEq execcmd =
                    RemoteFactory.getInstance().getExecCommandNoUserEq(remArgs);
                execcmd.runCmd(scriptLoc, args, new String[0], nodeList, HOME_CMD_TIMEOUT);
            }
            catch (CompositeOperationException | InvalidArgsException | ExecException e)
            {
                Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.GI_ROOT_SCRIPTS_FAILED);
            }
        }
        writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTED_ROOTSCRIPT, false,
                                           new Object[] { nodeStr }));
    }

    /* ---------------------------------------------------------------- patches */

    /**
     * Patch IDs of homePath on this node, read as owner, comma-separated.
     */
    @Override
    public String getIdPatches(String homePath, Version ver, String owner)
        throws SoftwareHomeException
    {
        return getIdPatches(null, homePath, ver, owner, true);
    }

    /**
     * Patch IDs of homePath on this node; isContainer is handed to the patch tool.
     */
    @Override
    public String getIdPatches(String homePath, Version ver, String owner, boolean isContainer)
        throws SoftwareHomeException
    {
        return getIdPatches(null, homePath, ver, owner, isContainer);
    }

    /**
     * Patch IDs of homePath, whose version is given as text.
     */
    public String getIdPatches(String homePath, String verStr, String owner)
        throws SoftwareHomeException
    {
        return getIdPatches(homePath, parseVersion(verStr, PrGhMsgID.GET_PATCH_DETAILS_HOME_FAILED,
                                                   homePath, owner), owner);
    }

    /**
     * Patch IDs of homePath on node (null for this node), read as owner, comma-separated, for
     * example "111,222"; "" when the home has none. Homes before 11.2.0.4 are read through the
     * inventory listing, later ones through the patch listing.
     */
    @Override
    public String getIdPatches(String node, String homePath, Version ver, String owner,
                               boolean isContainer) throws SoftwareHomeException
    {
        String execNode = (node == null) ? getLocalNode() : node;
        try
        {
            OPATCHUtil opatchUtil = new OPATCHUtil(homePath, null, owner);
            List<String> patches = (ver != null && Version.isPre11204(ver)) ?
                opatchUtil.getIDPatchesLsinventory(homePath, null, execNode) :
                opatchUtil.getIDPatchesLspatches(homePath, null, execNode, isContainer);
            Trace.out("patches of %s: %s", homePath, patches);
            return String.join(",", patches);
        }
        catch (CmdToolUtilException e)
        {
            Trace.out("CmdToolUtilException: " + e.getMessage());
            if (node == null)
            {
                throw new SoftwareHomeException(e, PrGhMsgID.GET_PATCH_DETAILS_HOME_FAILED,
                                                homePath, owner);
            }
            throw new SoftwareHomeException(e, PrGhMsgID.GET_PATCH_DETAILS_FAILED, node,
                                            homePath, owner);
        }
    }

    /**
     * Bug numbers fixed in homePath on this node, read as owner, comma-separated.
     */
    @Override
    public String getBugNumbers(String homePath, Version ver, String owner)
        throws SoftwareHomeException
    {
        return getBugNumbers(null, homePath, ver, owner, true);
    }

    /**
     * Bug numbers fixed in homePath on this node; isContainer is handed to the patch tool.
     */
    @Override
    public String getBugNumbers(String homePath, Version ver, String owner, boolean isContainer)
        throws SoftwareHomeException
    {
        return getBugNumbers(null, homePath, ver, owner, isContainer);
    }

    /**
     * Bug numbers fixed in homePath, whose version is given as text.
     */
    public String getBugNumbers(String homePath, String verStr, String owner)
        throws SoftwareHomeException
    {
        return getBugNumbers(homePath, parseVersion(verStr, PrGhMsgID.GET_BUG_NUMS_FAILED,
                                                    homePath), owner);
    }

    /**
     * Bug numbers fixed in homePath on node (null for this node), read as owner, comma-separated;
     * "" when none. Homes before 11.2.0.4 are read through the inventory listing, later ones
     * through the patch listing.
     */
    @Override
    public String getBugNumbers(String node, String homePath, Version ver, String owner,
                                boolean isContainer) throws SoftwareHomeException
    {
        String execNode = (node == null) ? getLocalNode() : node;
        try
        {
            OPATCHUtil opatchUtil = new OPATCHUtil(homePath, null, owner);
            List<String> bugs = (ver != null && Version.isPre11204(ver)) ?
                opatchUtil.getBugNumbersLsinventory(homePath, null, execNode) :
                opatchUtil.getBugNumbersLspatches(homePath, null, execNode, isContainer);
            Trace.out("bug numbers of %s: %s", homePath, bugs);
            return String.join(",", bugs);
        }
        catch (CmdToolUtilException e)
        {
            Trace.out("CmdToolUtilException: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.GET_BUG_NUMS_FAILED, homePath);
        }
    }

    /**
     * Whether patch can be applied in rolling mode to homePath on this node.
     */
    public boolean isRollingPatch(String patch, String homePath, String owner)
        throws SoftwareHomeException
    {
        return isRollingPatch(patch, homePath, owner, null);
    }

    /**
     * Whether patch can be applied in rolling mode to homePath on node (null for this node), read
     * as owner.
     */
    public boolean isRollingPatch(String patch, String homePath, String owner, String node)
        throws SoftwareHomeException
    {
        String execNode = (node == null) ? getLocalNode() : node;
        try
        {
            OPATCHUtil opatchUtil = new OPATCHUtil(homePath, null, owner);
            return opatchUtil.isRollingPatch(homePath, patch, execNode);
        }
        catch (CmdToolUtilException e)
        {
            Trace.out("CmdToolUtilException: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.ROLLING_PATCH_CHECK_FAILED, patch);
        }
    }

    /**
     * Parses a version text; a text that does not parse is thrown as errKey with errArgs.
     */
    private Version parseVersion(String verStr, MessageKey errKey, Object... errArgs)
        throws SoftwareHomeException
    {
        try
        {
            return Version.getVersion(verStr);
        }
        catch (ConfigurationException e)
        {
            Trace.out("ConfigurationException: " + e.getMessage());
            throw new SoftwareHomeException(e, errKey, errArgs);
        }
    }

    /* ---------------------------------------------------------------- platform */

    /**
     * Platform (ARU) ID of homePath on this node, read as the current user.
     */
    @Override
    public String getPathPlatform(String homePath) throws SoftwareHomeException
    {
        String user = null;
        try
        {
            user = new Util().getCurrentUser();
        }
        catch (UtilException e)
        {
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, homePath);
        }
        return getPathPlatform(getLocalNode(), homePath, user);
    }

    /**
     * Platform (ARU) ID of homePath on nodeName, read through the getPlatformID helper action as
     * pathOwner.
     */
    @Override
    public String getPathPlatform(String nodeName, String homePath, String pathOwner)
        throws SoftwareHomeException
    {
        try
        {
            SuperUserCmd sCmd = new SuperUserCmd();
            List<String> nodeList = new ArrayList<String>();
            nodeList.add(nodeName);
            Map<String, AdminResult> result = sCmd.submit(pathOwner, nodeList, "GH_SRVMHELPER",
                new String[] { "getPlatformID", homePath });
            int status = result.get(nodeName).getStatus();
            String parsedOutput = parseOutput((String) result.get(nodeName).getOutput().get(0));
            // On failure the helper output holds the error text.
            if (status != 0)
            {
                Trace.out("Failed to retrieve the platform ID: " + parsedOutput);
                throw new SoftwareHomeException(new ClusterException(parsedOutput),
                                                PrGhMsgID.FAILED_GET_PATH_PLATFORM, homePath);
            }
            Trace.out("ARU_ID= " + parsedOutput);
            return parsedOutput;
        }
        catch (AdminHelperException | NotExistsException | UtilException e)
        {
            Trace.out("Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, homePath);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out("Software Module Exception" + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.FAILED_GET_PATH_PLATFORM, homePath);
        }
    }
}
