/*
 * Stand-in (host program): the single client access name of the cluster: its listener port is
 * setting "scan.port" (default 1521).
 */
package oracle.cluster.scan;

import oracle.cluster.stubhost.HostSettings;

public class Scan
{
    Scan()
    {
    }

    public int getPort() throws ScanException
    {
        try
        {
            return Integer.parseInt(HostSettings.get("scan.port", "1521"));
        }
        catch (NumberFormatException e)
        {
            throw new ScanException("Invalid SCAN port " + HostSettings.get("scan.port", ""));
        }
    }
}
