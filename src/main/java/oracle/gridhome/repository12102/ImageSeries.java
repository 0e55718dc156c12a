package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Image series: an ordered list of images with an owner and subscribed users, keyed by its
 * name.
 * Layout 12.1.0.2.
 */
public interface ImageSeries extends Store
{
    public String getSeriesName();
    public OSUser getOwner();
    public List<Image> getImages();
    public List<OSUser> getSubscribedUsers();

    public String toString();
}
