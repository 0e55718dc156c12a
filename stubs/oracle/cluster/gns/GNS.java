/*
 * Stand-in (host program): the grid naming service as this cluster sees it: setting "gns.role" is
 * server (a GNS server runs in this cluster, the default), client (the cluster uses the GNS of
 * another cluster) or none.
 */
package oracle.cluster.gns;

import java.util.Locale;

import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.has.VIPNotFoundException;

public class GNS
{
    GNS()
    {
    }

    static String role()
    {
        return HostSettings.get("gns.role", "server").toLowerCase(Locale.ENGLISH);
    }

    /** True when a GNS server is configured in this cluster. */
    public boolean isGNSConfigured() throws VIPNotFoundException
    {
        return "server".equals(role());
    }

    /** With local false, also true when the cluster is a client of another cluster's GNS. */
    public boolean isGNSConfigured(boolean local) throws VIPNotFoundException
    {
        return isGNSConfigured() || (!local && "client".equals(role()));
    }
}
