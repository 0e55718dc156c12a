/*
 * Stand-in (library replacement): the database types, as the -dbtype option and the
 * database tools name them.
 */
package oracle.cluster.database;

import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;

public enum DatabaseType
{
    RAC("RAC"),
    RACOneNode("RACONENODE"),
    SIDB("SINGLE");

    private final String m_value;

    private DatabaseType(String value)
    {
        m_value = value;
    }

    @Override
    public String toString()
    {
        return m_value;
    }

    /** The member whose text or name is the given one, ignoring case. */
    public static DatabaseType getEnumMember(String value) throws EnumConstNotFoundException
    {
        for (DatabaseType m : values())
        {
            if (m.m_value.equalsIgnoreCase(value) || m.name().equalsIgnoreCase(value))
            {
                return m;
            }
        }
        throw new EnumConstNotFoundException(PrCcMsgID.INVALID_PARAM_VALUE, value);
    }
}
