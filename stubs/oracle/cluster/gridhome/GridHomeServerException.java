/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message (built from a message key and its arguments where one is given) and cause.
 */
package oracle.cluster.gridhome;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class GridHomeServerException extends GridHomeException
{
    public GridHomeServerException(String message)
    {
        super(message);
    }

    public GridHomeServerException(MessageKey key, Object... args)
    {
        super(MessageBundle.getMessage(key, true, args));
    }
}
