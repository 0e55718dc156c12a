package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ractrans.RapidTransfer;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.resources.PrCfMsgID;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.common.TransferException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class BaseOperationImpl {

    /**
     * The string values are what travel in the TRANSFER_ACTION argument to the client or RHPS.
     */
    public enum TransferAction {
        // setup and cleanup ractrans
        RACTRANS_SETUP("ractransSetup"), RACTRANS_CLEANUP("ractransCleanup"),
        // copy from 1st node in RHPC to remaining nodes in RHPC
        COPY_REMAINING_NODES("mttransRemainingNodes");

        private String m_action = null;

        TransferAction(String action) {
            this.m_action = action;
        }

        public String toString() {
            return this.m_action;
        }

        /**
         * The match is case-insensitive against the action string, not the constant name. An
         * unknown value throws instead of returning null.
         */
        public static TransferAction getEnumMember(String action) throws EnumConstNotFoundException {
            for (TransferAction embr : TransferAction.values()) {
                if (embr.toString().equalsIgnoreCase(action)) {
                    return embr;
                }
            }
            throw new EnumConstNotFoundException(PrCfMsgID.UNEXPECTED_INTERNAL_ERROR,
                    new Object[] { "transActEnum" });
        }
    }

    // ------------------------------------------------------------------------
    // Directory transfer
    // ------------------------------------------------------------------------

    /**
     * start ractrans using JMX
     */
    private Map<String, String> startRactrans(String client, String remoteNodeName, String parentDir, String topLevelDir,
                                              String remoteNodeDestDir, String username, int[] ports, int numPorts) throws TransferException {

        // return values of the ractrans setup
        Map<String, String> retval = new HashMap<String, String>();

        // save state to restore values later
        String userArgVal = getArgValue(GridHomeOption.USER.toString());
        // USER and NODE are saved here and put back in finally, so the transfer arguments never
        // outlive this call.
        String nodeArgVal = getArgValue(GridHomeOption.NODE.toString());

        try {

            // populate seed arg key-values used by client and/or RHPS to invoke transfer
            setArgument(GridHomeOption.SOURCE_DIR.toString(), topLevelDir);
            setArgument(GridHomeOption.DEST_DIR.toString(), remoteNodeDestDir);

            // A null or blank parent dir is not passed on at all.
            if (parentDir != null && !parentDir.trim().isEmpty()) {
                setArgument(GridHomeOption.PARENT_DIR.toString(), parentDir);
            }

            // get username
            if (username == null || username.trim().isEmpty()) {
                // assume username is current username
                username = new Util().getCurrentUser();
            }
            setArgument(GridHomeOption.USER.toString(), username);

            // get destination node name
            if (remoteNodeName != null) {
                // With a null remote node, NODE keeps whatever value the caller had set.
                setArgument(GridHomeOption.NODE.toString(), remoteNodeName);
            }

            // pass transfer ports, if given, as a comma-separated list
            if (ports != null) {
                StringBuilder sb = new StringBuilder();
                for (int port : ports) {
                    sb.append(Integer.toString(port) + ',');
                }
                // The trailing comma is dropped. For example {5000, 5001} gives "5000,5001".
                String portsVal = sb.substring(0, sb.length() - 1);
                setArgument(GridHomeOption.TRANSFER_PORTS.toString(), portsVal);
            }

            // number of ports requested
            setArgument(GridHomeOption.NUM_TRANSFER_PORTS.toString(), String.valueOf(numPorts));

            setArgument(GridHomeOption.TRANSFER_ACTION.toString(), TransferAction.RACTRANS_SETUP.toString());

            String retVal = null;
            String isTransClientDir = getArgValue(GridHomeOption.TRANSFER_CLIENT_DIR.toString());
            // Only the exact string "TRUE" sends the call to RHPS. Null or any other value goes to
            // the client.
            if ("TRUE".equals(isTransClientDir)) {
                Trace.out("starting ractrans on RHPS host ...");
                retVal = invokeRHPS(ServerProxy.ServerMethod.TRANSFER_CLIENT_DIR);
            } else {
                retVal = invokeRHPC(client, ClientProxy.ClientMethod.TRANSFER_DIR);
            }

            Trace.out("JMX returned : %s", retVal);
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            Map<String, String> jmxResult = null;

            if (!result.isSuccess()) {
                Trace.out("ractrans setup on RHPC failed due to : %s", result.getAllOutputs());
                throw new TransferException(new Exception(result.getAllOutputs()));
            }

            // The keys rhptemp, node and PORT are expected in the setup reply.
            jmxResult = result.getReturnValues();

            // check return values from ractrans setup
            parentDir = jmxResult.get("rhptemp");
            Trace.out("time-stamped temp dir : %s", parentDir);
            String rhpcNodeName = jmxResult.get("node");
            Trace.out("ractrans started on RHPC node : %s", rhpcNodeName);
            String portsVal = jmxResult.get("PORT").trim();
            Trace.out("ractrans started on ports : %s", portsVal);
            // An empty PORT value yields no ports, and the check below then fails. Splitting ""
            // would give one blank entry that Integer.valueOf rejects.
            String[] portsArr = portsVal.isEmpty() ? new String[0] : portsVal.split(",");
            List<Integer> portsList = new ArrayList<Integer>();
            for (String port : portsArr) {
                portsList.add(Integer.valueOf(port.trim()));
            }

            //
            // assert that ractrans started on correct ports
            //
            List<Integer> expectedPortsList = null;
            if (ports != null && ports.length > 0) {
                expectedPortsList = new ArrayList<Integer>();
                for (int port : ports) {
                    expectedPortsList.add(Integer.valueOf(port));
                }
            }
            // The setup is rejected when no port came back, or when the caller named ports and any
            // started port is not among them. Starting on fewer ports than requested still passes.
            // With null or empty ports, any non-empty set is accepted.
            if (portsList.isEmpty() || (expectedPortsList != null && !expectedPortsList.containsAll(portsList))) {
                StringBuilder errorInfo = new StringBuilder();
                errorInfo.append("ractrans not started correctly:");
                if (ports != null && ports.length > 0) {
                    errorInfo.append("\nShould have started on the following ports:" + Arrays.toString(ports));
                }
                errorInfo.append("\nStarted actually on the following ports:" + portsList);
                Trace.out(errorInfo.toString());
                throw new TransferException(PrCfMsgID.UNEXPECTED_INTERNAL_ERROR, "ractrans-ports");
            }

            // The caller receives the same three keys that were checked above.
            retval.put("rhptemp", parentDir);
            retval.put("node", rhpcNodeName);
            retval.put("PORT", portsVal);

        } catch (GridHomeActionException | OperationException | UtilException e) {
            Trace.out("ractrans setup on RHPC failed due to %s : %s",
                    new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        } finally {
            // The seed arguments are cleared even on failure, so a later call does not pick up
            // this transfer's directories or action.
            removeArgument(GridHomeOption.SOURCE_DIR.toString());
            removeArgument(GridHomeOption.DEST_DIR.toString());
            removeArgument(GridHomeOption.PARENT_DIR.toString());
            removeArgument(GridHomeOption.TRANSFER_PORTS.toString());
            removeArgument(GridHomeOption.TRANSFER_ACTION.toString());

            // restore original user and node args if any
            setArgument(GridHomeOption.USER.toString(), userArgVal);
            setArgument(GridHomeOption.NODE.toString(), nodeArgVal);
        }
        return retval;
    }

    /**
     * start ractrans directly using its binary installed in GI HOME
     */
    private String startRactrans(String nodeName, String parentDir, String topLevelDir, String destDir,
                                 String username, int[] ports) throws TransferException {
        try {

            // check parent dir value
            if (parentDir == null || parentDir.trim().isEmpty()) {
                // generate parent dir path
                Trace.out("generating temp dir path ...");
                // A fresh plan dir path is generated only when none was given.
                parentDir = RapidTransfer.generatePlanDirPathname();
            }

            List<String> retval = new ArrayList<String>();

            // get GI user
            Util utl = new Util();
            String giHome = utl.getCRSHome();
            // The temp dir is made as the GI home owner, the binary is copied in, and then
            // ownership passes to username. Only after that is ractrans run as username. Keep this
            // order.
            String crsUser = utl.getOracleUser(giHome, null);

            Trace.out("local node name ..." + nodeName);
            if (nodeName == null || nodeName.trim().isEmpty()) {
                // get local node name
                Trace.out("retrieving local node name ...");
                // A null or blank node name means the local host.
                nodeName = utl.getLocalHostName();
            }

            //
            // create temp dir on the node
            //
            Trace.out("creating temp dir %s on node %s ...", new Object[] { parentDir, nodeName });
            SuperUserCmd su = new SuperUserCmd();
            su.submit(
                    crsUser,
                    Arrays.asList(new String[] { nodeName }),
                    "GH_SRVMHELPER",
                    new String[] { "makedir", nodeName, parentDir });
            Trace.out("finished creating temp dir %s", parentDir);

            //
            // copy ractrans binary to temp dir
            //
            Trace.out("copying ractrans bin from GI home %s to temp dir %s", new Object[] { giHome, parentDir });
            FileAndDirectoryUtil fops = new FileAndDirectoryUtil(giHome + "/srvm/admin/ractrans");
            fops.copyLocal(parentDir);
            Trace.out("finished copying ractrans bin to temp dir %s", parentDir);

            //
            // change owner of temp dir to user
            //
            Trace.out("changing owner of temp dir to " +username);
            chownDir(parentDir, username);

            // number of ports requested
            String numPortsStr = getArgValue(GridHomeOption.NUM_TRANSFER_PORTS.toString());
            Trace.out("Number of ports/transfer binaries = " + numPortsStr);
            // The port count is read from the argument map, not from a parameter, so it must be
            // set before this overload is called. A missing value is an internal error.
            if (numPortsStr == null) {
                throw new TransferException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "null_num_transfer_ports");
            }
            int numPorts = Integer.valueOf(numPortsStr);

            //
            // start ractrans
            //
            List<String> portsStarted = new ArrayList<String>();
            // One ractrans is started per requested port, so the count comes from
            // NUM_TRANSFER_PORTS rather than from ports. A non-empty ports array must hold at
            // least numPorts entries, because it is indexed by i.
            for (int i = 0; i < numPorts; i++) {

                // -1 means no port was given and is sent as NOT_SPECIFIED.
                int port = -1;
                if (ports != null && ports.length > 0) {
                    port = ports[i];
                }

                Trace.out("starting ractrans on node %s using port %s ...",
                        new Object[] { nodeName, Integer.valueOf(port) });
                Map<String, AdminResult> resultMap = su.submit(
                        username,
                        Arrays.asList(new String[] { nodeName }),
                        "GH_SRVMHELPER",
                        new String[] { "execRactrans", parentDir, destDir, (port == -1 ? "NOT_SPECIFIED" : Integer.toString(port)) });

                int status = resultMap.get(nodeName).getStatus();
                Trace.out("srvmhelper status : %d", new Object[] { Integer.valueOf(status) });
                // A node with non-zero status adds nothing, so fewer ports than numPorts can be
                // reported.
                if (status == 0) {

                    // parse actual output obtained from invoking srvmhelper from log that
                    // includes everything printed out to stdio
                    String output = (String) resultMap.get(nodeName).getOutput().get(0);
                    Trace.out("srvmhelper output : %s", output);
                    // Only the text between <HLP_OUT> and </HLP_OUT> is kept, trimmed. For example
                    // "log...<HLP_OUT> 5000 </HLP_OUT>" gives "5000".
                    int startIndex = output.indexOf("<HLP_OUT>")
                            + "<HLP_OUT>".length();
                    int endIndex = output.indexOf("</HLP_OUT>");
                    output = output.substring(startIndex, endIndex).trim();
                    Trace.out("ractrans output : %s", output);

                    // get port from ractrans output
                    portsStarted.add(output);
                }
            }

            // These keys match the ones read back from a setup reply: rhptemp, node and PORT.
            retval.add("rhptemp=" + parentDir);
            retval.add("node=" + nodeName);
            retval.add("PORT=" + oracle.cluster.impl.util.Utils.strListToList2(portsStarted));
            Trace.out("returning info : %s", retval.toString());
            return GridHomeActionResult.genSuccessRetValue(retval.toArray(new String[] {}));

        } catch (FileAndDirectoryException | NotExistsException | OperationException | UtilException e) {
            Trace.out("ractrans setup failed due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("ractrans setup failed due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        }
    }

    /**
     * copy from first node to rest of nodes
     */
    private void copyToRemainingNodes(String client, String remoteNodeName, String remoteNodeDir, String username)
            throws TransferException {

        // save state to restore values later
        String userArgVal = getArgValue(GridHomeOption.USER.toString());
        String nodeArgVal = getArgValue(GridHomeOption.NODE.toString());

        try {

            // populate seed arg key-values used by client and/or RHPS to invoke transfer
            setArgument(GridHomeOption.SOURCE_DIR.toString(), remoteNodeDir);
            setArgument(GridHomeOption.DEST_DIR.toString(), remoteNodeDir);

            // get username
            if (username == null || username.trim().isEmpty()) {
                // assume username is current username
                username = new Util().getCurrentUser();
            }
            setArgument(GridHomeOption.USER.toString(), username);

            // get destination node name
            setArgument(GridHomeOption.NODE.toString(), remoteNodeName);

            setArgument(GridHomeOption.TRANSFER_ACTION.toString(), TransferAction.COPY_REMAINING_NODES.toString());

            // invoke JMX
            Trace.out("transferring dir from RHPC host to remaining nodes in RHPC cluster ...");
            String retVal = invokeRHPC(client, ClientProxy.ClientMethod.TRANSFER_DIR);

            Trace.out("JMX returned : %s", retVal);
            GridHomeActionResult result = new GridHomeActionResult(retVal);

            if (!result.isSuccess()) {
                Trace.out("mttrans on RHPC failed due to : %s", result.getAllOutputs());
                throw new TransferException(new Exception(result.getAllOutputs()));
            }

        } catch (GridHomeActionException | OperationException | UtilException e) {
            Trace.out("mttrans on RHPC failed due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        } finally {
            removeArgument(GridHomeOption.SOURCE_DIR.toString());
            removeArgument(GridHomeOption.DEST_DIR.toString());
            removeArgument(GridHomeOption.TRANSFER_ACTION.toString());

            // restore original user and node args if any
            setArgument(GridHomeOption.USER.toString(), userArgVal);
            setArgument(GridHomeOption.NODE.toString(), nodeArgVal);
        }
    }

    /**
     * cleanup ractrans using JMX
     */
    private void cleanRactrans(String client, String remoteNodeName, String parentDir) throws TransferException {

        // save state to restore values later
        String nodeArgVal = getArgValue(GridHomeOption.NODE.toString());

        try {
            String retVal = null;

            setArgument(GridHomeOption.PARENT_DIR.toString(), parentDir);
            if (remoteNodeName != null) {
                setArgument(GridHomeOption.NODE.toString(), remoteNodeName);
            }
            Trace.out("cleanRactrans cleanRactrans: " + client);
            setArgument(GridHomeOption.TRANSFER_ACTION.toString(), TransferAction.RACTRANS_CLEANUP.toString());

            String isTransClientDir = getArgValue(GridHomeOption.TRANSFER_CLIENT_DIR.toString());
            if ("TRUE".equals(isTransClientDir)) {
                Trace.out("cleaning ractrans on RHPS ...");
                retVal = invokeRHPS(ServerProxy.ServerMethod.TRANSFER_CLIENT_DIR);
            } else {
                Trace.out("cleaning ractrans on RHPC ...");
                retVal = invokeRHPC(client, ClientProxy.ClientMethod.TRANSFER_DIR);
            }

            Trace.out("JMX returned : %s", retVal);
            GridHomeActionResult result = new GridHomeActionResult(retVal);

            if (!result.isSuccess()) {
                Trace.out("ractrans cleanup on RHPC failed due to : %s", result.getAllOutputs());
                throw new TransferException(new Exception(result.getAllOutputs()));
            }

        } catch (GridHomeActionException | OperationException e) {
            Trace.out("ractrans cleanup on RHPC failed due to %s : %s",
                    new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        } finally {
            removeArgument(GridHomeOption.PARENT_DIR.toString());
            removeArgument(GridHomeOption.TRANSFER_ACTION.toString());

            // restore original node argument if any
            setArgument(GridHomeOption.NODE.toString(), nodeArgVal);
        }
    }

    /**
     * cleanup ractrans directly using its binary installed in GI HOME
     */
    public void cleanRactrans(String nodeName, String parentDir) throws TransferException {
        try {

            // invoke cleanup utility

            SuperUserCmd su = new SuperUserCmd();

            // A null or blank node name means the local host.
            if (nodeName == null || nodeName.trim().isEmpty()) {
                // get local node
                nodeName = new Util().getLocalHostName();
            }

            //
            // delete temp dir on the node
            //
            Trace.out("removing temp dir %s on node %s ...", new Object[] { parentDir, nodeName });
            su.submit(
                    Arrays.asList(new String[] { nodeName }),
                    "GH_SRVMHELPER",
                    new String[] { "deleteDir", nodeName, parentDir });
            Trace.out("finished removing temp dir %s", parentDir);

        } catch (NotExistsException | UtilException e) {
            Trace.out("ractrans setup failed due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("ractrans setup failed due to %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
            throw new TransferException(e);
        }
    }

    /**
     * assert username value
     */
    private void assertUsername(String username) throws TransferException {
        // A null or whitespace-only name is rejected.
        if (username == null || username.trim().isEmpty()) {
            throw new TransferException(PrCfMsgID.INVALID_INPUT_ARG, String.valueOf("username"));
        }
    }

    /**
     * Expands a "low-high" range into every port in it. For example "5000-5002" gives {5000, 5001,
     * 5002}.
     */
    protected int[] getPortsInRange(String portRange) {
        if (portRange == null) {
            Trace.out("Invalid port range: null");
            return null;
        }

        // The split is made at the first hyphen, so a leading minus sign leaves an empty lower
        // bound and the result is null.
        int hyphenIndex = portRange.indexOf('-');
        if (hyphenIndex == -1) {
            Trace.out("Invalid port range: missing '-'");
            return null;
        }

        int portLow;
        int portHigh;
        // Spaces are not trimmed, so "5000 - 5002" fails to parse and gives null. The bounds are
        // not range-checked here; assertPorts does that.
        try {
            portLow = Integer.valueOf(portRange.substring(0, hyphenIndex));
            portHigh = Integer.valueOf(portRange.substring(hyphenIndex + 1));
        } catch (NumberFormatException nfe) {
            Trace.out("Invalid port range: lower or upper bound is not an integer");
            return null;
        }

        // low equal to high gives a single port; high one below low gives an empty array.
        int numOfPorts = portHigh - portLow + 1;
        int[] ports = new int[numOfPorts];
        for (int i = 0; i < numOfPorts; i++) {
            ports[i] = portLow + i;
        }
        return ports;
    }

    /**
     * assert user-supplied ports value
     */
    private void assertPorts(int[] ports) throws TransferException {
        // A null or empty array is rejected first. Then each port must lie in 1 to 65535, and the
        // first port outside that range is reported.
        if (ports == null || ports.length == 0) {
            throw new TransferException(PrCfMsgID.INVALID_INPUT_ARG, String.valueOf("ports"));
        } else {
            for (int i=0; i<ports.length; i++) {
                if (ports[i] < 1 || ports[i] > 65535) {
                    throw new TransferException(PrCfMsgID.PORT_NUMBER_OUT_OF_EXPECTED_RANGE, Integer.valueOf(ports[i]));
                }
            }
        }
    }

    // returns the Pwd from the cred store for the passed in cred and userName
    static String getUserPwdFromCredStore(String cred, String asUser) throws OperationException {
        // Runs the helper as asUser on the local node only. The password is taken from between
        // <HLP_MASK> and </HLP_MASK>, trimmed, and is not traced; only the cred name is.
        List<String> localNodeList = new ArrayList<String>();
        try {
            String localHostName = new Util().getLocalHostName();
            localNodeList.add(localHostName);
            Trace.out("userName: " + asUser);
            Trace.out("localHostName : " + localHostName);
            String[]  cmdArgs = { "-getUserPwd", cred };
            SuperUserCmd sCmd = new SuperUserCmd();
            Trace.out("Submitting Action for cred " + cred);
            Map<String, AdminResult> adminResult = sCmd.submit(asUser, localNodeList, "GH_SRVMHELPER", cmdArgs);
            Trace.out("Action returned ");
            String outputStr = (String) adminResult.get(localHostName).getOutput().get(0);
            int startIndexOutput = outputStr.indexOf("<HLP_MASK>")
                                   + "<HLP_MASK>".length();
            int endIndexOutput = outputStr.indexOf("</HLP_MASK>");
            String pwd = outputStr.substring(startIndexOutput, endIndexOutput).trim();
            Trace.out("Action result obtained ");
            return pwd;
        } catch (UtilException |AdminHelperException | NotExistsException e) {
            Trace.out("Failed to retrieve the password for cred " + cred);
            Trace.out(e.getClass().getSimpleName() + ":" + e.getMessage());
            // Every failure is reported with the same message naming asUser, with the original
            // exception kept as the cause.
            throw new OperationException(
                                    MessageBundle.getMessageBundle("PrGo").getMessage("1162", true,  new Object[] { asUser }),
                                    e);
        } catch (SoftwareModuleException se) {
            Trace.out("Failed to retrieve the password for cred " + cred);
            Trace.out(se.getClass().getSimpleName() + ":" + se.getMessage());
            throw new OperationException(
                                    MessageBundle.getMessageBundle("PrGo").getMessage("1162", true,  new Object[] { asUser }),
                                    se);
        }
    }

    public boolean isCrossPlatformSite(String remoteNode, RemoteUserInfo uinfo) throws OperationException {
        Trace.out("Checking if tagert is a crossplatform");
        try {
            RemoteFactory rf = RemoteFactory.getInstance();
            String targetPlatform = rf.getPlatform(remoteNode, uinfo);
            String localPlatform = DeterminePlatform.getOSName();
            Trace.out("localPlatform " + localPlatform);
            Trace.out("targetPlatform " + targetPlatform);
            // Any difference in the OS name strings, including case, counts as cross-platform.
            boolean isCrossPlatform =  localPlatform.equals(targetPlatform) ? false : true;
            return isCrossPlatform;
        } catch (InvalidArgsException | ExecException e) {
            Trace.out("Hit %s exception : %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
            throw new OperationException(e);
        }
    }
}
