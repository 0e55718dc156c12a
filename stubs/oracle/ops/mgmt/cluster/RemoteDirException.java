/*
 * Stand-in (library replacement): the failure to look at a folder on a node, a kind of
 * ClusterException; it carries its message and cause.
 */
package oracle.ops.mgmt.cluster;

public class RemoteDirException extends ClusterException
{
    public RemoteDirException(String message)
    {
        super(message);
    }

    public RemoteDirException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
