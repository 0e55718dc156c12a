/*
 * Keeps one SiteFactory per process, backed by a SiteFactoryImpl. The first getInstance builds it.
 * Each later call rebinds that impl to the repository passed, so all callers share the latest
 * binding. fetchAllSites only delegates.
 */
package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Process-wide singleton facade over SiteFactoryImpl (layout 12.1.0.2).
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
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<Site> fetchAllSites() throws SiteException, RepositoryException
    {
        return s_factoryImpl.fetchAllSites();
    }
}
