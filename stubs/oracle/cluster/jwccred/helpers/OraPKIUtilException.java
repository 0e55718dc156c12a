/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.jwccred.helpers;

public class OraPKIUtilException extends Exception
{
    public OraPKIUtilException(String message)
    {
        super(message);
    }

    public OraPKIUtilException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
