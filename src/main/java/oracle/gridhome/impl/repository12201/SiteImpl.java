/*
 * Maps one cluster site row to flat fields that are read through plain getters. The site name is
 * both the primary key and the toString result. The class holds no collections or relations, so
 * every value comes from a column of R12201_SITES.
 */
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

    /**
     * The flag columns from here to ENABLED are read into primitive booleans, so their getters
     * return true or false and never null.
     */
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

    /**
     * The port is stored as text in PORT, and getPort returns it as a string, not a number.
     */
    @Column(name = "PORT")
    private String m_port;

    @Column(name = "CLUSTERGUID")
    private String m_clusterGUID;

    /**
     * The CLUSTERVERSION column is returned by getghcVersion.
     */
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

    public String getSiteName()
    {
        return m_siteName;
    }

    public String getSiteType()
    {
        return m_siteType;
    }

    public boolean isAuxiliary()
    {
        return m_auxiliary;
    }

    public boolean isRHPEnabled()
    {
        return m_isRHPEnabled;
    }

    public boolean isStandAlone()
    {
        return m_isStandAlone;
    }

    public boolean isManaged()
    {
        return m_isManaged;
    }

    public boolean isACFSAvailable()
    {
        return m_isACFSAvailable;
    }

    public boolean hasNFSServer()
    {
        return m_hasNFSServer;
    }

    public boolean hasNFSClient()
    {
        return m_hasNFSClient;
    }

    public boolean isEnabled()
    {
        return m_enabled;
    }

    public String getHostName()
    {
        return m_hostname;
    }

    public String getPort()
    {
        return m_port;
    }

    public String getClusterGUID()
    {
        return m_clusterGUID;
    }

    public String getghcVersion()
    {
        return m_ghcVersion;
    }

    public String getSubnet()
    {
        return m_subnet;
    }

    public String getDiskGroupName()
    {
        return m_diskGroupName;
    }

    public String getCRSUser()
    {
        return m_crsUser;
    }

    @Override
    public String toString()
    {
        // Returns the site name, or null if it is unset. StoreImpl declares toString abstract, so
        // every entity must supply its own.
        return m_siteName;
    }
}
