/*
 * Stand-in (host program): a single-instance database (see Database).
 */
package oracle.cluster.database;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.asm.DiskGroup;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.server.Node;
import oracle.ops.mgmt.nodeapps.NodeException;

public class SingleInstanceDatabase extends Database
{
    public SingleInstanceDatabase(String uniqueName)
    {
        super(uniqueName);
    }

    /** The node of its instance. */
    public Node getNode() throws DatabaseException, NodeException
    {
        List<String> nodes = DbState.nodes(facts());
        if (nodes.isEmpty())
        {
            throw new DatabaseException("database " + m_name + " has no configured instance");
        }
        return DatabaseInstance.node(nodes.get(0));
    }

    public boolean isCDBDatabase() throws DatabaseException
    {
        return Boolean.parseBoolean(facts().getProperty("cdb", "false"));
    }

    public List<String> getPDBList() throws DatabaseException
    {
        return DbState.list(facts().getProperty("pdbs"));
    }

    public List<DiskGroup> diskGroups() throws DatabaseException
    {
        List<DiskGroup> dgs = new ArrayList<DiskGroup>();
        for (String dg : DbState.list(facts().getProperty("diskgroups")))
        {
            dgs.add(new DiskGroup(dg));
        }
        return dgs;
    }
}
