package oracle.gridhome.impl.operation;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.asm.Volume;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.hanfs.ExportFS;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCheckPoints;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.common.GHCheckPointsImpl;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.operation.JobOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Image operations that split between the server container (GHS) and the client container (GHC).
 */
public class ImageOperationImpl extends BaseOperationImpl implements ImageOperation
{
  // delete image
  String deleteInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                      "IOI_deleteInternalRHPS-01");
    String[] emailAddress = null;
    String   seriesName = null;
    try
    {
      String verb =
             getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());

      boolean register = false;
      if (verb.equalsIgnoreCase("register"))
        register = true;
      String[] tasks = null;
      OperationAccess.OperationType opType = null;
      ImageFactory fact = ImageFactory.getInstance(m_repository);
      String imageName = getArgValue(GridHomeOption.IMAGE.toString());
      String clientName = getArgValue(GridHomeOption.CLIENT.toString());
      String serverName = getArgValue(GridHomeOption.SERVER.toString());
      String siteName = null;
      // When both client and server are given, the server name wins and the site is validated as a
      // server.
      if ((clientName != null) || (serverName != null))
      {
        boolean isClient = false;
        if (serverName == null)
        {
          siteName = clientName;
          isClient = true;
        }
        else
        {
          siteName = serverName;
        }
        validateSiteType(siteName, isClient);
      }
      Trace.out("site name is : " + siteName);
      Trace.out("image name = " + imageName);
      Image image = null;
      // check if ACL allows the operation
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName =
             getParamValue(InternalParameter.CLUSTERNAME.toString());

      String internaleSchd =
             getParamValue(InternalParameter.INTERNAL_SCHEDULE.toString());
      Trace.out("internaleSchd : " + internaleSchd);
      // With the internal schedule flag set to TRUE, the image is not fetched here and image stays
      // null.
      if (internaleSchd != null && internaleSchd.equalsIgnoreCase("TRUE"))
      {
        Trace.out("schedule delete replicated image on clients.");
        tasks = WorkflowTasks.SCHEDULE_DELETE_REPLIMAGE;
        opType = OperationAccess.OperationType.getEnumMember("delete image");
      }
      else
      {
        Trace.out("fetching the image ");
        image = fact.fetchImage(imageName);
        if (siteName != null)
        {
          Trace.out("checking if client exist..");
          SiteFactory sf = SiteFactory.getInstance(m_repository);
          sf.fetchSite(siteName);
          try
          {
            Trace.out("fetching replicated image ");
            // A replicated copy is stored under imageName@siteName, e.g. "img1@site1". If that
            // entry is missing, message 2153 is raised.
            fact.fetchImage(imageName + "@" + siteName);
          }
          catch (EntityNotExistsException e)
          {
            throw new OperationException(m_msgBndl.getMessage("2153", true,
                           new Object[] {imageName,
                                         siteName }));
          }
        }
        // The register verb uses this method only to clean up remote file systems left after a ZIP
        // image registration. The image itself is not deleted.
        if (register)
        {
          // cleanup any remote FSes created on successful ZIP image
          // registration
          Trace.out("RHPS: Remove file systems after successfully " +
            "register ZIP image");
          tasks = WorkflowTasks.REGISTER_CLEANUP_REMOTE_ZIP;
          opType =
                OperationAccess.OperationType.getEnumMember("register image");
        }
        // check volume type
        else
        {
          // An image whose volume is the literal "EXTERNAL FILE SYSTEM" only has its registration
          // removed. Any other value means the image owns ACFS storage that is deleted.
          if ("EXTERNAL FILE SYSTEM".equals(image.getVolume()))
          {
            // the image is on an external file system, unregister it
            Trace.out("RHPS: Unregister an image");
            tasks = WorkflowTasks.UNREGISTER_IMAGE;
            opType =
                  OperationAccess.OperationType.getEnumMember("unregister " +
                  "image");
          }
          else
          {
            // image has its own ACFS storage. Internal deletion of image
            Trace.out("Default on RHPS: internal deletion of image");
            tasks = WorkflowTasks.DELETE_IMAGE_DEFAULT;
            opType =
                  OperationAccess.OperationType.getEnumMember("delete image");
          }
        }
      }
      // run the workflow
      Trace.out("starting workflow tasks ...");
      for (String task : tasks)
      {
        Trace.out("performing task %s ...", new Object[] {task});
        WorkflowTasks.WorkflowDefinitions defn = WorkflowTasks.WorkflowDefinitions.getEnumMember(task);
        // Task names with no case below fall to default and do nothing.
        switch (defn) {
        case REMOVE_PRECHECK :
          Trace.out("validations before unregister / delete image ...");
          OperationAccess opAccess = new OperationAccess(m_repository);
          if (!opAccess.allowOperation(opType, userName, clusterName, getArgumentsMap(),
                                  HolderType.IMAGE,
                                  image.getACEList()))
          {
            throw new OperationException(m_msgBndl.getMessage("1037", true,
                          new Object[] {userName, opType.toString()}));
          }

          // validate that no working copy is associated with this image
          List<WorkingCopy> wclist = getWorkingCopyForImage(image);
          StringBuilder sb = null;
          // Names of all working copies using the image are joined with commas, e.g. "wc1,wc2".
          // Any such copy blocks removal with message 1079.
          for (WorkingCopy wc : wclist)
          {
            if (sb == null)
            {
              sb = new StringBuilder(wc.getWorkingCopyName());
            }
            else
            {
              sb.append("," + wc.getWorkingCopyName());
            }
          }
          if (sb != null)
          {
            throw new OperationException(m_msgBndl.getMessage("1079", true,
                            new Object[] { imageName,
                                           sb.toString() }));
          }
          break;
        case REMOVE_ACFS :
          Trace.out("delete the image FS and Snap on RHPS ...");
          if (null == siteName)
          {
            GHStorageFactory storageFact = GHStorageFactory.getInstance();
            SuperUserCmd su = new SuperUserCmd();
            try
            {
              HANFSFactory nfsFact = HANFSFactory.getInstance();
              String expName = getInternalName(imageName, true);
              ExportFS expfs = nfsFact.getExportFS(expName);
              // The export is stopped before it is removed. A missing or already stopped export is
              // tolerated, so a repeated delete still goes on to the storage.
              expfs.stop(true);
              su.submit("GH_RemoveExportFS", new String[] { "-name", expName });
            }
            catch (oracle.cluster.util.NotExistsException e)
            {
              Trace.out("ExportFS doesn't exist");
            }
            catch (oracle.cluster.util.AlreadyStoppedException e)
            {
              Trace.out("ExportFS alredy stopped");
            }
            String imageHomePath = image.getHomePath();

            ASMFactory asmFact = ASMFactory.getInstance();
            if (null != image.getDiskGroup() && null != image.getVolume())
            {
              // ilistSize counts the images on the same disk group and volume. Only when this
              // image is the sole one (size 1) are the whole file system and volume removed.
              // Otherwise only its snapshots go, so the other images keep their storage.
              List<Image> ilist = fact.fetchImagesByDgAndVolume(image.getDiskGroup(), image.getVolume());
              int ilistSize = ilist.size();

              if (null != imageHomePath)
              {
                // find the ACFS of ths image
                Trace.out("PLSNR: Finding ACFS file system of the image " + imageName +
                          " with imageHomePath " + imageHomePath + "...");
                writeMessage(m_msgBndl.getMessage("1180", false, new Object[] { imageName, imageHomePath }));

                AsmClusterFileSystem acfs = findACFS(imageHomePath);
                if (ilistSize == 1) {
                    if (acfs == null)
                    {
                      Trace.out("ACFS file system does not exist. " + "Skip Deletion.");
                    }
                    else
                    {
                      Trace.out("ACFS file system found.");
                      // stop the fs before deleting
                      acfs.stop(true);
                      // delete the file system
                      Volume volume = asmFact.getVolume(image.getVolume(),
                                                        image.getDiskGroup());
                      storageFact.getACFS(volume);
                      su.submit("GH_RemoveFS", new String[] { "-device", acfs.getVolumeDevice(), "-force" }, m_plsnr);
                    }
                } else {
                    // Delete the snapshot of the image
                    if (acfs != null &&
                        storageFact.isSNAP(getInternalName(imageName, true), acfs.getMountPoint()))
                    {
                      Trace.out("PLSNR: Deleting snapshot for image " + imageName);
                      writeMessage(m_msgBndl.getMessage("1175", false,
                                                        new Object[] {imageName}));
                      // deleting snapshot of image  in acfs
                      m_serverCommon.deleteSnapShot(acfs, getInternalName(imageName, true));
                      Trace.out("PLSNR: Snapshot deleted.");
                      if (image.getPrevImage() != null) {
                          Trace.out(" Deleting snapshot for image " + imageName);
                          // An image with a previous image also has a second snapshot, named
                          // "chown" plus its internal name, which must go as well.
                          m_serverCommon.deleteSnapShot(acfs, "chown" + getInternalName(imageName, true));
                          Trace.out("PLSNR: Snapshot deleted.");
                      }
                    }
                }
              }

              // The volume device is deleted only when this was the sole image on it. A missing
              // volume is logged and skipped.
              if(ilistSize == 1) {
                  try
                  {
                    Trace.out("Removing volume device");
                    String imageDiskGroup = image.getDiskGroup();
                    String imageVolume = image.getVolume();
                    if (null != imageDiskGroup && null != imageVolume)
                    {
                      oracle.gridhome.storage.Volume volStorage =
                        storageFact.getVolume(asmFact.getDiskGroup(imageDiskGroup), imageVolume);

                      if (null != volStorage)
                        volStorage.delete();
                    }
                  }
                  catch (oracle.cluster.util.NotExistsException e)
                  {
                    Trace.out("Volume device does not exist. Skip Deletion.");
                  }
                }
              }
              // The image should be removed from the series it belongs to
              ImageSeriesFactory isFact = ImageSeriesFactory.getInstance(m_repository);
              List<ImageSeries> allSeries = isFact.fetchAllImageSeries();
              // The image is removed from every series that contains it. If there are several, the
              // returned series name and email list come from the last match.
              for (ImageSeries is: allSeries)
              {
                if (m_serverCommon.isImageExistsinList(is.getImages(), image))
                {
                  Trace.out("PLSNR: Removing image from the series " +
                            is.getSeriesName() + "...");
                  writeMessage(m_msgBndl.getMessage("1176", false,
                                                    new Object[] {is.getSeriesName()}));
                  is.removeImageFromSeries(image);
                  isFact.updateImageSeries(is);
                  Trace.out("PLSNR: Image removed from the series.");
                  List<OSUser> usrList = is.getSubscribedUsers();
                  emailAddress = getEmailAddresses(usrList);
                  seriesName = is.getSeriesName();
                }
              }
            }
            else
            {
              // check the server type of the site.
              Site site = SiteFactory.getInstance(m_repository).fetchSite(siteName);
              // A non-peer client deletes its copy itself through the client. A failed result
              // there is returned at once, which skips REMOVE_INVENTORY, so the repository record
              // stays. For a PEERRHPS site this step does nothing.
              if (site.getSiteType() != SiteType.PEERRHPS)
              {
                Trace.out("Invoking the RHPC to delete the image on client. ");
                String retVal = invokeRHPC(siteName, ClientProxy.ClientMethod.DELETE_IMAGE);
                GridHomeActionResult res = new GridHomeActionResult(retVal);
                // if deletion on client was unsuccessful, return the RHPC
                // result
                if (!res.isSuccess())
                {
                  return retVal;
                }
              }
            }
            break;
          case REMOVE_INVENTORY:
            Trace.out("remove image from repository ...");
            Trace.out("PLSNR: Deleting image from the repository...");
            writeMessage(m_msgBndl.getMessage("1177", false));
            if (null == siteName)
            {
              fact.deleteImage(imageName);
            }
            else
            {
              fact.deleteImage(imageName + "@" + siteName);
            }
            Trace.out("PLSNR: Image deleted.");
            // The server's image-exists flag is refreshed only for a local delete with a container
            // and with NOGI mode off. It is true while any image remains.
            if (null == siteName && !m_noContainer)
            {
              try
              {
                // Update whether the server still has any images
                List<Image> allImagelist = fact.fetchAllImages();
                if (!m_isNOGIModeEnabled)
                {
                  if (allImagelist.size() > 0)
                  {
                    m_ghs.setImageExists(true);
                  }
                  else
                  {
                    m_ghs.setImageExists(false);
                  }
                }
              }
              catch (GridHomeServerException e)
              {
                Trace.out("GridHomeActionException: " + e.getMessage());
                throw new OperationException(e);
              }
            }
            // delete the ckpt file on the repository
            Trace.out("deleting the checkpoint file");
            GHCheckPoints wcCkpt = null;
            // The checkpoint name is the internal image name, with UNDERSCORE and the site name
            // appended for a replicated copy.
            if (null == siteName)
            {
              wcCkpt =
                    new GHCheckPointsImpl(getInternalName(imageName, true));
            }
            else
            {
              wcCkpt =
                    new GHCheckPointsImpl(getInternalName(imageName, true) + UNDERSCORE + siteName);
            }
            String ckptFname = wcCkpt.getGHCkptfname();
            // The cached checkpoint is cleared before the file is deleted. The result of
            // File.delete is not checked.
            wcCkpt.clearGHCkptCache();
            Trace.out("check existence of  ckpt file " + ckptFname);
            if (ckptFname != null)
            {
              Trace.out("deleting ckpt file " + ckptFname);
              File reader = new File(ckptFname);
              reader.delete();
            }
            break;
          default :
            // no operation
          }
      }
      // The result carries "series=" followed by the name or nothing, and "email=" followed by the
      // comma-joined addresses of the series' subscribed users.
      String retVal =
             GridHomeActionResult.genSuccessRetValue( new String[] {"series="
                  + ((seriesName != null) ? seriesName : ""),
                  "email=" +
                  Utils.strArrToString(
                    emailAddress,
                    ",") });

      // After a local delete, each site holding a replica (name@site) has that copy marked for
      // delete and gets a scheduled delete job. It is addressed by SERVER for a PEERRHPS site,
      // otherwise by CLIENT. A failure for one site is logged and skipped so the other sites are
      // still handled.
      if (null == siteName)
      {
        try
        {
          // Check if the image is replicated on any client.
          // If yes, mark it for delete and schedule a job
          // to delete it there.
          Trace.out("Checking if there are any replicated images on clients");
          SiteFactory sFact = SiteFactory.getInstance(m_repository);
          List<Site> allSites = sFact.fetchAllSites();
          for (Site site : allSites)
          {
            Map<String, String> argsMap = getArgumentsMap();
            Map<String, String> paramsMap = getParametersMap();
            try
            {
              String client = site.getSiteName();
              Trace.out("Imagename : " + imageName + "  client : " + client);
              if (isImageReplicated(imageName, site.getSiteName(), false))
              {
                try
                {
                  Image replImage = fact.fetchImage(imageName + "@" + client);
                  Trace.out("Image replicated.");
                  // Mark it for delete
                  replImage.setIsMarkedForDelete(true);
                  fact.updateImage(replImage);
                  if (site.getSiteType() == SiteType.PEERRHPS)
                  {
                    argsMap.put(GridHomeOption.SERVER.toString(), client);
                  }
                  else
                  {
                    argsMap.put(GridHomeOption.CLIENT.toString(), client);
                  }
                  scheduleDeleteJob(argsMap, paramsMap);
                }
                catch (ImageException | RepositoryException |
                       EntityNotExistsException e)
                {
                  Trace.out("Ignoring the exception : " + e);
                }
              }
            }
            catch (OperationException | SiteException e)
            {
              Trace.out("Ignoring the exception : " + e);
            }
          }
        }
        catch (SiteException e)
        {
          Trace.out("Ignoring the exception : " + e);
        }
      }
      return retVal;
    }
    catch (AlreadyStoppedException e)
    {
      Trace.out("AlreadyStoppedException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ACEException e)
    {
      Trace.out("ACEException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (NotExistsException e)
    {
      Trace.out("NotExistsException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (AdminHelperException e)
    {
      Trace.out("AdminHelperException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (AsmClusterFileSystemException e)
    {
      Trace.out("AsmClusterFileSystemException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageException e)
    {
      Trace.out("ImageException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageSeriesException e)
    {
      Trace.out("ImageSeriesException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (WorkingCopyException e)
    {
      Trace.out("WorkingCopyException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("SoftwareModuleException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (UtilException e)
    {
      Trace.out("UtilException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException encountered");
      throw new OperationException(e);
    }
    catch (EnumConstNotFoundException e)
    {
      Trace.out("EnumConstNotFoundException encountered");
      throw new OperationException(e);
    }
    catch (SiteException e)
    {
      Trace.out("SiteException encountered");
      throw new OperationException(e);
    }

  }

  /**
   * Schedules a "deleteImage" job from the given maps, which are changed in place by adding the
   * schedule flag and time.
   */
  public void scheduleDeleteJob(Map<String, String> argsMap,
                                Map<String, String> paramsMap)
  {
    try
    {
      getArgValue(GridHomeOption.CLIENT.toString());

      // The TRUE flag makes the scheduled run of deleteInternalRHPS take the schedule branch,
      // which does not fetch the image.
      paramsMap.put(InternalParameter.INTERNAL_SCHEDULE.toString(), "TRUE");
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
      Date currentDateObject = new Date();
      String time = dateFormat.format(currentDateObject);
      // The schedule time is the current time formatted with a zone offset, shifted by
      // addOffsetToTimer so the job starts later than now.
      String offsettime = addOffsetToTimer(time, "2000");
      Trace.out("offsettime " + offsettime);
      // Schedule it with an offset from the current time.
      argsMap.put(GridHomeOption.SCHEDULE.toString(), offsettime);
      Trace.out("Scheduling the job to delete the image on client");
      OperationFactory opFact =
             OperationFactory.getInstance(m_ghOpCommonImpl, m_msgBndl);
      final JobOperation jobOperation =
             opFact.getJobOperation(paramsMap.toString(),
                                    argsMap.toString());
      jobOperation.scheduleJob(argsMap.toString(), paramsMap.toString(),
                               "deleteImage");
    }
    catch (SoftwareModuleException |
           NotExistsException | GHCommonException |
           OperationException | GHException e)
    {
      Trace.out("Ignoring the exception : " + e);
    }
  }

  public void deleteImagesMarkedForDelete(Map<String, String> argsMap,
                                          Map<String, String> paramsMap)
  {
    try
    {
      String client = getArgValue(GridHomeOption.CLIENT.toString());
      Trace.out("deleteImagesMarkedForDelete called with client : " + client);
      // Without a client argument there is nothing to look up, so nothing is scheduled.
      if (client == null)
      {
        return;
      }
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      List<Image> imgList =
             imageFact.fetchReplicatedImagesOnClient(client);
      for (Image image : imgList)
      {
        Trace.out("image : " + image.getImageName() +
                  " image.isMarkedForDelete() : " + image.isMarkedForDelete());
        if (image.isMarkedForDelete())
        {
          // Replicated names have the form name@client, and the part before the first "@" is the
          // image name, e.g. "img1@c1" gives "img1". The same argsMap is reused, so IMAGE is
          // overwritten for each image.
          String imageName = image.getImageName().split("@")[0];
          Trace.out("image name : " + imageName);
          argsMap.put(GridHomeOption.IMAGE.toString(), imageName);

          scheduleDeleteJob(argsMap, paramsMap);
        }
      }
    }
    catch (ImageException | RepositoryException e)
    {
      Trace.out("Exception : " + e);
    }
  }

  /**
   * The client side deletes only its local replicated snapshot and file system. It runs only in
   * the client container.
   */
  String deleteInternalRHPC() throws OperationException
  {
    // validate the rhpc container
    validateContainer(GHOperationCommonImpl.ContainerType.GHC,
                      "IOI_deleteInternalRHPS-01");
    deleteReplicatedSnapAndFS();
    return GridHomeActionResult.genSuccessOutput(new String[] {});
  }

  /**
   * Deletes every image in the repository. It runs only in the server container.
   */
  public void deleteAllImagesRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                      "deleteAllImagesRHPS-01");
    try
    {
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      List<Image> imgList = imageFact.fetchAllImages();
      // An empty repository is not an error, and nothing is deleted.
      if  (imgList.size() == 0 )
      {
        Trace.out("No image is configured.");
      }
      else
      {
        Trace.out("number of images = " + imgList.size());

        for (Image image : imgList)
        {
          // deleteInternalRHPS reads the image name from the IMAGE argument, so it is set before
          // each call. The first failure stops the remaining deletions.
          setArgument(GridHomeOption.IMAGE.toString(), image.getImageName());
          deleteInternalRHPS();
          Trace.out("Image has been deleted: " +
                    getArgValue(GridHomeOption.IMAGE.toString()));
        }
      }
      Trace.out("All images cleared.");
    }
    catch (ImageException e)
    {
      Trace.out("ImageException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException:  " + e.getMessage());
      throw new OperationException(e);
    }

  }

  @Override
  public String query() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalQuery();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
      throw e;
    }
    finally
    {
      // postOp runs on success and failure. On failure it gets the exception output, and the
      // exception is still rethrown.
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalQuery() throws OperationException
  {
    // A client container forwards the query to the server. The server answers it locally.
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      return invokeRHPS(ServerProxy.ServerMethod.CONFIG_IMAGE);
    }
    else
    {
      return queryInternalRHPS();
    }
  }
}
