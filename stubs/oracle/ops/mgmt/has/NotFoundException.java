/*
 * Stand-in (library replacement): a user, group or file that a node lookup does not find; a kind
 * of UtilException. It carries its message.
 */
package oracle.ops.mgmt.has;

public class NotFoundException extends UtilException
{
    public NotFoundException(String message)
    {
        super(message);
    }
}
