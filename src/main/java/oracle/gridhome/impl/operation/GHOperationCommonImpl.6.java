package oracle.gridhome.impl.operation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.gridhome.credentials.UserAuthElem;
import oracle.cluster.impl.gridhome.credentials.UserAuthImpl;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.common.HelperMap;
import oracle.gridhome.impl.common.HelperMapException;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.JobScheduler;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.JobStatusException;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.rawdevice.OCR;
import oracle.ops.mgmt.rawdevice.OCRException;
import oracle.ops.mgmt.trace.Trace;

public class GHOperationCommonImpl implements GHOperationCommon
{
  
  /**
   * Kind of container this instance runs in; only GHC sends requests through a ServerProxy, all
   * other kinds call ServerCommon directly.
   */
  public enum ContainerType
  {
    NONE("NONE"),
    
    GHS("GHS"),
    
    GHC("GHC"),
    
    API("API");
    
    private String m_type;
    
    /**
     * Matching ignores case, so "ghc" gives GHC. A null or unknown name throws
     * EnumConstNotFoundException, never returns null.
     */
    public static ContainerType
    getEnumMember(String type) throws EnumConstNotFoundException
    {
      for (ContainerType ct : ContainerType.values())
      {
        if (ct.m_type.equalsIgnoreCase(type)) return ct;
      }
      throw new EnumConstNotFoundException(
                PrCcMsgID.INVALID_PARAM_VALUE,
                new Object[] { type });
    }
    
    ContainerType(String type)
    {
      m_type = type;
    }
    
    public String
    toString()
    {
      return m_type;
    }
  }

  private Repository m_repository = null;
  private GridHomeServer m_ghs;
  private MessageBundle m_msgBndl;
  private ContainerType m_containerType = ContainerType.GHS;
  private ServerCommon m_serverCommon = null;
  private HelperMap m_helperMap = null;
  /**
   * Static, so every instance shares one factory. Both poll and job threads need
   * initializeJobSchedulerThread to have set it first.
   */
  private static JobSchedulerFactory m_jobSchedulerFac = null;
  private String m_jobResultsLoc = null;
  protected boolean m_isNoGIModeEnabled = false;

  /**
   * A null reply counts as success. A non-null reply is parsed, and a failed result is raised with
   * all of its outputs.
   */
  public void
  removeAllFromActiveOT(String params) 
           throws GHException
  {
    String retVal = null;
    if (m_containerType == ContainerType.GHC)
    {
      ServerProxy proxy = null;
      
      // The proxy is closed in finally even when the call fails; a failure to close is only
      // traced, so it cannot hide the original error.
      try
      {
        proxy = connect();
        
        retVal = 
          proxy.invokeAction(ServerProxy.ServerMethod.REMOVE_ALL_FROM_ACTIVE_OT.toString(),
                             new Object[] { params },
                             new String[] { "java.lang.String" });
      }
      catch (GridHomeClientException | OperationException e)
      {
        Trace.out("%s: %s",
                  new Object[] {e.getClass().getSimpleName(), e.getMessage()});
        throw (new GHException(e));
      }
      finally
      {
        if (proxy != null)
        {
          try
          {
            proxy.close();
          }
          catch (OperationException e)
          {
            Trace.out("OperationException: " + e.getMessage());
          }
        }
      }
    }
    else
    {
      retVal = m_serverCommon.removeAllFromActiveOT(params);
    }
    
    if (retVal != null)
    {
      try
      {
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        
        if (!result.isSuccess())
          throw (new GHException(result.getAllOutputs()));
      }
      catch (GridHomeActionException e)
      {
        Trace.out("GridHomeActionException: " + e.getMessage());
        throw (new GHException(e.getMessage()));
      }
    }
    
    Trace.out("All removed from active OT for this cluster.");
  }
  
  @Override
  public String authStart(String params, String args) 
  {
    return(m_serverCommon.authStart(params, args));
  }
  
  /**
   * Wakes every minute and syncs the helper node list each time. Idle resources are removed on
   * every tenth wakeup, about every ten minutes. An interrupt or HelperMapException ends the
   * thread by way of a RuntimeException.
   */
  private class AdminHelperPoll extends Thread
  {

    public void
    run() throws RuntimeException
    {
      int count = 0;
      Trace.out("inside AdminHelperPoll run method");
      try
      {
        while (true)
        {
          Trace.out("Will sleep for 1 min");

          Thread.sleep(60000);

          count++;
          Trace.out("count: " + count);

          if (count >= 10)
          {
            count = 0;
            Trace.out("Removing idle resources...");
            m_helperMap.removeIdleResources();
          }
          Trace.out("Updating node list of helper map ...");
          m_helperMap.syncNodeList();
        }
      }
      catch (InterruptedException e)
      {
        throw new RuntimeException(e);
      }
      catch (HelperMapException e)
      {
        throw new RuntimeException(e);
      }
    }
  }
  
  /**
   * Runs the status update once the factory and results base are set. Jobs still marked as running
   * are put back to scheduled, so the poll thread can pick them up again.
   */
  private void
  initializeJobSchedulerThread()
                 throws OperationException
  {
    try
    {
      Trace.out("Update the repository entries with the latest status");
      m_jobSchedulerFac = JobSchedulerFactory.getInstance(m_repository);      
      m_jobResultsLoc = m_ghs.getScheduledJobsResultsBase();
      Trace.out("Resume running jobs if any");
      m_jobSchedulerFac.updateRunningJobsStatusToScheduled();
    }
    catch (ManageableEntityException
          | JobSchedulerException
          | RepositoryException
          | JobStatusException e)
    {
      Trace.out("JobSchedulerException thrown while updating job status: " +
                e.getMessage());
      throw new OperationException(e.getMessage());
    }
  }
  
  /**
   * Polls every 30 seconds. Every exception, an interrupt included, is only traced and the loop
   * goes on, so this thread does not stop by itself.
   */
  private class JobSchedulerPoll extends Thread
  {

    public void run() throws RuntimeException
    {
      while (true)
      {
        try
        {
          Thread.sleep(30000);
          List<JobScheduler> jobSchedulersToBeUpdated = new ArrayList<>();
          jobSchedulersToBeUpdated = m_jobSchedulerFac.fetchJobsReadyToBeExecuted();

          for (JobScheduler job : jobSchedulersToBeUpdated)
          {
            String methodName = job.getMethodName();

            Trace.out("Start executing the method " + methodName + " from the scheduler");
                
            Thread executeThread = new Thread(new ExecuteJob(job));

            // The job is stored as EXECUTING before its thread starts, so the stored status
            // already shows it as running when the work begins.
            job.setJobStatusType(JobStatusType.EXECUTING.toString());
            m_jobSchedulerFac.updateJob(job);

            executeThread.start();
            executeThread.setName("JobThread" + job.getJobId());
            // The thread id is set only on the in-memory job, after the repository update above.
            job.setJobThreadId(executeThread.getId());
          }
        }
        catch (JobSchedulerException
              | RepositoryException
              | JobStatusException
              | InterruptedException e)
        {
          Trace.out("%s while running job scheduler thread: %s",
                new Object[] {e.getClass().getSimpleName(), e.getMessage()}); 
        }
      }
    }
  }

    private class ExecuteJob
                  implements Runnable
    {
      JobScheduler m_job = null;

      public
      ExecuteJob(JobScheduler job)
      {
        m_job = job;
      }
      
      /**
       * If the listener cannot start, this is only traced. The job then runs without the listener
       * host and port entries.
       */
      private void
      startProgressListener(Map<String, String> paramsMap, String fileName) 
                   throws ManageableEntityException
      {
        try
        {
          CommonFactory commonFactory = CommonFactory.getInstance();
          File file = new File(fileName);
          ProgressListener plsnr = commonFactory.getProgressListener(file);
          plsnr.start();
          paramsMap.put(InternalParameter.PLSNRHOST.toString(),
                        plsnr.getListenerHost());
          paramsMap.put(InternalParameter.PLSNRPORT.toString(),
                        Integer.toString(plsnr.getListenerPort()));
        }
        catch (ProgressListenerException e2)
        {
          Trace.out("ProgressListenerException thrown while starting progress listener: " +
                    e2.getMessage());
        }
      }
      
      private String
      executeOperation(String methodName, String params, 
                       String args, String outputFile)
               throws OperationException, 
                      GHException, 
                      ManageableEntityException,
                      OCRException
      {
        String result = null;
        ServerCommon common;
        Map<String, String> paramsMap;
        common = m_serverCommon;
        paramsMap = ServerCommon.processParameters(params);
      
        // The listener, auth key and scheduled flag must all be in paramsMap before it is turned
        // back into the params string below. Entries added later do not reach the operation.
        startProgressListener(paramsMap, outputFile);

        String userName = null;
        try
        {
          userName = new Util().getCurrentUser();
          Trace.out("Current user is: " + userName);
        }
        catch (UtilException ue)
        {
          throw new OperationException(ue.getMessage());
        }

        String authKey = null;
        // In GI mode a per-user auth key is written and passed in params. It is removed from OCR
        // after the operation returns.
        if (!m_isNoGIModeEnabled)
        {
          UserAuthImpl userAuth = new UserAuthImpl();
          
          authKey = authStart(params, args);
          UserAuthElem userAuthElem = new UserAuthElem(userName, authKey);
          userAuth.writeAuthKey(userAuthElem);
          paramsMap.put(InternalParameter.AUTHKEY.toString(), authKey);
          
          Trace.out("Auth key generated for user " + userName);
        }
        paramsMap.put(InternalParameter.IS_SCHEDULED_OPERATION.toString(), "true");
        
        params = paramsMap.toString();
        
        Map<String, String> argsMap = BaseOperationImpl.processArgs(args);
        String cred = argsMap.get(GridHomeOption.CRED.toString());
        // The password for the named credential is read as the user in the USERNAME parameter and
        // added to args as the superuser password.
        if (cred != null)
        {
          String asUser = paramsMap.get(InternalParameter.USERNAME.toString());
          Trace.out("retrieving cred " + cred 
                    + " as user " + asUser);
          argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(),
                      BaseOperationImpl.getUserPwdFromCredStore(cred, asUser));
        }
        // SCHEDULE is taken out of the args given to the operation. Its value is kept here so a
        // periodic job can be given its next time.
        String schedule = argsMap.get(GridHomeOption.SCHEDULE.toString());
        argsMap.remove(GridHomeOption.SCHEDULE.toString());
        
        args = argsMap.toString();
        
        m_job.setStartTime(new java.util.Date());
        try
        {
          m_jobSchedulerFac.updateJob(m_job);
        }
        catch (RepositoryException e)
        {
          throw new OperationException(e.getMessage());
        }
        
        Instant begin = Instant.now();
  
        result = invokeOperation(params, args, methodName);
        
        try
        {
          // The job is fetched again after the operation returns, so the paused and
          // execution-disabled checks below see the stored state, not the copy loaded before the
          // run.
          m_job = m_jobSchedulerFac.fetchJob(m_job.getJobId());
        }
        catch (EntityNotExistsException
              | RepositoryException e)
        {
          throw new OperationException(e.getMessage());
        }
        Instant end = Instant.now();

        m_job.setEndTime(new java.util.Date());
        m_job.setExecutionTime(JobOperationImpl.getDurationBetweenTwoTimeInstances(begin, end));

        if (!m_isNoGIModeEnabled && authKey != null)
        {
          try
          {
            // Key path is "SYSTEM.GRIDHOME.USERAUTH." followed by the key made above. If the
            // delete fails, the operation's result is replaced by an error output, which leads to
            // FAILED below.
            authKey = "SYSTEM.GRIDHOME.USERAUTH." + authKey;
            OCR ocr = OCR.init(3);
            ocr.deleteKey(authKey, false);
          }
          catch (OCRException e)
          {
            Trace.out("OCRException: %s", e.getMessage());
            result = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
          }
        }

        String isPeriodicJob = paramsMap.get(InternalParameter.IS_A_PERIODIC_JOB.toString());
        
        try
        {
          GridHomeActionResult gh_result = new GridHomeActionResult(result);

          // Order matters. An enabled periodic job is always rescheduled, even if this run failed.
          // Next comes paused, then failed, then succeeded. End time and execution time are stored
          // only through one of these updates.
          if (isPeriodicJob != null &&
              isPeriodicJob.equalsIgnoreCase("true") &&
              !m_job.isExecutionDisabled())
          {
            updatePeriodicJobResult(m_job, args, params);
            Trace.out("Executed a periodic job.  Now schedule it again based on offset value");
            schedule = 
              JobOperationImpl.addOffsetToTimer(schedule, paramsMap.get(InternalParameter.PERIODIC_OFFSET.toString()));
            argsMap.put(GridHomeOption.SCHEDULE.toString(), schedule);
            args = argsMap.toString();
            m_job.setJobStatusType(JobStatusType.SCHEDULED.toString());
            Trace.out("Next execution of the job will start at " + schedule);
            m_job.setScheduledTime(schedule);
            m_job.setArgs(args);
            m_jobSchedulerFac.updateJob(m_job);
          }
          else if (m_job.isPaused())
          {
            m_job.setJobStatusType(JobStatusType.PAUSED.toString());
            m_jobSchedulerFac.updateJob(m_job);
          }
          else if (!gh_result.isSuccess())
          {
            m_job.setJobStatusType(JobStatusType.FAILED.toString());
            m_jobSchedulerFac.updateJob(m_job);
          }
          else
          {
            m_job.setJobStatusType(JobStatusType.SUCCEEDED.toString());
            m_jobSchedulerFac.updateJob(m_job);
          }
        }
        catch (RepositoryException
              | JobStatusException
              | GridHomeActionException
              | JobSchedulerException e)
        {
          throw new OperationException(e.getMessage());
        }
        
        return result;
      }
      
      /**
       * Looks up a public method of the outer class by name with a (String, String) signature,
       * then calls it on getInstance(). The method must return a String. Anything the method
       * throws arrives wrapped in InvocationTargetException.
       */
      public String
      invokeOperation(String params, String args, String methodName)
               throws OperationException
      {
        try
        {
          Trace.out("Invoking through reflections");
          Class GHOperationClass = this.getClass().getDeclaringClass();
          Trace.out("Class name obtained is: " + GHOperationClass.getCanonicalName());
          Class<?>[] parameterTypes =
          {
            String.class, String.class
          };
          Object[] argumentValues =
          {
            params, args
          };

          Method method = GHOperationClass.getMethod(methodName,
                                                  parameterTypes);

          Object ghOperationCommonImplObj = getInstance();
          Trace.out("Method name obtained is: " + method.getName());

          return (String) method.invoke(ghOperationCommonImplObj,
                                        argumentValues);
        }
        catch (IllegalAccessException
              | NoSuchMethodException
              | InvocationTargetException e)
        {
          Trace.out("%s while running job scheduler thread: %s",
                new Object[] {e.getClass().getSimpleName(), e.getMessage()});

          Trace.out(e);
          throw new OperationException(e);
        }
      }
    
      public void run()
      {
        String result = "";
        boolean exceptionThrown = false;
        Trace.out("Job execution thread started...");
        
        try
        {
          String methodName = m_job.getMethodName();
          String params = m_job.getParams();
          String args = m_job.getArgs();
          String jobResultsFilePath = m_job.getResultLocation();
          // A new file name is made only when none is stored yet. For example, job 42 gets
          // <results base>/job-42-<timestamp>.log, with spaces in the timestamp turned into
          // dashes.
          if (jobResultsFilePath == null || jobResultsFilePath.isEmpty())
          {
            jobResultsFilePath = m_jobResultsLoc +
                                 File.separator +
                                 String.valueOf("job-" + m_job.getJobId()) + "-" +
                                 JobOperationImpl.getCurrentTimeStamp().replace(" ", "-") + ".log";
              
            m_job.setResultLocation(jobResultsFilePath);
            m_jobSchedulerFac.updateJob(m_job);
          }
          else
          {
            /**
             * Scenario: A job was paused and resumed.
             * In this case, do not change the name of the resultslog file.
             * just append more to it 
             */
            jobResultsFilePath = m_job.getResultLocation();
            Trace.out("Job was paused.  Append the resume results to log location " +
                      jobResultsFilePath);
          }
          
          Trace.out("Job result location is: " + jobResultsFilePath);
          // Mail is sent only when this block finishes without an exception. On the error path
          // only the result file is written.
          result = executeOperation(methodName, params, args, jobResultsFilePath);
          GridHomeActionResult ghResult = new GridHomeActionResult(result);
          writeToResultFile(ghResult, jobResultsFilePath);
          Trace.out("Job result location is: " + m_job.getResultLocation());
          JobScheduler curjob = m_jobSchedulerFac.fetchJob(m_job.getJobId());
          Trace.out("Job result location from repository is: " + curjob.getResultLocation());
          Trace.out("Job status from repository is: " + curjob.getJobStatusType());
          sendMail(m_job, result);
        }
        catch (InvalidActionArgumentException
              | OperationException
              | GHException
              | GridHomeActionException
              | RepositoryException
              | EntityNotExistsException
              | OCRException e)
        {
          Trace.out("%s while running job scheduler thread : %s",
                  new Object[] {e.getClass().getSimpleName(), e.getMessage()});
          result = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
          exceptionThrown = true;
        }
        catch (ManageableEntityException e)
        {
          Trace.out("%s while running job scheduler thread : %s",
                  new Object[] {e.getClass().getSimpleName(), e.getMessage()});
          result = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
          exceptionThrown = true;
        }

        // The error output goes to the job's stored result file. If none exists yet, a file is
        // made the same way as above so the failure is still recorded.
        if (exceptionThrown)
        {
          String jobResultsFilePath = null;
          try
          {
            jobResultsFilePath = m_job.getResultLocation();
            if (jobResultsFilePath == null || jobResultsFilePath.isEmpty())
            {
              jobResultsFilePath = m_jobResultsLoc +
                                   File.separator +
                                   String.valueOf("job-" + m_job.getJobId()) + "-" +
                                   JobOperationImpl.getCurrentTimeStamp().replace(" ", "-") + ".log";

              m_job.setResultLocation(jobResultsFilePath);
              m_jobSchedulerFac.updateJob(m_job);
            }
            GridHomeActionResult ghResult = new GridHomeActionResult(result);
            writeToResultFile(ghResult, jobResultsFilePath);
          }
          catch (GridHomeActionException
                | RepositoryException e)
          {
            Trace.out("%s while running job scheduler thread : %s",
                    new Object[] {e.getClass().getSimpleName(), e.getMessage()});
          }
        }
      }
    }
    
    /**
     * The mail goes only to the job's owner. The message texts are filled with the job id and the
     * method name.
     */
    public void
    sendMail(JobScheduler job, String result)
             throws OperationException
    {
      String user = job.getUser();
      Trace.out("Sending mail to " + user);
      
      BaseOperationImpl baseOp =
        new BaseOperationImpl(this, m_msgBndl, job.getParams(), job.getArgs());
    
      baseOp.sendMail(job.getArgs(), job.getParams(), 
                      m_msgBndl.getMessage("2062", false, new String[] {String.valueOf(job.getJobId())}),
                      m_msgBndl.getMessage("2063", false, new String[] {job.getMethodName()}),
                      result,
                      "true", new String[] {user});
    }
    
    /**
     * Output is appended, so a resumed job or an error after a run adds to the same file. The file
     * is created if it is missing, but its parent directory must already exist.
     */
    public void
    writeToResultFile(GridHomeActionResult result,
                      String file)
             throws GridHomeActionException
    {
      try
      {
        File outputFile = new File(file);
        
        if (!outputFile.exists())
        {
          outputFile.createNewFile();
        }
        FileWriter fileWriter =
          new FileWriter(outputFile.getAbsoluteFile(), true);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        
        Trace.out("writeToResultFile Writing " + result + " to a file " +
                  outputFile.getAbsoluteFile().getName());
        
        bufferedWriter.write(result.getAllOutputs());
        
        bufferedWriter.close();
        fileWriter.close();
      }
      catch (FileNotFoundException e)
      {
        throw new GridHomeActionException(e);
      }
      catch (IOException e)
      {
        throw new GridHomeActionException(e);
      }
    }
}
