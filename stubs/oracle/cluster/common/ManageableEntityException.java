/*
 * Stand-in (library replacement): the failure of an operation on a managed entity (a resource,
 * a node, a file ...); it carries its message and cause.
 */
package oracle.cluster.common;

import oracle.ops.mgmt.nls.MessageKey;

public class ManageableEntityException extends CommonBaseException
{
    public ManageableEntityException(String message)
    {
        super(message);
    }

    public ManageableEntityException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ManageableEntityException(Throwable cause)
    {
        super(cause);
    }

    public ManageableEntityException(Throwable cause, String message)
    {
        super(cause, message);
    }

    public ManageableEntityException(MessageKey key, Object... args)
    {
        super(key, args);
    }

    public ManageableEntityException(MessageKey key, Throwable cause, Object... args)
    {
        super(key, cause, args);
    }
}
