/*
 * Stand-in (host program): the grid naming service of the cluster on this machine (see GNS). Its
 * address is setting "gns.address" (default HostSettings.hostAddress()) and its subdomain
 * "gns.subdomain" (default <cluster>.localdomain). More than one cluster runs on this machine, each
 * a container of this program with a settings file of its own; setting "clusters" names the
 * settings files of the other clusters (comma-separated; relative ones lie beside this settings
 * file). A service record of the server of a cluster (e.g. "._OraGhs._tcp" for server ghsName)
 * answers host "<its local node>.<subdomain>" and its JMX port (its setting "jmx.port", default
 * 8896), read from that cluster's settings: this cluster's own, or the one of "clusters" whose
 * "cluster.name" is ghsName. A host record answers that cluster's "host.address". A cluster that
 * none of them names has no record.
 */
package oracle.cluster.gns;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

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
        Properties cluster = clusterSettings(ghsName);
        return new String[] { cluster.getProperty("local.node", "localhost") + "." + subDomain,
                              cluster.getProperty("jmx.port", "8896").trim() };
    }

    /** The address of the host record of hostName. */
    public String executeDNSQueryForHost(String gnsAddress, String subDomain, String svcName,
                                         String ghsName, String hostName)
        throws GNSException, VIPNotFoundException
    {
        return clusterSettings(ghsName).getProperty("host.address", "127.0.0.1").trim();
    }

    /** The settings of cluster name: this cluster's own or one of the files of "clusters". */
    private static Properties clusterSettings(String name) throws GNSException
    {
        if (HostSettings.clusterName().equalsIgnoreCase(name))
        {
            return HostSettings.load();
        }
        try
        {
            Map.Entry<File, Properties> cluster = HostSettings.cluster(
                props -> props.getProperty("cluster.name", "cluster1").trim().equalsIgnoreCase(name));
            if (cluster != null)
            {
                return cluster.getValue();
            }
        }
        catch (IOException e)
        {
            throw new GNSException("cannot read the settings of cluster " + e.getMessage());
        }
        throw new GNSException("GNS has no record of server " + name);
    }
}
