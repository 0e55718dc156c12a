/*
 * Lists every ImageSeries by asking the held repository for the entity named "ImageSeriesImpl" and
 * casting each result to ImageSeries. update swaps the repository used by later calls. Each call
 * builds a new list in the order the repository returned.
 */
package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository12201.ImageSeries;
import oracle.gridhome.repository12201.ImageSeriesException;
import oracle.gridhome.repository12201.Repository;
import oracle.gridhome.repository12201.RepositoryException;

/**
 * Lists ImageSeries entities of layout 12.2.0.1.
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
            // Throws ClassCastException if the repository returns a non-ImageSeries object under
            // this name.
            list.add((ImageSeries) obj);
        }
        return list;
    }
}
