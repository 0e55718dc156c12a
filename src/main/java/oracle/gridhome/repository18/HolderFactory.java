/*
 * The first getInstance call creates the only instance and its HolderFactoryImpl, and
 * fetchAllHolders returns the impl's result unchanged.
 */
package oracle.gridhome.repository18;

import java.util.List;

import oracle.gridhome.impl.repository18.HolderFactoryImpl;

/**
 * Process-wide singleton facade over HolderFactoryImpl (layout 18).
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
            // Later calls reuse that impl and hand it the new repository through update, so all
            // callers share a single impl.
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<Holder> fetchAllHolders() throws HolderException, RepositoryException
    {
        return s_factoryImpl.fetchAllHolders();
    }
}
