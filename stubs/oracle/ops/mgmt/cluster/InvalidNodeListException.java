/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.ops.mgmt.cluster;

import oracle.cluster.common.CommonBaseException;

public class InvalidNodeListException extends CommonBaseException
{
    public InvalidNodeListException(String message)
    {
        super(message);
    }

    public InvalidNodeListException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
