/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.ops.mgmt.nodeapps;

import oracle.cluster.common.ManageableEntityException;

public class IPAddressException extends ManageableEntityException
{
    public IPAddressException(String message)
    {
        super(message);
    }

    public IPAddressException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
