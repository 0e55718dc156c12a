package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.database.DatabaseException;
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
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleDBHomeUpgradeImpl;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Moves or upgrades single-instance databases from a source home to a patched working copy. It
 * keeps the patched WC's details and the checkpoint name of the WC-creation step in fields so that
 * other steps of the same operation can read them.
 */
class DBPatchUpgradeOperationImpl extends BaseOperationImpl {
    /**
     * Post user actions for each moved database are flagged through this field, so it must be set
     * before the move loop reaches them.
     */
    protected UserActionOperationImpl m_uaOp = null;
    protected WCInfo m_wcInfo = null;
    /**
     * Set once per call from getCreateWCCKptName and published as the CHKPT_NAME parameter before
     * any checkpoint of the WC-creation step is queried.
     */
    private String m_ckptFileName = null;

    /**
     * Resolves or creates the patched working copy, checks it against the source, and then either
     * upgrades or moves each listed database. Each database gets its own checkpoint so that a
     * rerun skips the databases already done. In evaluation mode the method returns success at the
     * first point where nothing further would be checked. Checked helper failures are wrapped in
     * OperationException.
     */
    private String moveSIDBHelper(boolean isSrcWCSIDBHome, String srcHome, String srcNode, String srcBaseImgtype, String oraBase,
                                  Version siteVer, EnumMap<OracleGroupsEnum, String> srcGroups, String srcBugNums, boolean isSiteRHPEnabled,
                                  GHOperationType.METHOD action) throws OperationException {
        Trace.out("Beginning of moveSIDBHelper");

        final String dbName = getArgValue(GridHomeOption.DBNAME.toString());
        final String sidArg = getArgValue(GridHomeOption.SID.toString());
        final String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        final String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        // WORKINGCOPY must name the patched WC before argumentsToString() is taken for the
        // WorkingCopyOperationImpl instances below.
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

        valOptions4SIDBMove(siteVer, isSiteRHPEnabled);

        if (isManagedHome) {
            validateSitePriv(client, action, true);
        }

        // uinfo stays null in SIDB mode and on RHP-enabled sites that are not direct access. Later
        // steps read a null uinfo as "no remote credentials", for example when choosing how to
        // read the source home info.
        if ((!isSiteRHPEnabled || m_isNoRHPC) && m_mode != GridHomeFactory.RHPMode.SIDB) {
            Trace.out("Retrieving root credentials ...");
            uinfo = getRemoteUserInfo();
        }

        // && binds tighter than ||, so CLIENT is removed in three cases: a non-active node on a
        // pre-12.2 or non-cluster site, an active node on a server, or any direct-access run. The
        // local client variable keeps its value and is still used further down.
        if (!isActiveNode && (siteVer == null || Version.isPre122(siteVer))
                || ((isActiveNode && isGHS()) || m_isNoRHPC)) {
            removeArgument(GridHomeOption.CLIENT.toString());
        }
        Version dbVersion = null;
        try {
            // Both a bad source version string and options that are invalid for that version end
            // the operation here.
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
        m_ckptFileName = getCreateWCCKptName(action, swcName, srcHome, pwcName);
        Trace.out("Checkpoint file name is...%s", m_ckptFileName);
        String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE_PWC_CREATION.toString();
        // The parameter must be set before the checkpoint queries below, and before
        // parametersToString() is taken for wcOp.
        setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
        try {
            // wcOp is built from the parameter and argument strings as they are at this point.
            // Later setParameter calls reach only the instances built afterwards, such as the one
            // in the retry block.
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                    parametersToString(), argumentsToString());

            // A creation checkpoint that exists but is not marked TRUE means an earlier creation
            // of the patched WC did not finish, so the WC is created again. SIDB mode never
            // resumes this way and always takes the fetch path.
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
                // ROOHOME is set only when a non-empty base home was found and it differs from the
                // source home.
                if (srcBaseHome != null && !srcBaseHome.isEmpty() && !srcBaseHome.equals(srcHome)) {
                    setArgument(GridHomeOption.ROOHOME.toString(), "TRUE");
                }
                createSIDBPatchedWC(srcBaseImgtype, srcVer, srcNode, srcGroups, srcBugNums, action, siteVer);

                if (isEvalCMD()) {
                    // skip out if evaluation command
                    Trace.out("Evaluation of 'move/upgrade databse' without patched SIDB workingcopy finished.");
                    return GridHomeActionResult.genSuccessOutput();
                }

                // A freshly created WC is fetched without valPatchedWC. Only an already existing
                // WC is validated that way.
                pwc = wcOp.fetchWCInfo(pwcName);
            } else {
                pwc = wcOp.fetchWCInfo(pwcName);
                valPatchedWC(pwc, oraBase, action);
                Trace.out("Patched WC %s is complete", pwcName);
            }

            Trace.out("Fetched WCInfo for pwc %s", pwcName);

            dstNode = pwc.getNode();
			dstHome = pwc.getHomePath();
			dstVerStr = pwc.getVersion();
			// Only the first element of the split user name is kept as the destination user.
			dstUser = splitClientID(pwc.getUserName())[0];
			dstImgtype = pwc.getImageType();
			dstBaseImgtype = pwc.getBaseType();
			dstBugNums = pwc.getWCBugNumbers();
			dstGroups = pwc.getGroups();
        } catch (EntityNotExistsException e) {
            // A missing patched WC in either branch is not fatal here. It sets retry, which leads
            // to one more creation attempt below.
            Trace.out("IGNORE : " + e);
            retry = true;
        }

        if (retry) {
            Trace.out("creating SIDB patched WC %s ...", pwcName);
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

            // After the second creation attempt, a missing WC ends the operation.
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
        emailIds = getEmailIDs(pwc);
        m_wcInfo = pwc;

        Trace.out("validating source and target working copies ...");
        // For a SIDB source, a patched WC with no node is rejected with message 1598. When it has
        // a node, that node is checked against the source node.
        if (isSrcWCSIDBHome && (dstNode == null || dstNode.trim().isEmpty())) {
            Trace.out("Patched WC %s is a RAC home", pwcName);
            throw new OperationException(m_msgBndl.getMessage("1598", true, new Object[]{pwcName}));
        } else if (isSrcWCSIDBHome && (dstNode != null && !dstNode.trim().isEmpty())) {
            Trace.out("Source and Patched WC's are SIDB homes");
            valSIDBNode(srcNode, dstNode, action);
        }
        Trace.out("Validating source and patched WCs...");
        // The source is looked up in one of three ways: by home path in SIDB mode, by WC name when
        // a source WC was given, or otherwise as raw home info.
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
            // Remote lookup is used only when both a source node and root credentials are present.
            // Next comes the client, and local lookup is the fallback.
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
        // The bug-number delta is checked only after the homes themselves passed validation.
        valBugNumsDelta(srcBugNums, dstBugNums, action, siteVer, srcVer, dstVerStr);
        Trace.out("finished validating source and target working copies");

        String retVal = GridHomeActionResult.genExceptionOutput(); // initialize

        try {

            // An upgrade returns from this block, so everything after it runs only for a move.
            if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
                //get the additional DBUA arguments for the destination db version
                Trace.out("Checking additional dbua args specified ");
                // DBUA arguments are recorded before the evaluation return, so an evaluation run
                // sees them too. The pre-upgrade database check runs only for destinations at
                // version 18 or later.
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

            // The site type is looked up only for a non-active node on a server. An Oracle Restart
            // site forces the direct move path even when the site is 12.2 or later.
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


            if (isActiveNode) {
                Trace.out("Moving db on current cluster ...");
                setArgument(GridHomeOption.NODE.toString(), srcNode);
                writeMessage(m_msgBndl.getMessage(isGHS() ? "1199" : "1193", false, new Object[]{srcHome, dstHome}));
                moveDatabase(srcHome, dstHome, dstUser, srcVer);
                writeMessage(m_msgBndl.getMessage(isGHS() ? "1200" : "1194", false));
                retVal = GridHomeActionResult.genSuccessOutput();
            } else {
                // The move is delegated to the client only on sites at 12.2 or later that are
                // neither direct access nor Oracle Restart. NODE and the home, owner, storage and
                // version parameters must be set before invokeRHPC so that they travel with the
                // call.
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
                    validateNonrollingOption(srcHome, dstHome, dbVersion, dstUser, srcNode, uinfo, true, action);
                    // SID in SIDB mode and DBNAME otherwise are split on commas, so the option for
                    // the current mode must be present. For example, "db1,db2" gives two entries.
                    final List<String> dbs = (m_mode == GridHomeFactory.RHPMode.SIDB)
                            ? new ArrayList<String>(Arrays.asList(sidArg.split(",")))
                            : new ArrayList<String>(Arrays.asList(dbName.split(",")));
                    // this object is instantiated once for all databases
                    final RHPHELPERUtil rhphelper = (m_mode == GridHomeFactory.RHPMode.SIDB)
                            ? null
                            : new RHPHELPERUtil(dstHome, uinfo, srcUser, true, false, dbVersion);

                    // Every database is checked against the source home before any of them is
                    // touched, so one mismatch stops the whole move with nothing changed. This
                    // check runs only when siteVer is known.
                    for (String db : dbs) {
                        if (siteVer != null) {
                            // we are in a remote cluster
                            Trace.out("verifying that database %s belongs to the source home", db);
                            valDBBelongs2Home(srcHome, dstHome, db, srcNode, uinfo, false);
                        }
                    }

                    // Evaluation stops here, after validation and before config files are copied
                    // or any database is stopped.
                    if (isEvalCMD()) {
                        // skip out if evaluation command
                        Trace.out("Evaluation of 'move databse' for SIDBs finished.");
                        return GridHomeActionResult.genSuccessOutput();
                    }
                    writeMessage(m_msgBndl.getMessage("1308", false, new Object[]{Utils.strListToList2(dbs)}));
                    Trace.out("copying config files ...");
                    String srcBaseHome = getOracleBaseHome(srcHome, srcUser, uinfo, srcNode);
                    String dstBaseHome = getOracleBaseHome(dstHome, srcUser, uinfo, dstNode);
                    boolean isRooHome = false;
                    if (srcBaseHome != null && !srcBaseHome.isEmpty() && dstBaseHome != null && !dstBaseHome.isEmpty()) {
                        // The base-home variant of copyWCConfig is used only when both base homes
                        // are known and each differs from its own home.
                        isRooHome = !srcBaseHome.equals(srcHome) && !dstBaseHome.equals(dstHome);
                    }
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

                    // Options that were not given leave the MoveDatabaseOptionalArgs defaults in
                    // place.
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
						// The checkpoint key is the source WC name, or the hash of the source
						// home, followed by the patched WC and the database. For example, a hash
						// of -42, WC wc2 and db orcl give "-42_wc2_orcl". The same prefix must be
						// passed to removeCheckpoints at the end.
						String ckptFileName = (swcName != null ? swcName : srcHome.hashCode()) + "_" + pwcName + "_" + db;
						Trace.out("Checkpoint file name is %s ...", ckptFileName);
						setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);
						// In SIDB mode no start checkpoint is written and no success is ever read,
						// so every database is processed on each run. In other modes, a database
						// whose checkpoint reads TRUE is skipped, which lets a rerun continue
						// after a partial failure.
						boolean isCkptExists = ((m_mode == GridHomeFactory.RHPMode.SIDB) ? true :
							"TRUE".equals(isGHCheckpointExists(ckptName)));
						Trace.out("Does checkpoint file %s exist? %s", new Object[]{ckptFileName, Boolean.toString(isCkptExists)});
						if (!isCkptExists) {
							Trace.out("creating checkpoint %s", ckptName);
							writeCkptStart(ckptName);
						}
						boolean isCkptSuc = ((m_mode == GridHomeFactory.RHPMode.SIDB) ? false :
							"TRUE".equals(readGHCheckpoint(ckptName)));


                        if (!isCkptSuc) {
                            Trace.out("SIDB is either on a 11.2.0.x or 12.1.0.2 cluster  or on RHP Direct cluster, or " +
                                    "not in a cluster");
                            writeMessage(m_msgBndl.getMessage("1658", false, new Object[]{db}));
                            // Every occurrence of UNDERSCORE is removed from the database name to
                            // form the SID used by the SQL*Plus and oratab steps.
                            final String sid = db.replaceAll(String.valueOf(UNDERSCORE), "");
                            Trace.out("Eliminate underscore to create SID:%s", sid);
                            // On a cluster the helper moves the database by name and sqlpatch is
                            // keyed by the database name. Without a cluster the steps are: save
                            // PDB state, stop, sqlpatch, then update oratab. The stop option
                            // defaults to IMMEDIATE only in that second case.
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
                                RemoteListener remLsnr = (m_mode == GridHomeFactory.RHPMode.SIDB) ? null : new RemoteListener(m_plsnr);
                                SQLPLUSUtil sqlplus = (m_mode == GridHomeFactory.RHPMode.SIDB) ? new SQLPLUSUtil(srcHome)
                                        : new SQLPLUSUtil(srcHome, uinfo, remLsnr);
                                // PDB state is saved while the database is still running, before
                                // the stop below.
                                Trace.out("saving PDB state ...");
                                if (m_mode == GridHomeFactory.RHPMode.SIDB) {
                                    CommandResult sqlresult = sqlplus.savePDBState(sid);
                                    // In SIDB mode a null result from SQL*Plus is treated as
                                    // failure and reported with a marker naming the step.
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
                                    new MoveHelper(srcHome, dstHome).updateOratab(sid);
                                } else {
                                    rhphelper.updateOratab(sid, dstHome, srcNode);
                                }
                                Trace.out("updated oratab");
                            }
                            // Message 1490 is written only when the destination is older than 12c.
                            if (Version.isPre12c(Version.getVersion(dstVerStr))) {
                                writeMessage(m_msgBndl.getMessage("1490", false));
                            }

							// Post user actions use the two-argument list lookup, while pre user
							// actions use the one-argument form. Both run only outside SIDB mode.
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
					// Checkpoints are removed only after every listed database has been moved. A
					// failure leaves them in place for the rerun.
					removeCheckpoints((swcName != null ? swcName : String.valueOf(srcHome.hashCode())), pwcName, dbs);
					retVal = GridHomeActionResult.genSuccessOutput();
				}
			}
			// Non-evaluation runs return the result of sendMail, which carries retVal.
			if (isEvalCMD()) {
				// skip out if evaluation command
				Trace.out("Evaluation of 'move/upgrade' database for pre 12.2 finished.");
				return GridHomeActionResult.genSuccessOutput();
			}
			return sendMail(parametersToString(), argumentsToString(),
					m_msgBndl.getMessage("1407", false), m_msgBndl.getMessage("1408", false, new Object[]{dbName, pwcName}), retVal, notify, emailIds);
		} catch (CmdToolUtilException | ConfigurationException | SiteException | DatabaseException | ExecException | GridHomeActionException | GridHomeClientException
				| HelperException | InvalidArgsException | PatchHomeException | RepositoryException | SoftwareHomeException | EntityNotExistsException e) {
			Trace.out("attempt to move SIDB failed with exception %s : %s", new Object[]{e.getClass().getName(), e});
			throw new OperationException(e);
		}
	}
}
