/*
 * Fetches facts about a cluster once, inside a constructor, and keeps them for plain getters: CRS
 * home, version and user, cluster name and nodes, a map from ASM instance to node, disk groups,
 * ACFS mounts, SCAN name and port, and timezone. Each constructor picks a source: a local
 * RHPHelper call, an RHPC invoked with FETCH_GIINFO, dynamicOps against an RHPC parent directory,
 * or a remote node reached through RemoteFactory and RHPHELPERUtil. The first three sources give a
 * GridHomeActionResult that processRHPHelperResult turns into fields. The remote constructors
 * fetch CRS home, version and user themselves and then let processRHPHelperMap fill in the rest.
 * Checked failures are wrapped in OperationException, and the getters only return what the
 * constructor stored.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * ClusterInfoOperationImpl fetches information about the local cluster, an RHPC
 * or a remote cluster.
 *
 */

public class ClusterInfoOperationImpl extends BaseOperationImpl{

    private String m_clusterName = null;
    private List<String> m_clusterNodes = null;
    private String m_crsHomePath = null;
    private Version m_crsVersion = null;
    private String m_crsUser = null;
    /**
     * Maps ASM instance name to the node it runs on; left as an empty map when no instances are
     * reported.
     */
    private Map<String, String> m_asmInstances = null;
    private List<String> m_diskGroups = null;
    private List<String> m_acfsMounts = null;
    private String m_scanName = null;
    /**
     * Stays -1 only until a constructor parses SCAN_PORT.
     */
    private int m_scanPort = -1;
    private String m_timezone = null;

    /**
     * Creates an instance of fetch cluster info ClientProxy Impl
     * @param op
     * @param msgbundle
     * @param level
     * @param ver
     * @throws OperationException
     */
    ClusterInfoOperationImpl(GHOperationCommonImpl op, MessageBundle msgbundle,
      String level, String ver) throws OperationException

    {

        // The base class is set up before any fetch, because later steps use inherited state such
        // as setParameter, invokeRHPC, dynamicOps and m_msgBndl.
        super(op, msgbundle, level, ver );
        try {
          // get cluster info
          RHPHelper rhphelper = new RHPHelper();
          // Asks the local helper for cluster info with an empty argument list and gets back the
          // raw result string, which is parsed below.
          String retval = rhphelper.getClusterInfo(new ArrayList<String>());
          Trace.out("RHPHelper.getClusterInfo() returned : %s", retval);

          processRHPHelperResult(retval);
        } catch(ConfigurationException | GridHomeActionException | RHPHelperException e) {
          Trace.out("failed to retrieve local cluster info due to %s : %s",
                    new Object[] {e.getClass().getName(), e.getMessage()});
          // Each of the three caught exception types becomes the cause of an OperationException,
          // so callers handle only one checked type.
          throw new OperationException(e);
        }
     }


    /**
     * Creates an instance of fetch cluster info ClientProxy Impl with RHPC name
     * @param rhpcName RHPC to fetch info from
     * @param op Common Operation Object
     * @param msgbundle Message Bundle
     * @param features
     * @param ver
     * @throws OperationException
     */
    ClusterInfoOperationImpl(String rhpcName, GHOperationCommonImpl op, MessageBundle msgbundle,
      String features, String ver) throws OperationException
    {

        super(op, msgbundle, features, ver );
        try {

          Trace.out("retrieving info about RHPC %s ...", rhpcName);

          // set isExtendedInfo to TRUE
          setParameter((InternalParameter.IS_EXTENDED_INFO).toString(), "TRUE");

          // The call is made after IS_EXTENDED_INFO has been set to TRUE on this operation, so the
          // parameter is already in place when the RHPC is invoked.
          String retval = invokeRHPC(rhpcName, ClientProxy.ClientMethod.FETCH_GIINFO );
          Trace.out("RHPHelper.getClusterInfo() returned : %s", retval);

          processRHPHelperResult(retval);

        } catch(ConfigurationException | GridHomeActionException | RHPHelperException e) {
          Trace.out("failed to retrieve RHPC cluster info due to %s : %s",
                    new Object[] {e.getClass().getName(), e.getMessage()});
          throw new OperationException(e);
        }
    }


    /**
     * Creates an instance of fetch cluster info ClientProxy Impl with RHPC name
     * @param rhpcName RHPC to fetch info from
     * @param rhpParentDir String Path to the RHPC parent directory
     * @param op Common Operation Object
     * @param msgbundle Message Bundle
     * @param features
     * @param ver
     * @throws OperationException
     */
    ClusterInfoOperationImpl(String rhpcName, String rhpParentDir, GHOperationCommonImpl op, MessageBundle msgbundle,
      String features, String ver) throws OperationException
    {

        super(op, msgbundle, features, ver );
        try {

          Trace.out("retrieving info about 12.2.0.1 RHPC %s ...", rhpcName);

          // dynamicOps runs the helper method named "getClusterInfo" against the RHPC under
          // rhpParentDir. It returns a GridHomeActionResult directly, so the overload that takes a
          // result is used and no string parsing is needed.
          GridHomeActionResult result = dynamicOps(rhpcName, rhpParentDir,
                                                   "getClusterInfo",
                                                   new ArrayList<String>());
          processRHPHelperResult(result);

        } catch(ConfigurationException | GridHomeActionException | RHPHelperException e) {
          Trace.out("failed to retrieve 12.2.0.1 RHPC cluster info due to %s : %s",
                    new Object[] {e.getClass().getName(), e.getMessage()});
          throw new OperationException(e);
        }
    }


    // processes rhphelper info
    private void processRHPHelperResult(String retval) throws ConfigurationException, GridHomeActionException,
                                                              RHPHelperException
    {

      // The GridHomeActionResult constructor takes the raw helper output; parsing is then left to
      // the overload below, so both input forms share one path.
      GridHomeActionResult result = new GridHomeActionResult(retval);
      processRHPHelperResult(result);
    }


    /**
     * On success, reads each field from the result's return-value map by key. CRS_VERSION,
     * CLUSTER_NODES and SCAN_PORT must be present: a missing value makes the toString, split or
     * Integer.valueOf call below fail. On failure, nothing is assigned and all of the helper's
     * outputs are thrown inside an RHPHelperException.
     */
    private void processRHPHelperResult(GridHomeActionResult result) throws ConfigurationException, GridHomeActionException, 
                                                                            RHPHelperException
    {
      Map<String, String> clusterInfo = null;
      if(result.isSuccess()) {
        clusterInfo = result.getReturnValues();

        // CRS home
        m_crsHomePath = clusterInfo.get("CRS_HOME");
        Trace.out("CRS home path : %s", m_crsHomePath);

        // cluster name
        m_clusterName = clusterInfo.get("CLUSTER_NAME");
        Trace.out("cluster name : %s", m_clusterName);
  
        // CRS version
        m_crsVersion = Version.getVersion(clusterInfo.get("CRS_VERSION"));
        Trace.out("CRS version : %s", m_crsVersion.toString());
  
        // CRS user
        m_crsUser = clusterInfo.get("CRS_USER");
        Trace.out("CRS user : %s", m_crsUser);
  
        // cluster nodes
        String clusterNodesStr = clusterInfo.get("CLUSTER_NODES");
        Trace.out("cluster nodes reported by rhphelper : %s", clusterNodesStr);
        // The list is split on bare commas with no trimming, so "n1,n2" gives [n1, n2] while "n1,
        // n2" gives [n1, " n2"]. Copying into an ArrayList makes the list resizable, which the
        // fixed-size list from Arrays.asList is not.
        m_clusterNodes = new ArrayList<String>(Arrays.asList(clusterNodesStr.split(",")));
        Trace.out("cluster nodes : %s", new Object[] {m_clusterNodes});
  
        // ASM instances
        String asmInstNamesStr = clusterInfo.get("ASM_INSTANCES");
        Trace.out("ASM instance names reported by rhphelper : %s", asmInstNamesStr);
        String asmNodesStr = clusterInfo.get("ASM_NODES");
        Trace.out("ASM nodes reported by rhphelper : %s", asmNodesStr);
        m_asmInstances = new HashMap<String, String>();
        // Instances and nodes are paired by position. For example, ASM_INSTANCES "+ASM1,+ASM2"
        // with ASM_NODES "n1,n2" gives {+ASM1=n1, +ASM2=n2}. ASM_NODES must hold at least as many
        // entries as ASM_INSTANCES, and any extra nodes are ignored. A repeated instance name
        // keeps the node paired with its last occurrence.
        if((asmInstNamesStr != null) && (!asmInstNamesStr.trim().isEmpty())) {
          List<String> asmInstNames = new ArrayList<String>(Arrays.asList(asmInstNamesStr.split(",")));
          List<String> asmNodes = new ArrayList<String>(Arrays.asList(asmNodesStr.split(",")));
  
          for(int i = 0; i < asmInstNames.size(); i++) {
            String asmInstName = asmInstNames.get(i);
            String asmInstNode = asmNodes.get(i);
            Trace.out("ASM instance %s is running on node %s", new Object[] {asmInstName, asmInstNode});
  
            m_asmInstances.put(asmInstName, asmInstNode);
          }
        }
  
        // disk groups
        String dgStr = clusterInfo.get("DISKGROUPS");
        Trace.out("disk groups reported by rhphelper : %s", dgStr);
        // A null or blank DISKGROUPS value gives an empty list rather than null, so getDiskGroups
        // never returns null after this runs. ACFS_MOUNTS below follows the same rule.
        m_diskGroups = ((dgStr != null) && (!dgStr.trim().isEmpty()) ? 
                        new ArrayList<String>(Arrays.asList(dgStr.split(","))) :
                        new ArrayList<String>());
        Trace.out("disk groups : %s", new Object[] {m_diskGroups});
  
        // ACFS mount points
        String acfsStr = clusterInfo.get("ACFS_MOUNTS");
        Trace.out("ACFS mount points reported by rhphelper : %s", acfsStr);
        m_acfsMounts = ((acfsStr != null) && (!acfsStr.trim().isEmpty()) ? 
                        new ArrayList<String>(Arrays.asList(acfsStr.split(","))) :
                        new ArrayList<String>());
        Trace.out("ACFS mount points : %s", new Object[] {m_acfsMounts});
  
        // SCAN name
        m_scanName = clusterInfo.get("SCAN_NAME");
        Trace.out("SCAN name : %s", m_scanName);
  
        // SCAN port
        m_scanPort = Integer.valueOf(clusterInfo.get("SCAN_PORT"));
        // m_scanPort was just set by unboxing Integer.valueOf, so an absent or non-numeric
        // SCAN_PORT throws NumberFormatException. That exception is unchecked and none of the
        // constructors catch it, so it reaches the caller unwrapped.
        Trace.out("SCAN port : %d", new Object[] {Integer.valueOf(m_scanPort)});
  
        // Timezone
        m_timezone = clusterInfo.get("TIMEZONE");
        Trace.out("timezone : %s", m_timezone);
      }
      else {
        // The failure path sets no fields, so the constructor ends by throwing rather than leaving
        // a half-filled object.
        throw new RHPHelperException(result.getAllOutputs());
      }
    }



    /**
     * Creates an instance of fetch remote cluster info ClientProxy Impl
     * @param op
     * @param msgbundle
     * @param features
     * @param ver
     * @param targetNode
     * @param uInfo
     * @throws OperationException
     */
    ClusterInfoOperationImpl(String targetNode, String rhpBootMnt, RemoteUserInfo uInfo, GHOperationCommonImpl op, MessageBundle msgbundle,
      String features, String ver) throws OperationException
    {
        // Fetches info about a remote cluster through targetNode, using the helper found under the
        // rhpBootMnt mount. Every argument is checked before any remote call is made.
        super(op, msgbundle, features, ver );

        // Each check uses message 1069 with a tag naming the constructor and the argument, so a
        // trace shows exactly which input was null or blank.
        if((targetNode == null) || (targetNode.trim().isEmpty()))
          throw new OperationException(this.m_msgBndl.getMessage(
              "1069", true, new Object[] {"ClusterInfo-constr3-targetNode"}));

        if((rhpBootMnt == null) || (rhpBootMnt.trim().isEmpty()))
          throw new OperationException(this.m_msgBndl.getMessage(
              "1069", true, new Object[] {"ClusterInfo-constr3-rhpBootMnt"}));

        if(uInfo == null) {
          throw new OperationException(this.m_msgBndl.getMessage(
              "1069", true, new Object[] {"ClusterInfo-constr3-uInfo"}));
        }

        try {

          // The order of the three lookups matters: the version query and the owner lookup both
          // need m_crsHomePath, and the helper below needs all three values.
          RemoteFactory remoteFactory = RemoteFactory.getInstance();

          Trace.out("retrieving CRS home path ...");
          m_crsHomePath = remoteFactory.getCRSHomeOfRemoteCluster(targetNode, uInfo, true);
          Trace.out("CRS home path : %s", m_crsHomePath);

          Trace.out("retrieving CRS version ...");
          m_crsVersion = Version.getVersion(remoteFactory.getClusterwareVersion(m_crsHomePath, targetNode, uInfo));
          Trace.out("CRS version : %s", m_crsVersion.toString());

          Trace.out("retrieving CRS user ...");
          // The CRS user is taken to be the owner of bin/oracle under the remote CRS home, not a
          // value reported by the cluster.
          m_crsUser = remoteFactory.getFileOwner(m_crsHomePath + "/bin/oracle", targetNode, uInfo);
          Trace.out("CRS user : %s", m_crsUser);

          // get cluster info
          RHPHELPERUtil rhphelper = new RHPHELPERUtil(rhpBootMnt, m_crsHomePath, uInfo, m_crsUser, m_crsVersion);
          // The helper is built from the boot mount together with the CRS home, user and version
          // fetched above, and is then queried through targetNode.
          Map<String, String> clusterInfo = rhphelper.getClusterInfo(targetNode);
          // A null or empty map is rejected here because processRHPHelperMap does no null checks
          // of its own and would otherwise fail at CLUSTER_NODES.
          if((clusterInfo == null) || (clusterInfo.isEmpty())) {
            throw new OperationException(this.m_msgBndl.getMessage(
                "1069", true, new Object[] {"ClusterInfo-constr3-null"}));
          }

          // Only the remaining fields come from the map; CRS home, version and user keep the
          // values fetched directly from the remote node.
          processRHPHelperMap(clusterInfo);
        } catch(InvalidArgsException | CmdToolUtilException | ConfigurationException |
                CompositeOperationException | ExecException e) {
          Trace.out("failed to retrieve info about remote cluster due to %s : %s",
                    new Object[] {e.getClass().getName(), e.getMessage()});
          throw new OperationException(e);
        }
     }


    // remote cluster
    ClusterInfoOperationImpl(String targetNode, RemoteUserInfo uInfo, GHOperationCommonImpl op, MessageBundle msgbundle,
      String features, String ver) throws OperationException
    {
        // Does the same remote flow as the constructor above but without a boot mount. The tags in
        // its messages use "constr4" to tell its failures apart.
        super(op, msgbundle, features, ver );

        if((targetNode == null) || (targetNode.trim().isEmpty()))
          throw new OperationException(this.m_msgBndl.getMessage(
              "1069", true, new Object[] {"ClusterInfo-constr4-targetNode"}));

        if(uInfo == null) {
          throw new OperationException(this.m_msgBndl.getMessage(
              "1069", true, new Object[] {"ClusterInfo-constr4-uInfo"}));
        }

        try {

          RemoteFactory remoteFactory = RemoteFactory.getInstance();
  
          Trace.out("retrieving CRS home path ...");
          m_crsHomePath = remoteFactory.getCRSHomeOfRemoteCluster(targetNode, uInfo, true);
          Trace.out("CRS home path : %s", m_crsHomePath);
  
          Trace.out("retrieving CRS version ...");
          m_crsVersion = Version.getVersion(remoteFactory.getClusterwareVersion(m_crsHomePath, targetNode, uInfo));
          Trace.out("CRS version : %s", m_crsVersion.toString());
  
          Trace.out("retrieving CRS user ...");
          m_crsUser = remoteFactory.getFileOwner(m_crsHomePath + "/bin/oracle", targetNode, uInfo);
          Trace.out("CRS user : %s", m_crsUser);

          // get cluster info
          RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_crsHomePath, uInfo, m_crsUser, true, false, m_crsVersion);
          // The helper is built from the CRS home, user and version plus two boolean flags given
          // as true and false, with no boot mount path.
          Map<String, String> clusterInfo = rhphelper.getClusterInfo(targetNode);
          if((clusterInfo == null) || (clusterInfo.isEmpty())) {
            throw new OperationException(this.m_msgBndl.getMessage(
                "1069", true, new Object[] {"ClusterInfo-constr4-null"}));
          }

          processRHPHelperMap(clusterInfo);
        } catch(InvalidArgsException | CmdToolUtilException | ConfigurationException |
                CompositeOperationException | ExecException e) {
          Trace.out("failed to retrieve info about remote cluster due to %s : %s",
                    new Object[] {e.getClass().getName(), e.getMessage()});
          throw new OperationException(e);
        }
     }


    /**
     * Parses the same keys as processRHPHelperResult except CRS_HOME, CRS_VERSION and CRS_USER,
     * which the remote constructors have already set. There is no success flag to check: the
     * caller must pass a non-empty map with CLUSTER_NODES and SCAN_PORT present. ASM pairing,
     * comma splitting and the empty-list defaults behave exactly as in that method.
     */
    private void processRHPHelperMap(Map<String, String> clusterInfo)
    {

        // cluster name
        m_clusterName = clusterInfo.get("CLUSTER_NAME");
        Trace.out("cluster name : %s", m_clusterName);

        // cluster nodes
        String clusterNodesStr = clusterInfo.get("CLUSTER_NODES");
        Trace.out("cluster nodes reported by rhphelper : %s", clusterNodesStr);
        // Split on commas without trimming, then copied so the list is resizable.
        m_clusterNodes = new ArrayList<String>(Arrays.asList(clusterNodesStr.split(",")));
        Trace.out("cluster nodes : %s", new Object[] {m_clusterNodes});

        // ASM instances
        String asmInstNamesStr = clusterInfo.get("ASM_INSTANCES");
        Trace.out("ASM instance names reported by rhphelper : %s", asmInstNamesStr);
        String asmNodesStr = clusterInfo.get("ASM_NODES");
        Trace.out("ASM nodes reported by rhphelper : %s", asmNodesStr);
        m_asmInstances = new HashMap<String, String>();
        if((asmInstNamesStr != null) && (!asmInstNamesStr.trim().isEmpty())) {
          List<String> asmInstNames = new ArrayList<String>(Arrays.asList(asmInstNamesStr.split(",")));
          // ASM_NODES is split only when instance names exist, and it must have at least as many
          // entries, or get(i) throws.
          List<String> asmNodes = new ArrayList<String>(Arrays.asList(asmNodesStr.split(",")));

          for(int i = 0; i < asmInstNames.size(); i++) {
            String asmInstName = asmInstNames.get(i);
            String asmInstNode = asmNodes.get(i);
            Trace.out("ASM instance %s is running on node %s", new Object[] {asmInstName, asmInstNode});

            m_asmInstances.put(asmInstName, asmInstNode);
          }
        }

        // disk groups
        String dgNamesStr = clusterInfo.get("DISKGROUPS");
        Trace.out("disk groups reported by rhphelper : %s", dgNamesStr);
        // A null or blank value gives an empty list, so the getter returns an empty list rather
        // than null.
        m_diskGroups = ((dgNamesStr != null) && (!dgNamesStr.trim().isEmpty()) ? 
                        new ArrayList<String>(Arrays.asList(dgNamesStr.split(","))) :
                        new ArrayList<String>());
        Trace.out("disk groups : %s", new Object[] {m_diskGroups});

        // ACFS mount points
        String acfsStr = clusterInfo.get("ACFS_MOUNTS");
        Trace.out("ACFS mount points reported by rhphelper : %s", acfsStr);
        m_acfsMounts = ((acfsStr != null) && (!acfsStr.trim().isEmpty()) ? 
                        new ArrayList<String>(Arrays.asList(acfsStr.split(","))) :
                        new ArrayList<String>());
        Trace.out("ACFS mount points : %s", new Object[] {m_acfsMounts});

        // SCAN name
        m_scanName = clusterInfo.get("SCAN_NAME");
        Trace.out("SCAN name : %s", m_scanName);

        // SCAN port
        m_scanPort = Integer.valueOf(clusterInfo.get("SCAN_PORT"));
        // m_scanPort was just set from SCAN_PORT by unboxing; a missing or non-numeric value
        // throws NumberFormatException out of the constructor.
        Trace.out("SCAN port : %d", new Object[] {Integer.valueOf(m_scanPort)});

        // Timezone
        m_timezone = clusterInfo.get("TIMEZONE");
        Trace.out("timezone : %s", m_timezone);
    }


    /**
     * Return cluster name of the cluster
     * @return clusterName
     * @throws OperationException
     */
    public String getClusterName() throws OperationException
    {
        return m_clusterName;
    }

    /**
     * Return CRS home of the cluster
     * @return crsHome
     * @throws OperationException
     */
    public String getCRSHome() throws OperationException
    {
        return m_crsHomePath;
    }

    /**
     * Return CRS version of the cluster
     * @return crsVersion
     * @throws OperationException
     */
    public Version getCRSVersion() throws OperationException
    {
        return m_crsVersion;
    }

    /**
     * Return user running CRS of the cluster
     * @return crsUser
     * @throws OperationException
     */
    public String getCRSUser() throws OperationException
    {
        return m_crsUser;
    }

    /**
     * Return cluster nodes of the cluster
     * @return clusterNodes
     * @throws OperationException
     */    
    public List<String> getClusterNodes() throws OperationException
    {
        // Returns the stored list itself, not a copy, so changes made by a caller are seen by
        // later getter calls on this object.
        return m_clusterNodes;
    }

    /**
     * Return ASM instances running on the cluster
     * @return ASM instances (ASM instance name:ASM node name)
     * @throws OperationException
     */    
    public Map<String, String> getOnlineASMInstances() throws OperationException
    {
        // Returns the live map built during construction; keys are instance names and values are
        // node names, and the map is empty when no instances were reported.
        return m_asmInstances;
    }

    /**
     * Return disk groups on the cluster
     * @return disk groups
     * @throws OperationException
     */    
    public List<String> getDiskGroups() throws OperationException
    {
        // Empty rather than null when the source reported no disk groups; the list returned is the
        // stored one.
        return m_diskGroups;
    }

    /**
     * Return ACFS mount points on the cluster
     * @return ACFS mount points
     * @throws OperationException
     */    
    public List<String> getACFSMountPoints() throws OperationException
    {
        // Empty rather than null when no mounts were reported; the list returned is the stored
        // one.
        return m_acfsMounts;
    }

    /**
     * Return SCAN name of the cluster
     * @return SCAN name
     * @throws OperationException
     */
    public String getScanName() throws OperationException
    {
        return m_scanName;
    }
    
    /**
     * Return SCAN port of the cluster
     * @return SCAN port
     * @throws OperationException
     */
    public int getScanPort() throws OperationException
    {
        // After any constructor has returned normally, this holds the parsed SCAN_PORT value,
        // because a parse failure makes construction fail.
        return m_scanPort;
    }
    
    /**
     * Return timezone of the cluster
     * @return timezone
     * @throws OperationException
     */
    public String getTimezone() throws OperationException
    {
        return m_timezone;
    }

}
