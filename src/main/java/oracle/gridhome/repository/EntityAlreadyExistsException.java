/*
 * Signals an attempt to store an entity the repository already holds, as a StoreException whose
 * message is passed directly or resolved from a message key and its arguments, optionally with a
 * cause.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Thrown when an entity is stored that the repository already holds.
 */
public class EntityAlreadyExistsException extends StoreException 
{
    public EntityAlreadyExistsException(String msg)
    {
        super(msg);
    }
            
    public EntityAlreadyExistsException(String msg, Throwable t)
    {
        super(msg,t);
    }
        
    /**
     * The message text is resolved from the key and arguments before reaching StoreException.
     */
    public EntityAlreadyExistsException(MessageKey key, Object... objs) 
    {
        super(MessageBundle.getMessage(key, true, objs));
    }
            
    /**
     * Same key resolution, keeping the cause for chaining.
     */
    public EntityAlreadyExistsException(Throwable t, MessageKey key, Object... objs) 
    {
        super(MessageBundle.getMessage(key, true, objs), t);
    }
}
