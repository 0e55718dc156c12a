/*
 * Stand-in (library replacement): the failure of a query or command of the cluster's resource
 * manager; it carries its message and cause.
 */
package oracle.cluster.crs;

import oracle.cluster.common.ManageableEntityException;

public class CRSException extends ManageableEntityException
{
    public CRSException(String message)
    {
        super(message);
    }

    public CRSException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
