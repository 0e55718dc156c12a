package oracle.gridhome.impl.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import oracle.cluster.adminhelper.AdminHelper;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperFactory;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RHPPLsnrRes;
import oracle.cluster.common.RHPPLsnrResFactory;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.resources.PrCrMsgID;
import oracle.cluster.server.Node;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs actions through an AdminHelper on one or more nodes. Every submit overload ends in the
 * eight-argument submit, filling in defaults: a null user name, no listener, exit code 2 not
 * treated as a warning, and not detached.
 */
public class SuperUserCmd {

    /**
     * When true, every call uses the factory default helper and the helper pool is never touched.
     */
    public boolean     m_useDefaultHelper;
    /**
     * Read once at construction. The overloads that take no node list run on this node only.
     */
    public String m_localhostname = RHPDeployOptions.getInstance().getLocalNodeName();
    private boolean    m_serialize;     // Synchronize calls if true
    private MessageBundle m_msgBndl;

    // Actions whose command output is turned off
    private static final String GH_EXECROOTSCRIPT      = "GH_ExecRootScript";
    private static final String GH_EXECPATCHROOTSCRIPT = "GH_ExecPatchRootScript";
    private static final String GH_RHPMOVE             = "GH_RHPMOVE";

    /**
     * Instantiate an instance of the SuperUserCmd class.
     * @throws UtilException
     * @throws SoftwareModuleException 
     */
    public SuperUserCmd() throws UtilException, SoftwareModuleException {
        this(false);
    }

    /**
     * Instantiate an instance of the SuperUserCmd class.
     * @param useDefaultHelper To use the default helper rather from the helper pool
     * @throws UtilException 
     * @throws SoftwareModuleException 
     */
    public SuperUserCmd(boolean useDefaultHelper)
            throws UtilException, SoftwareModuleException {
        this(useDefaultHelper, false);
    }

    /**
     * Instantiate an instance of the SuperUserCmd class.
     * @param useDefaultHelper To use the default helper rather from the helper pool
     * @param serializeFlag Whether serialization of calls is requested
     * @throws UtilException
     * @throws SoftwareModuleException 
     */
    public SuperUserCmd(boolean useDefaultHelper, boolean serializeFlag)
            throws UtilException, SoftwareModuleException {
        m_useDefaultHelper = useDefaultHelper;
        m_msgBndl = MessageBundle.getMessageBundle(PrCrMsgID.facility);
        m_msgBndl.setPackage("oracle.cluster.resources");
        m_serialize = serializeFlag;
    }

    /**
     * Wrapper of the same method with ProcessListener arg.
     * @param keyword The action for which AdminHelper runs command/script
     * @param arguments Command/script arguments
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    public Map<String, AdminResult> submit(String keyword, String[] arguments)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        return submit(keyword, arguments, (ProgressListener)null);
    }

    /**
     * Helper method to run commands/scripts on the local node.
     * @param keyword The action for which AdminHelper runs command/script
     * @param arguments Command/script arguments
     * @param plsnr Progress listener
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    public Map<String, AdminResult> submit(String keyword, String[] arguments,
            ProgressListener plsnr)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        Trace.out("Using PipeCMD");

        List<String> nodeList = new ArrayList<String>();
        nodeList.add(m_localhostname);

        return submit(null, nodeList, keyword, arguments, plsnr);
    }

    /**
     * Wrapper of the same method with ProcessListener arg.
     * @param keyword The action for which AdminHelper runs command/script
     * @param userName To run the command as
     * @param arguments Command/script arguments
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    public Map<String, AdminResult> submit(String keyword, String userName,
            String[] arguments)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        return submit(keyword, userName, arguments, (ProgressListener)null);
    }

    /**
     * Helper method to run commands/scripts on the local node.
     * @param keyword The action for which AdminHelper runs command/script
     * @param userName To run the command as
     * @param arguments Command/script arguments
     * @param plsnr Progress listener
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    public Map<String, AdminResult> submit(String keyword, String userName,
            String[] arguments, ProgressListener plsnr)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        Trace.out("Using PipeCMD");

        return submit(keyword, userName, arguments, plsnr, false);
    }

    /**
     * Helper method to run commands/scripts on the local node.
     * @param keyword The action for which AdminHelper runs command/script
     * @param userName To run the command as
     * @param arguments Command/script arguments
     * @param plsnr Progress listener
     * @param warningIsExit2 Whether an exit code of 2 should be treated as a warning (and not an error)
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    public Map<String, AdminResult> submit(String keyword, String userName,
            String[] arguments, ProgressListener plsnr, boolean warningIsExit2)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        Trace.out("Using PipeCMD");

        List<String> nodeList = new ArrayList<String>();
        nodeList.add(m_localhostname);

        return submit(userName, nodeList, keyword, arguments, plsnr,
                warningIsExit2, false, false);
    }

    /**
     * Wrapper of the same method with ProcessListener arg.
     * @param node Node object of node for which command/script is to be executed
     * @param keyword The action for which AdminHelper runs command/script
     * @param arguments Command/script arguments
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     * @throws NodeException
     */
    public Map<String, AdminResult> submit(Node node, String keyword,
            String[] arguments)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException,
                    NodeException {
        return submit(node, keyword, arguments, (ProgressListener)null);
    }

    /**
     * Helper method to run commands/scripts on the given node.
     * @param node Node object of node for which command/script is to be executed
     * @param keyword The action for which AdminHelper runs command/script
     * @param arguments Command/script arguments
     * @param plsnr Progress listener
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     * @throws NodeException
     */
    public Map<String, AdminResult> submit(Node node, String keyword,
            String[] arguments, ProgressListener plsnr)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException, NodeException {
        Trace.out("Using PipeCMD");

        List<String> nodeList = new ArrayList<String>();
        nodeList.add(node.getName());

        return submit(null, nodeList, keyword, arguments, plsnr);
    }

    /**
     * Helper method to run commands/scripts on the given nodes.
     * @param nodeList List of nodes on which command/script is to be executed
     * @param keyword The action for which AdminHelper runs command/script
     * @param arguments Command/script arguments
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    public Map<String, AdminResult> submit(List<String> nodeList,
            String keyword, String[] arguments)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        return submit(nodeList, keyword, arguments, (ProgressListener)null);
    }

    /**
     * Helper method to run commands/scripts on the given nodes as a
     * detached process.
     * @param nodeList List of nodes on which command/script is to be executed
     * @param keyword The action for which AdminHelper runs command/script
     * @param arguments Command/script arguments
     * @param isDetach indicates whether process should be run detached
     * @returns Map of AdminResult objects
     */
    public Map<String, AdminResult> submit(List<String> nodeList,
            String keyword, String[] arguments, boolean isDetach)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        // These detached overloads always pass isDetach as true, whatever value the argument
        // holds.
        Trace.out("Entering detached process submit");
        return submit(null, nodeList, keyword, arguments,
                (ProgressListener)null, false, true, false);
    }

    public Map<String, AdminResult> submit(List<String> nodeList,
            String keyword, String[] arguments, boolean isDetach,
            ProgressListener iplsnr)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        Trace.out("Entering detached process submit with iplsnr arg");
        return submit(null, nodeList, keyword, arguments, iplsnr, false, true,
                false);
    }

    /**
     * noHandshakeDetachProc set to true returns without waiting for the EXITED handshake.
     */
    public Map<String, AdminResult> submit(List<String> nodeList,
            String keyword, String[] arguments, boolean isDetach,
            boolean noHandshakeDetachProc, ProgressListener iplsnr)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        Trace.out("Entering detached process submit with iplsnr arg");
        return submit(null, nodeList, keyword, arguments, iplsnr, false, true,
                noHandshakeDetachProc);
    }

    /**
     * Helper method to run commands/scripts on the given nodes.
     * @param nodeList List of nodes on which command/script is to be executed
     * @param keyword The action for which AdminHelper runs command/script
     * @param arguments Command/script arguments
     * @param plsnr Progress listener
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    public Map<String, AdminResult> submit(List<String> nodeList,
            String keyword, String[] arguments, ProgressListener plsnr)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        Trace.out("Using PipeCMD");

        return submit(null, nodeList, keyword, arguments, plsnr);
    }

    /**
     * Wrapper of the same method with ProcessListener arg.
     * @param userName To run the command as
     * @param nodeList List of nodes on which command/script is to be executed
     * @param keyword The action for which AdminHelper runs command/script
     * @param arguments Command/script arguments
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    public Map<String, AdminResult> submit(String userName,
            List<String> nodeList, String keyword, String[] arguments)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        return submit(userName, nodeList, keyword, arguments, null);
    }

    /**
     * Helper method to run commands/scripts on the given nodes.
     * @param userName To run the command as
     * @param nodeList List of nodes on which command/script is to be executed
     * @param keyword The action for which AdminHelper runs command/script
     * @param arguments Command/script arguments
     * @param plsnr Progress listener
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    public Map<String, AdminResult> submit(String userName,
            List<String> nodeList, String keyword, String[] arguments,
            ProgressListener plsnr)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        return submit(userName, nodeList, keyword, arguments, plsnr, false,
                false, false);
    }

    /**
     * Helper method to run commands/scripts on the given nodes.
     * @param userName To run the command as
     * @param nodeList List of nodes on which command/script is to be executed
     * @param keyword The action for which AdminHelper runs command/script
     * @param arguments Command arguments to run
     * @param plsnr Progress listener
     * @param warningIsExit2 Whether an exit code of 2 should be treated as a warning (and not an error)
     * @param isDetach Indicates whether script should be run detached
     * @param noHandshakeDetachProc Whether to skip waiting for the detached process
     * @returns Map of AdminResult objects
     * @throws AdminHelperException
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    public Map<String, AdminResult> submit(String userName,
            List<String> nodeList, String keyword, String[] arguments,
            ProgressListener plsnr, boolean warningIsExit2,
            boolean isDetach, boolean noHandshakeDetachProc)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        Trace.out("Keyword :" + keyword);

        Map<String, AdminResult> adminResult = null;
        // Serialized calls lock on the class object, so they exclude each other across all
        // SuperUserCmd instances in this JVM. Calls from instances created without the flag are
        // not blocked by them.
        if (m_serialize) {
            Trace.out("Synchronizing");
            synchronized (SuperUserCmd.class) {
                Trace.out("Calling submit() now");
                adminResult = internalSubmit(userName, nodeList, keyword,
                        arguments, plsnr, warningIsExit2, isDetach,
                        noHandshakeDetachProc);
            }
        } else {
            adminResult = internalSubmit(userName, nodeList, keyword, arguments,
                    plsnr, warningIsExit2, isDetach,
                    noHandshakeDetachProc);
        }

        return adminResult;
    }

    public Map<String, AdminResult> internalSubmit(String userName,
            List<String> nodeList, String keyword, String[] arguments,
            ProgressListener plsnr, boolean warningIsExit2,
            boolean isDetach, boolean noHandshakeDetachedProc)
            throws AdminHelperException, SoftwareModuleException,
                    NotExistsException {
        Trace.out("Using PipeCMD plsnr :" + plsnr);
        Trace.out("Using PipeCMD keyword :" + keyword);
        Trace.out("Using PipeCMD nodeList :" + Arrays.toString(nodeList.toArray()));
        Trace.out("Using PipeCMD arguments :" +
                Arrays.toString(arguments));

        AdminHelper adminHelper = null;
        Map<String, AdminResult> adminResult = null;
        HelperMap helperMap = null;
        String resName = "";
        ProgressListener internalPlsnr = null;
        String exitVal = null;
        String intPlsnrArg = null;
        boolean isDone = false;
        boolean isOutputOff = false;
        RHPPLsnrRes rhpPlsnrRes = null;
        String opUID = null;

        // Only these three actions run with isOutputOff set, which is passed as the last argument
        // of executeAction.
        if (keyword.equals(GH_EXECROOTSCRIPT)
                || keyword.equals(GH_EXECPATCHROOTSCRIPT)
                || keyword.equals(GH_RHPMOVE)) {

            isOutputOff = true;
        }

        // Wait up to 4 hours, checking once per second
        final int TIMEOUT = 14400; // 4 * 60 * 60 = 4 hours
        // Each poll round sleeps 1000 ms, so 14400 rounds give a wait of at least 4 hours. Time
        // spent reading messages adds to it.
        int loopcount = TIMEOUT;

        try {
            // A helper is reserved from the shared pool for these nodes. It goes back through
            // releaseResource after success or a warning, or through updateHelper after an
            // AdminHelperException or any other exception.
            if (!m_useDefaultHelper) {
                try {
                    helperMap = HelperMap.getInstance();
                    if (helperMap != null) {
                        adminHelper = helperMap.getFreeResource(nodeList);
                    }
                } catch (final HelperMapException hme) {
                    Trace.out("HelperMapException while reserving the helper resource: " +
                            hme.getMessage());
                    // Pool errors are raised as AdminHelperException. Because the throw sits
                    // inside the outer try, it also passes through the AdminHelperException
                    // handler below.
                    throw new AdminHelperException(hme);
                }
            }

            // Falls back to the factory's default helper when the pool is bypassed or
            // HelperMap.getInstance gives null. A helper obtained this way is never released to or
            // updated in the pool.
            if (m_useDefaultHelper || (helperMap == null)) {
                AdminHelperFactory admhf = AdminHelperFactory.getInstance();
                adminHelper = admhf.getAdminHelper();
            }

            resName = adminHelper.getAdminHelperResourceName();
            Trace.out("Using PipeCMD AdminHelper : " + resName);
            if (isDetach) {
                // The detached process is told where to report progress as host:port. When the
                // caller's listener has an operation id, it is appended as a third field.
                if (plsnr != null) {
                    if (plsnr.getListenerOpUID() != null) {
                        intPlsnrArg = plsnr.getListenerHost() + ":" +
                                Integer.toString(plsnr.getListenerPort()) + ":" +
                                plsnr.getListenerOpUID();
                    } else {
                        intPlsnrArg = plsnr.getListenerHost() + ":" +
                                Integer.toString(plsnr.getListenerPort());
                    }
                } else {
                    // Without a caller listener, a private listener is started so the detached
                    // process can report its EXITED status back to this method.
                    try {
                        CommonFactory commonFactory =
                            CommonFactory.getInstance();
                        internalPlsnr = commonFactory.
                            getProgressListener(true);
                        internalPlsnr.start();
                    } catch (ProgressListenerException pe) {
                        Trace.out("ProgressListener Exception" +
                                pe.getMessage());
                        throw new AdminHelperException(pe);
                    } catch (ManageableEntityException me) {
                        Trace.out("ManageableEntity Exception" +
                                me.getMessage());
                        throw new AdminHelperException(me);
                    }

                    intPlsnrArg = internalPlsnr.getListenerHost() + ":" +
                            Integer.toString(internalPlsnr.getListenerPort());
                }

                // If the RHP progress listener is supported, the local listener address is
                // registered under a fresh operation id. The detached process is then given the
                // RHP listener's host:port:opUID instead. The finally block removes the
                // registration.
                try {
                    RHPPLsnrResFactory resFact =
                        RHPPLsnrResFactory.getInstance();
                    rhpPlsnrRes = resFact.getRHPPLsnrRes();
                    if (rhpPlsnrRes.isRHPPLsnrSupported()) {
                        Trace.out(" Register internal progress listener with RHP progress listener intPlsnrArg : " +
                                intPlsnrArg);

                        // The id is the 32-bit hash of a random UUID written as a decimal string,
                        // so it can be negative.
                        opUID =
                                String.valueOf(UUID.randomUUID().hashCode());
                        rhpPlsnrRes.registerProgressListener(opUID,
                                intPlsnrArg);
                        intPlsnrArg =
                                rhpPlsnrRes.getHost() + ":" + Integer.toString(rhpPlsnrRes.getPort()) + ":" +
                                opUID;
                    }
                } catch (NotExistsException |
                         ProgressListenerException e) {
                    // Lookup or registration failures are only traced. The process then reports
                    // straight to the listener address built above.
                    Trace.out("%s: %s", e.getClass().getSimpleName(),
                            e.getMessage());
                }

                Trace.out("Internal Plsnr details are " + intPlsnrArg);
                String strLang = MessageBundle.getStrLang();
                String strNlsLang = MessageBundle.getStrNlsLang();
                String srvmUID =
                "SRVM_TRACING_ID=" + Integer.toString(Trace.getUID());

                // Argument order matters: caller arguments first, then the listener address, then
                // SRVM_TRACING_ID (only for GH_SRVMHELPER), then LANG and NLS_LANG when set. With
                // ten or more caller arguments, form10args folds the listener address and these
                // extras into the tenth element.
                List<String> argList = new ArrayList<>(Arrays.asList(arguments));
                argList.add(intPlsnrArg);
             // Add srvmPropertyId to pass to SRVMHELPER
                if(keyword.equals("GH_SRVMHELPER")) {
                    argList.add(srvmUID);
                    Trace.out(srvmUID);
                }
                
                // Null or empty locale values are left out rather than passed as a bare "LANG=" or
                // "NLS_LANG=".
                if (strLang != null && !strLang.isEmpty()) {
                    argList.add("LANG=" + strLang);
                    Trace.out("LANG=" + strLang);
                }
                if (strNlsLang != null && !strNlsLang.isEmpty()) {
                    argList.add("NLS_LANG=" + strNlsLang);
                    Trace.out("NLS_LANG=" + strNlsLang);
                }

                String[] newargs = form10args(argList);

                Trace.out("Invoking adminHelper execute actions");
                adminResult = adminHelper.executeAction(userName, nodeList,
                        12345, keyword,
                        newargs.length, newargs, plsnr, warningIsExit2,
                        isOutputOff);
                Trace.out("Action executed");

                // Only the internally started listener is polled here; with a caller-supplied
                // listener, progress is left to that listener. When noHandshakeDetachedProc is
                // true, the call returns right after executeAction without waiting for any EXITED
                // message.
                if (plsnr == null && !noHandshakeDetachedProc) {
                    List<String> finNodes = new ArrayList<String>();
                    List<String> waitNodes = new ArrayList<String>();
                    for (String n : nodeList) {
                        waitNodes.add(n.toLowerCase(Locale.ENGLISH));
                    }

                    // Waits for one EXITED message per node, polling the internal listener about
                    // once a second for at most TIMEOUT rounds. isDone turns true only when every
                    // name in nodeList, lowercased, is among the reported names, which are
                    // lowercased too. Repeated messages from one node only add duplicates,
                    // which containsAll ignores.
                    while (!isDone && loopcount > 0) {
                        Trace.out("Inside iplsnr loop");
                        Trace.out("loop count is " + loopcount);
                        String msgstr = internalPlsnr.getMsgString();
                        Trace.out("Message string recvd is " + msgstr);
                        if (msgstr != null && msgstr.contains("EXITED")) {
                            String[] msgArr =
                                msgstr.split(String.valueOf(':'));
                            String node = msgArr[0].toLowerCase(Locale.ENGLISH);
                            // The exit value is the third colon-separated field of the message.
                            // exitVal keeps the first non-zero value reported, so the check after
                            // the loop fails if any node failed.
                            if (exitVal == null || "0".equals(exitVal)) {
                                exitVal = msgArr[2];
                            }
                            Trace.out("exitVal of post-patch on node %s is %s",
                                    node, msgArr[2]);
                            finNodes.add(node);
                            isDone = finNodes.containsAll(waitNodes);
                        }
                        Trace.out("decrementing wait loop for detached process");
                        loopcount--;

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ie) {
                            Trace.out("Got interrupted exception " +
                                    ie.getMessage());
                            Thread.currentThread().interrupt();
                            throw new AdminHelperException(ie);
                        }
                    }

                    if (!isDone) {
                        Trace.out("timed out waiting for detached process");
                        throw new AdminHelperException(m_msgBndl.getMessage(PrCrMsgID.EXECUTION_TIMEDOUT_EXCEPTION,
                                true));
                    }

                    // Any exit value other than the exact string "0" fails the whole call.
                    if (!"0".equals(exitVal)) {
                        Trace.out("detached process returned non-zero exit code");
                        throw new AdminHelperException(m_msgBndl.getMessage(PrCrMsgID.EXECUTION_FAILED_EXCEPTION,
                                true));
                    }
                } else if (!noHandshakeDetachedProc) {
                    while (!isDone && loopcount > 0) {
                        Trace.out("Inside loop till container stop");
                        Trace.out("loop count is " + loopcount);
                        Trace.out("decrementing wait loop for detached process");
                        loopcount--;

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ie) {
                            Trace.out("Got interrupted exception " +
                                    ie.getMessage());
                            Thread.currentThread().interrupt();
                            throw new AdminHelperException(ie);
                        }
                    }
                    Trace.out("Timed out waiting for container to stop");
                    if (!isDone) {
                        throw new AdminHelperException(m_msgBndl.getMessage(PrCrMsgID.EXECUTION_TIMEDOUT_EXCEPTION,
                                true));
                    }
                }
            } else {
                // Same argument building as the detached path, but without a listener address, so
                // the extras follow the caller arguments directly.
                String strLang = MessageBundle.getStrLang();
                String strNlsLang = MessageBundle.getStrNlsLang();
                String srvmUID =
                "SRVM_TRACING_ID=" + Integer.toString(Trace.getUID());


                List<String> argList = new ArrayList<>(Arrays.asList(arguments));
                if(keyword.equals("GH_SRVMHELPER")) {
                    argList.add(srvmUID);
                    Trace.out(srvmUID);
                }
                if (strLang != null && !strLang.isEmpty()) {
                    argList.add("LANG=" + strLang);
                    Trace.out("LANG=" + strLang);
                }
                if (strNlsLang != null && !strNlsLang.isEmpty()) {
                    argList.add("NLS_LANG=" + strNlsLang);
                    Trace.out("NLS_LANG=" + strNlsLang);
                }

                String[] newargs = form10args(argList);

                Trace.out("Invoking adminHelper execute actions");
                adminResult = adminHelper.executeAction(userName, nodeList,
                        12345, keyword,
                        newargs.length, newargs, plsnr, warningIsExit2,
                        isOutputOff);
                Trace.out("Action executed");
            }

            if (!m_useDefaultHelper && helperMap != null) {
                Trace.out("Will release the following resource now: " + resName);
                helperMap.releaseResource(adminHelper, nodeList);
            }

        } catch (AdminHelperWarningException e) {
            // A warning is not rethrown; the caller receives the error map as the result.
            Trace.out("AdminHelperWarningException..." + e.getMessage());

            // Just replace admin result with the one in the exception.
            // The error map can have both warning and error
            adminResult = (Map<String, AdminResult>)e.getErrorMap();

            // Release the current helper back to the map
            if (!m_useDefaultHelper && helperMap != null) {
                Trace.out("Will release the following resource now: " + resName);
                helperMap.releaseResource(adminHelper, nodeList);
            }
        } catch (Exception e) {
            Trace.out(e.getClass().getSimpleName() + "..." + e.getMessage());

            // Update the helper map for this helper since an error occurred
            Trace.out("Update map for this helper only: " + resName);
            // After an error the helper is not released; its pool entry is updated instead. A
            // failure while updating is only traced, so the original exception still reaches the
            // caller.
            try {
                if (!m_useDefaultHelper && helperMap != null) {
                    helperMap.updateHelper(adminHelper);
                }
            } catch (final HelperMapException hme) {
                Trace.out("HelperMapException while updating the helper map: " +
                        hme.getMessage());
            }

            throw e;
        } finally {

            // Runs on every exit path, including exceptions, so a registered operation id does not
            // stay registered with the RHP listener.
            if (rhpPlsnrRes != null) {
                rhpPlsnrRes.unRegisterProgressListener(opUID);
            }
            if (internalPlsnr != null) {
                try {
                    internalPlsnr.stop();
                } catch (Exception e) {
                    Trace.out("Failed to stop the internal progress listener: " +
                            e.getMessage());
                }
            }
        }

        return adminResult;
    }


    /** Returns the HelperMap instance.
     * @return HelperMap instance
     * @throws HelperMapException
     */
    public HelperMap getHelperMap()
            throws HelperMapException {
        return HelperMap.getInstance();
    }

    // The AdminHelper interface does not support unbound number
    // of arguments to be passed to the executable/script when execution
    // is invoked.
    // So any arguments > 10 are simply appended to the 10th element and
    // considered to be "part" of the 10th Argument element.
    private String[] form10args(List<String> argList) {
        String[] newargs;
        // The result holds min(size, 10) elements, and an empty list gives an empty array. For
        // example, 12 entries a0..a11 give 10 elements, the last being "a9 a10 a11" joined by
        // single spaces. Spaces inside an argument are kept as they are.
        if (argList.size() > 10) {
            newargs = new String[10];
        } else {
            newargs = new String[argList.size()];
        }
        int i = 0;
        for (final String arg: argList) {
            if (i < 10) {
                newargs[i] = argList.get(i);
                Trace.out("Arg: " + newargs[i]);
            } else {
                // Safe to append because newargs[9] was filled when i was 9.
                newargs[9] = newargs[9].concat(" ").concat(argList.get(i));
                Trace.out("Arg: " + newargs[9]);
            }
            i++;
        }
        return newargs;
    }
}
