/*
 * Checked error for working copies, thrown by getGroups; its message comes from a MessageKey.
 */
package oracle.gridhome.repository12201;

import oracle.ops.mgmt.nls.MessageKey;

public class WorkingCopyException extends StoreException
{
    public WorkingCopyException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
