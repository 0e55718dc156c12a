/*
 * Runs a command as a detached process on a set of nodes and waits until every requested node
 * reports an exit code. A fixed-order argument list is handed to the base operation's dynamicOps
 * call on a background thread. Meanwhile the calling thread polls an internal progress listener
 * about once a second. "STARTED" and "EXITED" messages drive that loop, and each exit code is
 * stored as a NativeResult keyed by the lower-cased node name. When the RHP progress listener is
 * supported, the internal listener is registered with it under a random id, and that id is
 * appended to the listener addresses passed to the process. A timeout or any nonzero exit code
 * ends in an exception that carries the per-node result map.
 */
package oracle.gridhome.impl.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RHPPLsnrRes;
import oracle.cluster.common.RHPPLsnrResFactory;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.resources.PrCrMsgID;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.operation.BaseOperationImpl;
import oracle.gridhome.impl.operation.OperationException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Each call to execCmdAsDetachedProc creates, starts and stops its own internal listener, so
 * instances keep no state between calls.
 */
public class DynamicCmd {

    /**
     * Client name passed to dynamicOps on every run.
     */
    String m_client = null;
    /**
     * Operation whose dynamicOps call launches the detached command on the background thread.
     */
    BaseOperationImpl m_baseOp = null;
    boolean m_needsCleanUp = false;
    /**
     * Optional caller listener; when null, the literal string "null" is passed in its argument
     * slot.
     */
    ProgressListener m_plistener;

    // constants
    final private static int DEFAULT_TIMEOUT = 200;
    /**
     * Number of poll iterations allowed before a STARTED or EXITED message must have arrived.
     */
    final private static int DEFAULT_START_TIMEOUT = 300;
    /**
     * Command name passed to dynamicOps to select detached execution.
     */
    private static final String DYNAMIC_CMD = "execCmdDetached";
    private MessageBundle m_msgBndl;

    /**
     * Constructor to create a Dynamic command object.
     * @param String client
     * @param BaseOperationImpl baseOb
     */
    public DynamicCmd(String client, BaseOperationImpl baseOb)
    {
        // Passing a null listener keeps the caller listener slot of the argument list at "null".
        this(client, baseOb, null);
    }

    /**
     * Constructor to create a Dynamic command object.
     * @param String client
     * @param BaseOperationImpl baseOb
     * @param ProgressListener plsnr
     */
    public DynamicCmd(String client, BaseOperationImpl baseOb, ProgressListener plsnr)
    {
        m_client = client;
        m_baseOp = baseOb;
        m_msgBndl = MessageBundle.getMessageBundle(PrCrMsgID.facility);
        m_msgBndl.setPackage("oracle.cluster.resources");
        m_plistener = plsnr;
    }



    /**
    * method to execute the specified command with args*
    * @param String cmd: Command to invoke.
    * @param String asUser: Null if no user is specified, otherwise
    *                       the name of the user.
    * @param String[] nodes: The nodes on which the command have to be invoked on.
    * @param String[] args: Command arguments if any.
    * @throws CompositeOperationException
    * @throws DynamicCmdException
    */
    public void execCmdAsDetachedProc(String cmd, String asUser, String[] nodes, String[] args) throws CompositeOperationException, DynamicCmdException {
        // The default of 200 iterations gives at least about 200 seconds, since each loop
        // iteration sleeps one second.
        execCmdAsDetachedProc(cmd, asUser, nodes, args, DEFAULT_TIMEOUT);
    }
   /**
   * method to execute the specified command with args*
   * @param String cmd: Command to invoke.
   * @param String[] args: Command arguments if any.
   * @param String asUser: Null if no user is specified, otherwise
   *                      the name of the user.
   * @param String[] nodes: The nodes on which the command have to be invoked on.
   * @param int timeout
   * @throws CompositeOperationException
   * @throws DynamicCmdException
   */
    public void execCmdAsDetachedProc(String cmd, String asUser, String[] nodes,
                                      String[] args,
                                      int timeout) throws
    CompositeOperationException, DynamicCmdException
    {
        ProgressListener internalPlsnr = null;
        RHPPLsnrRes rhpPlsnrRes = null;
        String intPlsnrArg = null;
        String opUID = null;
        // A placeholder string rather than Java null keeps the argument list at a fixed length and
        // position.
        String plsnrArg = "null";

        if (m_plistener != null)
        {
            plsnrArg = m_plistener.getListenerHost() + ":" +
                m_plistener.getListenerPort();
        }
        try
        {
            CommonFactory commonFactory = CommonFactory.getInstance();
            // The listener must be started before the command is launched so that it can receive
            // the process messages; either failure is wrapped in a DynamicCmdException.
            internalPlsnr =
                    commonFactory.getProgressListener(true);
            internalPlsnr.start();
        }
        catch (ProgressListenerException pe)
        {
            Trace.out("ProgressListener Exception" + pe.getMessage());
            throw new DynamicCmdException(pe);
        }
        catch (ManageableEntityException me)
        {
            Trace.out("ManageableEntity Exception" + me.getMessage());
            throw new DynamicCmdException(me);
        }
        intPlsnrArg = internalPlsnr.getListenerHost() + ":" +
            internalPlsnr.getListenerPort();
        try
        {
            rhpPlsnrRes = RHPPLsnrResFactory.getInstance().getRHPPLsnrRes();
            // In this mode the internal listener is registered under opUID, and the address handed
            // to the process becomes RHP host:port:opUID instead of the listener's own host:port.
            if (rhpPlsnrRes.isRHPPLsnrSupported())
            {
                Trace.out(
                    " Register internal progress listener with RHP progress listener intPlsnrArg : " +
                    intPlsnrArg);
                // The hash of a random UUID becomes a decimal string, which can be negative, such
                // as "-1234567".
                opUID = String.valueOf(UUID.randomUUID().hashCode());
                rhpPlsnrRes.registerProgressListener(opUID, intPlsnrArg);
                intPlsnrArg = rhpPlsnrRes.getHost() + ":" + rhpPlsnrRes.getPort() +
                    ":" + opUID;
                if (m_plistener != null)
                {
                    // The caller listener address also gains its own op UID in this mode.
                    plsnrArg = m_plistener.getListenerHost() + ":" +
                        m_plistener.getListenerPort() + ":" +
                        m_plistener.getListenerOpUID();
                }
            }
        }
        catch (NotExistsException | ProgressListenerException e1)
        {
            // Errors are only traced, so the plain host:port addresses built above are used
            // instead.
            Trace.out("%s: %s", e1.getClass().getSimpleName(),
                      e1.getMessage());
        }
        Trace.out("Internal Plsnr details are " + intPlsnrArg);
        Trace.out("command progress listener details are " + plsnrArg);
        final ArrayList<String> argList;
        // Marker value sent when no run-as user is given.
        String user = "+null";
        if (asUser != null)
        {
            user = asUser;
        }
        String argsStr = null;
        if (args != null && args.length != 0)
        {
            // Arguments are joined with single spaces into one slot; with none the slot is an
            // empty string.
            argsStr = Utils.strArrToString(args, " ");
        }
        else
        {
            argsStr = "";
        }
        // nodes must not be null. Names are lowered, as reported node names are, for the
        // completion check.
        List<String> nodeList = new ArrayList<String>();
        for (String n : nodes)
        {
            nodeList.add(n.toLowerCase(Locale.ENGLISH));
        }
        Map<Object, NativeResult> resMap = new HashMap<Object, NativeResult>();
        // The command receives node names in their original case, while nodeList holds them
        // lowered for matching.
        String nodeListStr = Utils.strListToList2(Arrays.asList(nodes));
        // Slot order is user, nodes, command, internal listener, caller listener, arguments.
        argList = new ArrayList<String>();
        argList.add(user);
        argList.add(nodeListStr);
        argList.add(cmd);
        argList.add(intPlsnrArg);
        argList.add(plsnrArg);
        argList.add(argsStr);
        Trace.out("Args are " + argList.toString());
        // dynamicOps runs on its own thread so this thread can poll the listener at the same time;
        // failures there are only traced and surface here as a timeout.
        Thread dynThread = new Thread(new Runnable() {

            @Override
            public void run()
            {
                Trace.out(
                    "Kicking off dynamic ops process on separate thread");
                try
                {
                    GridHomeActionResult result = null;
                    result = m_baseOp.dynamicOps(argList, DYNAMIC_CMD,
                                                 m_client);
                    if ( !result.isSuccess() )
                    {
                        Trace.out(
                            "Failed to execute dynamicops command with result: " +
                            result.getAllOutputs());
                    }
                    Trace.out("Dynamic ops command completed ");
                }
                catch ( OperationException e )
                {
                    Trace.out(
                        "Failed to run the operation with exception " +
                        e.getMessage());
                }
            }
        });
        dynThread.start();
        boolean isDone = false;
        // Both counters drop by one per iteration; loopcount bounds the total wait.
        int loopcount = timeout;
        int startLoopCount = DEFAULT_START_TIMEOUT;
        String msgstr;
        ArrayList<String> finNodes = new ArrayList<String>();
        String exitVal = null;
        boolean isStarted = false;
        boolean isFailed = false;
        while (!isDone && loopcount > 0)
        {
            Trace.out("Inside iplsnr loop");
            Trace.out("loop count is " + loopcount);
            msgstr = internalPlsnr.getMsgString();
            Trace.out("Message string recvd is " + msgstr);
            if (msgstr != null && msgstr.contains("STARTED"))
            {
                isStarted = true;
            }
            // With a start limit of 300, this fires at iteration 301 only if no STARTED or EXITED
            // has been seen, which needs a timeout of at least 302.
            if (!isStarted && startLoopCount < 0)
            {
                Trace.out("timed out waiting for detached process to start executing ...");
                internalPlsnr.stop();
                throw new DynamicCmdException(PrCrMsgID.EXECUTION_TIMEDOUT_EXCEPTION);
            }
            else if (msgstr != null && msgstr.contains("EXITED"))
            {
                // Field 0 is the node name, lowered to match nodeList, and field 2 is the exit
                // code, which must parse as an int.
                String[] msgArr = msgstr.split(String.valueOf(':'));
                String node = msgArr[0].toLowerCase(Locale.ENGLISH);
                exitVal = msgArr[2];
                // A nonzero code marks failure, but polling continues until all nodes have
                // reported.
                if (!"0".equals(exitVal)) {
                    isFailed = true;
                }
                Trace.out("exitVal of detached proc on node %s is %s", node, exitVal);
                // The exit code is stored as the OS error code of a NativeResult whose status and
                // boolean result are set to true.
                NativeResult nr = new NativeResult();
                nr.setBooleanResult(true);
                nr.setStatus(true);
                nr.setOSErrCode(Integer.parseInt(exitVal));
                resMap.put(node, nr);
                finNodes.add(node);
                // The loop ends once every requested node has reported; repeated reports from one
                // node overwrite its map entry.
                isDone = finNodes.containsAll(nodeList);
                // An EXITED message also counts as a start, so the start timeout cannot fire
                // afterwards.
                isStarted = true;
            }
            Trace.out("decrementing wait loop for detached process");
            --loopcount;
            --startLoopCount;
            try
            {
                // On interrupt the flag is restored and the loop exits; isDone stays false, so it
                // is reported as a timeout.
                Thread.sleep(1000);
            }
            catch (InterruptedException ie)
            {
                Trace.out("Got interrupted exception " + ie.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
        }
        internalPlsnr.stop();
        if (!isDone)
        {
            Trace.out("timed out waiting for detached process");
            // The timeout exception carries the results of the nodes that did report.
            throw new DynamicCmdException(PrCrMsgID.EXECUTION_TIMEDOUT_EXCEPTION, new Object[] {resMap});
        }
        // Reached only when all nodes reported; any nonzero code raises a composite failure with
        // the full result map.
        if (isFailed)
        {
            Trace.out("detached process returned non-zero exit code");
            throw new CompositeOperationException(PrCrMsgID.EXECUTION_FAILED_EXCEPTION,
                                                   resMap);
        }
    }
}
