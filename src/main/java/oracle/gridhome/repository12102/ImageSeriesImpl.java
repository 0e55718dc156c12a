/*
 * Maps one image series row of R12102_IMGSRS to the ImageSeries view: its name, an owner user, an
 * ordered list of ImageImpl entities and the subscribed users. All joined rows are loaded eagerly.
 * The getters for the lists return copies.
 */
package oracle.gridhome.repository12102;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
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
 * Image series: an ordered list of images with an owner and subscribed users, keyed by its
 * name.
 * Entity of layout 12.1.0.2, in table R12102_IMGSRS.
 */
@Entity
@Table(name = "R12102_IMGSRS")
public class ImageSeriesImpl extends StoreImpl implements ImageSeries
{
    @Id
    @Column(name = "IMGSRSNAME")
    private String m_seriesName;

    @ManyToOne
    @JoinColumn(name = "OWNER")
    private OSUserImpl m_owner;

    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R12102_IMGSRS_IMAGES",
               joinColumns = @JoinColumn(name = "IMGSRSNAME"),
               inverseJoinColumns = @JoinColumn(name = "IMAGENAME"))
    @OrderColumn
    private List<ImageImpl> m_imagesList = new ArrayList<ImageImpl>();

    /**
     * Subscribed users have no order column, so their list order after loading is not fixed.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R12102_IMGSRS_USERS",
               joinColumns = @JoinColumn(name = "IMGSRSNAME"),
               inverseJoinColumns = @JoinColumn(name = "USERNAME"))
    private List<OSUserImpl> m_subscribedUsers = new ArrayList<OSUserImpl>();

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
        // A copy: changing the returned list does not touch the mapped collection, though its
        // elements are the same ImageImpl objects.
        return new ArrayList<Image>(m_imagesList);
    }

    public List<OSUser> getSubscribedUsers()
    {
        return new ArrayList<OSUser>(m_subscribedUsers);
    }

    @Override
    public String toString()
    {
        return m_seriesName;
    }
}
