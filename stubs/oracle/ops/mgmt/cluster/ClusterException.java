/*
 * Stand-in (library replacement): the failure of a cluster-wide command on every node; it carries
 * its message and cause.
 */
package oracle.ops.mgmt.cluster;

import oracle.cluster.common.ManageableEntityException;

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
