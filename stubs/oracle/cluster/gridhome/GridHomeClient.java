/*
 * Stand-in (host program): the grid home client resource of the one cluster on this machine. Its
 * facts come from the stand-in settings (HostSettings): the cluster of its server
 * "server.cluster" (default this cluster), the GNS address and subdomain that find the server
 * ("gns.address", default host.address; "gns.subdomain", default <cluster>.localdomain), the JMX
 * port "jmx.port", the HTTPS port "https.port" (default 8443), the storage folder "storage.dir"
 * (default standin-state/storage), the disk group "gridhome.client.diskgroup" (none by default)
 * and the mail settings "mail.address", "mail.server", "mail.port". Its changing attributes and
 * its running state are those of the CRS resource ora.rhpclient (crs/ora.rhpclient.properties
 * under the state folder).
 */
package oracle.cluster.gridhome;

import oracle.cluster.asm.DiskGroup;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.CryptoAlg;
import oracle.cluster.util.NotExistsException;

public class GridHomeClient
{
    private final GHResourceState m_state = new GHResourceState("ora.rhpclient");

    GridHomeClient()
    {
    }

    public String getServerClusterName() throws GridHomeClientException
    {
        return HostSettings.get("server.cluster", HostSettings.clusterName());
    }

    public String getGNSDiscoveryString() throws GridHomeClientException
    {
        return HostSettings.get("gns.address", HostSettings.hostAddress());
    }

    public String getGNSSubDomainString() throws GridHomeClientException
    {
        return HostSettings.get("gns.subdomain", HostSettings.clusterName() + ".localdomain");
    }

    public int port() throws GridHomeClientException
    {
        return HostSettings.getInt("jmx.port", 8896);
    }

    public String getHTTPSPort() throws GridHomeClientException
    {
        return HostSettings.get("https.port", "8443");
    }

    public String getStoragePath() throws GridHomeClientException
    {
        return HostSettings.folder("storage.dir", "standin-state/storage").getPath();
    }

    public DiskGroup diskGroup() throws NotExistsException, GridHomeClientException
    {
        String dg = HostSettings.get("gridhome.client.diskgroup", "");
        if (dg.isEmpty())
        {
            throw new NotExistsException("the grid home client has no disk group");
        }
        return new DiskGroup(dg);
    }

    public CryptoAlg getCryptoAlg() throws GridHomeClientException
    {
        return CryptoAlg.AES;
    }

    public String getEmailAddress() throws GridHomeClientException
    {
        return HostSettings.get("mail.address", null);
    }

    public String getMailServerAddress() throws GridHomeClientException
    {
        return HostSettings.get("mail.server", null);
    }

    public String getMailServerPort() throws GridHomeClientException
    {
        return HostSettings.get("mail.port", null);
    }

    public boolean isRunning() throws GridHomeClientException
    {
        return m_state.isRunning();
    }

    public CRSResource crsResource()
    {
        return m_state.crsResource();
    }

    public void setUsersSubscribed(boolean subscribed) throws GridHomeClientException
    {
        m_state.set("users_subscribed", String.valueOf(subscribed));
    }

    public boolean isGIPatchinProgress() throws GridHomeClientException
    {
        return m_state.getBoolean("gi_patch_in_progress");
    }

    public void setGIPatchinProgress(boolean inProgress) throws GridHomeClientException
    {
        m_state.set("gi_patch_in_progress", String.valueOf(inProgress));
    }
}
