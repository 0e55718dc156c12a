/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.ops.mgmt.cluster;

import oracle.cluster.common.CommonBaseException;

public class SharedDeviceException extends CommonBaseException
{
    public SharedDeviceException(String message)
    {
        super(message);
    }

    public SharedDeviceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
