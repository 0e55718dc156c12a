/*
 * Exposes repository, image, series, working-copy, user, audit, checkpoint and OS-configuration
 * operations over JMX, delegating every call to one ServerOperation held by a lazily created
 * singleton. Most exposed methods follow the same path. First, initOperation swaps the thread's
 * context class loader for the one that loaded ServerOperation and, when a parameter string is
 * given, applies the language, NLS_LANG, locale and trace UID found in it. The call is then
 * forwarded to the delegate, and a finally block puts the caller's loader back. Where the delegate
 * can throw GHException, it is rethrown as a plain Exception that carries only its message. A
 * RuntimeException is never rethrown; it becomes a returned string holding message 1069 plus the
 * stack trace. Language and UID settings go through static setters on MessageBundle and Trace
 * rather than being passed to the delegate.
 */
package oracle.gridhome.impl.mbean;

import java.util.Locale;
import java.util.Map;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.operation.ServerCommon;
import oracle.gridhome.impl.operation.ServerOperationImpl;
import oracle.gridhome.mbean.ServerMBean;
import oracle.gridhome.operation.ServerOperation;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * 
 * This is an JMX operation MBEAN implementation class.
 * 
 */

public class ServerMBeanImpl implements ServerMBean

{
    /**
     * The single delegate that does the real work of every exposed method. It is set once in the
     * constructor and never replaced. initOperation casts it to ServerOperationImpl whenever the
     * parameter string is non-null, so a delegate of any other type makes those calls fail with
     * ClassCastException before the operation starts.
     */
    protected ServerOperation m_serverOperation;
    /**
     * Serves two purposes: initOperation uses it to turn the LANG value into a Locale, and every
     * RuntimeException handler uses it to build the localized text of message 1069 that is
     * returned.
     */
    private MessageBundle     m_msgBndl;

    /**
     * LSEP is a variable that stores (System independent) the line separator
     * string.
     */
    private static final String LSEP = System.getProperty("line.separator");

    /**
     * Holds the one instance handed out by getInstance. It stays null until
     * getInstance(ServerOperation) has run, and all reads and writes of it happen inside the two
     * class-synchronized getInstance methods.
     */
    private static ServerMBeanImpl instance = null;

    /**
     * Constructor for the ServerMBeanImpl class. The parameter is an instance of
     * the ServerOperation class that does operation specific work.
     */
    private ServerMBeanImpl(ServerOperation serverOp)
    {
        // Stored without a null check. The constructor is private, so the only way in is
        // getInstance(ServerOperation), which calls it at most once.
        this.m_serverOperation = serverOp;

        // Initialize the messagebundle that is used by the ServerMBeanImpl
        // class.
        this.m_msgBndl = MessageBundle.getMessageBundle("PrGo");
        // The bundle is fully set up before the constructor returns, so every later lookup,
        // whether in initOperation or in an error handler, finds it ready.
        this.m_msgBndl.setPackage("oracle.gridhome.resources");
    }

    /**
     * Returns the singleton instance, creating it with the given
     * <em>ServerOperation</em> on the first call.
     * 
     * @return ServerMBeanImpl - the singleton instance.
     */
    public static synchronized ServerMBeanImpl getInstance(ServerOperation serverOp)
    {
        // Only the first call's argument counts: once instance is set, later calls return it and
        // ignore serverOp, even when a different one is passed. Because the method is synchronized
        // on the class, the null check and the creation cannot interleave across threads, so at
        // most one instance is built.
        if (instance == null)
        {
            instance = new ServerMBeanImpl(serverOp);
        }

        return instance;
    }

    /**
     * Returns whatever getInstance(ServerOperation) built without creating anything, so it yields
     * null if it runs first. Code using it must run after the one-argument form has been called
     * once.
     */
    public static synchronized ServerMBeanImpl getInstance()
    {
        return instance;
    }

    /**
     * Replaces the current thread's context class loader with the class loader
     * of ServerOperation and, if parameters are given, applies the language,
     * NLS_LANG and UID found in them. Returns the original context class
     * loader so that the caller can restore it when done.
     */
    private ClassLoader initOperation(String params)
    {
        // Get the current context classloader - we'll reset when done here
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // The saved loader is dereferenced while this line is built, so the method expects the
        // current thread to have a context class loader set.
        Trace.out("Context class loader is : " + cl.getClass() + "\nParent is : " + cl.getParent());

        // Code inside the delegate that finds classes or resources through the thread's context
        // class loader now searches ServerOperation's loader instead of the JMX thread's. Each
        // public method puts the saved loader back in its finally block.
        Thread.currentThread().setContextClassLoader(ServerOperation.class.getClassLoader());
        Trace.out("Substituted context classloader is : " + Thread.currentThread().getContextClassLoader() + "\nParent is : "
                + Thread.currentThread().getContextClassLoader().getParent());

        // A null string, as passed by isUIDSetGHS and removeUIDGHS, skips every language, locale
        // and UID step, so only the class loader is changed.
        if (params != null)
        {
            // Process the incoming parameters that can potentially set nls_lang
            // and uid.
            ((ServerOperationImpl) m_serverOperation).getServerCommon();
            // processParameters is static and turns the raw string into a name/value map. A name
            // that is absent gives null from the lookups below rather than an error.
            Map<String, String> paramsMap = ServerCommon.processParameters(params);

            String strLocale = paramsMap.get(InternalParameter.LANG.toString());
            String strNlsLang = paramsMap.get(InternalParameter.NLS_LANG.toString());
            // The values are taken straight from the map, so a request without a LANG or NLS_LANG
            // entry hands null to these setters.
            MessageBundle.setStrLang(strLocale);
            MessageBundle.setStrNlsLang(strNlsLang);

            // Now set the locale accordingly
            Locale locale = this.m_msgBndl.toLocale(strLocale);
            // The default locale is changed through a static setter and is not undone here; the
            // finally blocks in the callers restore only the class loader.
            MessageBundle.setDefLocale(locale);
            Trace.out("new locale is " + strLocale + ", current locale has been set to " + MessageBundle.getDefLocale().toString());

            // Set UID
            String strUid = paramsMap.get(InternalParameter.GHOP_UID.toString());

            // The UID entry is optional, but when present it must parse as a decimal int. For
            // example, "1001" sets trace UID 1001, while "abc" makes Integer.parseInt throw
            // NumberFormatException. Every caller invokes this method before its try block, so
            // that exception reaches the JMX caller as is instead of being turned into error
            // output.
            if (strUid != null)
            {
                int uid = Integer.parseInt(strUid);
                Trace.setUID(uid);
            }

            // Logged whether or not a UID was supplied; with no entry the line reads "UID is
            // null".
            Trace.out("UID is " + strUid);
        }

        // Returning the original loader leaves it to the caller to restore it, which each public
        // method does in its finally block.
        return cl;
    }

    /*********************************************************************************/
    /****************************** JMX Exposed Methods ******************************/
    /*********************************************************************************/

    /**
     * Add a role to the repository.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of addRoleGHS method of
     *         ServerOperation class.
     * @throws Exception
     */

    public String addRoleGHS(String opParams, String opSpecificParams) throws Exception
    {
        // The pattern shared by the exposed methods starts here. initOperation runs before the
        // try, so if it throws, neither the catch blocks nor the finally block below is reached
        // and the caller receives that exception directly.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            // A successful result is passed back unchanged, and the finally block still runs
            // before the caller receives it.
            return this.m_serverOperation.addRoleGHS(opParams, opSpecificParams);

        }
        catch (GHException e)
        {
            // Only the text survives translation. The new Exception gets GHException's message but
            // not the GHException itself as cause, so the delegate's exception type and stack
            // trace stay on the server side.
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {

            Trace.out("RuntimeException encountered");
            // A RuntimeException is not propagated. Its stack trace lines are joined with LSEP
            // into one string, which is logged and then embedded in the returned value.
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);

            // The result here is error text, not a thrown exception: message 1069 from the bundle,
            // given the tag SMBI_addRole-01 as its single argument, followed by the stack trace. A
            // caller therefore has to inspect the string to learn that the call failed.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_addRole-01" } ) })) + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            // Puts the caller's loader back on every path that entered the try, whether the method
            // returned normally, returned error text or threw.
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Modify an existing role in the repository.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of configRoleGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String configRoleGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Only opParams feeds the language, locale and UID handling; opSpecificParams is handed to
        // the delegate without being read here.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return this.m_serverOperation.configRoleGHS(opParams, opSpecificParams);

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            // The message is copied as is, so a GHException without a message yields an Exception
            // whose message is null as well.
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {

            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);
            // Error output for modifying a role is tagged SMBI_configRole-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_configRole-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            // Restoring the loader here rather than in each catch block leaves one place
            // responsible for undoing the swap made by initOperation.
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Configure a server.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of configServerGHS method
     *         of ServerOperation class.
     * @throws Exception
     */
    public String configServerGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Any LANG, NLS_LANG and GHOP_UID entries in opParams are applied before the delegate's
        // configServerGHS is called.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.configServerGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            // For GHException failures in this method, the JMX client sees a plain
            // java.lang.Exception, never the GHException type itself.
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);
            // Text returned on a RuntimeException carries the tag SMBI_configServer-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_configServer-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Configure a client.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of configClientGHS method
     *         of ServerOperation class.
     * @throws Exception
     */
    public String configClientGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Client configuration is done by the delegate. This wrapper adds only the loader swap,
        // the parameter side effects and the translation of failures.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return this.m_serverOperation.configClientGHS(opParams, opSpecificParams);

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);

            // A RuntimeException ends as an ordinary return tagged SMBI_configClient-01, so
            // nothing is thrown across the JMX boundary for it.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_configClient-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            // Runs after the result or exception has been fixed, so the thread leaves with the
            // loader it arrived with.
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Delete a role.
     * 
     * @param opParams - operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams - operation specific parameters.
     * @return String The corresponding string result of deleteRoleGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String deleteRoleGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Role deletion is left entirely to the delegate; this method only prepares the thread and
        // shapes failures.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return this.m_serverOperation.deleteRoleGHS(opParams, opSpecificParams);

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            // Only GHException is converted. Any other checked exception the delegate may declare
            // is not caught and passes out through the throws Exception clause.
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_deleteRole-01 is the argument given to message 1069 here.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteRole-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Grant a role.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of grantRoleGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String grantRoleGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Granting and revoking are built alike and differ only in the delegate method they call
        // and the tag they report on failure.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return (this.m_serverOperation.grantRoleGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);

            // On a RuntimeException the reported tag is SMBI_grantRole-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_grantRole-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Revoke a role.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of revokeRoleGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String revokeRoleGHS(String opParams, String opSpecificParams) throws Exception
    {

        ClassLoader cl = this.initOperation(opParams);

        try

        {
            // Both strings go to the delegate exactly as received; nothing is parsed or checked on
            // this side apart from what initOperation read from opParams.
            return (this.m_serverOperation.revokeRoleGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Reports SMBI_revokeRole-01 in its error text.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_revokeRole-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Adds a new image.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of addImageGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String addImageGHS(String opParams, String opSpecificParams) throws Exception
    {

        // If opParams maps GHOP_UID to "1001", trace UID 1001 is set before the image is added,
        // and this method does not reset that setting when it returns.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return (this.m_serverOperation.addImageGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            // Only the message crosses back, so callers expecting to catch GHException must catch
            // Exception instead.
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_addImage-01 identifies this method in the returned failure text.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_addImage-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }

    }

    /**
     * Import into an existing image.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of importIntoImageGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String importIntoImageGHS(String opParams, String opSpecificParams) throws Exception
    {
        // The import is delegated whole; this layer only changes thread state for the call and
        // converts failures.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return this.m_serverOperation.importIntoImageGHS(opParams, opSpecificParams);

        }
        catch (GHException e)
        {

            // The GHException is reduced to a new Exception with the same message.
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Uses SMBI_importIntoImage-01 as the message argument when a RuntimeException is
            // turned into output.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_importIntoImage-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Delete an existing image.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of deleteImageGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String deleteImageGHS(String opParams, String opSpecificParams) throws Exception
    {

        ClassLoader cl = this.initOperation(opParams);

        try

        {
            // Whatever string the delegate returns is passed back without change.
            return this.m_serverOperation.deleteImageGHS(opParams, opSpecificParams);

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failures of image deletion show the tag SMBI_deleteImage-01 in the output.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteImage-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Configure an image.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of configImageGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String configImageGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Image configuration follows the shared order: swap the loader and apply parameters, call
        // the delegate, then restore the loader.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return this.m_serverOperation.configImageGHS(opParams, opSpecificParams);

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // SMBI_configImage-01 marks this method in error output.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_configImage-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Promote an image.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of promoteImageGHS method
     *         of ServerOperation class.
     * @throws Exception
     */
    public String promoteImageGHS(String opParams, String opSpecificParams) throws Exception
    {

        // A parameter string whose UID entry is not numeric fails in initOperation, before the
        // promotion is attempted and outside the try, so the caller receives the
        // NumberFormatException itself.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return this.m_serverOperation.promoteImageGHS(opParams, opSpecificParams);

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output for promotion uses the tag SMBI_promoteImage-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_promoteImage-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Modify an image.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of modifyImageGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String modifyImageGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Both strings are passed through after the per-call setup; nothing in this method depends
        // on the content of opSpecificParams.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return this.m_serverOperation.modifyImageGHS(opParams, opSpecificParams);

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // RuntimeException output for image modification is tagged SMBI_modifyImage-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_modifyImage-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Add visibility to an image.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of addImageVisibilityGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String addImageVisibilityGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Adding and deleting visibility are mirror wrappers that share everything except the
        // delegate call and the tag.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return (this.m_serverOperation.addImageVisibilityGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {

            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_addImageVisibility-01 goes into the failure text.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_addImageVisibility-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Delete visibility of an image.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of delImageVisibilityGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String delImageVisibilityGHS(String opParams, String opSpecificParams) throws Exception
    {

        ClassLoader cl = this.initOperation(opParams);

        try

        {
            // The delegate's delImageVisibilityGHS does the removal, and its result is returned
            // unchanged.
            return (this.m_serverOperation.delImageVisibilityGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {

            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failures here carry the tag SMBI_delImageVisibility-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_delImageVisibility-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Add a series.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of addSeriesGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String addSeriesGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Series creation is done by the delegate; only the thread's loader, language and UID are
        // prepared here first.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return (this.m_serverOperation.addSeriesGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            // The new Exception is created in this method, so its stack trace starts here rather
            // than inside the delegate.
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_addSeries-01 is used for RuntimeException output.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_addSeries-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Adds an image to an existing series.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of insertImageIntoSeriesGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String insertImageIntoSeriesGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Inserting an image into a series is forwarded with both strings unchanged.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.insertImageIntoSeriesGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // SMBI_insertImageIntoSeries-01 is the tag reported if the delegate throws a
            // RuntimeException.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_insertImageIntoSeries-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));

        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Deletes an existing series.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of deleteSeriesGHS method
     *         of ServerOperation class.
     * @throws Exception
     */
    public String deleteSeriesGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Series deletion shares the wrapper shape of series creation, with a different delegate
        // call and tag.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.deleteSeriesGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output for series deletion is tagged SMBI_deleteSeries-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteSeries-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Deletes an image from an existing series.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of deleteImageFromSeriesGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String deleteImageFromSeriesGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Removing an image from a series is delegated as is once the parameter side effects have
        // been applied.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.deleteImageFromSeriesGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_deleteImageFromSeries-01 is passed with message 1069 on failure.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteImageFromSeries-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Configure an existing series.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of configSeriesGHS method
     *         of ServerOperation class.
     * @throws Exception
     */
    public String configSeriesGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Series configuration runs after initOperation, so the locale and UID from opParams are
        // already in effect when the delegate starts.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.configSeriesGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Returned error text for this method carries SMBI_configSeries-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_configSeries-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Fetches a list of images.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of fetchImageListGHS method
     *         of ServerOperation class.
     * @throws Exception
     */
    public String fetchImageListGHS(String opParams, String opSpecificParams) throws Exception
    {

        // A fetch request goes through the same setup as the modifying ones, so a listing call can
        // also change the default locale and the trace UID.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            // The image list comes back in whatever string form the delegate builds; this method
            // does not inspect or reshape it.
            return (this.m_serverOperation.fetchImageListGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_fetchImageList-01 marks a RuntimeException during listing.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_fetchImageList-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));

        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Subscribe to a series.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of subscribeSeriesGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String subscribeSeriesGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Subscription is delegated after the usual setup; the loader is restored even if the
        // delegate throws.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return (this.m_serverOperation.subscribeSeriesGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // The tag for failures here is SMBI_subscribeSeries-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_subscribeSeries-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Unsubscribe from a series.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of unsubscribeSeriesGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String unsubscribeSeriesGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Unsubscribing mirrors subscribeSeriesGHS, differing only in the delegate method and the
        // error tag.
        ClassLoader cl = this.initOperation(opParams);
        try

        {
            return (this.m_serverOperation.unsubscribeSeriesGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure output is tagged SMBI_unsubscribeSeries-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_unsubscribeSeries-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Add a working copy.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of addWorkingCopyGHS method
     *         of ServerOperation class.
     * @throws Exception
     */
    public String addWorkingCopyGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Adding a working copy is forwarded with opParams and opSpecificParams as received.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return (this.m_serverOperation.addWorkingCopyGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);
            // RuntimeException output carries the tag SMBI_addWorkingCopy-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_addWorkingCopy-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Fetch the details of a working copy.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @param WCType
     *            passed on to ServerOperation.
     * @return String The corresponding string result of fetchWCInfoGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String fetchWCInfoGHS(String opParams, String opSpecificParams, String WCType) throws Exception
    {

        // The third argument, WCType, is not seen by initOperation; only opParams is read for
        // language and UID, and WCType goes straight to the delegate.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return (this.m_serverOperation.fetchWCInfoGHS(opParams, opSpecificParams, WCType));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_fetchWCInfo-01 identifies failures of this lookup.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_fetchWCInfo-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Fetch the name of a working copy.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @param InfoType
     *            passed on to ServerOperation.
     * @return String The corresponding string result of fetchWCNameGHS method of
     *         ServerOperation class.
     * @throws Exception
     */
    public String fetchWCNameGHS(String opParams, String opSpecificParams, String InfoType) throws Exception
    {

        // As with fetchWCInfoGHS, the extra InfoType argument bypasses initOperation and is handed
        // only to the delegate.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.fetchWCNameGHS(opParams, opSpecificParams, InfoType));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output uses the tag SMBI_fetchWCName-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_fetchWCName-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Delete a working copy.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of deleteWorkingCopyGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String deleteWorkingCopyGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Working-copy deletion is done by the delegate; a GHException from it reaches the client
        // as a plain Exception with the same message.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.deleteWorkingCopyGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_deleteWorkingCopy-01 is used when a RuntimeException is turned into
            // returned text.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteWorkingCopy-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Configure a working copy.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of configWorkingCopyGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String configWorkingCopyGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Working-copy configuration is forwarded unchanged after initOperation has run.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.configWorkingCopyGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failures are reported with the tag SMBI_configWorkingCopy-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_configWorkingCopy-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Cleans up the image export file system.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of cleanupImgExportFSGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String cleanupImgExportFSGHS(String opParams, String opSpecificParams) throws Exception
    {

        // The export cleanup is carried out by the delegate; this method only brackets it with the
        // loader swap and restore.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.cleanupImgExportFSGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error text carries SMBI_cleanupImgExportFS-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_cleanupImgExportFS-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Marks a working copy as complete.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of setWcCompleteGHS method
     *         of ServerOperation class.
     * @throws Exception
     */
    public String setWcCompleteGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Marking a working copy complete is delegated with both strings unchanged.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.setWcCompleteGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // The tag passed here is SMBI_setWCComplete-01, whose capitalization differs from the
            // method name setWcCompleteGHS, so any text matching must use the tag as written.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_setWCComplete-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Updates information for a working copy.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of updateWCInfoGHS method
     *         of ServerOperation class
     * @throws Exception
     */
    public String updateWCInfoGHS(String opParams, String opSpecificParams) throws Exception
    {

        // The delegate's updateWCInfoGHS performs the update, and its string result is returned as
        // is.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.updateWCInfoGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // RuntimeException output for this method is tagged SMBI_updateWCInfo-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_updateWCInfo-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Stores move database states.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc.
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of storeMoveDBStatesGHS
     *         method of ServerOperation class
     * @throws Exception
     */
    public String storeMoveDBStatesGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Storing move states is forwarded after initOperation has applied the request's language
        // and UID.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.storeMoveDBStatesGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // The tag used here is SMBI_storeMoveDBState4Src-01, not one built from the method
            // name, so failure text for this method must be matched on that literal.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_storeMoveDBState4Src-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Passes the client FQDN and target database type to the delegate together with the two
     * parameter strings; only opParams goes through initOperation. On a RuntimeException the tag
     * is SMBI_deleteMoveDBState-01, which does not follow this method's name.
     */
    public String endBatchMoveGHS(String opParams, String opSpecificParams, String clientFQDN, String targetDBType) throws Exception
    {

        ClassLoader cl = this.initOperation(opParams);

        try

        {
            // All four strings reach the delegate in the order received.
            return (this.m_serverOperation.endBatchMoveGHS(opParams, opSpecificParams, clientFQDN, targetDBType));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteMoveDBState-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Fetches the details of a move database state.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of getMoveDBStateDetailsGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String getMoveDBStateDetailsGHS(String opParams, String opSpecificParams, String opType) throws Exception
    {

        // opType, like opSpecificParams, is forwarded untouched, and only opParams influences
        // locale and UID.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            // The move-state details are produced by the delegate and returned without change.
            return (this.m_serverOperation.getMoveDBStateDetailsGHS(opParams, opSpecificParams, opType));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output carries SMBI_getMoveDBStateDetails-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_getMoveDBStateDetails-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Modifies a move database state.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of modifyMoveDBStateGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String modifyMoveDBStateGHS(String opParams, String opSpecificParams, String opType) throws Exception
    {

        // Modification of a move state takes the extra opType argument and forwards it as the
        // third parameter.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            return (this.m_serverOperation.modifyMoveDBStateGHS(opParams, opSpecificParams, opType));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException ee)
        {
            Trace.out("RuntimeException encountered");

            // The stack trace is flattened the same way as elsewhere, one frame per LSEP-separated
            // line.
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(ee), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // The tag here is SMBI_updateCurrBatchStatus-01, which does not follow the method
            // name, so failures of modifyMoveDBStateGHS appear under that tag.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_updateCurrBatchStatus-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }

    }

    /**
     * Cleans up the working copy export file system.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of cleanupWCExportFSGHS
     *         method of ServerOperation class.
     * @throws Exception
     */
    public String cleanupWCExportFSGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Cleanup of the working-copy export area is delegated; the finally block restores the
        // caller's loader afterwards.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.cleanupWCExportFSGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Returned failure text for this method is tagged SMBI_cleanupWCExportFS-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_cleanupWCExportFS-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Returns the GHException's message exactly as is, null included. Every GHException handler in
     * this class builds its rethrown Exception from this method, so changing the text clients see
     * on a GHException means changing it here.
     */
    private String getExceptionMessage(GHException e)
    {
        return e.getMessage();
    }

    /**
     * Performs a gate operation.
     * 
     * @param opParams
     *            operation parameters - for example language, NLS_LANG, etc.
     * @param opSpecificParams
     *            operation specific parameters.
     * @return String The corresponding string result of gateOperationGHS method
     *         of ServerOperation class.
     * @throws Exception
     */
    public String gateOperationGHS(String opParams, String opSpecificParams) throws Exception
    {

        // The gate operation is forwarded with both parameter strings after the per-call setup.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.gateOperationGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_gateOperation-01 is used for RuntimeException output.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_gateOperation-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Updates the GHC info.
     * 
     * @param opParameters
     *            operation parameters.
     * @return String The corresponding string result of updateGHCinfoGHS method
     *         of ServerOperation class.
     * @throws Exception
     */
    public String updateGHCinfoGHS(String opParameters) throws Exception
    {

        // The single argument serves twice: initOperation reads language and UID from it, and the
        // same string is the delegate's only input.
        ClassLoader cl = this.initOperation(opParameters);

        try
        {
            String result = this.m_serverOperation.updateGHCinfoGHS(opParameters);
            // The delegate's result is logged before being returned, which none of the two-string
            // wrappers do.
            Trace.out("Return value " + result);

            return (result);
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            // The GHException message is logged before it is rethrown, so the trace keeps the text
            // that the client will see.
            Trace.out("Exception msg " + message);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure output uses the tag SMBI_updateGHCinfo-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_updateGHCinfo-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Writes a checkpoint through the delegate for the given node. Only opParame is read by
     * initOperation; opSpecificParams and node are forwarded unchanged.
     */
    public String writeGHCheckpointGHS(String opParame, String opSpecificParams, String node) throws Exception
    {

        ClassLoader cl = this.initOperation(opParame);

        try
        {

            return (this.m_serverOperation.writeGHCheckpointGHS(opParame, opSpecificParams, node));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_writeGHCheckpoint-01 identifies failures of this write.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_writeGHCheckpoint-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Forwards the key and checkpoint strings along with params, and params is also what
     * initOperation reads for language and UID.
     */
    public String writeGHCheckpointPropertyGHS(String params, String key, String ckpt) throws Exception
    {
        ClassLoader cl = this.initOperation(params);

        try
        {
            return (this.m_serverOperation.writeGHCheckpointPropertyGHS(params, key, ckpt));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text for the property write is tagged SMBI_writeGHCheckpointProperty-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_writeGHCheckpointProperty-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Same shape as writeGHCheckpointPropertyGHS, but it passes a data string instead of a
     * checkpoint one.
     */
    public String writeGHCheckpointPropertyDataGHS(String params, String key, String data) throws Exception
    {

        ClassLoader cl = this.initOperation(params);

        try
        {

            return (this.m_serverOperation.writeGHCheckpointPropertyDataGHS(params, key, data));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output carries SMBI_writeGHCheckpointPropertyData-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_writeGHCheckpointPropertyData-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Deletes a checkpoint file through the delegate; the node and checkpoint name pass through
     * without being read here.
     */
    public String deleteGHCkptFileGHS(String params, String node, String ckptName) throws Exception
    {

        ClassLoader cl = this.initOperation(params);

        try
        {

            return (this.m_serverOperation.deleteGHCkptFileGHS(params, node, ckptName));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // RuntimeException output is tagged SMBI_deleteGHCkptFile-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteGHCkptFile-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Reads a checkpoint through the delegate and returns its string result unchanged; ckptName is
     * not validated on this side.
     */
    public String readGHCheckpointGHS(String params, String opSpecificParams, String ckptName) throws Exception
    {

        ClassLoader cl = this.initOperation(params);

        try
        {

            return (this.m_serverOperation.readGHCheckpointGHS(params, opSpecificParams, ckptName));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_readGHCheckpoint-01 marks failures of the read.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_readGHCheckpoint-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * The property read differs from readGHCheckpointGHS only in the delegate method and the tag.
     */
    public String readGHCheckpointPropertyGHS(String params, String opSpecificParams, String ckptName) throws Exception
    {

        ClassLoader cl = this.initOperation(params);

        try
        {

            return (this.m_serverOperation.readGHCheckpointPropertyGHS(params, opSpecificParams, ckptName));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text uses SMBI_readGHCheckpointProperty-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_readGHCheckpointProperty-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Reads property data for the named checkpoint via the delegate, with the same three-argument
     * shape as the other checkpoint reads.
     */
    public String readGHCheckpointPropertyDataGHS(String params, String opSpecificParams, String ckptName) throws Exception
    {

        ClassLoader cl = this.initOperation(params);

        try
        {

            return (this.m_serverOperation.readGHCheckpointPropertyDataGHS(params, opSpecificParams, ckptName));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output is tagged SMBI_readGHCheckpointPropertyData-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_readGHCheckpointPropertyData-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * The existence check returns the delegate's String answer as is; this method does not turn it
     * into a boolean.
     */
    public String isGHCheckpointExistsGHS(String opParams, String opSpecificParams, String ckptname) throws Exception
    {

        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.isGHCheckpointExistsGHS(opParams, opSpecificParams, ckptname));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_isGHCheckpointExists-01 is reported on a RuntimeException.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_isGHCheckpointExists-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * User configuration is delegated after initOperation has applied any language and UID from
     * opParams.
     */
    public String configUserGHS(String opParams, String opSpecificParams) throws Exception
    {

        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.configUserGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text carries SMBI_configUser-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_configUser-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * The operation and privs strings are handed to the delegate for validation; nothing here
     * interprets them, and the result is returned unchanged.
     */
    public String validateUserPrivsGHS(String opParams, String opSpecificParams, String operation, String privs) throws Exception
    {

        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.validateUserPrivsGHS(opParams, opSpecificParams, operation, privs));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Returned error text uses the tag SMBI_validateUserPrivs-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_validateUserPrivs-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * User deletion is forwarded with both strings as received.
     */
    public String deleteUserGHS(String opParams, String opSpecificParams) throws Exception
    {

        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.deleteUserGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // RuntimeException output is tagged SMBI_deleteUser-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteUser-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * imgName is passed to the delegate as its third argument and is not read by initOperation.
     */
    public String fetchImgInfoGHS(String opParams, String opSpecificParams, String imgName) throws Exception
    {

        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.fetchImgInfoGHS(opParams, opSpecificParams, imgName));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text for the image lookup uses SMBI_fetchImgInfo-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_fetchImgInfo-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * filePath is forwarded as the delegate's second argument, taking the place that
     * opSpecificParams has in most other methods.
     */
    public String exporttmplPathGHS(String opParams, String filePath) throws Exception
    {

        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.exporttmplPathGHS(opParams, filePath));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output for this method is tagged SMBI_exporttmplPath-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_exporttmplPath-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * The type argument doubles as the parameter string given to initOperation. The method has no
     * throws clause and no GHException handler, which the compiler allows only because the
     * delegate's cancelOperationGHS declares no checked exceptions, so RuntimeException is the
     * only failure handled here.
     */
    public String cancelOperationGHS(String type, String UID)
    {

        ClassLoader cl = this.initOperation(type);

        try
        {
            return (this.m_serverOperation.cancelOperationGHS(type, UID));
        }

        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_cancelOperation-01 marks a RuntimeException during cancellation.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_cancelOperation-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Passes null to initOperation, so only the class loader is swapped and no language, locale or
     * UID is applied. No GHException handler is present, and a RuntimeException from the delegate
     * becomes returned error text.
     */
    public String isUIDSetGHS(Integer uid) throws Exception
    {
        ClassLoader cl = this.initOperation(null);
        try
        {
            return (this.m_serverOperation.isUIDSetGHS(uid));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);
            // Failure output is tagged SMBI_isUIDSet-01.
            return (GridHomeActionResult.genExceptionOutput((new String[] { this.m_msgBndl.getMessage("1069", true,
                    new Object[] { "SMBI_isUIDSet-01" }) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Integer.valueOf returns an Integer, so overload resolution calls the Integer form rather
     * than recursing here. "42" becomes 42, while a non-numeric or null string throws
     * NumberFormatException before any class loader change.
     */
    public String isUIDSetGHS(final String uid) throws Exception
    {
        return (this.isUIDSetGHS(Integer.valueOf(uid)));
    }

    public String removeUIDGHS(Integer uid) throws Exception
    {
        // Like isUIDSetGHS, a null parameter string is passed, so the call only swaps the class
        // loader and does not touch locale or UID.
        ClassLoader cl = this.initOperation(null);
        try
        {
            return (this.m_serverOperation.removeUIDGHS(uid));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);
            // RuntimeException output for UID removal uses SMBI_removeUID-01.
            return (GridHomeActionResult.genExceptionOutput((new String[] { this.m_msgBndl.getMessage("1069", true,
                    new Object[] { "SMBI_removeUID-01" }) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Converts the string with Integer.valueOf and hands it to the Integer overload. A value such
     * as "7" becomes 7, and one that does not parse throws NumberFormatException straight to the
     * caller.
     */
    public String removeUIDGHS(String uid) throws Exception
    {
        return (this.removeUIDGHS(Integer.valueOf(uid)));
    }

    public String registerUserGHS(String opParams, String opSpecificParams) throws Exception
    {
        // User registration is delegated with both strings after the setup step.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.registerUserGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text is tagged SMBI_registerUser-01.
            return (GridHomeActionResult.genExceptionOutput((new String[] { this.m_msgBndl.getMessage("1069", true,
                    new Object[] { "SMBI_registerUser-01" }) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String modifyUserGHS(String opParams, String opSpecificParams) throws Exception
    {
        // User modification follows the same wrapper shape as registration.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.modifyUserGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output uses SMBI_modifyUser-01.
            return (GridHomeActionResult.genExceptionOutput((new String[] { this.m_msgBndl.getMessage("1069", true,
                    new Object[] { "SMBI_modifyUser-01" }) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String unregisterUserGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Unregistering is forwarded unchanged; a GHException reaches the client only as its
        // message.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.unregisterUserGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // RuntimeException output carries SMBI_unregisterUser-01.
            return (GridHomeActionResult.genExceptionOutput((new String[] { this.m_msgBndl.getMessage("1069", true,
                    new Object[] { "SMBI_unregisterUser-01" }) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String addUserActionGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Adding a user action is done by the delegate after language and UID from opParams have
        // been applied.
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return (this.m_serverOperation.addUserActionGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_addUserAction-01 identifies failures here.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_addUserAction-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String modifyUserActionGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Modifying a user action forwards both strings as received.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.modifyUserActionGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text carries SMBI_modifyUserAction-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_modifyUserAction-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String queryUserActionGHS(String opParams, String opSpecificParams) throws Exception
    {
        // A query still runs the full setup, so it can change the default locale and trace UID in
        // the same way as the modifying calls.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.queryUserActionGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output is tagged SMBI_queryUserAction-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_queryUserAction-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String deleteUserActionGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Deletion of a user action is delegated, with the loader restored in the finally block
        // whatever the outcome.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.deleteUserActionGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // The reported tag on a RuntimeException is SMBI_deleteUserAction-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteUserAction-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String addImageTypeGHS(String opParams, String opSpecificParams) throws Exception
    {
        // The image-type methods that follow share one shape and differ only in the delegate call
        // and the tag; this one adds a type.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.addImageTypeGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text uses SMBI_addImageType-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_addImageType-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String modifyImageTypeGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Image-type modification is forwarded with opParams and opSpecificParams unchanged.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.modifyImageTypeGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_modifyImageType-01 marks RuntimeException output.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_modifyImageType-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String queryImageTypeGHS(String opParams, String opSpecificParams) throws Exception
    {
        // The image-type query result comes straight from the delegate.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.queryImageTypeGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output carries SMBI_queryImageType-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_queryImageType-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String allowImageTypeGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Allow and disallow are mirror wrappers; each forwards both strings to its own delegate
        // method.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.allowImageTypeGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_allowImageType-01 is reported on failure.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_allowImageType-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String disallowImageTypeGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Disallowing an image type is delegated in the same way as allowing one.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.disallowImageTypeGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text uses SMBI_disallowImageType-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_disallowImageType-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String deleteImageTypeGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Image-type deletion is forwarded after the per-call setup.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.deleteImageTypeGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // RuntimeException output is tagged SMBI_deleteImageType-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteImageType-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String fetchImageTypeInfoGHS(String opParams, String opSpecificParams, String imgType) throws Exception
    {
        // imgType is a third argument that reaches only the delegate; initOperation sees just
        // opParams.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.fetchImageTypeInfoGHS(opParams, opSpecificParams, imgType));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output for this lookup carries SMBI_fetchImageTypeInfo-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_fetchImageTypeInfo-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String insertIntoActiveOTGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Insertion is delegated with both strings; the tag used on failure is the shortened
        // SMBI_insertIntoAOT-01.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.insertIntoActiveOTGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_insertIntoAOT-01 does not spell out the method name, so failure text for
            // insertIntoActiveOTGHS must be matched on this literal.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_insertIntoAOT-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String removeFromActiveOTGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Removal of a single entry mirrors insertIntoActiveOTGHS, with its own delegate method
        // and tag.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.removeFromActiveOTGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text uses SMBI_removeFromAOT-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_removeFromAOT-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String removeAllFromActiveOTGHS(String opParams) throws Exception
    {
        // Takes only one string, which is both read by initOperation and passed as the delegate's
        // sole argument.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.removeAllFromActiveOTGHS(opParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output is tagged SMBI_removeAllFromAOT-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_removeAllFromAOT-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String queryAuditGHS(String opParams, String opSpecificParams) throws Exception
    {
        // The audit query is forwarded after initOperation has applied any language and UID from
        // opParams.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.queryAuditGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_queryAudit-01 marks a RuntimeException during the query.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_queryAudit-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String deleteAuditGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Audit deletion is delegated with both strings unchanged.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.deleteAuditGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text carries SMBI_deleteAudit-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_deleteAudit-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String modifyAuditGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Audit modification follows the same wrapper shape as deletion.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.modifyAuditGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // RuntimeException output uses SMBI_modifyAudit-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_modifyAudit-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String writeAuditGHS(String opParams, String opSpecificParams) throws Exception
    {

        // Writing an audit entry is done by the delegate; this method only brackets the call.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return (this.m_serverOperation.writeAuditGHS(opParams, opSpecificParams));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_writeAudit-01 identifies failures of the write.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_writeAudit-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String fetchCopyListenerInfoGHS(String opParams, String opSpecificParams, String file) throws Exception
    {
        // The file argument goes only to the delegate; opParams alone drives language and UID.
        ClassLoader cl = this.initOperation(opParams);

        try

        {
            // Logged inside the try, after initOperation has succeeded, so this line appears only
            // when the delegate is about to be called.
            Trace.out("Trying to run fetchCopyListenerInfo");

            return (this.m_serverOperation.fetchCopyListenerInfoGHS(opParams, opSpecificParams, file));

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output carries SMBI_fetchCopyListenerInfo-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_fetchCopyListenerInfo-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String updateRepositoryGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Repository updates are forwarded with both strings after the usual setup.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.updateRepositoryGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text is tagged SMBI_updateRepository-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_updateRepository-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String collectOsConfigGHS(String opParams, String opSpecificParams) throws Exception
    {
        // OS configuration collection is delegated; the four OS-config wrappers that follow differ
        // only in the delegate call and tag.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.collectOsConfigGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_collectOsConfigGHS-01 keeps the GHS suffix, unlike most tags in this class.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_collectOsConfigGHS-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String enableOsConfigGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Enabling OS configuration forwards both strings to the delegate's enableOsConfigGHS.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.enableOsConfigGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // RuntimeException output uses SMBI_enableOsConfigGHS-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_enableOsConfigGHS-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String disableOsConfigGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Disabling mirrors enabling, with its own delegate method and tag.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.disableOsConfigGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text carries SMBI_disableOsConfigGHS-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_disableOsConfigGHS-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String queryOsConfigGHS(String opParams, String opSpecificParams) throws Exception
    {
        // The OS-configuration query result is returned as the delegate produced it.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.queryOsConfigGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output is tagged SMBI_queryOsConfigGHS-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_queryOsConfigGHS-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String compareOsConfigGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Comparison of OS configurations is delegated with both strings unchanged.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.compareOsConfigGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_compareOsConfigGHS-01 marks failures of the comparison.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_compareOsConfigGHS-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Logs the incoming request before initOperation, so the trace shows the call even when
     * parameter handling then fails. params drives the setup and args is forwarded as the command
     * input.
     */
    public String runCommandGHS(String params, String args) throws Exception
    {
        Trace.out("handling runCommand JMX request from RHPC ...");
        ClassLoader cl = this.initOperation(params);
        try
        {
            return (this.m_serverOperation.runCommandGHS(params, args));
        }
        catch (GHException e)
        {
            // The GHException message is written to the trace before the Exception carrying the
            // same text is thrown.
            Trace.out("runCommand failed with GHException : %s", e.getMessage());
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("runCommand encountered RuntimeException");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : %s", stackTraceString);
            // Error output for a failed command carries SMBI_runCommand-01.
            return GridHomeActionResult.genExceptionOutput(new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[] { "SMBI_runCommand-01" }) })
                    + GridHomeActionResult.genStackTrace(stackTraceString);
        }
        finally
        {
            // Unlike most methods, the restore here is not traced; the loader is still put back on
            // every path that entered the try.
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Same structure as runCommandGHS: a trace line first, then setup, delegation and a silent
     * loader restore.
     */
    public String transferDirGHS(String params, String args) throws Exception
    {
        Trace.out("handling transferDir JMX request from RHPC ...");
        ClassLoader cl = this.initOperation(params);
        try
        {
            return (this.m_serverOperation.transferDirGHS(params, args));
        }
        catch (GHException e)
        {
            Trace.out("transferDir failed with GHException : %s", e.getMessage());
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("transferDir encountered RuntimeException");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : %s", stackTraceString);
            // Failure text uses SMBI_transferDir-01.
            return GridHomeActionResult.genExceptionOutput(new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[] { "SMBI_transferDir-01" }) })
                    + GridHomeActionResult.genStackTrace(stackTraceString);
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * A third variant of the runCommandGHS shape, forwarding params and args to
     * transferClientDirGHS.
     */
    public String transferClientDirGHS(String params, String args) throws Exception
    {
        Trace.out("handling transferClientDirGHS JMX request from RHPC ...");
        ClassLoader cl = this.initOperation(params);
        try
        {
            return this.m_serverOperation.transferClientDirGHS(params, args);
        }
        catch (GHException e)
        {
            Trace.out("transferClientDirGHS failed with GHException : %s", e.getMessage());
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            // The RuntimeException message is included in this trace line as well as in the full
            // stack trace logged next.
            Trace.out("transferClientDirGHS encountered RuntimeException : " + e.getMessage());
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : %s", stackTraceString);
            // Error output is tagged SMBI_transferClientDirGHS-01.
            return GridHomeActionResult.genExceptionOutput(new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[] { "SMBI_transferClientDirGHS-01" }) })
                    + GridHomeActionResult.genStackTrace(stackTraceString);
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String createSnapOnImportGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Snapshot creation on import is delegated after the usual setup.
        ClassLoader cl = this.initOperation(opParams);
        try
        {
            return (this.m_serverOperation.createSnapOnImportGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Failure text carries SMBI_createSnapOnImport-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_createSnapOnImport-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String replACFSServerImageGHS(String opParams, String opSpecificParams) throws Exception
    {
        // Both strings are forwarded to replACFSServerImageGHS on the delegate, which returns the
        // result.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.replACFSServerImageGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Tag SMBI_replACFSServerImage-01 is reported on a RuntimeException.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_replACFSServerImage-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String replImageTreeGHS(String opParams, String opSpecificParams) throws Exception
    {
        // The image-tree operation shares the wrapper shape of replACFSServerImageGHS, with a
        // different delegate method and tag.
        ClassLoader cl = this.initOperation(opParams);

        try
        {
            return (this.m_serverOperation.replImageTreeGHS(opParams, opSpecificParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output uses SMBI_replImageTree-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_replImageTree-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String zdtupgradeDatabaseGHS(String params, String zduParams) throws Exception
    {
        // The request is traced before setup. params drives initOperation, and zduParams is passed
        // to the delegate as its second argument.
        Trace.out("handling ZDU request from RHPC ...");
        ClassLoader cl = this.initOperation(params);
        try
        {
            return (this.m_serverOperation.zdtupgradeDatabaseGHS(params, zduParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            // The GHException text is traced with a ZDU prefix before it is rethrown as a plain
            // Exception.
            Trace.out("ZDU hit GHException: %s", message);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("ZDU hit RuntimeException: %s", e.getMessage());
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : %s", stackTraceString);
            // Returned failure text uses the tag SMBI_zdtDatabase-01.
            return GridHomeActionResult.genExceptionOutput(new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[] { "SMBI_zdtDatabase-01" }) })
                    + GridHomeActionResult.genStackTrace(stackTraceString);
        }
        finally
        {
            // Restores the loader with its own trace wording, which differs from the other
            // methods, so trace searches for this method need that text.
            Trace.out("ZDU: resetting to initial class loader ...");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String getPreferencesGHS(String params, String args, String type) throws Exception
    {
        // The args and type strings are forwarded to the delegate; only params is read by
        // initOperation.
        ClassLoader cl = this.initOperation(params);
        try
        {
            return (this.m_serverOperation.getPreferencesGHS(params, args, type));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            Trace.out("hit GHException: %s", message);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("hit RuntimeException: %s", e.getMessage());
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : %s", stackTraceString);
            // The tag here is SMBI_getUpgradeArgsGHS-01, which does not follow this method's name,
            // so failures of getPreferencesGHS appear under that tag.
            return GridHomeActionResult.genExceptionOutput(new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[] { "SMBI_getUpgradeArgsGHS-01" }) })
                    + GridHomeActionResult.genStackTrace(stackTraceString);
        }
        finally
        {
            Trace.out("resetting to initial class loader ...");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String recoverNodeGHS(String params, String ghParams) throws Exception
    {
        // Node recovery is delegated; ghParams is forwarded as the second argument without being
        // read here.
        ClassLoader cl = this.initOperation(params);

        try
        {
            return (this.m_serverOperation.recoverNodeGHS(params, ghParams));
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);
            // Failure text carries SMBI_recoverNodeGHS-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_recoverNodeGHS-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    public String isRemoveLPMDriverGHS(String opParams, String opSpecificParams) throws Exception
    {
        // The check result is whatever string the delegate returns; it is not converted to a
        // boolean here.
        ClassLoader cl = this.initOperation(opParams);

        try
        {

            return this.m_serverOperation.isRemoveLPMDriverGHS(opParams, opSpecificParams);
        }
        catch (GHException e)
        {
            String message = this.getExceptionMessage(e);
            throw (new Exception(message));
        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");
            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);
            Trace.out("Runtime Exception Message : " + stackTraceString);
            // RuntimeException output uses SMBI_isRemoveLPMDriverGHS-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_isRemoveLPMDriverGHS-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }
        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * Nine arguments are forwarded in order, with only opParams read by initOperation. The Boolean
     * flags isPre, starting and ending are passed as objects, so a null reaches the delegate
     * unchanged.
     */
    public String executeUserActionsGHS(String opParams, String opSpecificParams, String imgType, String opType, String usrParams, Boolean isPre, String popList,
            Boolean starting, Boolean ending) throws Exception
    {
        ClassLoader cl = this.initOperation(opParams);

        try

        {

            return this.m_serverOperation.executeUserActionsGHS(opParams, opSpecificParams, imgType, opType, usrParams, isPre, popList, starting, ending);

        }
        catch (GHException e)
        {

            String message = this.getExceptionMessage(e);
            throw (new Exception(message));

        }
        catch (RuntimeException e)
        {
            Trace.out("RuntimeException encountered");

            String stackTraceString = Utils.strArrToString(Utils.getStackTrace(e), this.LSEP);

            Trace.out("Runtime Exception Message : " + stackTraceString);

            // Error output is tagged SMBI_executeUserActionsGHS-01.
            return (GridHomeActionResult.genExceptionOutput((new String[]
            { this.m_msgBndl.getMessage("1069", true, new Object[]
            { "SMBI_executeUserActionsGHS-01" } ) }))
                    + GridHomeActionResult.genStackTrace(stackTraceString));
        }

        finally
        {
            Trace.out("Resetting back to initial class loader");
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    /**
     * String form for callers that send only strings. Each flag becomes true only for "true" in
     * any letter case: "TRUE" gives true, while "yes" or null gives false. The result then goes to
     * the Boolean overload.
     */
    public String executeUserActionsGHS(String opParams, String opSpecificParams, String imgType, String opType, String usrParams, String isPre, String popList,
            String starting, String ending) throws Exception
    {

        return executeUserActionsGHS(opParams, opSpecificParams, imgType, opType, usrParams, Boolean.valueOf(isPre), popList, Boolean.valueOf(starting),
                Boolean.valueOf(ending));
    }

}
