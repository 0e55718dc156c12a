package oracle.gridhome.impl.mbean;

import java.util.Locale;
import java.util.Map;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.gridhome.impl.operation.ServerCommon;
import oracle.gridhome.mbean.GHOperation;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * GridHomePt mbean class
 */
public class GHOperationImpl implements GHOperation {

  /** common operation implementation the calls are delegated to */
  protected GHOperationCommon m_GHOperationCommon;

  /** MessageBundle instance */
  private MessageBundle m_msgBndl;

  /** line separator */
  private static final String LSEP = System.getProperty("line.separator");

  /** The single instance of the Manager */
  private static GHOperationImpl instance = null;

  /**
   * MBean constructor
   */
  private GHOperationImpl(GHOperationCommon ghService) {
    // The delegate is fixed at construction, and every operation forwards to it. initOperation
    // also casts it to GHOperationCommonImpl whenever params is non-null.
    m_GHOperationCommon = ghService;
    // One bundle serves every call on the single instance. The language, NLS value and default
    // locale set by initOperation for one request stay in effect for later requests until params
    // replace them.
    m_msgBndl = MessageBundle.getMessageBundle("PrGo");
    m_msgBndl.setPackage("oracle.gridhome.resources");
  }

  /**
   * Get an instance of the Manager to be managed via the MBean server
   * @return the instance of the Manager
   * */
  public static synchronized GHOperationImpl getInstance(
    GHOperationCommon ghService) {
    // Only the first call creates the instance, and ghService passed on later calls is ignored.
    // synchronized keeps two concurrent first callers from each building an instance.
    if (instance == null) {
      instance = new GHOperationImpl(ghService);
    }

    return instance;
  }

  /** Get the already created instance of the Manager
   * @return the instance of the Manager
   * */
  public static synchronized GHOperationImpl getInstance() {
    // Returns null until getInstance(GHOperationCommon) has run once.
    return instance;
  }

  /**
   * Gets the current class loader, substitutes that with the classloader of GHOperationCommon, 
   * initializes MessageBundle and UID.
   * 
   * @param params  Parameters passed to initialize MessageBundle and Trace
   * @return the original context class loader
   */
  private ClassLoader initOperation(String params) {
    // Swaps the thread's context class loader and applies the request's language, locale and trace
    // UID. The caller must pass the returned loader back to setContextClassLoader when its
    // operation ends, and every wrapper here does that in finally. All wrappers call this before
    // their try block. Anything thrown here therefore reaches the MBean client directly, without
    // going through the GHException or RuntimeException handling.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    Trace.out("Context class loader is : " + cl.getClass() + "\nParent is : "+ cl.getParent());
    // While the operation runs, context-loader lookups resolve through the loader that defined
    // GHOperationCommon instead of the calling thread's own loader.
    Thread.currentThread().setContextClassLoader(GHOperationCommon.class.getClassLoader());
    Trace.out("Substituted context classloader is : " + Thread.currentThread().getContextClassLoader() +
              "\nParent is : " + Thread.currentThread().getContextClassLoader().getParent());
    // A null params, as serverVersion passes, skips parsing. The bundle locale and the trace UID
    // then stay as the last request with params left them.
    if (params != null) {
      // With non-null params, the delegate must be a GHOperationCommonImpl. Any other
      // GHOperationCommon fails here with ClassCastException.
      ServerCommon serverCommon = ((GHOperationCommonImpl)m_GHOperationCommon).getServerCommon();
      Map<String, String> paramsMap = serverCommon.processParameters(params);
      // Keys are the names of InternalParameter constants. A key absent from the parsed params
      // yields null here.
      String strLocale = paramsMap.get(InternalParameter.LANG.toString());
      String strNlsLang = paramsMap.get(InternalParameter.NLS_LANG.toString());
      m_msgBndl.setStrLang(strLocale);
      m_msgBndl.setStrNlsLang(strNlsLang);
      // The language and NLS values are stored first. The locale built from the LANG value then
      // becomes the bundle's default for later message lookups.
      Locale locale = m_msgBndl.toLocale(strLocale);
      m_msgBndl.setDefLocale(locale);
      Trace.out("new locale is "+  strLocale +", "  +
          "current locale has been set to " + m_msgBndl.getDefLocale().toString());
      // The UID is optional. When it is absent, the trace UID set by an earlier request is kept.
      String strUid = paramsMap.get(InternalParameter.GHOP_UID.toString());
      
      if(strUid != null)
      {
        // Must be a decimal int. "1001" sets trace UID 1001, while "12a" or a value above
        // Integer.MAX_VALUE throws NumberFormatException.
        int uid = Integer.parseInt(strUid);
        Trace.setUID(uid);
      }
      Trace.out("UID is "+strUid);
    }

    // This is the loader captured before the swap, not the substituted one.
    return cl;
  }


  /**
   * Return the version of server
   * @return server version
   * @throws Exception propagated to the client
   */
  public String serverVersion() throws Exception {
    // Logged before initOperation, so the entry is traced even if the loader swap throws.
    Trace.out("Start of serverVersion");
    // Passes null, so only the class loader is swapped. No locale or UID changes are applied for
    // this call.
    ClassLoader initialCL = initOperation(null);
    try {
      String ver = m_GHOperationCommon.serverVersion();
      Trace.out("version = " + ver);
      return ver;
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      Trace.out("msg = " + msg);
      // Only the message text reaches the client. The GHException type, its cause and its stack
      // trace are not passed on.
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      // A RuntimeException is not thrown to the client. It comes back as an ordinary return value
      // holding message 1069 for this tag, followed by the stack trace.
      return genRuntimeExceptionRes(e, "GHOI_serverVersion-01");
    }
    finally
    {
      // Runs on the normal return, the rethrow and the error-result paths alike.
      Thread.currentThread().setContextClassLoader(initialCL);
    }     
  }
  
  /**
   * Creates a new Role.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(addRole) operation output.
   * @throws Exception propagated to the client
   */
  public String addRole(String params, String args) throws Exception {
    // Wrapper pattern used throughout. Swap the loader and apply params, then delegate. A
    // GHException becomes a plain Exception carrying only its message. A RuntimeException becomes
    // an error result string. The loader is restored in finally on every path out of the try.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.addRole(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      // The tag is the argument of message 1069 and names the failing operation in the client's
      // output.
      return genRuntimeExceptionRes(e, "GHOI_addRole-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }   

  /**
   * Configure an existing Role.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(configRole) operation output.
   * @throws Exception propagated to the client
   */
  public String configRole(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.configRole(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_configRole-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }    
  } 

  /**
   * Delete an existing Role.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(deleteRole) operation output.
   * @throws Exception propagated to the client
   */
  public String deleteRole(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.deleteRole(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteRole-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }   

  /**
   * Grant privileges to roles.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(grantRole) operation output.
   * @throws Exception propagated to the client
   */
  public String grantRole(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.grantRole(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_grantRole-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    } 
  }

  /**
   * Revoke privileges from roles.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(revokeRole) operation output.
   * @throws Exception propagated to the client
   */
  public String revokeRole(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.revokeRole(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_revokeRole-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }


  /**
   * Adds a non-site-specific image to the site.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(addImage) operation output.
   * @throws Exception propagated to the client
   */ 
  public String addImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.addImage(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addImage-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                  
  }


  /**
   * Updates a working copy.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(updateWorkingCopy) operation output.
   * @throws Exception propagated to the client
   */ 
  public String updateWorkingCopy(String params, String args) throws Exception {

    // Has no GHException handler. A checked exception from the delegate reaches the client with
    // its own type, not rewrapped as a plain Exception carrying only the message.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.updateWorkingCopy(params, args);
    } catch (RuntimeException e) {
      Trace.out(
        "attempt to update exadata failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_updateWorkingCopy-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }

  }


  /**
   * Register image to master inventory server.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(registerImage) operation output.
   * @throws Exception propagated to the client
   */ 
  public String registerImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.registerImage(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_registerImage-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                
  }


  /**
   * Replicates an image.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(replicateImage) operation output.
   * @throws Exception propagated to the client
   */ 
  public String replicateImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.replicateImage(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_importIntoImage-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }



  /**
   * Imports a non-site-specific image from another site to this site.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(importIntoImage) operation output.
   * @throws Exception propagated to the client
   */ 
  public String importIntoImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.importIntoImage(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_importIntoImage-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }

  /**
   * Exports the server.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(exportServer) operation output.
   * @throws Exception propagated to the client
   */ 
  public String exportServer(String params, String args) throws Exception {
    // Has no GHException handler. A checked exception from the delegate passes through the
    // declared throws Exception unchanged.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.exportServer(params, args);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_exportServer-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }              
  }

  /**
   * Register client inventory to server inventory.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(registerServer) operation output.
   */
  public String registerServer(String params, String args) throws Exception {
    // Has no GHException handler. A checked exception from the delegate passes through the
    // declared throws Exception unchanged.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.registerServer(params, args);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_registerServer-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Unregister a client from the server
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(unregisterServer) operation output.
   */
  public String unregisterServer(String params, String args) throws Exception {
    // Has no GHException handler. A checked exception from the delegate passes through the
    // declared throws Exception unchanged.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.unregisterServer(params, args);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_unregisterServer-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  } 

  /**
   * Updates the client contents from client.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(updateClient) operation output.
   */
  public String updateClient(String params, String args) throws Exception {
    // Has no GHException handler. A checked exception from the delegate passes through the
    // declared throws Exception unchanged.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.updateClient(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to update client failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_updateClient-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Queries and returns the peer servers to this client.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing the peer server information
   */
  public String queryPeerserver(String params, String args) throws Exception {
    // Has no GHException handler. A checked exception from the delegate passes through unchanged.
    ClassLoader initialCL = initOperation(params);
    try {
      // The delegate method is spelled queryPeerServer, with a capital S.
      return m_GHOperationCommon.queryPeerServer(params, args);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_unregisterServer-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Deletes a working copy from the site.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(deleteWorkingCopy) operation output.
   * @throws Exception propagated to the client
   */ 
  public String deleteWorkingCopy(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.deleteWorkingCopy(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteWorkingCopy-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                  
  }

  /**
   * deletes a site-specific image from the site.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(deleteImage) operation output.
   * @throws Exception propagated to the client
   */
  public String deleteImage(String params, String args) throws Exception {
  	ClassLoader initialCL = initOperation(params);
  	try { 
      return m_GHOperationCommon.deleteImage(params, args);
  	} catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
  	} 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteImage-01");
  	} finally {
          Trace.out("Resetting back to initial class loader");
          Thread.currentThread().setContextClassLoader(initialCL);
        }              
  }

  /**
   * Unregisters a site-specific image from the MI.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(unregisterImage) operation output.
   * @throws Exception propagated to the client
   */
  public String unregisterImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.unregisterImage(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteImage-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }              
  }



  /**
   * Configure a site-specific image config property
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(configImage) operation output.
   * @exception Exception.
   */
  public String configImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.configImage(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_configImage-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }

  /**
   * Promote a site-specific image to global
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(promoteImage) operation output.
   * @exception Exception.
   */
  public String promoteImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.promoteImage(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_promoteImage-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
    }

  /**
   * Adds visibility of a site-specific image
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(addImageVisibility) operation output.
   * @exception Exception.
   */
  public String addImageVisibility(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.addImageVisibility(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addImageVisibility-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }

  /**
   * Removes visibility of a site-specific image
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(delImageVisibility) operation output.
   * @exception Exception.
   */
  public String delImageVisibility(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.delImageVisibility(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_delImageVisibility-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }

  /**
   * Modify an image
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(modifyImage) operation output.
   * @exception Exception.
   */
  public String modifyImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.modifyImage(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_modifyImage-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }

  /**
   * Adds series 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing  operation output.
   * @exception Exception.
   */
  public String addSeries(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.addSeries(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addSeries-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }

  /**
   * Inserts image into series 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing  operation output.
   * @exception Exception.
   */
  public String insertImageIntoSeries(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.insertImageIntoSeries(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_insertImageIntoSeries-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }

  /**
   * Delete  series 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing  operation output.
   * @exception Exception.
   */
  public String deleteSeries(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.deleteSeries(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteSeries-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }

  /**
   * DeleteImage from  series 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing  operation output.
   * @exception Exception.
   */
  public String deleteImageFromSeries(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.deleteImageFromSeries(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteImageFromSeries-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }


  /**
   * Configure series config property
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(configSeries) operation output.
   * @exception Exception.
   */
  public String configSeries(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.configSeries(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_configSeries-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }


  /**
   * Subscribe series 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(subscribeSeries) operation output.
   * @exception Exception.
   */
  public String subscribeSeries(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.subscribeSeries(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_subscribeSeries-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }


  /**
   * UN Subscribe  series 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing series unsubscribed
   * @exception Exception.
   */
  public String unsubscribeSeries(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.unsubscribeSeries(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_unsubscribeSeries-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }               
  }

  /**
   * Add a new Working Copy .
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(addWorkingCopy) operation output.
   * @throws Exception propagated to the client
   */ 
  public String addWorkingCopy(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.addWorkingCopy(params, args);
    } catch (GHException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addWorkingCopy-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                
  }

  /**
   * Register a new Working Copy to Master Inventory
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(registerWorkingCopy) operation output.
   * @throws Exception propagated to the client
   */ 
  public String registerWorkingCopy(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.registerWorkingCopy(params, args);
    } catch (GHException e) {
      throw new Exception(getExceptionMessage(e));
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_registerWorkingCopy-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }          
  }

  /**
   * Add a new Database with the given site.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(addDatabase) operation output.
   * @throws Exception propagated to the client
   */ 
  public String addDatabase(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
     return m_GHOperationCommon.addDatabase(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addDatabase-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                
  }

  /**
   * Add a new PdbDatabase with the given site.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(addPdbDatabase) operation output.
   * @throws Exception propagated to the client
   */ 
  public String addPdbDatabase(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      Trace.out("calling addpdb ghcommon");
     // Delegates to addPdb on the common implementation.
     return m_GHOperationCommon.addPdb(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addPdb-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                 
  }



  /**
   * delete a database with the given site.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(deleteDatabase) operation output.
   * @throws Exception propagated to the client
   */ 
  public String deleteDatabase(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
     return m_GHOperationCommon.deleteDatabase(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteDatabase-01");
    }      finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                 
  }

  /**
   * delete a  PdbDatabase with the given site.
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(deletePdbDatabase) operation output.
   * @throws Exception propagated to the client
   */ 
  public String deletePdbDatabase(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
       // Delegates to deletePdb on the common implementation.
       return m_GHOperationCommon.deletePdb(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deletePdb-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                
  }



  /**
   * move database instance
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(moveDatabase) operation output.
   * @throws Exception propagated to the client.
   */ 
  public String moveDatabase(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.moveDatabase(params, args);  
    } catch (GHException e) {
          /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_moveDatabase-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                 
  }

  /**
   * move pdb database instance
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(movePdbDatabase) operation output.
   * @throws Exception propagated to the client.
   */ 
  public String movePdbDatabase(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.movePdbDatabase(params, args);  
    } catch (GHException e) {
          /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_movePdbDatabase-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                 
  }




  /**
   * upgrade database instance
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(upgradeDatabase) operation output.
   * @throws Exception propagated to the client.
   */ 
  public String upgradeDatabase(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.upgradeDatabase(params, args);  
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_upgradeDatabase-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                 
  }

  /**
   * Upgrade the DB without DB downtime
   *
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result a string containing DB upgrade ZDT output.
   * @throws Exception propagated to the client
   */
  public String zdtupgradeDatabase(String params, String args) throws Exception {
    // Traced before initOperation, so the attempt is logged even if parameter handling throws.
    Trace.out("ZDT upgrade ...");
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.zdtupgradeDatabase(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      // The message is traced before it is rethrown as a plain Exception.
      Trace.out("ZDT upgrade hit GHException: %s", msg);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("ZDT upgrade hit RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e,
                       "GHOI_zdtupgradeDatabase-01");
    } finally {
      Trace.out("ZDT upgrade: Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }
  
  /**
   * ZDM Migrate the DB without DB downtime
   *
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result a string containing ZDM Database Migrate output.
   * @throws Exception propagated to the client
   */
  public String migrateDatabase(String params, String args) throws Exception {
    // Traced before initOperation, so the attempt is logged even if parameter handling throws.
    Trace.out("ZDM migrate database ...");
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.migrateDatabase(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      // The message is traced before it is rethrown as a plain Exception.
      Trace.out("ZDM migrate database hit GHException: %s", msg);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("ZDM migrate database hit RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e,
          "GHOI_migrateDatabase-01");
    } finally {
      Trace.out("ZDM migrate database: Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  
  /**
   * check if user initiated action after prompt can be passed
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(isPromptPass) operation output.
   * @throws Exception propagated to the client.
   */ 
  public String isPromptPass(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
       return m_GHOperationCommon.isPromptPass(params, args);  
    } catch (GHException e) {
          /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_isPromptPass-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }                 
  }
  
  /**
   * configure working copy 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(configWorkingCopy) operation output.
   * @exception Exception.
   */
  public String configWorkingCopy(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.configWorkingCopy(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_configWorkingCopy-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }


  /**
   * config server 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(configServer) operation output.
   * @exception Exception.
   */
  public String configServer(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.configServer(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_configServer-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }

  /**
   * reset server 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(resetServer) operation output.
   * @exception Exception.
   */
  public String resetServer(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.resetServer(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_resetServer-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }


  /**
   * add client 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(addClient) operation output.
   * @exception Exception.
   */
  public String addClient(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.addClient(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addClient-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }

  /**
   * add credentials 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @exception Exception.
   */
  public String addCredentials(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.addCredentials(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addCredentials-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }

    /**
     * query credentials 
     * @param params         parameters for the MBean.
     * @param args           arguments for the MBean.
     * @exception Exception.
     */
    public String queryCredentials(String params, String args) throws Exception {
      ClassLoader initialCL = initOperation(params);
      try { 
        return m_GHOperationCommon.queryCredentials(params, args);
      } catch (GHException e) {
      /* propagate to the client */
        String msg = getExceptionMessage(e);
        throw new Exception(msg);
      } 
      catch (RuntimeException e) {
        Trace.out("RuntimeException: %s", e.getMessage());
        return genRuntimeExceptionRes(e, "GHOI_queryCredentials-01");
      } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
      }   
    }

    /**
     * Delete credentials 
     * @param params         parameters for the MBean.
     * @param args           arguments for the MBean.
     * @exception Exception.
     */
    public String deleteCredentials(String params, String args) throws Exception {
      ClassLoader initialCL = initOperation(params);
      try { 
        return m_GHOperationCommon.deleteCredentials(params, args);
      } catch (GHException e) {
      /* propagate to the client */
        String msg = getExceptionMessage(e);
        throw new Exception(msg);
      } 
      catch (RuntimeException e) {
        Trace.out("RuntimeException: %s", e.getMessage());
        return genRuntimeExceptionRes(e, "GHOI_deleteCredentials-01");
      } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
      }   
    }

    /**
     * export credentials 
     * @param params         parameters for the MBean.
     * @param args           arguments for the MBean.
     * @exception Exception.
     */
    public String exportCredentials(String params, String args) throws Exception {
      ClassLoader initialCL = initOperation(params);
      try { 
        return m_GHOperationCommon.exportCredentials(params, args);
      } catch (GHException e) {
      /* propagate to the client */
        String msg = getExceptionMessage(e);
        throw new Exception(msg);
      } 
      catch (RuntimeException e) {
        Trace.out("RuntimeException: %s", e.getMessage());
        return genRuntimeExceptionRes(e, "GHOI_exportCredentials-01");
      } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
      }   
    }

    /**
     * import credentials 
     * @param params         parameters for the MBean.
     * @param args           arguments for the MBean.
     * @exception Exception.
     */
    public String importCredentials(String params, String args) throws Exception {
      ClassLoader initialCL = initOperation(params);
      try { 
        return m_GHOperationCommon.importCredentials(params, args);
      } catch (GHException e) {
      /* propagate to the client */
        String msg = getExceptionMessage(e);
        throw new Exception(msg);
      } 
      catch (RuntimeException e) {
        Trace.out("RuntimeException: %s", e.getMessage());
        return genRuntimeExceptionRes(e, "GHOI_importCredentials-01");
      } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
      }   
    }

  /**
   * verify client 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(verifyClient) operation output.
   * @exception Exception.
   */
  public String verifyClient(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.verifyClient(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_verifyClient-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }

  /**
   * discover client 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(discoverClient) operation output.
   * @exception Exception.
   */
  public String discoverClient(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.discoverClient(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_discoverClient-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }
  /**
   * export client 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(exportClient) operation output.
   * @exception Exception.
   */
  public String exportClient(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.exportClient(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_exportClient-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }
  /**
   * delete client 
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(deleteClient) operation output.
   * @exception Exception.
   */
  public String deleteClient(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.deleteClient(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteClient-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }
  /**
   * Configures a client
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(configClient) operation output.
   * @exception Exception.
   */
  public String configClient(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.configClient(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
          Trace.out("msg = " + msg);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_configClient-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }

  /**
   * Modify a client
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(modifyClient) operation output.
   * @exception Exception.
   */
  public String modifyClient(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.modifyClient(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_modifyClient-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }

  /**
   * Config a user
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(configUser) operation output.
   * @exception Exception.
   */
  public String configUser(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.configUser(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_configUser-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }

  /**
   * deletes a user
   * @param params         parameters for the MBean.
   * @param args           arguments for the MBean.
   * @return               result, a string containing this(deleteUser) operation output.
   * @exception Exception.
   */
  public String deleteUser(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.deleteUser(params, args);
    } catch (GHException e) {
    /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } 
    catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteUser-01");
    } finally {
    Trace.out("Resetting back to initial class loader");
    Thread.currentThread().setContextClassLoader(initialCL);
    }   
  }

  /**
   * Adds nodes to a working copy. Only RuntimeException is turned into an error result, and any
   * checked exception from the delegate passes through unchanged.
   */
  public String addnodesWorkingCopy(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
            return m_GHOperationCommon.addnodesWorkingCopy(params, args);
        } catch (RuntimeException e) {
            Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addnodesWorkingCopy-01");
        } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Deletes nodes from a working copy. Only RuntimeException is turned into an error result, and
   * any checked exception from the delegate passes through unchanged.
   */
  public String deletenodesWorkingCopy(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
            return m_GHOperationCommon.deletenodesWorkingCopy(params, args);
        } catch (RuntimeException e) {
            Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deletenodesWorkingCopy-01");
        } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Returns the exception's own message. A GHException without one gives the client an Exception
   * whose message is null.
   */
  private String getExceptionMessage(GHException exception) {
    return exception.getMessage();
  }

  /**
   * Declares no checked exceptions and has no catch. A RuntimeException from the delegate reaches
   * the client as is, not as an error result string. Only the loader restore in finally always
   * runs.
   */
  public String authStart(String params, String args) {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.authStart(params, args);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Declares no checked exceptions, so the delegate call cannot throw any here. A RuntimeException
   * still becomes an error result string.
   */
  public String cancelOperation(String params, String args) {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.cancelOperation(params, args);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_cancelOperation-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Registers a user. GHException becomes a plain Exception carrying the message, and
   * RuntimeException becomes an error result.
   */
  public String registerUser(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.registerUser(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_registerUser-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Modifies a user. GHException becomes a plain Exception carrying the message, and
   * RuntimeException becomes an error result.
   */
  public String modifyUser(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.modifyUser(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_modifyUser-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Unregisters a user. GHException becomes a plain Exception carrying the message, and
   * RuntimeException becomes an error result.
   */
  public String unregisterUser(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.unregisterUser(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_unregisterUser-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Adds a user action. GHException becomes a plain Exception carrying the message, and
   * RuntimeException becomes an error result.
   */
  public String addUserAction(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.addUserAction(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addUserAction-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Modifies a user action. The RuntimeException result is built inline rather than by
   * genRuntimeExceptionRes.
   */
  public String modifyUserAction(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.modifyUserAction(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      // Builds the same result string as genRuntimeExceptionRes with tag GHOI_modifyUserAction-01.
      // Only the trace wording differs.
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
             m_msgBndl.getMessage("1069", true,
             new Object[]{"GHOI_modifyUserAction-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Queries user actions. GHException becomes a plain Exception carrying the message, and
   * RuntimeException becomes an error result.
   */
  public String queryUserAction(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.queryUserAction(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_queryUserAction-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Deletes a user action. GHException becomes a plain Exception carrying the message, and
   * RuntimeException becomes an error result.
   */
  public String deleteUserAction(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.deleteUserAction(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteUserAction-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Register Image Type
   * 
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(addImageType) operation output.
   * @throws Exception propagated to the client
   */
  public String addImageType(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.addImageType(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_addImageType-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
    
  }

  /**
   * Collects OS configuration. The RuntimeException result is built inline and matches
   * genRuntimeExceptionRes output for this tag.
   */
  public String collectOsConfig(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.collectOsConfig(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
             m_msgBndl.getMessage("1069", true,
             new Object[]{"GHOI_collectOsConfig-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Enables OS configuration collection. The RuntimeException result is built inline and matches
   * genRuntimeExceptionRes output for this tag.
   */
  public String enableOsConfig(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.enableOsConfig(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
              m_msgBndl.getMessage("1069", true,
              new Object[]{"GHOI_enableOsConfig-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Disables OS configuration collection. The RuntimeException result is built inline and matches
   * genRuntimeExceptionRes output for this tag.
   */
  public String disableOsConfig(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.disableOsConfig(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
             m_msgBndl.getMessage("1069", true,
             new Object[]{"GHOI_disableOsConfig-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Compares OS configuration. The RuntimeException result is built inline and matches
   * genRuntimeExceptionRes output for this tag.
   */
  public String compareOsConfig(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.compareOsConfig(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
             m_msgBndl.getMessage("1069", true,
             new Object[]{"GHOI_compareOsConfig-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Backs up OS configuration. The RuntimeException result is built inline and matches
   * genRuntimeExceptionRes output for this tag.
   */
  public String backupOsConfig(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.backupOsConfig(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
              m_msgBndl.getMessage("1069", true,
              new Object[]{"GHOI_backupOsConfig-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Queries OS configuration. The RuntimeException result is built inline and matches
   * genRuntimeExceptionRes output for this tag.
   */
  public String queryOsConfig(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.queryOsConfig(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
             m_msgBndl.getMessage("1069", true,
             new Object[]{"GHOI_queryOsConfig-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }
  
  /**
   * Modify Image Type
   * 
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(modifyImageType) operation output.
   * @throws Exception propagated to the client
   */
  public String modifyImageType(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.modifyImageType(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_modifyImageType-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Query Image Type
   * 
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(queryImageType) operation output.
   * @throws Exception propagated to the client
   */
  public String queryImageType(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.queryImageType(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_queryImageType-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Allow the client under the specified site to use the image type.
   * 
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(allowImageType) operation output.
   * @throws Exception propagated to the client
   */
  public String allowImageType(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.allowImageType(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_allowImageType-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Disallow the client under the specified site to use the image type.
   * 
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(disallowImageType) operation output.
   * @throws Exception propagated to the client
   */
  public String disallowImageType(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.disallowImageType(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_disallowImageType-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }
  
  /**
   * Delete an Image type
   * 
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(deleteImageType) operation output.
   * @throws Exception propagated to the client
   */
  public String deleteImageType(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.deleteImageType(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_deleteImageType-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
    
  }
  
  /**
   * Move Gi home
   * 
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(moveGIHome) operation output.
   * @throws Exception propagated to the client
   */
  public String moveGIHome(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.moveGIHome(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException: %s", e.getMessage());
      return genRuntimeExceptionRes(e, "GHOI_moveGIHome-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  // builds the error output, with stack trace, for an unexpected runtime exception
  private String genRuntimeExceptionRes(RuntimeException e, String operation) {
    // Stack trace lines are joined with the platform line separator, so on Unix each frame ends up
    // on its own line separated by "\n".
    String stackTrace = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
    Trace.out("Stack trace: %s", stackTrace);
    // Message 1069 is formatted with the operation tag as its only argument. The stack trace
    // section is appended after the exception output, so the client receives both in one string.
    return GridHomeActionResult.genExceptionOutput(new String[]{
        m_msgBndl.getMessage("1069", true,
        new Object[]{operation})}) + GridHomeActionResult.genStackTrace(stackTrace);
  }

  /**
   * Upgrade the current global software image
   * 
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(upgradeGIHome) operation output.
   * @throws Exception propagated to the client
   */
  public String upgradeGIHome(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.upgradeGIHome(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      // The result is built inline, with the same output genRuntimeExceptionRes would give for
      // this tag.
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
              m_msgBndl.getMessage("1069", true,
              new Object[]{"GHOI_upgradeGIHome-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Queries audit records. The RuntimeException result is built inline and matches
   * genRuntimeExceptionRes output for this tag.
   */
  public String queryAudit(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.queryAudit(params, args);
    } catch (GHException e) {
  /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
             m_msgBndl.getMessage("1069", true,
             new Object[]{"GHOI_queryAudit-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Deletes audit records. The RuntimeException result is built inline and matches
   * genRuntimeExceptionRes output for this tag.
   */
  public String deleteAudit(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.deleteAudit(params, args);
    } catch (GHException e) {
  /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
             m_msgBndl.getMessage("1069", true,
             new Object[]{"GHOI_deleteAudit-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Modifies audit settings. The RuntimeException result is built inline and matches
   * genRuntimeExceptionRes output for this tag.
   */
  public String modifyAudit(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.modifyAudit(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
             m_msgBndl.getMessage("1069", true,
             new Object[]{"GHOI_modifyAudit-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Writes an audit entry. The RuntimeException result is built inline and matches
   * genRuntimeExceptionRes output for this tag.
   */
  public String writeAudit(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      // Delegates to writeRecord on the common implementation.
      return m_GHOperationCommon.writeRecord(params, args);
    } catch (GHException e) {
      /* propagate to the client */
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
      Trace.out("RuntimeException encountered");
      String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
      Trace.out("Runtime Exception Message : " + message);
      return GridHomeActionResult.genExceptionOutput(new String[]{
             m_msgBndl.getMessage("1069", true,
             new Object[]{"GHOI_writeAudit-01"})}) + GridHomeActionResult.genStackTrace(message);
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }
  
  /**
   * Adds nodes for a database. Only RuntimeException is turned into an error result, and checked
   * exceptions pass through unchanged.
   */
  public String addnodesDatabase(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
            return m_GHOperationCommon.addnodesDatabase(params, args);
        } catch (RuntimeException e) {
            Trace.out("RuntimeException encountered");
            Trace.out(e);
            return genRuntimeExceptionRes(e, "GHOI_addnodesDatabase-01");
        } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Deletes nodes for a database. Only RuntimeException is turned into an error result, and
   * checked exceptions pass through unchanged.
   */
  public String deletenodesDatabase(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.deletenodesDatabase(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to delete a db instance failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_deletenodesDatabase-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Only RuntimeException is turned into an error result, and checked exceptions from the delegate
   * pass through unchanged.
   */
  public String transferDir(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.transferDir(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to transfer dir failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_transferDir-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Only RuntimeException is turned into an error result, and checked exceptions from the delegate
   * pass through unchanged.
   */
  public String executeCommand(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.executeCommand(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to execute a command failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_executeCommand-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Only RuntimeException is turned into an error result, and checked exceptions from the delegate
   * pass through unchanged.
   */
  public String deployImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
       return m_GHOperationCommon.deployImage(params, args);
    } catch (RuntimeException e) {
       Trace.out("attempt to deploy an image failed with RuntimeException");
       Trace.out(e);
       return genRuntimeExceptionRes(e, "GHOI_deployImage-01");
    } finally {
       Trace.out("Resetting back to initial class loader");
       Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Queries a job. Only RuntimeException is turned into an error result, and checked exceptions
   * pass through unchanged.
   */
  public String queryJob(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.queryJob(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to query status of the job failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_queryJob-01");
      
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Only RuntimeException is turned into an error result, and checked exceptions from the delegate
   * pass through unchanged.
   */
  public String instantiateImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try { 
      return m_GHOperationCommon.instantiateImage(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to instantiate image failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_instantiateImage-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Only RuntimeException is turned into an error result, and checked exceptions from the delegate
   * pass through unchanged.
   */
  public String uninstantiateImage(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.uninstantiateImage(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to uninstantiate image failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_uninstantiateImage-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * recovery operation for a node
   * @param params parameters for the MBean.
   * @param args arguments for the MBean.
   * @return result, a string containing this(recoverNode) operation output.
   * @throws Exception propagated to the client.
   */
  public String recoverNode(String params, String args) throws Exception {
    // Has no GHException handler. A checked exception from the delegate passes through unchanged.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.recoverNode(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to instantiate image failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_recoverNode-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }


  /**
   * Deletes a job. Only RuntimeException is turned into an error result, and checked exceptions
   * pass through unchanged.
   */
  public String deleteJob(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.deleteJob(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to delete the job failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_deleteJob-01");
      
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Modifies a job. Only RuntimeException is turned into an error result, and checked exceptions
   * pass through unchanged.
   */
  public String modifyJob(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.modifyJob(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to modify the job failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_modifyJob-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Resumes a job. Only RuntimeException is turned into an error result, and checked exceptions
   * pass through unchanged.
   */
  public String resumeJob(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.resumeJob(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to resume the job failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_resumeJob-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Aborts a job. Only RuntimeException is turned into an error result, and checked exceptions
   * pass through unchanged.
   */
  public String abortJob(String params, String args) throws Exception {
    ClassLoader initialCL = initOperation(params);
    try {
      return m_GHOperationCommon.abortJob(params, args);
    } catch (RuntimeException e) {
      Trace.out("attempt to abort the job failed with RuntimeException");
      Trace.out(e);
      return genRuntimeExceptionRes(e, "GHOI_abortJob-01");
    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }
}
