/*
 * Stand-in (host program): a configured instance of a pre-11.2 database: its SID and node.
 */
package oracle.ops.mgmt.database;

public class Instance
{
    private final String m_name;
    private final String m_node;

    public Instance(String name, String node)
    {
        m_name = name;
        m_node = node;
    }

    public String getName()
    {
        return m_name;
    }

    public String getNode()
    {
        return m_node;
    }
}
