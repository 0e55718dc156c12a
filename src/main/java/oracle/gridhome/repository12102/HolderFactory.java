/*
 * Keeps one HolderFactory per process, and its holder listing goes to a HolderFactoryImpl. The
 * first getInstance builds it. Every later call rebinds that same impl to the repository passed,
 * so all callers share the latest binding. fetchAllHolders simply delegates.
 */
package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Process-wide singleton facade over HolderFactoryImpl (layout 12.1.0.2).
 * Each getInstance call binds it to the repository given.
 */
public class HolderFactory
{
    private static HolderFactory s_instance = null;
    private HolderFactoryImpl s_factoryImpl;

    private HolderFactory(Repository rep)
    {
        s_factoryImpl = new HolderFactoryImpl(rep);
    }

    public static HolderFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new HolderFactory(rep);
        }
        else
        {
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<Holder> fetchAllHolders() throws HolderException, RepositoryException
    {
        return s_factoryImpl.fetchAllHolders();
    }
}
