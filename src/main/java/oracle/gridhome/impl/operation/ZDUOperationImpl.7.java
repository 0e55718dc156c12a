package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.gridhome.impl.swhome.OracleDBHomeUpgradeImpl;
import oracle.gridhome.swhome.OracleDBHomeUpgrade;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs the DATABASE_ZDU steps of a database upgrade. Each step records its start, then reads its
 * checkpoint and skips the work when it already reads "TRUE", so a rerun resumes after the last
 * finished step. Success is written only after the step's command returns, so a failed step runs
 * again on rerun.
 */
class ZDUOperationImpl extends BaseOperationImpl {
  private String m_dbName = null;
  private String m_snapDBName = null;
  private RemoteUserInfo m_uInfo = null;
  private String m_targetClusterName = null;
  private String m_ckptFileName = null;
  /**
   * Keyed by node name; holds the ASM instance on that node.
   */
  private Map<String, String> m_asmInstances = new HashMap<>();
  private String m_srcDBHome = null;
  private Version m_srcDBHomeVersion = null;
  private String m_dbOwner = null;
  /**
   * Maps instance name to the node it runs on; the node of m_firstDBInst is where every step's
   * command is executed.
   */
  private Map<String, String> m_dbInstances = new HashMap<>();
  private String m_firstDBInst = null;
  private List<String> m_dbServices = new ArrayList<>();
  /**
   * Service name to a "true"/"false" string; a missing entry counts as false in startServices.
   */
  private Map<String, String> m_dbServicesEnabled = new HashMap<>();
  /**
   * Snapshot instance name to its node, searched by node when a step needs the snapshot instance
   * beside m_firstDBInst.
   */
  private Map<String, String> m_snapdbInstances = new HashMap<>();

  private boolean m_isRemote = false;
  private WCInfo m_destWCInfo = null;
  private String m_destWCName = null;
  private Version m_destDBHomeVersion = null;
  private String m_scn = null;
  private String m_srcGGHome = null;
  private String m_destGGHome = null;

  private String m_rhpBootMntPath = null;
  private boolean m_is12201RHPC = false;

  private void disableServices() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.DISABLE_SERVICES.toString();
    writeCkptStart(ckptName);

    // Only the exact string "TRUE" counts as done; any other value reruns the step.
    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_disableServices has already been executed");
    } else {
      writeMessage(m_msgBndl.getMessage("1882", false, new Object[]{m_dbName}));

      Trace.out("running mZDU_disableServices ...");
      String targetNode = m_dbInstances.get(m_firstDBInst);
      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(m_dbName);
      args.add("-sdbhome");
      args.add(m_srcDBHome);
      args.add("-ssname");
      args.add(Utils.strListToList2(m_dbServices));
      args.add("-sdbinstname");
      args.add(m_firstDBInst);

      Trace.out("executing mZDU_disableServices with arguments : %s", args.toString());
      executeZDUCmd("mZDU_disable11gService", args, targetNode);

      Trace.out("completed mZDU_disableServices");
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  private void enableServices() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.ENABLE_SERVICES.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_enableServices has already been executed");
    } else {
      Trace.out("running mZDU_enableServices ...");
      writeMessage(m_msgBndl.getMessage("1883", false, new Object[]{m_dbName}));

      String targetNode = m_dbInstances.get(m_firstDBInst);
      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(m_dbName);
      args.add("-ssname");
      args.add(Utils.strListToList2(m_dbServices));
      Trace.out("executing mZDU_enableServvice with arguments : %s", args.toString());
      executeZDUCmd("mZDU_enable12cService", args, targetNode);

      Trace.out("completed mZDU_enableServices");
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  /**
   * Starts enabled services on the snapshot database first, and on the source database once
   * switch-back has completed. Each database has its own checkpoint, so the two runs are tracked
   * separately.
   */
  private void startServices() throws OperationException {
    String dbName = m_snapDBName;

    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.START_SNAPDB_SERVICES.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_startService has already been executed for %s", m_snapDBName);
      String switchBackCkptName = GHOperationType.DATABASE_ZDU.SWITCH_BACK.toString();
      writeCkptStart(switchBackCkptName);
      boolean switchBackExecuted = readGHCheckpoint(switchBackCkptName).equals("TRUE");
      // After switch-back the target moves to the source database, and success is then recorded
      // under the source checkpoint instead of the snapshot one.
      if (switchBackExecuted) {
        Trace.out("execute mZDU_startService for %s", m_dbName);
        dbName = m_dbName;
        ckptName = GHOperationType.DATABASE_ZDU.START_SRCDB_SERVICES.toString();
      }
    }

    String ckptName2 = GHOperationType.DATABASE_ZDU.START_SRCDB_SERVICES.toString();
    writeCkptStart(ckptName2);
    executed = readGHCheckpoint(ckptName2).equals("TRUE");
    // If the source services are already started, nothing runs, whichever database was chosen
    // above.
    if (executed) {
      Trace.out("Rerun: mZDU_startService has already been executed for %s", m_dbName);
      dbName = null;
    }

    if (dbName != null) {
      Trace.out("running mZDU_startService for %s ...", dbName);

      String targetNode = m_dbInstances.get(m_firstDBInst);
      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(dbName);
      args.add("-ssname");
      List<String> enabledSvcs = new ArrayList<String>();

      for (String dbSvc: m_dbServices) {
        // Boolean.parseBoolean gives false for null or any text other than "true" (case ignored),
        // so services without a recorded state are left out.
        boolean isEnabled = Boolean.parseBoolean(m_dbServicesEnabled.get(dbSvc));
        if (isEnabled) {
          enabledSvcs.add(dbSvc);
        }
      }
      Trace.out("Enabled DB services: %s", enabledSvcs.toString());
      args.add(Utils.strListToList2(enabledSvcs));
      Trace.out("executing mZDU_startService with arguments : %s", args.toString());

      executeZDUCmd("mZDU_startService.pl", args, targetNode);

      Trace.out("completed mZDU_startService");
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  private void upgradeDatabase() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.UPGRADE_DB.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: DBUA has already been executed");
    } else {
      Trace.out("executing DBUA ...");
      writeMessage(m_msgBndl.getMessage("1884", false, new Object[]{m_dbName}));

      try {
        String userDBUAArgs;
        OracleDBHomeUpgrade.DBUAArgs args = new OracleDBHomeUpgrade.DBUAArgs();
        // Service state is kept only when the destination home is 12.2 or later; hidden parameters
        // are kept only in a development environment with a pre-12.2 destination.
        args.setKeepDBSvcState(!Version.isPre122(m_destDBHomeVersion));
        args.setKeepHiddenParams(oracle.ops.util.Utils.isDevelopmentEnv() && Version.isPre122(m_destDBHomeVersion));
        userDBUAArgs = getArgValue(GridHomeOption.DBUAARGS.toString());
        // A null or blank value is traced as "not specified" but still handed to the upgrade
        // object as is.
        Trace.out("user specified DBUA args via rhpctl: %s", (userDBUAArgs == null || userDBUAArgs.trim().isEmpty() ? "not specified" : userDBUAArgs));

        // Three paths: remote runs as the database owner on the node of the first instance; the
        // m_is12201RHPC path runs "upgradeDatabase" through dynamicOps on the target cluster;
        // otherwise the upgrade runs here using the source home version.
        if (m_isRemote) {
          OracleDBHomeUpgrade dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
          dbHomeUpgrade.setUserSpecifiedArgs(userDBUAArgs);
          RemoteArgs rmtArgs = new RemoteArgs(m_uInfo);
          rmtArgs.setAsUser(m_dbOwner);
          String targetNode = m_dbInstances.get(m_firstDBInst);
          dbHomeUpgrade.upgradeDatabase(m_srcDBHome, m_destWCInfo.getHomePath(), m_dbOwner, m_dbName, targetNode, rmtArgs, args);
        } else if (m_is12201RHPC) {
          GridHomeActionResult result = dynamicOps(m_targetClusterName, m_rhpBootMntPath, "upgradeDatabase",
              Arrays.asList(
                  m_srcDBHome, m_destWCInfo.getHomePath(), m_dbName, m_dbOwner, m_srcDBHomeVersion.toString(),
                  m_plsnr.getListenerHost()+":"+Integer.toString(m_plsnr.getListenerPort())
              ));
          Trace.out("RHPHelper.upgradeDatabase returned : %s", result.getAllOutputs());
          // A failed result becomes an exception, so the checkpoint below is not marked
          // successful.
          if (!result.isSuccess()) {
            throw new OperationException(result.getAllOutputs());
          }
        } else {
          OracleDBHomeUpgrade dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
          dbHomeUpgrade.setUserSpecifiedArgs(userDBUAArgs);
          dbHomeUpgrade.upgradeDatabase(m_srcDBHome, m_destWCInfo.getHomePath(), m_dbOwner, m_dbName, m_srcDBHomeVersion, args);
        }
      } catch (SoftwareHomeException | InvalidArgsException | ExecException | OperationException upgradeErr) {
        Trace.out("failed to upgrade db due to %s : %s", new Object[]{upgradeErr.getClass().getName(), upgradeErr.getMessage()});
        throw new OperationException(upgradeErr);
      }

      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  private void switchOver() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.SWITCH_OVER.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_switchOver has already been executed");
      // On rerun the SCN comes from the checkpoint, because the switch-over command is not run
      // again to print it.
      m_scn = readGHCheckpointProperty(ckptName, ZDUCkptProperty.SCN.toString(), false);
      Trace.out("SCN number : %s", m_scn);
    } else {
      Trace.out("running mZDU_switchOver ...");
      writeMessage(m_msgBndl.getMessage("1885", false, new Object[]{m_snapDBName}));

      String targetNode = m_dbInstances.get(m_firstDBInst);
      String snapDBNode;
      String snapDBInstName = null;

      // Picks the snapshot instance on the same node as the first source instance. If several
      // match, the last one seen in HashMap order wins; if none does, null is passed as
      // -tdbinstname.
      for (String snapDBInst: m_snapdbInstances.keySet()) {
        snapDBNode = m_snapdbInstances.get(snapDBInst);
        if (targetNode.equals(snapDBNode)) {
          snapDBInstName = snapDBInst;
        }
      }

      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(m_dbName);
      args.add("-sdbhome");
      args.add(m_srcDBHome);
      args.add("-sdbinstname");
      args.add(m_firstDBInst);
      args.add("-ssname");
      args.add(Utils.strListToList2(m_dbServices));
      args.add("-tdbname");
      args.add(m_snapDBName);
      args.add("-tdbinstname");
      args.add(snapDBInstName);
      args.add("-gghome112");
      args.add(m_srcGGHome);
      args.add("-gghome12");
      args.add(m_destGGHome);
      args.add("-targethome");
      args.add(m_destWCInfo.getHomePath());
      Trace.out("executing mZDU_switchOver with arguments : %s", args.toString());

      String output = executeZDUCmd("mZDU_switchOver", args, targetNode);
      Trace.out("raw output : %s", output);
      try {
        // The SCN is the text between <ZDU_SCN> and </ZDU_SCN> in the command output. A parse
        // failure throws before the checkpoint is written, so switch-over runs again on rerun.
        m_scn = new RHPHelper().getValue(output, "<ZDU_SCN>", "</ZDU_SCN>");
        Trace.out("SCN number : %s", m_scn);
      } catch (RHPHelperException helperErr) {
        Trace.out("failed to retrieve SCN due to %s : %s", new Object[]{helperErr.getClass().getName(), helperErr.getMessage()});
        throw new OperationException(helperErr);
      }
      // The SCN is stored before success is marked, so a step recorded as done always has its SCN
      // to reload.
      writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SCN.toString(), m_scn);
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  private void performTLSUpgrade() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

    String ckptName = GHOperationType.DATABASE_ZDU.TLS_UPGRADE.toString();
    writeCkptStart(ckptName);

    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_TLS has already been executed");
    } else {
      Trace.out("running mZDU_TLS ...");

      String targetNode = m_dbInstances.get(m_firstDBInst);
      String snapDBNode;
      String snapDBInstName = null;

      for (String snapDBInst: m_snapdbInstances.keySet()) {
        snapDBNode = m_snapdbInstances.get(snapDBInst);
        if (targetNode.equals(snapDBNode)) {
          snapDBInstName = snapDBInst;
        }
      }

      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(m_dbName);
      args.add("-sdbhome");
      args.add(m_srcDBHome);
      args.add("-sdbinstname");
      args.add(m_firstDBInst);
      args.add("-service");
      args.add(Utils.strListToList2(m_dbServices));
      args.add("-tdbname");
      args.add(m_snapDBName);
      args.add("-tdbinstname");
      args.add(snapDBInstName);
      args.add("-udbhome");
      // Passes the destination working copy name here, while switchOver and switchBack pass the
      // destination home path.
      args.add(m_destWCName);
      // ASM instance is looked up by the node the command runs on, not by database instance.
      String asmInstName = m_asmInstances.get(targetNode);
      args.add("-asminstname");
      args.add(asmInstName);
      Trace.out("executing mZDU_TLS with arguments : %s", args.toString());

      // Output is only traced; nothing is parsed from it.
      String output = executeZDUCmd("mZDU_TLS", args, targetNode);
      Trace.out("raw output : %s", output);
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

  private void switchBack () throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.SWITCH_BACK.toString();
    writeCkptStart(ckptName);
    boolean executed = readGHCheckpoint(ckptName).equals("TRUE");
    if (executed) {
      Trace.out("Rerun: mZDU_switchBack has already been executed");
    } else {
      Trace.out("running mZDU_switchBack ...");
      writeMessage(m_msgBndl.getMessage("1886", false, new Object[]{m_dbName}));

      String targetNode = m_dbInstances.get(m_firstDBInst);
      String snapDBNode;
      String snapDBInstName = null;

      for (String snapDBInst: m_snapdbInstances.keySet()) {
        snapDBNode = m_snapdbInstances.get(snapDBInst);
        if (targetNode.equals(snapDBNode)) {
          snapDBInstName = snapDBInst;
        }
      }

      // Same arguments as switchOver except -sdbinstname, which this command is not given.
      List<String> args = new ArrayList<String>();
      args.add("-sdbname");
      args.add(m_dbName);
      args.add("-sdbhome");
      args.add(m_srcDBHome);
      args.add("-ssname");
      args.add(Utils.strListToList2(m_dbServices));
      args.add("-tdbname");
      args.add(m_snapDBName);
      args.add("-tdbinstname");
      args.add(snapDBInstName);
      args.add("-gghome112");
      args.add(m_srcGGHome);
      args.add("-gghome12");
      args.add(m_destGGHome);
      args.add("-targethome");
      args.add(m_destWCInfo.getHomePath());
      Trace.out("executing mZDU_switchBack with arguments : %s", args.toString());

      executeZDUCmd("mZDU_switchBack", args, targetNode);
      Trace.out("completed mZDU_switchBack");
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
      m_plsnr.write("####################################################################", false);
    }
  }

}
