/*
 * Lists every ImageType by asking the held repository for the entity named "ImageTypeImpl" and
 * casting each result to ImageType. update swaps the repository used by later calls. Each call
 * builds a new list in the order the repository returned.
 */
package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository12201.ImageType;
import oracle.gridhome.repository12201.ImageTypeException;
import oracle.gridhome.repository12201.Repository;
import oracle.gridhome.repository12201.RepositoryException;

/**
 * Lists ImageType entities of layout 12.2.0.1.
 */
public class ImageTypeFactoryImpl
{
    private Repository m_rep;

    public ImageTypeFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<ImageType> fetchAllImageTypes() throws ImageTypeException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("ImageTypeImpl");
        List<ImageType> list = new ArrayList<ImageType>();
        for (Object obj : olist)
        {
            // Throws ClassCastException if the repository returns a non-ImageType object under
            // this name.
            list.add((ImageType) obj);
        }
        return list;
    }
}
