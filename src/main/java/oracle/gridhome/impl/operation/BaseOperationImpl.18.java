package oracle.gridhome.impl.operation;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ractrans.RapidTransfer;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.TransferException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Transfers a directory tree to one node or to all nodes with ractrans. Each entry point checks
 * its optional username and ports, then delegates to an in-process or a helper-based (RHPC)
 * implementation.
 */
public class BaseOperationImpl {

    /**
     * Transfers files listed in 'includeListFile' from 'topLevelDir':
     * 1. Set 'includePathnamesCanBeRegex' to use regular expressions in the files present in 'includeListFile'.
     * 2. All the files listed in the file 'excludeListFile' are skipped while transferring the files.
     * 3. Set 'excludePathnamesCanBeRegex' to use regular expressions in the files present in 'excludeListFile'.
     * The number of ports given in 'ports' limits the number of plan files created for the transfer.
     *
     * @param client                        Client on which this method is running.
     * @param remoteNodeName                Name of the remote node.
     * @param topLevelDir                   All paths are relative to this top level directory.
     * @param includeListFile               File containing paths of files to be transferred from 'topLevelDir'.
     * @param includePathnamesCanBeRegex    In the file 'includeListFile', whether the pathnames are to be treated as regular expressions.
     * @param excludeListFile               File containing paths of the files to be skipped while transferring.
     * @param excludePathnamesCanBeRegex    In the file 'excludeListFile', whether the pathnames are to be treated as regular expressions.
     * @param remoteNodeTempDir             Temporary directory on the remote node.
     * @param remoteNodeDestDir             Directory under which all the files from 'includeListFile' are finally transferred to.
     * @param ports                         List of local ports available for ractrans
     * @throws TransferException            if creating the plan files or the transfer fails
     */
    public void rhpTransferDirStructureToNode(String client, String remoteNodeName, String topLevelDir,
                                              String includeListFile, boolean includePathnamesCanBeRegex, 
                                              String excludeListFile, boolean excludePathnamesCanBeRegex, 
                                              String remoteNodeTempDir, String remoteNodeDestDir, 
                                              int[] ports) throws TransferException
    {
        // Ports are checked here, before any plan files are made.
        assertPorts(ports);
        rhpTransferDirStructureToNodeInternal(client, remoteNodeName, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, null, ports);
    }

    /**
     * No username and no ports, so the plan file count is not limited.
     */
    public void rhpTransferDirStructureToNode(String client, String remoteNodeName, String topLevelDir,
                                              String includeListFile, boolean includePathnamesCanBeRegex, 
                                              String excludeListFile, boolean excludePathnamesCanBeRegex, 
                                              String remoteNodeTempDir, String remoteNodeDestDir) throws TransferException
    {
        rhpTransferDirStructureToNodeInternal(client, remoteNodeName, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, null, null);
    }

    /**
     * The RHPC path always passes null ports, so the plan file limit is always sent as "null".
     * This overload does not check username before passing it on.
     */
    public void rhpTransferDirStructureToNodeRHPC(String client, String remoteNodeName, String topLevelDir,
                                                  String includeListFile, boolean includePathnamesCanBeRegex,
                                                  String excludeListFile, boolean excludePathnamesCanBeRegex,
                                                  String remoteNodeTempDir, String remoteNodeDestDir,
                                                  String username) throws TransferException
    {
        rhpTransferDirStructureToNodeInternalRHPC(client, remoteNodeName, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, null);
    }

    public void rhpTransferDirStructureToNode(String client, String remoteNodeName, String topLevelDir,
                                              String includeListFile, boolean includePathnamesCanBeRegex, 
                                              String excludeListFile, boolean excludePathnamesCanBeRegex, 
                                              String remoteNodeTempDir, String remoteNodeDestDir, 
                                              String username) throws TransferException
    {
        // username is checked before delegating, and ports are left null.
        assertUsername(username);
        rhpTransferDirStructureToNodeInternal(client, remoteNodeName, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, null);
    }

    public void rhpTransferDirStructureToNode(String client, String remoteNodeName, String topLevelDir,
                                              String includeListFile, boolean includePathnamesCanBeRegex, 
                                              String excludeListFile, boolean excludePathnamesCanBeRegex, 
                                              String remoteNodeTempDir, String remoteNodeDestDir, 
                                              String username, int[] ports) throws TransferException
    {
        // Both optional arguments are checked before any plan files are created.
        assertUsername(username);
        assertPorts(ports);

        rhpTransferDirStructureToNodeInternal(client, remoteNodeName, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, ports);
    }

    /**
     * The steps run in order: make plan files, start ractrans, parse the node and ports it
     * reports, transfer, then clean up. username and ports may be null here. The public overloads
     * check them only when they pass them.
     */
    private void rhpTransferDirStructureToNodeInternal(String client, String remoteNodeName, String topLevelDir,
                                                       String includeListFile, boolean includePathnamesCanBeRegex,
                                                       String excludeListFile, boolean excludePathnamesCanBeRegex,
                                                       String remoteNodeTempDir, String remoteNodeDestDir,
                                                       String username, int[] ports) throws TransferException
    {
        RapidTransfer rapidTransfer = new RapidTransfer(false);

        // A null ports array leaves the plan file count unlimited. Otherwise at most ports.length
        // plan files are made.
        Integer maxNumberOfPlanFiles = ((ports != null) ? Integer.valueOf(ports.length) : null);
        File[] planFiles;
        try {
            Trace.out("About to create the plan files for the transfer");
            planFiles = rapidTransfer.getPlanFiles(topLevelDir, includeListFile, includePathnamesCanBeRegex,
                    excludeListFile, excludePathnamesCanBeRegex, maxNumberOfPlanFiles);
            Trace.out("The plan files are successfully created");
        } catch (ClusterException ce) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + ce.getMessage());
            throw new TransferException(ce);
        }
        // startRactrans is given no directory. The directory it actually used is read back under
        // "rhptemp", and cleanRactrans needs it.
        String parentDir = null;
        // startRactrans is told how many plan files were made, not how many ports the caller
        // passed. When ports is given, that count is capped at ports.length.
        int numPorts = planFiles.length;
        Map<String, String> resultMap = startRactrans(client, remoteNodeName, parentDir, topLevelDir,
                remoteNodeDestDir, username, ports, numPorts);
        parentDir = resultMap.get("rhptemp");

        Trace.out("parent dir for ractrans bin on RHPC : %s", parentDir);

        // From here on, the transfer and the cleanup both target the node that startRactrans
        // reports, not the node name passed in.
        remoteNodeName = resultMap.get("node");

        Trace.out("ractrans was started on node : %s", remoteNodeName);

        String portsVal = resultMap.get("PORT");

        Trace.out("ractrans was started on ports : %s", portsVal);

        // startRactrans reports its ports as one comma-separated string, and those ports replace
        // whatever the caller passed in. For example, "5000, 5001" becomes {5000, 5001}. A missing
        // "PORT" entry throws NullPointerException, and a non-numeric entry throws
        // NumberFormatException; neither is wrapped in a TransferException.
        List<String> portList = Arrays.asList(portsVal.split(","));
        ports = new int[portList.size()];

        for (int i = 0; i < portList.size(); i++) {
            ports[i] = Integer.valueOf(portList.get(i).trim());
        }

        try {
            Trace.out("About to start the actual transfer");
            rapidTransfer.transferListedPathsToNode(topLevelDir, remoteNodeName, remoteNodeDestDir, planFiles, ports);
            Trace.out("The transfer completed successfully");
            cleanRactrans(client, remoteNodeName, parentDir);
        } catch (ClusterException ce) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{ce.getClass().getName(), ce.getMessage()});
            throw new TransferException(ce);
        }
    }

    /**
     * Like rhpTransferDirStructureToNodeInternal, but plan creation and the transfer both run
     * through a helper on the local node on behalf of username, taking string arguments. The plan
     * file is named by a path rather than held as a File array.
     */
    private void rhpTransferDirStructureToNodeInternalRHPC(String client, String remoteNodeName, String topLevelDir,
                                                           String includeListFile, boolean includePathnamesCanBeRegex,
                                                           String excludeListFile, boolean excludePathnamesCanBeRegex,
                                                           String remoteNodeTempDir, String remoteNodeDestDir,
                                                           String username, int[] ports) throws TransferException
    {
        new RapidTransfer(false);

        // Every helper argument is a string, so "no limit on the plan file count" is sent as the
        // literal text "null". Here a null or empty ports array both mean no limit. In the
        // in-process path, a non-null empty array instead gives a limit of 0.
        String maxNumberOfPlanFiles = "null";
        int numPorts = 0;

        if (ports != null && ports.length > 0) {
            maxNumberOfPlanFiles = String.valueOf(ports.length);
        }

        // The plan file name is "planFile_" plus a 14-digit timestamp in the temp location. Names
        // made within the same second are identical.
        DateFormat timeStamp = new SimpleDateFormat("yyyyMMddHHmmss");
        String planFile = getTempLocation()+GHConstants.FSEP+"planFile_"+timeStamp.format(
                                                                          new Date())+".plan";

        try {
            // A null list file is replaced by the text "null" so the argument array keeps all
            // eight positions.
            if(includeListFile == null) {
                includeListFile = "null";
            }
            if(excludeListFile == null) {
                excludeListFile = "null";
            }
            Trace.out("About to create the plan files for the transfer");
            // Each position in this array has a fixed meaning, so keep the order: operation flag,
            // top-level dir, include file, include regex flag, exclude file, exclude regex flag,
            // plan file limit, plan file path.
            String[] cmdArgs = new String[]{"-getPlanFiles",
                                            topLevelDir, includeListFile, String.valueOf(includePathnamesCanBeRegex),
                                            excludeListFile, String.valueOf(excludePathnamesCanBeRegex),
                                            maxNumberOfPlanFiles, planFile};
            String localHost = Cluster.getLocalNode();
            String srvmHelperOutput = getPlanFiles(localHost, cmdArgs, username);

            // The helper returns either "<planFile>,<count>" or just "<count>"
            String[] outputArray = srvmHelperOutput.split(",");
            // When the helper reports a path, that path replaces the locally built plan file name
            // and is the one sent with the transfer command. For example, "<path>,3" sets planFile
            // to "<path>" and numPorts to 3. A non-numeric count throws NumberFormatException,
            // which neither catch clause below turns into a TransferException.
            if(outputArray.length > 1) {
                planFile = outputArray[0];
                numPorts = Integer.parseInt(outputArray[1]);
            } else {
                numPorts = Integer.parseInt(outputArray[0]);
            }
            Trace.out(numPorts+" plan files are successfully created ");
        } catch (AsmClusterFileSystemException | NotExistsException | UtilException e) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + e.getMessage());
            throw new TransferException(e);
        } catch (ClusterException | SoftwareModuleException e) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + e.getMessage());
            throw new TransferException(e);
        }

        String parentDir = null;
        Map<String, String> resultMap = startRactrans(client, remoteNodeName, parentDir, topLevelDir,
                remoteNodeDestDir, username, ports, numPorts);
        parentDir = resultMap.get("rhptemp");

        Trace.out("parent dir for ractrans bin on RHPC : %s", parentDir);

        remoteNodeName = resultMap.get("node");

        Trace.out("ractrans was started on node : %s", remoteNodeName);

        String portsVal = resultMap.get("PORT");

        Trace.out("ractrans was started on ports : %s", portsVal);

        try {
            Trace.out("About to start the actual transfer");
            String[] cmdArgs = new String[]{"-transferListedPathsToNode", topLevelDir, remoteNodeName,
                                            remoteNodeDestDir, planFile, portsVal};
            String localHost = Cluster.getLocalNode();
            transferListedPathsToNode(localHost, cmdArgs ,username);
            Trace.out("transfer to RHPC completed succssfully");
            cleanRactrans(client, remoteNodeName, parentDir);
        } catch (AsmClusterFileSystemException | NotExistsException | UtilException e) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new TransferException(e);
        } catch (ClusterException | SoftwareModuleException e) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new TransferException(e);
        }
    }

    /**
     * Transfer files listed in 'includeListFile' from 'topLevelDir':
     * 1. Set 'includePathnamesCanBeRegex' to use regular expressions in the files present in 'includeListFile'.
     * 2. All the files listed in the file 'excludeListFile' are skipped while transfering the files.
     * 3. Set 'excludePathnamesCanBeRegex' to use regular expressions in the files present in 'excludeListFile'.
     * The number of ports given in 'ports' limits the number of plan files created for the transfer.
     *
     * @param client                     Client on which this method is running.
     * @param topLevelDir                All paths are relative to this top level directory.
     * @param includeListFile            File containing paths to be transferred from 'topLevelDir'.
     * @param includePathnamesCanBeRegex In the file 'includeListFile', whether the pathnames are to be treated as regular expressions.
     * @param excludeListFile            File containing paths of the files to be skipped while transferring.
     * @param excludePathnamesCanBeRegex In the file 'excludeListFile', whether the pathnames are to be treated as regular expressions.
     * @param remoteNodeTempDir          Temporary directory on the nodes.
     * @param remoteNodeDestDir          Directory under which all the files from 'includeListFile' are finally transferred to.
     * @param ports                      Ports to be used when transferring the files between the nodes.
     * @throws TransferException         if creating the plan files or the transfer fails
     */
    public void rhpTransferDirStructureToNodes(String client, 
                                               String topLevelDir, String includeListFile, 
                                               boolean includePathnamesCanBeRegex, 
                                               String excludeListFile, boolean excludePathnamesCanBeRegex, 
                                               String remoteNodeTempDir, String remoteNodeDestDir, 
                                               int[] ports) throws TransferException
    {
        assertPorts(ports);
        rhpTransferDirStructureToNodesInternal(client, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, null, ports);
    }

    /**
     * Transfer files listed in 'includeListFile' from 'topLevelDir':
     * 1. Set 'includePathnamesCanBeRegex' to use regular expressions in the files present in 'includeListFile'.
     * 2. All the files listed in the file 'excludeListFile' are skipped while transfering the files.
     * 3. Set 'excludePathnamesCanBeRegex' to use regular expressions in the files present in 'excludeListFile'.
     *
     * @param client                     Client on which this method is running.
     * @param topLevelDir                All paths are relative to this top level directory.
     * @param includeListFile            File containing paths to be transferred from 'topLevelDir'.
     * @param includePathnamesCanBeRegex In the file 'includeListFile', whether the pathnames are to be treated as regular expressions.
     * @param excludeListFile            File containing paths of the files to be skipped while transferring.
     * @param excludePathnamesCanBeRegex In the file 'excludeListFile', whether the pathnames are to be treated as regular expressions.
     * @param remoteNodeTempDir          Temporary directory on the nodes.
     * @param remoteNodeDestDir          Directory under which all the files from 'includeListFile' are finally transferred to.
     * @param username                   username on behalf of which the operation is executed.
     * @throws TransferException         if creating the plan files or the transfer fails
     */
    public void rhpTransferDirStructureToNodes(String client, String topLevelDir, String includeListFile,
                                               boolean includePathnamesCanBeRegex, String excludeListFile,
                                               boolean excludePathnamesCanBeRegex, String remoteNodeTempDir,
                                               String remoteNodeDestDir, String username) throws TransferException
    {
        // Ports stay null, so the plan file count is not limited.
        assertUsername(username);
        rhpTransferDirStructureToNodesInternal(client, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, null);
    }

    /**
     * username is checked. Ports are always null, so the helper receives no plan file limit.
     */
    public void rhpTransferDirStructureToNodesRHPC(String client, String topLevelDir, String includeListFile,
                                                   boolean includePathnamesCanBeRegex, String excludeListFile,
                                                   boolean excludePathnamesCanBeRegex, String remoteNodeTempDir,
                                                   String remoteNodeDestDir, String username) throws TransferException
    {
        assertUsername(username);
        rhpTransferDirStructureToNodesInternalRHPC(client, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, null);
    }

    /**
     * Transfer files listed in 'includeListFile' from 'topLevelDir':
     * 1. Set 'includePathnamesCanBeRegex' to use regular expressions in the files present in 'includeListFile'.
     * 2. All the files listed in the file 'excludeListFile' are skipped while transfering the files.
     * 3. Set 'excludePathnamesCanBeRegex' to use regular expressions in the files present in 'excludeListFile'.
     * The number of ports given in 'ports' limits the number of plan files created for the transfer.
     *
     * @param client                     Client on which this method is running.
     * @param topLevelDir                All paths are relative to this top level directory.
     * @param includeListFile            File containing paths to be transferred from 'topLevelDir'.
     * @param includePathnamesCanBeRegex In the file 'includeListFile', whether the pathnames are to be treated as regular expressions.
     * @param excludeListFile            File containing paths of the files to be skipped while transferring.
     * @param excludePathnamesCanBeRegex In the file 'excludeListFile', whether the pathnames are to be treated as regular expressions.
     * @param remoteNodeTempDir          Temporary directory on the nodes.
     * @param remoteNodeDestDir          Directory under which all the files from 'includeListFile' are finally transferred to.
     * @param username                   username on behalf of which the operation is executed.
     * @param ports                      Ports to be used when transferring the files between the nodes.
     * @throws TransferException         if creating the plan files or the transfer fails
     */
    public void rhpTransferDirStructureToNodes(String client, String topLevelDir, String includeListFile,
                                               boolean includePathnamesCanBeRegex, String excludeListFile,
                                               boolean excludePathnamesCanBeRegex, String remoteNodeTempDir,
                                               String remoteNodeDestDir, String username, int[] ports) throws TransferException
    {
        // Both checks happen before plan files are made, so a bad argument fails without starting
        // ractrans.
        assertUsername(username);
        assertPorts(ports);
        rhpTransferDirStructureToNodesInternal(client, topLevelDir, includeListFile, includePathnamesCanBeRegex,
                excludeListFile, excludePathnamesCanBeRegex, remoteNodeTempDir, remoteNodeDestDir, username, ports);
    }

    /**
     * Multi-node flow: transfer to the node that startRactrans picks, clean up, then copy from
     * that node to the remaining nodes unless the client-dir option is "TRUE".
     */
    private void rhpTransferDirStructureToNodesInternal(String client, String topLevelDir, String includeListFile,
                                                        boolean includePathnamesCanBeRegex, String excludeListFile,
                                                        boolean excludePathnamesCanBeRegex, String remoteNodeTempDir,
                                                        String remoteNodeDestDir, String username, int[] ports) throws TransferException
    {
        RapidTransfer rapidTransfer = new RapidTransfer(false);

        // A null ports array means no cap on the plan file count. Otherwise the cap is
        // ports.length.
        Integer maxNumberOfPlanFiles = ((ports != null) ? Integer.valueOf(ports.length) : null);
        File[] planFiles;
        try {
            Trace.out("About to create the plan files for the transfer");
            planFiles = rapidTransfer.getPlanFiles(topLevelDir, includeListFile, includePathnamesCanBeRegex,
                    excludeListFile, excludePathnamesCanBeRegex, maxNumberOfPlanFiles);
            Trace.out("The plan files are successfully created");
        }
        catch(ClusterException ce) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + ce.getMessage());
            throw new TransferException(ce);
        }

        String parentDir = null;
        // The plan file count, not ports.length, is what startRactrans receives.
        int numPorts = planFiles.length;
        // No node is named here. The target node is read back from the result under "node".
        Map<String, String> resultMap = startRactrans(client, null, parentDir, topLevelDir,
                remoteNodeDestDir, username, ports, numPorts);
        parentDir = resultMap.get("rhptemp");

        Trace.out("parent dir for ractrans bin on RHPC : %s", parentDir);

        String remoteNodeName = resultMap.get("node");

        Trace.out("ractrans was started on node : %s", remoteNodeName);

        String portsVal = resultMap.get("PORT");

        Trace.out("ractrans was started on ports : %s", portsVal);

        // Same as the single-node path: the reported ports, not the caller's array, drive the
        // transfer. "5000, 5001" becomes {5000, 5001}, and a missing or non-numeric entry escapes
        // as an unchecked exception.
        List<String> portList = Arrays.asList(portsVal.split(","));
        ports = new int[portList.size()];

        for (int i = 0; i < portList.size(); i++) {
            ports[i] = Integer.valueOf(portList.get(i).trim());
        }

        try {
            Trace.out("About to start the actual transfer");
            rapidTransfer.transferListedPathsToNode(topLevelDir,
                                                    remoteNodeName,
                                                    remoteNodeDestDir, planFiles,
                                                    ports);
            Trace.out("transfer to RHPC completed succssfully");
        }
        catch(ClusterException ce) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{ce.getClass().getName(), ce.getMessage()});
            throw new TransferException(ce);
        }
        finally {
            // Cleanup runs whether or not the transfer succeeded. It uses the node and directory
            // that startRactrans reported.
            cleanRactrans(client, remoteNodeName, parentDir);
        }
        // Copying to the other nodes runs only when the transfer did not throw, and only after
        // ractrans has been cleaned up. Only the exact string "TRUE" skips it; null, "true" or any
        // other value still copies.
        String isTransClientDir = getArgValue(GridHomeOption.TRANSFER_CLIENT_DIR.toString());
        if(!"TRUE".equals(isTransClientDir)) {
            copyToRemainingNodes(client, remoteNodeName, remoteNodeDestDir, username);
        }
    }

    /**
     * Helper-based counterpart of rhpTransferDirStructureToNodesInternal. Plan creation and the
     * transfer run as string-argument commands on the local node for username, and the copy to the
     * remaining nodes follows.
     */
    private void rhpTransferDirStructureToNodesInternalRHPC(String client, String topLevelDir, String includeListFile,
                                                            boolean includePathnamesCanBeRegex, String excludeListFile,
                                                            boolean excludePathnamesCanBeRegex, String remoteNodeTempDir,
                                                            String remoteNodeDestDir, String username, int[] ports) throws TransferException
    {
        new RapidTransfer(false);

        // Helper arguments are strings, so an absent limit is sent as the text "null". A null or
        // empty ports array both leave it that way.
        String maxNumberOfPlanFiles = "null";
        int numPorts = 0;

        if (ports != null && ports.length > 0) {
            maxNumberOfPlanFiles = String.valueOf(ports.length);
        }

        // The timestamp has one-second resolution, so plan files made within the same second share
        // a name.
        DateFormat timeStamp = new SimpleDateFormat("yyyyMMddHHmmss");
        String planFile = getTempLocation()+GHConstants.FSEP+"planFile_"+timeStamp.format(
                                                                           new Date())+".plan";
        try {
            // Null list files become the text "null" so every argument slot is filled.
            if(includeListFile == null) {
                includeListFile = "null";
            }
            if(excludeListFile == null) {
                excludeListFile = "null";
            }
            Trace.out("About to create the plan files for the transfer");
            // The order is positional: operation flag, top-level dir, include file, include regex
            // flag, exclude file, exclude regex flag, plan file limit, plan file path.
            String[] cmdArgs = new String[]{"-getPlanFiles",
                                            topLevelDir, includeListFile, String.valueOf(includePathnamesCanBeRegex),
                                            excludeListFile, String.valueOf(excludePathnamesCanBeRegex),
                                            maxNumberOfPlanFiles, planFile};
            String localHost = Cluster.getLocalNode();
            String srvmHelperOutput = getPlanFiles(localHost, cmdArgs, username);
            // The helper returns either "<planFile>,<count>" or just "<count>"
            String[] outputArray = srvmHelperOutput.split(",");
            if(outputArray.length > 1) {
                  planFile = outputArray[0];
                  numPorts = Integer.parseInt(outputArray[1]);
            } else {
                  numPorts = Integer.parseInt(outputArray[0]);
            }
            Trace.out(numPorts+" plan files are successfully created ");
        } catch (AsmClusterFileSystemException | NotExistsException | UtilException e) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + e.getMessage());
            throw new TransferException(e);
        } catch (ClusterException | SoftwareModuleException e) {
            Trace.out("Creating the plan files for the transfer failed. Details:\n" + e.getMessage());
            throw new TransferException(e);
        }

        String parentDir = null;

        // No node is named here. The node used for the transfer and the cleanup comes from the
        // result.
        Map<String, String> resultMap = startRactrans(client, null, parentDir, topLevelDir,
                remoteNodeDestDir, username, ports, numPorts);
        parentDir = resultMap.get("rhptemp");

        Trace.out("parent dir for ractrans bin on RHPC : %s", parentDir);

        String remoteNodeName = resultMap.get("node");

        Trace.out("ractrans was started on node : %s", remoteNodeName);

        String portsVal = resultMap.get("PORT");

        Trace.out("ractrans was started on ports : %s", portsVal);

        try {
            Trace.out("About to start the actual transfer");
            // portsVal is passed unparsed, as the comma-separated text from startRactrans.
            String[] cmdArgs = new String[]{"-transferListedPathsToNode",
                                            topLevelDir, remoteNodeName, remoteNodeDestDir, planFile, portsVal};
            String localHost = Cluster.getLocalNode();
            transferListedPathsToNode(localHost, cmdArgs ,username);
            Trace.out("transfer to RHPC completed succssfully");
        } catch (AsmClusterFileSystemException | NotExistsException | UtilException e) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new TransferException(e);
        } catch (ClusterException | SoftwareModuleException e) {
            Trace.out("transfer to RHPC failed : %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new TransferException(e);
        } finally {
            // Cleanup runs on success and on failure. remoteNodeName and parentDir are both taken
            // from the startRactrans result.
            cleanRactrans(client, remoteNodeName, parentDir);
        }
        // Only the exact string "TRUE" skips the copy to the other nodes. It runs only after a
        // transfer that did not throw, and only after cleanup.
        String isTransClientDir = getArgValue(GridHomeOption.TRANSFER_CLIENT_DIR.toString());
        if(!"TRUE".equals(isTransClientDir)) {
            copyToRemainingNodes(client, remoteNodeName, remoteNodeDestDir, username);
        }
    }
}
