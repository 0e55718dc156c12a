/*
 * Stand-in (library replacement): the exception that the outside code throws; it carries its
 * message.
 */
package oracle.cluster.email;

import oracle.cluster.common.SoftwareModuleException;

public class EmailException extends SoftwareModuleException
{
    public EmailException(String message)
    {
        super(message);
    }
}
