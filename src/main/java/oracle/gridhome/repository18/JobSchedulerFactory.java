/*
 * The first getInstance call builds the single instance with a JobSchedulerFactoryImpl.
 * fetchAllJobsScheduled returns the impl's list and declares only RepositoryException.
 */
package oracle.gridhome.repository18;

import java.util.List;

import oracle.gridhome.impl.repository18.JobSchedulerFactoryImpl;

/**
 * Process-wide singleton facade over JobSchedulerFactoryImpl (layout 18).
 * Each getInstance call binds it to the repository given.
 */
public class JobSchedulerFactory
{
    private static JobSchedulerFactory s_instance = null;
    private JobSchedulerFactoryImpl s_factoryImpl;

    private JobSchedulerFactory(Repository rep)
    {
        s_factoryImpl = new JobSchedulerFactoryImpl(rep);
    }

    public static JobSchedulerFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new JobSchedulerFactory(rep);
        }
        else
        {
            // Later calls reuse that impl and hand it the new repository through update, so all
            // callers share one impl.
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<JobScheduler> fetchAllJobsScheduled() throws RepositoryException
    {
        return s_factoryImpl.fetchAllJobsScheduled();
    }
}
