/*
 * Stand-in (library replacement): the exception that the database stand-in throws; it carries its
 * message.
 */
package oracle.cluster.database;

import oracle.cluster.common.SoftwareModuleException;

public class DatabaseException extends SoftwareModuleException
{
    public DatabaseException(String message)
    {
        super(message);
    }
}
