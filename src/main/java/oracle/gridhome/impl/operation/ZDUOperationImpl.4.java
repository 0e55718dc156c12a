package oracle.gridhome.impl.operation;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.deployment.ractrans.RemoteFileOpException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.remote.Transfer;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.storage.MountType;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Implementation of Zero Downtime Upgrade (ZDU)
 */
class ZDUOperationImpl extends BaseOperationImpl {

  private String m_targetNode = null;
  private RemoteUserInfo m_uInfo = null;
  private boolean m_isRemote = false;
  private boolean m_is12201RHPC = false;
  private String m_ckptFileName = null;
  private boolean m_isNFSCopy = false;
  private WCInfo m_destWCInfo = null;
  private String m_targetClusterName = null;
  private Version m_targetClusterVersion = null;
  private List<String> m_clusterNodes = null;
  private String m_dbOwner = null;
  private String m_rhpBootSnapName = null;
  private String m_rhpBootExpPath = null;
  private String m_rhpBootHavip = null;
  private String m_rhpBootMntPath = null;
  /**
   * This collects non-fatal cleanup failures, one message per line.
   */
  private StringBuilder m_warning = new StringBuilder();

  /**
   * Creates snapshot of RHP Boot area and copies the ZDU scripts into it.
   * @throws OperationException operation failed
   */
  private void createRHPBootExportPath() throws OperationException {
    // Every step points the checkpoint parameter at m_ckptFileName before reading or writing
    // checkpoints.
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.CREATE_RHPBOOT.toString();
    writeCkptStart(ckptName);
    // Steps are rerun-safe: a checkpoint reading "TRUE" means this step finished earlier, so its
    // results are restored from the checkpoint properties instead of being redone. Later steps
    // rely on these restored fields.
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT snapshot already created");
      m_rhpBootSnapName = readGHCheckpointProperty(ckptName,
          ZDUCkptProperty.RHPBOOT_SNAPNAME.toString(), false);
      Trace.out("RHPBOOT snapshot name : %s", m_rhpBootSnapName);
      m_rhpBootExpPath = readGHCheckpointProperty(ckptName,
          ZDUCkptProperty.RHPBOOT_EXPORT_PATH.toString(), false);
      Trace.out("RHPBOOT export path : %s", m_rhpBootExpPath);
    } else if (m_isRemote || m_is12201RHPC) {
      Trace.out("Creating snapshot of rhpboot area...");
      // The trace UID is appended so each run gets its own snapshot name, for example "rhpboot"
      // plus 4711 gives "rhpboot4711".
      m_rhpBootSnapName = "rhpboot" + Integer.toString(Trace.getUID());
      try {
        m_rhpBootExpPath = createRHPBootSnapshot(m_rhpBootSnapName, 
            1, m_targetClusterVersion);
        // The ZDU scripts go under rhp/zdu of the exported snapshot, for example /exp/snap gives
        // /exp/snap/rhp/zdu.
        String destPath = m_rhpBootExpPath + "/rhp/zdu";
        copyScripts(destPath);
        // Properties are written before writeCkptSuc, so a rerun that sees "TRUE" can always read
        // them back.
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.RHPBOOT_SNAPNAME.toString(), m_rhpBootSnapName);
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.RHPBOOT_EXPORT_PATH.toString(), m_rhpBootExpPath);
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
      } catch (OperationException e) {
        Trace.out("failed to create RHPBOOT snapshot due to %s: %s", 
            new Object[]{e.getClass().getName(), e.getMessage()});
        Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
        // Deleting the whole checkpoint file on failure makes the next run start every step fresh
        // instead of resuming.
        deleteGHCkptFile(m_ckptFileName);
        Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        throw new OperationException(e);
      }
    }
  }

  /**
   * Startup required file systems (exportfs) on admin cluster.
   * @throws OperationException operation failed.
   */
  private void startRHPBootExportFS() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.START_RHPBOOT_EXPORTFS.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT snapshot already exported");
      m_rhpBootHavip = readGHCheckpointProperty(ckptName,
          ZDUCkptProperty.RHPBOOT_HAVIP.toString(), false);
      Trace.out("RHPBOOT HAVIP : %s", m_rhpBootHavip);
      String clusterNodesVal = readGHCheckpointProperty(ckptName,
          ZDUCkptProperty.CLUSTER_NODES.toString(), false);
      Trace.out("cluster nodes : %s", clusterNodesVal);
      // The node list is read back by splitting on commas, so the stored value must be
      // comma-separated.
      m_clusterNodes = new ArrayList<>(Arrays.asList(clusterNodesVal.split(",")));
    } else if (m_isNFSCopy) {
      // This is set only once startExportFS has returned, so cleanup removes the export only if
      // one was actually created.
      boolean isExportFSExists = false;
      try {
        Trace.out("starting ExportFS for rhpboot %s ...", m_rhpBootSnapName);
        RemoteFactory remoteFactory = RemoteFactory.getInstance();
        String crsHome = remoteFactory.getCRSHomeOfRemoteCluster(m_targetNode, 
            m_uInfo, true);
        m_clusterNodes = Arrays.asList(remoteFactory.getRemoteClusterNodes(
            crsHome, m_targetNode, m_uInfo).split(","));
        m_rhpBootHavip = startExportFS(m_rhpBootSnapName, m_rhpBootExpPath,
            Utils.strListToList2(m_clusterNodes)).getHostAddress();
        isExportFSExists = true;
        // The database owner is the first field of the destination working copy's client ID. Later
        // steps use it as the user that runs commands.
        m_dbOwner = ServerCommon.splitClientID(m_destWCInfo.getUserName())[0];
        int id = getUserIDInfo(m_dbOwner, m_targetNode, m_uInfo)
            .getUserIDInfo().getID();
        Trace.out("chowning rhpBootExpPath %s to %d",
            new Object[]{m_rhpBootExpPath, Integer.valueOf(id)});
        // The exported path is chowned to the owner's numeric ID looked up on the target node, not
        // to a name.
        chownDir(m_rhpBootExpPath, Integer.toString(id));
        Trace.out("chowned rhpBootExpPath");
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.RHPBOOT_HAVIP.toString(), m_rhpBootHavip);
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.CLUSTER_NODES.toString(), 
            Utils.strListToList2(m_clusterNodes));
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
      } catch (InvalidArgsException | ExecException 
          | CompositeOperationException | OperationException exportFSErr) {
        Trace.out("failed to export RHPBOOT snapshot due to %s : %s",
            new Object[]{exportFSErr.getClass().getName(), exportFSErr.getMessage()});
        Trace.out("deleting RHPBOOT snapshot ...");
        // Cleanup runs in reverse order of setup: the export first, then the snapshot, then the
        // checkpoint file.
        if (isExportFSExists) removeRHPBootExportFS();
        deleteRHPBootSnapshot();
        Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
        deleteGHCkptFile(m_ckptFileName);
        Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        throw new OperationException(exportFSErr);
      }
    }
  }

  /**
   * Create the mount location on all destination nodes.
   * @throws OperationException operation failed.
   */
  private void createRHPBootMountPath() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.CREATE_RHPBOOT_MOUNT.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT mount path already created");
      m_rhpBootMntPath = readGHCheckpointProperty(ckptName,
          ZDUCkptProperty.RHPBOOT_MOUNTPATH.toString(), false);
      Trace.out("RHPBOOT mount path : %s", m_rhpBootMntPath);
    } else if (m_is12201RHPC) {
      // Cleanup sits in finally and is keyed on isSuccess. It therefore also runs for unchecked
      // exceptions, and it runs after the wrapped exception is thrown from the catch.
      boolean isSuccess = false;
      Trace.out("target cluster is 12.2 RHPC ... creating temp ZDU location in "
          + "dest Oracle home ...");
      // The mount path is unique per run under the destination home. For example, home /u01/db
      // with UID 4711 gives /u01/db/crs/install/rhpdata/4711.
      m_rhpBootMntPath = m_destWCInfo.getHomePath() + "/crs/install/rhpdata"
          + File.separator + Integer.toString(Trace.getUID());
      try {
        String asUser = ServerCommon.splitClientID(m_destWCInfo.getUserName())[0];
        Trace.out("creating dir %s on all nodes in 12.2 RHPC as user %s ...",
            new Object[]{m_rhpBootMntPath, asUser});
        rhpTransferDirStructureToNodes(m_targetClusterName, m_rhpBootExpPath,
            null, true, null, true, null, m_rhpBootMntPath, asUser);
        Trace.out("created temp ZDU location");
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.RHPBOOT_MOUNTPATH.toString(), m_rhpBootMntPath);
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
        isSuccess = true;
      } catch (TransferException transErr) {
        Trace.out("failed to create temp ZDU location due to %s : %s",
            new Object[]{transErr.getClass().getName(), transErr.getMessage()});
        throw new OperationException(transErr);
      } finally {
        if (!isSuccess) {
          Trace.out("cleaning up RHPBOOT setup");
          deleteRHPBootSnapshot();
          Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
          deleteGHCkptFile(m_ckptFileName);
          Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        }
      }
    } else if (m_isRemote) {
      boolean isSuccess = false;
      Trace.out("target cluster is not RHP ... creating temp ZDU location "
          + "in dest Oracle home ...");
      m_rhpBootMntPath = m_destWCInfo.getHomePath() + "/crs/install/rhpdata" 
          + File.separator + Integer.toString(Trace.getUID());
      try {
        RemoteFactory remoteFactory = RemoteFactory.getInstance();
        String remoteCRSHome = remoteFactory.getCRSHomeOfRemoteCluster(
            m_targetNode, m_uInfo, true);
        Trace.out("GI home of remote cluster : %s", remoteCRSHome);
        String[] clusterNodes = remoteFactory.getRemoteClusterNodes(
            remoteCRSHome, m_targetNode, m_uInfo).split(",");
        Trace.out("nodes in remote cluster : %s",
            new Object[]{Arrays.asList(clusterNodes)});
        // There is one destination entry per node, all the same path, because the transfer takes
        // an array parallel to clusterNodes.
        List<String> destDirs = new ArrayList<>();
        for (String destNode : clusterNodes) {
          destDirs.add(m_rhpBootMntPath);
        }
        String asUser = ServerCommon.splitClientID(m_destWCInfo.getUserName())[0];
        Trace.out("creating dirs %s on nodes %s as user %s ...",
            new Object[]{destDirs, clusterNodes, asUser});
        ClusterwareInfo clusterInfo = new ClusterwareInfo();
        String crsHome = clusterInfo.getCRSHome(new Version());
        Transfer transfer = remoteFactory.getTransfer();
        transfer.transferDirStructureToNodes(crsHome, clusterNodes, 
            m_rhpBootExpPath, null, false, null, false, getTempLocation(), 
            destDirs.toArray(new String[0]), m_uInfo, asUser);
        Trace.out("created temp ZDU location");
        writeGHCheckpointProperty(ckptName,
            ZDUCkptProperty.RHPBOOT_MOUNTPATH.toString(), m_rhpBootMntPath);
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
        isSuccess = true;
      } catch (ClusterException | CompositeOperationException 
          | ExecException | InstallException | InvalidArgsException e) {
        Trace.out("failed to create temp ZDU location due to %s : %s",
            new Object[]{e.getClass().getName(), e.getMessage()});
        throw new OperationException(e);
      } catch (RemoteFileOpException zduError) {
        Trace.out("failed to create temp zdu location due to %s : %s",
            new Object[]{zduError.getClass().getName(), zduError.getMessage()});
        StringBuilder errString = new StringBuilder();
        NativeResult[] nativeResults = zduError.getNativeResults();
        if (nativeResults != null) {
          for (NativeResult nativeResult : nativeResults) {
            errString.append(nativeResult.getResultString() != null ?
                Utils.strArrToString(nativeResult.getResultString(), "\n") + "\n" 
                : "");
          }
        }
        // The outer message is the original one, and the node output rides along as its cause.
        Exception copyError = new Exception(zduError.getMessage(),
            new Exception(errString.toString()));
        Trace.out("copy failed due to : %s", copyError.getMessage());
        throw new OperationException(copyError);
      } finally {
        if (!isSuccess) {
          Trace.out("cleaning up RHPBOOT setup");
          deleteRHPBootSnapshot();
          Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
          deleteGHCkptFile(m_ckptFileName);
          Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        }
      }
    } else {
      // This is the local case. The scripts are copied straight into the mount path with no
      // snapshot, so failure only deletes the checkpoint file.
      Trace.out("creating temp ZDU location in dest Oracle home ...");
      m_rhpBootMntPath = m_destWCInfo.getHomePath() + "/crs/install/rhpdata"
          + File.separator + Integer.toString(Trace.getUID());
      try {
        copyScripts(m_rhpBootMntPath);
        Trace.out("created temp ZDU location");
        writeGHCheckpointProperty(ckptName, 
            ZDUCkptProperty.RHPBOOT_MOUNTPATH.toString(), m_rhpBootMntPath);
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
      } catch (OperationException zduError) {
        Trace.out("failed to create temp ZDU location due to %s : %s",
            new Object[]{zduError.getClass().getName(), zduError.getMessage()});
        Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
        deleteGHCkptFile(m_ckptFileName);
        Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        throw new OperationException(zduError);
      }
    }
  }

  /**
   * Mount the rhpboot snapshot.
   * @throws OperationException Mount operation failed.
   */
  private void mountRHPBoot() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.MOUNT_RHPBOOT.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT already mounted");
    } else if (m_isNFSCopy) {
      try {
        Trace.out("mounting %s on %s ...",
            new Object[]{m_rhpBootMntPath, m_clusterNodes});
        mount(m_rhpBootHavip, m_rhpBootExpPath, m_rhpBootMntPath, MountType.RW,
            m_clusterNodes, m_uInfo);
        Trace.out("mounted RHPBOOT");
        writeCkptSuc(ckptName);
        Trace.out("finished setting properties in checkpoint file");
      } catch (OperationException zduError) {
        Trace.out("failed to mount RHPBOOT due to %s : %s",
            new Object[]{zduError.getClass().getName(), zduError.getMessage()});
        Trace.out("cleaning up RHPBOOT setup");
        // A mount failure unwinds everything set up before it: the mount path, the export, the
        // snapshot, then the checkpoint file.
        removeRHPBootMountPath();
        removeRHPBootExportFS();
        deleteRHPBootSnapshot();
        Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
        deleteGHCkptFile(m_ckptFileName);
        Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
        throw new OperationException(zduError);
      }
    }
  }

  /**
   * Unmount rhpboot area on all cluster nodes.
   * @throws OperationException Unmount failed.
   */
  private void unmountRHPBoot() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.UNMOUNT_RHPBOOT.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT already unmounted");
    } else if (m_isNFSCopy) {
      Trace.out("umounting %s on %s ...",
          new Object[]{m_rhpBootMntPath, m_clusterNodes});
      // Unmount failure is not fatal. It is kept in m_warning, and the step is still marked done
      // so a rerun does not retry it.
      try {
        unmount(m_rhpBootMntPath, m_clusterNodes, m_uInfo);
        Trace.out("unmounted RHP boot directory %s", m_rhpBootMntPath);
      } catch (OperationException unmountErr) {
        Trace.out("warning: unmount %s failed with : %s", 
            new Object[]{m_rhpBootMntPath, unmountErr.getMessage()});
        m_warning.append(unmountErr.getMessage() + System.lineSeparator());
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * Remove rhpboot mount path on all cluster nodes.
   * @throws OperationException Removal of rhpboot mountpoint failed.
   */
  private void removeRHPBootMountPath() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.REMOVE_RHPBOOT_MOUNT.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT mount path already removed");
    } else if (m_isRemote) {
      Trace.out("saving ZDU logs ...");
      // Logs are saved first, before the temp location is removed.
      saveZDULogs();
      Trace.out("removing %s on %s ...",
          new Object[]{m_rhpBootMntPath, m_clusterNodes});
      try {
        // The directory is removed as root on every node in m_clusterNodes.
        removeDir(m_rhpBootMntPath, "root", m_clusterNodes, m_uInfo);
        Trace.out("removed mount path %s", m_rhpBootMntPath);
      } catch (OperationException rmMountErr) {
        Trace.out("warning: removal of mount path %s failed with : %s",
            new Object[]{m_rhpBootMntPath, rmMountErr.getMessage()});
        // Removal failure is only a warning. The checkpoint is still written as successful below.
        m_warning.append(rmMountErr.getMessage() + System.lineSeparator());
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    } else if (m_is12201RHPC) {
      Trace.out("saving ZDU logs ...");
      saveZDULogs();
      // On 12.2 RHPC only the rhp subdirectory is removed, for example
      // /u01/db/crs/install/rhpdata/4711/rhp.
      String dir2Remove = m_rhpBootMntPath + File.separator + "rhp";
      Trace.out("removing %s on %s ...", new Object[]{dir2Remove, m_clusterNodes});
      // Each node is handled on its own, so a failure on one node does not stop removal on the
      // rest.
      for (String node : m_clusterNodes) {
        try {
          Trace.out("removing %s on node %s in 12.2 RHPC ...",
              new Object[]{m_rhpBootMntPath, node});
          GridHomeActionResult result = dynamicOps(m_targetClusterName,
            m_rhpBootMntPath, "executeDynamicops", new ArrayList<>(
                Arrays.asList(new String[] {
                    m_rhpBootMntPath,
                    node,
                    m_dbOwner,
                    "deleteDir",
                    dir2Remove
                })));
          // A failed result is traced only and is not added to m_warning. A thrown exception is
          // added.
          if (!result.isSuccess()) {
            Trace.out("warning: failed to remove temp ZDU location : %s",
               result.getAllOutputs());
          }
        } catch (OperationException rmMountErr) {
          Trace.out("warning: removal of temp ZDU location %s failed with : %s",
              new Object[]{m_rhpBootMntPath, rmMountErr.getMessage()});
          m_warning.append(rmMountErr.getMessage() + System.lineSeparator());
        }
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    } else {
      Trace.out("saving ZDU logs ...");
      saveZDULogs();
      try {
        Trace.out("removing %s on %s ...",
            new Object[]{m_rhpBootMntPath, m_clusterNodes});
        // deleteDir gets the node list as a single argument followed by the path. The command is
        // submitted as the database owner.
        String[] cmdArgs = new String[]{"deleteDir", 
            Utils.strListToList2(m_clusterNodes), m_rhpBootMntPath};
        SuperUserCmd su = new SuperUserCmd();
        su.submit(m_dbOwner, m_clusterNodes, "GH_SRVMHELPER", cmdArgs);
        Trace.out("removed temp ZDU location");
      } catch (AdminHelperException | NotExistsException | UtilException e) {
        Trace.out("warning: removal of ZDU location %s failed with : %s",
            new Object[]{m_rhpBootMntPath, e.getMessage()});
        m_warning.append(e.getMessage() + System.lineSeparator());
      } catch (SoftwareModuleException rmMountErr) {
        Trace.out("warning: removal of ZDU location %s failed with : %s", 
            new Object[]{m_rhpBootMntPath, rmMountErr.getMessage()});
        m_warning.append(rmMountErr.getMessage() + System.lineSeparator());
      }
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }

  /**
   * Remove the rhpboot ExportFS (previously created using startRHPBootExportFS)
   * @throws OperationException Removal of rhpbootsnap failed.
   */
  private void removeRHPBootExportFS() throws OperationException {
    Trace.out("Checkpoint file name is : %s", m_ckptFileName);
    setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
    String ckptName = GHOperationType.DATABASE_ZDU.REMOVE_RHPBOOT_EXPORTFS.toString();
    writeCkptStart(ckptName);
    if (readGHCheckpoint(ckptName).equals("TRUE")) {
      Trace.out("Rerun: RHPBOOT ExportFS already removed");
    } else if (m_isNFSCopy) {
      Trace.out("removing ExportFS for rhpboot ...");
      try {
        // The export is looked up by snapshot name, the same name used when it was started.
        deleteExport(m_rhpBootSnapName);
        Trace.out("removed RHPBOOT ExportFS");
      } catch (OperationException rmExportErr) {
        Trace.out("warning: remove ExportFS failed with : %s", 
            rmExportErr.getMessage());
        m_warning.append(rmExportErr.getMessage() + System.lineSeparator());
      }
      // The step is marked done even if removing the export failed. The failure survives only in
      // m_warning.
      writeCkptSuc(ckptName);
      Trace.out("finished setting properties in checkpoint file");
    }
  }
  
}
