/*
 * Checked error for audit records, whose message comes from a MessageKey.
 */
package oracle.gridhome.repository18;

import oracle.ops.mgmt.nls.MessageKey;

public class AuditException extends StoreException
{
    public AuditException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
