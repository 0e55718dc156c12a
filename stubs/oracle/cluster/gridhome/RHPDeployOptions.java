/*
 * Stand-in (host program): the deployment facts of this node, from the stand-in settings
 * (stubs/oracle/cluster/stubhost/HostSettings.java): node, cluster, grid home, its owner.
 */
package oracle.cluster.gridhome;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;

public class RHPDeployOptions
{
    private static final RHPDeployOptions s_instance = new RHPDeployOptions();

    private RHPDeployOptions()
    {
    }

    public static RHPDeployOptions getInstance() throws SoftwareModuleException
    {
        return s_instance;
    }

    public String getLocalNodeName() throws UtilException
    {
        return HostSettings.localNode();
    }

    public String getClusterName() throws ClusterUtilException
    {
        return HostSettings.clusterName();
    }

    public String getCRSHome() throws UtilException
    {
        return HostSettings.gridHome();
    }

    /** The owner of the cluster stack: setting "crs.user", by default the user running this. */
    public String getCRSUser() throws UtilException
    {
        return HostSettings.get("crs.user", System.getProperty("user.name"));
    }

    public String getCurrentUser() throws UtilException
    {
        return System.getProperty("user.name");
    }

    /** Whether no cluster stack runs here: setting "nogi" (default false). */
    public boolean isNoGI()
    {
        return Boolean.parseBoolean(HostSettings.get("nogi", "false"));
    }
}
