/*
 * Access-control failure whose message is built from a message key and its arguments.
 */
package oracle.gridhome.repository12102;

import oracle.ops.mgmt.nls.MessageKey;

public class ACEException extends StoreException
{
    public ACEException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
