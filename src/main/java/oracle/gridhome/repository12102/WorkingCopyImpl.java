/*
 * Maps one row of table R12102_SWHOMES, plus its role join table and ACE table, to a read-only
 * object. The persistence provider fills the fields; the getters return them. getRoles hands back
 * a copy of the role list. getACEList turns the stored strings into ACE objects on each call.
 */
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
    /**
     * Primary key; toString returns it too.
     */
    @Id
    @Column(name = "NAME")
    private String m_wcName;

    /**
     * The OWNER column holds the key of an OSUserImpl row, and the provider resolves it to that
     * entity.
     */
    @ManyToOne
    @JoinColumn(name = "OWNER")
    private OSUserImpl m_owner;

    /**
     * The site is kept only as its name, not as a relation to a site entity.
     */
    @Column(name = "SITE")
    private String m_siteName;

    /**
     * Links to roles through R12102_WCOPY_ROLES, which pairs WCOPY_NAME with ROLE_NAME. EAGER
     * loading fills the list together with the working copy.
     */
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

    /**
     * JPA creates instances through this constructor; the class has no setters.
     */
    public WorkingCopyImpl()
    {
    }

    public String getWorkingCopyName()
    {
        return m_wcName;
    }

    /**
     * Returns the OSUserImpl entity as its OSUser interface.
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
        // Copies into a new ArrayList, so a caller adding or removing roles does not change the
        // entity's own list.
        return new ArrayList<Role>(m_roleStoreList);
    }

    /**
     * The entries are kept in their string form; each call parses new ACE objects.
     */
    public List<ACE> getACEList() throws ACEException
    {
        // Each call builds new objects; an empty stored list gives an empty result.
        List<ACE> aces = new ArrayList<ACE>();
        for (String s : m_aceList)
        {
            ACEImpl ace = new ACEImpl();
            // If any string fails to parse, the ACEException leaves this method and no partial
            // list is returned.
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

    @Override
    public String toString()
    {
        return m_wcName;
    }
}
