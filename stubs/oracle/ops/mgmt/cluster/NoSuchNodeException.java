/*
 * Stand-in (library replacement): a node that a per-node result does not hold; it carries its
 * message.
 */
package oracle.ops.mgmt.cluster;

import oracle.cluster.common.CommonBaseException;

public class NoSuchNodeException extends CommonBaseException
{
    public NoSuchNodeException(String message)
    {
        super(message);
    }
}
