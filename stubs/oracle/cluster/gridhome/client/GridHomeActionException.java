/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message (built from a message key and its arguments where one is given) and cause.
 */
package oracle.cluster.gridhome.client;

import oracle.cluster.common.SoftwareModuleException;

public class GridHomeActionException extends SoftwareModuleException
{
    public GridHomeActionException(String message)
    {
        super(message);
    }

    public GridHomeActionException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public GridHomeActionException(Throwable cause)
    {
        super(cause);
    }
}
