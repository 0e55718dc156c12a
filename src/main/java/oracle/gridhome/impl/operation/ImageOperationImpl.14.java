package oracle.gridhome.impl.operation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImagePolicyException;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.PolicyType;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

public class ImageOperationImpl extends BaseOperationImpl implements ImageOperation {
    
    String uninstantiateInternalRHPS() throws OperationException
    {
        String output = null;
        Site site = null;
        validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                          "IOI_uninstantiateInternalRHPS-01");
        try {
            // site name should be non null
            String requestingSite = null;
            String clientName = getArgValue(GridHomeOption.CLIENT.toString());
            String serverName = getArgValue(GridHomeOption.SERVER.toString());
            // The client name takes precedence, so when both options are given the site is looked
            // up by the client name.
            requestingSite = clientName != null ? clientName : serverName;
        
            SiteFactory siteFact = SiteFactory.getInstance(m_repository);
            site = siteFact.fetchSite(requestingSite);
		
            if ((serverName != null) && (site.getSiteType() != SiteType.PEERRHPS))
            {
        		Trace.out("The specified server is not of type PEERRHPS");
        		throw new OperationException(
                   m_msgBndl.getMessage("2215", true, 
                                         new Object [] {serverName}));
            }
		
            if ((clientName != null) && (site.getSiteType() != SiteType.GHC))
            {
                Trace.out("The specified client is not of type GHC");
                throw new OperationException(
                    m_msgBndl.getMessage("2214", true, 
                                          new Object [] {clientName}));
            }
            
            
            // image name can be non null/subsetfor null
            String imageName = getArgValue(GridHomeOption.IMAGE.toString());
            // imageseries name can be non null/subsetfor null
            String seriesName = getArgValue(GridHomeOption.SERIES.toString());
            // imagetype name can be non null/subsetfor null
            String imageTypeName  = getArgValue(GridHomeOption.IMAGETYPE.toString());
            
            // Only one policy is removed per call, checked in the order image, series, image type;
            // if none of the three options is given, every policy is removed.
            if(imageName != null)  //policy = singleimg. 
            {
                Trace.out("image name = " + imageName);
                ImageFactory ifact = ImageFactory.getInstance(m_repository);    
                List<String> imgNamList = site.getImageList();
                if(!imgNamList.contains(imageName))
                {
                    throw new OperationException(
                       m_msgBndl.getMessage("2275", true, 
                                             new Object [] {  imageName, requestingSite }));
                }

                imgNamList.remove(imageName);
                // The fetch runs before the site is saved, so if it throws, the removal is never
                // written.
                ifact.fetchImage(imageName);
                site.setImageList(imgNamList);
                // Removing the last entry also drops the matching policy from the site, which can
                // leave the site with no policy at all.
                if (imgNamList.isEmpty()) {
                    site.unsetPolicyType(PolicyType.SINGLEIMG);
                    site.clearImageList();
                }
            }
            else if(seriesName != null)  // policy = imgseries
            {
                Trace.out("series name = " + seriesName);
                ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);    
                List<String> imgSerList = site.getImageSeriesList();
                
                if(!imgSerList.contains(seriesName))
                {
                    throw new OperationException(
                       m_msgBndl.getMessage("2276", true, 
                                             new Object [] {  seriesName, requestingSite }));
                }
                imgSerList.remove(seriesName);
                isfact.fetchImageSeries(seriesName);
                site.setImageSeriesList(imgSerList);
                if (imgSerList.isEmpty()) {
                    site.unsetPolicyType(PolicyType.IMGSERIES);
                    site.clearImageSeriesList();
                }
            }
            else if(imageTypeName != null)  // policy = imgtype
            {
                Trace.out("Imagetype = " + imageTypeName);
                ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository); 
                List<String> imgTypList = site.getImageTypeList();
                
                if(!imgTypList.contains(imageTypeName))
                {
                    throw new OperationException(
                       m_msgBndl.getMessage("2277", true, 
                                             new Object [] {imageTypeName, requestingSite }));
                }            

                imgTypList.remove(imageTypeName);
                itfact.fetchImageType(imageTypeName);
                site.setImageTypeList(imgTypList);
                if (imgTypList.isEmpty()) {
                    site.unsetPolicyType(PolicyType.IMGTYPE);
                    site.clearImageTypeList();
                }
            }
            else  // Uninstantiate all
            {
                Trace.out("uninstantiate ALL option");
                site.setPolicyType(PolicyType.NONE);
                site.clearImageSeriesList();
                site.clearImageTypeList();
                site.clearImageList();
            }

            // This is the only place the site is persisted; every list or policy change above only
            // touches the in-memory site until here, so an exception before this line leaves the
            // stored site unchanged.
            siteFact.updateSite(site);
            Trace.out("policy Debug at site: " + site.getPolicyType());

            // Remove the periodic replication jobs once no policy is left at the site
            if(PolicyType.getEnumMember(site.getPolicyType()).toString().
			   equals(PolicyType.NONE.toString())) {
                 // Periodic replication jobs are matched by this attribute, and they are removed
                 // only once the site's policy has become NONE.
                 String uid = "OPCODE=replicate_periodic";
                 OperationFactory opFact =
                    OperationFactory.getInstance(m_ghOpCommonImpl, m_msgBndl);
                 JobOperationImpl jobOperation =
                    (JobOperationImpl)opFact.getJobOperation(parametersToString(),
                    argumentsToString());
                 jobOperation.removePeriodicJobsByAttributes(
                        new ArrayList<String>(Arrays.asList(
                        new String[]{uid})));
            }
        } 
        catch (EntityNotExistsException | SiteException | 
               RepositoryException | ImagePolicyException |
               ImageSeriesException | GHCommonException | 
               ImageTypeException | ImageException  | GHException e) 
        {
            Trace.out("Uninstantiate failed with exception %s : %s", 
                          new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        }
        output = GridHomeActionResult.genSuccessOutput(new String[0]);
        return output;
    }
    
    public String createSnapOnImportRHPS()
        throws OperationException
    {
        internalCreateSnapOnImport();
        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }

	/** 
    * Creates a snapshot on the ACFS file system of an imported image, records
    * the new home path on the image and tracks the step with a checkpoint.
    */
   private void internalCreateSnapOnImport() throws OperationException
   {
      String mPath     = (String) null;
      String snapHomePath = (String) null;
      String homePath     = (String) null;
      String mtPoint  = (String) null;
      Image image = (Image) null;
      String type = (String) null ;
      String imageName = (String) null;
      String imgSizeStr = (String) null;

      String snapName = (String) null;
      String ckptname = (String) null;
      String ckptState= (String) null;

      try {
         imageName=getArgValue(GridHomeOption.IMAGE.toString()); 
         Trace.out(" imagename is " + imageName); 
         ImageFactory ifact = ImageFactory.getInstance(m_repository);
		 image = ifact.fetchImage(imageName);
         mPath = image.getHomePath();
      } catch (ImageException | EntityNotExistsException | RepositoryException e) {
         Trace.out("Exception while fetching image ");
         throw new OperationException(e);
      }

     // The snapshot is only created if the checkpoint has not completed yet
     ckptname = GHOperationType.IMG_CREATE.GH_IMG_SNAP_CREATE.toString();
     ckptState =writeCkptStart(ckptname);

     // Any state other than "FALSE" skips the whole block, so the image keeps its old home path
     // and no snapshot is made on a rerun.
     if(ckptState.equals("FALSE")) {
         try {
            type = getArgValue(GridHomeOption.IMAGETYPE.toString()); 

            ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
            // The default base type is always fetched, even when an explicit image type replaces
            // it on the next lines.
            ImageType imgType = itfact.fetchImageType(BaseImageType.ORACLEDBSOFTWARE.toString()); 
            if(type != null) {
               imgType = itfact.fetchImageType(type);
            }
            imgSizeStr = getParamValue(InternalParameter.IMAGE_SIZE.toString());
            Trace.out("image size string is " + imgSizeStr);

            // Default size of 15 GB when no image size parameter is passed.
            int imgSizeGB = 15;
            if(imgSizeStr != null)
            {

            // The size must be a plain decimal integer; any other text throws
            // NumberFormatException, which is not one of the exceptions caught below.
            int imgSize = (new Integer(imgSizeStr)).intValue();
            imgSizeGB = getImageSizeToBeCreated(imgSize, imgType.getBaseType());
            }
            
            AsmClusterFileSystem acfs = findACFS(mPath);
            Trace.out("ACFS file system for the image is taken from mountPath.");

            boolean filter = true;
            // The filter flag must stay true here, as in deleteReplicatedSnapAndFS, so that the
            // snapshot created now has the same internal name that the delete path later looks up.
            snapName = getInternalName(imageName, filter);
            Trace.out("Creating snapshot " + snapName);
            snapHomePath = createSnapShot(acfs, snapName,  (String)null, imgSizeGB, true);
            // The stored home path is the "swhome" subdirectory of the snapshot, not the snapshot
            // root; for a snapshot at /acfs/snaps/img1 the image home becomes
            // /acfs/snaps/img1/swhome.
            snapHomePath +=File.separator + "swhome";
            Trace.out("Snapshot created, path is " + snapHomePath);
                         
            homePath = snapHomePath;

            // The new home path is set both as a parameter for the later steps of this operation
            // and on the stored image.
            setParameter(InternalParameter.HOMEPATH.toString(), homePath);
            image.setHomePath(homePath);
            ImageFactory fact = ImageFactory.getInstance(m_repository);
            fact.updateImage(image);
            Trace.out("DEBUG gethomepath = "+image.getHomePath());   
            // Success is recorded only after the image record is updated; if anything above
            // throws, the checkpoint stays unfinished and the next run retries the snapshot.
            writeCkptSuc(ckptname);
         } catch (RepositoryException | ImageTypeException |
                  EntityNotExistsException | ACEException | 
                  ImageException |  NotExistsException |
                  MaxSnapReachedException | AlreadyExistsException e) {
            
			Trace.out("Exception during creation of Base SnapShot");
            throw new OperationException(e);
         }
        }

   }


  /**
    * Deletes the storage of a replicated image: only its snapshot when the image
    * has a parent image, otherwise its ACFS file system, mount path and volume.
    */


    private void deleteReplicatedSnapAndFS()
      throws OperationException
    {
		try{   
           String imgName = getArgValue(GridHomeOption.IMAGE.toString());
           String clientName = getArgValue(GridHomeOption.CLIENT.toString());
           ImageInfo replImInfo = fetchReplicatedImageInfo(imgName, clientName);
           String parentImageName = replImInfo.getPrevImage();
           Trace.out("parentImageName = " + parentImageName);
           String imageHomePath = replImInfo.getHomePath();
           AsmClusterFileSystem acfs = null;
           GHStorageFactory  storageFact = GHStorageFactory.getInstance();
           ASMFactory asmFact = ASMFactory.getInstance();
           // Without a home path nothing is deleted and the method returns without error.
           if (null != imageHomePath) {
               /* 
                * There are two flows to check for:
                * 1. there is a parent image: delete the snapshot only;
                * 2. there is no parent image: delete both acfs and volume;
                */
               Trace.out(
                 "PLSNR: Finding ACFS file system of the image " + imgName 
                  + " with imageHomePath " + imageHomePath + "...");
               writeMessage(m_msgBndl.getMessage("1180", false, new Object[]{imgName, imageHomePath}));
               acfs = findACFS(imageHomePath);

               if (parentImageName == null) {
                   // No parent image: the whole file system is cleaned up, no snapshot removal is needed
                   if (acfs == null) {
                       Trace.out("ACFS file system does not exist. Skip Deletion.");
                   } else {
                       Trace.out("ACFS file system found.");
                       String mntPath = acfs.getMountPoint();
                       try {
                           // An already stopped file system is accepted, so a partly completed
                           // earlier delete can be run again.
                           acfs.stop(true);
                       } catch (AlreadyStoppedException e) {
                         Trace.out("Ok if already stopped " + e.getMessage());  
                       }

                       SuperUserCmd supercmd = new SuperUserCmd();
                       // The file system is removed through a superuser command on its volume
                       // device, forced.
                       String arg1[] = {"-device", acfs.getVolumeDevice(), "-force"};
                       supercmd.submit("GH_RemoveFS", arg1, m_plsnr);
                        try {

                          // Get all the cluster nodes
                          ClusterUtil cUtil = new ClusterUtil();
                          // The mount directory is removed only on the nodes that are active now.
                          String[] nodes = cUtil.getActiveNodes();

                          // Now remove mount path as well
                          if (mntPath != null) {
                              FileAndDirectoryUtil mntPath_dir = new FileAndDirectoryUtil(mntPath);
                              mntPath_dir.removeDir(null, nodes);
                          }
                      } catch (FileAndDirectoryException e) {
                         // Failing to remove the mount directory is only traced, and the volume
                         // deletion below still runs.
                         Trace.out("FileAndDirectoryException removal of mount path: " + e.getMessage());
                      } catch (ClusterUtilException e) {
                         Trace.out("ClusterUtilException: "+ e.getMessage());
                         throw new OperationException(e);
                      }
                      }
              } else if (acfs != null && storageFact.isSNAP((getInternalName(imgName, true)), acfs.getMountPoint())) {
                  // delete snapshot for replicated image.
                  Trace.out("PLSNR: Deleting snapshot for image " + imgName);
                  writeMessage(m_msgBndl.getMessage("1175", false, new Object[]{imgName}));
                 // Delete the snapshot of the image
                 m_serverCommon.deleteSnapShot(acfs, getInternalName(imgName, true));
                  Trace.out("PLSNR: Snapshot deleted.");
              }

           }
           // The volume is deleted only for an image without a parent, after its file system has
           // been removed above; a volume that no longer exists is skipped.
           if ( parentImageName == null && imageHomePath !=null && acfs != null) {
              // delete underlying volume for the image without parent.
              try {
                  Trace.out("Removing volume device");
                  String imageDiskGroup = acfs.getDiskGroup();
                  String imageVolume = acfs.getVolumeName();
                  if (null != imageDiskGroup && null != imageVolume) {
                      oracle.gridhome.storage.Volume
                              volStorage = storageFact.getVolume(
                                      asmFact.getDiskGroup(imageDiskGroup),
                                      imageVolume
                              );
                      if (null != volStorage) {
                          volStorage.delete();
                      }
                  }
              } catch (NotExistsException e) {
                 Trace.out("Volume device does not exist. Skip Deletion.");
              }
           } 
        } catch (EntityNotExistsException | NotExistsException e) {
              Trace.out("Should not happen " + e.getMessage());
        } catch (GHCommonException |  AsmClusterFileSystemException | UtilException e) {
              Trace.out("Exception while deleting image "+ e.getMessage());
              throw new OperationException(e);
        } catch (SoftwareModuleException e) {
                Trace.out("Exception while deleting image " + e.getMessage());
            throw new OperationException(e);
          }
      
    }
    
   /**
    * This is a private method which is used by import to validate the version of
    * the base type image.
    *
    * @param ver - Patch version of the base type image.
    * @param baseType - One of the valid base types.
    * @param giaasHost - String containing the host name to access the GI as a
    *                    service.
    * @param giaasPort - String containing the port name to access the GI as a
    *                    service.
    * @param giaasNotify - String containing the notification info to access the
    *                      GI as a service.
    */
    private void versionValidation( String ver, BaseImageType baseType,
                                    String giaasHost, String giaasPort,
                                    String giaasNotify )
        throws OperationException
    {
        // ODA and Exadata patch images require a version; for any other base type a version is
        // allowed only together with all three GIaaS values.
        if( baseType == BaseImageType.ODAPATCHSOFTWARE )
        {
            if( ver == null )
                throw new OperationException (
                    m_msgBndl.getMessage("1816", true));
        }
        else if( baseType == BaseImageType.EXAPATCHSOFTWARE )
        {
            if( ver == null )
                throw new OperationException (
                    m_msgBndl.getMessage("2166", true));
        }
        else
        {
            if( ver != null && ( giaasHost == null || giaasPort == null ||
                                 giaasNotify == null ))
                throw new OperationException (
                    m_msgBndl.getMessage("1817", true));
        }
    }

    /**
    * This is a private method which is used by import to validate the patch version
    * that is supplied in input and generate a version to be stored.
    *
    * @param ver - Patch version of the base type image.
    * @return String - Image version corresponding to the patch version specified
    */
    private String valOdaPatchVersion( String ver )
            throws OperationException
    {
        Trace.out("ODA version " + ver);
        boolean valid = true;
        String[] nums = ver.split("\\.");
        // Only four or five parts are accepted, and each part must parse as an int.
        if (nums.length != 5 && nums.length != 4)
            valid = false;

        if (valid)
        {
            for (String num : nums)
            {
                try
                {
                    Integer.parseInt(num);
                }
                catch (NumberFormatException nfe)
                {
                    valid = false;
                }
            }
        }
        if (!valid)
        {
            throw new OperationException(m_msgBndl.getMessage("1815", true,
                  new Object[]{ver}));
        }
        // A four-part version is padded to five parts
        if (nums.length == 4)
            ver += ".0";
        Trace.out("ODA image version to be stored " + ver);

        return ver;
    }

    /**
    * This is a private method which is used by import to validate the patch version
    * that is supplied in input.
    *
    * @param ver - Patch version of the base type image.
    */
    private void valExaPatchVersion( String ver )
            throws OperationException
    {
        Trace.out("Exadata version " + ver);
        boolean valid = true;
        // Unlike the ODA check, any number of parts is accepted and the version is not rewritten,
        // only checked to be numeric.
        String[] nums = ver.split("\\.");

        for (String num : nums)
        {
             try
             {
                 Integer.parseInt(num);
             }
             catch (NumberFormatException nfe)
             {
                 valid = false;
             }
        }
        if (!valid)
        {
            throw new OperationException(m_msgBndl.getMessage("2174", true,
                 new Object[]{ver}));
         }
    }

    /**
       * Creates the platform directory in the RHP boot area, if missing, and
       * copies the directory structure of the image home into it.
       *
       * @param platform - The platform directory for internal RHP Boot.
       * @param imgHomePath - Image home path
       */
    private void createRHPBootPlatformDir (String platform, String imgHomePath)
            throws  OperationException
    {
        try
        {
            Util util = new Util();
            String rhpBootDirStr = getRHPBootArea();
            String rhpBootPlatformDirStr = rhpBootDirStr + File.separator + platform;
            File rhpBootPlatformDir = new File(rhpBootPlatformDirStr);

            FileAndDirectoryUtil rhpBootPlatformDirUtil =
               new FileAndDirectoryUtil(rhpBootPlatformDirStr);
            String crsHome = util.getCRSHome();

            String localHost = util.getLocalHostName();
            boolean rhpBootPlatformExists = false;
            FileAndDirectoryUtil rhpBootDirUtil =
                new FileAndDirectoryUtil(rhpBootDirStr);

            Trace.out("Image home path "+imgHomePath);
            // Ensure that the rhpbootarea currently contains the needed
            // platform subdirectory.
            if (!rhpBootPlatformDir.exists())
            {
               Trace.out("rhpboot platform directory will need to be created for the platform " +
                         platform);
               rhpBootPlatformDir.mkdir();
               ClusterCmd ccMgr = new ClusterCmd();
               // The copy goes to the local host only, limited to the entries listed in
               // rhpboot.incl under the CRS home, with /tmp as the working directory.
               ccMgr.transferDirStructureToNodes (crsHome.trim(),
                                               new String[] { localHost },
                                               imgHomePath,
                                               crsHome + File.separator + "srvm/admin/rhpboot.incl",
                                               null,
                                               "/tmp",
                                               new String[] { rhpBootPlatformDirStr });
            }
        }
        catch(UtilException | RemoteFileOperationException |
               ClusterException | OperationException e)
        {
            Trace.out(e.getClass().getName()+ " : " + e.getMessage());
            throw new OperationException(e);
        }

    }
    
    /***
	 * Removes the CLUSTER_INFO and NODE_LIST tags and the NODE entries from
	 * /<gridhomepath>/inventory/ContentsXML/oraclehomeproperties.xml
	**/
	private  void fixOracleHomePropsFile(String imgHomePath){
		Trace.out("checking oraclehomeproperties.xml file in : %s", imgHomePath);
		String xmlFilePath = imgHomePath + File.separator  
					   + "inventory/ContentsXML/oraclehomeproperties.xml";
		File inputFile = new File(xmlFilePath);
		// A home without this file is left alone.
		if (!inputFile.exists( )) {
		    Trace.out("NOP : oraclehomeproperties.xml does not exist");
		} else{
			Trace.out("reading file %s", xmlFilePath);
			
			BufferedReader br = null;
			BufferedWriter bw = null;
			try {
			    StringBuilder sb = new StringBuilder();
			    br = new BufferedReader(new FileReader(inputFile));
			    String line = null;
			    String regex = null; 
			    while ((line = br.readLine()) != null) {
			    	Trace.out("curr line : %s", line);
			    	// Only the tag text is removed; any other text on the same line stays, and a
			    	// line that held only a tag is written back as an empty line.
			    	if (line.indexOf("<CLUSTER_INFO>") != -1) {
			    		line = line.replaceAll("<CLUSTER_INFO>", "");
			    		Trace.out("after removing %s : %s", new Object[]{"<CLUSTER_INFO>", line});	
			    	}

			    	if (line.indexOf("</CLUSTER_INFO>") != -1){
			    		line = line.replaceAll("</CLUSTER_INFO>", "");
			    		Trace.out("after removing %s : %s", new Object[]{"</CLUSTER_INFO>", line});
			    	}

			    	if (line.indexOf("<NODE_LIST>") != -1){
			    		line = line.replaceAll("<NODE_LIST>", "");
			    		Trace.out("after removing %s : %s", new Object[]{"<NODE_LIST>", line});
			    	}
			    		
			    	if (line.indexOf("</NODE_LIST>") != -1){
			    		line = line.replaceAll("</NODE_LIST>", "");
			    		Trace.out("after removing %s : %s", new Object[]{"</NODE_LIST>", line});
			    	}
			    	
			    	if (line.indexOf("<NODE NAME=") != -1){
			    		// Only NODE entries whose name has host-name form are removed; any other
			    		// NODE line is written back unchanged.
			    		regex = "<NODE NAME=\"(([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9-]*[a-zA-Z0-9]).)*([A-Za-z0-9]|[A-Za-z0-9][A-Za-z0-9-]*[A-Za-z0-9])\"/>";
			    		line = line.replaceAll(regex, "");
			    		Trace.out("after removing %s : %s", new Object[]{regex, line});
			    	}

			    	Trace.out("writing line : %s", line);
			    	// Lines are joined again with "\n", so the rewritten file uses "\n" line
			    	// endings and ends with a newline.
			    	sb.append(line).append("\n");
			    }
			    
			    // The file is opened for writing only after it has been fully read, so a read
			    // failure leaves it untouched.
			    bw = new BufferedWriter(new FileWriter(inputFile));
			    bw.write(sb.toString());
			} catch (IOException e) {
			    Trace.out("failed to process oraclehomeproperties.xml : %s", e.getMessage());
			}finally {
			    if (br != null) {
			    	try {
			            br.close();
		            } catch (IOException ioe) {
			    	Trace.out("failed to close BufferedReader : %s", ioe.getMessage());
			        }
			    }
			    if (bw != null) {
			    	try {
			            bw.close();
		            } catch (IOException ioe) {
			    	Trace.out("failed to close BufferedWriter : %s", ioe.getMessage());
			        }
			    }
			}
		}
		
	}

}
