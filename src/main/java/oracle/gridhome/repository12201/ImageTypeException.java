/*
 * Image type failure whose message is looked up by key and arguments.
 */
package oracle.gridhome.repository12201;

import oracle.ops.mgmt.nls.MessageKey;

public class ImageTypeException extends StoreException
{
    public ImageTypeException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
