package oracle.gridhome.repository12102;

import java.util.ArrayList;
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

/**
 * Working copy (a provisioned software home), keyed by its name.
 * Entity of layout 12.1.0.2, in table R12102_SWHOMES.
 */
@Entity
@Table(name = "R12102_SWHOMES")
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
    @JoinTable(name = "R12102_WCOPY_ROLES",
               joinColumns = @JoinColumn(name = "WCOPY_NAME"),
               inverseJoinColumns = @JoinColumn(name = "ROLE_NAME"))
    private List<RoleImpl> m_roleStoreList = new ArrayList<RoleImpl>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R12102_WCACE")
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

    @Column(name = "DG")
    private String m_dg;

    @Column(name = "VOL")
    private String m_vol;

    @Column(name = "OBASE")
    private String m_obase;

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

    @Override
    public String toString()
    {
        return m_wcName;
    }
}
