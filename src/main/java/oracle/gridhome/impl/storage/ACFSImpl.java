/*
 * Creates, removes and grows an ACFS file system on an ASM volume by driving OFSUtil, turning each
 * CmdToolUtilException into a GHStorageException that names the affected device, volume or disk
 * group. create and delete first resolve the volume's device path through getvoldev. increaseSize
 * acts on the caller's mount point and reads names from the volume only for its error messages.
 */
package oracle.gridhome.impl.storage;

import oracle.cluster.asm.Volume;
import oracle.cluster.asm.VolumeException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OFSUtil;
import oracle.gridhome.resources.PrGsMsgID;
import oracle.gridhome.storage.ACFS;
import oracle.gridhome.storage.GHStorageException;
import oracle.gridhome.storage.InsufficientSpaceException;

public class ACFSImpl implements ACFS
{
  /**
   * Volume given at construction; every operation reads its device path or names from it.
   */
  private Volume m_volobj;


  ACFSImpl(Volume vobj) throws GHStorageException
 {
  m_volobj = vobj;
 }

  public void create(String mpath) throws GHStorageException
  {
   String vdev = getvoldev();
   boolean ismkfs = true;
   try
    {
     OFSUtil acfsutil = new OFSUtil(ismkfs);
     acfsutil.createACFSfs(vdev);
    }
   catch (CmdToolUtilException ce)
    {
     throw new GHStorageException(PrGsMsgID.CREATE_ACFS_FAIL,ce,new Object[]{vdev});
    }

  }
  public void delete() throws GHStorageException
  {
    String vdev = getvoldev();
   try
   {
    OFSUtil acfsutil = new OFSUtil();
    acfsutil.removeACFSfs(vdev);
   }
  catch (CmdToolUtilException ce)
   {
    throw new GHStorageException(PrGsMsgID.DELETE_ACFS_FAIL,ce,new Object[]{vdev});
   }
  }

  public void increaseSize(int increSize, String mountPt) throws GHStorageException, InsufficientSpaceException
  {
   String dgName = m_volobj.getDiskGroup();
   String volName = m_volobj.getVolumeName();
   try
   {
    OFSUtil acfsutil= new OFSUtil();
    acfsutil.increaseSize(increSize, mountPt);
   }
  catch(CmdToolUtilException cmde)
   {
    // A message with that code becomes InsufficientSpaceException naming the disk group. Any other
    // failure becomes GHStorageException naming the volume and the mount point.
    String m = cmde.getMessage();
    if(m.contains("ACFS-03171")) // The dg does not have enough space to resize the volume
     {
      throw new InsufficientSpaceException(PrGsMsgID.DG_NOT_ENOUGH_SPACE,cmde,new Object[]{dgName});
     }
    else
     {
      throw new GHStorageException(PrGsMsgID.VOL_RESIZE_FAIL,cmde,new Object[]{volName,mountPt});
     }
   }
  }

  /**
   * Wraps the volume's VolumeException in GHStorageException, so callers of create and delete deal
   * with one exception type.
   */
  private String getvoldev() throws GHStorageException
  {
   String voldev = null;
   try
   {
    voldev = m_volobj.getVolumeDevice();
   }
  catch (VolumeException ve)
   {
    throw new GHStorageException(PrGsMsgID.GET_VOLDEV_FAIL,ve,new Object[]{m_volobj.getVolumeName()});
   }
   return voldev;
  }
}
