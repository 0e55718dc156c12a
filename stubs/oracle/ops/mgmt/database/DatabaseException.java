/*
 * Stand-in (library replacement): the exception of the pre-11.2 database configuration; it carries
 * its message.
 */
package oracle.ops.mgmt.database;

public class DatabaseException extends Exception
{
    public DatabaseException(String message)
    {
        super(message);
    }
}
