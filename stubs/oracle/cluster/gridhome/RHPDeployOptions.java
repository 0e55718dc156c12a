/*
 * Stand-in (host program): the deployment facts of this node, from the stand-in settings
 * (stubs/oracle/cluster/stubhost/HostSettings.java).
 */
package oracle.cluster.gridhome;

import oracle.cluster.stubhost.HostSettings;

public class RHPDeployOptions
{
    private static final RHPDeployOptions s_instance = new RHPDeployOptions();

    private RHPDeployOptions()
    {
    }

    public static RHPDeployOptions getInstance()
    {
        return s_instance;
    }

    public String getLocalNodeName()
    {
        return HostSettings.localNode();
    }
}
