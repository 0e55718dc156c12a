/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.ops.mgmt.rawdevice;

public class OCRException extends Exception
{
    public OCRException(String message)
    {
        super(message);
    }

    public OCRException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
