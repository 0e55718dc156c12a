/*
 * Storage-layer exception that passes every argument straight to GHCommonException; it can be
 * built from a message key with format arguments, with or without a cause, from a cause alone, or
 * from a plain message.
 */
package oracle.gridhome.storage;

import oracle.gridhome.common.GHCommonException;
import oracle.ops.mgmt.nls.MessageKey;

public class GHStorageException extends GHCommonException
{
    public GHStorageException(MessageKey pKey, Object... pArgs)
    {
        super(pKey, pArgs);
    }
    
    public GHStorageException(MessageKey pKey, Throwable pCause, Object... pArgs)
    {
        super(pKey, pCause, pArgs);
    }
    
    public GHStorageException(Throwable cause)
    {
        super(cause);
    }
    
    public GHStorageException(String msg)
    {
        super(msg);
    }
}
