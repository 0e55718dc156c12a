/*
 * Declares the read-only view of a registered cluster site. It covers the name and type,
 * auxiliary, ACFS and NFS flags, enabled state, host, port, cluster GUID, subnet, disk group and
 * CRS user.
 */
package oracle.gridhome.repository12102;

/**
 * Cluster known to the server (a site), keyed by its name.
 * Layout 12.1.0.2.
 */
public interface Site extends Store
{
    public String getSiteName();
    public String getSiteType();
    public boolean isAuxiliary();
    public boolean isACFSAvailable();
    public boolean hasNFSServer();
    public boolean hasNFSClient();
    public boolean isEnabled();
    public String getHostName();
    public String getPort();
    public String getClusterGUID();
    public String getghcVersion();
    public String getSubnet();
    public String getDiskGroupName();
    public String getCRSUser();

    public String toString();
}
