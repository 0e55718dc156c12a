/*
 * Stand-in (library replacement): the failure to reach or query the cluster; it carries its
 * message and cause.
 */
package oracle.cluster.common;

public class ClusterException extends ManageableEntityException
{
    public ClusterException(String message)
    {
        super(message);
    }

    public ClusterException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
