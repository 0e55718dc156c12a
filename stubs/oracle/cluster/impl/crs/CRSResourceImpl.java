/*
 * Stand-in (host program): a CRS resource of the cluster on this machine, answering from its file
 * (see CrsState). A resource given its running nodes and owner (for a resource that another
 * stand-in keeps, such as a database) answers from those.
 */
package oracle.cluster.impl.crs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.crs.CRSException;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.crs.ResourcePermissions;
import oracle.cluster.server.Node;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;

public class CRSResourceImpl implements CRSResource
{
    private final String m_name;
    private final Properties m_given;

    /** The resource of that name, read from its file at each query. */
    public CRSResourceImpl(String name)
    {
        m_name = name;
        m_given = null;
    }

    /** A resource that runs on the given nodes and belongs to owner. */
    public CRSResourceImpl(String name, List<String> runningNodes, String owner)
    {
        m_name = name;
        m_given = new Properties();
        m_given.setProperty(CrsState.NAME, name);
        m_given.setProperty(CrsState.RUNNING_NODES, CrsState.join(runningNodes));
        m_given.setProperty(CrsState.OWNER, owner == null ? System.getProperty("user.name") : owner);
    }

    public String getName()
    {
        return m_name;
    }

    private Properties attrs() throws NotExistsException
    {
        Properties p = (m_given != null) ? m_given : CrsState.load(m_name);
        if (p == null)
        {
            throw new NotExistsException("no resource '" + m_name + "'");
        }
        return p;
    }

    public List<Node> fetchRunningNodes() throws CRSException, NodeException, NotExistsException
    {
        List<Node> nodes = new ArrayList<Node>();
        for (String n : CrsState.list(attrs().getProperty(CrsState.RUNNING_NODES)))
        {
            nodes.add(new Node(n));
        }
        return nodes;
    }

    public Map<Node, ResourceStatusOnNode> fetchStatusByNodes()
        throws CRSException, NotExistsException
    {
        List<String> running = CrsState.list(attrs().getProperty(CrsState.RUNNING_NODES));
        Map<Node, ResourceStatusOnNode> status = new LinkedHashMap<Node, ResourceStatusOnNode>();
        for (String n : HostSettings.nodes())
        {
            status.put(new Node(n), running.contains(n) ? ResourceStatusOnNode.RUNNING_ON_NODE
                                                        : ResourceStatusOnNode.NOT_RUNNING_ON_NODE);
        }
        return status;
    }

    public Map<String, List<String>> getDetailedState() throws CRSException, NotExistsException
    {
        Properties p = attrs();
        Map<String, List<String>> details = new LinkedHashMap<String, List<String>>();
        for (String n : HostSettings.nodes())
        {
            String d = p.getProperty(CrsState.STATE_DETAILS + n);
            if (d != null)
            {
                details.put(n, CrsState.list(d));
            }
        }
        return details;
    }

    public ResourcePermissions getPermissions() throws CRSException, NotExistsException
    {
        return new ResourcePermissions(attrs().getProperty(CrsState.OWNER,
                                                           System.getProperty("user.name")));
    }
}
