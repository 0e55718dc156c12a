/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.util;

import oracle.cluster.common.ManageableEntityException;

public class ConcurrencyTimeoutException extends ManageableEntityException
{
    public ConcurrencyTimeoutException(String message)
    {
        super(message);
    }
}
