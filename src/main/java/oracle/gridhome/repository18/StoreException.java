/*
 * Checked exception whose message is either plain text or a localized text that MessageBundle
 * builds from a message key and arguments, optionally wrapping a cause.
 */
package oracle.gridhome.repository18;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Base of the exceptions of layout 18.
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

    public StoreException(Throwable t, MessageKey key, Object... args)
    {
        super(MessageBundle.getMessage(key, true, args), t);
    }
}
