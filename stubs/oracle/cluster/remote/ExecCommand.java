/*
 * Stand-in (host program): runs a command on nodes. Every node is this machine, so the command
 * runs here (see oracle.ops.mgmt.nativesystem.NativeSystem.runCommand) once for each node named,
 * and its result is kept under the node's name. When it fails on some node, the
 * CompositeOperationException holds the results of the failed nodes.
 */
package oracle.cluster.remote;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.resources.PrCrMsgID;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.CompositeOperationException;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class ExecCommand
{
    ExecCommand()
    {
    }

    public Map<String, CommandResult> runCmd(String cmd, String[] args, String[] nodes)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        return runCmd(cmd, args, null, nodes, 0);
    }

    public Map<String, CommandResult> runCmd(String cmd, String[] args, String[] env,
                                             String[] nodes, int timeout)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        return run(cmd, args, env, nodes, timeout, null, null, null);
    }

    /** Runs the command, its output going to the progress listener line by line. */
    public Map<String, CommandResult> runCmd(String cmd, String[] args, String[] env,
                                             String[] nodes, final ProgressListener listener)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        NodeProgressListener lines = null;
        if (listener != null)
        {
            lines = new NodeProgressListener()
            {
                public void write(String nodeName, String msg)
                {
                    listener.write(nodeName, msg, true);
                }

                public void updateStatus(String status, String node)
                {
                }
            };
        }
        return run(cmd, args, env, nodes, 0, null, null, lines);
    }

    /** Starts cmd with args on this machine (no shell) and returns at once. */
    public ExecRunTime runCommandNoWait(String cmd, String[] args, String[] env)
        throws ExecException
    {
        String[] command = new String[(args == null ? 0 : args.length) + 1];
        command[0] = cmd;
        if (args != null)
        {
            System.arraycopy(args, 0, command, 1, args.length);
        }
        ProcessBuilder pb = new ProcessBuilder(command);
        if (env != null)
        {
            for (String e : env)
            {
                int eq = e.indexOf('=');
                if (eq > 0)
                {
                    pb.environment().put(e.substring(0, eq), e.substring(eq + 1));
                }
            }
        }
        try
        {
            return new ExecRunTime(pb.start());
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    Map<String, CommandResult> run(String cmd, String[] args, String[] env, String[] nodes,
                                   int timeout, String asUser, String[] stdin,
                                   final NodeProgressListener listener)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        if (cmd == null || cmd.trim().isEmpty())
        {
            throw new InvalidArgsException(
                MessageBundle.getMessage(PrCcMsgID.INVALID_NULL_PARAM, true, "cmd"));
        }
        cmd = HostSettings.nodePaths(cmd)[0];
        args = HostSettings.nodePaths(args);
        String[] targets = (nodes == null || nodes.length == 0)
                           ? new String[] { HostSettings.localNode() } : nodes;
        if (asUser != null)
        {
            Trace.out("running as the current user in place of " + asUser);
        }
        Map<String, CommandResult> results = new LinkedHashMap<String, CommandResult>();
        Map<Object, NativeResult> failures = new LinkedHashMap<Object, NativeResult>();
        for (final String node : targets)
        {
            CommandResult result = new CommandResult();
            NativeSystem.LineListener lines = null;
            if (listener != null)
            {
                lines = new NativeSystem.LineListener()
                {
                    public void line(String text)
                    {
                        listener.write(node, text);
                    }
                };
            }
            Trace.out("node " + node + " (this machine): " + cmd + " " + Arrays.toString(args));
            if (!NativeSystem.runCommand(cmd, args, env, stdin, timeout, lines, result))
            {
                failures.put(node, result);
            }
            results.put(node, result);
        }
        if (!failures.isEmpty())
        {
            throw new CompositeOperationException(PrCrMsgID.EXECUTION_FAILED_EXCEPTION, failures);
        }
        return results;
    }
}
