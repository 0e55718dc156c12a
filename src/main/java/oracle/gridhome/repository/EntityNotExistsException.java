/*
 * Signals that a requested repository entity is absent, as a StoreException built from text or
 * from a resolved message key. Two of its constructors also keep an underlying cause.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class EntityNotExistsException extends StoreException 
{
    // Giving an arg to super constuctor
    public EntityNotExistsException(String msg)
    {
        super(msg);
    }
            
    public EntityNotExistsException(String msg, Throwable t)
    {
        super(msg,t);
    }
        
    public EntityNotExistsException(MessageKey key, Object... objs) 
    {
        super(MessageBundle.getMessage(key, true, objs));
    }
            
    public EntityNotExistsException(Throwable t, MessageKey key, Object... objs) 
    {
        super(MessageBundle.getMessage(key, true, objs), t);
    }
}
