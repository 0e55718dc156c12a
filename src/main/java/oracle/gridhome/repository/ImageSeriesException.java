package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Reports image series errors as a StoreException, built from plain text or from a message key and
 * arguments resolved through MessageBundle.
 */
public class ImageSeriesException extends StoreException 
{
    // Giving an arg to super-class constructor
    public ImageSeriesException(String msg)
    {
        super(msg);
    }
    
    public ImageSeriesException(MessageKey key, Object... objs) 
    {
        super(MessageBundle.getMessage(key, true, objs));
    }
}
