/*
 * Stand-in (host program): the interface tool of a node. Every node is this machine, on loopback:
 * its one network is the subnet of HostSettings.hostAddress() with prefix length setting
 * "network.prefix" (default 8), on interface "network.interface" (default lo).
 */
package oracle.cluster.cmdtools;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.stubhost.HostSettings;

public class OIFCFGUtil
{
    public OIFCFGUtil(String binPath, RemoteUserInfo userInfo, String asUser)
    {
    }

    /** The tool of another platform's image: its folder must be given. */
    public OIFCFGUtil(String binPath, RemoteUserInfo userInfo, String asUser, boolean isCrossPlatform)
        throws InvalidArgsException
    {
        if (binPath == null)
        {
            throw new InvalidArgsException("no folder of the interface tool given");
        }
    }

    public List<OIFCFGResult> listInterfaces(String node) throws CmdToolUtilException
    {
        int prefix = HostSettings.getInt("network.prefix", 8);
        List<OIFCFGResult> res = new ArrayList<OIFCFGResult>();
        try
        {
            byte[] addr = InetAddress.getByName(HostSettings.hostAddress()).getAddress();
            for (int i = 0; i < addr.length; i++)
            {
                int bits = Math.max(0, Math.min(8, prefix - 8 * i));
                addr[i] = (byte) (addr[i] & ((0xff << (8 - bits)) & 0xff));
            }
            res.add(new OIFCFGResult(HostSettings.get("network.interface", "lo"),
                                     InetAddress.getByAddress(addr), prefix));
        }
        catch (UnknownHostException e)
        {
            throw new CmdToolUtilException("cannot list the interfaces of node " + node + ": " + e, e);
        }
        return res;
    }
}
