package oracle.gridhome.repository18;

import java.util.List;

/**
 * Image series: an ordered list of images with an owner and subscribed users, keyed by its
 * name.
 * Layout 18.
 */
public interface ImageSeries extends Store
{
    public String getSeriesName();
    public OSUser getOwner();
    public List<Image> getImages();
    public List<OSUser> getSubscribedUsers();
    public List<ACE> getACEList() throws ACEException;

    public String toString();
}
