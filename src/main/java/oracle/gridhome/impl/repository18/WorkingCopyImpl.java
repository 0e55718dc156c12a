package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OrderColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository18.ACE;
import oracle.gridhome.repository18.ACEException;
import oracle.gridhome.repository18.OSUser;
import oracle.gridhome.repository18.Role;
import oracle.gridhome.repository18.WorkingCopy;
import oracle.gridhome.repository18.WorkingCopyException;

/**
 * Working copy (a provisioned software home), keyed by its name.
 * Entity of layout 18, in table R18_SWHOMES.
 */
@Entity
@Table(name = "R18_SWHOMES")
public class WorkingCopyImpl extends StoreImpl implements WorkingCopy
{
    @Id
    @Column(name = "NAME")
    private String m_wcName;

    @ManyToOne
    @JoinColumn(name = "OWNER")
    private OSUserImpl m_owner;

    @Column(name = "SITE")
    private String m_siteName;

    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R18_WCOPY_ROLES",
               joinColumns = @JoinColumn(name = "WCOPY_NAME"),
               inverseJoinColumns = @JoinColumn(name = "ROLE_NAME"))
    private List<RoleImpl> m_roleStoreList = new ArrayList<RoleImpl>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_WCACE")
    @OrderColumn
    private List<String> m_aceList = new ArrayList<String>();

    @Column(name = "ONACFS")
    private boolean m_onACFS;

    @Column(name = "IMAGE")
    private String m_imageName;

    @Column(name = "HOME")
    private String m_homePath;

    @Column(name = "SERVERPATH")
    private String m_serverPath;

    @Column(name = "CLIENTPATH")
    private String m_clientPath;

    @Column(name = "WCSIZE")
    private int m_wcSize;

    @Column(name = "GROUPS")
    private String m_groups;

    @Column(name = "GROUPSCOMMITTED")
    private boolean m_groupsCommitted;

    @Column(name = "DG")
    private String m_dg;

    @Column(name = "VOL")
    private String m_vol;

    @Column(name = "OBASE")
    private String m_obase;

    @Column(name = "ORAINVENTORY")
    private String m_oraInventory;

    @Column(name = "MNTPATH")
    private String m_mntpath;

    @Column(name = "COMPLETE")
    private boolean m_complete;

    @Column(name = "STTYPE")
    private String m_storageType;

    @Column(name = "CLIENTDG")
    private String m_clientDG;

    @Column(name = "CLIENTVOL")
    private String m_clientVol;

    @Column(name = "CLIENTONACFS")
    private boolean m_clientOnACFS;

    @Column(name = "SHARED")
    private boolean m_shared;

    @Column(name = "CLSTYPE")
    private String m_cmdLineStorageType;

    @Column(name = "STYPECOMMITTED")
    private boolean m_storageTypeCommitted;

    @Column(name = "CLUSER")
    private String m_cmdLineUser;

    @Column(name = "USERCOMMITTED")
    private boolean m_userCommitted;

    @Column(name = "CLPATH")
    private String m_cmdLinePath;

    @Column(name = "PATHCOMMITTED")
    private boolean m_pathCommitted;

    @Column(name = "AUPATH")
    private String m_aupath;

    @Column(name = "CLAUPATH")
    private String m_cmdLineAUPath;

    @Column(name = "CLAGPATH")
    private String m_cmdLineAGPath;

    @Column(name = "AUPATHCOMMITTED")
    private boolean m_aupathCommitted;

    @Column(name = "AGPATHCOMMITTED")
    private boolean m_agpathCommitted;

    @Column(name = "AGPATH")
    private String m_agpath;

    @Column(name = "CLSITE")
    private String m_cmdLineSite;

    @Column(name = "SITECOMMITTED")
    private boolean m_siteCommitted;

    @Column(name = "CLIMAGE")
    private String m_cmdLineImage;

    @Column(name = "IMAGECOMMITTED")
    private boolean m_imageCommitted;

    @Column(name = "CLUSTERTYPE")
    private String m_clusterType;

    @Column(name = "CLUSTERMODE")
    private String m_clusterMode;

    @Column(name = "CLUSTERCLASS")
    private String m_clusterClass;

    @Column(name = "LOCALNODECOMMITTED")
    private boolean m_localnodeCommitted;

    @Column(name = "CLUSTERNODESCOMMITTED")
    private boolean m_clusternodesCommitted;

    @Column(name = "RSPFILECOMMITTED")
    private boolean m_rspfileCommitted;

    @Column(name = "TARGET")
    private String m_target;

    @Column(name = "NODE")
    private String m_node;

    @Column(name = "TARGETCOMMITTED")
    private boolean m_targetCommitted;

    @Column(name = "OBASECOMMITTED")
    private boolean m_obaseCommitted;

    @Column(name = "SWONLY")
    private boolean m_swOnly;

    @Column(name = "SNPTYPE")
    private String m_snp_type;

    @Column(name = "SOURCE_WC")
    private String m_swc;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_BUGFIXES")
    @OrderColumn
    private List<String> m_bugFixes = new ArrayList<String>();

    @Column(name = "FETCHEDDATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date m_fetchedDate;

    public WorkingCopyImpl()
    {
    }

    public WorkingCopyImpl(String key)
    {
        m_wcName = key;
    }

    public String getWorkingCopyName()
    {
        return m_wcName;
    }

    public void setWorkingCopyName(String value)
    {
        m_wcName = value;
    }

    public OSUser getOwner()
    {
        return m_owner;
    }

    public void setOwner(OSUser value)
    {
        m_owner = (OSUserImpl) value;
    }

    public String getSiteName()
    {
        return m_siteName;
    }

    public void setSiteName(String value)
    {
        m_siteName = value;
    }

    public List<Role> getRoles()
    {
        return new ArrayList<Role>(m_roleStoreList);
    }

    public void setRoles(List<Role> values)
    {
        m_roleStoreList.clear();
        for (Role value : values)
        {
            m_roleStoreList.add((RoleImpl) value);
        }
    }

    /**
     * The entries are kept in their string form; each call parses new ACE objects.
     */
    public List<ACE> getACEList() throws ACEException
    {
        List<ACE> aces = new ArrayList<ACE>();
        for (String s : m_aceList)
        {
            ACEImpl ace = new ACEImpl();
            ace.string2ACE(s);
            aces.add(ace);
        }
        return aces;
    }

    public void setACEList(List<ACE> aces)
    {
        m_aceList.clear();
        for (ACE ace : aces)
        {
            m_aceList.add(((ACEImpl) ace).ACE2String());
        }
    }

    public boolean isOnACFS()
    {
        return m_onACFS;
    }

    public void setIsOnACFS(boolean value)
    {
        m_onACFS = value;
    }

    public String getImageName()
    {
        return m_imageName;
    }

    public void setImageName(String value)
    {
        m_imageName = value;
    }

    public String getHomePath()
    {
        return m_homePath;
    }

    public void setHomePath(String value)
    {
        m_homePath = value;
    }

    public String getServerPath()
    {
        return m_serverPath;
    }

    public void setServerPath(String value)
    {
        m_serverPath = value;
    }

    public String getClientPath()
    {
        return m_clientPath;
    }

    public void setClientPath(String value)
    {
        m_clientPath = value;
    }

    public int getWorkingCopySize()
    {
        return m_wcSize;
    }

    public void setWorkingCopySize(int value)
    {
        m_wcSize = value;
    }

    public EnumMap<OracleGroupsEnum, String> getGroups() throws WorkingCopyException
    {
        try
        {
            return OracleProvGroupsImpl.grpStr2EnumMap(m_groups);
        }
        catch (EnumConstNotFoundException ee)
        {
            throw new WorkingCopyException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                         "GHRepos18-WorkingCopyImpl-getGroups-1");
        }
    }

    public void setGroups(EnumMap<OracleGroupsEnum, String> value)
    {
        m_groups = Utils.enumMap2String(value);
    }

    public boolean isGroupsCommitted()
    {
        return m_groupsCommitted;
    }

    public void setGroupsCommitted(boolean value)
    {
        m_groupsCommitted = value;
    }

    public String getDiskGroup()
    {
        return m_dg;
    }

    public void setDiskGroup(String value)
    {
        m_dg = value;
    }

    public String getVolume()
    {
        return m_vol;
    }

    public void setVolume(String value)
    {
        m_vol = value;
    }

    public String getOBase()
    {
        return m_obase;
    }

    public void setOBase(String value)
    {
        m_obase = value;
    }

    public String getOraInventory()
    {
        return m_oraInventory;
    }

    public void setOraInventory(String value)
    {
        m_oraInventory = value;
    }

    public String getMntPath()
    {
        return m_mntpath;
    }

    public void setMntPath(String value)
    {
        m_mntpath = value;
    }

    public boolean isComplete()
    {
        return m_complete;
    }

    public void setComplete(boolean value)
    {
        m_complete = value;
    }

    public String getStorageType()
    {
        return m_storageType;
    }

    public void setStorageType(String value)
    {
        m_storageType = value;
    }

    public String getClientDiskGroup()
    {
        return m_clientDG;
    }

    public void setClientDiskGroup(String value)
    {
        m_clientDG = value;
    }

    public String getClientVolume()
    {
        return m_clientVol;
    }

    public void setClientVolume(String value)
    {
        m_clientVol = value;
    }

    public boolean isClientOnACFS()
    {
        return m_clientOnACFS;
    }

    public void setClientOnACFS(boolean value)
    {
        m_clientOnACFS = value;
    }

    public boolean isShared()
    {
        return m_shared;
    }

    public void setShared(boolean value)
    {
        m_shared = value;
    }

    public String getCmdLineStorageType()
    {
        return m_cmdLineStorageType;
    }

    public void setCmdLineStorageType(String value)
    {
        m_cmdLineStorageType = value;
    }

    public boolean isStorageTypeCommitted()
    {
        return m_storageTypeCommitted;
    }

    public void setStorageTypeCommitted(boolean value)
    {
        m_storageTypeCommitted = value;
    }

    public String getCmdLineUser()
    {
        return m_cmdLineUser;
    }

    public void setCmdLineUser(String value)
    {
        m_cmdLineUser = value;
    }

    public boolean isUserCommitted()
    {
        return m_userCommitted;
    }

    public void setUserCommitted(boolean value)
    {
        m_userCommitted = value;
    }

    public String getCmdLinePath()
    {
        return m_cmdLinePath;
    }

    public void setCmdLinePath(String value)
    {
        m_cmdLinePath = value;
    }

    public boolean isPathCommitted()
    {
        return m_pathCommitted;
    }

    public void setPathCommitted(boolean value)
    {
        m_pathCommitted = value;
    }

    public String getAUPath()
    {
        return m_aupath;
    }

    public void setAUPath(String value)
    {
        m_aupath = value;
    }

    public String getCmdLineAUPath()
    {
        return m_cmdLineAUPath;
    }

    public void setCmdLineAUPath(String value)
    {
        m_cmdLineAUPath = value;
    }

    public String getCmdLineAGPath()
    {
        return m_cmdLineAGPath;
    }

    public void setCmdLineAGPath(String value)
    {
        m_cmdLineAGPath = value;
    }

    public boolean isAUPathCommitted()
    {
        return m_aupathCommitted;
    }

    public void setAUPathCommitted(boolean value)
    {
        m_aupathCommitted = value;
    }

    public boolean isAGPathCommitted()
    {
        return m_agpathCommitted;
    }

    public void setAGPathCommitted(boolean value)
    {
        m_agpathCommitted = value;
    }

    public String getAGPath()
    {
        return m_agpath;
    }

    public void setAGPath(String value)
    {
        m_agpath = value;
    }

    public String getCmdLineSite()
    {
        return m_cmdLineSite;
    }

    public void setCmdLineSite(String value)
    {
        m_cmdLineSite = value;
    }

    public boolean isSiteCommitted()
    {
        return m_siteCommitted;
    }

    public void setSiteCommitted(boolean value)
    {
        m_siteCommitted = value;
    }

    public String getCmdLineImage()
    {
        return m_cmdLineImage;
    }

    public void setCmdLineImage(String value)
    {
        m_cmdLineImage = value;
    }

    public boolean isImageCommitted()
    {
        return m_imageCommitted;
    }

    public void setImageCommitted(boolean value)
    {
        m_imageCommitted = value;
    }

    public ClusterType getClusterType()
    {
        if (m_clusterType == null)
            return null;
        return ClusterType.getEnumMember(m_clusterType);
    }

    public void setClusterType(ClusterType value)
    {
        m_clusterType = (value == null) ? null : value.toString();
    }

    public ClusterMode getClusterMode()
    {
        if (m_clusterMode == null)
            return null;
        return ClusterMode.getEnumMember(m_clusterMode);
    }

    public void setClusterMode(ClusterMode value)
    {
        m_clusterMode = (value == null) ? null : value.toString();
    }

    public ClusterClassification getClusterClassification()
    {
        if (m_clusterClass == null)
            return null;
        return ClusterClassification.getEnumMember(m_clusterClass);
    }

    public void setClusterClassification(ClusterClassification value)
    {
        m_clusterClass = (value == null) ? null : value.toString();
    }

    public boolean islocalnodeCommitted()
    {
        return m_localnodeCommitted;
    }

    public void setlocalnodeCommitted(boolean value)
    {
        m_localnodeCommitted = value;
    }

    public boolean isclusternodesCommitted()
    {
        return m_clusternodesCommitted;
    }

    public void setclusternodesCommitted(boolean value)
    {
        m_clusternodesCommitted = value;
    }

    public boolean isrspfileCommitted()
    {
        return m_rspfileCommitted;
    }

    public void setrspfileCommitted(boolean value)
    {
        m_rspfileCommitted = value;
    }

    public String getTarget()
    {
        return m_target;
    }

    public void setTarget(String value)
    {
        m_target = value;
    }

    public String getNodeList()
    {
        return m_node;
    }

    public void setNodeList(String value)
    {
        m_node = value;
    }

    public boolean isTargetCommitted()
    {
        return m_targetCommitted;
    }

    public void setTargetCommitted(boolean value)
    {
        m_targetCommitted = value;
    }

    public boolean isOracleBaseCommitted()
    {
        return m_obaseCommitted;
    }

    public void setOracleBaseCommitted(boolean value)
    {
        m_obaseCommitted = value;
    }

    public boolean isSWOnly()
    {
        return m_swOnly;
    }

    public void setSWOnly(boolean value)
    {
        m_swOnly = value;
    }

    public String getSingleNodeProvisioningType()
    {
        return m_snp_type;
    }

    public void setSingleNodeProvisioningType(String value)
    {
        m_snp_type = value;
    }

    public String getSWC()
    {
        return m_swc;
    }

    public void setSWC(String value)
    {
        m_swc = value;
    }

    public List<String> getBugFixes()
    {
        return new ArrayList<String>(m_bugFixes);
    }

    public void setBugFixes(List<String> values)
    {
        m_bugFixes.clear();
        m_bugFixes.addAll(values);
    }

    public Date getFetchedDate()
    {
        return m_fetchedDate;
    }

    public void setFetchedDate(Date value)
    {
        m_fetchedDate = value;
    }

    @Override
    public String toString()
    {
        return m_wcName;
    }
}
