package oracle.gridhome.repository12102;

import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;

/**
 * Builds, stores and lists ImageSeries entities of layout 12.1.0.2.
 */
public class ImageSeriesFactoryImpl
{
    private Repository m_rep;

    public ImageSeriesFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public ImageSeries buildImageSeries(String seriesName) throws ImageSeriesException
    {
        return new ImageSeriesImpl(seriesName);
    }

    public void storeImageSeries(ImageSeries series)
            throws ImageSeriesException, RepositoryException
    {
        Trace.out("Persisting series %s", series.toString());
        m_rep.store(series);
    }

    public List<ImageSeries> fetchAllImageSeries() throws ImageSeriesException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("ImageSeriesImpl");
        List<ImageSeries> list = new ArrayList<ImageSeries>();
        for (Object obj : olist)
        {
            list.add((ImageSeries) obj);
        }
        return list;
    }
}
