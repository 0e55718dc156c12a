package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.JobIdGenerator;
import oracle.gridhome.repository.JobIdGeneratorException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.ops.mgmt.trace.Trace;

/**
 * This factory implementation will act as a facade over the Repository
 * API like store, fetchAll, delete, update etc. for JobIdGenerator
 * objects.
 */
public class JobIdGeneratorFactoryImpl {
    private Repository m_rep = null;
    /**
     * Static, so this value is shared by every factory in the JVM. It is only used to seed the
     * first generator in an empty repository, and resetNextJobId sets it back to 1.
     */
    private static int m_sequenceNumber = 1;
 
    /**
     * Constructor of this class.
     *
     * @param rep   Repository object in whose context this  
     *              JobIdGeneratorFactory class will operate.
     */
    public JobIdGeneratorFactoryImpl(Repository rep) {
        m_rep = rep;
    }

    /**
     * This method will be used to update the object of underlying
     * repository in this factory class.
     */
    public void update(Repository rep) {
        m_rep = rep;
    }

    /**
     * This method will build an JobIdGenerator object for given input.
     * 
     * @param id  An integer which will represent the jobid
     * 
     * @return  JobIdGenerator object for given jobid
     */
    public JobIdGenerator buildJobIdGenerator(int id) 
                                    throws JobIdGeneratorException {
        // Job ids start at 1, so zero and negative ids are rejected.
        if(id <= 0) {
            throw  new JobIdGeneratorException(
                           PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                           "GHRepos-buildJobIdGenerator-error_1");     
        }

        return new JobIdGeneratorImpl(id);
    }

    /**
     * This method will store the object of JobIdGenerator. The underlying 
     * persistence mechanism will be taken care of by the repository 
     * and specifically without expose that to the caller of this
     * factory class. 
     * 
     * @param jobIdGenerator  JobIdGenerator object to be stored.
     * 
     * @exception   RepositoryException for any repository related
     *              errors.
     * @exception   EntityAlreadyExistsException if JobIdGenerator 
     *              object for specific jobid already exists.
     */
    public void storeJobIdGenerator(JobIdGenerator jobIdGenerator) 
                                 throws RepositoryException,
                                        EntityAlreadyExistsException {
        try {
            Trace.out("Persisting JobIdGenerator..." +
                       jobIdGenerator.getId());
            m_rep.store(jobIdGenerator);
            Trace.out("JobIdGenerator persisted.");
        }
        catch(EntityAlreadyExistsException eaee) {
            throw new EntityAlreadyExistsException(eaee,
                              PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                              "GHRepos-JobIdGeneratorFactory-storeJobIdGenerator-error_1");
        }
    }

    /**
     * This method will fetch the JobIdGenerator object for a given
     * jobid. 
     * 
     * @param id  JobId to be used for fetching JobIdGenerator.
     * 
     * @exception   RepositoryException for any repository related
     *              errors.
     * @exception   EntityNotExistsException if JobIdGenerator object for
     *              given jobid does not exist.
     */
    public JobIdGenerator fetchJobIdGenerator(int id)
                               throws RepositoryException,
                                      EntityNotExistsException {
        JobIdGenerator jobIdGen = null;

        // The fetch is by the integer primary key. The repository's EntityNotExistsException is
        // passed on unwrapped.
        jobIdGen = (JobIdGenerator)m_rep.fetch(
                                           JobIdGeneratorImpl.class,
                                           id);
        return jobIdGen;
    }

    /**
     * This method will update the JobIdGenerator object in the repository.
     * 
     * @param  jobIdGen JobIdGenerator object to be updated.
     * 
     * @exception   RepositoryException for any repository related
     *              errors.
     */
    public JobIdGenerator updateJobIdGenerator(JobIdGenerator jobIdGen)
                                 throws RepositoryException {
        return (JobIdGenerator)m_rep.update(jobIdGen);
    }

    /**
     * This method will delete the jobIdGenerator object from the repository
     * for a given jobid.
     * 
     * @param id  Jobid to be used for deleting the jobIdGenerator
     * 
     * @exception   RepositoryException for any repository related
     *              errors.
     * @exception   EntityNotExistsException if JobIdGenerator object for
     *              specific jobid does not exist.
     */
    public void deleteJobIdGenerator(int id)
                            throws RepositoryException, 
                                   EntityNotExistsException {
        deleteJobIdGenerator(fetchJobIdGenerator(id));
    }

    /**
     * This method will delete the given JobIdGenerator object from the 
     * repository.
     * 
     * @param jobIdGenerator JobIdGenerator object to be deleted.
     * 
     * @exception   RepositoryException for any repository related
     *              errors.
     */
    public void deleteJobIdGenerator(JobIdGenerator jobIdGenerator)
                              throws RepositoryException {
        m_rep.delete(jobIdGenerator);
    }

    /**
     * This method will fetch all the JobIdGenerator objects from the
     * underlying repository.
     * 
     * @exception   RepositoryException for any repository related
     *              errors.
     */
    public List<JobIdGenerator> fetchAllJobIdGenerators()
                                throws RepositoryException {
        List<Object> oList = m_rep.fetchAll("JobIdGeneratorImpl");
        List<JobIdGenerator> jobIdGenList = 
                   new ArrayList<JobIdGenerator>(oList.size());
        for(Object obj : oList) {
            jobIdGenList.add((JobIdGenerator)obj);
        } 

        return jobIdGenList;
    }

    /**
     * Deletes every generator and reseeds, so the next getNextJobId call starts again at 1.
     */
    public void resetNextJobId() throws RepositoryException {
        List<Object> oList = m_rep.fetchAll("JobIdGeneratorImpl");
        
        for(Object obj : oList) {
            deleteJobIdGenerator((JobIdGenerator)obj);  
        }
        m_sequenceNumber = 1;
    } 

    /**
     * Takes the last generator in fetchAll order, adds one to its current id, writes it back and
     * returns it. For example, a stored current id of 41 becomes 42 and 42 is returned.
     */
    public int getNextJobId() throws JobIdGeneratorException, 
                                     RepositoryException {
        List<JobIdGenerator> jobIdGens = fetchAllJobIdGenerators();
        JobIdGenerator jobIdGen = null;

        if(jobIdGens != null && !(jobIdGens.isEmpty())) {
            jobIdGen = (JobIdGenerator)jobIdGens.get(jobIdGens.size()-1);
        }
        
        // With no stored generator, one is created whose id and current id both equal
        // m_sequenceNumber. That value is returned as is, not incremented.
        if(jobIdGen == null) {
            jobIdGen = buildJobIdGenerator(m_sequenceNumber);
            jobIdGen.setCurrentJobId(m_sequenceNumber);
            updateJobIdGenerator(jobIdGen);
            return m_sequenceNumber;
        }

        int currentJobId = jobIdGen.getCurrentJobId();
        Trace.out("Current job id in repository : " + 
                   currentJobId);
        currentJobId++;
        jobIdGen.setCurrentJobId(currentJobId);
        updateJobIdGenerator(jobIdGen);
        Trace.out("Next job id in repository : " + 
                   currentJobId);
        return currentJobId;
    } 
     
}
