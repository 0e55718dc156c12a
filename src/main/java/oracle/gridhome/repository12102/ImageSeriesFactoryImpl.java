package oracle.gridhome.repository12102;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists ImageSeries entities of layout 12.1.0.2.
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
