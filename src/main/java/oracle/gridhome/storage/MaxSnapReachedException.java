/*
 * Exception named in the throws clause of ACFSSnapShot.create; like InsufficientSpaceException, it
 * delegates to GHCommonException and has no plain-message constructor.
 */
package oracle.gridhome.storage;

import oracle.gridhome.common.GHCommonException;
import oracle.ops.mgmt.nls.MessageKey;

public class MaxSnapReachedException extends GHCommonException
{
    public MaxSnapReachedException(MessageKey pKey, Object... pArgs)
    {
        super(pKey, pArgs);
    }
    
    public MaxSnapReachedException(MessageKey pKey, Throwable pCause, Object... pArgs)
    {
        super(pKey, pCause, pArgs);
    }
    
    public MaxSnapReachedException(Throwable cause)
    {
        super(cause);
    }
}
