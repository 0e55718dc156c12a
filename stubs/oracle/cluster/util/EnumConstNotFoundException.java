/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.util;

import oracle.cluster.common.ManageableEntityException;
import oracle.ops.mgmt.nls.MessageKey;

public class EnumConstNotFoundException extends ManageableEntityException
{
    public EnumConstNotFoundException(MessageKey key, Object... args)
    {
        super(key, args);
    }
}
