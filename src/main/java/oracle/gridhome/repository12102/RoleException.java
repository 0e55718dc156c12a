/*
 * Checked error for role data, built from a message key and arguments.
 */
package oracle.gridhome.repository12102;

import oracle.ops.mgmt.nls.MessageKey;

public class RoleException extends StoreException
{
    public RoleException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
