package oracle.gridhome.impl.operation;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.asm.ASMException;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OFSUtil;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.storage.ACFS;
import oracle.gridhome.storage.ACFSSnapShot;
import oracle.gridhome.storage.GHStorageException;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.storage.InsufficientSpaceException;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.storage.SnapShotType;
import oracle.gridhome.storage.Volume;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class BaseOperationImpl {

   protected Repository m_repository;
   protected GHOperationCommonImpl.ContainerType m_containerType;
   protected MessageBundle m_msgBndl;
   protected GHOperationCommonImpl m_ghOpCommonImpl;
   protected GridHomeServer m_ghs;
   protected GridHomeClient m_ghc;
   protected ProgressListener m_plsnr;
   protected boolean m_noContainer = false;

   static final String LSEP = System.getProperty("line.separator");

   protected GridHomeFactory.RHPMode m_mode = null;

   protected AsmClusterFileSystem createACFS(Image image, int volSize)
           throws OperationException {
      try {
         String name = image.getImageName();
         String volName = null;
         String dgname = null;
         Volume volStorage = null;
         ASMFactory asmFact = null;
         AsmClusterFileSystem acfs = null;
         GHStorageFactory storageFact = null;
         String ckptName = null;

         Trace.out("Start of ACFS creation for " + name);

         String storagePath = m_ghs.getStoragePath()
                 + File.separator + "images";

         storageFact = GHStorageFactory.getInstance();
         ImageFactory fact = ImageFactory.getInstance(m_repository);
         asmFact = ASMFactory.getInstance();

         // Read the checkpoint for storage and if it is not set then
         // create the volume
         ckptName = GHOperationType.IMG_CREATE.GH_IMG_CRVOL.toString();
         // Each of the three phases (create volume, create and mount filesystem, start filesystem)
         // marks its start, then skips its work when an earlier run already recorded "TRUE". This
         // lets a failed import resume where it stopped.
         writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
         if (!readGHCheckpoint(ckptName).equals("TRUE"))
         {
            // Get Diskgroups assigned to this Grid Home
            List<DiskGroup> dgList = m_ghs.diskGroups();
            // If Diskgroup List does not return with atleast one DG
            // then GHS is not configured, throw exception asking
            // user to configure GHS
            if(dgList.size() == 0)
            {
               // No disk group means the server is not configured; the error asks for
               // configuration before any volume is attempted.
               String errmsg = m_msgBndl.getMessage("1067", true);
               throw new OperationException(errmsg);
            }
            
            int dgIndex = 0;
            boolean isVolCreated = false;
            DiskGroup diskGroup = null;
            
            // Create Volume to manage subsequently uploaded working copies of
            // this Grid Home. In case if the Disk Group is unable to provide
            // the space required for this Volume, try with the next Diskgroup
            // returned by the list of GHS DG.   
            int numTries = 1;
            // Each pass tries one disk group with a fresh random name. Only insufficient space
            // moves to the next disk group. A name collision retries the same disk group, and
            // numTries is never reset, so ten collisions in total across all disk groups end the
            // operation with message 1165.
            while (!isVolCreated) 
            {
               // Get the DiskGroup for this index
               diskGroup = dgList.get(dgIndex);
               
               // Create volume with a random name
               volName = "ghvol" + (int)(Math.random()*999999);
               
               Trace.out("Volume Name = " + volName);
               volStorage = storageFact.getVolume(diskGroup, volName);

               try 
               {
                  Trace.out("Volume size = " + volSize);
                  volStorage.create(volSize);                     
                  isVolCreated = true;
               }
               catch(InsufficientSpaceException e)
               {
                  String diskGroupName = diskGroup.getUserAssignedName();
                  Trace.out("Insufficient space encountered for diskgroup : " 
                            + diskGroupName);
                  dgIndex++;
                  // Throw Exception if Insufficient space for all the 
                  // Diskgroups returned by the list
                  if (dgIndex == dgList.size())
                  {
                     // The message names only the last disk group tried, although every one lacked
                     // space.
                     String errmsg = m_msgBndl.getMessage(
                           "1164", true,
                           new Object[]{diskGroupName, e.getMessage()});

                     throw new OperationException(errmsg);
                  }
               } 
               // a volume with this name already exists, try again
               catch (AlreadyExistsException e) 
               {
                  Trace.out("The volume " + volName + " already exists, "
                          + "number of tries = " + numTries);
                  numTries++;
                  if (numTries > 10) 
                  {
                     String errmsg = m_msgBndl.getMessage("1165", true);
                     throw new OperationException(errmsg);
                  }
                  continue;
               }
            }
            
            dgname = diskGroup.getUserAssignedName();
            image.setDiskGroup(dgname);
            image.setVolume(volName);
            // The disk group and volume must be saved in the image before the success checkpoint.
            // A rerun that skips this phase rebuilds volStorage from exactly these two image
            // fields.
            fact.updateImage(image);
            writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
         }
         else
         {
            volName = image.getVolume();
            dgname = image.getDiskGroup();
            volStorage = storageFact.getVolume(
                    asmFact.getDiskGroup(dgname), volName);
         }

         ckptName = GHOperationType.IMG_CREATE.GH_IMG_CRFS.toString();
         writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
         if (!readGHCheckpoint(ckptName).equals("TRUE")) 
         {

            // Create ACFS
            asmFact = ASMFactory.getInstance();
            List<oracle.cluster.asm.Volume> volList = asmFact.getVolumes(
                    volStorage.getVolumeDevice(), volName, dgname);
            // Assumes the lookup returns at least one volume for this device, name and disk group.
            oracle.cluster.asm.Volume volume = volList.get(0);
            ACFS acfsStorage = storageFact.getACFS(volume);
            // Mount point creation
            // getting a 'random' sub-dir name for the image into the images
            // folder to avoid collision.
            String mtPath = storagePath + File.separator
                    + getInternalName(name, true)
                    + (int)(Math.random()*999999);
            
           
            
            String rerunStr = getParamValue(
                            InternalParameter.IMPORT_IMAGE_RERUN.toString());
            // A rerun counts only when the parameter is exactly "TRUE". A missing value means
            // first run.
            boolean rerun = rerunStr != null && rerunStr.equals("TRUE") ? true : false;
            
            boolean mkfsDoneAtFirstRun = false;
            Trace.out("before acfs storage create mount point path, rerun :" + rerun);
            try
            {
               acfsStorage.create(mtPath);
            }
            catch(GHStorageException e) {
                Trace.out("GHStorageException: "+e);
                // error ACFS-01010 is expected in case of import image rerun
                if (rerun && e.getMessage().contains("ACFS-01010"))
                {
                    // Remembered so that PRCA-1022 from GH_CreateFS is tolerated only when mkfs
                    // also reported ACFS-01010 in this same rerun.
                    mkfsDoneAtFirstRun = true;
                    Trace.out("ignoring this error for rerun");
                }
                else
                {
                    throw new OperationException(e);
                }
            }
            
            // The CRS user is passed to GH_CreateFS so the new filesystem is set up for that user.
            new Util().getCRSHome();
            String[] CmdArgs = {" -d ", volStorage.getVolumeDevice(),
                "-m", mtPath, " -u ",
                new Util().getCRSUser(),
                "-gh"
            };

            SuperUserCmd sCmd = new SuperUserCmd();
            
            Trace.out("before submitting createfs");
            try 
            {
            	sCmd.submit("GH_CreateFS", CmdArgs, null);
            } 
            catch (AdminHelperException e) 
            {
                Trace.out("AdminHelper Exception");
                // error PRCA-1022 is expected in case of import image rerun
                if (rerun && mkfsDoneAtFirstRun && e.getMessage().contains("PRCA-1022") )
                {
                    Trace.out("ignoring this error for rerun");
                } 
                else
                { 
                    throw new OperationException(e);
                }
            }
            
            Trace.out("after createfs command");
           
            // The software home lives in the "swhome" subdirectory of the new mount point.
            String homePath = mtPath + File.separator + "swhome";
            image.setHomePath(homePath);
            fact.updateImage(image);
            Trace.out("Saved home directory " + homePath);

            writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
         }

         ckptName = GHOperationType.IMG_CREATE.GH_IMG_STFS.toString();;
         writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
         if (!readGHCheckpoint(ckptName).equals("TRUE"))
         {
            // Get the acfs from devicename
            acfs = asmFact.getAsmClusterFileSystem(volStorage.getVolumeDevice());
            try
            {
               acfs.start();
            }
            catch (AlreadyRunningException e) 
            {
               Trace.out("AlreadyRunningException:  " + e.getMessage());
            }
            Trace.out("End of ACFS creation for " + name);
            writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
         }
         else
           acfs = asmFact.getAsmClusterFileSystem(volStorage.getVolumeDevice());
         // On every path the filesystem handle is looked up again from the volume device, so a
         // resumed run returns the same object type as a fresh one.
         return acfs;
      } 
      catch (AdminHelperException e) 
      {
         Trace.out("AdminHelper Exception");
         throw new OperationException(e);
      } 
      catch (ACEException e) 
      {
         Trace.out("ACE Exception");
         throw new OperationException(e);
      } 
      catch (ImageException e) 
      {
         Trace.out("Image Exception");
         throw new OperationException(e);
      } 
      catch (RepositoryException e) 
      {
         Trace.out("Repository Exception");
         throw new OperationException(e);
      } 
      catch (NotExistsException e) 
      {
         Trace.out("NotExists Exception");
         throw new OperationException(e);
      } 
      catch (GridHomeServerException e) 
      {
         Trace.out("GridHomeServer Exception");
         throw new OperationException(e);
      } 
      catch (GHCommonException e) 
      {
         Trace.out("GHCommon Exception");
         throw new OperationException(e);
      } 
      catch (SoftwareModuleException e)
      {
         Trace.out("SoftwareModule Exception");
         throw new OperationException(e);
      }
      catch (UtilException e)
      {
         Trace.out("Util Exception");
         throw new OperationException(e);
      }
   }

   protected String createSnapShot(AsmClusterFileSystem acfs, 
           String name, String parentName, int size) throws OperationException, 
           MaxSnapReachedException, AlreadyExistsException {
       return createSnapShot(acfs, name, parentName, size, false);
   }
   
   protected String createSnapShot(AsmClusterFileSystem acfs, 
           String name, String parentName, int size, boolean readOnlySnap) throws OperationException, 
      MaxSnapReachedException, AlreadyExistsException 
   {
      try
      {
         GHStorageFactory storageFact = GHStorageFactory.getInstance();
          
         String mtPt = acfs.getMountPoint();
         OFSUtil acfsUtl = new OFSUtil();
         double freeSpace = acfsUtl.getOFSFreeSpace(mtPt).doubleValue();
         // The size provided to grow the parent volume.
         // This size is in gigabytes. So need to convert this to bytes.
         double sizeInBytes = (new Integer(size).doubleValue() * 1024 * 1024 * 1024);
         Trace.out("freeSpace = " + freeSpace);
         Trace.out("size to increment in bytes = " + sizeInBytes);
         // The free space is compared with the requested growth, not with the volume size.
         // Example: size 10 gives 10737418240 bytes; with 2 GiB free this is 20 percent, below 25,
         // so the volume grows by 10 GB. With size 0 the ratio is infinite or NaN and never below
         // 25, so nothing grows.
         double freePercent = (freeSpace/sizeInBytes) *100;
         Trace.out("percentage of free space = " + freePercent);
         // If the free percentage is less than 25 percent then try to increment 
         // the size of the parent volume.

         if(freePercent < 25)
         {
            ASMFactory asmFact = ASMFactory.getInstance();
            Trace.out("increment size = " + size);
            // ACFS volume increment
            List<oracle.cluster.asm.Volume> volList = asmFact.getVolumes(
                  acfs.getVolumeDevice(),
                  acfs.getVolumeName(),
                  acfs.getDiskGroup());
            oracle.cluster.asm.Volume volume = volList.get(0);
            ACFS acfsStorage = storageFact.getACFS(volume);
            acfsStorage.increaseSize(size,mtPt);
         }
         // Snapshot of a snapshot only when the parent name is given
         // and is itself a snapshot.
         ACFSSnapShot snapShot = null;
         boolean isSnapshot;
         if(parentName == null)
            isSnapshot = false;
         else
            isSnapshot = storageFact.isSNAP(parentName,mtPt);
         // A snapshot is taken of the parent only when the parent is itself a snapshot on this
         // mount point; otherwise it is taken of the filesystem.
         if(isSnapshot) 
            snapShot = storageFact.getACFSSnapShot(acfs, name, parentName);
         else
            snapShot = storageFact.getACFSSnapShot(acfs, name);
         if (readOnlySnap) {
            snapShot.create(SnapShotType.R);
         }
         else {
            snapShot.create(SnapShotType.RW);
         }
         
         // The returned path is <mount point>/<SNAPSHOT_PATH>/<name>, built from the name alone.
         return (acfs.getMountPoint() 
                + File.separator
                + GHConstants.SNAPSHOT_PATH
                + File.separator + name);
      }
      catch(CmdToolUtilException e)
      {
         throw new OperationException(e);
      }
      catch(NotExistsException e)
      {
         throw new OperationException(e);
      }
      catch(ASMException e)
      {
         throw new OperationException(e);
      }
      catch(AsmClusterFileSystemException e)
      {
         throw new OperationException(e);
      }
      catch(GHCommonException e)
      {
         Trace.out("GHCommonException encountered");
          // A MaxSnapReachedException keeps its own type so callers can handle it apart from other
          // failures. Every other GHCommonException becomes an OperationException.
          if(e instanceof MaxSnapReachedException)
          {
             Trace.out("exception is an instance of max snap reached expception");
             throw new MaxSnapReachedException(e);
          }
          else
             throw new OperationException(e);
      }
      catch(SoftwareModuleException e)
      {
         throw new OperationException(e);
      }
   }

   protected String isLastSnapOnImage(WorkingCopy wc, Image img)
           throws OperationException 
   {

      try 
      {
         String isLastSnap = "FALSE";
         // Checks whether this working copy is the only ACFS working copy
         // of the image on its site.
         if (wc.isClientOnACFS()) 
         {
            List<WorkingCopy> wcList = getWorkingCopyForImage(img);
            int numSnaps = 0;
            for (WorkingCopy imgWC : wcList) 
            {
               if (imgWC.isClientOnACFS()
                       && imgWC.getSiteName().equalsIgnoreCase(
                       wc.getSiteName())) 
               {
                  numSnaps++;
               }
            }

            // The count includes wc itself, so "TRUE" means no other ACFS working copy of this
            // image shares its site (sites compared ignoring case). A working copy not on ACFS
            // always yields "FALSE".
            if (numSnaps == 1) 
            {
               isLastSnap = "TRUE";
            }
         }

         Trace.out("isLastSnap = " + isLastSnap);
         return isLastSnap;
      } 
      catch (ImageException e) 
      {
         throw new OperationException(e);
      } 
      catch (RepositoryException e) 
      {
         throw new OperationException(e);
      } 
      catch (WorkingCopyException e)
      {
         throw new OperationException(e);
      }
   }

   protected List<WorkingCopy> getWorkingCopyForImage(Image image)
           throws WorkingCopyException, RepositoryException, ImageException 
   {
      WorkingCopyFactory wcFact = WorkingCopyFactory.getInstance(m_repository);
      List<WorkingCopy> wclist = wcFact.fetchAllWorkingCopies();
      List<WorkingCopy> newlist = new ArrayList<>();

      Iterator<WorkingCopy> itr = wclist.iterator();

      while (itr.hasNext()) 
      {
         WorkingCopy wc = itr.next();
         // Image names match case-sensitively; an image with no working copies yields an empty
         // list.
         if (wc.getImageName().equals(image.getImageName())) 
         {
            newlist.add(wc);
         }
      }
      return newlist;
   }
   
   protected StorageType getStorageType(String stTypeStr, String clientName, 
           String path) throws OperationException 
   {
      try 
      {
        String ghsClusterName = new ClusterUtil().getClusterName();
        StorageType stType = StorageType.RHP_MANAGED;
        
        String isSingleNodeProvStr = 
                getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString());
        
        // Any value other than exactly "FALSE" (including "false") turns single-node provisioning
        // on. Only a missing parameter or "FALSE" leaves it off.
        boolean isSingleNodeProv = (isSingleNodeProvStr != null &&
                !isSingleNodeProvStr.equals("FALSE")) ? true : false;
        
        // An explicit storage type always wins. Without one, the server's own cluster stays
        // RHP_MANAGED. Another client becomes RHP_MANAGED only when no path is given and its site
        // has a non-blank disk group. Single-node provisioning then forces LOCAL in both cases.
        if (stTypeStr == null) 
        {
           // Cluster names are compared ignoring case.
           if (!ghsClusterName.equalsIgnoreCase(clientName)) 
           {
            //read GHC config info
            SiteFactory sfact = SiteFactory.getInstance(m_repository);
            Site site = sfact.fetchSite(clientName);
            
            String dgName = site.getDiskGroupName();            
            if (path == null && dgName != null && dgName.trim().length() != 0) 
            {
               stType = StorageType.RHP_MANAGED;
            } 
            else 
            {
               stType = StorageType.LOCAL;
            }
           }
           
           if (isSingleNodeProv) 
           {
               stType = StorageType.LOCAL;
           }
        } 
        else 
        {
          stType = StorageType.getEnumMember(stTypeStr);
        }
        
        return stType;
      } 
      catch (ClusterUtilException e) 
      {
         throw new OperationException(e);
      } 
      catch (EntityNotExistsException e) 
      {
         throw new OperationException(e);
      } 
      catch (EnumConstantNotPresentException e) 
      {
         throw new OperationException(e);
      } 
      catch (RepositoryException e) 
      {
         throw new OperationException(e);
      } 
      catch (SiteException e) 
      {
         throw new OperationException(e);
      }
   }
   
   protected String checkAndInterrupt(Integer UID) throws OperationException
   {
      String retVal = null;
      // SIDB mode and runs without a container never check for cancellation and always return
      // null.
      if (m_mode != GridHomeFactory.RHPMode.SIDB && !m_noContainer) 
      {
         Trace.out("checkAndInterrupt...." + UID);
         if (m_ghOpCommonImpl.isUIDSet(UID).equals("TRUE")) 
         {
            Trace.out("UID Value " + UID + " was set....");
            // Removing the UID makes the interrupt reported once; later checks for the same UID
            // return null.
            m_ghOpCommonImpl.removeUID(UID);
            Trace.out("Interrupt - Removed operation from cancel table");
            retVal = "<STATUS>" + GridHomeActionResult.ActionStatus.INTERRUPTED
                    .toString() + "</STATUS>";
         }
         
         return retVal;
      } 
      else 
      {
         Trace.out("skip check for SIDB mode and API mode");
         return null;
      }
   }

   private ProgressListener getProgressListener() 
   {
      ProgressListener plsnr = null;
      String plsnrHost = getParamValue(InternalParameter.PLSNRHOST.toString());
      String port = getParamValue(InternalParameter.PLSNRPORT.toString());
      String plsnrUID = getParamValue(InternalParameter.PLSNRUID.toString());
      if (plsnrHost != null && port != null) 
      {
         // A non-numeric port throws NumberFormatException from the Integer constructor; it is not
         // caught here.
         int plsnrPort = (new Integer(port));

         Trace.out("PLSNR: plsnrHost=" + plsnrHost);
         Trace.out("PLSNR: plsnrPort=" + plsnrPort);
         Trace.out("PLSNR: plsnrUID=" + plsnrUID);

         try 
         {
            Trace.out("PLSNR: Instantiating ProgressListener object");
            plsnr = CommonFactory.getInstance().getProgressListenerClient(
                    plsnrHost, plsnrPort, plsnrUID);
         } 
         catch (ManageableEntityException mee) 
         {
            // A listener that cannot be created yields null; writeMessage then sends progress text
            // to the trace only.
            Trace.out("PLSNR:Exception while instantiating " +
                    "ProgressListener object, exc=" + mee.getMessage());
            // Ignore.
         }
         return plsnr;
      } 
      else 
      {
         return null;
      }
   }

   protected void writeMessage(String msg)
   {
      if (m_plsnr != null ) 
      {
         m_plsnr.write(msg);
      }
      else 
      {
         Trace.out("Progress listener not initialized: Following progress " +
                 "message not written: "+ LSEP + msg);
      }
   }

   protected String parseUser(String user) 
   {
      // Example: "grid@clusterA" gives "grid". Input without "@" is returned unchanged. "@" alone
      // splits to an empty array, which is why the length is checked and "@" is kept.
      String[] userArr = user.split("@");
      if (userArr.length > 0)
         user = userArr[0];
      return user;
   }

    protected String parseSRVMOutput(String output) 
    {
        // The output must hold "<HLP_OUT>" followed later by "</HLP_OUT>"; the text between them
        // is returned trimmed.
        int startIndexOutput = output.indexOf("<HLP_OUT>") +
                "<HLP_OUT>".length();
        int endIndexOutput = output.indexOf("</HLP_OUT>");

        return output.substring(startIndexOutput, endIndexOutput).trim();
    }
   
    // Convert image type to match what the client version can understand
    protected String getImageTypeForClient(String imageType, 
                String baseType, String versionStr) {
       String result = imageType;
       if (versionStr != null) {
          try {
             Version version = Version.getVersion(versionStr);
             // Clients older than 12.2 get the base type. A null or unparsable version keeps the
             // given image type.
             if (Version.isPre122(version)) {
                result = baseType;
             }
          }
          catch (ConfigurationException e) {
             Trace.out("Ignore. Version was not found. Continue with imagetype");
             // Ignore
          }
       }
       return result;
    }
   
    public static String getClientID(String userName, String clusterName)
    {
       // Produces "user@cluster"; splitClientID reverses it, but returns more than two parts if
       // either half contains "@".
       return (userName+"@"+clusterName);
    }
    
    static String[] splitClientID(String userName)
    {
       String [] userArr =userName.split("@");
       return userArr;
    }

   protected void validateContainer(GHOperationCommonImpl.ContainerType ctype, String errCode)
           throws OperationException 
   {
      // The API container passes every container check; any other container must match ctype
      // exactly, else message 1069 carries errCode.
      if (m_containerType != GHOperationCommonImpl.ContainerType.API
              && m_containerType != ctype) 
      {

         Trace.out("Container type " + ctype.toString()
                 + ", Internal error: " + errCode);
         throw new OperationException(m_msgBndl.getMessage("1069", true,
                 new Object[]{errCode}));
      }
   }
   
   protected boolean isACFSConfiguredOnGHC(String clientOption)
      throws OperationException
   {
      boolean ACFSConfiguredOnGHC = false;
      
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) 
      {  
         try 
         {
            // On a client, NotExistsException just means no disk group, so the answer is false
            // rather than an error.
            m_ghc.diskGroup();
            ACFSConfiguredOnGHC = true;
            Trace.out("GHC is configured with disk group");         
         } 
         catch (NotExistsException e) 
         {
            // Ignore.
            // Site without disk group is expected on backward compatible
            //clients and on local setup, GHC is not configured on ACFS
            Trace.out("GHC is not configured with disk group");
         } 
         catch(GridHomeClientException e)
         {
            Trace.out("Grid Home Client Exception: " + e.getMessage());
            throw new OperationException(e.getMessage());
         }
      } 
      else 
      {
         if (clientOption != null) 
         {
            try 
            {
               SiteFactory sfact = SiteFactory.getInstance(m_repository);
               Site site = sfact.fetchSite(clientOption);
               
               String dgName = site.getDiskGroupName();
               
               // Any non-null disk group name counts here, even a blank one, unlike
               // getStorageType, which also requires non-blank text. A null clientOption yields
               // false.
               if (dgName != null) 
               {
                  ACFSConfiguredOnGHC = true;
                  Trace.out("GHC is configured with disk group " + dgName);
               }
            } 
            catch (SiteException e) 
            {
               Trace.out("SiteException: " + e.getMessage());
               throw new OperationException(e.getMessage());
            } 
            catch (RepositoryException e) 
            {
               Trace.out("RepositoryException: " + e.getMessage());
               throw new OperationException(e.getMessage());
            } 
            catch (EntityNotExistsException e) 
            {
               Trace.out("EntityNotExistsException: " + e.getMessage());
               throw new OperationException(e.getMessage());
            }
         }
      }
      return ACFSConfiguredOnGHC;
   }
}
