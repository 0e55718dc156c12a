/*
 * Stand-in (host program): an instance of a database: its SID and node; it runs when the database
 * runs on its node (see oracle.cluster.impl.database.DbState).
 */
package oracle.cluster.database;

import java.util.Properties;

import oracle.cluster.impl.database.DbState;
import oracle.cluster.server.Node;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.ops.mgmt.nodeapps.NodeException;

public class DatabaseInstance
{
    protected final String m_db;
    protected final String m_sid;
    protected final String m_node;

    public DatabaseInstance(String db, String sid, String node)
    {
        m_db = db;
        m_sid = sid;
        m_node = node;
    }

    public String getUserAssignedName()
    {
        return m_sid;
    }

    public boolean isRunning() throws InstanceException
    {
        Properties p = DbState.load(m_db);
        return p != null && DbState.running(p).contains(m_node);
    }

    /** Whether the instance runs on the given node. */
    public boolean isRunning(Node node) throws InstanceException
    {
        return m_node.equals(node.getName()) && isRunning();
    }

    public Node node() throws InstanceException, NodeException
    {
        if (DbState.load(m_db) == null)
        {
            throw new InstanceException("PRCD-1120: The resource for database " + m_db + " could not be found.");
        }
        return node(m_node);
    }

    static Node node(String name) throws NodeException
    {
        try
        {
            return ServerFactory.getInstance().getNode(name);
        }
        catch (ServerException e)
        {
            throw new NodeException(e.getMessage(), e);
        }
    }
}
