/*
 * Stand-in (host program): a node of the cluster as a server of its server pools; its role is
 * setting "node.role.<node>" (hub, the default, or leaf).
 */
package oracle.cluster.server;

import oracle.cluster.common.NodeRole;
import oracle.cluster.stubhost.HostSettings;

public class Server
{
    public enum ServerRole
    {
        HUB, RIM
    }

    private final Node m_node;

    Server(String name)
    {
        m_node = new Node(name);
    }

    public Node node()
    {
        return m_node;
    }

    public ServerRole role() throws ServerException
    {
        String role = HostSettings.get("node.role." + m_node.getName(), NodeRole.HUB.getRoleStr());
        try
        {
            return (NodeRole.getEnumMember(role) == NodeRole.RIM) ? ServerRole.RIM : ServerRole.HUB;
        }
        catch (EnumConstantNotPresentException e)
        {
            throw new ServerException("Invalid role " + role + " of server " + m_node.getName(), e);
        }
    }

    @Override
    public String toString()
    {
        return m_node.getName();
    }
}
