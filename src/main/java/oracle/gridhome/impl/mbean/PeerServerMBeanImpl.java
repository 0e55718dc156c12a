/*
 * Adapts PeerServerOperation calls for the MBean layer, running each under the class loader that
 * loaded PeerServerOperation. Every public method follows the same order: initOperation swaps the
 * thread's context class loader and applies locale and trace user id from the parameter string.
 * The operation is then delegated, and a finally block restores the caller's loader. A GHException
 * is rethrown as a plain Exception with its message. A RuntimeException is instead returned as
 * formatted output: message 1069 tagged with the method, plus the stack trace.
 */
package oracle.gridhome.impl.mbean;

import java.util.Locale;
import java.util.Map;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.operation.PeerServerOperationImpl;
import oracle.gridhome.impl.operation.ServerCommon;
import oracle.gridhome.mbean.PeerServerMBean;
import oracle.gridhome.operation.PeerServerOperation;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class PeerServerMBeanImpl implements PeerServerMBean {
  /**
   * initOperation casts this to PeerServerOperationImpl whenever params is non-null, so it must be
   * that implementation.
   */
  protected PeerServerOperation m_peerServerOperation;
  /**
   * Bundle for the PrGo messages in the oracle.gridhome.resources package. Its language and
   * default locale are overwritten by each call that carries parameters, so they reflect the
   * latest such call.
   */
  private MessageBundle m_msgBndl;
  /**
   * Joins stack trace lines in the output returned for runtime failures.
   */
  private static final String LSEP = System.getProperty("line.separator");

  /**
   * Constructor
   *
   * @param serverOp    Container service impl operation
   */
  public PeerServerMBeanImpl(PeerServerOperation serverOp) {
    m_peerServerOperation = serverOp;
    m_msgBndl = MessageBundle.getMessageBundle("PrGo");
    m_msgBndl.setPackage("oracle.gridhome.resources");
  }

  /**
   * Method to initialize operation
   * @param params
   * @return class loader that is used prior
   */
  private ClassLoader initOperation(String params)
  {
    // The loader is captured before the swap and returned so each caller can restore it; the swap
    // happens even when params is null.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    Trace.out("Context class loader is : " + cl.getClass() + "\nParent is : " + cl.getParent());

    Thread.currentThread()
          .setContextClassLoader(PeerServerOperation.class.getClassLoader());

    Trace.out("Substituted context classloader is : " +
      Thread.currentThread().getContextClassLoader() +
      "\nParent is : " + Thread.currentThread().getContextClassLoader().getParent());

    // With null params only the loader changes, and locale, NLS language and trace UID keep their
    // previous values.
    if (params != null)  {
      ((PeerServerOperationImpl)m_peerServerOperation).getServerCommon();

      // Parameters are parsed into a map keyed by InternalParameter names, and a key that is not
      // present reads as null.
      Map<String,String> paramsMap = ServerCommon.processParameters(params);
      String strLocale = paramsMap.get(InternalParameter.LANG.toString());
      String strNlsLang = paramsMap.get(InternalParameter.NLS_LANG.toString());

      m_msgBndl.setStrLang(strLocale);
      m_msgBndl.setStrNlsLang(strNlsLang);

      // The LANG value becomes the bundle's default Locale, so later getMessage calls, including
      // message 1069 below, use it.
      Locale locale = m_msgBndl.toLocale(strLocale);
      m_msgBndl.setDefLocale(locale);
      Trace.out("new locale is " + strLocale +
             ", current locale has been set to "+ this.m_msgBndl.getDefLocale().toString());
  
      String strUid = paramsMap.get(InternalParameter.GHOP_UID.toString());
      int uid = 0;
  
      // GHOP_UID, when present, is parsed as a decimal int and passed to Trace.setUID so later
      // trace output carries it.
      if (strUid != null){
        uid = Integer.parseInt(strUid);
        Trace.setUID(uid);
      }
      Trace.out("UID is " + strUid);
    }
    // This is the loader that was in place before the swap, not the substituted one.
    return cl;
  }

  public String storeImagePGHS(String params, String args)
                        throws Exception
  {
    // initOperation runs before the try, and the loader it returns is restored in finally however
    // the delegate ends.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_peerServerOperation.storeImagePGHS(params, args);
    } catch (GHException e) {
      String msg = getExceptionMessage(e);
      // Only the message survives, and the GHException type and cause are not passed on.
      throw new Exception(msg);
    } catch (RuntimeException e) {
          Trace.out("RuntimeException encountered");
                // Stack trace lines are joined with the platform line separator for the returned
                // output.
                String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
                Trace.out("Runtime Exception Message : "+message);

                // A runtime failure becomes a normal return value: exception output built from
                // message 1069 with the tag PSMBI_storeImagePGHS-01, followed by the stack trace.
                return GridHomeActionResult.genExceptionOutput(
                        new String[] {
                          m_msgBndl.getMessage("1069", true,
                                               new Object[] {"PSMBI_storeImagePGHS-01"})
                        }) +
                        GridHomeActionResult.genStackTrace(message);

    } finally {
      Trace.out("Resetting back to initial class loader");
      // Restoring here keeps the substituted loader from staying on the thread for whatever it
      // runs next.
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }


  public String updateImagePGHS(String params, String args)
                           throws Exception 
  {

      // Same sequence as storeImagePGHS; only the delegate call and the error tag differ.
      ClassLoader initialCL = initOperation(params);
      try {
        return m_peerServerOperation.updateImagePGHS(params,  args);
      } catch (GHException e) {
        String msg = getExceptionMessage(e);
         throw new Exception(msg);
      } catch (RuntimeException e) {
          Trace.out("RuntimeException encountered");
                String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
                Trace.out("Runtime Exception Message : "+message);

                // Tag PSMBI_updateImagePGHS-01 marks runtime failures from this method in the
                // returned output.
                return GridHomeActionResult.genExceptionOutput(
                        new String[] {
                          m_msgBndl.getMessage("1069", true,
                                               new Object[] {"PSMBI_updateImagePGHS-01"})
                        }) +
                        GridHomeActionResult.genStackTrace(message);

      } finally {
        Trace.out("Resetting back to initial class loader");
        // Put back the caller's loader on success, GHException and runtime failure alike.
        Thread.currentThread().setContextClassLoader(initialCL);
     }
  }

  /**
   *  Method to perform "registerPeerServer" operation
   *  @param - Parameters for RegPeerServer operation
   *  @return - String result that is returned from RegPeerServer operation
   *  @throws Exception if there is any internal or userError
   *
   */
  public String registerPeerServerPGHS(String  params, String args)
                                 throws Exception
  {
    // Locale and UID from params are applied before registration is delegated.
    ClassLoader initialCL = initOperation(params);
     
    try {
       return m_peerServerOperation.registerPeerServerPGHS(params,  args);
    } catch (GHException e) {
      String msg = getExceptionMessage(e);
       throw new Exception(msg);
    } catch (RuntimeException e) {
          Trace.out("RuntimeException encountered");
                String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
                Trace.out("Runtime Exception Message : "+message);

                // The tag here is PSMBI_registerPeerServer-01, without the PGHS suffix that the
                // method name has.
                return GridHomeActionResult.genExceptionOutput(
                        new String[] {
                          m_msgBndl.getMessage("1069", true,
                                               new Object[] {"PSMBI_registerPeerServer-01"})
                        }) +
                        GridHomeActionResult.genStackTrace(message);

    } finally {
       Trace.out("Resetting back to initial class loader");
       Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   *  Method to perform "unRegisterPeerServer" operation
   *  @param - Parameters for unRegisterPeerServer operation
   *  @return - String result that is returned from unRegisterPeerServer operation
   *  @throws Exception if there is any internal or userError
   *
   */
  public String unRegisterPeerServerPGHS(String  params, String args)
                                   throws Exception 
  {
    // Same wrapping as the other operations, around unregistration.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_peerServerOperation.unRegisterPeerServerPGHS(params, args);
    } catch (GHException e) {
       String msg = getExceptionMessage(e);
       throw new Exception(msg);
    } catch (RuntimeException e) {
          Trace.out("RuntimeException encountered");
                String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
                Trace.out("Runtime Exception Message : "+message);

                // Tag PSMBI_unRegisterPeerServerPGHS-01 keeps the full method name.
                return GridHomeActionResult.genExceptionOutput(
                        new String[] {
                          m_msgBndl.getMessage("1069", true,
                                               new Object[] {"PSMBI_unRegisterPeerServerPGHS-01"})
                        }) +
                        GridHomeActionResult.genStackTrace(message);

    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   *  Method to perform "startCopyListener" operation
   *  @param - Parameters for startCopyListener operation
   *  @return - String result that is returned from startCopyListener operation
   *  @throws Exception if there is any internal or userError
   *
   */
  public String startCopyListenerPGHS(String  params, String args)
                                throws Exception 
  {
    // The loader swap also covers the copy listener start, so it runs with PeerServerOperation's
    // loader.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_peerServerOperation.startCopyListenerPGHS(params,  args);
    } catch (GHException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
          Trace.out("RuntimeException encountered");
                String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
                Trace.out("Runtime Exception Message : "+message);

                // Tag PSMBI_startCopyListener-01 identifies this method's runtime failures.
                return GridHomeActionResult.genExceptionOutput(
                        new String[] {
                          m_msgBndl.getMessage("1069", true,
                                               new Object[] {"PSMBI_startCopyListener-01"})
                        }) +
                        GridHomeActionResult.genStackTrace(message);

    } finally {
      Trace.out("Resetting back to initial class loader");
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   *  Method to perform "createFilesystem" operation
   *  @param - Parameters for createFilesystem operation
   *  @return - String result that is returned from createFilesystem operation
   *  @throws Exception if there is any internal or userError
   *
   */
  public String createFilesystemPGHS(String  params, String args)
                               throws Exception 
  {
    // Same wrapping around filesystem creation.
    ClassLoader initialCL = initOperation(params);
    try {
      return m_peerServerOperation.createFilesystemPGHS(params,  args);
    } catch (GHException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    } catch (RuntimeException e) {
          Trace.out("RuntimeException encountered");

          String message = Utils.strArrToString(Utils.getStackTrace(e), LSEP);
          Trace.out("Runtime Exception Message : "+message);

          // The tag is spelled PSMBI_createFileSystem-01, with a capital S unlike the method name.
          return GridHomeActionResult.genExceptionOutput(
                        new String[] {
                          m_msgBndl.getMessage("1069", true,
                                               new Object[] {"PSMBI_createFileSystem-01"})
                        }) +
                        GridHomeActionResult.genStackTrace(message);

    } finally {
      Trace.out("Resetting back to initial class loader");
      // Last restore point in this class; every public method ends with one like it.
      Thread.currentThread().setContextClassLoader(initialCL);
    }
  }

  /**
   * Returns only the message text, which each method wraps in a new Exception.
   */
  private String getExceptionMessage(GHException exception) {
    return exception.getMessage();
  }
}
