package oracle.gridhome.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

import oracle.gridhome.impl.repository.JobSchedulerFactoryImpl;

/**
 * Facade over JobSchedulerFactoryImpl. Every operation delegates to the impl created on the first
 * getInstance call.
 */
public class JobSchedulerFactory {

  private static JobSchedulerFactory   s_instance;

  private JobSchedulerFactoryImpl      s_factoryImpl;

  private JobSchedulerFactory(Repository rep) 
  {
    s_factoryImpl = new JobSchedulerFactoryImpl(rep);
  }

  public JobScheduler buildJob(int jobId) 
     throws JobSchedulerException
  {
      return s_factoryImpl.buildJob(jobId);
  }
  
  /**
   * Returns one shared instance. A later call with a different rep rebinds that instance, so
   * earlier holders also switch repositories.
   */
  public static JobSchedulerFactory getInstance(Repository rep) 
  {
    // doing lazy initialization
    if (s_instance == null) 
    {
      s_instance = new JobSchedulerFactory(rep);
    }
    else
    {
      s_instance.update(rep);
    }
    
    return s_instance;    
  }
  
  /**
   * Only the impl holds the repository here, so rebinding the impl is enough.
   */
  private void update(Repository rep) 
  {
    s_factoryImpl.update(rep);
  }
   
  /**
   * Adds a new jobscheduler object into the repository
   * 
   * @param jobSchedulerObj The JobScheduler object to be persisted
   * @throws RepositoryException
   * @throws EntityAlreadyExistsException
   */
  public void storeJob(JobScheduler jobSchedulerObj) 
     throws RepositoryException, EntityAlreadyExistsException
  {
    s_factoryImpl.storeJob(jobSchedulerObj);
  }

  /**
   * Fetch an existing jobscheduler object from the repository given the jobId
   * @param jobId
   * @return  JobScheduler object
   * @throws RepositoryException
   * @throws EntityNotExistsException
   */
  public JobScheduler fetchJob(int jobId) 
      throws RepositoryException, EntityNotExistsException
  {
    return s_factoryImpl.fetchJob(jobId);
  }

  /**
   *  Fetch an existing jobscheduler object from the repository given the jobId
   * @param jobId
   * @return  JobScheduler object
   * @throws RepositoryException
   * @throws EntityNotExistsException
   */
  public JobScheduler fetchJob(String jobId) 
      throws RepositoryException, EntityNotExistsException
  {
    // Integer.valueOf throws NumberFormatException for null or non-numeric text such as "12a",
    // before the repository is reached. "12" fetches the same job as fetchJob(12).
    return s_factoryImpl.fetchJob(Integer.valueOf(jobId));
  }
  
   /**
   * Delete a JobScheduler object from the repository.
   * @param jobId
   * @throws RepositoryException
   * @throws EntityNotExistsException
   */  
  public void deleteJob(int jobId) 
      throws RepositoryException, EntityNotExistsException
  {
    s_factoryImpl.deleteJob(jobId);
  }

  /**
   * Delete a JobScheduler object from the repository.
   *   @param jobId
   * @throws RepositoryException
   * @throws EntityNotExistsException
   */  
  public void deleteJob(String jobId) throws RepositoryException, EntityNotExistsException
  {
    // Same parsing rule as fetchJob(String). Non-numeric or null ids throw NumberFormatException
    // instead of EntityNotExistsException.
    s_factoryImpl.deleteJob(Integer.valueOf(jobId).intValue());   
  }
    
  /**
   * 
   * Delete the JobScheduler object from the repository.
   * 
   * @param jobScheduler
   * @throws RepositoryException 
   */
  public void deleteJob(JobScheduler jobScheduler) throws RepositoryException
  {
    s_factoryImpl.deleteJob(jobScheduler);    
  }

  /**
   * 
   * Delete the JobScheduler objects from the repository.
   * 
   * @param jobsToDelete
   */  
  public void deleteJobs(List<JobScheduler> jobsToDelete) throws RepositoryException
  {
    s_factoryImpl.deleteJobs(jobsToDelete);
  }

  /**
   * Update an existing jobscheduler object in the repository. 
   *  
   * @param jobScheduler
   * @throws RepositoryException 
   */
  public void updateJob(JobScheduler jobScheduler) throws RepositoryException
  {
    s_factoryImpl.updateJob(jobScheduler);
  }

   /**
   * 
   * Retrieve and increment the next available ID.
   * 
   * @return The next available ID.
   */  
  public int getNextJobId() throws RepositoryException, JobIdGeneratorException
  {
    return s_factoryImpl.getNextJobId();
  }
  
  /**
   * 
   * Reset the nextJobId counter.
   * 
   * @throws RepositoryException
   */
  public void resetNextJobId() throws RepositoryException, RepositoryException
  {
    s_factoryImpl.resetNextJobId();
  }
 
  /**
   * Fetch a list of all the JobSchedulers from the repository
   * @return  JobScheduler list.
   * @throws RepositoryException  
   */
  public List<JobScheduler> fetchAllJobsScheduled() throws RepositoryException
  {
    return s_factoryImpl.fetchAllJobsScheduled();
  }

  /**
   * Fetch a list of all jobs submitted by the user
   * @param userName The ID of the user who submitted the job
   * @return  JobScheduler list.
   * @throws RepositoryException
   */
  public List<JobScheduler> fetchJobsByUser(String userName) throws RepositoryException
  {
    return s_factoryImpl.fetchJobsByUser(userName);
  }

  /**
   * 
   * Retrieve a list of Jobs that are ready to be executed.
   * 
   * @return List of viable Job objects
   * @throws JobSchedulerException
   * @throws RepositoryException
   */
  public List<JobScheduler> fetchJobsReadyToBeExecuted() 
      throws JobSchedulerException, RepositoryException
  {
    return s_factoryImpl.fetchJobsReadyToBeExecuted();
  }
  
  /** Fetch a list of all jobs owned by the user
   * @param userName ID of the user
   * @return List of job schedulers owned by this user
   * @throws RepositoryException 
   */
  public List<JobScheduler> fetchJobsByOwner(String userName) throws RepositoryException
  {
    return s_factoryImpl.fetchJobsByOwner(userName);
  }
  
  /**
   * Fetch a list of all jobs of the client
   * @param clientName Name of the client
   * @return JobScheduler list    
   * @throws RepositoryException
   */  
  public List<JobScheduler> fetchJobsByClient(String clientName) throws RepositoryException
  {
    return s_factoryImpl.fetchJobsByClient(clientName);
  }

  /**
   * Fetch a list of all jobs of the REST user
   * @param restUser Name of the REST user
   * @return JobScheduler list    
   * @throws RepositoryException
   */  
  public List<JobScheduler> fetchJobsByRestUser(String restUser) throws RepositoryException
  {
    return s_factoryImpl.fetchJobsByRestUser(restUser);
  }
  
  /**
   * Fetch a list of all jobs in the specified state
   * @param jobStatusType The status of the job
   * @return JobScheduler list.
   * @throws RepositoryException
   */
  public List<JobScheduler> fetchJobsByStatus(JobStatusType jobStatusType) throws RepositoryException
  {
    return s_factoryImpl.fetchJobsByStatus(jobStatusType);
  }

 /**
  * Fetch all jobs in the specified state. The given jobs list is not consulted.
  * @param jobsScheduledList
  * @param jobStatusType The status of the job
  * @return JobScheduler list.
  * @throws RepositoryException
  */
  public List<JobScheduler> fetchJobsByStatus(List<JobScheduler> jobsScheduledList, JobStatusType jobStatusType) 
      throws RepositoryException
  {
    return s_factoryImpl.fetchJobsByStatus(jobStatusType);
  }

  /**
   * Creates a queue of jobs that are ready to be executed. 
   * 
   * @return priority queue
   * @throws JobSchedulerException
   * @throws RepositoryException
   */  
  public PriorityQueue<JobScheduler> fetchReadyToExecuteJobsQueue() 
      throws JobSchedulerException, RepositoryException
  {
    return s_factoryImpl.fetchReadyToExecuteJobsQueue();
  }

  /**
   * 
   * Retrieve the status of a job.
   * @param jobId The ID of the job to get the status of
   * @return  The applicable job status is returned.
   * @throws RepositoryException 
   */
  public String fetchJobStatus(int jobId) throws RepositoryException, EntityNotExistsException
  {
    return s_factoryImpl.fetchJobStatus(jobId);
  }

  /**
   * @param jobId The ID of the job to get the arguments of
   * @return  The job arguments.
   * @throws RepositoryException 
   */
  public String fetchJobArgs(int jobId) 
      throws RepositoryException, EntityNotExistsException
  {
    return s_factoryImpl.fetchJobArgs(jobId);
  }

  /**
   * @param jobId The ID of the job to get the parameters of
   * @return  The job parameters.
   * @throws RepositoryException 
   */
  public String fetchJobParams(int jobId) 
      throws RepositoryException, EntityNotExistsException  
  {
    return s_factoryImpl.fetchJobParams(jobId);
  }

  /**
   * @param jobId The ID of the job to get the container type of
   * @return  The job container type.
   * @throws RepositoryException 
   */
  public String fetchJobContainerType(int jobId) 
      throws RepositoryException, EntityNotExistsException
  {
    return s_factoryImpl.fetchJobContainerType(jobId);
  }

  /**
   * 
   * Fetch a list of subJobs by parent job ID.
   * 
   * @param parentJobId
   * @return  The list of sub jobs.
   * @throws RepositoryException
   */
  public List<JobScheduler> fetchSubJobsByParentID(int parentJobId) 
      throws RepositoryException
  {
    return s_factoryImpl.fetchSubJobsByParentID(parentJobId);
  }

  /**
   * 
   * Fetch the parent job of a sub job.
   * 
   * @param jobId ID of the sub job
   * @return  The parent job.
   * @throws RepositoryException
   * @throws EntityNotExistsException
   */
  public JobScheduler fetchParentJobBySubJobId(int jobId) 
	  throws RepositoryException, EntityNotExistsException
  {
    return s_factoryImpl.fetchParentJobBySubJobId(jobId);
  }

  /**
   * 
   * Fetch a list of subJobs by parent job ID.
   * 
   * @param parentJobId
   * @return  The list of sub jobs.
   * @throws RepositoryException
   */
  public List<JobScheduler> fetchSubJobsByParentID(String parentJobId) 
      throws RepositoryException
  {
    // Non-numeric or null parentJobId throws NumberFormatException here rather than returning an
    // empty list.
    return s_factoryImpl.fetchSubJobsByParentID(Integer.valueOf(parentJobId));
  }

  /**
   * List and array forms pass straight to the impl. Any matching rule is applied there, not here.
   */
  public String[] fetchJobIdsByAttributes(ArrayList<String> attributesList) throws RepositoryException  
  {
    return s_factoryImpl.fetchJobIdsByAttributes(attributesList);
  }

  public String[] fetchJobIdsByAttributes(String[] attributes) 
      throws RepositoryException  {
    return s_factoryImpl.fetchJobIdsByAttributes(attributes);
  }
    
  /**
   * Returns whole job objects for the attribute match, where fetchJobIdsByAttributes returns only
   * ids.
   */
  public List<JobScheduler> fetchJobsByAttributes(ArrayList<String> attributesList) 
      throws RepositoryException  {
    return s_factoryImpl.fetchJobsByAttributes(attributesList);
  }

  public List<JobScheduler> fetchJobsByAttributes(String[] attributes) 
      throws RepositoryException  
  {
    return s_factoryImpl.fetchJobsByAttributes(attributes);
  }

  
  /**
   * 
   * <p> Fetch all jobs matching a set of conditions; client ID, status,
   * user, and date.
   * 
   * @param client Name of the client application
   * @param status Status of the jobs
   * @param user - User name 
   * @param since Date string
   * @return List of jobs matching criteria
   * @throws JobSchedulerException
   * @throws RepositoryException
   */    
  public List<JobScheduler> fetchMatchingJobs(String client, 
                                        String status, 
                                        String user, 
                                        String since) 
                            throws RepositoryException, JobSchedulerException{
    
    // The four filters are passed unchanged. Any handling of null or empty criteria happens in the
    // impl.
    return s_factoryImpl.fetchMatchingJobs(client, 
                                           status, 
                                           user, 
                                           since);
  }
  
  /**
   * 
   * This is a helper method for the fetchMatchingJobs method.
   * Inspect the given list of jobs against the since argument.
   * 
   * @param jobsList List of jobs to inspect
   * @param since Date string
   * @return List of matching jobs
   */
  public List<JobScheduler> fetchMatchingJobsSince(List<JobScheduler> jobsList,
                                               String since) 
                                    throws RepositoryException,
                                           JobSchedulerException
  {
    // Filters only the list supplied by the caller against since.
    return s_factoryImpl.fetchMatchingJobsSince(jobsList,
                                                since);
  }

  /**
   * Resets any running jobs to the scheduled state. 
   * @throws RepositoryException
   * @throws JobSchedulerException
   * @throws JobStatusException
   */  
  public void updateRunningJobsStatusToScheduled() throws RepositoryException,
                                                    JobSchedulerException,
                                                    JobStatusException{
    
    // Intended to bring jobs left in a running state back to scheduled, so they can be picked up
    // again.
    s_factoryImpl.updateRunningJobsStatusToScheduled();
    
  }  
}
