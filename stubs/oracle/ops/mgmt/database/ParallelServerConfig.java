/*
 * Stand-in (host program): the configured instances of a pre-11.2 database (see ParallelServer).
 */
package oracle.ops.mgmt.database;

import java.util.Map;
import java.util.Vector;

public class ParallelServerConfig
{
    private final Map<String, String> m_instances;

    public ParallelServerConfig(Map<String, String> instances)
    {
        m_instances = instances;
    }

    public Vector getInstances()
    {
        Vector<Instance> insts = new Vector<Instance>();
        for (Map.Entry<String, String> e : m_instances.entrySet())
        {
            insts.add(new Instance(e.getKey(), e.getValue()));
        }
        return insts;
    }

    /** The instance configured on node. */
    public String getInstanceName(String node) throws ConfigurationException
    {
        for (Map.Entry<String, String> e : m_instances.entrySet())
        {
            if (e.getValue().equals(node))
            {
                return e.getKey();
            }
        }
        throw new ConfigurationException("no instance of the database is configured on node " + node);
    }
}
