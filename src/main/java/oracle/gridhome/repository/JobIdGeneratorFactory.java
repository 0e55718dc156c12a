/*
 * Shared facade for job-id generator records: it builds, stores, fetches, updates, deletes and
 * lists them, resets the next-job-id counter and draws the next job id. Every call forwards to a
 * JobIdGeneratorFactoryImpl created together with the single instance. Later getInstance calls
 * rebind that implementation to the repository passed in.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.JobIdGeneratorFactoryImpl;

/**
 * Factory which is responsible for creating or finding JobIdGenerator entities.
 *   An instance of this class can be obtained using the JobIdGeneratorFactory.getInstance(rep) method.
 *   
 */
public class JobIdGeneratorFactory {

  /**
   * Null until the first getInstance call.
   */
  private static JobIdGeneratorFactory s_instance;

  private JobIdGeneratorFactoryImpl    s_factoryImpl;

  /**
   * Private, so instances come only from getInstance.
   */
  private JobIdGeneratorFactory(Repository rep) 
  {
    s_factoryImpl = new JobIdGeneratorFactoryImpl(rep);
  }

  public JobIdGenerator buildJobIdGenerator(int id) throws JobIdGeneratorException
  {
      return s_factoryImpl.buildJobIdGenerator(id);
  }
  
  /**
   * Unlike the image factories, this neither throws nor stores the repository itself; only the
   * implementation receives it.
   */
  public static JobIdGeneratorFactory getInstance(Repository rep) 
  {
    // doing lazy initialization
    if (s_instance == null) 
    {
      s_instance = new JobIdGeneratorFactory(rep);
    }
    else
    {
      s_instance.update(rep);
    }
    
    return s_instance;    
  }
  
  private void update(Repository rep) 
  {
    s_factoryImpl.update(rep);
  }
  
  public void storeJobIdGenerator(JobIdGenerator jobIdGeneratorObj) 
     throws RepositoryException, EntityAlreadyExistsException
  {
    s_factoryImpl.storeJobIdGenerator(jobIdGeneratorObj);
  }

  public JobIdGenerator fetchJobIdGenerator(int id) 
      throws RepositoryException, EntityNotExistsException
  {
    return s_factoryImpl.fetchJobIdGenerator(id);
  }

  /**
   * 
   * Delete a JobIdGenerator object from the repository.
   * 
   * @param jobId
   * @throws RepositoryException
   * @throws EntityNotExistsException
   */  
  public void deleteJobIdGenerator(int jobId) 
      throws RepositoryException, EntityNotExistsException
  {
    s_factoryImpl.deleteJobIdGenerator(jobId);
  }

  /**
   * The object form declares no EntityNotExistsException, unlike deletion by id.
   */
  public void deleteJobIdGenerator(JobIdGenerator jobIdGenerator) 
      throws RepositoryException
  {
    s_factoryImpl.deleteJobIdGenerator(jobIdGenerator);    
  }

  public List<JobIdGenerator> fetchAllJobIdGenerators() throws RepositoryException 
  {
    return s_factoryImpl.fetchAllJobIdGenerators();
  }

  /**
   * 
   * Reset the nextJobId counter.
   * 
   * @throws RepositoryException
   */  
  public void resetNextJobId() throws RepositoryException {
    s_factoryImpl.resetNextJobId();
  }

  public void updateJobIdGenerator(JobIdGenerator jobIdGenerator) throws RepositoryException 
  {
    s_factoryImpl.updateJobIdGenerator(jobIdGenerator);
  }

  /**
   * The result comes entirely from the implementation, which decides whether the counter advances.
   */
  public int getNextJobId() throws JobIdGeneratorException, RepositoryException {
    
    return s_factoryImpl.getNextJobId();
  }
 
}
