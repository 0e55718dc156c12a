/*
 * Stand-in (library replacement): the exception of the JSON actions API (RHPActions); it carries
 * its message and cause.
 */
package oracle.cluster.gridhome.apis.actions;

public class RHPActionException extends Exception
{
    public RHPActionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
