/*
 * Stand-in (library replacement): the exception that the database stand-in throws; it carries its
 * message.
 */
package oracle.cluster.database;

import oracle.cluster.common.SoftwareModuleException;

public class ServiceException extends SoftwareModuleException
{
    public ServiceException(String message)
    {
        super(message);
    }
}
