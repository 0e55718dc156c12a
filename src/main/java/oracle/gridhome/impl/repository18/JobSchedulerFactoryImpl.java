/*
 * Returns every JobSchedulerImpl entity in the repository as a list of JobScheduler, casting each
 * returned object. update points later calls at another repository.
 */
package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository18.JobScheduler;
import oracle.gridhome.repository18.Repository;
import oracle.gridhome.repository18.RepositoryException;

/**
 * Lists JobScheduler entities of layout 18.
 */
public class JobSchedulerFactoryImpl
{
    private Repository m_rep;

    public JobSchedulerFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<JobScheduler> fetchAllJobsScheduled() throws RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("JobSchedulerImpl");
        // A fresh list per call, in repository order.
        List<JobScheduler> list = new ArrayList<JobScheduler>();
        for (Object obj : olist)
        {
            list.add((JobScheduler) obj);
        }
        return list;
    }
}
