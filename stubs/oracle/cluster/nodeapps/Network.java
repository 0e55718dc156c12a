/*
 * Stand-in (host program): a network of the cluster's node applications: the one network on
 * loopback, the subnet of HostSettings.hostAddress() with prefix length setting "network.prefix"
 * (default 8), as the interface tool stand-in reports it.
 */
package oracle.cluster.nodeapps;

import java.net.InetAddress;
import java.net.UnknownHostException;

import oracle.cluster.impl.network.SubnetImpl;
import oracle.cluster.network.Subnet;
import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.nodeapps.IPAddressException;

public class Network
{
    Network()
    {
    }

    public Subnet subnet() throws NetworkException
    {
        int prefix = HostSettings.getInt("network.prefix", 8);
        try
        {
            byte[] mask = InetAddress.getByName(HostSettings.hostAddress()).getAddress();
            for (int i = 0; i < mask.length; i++)
            {
                int bits = Math.max(0, Math.min(8, prefix - 8 * i));
                mask[i] = (byte) ((0xff << (8 - bits)) & 0xff);
            }
            return new SubnetImpl(HostSettings.hostAddress(),
                                  InetAddress.getByAddress(mask).getHostAddress());
        }
        catch (UnknownHostException | IPAddressException e)
        {
            throw new NetworkException("Failed to get the subnet of the network: " + e, e);
        }
    }
}
