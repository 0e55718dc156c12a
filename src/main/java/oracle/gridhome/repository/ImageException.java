package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Reports image errors as a StoreException. The key-only constructor resolves its message here,
 * while the cause-plus-key constructor passes key and arguments to StoreException.
 */
public class ImageException extends StoreException 
{
    // Giving an arg to super constructor    
    public ImageException(String msg)
    {
        super(msg);
    }
    
    public ImageException(Throwable t)
    {
        super(t);
    }
    
    public ImageException(MessageKey key, Object... objs) 
    {
        super(MessageBundle.getMessage(key, true, objs));
    }
    
    public ImageException(Throwable t, MessageKey key, Object... objs) 
    {
        super(t, key, objs);
    }
}
