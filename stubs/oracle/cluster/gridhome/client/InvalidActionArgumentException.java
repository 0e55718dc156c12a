/*
 * Stand-in (library replacement): an action's arguments that cannot be read; it carries its
 * message (built from a message key and its arguments where one is given) and cause. Unchecked:
 * callers catch it where nothing they call declares it.
 */
package oracle.cluster.gridhome.client;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class InvalidActionArgumentException extends RuntimeException
{
    public InvalidActionArgumentException(Throwable cause)
    {
        super(cause);
    }

    public InvalidActionArgumentException(MessageKey key, Object... args)
    {
        super(MessageBundle.getMessage(key, true, args));
    }
}
