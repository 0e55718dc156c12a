package oracle.gridhome.repository12102;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Image entities of layout 12.1.0.2.
 */
public class ImageFactoryImpl
{
    private Repository m_rep;

    public ImageFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<Image> fetchAllImages() throws ImageException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("ImageImpl");
        List<Image> list = new ArrayList<Image>();
        for (Object obj : olist)
        {
            list.add((Image) obj);
        }
        return list;
    }
}
