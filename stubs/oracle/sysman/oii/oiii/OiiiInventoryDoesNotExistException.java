/*
 * Stand-in (library replacement): the exception for an inventory that cannot be read; it carries
 * its message.
 */
package oracle.sysman.oii.oiii;

public class OiiiInventoryDoesNotExistException extends Exception
{
    public OiiiInventoryDoesNotExistException(String message)
    {
        super(message);
    }
}
