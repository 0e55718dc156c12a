/*
 * Checked repository error: either plain message text, or a MessageKey message that also keeps the
 * underlying cause.
 */
package oracle.gridhome.repository18;

import oracle.ops.mgmt.nls.MessageKey;

public class RepositoryException extends StoreException
{
    public RepositoryException(String msg)
    {
        super(msg);
    }

    public RepositoryException(Throwable t, MessageKey key, Object... args)
    {
        super(t, key, args);
    }
}
