/*
 * Checked error for image series data, built from a message key and arguments.
 */
package oracle.gridhome.repository12102;

import oracle.ops.mgmt.nls.MessageKey;

public class ImageSeriesException extends StoreException
{
    public ImageSeriesException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
