/*
 * Stand-in (host program): runs a command on nodes with the super user info of RemoteArgs instead
 * of user equivalence. As every node is this machine, it runs like ExecCommand, as the current
 * user, with the input lines and output listener of its RemoteArgs.
 */
package oracle.cluster.remote;

import java.util.Map;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.util.CompositeOperationException;
import oracle.ops.mgmt.command.CommandResult;

public class ExecCommandNoUserEq extends ExecCommand
{
    private final RemoteArgs m_args;

    ExecCommandNoUserEq(RemoteArgs args)
    {
        m_args = args;
    }

    @Override
    public Map<String, CommandResult> runCmd(String cmd, String[] args, String[] env,
                                             String[] nodes, int timeout)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        return run(cmd, args, env, nodes, timeout, m_args.getAsUser(), m_args.getStdin(),
                   m_args.getListener());
    }

    public Map<String, CommandResult> runCmd(String cmd, String[] args, String[] nodes,
                                             int timeout)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        return runCmd(cmd, args, null, nodes, timeout);
    }
}
