/*
 * Checked error for user data, built from a message key and arguments.
 */
package oracle.gridhome.repository12102;

import oracle.ops.mgmt.nls.MessageKey;

public class OSUserException extends StoreException
{
    public OSUserException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
