package oracle.gridhome.impl.common;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.asm.ASMException;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.asm.Volume;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OFSUtil;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ractrans.RemoteFileOpException;
import oracle.cluster.hanfs.ExportFS;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.hanfs.HAVIP;
import oracle.cluster.impl.asm.ASMFactoryImpl;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.storage.ACFS;
import oracle.gridhome.storage.ACFSSnapShot;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.storage.MountType;
import oracle.gridhome.storage.SnapShotType;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.trace.Trace;

/**
 * Utility class for transferring an oracle home directory.
 */
public class Transfer {

  /** The Constant NFSCOPY. */
  private final static  String NFSCOPY = "NFSCOPY";

  /** The Constant TIMEOUT. */
  private final static int TIMEOUT = 300;

  /**
   * The method for copying an oracle home to multiple nodes.
   * @param oracleHome - the oracle Home path on acfs that we ought to copy.
   * @param owner - the owner of the files.
   * @param destPath - the destination path.
   * @param snapName - the snapshot name to create the home snashot at.
   * @param nodeList - list of nodes to which we want to transfer.
   * @param size - the size of acfs.
   * @param userInfo - remote user info.
   * @throws TransferException - exception transferring oracle home.
   */
  public static void copy(String oracleHome, String owner, String destPath, String snapName, String[] nodeList, int size, RemoteUserInfo userInfo)
      throws TransferException {

    // The first node serves two roles: it mounts the export, and it is the NFS client filter. An
    // empty nodeList fails here with ArrayIndexOutOfBoundsException.
    String remoteNode = nodeList[0];
    String subnet = remoteNode;
    String oracleHomeSnap = null;
    // This resource name depends only on snapName. A later call with the same snapName finds the
    // existing export resource and only restarts it if it is stopped.
    String oracleHomeRes = snapName + '_' + NFSCOPY;
    // A random number from 0 to 999998 is appended to the whole home path to make the mount name
    // unique. For example, "/u01/home" with 4711 gives "/u01/home4711", mounted under "/mnt/".
    String oracleHomeMntName =  oracleHome + ((int) (Math.random()*999999));
    String remoteMntPath =  "/mnt" + File.separator + oracleHomeMntName;
    boolean isMounted = false;
    AsmClusterFileSystem acfs = null;
    GHStorageFactory storageFact = null;

    try {
      // Get the acfs from oracle home.
      acfs = findACFS(oracleHome);
      if (acfs == null) {
        Trace.out("No ACFS file system found for " + oracleHome);
        throw new TransferException(new IllegalArgumentException("No ACFS file system found for " + oracleHome));
      }
      
      Trace.out("ACFS file system for the image is found.");
      Trace.out("Creating snapshot " + snapName);
      
      // Create a snapshot of the oracle home to transmit.
      oracleHomeSnap = createSnapShot(acfs, snapName, null, size);
      // The home content inside the snapshot sits under "swhome".
      oracleHomeSnap = oracleHomeSnap + File.separator + "swhome";
      
      Trace.out("Snapshot created, path is " + oracleHomeSnap);
    } catch (NotExistsException e) {
      Trace.out("NotExistsException: " + e.getMessage());
      throw new TransferException(e);
    } catch (MaxSnapReachedException e) {
      Trace.out("MaxSnapReachedException: " + e.getMessage());
      throw new TransferException(e);
    } catch (AlreadyExistsException e) {
      // A snapshot left by an earlier call is reused rather than recreated. Its path is rebuilt
      // the same way createSnapShot builds it, including the "swhome" suffix.
      try {
        Trace.out("Snapshot already created");
        // Find the already created oracle home, if the snapshot already exists.
        oracleHomeSnap =
          acfs.getMountPoint() + File.separator + GHConstants.SNAPSHOT_PATH +
              File.separator + snapName + File.separator + "swhome";
      } catch (AsmClusterFileSystemException acfse) {
        Trace.out("AsmClusterFileSystemException: " + acfse.getMessage());
        throw new TransferException(acfse);
      }
    }

    // These stay 0 only if the lookup below is skipped. Every failure there throws before the
    // chown.
    int uid =0;
    int groupid = 0;
    try {
      // Using oracle.cluster API to copy over the necessary scripts.
      RemoteFactory rfact = RemoteFactory.getInstance();
      IDInfo idInfo = null;
      // The numeric user and group IDs are read on the remote node. That way the snapshot files
      // appear owned by that user there when seen through the NFS mount.
      idInfo = rfact.getIDInfo(owner, remoteNode, userInfo);
      uid  = idInfo.getUserIDInfo().getID();
      groupid  = idInfo.getPrimaryGroupIDInfo().getID();
      // The helper scripts and jars go into the snapshot before the ownership change, so the
      // recursive chown covers them too and the mount exposes them.
      RHPHELPERUtil.copyScriptAndJars(oracleHomeSnap, false);

      Trace.out("User ID: " + uid + " Group ID: " + groupid);
    } catch (ExecException e) {
      Trace.out("ExecException: " + e.getMessage());
      throw new TransferException(e);
    } catch (CmdToolUtilException e) {
      Trace.out("CmdToolUtilException: " + e.getMessage());
      throw new TransferException(e);
    } catch (InvalidArgsException e) {
      Trace.out("InvalidArgsException: " + e.getMessage());
      throw new TransferException(e);
    }

    Trace.out("Changing owner of the snapshot...");
    // Change the owner of the snapshot.
    changeOwnerAndGroupId(oracleHomeSnap, String.valueOf(uid), String.valueOf(groupid), null, null);

    try {
      // Create export file system resource to make the oracle home available over NFS
      InetAddress oracleHomeHAVIP = startExportFS(oracleHomeRes, oracleHomeSnap, subnet, null);

      // Create a remote mount path first and mount the snapshot
      Trace.out("First create mount path directory");
      Trace.out("Creating mount path: " + remoteMntPath);
      FileAndDirectoryUtil dir = new FileAndDirectoryUtil(remoteMntPath);
      // Create the mount directory on the destination node
      dir.createDir("root", new String[] {remoteNode}, userInfo);

      // Mount the snapshot on the remote oracle home mount path
      Trace.out("Perform mount on the remote node...");
      storageFact = GHStorageFactory.getInstance();
      storageFact.mountFileSystem(oracleHomeHAVIP.getHostName(), oracleHomeSnap, remoteMntPath,
                    MountType.RW, new String[] {remoteNode}, userInfo);
      // This is set only after the mount succeeds. If the mount fails, the finally block neither
      // unmounts nor removes the directory created above.
      isMounted = true;
      
      Trace.out("Mounted " + oracleHomeSnap + " at " + remoteMntPath);
      Trace.out("Using RHPHELPER to perform local copy");
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(remoteMntPath, userInfo, owner, false);
      // Each target node gets the same destination path.
      String [] destinations = new String [nodeList.length];
      for (int i = 0; i < nodeList.length;i++) {
        destinations[i] = destPath;
      }
      // The mounted snapshot is the source, and remoteNode is the node that holds it. Every target
      // node receives the same destPath.
      rhphelper.transfer(remoteMntPath, nodeList, destinations, remoteNode);
    } catch (CompositeOperationException e) {
      Trace.out("CompositeOperationException: " + e.getMessage());
      throw new TransferException(e);
    } catch (GHCommonException e) {
      Trace.out("GHCommonException: " + e.getMessage());
      throw new TransferException(e);
    } catch (CmdToolUtilException e) {
      Trace.out("CmdToolUtilException: " + e.getMessage());
      throw new TransferException(e);
    } catch (FileAndDirectoryException e) {
      Trace.out("FileAndDirectoryException: " + e.getMessage());
      throw new TransferException(e);
    } catch (InvalidArgsException e) {
      Trace.out("InvalidArgsException: " + e.getMessage());
      throw new TransferException(e);
    } finally {
      // An exception thrown in this block replaces any exception already propagating from the try
      // block. The snapshot and the export resource are not removed here.
      try {
        if (isMounted) {
          // unmount the file system.
          storageFact.unmountFileSystem(remoteMntPath, new String[] {remoteNode}, userInfo);
          Trace.out("Removing oracle home mount path: " + remoteMntPath);
          FileAndDirectoryUtil dir = new FileAndDirectoryUtil(remoteMntPath);
          dir.removeDir(new String[] {remoteNode}, userInfo);
        }
      } catch (GHCommonException e) {
        Trace.out("GHCommonException: " + e.getMessage());
        throw new TransferException(e);
      } catch (FileAndDirectoryException e) {
        Trace.out("FileAndDirectoryException: " + e.getMessage());
        throw new TransferException(e);
      } catch (CompositeOperationException e) {
        Trace.out("CompositeOperationException: " + e.getMessage());
        throw new TransferException(e);
      }
    }
  }
  
  /** Copies a directory from the given node to the remaining active
   * cluster nodes.
   * 
   * @param nodeName The origin node to distribute the file from
   * @param dirPath The directory path to distribute
   * @param username The username context when copying for the rest of the cluster
   * @throws TransferException encountered while copying the directory
   * */
  public static void copyToRemainingNodes(String nodeName, String dirPath, String username) 
    throws TransferException {

    try {
      SuperUserCmd su = new SuperUserCmd();

      // copy to rest of the nodes
      List<String> clusterNodes = new ArrayList<String>(Arrays.asList(new ClusterUtil().getActiveNodes()) );
      // Only the first entry equal to nodeName is removed. The comparison is exact, so a
      // differently spelled host name stays in the list.
      clusterNodes.remove(nodeName);
      
      // In a one-node cluster there is nothing to copy, so the method returns without starting the
      // helper.
      if (clusterNodes.isEmpty()) {
        Trace.out("cluster has one node ... NOP");
        return;
      }
      
      Trace.out("copying dir %s from node %s to nodes %s ...", dirPath, nodeName, clusterNodes.toString());
      // The helper runs on the origin node with the same source and destination path. The literal
      // "null" strings fill the unused argument slots.
      su.submit(username, Arrays.asList(nodeName), "GH_SRVMHELPER",
          new String[] {"copydir", dirPath, dirPath, "null", "null",
          Utils.strListToList2(clusterNodes),
          "null", "null"});
      Trace.out("finished copying dir to remaining cluster nodes");
      
    } catch (NotExistsException | ClusterUtilException | UtilException e) {
      Trace.out("mttrans failed due to %s : %s",e.getClass().getName(), e.getMessage());
      throw new TransferException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("mttrans setup failed due to %s : %s",e.getClass().getName(), e.getMessage());
      throw new TransferException(e);
    }
  }


  /**
   * The method for copying data from a remote node from an exported path to local node.
   * The export path from remote is mounted using which the copy is perfrmed.
   * @param exportPath - the snapshot path
   * @param remoteMntPath - the remote mount path
   * @param userInfo - RemoteUserInfo
   * @param owner - owner of the files on the remote node
   * @param srcPath - the source oracle home path
   * @param destPath - the destination oracle home path
   * @param nodeList - the node list
   * @param remoteNode - the remote node to copy from
   * @param imver the version of the image
   * @throws TransferException the transfer exception
   */
  public static void copy(String exportPath, String remoteMntPath, RemoteUserInfo userInfo,  String owner, String srcPath, String destPath, String[] nodeList, String remoteNode, Version imver)
   throws TransferException {
    try {
      Trace.out("Using RHPHELPER to perform local copy");
      // Each node receives the same destPath, and srcPath is read from remoteNode.
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(remoteMntPath, userInfo, owner, false, false, imver);
      String [] destinations = new String [nodeList.length];
      for (int i = 0; i < nodeList.length;i++) {
        destinations[i] = destPath;
      }
      rhphelper.transfer(srcPath, nodeList, destinations, remoteNode);
    } catch (CmdToolUtilException e) {
      Trace.out("CmdToolUtilException: " + e.getMessage());
      throw new TransferException(e);
    } catch (InvalidArgsException e) {
      Trace.out("InvalidArgsException: " + e.getMessage());
      throw new TransferException(e);
    }
  }

  /**
   * The method for copying a set of files across the specified nodes.
   * Note the set of files must be present in the same path on the source and the
   * destination.
   *
   * @param oracleHome - the oracle home that the source path is based on.
   * @param srcPath - the source home path
   * @param userInfo - the remote user info arguments.
   * @param owner - the owner of all the files on the destination
   * @param destPath - the destination to which we are copying.
   * @param nodeList - list of nodes to which we want to transfer.
   * @param ports - the ssh ports to used for ssh, if not using the node ports as
   *                the ssh ports. Can be null for all nodes.
   * @throws TransferException - exception setting up transport.
   */
  public static void copy(String oracleHome, String srcPath,
                          RemoteUserInfo userInfo, String owner,
                          String destPath,
                          String[] nodeList, int[] ports)
                          throws TransferException {
    try {
      oracle.cluster.remote.Transfer transfer = RemoteFactory.getInstance().getTransfer();
      String[] remoteDestDirs = new String[nodeList.length];
      // Every target node receives the same destination directory. "/tmp/" is the staging
      // directory passed to the transfer.
      Arrays.fill(remoteDestDirs, destPath);
      // A null ports array means the node ports are used for ssh on every node.
      transfer.transferDirStructureToNodes(oracleHome,
                                           nodeList, srcPath, null, false,
                                           null, false,
                                           "/tmp/", remoteDestDirs, userInfo, owner, ports);


    } catch (RemoteFileOpException | ClusterException e) {
      Trace.out("%s: %s ", e.getClass().getSimpleName(), e.getMessage());
      throw new TransferException(e);
    }
  }

  /**
   * The method for copying a set of files across the specified nodes.
   * Note the set of files must be present in the same path on the source and the
   * destination.
   *
   * @param oracleHome - the oracle home that the source path is based on.
   * @param srcPath - the source home path
   * @param userInfo - the remote user info arguments.
   * @param owner - the owner of all the files on the destination
   * @param destPath - the destination to which we are copying.
   * @param nodeList - list of nodes to which we want to transfer.
   * @throws TransferException - exception setting up transport.
   */
  public static void copy(String oracleHome, String srcPath,
                          RemoteUserInfo userInfo, String owner,
                          String destPath,
                          String[] nodeList)
      throws TransferException {
    try {
      oracle.cluster.remote.Transfer transfer = RemoteFactory.getInstance().getTransfer();
      String[] remoteDestDirs = new String[nodeList.length];
      // Every target node receives the same destination directory. "/tmp/" is the staging
      // directory passed to the transfer.
      Arrays.fill(remoteDestDirs, destPath);
      transfer.transferDirStructureToNodes(oracleHome,
                                           nodeList, srcPath, null, false,
                                           null, false,
                                           "/tmp/", remoteDestDirs, userInfo, owner);
    } catch (RemoteFileOpException | ClusterException e) {
      Trace.out("%s: %s ", e.getClass().getSimpleName(), e.getMessage());
      throw new TransferException(e);
    }
  }

  /**
   * Copy using rhp boot.
   *
   * @param rhpBoot the RHP BOOt
   * @param srcPath the src path
   * @param userInfo the user info
   * @param owner the owner
   * @param destPath the destination path
   * @param nodeList the node list
   * @param remoteNode the remote node
   * @throws TransferException the transfer exception
   */
  public static void copyUsingRHPBoot(String rhpBoot, String srcPath, RemoteUserInfo userInfo,  String owner, String destPath, String[] nodeList, String remoteNode)
    throws TransferException {
    try {
      Trace.out("Using RHPHELPER to perform local copy");
      // The two true flags select the RHP boot mode of the helper, with rhpBoot in place of a
      // mount path.
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(rhpBoot, userInfo, owner,true,true);
      String [] destinations = new String [nodeList.length];
      for (int i = 0; i < nodeList.length;i++) {
        destinations[i] = destPath;
      }
      rhphelper.transfer(srcPath, nodeList, destinations, remoteNode);
    }    
    catch (CmdToolUtilException e) {
      Trace.out("CmdToolUtilException: " + e.getMessage());
      throw new TransferException(e);
    } catch (InvalidArgsException e) {
      Trace.out("InvalidArgsException: " + e.getMessage());
      throw new TransferException(e);
    }
  }

  /**
   * Copy no  user eq using rhp boot.
   *
   * @param rhpBoot the rhp BOOt
   * @param srcPath the src path
   * @param userInfo the user info
   * @param owner the owner
   * @param destPath the destination path
   * @param nodeList the node list
   * @param remoteNode the remote node
   * @throws TransferException the transfer exception
   */
  public static void copyNoUserEqRHPBoot(String rhpBoot, String srcPath, RemoteUserInfo userInfo,  String owner, String destPath, String[] nodeList, String remoteNode)
    throws TransferException {
      try {
        Trace.out("Using RHPHELPER to perform local copy");
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(rhpBoot, userInfo, owner,true,true);
        String [] destinations = new String [nodeList.length];
        for (int i = 0; i < nodeList.length;i++) {
          destinations[i] = destPath;
        }

        rhphelper.transferNoUserEq(srcPath, nodeList, destinations, owner, remoteNode);
      } catch (CmdToolUtilException | InvalidArgsException e) {
        // This cast requires both caught exception types to be ManageableEntityException
        // subclasses.
        Trace.out("Failed to transer dir structure without user equivalence due to exception " + e.getClass().getName() + ": " + ((ManageableEntityException)e).getMessage());
        // The failure is reported with the source and destination paths, not the underlying
        // exception text.
        throw new TransferException(e, PrGhMsgID.FILE_TRANSFER_FAILED, srcPath, destPath);
      } 
    

  }

  /**
   * The method for creating a snapshot.
   * @param acfs - the acfs object on which the snapshot is placed.
   * @param name - the name of the snapshot.
   * @param parentName - the parent name of the snapshot.
   * @param size - the size of the acfs.
   * @return - acfs path.
   * @throws TransferException - exception transferring oracle home.
   * @throws MaxSnapReachedException - exception when maximum snapshot are created.
   * @throws AlreadyExistsException - exception when the snapshot already exists.
   */
  protected static String createSnapShot(AsmClusterFileSystem acfs, String name, String parentName, int size)
       throws TransferException, MaxSnapReachedException, AlreadyExistsException {

  try {
    GHStorageFactory storageFact = GHStorageFactory.getInstance();
    String mtPt = acfs.getMountPoint();
    OFSUtil acfsUtl = new OFSUtil();
    double freeSpace = acfsUtl.getOFSFreeSpace(mtPt).doubleValue();
    // The size is in gigabytes and becomes bytes here, so 10 gives 10 * 1024^3 = 10,737,418,240
    // bytes.
    double sizeInBytes = (new Integer(size).doubleValue()) * 1024 * 1024 *1024 ;

    Trace.out("freeSpace = " +  freeSpace);
    Trace.out("size to increment in bytes = " +  sizeInBytes);
    // Free space is measured against the requested size, not the file system size. For example, 2
    // GiB free with size 10 gives 20 percent, which triggers the resize below.
    double freePercent = (freeSpace/sizeInBytes) * 100;
    Trace.out("percentage of free space = " +  freePercent);

    // Below 25 percent, the file system grows by the whole requested size. The same size value, in
    // its original unit, is passed to increaseSize.
    if (freePercent < 25.0 ) {
      ASMFactory asmFact = ASMFactory.getInstance();
      Trace.out("increment size = " +  size);
      List<Volume> volList = asmFact.getVolumes(acfs.getVolumeDevice(), acfs.getVolumeName(), acfs.getDiskGroup());
      // The volume behind this file system is taken as the first entry of the lookup result.
      Volume volume = volList.get(0);
      ACFS acfsStorage = storageFact.getACFS(volume);
      acfsStorage.increaseSize(size, mtPt);
    }
    
    ACFSSnapShot snapShot = null;
    // When parentName names an existing snapshot, the new snapshot is made from it. Otherwise it
    // is made from the file system itself.
    boolean isSnapshot = storageFact.isSNAP(parentName, mtPt);
    
    if (isSnapshot) {
      snapShot = storageFact.getACFSSnapShot(acfs, name, parentName);
    } else {
      snapShot = storageFact.getACFSSnapShot(acfs, name);
    }
    // The snapshot is read-write, so the ownership change and helper copy can write into it.
    snapShot  .create(SnapShotType.RW);
    
    // This path has no "swhome" suffix. The first copy method appends it, and its
    // AlreadyExistsException branch rebuilds this same layout by hand, so the two must stay in
    // step.
    return (acfs.getMountPoint() + File.separator + GHConstants.SNAPSHOT_PATH + File.separator + name);
  } catch (CmdToolUtilException e) {
    throw new TransferException(e);
  } catch (NotExistsException e) {
    throw new TransferException(e);
  } catch (ASMException e) {
    throw new TransferException(e);
  } catch (AsmClusterFileSystemException e) {
    throw new TransferException(e);
  } catch (GHCommonException e) {
    Trace.out("GHCommonException encountered");
    // MaxSnapReachedException is a kind of GHCommonException, so it is caught here. It is rethrown
    // as its own type so that callers can handle a full snapshot table apart from other failures.
    if ( e instanceof MaxSnapReachedException) {
      Trace.out("exception is an instance of max snap reached expception");
      throw new MaxSnapReachedException(e);
    } else {
      throw new TransferException(e);
    }
  } catch (SoftwareModuleException e) {
    throw new TransferException(e);
  }

  }

  /**
   * Start exportfs for pathName.
   * @param expName - Resource name.
   * @param expPath - Path to export.
   * @param client - Export filter for nfs.
   * @param plsnr - progress listner to allow tracking of progress of this operation.
   * @return - the address of the HAVIP to mount from.
   * @throws TransferException - exception transferring oracle home.
   */
  public static InetAddress startExportFS(String expName, String expPath, String client, ProgressListener plsnr)
    throws TransferException {
    return startExportFS(expName, expPath, client, true, true, plsnr);
  }

  /**
   * Start exportfs for pathName.
   * @param expName - Resource name.
   * @param expPath - Path to export.
   * @param client - Export filter for nfs.
   * @param plsnr - progress listner to allow tracking of progress of this operation.
   * @param isRW - is rw
   * @param isNoRootSquash - is no root squash
   * @return - the address of the HAVIP to mount from.
   * @throws TransferException - exception transferring oracle home.
   */
  public static InetAddress startExportFS(String expName, String expPath, String client,
           boolean isRW, boolean isNoRootSquash, ProgressListener plsnr)
           throws TransferException {

    try {
      HANFSFactory nfsFact = HANFSFactory.getInstance();
      List<HAVIP> haVips = nfsFact.getHAVIPs();
      // Randomly pick an HAVIP from available HAVIPs, so that not all the
      // requests go to the same HAVIP
      int randnum = (new Random()).nextInt(haVips.size());
      Trace.out("random number for vip : %s", randnum);
      HAVIP havip = haVips.get(randnum);

      String expOpt = getExportOptions( client,  isRW,  isNoRootSquash);
      Trace.out("export option : %s", expOpt);
      SuperUserCmd sCmd = new SuperUserCmd();
      try {
        Trace.out("Retrieving ExportFS res for %s ...", expName);
        ExportFS expfs = nfsFact.getExportFS(expName);
        // This step can be repeated safely: an existing resource is started only when it is not
        // already running.
        if (!expfs.isRunning()) {
          sCmd.submit("GH_StartExportFS", new String[]{"-name", expName}, plsnr);
        }
        Trace.out("ExportFS res for %s is running", expName);
      } catch (NotExistsException e) {
        Trace.out("ExportFS res for %s doesn't exist"+  e, expName);
        String cmd = "addexportfs";
        // The helper expects these arguments in this exact order: command, HAVIP name, resource
        // name, path, client filter, options and tag.
        String[] exportArgs = {cmd, havip.getUserAssignedName(), expName, expPath, client, expOpt, "GH_EXPORT"};
        Trace.out("Add ExportFS Command is ..." +  cmd);
        sCmd.submit("GH_SRVMHELPER", exportArgs);
        Trace.out("Created ExportFS res for %s", expName);

        sCmd.submit("GH_StartExportFS", new String[]{"-name", expName}, plsnr);
        Trace.out("ExportFS res for %s is running",expName);
      }
      return havip.address() ;
    } catch (NotExistsException e) {
      Trace.out("NotExistsException:  " +  e);
      throw new TransferException(e);
    } catch (UtilException e) {
      Trace.out("UtilException:  " +  e);
      throw new TransferException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("SoftwareModuleException:  " +  e);
      throw new TransferException(e);
    }
  }

  /**
   * Gets the export options.
   *
   * @param subnet the subnet
   * @return the export options
   */
  public static String getExportOptions(String subnet) {
    return  getExportOptions(subnet, true, true);
  }

  /**
   * Gets the export options.
   *
   * @param subnet the subnet
   * @param isRW the is rw
   * @param isNoRootSquash the is no root squash
   * @return the export options
   */
  public static String getExportOptions(String subnet, boolean isRW, boolean isNoRootSquash) {
    Trace.out("export fsid number is set by the agent");
    StringBuilder expopt = new StringBuilder();
    // Example results. Linux with rw and no root squash gives "rw,no_root_squash,insecure". With
    // ro it gives "ro,insecure", because no_root_squash is added only with rw.
    expopt.append((isRW ? "rw" : "ro") + ",");
    // workaround for ACFS bug 15986514
    if (DeterminePlatform.getOSName().equals("Solaris") ||
        DeterminePlatform.getOSName().equals("SunOS")) { 
      Trace.out("adding anon=0 options for Solaris as a workaround, ACFS bug 15986514");
      expopt.append("anon=0,");
    }
    // On AIX and Solaris, isNoRootSquash is ignored, and every listed client gets root access. For
    // example, subnet "a,b" on AIX gives "rw,root=@a:@b", and on Solaris "rw,anon=0,root=@a:@b".
    if (DeterminePlatform.getOSName().equals("AIX") ||
        DeterminePlatform.getOSName().equals("SunOS") ||
        DeterminePlatform.getOSName().equals("Solaris")) {
      // On these platforms subnet must not be null. An empty string yields a single empty entry,
      // "root=@".
      String [] subnetArray = subnet.split(",");
      StringBuilder sb = null;
      for (String sub : subnetArray) {
        if (sb == null) {
          sb = new StringBuilder("root=@");
          sb.append(sub);
        } else {
          sb.append(":@");
          sb.append(sub);
        }
      }
      expopt.append(sb.toString());
    } else {
      expopt.append((isNoRootSquash && isRW ? "no_root_squash," : ""));
      expopt.append("insecure");
    }
    return expopt.toString();
  }

  /**
   * Find the ACFS that this mount path is on.
   *
   * @param mPath the mount path.
   * @return the {@link AsmClusterFileSystem}.
   * @throws NotExistsException the not exists exception
   * @throws TransferException the transfer exception
   */
  public static AsmClusterFileSystem findACFS(String mPath) throws NotExistsException, TransferException {
    try {
      Trace.out("Looking for ACFS with mPath = " + mPath);
      ASMFactoryImpl fact = ASMFactoryImpl.getInstance();
      List<AsmClusterFileSystem> acfsList = fact.getAsmClusterFileSystems();
      for ( AsmClusterFileSystem acfs : acfsList) {
        // This is a plain string prefix test with no path-separator boundary, so the first file
        // system in list order whose mount point begins the path wins.
        if ( mPath.trim().startsWith(acfs.getMountPoint().trim())) {
          Trace.out("found acfs with mountpoint = " + acfs.getMountPoint());
          return acfs;
        }  
      }
    } catch (AsmClusterFileSystemException e) {
      throw new TransferException(e);
    } catch (SoftwareModuleException e) {
      throw new TransferException(e);
    }  
    // No match returns null rather than throwing NotExistsException. Callers that dereference the
    // result must check for null.
    return null;
  }
  
  /**
   * Change owner and group id.
   *
   * @param softwareHome the software home
   * @param userid the userid
   * @param groupid the groupid
   * @param node the node
   * @param userInfo the user info
   * @throws TransferException the transfer exception
   */
  public static void changeOwnerAndGroupId(String softwareHome, String userid, String groupid, String node, RemoteUserInfo userInfo)
  throws TransferException {
    changeOwnerAndGroupId(softwareHome, userid, groupid, node, userInfo, true);
  }

  /**
   * Change owner and group id.
   *
   * @param softwareHome the software home
   * @param userid the userid
   * @param groupid the groupid
   * @param node the node
   * @param userInfo the user info
   * @param recursive the recursive
   * @throws TransferException the transfer exception
   */
  public static void changeOwnerAndGroupId(String softwareHome, String userid, String groupid, String node, RemoteUserInfo userInfo, boolean recursive)
    throws TransferException {
    String chOwnerGrpStr=null;

    Trace.out("Change Owner and Group");
    try {
      // The owner is given as numeric "uid:gid", for example "54321:54322".
      chOwnerGrpStr=userid+':'+groupid;

      String [] cmdArgs;
      // A non-recursive change passes no flags and touches only the named path.
      if ( !recursive ) {
        cmdArgs = new String[2];
        cmdArgs[0] = chOwnerGrpStr;
        cmdArgs[1] = softwareHome;
      } else if (DeterminePlatform.getOSName().equals("Solaris") ||
                 DeterminePlatform.getOSName().equals("SunOS") ||
                 DeterminePlatform.getOSName().equals("AIX")) {
        // A recursive change on Solaris and AIX adds -P after -R. On other platforms only -R is
        // used.
        cmdArgs = new String[4];
        cmdArgs[0] = "-R";
        cmdArgs[1] = "-P";
        cmdArgs[2] = chOwnerGrpStr;
        cmdArgs[3] = softwareHome;
      } else {
        cmdArgs = new String[3];
        cmdArgs[0] = "-R";
        cmdArgs[1] = chOwnerGrpStr;
        cmdArgs[2] = softwareHome;
      }

      // A null node runs chown locally through the privileged helper. Otherwise /bin/chown runs on
      // that node without user equivalence, bounded by TIMEOUT.
      if(node==null) {
        SuperUserCmd su = new SuperUserCmd();
        Trace.out("Before Change owner: " + userid + " and group : " +groupid);
        su.submit("GH_Chowner",  cmdArgs);
      } else {
        RemoteFactory rfact = RemoteFactory.getInstance();
        RemoteArgs remargs = new RemoteArgs(userInfo);
        ExecCommandNoUserEq execcmd = rfact.getExecCommandNoUserEq(remargs);
        execcmd.runCmd("/bin/chown", cmdArgs, new String [] {},new String[] {node},TIMEOUT);
      }
    } catch (UtilException e) {
      Trace.out("Util Exception " + e.getMessage());
      throw new TransferException(e, PrGhMsgID.CHANGE_OWNER_FAILED, softwareHome);
    } catch (CompositeOperationException e) {
      Trace.out("CompositeOperationException: " + e.getMessage());
      throw new TransferException(e, PrGhMsgID.CHANGE_OWNER_FAILED, softwareHome);
    } catch (ExecException e) {
      Trace.out("ExecException: " + e.getMessage());
      throw new TransferException(e, PrGhMsgID.CHANGE_OWNER_FAILED, softwareHome);
    } catch (AdminHelperException e) {
      Trace.out("Admin Helper Exception" + e.getMessage());
      throw new TransferException(e, PrGhMsgID.CHANGE_OWNER_FAILED, softwareHome);
    } catch (SoftwareModuleException e) {
      Trace.out("Software Module Exception" + e.getMessage());
      throw new TransferException(e, PrGhMsgID.CHANGE_OWNER_FAILED, softwareHome);
    } catch (NotExistsException e) {
      Trace.out("Not Exist Exception" + e.getMessage());
      throw new TransferException(e, PrGhMsgID.CHANGE_OWNER_FAILED, softwareHome);
    }
  }


  /**
   * Change mode of given thePath to requested mode
   * @param thePath the path
   * @param mode chmod string/file mode bits
   * @param node the node
   * @param userInfo the user info
   * @throws TransferException the transfer exception
   */
  public static void changeMode(String thePath, String mode, String node, RemoteUserInfo userInfo)
    throws TransferException {
    Trace.out("Change the mode of "+ thePath + " to " + mode);
    try {
      String [] cmdArgs = new String[2];
      cmdArgs[0] = mode;
      cmdArgs[1] = thePath;

      // A null node runs chmod locally through the privileged helper. The mode string is passed to
      // chmod unchanged.
      if(node==null) {
        SuperUserCmd su = new SuperUserCmd();
        Trace.out("Local execution of chmod");
        su.submit("GH_Chmode",  cmdArgs);
      } else {
        RemoteFactory rfact = RemoteFactory.getInstance();
        RemoteArgs remargs = new RemoteArgs(userInfo);
        ExecCommandNoUserEq execcmd = rfact.getExecCommandNoUserEq(remargs);
        Trace.out("Executing chmod on: " + node);
        // The remote chmod runs without user equivalence on one node, bounded by TIMEOUT.
        execcmd.runCmd("/bin/chmod", cmdArgs, new String [] {},new String[] {node},TIMEOUT);
      }
    } catch (CompositeOperationException | SoftwareModuleException | UtilException | NotExistsException e) {
      Trace.out("%s: %s",e.getClass().getSimpleName(), e.getMessage());
      throw new TransferException(e);
    }
  }
  
}
