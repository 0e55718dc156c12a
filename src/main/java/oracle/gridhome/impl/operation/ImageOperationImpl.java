package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.ResultValuesUnavailableException;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Creates an image from a completed working copy and records it in the repository. On a GHC
 * container the work is sent to the server, and on the server it is done with ACFS snapshots.
 */
public class ImageOperationImpl extends BaseOperationImpl implements ImageOperation
{
  /* user operation */
  protected UserActionOperationImpl m_uaOp = null;

  /* name and parameter info of image type */
  protected ImageTypeInfo m_imageTypeInfo = null;

  /* Temparary inventory dir */
  private final static String TMP_INV_DIR = "temp_oraInventory";

  /* Temporary Oracle base dir */
  private final static String TMP_BASE_DIR = "temp_oraBase";

  /* This is added to inventory location */
  private final static String INV_LOC = "inventory_loc"; 

  /* File left behind to indicate that add image was successful */
  private final static String RHPMARKERFILE = ".provisioned_by_rhp";
  
  /* FS_EXTERNAL to indicate whether or not the OH to be added external file system */
  public static final String FS_EXTERNAL = "EXTERNAL FILE SYSTEM";

  /* Flag to indicate whether or not the internal Directories was created
   * for a platformRHP operation */
  private boolean platFormRHPBootDirCreated = false;

    /* cluster info filter's begining and ending tags */
    private static final String CLUSTER_INFO_BEGIN_TAG = "<CLUSTER_INFO>";
    private static final String CLUSTER_INFO_END_TAG = "</CLUSTER_INFO>";

    /* node list filter's begining and ending tags */
    private static final String NODE_LIST_BEGIN_TAG = "<NODE_LIST>";
    private static final String NODE_LIST_END_TAG = "</NODE_LIST>";

    /* host name regular expression for host naming convention; */
    private static final String HOSTNAME_REGEX = 
      "(([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9-]*[a-zA-Z0-9]).)*" +
      "([A-Za-z0-9]|[A-Za-z0-9][A-Za-z0-9-]*[A-Za-z0-9])";

    ImageOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args)
         throws OperationException
    {
      super(ghOpCommImpl,msgBndl, params, args);
    }

    /**
     * preOp runs before the add, and postOp always runs in the finally block, on success and on
     * failure.
     */
    public String add() throws OperationException
    {
      String retval = null;
      try
      {
        preOp();
        retval = internalAdd();
      } catch (OperationException e)
      {
        Trace.out("OperationException: "+ e.getMessage());
        // Set exception output
        retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        // retval is set to the exception output before the rethrow, so postOp in the finally block
        // gets that text even though the caller gets the exception.
        throw e;
      } finally
      {
        retval = postOp(retval);
      }
      return retval;
    }

   // Method to do add image operation
    private String internalAdd() throws OperationException
    {
      Trace.out("Running add image operation");

      // Set before branching, so the flag is present whether the add is sent to the server or run
      // here.
      setParameter(InternalParameter.IS_ADD_IMG.toString(), "TRUE");
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
          return invokeRHPS(ServerProxy.ServerMethod.ADD_IMAGE);
      } else {
          String retVal = addInternalRHPS();

          String seriesName = getArgValue(GridHomeOption.SERIES.toString());
          // A notice mail is sent only on the server path, and only when a series was named. The
          // GHC branch never sends one.
          if (seriesName != null) {
             sendMail(parametersToString(), argumentsToString(),
             m_msgBndl.getMessage("1398", false), 
             m_msgBndl.getMessage("1399", false,
             new Object[]{getArgValue(GridHomeOption.IMAGE.toString()), getArgValue(GridHomeOption.SERIES.toString())}),
             retVal);
          }
          return retVal;
      }
    }

    // Method to do add image operation in GHS
    String addInternalRHPS() throws OperationException
    {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "IOI_addInternalRHPS-01");

      String ckptName = null;
      String homePath = null;
      String retVal = null;
      String wcBugNumbers = "";
      String wcHomePath = null;
      String wcIDPatches = "";
      String wcSite = null;
      String wcUser = null;
      ImageType prevImgType = null;
      ImageType wcImgType = null;
      Version imVer = null;
      EnumMap<OracleGroupsEnum, String> wcGroups = null;
      boolean containsNonrollingPatch = false;

      try
      {
        // Get the user name
        String userName = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());

        WorkingCopyFactory wcFact = WorkingCopyFactory.getInstance(m_repository);

        // Get the working copy name from the user arguments
        String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
        Trace.out("Working copy name = "+ wcName);
        WorkingCopy wc = wcFact.fetchWorkingCopy(wcName);
        wcSite = wc.getSiteName();

        // Access is checked against the working copy's ACE list before any repository or storage
        // change is made.
        if (!(new OperationAccess(m_repository)).allowOperation
            (OperationAccess.OperationType.ADD_IMAGE,
             userName, clusterName, getArgumentsMap(), HolderType.WORKINGCOPY,
             wc.getACEList()))
        {
          // User not allowed to perform image creation
          throw new OperationException(m_msgBndl.getMessage("1036",
              true, new Object[]{userName}));
        }

        ImageFactory fact = ImageFactory.getInstance(m_repository);

        String imageName = getArgValue(GridHomeOption.IMAGE.toString());
        Trace.out("image name = "+ imageName);

        if (!wc.isComplete())
        {
          throw new OperationException(m_msgBndl.getMessage("1201", true,
                new Object[]{imageName, wcName}));
        }

        String ghsClusterName = (new ClusterUtil()).getClusterName();
        // LOCAL storage is always rejected. RHP_MANAGED storage is rejected only when the working
        // copy's site is not this server's cluster. Other storage types pass whatever the site.
        if (wc.getStorageType() == StorageType.LOCAL ||
            (!wcSite.equalsIgnoreCase(ghsClusterName) &&
             wc.getStorageType() == StorageType.RHP_MANAGED))
        {
          throw new OperationException(m_msgBndl.getMessage("1234", true,
                new Object[]{imageName, wcName}));
        }

        // Fetch the image related to this working copy
        ImageFactory ifact = ImageFactory.getInstance(m_repository);
        Image img = ifact.fetchImage(wc.getImageName());
        wcImgType = img.getImageType();

        String imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());
        ImageType imageType = null;

        if (imageTypeName != null)
        {
          ImageTypeFactory imageTypeFactory = ImageTypeFactory.getInstance(m_repository);

          imageType = imageTypeFactory.fetchImageType(imageTypeName);
          // A named image type must keep the base type of the working copy's image.
          if (imageType.getBaseType() != wcImgType.getBaseType())
          {
            // Image type base type not same as previous working copy type's base type
            throw new OperationException(m_msgBndl.getMessage("1453", true,
                new Object[]{imageTypeName}));
          }
        }

        Trace.out("Previous image type name = " + wcImgType.getImageTypeName());

        wcUser = parseUser(wc.getOwner().getUserName());
        wcHomePath = wc.getHomePath();

        if (wcImgType.isType(BaseImageType.ORACLEDBSOFTWARE) ||
            wcImgType.isType(BaseImageType.ORACLEGISOFTWARE))
        {
          // Get Oracle DB software information
          imVer = img.getdbswVersion();
          OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl();

          // If the site is the requesting cluster, the home is queried from here. Otherwise the
          // client at that site is asked.
          if (wcSite.equalsIgnoreCase(clusterName))
          {
            // Local working copy
            String wcNodeListStr = wc.getNodeList();
            if (wcNodeListStr == null)
            {
              // No node list, use routine without node
              wcIDPatches = dbHomeImpl.getIdPatches(wcHomePath, imVer, wcUser);
              wcBugNumbers = dbHomeImpl.getBugNumbers(wcHomePath, imVer, wcUser);
            }
            else
            {
              // Node list given, use routine with its first node
              String node = wcNodeListStr.split(",")[0];
              wcIDPatches = dbHomeImpl.getIdPatches(node, wcHomePath, imVer, wcUser, false);
              wcBugNumbers = dbHomeImpl.getBugNumbers(node, wcHomePath, imVer, wcUser, false);
            }
            // Blank entries are skipped, so "1,,2" checks only 1 and 2. The loop stops at the
            // first non-rolling patch, because one such patch is enough to set the flag.
            if (wcIDPatches != null)
            {
              String[] wcIDPatchesArray = wcIDPatches.split(",");

              for (String id : wcIDPatchesArray)
              {
                if (id != null && !id.trim().isEmpty())
                {
                   if (!dbHomeImpl.isRollingPatch(id, wcHomePath, wcUser))
                   {
                      containsNonrollingPatch = true;
                      break;
                   }
                }
              }
            }
          }
          else
          {
            setParameter(InternalParameter.DB_HOME.toString(), wcHomePath);
            setParameter(InternalParameter.DBSW_VER.toString(), imVer.toString4());
            setParameter(InternalParameter.WC_OWNER.toString(), wcUser);

            retVal = invokeRHPC(wcSite, ClientProxy.ClientMethod.FETCH_DBINFO);
            GridHomeActionResult result = new GridHomeActionResult(retVal);

            Trace.out("RHPC retval: " + retVal);

            if (!result.isSuccess())
            {
              // RHPC failed to fetch information about the DB home installed at a remote site
              Trace.out("Fetch of DB info failed: " + retVal);
              // A remote failure is returned as output rather than thrown, and no image record has
              // been changed at this point.
              return retVal;
            }

            Map<String,String> retArgs = result.getReturnValues();

            wcIDPatches = retArgs.get("idPatches");
            // Any non-blank list of non-rolling patches marks the image as containing one.
            containsNonrollingPatch = !retArgs.get("nonrollingPatchList").trim().isEmpty();
            wcBugNumbers = retArgs.get("wcBugNumbers");
          }
          // These parameters carry the patch and bug lists to where the image is finalized further
          // down. They are set only for DB and GI software, which is the same condition under
          // which they are read.
          setParameter(InternalParameter.ID_PATCHES.toString(), wcIDPatches);
          setParameter(InternalParameter.BUG_NUMS.toString(), wcBugNumbers);
        }

        String seriesName = getArgValue(GridHomeOption.SERIES.toString());
        ImageSeriesFactory isfact = null;
        ImageSeries series = null;

        if (seriesName != null)
        {
          Trace.out("series name = "+ seriesName);

          isfact = ImageSeriesFactory.getInstance(m_repository);
          series = isfact.fetchImageSeries(seriesName);
        }

        String prevImgName = wc.getImageName();
        Image prevImage = fact.fetchImage(prevImgName);
        String imgPl = prevImage.getPlatform();
        setParameter(InternalParameter.PLATFORM.toString(), imgPl);

        Image image = populate(userName, clusterName, imageName);
        image.setPrevImage(prevImgName);
        prevImgType = prevImage.getImageType();

        if (imageTypeName != null)
        {
          // New image type is specified
          image.setImageType(imageType);
        }
        else
        {
          image.setImageType(prevImgType);
        }

        // Plain software images carry no version. Every other base type inherits the version and
        // full version of the previous image.
        if (!prevImgType.isType(BaseImageType.SOFTWARE))
        {
          // Software image will not have any version, full version information
          Version ver = prevImage.getdbswVersion();
          Trace.out("Previous Image: " + prevImgName + " version is: " + 
              ver.toString());
          image.setdbswVersion(ver);

          String fullVer = prevImage.getFullVersion();
          Trace.out("Previous Image: " + prevImgName + 
              " full version is: " + fullVer);
          image.setFullVersion(fullVer);
        }

        Trace.out("PLSNR: Finding ACFS of previous image " +
                                     prevImgName + "...");
        writeMessage(m_msgBndl.getMessage("_006",false,new Object[]{prevImgName}));

        // Get ACFS of previous image
        AsmClusterFileSystem acfs = findACFS(prevImage.getHomePath());
        Trace.out("PLSNR: ACFS file system found.");

        // The working copy is first snapshotted into this "chown" snapshot, and its ownership is
        // changed there. The image is then snapshotted from it, so the working copy itself is
        // never modified.
        String chownSnap = "chown"+getInternalName(imageName,true);
        try
        {
          homePath = createSnapShot(acfs, chownSnap, getInternalName(wcName, false),
              getImageSizeToBeCreated(prevImage.getImageSize(),
                prevImage.getImageType().getBaseType()));
          Trace.out("PLSNR: Snapshot created.");
          // The software home lives in the "swhome" directory under the snapshot path.
          homePath = homePath + File.separator + "swhome";
          Trace.out("chownSnaphomepath is: " + homePath);
        } catch (AlreadyExistsException e)
        {
          Trace.out("Ignore if chown snapshot already exists " + 
                                                   e.getMessage());
        } catch (MaxSnapReachedException e)
        {
          // Max Snap shot reached exception
          Trace.out("Max Snapshot reached exception " + e.getMessage());
          throw new OperationException(m_msgBndl.getMessage("1166",
            true, new Object[]{imageName, wcName}));
        }

        // imVer is set only for DB and GI software images.
        if (imVer != null)
        {
          // The oracle home properties file specifically has to be 
          // modified for Oracle home in the case of Oracle DB or Oracle Grid Infrastructure.
          fixOracleHomePropsFile(homePath);
        }

        Trace.out("PLSNR: Changing the home ownership to GHS owner");
        writeMessage(m_msgBndl.getMessage("1185", false));

        // START is written first. A checkpoint that reads "TRUE" means an earlier run finished
        // this step, so a rerun skips it. SUC is written only after all of the step's work is
        // done.
        ckptName = GHOperationType.IMG_CREATE.GH_IMG_CHOWN.toString();
        writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
        if (!readGHCheckpoint(ckptName).equals("TRUE"))
        {
          SoftwareHomeFactory swfact = SoftwareHomeFactory.getInstance();
          SoftwareHome swHome = swfact.getSoftwareHome(prevImgType.getBaseType());
          try
          {
            // Ownership moves to the CRS user before the image snapshot is taken, so the image is
            // created already owned by that user.
            swHome.changeOwner(homePath, (new Util().getCRSUser()));
          } catch (UtilException e)
          {
            Trace.out("UtilException: "+ e.getMessage());
            throw new OperationException(e);
          }
          Trace.out("PLSNR: Home ownership changed.");

          // Create the RHP marker file
          createRHPMarkerFile(homePath, imageName);
          /* Remove .operation_in_progress if any */
          removeWCMarkerFile(homePath);
          /* write checkpoint */
          writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
        }

        try
        {
        try
        {
          ckptName = GHOperationType.IMG_CREATE.GH_IMG_CRSNAP.toString();
          writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
          if (!readGHCheckpoint(ckptName).equals("TRUE"))
          {
            Trace.out("PLSNR: Creating snapshot for image " + imageName +
                " from working copy " + wcName);
            writeMessage(m_msgBndl.getMessage("1181", false,
              new Object[]{imageName, wcName}));
            // The image snapshot is taken from the chown snapshot, not from the working copy.
            homePath = createSnapShot(acfs, getInternalName(imageName,true), chownSnap,
                                      getImageSizeToBeCreated(prevImage.getImageSize(),
                                      prevImage.getImageType().getBaseType()), true);
            Trace.out("PLSNR: Snapshot created.");
            homePath = homePath + File.separator + "swhome";
            Trace.out("homepath is: " + homePath);
            writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
          }
          else
          {
            Trace.out("snapshot for add image already created");
            // On a rerun the snapshot already exists, so its path comes from the image record.
            homePath = image.getHomePath();
          }
        } catch (AlreadyExistsException e)
        {
          Trace.out("A snapshot has already been created for " + imageName);
          throw new OperationException(e);
        } catch (MaxSnapReachedException e)
        {
          // Max Snap shot reached exception
          Trace.out("MaxSnapReachedException: "+ e.getMessage());
          throw new OperationException(m_msgBndl.getMessage("1166",
            true, new Object[]{imageName, wcName}));
        }

        image.setDiskGroup(acfs.getDiskGroup());
        image.setVolume(acfs.getVolumeName());
        image.setHomePath(homePath);

        // Set groups from the working copy
        Trace.out("Entering set groups in add image");
        wcGroups = wc.getGroups();
        image.setGroups(wcGroups);

        // The size is measured on the finished snapshot. The image is saved here but not marked
        // complete yet.
        image.setImageSize(m_serverCommon.getDirSize(homePath));
        fact.updateImage(image);
        } catch (VerificationException|UtilException|InvalidPathException|
          ResultValuesUnavailableException e)
        {
          Trace.out("VerificationException: " + e.getMessage());
          throw new OperationException(e);
        }

        if (prevImgType.isType(BaseImageType.ORACLEDBSOFTWARE))
        {
          // Do nothing
        }
        // The series is updated before the GH_IMG_CREATE checkpoint is written, so a failure here
        // leaves that checkpoint unset.
        if (series != null)
        {
          // Add image to series
          series.addImageToSeries(image);
          isfact.updateImageSeries(series);
        }
        ckptName = GHOperationType.IMG_CREATE.GH_IMG_CREATE.toString();
        writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
        List<String> patchesLst = new ArrayList<String>();
        List<String> bugNumbersLst = new ArrayList<>();

        // Get the patches and bug numbers for database and grid software
        if (prevImgType.isType(BaseImageType.ORACLEDBSOFTWARE) ||
            prevImgType.isType(BaseImageType.ORACLEGISOFTWARE))
        {
          String patches = getParamValue(InternalParameter.ID_PATCHES.toString());
          String bugNums = getParamValue(InternalParameter.BUG_NUMS.toString());
          // A comma list is split into entries, for example "111,222" becomes ["111","222"]. An
          // empty string yields a single empty entry. Arrays.asList returns a fixed-size list.
          patchesLst = Arrays.asList(patches.split(","));
          bugNumbersLst = Arrays.asList(bugNums.split(","));
        }
        image.setPatchesList(patchesLst);
        Trace.out("Image patches were set successfully");
        image.setContainsNonrollingPatch(containsNonrollingPatch);
        image.setBugNumbersList(bugNumbersLst);
        Trace.out("Image bug numers were set successfully");

        // Image is complete
        image.setComplete(true);
        // The image is marked complete only after the snapshot, the series and the patch data are
        // all recorded.
        fact.updateImage(image);

        return getMailRetVal(series);
      } catch (ACEException|AsmClusterFileSystemException|
        ClusterUtilException|ConfigurationException|
        EntityAlreadyExistsException|EntityNotExistsException|
          ImageException|ImageSeriesException|ImageTypeException|
          NotExistsException|OSUserException|RepositoryException|
          RoleException|SoftwareHomeException|WorkingCopyException e)
      {
        // Repository, storage and cluster errors are all wrapped in OperationException, so callers
        // handle one type.
        Trace.out("%s: %s ",e.getClass().getSimpleName(),e.getMessage());
        throw new OperationException(e);
      } catch (SoftwareModuleException e)
      {
        Trace.out("SoftwareModuleException: %s ", e.getMessage());
        throw new OperationException(e);
      }
    }

}
