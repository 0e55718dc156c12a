/*
 * Store failure whose text comes from a message key and its arguments.
 */
package oracle.gridhome.repository12102;

import oracle.ops.mgmt.nls.MessageKey;

public class EntityNotExistsException extends StoreException
{
    public EntityNotExistsException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
