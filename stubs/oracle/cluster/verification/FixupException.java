/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.verification;

public class FixupException extends Exception
{
    public FixupException(String message)
    {
        super(message);
    }

    public FixupException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
