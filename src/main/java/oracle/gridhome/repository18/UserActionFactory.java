/*
 * Keeps one factory per process. The first getInstance call builds it over the repository given.
 * Each later call hands its repository to the existing implementation's update and returns the
 * same object, so all callers share one implementation.
 */
package oracle.gridhome.repository18;

import java.util.List;

import oracle.gridhome.impl.repository18.UserActionFactoryImpl;

/**
 * Process-wide singleton facade over UserActionFactoryImpl (layout 18).
 * Each getInstance call binds it to the repository given.
 */
public class UserActionFactory
{
    private static UserActionFactory s_instance = null;
    /**
     * Created once with the singleton; later repositories reach it only through update, never
     * through a new implementation.
     */
    private UserActionFactoryImpl s_factoryImpl;

    private UserActionFactory(Repository rep)
    {
        s_factoryImpl = new UserActionFactoryImpl(rep);
    }

    public static UserActionFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new UserActionFactory(rep);
        }
        else
        {
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<UserAction> fetchAllUserActions() throws UserActionException, RepositoryException
    {
        return s_factoryImpl.fetchAllUserActions();
    }
}
