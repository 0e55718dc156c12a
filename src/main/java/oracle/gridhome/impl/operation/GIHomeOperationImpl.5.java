package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

class GIHomeOperationImpl extends BaseOperationImpl implements GIHomeOperation 
{
    private String verifyPreUpgradeCheck(RemoteUserInfo uinfo, String giUser, String dstHomePath, String dstVer, boolean isOracleRestart, String client)
        throws OperationException 
    {
        String ignorePreReq = getArgValue(GridHomeOption.IGNOREPREREQ.toString());

        // Only the presence of the option is checked, so any value, even an empty one, skips the
        // CVU check and reports success.
        if (ignorePreReq != null) {
            Trace.out("Ignoring CVU pre upgrade check");
            return (GridHomeActionResult.genSuccessOutput());
        }

        Trace.out("Setting up CVU pre upgrade check");
        Trace.out("GI user = %s, dst homepath = %s", giUser, dstHomePath);

        String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        String appuser = getParamValue(InternalParameter.USERNAME.toString());
        String clusterNodes = getParamValue(InternalParameter.CLUSTER_NODES.toString());
        Trace.out("target node = %s, dest wc = %s, user = %s, cluster nodes = %s", targetNode, pwcName, appuser, clusterNodes);

        OperationException oe = null;
        writeMessage(m_msgBndl.getMessage("_027", false, new Object[] {clusterNodes}));
        try {
            Version dstVersion = Version.getVersion(dstVer);
            Trace.out("Calling CVU to verify prerequisites for upgrade");
            // Without remote user info and for a client other than the server cluster, run rhphelper through dynamicOps
            if (uinfo == null && (client == null || !client.equalsIgnoreCase(getRHPSClusterName()))) {
                Trace.out("Execute the verifyUpgrade RHPHelper script through dynamicOps");
                // The first node in the comma-separated list is the node that runs the helper.
                String[] execNodeArr = clusterNodes.split(",");
                // The destination home appears twice, around the node list, e.g. "/u01/gi n1,n2
                // /u01/gi". Pre-12c targets also get " FALSE <srcHome>".
                String args = dstHomePath + " " + clusterNodes + " " + dstHomePath;
                if (Version.isPre12c(dstVersion)) {
                    String srcHomePath = getParamValue(InternalParameter.SRCHOME.toString());
                    args = args.concat(" FALSE " + srcHomePath);
                }
                // The order is home, exec node, version, mode flag, then the joined argument
                // string.
                ArrayList<String> argList = new ArrayList<String>(Arrays.asList(dstHomePath, execNodeArr[0], dstVer, "-verifyUpgrade", args));
                GridHomeActionResult res = dynamicOps(argList, "executeRHPHelper", client);
                if (!res.isSuccess()) {
                    // Output error messages
                    writeMessage(res.getAllOutputs());
                    throw new OperationException(m_msgBndl.getMessage("1707", true));
                }
            }
            else {
                // Without remote user info the check runs on this node. Otherwise the TARGETNODE
                // argument is used and may be null.
                targetNode = (uinfo == null) ? Cluster.getLocalNode() : targetNode;
                Trace.out("Execute the rhphelper script on target node");
                RHPHELPERUtil rhphelper = new RHPHELPERUtil(dstHomePath, uinfo, giUser, true, false, dstVersion);
                // Only pre-12c destinations pass the source home. Newer versions pass null.
                if (Version.isPre12c(dstVersion)) {
                    String srcHomePath = getParamValue(InternalParameter.SRCHOME.toString());
                    rhphelper.verifyUpgrade(dstHomePath, targetNode, clusterNodes, dstHomePath, isOracleRestart, srcHomePath);
                }
                else {
                    rhphelper.verifyUpgrade(dstHomePath, targetNode, clusterNodes, dstHomePath, isOracleRestart, null);
                }
            }
            Trace.out("Successfully verified upgrade setup");
        }
        catch (CmdToolUtilException | InvalidArgsException | ConfigurationException e) {
            Trace.out("Encountered exception during setting up and processing CVU check");
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            oe =  new OperationException(e);
        }
        catch (OperationException e) {
            Trace.out("Encountered operation exception in CVU check "+e.getMessage());
            oe = e;
        }
        finally {
            if (oe != null) {
                Trace.out("Throwing exception: "+oe);
                // This outcome replaces anything the try block produced. The message 1707
                // exception thrown in the dynamicOps branch is caught above and wrapped here again
                // with the same message.
                throw new OperationException(m_msgBndl.getMessage("1707", true), oe);
            } else {
                Trace.out("Successfully perform CVU upgrade precheck");
                return(GridHomeActionResult.genSuccessOutput());
            }
        }
    }

    /*
     * Cleanup of the setup used for the upgrade check:
     * unmount and remove the mount path, then delete the temporary snapshot.
     */
    private void cleanupUpgradeCheckSetup(RemoteUserInfo uinfo, String mntPath, String[] nodesArray, String imgName, String tmpSnapName)
    {
        // All steps share one try, so a failure in unmount or directory removal skips the snapshot
        // deletion. Failures are logged and not rethrown.
        try {
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            // A null mount path skips unmount and removal, and only the snapshot is deleted.
            if (null != mntPath) {
                GHStorageFactory storageFact = GHStorageFactory.getInstance();
                // The unmount must come before the mount directory is removed.
                storageFact.unmountFileSystem(mntPath, nodesArray, uinfo);
                Trace.out("Removing mount path: " + mntPath);
                FileAndDirectoryUtil dir = new FileAndDirectoryUtil(mntPath);
                dir.removeDir( nodesArray,  uinfo);
            }
            wcOp.deleteSnapandExport(imgName, tmpSnapName);
        }
        catch (GHCommonException | OperationException | FileAndDirectoryException | CompositeOperationException e) {
           Trace.out("Ignoring %s: %s", e.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Rerun of upgrade.
     * We use the settings/stored values that are stored in the checkpoint file.
     */

    private String upgradeGIHomeRerun(String srcHome) 
        throws OperationException, SoftwareHomeException, PatchHomeException, GridHomeActionException, GridHomeClientException {

        String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        // The checkpoint name must be set before any readGHCheckpointProperty call below.
        setParameter(InternalParameter.CHKPT_NAME.toString(), getUpgradeCheckpointFileName(srcHome));
        String ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
        String srcHomePath = readGHCheckpointProperty(ckptName, "SRCHOME", false);
        String dstHome = readGHCheckpointProperty(ckptName, "DSTHOME", false);
        String dstHomeOwner = readGHCheckpointProperty(ckptName, "DSTHOMEOWNER", false);
        String srcVer = readGHCheckpointProperty(ckptName, "SRCVER", false);
        String clNodes = readGHCheckpointProperty(ckptName, "CLUSTERNODES", false);
        String srcOrabase = readGHCheckpointProperty(ckptName, "SRCORACLEBASE", false);
        String clientName = readGHCheckpointProperty(ckptName, "CLIENT", false);
        String storedWC = readGHCheckpointProperty(ckptName, "SRCWC", false);
        String isOracleRestartStr = readGHCheckpointProperty(ckptName, "ORACLERESTART", false);
        boolean isOracleRestart = false;
        // Only a case-insensitive "TRUE" enables Oracle Restart. A null or any other value leaves
        // it false.
        if (isOracleRestartStr != null && isOracleRestartStr.equalsIgnoreCase("TRUE")) {
            isOracleRestart = true;
        }

        Trace.out("srcHomePath is %s, dstHome is %s, dstHomeOwner is %s, srcVer is %s, cluster nodes are %s, oracle base is %s client is %s, wc %s, isOracleRestart %s", 
            srcHomePath, dstHome, dstHomeOwner, srcVer, clNodes, srcOrabase, clientName, storedWC, isOracleRestartStr);

        /* If SWC is not populated and stored WC is not +null, use the value read from checkpoint for rerun */
        if (swcName == null && !"+null".equals(storedWC)) {
            swcName = storedWC;
            setArgument(GridHomeOption.OLDWORKINGCOPY.toString(), swcName);
        }

        /* Set the stored client unless none was stored, or this is the server and the stored client is the server cluster itself */
        
        if(!(isGHS() && getRHPSClusterName().equals(clientName)) && !"+null".equals(clientName)) {
            setArgument(GridHomeOption.CLIENT.toString(), clientName); 
        }
        
        /* Getting ruinfo can fail; that is ignored here and handled later if needed */
        RemoteUserInfo ruinfo = null;
        try {
            // ruinfo stays null on failure and is passed on as null.
            ruinfo = getRemoteUserInfo();
        }
        catch (OperationException e) {
            Trace.out("Exception in getting uinfo .. Ignored, wil be handled later if needed , else expected : " + e.getMessage());
        }

        upgradeGIHome(srcHomePath, dstHome, dstHomeOwner, srcVer, clNodes, false, ruinfo, srcOrabase, isOracleRestart);
        return(GridHomeActionResult.genSuccessOutput());
    }
}
