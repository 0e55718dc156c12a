/*
 * Keeps one ImageSeriesFactory per process, backed by an ImageSeriesFactoryImpl. The first
 * getInstance builds it. Every later call rebinds that impl to the repository passed, so earlier
 * holders of the instance also read from the new one. fetchAllImageSeries only delegates.
 */
package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Process-wide singleton facade over ImageSeriesFactoryImpl (layout 12.1.0.2).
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
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<ImageSeries> fetchAllImageSeries() throws ImageSeriesException, RepositoryException
    {
        return s_factoryImpl.fetchAllImageSeries();
    }
}
