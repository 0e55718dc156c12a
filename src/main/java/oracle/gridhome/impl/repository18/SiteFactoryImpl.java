package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository18.Repository;
import oracle.gridhome.repository18.RepositoryException;
import oracle.gridhome.repository18.Site;
import oracle.gridhome.repository18.SiteException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Builds, stores and lists Site entities of layout 18.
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

    public Site buildSite(String siteName) throws SiteException
    {
        return new SiteImpl(siteName);
    }

    public void storeSite(Site site) throws SiteException, RepositoryException
    {
        Trace.out("Persisting site %s", site.toString());
        m_rep.store(site);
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
