/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message (built from a message key and its arguments where one is given) and cause.
 */
package oracle.cluster.gridhome;

public class RHPPrefException extends GridHomeException
{
    public RHPPrefException(String message)
    {
        super(message);
    }
}
