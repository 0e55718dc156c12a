/*
 * Stand-in (host program): a server pool of the cluster (see ServerFactory), seen as the servers
 * configured in it.
 */
package oracle.cluster.server;

import java.util.ArrayList;
import java.util.List;

public class ServerGroup
{
    protected final String m_name;
    protected final List<String> m_servers;

    ServerGroup(String name, List<String> servers)
    {
        m_name = name;
        m_servers = servers;
    }

    public String getName()
    {
        return m_name;
    }

    public List<Server> configuredServers() throws ServerGroupException
    {
        return servers();
    }

    /** Every node is up, so the active servers are the configured ones. */
    public List<Server> servers() throws ServerGroupException
    {
        List<Server> servers = new ArrayList<Server>();
        for (String s : m_servers)
        {
            servers.add(new Server(s));
        }
        return servers;
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
