package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Holds the source, target and cluster state for the operation. Each useraction step records its
 * own checkpoint, so a rerun resumes without repeating finished steps.
 */
class ZDUOperationImpl extends BaseOperationImpl {

  private String m_dbName = null;

  private String m_srcWCName = null;

  private String m_srcHomePath = null;

  private String m_srcGGWC = null;

  private String m_targetNode = null;

  private RemoteUserInfo m_uInfo = null; // only for remote ZDU

  /**
   * Chooses how target-cluster queries run. m_is12201RHPC is consulted only when this is false.
   */
  private boolean m_isRemote = false;

  private boolean m_is12201RHPC = false; // local ZDU to 12.2.0.1 RHPC

  // checkpoint file name
  private String m_ckptFileName = null;

  private WCInfo m_destWCInfo = null; // destination wc

  // target cluster
  private String m_targetClusterName = null;

  /**
   * Passed to RHPHELPERUtil for remote ACFS path checks.
   */
  private Version m_targetClusterVersion = null;

  // GI home path
  private String m_crsHomePath = null;

  // nodes
  private List<String> m_clusterNodes = null;

  // RHPC Owner
  private String m_crsUser = null;

  // ASM instances
  private Map<String, String> m_asmInstances = new HashMap<String, String>();

  // DB USER
  private String m_dbOwner = null;

  // ACFS mounts
  private List<String> m_dataACFS = new ArrayList<String>();

  // snapshots; when present, snap-on-snap creation is needed
  private List<String> m_dataSnaps = new ArrayList<String>();

  // disk groups
  private List<String> m_dataDGs = new ArrayList<String>();

  // RHP Boot Mount Point
  private String m_rhpBootMntPath = null;

  // at least one of these SQL patches is required for a pre-12c database with GoldenGate
  private static final List<String> ZDU_112_SQL_PATCHES =
      new ArrayList<String>(Arrays.asList("24342770", "26554712", "27309962", "27310018", "27216420"));

  /**
   * This function executes post-snapdb-useractions.
   * 
   * @throws OperationException
   */
  private void executePostSnapDBUseractions() throws OperationException {

    // CHKPT_NAME has to be set before the UserActionOperationImpl is built below, because that
    // object receives this operation's parameters as a string at construction.
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.SNAP_DB_POST_USERACTIONS.toString();
    // A rerun skips the step only when the checkpoint reads exactly "TRUE". writeCkptSuc is
    // reached only if copying and executing return without an exception, so a failed run repeats
    // the whole step next time.
    writeCkptStart(ckptName);

    // proceed only if the useractions have not been executed before
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: post-snapdb-useractions have already been executed");
    } else {

      // execute the useractions only if any are defined
      if (!m_destWCInfo.getAllUserActionList(UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB, false).isEmpty()) {

        Trace.out("Executing post-snapdb-useractions on nodes: %s ...", m_clusterNodes);

        UserActionOperationImpl uaOp =
            new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        // copy user action files
        Trace.out("Copying useraction files to nodes: %s ...", m_clusterNodes);
        // The node list must be set before copying so the files reach every node in
        // m_clusterNodes.
        uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
        uaOp.copyUserActionFiles(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB, false);
        // Records the directory the files were copied to on this operation's parameters, before
        // the useractions run.
        setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());
        Trace.out("Done copying useraction files to nodes: %s", m_clusterNodes);

        // The database name must be set before execute.
        uaOp.setDBName(m_dbName);
        uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SNAPDB, false);
        Trace.out("finished executing post-useractions for MOVE_DATABASE on nodes: %s", m_clusterNodes);
      }
      // Marks the step done for both outcomes: useractions ran, or none were defined.
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function executes pre-switchback-useractions.
   * 
   * @throws OperationException
   */
  private void executePreSwitchbackUseractions() throws OperationException {

    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.SWITCHBACK_PRE_USERACTIONS.toString();
    writeCkptStart(ckptName);

    // proceed only if the useractions have not been executed before
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: pre-switchback-useractions have already been executed");
    } else {

      // execute the useractions only if any are defined
      if (!m_destWCInfo.getAllUserActionList(UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, true).isEmpty()) {

        Trace.out("Executing pre-switchback-useractions on nodes: %s ...", m_clusterNodes);

        UserActionOperationImpl uaOp =
            new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        // copy user action files
        Trace.out("Copying useraction files to nodes: %s ...", m_clusterNodes);
        uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
        uaOp.copyUserActionFiles(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, true);
        setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());
        Trace.out("Done copying useraction files to nodes: %s", m_clusterNodes);

        uaOp.setDBName(m_dbName);
        uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, true);
        Trace.out("finished executing pre-switchback-useractions on nodes: %s", m_clusterNodes);
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function executes post-switchback-useractions.
   * 
   * @throws OperationException
   */
  private void executePostSwitchbackUseractions() throws OperationException {

    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.SWITCHBACK_POST_USERACTIONS.toString();
    writeCkptStart(ckptName);

    // proceed only if the useractions have not been executed before
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: post-switchback-useractions have already been executed");
    } else {

      // execute the useractions only if any are defined
      if (!m_destWCInfo.getAllUserActionList(UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, false).isEmpty()) {

        Trace.out("Executing post-switchback-useractions on nodes: %s ...", m_clusterNodes);

        UserActionOperationImpl uaOp =
            new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        // copy user action files
        Trace.out("Copying useraction files to nodes: %s ...", m_clusterNodes);
        uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
        uaOp.copyUserActionFiles(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, false);
        setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());
        Trace.out("Done copying useraction files to nodes: %s", m_clusterNodes);

        uaOp.setDBName(m_dbName);
        uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_SWITCHBACK, false);
        Trace.out("finished executing post-switchback-useractions on nodes: %s", m_clusterNodes);
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function executes pre-dbua-useractions.
   * 
   * @throws OperationException
   */
  private void executePreDBUAUseractions() throws OperationException {

    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.DBUA_PRE_USERACTIONS.toString();
    writeCkptStart(ckptName);

    // proceed only if the useractions have not been executed before
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: pre-dbua-useractions have already been executed");
    } else {

      // execute the useractions only if any are defined
      if (!m_destWCInfo.getAllUserActionList(UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, true).isEmpty()) {

        Trace.out("Executing pre-dbua-useractions on nodes: %s ...", m_clusterNodes);

        UserActionOperationImpl uaOp =
            new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        // copy user action files
        Trace.out("Copying useraction files to nodes: %s ...", m_clusterNodes);
        uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
        uaOp.copyUserActionFiles(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, true);
        setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());
        Trace.out("Done copying useraction files to nodes: %s", m_clusterNodes);

        uaOp.setDBName(m_dbName);
        uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, true);
        Trace.out("finished executing pre-dbua-useractions on nodes: %s", m_clusterNodes);
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function executes post-dbua-useractions.
   * 
   * @throws OperationException
   */
  private void executePostDBUAUseractions() throws OperationException {

    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.DBUA_POST_USERACTIONS.toString();
    writeCkptStart(ckptName);

    // proceed only if the useractions have not been executed before
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: post-dbua-useractions have already been executed");
    } else {

      // execute the useractions only if any are defined
      if (!m_destWCInfo.getAllUserActionList(UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, false).isEmpty()) {

        Trace.out("Executing post-dbua-useractions on nodes: %s ...", m_clusterNodes);

        UserActionOperationImpl uaOp =
            new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

        // copy user action files
        Trace.out("Copying useraction files to nodes: %s ...", m_clusterNodes);
        uaOp.setNodeList(Utils.strListToList2(m_clusterNodes));
        uaOp.copyUserActionFiles(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, false);
        setParameter(InternalParameter.UA_BASEDIR.toString(), uaOp.getUADirPath());
        Trace.out("Done copying useraction files to nodes: %s", m_clusterNodes);

        uaOp.setDBName(m_dbName);
        uaOp.execute(m_destWCInfo, UserActionOperationType.ZDTUPGRADE_DATABASE_DBUA, false);
        Trace.out("finished executing post-dbua-useractions on nodes: %s", m_clusterNodes);
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * This function checks that ASM instances were found on the target cluster
   * 
   * @param clusterName of target cluster
   * @param asmInstances ASM instances found
   * @throws OperationException
   */
  void validateASM(String clusterName, Map<String, String> asmInstances) throws OperationException {
    // A null map and an empty map are rejected alike, with message 1943 naming the cluster.
    if (asmInstances == null || asmInstances.isEmpty()) {
      throw new OperationException(m_msgBndl.getMessage("1943", true, clusterName));
    }
  }

  /**
   * This function checks if the Disk Groups belonging to the source database meet the minimum requirement for
   * compatible.advm
   * 
   * @throws OperationException
   */
  void validateADVMCompatibility() throws OperationException {

    // Disk groups are checked only when the database has datafiles on ACFS. The loop still
    // iterates m_dataDGs, not the ACFS mount list.
    if (m_dataACFS != null && !m_dataACFS.isEmpty()) {

      try {
        ASMCMDUtil asmcmd = null;

        if (!m_isRemote && m_is12201RHPC) {
          // no need to initialize ASMCMDUtil
          asmcmd = null;
        } else {
          // A remote operation talks to the ASM instance recorded for m_targetNode. A local one
          // uses only the GI home.
          asmcmd =
              m_isRemote ? new ASMCMDUtil(m_crsHomePath, m_asmInstances.get(m_targetNode), m_uInfo) : new ASMCMDUtil(
                  m_crsHomePath);
        }

        for (String dataDG : m_dataDGs) {

          Trace.out("Verifying minimum compatible.advm for %s", dataDG);
          writeMessage(m_msgBndl.getMessage("2064", false, dataDG));

          Version advmCompat = null;
          if (m_isRemote) {
            advmCompat = asmcmd.getADVMCompatibility(dataDG, m_crsUser, m_targetNode);
          } else {
            if (m_is12201RHPC) {
              GridHomeActionResult result =
                  dynamicOps(m_targetClusterName, m_rhpBootMntPath, "getADVMCompatibility", Arrays.asList(dataDG));
              Trace.out("JMX to 12.2 RHPC to retrieve disk groups's compatible.advm : %s", result.getAllOutputs());
              if (!result.isSuccess()) {
                throw new OperationException(result.getAllOutputs());
              }
              // On success, the output is expected to be a version string only. Surrounding
              // whitespace is trimmed before it is parsed.
              advmCompat = Version.getVersion(result.getAllOutputs().trim());
            } else {
              advmCompat = asmcmd.getADVMCompatibility(dataDG);
            }
          }

          Trace.out("compatible.advm for %s : %s", dataDG, advmCompat.toString());

          // Snapshots raise the bar: with any snapshot, every disk group needs compatible.advm of
          // 12.1 or higher, and otherwise 11.2.0.3.0. The first disk group below the bar stops the
          // check.
          if (m_dataSnaps != null && !m_dataSnaps.isEmpty()) {
            Trace.out("compatible.advm for snap-on-snap creation must be at least 12.1");
            if (Version.isPre12c(advmCompat)) {
              Trace.out("compatible.advm is less than 12.1");
              throw new OperationException(m_msgBndl.getMessage("2065", true, dataDG));
            }
          } else {
            Trace.out("compatible.advm for R/W snap creation must be at least 11.2.0.3.0");
            if (Version.isPre11203(advmCompat)) {
              Trace.out("compatible.advm is less than 11.2.0.3.0");
              throw new OperationException(m_msgBndl.getMessage("2066", true, dataDG));
            }
          }
        }
      } catch (InvalidArgsException invalidArgs) {
        Trace.out("failed to retrieve compatible.advm due to %s : %s", invalidArgs.getClass().getName(),
            invalidArgs.getMessage());
        throw new OperationException(invalidArgs);
      } catch (CmdToolUtilException cmdToolUtilException) {
        Trace.out("failed to retrieve compatible.advm due to %s : %s", cmdToolUtilException.getClass().getName(),
            cmdToolUtilException.getMessage());
        throw new OperationException(cmdToolUtilException);
      } catch (ConfigurationException configException) {
        Trace.out("failed to retrieve compatible.advm due to %s : %s", configException.getClass().getName(),
            configException.getMessage());
        throw new OperationException(configException);
      }
    }
  }

  /**
   * This function validates the source database for ZDU
   * 
   * @param dbInfo
   * @throws OperationException
   */
  void validateDatabase(DBInfoOperationImpl dbInfo) throws OperationException {

    String dbType = dbInfo.getType().toString();
    Trace.out("DB type : %s", dbType);
    // Only non-single-instance databases can take this path.
    if (DatabaseType.SIDB.toString().equals(dbType)) {
      Trace.out("rejecting ZDU for SIDB %s", m_dbName);
      throw new OperationException(m_msgBndl.getMessage("2271", true, m_dbName));
    }

    Map<String, String> dbInstances = dbInfo.getOnlineInstances();
    Trace.out("DB instances : %s", dbInstances.toString());
    if (dbInstances == null || dbInstances.isEmpty()) {
      throw new OperationException(m_msgBndl.getMessage("1945", true, m_dbName));
    }

    List<String> dataACFS = dbInfo.getDatafileACFS();
    Trace.out("datafile ACFS mount points : %s", dataACFS);

    List<String> dataDGs = dbInfo.getDatafileDGs();
    Trace.out("datafile diskgroups : %s", dataDGs);

    // Datafiles must be on ACFS or in disk groups. With neither, the database cannot be handled.
    if (dataACFS.isEmpty() && dataDGs.isEmpty()) {
      throw new OperationException(m_msgBndl.getMessage("1946", true, m_dbName));
    }

    List<String> redoACFS = dbInfo.getRedoACFS();
    Trace.out("redo ACFS mount points : %s", redoACFS);

    List<String> redoDGs = dbInfo.getRedoDGs();
    Trace.out("redo diskgroups : %s", redoDGs);

    // A database with ACFS datafiles must also have its redo on ACFS.
    if (!dataACFS.isEmpty() && (redoACFS == null || redoACFS.isEmpty())) {
      throw new OperationException(m_msgBndl.getMessage("1947", true, m_dbName));
    }

    // check for ASM database
    if (dataACFS.isEmpty() && (redoDGs == null || redoDGs.isEmpty())) {
      throw new OperationException(m_msgBndl.getMessage("2254", true, m_dbName));
    }

    String recoveryACFS = dbInfo.getRecoveryACFS();
    Trace.out("recovery ACFS mount point : %s", recoveryACFS);

    String recoveryDG = dbInfo.getRecoveryDG();
    Trace.out("recovery diskgroup : %s", recoveryDG);

    // The same rule applies to the recovery area. A blank or whitespace-only value counts as
    // missing.
    if (!dataACFS.isEmpty() && (recoveryACFS == null || recoveryACFS.trim().isEmpty())) {
      throw new OperationException(m_msgBndl.getMessage("1948", true, m_dbName));
    }

    // check for ASM database
    if (dataACFS.isEmpty() && (recoveryDG == null || recoveryDG.trim().isEmpty())) {
      throw new OperationException(m_msgBndl.getMessage("2255", true, m_dbName));
    }

    List<String> services = dbInfo.getServices();
    Trace.out("DB services : %s", services.toString());
    if (services == null || services.isEmpty()) {
      throw new OperationException(m_msgBndl.getMessage("1887", true, m_dbName));
    }

    // at least one service should be enabled
    Map<String, String> dbServicesEnabled = dbInfo.getServicesEnabledStats();
    Trace.out("DB services isEnabled : %s", dbServicesEnabled.toString());
    // The database passes if any one service reports a value Boolean.parseBoolean accepts as true,
    // ignoring case. Any other value counts as disabled, and an empty map fails with 4100.
    boolean noServiceEnabled = true;
    for (String dbSvc : dbServicesEnabled.keySet()) {
      if (Boolean.parseBoolean(dbServicesEnabled.get(dbSvc))) {
        noServiceEnabled = false;
      }
    }

    if (noServiceEnabled) {
      throw new OperationException(m_msgBndl.getMessage("4100", true, m_dbName));
    }

    // sql patches
    List<String> sqlPatches = new ArrayList<String>(dbInfo.getSQLPatches());
    Trace.out("applied SQL patches : %s", sqlPatches);

    // Leaves only those of the five listed patch IDs that are applied. For example, applied [123,
    // 26554712] becomes [26554712], which satisfies the check.
    sqlPatches.retainAll(ZDU_112_SQL_PATCHES);

    // check for required SQL patches if a golden gate working copy is provided
    if (m_srcGGWC != null && !m_srcGGWC.trim().isEmpty() && Version.isPre12c(dbInfo.getVersion())) {
      if (sqlPatches.isEmpty()) {
        Trace.out("missing required SQL patches ...");
        throw new OperationException(m_msgBndl.getMessage("4107", true, m_dbName));
      }
    }
  }

  /**
   * this function validates that the source Oracle Home of the database matches the path provided in command
   * line
   * 
   * @param srcHomeCmdLine - value provided on the command line
   * @param dbHome - home of the database
   */
  void validateSourceHomePath(String srcHomeCmdLine, String dbHome) throws OperationException {
    // Exact string comparison, so paths that differ only in form, such as a trailing separator,
    // are rejected.
    if (!dbHome.equals(srcHomeCmdLine)) {
      // The message names the working copy when one was given, and otherwise the home path.
      if (m_srcWCName != null) {
        throw new OperationException(m_msgBndl.getMessage("1667", true, m_dbName, m_srcWCName));
      } else {
        throw new OperationException(m_msgBndl.getMessage("1667", true, m_dbName, m_srcHomePath));
      }
    }
  }

  /**
   * this function validates the golden gate working copy
   */
  private void validateGGWC(WCInfo wcInfo, Version version) throws OperationException {

    // Checks run in a fixed order: completeness, image type and version, owner, then ACFS
    // placement. The first failure stops validation.
    if (!wcInfo.isComplete()) {
      Trace.out("GG WC is incomplete");
      throw new OperationException(m_msgBndl.getMessage("1873", true, wcInfo.getName()));
    }

    writeMessage(m_msgBndl.getMessage("1971", false, wcInfo.getName()));

    // validate that image type matches DB version
    Trace.out("GG WC version : %s. DB version : %s", wcInfo.getVersion(), version.toString());
    // The working copy must be a GoldenGate software image, and its major version must equal the
    // database's.
    if (!BaseImageType.ORACLEGGSOFTWARE.toString().equals(wcInfo.getBaseType())
        || !version.getMajorVersion().equals(wcInfo.getVersionObject().getMajorVersion())) {
      Trace.out("GG image type is invalid for DB version");
      throw new OperationException(m_msgBndl.getMessage("1874", true, wcInfo.getName(), wcInfo.getBaseType(),
          version.toString()));
    }

    writeMessage(m_msgBndl.getMessage("1972", false, wcInfo.getName()));
    // The working copy's user name holds a client ID. Only its first field from splitClientID is
    // compared with the database owner.
    if (!m_dbOwner.equals(ServerCommon.splitClientID(wcInfo.getUserName())[0])) {
      Trace.out("owner mismatch");
      throw new OperationException(m_msgBndl.getMessage("1875", true, wcInfo.getName(), m_dbOwner));
    }

    // verify if the GG home is on ACFS
    String path = wcInfo.getHomePath();
    Trace.out("verifying that %s is on ACFS ...", path);
    writeMessage(m_msgBndl.getMessage("1973", false, wcInfo.getName()));

    if (m_isRemote) {
      try {

        RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_rhpBootMntPath, m_crsHomePath, m_uInfo, m_crsUser,
            m_targetClusterVersion);
        // The OperationException thrown inside this try is not one of the caught types, so it
        // propagates unchanged.
        if (!rhphelper.isPathOnACFS(path, m_targetNode)) {
          Trace.out("GG home is not on ACFS");
          throw new OperationException(m_msgBndl.getMessage("1876", true, wcInfo.getName()));
        }

      } catch (CmdToolUtilException cmdToolUtilException) {
        Trace.out("failed to check if path is on ACFS due to %s : %s", cmdToolUtilException.getClass().getName(),
            cmdToolUtilException.getMessage());
        throw new OperationException(cmdToolUtilException);
      } catch (InvalidArgsException invalidArgs) {
        Trace.out("failed to check if path is on ACFS due to %s : %s", invalidArgs.getClass().getName(),
            invalidArgs.getMessage());
        throw new OperationException(invalidArgs);
      }
    } else {
      if (m_is12201RHPC) {

        Trace.out("checking path on 12.2 RHPC : %s ...", m_targetClusterName);
        GridHomeActionResult result =
            dynamicOps(m_targetClusterName, m_rhpBootMntPath, "isPathOnACFS", Arrays.asList(path));
        Trace.out("JMX to 12.2 RHPC to verify if path is ACFS returned : %s", result.getAllOutputs());
        if (!result.isSuccess()) {
          throw new OperationException(result.getAllOutputs());
        }

        // The RHPC replies with text. Anything other than "true" (case-insensitive) after trimming
        // is treated as not on ACFS.
        if (!Boolean.parseBoolean(result.getAllOutputs().trim())) {
          Trace.out("GG home is not on ACFS");
          throw new OperationException(m_msgBndl.getMessage("1876", true, wcInfo.getName()));
        }
      } else {
        try {
          ClusterwareInfo clusterInfo = new ClusterwareInfo();
          if (!clusterInfo.isPathOnACFS(path)) {
            Trace.out("GG home is not on ACFS");
            throw new OperationException(m_msgBndl.getMessage("1876", true, wcInfo.getName()));
          }
        } catch (InstallException installException) {
          Trace.out("failed to check if path is on ACFS due to %s : %s", installException.getClass().getName(),
              installException.getMessage());
          throw new OperationException(installException);
        }
      }
    }
  }
}
