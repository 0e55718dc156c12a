package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository18.JobIdGenerator;
import oracle.gridhome.repository18.Repository;
import oracle.gridhome.repository18.RepositoryException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Builds, stores and lists JobIdGenerator entities of layout 18.
 */
public class JobIdGeneratorFactoryImpl
{
    private Repository m_rep;

    public JobIdGeneratorFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public JobIdGenerator buildJobIdGenerator(int id)
    {
        return new JobIdGeneratorImpl(id);
    }

    public void storeJobIdGenerator(JobIdGenerator jobIdGenerator) throws RepositoryException
    {
        Trace.out("Persisting jobIdGenerator %s", jobIdGenerator.toString());
        m_rep.store(jobIdGenerator);
    }

    public List<JobIdGenerator> fetchAllJobIdGenerators() throws RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("JobIdGeneratorImpl");
        List<JobIdGenerator> list = new ArrayList<JobIdGenerator>();
        for (Object obj : olist)
        {
            list.add((JobIdGenerator) obj);
        }
        return list;
    }
}
