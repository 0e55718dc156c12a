/*
 * Maps one image series to a row of R18_IMGSRS. Its owner is a reference to OSUserImpl, its images
 * and subscribed users are kept in join tables, and its ACE text is kept in R18_IMGSRSACE. Getters
 * return copies of the lists, typed by the Image and OSUser interfaces. getACEList parses the
 * stored entries through ACEImpl on every call.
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
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import oracle.gridhome.repository18.ACE;
import oracle.gridhome.repository18.ACEException;
import oracle.gridhome.repository18.Image;
import oracle.gridhome.repository18.ImageSeries;
import oracle.gridhome.repository18.OSUser;

/**
 * Image series: an ordered list of images with an owner and subscribed users, keyed by its
 * name.
 * Entity of layout 18, in table R18_IMGSRS.
 */
@Entity
@Table(name = "R18_IMGSRS")
public class ImageSeriesImpl extends StoreImpl implements ImageSeries
{
    @Id
    @Column(name = "IMGSRSNAME")
    private String m_seriesName;

    /**
     * Owner reference through the OWNER column, loaded as an OSUserImpl entity.
     */
    @ManyToOne
    @JoinColumn(name = "OWNER")
    private OSUserImpl m_owner;

    /**
     * The order column keeps the images in list order; the join table links the series name to
     * each image name.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R18_IMGSRS_IMAGES",
               joinColumns = @JoinColumn(name = "IMGSRSNAME"),
               inverseJoinColumns = @JoinColumn(name = "IMAGENAME"))
    @OrderColumn
    private List<ImageImpl> m_imagesList = new ArrayList<ImageImpl>();

    /**
     * No order column is mapped, so the order of subscribers isn't stored.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R18_IMGSRS_USERS",
               joinColumns = @JoinColumn(name = "IMGSRSNAME"),
               inverseJoinColumns = @JoinColumn(name = "USERNAME"))
    private List<OSUserImpl> m_subscribedUsers = new ArrayList<OSUserImpl>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_IMGSRSACE")
    @OrderColumn
    private List<String> m_aceList = new ArrayList<String>();

    public ImageSeriesImpl()
    {
    }

    public String getSeriesName()
    {
        return m_seriesName;
    }

    public OSUser getOwner()
    {
        return m_owner;
    }

    public List<Image> getImages()
    {
        // A copy of the list; adding or removing images here doesn't change the series.
        return new ArrayList<Image>(m_imagesList);
    }

    public List<OSUser> getSubscribedUsers()
    {
        // A copy typed by OSUser, so it is separate from the persisted list.
        return new ArrayList<OSUser>(m_subscribedUsers);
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
            // A malformed entry makes string2ACE throw ACEException, and no partial list is
            // returned.
            ace.string2ACE(s);
            aces.add(ace);
        }
        return aces;
    }

    @Override
    public String toString()
    {
        // Gives the series name, which is the primary key.
        return m_seriesName;
    }
}
