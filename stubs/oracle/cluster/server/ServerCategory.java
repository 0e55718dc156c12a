/*
 * Stand-in (host program): the category of the servers that a server pool takes: hub or leaf
 * servers.
 */
package oracle.cluster.server;

import oracle.cluster.common.NodeRole;

public class ServerCategory
{
    public enum ServerCategoryType
    {
        HUB_CATEGORY("ora.hub.category"), LEAF_CATEGORY("ora.leaf.category");

        private final String m_name;

        ServerCategoryType(String name)
        {
            m_name = name;
        }

        @Override
        public String toString()
        {
            return m_name;
        }
    }

    private final ServerCategoryType m_type;

    ServerCategory(ServerCategoryType type)
    {
        m_type = type;
    }

    public NodeRole activeCSSRole() throws ServerGroupException
    {
        return (m_type == ServerCategoryType.LEAF_CATEGORY) ? NodeRole.RIM : NodeRole.HUB;
    }
}
