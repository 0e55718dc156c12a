/*
 * Stand-in (library replacement): a user or group name with its numeric ID.
 */
package oracle.cluster.remote;

public class NameAndID
{
    private final String m_name;
    private final int m_id;

    NameAndID(String name, int id)
    {
        m_name = name;
        m_id = id;
    }

    public String getName()
    {
        return m_name;
    }

    public int getID()
    {
        return m_id;
    }
}
