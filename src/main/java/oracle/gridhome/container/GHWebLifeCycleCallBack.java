/*
 * Starts and stops the GH container alongside the web app. On startup it initializes the SRVM
 * context unless NOGI mode is on, decides whether this node hosts the server or the client, and
 * sends debug-level trace output to a log file under the Oracle base. It then builds a
 * GHController on the platform MBean server and initializes it. On shutdown it stops that
 * controller, closes the logger and terminates the SRVM context. The controller lives in a static
 * field so the static isGHOK hook can reach it, which means contextInitialized must have finished
 * first.
 */
package oracle.gridhome.container;

import java.io.File;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.logger.FileOutput;
import oracle.cluster.logger.SRVLevel;
import oracle.cluster.logger.TraceLogger;
import oracle.cluster.logger.TraceLoggerFactory;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.util.SRVMContext;
import oracle.gridhome.impl.container.GHController;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Life cycle callback class for the GH web app.
 * 
 * This callback will get notified by the web container for a web app activation
 *
 */
public class GHWebLifeCycleCallBack implements ServletContextListener
{
  /** Version for the GH. */
  private Version m_GHVersion = null;
  /** GH controller to be used. */
  private static GHController s_GHController = null;
    
  /**
   * Created during contextInitialized and closed in contextDestroyed, so shutdown assumes startup
   * got past the logger setup.
   */
  private TraceLogger m_tlogger;
  
  /** Append previous messages */
  private static boolean s_bAppend = true;
  
  /**
   * Handed to FileOutput as its save-previous-log flag.
   */
  private static boolean s_bSavePreviousLog = false;
  
  /**
   * Size limit per log file handed to FileOutput: 1024 * 1024 * 10 = 10,485,760 bytes.
   */
  private static int s_maxLogOutputSize = 1024 * 1024 * 10;
  
  /**
   * Number of log files handed to FileOutput together with the size limit above.
   */
  private static int s_maxLogOutputFiles = 10;
  
  /**
   * This method will get called from the Web Container when the web app is being brought up.
   * All the initialization code for the Gridhome container goes here.
   */
  @Override
  public void contextInitialized(ServletContextEvent sce)
  {

    // Goes to standard output because tracing is not configured yet.
    System.out.println("[GH Class Path]" + System.getProperty("java.class.path"));
    
    try
    {
      // In NOGI mode the SRVM context is not initialized here, but the CRS home is still read
      // below, since it is needed to find the Oracle base.
      boolean isNOGIEnv = oracle.cluster.gridhome.GridHomeFactory.getInstance().isNOGIModeEnabled();
     String crsHome = null;
      if (!isNOGIEnv)
      {
        SRVMContext ctx = SRVMContext.getInstance();
        ctx.init();
      }
      
       crsHome = RHPDeployOptions.getInstance().getCRSHome();
        System.out.println("CRS Home is " + crsHome);
      
      
      ClusterwareInfo cwi = new ClusterwareInfo();
     // The Oracle base found here is the root of the trace file path.
     String oracleBase = cwi.getOracleBaseLoc(crsHome, new Version());
     
     
     // Defaults to GHS, so if neither a server nor a client exists the inner catch only traces and
     // the server log name is used.
     oracle.gridhome.impl.operation.GHOperationCommonImpl.ContainerType containerType = oracle.gridhome.impl.operation.GHOperationCommonImpl.ContainerType.GHS;
     String fileName = null;
     
     
     GridHomeFactory ghFact = GridHomeFactory.getInstance();
     String hostName = null;
     
     try
     {
     
       hostName = RHPDeployOptions.getInstance().getLocalNodeName();
       System.out.println("Hostname is " + hostName);
       // Called only for its NotExistsException: if a server exists the type is GHS, otherwise the
       // client is looked up.
       ghFact.getGridHomeServer();
       containerType = oracle.gridhome.impl.operation.GHOperationCommonImpl.ContainerType.GHS;
     }
     catch(NotExistsException e)
     {
       try
       {  
         ghFact.getGridHomeClient();
         containerType = oracle.gridhome.impl.operation.GHOperationCommonImpl.ContainerType.GHC;
       }
       catch(NotExistsException ne)
       {
         Trace.out("GHS and GHC not Found ..!!");
       }
     }
     if(containerType == oracle.gridhome.impl.operation.GHOperationCommonImpl.ContainerType.GHS)
     {
       fileName = "rhpserver.log";
     }
     else
     {
       fileName = "rhpclient.log";
     }
     
     Trace.out("FileName: " + fileName);
         
     
     // For example, with Oracle base /u01/base and host node1 on Unix this gives
     // /u01/base/crsdata/node1/rhp/rhpserver.log.
     String traceFileName = oracleBase + File.separator + "crsdata" + File.separator + hostName + File.separator + "rhp" + File.separator + fileName;
     System.out.println("Trace file name: " + traceFileName);
     
     TraceLoggerFactory.getInstance();
     m_tlogger = TraceLoggerFactory.getTraceLogger();

     // The level is the logger's equivalent of DEBUG, and native and JNI tracing are switched on
     // with it.
     int defaultValue = m_tlogger.convertToTraceLevel(SRVLevel.DEBUG_LEVEL);
     
        m_tlogger.traceEnabled(true);
        m_tlogger.setLevel(defaultValue);
        m_tlogger.nativeTraceEnabled(true);
        m_tlogger.JNITraceEnabled(true);
        
        FileOutput fout = new FileOutput(traceFileName, s_maxLogOutputSize, s_maxLogOutputFiles, s_bAppend, s_bSavePreviousLog);
        m_tlogger.addOutput(fout);
        
        Trace.out("Logging has been enabled at " + traceFileName);
        
      Trace.out("Initialised SRVM Context for Gridhomes");
   // setup tracing.
      Trace.out("Tracing is enabled in environment");
      
      MBeanServer mbsr = ManagementFactory.getPlatformMBeanServer();
     
      // The controller must exist before servlets call isGHOK.
      s_GHController = new GHController(mbsr);
      s_GHController.initialize();
      
    }
    catch (Exception e)
    {
      // Traces the failure and rethrows it unchecked so the container sees that initialization
      // failed.
      Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage()});
      throw new RuntimeException(e);
    }
  }

  @Override
  public void contextDestroyed(ServletContextEvent sce)
  {
    try
    {
      // A null controller means startup failed before the controller was created.
      if (s_GHController != null)
        s_GHController.shutdown();
      else
        Trace.out("GH factory does not exist.");
      
      m_tlogger.close();
      Trace.out("Terminating SRVM Context for GridHomes");
      SRVMContext ctx = SRVMContext.getInstance();
      ctx.term();
    }
    catch (Exception e)
    {
        throw new RuntimeException(e);
    }
  }

  /**
   * Package-private hook used by GHWebServlet.doGet; it dereferences the static controller
   * directly, so it needs contextInitialized to have succeeded.
   */
  static void isGHOK()
  {
    s_GHController.isGHOK();
  }
}
