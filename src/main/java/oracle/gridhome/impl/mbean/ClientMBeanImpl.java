/*
 * Exposes grid-home client operations as a management bean by wrapping one ClientOperation
 * delegate in a lazily created singleton. Every operation first runs initOperation, which swaps
 * the thread's context class loader to the one that loaded ClientOperation and applies language
 * and trace UID from params. It then forwards its arguments unchanged to the delegate and restores
 * the earlier loader in finally. A GHException becomes a plain Exception carrying only its
 * message; a RuntimeException becomes a returned error string built from bundle message "1069", a
 * per-method tag and the stack trace. Each call that carries params rewrites the locale of the
 * shared message bundle. getInstance(ClientOperation) must run before getInstance() returns
 * non-null.
 */
package oracle.gridhome.impl.mbean;

import java.util.Locale;
import java.util.Map;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.operation.ClientOperationImpl;
import oracle.gridhome.impl.operation.ServerCommon;
import oracle.gridhome.mbean.ClientMBean;
import oracle.gridhome.operation.ClientOperation;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Singleton implementation of ClientMBean whose public methods are thin wrappers around the
 * matching ClientOperation methods; all of them share one delegate and one message bundle.
 */
public class ClientMBeanImpl implements ClientMBean 
{
  /**
   * Delegate that receives every forwarded call; set only in the constructor, and cast to
   * ClientOperationImpl by initOperation whenever a call supplies params.
   */
  protected ClientOperation m_clientOperation;
  /**
   * Bundle "PrGo" from package oracle.gridhome.resources, used only to format the "1069" error
   * text in the RuntimeException paths; its language, NLS language and default locale are
   * overwritten by every call with params, so one caller's settings remain for the next caller
   * that passes none.
   */
  private MessageBundle     m_msgBndl;
  /**
   * Platform line separator, read once at class load, used to join stack-trace lines into the
   * single block that is logged and returned.
   */
  private static final String LSEP 
       = System.getProperty("line.separator");
  
  /**
   * Stays null until the first getInstance(ClientOperation) call; afterwards it is never replaced.
   */
  private static ClientMBeanImpl instance 
                                    = null;
  /**
   * Private so that instances come only from getInstance; the bundle's package is set right after
   * creation, before any getMessage call can need it.
   */
  private ClientMBeanImpl(ClientOperation clientOp)
  {
    m_clientOperation = clientOp;
    m_msgBndl = MessageBundle.getMessageBundle(
                                    "PrGo"
                                    );
    m_msgBndl.setPackage("oracle.gridhome.resources");
  }
  /**
   * Synchronized so that two first callers cannot both create an instance; the argument is used
   * only on the first call, so getInstance(a) followed by getInstance(b) returns the instance
   * wrapping a and b is ignored.
   */
  public static synchronized ClientMBeanImpl getInstance(ClientOperation clientOp)
  {
    if (instance == null)
    {
      instance = new ClientMBeanImpl(clientOp);
    }
    return instance;
  }
  /**
   * Returns whatever the one-argument factory created, or null if it has not yet run, so callers
   * must handle null.
   */
  public static synchronized ClientMBeanImpl getInstance()
  {
    // instance could be null
    return instance;
  }
  
  /**
   * Prepares the calling thread for an operation and returns the context class loader that was in
   * place beforehand, which every public wrapper restores in its finally block. With null params
   * only the loader is swapped; otherwise language, NLS language, locale and trace UID are taken
   * from the parsed parameters.
   */
  private ClassLoader initOperation(String params)
  {
    //Let's set the right classloader. 
    Thread currentThread  = Thread.currentThread();
    // Captured before the swap; this original loader, not the substituted one, is the return
    // value.
    ClassLoader cl        = currentThread.getContextClassLoader();
    Trace.out(
               "Context class loader is : "+cl.getClass()+"\n"
              +"Parent is : "+cl.getParent() 
             );
    // Points the context loader at the loader of ClientOperation, so any code in the operation
    // that resolves classes or resources through the thread context loader uses that loader
    // instead of the caller's.
    currentThread.setContextClassLoader(
           ClientOperation.class.getClassLoader());
    Trace.out(
               "Substituted context classloader is : "+
               currentThread.getContextClassLoader()+"\n"+
               "Parent is : "+
               currentThread.getContextClassLoader().getParent()
             );
    // The block below needs m_clientOperation to be a ClientOperationImpl whenever params is
    // non-null, otherwise the cast throws ClassCastException.
    if(params != null)
    {
      ClientOperationImpl clientOperationImpl    
        = (ClientOperationImpl)m_clientOperation;
      ServerCommon servCommon 
         = clientOperationImpl.getServerCommon();
      // ServerCommon.processParameters turns the raw params string into a map keyed by the
      // InternalParameter names, which the lookups below rely on.
      Map<String,String> paramsMap  
         = servCommon.processParameters(params);
      String strLocale 
         = paramsMap.get(InternalParameter.LANG.toString());
      String strNlsLang
         = paramsMap.get(InternalParameter.NLS_LANG.toString());
      // A missing LANG or NLS_LANG key yields null, and the null is passed to the bundle as is.
      m_msgBndl.setStrLang(
                        strLocale
                          );
      m_msgBndl.setStrNlsLang(
                        strNlsLang
                             );
      // The Locale is derived from the LANG value only; NLS_LANG is stored on the bundle but plays
      // no part in building the Locale here.
      Locale locale = m_msgBndl.toLocale(
                                   strLocale
                                        );
      // Setting the bundle's default locale is what makes the later getMessage("1069", ...) calls
      // in the catch blocks produce text in the caller's language.
      m_msgBndl.setDefLocale( 
                             locale
                             ); 
      // The trace shows both the requested LANG string and the locale the bundle actually holds
      // afterwards, so a mismatch between them is visible in the log.
      Trace.out(
         "new locale is "+strLocale+", "
         +"current locale has been set to "
         +(m_msgBndl.getDefLocale()).toString()
              );

      // GHOP_UID is optional; when absent Trace.setUID is not called for this request.
      String strUid = paramsMap.get(
                         InternalParameter.GHOP_UID.toString()
                                   );
      if(strUid != null)
      {
        // Integer.parseInt accepts only decimal integer text such as "1001"; a value like "abc"
        // throws NumberFormatException out of initOperation.
        int uid = Integer.parseInt(strUid); 
        Trace.setUID(uid);
      }
      
      // Logged even when no UID was supplied, in which case the line reads "UID is null".
      Trace.out(
                 "UID is "+strUid
               );
    }
    // Callers keep this loader in initialCL and must pass it back to setContextClassLoader once
    // the operation finishes.
    return cl;
  }
  
  /**
   * Forwards an add-working-copy request to the delegate; this wrapper shows the pattern that
   * every later wrapper repeats: swap the loader, delegate, translate failures, restore the
   * loader.
   */
  @Override
  public String  addWorkingCopyGHC(
                                   String  params,
                                   String  arg
                                 )
                 throws Exception
  {
    // initOperation is called outside the try, so an exception it throws leaves this method
    // directly without reaching either catch block.
    ClassLoader initialCL     = initOperation(
                                              params
                                             );
    // Remains null only if the delegate itself returns null; both the success path and the
    // RuntimeException path assign it.
    String      retValue      = null;
    
    try
    {
      // params and arg are passed through unchanged; the delegate receives the same raw params
      // string that initOperation has already parsed for locale and UID.
      retValue = m_clientOperation.addWorkingCopyGHC(
                                                params,
                                                arg
                                              );
    }
    catch(GHException e)
    {
      // Only the message text survives; the GHException's type, cause and stack are dropped, and
      // the message may be null if the exception had none.
      String msg = getExceptionMessage(
                                       e
                                      );
      // Callers see a plain java.lang.Exception with no cause attached, so the delegate's stack
      // trace does not travel with it.
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // A RuntimeException is not rethrown: it is logged and converted into a result string,
          // so a caller sees a normal return and has to inspect the text to detect the failure.
          Trace.out("RuntimeException encountered");
          // Utils.getStackTrace yields the trace as an array of lines, and strArrToString joins
          // them with LSEP into one block used for both the log line and the returned report.
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // The report has two concatenated parts: genExceptionOutput wraps bundle message "1069"
          // formatted with the tag "CMBI_addWorkingCopy-01", which names this method, and
          // genStackTrace appends the joined trace; the message is rendered in the locale that
          // initOperation set for this call.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(
                                         new String[] {
                                           m_msgBndl.getMessage(
                                                  "1069", 
                                                  true, 
                                                  new Object[]
                                                  { 
                                                    "CMBI_addWorkingCopy-01"
                                                  }
                                                  )
                                                      }
                                         ) +
                        GridHomeActionResult.genStackTrace(
                                                      s
                                                          );
    }
    
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
              initialCL
            );
    }
    // Reached with either the delegate's result or the generated error report; a GHException, an
    // Error or any other checked exception leaves earlier, with the finally block still restoring
    // the loader.
    return retValue;
  }
  
  /**
   * Forwards an add-database request; it differs from addWorkingCopyGHC only in the delegate
   * method it calls and the tag "CMBI_addDatabase-01" used in error reports.
   */
  @Override
  public String addDatabaseGHC(
                                String  params,
                                String  args
                              )
                throws Exception
  {
    // The loader captured here is the one the finally block restores, whichever catch ran.
    ClassLoader initialCL  = initOperation(
                                        params
                                          );
    // Assigned either by the delegate or by the RuntimeException handler, never by the GHException
    // path, which throws instead.
    String retValue = null;
    try
    {
      // Neither string is checked in this class; validation, if any, happens in the delegate.
      retValue = m_clientOperation.addDatabaseGHC(
                                              params,
                                              args
                                                 );
    }
    catch(GHException e)
    {
      // The message is extracted through getExceptionMessage so that all wrappers build the
      // rethrown text the same way.
      String msg = getExceptionMessage(
                                       e
                                      );
      // Rethrowing keeps GHException failures as exceptions for the caller, unlike runtime
      // failures, which come back as result text.
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Two trace entries follow: a marker line, then the complete joined stack trace.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // Failure text carries the tag "CMBI_addDatabase-01" so that the report identifies which
          // wrapper produced it.
          retValue =     GridHomeActionResult.
                            genExceptionOutput(
                                         new String[] {
                                           m_msgBndl.getMessage(
                                                  "1069", 
                                                  true, 
                                                  new Object[]
                                                  { 
                                                    "CMBI_addDatabase-01"
                                                  }
                                                      )
                                                       }
                                              ) +
                            GridHomeActionResult.genStackTrace(
                                                      s
                                                              );
    }
    
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
              initialCL
            );
    }
    // Returns the delegate's string on success or the combined error report after a
    // RuntimeException.
    return retValue;
  }
  
  /**
   * Forwards a request to delete a working copy; error reports carry the tag
   * "CMBI_deleteWorkingCopy-01".
   */
  @Override
  public String  deleteWorkingCopyGHC(
                                   String  params,
                                   String  arg
                                     )
                 throws Exception
  {
    // If params is null, initOperation only swaps the loader and leaves the bundle locale and
    // trace UID as earlier calls left them.
    ClassLoader initialCL         = initOperation(
                                              params
                                                 );
    String      retValue          = null;
    try
    {
      // The delegate's return value becomes this method's result unchanged.
      retValue = m_clientOperation.deleteWorkingCopyGHC(
                                                    params,
                                                    arg
                                                       );
    }
    catch(GHException e)
    {
      // getMessage may return null, in which case the rethrown Exception also has a null message.
      String msg = getExceptionMessage(
                                        e
                                      );
      // The original exception is not chained, so only the message text reaches the caller.
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          Trace.out("RuntimeException encountered");
          // The stack trace is captured before the report is built, so the returned string and the
          // trace log contain the same text.
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // The bundle formats message "1069" with the single argument
          // "CMBI_deleteWorkingCopy-01"; genExceptionOutput takes an array, here holding just that
          // one message.
          retValue =   GridHomeActionResult.
                       genExceptionOutput(
                                           new String[] {
                                                         m_msgBndl.getMessage(
                                                          "1069", 
                                                          true, 
                                                          new Object[]
                                                          { 
                                                          "CMBI_deleteWorkingCopy-01"
                                                          }
                                                        )
                                                      }
                                         ) +
                       GridHomeActionResult.genStackTrace(
                                                      s
                                                         );
    }
   
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                                    initialCL
                                                  );
    }
    // Success and runtime failure both exit here as strings; only a GHException or a non-runtime
    // throwable exits by exception.
    return retValue;
  }
  
  /**
   * Forwards a working-copy argument validation request; failures use the tag
   * "CMBI_validateWCArgs-01".
   */
  @Override
  public String validateWCArgsGHC(
                                   String  params,
                                   String  args
                                 )
                 throws Exception
  {
    // Loader swap and locale setup happen before validation, so any message the delegate builds
    // uses the caller's language.
    ClassLoader initialCL         = initOperation(
                                               params
                                                 );
    String      retValue          = null;
    try
    {
      // Whatever the delegate returns, including a result describing invalid arguments, is passed
      // back unchanged.
      retValue = m_clientOperation.validateWCArgsGHC(
                                                    params,
                                                    args
                                                    ); 
    }
    catch(GHException e)
    {
      // The rethrown text is exactly the GHException's message, with nothing added by this class.
      String msg = getExceptionMessage(
                                        e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Runtime failures during validation are reported as returned text rather than thrown,
          // like every other wrapper here.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // The error report uses the tag "CMBI_validateWCArgs-01" so that it can be traced back
          // to this entry point.
          retValue =   GridHomeActionResult.
                       genExceptionOutput(
                                           new String[] {
                                                         m_msgBndl.getMessage(
                                                          "1069", 
                                                          true, 
                                                          new Object[]
                                                          { 
                                                          "CMBI_validateWCArgs-01"
                                                          }
                                                        )
                                                      }
                                         ) +
                       GridHomeActionResult.genStackTrace(
                                                      s
                                                         );
    }
    
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                                    initialCL
                                                   );
    }
    // The loader has been restored by the time this returns.
    return retValue;
  }
  
  /**
   * Forwards the moveDBSharedCheckGHC request; error reports carry the tag
   * "CMBI_moveDBSharedCheck-01".
   */
  @Override
  public String moveDBSharedCheckGHC(
                                      String  params,
                                      String  args
                                  )
                 throws Exception
  {
    // The returned loader must be kept until the finally block, because the thread runs with the
    // substituted loader until then.
    ClassLoader initialCL       =  initOperation(
                                              params
                                                   );
    String      retValue        =  null;
    try
    {
      // params and args reach the delegate in the same order and form as received.
      retValue = m_clientOperation.moveDBSharedCheckGHC(
                                                  params,
                                                  args
                                                   );
    }
    catch(GHException e)
    {
      // Converted to a plain Exception message; the GHException type itself never leaves this
      // method.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // The marker line is generic, so the following trace line is what tells which operation
          // failed.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // Report text is bundle message "1069" with "CMBI_moveDBSharedCheck-01", followed by the
          // stack-trace block.
          retValue =     GridHomeActionResult.
                            genExceptionOutput(
                                           new String[] {
                                            m_msgBndl.getMessage(
                                                  "1069", 
                                                  true, 
                                                  new Object[]
                                                  { 
                                                    "CMBI_moveDBSharedCheck-01"
                                                  }
                                                       )
                                                        }
                                             ) +
                            GridHomeActionResult.genStackTrace(
                                                      s
                                                              );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the check result or the error report; callers cannot distinguish them by type, only
    // by content.
    return retValue;
  }
  
  /**
   * Forwards the backupOsConfigGHC request; error reports carry the tag
   * "CMBI_backupOsConfigGHC-01".
   */
  @Override
  public String backupOsConfigGHC(
                                   String  params,
                                   String  args
                                     )
                throws Exception
  {
    // Parsing of params for locale and UID happens here, before the delegate runs.
    ClassLoader initialCL        = initOperation(
                                              params
                                                );
    String      retValue         = null;
    try
    {
      // The delegate performs the actual work; this wrapper adds only context setup and error
      // translation.
      retValue = m_clientOperation.backupOsConfigGHC(
                                                  params,
                                                  args
                                                );
    }
    catch(GHException e)
    {
      // The message is passed through without localisation by this class.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Any unchecked failure, such as a NullPointerException inside the delegate, is caught
          // here and returned as text.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // The tag argument "CMBI_backupOsConfigGHC-01" is inserted into message "1069" in the
          // locale set for this call.
          retValue =     GridHomeActionResult.
                            genExceptionOutput(
                                          new String[] {
                                            m_msgBndl.getMessage(
                                                        "1069", 
                                                         true, 
                                                         new Object[]
                                                         { 
                                                          "CMBI_backupOsConfigGHC-01"
                                                         }
                                                            )
                                                       }
                                               ) +
                            GridHomeActionResult.genStackTrace(
                                                           s
                                                               );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Exits with the delegate's output or the formatted report.
    return retValue;
  }
  
  /**
   * Forwards the moveDatabaseGHC request; error reports carry the tag "CMBI_moveDatabase-01".
   */
  @Override
  public String  moveDatabaseGHC(
                                 String  params,
                                 String  args
                        )
                 throws Exception
  {
    // Called before the try, so a failure in parameter parsing skips the delegate entirely.
    ClassLoader initialCL       = initOperation(
                                              params
                                               );
    String      retValue        = null;
    try
    {
      // Forwards both strings as received.
      retValue = m_clientOperation.moveDatabaseGHC(
                                               params,
                                               args
                                               );
    }
    catch(GHException e)
    {
      // The rethrown message is taken from the GHException unchanged.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // The runtime path logs and then builds a report instead of propagating the exception.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // The report pairs message "1069" for "CMBI_moveDatabase-01" with the full stack trace.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(
                                           new String[] {
                                                           m_msgBndl.getMessage(
                                                               "1069", 
                                                                true, 
                                                                new Object[]
                                                                { 
                                                                "CMBI_moveDatabase-01"
                                                                }
                                                       )
                                                      }
                                            ) +
                        GridHomeActionResult.genStackTrace(
                                                      s
                                                          );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // The original context loader is back in place when this returns.
    return retValue;
  }
  
  /**
   * Forwards the zdtupgradeDatabaseGHC request; unlike most wrappers it traces entry, each failure
   * kind and the loader reset, passing values as %s format arguments to Trace.out.
   */
  @Override
  public String zdtupgradeDatabaseGHC(
                                      String  params,
                                      String  args
                               )
         throws Exception
  {
    // Written before initOperation runs, so this line is logged before the loader swap and before
    // any UID from this request's params is applied.
    Trace.out(
              "handling ZDU request from RHPS ..."
             );
    // Locale and UID from params take effect only from here on.
    ClassLoader initialCL = initOperation(
                                          params
                                         );
    String      retValue  = null;
    try
    {
      // The delegate receives params and args unchanged.
      retValue = m_clientOperation.zdtupgradeDatabaseGHC(
                                                         params,
                                                         args
                                                        );
    }
    catch(GHException e)
    {
      // The message is extracted once and used for both the trace entry and the rethrown
      // Exception.
      String msg = getExceptionMessage(
                                       e
                                      );
      // Logging before the throw keeps a record of the GHException text on this side as well as in
      // the caller's exception.
      Trace.out(
                "ZDU hit GHException: %s", 
                msg
               );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
      // Only the exception's own message is logged first, which may be null; the full trace
      // follows in a separate entry.
      Trace.out(
                "ZDU hit RuntimeException: %s", 
                e.getMessage()
               );
      // The joined trace is reused both for the log and for the returned report.
      String sStackTrace[] = Utils.getStackTrace(e);
      String s             = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
      // This entry holds the complete multi-line stack trace.
      Trace.out(
                "Runtime Exception Message : %s",
                 s
               );
      // Failure text uses the tag "CMBI_zdtDatabase-01" with bundle message "1069", then the
      // stack-trace block.
      retValue =     GridHomeActionResult.
                      genExceptionOutput(
                                    new String[] {
                                       m_msgBndl.getMessage(
                                                       "1069", 
                                                        true, 
                                                        new Object[]
                                                        { 
                                                          "CMBI_zdtDatabase-01"
                                                        }
                                                          )
                                                 }
                                        ) +
                      GridHomeActionResult.genStackTrace(
                                                      s
                                                        );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Trace.out(
                "ZDU: resetting to initial class loader ..."
               );
      // Runs after every path, including a thrown GHException, so the thread leaves with the
      // loader it arrived with.
      Thread.currentThread().setContextClassLoader(
                                                   initialCL
                                                  );
    }
    // Returns either the upgrade result or the formatted runtime-failure report.
    return retValue;
  }
  
  /**
   * Forwards the fetchSRCHomeInfoGHC request; error reports carry the tag
   * "CMBI_fetchSRCHomeInfo-01".
   */
  @Override
  public String  fetchSRCHomeInfoGHC(
                                    String  params,
                                    String  args
                             )
                 throws Exception
  {
    // The captured loader is restored in finally after the fetch completes or fails.
    ClassLoader initialCL     = initOperation(
                                              params
                                               );
    String      retValue      = null;
    try
    {
      // The fetched information is returned exactly as the delegate formats it.
      retValue = m_clientOperation.fetchSRCHomeInfoGHC(
                                                    params,
                                                    args
                                                       );
    }
    catch(GHException e)
    {
      // A GHException's message becomes the message of the rethrown Exception.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
      // Runtime failures are logged with a generic marker, then with the trace.
      Trace.out("RuntimeException encountered");
      String sStackTrace[] = Utils.getStackTrace(e);
      String s = Utils.strArrToString(
                                      sStackTrace, 
                                      LSEP
                                     );
      Trace.out("Runtime Exception Message : "+s);
          // The report identifies this method by the tag "CMBI_fetchSRCHomeInfo-01".
          retValue =   GridHomeActionResult.
                            genExceptionOutput(
                                          new String[] {
                                            m_msgBndl.getMessage(
                                                        "1069", 
                                                         true, 
                                                         new Object[]
                                                         { 
                                                           "CMBI_fetchSRCHomeInfo-01"
                                                         }
                                                            )
                                                       }
                                              ) +
                            GridHomeActionResult.genStackTrace(
                                                      s
                                                              );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // The result is either the fetched data or the error report, both as strings.
    return retValue;
  }
  
   /**
    * Forwards the fetchDBInfoGHC request; error reports carry the tag "CMBI_fetchDBInfo-01".
    */
   @Override
   public String fetchDBInfoGHC(
                                      String  params,
                                      String  args
                              )
                 throws Exception
  {
    // Loader swap and locale setup take place before the fetch.
    ClassLoader initialCL     = initOperation(
                                              params
                                               );
    String      retValue      = null;
    try
    {
      // The delegate call is the only work this method does beyond setup and error handling.
      retValue = m_clientOperation.fetchDBInfoGHC(
                                                    params,
                                                    args
                                                 );
    }
    catch(GHException e)
    {
      // Only the text of the GHException is kept for the rethrow.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
      // An unchecked failure is recorded in the trace and then reported through the return value.
      Trace.out("RuntimeException encountered");
      String sStackTrace[] = Utils.getStackTrace(e);
      String s = Utils.strArrToString(
                                      sStackTrace, 
                                      LSEP
                                     );
      Trace.out("Runtime Exception Message : "+s);
          // Message "1069" is formatted with "CMBI_fetchDBInfo-01" and followed by the stack
          // trace.
          retValue =   GridHomeActionResult.
                            genExceptionOutput(
                                          new String[] {
                                            m_msgBndl.getMessage(
                                                        "1069", 
                                                         true, 
                                                         new Object[]
                                                         { 
                                                           "CMBI_fetchDBInfo-01"
                                                         }
                                                            )
                                                       }
                                              ) +
                            GridHomeActionResult.genStackTrace(
                                                      s
                                                              );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the delegate's data or the error report.
    return retValue;
  }
  
  /**
   * Forwards the fetchGIInfoGHC request; error reports carry the tag "CMBI_fetchGIInfo-01".
   */
  @Override
  public String fetchGIInfoGHC(
                                      String  params,
                                      String  args
                              )
                 throws Exception
  {
    // params drives locale and trace UID for this call before the fetch starts.
    ClassLoader initialCL     = initOperation(
                                              params
                                               );
    String      retValue      = null;
    try
    {
      // Both arguments are passed to the delegate unchanged.
      retValue = m_clientOperation.fetchGIInfoGHC(
                                                    params,
                                                    args
                                                 );
    }
    catch(GHException e)
    {
      // The rethrown Exception carries only this message.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
      // The runtime path records the failure before replacing it with report text.
      Trace.out("RuntimeException encountered");
      String sStackTrace[] = Utils.getStackTrace(e);
      String s = Utils.strArrToString(
                                      sStackTrace, 
                                      LSEP
                                     );
      Trace.out("Runtime Exception Message : "+s);
          // The report uses the tag "CMBI_fetchGIInfo-01" to mark its origin.
          retValue =   GridHomeActionResult.
                            genExceptionOutput(
                                          new String[] {
                                            m_msgBndl.getMessage(
                                                        "1069", 
                                                         true, 
                                                         new Object[]
                                                         { 
                                                           "CMBI_fetchGIInfo-01"
                                                         }
                                                            )
                                                       }
                                              ) +
                            GridHomeActionResult.genStackTrace(
                                                      s
                                                              );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // The thread's loader is restored before this value reaches the caller.
    return retValue;
  }
  
  /**
   * Shared by all wrappers to obtain the text for the rethrown Exception; it returns getMessage as
   * is, so a GHException without a message yields null.
   */
  private String getExceptionMessage(
                                      GHException exception
                                  )
  {
     String msg = exception.getMessage();
     return msg;
  }
  
  /**
   * Forwards the validateGHCNotRunningGHC request; error reports carry the tag
   * "CMBI_validateGHCNotRunning-01".
   */
  @Override
  public String  validateGHCNotRunningGHC(
                                    String  params,
                                    String  args
                                          )
                 throws Exception
  {
    // The returned loader is the one restored in finally.
    ClassLoader initialCL     = initOperation(
                                              params
                                              );
    String      retValue      = null;
    try
    {
      // The delegate decides the outcome of the check; this wrapper only passes its result or
      // failure along.
      retValue = m_clientOperation.validateGHCNotRunningGHC(
                                                        params,
                                                        args
                                                       );
    }
    catch(GHException e)
    {
      // The GHException is reduced to its message for the rethrow.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
      // A runtime failure during the check is not thrown to the caller but described in the
      // returned text.
      Trace.out("RuntimeException encountered");
      String sStackTrace[] = Utils.getStackTrace(e);
      String s = Utils.strArrToString(
                                      sStackTrace, 
                                      LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // The report pairs message "1069" for "CMBI_validateGHCNotRunning-01" with the stack
          // trace.
          retValue =     GridHomeActionResult.
                            genExceptionOutput(
                                          new String[] {
                                            m_msgBndl.getMessage(
                                                        "1069", 
                                                         true, 
                                                         new Object[]
                                                         { 
                                                           "CMBI_validateGHCNotRunning-01"
                                                          }
                                                        )
                                                      }
                                              ) +
                            GridHomeActionResult.genStackTrace(
                                                      s
                                                              );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                                    initialCL
                                                  );
    }
    // Returns the check result or the runtime-failure report.
    return retValue;
  }
  
  /**
   * Forwards the cleanupGHC request; error reports carry the tag "CMBI_cleanupUA-01".
   */
  @Override
  public String cleanupGHC(  
                                            String params, 
                                            String args
                     )
                 throws Exception
  {
    // Setup from params happens before any cleanup work starts.
    ClassLoader initialCL = initOperation(
                                          params
                                         );
    String      retValue  = null;
    try
    {
      // params and args go to the delegate as received.
      retValue = m_clientOperation.cleanupGHC(
                                              params, 
                                              args
                                                 );  
    }
    catch(GHException e)
    {
      // Only the message is kept when rethrowing.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // The marker and trace entries precede building of the returned report.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // Report text uses "CMBI_cleanupUA-01" as the argument of message "1069".
          retValue =     GridHomeActionResult.
                            genExceptionOutput(
                                          new String[] {
                                            m_msgBndl.getMessage(
                                                        "1069", 
                                                         true, 
                                                         new Object[]
                                                          { 
                                                              "CMBI_cleanupUA-01"
                                                          }
                                                        )
                                                      }
                                              ) +
                            GridHomeActionResult.genStackTrace(
                                                      s
                                                              );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns either the cleanup output or the error report.
    return retValue;
  }
  
  /**
   * Forwards a request for the active operation table; it takes no parameters, so no locale or
   * trace UID is applied for it.
   */
  @Override
  public String fetchActiveOperationTableGHC(
                                            )
                 throws Exception
  {
    // With null params initOperation only swaps the loader, so the bundle keeps whatever locale
    // the last call with params set, and that locale shapes the error text below.
    ClassLoader initialCL     = initOperation(
                                              null
                                              );
    
    String      retValue      = null;
    try
    {
      // The delegate's no-argument method returns the table as a string.
      retValue = m_clientOperation.fetchActiveOperationTableGHC();
    }
    catch(GHException e)
    {
      // Unlike most wrappers, the GHException message is traced before being rethrown.
      String msg = getExceptionMessage(
                                       e
                                      );
      // Trace entry of the GHException text, written before the rethrow.
      Trace.out(
                "GHException: "+msg
                 );
      // The rethrown Exception carries the same message that was just traced.
      throw new Exception(
                          msg
                         );
    }
    catch (RuntimeException e)
    {
      // Runtime failures follow the common pattern of marker, trace and returned report.
      Trace.out("RuntimeException encountered");
      String sStackTrace[] = Utils.getStackTrace(e);
      String s = Utils.strArrToString(
                                      sStackTrace, 
                                      LSEP
                                     );
      Trace.out("Runtime Exception Message : "+s);
          // The report uses the tag "CMBI_fetchAOT-01" with message "1069", then the stack trace.
          retValue =  GridHomeActionResult.
                            genExceptionOutput(
                                          new String[] {
                                            m_msgBndl.getMessage(
                                                        "1069", 
                                                         true, 
                                                         new Object[]
                                                          { 
                                                            "CMBI_fetchAOT-01"
                                                         }
                                                                        )
                                                       }
                                               ) +
                            GridHomeActionResult.genStackTrace(
                                                      s
                                                               );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                             initialCL
                                                  ); 
    }
    // Returns the table or the formatted runtime-failure report.
    return retValue;
  }
  
  /**
   * Forwards a user-action execution request with image type, operation type, extra arguments and
   * a Boolean isPre flag; error reports carry the tag "CMBI_execUA-01".
   */
  @Override
  public String  executeUserActionsGHC(
                                            String params, 
                                            String args,
                                            String imageTypeStr,
                                            String opTypeStr,
                                            String args1,
                                            Boolean isPre
                                      )
                  throws Exception
  {
    // Only params is parsed for locale and UID; the other five arguments are untouched here.
    ClassLoader initialCL = initOperation(
                                          params
                                         );
    String      retValue  = null;
    try
    {
      // All six arguments reach the delegate unchanged, including isPre, which may be null since
      // it is an object type.
      retValue = m_clientOperation.executeUserActionsGHC(
                                              params, 
                                              args,
                                              imageTypeStr,
                                              opTypeStr,
                                              args1,
                                              isPre
                                               );  
    }
    catch(GHException e)
    {
      // The rethrown text is the GHException message.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Unchecked failures in the user actions come back as report text rather than as an
          // exception.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // Message "1069" is formatted with "CMBI_execUA-01" and joined with the stack trace.
          retValue =     GridHomeActionResult.
                            genExceptionOutput(
                                          new String[] {
                                            m_msgBndl.getMessage(
                                                        "1069", 
                                                         true, 
                                                         new Object[]
                                                          { 
                                                              "CMBI_execUA-01"
                                                          }
                                                        )
                                                      }
                                              ) +
                            GridHomeActionResult.genStackTrace(
                                                      s
                                                              );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the delegate's output or the error report.
    return retValue;
  }
  
  /**
   * Overload taking isPre as text; it converts the text and calls the Boolean overload, which does
   * the loader swap, delegation and error handling once.
   */
  public String  executeUserActionsGHC(
                                            String params,
                                            String args,
                                            String imageTypeStr, 
                                            String opTypeStr,
                                            String args1,
                                            String isPre
                                      )
             throws Exception
  {
    // Boolean.valueOf(String) yields true only for "true" in any letter case; "TRUE" gives true,
    // while null, "yes" or "1" all give false.
    return executeUserActionsGHC(
                                 params,
                                 args,
                                 imageTypeStr,
                                 opTypeStr,
                                 args1,
                                 Boolean.valueOf(
                                          isPre
                                                )
                                );
  }
  
  /**
   * Forwards a copy request with source directory, destination directory and source hosts; error
   * reports carry the tag "CMBI_copyFrom-01".
   */
  @Override
  public String  copyFromGHC(
                                   String params, 
                                   String args,
                                   String sourceDir,
                                   String destDir,
                                   String sourceHosts
                                      )
              throws Exception
  {
    // Locale and UID come from params alone; the path and host strings play no part in setup.
    ClassLoader initialCL       = initOperation(
                                                params
                                               );
    String      retValue        = null;
    try
    {
      // sourceDir, destDir and sourceHosts are passed exactly as received; no path or host
      // checking happens in this class.
      retValue = m_clientOperation.copyFromGHC(
                                           params,
                                           args,
                                           sourceDir, 
                                           destDir,
                                           sourceHosts
                                               );
                                                 
    }
    catch(GHException e)
    {
      // The rethrown Exception carries only the GHException message.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // A runtime failure during the copy is logged and reported through the return value.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // The report uses "CMBI_copyFrom-01" with message "1069", followed by the stack trace.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(
                                           new String[] {
                                                         m_msgBndl.getMessage(
                                                          "1069", 
                                                          true, 
                                                          new Object[]
                                                           { 
                                                              "CMBI_copyFrom-01"
                                                           }
                                                        )
                                                       }
                                            ) +
                        GridHomeActionResult.genStackTrace(
                                                      s
                                                          );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the copy result or the runtime-failure report.
    return retValue;
  }

  /**
   * Five-argument overload that forwards a command, its arguments and a node list; error reports
   * carry the tag "CMBI_runCommand-01".
   */
  @Override
  public String  runCommandGHC(
                                   String params, 
                                   String args,
                               String cmd,
                               String cmdArgs,
                                   String nodes
                                )
                 throws Exception
  {
    // The loader and locale are set before the command is handed to the delegate.
    ClassLoader initialCL         = initOperation(
                                                  params
                                                 );
    String      retValue          = null;
    try
    {
      // cmd, cmdArgs and nodes are passed through unchanged.
      retValue = m_clientOperation.runCommandGHC(
                                           params,  
                                           args,
                                           cmd,
                                           cmdArgs,
                                           nodes
                                                 );
    }
    catch(GHException e)
    {
      // The GHException message becomes the rethrown Exception's message.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Runtime failures produce trace entries and a returned report.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // This overload and the two-argument one share the tag "CMBI_runCommand-01", so the
          // report text alone does not show which overload failed.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(
                                   new String[] {
                                       m_msgBndl.getMessage(
                                                      "1069", 
                                                       true, 
                                                       new Object[]
                                                       { 
                                                          "CMBI_runCommand-01"
                                                       }
                                                           )
                                                }
                                           ) +
                        GridHomeActionResult.genStackTrace(
                                                      s
                                                          );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the command result or the error report.
    return retValue;
  }

  /**
   * Two-argument overload that leaves command details inside args for the delegate to interpret;
   * unlike the five-argument one it traces entry and the GHException message.
   */
  @Override
  public String runCommandGHC(
                              String params,
                              String args
                             )
         throws Exception
  {
    // Logged before initOperation, so it is written before any UID from params is applied.
    Trace.out(
               "handling runCommand JMX request from RHPS ..."
             );
    // Setup from params follows the entry trace.
    ClassLoader initialCL = initOperation(
                                            params
                                         );
    String      retValue  = null;
    try
    {
      // Calls the delegate's two-argument runCommandGHC, a different method from the one used by
      // the five-argument overload.
      retValue = m_clientOperation.runCommandGHC(
                                           params,
                                           args
                                                );
    }
    catch(GHException e)
    {
      // The GHException message is traced before being rethrown.
      Trace.out(
                 "runCommand failed with GHException : %s", 
                  e.getMessage()
               );
      // The same text is extracted again for the rethrown Exception.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
      // Custom marker text distinguishes this overload's runtime failures in the trace.
      Trace.out("runCommand encountered RuntimeException");
      String sStackTrace[] = Utils.getStackTrace(e);
      String s = Utils.strArrToString(
                                      sStackTrace, 
                                      LSEP
                                     );
      // Complete joined stack trace of the runtime failure.
      Trace.out("Runtime Exception Message : "+s);
      // The report uses the same "CMBI_runCommand-01" tag as the other overload.
      retValue =    GridHomeActionResult.
                            genExceptionOutput(
                                          new String[] {
                                            m_msgBndl.getMessage(
                                                        "1069", 
                                                         true, 
                                                         new Object[]
                                                         { 
                                                            "CMBI_runCommand-01"
                                                         }
                                                            )
                                                       }
                                              ) +
                            GridHomeActionResult.genStackTrace(
                                                      s
                                                              );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the delegate's output or the runtime-failure report.
    return retValue;
  }

  /**
   * Forwards the moveGIHomeGHC request; error reports carry the tag "CMBI_moveGridHome-01".
   */
  @Override
  public String  moveGIHomeGHC(
                               String  params,
                               String  arg
                            )
                 throws Exception
  {
    // The loader captured here is restored in finally.
    ClassLoader initialCL   = initOperation(
                                            params
                                             );
    String      retValue    = null;
    try
    {
        // Both strings are passed to the delegate as received.
        retValue = m_clientOperation.moveGIHomeGHC(
                                          params,
                                          arg
                                               );
    }
    catch(GHException e)
    {
      // Only the message text is carried into the rethrown Exception.
      String msg = getExceptionMessage(
                                       e
                                      );
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Unchecked failures are logged and turned into the returned report.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          Trace.out("Runtime Exception Message : "+s);
          // Message "1069" with "CMBI_moveGridHome-01", then the stack trace, forms the report.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(
                                     new String[] {
                                         m_msgBndl.getMessage(
                                                 "1069", 
                                                  true, 
                                                  new Object[]
                                                  { 
                                                    "CMBI_moveGridHome-01"
                                                  }
                                                      )
                                                   }
                                        ) +
                        GridHomeActionResult.genStackTrace(
                                                s
                                                          );
    }
      
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the move result or the error report.
    return retValue;
  }

  /**
   * Forwards the addnodesDBHomeGHC request; error reports carry the tag "CMBI_addnodesDBHome-01".
   */
  @Override
  public String addnodesDBHomeGHC(String  params,
                                          String  arg
                                 )
                 throws Exception
    {
      // Setup runs before the try, like every wrapper here.
      ClassLoader initialCL = initOperation(
                                            params
                                            );
      String      retValue  = null;
      try
      {
        // The delegate receives params and arg unchanged.
        retValue = m_clientOperation.addnodesDBHomeGHC(
                                                    params,
                                                    arg
                                                    );
      }
      catch(GHException e)
      {
        // The GHException message is extracted for the rethrow.
        String msg = getExceptionMessage(
                                         e
                                        );
        // Only the text is passed on, with no cause.
        throw new Exception(
                            msg
                           );
      }
      catch(RuntimeException e)
      {
            // A runtime failure is logged before the report is built.
            Trace.out("RuntimeException encountered");
            String sStackTrace[] = Utils.getStackTrace(e);
            String s = Utils.strArrToString(
                                            sStackTrace, 
                                            LSEP
                                           );
            Trace.out("Runtime Exception Message : "+s);
            // Report text combines message "1069" for "CMBI_addnodesDBHome-01" and the stack
            // trace.
            retValue = 
                       GridHomeActionResult.
                         genExceptionOutput(
                                      new String[] {
                                                    m_msgBndl.getMessage(
                                                                   "1069", 
                                                                    true, 
                                                                    new Object[]
                                                                    { 
                                                                     "CMBI_addnodesDBHome-01"
                                                                    }
                                                                 )
                                                   }
                               ) +
                      GridHomeActionResult.
                         genStackTrace(s);
      }
      finally
      {
      // Reset the contextClassLoader to the default one.
        Thread.currentThread().setContextClassLoader(
                                                initialCL
                                                    );
      }
      // Returns the delegate result or the report.
      return retValue;
    }

  /**
   * Forwards the deletenodesDBHomeGHC request; error reports carry the tag
   * "CMBI_deletenodesDBHome-01".
   */
  @Override
  public String deletenodesDBHomeGHC(String  params,
                                             String  arg
                                    )
                 throws Exception
  {
    // Loader swap plus locale and UID setup from params.
    ClassLoader initialCL     = initOperation(params);
    String      retValue      = null;
    try
    {
      // Both arguments pass to the delegate unchanged.
      retValue = m_clientOperation.deletenodesDBHomeGHC(
                                                     params,
                                                     arg
                                                    );
    }
    catch(GHException e)
    {
      // The GHException message becomes the new Exception's text.
      String msg = getExceptionMessage(e);
      // Thrown as a plain Exception with no cause attached.
      throw new Exception(msg);
    }
    catch(RuntimeException e)
    {
      // Unchecked failures are logged instead of propagated.
      Trace.out("RuntimeException encountered");
      String sStackTrace[] = Utils.getStackTrace(e);
      // Stack-trace lines are joined with the platform line separator.
      String s = Utils.strArrToString(sStackTrace, LSEP);
      Trace.out("Runtime Exception Message : "+s);
      // The report is message "1069" with "CMBI_deletenodesDBHome-01" plus the stack trace.
      retValue =   GridHomeActionResult.
                      genExceptionOutput(new String[]
                      {m_msgBndl.getMessage("1069",true,new Object[]
                      {"CMBI_deletenodesDBHome-01" })}
                                        ) +
                   GridHomeActionResult.
                      genStackTrace(s);
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(initialCL);
    }
    // Returns the delegate result or the error report.
    return retValue;
  }
  
  /**
   * Forwards the addOrDeleteNodes4DBGHC request; error reports carry the tag
   * "CMBI_addDeleteNodesDB-01".
   */
  @Override
  public String addOrDeleteNodes4DBGHC(
                                       String  params, 
                                       String  arg
                                      )
                throws Exception
  {
    // Setup comes from params before the delegate runs.
    ClassLoader initialCL     = initOperation(params);
    String retValue           = null;
    try
    {
      // The delegate receives params and arg as received.
      retValue = m_clientOperation.addOrDeleteNodes4DBGHC(
                                                  params, 
                                                  arg);
    }
    catch(GHException e)
    {
      // Only the message of the GHException is kept.
      String msg = getExceptionMessage( e );
      // Rethrown as a plain Exception.
      throw new Exception( msg );
    }
    catch(RuntimeException e)
    {
      // This marker names the add-or-delete action, unlike the generic marker used elsewhere.
      Trace.out("RuntimeException encountered while adding or deleting" +
                 " db instance");
      // Captures the runtime failure's stack trace as lines.
      String sStackTrace[] = Utils.getStackTrace(e);
      String s = Utils.strArrToString(
                                      sStackTrace, 
                                      LSEP
                                     );
      // Logs the joined trace.
      Trace.out("Runtime Exception Message : "+s);
      // Report text uses "CMBI_addDeleteNodesDB-01" with message "1069", then the trace.
      retValue = GridHomeActionResult.genExceptionOutput(
                      new String[] { m_msgBndl.getMessage(
                                             "1069", 
                                              true, 
                                              new Object[]
                                              { 
                                               "CMBI_addDeleteNodesDB-01"
                                              }
                                                           )
                                   }) +
                 GridHomeActionResult.genStackTrace(s);
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(initialCL);
    }
    // Returns the delegate result or the error report.
    return retValue;
  }
  
  /**
   * Forwards the importIntoImageGHC request; error reports carry the tag
   * "CMBI_importIntoImage-01".
   */
  @Override
  public String importIntoImageGHC(String params, 
                                       String arg)
                   throws Exception
  {
    // Loader and locale are prepared before the import starts.
    ClassLoader initialCL     = initOperation(params);
    String      retValue      = null;
    try
    {
      // Arguments are passed to the delegate unchanged.
      retValue = m_clientOperation.importIntoImageGHC(params, arg);
    }
    catch(GHException e)
    {
      // The message is the only part of the GHException that is kept.
      String msg = getExceptionMessage(e);
      // Thrown on as a plain Exception.
      throw new Exception(msg);
    }
    catch(RuntimeException e)
    {
      // Runtime failures are logged, then reported as text.
      Trace.out("RuntimeException encountered");
      String sStackTrace[] = Utils.getStackTrace(e);
      // The trace is joined into one block for logging and reporting.
      String s = Utils.strArrToString(sStackTrace, LSEP );
      // Logs the joined trace.
      Trace.out("Runtime Exception Message : "+s);
      // Report text is message "1069" with "CMBI_importIntoImage-01" and the stack trace.
      retValue =    GridHomeActionResult.
                    genExceptionOutput(
                                       new String[] {
                                                 m_msgBndl.getMessage(
                                                                   "1069", 
                                                                   true, 
                                                                   new Object[]
                                                                   { 
                                                                      "CMBI_importIntoImage-01"
                                                                   }
                                                               )
                                                   }
                                      ) +
                    GridHomeActionResult.genStackTrace(
                                                      s
                                                      );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(initialCL);
    }
    // Returns the import result or the error report.
    return retValue;
  }

 /**
  * Forwards the deleteImageGHC request; error reports carry a tag of their own in message "1069".
  */
 @Override
 public String deleteImageGHC(String params, 
                              String arg
                              )
 throws Exception
  {  
    // The captured loader is restored in finally.
    ClassLoader initialCL     = initOperation(params);
    String      retValue      = null;
    try
    {
      // Both strings reach the delegate as received.
      retValue = m_clientOperation.deleteImageGHC(
                                                    params,
                                                    arg
                                                 );
    }
    catch(GHException e)
    {
      // The GHException message is reused for the rethrow.
      String msg = getExceptionMessage(e);
      // Only the message text reaches the caller.
      throw new Exception(msg);
    }
    catch(RuntimeException e)
    {
          // Unchecked failures are logged here.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          // Lines of the stack trace are joined with LSEP.
          String s = Utils.strArrToString(sStackTrace, LSEP);
          // Logs the joined trace.
          Trace.out("Runtime Exception Message : "+s);
          // The error report combines the formatted message and the stack trace.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(
                                          new String[] {
                                                         m_msgBndl.getMessage(
                                                         "1069", 
                                                          true, 
                                                          new Object[]
                                                          { 
                                                           "CMBI_deletelImage-01"
                                                          }
                                                        )
                                                      }
                                      ) +
                    GridHomeActionResult.genStackTrace(
                                                      s
                                                      );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(initialCL);
    }
    // Returns the delete result or the error report.
    return retValue;
  }

  
  /**
   * Forwards the deployImageGHC request; error reports carry the tag "CMBI_deployImage-01".
   */
  @Override
  public String deployImageGHC(String params, 
                               String arg
                               )
                throws Exception
  { 
    // Setup from params precedes the deployment.
    ClassLoader initialCL     = initOperation(params);
    String      retValue      = null;
    try
    {
      // The delegate does the deployment; this method passes its result back unchanged.
      retValue = m_clientOperation.deployImageGHC(
                                                    params,
                                                    arg
                                                  );
    }
    catch(GHException e)
    {
      // Keeps only the GHException message.
      String msg = getExceptionMessage(e);
      // Thrown on as a plain Exception.
      throw new Exception(msg);
    }
    catch(RuntimeException e)
    {
          // A runtime failure is logged before being turned into text.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          // The trace is joined into one block.
          String s = Utils.strArrToString(sStackTrace, LSEP);
          // Logs the joined trace.
          Trace.out("Runtime Exception Message : "+s);
          // Report text is message "1069" with "CMBI_deployImage-01" and the stack trace.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(
                                          new String[] {
                                                         m_msgBndl.getMessage(
                                                         "1069", 
                                                          true, 
                                                          new Object[]
                                                          { 
                                                            "CMBI_deployImage-01"
                                                          }
                                                        )
                                                      }
                                      ) +
                    GridHomeActionResult.genStackTrace(
                                                      s
                                                      );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(initialCL);
    }
    // Returns the deployment result or the error report.
    return retValue;
  }
                              
  /**
   * Forwards the addnodesClusterGHC request; error reports carry the tag "CMBI_addnodesGI-01".
   */
  @Override
  public String addnodesClusterGHC(
                                  String  params,
                                  String arg
                                  )
            throws Exception
  {
    // The thread runs with the substituted loader from here until the finally block.
    ClassLoader initialCL     = initOperation(params);
    String      retValue      = null;
    try
    {
      // params and arg are passed through unchanged.
      retValue = m_clientOperation.addnodesClusterGHC(params,  arg);
    }
    catch(GHException e)
    {
      // Only the GHException message is kept.
      String msg = getExceptionMessage(e);
      // Thrown on as a plain Exception.
      throw new Exception(msg);
    }
    catch(RuntimeException e)
    {
      // Unchecked failures are logged and reported as text.
      Trace.out("RuntimeException encountered");
      String sStackTrace[] = Utils.getStackTrace(e);
      // The trace is joined with the platform line separator.
      String s = Utils.strArrToString(sStackTrace, LSEP);
      // Logs the joined trace.
      Trace.out("Runtime Exception Message : "+s);
      // Report text uses "CMBI_addnodesGI-01" with message "1069", then the trace.
      retValue = GridHomeActionResult.genExceptionOutput(
                                            new String[] {
                                                m_msgBndl.getMessage(
                                                 "1069", 
                                                  true, 
                                                  new Object[]
                                                  { 
                                                       "CMBI_addnodesGI-01"
                                                   }
                                                )
                                                          }
                                 ) +
                         GridHomeActionResult.genStackTrace(
                                                      s
                                                            );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                          initialCL
                                                  ); 
    }
    // Returns the delegate result or the error report.
    return retValue;
  }
   
  /**
   * Forwards the insertIntoActiveOTGHC request; error reports carry the tag
   * "CMBI_insertIntoAOT-01", and the loader reset is traced.
   */
  @Override
  public String insertIntoActiveOTGHC(String params,
                                      String arg
                                     )
                 throws Exception
  {
    // Locale and UID from params apply before the insert.
    ClassLoader initialCL = initOperation(
                                          params
                                         );
    String      retValue  = null;
    try
    {
      // Both arguments go to the delegate unchanged.
      retValue = m_clientOperation.insertIntoActiveOTGHC(
                                                    params,
                                                    arg 
                                                      );
    }
    catch(GHException e)
    {
      // The GHException message is extracted for the rethrow.
      String msg = getExceptionMessage(
                                       e
                                      );
      // Only the text travels with the new Exception.
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Runtime failures are logged and returned as text.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          // Logs the joined trace.
          Trace.out("Runtime Exception Message : "+s);
          // Message "1069" with "CMBI_insertIntoAOT-01" plus the stack trace forms the report.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(new String[]
                                          {
                                          m_msgBndl.getMessage(
                                                 "1069", 
                                                  true,
                                                  new Object[]
                                                  { 
                                                     "CMBI_insertIntoAOT-01"
                                                  }
                                                )
                                           }
                                      ) +
                    GridHomeActionResult.genStackTrace(s);
    }
    finally  
    {
      // Trace line written on every exit path, just before the loader is restored.
      Trace.out("Resetting back to initial class loader");
      // Restores the loader returned by initOperation.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the insert result or the error report.
    return retValue;
  }

  /**
   * Forwards the removeFromActiveOTGHC request; error reports carry the tag
   * "CMBI_removeFromAOT-01", and the loader reset is traced.
   */
  @Override
  public String removeFromActiveOTGHC(String params,
                                      String arg
                                     )
                 throws Exception
  {
    // Setup from params happens before removal.
    ClassLoader initialCL  = initOperation(
                                        params
                                          );
    String      retValue   = null;
    try
    {
      // params and arg are passed to the delegate unchanged.
      retValue = m_clientOperation.removeFromActiveOTGHC(
                                                 params,
                                                 arg
                                                         );
    }
    catch(GHException e)
    {
      // Keeps only the GHException message.
      String msg = getExceptionMessage(
                                       e
                                      );
      // Thrown on as a plain Exception.
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Unchecked failures are logged here.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          // Logs the joined trace.
          Trace.out("Runtime Exception Message : "+s);
          // The report uses "CMBI_removeFromAOT-01" in message "1069" followed by the trace.
          retValue = GridHomeActionResult.
                    genExceptionOutput(new String[]
                                        {
                                          m_msgBndl.getMessage(
                                                 "1069", 
                                                  true,
                                                  new Object[]
                                                  { 
                                                    "CMBI_removeFromAOT-01"
                                                  }
                                              )
                                         }
                                      ) +
                    GridHomeActionResult.genStackTrace(
                                                         s
                                                    );
    }
    finally  
    {
      // Traced on every exit path before the reset.
      Trace.out("Resetting back to initial class loader");
      // Restores the loader captured at entry.
      Thread.currentThread().setContextClassLoader(
                                          initialCL
                                                );
    }
    // Returns the removal result or the error report.
    return retValue;
  }
  
  /**
   * Forwards the addWorkingCopySNPGHC request; error reports carry the tag
   * "CMBI_addWorkingCopySNP-01".
   */
  @Override
  public String addWorkingCopySNPGHC(
                                   String  params,
                                   String  arg
                                 )
                 throws Exception
  {
    // The loader swap and locale setup come first.
    ClassLoader initialCL     = initOperation(
                                              params
                                             );
    // Set by the delegate or by the runtime handler.
    String      retValue      = null;
    
    try
    {
      // Arguments are forwarded unchanged.
      retValue = m_clientOperation.addWorkingCopySNPGHC(
                                                params,
                                                arg
                                                        );
    }
    catch(GHException e)
    {
      // Only the message survives the rethrow.
      String msg = getExceptionMessage(
                                       e
                                      );
      // Thrown on as a plain Exception.
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Runtime failures are logged and then returned as text.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          // Logs the joined trace.
          Trace.out("Runtime Exception Message : "+s);
          // Message "1069" with "CMBI_addWorkingCopySNP-01" plus the stack trace forms the report.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(
                                   new String[] {
                                       m_msgBndl.getMessage(
                                                      "1069", 
                                                       true, 
                                                       new Object[]
                                                       { 
                                                               "CMBI_addWorkingCopySNP-01"
                                                       }
                                                           )
                                                }
                                           ) +
                        GridHomeActionResult.genStackTrace(
                                                      s
                                                          );
    }
    
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(initialCL);
    }
    // Returns the delegate result or the error report.
    return retValue;
  }
  
  /**
   * Forwards the fetchIDInfoGHC request; error reports carry the tag "CMBI_fetchIDInfo-01".
   */
  @Override
  public String  fetchIDInfoGHC(
                                          String  params,
                                          String  args
                             )
                 throws Exception
  {
    // Setup from params precedes the fetch.
    ClassLoader initialCL = initOperation(
                                        params
                                         );
    String      retValue  = null;
    try
    {
      // The fetched text is returned as the delegate produced it.
      retValue = m_clientOperation.fetchIDInfoGHC(
                                                params,
                                                args
                                               );
    }
    catch(GHException e)
    {
      // Keeps the GHException message only.
      String msg = getExceptionMessage(
                                       e
                                      );
      // Thrown on as a plain Exception.
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Unchecked failures are logged and reported as text.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          // Logs the joined trace.
          Trace.out("Runtime Exception Message : "+s);
          // The report uses "CMBI_fetchIDInfo-01" with message "1069", then the trace.
          retValue = GridHomeActionResult.
                    genExceptionOutput(
                                     new String[] {
                                       m_msgBndl.getMessage(
                                                          "1069", 
                                                          true, 
                                                          new Object[]
                                                           { 
                                                              "CMBI_fetchIDInfo-01"
                                                           }
                                                          )
                                                    }
                                       ) +
                    GridHomeActionResult.genStackTrace(
                                                         s
                                                      );
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the fetched data or the error report.
    return retValue;
  }
  
  /**
   * Forwards the mountGHC request; it traces GHException failures with the exception object itself
   * and logs runtime traces through a single formatted entry.
   */
  @Override
  public String mountGHC( String params, 
                          String args
                        )
         throws Exception
  {
    // Locale and UID for this call are applied before the mount.
    ClassLoader initialCL = initOperation(
                                          params
                                         );
    String      retValue  = null;
    try
    {
      // Both arguments go to the delegate unchanged.
      retValue = m_clientOperation.mountGHC(
                                            params, 
                                            args
                                           );
    }
    catch(GHException e)
    {
      // Passes the exception object rather than its message to the trace format.
      Trace.out(
                "mount JMX request from RHPS failed with : %s",
                 e
               );
      // The rethrown text is the message alone.
      String msg = getExceptionMessage(e);
      // Thrown on as a plain Exception.
      throw new Exception(msg);
    }
    catch(RuntimeException e)
    {
      // No separate marker line here; the joined trace is written in one formatted entry.
      String sStackTrace[] = Utils.getStackTrace(e);
      String s = Utils.strArrToString(sStackTrace, LSEP);
      // One trace entry carries the full stack trace.
      Trace.out("encountered RuntimeException while executing mount JMX request : %s", s );
      // Report text is message "1069" with "CMBI_mount-01" plus the stack trace.
      retValue =   GridHomeActionResult.
                      genExceptionOutput(new String[]
                      {m_msgBndl.getMessage("1069",true,new Object[]
                      {"CMBI_mount-01" })}
                                        ) +
                   GridHomeActionResult.
                      genStackTrace(s);
    }
    finally
    {
      // Reset the contextClassLoader to the default one.
      Thread.currentThread().setContextClassLoader(
                                                      initialCL
                                                  );
    }
    // Returns the mount result or the error report.
    return retValue;
    }
    
  /**
   * Forwards the executeRHPHelperGHC request; it traces entry, both failure kinds and the loader
   * reset.
   */
  @Override
  public String executeRHPHelperGHC(
                                    String  params,
                                    String  args
                                   )
         throws Exception
  {
    // Logged before initOperation, so any UID in params is not yet applied to this entry.
    Trace.out(
              "processing executeRHPHelper JMX request from RHPS ..."
             );
    // Setup from params follows the entry trace.
    ClassLoader initialCL = initOperation(
                                          params
                                         );
    String      retValue  = null;
    try
    {
      // Both arguments pass to the delegate unchanged.
      retValue = m_clientOperation.executeRHPHelperGHC(
                                            params,
                                            args
                                                      );         
     }
     catch(GHException e)
     {
       // The exception object itself is passed to the trace format.
       Trace.out(
                    "executeRHPHelper JMX request from RHPS failed with : %s",
                    e
                  );
       // Only the message is used for the rethrow.
       String msg = getExceptionMessage(e);
       // Thrown on as a plain Exception.
       throw new Exception(msg);
     }
     catch(RuntimeException e)
     {
       // The runtime trace is captured for both the log and the report.
       String sStackTrace[] = Utils.getStackTrace(e);
       // Lines are joined with the platform line separator.
       String s             = Utils.strArrToString(sStackTrace, LSEP);
       // A single formatted entry holds the whole trace.
       Trace.out(
                  "encountered RuntimeException while executing "
                  +"executeRHPHelper JMX request from RHPS : %s", 
                  s
                );
       // Report text uses the tag "CMBI_executeRHPHelp-1" in message "1069", then the trace.
       retValue =   GridHomeActionResult.
                      genExceptionOutput(new String[]
                      {m_msgBndl.getMessage("1069",true,new Object[]
                      {"CMBI_executeRHPHelp-1" })}
                                        ) +
                   GridHomeActionResult.
                      genStackTrace(s);
    }
    finally
    {
      // Traced on every exit path before the reset.
      Trace.out("Resetting back to initial class loader");
      // Restores the caller's loader.
      Thread.currentThread().setContextClassLoader(
                                                   initialCL
                                                  );
    }
    // Returns the helper result or the error report.
    return retValue;
  }
    
  /**
   * Forwards the transferDirGHC request; it traces entry, both failure kinds and the loader reset.
   */
  @Override
  public String transferDirGHC(String params,
                                String args
                              )
  throws Exception
  {
    // Written before initOperation applies params.
    Trace.out(
              "handling transferDir JMX request from RHPS ..."
             );
    // Setup follows the entry trace.
    ClassLoader initialCL = initOperation(
                                      params
                                         );
    String      retValue  = null;
    try
    {
      // Arguments are passed unchanged to the delegate.
      retValue = m_clientOperation.transferDirGHC(
                                            params, 
                                            args
                                                 );
     }
     catch(GHException e)
     {
       // Traces the exception object before rethrowing.
       Trace.out(
                 "transferDir JMX request from RHPS failed with : %s",
                  e
               );
       // Only the message is kept.
       String msg = getExceptionMessage(e);
       // Thrown on as a plain Exception.
       throw new Exception(msg);
     }
     catch(RuntimeException e)
     {
       // The runtime trace is captured as lines.
       String sStackTrace[] = Utils.getStackTrace(e);
       // Joined into one block with LSEP.
       String s             = Utils.strArrToString(sStackTrace, LSEP);
       // A single formatted entry carries the trace.
       Trace.out(
                  "encountered RuntimeException while "
                 +"handling transferDir JMX request from RHPS : %s",
                  s
                );
       // Report text uses "CMBI_transferDir-1" in message "1069" followed by the trace.
       retValue =   GridHomeActionResult.genExceptionOutput(
                                                  new String[]
                                                             {
                                                               m_msgBndl.getMessage(
                                                                                     "1069",
                                                                                     true,
                                                                                     new Object[]
                                                                                                { 
                                                                                                  "CMBI_transferDir-1" 
                                                                                                }
                                                                                   )
                                                             }
                                                           ) +
                   GridHomeActionResult.genStackTrace(s);
    }
    finally
    {
      // Traced on every exit path before restoration.
      Trace.out("Resetting back to initial class loader");
      // Restores the loader captured at entry.
      Thread.currentThread().setContextClassLoader(
                                                   initialCL
                                                  );
     }
    // Returns the transfer result or the error report.
    return retValue;
  }
    
  /**
   * Forwards the transferClientDirGHC request; it traces entry, both failure kinds and the loader
   * reset.
   */
  @Override
  public String transferClientDirGHC(String params,
                                      String args
                                    )
                 throws Exception
  {
    // Logged before params are applied.
    Trace.out(
              "handling transferClientDir JMX request from RHPS ..."
             );
    // Loader swap and locale setup happen here.
    ClassLoader initialCL = initOperation(
                                      params
                                         );
    String      retValue  = null;
    try
    {
      // Both arguments reach the delegate as received.
      retValue = m_clientOperation.transferClientDirGHC(
                                                 params,
                                                 args
                                                       );
    }
    catch(GHException e)
    {
      // Traces the exception object before rethrowing.
      Trace.out(
                    "transferClientDir JMX request from RHPS failed with : %s",
                    e
                   );
      // Keeps only the message text.
      String msg = getExceptionMessage(e);
      // Thrown on as a plain Exception.
      throw new Exception(msg);
    }
    catch(RuntimeException e)
    {
      // Captures the runtime failure's trace lines.
      String sStackTrace[] = Utils.getStackTrace(e);
      // Here the joined trace is held in msg, which is then used both in the log and in the
      // report.
      String msg           = Utils.strArrToString(sStackTrace, LSEP);
      // One formatted entry holds the whole trace.
      Trace.out(
                    "encountered RuntimeException in transferClientDir: %s",
                    msg
                   );
      // Report text uses "CMBI_transferClientDirGHC-1" in message "1069", then the trace.
      retValue =   GridHomeActionResult.genExceptionOutput(
                                              new String[] 
                                                          {
                                                            m_msgBndl.getMessage(
                                                                                  "1069",
                                                                                  true,
                                                                                  new Object[]
                                                                                                { 
                                                                                                  "CMBI_transferClientDirGHC-1" 
                                                                                                }
                                                                                )
                                                           }
                                                          ) +
                   GridHomeActionResult.genStackTrace(msg);
    }
    finally
    {
      // Traced on every exit path before the reset.
      Trace.out("Resetting back to initial class loader");
      // Restores the caller's loader.
      Thread.currentThread().setContextClassLoader(
                                                   initialCL
                                                  );
    }
    // Returns the transfer result or the error report.
    return retValue;
  }
  
  /**
   * Forwards the startCopyListenerGHC request; error reports carry the tag
   * "CMBI_startListener-01".
   */
  @Override
  public String startCopyListenerGHC(
                                     String params, 
                                     String args
                                    )
                  throws Exception
  {
    // Setup from params precedes starting the listener.
    ClassLoader initialCL = initOperation(
                                          params
                                         );
    String      retValue  = null;
    try
    {
      // Both arguments pass to the delegate unchanged.
      retValue = m_clientOperation.startCopyListenerGHC(
                                                        params, 
                                                        args
                                                       );
    }
    catch(GHException e)
    {
      // Traces the exception object before rethrowing.
      Trace.out(
                 "start copy listener JMX request from RHPS failed with : %s",
                  e
               );
      // Only the message is kept.
      String msg = getExceptionMessage(e);
      // Thrown on as a plain Exception.
      throw new Exception(msg);
    }
    catch(RuntimeException e)
    {
      // Captures the runtime failure's stack trace.
      String sStackTrace[] = Utils.getStackTrace(e);
      // Joined with LSEP into one block.
      String s = Utils.strArrToString(sStackTrace, LSEP);
      // A single formatted entry holds the trace.
      Trace.out(
                 "encountered RuntimeException while "
                 +"executing start copy listener JMX request : %s", 
                 s
               );
      // Report text is message "1069" with the tag plus the stack trace.
      retValue =   GridHomeActionResult.
                      genExceptionOutput(
                                    new String[] 
                                                {
                                                  m_msgBndl.getMessage(
                                                                        "1069",
                                                                        true, 
                                                                        new Object[]
                                                                                  { 
                                                                                   "CMBI_startListener-01" 
                                                                                   }
                                                                      )
                                                 }
                                         ) +
                    GridHomeActionResult.genStackTrace(s);
    }
    finally
    {
      // Restores the loader captured at entry, with no trace line for the reset in this method.
      Thread.currentThread().setContextClassLoader(
                                                   initialCL
                                                  );
    }
    // Returns the delegate result or the error report.
    return retValue;
  }
  
  /**
   * Forwards the createFilesystemGHC request using the same loader swap, rethrow and report
   * pattern.
   */
  @Override
  public String createFilesystemGHC(
                                     String params, 
                                     String args
                                    )
                  throws Exception
  {
    // Locale and UID from params apply before the delegate runs.
    ClassLoader initialCL = initOperation(
                                          params
                                         );
    String      retValue  = null;
    try
    {
      // Both arguments go to the delegate unchanged.
      retValue = m_clientOperation.createFilesystemGHC(
                                                        params, 
                                                        args
                                                       );
    }
    catch(GHException e)
    {
      // Traces the exception object before rethrowing.
      Trace.out(
                 "start copy listener JMX request from RHPS failed with : %s",
                  e
               );
      // Keeps only the message text.
      String msg = getExceptionMessage(e);
      // Thrown on as a plain Exception.
      throw new Exception(msg);
    }
    catch(RuntimeException e)
    {
      // Captures the runtime trace.
      String sStackTrace[] = Utils.getStackTrace(e);
      // Joined into one block.
      String s = Utils.strArrToString(sStackTrace, LSEP);
      // A single formatted entry holds the trace.
      Trace.out(
                 "encountered RuntimeException while "
                 +"executing start copy listener JMX request : %s", 
                 s
               );
      // Report text is message "1069" with the tag and the stack trace.
      retValue =   GridHomeActionResult.
                      genExceptionOutput(
                                    new String[] 
                                                {
                                                  m_msgBndl.getMessage(
                                                                        "1069",
                                                                        true, 
                                                                        new Object[]
                                                                                  { 
                                                                                   "CMBI_startListener-01" 
                                                                                   }
                                                                      )
                                                 }
                                         ) +
                    GridHomeActionResult.genStackTrace(s);
    }
    finally
    {
      // Restores the caller's loader.
      Thread.currentThread().setContextClassLoader(
                                                   initialCL
                                                  );
    }
    // Returns the delegate result or the error report.
    return retValue;
  }
  
   /**
    * Forwards the setUsersSubscribedGHC request with an extra usersSubscribed string; error
    * reports carry the tag "CMBI_setUsersSubscribed-01".
    */
   @Override
   public String setUsersSubscribedGHC(
                                           String  params, 
                                           String  arg,
                                           String  usersSubscribed
                                     )
                 throws Exception
  {
    // Only params drives setup; usersSubscribed is not inspected here.
    ClassLoader initialCL   = initOperation(
                                          params
                                           );
    String      retValue    = null;
    try
    {
        // All three strings reach the delegate unchanged.
        retValue = m_clientOperation.setUsersSubscribedGHC(
                                          params, 
                                          arg,
                                          usersSubscribed
                                         );
    }
    catch(GHException e)
    {
      // Keeps only the GHException message.
      String msg = getExceptionMessage(
                                       e
                                      );
      // Thrown on as a plain Exception.
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Runtime failures are logged and returned as text.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          // Logs the joined trace.
          Trace.out("Runtime Exception Message : "+s);
          // Report text uses "CMBI_setUsersSubscribed-01" in message "1069", then the trace.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(
                                     new String[] {
                                         m_msgBndl.getMessage(
                                                 "1069", 
                                                  true, 
                                                  new Object[]
                                                  { 
                                                    "CMBI_setUsersSubscribed-01"
                                                  }
                                                      )
                                                   }
                                        ) +
                        GridHomeActionResult.genStackTrace(
                                                s
                                                          );
    }
    finally
    {
      // Traced on every exit path before the reset.
      Trace.out("Resetting back to initial class loader");
      // Restores the loader captured at entry.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the delegate result or the error report.
    return retValue;
  }
 
   /**
    * Forwards the recoverNodeGHC request; error reports carry the tag "CMBI_recoverNodeGHC-01".
    */
   @Override
   public String recoverNodeGHC(
                                String  params, 
                                String  arg
                              )
                  throws Exception
  {
    // Setup from params precedes recovery.
    ClassLoader initialCL   = initOperation(
                                          params
                                           );
    String      retValue    = null;
    try
    {
        // Both arguments pass to the delegate unchanged.
        retValue = m_clientOperation.recoverNodeGHC(
                                          params, 
                                          arg
                                         );
    }
    catch(GHException e)
    {
      // Keeps only the GHException message.
      String msg = getExceptionMessage(
                                       e
                                      );
      // Thrown on as a plain Exception.
      throw new Exception(
                          msg
                         );
    }
    catch(RuntimeException e)
    {
          // Runtime failures are logged and returned as text.
          Trace.out("RuntimeException encountered");
          String sStackTrace[] = Utils.getStackTrace(e);
          String s = Utils.strArrToString(
                                          sStackTrace, 
                                          LSEP
                                         );
          // Logs the joined trace.
          Trace.out("Runtime Exception Message : "+s);
          // The report uses "CMBI_recoverNodeGHC-01" in message "1069", followed by the stack
          // trace.
          retValue =    GridHomeActionResult.
                        genExceptionOutput(
                                     new String[] {
                                         m_msgBndl.getMessage(
                                                 "1069", 
                                                  true, 
                                                  new Object[]
                                                  { 
                                                    "CMBI_recoverNodeGHC-01"
                                                  }
                                                      )
                                                   }
                                        ) +
                        GridHomeActionResult.genStackTrace(
                                                s
                                                          );
    }
    finally
    {
      // Traced on every exit path before restoration.
      Trace.out("Resetting back to initial class loader");
      // Restores the caller's loader.
      Thread.currentThread().setContextClassLoader(
                                              initialCL
                                                  );
    }
    // Returns the recovery result or the error report.
    return retValue;
  }
}
