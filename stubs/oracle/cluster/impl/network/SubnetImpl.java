/*
 * Stand-in (library replacement): the subnet of an address and a dotted mask ("10.1.2.3" with
 * "255.255.0.0" is 10.1.0.0/16).
 */
package oracle.cluster.impl.network;

import java.net.InetAddress;
import java.net.UnknownHostException;

import oracle.cluster.network.Subnet;
import oracle.ops.mgmt.nodeapps.IPAddressException;

public class SubnetImpl implements Subnet
{
    private final String m_name;
    private final int m_prefix;

    public SubnetImpl(String address, String mask) throws IPAddressException
    {
        byte[] addr = bytes(address);
        byte[] m = bytes(mask);
        if (addr.length != m.length)
        {
            throw new IPAddressException("Mask " + mask + " does not fit address " + address);
        }
        int prefix = 0;
        boolean ended = false;
        for (int i = 0; i < addr.length; i++)
        {
            for (int bit = 7; bit >= 0; bit--)
            {
                boolean set = ((m[i] >> bit) & 1) != 0;
                if (set && ended)
                {
                    throw new IPAddressException("Invalid subnet mask " + mask);
                }
                prefix += set ? 1 : 0;
                ended |= !set;
            }
            addr[i] = (byte) (addr[i] & m[i]);
        }
        try
        {
            m_name = InetAddress.getByAddress(addr).getHostAddress();
        }
        catch (UnknownHostException e)
        {
            throw new IPAddressException("Invalid address " + address, e);
        }
        m_prefix = prefix;
    }

    /** Only numeric addresses: no name lookup. */
    private static byte[] bytes(String literal) throws IPAddressException
    {
        if (literal == null || !literal.trim().matches("[0-9.]+|[0-9a-fA-F:.]*:[0-9a-fA-F:.]*"))
        {
            throw new IPAddressException("Invalid IP address " + literal);
        }
        try
        {
            return InetAddress.getByName(literal.trim()).getAddress();
        }
        catch (UnknownHostException e)
        {
            throw new IPAddressException("Invalid IP address " + literal, e);
        }
    }

    public String getName()
    {
        return m_name;
    }

    public int getSubnetPrefix()
    {
        return m_prefix;
    }
}
