/*
 * Stand-in (host program): the grid naming service of the cluster on this machine (see GNS). Its
 * address is setting "gns.address" (default HostSettings.hostAddress()) and its subdomain
 * "gns.subdomain" (default <cluster>.localdomain). Every name it resolves is this machine: a
 * service record of the server (e.g. "._OraGhs._tcp") answers host "<local node>.<subdomain>" and
 * the JMX port (setting "jmx.port", default 8896); a host record answers
 * HostSettings.hostAddress().
 */
package oracle.cluster.gns;

import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.has.VIPNotFoundException;

public class GNSFactory
{
    private static final GNSFactory INSTANCE = new GNSFactory();

    private GNSFactory()
    {
    }

    public static GNSFactory getInstance()
    {
        return INSTANCE;
    }

    public GNS getGNS() throws NotExistsException
    {
        return new GNS();
    }

    public boolean isGNSConfigured() throws GNSException, VIPNotFoundException
    {
        return new GNS().isGNSConfigured(false);
    }

    public GNSVIP getVIP() throws GNSVIPException, VIPNotFoundException
    {
        if (!"server".equals(GNS.role()))
        {
            throw new VIPNotFoundException("this cluster has no GNS VIP");
        }
        return new GNSVIP();
    }

    public String query(GNSQueryTypes type) throws GNSException
    {
        if ("none".equals(GNS.role()))
        {
            throw new GNSException("this cluster has no GNS");
        }
        switch (type)
        {
        case LISTENING_ADDRESSES:
            return HostSettings.get("gns.address", HostSettings.hostAddress());
        default:
            return HostSettings.get("gns.subdomain", HostSettings.clusterName() + ".localdomain");
        }
    }

    /** The host and port of the service record of svcName for server ghsName. */
    public String[] executeDNSQueryForHostPort(String gnsAddress, String subDomain, String svcName,
                                               String ghsName)
        throws GNSException, VIPNotFoundException
    {
        return new String[] { HostSettings.localNode() + "." + subDomain,
                              String.valueOf(HostSettings.getInt("jmx.port", 8896)) };
    }

    /** The address of the host record of hostName. */
    public String executeDNSQueryForHost(String gnsAddress, String subDomain, String svcName,
                                         String ghsName, String hostName)
        throws GNSException, VIPNotFoundException
    {
        return HostSettings.hostAddress();
    }
}
