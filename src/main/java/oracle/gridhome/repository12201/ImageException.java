/*
 * Image failure whose message is looked up by key and arguments.
 */
package oracle.gridhome.repository12201;

import oracle.ops.mgmt.nls.MessageKey;

public class ImageException extends StoreException
{
    public ImageException(MessageKey key, Object... args)
    {
        super(key, args);
    }

    /**
     * Also keeps the underlying failure as the cause.
     */
    public ImageException(Throwable t, MessageKey key, Object... args)
    {
        super(t, key, args);
    }
}
