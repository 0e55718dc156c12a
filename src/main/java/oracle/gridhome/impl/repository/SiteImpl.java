/*
 * Persists one site as a row of the SITES table, keyed by the uppercased site name, with the name
 * as given kept in a second column for display. Most accessors read or write one column directly.
 * A few decode packed values, such as a host name and IP, or two ports, stored in one
 * pipe-separated string. Others enforce rules on write: the cluster GUID is set once, the cluster
 * version must parse, and the osconfig series can only advance by one. Image policy is held as an
 * integer bit set plus three string lists that are copied in and out, and makeGHSSite fills a new
 * instance from the current deployment environment.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.resources.PrCtMsgID;
import oracle.gridhome.repository.ImagePolicyException;
import oracle.gridhome.repository.PolicyType;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteAccessType;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Besides the columns declared here, each row also carries the version, creator and creation time
 * columns mapped by StoreImpl.
 */
@Entity
@Table(name = "SITES")

/**
 * Implementation of Site entity
 */
public class SiteImpl extends StoreImpl implements Site {

    /**
     * Primary key, always stored in uppercase, so names that differ only in case map to the same
     * row.
     */
    @Id
    @Column(name = "NAME")
    private String          m_siteName;

    /**
     * Name in its original case, returned by getSiteName, while toString returns the uppercased
     * key.
     */
    @Basic
    @Column(name = "ORIGNAME")
    private String          m_oSiteName;

    @Basic
    @Column(name = "SITETYPE")
    private String          m_siteType;

    @Basic
    @Column(name = "SITEACCESSTYPE")
    private String          m_siteAccessType;

    @Basic
    @Column(name = "AUXILIARY")
    private boolean         m_auxiliary;

    @Basic
    @Column(name = "ISRHPENABLED")
    private boolean         m_isRHPEnabled;

    @Basic
    @Column(name = "ISSTANDALONE")
    private boolean         m_isStandAlone;

    @Basic
    @Column(name = "ISMANAGED")
    private boolean         m_isManaged;

    @Basic
    @Column(name = "ACFSAVAILABLE")
    private boolean         m_isACFSAvailable;

    @Basic
    @Column(name = "HASNFSSERVER")
    private boolean         m_hasNFSServer;

    @Basic
    @Column(name = "HASNFSCLIENT")
    private boolean         m_hasNFSClient;

    @Basic
    @Column(name = "ENABLED")
    private boolean         m_enabled;

    /**
     * Holds either a host name alone or "name|ip"; getHostName and getHostIP split it on the pipe.
     */
    @Basic
    @Column(name = "HOSTNAME")
    private String          m_hostname;

    /**
     * Holds one port or two ports as "first|second"; getPort returns the first part and
     * getHTTPPort the second.
     */
    @Basic
    @Column(name = "PORT")
    private String          m_port;

    /**
     * Written only while still null; see setClusterGUID.
     */
    @Basic
    @Column(name = "CLUSTERGUID")
    private String          m_clusterGUID;

    /**
     * Raw version string shared by the deprecated ghc accessors, which skip validation, and the
     * cluster version accessors, which parse it.
     */
    @Basic
    @Column(name = "CLUSTERVERSION")
    private String          m_clusterVersion;

    @Basic
    @Column(name = "SUBNET")
    private String          m_subnet;

    @Basic
    @Column(name = "CRSUSER")
    private String          m_crsUser;

    @Basic
    @Column(name = "DISKGROUPNAME")
    private String          m_diskGroupName;

    @Basic
    @Column(name = "BACKUPENABLED")
    private boolean         m_isBackupEnabled;

    @Basic
    @Column(name = "OSCONFIG_Freq")
    private int             m_osconfigFreq;

    @Basic
    @Column(name = "RETAINCOPIES")
    private int             m_retainCopies;

    @Basic
    @Column(name = "BACKUPTIME")
    private String          m_backupTime        = null;

    @Basic
    @Column(name = "OSCONFIGJOBID")
    private long            m_osconfigJobID;

    /**
     * Last used osconfig series number; getOsconfigSeries derives the next label from it, and
     * setOsconfigSeries accepts only that label.
     */
    @Basic
    @Column(name = "OSCONFIGID")
    private long            m_osconfigSeries;

    @Basic
    @Column(name = "SPARE1")
    private String          m_spare1            = null;

    @Basic
    @Column(name = "SPARE2")
    private String          m_spare2            = null;

    @Basic
    @Column(name = "SPARE3")
    private String          m_spare3            = null;

    /**
     * Each of the three image lists is refilled in place by its set method and read through a
     * copy, so editing a list returned by a getter does not change the entity.
     */
    @CollectionTable(name = "IMGPOLSERLIST")
    private List<String>    m_imageSeriesList   = new ArrayList<String>();

    @CollectionTable(name = "IMGPOLTYPELIST")
    private List<String>    m_imageTypeList     = new ArrayList<String>();

    @CollectionTable(name = "IMGPOLIMGLIST")
    private List<String>    m_imageList         = new ArrayList<String>();

    /**
     * Bit set of policy values, combined by setPolicyType(PolicyType) and cleared by
     * unsetPolicyType.
     */
    @Basic
    @Column(name = "POLICYTYPE")
    private int             m_policyType;

    @Basic
    @Column(name = "ISUNREGPEERSITE")
    private boolean         m_isUnregisteredPeer;

    @Basic
    @Column(name = "GNSDISCOVERY")
    private String          m_GNSDiscoveryString;

    @Basic
    @Column(name = "GNSSUBDOMAIN")
    private String          m_GNSSubdomain;

    /**
     * Default constructor for JPA
     */
    protected SiteImpl() {
    }

    /**
     * Constructor
     * 
     * @param name
     *                 Site name
     */
    public SiteImpl(String name) {

        // Uppercasing makes the key case-insensitive: for "site1" the key is "SITE1", while
        // getSiteName still returns "site1". A null name fails here with NullPointerException.
        this.m_siteName = name.toUpperCase();
        this.m_oSiteName = name;

        // Starts with backup off and the series at 0, so the first label from getOsconfigSeries is
        // "osc1".
        this.m_isBackupEnabled = false;
        this.m_osconfigSeries = 0;
        this.m_osconfigFreq = 0;             
    }

    public String getSiteName() throws SiteException {
        return this.m_oSiteName;
    }

    /**
     * Both columns are updated together so that the key and the displayed name stay in step.
     */
    public void setSiteName(String sitename) throws SiteException {
        this.m_siteName = sitename.toUpperCase();
        this.m_oSiteName = sitename;
    }

    public SiteType getSiteType() throws SiteException {
        // Converts the stored string back through SiteType.getEnumMember; setSiteType stores the
        // enum's toString form, so the two conversions must stay matched.
        return SiteType.getEnumMember(this.m_siteType);
    }

    public void setSiteType(SiteType siteType) throws SiteException {
        this.m_siteType = siteType.toString();
    }

    public boolean isAuxiliary() throws SiteException {
        return this.m_auxiliary;
    }

    public void setAuxiliary(boolean aux) throws SiteException {
        this.m_auxiliary = aux;
    }

    public boolean isRHPEnabled() throws SiteException {
        return this.m_isRHPEnabled;
    }

    public void setIsRHPEnabled(boolean rhp) throws SiteException {
        this.m_isRHPEnabled = rhp;
    }

    public boolean isStandAlone() throws SiteException {
        return this.m_isStandAlone;
    }

    public void setIsStandAlone(boolean standalone) throws SiteException {
        this.m_isStandAlone = standalone;
    }

    public boolean isManaged() throws SiteException {
        return this.m_isManaged;
    }

    public void setIsManaged(boolean managed) throws SiteException {
        this.m_isManaged = managed;
    }

    public boolean isACFSAvailable() throws SiteException {
        return this.m_isACFSAvailable;
    }

    public void setACFSAvailable(boolean acfsAvailable) throws SiteException {
        this.m_isACFSAvailable = acfsAvailable;
    }

    public boolean hasNFSServer() throws SiteException {
        return this.m_hasNFSServer;
    }

    public void setHasNFSServer(boolean hasNFSServer) throws SiteException {
        this.m_hasNFSServer = hasNFSServer;
    }

    public boolean hasNFSClient() throws SiteException {
        return this.m_hasNFSClient;
    }

    public void setHasNFSClient(boolean hasNFSClient) throws SiteException {
        this.m_hasNFSClient = hasNFSClient;
    }

    public boolean isEnabled() throws SiteException {
        return this.m_enabled;
    }

    public void setEnabled(boolean enabled) throws SiteException {
        this.m_enabled = enabled;
    }

    public String getHostName() throws SiteException {
        // A null column yields null; otherwise the part before the first pipe is returned, so
        // "name|ip" gives "name", and a value without a pipe is returned whole.
        if (this.m_hostname == null)
            return this.m_hostname;

        String[] hostAndIp = this.m_hostname.split("\\|");

        return hostAndIp[0];
    }

    public String getHostIP() throws SiteException {
        if (this.m_hostname == null)
            return null;

        String[] hostAndIp = this.m_hostname.split("\\|");
        // Without a pipe there is no IP part, so null is returned instead of indexing past the end
        // of the array.
        if (hostAndIp.length < 2) {
            return null;
        }

        return hostAndIp[1];
    }

    public void setHostName(String hostname) throws SiteException {
        this.m_hostname = hostname;
    }

    public String getPort() throws SiteException {
        if (this.m_port == null)
            return null;

        // For "a|b" this returns "a"; a value with no pipe is returned whole.
        String[] jmxAndhttp = this.m_port.split("\\|");

        return jmxAndhttp[0];
    }

    public void setPort(String port) throws SiteException {
        this.m_port = port;
    }

    public String getHTTPPort() throws SiteException {

        if (this.m_port == null)
            return null;

        String[] jmxAndhttp = this.m_port.split("\\|");
        // A single port with no pipe means no HTTP port is recorded.
        if (jmxAndhttp.length < 2) {
            return null;
        }

        return jmxAndhttp[1];
    }

    public String getClusterGUID() throws SiteException {
        return m_clusterGUID;
    }

    public void setClusterGUID(String clusterGUID) throws SiteException {
        // Write-once: the first non-null value sticks and later calls are ignored, so with the
        // GUID already "g1", passing "g2" leaves "g1".
        if (null == this.m_clusterGUID)
            this.m_clusterGUID = clusterGUID;
    }

    @Override
    @Deprecated
    public String getghcVersion() throws SiteException {
        // Returns the raw column without parsing, unlike getClusterVersion.
        return m_clusterVersion;
    }

    @Override
    @Deprecated
    public void setghcVersion(String ghcVersion) throws SiteException {
        // Stores the string without the check done by setClusterVersion, so getClusterVersion can
        // later throw for a value set here.
        this.m_clusterVersion = ghcVersion;
    }

    @Override
    public Version getClusterVersion() throws SiteException {
        // An unset version yields null rather than an exception.
        if (null == this.m_clusterVersion)
            return null;
        try {
            return Version.getVersion(this.m_clusterVersion);
        } catch (ConfigurationException ce) {
            throw new SiteException(ce, PrGrMsgID.INVALID_VERSION, m_clusterVersion);
        }
    }

    public void setClusterVersion(String version) throws SiteException {
        try {
            // Parsed only as a check, and the original string is what gets stored; an unparsable
            // version raises SiteException and leaves the old value in place.
            Version.getVersion(version);
        } catch (ConfigurationException ce) {
            throw new SiteException(ce, PrGrMsgID.INVALID_VERSION, version);
        }
        this.m_clusterVersion = version;
    }

    public String getSubnet() throws SiteException {
        return m_subnet;
    }

    public void setSubnet(String subnet) throws SiteException {
        this.m_subnet = subnet;
    }

    public void setOsconfigCollectFreq(int Freq) throws SiteException {
        this.m_osconfigFreq = Freq;
    }

    public int getOsconfigCollectFreq() throws SiteException {
        return m_osconfigFreq;
    }

    public int getRetainCopies() throws SiteException {
        return m_retainCopies;
    }

    public void setRetainCopies(int retainCopies) throws SiteException {
        this.m_retainCopies = retainCopies;
    }

    public long getOsconfigJobID() throws SiteException {
        return m_osconfigJobID;
    }

    public void setOsconfigJobID(long id) throws SiteException {
        this.m_osconfigJobID = id;
    }

    public String getOsconfigSeries() throws SiteException {
        // Returns the label for the next series without changing state: with the stored number at
        // 3, the result is "osc4". Repeated calls return the same label until setOsconfigSeries
        // advances the counter.
        long incr = this.m_osconfigSeries + 1;
        return "osc" + Long.toString(incr);
    }

    public long getOSCfgID() {
        return this.m_osconfigSeries;
    }

    public void setOsconfigSeries(String series) throws SiteException {
        String onlyNumeric = null;
        boolean valid = false;
        long newSeries = -1;

        if (series != null) {
            // Strips every ASCII letter, so "osc4" becomes "4". A remainder that is not a long,
            // such as the empty string left from "osc", makes Long.parseLong throw
            // NumberFormatException.
            onlyNumeric = series.replaceAll("[a-zA-Z]", "");
            if (onlyNumeric != null) {
                newSeries = Long.parseLong(onlyNumeric);
                valid = true;
            }
        }

        // Only the exact successor is accepted. With the counter at 3, "osc4" sets it to 4, while
        // "osc3", a second "osc4" or "osc6" throw SiteException and leave it unchanged. Callers
        // therefore take the label from getOsconfigSeries before setting it.
        if (valid && (newSeries - this.m_osconfigSeries) == 1)
            this.m_osconfigSeries = newSeries;
        else {
            throw new SiteException(PrCtMsgID.UNEXPECTED_INTERNAL_ERROR, "invalid_series");
        }

        return;
    }

    public void setOSCfgID(long id) {
        // Unlike setOsconfigSeries, this sets the counter to any value without the successor
        // check.
        this.m_osconfigSeries = id;
    }

    public void resetOsconfigSeries() throws SiteException {
        // After a reset, the next label from getOsconfigSeries is "osc1".
        this.m_osconfigSeries = 0;
    }

    public String getBackupTime() throws SiteException {
        return m_backupTime;
    }

    public void setBackupTime(String time) throws SiteException {
        this.m_backupTime = time;
    }

    public boolean isBackupEnabled() throws SiteException {
        return m_isBackupEnabled;
    }

    public void setIsBackupEnabled(boolean bkp) throws SiteException {
        this.m_isBackupEnabled = bkp;
    }

    public String getDiskGroupName() throws SiteException {
        return m_diskGroupName;
    }

    public void setDiskGroupName(String diskGroupName) throws SiteException {
        this.m_diskGroupName = diskGroupName;
    }

    @Override
    public String toString() {
        return m_siteName;
    }

    public String getCRSUser() {
        return m_crsUser;
    }

    public void setCRSUser(String crsUser) throws SiteException {
        this.m_crsUser = crsUser;
    }

    /**
     * Make a GHS SiteImpl object
     * @throws oracle.gridhome.repository.SiteException
     */
    public void makeGHSSite() throws SiteException {

        String user = null;
        String clusterName = null;
        try {
            // Both values come from the shared RHPDeployOptions instance. The cluster name becomes
            // the site name below, and the current user becomes both creator and CRS user.
            user = RHPDeployOptions.getInstance().getCurrentUser();
            clusterName = RHPDeployOptions.getInstance().getClusterName();
        }
        catch (UtilException ue) {
            // A failure reading the user is reported as a user lookup error; the other exceptions
            // are traced and reported as a cluster name error.
            throw new SiteException(ue, PrGrMsgID.FAIL_GET_CURRENT_USER);
        }
        catch (ClusterUtilException | SoftwareModuleException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new SiteException(e, PrGrMsgID.FAIL_GET_CLUSTER_NAME);
        }
        setCreator(user);
        setSiteName(clusterName);
        setSiteType(SiteType.GHS);
        setAuxiliary(false);
        setACFSAvailable(true);
        setHasNFSServer(true);
        setHasNFSClient(true);
        setEnabled(true);
        // Host and port are cleared, so getHostName, getHostIP, getPort and getHTTPPort all return
        // null for this site.
        setHostName(null);
        setPort(null);
        setCRSUser(user);
        setIsBackupEnabled(false);
        // A default-constructed Version is turned into a string and passes through the same check
        // as any other version.
        setClusterVersion(new Version().toString());
        setIsRHPEnabled(true);
    }

    public void setImageSeriesList(List<String> seriesList) {
        // Clearing and refilling keeps the same list instance instead of replacing the field.
        this.m_imageSeriesList.clear();

        for (String series : seriesList) {
            this.m_imageSeriesList.add(series);
        }
    }

    public void clearImageSeriesList() {
        this.m_imageSeriesList.clear();
    }

    public List<String> getImageSeriesList() {
        // Returns a copy, so changes made by the caller do not reach the persisted list.
        return new ArrayList<String>(this.m_imageSeriesList);
    }

    public void setImageTypeList(List<String> imageTypeList) {
        this.m_imageTypeList.clear();

        for (String imageType : imageTypeList) {
            this.m_imageTypeList.add(imageType);
        }
    }

    public void clearImageTypeList() {
        this.m_imageTypeList.clear();
    }

    public List<String> getImageTypeList() {
        return new ArrayList<String>(this.m_imageTypeList);
    }

    public void setImageList(List<String> imageList) {
        this.m_imageList.clear();

        for (String imageName : imageList) {
            this.m_imageList.add(imageName);
        }
    }

    public void clearImageList() {
        this.m_imageList.clear();
    }

    public List<String> getImageList() {
        return new ArrayList<String>(this.m_imageList);
    }

    public void setPolicyType(PolicyType policyType) throws ImagePolicyException {

        // ALL and any ordinary type are ORed into the existing bits, while NONE replaces them.
        // With stored bits 5 and a type whose value is 2, the result is 7; setting NONE stores
        // NONE's value alone.
        if (policyType.toString().equals(PolicyType.ALL.toString())) {
            m_policyType |= (policyType.getPolicyValue());
        } else if (policyType.toString().equals(PolicyType.NONE.toString())) {
            m_policyType = policyType.getPolicyValue();
        } else {
            m_policyType |= (policyType.getPolicyValue());
        }
    }

    public void setPolicyType(int policyType) {
        // Overwrites the whole bit set with no merging.
        m_policyType = policyType;
    }

    public void unsetPolicyType(PolicyType policyType) throws ImagePolicyException {

        // Clears only the bits of the given type: with stored bits 7 and a type whose value is 2,
        // the mask leaves 5.
        int mask = ~policyType.getPolicyValue();
        m_policyType &= mask;
    }

    public int getPolicyType() {

        return m_policyType;
    }


    /**
     * Get whether the site is a unregisterd peer. 
     */
    public boolean isUnregisteredPeer() {
      return m_isUnregisteredPeer;
    }

    /**
     * Returns the access type of the site.
     */
    public SiteAccessType getSiteAccessType() throws SiteException {
      // Decoded through SiteAccessType.getEnumMember from the string written by setSiteAccessType.
      return SiteAccessType.getEnumMember(this.m_siteAccessType);
    }

    /**
     * Sets the access type of the site.
     */
    public void setSiteAccessType(SiteAccessType siteAccessType) throws SiteException {
      this.m_siteAccessType = siteAccessType.toString();
    }

    /**
     * sets the boolean if the site is a unregistered peer.
     */
    public void setUnregisteredPeer(boolean unregistered) {
      m_isUnregisteredPeer = unregistered;
    }

    public String getGNSDiscoveryString() {
       return m_GNSDiscoveryString;
    }

    public void setGNSDiscoveryString(String GNSDiscoveryString) {
       m_GNSDiscoveryString = GNSDiscoveryString;
    }

    public String getGNSSubdomain() {
       return m_GNSSubdomain;
    }

    public void setGNSSubdomain(String GNSSubdomain) {
       m_GNSSubdomain = GNSSubdomain;
    }
}
