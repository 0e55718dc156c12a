/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message and cause.
 */
package oracle.cluster.verification;

public class ResultValuesUnavailableException extends Exception
{
    public ResultValuesUnavailableException(String message)
    {
        super(message);
    }

    public ResultValuesUnavailableException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
