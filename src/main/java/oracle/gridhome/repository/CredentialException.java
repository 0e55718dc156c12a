/*
 * Reports credential errors as a StoreException, built either from ready text or from a message
 * key and arguments that MessageBundle resolves here.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

public class CredentialException extends StoreException
{
    // Giving an arg to super constructor   
    public CredentialException(String msg)
    {
        super(msg);
    }

    public CredentialException(MessageKey key, Object... objs) 
    {
        super(MessageBundle.getMessage(key, true, objs));
    }
}
