/*
 * Stand-in (library replacement): the exception of the command-line layer; it carries its
 * message.
 */
package oracle.cluster.gridhome.ghctl;

public class GHCTLException extends Exception
{
    public GHCTLException(String message)
    {
        super(message);
    }
}
