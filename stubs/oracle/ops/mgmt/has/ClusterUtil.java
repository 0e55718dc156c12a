/*
 * Stand-in (host program): the nodes, name and id of the one cluster on this machine (see
 * oracle.cluster.stubhost.HostSettings). A node's role is setting "node.role.<node>" (hub, the
 * default, or leaf); the cluster id is setting "cluster.guid", by default one derived from the
 * cluster name.
 */
package oracle.ops.mgmt.has;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import oracle.cluster.common.NodeRole;
import oracle.cluster.stubhost.HostSettings;

public class ClusterUtil
{
    public ClusterUtil()
    {
    }

    public String getClusterName() throws ClusterUtilException
    {
        return HostSettings.clusterName();
    }

    public String getClusterGUID() throws ClusterUtilException
    {
        String guid = HostSettings.get("cluster.guid", null);
        if (guid == null)
        {
            byte[] name = HostSettings.clusterName().getBytes(StandardCharsets.UTF_8);
            guid = UUID.nameUUIDFromBytes(name).toString().replace("-", "");
        }
        return guid;
    }

    public String getLocalNodeName() throws ClusterUtilException
    {
        return HostSettings.localNode();
    }

    public String[] getNodeNames() throws ClusterUtilException
    {
        return HostSettings.nodes().toArray(new String[0]);
    }

    /** Every node of the settings is up. */
    public String[] getActiveNodes() throws ClusterUtilException
    {
        return getNodeNames();
    }

    public String[] getHUBNodes() throws ClusterUtilException
    {
        return nodesOf(NodeRole.HUB);
    }

    public String[] getRIMNodes() throws ClusterUtilException
    {
        return nodesOf(NodeRole.RIM);
    }

    public NodeRole getNodeConfiguredRole(String node) throws ClusterUtilException
    {
        if (!HostSettings.nodes().contains(node))
        {
            throw new ClusterUtilException("Node " + node + " is not a node of cluster "
                                           + HostSettings.clusterName());
        }
        String role = HostSettings.get("node.role." + node, NodeRole.HUB.getRoleStr());
        try
        {
            return NodeRole.getEnumMember(role);
        }
        catch (EnumConstantNotPresentException e)
        {
            throw new ClusterUtilException("Invalid role " + role + " of node " + node, e);
        }
    }

    private String[] nodesOf(NodeRole role) throws ClusterUtilException
    {
        List<String> nodes = new ArrayList<String>();
        for (String node : HostSettings.nodes())
        {
            if (getNodeConfiguredRole(node) == role)
            {
                nodes.add(node);
            }
        }
        return nodes.toArray(new String[0]);
    }
}
