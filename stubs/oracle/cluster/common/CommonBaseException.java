/*
 * Stand-in (library replacement): the root of the outside code's checked exceptions. It carries a
 * message, built from a MessageKey and its arguments when given one, and a cause.
 */
package oracle.cluster.common;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public abstract class CommonBaseException extends Exception
{
    public CommonBaseException(String message)
    {
        super(message);
    }

    public CommonBaseException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public CommonBaseException(Throwable cause)
    {
        super(cause);
    }

    public CommonBaseException(Throwable cause, String message)
    {
        super(message, cause);
    }

    public CommonBaseException(MessageKey key, Object... args)
    {
        super(MessageBundle.getMessage(key, true, args));
    }

    public CommonBaseException(MessageKey key, Throwable cause, Object... args)
    {
        super(MessageBundle.getMessage(key, true, args), cause);
    }
}
