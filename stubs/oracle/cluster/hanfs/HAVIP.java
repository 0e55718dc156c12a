/*
 * Stand-in (host program): a highly available VIP of the cluster (see HANFSFactory).
 */
package oracle.cluster.hanfs;

import java.net.InetAddress;
import java.net.UnknownHostException;

import oracle.cluster.stubhost.HostSettings;

public class HAVIP
{
    private final String m_name;

    HAVIP(String name)
    {
        m_name = name;
    }

    public String getUserAssignedName()
    {
        return m_name;
    }

    public InetAddress address()
    {
        String addr = HostSettings.get("havip." + m_name + ".address", HostSettings.hostAddress());
        try
        {
            return InetAddress.getByName(addr);
        }
        catch (UnknownHostException e)
        {
            throw new IllegalStateException("Invalid setting havip." + m_name + ".address " + addr, e);
        }
    }
}
