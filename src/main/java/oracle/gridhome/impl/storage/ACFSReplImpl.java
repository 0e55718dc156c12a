/*
 * Replicates ACFS image snapshots to a remote host through ACFSCloneFactory. setupCopyListener
 * starts a clone listener on a new thread and returns its port. applyDelta takes a host and port,
 * finds the ACFS mount point holding the source image and derives snapshot names from image paths.
 * It then picks one of three cloneSnapshot forms, depending on which parent snapshots are known.
 * Lookup and clone errors are rethrown as GHStorageException.
 */
package oracle.gridhome.impl.storage;

import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.acfsclone.ACFSCloneFactory;
import oracle.cluster.deployment.acfsclone.ACFSCloneListenerException;
import oracle.cluster.deployment.acfsclone.ACFSCloneSnapshotException;
import oracle.cluster.impl.deployment.acfsclone.ACFSCloneListenerImpl;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.resources.PrGsMsgID;
import oracle.gridhome.storage.ACFSRepl;
import oracle.gridhome.storage.GHStorageException;
import oracle.ops.mgmt.trace.Trace;

public class ACFSReplImpl implements ACFSRepl
{
  private static final int LSNR_TIMEOUT = 10;

  /**
   * Returns the listener's port as a decimal string, the same form applyDelta's port argument is
   * parsed from.
   */
  public String setupCopyListener() throws GHStorageException
  {
    ACFSCloneListenerImpl acfsCloneLsnr;
    try{
      ACFSCloneFactory acfsCloneFact = ACFSCloneFactory.getInstance();
      acfsCloneLsnr = (ACFSCloneListenerImpl)acfsCloneFact.createACFSCloneListener();
      Trace.out("ReplImpl Begin");
      // The listener runs on its own thread, so this method can return the port while the listener
      // keeps running.
      Thread tObj = new Thread(acfsCloneLsnr);
      if (!tObj.isAlive())
        tObj.start();
      
      Trace.out("ACFSREplImpl Done");
      return Integer.valueOf(acfsCloneLsnr.getPort()).toString();
    }
    catch(ACFSCloneSnapshotException | ACFSCloneListenerException e)
    {
      Trace.out("Hit Exception"+ e.getMessage());
      throw new GHStorageException(e);
    }
  }

  /**
   * Passes no parent images, so the overload below takes its plain-clone branch.
   */
  public void applyDelta(String host, String port, String srcImgPath,
    String destMtPath)
    throws GHStorageException
  {
    Trace.out("destMtPath = %s", destMtPath);
    applyDelta(host, port, srcImgPath, destMtPath, null, null, false);
  }
  
  public void applyDelta(String host, String port, String srcImgPath,
    String destMtpath, String parentImagePath,
    String parentImagePathAtClient, boolean isSnapOnSnap)
    throws GHStorageException
  {
    try
    {
      String srcMtPath = getACFSMountPoint(srcImgPath);
      String snapName = getSnapName(srcImgPath, srcMtPath);
      String srcParentSnap = null;
      String dstParentSnap = null;
      // A non-numeric port throws NumberFormatException, which is not among the caught types and
      // so propagates unwrapped.
      int portnum = Integer.parseInt(port);
      
      Trace.out("parentImagePath : "+parentImagePath+" parentImagePathAtClient : "+parentImagePathAtClient+ " isSnapOnSnap : "+isSnapOnSnap);
      if(parentImagePath != null)
        srcParentSnap = getSnapName(parentImagePath , srcMtPath);
      // The client-side parent is used only for snap-on-snap. Otherwise dstParentSnap stays null
      // and the middle branch below runs, even when a client path is given.
      if(parentImagePathAtClient != null && isSnapOnSnap)
        dstParentSnap = getSnapName(parentImagePathAtClient, destMtpath);
      ACFSCloneFactory acfsCloneFact = ACFSCloneFactory.getInstance();
      // Without a source parent the snapshot is cloned on its own. With one, the clone is issued
      // relative to srcParentSnap, and the destination parent is named as well when it is known.
      if(srcParentSnap == null){
        Trace.out("cloneSnapshot for srcParentSnap null case");
        acfsCloneFact.cloneSnapshot(host,portnum,srcMtPath,snapName,destMtpath);
      }
      else{
        if(dstParentSnap == null){
          Trace.out("cloneSnapshot for dstParentSnap null case");
          //we need to pass snapName(image) as same on destination mount path
          acfsCloneFact.cloneSnapshot(host,portnum,srcMtPath,srcParentSnap,snapName,destMtpath,snapName);
        }else{
          Trace.out("cloneSnapshot for dstParentSnap & srcParentSnap not null case");
          acfsCloneFact.cloneSnapshot(host,portnum,srcMtPath,srcParentSnap,snapName,destMtpath,dstParentSnap,snapName);
        }
      }
      Trace.out("Completed the application of snapshot on remote client");
    }
    catch(AlreadyExistsException | NotExistsException | TransferException | AsmClusterFileSystemException e)
    {
      Trace.out("Exception: %s", ((ManageableEntityException) e).getMessage());
      throw new GHStorageException(PrGsMsgID.IMAGE_REPL_FAILED, e,
          new Object[]{srcImgPath, host, destMtpath});
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("SoftwareModuleException: %s", e.getMessage());
      throw new GHStorageException(e);
    }
    return;
  }

  /**
   * Public form that first looks up the image's own ACFS mount point, then extracts the name.
   */
  public String getSnapName(String imagePath) throws GHStorageException{
    try
    {
      return getSnapName(imagePath, getACFSMountPoint(imagePath));
    }
    catch (AsmClusterFileSystemException | NotExistsException | TransferException e) {
     Trace.out("Exception while retrieveing the snap name " + e.getMessage());
     throw new GHStorageException(e);
   }
   
  }

  /**
   * Returns the path element two levels below the mount point. For mount /u01/mnt (two name
   * elements) and image /u01/mnt/a/b/img1/x, index 4 gives img1. An image path fewer than three
   * levels below the mount makes getName throw IllegalArgumentException.
   */
  private String getSnapName(String imgPath,String mntPath){
    Path mtPathOb = Paths.get(mntPath);
    Path imagePathOb=  Paths.get(imgPath);
    Path snapNameOb = imagePathOb.getName(mtPathOb.getNameCount()+2);
    return snapNameOb.toString();
  }

  /**
   * Finds the ACFS file system that contains the given path through Transfer and returns its mount
   * point.
   */
  private String getACFSMountPoint(String srcImgPath) throws NotExistsException,
    TransferException, AsmClusterFileSystemException
  {
    AsmClusterFileSystem acfs = Transfer.findACFS(srcImgPath);
    return acfs.getMountPoint();
  }
}
