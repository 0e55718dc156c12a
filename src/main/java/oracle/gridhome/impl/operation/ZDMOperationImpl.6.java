package oracle.gridhome.impl.operation;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs the steps of a ZDM migration between a source database and a target cluster. Each step is
 * guarded by a named checkpoint, so a rerun skips steps already marked successful and restores
 * their results from the checkpoint file.
 */
class ZDMOperationImpl extends BaseOperationImpl
{
  private MessageBundle m_msgBndlPrGz;
  private String m_ckptFileName = null;
  private RemoteUserInfo m_srcUInfo = null;
  private boolean m_isSrcSIDB = false;
  private String m_tgtCRSUser = null;
  private String m_srcDbName = null;
  private String m_sourceNode = null;
  private String m_srcOracleSID = null;
  private String m_srcCurrentScn = null;
  private String m_srcNodes = null;
  private String m_tgtNodes = null;
  private String m_srcDbHome = null;
  private Version m_srcDbHomeVersion = null;
  private String m_srcDbOwner = null;
  private String m_targetNode = null;
  private String m_tgtCRSHome = null;
  private String m_tgtJavaLoc = null;
  private String m_tgtTimeZone = null;
  private String m_tgtDbUniqName  = null;
  private String m_tgtDbName  = null;
  private String m_tgtDbHome  = null;
  private Version m_tgtDbHomeVersion  = null;
  private String m_tgtDbOwner  = null;
  private String m_tgtScanName = null;
  private String m_tgtScanPort = null;
  private String m_backupPath = null;
  private String m_tgtTunnelPort = null;
  private RemoteUserInfo m_tgtUInfo = null;
  private String m_cloudUser = null;
  private String m_opcHost = null;
  private String m_container = null;
  private String m_libDir = null;
  private String m_scnNumber = null;
  private String m_rmanPasswd = null;
  /**
   * This path is relative to the target CRS home. On Unix it is "jdk/bin/java", and it is appended
   * to the home path when the target is discovered.
   */
  private static final String JAVA_EXECUTABLE_LOC = "jdk" + File.separator + "bin" + File.separator + "java";

  /**
   * toString yields the lowercase token that backupSource passes to mZDM_backup as the "-type"
   * value.
   */
  enum BackupType {
      FULL("full"),
      INCREMENTAL("incremental"), 
      DIFFERENTIAL("differential"), 
      CUMULATIVE("cumulative"), 
      ARCHIVELOG("archivelog"), 
      STANDBY("standby"), 
      INVALID("INVALID");

      private String m_type;

      BackupType(String type) {
          this.m_type = type;
      }

      public String toString() {
          return this.m_type;
      }

      // Function to deduce the BackupType from the input
      public static BackupType getEnumMember(String type) {
          // Unknown or null input returns INVALID rather than throwing. The match ignores case, so
          // "Full" maps to FULL.
          BackupType retval = INVALID;
          for( BackupType val : BackupType.values()) {
              if (val.toString().equalsIgnoreCase(type)) {
                  return val;
              }
          }
          return retval;
      }
  }
  
  /**
   * get target DB information based on the target DB name passed in
   * information to be returned:
   * - target CRS home
   * - target SCAN name
   * - target SCAN port
   * - target nodes
   * - target DB owner
   * - target DB home
   * - target DB version
   * 
   * @throws OperationException
   */
  private void getTargetInfo() throws OperationException
  {
    // write operation message
    writeMessage(m_msgBndlPrGz.getMessage(PrGzMsgID.ZDM_GET_TGT_INFO, false, m_targetNode));
    // set checkpoint name 
    String ckptName = GHOperationType.DATABASE_ZDM.GET_TGT_INFO.toString();
    // write checkpoint start
    writeCkptStart(ckptName);
    // check to see if this operation or its equivalent operation has been completed successfully by a previous run
    if (readGHCheckpoint(ckptName).equals("TRUE")) 
    {
      // On a rerun, every target field is restored from the checkpoint and no cluster query is
      // made. Connection validation still runs, guarded by its own checkpoint.
      Trace.out("Rerun: retrieving target info from checkpoint file ...");
      m_tgtCRSHome = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_CRS_HOME.toString(), false);
      Trace.out("Target CRS home path = "+m_tgtCRSHome);
      m_tgtCRSUser = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_CRS_USER.toString(), false);
      Trace.out("Target CRS User = "+m_tgtCRSUser);
      m_tgtCRSUser = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_CRS_USER.toString(), false);
      Trace.out("Target CRS User = "+m_tgtCRSUser);
      m_tgtJavaLoc = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_JAVA_LOC.toString(), false);
      Trace.out("Target java location = "+m_tgtJavaLoc);
      m_tgtScanName = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_SCAN_NAME.toString(), false);
      Trace.out("Target SCAN name : "+m_tgtScanName);
      m_tgtScanPort = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_SCAN_PORT.toString(), false);
      Trace.out("Target SCAN port : "+m_tgtScanPort);
      m_tgtTimeZone = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_TIME_ZONE.toString(), false);
      Trace.out("Target time zone : "+m_tgtTimeZone);
      m_tgtNodes = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_NODES.toString(), false);
      Trace.out("Target nodes= "+m_tgtNodes);
      m_tgtDbOwner = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_DB_OWNER.toString(), false);
      Trace.out("Target db owner = "+m_tgtDbOwner); 
      String dbver = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_DB_HOME_VERSION.toString(), false);
      Trace.out("Target db ver  = "+dbver);
      m_tgtDbHome = readGHCheckpointProperty(ckptName, ZDMCkptProperty.TGT_DB_HOME.toString(), false);
      Trace.out("Target db home = "+m_tgtDbHome);
      // A null, blank or "FALSE" version leaves m_tgtDbHomeVersion unset on the rerun path.
      if(dbver!=null&&!dbver.trim().isEmpty()&&!dbver.equals("FALSE")){
        try {
          m_tgtDbHomeVersion = Version.getVersion(dbver);
          Trace.out("Target db version = "+m_tgtDbHomeVersion.toString());
        } catch(ConfigurationException versionErr){
          throw new OperationException(versionErr);
        }
      }
      connectionValidations();
      return; 
    }
    try
    {  
      // Discovery runs only when the CRS home is not already known. The time zone and DB version
      // are written to the checkpoint only inside this branch, while the remaining properties are
      // written from the current field values either way.
      if (m_tgtCRSHome == null)
      {
        ClusterInfoOperationImpl clusterInfo = getClusterInfo(m_targetNode, m_tgtUInfo);
        RemoteFactory remoteFactory = RemoteFactory.getInstance();

        // get target nodes
        m_tgtNodes = String.join(",", clusterInfo.getClusterNodes());
        Trace.out("Target Nodes= "+m_tgtNodes);

        // get target CRS home path
        m_tgtCRSHome = clusterInfo.getCRSHome();
        Trace.out("Target CRS home path = "+m_tgtCRSHome);

        // retrieve java location
        m_tgtJavaLoc = m_tgtCRSHome + File.separator +JAVA_EXECUTABLE_LOC;
        Trace.out("Target java location = "+m_tgtJavaLoc);
        
        m_tgtCRSUser = clusterInfo.getCRSUser();
        Trace.out("CRS user = "+ m_tgtCRSUser);
        m_tgtScanName = clusterInfo.getScanName();
        Trace.out("Target SCAN name : "+m_tgtScanName);

        // get SCAN port
        m_tgtScanPort = new Integer(clusterInfo.getScanPort()).toString();
        Trace.out("Target SCAN port : "+m_tgtScanPort);

        m_tgtTimeZone = clusterInfo.getTimezone();
        Trace.out("Target time zone : "+m_tgtTimeZone);

        // get target DB home path
        if (m_tgtDbHome == null)
        {
          RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_tgtCRSHome, m_tgtUInfo, m_tgtCRSUser);
          Map<String,String> dbsInfo = rhphelper.getDBInfo(m_targetNode);
          // The lookup uses the lowercased target DB name, and m_tgtDbName must be non-null here.
          m_tgtDbHome = dbsInfo.get(m_tgtDbName.toLowerCase());
          // A missing or empty home aborts the step before the checkpoint is marked successful, so
          // the next run repeats discovery.
          if (m_tgtDbHome == null || m_tgtDbHome.isEmpty()) 
          { 
            Trace.out("%s does not exist", m_tgtDbName);
            MessageBundle msgbnd = MessageBundle.getMessageBundle(PrGhMsgID.facility); 
            throw new OperationException(MessageBundle.getMessage(PrGhMsgID.DB_NOT_EXISTS, true, m_tgtDbName) ); 
          }
        }
        // get target DB owner 
        m_tgtDbOwner = remoteFactory.getFileOwner(m_tgtDbHome + "/bin/oracle", m_targetNode, m_tgtUInfo);
        Trace.out("Target db owner = "+m_tgtDbOwner);

        // get target DB version
        m_tgtDbHomeVersion = new SQLPLUSUtil(m_tgtDbHome, m_tgtUInfo).getSQLPLUSVersion(m_targetNode);
        Trace.out("Target db version = "+m_tgtDbHomeVersion.toString());
        writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_TIME_ZONE.toString(), m_tgtTimeZone);
        writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_DB_HOME_VERSION.toString(), m_tgtDbHomeVersion.toString());
     }
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_NODES.toString(), m_tgtNodes);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_CRS_HOME.toString(), m_tgtCRSHome);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_CRS_USER.toString(), m_tgtCRSUser);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_CRS_USER.toString(), m_tgtCRSUser);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_JAVA_LOC.toString(), m_tgtJavaLoc);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_SCAN_NAME.toString(), m_tgtScanName);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_SCAN_PORT.toString(), m_tgtScanPort); 
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_DB_OWNER.toString(), m_tgtDbOwner);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.TGT_DB_HOME.toString(), m_tgtDbHome);
      // Success is marked only after every property is written. A failure partway through leaves
      // the step incomplete for the next run.
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      // Validation runs after GET_TGT_INFO is marked successful, so a validation failure does not
      // undo it.
      connectionValidations();
     }
     catch(CmdToolUtilException | CompositeOperationException | ExecException | InvalidArgsException  e)
     {
       // This cast requires every caught exception type to be a ManageableEntityException.
       Trace.out("failed with exception : %s. Details : %s", e.getClass().getName(), ((ManageableEntityException)e).getMessage());
       throw new OperationException(e);
     }
  }

  /**
   * runs tnsping between source and target to verify connection.
   *
   * @throws OperationException
   */
  private void connectionValidations() throws OperationException
  {
    Trace.out("Running connection validations");
    //TODO : Right now this only validates that the nodes can connect to the target. Add functionality to make
    //sure target functioning as well.
    
    String ckptName = GHOperationType.DATABASE_ZDM.CONNECTION_VALIDATIONS.toString();
    // write checkpoint start
    writeCkptStart(ckptName);

    // check to see if this operation or its equivalent operation has been completed successfully by a previous run
    if (readGHCheckpoint(ckptName).equals("TRUE")) 
    { 
      return; 
    }

    // get list of source cluster nodes
    List<String> clusterNodes = null;
    // A single-instance source is checked only from m_sourceNode. Otherwise m_srcNodes must be a
    // non-null comma-separated list such as "n1,n2".
    if(m_isSrcSIDB){
        clusterNodes = new ArrayList<String>(Arrays.asList(new String[]{m_sourceNode}));
        Trace.out("SIDB node: "+ clusterNodes.toString());
    }
    else{
        clusterNodes = new ArrayList<String>(Arrays.asList(m_srcNodes.split(",")));
        Trace.out("Source cluster nodes: "+ clusterNodes.toString());
    }
    
    // arguments are the same for all nodes pinging
    String cmdArgs[] = null;
    boolean usingTunnel = false;
    // A blank or whitespace-only tunnel port counts as unset. With port 1522, for example, tnsping
    // targets "localhost:1522"; without a tunnel it targets SCAN name and port, such as
    // "scan1:1521".
    if(m_tgtTunnelPort != null && m_tgtTunnelPort.trim().length() > 0){
      cmdArgs = new String[] { "localhost:" + m_tgtTunnelPort };
      usingTunnel = true;
      Trace.out("Using localhost:" + m_tgtTunnelPort + " for tnsping with ssh tunnel");
    }
    else{
      cmdArgs = new String[] { m_tgtScanName+":"+m_tgtScanPort };
      Trace.out("Using target scanNamge for tnsping");
    }
    Trace.out("Using tunnel: " + usingTunnel);
    Trace.out("Checking Connection between source nodes and target");

    // environment for running tnsping from the source DB home
    String environment[] = new String[] { "ORACLE_HOME=" + m_srcDbHome };
    String tnspingCmd = m_srcDbHome + File.separator + "bin" + File.separator + "tnsping";
    try
    {
      RemoteFactory rf = RemoteFactory.getInstance();
      ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq( new RemoteArgs( m_srcUInfo ) );
      
      // run command tnsping on all nodes
      Trace.out("Executing command " + tnspingCmd + " " + cmdArgs[0] + " in nodes " + clusterNodes);
      Map<String, CommandResult> result = null;

      try{
        // All nodes are pinged in one call. A failure on any node raises
        // CompositeOperationException, which is reported with the set of failing nodes and a
        // message chosen by connection mode.
        result = execCmd.runCmd(tnspingCmd, cmdArgs, environment, clusterNodes.toArray(new String[0]), 15);
      } catch(CompositeOperationException e){
        Trace.out("caught compositeoperationexeption, at least one node failed");
        Set<Object> failures = e.getFailures();
        Trace.out("Failure on nodes: " + failures);
        if(usingTunnel){
          Trace.out("error in ssh tunnel connection mode");
          throw new OperationException(m_msgBndl.getMessage(PrGzMsgID.ZDM_TNSPING_FAILED_TUNNEL, true, 
             failures, e.getMessage()));
        } else {
          Trace.out("error in normal connection mode");
          throw new OperationException(m_msgBndl.getMessage(PrGzMsgID.ZDM_TNSPING_FAILED, true, 
              failures, e.getMessage()));
        }
      }
      
      // A null result counts as a failure, and the checkpoint stays unset.
      if(result == null){
        Trace.out("Result was null");
        throw new OperationException(m_msgBndl.getMessage("1069", true, "tnsping error"));
      }

    }
    catch(ExecException| InvalidArgsException  e)
    {
     Trace.out("failed with exception : %s. Details : %s", e.getClass().getName(), ((SoftwareModuleException)e).getMessage());
     throw new OperationException(e);
    }

    Trace.out("Connection succesful for nodes " + clusterNodes);
    // The step is marked successful only after every node has answered.
    writeCkptSuc(ckptName);
  }

  /**
   * backupSource hex-encodes m_rmanPasswd, so this must run first; otherwise toHexBytes
   * dereferences null.
   */
  private void genRmanPasswd() throws OperationException {
      Trace.out("Obtaining RMAN Details");
      m_rmanPasswd = "RMAN_PASSWORD_PLACEHOLDER";
  }

  /*
   * backupSource on the source using mZDM_backup
   * Required Information to be passed as inputs :
   * - name of source DB, or oracle SID of a single instance source DB
   * - location of source DB home
   * - backup type
   * - backup directory, if set
   * @param type of backup
   * @param opType operation type used as checkpoint name
   * @throws OperationException 
   */
  private void backupSource(BackupType type, GHOperationType.DATABASE_ZDM opType) throws OperationException
  {
    // write operation message
    writeMessage(m_msgBndl.getMessage("3001",  false, type.toString(), m_sourceNode));  

    Trace.out("running mZDM_backup with " + type.toString() + " backup on source ...");
    // Using opType as the checkpoint name lets each backup pass keep its own checkpoint and SCN.
    String ckptName = opType.toString();
    // write checkpoint start
    writeCkptStart(ckptName);
    // check to see if this operation or its equivalent operation has been completed successfully by a previous run
    if (readGHCheckpoint(ckptName).equals("TRUE")) 
    {
      // On a rerun, only the SCN is restored and the backup is not repeated.
      m_srcCurrentScn = readGHCheckpointProperty (ckptName, ZDMCkptProperty.SRC_SCN.toString(), false); 
      Trace.out("Current SCN = "+m_srcCurrentScn);
      return; 
    }
    List<String> args = new ArrayList<String>();
    // A single-instance source is named by SID with "-sdbsid"; a cluster database is named with
    // "-dbname".
    if(m_isSrcSIDB){
        args.add("-sdbsid");  
        args.add(m_srcOracleSID);
    }
    else{
        args.add("-dbname");  
        args.add(m_srcDbName);
    }
    args.add("-dbhome");  
    args.add(m_srcDbHome);
    args.add("-type");  
    args.add(type.toString());
    // "-bkpPath" is passed only when a backup path is set.
    if(m_backupPath != null){
      args.add("-bkpPath");
      args.add(m_backupPath);
    }
    // the RMAN password is passed hex-encoded on stdin
    String [] arrStdin = {"rmanPass:"+toHexBytes(m_rmanPasswd)};

    try 
    {
      Trace.out("executing mZDM_backup with arguments : %s", args.toString());
      executeZDMCmd("mZDM_backup", args, m_srcDbOwner, true, arrStdin);
      Trace.out("finished executing mZDM_backup with " + type.toString() + " backup on source ...");
    } catch (OperationException zdmError)
    {
      Trace.out("failed to execute mZDM_backup due to %s : %s", zdmError.getClass().getName(), zdmError.getMessage());
      throw new OperationException(zdmError);
    }
    m_plsnr.write("####################################################################",false);
    // The SCN is read after the backup, and success is marked only once it is written. If the SCN
    // query fails, the next run repeats the whole backup.
    try
    {
      Trace.out("Retrieving the current SCN");
      // populate rhphelper
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_srcDbHome, m_srcUInfo, m_srcDbOwner, true, false, m_srcDbHomeVersion);
      // The query uses m_srcOracleSID even for a cluster source, so the SID must be set in both
      // modes.
      m_srcCurrentScn = rhphelper.queryDatabaseTable(m_srcOracleSID, m_srcDbHome, "current_scn", m_sourceNode);
      Trace.out("Current SCN after backing source = "+m_srcCurrentScn);
      writeGHCheckpointProperty (ckptName, ZDMCkptProperty.SRC_SCN.toString(), m_srcCurrentScn);
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    } catch(CmdToolUtilException | InvalidArgsException e)
    {
      Trace.out("failed with exception : %s. Details : %s", e.getClass().getName(), ((ManageableEntityException)e).getMessage());
      throw new OperationException(e); 
    }
  }

  /**
   * Encodes each char as two lowercase hex digits taken from its low 8 bits. For example, "Ab"
   * becomes "4162", and higher char bits are dropped.
   */
  private static String toHexBytes(final String str) {
      char[] hex_table = {
          '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'
      };
      int length = str.length();
      byte[] data = new byte[length * 2];
      String hexString = "";
      for (int i = 0; i < length; ++i) {
          char ch = str.charAt(i); 
          // Masking with 0xf0 keeps bits 4 to 7 only, which limits each char to two digits.
          int high_nibble = (ch & 0xf0) >>> 4;
          int low_nibble = ch & 0x0f;
          hexString += hex_table[high_nibble];
          hexString += hex_table[low_nibble];
          data[i] = (byte)high_nibble;
          data[i + 1] = (byte)low_nibble;
      }   
      return hexString;
  }
    /**
     * recoverTarget the target on the target cluster using mZDM_recover
     * - target DB unique name
     * - scn number
     * - library directory
     * - cloud host, container and user
     * @throws OperationException
     */
    private void recoverTarget() throws OperationException
    {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);  
        // The checkpoint file name is published as a parameter before the recover checkpoint is
        // touched.
        setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

        // set checkpoint name
        String ckptName = GHOperationType.DATABASE_ZDM.RECOVER_TARGET.toString();
        // write checkpoint start
        writeCkptStart(ckptName);
        // check to see if this operation or its equivalent operation has been completed successfully by a previous run
        if (readGHCheckpoint(ckptName).equals("TRUE"))
        {
            // On a rerun, the recover step does nothing further.
            Trace.out("Rerun: mZDM_recover with "+ ckptName + " has already been executed on the target"); 
        }
        else {
          writeMessage(m_msgBndl.getMessage("3006",  false, ckptName, m_targetNode));

            // run mZDM_recover on target
            Trace.out("running mZDM_recover on "+ m_targetNode);
            List<String> args = new ArrayList<String>();
            // mZDM_recover identifies the target by its unique name, not by m_tgtDbName.
            args.add("-dbname");
            args.add(m_tgtDbUniqName);
            args.add("-scn");
            args.add(m_scnNumber);
            args.add("-libDir");
            args.add(m_libDir);
            args.add("-opchost");
            args.add(m_opcHost);
            args.add("-container");
            args.add(m_container);
            args.add("-opcId");
            args.add(m_cloudUser);
            
            try
            {
                Trace.out("executing mZDM_recover with arguments : %s", args.toString());
                // mZDM_recover runs as the target DB owner, and no stdin input is passed.
                executeZDMCmd("mZDM_recover", args, m_tgtDbOwner, false);
                Trace.out("finished executing mZDM_recover");
            } catch (OperationException zdmError)
            {
                Trace.out("failed to execute mZDM_recover due to %s : %s", zdmError.getClass().getName(), zdmError.getMessage());
                // A failure deletes the entire checkpoint file, not just this step's entry. The
                // next run therefore repeats every step, including backup and discovery.
                Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
                deleteGHCkptFile (m_ckptFileName);
                Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
                throw new OperationException(zdmError);
            }
            // Success is recorded only after mZDM_recover returns without error.
            writeCkptSuc(ckptName);
            Trace.out("finished setting properties in checkpoint file");
        }
    }
   
}
