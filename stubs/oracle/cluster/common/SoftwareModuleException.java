/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.common;

public class SoftwareModuleException extends Exception
{
    public SoftwareModuleException(String message)
    {
        super(message);
    }

    public SoftwareModuleException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SoftwareModuleException(Throwable cause)
    {
        super(cause);
    }
}
