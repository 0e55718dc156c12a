package oracle.gridhome.impl.operation;
import java.util.HashMap;
import java.util.Map;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.operation.ExaPatchOperation;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.operation.JobOperation;
import oracle.gridhome.operation.NodeOperation;
import oracle.gridhome.operation.ODAPatchOperation;
import oracle.gridhome.operation.OSImageOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.operation.OsConfigOperation;
import oracle.gridhome.operation.SiteOperation;
import oracle.gridhome.repository.JobScheduler;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Server-side entry points for grid home actions. Each public method builds its operation from the
 * raw params and args strings. For the exception types it catches, it returns GridHomeActionResult
 * exception output instead of throwing, so callers get a String either way.
 */
public class GHOperationCommonImpl implements GHOperationCommon
{
  private MessageBundle m_msgBndl;
  private ServerCommon m_serverCommon = null;
  /**
   * In this class the cross-platform fields are written only by setCrossPlatformDetails and
   * resetCrossPlatformDetails; they are protected so subclasses can read them.
   */
  protected boolean m_crossPlatformCheckDone = false;
  protected boolean m_isCrossPlatform = false;
  protected boolean m_crossPlatformGI = false;
  protected String m_targetPlatform = null;

  /**
   * The OS config actions share one shape: each call gets a fresh factory and OsConfigOperation,
   * and a GHCommonException or OperationException becomes error output.
   */
  @Override
  public String collectOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.collectOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to collect os config failed with exception %s : %s", e.getClass().getName(), e);
          // The output carries only the exception message; the exception class appears only in the
          // trace.
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

  @Override
  public String enableOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.enableOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to enable os config failed with exception %s : %s", e.getClass().getName(), e);
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

  @Override
  public String disableOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.disableOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to disable os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

  @Override
  public String queryOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.queryOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to query os config failed with exception %s : %s", e.getClass().getName(), e);
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

  @Override
  public String compareOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.compareOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to compare os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

  @Override
  public String backupOsConfig(String params, String args) throws GHException 
  {
       try
       {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          OsConfigOperation osOp = opFact.getOsConfigOperation(params, args);
          return osOp.backupOsConfig();
       }
       catch(GHCommonException | OperationException e)
       {
          Trace.out("attempt to backup os config failed with exception %s : %s", e.getClass().getName(), e);
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
       }
  }

    /**
     * Node recovery uses NodeOperation, but failures come back in the same error-output form as
     * the OS config actions.
     */
    @Override
    public String recoverNode(String params, String args) throws GHException {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          NodeOperation nodeOp = opFact.getNodeOperation(params, args); 
          return nodeOp.recoverNode();
      }
      catch(GHCommonException | OperationException e)
      {
         Trace.out("attempt to recover os config failed with exception %s : %s", e.getClass().getSimpleName(), e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
    }

  /**
   * Builds BaseOperationImpl directly rather than through OperationFactory, so only
   * OperationException is turned into error output here.
   */
  @Override
  public String transferDir(String params, String args) throws GHException
  {
      try
      {
          BaseOperationImpl baseOp = new BaseOperationImpl(this, m_msgBndl, params, args);
          return baseOp.transferDir(false);
      }
      catch(OperationException e)
      {
         Trace.out("attempt to transfer dir failed with exception %s : %s", e.getClass().getName(), e);
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  /**
   * Like transferDir, this goes straight to BaseOperationImpl, and only OperationException is
   * caught.
   */
  @Override
  public String executeCommand(String params, String args) throws GHException
  {
      try
      {
          BaseOperationImpl baseOp = new BaseOperationImpl(this, m_msgBndl, params, args);
          return baseOp.executeCommand();
      }
      catch(OperationException e)
      {
         Trace.out("attempt to execute a command failed with exception %s : %s", e.getClass().getName(), e);
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  /**
   * The image, site, ODA and Exa actions catch the two exception types in separate blocks but
   * handle them the same way; only the trace prefix differs.
   */
  @Override
  public String instantiateImage(String params, String args) throws GHException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          ImageOperation imgOp = opFact.getImageOperation(params, args);
          return imgOp.instantiate();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String uninstantiateImage(String params, String args) throws GHException
  { 
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          ImageOperation imgOp = opFact.getImageOperation(params, args);
          return imgOp.uninstantiate();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String exportServer(String params, String args) throws GHException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          SiteOperation siteOp = opFact.getSiteOperation(params, args);
          return siteOp.exportServer();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String registerServer(String params, String args) throws GHException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          SiteOperation siteOp = opFact.getSiteOperation(params, args);
          return siteOp.registerServer();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String unregisterServer(String params, String args) throws GHException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          SiteOperation siteOp = opFact.getSiteOperation(params, args);
          return siteOp.unregisterServer();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String deployImage(String params, String args) throws GHException
  {
      try 
      {
          // A malformed argument string raises InvalidActionArgumentException here, and it is
          // returned as error output like the other failures.
          Map<String, String> argsMap = m_serverCommon.processArgs(args);
          String clientSite = argsMap.get(GridHomeOption.CLIENT.toString());
          // The CLIENT option picks the path. With a client site the image goes through
          // OSImageOperation, and without one through ODAPatchOperation. Only whether the key is
          // present decides the branch; its value is not used here.
          if (clientSite != null) {
              OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
              OSImageOperation osImgOperation = opFact.getOSImageOperation(params, args);
              return osImgOperation.deployImage();
          } else {
              OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
              ODAPatchOperation ODAPatchOp = opFact.getODAPatchOperation(params, args);
              return ODAPatchOp.deployImage();
          }
      }
      catch(GHCommonException | OperationException | InvalidActionArgumentException e)
      {
         Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  @Override
  public String updateClient(String params, String args) throws GHException
  {
      try 
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          ODAPatchOperation ODAPatchOp = opFact.getODAPatchOperation(params, args);
          return ODAPatchOp.updateClient();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  /**
   * Unlike its neighbours, this override declares no GHException, so callers of queryJob need not
   * handle it at compile time.
   */
  @Override
  public String queryJob(String params, String args)
  {
    try
    {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        JobOperation jobOperation = opFact.getJobOperation(params, args);
        return jobOperation.queryJob();
    }
    catch(GHCommonException | OperationException e)
    {
        Trace.out("attempt to query the job status failed with an exception %s : %s", e.getClass().getName(), e);
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String queryPeerServer(String params, String args) throws GHException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          SiteOperation siteOp = opFact.getSiteOperation(params, args);
          return siteOp.queryPeer();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }
  

  /**
   * Takes args before params, the reverse of the public methods, but passes them to the factory in
   * params, args order. Only GHCommonException becomes an error string here.
   * SoftwareModuleException, NotExistsException and OperationException reach the caller, so a
   * caller must handle both an error-string return and a thrown exception.
   */
  private String scheduleJob(String args, String params, String methodName) throws SoftwareModuleException, NotExistsException, OperationException
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          JobOperation jobOperation = opFact.getJobOperation(params, args);
          return jobOperation.scheduleJob(args, params, methodName);
      }
      catch(GHCommonException e)
      {
          Trace.out("OperationException: " + e.getMessage());
          return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  /**
   * Reports whether SCHEDULE appears in the arguments; only the key is tested, not its value.
   * Arguments that cannot be parsed count as not specified and are traced rather than thrown.
   */
  private boolean userSpecifiedScheduleOption(String args)
  {
      Map<String, String> argsMap = new HashMap<String, String>();
      try
      {
          argsMap = BaseOperationImpl.processArgs(args);
      }
      catch (InvalidActionArgumentException e)
      {
        Trace.out("Ignoring schedule option. InvalidActionArgumentException thrown while scheduling the command: " + e.getMessage());
        return false;
      }
      return argsMap.containsKey(GridHomeOption.SCHEDULE.toString());
  }
  
  /**
   * Same contract as userSpecifiedScheduleOption, applied to the LIST_PHASE option.
   */
  private boolean isListPhaseSpecified(String args)
  {
     Map<String, String> argsMap = new HashMap<String, String>();
     try
     {
         argsMap = BaseOperationImpl.processArgs(args);
     }
     catch (InvalidActionArgumentException e)
     {
       Trace.out("Ignoring eval option. InvalidActionArgumentException thrown while scheduling the command: " + e.getMessage());
       return false;
     }
     return argsMap.containsKey(GridHomeOption.LIST_PHASE.toString());
 }

  @Override
  public String deleteJob(String params, String args) throws GHException
  {
    try
    {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        JobOperation jobOperation = opFact.getJobOperation(params, args);
        return jobOperation.deleteJob();
    }
    catch(GHCommonException | OperationException e)
    {
        Trace.out("attempt to delete the job failed with an exception %s : %s", e.getClass().getName(), e);
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String modifyJob(String params, String args) throws GHException
  {
    try
    {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        JobOperation jobOperation = opFact.getJobOperation(params, args);
        return jobOperation.modifyJob();
    }
    catch(GHCommonException | OperationException e)
    {
        Trace.out("attempt to modify the job failed with an exception %s : %s", e.getClass().getName(), e);
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String resumeJob(String params, String args) throws GHException
  {
    try
    {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        JobOperation jobOperation = opFact.getJobOperation(params, args);
        return jobOperation.resumeJob();
    }
    catch(GHCommonException | OperationException e)
    {
        Trace.out("attempt to resume the job failed with an exception %s : %s", e.getClass().getName(), e);
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String abortJob(String params, String args) throws GHException
  {
    try
    {
        OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
        JobOperation jobOperation = opFact.getJobOperation(params, args);
        return jobOperation.abortJob();
    }
    catch(GHCommonException | OperationException e)
    {
        Trace.out("attempt to abort the job failed with an exception %s : %s", e.getClass().getName(), e);
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  /**
   * Records the outcome of one periodic run on the given job. A null or empty result adds nothing.
   * A failed query still adds an entry holding the exception output, so the job's result list
   * shows failures too. Nothing is thrown to the caller.
   */
  private void updatePeriodicJobResult(JobScheduler job, String args, String params)
  {
      try
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          JobOperation jobOperation = opFact.getJobOperation(params, args);
          String periodicJobResult = jobOperation.getJobResult(job);
          if (periodicJobResult != null && !periodicJobResult.isEmpty()) 
          {
              Trace.out("Periodic Job Result: " + periodicJobResult);
              job.addPeriodicJobResults(periodicJobResult);
          }
      }
      catch(GHCommonException | OperationException e)
      {
          Trace.out("attempt to query the periodic job result failed with an exception %s : %s", e.getClass().getName(), e);
          job.addPeriodicJobResults(GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()}));
      }
  }

  @Override
  public String updateWorkingCopy(String params, String args) throws GHException
  {
      try 
      {
          OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
          ExaPatchOperation ExaPatchOp = opFact.getExaPatchOperation(params, args);
          return ExaPatchOp.updateWorkingCopy();
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch(OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
  }

  /**
   * Sets all four cross-platform fields together and marks the check as done.
   * m_crossPlatformCheckDone separates a computed "not cross-platform" from a check that never
   * ran, since both leave m_isCrossPlatform false.
   */
  public void setCrossPlatformDetails(String targetPlatform, boolean isCrossPlatform, boolean crossPlatformGI)
  {
      m_crossPlatformCheckDone = true;
      m_targetPlatform = targetPlatform;
      m_isCrossPlatform = isCrossPlatform;
      m_crossPlatformGI = crossPlatformGI;
  }

  /**
   * Restores every field to its initial value, so setCrossPlatformDetails must run again before
   * the getters reflect a real check.
   */
  public void resetCrossPlatformDetails()
  {
      m_crossPlatformCheckDone = false;
      m_targetPlatform = null;
      m_isCrossPlatform = false;
      m_crossPlatformGI = false;
  }

  /**
   * Null before setCrossPlatformDetails has run and after a reset, and also null if null was
   * passed in.
   */
  public String getTargetPlatform()
  {
     return m_targetPlatform;
  }

  public boolean isCrossPlatform()
  {
     return m_isCrossPlatform;
  }

  public boolean isCrossPlatformGI()
  {
     return m_crossPlatformGI;
  }
}
