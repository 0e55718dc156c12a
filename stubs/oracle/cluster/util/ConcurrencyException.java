/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.util;

import oracle.cluster.common.ManageableEntityException;

public class ConcurrencyException extends ManageableEntityException
{
    public ConcurrencyException(String message)
    {
        super(message);
    }

    public ConcurrencyException(Throwable cause)
    {
        super(cause);
    }
}
