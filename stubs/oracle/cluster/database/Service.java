/*
 * Stand-in (host program): a service of a database, answering from the database's facts (see
 * oracle.cluster.impl.database.DbState: service.<svc>.enabled, .running, .pool).
 */
package oracle.cluster.database;

import java.util.Locale;
import java.util.Properties;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.server.ServerGroup;

public class Service
{
    private final String m_db;
    private final String m_svc;

    public Service(String db, String svc)
    {
        m_db = db;
        m_svc = svc;
    }

    private Properties facts() throws ServiceException
    {
        Properties p = DbState.load(m_db);
        if (p == null || !DbState.list(p.getProperty("services")).contains(m_svc))
        {
            throw new ServiceException("no resource " + getName());
        }
        return p;
    }

    /** The CRS resource name, ora.<db>.<svc>.svc. */
    public String getName()
    {
        return "ora." + m_db.toLowerCase(Locale.ROOT) + "." + m_svc + ".svc";
    }

    public String getUserAssignedName()
    {
        return m_svc;
    }

    public boolean isEnabled() throws ServiceException
    {
        return Boolean.parseBoolean(facts().getProperty("service." + m_svc + ".enabled", "true"));
    }

    public Database database()
    {
        return new Database(m_db);
    }

    public ServerGroup getServerGroup() throws ServiceException
    {
        String pool = facts().getProperty("service." + m_svc + ".pool", "Generic");
        try
        {
            return ServerFactory.getInstance().getServerGroup(pool);
        }
        catch (Exception e)
        {
            throw new ServiceException("cannot get server pool " + pool + " of service " + m_svc + ": " + e.getMessage());
        }
    }

    public CRSResource crsResource() throws ServiceException
    {
        facts();
        return new CRSResourceImpl(getName());
    }
}
