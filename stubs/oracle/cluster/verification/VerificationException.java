/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.verification;

public class VerificationException extends Exception
{
    public VerificationException(String message)
    {
        super(message);
    }

    public VerificationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
