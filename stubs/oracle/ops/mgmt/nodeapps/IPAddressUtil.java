/*
 * Stand-in (library replacement): address checks of node applications.
 */
package oracle.ops.mgmt.nodeapps;

import java.io.IOException;
import java.net.InetAddress;

public class IPAddressUtil
{
    private static final int TIMEOUT_MS = 3000;

    private IPAddressUtil()
    {
    }

    /** True when the address answers within a few seconds. */
    public static boolean isPingable(InetAddress address) throws IPAddressException
    {
        try
        {
            return address.isReachable(TIMEOUT_MS);
        }
        catch (IOException e)
        {
            throw new IPAddressException("Failed to reach " + address + ": " + e, e);
        }
    }
}
