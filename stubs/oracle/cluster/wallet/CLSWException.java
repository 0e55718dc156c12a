/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.wallet;

public class CLSWException extends Exception
{
    public CLSWException(String message)
    {
        super(message);
    }

    public CLSWException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
