/*
 * Copies files between cluster nodes and the GHS, using a CopyListener that runs on its own thread
 * on the receiving side, with a privileged GH_SRVMHELPER command run on the other node that
 * connects to the listener's host and port. In copyTo and copyFrom the GHS first starts the
 * listener through fetchCopyListenerInfo and returns its host and port. copyToLocal starts the
 * listener in this process instead. A comma-separated list of paths is split, and each path
 * becomes a CopyToCommand or CopyFromCommand, run together by parallelExecute; each command calls
 * back into the single-path method. When running on the GHS, the user-action copy methods forward
 * the work to the GHC over a JMX ClientProxy. On the GHC they copy to the local node first and
 * then push the directory to the other listed nodes. remoteCopyDir is a separate path that moves a
 * whole home with ractrans through Transfer.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.concurrency.ParallelCommand;
import oracle.cluster.concurrency.ParallelCommandFactory;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.CopyListener;
import oracle.cluster.remote.CopyListenerException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.ConcurrencyException;
import oracle.cluster.util.ConcurrencyTimeoutException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.impl.swhome.OracleHomeImpl;
import oracle.gridhome.operation.CopyOperation;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class CopyOperationImpl extends BaseOperationImpl implements CopyOperation {

    /**
     * Timeout handed to ParallelCommandFactory for each batch started by the list forms of copyTo
     * and copyFrom.
     */
    private static final int COPY_TIMEOUT = 300 /* secs */;
    /**
     * Separates the per-node failure messages that copyToLocal gathers into one error text.
     */
    private static final String LSEP = System.getProperty("line.separator");


    /**
     * Package-private; all parsing of params and args is left to BaseOperationImpl.
     */
    CopyOperationImpl(GHOperationCommonImpl ghOpCommImpl,
                      MessageBundle msgBndl,
                      String params,
                      String args) throws OperationException {
        super(ghOpCommImpl, msgBndl, params, args);
    }

    /**
     * copyTo copies a file from the given node to the GHS
     * through a copy listener started on the GHS
     * @param fromNode - The node from which the files need to be transferred
     * @param srcPath - Path on fromNode
     * @param destPath - Path to copy to on the GHS
     * @return String
     * @throws oracle.gridhome.impl.operation.OperationException
     */
    @Override
    public String copyTo(String fromNode,
                        String srcPath,
                        String destPath) throws OperationException {

        // Checked against the GHC container before any work, because the listener is fetched from
        // the server through invokeRHPS.
        validateContainer(GHOperationCommonImpl.ContainerType.GHC, "COI_copyTo-01");

        String retVal = "";
        GridHomeActionResult result = null;
        String host = null;
        int port = -1;
        String username = getParamValue(InternalParameter.USERNAME.toString());

        // A comma marks a list of paths. The list overload copies each entry into destPath under
        // the entry's last path segment, in parallel.
        if (srcPath.contains(",")) {
            List<String> srcPaths = Utils.convertStringToList(srcPath);
            return copyTo(fromNode, srcPaths, destPath);
        }

        try {
            Trace.out("Performing RHPS side operations for copyTo");
            // Asks the server to start a listener that stores what it receives under destPath. The
            // keys read below, cpLsnrHost and cpLsnrPort, are the ones fetchCopyListenerInfo
            // returns.
            retVal = invokeRHPS(ServerProxy.ServerMethod.FETCH_CPLSNRINFO, destPath);
            result = new GridHomeActionResult(retVal);
            if (!result.isSuccess()) {
                Trace.out("Error in fetching host and port of CopyListener from GHS");
                throw new OperationException(result.getAllOutputs());
            }
            Trace.out("Fetched host and port info from GHS");
            Map<String, String> retArgs = result.getReturnValues();
            host = retArgs.get("cpLsnrHost");
            String portStr = retArgs.get("cpLsnrPort");
            // A missing or non-numeric port value raises NumberFormatException here, which the
            // catch below does not cover.
            port = Integer.valueOf(portStr);

        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException " + e.getMessage());
            throw new OperationException(e);
        }

        String destination = destPath;
        String cmd = "-copyFrom";
        // "-copyFrom" tells the helper on fromNode to read srcPath and send it to the listener at
        // host:port; destination travels with it.
        String[] cmdArgs = {cmd, host, String.valueOf(port), srcPath,
                            destination};
        String nodeToCopyFrom = fromNode;
        Trace.out("Copy file from node " + nodeToCopyFrom);
        Map<String, AdminResult> rslt = null;

        try {
            SuperUserCmd su = new SuperUserCmd();
            List<String> nodeList = new ArrayList<String>();
            nodeList.add(nodeToCopyFrom);
            // Runs the helper as the requesting user on fromNode only, so the result map holds a
            // single entry keyed by that node name.
            rslt = su.submit(username, nodeList, "GH_SRVMHELPER", cmdArgs);
        } catch (UtilException e) {
            Trace.out("GridHomeActionException " + e.getMessage());
            throw new OperationException(e);
        } catch (AdminHelperException e) {
            Trace.out("AdminHelperException " + e.getMessage());
            throw new OperationException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException " + e.getMessage());
            throw new OperationException(e);
        } catch (NotExistsException e) {
            Trace.out("NotExistsException " + e.getMessage());
            throw new OperationException(e);
        }

        // Status 0 is success. Any other status becomes message 1531, built from srcPath and the
        // helper's own message.
        if (rslt.get(nodeToCopyFrom).getStatus() == 0) {
            Trace.out("Copy was successful ...");
        } else {
            Trace.out("Copy failed");
            throw new OperationException(m_msgBndl.getMessage("1531", true,
                                                              new Object[] { srcPath,
                                                              rslt.get(nodeToCopyFrom).getMsg() }));
        }

        // Success carries no output values; callers only test isSuccess.
        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }


    /**
     * The copyFrom method does the following:
     * - copies the file from the given srcPath on GHS to the
     *   given destPath on the local GHC node.
     * - copies the file to the other given nodes on the cluster (if any).
     * - chown is called to ensure all files have the right ownership
     * @param srcPath- File to copy
     * @param destPath - Path to store the file
     * @param nodes - Nodes that also receive the copied file
     * @return String
     * @throws oracle.gridhome.impl.operation.OperationException
     */
    @Override
    public String copyFrom(String srcPath,
                           String destPath,
                           String nodes) throws OperationException {

        // GHC-only, for the same reason as copyTo: the listener lives on the server.
        validateContainer(GHOperationCommonImpl.ContainerType.GHC, "COI_copyFrom-01");

        String retVal = "";
        GridHomeActionResult result = null;
        String host = null;
        int port = -1;
        String username = getParamValue(InternalParameter.USERNAME.toString());

        // Both arguments must hold commas for the parallel path; if only one does, the strings go
        // on unchanged to the single-file copy. Sources and destinations pair by index, so unequal
        // counts return error output 1069 instead of throwing.
        if (srcPath.contains(",") && destPath.contains(",") ) {
            List<String> srcPaths = Utils.convertStringToList(srcPath);
            List<String> destPaths = Utils.convertStringToList(destPath);
            if (srcPaths.size() != destPaths.size() ) {
                return GridHomeActionResult.generateOutput("PrGo", "1069",
                                                           true, new String[] { "copyFrom-err1" });
            }
            return copyFrom(srcPaths, destPaths, nodes);
        }

        try {
            Trace.out("Performing RHPS side operations for copyFrom");
            // The listener is set up with srcPath. fetchCopyListenerInfo resolves a relative path
            // such as "ua1/run.sh" under the user-action base directory.
            retVal = invokeRHPS(ServerProxy.ServerMethod.FETCH_CPLSNRINFO, srcPath);
            result = new GridHomeActionResult(retVal);
            if (!result.isSuccess()) {
                Trace.out(
                          "Error in fetching host and port of CopyListener from GHS");
                throw new OperationException(result.getAllOutputs());
            }
            Trace.out("Fetched host and port info from GHS");
            Map<String, String> retArgs = result.getReturnValues();
            host = retArgs.get("cpLsnrHost");
            String portStr = retArgs.get("cpLsnrPort");
            port = Integer.valueOf(portStr);

        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException " + e.getMessage());
            throw new OperationException(e);
        }

        String source = srcPath;
        Trace.out("Copying " + source + " in GHS to " + destPath + " in GHC...");
        String cmd = "-copyTo";
        // "-copyTo" makes the local helper fetch source from the listener at host:port and write
        // it to destPath.
        String[] cmdArgs = {cmd, host, String.valueOf(port), source, destPath};

        try {
            SuperUserCmd su = new SuperUserCmd();
            List<String> nodeList = new ArrayList<String>();
            // Only the local node receives the file from the server; other nodes get it from this
            // node through copydir below.
            nodeList.add(Cluster.getLocalNode());
            Map<String, AdminResult> rslt =
                su.submit(username, nodeList, "GH_SRVMHELPER", cmdArgs);

            // The single list entry is the local node, so the result is looked up under that name.
            if (rslt.get(nodeList.get(0)).getStatus() == 0)
                Trace.out("Copy was successful ...");
            else {
                Trace.out("Copy failed");
                throw new OperationException(m_msgBndl.getMessage("1531", true,
                                                                  new Object[] { srcPath,
                                                                  rslt.get(nodeList.get(0)).getMsg() }));
            }

            //Copy the useraction file to other locations on the cluster if necessary
            String dirStr = new File(destPath).getParent();
            String[] nodesArr = null;
            // The node list is comma-separated, and the regex also drops spaces around commas. For
            // example, "n1 , n2,n3" splits into n1, n2 and n3. The local node is then removed from
            // the copy targets, because it already has the file.
            if (nodes != null && !nodes.isEmpty()) {
                Trace.out("Copying useraction file at " + destPath + " to other nodes on cluster");
                nodesArr = nodes.split("\\s*,\\s*");
                List<String> destNodes = new ArrayList<String>(Arrays.asList(nodesArr));
                destNodes.remove(Cluster.getLocalNode());
                if (!destNodes.isEmpty()) {
                    //create directory
                    FileAndDirectoryUtil dirToCreate = new FileAndDirectoryUtil(dirStr);
                    // The parent directory is created on every target node before copydir, so the
                    // copy has somewhere to land.
                    dirToCreate.createDir(username,
                                          destNodes.toArray(new String[0]));
                    //perform remote copy
                    cmd = "copydir";
                    // copydir copies dirStr to the same path on each node in destNodes. The "null"
                    // entries fill the helper's unused argument positions.
                    cmdArgs = new String[] { cmd, dirStr, dirStr, "null", "null",
                        (Utils.strListToList2(destNodes)), "null", "null" };
                    su.submit("GH_SRVMHELPER", username, cmdArgs);
                }
            }
            
            // The owner is the USER option when given, otherwise the requesting user name.
            String owner = getOwner();
            // Without a node list, only the local node is chowned. With one, nodesArr is the full
            // parsed list, including the local node if it was listed, because only the destNodes
            // copy had it removed.
            if (nodesArr == null) {
                nodesArr = new String[]{Cluster.getLocalNode()};
            }
            // Ownership is set on the whole parent directory on every node, not only on the copied
            // file.
            chownDir(dirStr, owner, Arrays.asList(nodesArr));

        } catch (UtilException | FileAndDirectoryException | ClusterException |
                 AdminHelperException | NotExistsException | ExecException e) {
            // Each checked failure is logged with its class name and rethrown wrapped in
            // OperationException.
            Trace.out(e.getClass().getName()+ " : " + e.getMessage());
            throw new OperationException(e);
        } catch (SoftwareModuleException e) {
            Trace.out(e.getClass().getName()+ " : " + e.getMessage());
            throw new OperationException(e);
        }

        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }

    /**
     * Entry point usable from either container. On the GHS it calls the GHC's COPY_FROM over JMX.
     * On the GHC it runs the three-argument copyFrom with the local node as the only target, so no
     * copydir happens.
     */
    public String copyFrom(String srcPath,
                           String destPath,
                           List<String> nodeList,
                           String ghcName) throws OperationException {

        String retVal = "";
        String nodeToCopy = null;
        ClientProxy proxy = null;

        try {
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHS) {
                // Only the first node of nodeList is forwarded. A null list sends null as the node
                // string.
                if (nodeList != null)
                    nodeToCopy = nodeList.get(0);
                Trace.out("Calling JMX copyFrom on GHC");
                proxy = m_ghOpCommonImpl.connectGHC(ghcName);
                // The signature array must list one type per argument object, in the same order:
                // params, args, source, destination, node.
                retVal = proxy.invokeAction(ClientProxy.ClientMethod.COPY_FROM.toString(),
                                            new Object[] { parametersToString(), argumentsToString(), srcPath,
                                                           destPath, nodeToCopy },
                                            new String[] { "java.lang.String", "java.lang.String",
                                                           "java.lang.String",
                                                           "java.lang.String", "java.lang.String" });
                // A failure result from the GHC is returned as-is rather than thrown, so the
                // caller sees the remote message.
                if (!new GridHomeActionResult(retVal).isSuccess()) {
                    Trace.out("retVal = " + retVal);
                    return retVal;
                }
            } else {
                Trace.out("Calling copyFrom from GHC...");
                // Passing the local node as nodes means steps 233–238 remove it and skip the
                // remote copy, leaving only the local copy and chown.
                retVal = copyFrom(srcPath, destPath, Cluster.getLocalNode());
                Trace.out("retVal = " + retVal);
            }

        }  catch (ClusterException e) {
            Trace.out(e.getClass().getName()+ " : " + e.getMessage());
            throw new OperationException(e);
        } catch (SoftwareModuleException e) {
            Trace.out(e.getClass().getName()+ " : " + e.getMessage());
            throw new OperationException(e);
        } finally {
            // Runs on every exit. proxy is still null when this ran on the GHC or the connect
            // failed.
            closeClientProxy(proxy, null);
        }

        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }



    /**
     * Get available port number and starts a thread
     * to listen for incoming copy messages
     * @param filePath
     * @return String
     * @throws oracle.gridhome.impl.operation.OperationException
     */
    String fetchCopyListenerInfo(String filePath) throws OperationException {

        // Runs only on the GHS, which hosts the listener that copyTo and copyFrom connect to.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "COI_fetchCopyListenerInfo-01");

        CopyListener copyListener = null;

        try {
            Trace.out("Fetching copy listener info");
            String uaBaseDir = getUserActionBaseLocation();
            RemoteFactory.getInstance();
            // Absolute paths are used as given. Relative ones are joined to the user-action base
            // directory, so base "/ua" with "pre1/check.sh" gives "/ua/pre1/check.sh".
            if (filePath.startsWith(File.separator)) {
                copyListener =
                        getCopyListener(getServerSocket(), filePath);
            } else {
                copyListener =
                        getCopyListener(getServerSocket(), uaBaseDir + File.separator + filePath);
            }

            String host = copyListener.getHostName();
            int port = copyListener.getPort();
            String portStr = String.valueOf(port);

            // The listener runs on its own thread so this call can return host and port at once;
            // the remote helper connects afterwards.
            Thread listenerThread = new Thread(copyListener);
            listenerThread.start();

            // These key=value pairs become the return values that copyTo and copyFrom read as
            // cpLsnrHost and cpLsnrPort.
            return GridHomeActionResult.genSuccessRetValue(new String[]{"cpLsnrHost=" + host,
                                                                        "cpLsnrPort=" + portStr});

        } catch (CopyListenerException e) {
            Trace.out("CopyListenerException: " + e.getMessage());
            throw new OperationException(e);
        }
    }


    /**
     * Wraps the single node in a list and delegates to the list form.
     */
    @Override
    public String copyToLocal(String node, String srcPath,
                              String destPath) throws OperationException {
        List<String> nodeList = new ArrayList<String>();
        nodeList.add(node);
        return copyToLocal(nodeList, srcPath, destPath);
    }


    /**
     * Unlike copyTo, the listener is started in this process with no server round trip. Every node
     * in nodeList then sends srcPath to it in one submit. No container check is made.
     */
    @Override
    public String copyToLocal(List<String> nodeList, String srcPath,
                              String destPath) throws OperationException {
        String host = null;
        int port = -1;
        String username = getParamValue(InternalParameter.USERNAME.toString());

        // listen for messages on port ..
        try {
            Trace.out("Fetching copy listener info");
            RemoteFactory.getInstance();
            CopyListener copyListener = null;
            // destPath is the base directory the listener writes received content under.
            copyListener =  getCopyListener(getServerSocket(), destPath);
            host = copyListener.getHostName();
            port = copyListener.getPort();
            
            Thread listenerThread = new Thread(copyListener);
            listenerThread.start();

        } catch (CopyListenerException e) {
            Trace.out("CopyListenerException: " + e.getMessage());
            throw new OperationException(e);
        }

        String cmd = "-copyFrom";
        String[] cmdArgs = {cmd, host, String.valueOf(port), srcPath,
                            destPath};
        Trace.out("Copy file or dir " + srcPath + " from nodes " +
                  Arrays.toString(nodeList.toArray()) + " to node " + host +
                  ":" + destPath);
        Map<String, AdminResult> rslt= null;

        try {
            SuperUserCmd su = new SuperUserCmd();
            // One submit covers all nodes, and the result map is keyed by node name.
            rslt = su.submit(username, nodeList, "GH_SRVMHELPER", cmdArgs);
        } catch (UtilException | AdminHelperException | NotExistsException e) {

            Trace.out(e.getClass().getName()+ " : " + e.getMessage());
            throw new OperationException(e);
        } catch (SoftwareModuleException e) {
            Trace.out(e.getClass().getName()+ " : " + e.getMessage());
            throw new OperationException(e);
        }

        // sb stays null until the first failing node, and LSEP goes only between messages. For
        // example, n1 ok, n2 "e2", n3 "e3" gives "e2"+LSEP+"e3", reported once as message 1531.
        StringBuilder sb = null;
        for (String nodeToCopyFrom : nodeList) {
            if (rslt.get(nodeToCopyFrom).getStatus() == 0) {
                Trace.out("Copy was successful for node " + nodeToCopyFrom);
            } else {
                if (sb == null)
                    sb = new StringBuilder();
                else
                    sb.append(LSEP);
                Trace.out("Copy failed on node " + nodeToCopyFrom);
                sb.append(rslt.get(nodeToCopyFrom).getMsg());
            }
        }

        //Any errors on any nodes will bubble up here.
        if (sb == null)
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        else
            throw new OperationException(m_msgBndl.getMessage("1531", true,
                                                              new Object[] { srcPath,
                                                              sb.toString() }));


    }

    /**
     * Builds one CopyToCommand per source path. The destination is destPath plus the source's last
     * segment, so "/u01/a/run.sh" with "/stage" becomes "/stage/run.sh". The separator is quoted
     * because on Windows it is a backslash, which split would otherwise read as a regex escape.
     */
    public String copyTo(String fromNode,
                        List<String> srcPaths,
                        String destPath) throws OperationException {
        CopyToCommand cmdArr[] = new CopyToCommand[srcPaths.size()];
        List<String> failedNodes = new ArrayList<String>();
        Map<String, CommandResult> resultMap = new HashMap<String, CommandResult>();
        for (int i = 0; i < srcPaths.size(); i++) {
            String[] srcPathArr = srcPaths.get(i).split(Pattern.quote(File.separator));
            String srcName = srcPathArr[srcPathArr.length-1];
            cmdArr[i] = new CopyToCommand(fromNode, srcPaths.get(i) ,destPath + File.separator + srcName);
        }
        try {
            Trace.out("Executing copyTo in parallel ...");
            // The path array is index-aligned with cmdArr, because parallelExecute pairs them by
            // index.
            String[] sourcePaths = new String[srcPaths.size()];
            sourcePaths = srcPaths.toArray(sourcePaths);
            parallelExecute(cmdArr,COPY_TIMEOUT,sourcePaths, failedNodes, resultMap);

        } catch (ConcurrencyException e) {
            Trace.out("ConcurrencyException: " + e.getMessage());
            throw new OperationException(e);

        }  catch ( ConcurrencyTimeoutException e) {
            Trace.out("ConcurrencyTimeoutException: " + e.getMessage());
            throw new OperationException(e);
        }  catch ( CompositeOperationException e) {
            Trace.out("CompositeOperationException: " + e.getMessage());
            throw new OperationException(e);
        }

        // failedNodes holds the source paths whose commands failed, reported together in message
        // 1531 with empty detail.
        if (!failedNodes.isEmpty()) {
            throw new OperationException(m_msgBndl.getMessage("1531", true,
                                                              new Object[] { Utils.strListToList2(failedNodes), "" }));
        }

         return GridHomeActionResult.genSuccessOutput(new String[0]);
    }

    /**
     * Each CopyFromCommand re-enters the three-argument copyFrom with one source/destination pair
     * and the same nodes string. Each therefore fetches its own listener, copies locally, pushes
     * to the other nodes and chowns.
     */
    String copyFrom(List<String> srcPaths, List<String> destPath,
                    String nodes) throws OperationException {
        CopyFromCommand cmdArr[] = new CopyFromCommand[srcPaths.size()];
        List<String> failedNodes = new ArrayList<String>();
        Map<String, CommandResult> resultMap = new HashMap<String, CommandResult>();
        for (int i = 0; i < srcPaths.size(); i++) {
            cmdArr[i] = new CopyFromCommand(srcPaths.get(i),destPath.get(i), nodes);
        }

        try {
            Trace.out("Executing copyFrom in parallel ...");
            String[] sourcePaths = new String[srcPaths.size()];
            sourcePaths = srcPaths.toArray(sourcePaths);
            parallelExecute(cmdArr,COPY_TIMEOUT,sourcePaths, failedNodes, resultMap);
        } catch (ConcurrencyException e) {
            Trace.out("ConcurrencyException: " + e.getMessage());
            // This branch alone also prints the stack trace before wrapping.
            e.printStackTrace();
            throw new OperationException(e);

        }  catch ( ConcurrencyTimeoutException e) {
            Trace.out("ConcurrencyTimeoutException: " + e.getMessage());
            throw new OperationException(e);
        }  catch ( CompositeOperationException e) {
            Trace.out("CompositeOperationException: " + e.getMessage());
            throw new OperationException(e);
        }

        // As in the copyTo list form, failures are reported by source path, not by node.
        if (!failedNodes.isEmpty()) {
            throw new OperationException(m_msgBndl.getMessage("1531", true,
                                                              new Object[] { Utils.strListToList2(failedNodes), "" }));
        }

        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }

    /**
     * Defaults: no explicit node list (cluster nodes are looked up) and not shared.
     */
    String copyFrom(List<UserActionGetter> uaList,
                    String uaDir, String ghcName) throws OperationException {
        return copyFrom(uaList, uaDir, ghcName, null, false);
    }

    /**
     * Copies to the given nodes, with isShared false.
     */
    String copyFrom(List<UserActionGetter> uaList,
                    String uaDir, String ghcName, List<String> nodeList) throws OperationException {
        return copyFrom(uaList, uaDir, ghcName, nodeList, false);
    }

    /**
     * Uses the cluster's own nodes, with the given isShared flag.
     */
    String copyFrom(List<UserActionGetter> uaList, String uaDir,
                    String ghcName, boolean isShared) throws OperationException {
        return copyFrom(uaList, uaDir, ghcName, null, isShared);
    }

    /**
     * Turns each user action into source paths relative to the server's user-action base directory
     * and destination paths under uaDir, split into single-node and all-nodes lists. It then
     * copies both lists, either through the GHC (on the GHS) or directly (on the GHC).
     */
    String copyFrom(List<UserActionGetter> uaList,
                    String uaDir,
                    String ghcName, 
                    List<String> nodeList,
                    boolean isShared) throws OperationException {
      
        List<String> sourcePaths = new ArrayList<String>(); 
        List<String> destPaths = new ArrayList<String>();

        List<String> sourcePathsForAllNodes = new ArrayList<String>(); 
        List<String> destPathsForAllNodes = new ArrayList<String>();

        boolean allNodes = false;
        ClientProxy proxy = null;
        OperationException oe = null;

        try {
            Trace.out("Copying useraction related files to remote node ...");
            Trace.out("Number of useractions: " + uaList.size());

            for (UserActionGetter uaInfo : uaList) {
                UserActionOperationType opType = uaInfo.getOpType();
                String srcPath = null;
                String destPath = null;

                Trace.out("Adding action script for " + uaInfo.getUserActionName());
                // Add action script
                String[] srcPathArr = uaInfo.getActionScript().split(Pattern.quote(File.separator));
                // Only the script's file name is kept. Action "pre1" with script "/x/y/check.sh"
                // and uaDir "/u01/ua" gives source "pre1/check.sh" and destination
                // "/u01/ua/pre1/check.sh".
                srcPath = uaInfo.getUserActionName() + File.separator +
                          srcPathArr[srcPathArr.length-1];
                destPath = uaDir + File.separator + uaInfo.getUserActionName() +
                           File.separator + srcPathArr[srcPathArr.length-1];
                // Decides from run scope, operation type, pre/post and shared flag whether the
                // files must exist on every node.
                allNodes = UserActionOperationImpl.getRunOnAllNodes(uaInfo.getRunScope(),
                                                                    opType, uaInfo.isPre(), isShared);
                Trace.out("forcing allnodes...");
                allNodes = true;
                Trace.out(uaInfo.getUserActionName() + " will be copied on " +
                            (allNodes ? "all nodes..." : "one node..."));
                // Script and action file of one user action always go into the same list, so they
                // are copied together.
                if (allNodes) {
                    sourcePathsForAllNodes.add(srcPath);
                    destPathsForAllNodes.add(destPath);
                } else {
                    sourcePaths.add(srcPath);
                    destPaths.add(destPath);
                }

                //Add action file, if any
                if (uaInfo.getActionFile() != null) {
                    // The optional action file follows the same naming rule as the script.
                    srcPathArr = uaInfo.getActionFile().split(Pattern.quote(File.separator));
                    srcPath = uaInfo.getUserActionName() + File.separator +
                        srcPathArr[srcPathArr.length-1];
                    destPath = uaDir + File.separator +
                        uaInfo.getUserActionName() + File.separator +
                        srcPathArr[srcPathArr.length-1];
                    if (allNodes) {
                        sourcePathsForAllNodes.add(srcPath);
                        destPathsForAllNodes.add(destPath);
                    } else {
                        sourcePaths.add(srcPath);
                        destPaths.add(destPath);
                    }
                }
            }
            Cluster.getLocalNode();
            Trace.out("Number of files to be copied: " +
                      (sourcePaths.size() +
                      sourcePathsForAllNodes.size()));

            if (sourcePaths.size() > 0 ) {
                Trace.out(Utils.strListToList2(sourcePaths) + " will be copied to " +
                Utils.strListToList2(destPaths));
            }
            if (sourcePathsForAllNodes.size() > 0 ) {
                Trace.out(Utils.strListToList2(sourcePathsForAllNodes) + " will be copied to " +
                Utils.strListToList2(destPathsForAllNodes));
            }
            //For GHS, necessary copyFrom will be invoked on GHC node
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHS) {
                String retVal = "";
                Trace.out("Calling JMX copyFrom on GHC");
                proxy = m_ghOpCommonImpl.connectGHC(ghcName);
                // The single-node list goes to the first entry of nodeList. An empty string, not
                // null, is sent when no list was given.
                String nodeToCopy = "";
                if (nodeList != null) {
                    nodeToCopy = nodeList.get(0);
                }
                // Copy files needed on a single node only
                if (sourcePaths.size() > 0) {
                    // Both lists are joined into single strings so they fit the String-typed
                    // COPY_FROM signature. The three-argument copyFrom splits comma-containing
                    // pairs into parallel copies.
                    retVal = proxy.invokeAction(ClientProxy.ClientMethod.COPY_FROM.toString(),
                                                new Object[] { parametersToString(), argumentsToString(),
                                                               Utils.strListToList2(sourcePaths), Utils.strListToList2(destPaths), 
                                                               nodeToCopy },
                                                new String[] { "java.lang.String", "java.lang.String",
                                                               "java.lang.String",
                                                               "java.lang.String", "java.lang.String" });
                    // A failed remote result is returned directly, and the all-nodes copy is not
                    // attempted.
                    if (!new GridHomeActionResult(retVal).isSuccess()) {
                        return retVal;
                    }
                }
               
                String clusterNodes = null;
                // Without an explicit list, the GHC is asked for its GI info, and the clusterNodes
                // value names every target node.
                if (nodeList == null) { // use current cluster location
                    retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.FETCH_GIINFO);
                    GridHomeActionResult result = new GridHomeActionResult(retVal);
                    if (!result.isSuccess()) {
                        Trace.out("Fetch of GI Info failed: " + retVal);
                        return retVal;
                    }
                    else {
                        clusterNodes = (String) result.getReturnValues().get("clusterNodes");
                        Trace.out("Cluster nodes: " + clusterNodes);
                    }
                }
                else {
                    clusterNodes = Utils.strListToList2(nodeList);
                }
                // All-nodes files go with the full node string, so the GHC copies them locally and
                // then pushes the directory to the rest.
                if (sourcePathsForAllNodes.size() > 0) {
                    retVal = proxy.invokeAction(ClientProxy.ClientMethod.COPY_FROM.toString(),
                                                new Object[] { parametersToString(), argumentsToString(),
                                                               Utils.strListToList2(sourcePathsForAllNodes),
                                                               Utils.strListToList2(destPathsForAllNodes), 
                                                               clusterNodes },
                                                new String[] { "java.lang.String", "java.lang.String",
                                                               "java.lang.String",
                                                               "java.lang.String", "java.lang.String" });

                    if (!new GridHomeActionResult(retVal).isSuccess()) {
                        return retVal;
                    }
                }
            } else {
                // For GHC, copy useractions directly to nodes in cluster
                String retVal = "";
                Trace.out("Calling copyFrom from GHC...");
                if (sourcePaths.size() > 0) {
                    // The local node as target means these files stay on this node only.
                    retVal = copyFrom(sourcePaths, destPaths, Cluster.getLocalNode());
                    Trace.out("retVal = " + retVal);
                }
                String [] nodeArr = null;
                if (nodeList == null) { // use current cluster location
                    // With no node list, targets are the nodes of the current cluster as reported
                    // by OracleHomeImpl.
                    nodeArr = new OracleHomeImpl().getClusterNodes();
                }
                else {
                    nodeArr = Utils.convertListToStringArray(nodeList);
                }
                if (sourcePathsForAllNodes.size() > 0) {
                    // The node array is joined with commas, which the three-argument copyFrom
                    // splits before removing the local node and running copydir.
                    retVal = copyFrom(sourcePathsForAllNodes, destPathsForAllNodes, Utils.strArrToString(nodeArr, ","));
                    Trace.out("retVal = " + retVal);

                }
            }

            // Reaching here means each copy either succeeded or threw, since the list form of
            // copyFrom throws on any failed path.
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        } catch (ClusterException | GridHomeActionException | OperationException | SoftwareHomeException | UserActionException e) {
            // Any listed exception, including OperationException from the nested copies, ends with
            // a null return. The wrapped exception is handed to closeClientProxy in finally.
            Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            oe = new OperationException(e);
            return null;
        } finally {
            closeClientProxy(proxy, oe);
        }
    }


    /**
     * Looks up getCopyListener(ServerSocket, String) by reflection and calls it with the given
     * socket. If any step throws, for example because the method is absent, it falls back to
     * getCopyListener(String), which does not take the socket.
     */
    private CopyListener getCopyListener(ServerSocket socket,String baseDir)
            throws CopyListenerException {
        CopyListener listener = null;
        // Fetched up front so the fallback in the catch block has an instance even when the
        // reflective path fails.
        RemoteFactory remoteFactory = RemoteFactory.getInstance();
        try {
            Class remoteCls = Class.forName("oracle.cluster.remote.RemoteFactory");
            Method getInstance = remoteCls.getDeclaredMethod("getInstance");
            Object remoteFactoryObj = getInstance.invoke(null);
            Trace.out(
                              "retrieved remoteFactory instance");
            Object listenerObj = remoteCls.getMethod(
                    "getCopyListener",ServerSocket.class,String.class).invoke(remoteFactoryObj,socket,baseDir);
            Trace.out(
                              "Obtained getCopyListener with socket");
            listener = (CopyListener)listenerObj;
        } catch (Exception e) {
            Trace.out("Failed to get listener " + e.getMessage());
            listener = remoteFactory.getCopyListener(baseDir);
            Trace.out(
                              "Obtained getCopyListener without socket");
        }
        return listener;
    }

    /**
     * Copies a directory to nodeList with ractrans. The CRS home is the default ractrans location.
     * A cross-platform site uses oracleHome instead, and so does the transfer without ports.
     */
    protected void remoteCopyDir( final String oracleHome, 
                                  final String srcPath, 
                                  final RemoteUserInfo ruinfo,
                                  final String owner, 
                                  final String destPath, 
                                  final String[] nodeList,
                                  final Version imver, 
                                  boolean isCrossPlatformCheck) throws OperationException {
        
        Trace.out("Using ractrans for remote copy");
        boolean isPortSupported = true;
            
        try {
            Util crsutil = new Util();
            String ractransHome = crsutil.getCRSHome();
            // nodeList[0] must exist when the cross-platform check is requested; only the first
            // node is tested.
            if (isCrossPlatformCheck &&
                isCrossPlatformSite(nodeList[0], ruinfo)) {
                ractransHome = oracleHome;
                // Only if we are doing cross plat we need to 
                // worry about image version. 
                if (imver != null && Version.isPre122(imver)) {
                    isPortSupported=false;
                    Trace.out("Transfer by specific port not  supported for pre122 crossplatform");
                }
            }
            // Transfer through the configured port range, if any
            String portRange = m_ghs.getTransferPortRange();
            // A null result means no usable range. For example, a configured range with a pre-12.2
            // cross-platform image still takes the plain Transfer.copy without ports.
            int ports[] = getPortsInRange(portRange);

            Trace.out("copying home contents to nodes %s in parallel ...",
                      Arrays.toString(nodeList));
            if (ports != null && isPortSupported) {
                Transfer.copy(ractransHome, srcPath, ruinfo, owner,
                              destPath, nodeList, ports);
            } else {
                // This branch passes oracleHome, not ractransHome, even on a same-platform site.
                Transfer.copy(oracleHome, srcPath, ruinfo, owner, destPath, nodeList);
            }
            Trace.out("Transfered: " + srcPath + " at " + destPath);

        } catch (UtilException | GridHomeServerException | TransferException e) {
            Trace.out("%s while remoteCopyDir : %s",
                      new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new OperationException(e); 
        } 

    }


    /**
     * Wraps one single-path copyTo so ParallelCommand can run it. As an inner class it calls the
     * enclosing instance, sharing its params, args and message bundle.
     */
    public class CopyToCommand extends Command {

        private String m_fromNode = null;
        private String m_srcPath = null;
        private String m_destPath = null;

        public CopyToCommand(String fromNode, String srcPath, String destPath) {
            m_fromNode = fromNode;
            m_srcPath = srcPath;
            m_destPath = destPath;
            // Each command owns its own result, which parallelExecute reads after submit returns.
            commandResult = new CommandResult();
        }

        /**
         * Never throws. The outcome is recorded only as the result's status and, on failure, its
         * exception, and parallelExecute treats a false status as failure.
         */
        public boolean execute() {
            try {
                String result = CopyOperationImpl.this.copyTo(m_fromNode, m_srcPath, m_destPath);
                Trace.out("Result of copyTo: " + result);
                commandResult.setOutputString(new String[]{result});
                commandResult.setStatus(true);
                return true;
            } catch (OperationException e) {
                Trace.out(
                                  "OperationException caught in CopyToCommand.execute: " +
                                  e.getMessage());
                commandResult.setException(e);
                commandResult.setStatus(false);
                return false;
            }
        }

    }

    /**
     * Same pattern for copyFrom. m_nodes is passed to every file's copy, so each file is also
     * pushed to the other listed nodes.
     */
    public class CopyFromCommand extends Command {

        private String m_nodes = null;
        private String m_destPath = null;
        private String m_srcPath = null;

        public CopyFromCommand(String srcPath,String destPath, String nodes) {
            m_destPath = destPath;
            m_srcPath = srcPath;
            m_nodes = nodes;
            commandResult = new CommandResult();
        }

        /**
         * Failures are caught and stored in commandResult, so one failed file does not stop the
         * others.
         */
        public boolean execute() {
            try {
                Trace.out("Copying file in copyFrom ...");
                String result = CopyOperationImpl.this.copyFrom(m_srcPath, m_destPath, m_nodes);
                Trace.out("Result of copyTo: " + result);
                commandResult.setOutputString(new String[]{result});
                commandResult.setStatus(true);
                return true;
            } catch (OperationException e) {
                Trace.out(
                                  "OperationException caught in CopyToCommand.execute: " +
                                  e.getMessage());
                commandResult.setException(e);
                commandResult.setStatus(false);
                return false;
            }
        }

    }

    /**
     * Runs all commands under one timeout, then pairs cmdArr[i] with srcPaths[i]. A command counts
     * as failed when its status is false or its OS error code is nonzero. srcPaths must be at
     * least as long as cmdArr. A repeated path keeps only its last result in resultMap but appears
     * twice in failedNodes.
     */
    private void parallelExecute(Command[] cmdArr,int timeout,  String[] srcPaths, List<String> failedNodes, Map resultMap) throws ConcurrencyException, 
                                     CompositeOperationException, ConcurrencyTimeoutException {
        ParallelCommand threadExec =
            ParallelCommandFactory.getParallelCommand(cmdArr, timeout, srcPaths, new Version());
        // submit must finish before results are read, since each result is filled by the command's
        // execute.
        threadExec.submit();
        
        for (int i = 0; i < cmdArr.length; i++) {
            CommandResult cr = ((Command)cmdArr[i]).getCommandResult(); 
            resultMap.put(srcPaths[i], cr);
            Trace.out("OS Error code for node " + srcPaths[i] + ":" + 
                              cr.getOSErrCode());
            if (!cr.getStatus() || (cr.getOSErrCode() != 0)) {
                Trace.out("Command failed for node " + srcPaths[i]);
                failedNodes.add(srcPaths[i]);
            }
        }
    }

    /**
     * Prefers the USER option, and falls back to the USERNAME internal parameter when that option
     * is absent.
     */
    private String getOwner() {        
        String owner = getArgValue(GridHomeOption.USER.toString());
        if (owner == null) {
            owner = getParamValue(InternalParameter.USERNAME.toString());
        }
        
        return owner;
    }
}
