/*
 * Stand-in (host program): a database as the pre-11.2 configuration names it, answering from its
 * facts in the state folder (see oracle.cluster.impl.database.DbState).
 */
package oracle.ops.mgmt.database;

import java.util.Properties;

import oracle.cluster.impl.database.DbState;

public class ParallelServer
{
    private final String m_name;

    public ParallelServer(String dbName)
    {
        m_name = dbName;
    }

    public ParallelServerConfig getConfiguration() throws ConfigurationException
    {
        Properties p = DbState.load(m_name);
        if (p == null)
        {
            throw new ConfigurationException("database " + m_name + " does not exist");
        }
        return new ParallelServerConfig(DbState.instances(p));
    }

    public boolean isRunning() throws DatabaseException
    {
        Properties p = DbState.load(m_name);
        if (p == null)
        {
            throw new DatabaseException("database " + m_name + " does not exist");
        }
        return !DbState.running(p).isEmpty();
    }
}
