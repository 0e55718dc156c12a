/*
 * Declares a named series of images with an owner, access entries and subscribed OS users. Images
 * can be added, added along with a previous image, or removed, and getLastImage returns the
 * series' last image. Users subscribe and unsubscribe through the add and remove user calls.
 */
package oracle.gridhome.repository;

import java.util.List;

public interface ImageSeries extends Store
{
    //              Get/Set Methods
    public void             setSeriesName(String seriesName)
                              throws ImageSeriesException;
    public String           getSeriesName() throws ImageSeriesException;
    
    public void             setOwner(OSUser owner) throws ImageSeriesException;
    public OSUser           getOwner() throws ImageSeriesException;
    
    public void             setACEList(List<ACE> aceList);
    public List<ACE>        getACEList() throws ACEException;
    
    /**
     * The two-argument form also takes the previous image. Both add forms may fail with
     * ImageSeriesException, while removeImageFromSeries declares no exception.
     */
    public void             addImageToSeries(Image image)
                              throws ImageSeriesException;
    public void             addImageToSeries(Image image, Image prevImage)
                              throws ImageSeriesException;
    public void             removeImageFromSeries(Image image);
    /**
     * setImages and setSubscribedUsers take whole lists and declare no exception, unlike their
     * getters.
     */
    public List<Image>      getImages() throws ImageSeriesException;
    public void             setImages(List<Image> images);
    public Image            getLastImage() throws ImageSeriesException;
    
    public void             addUserToSeries(OSUser user) throws ImageSeriesException;
    public void             removeUserFromSeries(OSUser user) throws ImageSeriesException;
    public List<OSUser>     getSubscribedUsers() throws ImageSeriesException;
    public void             setSubscribedUsers(List<OSUser> users);
    
    public String           toString();
}
