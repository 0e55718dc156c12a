/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.jwccred.users;

public class RequiredUserRemovalFailedException extends Exception
{
    public RequiredUserRemovalFailedException(String message)
    {
        super(message);
    }

    public RequiredUserRemovalFailedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
