/*
 * A singleton factory that hands out new storage wrappers (volumes, ACFS file systems, snapshots,
 * replication) and mounts or unmounts file systems on a list of cluster nodes. Both public
 * mountFileSystem overloads and the remote-user layered mount go through internalMountFS, which
 * asks the first node for its OS, picks the mount binary and options, and runs mount as root on
 * every node. The layered mount without user info instead submits three privileged actions in
 * order: olfscmd repltree, olfscmd delpatchfiles, then the mount. Failures from the cluster
 * libraries are rewrapped as GHStorageException, with the OLFS paths given as message arguments.
 */
package oracle.gridhome.impl.storage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OFSUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NoSuchIdentifierException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGsMsgID;
import oracle.gridhome.storage.ACFS;
import oracle.gridhome.storage.ACFSRepl;
import oracle.gridhome.storage.ACFSSnapShot;
import oracle.gridhome.storage.GHStorageException;
import oracle.gridhome.storage.MountType;
import oracle.gridhome.storage.Volume;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.trace.Trace;

public class GHStorageFactoryImpl {

  /**
   * The one shared instance, created on the first getInstance call and never replaced.
   */
  private static GHStorageFactoryImpl s_instance = null;

  private GHStorageFactoryImpl() throws GHCommonException {

  }

  //implement as singleton 
  public static synchronized GHStorageFactoryImpl getInstance()
    throws GHCommonException {

    // The method is synchronized, so two threads making the first call at once still create only
    // one instance.
    if (null == s_instance) {
      s_instance = new GHStorageFactoryImpl();
    }
    return s_instance;

  }

  /**
   * Each getter builds a new wrapper on every call and caches nothing, so two calls with the same
   * arguments give distinct objects.
   */
  public Volume getVolume(DiskGroup dg,
                          String name) throws GHCommonException {
    return (new VolumeImpl(dg, name));
  }


  public ACFS getACFS(oracle.cluster.asm.Volume vol) throws GHCommonException {
    return (new ACFSImpl(vol));
  }


  public ACFSSnapShot getACFSSnapShot(AsmClusterFileSystem asmcfs,
                                      String snapdirectory) throws GHCommonException {
    return (new ACFSSnapShotImpl(asmcfs, snapdirectory));
  }
  
  public ACFSSnapShot getACFSSnapShot(AsmClusterFileSystem asmcfs, String snapdirectory, String iquser) throws GHCommonException {
    return new ACFSSnapShotImpl(asmcfs,snapdirectory,iquser);

  }
  
  public ACFSRepl getACFSRepl() throws GHCommonException {
    return new ACFSReplImpl();
  }


  /**
   * Passes isReRun as false, so a node that reports the mount point as busy fails the whole call.
   */
  public void mountFileSystem(String havipname,
                              String fileSystem, String mountPoint,
                              MountType type, String[] nodelist,RemoteUserInfo uinfo) throws GHStorageException {
    try 
    {
      mountFileSystem(havipname,fileSystem, mountPoint,type, nodelist,uinfo,false);
    }
    catch(GHStorageException e)
    {
        throw new GHStorageException(e);
    }
  }
  
  /**
   * isReRun becomes internalMountFS's isIgnoreMountBusyError, so a rerun can tolerate nodes where
   * the export is already mounted; a per-node CompositeOperationException is wrapped into
   * GHStorageException.
   */
  public void mountFileSystem(String havipname,
                              String fileSystem, String mountPoint,
                              MountType type, String[] nodelist,RemoteUserInfo uinfo,boolean isReRun) throws GHStorageException {
    try 
    {
      internalMountFS(havipname,fileSystem,
                      null,null,
                      mountPoint,type,
                      nodelist,uinfo,false,isReRun);
    }
    catch(CompositeOperationException compe)
    {
      throw new GHStorageException(compe);
    }
  }
  
  /**
   * Defaults isGIHome to false, so olfscmd is taken from the CRS home and not from aupath.
   */
  public void mountLayeredFileSystem(String aupath,
          String agpath,
          String mountPoint,
          String[] nodelist,String giuser) throws GHStorageException {
      mountLayeredFileSystem(aupath,agpath, mountPoint,
                             nodelist,giuser,false);
  }

  /**
   * The three privileged steps run in a fixed order: repltree, then delpatchfiles on agpath, then
   * the olfs mount. Each one targets the listed nodes, or the local node when nodelist is null or
   * empty. A failure in any step stops the later ones and surfaces as MOUNT_OLFS_FAILED.
   */
  public void mountLayeredFileSystem(String aupath,
          String agpath,
          String mountPoint,
          String[] nodelist,String giuser,boolean isGIHome) throws GHStorageException {
    try 
    {
      String mopt;
      String cmd = aupath + "/bin/olfscmd";
      // Unless the caller says aupath is a GI home, the olfscmd path built from aupath is replaced
      // by the one under the CRS home found by Util.
      if( !isGIHome){
          String crsHome = new Util(). getCRSHome();
          cmd = crsHome + "/bin/olfscmd";
      }
      // For the GH_ExecRootScript action the tool path goes first in the argument array, for
      // example [crs/bin/olfscmd, repltree, aupath, agpath].
      String cmdArgs[] = new String[4];
      cmdArgs[0] = cmd;
      cmdArgs[1] = "repltree";
      cmdArgs[2] = aupath;
      cmdArgs[3] = agpath;
      
      Trace.out("Perform repl tree command before mount operation");
      
      SuperUserCmd su = new SuperUserCmd();
      // The node-list form of submit takes giuser before the nodes, and the local form takes it
      // after the action name.
      if (nodelist != null && nodelist.length > 0)
    	  su.submit(giuser,Arrays.asList(nodelist), "GH_ExecRootScript", cmdArgs);
      else
    	  su.submit("GH_ExecRootScript", giuser, cmdArgs);

      Trace.out("Perform delpatch files before mount");
      String delPatchFilesArgs[] = new String[3];
      delPatchFilesArgs[0] = cmd;
      delPatchFilesArgs[1] = "delpatchfiles";
      delPatchFilesArgs[2] = agpath;
      
      if (nodelist != null && nodelist.length > 0)
    	  su.submit(giuser,Arrays.asList(nodelist), "GH_ExecRootScript", delPatchFilesArgs);
      else
    	  su.submit("GH_ExecRootScript", giuser, delPatchFilesArgs);

      String mnt_cmd = "/bin/mount";
      if (DeterminePlatform.getOSName().equals("AIX")) {
          mnt_cmd = "/usr/sbin/mount";
      }
      else if (DeterminePlatform.getOSName(). equals("SunOS") ||  DeterminePlatform.getOSName(). equals("Solaris") || DeterminePlatform.getOSName(). equals("HP-UX")) {
          mnt_cmd = "/usr/sbin/mount";
      }

      String []mntArgs = new String[3];
      Map<String, CommandResult> resultMap = null;

      //Now mount the AU path to the ACFS Mount point 
      mopt=null;

      Trace.out("Mounting AU path " +aupath+" and AG path "+agpath+" to "+mountPoint);
      // For agpath "/ag" this gives "-t olfs -o /ag". The GH_MountFS arguments are ordered source,
      // mount point, options.
      mopt = "-t olfs -o "+agpath;
    
      mntArgs[0] = aupath;
      mntArgs[1] = mountPoint;
      mntArgs[2] = mopt;

      if (nodelist != null && nodelist.length > 0)
          su.submit(Arrays.asList(nodelist), "GH_MountFS", mntArgs);
      else
          su.submit("GH_MountFS", mntArgs);
    }
    catch(AdminHelperException e)
    {
          // Every caught failure type maps to the same MOUNT_OLFS_FAILED message, with aupath,
          // agpath and mountPoint as its arguments.
          throw new GHStorageException(PrGsMsgID.MOUNT_OLFS_FAILED,e,new Object[]{aupath,agpath,mountPoint});
    }
    catch(NotExistsException e)
       {
         throw new GHStorageException(PrGsMsgID.MOUNT_OLFS_FAILED,e,new Object[]{aupath,agpath,mountPoint});
       }
    catch(ExecException ex)
    {
             throw new GHStorageException(PrGsMsgID.MOUNT_OLFS_FAILED,ex,new Object[]{aupath,agpath,mountPoint});
    }
    catch(InvalidArgsException arg)
    {
              throw new GHStorageException(PrGsMsgID.MOUNT_OLFS_FAILED,arg,new Object[]{aupath,agpath,mountPoint});
    }
    catch (SoftwareModuleException e) {
      throw new GHStorageException(PrGsMsgID.MOUNT_OLFS_FAILED,e,new Object[]{aupath,agpath,mountPoint});
      
    } catch (UtilException e) {
      throw new GHStorageException(PrGsMsgID.MOUNT_OLFS_FAILED,e,new Object[]{aupath,agpath,mountPoint});
    }
  }
  
  
  /**
   * Runs repltree as giuser on every node through a remote exec with a 300-second timeout, then
   * mounts through internalMountFS in OLFS mode without ignoring busy errors. A
   * CompositeOperationException from either step propagates unwrapped, because the method declares
   * it.
   */
  public void mountLayeredFileSystem(String aupath,

                                     String agpath,
                                     String mountPoint,
                                     String[] nodelist,
                                     RemoteUserInfo uinfo,String giuser) throws GHStorageException,CompositeOperationException 
  {
    try
    {
      String cmd = aupath + "/bin/olfscmd";
      // Unlike the SuperUserCmd variant, runCmd receives the olfscmd path separately, so the array
      // holds only the subcommand and its two paths.
      String cmdArgs[] = new String[3];
      cmdArgs[0] = "repltree";
      cmdArgs[1] = aupath;
      cmdArgs[2] = agpath;
      String[] env = new String[0];
      int timeout = 300;
      RemoteFactory rFact = RemoteFactory.getInstance();
      ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uinfo,giuser);
            
      execcmd.runCmd(cmd, cmdArgs, env, nodelist,timeout);    
    }
    catch(ExecException ex)
    {
      throw new GHStorageException(PrGsMsgID.MOUNT_OLFS_FAILED,ex,new Object[]{aupath,agpath,mountPoint});
    }
    catch(InvalidArgsException arg)
    {
      throw new GHStorageException(PrGsMsgID.MOUNT_OLFS_FAILED,arg,new Object[]{aupath,agpath,mountPoint});
    }

    internalMountFS(null,null,
                    aupath,agpath,
                    mountPoint,null,
                    nodelist,uinfo,true,false);
  }

  
  
 /**
  * nodelist must hold at least one node, because nodelist[0] is read before any check. That node's
  * OS alone decides the mount binary and options used on all nodes. The mount runs as root through
  * the uinfo connection, with a 300-second timeout per call.
  */
 private void internalMountFS(String havipname,
                               String fileSystem,
                               String aupath,
                               String agpath,
                               String mountPoint,
                               MountType type,
                               String[] nodelist,
                               RemoteUserInfo uinfo,boolean isOLFS,boolean isIgnoreMountBusyError) throws GHStorageException,CompositeOperationException
  {

    Trace.out("Internal mounting");
    String mntArgs[]=new String[3];
    String[] env = new String[0];
    int timeout = 300;
    Map<String, CommandResult> resultMap = null;
    String mopt = null;
    String exportPath;
    String mnt_cmd = "/bin/mount";
    String OSName;
    try
    {
      RemoteFactory rfact = RemoteFactory.getInstance();
      OSName=rfact.getPlatform(nodelist[0],uinfo);
      Trace.out("OS of remote node "+OSName); 
    }catch(InvalidArgsException iae){
          throw new GHStorageException(iae);
    }catch(ExecException e){
       throw new GHStorageException(e); 
    }
       
    // AIX, SunOS, Solaris and HP-UX use /usr/sbin/mount; any other reported OS keeps /bin/mount.
    if(OSName.equals("AIX"))
    {
      mnt_cmd = "/usr/sbin/mount";
    }
    else
    if((OSName.equals("SunOS")) || (OSName.equals("Solaris")) || (OSName.equals("HP-UX"))) {
      mnt_cmd = "/usr/sbin/mount";
    }
   
    try 
    {
        //Using execcmd jpkg to create a mount
        Trace.out("Mount OLFS thru mount command");
        // The OLFS arguments are ordered source, mount point, options. The NFS arguments below are
        // ordered options, export, mount point.
        if(isOLFS)
        {
            Trace.out("AU path = "+aupath);
            Trace.out("AG path = "+agpath);
            mopt = "-t olfs -o "+agpath;
            mntArgs[0] = aupath;
            mntArgs[1] = mountPoint;
            mntArgs[2] = mopt;
        }
        else
        {
        // type must be non-null on this NFS path, or toString throws a NullPointerException.
        String mounttype = type.toString();
        Trace.out("HAVIP name = "+havipname);
        
        Trace.out("Export Path = "+fileSystem);
        
        // Any type whose text is not READONLY, ignoring case, mounts read-write. AIX drops tcp and
        // uses actimeo=1, Solaris and HP-UX drop only tcp, and the default keeps tcp.
        if(mounttype.equalsIgnoreCase("READONLY"))
        {
          mopt = "-o ro,hard,nointr,rsize=32768,wsize=32768,timeo=600,tcp,actimeo=0";
          if(OSName.equals("AIX"))
          {
            mopt = "-o ro,hard,nointr,rsize=32768,wsize=32768,timeo=600,actimeo=1";
          }
          else if((OSName.equals("SunOS")) || (OSName.equals("Solaris") || OSName.equals("HP-UX"))) 
          {
            mopt = "-o ro,hard,nointr,rsize=32768,wsize=32768,timeo=600,actimeo=0";
          }
        }
        else
        {
          mopt = "-o rw,hard,nointr,rsize=32768,wsize=32768,timeo=600,tcp,actimeo=0";
          if(OSName.equals("AIX"))
          {
            mopt = "-o rw,hard,nointr,rsize=32768,wsize=32768,timeo=600,actimeo=1";
          }
          else if((OSName.equals("SunOS")) || (OSName.equals("Solaris" ))|| (OSName.equals("HP-UX")))
          {
            mopt = "-o rw,hard,nointr,rsize=32768,wsize=32768,timeo=600,actimeo=0";
        }
          }
           
    
            // For example, havipname "hv1" and fileSystem "/exp" give the export "hv1:/exp".
            exportPath = havipname + ":"+fileSystem;
        mntArgs[0] = mopt;
            mntArgs[1] = exportPath; 
            mntArgs[2] = mountPoint;
    }
         Trace.out("Mount Path = "+mountPoint);

       
         RemoteFactory rFact = RemoteFactory.getInstance();
         ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uinfo,"root");
         resultMap  = execcmd.runCmd(mnt_cmd, mntArgs, env, nodelist, timeout);

    }
    catch(CompositeOperationException coe)
    {
        // OLFS callers receive the raw composite exception, so they keep the per-node failures.
        if(isOLFS== true)
            throw coe;  
            
        String platform = OSName;
        Set<Object> failNodes = new HashSet<Object>();
        failNodes = coe.getFailures();
        Object[] array = failNodes.toArray();

        // Each failed node is checked in turn, and the first one that is not a recognised busy
        // error throws. The mount is treated as a success only if every failed node reports busy
        // and busy errors are ignored.
        for (int i = 0; i < array.length; i++) 
        {
            Trace.out("Processing node " + array[i]);
               resultMap = coe.getResultMap();
               String errMesg;
            try
            {
               errMesg = coe.getErrorMessage((String)array [i]);
            }catch(NoSuchIdentifierException ne){
                   throw new GHStorageException(ne);
            }
            int oscode = 0;
            oscode = resultMap.get(array[i]).getOSErrCode();
       
         // A failure counts as busy only if the message contains "busy" and the exit code is 32 on
         // Linux or 33 on SunOS or Solaris, where the platform is that of the first node. For
         // example, exit code 32 with "is busy" on Linux is skipped when isIgnoreMountBusyError is
         // true.
         if(((platform.equals("Linux") && oscode == 32) ||
          ((platform.equals("SunOS") || platform.equals("Solaris")) && oscode == 33)) && errMesg.contains("busy"))
            {
                if (!isIgnoreMountBusyError)
                    throw new GHStorageException(coe);
                                              
          Trace.out("Ignoring mount busy or already exists error");
            }  
            else{
                    throw new GHStorageException(coe);
            }
             
        }
    }
    catch(ExecException e)
    {
        // OLFS failures get the MOUNT_OLFS_FAILED message with the three paths; NFS failures are
        // wrapped without a message ID.
        if(isOLFS == true)
      throw new GHStorageException(PrGsMsgID.MOUNT_OLFS_FAILED,e,new Object[]{aupath,agpath,mountPoint});
    else
      throw new GHStorageException(e);
    }
    catch(InvalidArgsException arg)
    {
        if(isOLFS == true)
            throw new GHStorageException(PrGsMsgID.MOUNT_OLFS_FAILED,arg,new Object[]{aupath,agpath,mountPoint});
         else
      throw new GHStorageException(arg);
    }
        
 
    
   }
    
  /**
   * As in internalMountFS, nodelist[0] is read to learn the platform, so nodelist must be
   * non-empty. The timeout is 300 seconds per run.
   */
  public void unmountFileSystem(String mountPoint,
                                String[] nodelist,
                                RemoteUserInfo uinfo) throws GHStorageException 
  {
    String mnt_cmd = "/bin/umount";
    String[] env = new String[0];
    String []dismntargs = new String[1];
    String OSName;
    int timeout = 300;
       
    try
    {
      RemoteFactory rfact = RemoteFactory.getInstance();
      OSName = rfact.getPlatform(nodelist[0],uinfo);
      Trace.out("OS of remote node "+OSName); 
    }catch(InvalidArgsException iae){
          throw new GHStorageException(iae);
    }catch(ExecException e){
       throw new GHStorageException(e); 
    }   
    
    if(OSName.equals("AIX"))
    {
      mnt_cmd = "/usr/sbin/umount";
    }
    else if((OSName.equals("SunOS")) || (OSName.equals("Solaris")) || (OSName.equals("HP-UX"))) 
    {
      mnt_cmd = "/usr/sbin/umount";
    }
   
    //Now unmount the Path
    dismntargs[0] = mountPoint;
    Trace.out("UnMounting path "+mountPoint);
     
    // With no user info, the unmount goes through the privileged GH_DismountFS action; only the
    // remote branch runs the platform-chosen umount binary as root.
    if(uinfo == null)
    {
        try 
         {
                   SuperUserCmd su = new SuperUserCmd();
                    if (nodelist != null && nodelist.length > 0) {
        
                        su.submit(Arrays.asList(nodelist), "GH_DismountFS", dismntargs);
                     } else {
                              su.submit("GH_DismountFS", dismntargs);
                     }
        
         }catch(AdminHelperException e)
        {
           throw new GHStorageException(e);
        }catch(NotExistsException e)
        {
           throw new GHStorageException(e);
         }catch (SoftwareModuleException e) {
            throw new GHStorageException(e);
           } 
        catch (UtilException ue) {
            throw new GHStorageException(ue);
          } 
         
    }
    else
    {
    // Any per-node, exec or argument failure is wrapped as GHStorageException without a message
    // ID.
    try {
      RemoteFactory rFact = RemoteFactory.getInstance();
      ExecCommandNoUserEq execcmd =rFact.getExecCommandNoUserEq(uinfo, "root");
      execcmd.runCmd(mnt_cmd, dismntargs, env, nodelist, timeout);
    }
    catch(CompositeOperationException coe)
      {
        throw new GHStorageException(coe);
      }
    catch(ExecException e)
      {
        throw new GHStorageException(e);
      }
    catch(InvalidArgsException  arg)
    {
        throw new GHStorageException(arg);
    }
    }
    
  }

 /**
  * Delegates to OFSUtil.isSNAP. A tool error becomes GHStorageException carrying only its message
  * text, not the original exception as cause.
  */
 public boolean isSNAP(String userid,
                       String snapdir) throws GHStorageException {
    boolean issnap = false;
    try 
    {
      OFSUtil acfsutil = new OFSUtil();
      issnap =acfsutil.isSNAP(userid,snapdir);
    }
    catch(CmdToolUtilException ce)
    {
    	throw new GHStorageException(ce.getMessage()); 
    }
 return issnap;  
}
  
}
