/*
 * Stand-in (host program): a database of the cluster, answering from its facts in the state
 * folder (see oracle.cluster.impl.database.DbState).
 */
package oracle.cluster.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.server.Node;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.server.ServerGroup;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.ops.mgmt.nodeapps.NodeException;

public class Database
{
    protected final String m_name;

    public Database(String uniqueName)
    {
        m_name = uniqueName;
    }

    protected Properties facts() throws DatabaseException
    {
        Properties p = DbState.load(m_name);
        if (p == null)
        {
            throw new DatabaseException("PRCD-1120: The resource for database " + m_name + " could not be found.");
        }
        return p;
    }

    /** The CRS resource name, ora.<db_unique_name>.db. */
    public String getName()
    {
        return "ora." + m_name.toLowerCase(java.util.Locale.ROOT) + ".db";
    }

    public String getUserAssignedName()
    {
        return m_name;
    }

    public String getDBName() throws DatabaseException
    {
        return facts().getProperty("name", m_name);
    }

    public String getOracleHome() throws DatabaseException
    {
        return facts().getProperty("home");
    }

    public String getDomain() throws DatabaseException
    {
        return facts().getProperty("domain", "");
    }

    public DBRole getDBRole() throws DatabaseException
    {
        return DBRole.getEnumMember(facts().getProperty("role", "PRIMARY"));
    }

    public DatabaseType databaseType() throws DatabaseException
    {
        String type = facts().getProperty("type", "RAC");
        try
        {
            return DatabaseType.getEnumMember(type);
        }
        catch (EnumConstNotFoundException e)
        {
            throw new DatabaseException("invalid type " + type + " of database " + m_name);
        }
    }

    public boolean isClusterDatabase() throws DatabaseException
    {
        return databaseType() != DatabaseType.SIDB;
    }

    public boolean isAdminManaged() throws DatabaseException
    {
        return !"policy".equalsIgnoreCase(facts().getProperty("policy", "admin"));
    }

    public boolean isRunning() throws DatabaseException
    {
        return !DbState.running(facts()).isEmpty();
    }

    /** The configured instances. */
    public List<DatabaseInstance> instances() throws DatabaseException
    {
        return configuredInstances();
    }

    public List<DatabaseInstance> configuredInstances() throws DatabaseException
    {
        List<DatabaseInstance> insts = new ArrayList<DatabaseInstance>();
        for (Map.Entry<String, String> e : DbState.instances(facts()).entrySet())
        {
            insts.add(new DatabaseInstance(m_name, e.getKey(), e.getValue()));
        }
        return insts;
    }

    public List<String> getAdminDBConfiguredNodes() throws DatabaseException
    {
        return DbState.nodes(facts());
    }

    public List<Node> nodes() throws DatabaseException, NodeException
    {
        List<Node> nodes = new ArrayList<Node>();
        for (String n : DbState.nodes(facts()))
        {
            nodes.add(DatabaseInstance.node(n));
        }
        return nodes;
    }

    public List<ServerGroup> serverGroups() throws DatabaseException
    {
        List<ServerGroup> sgs = new ArrayList<ServerGroup>();
        for (String pool : DbState.list(facts().getProperty("serverpools")))
        {
            try
            {
                sgs.add(ServerFactory.getInstance().getServerGroup(pool));
            }
            catch (Exception e)
            {
                throw new DatabaseException("cannot get server pool " + pool + " of database " + m_name + ": " + e.getMessage());
            }
        }
        return sgs;
    }

    public List<Service> services() throws DatabaseException
    {
        List<Service> svcs = new ArrayList<Service>();
        for (String svc : DbState.list(facts().getProperty("services")))
        {
            svcs.add(new Service(m_name, svc));
        }
        return svcs;
    }

    /** Sets the parallel query server pools of the database (or adds them when add is true). */
    public void setPQPools(List<ServerGroup> pools, boolean add) throws DatabaseException
    {
        Properties p = facts();
        List<String> names = add ? DbState.list(p.getProperty("pqpools")) : new ArrayList<String>();
        for (ServerGroup sg : pools)
        {
            if (!names.contains(sg.getName()))
            {
                names.add(sg.getName());
            }
        }
        p.setProperty("pqpools", DbState.join(names));
        DbState.store(m_name, p);
    }

    public CRSResource crsResource() throws DatabaseException
    {
        facts();
        return new CRSResourceImpl(getName());
    }
}
