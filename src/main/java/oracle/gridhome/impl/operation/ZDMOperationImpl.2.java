package oracle.gridhome.impl.operation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringJoiner;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.resources.PrGtMsgID;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.JobScheduler;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

class ZDMOperationImpl extends BaseOperationImpl {

  private MessageBundle m_msgBndlPrGz;

  private String m_crsHome = null;
  private String m_ckptFileName = null;

  private StringBuilder m_warning = new StringBuilder();
  private MigrationType m_migrationMethod = MigrationType.DG_OSS;
  private RemoteUserInfo m_srcUInfo = null, m_tgtUInfo;
  // set default value explicitly
  private boolean m_doManifest = false;
  private boolean m_isSrcTgtDbNameSame = false;
  private boolean m_isSrcAuth = false;
  private boolean m_isSrcSIDB = false;
  private boolean m_isTgtAuth;
  // source and target values
  private String m_srcDbName = null;
  private String m_srcDbSysPasswd = null;
  private String m_sourceNode = null;
  private String m_srcOracleSID = null;
  private String m_srcNodes = null;
  private String m_tgtNodes = null;
  private String m_srcDbHome;
  private Version m_srcDbHomeVersion = null;
  private String m_srcDbOwner = null;
  private String m_sid = null;
  private String m_opPhase = null;
  private String m_imageTypeName = null;
  private String m_tdeKeystorePasswd = null;
  private String m_tdeMasterkey = null;
  private String m_tgtDBHomeBugNums, m_srcDBHomeBugNums;


  private String m_targetNode = null, m_tgtDbUniqName = null, m_tgtDbName = null, m_tgtDbHome = null, m_tgtDbOwner =
    null;
  private Version m_tgtDbHomeVersion = null;
  private String  m_zdlraVPCUser = null, m_cloudUser = null;
  private String m_cloudPasswd = "NOT_SPECIFIED";
  protected static HashMap<String, String> m_rspParams = new HashMap<String, String>();

  // define backup type as enum
  enum BackupType {
    FULL("full"), INCREMENTAL("incremental"), DIFFERENTIAL("differential"), CUMULATIVE("cumulative"),
    ARCHIVELOG("archivelog"), STANDBY("standby"), INVALID("INVALID");
    private String m_type;

    private BackupType(String type) {
      m_type = type;
    }

    @Override
    public String toString() {
      return m_type;
    }

    /**
     * Matching ignores case. Null or an unknown name yields INVALID rather than an exception.
     */
    public static BackupType getEnumMember(String type) {
      BackupType retval = INVALID;

      for (BackupType val : values()) {
        if (val.toString().equalsIgnoreCase(type)) {
          return val;
        }
      }

      return retval;
    }

  }

  /*
   * ZDMOperationImpl Constructor
   */
  ZDMOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params,
                   String args) throws OperationException {
    super(ghOpCommImpl, msgBndl, params, args);

    m_srcDbName = getArgValue(GridHomeOption.SOURCE_DB.toString());
    m_srcOracleSID = getArgValue(GridHomeOption.SOURCE_SID.toString());
    // The single-instance flag depends only on whether a source SID was passed, not on its value.
    m_isSrcSIDB = (m_srcOracleSID != null);
    m_sourceNode = getArgValue(GridHomeOption.SOURCE_NODE.toString());
    m_targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
    m_tgtDbHome = getArgValue(GridHomeOption.TARGET_HOME.toString());
    m_sid = getArgValue(GridHomeOption.SID.toString());
    m_imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());
    m_cloudUser = getArgValue(GridHomeOption.BKPUSER.toString());
    // Both the cloud user and the ZDLRA VPC user take the same BKPUSER argument.
    m_zdlraVPCUser = getArgValue(GridHomeOption.BKPUSER.toString());
    m_isSrcAuth = getArgValue(GridHomeOption.SRC_AUTH_PLUGIN.toString()) != null;
    m_isTgtAuth = getArgValue(GridHomeOption.TGT_AUTH_PLUGIN.toString()) != null;

    m_msgBndlPrGz = MessageBundle.getMessageBundle(PrGzMsgID.facility);

    try {
      m_crsHome = RHPDeployOptions.getInstance().getCRSHome();
      Trace.out("CRS Home :" + m_crsHome);
    } catch (UtilException | SoftwareModuleException e) {
      Trace.out("failed with exception : %s. Details : %s", e.getClass().getName(),
                ((CommonBaseException) e).getMessage());
      throw new OperationException(e);
    }

    // The checkpoint name is source node, then the SID when one was given or else the source DB
    // name, then target node, joined by '+'. For example, node h1, SID orcl and target h2 give
    // "h1+orcl+h2". A missing part shows as "null".
    m_ckptFileName = m_sourceNode + "+" + (m_isSrcSIDB ? m_srcOracleSID : m_srcDbName) + "+"
                     + m_targetNode;
    Trace.out("Checkpoint file name : %s", m_ckptFileName);
  }

  /* Migrate Database Operation Entry Point */
  public String migrate() throws OperationException {
    String retval = null;
    try {
      // Interrupts and operation failures become an exception result string, so the caller gets a
      // result instead of a thrown exception.
      retval = migrateDB();
    } catch (InterruptedException | OperationException e) {
      Trace.out("ZDM failed with %s : %s", e.getClass().getName(), e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }

    return retval;
  }


  /* Migrate Database */
  private String migrateDB() throws InterruptedException, OperationException {
    Trace.out("Start of migrateDB");
    Trace.out("Inserting the UID into the cancel table ...");
    String ghopIntrupt = null;
    JobSchedulerFactory jobSchedulerFac = null;
    JobScheduler curjob = null;
    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
    String jobIdStr = getParamValue(InternalParameter.JOB_ID.toString());
    Trace.out("UID STR is..." + uidstr);
    // A missing or non-numeric UID throws NumberFormatException. That exception is unchecked and
    // is not caught by migrate().
    Integer ghuid = Integer.parseInt(uidstr);
    Trace.out("GHUID is...." + ghuid);

    // The UID goes into the cancel table before the response file or any phase is processed.
    m_cancelOp.insertIntoCancelTable(ghuid);

    OperationException oe = null;
    try {
      // process the response file
      processRspFile();

      boolean isEval = getArgValue(GridHomeOption.EVAL.toString()) != null;

      final boolean isListPhase = getArgValue(GridHomeOption.LIST_PHASE.toString()) != null;

      // get workflow tasks based on migration method and other args
      String[] tasks =
        WorkflowTasks.getMigrationWorkflowTasks(m_migrationMethod.toString(), m_doManifest, isEval);

      // An explicit target DB name wins. Otherwise it is the source name when the names are marked
      // the same, else the target unique name, which may itself be null.
      if (m_tgtDbName == null) {
        if (m_isSrcTgtDbNameSame) {
          Trace.out("Setting tgt dbname as srource dbname");
          m_tgtDbName = m_srcDbName;
        } else {
          // use the target db unique name
          m_tgtDbName = m_tgtDbUniqName;
        }
      }

      // Listing phases returns before remote user info or passwords are read. The text begins with
      // LSEP so that each phase starts on its own line.
      if (isListPhase) {
        // display list of phases to user and exit
        StringBuilder phases = new StringBuilder();
        phases.append(LSEP).append(String.join(LSEP, tasks));
        Trace.out("List phases specified ..");
        StringJoiner phasesResult = new StringJoiner(LSEP);
        phasesResult.add(this.m_msgBndl.getMessage("4118", false, new String[] { phases.toString() }));
        return GridHomeActionResult.genSuccessOutput(new String[] { phasesResult.toString() });
      } else {
        writeMessage(this.m_msgBndl.getMessage("3000", false));
      }
      Trace.out("Getting source remote user info");
      m_srcUInfo = getRemoteUserInfo(true);

      Trace.out("Getting target remote user info");
      m_tgtUInfo = getRemoteUserInfo(false);

      // fetch the encryption key
      final String encryptKey = GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();

      final CryptoUtil cu = new CryptoUtil();

      // fetch the cloud user password in memory
      String encryptedPassword = getArgValue(GridHomeOption.BKPUSER_PASSWD.toString());
      // Without a backup password argument, m_cloudPasswd keeps "NOT_SPECIFIED".
      if (encryptedPassword != null) {
        m_cloudPasswd = cu.getDecryptedPassword(encryptKey, encryptedPassword);
      }

      // fetch source db sys passwd
      final String encryptedSysPassword = getArgValue(GridHomeOption.SRCDB_SYS_PASSWD.toString());
      // The sys password is decrypted unconditionally. The TDE keystore password and master key
      // are decrypted only when they are present and non-empty.
      m_srcDbSysPasswd = cu.getDecryptedPassword(encryptKey, encryptedSysPassword);

      // fetch tde keystore passwd
      String encryptedTDEKeystorePassword =
        getArgValue(GridHomeOption.TDE_KEYSTORE_PASSWD.toString());
      if(null != encryptedTDEKeystorePassword && encryptedTDEKeystorePassword.length() > 0)
      {
          m_tdeKeystorePasswd = cu.getDecryptedPassword(encryptKey, encryptedTDEKeystorePassword);
      }
      final String encryptedTDEMasterkey = getArgValue(GridHomeOption.TDE_MASTERKEY.toString());
      if (null != encryptedTDEMasterkey && encryptedTDEMasterkey.length() > 0) {
        m_tdeMasterkey = cu.getDecryptedPassword(encryptKey, encryptedTDEMasterkey);
      }

      Trace.out("Checkpoint file name is : %s", m_ckptFileName);
      setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

      //resume operation check
      if(jobIdStr!=null)
      {
        Trace.out("Current jobId is: "+jobIdStr);
        jobSchedulerFac = JobSchedulerFactory.getInstance(m_repository);
        curjob = jobSchedulerFac.fetchJob(Integer.parseInt(jobIdStr));
        // A fresh job (not paused) stores this run's task list as its phases.
        if(!curjob.isPaused())
        {
          Trace.out("Setting phases");
          curjob.setPhases(tasks);
        }
        else
        {
          // Resuming skips the early phases, so the state they would have built is rebuilt here
          // first. Target info is read before source info, and source setup runs before target
          // setup.
          getTargetInfo();
          getSourceInfo();
          setupZDM(true);
          setupZDM(false);
          genRmanPasswd();
        }
        // The pause-after phase must exactly match (case-sensitive) one of this run's tasks.
        // Otherwise the run fails with 4119 before any phase executes.
        if(curjob.getPauseAfterPhase()!=null && !curjob.getPauseAfterPhase().isEmpty())
        {
          boolean validPhase =false;
          for(String task: tasks)
          {
            if(curjob.getPauseAfterPhase().equals(task))
            {
              validPhase = true;
              break;
            }
          }
          if(!validPhase)
          {
            Trace.out("Not valid phase specified for -pauseafter option: "+curjob.getPauseAfterPhase());
            throw new OperationException(this.m_msgBndl.getMessage("4119", true, curjob.getPauseAfterPhase()));
          }
        }
      }

      boolean isPaused = false;
      for (String task : tasks) {

        // fetch the enum for the task
        WorkflowTasks.WorkflowDefinitions defn = WorkflowTasks.WorkflowDefinitions.getEnumMember(task);
        // m_opPhase is set before the skip check and the phase call, so a failure below records
        // PHASE_FAILED against the phase that was running.
        m_opPhase = defn.toString();

        //resume operation check , skip all the phases till the current phase which was last executed and get the same status
        if(jobIdStr!=null)
        {
          // On resume, every phase before the recorded one is skipped. The recorded phase is
          // skipped too, because the job paused after it had completed. Clearing the paused flag
          // lets the following phases run. If the recorded phase matches no task, every phase is
          // skipped.
          if(curjob.isPaused() && curjob.getPhase()!=null && !curjob.getPhase().isEmpty() && !curjob.getPhase().equals(task))
          {
            Trace.out("ZDM operation on resume skip phase: "+task);
            continue;
          }
          else if(curjob.isPaused() && curjob.getPhase()!=null && !curjob.getPhase().isEmpty() && curjob.getPhase().equals(task))
          {
            Trace.out("ZDM operation resuming job after phase: "+curjob.getPhase());
            writeMessage(MessageBundle.getMessage(PrGzMsgID.ZDM_JOB_RESUME, false,m_opPhase ));
            curjob.setPaused(false);
            jobSchedulerFac.updateJob(curjob);
            continue;
          }
          Trace.out("Setting phase start for " + m_opPhase);
          // PHASE_STARTED is saved before the phase runs, and PHASE_COMPLETED only after it
          // returns normally.
          curjob.setPhaseStatus(m_opPhase, JobStatusType.PHASE_STARTED.toString());
          jobSchedulerFac.updateJob(curjob);
        }

        writeMessage("Executing phase " + m_opPhase);

        switch (defn) {
          case ZDM_GET_SRC_INFO:
            getSourceInfo();
            break;
          case ZDM_GET_TGT_INFO:
            getTargetInfo();
            break;
          case ZDM_OBC_INST_SRC:
          case ZDM_OBC_INST_TGT:
            installOBC((defn == WorkflowTasks.WorkflowDefinitions.ZDM_OBC_INST_SRC));
            break;
          case ZDM_SETUP_SRC:
          case ZDM_SETUP_TGT:
            setupZDM((defn == WorkflowTasks.WorkflowDefinitions.ZDM_SETUP_SRC));
            break;
          case ZDM_CLEANUP_SRC:
          // curjob is null when no job id was given.
          case ZDM_CLEANUP_TGT:
            // Nothing to clean up; only clear the paused flag
            if(curjob !=null)
            {
              curjob.setPaused(false);
            }
            break;
          case ZDM_GEN_RMAN_PASSWD:
            genRmanPasswd();
            break;
          case ZDM_BACKUP_FULL_SRC:
            backupSource(BackupType.FULL, GHOperationType.DATABASE_ZDM.BACKUP_FULL_SRC);
            break;
          case ZDM_BACKUP_INCREMENTAL_SRC:
            backupSource(BackupType.INCREMENTAL, GHOperationType.DATABASE_ZDM.BACKUP_INCREMENTAL_SRC);
            break;
          case ZDM_PREUSERACTIONS_TGT:
          case ZDM_POSTUSERACTIONS_TGT: {
            boolean isPre = (defn == WorkflowTasks.WorkflowDefinitions.ZDM_PREUSERACTIONS_TGT);
            setupAndExecUseraction(m_opPhase, isPre, m_tgtNodes, m_tgtUInfo, m_tgtDbOwner);
            break;
          }
          case ZDM_PREUSERACTIONS:
          case ZDM_POSTUSERACTIONS: {
            boolean isPre = (defn == WorkflowTasks.WorkflowDefinitions.ZDM_PREUSERACTIONS);
            setupAndExecUseraction(m_opPhase, isPre, m_srcNodes, m_srcUInfo, m_srcDbOwner);
            break;
          }

          case ZDM_OSS_STANDBY_VAL_SRC:
          case ZDM_OSS_STANDBY_VAL_TGT:
            validateStandby(defn == WorkflowTasks.WorkflowDefinitions.ZDM_OSS_STANDBY_VAL_SRC);
            break;
          case ZDM_OSS_STANDBY_SETUP_SRC:
          case ZDM_OSS_STANDBY_SETUP_TGT:
            setupStandby((defn == WorkflowTasks.WorkflowDefinitions.ZDM_OSS_STANDBY_SETUP_SRC));
            break;
          case ZDM_STANDBY_COPYFILES:
            copyStandbyFiles();
            break;
          case ZDM_OSS_STANDBY_SETUP_TDE_TGT:
            setupStandbyTDE();
            break;
          case ZDM_OSS_STANDBY_CLONE_TGT:
            cloneStandby();
            break;
          case ZDM_OSS_STANDBY_FINALIZE_SRC:
          case ZDM_OSS_STANDBY_FINALIZE_TGT:
            finalizeStandby((defn == WorkflowTasks.WorkflowDefinitions.ZDM_OSS_STANDBY_FINALIZE_SRC));
            break;
          case ZDM_SWITCHOVER_SRC:
          case ZDM_SWITCHOVER_TGT:
            switchOver((defn == WorkflowTasks.WorkflowDefinitions.ZDM_SWITCHOVER_SRC));
            break;
          case ZDM_MANIFEST_TO_CLOUD:
            manifestToCloud(false);
            break;
          default:
            break;
        }
        if(jobIdStr!=null)
        {
          curjob.setPhaseStatus(defn.toString(), JobStatusType.PHASE_COMPLETED.toString());
          jobSchedulerFac.updateJob(curjob);
        }
        // Pausing saves the job as paused and leaves the phase loop. isPaused then keeps the
        // checkpoint file so a later resume can continue from this phase.
        if (jobIdStr != null && curjob.getPauseAfterPhase() != null && !curjob.getPauseAfterPhase().isEmpty() && curjob.getPauseAfterPhase().equals(task)) {
        Trace.out("ZDM operation has been paused at phase: " + task);
        curjob.setPaused(true);
        writeMessage(MessageBundle.getMessage(PrGzMsgID.ZDM_JOB_PAUSED, false, task));
        isPaused = true;
        jobSchedulerFac.updateJob(curjob);
        Trace.out("Is Job Paused?: " + curjob.isPaused());
        //break from current workflow if pauseAfterPhase matches
        for (String task1 : tasks) {
          defn = WorkflowTasks.WorkflowDefinitions.getEnumMember(task1);
          if (curjob.isPaused() && curjob.getPhase() != null && !curjob.getPhase().isEmpty() && !curjob.getPhase().equals(task)) {
            Trace.out("skip phases completed : " + task);
          }
        }
        break;
        }
        // The interrupt check runs after each phase, once that phase's status has been saved.
        isInterrupted();
      }
      // The checkpoint is deleted only when every phase ran without pausing. A failure throws
      // before reaching this point, so the checkpoint is kept. An error while deleting is traced
      // and does not fail the run.
      if(!isPaused)
      {
        Trace.out("workflow has been completed ... deleting checkpoint file %s ...", m_ckptFileName);
        try {
          deleteGHCkptFile(m_ckptFileName, true);
        } catch (OperationException e) {
          // Log it and continue
          Trace.out("Ignoring " + e.getMessage());
        }
        Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
      }
      // Pending warnings replace the plain success output with warning output.
      if (m_warning.length() > 0) {
        //Update jobScheduler
       if(jobIdStr!=null)
       {
        if(curjob !=null)
        {
          jobSchedulerFac.updateJob(curjob);
        }

       }
       //print the warnings messages
       return GridHomeActionResult.genWarningOutput(new String[] { m_warning.toString() });
      }
    } catch (CryptoUtilException | GridHomeServerException
        | JobSchedulerException | NotExistsException | RepositoryException
        | EntityNotExistsException e) {
        // Checked exceptions are wrapped in OperationException. migrate() then turns that
        // exception into exception output instead of rethrowing it.
        Trace.out(" failed with exception : %s. Details : %s", e.getClass().getName(), e.getMessage());
        oe = new OperationException(e);
    } catch (SoftwareModuleException e) {
      Trace.out(" failed with exception : %s. Details : %s", e.getClass().getName(), e.getMessage());
      oe = new OperationException(e);
    } catch (OperationException oe1) {
      Trace.out(" failed with exception : %s. Details : %s", oe1.getClass().getName(), oe1.getMessage());
      oe = oe1;
    }
    // On failure the current phase is marked PHASE_FAILED. A repository error while saving that
    // status is only traced, so the original exception is still the one thrown.
    if(oe!=null)
    {
      //Update the job status to failed
      if(jobIdStr!=null)
      {
        if(curjob!=null)
        {
          //set the job status to failed (PHASE_FAILED)
          curjob.setPhaseStatus(m_opPhase, JobStatusType.PHASE_FAILED.toString());
          try
          {
            jobSchedulerFac.updateJob(curjob);
          }
          catch(RepositoryException repe)
          {
            Trace.out(" failed to update job status due to exception : %s. Details : %s", repe.getClass().getName(), repe.getMessage());
          }

        }
      }
      throw oe;
    }
    return GridHomeActionResult.genSuccessOutput(new String[] {});
  }

  /**
   * Checks that the target home has the patches of the source home when both
   * homes have the same major version.
   *
   * @throws OperationException
  **/
  private void validateDeltaPatch() throws OperationException {

    // Setting -ignore to all or PATCH_CHECK skips the patch comparison.
    boolean ignorePatchCheck = isIgnoreCheck("PATCH_CHECK");

    // Patch lists are compared only when source and target homes share a major version. Any
    // remaining bug number fails the step.
    if (!ignorePatchCheck && m_srcDbHomeVersion.getMajorVersion().equals(m_tgtDbHomeVersion.getMajorVersion())) {
      String ignoreMissingPatches =
          getArgValue(GridHomeOption.IGNORE_MISSING_PATCHES.toString());
      String bugNumsDelta;
      if (ignoreMissingPatches != null) {
        bugNumsDelta =
            getDelta(Arrays.asList(m_srcDBHomeBugNums.split(",")),
                     Arrays.asList(m_tgtDBHomeBugNums.split(",")),
                     Arrays.asList(ignoreMissingPatches.split(",")));
      } else {
        bugNumsDelta =
            getDelta(Arrays.asList(m_srcDBHomeBugNums.split(",")),
                     Arrays.asList(m_tgtDBHomeBugNums.split(",")));
      }
      Trace.out("bugNumsDelta %s", bugNumsDelta);
      if (!bugNumsDelta.isEmpty()) {
        throw new OperationException(m_msgBndl.getMessage(PrGtMsgID.ZDM_PATCHES_MISSING_TGT_HOME,
                                                          true, m_tgtDbHome, bugNumsDelta,
                                                          m_srcDbHome));
      }
    }
  }


  // check if given check Id is marked for ignore check
  private boolean isIgnoreCheck(String checkID) {
    boolean isIgnoreCheck = false;

    String ignoreArg = getArgValue(GridHomeOption.IGNORE.toString());

    // The whole -ignore value must equal "all" or the check id, ignoring case. A list such as
    // "PATCH_CHECK,X" matches neither.
    if ((ignoreArg != null)
        && ("all".equalsIgnoreCase(ignoreArg) || checkID.equalsIgnoreCase(ignoreArg)))
      isIgnoreCheck = true;

    return isIgnoreCheck;
  }

  /*
   * Executes Response File Processing Step
  **/
  private void processRspFile() throws OperationException {
    Trace.out("Start of response file processing ....");

    writeMessage(m_msgBndl.getMessage("3010", false));
    String line = null;
    BufferedReader reader = null;
    String rspFileStr = getArgValue(GridHomeOption.ZDM_RSP.toString());
    // A missing path or one made only of spaces is rejected with 3002 before any file access.
    if (rspFileStr == null || rspFileStr.trim().length() == 0) {
      throw new OperationException(m_msgBndl.getMessage("3002", true));
    }

    File rspFile = new File(rspFileStr);
    if (!rspFile.exists()) {
      Trace.out("Response file : " + rspFileStr + " does not exist");
      throw new OperationException(m_msgBndl.getMessage("3003", true, rspFileStr));
    }
    if (rspFile.isDirectory()) {
      Trace.out("Response file : " + rspFileStr + " is a directory");
      throw new OperationException(m_msgBndl.getMessage("3004", true, rspFileStr));
    }
    try {
      reader = new BufferedReader(new FileReader(rspFile));
      while ((line = reader.readLine()) != null) {
        // skip commented and empty entries
        if (line.trim().startsWith("#") || line.trim().length() == 0) {
          continue;
        }
        // The key is the text before the first '='. The value is only the text between the first
        // and second '='. For example, "A=b=c" stores A -> b, and "A=" stores nothing. Keys and
        // values are not trimmed.
        String[] res = line.split("=");
        if (res.length > 1) {
          Trace.out("Processing " + res[0] + ": " + res[1]);
          // m_rspParams is static, so entries stay in the map after this operation, and a repeated
          // key replaces the earlier value.
          m_rspParams.put(res[0], res[1]);
        }
      }
    } catch (IOException ioe) {
      Trace.out("IOException encountered: " + ioe.getMessage());
      throw new OperationException(ioe);
    } finally {
      // A failure to close the reader is ignored so that it cannot hide the result of reading.
      try {
        if (null != reader) {
          reader.close();
        }
      } catch (IOException ex) {
        // no need to capture exception
      }
      Trace.out("End of response file processing ....");
    }

    // process template properties
    processTemplateProp();
  }

}
