package oracle.gridhome.impl.operation;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

class ZDMOperationImpl extends BaseOperationImpl
{
   // Declare Member Variables

   private String m_ckptFileName = null;

   // RemoteUserInfo for remote node
   private RemoteUserInfo m_srcUInfo = null;

   // If task should run on Remote node
   private boolean        m_isSrcRemote = true;
   /**
    * A true value selects -sdbsid over -sdbname and makes the source side run perl from the DB
    * home.
    */
   private boolean        m_isSrcSIDB  = false;
   private String         m_srcCRSHome = null;
   private String         m_resProfileFileName = null;
   private String         m_srcZDMHomePath = null;
   private String         m_srcTimeZone = null;
   private String         m_srcDbName = null;
   private String         m_srcDbSysPasswd = null;

   /* Source cluster node name and DB instance name */
   private String         m_sourceNode =  null;
   private String         m_srcOracleSID = null;
   /* Source DB Id */
   private String         m_srcDbID =  null;
   /* Source DB Current SCN */
   private String         m_srcCurrentScn =  null;
   /* Source cluster node list */
   private String         m_srcNodes = null;
   /* Target cluster node list */
   private String         m_tgtNodes = null;
   /*     Source DB home */
   private String         m_srcDbHome =  null;
   /* Source DB Owner */
   private String         m_srcDbOwner = null;

   private String         m_srcScanName = null;
   private String         m_srcScanPort = null;

   /**
    * This is the phase name passed to the pre and post useractions around every ZDM script.
    */
   private String         m_opPhase     = null;
   
   private String         m_tdeKeystorePasswd = null;
   private String         m_tdeMasterkey      = null;

   /* Target cluster node name */
   private String         m_targetNode =  null;

   // If task should run on Remote node
   private boolean        m_isTgtRemote = true;
   /**
    * A true value makes the target side run perl from the target DB home instead of the CRS home.
    */
   private boolean        m_isTgtSIDB   = false;
   private String         m_tgtCRSHome = null;
   private String         m_tgtZDMHomePath = null;
 
   /* Target DB Unique Name */
   private String         m_tgtDbUniqName =  null;
   /* Target DB HOME */
   private String         m_tgtDbHome = null;
   /* Target DB Owner */
   private String         m_tgtDbOwner = null;
   
   private String         m_tgtScanName = null;
   private String         m_tgtScanPort = null;
   /**
    * When set, the source-side finalize and both switchover runs reach the target through
    * localhost on this port.
    */
   private String         m_tgtTunnelPort = null;

   // RemoteUserInfo for remote node
   private RemoteUserInfo m_tgtUInfo = null;

   /**
    * These flags are always passed in pairs with m_tgtDataVal, m_tgtRedoVal and m_tgtRecoVal.
    */
   private String         m_tgtDataArg = "-tdatadg";
   private String         m_tgtRedoArg = "-tredodg";
   private String         m_tgtRecoArg = "-trecodg";
   
   private String         m_tgtDataVal = null;
   private String         m_tgtRedoVal = null;
   private String         m_tgtRecoVal = null;
   
   private String         m_rmanPasswd = null;
   
   private void finalizeStandby(boolean isSource) throws OperationException
   {
      String nodeName = isSource ? m_sourceNode : m_targetNode;
      
      Trace.out("Start of standby finalize script execution on node " + nodeName);
      
      writeMessage(isSource ? m_msgBndl.getMessage("3019", false, new Object[] {m_sourceNode, m_targetNode}) 
            : m_msgBndl.getMessage("3020", false, new Object[] {m_targetNode}));
      
      String ckptName = isSource ? GHOperationType.DATABASE_ZDM.FINALIZE_STANDBY_SRC.toString() : 
              GHOperationType.DATABASE_ZDM.FINALIZE_STANDBY_TGT.toString();
      // The start checkpoint is written before the status is read, so a rerun whose checkpoint
      // already holds TRUE returns without running anything.
      writeCkptStart(ckptName);

      String ckptStatus = readGHCheckpoint(ckptName);

      /* Skip if checkpoint has already succeeded */
      if (ckptStatus.equals("TRUE"))
      {
         Trace.out("Rerun: standby finalization script has already been executed on node " + nodeName);
         return;
      }
      //Create ZDM argument list
      List<String> args = new ArrayList<String>();
      // A single-instance source is identified by its SID, otherwise by its DB name.
      if (m_isSrcSIDB) 
      {
         args.add("-sdbsid");  args.add(m_srcOracleSID);
      } else {
         args.add("-sdbname"); args.add(m_srcDbName);
      }
      args.add("-sdbhome"); args.add(m_srcDbHome);
      args.add("-dbid"  ); args.add(m_srcDbID);
      args.add("-scn"   ); args.add(m_srcCurrentScn);
      
      args.add("-tdbname"); args.add(m_tgtDbUniqName);
      args.add("-tdbhome"); args.add(m_tgtDbHome);
      args.add("-sdbScanName");
      // A blank or null SCAN name falls back to the source node name.
      if (m_srcScanName != null && m_srcScanName.trim().length() > 0)
         args.add(m_srcScanName); 
      else
         args.add(m_sourceNode);  // fall back to the source node name
      // The source port flag is left out entirely when no port is known, while the target port
      // flag is always passed.
      if (m_srcScanPort != null && m_srcScanPort.trim().length() > 0) {
         args.add("-sdbScanPort");
         args.add(m_srcScanPort);
      }
      args.add("-tdbScanName");
      // Only the source side reaches the target through the tunnel, as localhost plus the tunnel
      // port. The target side always uses the target SCAN name and port.
      if (isSource && 
          m_tgtTunnelPort != null &&
          m_tgtTunnelPort.trim().length() > 0){
         args.add("localhost");
         args.add("-tdbScanPort");
         args.add(m_tgtTunnelPort);
      } else {
         args.add(m_tgtScanName);
         args.add("-tdbScanPort");
         args.add(m_tgtScanPort);
      }
      
      args.add(m_tgtDataArg); args.add(m_tgtDataVal);
      args.add(m_tgtRedoArg); args.add(m_tgtRedoVal);
      args.add(m_tgtRecoArg); args.add(m_tgtRecoVal);
      
      // Passwords go to the script as one stdin line of comma-separated name:hex pairs, not in
      // args, so the argument traces never hold them. The TDE entries are appended only when set.
      String[] arrStdin = { "rmanPass:" + toHexBytes(m_rmanPasswd) + ",sysPass:" + toHexBytes(m_srcDbSysPasswd)};
      
      if (m_tdeKeystorePasswd != null) {
         arrStdin[0] += ",tdeKeystorePass:" + toHexBytes(m_tdeKeystorePasswd);
      }
      if (m_tdeMasterkey != null) {
         arrStdin[0] += ",tdeMasterKey:" + toHexBytes(m_tdeMasterkey);
      }
      
      
      OperationException zdmError = null;
      try {
         Trace.out("executing mZDM_oss_standby_finalize with arguments : %s", args.toString());
         // The source step runs as the source DB owner. The target step passes a null user, so on
         // the remote path no run-as user is set and the command runs as the user in m_tgtUInfo.
         executeZDMCmd(isSource ? "mZDM_oss_standby_finalize_src" : "mZDM_oss_standby_finalize_tgt", args, isSource ? m_srcDbOwner : null, 
               isSource, arrStdin);
         Trace.out("finished executing mZDM_oss_standby_finalize on node " + nodeName);
      } catch (OperationException e) {
         Trace.out("failed to execute " + (isSource ? "mZDM_oss_standby_finalize_src" : "mZDM_oss_standby_finalize_tgt") + " due to %s : %s", new Object[] {e.getClass().getName(), e.getMessage()});
         zdmError = e;
      }
      // The failure is rethrown before any success checkpoint, so a rerun repeats this step.
      if (zdmError != null) {
         throw new OperationException(zdmError);
      }
      
      // The service profile is created only on the target side and only when the source is not a
      // single-instance database.
      if (!isSource && !m_isSrcSIDB)
      {
         writeMessage(MessageBundle.getMessage(PrGzMsgID.ZDM_CREATE_SERVICE, false, new Object[] { m_tgtDbUniqName }));
     
         // Saving DB profile in ZDM WORK DIR on target
         m_resProfileFileName = m_tgtZDMHomePath + File.separator + "saveres_" + m_srcDbName + ".json";
    
         Trace.out("executing 'mZDM_resource -create' to create DB service profile ...");
      
         // Create ZDM argument list
         args = new ArrayList<String>();
         args.add("-create");
         args.add("-dbname"); args.add(m_tgtDbUniqName);
         args.add("-home"  ); args.add(m_tgtDbHome);
         args.add("-path"  ); args.add(m_resProfileFileName); 
         
         
         Trace.out("executing mZDM_resource with arguments : %s", args.toString());
         executeZDMCmd("mZDM_resource", args, m_tgtDbOwner, false);
   

      }
   
      // Set checkpoint
      writeCkptSuc(ckptName);
      m_plsnr.write("####################################################################", false);
   }
   
   private void switchOver(boolean isSource) throws OperationException
   {
      String nodeName = isSource ? m_sourceNode : m_targetNode;

      Trace.out("Start of switchover script execution on node " + nodeName);

      writeMessage(isSource ? m_msgBndl.getMessage("3021", false, new Object[] {m_srcDbName, m_sourceNode}) 
            : m_msgBndl.getMessage("3022", false, new Object[] {m_tgtDbUniqName, m_targetNode}));

      String ckptName = isSource ? GHOperationType.DATABASE_ZDM.SWITCHOVER_SRC.toString() : 
         GHOperationType.DATABASE_ZDM.SWITCHOVER_TGT.toString();
      writeCkptStart(ckptName);

      String ckptStatus = readGHCheckpoint(ckptName);

      /* Skip if checkpoint has already succeeded */
      if (ckptStatus.equals("TRUE"))
      {
         Trace.out("Rerun: Switchover has already been executed on node " + nodeName);
         return;
      }
      //Create ZDM argument list
      List<String> args = new ArrayList<String>();
      if (m_isSrcSIDB) 
      {
         args.add("-sdbsid");  args.add(m_srcOracleSID);
      } else {
         args.add("-sdbname"); args.add(m_srcDbName);
      }
      args.add("-sdbhome"); args.add(m_srcDbHome);
      
      args.add("-tdbname"); args.add(m_tgtDbUniqName);
      args.add("-tdbhome"); args.add(m_tgtDbHome);
      args.add("-sdbScanName");
      if (m_srcScanName != null && m_srcScanName.trim().length() > 0)
         args.add(m_srcScanName); 
      else
         args.add(m_sourceNode);  // fall back to the source node name
      if (m_srcScanPort != null && m_srcScanPort.trim().length() > 0) {
         args.add("-sdbScanPort");
         args.add(m_srcScanPort);
      }
      
      args.add("-tdbScanName");
      if (m_tgtTunnelPort != null && 
          m_tgtTunnelPort.trim().length() > 0){
         args.add("localhost");
         args.add("-tdbScanPort");
         args.add(m_tgtTunnelPort);
      } else {
         args.add(m_tgtScanName);
         args.add("-tdbScanPort");
         args.add(m_tgtScanPort);
      }

      String[] arrStdin = { "rmanPass:" + toHexBytes(m_rmanPasswd) + ",sysPass:" + toHexBytes(m_srcDbSysPasswd)};
      if (m_tdeKeystorePasswd != null) {
         arrStdin[0] += ",tdeKeystorePass:" + toHexBytes(m_tdeKeystorePasswd);
      }
      if (m_tdeMasterkey != null) {
         arrStdin[0] += ",tdeMasterKey:" + toHexBytes(m_tdeMasterkey);
      }
      
      OperationException zdmError = null;
      try {
         Trace.out("executing mZDM_switchover with arguments : %s", args.toString());
         executeZDMCmd(isSource ? "mZDM_switchover_src" : "mZDM_switchover_tgt", args, isSource ? m_srcDbOwner : null, 
               isSource, arrStdin);
         Trace.out("finished executing mZDM_switchover on node " + nodeName);
         // Set checkpoint
         writeCkptSuc(ckptName);
      } catch (OperationException e) {
         Trace.out("failed to execute " + (isSource ? "mZDM_switchover_src" : "mZDM_switchover_tgt") + " due to %s : %s", new Object[] {e.getClass().getName(), e.getMessage()});
         zdmError = e;
      }
      if (zdmError != null) {
         throw new OperationException(zdmError);
      }
      m_plsnr.write("####################################################################", false);
   }
   
   
   private void manifestToCloud(boolean isValidate) throws OperationException
   {
      // Validation and the real run keep separate checkpoints, so a successful prerequisite run
      // never marks the registration itself as done.
      String ckptName = (isValidate ? GHOperationType.DATABASE_ZDM.VALIDATE_TO_CLOUD.toString() : GHOperationType.DATABASE_ZDM.MANIFEST_TO_CLOUD.toString());
      writeCkptStart(ckptName);
      String ckptStatus = readGHCheckpoint(ckptName);

      /* Skip if checkpoint has already succeeded */
      if (ckptStatus.equals("TRUE"))
      {
         Trace.out("Rerun: Manifest  has already been executed");
         return;
      }
      String nodeName = m_targetNode;
      String dbUniqName = m_srcDbName;

      Trace.out("Start of register to cloud execution on node " + nodeName);

      Trace.out("Checkpoint file name is : %s", m_ckptFileName);
      // The checkpoint file name is published as a parameter before mZDM_cloudops runs.
      setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

      writeMessage(MessageBundle.getMessage(PrGzMsgID.ZDM_REGDB_CLOUD, false, 
            new Object[] { m_tgtDbUniqName }));

      // Create ZDM argument list
      List<String> args = new ArrayList<String>();
      args.add("-tdbname"); args.add(dbUniqName);
      args.add("-tdbhome"); args.add(m_tgtDbHome);
      
      if (isValidate) {
         args.add("-isPrereq");
      }
      
      // This step sends only the SYS password and, when set, the TDE keystore password.
      String[] arrStdin = { "sysPass:" + toHexBytes(m_srcDbSysPasswd)};
      if (m_tdeKeystorePasswd != null) {
         arrStdin[0] += ",tdeKeystorePass:" + toHexBytes(m_tdeKeystorePasswd);
      }
      
      OperationException zdmError = null;
      try {
         Trace.out("executing mZDM_cloudops with arguments : %s", args.toString());
         executeZDMCmd("mZDM_cloudops", args, null, false, arrStdin);
         Trace.out("finished executing mZDM_cloudops on node " + nodeName);
      } catch (OperationException e) {
         Trace.out("failed to execute mZDM_cloudops due to %s : %s", new Object[] {e.getClass().getName(), e.getMessage()});
         zdmError = e;
      }
     if (zdmError != null) {
        throw new OperationException(zdmError);
     }
      
     writeCkptSuc(ckptName);

      m_plsnr.write("####################################################################", false);
   }

   /**
    * Same as the full overload, but with no stdin.
    */
   private String executeZDMCmd(String cmd, List<String> args, String user, boolean isSource) throws OperationException 
   {
      return executeZDMCmd(cmd, args, user, isSource, null);
   }
   
   /**
    * Runs a ZDM perl script on the source or target node, chosen by isSource. Every per-side
    * setting is taken from the matching source or target fields. The pre useraction always runs
    * before the script, and the post useraction runs only after a successful result.
    */
   private String executeZDMCmd(String cmd, List<String> args, String user, boolean isSource, String[] arrStdin) throws OperationException 
   {
      String retval = "";
      String phase = m_opPhase;
      String nodeName = isSource ? m_sourceNode : m_targetNode;
      String remoteNodes = isSource ? m_srcNodes : m_tgtNodes;
      boolean isRemote = isSource ? m_isSrcRemote : m_isTgtRemote;
      RemoteUserInfo uInfo = isSource ? m_srcUInfo : m_tgtUInfo;
      String zdmLoc = isSource ? m_srcZDMHomePath : m_tgtZDMHomePath;
      String crsHome = isSource ? m_srcCRSHome : m_tgtCRSHome;
      String dbHome = isSource ? m_srcDbHome : m_tgtDbHome;
      boolean isSIDB  = isSource ? m_isSrcSIDB : m_isTgtSIDB;

      Trace.out("ZDM files location : %s", zdmLoc);
      String uaAsUser = isSource ? m_srcDbOwner : m_tgtDbOwner;      
      
      // Remote nodes use the remote executor. Otherwise the script runs through the dynamic-ops
      // helper with a progress listener.
      if (isRemote) {
         // no timeout
         int timeout = 0;

         Trace.out("executing %s on remote node %s", new Object[] {cmd, nodeName});
         try
         {
            //Create a listener
             ZDMListener zdmLsnr = new ZDMListener(m_plsnr, m_msgBndl);

            //Obtain the remoteExecutor instance    
            RemoteFactory remoteFactory = 
               RemoteFactory.getInstance();    
            // The remote user info supplies the connection. The optional setAsUser only changes
            // which OS user runs the command.
            RemoteArgs remArgs = new RemoteArgs(uInfo);
            //Run as the given user, if any
            if(user != null) {
               Trace.out("Running cmd as user: " + user); 
               remArgs.setAsUser(user);
            }

            remArgs.setListener(new RemoteListener(zdmLsnr));
            
            if (arrStdin != null) {
               remArgs.setStdin(arrStdin);
            }

            //calculate path of commands and libraries
            String zdmCmd   = zdmLoc + File.separator + cmd;
            // Perl and its libraries come from the DB home for a single-instance database and from
            // the CRS home otherwise. For example, "/u01/grid" gives "/u01/grid/perl/bin/perl".
            String perlCmd  = (isSIDB ? dbHome : crsHome) + "/perl/bin/perl";
            String ohLib    = (isSIDB ? dbHome : crsHome) + "/lib";
            String perlLib  = (isSIDB ? dbHome : crsHome) + "/perl/lib";

            //Prepare perl command with libraries, environment variables.
            List<String> perlCmdArgs = new ArrayList<String>();
            perlCmdArgs.add("-I"); perlCmdArgs.add(perlLib);
            
            // The target also needs the ZDM lib directory. It comes after perlLib, so perlLib is
            // searched first.
            if (!isSource) {
               String zdmlib = m_tgtZDMHomePath + File.separator + "lib";
               Trace.out("Adding zdm lib for target: " + zdmlib);
               perlCmdArgs.add("-I"); perlCmdArgs.add(zdmlib);
            }
            
            // The script path must follow every -I option, because perl hands everything after the
            // script name to the script as its own arguments.
            perlCmdArgs.add(zdmCmd);
            perlCmdArgs.addAll(args);
            
            List<String> envs = new ArrayList<String>();
            envs.add("MZDM_HOME_LOC="    + zdmLoc);
            envs.add("LD_LIBRARY_PATH="  + ohLib);
            // Both sides run with the source time zone.
            envs.add("TZ="               + m_srcTimeZone);

            Trace.out("Executing pre useraction");
            setupAndExecUseraction(phase, true, remoteNodes, uInfo, uaAsUser);

            //Execute ZDM command
            Trace.out("executing command ...");         
            ExecCommandNoUserEq execCmd = remoteFactory.getExecCommandNoUserEq(remArgs);

            // The command runs on exactly one node, and its result is looked up under the same
            // node name.
            Map<String, CommandResult> resultMap = execCmd.runCmd(perlCmd, perlCmdArgs.toArray(new String[0]), envs.toArray(new String[0]), new String[] { nodeName }, timeout);
            Trace.out("Successfully executed %s on %s", new Object[] {perlCmd, nodeName});
            CommandResult result = resultMap.get(nodeName);

            if (result == null)
            {
               throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] {"ZDM-perl-error1"}));
            }

            //Check if execution success
            Trace.out("Status = " + result.getStatus());
            Trace.out("OS Err code = " + result.getOSErrCode() );
            result.setBooleanResult(true);
            Trace.out("error string = " + result.getErrorString());
            Trace.out("OS String = " + result.getOSString());
            Trace.out("Exception = " + result.getException());
            String[] output =  result.getOutputString();
            if (output != null && output.length > 0) {
               for (int i = 0; i < output.length; i++) {
                  Trace.out("output[" + i + "] = " + output[i]);
               }
            } 
            Trace.out ("native result string = " + result.getNativeResultString());
            String[] resultStrArr = result.getResultString();
            Trace.out("resultStr size = " + resultStrArr.length);

            String resultStr = null;
            // Only the first result line is inspected for the status tags.
            if (resultStrArr != null && resultStrArr.length > 0)
            {
               resultStr = resultStrArr[0].trim();
               Trace.out("resultStr = " + resultStr);

               String  statStr;
               String  errStr;

               int statIndexStart = resultStr.indexOf("<STAT_FILE>");
               int statIndexEnd = resultStr.indexOf("</STAT_FILE>");
               int errIndexStart = resultStr.indexOf("<ERR_FILE>");
               int errIndexEnd = resultStr.indexOf("</ERR_FILE>");
               Trace.out("statIndexStart = " + statIndexStart);
               Trace.out("statIndexEnd = " + statIndexEnd);
               Trace.out("errIndexStart = " + errIndexStart);
               Trace.out("errIndexEnd = " + errIndexEnd);

               // STAT_FILE wins over ERR_FILE when both appear. The returned text includes both
               // STAT_FILE tags, for example "<STAT_FILE>x</STAT_FILE>".
               if (statIndexStart >= 0)
               {
                  statStr = resultStr.substring(statIndexStart, statIndexEnd + "</STAT_FILE>".length());
                  Trace.out("statStr = " + statStr);
                  Trace.out("Executing post useraction");
                  setupAndExecUseraction(phase, false, remoteNodes, uInfo, uaAsUser);

                  return statStr;
               }
               else if (errIndexStart >= 0)
               {
                  errStr  = resultStr.substring(errIndexStart, errIndexEnd + "</ERR_FILE>".length());
                  Trace.out("errStr = " + errStr);
                  Trace.out("Processing error string");
                  // If this returns without throwing, control falls through to the generic 3007
                  // error below.
                  processZDMFailure(errStr);
               }
            }

            // This is reached when there is no result line, when neither tag is found, or after
            // ERR_FILE handling returns. Success is only ever signalled by a STAT_FILE tag.
            throw new OperationException(
                  m_msgBndl.getMessage("3007", true, new Object[] {m_srcDbName}));

         }
         catch (CompositeOperationException | ExecException | InvalidArgsException | ProgressListenerException exp)
         {
            Trace.out("ZDM perl execution failed due to %s : %s", new Object[] {exp.getClass().getName(), exp.getMessage()});
            processZDMFailure(exp.getMessage());
            throw new OperationException(m_msgBndl.getMessage("3007", true, new Object[] {m_srcDbName}), exp);
         } 

      } else {
         // Create Listener
         try {
            ZDMListener zdmLsnr = new ZDMListener(m_plsnr, m_msgBndl);

            // Listener start
            zdmLsnr.start();

            Trace.out("Executing pre useraction");
            setupAndExecUseraction(phase, true, remoteNodes, uInfo, uaAsUser);

            Trace.out("executing mZDM as DB user through GH_SRVMHELPER ...");

            // Prepare List of parameters
            List<String> dynopsArgs = new ArrayList<String>();
            // The helper reads these by position: ZDM location, CRS home, listener host:port,
            // command name, then the script arguments. This path uses the CRS home even for a
            // single-instance database.
            dynopsArgs.add(zdmLoc);
            dynopsArgs.add(crsHome);
            dynopsArgs.add(zdmLsnr.getListenerHost() + ":" + Integer.toString(zdmLsnr.getListenerPort()));
            dynopsArgs.add(cmd);
            dynopsArgs.addAll(args);

            // Execute mZDM command
            retval=executeDynamicops("executeZDM", dynopsArgs, nodeName, user);

            Trace.out("RHPHelper.executeZDM returned : %s", retval);

            // Construct new GridHomeActionResult object
            GridHomeActionResult result = new GridHomeActionResult(retval);

            // Run post useraction on success, otherwise process the failure
            if (result.isSuccess()) {
               Trace.out("Executing post useraction");
               setupAndExecUseraction(phase, false, remoteNodes, uInfo, uaAsUser);
            } else {
               Trace.out("ZDM perl execution failed due to : %s", result.getAllOutputs());
               processZDMFailure(result.getAllOutputs());
            }

            // All outputs are returned whether or not the run succeeded, whenever
            // processZDMFailure returns.
            return result.getAllOutputs();

         } catch (ProgressListenerException ex) {            
            Trace.out("ZDM perl execution failed due to %s : %s", new Object[] {ex.getClass().getName(), ex.getMessage()});
            throw new OperationException(m_msgBndl.getMessage("3007", true,
                  new Object[] { m_srcDbName }), ex);
         } catch (SoftwareModuleException ex) {
            Trace.out("ZDM perl execution failed due to %s : %s", new Object[] {ex.getClass().getName(), ex.getMessage()});
            throw new OperationException(m_msgBndl.getMessage("3007", true,
                  new Object[] { m_srcDbName }), ex);
         } 
      }
   }
}
