package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository18.ImageType;
import oracle.gridhome.repository18.ImageTypeException;
import oracle.gridhome.repository18.Repository;
import oracle.gridhome.repository18.RepositoryException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Builds, stores and lists ImageType entities of layout 18.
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

    public ImageType buildImageType(String imageTypeName) throws ImageTypeException
    {
        return new ImageTypeImpl(imageTypeName);
    }

    public void storeImageType(ImageType imageType) throws ImageTypeException, RepositoryException
    {
        Trace.out("Persisting imageType %s", imageType.toString());
        m_rep.store(imageType);
    }

    public List<ImageType> fetchAllImageTypes() throws ImageTypeException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("ImageTypeImpl");
        List<ImageType> list = new ArrayList<ImageType>();
        for (Object obj : olist)
        {
            list.add((ImageType) obj);
        }
        return list;
    }
}
