/*
 * Stand-in (library replacement): the Data Guard roles of a database.
 */
package oracle.cluster.database;

public enum DBRole
{
    PRIMARY("PRIMARY"),
    PHYSICAL_STANDBY("PHYSICAL_STANDBY"),
    LOGICAL_STANDBY("LOGICAL_STANDBY"),
    SNAPSHOT_STANDBY("SNAPSHOT_STANDBY");

    private final String m_value;

    private DBRole(String value)
    {
        m_value = value;
    }

    @Override
    public String toString()
    {
        return m_value;
    }

    /** The member whose text or name is the given one, ignoring case. */
    public static DBRole getEnumMember(String value) throws DatabaseException
    {
        for (DBRole m : values())
        {
            if (m.m_value.equalsIgnoreCase(value) || m.name().equalsIgnoreCase(value))
            {
                return m;
            }
        }
        throw new DatabaseException("unknown database role " + value);
    }
}
