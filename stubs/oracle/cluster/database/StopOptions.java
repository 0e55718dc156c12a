/*
 * Stand-in (library replacement): the shutdown modes of a database.
 */
package oracle.cluster.database;

public enum StopOptions
{
    NORMAL("NORMAL"),
    TRANSACTIONAL("TRANSACTIONAL"),
    IMMEDIATE("IMMEDIATE"),
    ABORT("ABORT");

    private final String m_value;

    private StopOptions(String value)
    {
        m_value = value;
    }

    @Override
    public String toString()
    {
        return m_value;
    }

    /** The member whose text or name is the given one, ignoring case. */
    public static StopOptions getEnumMember(String value) throws DatabaseException
    {
        for (StopOptions m : values())
        {
            if (m.m_value.equalsIgnoreCase(value) || m.name().equalsIgnoreCase(value))
            {
                return m;
            }
        }
        throw new DatabaseException("unknown stop option " + value);
    }
}
