package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.StopOptions;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

class BatchMoveOpImpl extends BaseOperationImpl {
    private String m_pwcName = null;
    private WCInfo m_pwcInfo = null;
    private String m_pwcPath = "NOT_SPECIFIED";
    private String m_pwcSite = "NOT_SPECIFIED";
    private boolean m_isGIMove = false;
    private String m_summaryReport = null;
    private OperationException m_dbRestartException = null;

    private Map<String, String> getServiceStatus(List<String> dbs, RemoteUserInfo uInfo, String node, String home,
                                                 Version version, String owner) throws OperationException {
        // Rejects a null or empty list, or one containing null, before any helper command is run.
        if ( (dbs == null) || dbs.isEmpty() || dbs.contains(null) ) {
            throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] {"batchmove-getSvcStatus-dbs"}));
        }

        Map<String, String> svcStatus = new HashMap();
        try {
            Trace.out("retrieving status of services on pre-12.2 cluster ...");
            RHPHELPERUtil rhphelper = new RHPHELPERUtil(home, uInfo, owner, true, false, version);
            Map<String, List<List<String>>> svcInfo = rhphelper.getServiceInfo(node, dbs);
            for (String key : svcInfo.keySet()) {
                // Index 1 of each service's entry holds its running nodes. Services running on no
                // node are left out of the returned map.
                List<String> val = svcInfo.get(key).get(1); //get list of all running nodes
                if ( (val == null) || val.isEmpty() ) {
                    continue;
                }
                Trace.out("service %s is running on nodes: %s", new Object[] {key, val.toString()});
                svcStatus.put(key, Utils.strListToList2(val));
            }
        } catch (InvalidArgsException|CmdToolUtilException e) {
            Trace.out("attempt to retrieve service status on pre-12.2 cluster failed with exception %s : %s",
                    new Object[] {e.getClass().getName(), e});
            // Both helper exceptions are wrapped, so callers handle only OperationException.
            throw new OperationException(e);
        }
        Trace.out("service status : %s", svcStatus.toString());
        return svcStatus;
    }

    /**
     * Null keys or values are rejected because they could not be written in the delimited form.
     */
    static String map2String(Map<String, String> map) throws OperationException {
        MessageBundle msgBndl = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo);
        if ( (map == null) || map.containsKey(null) || map.containsValue(null) ) {
            throw new OperationException(msgBndl.getMessage("1069", true, new Object[] {"dbPatchUpgrade-map2Str-error1"}));
        }

        Trace.out("processing map : %s", map.toString());
        StringBuilder sb = new StringBuilder();
        String result = "";
        if (!map.isEmpty()) {
            for (String key: map.keySet()) {
                String val = map.get(key);
                // Each entry is written as key, ";;;;;", value, and entries are joined by "#####".
                // For example, {a=x, b=y} gives "a;;;;;x#####b;;;;;y". string2Map can only split
                // this back correctly if no key or value contains either delimiter.
                sb.append(key + ";;;;;" + val);
                sb.append("#####");
            }
            // Drops the "#####" left after the last entry. The guard above means this never runs
            // on an empty builder, and an empty map yields "".
            result = sb.substring(0, sb.length()-"#####".length());
        }
        Trace.out("String : %s", result);
        return result;
    }

    static Map<String, String> string2Map(String str) throws OperationException {
        Map<String, String> ret = new HashMap();
        MessageBundle msgBndl = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGo);
        if ( (str == null) || str.trim().isEmpty() ) {
            return ret;
        }

        Trace.out("processing string : %s ...", str);
        // A null or blank string has already become an empty map, so any other input must hold at
        // least one key/value separator.
        if (!str.contains(";;;;;")) {
            throw new OperationException(msgBndl.getMessage("1069", true, new Object[] {"dbPatchUpgrade-str2Map-error1"}));
        }
        List<String> entries = Arrays.asList(str.split("#####"));
        for (String entry : entries) {
            Trace.out("entry : %s", entry);
            // keep a trailing empty value so that entries written for empty values still split in two
            String[] vals = entry.split(";;;;;", -1);
            // A key that appears more than once keeps the value from its last entry.
            ret.put(vals[0], vals[1]);
        }
        return ret;
    }

    private MoveDBStateInfo updateBatchCheckpoint(MoveDBState.BatchCheckpoint ckpt) throws OperationException {
        try {
            MoveDBStateInfo moveInfo = getMoveDBStateInfo();
            // On a partial DB revert the checkpoint is not persisted. CHKPT_STATE is still removed
            // below in both cases, so it never carries over into later parameters.
            if (!moveInfo.isPartialDBRevert()) {
                Trace.out("updating curr batch's ckpt to : %s ...", ckpt.toString());
                setParameter(InternalParameter.CHKPT_STATE.toString(), ckpt.toString());
                modifyMoveDBState();
                Trace.out("updated curr batch's ckpt to : %s", ckpt.toString());
            }
            //clear the internal param CHKPT_STATE
            removeParameter(InternalParameter.CHKPT_STATE.toString());
            Trace.out("retrieving metadata after update ...");
            // The metadata is re-read so that the caller sees the state after modifyMoveDBState,
            // not the copy fetched before it.
            return getMoveDBStateInfo();
        } catch (EntityNotExistsException e) {
            Trace.out("attempt to retrieve metadata failed due to EntityNotExistsException : %s", e.getMessage());
            throw new OperationException(e);
        }
    }

    String getSummary() throws OperationException {
        return m_summaryReport;
    }

    void createSummary() throws OperationException {
        StringBuilder summaryReport = new StringBuilder();
        MoveDBStateInfo state = null;
        try {
            Trace.out("retrieving metadata ...");
            state = getMoveDBStateInfo();
        } catch (EntityNotExistsException e) {
            Trace.out("attempt to retrieve metadata failed due to EntityNotExistsException : %s", e.getMessage());
            throw new OperationException(e);
        }
        int oemindex = 0;
        List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
        Map<String, StringBuilder> dbSummary = new HashMap();
        for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
            String dbName = dbInfo.getDBName();
            // On a revert, source and destination are swapped so that the summary shows the
            // direction this run actually moved.
            String dbSrcHome = !state.isRevert() ? dbInfo.getSrcHome() : dbInfo.getDestHome();
            String dbDstHome = !state.isRevert() ? dbInfo.getDestHome() : dbInfo.getSrcHome();
            Map<String, MoveDBState.BatchCheckpoint> nodeCkptMap = dbInfo.getNodeCkpts();
            List<String> nodeCkpts = new ArrayList();
            for (String node : nodeCkptMap.keySet()) {
                nodeCkpts.add(node + "=" + nodeCkptMap.get(node).toString());
            }
            if (m_isCapSOutput) {
                String oemval = GridHomeActionResult.generateEMOutput("DB_NAME", dbName)+
                                GridHomeActionResult.generateEMOutput("SRC_HOME", dbSrcHome)+
                                GridHomeActionResult.generateEMOutput("DST_HOME", dbDstHome)+
                                GridHomeActionResult.generateEMOutput("NODE_STATUS", Utils.strListToList2(nodeCkpts));
                summaryReport.append(GridHomeActionResult.generateEMOutput(oemindex, oemval));
                oemindex++;
            } else {
                // Without -S output, databases are grouped by their source;destination home pair.
                // Each name is followed by a comma, for example "db1,db2,".
                String key = dbSrcHome + SEMICOLON + dbDstHome;
                if (dbSummary.containsKey(key)) {
                    dbSummary.get(key).append(dbName + ",");
                } else {
                    dbSummary.put(key, new StringBuilder(dbName + ","));
                }
            }
        }
        if (!m_isCapSOutput && !dbSummary.isEmpty()) {
            Trace.out("creating NLS output for summary : %s", dbSummary.toString());
            for (String key : dbSummary.keySet()) {
                StringBuilder val = dbSummary.get(key);
                // Removes the trailing comma. Every builder in the map got at least one name, so
                // length is at least 1.
                val.deleteCharAt(val.length() - 1);
                // Splitting the key back into two homes assumes neither home path contains
                // SEMICOLON.
                summaryReport.append(m_msgBndl.getMessage("1753", false, new Object[]{key.split(SEMICOLON)[0], key.split(SEMICOLON)[1], val.toString()}));
            }
        }
        List<String> displayMsgs = new ArrayList();
        // Partial DB revert suppresses both the restart error and the summary. A restart exception
        // still makes the overall output an exception output.
        if (!state.isPartialDBRevert() && m_dbRestartException != null) {
            displayMsgs.add(m_dbRestartException.getMessage());
        }
        if (!state.isPartialDBRevert() && summaryReport.length() > 0) {
            displayMsgs.add(summaryReport.toString());
        }
        // Whether the output is a success or an exception depends only on m_dbRestartException,
        // not on the partial-revert flag.
        m_summaryReport = (m_dbRestartException != null) ? GridHomeActionResult.genExceptionOutput(displayMsgs.toArray(new String[0])) :
                GridHomeActionResult.genSuccessOutput(displayMsgs.toArray(new String[0]));
    }

    void setPWCInfo() throws OperationException {
        // The working copy info is fetched once and cached. Later calls are no-ops, so path, site
        // and the GI flag keep their first values.
        if (m_pwcInfo == null) { 
            try {
                Trace.out("Fetching WCInfo for patched WC %s ...", m_pwcName);
                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                m_pwcInfo = wcOp.fetchWCInfo(m_pwcName);
                m_pwcPath = m_pwcInfo.getHomePath();
                m_pwcSite = m_pwcInfo.getSiteName();
                String baseImgtype = m_pwcInfo.getBaseType();
                m_isGIMove = BaseImageType.ORACLEGISOFTWARE.toString().equals(baseImgtype);
                // ORACLE_BASE is set only for a GI home move.
                if (m_isGIMove) {
                    setParameter(InternalParameter.ORACLE_BASE.toString(), m_pwcInfo.getOracleBase());
                }
                Trace.out("Fetched WCInfo for patched WC %s", m_pwcName);
            } catch (EntityNotExistsException e) {
                Trace.out("Working copy %s does not exist : %s", new Object[]{m_pwcName, e.getMessage()});
                throw new OperationException(e);
            }
        }
    }

    void updateWCInfoAfterMoveGI(Version srcver, boolean isGHS) throws OperationException{
        String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        String path = getArgValue(GridHomeOption.PATH.toString());
        String auPath = getArgValue(GridHomeOption.AUPATH.toString());
        String agPath = getArgValue(GridHomeOption.AGPATH.toString());
        try{ 
            String clusterNodes =  getParamValue(InternalParameter.CLUSTER_NODES.toString());
            Trace.out("cluster Nodes to be set for swc :"+clusterNodes);
            String clusterName = null;
            Trace.out("Update clusterType and isSWOnly for swc:"+swcName+",pwc:"+pwcName);
            Trace.out("workingcopy version: "+srcver.toString());
            // When the flag or m_noContainer is set, the repository is updated directly. Otherwise
            // the update is delegated to the server through UPDATE_WC_INFO.
            if (isGHS || m_noContainer) {
                WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
                WorkingCopy pwc = wcfact.fetchWorkingCopy(pwcName);
                // The site name is read before the working copy is modified, and it is later
                // compared with the CLUSTERNAME parameter.
                clusterName = pwc.getSiteName(); //Save the current cluster name to use it later
                pwc.setSWOnly(false);
                pwc.setNodeList(null);
                if (auPath != null) {
                    Trace.out("Update auPath = %s, agPath= %s, path = %s",new Object[]{auPath,agPath,path});
                    pwc.setAGPath(agPath);
                    pwc.setHomePath(path);
                }
                // For source versions 12.2 and later, cluster type, mode and classification are
                // copied from the parameters. From 12.1 up to 12.2 only the mode is copied. Before
                // 12.1 none of them are touched. A null parameter clears the field.
                if (!Version.isPre122(srcver)) { //12.2 onwards
                    String clusterType =  getParamValue(InternalParameter.CLUSTER_TYPE.toString());
                    Trace.out("pwc cluster type is copied from swc/srchome: "+clusterType);
                    String clusterMode =  getParamValue(InternalParameter.CLUSTER_MODE.toString());
                    String clusterClass = getParamValue(InternalParameter.CLUSTER_CLASS.toString());
                    pwc.setClusterType((clusterType != null)?ClusterType.getEnumMember(clusterType):null);
                    pwc.setClusterMode((clusterMode != null)?ClusterMode.getEnumMember(clusterMode):null);
                    pwc.setClusterClassification((clusterClass != null)?
                            ClusterClassification.getEnumMember(clusterClass):null);
                } else if(!Version.isPre12c(srcver)) {  //between 12.1 and 12.2
                    //Leave the cluster type as is
                    String clusterMode =  getParamValue(InternalParameter.CLUSTER_MODE.toString());
                    //Leave the cluster classification as is
                    pwc.setClusterMode((clusterMode != null)?ClusterMode.getEnumMember(clusterMode):null);
                }
                // The patched copy is saved before the source copy is changed.
                wcfact.updateWorkingCopy(pwc);
                Trace.out("updated pwc");
                if(swcName != null) {
                    WorkingCopy swc = wcfact.fetchWorkingCopy(swcName);
                    // The source copy loses its cluster attributes and becomes software-only,
                    // keeping just the node list from CLUSTER_NODES.
                    swc.setClusterType(null);
                    swc.setClusterMode(null);
                    swc.setClusterClassification(null);
                    swc.setSWOnly(true);
                    if (auPath != null) {
                        Trace.out("Blank out AG Path and home path in source workingcopy");
                        swc.setAGPath(null);
                        swc.setHomePath(null);
                    }
                    swc.setNodeList(clusterNodes);
                    wcfact.updateWorkingCopy(swc);
                    Trace.out("updated swc");
                }
                String internalClusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
                // Site handling happens only when the saved site name differs, ignoring case, from
                // the CLUSTERNAME parameter.
                if (null != clusterName && !clusterName.equalsIgnoreCase(internalClusterName)) {
                    SiteFactory sfact = SiteFactory.getInstance(m_repository);
                    Site site = sfact.fetchSite(clusterName);
                    //Add as a client if the site is not RHP enabled
                    if  (!site.isRHPEnabled() && (site.getSiteType() != SiteType.ORACLERESTART) && !Version.isPre122(srcver) && !m_isNoRHPC) {
                        setArgument(GridHomeOption.CLIENT.toString(), clusterName);
                        SiteOperationImpl siteOp = new SiteOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                        siteOp.internalAddClient();
                    } else if (!site.isManaged()) {
                       Trace.out("Update Site to managed , if it was initially unmanaged");
                       site.setIsManaged(true);
                       sfact.updateSite(site);
                    }
                }
            } else {
                setParameter(InternalParameter.UPDATE_WC_ACTION.toString(), GHOperationType.METHOD.MOVE_GIHOME.toString());
                String retVal = invokeRHPS(ServerProxy.ServerMethod.UPDATE_WC_INFO);
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (!result.isSuccess()) {
                   Trace.out("Failed to update swc/pwc on RHPS: "+result.getAllOutputs());
                   throw new OperationException(result.getAllOutputs()); 
                }
                // The action parameter is removed only after the server reports success. On
                // failure the exception is thrown before this line.
                removeParameter(InternalParameter.UPDATE_WC_ACTION.toString());
            }
        } catch(GridHomeActionException| EntityNotExistsException| ACEException| RepositoryException| WorkingCopyException |
                SiteException e) {
            Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
            throw new OperationException(e);
        }
    }
    
	private void isInterrupted() throws InterruptedException, OperationException {
		String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
		Trace.out("UID STR is..." + uidstr);
		// GHOP_UID must hold an integer. Otherwise parseInt throws NumberFormatException before
		// any interrupt check.
		Integer ghuid = Integer.parseInt(uidstr);
		Trace.out("GHUID is...." + ghuid);
		String ghopIntrupt = checkAndInterrupt(ghuid);
		// A non-null result means the operation was interrupted. Its text becomes the
		// InterruptedException message.
		if (ghopIntrupt != null) {
			Trace.out("move operation has been interrrupted ...");
			throw new InterruptedException(ghopIntrupt);
		}

	}

    class DatapatchParallelOp {
        private String m_srcHome = null;
        private String m_destHome = null;
        private List<String> m_dbs = null;
        private List<String> m_dbslist = null;
        private String m_dbOwner = null;
        private Version m_dbVersion = null;
        private RemoteUserInfo m_uInfo = null;
        private boolean m_isSkipprereq = false;
        private String m_targetNode = null;
        private StopOptions m_stopOption = null;
        private Map<String, List<String>> m_dbStatus = null;
        private boolean m_isPdbParallelPatch = false;
        List<String> m_dbsIdenifierList = new ArrayList();
        private static final int TIMEOUT = 12000;

        /**
         * This constructor leaves the target node and remote user info null.
         */
        DatapatchParallelOp(String srcHome, String destHome, List<String> dbs,
                            String dbOwner, Version dbVersion, Map<String, List<String>> dbStatus, List<String> dbsList) throws OperationException{
            m_srcHome = srcHome;
            m_destHome = destHome;
            // The lists and the status map are stored as passed, not copied.
            m_dbs = dbs;
            m_dbOwner = dbOwner;
            m_dbVersion = dbVersion;
            m_dbStatus = dbStatus;
            m_dbslist = dbsList;
        }

        DatapatchParallelOp(String srcHome, String destHome, List<String> dbs,
                            String dbOwner, Version dbVersion, String targetNode, RemoteUserInfo uInfo, Map<String, List<String>> dbStatus, List<String> dbsList) {
            m_srcHome = srcHome;
            m_destHome = destHome;
            m_dbs = dbs;
            m_dbOwner = dbOwner;
            m_dbVersion = dbVersion;
            m_targetNode = targetNode;
            m_uInfo = uInfo;
            m_dbStatus = dbStatus;
            m_dbslist = dbsList;
        }

        void setStopOption(StopOptions stopOpt) {
            m_stopOption = stopOpt;
        }

        void setSkipprereq(boolean isSkipprereq){
            m_isSkipprereq = isSkipprereq;
        }

        void setisPdbParallelPatch(boolean isPdbParallelPatch){
            m_isPdbParallelPatch = isPdbParallelPatch;
        }
    }

}
