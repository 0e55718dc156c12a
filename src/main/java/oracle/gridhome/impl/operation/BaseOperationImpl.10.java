package oracle.gridhome.impl.operation;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;
import oracle.cluster.gridhome.giprov122.GIResponseFileHandler12102;
import oracle.cluster.gridhome.giprov122.GIResponseFileHandler122;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.repository.Audit;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.AuditFactory;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/*
 * This class provides base level support for gridhome operations
 */

public class BaseOperationImpl {

    protected Repository m_repository;
    protected MessageBundle m_msgBndl;
    private final static String TMPDIR = File.separator + "tmp";

    private String m_dynOpsDestPath = null;
    private String m_dynOpsSetupNode = null;
    private Version m_dynOpsVer = null;

    protected final static String UNDERSCORE = String.valueOf('_');

    /**
     * Runs only on the server. It reuses the current setup when the site's host and cluster
     * version both match it. Otherwise it builds a new boot snapshot, copies it to the client node
     * and records the new setup. Any previous setup is deleted in the finally block.
     */
    public void setupDynamicOps(String client) throws OperationException {

        // only done on the server
        if (!isGHS()) {
            return;
        }

        String dynSnapName = null;
        String dynOpsDestPath = null;
        String dynOpsSetupNode = null;
        String prevGHCNode = null;
        String prevDynOpsDestPath = null;
        String rhpcHost = null;

        try {

            Site site = SiteFactory.getInstance(m_repository).fetchSite(client);

            Version siteVer = site.getClusterVersion();
            rhpcHost = oracle.cluster.impl.util.Utils.convertToCSSNodeName(site.getHostName());

            // check if already existing node and version are set
            if (null != m_dynOpsSetupNode && m_dynOpsSetupNode.equalsIgnoreCase(rhpcHost) && siteVer.equals(m_dynOpsVer)) {
                // Same node (case-insensitive) and same version means the copy already in place
                // still fits, so no snapshot is made.
                return;
            } else if ((null != m_dynOpsSetupNode && (!m_dynOpsSetupNode.equalsIgnoreCase(rhpcHost) || (!siteVer.equals(m_dynOpsVer))))) {
                Trace.out("cleanup previous dyanmicops setup");
                // The old node and path are kept so the finally block can delete them after the
                // new setup is attempted.
                prevGHCNode = m_dynOpsSetupNode;
                prevDynOpsDestPath = m_dynOpsDestPath;
            }

            // create new rhp to boot off for the rhpctl cmd
            dynSnapName = client + UNDERSCORE
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
            Integer snapSize = 1;
            String dynOpsSrcPath = createRHPBootSnapshot(dynSnapName, snapSize, siteVer);

            Trace.out("created RHP boot snapshot");

            // copy the rhp boot data(+rhpboot snapshot's rhpctl exe) to /tmp on the
            // rhpc
            dynOpsDestPath = TMPDIR + File.separator + "rhpboot" + dynSnapName;

            dynOpsSetupNode = rhpcHost;
            Trace.out("rhpc host is : " + m_dynOpsSetupNode);

            String owner = site.getCRSUser();
            Trace.out("Calling transferDir to node %s as user %s to dir %s",
                    dynOpsSetupNode, owner, dynOpsDestPath);

            // These calls overwrite the operation's own SOURCE_DIR, DEST_DIR, NODE and CLIENT
            // arguments, and the values stay set after this method returns.
            setArgument(GridHomeOption.SOURCE_DIR.toString(), dynOpsSrcPath);
            setArgument(GridHomeOption.DEST_DIR.toString(), dynOpsDestPath);
            setArgument(GridHomeOption.NODE.toString(), dynOpsSetupNode);
            setArgument(GridHomeOption.CLIENT.toString(), client);
            setParameter(InternalParameter.COPY_AS_USER.toString(), owner);
            setParameter(InternalParameter.COPY_TO_NODES.toString(), dynOpsSetupNode);
            setParameter(InternalParameter.IS_DIRECT_TRANSFER.toString(), "TRUE");
            transferDir(true);
            // The fields change only after transferDir returns. A failed copy leaves the previous
            // setup recorded as current.
            m_dynOpsDestPath = dynOpsDestPath;
            m_dynOpsSetupNode = dynOpsSetupNode;
            m_dynOpsVer = siteVer;
        }
        catch (SiteException | RepositoryException | EntityNotExistsException se) {
            Trace.out("Found exception " + se.getMessage());
            throw new OperationException(se);
        }
        finally {

            // The snapshot entry is removed whether or not the copy succeeded, and a failure here
            // is only traced so it cannot mask an earlier exception. The files copied to /tmp are
            // not touched here.
            if (dynSnapName != null) {
                try {
                    // cleanup entry in site table for RHPBoot Snapshot, as not needed
                    // anymore
                    Trace.out("Delete the RHP Boot snapshot, as its use is over");
                    deleteRHPBootSnap(dynSnapName);
                }
                catch (OperationException oe) {
                    Trace.out("Failed to dlete snapshot %s with message %s . Ignored.", dynSnapName,
                            oe.getMessage());
                }
            }

            // The old directory is removed even when the new setup failed.
            if (prevGHCNode != null) {
                try {
                    Trace.out("cleanup %s on %s", prevDynOpsDestPath, prevGHCNode);
                    ArrayList<String> argList = new ArrayList<String>(
                            Arrays.asList(new String[] { prevDynOpsDestPath, prevGHCNode }));
                    // The delete runs through the setup m_dynOpsDestPath names at this point. That
                    // is the new one when the transfer succeeded, and still the previous one
                    // otherwise.
                    dynamicOps(client, m_dynOpsDestPath, "deleteDir", argList);
                }
                catch (OperationException e) {
                    Trace.out("Failed to delete directory %s on node %s, Ignored.", prevDynOpsDestPath,
                            prevGHCNode); // not a mandatory cleanup step
                }
            }
        }
    }

    /**
     * Does nothing unless a setup is recorded. The fields are cleared in the finally block even
     * when the remote delete fails, so the next setupDynamicOps starts fresh.
     */
    public void cleanupDynamicOpsSetup() {

        if (m_dynOpsDestPath != null) {

            String client = getArgValue(GridHomeOption.CLIENT.toString());
            ArrayList<String> argList = new ArrayList<String>(
                    Arrays.asList(new String[] { m_dynOpsDestPath, m_dynOpsSetupNode }));

            try {
                Trace.out("deleting the %s on %s", m_dynOpsDestPath, m_dynOpsSetupNode);
                dynamicOps(client, m_dynOpsDestPath, "deleteDir", argList);
            }
            catch (OperationException e) {
                // ignore
                Trace.out("Caught exception during dynamicOps cleanup ..%s  Ignore"
                        + e.getMessage());
            }
            finally {
                m_dynOpsDestPath = null;
                m_dynOpsSetupNode = null;
                m_dynOpsVer = null;
            }
        }
    }

    /**
     * With no client argument the target is the local cluster named by the CLUSTERNAME parameter.
     */
    public void setTargetClusterParam() {

        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
        String client = getArgValue(GridHomeOption.CLIENT.toString());

        // This is for setting the target cluster parameter set to either local cluster or
        // specified cluster
        if (client == null) {
            setParameter(InternalParameter.TARGET_CLUSTER.toString(), clusterName);
        }
        else {
            setParameter(InternalParameter.TARGET_CLUSTER.toString(), client);
        }
    }

    /*
     * create response file for upgrade will be on client cluster
     * This is for rhpctl upgrade gihome
     */

    protected String createupgrspFile(String tmplFilepath, String dstHomePath, String srcgiNodes,
            String srcOrabase, Version dstVer, boolean isOracleRestart) throws OperationException {

        String upgrrspFile = null;
        GIResponseFileHandler girsphdlr = null;

        // get/define file path names
        String temppath = getTempLocation();
        String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());

        String gitemplaterspfile = tmplFilepath + "/inventory/response/grid_install.rsp";
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The parts are joined with no separator. Temp location "/tmp/" and working copy "wc1"
        // give "/tmp/wc1upgrade_" plus 14 digits and ".rsp". A null working copy name becomes the
        // text "null".
        String dstrspFile = temppath + pwcName + "upgrade_" + sdf.format(new Date()) + ".rsp";

        Trace.out("Template response file path is " + gitemplaterspfile);
        Trace.out("Generated response file path is " + dstrspFile);

        try {

            if (!Version.isPre122(dstVer)) {

                girsphdlr = new GIResponseFileHandler122(gitemplaterspfile, true);
            }
            else {

                girsphdlr = new GIResponseFileHandler12102(gitemplaterspfile, true);
            }

            // set install option
            Trace.out("overriding install option");
            girsphdlr.overrideInstallOption("UPGRADE");

            // For 12.1.0.2 and later, set ignoreDownNodes to false
            if (!Version.isPre12102(dstVer)) {
                Trace.out("overriding ignoreDownNodes option");
                girsphdlr.overrideIgnoreDownNodes("false");
            }

            // set home option (Oracle_home)
            Trace.out("overriding oraclehome");
            girsphdlr.overrideOracleHome(dstHomePath);

            // set executeRootActions option
            if (girsphdlr instanceof GIResponseFileHandler122) {
                Trace.out("overriding ExecuteRootScript");
                ((GIResponseFileHandler122) girsphdlr).overrideExecuteRootScript(false);
            }

            if (Version.isPre12102(dstVer)) {// upgrade cluster nodes
                Trace.out("overriding upgrade cluster nodes");
                girsphdlr.overrideUpgradeNodeList(srcgiNodes);
            }
            else { // cluster nodes
                if (!isOracleRestart) {
                    Trace.out("overriding cluster nodes");
                    girsphdlr.overrideNodeList(srcgiNodes);
                }

            }
            // set orabase
            Trace.out("overriding oracle base");
            girsphdlr.overrideOracleBase(srcOrabase);

            // finally generate the rsp file
            upgrrspFile = girsphdlr.generateResponseFile(dstrspFile, false);
            Trace.out("Done creatiion of upgrade response file");

        }
        catch (GIResponseFileHandlerException e) {
            Trace.out("GIResponseFileHandlerException: " + e.getMessage());
            throw new OperationException(e);
        }

        Trace.out("upgrade response file path is " + upgrrspFile);

        return upgrrspFile;
    }

    /**
     * Audit failures are only traced, so writing the audit record can never fail the operation.
     */
    void writeAuditRecord() {

        try {
            internalWriteAuditRecord();
        }
        catch (AuditException e) {
            // audit failures are traced and ignored
            Trace.out("Audit exception with message: " + e.getMessage());
        }
        catch (RepositoryException e) {
            Trace.out("Audit repository exception with message: " + e.getMessage());
        }
        catch (OperationException e) {
            Trace.out("Audit operation exception with message: " + e.getMessage());
        }

    }

    /**
     * A null or unparseable result is recorded as EXCEPTION.
     */
    void writeAuditRecord(String result) {

        try {
            GridHomeActionResult.ActionStatus actionStatus = 
                    GridHomeActionResult.ActionStatus.EXCEPTION;
            if (null != result) {
                try {
                    actionStatus = GridHomeActionResult.getStatus(result);
                }
                catch (GridHomeActionException e) {
                    Trace.out("GridHomeActionException with message: " + e.getMessage());
                }
            }
            setParameter(
                    InternalParameter.AUDIT_EXITVALUE.toString(),
                    actionStatus.name());
            // This pattern must match the one internalWriteAuditRecord parses, or that write fails
            // with a parse error.
            setParameter(InternalParameter.AUDIT_ENDDATE.toString(),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(Calendar.getInstance().getTime()));

            internalWriteAuditRecord();

        }
        catch (AuditException e) {
            // audit failures are traced and ignored
            Trace.out("Audit exception with message: " + e.getMessage());
        }
        catch (RepositoryException e) {
            Trace.out("Audit repository exception with message: " + e.getMessage());
        }
        catch (OperationException e) {
            Trace.out("Audit operation exception with message: " + e.getMessage());
        }
    }

    /**
     * Without a repository the write is delegated to the server. Otherwise it creates the record
     * when none exists for AUDIT_ID, or updates it in place.
     */
    private void internalWriteAuditRecord() throws AuditException, RepositoryException,
            OperationException {

        if (!isRepositoryAvailable()) {
            invokeRHPS(ServerProxy.ServerMethod.WRITE_AUDIT);
        }
        else {

            AuditFactory auditFactory = AuditFactory.getInstance(m_repository);

            String auditId = getParamValue(InternalParameter.AUDIT_ID.toString());
            String exitValue = getParamValue(InternalParameter.AUDIT_EXITVALUE.toString());
            String endDateStr = getParamValue(InternalParameter.AUDIT_ENDDATE.toString());

            Trace.out("InternalAuditID = " + auditId + " exitValue = " + exitValue);
            Audit audit = null;

            // A freshly generated id cannot match a stored record, so the fetch below takes the
            // not-exists path and builds a new one.
            if (auditId == null) {
                // Create a new audit Id
                auditId = java.util.UUID.randomUUID().toString();
            }
            try {
                audit = auditFactory.fetchInternalID(auditId);
            }
            catch (EntityNotExistsException e) {
                // no record yet for this id, build a new one
                Trace.out("Audit record does not exists, new InternalAuditID = " + auditId);
                audit = auditFactory.buildAudit(auditId);
            }

            // Set audit values
            if (exitValue == null || exitValue.isEmpty()) {
                audit.setExitValue(GridHomeActionResult.ActionStatus.RUNNING.name());
            }
            else {
                audit.setExitValue(exitValue);
            }

            if (endDateStr != null) {
                // Set end date
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    audit.setDateEnd(dateFormat.parse(endDateStr));
                    Trace.out("Trace UID = " + auditId
                            + " End Date = " + dateFormat.format(audit.getDateEnd()));
                }
                catch (ParseException e) {
                    // An unparseable end date aborts the whole write. Public callers trace it and
                    // ignore it.
                    throw new AuditException(m_msgBndl.getMessage("1069", true,
                            new Object[] { "baseOp-parse-endDate" }));
                }
            }
            audit.setOperation(getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString()));
            audit.setEntity(getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString()));
            audit.setNodeName(getParamValue(InternalParameter.CLIENT_NODE.toString()));
            audit.setUser(getParamValue(InternalParameter.USERNAME.toString()));
            audit.setExecCluster(getParamValue(InternalParameter.CLUSTERNAME.toString()));

            String targetCluster = getTargetCluster();
            Trace.out("Target Cluster: " + targetCluster);
            audit.setClient(targetCluster);

            audit.setCli(getParamValue(InternalParameter.AUDIT_CLI.toString()));

            // A positive id means the record is already stored.
            if (audit.getId() > 0) {
                Trace.out("Upgrading audit record with id : " + audit.getId()
                        + " Trace UID = " + auditId);
                auditFactory.update(audit);
            }
            else {
                try {
                    Trace.out("Storing new audit record with InternalAuditID " + auditId);
                    auditFactory.store(audit);
                    // AUDIT_ID is published only after the store succeeds, so later writes in this
                    // operation update the same record.
                    setParameter(InternalParameter.AUDIT_ID.toString(), auditId);
                    writeMessage(m_msgBndl.getMessage("1513", false,
                            new String[] { Integer.toString(audit.getId()) }));
                    Trace.out("Audit ID = " + audit.getId() + " Trace UID = " + auditId);
                }
                catch (EntityAlreadyExistsException e) {
                    Trace.out("EntityAlreadyExistsException while storing Audit record");
                    throw new AuditException(e.getMessage());
                }
            }
            Trace.out("Done writing audit record");
        }
    }

    /**
     * Method to check if a site matches the clsuter. Throws an exception/returns exception
     * status based on option.
     * 
     * @param siteName name of the site to be compared to
     * @param action {@link GHOperationType.METHOD} operation name of the action for which validation is
     *            done
     * @param throwException boolean - option true = throw exception; false = return
     *            exception status
     * @return String exception status
     * @throws OperationException exception
     */
    String validateSitePriv(String siteName, GHOperationType.METHOD action, boolean throwException)
            throws OperationException {
        // Only a client whose cluster name differs from siteName (case-insensitive) fails. On the
        // server this always returns the success output.
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());

        // Check if working copy was created on client cluster
        if (isGHC() && !clusterName.equalsIgnoreCase(siteName)) {

            // if not, throw exception demanding an rhp secure session on the site
            String status = GridHomeActionResult
                    .generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
            String output = null;

            Trace.out("working copy was not created on client " + clusterName);
            // The message depends on the action. Deleting a working copy has separate wording for
            // the database-specific case.
            if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {// mdb
                output = GridHomeActionResult.generateOutput("PrGo", "1151", true, clusterName);
            }
            else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {// udb
                output = GridHomeActionResult.generateOutput("PrGo", "1344", true, clusterName);
            }
            else if (action.equals(GHOperationType.METHOD.DELETE_WORKINGCOPY)) {// dwc
                String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                String dbName = getArgValue(GridHomeOption.DBNAME.toString());
                if (dbName != null) {// database specific delete wc
                    output = GridHomeActionResult.generateOutput("PrGo", "1207", true, dbName,
                            wcName);
                }
                else {// pure delete wc
                    output = GridHomeActionResult.generateOutput("PrGo", "1070", true, wcName,
                            clusterName);
                }
            }
            else {
                String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
                output = GridHomeActionResult.generateOutput("PrGo", "1536", true, wcName,
                        clusterName);
            }

            if (throwException) {
                try {
                    // The status and output are parsed back into a result to extract its message.
                    // A parse failure is also raised as OperationException.
                    GridHomeActionResult result = new GridHomeActionResult(status + output);
                    throw new OperationException(result.getExceptionMessage());
                }
                catch (GridHomeActionException e) {
                    Trace.out(e);
                    throw new OperationException(e);
                }
            }
            else {
                // The caller gets the exception status text instead of an exception.
                return status + output;
            }
        }

        return GridHomeActionResult.genSuccessOutput();
    }

    /**
     * Wraps TransferException so callers handle only OperationException and NotExistsException.
     */
    static AsmClusterFileSystem findACFS(String mPath)
            throws NotExistsException, OperationException {
        try {
            return Transfer.findACFS(mPath);
        }
        catch (TransferException e) {
            throw new OperationException(e);
        }
    }

    /**
     * Acts only for ORACLEDBSOFTWARE working copies. An unknown base type string fails the
     * operation.
     */
    protected void updateSNPParams(WCInfo wcInfo) throws OperationException {

        // Setting RHPS_TO_RHPS, RHPS_TO_RHPC, RHPC_TO_RHPC param values
        BaseImageType baseType = null;
        String wcBaseImgTypeStr = wcInfo.getBaseType();

        try {
            baseType = BaseImageType.getEnumMember(wcBaseImgTypeStr);
        }
        catch (ImageTypeException e) {
            Trace.out("ImageTypeException: " + e.getMessage());
            throw new OperationException(e);
        }

        if (baseType == BaseImageType.ORACLEDBSOFTWARE) {

            String node = wcInfo.getNode();
            // A non-blank node sets TRUE first. A recognised provisioning type below then
            // overwrites it, while an unrecognised type leaves TRUE or nothing.
            if (node != null && !node.trim().isEmpty()) {
                Trace.out("Setting IS_SINGLE_NODE_PROV to TRUE");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "TRUE");
            }

            String SNP_WC_Type = wcInfo.getSingleNodeProvisioningType();

            if ("RHPS_TO_RHPS".equals(SNP_WC_Type)) {
                Trace.out("Setting IS_SINGLE_NODE_PROV: RHPS_TO_RHPS");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPS_TO_RHPS");
            }
            else if ("RHPS_TO_RHPC".equals(SNP_WC_Type)) {
                Trace.out("Setting IS_SINGLE_NODE_PROV: RHPS_TO_RHPC");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPS_TO_RHPC");
            }
            else if ("RHPC_TO_RHPC".equals(SNP_WC_Type)) {
                Trace.out("Setting IS_SINGLE_NODE_PROV: RHPC_TO_RHPC");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPC_TO_RHPC");
            }
            else if ("RHPC_12102".equals(SNP_WC_Type)) {
                Trace.out("Setting IS_SINGLE_NODE_PROV: RHPC_12102");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHPC_12102");
            }
            else if ("RHP_DIRECT_ACCESS".equals(SNP_WC_Type)) {
                Trace.out("Setting IS_SINGLE_NODE_PROV: RHP_DIRECT_ACCESS");
                setParameter(InternalParameter.IS_SINGLE_NODE_PROV.toString(), "RHP_DIRECT_ACCESS");
            }

        }
    }

    /**
     * Delegates with no version information and the LPM flag false.
     */
    void valBugNumsDelta(String srcBugNums, String dstBugNums, GHOperationType.METHOD action)
            throws OperationException {
        valBugNumsDelta(srcBugNums, dstBugNums, action, null, null, null, false);
    }
    
    /**
     * Same as above, but passes the LPM flag through.
     */
    void valBugNumsDelta(String srcBugNums, String dstBugNums, boolean isSRCWCLPM, GHOperationType.METHOD action)
            throws OperationException {
        valBugNumsDelta(srcBugNums, dstBugNums, action, null, null, null, isSRCWCLPM);
    }
    
    /**
     * Passes the versions through, with the LPM flag false.
     */
    void valBugNumsDelta(String srcBugNums, String dstBugNums, GHOperationType.METHOD action, Version siteVer, String sourceVerStr,
            String destVerStr) throws OperationException {
        
        valBugNumsDelta(srcBugNums, dstBugNums, action, siteVer, sourceVerStr, destVerStr, false);
    }
}
