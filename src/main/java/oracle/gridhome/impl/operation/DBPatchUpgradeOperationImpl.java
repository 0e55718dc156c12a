/*
 * Moves databases from a source home to a patched working copy, or upgrades them into a newer one,
 * and picks the route from where the source lives: the local cluster, a client site reached
 * through invokeRHPC, a pre-12.2 or no-RHPC cluster reached with remote credentials, or a single
 * node. move wraps internalMove between preOp and postOp. internalMove gathers source and patched
 * copy details, creates the patched copy when it is missing, validates the pair, then hands off to
 * the move, upgrade, SIDB or batch helpers. Helpers pass data mostly through the shared argument
 * and parameter maps, and named checkpoints let a rerun skip finished steps.
 */
package oracle.gridhome.impl.operation;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.MoveDatabaseOptionalArgs;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.database.StopOptions;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.helper.HelperException;
import oracle.cluster.helper.MoveHelper;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommand;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.server.Server;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerGroup;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleDBHomeUpgradeImpl;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.OracleDBHomeUpgrade;
import oracle.gridhome.swhome.OracleProvGroups;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Package-private operation built from the same inputs as the base class. Its fields carry state
 * across the steps of one request: the user action handlers, the patched working copy and the
 * checkpoint file name. Helpers read each other's results mostly from the argument and parameter
 * maps, so the order of setArgument and setParameter calls matters.
 */
class DBPatchUpgradeOperationImpl extends BaseOperationImpl {

    /**
     * User action operation for the current move or upgrade. preUserActionMove or
     * executePreUserActionNoRHPC creates it, and the matching post step cleans it up and sets it
     * back to null. While it is non-null, a pre step has run and post work is pending, and further
     * pre calls do nothing.
     */
    protected UserActionOperationImpl m_uaOp = null;
    protected ImageTypeInfo m_imageTypeInfo = null;
  
  /**
   * Working copy info from repository
   */
  protected WCInfo m_wcInfo = null;

    /**
     * Runs user actions for several databases in parallel, with one operation per database name.
     * preUserActionMove builds it once, and executePostUserActionMove updates its node lists, runs
     * the post actions, then cleans it up and clears it.
     */
    protected UserActionParallelOpImpl m_uaParOp = null;
    /**
     * Checkpoint file name for patched working copy creation, from getCreateWCCKptName. It is
     * written to CHKPT_NAME before the checkpoint calls, and the user action steps show it in
     * their trace messages.
     */
    private String m_ckptFileName = null;
  /**
   * Text built from the EXEC_SQL_NOTSUPPORTED message id: the facility upper-cased, a hyphen, then
   * the id. applySqlPatch looks for it in exception messages to tell that one error from other
   * failures.
   */
  static final String PRGH1013 = 
                              PrGhMsgID.EXEC_SQL_NOTSUPPORTED.getFacility().toUpperCase() + "-" + 
                              PrGhMsgID.EXEC_SQL_NOTSUPPORTED.getID();

    /**
     * Only hands the common context, message bundle and serialized parameters and arguments to the
     * base operation; no move work starts here.
     */
    DBPatchUpgradeOperationImpl(GHOperationCommonImpl ghOpCommImpl,
            MessageBundle msgBndl, String params, String args) throws OperationException {
        super(ghOpCommImpl, msgBndl, params, args);
    }

    /**
     * Builds m_uaParOp from the parameter and argument strings as they are right now. Options set
     * after this call are not seen by the handler.
     */
    private void createUAParallelOpHandler(Map<String, UserActionOperationImpl> uaOpMap)
            throws OperationException {
        m_uaParOp = new UserActionParallelOpImpl(m_ghOpCommonImpl, m_msgBndl,
                parametersToString(), argumentsToString(), uaOpMap);
    }

    /**
     * Entry point for move and upgrade requests. A null action fails at once with message 1069.
     * Otherwise preOp runs before internalMove. On OperationException the result becomes exception
     * output and the exception is rethrown. The finally block restores the caller's DBNAME value,
     * because internalMove and its helpers rewrite or remove that argument, and it always passes
     * the result through postOp. When an exception is on its way out, postOp still runs but its
     * return value is dropped.
     */
    public String move(GHOperationType.METHOD action) throws OperationException {

        if (action == null) {
            throw new OperationException(m_msgBndl.getMessage(
                    "1069", true, new Object[]{"DBPatchUpgrade-move-error1"}));
        }
        String retval = null;
        // Saved before any work so the finally block can put the caller's value back.
        String dbNameOpt = getArgValue(GridHomeOption.DBNAME.toString());
        try {
            preOp();
            retval = internalMove(action);
        } catch (OperationException e) {
            Trace.out("attempt to move or upgrade database failed with OperationException : %s", e);
            retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
            throw e;
        } finally {
            setArgument(GridHomeOption.DBNAME.toString(), dbNameOpt);
            retval = postOp(retval);
        }
        return retval;
    }

    /**
     * Does the main move or upgrade work and returns a result string. Without -continue, -revert
     * or -abort it settles the source first: a working copy, or an unmanaged home path that may be
     * found from the database. It then gets or creates the patched working copy, validates the
     * pair and runs the move or upgrade on the client, on this server or on the local cluster.
     * With any of those three options it resumes, reverts or ends a stored batch move instead.
     * Many branches return early with a status-plus-output string rather than throwing.
     */
    private String internalMove(GHOperationType.METHOD action) throws OperationException {
        Trace.out("Inserting the UID into the cancel table ...");

        String ghopIntrupt = null;
        // insert the operation's uid into the cancel table
        String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());                
        Trace.out("UID STR is..." + uidstr);                
        // GHOP_UID must hold a decimal integer such as 42, otherwise parseInt throws
        // NumberFormatException before any work starts. The value is registered for cancellation
        // and later passed to checkAndInterrupt.
        Integer ghuid = Integer.parseInt(uidstr);
        Trace.out("GHUID is...." + ghuid);
        // Registration in the cancel table is skipped when m_noContainer is set. checkAndInterrupt
        // below is still called with the same UID.
        if (!m_noContainer) {
		m_cancelOp.insertIntoCancelTable(ghuid);
	    }
        Trace.out("Running %s operation ...", action);

        // Out-of-box patching. In SIDB mode, or whenever -desthome_path is given, the destination
        // is named by path, so a working copy name is made up for it and stored as the new working
        // copy argument. Any -node value first becomes a one-node batch: node n1 gives the batch
        // string (n1).
        if (m_mode == GridHomeFactory.RHPMode.SIDB || getArgValue(GridHomeOption.DESTHOME_PATH.toString()) != null) {
            String dstHome = getArgValue(GridHomeOption.DESTHOME_PATH.toString());
            Trace.out("performing out-of-box patching using dest home : %s", dstHome);
            /*  
            * If -node is specified convert it into a batch
            */
            String node = getArgValue(GridHomeOption.NODE.toString());
            if (node != null) {
                String batchStr = "(" + node + ")";
                Trace.out("Batch : %s", batchStr);
                setArgument(GridHomeOption.BATCHES.toString(), batchStr);
            }
            // NODE is removed in this branch whether or not it was given; the batch carries the
            // node from here on.
            removeArgument(GridHomeOption.NODE.toString());
            // The made-up name is DEST_HOME_PATH_WC followed by the path's String hashCode, which
            // can be negative. Equal paths therefore map to the same name, and a rerun finds the
            // copy created earlier.
            String dstWCName = "DEST_HOME_PATH_WC" + dstHome.hashCode();
            Trace.out("out-of-box patching WC name: %s", dstWCName);
            setArgument(GridHomeOption.NEWWORKINGCOPY.toString(), dstWCName);
        }
        String srcHome = null;
        String srcHomeUsr = null;
        String dstHome = null;
        String retVal = null;
        String srcVer = "";
        String dstVer = "";
        String srcUser = null;
        String dstUser = null;
        String dstHomeOwner = null;
        String srcsiteName = null;
        String dstsiteName = null;
        String wcbase = null;
        String dbNames = null;
        String ownerMailId = null;
        String creatorMailId = null;
        String[] emailIds = null;
        Map<String, String> retArgs = null;
        EnumMap<OracleGroupsEnum, String> srcGroups = null;
        String srcImgtype = null;
        String srcBaseImgtype = BaseImageType.ORACLEDBSOFTWARE.toString();
        String srcImgName = null;
        String srcBugNums = null;
        Version siteVersion = null;
        String dstImgtype = null;
        String dstBaseImgtype = null;
        String dstBugNums = null;
        EnumMap<OracleGroupsEnum, String> dstGroups = null;
        String srcStTypeStr = null;
        String dstStTypeStr = null;
        StorageType srcStType = StorageType.LOCAL;
        StorageType dstStType = null;
        boolean isSrcLocalACFS = false;
        boolean isDbExistonWC = false;
        boolean isSrcShared = true;
        boolean isDstShared = true;
        boolean isManagedHome = false;
        String srcAUPath = null;

        // For upgrade, the destination working copy option is copied into NEWWORKINGCOPY so the
        // rest of the code reads one name for both actions. For move, IS_MOV_DB is set to TRUE for
        // later steps.
        if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
            setArgument(GridHomeOption.NEWWORKINGCOPY.toString(), getArgValue(GridHomeOption.DESTWORKINGCOPY.toString()));
        } else if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
            setParameter(InternalParameter.IS_MOV_DB.toString(), "TRUE");
        }
        /*
        * parse argument values
        */
        String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        String srcHomePath = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
        getArgValue(GridHomeOption.IMAGE.toString());
        String pwcPath = getArgValue(GridHomeOption.PATH.toString());
        String nonRolling = getArgValue(GridHomeOption.NONROLLING.toString());
        String oraBase = getArgValue(GridHomeOption.ORACLEBASE.toString());
        String client = getArgValue(GridHomeOption.CLIENT.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        String dbName = getArgValue(GridHomeOption.DBNAME.toString());
        String auPathArg = getArgValue(GridHomeOption.AUPATH.toString());
        String agPathArg = getArgValue(GridHomeOption.AGPATH.toString());
        // dbs holds the comma-separated -dbname values: db1,db2 gives [db1, db2]. Without -dbname
        // it stays empty, and later code then looks up the databases of the source home itself.
        List<String> dbs = new ArrayList<String>();
        if (dbName != null) {
            dbs = new ArrayList<String>(Arrays.asList(dbName.split(",")));
        }
        String notify = getArgValue(GridHomeOption.NOTIFY.toString());
        // -continue, -revert and -abort are flags: any value counts, only presence matters.
        boolean isContinue = (getArgValue(GridHomeOption.CONTINUE.toString()) != null);
        boolean isRevert = (getArgValue(GridHomeOption.REVERT.toString()) != null);
        boolean isAbort = (getArgValue(GridHomeOption.ABORT.toString()) != null);
        String tgtNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        RemoteUserInfo uInfo = null;

        // A new request with none of the resume flags resolves everything from scratch. The else
        // branch at the end of this method handles resuming a stored batch move.
        if (!(isContinue || isRevert || isAbort)) {
            // Only move can be a rerun or revert of an earlier batch move. isRerunOrRevert returns
            // a summary when it handled the request itself, and null when normal processing should
            // go on.
            if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                //
                // check if this cmd is being issued for a batch move rerun or revert
                //
                Trace.out("checking if current op is rerun or revert ...");
                String retval = isRerunOrRevert();
                if (retval != null) {
                    Trace.out("completed rerun or revert with summary : %s", retval);
                    return retval;
                }
            }
            // continue with the move db processing...        
            String ghcName = null; //ghc name which acts as rhpc agent
            // swc stays null for an unmanaged source. Later code uses that null to choose
            // home-info validation instead of working copy validation.
            WCInfo swc = null;

            Trace.out("source workingcopy name is " + swcName);
            Trace.out("target workingcopy name is " + pwcName);
            Trace.out("%s command issued on cluster %s", action, clusterName);
            try {
                // fail if the specified source home is the home of the patched working copy
                if (srcHomePath != null && pwcName != null && m_mode != GridHomeFactory.RHPMode.SIDB) {
                    try {
                        WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
                                m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                        WCInfo pwc = wcOp.fetchWCInfo(pwcName);
                        if (Paths.get(srcHomePath).equals(Paths.get(pwc.getHomePath()))) {
                            throw new OperationException(m_msgBndl.getMessage("2152", true, new Object[]{srcHomePath}));
                        }
                    } catch (EntityNotExistsException e) {
                        // continue
                        Trace.out("patchedwc does not exist");
                    }
                }
                /*
                * The variable swcName holds the value specified in source workingcopy argument.
                * If source home is specified and doesn't have WC on cluster, swcName will have null value
                * and we will use srcHomePath to get source home information.
                */
                if (swcName == null && srcHomePath == null && action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                    // Find the oracle home of the specified database
                    String oracleHome = null;
                    String site = null;
                    // For upgrade with neither a source working copy nor a source path, the source
                    // home is the home of the named database. Without -client it is looked up
                    // locally; with -client, and only on a server that may use RHPC, it is fetched
                    // through invokeRHPC. A missing or empty home fails with message 1534, naming
                    // the database and site. A found home is stored as SOURCEHOME_PATH for later
                    // steps.
                    if (client == null) {
                        Trace.out("DB %s should be configured in current cluster", dbName);
                        SoftwareHomeFactory swHomeFact = SoftwareHomeFactory.getInstance();
                        SoftwareHome swHome = swHomeFact.getSoftwareHome(BaseImageType.ORACLEDBSOFTWARE);
                        OracleDBHome dbHome = (OracleDBHome) swHome;
                        oracleHome = dbHome.getOracleHome(dbName);
                    } else if (isGHS() && !m_isNoRHPC) {
                        Trace.out("Client is not null, db should be configured in client");
                        Map<String, String> dbInfo = null;
                        // The client reports the home under homePath in its result values. A
                        // failed call returns its result string unchanged.
                        retVal = invokeRHPC(client, ClientProxy.ClientMethod.FETCH_DBINFO);
                        GridHomeActionResult result = new GridHomeActionResult(retVal);
                        if (!result.isSuccess()) {
                            return retVal;
                        }
                        dbInfo = result.getReturnValues();
                        oracleHome = dbInfo.get("homePath");
                    }
                    site = (client == null) ? clusterName : client;
                    if (oracleHome == null || oracleHome.isEmpty()) {
                        Trace.out("DB %s does not exist in %s", dbName, site);
                        throw new OperationException(m_msgBndl.getMessage("1534", true, new Object[]{dbName, site}));
                    }
                    Trace.out("Oracle home is %s", oracleHome);
                    srcHomePath = oracleHome;
                    setArgument(GridHomeOption.SOURCEHOME_PATH.toString(), srcHomePath);
                }

                // Outside SIDB mode, a given source path may still belong to a registered working
                // copy. fetchWCName looks it up by home path and node, and a failed lookup is only
                // traced. A found name is written to OLDWORKINGCOPY so the managed-copy branch
                // below is used.
                if (swcName == null && srcHomePath != null && m_mode != GridHomeFactory.RHPMode.SIDB) {
                    // Get the WC name for the specified homePath, if it exists
                    WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
                            m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                    Trace.out("Fetching working copy with home path: " + srcHomePath);
                    try {
                        swcName = wcOp.fetchWCName("fetch_by_homePath_nodeName");
                    } catch (OperationException e) {
                        Trace.out("Source working copy is not found. Ignore exception %s: %s", e.getClass().getSimpleName(), e.getMessage());
                    }
                    if (swcName == null || swcName.isEmpty()) {
                        Trace.out("The specified home is not associated with a working copy.");
                        swcName = null;
                    } else {
                        Trace.out("Working copy associated with this home is " + swcName);
                        setArgument(GridHomeOption.OLDWORKINGCOPY.toString(), swcName);
                    }
                }
                // Cancellation point. When the operation was cancelled, checkAndInterrupt returns
                // the text to hand back and work stops here. It is checked again right after the
                // privilege check.
                ghopIntrupt = this.checkAndInterrupt(ghuid);
                if (ghopIntrupt != null) {
                    Trace.out("Interrrupted ...");
                    return ghopIntrupt;
                }

                Trace.out("Checking if the user has privilege to perform operation ...");
                // Privilege check for the MOVE_DB operation on a working copy holder. A result
                // that is not success is returned as is.
                retVal = validateUserPrivs(OperationAccess.OperationType.MOVE_DB.toString(), HolderType.WORKINGCOPY.toString());
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (!result.isSuccess()) {
                    return retVal;
                }
                ghopIntrupt = this.checkAndInterrupt(ghuid);
                if (ghopIntrupt != null) {
                    Trace.out("Interrrupted ...");
                    return ghopIntrupt;
                }
                // A home counts as managed when it has a source working copy. Naming the same copy
                // as source and patched copy returns exception output with message 1161 for move
                // or 1342 for upgrade.
                isManagedHome = (swcName != null);
                if (swcName != null && swcName.equals(pwcName)) {
                    String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
                    String output = null;
                    if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1161", true, new String[]{});

                    } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                        output = GridHomeActionResult.generateOutput("PrGo", "1342", true, new String[]{});
                    }
                    return status + output;
                }

                // Managed source: its details are fetched. When more than one database is named,
                // DBNAME is removed around fetchWCInfo and then put back as a joined list; a
                // single name stays in place during the fetch.
                if (swcName != null) {
                    Trace.out("retrieving source working copy info ...");
                    if (dbs.size() > 1) {
                        removeArgument(GridHomeOption.DBNAME.toString());
                    }
                    WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
                            m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                    swc = wcOp.fetchWCInfo(swcName);
                    if (dbs.size() > 1) {
                        setArgument(GridHomeOption.DBNAME.toString(), Utils.strListToList2(dbs));
                    }
                    // An incomplete source working copy ends the request with message 1198 for
                    // move or 1357 for upgrade.
                    boolean isWCComp = swc.isComplete();
                    Trace.out("source wc status " + isWCComp);
                    if (!isWCComp) {
                        Trace.out("source working copy is incomplete");
                        String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
                        String output = null;
                        if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                            output = GridHomeActionResult.generateOutput("PrGo", "1198", true, new String[]{});

                        } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                            output = GridHomeActionResult.generateOutput("PrGo", "1357", true, new String[]{});
                        }
                        return status + output;
                    }
                    Trace.out("source workingcopy is complete");
                  
                    String node = swc.getNode();
                    srcAUPath = swc.getAUPath();
                    // A node value without a comma marks a source copy on one node, which goes to
                    // moveSIDB. When -aupath is given without -agpath and -path, the source's AG
                    // path and home are copied into those arguments and USE_LPM is set to TRUE
                    // first. A source without an AU path fails with message 2137.
                    if (node != null && !node.trim().isEmpty() && !node.contains(",")) {
                        Trace.out("SIDB src wc is on node %s", node);
                        if (auPathArg != null && agPathArg == null && pwcPath == null) {
                            if (srcAUPath == null)
                                throw new OperationException(m_msgBndl.getMessage("2137", true));
                            Trace.out("Set AG Path and PATH argument for LPM to LPM DB move");
                            setArgument(GridHomeOption.AGPATH.toString(), swc.getAGPath());
                            setArgument(GridHomeOption.PATH.toString(), swc.getHomePath());
                            setParameter(InternalParameter.USE_LPM.toString(), "TRUE");
                        }
                        return moveSIDB(swc, action);
                    }

                    // A RAC source on a site without RHP enabled goes to moveDBpre122GI, which
                    // reaches the nodes with remote credentials.
                    boolean isSiteRHPEnabled = swc.isSiteRHPEnabled();
                    if (!isSiteRHPEnabled) {
                        Trace.out("Src wc is a RAC home on a cluster with no RHPC");
                        return moveDBpre122GI(swc, action);
                    }
                    // From here the source is a RAC copy on an RHP-enabled site. Its version,
                    // owner, groups, image and storage details feed the later validation and
                    // patched copy creation. SRCHOME_VER is published as a parameter because
                    // helpers read it from there.
                    siteVersion = swc.getSiteVersion();
                    srcsiteName = swc.getSiteName();
                    srcHome = swc.getHomePath();

                    wcbase = swc.getOracleBase();
                    srcUser = swc.getUserName();
                    srcVer = swc.getVersion();
                    setParameter(InternalParameter.SRCHOME_VER.toString(), srcVer);
                    srcGroups = swc.getGroups();
                    srcImgtype = swc.getImageType();
                    srcBaseImgtype = swc.getBaseType();
                    srcImgName = swc.getImageName();
                    srcStTypeStr = swc.getStorageType();
                    srcStType = StorageType.getEnumMember(srcStTypeStr);
                    isSrcLocalACFS = swc.isLocalACFS();
                    srcBugNums = swc.getWCBugNumbers();
                    // Sharedness is read from the copy only for LOCAL storage; other storage types
                    // keep the default of shared.
                    if (srcStType == StorageType.LOCAL) {
                        isSrcShared = swc.isShared();
                    }
                    // Only database software base types are accepted. For move, the version is
                    // also checked against -nonrolling, and the user's privilege on the source
                    // site is validated.
                    validateSrcimgtype(srcBaseImgtype, action);
                    if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                        valProv(srcVer, nonRolling);
                    }
                    validateSitePriv(srcsiteName, action, true);
                    setArgument(GridHomeOption.ORACLEBASE.toString(), wcbase);
                    // On a client, or on a server whose own cluster is not the source site, the
                    // source site becomes the -client argument, so later invokeRHPC calls target
                    // it.
                    if (isGHC() || (isGHS() && !clusterName.equalsIgnoreCase(srcsiteName))) {
                        Trace.out("Client is %s; remote provisioning ...", srcsiteName);
                        setArgument(GridHomeOption.CLIENT.toString(), srcsiteName);
                    }
                    // splitClientID separates the stored user; its first element becomes both the
                    // -user argument and the destination home owner.
                    String[] userarr = ServerCommon.splitClientID(srcUser);
                    setArgument(GridHomeOption.USER.toString(), userarr[0]);
                    dstHomeOwner = userarr[0];
                } else {
                    // srcHome is specified through option -sourcehome_path
                    Trace.out("retrieving unamanaged source home info ...");
                    // Unmanaged source: details come from the home itself. The node is
                    // -targetnode, or the first node of the first user batch when batches are
                    // given, so batches (n1,n2),(n3) give n1, which is then written back as
                    // -targetnode.
                    Map<String, String> srcInfo = null;
                    srcHome = srcHomePath;
                    String node = tgtNode;

                    // Get the batches from -node or -targetnode
                    if (getArgValue(GridHomeOption.BATCHES.toString()) != null) {
                        Trace.out("user-specified batches");
                        BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
                                parametersToString(), argumentsToString());
                        node = batchMove.retrieveUserSpecifiedBatches().get(0).get(0);
                        setArgument(GridHomeOption.TARGETNODE.toString(), node);
                    }
                    boolean isSiteRHPEnabled = false;
                    /*
                    * If target cluster is pre-12.2 or -node is specified, we use
                    * fetchRemoteSRCHomeInfo.
                    * If target cluster is 12.2, we use invokeRHPC to fetch source home info
                    */
                    if (client != null && !client.trim().isEmpty()) {
                        // With -client, the site record decides how the site is reached. Message
                        // 1595 is raised when the site is not RHP-enabled and no node is known,
                        // and also whenever m_isNoRHPC is set.
                        Trace.out("retrieving the target cluster's version ...");
                        SiteFactory sFact = SiteFactory.getInstance(m_repository);
                        Site site = sFact.fetchSite(client);
                        // The cluster version is read only for an RHP-enabled site. Otherwise
                        // siteVersion stays null until it is found over credentials.
                        isSiteRHPEnabled = site.isRHPEnabled();
                        if (isSiteRHPEnabled) {
                            siteVersion = site.getClusterVersion();
                        }
                        if ((!isSiteRHPEnabled && node == null) || m_isNoRHPC) {
                            Trace.out("-targetnode is required for performing move operation on non-RHPC cluster");
                            throw new OperationException(m_msgBndl.getMessage("1595", true, GridHomeOption.TARGETNODE.toString()));
                        }
                    }

                    /*
                     * if client is null, this is a local home or a home on a remote node
                     * if home is on remote node, targetnode will be set
                     */
                    if (client == null && node == null && m_mode != GridHomeFactory.RHPMode.SIDB) {
                        // No client, no node and not SIDB mode means the home is on this cluster,
                        // and siteVersion gets a new Version() instead of staying null.
                        Trace.out("source home exists on local cluster");
                        siteVersion = new Version();
                    }
                    // Check if the targetnode belongs to the cluster
                    boolean isActiveNode = false;
                    // With a node, the code decides how to reach it. A node of this cluster needs
                    // no credentials, so credentials given for it fail in valUnnecessaryCreds.
                    // Credentials are read when m_isNoRHPC is set, or for a remote node whose site
                    // version is unknown or pre-12.2. With credentials and no known version, the
                    // remote cluster version is fetched; when the node is in a cluster, that
                    // cluster's name becomes the source site.
                    if (node != null) {
                        isActiveNode = isActiveNode(node);
                        if (isActiveNode) {
                            Trace.out("node %s belongs to this cluster", node);
                            siteVersion = new Version();
                        }

                        /*
                         * If targetnode belongs to a remote cluster, credentials are
                         * required to connect to it. If targetnode belongs to the local
                         * cluster, no credentials are needed.
                         */
                        if (isActiveNode) {
                            // Fail if user trys to specify credentials for connecting to the local node
                            valUnnecessaryCreds();
                        }

                        // Note: if not pre12.2 node, assume 12.2
                        if (m_isNoRHPC || (!isActiveNode && (siteVersion == null || Version.isPre122(siteVersion)))) {
                            // Get username and password from user
                            Trace.out("Credentials are required for connecting to remote node");
                            uInfo = getRemoteUserInfo();
                        }

                        // Get siteName by checking cluster name
                        if (uInfo != null && siteVersion == null) {
                            siteVersion = getRemoteClusterVersion(node, uInfo);
                            RemoteFactory rf = RemoteFactory.getInstance();
                            Trace.out("Checking if node %s belongs to a cluster ...", node);
                            if (rf.isRemoteNodePartOfCluster(node, uInfo)) {
                                String tgtGIHome = rf.getCRSHomeOfRemoteCluster(node, uInfo, true);
                                Trace.out("GI home of target cluster : %s", tgtGIHome);
                                srcsiteName = rf.getRemoteClusterName(tgtGIHome, node, uInfo);
                                Trace.out("target cluster name : %s", srcsiteName);
                            }
                        }
                    }

                    // Get source home information
                    if ((node != null && uInfo != null) || m_isNoRHPC) {
                        // Source home facts are read in one of three ways: over credentials on the
                        // node, through invokeRHPC on the client, or locally. The last two mark
                        // the site RHP-enabled, and the client case takes the client as the site
                        // name.
                        Trace.out("%s is an unmanaged home on remote node", srcHome);
                        srcInfo = fetchRemoteSRCHomeInfo(srcHome, uInfo, node, false);
                        isSiteRHPEnabled = false;
                    } else if (client != null) {
                        Trace.out("unmanaged home %s is on client %s", srcHome, client);
                        retVal = invokeRHPC(client, ClientProxy.ClientMethod.FETCH_SRCHOMEINFO);
                        result = new GridHomeActionResult(retVal);
                        if (!result.isSuccess()) {
                            return retVal;
                        }
                        srcInfo = result.getReturnValues();
                        srcsiteName = client;
                        isSiteRHPEnabled = true;
                    } else {
                        Trace.out("%s is an unmanaged home", srcHome);
                        srcInfo = fetchSRCHomeInfo(srcHome);
                        srcsiteName = getParamValue(InternalParameter.CLUSTERNAME.toString());
                        isSiteRHPEnabled = true;
                    }
                    
                    // srcInfo is a map with the keys srcHomeVer, srcHomeBugNums, srcHomeGroups,
                    // node, srcHomeUser and srcHomeShared. SRCHOME_VER is published for helpers
                    // that read it from the parameters.
                    srcVer = srcInfo.get("srcHomeVer");                    
                    Trace.out("Unmanaged home version is..." + srcVer);
                    setParameter(InternalParameter.SRCHOME_VER.toString(), srcVer);
                    
                    srcBugNums = srcInfo.get("srcHomeBugNums");
                    Trace.out("Unmanaged home bug nums are...%s", srcBugNums);
                    
                    String srcGroupsStr = srcInfo.get("srcHomeGroups");
                    Trace.out("Groups retrieved from unmanaged home are..." + srcGroupsStr);
                    String sidbNode = srcInfo.get("node");
                    Trace.out("sidb Node from unmanaged home are..." + sidbNode);
                    // A non-empty node in the home info marks an SIDB home. It replaces the node
                    // and is written to -targetnode.
                    if (sidbNode != null && !sidbNode.isEmpty()) {
                        node = sidbNode;
                        setArgument(GridHomeOption.TARGETNODE.toString(), node);
                    }
                    
                    // Group text is converted with alterGroupsStrFormat and parsed against the
                    // source version into an OracleGroupsEnum map. When the entry is missing,
                    // srcGroups stays null.
                    if (srcGroupsStr != null) {
                        String grpStr = OracleProvGroupsImpl.alterGroupsStrFormat(srcGroupsStr);
                        SoftwareHomeFactory swHomeFact = SoftwareHomeFactory.getInstance();
                        OracleProvGroups provGrps = swHomeFact.getOracleProvGroups(
                                BaseImageType.ORACLEDBSOFTWARE, Version.getVersion(srcVer), grpStr, true);
                        srcGroups = provGrps.getGroups();
                    }

                    // The home owner becomes both the destination owner and the -user argument.
                    srcHomeUsr = srcInfo.get("srcHomeUser");
                    Trace.out("Unmanaged home user is..." + srcHomeUsr);
                    dstHomeOwner = srcHomeUsr;
                    Trace.out("Unmanaged home user is..." + dstHomeOwner);
                    setArgument(GridHomeOption.USER.toString(), srcHomeUsr);

                    setParameter(InternalParameter.SRCHOME.toString(), srcHome);
                    setParameter(InternalParameter.SRCHOME_SITE.toString(), srcsiteName);

                    // Check for a pre-12.2 or non-RHPC cluster again
                    if (siteVersion != null && Version.isPre122(siteVersion) || m_isNoRHPC) {
                        // The condition groups as (version known and pre-12.2) or m_isNoRHPC, so
                        // m_isNoRHPC alone sends the request to moveDBPre122GI. An SIDB home on a
                        // newer site goes to moveSIDBHelper. Only a RAC home on a newer site falls
                        // through: its client ID is built from owner and site, and it counts as
                        // shared only when srcHomeShared equals TRUE.
                        Trace.out("unmanaged home exists on a cluster with no RHPC");
                        return moveDBPre122GI(srcHome, node, BaseImageType.ORACLEDBSOFTWARE.toString(),
                                srcStType, oraBase, srcGroups, srcBugNums, siteVersion, srcsiteName, action);
                    } else {
                        if (sidbNode != null && !sidbNode.isEmpty()) {
                            Trace.out("unmanaged home %s is an SIDB home on node %s", srcHome, node);
                            return moveSIDBHelper(srcHome, node, BaseImageType.ORACLEDBSOFTWARE.toString(),
                                    oraBase, siteVersion, srcGroups, srcBugNums, isSiteRHPEnabled, action);
                        } else {
                            // Home is not SIDB
                            srcUser = ServerCommon.getClientID(srcHomeUsr, srcsiteName);
                            Trace.out("Source user name is...." + srcUser);

                            String isSharedPath = srcInfo.get("srcHomeShared");
                            Trace.out("Unmanaged home is shared path..." + isSharedPath);
                            isSrcShared = "TRUE".equals(isSharedPath);
                            Trace.out("Unmanaged home is shared path..." + Boolean.toString(isSrcShared));
                        }
                    } 
                }

                // Published again here so the managed-copy path also sets SRCHOME and
                // SRCHOME_SITE.
                setParameter(InternalParameter.SRCHOME.toString(), srcHome);
                setParameter(InternalParameter.SRCHOME_SITE.toString(), srcsiteName);
            } catch (ConfigurationException | CompositeOperationException
                    | EntityNotExistsException | ExecException | GridHomeActionException
                    | InvalidArgsException | RepositoryException | SiteException
                    | SoftwareHomeException e) {
                Trace.out("attempt to retrieve source home/wc info failed with exception %s : %s",
                        e.getClass().getName(), e.getMessage());
                // Each checked exception from the source lookup is wrapped in OperationException,
                // so callers only see that one type.
                throw new OperationException(e);
            } catch (SoftwareModuleException e) {
                Trace.out("attempt to retrieve source home/wc info failed with SoftwareModuleException : %s", e);
                throw new OperationException(e);
            }

            Trace.out("retrieved source working copy info");

            Trace.out("validating options vs source home version ...");
            // Options are checked against the site version (smart move needs a site of 12.2 or
            // later) and against the source version (limits on -disconnect and -noreplay).
            valOptions4GIVersion(siteVersion);
            try {
                // srcVer comes from the copy or from the home info. A string that does not parse
                // fails with ConfigurationException, wrapped in OperationException.
                Version srcver = Version.getVersion(srcVer);
                valOptions4Version(srcHome, srcver);
            } catch (ConfigurationException e) {
                Trace.out("attempt to retrieve Version object for source home/wc's version string failed with ConfigurationException : %s", e);
                throw new OperationException(e);
            }
            Trace.out("validated options vs source home version");

            // unless the target cluster is pre-12.2 or has no RHPC, fail on unnecessary credentials
            if (!Version.isPre122(siteVersion) && !m_isNoRHPC) {
                // Credentials are used only for pre-12.2 or no-RHPC targets, so for any other
                // target, credentials that were given are rejected.
                valUnnecessaryCreds();
            }
            // retrieve patched wc information
            boolean retry = false;
            String dstNode = null;
            WCInfo pwc = null;
            // The checkpoint name for patched copy creation is computed now and written to
            // CHKPT_NAME, so the checkpoint calls below read the right file.
            m_ckptFileName = getCreateWCCKptName(action, swcName, srcHome, pwcName);
            setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
            Trace.out("Checkpoint file name is...%s", m_ckptFileName);
            GridHomeActionResult result;
            try {
                Trace.out("Source home is...." + srcHome);
                Trace.out("Source base image type is...." + srcBaseImgtype);
                BaseImageType.getEnumMember(srcBaseImgtype);
                //
                // source home is on a client cluster
                //
                if (isGHS() && !clusterName.equalsIgnoreCase(srcsiteName)) {
                    // Source on a client site. An NFS-stored managed source is exported through
                    // startExportFS, using the internal name of the source copy, before the client
                    // uses it.
                    if (swcName != null && srcStType == StorageType.NFS) {
                        // if oracle home is installed in acfs file system
                        // adding entry to etc/exports and starting exportfs
                        String expName = getInternalName(swcName, false);
                        startExportFS(expName);
                    }
                    Trace.out("source wc is on GHC " + srcsiteName);
                    setArgument(GridHomeOption.CLIENT.toString(), srcsiteName);
                    ghcName = srcsiteName;
                    setParameter(InternalParameter.DB_HOME.toString(), srcHome);
                    // Without -dbname the client reports all databases of the home. A list printed
                    // as [] means there are none, which ends with message 1204 unless a GH_DB_MOVE
                    // checkpoint exists under the current CHKPT_NAME.
                    if (dbs.isEmpty()) {
                        // The superuser password and -root are saved before invokeRHPC so they can
                        // be written back after it.
                        String supwrd = getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString());
                        String rootOp = getArgValue(GridHomeOption.ROOT.toString());
                        Trace.out("-dbname option was not specified");

                        retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.FETCH_DBINFO);
                        // Setting the arguments back to command after invoking GHC.
                        if (Version.isPre122(siteVersion) || m_isNoRHPC) {
                            // Only for pre-12.2 or no-RHPC sites are -root and the password
                            // written back from the saved values.
                            if (rootOp != null) {
                                setArgument(GridHomeOption.ROOT.toString(), "");
                            }
                            setArgument(GridHomeOption.SUPERUSER_PASSWORD.toString(), supwrd);
                        }

                        result = new GridHomeActionResult(retVal);
                        if (!result.isSuccess()) {
                            return retVal;
                        }
                        retArgs = result.getReturnValues();
                        dbNames = retArgs.get("dbnames");
                        if (dbNames.equals("[]")) {
                            String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE.toString();
                            String isCkptExists = isGHCheckpointExists(ckptName);
                            if (!isCkptExists.equals("TRUE")) {
                                Trace.out("Check point Name is...." + ckptName);
                                Trace.out("The specified working copy has no databases to move.");
                                String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
                                String output = GridHomeActionResult.generateOutput("PrGo", "1204", true, new String[]{});

                                return status + output;
                            }
                        }
                    } else { //for dblist
                        // With -dbname, each database is checked on the client in turn. A FALSE
                        // isDbExistOnWC ends with message 1298 when a working copy is named, or
                        // 1318 when a home path is. An upgrade whose UPGRADE_DB checkpoint already
                        // exists skips these checks.
                        boolean isCkptExists = false;
                        String ckptName = GHOperationType.DATABASE_UPGRADE.UPGRADE_DB.toString();
                        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
                        // check if db upgrade is being redone
                        if ((action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
                                && ("TRUE".equals(isGHCheckpointExists(ckptName)))) {
                            Trace.out("Upgrade already in progress, skipping check..");
                            isCkptExists = true;
                        }

                        if (!isCkptExists) {
                            for (String db : dbs) {
                                Trace.out("validating specified database ..." + db);
                                // DBNAME is set to one database at a time so FETCH_DBINFO checks
                                // only that one; the full list is written back after the loop.
                                setArgument(GridHomeOption.DBNAME.toString(), db);
                                // Invoking the cluster for a database
                                retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.FETCH_DBINFO);

                                result = new GridHomeActionResult(retVal);
                                if (!result.isSuccess()) {
                                    return retVal;
                                }
                                retArgs = result.getReturnValues();
                                String isDbExist = retArgs.get("isDbExistOnWC");
                                if (isDbExist.equals("FALSE")) {
                                    String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
                                    String output = null;
                                    if (swcName != null) {
                                        output = GridHomeActionResult.generateOutput("PrGo", "1298", true,
                                                new String[]{db, swcName});
                                    } else {
                                        output = GridHomeActionResult.generateOutput("PrGo", "1318", true,
                                                new String[]{db, srcHome});
                                    }
                                    return status + output;
                                }
                            }
                        }
                        //set argument again after remote op
                        setArgument(GridHomeOption.DBNAME.toString(), Utils.strListToList2(dbs));
                    }
                } else if (!dbs.isEmpty()) {
                    // Local source with named databases: each one must belong to the source home.
                    // dstHome is still null here, so valDBBelongs2Home does no destination
                    // fallback. In the AU-path case, the home's own database names are recorded
                    // for the comparison below.
                    for (String db : dbs) {
                        valDBBelongs2Home(srcHome, dstHome, db, null, null, (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))); // check option belongs to same home
                    }
                    if (auPathArg != null && agPathArg == null && pwcPath == null) {
                        dbNames = Utils.strListToList2(new OracleDBHomeImpl().getDatabaseNames(srcHome));
                    }
                } else {
                    // No databases named: the home must hold some, unless an unfinished move
                    // checkpoint exists. dbNames gets the List toString form, for example [db1,
                    // db2].
                    validateWcHasDb(srcHome);
                    OracleDBHomeImpl dbHome = new OracleDBHomeImpl();
                    dbNames = dbHome.getDatabaseNames(srcHome).toString();

                }
            } catch (ImageTypeException | SoftwareHomeException | SoftwareModuleException e) {
                Trace.out("attempt to validate that the specified databases belong to " 
                        + "the source home failed with exception %s : %s", e.getClass().getName(), e);
                throw new OperationException(e);
            }
            

            // Batch Op check
            if (auPathArg != null && agPathArg == null && pwcPath == null) {
                // In the AU-path case the source must have an AU path, and when databases are
                // named they must match the home's list; otherwise message 2137. The source's AG
                // path and home path then become -agpath and -path, and USE_LPM is set.
                if ((srcAUPath == null) || (dbs.size() != 0 && !isEqualStrList(dbNames, Utils.strListToList2(dbs)))) 
                    throw new OperationException(m_msgBndl.getMessage("2137", true));
                
                Trace.out("Set AG Path and PATH argument for LPM to LPM DB move");
                setArgument(GridHomeOption.AGPATH.toString(), swc.getAGPath());
                setArgument(GridHomeOption.PATH.toString(), swc.getHomePath());
                setParameter(InternalParameter.USE_LPM.toString(), "TRUE");
            }
            

            // Uses the GH_DB_MOVE_PWC_CREATION checkpoint under m_ckptFileName. If it exists
            // without success, creation of the patched copy is retried. Otherwise the copy is
            // fetched and validated, and a missing copy lands in the EntityNotExistsException
            // handler, which creates it.
            String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE_PWC_CREATION.toString();
            try {
                Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
                        m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

                // retry the patched working copy creation if its checkpoint shows it did not complete
                if (!(isGHCheckpointExists(ckptName).equals("TRUE")) || readGHCheckpoint(ckptName).equals("TRUE")) {
                    pwc = wcOp.fetchWCInfo(pwcName);
                    // valPatchedWC rejects an incomplete copy and options that only apply when a
                    // copy is being created.
                    valPatchedWC(pwc, oraBase, action);
                } else {
                    Trace.out("retry the creation of patched WC %s", pwcName);
                    // A source base home that differs from the source home marks a read-only
                    // source, so ROOHOME is set to TRUE and the new copy is asked to be read-only
                    // too.
                    String srcBaseHome = getOracleBaseHome(srcHome, srcUser, uInfo, tgtNode);
                    Trace.out("srcBaseHome : " + srcBaseHome + "  srcHome : " + srcHome);
                    if (srcBaseHome != null && !srcBaseHome.isEmpty() && !srcBaseHome.equals(srcHome)) {
                        Trace.out("setting the read only flag for patched wc");
                        setArgument(GridHomeOption.ROOHOME.toString(), "TRUE");
                    }
                    createPatchedWC(isSrcShared, srcStType, srcBaseImgtype, srcVer,
                            srcGroups, srcBugNums, action, siteVersion);
                    // An evaluation run stops once creation has been evaluated, because no patched
                    // copy exists yet to fetch.
                    if (isEvalCMD()) {
                        Trace.out("Evaluation of 'move/upgrade database' without patched working copy finished.");
                        return GridHomeActionResult.genSuccessOutput(new String[]{});
                    }
                    pwc = wcOp.fetchWCInfo(pwcName);
                }
                Trace.out("Fetched WCInfo for pwc %s", pwcName);
                Trace.out("pwc %s is complete", pwcName);

                // Destination facts used by the validation, messages and move below. Sharedness is
                // read only for LOCAL storage.
                dstHome = pwc.getHomePath();
                dstVer = pwc.getVersion();
                dstUser = pwc.getUserName();
                dstsiteName = pwc.getSiteName();
                dstImgtype = pwc.getImageType();
                dstBaseImgtype = pwc.getBaseType();
                dstStTypeStr = pwc.getStorageType();
                dstStType = StorageType.getEnumMember(dstStTypeStr);
                dstBugNums = pwc.getWCBugNumbers();
                dstGroups = pwc.getGroups();
                if (dstStType == StorageType.LOCAL) {
                    isDstShared = pwc.isShared();
                }
                dstNode = pwc.getNode();
            } catch (EntityNotExistsException e) {
                Trace.out("Workingcopy %s does not exist" + e, pwcName);
                // retry makes the block below fetch the newly created copy; a second miss there is
                // fatal.
                retry = true;
                String srcBaseHome = getOracleBaseHome(srcHome, srcUser, uInfo, tgtNode);
                Trace.out("srcBaseHome : " + srcBaseHome + "  srcHome : " + srcHome);
                if (srcBaseHome != null && !srcBaseHome.isEmpty() && !srcBaseHome.equals(srcHome)) {
                    Trace.out("setting the read only flag for patched wc");
                    setArgument(GridHomeOption.ROOHOME.toString(), "TRUE");
                }
                createPatchedWC(isSrcShared, srcStType, srcBaseImgtype, srcVer,
                        srcGroups, srcBugNums, action, siteVersion);
                if (isEvalCMD()) {
                    Trace.out("Evaluation of 'move/upgrade database' without patched working copy finished.");
                    return GridHomeActionResult.genSuccessOutput(new String[]{});
                }
            }

            if (retry) {
                try {
                    Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
                    WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
                            m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                    pwc = wcOp.fetchWCInfo(pwcName);
                    Trace.out("Fetched WCInfo for pwc %s", pwcName);
                    dstHome = pwc.getHomePath();
                    dstUser = pwc.getUserName();
                    dstsiteName = pwc.getSiteName();
                    dstVer = pwc.getVersion();
                    dstImgtype = pwc.getImageType();
                    dstBaseImgtype = pwc.getBaseType();
                    dstStTypeStr = pwc.getStorageType();
                    dstStType = StorageType.getEnumMember(dstStTypeStr);
                    dstBugNums = pwc.getWCBugNumbers();
                    dstGroups = pwc.getGroups();
                    if (dstStType == StorageType.LOCAL) {
                        isDstShared = pwc.isShared();
                    }
                    dstNode = pwc.getNode();
                } catch (EntityNotExistsException e) {
                    Trace.out("Workingcopy %s does not exist" + e, pwcName);
                    throw new OperationException(e);
                }
            }

            // m_wcInfo now refers to the patched copy. The user action steps read their action
            // lists and destination home from it.
            m_wcInfo = pwc;
            try {
                Trace.out("validating source and target working copies ...");
                // A patched copy that has a node value is an SIDB home and is rejected with
                // message 1488 on this RAC path.
                if (dstNode != null && !dstNode.trim().isEmpty()) {
                    Trace.out("Target wc %s is not a RAC home", pwcName);
                    throw new OperationException(m_msgBndl.getMessage("1488", true, pwcName));
                }
                // PatchUpgradeValidation compares the source with the patched copy, using the
                // source working copy when there is one and home info otherwise.
                // validateReadOnlyHome then checks that both homes agree on read-only layout.
                if (swc != null) {
                    PatchUpgradeValidation validation = new PatchUpgradeValidation(swc, pwc, action, m_msgBndl, m_plsnr);
                    validation.validate();
                    Trace.out("WC %s is a valid patched WC for src WC %s", pwcName, swcName);
                    validateReadOnlyHome(swc.getHomePath(), pwc.getHomePath(), swc.getUserName(), pwc.getUserName(), swc.getWCVersion(), pwc.getWCVersion(), tgtNode, uInfo);
                } else {
                    HomeInfoOperationImpl srcHomeInfo = null;
                    if (tgtNode != null && !tgtNode.trim().isEmpty() && uInfo != null) {
                        Trace.out("Retrieving remote source home info...");
                        // Home info is read on the node with credentials, from the client, or
                        // locally, matching how the source was reached.
                        srcHomeInfo = getHomeInfo(srcHome, tgtNode, uInfo);
                    } else if (client != null) {
                        Trace.out("Retrieving source home info from client...");
                        srcHomeInfo = getHomeInfo(srcHome, client);
                    } else {
                        Trace.out("Retrieving local source home info...");
                        srcHomeInfo = getHomeInfo(srcHome);
                    }
                    PatchUpgradeValidation validation = new PatchUpgradeValidation(srcHomeInfo, pwc, action, m_msgBndl, m_plsnr);
                    validation.validate();
                    Trace.out("WC %s is a valid patched WC for src home %s", pwcName, srcHome);
                    validateReadOnlyHome(srcHome, pwc.getHomePath(), srcHomeInfo.getOwner(), pwc.getUserName(), srcHomeInfo.getVersion(), pwc.getWCVersion(), tgtNode, uInfo);
                }

                Trace.out("1 valBugNumsDelta");
                // The patched copy's bug numbers are compared with the source's for this action,
                // site version and both versions.
                valBugNumsDelta(srcBugNums, dstBugNums, action, siteVersion, srcVer, dstVer);
                Trace.out("finished validating source and target working copies");

                // Client source: storage type and sharedness of both sides go to the client as
                // parameters, and MOVEDB_SHAREDCHECK runs there. Local source: valWcSharedness
                // checks the pair in this process.
                if (isGHS() && !clusterName.equalsIgnoreCase(srcsiteName)) {
                    setParameter(InternalParameter.SRC_STORAGE_TYPE.toString(), srcStType.toString());
                    setParameter(InternalParameter.IS_SRC_SHARED.toString(), (isSrcShared) ? "TRUE" : "FALSE");
                    setParameter(InternalParameter.STORAGE_TYPE.toString(), dstStTypeStr);
                    setParameter(InternalParameter.IS_DST_SHARED.toString(), (isDstShared) ? "TRUE" : "FALSE");
                    //print the message before sending the request to client
                    writeMessage(m_msgBndl.getMessage("_014", false));
                    //invoke ghc to do storage validations and patch validations.
                    if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                        writeMessage(m_msgBndl.getMessage("1296", false));
                    } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                        writeMessage(m_msgBndl.getMessage("1363", false));
                    }
                    String supwrd = getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString());
                    String rootOp = getArgValue(GridHomeOption.ROOT.toString());
                    retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.MOVEDB_SHAREDCHECK);
                    writeMessage(m_msgBndl.getMessage("1297", false));

                    // Setting the arguments back to command after invoking GHC.
                    if (Version.isPre122(siteVersion) || m_isNoRHPC) {
                        if (rootOp != null) {
                            setArgument(GridHomeOption.ROOT.toString(), "");
                        }
                        setArgument(GridHomeOption.SUPERUSER_PASSWORD.toString(), supwrd);
                    }

                    result = new GridHomeActionResult(retVal);
                    // Only a SUCCESS status continues; any other status returns the client's
                    // result string.
                    if (result.getStatus() != GridHomeActionResult.ActionStatus.SUCCESS) {
                        return retVal;
                    }
                } else {
                    valWcSharedness(srcStType, isSrcShared, dstStType,
                            isDstShared, (swcName != null) ? swcName : srcHomePath, pwcName, isManagedHome, action);
                }
            } catch (ClusterUtilException | GridHomeActionException e) {
                Trace.out("attempt to validate source and destination homes failed with exception %s : %s",
                        e.getClass().getName(), e);
                throw new OperationException(e);
            }
            // Recipients come from the patched copy's owner and creator plus -cc; see getEmailIDs.
            emailIds = getEmailIDs(pwc);
            Trace.out("retrieved destination working copy info");

            if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                Trace.out("Checking additional dbua args specified ");
                // DBUA arguments for the destination version are stored in USER_DBUA_ARGS, which
                // upgradeDatabase reads later.
                setParameter(InternalParameter.USER_DBUA_ARGS.toString(), getDBUAArgs(dstVer));
            }

            Trace.out("source oracle home is " + srcHome);
            Trace.out("dest oracle home is " + dstHome);

            Trace.out("source oracle home version is " + srcVer);
            Trace.out("dest oracle home version is " + dstVer);

            Trace.out("source oracle home user is " + srcUser);
            Trace.out("dest oracle home user is " + dstUser);
            Trace.out("dest home owner is " + dstHomeOwner);

            Trace.out("source siteName is " + srcsiteName);
            Trace.out("dest siteName is " + dstsiteName);

            try {
                // source wc is on GHC
                if (isGHS() && !clusterName.equalsIgnoreCase(srcsiteName)) {
                    // Client source: every move input travels as a parameter, including the homes,
                    // owner, an image type adjusted for the client's version, storage type,
                    // version and, for a managed source, whether it uses local ACFS. invokeRHPC
                    // then runs MOVE_DATABASE on the client for both move and upgrade.
                    SiteFactory sFact = SiteFactory.getInstance(m_repository);
                    //get the site info for the client
                    Site ghcSite = sFact.fetchSite(ghcName);
                    String version = ghcSite.getghcVersion();
                    Version.getVersion(version);
                    Trace.out("client cluster is of version %s", version);
                    //now perform provisioning operation on the client
                    Trace.out("Performing remote operation to move database");
                    setParameter(InternalParameter.SRCHOME.toString(), srcHome);
                    setParameter(InternalParameter.DESTHOME.toString(), dstHome);
                    setParameter(InternalParameter.DESTHOMEOWNER.toString(), dstHomeOwner);
                    setParameter(InternalParameter.IMAGE_TYPE.toString(), getImageTypeForClient(srcImgtype, srcBaseImgtype, version));
                    setParameter(InternalParameter.BASE_TYPE.toString(), srcBaseImgtype);
                    setParameter(InternalParameter.MOUNT_PATH.toString(), srcHome);
                    setParameter(InternalParameter.STORAGE_TYPE.toString(), srcStType.toString());
                    setParameter(InternalParameter.DBSW_VER.toString(), srcVer);
                    // check if src wc is on local storage, and send it to client
                    if (swcName != null) {
                        String isLocalACFSstr = null;
                        isLocalACFSstr = (swc.isLocalACFS()) ? "TRUE" : "FALSE";
                        setParameter(InternalParameter.LOCAL_FSEXIST.toString(), isLocalACFSstr);
                    }
                    writeMessage(m_msgBndl.getMessage("_014", false));
                    if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                        writeMessage(m_msgBndl.getMessage("1193", false, new Object[]{srcHome, dstHome}));
                        retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.MOVE_DATABASE);
                        writeMessage(m_msgBndl.getMessage("1194", false));
                    } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                        writeMessage(m_msgBndl.getMessage("1355", false, new Object[]{srcHome, dstHome}));
                        retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.MOVE_DATABASE);
                    }

                } else if (isGHS()) {
                    // This server holds the source. An NFS source first has its ACFS resources
                    // checked, and a non-null check result is returned as is. Move runs
                    // moveDatabase; an evaluation run stops right after it, and message 1200 is
                    // written only when no batches were given.
                    Trace.out("Performing move database operation on GHS ...");
                    /*
                    * in case source wc is NFS
                    * check if ACFS and its resources are running 
                    */
                    if (swcName != null && srcStType == StorageType.NFS) {
                        retVal = checkACFSRunning(swc.getHomePath(), dbName, swcName, GHOperationType.METHOD.MOVE_DATABASE);
                        if (retVal != null) {
                            return retVal;
                        }
                    }

                    if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                        //invoke move database operation on GHS
                        if (!this.isEvalCMD()) {
                            writeMessage(m_msgBndl.getMessage("1199", false, new Object[]{srcHome, dstHome}));
                        }
                        // moveDatabase builds and runs a batch move on this cluster and returns
                        // its summary.
                        retVal = moveDatabase(srcHome, dstHome, dstHomeOwner, srcVer);
                        if (isEvalCMD()) {
                            Trace.out("Evaluation of 'move database' on RHPS finished.");
                            return GridHomeActionResult.genSuccessOutput(new String[]{});
                        }
                        if (getArgValue(GridHomeOption.BATCHES.toString()) == null) {
                            writeMessage(m_msgBndl.getMessage("1200", false));
                        }
                    } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {

                        // Upgrade on this server. An evaluation run may do the pre-upgrade check,
                        // only with isPreUpgrade and a destination of 18 or later, and then stops.
                        // A real run wraps upgradeDatabase between pre and post user actions, each
                        // run only when the patched copy has actions of that kind.
                        Version srcVrsn = Version.getVersion(srcVer);
                        Version destVrsn = Version.getVersion(dstVer);
                        if (isEvalCMD()) {
                            if (isPreUpgrade() && !Version.isPre18(destVrsn)) {
                                OracleDBHomeUpgradeImpl dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
                                dbHomeUpgrade.preUpGradeDBCheck(srcHome, dstHome, dstHomeOwner, dbName, srcVer);
                            }
                            Trace.out("Evaluation of 'upgrade database' on RHPS finished.");
                            return GridHomeActionResult.genSuccessOutput(new String[]{});
                        } else {
                            writeMessage(m_msgBndl.getMessage("1359", false, new Object[]{srcHome, dstHome}));

                            if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty()) {
                                Trace.out("Executing pre-useraction for UPGRADE database");
                                List<String> tempDbs = new ArrayList<String>();
                                tempDbs.add(dbName);
                                preUserActionMove(pwcName, false, tempDbs, srcHome, UserActionOperationType.UPGRADE_DATABASE);

                            }

                            // Null exec node and null remote args select the in-process upgrade
                            // form.
                            upgradeDatabase(srcHome, dstHome, dstHomeOwner, dbName, srcVrsn, null, null);

                            if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE, false).isEmpty()) {
                                //Invoking post useraction
                                Trace.out("Executing post-useraction for UPGRADE database");
                                executePostUserActionMove(UserActionOperationType.UPGRADE_DATABASE);
                            }
                            writeMessage(m_msgBndl.getMessage("1360", false));
                            retVal = GridHomeActionResult.genSuccessOutput(new String[]{});

                        }
                    }
                } else {
                    //local cluster
                    Trace.out("Performing move database operation on GHC ...");
                    /*In case source wc is NFS.*/
                    if (swcName != null && srcStType == StorageType.NFS) {
                        // Local cluster with an NFS source: the image's file system must be
                        // running. If it is not, the result is exception output with message 1271
                        // for move or 1353 for upgrade, naming the copy, file system and volume
                        // device. If it is running, startNFS is called on the source home.
                        ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                        ImageInfo imgInfo = imgOp.fetchImageInfo(srcImgName);
                        if (imgInfo.isFSRunning() == false) {
                            String volDev = imgInfo.getFSvolDev();
                            String acfsName = imgInfo.getFSname();
                            String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
                            String output = null;
                            if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                                output = GridHomeActionResult.generateOutput("PrGo", "1271", true, new String[]{swcName, acfsName, volDev});
                            } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                                output = GridHomeActionResult.generateOutput("PrGo", "1353", true, new String[]{swcName, acfsName, volDev});
                            }
                            return status + output;
                        } else {
                            startNFS(srcHome);
                        }
                    } else if (swcName != null && srcStType == StorageType.RHP_MANAGED) {
                        //rhpManaged
                        retVal = checkACFSRunning(srcHome, dbName, swcName, action);
                        if (retVal != null) {
                            return retVal;
                        }
                    }

                    // Move on the local cluster. Upgrade is skipped entirely in an evaluation run;
                    // instead the block below may do the pre-upgrade check and returns retVal as
                    // it stands.
                    if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                        if (!this.isEvalCMD()) {
                            writeMessage(m_msgBndl.getMessage("1193", false, new Object[]{srcHome, dstHome}));
                        }
                        retVal = moveDatabase(srcHome, dstHome, dstHomeOwner, srcVer);
                        if (!this.isEvalCMD()) {
                            writeMessage(m_msgBndl.getMessage("1194", false));
                        }
                    } else if (!this.isEvalCMD() && action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                        writeMessage(m_msgBndl.getMessage("1355", false, new Object[]{srcHome, dstHome}));
                        Version srcVrsn = Version.getVersion(srcVer);
                        if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty()) {
                            Trace.out("Executing pre useraction for UPGRADE database");
                            List<String> tempDbs = new ArrayList<String>();
                            tempDbs.add(dbName);
                            preUserActionMove(pwcName, false, tempDbs, srcHome, UserActionOperationType.UPGRADE_DATABASE);
                        }
                        upgradeDatabase(srcHome, dstHome, dstHomeOwner, dbName, srcVrsn, null, null);
                        if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE, false).isEmpty()) {
                            //Invoking post useraction
                            Trace.out("Executing post useraction for UPGRADE database");
                            executePostUserActionMove(UserActionOperationType.UPGRADE_DATABASE);
                        }
                        writeMessage(m_msgBndl.getMessage("1356", false));
                        retVal = GridHomeActionResult.genSuccessOutput(new String[]{});
                    }
                    if (isEvalCMD()) {
                        // Do pre-upgrade tool execution because of 'move'.
                        if (isPreUpgrade() && !Version.isPre18(Version.getVersion(dstVer))) {
                            OracleDBHomeUpgradeImpl dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
                            dbHomeUpgrade.preUpGradeDBCheck(srcHome, dstHome, dstHomeOwner, dbName, srcVer);
                        }
                        Trace.out("Evaluation of 'move/upgrade database' finished.");
                        return retVal;
                    }
                }

                // The final result goes through sendMail with subject message 1407 and body
                // message 1408. The body names -dbname or, when that is absent, the discovered
                // database list, plus the patched copy.
                return sendMail(parametersToString(), argumentsToString(),
                        m_msgBndl.getMessage("1407", false),
                        m_msgBndl.getMessage("1408", false, new Object[]{(dbName != null) ? dbName : dbNames, pwcName}),
                        retVal, notify, emailIds);
            } catch (ConfigurationException | EntityNotExistsException | GridHomeActionException
                    | GridHomeClientException | PatchHomeException | RepositoryException
                    | SiteException | SoftwareHomeException e) {
                Trace.out("attempt to move database failed with exception %s : %s",
                        e.getClass().getName(), e);
                throw new OperationException(e);
            }
        } else { // isContinue || isRevert || isAbort is TRUE hence we proceed 

            // Resume branch. The stored move state is loaded first, and a missing state is left
            // for endMove or continueMove to report. -abort ends the move; -continue or -revert
            // continues it and returns the summary. An evaluation run only returns success.
            BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
                    parametersToString(), argumentsToString());

            try {
                batchMove.getMoveDBStateInfo();
            } catch (EntityNotExistsException e) {
                Trace.out("ignoring error here ... endMove and continueMove will report appropriate error");
                // all errors will be reported by end or continueMove methods
            }

            if (isEvalCMD()) {
                Trace.out("Evaluation of 'move/upgrade database' with '-continue', '-revert', or '-abort' finished.");
                return GridHomeActionResult.genSuccessOutput(new String[]{});
            } else if (isAbort) {
                Trace.out("Batch move is being aborted");
                Trace.out("Deleting MoveDBStates from repository ...");

                batchMove.endMove();

                Trace.out("Deleted MoveDBStates from repository");

                return GridHomeActionResult.genSuccessOutput(new String[]{});
            } else { // isContinue or isRevert is TRUE
                Trace.out("Continuing batch move ...");

                batchMove.continueMove();
                String summary = batchMove.getSummary();
                return summary;
            }
        }
    }

  /*
   * handles a 'rhpctl move/upgrade database' request from RHPS on RHPC
   */
  String moveInternalRHPC() throws OperationException
  {
    // Must run in a GHC container. The action comes from the command-line verb, move or upgrade,
    // for the database noun. All other inputs come from parameters set by the caller: homes,
    // owner, storage type and source version.
    validateContainer(GHOperationCommonImpl.ContainerType.GHC,"DOI_moveInternalRHPC-01");
  
    try
    {
      GHOperationType.METHOD action=null;
      String verb=this.getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun=this.getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
      if(noun.equals("database"))
      {
        if(verb.equals("move"))
          action = GHOperationType.METHOD.MOVE_DATABASE;
        else
        if(verb.equals("upgrade"))
          action = GHOperationType.METHOD.UPGRADE_DATABASE;
      }
      // -revert is handled the same way as -continue here: both call continueMove and return its
      // summary, and an evaluation run only returns success.
      boolean isContinue = this.getArgValue(GridHomeOption.CONTINUE.toString())!=null
                    || this.getArgValue(GridHomeOption.REVERT.toString())!=null;
      String srcHome = this.getParamValue(InternalParameter.SRCHOME.toString());
      
      // handle -continue/-revert of 'move database'...
      if(isContinue)
      {
        if(isEvalCMD())
        {
          Trace.out("Evaluation of 'move database' for -continue on RHPC finished.");
          return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        // call client side batch move operation to perform the continue step...
        BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
          parametersToString(), argumentsToString());
        batchMove.continueMove();
        return batchMove.getSummary();
      }
      
      // Retrieve args specific to 'move/upgrade database'
      String pwcName = this.getArgValue(
        GridHomeOption.NEWWORKINGCOPY.toString());
      String dstHome = this.getParamValue(InternalParameter.DESTHOME.toString());
      String dstUser = this.getParamValue(InternalParameter.DESTHOMEOWNER.toString());
      String dbName = this.getArgValue(GridHomeOption.DBNAME.toString());
      String wcVerstr = this.getParamValue(InternalParameter.DBSW_VER.toString());      
      // The owner may carry a suffix after @: usr@site gives usr as element 0.
      String[] userarr = dstUser.split("@");
      
      String stTypeStr = this.getParamValue(InternalParameter.STORAGE_TYPE.toString());
      StorageType stType = StorageType.getEnumMember(stTypeStr);
      
      // handle case in which an rhpstorage should be mounted...
      if(stType == StorageType.NFS)
      {
        // NFS storage: MOUNT_PATH is passed to startNFS before the move. RHP_MANAGED storage with
        // a source copy: ACFS must be running, and a non-null check result is returned.
        String mtPath = this.getParamValue(InternalParameter.MOUNT_PATH.toString());
        startNFS(mtPath);
      }
      else if(stType == StorageType.RHP_MANAGED)
      {
        String swcName = this.getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        if(swcName != null)
        {  
          String retVal = checkACFSRunning(srcHome, dbName, swcName, action);
          if(retVal != null)
            return retVal;
        }
      }
      
      // Move returns moveDatabase's result directly, so no success output is built on that path.
      if(action.equals(GHOperationType.METHOD.MOVE_DATABASE))
        return moveDatabase(srcHome, dstHome, userarr[0], wcVerstr);
      
      if(!isEvalCMD() && action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
      {
        // Upgrade needs m_wcInfo for its user action lists, so it is fetched by patched copy name
        // when this object has none yet.
        Version srcVrsn = Version.getVersion(wcVerstr);

        if(m_wcInfo == null)
        {
          try
          {
            Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,
                                                        m_msgBndl, 
                                                        parametersToString(), 
                                                        argumentsToString() );
            m_wcInfo = wcOp.fetchWCInfo(pwcName);
          }
          catch (EntityNotExistsException e)
          {
            Trace.out("EntityNotExistsException: "+e.getMessage());
            throw new OperationException(e);
          }
        }
        
        if(!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty())
        {
          Trace.out("Executing pre useraction for UPGRADE database");
          List<String> dbs = new ArrayList<String>();
          dbs.add(dbName) ;
          preUserActionMove(pwcName, false, dbs, srcHome, UserActionOperationType.UPGRADE_DATABASE);
        }
        // The upgrade runs in-process with the source version, between pre and post user actions
        // run through the parallel handler.
        upgradeDatabase(srcHome, dstHome, userarr[0], dbName, srcVrsn, null, null);
        if(!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE, false).isEmpty())
        {
          Trace.out("Executing post useraction for UPGRADE database");
          executePostUserActionMove(UserActionOperationType.UPGRADE_DATABASE);
        }
      }
      
      return GridHomeActionResult.genSuccessOutput(new String[0]);
        
    }
    catch (ConfigurationException | SoftwareHomeException
      | PatchHomeException | GridHomeActionException
      | GridHomeClientException e)
    {
      Trace.out("attempt to process 'move database' JMX request from RHPS "+
      "failed with exception %s : %s", e.getClass().getName(), e);
      throw new OperationException(e);    
    }
  }

  /* 
   * performs move database for pre-12.2 grid infrastructure
   * 
   */
  
  private String moveDBpre122GI(WCInfo swc, GHOperationType.METHOD action) throws OperationException
  {
    // Null input fails with message 1069. An SIDB source on one node goes to moveSIDB. A RAC
    // source needs a node to run commands on, taken from -targetnode or the first node of the
    // first batch, or else fails with message 1595. Owner, base, version, site, opatch bug
    // numbers, groups, storage type and the remote site version are then gathered and passed to
    // moveDBPre122GI.
    if(swc==null)
      throw new OperationException(m_msgBndl.getMessage("1069", true, 
        new Object[]{"dbpatchUpgrade-SIDBMove1-error1"}));        
    if(action==null)
      throw new OperationException(m_msgBndl.getMessage("1069", true, 
        new Object[]{"dbpatchUpgrade-SIDBMove1-error2"}));
  
    String node = swc.getNode();
  
    if((node!=null) && (!node.trim().isEmpty()) && (!node.contains(",")))
    {
      Trace.out("Src wc is an SIDB home on node %s", node);
      return moveSIDB(swc, action);
    }
    
    // from below, handling for RAC homes on a pre-12.2 cluster
    String srcHome = swc.getHomePath();
    Trace.out("Src wc is a RAC home on a pre-12.2 cluster");
    node = this.getArgValue(GridHomeOption.TARGETNODE.toString());
    if(getArgValue(GridHomeOption.BATCHES.toString())!=null)
    {
      Trace.out("user-specified batches");
      BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
        parametersToString(), argumentsToString());
      @SuppressWarnings({"unchecked"})
      List<String> batch = ((List<String>)(batchMove.retrieveUserSpecifiedBatches()).get(0));
      node = batch.get(0);
      this.setArgument(GridHomeOption.TARGETNODE.toString(), node);
    }
  
    if(node==null)
    {
      Trace.out("-targetnode is required for performing move operation on pre-12.2 or Direct access cluster");
      throw new OperationException(m_msgBndl.getMessage("1595", true, 
              new Object[]{GridHomeOption.TARGETNODE.toString()}));
    }
  
  
    String wcbase = swc.getOracleBase();
    setArgument(GridHomeOption.ORACLEBASE.toString(), wcbase);
      
    String srcUser   = swc.getUserName();
    String[] userarr = ServerCommon.splitClientID(srcUser);
    this.setArgument(GridHomeOption.USER.toString(), userarr[0]);
  
    String dstHomeOwner=userarr[0];      
    
    String srcVer   = swc.getVersion();
    this.setParameter(InternalParameter.SRCHOME_VER.toString(), srcVer);
    String srcSite  = swc.getSiteName();
    this.setParameter(InternalParameter.SRCHOME_SITE.toString(), srcSite);
    String srcBugNums="";
    
    // Credentials are read here because the opatch call and the remote version lookup below need
    // them.
    RemoteUserInfo uInfo = this.getRemoteUserInfo();
    
    try
    {
      srcBugNums = this.getBugNumbers(srcHome, uInfo, dstHomeOwner, srcVer, node);
    }
    catch(InvalidArgsException | CmdToolUtilException | ConfigurationException e)
    {
      Trace.out("Attempt to fetch sourceHome bug numbers failed with exception %s : %s", 
          e.getClass().getName(), e.getMessage() );
      throw new OperationException(e);
    }
  
    EnumMap<OracleGroupsEnum, String> srcGroups = swc.getGroups();
  
    Version siteVer = this.getRemoteClusterVersion(node, uInfo);
  
    String srcStTypeStr = swc.getStorageType();
    StorageType srcStType = StorageType.getEnumMember(srcStTypeStr); 
  
    String srcBaseImgtype = swc.getBaseType();
    // validate that source image type is as expected
    validateSrcimgtype(srcBaseImgtype, action);
  
    return moveDBPre122GI(srcHome, node, srcBaseImgtype, srcStType,
              null, srcGroups, srcBugNums, siteVer, srcSite, action);
  }

  private String getBugNumbers(String srcHome, RemoteUserInfo uInfo, String dstHomeOwner, String srcVer, String node) 
                                  throws InvalidArgsException, ConfigurationException, CmdToolUtilException
  {
    // Lists the home's bug numbers with opatch, running as dstHomeOwner on the given node:
    // lspatches unless Version.isPre11204 holds for srcVer, lsinventory otherwise. The list is
    // joined by strListToList2.
    OPATCHUtil opatchUtil = null;
    List<String>srcBugNumbersLst = null;
    String srcBugNums = "";
  
    opatchUtil = new OPATCHUtil(srcHome, uInfo, dstHomeOwner);
    if (!Version.isPre11204(Version.getVersion(srcVer)))
    {
      srcBugNumbersLst = opatchUtil.getBugNumbersLspatches(srcHome, null, node);
    }
    else
    {
      srcBugNumbersLst = opatchUtil.getBugNumbersLsinventory(srcHome, null, node);
    }
    srcBugNums = Utils.strListToList2(srcBugNumbersLst);
  
    return srcBugNums;
  }

  private String moveDBPre122GI(String srcHome, String node, String srcBaseImgtype,
      StorageType srcStType, String oraBase, EnumMap<OracleGroupsEnum, String> srcGroups,
      String srcBugNums, Version siteVer, String srcSite, GHOperationType.METHOD action) throws OperationException
  {
    // Moves or upgrades databases of a RAC home on a pre-12.2 or no-RHPC cluster by running
    // commands on node with root credentials. It finds the databases, and redirects to
    // moveSIDBHelper when every one is an SIDB running on one node. Otherwise it gets or creates
    // the patched copy, validates it, then either upgrades the named database or builds node
    // batches and runs a stored batch move.
    Trace.out("Retrieving root credentials ...");
    RemoteUserInfo uInfo = getRemoteUserInfo();
    
    valOptions4GIVersion(siteVer);
    RemoteFactory rf = RemoteFactory.getInstance();
    
    // source and patched wc names
    String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
    String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
    // set the WORKINGCOPY option to the patched wc name as well
    setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);
    
    // variable with path of target pre 12.2 home
    String preHomePath = getArgValue(GridHomeOption.PATH.toString());
    String preHomeImage = getArgValue(GridHomeOption.IMAGE.toString());
    
    String targetClusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    
    boolean isManagedHome = (swcName != null);
    boolean isKeepPlacement = (getArgValue(GridHomeOption.KEEPPLACEMENT.toString())!=null);
    
    boolean isNonrolling = (getArgValue(GridHomeOption.NONROLLING.toString())!=null);
    String stopOption = getArgValue(GridHomeOption.STOPOPTION.toString());
    
    boolean isDisconnect = (getArgValue(GridHomeOption.DISCONNECT.toString())!=null);
    boolean isNoreplay = (getArgValue(GridHomeOption.NOREPLAY.toString())!=null);
    
    removeArgument(GridHomeOption.CLIENT.toString());
    
    // The owner comes from -user, which the caller set from the source copy or home info.
    String srcUser = getArgValue(GridHomeOption.USER.toString());
    Trace.out("oracle user = %s", srcUser);
    String srcVer = getParamValue(InternalParameter.SRCHOME_VER.toString());
    boolean isSmartmove =  (getArgValue(GridHomeOption.SMARTMOVE.toString())!=null);
    // -saf defaults to 50 and must parse as an int when given; it is passed to SmartMoveOpImpl.
    int saf = 50;
    if (getArgValue(GridHomeOption.SAF.toString()) != null)
    {
      saf = Integer.parseInt(getArgValue(GridHomeOption.SAF.toString()));
    }
    
    // Source sharedness is read later by isSharedPath. The destination defaults to shared unless a
    // LOCAL patched copy reports otherwise.
    boolean isSrcShared = false;
    boolean isDestShared = true;
    
    // check if specified options are supported for this db version
    Version srcver = null;
    try
    {
      Trace.out("checking if specified options are supported for db version %s ...", srcVer);
      // The parsed srcver is reused for every RHPHELPERUtil below and for the non-rolling check.
      srcver = Version.getVersion(srcVer);
      valOptions4Version(srcHome, srcver);
    } 
    catch (ConfigurationException e)
    {
      Trace.out("attempt to check if specified options are valid for " +
          "db's version failed with ConfigurationException : %s", e);
      throw new OperationException(e);
    }
    
    // get dbs
    String dbName = getArgValue(GridHomeOption.DBNAME.toString());
    List<String> dbs = new ArrayList<String>();
    // Without -dbname, databases come from getDBInfo on the node, keeping those whose home equals
    // srcHome as an exact string, then dropping -excludedblist names. Only when exclusions leave
    // nothing does it fail with NO_DBS_TO_MOVE_FROM_HOME.
    if (dbName == null) 
    {
      // get all dbs
      try
      {
        Trace.out("identifying DBs in home %s", srcHome);
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uInfo, srcUser,
                                                    true, false, srcver);
        
        Map<String, String> dbsInfo = rhphelper.getDBInfo(node); 
        for (String key : dbsInfo.keySet())
        {
          String dbHome = dbsInfo.get(key);
          Trace.out("DB %s belongs to home %s", key, dbHome);
          if (srcHome.equals(dbHome))
          {
            dbs.add(key);
          }
        }
        
        // remove any dbs that have been sought to be excluded
        if (getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()) != null)
        {
          List<String> exclDBList = new ArrayList<String>(Arrays.asList(
              getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()).split(",")));
          dbs.removeAll(exclDBList);
          if (dbs.isEmpty())
          {
            throw new OperationException(PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME, srcHome);
          }
        }
      } 
      catch (InvalidArgsException e)
      {
        Trace.out("failed to retrieve DB info due to %s : %s", e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }
      catch (CmdToolUtilException e)
      {
        Trace.out("failed to retrieve DB info due to %s : %s", e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }
    }
    else
    {
      // use the specified databases
      dbs = new ArrayList<String>(Arrays.asList(dbName.split(",")));
    }
    
    Trace.out("DBs %s will be moved", Utils.strListToList2(dbs));
    // The resolved list, joined by strListToList2, replaces DBNAME so later helpers see the same
    // databases.
    setArgument(GridHomeOption.DBNAME.toString(), Utils.strListToList2(dbs));
    
    // check if dbs belongs to home and simultaneously check if move db
    // operation can be redirected to moveSIDB
    List<String> racDBs = new ArrayList<String>();
    Map<String, List<String>> onlineInsts = null;
    String sidbNode = null;
    try
    {
      Trace.out("verifying that the specified databases belong to the source home ...");
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uInfo, srcUser,
                                                  true, false, srcver);
      // isSIDBMove stays true only if every database is an SIDB and every running one runs on the
      // same node. Any non-SIDB clears it, and RAC ones are also collected in racDBs. For each
      // database, the first of its running nodes is used.
      boolean isSIDBMove = true;
      for (String db : dbs)
      {
        // TODO: how to get status of DB
        // get database type
        Trace.out("determining if database %s is an SIDB ...", db);
        DatabaseType dbType = rhphelper.getDBType(db, node);
        if (dbType == DatabaseType.SIDB)
        {
          // check if db is running
          Trace.out("database %s is an SIDB", db);
          onlineInsts = rhphelper.getRunningNodes(node);
          if (onlineInsts != null && !onlineInsts.isEmpty() && 
              onlineInsts.containsKey(db))
          {
            String onlineNode = new ArrayList<String>(onlineInsts.get(db)).get(0);
            Trace.out("SIDB %s is running on %s", db, onlineNode);
            sidbNode = sidbNode == null ? onlineNode : sidbNode;
            // if the node differs from the sidb's node
            if (!sidbNode.equals(onlineNode))
            {
              Trace.out("all specified dbs are not SIDBs running on the same node");
              isSIDBMove = false;
            }
          }
          // TODO: decide what to do if sidb is not running, neither using SIDB move
        }
        else
        {
          Trace.out("database %s is not an SIDB", db);
          isSIDBMove = false;
          // if there is at least one RAC database, record it
          if (dbType == DatabaseType.RAC)
          {
            racDBs.add(db);
          }
        }
      }
      /*
       * TODO: how should RACOneNode be handled?
       * if target cluster is not RHP-managed, ask the user to provide the
       * preferred server
       * or ask if they want to convert it to a RAC database
       */
      if (isSIDBMove)
      {
        // Every database is an SIDB on one node. The target node's domain suffix is appended: node
        // n1.d with SIDB node n2 gives n2.d. That node becomes -targetnode before moveSIDBHelper
        // runs with isSrcWCSIDBHome false.
        Trace.out("all specified dbs are SIDBs running on the same node %s", sidbNode);
        String domainName = (node.indexOf('.') != -1) ? 
            node.substring(node.indexOf('.'), node.length()) : null;
        if (domainName != null)
        {
          sidbNode += domainName;
        }
        Trace.out("using node %s as targetnode ... ", sidbNode);
        setArgument(GridHomeOption.TARGETNODE.toString(), sidbNode);
        return moveSIDBHelper(false, srcHome, sidbNode, srcBaseImgtype, oraBase,
            siteVer, srcGroups, srcBugNums, false, action);
      }      
      Trace.out("source home is a RAC home");
      
      // Reached only for a RAC source. Its sharedness is read on the node for the valWcSharedness
      // check.
      isSrcShared = rhphelper.isSharedPath(srcHome, node);
    }
    catch (CmdToolUtilException e)
    {
      Trace.out("attempt to verify if the specified database belonged to the source " +
          "home failed with exception %s : %s", e.getClass().getName(), e);
      throw new OperationException(e);
    }
    catch (InvalidArgsException e)
    {
      Trace.out("attempt to verify if the specified database belonged to the source " +
          "home failed with exception %s : %s", e.getClass().getName(), e);
      throw new OperationException(e);
    }
    
    String notify = getArgValue(GridHomeOption.NOTIFY.toString());
    String[] emailIds = null;
    
    String dstHome = null;
    String dstVerStr = null;
    String dstUser = null;
    String dstImgtype = null;
    String dstBaseImgtype = null;
    String dstNode = null;
    String dstBugNums = null;
    EnumMap<OracleGroupsEnum, String> dstGroups = null;
    
    // fetch wc info
    Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
    WCInfo pwc = null;
    boolean retry = false;     // set when the patched wc had to be created
    try
    {
      WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
          m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      // Existing patched copy: it must be complete and allowed with the given options. Its owner,
      // taken from splitClientID, its opatch bug numbers, its groups and its sharedness feed the
      // checks below. The destination side is checked as LOCAL storage.
      pwc = wcOp.fetchWCInfo(pwcName);
      Trace.out("Fetched WCInfo for pwc %s", pwcName);
      
      // Validate wc
      valPatchedWC(pwc, oraBase, action);
      Trace.out("Patched WC %s is complete",pwcName);

      dstHome = pwc.getHomePath();
      dstVerStr = pwc.getVersion();
      // splitClientID's first element is the owner name used to run opatch.
      dstUser = splitClientID(pwc.getUserName())[0];
      dstImgtype = pwc.getImageType();
      dstBaseImgtype = pwc.getBaseType();
      dstNode = pwc.getNode();
      dstBugNums = getBugNumbers(dstHome, uInfo, dstUser, dstVerStr, node);
      dstGroups = pwc.getGroups();
      String dstStTypeStr = pwc.getStorageType();
      if (StorageType.getEnumMember(dstStTypeStr) == StorageType.LOCAL)
      {
        isDestShared = pwc.isShared();
      }
      valWcSharedness(srcStType, isSrcShared, StorageType.LOCAL,
          isDestShared, (swcName!=null ? swcName : srcHome), pwcName, isManagedHome, action);
    }
    catch (CmdToolUtilException e)
    {
      Trace.out("attempt to retrieve patched wc's info failed with Exception : %s", e);
      throw new OperationException(e);
    }
    catch (InvalidArgsException e)
    {
      Trace.out("attempt to retrieve patched wc's info failed with Exception : %s", e);
      throw new OperationException(e);
    }
    catch (ClusterUtilException e)
    {
      Trace.out("attempt to retrieve patched wc's info failed with Exception : %s", e);
      throw new OperationException(e);
    }
    catch (ConfigurationException e)
    {
      Trace.out("attempt to retrieve patched wc's info failed with Exception : %s", e);
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      // If PWC doesn't exist, create that pre 12.2 working copy
      // Then get WCInfo after creating working copy
      // Set retry flag to true
      retry = true;
      // Creation reads SOURCEHOME_PATH, so the source home is written there first. An evaluation
      // run stops after creation.
      Trace.out("Patched WC %s doesn't exist and will be created",pwcName);
      // set source home path
      setArgument(GridHomeOption.SOURCEHOME_PATH.toString(), srcHome);
      createPatchedWC112GI(isSrcShared, srcStType, srcBaseImgtype, srcVer, srcGroups,  
                            srcBugNums, node, action, siteVer);
      // Exit when executing evalcmd!
      if (isEvalCMD())
      {
        Trace.out("Evaluation of 'move/upgrade database' without pre 12.2 patched workingcopy finished.");
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
    }
    if (retry)
    {
      // Retry to fetch WCInfo
      try
      {
        WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
            m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
        // Refetched after creation; bug numbers come from opatch run on the new home.
        pwc = wcOp.fetchWCInfo(pwcName);

        dstHome = pwc.getHomePath();
        dstVerStr = pwc.getVersion();
        dstUser = splitClientID(pwc.getUserName())[0];
        dstImgtype = pwc.getImageType();
        dstBaseImgtype = pwc.getBaseType();
        dstNode = pwc.getNode();
        dstBugNums = getBugNumbers(dstHome, uInfo, dstUser, dstVerStr, node);
        dstGroups = pwc.getGroups();
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("Workingcopy %s does not exist" + e, pwcName);
        throw new OperationException(e);
      }
    
      catch (InvalidArgsException e)
      {
        Trace.out("Attempt to retrieve Bug numbers failed with Exception " + e);
        throw new OperationException(e);
      }
      catch (CmdToolUtilException e)
      {
        Trace.out("Attempt to retrieve Bug numbers failed with Exception " + e);
        throw new OperationException(e);
      }
      catch (ConfigurationException e)
      {
        Trace.out("Attempt to retrieve Bug numbers failed with Exception " + e);
        throw new OperationException(e); 
      }

    } 
    
    // get email ids of dst wc
    emailIds = getEmailIDs(pwc);
            
    // Validate target working copy
    Trace.out("validating source and target working copies ...");
    
    // target working copy must be a RAC home
    if (dstNode != null && !dstNode.trim().isEmpty() && !m_isNoRHPC)
    {
      Trace.out("Target wc %s is not a RAC home", pwcName);
      throw new OperationException(m_msgBndl.getMessage("1488", 
                                        true, new Object[]{pwcName}));
    }
    
    Trace.out("Validating source and patched WCs...");
    // Source facts for validation are read from the home on the node with credentials.
    PatchUpgradeValidation validation = new PatchUpgradeValidation(getHomeInfo(srcHome, node, uInfo), 
                                                                   pwc, action,m_msgBndl, m_plsnr);
    validation.validate();
    Trace.out("WC %s is a valid patched WC for src home %s", pwcName, srcHome);

    // check bug number for patch validation
    Trace.out("checking if dest home contains same or more bug numbers as the src ...");
    valBugNumsDelta(srcBugNums, dstBugNums, action, siteVer, srcVer, dstVerStr);
    
    // dbua args
    if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
    {
      Trace.out("Checking additional dbua args specified ");
      setParameter(InternalParameter.USER_DBUA_ARGS.toString(), getDBUAArgs(dstVerStr));
    }
    
    // non-rolling option
    Trace.out("checking if non-rolling option is required ...");
    // The non-rolling check for move gets srcver as its version, the node and credentials, and
    // isSIDB false.
    validateNonrollingOption(srcHome, dstHome, srcver, srcUser, node, uInfo, false, action);      
    
    Trace.out("finished validating source and target working copies");
        
    // The default result is exception output. The move path replaces it with the batch summary.
    String retVal = GridHomeActionResult.genExceptionOutput(new String[0]);
    try
    {      
      // upgrade database
      if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
      {
        // validate upgrade site version
        valUpgSiteVer(siteVer, dstVerStr);
        
        // Upgrade path for the named database. The site version must not be older than the
        // destination. The database must be in the source home, or in the destination when retry
        // shows the copy was just created.
        valDBBelongs2Home(srcHome, dstHome, dbName, node, uInfo, retry);      
        OracleDBHomeUpgradeImpl dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uInfo, srcUser,
                                                       true, false, srcver);
        // get execution node
        String execNode = rhphelper.getDBStopNode(dbName, node);
        
        // Remote commands run as srcUser with the given credentials. execNode from getDBStopNode
        // is passed to the pre-upgrade check and to upgradeDatabase.
        RemoteArgs rmtArgs = new RemoteArgs(uInfo);
        rmtArgs.setAsUser(srcUser);
        
        
        
        if (isEvalCMD())
        {
          /*
           * If the following conditions are met
           *   - version of the target home is 18 or later
           *   - pre-upgrade option is specified
           * Perform pre-upgrade checks
           */
          if (isPreUpgrade() && !Version.isPre18(Version.getVersion(dstVerStr)))
          {
            // get instance name
            String dbInstance = null;
            // The first online instance in map order, if any, is the SID given to the pre-upgrade
            // check; with none online, dbInstance stays null.
            Map<String, String> insts = getOnlineInstances(srcHome, dbName,
                                                           srcUser, node, uInfo);
            Trace.out("online instances of database %s are : %s", dbName, insts.toString());
            if (!insts.isEmpty())
            {
              dbInstance = new ArrayList<String>(insts.keySet()).get(0);
              Trace.out("SID : %s", dbInstance);
            }
            dbHomeUpgrade.preUpGradeDBCheck(srcHome, dstHome, srcUser, dbInstance, execNode, rmtArgs);
          }
          
          Trace.out("Evaluation of 'upgrade database' for pre 12.2 database finished.");
          return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        
        // Get the user action commands
        m_wcInfo = pwc;
        // Pre and post user actions use the no-RHPC forms, which run one user action operation for
        // this database instead of the parallel handler.
        if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty())
        {
          Trace.out("Executing pre useraction for UPGRADE database");
          executePreUserActionNoRHPC(pwcName, dbName, UserActionOperationType.UPGRADE_DATABASE);
        }                
        
        // A null version together with an exec node and remote args selects the remote upgrade
        // form.
        upgradeDatabase(srcHome, dstHome, srcUser, dbName, null, execNode, rmtArgs);
        
        if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE,false).isEmpty())
        {
          Trace.out("Executing post useraction for UPGRADE database");
          executePostUserActionNoRHPC(dbName, UserActionOperationType.UPGRADE_DATABASE);
        }        
        
        writeMessage(m_msgBndl.getMessage("1360",false));
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }      
      
      // move database
      writeMessage(m_msgBndl.getMessage("1738",false, new Object[0]));
      // get database types
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(dstHome, uInfo, srcUser,
          true, false, srcver);
      // Each database is checked against both homes and described by a DBInfo with its type and
      // whether it is admin-managed. Their string forms go into DB_NAMES for the batch move.
      List<MoveDBStateInfo.DBInfo> dbInfos = new ArrayList<MoveDBStateInfo.DBInfo>();
      List<String> dbInfoStrList = new ArrayList<String>();
      // validate that dbs really belong to source home
      for (String db : dbs)
      {        
        // validate target home
        valDBBelongs2Home(srcHome, dstHome, db, node, uInfo, false);
        // get database type
        Trace.out("retrieving database type for database %s ...", db);
        DatabaseType dbType = rhphelper.getDBType(db, node);
        // check whether the database is admin-managed
        Trace.out("checking if database %s is admin-managed ...", db);
        boolean isAdminManaged = 
          rhphelper.getAdminManagedDatabases(node, Arrays.asList(new String[]{db}))
                   .contains(db);
        MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(db,  
            swcName, srcHome, pwcName, dstHome, srcUser, srcver,
            dbType, isAdminManaged);
        dbInfos.add(dbInfo);
        dbInfoStrList.add(dbInfo.toString());
      }
      
      // get target cluster node information
      String tgtGIHome = rf.getCRSHomeOfRemoteCluster(node, uInfo, true);
      Trace.out("GI home of target cluster : %s", tgtGIHome);
      // get list of nodes in target cluster
      List<String> clusterNodes = new ArrayList<String>(rhphelper.getClusterNodes(node));
      Trace.out("Nodes in target cluster : %s", clusterNodes.toString());
      // store plan
      List<List<String>> batchesList = new ArrayList<List<String>>();
      
      /*
       * use the user-specified batches if given
       * 
       * otherwise use the smart move plan for a target cluster of version
       * 12.2 or later, or else put each target cluster node in its own batch
       */
      if (getArgValue(GridHomeOption.BATCHES.toString()) != null)
      {
        Trace.out("user-specified batches");
        BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, 
            parametersToString(), argumentsToString());
        batchesList = batchMove.retrieveUserSpecifiedBatches();
        // collect the nodes named in the user-specified batches
        List<String> userSpecNodes = new ArrayList<String>();
        // On a pre-12.2 target, each user batch must hold exactly one node (message 1750). Nodes
        // named in batches are removed from the cluster node list by their name without domain.
        // Leftover nodes are appended as single-node batches with the last domain seen: batches
        // (n1.d) on nodes n1,n2 add (n2.d).
        for (List<String> batch : batchesList)
        {
          // if target cluster is a pre-12.2 cluster & batch size > 1, throw error
          if (Version.isPre122(siteVer) && batch.size() > 1)
          {
            Trace.out("ERROR : batch contains more than one node for pre-12.2 target cluster ...");
            throw new OperationException(m_msgBndl.getMessage("1750", true, new Object[]{}));
          }
          userSpecNodes.addAll(batch);
        }
        // get nodes in target cluster that need to be included in specified batches
        String domainName = null;
        for (String userSpecNode : userSpecNodes)
        {
          if (userSpecNode.indexOf('.') != -1)
          {
            String nodeName = userSpecNode.substring(0, userSpecNode.indexOf('.'));
            Trace.out("node name : %s", nodeName);
            clusterNodes.remove(nodeName);
            domainName = userSpecNode.substring(userSpecNode.indexOf('.'), userSpecNode.length());
            Trace.out("Domain : %s", domainName);
          }
          else
          {
            clusterNodes.remove(userSpecNode);
          }         
        }
        if (!clusterNodes.isEmpty())
        {
          // user did not include all target cluster nodes in the batches
          Trace.out("User-specified batches do not include nodes : %s", clusterNodes.toString());
          for (String giNode : clusterNodes) 
          {
            // add remaining target cluster nodes as separate batches
            Trace.out("adding node %s as a batch ...", giNode);
            batchesList.add(new ArrayList(Arrays.asList(new String[] 
                                 {domainName != null ? giNode + domainName : giNode})));
          }
        }
      }
      else if (isSmartmove && !Version.isPre122(siteVer))
      {
        Trace.out("target cluster is non-RHP cluster whose version is at least 12.2");  
        // Smart move on 12.2 or later: SmartMoveOpImpl plans the batches, and plain node names get
        // the target node's domain, so plan [[n1],[n2]] with node n1.d becomes [[n1.d],[n2.d]].
        SmartMoveOpImpl smu = new SmartMoveOpImpl(srcHome, srcUser, node, uInfo, saf, dbs);
        String domainName = (node.indexOf('.') != -1) ? 
            node.substring(node.indexOf('.'), node.length()) : null;
        if (domainName != null)
        {
          List<List<String>> batchesListWithoutDomain = new ArrayList<List<String>>();
          batchesListWithoutDomain = smu.getPlan();
          for (List<String> batchListWithoutDomain : batchesListWithoutDomain)
          {
            List<String> batchList = new ArrayList<String>();
            for (String batchNode : batchListWithoutDomain)
            {
              batchList.add(batchNode + domainName);
            }
            batchesList.add(batchList);
          }
        } 
        else
        {
          batchesList = smu.getPlan();
        }
        // The plan is printed with message 1460.
        writeMessage(m_msgBndl.getMessage("1460", false, new Object[]{BatchMoveOpImpl.batches2String(batchesList)}));
      }
      else
      {
        // Default plan: one batch per cluster node, with the domain suffix added, plus SMARTMOVE
        // TRUE and DEFAULT_MOVE_GI TRUE for the batch move.
        Trace.out("generating batches ...");
        String domainName = (node.indexOf('.') != -1) ? node.substring(node.indexOf('.'), node.length()) : null;
        for (String giNode : clusterNodes) 
        {
          // add each target cluster node as a separate batch
          Trace.out("adding node %s as a batch ...", giNode);
          batchesList.add(new ArrayList(Arrays.asList(new String[] 
                               {domainName != null ? giNode + domainName : giNode})));
        }
        // set smart option and default move GI
        setArgument(GridHomeOption.SMARTMOVE.toString(), "TRUE");
        setParameter(InternalParameter.DEFAULT_MOVE_GI.toString(), "TRUE");
        
      }
      
      // An evaluation run stops after planning, before any state is stored.
      if (isEvalCMD())
      {
        Trace.out("Evaluation of 'move database' for non-RHP cluster finished.");
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
      
      // print plan
      writeMessage(m_msgBndl.getMessage("1308", false, new Object[]{Utils.strListToList2(dbs)}));
      // write plan to trace
      Trace.out("batches : %s", batchesList.toString());
      // set plan
      setArgument(GridHomeOption.BATCHES.toString(), BatchMoveOpImpl.batches2String(batchesList));
      // set databases
      setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
      // set source home
      setParameter(InternalParameter.SRCHOME.toString(), srcHome);
      // set dest home
      setParameter(InternalParameter.DESTHOME.toString(), dstHome);
      // set oracle db user
      setParameter(InternalParameter.DESTHOMEOWNER.toString(), srcUser);
      // set disconnect
      setArgument(GridHomeOption.DISCONNECT.toString(), (isDisconnect ? Boolean.TRUE.toString() : "NOT_SPECIFIED"));
      // set noreplay
      setArgument(GridHomeOption.NOREPLAY.toString(), (isNoreplay ? Boolean.TRUE.toString() : "NOT_SPECIFIED"));        
      // set drain timeout to -1
      setArgument(GridHomeOption.DRAINTIMEOUT.toString(), Integer.toString(-1));
      // set session stop option
      setArgument(GridHomeOption.STOPOPTION.toString(), (stopOption !=null ? stopOption : "NOT_SPECIFIED"));     
      
      // move dbs
      try
      {
        // initialize batch move operation
        setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
        // The batch move reads everything from the argument and parameter strings taken when it is
        // built, so BATCHES, DB_NAMES, homes, owner and CONTINUE TRUE must be set before this
        // line. Flags that were not given are written as NOT_SPECIFIED, and the drain timeout as
        // -1. storeMoveDBStates must come before continueMove, whose summary is the result.
        BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, 
            parametersToString(), argumentsToString());
        
        // store MoveDBStates in the backend repository
        Trace.out("Storing MoveDBStates in backend repository ...");
        batchMove.storeMoveDBStates();
        Trace.out("Stored MoveDBStates in backend repository");
        
        Trace.out("restarting dbs in rolling fashion ...");
        batchMove.continueMove();
        retVal = batchMove.getSummary();          
      }
      catch (OperationException e)
      {
        Trace.out("failed to move dbs on pre-12.2 cluster : %s", e.getMessage());
        throw e;
      } 
    }
    catch (CmdToolUtilException e)
    {
      Trace.out("attempt to move database on pre-12.2 cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    catch (ExecException e)
    {
      Trace.out("attempt to move database on pre-12.2 cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    catch (InvalidArgsException e)
    {
      Trace.out("attempt to move database on pre-12.2 cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    catch (SoftwareHomeException e)
    {
      Trace.out("attempt to move database on pre-12.2 cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    catch (ConfigurationException e)
    {
      Trace.out("attempt to move database on pre-12.2 cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    
    // The result goes through sendMail with the patched copy's recipients.
    return sendMail(parametersToString(), argumentsToString(), 
        m_msgBndl.getMessage("1407", false), 
        m_msgBndl.getMessage("1408", false, new Object[]{dbName, pwcName}),
        retVal, notify, emailIds);
  }

  void validateReadOnlyHome(String sourceDbHome,
                                    String destinationDbHome,
                                    String srcHomeOwner, 
                                    String dstHomeOwner, 
                                    Version sourceDbVer, 
                                    Version destDbVer, 
                                    String targetNode, 
                                    RemoteUserInfo uinfo) 
                             throws OperationException 
  {
    // Checks that source and destination agree on layout; a home counts as read-only when its base
    // home differs from its path. Skipped when either version is pre-18 or either base home cannot
    // be read. A source whose base equals its home paired with a destination whose base differs
    // fails with SRC_HOME_NOT_ROOHOME. The reverse fails with DST_HOME_NOT_ROOHOME, and matching
    // layouts pass.
    Trace.out("validating the readonly homes");
    if(Version.isPre18(sourceDbVer) || Version.isPre18(destDbVer))
    {
      return;
    }
    
    String srcOraBasehome = getOracleBaseHome(sourceDbHome, srcHomeOwner, uinfo, targetNode);
    String desOraBasehome = getOracleBaseHome(destinationDbHome, dstHomeOwner, uinfo, targetNode);
    
    Trace.out("srcdbHome : "+ sourceDbHome + "  dstdbHome : "+ destinationDbHome);
    Trace.out("srcBaseHome : "+ srcOraBasehome + "  dstBaseHome : "+ desOraBasehome);
    
    if(srcOraBasehome==null || srcOraBasehome.isEmpty())
    {
      Trace.out("source base home not valid return");
      return;
    }
    
    if(desOraBasehome==null || desOraBasehome.isEmpty())
    {
      Trace.out("destination base home not valid return");
      return;
    }
    
    if((srcOraBasehome.equals(sourceDbHome)) && (!(desOraBasehome.equals(destinationDbHome)))) 
    {
      throw new OperationException(MessageBundle.getMessage(PrGhMsgID.SRC_HOME_NOT_ROOHOME, 
                                                            true, 
                                                            new Object[]{sourceDbHome}));
    }
    
    if((!(srcOraBasehome.equals(sourceDbHome))) && ((desOraBasehome.equals(destinationDbHome)))) 
    {
      throw new OperationException(MessageBundle.getMessage(PrGhMsgID.DST_HOME_NOT_ROOHOME, 
                                                            true, 
                                                            new Object[]{destinationDbHome}));
    }
  }

  private void valUpgSiteVer(Version siteVer, String dstVer) 
                            throws OperationException 
  {
    // the site version must not be older than the destination version
    Version dstVersion = null;
    // Parses the destination version. A site version earlier than it, such as a 12.1 site for an
    // 18 destination, fails with message 1716.
    try
    {
        dstVersion = Version.getVersion(dstVer);
    }
    catch(ConfigurationException ce)
    {
        Trace.out("Got Configuration Exception " + ce.getMessage()); 
        throw new OperationException(ce);              
    }
    if (Version.isPre(siteVer, dstVersion)) 
    {
     throw new OperationException (m_msgBndl.getMessage("1716", true, new Object[] {siteVer, 
                                                                                  dstVer}));
    }
  }

  private String moveSIDB(WCInfo swc, GHOperationType.METHOD action) 
                         throws OperationException 
  {
    // Moves databases of an SIDB working copy. The copy must have a node, and -targetnode is
    // refused unless m_isNoRHPC is set (message 1596), because the node comes from the copy. Base,
    // user, version and site are written to arguments and parameters. The site version comes from
    // the copy, or from the remote cluster for a site without RHP. moveSIDBHelper does the work.
    if (swc == null) 
    {
      throw new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"dbpatchUpgrade-SIDBMove1-error1"}));
    }
    if (action == null) 
    {
      throw new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"dbpatchUpgrade-SIDBMove1-error2"}));
    }
    
    String srcNode = swc.getNode();
    if ((srcNode == null) || (srcNode.trim().isEmpty()))
    {
      throw new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"dbpatchUpgrade-SIDBMove1-error3"}));
    }
    
    if(!m_isNoRHPC && getArgValue(GridHomeOption.TARGETNODE.toString())!= null)
    {
      Trace.out("-targetnode is not required");
      throw new OperationException(m_msgBndl.getMessage("1596", true, new Object[]{swc.getName()}));
    }
    
    String srcHome = swc.getHomePath();
    String wcbase = swc.getOracleBase();
    setArgument(GridHomeOption.ORACLEBASE.toString(),wcbase);
    String srcUser = swc.getUserName();
    String[] userarr = ServerCommon.splitClientID(srcUser);
    setArgument(GridHomeOption.USER.toString(), userarr[0]);
    String dstHomeOwner = userarr[0]; 
    String srcVer = swc.getVersion();
    setParameter(InternalParameter.SRCHOME_VER.toString(), srcVer);
    String srcSite = swc.getSiteName();
    setArgument(GridHomeOption.CLIENT.toString(), srcSite);
    boolean isSiteRHPEnabled = swc.isSiteRHPEnabled();
    Trace.out("working copy exists on %sRHP cluster", (isSiteRHPEnabled ? "" : "non-"));
    Version siteVersion = (isSiteRHPEnabled ?
                            swc.getSiteVersion() : 
                            getRemoteClusterVersion(srcNode,getRemoteUserInfo()));
    String imgName = swc.getImageName();
    String imgType = swc.getImageType();
    String srcBaseImgtype = swc.getBaseType();
    String srcBugNums = swc.getWCBugNumbers();
    EnumMap<OracleGroupsEnum,String> srcGroups = swc.getGroups();
    validateSrcimgtype(srcBaseImgtype, action);
    return moveSIDBHelper(srcHome, srcNode, srcBaseImgtype, null, 
                          siteVersion, srcGroups, srcBugNums, 
                          isSiteRHPEnabled, action);
  }

  private String moveSIDBHelper(
                                 String srcHome, String srcNode, String srcBaseImgtype, 
                                 String oraBase, Version siteVer, 
                                 EnumMap<OracleGroupsEnum,String> srcGroups, String srcBugNums, 
                                 boolean isSiteRHPEnabled, GHOperationType.METHOD action) 
                               throws OperationException
  {
    // Same as the full form with isSrcWCSIDBHome true, for a source that is itself an SIDB home.
    return moveSIDBHelper(true, srcHome, srcNode, srcBaseImgtype, 
                      oraBase, siteVer, srcGroups, srcBugNums, 
                      isSiteRHPEnabled, action);
  }

    private String moveSIDBHelper(boolean isSrcWCSIDBHome, String srcHome, String srcNode, String srcBaseImgtype, String oraBase,
                                  Version siteVer, EnumMap<OracleGroupsEnum, String> srcGroups, String srcBugNums, boolean isSiteRHPEnabled,
                                  GHOperationType.METHOD action) throws OperationException {
        // Moves or upgrades databases on one node. It gets or creates the patched SIDB copy, with
        // a checkpoint outside SIDB mode, and checks both sides. It then upgrades through
        // upgradeSIDB, or moves on this cluster with moveDatabase, through a 12.2 or later RHPC
        // client, or database by database with sqlpatch and oratab updates.
        Trace.out("Beginning of moveSIDBHelper");

        // Every input is read from arguments and parameters the caller set: -dbname, -sid, both
        // copy names, -client, -user and SRCHOME_VER.
        final String dbName = getArgValue(GridHomeOption.DBNAME.toString());
        final String sidArg = getArgValue(GridHomeOption.SID.toString());
        final String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        final String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        // WORKINGCOPY is set to the patched copy name for the copy creation and lookup steps.
        setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);
        final String client = getArgValue(GridHomeOption.CLIENT.toString());
        getArgValue(GridHomeOption.PATH.toString());
        getArgValue(GridHomeOption.IMAGE.toString());
        final String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        final String srcUser = getArgValue(GridHomeOption.USER.toString());
        final String srcVer = getParamValue(InternalParameter.SRCHOME_VER.toString());
        final String notify = getArgValue(GridHomeOption.NOTIFY.toString());
        String[] emailIds = null;

        RemoteUserInfo uinfo = null;
        RemoteFactory.getInstance();

        final boolean isManagedHome = swcName != null;
        // the source node is only checked when no other client is given and the mode is not SIDB
        final boolean isActiveNode = ((client != null && !client.equalsIgnoreCase(clusterName)) || m_mode == GridHomeFactory.RHPMode.SIDB) ? false : isActiveNode(srcNode);
        Trace.out("Does node %s belong to a cluster? %b", new Object[]{srcNode, Boolean.valueOf(siteVer != null)});

        // Refuses batch, smart move, revert, abort, non-rolling and keep-placement options, and
        // requires -dbname outside SIDB mode; see valOptions4SIDBMove.
        valOptions4SIDBMove(siteVer, isSiteRHPEnabled);

        if (isManagedHome) {
            validateSitePriv(client, action, true);
        }

        // Root credentials are needed for a site without RHP or with m_isNoRHPC, except in SIDB
        // mode.
        if ((!isSiteRHPEnabled || m_isNoRHPC) && m_mode != GridHomeFactory.RHPMode.SIDB) {
            Trace.out("Retrieving root credentials ...");
            uinfo = getRemoteUserInfo();
        }

        // -client is removed when the node is remote and its site version is unknown or pre-12.2,
        // when the node is local on a server, or when m_isNoRHPC is set.
        if (!isActiveNode && (siteVer == null || Version.isPre122(siteVer))
                || ((isActiveNode && isGHS()) || m_isNoRHPC)) {
            removeArgument(GridHomeOption.CLIENT.toString());
        }
        Version dbVersion = null;
        try {
            // srcVer must parse. dbVersion is reused for the non-rolling check, the helpers and
            // sqlpatch.
            dbVersion = Version.getVersion(srcVer);
            valOptions4Version(srcHome, dbVersion);
        } catch (ConfigurationException e) {
            Trace.out("attempt to check if specified options are valid for the db version failed with ConfigurationException : %s", new Object[]{e});
            throw new OperationException(e);
        }


        String dstNode = null, dstHome = null, dstVerStr = null, dstUser = null,
                dstImgtype = null, dstBaseImgtype = null, dstBugNums = null;
        EnumMap<OracleGroupsEnum, String> dstGroups = null;
        Trace.out("Fetching WCInfo for pwc %s ...", pwcName);

        WCInfo pwc = null;
        boolean retry = false;
        // Patched copy handling mirrors internalMove. Outside SIDB mode, a creation checkpoint
        // that exists without success triggers a retry of the creation. Otherwise the copy is
        // fetched and validated, and a missing copy sets retry.
        m_ckptFileName = getCreateWCCKptName(action, swcName, srcHome, pwcName);
        Trace.out("Checkpoint file name is...%s", m_ckptFileName);
        String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE_PWC_CREATION.toString();
        setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
        try {
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                    parametersToString(), argumentsToString());

            if ((m_mode != GridHomeFactory.RHPMode.SIDB) &&
				(isGHCheckpointExists(ckptName).equals("TRUE")) && (!readGHCheckpoint(ckptName).equals("TRUE"))) {
                Trace.out("retry the creation of patched WC %s", pwcName);
                if (isActiveNode && isGHS()) {
                    setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPS_TO_RHPS");
                } else if (isActiveNode && isGHC()) {
                    setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPC_TO_RHPC");
                } else if (siteVer != null && !Version.isPre122(siteVer)) {
                    setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPS_TO_RHPC");
                } else if (siteVer != null && Version.get12102Version().equals(siteVer)) {
                    setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPC_12102");
                    setArgument(GridHomeOption.TARGET_CLUSTER_TYPE.toString(), "STANDALONE");
                } else if (siteVer != null && !Version.isPre12c(siteVer)) {
                    if (m_isNoRHPC) {
                        Trace.out("Is Direct set ");
                        setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHP_DIRECT_ACCESS");
                        setArgument(GridHomeOption.TARGET_CLUSTER_TYPE.toString(), "STANDALONE");
                    }
                } else {
                    setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "TRUE");
                    setArgument(GridHomeOption.TARGET_CLUSTER_TYPE.toString(), "STANDALONE");
                }
                Trace.out("IS_SINGLE_NODE_PROV = %s and TARGET_CLUSTER_TYPE = %s",
                        new Object[]{getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString()),
                        getArgValue(GridHomeOption.TARGET_CLUSTER_TYPE.toString())});
                String srcBaseHome = getOracleBaseHome(srcHome, srcUser, uinfo, srcNode);
                Trace.out("srcBaseHome : " + srcBaseHome + "  srcHome : " + srcHome);
                if (srcBaseHome != null && !srcBaseHome.isEmpty() && !srcBaseHome.equals(srcHome)) {
                    setArgument(GridHomeOption.ROOHOME.toString(), "TRUE");
                }
                createSIDBPatchedWC(srcBaseImgtype, srcVer, srcNode, srcGroups, srcBugNums, action, siteVer);

                if (isEvalCMD()) {
                    // skip out if evaluation command
                    Trace.out("Evaluation of 'move/upgrade databse' without patched SIDB workingcopy finished.");
                    return GridHomeActionResult.genSuccessOutput();
                }

                // Refetched after creation so the destination facts below describe the new copy.
                pwc = wcOp.fetchWCInfo(pwcName);
            } else {
                pwc = wcOp.fetchWCInfo(pwcName);
                valPatchedWC(pwc, oraBase, action);
                Trace.out("Patched WC %s is complete", pwcName);
            }

            Trace.out("Fetched WCInfo for pwc %s", pwcName);

            // Destination facts; the owner is the first element of splitClientID.
            dstNode = pwc.getNode();
			dstHome = pwc.getHomePath();
			dstVerStr = pwc.getVersion();
			dstUser = splitClientID(pwc.getUserName())[0];
			dstImgtype = pwc.getImageType();
			dstBaseImgtype = pwc.getBaseType();
			dstBugNums = pwc.getWCBugNumbers();
			dstGroups = pwc.getGroups();
        } catch (EntityNotExistsException e) {
            Trace.out("IGNORE : " + e);
            retry = true;
        }

        if (retry) {
            Trace.out("creating SIDB patched WC %s ...", pwcName);
            // Same choice of IS_SINGLE_NODE_PROV and cluster type as the retry case above, then
            // creation and a refetch. A copy still missing after creation is fatal.
            if (isActiveNode && isGHS()) {
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPS_TO_RHPS");
            } else if (isActiveNode && isGHC()) {
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPC_TO_RHPC");
            } else if (siteVer != null && !Version.isPre122(siteVer)) {
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPS_TO_RHPC");
            } else if (siteVer != null && Version.get12102Version().equals(siteVer)) {
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPC_12102");
                setArgument(GridHomeOption.TARGET_CLUSTER_TYPE.toString(), "STANDALONE");
            } else if (siteVer != null && !Version.isPre12c(siteVer)) {
                if (m_isNoRHPC) {
                    Trace.out("Is Direct set ");
                    setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHP_DIRECT_ACCESS");
                    setArgument(GridHomeOption.TARGET_CLUSTER_TYPE.toString(), "STANDALONE");
                }
            } else {
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "TRUE");
                setArgument(GridHomeOption.TARGET_CLUSTER_TYPE.toString(), "STANDALONE");
            }
            Trace.out("IS_SINGLE_NODE_PROV = %s and TARGET_CLUSTER_TYPE = %s",
                    new Object[]{getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString()),
                    getArgValue(GridHomeOption.TARGET_CLUSTER_TYPE.toString())});
            String srcBaseHome = getOracleBaseHome(srcHome, srcUser, uinfo, srcNode);
            Trace.out("srcBaseHome : " + srcBaseHome + "  srcHome : " + srcHome);
            if (srcBaseHome != null && !srcBaseHome.isEmpty() && !srcBaseHome.equals(srcHome)) {
                setArgument(GridHomeOption.ROOHOME.toString(), "TRUE");
            }
            createSIDBPatchedWC(srcBaseImgtype, srcVer, srcNode, srcGroups, srcBugNums, action, siteVer);

            if (isEvalCMD()) {
                // skip out if evaluation command
                Trace.out("Evaluation of 'move/upgrade databse' without patched SIDB workingcopy finished.");
                return GridHomeActionResult.genSuccessOutput();
            }

            try {
                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                        parametersToString(), argumentsToString());
                pwc = wcOp.fetchWCInfo(pwcName);

                dstNode = pwc.getNode();
				dstHome = pwc.getHomePath();
				dstVerStr = pwc.getVersion();
				dstUser = splitClientID(pwc.getUserName())[0];
				dstImgtype = pwc.getImageType();
				dstBaseImgtype = pwc.getBaseType();
				dstBugNums = pwc.getWCBugNumbers();
				dstGroups = pwc.getGroups();
            } catch (EntityNotExistsException e) {
                Trace.out("Workingcopy %s does not exist" + e, pwcName);
                throw new OperationException(e);
            }
        }
        // Recipients and m_wcInfo come from the patched copy, which the user action steps read.
        emailIds = getEmailIDs(pwc);
        m_wcInfo = pwc;

        Trace.out("validating source and target working copies ...");
        // A source SIDB home needs an SIDB patched copy, one with a node set, or else fails with
        // message 1598. Both nodes must then resolve to the same address.
        if (isSrcWCSIDBHome && (dstNode == null || dstNode.trim().isEmpty())) {
            Trace.out("Patched WC %s is a RAC home", pwcName);
            throw new OperationException(m_msgBndl.getMessage("1598", true, new Object[]{pwcName}));
        } else if (isSrcWCSIDBHome && (dstNode != null && !dstNode.trim().isEmpty())) {
            Trace.out("Source and Patched WC's are SIDB homes");
            valSIDBNode(srcNode, dstNode, action);
        }
        Trace.out("Validating source and patched WCs...");
        // The validation source is, in order: in SIDB mode the source home's own working copy
        // record, otherwise the source working copy, otherwise home info read remotely, from the
        // client or locally.
        if (m_mode == GridHomeFactory.RHPMode.SIDB) {
            Trace.out("local SIDB mode: Validating source and patched homes ...");
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                    parametersToString(), argumentsToString());
            WCInfo swc = wcOp.fetchHomeWCInfo(srcHome);
            PatchUpgradeValidation validation = new PatchUpgradeValidation(swc, pwc, action, m_msgBndl, m_plsnr);
            validation.validate();
            Trace.out("home %s is a valid patched home for source home %s", new Object[]{dstHome, srcHome});
            validateReadOnlyHome(swc.getHomePath(), pwc.getHomePath(), swc.getUserName(), pwc.getUserName(),
                    swc.getWCVersion(), pwc.getWCVersion(), srcNode, uinfo);
        } else if (swcName != null) {
            try {
                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                        parametersToString(), argumentsToString());
                WCInfo swc = wcOp.fetchWCInfo(swcName);
                PatchUpgradeValidation validation = new PatchUpgradeValidation(swc, pwc, action, m_msgBndl, m_plsnr);
                validation.validate();
                Trace.out("WC %s is a valid patched WC for src WC %s", new Object[]{pwcName, swcName});
                validateReadOnlyHome(swc.getHomePath(), pwc.getHomePath(), swc.getUserName(), pwc.getUserName(),
                        swc.getWCVersion(), pwc.getWCVersion(), srcNode, uinfo);
            } catch (EntityNotExistsException e) {
                Trace.out("EntityNotExistsException: %s", e.getMessage());
                throw new OperationException(e);
            }
        } else { // Validating home info.

            HomeInfoOperationImpl srcHomeInfo;
            if (srcNode != null && !srcNode.trim().isEmpty() && uinfo != null) {
                Trace.out("Retrieving remote source home info...");
                srcHomeInfo = getHomeInfo(srcHome, srcNode, uinfo);
            } else if (client != null) {
                Trace.out("Retrieving source home info from client...");
                srcHomeInfo = getHomeInfo(srcHome, client);
            } else {
                Trace.out("Retrieving local source home info...");
                srcHomeInfo = getHomeInfo(srcHome);
            }
            PatchUpgradeValidation validation = new PatchUpgradeValidation(srcHomeInfo, pwc, action, m_msgBndl, m_plsnr);
            validation.validate();
            Trace.out("WC %s is a valid patched WC for src home %s", new Object[]{pwcName, srcHome});
            validateReadOnlyHome(srcHome, pwc.getHomePath(), srcHomeInfo.getOwner(), pwc.getUserName(),
				srcHomeInfo.getVersion(), pwc.getWCVersion(), srcNode, uinfo);
        }
        Trace.out("3 valBugNumsDelta");
        // The destination must carry the bug numbers the action requires relative to the source.
        valBugNumsDelta(srcBugNums, dstBugNums, action, siteVer, srcVer, dstVerStr);
        Trace.out("finished validating source and target working copies");

        // The result starts as exception output and is replaced on success.
        String retVal = GridHomeActionResult.genExceptionOutput(); // initialize

        try {

            // Upgrade ends here. DBUA arguments are stored, an evaluation run may do the
            // pre-upgrade check, and upgradeSIDB does the work, with retry telling it the patched
            // copy was just created.
            if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                //get the additional DBUA arguments for the destination db version
                Trace.out("Checking additional dbua args specified ");
                setParameter(InternalParameter.USER_DBUA_ARGS.toString(), getDBUAArgs(dstVerStr));
                if (isEvalCMD()) {
                    if (isPreUpgrade() && !Version.isPre18(Version.getVersion(dstVerStr))) {
                        OracleDBHomeUpgradeImpl dbHomeUpgrade =   new OracleDBHomeUpgradeImpl(m_plsnr);
                        dbHomeUpgrade.preUpGradeDBCheck(srcHome, dstHome, dstUser, dbName, srcVer);
                    }
                    // skip out if evaluation command
                    Trace.out("Evaluation of 'upgrade databse'for SIDB finished.");
                    return GridHomeActionResult.genSuccessOutput();
                }
                return upgradeSIDB(srcHome, srcNode, srcVer, dstHome, dstUser,
                        isActiveNode, siteVer, uinfo, retry, isSiteRHPEnabled);
            }


            boolean isSIHAsite = false;

            // On a server, for a remote node, a patched copy site of type ORACLERESTART is flagged
            // so the RHPC branch below is not taken for it.
            if (!isActiveNode && isGHS()) {
                Trace.out("Checking if the site is type SIHA");
                String siteName = pwc.getSiteName();

                SiteFactory sfact = SiteFactory.getInstance(m_repository);
                Site siteOb = sfact.fetchSite(siteName);
                isSIHAsite = siteOb.getSiteType() == SiteType.ORACLERESTART;

                if (isSIHAsite) {
                    Trace.out("Moving db on SIHA site " + siteName);
                }
            }


            // Local node: NODE is set to the source node and moveDatabase runs. The messages
            // differ between server and client.
            if (isActiveNode) {
                Trace.out("Moving db on current cluster ...");
                setArgument(GridHomeOption.NODE.toString(), srcNode);
                writeMessage(m_msgBndl.getMessage(isGHS() ? "1199" : "1193", false, new Object[]{srcHome, dstHome}));
                moveDatabase(srcHome, dstHome, dstUser, srcVer);
                writeMessage(m_msgBndl.getMessage(isGHS() ? "1200" : "1194", false));
                retVal = GridHomeActionResult.genSuccessOutput();
            } else {
                // A 12.2 or later site with RHPC that is not ORACLERESTART: parameters carry
                // homes, owner, LOCAL storage and version, and invokeRHPC runs MOVE_DATABASE on
                // the client.
                if (siteVer != null && !Version.isPre122(siteVer)  && !m_isNoRHPC && !isSIHAsite) {
                    // the node belongs to a 12.2 or greater cluster
                    Trace.out("Connecting to 12.2 RHPC to move database ...");
                    setArgument(GridHomeOption.NODE.toString(), srcNode);
                    setParameter(InternalParameter.SRCHOME.toString(), srcHome);
                    setParameter(InternalParameter.DESTHOME.toString(), dstHome);
                    setParameter(InternalParameter.DESTHOMEOWNER.toString(), dstUser);
                    setParameter(InternalParameter.STORAGE_TYPE.toString(), StorageType.LOCAL.toString());
                    setParameter(InternalParameter.DBSW_VER.toString(), srcVer);
                    writeMessage(m_msgBndl.getMessage("_014", false));
                    writeMessage(m_msgBndl.getMessage("1193", false, new Object[]{srcHome, dstHome}));
                    retVal = invokeRHPC(client, ClientProxy.ClientMethod.MOVE_DATABASE);
                    writeMessage(m_msgBndl.getMessage("1194", false));

                } else {
                    // Direct path. validateNonrollingOption with isSIDB true sets -nonrolling to
                    // TRUE. Database names come from -sid in SIDB mode and from -dbname otherwise,
                    // split on commas. rhphelper is null in SIDB mode, where local helpers are
                    // used instead.
                    validateNonrollingOption(srcHome, dstHome, dbVersion, dstUser, srcNode, uinfo, true, action);
                    final List<String> dbs = (m_mode == GridHomeFactory.RHPMode.SIDB)
                            ? new ArrayList<String>(Arrays.asList(sidArg.split(",")))
                            : new ArrayList<String>(Arrays.asList(dbName.split(",")));
                    // this object is instantiated once for all databases
                    final RHPHELPERUtil rhphelper = (m_mode == GridHomeFactory.RHPMode.SIDB)
                            ? null
                            : new RHPHELPERUtil(dstHome, uinfo, srcUser, true, false, dbVersion);

                    // With a known site version, each database must belong to the source home.
                    for (String db : dbs) {
                        if (siteVer != null) {
                            // we are in a remote cluster
                            Trace.out("verifying that database %s belongs to the source home", db);
                            valDBBelongs2Home(srcHome, dstHome, db, srcNode, uinfo, false);
                        }
                    }

                    if (isEvalCMD()) {
                        // skip out if evaluation command
                        Trace.out("Evaluation of 'move databse' for SIDBs finished.");
                        return GridHomeActionResult.genSuccessOutput();
                    }
                    writeMessage(m_msgBndl.getMessage("1308", false, new Object[]{Utils.strListToList2(dbs)}));
                    Trace.out("copying config files ...");
                    // isRooHome is true only when both base homes are known and each differs from
                    // its home: base /b1 for home /h1 and base /b2 for home /h2 gives true. It
                    // selects the copyWCConfig forms that take both base homes.
                    String srcBaseHome = getOracleBaseHome(srcHome, srcUser, uinfo, srcNode);
                    String dstBaseHome = getOracleBaseHome(dstHome, srcUser, uinfo, dstNode);
                    boolean isRooHome = false;
                    if (srcBaseHome != null && !srcBaseHome.isEmpty() && dstBaseHome != null && !dstBaseHome.isEmpty()) {
                        isRooHome = !srcBaseHome.equals(srcHome) && !dstBaseHome.equals(dstHome);
                    }
                    // SIDB mode uses the local copyWCConfig forms. Otherwise the forms that run on
                    // the source node as srcUser with credentials are used.
                    if (m_mode == GridHomeFactory.RHPMode.SIDB) {
                        if (isRooHome) {
                            new OracleDBHomeImpl().copyWCConfig(srcHome, dstHome, srcBaseHome, dstBaseHome, dbs, isRooHome);
                        } else {
                            new OracleDBHomeImpl().copyWCConfig(srcHome, dstHome, dbs);
                        }
                    } else {
                        if (isRooHome) {
                            new OracleDBHomeImpl().copyWCConfig(srcHome, dstHome, srcBaseHome, dstBaseHome, srcUser, dbVersion,
                                    Arrays.asList(srcNode), dbs, uinfo, isRooHome);
                        } else {
                            new OracleDBHomeImpl().copyWCConfig(srcHome, dstHome, srcUser, dbVersion, Arrays.asList(srcNode), dbs, uinfo);
                        }
                    }
                    Trace.out("finished copying config files");

                    // Stop option, disconnect and noreplay are set only when given. The flags are
                    // parsed with Boolean.valueOf, so any text other than true, in any case, gives
                    // false.
                    MoveDatabaseOptionalArgs mvDBargs = new MoveDatabaseOptionalArgs();

                    String stopOption = getArgValue(GridHomeOption.STOPOPTION.toString());
                    if (stopOption != null) {
                        mvDBargs.setStopOption(stopOption);
                    }

                    String isDisconnect = getArgValue(GridHomeOption.DISCONNECT.toString());
                    if (isDisconnect != null) {
                        mvDBargs.setDisconnectOption(Boolean.valueOf(isDisconnect));
                    }

                    String isNoreplay = getArgValue(GridHomeOption.NOREPLAY.toString());
                    if (isNoreplay != null) {
                        mvDBargs.setNoreplayOption(Boolean.valueOf(isNoreplay));
                    }

                    mvDBargs.setProgressListener(m_plsnr);


                    // For each database: pre user actions outside SIDB mode, then a GH_DB_MOVE
                    // checkpoint named source_patched_db, such as swc1_pwc1_db1, with the source
                    // home hashCode in place of swc1 for an unmanaged home. A database whose
                    // checkpoint records success is skipped.
                    for (final String db : dbs) {
						m_wcInfo = pwc; // fix the wcinfo for each db in the list

						if (((m_mode != GridHomeFactory.RHPMode.SIDB &&
							(!m_wcInfo.getAllUserActionList(UserActionOperationType.MOVE_DATABASE).isEmpty())))) {
							// execute pre useractions
							Trace.out("executing pre-useractions for db %s ...", db);
							setArgument(GridHomeOption.TARGETNODE.toString(), srcNode);
							executePreUserActionNoRHPC(pwcName, db, UserActionOperationType.MOVE_DATABASE);
							Trace.out("executed pre-useractions for db %s", db);
						}

						ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE.toString();
						String ckptFileName = (swcName != null ? swcName : srcHome.hashCode()) + "_" + pwcName + "_" + db;
						Trace.out("Checkpoint file name is %s ...", ckptFileName);
						setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);
						// In SIDB mode, exists is forced to true so no start record is written,
						// and success is forced to false, so every database is moved.
						boolean isCkptExists = ((m_mode == GridHomeFactory.RHPMode.SIDB) ? true :
							"TRUE".equals(isGHCheckpointExists(ckptName)));
						Trace.out("Does checkpoint file %s exist? %s", new Object[]{ckptFileName, Boolean.toString(isCkptExists)});
						if (!isCkptExists) {
							Trace.out("creating checkpoint %s", ckptName);
							// Only a missing checkpoint gets a start record, so a rerun keeps its
							// earlier record.
							writeCkptStart(ckptName);
						}
						boolean isCkptSuc = ((m_mode == GridHomeFactory.RHPMode.SIDB) ? false :
							"TRUE".equals(readGHCheckpoint(ckptName)));


                        if (!isCkptSuc) {
                            Trace.out("SIDB is either on a 11.2.0.x or 12.1.0.2 cluster  or on RHP Direct cluster, or " +
                                    "not in a cluster");
                            writeMessage(m_msgBndl.getMessage("1658", false, new Object[]{db}));
                            // The SID is the database name with every occurrence of the UNDERSCORE
                            // constant removed.
                            final String sid = db.replaceAll(String.valueOf(UNDERSCORE), "");
                            Trace.out("Eliminate underscore to create SID:%s", sid);
                            // Clustered node: rhphelper points the database at the destination
                            // home, then sqlpatch runs by database name. Unclustered node: PDB
                            // state is saved, the database is stopped (IMMEDIATE by default),
                            // sqlpatch runs by SID and oratab is updated. In SIDB mode a sqlplus
                            // call with no output fails with message 1069.
                            if (siteVer != null) {
                                // we are in a remote cluster
                                StopOptions stopOptionObj = ((stopOption != null)
                                        ? StopOptions.getEnumMember(stopOption)
                                        : null);
                                Trace.out("remote node is in a pre-12.2 cluster or is RHP Direct Cluster");
                                rhphelper.moveDatabase(Arrays.asList(db), dstHome, mvDBargs, srcNode);
                                Trace.out("modified ORACLE_HOME attribute");
                                Trace.out("executing sqlpatch for database %s ...", db);
                                applySqlPatch(srcHome, dstHome, null, srcUser, srcNode, uinfo, db, dbVersion, stopOptionObj, null, false);
                                Trace.out("executed sqlpatch");
                            } else {
                                Trace.out("SIDB is not on a cluster");
                                StopOptions stopOptionObj = ((stopOption != null)
                                        ? StopOptions.getEnumMember(stopOption)
                                        : StopOptions.IMMEDIATE);
                                // Outside SIDB mode, commands go through a RemoteListener wrapping
                                // the progress listener and run on the node as srcUser.
                                RemoteListener remLsnr = (m_mode == GridHomeFactory.RHPMode.SIDB) ? null : new RemoteListener(m_plsnr);
                                SQLPLUSUtil sqlplus = (m_mode == GridHomeFactory.RHPMode.SIDB) ? new SQLPLUSUtil(srcHome)
                                        : new SQLPLUSUtil(srcHome, uinfo, remLsnr);
                                Trace.out("saving PDB state ...");
                                if (m_mode == GridHomeFactory.RHPMode.SIDB) {
                                    CommandResult sqlresult = sqlplus.savePDBState(sid);
                                    if (sqlresult.getResultString() == null) {
                                        throw new OperationException(m_msgBndl.getMessage("1069", true,
                                                new Object[]{"Local_SIDB_Move-null1"}));
                                    }
                                    writeMessage(Utils.strArrToString(sqlresult.getResultString(), LSEP));
                                } else {
                                    sqlplus.savePDBState(sid, srcNode, srcUser);
                                }
                                Trace.out("stopping database %s ...", db);
                                writeMessage(m_msgBndl.getMessage("1747", false, new Object[]{sid}));
                                if (m_mode == GridHomeFactory.RHPMode.SIDB) {
                                    CommandResult sqlresult = sqlplus.stopDatabase(sid, stopOptionObj);
                                    if (sqlresult.getResultString() == null) {
                                        throw new OperationException(m_msgBndl.getMessage("1069", true,
                                                new Object[]{"Local_SIDB_Move-null2"}));
                                    }
                                    writeMessage(Utils.strArrToString(sqlresult.getResultString(), LSEP));
                                } else {
                                    sqlplus.stopDatabase(sid, stopOptionObj, srcNode, srcUser);
                                }
                                Trace.out("stopped database %s", db);
                                Trace.out("executing sqlpatch for database %s using SID %s ...", new Object[]{db, sid});
                                if (m_mode == GridHomeFactory.RHPMode.SIDB) {
                                    applySqlPatch(srcHome, dstHome, sid, null, null, uinfo, null, dbVersion, stopOptionObj, null, false);
                                } else {
                                    applySqlPatch(srcHome, dstHome, sid, srcUser, srcNode, uinfo, null, dbVersion, stopOptionObj, null, false);
                                }
                                Trace.out("executed sqlpatch");
                                Trace.out("updating oratab ...");
                                if (m_mode == GridHomeFactory.RHPMode.SIDB) {
                                    // In SIDB mode oratab is updated for the SID with a MoveHelper
                                    // built from both homes; otherwise rhphelper updates it on the
                                    // node.
                                    new MoveHelper(srcHome, dstHome).updateOratab(sid);
                                } else {
                                    rhphelper.updateOratab(sid, dstHome, srcNode);
                                }
                                Trace.out("updated oratab");
                            }
                            // A pre-12c destination also prints message 1490 after each database.
                            if (Version.isPre12c(Version.getVersion(dstVerStr))) {
                                writeMessage(m_msgBndl.getMessage("1490", false));
                            }

							// Outside SIDB mode, post user actions run after IsRHPDataPatch is set
							// to TRUE on m_uaOp. Checkpoint state parameters are then cleared, and
							// success is written for this database.
							if ((m_mode != GridHomeFactory.RHPMode.SIDB &&
								(!m_wcInfo.getAllUserActionList(UserActionOperationType.MOVE_DATABASE, false).isEmpty()))) {
								// execute post useractions
								Trace.out("executing post-useractions for db %s ...", db);
								setArgument(GridHomeOption.TARGETNODE.toString(), srcNode);
								m_uaOp.setIsRHPDataPatch(Boolean.TRUE);
								executePostUserActionNoRHPC(db, UserActionOperationType.MOVE_DATABASE);
								Trace.out("executed post-useractions for db %s", db);
							}

							// remove checkpoint parameters for next iteration
							removeParameter(InternalParameter.CHKPT_STATE.toString());
							removeParameter(InternalParameter.CHKPT_PROPS.toString());

							//create chk point for db move = success
							if(m_mode != GridHomeFactory.RHPMode.SIDB)	writeCkptSuc(ckptName);
						}
					}
					Trace.out("all specified dbs have been moved ... removing checkpoints ...");
					// Checkpoint files of all the databases are removed, using the same source key
					// as when they were written.
					removeCheckpoints((swcName != null ? swcName : String.valueOf(srcHome.hashCode())), pwcName, dbs);
					retVal = GridHomeActionResult.genSuccessOutput();
				}
			}
			if (isEvalCMD()) {
				// skip out if evaluation command
				Trace.out("Evaluation of 'move/upgrade' database for pre 12.2 finished.");
				return GridHomeActionResult.genSuccessOutput();
			}
			// The result goes through sendMail, naming -dbname and the patched copy in message
			// 1408.
			return sendMail(parametersToString(), argumentsToString(),
					m_msgBndl.getMessage("1407", false), m_msgBndl.getMessage("1408", false, new Object[]{dbName, pwcName}), retVal, notify, emailIds);
		} catch (CmdToolUtilException | ConfigurationException | SiteException | DatabaseException | ExecException | GridHomeActionException | GridHomeClientException
				| HelperException | InvalidArgsException | PatchHomeException | RepositoryException | SoftwareHomeException | EntityNotExistsException e) {
			Trace.out("attempt to move SIDB failed with exception %s : %s", new Object[]{e.getClass().getName(), e});
			throw new OperationException(e);
		}
	}

	private String moveDatabase(String srcHome, String dstHome, String dstHomeOwner, String srcVer) throws OperationException, SoftwareHomeException, PatchHomeException, GridHomeActionException, GridHomeClientException{
        // Moves databases on the local cluster from srcHome to dstHome as a stored batch move.
        // Databases come from -dbname, or from the cluster configuration for the home, minus
        // -excludedblist. Batches are one SIDB node, a smart move plan, user batches padded with
        // missing nodes, or one node per batch. DBInfo list, homes, owner and options are then
        // stored, and the batch move runs and returns its summary.
        Trace.out("Running move home operation");
        
        boolean isSrcShared, isDstShared;
        // Sharedness stays false for SIDB homes. For other homes, both sides are read as the
        // destination owner.
        isDstShared = isSrcShared = false;
        
        // initializing checkpoint variables
        String ckptName = null;
        String failedDB = null;
        Version srcver = null;
		String ckptFileName = null;
        
        String batches = null;
        
        try {
            
            // DBNAME holds a comma list. An empty list means every configured database whose home
            // is srcHome.
            final String dbnameOpt = getArgValue(GridHomeOption.DBNAME.toString());
            List<String> dbs = new ArrayList<String>();
            if (dbnameOpt != null) {
              dbs = new ArrayList<String>(Arrays.asList(dbnameOpt.split(",")));
            }
            final String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
            final String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
            
            final String nodesStr = getArgValue(GridHomeOption.NODE.toString());
            // A single value in -node, such as n1 rather than n1,n2, marks an SIDB home.
            final boolean isSIDBHome = ( nodesStr != null )
                                        && ( nodesStr.split(",").length == 1 );
            
            batches = getArgValue(GridHomeOption.BATCHES.toString());
            final boolean isSmartmove = getArgValue(GridHomeOption.SMARTMOVE.toString()) != null;
            
            Trace.out("swcName is..." + swcName + "  pwcName is..." + pwcName);
            
            // ---- retrieving the list of databases to be moved
            List<String> dbs2Move = ( dbs.isEmpty() ? getDBListOnHome(srcHome) : dbs );
            
            // removing excluded databases
            if (getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()) != null) {
                final List<String> exclDBList = 
                    new ArrayList<String>(Arrays.asList(
                        getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()).split(",")));
                dbs2Move.removeAll(exclDBList);
            }
            
            // Nothing left, for example a home holding only db1 with -excludedblist db1, fails
            // with NO_DBS_TO_MOVE_FROM_HOME.
            if (dbs2Move.isEmpty())
                throw new OperationException(PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME, srcHome);
            // setting the list of databases to be moved in the arguments of this operation
            setArgument(GridHomeOption.DBNAME.toString(), Utils.strListToList2(dbs2Move));
            
            // retrieving software version at source home
            srcver = Version.getVersion(srcVer);
            
            if (!isSIDBHome) {
                isDstShared = isSharedPath(dstHome, dstHomeOwner);
                isSrcShared = isSharedPath(srcHome, dstHomeOwner);
            }

            Trace.out("checking if non-rolling option is required ...");
            // Called with no node and no credentials, so validateNonrollingOption takes its local
            // branch outside SIDB mode. For SIDB homes it only sets -nonrolling.
            validateNonrollingOption(srcHome, dstHome, srcver, dstHomeOwner, null,
                                     null, isSIDBHome, GHOperationType.METHOD.MOVE_DATABASE);

            // initializing parameters for continue move
            final String isNonRolling = getArgValue(GridHomeOption.NONROLLING.toString());
            final boolean isDisconnect = getArgValue(GridHomeOption.DISCONNECT.toString()) != null;
            final boolean isNoreplay = getArgValue(GridHomeOption.NOREPLAY.toString()) != null;
            
            // Defaults: drain timeout -1 and -saf 50, each replaced by the parsed integer option.
            // The stop option becomes NOT_SPECIFIED when missing or blank.
            int drainTimeout = -1;
            if (getArgValue(GridHomeOption.DRAINTIMEOUT.toString()) != null)
                drainTimeout = Integer.parseInt(getArgValue(GridHomeOption.DRAINTIMEOUT.toString()));
            
            String stopOption = getArgValue(GridHomeOption.STOPOPTION.toString());
            if (( stopOption == null ) || ( stopOption.trim().isEmpty() ))
                stopOption = "NOT_SPECIFIED";

            int saf = 50; // default value
            if (getArgValue(GridHomeOption.SAF.toString()) != null)
                saf = Integer.parseInt(getArgValue(GridHomeOption.SAF.toString()));

            final boolean isSeparate = getArgValue(GridHomeOption.SEPARATE.toString()) != null;
                        
            boolean isKeepPlacement = (getArgValue(GridHomeOption.KEEPPLACEMENT.toString()) != null);
            
            final OracleDBHomeImpl oracleDBHomeImpl =
              new OracleDBHomeImpl(m_plsnr, m_containerType);

            Trace.out("Databases are being moved to " + dstHome);

            // list of batches of nodes
            List<List<String>> batchesList = new ArrayList<List<String>>();

            // creating batches
            final List<String> clusterNodes =
              new ArrayList<String>(Arrays.asList((new ClusterUtil()).getActiveNodes()));

            // a) single-instance database home

            if (isSIDBHome) {
                // SIDB: one batch holding the single node, with SMARTMOVE and DEFAULT_MOVE_GI set
                // as in the default plan.
                Trace.out("moving SIDBs on local cluster ...");

                batchesList.add(
                    new ArrayList<String>(Arrays.asList(new String[] { nodesStr })));
                
                setArgument(GridHomeOption.SMARTMOVE.toString(), "TRUE");
                setParameter(InternalParameter.DEFAULT_MOVE_GI.toString(), "TRUE");

            // b) smartmove 
            } else if ( isSmartmove ) {
                Trace.out("smartmove : generating batches");
                
                // Smart move: SmartMoveOpImpl plans from the databases and -saf, and the plan is
                // printed with message 1460.
                final SmartMoveOpImpl smu = new SmartMoveOpImpl(dbs2Move, saf);
                writeMessage(m_msgBndl.getMessage("1461", false));
                
                batchesList = smu.getPlan();
                writeMessage(m_msgBndl.getMessage("1460", false,
                    new Object[] { BatchMoveOpImpl.batches2String(batchesList) }));
                
            // c) user-specified batches
            } else if ( batches != null ) {
                Trace.out("user-specified batches");

                final BatchMoveOpImpl batchMove = 
                    new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
                    
                // User batches: domain parts are dropped, so (n1.d,n2.d) becomes [n1, n2]. Active
                // cluster nodes that are not named are appended, one per batch.
                List<List<String>> batchesArgVal = batchMove.retrieveUserSpecifiedBatches();
                final List<String> userSpecNodes = new ArrayList<String>();
                
                for ( List<String> batch : batchesArgVal ) {
                    List<String> batchHosts = new ArrayList<String>();
                    for ( String baseNode : batch )
                        batchHosts.add(baseNode.split("\\.")[0]);
                    
                    batchesList.add(batchHosts);
                    userSpecNodes.addAll(batchHosts);
                }
                
                // adding other cluster nodes
                clusterNodes.removeAll(userSpecNodes);
                if ( !clusterNodes.isEmpty() ) {
                    Trace.out("User-specified batches do not include nodes : %s", 
                                clusterNodes.toString());

                    for ( String node : clusterNodes ) {
                        Trace.out("adding node %s as a batch ...", node);
                        batchesList.add(
                            new ArrayList<String>(Arrays.asList(new String[] { node })));
                    }
                }

            // d) non-batch/non-smart
            } else {
                Trace.out("non-batch/non-smart");
                
                // Default: one batch per active node, with SMARTMOVE and DEFAULT_MOVE_GI set.
                for ( String clNode : clusterNodes )
                    batchesList.add(
                        new ArrayList<String>(Arrays.asList(new String[] { clNode })));
                
                setArgument(GridHomeOption.SMARTMOVE.toString(), "TRUE");
                setParameter(InternalParameter.DEFAULT_MOVE_GI.toString(), "TRUE");
            }

            Trace.out("batches : %s", batchesList.toString());

            // setting batches in arguments
            setArgument(GridHomeOption.BATCHES.toString(),
                        BatchMoveOpImpl.batches2String(batchesList));

            // evaluation command -- skipping the rest in this case
            if ( isEvalCMD() ) {
                Trace.out("Evaluation of 'move database' finished.");
                
                return GridHomeActionResult.genSuccessOutput(new String[0]);
            }

            // validating batches before resorting to continue move
            BatchMoveOpImpl.validateBatches(batchesList);

            // populating database information
            // retrieving database types for databases being moved
            final List<MoveDBStateInfo.DBInfo> dbInfos = new ArrayList<MoveDBStateInfo.DBInfo>();
            final List<String> dbInfoStrList = new ArrayList<String>();

            // retrieving database object factory
            final DatabaseFactory dbFactory = DatabaseFactory.getInstance();

            // retrieving information about individual databases being moved
            for ( String db2Move : dbs2Move ) {
                Trace.out("retrieving info about database %s ...", db2Move);
                
                // Each database is read from the cluster configuration with the source version to
                // get its type and whether it is admin-managed. The DBInfo string forms go into
                // DB_NAMES.
                final Database dbObj = dbFactory.getDatabase(db2Move, srcver);
                
                final DatabaseType dbType = dbObj.databaseType();
                final boolean isAdminManaged = dbObj.isAdminManaged();
                
                Trace.out("database %s is a %s database and is %s-managed ...",
                          db2Move, dbType.toString(), ( isAdminManaged ? "admin" : "policy" ));
                
                // generating DBInfo object
                final MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(db2Move, swcName, srcHome, pwcName,
                                                 dstHome, dstHomeOwner, srcver,
                                                 dbType,
                                                 isAdminManaged);
                
                dbInfos.add(dbInfo);
                dbInfoStrList.add(dbInfo.toString());
            }

            // setting database information in parameters
	          setParameter(InternalParameter.DB_NAMES.toString(),
                         Utils.strListToList2(dbInfoStrList));  
            setParameter(InternalParameter.SRCHOME.toString(), srcHome);
            setParameter(InternalParameter.DESTHOME.toString(), dstHome);
            setParameter(InternalParameter.DESTHOMEOWNER.toString(), dstHomeOwner);
            
            setArgument(GridHomeOption.DISCONNECT.toString(),
                ((isDisconnect) ? Boolean.TRUE.toString() : "NOT_SPECIFIED"));
            setArgument(GridHomeOption.NOREPLAY.toString(),
                ((isNoreplay) ? Boolean.TRUE.toString() : "NOT_SPECIFIED"));
            setArgument(GridHomeOption.DRAINTIMEOUT.toString(), Integer.toString(drainTimeout));
            setArgument(GridHomeOption.STOPOPTION.toString(), stopOption);
            // CONTINUE TRUE must be set before BatchMoveOpImpl is built, because the batch move
            // takes its arguments as a string when constructed. storeMoveDBStates comes before
            // continueMove, so a later -continue, -revert or -abort finds the stored states.
            setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
        	
            final BatchMoveOpImpl batchMove =
              new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
            
            // storing MoveDBStates in the backend repository
            Trace.out("Storing MoveDBStates in backend repository ...");
            batchMove.storeMoveDBStates();
            Trace.out("Stored MoveDBStates in backend repository");
            
            // calling move sequence
            Trace.out("starting DB move ...");
            
            
            batchMove.continueMove();
            
            return batchMove.getSummary();
        } catch (   AdminHelperException |
        			ClusterException |
        			ClusterUtilException |
        			ConfigurationException |
        			NotExistsException |
        			ServerException |
        			UtilException e) {
                    
            Trace.out("attempt to move database on local cluster failed " +
                      "with exception %s : %s", e.getClass().getName(), e);
            
            throw new OperationException(e);
          
        } catch (SoftwareModuleException e) {
            Trace.out("attempt to move database on local cluster failed " +
                        "with SoftwareModuleException : %s", e);
            
            throw new OperationException(e);
        }

    }

	  private void createPatchedWC(boolean isSrcShared, StorageType srcStType,
			       String srcBaseImgtype, String srcVer, EnumMap<OracleGroupsEnum, String> srcGroups, 
			       String srcBugNums, GHOperationType.METHOD action, 
			       Version siteVersion) throws OperationException{
		  
		  // Creates the patched or upgraded working copy from the image named by -image. Groups
		  // come from the source. Sharedness is checked on the client, through invokeRHPC, or on
		  // -path. Versions, image types and bug numbers are checked against the image.
		  // WorkingCopyOperationImpl.add runs unless the creation checkpoint already records
		  // success.
		  String dbName = null;
	    try {
	        dbName = getArgValue(GridHomeOption.DBNAME.toString());
	        // DBNAME is removed while the copy is created and restored in finally when it had a
	        // value, also after a failure.
	        removeArgument(GridHomeOption.DBNAME.toString());
	        
	        final String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
	        
	        // parameters and arguments
	        final String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
	        final String srcHomePath = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
	        final String srcSiteName = getParamValue(InternalParameter.SRCHOME_SITE.toString());
	        
	        // creating new working copy
	        final String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
	        // WORKINGCOPY is set to the patched name for the add below.
	        setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);
	        
	        final String pwcPath = getArgValue(GridHomeOption.PATH.toString());
	        final String oraBase = getArgValue(GridHomeOption.ORACLEBASE.toString());
	        final String client = getArgValue(GridHomeOption.CLIENT.toString());
	        Trace.out("Client is %s", client);
	        final String dstImgName = getArgValue(GridHomeOption.IMAGE.toString());		
	        // -image must be given for creation.
	        valOptImg(dstImgName,action);
	        final String user = getArgValue(GridHomeOption.USER.toString());
	        boolean isDstShared = true;
	        
	        boolean isManagedHome = ( swcName != null );

	        // new version of patched working copy
	        String dstVer = null;
	        String dstBaseImgtype = null;
	        String dstBugNums = null;
	        
	        // setting groups for this operation
            final String grpStr = 
              OracleProvGroupsImpl.alterGroupsStrFormat(Utils.enumMap2String(srcGroups));
          
            // Groups are set from the source's groups; when the source has none, no -groups
            // argument is set.
            if ( grpStr != null )
              this.setArgument(GridHomeOption.GROUPS.toString(), grpStr);

	        
	        // validating arguments:
	        // .. either oracle base be specified or source working copy must be specified
	        if (( swcName == null ) && ( oraBase == null ))
	            throw new OperationException(m_msgBndl.getMessage("1304", true, pwcName));

	          // checking shared nature of the patched working copy
	          Trace.out("check the sharedness of path of patched working copy");
	          // On a client without -path: with ACFS configured, the copy goes on shared storage.
	          // Otherwise the base directory's sharedness decides, and a shared source with an
	          // unshared destination fails with message 1312 or 1361.
	          if ( isGHC() && ( pwcPath == null ) ) {
	              // check if ACFS is configured on this GHC
	              if ( isACFSConfiguredOnGHC(client) ) {
	                  Trace.out("GHC is configured with disk group, patched workingcopy will be on shared storage.");
	              } else {
	                  Trace.out("GHC is not configured with disk group, hence path " +
	                          "needs to be set to a default value under Oracle base.");
	                  
	                  isDstShared = isSharedPath(oraBase, user);
	                  Trace.out("oraclebase = %s as user %s isShared %s", oraBase, user, isDstShared);
	                  
	                  // a shared source home needs a shared patched working copy
	                  if (isSrcShared && !isDstShared) {
	                      if ( action.equals(GHOperationType.METHOD.MOVE_DATABASE) )    
	                          throw new OperationException(m_msgBndl.getMessage("1312", true));
	                      else if ( action.equals(GHOperationType.METHOD.UPGRADE_DATABASE) ) 
	                          throw new OperationException(m_msgBndl.getMessage("1361", true));
	                  }
	              }
	          } else if ( isGHS() && !clusterName.equalsIgnoreCase(srcSiteName) ) {
	              // passing parameters to the source site and checking sharedness there
	              setParameter(InternalParameter.SRC_STORAGE_TYPE.toString(), srcStType.toString());
	              // Server with a client source: the client runs MOVEDB_SHAREDCHECK with the
	              // source storage type and sharedness, and a failure throws with all outputs.
	              setParameter(InternalParameter.IS_SRC_SHARED.toString(), (isSrcShared ? "TRUE" : "FALSE"));
	              
	              writeMessage(m_msgBndl.getMessage("_014", false));
	              if ( action.equals(GHOperationType.METHOD.MOVE_DATABASE) )    
	                  writeMessage(m_msgBndl.getMessage("1296", false));
	              else if ( action.equals(GHOperationType.METHOD.UPGRADE_DATABASE) )    
	                  writeMessage(m_msgBndl.getMessage("1363", false));
	              
	              String retVal = invokeRHPC(srcSiteName, ClientProxy.ClientMethod.MOVEDB_SHAREDCHECK);
	              
	              writeMessage(m_msgBndl.getMessage("1297", false));
	              
	              final GridHomeActionResult result = new GridHomeActionResult(retVal);
	          
	              if (!result.isSuccess())
	                  throw new OperationException(result.getAllOutputs());
	          }  else if (pwcPath != null) {
	              
	              // -path given: its sharedness, read as -user, is checked against the source,
	              // with the destination treated as LOCAL storage.
	              isDstShared = isSharedPath(pwcPath, user);
	              Trace.out("path = %s as user %s isShared %s", pwcPath, user, isDstShared);

	              // validate the sharedness of source and patched working copy
	              valWcSharedness(
	                srcStType, isSrcShared,
	                StorageType.LOCAL, isDstShared,
	                ((swcName != null) ? swcName : srcHomePath),
	                pwcName, isManagedHome, action);
	          }

            // Creating patched/upgraded working copy
            // fetching the image information of the destination image
            final ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl, 
                                     parametersToString(), argumentsToString());
            
            // Destination version, base type and bug numbers come from the image record and are
            // checked against the source before creation.
            final ImageInfo imgInfo = imgOp.fetchImageInfo(dstImgName);
            dstVer = imgInfo.getVersion();
            dstBaseImgtype = imgInfo.getBaseType();
            dstBugNums = imgInfo.getImgBugNumbers();
            
            // base image type for source and destination
            PatchUpgradeValidation.validateImageType(srcBaseImgtype,
                                                        dstBaseImgtype, action, m_msgBndl);    
            PatchUpgradeValidation.validateVersion(srcVer, dstVer, action,m_msgBndl);
            
            Trace.out("4 valBugNumsDelta");
            valBugNumsDelta(
                    srcBugNums, dstBugNums, action, siteVersion, srcVer, dstVer);

	          // instantiating a working copy operation object
	          WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
	                  m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
	          
	          // The checkpoint file name goes into CHKPT_NAME before the checkpoint calls read it.
	          // A missing checkpoint gets a start record. add runs only when no success is
	          // recorded, and success is written only after add succeeds.
	          m_ckptFileName = getCreateWCCKptName(action, swcName, srcHomePath, pwcName);
	          
	          Trace.out("Checkpoint file name is...%s", m_ckptFileName);
	          
	          String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE_PWC_CREATION.toString();
	          
	          setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
	         
	          boolean isCkptExists = "TRUE".equals(isGHCheckpointExists(ckptName));
	            
	          if(isCkptExists == false)
	             writeCkptStart(ckptName);
	          
	
          
	          // reading the checkpoint
	          final boolean isCkptSuc = "TRUE".equals(readGHCheckpoint(ckptName));
	
	          // performing the operation if not completed successfully
	          if ( !isCkptSuc ) {
	              
	              // creating working copy
	              Trace.out("Creating pwc %s ...", pwcName);
	              final String retVal = wcOp.add();
	              
	              // parsing the result
	              final GridHomeActionResult result = new GridHomeActionResult(retVal);
	              
	              if (!result.isSuccess())
	                  throw new OperationException(result.getAllOutputs());
	              
	              // writing checkpoint in case of success
	         	 writeCkptSuc(ckptName);
	          }
	        } catch (AdminHelperException |
                     ClusterException |
                     ClusterUtilException | 
                     EntityNotExistsException |
                     GridHomeActionException |
                     NotExistsException |
                     UtilException e) {
	          Trace.out("attempt to create patched wc failed " +
	                        "with exception %s : %s", e.getClass().getName(), e);
	            throw new OperationException(e);
	        } catch (SoftwareModuleException e) {
	          Trace.out("attempt to create patched wc failed with SoftwareModuleException : %s", e);
	          
	          throw new OperationException(e);
          } finally {
          	if (dbName != null)
          	setArgument(GridHomeOption.DBNAME.toString(), dbName);
          }
    }

  /**
   * Creates the patched working copy on a pre-12.2 cluster. There is no
   * checkpointing here.
   */
  private void createPatchedWC112GI(
    boolean isSrcShared,
    StorageType srcStType, String srcBaseImgtype, String srcVer,
    EnumMap<OracleGroupsEnum, String> srcGroups, String srcBugNums,
    String node, GHOperationType.METHOD action, Version siteVersion)
    throws OperationException
  {
    String dbName = null;

    try
    {
      // set the database name aside while the working copy is created;
      // it is restored in the finally block
      dbName = getArgValue(GridHomeOption.DBNAME.toString());
      removeArgument(GridHomeOption.DBNAME.toString());

      String swcName   = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
      String srcHomePath = getArgValue(
        GridHomeOption.SOURCEHOME_PATH.toString());
      getParamValue(InternalParameter.SRCHOME_SITE.toString());
      String pwcName   = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());

      setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);
      // The node becomes -targetnode for WorkingCopySAOperationImpl.
      setArgument(GridHomeOption.TARGETNODE.toString(), node);

      // Note this is a non-cluster wc since it is pre-12.2. so set cluster type
      setArgument(GridHomeOption.TARGET_CLUSTER_TYPE.toString(),
        "STANDALONE");

      // Prepare the groups
      String grpStr = OracleProvGroupsImpl.alterGroupsStrFormat (
        Utils.enumMap2String(srcGroups));
      if (grpStr != null)
        setArgument(GridHomeOption.GROUPS.toString(), grpStr);

      String pwcPath  = getArgValue(GridHomeOption.PATH.toString());
      String oraBase  = getArgValue(GridHomeOption.ORACLEBASE.toString());

      String dstImgName = getArgValue(GridHomeOption.IMAGE.toString());
      valOptImg(dstImgName, action);

      String user = getArgValue(GridHomeOption.USER.toString());

      boolean isDstShared = true;
      boolean isManagedHome = swcName != null;

      String dstVer = null;
      String dstBaseImgtype = null;

      // an Oracle base is needed when the source is not a working copy
      if (swcName == null && oraBase == null)
        throw new OperationException(m_msgBndl.getMessage("1304", true, pwcName));

      /*
       * For db move we should check the sharedness of the WC location. As this is local wc on
       * a 12.1 and before cluster still need to compute the sharedness
       */
      if (pwcPath != null)
      {
        Trace.out("check the sharedness of path of patched working copy");
        // With -path, sharedness is read on the node with remote credentials through RHPHELPERUtil
        // and checked against the source.
        RemoteUserInfo uinfo = getRemoteUserInfo();
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHomePath, uinfo, user);
        isDstShared = rhphelper.isSharedPath(pwcPath, node);

        valWcSharedness(srcStType, isSrcShared,
                        StorageType.LOCAL, isDstShared,
                        swcName != null ? swcName : srcHomePath,
                        pwcName, isManagedHome, action);
      } // wc location

      // get the image info
      ImageOperationImpl imgOp = new ImageOperationImpl(
        m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      ImageInfo imgInfo = imgOp.fetchImageInfo(dstImgName);
      dstVer = imgInfo.getVersion();
      dstBaseImgtype = imgInfo.getBaseType();
      String dstBugNums = imgInfo.getImgBugNumbers();

      PatchUpgradeValidation.validateImageType(
        srcBaseImgtype, dstBaseImgtype, action, m_msgBndl);

      PatchUpgradeValidation.validateVersion(
        srcVer, dstVer, action, m_msgBndl);

      Trace.out("5 valBugNumsDelta");

      valBugNumsDelta(srcBugNums, dstBugNums, action,
        siteVersion, srcVer, dstVer);

      Trace.out("Creating pwc %s ...", pwcName);

      WorkingCopySAOperationImpl wcOp;
      String retVal;
      wcOp = new WorkingCopySAOperationImpl(m_ghOpCommonImpl,
        m_msgBndl, parametersToString(), argumentsToString());
      // A failed add throws with all outputs; no checkpoint is recorded on this path.
      retVal = wcOp.add();
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if (!result.isSuccess())
        throw new OperationException(result.getAllOutputs());
    }
    catch(ClusterUtilException | CmdToolUtilException |
          EntityNotExistsException | GridHomeActionException |
          InvalidArgsException e)
    {
      Trace.out("attempt to create patched wc on pre-12.2 " +
                "cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    finally
    {
      if (dbName != null)
        setArgument(GridHomeOption.DBNAME.toString(), dbName);
    }
  }

  /**
   * Creates the patched working copy for a single-instance database,
   * guarded by a checkpoint so that a rerun skips a completed creation.
   */
  private void createSIDBPatchedWC(
    String srcBaseImgtype, String srcVer, String node,
    EnumMap<OracleGroupsEnum, String> srcGroups, String srcBugNums,
    GHOperationType.METHOD action, Version siteVersion)
    throws OperationException
  {
    String dbName = null;

    try
    {
      // set the database name aside while the working copy is created;
      // it is restored in the finally block
      dbName = getArgValue(GridHomeOption.DBNAME.toString());
      removeArgument(GridHomeOption.DBNAME.toString());

      // The node goes in -node and -targetnode is removed before creation.
      setArgument(GridHomeOption.NODE.toString(), node);
      removeArgument(GridHomeOption.TARGETNODE.toString());

      String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
      setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);

      getArgValue(GridHomeOption.PATH.toString());
      String oraBase = getArgValue(GridHomeOption.ORACLEBASE.toString());
      String dstImgName = getArgValue(GridHomeOption.IMAGE.toString());
      String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
      String srcHome = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
      valOptImg(dstImgName, action);

      // Prepare the groups
      String grpStr = OracleProvGroupsImpl.alterGroupsStrFormat (
        Utils.enumMap2String(srcGroups));
      if (grpStr != null)
        setArgument(GridHomeOption.GROUPS.toString(), grpStr);

      // ORACLEBASE is required here even when a source working copy exists (message 1304).
      if (oraBase == null)
        throw new OperationException(m_msgBndl.getMessage("1304", true, pwcName));

      // get the image info
      ImageOperationImpl imgOp = new ImageOperationImpl(
        m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      ImageInfo imgInfo = imgOp.fetchImageInfo(dstImgName);
      String dstBaseImgtype = imgInfo.getBaseType();
      String dstVer = imgInfo.getVersion();
      String dstBugNums = imgInfo.getImgBugNumbers();

      PatchUpgradeValidation.validateImageType(
        srcBaseImgtype, dstBaseImgtype, action, m_msgBndl);

      PatchUpgradeValidation.validateVersion(
        srcVer, dstVer, action, m_msgBndl);

      Trace.out("6 valBugNumsDelta");

      valBugNumsDelta(srcBugNums, dstBugNums, action,
        siteVersion, srcVer, dstVer);

      WorkingCopySAOperationImpl wcOp = new WorkingCopySAOperationImpl(
        m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

      m_ckptFileName = getCreateWCCKptName(action, swcName, srcHome, pwcName);
      Trace.out("Checkpoint file name is...%s", m_ckptFileName);
      String ckptName =
        GHOperationType.DATABASE_MOVE.GH_DB_MOVE_PWC_CREATION.toString();
      setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

      // A start record is written only when missing. add and the success record run only when no
      // success is recorded yet.
      boolean isCkptExists = "TRUE".equals(isGHCheckpointExists(ckptName));
      if (!isCkptExists)
        writeCkptStart(ckptName);

      // create the working copy only if an earlier run did not complete it
      boolean isCkptSuc = "TRUE".equals(readGHCheckpoint(ckptName));
      if (!isCkptSuc)
      {
        Trace.out("Creating pwc %s ...", pwcName);
        String retVal = wcOp.add();
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess())
          throw new OperationException(result.getAllOutputs());
        writeCkptSuc(ckptName);
      }
    }
    catch(EntityNotExistsException | GridHomeActionException e)
    {
      Trace.out("attempt to create SIDB patched wc failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    finally
    {
      if (dbName != null)
        setArgument(GridHomeOption.DBNAME.toString(), dbName);
    }
  }

  /**
   * Returns the names of the configured databases whose Oracle home is the
   * given home.
   */
  private List<String> getDBListOnHome(String srcHome) throws OperationException
  {
    List<String> dbList = new ArrayList<String>();
    try
    {
      // Both sides use canonical paths, so links and . or .. parts do not cause a mismatch: a link
      // resolving to /u/db matches /u/db.
      String srcHomeCanonicalPath = new File(srcHome).getCanonicalPath();
      DatabaseFactory df = DatabaseFactory.getInstance();
      Map<String, LinkedList> dbInfos = df.getDatabaseInfos();
      // An empty configuration returns the empty list.
      if (dbInfos.size() != 0)
      {
        for (String dbName : dbInfos.keySet())
        {
          Trace.out("db name is...." + dbName);
          LinkedList infos = dbInfos.get(dbName);
          // the first entry holds the Oracle home of the database
          String oHomePath = new File((String) infos.getFirst()).getCanonicalPath();
          Trace.out("OHOMEPATH is...." + oHomePath);
          if (oHomePath.equals(srcHomeCanonicalPath))
          {
            Trace.out("db name(srcHOme) is...." + dbName);
            dbList.add(dbName);
          }
        }
      }
      return dbList;
    }
    catch (IOException ie)
    {
      Trace.out("IO Exception : " + ie.getMessage());
      throw new OperationException(ie);
    }
    catch (DatabaseException de)
    {
      Trace.out("Database Exception : " + de.getMessage());
      throw new OperationException(de);
    }
    catch (SoftwareModuleException ue)
    {
      Trace.out("Software Module Exception :" + ue.getMessage());
      throw new OperationException(ue);
    }
  }

  /**
   * Fails when the source home has no databases, unless an earlier move of
   * this home was started and not completed.
   */
  private void validateWcHasDb(String srcHome)
    throws OperationException, SoftwareHomeException
  {
    OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl();
    List<String> dbNameList = dbHomeImpl.getDatabaseNames(srcHome);
    boolean isSuccess = true;

    if (dbNameList.size() == 0)
    {
      String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
      String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
      // The checkpoint key is source_patched with no database suffix, such as swc1_pwc1, with the
      // source home hashCode in place of swc1 for an unmanaged home.
      String ckptFileName = (swcName != null ? swcName
        : Integer.valueOf(srcHome.hashCode())) + "_" + pwcName;
      Trace.out("Checkpoint file name is..." + ckptFileName);
      String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE.toString();
      setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);

      String isCkptExists = isGHCheckpointExists(ckptName);
      // An existing checkpoint without success lets an empty home pass. Otherwise an empty home
      // fails with message 1204 for a working copy or 1319 for a path.
      if (isCkptExists.equals("TRUE"))
      {
        Trace.out("Check point Name is...." + ckptName);
        if (!readGHCheckpoint(ckptName).equals("TRUE"))
          isSuccess = false;
      }

      if (isSuccess)
      {
        if (swcName != null)
        {
          Trace.out("The specified working copy " + swcName +
                    " has no databases to move.");
          throw new OperationException(m_msgBndl.getMessage("1204", true));
        }
        Trace.out("The specified home path " + srcHome +
                  " has no databases to move.");
        throw new OperationException(m_msgBndl.getMessage("1319", true));
      }
    }
  }

  /**
   * Fails unless the source and destination nodes resolve to the same address.
   */
  private void valSIDBNode(String srcNode, String dstNode,
                           GHOperationType.METHOD action)
    throws OperationException
  {
    try
    {
      // Compares resolved addresses, so a short name and a full name of the same host pass. A name
      // that cannot be resolved throws a wrapped UnknownHostException.
      if (!InetAddress.getByName(srcNode).equals(InetAddress.getByName(dstNode)))
        throw new OperationException(m_msgBndl.getMessage("1489", true));
    }
    catch (UnknownHostException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }
  }

  private void validateSrcimgtype(String srcImgtype,
                                  GHOperationType.METHOD action)
    throws OperationException
  {
    // Any base type other than ORACLEDBSOFTWARE fails, with message 1205 for move and 1343 for
    // upgrade.
    if (!srcImgtype.equals(BaseImageType.ORACLEDBSOFTWARE.toString()))
    {
      if (action.equals(GHOperationType.METHOD.MOVE_DATABASE))
        throw new OperationException(m_msgBndl.getMessage("1205", true));
      if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
        throw new OperationException(m_msgBndl.getMessage("1343", true));
    }
  }

  /**
   * Databases older than 11.2 need the non-rolling option.
   */
  private void valProv(String dbVer, String nonRolling) throws OperationException
  {
    Version ver = null;
    try
    {
      // The version string must parse. A version before 11.2 without -nonrolling fails with
      // message 1294.
      ver = Version.getVersion(dbVer);
    }
    catch (ConfigurationException ce)
    {
      Trace.out("Got Configuration Exception " + ce.getMessage());
      throw new OperationException(ce);
    }

    if (Version.isPre112(ver) && nonRolling == null)
      throw new OperationException(m_msgBndl.getMessage("1294", true));
  }

  private void valOptImg(String dstImgName, GHOperationType.METHOD action)
    throws OperationException
  {
    // -image is required to create the patched copy: message 1196 for move, 1352 for upgrade.
    if (dstImgName == null)
    {
      if (action.equals(GHOperationType.METHOD.MOVE_DATABASE))
        throw new OperationException(m_msgBndl.getMessage("1196", true));
      if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
        throw new OperationException(m_msgBndl.getMessage("1352", true));
    }
  }

  /**
   * Upgrades a single-instance database: in process on the active node,
   * through the RHP client of an enabled site, or remotely otherwise.
   */
  private String upgradeSIDB(String srcHome, String srcNode, String srcVer,
                             String dstHome, String dstUser, boolean isActiveNode,
                             Version tgtGIVersion, RemoteUserInfo uInfo, boolean isRerun, boolean isSiteRHPEnabled)
          throws ExecException, ConfigurationException, SoftwareHomeException,
          OperationException, InvalidArgsException
  {
    String retVal = null;
    final String dbName = getArgValue(GridHomeOption.DBNAME.toString());
    final String client  = getArgValue(GridHomeOption.CLIENT.toString());
    final String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());

    // Active node: an in-process upgrade between pre and post user actions run through the
    // parallel handler, with messages chosen by server or client.
    if(isActiveNode)
    {
      Trace.out("Upgrading db on current cluster");
      setArgument(GridHomeOption.NODE.toString(), srcNode);
      writeMessage(m_msgBndl.getMessage(isGHS() ? "1359" : "1355", false, srcHome, dstHome));

      // Upgrade db in-process
      final Version srcVrsn = Version.getVersion(srcVer);

      if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty())
      {
        Trace.out("Executing pre useraction for UPGRADE database");
        List<String> dbs = new ArrayList<String>();
        dbs.add(dbName);

        // If useraction is associated, pre-useraction should be executed on the source
        preUserActionMove(pwcName, false, dbs, srcHome, UserActionOperationType.UPGRADE_DATABASE);
      }

      upgradeDatabase(srcHome, dstHome, dstUser, dbName, srcVrsn, null, null);
      if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE, false).isEmpty())
      {
        Trace.out("Executing post useraction for UPGRADE database");
        // Execute useraction after db is upgraded
        executePostUserActionMove(UserActionOperationType.UPGRADE_DATABASE);
      }
      writeMessage(m_msgBndl.getMessage(isGHS() ? "1360" : "1356", false));

      // form a result
      retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    // the site is enabled for RHP: let its RHP client do the upgrade
    else if(isSiteRHPEnabled && !m_isNoRHPC)
    {
      Trace.out("Connecting to 12.2 RHPC to upgrade database");
      setArgument(GridHomeOption.NODE.toString(), srcNode);

      // set the parameters
      setParameter(InternalParameter.SRCHOME.toString(), srcHome);
      setParameter(InternalParameter.DESTHOME.toString(), dstHome);
      setParameter(InternalParameter.DESTHOMEOWNER.toString(), dstUser);
      setParameter(InternalParameter.STORAGE_TYPE.toString(), StorageType.LOCAL.toString()); // always a local home
      setParameter(InternalParameter.DBSW_VER.toString(), srcVer);

      writeMessage(m_msgBndl.getMessage("_014", false));
      writeMessage(m_msgBndl.getMessage("1355", false, srcHome, dstHome));

      // Perform the upgrade
      retVal = invokeRHPC(client, ClientProxy.ClientMethod.MOVE_DATABASE);

      writeMessage(m_msgBndl.getMessage("1356", false));
    }
    else if(m_isNoRHPC || !isSiteRHPEnabled)
    {
      // Run the upgrade on the remote node
      Trace.out("remote node is either a site not enabled for RHP or is RHP Direct cluster " +
                "or not in a cluster");
      // Remote path. Its condition is the negation of the one above, so a call not on the active
      // node always takes one of those two branches. With a GI version, the database must be in
      // the source home, or in the destination on a rerun. User actions use the no-RHPC forms with
      // -targetnode set to the node.
      writeMessage(m_msgBndl.getMessage("_025", false , srcNode));

      // When a target GI version is given, check where the db belongs
      if(tgtGIVersion != null)
      {
        Trace.out("verifying if db belongs to the source or dest home");
        // validate to check if database belongs to srcHome or dstHome
        valDBBelongs2Home(srcHome, dstHome, dbName, srcNode, uInfo, isRerun);
      }
      RemoteArgs rmtArgs = new RemoteArgs(uInfo);

      writeMessage(m_msgBndl.getMessage("1532", false, srcHome, dstHome, srcNode));

      if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty())
      {
        Trace.out("Executing pre useraction for UPGRADE database");
        // Setting Targetnode
        setArgument(GridHomeOption.TARGETNODE.toString(), srcNode);
        executePreUserActionNoRHPC(pwcName, dbName, UserActionOperationType.UPGRADE_DATABASE);
      }

      // Upgrade db remotely
      upgradeDatabase(srcHome, dstHome, dstUser, dbName, null, srcNode, rmtArgs);

      if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE, false).isEmpty())
      {
        Trace.out("Executing post useraction for UPGRADE database");
        // Setting Targetnode
        setArgument(GridHomeOption.TARGETNODE.toString(), srcNode);
        executePostUserActionNoRHPC(dbName, UserActionOperationType.UPGRADE_DATABASE);
      }

      writeMessage(m_msgBndl.getMessage("1533", false));

      // form a result
      retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    return retVal;
  }

  private void upgradeDatabase(String srcHome, String dstHome, String user, String dbName, Version version,
      String execNode, RemoteArgs rmtArgs) throws OperationException, SoftwareHomeException {
    // Runs DBUA at most once per UPGRADE_DB checkpoint; writeCkptStart is called first each time,
    // and a recorded success skips DBUA. rhp.pref arguments are set, then a non-blank -dbuaargs is
    // set again after them. With no exec node and no remote args the local form with the source
    // version is used; otherwise the remote form with the -dbua_perform_fixup flag. Success is
    // written in both cases, including a skipped rerun.
    String ckptName = GHOperationType.DATABASE_UPGRADE.UPGRADE_DB.toString();
    writeCkptStart(ckptName);

    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: DBUA has already been executed");
    }
    else {
      boolean performFixUp = false;
      Trace.out("Executing upgrade database ");
      OracleDBHomeUpgrade dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);

      // Check for "user specified DBUA Args in rhp.pref"
      String userArgs = getParamValue(InternalParameter.USER_DBUA_ARGS.toString());
      performFixUp = ((getArgValue(GridHomeOption.DBUA_PERFORM_FIXUP.toString()) != null) ? true : false);

      Trace.out("user specified DBUA args in rhp.pref file: %s", ((userArgs != null) && !userArgs.trim().isEmpty()) ? userArgs : "not specified");
      dbHomeUpgrade.setUserSpecifiedArgs(userArgs);

      // Check for "user specified DBUA Args as part of rhpctl"
      userArgs = getArgValue(GridHomeOption.DBUAARGS.toString());
      if ((userArgs != null) && !userArgs.trim().isEmpty()) {
        Trace.out("user specified DBUA args via rhpctl: %s", userArgs);
        dbHomeUpgrade.setUserSpecifiedArgs(userArgs);
      }

      if (execNode == null && rmtArgs == null) {
        dbHomeUpgrade.upgradeDatabase(srcHome, dstHome, user, dbName, version);
      }
      else {
        dbHomeUpgrade.upgradeDatabase(srcHome, dstHome, user, dbName, execNode, rmtArgs, performFixUp);
      }
    }

    Trace.out("Finished executing upgrade database ");
    writeCkptSuc(ckptName);
  }

  private boolean valDBBelongs2Home(String srcHome, String destHome, String dbName, String node, RemoteUserInfo uInfo, boolean isRerun) throws OperationException {
    // Returns true when the database belongs to srcHome, and false when, on a rerun, it already
    // belongs to destHome. Otherwise it throws message 1190 when a source copy is named, else
    // 1318. With a node, the check runs standalone on that node with credentials as -user. On a
    // rerun after the move, the source check fails, the destination check passes and false is
    // returned.
    String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());

    try {
      boolean isDBBelongs = false;
      String user = null;
      OracleDBHomeImpl dbHome = new OracleDBHomeImpl();

      if (node == null) {
        isDBBelongs = dbHome.isDBBelongsToDBHome(srcHome, dbName);
      }
      else {
        dbHome.setStandAlone(true);
        dbHome.setNodelist(node);
        dbHome.setRemoteUserInfo(uInfo);
        user = getArgValue(GridHomeOption.USER.toString());

        isDBBelongs = dbHome.isDBBelongsToDBHome(srcHome, dbName, user);
      }
      
      Trace.out("isDBBelongs :" + isDBBelongs + "isRerun : " + isRerun + "destHome : " + destHome);

      if (isDBBelongs) {
        Trace.out("DB belongs to srcHome " + srcHome);
        return true;
      }

      if (isRerun) {
        if (!isDBBelongs) {
          if (destHome != null) {
            if (user != null) {
              isDBBelongs = dbHome.isDBBelongsToDBHome(destHome, dbName, user);
            }
            else {
              isDBBelongs = dbHome.isDBBelongsToDBHome(destHome, dbName);
            }
          }
        }
      }

      if (isDBBelongs) {
        Trace.out("DB belongs to destHome " + destHome);
        return false;
      }

      if (!(isDBBelongs)) {
        // If working copy has been specified then report an error
        if (swcName != null) {
          throw new OperationException(m_msgBndl.getMessage("1190",
              true, new Object[] { dbName, swcName }));
        }
        else {
          throw new OperationException(m_msgBndl.getMessage("1318",
              true, new Object[] { dbName, srcHome }));
        }
      }
    }
    catch (SoftwareHomeException e) {
      Trace.out("attempt to check if specified database belongs to specified home failed with SoftwareHomeException : %s", new Object[] { e });
      throw new OperationException(e);
    }

    return true;
  }

  private void validateNonrollingOption(String srcHome, String destHome, Version destVer, String destOwner, String node, RemoteUserInfo uInfo, boolean isSIDB, GHOperationType.METHOD action) throws OperationException {
    // default to nonrolling for SIDB
    if (isSIDB) {
      Trace.out("default to -nonrolling for SIDB patching ...");
      setArgument(GridHomeOption.NONROLLING.toString(), "TRUE");
      return;
    }

    // -forcerolling, or any action other than move, skips the checks.
    boolean isForcerollingSpecified = (getArgValue(GridHomeOption.FORCEROLLING.toString()) != null);

    // only perform checks for MOVE_DATABASE
    if (!(GHOperationType.METHOD.MOVE_DATABASE.equals(action))
        || isForcerollingSpecified) {
      Trace.out("skip check for non-rolling patches ...");
      return;
    }

    boolean isNonrollingSpecified = (getArgValue(GridHomeOption.NONROLLING.toString()) != null);
    Trace.out("-nonrolling was %s specified", ((isNonrollingSpecified) ? "" : "not"));

    String dbName = getArgValue(GridHomeOption.DBNAME.toString());

    // The local branch runs outside SIDB mode when no credentials are given. SIDB mode or
    // credentials take the opatch branch.
    boolean isClassesBinSame = false;
    // local cluster operation
    if (m_mode != GridHomeFactory.RHPMode.SIDB && uInfo == null) {
      try {
        Trace.out("getting ids of patches of home %s on local cluster ...", destHome);
        OracleDBHomeImpl dbHome = new OracleDBHomeImpl(destHome);
        // Destination patches plus their sub-patches form the list; without patches there is
        // nothing to check. When the source has patches, the list becomes getDelta of the
        // destination and source lists, split on commas, and blank entries from that split are
        // skipped below.
        String result1 = dbHome.getIdPatches(destHome, destVer, destOwner);

        // if there are no patches in home, skip validation of -nonrolling option
        if (result1 == null || result1.trim().isEmpty()) {
          Trace.out("home %s has no patches ... no need to check -nonrolling option", destHome);
          return;
        }

        Trace.out("patches in home %s are : %s", destHome, result1);
        List<String> patches = new ArrayList<String>(Arrays.asList(result1.trim().split(",")));

        // A missing node defaults to the local node for the sub-patch lookups and the classes.bin
        // check.
        if (node == null) {
          node = Cluster.getLocalNode();
        }
        List<String> destSubPatches = getSubPatches(destHome, null, node, patches, false, null, destOwner);
        List<String> resDesPatch = new ArrayList<String>(patches);
        resDesPatch.addAll(destSubPatches);
        patches  = resDesPatch;
        Trace.out("getting ids of patches of home %s on local cluster ...", srcHome);
        dbHome = new OracleDBHomeImpl(srcHome);
        String result2 = dbHome.getIdPatches(srcHome, destVer, destOwner);

        // if there are patches in source, remove them from destination list
        if (result2 != null && !result2.trim().isEmpty()) {
          Trace.out("patches in home %s are : %s", srcHome, result2);
          List<String> spatches = new ArrayList<String>(Arrays.asList(result2.trim().split(",")));

          List<String> srcSubPatches = getSubPatches(srcHome, null, node, spatches, false, null, destOwner);
          List<String> resSrcPatch = new ArrayList<String>(spatches);
          resSrcPatch.addAll(srcSubPatches);

          patches = Arrays.asList(getDelta(resDesPatch, resSrcPatch).split(","));
        }
        else {
          Trace.out("home %s has no patches", srcHome);
        }

        Trace.out("delta of patches : %s", patches.toString());
        // The first non-rolling patch found without -nonrolling fails with message 1693 naming
        // that patch.
        for (String patch : patches) {
          // regard 'patches.toString()' might have empty string,
          // skip it.
          if (patch == null || patch.trim().isEmpty()) {
            continue;
          }
          Trace.out("checking if patch %s is rolling ...", patch);

            boolean isRolling = dbHome.isRollingPatch(patch, destHome, destOwner);
          Trace.out("patch %s is %srolling ...", patch, ((isRolling) ? "" : "non-"));

          if (!(isRolling)
              && !isNonrollingSpecified) {
            Trace.out("missing mandatory -nonrolling option");
            throw new OperationException(m_msgBndl.getMessage("1693",
                true, new Object[] { patch }));

          }
        }

        // When classes.bin differs and -nonrolling was not given, orachk is set up on the node and
        // orachkDBs runs through the superuser helper as the destination owner.
        isClassesBinSame = compareClassesBin(srcHome, destHome, node, null);
        if (!(isNonrollingSpecified)
            && !(isClassesBinSame)) {
          if (node == null) {
            node = (new Util()).getLocalHostName();
          }
          setupOrachk(node, destOwner, destHome, null);

          SuperUserCmd su = new SuperUserCmd();
          List<String> localNodeList = new ArrayList<String>();
          localNodeList.add(node);
          String[] cmdArgs = { "orachkDBs", dbName, destHome };
          su.submit(destOwner, localNodeList, "GH_SRVMHELPER",
              cmdArgs);
        }
      }
      catch (CmdToolUtilException | UtilException | SoftwareModuleException
          | ClusterException | SoftwareHomeException | NotExistsException e) {
        Trace.out("attempt to check if -nonrolling is required failed with SoftwareHomeException: %s", e.getMessage());
        throw new OperationException(e);
      }
    }
    // remote node operation
    else {
      try {
        Trace.out("getting ids of patches of home %s on remote node %s ...", new Object[] { srcHome, node });

        // Patch ids come from opatch lspatches on both homes, run locally in SIDB mode and on the
        // node with credentials otherwise. The checked list is getDelta of the destination and
        // source lists, each including sub-patches.
        OPATCHUtil opatchUtil = (m_mode == GridHomeFactory.RHPMode.SIDB) ? (new OPATCHUtil(srcHome)) : (new OPATCHUtil(srcHome, uInfo, destOwner));

        List<String> srcpatches = (m_mode == GridHomeFactory.RHPMode.SIDB) ? (opatchUtil.getIDPatchesLspatches(srcHome)) : (opatchUtil.getIDPatchesLspatches(srcHome, null, node, !m_noContainer));
        Trace.out("patches in home %s are : %s", srcHome, srcpatches.toString());

        List<String> srcSubPatches = getSubPatches(srcHome, null, node, srcpatches, uInfo != null, uInfo, destOwner);
        List<String> resSrcPatch = new ArrayList<String>(srcpatches);
        resSrcPatch.addAll(srcSubPatches);

        Trace.out("getting ids of patches of home %s on remote node %s ...", new Object[] { destHome, node });
        opatchUtil = (m_mode == GridHomeFactory.RHPMode.SIDB) ? (new OPATCHUtil(destHome)) : (new OPATCHUtil(destHome, uInfo, destOwner));
        List<String> dstpatches = (m_mode == GridHomeFactory.RHPMode.SIDB) ? (opatchUtil.getIDPatchesLspatches(destHome)) : (opatchUtil.getIDPatchesLspatches(destHome, null, node, !m_noContainer));
        Trace.out("patches in home %s are : %s", destHome, dstpatches.toString());

        List<String> destSubPatches = getSubPatches(destHome, null, node, dstpatches, uInfo != null, uInfo, destOwner);
        List<String> resDesPatch = new ArrayList<String>(dstpatches);
        resDesPatch.addAll(destSubPatches);

        List<String> patches = Arrays.asList(getDelta(resDesPatch, resSrcPatch).split(","));
        Trace.out("delta of patches : %s", patches.toString());

        // filter out rolling patches
        List<String> nonrollingPatches = new ArrayList<String>();
        // Every non-rolling patch is collected and reported together in message 1693, such as [p1,
        // p2] from Arrays.toString.
        for (String patch : patches) {
          // regard 'patches.toString()' might have empty string,
          // skip it.
          if (patch == null || patch.trim().isEmpty()) {
            continue;
          }
          Trace.out("checking if patch %s is rolling ...", patch);

          boolean isRolling = (m_mode == GridHomeFactory.RHPMode.SIDB) ? opatchUtil.isRollingPatch(destHome, patch, null) : opatchUtil.isRollingPatch(destHome, patch, node, !m_noContainer);

          Trace.out("patch %s is %srolling ...", patch, ((isRolling) ? "" : "non-"));
          if (!(isRolling)) {
            nonrollingPatches.add(patch);
          }
        }

        if (!(nonrollingPatches.isEmpty())
            && !(isNonrollingSpecified)) {
          Trace.out("Non-rolling patches found, missing mandatory -nonrolling option");
          throw new OperationException(m_msgBndl.getMessage("1693",
              true, new Object[] { Arrays.toString(nonrollingPatches.toArray()) }));
        }

        // Outside SIDB mode, a differing classes.bin without -nonrolling sets up orachk and runs
        // orachkDBs on the remote node.
        isClassesBinSame = compareClassesBin(srcHome, destHome, node, uInfo);
        if (!(isNonrollingSpecified)
            && !(isClassesBinSame)
            && m_mode != GridHomeFactory.RHPMode.SIDB) {

          setupOrachk(node, destOwner, destHome, uInfo);

          RemoteFactory rfact = RemoteFactory.getInstance();
          rfact.orachkDBs(dbName, node, destOwner, destHome, uInfo);
        }
      }
      catch (InvalidArgsException | CmdToolUtilException | ExecException |
          UtilException | AdminHelperException | NotExistsException e) {
        Trace.out("attempt to check if -nonrolling is required failed with exception %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
        throw new OperationException(e);
      }
      catch (SoftwareModuleException e) {
        Trace.out("attempt to check if -nonrolling is required failed with exception %s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
        throw new OperationException(e);
      }
    }
  }

  private void setupOrachk(String node, String user, String targetHome, RemoteUserInfo uinfo) throws OperationException {
    // Unpacks orachk.zip from the GI home's admin directory into rhporachk under the target home's
    // rhpdata directory on one node, owned by user. An existing orachk executable skips the
    // unpack. For the credentials path the unzip binary depends on the OS: /usr/local/bin/unzip on
    // AIX, /bin/unzip on SunOS, Solaris or HP-UX, /usr/bin/unzip otherwise.
    String[] nodeList = { node };
    String  unzip_cmd = "/usr/bin/unzip";

    try {
      if (DeterminePlatform.getOSName().equals("AIX"))
        unzip_cmd = "/usr/local/bin/unzip";
      else if (DeterminePlatform.getOSName().equals("SunOS") || DeterminePlatform.getOSName().equals("Solaris") ||DeterminePlatform.getOSName().equals("HP-UX"))
              unzip_cmd = "/bin/unzip";

      RemoteFactory rfact = RemoteFactory.getInstance();
      String giHome = (new Util()).getCRSHome();

      String rhpDataDir = targetHome + GHConstants.RHPDATA_DIR;
      String rhpOrachkSrc = giHome + GHConstants.ADMIN_DIR + "orachk.zip";
      String rhpOrachkDst = rhpDataDir + "rhporachk";
      String rhpOrachkExe = rhpOrachkDst + File.separator + "orachk";

      String copiedZip = getTempLocation() + "orachk.zip";

      // Without credentials: superuser helper commands create the directory as user when it is
      // missing, unzip when needed, and chown the result recursively to uid:gid.
      if (uinfo == null) {
        ClusterCmd clusterCmd = new ClusterCmd();
        SuperUserCmd su = new SuperUserCmd();

        IDInfo idInfo = rfact.getIDInfo(user, node);
        int uid = idInfo.getUserIDInfo().getID();
        int groupid = idInfo.getPrimaryGroupIDInfo().getID();

        if (!(clusterCmd.dirExists(node, rhpDataDir))) {
          String[] cmdArgs = { "makedir", node, rhpDataDir };
          su.submit(user, Arrays.asList(nodeList), "GH_SRVMHELPER",
              cmdArgs);
        }

        if (clusterCmd.fileExists(node, rhpOrachkExe)) {
          Trace.out("Orachk dir already set up. Skip copying orachk");
        } else {
          Trace.out("unzipping ORACHK to %s...", rhpOrachkDst);
          String[] cmdArgs = { "unzip", node, rhpOrachkSrc, rhpOrachkDst };
          su.submit(Arrays.asList(nodeList), "GH_SRVMHELPER",
              cmdArgs);
        }

        Trace.out("chowning %s...", rhpOrachkDst);

        String[] cmdArgs = { "-R", uid + ":" + groupid, rhpOrachkDst };
        su.submit(Arrays.asList(nodeList), "GH_Chowner", cmdArgs);
      } else {
        // With credentials: the directory is created with 755 as the permission value, or chowned
        // when it already exists. The zip is copied to the temporary location, chowned, unzipped
        // as user with -o, then removed. Each remote command gets 120 as its timeout argument.
        RemoteArgs remArgs = new RemoteArgs(uinfo);
        ExecCommandNoUserEq execCmd = rfact.getExecCommandNoUserEq(remArgs);
        ExecCommandNoUserEq execCmdAsUser = rfact.getExecCommandNoUserEq(uinfo, user);

        IDInfo idInfo = rfact.getIDInfo(user, node, uinfo);
        int uid = idInfo.getUserIDInfo().getID();
        int groupid = idInfo.getPrimaryGroupIDInfo().getID();

        int perm = 755;
        String[] chownRhpdataArgsList = { "-R", uid + ":" + groupid, rhpDataDir };
        if (!rfact.isDirExists(rhpDataDir, node, remArgs)) {
          rfact.createDirOnNodes(nodeList, rhpDataDir, user, uinfo, Integer.valueOf(perm));
        } else {
          Trace.out("Executing chown in case directory is not owned by asUser");
          execCmd.runCmd("/bin/chown", chownRhpdataArgsList, nodeList, 120);
        }

        if (rfact.isFileExists(rhpOrachkExe, node, uinfo)) {
          Trace.out("Orachk dir already set up. Skip copying orachk");
        }
        else {
          Trace.out("Copying %s to %s on node %s", rhpOrachkSrc, copiedZip, node);
          rfact.copyFileToNodes(rhpOrachkSrc, nodeList, getTempLocation(), false, uinfo, 120);

          execCmd.runCmd("/bin/chown", new String[] { "-R",uid + ":" + groupid, copiedZip }, nodeList, 120);
          Trace.out("unzipping ORACHK to %s...", rhpOrachkDst);
          execCmdAsUser.runCmd(unzip_cmd, new String[] {"-o", copiedZip, "-d " + rhpOrachkDst }, nodeList, 120);

          execCmd.runCmd("/bin/rm -f", new String[] { copiedZip }, nodeList, 120);
        }
      }
    }
    catch (UtilException | CompositeOperationException | NotExistsException | ClusterException | SoftwareModuleException e) {
      Trace.out("%s while setting up orachk: %s", e.getClass().getSimpleName(), e.getMessage());

      throw new OperationException(e);
    }
  }

  /**
   * API to compare classes.bin from two oracle homes on a node to determine
   * if classes.bin on node needs update or is it already up-to-date.
   * @param srcHome -db src home
   * @param destHome -db dst home
   * @param node - node on which binaries in the two homes are to be compared
   * @return boolean - true if the classes.bin is the same
   */
  private boolean compareClassesBin(String srcHome, String destHome, 
                                    String node, RemoteUserInfo userInfo)
    throws InvalidArgsException, ExecException
  {
    Utils.assertInput(srcHome, "srcHome");
    Utils.assertInput(destHome, "destHome");
    Utils.assertInput(node, "node");

    // Without user info the cluster command runner is used; with it, the runner for remote args.
    // Each cksum run gets 36000 as its timeout argument.
    RemoteArgs uinfo = null;
    if(userInfo != null)
      uinfo = new RemoteArgs(userInfo);
    RemoteFactory rfact = RemoteFactory.getInstance();
    // TODO: Assumption
    // We currently assume in places like this that the paths
    // are same on all nodes of the cluster
    String srcFileStr = srcHome +"/javavm/admin/classes.bin";
    String tgtFileStr = destHome + "/javavm/admin/classes.bin";

    Trace.out("Checking if %s and %s are differnt on node %s.", new Object[] { srcFileStr, tgtFileStr, node });

    ExecCommandNoUserEq execcmd = null;
    ExecCommand execCmd = null;
    Map<String, CommandResult> resultMap1;
    Map<String, CommandResult> resultMap2;

    // now get file cksum using the cksum command.
    Trace.out("Getting cksum of files...");
    String cmd = "/usr/bin/cksum";
    String[] arg1 = new String[] {srcFileStr};
    String[] arg2 = new String[] {tgtFileStr};
    String[] env = new String[] {};
    String[] nodeList = new String[] {node};

    try
    {
      if(uinfo == null)
      {
        execCmd = rfact.getExecCommand();
        resultMap1 = execCmd.runCmd(cmd, arg1, null, nodeList, 36000);
        resultMap2 = execCmd.runCmd(cmd, arg2, null, nodeList, 36000);
      } else
      {
        execcmd = rfact.getExecCommandNoUserEq(uinfo);
        resultMap1 = execcmd.runCmd(cmd, arg1, env, nodeList, 36000);
        resultMap2 = execcmd.runCmd(cmd, arg2, env, nodeList, 36000);
      }
    } catch (CompositeOperationException e)
    {
      // A failure to run cksum counts as different, so the caller goes on to set up orachk.
      Trace.out("%s during cksum execution: %s", new Object[] { e.getClass().getSimpleName(), 
                e.getMessage() });
      return false;
    }

    String[] resultStr1 = resultMap1.get(node).getResultString();
    String[] resultStr2 = resultMap2.get(node).getResultString();

    if((resultStr1 != null) && (resultStr1.length >= 1) && (resultStr2 != null) &&
       (resultStr2.length >= 1))
    {
      Trace.out("returned string from source: " + resultStr1[0]);
      Trace.out("returned string from target: " + resultStr2[0]);
      String ckstr1, ckstr2, szstr1, szstr2;
      ckstr1 = ckstr2 = szstr1 = szstr2 = null;
      Pattern pattern = null;
      Matcher matcher = null;
      pattern = Pattern.compile("\\s*(\\d+)\\s+(\\d+)\\s+");
      matcher = pattern.matcher(resultStr1[0]);
      if(matcher.find())
      {
        ckstr1 = matcher.group(1);
        szstr1 = matcher.group(2);
        Trace.out("Parsed cksum result: %s %s", new Object[] { ckstr1, szstr1 });
      } else
      {
        Trace.out("Cksum from source not available");
        return false;
      }

      matcher = pattern.matcher(resultStr2[0]);
      if(matcher.find())
      {
        ckstr2 = matcher.group(1);
        szstr2 = matcher.group(2);
        Trace.out("Parsed cksum result: %s %s", new Object[] { ckstr2, szstr2 });
      } else
      {
        Trace.out("Cksum from target not available");
        return false;
      }

      if(ckstr1.equals(ckstr2) && szstr1.equals(szstr2))
      {
        Trace.out("cksum is same");
        return true;
      } else
      {
        Trace.out("cksum is different");
        return false;
      }
    } else
    {
      Trace.out("Results from cksum not available");
    }
    return false;
  }

  private void valOptions4Version(String home,
                                  Version version) throws OperationException
  {
    String invalidOpt = null;
    if(Version.isPre112(version) && 
       (getArgValue(GridHomeOption.DISCONNECT.toString()) != null))
    {
      invalidOpt = GridHomeOption.DISCONNECT.toString();

    } else if(Version.isPre12101(version) && 
              (getArgValue(GridHomeOption.NOREPLAY.toString()) != null))
    {
      invalidOpt = GridHomeOption.NOREPLAY.toString();
    }

    if(invalidOpt != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1335", true, new Object[] { invalidOpt, 
                                                                                     home, 
                                                                                     version }));
    }
  }

  private void valOptions4SIDBMove(Version tgtGIVersion,
                                   boolean isSiteRHPEnabled) throws OperationException
  {
    Trace.out("checking for forbidden options ...");

    String invalidOpt = null;
    if(getArgValue(GridHomeOption.REVERT.toString()) != null)
    {
      invalidOpt = GridHomeOption.REVERT.toString();

    } else if(getArgValue(GridHomeOption.ABORT.toString()) != null)
    {
      invalidOpt = GridHomeOption.ABORT.toString();

    } else if(getArgValue(GridHomeOption.NONROLLING.toString()) != null)
    {
      invalidOpt = GridHomeOption.NONROLLING.toString();

    } else if(getArgValue(GridHomeOption.BATCHES.toString()) != null)
    {
      invalidOpt = GridHomeOption.BATCHES.toString();
    
    } else if(getArgValue(GridHomeOption.SMARTMOVE.toString()) != null)
    {
      invalidOpt = GridHomeOption.SMARTMOVE.toString();
    
    } else if(getArgValue(GridHomeOption.KEEPPLACEMENT.toString()) != null)
    {
      invalidOpt = GridHomeOption.KEEPPLACEMENT.toString();
    }

    if(invalidOpt != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1493", true, 
                                                        new Object[] { invalidOpt }));
    }

    if(tgtGIVersion == null &&
       getArgValue(GridHomeOption.DISCONNECT.toString()) != null)
    {
      invalidOpt = GridHomeOption.DISCONNECT.toString();

    } else if(tgtGIVersion == null &&
              getArgValue(GridHomeOption.DRAINTIMEOUT.toString()) != null)
    {
      invalidOpt = GridHomeOption.DRAINTIMEOUT.toString();
    }

    if(invalidOpt != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1486", true, new Object[] { invalidOpt }));
    }

    if(tgtGIVersion != null && Version.isPre112(tgtGIVersion) &&
       getArgValue(GridHomeOption.DISCONNECT.toString()) != null)
    {
      invalidOpt = GridHomeOption.DISCONNECT.toString();
    } 

    if(tgtGIVersion != null && Version.isPre12102(tgtGIVersion) &&
       getArgValue(GridHomeOption.NOREPLAY.toString()) != null)
    {
      invalidOpt = GridHomeOption.NOREPLAY.toString();
    } 

    if(invalidOpt != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1492", true, new Object[] { invalidOpt, 
                                                                                     tgtGIVersion}));
    }

    if(isSiteRHPEnabled)
    {
      if (!m_isNoRHPC && m_mode != GridHomeFactory.RHPMode.SIDB)
      {
        //Only Moving EE database from local cluster, need to validate unnecessary creds
        valUnnecessaryCreds();
      }
    }
    
    Trace.out("checking for required options ...");

    if(m_mode != GridHomeFactory.RHPMode.SIDB && getArgValue(GridHomeOption.DBNAME.toString()) == null)
    {
      throw new OperationException(m_msgBndl.getMessage("1487", true, new Object[] { GridHomeOption.DBNAME.toString() }));
    }
    
    if (!isSiteRHPEnabled || m_isNoRHPC)
    {
      if (m_mode != GridHomeFactory.RHPMode.SIDB)
      {
        // validates that remote user credentials are available
        getRemoteUserInfo();
      }
    }
  }

  private void valOptions4GIVersion(Version tgtGIVersion) throws OperationException
  {
    // Fails with message 1612 when -smartmove is given for a pre-12.2 site version.
    String invalidOpt = null;

    if((getArgValue(GridHomeOption.SMARTMOVE.toString()) != null) &&
       Version.isPre122(tgtGIVersion))
    {
      Trace.out("smart move is only supported for 12.2+ clients");     
      invalidOpt = GridHomeOption.SMARTMOVE.toString();
    }
  
    if(invalidOpt != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1612", true, 
                                                        new Object[] { invalidOpt, 
                                                        tgtGIVersion.toString()}) );
    } 
  }

  private String[] getEmailIDs(WCInfo wcInfo) throws OperationException
  {
    // Without -notify the result is an empty array, even when -cc is given. With it, the text is
    // -cc, then owner, then creator: cc x,y gives x,y,owner,creator before strToArr. A copy with
    // no owner recipient fails with message 1402 naming its user.
    String notify = getArgValue(GridHomeOption.NOTIFY.toString());
    String cclist = getArgValue(GridHomeOption.CC.toString());
    String[] emailIds = new String[0];

    StringBuilder emailIdStr = new StringBuilder();

    if (notify != null && cclist != null)
      emailIdStr.append(cclist + ",");

    if (notify != null)
    {
      String ownerMailId = wcInfo.getOwnerMailId();
      String creatorMailId = wcInfo.getCreatorMailId();
      String user = wcInfo.getUserName();
      Trace.out("Owner mail id is %s ...", ownerMailId);
      Trace.out("Creator mail id is %s ...", creatorMailId);
      if (ownerMailId == null)
        throw new OperationException(m_msgBndl.getMessage("1402", true,
            new Object[] { user }));
  
      emailIdStr.append(ownerMailId);
      if (creatorMailId != null)
        emailIdStr.append("," + creatorMailId);
  
      Trace.out("Mail ids are %s ...", new Object[] { emailIdStr });
      emailIds = strToArr(emailIdStr.toString());
    }

    return emailIds;
  }

  private void valPatchedWC(WCInfo pwc, String oraBase, GHOperationType.METHOD action) 
    throws OperationException
  { 
    // An existing patched copy must be complete (1258 for move, 1358 otherwise) and must not come
    // with -oraclebase (1305). It may come with -path or -image only when USE_LPM is TRUE (1307 or
    // 1345).
    String pwcPath = getArgValue(GridHomeOption.PATH.toString());
    String dstImgName = getArgValue(GridHomeOption.IMAGE.toString());
    boolean isSrcWCLPM = "TRUE".equals(getParamValue(InternalParameter.USE_LPM.toString()));
    String pwcName = pwc.getName();
    if(!pwc.isComplete())
    {
      throw new OperationException(m_msgBndl.getMessage(action.equals(GHOperationType.METHOD.MOVE_DATABASE) ? 
          "1258" : "1358", true));
    }
    Trace.out("pwc %s is complete", pwcName);

    if(oraBase != null)
    {
      throw new OperationException(m_msgBndl.getMessage("1305", true, new Object[] { pwcName }));
    }

    // path and image options are only allowed when the source working copy uses LPM
    if(!isSrcWCLPM && (pwcPath != null || dstImgName != null))
    {
      throw new OperationException(m_msgBndl.getMessage(action.equals(GHOperationType.METHOD.MOVE_DATABASE) ? 
          "1307" : "1345", true));
    }
  }

  void applySqlPatch(String srcHome, String dstHome, String sid, String owner, 
                     String node, RemoteUserInfo uInfo, String db, Version dbVersion,
                     StopOptions stopOption, String pdbListFileName, boolean isStartDBNormalMode)
    throws PatchHomeException
  {
    // Runs the SQL patch step through OracleDBHomeImpl, with the -nonrolling and -skipprereq flags
    // read from the arguments.
    OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl(m_plsnr, m_containerType);
    boolean isNonrolling = (getArgValue(GridHomeOption.NONROLLING.toString()) != null);
    boolean isSkipprereq = (getArgValue(GridHomeOption.SKIPPREREQ.toString()) != null);

    Trace.out("Executing SQL patches.....");
    dbHomeImpl.applySqlPatch(srcHome, dstHome, sid, owner, node, uInfo, db, 
                             isNonrolling, stopOption, isSkipprereq, pdbListFileName, isStartDBNormalMode); 

    // pre-12c databases get an extra patch check, only when no user credentials are given
    if(Version.isPre12c(dbVersion) && uInfo == null)
    {
      // For a pre-12c database with no credentials, checkPre12cPatches also runs. A failure whose
      // message contains PRGH1013 is written to the progress listener and ignored; any other is
      // rethrown.
      Trace.out("Executing check pre12c patches....");
      try
      {
        dbHomeImpl.checkPre12cPatches(srcHome, dstHome, owner, db, dbVersion);
      } catch (PatchHomeException e)
      {
        if (!e.getMessage().contains(PRGH1013))
        {
          Trace.out("failed to check pre12c patches : %s", e.getMessage());
          throw e;
        }
        else
        {
          m_plsnr.write(e.getMessage());
        }
      }
    }
  }

  /**
   * Check for post user action and execute them in parallel
   * 
   * @param type
   *          type of post user action
   * @throws OperationException
   */
  private void executePostUserActionMove(UserActionOperationType type) throws OperationException
  {
    // For upgrade, the POST_USERACTIONS checkpoint makes a rerun skip finished post actions. The
    // parallel run happens only when preUserActionMove created both handlers.
    String ckptName = GHOperationType.DATABASE_UPGRADE.POST_USERACTIONS.toString();
    if (type.equals(UserActionOperationType.UPGRADE_DATABASE))
    {
      writeCkptStart(ckptName);
      if (readGHCheckpoint(ckptName).equals("TRUE"))
      {
        Trace.out("Checkpoint " + ckptName + " indicates already done " + m_ckptFileName);
        return;
      }
    }
    if (m_uaOp != null && m_uaParOp != null)
    {
      Trace.out("Executing post-hook for MOVE_DATABASE");
      try
      {
        // Databases come from -dbname or from the configuration for the patched home. Each gets a
        // comma list of its running nodes, such as n1,n2; otherwise the configured nodes for an
        // admin-managed database; otherwise the servers of its first server group. A lookup error
        // falls back to the local host name.
        String destHome = m_wcInfo.getHomePath(); 
        String dbname = getArgValue(GridHomeOption.DBNAME.toString());
        List<String> dbs = new ArrayList<String>();
        
        if (dbname != null)
          dbs.addAll(Arrays.asList(dbname.split(",")));
        else
          dbs = getDBListOnHome(destHome);
        
        Trace.out("Obtaining nodeListForDB ");
        Map<String, String> nodeListForDB = new HashMap<String, String>();
        for (String individualDB : dbs)
        {
          try
          {
            DatabaseFactory df = DatabaseFactory.getInstance();
            Database db = df.getDatabase(individualDB, df.getSupportedDatabaseVersion(individualDB));
            List<Node> runningNodes = db.crsResource().fetchRunningNodes();
            String nodes = "";
            if (!runningNodes.isEmpty())
            {
              for (Node runningNode : runningNodes)
              {
                if (nodes.isEmpty())
                  nodes = runningNode.getName();
                else
                {
                  nodes += "," + runningNode.getName();
                }
              }
            }
            else if (db.isAdminManaged())
            {
                nodes = Utils.strListToList2(db.getAdminDBConfiguredNodes());
            }
            else
            {
              List<ServerGroup> sgList = db.serverGroups();
              if (sgList.size() > 0)
              {
                List<Server> servers = sgList.get(0).configuredServers();
                for (Server server : servers)
                {
                  if (nodes.isEmpty())
                    nodes = server.node().getName();
                  else
                  {
                    nodes += "," + server.node().getName();
                  }
                }
              }
            }
            if (!nodes.isEmpty())
              nodeListForDB.put(individualDB, nodes);
            Trace.out("Nodes obtained " + nodes);
          }
          catch (SoftwareModuleException e)
          {
            nodeListForDB.put(individualDB, ((new Util()).getLocalHostName()));
            Trace.out("Nodes not determined  " + e.getMessage());
          }
          
        }
        // The node lists update the per-database operations already in the parallel handler;
        // databases missing from its map are skipped.
        Map<String,UserActionOperationImpl> uaOpMap = m_uaParOp.getUserActionMap();
        for (String individualDB : dbs)
        {
          if (uaOpMap.containsKey(individualDB))
          {
            UserActionOperationImpl uaOp = uaOpMap.get(individualDB);
            if (nodeListForDB.containsKey(individualDB))
              uaOp.setNodeList(nodeListForDB.get(individualDB)); 
          }
        }
        Trace.out("Executing post useraction for move db in parallel");
        m_uaParOp.executeUserActions(false, m_wcInfo, type, null, null);
        if (type.equals(UserActionOperationType.UPGRADE_DATABASE))
          writeCkptSuc(ckptName);
        Trace.out("successfully executed parallel op for post user action"); 
      } catch (CRSException | CompositeOperationException e)
      {
        Trace.out("%s : %s", new Object[] { e.getClass().getName(), e.getMessage() });
        throw new OperationException(e);
      }
      catch (ServerException e)
      {
        Trace.out("ServerException: "+e.getMessage());
        throw new OperationException(e);
      }
      catch (NodeException e)
      {
        Trace.out("NodeException: "+e.getMessage());
        throw new OperationException(e);
      }
      catch (UtilException e)
      {
        Trace.out("UtilException: "+e.getMessage());
        throw new OperationException(e);
      }
      catch (NotExistsException e)
      {
        Trace.out("NotExistsException: "+e.getMessage());
        throw new OperationException(e);
      }
      // Both handlers are cleaned up and cleared after the run, so a later call runs no parallel
      // actions.
      m_uaOp.cleanup();
      m_uaOp = null;
      m_uaParOp.cleanup();
      m_uaParOp = null;
    }
  }

  private void preUserActionMove(String pwcName, boolean isEval, List<String> dbs, String srcHome, UserActionOperationType type) throws OperationException {
    // Runs only when no user action operation exists yet and this is not an evaluation, so while
    // m_uaOp is set, further calls do nothing. It copies the user action files for m_wcInfo,
    // records their directory in UA_BASEDIR, builds one operation per database with its node list,
    // and creates the parallel handler if there is none.
    String ckptName = GHOperationType.DATABASE_UPGRADE.PRE_USERACTIONS.toString();
    if (m_uaOp == null && !isEval) {
      try {
        Trace.out("Executing pre-hook for MOVE / UPGRADE DATABASE");
        m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        DatabaseFactory df = DatabaseFactory.getInstance();

        m_uaOp.copyUserActionFiles(m_wcInfo, type);
        setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaOp.getUADirPath());
        Trace.out("Done copying useraction files to all nodes");

        // collect the nodes of each database: running nodes first, else configured nodes
        Map<String, String> nodeListForDB = new HashMap<String, String>();
        // Node list per database: running nodes, else the configured nodes of an admin-managed
        // database, else the servers of its first server group. Unlike the post step, a lookup
        // error fails the call.
        for (String individualDB : dbs) {
          try {
            Database db = df.getDatabase(individualDB, df.getSupportedDatabaseVersion(individualDB));
            List<Node> runningNodes = db.crsResource().fetchRunningNodes();
            String nodes = "";
            if (!runningNodes.isEmpty()) {
              for (Node runningNode : runningNodes) {
                if (nodes.isEmpty()) {
                  nodes = runningNode.getName();
                } else {
                  nodes = nodes + "," + runningNode.getName();
                }
              }
            } else {
              if (db.isAdminManaged()) {
                nodes = Utils.strListToList2(db.getAdminDBConfiguredNodes());
              } else {
                List<ServerGroup> sgList = db.serverGroups();
                // If this is policy managed database, then SG list should be populated
                if (sgList.size() > 0) {
                  List<Server> servers = sgList.get(0).configuredServers();
                  for (Server server : servers) {
                    if (nodes.isEmpty()) {
                      nodes = server.node().getName();
                    } else {
                      nodes = nodes + "," + server.node().getName();
                    }
                  }
                }
              }
            }
            if (!nodes.isEmpty()) {
              nodeListForDB.put(individualDB, nodes);
            }
          } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException: " + e);
            throw new OperationException(e);
          }
        }

        Map<String, UserActionOperationImpl> uaOpMap = new HashMap<String, UserActionOperationImpl>();

        for (String individualDB : dbs) {
          UserActionOperationImpl uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
          uaOp.setDBName(individualDB);
          if (nodeListForDB.containsKey(individualDB)) {
            uaOp.setNodeList(nodeListForDB.get(individualDB));
          }
          uaOpMap.put(individualDB, uaOp);
        }

        if (m_uaParOp == null) {
          createUAParallelOpHandler(uaOpMap);
        }

        // With no pre actions, an upgrade still records success for PRE_USERACTIONS. Otherwise the
        // checkpoint is started, and a recorded success skips the run.
        if (m_wcInfo.getAllUserActionList(type, true).isEmpty()) {
          Trace.out("No useractions to execute...");
          if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
            writeCkptSuc(ckptName);
          }
          return;
        }

        if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
          writeCkptStart(ckptName);
          if (readGHCheckpoint(ckptName).equals("TRUE")) {
            Trace.out("Checkpoint " + ckptName + " indicates already done " + getParamValue(InternalParameter.CHKPT_NAME.toString()));
            return;
          }
        }

        Trace.out("Executing pre useraction for move db in parallel");
        // Pass the PreUserAction as true
        m_uaParOp.executeUserActions(true, m_wcInfo, type, null, null);

        if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
          writeCkptSuc(ckptName);
        }
        Trace.out("successfully executed parallel op for pre user action");

      } catch (CRSException | CompositeOperationException e) {
        Trace.out("%s : %s", new Object[] {e.getClass().getName(), ((ManageableEntityException) e).getMessage()});
        throw new OperationException(e);
      } catch (ServerException e) {
        Trace.out("ServerException: " + e.getMessage());
        throw new OperationException(e);
      } catch (NodeException e) {
        Trace.out("NodeException: " + e.getMessage());
        throw new OperationException(e);
      } catch (NotExistsException e) {
        Trace.out("NotExistsException: " + e.getMessage());
        throw new OperationException(e);
      } catch (SoftwareModuleException e) {
        Trace.out("SoftwareModuleException: " + e.getMessage());
        throw new OperationException(e);
      }
    }
  }

  private void executePreUserActionNoRHPC(String pwcName, String dbname, UserActionOperationType type) throws OperationException {
    // Pre actions for a single database on the no-RHPC paths. Only a call made while m_uaOp is
    // null creates it, copies the files and sets UA_BASEDIR; m_uaOp is kept for
    // executePostUserActionNoRHPC. For upgrade, the PRE_USERACTIONS checkpoint skips a finished
    // run, and success is written afterwards even when no actions are configured.
    String ckptName = GHOperationType.DATABASE_UPGRADE.PRE_USERACTIONS.toString();
    if (m_uaOp == null) {
      Trace.out("Executing pre-hook for MOVE DATABASE");
      m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      m_uaOp.copyUserActionFiles(m_wcInfo, type);
      setParameter(InternalParameter.UA_BASEDIR.toString(), m_uaOp.getUADirPath());
      Trace.out("Done copying useraction files to all nodes");

      m_uaOp.setDBName(dbname);
      // execute pre-useraction only if it hasn't been completed successfully
      if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
        writeCkptStart(ckptName);
        if (readGHCheckpoint(ckptName).equals("TRUE")) {
          Trace.out("Checkpoint " + ckptName + " indicates already done " + m_ckptFileName);
          return;
        }
      }

      if (m_wcInfo.getAllUserActionList(type, true).isEmpty()) {
        Trace.out("No pre useractions are configured");
      } else {
        writeMessage(m_msgBndl.getMessage("1665", false));
        m_uaOp.execute(m_wcInfo, type, true, null, new Boolean(true), new Boolean(true));
      }
      if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
        writeCkptSuc(ckptName);
      }
    }
  }

  private void executePostUserActionNoRHPC(String dbname, UserActionOperationType type) throws OperationException {
    // For upgrade, a recorded POST_USERACTIONS success skips the run. Post actions run only if a
    // pre step left m_uaOp, which is then cleaned up and cleared. The upgrade success record is
    // written either way.
    String ckptName = GHOperationType.DATABASE_UPGRADE.POST_USERACTIONS.toString();
    if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
      writeCkptStart(ckptName);
      if (readGHCheckpoint(ckptName).equals("TRUE")) {
        Trace.out("Checkpoint " + ckptName + " indicates already done " + m_ckptFileName);
        return;
      }
    }
    if (m_uaOp != null) {
      writeMessage(m_msgBndl.getMessage("1665", false));
      m_uaOp.setDBName(dbname);
      m_uaOp.execute(m_wcInfo, type, false, null, new Boolean(true), new Boolean(true));
      m_uaOp.cleanup();
      m_uaOp = null;
    }
    if (type.equals(UserActionOperationType.UPGRADE_DATABASE)) {
      writeCkptSuc(ckptName);
    }
  }

  /**
   * Removes the completed move checkpoint files for the given databases.
   */
  private void removeCheckpoints(String src, String pwcName, List<String> dbs) throws OperationException {
    // there is no checkpoint for SIDB mode operation.
    if (m_mode == GridHomeFactory.RHPMode.SIDB) {
      return;
    }
    // these 3 objects are required to form the checkpoint name
    if (src == null || pwcName == null || dbs == null) {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] {"dbPatchUpgrade-rmChkpts-error1"}));
    }

    String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE.toString();
    // For each database the file name is src_pwc_db, such as swc1_pwc1_db1. Only a file that
    // exists and records success is deleted, so an unfinished move keeps its checkpoint.
    for (String db : dbs) {
      String ckptFileName = src + "_" + pwcName + "_" + db;
      Trace.out("Checkpoint file name is %s", ckptFileName);

      setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);
      if ("TRUE".equals(isGHCheckpointExists(ckptName))) {
        if ("TRUE".equals(readGHCheckpoint(ckptName))) {
          Trace.out("deleting checkpoint file %s ...", ckptFileName);
          deleteGHCkptFile(ckptFileName);
        }
      }
    }
  }

  private String isRerunOrRevert() throws OperationException {
    // isRerun or isRevert construct is not required for SIDB mode.
    if (m_mode == GridHomeFactory.RHPMode.SIDB) {
      Trace.out("skip check for SIDB mode ...");
      return null;
    }
    // Returns null for a normal new request, or a summary after resuming or reverting a stored
    // batch move that matches the source and patched homes.
    Trace.out("checking if this is rerun or revert ...");
    // check to see if any of the cases are true and if so return summary to user
    String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
    String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
    // source wc info and home
    WCInfo swcInfo = null;
    String srcHome = null;
    if (swcName != null) {
      try {
        Trace.out("Fetching WCInfo for swc %s ...", swcName);
        // the DBNAME argument is removed while fetching the source WC info
        String dbNameArg = getArgValue(GridHomeOption.DBNAME.toString());
        removeArgument(GridHomeOption.DBNAME.toString());
        WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
        swcInfo = wcOp.fetchWCInfo(swcName);
        // restore DBName argument
        if (dbNameArg != null && !dbNameArg.trim().isEmpty()) {
          setArgument(GridHomeOption.DBNAME.toString(), dbNameArg);
        }
        Trace.out("Fetched WCInfo for swc %s", swcName);
        srcHome = swcInfo.getHomePath();
      } catch (EntityNotExistsException enee) {
        Trace.out("Source WC %s does not exist : %s", new Object[] {swcName, enee.getMessage()});
        throw new OperationException(enee);
      }
    } else {
      srcHome = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
    }
    // destination wc info and home
    Trace.out("source home path : %s", srcHome);
    String site = null;
    // destHome keeps NOT_SPECIFIED when the patched copy does not exist. The site then comes from
    // the source copy, -client, the local cluster or the remote cluster.
    String destHome = "NOT_SPECIFIED";
    try {
      Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
      WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      WCInfo pwcInfo = wcOp.fetchWCInfo(pwcName);
      Trace.out("Fetched WCInfo for pwc %s", pwcName);
      destHome = pwcInfo.getHomePath();
      site = pwcInfo.getSiteName();
      Trace.out("dest home path : %s", destHome);
    } catch (EntityNotExistsException enee) {
      Trace.out("PWC %s does not exist : %s", new Object[] {pwcName, enee.getMessage()});
      // retrieving site
      if (swcInfo != null) {
        Trace.out("retrieving site of source WC %s ...", swcName);
        site = swcInfo.getSiteName();
      } else {
        Trace.out("retrieving site of unmanaged source home %s ...", srcHome);
        // Without -sudouser or -root, the site is -client or the local cluster. With either of
        // them, the remote cluster name is read over credentials from -targetnode or the first
        // batch node, and a failed lookup returns null so the request is handled as new.
        if ((getArgValue(GridHomeOption.SUDOUSER.toString()) == null) && (getArgValue(GridHomeOption.ROOT.toString()) == null)) {
          if (getArgValue(GridHomeOption.CLIENT.toString()) != null) {
            Trace.out("user specified -client option");
            site = getArgValue(GridHomeOption.CLIENT.toString());
          } else { // local cluster
            Trace.out("local cluster");
            site = getParamValue(InternalParameter.CLUSTERNAME.toString());
          }
        } else {
          // retrieve remote cluster name
          String node = getArgValue(GridHomeOption.TARGETNODE.toString());
          if (getArgValue(GridHomeOption.BATCHES.toString()) != null) {
            BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
            node = (String) ((List) batchMove.retrieveUserSpecifiedBatches().get(0)).get(0);
          }
          Trace.out("retrieving remote cluster name using jsch and target node %s ...", node);
          try {
            RemoteUserInfo uInfo = getRemoteUserInfo();
            Trace.out("retrieved ssh credentials");
            RemoteFactory remoteFactory = RemoteFactory.getInstance();
            String crsHome = remoteFactory.getCRSHomeOfRemoteCluster(node, uInfo, true);
            Trace.out("CRS home of remote cluster : %s", crsHome);
            site = remoteFactory.getRemoteClusterName(crsHome, node, uInfo);
            Trace.out("name of remote cluster : %s", site);
          } catch (ExecException | InvalidArgsException | CompositeOperationException e) {
            Trace.out("failed to retrieve site name due to %s : %s", new Object[] {e.getClass().getName(), ((ManageableEntityException) e).getMessage()});
            // remote cluster name unknown: treat as neither rerun nor revert
            return null;
          }
        }
      }
    }

    Trace.out("target cluster name : %s ...", site);
    // check if move metadata exists for these 2 homes
    BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
    Trace.out("Checking if move metadata exists for src home %s ...", srcHome);
    MoveDBStateInfo srcState = null;
    try {
      srcState = batchMove.getMoveDBStateInfo(srcHome, site);
      Trace.out("move metadata already exists for src home %s", srcHome);
    } catch (EntityNotExistsException e) {
      Trace.out("move metadata doesn't exist for src home %s", srcHome);
    }
    Trace.out("Checking if move metadata exists for dst home %s ...", destHome);
    MoveDBStateInfo dstState = null;
    try {
      dstState = batchMove.getMoveDBStateInfo(destHome, site);
      Trace.out("move metadata already exists for dst home %s", destHome);
    } catch (EntityNotExistsException e) {
      Trace.out("move metadata doesn't exist for dst home %s", destHome);
    }
    // Every -dbname value must be in the stored list. With no -dbname the list is empty, so
    // containsAll holds.
    String dbNamesStr = getArgValue(GridHomeOption.DBNAME.toString());
    List<String> dbs = new ArrayList<>();
    if (dbNamesStr != null) {
      dbs = new ArrayList<String>(Arrays.asList(dbNamesStr.split(",")));
    }
    // Rerun: the source state is not a destination, while the patched home state is one, pwcName
    // is the source state's destination copy, and the databases are covered; CONTINUE is set and
    // the move resumes. Revert: the source state is a destination and the patched home state is
    // not, and pwcName is its source copy or, while reverting, its destination copy. revertMove
    // runs with a copy name chosen by isRevert. Any other mix returns null.
    if (srcState == null && dstState == null) {
      Trace.out("specified homes are not involved in an ongoing move op");
      return null;
    } else if (srcState != null && dstState != null && !srcState.isDestOracleHome() && dstState.isDestOracleHome()
        && srcState.getDestWorkingCopyName().equals(pwcName) && dstState.getDBNames().containsAll(dbs)) {
      // previous attempt failed before the metadata was modified
      Trace.out("rerun ...");
      if (isEvalCMD()) {
        Trace.out("Evaluation of 'move/upgrade database' with 'rerun' finished.");
        return GridHomeActionResult.genSuccessOutput(new String[] {});
      }
      setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
      batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
      batchMove.continueMove();
      return batchMove.getSummary();
    } else if (srcState != null && dstState != null && srcState.isDestOracleHome() && !dstState.isDestOracleHome()
        && (srcState.getSourceWorkingCopyName().equals(pwcName)
            || srcState.isRevert() && srcState.getDestWorkingCopyName().equals(pwcName))
        && srcState.getDBNames().containsAll(dbs)) {
      Trace.out("revert ...");
      if (isEvalCMD()) {
        Trace.out("Evaluation of 'move/upgrade database' with '-revert' finished.");
        return GridHomeActionResult.genSuccessOutput(new String[] {});
      }

      batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString(), (!srcState.isRevert() ? srcState.getDestWorkingCopyName()
          : srcState.getSourceWorkingCopyName()));
      batchMove.revertMove();
      return batchMove.getSummary();
    } else {
      // specified wcs or homes are not involved in a matching move op
      return null;
    }
  }

  /**
   * Fails if credentials were given although none are needed for this cluster.
   */
  private void valUnnecessaryCreds() throws OperationException {
    // getRemoteUserInfo throwing means no credentials were given, which is accepted. Any
    // credentials returned fail with message 1374.
    Trace.out("ensuring that credentials are not specified ...");
    RemoteUserInfo creds = null;
    try {
      creds = getRemoteUserInfo();
    } catch (OperationException remInfoErr) {
      Trace.out("Credentials are not required ... ignoring error : %s", remInfoErr.getMessage());
    }
    if (creds != null) {
      Trace.out("Credentials are not required for performing op on this cluster");
      throw new OperationException(m_msgBndl.getMessage("1374", true));
    }

  }
}
