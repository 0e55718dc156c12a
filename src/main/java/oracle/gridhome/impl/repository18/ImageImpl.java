package oracle.gridhome.impl.repository18;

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

import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository18.ACE;
import oracle.gridhome.repository18.ACEException;
import oracle.gridhome.repository18.Image;
import oracle.gridhome.repository18.ImageException;
import oracle.gridhome.repository18.ImageType;
import oracle.gridhome.repository18.OSUser;
import oracle.gridhome.repository18.Role;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;

/**
 * Gold image, keyed by its name.
 * Entity of layout 18, in table R18_IMGS.
 */
@Entity
@Table(name = "R18_IMGS")
public class ImageImpl extends StoreImpl implements Image
{
    @Id
    @Column(name = "NAME")
    private String m_imageName;

    @Column(name = "SITE")
    private String m_siteName;

    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R18_IMAGE_ROLES",
               joinColumns = @JoinColumn(name = "IMAGE_NAME"),
               inverseJoinColumns = @JoinColumn(name = "ROLE_NAME"))
    private List<RoleImpl> m_roleList = new ArrayList<RoleImpl>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_IMGACE")
    @OrderColumn
    private List<String> m_aceList = new ArrayList<String>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_IMGPATCHES")
    @OrderColumn
    private List<String> m_patchesList = new ArrayList<String>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_IMGBUGNUM")
    @OrderColumn
    private List<String> m_bugNumbersList = new ArrayList<String>();

    @ManyToOne
    @JoinColumn(name = "OWNER")
    private OSUserImpl m_owner;

    @Column(name = "ONACFS")
    private boolean m_onACFS;

    @Column(name = "PREVIMG")
    private String m_prevImageName;

    @Column(name = "HOME")
    private String m_homePath;

    @Column(name = "STATE")
    private String m_imageState;

    @ManyToOne
    @JoinColumn(name = "IMGTYPE")
    private ImageTypeImpl m_imageType;

    @Column(name = "IMGSIZE")
    private int m_imageSize;

    @Column(name = "DG")
    private String m_dg;

    @Column(name = "VOL")
    private String m_vol;

    @Column(name = "DBSOFTWARE_VERSION")
    private String m_dbswversion;

    @Column(name = "COMPLETE")
    private boolean m_complete;

    @Column(name = "PLATFORM")
    private String m_platformName;

    @Column(name = "GROUPS")
    private String m_groups;

    @Column(name = "ORIGINAL_SITE")
    private String m_instantiatedFromSite;

    @Column(name = "MARKED_FOR_DELETE")
    private boolean m_markedForDelete;

    @Column(name = "IMG_VERSION_ENGR_SYS")
    private String m_version_engr_sys;

    public ImageImpl()
    {
    }

    public ImageImpl(String key)
    {
        m_imageName = key;
    }

    public String getImageName()
    {
        return m_imageName;
    }

    public void setImageName(String value)
    {
        m_imageName = value;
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
        return new ArrayList<Role>(m_roleList);
    }

    public void setRoles(List<Role> values)
    {
        m_roleList.clear();
        for (Role value : values)
        {
            m_roleList.add((RoleImpl) value);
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

    public List<String> getPatchesList()
    {
        return new ArrayList<String>(m_patchesList);
    }

    public void setPatchesList(List<String> values)
    {
        m_patchesList.clear();
        m_patchesList.addAll(values);
    }

    public List<String> getBugNumbersList()
    {
        return new ArrayList<String>(m_bugNumbersList);
    }

    public void setBugNumbersList(List<String> values)
    {
        m_bugNumbersList.clear();
        m_bugNumbersList.addAll(values);
    }

    public OSUser getOwner()
    {
        return m_owner;
    }

    public void setOwner(OSUser value)
    {
        m_owner = (OSUserImpl) value;
    }

    public boolean isOnACFS()
    {
        return m_onACFS;
    }

    public void setIsOnACFS(boolean value)
    {
        m_onACFS = value;
    }

    public String getPrevImage()
    {
        return m_prevImageName;
    }

    public void setPrevImage(String value)
    {
        m_prevImageName = value;
    }

    public String getHomePath()
    {
        return m_homePath;
    }

    public void setHomePath(String value)
    {
        m_homePath = value;
    }

    public String getImageState()
    {
        return m_imageState;
    }

    public void setImageState(String value)
    {
        m_imageState = value;
    }

    public ImageType getImageType()
    {
        return m_imageType;
    }

    public void setImageType(ImageType value)
    {
        m_imageType = (ImageTypeImpl) value;
    }

    public int getImageSize()
    {
        return m_imageSize;
    }

    public void setImageSize(int value)
    {
        m_imageSize = value;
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

    /**
     * Null when no version is stored.
     */
    public Version getdbswVersion() throws ImageException
    {
        if (m_dbswversion == null)
            return null;
        try
        {
            return Version.getVersion(m_dbswversion);
        }
        catch (ConfigurationException ce)
        {
            throw new ImageException(ce, PrGrMsgID.INVALID_VERSION, m_dbswversion);
        }
    }

    public void setdbswVersion(Version value)
    {
        m_dbswversion = (value == null) ? null : value.toString();
    }

    public boolean isComplete()
    {
        return m_complete;
    }

    public void setComplete(boolean value)
    {
        m_complete = value;
    }

    public String getPlatform()
    {
        return m_platformName;
    }

    public void setPlatform(String value)
    {
        m_platformName = value;
    }

    public EnumMap<OracleGroupsEnum, String> getGroups() throws ImageException
    {
        try
        {
            return OracleProvGroupsImpl.grpStr2EnumMap(m_groups);
        }
        catch (EnumConstNotFoundException ee)
        {
            throw new ImageException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                         "GHRepos18-ImageImpl-getGroups-1");
        }
    }

    public void setGroups(EnumMap<OracleGroupsEnum, String> value)
    {
        m_groups = Utils.enumMap2String(value);
    }

    public String getInstantiatedFromSite()
    {
        return m_instantiatedFromSite;
    }

    public void setInstantiatedFromSite(String value)
    {
        m_instantiatedFromSite = value;
    }

    public boolean isMarkedForDelete()
    {
        return m_markedForDelete;
    }

    public void setIsMarkedForDelete(boolean value)
    {
        m_markedForDelete = value;
    }

    public String getImgVersion()
    {
        return m_version_engr_sys;
    }

    public void setImgVersion(String value)
    {
        m_version_engr_sys = value;
    }

    @Override
    public String toString()
    {
        return m_imageName;
    }
}
