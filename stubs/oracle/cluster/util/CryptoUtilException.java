/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.util;

import oracle.cluster.common.ManageableEntityException;

public class CryptoUtilException extends ManageableEntityException
{
    public CryptoUtilException(String message)
    {
        super(message);
    }

    public CryptoUtilException(Throwable cause)
    {
        super(cause);
    }
}
