/*
 * Stand-in (library replacement): one network of an interface as the interface tool lists it: the
 * subnet address and its mask (prefix length and dotted form computed from it).
 */
package oracle.cluster.cmdtools;

import java.net.InetAddress;

public class OIFCFGResult
{
    private final String m_interface;
    private final InetAddress m_subnet;
    private final int m_prefix;

    public OIFCFGResult(String interfaceName, InetAddress subnet, int prefix)
    {
        m_interface = interfaceName;
        m_subnet = subnet;
        m_prefix = prefix;
    }

    public InetAddress getSubnet()
    {
        return m_subnet;
    }

    public int getSubnetMaskPrefix()
    {
        return m_prefix;
    }

    /** The mask in dotted form, e.g. prefix 8 gives 255.0.0.0 (16 bytes for an IPv6 subnet). */
    public String getSubnetMaskAsString()
    {
        int bytes = m_subnet.getAddress().length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++)
        {
            int bits = Math.max(0, Math.min(8, m_prefix - 8 * i));
            int b = (0xff << (8 - bits)) & 0xff;
            if (sb.length() > 0)
            {
                sb.append(bytes == 4 ? "." : ":");
            }
            sb.append(bytes == 4 ? Integer.toString(b) : Integer.toHexString(b));
        }
        return sb.toString();
    }
}
