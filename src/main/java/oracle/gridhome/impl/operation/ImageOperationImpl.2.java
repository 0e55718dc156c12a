package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.operation.ImageReplOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageState;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

public class ImageOperationImpl extends BaseOperationImpl implements ImageOperation
{
  /**
   * Returns the image record for imageName, creating it when absent. A new record gets its state,
   * ACL, ACFS flag, owner, type and platform, and is stored before returning.
   */
  private Image populate(String userName, String clusterName, String imageName)
                         throws ACEException, RoleException, RepositoryException, 
                                ImageException, OperationException, OSUserException, 
                                EntityAlreadyExistsException, ConfigurationException
  {
    ImageFactory ifact = ImageFactory.getInstance(m_repository);
    Image image = null;
    String ckptName = null;
    ImageType imgType = null;
    String wcName= null;
    Boolean isaddImgop = false;
    String prevImage = null;
    
    // Create the image in memory, if not existing
    String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
    boolean isRegister = verb.equalsIgnoreCase("register");
    String type = getArgValue(GridHomeOption.IMAGETYPE.toString());
    wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
    String creator = getClientID(userName, clusterName);
    if (wcName != null) 
    {
      isaddImgop = true;
    }

    //Create checkpoint for image create
    ckptName = GHOperationType.IMG_CREATE.GH_IMG_CREATE.toString();
    // The checkpoint is started before the lookup so that readGHCheckpoint below reflects this
    // operation's checkpoint name.
    writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
    try
    {
      Trace.out("Checking for existence of image " + imageName);
      image = ifact.fetchImage(imageName);
      // The image counts as already created only when the checkpoint reads TRUE and the image is
      // complete. An existing record that fails this test falls through, and the method returns it
      // as it stands, so a rerun keeps the earlier ACL, owner and state.
      if (readGHCheckpoint(ckptName).equals("TRUE") && image.isComplete())
      {
        String errmsg = m_msgBndl.getMessage("1059", true, new Object[] { imageName});
        Trace.out("Throwing image exists exception: " + errmsg);
        throw new OperationException(errmsg);
      }
      else if(isaddImgop && image.getPrevImage() == null) {
        Trace.out("trying add image after failed import image is invalid");
        String errmsg = m_msgBndl.getMessage("1103", true, new Object[] { imageName});
        throw new OperationException(errmsg);
      }
      else if(!isaddImgop && image.getPrevImage() != null) {
        Trace.out("trying import image after failed add image is invalid");
        String errmsg = m_msgBndl.getMessage("1104", true, new Object[] { imageName});
        throw new OperationException(errmsg);
      }
    }
    catch (EntityNotExistsException ene)
    {
      image = ifact.buildImage(imageName);
      image.setCreator(creator);

      // Set the state of the image to be created
      String imgStateStr = getArgValue(GridHomeOption.STATE.toString());
      // Without a STATE argument a new image is PUBLISHED, which gives the OTHER role read access
      // below.
      ImageState imgState = (imgStateStr == null ?
                                    ImageState.PUBLISHED :
                                    ImageState.getEnumMember(imgStateStr));
      Trace.out("Setting image state to " + imgStateStr);
      image.setImageState(imgState);

      // Based on the state, create ACL for the image
      Trace.out("Creating ACEs for a newly created image");
      String creatingUser = getClientID(userName, clusterName);
      image.setCreator(creatingUser);

      ACEFactory acefact = ACEFactory.getInstance(m_repository);
      List<ACE> acelist = new ArrayList<ACE>();

      ACE ace = acefact.buildACE(creatingUser);
      ace.setACEType(ACEType.USER);
      List<Privilege> privs = new ArrayList<Privilege>(1);
      privs.add(Privilege.READ);
      privs.add(Privilege.EXECUTE);
      privs.add(Privilege.DELETE_CHILD);
      ace.setPrivileges(privs);
      acelist.add(ace);

      // The state adds one role with READ only. States other than these three add no state role.
      switch (imgState)
      {
        case RESTRICTED:
          ace = acefact.buildACE(BuiltInRoles.GH_IMG_RESTRICT.toString());
          ace.setACEType(ACEType.ROLE);
          privs = new ArrayList<Privilege>(1);
          privs.add(Privilege.READ);
          ace.setPrivileges(privs);
          acelist.add(ace);
          break;
        case TESTABLE:
          ace = acefact.buildACE(BuiltInRoles.GH_IMG_TESTABLE.toString());
          ace.setACEType(ACEType.ROLE);
          privs = new ArrayList<Privilege>(1);
          privs.add(Privilege.READ);
          ace.setPrivileges(privs);
          acelist.add(ace);
          break;
        case PUBLISHED:
          ace = acefact.buildACE(BuiltInRoles.OTHER.toString());
          ace.setACEType(ACEType.ROLE);
          privs = new ArrayList<Privilege>(1);
          privs.add(Privilege.READ);
          ace.setPrivileges(privs);
          acelist.add(ace);
          break;
        default:
          break;
      }

      // GH_IMG_PUBLISH role must always have some privileges for the image
      ace = acefact.buildACE(BuiltInRoles.GH_IMG_PUBLISH.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(5);
      privs.add(Privilege.READ);
      privs.add(Privilege.WRITE);
      privs.add(Privilege.DELETE);
      privs.add(Privilege.READ_ACL);
      privs.add(Privilege.WRITE_ACL);
      ace.setPrivileges(privs);
      acelist.add(ace);

      // GH_IMG_ADMIN role must always have all privileges for the image
      ace = acefact.buildACE(BuiltInRoles.GH_IMG_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>();
      // Every Privilege value is granted, so any privilege added to the enum reaches the admin
      // role without changing this code.
      for (Privilege p : Privilege.values())
        privs.add(p);
      ace.setPrivileges(privs);
      acelist.add(ace);

      ace = acefact.buildACE(BuiltInRoles.GH_IMG_VISIBILITY.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(3);
      privs.add(Privilege.READ);
      privs.add(Privilege.READ_ACL);
      privs.add(Privilege.WRITE_ACL);
      ace.setPrivileges(privs);
      acelist.add(ace);

      // Add this ACE List to the image that is being created
      image.setACEList(acelist);
      
      // The image belongs to the given cluster
      image.setSiteName(clusterName);
      // Registered images are recorded as not on ACFS, and imported ones as on ACFS. This holds
      // even for a register from a zip, which still gets an ACFS filesystem below.
      if (isRegister)
      {
        image.setIsOnACFS(false);
      }
      else
      {
        image.setIsOnACFS(true);
      }

      // Set the owner of the image
      // In no-container mode the owner is root, else the CRS owner.
      OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
      String CRSUser;
      try
      {
        // In no-container mode the owner is root; otherwise it is the CRS user. Failure to read
        // the CRS user aborts the operation.
        if (m_noContainer)
        {
          CRSUser = "root";
        }
        else
        {
          CRSUser = RHPDeployOptions.getInstance().getCRSUser();
        }
      }
      catch (UtilException | SoftwareModuleException e)
      {
        Trace.out("Failed to get CRSuser " + e.getMessage());
        throw new OperationException(e);
      }
      String user = getClientID(CRSUser, clusterName);

      OSUser owner = null;
      try
      {
        // The owner is reused when it exists, otherwise it is built and stored. A concurrent store
        // that raises EntityAlreadyExistsException is ignored, and the built object is still used
        // as the owner.
        owner = ofact.fetchUser(user);
        Trace.out("User already exists in the repository");
      }
      catch (EntityNotExistsException e)
      {
        owner = ofact.buildUser(user);
        owner.setCreator(creator);
        try
        {
          ofact.storeUser(owner);
        }
        catch (EntityAlreadyExistsException aee)
        {
          Trace.out("User already stored in the repository. Not an error");
        }
      }
      Trace.out("Set the owner to " + user);
      image.setOwner(owner);

      // Set image size
      image.setImageSize(1024*1024*10);
      
      // Set the image type
      try
      {
        ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
        // Without IMAGETYPE the type defaults to ORACLEDBSOFTWARE. An unknown type name ends in an
        // OperationException.
        if (type != null)
        {
          imgType = itfact.fetchImageType(type);
        }
        else
        {
          imgType = itfact.fetchImageType(BaseImageType.ORACLEDBSOFTWARE.toString());
        }
        image.setImageType(imgType);
      }
      catch (ImageTypeException e)
      {
        Trace.out("ImageTypeException: " + e.getMessage());
        throw new OperationException(e);
      }
      catch (RepositoryException e)
      {
        Trace.out("RepositoryException: " + e.getMessage());
        throw new OperationException(e);
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("EntityNotExistsException: " + e.getMessage());
        throw new OperationException(e);
      }

      // Store the architecture
      String plat = getParamValue(
          InternalParameter.PLATFORM.toString());
      if (plat != null)
        image.setPlatform(plat);

      // Store the image in the database
      ifact.storeImage(image);

      // Tell the grid home server that an image exists, unless running
      // in no-container or NOGI mode
      boolean isContainerOrNOGIModeEnabled = m_noContainer || m_isNOGIModeEnabled;
      Trace.out("isContainerOrNOGIModeEnabled " + 
                 m_noContainer + "-" + m_isNOGIModeEnabled + "-" + isContainerOrNOGIModeEnabled);
      // The grid home server is told an image exists only when neither m_noContainer nor
      // m_isNOGIModeEnabled is set.
      if (!isContainerOrNOGIModeEnabled)
      {
        try
        {
          m_ghs.setImageExists(true);
        }
        catch (GridHomeServerException e)
        {
          Trace.out("GridHomeActionException: " + e.getMessage());
          throw new OperationException(e);
        }
      }
    }

    return image;
  }

  /**
   * Creates or reuses the image record, then provides its storage: an ACFS filesystem, or an
   * external path for a directory register. It then sets version, groups and the non-rolling flag,
   * updates the record and links it to the series.
   */
  private Image addStorage() throws OperationException
  {
    // Create filesystem
    try
    {
      // Get all of the parameters and arguments required
      String userName = getParamValue(
          InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(
          InternalParameter.CLUSTERNAME.toString());
      String zipPath = getArgValue(
          GridHomeOption.ZIP.toString());
      String verb = getParamValue(
          InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      boolean isRegister = verb.equalsIgnoreCase("register");
      String dbswVer = getParamValue(
          InternalParameter.DBSW_VER.toString());
      Trace.out("image sotware version is "+dbswVer);
      String type = getArgValue(GridHomeOption.IMAGETYPE.toString());
      String grpStr = getParamValue(
          InternalParameter.GROUPS.toString());
      Trace.out("Oracle groups from the image are " + grpStr);
      
     //if nonrolling patch Ids specified, set the image to contain non-rolling patch.
      String nonrollingPatches = getParamValue(
              InternalParameter.NONROLLING_PATCH_IDS.toString());
      // A null value, or one that is only whitespace, means the image has no non-rolling patch.
      final boolean containsNonrollingPatch = 
              nonrollingPatches != null && !nonrollingPatches.trim().isEmpty();           
      Trace.out("Contains non-rolling patch : %s", Boolean.toString(containsNonrollingPatch));
                           
      Trace.out("clusterName = " + clusterName);
      ImageFactory fact = ImageFactory.getInstance(m_repository);
      String imageName = getArgValue(
          GridHomeOption.IMAGE.toString());
      Trace.out("image name = " + imageName);
      
      // If we're adding this image to a series, add relevant fields to the 
      // image table
      String seriesName = getArgValue(
          GridHomeOption.SERIES.toString());
      ImageSeriesFactory isfact = null;
      ImageSeries series = null;

      // The series is fetched before any image record is written, so an unknown series name fails
      // the whole operation without leaving a record behind.
      if (seriesName != null)
      {
        Trace.out("series name = " + seriesName);
        isfact = ImageSeriesFactory.getInstance(m_repository);
        series = isfact.fetchImageSeries(seriesName);
      }

      // Rerun clean up will be needed if an image with the same name exists
      try
      {
        // An existing record of the same name marks this run as a rerun. The lookup failing is the
        // normal first-run case.
        fact.fetchImage(imageName);
        setParameter(InternalParameter.IMPORT_IMAGE_RERUN.toString(), "TRUE");
      }
      catch (EntityNotExistsException ene)
      {
        Trace.out("Expected: image should not exists.");
      }

      // Need to set username to root if running in no-container mode and
      // no userName specified
      if (m_noContainer && userName == null)
      {
        // In no-container mode an absent user name defaults to root, so the client ID passed to
        // populate has a user.
        userName = "root";
      }

      // Create the image record, or fetch it if it already exists
      Image image = populate(userName, clusterName, imageName);
      
      // Set the image type
      ImageType imgType = null;
      // The type is set here as well because populate sets it only on a record it builds. On a
      // rerun this applies the current IMAGETYPE, defaulting to ORACLEDBSOFTWARE, to the reused
      // record.
      try
      {
        ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
        if (type != null)
        {
          imgType = itfact.fetchImageType(type);
        }
        else
        {
          imgType = itfact.fetchImageType(BaseImageType.ORACLEDBSOFTWARE.toString());
        }
        image.setImageType(imgType);
      }
      catch (ImageTypeException e)
      {
        Trace.out("ImageTypeException: " + e.getMessage());
        throw new OperationException(e);
      }
      catch (RepositoryException e)
      {
        Trace.out("RepositoryException: " + e.getMessage());
        throw new OperationException(e);
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("EntityNotExistsException: " + e.getMessage());
        throw new OperationException(e);
      }

      // Registering from a directory creates no filesystem. The PATH argument becomes the home,
      // and volume and disk group get the marker "EXTERNAL FILE SYSTEM". internalReplicateImage
      // refuses to replicate images carrying that same string.
      if (isRegister && zipPath == null)
      {
        Trace.out("Skip creation of new filesystem for registering image from a directory");
        image.setHomePath(getArgValue(GridHomeOption.PATH.toString()));
        image.setVolume("EXTERNAL FILE SYSTEM");
        image.setDiskGroup("EXTERNAL FILE SYSTEM");
      }
      else
      {
        if (isRegister)
        {
          writeMessage(m_msgBndl.getMessage("2077", false));
        }
        // Create the filesystem to hold the software home
      
        // Get the image size if any and create the image home accordingly.
        String imgSizeStr = getParamValue(
            InternalParameter.IMAGE_SIZE.toString());
        Trace.out("image size string is "+imgSizeStr);
        // Set the default image size in case none is input
        int imgSizeGB = 15;
      
        if (imgSizeStr != null)
        {
          int imgSize = new Integer(imgSizeStr).intValue();
          imgSizeGB = getImageSizeToBeCreated(imgSize, imgType.getBaseType());
          Trace.out("imgSize "+imgSize+" imgSizeGB "+imgSizeGB);
        } // imgSizeStr != null
        Trace.out("Size of image to be created in GB = " + imgSizeGB);
        // Now ready to create the file system
        String homePath = null;
      
        Trace.out("PLSNR: Creating a new ACFS file system for image " 
                  + image.getImageName() +"...");
        writeMessage(m_msgBndl.getMessage("1184", false, new Object[] { image.getImageName() }));
      
        AsmClusterFileSystem acfs = createACFS(image, imgSizeGB);
      
        Trace.out("PLSNR: ACFS file system created.");
      
        // Now create the software home directory on the new file system
        homePath = acfs.getMountPoint() + File.separator + "swhome";
        File hPathFile = new File(homePath);
        hPathFile.mkdir();
        Trace.out("Successfully created directory " + homePath);
        image.setDiskGroup(acfs.getDiskGroup());
        image.setVolume(acfs.getVolumeName());
        image.setHomePath(homePath);
      }
      
      // Images that are not from a zip and are GI, DB or GG take their version from DBSW_VER. Zip
      // imports and ODA or EXA patch images take the VERSION argument, and only if it is given.
      // Any other type without a zip gets neither.
      if (zipPath == null
          && (imgType.isType(BaseImageType.ORACLEGISOFTWARE)
              || imgType.isType(BaseImageType.ORACLEDBSOFTWARE)
              || imgType.isType(BaseImageType.ORACLEGGSOFTWARE)))
      {
        Trace.out("Entering set version");
        Version ver = Version.getVersion(dbswVer);
        Trace.out("Setting image version to " + ver.toString());
        image.setdbswVersion(ver);
      }
      else if( zipPath != null
          || imgType.isType(BaseImageType.ODAPATCHSOFTWARE)
          ||imgType.isType(BaseImageType.EXAPATCHSOFTWARE) )
      {
        String imageVer = getArgValue(
            GridHomeOption.VERSION.toString());
        if (imageVer!=null)
        {
          Trace.out("Set image version "+imageVer);
          image.setImgVersion(imageVer);
        }
        else Trace.out("Image version is null");
      }
      
      // Set Oracle groups for GI and DB images not imported from a zip
      if(zipPath == null && 
        (imgType.isType(BaseImageType.ORACLEGISOFTWARE)
        || imgType.isType(BaseImageType.ORACLEDBSOFTWARE) ))
      {
        Trace.out("Entering set groups");
        EnumMap<OracleGroupsEnum, String> groupMap = null;
        try
        {
          // An unrecognised group name in GROUPS is reported as message 1069 rather than as the
          // enum error.
          groupMap = OracleProvGroupsImpl.grpStr2EnumMap(grpStr);
        }
        catch (EnumConstNotFoundException ee)
        {
          throw new OperationException(
             m_msgBndl.getMessage("1069", true, new Object[] { "ImageOp-getOracleGroupsEnumMember-1" }));
        }
        image.setGroups(groupMap);
      }
      
      image.setContainsNonrollingPatch(containsNonrollingPatch);
      // Update the image record in repository
      
      fact.updateImage(image);
      // The series is updated only after the image record, so the image added to it already exists
      // in the repository.
      if (series != null)
      {
        // Add image to series
        series.addImageToSeries(image);
        // Update the series in repository
        isfact.updateImageSeries(series);
      }
      Trace.out("Successfully added image " + imageName + " to repository");
      
      // In the case of imageregister from a directory, set the flag that the
      // storage is created all fine
      if (isRegister && zipPath == null)
      {
        // Only the register-from-directory path marks the image complete at this point, since it
        // has no filesystem to create.
        updateImage(imageName, Boolean.TRUE);
      }
      return image;
    }
    catch (AsmClusterFileSystemException e)
    {
      throw new OperationException(e);
    }
    catch (EntityAlreadyExistsException e)
    {
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      throw new OperationException(e);
    }
    catch (ACEException e)
    {
      throw new OperationException(e);
    }
    catch (ConfigurationException e)
    {
      throw new OperationException(e);
    }
    catch (ImageException e)
    {
      throw new OperationException(e);
    }
    catch (ImageTypeException e)
    {
      throw new OperationException(e);
    }
    catch (ImageSeriesException e)
    {
      throw new OperationException(e);
    }
    catch (RoleException e)
    {
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      throw new OperationException(e);
    }
    catch (OSUserException e)
    {
      throw new OperationException(e);
    }
  }

  /**
   * postOp always runs, getting either the result or the exception output. On failure the
   * exception is rethrown, so that output is not returned to the caller.
   */
  @Override
  public String replicateImage() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalReplicateImage();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalReplicateImage() throws OperationException
  {
    String imageName = getArgValue(GridHomeOption.IMAGE.toString());
    String clientName = getArgValue(GridHomeOption.CLIENT.toString());
    String serverName = getArgValue(GridHomeOption.SERVER.toString());
    String requestingSite = null;
    String result;

    // A client name takes precedence over a server name. With neither given, the cluster name is
    // used further down and no site checks run.
    requestingSite = (clientName == null ? serverName : clientName );
    if (requestingSite != null)
    {
      try
      {
        SiteFactory sFact = SiteFactory.getInstance(m_repository);
        Site site = sFact.fetchSite(requestingSite);

        // When both client and server are given, the site fetched is the client's, so it cannot be
        // both PEERRHPS and GHC, and one of these two checks always fails.
        if ((serverName != null) && (site.getSiteType() != SiteType.PEERRHPS))
        {
          Trace.out("The specified server is not of type PEERRHPS");
          throw new OperationException(m_msgBndl.getMessage("2215", true, new Object [] { serverName }));
        }
        
        if ((clientName != null) && (site.getSiteType() != SiteType.GHC))
        {
          Trace.out("The specified client is not of type GHC");
          throw new OperationException(m_msgBndl.getMessage("2214", true, new Object [] { clientName }));
        }

        Version siteVersion = site.getClusterVersion();
        if (siteVersion != null && Version.isPre12202(siteVersion))
        {
          throw new OperationException(m_msgBndl.getMessage("1859", true,
                                        new Object [] { siteVersion.toString() }));
        }
      }
      catch (EntityNotExistsException | SiteException | RepositoryException e)
      {
        Trace.out("Error while fetchig site object " + e.getMessage());
        throw new OperationException(e);
      }
    }

    // requestingSite is either the specified client name, or the specified server
    // if no client is specified, or the cluster name
    // when no client or server is specified
    requestingSite = (requestingSite == null ? getParamValue(InternalParameter.CLUSTERNAME.toString()) : requestingSite);

    ImageInfo iminfo;
    try
    {
      iminfo = fetchImageInfo(imageName);

      // Incomplete images cannot be replicated; the message names the image and the requesting
      // site.
      if (!iminfo.isComplete())
      {
        Trace.out("Image " + imageName + " is incomplete");
        throw new OperationException(
          m_msgBndl.getMessage("2084", true, new Object[] { imageName, requestingSite }));
      }

      // Images on an external file system cannot be replicated
      if ("EXTERNAL FILE SYSTEM".equals(iminfo.getFSvolDev()))
      {
        throw new OperationException(
          m_msgBndl.getMessage("2151", true, new Object[] { imageName }));
      }
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("Image " + imageName + " does not exist. " + e.getMessage());
      throw new OperationException(e);
    }

    // Replicating to a site that already has the image is an error, not a no-op.
    boolean replicated = isImageReplicated(imageName, requestingSite);
    if (replicated)
    {
      throw new OperationException(
        m_msgBndl.getMessage("2083", true, new Object[] { imageName, requestingSite }));
    }

    // Replicate the image to the requesting site
    Trace.out("Image is registered but is not complete, allow rerun to complete");
    // Replication always uses the ACFS filesystem type; external-filesystem images were rejected
    // above.
    result = replicateImageToClient(ImageReplOperation.FSTYPE.ACFS, imageName, requestingSite);

    return result;
  }

  /**
   * Mail is sent only when a series is given and the import succeeded; a failure skips it.
   */
  @Override
  public String importInto() throws OperationException
  {
    String retval = null;
    String seriesName = getArgValue(GridHomeOption.SERIES.toString());

    try
    {
      preOp();
      retval = internalImportInto();
      
      if ( seriesName != null )
      {
        sendMail(parametersToString(),
                 argumentsToString(),
                 m_msgBndl.getMessage("1398", false),
                 m_msgBndl.getMessage("1399", false, new Object[]
                   {getArgValue(GridHomeOption.IMAGE.toString()),
                        getArgValue(GridHomeOption.SERIES.toString())
                        }
                 ),
                 retval);
      }
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }
  
  /**
   * Shares internalImportInto with importInto and sends no mail. The register verb is what makes
   * addStorage treat this as a register.
   */
  @Override
  public String register() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalImportInto();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }
}
