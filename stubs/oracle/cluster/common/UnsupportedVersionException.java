/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.common;

public class UnsupportedVersionException extends SoftwareModuleException
{
    public UnsupportedVersionException(String message)
    {
        super(message);
    }

    public UnsupportedVersionException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public UnsupportedVersionException(Throwable cause)
    {
        super(cause);
    }
}
