/*
 * Returns every JobIdGeneratorImpl entity in the repository as a list of JobIdGenerator, casting
 * each returned object. update swaps the repository for later calls.
 */
package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository18.JobIdGenerator;
import oracle.gridhome.repository18.Repository;
import oracle.gridhome.repository18.RepositoryException;

/**
 * Lists JobIdGenerator entities of layout 18.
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

    public List<JobIdGenerator> fetchAllJobIdGenerators() throws RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("JobIdGeneratorImpl");
        // Built fresh each time, in repository order.
        List<JobIdGenerator> list = new ArrayList<JobIdGenerator>();
        for (Object obj : olist)
        {
            list.add((JobIdGenerator) obj);
        }
        return list;
    }
}
