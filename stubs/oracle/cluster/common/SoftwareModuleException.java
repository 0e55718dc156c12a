/*
 * Stand-in (library replacement): the failure of an operation on a software module (database,
 * listener, ASM ...), a kind of managed entity; it carries its message and cause.
 */
package oracle.cluster.common;

import oracle.ops.mgmt.nls.MessageKey;

public class SoftwareModuleException extends ManageableEntityException
{
    public SoftwareModuleException(String message)
    {
        super(message);
    }

    public SoftwareModuleException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SoftwareModuleException(Throwable cause)
    {
        super(cause);
    }

    public SoftwareModuleException(Throwable cause, String message)
    {
        super(cause, message);
    }

    public SoftwareModuleException(MessageKey key, Object... args)
    {
        super(key, args);
    }

    public SoftwareModuleException(MessageKey key, Throwable cause, Object... args)
    {
        super(key, cause, args);
    }
}
