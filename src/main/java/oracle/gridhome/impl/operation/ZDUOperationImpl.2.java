package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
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
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs the database ZDU workflow as an ordered list of tasks. Steps that record checkpoints can be
 * resumed after a failure without repeating completed work.
 */
class ZDUOperationImpl extends BaseOperationImpl {

   private MessageBundle m_msgBndlPrGz;

   // name of the destination working copy
   private String m_destWCName = null;

   // true if only a TLS upgrade is to be performed
   private boolean m_isTLSUpgrade = false;

   // node where database home exists
   private String m_targetNode = null;

   // contains root credentials
   private RemoteUserInfo m_uInfo = null;

   // this will hold true if task is to be performed on a remote cluster
   private boolean m_isRemote = false;
    
   // this will hold true if task is to be performed on a 12.2.0 RHPC cluster
   private boolean m_is12201RHPC = false;
   
   // the name of the checkpoint file
   private String m_ckptFileName = null;

   // fields holding the info about the destination WC
   private WCInfo m_destWCInfo = null;

   // fields holding the info about the database home's cluster
   private String m_targetClusterName = null;
   private Version m_targetClusterVersion = null;
   
   // fields holding values about CRS
   private String m_crsHomePath = null;
   private List<String> m_clusterNodes = null;
   private String m_crsUser = null;
   private String m_scanName = null;
   private int m_scanPort = -1;
   private String m_timezone = null;

   // stores the ASM instances of the cluster (hostname, instance name)
   private Map<String, String> m_asmInstances = new HashMap<String, String>();
   private List<String> m_diskGroups = null;
   private List<String> m_acfsMountPoints = null;

   // source DB home
   private String m_srcDBHome = null;

   // version of the source DB home
   private Version m_srcDBHomeVersion = null;

   // version of the destination DB home
   private Version m_destDBHomeVersion = null;
   
   // OS user of the source database
   private String m_dbOwner = null;
   
   // source database instances
   // instance name is the key, host name is the value
   private Map<String, String> m_dbInstances = new HashMap<String, String>();
   
   private String m_firstDBInst = null;

   private String m_rhpBootMntPath = null;

   // flag denoting if the database is to be fully cloned
   private boolean m_isFullClone = false;

   // storage for the source DB's SYS password
   private String m_srcDbSysPasswd = null;

   // a repository to hold warnings for later output
   private StringBuilder m_warning = new StringBuilder();

   // concrete implementation of zdtupgrade for a healthy internal RHPC
   String zdtupgradeInternalRHPC() throws OperationException {

      try {
         // retrieve the WC info of the destination working copy

         Trace.out("Fetching WCInfo for dest WC %s ...", m_destWCName);
         // A missing destination working copy fails the operation before any workflow task or
         // checkpoint is touched.
         WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
         m_destWCInfo = wcOp.fetchWCInfo(m_destWCName);
         Trace.out("Fetched WCInfo for dest WC %s", m_destWCName);
         
      } catch (EntityNotExistsException e) {
         Trace.out("Workingcopy %s does not exist : %s", m_destWCName, e.getMessage());
         throw new OperationException(e);
      }

      // An interruption raised between tasks is surfaced as an OperationException, and the
      // checkpoint file is kept for a rerun.
      try {
         return zdtUpgrade();

      } catch (InterruptedException interruptErr) {
         Trace.out("ZDU operation has been interrrupted ...");

         throw new OperationException(interruptErr);
      }
   }

   // concrete implementation of zdtupgrade for a healthy internal RHPS
   String zdtupgradeInternalRHPS() throws OperationException {

      try {
         // retrieve the WC info of the destination working copy

         Trace.out("Fetching WCInfo for dest WC %s ...", m_destWCName);
         // Same steps as the RHPC entry point: the destination working copy must exist before the
         // shared workflow runs.
         WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
         m_destWCInfo = wcOp.fetchWCInfo(m_destWCName);
         Trace.out("Fetched WCInfo for dest WC %s", m_destWCName);
         
      } catch (EntityNotExistsException e) {
         Trace.out("Workingcopy %s does not exist : %s", m_destWCName, e.getMessage());
         throw new OperationException(e);
      }

      try {
         return zdtUpgrade();

      } catch (InterruptedException interruptErr) {
         Trace.out("ZDU operation has been interrrupted ...");

         throw new OperationException(interruptErr);
      }
   }

   // performs ZDU operation
   private String zdtUpgrade() throws InterruptedException, OperationException {

      // retrieve the target version of the destination DB home
      m_destDBHomeVersion = m_destWCInfo.getVersionObject();

      // retrieve the cluster name of the destination DB home
      m_targetClusterName = m_destWCInfo.getSiteName();

      // retrieve the cluster version of the destination DB home
      m_targetClusterVersion = m_destWCInfo.getSiteVersion();

      // For a remote cluster, the version taken from the working copy is replaced by the one read
      // from the target node. The root credentials fetched here are reused by later remote steps.
      if (m_isRemote) {
         // retrieve the user info (password) of root on the remote node
         Trace.out("retrieving root credentials ...");
         m_uInfo = getRemoteUserInfo();

         // retrieve the cluster version the remote cluster
         m_targetClusterVersion = getRemoteClusterVersion(m_targetNode, m_uInfo);
      }

      // Only the presence of the EVAL argument matters, not its value. It selects the evaluation
      // task list instead of the full one.
      boolean isEval = getArgValue(GridHomeOption.EVAL.toString()) != null;

      // agregate tasks for the workflow into task_list
      List<String> tasks = new ArrayList<String>(Arrays.asList(isEval ? WorkflowTasks.DATABASE_ZDU_EVAL : WorkflowTasks.DATABASE_ZDU));
      List<String> tlsTasks = new ArrayList<String>(Arrays.asList(WorkflowTasks.DATABASE_ZDU_TLS));
      Iterator<String> iter = tasks.iterator();

      Trace.out("Checkpoint file name is : %s", m_ckptFileName);      
      // The checkpoint name is placed in the parameters before any task runs. Steps such as
      // cluster info and wallet creation set it again before touching their checkpoints.
      setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);      
      
      // run the series of workflows
      while (iter.hasNext()) {
         String task = iter.next();

         // For a TLS upgrade every task not in DATABASE_ZDU_TLS is dropped from the local list, so
         // only the TLS subset runs, still in the DATABASE_ZDU order.
         if (m_isTLSUpgrade && !tlsTasks.contains(task)) {
        	 Trace.out("TLS upgrade: skipping task : %s", task);
        	 iter.remove();
        	 continue;
         }
         
         Trace.out("performing task : %s", task);

         // retrieve the task ID
         WorkflowTasks.WorkflowDefinitions defn = WorkflowTasks.WorkflowDefinitions.getEnumMember(task);

         switch (defn) {

         case EXPORT_PATH_RHPBOOT:
            createRHPBootExportPath();
            break;

         case START_EXPORTFS_RHPBOOT:
            startRHPBootExportFS();
            break;

         case CREATE_DIR_RHPBOOT:
            createRHPBootMountPath();
            break;
            
         case MOUNT_RHPBOOT:
            mountRHPBoot();
            break;
            
         case GET_CLUSTER_INFO:
            getClusterInfoZDU();
            break;

         case GET_DB_INFO:
            getDBInfo();
            break;
            
	      case ZDU_CHECK_IF_SNAPABLE_DB:
	         checkIfSnapableDB();
	         break;
	
	      case ZDU_CHECK_IF_UPGRADABLE_DB:
	         checkIfUpgradableDB();
	         break;
            
         case ZDU_PREUSERACTIONS:
            executePreUseractions();
            break;
            
         case ZDU_SET_SOURCE_DB_REQ:
            setSourceDBReq1();
            break;

         case ZDU_GEN_TNS1:
            updateSrcHomeTnsnames();
            break;
            
         case ZDU_SET_GG_SRC_DB:
            setGG4SrcDB();
            break;

         case ZDU_CREATE_WALLETS:
            createWallets();
            break;

         case ZDU_SNAP_DB_PRE_USERACTIONS:
            executePreSnapDBUseractions();
            break;
               
         case ZDU_SNAP_DB:
            snapDB();
            break;
            
         case ZDU_SET_GG_SNAP_DB:
        	setGG4SnapDB();
            break;
            
         case ZDU_STATUS_SRC_GG:
        	checkSrcGGStatus();
            break;
            
         case ZDU_CREATE_SERVICES:
            createServices();
            break;
               
         case ZDU_SNAP_DB_POST_USERACTIONS:
            executePostSnapDBUseractions();
            break;
            
         case ZDU_SWITCH_OVER:
            switchOver();
            break;

         case ZDU_START_SERVICES:
            startServices();
            break;
            
         case ZDU_DISABLE_SERVICES:
            disableServices();
            break;
               
         case ZDU_DBUA_PRE_USERACTIONS:
            executePreDBUAUseractions();
            break;

         case ZDU_UPGRADE_DB:
            // A TLS upgrade replaces the database upgrade in the same slot of the workflow.
            if (m_isTLSUpgrade) {            
               performTLSUpgrade();
            }
            else {
               upgradeDatabase();
            }
            break;

         case ZDU_DBUA_POST_USERACTIONS:
            executePostDBUAUseractions();
            break;

         case ZDU_SET_SOURCE_DB_REQ2:
            setSourceDBReq2();
            break;

         case ZDU_GEN_TNS2:
            updateDestHomeTnsnames();
            break;
            
         case ZDU_SET_GG_PHASE2_UP_DB:
            setGG4SrcDB2();
            break;

         case ZDU_STATUS_DEST_GG:
        	 checkDestGGStatus();
             break;

         case ZDU_ENABLE_SERVICES:
            enableServices();
            break;

         case ZDU_SWITCHBACK_PRE_USERACTIONS:
            executePreSwitchbackUseractions();
            break;

         case ZDU_SWITCH_BACK:
            switchBack();
            break;

         case ZDU_SWITCHBACK_POST_USERACTIONS:
            executePostSwitchbackUseractions();
            break;

         case ZDU_DELETE_SNAP_DB:
            deleteSnapshotDB();
            break;

         case ZDU_POSTUSERACTIONS:
            executePostUseractions();
            break;

         case UNMOUNT_RHPBOOT:
            unmountRHPBoot();
            break;

         case REMOVE_DIR_RHPBOOT:
            removeRHPBootMountPath();
            break;
                        
         case REMOVE_EXPORTFS_RHPBOOT:
            removeRHPBootExportFS();
            break;
            
         case DELETE_SNAP_RHPBOOT:
            deleteRHPBootSnapshot();
            break;
            
         // Task names with no case here are passed over, and the interruption check still runs.
         default:
            // skip task
            break;
         }
         
         // check to see if the operation has been interrupted
         isInterrupted();         
      }
      
      // delete the checkpoint file
      Trace.out("workflow has been completed ... deleting checkpoint file %s ...", m_ckptFileName);
      // The checkpoint file is removed only when every task has returned normally. Any exception
      // leaves it in place so a rerun can skip completed steps.
      deleteGHCkptFile(m_ckptFileName);
      Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
      
      // check if any warning messages have been posted
      if (m_warning.length() > 0) {
         // Warnings collected by the tasks turn the overall result into warning output. An empty
         // buffer gives plain success.
         return GridHomeActionResult.genWarningOutput(new String[] { m_warning.toString() });
      }
      
      return GridHomeActionResult.genSuccessOutput(new String[] {} );
   }
   
   // retrieves info about the cluster. Note we retrieve a map of ASM instance names and their respective host names
   void getClusterInfoZDU() throws OperationException {

      // store the ckpt name in params

      Trace.out("Checkpoint file name is : %s", m_ckptFileName);
      setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
      
      // set ckpt start
      String ckptName = GHOperationType.DATABASE_ZDU.GET_CLUSTER_INFO.toString();        
      // The start marker is written before the status is read, both on a first run and on a rerun.
      writeCkptStart(ckptName);      
            
      // "TRUE" means an earlier run finished this step. Every field is then rebuilt from the
      // checkpoint instead of querying the cluster again, so later tasks see the same values as
      // the first run.
      if (readGHCheckpoint(ckptName).equals("TRUE")) {
         Trace.out("Rerun: retrieving cluster info from checkpoint file ...");
         String clusterNodesVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.CLUSTER_NODES.toString(), false);
         Trace.out("cluster nodes : %s", clusterNodesVal);
         m_clusterNodes = new ArrayList<String>(Arrays.asList(clusterNodesVal.split(",")));

         m_crsHomePath = readGHCheckpointProperty(ckptName, ZDUCkptProperty.CRS_HOME_PATH.toString(), false);
         Trace.out("CRS home path : %s", m_crsHomePath);
         m_crsUser = readGHCheckpointProperty(ckptName, ZDUCkptProperty.CRS_USER.toString(), false);
         Trace.out("CRS user : %s", m_crsUser);
         m_scanName = readGHCheckpointProperty(ckptName, ZDUCkptProperty.SCAN_NAME.toString(), false);
         Trace.out("SCAN name : %s", m_scanName);
         // A missing or non-numeric stored port makes Integer.valueOf throw, so the rerun path
         // fails rather than running with -1.
         m_scanPort = Integer.valueOf(readGHCheckpointProperty(ckptName, ZDUCkptProperty.SCAN_PORT.toString(), false));
         Trace.out("SCAN port : %d", m_scanPort);
         m_timezone = readGHCheckpointProperty(ckptName, ZDUCkptProperty.TIMEZONE.toString(), false);
         Trace.out("timezone : %s", m_timezone);

         String asmInstancesVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.ASM_INSTANCES.toString(), false);
         Trace.out("ASM instances : %s", asmInstancesVal);

         for (String asmInst : asmInstancesVal.split(",")) {
            Trace.out("ASM instance : %s", asmInst);          
            // Index 0 is the host and index 1 is the instance. An entry without COLON throws
            // ArrayIndexOutOfBoundsException.
            String[] asmInstVals = asmInst.split(COLON);
            m_asmInstances.put(asmInstVals[0], asmInstVals[1]);             
         }

         String diskGroupsVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.DISK_GROUPS.toString(), false);        
         Trace.out("disk groups : %s", diskGroupsVal);
         m_diskGroups = new ArrayList<String>(Arrays.asList(diskGroupsVal.split(",")));

         String acfsVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.ACFS_MOUNTS.toString(), false);        
         Trace.out("ACFS mount points : %s", acfsVal);
         // An empty or null ACFS value becomes an empty list. Splitting "" would instead yield a
         // one-element list holding an empty string, which is what the node and disk group lists
         // get from an empty value.
         m_acfsMountPoints = acfsVal == null || acfsVal.trim().isEmpty() ? new ArrayList<String> () : new ArrayList<String>(Arrays.asList(acfsVal.split(",")));         
         Trace.out("Rerun: finished retrieving cluster info from checkpoint file");
         
      } else {
         // The progress message is shown only when the info is actually retrieved, not on a rerun.
         writeMessage(m_msgBndl.getMessage("1879", false, (new Object[] {m_targetClusterName})));

         try {       
            ClusterInfoOperationImpl clusterInfo = null;
                      
            // Remote takes precedence over the 12.2 RHPC case when both flags are set.
            if (m_isRemote) {
               Trace.out("retrieving info about non-RHPC cluster ...");
               clusterInfo = getClusterInfo(m_targetNode, m_rhpBootMntPath, m_uInfo);
            } else if (m_is12201RHPC) {
               Trace.out("retrieving info about 12.2 RHPC cluster ...");
               clusterInfo = new ClusterInfoOperationImpl(m_targetClusterName, m_rhpBootMntPath, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            } else {
               Trace.out("retrieving info about local cluster ...");
               clusterInfo = getClusterInfo();
            }
            
            m_crsHomePath = clusterInfo.getCRSHome();
            
            Trace.out("CRS home path : %s", m_crsHomePath);
            m_clusterNodes = clusterInfo.getClusterNodes();
            
            Trace.out("cluster nodes : %s", m_clusterNodes.toString());
            m_crsUser = clusterInfo.getCRSUser();
            
            Trace.out("CRS user : %s", m_crsUser);
            m_scanName = clusterInfo.getScanName();
            
            Trace.out("SCAN name : %s", m_scanName);
            m_scanPort = clusterInfo.getScanPort();
            
            Trace.out("SCAN port : %d", m_scanPort);
            m_timezone = clusterInfo.getTimezone();
            
            Trace.out("time zone : %s", m_timezone);           
            Map<String, String> asmInstances = clusterInfo.getOnlineASMInstances();
            
            Trace.out("ASM instances : %s", asmInstances.toString());
            validateASM(m_targetClusterName, asmInstances);

            // The map from the cluster info is keyed by instance name. It is inverted here to host
            // -> instance, so a second instance on the same host overwrites the first.
            for (String asmInst : asmInstances.keySet()) {
               m_asmInstances.put(asmInstances.get(asmInst), asmInst);             
            }

            m_diskGroups = clusterInfo.getDiskGroups();
            Trace.out("disk groups : %s", m_diskGroups.toString());
            m_acfsMountPoints = clusterInfo.getACFSMountPoints();

            Trace.out("ACFS mount points : %s", m_acfsMountPoints.toString());            

         } catch (OperationException clusterError) {
            Trace.out("failed to validate inputs or retrieve info : %s : %s", clusterError.getClass().getName(), clusterError.getMessage());

            // delete the RHPBoot folder
            cleanRHPBoot();
            
            // delete checkpoint file
            Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
            deleteGHCkptFile(m_ckptFileName);
            Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
            
            throw new OperationException(clusterError);
         }        
         
         // set properties in checkpoint 
         Trace.out("setting properties in checkpoint file ...");
         
         ckptName = GHOperationType.DATABASE_ZDU.GET_CLUSTER_INFO.toString();  
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CLUSTER_NODES.toString(), Utils.strListToList2(m_clusterNodes));         
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CRS_HOME_PATH.toString(), m_crsHomePath);
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.CRS_USER.toString(), m_crsUser);
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SCAN_NAME.toString(), m_scanName);
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SCAN_PORT.toString(), Integer.toString(m_scanPort));
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.TIMEZONE.toString(), m_timezone);

         StringBuilder asmInstancesStr = new StringBuilder();

         // Serialises as host COLON instance entries joined by commas, in HashMap iteration order.
         // Two hosts give host1 COLON inst1 , host2 COLON inst2 with no trailing comma. The rerun
         // branch splits this back the same way.
         for (String asmInst : m_asmInstances.keySet()) {
            asmInstancesStr.append(asmInst + COLON + m_asmInstances.get(asmInst) + ",");
         }

         // Drops the trailing comma. This needs at least one ASM instance, because on an empty
         // builder deleteCharAt(-1) throws StringIndexOutOfBoundsException.
         asmInstancesStr.deleteCharAt(asmInstancesStr.length() - 1);

         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.ASM_INSTANCES.toString(), asmInstancesStr.toString());
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.DISK_GROUPS.toString(), Utils.strListToList2(m_diskGroups));
         writeGHCheckpointProperty(ckptName, ZDUCkptProperty.ACFS_MOUNTS.toString(), Utils.strListToList2(m_acfsMountPoints));
         // Success is recorded only after every property is written. A run that stops part-way
         // therefore takes the full retrieval path again.
         writeCkptSuc(ckptName);
         Trace.out("finished setting properties in checkpoint file");
      }
   }

   // creates the wallets
   void createWallets() throws OperationException  {
      // Wallets are created only for a full clone of a 12c or later source home. Otherwise no
      // checkpoint is written for this step at all.
      if (m_isFullClone && !Version.isPre12c(m_srcDBHomeVersion)) {
         
         // store the ckpt name in params

         Trace.out("Checkpoint file name is : %s", m_ckptFileName);      
         setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
            
         // set ckpt start
         String ckptName = GHOperationType.DATABASE_ZDU.CREATE_WALLETS.toString();

         writeCkptStart(ckptName);
         
         // On a rerun a completed wallet step is skipped entirely. Creation is not repeated.
         if (readGHCheckpoint(ckptName).equals("TRUE")) {
            Trace.out("Rerun: Oracle wallets have been successfully created");                
         } else {            
            // Wallets are created on the host that runs the first database instance.
            String targetNode = m_dbInstances.get(m_firstDBInst);
            String zduConfLoc = m_rhpBootMntPath + "/rhp/zdu/out/conf/";                        
            String retval = "";
            
            if (m_isRemote) {
               String asUser = m_dbOwner;
               Trace.out("Creating wallets on a non-RHPC cluster as user '%s' ...", asUser);
               
               try {
                  RemoteFactory remoteFactory = RemoteFactory.getInstance();
                  
                  // determine the CRS home path of the remote cluster
                  Trace.out("Retrieving CRS home path ...");
                  // The CRS home and version are read from the remote node itself, so the helper
                  // runs against that cluster's clusterware as the database owner.
                  String crsHomePath = remoteFactory.getCRSHomeOfRemoteCluster(m_targetNode, m_uInfo, true);                  
                  Trace.out("CRS home path : %s", crsHomePath);
                  
                  // determine the CRS version of the remote cluster
                  Trace.out("retrieving CRS version ...");
                  Version crsVersion = Version.getVersion(remoteFactory.getClusterwareVersion(crsHomePath, m_targetNode, m_uInfo));
                  Trace.out("CRS version : %s", crsVersion.toString());                  
                  
                  RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_rhpBootMntPath, crsHomePath, m_uInfo, asUser, crsVersion);                  
                  rhphelper.createWalletsOnRemoteNode(targetNode, zduConfLoc, m_srcDBHome, m_srcDbSysPasswd);                  
               
               } catch (InvalidArgsException | CmdToolUtilException | ExecException | ConfigurationException | CompositeOperationException e) {
                  Trace.out("Failed to create the wallet on node %s due to %s : %s", targetNode, e.getClass().getName(), ((CommonBaseException) e).getMessage());
                  throw new OperationException(MessageBundle.getMessage(PrGzMsgID.ZDU_CREATE_WALLETS_FAILED, true, new Object[] {targetNode} ));
               }
            } else if (m_is12201RHPC) {
               Trace.out("Creating wallets using EXEC_RHPHELPER JMX ...");
               // These arguments are positional: boot mount path, node, owner, helper method name,
               // conf location, source home and SYS password. Their order must match what the
               // dynamic-ops method expects.
               List<String> dynopsArgs = new ArrayList<String>();
               dynopsArgs.add(m_rhpBootMntPath);
               dynopsArgs.add(targetNode);               
               dynopsArgs.add(m_dbOwner);                            
               dynopsArgs.add("createWallets");
               dynopsArgs.add(zduConfLoc);
               dynopsArgs.add(m_srcDBHome);
               dynopsArgs.add(m_srcDbSysPasswd);               
               GridHomeActionResult result = dynamicOps(m_targetClusterName, m_rhpBootMntPath, "executeDynamicops", dynopsArgs);
               
               if (!result.isSuccess()) {
                  Trace.out("Failed to create the wallet on node %s due to : %s", targetNode, result.getAllOutputs());
                  throw new OperationException(MessageBundle.getMessage(PrGzMsgID.ZDU_CREATE_WALLETS_FAILED, true, new Object[] {targetNode} ));                  
               }               
            } else {
               Trace.out("Creating wallets through GH_SRVMHELPER ...");
               List<String> dynopsArgs = new ArrayList<String>();
               // The local helper takes the destination working copy's home path, while the other
               // two branches pass the source DB home.
               dynopsArgs.add(zduConfLoc);
               dynopsArgs.add(m_destWCInfo.getHomePath());
               dynopsArgs.add(m_srcDbSysPasswd);                                       
               
               try {
                  retval = executeDynamicops("createWallets", dynopsArgs, targetNode, m_dbOwner);                
                  Trace.out("RHPHelper.CREATE_WALLETS_METHOD returned : %s", retval);
                  
                  GridHomeActionResult result = new GridHomeActionResult(retval);
                  
                  if (!result.isSuccess()) {
                     Trace.out("Failed to create wallets on node %s due to : %s", targetNode, result.getAllOutputs());
                     throw new OperationException(MessageBundle.getMessage(PrGzMsgID.ZDU_CREATE_WALLETS_FAILED, true, new Object[] {targetNode} ));
                  }       
               } catch (GridHomeActionException e) {
                  Trace.out("Failed to create the wallet due to %s : %s", e.getClass().getName(), e.getMessage());

                  throw new OperationException(e);
               }
            }                          

            Trace.out("Completed creating Oracle wallets");
            
            // set ckpt as success
            writeCkptSuc(ckptName);
            Trace.out("Finished setting ckpt [%s]", ckptName);
            // just display this message
            m_plsnr.write("####################################################################", false);            
         }
         
      } else {
         Trace.out("No need to create wallets on the target");                  
      }
   }

}
