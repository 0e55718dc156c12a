/*
 * Checked store error about working copies, created from plain text, a cause, or a message key
 * with arguments.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class WorkingCopyException extends StoreException 
{
    public WorkingCopyException(String msg)
    {
        super(msg);
    }
    
    public WorkingCopyException(Throwable t)
    {
        super(t);
    }
    
    public WorkingCopyException(MessageKey key, Object... objs) 
    {
        super(MessageBundle.getMessage(key, true, objs));
    }
    
    public WorkingCopyException(Throwable t, MessageKey key, Object... objs) 
    {
        // Unlike the key-only constructor, this hands the key and arguments to StoreException,
        // which builds the text.
        super(t, key, objs);
    }
}
