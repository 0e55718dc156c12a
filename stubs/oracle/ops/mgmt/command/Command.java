/*
 * Stand-in (library replacement): a unit of work for a node (or other key) that fills its
 * CommandResult when executed; ParallelCommand runs several at once.
 */
package oracle.ops.mgmt.command;

public abstract class Command
{
    protected CommandResult commandResult;

    protected String m_node;

    public abstract boolean execute();

    public CommandResult getCommandResult()
    {
        return commandResult;
    }
}
