/*
 * Stand-in (library replacement): a resource of the cluster's resource manager, seen from the
 * nodes on which it runs (see oracle.cluster.impl.crs.CRSResourceImpl).
 */
package oracle.cluster.crs;

import java.util.List;
import java.util.Map;

import oracle.cluster.server.Node;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;

public interface CRSResource
{
    enum ResourceStatusOnNode
    {
        RUNNING_ON_NODE, NOT_RUNNING_ON_NODE
    }

    String getName();

    List<Node> fetchRunningNodes() throws CRSException, NodeException, NotExistsException;

    /** Whether it runs, for every node of the cluster. */
    Map<Node, ResourceStatusOnNode> fetchStatusByNodes() throws CRSException, NotExistsException;

    /** Its detailed state (STATE_DETAILS) per node that has one. */
    Map<String, List<String>> getDetailedState() throws CRSException, NotExistsException;
}
