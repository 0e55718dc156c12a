/*
 * Stand-in (host program): a node of the cluster on this machine; every node is this machine.
 */
package oracle.cluster.server;

public class Node
{
    private final String m_name;

    public Node(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public String getHostName()
    {
        return m_name;
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof Node) && ((Node) o).m_name.equalsIgnoreCase(m_name);
    }

    @Override
    public int hashCode()
    {
        return m_name.toLowerCase(java.util.Locale.ROOT).hashCode();
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
