package oracle.gridhome.repository12102;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Site entities of layout 12.1.0.2.
 */
public class SiteFactoryImpl
{
    private Repository m_rep;

    public SiteFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<Site> fetchAllSites() throws SiteException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("SiteImpl");
        List<Site> list = new ArrayList<Site>();
        for (Object obj : olist)
        {
            list.add((Site) obj);
        }
        return list;
    }
}
