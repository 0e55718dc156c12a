package oracle.gridhome.impl.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import oracle.cluster.adminhelper.AdminHelper;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperFactory;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.impl.adminhelper.AdminHelperImpl;
import oracle.cluster.impl.crs.CRSEntity;
import oracle.cluster.impl.crs.CRSFactoryImpl;
import oracle.cluster.impl.crs.Filter;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.impl.crs.ResourceType;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

// This class provides methods to create/delete/manage CRS admin helpers.
/**
 * <p>
 * A data structure which keeps the mapping between admin helpers and the nodes they are free to run the command.
 * </p>
 * <p>
 * This data structure is implemented as a Map, whereas the key is the AdminHelper, value is a map
 * which keeps the state of the helper on each node.
 * </p>
 * <p>
 * mapData  -  Key: AdminHelper, value: ConcurrentHashMap
 * </p>
 * <p>
 * hashTable- Key: Node name, value: HelperState (FREE/IN_USE)
 * </p>
 */
public class HelperMap {

    /**
     * Per-node state of a tracked helper. The text, not the constant name, is what toString
     * returns and what getEnumMember matches.
     */
    public static enum HelperState {
        FREE("FREE"), IN_USE("IN USE");

        private String m_type;

        /**
         * Matching is case-insensitive against the text, so "in use" resolves to IN_USE, but
         * "IN_USE" or "INUSE" throws EnumConstNotFoundException carrying the given value.
         */
        public static HelperState getEnumMember(String type) throws EnumConstNotFoundException {
            for (HelperState hs : values()) {
                if (hs.m_type.equalsIgnoreCase(type)) {
                    return hs;
                }
            }

            throw new EnumConstNotFoundException(PrCcMsgID.INVALID_PARAM_VALUE, new Object[] {type} );
        }

        private HelperState(String type) {
            this.m_type = type;
        }

        public String toString() {
            return this.m_type;
        }
    }

    private static HelperMap s_hm = null; // Map instance that is a singleton class.
    /**
     * INUSE and IN_USE are the CRS state-detail spellings that count as in use. Neither equals the
     * enum text "IN USE".
     */
    static final String INUSE = "INUSE";
    static final String IN_USE = "IN-USE";
    private ConcurrentHashMap<AdminHelper, ConcurrentHashMap<String, HelperState>> m_helperMap = null;
    private ArrayList<String> m_nodeListOnMap = null; // List of nodes on which helpers are defined.

    // Method to get the singleton instance of the class.
    public static synchronized HelperMap getInstance() throws HelperMapException {
        // If construction throws, s_hm stays null and the next call tries again from scratch.
        if (s_hm == null) {
            s_hm = new HelperMap();
        }
        return s_hm;
    }

    // Constructs the map.
    private HelperMap() throws HelperMapException {
        try {
            Trace.out("Entering the constructor of HelperMap");
            m_helperMap = new ConcurrentHashMap<AdminHelper, ConcurrentHashMap<String, HelperState>>();
            String[] currentNodes = null; // List of nodes in cluster currently.

            // Retrieve the current cluster nodes.
            try {
                // The node list captured here becomes m_nodeListOnMap, which afterwards changes
                // only through syncNodeList.
                currentNodes = new ClusterUtil().getActiveNodes();
                m_nodeListOnMap = new ArrayList<String>(Arrays.asList(currentNodes));
                Trace.out("Current node list retrieved.");

            } catch (ClusterUtilException e) {
                Trace.out("ClusterUtilException: " + e.getMessage());
                throw new HelperMapException(e);
            }

            // Retrieve the current admin helpers.
            CRSFactoryImpl crsFactory = CRSFactoryImpl.getInstance();
            // Asks CRS only for resources of the admin helper type, returning just their NAME
            // attribute.
            Filter typeFilter = crsFactory.getFilter(Filter.Comparator.EQ, ResourceLiterals.TYPE.name(),
                                                     ResourceType.ADMINHELPER.NAME.toString() );
            String attrName = ResourceType.ADMINHELPER.NAME.name();
            Map<String, Map<String, String>> rData =
                crsFactory.searchEntities(CRSEntity.Type.Resource, false, typeFilter, new String[] {attrName} );

            // Go through each helper and construct the map.
            for (String riId : rData.keySet()) {
                Trace.out("riId: " + riId);

                Map<String, String> tmp = rData.get(riId);
                String helperName = tmp.get(attrName);
                Trace.out("helper name : " + helperName);

                // Default helpers are not put in the map.
                if (!helperName.endsWith(ResourceLiterals.ADMINHELPERSUFFIX.toString())) {
                    Trace.out("Skipping default helper to put into map: " + helperName);
                    continue;
                }

                // Retrieve the admin helper.
                AdminHelperFactory admhf = AdminHelperFactory.getInstance();
                AdminHelper helper = admhf.getAdminHelper(helperName);

                // Find the states of the helper on each node.
                ConcurrentHashMap<String, HelperState> ht = new ConcurrentHashMap<String, HelperState>();
                CRSResource res = helper.crsResource();
                Map<String, List<String>> details = res.getDetailedState();

                // Only the first element of a node's detailed state is read. A node with no
                // detail, or with any state other than IN-USE or INUSE (case-insensitive), is
                // recorded FREE.
                for (String node : currentNodes) {
                    List<String> stateDetails = details.get(node);
                    String state = null;
                    if (stateDetails != null) {
                        state = stateDetails.get(0);
                        Trace.out("Helper " + helperName + " is in state " + state + " at node " + node);
                    }
                    else {
                        Trace.out("node " + node + " returned null state details");
                    }

                    // put the state in the appropriate hash entry
                    HelperState hState = HelperState.FREE;
                    if (state != null && (state.equalsIgnoreCase(IN_USE) || state.equalsIgnoreCase(INUSE))) {
                        Trace.out("helper is in use at node: " + node);
                        hState = HelperState.IN_USE;
                    }
                    ht.put(node, hState);
                }

                // put the helper and the details in the map
                m_helperMap.put(helper, ht);
            }

            Trace.out("Printing the map...");
            printMap();
            Trace.out("End of constructor of HelperMap");

        } catch (CRSException e) {
            Trace.out("CRSException: " + e.getMessage());
            throw new HelperMapException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: " + e.getMessage());
            throw new HelperMapException(e);
        } catch (NotExistsException e) {
            Trace.out("NotExistsException: " + e.getMessage());
            throw new HelperMapException(e);
        }
    }

    // Method to modify an existing entry in the map.
    public void updateHelper(AdminHelper helper) throws HelperMapException {
        // Replaces the helper's whole entry with states read from CRS, so local reservations give
        // way to CRS state. Keys come from the active nodes fetched now, which can differ from
        // m_nodeListOnMap until syncNodeList runs. A null helper leaves the map unchanged.
        try {
            Trace.out("Entering updateMap...");
            printMap();

            // Retrieve the current nodes in the cluster.
            String[] currentNodes = new ClusterUtil().getActiveNodes();

            // Initialize a hashtable for the helper.
            ConcurrentHashMap<String, HelperState> ht = new ConcurrentHashMap<String, HelperState>();

            // Find the states of helper on each node.
            if (helper != null) {
                CRSResource res = helper.crsResource();
                Map<String, List<String>> details = res.getDetailedState();

                for (String node : currentNodes) {
                    List<String> stateDetails = details.get(node);
                    String state = (stateDetails != null) ? stateDetails.get(0) : null;

                    // put the state in the appropriate hashtable entry
                    HelperState hState = HelperState.FREE;
                    if (state != null && (state.equalsIgnoreCase(IN_USE) || state.equalsIgnoreCase(INUSE))) {
                        Trace.out("helper is in use at node: " + node);
                        hState = HelperState.IN_USE;
                    }
                    ht.put(node, hState);
                }

                // put the helper and the details in the map
                m_helperMap.put(helper, ht);
            }
            Trace.out("End of updateMap");
            printMap();
        } catch (ClusterUtilException e) {
            throw new HelperMapException(e);
        } catch (CRSException e) {
            throw new HelperMapException(e);
        } catch (AdminHelperException e) {
            throw new HelperMapException(e);
        } catch (NotExistsException e) {
            throw new HelperMapException(e);
        }
    }

    // get a helper that can be used at specified node(s)
    public synchronized AdminHelper getFreeResource(List<String> nodeList) throws HelperMapException {
        // Example: with nodeList [n1,n2], a helper FREE on n1 but IN_USE on n2 is passed over. If
        // no helper qualifies, a new one is created. Either way the returned helper ends up IN_USE
        // on n1 and n2.
        AdminHelper helper = null;
        Trace.out("Entering getFreeResource...");

        // Find the admin helper that has state free for each node in node list.
        helper = findFreeResource(nodeList);

        // A node in nodeList that no entry knows makes every helper fail the check, so a new
        // helper is created.
        if (helper == null) {
            // There was no resource free, so create a new one.
            Trace.out("No free resource, calling createResource...");
            helper = createResource();
        }

        // Mark the helper as in-use on the nodes in node list.
        Trace.out("Reserving the resource...");
        reserveResource(helper, nodeList);
        Trace.out("End of getFreeResource");

        return helper;
    }

    /**
     * Nodes absent from the helper's entry are added as IN_USE. A null or untracked helper changes
     * nothing and is only traced.
     */
    private void reserveResource(AdminHelper helper, List<String> nodeList) {
        Trace.out("Entering reserveResource...");
        printMap();

        if (helper != null) {
            Trace.out("Helper not null, helper name: " + helper.getAdminHelperResourceName());
            ConcurrentHashMap<String, HelperState> ht = m_helperMap.get(helper);

            if (ht != null) {
                Trace.out("marking each node in use");
                for (String node : nodeList) {
                    ht.put(node, HelperState.IN_USE);
                }
            }
            else {
                Trace.out("ht cannot be null");
            }
        }
        Trace.out("End of reserveResource");
        printMap();
    }

    // release a helper by marking it free on the specified node(s).
    public void releaseResource(AdminHelper helper, List<String> nodeList) {
        // Nodes absent from the entry gain a FREE entry. A null or untracked helper changes
        // nothing.
        Trace.out("Entering releaseResource...");
        printMap();

        if (helper != null) {
            Trace.out("Helper not null, helper name: " + helper.getAdminHelperResourceName());

            // find the hashtable and release the node(s)
            ConcurrentHashMap<String, HelperState> ht = m_helperMap.get(helper);

            if (ht != null) {
                Trace.out("marking each node free");
                for (String node : nodeList) {
                    ht.put(node, HelperState.FREE);
                }
            }
            else {
                Trace.out("ht cannot be null");
            }
        }

        Trace.out("End of releaseResource");
        printMap();
    }

    // method to create and update the map after resource creation.
    // the new entry will be created/added with default state free on all nodes
    private AdminHelper createResource() throws HelperMapException {
        // The new helper starts FREE on every node in m_nodeListOnMap, not on the live cluster.
        // getFreeResource reserves it right after.
        Trace.out("Entering createResource...");

        // Create a new admin helper.
        AdminHelper newHelper = createAdminHelperResource();

        // Update the map to include the newly created admin helper.
        Trace.out("Updating map after resource creation...");
        ConcurrentHashMap<String, HelperState> ht = new ConcurrentHashMap<String, HelperState>();

        String[] nodes = m_nodeListOnMap.toArray(new String[] {} );

        for (String node : nodes) {
            ht.put(node, HelperState.FREE);
        }
        m_helperMap.put(newHelper, ht);

        printMap();
        Trace.out("End of createResource");

        return newHelper;
    }

    // find a free helper on all the nodes specified
    private AdminHelper findFreeResource(List<String> nodeList) {

        // Returns the first helper, in key-set iteration order rather than creation order, that is
        // FREE on every node in nodeList. A node with no entry counts as not free. An empty
        // nodeList matches the first helper that has an entry.
        Trace.out("Entering findFreeResource...");
        printMap();

        AdminHelper[] helpers = getHelperList();

        for (AdminHelper helper : helpers) {

            if (helper != null) {
                Trace.out("helper name: " + helper.getAdminHelperResourceName());
            }

            // find the hashtable and check if the helper is free on all the node(s)
            ConcurrentHashMap<String, HelperState> ht = m_helperMap.get(helper);

            if (ht != null) {
                boolean allFree = true;
                for (String node : nodeList) {
                    if (ht.get(node) != HelperState.FREE) {
                        allFree = false;
                        break;
                    }
                }

                if (allFree) {
                    Trace.out("Found a helper free on all the nodes of nodeList");
                    return helper;
                }

            }
            else {
                Trace.out("ht cannot be null");
            }
        }

        Trace.out("No helper free on all nodes of nodeList");
        return null;
    }

    /**
     * With three idle helpers, the first is kept and two deletions run. A failing deletion throws
     * and stops the loop, so later helpers stay.
     */
    public void removeIdleResources() throws HelperMapException {
        Trace.out("Entering removeIdleResources...");

        ArrayList<AdminHelper> idleHelpers = findIdleResources();

        // keep one of the idleHelpers alive, delete the rest
        int idleCount = 0;
        for (AdminHelper helper : idleHelpers) {
            if (++idleCount > 1) {
                deleteResource(helper);
            }
        }

        Trace.out("End of removeIdleResources");
    }

    /**
     * Unlike removeIdleResources, no idle helper survives.
     */
    public void removeAllIdleResources() throws HelperMapException {
        Trace.out("Entering removeIdleResources...");

        ArrayList<AdminHelper> idleHelpers = findIdleResources();

        // we want to delete all the idle resources at this point
        for (AdminHelper helper : idleHelpers) {
            deleteResource(helper);
        }

        Trace.out("End of removeIdleResources");
    }

    private void deleteResource(AdminHelper helper) throws HelperMapException {
        Trace.out("Entering deleteResource...");

        // Idleness is checked again because a helper can be reserved between findIdleResources and
        // this call. A busy one is skipped silently. The map entry is dropped before the delete
        // command runs, so a failing delete still leaves the helper out of the map.
        if (isIdle(helper)) {
            // remove from the map
            m_helperMap.remove(helper);
            printMap();

            // delete the underlying helper resource
            deleteAdminHelperResource(helper);

            Trace.out("Deleted helper.");
        }
        Trace.out("End of deleteResource");
    }

    // find the totally idle helpers (at all nodes)
    private synchronized ArrayList<AdminHelper> findIdleResources() {
        Trace.out("Entering findIdleResources");
        printMap();

        // Works on a snapshot of the keys, so helpers added meanwhile are not considered.
        AdminHelper[] helpers = getHelperList();
        String[] nodes = m_nodeListOnMap.toArray(new String[] {} );
        ArrayList<AdminHelper> idleHelpers = new ArrayList<AdminHelper>();

        for (AdminHelper helper : helpers) {
            if (helper != null) {
                Trace.out("helper name: " + helper.getAdminHelperResourceName());
                // find the hashtable and check if the helper is idle
                if (isIdle(helper))
                    idleHelpers.add(helper);
            }
        }

        Trace.out("End of findIdleResources");

        return idleHelpers;
    }

    /**
     * Idle means FREE on every node in m_nodeListOnMap. A missing node entry or an untracked
     * helper counts as busy. Nodes reserved outside that list are not checked.
     */
    private synchronized boolean isIdle(AdminHelper helper) {
        Trace.out("Entering isIdle");
        printMap();

        // find the hashtable and check if the helper is idle
        String[] nodes = m_nodeListOnMap.toArray(new String[] {} );

        boolean allFree = true;
        if (helper != null) {
            Trace.out("Helper not null, helper name: " + helper.getAdminHelperResourceName());
            ConcurrentHashMap<String, HelperState> ht = m_helperMap.get(helper);

            if (ht != null) {
                for (String node : nodes) {
                    if (ht.get(node) != HelperState.FREE) {
                        return false;
                    }
                }
            }
            else {
                Trace.out("ht cannot be null");
                return false;
            }
        }

        Trace.out("helper is idle");
        return true;
    }

    // add a new node to the data structure and mark every helper free on it
    private void addNode(String nodeName) {

        // add the newly added node to the data structure
        Trace.out("Adding node " + nodeName);
        // Every existing helper is assumed FREE on the new node without consulting CRS.
        AdminHelper[] helpers = getHelperList();

        for (AdminHelper helper : helpers) {
            ConcurrentHashMap<String, HelperState> ht = m_helperMap.get(helper);

            if (ht != null)
                ht.put(nodeName, HelperState.FREE);
            else {
                Trace.out("ht cannot be null");
            }
        }

        m_nodeListOnMap.add(nodeName);

        printMap();
        Trace.out("End of addNode");
    }

    // remove the node from the data structure
    private void removeNode(String nodeName) {

        // remove the newly removed node from the data structure
        Trace.out("Removing node " + nodeName);

        // Drops the node from each helper's entry, so any reservation there is forgotten.
        AdminHelper[] helpers = getHelperList();

        for (AdminHelper helper : helpers) {
            ConcurrentHashMap<String, HelperState> ht = m_helperMap.get(helper);

            if (ht != null)
                ht.remove(nodeName);
            else {
                Trace.out("ht cannot be null");
            }
        }

        m_nodeListOnMap.remove(nodeName);

        printMap();
        Trace.out("End of removeNode");
    }

    // retrieve the list of admin helpers that are currently in the map
    public AdminHelper[] getHelperList() {
        // Returns a snapshot array. Iterating it while entries are added or removed never throws,
        // but it may still hold helpers removed since.
        return m_helperMap.keySet().toArray(new AdminHelper[] {} );
    }

    // retrieve the list of nodes currently in the map
    private String[] getNodeList() {
        return m_nodeListOnMap.toArray(new String[] {} );
    }

    /**
     * Example: map nodes [n1,n2] and current nodes [n2,n3] give [n3]. Order follows currentNodes.
     */
    private String[] getNewNodes(String[] currentNodes) {
        Trace.out("Entering getNewNodes...");

        ArrayList<String> newNodes = new ArrayList<String>();
        String[] nodesOnMap = m_nodeListOnMap.toArray(new String[] {} );

        // put all nodes in map into a hash for easy lookup
        HashMap hash = new HashMap();
        for (String node : nodesOnMap) {
            hash.put(node, new Integer(1));
        }

        for (String node : currentNodes) {
            // find the node in the hash
            Object obj = hash.get(node);
            if (obj == null) {
                // could not find an entry and hence the node is new
                Trace.out("Node " + node + " is new.");
                newNodes.add(node);
            }
        }

        Trace.out("End of getNewNodes");
        return newNodes.toArray(new String[] {} );
    }

    /**
     * With the same example this gives [n1]. Order follows m_nodeListOnMap.
     */
    private String[] getDeletedNodes(String[] currentNodes) {
        Trace.out("Entering getDeletedNodes...");

        ArrayList<String> deletedNodes = new ArrayList<String>();
        String[] nodesOnMap = getNodeList();

        // put the current list of nodes in a hash for easy lookup
        HashMap hash = new HashMap();
        for (String node : currentNodes) {
            hash.put(node, new Integer(1));
        }

        for (String node : nodesOnMap) {
            // check if we can find the node in the hash
            Object obj = hash.get(node);
            if (obj == null) {
                // could not find an entry and hence the node is deleted
                Trace.out("Node " + node + " is recently deleted.");
                deletedNodes.add(node);
            }
        }

        Trace.out("End of getDeletedNodes");
        return deletedNodes.toArray(new String[] {} );
    }

    // Synchronize the map with the latest node list
    public synchronized void syncNodeList() throws HelperMapException {
        try {
            // Only node membership changes here. Existing per-node states are not re-read from
            // CRS, and new nodes start FREE for every helper.
            Trace.out("Entering syncNodeList...");
            printMap();

            // Retrieve the current list of nodes.
            String[] currentNodes = new ClusterUtil().getActiveNodes();

            // Retrieve the newly added nodes and the deleted nodes from the latest
            // cluster and the data structure.
            String[] addedNodes = getNewNodes(currentNodes);
            // Both sets come from the same node snapshot and are disjoint, so adding before
            // removing gives the same result as the reverse order.
            String[] deletedNodes = getDeletedNodes(currentNodes);

            // Update the data structure.
            if (addedNodes.length > 0) {
                Trace.out("Adding nodes to map ...");
                for (String node : addedNodes) {
                    addNode(node);
                }
            }

            if (deletedNodes.length > 0) {
                Trace.out("Removing nodes from map ...");
                for (String node : deletedNodes) {
                    removeNode(node);
                }
            }
            Trace.out("Node list of the map up-to-date now.");
            printMap();

        } catch (ClusterUtilException e) {
            throw new HelperMapException(e);
        }
    }

    private void printMap() {

        if (m_helperMap != null) {
            Trace.out("HelperMap is not null");
            AdminHelper[] helpers = getHelperList();

            Trace.out("Printing helper map: ");
            for (AdminHelper helper : helpers) {
                Trace.out("Helper: " + helper.getAdminHelperResourceName());
                ConcurrentHashMap<String, HelperState> ht = m_helperMap.get(helper);
                if (ht != null) {
                    Trace.out("Availability on each node: " + ht.toString());
                }
                else {
                    Trace.out("ht cannot be null");
                }
            }
            Trace.out("End of printMap");

        }
        else {
            Trace.out("HelperMap is null during print");
        }
    }

    private AdminHelper createAdminHelperResource() throws HelperMapException {

        try {
            int randomNumber = 0;
            AdminHelperFactory admhf = AdminHelperFactory.getInstance();
            AdminHelper adminHelper = null;
            boolean helperExists = true;
            String adminHelperName = null;

            while (helperExists) {
                // randomNumber should be between 100 and 999
                randomNumber = new Random().nextInt(900) + 100;
                adminHelperName = AdminHelperImpl.getNonDefaultResourceName(randomNumber);
                Trace.out("adminHelperName: " + adminHelperName);
                try {
                    // A NotExistsException here means the name is unused and ends the loop.
                    // Finding a helper means another number is drawn.
                    adminHelper = admhf.getAdminHelper(adminHelperName);
                    Trace.out("adminHelper m_nameAttr.getValue(): " + adminHelper.getAdminHelperResourceName());
                } catch (NotExistsException e) {
                    Trace.out("Expected: " + e);
                    helperExists = false;
                }
            }

            Trace.out("AdminHelper name: " + adminHelperName);

            // Creation runs as superuser through GH_SRVMHELPER with the chosen name.
            SuperUserCmd su = new SuperUserCmd(true);
            String cmd = "createAdminHelper";

            // build the args
            String[] createHelperArgs = new String[] {cmd, adminHelperName };
            su.submit("GH_SRVMHELPER", createHelperArgs);

            Trace.out("Admin helper created.");

            // Fetched again so the returned object refers to the created resource. If it still
            // does not exist, the NotExistsException becomes a HelperMapException.
            adminHelper = admhf.getAdminHelper(adminHelperName);

            return adminHelper;
        } catch (NotExistsException e) {
            Trace.out("NotExistsException: " + e.getMessage());
            throw new HelperMapException(e);
        } catch (UtilException e) {
            Trace.out("UtilException: " + e.getMessage());
            throw new HelperMapException(e);
        } catch (AdminHelperException e) {
            Trace.out("AdminHelperException: " + e.getMessage());
            throw new HelperMapException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: " + e.getMessage());
            throw new HelperMapException(e);
        }
    }

    private void deleteAdminHelperResource(AdminHelper helper) throws HelperMapException {

        try {
            String adminHelperName = helper.getAdminHelperResourceName();
            Trace.out("Deleting helper " + adminHelperName);

            // Deletion also runs as superuser through GH_SRVMHELPER. The map entry is already
            // gone, so a failure here leaves the resource in CRS but untracked.
            SuperUserCmd su = new SuperUserCmd(true);
            String cmd = "deleteAdminHelper";

            String[] deleteHelperArgs = new String[] {cmd, adminHelperName };

            su.submit("GH_SRVMHELPER", deleteHelperArgs);
            Trace.out("Admin helper deleted succesfully.");

        } catch (NotExistsException e) {
            Trace.out("NotExistsException: " + e.getMessage());
            throw new HelperMapException(e);
        } catch (UtilException e) {
            Trace.out("UtilException: " + e.getMessage());
            throw new HelperMapException(e);
        } catch (AdminHelperException e) {
            Trace.out("AdminHelperException: " + e.getMessage());
            throw new HelperMapException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: " + e.getMessage());
            throw new HelperMapException(e);
        }
    }

}
