/*
 * The first getInstance call builds the single instance and its SiteFactoryImpl, and fetchAllSites
 * returns the impl's list without change.
 */
package oracle.gridhome.repository18;

import java.util.List;

import oracle.gridhome.impl.repository18.SiteFactoryImpl;

/**
 * Process-wide singleton facade over SiteFactoryImpl (layout 18).
 * Each getInstance call binds it to the repository given.
 */
public class SiteFactory
{
    private static SiteFactory s_instance = null;
    private SiteFactoryImpl s_factoryImpl;

    private SiteFactory(Repository rep)
    {
        s_factoryImpl = new SiteFactoryImpl(rep);
    }

    public static SiteFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new SiteFactory(rep);
        }
        else
        {
            // Later calls reuse that impl, passing it the new repository through update, so all
            // callers share one impl.
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<Site> fetchAllSites() throws SiteException, RepositoryException
    {
        return s_factoryImpl.fetchAllSites();
    }
}
