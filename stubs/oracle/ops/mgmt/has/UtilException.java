/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.ops.mgmt.has;

import oracle.cluster.common.CommonBaseException;

public class UtilException extends CommonBaseException
{
    public UtilException(String message)
    {
        super(message);
    }

    public UtilException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public UtilException(Throwable cause)
    {
        super(cause);
    }
}
