/*
 * Stand-in (host program): the one cluster on this machine (see
 * oracle.cluster.stubhost.HostSettings): its name, and the mode of its synchronization service
 * (setting "css.mode", default cssBCCLUSTERED).
 */
package oracle.cluster.common;

import oracle.cluster.server.ServerException;
import oracle.cluster.stubhost.HostSettings;

public class Cluster
{
    Cluster()
    {
    }

    public String getName() throws ClusterException
    {
        return HostSettings.clusterName();
    }

    public CSSMode getCSSMode() throws ClusterException, ServerException
    {
        String mode = HostSettings.get("css.mode", CSSMode.cssBCCLUSTERED.name());
        try
        {
            return CSSMode.valueOf(mode);
        }
        catch (IllegalArgumentException e)
        {
            throw new ClusterException("Invalid CSS mode " + mode, e);
        }
    }
}
