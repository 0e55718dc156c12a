/*
 * Stand-in (library replacement): database name rules: a name (the part before any domain) starts
 * with a letter, holds only letters, digits, _, # and $, and has at most 8 characters as a
 * DB_NAME or 30 as a DB_UNIQUE_NAME.
 */
package oracle.cluster.impl.database;

import oracle.cluster.database.DatabaseException;

public class DatabaseImpl
{
    public static void validateName(String dbName, boolean isDBName) throws DatabaseException
    {
        String name = (dbName == null) ? "" : dbName;
        int dot = name.indexOf('.');
        if (dot >= 0)
        {
            name = name.substring(0, dot);
        }
        int max = isDBName ? 8 : 30;
        if (!name.matches("[A-Za-z][A-Za-z0-9_#$]*") || name.length() > max)
        {
            throw new DatabaseException("database name " + dbName + " is not valid: it must start with a letter, hold only letters, digits, _, # and $, and have at most "
                                        + max + " characters");
        }
    }
}
