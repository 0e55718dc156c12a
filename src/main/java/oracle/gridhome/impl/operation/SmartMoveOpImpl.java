package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.Service;
import oracle.cluster.database.ServiceException;
import oracle.cluster.impl.crs.CRSEntity;
import oracle.cluster.impl.crs.CRSFactoryImpl;
import oracle.cluster.impl.crs.Filter;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.impl.crs.ResourceType;
import oracle.cluster.impl.database.DBFilterFactory;
import oracle.cluster.impl.database.ServiceImpl;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.ServerGroup;
import oracle.cluster.server.ServerGroupException;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Execution class to get smartMove plan
 */
class SmartMoveOpImpl
{
  ////////////////////////////// CONSTANTS ///////////////////////////////

  /**
   * The default smart availability factor (50)
   */
  static final int      DEFAULT_SAF = 50;

  ///////////////////// PRIVATE DATA MEMBERS //////////////////////

  /**
   * The message bundle
   */
  private MessageBundle m_msgBndl   = null;

  /**
   * The db list in smartMove scope
   */
  private List<String>  m_dbs       = null;

  /**
   * The smart availability factor
   */
  private int           m_saf       = -1;

  /**
   * The orahome
   */
  private String        m_home      = null;

  /**
   * The oraowner
   */
  private String        m_owner     = null;

  /**
   * The rhp selected node
   */
  private String        m_rhpNode   = null;

  /**
   * The cluster node we have streamed to
   */
  private String        m_tgtNode   = null;

  /**
   * The user info
   */
  private RemoteUserInfo m_uInfo    = null;

  /**
   * The flag set if moving the GI
   */
  private boolean m_isGIMove = false;


  //////////////////////////// CONSTRUCTORS ///////////////////////////////

  /**
   * For use with DB move
   * 
   * @param dbs
   *          - the db list in smartMove scope
   * @param saf
   *          - the smart availability factor
   * @throws OperationException
   */
  public SmartMoveOpImpl(List<String> dbs, int saf) throws OperationException
  {
    // The bundle is loaded before validation so the argument errors below can use its messages.
    m_msgBndl = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo);
    
    if (dbs == null || dbs.contains(null))
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr-error1"}));
    }
    
    // saf is a percentage in 0..99. A value of 100 could never be met, since taking any node down
    // leaves availability below 100.
    if (saf < 0 || saf > 99)
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr-error2"}));
    }

    // The list is kept as given, not copied, so later changes by the caller show up in the plan.
    m_dbs = dbs; 
    m_saf = saf; 
  }

  /**
   * For Local GI move
   * 
   * @param saf
   *          - the smart availability factor
   * @param rhpNode
   *          - the selected RHP node
   */
  public SmartMoveOpImpl(int saf, String rhpNode) throws OperationException
  {
    m_msgBndl = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo);

    if (saf < 0 || saf > 99)
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr2-1"}));
    }
    
    if (rhpNode == null || rhpNode.trim().isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr2-2"}));
    }

    m_saf = saf;
    m_rhpNode = rhpNode;
    // m_uInfo stays null, so getPlan takes the local-cluster path with this RHP node moved first.
    m_isGIMove = true;

    try
    {
      m_dbs = new ArrayList<String>();
      DatabaseFactory df = DatabaseFactory.getInstance();
      Map<String, LinkedList> dbInfos = df.getDatabaseInfos();
      for (String db : dbInfos.keySet())
      {
        LinkedList val = dbInfos.get(db);

        // Each info list must end with the Version, and only databases at 11.2 or later are kept
        // in scope.
        Version dbVer = (Version) val.getLast();

        if (!Version.isPre112(dbVer))
        {
          m_dbs.add(db);
        }
      }
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("constructor failed : %s", e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * For Streaming GI move
   * 
   * @param home
   *          - the source orahome
   * @param owner
   *          - the remote owner
   * @param tgtNode
   *          - one of the remote cluster nodes
   * @param uInfo
   *          - the user info
   * @param saf
   *          - the smart availability factor
   */
  public SmartMoveOpImpl(String home, String owner, String tgtNode,
      RemoteUserInfo uInfo, int saf) throws OperationException
  {
    m_msgBndl = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo);

    if (home == null || home.trim().isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr3-1"}));
    }
    
    if (owner == null || owner.trim().isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr3-2"}));
    }

    if (tgtNode == null || tgtNode.trim().isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr3-3"}));
    }

    if (uInfo == null)
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr3-4"}));
    }

    if (saf < 0 || saf > 99)
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr3-5"}));
    }

    m_home = home;
    m_owner = owner;
    m_tgtNode = tgtNode; 
    m_uInfo = uInfo; 
    m_saf = saf; 
    // m_dbs stays null, so the remote plan considers no database's services.
    m_isGIMove = true;
  }


  /**
   * For DB operations in streaming GI move
   * 
   * @param home
   *          - the source orahome
   * @param owner
   *          - the remote owner
   * @param tgtNode
   *          - one of the remote cluster nodes
   * @param uInfo
   *          - the user info
   * @param saf
   *          - the smart availability factor
   * @param dbs
   *          - the list of DBs
   */
  public SmartMoveOpImpl(String home, String owner, String tgtNode, RemoteUserInfo uInfo, int saf,
      List<String> dbs) throws OperationException
  {
    m_msgBndl = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo);

    if (home == null || home.trim().isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr4-1"}));
    }
    
    if (owner == null || owner.trim().isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr4-2"}));
    }

    if (tgtNode == null || tgtNode.trim().isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr4-3"}));
    }

    if (uInfo == null)
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr4-4"}));
    }

    if (saf < 0 || saf > 99)
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr4-5"}));
    }

    if (dbs == null || dbs.isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-constr4-6"}));
    }

    m_home = home;
    m_owner = owner;
    m_tgtNode = tgtNode; 
    m_uInfo = uInfo; 
    m_saf = saf; 
    // Without the GI flag, no first-node or last-node batches are added around the plan.
    m_isGIMove = false;
    // Copied here, so the caller's list can change afterwards without affecting this object.
    m_dbs = new ArrayList<String>(dbs);
  }


  /**
   * This method returns the smartMove plan 
   * 
   * @return the plan
   * @throws OperationException
   */
  public List<List<String>> getPlan() throws OperationException
  {
    //////////////// handle streaming/local cases separately ///////////
    if (m_uInfo != null)
    {
      // m_uInfo is set only by the two streaming constructors, so it alone picks the
      // remote-cluster path.
      return getPlan4RemoteCluster();
    }

    /////////////////////////// Local Cluster ///////////////////////////

    List<List<String>> batches = new ArrayList<List<String>>();

    // list of strings representing active nodes in this cluster at time t = 0
    List<String> clusterNodes = null;

    // list of strings representing hub nodes in this cluster at time t = 0
    List<String> hubNodes = null;

    try
    {
      // Active and hub node lists are read once, at t = 0. Later cluster changes are not seen by
      // this plan.
      clusterNodes = new ArrayList<String>(
          Arrays.asList((new ClusterUtil()).getActiveNodes()));
      hubNodes = new ArrayList<String>(
          Arrays.asList((new ClusterUtil()).getHUBNodes()));
    }
    catch (ClusterUtilException e)
    {
      Trace.out("failed to retrieve node list : %s", e.getMessage());
      throw new OperationException(e);
    }
    
    // Taken before any removal, so the containsAll test below compares against the full active
    // node list at t = 0.
    List<String> clusterNodesCopy = new ArrayList<String>(clusterNodes);

    // If GI move operation and only one hubnode running,
    // disregard smartmove
    if (m_isGIMove && hubNodes.size() == 1)
    {
      Trace.out("There's only 1 HUB node. Disregarding smartmove ...");

      batches.add(hubNodes);

      clusterNodes.removeAll(hubNodes);

      if (!clusterNodes.isEmpty())
      {
        batches.add(clusterNodes);
      }

      Trace.out("batches : %s", batches.toString());
      return batches;
    }

    // map of svcs running on a node where key = node name; value = list of
    // services running on this node
    Map<String, List<Service>> svcInfo = new HashMap<String, List<Service>>();
    // This first fetch only identifies which services to start. The fetch below, made after
    // starting them, is what the plan is built from. Swapping the two steps would plan against
    // services that are not yet running everywhere.
    svcInfo = getServiceInfo();

    // some services may not be running, meaning that any logical batch for any
    // of these services
    // (other than the one containing the original server node in running mode)
    // wont be acceptable as all the batch members will be unavailable.
    
    Trace.out("Starting specified svcs on all possible servers ...");
    startServices(svcInfo);
    Trace.out("Started specified svcs on all possible servers");
    
    // now fetch the svc info again
    Trace.out("Updating svcs info ...");
    svcInfo = getServiceInfo();
    Trace.out("Updated svcs info");
    
    // map of dbs running on a node where key = node name; value = list of dbs
    // which are running on this node
    Map<String, List<String>> dbInfo = getDatabaseInfo();

    if (dbInfo.isEmpty() || svcInfo.isEmpty())
    {
      Trace.out("No dbs/services are running ...");
      // when no dbs/svcs are running, move the RHP node first (a GI move
      // only; a DB move has none), the remaining nodes next and the last hub node last

      if (m_isGIMove)
      {
        batches.add(new ArrayList<String>(Arrays.asList(new String[]{m_rhpNode})));
      }

      clusterNodes.remove(m_rhpNode);
      hubNodes.remove(m_rhpNode);

      String lastHubNode = hubNodes.get(hubNodes.size()-1);
      clusterNodes.remove(lastHubNode);

      if (!clusterNodes.isEmpty())
      {
        batches.add(clusterNodes);
      }

      batches.add(new ArrayList<String>(Arrays.asList(new String[]{lastHubNode})));

      Trace.out("generated batches : %s", batches.toString());
      return batches;
    }

    // list of nodes with services running on them at time t = 0
    List<String> nodes = new ArrayList<String>();
    // Candidate nodes are only those with a running service, in HashMap key order. The order of
    // batches can therefore differ between runs for the same cluster.
    nodes.addAll(svcInfo.keySet());

    String lastNode = null;

    // RHP moves must be the first; the target(last) server must be the last
    // operation
    if (m_isGIMove)
    {
      Trace.out("first node will be %s", m_rhpNode);

      // The RHP node and the last hub node are taken out of every candidate list here. They come
      // back only as single-node batches at the start and end of the plan.
      nodes.remove(m_rhpNode);

      clusterNodes.remove(m_rhpNode);
      hubNodes.remove(m_rhpNode);

      // the last move will be the last hub node
      lastNode = hubNodes.get(hubNodes.size()-1);

      Trace.out("last node will be %s", lastNode);

      nodes.remove(lastNode);

      clusterNodes.remove(lastNode);
    }

    // now that we have the set of services running on a node,
    // we are going to create batches based on 
    // (a) svc node lists 
    // (b) svc running node lists at time t=0
    // within these batches, we need to ensure that 
    // the svc node list is a superset of svc running node list
    // hence, a new node entering the batch should not result in a 
    // service running node to become less than the service node list
    List<String> bat = new ArrayList<String>();
    
//    nodes => sn1 : [svc1,svc2]
//             sn2 : [svc1,svc2,svc3]
//             sn3 : [svc1,svc2,svc3]
//        clusterNodes = [sn1,sn2,sn3]
//       
//        => when sn2 enters the batch bat=[sn2], nodes=[sn1,sn3]
//           if batches=[[sn2]], then since cluster1 ne sn1 
//           which results in cluster1 running only on sn2
//           availability=1/inf = 0. But since min saf is > 0,
//           sn2 has to be in a separate batch
//        => necessity is to force new batch for all successive nodes
//           which meet or dont meet the saf criteria


    // if only some nodes without services or no nodes without services
    if (!nodes.isEmpty() && !nodes.containsAll(clusterNodesCopy))
    {
      // Nodes running none of the services cost no availability when taken down, so they all share
      // the first batch. In a GI move the RHP node and the last hub node are already removed from
      // nodes, so this branch is the one normally taken.
      Trace.out("Some nodes do not have services running on them");
      // remove all nodes with services running from the cluster nodes
      clusterNodes.removeAll(nodes);

      Trace.out("nodes without services running on them: %s",
                new Object[]{clusterNodes});

      for (String node : clusterNodes)
      {
        Trace.out("Adding node %s to batch ...", node);
        bat.add(node);
      }
    }

    // else all nodes have services running on them
    else if (!nodes.isEmpty())
    {
      // then add only the first node to the batch
      bat.add(nodes.remove(0));
    }
    
    // When nodes is empty, no batch is made here and the loop below has nothing to place.
    if (!bat.isEmpty())
    {
      batches.add(bat);
      Trace.out("Added batch : " + batches.get(0).toString());
    }

    // add each remaining node to the first batch that can take it,
    // otherwise to a new batch
    for (String node : nodes)
    {
      Trace.out("Processing node %s ...", node);
      
      // valid batch not found
      boolean isNewBatch = true; 

      // First fit: the node goes into the earliest batch that passes all checks, so batch order
      // and node order decide the plan.
      for (List<String> batch : batches)
      {
        Trace.out("Checking if node %s can be added to batch %s ...",
            new Object[]
                       {node, batch.toString()});
        // assume batch is found
        boolean isBatchFound = true;

        // get services running on node
        List<Service> svcs = svcInfo.get(node);

        // Every node here came from svcInfo keys, so an empty or null-holding list stops planning
        // with an error.
        if ((svcs == null) || svcs.isEmpty() || svcs.contains(null))
        {
          throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                     {"smartMoveUtil-createBatches4SmartMove-error3"}));
        }
        
        Trace.out("Retrieved svcs running on node %s", node);
        
        for (Service svc : svcs)
        {
          String svcName = svc.getName();

          List<String> svcNodes = null;
          List<String> svcRunNodes = null;

          // extract svc node list
          try
          {
            ServerGroup sg = svc.getServerGroup();
            
            // Pool and running node lists are joined and then split on commas, so node names are
            // compared as plain strings.
            svcNodes = new ArrayList<String>(
                Arrays.asList(Utils.list2String(sg.servers(), ",").split(",")));

            svcRunNodes = new ArrayList<String>(
                Arrays.asList(Utils.nodeList2String(svc.crsResource()
                    .fetchRunningNodes(), ",") .split(",")));
          }
          catch (CRSException | NotExistsException | NodeException
              | ServerGroupException | ServiceException e)
          {
            Trace.out("smartmove plan creation failed %s : %s",
                      new Object[]
                                  {e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
          }

          // if svc node list has only 1 node
          if (svcNodes.size() == 1)
          {
            // A service whose pool holds just one node cannot move anywhere, so it places no limit
            // on which batch the node joins.
            Trace.out("Svc %s's server pool contains only node %s; can add node %s to batch %s",
                new Object[]
                           {svcName, node, node, batch.toString()});
            continue;
          }

          // else svc node has more than 1 node

          // if svc has only 1 active node
          else if (svcRunNodes.size() == 1)
          {
            // The service runs on a single node, so taking this node down needs some other pool
            // node up to relocate to. The node may join the batch only if the batch holds none of
            // the other pool nodes. Example: pool [a,b,c], node a, batch [b] is refused, while
            // batch [d] is accepted.
            Trace.out("Svc %s is a singleton svc. Checking if batch contains a relocation target ...", svcName);
            // svcNodes was built fresh from the server group above, so removing the node changes
            // only this local list.
            svcNodes.remove(node);

            for (String tgtNode : svcNodes)
            {
              isBatchFound = 
                  isBatchFound && !batch.contains(tgtNode);
            }

            continue;
          }

          // else svc has more than 1 active node

          Trace.out("Verifying if specified saf of %d is feasible for svc %s ...", new Object[]{m_saf, svcName});
          
          // if max availability of this service does not meet the saf
          double svcAvailMax = (1-(1.0/svcRunNodes.size())) * 100;
          
          // With n running nodes, the best case is that only this node is down, so the ceiling is
          // (1 - 1/n) * 100. Example: n = 2 gives 50 and n = 4 gives 75, so a saf of 60 can never
          // be met by a service running on 2 nodes. This ceiling stays below 100, which is why the
          // constructors cap saf at 99.
          Trace.out("maximum service availability of service %s = " + svcAvailMax, svcName);
          
          // An unreachable saf for any one service aborts the whole plan with an error, rather
          // than leaving the node in a batch of its own.
          if (svcAvailMax < m_saf)
          {
            Trace.out("Specified saf of %d is infeasible for svc %s", new Object[]{m_saf, svcName});
            
            String errmsg = m_msgBndl.getMessage("1458", true, new Object[]{m_saf, svcName});
            
            throw new OperationException(errmsg);
          }

          Trace.out("Svc %s is a non-singleton svc. Calculating service availability ...", svcName);

          // calculate availability
          double numSvcNodesInBatch = 0;

          // Counts this service's pool nodes already in the batch, then adds one for the candidate
          // node and divides by the number of running nodes. Example: running on 4 nodes, with one
          // pool node already in the batch, adding this node gives (1 - 2/4) * 100 = 50, which
          // passes a saf of 50; a third node would give 25 and be refused.
          for (String svcNode : svcNodes)
          {
            numSvcNodesInBatch = batch.contains(svcNode) ? numSvcNodesInBatch + 1
                : numSvcNodesInBatch;
          }

          Trace.out("number of running nodes currently in batch : " + numSvcNodesInBatch);

          // availability is measured against the nodes the svc is running on,
          // since some svc nodes may not have been running at time t=0
          numSvcNodesInBatch += 1; 
          double svcAvail = 
              (1 - (numSvcNodesInBatch / svcRunNodes.size())) * 100;

          Trace.out("Service availability of svc %s if node %s is added to batch %s will be %f", 
              new Object[]
                         { svcName, node, batch.toString(), svcAvail});
          
          // determine if we can add node to batch
          // check if both availability condition and singleton condition is
          // satisfied
          isBatchFound = isBatchFound && (svcAvail >= m_saf);
        } // for (Service svc : svcs)

        // if we can add node to batch
        if (isBatchFound)
        {
          // isBatchFound is the AND of the singleton check and the availability check over every
          // service on the node. One failing service is enough to refuse this batch, and then the
          // next batch is tried.
          Trace.out("Adding node %s to batch %s ...", new Object[]
                                                                 { node, batch.toString() });

          // add node to batch
          batch.add(node);

          isNewBatch = false;

          break;
        }
      } // for (List<String> batch : batches)

      // if valid batch not found
      if (isNewBatch)
      {
        // No existing batch accepted the node, so it starts a new batch that later nodes may join.
        Trace.out("Creating new batch for node %s ...", node);

        List <String> batch = new ArrayList<String>();
        batch.add(node);
        batches.add(batch);

        Trace.out("Created new batch for node %s", node);
      }

    } // for (String node : nodes)
    
    // prefix, suffix RHP and target node
    if (m_isGIMove)
    {
      Trace.out("Creating new batch for RHP node %s ...", m_rhpNode);

      List<String> batch = new ArrayList<String>(Arrays.asList(new String[]
                                                                   {m_rhpNode}));

      // Prepending shifts all planned batches by one, so the RHP node always moves first and
      // lastNode always moves last.
      batches.add(0, batch);

      Trace.out("Prepended new batch");

      Trace.out("Creating last batch for node %s ...", lastNode);

      List<String> lastBatch = new ArrayList<String>(Arrays.asList(new String[]
                                                                       {lastNode}));

      batches.add(lastBatch);

      Trace.out("appended last batch");
    }

    Trace.out("created batches : %s", batches.toString());

    return batches;
  }

  /**
   * Handle getPlan for a remote cluster
   * 
   * @throws OperationException
   */
  private List<List<String>> getPlan4RemoteCluster() throws OperationException
  {
    List<List<String>> batches = new ArrayList<List<String>>();

    try 
    {
      // All node and service data here comes through the helper, queried on m_tgtNode, instead of
      // the local cluster.
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_home, m_uInfo, m_owner);
 
      // fetch all cluster nodes
      List<String> clusterNodes = rhphelper.getClusterNodes(m_tgtNode);

      List<String> clusterNodesCopy = new ArrayList<String>(clusterNodes);

      // fetch hub nodes
      List<String> hubNodes = rhphelper.getHubNodes(m_tgtNode);

      // save the first hub node
      String hubNode1 = hubNodes.get(0); 
      // The first hub node stays in clusterNodes here. It leaves it only where it heads the plan as
      // a batch of its own: in the no-service fallback and in the GI move plan.

      // get all the services. this returns a map where 
      // key=each service belonging to a db;
      // value=a list of two elements where
      // 1st element=list of node names where the service may run;
      // 2nd element=list of node names where the service is running
      Map<String, List<List<String>>> svcInfo = 
          rhphelper.getServiceInfoBySelection(m_tgtNode);
      
      // If GI move operation and only one hubnode running,
      // disregard smartmove
      if (m_isGIMove && hubNodes.size() == 1)
      {
        Trace.out("There's only 1 HUB node. Disregarding smartmove ...");

        batches.add(hubNodes);

        clusterNodes.removeAll(hubNodes);

        if (!clusterNodes.isEmpty())
        {
          batches.add(clusterNodes);
        }

        Trace.out("batches : %s", batches.toString());
        return batches;
      }

      // if no services are found, move the first hub node first,
      // the remaining nodes next and the last hub node last
      if (svcInfo.isEmpty()) 
      {
        // Fallback order: first hub node, then the remaining nodes together, then the last hub
        // node. Example: hubs [h1,h2], nodes [h1,h2,l1] gives [[h1],[l1],[h2]].
        List<String> batch1 = new ArrayList<String>();
        batch1.add(hubNode1);
        batches.add(batch1);
        clusterNodes.remove(hubNode1);
  
        String lastHubNode = hubNodes.get(hubNodes.size()-1);
        clusterNodes.remove(lastHubNode);
  
        if (!clusterNodes.isEmpty())
        {
          batches.add(clusterNodes);
        }
  
        batches.add(new ArrayList<String>(Arrays.asList(new String[]{lastHubNode})));
  
        Trace.out("generated batches : %s", batches.toString());
        return batches;
      }

      // iterate through the map to reconstruct a swathe as follows:
      // Map<nodeName, Map<svcResourceName, resourceInfo>>
      // where resourceInfo=list of two elements where
      // 1st element=list of node names where the service may run
      // 2nd element=list of node names where the service is running
      Map<String, 
          Map<String, 
              List<List<String>>>> nodeInfo = 
                  new HashMap<String, 
                              Map<String, 
                                  List<List<String>>>>();

      // Inverts the per-service map into node -> (service -> info), keyed only by running nodes.
      // Nodes running none of the services never appear. Every node entry of a service shares the
      // same info list.
      for (String svc : svcInfo.keySet())
      {
        List<List<String>> val = svcInfo.get(svc);
        
        List<String> runNodes = val.get(1); 

        for (String node : runNodes)
        {
          if (!nodeInfo.containsKey(node))
          {
            Map<String, List<List<String>>> val2 = 
                new HashMap<String, List<List<String>>>();
        
            val2.put(svc, val);

            nodeInfo.put(node, val2);
          }

          else
          {
            nodeInfo.get(node).put(svc, val);
          }
        }
      }

      List <String> nodes = new ArrayList<String>(nodeInfo.keySet()); 

      Trace.out("services are running on: %s", nodes.toString());

      String lastNode = null;

      if (m_isGIMove)
      {
        Trace.out("first node will be %s", hubNode1);
  
        nodes.remove(hubNode1);
        clusterNodes.remove(hubNode1);
        hubNodes.remove(hubNode1);
  
        // the last move will be the last hub node
        lastNode = hubNodes.get(hubNodes.size()-1);
        Trace.out("last node will be %s", lastNode); 
        
        nodes.remove(lastNode);
        clusterNodes.remove(lastNode);
      }

      Trace.out("remaining service node list: %s", nodes.toString());
      Trace.out("remaining cluster node list: %s", clusterNodes.toString());

      List<String> bat = new ArrayList<String>();
      
//      nodes => sn1 : [svc1,svc2]
//               sn2 : [svc1,svc2,svc3]
//               sn3 : [svc1,svc2,svc3]
//          clusterNodes = [sn1,sn2,sn3]
//         
//          => when sn2 enters the batch bat=[sn2], nodes=[sn1,sn3]
//             if batches=[[sn2]], then since cluster1 ne sn1 
//             which results in cluster1 running only on sn2
//             availability=1/inf = 0. But since min saf is > 0,
//             sn2 has to be in a separate batch
//          => necessity is to force new batch for all successive nodes
//             which meet or dont meet the saf criteria
  
      // if only some nodes without services or no nodes without services
      if (!nodes.isEmpty() && !nodes.containsAll(clusterNodesCopy))
      {
        Trace.out("Some nodes do not have services running on them");
        
        // remove all nodes with services running from the cluster nodes
        clusterNodes.removeAll(nodes);
  
        Trace.out("nodes without services running on them: %s",
                  new Object[]{clusterNodes});
  
        for (String node : clusterNodes)
        {
          Trace.out("Adding node %s to batch ...", node);
          bat.add(node);
        }
      }
  
      // else all nodes have services running on them
      else if (!nodes.isEmpty())
      {
        // then add only the first node to the batch
        bat.add(nodes.remove(0));
      }
      
      if (!bat.isEmpty())
      {
        batches.add(bat);
        Trace.out("Added batch : " + batches.get(0).toString());
      }

      // convert supplied db names to lower case (since resource name is in lc)
      List<String> dbListLowCase = new ArrayList<String>();

      if (m_dbs != null)
      {
        for (String db : m_dbs)
        {
          dbListLowCase.add(db.toLowerCase());
        }
      }

      // add each remaining node to the first batch that can take it,
      // otherwise to a new batch
      for (String node : nodes)
      {
        Trace.out("Processing node %s ...", node);
        
        // valid batch not found
        boolean isNewBatch = true; 
  
        for (List<String> batch : batches)
        {
          Trace.out("Checking if node %s can be added to batch %s ...",
              new Object[]
                         {node, batch.toString()});
          // assume batch is found
          boolean isBatchFound = true;
  
          // get services running on node
          Map<String, List<List<String>>> svcs = nodeInfo.get(node);
  
          // Every node here came from nodeInfo keys, so a missing or empty entry stops planning
          // with an error.
          if ((svcs == null) || svcs.isEmpty())
          {
            throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                       {"smartMoveUtil-getPlan2-1"}));
          }
          
          Trace.out("Retrieved svcs running on node %s", node);
          
          for (String svc : svcs.keySet())
          {
            Trace.out("checking service %s ...", svc);

            // derive the db name from the service resource name
            String dup = new String(svc);

            // e.g.
            //    ora.ORCLOPC2.abc.svc
            //    ora.cov.cov.svc
            // solution:
            //      remove leading ora.
            //      remove all text in svc name after last dot inclusive
            //      dbName=text remaining before next dot

            dup = dup.replaceFirst("^ora\\.", "");
            dup = dup.substring(0, dup.lastIndexOf('.'));
            String dbName = dup.substring(0, dup.indexOf('.'));

            Trace.out("service belongs to DB %s", dbName);

            // skip services of databases not in scope
            if (!dbListLowCase.contains(dbName))
            {
              Trace.out("ignoring service %s for smartmove ...", svc);
              continue;
            }

            List<List<String>> val = svcs.get(svc);
            
            // extract svc node list
            List<String> svcNodes = new ArrayList<String>(val.get(0));

            // extract svc running node list
            List<String> svcRunNodes = val.get(1);
  
            // if svc node list has only 1 node
            if (svcNodes.size() == 1)
            {
              Trace.out("Svc %s's server pool contains only node %s; can add node %s to batch %s",
                  new Object[]
                             {svc, node, node, batch.toString()});
              continue;
            }
  
            // else svc node has more than 1 node
  
            // if svc has only 1 active node
            else if (svcRunNodes.size() == 1)
            {
              Trace.out("Svc %s is a singleton svc. Checking if batch contains a relocation target ...", svc);
              // svcNodes is a copy of the list held in the shared service info, so removing the
              // node changes only this check.
              svcNodes.remove(node);
  
              for (String tgtNode : svcNodes)
              {
                isBatchFound = 
                    isBatchFound && !batch.contains(tgtNode);
              }
  
              continue;
            }
  
            // else svc has more than 1 active node
  
            Trace.out("Verifying if specified saf of %d is feasible for svc %s ...", new Object[]{m_saf, svc});
            
            // if max availability of this service does not meet the saf
            double svcAvailMax = (1-(1.0/svcRunNodes.size())) * 100;
            
            Trace.out("maximum service availability of service %s = " + svcAvailMax, svc);
            
            if (svcAvailMax < m_saf)
            {
              Trace.out("Specified saf of %d is infeasible for svc %s", new Object[]{m_saf, svc});
              
              String errmsg = m_msgBndl.getMessage("1458", true, new Object[]{m_saf, svc});
              
              throw new OperationException(errmsg);
            }
  
            Trace.out("Svc %s is a non-singleton svc. Calculating service availability ...", svc);
  
            // calculate availability
            double numSvcNodesInBatch = 0;
  
            for (String svcNode : svcNodes)
            {
              numSvcNodesInBatch = batch.contains(svcNode) ? numSvcNodesInBatch + 1
                  : numSvcNodesInBatch;
            }
  
            Trace.out("number of running nodes currently in batch : " + numSvcNodesInBatch);
  
            // availability is measured against the nodes the svc is running on,
            // since some svc nodes may not have been running at time t=0
            numSvcNodesInBatch += 1; 
            double svcAvail = 
                (1 - (numSvcNodesInBatch / svcRunNodes.size())) * 100;
  
            Trace.out("Service availability of svc %s if node %s is added to batch %s will be %f", 
                new Object[]
                           { svc, node, batch.toString(), svcAvail});
            
            // determine if we can add node to batch
            // check if both availability condition and singleton condition is
            // satisfied
            isBatchFound = isBatchFound && (svcAvail >= m_saf);
          } // for (String svc : svcs.keySet())
  
          // if we can add node to batch
          if (isBatchFound)
          {
            Trace.out("Adding node %s to batch %s ...", new Object[]
                                                                   { node, batch.toString() });
  
            // add node to batch
            batch.add(node);
  
            isNewBatch = false;
  
            break;
          }
        } // for (List<String> batch : batches)
  
        // if valid batch not found
        if (isNewBatch)
        {
          Trace.out("Creating new batch for node %s ...", node);
  
          List <String> batch = new ArrayList<String>();
          batch.add(node);
          batches.add(batch);
  
          Trace.out("Created new batch for node %s", node);
        }
  
      } // for (String node : nodes)
      
      // prefix first hub node, suffix last node
      if (m_isGIMove)
      {
        Trace.out("Creating new batch for first HUB node %s ...", hubNode1);
  
        List<String> batch = new ArrayList<String>(Arrays.asList(new String[]
                                                                     {hubNode1}));
  
        // The first hub node leads and lastNode closes the plan, mirroring the RHP framing of the
        // local path.
        batches.add(0, batch);
  
        Trace.out("Prepended new batch");
  
        Trace.out("Creating last batch for node %s ...", lastNode);
  
        List<String> lastBatch = new ArrayList<String>(Arrays.asList(new String[]
                                                                         {lastNode}));
  
        batches.add(lastBatch);
  
        Trace.out("appended last batch");
      }
  
      Trace.out("created batches : %s", batches.toString());

    }

    catch (InvalidArgsException | CmdToolUtilException e)
    {
      Trace.out("failed to generate batches %s: %s", new Object[]{e.getClass().getName(),
                                                ((ManageableEntityException)e).getMessage()});
      throw new OperationException(e);
    }

    return batches;
  }

  
  /**
   * This method returns a mapping between the node name and the db names that
   * are currently running on the nodes.
   * 
   * @return a mapping between the node name and the db names
   *         which are currently running on the nodes
   * @throws OperationException
   */
  private Map<String, List<String>> getDatabaseInfo() throws OperationException
  {
    Map<String, List<String>> dbInfo = new HashMap<String, List<String>>();

    // An empty scope yields an empty map, which in getPlan leads to the no-service fallback plan.
    if (m_dbs == null || m_dbs.isEmpty())
    {
      Trace.out("no databases");
      return dbInfo;
    }
    
    if (m_dbs.contains(null))
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-getDBInfo-error1"}));
    }
    
    Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();

    try
    {
      Trace.out("Querying CRS ...");
      
      Filter filter = DBFilterFactory.getFilter4OnlineDatabases(m_dbs);

      CRSFactoryImpl cf = CRSFactoryImpl.getInstance();
      
      result = cf.searchEntities(CRSEntity.Type.ResourceInstance, false, filter, 
                  new String[]{ResourceType.Database.DB_UNIQUE_NAME.name(), 
                                 ResourceLiterals.CRS_LAST_SERVER.toString()});
      
      Trace.out("Completed CRS query");
    }
    catch (InvalidArgsException | CRSException | DatabaseException e)
    {
      Trace.out("failed to retrieve DB info %s: %s",
                new Object[]{e.getClass().getName(),
                             ((ManageableEntityException)e).getMessage()});
      throw new OperationException(e);
    }
    
    for (String id : result.keySet())
    {
      Map<String, String> info = result.get(id);
      String node = info.get(ResourceLiterals.CRS_LAST_SERVER.toString());

      // An instance with no last server is not placed on any node and is left out.
      if (node == null || node.trim().isEmpty())
      {
        continue;
      }
      
      node = node.trim(); 
      
      String dbName = info.get(ResourceType.Database.DB_UNIQUE_NAME.name()).trim();
      Trace.out("DB unqiue name: " + dbName);
      
      List<String> val = null;
      
      // Several database instances on one node accumulate in that node's list.
      if (dbInfo.containsKey(node))
      {
        val = dbInfo.get(node);
      }
      
      else
      {
        val = new ArrayList<String>();
      }
      
      val.add(dbName);
      
      Trace.out("Adding node: %s and db: %s", new Object[]
                                                         { node, dbName });
      dbInfo.put(node, val);
    }
    
    return dbInfo;
  }

  /**
   * This function makes a best effort to start all the given services;
   * start failures are ignored
   * 
   * @param svcInfo - service info map
   * @throws OperationException
   */
  private void startServices(Map<String, List<Service>> svcInfo)
      throws OperationException
  {
    // Null keys or values are refused before any service is started.
    if ((svcInfo == null) || 
        svcInfo.containsKey(null) ||
        svcInfo.containsValue(null))
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveUtil-startSvcs-error1"}));
    }
    
    if (!svcInfo.isEmpty())
    {
      List <String> svcNames = new ArrayList<String>();
      List<Service> svcs2Start = new ArrayList<Service>();

      for (String node : svcInfo.keySet())
      {
        List<Service> svcs = svcInfo.get(node);

        for (Service svc : svcs)
        {
          // A service running on several nodes is listed under each of them. It is started once,
          // keyed by name.
          if (!svcNames.contains(svc.getName()))
          {
            svcs2Start.add(svc);
            svcNames.add(svc.getName());
          }
        }
      }
      
      Trace.out("Starting svcs %s ...", svcNames.toString());
      
      try
      {
        DatabaseFactory df = DatabaseFactory.getInstance();
        // All services are started in one call. Failures are only traced, so the refetch in
        // getPlan decides what counts as running.
        df.getDBServicesSelection(svcs2Start).start();
      }
      catch (InvalidArgsException | AlreadyRunningException | 
             CompositeOperationException | DatabaseException | ServiceException e)
      {
        Trace.out("IGNORE : " + e);
      }
      catch (SoftwareModuleException e)
      {
        Trace.out("IGNORE : " + e);
      }

      Trace.out("Started svcs %s", svcNames.toString());
    }
    
    return;
  }
  
  /**
   * This method retrieves all the services running on each database
   * and maps it with the node on which they are running
   * 
   * @return a mapping between the service and the node on which it is running
   * @throws OperationException
   */
  public Map<String, List<Service>> getServiceInfo() 
          throws OperationException
  {
    Map<String, List<Service>> svcInfo = new HashMap<String, List<Service>>();

    // An empty scope returns an empty map, so getPlan falls back to the simple ordering.
    if (m_dbs == null || m_dbs.isEmpty())
    {
      Trace.out("no databases");
      return svcInfo;
    }
    
    if (m_dbs.contains(null))
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]
                                                                                 {"smartMoveOp-getSvcInfo-error1"}));
    }
    
    Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
    
    try
    {
      Trace.out("Querying CRS ...");
      
      Filter filter = DBFilterFactory.getFilter4OnlineSvcs(m_dbs);

      CRSFactoryImpl cf = CRSFactoryImpl.getInstance();
      
      result = cf.searchEntities(CRSEntity.Type.ResourceInstance, false, filter,
          new String[]
                     {ResourceType.Service.NAME.name(),
                      ResourceType.Service.SERVICE_NAME.name(),
                      ResourceLiterals.CRS_LAST_SERVER.toString()});
      
      Trace.out("Completed CRS query");
    }
    catch (InvalidArgsException | CRSException | DatabaseException e)
    {
      Trace.out("failed to retrieve service info %s: %s",
                new Object[]{e.getClass().getName(),
                             ((ManageableEntityException) e).getMessage()});
      throw new OperationException(e);
    }

    DatabaseFactory df = null;
    
    try
    {
      df = DatabaseFactory.getInstance();
    }
    catch (DatabaseException e) 
    {
      Trace.out("DatabaseException : " + e);
      throw new OperationException(e);
    } 
    catch (SoftwareModuleException e)
    {
      Trace.out("SMException : " + e);
      throw new OperationException(e);
    }
    
    // Caches one Service object per resource name, so a service with instances on several nodes is
    // looked up only once.
    Map<String, Service> svcs = new HashMap<String, Service>();
    
    for (String id : result.keySet())
    {
      Map<String, String> info = result.get(id);
      String node = info.get(ResourceLiterals.CRS_LAST_SERVER.toString());
      
      // Instances with no last server are not tied to a node and are skipped.
      if (node == null || node.trim().isEmpty())
      {
        continue;
      }
      
      node = node.trim(); 

      String resName = info.get(ResourceType.Service.NAME.name()).trim();
      Trace.out("service resource name: " + resName);
      
      Service svc = null;
      
      if (!svcs.containsKey(resName))
      {
        try
        {
          String svcName = info.get(ResourceType.Service.SERVICE_NAME.name()).trim();

          // the db name is taken from the service resource name
          String dbName = ServiceImpl.getDbNameFromSvcName(resName);
          Trace.out("db unique name = " + dbName);
          svc = df.getService(dbName, svcName, df.getDatabaseVersion(dbName));
        }
        catch (InvalidArgsException | NotExistsException | 
               DatabaseException | ServiceException e)
        {
          Trace.out("failed to retrieve service info %s : %s",
                new Object[]{e.getClass().getName(),
                             ((ManageableEntityException) e).getMessage()});
          throw new OperationException(e);
        }
        
        svcs.put(resName, svc);
      }
      
      else
      {
        svc = svcs.get(resName);
      }
      
      List<Service> val = null;
      
      if (svcInfo.containsKey(node))
      {
        val = svcInfo.get(node);
      }
      
      else
      {
        val = new ArrayList<Service>();
      }

      // The service is added once for every instance whose last server is this node.
      val.add(svc);
      Trace.out("Adding node: %s and svc: %s", new Object[]
                                                         { node, svc.getName() });
      svcInfo.put(node, val);
    }
    
    return svcInfo;
  }
}
