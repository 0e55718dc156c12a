/*
 * Creates and removes one named snapshot on an ACFS file system through OFSUtil, optionally as a
 * snapshot of another snapshot when a parent name is given. Both operations first read the file
 * system's mount point. They then map known ACFS error codes found in the command's failure
 * message to MaxSnapReachedException, AlreadyExistsException or NotExistsException, and fall back
 * to GHStorageException.
 */
package oracle.gridhome.impl.storage;

import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OFSUtil;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.resources.PrGsMsgID;
import oracle.gridhome.storage.ACFSSnapShot;
import oracle.gridhome.storage.GHStorageException;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.storage.SnapShotType;
import oracle.ops.mgmt.trace.Trace;

public class ACFSSnapShotImpl implements ACFSSnapShot
{
  private String  m_snapname = null;
  private AsmClusterFileSystem m_asmcfs = null;
  /**
   * Null selects a plain snapshot in create. Only the three-argument constructor sets it.
   */
  private String  m_parentsnapname = null;

  ACFSSnapShotImpl(AsmClusterFileSystem asmcfs,String sname) throws GHStorageException
  {
    m_snapname = sname;
    m_asmcfs = asmcfs;
  }

  ACFSSnapShotImpl(AsmClusterFileSystem asmcfs,String sname,String pname) throws GHStorageException
  {
    m_snapname = sname;
    m_asmcfs = asmcfs;
    m_parentsnapname = pname;
  }

  public void create(SnapShotType sType) throws GHStorageException, MaxSnapReachedException, AlreadyExistsException, NotExistsException
  {
    String mtpt = getmtpoint();
    // The type's toString form is passed straight to OFSUtil as the snapshot type.
    String snaptype = sType.toString();
    try
    {
    OFSUtil acfsutil = new OFSUtil();
     if (m_parentsnapname == null)
      {
        acfsutil.createSNAP(m_snapname,mtpt, snaptype);
      }
    else // snap-on-snap
     {
      acfsutil.createSNAPONSNAP(m_snapname,mtpt, snaptype,m_parentsnapname);
     }
    }
  catch (CmdToolUtilException ce)
   {
    String m = ce.getMessage();
    Trace.out("message = " + m);
    // Codes are tested in order and the first one found decides the exception. Messages containing
    // none of them become SNAP_CREATE_FAIL.
    if(m.indexOf("ACFS-03212") != -1)
     {
      Trace.out("identified it is snap limit exception");
      // The maximum number of snapshots has been reached for this file system
      throw new MaxSnapReachedException(PrGsMsgID.SNAP_LIMIT_REACHED,ce, new Object[]{m_snapname});
     }
    else if(m.indexOf("ACFS-03050") != -1)
     throw new AlreadyExistsException(PrGsMsgID.SNAP_ALREADY_EXIST,ce,new Object[]{m_snapname});
    else if(m.indexOf("ACFS-03051") != -1) // snap name doesnt exists for snap-on-snap operation
     throw new NotExistsException(PrGsMsgID.SNAP_NOT_EXIST,ce,new Object[]{m_parentsnapname});
    else
     throw new GHStorageException(PrGsMsgID.SNAP_CREATE_FAIL,ce,new Object[]{m_snapname});
   }

  }
  public void delete() throws  GHStorageException, NotExistsException
  {
   String mtpt = getmtpoint();
   try
   {
    OFSUtil acfsutil = new OFSUtil();
    acfsutil.removeSNAP(m_snapname,mtpt);
   }
 catch (CmdToolUtilException ce)
  {
   String m = ce.getMessage();
   // On delete, the not-found code refers to this snapshot itself, so m_snapname is reported
   // rather than a parent.
   if(m.indexOf("ACFS-03051") != -1)
    {
     throw new NotExistsException(PrGsMsgID.SNAP_NOT_EXIST,ce,new Object[]{m_snapname});
    }
  else
   throw new GHStorageException(PrGsMsgID.SNAP_DELETE_FAIL,ce,new Object[]{m_snapname});
  }
 }

 /**
  * Wraps AsmClusterFileSystemException, so a failed mount point lookup reaches create and delete
  * only as GHStorageException.
  */
 private String getmtpoint() throws GHStorageException
  {
   String mtpt = null;
   try
   {
    mtpt = m_asmcfs.getMountPoint();
   }
 catch (AsmClusterFileSystemException asme)
  {
   throw new GHStorageException(asme);
  }
  return mtpt;
 }

}
