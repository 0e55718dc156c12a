/*
 * Maps one row of R18_SITES, keyed by NAME, to a Site with only getters. Scalar settings sit in
 * columns of that row, while three string lists each live in their own collection table with an
 * order column and are loaded eagerly along with the row. List getters return copies; every other
 * getter returns the stored value unchanged.
 */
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
    /**
     * The key; toString returns it too.
     */
    @Id
    @Column(name = "NAME")
    private String m_siteName;

    @Column(name = "SITETYPE")
    private String m_siteType;

    @Column(name = "AUXILIARY")
    private boolean m_auxiliary;

    /**
     * ISRHPENABLED and ENABLED (m_enabled) are separate columns, read by isRHPEnabled and
     * isEnabled respectively.
     */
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
     * The port is kept as text, and no getter parses it into a number.
     */
    @Column(name = "PORT")
    private String m_port;

    @Column(name = "CLUSTERGUID")
    private String m_clusterGUID;

    /**
     * Column CLUSTERVERSION, read by getghcVersion.
     */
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

    /**
     * Column OSCONFIG_FREQ, returned as stored by getOsconfigCollectFreq.
     */
    @Column(name = "OSCONFIG_FREQ")
    private int m_osconfigFreq;

    @Column(name = "RETAINCOPIES")
    private int m_retainCopies;

    @Column(name = "GNSDISCOVERY")
    private String m_GNSDiscoveryString;

    /**
     * Kept in R18_IMGPOLSERLIST, ordered like the other lists.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_IMGPOLSERLIST")
    @OrderColumn
    private List<String> m_imageSeriesList = new ArrayList<String>();

    /**
     * Kept as text; getBackupTime does not parse it into a date or time.
     */
    @Column(name = "BACKUPTIME")
    private String m_backupTime;

    @Column(name = "SITEACCESSTYPE")
    private String m_siteAccessType;

    @Column(name = "BACKUPENABLED")
    private boolean m_isBackupEnabled;

    /**
     * An int code returned raw by getPolicyType; nothing here maps it to named values.
     */
    @Column(name = "POLICYTYPE")
    private int m_policyType;

    @Column(name = "GNSSUBDOMAIN")
    private String m_GNSSubdomain;

    /**
     * Column OSCONFIGID, returned by getOSCfgID.
     */
    @Column(name = "OSCONFIGID")
    private long m_osconfigSeries;

    @Column(name = "ISUNREGPEERSITE")
    private boolean m_isUnregisteredPeer;

    /**
     * Kept in R18_IMGPOLTYPELIST, in saved order.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_IMGPOLTYPELIST")
    @OrderColumn
    private List<String> m_imageTypeList = new ArrayList<String>();

    /**
     * Column OSCONFIGJOBID, separate from OSCONFIGID above; read by getOsconfigJobID.
     */
    @Column(name = "OSCONFIGJOBID")
    private long m_osconfigJobID;

    /**
     * No-argument constructor that JPA uses when it reads a row; the lists start empty.
     */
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

    /**
     * Returns the CLUSTERVERSION value.
     */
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

    public List<String> getImageList()
    {
        // A copy, so callers may change it without touching the entity's list.
        return new ArrayList<String>(m_imageList);
    }

    public int getOsconfigCollectFreq()
    {
        return m_osconfigFreq;
    }

    public int getRetainCopies()
    {
        return m_retainCopies;
    }

    public String getGNSDiscoveryString()
    {
        return m_GNSDiscoveryString;
    }

    public List<String> getImageSeriesList()
    {
        // Also a copy, in stored order.
        return new ArrayList<String>(m_imageSeriesList);
    }

    public String getBackupTime()
    {
        return m_backupTime;
    }

    public String getSiteAccessType()
    {
        return m_siteAccessType;
    }

    public boolean isBackupEnabled()
    {
        return m_isBackupEnabled;
    }

    public int getPolicyType()
    {
        return m_policyType;
    }

    public String getGNSSubdomain()
    {
        return m_GNSSubdomain;
    }

    public long getOSCfgID()
    {
        // Returns the OSCONFIGID column through the field m_osconfigSeries.
        return m_osconfigSeries;
    }

    public boolean isUnregisteredPeer()
    {
        return m_isUnregisteredPeer;
    }

    public List<String> getImageTypeList()
    {
        // Copy of the stored list.
        return new ArrayList<String>(m_imageTypeList);
    }

    public long getOsconfigJobID()
    {
        return m_osconfigJobID;
    }

    @Override
    public String toString()
    {
        // Returns the site name, which is the key.
        return m_siteName;
    }
}
