/*
 * Stand-in (host program): a server pool of the cluster with its size limit and server category
 * (see ServerFactory).
 */
package oracle.cluster.server;

import java.util.List;

public class ServerPool extends ServerGroup
{
    private final int m_maxSize;
    private final ServerCategory m_category;

    ServerPool(String name, List<String> servers, int maxSize, ServerCategory category)
    {
        super(name, servers);
        m_maxSize = maxSize;
        m_category = category;
    }

    /** The servers that may join it: those it has. */
    public List<Server> candidateServers() throws ServerGroupException
    {
        return servers();
    }

    public int getMaxSize() throws ServerGroupException
    {
        return m_maxSize;
    }

    public ServerCategory serverCategory() throws ServerGroupException
    {
        return m_category;
    }
}
