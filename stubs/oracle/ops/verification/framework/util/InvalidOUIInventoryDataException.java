/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.ops.verification.framework.util;

public class InvalidOUIInventoryDataException extends Exception
{
    public InvalidOUIInventoryDataException(String message)
    {
        super(message);
    }

    public InvalidOUIInventoryDataException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
