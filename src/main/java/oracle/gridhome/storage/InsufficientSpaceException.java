/*
 * Signals too little space for a storage request; it offers only message-key and cause
 * constructors, so unlike GHStorageException it cannot be built from a bare message string.
 */
package oracle.gridhome.storage;

import oracle.gridhome.common.GHCommonException;
import oracle.ops.mgmt.nls.MessageKey;

public class InsufficientSpaceException extends GHCommonException
{
    public InsufficientSpaceException(MessageKey pKey, Object... pArgs)
    {
        super(pKey, pArgs);
    }
    
    public InsufficientSpaceException(MessageKey pKey, Throwable pCause, Object... pArgs)
    {
        super(pKey, pCause, pArgs);
    }
    
    public InsufficientSpaceException(Throwable cause)
    {
        super(cause);
    }
}
