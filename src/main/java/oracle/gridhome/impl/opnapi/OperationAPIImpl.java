/*
 * Exposes image, working-copy, home, database and user-action operations as plain Java calls by
 * turning each call's arguments into two string maps and handing them to a GHOperationImpl
 * obtained for the shared GHOperationCommonImpl. Each operation fills an args map keyed by
 * GridHomeOption names and a params map from populateParams holding the verb, noun, locale,
 * cluster name and a fresh ID. It passes both as HashMap.toString() text, then turns the reply
 * into output text through parseOutput or, for the list queries, through GridHomeActionResult
 * directly. initContext must run first: it attaches the rhpapi.log trace file and creates the
 * GHOperationCommonImpl that every later call passes on. Failures are written to the trace and
 * surface as OperationAPIException.
 */
package oracle.gridhome.impl.opnapi;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import oracle.cluster.common.Cluster;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.logger.FileOutput;
import oracle.cluster.logger.SRVLevel;
import oracle.cluster.logger.TraceLogger;
import oracle.cluster.logger.TraceLoggerFactory;
import oracle.gridhome.impl.mbean.GHOperationImpl;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.gridhome.opnapi.OperationAPI;
import oracle.ops.mgmt.trace.Trace;

/**
 * Keeps one GHOperationCommonImpl and one TraceLogger per instance, both set by initContext, while
 * the statics hold the trace file limits and credentials read from the environment. Most
 * operations that change state choose between the sudo user, password and path triple and the
 * odaexec auth plugin, depending on whether RHP_ODA_TESTENV is set.
 */
public class OperationAPIImpl implements OperationAPI {
    /**
     * Cluster name sent in params when CommonFactory cannot supply a cluster, so a failed lookup
     * still yields a non-empty CLUSTERNAME value.
     */
    private static final String NO_CLUSTER = "noCluster";
    /**
     * Name of an environment variable whose mere presence, checked on each call with
     * System.getenv, switches operations to the sudo entries below instead of the odaexec auth
     * plugin; its value is never read.
     */
    private static final String RHP_ODA_TESTENV = "IS_ODA_DEV";
    /**
     * These three are read once when the class is initialised, so changing the environment later
     * does not affect them; an unset variable leaves null, which HashMap accepts as an option
     * value.
     */
    private static final String TESTENV_SUDOUSER = System.getenv("RHP_ODA_SUDO_USER");
    private static final String TESTENV_SUDOPASSWORD = System.getenv("RHP_ODA_SUDO_PASSWORD");
    private static final String TESTENV_SUDOPATH = System.getenv("RHP_ODA_SUDO_PATH");

    /**
     * Set only by initContext and passed to GHOperationImpl.getInstance by every operation, so it
     * stays null until initContext has completed.
     */
    private GHOperationCommonImpl m_ghOpCommImpl;
    /**
     * Logger obtained from TraceLoggerFactory in initContext; it is kept on the instance but not
     * read again after setup.
     */
    private TraceLogger m_tlogger;

    /**
     * Passed to FileOutput in its append position in initContext, together with the save-previous
     * flag below.
     */
    private static boolean s_bAppend = true; // true = append
    private static boolean s_bSavePreviousLog = false;
    /**
     * 10*1024*1024 gives 10485760; with s_maxLogOutputFiles of 10 these are the size and
     * file-count limits that FileOutput receives.
     */
    private static int s_maxLogOutputSize = 10*1024*1024; // 10 MB
    private static int s_maxLogOutputFiles = 10;

    /**
     * Package-private, so only classes in this package can create an instance; it sets no fields,
     * leaving the object unusable for operations until initContext is called.
     */
    OperationAPIImpl() {
        Trace.out("Empty constructor");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initContext(String prefLocation, String logLocation) throws OperationAPIException {
        // Any exception while building the logger or the common implementation is traced and
        // rethrown wrapped in OperationAPIException, and in that case m_ghOpCommImpl may still be
        // null.
        try
        {
            // Initializing logging for OperationAPIImpl
            // creating trace logger and adding output for trace file
            // creating the trace file on disk
            String fileName = "rhpapi.log";
            // For logLocation "/var/log/x" on a platform whose separator is "/", this yields
            // "/var/log/x/rhpapi.log"; a null logLocation becomes the text "null" through string
            // concatenation.
            String traceFileName = logLocation + File.separator + fileName;
        
            TraceLoggerFactory.getInstance();
            // The output is attached to the logger only after getTraceLogger returns, so if
            // FileOutput construction fails no output has been added.
            FileOutput fout = new FileOutput(traceFileName, s_maxLogOutputSize, s_maxLogOutputFiles, s_bAppend, s_bSavePreviousLog);
        
            // enable logging and allocate context
            m_tlogger  = TraceLoggerFactory.getTraceLogger();
            m_tlogger.addOutput(fout);
            // set default log level as DEBUG
            int defaultValue = m_tlogger.convertToTraceLevel(SRVLevel.DEBUG_LEVEL);
            m_tlogger.traceEnabled(true);
            m_tlogger.setLevel(defaultValue);
            // Native and JNI tracing are switched on as well, in addition to the Java-side trace
            // enabled above.
            m_tlogger.nativeTraceEnabled(true);
            m_tlogger.JNITraceEnabled(true);
            Trace.out("Logging has been enabled at " + traceFileName);
            Trace.out("Tracing is enabled in environment");

            // Created last, so it exists only when logging setup succeeded; both locations are
            // passed on unchanged.
            m_ghOpCommImpl = new GHOperationCommonImpl(prefLocation, logLocation);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String registerImage(String imageName, String imgMetadataPath) throws OperationAPIException {
        // Registers an image from a metadata file sent under GET_FROM_OSS, with the path owner
        // fixed to root; the other overload sends IMAGETYPE in place of PATHOWNER.
        String verb = "register";
        String noun = "image";

        // args carries the operation's options keyed by GridHomeOption names, while params carries
        // the context keyed by InternalParameter names.
        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // ghopmgr register image --image image-name --path {root|owner} --getfromoss jsonfilepath
        argsMap.put(GridHomeOption.IMAGE.toString(), imageName);
        argsMap.put(GridHomeOption.PATHOWNER.toString(), "root");
        argsMap.put(GridHomeOption.GET_FROM_OSS.toString(), imgMetadataPath);

        // The verb and noun written here go with the GHOperationImpl method called below; changing
        // one without the other sends a params map that names a different operation from the
        // method invoked.
        populateParams(paramsMap, verb, noun);
        // HashMap.toString renders entries as {key=value, ...} in no defined order, and this text
        // rather than the map is what GHOperationImpl receives.
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + args);
        try {
            // A GHOperationImpl is fetched for the shared common implementation on each call
            // rather than cached on this object.
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.registerImage(params, args);
            // parseOutput throws when the reply reports failure, so a returned string always comes
            // from a successful result.
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }


        /**
     * {@inheritDoc}
     */
    @Override
    public String registerImage(String imageName, String imgMetadataPath, String imageType) throws OperationAPIException
    {
        // Same flow as the two-argument overload, but the image type is sent under IMAGETYPE and
        // no PATHOWNER entry is added.
        String verb = "register";
        String noun = "image";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // ghopmgr register image --image image-name --type imageType --getfromoss jsonfilepath
        argsMap.put(GridHomeOption.IMAGE.toString(), imageName);
        // A null imageType is stored as a null value, which HashMap permits, and shows as "null"
        // in the rendered args.
        argsMap.put(GridHomeOption.IMAGETYPE.toString(), imageType);
        argsMap.put(GridHomeOption.GET_FROM_OSS.toString(), imgMetadataPath);

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + args);

        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.registerImage(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }
    



    /**
     * {@inheritDoc}
     */
    @Override
    public String deleteImage(String imageName) throws OperationAPIException {
        // Only the image name is sent; this operation adds no auth plugin or sudo entries.
        String verb = "delete";
        String noun = "image";
    
        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // ghopmgr delete image --image image-name
        argsMap.put(GridHomeOption.IMAGE.toString(), imageName);

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + args);
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.deleteImage(params, args);
            // The delete reply goes through parseOutput like the other single-item calls, so a
            // failed delete reaches the caller as an exception rather than as returned text.
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String deleteWorkingCopy(String wcopyName, String targetNode) throws OperationAPIException
    {
        // Removes a working copy on targetNode; FORCE is always sent as true, so callers cannot
        // request a non-forced delete.
        String verb = "delete";
        String noun = "workingcopy";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // rhpctl delete workingcopy --workingcopy <wcname> --targetnode node0 --auth-plugin <name> --force true
        argsMap.put(GridHomeOption.WORKINGCOPY.toString(), wcopyName);
        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);
        
        // Presence of the variable, not its value, picks the branch: the sudo entries come from
        // the statics captured at class load, while the other branch names the odaexec plugin, so
        // exactly one of the two credential styles is sent.
        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }
        argsMap.put(GridHomeOption.FORCE.toString(), "true");

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        // args keeps the real password when the sudo branch ran; only the trace line below uses
        // the masked copy from argsForLog.
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.deleteWorkingCopy(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }        
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String provGI(String wcname, String imageName, String path,
            String giuser,
            String rspfilepath,
            List <String> additionalGridSetupArgs, List <String> additionalConfigAssistantArgs) throws OperationAPIException {
        // Adds a working copy from an image with a response file; SKIPCOPY, IGNOREPREREQ and FIXUP
        // are always sent as true.
        String verb = "add";
        String noun = "workingcopy";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // rhpctl add workingcopy --workingcopy wc1 --image image1 --user grid1 --path grid-home --responsefile rspfile -skipcopy
        argsMap.put(GridHomeOption.WORKINGCOPY.toString(), wcname);
        // The home path goes under PATH and the owning user under USER, whereas registerImage uses
        // PATHOWNER for its fixed root owner.
        argsMap.put(GridHomeOption.IMAGE.toString(), imageName);
        argsMap.put(GridHomeOption.USER.toString(), giuser);
        argsMap.put(GridHomeOption.PATH.toString(), path);        
        argsMap.put(GridHomeOption.RESPONSEFILE.toString(), rspfilepath);
        argsMap.put(GridHomeOption.SKIPCOPY.toString(), "true");

        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        argsMap.put(GridHomeOption.IGNOREPREREQ.toString(), "true");
        argsMap.put(GridHomeOption.FIXUP.toString(), "true");

        // A null or empty list leaves the key out entirely; for example ["-a", "-b=1"] is sent as
        // the single value "-a,-b=1".
        if (additionalGridSetupArgs != null && additionalGridSetupArgs.size() > 0) {
            // Convert additionalGridSetupArgs to a string separated by ','.
            argsMap.put(GridHomeOption.ODA_GRIDSETUP_ADDITIONAL_ARGS.toString(), String.join(",", additionalGridSetupArgs) );
        }

        // Handled the same way as the grid setup list, under its own option key.
        if (additionalConfigAssistantArgs != null && additionalConfigAssistantArgs.size() > 0) {
             // Convert additionalConfigAssistantArgs to a string separated by ','.
             argsMap.put(GridHomeOption.ODA_CONFIG_ASSISTANT_ADDITIONAL_ARGS.toString(), String.join(",", additionalConfigAssistantArgs) );
         }

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.addWorkingCopy(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    @Override
    public String provisionDBHome(String wcName, String imgName, String homePath,
        String oraclebasePath, String dbUser, String groups,
        String targetNode) throws OperationAPIException {
        // Adds a database-home working copy for dbUser on targetNode, with SKIPCOPY and
        // IGNOREPREREQ forced to true; unlike provGI it sends ORACLEBASE and GROUPS and no
        // response file or FIXUP entry.
        String verb = "add";
        String noun = "workingcopy";
    
        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
    
        argsMap.put(GridHomeOption.WORKINGCOPY.toString(), wcName);
        argsMap.put(GridHomeOption.IMAGE.toString(), imgName);
        argsMap.put(GridHomeOption.SKIPCOPY.toString(), "true");
        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);
        argsMap.put(GridHomeOption.USER.toString(), dbUser);
        argsMap.put(GridHomeOption.PATH.toString(), homePath);
        argsMap.put(GridHomeOption.ORACLEBASE.toString(), oraclebasePath);

        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        argsMap.put(GridHomeOption.IGNOREPREREQ.toString(), "true");
        argsMap.put(GridHomeOption.GROUPS.toString(), groups);

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            // The same addWorkingCopy entry point serves provGI, provSwOnlyGI and both
            // provisionDBHome overloads; only the option set differs.
            String retval = ghop.addWorkingCopy(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    @Override
    public String provisionDBHome(String wcName, String imgName, String homePath,
        String oraclebasePath, String dbUser, String groups,
        String targetNode, String useractionData) throws OperationAPIException {
        // Identical to the seven-argument overload except that useractionData is also sent under
        // USERACTIONDATA.
        String verb = "add";
        String noun = "workingcopy";
    
        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
    
        argsMap.put(GridHomeOption.WORKINGCOPY.toString(), wcName);
        argsMap.put(GridHomeOption.IMAGE.toString(), imgName);
        argsMap.put(GridHomeOption.SKIPCOPY.toString(), "true");
        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);
        argsMap.put(GridHomeOption.USER.toString(), dbUser);
        argsMap.put(GridHomeOption.PATH.toString(), homePath);
        argsMap.put(GridHomeOption.ORACLEBASE.toString(), oraclebasePath);
        argsMap.put(GridHomeOption.USERACTIONDATA.toString(), useractionData);

        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        argsMap.put(GridHomeOption.IGNOREPREREQ.toString(), "true");
        argsMap.put(GridHomeOption.GROUPS.toString(), groups);

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.addWorkingCopy(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String addDatabase(String databaseName, String wcName, String datafileDestination, String nodeList, String templateFile, String dbRspFile, List <String> initParams, List <String> additionalArgs, boolean ignorePreReqChecks) throws OperationAPIException {
        // Creates a database in an existing working copy; nodeList, template, data file
        // destination and response file are stored as given, null values included.
        String verb = "add";
        String noun = "database";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // rhpctl add database --workingcopy wc --dbname dbName --dbtemplate dbTemplate
        argsMap.put(GridHomeOption.WORKINGCOPY.toString(), wcName);
        argsMap.put(GridHomeOption.DBNAME.toString(), databaseName);
        argsMap.put(GridHomeOption.DBTEMPLATE.toString(), templateFile);
        argsMap.put(GridHomeOption.NODE.toString(), nodeList);
        argsMap.put(GridHomeOption.DBFILE.toString(), datafileDestination);
        argsMap.put(GridHomeOption.DBRESPONSEFILE.toString(), dbRspFile);
        
        // A null or empty list leaves DBCA_INIT_PARAMS out; two items such as "a=1" and "b=2"
        // travel as "a=1,b=2".
        if (initParams != null && initParams.size() > 0) {
            // Convert initParams to a string separated by ','.
            argsMap.put(GridHomeOption.DBCA_INIT_PARAMS.toString(), String.join(",", initParams) );
        }

        if (additionalArgs != null && additionalArgs.size() > 0) {
            // Convert additionalArgs to a string separated by ','.
            argsMap.put(GridHomeOption.DBCA_ADDITIONAL_ARGS.toString(), String.join(",", additionalArgs) );
        }

        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        // ROOT is always true here, and IGNOREPREREQ is added only when requested, so false is
        // expressed by leaving the key out rather than sending "false".
        argsMap.put(GridHomeOption.ROOT.toString(), "true");
        if (ignorePreReqChecks) {
            argsMap.put(GridHomeOption.IGNOREPREREQ.toString(), String.valueOf(ignorePreReqChecks));
        }

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.addDatabase(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }    

    /**
     * {@inheritDoc}
     */
    @Override
    public String deleteDatabase(String databaseName, String wcName, String targetNode) throws OperationAPIException {
        // Removes a database from a working copy on targetNode; unlike deleteWorkingCopy it sends
        // no FORCE entry.
        String verb = "delete";
        String noun = "database";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // rhpctl delete database --workingcopy wc --dbname dbName --targetnode node0
        argsMap.put(GridHomeOption.WORKINGCOPY.toString(), wcName);
        argsMap.put(GridHomeOption.DBNAME.toString(), databaseName);
        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);
        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }
        
        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.deleteDatabase(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public String queryAllWorkingCopies() throws OperationAPIException {
        // Lists every working copy by sending a query whose args map is empty and so renders as
        // "{}".
        String verb = "query";
        String noun = "workingcopy";
        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        String retval = null;
        GridHomeActionResult gares = null;
        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + args);
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            // configWorkingCopy serves both this list query and queryWorkingCopy; the presence of
            // a WORKINGCOPY entry is the only difference in what is sent.
            retval = ghop.configWorkingCopy(params, args);
            // The reply is checked here instead of through parseOutput because the success text is
            // fetched with getAllOutputs(",") rather than the no-argument form.
            gares = new GridHomeActionResult(retval);
            // isSuccess is checked explicitly so a failed query raises an exception built from the
            // outputs instead of returning them as data.
            if(gares.isSuccess() != true) {
                throw new OperationAPIException(gares.getAllOutputs());
            }

            retval = gares.getAllOutputs(",");
            return retval;
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }
    
    @Override
    public String queryWorkingCopy(String wcName) throws OperationAPIException {
        // Queries one working copy by name and returns parseOutput's text, so a failed lookup
        // raises OperationAPIException built from the reported outputs.
        String verb = "query";
        String noun = "workingcopy";
        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        argsMap.put(GridHomeOption.WORKINGCOPY.toString(), wcName);

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + args);
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.configWorkingCopy(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String queryAllImages() throws OperationAPIException {
        // Same check-and-join handling as queryAllWorkingCopies, sent through configImage instead.
        String verb = "query";
        String noun = "image";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        String retval = null;
        GridHomeActionResult gares = null;
        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + args);
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            retval = ghop.configImage(params, args);
            gares = new GridHomeActionResult(retval);
            if(gares.isSuccess() != true) {
                throw new OperationAPIException(gares.getAllOutputs());
            }

            retval = gares.getAllOutputs(",");
            return retval;
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }    
    
    @Override
    public String queryImage(String imgName) throws OperationAPIException {
        // Single-image counterpart of queryAllImages, returning the no-argument getAllOutputs text
        // via parseOutput.
        String verb = "query";
        String noun = "image";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        argsMap.put(GridHomeOption.IMAGE.toString(), imgName);

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + args);
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.configImage(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }



    @Override
    public String registerWorkingCopy(String attrfile, String imageName, String path, String groups,
        String user, String oraclebase, String targetNode) throws OperationAPIException
    {
        // Registers an existing home as a working copy described by attrfile; every argument is
        // stored as given, and the credential branch is added after them.
        String verb = "register";
        String noun = "workingcopy";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // rhpctl register workingcopy --image image1 --Attrfile filename --path grid-home --groups oinstall:GIBASE,dbaoper:ASMDBA --user grid1 --oraclebase /u02/app

        argsMap.put(GridHomeOption.ATTRFILE.toString(), attrfile);
        argsMap.put(GridHomeOption.IMAGE.toString(), imageName);
        argsMap.put(GridHomeOption.PATH.toString(), path);
        argsMap.put(GridHomeOption.GROUPS.toString(), groups);
        argsMap.put(GridHomeOption.USER.toString(), user);        
        argsMap.put(GridHomeOption.ORACLEBASE.toString(), oraclebase);
        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);
        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.registerWorkingCopy(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }



    @Override
    public String provSwOnlyGI(String wcName, String imgName, String homePath, String localNodeName, String groups) throws OperationAPIException {
        // Software-only, local add of a working copy on localNodeName: SOFTWARE_ONLY, LOCAL and
        // SKIPCOPY are fixed to true, and no USER, response file or prerequisite flag is sent.
        String verb = "add";
        String noun = "workingcopy";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        argsMap.put(GridHomeOption.SOFTWARE_ONLY.toString(), "true");
        argsMap.put(GridHomeOption.WORKINGCOPY.toString(), wcName);
        argsMap.put(GridHomeOption.IMAGE.toString(), imgName);
        argsMap.put(GridHomeOption.SKIPCOPY.toString(), "true");
        argsMap.put(GridHomeOption.TARGETNODE.toString(), localNodeName);
        argsMap.put(GridHomeOption.LOCAL.toString(), "true");
        argsMap.put(GridHomeOption.PATH.toString(), homePath);
        argsMap.put(GridHomeOption.GROUPS.toString(), groups);

        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }
        
        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.addWorkingCopy(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    @Override
    public String patchGI(String sourceWc, String destinationWc,
                          String targetNode,
                          boolean ignoreWcPatches)
        throws OperationAPIException
    {
        // Moves from sourceWc to destinationWc on targetNode using the "move" verb and "gihome"
        // noun; IGNORE_WC_PATCHES appears only when the flag is true.
        String verb = "move";
        String noun = "gihome";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // rhpctl move gihome --sourcewc <wcname> --destwc <destwc> --targetnode node0 --auth-plugin <name>
        argsMap.put(GridHomeOption.OLDWORKINGCOPY.toString(), sourceWc);
        argsMap.put(GridHomeOption.DESTWORKINGCOPY.toString(), destinationWc);
        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);
        
        if (ignoreWcPatches) {
            argsMap.put(GridHomeOption.IGNORE_WC_PATCHES.toString(), String.valueOf(ignoreWcPatches));
        }
        
        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            // moveGIHome is shared with precheckPatchGI, whose request differs only by EVAL and
            // the absence of the ignore flag.
            String retval = ghop.moveGIHome(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }        
    }

    @Override
    public String precheckPatchGI(String sourceWc, String destinationWc, String targetNode)
        throws OperationAPIException
    {
        // Sends the same move request as patchGI plus EVAL set to true, marking it as an
        // evaluation; no IGNORE_WC_PATCHES entry is ever sent.
        String verb = "move";
        String noun = "gihome";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // rhpctl move gihome --sourcewc <wcname> --destwc <destwc> --targetnode node0 --auth-plugin <name> --eval
        argsMap.put(GridHomeOption.OLDWORKINGCOPY.toString(), sourceWc);
        argsMap.put(GridHomeOption.DESTWORKINGCOPY.toString(), destinationWc);
        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);
        argsMap.put(GridHomeOption.EVAL.toString(), "true");
        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.moveGIHome(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    @Override
    public String upgradeGI(String sourceWc, String destinationWc, String targetNode, boolean ignorePreReqCheck, List <String> additionalGridSetupArgs, List <String> additionalConfigAssistantArgs) throws OperationAPIException {
        // Upgrades between working copies on targetNode; IGNOREPREREQ is always present, as "true"
        // or "false" from String.valueOf, unlike addDatabase, which omits it when false.
        String verb = "upgrade";
        String noun = "gihome";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // rhpctl upgrade gihome --sourcewc <wcname> --destwc <destwc> --targetnode node0 --auth-plugin <name>
        argsMap.put(GridHomeOption.OLDWORKINGCOPY.toString(), sourceWc);
        argsMap.put(GridHomeOption.DESTWORKINGCOPY.toString(), destinationWc);        
        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);
        argsMap.put(GridHomeOption.IGNOREPREREQ.toString(), String.valueOf(ignorePreReqCheck));

        // Both additional-argument lists follow the same comma-joining and omission rules as in
        // provGI.
        if (additionalGridSetupArgs != null && additionalGridSetupArgs.size() > 0) {
            // Convert additionalGridSetupArgs to a string separated by ','.
            argsMap.put(GridHomeOption.ODA_GRIDSETUP_ADDITIONAL_ARGS.toString(), String.join(",", additionalGridSetupArgs) );
        }

        if (additionalConfigAssistantArgs != null && additionalConfigAssistantArgs.size() > 0) {
            // Convert additionalConfigAssistantArgs to a string separated by ','.
            argsMap.put(GridHomeOption.ODA_CONFIG_ASSISTANT_ADDITIONAL_ARGS.toString(), String.join(",", additionalConfigAssistantArgs) );
        }

        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.upgradeGIHome(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String patchDatabase(String sourceWc,
                                String destinationWc,
                                String targetNode,
                                List <String> databaseNames,
                                boolean ignoreWcPatches,
                                boolean isNonRolling)
        throws OperationAPIException
    {
        // Moves databases from sourceWc to destinationWc; the destination goes under
        // NEWWORKINGCOPY here, whereas the gihome and upgrade operations use DESTWORKINGCOPY.
        String verb = "move";
        String noun = "database";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // rhpctl move database --oldwc oldwc --newwc newwc --targetnode node0 --dbname dbName(optional) --auth-plugin <name>
        argsMap.put(GridHomeOption.OLDWORKINGCOPY.toString(), sourceWc);
        argsMap.put(GridHomeOption.NEWWORKINGCOPY.toString(), destinationWc);

        // Without names the DBNAME entry is absent; the list is converted with
        // Utils.strListToList2 rather than joined here.
        if (databaseNames != null && databaseNames.size() > 0) {
            argsMap.put(GridHomeOption.DBNAME.toString(), Utils.strListToList2(databaseNames));
        }

        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);
        
        // NONROLLING and IGNORE_WC_PATCHES are each added only when true, so a false flag sends
        // nothing for that option.
        if (isNonRolling) {
            argsMap.put(GridHomeOption.NONROLLING.toString(), String.valueOf(isNonRolling));
        }


        if (ignoreWcPatches) {
            argsMap.put(GridHomeOption.IGNORE_WC_PATCHES.toString(), String.valueOf(ignoreWcPatches));
        }

        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.moveDatabase(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String upgradeDatabase(String sourceWc,
                                  String destinationWc,
                                  String targetNode,
                                  boolean performFixUp,
                                  List <String> databaseNames)
        throws OperationAPIException
    {
        // Upgrades databases between working copies; DBNAME follows the same
        // present-only-when-given rule as in patchDatabase.
        String verb = "upgrade";
        String noun = "database";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // rhpctl upgrade database --oldwc oldwc --destwc destwc --targetnode node0 --dbname dbNames(optional)
        argsMap.put(GridHomeOption.OLDWORKINGCOPY.toString(), sourceWc);
        argsMap.put(GridHomeOption.DESTWORKINGCOPY.toString(), destinationWc);

        if (databaseNames != null && databaseNames.size() > 0) {
            // Converted the same way as in patchDatabase.
            argsMap.put(GridHomeOption.DBNAME.toString(), Utils.strListToList2(databaseNames));
        }
        
        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);
        // A false performFixUp leaves DBUA_PERFORM_FIXUP out entirely.
        if (performFixUp) {
            argsMap.put(GridHomeOption.DBUA_PERFORM_FIXUP.toString(), String.valueOf(performFixUp));
        }

        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.upgradeDatabase(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String addPDBDatabase(String pdbName, String cdbName, String wcName, String datafileDestination, String targetNode) throws OperationAPIException {
        // Uses the "addpdb" verb on the "database" noun; pdbName is sent under PDB_PREFIX and the
        // data file destination under PDBFILE, with the container named by CDB_NAME.
        String verb = "addpdb";
        String noun = "database";

        HashMap<String, String> argsMap = new HashMap<String, String>();
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        argsMap.put(GridHomeOption.WORKINGCOPY.toString(), wcName);
        argsMap.put(GridHomeOption.CDB_NAME.toString(), cdbName);
        argsMap.put(GridHomeOption.PDB_PREFIX.toString(), pdbName);
        argsMap.put(GridHomeOption.PDBFILE.toString(), datafileDestination);
        argsMap.put(GridHomeOption.TARGETNODE.toString(), targetNode);

        if (System.getenv(RHP_ODA_TESTENV) != null) {
            Trace.out("Running in Test Env");
            argsMap.put(GridHomeOption.SUPERUSER_PASSWORD.toString(), TESTENV_SUDOPASSWORD);
            argsMap.put(GridHomeOption.SUDOUSER.toString(), TESTENV_SUDOUSER);
            argsMap.put(GridHomeOption.SUDOPATH.toString(), TESTENV_SUDOPATH);
        } else {            
            argsMap.put(GridHomeOption.AUTH_PLUGIN.toString(), "odaexec");
        }

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + argsForLog(argsMap));
        try {
            GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.addPdbDatabase(params, args);
            return parseOutput(retval);
        } catch (Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }
    
    @Override
    public String addUserAction(String userActionName, String scriptPath, boolean pre, String opType) throws OperationAPIException {
        // Registers a user action script for an operation type; this operation adds no credential
        // entries.
        final String verb = "add";
        final String noun = "useraction";
        final HashMap<String, String> argsMap = new HashMap<String, String>();
        final HashMap<String, String> paramsMap = new HashMap<String, String>();

        // ghopmgr add useraction --useraction "userAction1" --script script-path --pre (or) --post --optype "deployfolder"
        argsMap.put(GridHomeOption.USERACTION.toString(), userActionName);
        argsMap.put(GridHomeOption.ACTIONSCRIPT.toString(), scriptPath);
        // The pre flag picks exactly one of PRE or POST, and whichever is chosen is set to true.
        if (pre) {
            argsMap.put(GridHomeOption.PRE.toString(), "true");
        } else {
            argsMap.put(GridHomeOption.POST.toString(), "true");
        }
        // opType is sent unchanged; a null value would be stored as null.
        argsMap.put(GridHomeOption.OPTYPE.toString(), opType);

        populateParams(paramsMap, verb, noun);
        String params = paramsMap.toString();
        Trace.out("params = " + params);
        String args = argsMap.toString();
        Trace.out("args = " + args);
        try {
            final GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            String retval = ghop.addUserAction(params, args);
            return parseOutput(retval);
        } catch (final Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    @Override
    public String addImageType(String imageType, String baseType, String userActions) throws OperationAPIException 
    {
        // Defines an image type from a base type and a user-action list that is passed through as
        // one string; no credential entries are added.
        final String verb = "add";
        final String noun = "imageType";
        final HashMap<String, String> argsMap = new HashMap<String, String>();
        final HashMap<String, String> paramsMap = new HashMap<String, String>();
        // ghopmgr add imagetype --useractions "query,grid" --imagetype "test" --basetype "known"
        argsMap.put(GridHomeOption.IMAGETYPE.toString(), imageType);
        argsMap.put(GridHomeOption.USERACTIONS.toString(), userActions);
        argsMap.put(GridHomeOption.BASETYPE.toString(), baseType);
        populateParams(paramsMap, verb, noun);
        final String params = paramsMap.toString();
        Trace.out("params = " + params);
        final String args = argsMap.toString();
        Trace.out("args = " + args);
        try {
            final GHOperationImpl ghop = GHOperationImpl.getInstance(m_ghOpCommImpl);
            final String retval = ghop.addImageType(params, args);
            return parseOutput(retval);
        } catch (final Exception e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }
    }

    // Renders the arguments for tracing with the sudo password hidden
    private String argsForLog(HashMap<String, String> argsMap) {
        // Works on a copy so the caller's map, whose text is sent separately, keeps the real
        // value; the mask is written only when the key exists, so outside the sudo branch the copy
        // is left unchanged.
        HashMap<String, String> logged = new HashMap<String, String>(argsMap);
        String passwordKey = GridHomeOption.SUPERUSER_PASSWORD.toString();
        if (logged.containsKey(passwordKey)) {
            logged.put(passwordKey, "******");
        }
        return logged.toString();
    }

    /**
     * Fills params with the locale variables, cluster name, a new action ID, and the verb and
     * noun; it runs once per operation, so every call carries its own ID and a freshly looked-up
     * cluster name.
     */
    private void populateParams(HashMap<String, String> params, String verb, String noun) {
        /* Pass the environment */
        Map<String, String> currentEnv = new HashMap<String, String>(System.getenv());
        String nlsLang = currentEnv.get("NLS_LANG");
        if (nlsLang == null) {
            nlsLang = "";
        }
        String lang = currentEnv.get("LANG");
        if (lang == null) {
            lang = "";
        }
        // Both values are traced inside angle brackets, so an empty value shows as <> in the log.
        Trace.out("Env value of NLS_LANG is <" + nlsLang + "> LANG is <" + lang + ">");
        params.put(InternalParameter.LANG.toString(), lang);
        params.put(InternalParameter.NLS_LANG.toString(), nlsLang);
        String clusterName = "";
        try
        {
            // Any exception from the factory or the cluster lookup is treated as no cluster and
            // replaced by NO_CLUSTER, so this step never makes the method fail.
            CommonFactory commonFactory = CommonFactory.getInstance();
            Cluster curCluster = commonFactory.getCluster();
            clusterName = curCluster.getName();
        }
        // Cluster does not exist
        catch(Exception e)
        {
            Trace.out("Cluster does not exist");
            clusterName = NO_CLUSTER;
        }

        params.put(InternalParameter.CLUSTERNAME.toString(), clusterName);
        // Unique ID for an action
        params.put(InternalParameter.GHOP_UID.toString(), String.valueOf(UUID.randomUUID().hashCode()));
        params.put(InternalParameter.RHPCTL_CMDLINE_VERB.toString(), verb);
        params.put(InternalParameter.RHPCTL_CMDLINE_NOUN.toString(), noun);
    }

    /**
     * Turns a raw reply into output text: a reply that GridHomeActionResult cannot parse raises
     * GridHomeActionException, which is wrapped here, and one that parses but reports failure
     * raises OperationAPIException built from its outputs.
     */
    private String parseOutput(String inputString) throws OperationAPIException {
        GridHomeActionResult gares = null;
        try {
            gares = new GridHomeActionResult(inputString);

            if(gares.isSuccess() != true) {
                throw new OperationAPIException(gares.getAllOutputs());
            }
        } catch(GridHomeActionException e) {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationAPIException(e);
        }

        // Reached only when the result was built and reported success, so gares is non-null here.
        return gares.getAllOutputs();
    }
}
