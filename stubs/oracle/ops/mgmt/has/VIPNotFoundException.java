/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.ops.mgmt.has;

import oracle.cluster.common.CommonBaseException;

public class VIPNotFoundException extends CommonBaseException
{
    public VIPNotFoundException(String message)
    {
        super(message);
    }

    public VIPNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
