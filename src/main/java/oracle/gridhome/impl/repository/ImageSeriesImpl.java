/*
 * Persists an image series as a JPA entity keyed by its name. It holds an ordered list of images,
 * a list of subscribed OS users, an owner and access-control entries. When inserting before an
 * image or removing an image or user, elements are matched by name rather than by object identity.
 * The getters hand out new lists holding the same element objects, so callers cannot reorder the
 * stored lists directly. ACEs are kept as strings, so every getACEList call builds fresh ACE
 * objects from them.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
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

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.resources.PrGrMsgID;

/**
 * The basic series class which is just responsible for implementing the
 * functionality of adding/removing/fetching images of a series plus
 * maintaining a list of osusers who are working with the series.
 */
@Entity
@Table(name="IMGSRS")
public class ImageSeriesImpl extends StoreImpl implements ImageSeries {
    /**
     * The series name is the primary key, so setSeriesName changes the identity the row is stored
     * under.
     */
    @Id
    @Column(name="IMGSRSNAME", length=255)
    private String m_seriesName;

    /**
     * Loaded eagerly with the series through the IMGSRS_USERS join table; addUserToSeries does not
     * check for duplicates, so adding the same user twice stores two entries.
     */
    @ManyToMany (fetch=FetchType.EAGER)
    @JoinTable(name="IMGSRS_USERS",
                joinColumns = @JoinColumn(name="IMGSRSNAME"), 
                inverseJoinColumns=@JoinColumn(name="USERNAME"))
    private List<OSUserImpl> m_subscribedUsers = 
                                    new ArrayList<OSUserImpl>(); 
    @ManyToOne
    @JoinColumn(name="OWNER")
    private OSUserImpl m_owner; 

    /**
     * The order column persists each image's list position, which keeps getLastImage and insertion
     * before another image consistent after a reload.
     */
    @ManyToMany (fetch=FetchType.EAGER)
    @JoinTable(name="IMGSRS_IMAGES",
               joinColumns = @JoinColumn(name="IMGSRSNAME"), 
               inverseJoinColumns=@JoinColumn(name="IMAGENAME"))
    @OrderColumn
    private List<ImageImpl> m_imagesList = 
                                    new ArrayList<ImageImpl>(); 
    /**
     * Each entry is the string form produced by ACEImpl.ACE2String and is turned back into an ACE
     * by string2ACE in getACEList.
     */
    @CollectionTable(name = "IMGSRSACE")
    private List<String> m_aceList = new ArrayList<String>();

    @Basic
    @Column(name="SPARE1")
    private String m_spare1 = null;
    @Basic
    @Column(name="SPARE2")
    private String m_spare2 = null;
    @Basic
    @Column(name="SPARE3")
    private String m_spare3 = null;

    /**
     * Constructor of this class. Required by JPA.
     */
    public ImageSeriesImpl() { }

    /**
     * Constructor of this class.
     *
     * @param name  Name of the image series.
     */
    public ImageSeriesImpl(String name) {
        m_seriesName = name;
    }

    /**
     * @param seriesName    Name of the series to be set
     */
    public void setSeriesName(String seriesName) {
        m_seriesName = seriesName;
    }

    /**
     * It gets the name of this image series.
     *
     * @return  Name of this image series.
     */
    public String getSeriesName() {
        return m_seriesName;
    }

    /**
     * @param owner ImageSeries owner object to be set
     */
    public void setOwner(OSUser owner) throws ImageSeriesException {
        // The cast means only OSUserImpl instances can be set; any other OSUser implementation
        // raises ClassCastException.
        m_owner = (OSUserImpl)owner;
    }

    public OSUser getOwner() throws ImageSeriesException {
        return m_owner;
    }

    /**
     * @param aceList List of ACE to be set
     */
    public void setACEList(List<ACE> aceList) {
        // Clearing first makes this a full replacement: passing an empty list leaves the series
        // with no ACEs.
        m_aceList.clear();

        if (aceList.size() > 0) {
            for (ACE rl : aceList) {
                m_aceList.add(((ACEImpl)rl).ACE2String());
            }
        }
    }

    public List<ACE> getACEList() throws ACEException {
        List<ACE> rlist = new ArrayList<ACE>();

        for (String ri : m_aceList) {
            ACEImpl aci = new ACEImpl();
            aci.string2ACE(ri);
            rlist.add(aci);
        }

        return rlist;
    }

    public void addImageToSeries(Image image) 
                                    throws ImageSeriesException {
        if(null == image) {
            throw new ImageSeriesException(
                    PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                    "GHRepos-addImageToSeries-error_1");
        }

        // Appends at the end, so the image added last is the one getLastImage returns unless
        // setImages or an insertion before another image reorders the list.
        m_imagesList.add((ImageImpl)image);
    }

    public void addImageToSeries(Image imageName, Image beforeImage) 
                                   throws ImageSeriesException {
        String imgName = beforeImage.getImageName();
        // Example: with images A, B, C and beforeImage B, the new image goes to B's index 1,
        // giving A, new, B, C. Returning right after the insert stops the loop from continuing
        // over the list it just changed. If no name matches, IMAGE_NOT_FOUND is thrown with the
        // missing name.
        for(Image i : m_imagesList) {
            if(i.getImageName().equals(imgName)) 
            {
                int index = m_imagesList.indexOf(i);
                m_imagesList.add(index, (ImageImpl)imageName);
                return;
            }
        }
        throw new ImageSeriesException(
                PrGrMsgID.IMAGE_NOT_FOUND,
                imgName);
    }

    public void removeImageFromSeries(Image image) {

        String imgName = image.getImageName();

        // Only the first image with a matching name is removed, and an image that is not in the
        // series is silently ignored; breaking right after the removal keeps the loop from
        // iterating over the changed list.
        for(Image i : m_imagesList) {
            if(i.getImageName().equals(imgName)) {
                m_imagesList.remove((ImageImpl)i);
                break;
            }
        }
    }

    public List<Image> getImages() {
        // Builds a new list so callers can change it without touching the persisted order,
        // although the elements are the same image objects.
        List<Image> imlist = new ArrayList<Image>();

        for(ImageImpl imi : m_imagesList) {
            imlist.add(imi);
        }

        return imlist;
    }

    public void setImages(List<Image> images) {
        // Replaces the whole list in the given order; each element must be an ImageImpl.
        m_imagesList.clear();
        for(Image im : images) {
            m_imagesList.add((ImageImpl)im);
        }
    }

    public Image getLastImage() throws ImageSeriesException {
        // Precondition: the series holds at least one image, since an empty list makes size()-1
        // equal -1 and the get call fails.
        Image lastImage = 
                      m_imagesList.get(m_imagesList.size()-1);
        return lastImage;
    }

    public void addUserToSeries(OSUser userName) 
                                      throws ImageSeriesException {
        if(null == userName) {
            throw new ImageSeriesException(
                    PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                    "GHRepos-addUserToSeries-error_1");
        }

        m_subscribedUsers.add((OSUserImpl)userName);
    }

    public void removeUserFromSeries(OSUser userName) 
                                     throws ImageSeriesException {
        if(null == userName) {
            throw new ImageSeriesException(
                    PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                    "GHRepos-removeUserToSeries-error_1");
        }
    
        String user = userName.getUserName();
        // Matches by user name, removes only the first matching entry and does nothing if the user
        // is not subscribed.
        for(OSUser osuser : m_subscribedUsers) {
            if(osuser.getUserName().equals(user)) {
                m_subscribedUsers.remove((OSUserImpl)osuser);
                break;
            }
        }
    }

    public List<OSUser> getSubscribedUsers() {
        List<OSUser> usrlist = new ArrayList<OSUser>();

        for(OSUserImpl ui : m_subscribedUsers) {
            usrlist.add((OSUser)ui);
        }

        return usrlist;
    }

    public void setSubscribedUsers(List<OSUser> users) {
        // Replaces all subscribers with the given users in order, each of which must be an
        // OSUserImpl.
        m_subscribedUsers.clear();
        for(OSUser usr : users) {
            m_subscribedUsers.add((OSUserImpl)usr);
        }
    }

    public String toString() {
        return m_seriesName;
    }
}
