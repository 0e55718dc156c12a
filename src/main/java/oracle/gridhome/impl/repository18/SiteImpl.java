package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import oracle.gridhome.repository18.Site;

/**
 * Cluster known to the server (a site), keyed by its name.
 * Entity of layout 18, in table R18_SITES.
 */
@Entity
@Table(name = "R18_SITES")
public class SiteImpl extends StoreImpl implements Site
{
    @Id
    @Column(name = "NAME")
    private String m_siteName;

    @Column(name = "SITETYPE")
    private String m_siteType;

    @Column(name = "AUXILIARY")
    private boolean m_auxiliary;

    @Column(name = "ISRHPENABLED")
    private boolean m_isRHPEnabled;

    @Column(name = "ISSTANDALONE")
    private boolean m_isStandAlone;

    @Column(name = "ISMANAGED")
    private boolean m_isManaged;

    @Column(name = "ACFSAVAILABLE")
    private boolean m_isACFSAvailable;

    @Column(name = "HASNFSSERVER")
    private boolean m_hasNFSServer;

    @Column(name = "HASNFSCLIENT")
    private boolean m_hasNFSClient;

    @Column(name = "ENABLED")
    private boolean m_enabled;

    @Column(name = "HOSTNAME")
    private String m_hostname;

    @Column(name = "PORT")
    private String m_port;

    @Column(name = "CLUSTERGUID")
    private String m_clusterGUID;

    @Column(name = "CLUSTERVERSION")
    private String m_ghcVersion;

    @Column(name = "SUBNET")
    private String m_subnet;

    @Column(name = "DISKGROUPNAME")
    private String m_diskGroupName;

    @Column(name = "CRSUSER")
    private String m_crsUser;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_IMGPOLIMGLIST")
    @OrderColumn
    private List<String> m_imageList = new ArrayList<String>();

    @Column(name = "OSCONFIG_FREQ")
    private int m_osconfigFreq;

    @Column(name = "RETAINCOPIES")
    private int m_retainCopies;

    @Column(name = "GNSDISCOVERY")
    private String m_GNSDiscoveryString;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_IMGPOLSERLIST")
    @OrderColumn
    private List<String> m_imageSeriesList = new ArrayList<String>();

    @Column(name = "BACKUPTIME")
    private String m_backupTime;

    @Column(name = "SITEACCESSTYPE")
    private String m_siteAccessType;

    @Column(name = "BACKUPENABLED")
    private boolean m_isBackupEnabled;

    @Column(name = "POLICYTYPE")
    private int m_policyType;

    @Column(name = "GNSSUBDOMAIN")
    private String m_GNSSubdomain;

    @Column(name = "OSCONFIGID")
    private long m_osconfigSeries;

    @Column(name = "ISUNREGPEERSITE")
    private boolean m_isUnregisteredPeer;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_IMGPOLTYPELIST")
    @OrderColumn
    private List<String> m_imageTypeList = new ArrayList<String>();

    @Column(name = "OSCONFIGJOBID")
    private long m_osconfigJobID;

    public SiteImpl()
    {
    }

    public SiteImpl(String key)
    {
        m_siteName = key;
    }

    public String getSiteName()
    {
        return m_siteName;
    }

    public void setSiteName(String value)
    {
        m_siteName = value;
    }

    public String getSiteType()
    {
        return m_siteType;
    }

    public void setSiteType(String value)
    {
        m_siteType = value;
    }

    public boolean isAuxiliary()
    {
        return m_auxiliary;
    }

    public void setAuxiliary(boolean value)
    {
        m_auxiliary = value;
    }

    public boolean isRHPEnabled()
    {
        return m_isRHPEnabled;
    }

    public void setIsRHPEnabled(boolean value)
    {
        m_isRHPEnabled = value;
    }

    public boolean isStandAlone()
    {
        return m_isStandAlone;
    }

    public void setIsStandAlone(boolean value)
    {
        m_isStandAlone = value;
    }

    public boolean isManaged()
    {
        return m_isManaged;
    }

    public void setIsManaged(boolean value)
    {
        m_isManaged = value;
    }

    public boolean isACFSAvailable()
    {
        return m_isACFSAvailable;
    }

    public void setACFSAvailable(boolean value)
    {
        m_isACFSAvailable = value;
    }

    public boolean hasNFSServer()
    {
        return m_hasNFSServer;
    }

    public void setHasNFSServer(boolean value)
    {
        m_hasNFSServer = value;
    }

    public boolean hasNFSClient()
    {
        return m_hasNFSClient;
    }

    public void setHasNFSClient(boolean value)
    {
        m_hasNFSClient = value;
    }

    public boolean isEnabled()
    {
        return m_enabled;
    }

    public void setEnabled(boolean value)
    {
        m_enabled = value;
    }

    public String getHostName()
    {
        return m_hostname;
    }

    public void setHostName(String value)
    {
        m_hostname = value;
    }

    public String getPort()
    {
        return m_port;
    }

    public void setPort(String value)
    {
        m_port = value;
    }

    public String getClusterGUID()
    {
        return m_clusterGUID;
    }

    public void setClusterGUID(String value)
    {
        m_clusterGUID = value;
    }

    public String getghcVersion()
    {
        return m_ghcVersion;
    }

    public void setghcVersion(String value)
    {
        m_ghcVersion = value;
    }

    public String getSubnet()
    {
        return m_subnet;
    }

    public void setSubnet(String value)
    {
        m_subnet = value;
    }

    public String getDiskGroupName()
    {
        return m_diskGroupName;
    }

    public void setDiskGroupName(String value)
    {
        m_diskGroupName = value;
    }

    public String getCRSUser()
    {
        return m_crsUser;
    }

    public void setCRSUser(String value)
    {
        m_crsUser = value;
    }

    public List<String> getImageList()
    {
        return new ArrayList<String>(m_imageList);
    }

    public void setImageList(List<String> values)
    {
        m_imageList.clear();
        m_imageList.addAll(values);
    }

    public int getOsconfigCollectFreq()
    {
        return m_osconfigFreq;
    }

    public void setOsconfigCollectFreq(int value)
    {
        m_osconfigFreq = value;
    }

    public int getRetainCopies()
    {
        return m_retainCopies;
    }

    public void setRetainCopies(int value)
    {
        m_retainCopies = value;
    }

    public String getGNSDiscoveryString()
    {
        return m_GNSDiscoveryString;
    }

    public void setGNSDiscoveryString(String value)
    {
        m_GNSDiscoveryString = value;
    }

    public List<String> getImageSeriesList()
    {
        return new ArrayList<String>(m_imageSeriesList);
    }

    public void setImageSeriesList(List<String> values)
    {
        m_imageSeriesList.clear();
        m_imageSeriesList.addAll(values);
    }

    public String getBackupTime()
    {
        return m_backupTime;
    }

    public void setBackupTime(String value)
    {
        m_backupTime = value;
    }

    public String getSiteAccessType()
    {
        return m_siteAccessType;
    }

    public void setSiteAccessType(String value)
    {
        m_siteAccessType = value;
    }

    public boolean isBackupEnabled()
    {
        return m_isBackupEnabled;
    }

    public void setIsBackupEnabled(boolean value)
    {
        m_isBackupEnabled = value;
    }

    public int getPolicyType()
    {
        return m_policyType;
    }

    public void setPolicyType(int value)
    {
        m_policyType = value;
    }

    public String getGNSSubdomain()
    {
        return m_GNSSubdomain;
    }

    public void setGNSSubdomain(String value)
    {
        m_GNSSubdomain = value;
    }

    public long getOSCfgID()
    {
        return m_osconfigSeries;
    }

    public void setOSCfgID(long value)
    {
        m_osconfigSeries = value;
    }

    public boolean isUnregisteredPeer()
    {
        return m_isUnregisteredPeer;
    }

    public void setUnregisteredPeer(boolean value)
    {
        m_isUnregisteredPeer = value;
    }

    public List<String> getImageTypeList()
    {
        return new ArrayList<String>(m_imageTypeList);
    }

    public void setImageTypeList(List<String> values)
    {
        m_imageTypeList.clear();
        m_imageTypeList.addAll(values);
    }

    public long getOsconfigJobID()
    {
        return m_osconfigJobID;
    }

    public void setOsconfigJobID(long value)
    {
        m_osconfigJobID = value;
    }

    @Override
    public String toString()
    {
        return m_siteName;
    }
}
