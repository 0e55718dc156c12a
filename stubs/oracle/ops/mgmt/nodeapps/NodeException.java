/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.ops.mgmt.nodeapps;

import oracle.cluster.common.ManageableEntityException;

public class NodeException extends ManageableEntityException
{
    public NodeException(String message)
    {
        super(message);
    }

    public NodeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
