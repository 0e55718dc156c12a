/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.nodeapps;

import oracle.cluster.common.SoftwareModuleException;

public class ListenerException extends SoftwareModuleException
{
    public ListenerException(String message)
    {
        super(message);
    }

    public ListenerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
