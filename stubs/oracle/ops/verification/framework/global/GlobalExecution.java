/*
 * Stand-in (host program): runs a command as the super user on nodes. Every node is this machine,
 * so the command runs here as the current user (see NativeSystem.runCommand); each node's result
 * goes into the ResultSet. It fails with VerificationException when the command fails on a node.
 */
package oracle.ops.verification.framework.global;

import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.install.UserInfo;
import oracle.cluster.verification.VerificationException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.engine.ResultSet;

public class GlobalExecution
{
    public GlobalExecution()
    {
    }

    public boolean runGenericCmdAsRoot(String[] nodes, String cmd, String[] env, String[] args,
                                       UserInfo credentials,
                                       ConfigurationSetup.ConfigMethod mode, String sudoLocation,
                                       int timeout, ResultSet resultSet)
        throws VerificationException
    {
        StringBuilder failed = new StringBuilder();
        for (String node : nodes)
        {
            Trace.out("running %s as super user (%s) on %s (this machine, current user)", cmd, mode,
                      node);
            NativeResult result = new NativeResult();
            if (!NativeSystem.runCommand(cmd, args, env, null, timeout, null, result))
            {
                failed.append(node).append(": ").append(result.getOSString()).append(' ')
                      .append(result.getErrorString() == null ? "" : result.getErrorString())
                      .append(System.lineSeparator());
            }
            resultSet.addResult(node, result);
        }
        if (failed.length() > 0)
        {
            throw new VerificationException(failed.toString().trim());
        }
        return true;
    }
}
