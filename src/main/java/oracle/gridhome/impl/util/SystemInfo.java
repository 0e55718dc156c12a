/*
 * Reads cluster and OC4J details through the cluster management factories: the cluster name, the
 * host and RMI port of the running OC4J, and fixed admin credentials. Each method stands alone,
 * fetching a factory instance on every call and keeping no state between calls.
 */
package oracle.gridhome.impl.util;

import java.util.List;

import oracle.cluster.common.Cluster;
import oracle.cluster.common.ClusterException;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.oc4j.OC4J;
import oracle.cluster.oc4j.OC4JException;
import oracle.cluster.oc4j.OC4JFactory;
import oracle.cluster.server.Node;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.container.GHException;
import oracle.ops.mgmt.nodeapps.NodeException;

public class SystemInfo { 

   /**
    * Cluster-layer exceptions are rethrown as GHException with the original as the cause.
    */
   public static String getClusterName() throws GHException {
      String clusterName = new String();

      try {

         CommonFactory commonFactory = CommonFactory.getInstance();

         Cluster curCluster = commonFactory.getCluster();

         // can throw ClusterException
         clusterName = curCluster.getName();
      } catch (ClusterException ce) {
         throw new GHException(ce);
      } catch (ManageableEntityException mee) {
         throw new GHException(mee);
      }

      return clusterName;
   }

   /**
    * Takes the first node in the running-node list of the OC4J CRS resource, so an empty list
    * makes get(0) throw IndexOutOfBoundsException. When ADE_VIEW_ROOT is set and MULTI_NODE1 is
    * not, the HOSTNAME environment variable replaces that node name and may be null.
    */
   public static String oc4jHostName() 
           throws CRSException, NodeException, NotExistsException, OC4JException {

      String hostname;

      OC4JFactory fac = OC4JFactory.getInstance();
      CRSResource oc4jRes = fac.getOC4J().crsResource();

      List<Node> oc4jNodes = oc4jRes.fetchRunningNodes();

      hostname = oc4jNodes.get(0).getName();

      if ((System.getenv("ADE_VIEW_ROOT") != null) &&
          (System.getenv("MULTI_NODE1") == null)) {

         hostname = System.getenv("HOSTNAME");
      }

      return hostname;
   }

   /**
    * Returns the port that the OC4J object reports; checked exceptions go to the caller unwrapped.
    */
   public static int oc4jRmiPort() 
          throws NotExistsException, SoftwareModuleException {

      OC4JFactory fac = OC4JFactory.getInstance();
      OC4J oc4j = fac.getOC4J();
      return oc4j.port(); 
      
   }

   /**
    * Returns a fixed string without any lookup.
    */
   public static String oc4jAdminUser () {
      return "oc4jadmin";
   }
   public static String oc4jAdminPasswd () {
      return "<OC4J_ADMIN_PASSWORD>";
   }
}
