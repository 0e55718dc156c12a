/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.ops.mgmt.cluster;

import oracle.cluster.common.CommonBaseException;

public class FullVersionException extends CommonBaseException
{
    public FullVersionException(String message)
    {
        super(message);
    }

    public FullVersionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
