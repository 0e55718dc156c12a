/*
 * Keeps one factory per process. The first getInstance call builds it over the repository given.
 * Each later call passes its repository to the existing implementation's update and returns the
 * same object, so every caller shares one implementation.
 */
package oracle.gridhome.repository18;

import java.util.List;

import oracle.gridhome.impl.repository18.WorkingCopyFactoryImpl;

/**
 * Process-wide singleton facade over WorkingCopyFactoryImpl (layout 18).
 * Each getInstance call binds it to the repository given.
 */
public class WorkingCopyFactory
{
    private static WorkingCopyFactory s_instance = null;
    /**
     * Created once with the singleton; a later repository reaches it only through update.
     */
    private WorkingCopyFactoryImpl s_factoryImpl;

    private WorkingCopyFactory(Repository rep)
    {
        s_factoryImpl = new WorkingCopyFactoryImpl(rep);
    }

    public static WorkingCopyFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new WorkingCopyFactory(rep);
        }
        else
        {
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<WorkingCopy> fetchAllWorkingCopies()
            throws WorkingCopyException, RepositoryException
    {
        return s_factoryImpl.fetchAllWorkingCopies();
    }
}
