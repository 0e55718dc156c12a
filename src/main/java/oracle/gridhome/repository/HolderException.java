package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Reports holder errors as a StoreException, built from plain text or from a message key and
 * arguments resolved through MessageBundle.
 */
public class HolderException extends StoreException 
{
    // Giving an argument to super-class constructor
    public HolderException(String msg)
    {
        super(msg);
    }
    
    public HolderException(MessageKey key, Object... objs) 
    {
        super(MessageBundle.getMessage(key, true, objs));
    }
}
