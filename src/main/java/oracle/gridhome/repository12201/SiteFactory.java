/*
 * Singleton facade that lists sites through one SiteFactoryImpl. Each getInstance call rebinds it
 * to the repository passed in.
 */
package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.impl.repository12201.SiteFactoryImpl;

/**
 * Process-wide singleton facade over SiteFactoryImpl (layout 12.2.0.1).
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

    /**
     * The first call creates the instance; each later call only rebinds its impl to rep.
     */
    public static SiteFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new SiteFactory(rep);
        }
        else
        {
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<Site> fetchAllSites() throws SiteException, RepositoryException
    {
        return s_factoryImpl.fetchAllSites();
    }
}
