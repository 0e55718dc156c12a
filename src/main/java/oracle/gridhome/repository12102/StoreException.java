/*
 * Base of this layout's exceptions. The message is either plain text or looked up in MessageBundle
 * by key and arguments.
 */
package oracle.gridhome.repository12102;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Base of the exceptions of layout 12.1.0.2.
 */
public class StoreException extends Exception
{
    public StoreException(String s)
    {
        super(s);
    }

    public StoreException(MessageKey msgKey, Object... args)
    {
        super(MessageBundle.getMessage(msgKey, true, args));
    }

    /**
     * Keeps t as the cause, so the underlying failure stays in the chained stack trace.
     */
    public StoreException(Throwable t, MessageKey key, Object... args)
    {
        super(MessageBundle.getMessage(key, true, args), t);
    }
}
