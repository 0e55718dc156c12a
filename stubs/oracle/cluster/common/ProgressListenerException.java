/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.common;

public class ProgressListenerException extends SoftwareModuleException
{
    public ProgressListenerException(String message)
    {
        super(message);
    }

    public ProgressListenerException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ProgressListenerException(Throwable cause)
    {
        super(cause);
    }
}
