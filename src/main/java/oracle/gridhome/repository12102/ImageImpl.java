/*
 * Maps one gold image row of R12102_IMGS, with its join and collection tables, to the Image view.
 * Plain values are columns returned as stored. Roles and the owner are joined entities. Access
 * entries, patches and bug numbers are string lists loaded eagerly with the row. Type, version and
 * access entries stay as text and are parsed on every getter call, so bad stored text shows up
 * only when it is read.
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

import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;

/**
 * Gold image, keyed by its name.
 * Entity of layout 12.1.0.2, in table R12102_IMGS.
 */
@Entity
@Table(name = "R12102_IMGS")
public class ImageImpl extends StoreImpl implements Image
{
    /**
     * Primary key, also returned by toString.
     */
    @Id
    @Column(name = "NAME")
    private String m_imageName;

    @Column(name = "SITE")
    private String m_siteName;

    /**
     * Roles linked through R12102_IMAGE_ROLES, one row per image and role pair. There is no order
     * column, so the list order after loading is not fixed.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R12102_IMAGE_ROLES",
               joinColumns = @JoinColumn(name = "IMAGE_NAME"),
               inverseJoinColumns = @JoinColumn(name = "ROLE_NAME"))
    private List<RoleImpl> m_roleList = new ArrayList<RoleImpl>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R12102_IMGACE")
    @OrderColumn
    private List<String> m_aceList = new ArrayList<String>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R12102_IMGPATCHES")
    @OrderColumn
    private List<String> m_patchesList = new ArrayList<String>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R12102_IMGBUGNUM")
    @OrderColumn
    private List<String> m_bugNumbersList = new ArrayList<String>();

    /**
     * Owner user row referenced by the OWNER column. A many-to-one is fetched eagerly by default
     * in JPA.
     */
    @ManyToOne
    @JoinColumn(name = "OWNER")
    private OSUserImpl m_owner;

    @Column(name = "ONACFS")
    private boolean m_onACFS;

    /**
     * The previous image is held as a plain name rather than a joined entity. getPrevImage returns
     * that name unchanged.
     */
    @Column(name = "PREVIMG")
    private String m_prevImageName;

    @Column(name = "HOME")
    private String m_homePath;

    @Column(name = "STATE")
    private String m_imageState;

    /**
     * Type text such as SOFTWARE. getImageType maps it to an ImageType member, ignoring case.
     */
    @Column(name = "IMGTYPE")
    private String m_imageType;

    @Column(name = "IMGSIZE")
    private int m_imageSize;

    @Column(name = "DG")
    private String m_dg;

    @Column(name = "VOL")
    private String m_vol;

    /**
     * Version text, or null when none is stored. getdbswVersion parses it on each call.
     */
    @Column(name = "DBSOFTWARE_VERSION")
    private String m_dbswversion;

    @Column(name = "COMPLETE")
    private boolean m_complete;

    @Column(name = "PLATFORM")
    private String m_platformName;

    public ImageImpl()
    {
    }

    public String getImageName()
    {
        return m_imageName;
    }

    public String getSiteName()
    {
        return m_siteName;
    }

    public List<Role> getRoles()
    {
        // Returns a new list, so a caller adding or removing items does not change the mapped
        // collection. The elements are the same RoleImpl objects.
        return new ArrayList<Role>(m_roleList);
    }

    /**
     * The entries are kept in their string form; each call parses new ACE objects.
     */
    public List<ACE> getACEList() throws ACEException
    {
        // For three stored strings, three ACEImpl objects are built in the same order. If
        // string2ACE throws, the partly built list is dropped and the ACEException propagates.
        List<ACE> aces = new ArrayList<ACE>();
        for (String s : m_aceList)
        {
            ACEImpl ace = new ACEImpl();
            ace.string2ACE(s);
            aces.add(ace);
        }
        return aces;
    }

    public List<String> getPatchesList()
    {
        // A copy, as in getRoles, so the caller's list is independent of the stored one.
        return new ArrayList<String>(m_patchesList);
    }

    public List<String> getBugNumbersList()
    {
        return new ArrayList<String>(m_bugNumbersList);
    }

    public OSUser getOwner()
    {
        return m_owner;
    }

    public boolean isOnACFS()
    {
        return m_onACFS;
    }

    public String getPrevImage()
    {
        return m_prevImageName;
    }

    public String getHomePath()
    {
        return m_homePath;
    }

    public String getImageState()
    {
        return m_imageState;
    }

    public ImageType getImageType() throws ImageException
    {
        // Null or unknown text throws ImageException from getEnumMember.
        return ImageType.getEnumMember(m_imageType);
    }

    public int getImageSize()
    {
        return m_imageSize;
    }

    public String getDiskGroup()
    {
        return m_dg;
    }

    public String getVolume()
    {
        return m_vol;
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
            // A ConfigurationException for text that Version.getVersion rejects is rethrown as
            // ImageException with INVALID_VERSION. It keeps the cause and the raw text.
            return Version.getVersion(m_dbswversion);
        }
        catch (ConfigurationException ce)
        {
            throw new ImageException(ce, PrGrMsgID.INVALID_VERSION, m_dbswversion);
        }
    }

    public boolean isComplete()
    {
        return m_complete;
    }

    public String getPlatform()
    {
        return m_platformName;
    }

    @Override
    public String toString()
    {
        return m_imageName;
    }
}
