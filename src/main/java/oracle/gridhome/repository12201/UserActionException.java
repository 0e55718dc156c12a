/*
 * Checked error for user actions, whose message comes from a MessageKey.
 */
package oracle.gridhome.repository12201;

import oracle.ops.mgmt.nls.MessageKey;

public class UserActionException extends StoreException
{
    public UserActionException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
