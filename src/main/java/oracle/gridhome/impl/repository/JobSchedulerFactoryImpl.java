/*
 * Stores, fetches, updates and deletes job scheduler records through the Repository in m_rep, and
 * answers queries over them. Lookups by id and whole-table scans go through m_rep.fetch and
 * fetchAll and filter in memory. The attribute, parent, client, status, user and owner queries
 * instead cast m_rep to RepositoryImpl and build a JPQL select over JobSchedulerImpl with bound
 * parameters. They run it in a loop that rolls back and may retry on failure, and that closes the
 * entity manager after every attempt. Every public method that returns a List sorts it by
 * ascending job id, and update swaps the repository for all later calls.
 */
package oracle.gridhome.impl.repository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.PriorityQueue;
import java.util.StringJoiner;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.JobIdGeneratorException;
import oracle.gridhome.repository.JobScheduler;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobStatusException;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

public class JobSchedulerFactoryImpl {
  /**
   * Repository behind every operation here. The JPQL query methods cast it to RepositoryImpl, so
   * they need that implementation or fail with ClassCastException. Replaced by update.
   */
  private Repository m_rep;
  /**
   * Platform line separator, used by deleteJobs to put each collected error message on its own
   * line.
   */
  private static final String LSEP = System.getProperty("line.separator");
  
  /**
   * Comparator class for sorting lists of jobs by jobid.
   */
  class JobComparator implements Comparator<JobScheduler> {
    /**
     * Orders by ascending job id through Integer.compareTo, which cannot overflow the way
     * subtracting two ids could. For ids 7 and 12 it returns a negative value, so 7 sorts first.
     */
    public int compare(JobScheduler job1, JobScheduler job2) {
      return Integer.valueOf(job1.getJobId())
                       .compareTo(Integer.valueOf(job2.getJobId()));
    }
  }

  public JobSchedulerFactoryImpl(Repository rep) {
    m_rep = rep;
  }

  /**
   * This method will assign the next job id available for a new
   * job.
   * @return      JobId of the assigned jobid.
   * @exception   Repository Exception is thrown if a repository 
   *              operation fails.
   *              JobIdGeneratorException is thrown if fetching the
   *              next job id fails.
   */
  public int getNextJobId() throws RepositoryException,
          JobIdGeneratorException {
    // A new generator is built over m_rep on each call; this class holds no id counter of its own.
    JobIdGeneratorFactoryImpl jobIdGeneratorFac;
    jobIdGeneratorFac = new JobIdGeneratorFactoryImpl(m_rep);
    return jobIdGeneratorFac.getNextJobId();
  }

  /**
   * This method will attempt to reset the next jobid value.
   * @exception   Repository Exception is thrown if a repository 
   *              operation fails.
   */
  public void resetNextJobId() throws RepositoryException,
          RepositoryException {
    // Like getNextJobId, this builds a fresh generator over m_rep and leaves the reset entirely to
    // it.
    JobIdGeneratorFactoryImpl jobIdGeneratorFac;
    jobIdGeneratorFac = new JobIdGeneratorFactoryImpl(m_rep);
    jobIdGeneratorFac.resetNextJobId();
  }

  /**
   * Only negative ids are refused; zero passes. The job is built in memory only, and nothing here
   * writes it to the repository; storeJob does that.
   */
  public JobScheduler buildJob(int jobId) throws JobSchedulerException {
    if (jobId < 0)
      throw new JobSchedulerException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                     "GHRepos-buildJobScheduler-error_1");
    return new JobSchedulerImpl(jobId);
  }

  public void storeJob(JobScheduler jobScheduler) throws RepositoryException,
          EntityAlreadyExistsException {
    try {
      // A duplicate is rethrown as a new EntityAlreadyExistsException that carries the original as
      // its cause plus an internal error message id. Other RepositoryExceptions pass through
      // unchanged.
      m_rep.store(jobScheduler);
    } catch (EntityAlreadyExistsException eaee) {
      throw new EntityAlreadyExistsException(eaee, 
                              PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                              "GHRepos-JobSchedulerFactory-storeJobScheduler-error_1");
    }
  }

  public JobScheduler fetchJob(int jobId) throws RepositoryException,
          EntityNotExistsException {
    // The fetched object is cast to JobScheduler, so whatever the repository holds for
    // JobSchedulerImpl under this id must implement that interface.
    return (JobScheduler) m_rep.fetch(JobSchedulerImpl.class, jobId);
  }

  public void deleteJob(int jobId) throws RepositoryException,
          EntityNotExistsException {
    // Two repository calls: the job is fetched first so the delete gets the entity itself, and a
    // failed fetch stops before anything is deleted.
    deleteJob(fetchJob(jobId));
  }

  public void deleteJob(JobScheduler jobScheduler) throws RepositoryException {
    m_rep.delete(jobScheduler);
  }

  /**
   * Deletes one job at a time and keeps going after a failure, so one bad entry does not stop the
   * rest. With three jobs where only the second fails, the first and third are deleted and one
   * RepositoryException is thrown holding the second's message. An empty list deletes nothing and
   * throws nothing.
   */
  public void deleteJobs(List<JobScheduler> jobsToDelete) throws RepositoryException {
    StringJoiner errors = new StringJoiner(LSEP);
    for (JobScheduler job : jobsToDelete) {
      try {
        m_rep.delete(job);
      }
      catch (RepositoryException e)
      {
        errors.add(e.getMessage());
      }
    }
    // The joiner has no prefix or suffix, so its length stays zero while no message has been
    // added.
    if (errors != null && errors.length() > 0) 
    {
      throw new RepositoryException(errors.toString());
    }
  }

  public JobScheduler updateJob(final JobScheduler jobScheduler) throws RepositoryException {
    return (JobScheduler) m_rep.update(jobScheduler);
  }

  public void updateJobStatus(int jobId, final JobStatusType status) throws RepositoryException, 
                                                                            JobStatusException,
                                                                            EntityNotExistsException {
    // Fetch, change in memory, then write back: the new status is persisted only by the update
    // call that follows, and the object update returns is not used.
    JobScheduler jobSchedulerToBeUpdated = fetchJob(jobId);
    jobSchedulerToBeUpdated.setJobStatusType(status);
    m_rep.update(jobSchedulerToBeUpdated);
  }

  /**
   * True when jobDate is at or before the current moment, to the millisecond. A job due one second
   * ago counts as expired; one due one second ahead does not. jobDate must not be null, since
   * before is called on it.
   */
  private boolean jobTimerExpired(Date jobDate) throws JobSchedulerException {
    Date currentDateObject = new Date();

    if (jobDate.before(currentDateObject) || jobDate.equals(currentDateObject)) {
      return true;
    }

    return false;
  }

  /**
   * Sorts the given list in place by scheduled time and returns that same list. Any pair in which
   * either time is null compares as equal.
   */
  private List<JobScheduler> sortJobsByScheduledTime(List<JobScheduler> jobSchedulerList)
  {
      Collections.sort(jobSchedulerList, new Comparator<JobScheduler>() {

        public int compare(JobScheduler o1, JobScheduler o2) {
            if (o1.getScheduledTime() != null && o2.getScheduledTime() != null) {
              return o1.getScheduledTime().compareTo(o2.getScheduledTime());
            }
            return 0;
        }
       });

      return jobSchedulerList;
  }

  /**
   * Sorts in place by ascending job id and returns the same list, so callers can sort and return
   * in one statement.
   */
  private List<JobScheduler> sortJobsByJobId(List<JobScheduler> jobSchedulerList)
  {
      Collections.sort(jobSchedulerList, new Comparator<JobScheduler>() {
        public int compare(JobScheduler job1, JobScheduler job2) {
          return Integer.valueOf(job1.getJobId())
                           .compareTo(Integer.valueOf(job2.getJobId()));
        }
       });

      return jobSchedulerList;
  }

  public List<JobScheduler> fetchAllJobsScheduled() throws RepositoryException {
    // Loads every stored JobSchedulerImpl by entity name and casts each one; an empty repository
    // gives an empty list.
    List<Object> objects = m_rep.fetchAll("JobSchedulerImpl");
    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();
    for (Object obj : objects) {
      jobSchedulerList.add((JobScheduler) obj);
    }
    return sortJobsByJobId(jobSchedulerList);
  }

  public List<JobScheduler> fetchJobsReadyToBeExecuted() throws RepositoryException, 
                                                                JobSchedulerException {
    List<Object> objects = m_rep.fetchAll("JobSchedulerImpl");
    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();
    for (Object obj : objects) {
      JobScheduler job = (JobScheduler)obj;
      // The status name is compared ignoring case, and the && means the time check runs only for
      // jobs already found SCHEDULED. A SCHEDULED job due in the past is kept. A SCHEDULED job due
      // tomorrow is dropped, and so is an EXECUTING job due in the past.
      if (job.getJobStatusType()
             .equalsIgnoreCase(JobStatusType.SCHEDULED.name()) 
                      && jobTimerExpired(job.getScheduledTime())) {
        jobSchedulerList.add((JobScheduler) obj);
      }
    }
    //now sort list based on jobid
    return sortJobsByJobId(jobSchedulerList);
  }

  /**
   * Moves every job whose status, ignoring case, is EXECUTING back to SCHEDULED, so
   * fetchJobsReadyToBeExecuted can return it again once its scheduled time has passed. Each job is
   * updated separately, so a failure partway leaves the earlier jobs already switched.
   */
  public void updateRunningJobsStatusToScheduled() throws RepositoryException,
                                                          JobSchedulerException,
                                                          JobStatusException {
    List<Object> objects = m_rep.fetchAll("JobSchedulerImpl");
    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();
    for (Object obj : objects) {
      JobScheduler job = (JobScheduler)obj;
      if (job.getJobStatusType()
             .equalsIgnoreCase(JobStatusType.EXECUTING.name())) {
        Trace.out("Found job "+ job.getJobId() +" in executing state");
        // Here the status is set from its String name rather than from the enum value.
        job.setJobStatusType(JobStatusType.SCHEDULED.name());
        m_rep.update(job);
      }
    }
  }

  public List<JobScheduler> fetchJobsByStatus(JobStatusType status) throws RepositoryException
  {
    List<Object> objects = m_rep.fetchAll("JobSchedulerImpl");
    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();
    Trace.out("Fetch jobs by status "+status.name());
    // Delegates to the String overload, whose JPQL compares m_currentStatus with status.name() in
    // the query itself, not through the case-insensitive in-memory check used by
    // fetchJobsReadyToBeExecuted.
    return fetchJobsByStatus(status.name());
  }

  public List<JobScheduler> fetchJobsByRestUser(String restuser) throws RepositoryException
  {
    List<Object> objects = m_rep.fetchAll("JobSchedulerImpl");

    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();
    for (Object obj : objects) {
      // equals is called on restuser, so it must not be null. The match is case-sensitive, and
      // jobs whose REST user is null never match.
      if (restuser.equals(((JobScheduler)obj).getRESTUser())) {
        jobSchedulerList.add((JobScheduler)obj);
      }
    }
    return sortJobsByJobId(jobSchedulerList);
  }

  public PriorityQueue<JobScheduler> fetchReadyToExecuteJobsQueue() throws JobSchedulerException,
                                                             RepositoryException {

    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();
    // The initial empty list is replaced by the ready-to-run jobs, already filtered to SCHEDULED
    // jobs whose time has passed.
    jobSchedulerList = fetchJobsReadyToBeExecuted();

    //Sort based on scheduled date
    Collections.sort(jobSchedulerList, new Comparator<JobScheduler>() {
      // Same rule as sortJobsByScheduledTime: if either time is null, the pair compares as equal.
      public int compare(JobScheduler o1, JobScheduler o2) {
        Date time1 = o1.getScheduledTime();
        Date time2 = o2.getScheduledTime();
        if (time1 != null && time2 != null)
          return time1.compareTo(time2);
        return 0;
      }
    });

    // With no comparator, the queue orders its elements by their natural ordering, so JobScheduler
    // implementations must be Comparable. The 10 is only the starting capacity, and the queue
    // grows as needed.
    PriorityQueue<JobScheduler> jobsQueue = new PriorityQueue<JobScheduler>(10);
    for (JobScheduler job : jobSchedulerList) {
      jobsQueue.add(job);
    }
    return jobsQueue;
  }

  public String fetchJobStatus(int jobId) throws RepositoryException,
          EntityNotExistsException {
    JobScheduler jobScheduler = fetchJob(jobId);
    // This and the args and params accessors below fetch the whole job, so an unknown id fails in
    // fetchJob before any field is read.
    return jobScheduler.getJobStatusType();
  }

  public String fetchJobArgs(int jobId) throws RepositoryException,
          EntityNotExistsException {
    JobScheduler jobScheduler = fetchJob(jobId);
    return jobScheduler.getArgs();
  }

  public String fetchJobParams(int jobId) throws RepositoryException,
          EntityNotExistsException {
    JobScheduler jobScheduler = fetchJob(jobId);
    return jobScheduler.getParams();
  }
  
  public String fetchJobContainerType(int jobId) throws RepositoryException,
          EntityNotExistsException {
    JobScheduler jobScheduler;
    try{
      // A not-found job is rethrown as a new EntityNotExistsException that carries only a fixed
      // internal error id; the original exception is not attached as a cause.
      jobScheduler = fetchJob(jobId);
    } catch (EntityNotExistsException enee) {
      throw new EntityNotExistsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                             "GHRepos-fetchJobContainerType-error_1");
    }
    return jobScheduler.getContainerType();
  }

  
  /**
   * This method retrieves jobs based on given criteria.
   * 
   * @param keyValuePairs  key=value criteria upon which matching jobs
   *                      will be retrieved.
   *                      If the list is empty, a RepositoryException is thrown.
   * @return              A list of jobschedulers that matched the criteria,
   *                      empty if no matches were found.
   * @exception           RepositoryException
   */
  public List<JobScheduler> fetchJobsByAttributes(ArrayList<String> keyValuePairs) throws RepositoryException 
  {
    // Converts the list to an array and delegates, so the array overload's rules on empty input
    // and on null or empty entries apply here too.
    return fetchJobsByAttributes(keyValuePairs.toArray(new String[0]));
  }

  /**
   * This method retrieves job IDs based on given criteria.
   * 
   * @param keyValuePairs  key=value criteria upon which matching jobs
   *                      will be retrieved.
   *                      If the list is empty, a RepositoryException is thrown.
   * @return              A list of jobids (in string format rather than integer)
   *                      that matched the criteria.
   *                      This string array will be empty (not null) if no 
   *                      matches were found.
   * @exception           RepositoryException
   */
  public String[] fetchJobIdsByAttributes(ArrayList<String> keyValuePairs) throws RepositoryException 
  {
    ArrayList<String>   matchingJobIds = new ArrayList<String>();
    List<JobScheduler>  matchingJobs;

    // Ids come out in the same ascending order as the sorted job list, each converted with
    // String.valueOf; jobs 3 and 10 give {"3", "10"}.
    matchingJobs = fetchJobsByAttributes(keyValuePairs.toArray(new String[0]));

    for (JobScheduler job : matchingJobs) { 
      matchingJobIds.add(String.valueOf(job.getJobId()));
    }

    return matchingJobIds.toArray(new String[0]);
  }

  /**
   * This method retrieves job IDs based on given criteria.
   * 
   * @param keyValuePairs  key=value criteria upon which matching jobs
   *                      will be retrieved.
   *                      If the array is empty, a RepositoryException is thrown.
   * @return              A list of jobids (in string format rather than integer)
   *                      that matched the criteria.
   *                      This string array will be empty (not null) if no 
   *                      matches were found.
   * @exception           RepositoryException
   */
  public String[] fetchJobIdsByAttributes(String[] keyValuePairs) throws RepositoryException 
  {
    ArrayList<String>         keyValuePairsList = new ArrayList<String>();
    // Copies the array into a list for the ArrayList overload, which turns it back into an array
    // for the query.
    Collections.addAll(keyValuePairsList, keyValuePairs);
    return fetchJobIdsByAttributes(keyValuePairsList);
  }

  /**
   * This method retrieves jobs based on given criteria.
   * 
   * @param keyValuePairs  key=value criteria upon which matching jobs
   *                      will be retrieved.
   *                      If the string array is null, empty or holds only
   *                      null or empty entries, a RepositoryException is thrown.
   * @return              A list of jobschedulers that matched the criteria,
   *                      empty if no matches were found.
   * @exception           RepositoryException
   */
  public List<JobScheduler> fetchJobsByAttributes(String[] keyValuePairs) 
       throws RepositoryException 
  {
    if (keyValuePairs == null || keyValuePairs.length == 0) 
    {
      throw new RepositoryException(PrCcMsgID.INVALID_PARAM_VALUE);
    }

    // Builds one LIKE condition per usable entry, joined by " And ", so a job matches only if its
    // m_attributes contains every pair. {"a=1", "", "b=2"} gives "Select e from JobSchedulerImpl e
    // WHERE e.m_attributes LIKE :attr0 And e.m_attributes LIKE :attr1" with values "%a=1%" and
    // "%b=2%"; the empty entry adds nothing.
    StringJoiner select = new StringJoiner( " And ",
                                            "Select e from "+ JobSchedulerImpl.class.getSimpleName()+ 
                                            " e WHERE ",
                                            "");
    // Without this, the joiner's length would equal the prefix length even with no conditions, and
    // the emptiness check below would never fire.
    select.setEmptyValue("");
    // Attribute values are bound as query parameters, not concatenated
    List<String> attrValues = new ArrayList<String>();
    for (String keyValue : keyValuePairs )
    {
      if (keyValue == null || keyValue.isEmpty())
      {
        continue;
      }  
      // Naming the placeholder by attrValues.size() before the add keeps attrN paired with index N
      // in attrValues, which the binding loop relies on.
      select.add("e.m_attributes LIKE :attr" + attrValues.size());
      // The % on both sides makes LIKE a substring match anywhere in m_attributes.
      attrValues.add("%" + keyValue + "%");
    }
    // Reached when every entry was null or empty, so such input fails the same way as an empty
    // array.
    if (select.length() == 0)
      throw new RepositoryException(PrCcMsgID.INVALID_PARAM_VALUE);

    String selectStr = select.toString();

    // Counts failed attempts for retryAllowed; it grows only on the generic RuntimeException path.
    int retries = 0;

    while (true)
    {
      // Each attempt gets its own entity manager, which the finally block closes on every exit:
      // return, throw and continue.
      EntityManager em = ((RepositoryImpl)m_rep).getEntityManager();

      try
      {
        Trace.out("Creating query: %s", selectStr);
        Query query =  em.createQuery(selectStr);
        Trace.out("Done creating query");
        for (int i = 0; i < attrValues.size(); i++)
        {
          // Binds attr0, attr1 and so on in order, one for each placeholder added above.
          query.setParameter("attr" + i, attrValues.get(i));
        }

        // checkedList presents the untyped result as a List of JobScheduler, and the sort runs in
        // place on that list before it is returned.
        return sortJobsByJobId(Collections.checkedList(query.getResultList(), JobScheduler.class));
      }
      catch (IllegalStateException e)
      {
        // Illegal state and illegal argument failures are rolled back and turned straight into
        // RepositoryExceptions with no retry. They must be caught before RuntimeException, which
        // they extend.
        Trace.out("IllegalStateException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
      }
      catch (IllegalArgumentException e)
      {
        Trace.out("IllegalArgumentException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
      }
      catch (RuntimeException e)
      {
        String msg = e.getMessage();
        Trace.out("RuntimeException: " + msg);
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());        
        
        // retries++ passes retryAllowed the count before this failure: 0 on the first, 1 on the
        // second, and so on. If a retry is allowed, the loop starts a fresh attempt after the
        // finally block closes this entity manager; otherwise the exception goes to
        // processRuntimeException.
        if (((RepositoryImpl)m_rep).retryAllowed(msg, retries++))
        {
          continue;
        }
        ((RepositoryImpl)m_rep).processRuntimeException(e);      
      }
      finally 
      {
        ((RepositoryImpl)m_rep).closeEM(em);
      }
    }
  }

  /**
   * This method retrives a list of jobs which belong to a parent job ID.
   * @param parentJobId   The parent job.
   * @return              A list of jobs that belong to the parent,
   *                      empty if the parent has no sub jobs.
   * @exception   RepositoryException
   */
  public List<JobScheduler> fetchSubJobsByParentID(int parentJobId) throws RepositoryException
  {
    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();

    // No job has an id of zero or below, so such a parent has no sub jobs.
    if (parentJobId <= 0)
    {
      return jobSchedulerList;
    }

    int retries = 0;
    while (true)
    {
      EntityManager em = ((RepositoryImpl)m_rep).getEntityManager();

      try
      {
        // Gives "Select e from JobSchedulerImpl e  WHERE  e.m_parentJobId=:parentJobId ", since
        // the id is known to be positive here.
        StringBuilder select = new StringBuilder("Select e from " + JobSchedulerImpl.class.getSimpleName() + " e ");
        StringBuilder  where = new StringBuilder(" WHERE ");

        if (parentJobId > 0)
        {
          where.append(" e.m_parentJobId=:parentJobId ");
        } 

        select.append(where);

        Trace.out("Creating query :" + select.toString());
        Query query =  em.createQuery(select.toString());
        Trace.out("Done creating query");

        Trace.out("Parent id is: "+ parentJobId);
        
        if (parentJobId > 0) {
          // Bound under the same test that added the placeholder, so the query text and the
          // bindings stay in step.
          query.setParameter("parentJobId", Integer.valueOf(parentJobId));
        }

        Trace.out("Invoking query.getResultList()");
        jobSchedulerList = Collections.checkedList(query.getResultList(), JobScheduler.class);
        return sortJobsByJobId(jobSchedulerList);
      }
      catch (IllegalStateException e)
      {
        Trace.out("IllegalStateException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
      }
      catch (IllegalArgumentException e)
      {
        Trace.out("IllegalArgumentException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
      }
      catch (RuntimeException e)
      {
        // Same rollback and retry handling as in fetchJobsByAttributes.
        String msg = e.getMessage();
        Trace.out("RuntimeException: " + msg);
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());        
        if (((RepositoryImpl)m_rep).retryAllowed(msg, retries++))
        {
          continue;
        }
        ((RepositoryImpl)m_rep).processRuntimeException(e);      
      }
      finally 
      {
        ((RepositoryImpl)m_rep).closeEM(em);
      }
    }
  }

/**
 * This method looks for a parent job id based on the sub job id.
 * @param               subJobId  - Sub job that , if valid, will be used to get the parent 
 *                                  job from the subjob.
 * @return              jobScheduler corresponding to the parent job id of the input job.
 * @exception           RepositoryException, EntityNotExistsException
 */
  public JobScheduler fetchParentJobBySubJobId(int subJobId) throws RepositoryException,
                                                                      EntityNotExistsException 
  {
    // Two fetches: first the sub job, then the job whose id the sub job stores as its parent. A
    // failed first lookup stops before the second.
    JobScheduler  subJob = fetchJob(subJobId);
    int     parentJobId  = subJob.getParentJobId();
    return fetchJob(parentJobId);
  }

  public List<JobScheduler> fetchJobsByClient(String client) throws RepositoryException
  {
    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();

    int retries = 0;
    while (true)
    {
      EntityManager em = ((RepositoryImpl)m_rep).getEntityManager();

      try
      {
        StringBuilder     select = new StringBuilder("Select e from " + JobSchedulerImpl.class.getSimpleName() + " e ");
        StringBuilder WHERE = new StringBuilder(" WHERE ");

        // A null or empty client adds no WHERE clause, so the query returns every job, sorted by
        // id.
        if (client != null && !client.isEmpty())
        {
          WHERE.append(" e.m_client=:client ");
          select.append(WHERE);
        }  

        Trace.out("Creating query :" + select.toString());
        Query query =  em.createQuery(select.toString());
        Trace.out("Done creating query");

        Trace.out("Client id is: "+ client);
        
        // Bound under the same test that added :client. Binding a name with no matching
        // placeholder makes setParameter throw IllegalArgumentException, which becomes
        // ENTITY_ILLEGAL_ARGUMENT.
        if (client != null && !client.isEmpty()) {
          query.setParameter("client", client);
        }
        
        Trace.out("Invoking query.getResultList()");
        jobSchedulerList = Collections.checkedList(query.getResultList(), JobScheduler.class);
        return sortJobsByJobId(jobSchedulerList);
      }
      catch (IllegalStateException e)
      {
        Trace.out("IllegalStateException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
      }
      catch (IllegalArgumentException e)
      {
        Trace.out("IllegalArgumentException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
      }
      catch (RuntimeException e)
      {
        String msg = e.getMessage();
        Trace.out("RuntimeException: " + msg);
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        if (((RepositoryImpl)m_rep).retryAllowed(msg, retries++))
        {
          continue;
        }
        ((RepositoryImpl)m_rep).processRuntimeException(e);
      }
      finally 
      {
        ((RepositoryImpl)m_rep).closeEM(em);
      }
    }
  }

  public List<JobScheduler> fetchMatchingJobs(String client, String status,
                                                    String user, String since) 
      throws RepositoryException, JobSchedulerException
  {
    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();

    int retries = 0;
    while (true)
    {
      EntityManager em = ((RepositoryImpl)m_rep).getEntityManager();

      try
      {
        StringBuilder select = new StringBuilder("Select e from " + JobSchedulerImpl.class.getSimpleName() + " e ");
        StringBuilder WHERE = new StringBuilder(" WHERE ");
        // Each filter that is given adds one equality, joined by AND; if none is given, there is
        // no WHERE and every job comes back. Client "c" and user "u" alone give "... WHERE
        // e.m_client=:client  AND  e.m_user=:user ", with status left out.
        StringJoiner conditions = new StringJoiner(" AND ");

        if (client != null && !client.isEmpty())
        {
          conditions.add(" e.m_client=:client ");
        }  

        if (status != null && !status.isEmpty())
        {
          conditions.add(" e.m_currentStatus=:status ");
        }

        if (user != null && !user.isEmpty())
        {
          conditions.add(" e.m_user=:user ");
        }

        // The WHERE keyword is added only when there is at least one condition, since a bare WHERE
        // would not parse.
        if (conditions.length() > 0)
        {
          select.append(WHERE);
          select.append(conditions);
        }

        Trace.out("Creating query :" + select.toString());
        Query query =  em.createQuery(select.toString());
        Trace.out("Done creating query");
        
        if (client != null && !client.isEmpty()) {
          query.setParameter("client", client);
        }

        if (status != null && !status.isEmpty()) {
          query.setParameter("status", status);
        }

        if (user != null && !user.isEmpty()) {
          query.setParameter("user", user);
        }

          
        Trace.out("Invoking query.getResultList()");
        jobSchedulerList = Collections.checkedList(query.getResultList(), JobScheduler.class);

        // since is applied in memory after the query, and only to a non-empty result.
        // fetchMatchingJobsSince treats an empty list as all jobs, so passing it an empty result
        // would bring back jobs that failed the client, status or user filters.
        if (!jobSchedulerList.isEmpty() && since != null && !since.isEmpty())
        {
          // A bad since string raises JobSchedulerException. As a checked exception it bypasses
          // the runtime catches, but the finally block still closes the entity manager.
          return fetchMatchingJobsSince(jobSchedulerList, since);  
        }
        else
        {
          return sortJobsByJobId(jobSchedulerList);
        }  
      }
      catch (IllegalStateException e)
      {
        Trace.out("IllegalStateException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
      }
      catch (IllegalArgumentException e)
      {
        Trace.out("IllegalArgumentException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
      }
      catch (RuntimeException e)
      {
        String msg = e.getMessage();
        Trace.out("RuntimeException: " + msg);
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        if (((RepositoryImpl)m_rep).retryAllowed(msg, retries++))
        {
          continue;
        }
        ((RepositoryImpl)m_rep).processRuntimeException(e);      
      }
      finally 
      {
        ((RepositoryImpl)m_rep).closeEM(em);
      }
    }
  }

  
  /**
   * This method retrieves the jobs in the given status.
   * @param     status         Requested status. Only jobs in this status will
   *                           be returned. 
   * @return    jobSchedulerList jobs that match the input status.
   *            sorted by jobid.
   * @exception RepositoryException
   */
  public List<JobScheduler> fetchJobsByStatus(String status)
                  throws RepositoryException
  {
    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();
  
    int retries = 0;
    while (true)
    {
      EntityManager em = ((RepositoryImpl)m_rep).getEntityManager();

      try
      {
        StringBuilder select = new StringBuilder("Select e from " + JobSchedulerImpl.class.getSimpleName() + " e ");
        StringBuilder WHERE = new StringBuilder(" WHERE ");

        // A null or empty status drops the WHERE clause, so every job is returned.
        if (status != null && !status.isEmpty())
        {
          WHERE.append(" e.m_currentStatus=:status ");
          select.append(WHERE);
        }

        Trace.out("Creating query :" + select.toString());
        Query query =  em.createQuery(select.toString());
        Trace.out("Done creating query");

        Trace.out("Status is: "+ status);
        
        // Bound only when the placeholder was added, as in fetchJobsByClient.
        if (status != null && !status.isEmpty()) {
          query.setParameter("status", status);
        }
        Trace.out("Invoking query.getResultList()");
        jobSchedulerList = Collections.checkedList(query.getResultList(), JobScheduler.class);
        return sortJobsByJobId(jobSchedulerList);
      }
      catch (IllegalStateException e)
      {
        Trace.out("IllegalStateException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
      }
      catch (IllegalArgumentException e)
      {
        Trace.out("IllegalArgumentException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
      }
      catch (RuntimeException e)
      {
        String msg = e.getMessage();
        Trace.out("RuntimeException: " + msg);
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        if (((RepositoryImpl)m_rep).retryAllowed(msg, retries++))
        {
          continue;
        }
        ((RepositoryImpl)m_rep).processRuntimeException(e);      
      }
      finally 
      {
        ((RepositoryImpl)m_rep).closeEM(em);
      }
    }
  }  


  /**
   * This method retrieves a list of jobs by a user ID.
   * @param  user   Jobs of this user will be returned.
   * @return        A list of jobs of the given user.
   * @exception     RepositoryException
   */
  public List<JobScheduler> fetchJobsByUser(String user)
                            throws RepositoryException
  {
    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();
    int retries = 0;
    while (true)
    {
      EntityManager em = ((RepositoryImpl)m_rep).getEntityManager();

      try
      {
        StringBuilder select = new StringBuilder("Select e from " + JobSchedulerImpl.class.getSimpleName() + " e ");
        StringBuilder WHERE = new StringBuilder(" WHERE ");

        // Same pattern: a null or empty user means no filter, so every job is returned.
        if (user != null && !user.isEmpty())
        {
          WHERE.append(" e.m_user=:user ");
          select.append(WHERE);
        }

        Trace.out("Creating query :" + select.toString());
        Query query =  em.createQuery(select.toString());
        Trace.out("Done creating query");

        Trace.out("User ID: "+ user);
        
        if (user != null && !user.isEmpty()) {
          query.setParameter("user", user);
        }
        Trace.out("Invoking query.getResultList()");
        jobSchedulerList = Collections.checkedList(query.getResultList(), JobScheduler.class);
      return sortJobsByJobId(jobSchedulerList);
      }
      catch (IllegalStateException e)
      {
        Trace.out("IllegalStateException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
      }
      catch (IllegalArgumentException e)
      {
        Trace.out("IllegalArgumentException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
      }
      catch (RuntimeException e)
      {
        String msg = e.getMessage();
        Trace.out("RuntimeException: " + msg);
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        if (((RepositoryImpl)m_rep).retryAllowed(msg, retries++))
        {
          continue;
        }
        ((RepositoryImpl)m_rep).processRuntimeException(e);      
      }
      finally 
      {
        ((RepositoryImpl)m_rep).closeEM(em);
      }
    }
  }

  /**
   * This method retrieves jobs by owner.
   * @param  owner     the job owner.
   * @return sorted list of jobs that have the given owner.
   */
  public List<JobScheduler> fetchJobsByOwner(String owner)
                            throws RepositoryException
  {
    List<JobScheduler> jobSchedulerList = new ArrayList<JobScheduler>();

    int retries = 0;
    while (true)
    {
      EntityManager em = ((RepositoryImpl)m_rep).getEntityManager();

      try
      {
        StringBuilder     select = new StringBuilder("Select e from " + JobSchedulerImpl.class.getSimpleName() + " e ");
        StringBuilder WHERE = new StringBuilder(" WHERE ");

        // Same for owner: with no usable owner there is no WHERE, so every job is returned.
        if (owner != null && !owner.isEmpty())
        {
          WHERE.append(" e.m_owner=:owner ");
          select.append(WHERE);
        } 

        Trace.out("Creating query :" + select.toString());
        Query query =  em.createQuery(select.toString());
        Trace.out("Done creating query");

        Trace.out("Owner id is: "+ owner);
        
        if (owner != null && !owner.isEmpty()) {
          query.setParameter("owner", owner);
        }
        
        Trace.out("Invoking query.getResultList()");
        jobSchedulerList = Collections.checkedList(query.getResultList(), JobScheduler.class);
        return sortJobsByJobId(jobSchedulerList);
      }
      catch (IllegalStateException e)
      {
        Trace.out("IllegalStateException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
      }
      catch (IllegalArgumentException e)
      {
        Trace.out("IllegalArgumentException: " + e.getMessage());
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
      }
      catch (RuntimeException e)
      {
        String msg = e.getMessage();
        Trace.out("RuntimeException: " + msg);
        ((RepositoryImpl)m_rep).rollback(em.getTransaction());
        if (((RepositoryImpl)m_rep).retryAllowed(msg, retries++))
        {
          continue;
        }
        ((RepositoryImpl)m_rep).processRuntimeException(e);      
      }
      finally 
      {
        ((RepositoryImpl)m_rep).closeEM(em);
      }
    }
  }

  
  public List<JobScheduler> fetchMatchingJobsSince(List<JobScheduler> jobs, String since) 
       throws RepositoryException, JobSchedulerException 
  {
    // Expects year-month-day, a literal T, hours:minutes:seconds and an ISO 8601 zone such as Z or
    // +05:30. A new formatter is made on each call.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
    List<JobScheduler> matchingJobs = new ArrayList<JobScheduler>();
    
    // A null or empty list makes the filter run over every stored job instead.
    if (jobs == null || jobs.isEmpty())
    {
      jobs = fetchAllJobsScheduled();
    }  

    Date sinceDate = new Date();
    try
    {
      sinceDate = dateFormat.parse(since);
    }
    catch (ParseException e)
    {
      // A string that does not fit the pattern becomes a JobSchedulerException carrying the
      // parser's message.
      throw new JobSchedulerException(e.getMessage());
    }
    for (JobScheduler job : jobs)
    {
        // Keeps jobs scheduled at or after since, to the millisecond. With since at 10:00:00Z, a
        // job at 10:00:00Z is kept and one at 09:59:59Z is dropped. Each job needs a scheduled
        // time, since it is passed to before and equals.
        if (sinceDate.before(job.getScheduledTime()) 
                   || sinceDate.equals(job.getScheduledTime())) 
        {
          matchingJobs.add(job);
        }
    }      

    return sortJobsByJobId(matchingJobs);
  }


  public void update(Repository rep)
  {
      // Later calls use the new repository; this is the only state the class holds.
      m_rep = rep;
  }
    
}
