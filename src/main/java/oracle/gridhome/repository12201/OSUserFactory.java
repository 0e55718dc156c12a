/*
 * Singleton facade that lists OS users through one OSUserFactoryImpl. Each getInstance call
 * replaces its repository.
 */
package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.impl.repository12201.OSUserFactoryImpl;

/**
 * Process-wide singleton facade over OSUserFactoryImpl (layout 12.2.0.1).
 * Each getInstance call binds it to the repository given.
 */
public class OSUserFactory
{
    private static OSUserFactory s_instance = null;
    private OSUserFactoryImpl s_factoryImpl;

    private OSUserFactory(Repository rep)
    {
        s_factoryImpl = new OSUserFactoryImpl(rep);
    }

    /**
     * Creates the instance once. Every later call updates the existing impl to rep, which also
     * affects earlier callers.
     */
    public static OSUserFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new OSUserFactory(rep);
        }
        else
        {
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<OSUser> fetchAllUsers() throws OSUserException, RepositoryException
    {
        return s_factoryImpl.fetchAllUsers();
    }
}
