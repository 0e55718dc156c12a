/*
 * Reads every stored site through the repository held in m_rep and returns them typed as Site. The
 * repository can be replaced with update, and each later fetch queries the new one.
 */
package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository12201.Repository;
import oracle.gridhome.repository12201.RepositoryException;
import oracle.gridhome.repository12201.Site;
import oracle.gridhome.repository12201.SiteException;

/**
 * Lists Site entities of layout 12.2.0.1.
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
        // A new list is filled by casting each result, so an object of another type would throw
        // ClassCastException, and an empty result gives an empty list.
        List<Site> list = new ArrayList<Site>();
        for (Object obj : olist)
        {
            list.add((Site) obj);
        }
        return list;
    }
}
