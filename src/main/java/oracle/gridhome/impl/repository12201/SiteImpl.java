package oracle.gridhome.impl.repository12201;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import oracle.gridhome.repository12201.Site;

/**
 * Cluster known to the server (a site), keyed by its name.
 * Entity of layout 12.2.0.1, in table R12201_SITES.
 */
@Entity
@Table(name = "R12201_SITES")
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

    @Override
    public String toString()
    {
        return m_siteName;
    }
}
