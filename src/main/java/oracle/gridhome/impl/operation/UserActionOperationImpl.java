/*
 * Manages user actions and runs them: each action pairs a script, and optionally a data file, with
 * an operation type, an optional phase, a pre or post flag, an on-error policy and a run scope.
 * The add, modify, query and delete entry points wrap their work in preOp and postOp. When
 * isRepositoryAvailable is false they forward the request through invokeRHPS; otherwise they check
 * privileges and use the repository directly in the *InternalRHPS methods. Running actions takes
 * two steps: copyUserActionFiles chooses an ExecType, a node list and a time-stamped staging
 * directory and places the files, then execute builds RHP_* name=value arguments and
 * executeUserActions runs the matching actions. The steps share instance fields and publish the
 * UA_* internal parameters, which executeUserActionsInternal and cleanup read back on a process
 * where those fields were never set.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;
import oracle.cluster.gridhome.giprov122.GIResponseFileHandler122;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.UserInfo;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.swhome.OracleHomeImpl;
import oracle.gridhome.impl.swhome.UserActionExec;
import oracle.gridhome.operation.UserActionOperation;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.TargetType;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionFactory;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.InvalidOUIInventoryDataException;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Implements the user action administration and execution operations. The commands
 * this class implements are Add/Modify/Query/Delete UserAction through GHC and
 * GHS.
 *
 */
public class UserActionOperationImpl extends BaseOperationImpl implements UserActionOperation
{
    /**
     * Phase label used in three places: the RHP_PHASE argument, the prefix of runScopeAuto keys,
     * and the text query prints for a pre action. POST plays the same role for post actions.
     */
    private static final String PRE                  = "PRE";

    private static final String POST                 = "POST";

    private static final String YES                  = "YES";

    private static final String NO                   = "NO";

    /**
     * Timeout passed to every remote directory copy and chown in copyRemote. Its unit is whatever
     * RemoteFactory and ExecCommandNoUserEq expect.
     */
    private static final int COPY_TIMEOUT            = 300;

    /**
     * Joins operation type and phase in query output, so MOVE_DATABASE with phase P prints as
     * MOVE_DATABASE-P.
     */
    private static final String HYPHEN               = "-";

    /**
     * Image type whose action list is read. copyUserActionFiles sets it. Otherwise
     * checkUAListForRHPSAndRHPCRunScopes or executeUserActionsInternal fetch it by name the first
     * time they need it and reuse it after that, so one instance serves one image type.
     */
    private ImageTypeInfo m_imageTypeInfo            = null;

    /**
     * Working copy the actions concern. When it is set, getOwner takes the owner from it, and
     * execute takes the client site, the home path, the inventory and most RHP_* values from it.
     * The node, delete, database, upgrade and move cases of execute call it directly and need it
     * set.
     */
    private WCInfo m_wcInfo                          = null;

    /**
     * Remote credentials given through setRemoteUInfo. getRemoteUInfo returns this before falling
     * back to getRemoteUserInfo.
     */
    private RemoteUserInfo m_uInfo                   = null;

    /**
     * Site the actions belong to. When it names a cluster other than the current one and execution
     * is not REMOTE, executeUserActionsInternal and cleanup hand the work to that client instead
     * of running it here.
     */
    private String m_client                          = null;

    /**
     * Single node used by copyRemote for actions that run on one node. Most paths take it as the
     * first entry of m_nodeList, for example n2 from "n2, n3".
     */
    private String m_remoteNode                      = null;

    /**
     * Delimited node list that is split with Utils.convertStringToArray or on commas with optional
     * spaces. When it is null or empty, the nodes from OracleHomeImpl.getClusterNodes are used
     * instead.
     */
    private String m_nodeList                        = null;

    private String m_clusterNodes                    = null;

    /**
     * Target cluster type, taken from the working copy or the TARGET_CLUSTER_TYPE argument. The
     * value TargetType.STANDALONE sends ADD_WORKINGCOPY and ADD_DATABASE files to a remote node.
     */
    private String m_target                          = null;

    /**
     * Staging directory for copied files. copyUserActionFiles builds it from /tmp, the useractions
     * prefix and an HHmmssSSS time stamp, and publishes it as UA_BASEDIR so that cleanup and a
     * delegated client find the same place.
     */
    private String m_uaDirPath                       = null;

    /**
     * Where actions are copied and run. It stays null until copyUserActionFiles or setRemoteUInfo
     * sets it. While it is null, executeUserActionsInternal and cleanup rebuild it from
     * UA_EXECTYPE, and a missing or unknown value gives LOCAL.
     */
    private ExecType m_execType                      = null;

    /**
     * Workflow phase set by setPhase. It narrows every action list fetched from the image type,
     * and MIGRATE_DATABASE actions receive it as RHP_OP_PHASE.
     */
    private String m_curPhase                        = null;

    /**
     * Path of the response file. For ORACLEGISOFTWARE images, its node list fills m_nodeList when
     * no target node argument is given.
     */
    private String m_responseFilePath                = null;

    /**
     * Starts true. It turns false when copyUserActionFiles finds no matching actions or
     * validateRHPCVersion rejects the client version. After that, execute returns at once and
     * cleanup reports success without doing anything.
     */
    private boolean m_uaConfigured                   = true;

    /**
     * Home path of the working copy, set by the WCInfo overloads of execute or by
     * setPathForExecution.
     */
    private String m_path                            = null;

    private String m_currClusterName                 = null;
    
    /**
     * Whether the home is on shared storage. It picks column 0 or column 1 of runScopeAuto for
     * AUTO actions and selects the shared variant of copyFrom. It comes from the working copy,
     * from setIsShared, or from the UA_ISSHARED parameter when it holds exactly TRUE.
     */
    private boolean m_isShared                       = false;

    /**
     * Node given by setDBCANode. For ADD_DATABASE and ADD_PDB_DATABASE, copyUserActionFiles moves
     * it to the end of m_nodeList.
     */
    private String m_dbcaNode                        = null;
    
    private boolean m_softwareOnly                   = false;
    
    /**
     * Database name given by setDBName. UPGRADE_DATABASE, the ZDTUPGRADE cases and MOVE_DATABASE
     * send it as RHP_DBNAME.
     */
    private String m_dbname                          = null;
    
    /**
     * Three-state flag sent to MOVE_DATABASE actions as RHP_DATAPATCH. A null value sends an empty
     * value rather than true or false.
     */
    private Boolean m_isRHPDataPatch                 = null;
    
    /**
     * OS user the actions run as and their staged files are chowned to. getOwner stores its result
     * here. ADDNODE_GIHOME, DELETENODE_GIHOME and MIGRATE_DATABASE set it directly, and a value
     * set here takes precedence in cleanup, copyRemote and executeUserActionsInternal.
     */
    private String m_owner                           = null;
    
    /**
     * Selects which half of the action list a pass runs. When true, only the ALLNODESONRHPS,
     * FIRSTNODEONRHPS and LASTNODEONRHPS scopes run, on the server host. When false, only the
     * other scopes run. executeUserActions toggles it when both kinds are present.
     */
    private boolean m_runRHPS                        = false;
    
    /**
     * Set once any server-side scope action is found for the run; cleanup then returns at once
     * without removing anything.
     */
    private boolean m_noCleanUpOnRHPS                = false;

    /**
     * Set by internalAdd and modifyInternal on the server: addInternalRHPS and modifyInternalRHPS
     * then store the action's files once the privilege and existence checks pass. A client's
     * request has sent its files to the server before it reaches them.
     */
    private boolean m_storeFiles                     = false;
  
    /**
     * Answers whether an AUTO-scope action runs on all nodes. The key is PRE or POST followed by
     * the operation type's string form, and the value is {shared storage, local storage}. For
     * example, POST with ADD_DATABASE gives {false,false}, so such an action runs on one node
     * either way. getRunOnAllNodes reads it.
     */
    private static Map<String, boolean[]> runScopeAuto;

    /**
     * Builds the table once when the class loads, so the static getRunOnAllNodes can use it before
     * any instance exists.
     */
    static
    {
        generateRunScopeAutoMap();
    }

    private static final String UA_DIR               = "useractions";

    /**
     * Placement choice made by copyUserActionFiles. CLIENT copies through the client site. REMOTE
     * copies over a remote session with credentials and runs with remote user info. LOCAL relies
     * on files already readable here, or on copies pulled to the client when they are not.
     */
    private enum ExecType
    {
        LOCAL("LOCAL"), 
        CLIENT("CLIENT"), 
        REMOTE("REMOTE");

        private String m_method;
        
        private ExecType(String method)
        {
            m_method = method;
        }
        
        /**
         * Case-insensitive lookup by text that never fails. For example, "remote" gives REMOTE,
         * while null or an unknown text such as "x" gives LOCAL, because equalsIgnoreCase returns
         * false for both.
         */
        public static ExecType getEnumMember(String execType)
        {
            for (ExecType otype : values())
            {
                if (otype.m_method.equalsIgnoreCase(execType))
                {
                    return otype;
                }
            }
            
            return ExecType.LOCAL;
        }
        
        /**
         * Gives the same text getEnumMember accepts, so a value published as a parameter reads
         * back as the same member.
         */
        public String toString()
        {
            return m_method;
        }
    }

    /**
     * Constructor
     * 
     * @param ghOpCommImpl
     * @param msgBndl
     * @param params
     * @param args
     *
     * @throws OperationException
     */
    UserActionOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args)
            throws OperationException
    {
        super(ghOpCommImpl, msgBndl, params, args);
        // The static initializer has already filled runScopeAuto, so this call finds the table set
        // and returns immediately.
        generateRunScopeAutoMap();
    }

    /**
     * Performs and records the add UserAction operation.
     */
    @Override
    public String add() throws OperationException
    {
        String retval = null;

        // Same shape as modify, query and delete: preOp runs first. On an OperationException, its
        // message is turned into exception output and the exception is rethrown. postOp runs in
        // finally either way, and its result is what returns when nothing was thrown.
        try
        {
            preOp();

            retval = internalAdd();
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            throw e;
        }
        finally
        {
            retval = postOp(retval);
        }
        return retval;
    }

    /**
     * Entry point for add on either side. With no repository, the files go to the server first and
     * the server method does the rest. With a repository, addInternalRHPS runs here and stores the
     * files itself after its checks.
     */
    private String internalAdd() throws OperationException
    {
        Trace.out("Running add user action operation");

        String actionScript = getArgValue(GridHomeOption.ACTIONSCRIPT.toString());
        String actionFile = getArgValue(GridHomeOption.ACTIONFILE.toString());

        String result = null;
        // Without a local repository the files are sent to the server and the record is handled
        // there.
        if (!isRepositoryAvailable())
        {
            storeFiles(actionScript, actionFile);
            result = invokeRHPS(ServerProxy.ServerMethod.ADD_USERACTION);
        }
        else
        {
            // Nothing has copied the files yet on this path, so addInternalRHPS is told to store
            // them once privilege and duplicate checks pass, keeping files from being written for
            // a rejected add.
            m_storeFiles = true;
            result = addInternalRHPS();
        }
        return result;
    }

    /**
     * Server-side add. It checks the ADD_USERACTION privilege, fails if the name is already taken,
     * stores the files when m_storeFiles is set, restricts the action directory to rwxr-x---, and
     * then builds and stores the record. Defaults are on-error ABORT, run scope ALLNODES, and post
     * unless the PRE argument is present.
     */
    String addInternalRHPS() throws OperationException
    {
        String userActionName = getArgValue(GridHomeOption.USERACTION.toString());
        String actionScript = getArgValue(GridHomeOption.ACTIONSCRIPT.toString());
        String actionFile = getArgValue(GridHomeOption.ACTIONFILE.toString());
        String opType = getArgValue(GridHomeOption.OPTYPE.toString());
        String phase = getArgValue(GridHomeOption.PHASE.toString());
        // Only the presence of the PRE argument matters, not its value; without it the action is a
        // post action.
        boolean isPre = getArgValue(GridHomeOption.PRE.toString()) != null;
        UserAction.OnError onError = UserAction.OnError.ABORT;
        if (getArgValue(GridHomeOption.ONERROR.toString()) != null)
        {
            try
            {
                // An on-error text that getEnumMember rejects stops the add before any file is
                // stored or any record is written.
                onError = UserAction.OnError.getEnumMember(getArgValue(GridHomeOption.ONERROR.toString()));
            }
            catch (UserActionException e)
            {
                Trace.out("Invalid onError specified: " + e);
                throw new OperationException(e);
            }
        }
        String runScope = getArgValue(GridHomeOption.RUNSCOPE.toString());

        Trace.out("Adding useraction " + userActionName + " in the repository ...");
        String retVal = null;

        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        // The privilege check needs the caller's user and cluster from the internal parameters
        // together with the full argument map, and it runs before anything in the repository is
        // read or written.
        if (!(new OperationAccess(m_repository)).allowOperation(OperationAccess.OperationType.ADD_USERACTION,
                userName, clusterName, getArgumentsMap()))
        {
            Trace.out("ERROR: Insufficient privileges to run add useraction command");
            throw new OperationException(m_msgBndl.getMessage("1410", true, new Object[] { userName }));
        }

        try
        {
            UserActionFactory uafact = UserActionFactory.getInstance(m_repository);
            UserAction userAction = null;
            try
            {
                // A successful fetch means the name is taken, so the add fails with a message
                // naming the action. Only EntityNotExistsException leads into the add path below.
                userAction = uafact.fetchUserAction(userActionName);
                Trace.out("ERROR: User Action " + userActionName + "already exists in repos.");
                throw new OperationException(m_msgBndl.getMessage("1411", true, new Object[] { userActionName }));
            }
            catch (EntityNotExistsException e)
            {
                // Files are written only after both checks pass, into the directory
                // getUserActionDirPath derives from the action name. That call also rejects names
                // that would leave the base directory.
                if (m_storeFiles)
                {
                    storeFiles(actionScript, actionFile);
                }
                userAction = uafact.buildUserAction(userActionName);
                Trace.out("Adding file info to the repository");
                // The script path is used without a null check, so an add needs the ACTIONSCRIPT
                // argument. Surrounding spaces are trimmed and one trailing separator is removed,
                // so "a/b/run.sh/" is stored as "a/b/run.sh".
                actionScript = actionScript.trim();
                if (actionScript.endsWith(File.separator))
                {
                    actionScript = actionScript.substring(0, actionScript.length() - 1);
                }
                try
                {
                    String dirPath = getUserActionDirPath(userActionName);
                    
                    FileAndDirectoryUtil fdu = new FileAndDirectoryUtil(dirPath);
                    
                    // Limits the directory to owner read/write/execute and group read/execute. A
                    // failure here stops the add before the record is built.
                    fdu.chmodDirLocal(dirPath, "rwxr-x---");
                }
                catch (FileAndDirectoryException e1)
                {
                    Trace.out("Exception: " + e1.getMessage());
                    throw new OperationException(e1);
                }
                
                userAction.setActionScript(actionScript);
                if (actionFile != null)
                {
                    actionFile.trim();
                    if (actionFile.endsWith(File.separator))
                    {
                        actionFile = actionFile.substring(0, actionFile.length() - 1);
                    }
                    userAction.setActionFile(actionFile);
                }
                userAction.setPreOrPost(isPre);
                userAction.setOnError(onError);
                // A missing run scope defaults to ALLNODES. A given text must name a RunScope
                // member, or UserActionException ends the add.
                if (runScope == null)
                {
                    userAction.setRunScope(UserAction.RunScope.ALLNODES);
                }
                else
                {
                    userAction.setRunScope(UserAction.RunScope.getEnumMember(runScope));
                }
                userAction.setOpType(UserActionOperationType.getEnumMember(opType));
                if (phase != null)
                {
                    Trace.out("Phase specified " + phase);
                    // The phase is looked up only as a check against the workflow definitions; the
                    // record keeps the phase text exactly as given, or null when none was given.
                    WorkflowTasks.WorkflowDefinitions.getEnumMember(phase);
                }
                userAction.setPhase(phase);

                // The store is the last step, so any failure above leaves no record. Files stored
                // earlier in this call are not removed here.
                uafact.storeUserAction(userAction);
                return GridHomeActionResult.genSuccessOutput(new String[] {
                });
            }
        }
        catch (EntityAlreadyExistsException e)
        {
            Trace.out("EntityAlreadyExistsException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (UserActionException e)
        {
            Trace.out("UserActionException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Performs and records the modify UserAction operation.
     */
    @Override
    public String modify() throws OperationException
    {
        String retval = null;
        String errMsg = null;

        try
        {
            preOp();

            retval = modifyInternal();
        }
        catch (OperationException e)
        {
            errMsg = e.getMessage();

            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            throw e;
        }
        finally
        {
            retval = postOp(retval);
        }

        return retval;
    }

    /**
     * Entry point for modify, with the same split as internalAdd: with no repository, files go to
     * the server and the server method updates the record; otherwise modifyInternalRHPS runs
     * locally and stores the files after its checks.
     */
    private String modifyInternal() throws OperationException
    {
        Trace.out("running 'modify useraction' operation");

        String actionScript = getArgValue(GridHomeOption.ACTIONSCRIPT.toString());
        String actionFile = getArgValue(GridHomeOption.ACTIONFILE.toString());

        String result = null;
        if (!isRepositoryAvailable())
        {
            storeFiles(actionScript, actionFile);
            result = invokeRHPS(ServerProxy.ServerMethod.MODIFY_USERACTION);
        }
        else
        {
            m_storeFiles = true;
            result = modifyInternalRHPS();
        }
        return result;
    }

    /**
     * Server-side modify. It checks the MODIFY_USERACTION privilege, fetches the existing record
     * (an unknown name fails with a message naming it), optionally stores the new files,
     * overwrites only the fields whose arguments were given, and saves with updateUserAction.
     */
    String modifyInternalRHPS() throws OperationException
    {
        String userActionName = getArgValue(GridHomeOption.USERACTION.toString());
        String actionScript = getArgValue(GridHomeOption.ACTIONSCRIPT.toString());
        String actionFile = getArgValue(GridHomeOption.ACTIONFILE.toString());
        String opType = getArgValue(GridHomeOption.OPTYPE.toString());
        String phase = getArgValue(GridHomeOption.PHASE.toString());
        boolean isPre = getArgValue(GridHomeOption.PRE.toString()) != null;
        boolean isPost = getArgValue(GridHomeOption.POST.toString()) != null;
        String onErrorStr = getArgValue(GridHomeOption.ONERROR.toString());
        String runScope = getArgValue(GridHomeOption.RUNSCOPE.toString());

        Trace.out("Modifying useraction " + userActionName + " in the repository ...");
        String retVal = null;

        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        if (!(new OperationAccess(m_repository)).allowOperation(OperationAccess.OperationType.MODIFY_USERACTION,
                userName, clusterName, getArgumentsMap()))
        {
            Trace.out("ERROR: Insufficient privileges to run add useraction command");
            throw new OperationException(m_msgBndl.getMessage("1410", true, new Object[] { userName }));
        }

        try
        {
            UserActionFactory uaFact = UserActionFactory.getInstance(m_repository);
            UserAction userAction = null;
            try
            {
                userAction = uaFact.fetchUserAction(userActionName);
            }
            catch (EntityNotExistsException e)
            {
                Trace.out("User action does not exist: " + e.getMessage());
                throw new OperationException(m_msgBndl.getMessage("1528", true, new Object[] { userActionName }));
            }
            // The files are stored only after the record is known to exist, so a modify of an
            // unknown name leaves the file store untouched.
            if (m_storeFiles)
            {
                storeFiles(actionScript, actionFile);
            }
            // One trailing separator is removed before saving, as add does; for example "a/b/" is
            // saved as "a/b".
            if (actionScript != null)
            {
                actionScript.trim();
                if (actionScript.endsWith(File.separator))
                {
                    actionScript = actionScript.substring(0, actionScript.length() - 1);
                }
                userAction.setActionScript(actionScript);
            }
            if (actionFile != null)
            {
                actionFile.trim();
                if (actionFile.endsWith(File.separator))
                {
                    actionFile = actionFile.substring(0, actionFile.length() - 1);
                }
                userAction.setActionFile(actionFile);
            }
            // With neither PRE nor POST given, the stored pre or post setting is kept. PRE sets
            // pre.
            if (isPre)
            {
                userAction.setPreOrPost(isPre);
            }
            // POST sets post. It is applied after PRE, so if both arguments are given the action
            // ends up as a post action.
            if (isPost)
            {
                userAction.setPreOrPost(!isPost);
            }

            // An on-error text is parsed only when given, and an invalid one stops the modify
            // before updateUserAction is called.
            if (onErrorStr != null)
            {
                UserAction.OnError onError = null;
                try
                {
                    onError = UserAction.OnError.getEnumMember(onErrorStr);
                }
                catch (UserActionException e)
                {
                    Trace.out("Invalid OnError: " + e);
                    throw new OperationException(e);
                }
                userAction.setOnError(onError);
            }

            if (runScope != null)
            {
                userAction.setRunScope(UserAction.RunScope.getEnumMember(runScope));
            }          
            // The phase is checked against the workflow definitions only when one is given;
            // without one, the stored phase stays unchanged.
            if (phase != null)
            {
                Trace.out("Phase specified " + phase);
                WorkflowTasks.WorkflowDefinitions.getEnumMember(phase);
                userAction.setPhase(phase);
            }
            if (opType != null)
            {
                userAction.setOpType(UserActionOperationType.getEnumMember(opType));
            }
            uaFact.updateUserAction(userAction);

            return GridHomeActionResult.genSuccessOutput(new String[] {
            });
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (UserActionException e)
        {
            Trace.out("UserActionException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Performs and records the query UserAction operation.
     */
    @Override
    public String query() throws OperationException
    {
        String retval = null;

        try
        {
            preOp();

            retval = internalQuery();
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            throw e;
        }
        finally
        {
            retval = postOp(retval);
        }

        return retval;
    }

    /**
     * Entry point for query. Queries touch no files, so the only choice is between asking the
     * server and reading the repository here.
     */
    private String internalQuery() throws OperationException
    {
        Trace.out("running 'query useraction' operation");

        if (!isRepositoryAvailable())
        {
            return invokeRHPS(ServerProxy.ServerMethod.QUERY_USERACTION);
        }
        else
        {
            return queryInternalRHPS();
        }    
    }

    /**
     * Picks one report from the arguments given. With no name and no image type, it lists every
     * action. With an image type alone, it lists that type's actions. With an image type and an
     * operation type, it lists the actions for that operation, optionally filtered by phase. With
     * only a name, it shows that action's details. The image type branches run before the name
     * branch, so when both are given the name is ignored.
     */
    String queryInternalRHPS() throws OperationException
    {
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        if (!(new OperationAccess(m_repository)).allowOperation(OperationAccess.OperationType.QUERY_USERACTION,
                userName, clusterName, getArgumentsMap()))
        {
            Trace.out("ERROR: Insufficient privileges for query useraction command");
            throw new OperationException(m_msgBndl.getMessage("1412", true, new Object[] { userName }));
        }

        String userActionName = getArgValue(GridHomeOption.USERACTION.toString());
        String imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());
        String opType = getArgValue(GridHomeOption.OPTYPE.toString());
        String phase =  getArgValue(GridHomeOption.PHASE.toString());
        if (userActionName == null && imageTypeName == null)
        {
            try
            {
                UserActionFactory uafact = UserActionFactory.getInstance(m_repository);
                Trace.out("Displaying all user action names ...");
                List<UserAction> userActions = uafact.fetchAllUserActions();
                // With no actions at all, the reply is a success carrying a single informational
                // message instead of an empty list.
                if (userActions.size() == 0)
                {
                    return GridHomeActionResult.genSuccessOutput(new String[] { m_msgBndl.getMessage("1413", false) });
                }

                // Each listing starts with an empty success output and then appends one line per
                // action name, in the order the repository returns them.
                StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {
                }));
                for (UserAction ua : userActions)
                {
                    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1414", false,
                            new String[] { ua.getUserActionName() }));
                }
                return retVal.toString();
            }
            catch (RepositoryException e)
            {
                Trace.out("RepositoryException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (UserActionException e)
            {
                Trace.out("UserActionException: " + e.getMessage());
                throw new OperationException(e);
            }
        }
        // With an image type and no operation type, the query lists every action attached to that
        // type. An unknown image type fails through EntityNotExistsException.
        if (imageTypeName != null && opType == null)
        {
            try
            {
                Trace.out("Displaying all user action names for image type " + imageTypeName);
                UserActionFactory.getInstance(m_repository);
                ImageType imageType = ImageTypeFactory.getInstance(m_repository).fetchImageType(imageTypeName);
                List<UserActionGetter> userActions = imageType.getUserActionList();
                if (userActions.size() == 0)
                {
                    return GridHomeActionResult.genSuccessOutput(new String[] { m_msgBndl.getMessage("1415", false,
                            new Object[] { imageTypeName }) });
                }

                StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {
                }));
                for (UserActionGetter ua : userActions)
                {
                    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1414", false,
                            new String[] { ua.getUserActionName() }));
                }
                return retVal.toString();
            }
            catch (RepositoryException e)
            {
                Trace.out("RepositoryException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (UserActionException e)
            {
                Trace.out("UserActionException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (ImageTypeException e)
            {
                Trace.out("ImageTypeException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (EntityNotExistsException e)
            {
                Trace.out("EntityNotExistsException: " + e.getMessage());
                throw new OperationException(e);
            }
        }
        if (imageTypeName != null && opType != null)
        {
            try
            {
                UserActionFactory.getInstance(m_repository);
                Trace.out("Displaying all user action names for image type " + imageTypeName + " and operation type "
                        + opType);
                ImageType imageType = ImageTypeFactory.getInstance(m_repository).fetchImageType(imageTypeName);
                // An operation type text that UserActionOperationType does not recognise fails the
                // query with UserActionException.
                List<UserActionGetter> userActions = imageType.getUserActionList(UserActionOperationType
                        .getEnumMember(opType));
                if (userActions.size() == 0)
                {
                    return GridHomeActionResult.genSuccessOutput(new String[] { m_msgBndl.getMessage("1416", false,
                            new Object[] { imageTypeName, opType }) });
                }

                StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {
                }));
                for (UserActionGetter ua : userActions)
                {
                    // With a phase filter, actions with no phase or a different phase are skipped.
                    // For example, filter P skips actions with phase Q and actions with no phase.
                    // Without a filter, every action for the operation type is listed.
                    if ((phase != null) && ((ua.getPhase() == null) 
                            || !phase.equals(ua.getPhase())))
                    {
                        Trace.out("Skipping " + ua.getUserActionName() + "as phase %s is expected and "
                                + "obtained %s", new Object[] { phase, ua.getPhase() });                    
                        continue;
                    }
                    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1414", false,
                            new String[] { ua.getUserActionName() }));
                }
                return retVal.toString();
            }
            catch (RepositoryException e)
            {
                Trace.out("RepositoryException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (UserActionException e)
            {
                Trace.out("UserActionException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (ImageTypeException e)
            {
                Trace.out("ImageTypeException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (EntityNotExistsException e)
            {
                Trace.out("EntityNotExistsException: " + e.getMessage());
                throw new OperationException(e);
            }
        }
        // Detail view. It prints the name, the script's file name, the data file's file name, the
        // operation type with its phase, a separate phase line when there is one, PRE or POST, the
        // on-error policy and the run scope. An unknown name fails.
        if (userActionName != null)
        {
            try
            {
                Trace.out("Displaying information for user action " + userActionName);
                UserActionFactory uafact = UserActionFactory.getInstance(m_repository);
                UserAction userAction = uafact.fetchUserAction(userActionName);

                StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {
                }));
                retVal.append(GridHomeActionResult.generateOutput("PrGo", "1414", false,
                        new String[] { userAction.getUserActionName() }));
                // Only the last path element is shown, so a stored "a/b/run.sh" prints as run.sh.
                // Pattern.quote treats the separator literally, so a backslash separator does not
                // break the regex.
                String[] scriptArr = userAction.getActionScript().split(Pattern.quote(File.separator));
                String scriptName = scriptArr[scriptArr.length - 1];
                retVal.append(GridHomeActionResult.generateOutput("PrGo", "1417", false,
                        new String[] { scriptName }));
                String fileName = "";
                // An action without a data file still gets the data file line, with an empty name.
                if (userAction.getActionFile() != null)
                {
                    String[] fileArr = userAction.getActionFile().split(Pattern.quote(File.separator));
                    fileName = fileArr[fileArr.length - 1];
                }
                retVal.append(GridHomeActionResult.generateOutput("PrGo", "1418", false,
                        new String[] { fileName }));
                // The phase is appended to the type with a hyphen, so ADD_DATABASE with phase P
                // prints as ADD_DATABASE-P, and with no phase as plain ADD_DATABASE.
                String opPhase = (userAction.getPhase() != null) ? HYPHEN + userAction.getPhase() : "";
                retVal.append(GridHomeActionResult.generateOutput("PrGo", "1422", false,
                        new String[] { userAction.getOpType().toString() + opPhase }));
                if (userAction.getPhase() != null)
                {                        
                    retVal.append(GridHomeActionResult.generateOutput("PrGz",
                        PrGzMsgID.OPERATION_PHASE_QUERY.getID(), false, new String[] { userAction.getPhase() }));
                }
                retVal.append(GridHomeActionResult.generateOutput("PrGo", "1419", false, new String[] {
                        (userAction.isPre()) ? PRE : POST }));
                retVal.append(GridHomeActionResult.generateOutput("PrGo", "1420", false, new String[] { userAction
                        .getOnError().toString() }));
                retVal.append(GridHomeActionResult.generateOutput("PrGo", "1421", false, new String[] { userAction
                        .getRunScope().toString() }));

                return retVal.toString();
            }
            catch (RepositoryException e)
            {
                Trace.out("RepositoryException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (UserActionException e)
            {
                Trace.out("UserActionException: " + e.getMessage());
                throw new OperationException(e);
            }
            catch (EntityNotExistsException e)
            {
                Trace.out("EntityNotExistsException: " + e.getMessage());
                throw new OperationException(e);
            }
        }
        return GridHomeActionResult.genSuccessOutput(new String[] {
        });
    }

    /**
     * Performs and records the delete UserAction operation.
     */
    @Override
    public String delete() throws OperationException
    {
        String retval = null;

        try
        {
            preOp();

            retval = internalDelete();
        }
        catch (OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
            throw e;
        }
        finally
        {
            retval = postOp(retval);
        }

        return retval;
    }

    /**
     * Entry point for delete. The files and the record are both handled wherever the repository is
     * available.
     */
    private String internalDelete() throws OperationException
    {
        Trace.out("Running 'delete useraction' operation ...");

        if (!isRepositoryAvailable())
        {
            return invokeRHPS(ServerProxy.ServerMethod.DELETE_USERACTION);
        }
        else
        {
            return deleteInternalRHPS();
        }
    }

    /**
     * Performs and records the delete UserAction operation without invoking the RHPServer.
     */
    String deleteInternalRHPS() throws OperationException
    {
        // Server-side delete. It checks the DELETE_USERACTION privilege, refuses while any image
        // type still references the action, removes the action's directory from the store, and
        // then deletes the record. An unknown name fails with a message naming the action.
        String userActionName = getArgValue(GridHomeOption.USERACTION.toString());
        try
        {
            String userName = getParamValue(InternalParameter.USERNAME.toString());
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
            if (!(new OperationAccess(m_repository)).allowOperation(OperationAccess.OperationType.DELETE_USERACTION,
                    userName, clusterName, getArgumentsMap()))
            {
                Trace.out("ERROR: Insufficient privileges to run delete useraction command");
                throw new OperationException(m_msgBndl.getMessage("1423", true, new Object[] { userName }));
            }

            UserActionFactory uafact = UserActionFactory.getInstance(m_repository);
            UserAction userAction = uafact.fetchUserAction(userActionName);
            // Builds text such as "A, B" from the image types that use the action. An empty text
            // means no image type uses it and deletion may proceed; otherwise the error names them
            // all.
            String imageTypeList = imageTypeListtoString(getImageTypesWithUserAction(userAction));
            Trace.out("Image types using useractions: " + imageTypeList);
            Trace.out("Number of image types using useraction: " + getImageTypesWithUserAction(userAction).size());
            if (!imageTypeList.trim().isEmpty())
            {
                Trace
                        .out("ERROR: delete useraction failed because the following imagetypes are using it:"
                                + imageTypeList);
                throw new OperationException(m_msgBndl.getMessage("1424", true, new Object[] { userActionName,
                        imageTypeList }));
            }

            getParamValue(InternalParameter.USERNAME.toString());

            // The same name-to-directory mapping as storeFiles, including its check against names
            // that would resolve outside the base directory.
            String dirPath = getUserActionDirPath(userActionName);
            // remove useraction binary from file system
            Trace.out("Deleting script and file ...");
            String localNode[] = new String[] { RHPDeployOptions.getInstance().getLocalNodeName() };
            FileAndDirectoryUtil dir = null;
            dir = new FileAndDirectoryUtil(dirPath);
            // The whole directory tree is removed before the repository record is deleted.
            dir.cleanupDirRecurseQuiet(dirPath);
            Trace.out("Script and file removed successfuly");

            // remove binary info from repository
            uafact.deleteUserAction(userAction);
            Trace.out("Delete user action " + userActionName + " successful.");
            return GridHomeActionResult.genSuccessOutput(new String[] {});
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException: " + e.getMessage());
            // The raw exception is replaced by a message that names the action.
            throw new OperationException(m_msgBndl.getMessage("1457", true, new Object[] { userActionName }));
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (UserActionException | SoftwareModuleException | UtilException e)
        {
            Trace.out("UserActionException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ImageTypeException e)
        {
            Trace.out("ImageTypeException: " + e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Shortcut for callers without node details: no node list and no first-node flag.
     */
    @Override
    public void execute (WCInfo wcInfo, UserActionOperationType opType, boolean isPre)
            throws OperationException
    {
        execute(wcInfo, opType, isPre, null, null);
    }

    /**
     * Records the working copy and its home path, so the argument builder below can read them. It
     * then resolves the working copy's image type by name and continues with the image type
     * overload. An image type missing from the repository becomes an OperationException.
     */
    public void execute (WCInfo wcInfo, UserActionOperationType opType, boolean isPre, String nodes, 
            Boolean isFirstNode) throws OperationException
    {
        try
        {
            m_wcInfo = wcInfo;
            m_path = wcInfo.getHomePath();
            m_wcInfo = wcInfo;
            String imageTypeName = wcInfo.getImageType();

            ImageTypeOperationImpl imgTypOp = 
                    new ImageTypeOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            ImageTypeInfo imageTypeInfo = imgTypOp.fetchImageTypeInfo(imageTypeName);
            execute(imageTypeInfo, opType, isPre, nodes, isFirstNode);
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistException: " + e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Same as the overload above, but also passes the last-node flag down. MOVE_DATABASE and
     * MOVE_GIHOME use that flag for LASTNODEONRHPS actions.
     */
    public void execute (WCInfo wcInfo, UserActionOperationType opType, boolean isPre, String nodes, 
            Boolean isFirstNode, Boolean isLastNode) throws OperationException
    {
        try
        {
            m_wcInfo = wcInfo;
            m_path = wcInfo.getHomePath();
            m_wcInfo = wcInfo;
            String imageTypeName = wcInfo.getImageType();

            ImageTypeOperationImpl imgTypOp = 
                    new ImageTypeOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            ImageTypeInfo imageTypeInfo = imgTypOp.fetchImageTypeInfo(imageTypeName);
            execute(imageTypeInfo, opType, isPre, nodes, isFirstNode, isLastNode);
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Receives the working copy details and discovers the appropriate user action(s) for 
     * the working copy operation. This method assumes that the user action(s) has already been
     * copied.
     */
    @Override
    public void execute (ImageTypeInfo imageType, UserActionOperationType opType, 
            boolean isPre) throws OperationException
    {
        // Defaults to no node list and not the first node.
        execute(imageType, opType, isPre, null, new Boolean(false));
    }
        
    public void execute (ImageTypeInfo imageType, UserActionOperationType opType, 
            boolean isPre, String nodes, Boolean isFirstNode) throws OperationException
    {
        // Defaults the last-node flag to false, so LASTNODEONRHPS actions of MOVE_DATABASE and
        // MOVE_GIHOME are skipped unless a caller says otherwise.
        execute(imageType, opType, isPre, nodes, isFirstNode, new Boolean(false));
    }
    
    /**
     * Builds the argument list each action receives for this operation type and runs the actions.
     * Every entry is NAME=value, and a missing optional value becomes empty. Operation types
     * without a case get no arguments. It does nothing when copyUserActionFiles found no actions,
     * so that method should run first.
     */
    public void execute (ImageTypeInfo imageType, UserActionOperationType opType, 
            boolean isPre, String nodes, Boolean isFirstNode, Boolean isLastNode) throws OperationException
    {
        if (!m_uaConfigured)
        {
            Trace.out("Useractions not configured. Skipped ...");
            return;
        }

        String isAddWCStr = getParamValue(InternalParameter.IS_ADD_WC.toString());
        // Only the exact text TRUE marks an add-working-copy run; "true" or a missing parameter
        // count as false.
        boolean isAddWC = (isAddWCStr != null && "TRUE".equals(isAddWCStr)) ? true : false;
        Trace.out("execute called  ");

        // Client precedence: first the CLIENT argument if it is not blank, then the working copy's
        // site, then, only while adding a working copy, the STANDALONE_11204_CLUSTERNAME parameter
        // unless it is missing or the literal text "null".
        String client = getArgValue (GridHomeOption.CLIENT.toString());
        
        if ((client == null || client.trim().isEmpty())) 
        {
            if (m_wcInfo != null)
            {
                client = m_wcInfo.getSiteName();
                Trace.out("m_wcInfo : client " + client);
            }
            
            if ((client == null || client.isEmpty()) && isAddWC)
            {
                String paramClient = getParamValue(InternalParameter.STANDALONE_11204_CLUSTERNAME.toString());
                if (paramClient != null && !"null".equals(paramClient))
                {
                    client = paramClient;
                    Trace.out("Target Clustername :" + client);
                }
            }
        }                 
        Trace.out("Execute : client "+ client);

        String[] args = new String[] {
        };
        // getOwner also stores the result in m_owner, which later steps reuse. MIGRATE_DATABASE
        // replaces it further down.
        String userName = getOwner();
        switch (opType)
        {
        // 18 entries. The path falls back from the PATH argument to the working copy's home when
        // the argument is blank. The CLIENT, NODE, ORACLEBASE, DBNAME and USERACTIONDATA values
        // become empty when absent.
        case ADD_WORKINGCOPY:
            args = new String[18];
            args[0] = "RHP_OPTYPE" + "=" + opType.toString();
            args[1] = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            args[2] = "RHP_WORKINGCOPY" + "=" + getArgValue(GridHomeOption.WORKINGCOPY.toString());
            String tempStr = getArgValue(GridHomeOption.PATH.toString());
            if ((tempStr == null || tempStr.trim().isEmpty()) && m_wcInfo != null)
            {
                tempStr = m_wcInfo.getHomePath();
                Trace.out("m_wcInfo : tempStr " + tempStr );
            }
            Trace.out("Execute : path "+ tempStr);
            args[3] = "RHP_PATH" + "=" + ((tempStr == null)?"":tempStr);
            tempStr = getArgValue(GridHomeOption.STORAGETYPE.toString());
            args[4] = "RHP_STORAGETYPE" + "=" + ((tempStr == null)?"":tempStr);
            args[5] = "RHP_USER" + "=" + userName;
            tempStr = getArgValue(GridHomeOption.NODE.toString());
            args[6] = "RHP_NODES" + "=" + ((tempStr == null)?"":tempStr);
            tempStr = getArgValue(GridHomeOption.ORACLEBASE.toString());
            args[7] = "RHP_ORACLEBASE" + "=" + ((tempStr == null)?"":tempStr);
            tempStr = getArgValue(GridHomeOption.DBNAME.toString());
            args[8] = "RHP_DBNAME" + "=" + ((tempStr == null)?"":tempStr);
            args[9] = "RHP_PROGRESSLISTENERHOST" + "=" + getParamValue(InternalParameter.PLSNRHOST.toString());
            args[10] = "RHP_PROGRESSLISTENERPORT" + "=" + getParamValue(InternalParameter.PLSNRPORT.toString());
            args[11] = "RHP_IMAGE" + "=" + getArgValue(GridHomeOption.IMAGE.toString());
            args[12] = "RHP_IMAGETYPE" + "=" + imageType.getImageTypeName();
            args[13] = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[14] = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            args[15] = "RHP_CLIENT" + "=" + ((client == null)?"":client);
            // get inventory location
            String invLoc = null;
            // Inventory location. It uses the working copy's value when that is non-empty.
            // Otherwise it goes two levels above the pointer file that VerificationUtil reports,
            // so /a/b/f gives /a. An invalid inventory is only traced and leaves the value empty.
            if (m_wcInfo != null && 
                m_wcInfo.getOraInventory() != null && !m_wcInfo.getOraInventory().equals(""))
            {
                invLoc = m_wcInfo.getOraInventory();
                Trace.out("m_wcInfo : Inventory file loc " + invLoc);
            }
            if (invLoc == null)
            {
                try 
                {
                    String invFileLoc = VerificationUtil.getInventoryFileLocation();
                    File invFile = new File(invFileLoc);
                    invLoc = invFile.getParentFile().getParent();
                    Trace.out("Inventory file loc " + invLoc);
                } 
                catch (InvalidOUIInventoryDataException e) 
                {        
                    Trace.out("Ignoring InvalidOUIInventoryDataException : " + e.getMessage());
                }
            }
            args[16] = "RHP_INVENTORY_LOC" + "=" + ((invLoc == null)?"":invLoc);
            tempStr = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[17] = "RHP_USERACTIONDATA" + "=" + ((tempStr == null)?"":tempStr);
            break;
        // 11 entries for importing an image: the PATH and IMAGE arguments are passed as they are,
        // and the path owner is empty when absent.
        case IMPORT_IMAGE:
            args = new String[11];
            args[0] = "RHP_OPTYPE" + "=" + opType.toString();
            args[1] = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            args[2] = "RHP_PATH" + "=" + getArgValue(GridHomeOption.PATH.toString());
            tempStr = getArgValue(GridHomeOption.PATHOWNER.toString());
            args[3] = "RHP_PATHOWNER" + "=" + ((tempStr == null)?"":tempStr);
            args[4] = "RHP_PROGRESSLISTENERHOST" + "=" + getParamValue(InternalParameter.PLSNRHOST.toString());
            args[5] = "RHP_PROGRESSLISTENERPORT" + "=" + getParamValue(InternalParameter.PLSNRPORT.toString());
            args[6] = "RHP_IMAGE" + "=" + getArgValue(GridHomeOption.IMAGE.toString());
            args[7] = "RHP_IMAGETYPE" + "=" + imageType.getImageTypeName();
            args[8] = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[9] = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            tempStr = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[10] = "RHP_USERACTIONDATA" + "=" + ((tempStr == null)?"":tempStr);
            break;
        // 9 entries. It is like IMPORT_IMAGE but without the progress listener host and port.
        case REGISTER_IMAGE:
            args = new String[9];
            args[0] = "RHP_OPTYPE" + "=" + opType.toString();
            args[1] = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            args[2] = "RHP_PATH" + "=" + getArgValue(GridHomeOption.PATH.toString());
            tempStr = getArgValue(GridHomeOption.PATHOWNER.toString());
            args[3] = "RHP_PATHOWNER" + "=" + ((tempStr == null)?"":tempStr);
            args[4] = "RHP_IMAGE" + "=" + getArgValue(GridHomeOption.IMAGE.toString());
            args[5] = "RHP_IMAGETYPE" + "=" + imageType.getImageTypeName();
            args[6] = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[7] = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            tempStr = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[8] = "RHP_USERACTIONDATA" + "=" + ((tempStr == null)?"":tempStr);
            break;
        // 12 entries. The working copy name, path, image and image type all come from m_wcInfo, so
        // these four cases need a working copy to have been set.
        case ADDNODE_GIHOME:
        case DELETENODE_GIHOME:
        case ADDNODE_WORKINGCOPY:
        case DELETE_WORKINGCOPY:
            args = new String[12];
            args[0] = "RHP_OPTYPE" + "=" + opType.toString();
            args[1] = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            args[2] = "RHP_WORKINGCOPY" + "=" + m_wcInfo.getName();
            args[3] = "RHP_CLIENT" + "=" + ((client == null)?"":client);
            args[4] = "RHP_PATH" + "=" + ((m_wcInfo.getHomePath() == null)? "": m_wcInfo.getHomePath());
            args[5] = "RHP_PROGRESSLISTENERHOST" + "=" + getParamValue(InternalParameter.PLSNRHOST.toString());
            args[6] = "RHP_PROGRESSLISTENERPORT" + "=" + getParamValue(InternalParameter.PLSNRPORT.toString());
            args[7] = "RHP_IMAGE" + "=" + m_wcInfo.getImageName();
            args[8] = "RHP_IMAGETYPE" + "=" + m_wcInfo.getImageType();
            args[9] = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[10] = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            tempStr = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[11] = "RHP_USERACTIONDATA" + "=" + ((tempStr == null)?"":tempStr);
            break;
        // 12 entries, built like the case above but with RHP_DBNAME from the DBNAME argument in
        // place of the path.
        case ADDNODE_DATABASE:
        case DELETENODE_DATABASE:
        case ADD_DATABASE:
        case DELETE_DATABASE:
            args = new String[12];
            args[0] = "RHP_OPTYPE" + "=" + opType.toString();
            args[1] = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            args[2] = "RHP_WORKINGCOPY" + "=" + m_wcInfo.getName();
            args[3] = "RHP_CLIENT" + "=" + ((client == null)?"":client);
            args[4] = "RHP_DBNAME" + "=" + getArgValue(GridHomeOption.DBNAME.toString());
            args[5] = "RHP_PROGRESSLISTENERHOST" + "=" + getParamValue(InternalParameter.PLSNRHOST.toString());
            args[6] = "RHP_PROGRESSLISTENERPORT" + "=" + getParamValue(InternalParameter.PLSNRPORT.toString());
            args[7] = "RHP_IMAGE" + "=" + m_wcInfo.getImageName();
            args[8] = "RHP_IMAGETYPE" + "=" + m_wcInfo.getImageType();
            args[9] = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[10] = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            tempStr = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[11] = "RHP_USERACTIONDATA" + "=" + ((tempStr == null)?"":tempStr);
            break;
        // 13 entries. The pluggable database name comes from the PDB_PREFIX argument.
        case ADD_PDB_DATABASE:
        case DELETE_PDB_DATABASE: 
        case MOVE_PDB_DATABASE: 
            Trace.out("ADD_PDB_DATABASE called");
            args = new String[13];
            args[0] = "RHP_OPTYPE" + "=" + opType.toString();
            args[1] = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            args[2] = "RHP_WORKINGCOPY" + "=" + m_wcInfo.getName();
            args[3] = "RHP_CLIENT" + "=" + ((client == null)?"":client);
            args[4] = "RHP_DBNAME" + "=" + getArgValue(GridHomeOption.DBNAME.toString());
            args[5] = "RHP_PDBNAME" + "=" + getArgValue(GridHomeOption.PDB_PREFIX.toString());
            args[6] = "RHP_PROGRESSLISTENERHOST" + "=" + getParamValue(InternalParameter.PLSNRHOST.toString());
            args[7] = "RHP_PROGRESSLISTENERPORT" + "=" + getParamValue(InternalParameter.PLSNRPORT.toString());
            args[8] = "RHP_IMAGE" + "=" + m_wcInfo.getImageName();
            args[9] = "RHP_IMAGETYPE" + "=" + m_wcInfo.getImageType();
            args[10] = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[11] = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            tempStr = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[12] = "RHP_USERACTIONDATA" + "=" + ((tempStr == null)?"":tempStr);
            break;
        // 15 entries. The source is the OLDWORKINGCOPY argument plus the SRCHOME parameter, and
        // the destination is the current working copy. RHP_EXEC_NODE carries the nodes exactly as
        // passed to execute.
        case UPGRADE_GIHOME:
        case MOVE_GIHOME:
            args = new String[15];
            args[0] = "RHP_OPTYPE" + "=" + opType.toString();
            args[1] = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            tempStr = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
            args[2] = "RHP_SOURCEWC" + "=" + tempStr;
            args[3] = "RHP_SOURCEPATH" + "=" + getParamValue(InternalParameter.SRCHOME.toString());
            args[4] = "RHP_DESTINATIONWC" + "=" + m_wcInfo.getName();
            args[5] = "RHP_DESTINATIONPATH" + "=" + m_wcInfo.getHomePath();
            args[6] = "RHP_PROGRESSLISTENERHOST" + "=" + getParamValue(InternalParameter.PLSNRHOST.toString());
            args[7] = "RHP_PROGRESSLISTENERPORT" + "=" + getParamValue(InternalParameter.PLSNRPORT.toString());
            args[8] = "RHP_IMAGE" + "=" + m_wcInfo.getImageName();
            args[9] = "RHP_IMAGETYPE" + "=" + m_wcInfo.getImageType();
            args[10] = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[11] = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            args[12] = "RHP_CLIENT" + "=" + ((client == null)?"":client);
            Trace.out ("client name UA : " + m_wcInfo.getSiteName());
            args[13] = "RHP_EXEC_NODE" + "=" + nodes;
            Trace.out("UA_EXEC_NODE " + nodes);
            tempStr = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[14] = "RHP_USERACTIONDATA" + "=" + ((tempStr == null)?"":tempStr);
            break;
        // 14 entries. The database name comes from setDBName rather than from an argument.
        case UPGRADE_DATABASE:
            args = new String[14];
            args[0]  = "RHP_OPTYPE" + "=" + opType.toString();
            args[1]  = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            tempStr  = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
            args[2]  = "RHP_SOURCEWC" + "=" + tempStr;
            args[3]  = "RHP_SOURCEPATH" + "=" + 
                         getParamValue(InternalParameter.SRCHOME.toString());
            args[4]  = "RHP_DESTINATIONWC" + "=" + m_wcInfo.getName();
            args[5]  = "RHP_DESTINATIONPATH" + "=" + m_wcInfo.getHomePath();
            args[6]  = "RHP_DBNAME" + "=" + m_dbname;
            args[7]  = "RHP_PROGRESSLISTENERHOST" + "=" + getParamValue(InternalParameter.PLSNRHOST.toString());
            args[8]  = "RHP_PROGRESSLISTENERPORT" + "=" + getParamValue(InternalParameter.PLSNRPORT.toString());
            args[9]  = "RHP_IMAGE" + "=" + m_wcInfo.getImageName();
            args[10] = "RHP_IMAGETYPE" + "=" + m_wcInfo.getImageType();
            args[11] = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[12] = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            tempStr  = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[13] = "RHP_USERACTIONDATA" + "=" + ((tempStr == null)?"":tempStr);
            break;
        // 18 entries. Besides the source and destination homes, it adds the source and destination
        // GG working copies and their home paths when the GGSRCWC or GGDSTWC arguments are set,
        // and empty values when they are not.
        case ZDTUPGRADE_DATABASE:
        case ZDTUPGRADE_DATABASE_SNAPDB:
        case ZDTUPGRADE_DATABASE_DBUA:
        case ZDTUPGRADE_DATABASE_SWITCHBACK:
            args = new String[18];
            args[0]  = "RHP_OPTYPE" + "=" + opType.toString();
            args[1]  = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            args[2]  = "RHP_SOURCEWC" + "=" + 
                           getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
            args[3]  = "RHP_SOURCEPATH" + "=" +
                           getParamValue(InternalParameter.SRCHOME.toString());
            args[4]  = "RHP_DESTINATIONWC" + "=" + m_wcInfo.getName();
            args[5]  = "RHP_DESTINATIONPATH" + "=" + m_wcInfo.getHomePath();
            try
            {
                WorkingCopyOperationImpl wcOp =
                    new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), 
                            argumentsToString());
                String srcGGWC = getArgValue(GridHomeOption.GGSRCWC.toString());
                // A GG working copy is fetched only when named. A named working copy that does not
                // exist fails execute before any action runs.
                WCInfo srcggWCInfo = (srcGGWC != null)? wcOp.fetchWCInfo(srcGGWC) : null;
                args[6]  = "RHP_SRCGGWC" + "=" +
                               ((srcGGWC != null)? srcGGWC : "");
                args[7]  = "RHP_SRCGGPATH" + "=" +
                               ((srcGGWC != null)? srcggWCInfo.getHomePath() : "");
                String destGGWC = getArgValue(GridHomeOption.GGDSTWC.toString());
                WCInfo dstggWCInfo = (destGGWC != null)? wcOp.fetchWCInfo(destGGWC) : null;
                args[8]  = "RHP_DSTGGWC" + "=" + 
                               ((destGGWC != null)? destGGWC : "");
                args[9]  = "RHP_DSTGGPATH" + "=" + 
                               ((destGGWC != null)? dstggWCInfo.getHomePath() : "");
            }
            catch (EntityNotExistsException enee)
            {
                Trace.out("WC does not exist : %s", enee.getMessage());
                throw new OperationException(enee);
            }
            args[10] = "RHP_DBNAME" + "=" + m_dbname;
            args[11] = "RHP_PROGRESSLISTENERHOST" + "=" + getParamValue(InternalParameter.PLSNRHOST.toString());
            args[12] = "RHP_PROGRESSLISTENERPORT" + "=" + getParamValue(InternalParameter.PLSNRPORT.toString());
            args[13] = "RHP_IMAGE" + "=" + m_wcInfo.getImageName();
            args[14] = "RHP_IMAGETYPE" + "=" + m_wcInfo.getImageType();
            args[15] = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[16] = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            String uaData = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[17] = "RHP_USERACTIONDATA" + "=" + ((uaData == null)?"":uaData);
            // On the server, a working copy whose site differs from the server's own cluster name
            // (compared ignoring case) switches execution to REMOTE. executeUserActionsInternal
            // then runs locally with remote credentials instead of delegating to the client.
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHS)
            {
                try
                {
                    String siteName = m_wcInfo.getSiteName();
                    Trace.out("Site name: " + siteName);
                    String ghsClusterName = RHPDeployOptions.getInstance().getClusterName();
                    Trace.out("Cluster name: " + ghsClusterName);
                    if (!ghsClusterName.equalsIgnoreCase(siteName))
                    {
                        Trace.out("Setting execution type to remote");
                        m_execType = ExecType.REMOTE;
                    }
                }
                catch (SoftwareModuleException|ClusterUtilException e)
                {
                    Trace.out("failed to set m_execType %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    throw new OperationException(e);
                }
            }
            break;
        // 18 entries. They include the data patch flag, the working copy's nodes as RHP_NODES, and
        // the nodes passed to execute as RHP_EXEC_NODE.
        case MOVE_DATABASE:
            args    = new String[18];
            args[0] = "RHP_OPTYPE" + "=" + opType.toString();
            args[1] = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            tempStr = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
            args[2] = "RHP_SOURCEWC" + "=" + tempStr;
            args[3] = "RHP_SOURCEPATH" + "=" + 
                        getParamValue(InternalParameter.SRCHOME.toString());
            args[4] = "RHP_DESTINATIONWC" + "=" + m_wcInfo.getName();
            args[5] = "RHP_DESTINATIONPATH" + "=" + m_wcInfo.getHomePath();
            args[6] = "RHP_DBNAME" + "=" + m_dbname;
            args[7] = "RHP_PROGRESSLISTENERHOST" + "=" + getParamValue(InternalParameter.PLSNRHOST.toString());
            args[8] = "RHP_PROGRESSLISTENERPORT" + "=" + getParamValue(InternalParameter.PLSNRPORT.toString());
            args[9] = "RHP_IMAGE" + "=" + m_wcInfo.getImageName();
            args[10] = "RHP_IMAGETYPE" + "=" + m_wcInfo.getImageType();
            args[11] = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[12] = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            args[13] = "RHP_DATAPATCH" + "=" + ((m_isRHPDataPatch == null)? "" : m_isRHPDataPatch.toString());
            args[14] = "RHP_NODES" + "=" + ((m_wcInfo.getNode() == null) ? "" : m_wcInfo.getNode());
            Trace.out("node name UA : " + m_wcInfo.getNode());
            args[15] = "RHP_EXEC_NODE" + "=" + nodes;
            Trace.out("UA_EXEC_NODE " + nodes);
            args[16] = "RHP_CLIENT" + "=" + ((client == null)?"":client);
            Trace.out ("client name UA : " + m_wcInfo.getSiteName());
            tempStr = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[17] = "RHP_USERACTIONDATA" + "=" + ((tempStr == null)?"":tempStr);
            if (m_containerType == GHOperationCommonImpl.ContainerType.GHS)
            {
                try
                {
                    String siteName = m_wcInfo.getSiteName();
                    Trace.out("Site name: " + siteName);
                    String ghsClusterName = RHPDeployOptions.getInstance().getClusterName();
                    Trace.out("Cluster name: " + ghsClusterName);
                    if (!ghsClusterName.equalsIgnoreCase(siteName))
                    {
                        Trace.out("Setting execution type to remote");
                        m_execType = ExecType.REMOTE;
                    }
                }
                catch (SoftwareModuleException|ClusterUtilException e)
                {
                    Trace.out("Exception: " + e.getMessage());
                    throw new OperationException(e);
                }
            }
            break;
        // 12 entries with the source and target databases and homes taken from internal
        // parameters, plus the current phase as RHP_OP_PHASE.
        case MIGRATE_DATABASE:
            args = new String[12];
            args[0]  = "RHP_OPTYPE" + "=" + opType.toString();
            args[1]  = "RHP_PHASE" + "=" + (isPre ? PRE : POST);
            args[2]  = "ZDM_SRCDB" + "=" + getParamValue(InternalParameter.SRCDB.toString());
            args[3]  = "ZDM_SRCDBHOME" + "=" + getParamValue(InternalParameter.SRCHOME.toString());
            args[4]  = "ZDM_TARGETDB" + "=" + getParamValue(InternalParameter.TGTDB.toString());
            args[5]  = "ZDM_TARGETDBHOME" + "=" + getParamValue(InternalParameter.DESTHOME.toString());
            args[6]  = "RHP_PROGRESSLISTENERHOST" + "=" + getParamValue(InternalParameter.PLSNRHOST.toString());
            args[7]  = "RHP_PROGRESSLISTENERPORT" + "=" + getParamValue(InternalParameter.PLSNRPORT.toString());
            args[8]  = "RHP_VERSION" + "=" + getParamValue(InternalParameter.VERSION.toString());
            args[9]  = "RHP_CLI" + "=" + getParamValue(InternalParameter.AUDIT_CLI.toString());
            tempStr  = getArgValue(GridHomeOption.USERACTIONDATA.toString());
            args[10] = "RHP_USERACTIONDATA" + "=" + ((tempStr == null)?"":tempStr);
            // set the current phase
            tempStr  = (m_curPhase != null)? m_curPhase : "";
            args[11] = "RHP_OP_PHASE" + "=" + tempStr;

            Trace.out("Current phase " + tempStr);
            // Migration always runs REMOTE and runs as the ZDM_USER parameter. That value replaces
            // the owner resolved above for the rest of the run, cleanup included.
            m_execType = ExecType.REMOTE;
            m_owner = getParamValue(InternalParameter.ZDM_USER.toString());
            break;
        default:
            break;
        }

        // The entries are joined by Utils.strArrToList. Every space is then replaced by two
        // underscores, so "RHP_PATH=/a b" travels as "RHP_PATH=/a__b".
        String argStr = Utils.strArrToList(args);
        argStr = argStr.replaceAll(" ", "__");

        Trace.out("Executing user actions...");
        executeUserActions(imageType.getImageTypeName(), opType.toString(), argStr, new Boolean(isPre), nodes, isFirstNode, isLastNode);
    }

    /**
     * Performs cleanup of any copied user action files
     */
    public String cleanup () throws OperationException
    {
        // When copyUserActionFiles found no actions, or the client version was rejected, nothing
        // was staged, so there is nothing to remove.
        if (!m_uaConfigured)
        {
            Trace.out("Useractions not configured. Skipped ...");
            return GridHomeActionResult.genSuccessOutput(new String[] {
            });
        }
        // When server-side scope actions were found, the staged files are left in place.
        if (m_noCleanUpOnRHPS)
        {
            Trace.out("Skip clean up in case of run only rhps");
            return GridHomeActionResult.genSuccessOutput(new String[] {});
        }

        // On a process that never ran copyUserActionFiles, such as a client receiving the
        // delegated call, the state is rebuilt from the parameters published before delegating.
        if (m_execType == null)
        {
            m_execType = ExecType.getEnumMember(getParamValue(InternalParameter.UA_EXECTYPE.toString()));
            m_client = getParamValue(InternalParameter.UA_CLIENT.toString());
            m_nodeList = getParamValue(InternalParameter.UA_NODELIST.toString());
            String isSharedStr = getParamValue(InternalParameter.UA_ISSHARED.toString());
            if (isSharedStr != null)
            {
                m_isShared = (isSharedStr.equals("TRUE")) ? true : false;
            }
            m_uaDirPath = getParamValue(InternalParameter.UA_BASEDIR.toString());
        }

        String currClusterName = null;
        String owner = null;
        if (m_owner != null)
        {
            owner = m_owner;
        }
        else
        {
            owner = getOwner();
        }

        try
        {
            // Without a current cluster name nothing can be compared, so cleanup gives up quietly
            // and reports success.
            currClusterName = RHPDeployOptions.getInstance().getClusterName();
        }
        catch (ClusterUtilException | SoftwareModuleException e)
        {
            Trace.out("ClusterUtilException: " + e);
            return GridHomeActionResult.genSuccessOutput(new String[] {
            });
        }

        Trace.out("Current cluster name: " + currClusterName + " and target client cluster is " + m_client);
        // Hands the cleanup to the client when execution is not REMOTE, a client is known, it is
        // not the current cluster, and this process is not itself the client. The state is
        // published first so the client's own cleanup can rebuild it. A failed reply or exception
        // is only traced and ends with success below.
        if (m_execType != ExecType.REMOTE && m_client != null && !isTargetCluster(currClusterName, m_client)
                && !isGHC())
        {
            setParameter(InternalParameter.UA_EXECTYPE.toString(), m_execType.toString());
            setParameter(InternalParameter.UA_CLIENT.toString(), m_client);
            if (m_nodeList != null)
            {
                setParameter(InternalParameter.UA_NODELIST.toString(), m_nodeList);
            }
            setParameter(InternalParameter.UA_ISSHARED.toString(), (m_isShared ? "TRUE" : "FALSE"));
            setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaDirPath);

            // call client to perform action
            try
            {
                Trace.out("Performing JMX call to clean up temporary useraction directories...");
                String retVal = invokeRHPC(m_client, ClientProxy.ClientMethod.CLEANUP_USERACTIONS);
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (result.isSuccess())
                {
                    return retVal;
                }
                else
                {
                    Trace.out("OperationException: " + result.getExceptionMessage());
                }
            }
            catch (GridHomeActionException e)
            {
                Trace.out("GridHomeActionException: " + e);
            }
        }
        else
        {
            RemoteUserInfo uinfo = null;
            // REMOTE cleanup needs the same credentials used for copying. If they cannot be
            // obtained, cleanup is skipped and success is returned.
            if (m_execType == ExecType.REMOTE)
            {
                // doing this to get the userinfo object
                Trace.out("Creating userinfo object..");
                try
                {
                    uinfo = getRemoteUInfo();
                }
                catch (OperationException e)
                {
                    Trace.out("OperationException : " + e.getMessage());
                    return GridHomeActionResult.genSuccessOutput(new String[] {});
                }
            }
            else
            {
                // When not REMOTE and the files were readable in place, copyUserActionFiles staged
                // nothing, so nothing needs removing.
                if (isUserActionFilesAvailable())
                {
                    Trace.out("UserAction files are available where they need to be run. NoOp.");
                    return GridHomeActionResult.genSuccessOutput(new String[] {});
                }
            }
            try
            {
                Trace.out("Performing cleanup...");
                // Nodes come from m_nodeList, or from the cluster's nodes when the list is null or
                // empty. A failure from UserActionExec.cleanup is only traced.
                String nodes = m_nodeList;
                if (m_nodeList == null || m_nodeList.isEmpty())
                    nodes = Utils.strArrToList((new OracleHomeImpl()).getClusterNodes());
                new UserActionExec(m_plsnr).cleanup(owner, m_uaDirPath, Utils.convertStringToArray(nodes),
                        uinfo);
                return GridHomeActionResult.genSuccessOutput(new String[] {});
            }
            catch (SoftwareHomeException e)
            {
                Trace.out("SoftwareHomeException: " + e.getMessage());
            }
        }
        
        return GridHomeActionResult.genSuccessOutput(new String[] {
        });
    }
    
    /**
     * Runs actions for both pre and post via null node and first-node values; see the full
     * overload for the order of passes.
     */
    public String executeUserActions(String imageTypeName, String opTypeName, 
            String args, Boolean isPre) throws OperationException
    {
        return executeUserActions(imageTypeName, opTypeName, args, isPre, null, null);
    }
    
    /**
     * Passes no last-node flag. executeUserActionsInternal later treats the missing flag as false.
     */
    public String executeUserActions(String imageTypeName, String opTypeName, 
            String args, Boolean isPre, String nodes, Boolean isFirstNode) throws OperationException
    {
        return executeUserActions(imageTypeName, opTypeName, args, isPre, nodes, isFirstNode, null);
    }
    
    /**
     * Executes the discovered user action(s)
     * @throws OperationException 
     */
    public String executeUserActions(String imageTypeName, String opTypeName, 
            String args, Boolean isPre, String nodes, Boolean isFirstNode, 
            Boolean isLastNode) throws OperationException
    {
        // When the list mixes server-side and other scopes, it runs two passes: first with
        // m_runRHPS true for the server-side scopes, then with it false for the rest. Only the
        // second pass's result is returned, and m_runRHPS ends false. Otherwise a single pass
        // runs, with m_runRHPS as the check may have left it.
        Boolean isMixCase = checkUAListForRHPSAndRHPCRunScopes(imageTypeName, opTypeName, isPre);
        String retval = null;
        Trace.out("isMixCase "+isMixCase);
        if (isMixCase)
        {
            m_runRHPS = true;
            Trace.out("running executeUserActionsInternal with true");
            retval = executeUserActionsInternal(imageTypeName, opTypeName, args, isPre, nodes, isFirstNode, isLastNode);
            Trace.out("isGHC "+isGHC());
            m_runRHPS = false;
            Trace.out("running executeUserActionsInternal with false");
            retval = executeUserActionsInternal(imageTypeName, opTypeName, args, isPre, nodes, isFirstNode, isLastNode);
        }
        else
        {
            Trace.out("running executeUserActionsInternal default case");
            retval = executeUserActionsInternal(imageTypeName, opTypeName, args, isPre, nodes, isFirstNode, isLastNode);
            
        }
        return retval;
    }
     
    /**
     * Returns true only when the list for this operation, phase and pre/post flag holds at least
     * one server-side scope and at least one other scope. Any server-side scope also sets
     * m_noCleanUpOnRHPS, and sets m_runRHPS unless the mix is found at that same action. For
     * example, [ALLNODES, FIRSTNODEONRHPS] returns true at the second action, while
     * [LASTNODEONRHPS] alone returns false with m_runRHPS set.
     */
    private boolean checkUAListForRHPSAndRHPCRunScopes(String imageTypeName, String opTypeName, Boolean isPre)
            throws OperationException
    {
        Trace.out("checkRHPSAndRHPC called");
        // Fetches the image type by name the first time it is needed; later passes reuse it.
        if (m_imageTypeInfo == null)
        {
            try
            {
                ImageTypeOperationImpl imgTypeOp = new ImageTypeOperationImpl(m_ghOpCommonImpl, 
                        m_msgBndl, parametersToString(), argumentsToString());
                m_imageTypeInfo = imgTypeOp.fetchImageTypeInfo(imageTypeName);                
            }
            catch (EntityNotExistsException e)
            {
                Trace.out("EntityNotExistsException: " + e);
                throw new OperationException(e);
            }
        }

        UserActionOperationType opType = null;
        try
        {
            opType = UserActionOperationType.getEnumMember(opTypeName);
        }
        catch (UserActionException e)
        {
            Trace.out("UserActionException: " + e);
            throw new OperationException(e);
        }
        
        Map<UserActionGetter, Boolean> uaInfoMap = new LinkedHashMap<>();
        List<UserActionGetter> uaInfoList = new ArrayList<>();
        // A null isPre asks the image type for the list without the pre/post filter; otherwise
        // only actions of that kind are listed.
        if (isPre == null)
        {
            uaInfoList = m_imageTypeInfo.getAllUserActionList(opType, m_curPhase);
        }
        else
        {
            uaInfoList = m_imageTypeInfo.getAllUserActionList(opType, m_curPhase, isPre.booleanValue());
        }

        Trace.out("uaInfoList length " + uaInfoList.size());
        boolean runRHPS = false;
        boolean runRHPC = false;
        for (UserActionGetter uaInfo : uaInfoList)
        {
            try
            {
                Trace.out("run scope" + uaInfo.getRunScope().name());
                if (uaInfo.getRunScope().equals(UserAction.RunScope.ALLNODESONRHPS)
                        || uaInfo.getRunScope().equals(UserAction.RunScope.FIRSTNODEONRHPS)
                        || uaInfo.getRunScope().equals(UserAction.RunScope.LASTNODEONRHPS))
                {
                    runRHPS = true;
                    m_noCleanUpOnRHPS = true;
                }
                else
                {
                    runRHPC = true;
                } 
            }
            catch (UserActionException e)
            {
                Trace.out("UserActionException: " + e);
                throw new OperationException(e);
            }
            if (runRHPS && runRHPC)
            {
                return true;
            }
            if (runRHPS)
            {
                m_runRHPS = true;
            }
        }
        return false;
    }

    /**
     * Runs one pass. First it rebuilds the state if it is unset. Then it delegates to a client
     * site that is a different cluster, or forwards the server pass from a client to the server.
     * Otherwise it selects the actions whose scope matches the pass, fills in RHP_CLIENT if
     * missing, picks the base directory and nodes, and runs them with UserActionExec.
     */
    public String executeUserActionsInternal(String imageTypeName, String opTypeName, 
            String args, Boolean isPre, String nodes, Boolean isFirstNode, Boolean isLastNode) throws OperationException
    {
        // Set here only when this process did not run copyUserActionFiles, for example on the
        // client after a delegated call. The values are the parameters published before
        // delegating, and an unknown exec type gives LOCAL.
        if (m_execType == null)
        {
            m_execType = ExecType.getEnumMember(getParamValue(InternalParameter.UA_EXECTYPE.toString()));
            m_client = getParamValue(InternalParameter.UA_CLIENT.toString());
            m_nodeList = getParamValue(InternalParameter.UA_NODELIST.toString());
            String isSharedStr = getParamValue(InternalParameter.UA_ISSHARED.toString());
            if (isSharedStr != null)
            {
                m_isShared = (isSharedStr.equals("TRUE")) ? true : false;
            }
            m_uaDirPath = getParamValue(InternalParameter.UA_BASEDIR.toString());
        }

        String currClusterName = null;
        // new Boolean(null) parses a null string and yields false, so a missing flag means neither
        // first nor last node; it also lets the later unboxing checks run without a null value.
        if (isFirstNode == null)
        {
            isFirstNode = new Boolean(null);
        }
        if (isLastNode == null)
        {
            isLastNode = new Boolean(null);
        }
        String owner = null;
        // An owner set earlier, such as the MIGRATE_DATABASE user or the GI node operation owner,
        // takes precedence over the owner getOwner derives.
        if (m_owner != null)
        {
            owner = m_owner;
        }
        else
        {
            owner = getOwner();
        }
        UserActionOperationType opType = null;
        try
        {
            currClusterName = RHPDeployOptions.getInstance().getClusterName();
            opType = UserActionOperationType.getEnumMember(opTypeName);
        }
        catch (SoftwareModuleException | UserActionException e)
        {
            Trace.out("UserActionException: " + e);
            throw new OperationException(e);
        }
        catch (ClusterUtilException e)
        {
            Trace.out("ClusterUtilException: " + e);
            throw new OperationException(e);
        }

        Trace.out("Current cluster name: " + currClusterName + " and target client cluster is " + m_client 
                + " m_runRHPS " + m_runRHPS);
        // Delegates the pass to the client unless this is the server-side pass. This happens when
        // execution is not REMOTE, a client is known, it is not the current cluster, and this
        // process is not the client. The published UA_* parameters let the client rebuild the same
        // state in its own executeUserActionsInternal.
        if ((m_execType != ExecType.REMOTE && m_client != null && !isTargetCluster(currClusterName, m_client)
                && !isGHC()) && !m_runRHPS)
        {
            setParameter(InternalParameter.UA_EXECTYPE.toString(), m_execType.toString());
            setParameter(InternalParameter.UA_CLIENT.toString(), m_client);
            if (m_nodeList != null)
            {
                setParameter(InternalParameter.UA_NODELIST.toString(), m_nodeList);
            }
            setParameter(InternalParameter.UA_ISSHARED.toString(), (m_isShared ? "TRUE" : "FALSE"));
            setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaDirPath);

            // call client to perform action
            ClientProxy proxy = null;
            try
            {
                Trace.out("Making JMX call to GHC execute useractions...");
                proxy = m_ghOpCommonImpl.connectGHC(m_client);
                // The client receives the parameters, the arguments, the image type name, the
                // operation type, the joined argument list and isPre, with the signature types
                // listed in the same order.
                String retVal = proxy.invokeAction(ClientProxy.ClientMethod.EXECUTE_USERACTIONS.toString(),
                                new Object[] {parametersToString(), argumentsToString(), 
                                imageTypeName, opTypeName, args, isPre},
                                new String[] {"java.lang.String", "java.lang.String", "java.lang.String", 
                                "java.lang.String", "java.lang.String", "java.lang.Boolean"});
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                // A failed reply becomes an OperationException carrying the client's exception
                // message, which stops this pass.
                if (result.isSuccess())
                {
                    return retVal;
                }
                else
                {
                    throw new OperationException(result.getExceptionMessage());
                }
            }
            catch (GridHomeActionException e)
            {
                Trace.out("GridHomeActionException: " + e);
                throw new OperationException(e);
            }
            finally
            {
                // The proxy is closed on every path. A close failure is only traced, so it does
                // not replace the pass's own outcome.
                if (proxy != null)
                {
                    try
                    {
                        proxy.close();
                    }
                    catch (OperationException e)
                    {
                        Trace.out("OperationException closing ClientProxy: %s", e.getMessage());
                    }
                }
            }
        }
        
        if (m_imageTypeInfo == null)
        {
            try
            {
                ImageTypeOperationImpl imgTypeOp = new ImageTypeOperationImpl(m_ghOpCommonImpl, 
                        m_msgBndl, parametersToString(), argumentsToString());
                m_imageTypeInfo = imgTypeOp.fetchImageTypeInfo(imageTypeName);                
            }
            catch (EntityNotExistsException e)
            {
                Trace.out("EntityNotExistsException: " + e);
                throw new OperationException(e);
            }
        }  

        // A client cannot run server-side scopes itself, so it forwards the server pass to the
        // server with all nine values, including the nodes and the first-node and last-node flags.
        if (isGHC() && m_runRHPS)
        {
            Trace.out("Invoking the GHS");
            // call server to perform action
            ServerProxy proxy = null;
            try
            {
                Trace.out("Making JMX call to GHS execute useractions...");
                proxy = m_ghOpCommonImpl.connect();
                String retVal = proxy.invokeAction(ServerProxy.ServerMethod.EXECUTE_USERACTIONS.toString(),
                                new Object[] {parametersToString(), argumentsToString(), 
                                imageTypeName, opTypeName, args, isPre, nodes, isFirstNode, isLastNode},
                                new String[] {"java.lang.String", "java.lang.String", "java.lang.String", 
                                "java.lang.String", "java.lang.String", "java.lang.Boolean", "java.lang.String",
                                "java.lang.Boolean", "java.lang.Boolean"});
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                Trace.out("Returned from the GHS");
                if (result.isSuccess())
                {
                    return retVal;
                }
                else
                {
                    Trace.out("output " + result.getAllOutputs());
                    // A failed server reply carries all of its outputs into the exception, not
                    // just the exception message.
                    throw new OperationException(result.getAllOutputs());
                }
            }
            catch (GridHomeActionException | GridHomeClientException e)
            {
                Trace.out("GridHomeActionException: " + e);
                throw new OperationException(e);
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
                        Trace.out("OperationException closing ServerProxy: %s", e.getMessage());
                    }
                }
            }
        }

        
        Map<UserActionGetter, Boolean> uaInfoMap = new LinkedHashMap<>();
        List<UserActionGetter> uaInfoList = new ArrayList<>();
        if (isPre == null)
        {
            Trace.out("isPre null case");
            uaInfoList = m_imageTypeInfo.getAllUserActionList(opType, m_curPhase);
        }
        else
        {
            Trace.out("isPre not null case isPre " + isPre.booleanValue());
            uaInfoList = m_imageTypeInfo.getAllUserActionList(opType, m_curPhase, isPre.booleanValue());
        }

        Trace.out("uaInfoList length " + uaInfoList.size());
        // For each action, allNodes comes from getRunOnAllNodes. In the server pass only
        // server-side scopes are kept; in the other pass only the other scopes are. The
        // LinkedHashMap keeps the image type's order, which is the order the actions run in.
        for (UserActionGetter uaInfo : uaInfoList)
        {
            try
            {
                // identify the nodes on which useraction has to be run
                boolean allNodes = getRunOnAllNodes(uaInfo.getRunScope(), opType, isPre, m_isShared);
                Trace.out("allNodes " + allNodes + "m_runRHPS " + m_runRHPS);
                UserAction.RunScope uaInfoRunScope = uaInfo.getRunScope();
                if (m_runRHPS)
                {
                    Trace.out("uaInfoUserActionName " + uaInfo.getUserActionName() + 
                          "uaInfoRunScope " + uaInfoRunScope.name() + " isFirstNode " + isFirstNode + 
                          " isLastNode " + isLastNode);
                    switch(uaInfoRunScope) {
                        // ALLNODESONRHPS actions always run in the server pass, whatever the node
                        // position.
                        case ALLNODESONRHPS:
                            Trace.out("ALLNODESONRHPS case : adding the useraction to the map " + uaInfo.getUserActionName());
                            uaInfoMap.put(uaInfo, new Boolean(allNodes));
                            break;
                        case FIRSTNODEONRHPS:
                            // For MOVE_DATABASE and MOVE_GIHOME, which call once per node,
                            // FIRSTNODEONRHPS actions run only on the call flagged as the first
                            // node; for any other operation they run on every server pass.
                            if(opType == UserActionOperationType.MOVE_DATABASE 
                                 || opType == UserActionOperationType.MOVE_GIHOME)
                            {
                                if (isFirstNode)
                                {
                                    Trace.out("FIRSTNODEONRHPS  firstnode check required  case :  adding the useraction to the map "
                                            + uaInfo.getUserActionName());
                                    uaInfoMap.put(uaInfo, new Boolean(allNodes));
                                }
                            }
                            else
                            {
                                Trace.out("FIRSTNODEONRHPS firstnode check not required case : adding the useraction to the map " + uaInfo.getUserActionName());
                                uaInfoMap.put(uaInfo, new Boolean(allNodes));
                            }
                            break;
                        case LASTNODEONRHPS:
                            // For MOVE_DATABASE and MOVE_GIHOME, LASTNODEONRHPS actions run only
                            // on the call flagged as the last node; for any other operation they
                            // always run.
                            if(opType == UserActionOperationType.MOVE_DATABASE 
                                 || opType == UserActionOperationType.MOVE_GIHOME)
                            {
                                if (isLastNode == true)
                                {
                                    Trace.out("LASTNODEONRHPS lastnode check required case :  adding the useraction to the map "
                                            + uaInfo.getUserActionName());
                                    uaInfoMap.put(uaInfo, new Boolean(allNodes));
                                }
                            }
                            else
                            {
                                Trace.out("LASTNODEONRHPS lastnode check not required case : adding the useraction to the map " + uaInfo.getUserActionName());
                                uaInfoMap.put(uaInfo, new Boolean(allNodes));
                            }
                            break;
                        default:
                            break;
                    }
                }
                else
                {
                    // The non-server pass keeps every other scope: ONENODE, ALLNODES and AUTO, and
                    // any other non-server scope.
                    if ((uaInfoRunScope != UserAction.RunScope.ALLNODESONRHPS) 
                            && (uaInfoRunScope != UserAction.RunScope.FIRSTNODEONRHPS) 
                            && (uaInfoRunScope != UserAction.RunScope.LASTNODEONRHPS))
                    {
                        Trace.out("adding the useraction to the map default case " + uaInfo.getUserActionName());
                        uaInfoMap.put(uaInfo, new Boolean(allNodes));
                    }
                }
            }
            catch (UserActionException e)
            {
                Trace.out("UserActionException: " + e);
                throw new OperationException(e);
            }            
        }

        // When no action matches this pass, the pass reports success without touching any node.
        if (uaInfoMap.isEmpty())
        {
            Trace.out("No useractions to run for this case");
            return GridHomeActionResult.genSuccessOutput(new String[] {
            });
        }

        RemoteUserInfo uinfo = null;
        // Credentials are needed only when running REMOTE outside the server pass; the server pass
        // runs on the server host itself.
        if (m_execType == ExecType.REMOTE && !m_runRHPS)
        {
            // doing this to get the userinfo object
            Trace.out("Creating userinfo object..");
            uinfo = getRemoteUInfo();
        }
        // resetting the useraction directory
        if ((m_uaDirPath == null) || (m_uaDirPath.isEmpty()))
        {
            m_uaDirPath = getParamValue(InternalParameter.UA_BASEDIR.toString());
        }

        // The server pass runs on the server host, so the node list becomes its host name. A
        // missing RHP_CLIENT entry, or an empty one followed by a comma, is filled only when a
        // DESTWORKINGCOPY argument names a working copy.
        if (m_runRHPS)
        {
            try
            {
                Trace.out("args : before " + args);
                nodes = (new Util()).getLocalHostName();
                if (!args.contains("RHP_CLIENT") || args.contains("RHP_CLIENT=,"))
                {
                    WorkingCopyOperationImpl wcOp =
                        new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), 
                                argumentsToString());
                    String destWC = getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());
                    Trace.out("dst wc name : " + destWC);
                    if (destWC != null && !destWC.isEmpty())
                    {
                        WCInfo wcInfo = wcOp.fetchWCInfo(destWC);                    
                        // The client comes from the CLIENT argument, or from the destination
                        // working copy's site when that argument is blank.
                        String up_client = getArgValue (GridHomeOption.CLIENT.toString());
                        
                        if ((up_client == null || up_client.trim().isEmpty()) && wcInfo != null)
                        {
                            up_client = wcInfo.getSiteName();
                            Trace.out("wcInfo : client " + up_client);
                        }
                        Trace.out("client  :  "+ up_client);

                        // A missing entry is appended. An empty one is filled in place, so
                        // "RHP_CLIENT=,RHP_X=1" becomes "RHP_CLIENT=s1,RHP_X=1" for client s1.
                        if (!args.contains("RHP_CLIENT")) 
                        {
                            args = args + ",RHP_CLIENT" + "=" + up_client;
                        }
                        else
                        {    
                            String updateArgs = args.replace("RHP_CLIENT=", "RHP_CLIENT="+up_client);
                            args = updateArgs;
                        }
                        Trace.out("args : after update client "+ args);
                    }
                }
            }
            catch (UtilException | EntityNotExistsException e) {
                Trace.out("UtilException: " + e.getMessage());
                throw new OperationException(e);
            }
        }
        
        Trace.out("executing the useractions. " + nodes);
        // The staging directory is used by default. When the files are readable in place, and this
        // is the server pass or execution is not REMOTE, nothing was staged, so the permanent
        // store is the base instead.
        String baseDir = m_uaDirPath;
        if (isUserActionFilesAvailable()
            && (m_runRHPS || (m_execType != ExecType.REMOTE)))
        {
            baseDir = getUserActionBaseLocation();
        }

        Trace.out("m_uaDirPath "+m_uaDirPath + " baseDir "+baseDir);
        try
        {
            // Node precedence: the nodes passed in (the host name in the server pass), then
            // m_nodeList, then the cluster's nodes.
            if (nodes == null)
            {
                nodes = m_nodeList;
            }
            if (nodes == null || nodes.isEmpty())
            {
                nodes = Utils.strArrToList((new OracleHomeImpl()).getClusterNodes());
            }
            Trace.out("nodes list " + nodes + "m_nodeList" + m_nodeList);
            // Only MOVE_DATABASE and MOVE_GIHOME running with remote credentials pass the
            // first-node flag on to UserActionExec; every other case uses the overload without it.
            if ((opType == UserActionOperationType.MOVE_DATABASE 
                    || opType == UserActionOperationType.MOVE_GIHOME) && uinfo != null)
            {
                Trace.out("Executing user Actions " + uaInfoMap.toString());
                new UserActionExec(m_plsnr).executeUserActions(uaInfoMap, owner, baseDir, 
                        Utils.convertStringToArray(args), Utils.convertStringToArray(nodes), 
                        uinfo, isFirstNode);
            }
            else
            {
                new UserActionExec(m_plsnr).executeUserActions(uaInfoMap, owner, baseDir, 
                        Utils.convertStringToArray(args), Utils.convertStringToArray(nodes), 
                        uinfo);
            }
            return GridHomeActionResult.genSuccessOutput(new String[] {
            });
        }
        catch (SoftwareHomeException e)
        {
            Trace.out("SoftwareHomeException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Copies the user action files using the working copy info.
     * @param wcInfo
     * @param opType
     * @throws OperationException
     */
    void copyUserActionFiles(WCInfo wcInfo, UserActionOperationType opType)
            throws OperationException
    {
        // Passes no pre/post filter, so both pre and post actions for the operation are staged.
        Trace.out("Node list is " + m_nodeList);
        copyUserActionFiles(wcInfo, opType, null);
    }

    /**
     * Copies the user action files to the appropriate component home.
     * @param wcInfo
     * @param opType
     * @throws OperationException
     */
    void copyUserActionFiles(WCInfo wcInfo, UserActionOperationType opType, Boolean isPre)
            throws OperationException
    {
        // Takes the target, client site, node list and version from the working copy, then stages
        // the files for the working copy's image type. An image type missing from the repository
        // is only traced and skips staging, so a later step reports it. A malformed version fails.
        try
        {

            Trace.out("Initializing hooks using working copy info ...");
            Trace.out("Nodelist has been set as " + m_nodeList);
            m_target = wcInfo.getTarget();
            m_wcInfo = wcInfo;

            // on the GHS, a working copy on another site makes that site the client
            String siteName = wcInfo.getSiteName();
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
            if (isGHS() && null != siteName && !siteName.equalsIgnoreCase(clusterName))
            {
                m_client = siteName;
            }
            Version wcVersion = null;
            // default the node list to the working copy nodes
            if (m_nodeList == null)
            {
                if (m_nodeList == null)
                {
                    m_nodeList = wcInfo.getNode();
                }
                // The remote node defaults to the first node of the working copy's list, or to the
                // TARGETNODE argument when the working copy has no nodes.
                m_remoteNode = (m_nodeList != null) ? Utils.convertStringToArray(m_nodeList)[0]
                        : getArgValue(GridHomeOption.TARGETNODE.toString());
            }
            if (wcInfo.getVersion() != null && !wcInfo.getVersion().isEmpty())
            {
                wcVersion = Version.getVersion(wcInfo.getVersion());
            }
            Trace.out("Node list is " + m_nodeList);
            String imageTypeName = wcInfo.getImageType();

            ImageTypeOperationImpl imgTypOp = 
                    new ImageTypeOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            ImageTypeInfo imageTypeInfo = imgTypOp.fetchImageTypeInfo(imageTypeName);

            // Storage sharing follows the working copy, which decides AUTO scopes and the copyFrom
            // variant used below.
            m_isShared = wcInfo.isShared();
            Trace.out("Nodelist for copy will be " + m_nodeList);
            copyUserActionFiles(imageTypeInfo, opType, wcVersion, isPre);
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException: " + e.getMessage());            
            Trace.out("Image does not exist. Exception will be caught later ...");
            return;
        }
        catch (ConfigurationException e)
        {
            Trace.out("ConfigurationException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Copies the user action files to the appropriate component home.
     * @param imageType
     * @param opType
     * @throws OperationException
     */
    void copyUserActionFiles(ImageTypeInfo imageType, UserActionOperationType opType) 
            throws OperationException
    {
        copyUserActionFiles(imageType, opType, null, null);
    }

    /**
     * Copies the user action files to the appropriate component home.
     * @param imageType
     * @param opType
     * @param wcVersion
     * @throws OperationException
     */
    void copyUserActionFiles(ImageTypeInfo imageType, UserActionOperationType opType, Version wcVersion)
            throws OperationException
    {
        copyUserActionFiles(imageType, opType, wcVersion, null);
    }
    
    /**
     * Copies the user action files to the appropriate component home.
     * @param imageType
     * @param opType
     * @param wcVersion
     * @param isPre
     * @throws OperationException
     */
    void copyUserActionFiles(ImageTypeInfo imageType, UserActionOperationType opType, 
                             Version wcVersion, Boolean isPre)
             throws OperationException
    {
        // Prepares a run. It records the image type, and clears m_uaConfigured and returns when
        // nothing matches. It then sets and publishes the staging path, checks the
        // EXECUTE_USERACTION privilege, and returns with m_runRHPS set when every action is
        // server-side. Otherwise it picks the ExecType and nodes per operation type and places the
        // files. The USERNAME parameter is overwritten while copying and restored in finally.
        m_imageTypeInfo = imageType;

        String userParamVal = getParamValue(InternalParameter.USERNAME.toString());
        try
        {
            Trace.out("Node list is " + m_nodeList);
            Trace.out("Initializing hooks using image type info ...");
            List<UserActionGetter> uaInfoList = null;
            try
            {
                if (isPre == null)
                {
                    uaInfoList = imageType.getAllUserActionList(opType, m_curPhase);
                }
                else
                {
                    uaInfoList = imageType.getAllUserActionList(opType, m_curPhase, isPre.booleanValue());
                }
            }
            catch (OperationException e)
            {
                Trace.out("Error fetching useraction list: " + e);
                throw e;
            }

            // An empty list turns off execute and cleanup for this instance through
            // m_uaConfigured.
            if (uaInfoList.size() == 0)
            {
                Trace.out("No useractions configured. Skipping ...");
                m_uaConfigured = false;
                return;
            }

            m_uaConfigured = true;
            // The stamp is hours, minutes, seconds and milliseconds of the current time, so a run
            // started at 14:03:27.045 stages under a directory ending in useractions140327045.
            m_uaDirPath = "/tmp/" + File.separator + UA_DIR
                    + (new SimpleDateFormat("HHmmssSSS")).format(new Date());
            // Published as a parameter so cleanup and a delegated client use the same staging
            // directory.
            setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaDirPath);

            try
            {
                // The privilege check runs before any file is copied. It sets the IMAGETYPE
                // argument as a side effect.
                userActionAccess(imageType);
            }
            catch (OperationException e)
            {
                Trace.out("Insufficient privileges to run useraction:" + e.getMessage());
                throw e;
            }      
            
            // Check if all the useractions to be executed are RHPS, then it is not necessary to copy useractions to other nodes
            boolean isOnlyRHPSRunScope = true;
            for (UserActionGetter uag : uaInfoList)
            {
                if ((uag.getRunScope() != UserAction.RunScope.ALLNODESONRHPS)
                        && (uag.getRunScope() != UserAction.RunScope.FIRSTNODEONRHPS)
                        && (uag.getRunScope() != UserAction.RunScope.LASTNODEONRHPS))
                {
                    isOnlyRHPSRunScope = false;
                }
            }
            // When every action runs on the server, the server reads the files from its own store,
            // so no copy is needed and the run is marked as server-only.
            if (isOnlyRHPSRunScope) {
                Trace.out("is server only runscope, copy not needed");
                m_runRHPS = true;
                return;
            }

            // The client and target fall back to the CLIENT and TARGET_CLUSTER_TYPE arguments when
            // the working copy did not supply them.
            if (m_client == null)
            {
                m_client = getArgValue(GridHomeOption.CLIENT.toString());
            }

            if (m_target == null)
            {
                m_target = getArgValue(GridHomeOption.TARGET_CLUSTER_TYPE.toString());
            }

            m_responseFilePath = getArgValue(GridHomeOption.RESPONSEFILE.toString());

            Trace.out("Node list is " + m_nodeList);
            // determine the execution type and nodes for the operation
            switch (opType)
            {
            // Common rule: when the files are not readable here, they are pulled to a client
            // (defaulting to this cluster's name) and the type is LOCAL. Otherwise remote
            // credentials give REMOTE, a known client gives CLIENT, and the rest gives LOCAL.
            case ADD_WORKINGCOPY:
                if (!isUserActionFilesAvailable())
                {
                    if (m_client == null || m_client.isEmpty())
                    {
                        m_client = getParamValue(InternalParameter.CLUSTERNAME.toString());
                    }
                    m_execType = ExecType.LOCAL;
                }
                else if (m_target != null && m_target.equals(TargetType.STANDALONE.toString()))
                {
                    // A standalone target runs remotely on the first node of the NODE argument, so
                    // that argument must be present.
                    m_nodeList = getArgValue(GridHomeOption.NODE.toString());
                    m_remoteNode = m_nodeList.split("\\s*,\\s*")[0];
                    Trace.out("Remote Node: " + m_remoteNode);
                    m_execType = ExecType.REMOTE;
                }
                else if (imageType.getBaseType() == BaseImageType.SOFTWARE)
                {
                    Trace.out("Initializing useractions for basetype SOFTWARE");
                    // For plain software images, remote credentials send the files to the first
                    // node of the NODE argument.
                    if (isRemoteExec())
                    {
                        m_execType = ExecType.REMOTE;
                        m_nodeList = getArgValue(GridHomeOption.NODE.toString());
                        m_remoteNode = m_nodeList.split("\\s*,\\s*")[0];
                        Trace.out("Remote Node: " + m_remoteNode);
                    }
                    else if (m_client == null)
                    {
                        m_execType = ExecType.LOCAL;
                    }
                    else
                    {
                        m_execType = ExecType.CLIENT;
                    }
                }
                else if (imageType.getBaseType() == BaseImageType.ORACLEDBSOFTWARE)
                {
                    Trace.out("Initializing useractions for basetype ORACLEDBSOFTWARE");
                    // For database software, the NODE argument replaces any node list set earlier.
                    m_nodeList = getArgValue(GridHomeOption.NODE.toString());
                    if (isRemoteExec())
                    {
                        m_execType = ExecType.REMOTE;
                    }
                    else if (m_client != null)
                    {
                        m_execType = ExecType.CLIENT;
                    }
                    else
                    {
                        m_execType = ExecType.LOCAL;
                    }
                }
                else if (imageType.getBaseType() == BaseImageType.ORACLEGISOFTWARE)
                {
                    Trace.out("Initializing useractions for basetype ORACLEGISOFTWARE");
                    // With a response file, the TARGETNODE argument wins. Otherwise the response
                    // file's node list is used when no list is set yet. Without a response file,
                    // the NODE argument fills an unset list.
                    String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());

                    // get node list from response file
                    if (m_responseFilePath != null)
                    {
                        if (targetNode != null)
                        {
                            m_nodeList = targetNode;
                        }
                        else
                        {
                            try 
                            {
                                if (m_nodeList == null)
                                {
                                    m_nodeList = 
                                        Utils.strListToList2(
                                                (new GIResponseFileHandler122(m_responseFilePath, false)).getNodeList());
                                }
                            }
                            catch (GIResponseFileHandlerException e)
                            {
                                Trace.out("GIResponseFileHandlerException: " + e.getMessage());
                                throw new OperationException(e);
                            }
                        }
                    }
                    else if (m_nodeList == null)
                    {
                        m_nodeList = getArgValue(GridHomeOption.NODE.toString());
                    }

                    // A remote GI run falls back to TARGETNODE when no list was found and uses its
                    // first node as the remote node.
                    if (isRemoteExec())
                    {
                        m_execType = ExecType.REMOTE;
                        if (m_nodeList == null)
                        {
                            m_nodeList = getArgValue(GridHomeOption.TARGETNODE.toString());
                        }
                        m_remoteNode = Utils.convertStringToArray(m_nodeList)[0];
                        Trace.out("Remote Node: " + m_remoteNode);
                    }
                    else if (m_client == null)
                    {
                        m_execType = ExecType.LOCAL;
                    }
                    else
                    {
                        m_execType = ExecType.CLIENT;
                    }
                }
                break;
            // Importing and registering images always run LOCAL, with the files pulled to this
            // cluster when they are not readable here.
            case IMPORT_IMAGE:
                if (!isUserActionFilesAvailable() && (m_client == null || m_client.isEmpty()))
                {
                    m_client = getParamValue(InternalParameter.CLUSTERNAME.toString());
                }
                m_execType = ExecType.LOCAL;
                break;
            case REGISTER_IMAGE:
                if (!isUserActionFilesAvailable() && (m_client == null || m_client.isEmpty()))
                {
                    m_client = getParamValue(InternalParameter.CLUSTERNAME.toString());
                }
                m_execType = ExecType.LOCAL;
                break;
            // GI node operations run as the CRS user when there is no working copy. Otherwise they
            // run as the first part of the working copy's user name that splitClientID returns.
            // Only remote credentials change the exec type here.
            case ADDNODE_GIHOME:
            case DELETENODE_GIHOME:
                if (m_wcInfo == null)
                {
                    m_owner = new Util().getCRSUser();
                }
                else
                {
                    m_owner = splitClientID(m_wcInfo.getUserName())[0];
                }
                Trace.out("Useraction will be run as user " + m_owner);
                if (isRemoteExec())
                {
                    Trace.out("Remote ADDNODE_GIHOME/DELETENODE_GIHOME useraction");
                    m_remoteNode = Utils.convertStringToArray(m_nodeList)[0];
                    m_execType = ExecType.REMOTE;
                }
                break;
            // Database and working copy node additions run REMOTE with credentials. Otherwise they
            // run LOCAL, with the files pulled to this cluster when they are not readable here.
            case ADDNODE_WORKINGCOPY:
            case ADDNODE_DATABASE:
            case DELETENODE_DATABASE:
                Trace.out("Node list is " + m_nodeList);
                if (isRemoteExec())
                {
                    Trace.out("Remote ADDNODE_DATABASE/DELETENODE_DATABASE/ADDNODE_WORKINCOPY useraction");
                    m_execType = ExecType.REMOTE;
                }
                else
                {
                    if (!isUserActionFilesAvailable() && (m_client == null || m_client.isEmpty()))
                    {
                        m_client = getParamValue(InternalParameter.CLUSTERNAME.toString());
                    }
                    m_execType = ExecType.LOCAL;
                }
                break;
            case DELETE_WORKINGCOPY:
            case DELETE_DATABASE:
            case DELETE_PDB_DATABASE:
            case UPGRADE_GIHOME:
            case MOVE_GIHOME:
                // Files that are not readable here are pulled to a client and the type is LOCAL.
                // Remote credentials give REMOTE. A known client gives CLIENT, except for
                // MOVE_GIHOME, which stays LOCAL.
                if (!isUserActionFilesAvailable())
                {
                    if (m_client == null || m_client.isEmpty())
                    {
                        m_client = getParamValue(InternalParameter.CLUSTERNAME.toString());
                    }
                    m_execType = ExecType.LOCAL;
                }
                else if (isRemoteExec())
                {
                    if (m_nodeList == null)
                    {
                        m_nodeList = getArgValue(GridHomeOption.TARGETNODE.toString());
                    }
                    // The TARGETNODE argument is preferred as the remote node, with the first
                    // entry of the list as the fallback.
                    m_remoteNode = getArgValue(GridHomeOption.TARGETNODE.toString());
                    if (m_remoteNode == null)
                    {
                        m_remoteNode = Utils.convertStringToArray(m_nodeList)[0];
                    }
                    m_execType = ExecType.REMOTE;
                }
                else if (m_client != null && opType != UserActionOperationType.MOVE_GIHOME)
                {
                    m_execType = ExecType.CLIENT;
                }
                else
                {
                    m_execType = ExecType.LOCAL;
                }
                break;
            case ADD_DATABASE:
            case ADD_PDB_DATABASE:
                // A NODE argument replaces the node list for database creation.
                if (getArgValue(GridHomeOption.NODE.toString()) != null)
                {
                    m_nodeList = getArgValue(GridHomeOption.NODE.toString());
                }
                if (!isUserActionFilesAvailable())
                {
                    if (m_client == null || m_client.isEmpty())
                    {
                        m_client = getParamValue(InternalParameter.CLUSTERNAME.toString());
                    }
                    m_execType = ExecType.LOCAL;
                }
                else if (m_target != null && m_target.equals(TargetType.STANDALONE.toString()))
                {
                    // Standalone targets and remote credentials both run on the first listed node,
                    // so the node list must be set on those paths.
                    m_remoteNode = m_nodeList.split("\\s*,\\s*")[0];
                    Trace.out("Remote Node: " + m_remoteNode);
                    m_execType = ExecType.REMOTE;
                }
                else if (isRemoteExec())
                {
                    m_remoteNode = m_nodeList.split("\\s*,\\s*")[0];
                    m_execType = ExecType.REMOTE;
                }
                else if (m_client != null)
                {
                    m_execType = ExecType.CLIENT;
                }
                else
                {
                    m_execType = ExecType.LOCAL;
                }
                // move the DBCA node to the end of the node list
                if (m_dbcaNode != null)
                {
                    // With nodes n1,n2,n3 and DBCA node n1, the list becomes n2,n3,n1. A DBCA node
                    // that is not in the list leaves the list as it was.
                    List<String> ndList = Utils.convertStringToList(m_nodeList);
                    if (ndList.contains(m_dbcaNode))
                    {
                        ndList.remove(m_dbcaNode);
                        ndList.add(m_dbcaNode);
                    }
                    m_nodeList = Utils.strListToList2(ndList);
                }
                break;
            // For the database move and upgrade cases, only UPGRADE_DATABASE may run through the
            // client. The others run LOCAL unless remote credentials are given.
            case MOVE_PDB_DATABASE:
            case UPGRADE_DATABASE:
            case ZDTUPGRADE_DATABASE:
            case ZDTUPGRADE_DATABASE_SNAPDB:
            case ZDTUPGRADE_DATABASE_DBUA:
            case ZDTUPGRADE_DATABASE_SWITCHBACK:
            case MOVE_DATABASE:
                if (!isUserActionFilesAvailable())
                {
                    if (m_client == null || m_client.isEmpty())
                    {
                        m_client = getParamValue(InternalParameter.CLUSTERNAME.toString());
                    }
                    m_execType = ExecType.LOCAL;
                }
                else if (isRemoteExec())
                {
                    Trace.out("Node list for remote copy for MOVE is " + m_nodeList);
                    if (m_nodeList == null)
                    {
                        m_nodeList = getArgValue(GridHomeOption.TARGETNODE.toString());
                    }
                    m_remoteNode = m_nodeList.split("\\s*,\\s*")[0];
                    m_execType = ExecType.REMOTE;
                }
                else if (m_client != null && opType == UserActionOperationType.UPGRADE_DATABASE)
                {
                    m_execType = ExecType.CLIENT;
                }
                else
                {
                    m_execType = ExecType.LOCAL;
                }
                break;
            // Migration always runs REMOTE, on the first node of the list or of the TARGETNODE
            // argument, so one of the two must be set.
            case MIGRATE_DATABASE:
                Trace.out("Node list for remote copy is " + m_nodeList);
                if (m_nodeList == null)
                {
                    m_nodeList = getArgValue(GridHomeOption.TARGETNODE.toString());
                }
                m_remoteNode = m_nodeList.split("\\s*,\\s*")[0];
                m_execType = ExecType.REMOTE;
                break;
            default:
                break;
            }

            // On the server, a CLIENT run first checks the client's version. An unsupported
            // version turns the actions off before anything is copied.
            if (isGHS() && m_execType == ExecType.CLIENT)
            {
                validateRHPCVersion();
            }

            if (!m_uaConfigured)
            {
                Trace.out("Nothing to be done since useractions not supported for 12.1.0.2.0.");
                return;
            }

            Trace.out("Copying files ...");
            // When no nodes are known, CLIENT runs on the server ask the client for
            // allClusterNodes, and a failed reply leaves the list empty. Other cases read the
            // local cluster's nodes.
            if ((m_execType == ExecType.CLIENT || m_execType == ExecType.LOCAL)
                    && (m_nodeList == null || m_nodeList.isEmpty()))
            {
                Trace.out("Retrieve cluster nodes ...");
                if (isGHS() && m_execType == ExecType.CLIENT)
                {
                    String retVal = invokeRHPC(m_client, ClientProxy.ClientMethod.FETCH_GIINFO);
                    GridHomeActionResult result = new GridHomeActionResult(retVal);
                    if (result.isSuccess())
                    {
                        Map<String, String> giInfo = result.getReturnValues();
                        String clusterNodes = giInfo.get("allClusterNodes");
                        Trace.out("cluster nodes : " + clusterNodes);
                        m_nodeList = clusterNodes;
                    }
                }
                else
                {
                    m_nodeList = Utils.strArrToList((new OracleHomeImpl()).getClusterNodes());
                }
                Trace.out("m_nodeList " + m_nodeList);
            }

            String retVal = null;
            // When the files are not readable where they will run, CopyOperationImpl.copyFrom
            // places them under the staging directory for m_client. It uses the node list when
            // there is one, and the shared variant when the home is shared.
            if (!isUserActionFilesAvailable())
            {
                Trace.out("Copying files to GHC from GHS ...");
                String owner = getOwner();
                Trace.out("files will be copied as user %s", owner);
                // Files are copied as the owner, so USERNAME is switched temporarily; the finally
                // block puts the caller's value back.
                setParameter(InternalParameter.USERNAME.toString(), owner);
                CopyOperationImpl cpOp = new CopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                if (m_isShared)
                {
                    if (m_nodeList != null && !m_nodeList.isEmpty())
                        retVal = cpOp.copyFrom(uaInfoList, m_uaDirPath, m_client, Utils
                                .convertStringToList(m_nodeList), m_isShared);
                    else
                        retVal = cpOp.copyFrom(uaInfoList, m_uaDirPath, m_client, null, m_isShared);
                }
                else
                {
                    if (m_nodeList != null && !m_nodeList.isEmpty())
                        retVal = cpOp.copyFrom(uaInfoList, m_uaDirPath, m_client, Utils
                                .convertStringToList(m_nodeList));
                    else
                        retVal = cpOp.copyFrom(uaInfoList, m_uaDirPath, m_client, null);
                }                
            }
            else if (m_execType == ExecType.LOCAL)
            {
                Trace
                        .out("LOCAL mode for useractions:\nNo actions required since useractions are on shared storage");
            }
            // copy from shared storage over GHC
            else if (m_execType == ExecType.CLIENT)
            {
                // CLIENT mode makes the same copyFrom call as above, with the shared variant when
                // the home is shared, and traces the reply.
                Trace.out("CLIENT mode : Copying files to GHC from GHS ...");
                String owner = getOwner();
                Trace.out("files will be copied as user %s", owner);
                setParameter(InternalParameter.USERNAME.toString(), owner);
                CopyOperationImpl cpOp = new CopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                if (m_isShared)
                {
                    if (m_nodeList != null && !m_nodeList.isEmpty())
                        retVal = cpOp.copyFrom(uaInfoList, m_uaDirPath, m_client, Utils
                                .convertStringToList(m_nodeList), m_isShared);
                    else
                        retVal = cpOp.copyFrom(uaInfoList, m_uaDirPath, m_client, null, m_isShared);
                }
                else
                {
                    if (m_nodeList != null && !m_nodeList.isEmpty())
                        retVal = cpOp.copyFrom(uaInfoList, m_uaDirPath, m_client, Utils
                                .convertStringToList(m_nodeList));
                    else
                        retVal = cpOp.copyFrom(uaInfoList, m_uaDirPath, m_client, null);
                }                
                Trace.out("Return status for client copies: " + retVal);
            }

            // copy over ssh to the remote nodes
            else if (m_execType == ExecType.REMOTE)
            {
                // REMOTE mode copies over a remote session, node by node, with the credentials
                // from getRemoteUInfo.
                copyRemote(uaInfoList);
            }
        }
        catch (ImageTypeException | UtilException | GridHomeActionException | SoftwareHomeException | UserActionException e)
        {
            Trace.out("" + e.getClass().getSimpleName() + ": " + e.getMessage());
            throw new OperationException(e);
        }
        finally
        {
            // Runs on every exit, so the caller's USERNAME parameter survives both failed and
            // successful copies.
            setParameter(InternalParameter.USERNAME.toString(), userParamVal);
        }
    }

    /**
     * @return - remote user info object
     * @throws OperationException
     */
    RemoteUserInfo getRemoteUInfo() throws OperationException
    {
        // if it already exists, use what we have
        if (m_uInfo != null)
        {
            return m_uInfo;
        }
        else
        {
            return getRemoteUserInfo();
        }
    }

    /**
     * @param uInfo
     *                - RemoteUserInfo to use for copying user action files
     */
    void setRemoteUInfo(RemoteUserInfo uInfo)
    {
        // Setting credentials also forces REMOTE execution, so a caller that supplies credentials
        // gets remote copying and running.
        m_uInfo = uInfo;
        Trace.out("Setting execution type to remote");
        m_execType = ExecType.REMOTE;
    }

    void setPhase (String phase)
    {
        // Takes effect for every action list fetched afterwards, so it should be set before
        // copyUserActionFiles and execute.
        m_curPhase = phase;
    }
    
    /**
     * set whether critical services are on shared storage or local storage
     * 
     * @param isShared
     */
    void setIsShared(boolean isShared)
    {
        m_isShared = isShared;
    }

    void setSoftwareOnly(boolean softwareOnly)
    {
        m_softwareOnly = softwareOnly;
    }
    
    /**
     * Delimited list of nodes
     * 
     * @param nodes
     */
    void setNodeList(String nodes)
    {
        // Set before copyUserActionFiles to fix the nodes. Several operation types there only fill
        // the list when it is still null.
        Trace.out("Node list is being set to " + nodes);
        m_nodeList = nodes;
    }

    /**
     * Set the DBCA execution node
     * 
     * @param dbcaNode
     */
    void setDBCANode(String dbcaNode)
    {
        // Only ADD_DATABASE and ADD_PDB_DATABASE read it, when they reorder the node list.
        m_dbcaNode = dbcaNode;
    }

    /**
     * Sets the home path for execution
     * 
     * @param path
     */
    void setPathForExecution(String path)
    {
        m_path = path;
    }
    
    /**
     * Used to set the database name
     * 
     * @param dbname
     */
    void setDBName(String dbname)
    {
        m_dbname = dbname;
    }
    
    void setRunRHPSFlag(Boolean runRHPS)
    {
        // Unboxed into the primitive field, so a null argument throws NullPointerException.
        m_runRHPS = runRHPS;
    }
    
    /**
     * Sets the data patch flag passed to the useractions
     *
     * @param isRHPDataPatch
     */
    void setIsRHPDataPatch(Boolean isRHPDataPatch)
    {
        // Only MOVE_DATABASE passes it on, as RHP_DATAPATCH.
        m_isRHPDataPatch = isRHPDataPatch;
    }

    String getUADirPath()
    {
        // Returns the staging directory chosen by copyUserActionFiles, or the UA_BASEDIR value
        // read back later.
        return m_uaDirPath;
    }

    // copy useraction files to the remote nodes
    private void copyRemote(List<UserActionGetter> uaList) throws OperationException
    {
        // For each action it decides between all nodes and one node using the action's own type
        // and pre flag. It creates the staging directory on every listed node, creates the
        // action's subdirectory, copies the script and any data file from the store, and chowns
        // the subdirectory to the owner. The first remote failure ends the loop with an
        // OperationException.
        try
        {
            Trace.out("Copying useraction related files to remote node using sudo/root ...");
            Trace.out("Node list for useractions is " + m_nodeList);
            // default to the first node of the node list
            if (m_remoteNode == null)
            {          
                // Falls back to the first listed node for actions that run on one node, so
                // m_nodeList must be set when no remote node was chosen.
                m_remoteNode = Utils.convertStringToArray(m_nodeList)[0];
            }
            boolean allNodes = false;
            for (UserActionGetter uaInfo : uaList)
            {
                // identify the nodes on which useraction has to be run
                UserActionOperationType opType = uaInfo.getOpType();
                allNodes = getRunOnAllNodes(uaInfo.getRunScope(), opType, uaInfo.isPre(), m_isShared);
                Trace.out(uaInfo.getUserActionName() + " will be copied to "
                        + ((allNodes) ? "all nodes..." : "one node..."));
                // The source is the action's directory in the permanent store. Only the file name
                // of the stored path is kept, so a script stored as a/b/run.sh is read as
                // <store>/<action>/run.sh.
                String dirToCopy = getUserActionDirPath(uaInfo.getUserActionName());
                RemoteFactory remoteFactory = RemoteFactory.getInstance();

                UserInfo userInfo = null;
                RemoteUserInfo uinfo = getRemoteUInfo();
                // The owner becomes the final owner of the staged files, whatever user performed
                // the copy.
                String owner = (m_owner != null) ? m_owner : getOwner();
                Trace.out("owner : %s", owner);
                try
                {
                  RemoteArgs remArgs = new RemoteArgs(uinfo);
                  ExecCommandNoUserEq execCmd = remoteFactory.getExecCommandNoUserEq(remArgs);
                    Trace.out("creating dir %s on nodes %s...", new Object[] { m_uaDirPath, m_nodeList });
                    // The staging directory is created on every listed node even for actions that
                    // run on one node, so each node has the base directory.
                    remoteFactory.createDirOnNodes(Utils.convertStringToArray(m_nodeList),
                            m_uaDirPath, owner, uinfo, Integer.valueOf("755"));
                    if (allNodes)
                    {
                        Trace.out("creating dir %s on all nodes ...", m_uaDirPath+File.separator+uaInfo.getUserActionName());
                        // The per-action subdirectory and copies are made as the remote user, or
                        // as root when the credentials carry no user name.
                        remoteFactory.createDirOnNodes(Utils.convertStringToArray(m_nodeList), 
                                m_uaDirPath+File.separator+uaInfo.getUserActionName(),
                                        (uinfo.getUsername() == null) ? "root" : uinfo.getUsername(),
                                                uinfo);
                        // The destination mirrors the store layout under the staging directory:
                        // run.sh of action A lands at <staging>/A/run.sh on every listed node.
                        remoteFactory.copyFileToNodes(dirToCopy + File.separator
                                + (Paths.get(uaInfo.getActionScript())).getFileName().toString(),
                                Utils.convertStringToArray(m_nodeList), m_uaDirPath+File.separator
                                        + uaInfo.getUserActionName()+File.separator
                                        + (Paths.get(uaInfo.getActionScript())).getFileName().toString(),
                                        false, uinfo, (uinfo.getUsername() == null) ? "root" : uinfo.getUsername(), COPY_TIMEOUT);
                        if (uaInfo.getActionFile() != null)
                        {
                            Trace.out("copying action file %s to all nodes ...", uaInfo.getActionFile());
                            remoteFactory.copyFileToNodes(dirToCopy + File.separator
                                    + (Paths.get(uaInfo.getActionFile())).getFileName().toString(),
                                    Utils.convertStringToArray(m_nodeList), m_uaDirPath+File.separator
                                            + uaInfo.getUserActionName()+File.separator
                                            + (Paths.get(uaInfo.getActionFile())).getFileName().toString(),
                                            false, uinfo, (uinfo.getUsername() == null) ? "root" : uinfo.getUsername(), COPY_TIMEOUT);
                        }
                        Trace.out("changing file owner ...");
                        // The chown is recursive over the action's subdirectory, so both the
                        // script and the data file end up owned by the owner.
                        execCmd.runCmd("/bin/chown", new String[] {"-R", owner, m_uaDirPath+File.separator
                                +uaInfo.getUserActionName()}, Utils.convertStringToArray(m_nodeList), COPY_TIMEOUT);
                    }
                    else
                    {
                        Trace.out("creating dir %s on node %s ...", new Object[] { m_uaDirPath+File.separator
                                + uaInfo.getUserActionName(), m_remoteNode });
                        // For a one-node action only the remote node gets the subdirectory, the
                        // files and the chown.
                        remoteFactory.createDirOnNodes(new String[] {m_remoteNode}, m_uaDirPath+File.separator
                                + uaInfo.getUserActionName(), (uinfo.getUsername() == null) ? "root" : uinfo.getUsername(), uinfo);
                        Trace.out("copying action script %s to node %s ...", new Object[] { uaInfo.getActionScript(),
                                m_remoteNode });
                        remoteFactory.copyFileToNodes(dirToCopy + File.separator
                                + (Paths.get(uaInfo.getActionScript())).getFileName().toString(),
                                new String[] {m_remoteNode}, m_uaDirPath+File.separator
                                        + uaInfo.getUserActionName()+File.separator
                                        + (Paths.get(uaInfo.getActionScript())).getFileName().toString(), false, uinfo,
                                        (uinfo.getUsername() == null) ? "root" : uinfo.getUsername(), COPY_TIMEOUT);
                        if (uaInfo.getActionFile() != null)
                        {
                            Trace.out("copying action file %s to node %s ...", new Object[] { uaInfo.getActionFile(),
                                    m_remoteNode });
                            remoteFactory.copyFileToNodes(dirToCopy + File.separator
                                    + (Paths.get(uaInfo.getActionFile())).getFileName().toString(),
                                    new String[] {m_remoteNode}, m_uaDirPath+File.separator
                                            + uaInfo.getUserActionName()+File.separator
                                            + (Paths.get(uaInfo.getActionFile())).getFileName().toString(),
                                            false, uinfo, (uinfo.getUsername() == null) ? "root" : uinfo.getUsername(),
                                            COPY_TIMEOUT);
                        }
                        Trace.out("changing file owner ...");
                        execCmd.runCmd("/bin/chown", new String[] {"-R", owner, m_uaDirPath+File.separator
                                +uaInfo.getUserActionName()}, new String[] {m_remoteNode}, COPY_TIMEOUT);
                    }
                }
                catch (ExecException e)
                {
                    Trace.out("ExecException: " + e.getMessage());
                    throw new OperationException(e);
                }
                catch (InvalidArgsException e)
                {
                    Trace.out("InvalidArgsException: " + e.getMessage());
                    throw new OperationException(e);
                }
                catch (CompositeOperationException e)
                {
                    Trace.out("CompositeOperationException: " + e.getMessage());
                    throw new OperationException(e);
                }
            }
        }
        catch (UserActionException e)
        {
            Trace.out("InvalidArgsException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    void storeFiles(String actionScript, String actionFile)
            throws OperationException
        {
            // Puts an action's script and data file into the store under the action's name. When
            // the store is readable here, it creates the directory for the user and pulls each
            // file from the client node. Otherwise it sends the files to the server with copyTo. A
            // null script or file is skipped.
            String user = getParamValue(InternalParameter.USERNAME.toString());
            getParamValue(InternalParameter.CLUSTERNAME.toString());
            String userActionName = getArgValue(GridHomeOption.USERACTION.toString());
            String clientNode = getParamValue(InternalParameter.CLIENT_NODE.toString());

            if (isUserActionFilesAvailable())
            {
                try
                {
                    Trace.out("Copying file to shared storage. Executing from GHS ...");
                    // The store path is derived and checked the same way add and delete do it, so
                    // a name resolving outside the base directory fails before anything is
                    // written.
                    String dirPath = getUserActionDirPath(userActionName);

                    Trace.out("Storing script " + actionScript + " and file " + actionFile + " in directory: "
                            + dirPath + " ...");
                    FileAndDirectoryUtil dir = new FileAndDirectoryUtil(dirPath);
                    dir.createDir(user);

                    String[] scriptArr = null;
                    String scriptName = null;
                    if (actionScript != null)
                    {
                        // Only the last path element names the stored copy, so "a/b/run.sh" is
                        // saved as run.sh in the action's directory.
                        scriptArr = actionScript.split(Pattern.quote(File.separator));
                        scriptName = scriptArr[scriptArr.length - 1];
                    }
                    String[] fileArr = null;
                    String fileName = null;
                    if (actionFile != null)
                    {
                        fileArr = actionFile.split(Pattern.quote(File.separator));
                        fileName = fileArr[fileArr.length - 1];
                    }

                    // Without a container and without a client node parameter, the files are read
                    // from the local host.
                    if (clientNode == null && m_noContainer)
                    {
                        // localhost
                        clientNode = (new Util()).getLocalHostName();
                    }
                    if (actionScript != null)
                    {
                        FileAndDirectoryUtil script = new FileAndDirectoryUtil(actionScript);
                        script.copyFrom(clientNode, dirPath + File.separator + scriptName);
                    }
                    if (actionFile != null)
                    {
                        FileAndDirectoryUtil actFile = new FileAndDirectoryUtil(actionFile);
                        actFile.copyFrom(clientNode, dirPath + File.separator + fileName);
                    }
                    Trace.out("Script and file stored successfuly");
                }
                catch (FileAndDirectoryException | UtilException e)
                {
                    Trace.out("%s : %s ", new Object[] { e.getClass().getCanonicalName(), e.getMessage() });
                    throw new OperationException(e);
                }
            }
            else
            {
                // Otherwise the files are sent to the server into a directory named after the
                // action, and the server places it under its own store.
                Trace.out("Copying file to shared storage. Executing from GHC ...");
                CopyOperationImpl cpOp = new CopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                String dirPath = userActionName;
                Trace.out("Storing script " + actionScript + " and file " + actionFile + " in dir: "
                        + dirPath + " on GHS ...");
                String[] scriptArr = null;
                String scriptName = null;
                if (actionScript != null)
                {
                    scriptArr = actionScript.split(Pattern.quote(File.separator));
                    scriptName = scriptArr[scriptArr.length - 1];
                }
                String[] fileArr = null;
                String fileName = null;
                if (actionFile != null)
                {
                    fileArr = actionFile.split(Pattern.quote(File.separator));
                    fileName = fileArr[fileArr.length - 1];
                }
                if (actionScript != null || actionFile != null)
                {
                    List<String> filesToBeCopied = new ArrayList<>();
                    if (actionScript != null)
                        filesToBeCopied.add(actionScript);
                    if (actionFile != null)
                        filesToBeCopied.add(actionFile);
                    // Script and data file travel in a single copyTo call; the reply is only
                    // traced.
                    String copyActionFileResult = cpOp.copyTo(clientNode, filesToBeCopied, dirPath);
                    Trace.out("copyActionFileResult: " + copyActionFileResult);
                }
            }
        }

    /**
     * Utility method to get the list of image types for which the useraction exists
     * 
     * @param userAction
     * @return
     * @throws EntityNotExistsException
     * @throws OperationException
     * @throws ImageTypeException
     * @throws RepositoryException
     */
    private List<ImageType> getImageTypesWithUserAction(UserAction userAction) throws EntityNotExistsException,
            OperationException, ImageTypeException, RepositoryException
    {
        // Returns every image type whose action list includes this action; delete refuses while
        // the list is not empty.
        ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
        return itfact.fetchAllImageTypes(userAction);
    }

    /**
     * Converts the list of image types to the string format to be used for display in error
     * messages.
     * 
     * @param imageTypeList
     * @return
     */
    private String imageTypeListtoString(List<ImageType> imageTypeList)
    {
        // Joins names with a comma and a space, so [A, B, C] gives "A, B, C". An empty list gives
        // "".
        StringBuilder sb = null;
        for (ImageType itype : imageTypeList)
        {
            if (sb == null)
            {
                sb = new StringBuilder(itype.getImageTypeName());
            }
            else
            {
                sb.append(",");
                sb.append(" ");
                sb.append(itype.getImageTypeName());
            }
        }
        return (sb == null) ? "" : sb.toString();
    }

    /**
     * Returns base + separator + name, after checking that the name, resolved and normalized
     * against the absolute base, stays strictly inside it. With base /s, name x gives /s/x. "../x"
     * normalizes outside /s and fails. "." normalizes to /s itself and fails. A name the platform
     * rejects as a path also fails. The returned text is the plain join, not the normalized path.
     */
    private String getUserActionDirPath(String userActionName) throws OperationException
    {
        String baseLocation = getUserActionBaseLocation();
        String dirPath = baseLocation + File.separator + userActionName;
        try
        {
            Path base = Paths.get(baseLocation).toAbsolutePath().normalize();
            Path dir = base.resolve(String.valueOf(userActionName)).normalize();
            if (!dir.startsWith(base) || dir.equals(base))
            {
                throw new OperationException("Invalid user action name: " + userActionName);
            }
        }
        catch (InvalidPathException e)
        {
            Trace.out("InvalidPathException: " + e.getMessage());
            throw new OperationException("Invalid user action name: " + userActionName);
        }
        return dirPath;
    }

    /**
     * On a client it reads the VERSION parameter. On the server it reads the client site's
     * recorded version, and returns with nothing to check when there is no client. A version equal
     * to Version.get12102Version() turns the actions off; a site the repository cannot find fails.
     */
    private void validateRHPCVersion() throws OperationException
    {
        Version version = null;
        String versionStr = null;
        try
        {
            if (isGHC())
            {
                versionStr = getParamValue(InternalParameter.VERSION.toString());
            }
            else
            {
                // if client does not exist, nothing to be done
                if (m_client == null)
                {
                    Trace.out("Nothing to be done in validateRHPCVersion ...");
                    return;
                }
                Trace.out("Getting GHC version ...");
                SiteFactory sFact = SiteFactory.getInstance(m_repository);
                Site site = sFact.fetchSite(m_client);
                versionStr = site.getghcVersion();
            }
        }
        catch (SiteException e)
        {
            Trace.out("SiteException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException: " + e.getMessage());
            throw new OperationException(e);
        }

        try
        {
            version = Version.getVersion(versionStr);
            if (version.equals(Version.get12102Version()))
            {
                Trace.out("Cannot run since useraction not supported in 12.1.0.2.");
                m_uaConfigured = false;
            }
        }
        catch (ConfigurationException e)
        {
            Trace.out("ConfigurationException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * The privilege check reads IMAGETYPE from the arguments, so the image type is set there first
     * and stays set afterwards. A refusal becomes an exception whose message joins the reply's
     * output lines with the line separator.
     */
    private void userActionAccess(ImageTypeInfo imageType) throws OperationException
    {
        // check if user is authorized to execute useractions
        try
        {
            Trace.out("Checking if user can use the image type and execute user actions ...");
            setArgument(GridHomeOption.IMAGETYPE.toString(), imageType.getImageTypeName());
            String retVal = validateUserPrivs(OperationAccess.OperationType.EXECUTE_USERACTION.toString(),
                    HolderType.IMAGETYPE.toString());
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            if (!result.isSuccess())
            {
                throw new OperationException(Utils.strArrToString(result.getOutput(), System
                        .lineSeparator()));
            }
            else
            {
                Trace.out("User has rights to execute useractions");
            }
        }
        catch (GridHomeActionException e)
        {
            Trace.out("GridHomeActionException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Owner precedence: the user part of the working copy's user name that parseUser returns, then
     * the USER argument when there is no working copy, then the USERNAME parameter. The result is
     * also stored in m_owner, so later steps keep it even after the parameter changes.
     */
    private String getOwner()
    {
        String owner = null;
        if (m_wcInfo != null)
        {
            Trace.out("Owner from m_wcInfo " + parseUser(m_wcInfo.getUserName()));
            owner = parseUser(m_wcInfo.getUserName());
        }
        else
        {
            owner = getArgValue(GridHomeOption.USER.toString());
            Trace.out("Owner from user argument " + owner);
        }

        if (owner == null)
        {
            owner = getParamValue(InternalParameter.USERNAME.toString());
        }

        Trace.out("Owner: " + owner);
        m_owner = owner;
        return owner;
    }

    private static void generateRunScopeAutoMap()
    {
        // The table is static and is built once, when the class is loaded; later calls leave it
        // as it is.
        if (runScopeAuto != null)
        {
            return;
        }
        // Column 0 is used for shared storage and column 1 for local storage. For example, PRE
        // with ADD_WORKINGCOPY gives {false,true}: an AUTO action runs on one node of a shared
        // home and on every node of a local one.
        runScopeAuto = new HashMap<>();
        // Image import and registration never spread AUTO actions across nodes, shared or not.
        runScopeAuto.put(PRE + UserActionOperationType.IMPORT_IMAGE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(POST + UserActionOperationType.IMPORT_IMAGE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(PRE + UserActionOperationType.REGISTER_IMAGE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(POST + UserActionOperationType.REGISTER_IMAGE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(PRE + UserActionOperationType.ADD_WORKINGCOPY.toString(), new boolean[] {
                false,
                true
        });
        runScopeAuto.put(POST + UserActionOperationType.ADD_WORKINGCOPY.toString(), new boolean[] {
                false,
                true
        });
        runScopeAuto.put(PRE + UserActionOperationType.DELETE_WORKINGCOPY.toString(),
                new boolean[] {
                        false,
                        true
                });
        runScopeAuto.put(POST + UserActionOperationType.DELETE_WORKINGCOPY.toString(),
                new boolean[] {
                        false,
                        true
                });
        runScopeAuto.put(PRE + UserActionOperationType.DELETE_WORKINGCOPY.toString(),
                new boolean[] {
                        false,
                        true
                });
        runScopeAuto.put(POST + UserActionOperationType.DELETE_WORKINGCOPY.toString(),
                new boolean[] {
                        false,
                        true
                });
        runScopeAuto.put(PRE + UserActionOperationType.ADD_DATABASE.toString(), new boolean[] {
                false,
                true
        });
        runScopeAuto.put(POST + UserActionOperationType.ADD_DATABASE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(PRE + UserActionOperationType.ADD_PDB_DATABASE.toString(), new boolean[] {
                false,
                true
        });
        runScopeAuto.put(POST + UserActionOperationType.ADD_PDB_DATABASE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(PRE + UserActionOperationType.DELETE_DATABASE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(POST + UserActionOperationType.DELETE_DATABASE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(PRE + UserActionOperationType.DELETE_PDB_DATABASE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(POST + UserActionOperationType.DELETE_PDB_DATABASE.toString(), new boolean[] {
                false,
                false
        });
        // Moves, GI upgrades and the node add and delete operations run AUTO actions on every node
        // whatever the storage.
        runScopeAuto.put(PRE + UserActionOperationType.MOVE_DATABASE.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(POST + UserActionOperationType.MOVE_DATABASE.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(PRE + UserActionOperationType.MOVE_GIHOME.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(POST + UserActionOperationType.MOVE_GIHOME.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(PRE + UserActionOperationType.UPGRADE_DATABASE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(POST + UserActionOperationType.UPGRADE_DATABASE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(PRE + UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(POST + UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(PRE + UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(POST + UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(PRE + UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(POST + UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(PRE + UserActionOperationType.ZDTUPGRADE_DATABASE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(POST + UserActionOperationType.ZDTUPGRADE_DATABASE.toString(), new boolean[] {
                false,
                false
        });
        runScopeAuto.put(PRE + UserActionOperationType.UPGRADE_GIHOME.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(POST + UserActionOperationType.UPGRADE_GIHOME.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(PRE + UserActionOperationType.ADDNODE_GIHOME.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(POST + UserActionOperationType.ADDNODE_GIHOME.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(PRE + UserActionOperationType.DELETENODE_GIHOME.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(POST + UserActionOperationType.DELETENODE_GIHOME.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(PRE + UserActionOperationType.ADDNODE_DATABASE.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(POST + UserActionOperationType.ADDNODE_DATABASE.toString(), new boolean[] {
                true,
                true
        });
        runScopeAuto.put(PRE + UserActionOperationType.DELETENODE_DATABASE.toString(),
                new boolean[] {
                        true,
                        true
                });
        runScopeAuto.put(POST + UserActionOperationType.DELETENODE_DATABASE.toString(),
                new boolean[] {
                        true,
                        true
                });
        runScopeAuto.put(PRE + UserActionOperationType.ADDNODE_WORKINGCOPY.toString(),
                new boolean[] {
                        true,
                        true
                });
        runScopeAuto.put(POST + UserActionOperationType.ADDNODE_WORKINGCOPY.toString(),
                new boolean[] {
                        true,
                        true
                });
    }

    /**
     * Determines how node locations should be judged
     * 
     * @param runScope
     *                - useraction run scope
     * @param opType
     *                - operation for which user actions are issued
     * @param isPre
     *                - Type of user action
     * @param isShared
     *                - shared storage or not
     * @return
     */
    static boolean getRunOnAllNodes(UserAction.RunScope runScope, UserActionOperationType opType, 
            boolean isPre, boolean isShared)
    {
        // ONENODE gives false and ALLNODES gives true. AUTO looks up the table, and an operation
        // missing from the table, such as MIGRATE_DATABASE, gives true. Any other scope, including
        // the server-side ones, gives false. For example, AUTO, post ADD_DATABASE and local
        // storage gives false.
        Trace.out("Judging whether to run useraction on all nodes or one node ...");
        boolean allNodes = false;
        if (runScope == UserAction.RunScope.ONENODE)
        {
            allNodes = false;
        }
        else if (runScope == UserAction.RunScope.ALLNODES)
        {
            allNodes = true;
        }
        else if (runScope == UserAction.RunScope.AUTO)
        {
            String key = ((isPre) ? PRE : POST) + opType.toString();
            boolean[] value = runScopeAuto.get(key);
            if (value == null)
            {
                return true;
            }
            else if (isShared)
            {
                allNodes = value[0];
            }
            else
            {
                allNodes = value[1];
            }
        }
        return allNodes;
    }

    public String[] getNodeList() throws OperationException
    {
        // Gives the explicit node list split into an array, or the cluster's nodes when the list
        // is null or empty.
        try
        {
            if (m_nodeList == null || m_nodeList.isEmpty())
            {
                return (new OracleHomeImpl()).getClusterNodes();
            }
            else
            {
                return Utils.convertStringToArray(m_nodeList);
            }
        }
        catch (SoftwareHomeException e)
        {
            Trace.out("SoftwareHomeException: " + e.getMessage());
            throw new OperationException(e);
        }
    }

    private boolean isRemoteExec()
            throws OperationException
    {
        // A run counts as remote when a superuser password or an auth plugin argument is present.
        // The CLIENT argument plays no part in the answer.
        getArgValue(GridHomeOption.CLIENT.toString());
        String password = getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString());
        String authPlugin = getArgValue(GridHomeOption.AUTH_PLUGIN.toString());
        return password != null || authPlugin != null;
    }
}
