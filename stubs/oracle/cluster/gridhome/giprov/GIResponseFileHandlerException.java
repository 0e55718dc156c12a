/*
 * Stand-in (library replacement): the exception of the response file handlers; it carries its
 * message and cause.
 */
package oracle.cluster.gridhome.giprov;

public class GIResponseFileHandlerException extends Exception
{
    public GIResponseFileHandlerException(String message)
    {
        super(message);
    }

    public GIResponseFileHandlerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
