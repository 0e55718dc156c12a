/*
 * Stand-in (library replacement): the exception that the database stand-in throws; it carries its
 * message.
 */
package oracle.cluster.database;

import oracle.cluster.common.SoftwareModuleException;

public class InstanceException extends SoftwareModuleException
{
    public InstanceException(String message)
    {
        super(message);
    }
}
