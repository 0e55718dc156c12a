package oracle.gridhome.repository12102;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Holder entities of layout 12.1.0.2.
 */
public class HolderFactoryImpl
{
    private Repository m_rep;

    public HolderFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<Holder> fetchAllHolders() throws HolderException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("HolderImpl");
        List<Holder> list = new ArrayList<Holder>();
        for (Object obj : olist)
        {
            list.add((Holder) obj);
        }
        return list;
    }
}
