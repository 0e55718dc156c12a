package oracle.gridhome.impl.operation;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHOperationType;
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
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.OracleProvGroups;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Moves or upgrades databases from a source working copy, or an unmanaged home, to a patched
 * working copy, which is created if needed. It covers local, client and remote-node sources,
 * single-instance and pre-12.2 variants, batches, and continue, revert or abort of a batch move.
 */
class DBPatchUpgradeOperationImpl extends BaseOperationImpl {

    protected UserActionOperationImpl m_uaOp = null;
    protected ImageTypeInfo m_imageTypeInfo = null;
    protected WCInfo m_wcInfo = null;

    protected UserActionParallelOpImpl m_uaParOp = null;
    private String m_ckptFileName = null;
    /**
     * Error code string made of the upper-cased facility, a hyphen and the message ID.
     */
    static final String PRGH1013 = PrGhMsgID.EXEC_SQL_NOTSUPPORTED.getFacility().toUpperCase() + "-" + PrGhMsgID.EXEC_SQL_NOTSUPPORTED.getID();

    DBPatchUpgradeOperationImpl(GHOperationCommonImpl ghOpCommImpl,
            MessageBundle msgBndl, String params, String args) throws OperationException {
        super(ghOpCommImpl, msgBndl, params, args);
    }

    /**
     * The helper gets the current parameters and arguments as strings, so changes made after this
     * call are not visible to it.
     */
    private void createUAParallelOpHandler(Map<String, UserActionOperationImpl> uaOpMap)
            throws OperationException {
        m_uaParOp = new UserActionParallelOpImpl(m_ghOpCommonImpl, m_msgBndl,
                parametersToString(), argumentsToString(), uaOpMap);
    }

    public String move(GHOperationType.METHOD action) throws OperationException {

        // A null action is rejected before preOp runs, so postOp is never called for it.
        if (action == null) {
            throw new OperationException(m_msgBndl.getMessage(
                    "1069", true, new Object[]{"DBPatchUpgrade-move-error1"}));
        }
        String retval = null;
        String dbNameOpt = getArgValue(GridHomeOption.DBNAME.toString());
        try {
            preOp();
            retval = internalMove(action);
        } catch (OperationException e) {
            Trace.out("attempt to move or upgrade database failed with OperationException : %s", e);
            // The error output is handed to postOp in the finally block. The exception itself
            // still propagates.
            retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
            throw e;
        } finally {
            // internalMove overwrites DBNAME with one database at a time and removes it while
            // fetching the source working copy, and it can return early from any of those states.
            // Restoring the value captured at entry gives postOp the caller's original -dbname on
            // every path, including exceptions.
            setArgument(GridHomeOption.DBNAME.toString(), dbNameOpt);
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalMove(GHOperationType.METHOD action) throws OperationException {
        Trace.out("Inserting the UID into the cancel table ...");

        String ghopIntrupt = null;
        // insert the operation's uid into the cancel table
        String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());                
        Trace.out("UID STR is..." + uidstr);                
        // A missing or non-numeric UID throws NumberFormatException. move does not catch that, but
        // its finally block still runs.
        Integer ghuid = Integer.parseInt(uidstr);
        Trace.out("GHUID is...." + ghuid);
        // The cancel table insert is skipped when there is no container. checkAndInterrupt below
        // still checks the same UID.
        if (!m_noContainer) {
		m_cancelOp.insertIntoCancelTable(ghuid);
	    }
        Trace.out("Running %s operation ...", action);

        // The out-of-box path is taken in SIDB mode or whenever a destination home path is given.
        if (m_mode == GridHomeFactory.RHPMode.SIDB || getArgValue(GridHomeOption.DESTHOME_PATH.toString()) != null) {
            String dstHome = getArgValue(GridHomeOption.DESTHOME_PATH.toString());
            Trace.out("performing out-of-box patching using dest home : %s", dstHome);
            /*  
            * If -node is specified convert it into a batch
            */
            String node = getArgValue(GridHomeOption.NODE.toString());
            if (node != null) {
                // A single -node value becomes a one-node batch. For example, node1 becomes
                // "(node1)", so the batch logic handles both options the same way.
                String batchStr = "(" + node + ")";
                Trace.out("Batch : %s", batchStr);
                setArgument(GridHomeOption.BATCHES.toString(), batchStr);
            }
            // NODE is removed even when it was not set, so later code reads the node only from
            // BATCHES or TARGETNODE.
            removeArgument(GridHomeOption.NODE.toString());
            // String.hashCode depends only on the characters, so the same destination path always
            // yields the same working copy name across reruns. The hash can be negative, which
            // puts a minus sign right after the prefix.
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

        if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
            // This runs after the out-of-box block, so for an upgrade the -destwc value replaces
            // any generated destination name. The rest of the method reads the patched working
            // copy name only from NEWWORKINGCOPY.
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
        List<String> dbs = new ArrayList<String>();
        // The value is split on commas without trimming. For example, "db1, db2" gives "db1" and "
        // db2".
        if (dbName != null) {
            dbs = new ArrayList<String>(Arrays.asList(dbName.split(",")));
        }
        String notify = getArgValue(GridHomeOption.NOTIFY.toString());
        boolean isContinue = (getArgValue(GridHomeOption.CONTINUE.toString()) != null);
        boolean isRevert = (getArgValue(GridHomeOption.REVERT.toString()) != null);
        boolean isAbort = (getArgValue(GridHomeOption.ABORT.toString()) != null);
        String tgtNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        RemoteUserInfo uInfo = null;

        // -continue, -revert and -abort skip all source and target resolution and go straight to
        // the saved batch state.
        if (!(isContinue || isRevert || isAbort)) {
            if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                //
                // check if this cmd is being issued for a batch move rerun or revert
                //
                Trace.out("checking if current op is rerun or revert ...");
                // Only a database move can be a batch rerun or revert. A non-null summary ends the
                // operation.
                String retval = isRerunOrRevert();
                if (retval != null) {
                    Trace.out("completed rerun or revert with summary : %s", retval);
                    return retval;
                }
            }
            // continue with the move db processing...        
            String ghcName = null; //ghc name which acts as rhpc agent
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
                    if (client == null) {
                        Trace.out("DB %s should be configured in current cluster", dbName);
                        SoftwareHomeFactory swHomeFact = SoftwareHomeFactory.getInstance();
                        SoftwareHome swHome = swHomeFact.getSoftwareHome(BaseImageType.ORACLEDBSOFTWARE);
                        OracleDBHome dbHome = (OracleDBHome) swHome;
                        oracleHome = dbHome.getOracleHome(dbName);
                    } else if (isGHS() && !m_isNoRHPC) {
                        Trace.out("Client is not null, db should be configured in client");
                        Map<String, String> dbInfo = null;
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

                // An unknown home path is not an error. swcName stays null and the source is
                // handled as an unmanaged home.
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
                // Interrupt checks surround the privilege validation, so a cancel request is seen
                // before any working copy is read.
                ghopIntrupt = this.checkAndInterrupt(ghuid);
                if (ghopIntrupt != null) {
                    Trace.out("Interrrupted ...");
                    return ghopIntrupt;
                }

                Trace.out("Checking if the user has privilege to perform operation ...");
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
                // The source counts as managed only when a working copy was found or given.
                isManagedHome = (swcName != null);
                // The source and patched working copies must differ. The message depends on the
                // action.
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

                if (swcName != null) {
                    Trace.out("retrieving source working copy info ...");
                    // With more than one database, DBNAME is removed before the working copy
                    // helper is built from argumentsToString(), so the fetch sees no DBNAME. It is
                    // put back afterwards in the list form produced by Utils.strListToList2.
                    if (dbs.size() > 1) {
                        removeArgument(GridHomeOption.DBNAME.toString());
                    }
                    WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
                            m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                    swc = wcOp.fetchWCInfo(swcName);
                    if (dbs.size() > 1) {
                        setArgument(GridHomeOption.DBNAME.toString(), Utils.strListToList2(dbs));
                    }
                    // An incomplete source working copy is rejected before any node or site
                    // details are used.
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
                    // One non-empty node name with no comma means a single-instance source. That
                    // case is handled wholly by moveSIDB and never reaches the RAC logic below.
                    if (node != null && !node.trim().isEmpty() && !node.contains(",")) {
                        Trace.out("SIDB src wc is on node %s", node);
                        // With only -aupath given, the source working copy must have an AU path.
                        // Its AG path and home path are then copied into the arguments, so the
                        // move runs as LPM to LPM.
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

                    // A source site without RHP is treated as a pre-12.2 cluster and handled
                    // separately.
                    boolean isSiteRHPEnabled = swc.isSiteRHPEnabled();
                    if (!isSiteRHPEnabled) {
                        Trace.out("Src wc is a RAC home on a cluster with no RHPC");
                        return moveDBpre122GI(swc, action);
                    }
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
                    // Sharedness is only read for LOCAL storage. Other storage types keep the
                    // default of true.
                    if (srcStType == StorageType.LOCAL) {
                        isSrcShared = swc.isShared();
                    }
                    validateSrcimgtype(srcBaseImgtype, action);
                    if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                        valProv(srcVer, nonRolling);
                    }
                    validateSitePriv(srcsiteName, action, true);
                    setArgument(GridHomeOption.ORACLEBASE.toString(), wcbase);
                    // On a client, or when the source is on another site, the site becomes CLIENT
                    // so later calls are sent to it.
                    if (isGHC() || (isGHS() && !clusterName.equalsIgnoreCase(srcsiteName))) {
                        Trace.out("Client is %s; remote provisioning ...", srcsiteName);
                        setArgument(GridHomeOption.CLIENT.toString(), srcsiteName);
                    }
                    // The first part of the split client ID is the user name. It becomes both USER
                    // and the owner of the destination home.
                    String[] userarr = ServerCommon.splitClientID(srcUser);
                    setArgument(GridHomeOption.USER.toString(), userarr[0]);
                    dstHomeOwner = userarr[0];
                } else {
                    // srcHome is specified through option -sourcehome_path
                    Trace.out("retrieving unamanaged source home info ...");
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
                        Trace.out("retrieving the target cluster's version ...");
                        SiteFactory sFact = SiteFactory.getInstance(m_repository);
                        Site site = sFact.fetchSite(client);
                        isSiteRHPEnabled = site.isRHPEnabled();
                        if (isSiteRHPEnabled) {
                            siteVersion = site.getClusterVersion();
                        }
                        // A client cluster without RHP needs -targetnode to reach the home
                        // directly. With m_isNoRHPC set, this condition always holds, so the error
                        // is raised here.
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
                        Trace.out("source home exists on local cluster");
                        siteVersion = new Version();
                    }
                    // Check if the targetnode belongs to the cluster
                    boolean isActiveNode = false;
                    if (node != null) {
                        isActiveNode = isActiveNode(node);
                        if (isActiveNode) {
                            Trace.out("node %s belongs to this cluster", node);
                            // A node of this cluster also gets a non-null version. Combined with
                            // isActiveNode, this means no credentials are asked for.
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
                    
                    srcVer = srcInfo.get("srcHomeVer");                    
                    Trace.out("Unmanaged home version is..." + srcVer);
                    setParameter(InternalParameter.SRCHOME_VER.toString(), srcVer);
                    
                    srcBugNums = srcInfo.get("srcHomeBugNums");
                    Trace.out("Unmanaged home bug nums are...%s", srcBugNums);
                    
                    String srcGroupsStr = srcInfo.get("srcHomeGroups");
                    Trace.out("Groups retrieved from unmanaged home are..." + srcGroupsStr);
                    // A non-empty "node" entry marks a single-instance home. That node replaces
                    // any target node given on the command line.
                    String sidbNode = srcInfo.get("node");
                    Trace.out("sidb Node from unmanaged home are..." + sidbNode);
                    if (sidbNode != null && !sidbNode.isEmpty()) {
                        node = sidbNode;
                        setArgument(GridHomeOption.TARGETNODE.toString(), node);
                    }
                    
                    if (srcGroupsStr != null) {
                        String grpStr = OracleProvGroupsImpl.alterGroupsStrFormat(srcGroupsStr);
                        SoftwareHomeFactory swHomeFact = SoftwareHomeFactory.getInstance();
                        OracleProvGroups provGrps = swHomeFact.getOracleProvGroups(
                                BaseImageType.ORACLEDBSOFTWARE, Version.getVersion(srcVer), grpStr, true);
                        srcGroups = provGrps.getGroups();
                    }

                    srcHomeUsr = srcInfo.get("srcHomeUser");
                    Trace.out("Unmanaged home user is..." + srcHomeUsr);
                    dstHomeOwner = srcHomeUsr;
                    Trace.out("Unmanaged home user is..." + dstHomeOwner);
                    setArgument(GridHomeOption.USER.toString(), srcHomeUsr);

                    // These parameters are set here because the pre-12.2 and single-instance
                    // branches below return before the common assignments after the if/else.
                    setParameter(InternalParameter.SRCHOME.toString(), srcHome);
                    setParameter(InternalParameter.SRCHOME_SITE.toString(), srcsiteName);

                    // Check for a pre-12.2 or non-RHPC cluster again
                    if (siteVersion != null && Version.isPre122(siteVersion) || m_isNoRHPC) {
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
                            // Only the exact string "TRUE" marks the home as shared. A missing key
                            // or any other case counts as not shared.
                            isSrcShared = "TRUE".equals(isSharedPath);
                            Trace.out("Unmanaged home is shared path..." + Boolean.toString(isSrcShared));
                        }
                    } 
                }

                setParameter(InternalParameter.SRCHOME.toString(), srcHome);
                setParameter(InternalParameter.SRCHOME_SITE.toString(), srcsiteName);
            } catch (ConfigurationException | CompositeOperationException
                    | EntityNotExistsException | ExecException | GridHomeActionException
                    | InvalidArgsException | RepositoryException | SiteException
                    | SoftwareHomeException e) {
                Trace.out("attempt to retrieve source home/wc info failed with exception %s : %s",
                        e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            } catch (SoftwareModuleException e) {
                Trace.out("attempt to retrieve source home/wc info failed with SoftwareModuleException : %s", e);
                throw new OperationException(e);
            }

            Trace.out("retrieved source working copy info");

            Trace.out("validating options vs source home version ...");
            // Options are validated against the cluster version first and then against the source
            // home version.
            valOptions4GIVersion(siteVersion);
            try {
                Version srcver = Version.getVersion(srcVer);
                valOptions4Version(srcHome, srcver);
            } catch (ConfigurationException e) {
                Trace.out("attempt to retrieve Version object for source home/wc's version string failed with ConfigurationException : %s", e);
                throw new OperationException(e);
            }
            Trace.out("validated options vs source home version");

            // unless the target cluster is pre-12.2 or has no RHPC, fail on unnecessary credentials
            if (!Version.isPre122(siteVersion) && !m_isNoRHPC) {
                valUnnecessaryCreds();
            }
            // retrieve patched wc information
            boolean retry = false;
            String dstNode = null;
            WCInfo pwc = null;
            // The checkpoint name is derived from the action, the source working copy or home, and
            // the patched working copy. It is published as CHKPT_NAME so later steps read and
            // write the same checkpoint.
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
                    if (dbs.isEmpty()) {
                        // With no -dbname, the database list is fetched from the client.
                        String supwrd = getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString());
                        String rootOp = getArgValue(GridHomeOption.ROOT.toString());
                        Trace.out("-dbname option was not specified");

                        // Only for pre-12.2 or no-RHPC clusters are ROOT and SUPERUSER_PASSWORD
                        // re-set after the client call, so later client calls in this run see them
                        // again. ROOT is a flag and is restored with an empty value only if it was
                        // given.
                        retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.FETCH_DBINFO);
                        // Setting the arguments back to command after invoking GHC.
                        if (Version.isPre122(siteVersion) || m_isNoRHPC) {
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
                        // "[]" is the string form of an empty name list. It is an error only when
                        // no GH_DB_MOVE checkpoint exists, so a rerun after the databases were
                        // already moved can go on.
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
                            // The client is asked about one database per call, so DBNAME holds a
                            // single name during each invokeRHPC. An early return leaves that
                            // single name in place, and move restores the original afterwards. The
                            // line after the loop puts the whole list back for the normal path.
                            for (String db : dbs) {
                                Trace.out("validating specified database ..." + db);
                                setArgument(GridHomeOption.DBNAME.toString(), db);
                                // Invoking the cluster for a database
                                retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.FETCH_DBINFO);

                                result = new GridHomeActionResult(retVal);
                                if (!result.isSuccess()) {
                                    return retVal;
                                }
                                retArgs = result.getReturnValues();
                                String isDbExist = retArgs.get("isDbExistOnWC");
                                // Only an explicit "FALSE" rejects the database. The message names
                                // the source working copy, or the source home when there is none.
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
                    for (String db : dbs) {
                        // dstHome is still null here because the patched working copy has not been
                        // read yet.
                        valDBBelongs2Home(srcHome, dstHome, db, null, null, (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))); // check option belongs to same home
                    }
                } else {
                    // With no -dbname, the local home must hold at least one database. dbNames
                    // keeps the string form of their names for the batch check below.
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
                if ((srcAUPath == null) || (dbs.size() != 0 && !isEqualStrList(dbNames, Utils.strListToList2(dbs)))) 
                    throw new OperationException(m_msgBndl.getMessage("2137", true));
                
                Trace.out("Set AG Path and PATH argument for LPM to LPM DB move");
                setArgument(GridHomeOption.AGPATH.toString(), swc.getAGPath());
                setArgument(GridHomeOption.PATH.toString(), swc.getHomePath());
                setParameter(InternalParameter.USE_LPM.toString(), "TRUE");
            }
            

            String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE_PWC_CREATION.toString();
            try {
                Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
                        m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

                // retry the patched working copy creation if its checkpoint shows it did not complete
                if (!(isGHCheckpointExists(ckptName).equals("TRUE")) || readGHCheckpoint(ckptName).equals("TRUE")) {
                    pwc = wcOp.fetchWCInfo(pwcName);
                    valPatchedWC(pwc, oraBase, action);
                } else {
                    Trace.out("retry the creation of patched WC %s", pwcName);
                    // When the Oracle base home differs from the source home, the source is a
                    // read-only home, so the new patched copy is created read-only as well.
                    String srcBaseHome = getOracleBaseHome(srcHome, srcUser, uInfo, tgtNode);
                    Trace.out("srcBaseHome : " + srcBaseHome + "  srcHome : " + srcHome);
                    if (srcBaseHome != null && !srcBaseHome.isEmpty() && !srcBaseHome.equals(srcHome)) {
                        Trace.out("setting the read only flag for patched wc");
                        setArgument(GridHomeOption.ROOHOME.toString(), "TRUE");
                    }
                    createPatchedWC(isSrcShared, srcStType, srcBaseImgtype, srcVer,
                            srcGroups, srcBugNums, action, siteVersion);
                    // In evaluation mode nothing was created, so there is no patched copy to fetch
                    // and the run stops here.
                    if (isEvalCMD()) {
                        Trace.out("Evaluation of 'move/upgrade database' without patched working copy finished.");
                        return GridHomeActionResult.genSuccessOutput(new String[]{});
                    }
                    pwc = wcOp.fetchWCInfo(pwcName);
                }
                Trace.out("Fetched WCInfo for pwc %s", pwcName);
                Trace.out("pwc %s is complete", pwcName);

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
                retry = true;
                // The patched working copy does not exist yet. It is created with the same
                // read-only rule as above and fetched again below.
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

            // A copy created in the catch block must now exist. If it still does not, the
            // operation fails.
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

            // m_wcInfo must be set before the upgrade user-action lists are read from it below.
            m_wcInfo = pwc;
            try {
                Trace.out("validating source and target working copies ...");
                // A patched working copy bound to one node is a single-instance home. It cannot
                // receive databases in a RAC move.
                if (dstNode != null && !dstNode.trim().isEmpty()) {
                    Trace.out("Target wc %s is not a RAC home", pwcName);
                    throw new OperationException(m_msgBndl.getMessage("1488", true, pwcName));
                }
                // A managed source is validated from its working copy. An unmanaged one is
                // validated from home details read remotely, from the client, or locally, matching
                // how they were fetched above.
                if (swc != null) {
                    PatchUpgradeValidation validation = new PatchUpgradeValidation(swc, pwc, action, m_msgBndl, m_plsnr);
                    validation.validate();
                    Trace.out("WC %s is a valid patched WC for src WC %s", pwcName, swcName);
                    validateReadOnlyHome(swc.getHomePath(), pwc.getHomePath(), swc.getUserName(), pwc.getUserName(), swc.getWCVersion(), pwc.getWCVersion(), tgtNode, uInfo);
                } else {
                    HomeInfoOperationImpl srcHomeInfo = null;
                    if (tgtNode != null && !tgtNode.trim().isEmpty() && uInfo != null) {
                        Trace.out("Retrieving remote source home info...");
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
                valBugNumsDelta(srcBugNums, dstBugNums, action, siteVersion, srcVer, dstVer);
                Trace.out("finished validating source and target working copies");

                // For a source on a client, storage and sharedness checks run on the client with
                // these parameters. Only a SUCCESS status continues.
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
                    if (result.getStatus() != GridHomeActionResult.ActionStatus.SUCCESS) {
                        return retVal;
                    }
                } else {
                    // A source on this site is checked for storage and sharedness compatibility
                    // locally.
                    valWcSharedness(srcStType, isSrcShared, dstStType,
                            isDstShared, (swcName != null) ? swcName : srcHomePath, pwcName, isManagedHome, action);
                }
            } catch (ClusterUtilException | GridHomeActionException e) {
                Trace.out("attempt to validate source and destination homes failed with exception %s : %s",
                        e.getClass().getName(), e);
                throw new OperationException(e);
            }
            // The notification addresses come from the patched working copy.
            emailIds = getEmailIDs(pwc);
            Trace.out("retrieved destination working copy info");

            if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                Trace.out("Checking additional dbua args specified ");
                // Which extra DBUA arguments apply depends on the destination version.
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
                        // Both actions call the client's MOVE_DATABASE method.
                        retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.MOVE_DATABASE);
                        writeMessage(m_msgBndl.getMessage("1194", false));
                    } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                        writeMessage(m_msgBndl.getMessage("1355", false, new Object[]{srcHome, dstHome}));
                        retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.MOVE_DATABASE);
                    }

                } else if (isGHS()) {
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
                        retVal = moveDatabase(srcHome, dstHome, dstHomeOwner, srcVer);
                        if (isEvalCMD()) {
                            Trace.out("Evaluation of 'move database' on RHPS finished.");
                            return GridHomeActionResult.genSuccessOutput(new String[]{});
                        }
                        // The completion message is printed only for unbatched moves.
                        if (getArgValue(GridHomeOption.BATCHES.toString()) == null) {
                            writeMessage(m_msgBndl.getMessage("1200", false));
                        }
                    } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {

                        Version srcVrsn = Version.getVersion(srcVer);
                        Version destVrsn = Version.getVersion(dstVer);
                        // In evaluation mode, the pre-upgrade check runs only when requested and
                        // only for a destination of version 18 or later.
                        if (isEvalCMD()) {
                            if (isPreUpgrade() && !Version.isPre18(destVrsn)) {
                                OracleDBHomeUpgradeImpl dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
                                dbHomeUpgrade.preUpGradeDBCheck(srcHome, dstHome, dstHomeOwner, dbName, srcVer);
                            }
                            Trace.out("Evaluation of 'upgrade database' on RHPS finished.");
                            return GridHomeActionResult.genSuccessOutput(new String[]{});
                        } else {
                            writeMessage(m_msgBndl.getMessage("1359", false, new Object[]{srcHome, dstHome}));

                            // Pre user actions get the raw -dbname value as a single list entry.
                            // The list query with false below decides whether post actions run.
                            if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty()) {
                                Trace.out("Executing pre-useraction for UPGRADE database");
                                List<String> tempDbs = new ArrayList<String>();
                                tempDbs.add(dbName);
                                preUserActionMove(pwcName, false, tempDbs, srcHome, UserActionOperationType.UPGRADE_DATABASE);

                            }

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
                        ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                        ImageInfo imgInfo = imgOp.fetchImageInfo(srcImgName);
                        // An NFS source whose image file system is down is reported with its ACFS
                        // name and volume device. Otherwise NFS is started on the source home.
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
                            // The message differs for move and upgrade. The action stops before
                            // any NFS start.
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

                    if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                        if (!this.isEvalCMD()) {
                            writeMessage(m_msgBndl.getMessage("1193", false, new Object[]{srcHome, dstHome}));
                        }
                        // moveDatabase runs in evaluation mode as well. Only the progress messages
                        // are suppressed.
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
                    // Evaluation ends without sending mail. The optional pre-upgrade check also
                    // applies to a move.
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

                // The mail body names the -dbname value or, when absent, the database names found
                // in the source.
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

            BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
                    parametersToString(), argumentsToString());

            try {
                // Called only to load the saved batch state. A missing state is left for endMove
                // or continueMove to report.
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

                // Both continue and revert are carried out by continueMove. The batch summary is
                // returned as the result.
                batchMove.continueMove();
                String summary = batchMove.getSummary();
                return summary;
            }
        }
    }
}
