/*
 * The first getInstance call creates the single instance and its JobIdGeneratorFactoryImpl.
 * fetchAllJobIdGenerators returns the impl's list, and unlike most factories here it declares only
 * RepositoryException.
 */
package oracle.gridhome.repository18;

import java.util.List;

import oracle.gridhome.impl.repository18.JobIdGeneratorFactoryImpl;

/**
 * Process-wide singleton facade over JobIdGeneratorFactoryImpl (layout 18).
 * Each getInstance call binds it to the repository given.
 */
public class JobIdGeneratorFactory
{
    private static JobIdGeneratorFactory s_instance = null;
    private JobIdGeneratorFactoryImpl s_factoryImpl;

    private JobIdGeneratorFactory(Repository rep)
    {
        s_factoryImpl = new JobIdGeneratorFactoryImpl(rep);
    }

    public static JobIdGeneratorFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new JobIdGeneratorFactory(rep);
        }
        else
        {
            // Later calls keep the impl built first and pass the new repository to update. The
            // facade itself keeps no repository.
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<JobIdGenerator> fetchAllJobIdGenerators() throws RepositoryException
    {
        return s_factoryImpl.fetchAllJobIdGenerators();
    }
}
