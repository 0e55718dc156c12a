package oracle.gridhome.impl.operation;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.ORACLEBASEHOMEUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.gridhome.RHPPrefException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.hanfs.ExportFS;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.hanfs.MountFS;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.nfs.NFS;
import oracle.cluster.nfs.NFSFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHCheckPoints;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.GHCheckPointsImpl;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * Shared checkpoint, path and export helpers for grid home operations. Behaviour switches on
 * m_containerType (GHC delegates to the server) and on m_noContainer.
 */
public class BaseOperationImpl {

    protected GridHomeServer m_ghs;
    protected GHOperationCommonImpl m_ghOpCommonImpl;
    protected GHOperationCommonImpl.ContainerType m_containerType;
    protected ProgressListener m_plsnr;
    
    // when true, locations come from RHPPref instead of the grid home server
    protected boolean m_noContainer = false;

    protected String readGHCheckpoint(final String ckptName) throws OperationException {
        GHCheckPoints wcCkpt = null;
        String ckptroot = null;
        GHCheckPointState ckptState = null;
        String isSuccess = "FALSE";
        String ckptname = null;
        String retVal = null;
        GridHomeActionResult result = null;

        Trace.out("reading checkpoint " + ckptName);

        // GHC containers delegate checkpoint access to the server and use the value it returns.
        // All other containers read the checkpoint files locally.
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            try {
                Trace.out("Connecting to GHS");
                retVal = invokeRHPS(ServerProxy.ServerMethod.READ_CKPT, ckptName);

                Trace.out("Processing Result obtained to GHS");
                result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();
                // Return: TRUE- Checkpoint exists and has completed successfully
                //         FALSE - Checkpoint does not exist or did not complete successfully
                Trace.out("Processing Checkpoint state..." + isSuccess);
                // The server's "ckptState" value is returned as is. If the key is missing, Map.get
                // gives null and null is returned.
                isSuccess = retArgs.get("ckptState");
                Trace.out("Checkpoint state is..." + isSuccess);
                return isSuccess;
            } catch (GridHomeActionException e) {
                Trace.out("GridHomeActionException ...." + e.getMessage());
                throw new OperationException(e);
            }
        }
        else {
            try {
                // The ckptName passed to this function tells which argument names the checkpoint root
                if (ckptName.contains("WORKINGCOPY")) {
                    ckptname = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                    if (ckptname == null) {
                        ckptname = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
                    }
                    // The root is the name with a one-letter prefix from getInternalName, e.g.
                    // "db1" becomes "wdb1" here and "idb1" for an image.
                    ckptroot =   getInternalName(ckptname, false);
                }
                else if (ckptName.contains("IMAGE")) {
                    ckptname =   getArgValue(GridHomeOption.IMAGE.toString());
                    ckptroot =   getInternalName(ckptname, true);
                }
                else {
                    // gh move operation. Use the checkpoint root
                    ckptname = getParamValue(InternalParameter.CHKPT_NAME.toString());
                    Trace.out("Move db Checkpoint name is...." + ckptname);
                    ckptroot = ckptname;
                    Trace.out("Move db Checkpoint root is...." + ckptroot);
                }
                Trace.out("Initializing checkpoint for " + ckptroot);
                wcCkpt = new GHCheckPointsImpl(ckptroot);
                boolean ischeckPointExist = wcCkpt.isGHCkptExists(ckptName);

                if (ischeckPointExist) {
                    if (wcCkpt.isGHCkptSuccess(ckptName)) {
                        isSuccess = "TRUE";
                        Trace.out("Check" + ckptName + ": SUCCESS");
                    } else {
                        Trace.out("Check" + ckptName + ": FAIL");
                    }

                    // if Property is provided, also check parameter CHKPT_PROPS for custom properties
                    String propStr = getParamValue(InternalParameter.CHKPT_PROPS.toString());

                    Trace.out("properties: " + propStr);
                    if (propStr != null) {
                        String pStr = propStr.trim();
                        // CHKPT_PROPS is expected to carry one property name wrapped in a single
                        // leading and trailing character, which are stripped after trimming, e.g.
                        // " [abc] " becomes "abc". A trimmed value shorter than two characters
                        // makes substring throw StringIndexOutOfBoundsException.
                        String prop = pStr.substring(1, pStr.length()-1);
                        boolean ckptPropExists = wcCkpt.isGHCkptPropertyExists(ckptName, prop);
                        String propValue = "";
                        if (ckptPropExists) {
                            propValue = wcCkpt.getGHCkptProperty(ckptName, prop);
                        }
                        Trace.out("prop = " + prop + " , propValue = " + propValue);
                        // When CHKPT_PROPS is set, the property result replaces the checkpoint's
                        // own result: "TRUE" only if the property exists and holds CKPTSUC, even
                        // when the checkpoint itself succeeded.
                        if (ckptPropExists && GHCheckPointState.getEnumMember(propValue) == GHCheckPointState.CKPTSUC ) {
                            isSuccess = "TRUE";
                        }
                        else {
                            isSuccess = "FALSE";
                        }
                        Trace.out("Is successful?: " + isSuccess);
                    }
                } // End check if checkpoint file exists
                else {
                    Trace.out("Check " + ckptName + " does not exist...");
                    return "FALSE";
                }

                wcCkpt.endGHCkptSession();
            } catch (GHCommonException e) {
                Trace.out("GHCommonException ...." + e.getMessage());
                // During evaluation, Checkpoint file exception may be ignored.
                if (isEvalCMD()) {
                    Trace.out("During evaluation, Checkpoint file exception may be ignored.");
                    return isSuccess;
                }
                else {
                    throw new OperationException(e);
                }
            }

            return isSuccess;
        }
    }

    protected String deleteGHCkptFile(final String ckptFileName) throws OperationException {
        return deleteGHCkptFile(ckptFileName, false);
    }

    /**
     * @param ckptFileName
     * @param isPreserved
     * @return : status "TRUE" if success, "FALSE" if fail
     * @throws OperationException
     */
    protected String deleteGHCkptFile(final String ckptFileName, boolean isPreserved)
            throws OperationException {

        // Evaluation never touches checkpoints. It returns the generic success output, not the
        // "TRUE"/"FALSE" strings of the normal path.
        if (isEvalCMD()) {
            Trace.out("During evaluation, checkpoint updates are skipped for %s.", ckptFileName );
            return GridHomeActionResult.genSuccessOutput();
        }

        String isCkptDeleted = "FALSE";

        try {
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                String retVal = invokeRHPS(ServerProxy.ServerMethod.DELETE_CKPT_FILE, ckptFileName);
                Trace.out("Processing Result obtained from GHS");
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();
                // Return: TRUE- Checkpoint exists and has completed successfully
                //         FALSE - Checkpoint does not exist or did not complete successfully
                isCkptDeleted = retArgs.get("ckptState");
            }
            else {
                Trace.out("deleting the checkpoint file");
                GHCheckPoints wcCkpt = new GHCheckPointsImpl(ckptFileName);
                String ckptFname = wcCkpt.getGHCkptfname();
                wcCkpt.clearGHCkptCache();
    
                //Check file existence and delete the checkpoint file
                Trace.out("check existence of  ckpt file " + ckptFname);
                if (ckptFname != null) {
                    FileAndDirectoryUtil fdu = new FileAndDirectoryUtil(ckptFname);
                    // Archiving has to happen before the recursive cleanup below, which removes
                    // the file.
                    if (isPreserved) {
                        // backup is enabled.
                        // archive the checkpoint file before deleting it
                        fdu.archiveLocal(ckptFname);
                    }

                    Trace.out("deleting ckpt file " + ckptFname);
                    FileAndDirectoryUtil.cleanupDirRecurseQuiet(ckptFname);
                }

                // A null checkpoint file name means nothing to delete, and it is still reported as
                // "TRUE".
                isCkptDeleted = "TRUE";
            }
        } catch (GHCommonException | FileAndDirectoryException e) {
            Trace.out("GHCommonException: " + e.getMessage());
            throw new OperationException(e);
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException ...." + e.getMessage());
            throw new OperationException(e);
        }
        return isCkptDeleted;
    }

    /**
     * @param ckptName
     * @return the checkpoint state read back
     * @throws OperationException
     */
    protected String writeCkptStart(final String ckptName) throws OperationException {

        // set the ckptState parameter in the operation info
        setParameter(InternalParameter.CHKPT_STATE.toString(), GHCheckPointState.CKPTSTART.toString());
        // writeCkptState reads CHKPT_STATE from the parameters, so it must be set before this
        // call.
        return writeCkptState(ckptName);
    }

    /**
     * @param ckptName
     * @return the checkpoint state read back
     * @throws OperationException
     */
    protected String writeCkptFail(final String ckptName) throws OperationException {

        // set the ckptState parameter in the operation info
        setParameter(InternalParameter.CHKPT_STATE.toString(), GHCheckPointState.CKPTFAIL.toString());
        return writeCkptState(ckptName);
    }

    protected String writeCkptState(final String ckptName) throws OperationException {
        String isckptExist = "TRUE";
        String retVal = null;
        String rParams =null;
        String rArgs = null;
        GridHomeActionResult result = null;
        String ckptState = null;
        ServerProxy proxy = null;
        OperationException oe = null;

        try {
            Trace.out("Writing the checkpoint for " + ckptName);

            if(m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                // One proxy is opened for both the write and the read-back below. The finally
                // block closes it, and proxy stays null on the non-GHC path.
                proxy = m_ghOpCommonImpl.connect();
                // The parameters are serialized here, so CHKPT_STATE must already be set by the
                // caller (writeCkptStart, writeCkptFail) or the server writes a stale state.
                rParams = parametersToString();
                rArgs = argumentsToString();
                // write the checkpoint first
                retVal = proxy.invokeAction(ServerProxy.ServerMethod.WRITE_CKPT.toString(),
                                            new Object[] {rParams, rArgs, ckptName},
                                            new String[] {"java.lang.String", "java.lang.String", "java.lang.String"});
                result = new GridHomeActionResult(retVal);

                if (result.isSuccess()) {
                    Trace.out("success writing checkpoint " + ckptName);
                }
                else {
                    Trace.out("failure writing mount checkpoint " + ckptName);
                }
            }
            else {
                // write the checkpoint
                ckptState = getParamValue(InternalParameter.CHKPT_STATE.toString());

                Trace.out("ckptState = " + ckptState);
                // ckptName, in this case is the checkname like ATTACHMENT, ACTIVATION etc.
                    boolean isStart = false;
                    try {
                        GHCheckPointState ckptStateEnum = GHCheckPointState.getEnumMember(ckptState);

                        // Only CKPTSTART is written as a start. Every other state, including
                        // CKPTFAIL, is written with isStart false.
                        if (ckptStateEnum == GHCheckPointState.CKPTSTART) {
                            isStart = true;
                        }
                        writeGHCheckpoint(ckptName, ckptStateEnum, isStart);
                    } catch (GHCommonException e) {
                        throw new OperationException(e);
                    }
            }

            // read back the status
            if(m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                // read the status back
                retVal = proxy.invokeAction(ServerProxy.ServerMethod.READ_CKPT.toString(),
                                            new Object[] { rParams, rArgs, ckptName },
                                            new String[] { "java.lang.String",
                                                            "java.lang.String",
                                                            "java.lang.String"});

                // convert to a map
                result = new GridHomeActionResult(retVal);
                Map<String, String> retArgs = result.getReturnValues();
                isckptExist = retArgs.get("ckptState");
                ckptState = isckptExist;
            }
            else {
                ckptState = readGHCheckpoint(ckptName);
            }

            Trace.out("value for checkpoint is " + ckptState);
            return ckptState;
        } catch (GridHomeActionException | GridHomeClientException | OperationException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            oe = new OperationException(e);
            return null;
        } finally {
            closeServerProxy(proxy, oe);
        }
    }

    /**
     * @param ckptName
     * @throws OperationException
     */
    protected void writeCkptSuc(final String ckptName) throws OperationException {
        String isckptExist = "FALSE";
        String retVal = null;
        String ckptState = GHCheckPointState.CKPTSUC.toString();
        GridHomeActionResult result =null;;

        Trace.out("Writing the checkpoint for" + ckptName);
        try {
            // Only the GHC path sets CHKPT_STATE, because the server reads the state from the
            // serialized parameters. The local path passes CKPTSUC directly.
            if(m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                // set the checkpoint state as success
                setParameter(InternalParameter.CHKPT_STATE.toString(), GHCheckPointState.CKPTSUC.toString());

                // write the checkpoint
                retVal = invokeRHPS(ServerProxy.ServerMethod.WRITE_CKPT, ckptName);
                // check the result of the write
                result = new GridHomeActionResult(retVal);
                // A failed server write is only traced. Unlike writeCkptState, nothing is read
                // back and no exception is raised.
                if (result.isSuccess()) {
                    Trace.out("success writing checkpoint " + ckptName);
                }
                else {
                    Trace.out("failure writing checkpoint " + ckptName);
                }
            }
            else {
                writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);

            }
        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    // static helpers
    static String getInternalName(String name, boolean isImage) {
        if (isImage)
            return "i" + name;
        return "w" + name;
    }

    static String list2String(List<String> lst) {
        return oracle.cluster.impl.util.Utils.strListToList2(lst);
    }

    // Utility function to create the default home path for DS
    // <OracleBase>/product/<RelVersion>/<WCName>
    protected String getDefaultHomePath(String oracleBase, String versionStr, String wcName)
    {
        String fileSeparator = System.getProperty("file.separator");
        String default_path = oracleBase + fileSeparator + "product" + fileSeparator + versionStr + fileSeparator + wcName;
        Trace.out("default homePath = " + default_path);
        return default_path;
    }

    /**
     * Obtains current operation's transient user actions base location
     * and returns it.
     * @return : String
     * @throws OperationException
     */
    public String getUserActionBaseLocation() throws OperationException
    {
        try {
            // With no container, the base comes from the RHPPref checkpoint directory rather than
            // the server storage path. Both end in chkbase/useractions.
            if (m_noContainer) {
                return RHPPref.getInstance().getCheckpointDir() + File.separator + "chkbase" + File.separator + "useractions";
            }
            else {
                return m_ghs.getStoragePath() + File.separator + "chkbase" + File.separator + "useractions";
            }
        } catch (GridHomeServerException | RHPPrefException e) {
            Trace.out("%s : %s ", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Obtains current operation's JSON output base location
     * and returns it.
     * @return : String
     * @throws OperationException
     */
    public String getJsonOutputBaseLocation() throws OperationException
    {
        try {
            // This always uses the server storage path and ignores m_noContainer.
            return m_ghs.getStoragePath() + File.separator + "chkbase" + File.separator + "jsonoutput";
        } catch (GridHomeServerException e) {
            Trace.out("GridHomeServerException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Returns the RHP mounted  boot area for this operation.
     * @return : String
     * @throws OperationException
     */
    public String getRHPBootArea()throws OperationException
    {
        return m_ghOpCommonImpl.getRHPBootArea();
    }

    /**
     * Returns the temporary RHP dir. corresponding to this operation.
     * @return : String
     * @throws OperationException
     */
    public String getRHPTempDir()throws OperationException
    {
        return m_ghOpCommonImpl.getRHPTempDir();
    }

    /**
     * Obtains current operation's platform specific RHP boot area and returns it.
     * @param platform
     * @return : String RHP boot area
     * @throws OperationException
     */
    public String getPlatformSpecificRHPBootArea(String platform) throws OperationException
    {
        // The platform name is appended as a subdirectory of the boot area.
        return m_ghOpCommonImpl.getRHPBootArea() + File.separator + platform;
    }

    /**
     * @param nl
     * @return : the first node, null if nl is null
     */
    protected String getFirstNodeGI(List<String> nl)
    {
        String gilocalnode = null;
        if (nl != null) {
            // A non-null empty list makes get(0) throw IndexOutOfBoundsException.
            gilocalnode = nl.get(0);
        }

        return gilocalnode;
    }

    /**
     * @param nl
     * @return : all nodes but the first, null if nl is null or has fewer than two nodes
     */
    protected String[] getRemNodesGI(List<String> nl)
    {
        String[] remNodes = null;

        if (nl != null) {
            int listLen = nl.size();
            if (listLen > 1) {
                // Drops the first node, e.g. [n1, n2, n3] gives [n2, n3]. A single-node list
                // yields null, not an empty array.
                remNodes = new String[listLen -1];
                for (int i=1; i < listLen; i++) {
                    remNodes[i-1] = nl.get(i);
                }
            }
        }

        return remNodes;
    }

    protected String getExportOptions(String subnet) {
        return Transfer.getExportOptions(subnet);
    }

    /**
     * Method to obtain the read only home oracle base.
     * @param oracleHome
     */
    String getOracleBaseHome(String oracleHome, String asUser, RemoteUserInfo uinfo, String targetNode)
    {
        String oraclebasehome = "";

        // All lookup errors are traced and swallowed, so callers receive "" on failure and must
        // check for it.
        try {
            // we have userinfo means the NC command is running for
            // remote nodes, use remote nodes information for executing the command.
            if (uinfo != null) {
                Trace.out("getting the read only home base remote node case");
                ORACLEBASEHOMEUtil oraBaseHomeUtl = new ORACLEBASEHOMEUtil(oracleHome, uinfo);
                oraclebasehome = oraBaseHomeUtl.getOracleBaseHome(targetNode, asUser);
            }
            // No userInfo object available use native information.
            else {
                // Without user info the lookup runs on the local node, and targetNode is ignored.
                Trace.out("getting the read only home base");
                ORACLEBASEHOMEUtil oraBaseHomeUtl = new ORACLEBASEHOMEUtil(oracleHome);
                oraclebasehome = oraBaseHomeUtl.getOracleBaseHome(Cluster.getLocalNode(), asUser);
            }
        } catch (CmdToolUtilException | InvalidArgsException | ClusterException e) {
            Trace.out("execution failed due to %s : %s", e.getClass().getName(), e.getMessage());
        }

        Trace.out("oraclebasehome " + oraclebasehome);
        return oraclebasehome;
    }

    /**
     * Common method to start the NFS for activate and deactivate
     * @throws OperationException
     */
    void startNFS(String mtPath) throws OperationException
    {
        try{
            NFSFactory nfsFact = NFSFactory.getInstance();
            NFS nfs = nfsFact.getNFS(mtPath);
            // AlreadyRunningException counts as success below, so calling this on a running NFS is
            // harmless.
            nfs.start();
        }
        catch (SoftwareModuleException sme)
        {
            throw new OperationException(sme);
        } catch (NotExistsException nee) {
            throw new OperationException(nee);
        } catch (AlreadyRunningException  are) {
            // ignore
            Trace.out("AlreadyRunningException:  " + are.getMessage());
        }
    }

    /**
     * Common method to start the Export fs for activate and deactivate
     * @throws OperationException
     */
    void startExportFS(String expName) throws OperationException
    {
        try {
            HANFSFactory nfsfact = HANFSFactory.getInstance();
            ExportFS expfs = nfsfact.getExportFS(expName);
            // Same as startNFS: an already running export is not an error.
            expfs.start();
        }
        catch (SoftwareModuleException sme) {
            throw new OperationException(sme);
        } catch (NotExistsException nee) {
            throw new OperationException(nee);
        } catch (AlreadyRunningException  are) {
            // ignore
            Trace.out("AlreadyRunningException:  " + are.getMessage());
        }
    }

    /**
     * Common method to start or re-start the Export fs for activate and deactivate
     * @param expName
     * @param expPath
     * @param client
     * @param uInfo
     * @param asUser
     * @throws OperationException
     */
    InetAddress startExportFS(String expName, String expPath , String client, RemoteUserInfo uInfo, String asUser) throws OperationException
    {
        Trace.out("If userInfo provided get subnet of the remote node by running lightweight oifcfg on the remote node");
        String subnets = client;
        if (uInfo != null) {
            String subnetsStr = getSubnetsAll(client, uInfo, asUser);
            // An empty subnet lookup falls back to exporting to the client value as given.
            if (!subnetsStr.isEmpty()) {
                subnets = subnetsStr;
            }
        }

        Trace.out("Exporting to " + subnets);
        return startExportFS(expName, expPath, subnets);
    }

    /**
     * Common method to start the Export fs for activate and deactivate
     * @param expName
     * @param expPath
     * @param client
     * @return : InetAddress, network of the export
     * @throws OperationException
     */
    InetAddress startExportFS(String expName, String expPath , String client) throws OperationException
    {
        try {
            Transfer transFact = new Transfer();

            return transFact.startExportFS(expName, expPath , client, m_plsnr);
        }
        catch (TransferException e) {
            Trace.out("TransferException:  " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Command to remove the NFS for activate and deactivate
     * @param mtPath
     */
    void removeNFS(String mtPath) throws AlreadyRunningException, ClusterException,
    ClusterUtilException, NotExistsException, SoftwareModuleException, UtilException
    {
        HANFSFactory nfsFact = HANFSFactory.getInstance();
        MountFS nfs = nfsFact.getMountFS(mtPath);
        try {
            // Stop must precede remove. An already stopped mount is accepted so removal still
            // runs, and every other failure propagates unwrapped.
            nfs.stop(true);
        } catch (AlreadyStoppedException ase) {
            Trace.out("AlreadyStoppedException: " + ase.getMessage());
        }


        nfs.remove(true);
        Trace.out("NFS deleted");
    }

    /**
     * Check if the given dirpath is shared.
     * @param dirPath
     * @param userName
     * @return : boolean
     */
    static boolean isSharedPath(String dirPath, String userName) throws ClusterUtilException, UtilException,
                                        AdminHelperException, ClusterException, SoftwareModuleException, NotExistsException {
        String[] nodeList = new ClusterUtil().getActiveNodes();
        List<String> runNodes = new ArrayList<String>();

        String localNode = Cluster.getLocalNode();
        runNodes.add(localNode);

        String[] sharedArgs = new String[3];
        // The helper runs on the local node only, but receives every active node as one
        // comma-joined list, e.g. "n1,n2", so it can judge sharing across the cluster.
        sharedArgs[0] = "isSharedPath";
        sharedArgs[1] = Utils.getString(nodeList, ",");
        sharedArgs[2] = dirPath;

        SuperUserCmd sCmd = new SuperUserCmd();
        Map<String, AdminResult> adminResult =
                      sCmd.submit(userName, runNodes, "GH_SRVMHELPER", sharedArgs);

        // get the output given only for local node
        adminResult.get(localNode).getOutput();
        String outputStr = (String)adminResult.get(localNode).getOutput().get(0);
        Trace.out("AdminResult outputStr....." + outputStr);

        // The helper's answer is taken from between <HLP_OUT> and </HLP_OUT>. If either tag is
        // absent, indexOf yields -1 and substring throws instead of returning false.
        int startIndexOutput = outputStr.indexOf("<HLP_OUT>") + "<HLP_OUT>".length();
        int endIndexOutput = outputStr.indexOf("</HLP_OUT>");

        String outputRes = outputStr.substring(startIndexOutput, endIndexOutput).trim();
        Trace.out("AdminResult output result is...." + outputRes);

        // Boolean.parseBoolean gives true only for "true" in any case. Any other text, including
        // an empty answer, means not shared.
        return Boolean.parseBoolean(outputRes);
    }

    /**
     * Returns the Oracle user reported by the helper for the given path on the node.
     * @param path
     * @param node
     * @return : String
     */
    static String getOracleUser(String path, String node) throws UtilException,
                         AdminHelperException,  SoftwareModuleException, NotExistsException {

        List<String> nodeList = new ArrayList<String>();
        nodeList.add(node);
        String[] cmdArgs = {"-getOracleUser", path};

        SuperUserCmd sCmd = new SuperUserCmd();
        Map<String, AdminResult> adminResult = sCmd.submit(nodeList, "GH_SRVMHELPER", cmdArgs);

        adminResult.get(node).getOutput();
        String outputStr = (String)adminResult.get(node).getOutput().get(0);
        Trace.out("AdminResult outputStr = " + outputStr);

        // Same <HLP_OUT> parsing as isSharedPath. The returned user name is trimmed of the
        // surrounding whitespace.
        int startIndexOutput = outputStr.indexOf("<HLP_OUT>") + "<HLP_OUT>".length();
        int endIndexOutput = outputStr.indexOf("</HLP_OUT>");

        String outputRes = outputStr.substring(startIndexOutput, endIndexOutput).trim();
        Trace.out("Oracle user: " + outputRes);
        return outputRes;
    }

    // Get remote oracle base
    public String getRemoteOracleBase(String oracleGIHome, String remotenode,
                                      RemoteUserInfo uinfo, String asUser) throws OperationException {

        String oraBase = null;

        String[] outPut = null;
        String cmd = oracleGIHome + "/bin/orabase";
        String[] nodeList = new String[1];
        nodeList[0] = remotenode;
        String[] cmdArgs = new String[0];
        // orabase is run with ORACLE_HOME set to the GI home passed in, on the single remote node.
        String envStr = "ORACLE_HOME=" + oracleGIHome;
        String[] env = new String[1];
        env[0] = envStr;
        int timeout = 600;
        List<String> nodes = Arrays.asList(nodeList);
        Map<String, CommandResult> resultMap = null;

        Trace.out("Before executing getOracleBase...");

        resultMap = execRemoteCmd(uinfo, remotenode, cmd, cmdArgs, env, asUser);
        // Only the first output line is used as the Oracle base. A missing result for the node
        // throws NullPointerException.
        outPut =  resultMap.get(nodeList[0]).getOutputString();
        oraBase = outPut[0];
        Trace.out("After executing getOraclebase...");
        Trace.out("orabase string is " + oraBase);

        return oraBase;
    }

    public Map<String, String> fetchSRCHomeInfo(String srcHome) throws OperationException {
        return fetchSRCHomeInfo(srcHome, false);
    }
}
