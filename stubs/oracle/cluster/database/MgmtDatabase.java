/*
 * Stand-in (host program): the management database (see oracle.cluster.impl.database.DbState).
 */
package oracle.cluster.database;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.impl.database.DbState;
import oracle.cluster.server.Node;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;

public class MgmtDatabase extends Database
{
    public MgmtDatabase()
    {
        super(DbState.MGMTDB);
    }

    @Override
    public boolean isRunning()
    {
        Properties p = DbState.load(m_name);
        return p != null && !DbState.running(p).isEmpty();
    }

    public MgmtDBInstance getDBInstance() throws DatabaseException
    {
        Map<String, String> insts = DbState.instances(facts());
        String sid = insts.isEmpty() ? DbState.MGMTDB_SID : insts.keySet().iterator().next();
        return new MgmtDBInstance(m_name, sid, insts.isEmpty() ? "" : insts.get(sid));
    }

    /** Starts the database on the given nodes. */
    public void start(List<Node> nodes) throws AlreadyRunningException, CompositeOperationException, DatabaseException
    {
        Properties p = facts();
        List<String> running = DbState.running(p);
        boolean started = false;
        for (Node n : nodes)
        {
            if (!running.contains(n.getName()))
            {
                running.add(n.getName());
                started = true;
            }
        }
        if (!started)
        {
            throw new AlreadyRunningException("PRCC-1014: _mgmtdb was already running");
        }
        p.setProperty("running", DbState.join(running));
        DbState.store(m_name, p);
    }

    public void stop(boolean force) throws AlreadyStoppedException, DatabaseException
    {
        Properties p = facts();
        if (DbState.running(p).isEmpty())
        {
            throw new AlreadyStoppedException("_mgmtdb is stopped already");
        }
        p.setProperty("running", "");
        DbState.store(m_name, p);
    }
}
