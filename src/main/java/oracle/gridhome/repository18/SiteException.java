/*
 * Checked error for sites, with a message from a MessageKey.
 */
package oracle.gridhome.repository18;

import oracle.ops.mgmt.nls.MessageKey;

public class SiteException extends StoreException
{
    public SiteException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
