/*
 * Keeps one RoleFactory per process. The first getInstance builds its RoleFactoryImpl, and each
 * later call rebinds it to the repository given. fetchAllRoles delegates and passes on the impl's
 * declared exceptions, including EntityNotExistsException.
 */
package oracle.gridhome.repository12102;

import java.util.List;

/**
 * Process-wide singleton facade over RoleFactoryImpl (layout 12.1.0.2).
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

    public List<Role> fetchAllRoles()
            throws EntityNotExistsException, RoleException, RepositoryException
    {
        return s_factoryImpl.fetchAllRoles();
    }
}
