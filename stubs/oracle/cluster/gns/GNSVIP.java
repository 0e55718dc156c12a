/*
 * Stand-in (host program): the address of the GNS server of this cluster: setting "gns.address"
 * (default HostSettings.hostAddress()).
 */
package oracle.cluster.gns;

import oracle.cluster.stubhost.HostSettings;

public class GNSVIP
{
    GNSVIP()
    {
    }

    public String getIPAddress() throws GNSVIPException
    {
        return HostSettings.get("gns.address", HostSettings.hostAddress());
    }
}
