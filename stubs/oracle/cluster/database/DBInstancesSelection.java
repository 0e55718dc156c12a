/*
 * Stand-in (host program): the instances of some databases, to stop them together (see
 * oracle.cluster.impl.database.DbState).
 */
package oracle.cluster.database;

import java.util.List;
import java.util.Properties;

import oracle.cluster.impl.database.DbState;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;

public class DBInstancesSelection
{
    private final List<String> m_dbs;

    public DBInstancesSelection(List<String> dbs)
    {
        m_dbs = dbs;
    }

    /** Stops every instance; AlreadyStoppedException when none of them was running. */
    public void stop(DatabaseStopArgs args)
        throws AlreadyStoppedException, CompositeOperationException, DatabaseException
    {
        boolean stopped = false;
        for (String db : m_dbs)
        {
            Properties p = DbState.load(db);
            if (p == null)
            {
                throw new DatabaseException("PRCD-1120: The resource for database " + db + " could not be found.");
            }
            stopped |= !DbState.running(p).isEmpty();
            p.setProperty("running", "");
            for (String svc : DbState.list(p.getProperty("services")))
            {
                p.setProperty("service." + svc + ".running", "");
            }
            DbState.store(db, p);
        }
        if (!stopped)
        {
            throw new AlreadyStoppedException(DbState.join(m_dbs) + " is stopped already");
        }
    }
}
