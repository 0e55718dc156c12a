/*
 * Singleton facade that lists roles through one RoleFactoryImpl. Each getInstance call rebinds it
 * to the repository passed in.
 */
package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.impl.repository12201.RoleFactoryImpl;

/**
 * Process-wide singleton facade over RoleFactoryImpl (layout 12.2.0.1).
 * Each getInstance call binds it to the repository given.
 */
public class RoleFactory
{
    private static RoleFactory s_instance = null;
    private RoleFactoryImpl s_factoryImpl;

    private RoleFactory(Repository rep)
    {
        s_factoryImpl = new RoleFactoryImpl(rep);
    }

    /**
     * Creates the instance on the first call. Later calls only point its impl at rep, for all
     * holders of the instance.
     */
    public static RoleFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new RoleFactory(rep);
        }
        else
        {
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<Role> fetchAllRoles() throws RoleException, RepositoryException
    {
        return s_factoryImpl.fetchAllRoles();
    }
}
