/*
 * Loads every stored Site of this layout: fetchAllSites reads all SiteImpl rows through the held
 * Repository and returns them typed, and update points later calls at a different Repository.
 */
package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository18.Repository;
import oracle.gridhome.repository18.RepositoryException;
import oracle.gridhome.repository18.Site;
import oracle.gridhome.repository18.SiteException;

/**
 * Lists Site entities of layout 18.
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
        // New on each call, so no stored sites gives an empty list.
        List<Site> list = new ArrayList<Site>();
        for (Object obj : olist)
        {
            // The rows are SiteImpl objects, which implement Site, so this cast matches the query.
            list.add((Site) obj);
        }
        return list;
    }
}
