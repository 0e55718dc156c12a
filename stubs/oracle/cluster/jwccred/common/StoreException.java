/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.jwccred.common;

public class StoreException extends Exception
{
    public StoreException(String message)
    {
        super(message);
    }

    public StoreException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public StoreException(Throwable cause)
    {
        super(cause);
    }
}
