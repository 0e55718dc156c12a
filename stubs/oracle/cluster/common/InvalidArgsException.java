/*
 * Stand-in (library replacement): an argument that a call of the outside code cannot take (null,
 * empty, malformed); it carries its message and cause.
 */
package oracle.cluster.common;

import oracle.ops.mgmt.nls.MessageKey;

public class InvalidArgsException extends SoftwareModuleException
{
    public InvalidArgsException(String message)
    {
        super(message);
    }

    public InvalidArgsException(MessageKey key, Object... args)
    {
        super(key, args);
    }

    public InvalidArgsException(MessageKey key, Throwable cause, Object... args)
    {
        super(key, cause, args);
    }
}
