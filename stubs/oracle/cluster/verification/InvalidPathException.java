/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.verification;

public class InvalidPathException extends Exception
{
    public InvalidPathException(String message)
    {
        super(message);
    }

    public InvalidPathException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
