/*
 * Maps a provisioned software home, keyed by name, to its owner user, its roles, its
 * access-control entries, and many path, storage and cluster columns. Most getters return a column
 * as stored. Several getters rebuild richer values on each call: ACE strings become ACE objects,
 * the group string becomes an EnumMap, and the cluster type, mode and class strings become enum
 * members. Many columns come in pairs of a CL-prefixed value and a COMMITTED flag, and each column
 * of a pair is read separately, with no logic joining them here.
 */
package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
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

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository12201.ACE;
import oracle.gridhome.repository12201.ACEException;
import oracle.gridhome.repository12201.OSUser;
import oracle.gridhome.repository12201.Role;
import oracle.gridhome.repository12201.WorkingCopy;
import oracle.gridhome.repository12201.WorkingCopyException;

/**
 * Working copy (a provisioned software home), keyed by its name.
 * Entity of layout 12.2.0.1, in table R12201_SWHOMES.
 */
@Entity
@Table(name = "R12201_SWHOMES")
public class WorkingCopyImpl extends StoreImpl implements WorkingCopy
{
    /**
     * The NAME column is the primary key and is also what toString returns.
     */
    @Id
    @Column(name = "NAME")
    private String m_wcName;

    /**
     * A many-to-one link to OSUserImpl through OWNER, which holds the user's NAME key. JPA loads
     * many-to-one links eagerly by default, so the owner can still be read after the entity
     * manager is closed.
     */
    @ManyToOne
    @JoinColumn(name = "OWNER")
    private OSUserImpl m_owner;

    @Column(name = "SITE")
    private String m_siteName;

    /**
     * In R12201_WCOPY_ROLES, WCOPY_NAME refers to this row and ROLE_NAME to a role's key. The
     * roles load together with the working copy.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R12201_WCOPY_ROLES",
               joinColumns = @JoinColumn(name = "WCOPY_NAME"),
               inverseJoinColumns = @JoinColumn(name = "ROLE_NAME"))
    private List<RoleImpl> m_roleStoreList = new ArrayList<RoleImpl>();

    /**
     * Entries are kept as strings in ordered rows of R12201_WCACE, and getACEList rebuilds ACE
     * objects from them.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R12201_WCACE")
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

    /**
     * All groups are held in one string column, which getGroups converts on each read.
     */
    @Column(name = "GROUPS")
    private String m_groups;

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

    /**
     * From here on, columns with a CL prefix (CLSTYPE, CLUSER, CLPATH, CLAUPATH, CLAGPATH, CLSITE,
     * CLIMAGE) sit next to a matching COMMITTED boolean. Each one has its own getter, and this
     * class never reads one to decide the other.
     */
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

    /**
     * The cluster type, mode and classification are stored as strings and are converted to enum
     * members only when their getters run.
     */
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

    /**
     * The SNPTYPE column is returned by getSingleNodeProvisioningType.
     */
    @Column(name = "SNPTYPE")
    private String m_snp_type;

    public WorkingCopyImpl()
    {
    }

    public String getWorkingCopyName()
    {
        return m_wcName;
    }

    /**
     * Returns the mapped owner entity itself, not a copy, and returns null when OWNER is empty.
     */
    public OSUser getOwner()
    {
        return m_owner;
    }

    public String getSiteName()
    {
        return m_siteName;
    }

    public List<Role> getRoles()
    {
        // Returns a new list over the same role entities, so adding or removing entries does not
        // change the mapped collection.
        return new ArrayList<Role>(m_roleStoreList);
    }

    /**
     * The entries are kept in their string form; each call parses new ACE objects.
     */
    public List<ACE> getACEList() throws ACEException
    {
        // If string2ACE throws ACEException for any entry, the method ends and the entries built
        // so far are dropped. An empty stored list gives an empty result.
        List<ACE> aces = new ArrayList<ACE>();
        for (String s : m_aceList)
        {
            ACEImpl ace = new ACEImpl();
            ace.string2ACE(s);
            aces.add(ace);
        }
        return aces;
    }

    public boolean isOnACFS()
    {
        return m_onACFS;
    }

    public String getImageName()
    {
        return m_imageName;
    }

    public String getHomePath()
    {
        return m_homePath;
    }

    public String getServerPath()
    {
        return m_serverPath;
    }

    public String getClientPath()
    {
        return m_clientPath;
    }

    public int getWorkingCopySize()
    {
        return m_wcSize;
    }

    public EnumMap<OracleGroupsEnum, String> getGroups() throws WorkingCopyException
    {
        try
        {
            // The stored string is passed as is, including when it is null, and a new map is built
            // on every call.
            return OracleProvGroupsImpl.grpStr2EnumMap(m_groups);
        }
        catch (EnumConstNotFoundException ee)
        {
            // The thrown exception carries only an internal-error message id and a fixed location
            // tag, without the EnumConstNotFoundException.
            throw new WorkingCopyException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                         "GHRepos12201-WorkingCopyImpl-getGroups-1");
        }
    }

    public String getDiskGroup()
    {
        return m_dg;
    }

    public String getVolume()
    {
        return m_vol;
    }

    public String getOBase()
    {
        return m_obase;
    }

    public String getOraInventory()
    {
        return m_oraInventory;
    }

    public String getMntPath()
    {
        return m_mntpath;
    }

    public boolean isComplete()
    {
        return m_complete;
    }

    public String getStorageType()
    {
        return m_storageType;
    }

    public String getClientDiskGroup()
    {
        return m_clientDG;
    }

    public String getClientVolume()
    {
        return m_clientVol;
    }

    public boolean isClientOnACFS()
    {
        return m_clientOnACFS;
    }

    public boolean isShared()
    {
        return m_shared;
    }

    public String getCmdLineStorageType()
    {
        return m_cmdLineStorageType;
    }

    public boolean isStorageTypeCommitted()
    {
        return m_storageTypeCommitted;
    }

    public String getCmdLineUser()
    {
        return m_cmdLineUser;
    }

    public boolean isUserCommitted()
    {
        return m_userCommitted;
    }

    public String getCmdLinePath()
    {
        return m_cmdLinePath;
    }

    public boolean isPathCommitted()
    {
        return m_pathCommitted;
    }

    public String getAUPath()
    {
        return m_aupath;
    }

    public String getCmdLineAUPath()
    {
        return m_cmdLineAUPath;
    }

    public String getCmdLineAGPath()
    {
        return m_cmdLineAGPath;
    }

    public boolean isAUPathCommitted()
    {
        return m_aupathCommitted;
    }

    public boolean isAGPathCommitted()
    {
        return m_agpathCommitted;
    }

    public String getAGPath()
    {
        return m_agpath;
    }

    public String getCmdLineSite()
    {
        return m_cmdLineSite;
    }

    public boolean isSiteCommitted()
    {
        return m_siteCommitted;
    }

    public String getCmdLineImage()
    {
        return m_cmdLineImage;
    }

    public boolean isImageCommitted()
    {
        return m_imageCommitted;
    }

    public ClusterType getClusterType()
    {
        // A null column returns null without calling getEnumMember.
        if (m_clusterType == null)
            return null;
        return ClusterType.getEnumMember(m_clusterType);
    }

    public ClusterMode getClusterMode()
    {
        // A null column returns null without calling getEnumMember.
        if (m_clusterMode == null)
            return null;
        return ClusterMode.getEnumMember(m_clusterMode);
    }

    public ClusterClassification getClusterClassification()
    {
        // A null column returns null without calling getEnumMember.
        if (m_clusterClass == null)
            return null;
        return ClusterClassification.getEnumMember(m_clusterClass);
    }

    public boolean islocalnodeCommitted()
    {
        return m_localnodeCommitted;
    }

    public boolean isclusternodesCommitted()
    {
        return m_clusternodesCommitted;
    }

    public boolean isrspfileCommitted()
    {
        return m_rspfileCommitted;
    }

    public String getTarget()
    {
        return m_target;
    }

    public String getNodeList()
    {
        // Returns the NODE column text as stored; despite the method name, the text is not split
        // into a list here.
        return m_node;
    }

    public boolean isTargetCommitted()
    {
        return m_targetCommitted;
    }

    public boolean isOracleBaseCommitted()
    {
        return m_obaseCommitted;
    }

    public boolean isSWOnly()
    {
        return m_swOnly;
    }

    public String getSingleNodeProvisioningType()
    {
        return m_snp_type;
    }

    @Override
    public String toString()
    {
        // Returns the working copy name, or null if it is unset.
        return m_wcName;
    }
}
