/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.util;

import oracle.cluster.common.ManageableEntityException;
import oracle.ops.mgmt.nls.MessageKey;

public class NotExistsException extends ManageableEntityException
{
    public NotExistsException(String message)
    {
        super(message);
    }

    public NotExistsException(MessageKey key, Throwable cause, Object... args)
    {
        super(key, cause, args);
    }
}
