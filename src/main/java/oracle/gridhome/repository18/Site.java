/*
 * Read-only view of a registered cluster of layout 18. It gives the cluster's type and feature
 * flags, host, port, GUID and version, subnet and disk group, and its CRS user. It also gives the
 * images, image series and image types it lists, its backup and osconfig settings, its policy type
 * and its GNS values. No getter here declares an exception beyond Store's getVersion.
 */
package oracle.gridhome.repository18;

import java.util.List;

/**
 * Cluster known to the server (a site), keyed by its name.
 * Layout 18.
 */
public interface Site extends Store
{
    public String getSiteName();
    public String getSiteType();
    public boolean isAuxiliary();
    public boolean isRHPEnabled();
    public boolean isStandAlone();
    public boolean isManaged();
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
    public List<String> getImageList();
    /**
     * Collection frequency as an int; how many copies to keep comes next, also as an int.
     */
    public int getOsconfigCollectFreq();
    public int getRetainCopies();
    public String getGNSDiscoveryString();
    public List<String> getImageSeriesList();
    public String getBackupTime();
    public String getSiteAccessType();
    public boolean isBackupEnabled();
    public int getPolicyType();
    public String getGNSSubdomain();
    /**
     * The osconfig id and job id are longs, while the other numeric values are ints.
     */
    public long getOSCfgID();
    public boolean isUnregisteredPeer();
    public List<String> getImageTypeList();
    public long getOsconfigJobID();

    public String toString();
}
