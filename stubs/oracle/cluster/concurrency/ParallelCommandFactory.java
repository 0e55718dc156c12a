/*
 * Stand-in (library replacement): makes a ParallelCommand for commands labelled by keys.
 */
package oracle.cluster.concurrency;

import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.Command;

public class ParallelCommandFactory
{
    public static ParallelCommand getParallelCommand(Command[] commands, int timeout, String[] keys,
                                                     Version version)
    {
        return new ParallelCommand(commands, timeout, keys);
    }
}
