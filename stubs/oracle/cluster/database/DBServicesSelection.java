/*
 * Stand-in (host program): some services of databases, on some nodes (all their preferred nodes
 * when none are given), to start or relocate them together (see
 * oracle.cluster.impl.database.DbState).
 */
package oracle.cluster.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.cluster.impl.database.DbState;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotRunningException;

public class DBServicesSelection
{
    private final List<Service> m_services;
    private final List<String> m_nodes;

    public DBServicesSelection(List<Service> services, List<String> nodes)
    {
        m_services = services;
        m_nodes = nodes;
    }

    public List<Service> getServices()
    {
        return m_services;
    }

    /** Starts the services on their nodes where the database runs. */
    public void start() throws AlreadyRunningException, CompositeOperationException, ServiceException
    {
        boolean started = false;
        for (Service svc : m_services)
        {
            String db = svc.database().getUserAssignedName();
            Properties p = facts(db);
            String key = "service." + svc.getUserAssignedName();
            List<String> running = DbState.list(p.getProperty(key + ".running"));
            List<String> nodes = (m_nodes != null) ? m_nodes
                : DbState.list(p.getProperty(key + ".preferred", DbState.join(DbState.running(p))));
            for (String node : nodes)
            {
                if (DbState.running(p).contains(node) && !running.contains(node))
                {
                    running.add(node);
                    started = true;
                }
            }
            p.setProperty(key + ".running", DbState.join(running));
            DbState.store(db, p);
        }
        if (!started)
        {
            throw new AlreadyRunningException("PRCC-1014: the services were already running");
        }
    }

    /** Moves the services from the selection's nodes to node dstNode; NotRunningException when none ran there. */
    public void relocate(String dstNode, ServiceStopArgs args)
        throws CompositeOperationException, NotRunningException, ServiceException
    {
        boolean moved = false;
        for (Service svc : m_services)
        {
            String db = svc.database().getUserAssignedName();
            Properties p = facts(db);
            if (!DbState.running(p).contains(dstNode))
            {
                throw new ServiceException("database " + db + " is not running on node " + dstNode);
            }
            String key = "service." + svc.getUserAssignedName() + ".running";
            List<String> running = new ArrayList<String>(DbState.list(p.getProperty(key)));
            if (m_nodes != null)
            {
                moved |= running.removeAll(m_nodes);
            }
            else
            {
                moved |= !running.isEmpty();
                running.clear();
            }
            if (!running.contains(dstNode))
            {
                running.add(dstNode);
            }
            p.setProperty(key, DbState.join(running));
            DbState.store(db, p);
        }
        if (!moved)
        {
            throw new NotRunningException("the services are not running on " + m_nodes);
        }
    }

    private static Properties facts(String db) throws ServiceException
    {
        Properties p = DbState.load(db);
        if (p == null)
        {
            throw new ServiceException("PRCD-1120: The resource for database " + db + " could not be found.");
        }
        return p;
    }
}
