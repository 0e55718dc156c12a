/*
 * Stand-in (library replacement): the failure of a cluster-wide command on every node; it carries
 * its message and cause.
 */
package oracle.ops.mgmt.cluster;

import oracle.cluster.common.CommonBaseException;

public class ClusterException extends CommonBaseException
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
