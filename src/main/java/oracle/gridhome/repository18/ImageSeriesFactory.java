/*
 * The first getInstance call creates the single instance and its ImageSeriesFactoryImpl, and
 * fetchAllImageSeries returns the impl's list without change.
 */
package oracle.gridhome.repository18;

import java.util.List;

import oracle.gridhome.impl.repository18.ImageSeriesFactoryImpl;

/**
 * Process-wide singleton facade over ImageSeriesFactoryImpl (layout 18).
 * Each getInstance call binds it to the repository given.
 */
public class ImageSeriesFactory
{
    private static ImageSeriesFactory s_instance = null;
    private ImageSeriesFactoryImpl s_factoryImpl;

    private ImageSeriesFactory(Repository rep)
    {
        s_factoryImpl = new ImageSeriesFactoryImpl(rep);
    }

    public static ImageSeriesFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new ImageSeriesFactory(rep);
        }
        else
        {
            // Each later call keeps the impl made first and passes the new repository to its
            // update. No repository is stored in this class itself.
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<ImageSeries> fetchAllImageSeries() throws ImageSeriesException, RepositoryException
    {
        return s_factoryImpl.fetchAllImageSeries();
    }
}
