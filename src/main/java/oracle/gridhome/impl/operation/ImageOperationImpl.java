package oracle.gridhome.impl.operation;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.asm.Volume;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.NodeRole;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.apis.actions.RHPActionException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.hanfs.ExportFS;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.hanfs.HAVIP;
import oracle.cluster.impl.gridhome.apis.actions.RHPActions;
import oracle.cluster.impl.gridhome.apis.actions.image.ImageImpl;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.nfs.NFS;
import oracle.cluster.nfs.NFSException;
import oracle.cluster.nfs.NFSFactory;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.ResultValuesUnavailableException;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHCheckPoints;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.GHCheckPointsImpl;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleGGHomeImpl;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.operation.ImageReplOperation;
import oracle.gridhome.operation.JobOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImagePolicyException;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageState;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.PolicyType;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.resthelper.HTTPOperationException;
import oracle.gridhome.resthelper.HttpUtils;
import oracle.gridhome.resthelper.giaas.GiaasHelper;
import oracle.gridhome.resthelper.giaas.GiaasSubmitJobEntity;
import oracle.gridhome.resthelper.giaas.GiaasValidationException;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.OracleHome;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nativesystem.UnixSystem;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Image operations.
 *
 * Creates an image from a completed working copy and records it in the repository. On a GHC
 * container the work is sent to the server, and on the server it is done with ACFS snapshots.
 *
 * Image import and registration on the server. m_uaOp and m_imageTypeInfo drive the user-action
 * hooks that run around the copy.
 *
 * Image operations that split between the server container (GHS) and the client container (GHC).
 *
 * Image operation. Handles querying images, validating sites, formatting
 * image output and listing the database templates of an image.
 *
 * Image visibility operations: granting READ to a role and removing a user's or role's mapping
 * from an image's ACE list. Every change is written back through ImageFactory.updateImage.
 */
public class ImageOperationImpl extends BaseOperationImpl implements ImageOperation
{
  /* user operation */
  /**
   * internalImportInto clears this after post hooks and cleanup, so a later call on this
   * instance skips both.
   */
  protected UserActionOperationImpl m_uaOp = null;

  /* name and parameter info of image type */
  /**
   * Dereferenced whenever m_uaOp is non-null, so it must be set alongside it.
   * When null, registerValueFromOSS skips the check of the JSON type against the user-given type.
   */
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

    String internalImportInto () throws OperationException {
        String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
        String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
        OperationAccess.OperationType opType = null;
        boolean isRegister = verb.equalsIgnoreCase("register");
        UserActionOperationType uaOpType = null;
        ImageSeries series = null;
        try {
            uaOpType = UserActionOperationType.getEnumMember(verb + UNDERSCORE + noun);
            opType = OperationAccess.OperationType.getEnumMember(verb + " " + noun);
        } catch (UserActionException | EnumConstNotFoundException e) {
            Trace.out("EntityNotExistsException: " + e.getMessage());
            throw new OperationException(e);
        }
        String client = getArgValue(GridHomeOption.CLIENT.toString());
        if(isGHS() && client != null && !client.trim().isEmpty()){
            Trace.out("%s was specified for -client", client);
            try {
                // pre-12.2 clusters need credentials and a target node;
                // 12.2+ clusters get the import through the client proxy
                Trace.out("retrieving the target cluster's version ...");
                SiteFactory sFact = SiteFactory.getInstance(m_repository);
                Site site = sFact.fetchSite(client);
                Version siteVersion = site.getClusterVersion();
                if(siteVersion == null || Version.isPre122(siteVersion)){
                    Trace.out("credentials and target node are required " +
                        "for performing remote operation ...");
                    throw new OperationException(m_msgBndl.getMessage("1373", true));
                }
                Trace.out("connecting to client %s through JMX to import image on RHPC ...", client);
                return invokeRHPC(client, ClientProxy.ClientMethod.IMPORT_IMAGE);
            }catch (EntityNotExistsException | SiteException | RepositoryException e){
                Trace.out(e.getClass().getName());
                Trace.out(e);
                throw new OperationException(e);
            }
        }
        String seriesName = getArgValue(GridHomeOption.SERIES.toString());
        try {
            if (seriesName != null) {
                Trace.out("series name = " + seriesName);
                ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
                series = isfact.fetchImageSeries(seriesName);
            }
        } catch (ImageSeriesException | RepositoryException e) {
            Trace.out("Exception: %s, msg: %s ", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        } catch (EntityNotExistsException e) {
            Trace.out("Series name %s does not exist", seriesName);
            throw new OperationException(e);
        }

        //This block gets the imagetype information and copies the user action files
        //for the import operation.
        String imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());
        try {
            if (m_uaOp == null && uaOpType != null){
                if (imageTypeName == null) {
                    imageTypeName = BaseImageType.ORACLEDBSOFTWARE.toString();
                }

                ImageTypeOperationImpl imgTypOp = new ImageTypeOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                        parametersToString(), argumentsToString());
                m_imageTypeInfo = imgTypOp.fetchImageTypeInfo(imageTypeName);

                //Only when user actions exist for the operation type is the user action
                //operation created and its files copied.
                if (!m_imageTypeInfo.getAllUserActionList(uaOpType).isEmpty()){
                    m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                        parametersToString(), argumentsToString());
                    m_uaOp.copyUserActionFiles(m_imageTypeInfo, uaOpType);
                }
            } //m_uaOp == null && uaOpType != null
        }catch(EntityNotExistsException e) {
            Trace.out("EntityNotExistsException: " + e.getMessage());
            Trace.out("Imagetype does not exist. Exception will be caught later ...");
        }

        /* If the giaas service is requested during the import image operation, a GIAAS job is
         * scheduled, the resulting archive is downloaded and its path is set as the -zip argument
         * so that the import continues from that zip.
         */
        boolean isGiaasServiceRequested = isGiaasServiceRequested();
        String user = getArgValue(GridHomeOption.USER.toString());
        if (user == null) {
            user = getParamValue(InternalParameter.USERNAME.toString());
        }
        Trace.out("Giaas Service requested => "+isGiaasServiceRequested);
        //If giaas service is requested execute this logic of preprocessing steps.
        if(isGHS() && isGiaasServiceRequested) {
            // Only GI and DB image types can be created through GIAAS
            try {
                if (m_imageTypeInfo == null ||
                        (!m_imageTypeInfo.getBaseType().toString().equals(BaseImageType.ORACLEGISOFTWARE.toString())
                                && !m_imageTypeInfo.getBaseType().toString()
                                .equals(BaseImageType.ORACLEDBSOFTWARE.toString()))) {
                    throw new OperationException(m_msgBndl.getMessage("1955", true,
                            new Object[]{m_imageTypeInfo == null ? imageTypeName
                                    : m_imageTypeInfo.getImageTypeName()}));
                }
            }catch(ImageTypeException e){
                Trace.out("ImageException:  "+e.getMessage());
                throw new OperationException(e);
            }

            // Fail if a complete image with this name already exists in the repository.
            String imageName = getArgValue(GridHomeOption.IMAGE.toString());
            try {
                ImageFactory ifact = ImageFactory.getInstance(m_repository);
                Image image = null;
                image = ifact.fetchImage(imageName);
                if (image.isComplete()) {
                    String errmsg = m_msgBndl.getMessage("1059", true, new Object[]{imageName});
                    Trace.out("Throwing image exists exception: " + errmsg);
                    throw new OperationException(errmsg);
                }
            } catch (RepositoryException | ImageException e) {

                Trace.out("Exception: %s, msg: %s ", new Object[]{e.getClass().getName(), e.getMessage()});
                throw new OperationException(e);
            } catch (EntityNotExistsException e) {
                Trace.out("The imageName %s does not exists in the repository. Continue...", imageName);
            }

            // Retrieve the clientID and recipient email id to send notification before scheduling the Giaas Job
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
            String currentUser = getClientID(user,clusterName);

            // ********** Setting the default mount point space as 6 GB in KB
            setParameter(InternalParameter.IMAGE_SIZE.toString(), "6291456");

            // Schedule Giaas Job
            String giaasHost = getArgValue(GridHomeOption.GIAAS_HOST.toString());
            String giaasPort = getArgValue(GridHomeOption.GIAAS_PORT.toString());
            String giaasRelease = getArgValue(GridHomeOption.VERSION.toString());
            String giaasPatch = getArgValue(GridHomeOption.GIAAS_PATCH.toString());
            String giaasPsu = getArgValue(GridHomeOption.GIAAS_PSU.toString());
            String notifyOpt = getArgValue(GridHomeOption.NOTIFY.toString());
            String cclist = getArgValue(GridHomeOption.CC.toString());
            GiaasSubmitJobEntity giaasObject = new GiaasSubmitJobEntity();
            if (notifyOpt != null) {

                String creatorMailId = null;
                try {
                    OSUserFactory osfact = OSUserFactory.getInstance(m_repository);
                    OSUser cUser = osfact.fetchUser(currentUser);
                    creatorMailId = cUser.getEmailAddress();
                    Trace.out("creatorMailId=%s", creatorMailId);
                    if (creatorMailId == null || creatorMailId.equals("")) {
                        throw new OperationException(
                            m_msgBndl.getMessage("1959", true, new Object[]{user}));
                    }
                    giaasObject.setUserEmailId(creatorMailId);
                }catch(OSUserException | RepositoryException| EntityNotExistsException e){
                    Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
                    throw new OperationException(e);
                }

                if (cclist != null){
                   giaasObject.setNotifyUsers(cclist);
                }

            }
            giaasObject.setBaseReleaseVersion(giaasRelease);
            try {
                if (BaseImageType.ORACLEGISOFTWARE.equals(m_imageTypeInfo.getBaseType())) {
                    giaasObject.setIsCreateGridGoldImage(true);
                    giaasObject.setGridPSU(giaasPsu);
                    giaasObject.setGridOneOffPatches(giaasPatch);
                }
                if (BaseImageType.ORACLEDBSOFTWARE.equals(m_imageTypeInfo.getBaseType())) {
                    giaasObject.setIsCreateDBGoldImage(true);
                    giaasObject.setDbPSU(giaasPsu);
                    giaasObject.setDbOneOffPatches(giaasPatch);
                }
            }catch (ImageTypeException e) {
                    Trace.out("ImageException:  "+e.getMessage());
                    throw new OperationException(e);
            }
            giaasObject.setGoldImageArchiveFormat("zip");

            giaasObject.setIsWaitForCompletion(true);
            GiaasHelper giaasHelper = new GiaasHelper(m_msgBndl);
            String downloadLink = null;
            try {
                writeMessage(m_msgBndl.getMessage("_038", false));
                String giaasJobId = giaasHelper.scheduleGiaasJob(giaasHost, giaasPort, giaasObject);
                Trace.out("Giaas Job Id "+giaasJobId);
                writeMessage(m_msgBndl.getMessage("_039", false));
                downloadLink = giaasHelper
                        .getArchiveDownloadPath(giaasHost, giaasPort, giaasJobId, giaasObject, m_imageTypeInfo.getBaseType().toString());
            }catch (GiaasValidationException e){
                Trace.out("Validation Exceptions while Scheduling Giaas Job ...");
                throw new OperationException(e.getMessage());
            } catch (OperationException e) {
                Trace.out("Error Scheduling Giaas Job ...");
                throw new OperationException(e.getMessage());
            } catch (ImageTypeException e) {
                Trace.out("ImageException:  "+e.getMessage());
                throw new OperationException(e);
            }

            // Check if there is enough storage space in the temp location to download the GIAAS archive.
            // Download the Image archive from GIAAS
            try {
                String giaasZipPath = null;
                GHValidation ghv = new GHValidation(m_containerType, getParametersMap(), getArgumentsMap());
                ghv.checkEnoughSpace(getTempLocation());
                writeMessage(m_msgBndl.getMessage("_040", false));
                giaasZipPath = giaasHelper.downloadGiaasZip(downloadLink);
                if (giaasZipPath == null || giaasZipPath.trim().equals("")) {
                    Trace.out("GIAAS Server did not return valid zip path.  giaasZipPath value is " + giaasZipPath);
                    throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ImageOp-internalImportInto-1"}));
                }
                setArgument(GridHomeOption.ZIP.toString(), giaasZipPath);

                // The giaas zip path is set as the zip file path so the import continues from this zip.
            } catch(GHValidationException e){
                  throw new OperationException(m_msgBndl.getMessage("1952",true,new Object[]{getTempLocation()}));
            } catch (OperationException e) {
                throw new OperationException(e.getMessage());
            }
        }

        /* If the get-from-oss option is specified during the import image operation,
         * the patch map (JSON) is read from OSS, or from a local file when there is no container,
         * the requested image is looked up in it and downloaded to the temp location,
         * and its path is set as the zip argument (or the path argument for register).
         * Then the import continues as usual.
         */
        if(isGetFromOSSServiceRequested()){
            String imgName = getArgValue(GridHomeOption.IMAGE.toString());
            final String OSSLink = getArgValue(GridHomeOption.GET_FROM_OSS.toString());
            String temploc = getArgValue(GridHomeOption.TEMPLOC.toString());
            HttpUtils httpUtil = new HttpUtils(m_msgBndl);
            ObjectMapper mapper = new ObjectMapper();
            String downloadPathForPatchMap = null;
            String jsonOutput = null;
            //to import from operation from online-patchmap
            if(!m_noContainer) {
                // retrieving the patch_map from OSS
                writeMessage(m_msgBndl.getMessage("2133", false));
                try {
                    String downloadFileName = "patch_map";
                    downloadPathForPatchMap = httpUtil.downloadFile(OSSLink, temploc, downloadFileName);
                    jsonOutput = httpUtil.readFileFromPath(downloadPathForPatchMap);
                } catch (HTTPOperationException e) {
                    Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
                    throw new OperationException(e.getMessage());
                }
            } else {
                //to import from operation from offline-patchmap
                try {
                    jsonOutput = new String(Files.readAllBytes(Paths.get(OSSLink)));
                    Trace.out("jsonOutput " + jsonOutput);
                } catch (IOException e){
                    Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
                    throw new OperationException(e);
                }
            }
            //iterate through all the details of the image belonging to the same image name
            boolean imageExistsInPatchMap = false;
            JsonNode rootNode = null;
            try {
                rootNode = mapper.readTree(jsonOutput);
            } catch(IOException e){
                Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
                throw new OperationException(
                    m_msgBndl.getMessage("2131", true,
                        new Object[]{OSSLink.substring(OSSLink.lastIndexOf('/')+1, OSSLink.length())}));
            }
            if(rootNode != null) {
                String downloadPathForImage = null;
                Iterator<Map.Entry<String, JsonNode>> fields = rootNode.fields();
                while (fields.hasNext() && imageExistsInPatchMap == false) {
                    Map.Entry<String, JsonNode> entry = fields.next();
                    JsonNode values = rootNode.get(entry.getKey());
                    //Iterating through the arrayNode
                    for (JsonNode iterator : values) {
                        String imageNameInitials = null;
                        JsonNode nodeImageName = iterator.get("image_name");
                        if (nodeImageName != null) {
                            imageNameInitials = nodeImageName.textValue().split("\\.")[0];
                        }
                        //if the image name requested in the command line exists in json, perform the download based on input parameter.
                        if (imageNameInitials != null && imageNameInitials.equals(imgName)) {
                            JsonNode nodeImagePath = iterator.get("image");
                            if (nodeImagePath != null) {
                                String imagePathString = nodeImagePath.textValue();
                                Trace.out("Image Path retrieved from mapping file =>" + imagePathString);
                                imageExistsInPatchMap = true;
                                if (isRegister) {
                                    //For register the values are taken from the patch map entry
                                    //instead of downloading the image
                                    registerValueFromOSS(iterator);
                                    break;
                                } else {
                                    writeMessage(m_msgBndl.getMessage("2134", false));
                                    try {
                                        downloadPathForImage = httpUtil.downloadFile(imagePathString, temploc, nodeImageName.textValue());
                                    } catch (HTTPOperationException e) {
                                        throw new OperationException(e.getMessage());
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                //set the return value get the image download path and be set as the zip or the path argument based on selection of register toggle.
                if(isRegister && imageExistsInPatchMap){
                    setArgument(GridHomeOption.PATH.toString(), downloadPathForImage);
                } else if(imageExistsInPatchMap & downloadPathForImage != null){
                    setArgument(GridHomeOption.ZIP.toString(), downloadPathForImage);
                } else {
                    throw new OperationException(
                        m_msgBndl.getMessage("2130", true, new Object[]{imgName,
                            OSSLink.substring(OSSLink.lastIndexOf('/')+1, OSSLink.length())}));
                }
            }
        }//end of getfrom OSS

        //Register the operation so that it can be cancelled
        String ghopIntrupt = null;
        String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
        Trace.out("UID STR is..." + uidstr);
        Integer ghuid = Integer.parseInt(uidstr);
        Trace.out("GHUID is...." + ghuid);
        if(!m_noContainer){
          m_cancelOp.insertIntoCancelTable(ghuid);
        }
        Image image = null;
        String homePath = null;
        String srcPath = getArgValue(GridHomeOption.PATH.toString());
        String exportFSMount = getArgValue(GridHomeOption.LOCATION_ON_TARGET.toString());
        String zipPath = getArgValue(GridHomeOption.ZIP.toString());
        String type = getArgValue(GridHomeOption.IMAGETYPE.toString());

        String pathOwner = getArgValue(GridHomeOption.PATHOWNER.toString());
        String srcVer = null;
        String mtPath = null;
        String ckptname = null;
        String ckptState = null;

        //The nodename where command is invoked has to be used for mount and other operations
        String ghctlNode = getParamValue(InternalParameter.CLIENT_NODE.toString());
        String tgtNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        if(tgtNode != null && !tgtNode.trim().isEmpty()){
            ghctlNode = tgtNode;
        }
        Version ver = null;
        String exclfile = null;
        String sqlverstr = null;
        Version sqlver = null;
        List<String> patches = new ArrayList<>();
        List<String> bugNumbers = new ArrayList<>();
        Map<OracleGroupsEnum, String> groups = null;
        String grpStr = null;
        BaseImageType baseType = null;
        try {
            String retVal = validateUserPrivs(opType.toString(),
                type != null ?HolderType.IMAGETYPE.toString() : null);

            GridHomeActionResult result = new GridHomeActionResult(retVal);
            if (!result.isSuccess()) {
                String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
                String output = GridHomeActionResult.generateOutput("PrGo", "1037", true,
                    new String[]{user, opType.toString()});
                return (status + output);
            }

            if (type != null) {
                ImageTypeOperationImpl itOp = new ImageTypeOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                    parametersToString(), argumentsToString());
                ImageTypeInfo imageTypeInfo = itOp.fetchImageTypeInfo(type);
                baseType = imageTypeInfo.getBaseType();
            } else {
                baseType = BaseImageType.ORACLEDBSOFTWARE;
                setArgument(GridHomeOption.IMAGETYPE.toString(),
                BaseImageType.ORACLEDBSOFTWARE.toString());
            }
            setParameter(InternalParameter.BASE_TYPE.toString(), baseType.toString());

            ClusterwareInfo clwInfo = new ClusterwareInfo();
            // If the credentials are given then remote import will happen.
            if ((getArgValue(GridHomeOption.SUDOUSER.toString()) != null
                    || getArgValue(GridHomeOption.ROOT.toString()) != null
                    || getArgValue(GridHomeOption.AUTH_PLUGIN.toString()) != null)
                    && !(isGetFromOSSServiceRequested() && zipPath == null)) {
                RemoteUserInfo uinfo = getRemoteUserInfo();
                RemoteFactory rf = RemoteFactory.getInstance();
                if(tgtNode != null && !tgtNode.trim().isEmpty() &&
                        rf.isRemoteNodePartOfCluster(tgtNode, uinfo)){
                    Trace.out("Validating use of credentials with -targetnode");
                    try {
                        // find out cluster version of target node
                        String crsHome = rf.getCRSHomeOfRemoteCluster(tgtNode, uinfo,
                                false);
                        String crsVersion = rf.getClusterwareVersion(crsHome, tgtNode, uinfo);
                        if(!Version.isPre122(Version.getVersion(crsVersion))) {
                            String clName = rf.getRemoteClusterName(crsHome, tgtNode, uinfo);
                            // 12.2+ cluster
                            SiteFactory sFact = SiteFactory.getInstance(m_repository);
                            try {
                                Site site = sFact.fetchSite(clName);
                                Trace.out("Node belongs to a 12.2+ RHPC");
                                if (site.isEnabled()) {
                                    throw new OperationException(
                                            m_msgBndl.getMessage("1669", true, new Object[]{tgtNode, clName}));
                                } else {
                                    Trace.out("RHPC is disabled");
                                    // disabled
                                    throw new OperationException(
                                            m_msgBndl.getMessage("1670", true, new Object[]{tgtNode, clName}));
                                }
                            }catch(EntityNotExistsException e){
                                Trace.out("12.2+ cluster without RHPC");
                                throw new OperationException(
                                        m_msgBndl.getMessage("1671", true, new Object[]{tgtNode, clName}));
                            }
                        } else
                            Trace.out("Node belongs to a pre-12.2 cluster");
                    }catch(CompositeOperationException | ConfigurationException |
                            ExecException | InvalidArgsException | RepositoryException |
                            SiteException e){
                            Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
                            throw new OperationException(e);
                    }
                }
                Trace.out("performing remote operation using credentials");
                retVal = internalImportInto(uinfo, baseType);
                result = new GridHomeActionResult(retVal);
                if (result.isSuccess()) {
                    retVal = getMailRetVal(series);
                }
                return retVal;
            }

            //with -client the command runs on the local host
            String clientOpt = getArgValue(GridHomeOption.CLIENT.toString());
            if (null != clientOpt) {
                ghctlNode = new Util().getLocalHostName();
            }
            Trace.out("Node on which command is executed is " + ghctlNode);

            // When importing home using zip file, compute the size needed by the extracted home
            if(isGetFromOSSServiceRequested() && zipPath ==null) {
                                if (pathOwner == null) {
                                    pathOwner = getParamValue(InternalParameter.USERNAME.toString());
                                }
            } else if (zipPath != null) {
                try {
                    RemoteFactory rf = RemoteFactory.getInstance();
                    if (pathOwner == null) {
                        pathOwner = rf.getFileOwner(zipPath, ghctlNode, null);
                    }
                    int srcSize = getUnzipFileSize(pathOwner,zipPath,ghctlNode);
                    Trace.out("The unzipped home needs %d KB", new Object[]{srcSize});
                    setParameter(InternalParameter.IMAGE_SIZE.toString(), new Integer(srcSize).toString());
                } catch (InvalidArgsException | ExecException | CompositeOperationException e) {
                    Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), ((ManageableEntityException) e).getMessage()});
                    if (isRegister) {
                        throw new OperationException(m_msgBndl.getMessage("17731", true, new Object[]{zipPath}));
                    } else {
                        throw new OperationException(m_msgBndl.getMessage("1773", true, new Object[]{zipPath}));
                    }
                }
            } else {
                // Path, owner and version validations of the source directory
                pathValidation(srcPath, baseType, false);
                pathOwner = ownerValidation(pathOwner, srcPath, baseType);
                String giaasHost = getArgValue(GridHomeOption.GIAAS_HOST.toString());
                String giaasPort = getArgValue(GridHomeOption.GIAAS_PORT.toString());
                String notifyOpt = getArgValue(GridHomeOption.NOTIFY.toString());
                versionValidation(getArgValue(GridHomeOption.VERSION.toString()), baseType,
                        giaasHost, giaasPort, notifyOpt);

                // When importing home using path, get the size of the directory structure
                int srcSize = 0;
                try {
                    srcSize = m_serverCommon.getDirSize(ghctlNode, srcPath, pathOwner);
                    Trace.out("Size of the source path: " + srcSize);
                } catch (OperationException oe) {
                    Trace.out("Caught Operation Exception for getDirSize : " + oe.getMessage());
                    if (isRegister) {
                        throw new OperationException(m_msgBndl.getMessage("13111", true,
                                new Object[]{srcPath, getArgValue(GridHomeOption.IMAGE.toString())}), oe);
                    }
                    throw new OperationException(m_msgBndl.getMessage("1311", true,
                            new Object[]{srcPath, getArgValue(GridHomeOption.IMAGE.toString())}), oe);
                }
                setParameter(InternalParameter.IMAGE_SIZE.toString(), new Integer(srcSize).toString());
            }
            Trace.out("New pathOwner = "+pathOwner);
            if (m_uaOp != null && uaOpType != null){
                Trace.out("Running pre hooks ...");
                //If no pre hooks exist, this is simply a no op.
                if(!m_imageTypeInfo.getAllUserActionList(uaOpType,true).isEmpty()){
                    m_uaOp.setArgument(GridHomeOption.PATHOWNER.toString(), pathOwner);
                    m_uaOp.execute(m_imageTypeInfo, uaOpType, true);
                }
            }

            //Version, groups and patches are read only from a source directory of Oracle software
            if (!isGetFromOSSServiceRequested() && zipPath == null && baseType != BaseImageType.SOFTWARE
                && baseType != BaseImageType.ODAPATCHSOFTWARE && baseType != BaseImageType.EXAPATCHSOFTWARE) {
                //skipping gettting version and patches for oggsoftware
                if (baseType == BaseImageType.ORACLEGGSOFTWARE) {
                    Trace.out("skipping version, group, patch and bug num for OGG software");
                } else if (baseType == BaseImageType.LINUXOS) {
                    Trace.out("skipping version, group, patch and bug num  for linux os software");
                } else {
                    srcVer = getSourceDBSWVer(pathOwner, srcPath, ghctlNode);
                    Trace.out("Version of GI image source path is "+srcVer);
                    sourceDBVerValidation(srcVer, baseType);

                    setParameter(InternalParameter.DBSW_VER.toString(), srcVer);
                    try {
                        ver = Version.getVersion(srcVer);
                    } catch (ConfigurationException e) {
                        Trace.out("Exception while retrieving DBSW_VER: " + e.getMessage());
                        throw new OperationException(m_msgBndl.getMessage("1556", true,
                                new Object[]{srcPath, ghctlNode}), e);
                    }

                    String fullVer = getFullVersionStr(pathOwner, srcPath, ghctlNode);
                    if (fullVer != null && !fullVer.trim().isEmpty()) {
                        Trace.out("Full version of the image is " + fullVer);
                        setParameter(InternalParameter.FULL_VERSION.toString(), fullVer);
                    } else {
                        Trace.out("Full version is not applicable.");
                    }

                    try {
                        groups = clwInfo.getOracleGroups(srcPath + File.separator + "bin", ver, ghctlNode);
                    } catch(InstallException ie) {
                        Trace.out("Failed to retrieve groups using OSDBAGRPUtil from path "+ srcPath + "/bin : Error: " + ie.getMessage());
						throw new OperationException(ie);
                    }
                    grpStr = Utils.enumMap2String(groups);
                    Trace.out("Oracle groups from the image are "+grpStr);
                    setParameter(InternalParameter.GROUPS.toString(), grpStr);
                    patches = getIdPatchesImage(ghctlNode, srcPath, ver, pathOwner);
                    bugNumbers = getBugNumbersImage(ghctlNode, srcPath, ver, pathOwner);
                    setParameter(InternalParameter.ID_PATCHES.toString(), Utils.strListToList2(patches));
                    setParameter(InternalParameter.BUG_NUMS.toString(), Utils.strListToList2(bugNumbers));
                }

                if (patches != null && !patches.isEmpty()) {
                    StringBuilder nonrollingIDs = new StringBuilder();
                    OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl();
                    for (String patch : patches) {
                        if (patch != null && !patch.trim().isEmpty()) {
                            if (!dbHomeImpl.isRollingPatch(patch, srcPath, pathOwner, ghctlNode)) {
                                nonrollingIDs.append(patch + ",");
                            }
                        }
                    }

                    if (nonrollingIDs.length() > 0) {
                        setParameter(InternalParameter.NONROLLING_PATCH_IDS.toString(),
                                nonrollingIDs.substring(0, nonrollingIDs.length() - 1));
                    }
                }
            } else if (baseType == BaseImageType.ODAPATCHSOFTWARE) {
                String imageVer = getArgValue(GridHomeOption.VERSION.toString());
                setArgument(GridHomeOption.VERSION.toString(), valOdaPatchVersion(imageVer));
            } else if (baseType == BaseImageType.EXAPATCHSOFTWARE) {
                String imageVer = getArgValue(GridHomeOption.VERSION.toString());
                valExaPatchVersion(imageVer);
            }

            ghopIntrupt = checkAndInterrupt(ghuid);
            if (ghopIntrupt != null) {
                Trace.out("INterrrupted...");
                return ghopIntrupt;
            }
        } catch (EntityNotExistsException | ExecException | ImageSeriesException |
                GridHomeActionException | ImageTypeException | InvalidArgsException |
                SoftwareHomeException | UtilException e) {
            Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
            throw new OperationException(e);
        }catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1257",true,new Object[]{getArgValue(GridHomeOption.IMAGE.toString())}),e);
        }

        String expPath = null;
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            try {
                setParameter(InternalParameter.IS_DIRECT_TRANS_FROM_GHC.toString(), "TRUE");
                String retVal = invokeRHPS(ServerProxy.ServerMethod.IMPORT_IMAGE);
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (!result.isSuccess()) {
                    Trace.out("Exception encountered at server side: " + retVal);
                    return retVal;
                }

                if (!isRegister || zipPath != null) {
                    Map<String, String> retArgs = result.getReturnValues();
                    String havipName = retArgs.get("havipname");
                    expPath = retArgs.get("expPath");
                    mtPath = getArgValue(GridHomeOption.MOUNTPATH.toString());

                    ghopIntrupt = checkAndInterrupt(ghuid);
                    if (ghopIntrupt != null) {
                        Trace.out("INterrrupted...");
                        return ghopIntrupt;
                    }

                    ghopIntrupt = checkAndInterrupt(ghuid);
                    if (ghopIntrupt != null) {
                        Trace.out("INterrrupted...");
                        return ghopIntrupt;
                    }
                    homePath = mtPath;
                }
            } catch (GridHomeActionException e) {
                Trace.out("GridHomeActionException: "+e.getMessage());
                throw new OperationException(e);
            }
        } else {
            try {
                ghopIntrupt = checkAndInterrupt(ghuid);
                if (ghopIntrupt != null) {
                    Trace.out("INterrrupted...");
                    return ghopIntrupt;
                }
                image = addStorage();
                ghopIntrupt = checkAndInterrupt(ghuid);
                if (ghopIntrupt != null) {
                    Trace.out("INterrrupted...");
                    return ghopIntrupt;
                }
                Trace.out("After creation of storage and adding image to the meta data");

                homePath = image.getHomePath();
                Trace.out("home path = " + homePath);
            } catch (ImageException e) {
                Trace.out("%s: %s", new Object[]{e.getClass().getName(), e.getMessage()});
                throw new OperationException(e);
            }
        }

        if (isRegister && zipPath == null) {
            // registering of image is complete already i.e zipPath is null and path is provided.
            Trace.out("Register image from a directory returns here");
            ckptname = GHOperationType.IMG_CREATE.GH_IMG_CREATE.toString();
            writeCkptSuc(ckptname);
            if (m_uaOp != null && uaOpType != null){
                //If no post hooks exist, this is simply a no op.
                if(!m_imageTypeInfo.getAllUserActionList(uaOpType,false).isEmpty()){
                    m_uaOp.execute(m_imageTypeInfo, uaOpType, false);
                    Trace.out("Execution complete. Now cleaning up useraction directory...");
                    m_uaOp.cleanup();
                    m_uaOp = null;
                }
            }
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }

        try {
            SoftwareHomeFactory swfact = SoftwareHomeFactory.getInstance();
            SoftwareHome swHome = swfact.getSoftwareHome(baseType, m_plsnr, homePath);
            ghopIntrupt = checkAndInterrupt(ghuid);
            if (ghopIntrupt != null) {
                Trace.out("INterrrupted...");
                return ghopIntrupt;
            }
            ckptname = GHOperationType.IMG_CREATE.GH_IMG_COPY.toString();    

            ckptState = writeCkptStart(ckptname);
            if(m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                //Preparation for copying the contents of the specified home from GHC to GHS
                String ghsCRSUser = new Util().getCRSUser();
                String ghsClusterName = m_ghc.getServerClusterName();
                // Get the GHS host and port
                String[] ghsHostAndPort = m_ghOpCommonImpl.getGHSHostPort(ghsClusterName);
                // Set DEST_DIR to the export path returned by the GHS
                setArgument(GridHomeOption.DEST_DIR.toString(), expPath);
                setParameter(InternalParameter.COPY_TO_NODES.toString(), ghsHostAndPort[0]);
                setParameter(InternalParameter.COPY_AS_USER.toString(), pathOwner);
                setParameter(InternalParameter.IS_DIRECT_TRANSFER.toString(), "TRUE");

                //Set client argument as the cluster name to indicate to GHS that request orginated from GHC
                String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
                setArgument(GridHomeOption.CLIENT.toString(),clusterName);
                // Set IS_DIRECT_TRANS_FROM_GHC to TRUE so that the transfer is made from client to server
                setParameter(InternalParameter.IS_DIRECT_TRANS_FROM_GHC.toString(), "TRUE");
            }

            if( m_containerType == GHOperationCommonImpl.ContainerType.GHC && zipPath != null) {

                Trace.out("copy zip home to GHS");
                int index = zipPath.lastIndexOf(File.separator);
                String zipSource = zipPath.substring(0, index);
                String zipFile = zipPath.substring(index + 1);
                Trace.out("zip dir is : " + zipSource + " zip file is : " + zipFile);
                setParameter(InternalParameter.ZIP_FILE_NAME.toString(), zipFile);
                setParameter(InternalParameter.INCL_LIST_FILE.toString(), zipFile);
                setArgument(GridHomeOption.SOURCE_DIR.toString(), zipSource);
                writeMessage(m_msgBndl.getMessage("_042", false));
                transferClientDir(true);
            }// end of is ghc and zip copy

            if (zipPath != null) {
                if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                    Trace.out("Skipppin extracting zip on the GHC");
                } else {
                    if (ckptState.equals("FALSE")) {
                        // unzip the zip file into the home path
                        unzip(pathOwner, ghctlNode, zipPath, homePath);
                        writeCkptSuc(ckptname);
                        Trace.out("Validating home path " + homePath + " after extracting " + zipPath);
                    }
                }
            } else {
                String swHomePath = new Util().getCRSHome();
                writeMessage(m_msgBndl.getMessage("_018", false));
                if (ckptState.equals("FALSE")) {
                    Map<String, NodeRole> roleMap = new ClusterwareInfo().getClusterNodeActiveRoles(swHomePath);
                    Trace.out("Got node active roles");

                    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                        Trace.out("Copying home contents on GHS");

                        // copy source home contents from GHC to DEST_DIR on GHS
                        setArgument(GridHomeOption.SOURCE_DIR.toString(), srcPath);
                        String exclListFile = null;
                        if (baseType == BaseImageType.ORACLEDBSOFTWARE) {
                            OracleDBHomeImpl dbImpl = new OracleDBHomeImpl();
                            exclListFile = dbImpl.getExcludeListFile(srcPath, null);
                            setParameter(InternalParameter.EXCL_LIST_FILE.toString(), exclListFile);
                            Trace.out("DB Home Excludelist file = " + exclListFile);
                        } else if (baseType == BaseImageType.ORACLEGISOFTWARE) {
                            OracleGIHomeImpl giHomeImpl = new OracleGIHomeImpl();
                            exclListFile = giHomeImpl.getExcludeListFile(srcPath, null);
                            setParameter(InternalParameter.EXCL_LIST_FILE.toString(), exclListFile);
                            Trace.out("GI Home Excludelist file = " + exclListFile);
                        }
                        writeMessage(m_msgBndl.getMessage("_042", false));
                        Trace.out("Transfering home content from GHC to GHS");
                        transferClientDir(true);

                    } else if (roleMap.get(ghctlNode) == NodeRole.RIM) {
                        List<String> nodeList = new ArrayList<>();
                        String localHostName = new Util().getLocalHostName();
                        nodeList.add(localHostName);
                        swHome.scrapeHome(swHomePath, srcPath, homePath, null, null, ghctlNode, nodeList, pathOwner);
                    } else {
                        // copy the home directly from the source node
                        swHome.scrapeHome(swHomePath, srcPath, homePath, ghctlNode, pathOwner, ver);
                    }
                    //mark the copy checkpoint as done after the home contents are copied
                    writeCkptSuc(ckptname);
                } else {
                    Trace.out("ractrans operation for image already completed");
                }
                Trace.out("After scraping the home");
            }

            //CheckandInterrupt calling to handle cancel operation.
            Trace.out("Before checkAndInterrupt");
            ghopIntrupt = checkAndInterrupt(ghuid);
            if (ghopIntrupt != null) {
                Trace.out("INterrrupted...");
                return ghopIntrupt;
            }
            Trace.out(" After checkAndInterrupt");

            if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
                //Cleanup and unexport the filesystem on the server side
                invokeRHPS(ServerProxy.ServerMethod.CLEANUP_IMG_EXPORTFS);

                //Create a snapshot on the server after all the image contents have been copied
                if (!isRegister) {
                      // Only when not registering is the snapshot creation step executed.
                      String newRetVal = invokeRHPS(ServerProxy.ServerMethod.CREATE_SNAP_ON_IMPORT);
                      GridHomeActionResult result = new GridHomeActionResult(newRetVal);
                      if (!result.isSuccess()) {
                          throw new OperationException(result.getAllOutputs());
                      }
                  }
            } else {
                     // Change ownership to CRS User
                swHome.changeOwner(homePath,new Util().getCRSUser());
            
                //Update the image in the repository
                updateImage(getArgValue(GridHomeOption.IMAGE.toString()), Boolean.TRUE);

                if (!isRegister) {      
                    // Create Snapshots only when not registering
                    if (baseType == BaseImageType.ORACLEGGSOFTWARE) {
                        //Create the sbs files for the OGG home.
                        String verStr = getParamValue(InternalParameter.DBSW_VER.toString());
                        Trace.out("OGG sotware version : %s", verStr);
                        Version version = Version.getVersion(verStr);
                        String swHomePath = new Util().getCRSHome();
                        srcPath = zipPath != null ?  homePath : srcPath;
                        createGGHomeSbsFiles(version, homePath, swHomePath, srcPath);
                    }
                    
                    String imageName = getArgValue(GridHomeOption.IMAGE.toString());
                    createRHPMarkerFile(homePath, imageName);
                    //Fix the oracle home properties file
                    fixOracleHomePropsFile(homePath);
                    //Remove the WC marker file
                    removeWCMarkerFile(homePath);


                    internalCreateSnapOnImport(); //create snapshot on import
                }
            } // else of is GHC

            ckptname = GHOperationType.IMG_CREATE.GH_IMG_CREATE.toString();
            writeCkptSuc(ckptname);
            if (m_uaOp != null && uaOpType != null){
                //If no post hooks exist, this is simply a no op.
                if(!m_imageTypeInfo.getAllUserActionList(uaOpType,false).isEmpty()){
                    m_uaOp.execute(m_imageTypeInfo, uaOpType, false);
                    Trace.out("Execution complete. Now cleaning up useraction directory...");
                    m_uaOp.cleanup();
                    m_uaOp = null;
                }
            }
            return getMailRetVal(series);
        } catch (ConfigurationException | InstallException | ImageSeriesException | UtilException
                | SoftwareHomeException | SoftwareModuleException e) {
            Trace.out("import failed due to %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        }
    }

    /**
     * With a series, returns a success value "email=" followed by the subscribed users' addresses
     * joined by commas. Without one, returns an empty success output and nothing is sent.
     */
    private String getMailRetVal(ImageSeries series)
      throws OperationException, ImageSeriesException
  {
    String retval = null;
    if (series != null) {
      Trace.out("Series is not null, sending email notification");
      List<OSUser> usrList = series.getSubscribedUsers();
      String[] emailAddress = getEmailAddresses(usrList);
      retval = GridHomeActionResult.genSuccessRetValue(new String[] {"email=" + Utils.strArrToString(emailAddress, ",") });
    }
    else
    {
      Trace.out("Series is null, no need to send email notification");
      retval = GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    return retval;
  }

    /**
     * True only when host, port and version are all given. Any one missing means not requested.
     */
    private boolean isGiaasServiceRequested()
    {
        String giaasHost = getArgValue(GridHomeOption.GIAAS_HOST.toString());
        String giaasPort = getArgValue(GridHomeOption.GIAAS_PORT.toString());
        String version = getArgValue(GridHomeOption.VERSION.toString());

        if ((giaasHost != null) && (giaasPort != null) && (version != null))
        {
      return true;
        }
        return false;
    }

    /**
     * Only the option's presence counts; its value is not checked.
     */
    private boolean isGetFromOSSServiceRequested()
    {
        String getfromOSS = getArgValue(GridHomeOption.GET_FROM_OSS.toString());
        return getfromOSS != null;
    }


    /**
     * Imports or registers a home, or a zip, that sits on a remote node into storage on this
     * server. The verb decides register versus import, and the zip option picks the task list. The
     * result is the PULL_DIR output, or a warning with one empty string when no pull task runs.
     * Listed failures are rewrapped as message 12571 for register or 1257 for import, naming the
     * image.
     */
    String internalImportInto(RemoteUserInfo uInfo, BaseImageType baseType)
        throws OperationException
    {
        // Valid only in the GHS container, and checked before any argument is read.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, 
                       "remoteImport-1");

        // Parsed outside the try, so a missing or non-numeric uid surfaces as
        // NumberFormatException rather than OperationException.
        Integer ghuid = 
            Integer.parseInt(
            getParamValue(InternalParameter.GHOP_UID.toString()));


        String verb = 
            getParamValue(
            InternalParameter.RHPCTL_CMDLINE_VERB.toString());

        String noun = 
            getParamValue(
            InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
  
        OperationAccess.OperationType opType = null;
        UserActionOperationType uaOpType = null;

        // Any verb other than "register", compared case-insensitively, is handled as import.
        boolean isRegister = verb.equalsIgnoreCase("register");
        try
        {
            // Verb and noun joined by UNDERSCORE must name a user-action operation type, or the
            // call fails here.
            uaOpType = 
                UserActionOperationType.getEnumMember(verb + UNDERSCORE + 
                noun);
        }
        catch (UserActionException e)
        {
            java.lang.String msg = e.getMessage();
            Trace.out("EntityNotExistsException: " + msg);
            throw new OperationException(e);
        }
        String ghopIntrupt = null;
        GridHomeActionResult result = null;
        Image image = null;
        String acfsPath = null;

        String imageName = getArgValue(GridHomeOption.IMAGE.toString());
        String srcPath = getArgValue(GridHomeOption.PATH.toString());
        String zipPath = getArgValue(GridHomeOption.ZIP.toString());
        String pathOwner = getArgValue(GridHomeOption.PATHOWNER.toString());
        String tgtNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        String clientOpt = getParamValue(InternalParameter.USERNAME.toString());
        String clusterName = 
            getParamValue(InternalParameter.CLUSTERNAME.toString());

        Version srcVer = null;
        String fullVer = null;
        int srcSize = 0;
 
        String mtPath = null;
 
        String exclfile = null;
  
        List<String> patches = new ArrayList<>();
        List<String> bugNumbers = new ArrayList<>();

        Map<OracleGroupsEnum, String> groups = null;
        String grpStr = null;
 
        String ckptname = null;
        String ckptState = null;
        Integer platformID = null;
        String localPlatform = null;
        String targetPlatform = null;
        boolean isCrossPlatform = false;
        boolean isCrossPlatformGI = false;
 
        // Default result for task lists without PULL_DIR, such as a zip import.
        String pullDirRetVal = 
            GridHomeActionResult.genWarningOutput(new String[] { "" });
        try
        {
            // An explicit path owner is accepted only for SOFTWARE images. Other types take the
            // owner from the home itself.
            if ((baseType != BaseImageType.SOFTWARE) && 
                null != pathOwner)
            {
                throw new OperationException(
                    m_msgBndl.getMessage("1451", true, 
                    new Object[] { pathOwner, srcPath }));
            }
            String[] tasks;

            // A zip always uses IMPORT_REMOTE_ZIP, even for register. Without a zip, register and
            // import use different lists.
            if (null == zipPath)
            {
                if (isRegister)
                {
                    Trace.out("Registering from remote source home.");
                    tasks = 
                        WorkflowTasks.REGISTER_REMOTE_DIR;
                }
                else
                {
                    Trace.out("Importing from remote source home.");
                    tasks = 
                        WorkflowTasks.IMPORT_REMOTE_IMAGE;
                }
            }
            else
            {
                Trace.out("Importing/Registering from remote compressed file.");
                tasks = WorkflowTasks.IMPORT_REMOTE_ZIP;
            }
            HomeInfoOperationImpl homeInfo = null;
            IDInfo userID = null;
            try
            {
                RemoteFactory rf = RemoteFactory.getInstance();
                String rhpBootDirStr;
                targetPlatform = rf.getPlatform(tgtNode, uInfo);
                localPlatform = DeterminePlatform.getOSName();
                Trace.out("localPlatform " + localPlatform + " targetPlatform " + 
          targetPlatform);

                // Any mismatch between this server's OS name and the target node's platform counts
                // as cross-platform.
                isCrossPlatform = !localPlatform.equals(targetPlatform);

                if (!isCrossPlatform)
                {
                    // Clears cross-platform details on the shared common object, so a
                    // same-platform import does not carry them over.
                    m_ghOpCommonImpl.resetCrossPlatformDetails();
                }
                else
                {
                    isCrossPlatformGI = 
                        baseType == BaseImageType.ORACLEGISOFTWARE;
                    Trace.out("isCrossPlatformGI = " + isCrossPlatformGI);

                    rhpBootDirStr = getRHPBootArea();
                    String rhpBootPlatformDirStr = 
                        rhpBootDirStr + File.separator + targetPlatform;
                    Trace.out("rhpBootPlatformDirStr " + rhpBootPlatformDirStr);
 
                    File rhpBootPlatformDir = new File(rhpBootPlatformDirStr);
                    Version currentVersion = Version.getCurrentVersion();

                    // Non-GI images need a boot directory for the target platform and fail with
                    // 2195 without one. A GI image may proceed without it. After an import, not a
                    // register, its home is used to create that directory.
                    if ((!rhpBootPlatformDir.exists()) && 
                        (!isCrossPlatformGI))
                    {
                        throw new OperationException(m_msgBndl.getMessage(
                            "2195", true, 
                            new Object[] { baseType.toString(), 
                            currentVersion }));
                    }

                    // a GI home for a new platform must not be older than this server
                    if ((isCrossPlatformGI) && 
                        (!rhpBootPlatformDir.exists()))
                    {
                        homeInfo = getHomeInfo(srcPath, tgtNode, uInfo);
                        srcVer = homeInfo.getVersion();

                        Trace.out("Image source version is: " + srcVer);

                        Trace.out("Current RHPS version is: " + 
                            currentVersion);

                        if (Version.isPreCurrentVersion(srcVer))
                        {
                            throw new OperationException(m_msgBndl.getMessage(
                                "2194", true, 
                                new Object[] { srcVer, 
                                currentVersion }));
                        }
                    }
                    
                    // Recorded before any task runs, so the tasks below see the target platform.
                    m_ghOpCommonImpl.setCrossPlatformDetails(targetPlatform, 
                        isCrossPlatform, isCrossPlatformGI);
                }
            }
            catch (InvalidArgsException|ExecException e)
            {
                throw new OperationException(e);
            }
            Trace.out("starting workflow tasks ...");

            // Tasks run strictly in list order, and later cases read what earlier ones set.
            // acfsPath comes from CREATE_ACFS, userID from GET_USER_ID, and pathOwner from the
            // argument, GET_HOME_INFO or GET_ZIP_OWNER. A list with CHOWN_DIR ahead of GET_USER_ID
            // would dereference a null userID.
            for (String task : tasks)
            {
                Trace.out("performing task %s ...", task);
                WorkflowTasks.WorkflowDefinitions defn = 
                    WorkflowTasks.WorkflowDefinitions.getEnumMember(task);

                        RemoteFactory rf;

                switch (defn)
                {
                case VALIDATE_SRCHOME: 
                    Trace.out("validating path based on base image type ...");
                    pathValidation(srcPath, baseType, tgtNode, uInfo);
                    break;
                case GET_HOME_INFO: 
                    // Software and GG images need only owner and size. Every other type reads the
                    // full home metadata and publishes it as parameters for later steps.
                    Trace.out("retrieving home info ...");if ((baseType == BaseImageType.SOFTWARE) || 
              (baseType == BaseImageType.ORACLEGGSOFTWARE)) {
                        Trace.out("retrieving owner and size of the software image ...");

                        // An owner given on the command line wins. Otherwise the path's file owner
                        // is looked up and stored back as an argument, so later steps see it.
                        if (null == pathOwner)
                        {
                            rf = RemoteFactory.getInstance();
                            pathOwner = 
                                rf.getFileOwner(srcPath, tgtNode, 
                                uInfo);
                            setArgument(GridHomeOption.PATHOWNER.toString(), 
                                pathOwner);
                        }
                        Trace.out("home's owner is %s", pathOwner);

                        srcSize = getHomeSize(srcPath, tgtNode, uInfo);

                        Trace.out("Size of the source path: %d", 
                            new Object[] { Integer.valueOf(srcSize) });
                        setParameter(InternalParameter.IMAGE_SIZE.toString(), 
                            Integer.toString(srcSize));
                    }
                    else
                    {
                        homeInfo = getHomeInfo(srcPath, tgtNode, 
                                               uInfo);

                        platformID = homeInfo.getPlatformID();
                        setParameter(InternalParameter.PLATFORM.toString(), 
                            platformID.toString());
 
                        groups = homeInfo.getGroups();
                        grpStr = Utils.enumMap2String(groups);
                        Trace.out("Oracle groups from the home are %s", grpStr);

                        setParameter(InternalParameter.GROUPS.toString(), 
                            grpStr);
 
                        patches = homeInfo.getPatchIDs();

                        List<String> nonrollingPatches = 
                            homeInfo.getNonrollingPatchIDs();
                        // Set only when non-rolling patches exist; an absent parameter means none.
                        if (!nonrollingPatches.isEmpty())
                        {
                            setParameter(
                                InternalParameter.NONROLLING_PATCH_IDS.toString(), 
                                Utils.strListToList2(nonrollingPatches));
                        }

                        bugNumbers = homeInfo.getBugNumbers();

                        setParameter(InternalParameter.ID_PATCHES.toString(), 
                            Utils.strListToList2(patches));
                        setParameter(InternalParameter.BUG_NUMS.toString(), 
                            Utils.strListToList2(bugNumbers));
 
                        srcSize = homeInfo.getSize();

                        Trace.out("Size of the source path: %d", 
                            new Object[] { Integer.valueOf(srcSize) });

                        setParameter(InternalParameter.IMAGE_SIZE.toString(), 
                            Integer.toString(srcSize));

                        pathOwner = homeInfo.getOwner();
                        Trace.out("home's owner is %s", pathOwner);

                        srcVer = homeInfo.getVersion();

                        // Rejects an unsupported version before the parameters below are written.
                        validateImageSourceVersion(srcVer, baseType);

                        Trace.out("Version of image source path is %s", 
                            srcVer.toString());
                        setParameter(InternalParameter.DBSW_VER.toString(), 
                            srcVer.toString());
 
                        fullVer = homeInfo.getFullVersion();
                        Trace.out("Full version of image source path is %s", 
                            fullVer);
                        setParameter(InternalParameter.FULL_VERSION.toString(), 
                            fullVer);

                        // An interrupt returns its own result in place of the normal one, before
                        // any pre-operation hooks run.
                        ghopIntrupt = 
                            checkAndInterrupt(ghuid);
                        if (ghopIntrupt != null)
                        {
                            Trace.out("interrrupted ...");
                            return ghopIntrupt;
                        }

                        Trace.out("retrieved home info");

                        Trace.out("executing pre-operation useractions, if any ...");
                        // Pre-operation hooks run only for non-software types, and only when a
                        // user-action operation is set and the image type lists pre actions for
                        // this verb and noun.
                        if ((null != m_uaOp) && 
                            (null != uaOpType) && 
                            (!m_imageTypeInfo.getAllUserActionList(uaOpType, true).isEmpty()))
                        {
                            Trace.out("running pre hooks ...");
                            m_uaOp.execute(m_imageTypeInfo, uaOpType, true);
                        }
                    }
                    break;
                case GET_ZIP_SIZE: 
                    try
                    {
                        Trace.out("retrieving the size of the zipped home ...");
                        rf = RemoteFactory.getInstance();
                        srcSize = 
                            rf.getUnzipFileSize(zipPath, tgtNode, 
                            uInfo);

                        // A size of zero or less is reported with the same message 1773 as a
                        // failed lookup.
                        if (srcSize <= 0)
                        {
                            throw new OperationException(m_msgBndl.getMessage(
                                "1773", true, 
                                new Object[] { zipPath }));
                        }



                        // The size is in KB, e.g. 2048 means 2 MB unzipped.
                        Trace.out("The unzipped home needs %d KB", 
                            new Object[] { Integer.valueOf(srcSize) });

                        setParameter(InternalParameter.IMAGE_SIZE.toString(), 
                            String.valueOf(srcSize));
                    }
                    catch (InvalidArgsException|ExecException e)
                    {
                        Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), 
                            ((SoftwareModuleException)e).getMessage() });

                        throw new OperationException(m_msgBndl.getMessage(
                            "1773", true, new Object[] { zipPath }));
                    }
                    break;
                case GET_ZIP_OWNER: 
                    try
                    {
                        Trace.out("retrieving the owner of the zipped home ...");
                        rf = RemoteFactory.getInstance();

                        // Looked up only when no owner was given. Unlike GET_HOME_INFO, the result
                        // is not stored back as an argument.
                        if (null == pathOwner)
                        {
                            pathOwner = rf.getFileOwner(zipPath, tgtNode, uInfo);
                        }
                    }
                    catch (InvalidArgsException|ExecException|CompositeOperationException e)
                    {
                        Trace.out("%s: %s", new Object[] { e.getClass().getSimpleName(), 
                            ((ManageableEntityException)e).getMessage() });

                        throw new OperationException(m_msgBndl.getMessage(
                            "1773", true, new Object[] { zipPath }));
                    }
                    break;
                case CREATE_ACFS: 
                    Trace.out("creating ACFS ...");
                    writeMessage(m_msgBndl.getMessage("1186", false));

                    // Creates the storage and image metadata. Its home path becomes acfsPath, the
                    // target of every later chown, pull and marker step.
                    image = addStorage();

                    // An interrupt here returns after the storage was created.
                    ghopIntrupt = checkAndInterrupt(ghuid);
                    if (ghopIntrupt != null)
                    {
                        Trace.out("interrrupted ...");
                        return ghopIntrupt;
                    }

                    Trace.out("Created ACFS and image meta data");

                    acfsPath = image.getHomePath();
                    Trace.out("ACFS path = %s", acfsPath);
                    break;
                case GET_USER_ID: 
                    userID = getUserIDInfo(pathOwner, tgtNode, 
                        uInfo);
                    Trace.out("source home path = %s", acfsPath);
                    break;
                case CHOWN_DIR: 
                    // Needs GET_USER_ID earlier in the same task list.
                    int id = userID.getUserIDInfo().getID();
                    Trace.out("chowning ACFS path %s to %d", new Object[] { acfsPath, 
            Integer.valueOf(id) });

                    chownDir(acfsPath, Integer.toString(id));
                    Trace.out("chowned ACFS path");
                    break;
                case PULL_DIR: 
                    Trace.out("pulling source home into ACFS path ...");
                    // This return value becomes the method's result on success.
                    pullDirRetVal = 
                        pullDir(srcPath, tgtNode, uInfo, 
                        acfsPath, userID, false);
                    Trace.out("pulled source home into ACFS path");
                    break;
                case CHOWN_DIR_GIUSER: 
                    Trace.out("chowning ACFS path %s to GI user ...", acfsPath);
 
                    chownDir2GIUser(acfsPath);
                    Trace.out("chowned ACFS path");
                    break;
                default:
                    break;
                }
            }
            Trace.out("completed all workflow tasks");
            // Marks the image complete only after every task succeeded. A thrown failure skips it.
            updateImage(imageName, Boolean.valueOf(true));
 
            // These file edits on acfsPath are done for import only.
            if (!isRegister)
            {
                createRHPMarkerFile(acfsPath, imageName);
 
                fixOracleHomePropsFile(acfsPath);
 
                removeWCMarkerFile(acfsPath);
            }
 
            if ((!isRegister) && (baseType == BaseImageType.ORACLEGISOFTWARE) && 
                (isCrossPlatformGI))
            {
                Trace.out("Creating RHP Boot directory for image " + imageName + 
          " platform " + targetPlatform);
 
                createRHPBootPlatformDir(targetPlatform, acfsPath);
                Trace.out("Created RHP Boot directory for image " + imageName + 
          " platform " + targetPlatform);
            }

            Trace.out("executing post operation useractions, if any ...");
            // Same conditions as the pre hooks, with the post flag. Cleanup and clearing m_uaOp
            // happen only when post hooks ran.
            if ((null != m_uaOp) && 
                (null != uaOpType) && 
                (!m_imageTypeInfo.getAllUserActionList(uaOpType, false).isEmpty()))
            {
                Trace.out("running post hooks ...");
                m_uaOp.execute(m_imageTypeInfo, uaOpType, false);
 
                Trace.out("cleaning up useraction directory ...");
                m_uaOp.cleanup();
                m_uaOp = null;
            }

            Trace.out("imported / registered remote home");
            return pullDirRetVal;
        }
        catch (CompositeOperationException|ExecException|ImageException|OperationException|InvalidArgsException e)
        {
            Trace.out(e.getClass().getName());
            Trace.out(e);
 
            // The message number differs for register and import. The caught exception is kept as
            // the cause.
            if (isRegister)
            {
                throw new OperationException(
                    m_msgBndl.getMessage("12571", true, new Object[] { imageName }), 
                                   e);
            }
            throw new OperationException(
                m_msgBndl.getMessage("1257", true, new Object[] { imageName }), 
                               e);
        }
    }

   
    /**
     * Adds storage for an image. For an import, or a register with a zip, it exposes the home
     * path: directly when the client transfers straight in, otherwise through an export on a
     * randomly chosen HAVIP. It returns the HAVIP address and path, the path alone, or an empty
     * success.
     */
    String importIntoInternalRHPS()
        throws OperationException
    {
        String exportPrefix = "GH_EXPORT";

        validateContainer(GHOperationCommonImpl.ContainerType.GHS, 
                       "IOI_importIntoInternalRHPS-01");
        String verb = 
            getParamValue(
            InternalParameter.RHPCTL_CMDLINE_VERB.toString());
        
        boolean isRegister = verb.equalsIgnoreCase("register");

        String zipPath = getArgValue(GridHomeOption.ZIP.toString());
        
        String ckptName = null;
        try
        {
            String clientOpt = 
                getArgValue(GridHomeOption.CLIENT.toString());
   
            String clusterName = 
                getParamValue(InternalParameter.CLUSTERNAME.toString());
 
            SiteFactory sfact = SiteFactory.getInstance(m_repository);
             
            // The client option overrides the cluster name when fetching the site whose subnet
            // limits the export.
            if (clientOpt != null)
            {
                clusterName = clientOpt;
            }
             
            Site site = sfact.fetchSite(clusterName);
            String subnet = site.getSubnet();

            Trace.out("ImportIntoImage Subnet: " + subnet);

            String imgName = getArgValue(GridHomeOption.IMAGE.toString());
   
            Trace.out("PLSNR: Adding storage for image...");
            writeMessage(m_msgBndl.getMessage("1186", false));

            Image image = addStorage();
     
            Trace.out("PLSNR: Storage added for image");
            SuperUserCmd sCmd = new SuperUserCmd();

            // Registering without a zip needs no transfer, so only storage is added.
            if ((!isRegister) || (zipPath != null))
            {
                String getGhcTrans = 
                    getParamValue(
                    InternalParameter.IS_DIRECT_TRANS_FROM_GHC.toString());

                // Only the exact string TRUE selects direct transfer.
                boolean isGHCTransfer = 
                    (null != getGhcTrans) && ("TRUE".equals(getGhcTrans));


                if (!isGHCTransfer)
                {

                    HANFSFactory nfsFact = HANFSFactory.getInstance();
                    List<HAVIP> haVips = nfsFact.getHAVIPs();
  
                    // Spreads exports across HAVIPs. nextInt throws IllegalArgumentException when
                    // the list is empty.
                    int randnum = new Random().nextInt(haVips.size());
  
                    Trace.out("random number for vip = " + randnum);
  
                    HAVIP havip = haVips.get(randnum);
   
                    String expopt = getExportOptions(subnet);

                    ckptName = GHOperationType.IMG_CREATE.GH_IMG_ADDEXP.toString();
  
                    // The add step is skipped when the checkpoint reads TRUE, so a rerun does not
                    // add the same export twice.
                    writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
  
                    String ckptState = readGHCheckpoint(ckptName);

                    if (!ckptState.equals("TRUE"))
                    {
                        String cmd = "addexportfs";
         
                        // Argument order is command, HAVIP name, internal image name, home path,
                        // subnet, export options and prefix.
                        String[] exportArgs = 
                            { cmd, havip.getUserAssignedName(), 
                                     getInternalName(imgName, true), 
                                     image.getHomePath(), subnet, 
                          expopt, exportPrefix };
                        Trace.out("Add ExportFS Command is ..." + cmd);

                        Trace.out("PLSNR: Adding export file system for " + image.getImageName() + 
                         "...");

                        writeMessage(m_msgBndl.getMessage("_011", false, 
                                                          new Object[] { image.getImageName() }));


                        sCmd.submit("GH_SRVMHELPER", exportArgs);

                        Trace.out("PLSNR: Export file system added.");

                        writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false); 
                    }    
                    else
                    { 
                        Trace.out("Add exportfs for import image  already performed");
                    }

                    // Starting has its own checkpoint, so a rerun can skip the add yet still start
                    // the export.
                    ckptName = GHOperationType.IMG_CREATE.GH_IMG_STREXP.toString();

                    writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
                    ckptState = readGHCheckpoint(ckptName);
                    if (!ckptState.equals("TRUE"))
                    {
                        Trace.out("PLSNR: Starting export file system for image " + image.getImageName() + 
                         "...");

                        writeMessage(m_msgBndl.getMessage("1182", false, 
                                                          new Object[] { image.getImageName() }));


                        sCmd.submit("GH_StartExportFS", new String[] { "-name", 
                                        getInternalName(imgName, true) });

                        Trace.out("PLSNR: Export file system started.");
                        writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
                    }    
                    else
                    {

                        Trace.out("Start exportfs for import image already performed");
                    }
 
                    // The address of the HAVIP chosen above, returned with the path so the export
                    // can be reached.
                    String haName = havip.address().getHostAddress();
                    return GridHomeActionResult.genSuccessRetValue(new String[] { "havipname=" + haName, 
                  "expPath=" + image.getHomePath() });
                }


                // Direct transfer returns only the path, with no export or HAVIP.
                return GridHomeActionResult.genSuccessRetValue(new String[] { "expPath=" + image.getHomePath() });
            }

            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        catch (ImageException e)
        {
            Trace.out("ImageException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (UtilException e)
        {
            Trace.out("UtilException:  " + e.getMessage());
            throw new OperationException(e);

        }
        catch (NotExistsException e)
        {
            Trace.out("NotExistsException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out("SoftwareModuleException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
            Trace.out("RepositoryException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (SiteException e)
        {
            Trace.out("SiteException:  " + e.getMessage());
            throw new OperationException(e);
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException:  " + e.getMessage());
            throw new OperationException(e);
        }
    }

  private List<String> getIdPatchesImage(String nodeName,
    String homePath,
    Version dbVersion,
    String homeOwner
  )
    throws SoftwareHomeException {
    OracleDBHomeImpl dbImpl = new OracleDBHomeImpl();
    String patches
      = dbImpl.getIdPatches(nodeName, homePath, dbVersion, homeOwner, true);
    // Splits the comma list, e.g. "111,222" gives ["111","222"]; an empty string gives one empty
    // element, trailing empty entries are dropped, and the list is fixed-size.
    return Arrays.asList(patches.split(","));
  }

  private List<String> getBugNumbersImage(String nodeName,
    String homePath,
    Version dbVersion,
    String homeOwner
  )
    throws SoftwareHomeException {
    OracleDBHomeImpl dbImpl = new OracleDBHomeImpl();
    String bugNumbers
      = dbImpl.getBugNumbers(nodeName, homePath, dbVersion, homeOwner, true);
    // Same split rule as for patches: "5,6," gives ["5","6"], and adding to or removing from the
    // returned list throws.
    return Arrays.asList(bugNumbers.split(","));
  }

  /**
   * Cleans up the image export file system.
   * 
   * The method uses the image name to get the export fs name.
   * 1. Unless the transfer came directly from the client, stop and remove
   * the export fs
   * 2. Get the image home path and use softwarehome interface to change the
   * ownership to the CRS user
   * 3. Create the marker file, fix the home properties file and remove
   * the working copy marker file
   * 4. Update the image as complete
   * 
   * 
   */
  public String cleanupImgExportFS() throws OperationException {

    // This cleanup is only allowed in the GHS container.
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "IOI_cleanupImgExportFS-01");
    boolean isGHCTransfer = false;
    try {
      String imageName = getArgValue(GridHomeOption.IMAGE.toString());
      getArgValue(GridHomeOption.PATH.toString());
      getArgValue(GridHomeOption.ZIP.toString());
      // The internal name of the image doubles as the export file system name.
      String expName = getInternalName(imageName, true);
      Trace.out("Stopping and removing Export file system");
      String getGhcTrans =
        getParamValue(InternalParameter.IS_DIRECT_TRANS_FROM_GHC.toString());

      // Only the exact string "TRUE" skips the export file system teardown; "true", any other
      // value or an absent parameter all lead to stopping and removing it.
      isGHCTransfer = getGhcTrans != null && "TRUE".equals(getGhcTrans);
      if (!isGHCTransfer) {
        HANFSFactory nfsfact = HANFSFactory.getInstance();
        ExportFS expfs = nfsfact.getExportFS(expName);
        // The export file system is stopped before the removal command is submitted.
        expfs.stop(true);
        SuperUserCmd sCmd = new SuperUserCmd();
        sCmd.submit("GH_RemoveExportFS",
          new String[]{"-name", expName}, m_plsnr);
      }
      // Get the image home and change its ownership to the CRS user
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      Image image = imageFact.fetchImage(imageName);
      ImageType imgType = image.getImageType();
      String homePath = image.getHomePath();
      Trace.out("changing ownership of image home" + homePath);
      SoftwareHomeFactory swfact = SoftwareHomeFactory.getInstance();
      SoftwareHome swHome = swfact.getSoftwareHome(imgType.getBaseType());
      swHome.changeOwner(homePath, new Util().getCRSUser());
      Trace.out("change owner done updating image");
      createRHPMarkerFile(homePath, imageName);
      fixOracleHomePropsFile(homePath);
      removeWCMarkerFile(homePath);
      // The image is marked complete only after the owner change and the marker and properties
      // file steps succeed, so any exception earlier leaves it incomplete.
      updateImage(imageName, Boolean.TRUE);

      return GridHomeActionResult.genSuccessOutput(new String[]{});
    }
    catch (EntityNotExistsException e) {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageException e) {
      Trace.out("ImageException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageTypeException e) {
      Trace.out("ImageTypeException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e) {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e) {
      Trace.out("SoftwareModuleException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (UtilException | NotExistsException | AlreadyStoppedException e) {
      // The cast goes through Object because the multi-catch variable has the union type; it
      // expects each caught type to be a CommonBaseException.
      Trace.out("Exception: " + ((CommonBaseException) (Object) e).getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareHomeException e) {
      Trace.out("SoftwareHomeException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  @Override
  public String unregister() throws OperationException {
    String retval = null;
    try {
      preOp();
      retval = internalDelete();
    }
    catch (OperationException e) {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      throw e;
    }
    finally {
      // postOp runs on both success and failure; when an OperationException is rethrown, the value
      // it returns is discarded.
      retval = postOp(retval);

    }
    return retval;
  }

  @Override
  public String delete() throws OperationException {
    String retval = null;
    try {
      preOp();
      retval = internalDelete();
    }
    catch (OperationException e) {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalDelete() throws OperationException {

    String retVal = null;
    String imgName;
    String seriesName = null;
    String emailAddress = null;
    if (this.m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
      // With the LOCAL option, the client argument is set to this cluster's name before the server
      // is called.
      String thisCluster = this.getArgValue(GridHomeOption.LOCAL.toString());
      if (thisCluster != null) {
        setArgument(GridHomeOption.CLIENT.toString(),
          getParamValue(InternalParameter.CLUSTERNAME.toString()));
      }
      try {
        imgName = getInternalName(this.getArgValue(GridHomeOption.IMAGE.toString()), true);
        Trace.out("Image Name is....." + imgName);
        NFSFactory nfsFact = NFSFactory.getInstance();
        // The NFS resource for the image is optional: a missing resource, an already stopped one,
        // or an AlreadyRunningException from remove is only traced, and the server delete still
        // runs.
        try {
          NFS nfs = nfsFact.getNFSbyName(imgName);
          Trace.out("NFS resource exist...so stop and deleting it..");
          try {
            nfs.stop(true);
          }
          catch (AlreadyStoppedException ase) {
            Trace.out("AlreadyStoppedException: " + ase.getMessage());
          }
          try {
            nfs.remove(true);
          }
          catch (AlreadyRunningException ase) {
            Trace.out("AlreadyStoppedException: " + ase.getMessage());
          }
          Trace.out("NFS resource deleted..");
        }
        catch (NotExistsException e) {
          Trace.out("NFS resource doesnot exists..." + e.getMessage());
          //Exception is thrown when there is no entry for NFS Resource name
          //doing nothing
        }

        // The server-side delete comes after the local NFS cleanup, so it is not reached if
        // stopping or removing the NFS fails with another error.
        retVal = invokeRHPS(ServerProxy.ServerMethod.DELETE_IMAGE);
      }
      catch (GridHomeClientException e) {
        Trace.out("GridHomeClient Exception: " + e.getMessage());
        throw new OperationException(e);
      }
      catch (NFSException e) {
        Trace.out("OperationException: " + e.getMessage());
        throw new OperationException(e);
      }
      catch (SoftwareModuleException e) {
        Trace.out("OperationException: " + e.getMessage());
        throw new OperationException(e);
      }
    }
    else {
      retVal = deleteInternalRHPS();
    }
    try {
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      // Series and email are read only from a successful result; a failed result skips the mail.
      if (result.isSuccess()) {
        Map<String,String> retArgs = result.getReturnValues();
        seriesName = retArgs.get("series");
        emailAddress = retArgs.get("email");
      }
    }
    catch (GridHomeActionException e) {
      Trace.out("GridHomeActionException: " + e.getMessage());
      throw new OperationException(e);
    }
    // Mail is sent only when a non-empty series is returned, and in that case the sendMail result
    // is returned instead of retVal.
    if (seriesName != null && !seriesName.equals("")) {
      return sendMail(this.parametersToString(), this.argumentsToString(),
           m_msgBndl.getMessage("1400", false),
           m_msgBndl.getMessage("1401", false, new Object[]{this.getArgValue(GridHomeOption.IMAGE.toString()), seriesName}),
           retVal);
    }
    return (retVal);
  }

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

  String queryInternalRHPS() throws OperationException
  {
    // Must run on a GHS container; any other container type is rejected before any argument is
    // read.
    validateContainer(GHOperationCommonImpl.ContainerType.GHS,"IOI_queryInternalRHPS-01");
    try
    {
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
      String server = getArgValue(GridHomeOption.SERVER.toString());
      String client = getArgValue(GridHomeOption.CLIENT.toString());
      String imageName = getArgValue(GridHomeOption.IMAGE.toString());
      String local = getArgValue(GridHomeOption.LOCAL.toString());
      boolean isAllow = false;
      // Access is decided before the site checks. Without an image, the check uses the arguments
      // alone. With an image, the image is fetched first so its ACE list is included, and a
      // missing image surfaces as EntityNotExistsException.
      OperationAccess opAcc = new OperationAccess(m_repository);
      /*
       * Check to see if operation is allowed or not
       */
      if (imageName != null)
      {
        Trace.out("imageName " + imageName);
        ImageFactory imageFact = ImageFactory.getInstance(m_repository);
        Image image = imageFact.fetchImage(imageName);
        isAllow = opAcc.allowOperation(OperationAccess.OperationType.CONFIG_IMAGE, userName,
                                       clusterName, getArgumentsMap(),
                                       HolderType.IMAGE, image.getACEList());
      }
      else
      {
        Trace.out("userName : " + userName);
        isAllow = opAcc.allowOperation(OperationAccess.OperationType.CONFIG_IMAGE, userName,
                                       clusterName, getArgumentsMap());
      }
      if (local != null)
      {
        Trace.out("clusterName : " + clusterName);
        // The local value read above still holds the command-line client, so the site check below
        // uses that value. output() reads CLIENT again and so sees this cluster name when it
        // reports the instantiated flag.
        setArgument(GridHomeOption.CLIENT.toString(), clusterName);
      }
      if (!isAllow)
      {
        throw new OperationException(m_msgBndl.getMessage("1039", true, userName));
      }
      /* Check if client/server exist */
      if (client != null || server != null)
      {
        // When both client and server are given, only the client is validated.
        String siteName = client;
        boolean isClient = true;

        if (siteName == null)
        {
          siteName = server;
          isClient = false;
        }
        validateSiteType(siteName, isClient);
      }
      /* Test if drift is set */
      boolean isDrift = (getArgValue(GridHomeOption.DRIFT.toString()) != null);
      /* Check if image is specified */
      if (imageName != null)
      {
        boolean isDbTemplateSet = (getArgValue(GridHomeOption.DBTEMPLATE.toString()) != null);
        // Drift takes precedence over the template flag. With both set, templates are not listed.
        if (isDrift)
        {
          return find(imageName, false, isDrift);
        }
        if (!isDbTemplateSet)
        {
          return find(imageName);
        }
        else
        {
         return find(imageName, isDbTemplateSet);
        }
      }

      String type = getArgValue(GridHomeOption.IMAGETYPE.toString());
      String ver = getArgValue(GridHomeOption.VERSION.toString());

      if (ver == null)
      {
        // DBVERSION is used only when VERSION is absent.
        ver = getArgValue(GridHomeOption.DBVERSION.toString());
      }
      String plat = getArgValue(GridHomeOption.PLATFORM.toString());
      if (plat != null)
      {
        // Platform names are stored by numeric ID, so the name is turned into its ID string for
        // list(). An unknown name gives -1 and is reported with the accepted names. output() maps
        // the ID back to a name.
        int platID = GHValidation.getPlatID(plat);
        if (platID == -1)
        {
          throw new OperationException(m_msgBndl.getMessage("1315", true, plat, GHValidation.getPlatNames()));
        }
        plat = Integer.toString(platID);
      }
      return list(type, ver, plat, isDrift);
    }
    catch (ACEException e)
    {
      Trace.out("ACEException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException:  " + e.getMessage());
      throw new OperationException(e);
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
  } // query internal rhps action

  /**
   * Validates if site has correct client or server set
   * @param siteName name of the site to check
   * @param isClient true to check for a client, false for a server
   * @throws OperationException
   */
  private void validateSiteType(String siteName, boolean isClient)
                                                           throws OperationException
  {
    Trace.out("Validate client or server exist...");
    try
    {
      Site site = SiteFactory.getInstance(m_repository).fetchSite(siteName);
      /* Check client if client is set */
      if (isClient)
      {
        // A client must be a GHC site and a server must be a PEERRHPS site. A site that does not
        // exist surfaces as EntityNotExistsException and is wrapped like the other failures.
        if (site.getSiteType() != SiteType.GHC)
          throw new OperationException(m_msgBndl.getMessage("2141", true, siteName));
      }
      /* Else check if server is set */
      else
      {
        if (site.getSiteType() != SiteType.PEERRHPS)
          throw new OperationException(m_msgBndl.getMessage("2142", true, siteName));
      }
    }
    catch (RepositoryException | EntityNotExistsException
        | SiteException e)
    {
      Trace.out("Exception while checking if site exists... " + e.getMessage());
      throw new OperationException(e);
    }
  }

  private String find(String imageName) throws OperationException
  {
    return find(imageName, false, false);
  } // find

  private String find(String imageName, boolean isDbTemplateSet) throws OperationException
  {
    return find(imageName, isDbTemplateSet, false);
  } // find

  /**
   * Every repository, image, ACE and security failure is traced and rethrown as
   * OperationException, so callers handle a single exception type.
   */
  private String find(String imageName, boolean isDbTemplateSet, boolean isDrift)
                          throws OperationException
  {
    try
    {
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      Image image = imageFact.fetchImage(imageName);
      StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput());
      
      // Templates can be listed only for ORACLEDBSOFTWARE images. Any other type fails before any
      // output is built.
      if (isDbTemplateSet && (!image.getImageType().isType(BaseImageType.ORACLEDBSOFTWARE)))
      {
        throw new OperationException(m_msgBndl.getMessage("1544", true));
      }
      retVal.append(output(image, isDbTemplateSet, isDrift));
      return retVal.toString();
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
    catch (ImageException e)
    {
      Trace.out("ImageException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageTypeException e)
    {
      Trace.out("ImageTypeException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SecurityException e)
    {
      Trace.out("SecurityException:  " + e.getMessage());
      throw new OperationException(e);
    }
  } // find

  private StringBuilder outputTemplates(String homePath, ImageImpl imageEntity) throws SecurityException
  {
    final String defaultTemplatePath =
                    File.separator + "assistants" + File.separator +
                      "dbca" + File.separator + "templates";
    StringBuilder retVal = new StringBuilder();
    StringBuilder seedTemplateFileNames = new StringBuilder();
    StringBuilder noSeedTemplateFileNames = new StringBuilder();
    String indent = "    ";
    // Templates are read from <home>/assistants/dbca/templates under the image home path. Files
    // ending in .dbc are reported as templates with data files, .dbt as templates without, and all
    // others are ignored.
    File dir = new File(homePath + defaultTemplatePath);
    Trace.out("template path" + homePath + defaultTemplatePath);
    List<String> seedTemplateFileNamesForJson = new ArrayList<>();
    List<String> noSeedTemplateFileNamesForJson = new ArrayList<>();

    // Seperator to separate elements in the string
    // In case of Capital S output, Seperator is ","
    // For all other cases, seperator is LSEP
    String separator="";
    // Capital-S output joins names as a,b,c with no leading comma. Plain output puts each name on
    // its own indented line, each entry starting with the line separator.
    if(m_isCapSOutput)
    {
      separator = ",";
    }
    else
    {
      separator = LSEP + indent ;
    }

    if (dir.isDirectory())
    {
      String[] templateList = dir.list();
      if (templateList.length > 0)
      {
        for (String templateFileName : templateList)
        {
          Trace.out(templateFileName.toString());
          if (templateFileName.endsWith(".dbc"))
          {
            if (m_isJsonOutput)
            {
              seedTemplateFileNamesForJson.add(templateFileName.toString());
            }
            else if(seedTemplateFileNames.toString().equals("") && m_isCapSOutput)
            {
              seedTemplateFileNames.append(templateFileName.toString());
            }
            else
            {
              seedTemplateFileNames.append(separator + templateFileName.toString());
            }
          }
          else if (templateFileName.endsWith(".dbt"))
          {
            if (m_isJsonOutput)
            {
              noSeedTemplateFileNamesForJson.add(templateFileName.toString());
            }
            if(noSeedTemplateFileNames.toString().equals("") && m_isCapSOutput)
            {
              noSeedTemplateFileNames.append(templateFileName.toString());
            }
            else
            {
              noSeedTemplateFileNames.append(separator + templateFileName.toString());
            }
          }
        }
      }
      
      // In JSON mode nothing is appended here; the lists are stored on imageEntity instead and
      // this method returns an empty builder.
      if (m_isCapSOutput)
      {
        retVal.append(GridHomeActionResult.generateEMOutput("template_with_data_file", seedTemplateFileNames.toString()));
        retVal.append(GridHomeActionResult.generateEMOutput("template_without_data_file", noSeedTemplateFileNames.toString()));
      }
      else if(m_isJsonOutput)
      {
        imageEntity.setTemplateWithDataFiles(seedTemplateFileNamesForJson);
        imageEntity.setTemplateWithoutDataFiles(noSeedTemplateFileNamesForJson);
      }
      else
      {
        retVal.append(GridHomeActionResult.generateOutput(
                 "PrGo", "1168", false,
                 seedTemplateFileNames.toString()));
        retVal.append(GridHomeActionResult.generateOutput(
                 "PrGo", "1169", false,
                 noSeedTemplateFileNames.toString()));
      }

    }
    else
    {
      // If the template directory does not exist, a message with its absolute path is returned in
      // every output mode.
      String abPath = dir.getAbsolutePath();
      retVal.append(GridHomeActionResult.generateOutput(
              "PrGo", "1170", true, abPath));
    }
    return retVal;
  }

  StringBuilder output(Image image) throws ACEException, ImageException,
      ImageTypeException
  {
    return output(image, 0, false, false);
  }

  StringBuilder output(Image image, int index)
                      throws ACEException, ImageException, ImageTypeException
  {
    return output(image, index, false, false);
  }

  StringBuilder output(Image image, boolean isDbTemplateSet, boolean isDrift)
                       throws ACEException, ImageException, ImageTypeException
  {
    return output(image, 0, isDbTemplateSet, isDrift);
  }

  /**
   * index is used only to tag capital-S output. The shorter overloads pass 0 and both flags false.
   */
  StringBuilder output(Image image, int index, boolean isDbTemplateSet, boolean isDrift)
                       throws ACEException, ImageException, ImageTypeException
  {
    StringBuilder retVal = new StringBuilder();
    ImageImpl imageEntity = new ImageImpl();
    if (m_isCapSOutput)
    {
      retVal.append(GridHomeActionResult.generateEMOutput(
                   "entity_type", "IMAGE"));
      retVal.append(GridHomeActionResult.generateEMOutput(
                  "image_name", image.getImageName()));
    }
    else
    {
      retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1012", false, image.getImageName()));
      imageEntity.setImageName(image.getImageName());  
    }
    String owner = image.getOwner()!=null?image.getOwner().getUserName():null;
    if (m_isCapSOutput)
    {
      retVal.append(GridHomeActionResult.generateEMOutput("owner", owner));  
    }
    else
    {
      retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1089", false, owner));
      imageEntity.setOwner(owner);
    }
    if (m_isCapSOutput)
    {
      retVal.append(GridHomeActionResult.generateEMOutput("site", image.getSiteName()));
    }
    else
    {
      retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1013", false, image.getSiteName()));
      imageEntity.setClientName(image.getSiteName());
    }
    StringBuilder sb = null;
    List<ACE> acelist = image.getACEList();
    List<String> roles = new ArrayList<>();
    for (ACE ace : acelist)
    {
      String aceStr = ace.toString();
      // Keeps everything before the last ':' of the ACE string, so "a:b:c" becomes "a:b". An ACE
      // string with no ':' gives lastIndexOf -1, and substring then throws
      // StringIndexOutOfBoundsException.
      String acePriv = aceStr.substring(0, aceStr.lastIndexOf(":"));
      Trace.out("CONFIG IMAGE: ACE String without privs is..." + acePriv);
      if (m_isCapSOutput)  // Capital S Output
      {
        if (sb == null){sb = new StringBuilder(acePriv);}
        else
        {sb.append("," + acePriv);}
      }
      else
      {
        retVal.append(GridHomeActionResult.generateOutput("PrGo",
                                               "1086", false, acePriv));
        roles.add(acePriv);
      }
    }
    // In capital-S mode roles stays empty, so the entity receives an empty list.
    imageEntity.setRolesAsStr(roles);
    if(m_isCapSOutput)
    {
      retVal.append(GridHomeActionResult.generateEMOutput("access_control",sb == null? "":sb.toString()));
    }
    String imageState = image.getImageState() == null ? "" : image.getImageState().toString();
    // Size is divided by 1024 and truncated to an int, so 5000 becomes 4. The string form is
    // parsed back to an int for the JSON entity below.
    String imageSize = (new Integer((int) (image.getImageSize() / 1024))).toString().trim();
    String rhpctlVersion = getParamValue(InternalParameter.VERSION.toString());
    // The type name shown depends on the client's rhpctl version parameter as well as the stored
    // and base types.
    String imageType = image.getImageType() == null ? "" : getImageTypeForClient(image.getImageType().toString(), 
                                                                       image.getImageType().getBaseType().toString(), rhpctlVersion);
    String locationOnTarget = image.getLocationOnTarget();
    if (m_isCapSOutput)
    {
      retVal.append(GridHomeActionResult.generateEMOutput("parent_image",image.getPrevImage() == null ? "" : image.getPrevImage()));  
      retVal.append(GridHomeActionResult.generateEMOutput("software_home_path", image.getHomePath()));
      if (locationOnTarget != null && !locationOnTarget.isEmpty())
      {
        retVal.append(GridHomeActionResult.generateEMOutput("location_on_target",locationOnTarget));    
      } 
      retVal.append(GridHomeActionResult.generateEMOutput("image_size", imageSize));
      retVal.append(GridHomeActionResult.generateEMOutput("image_type", imageType)); 
    }
    else
    {
      retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1015", false, image.getPrevImage()));
      retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1016", false, image.getHomePath()));
      if (locationOnTarget != null && !locationOnTarget.isEmpty())
      {
        retVal.append(GridHomeActionResult.generateOutput(
                "PrGh", PrGhMsgID.LOT_PATH.getID(), false, locationOnTarget));
      }
      retVal.append(GridHomeActionResult.generateOutput(
               "PrGo", "1017", false, imageState));
      retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1018", false, imageSize));
      retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1066", false, imageType));
      imageEntity.setParentImageName(image.getPrevImage() ==null? "" : image.getPrevImage());
      imageEntity.setHomePath(image.getHomePath());
      imageEntity.setImageState(imageState);
      imageEntity.setImageSize(Integer.parseInt(imageSize));
      imageEntity.setImageTypeName(imageType);
    }
    
    if (image.getImageType() != null)
    {
      if (image.getImageType().isType(BaseImageType.ORACLEGISOFTWARE) ||
          image.getImageType().isType(BaseImageType.ORACLEDBSOFTWARE))
      {
        // Full version, when present, is appended after a ':' to the short version, so short "V"
        // and full "F" give "V:F". getFullVersion must not return null, since isEmpty is called on
        // it directly.
        String imgVerStr = image.getFullVersion();
        if (imgVerStr.isEmpty())
          imgVerStr = image.getVersionStr();
        else
          imgVerStr = image.getVersionStr() + ":" + imgVerStr;
        if (m_isCapSOutput)
        {
          retVal.append(GridHomeActionResult.generateEMOutput("image_version",imgVerStr));
        }
        else
        {
          retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1080", false, imgVerStr));
          imageEntity.setVersionStr(imgVerStr);
        }
        String imgGroups = Utils.enumMap2String(image.getGroups());
        // A null groups string leaves the groups line out entirely.
        if (imgGroups != null)
        {
          imgGroups = OracleProvGroupsImpl.alterGroupsStrFormat(imgGroups);
          if (m_isCapSOutput)
          {
            retVal.append(GridHomeActionResult.generateEMOutput("image_groups",imgGroups));
          }
          else
          {
            retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1617", false, imgGroups));
            imageEntity.setGroupsConfigured(imgGroups);
          }  
        }
        // The stored platform is parsed as an integer ID; a null platform prints as an empty
        // string.
        String platform = image.getPlatform() == null? 
                          "" : GHValidation.getPlatName(Integer.parseInt(image.getPlatform()));
        if (m_isCapSOutput)
        {
          retVal.append(GridHomeActionResult.generateEMOutput("image_platform", platform));
        }
        else
        {
          retVal.append(GridHomeActionResult.generateOutput(
                  "PrGo", "1259", false, platform));
          imageEntity.setPlatformName(platform);
        }
        List<String> patchesList = image.getPatchesList();
        sb = null;
        // Patch IDs are comma-joined; an empty list prints as an empty string.
        for (String IDp : patchesList)
        {
          if (sb == null){sb = new StringBuilder(IDp);}
          else
          {sb.append("," + IDp);}
        }
        if (m_isCapSOutput)
        {
          retVal.append(GridHomeActionResult.
             generateEMOutput("patches", sb == null ? "" : sb.toString()));
        }
        else
        {
          retVal.append(GridHomeActionResult.generateOutput(
                  "PrGo", "1295", false, sb == null ? "" : sb.toString()));
          imageEntity.setPatchesList(patchesList);
          retVal.append(GridHomeActionResult.generateOutput("PrGo",
                  "1715", false, image.containsNonrollingPatch() ? "TRUE"
                      : "FALSE"));
          imageEntity.setNonRollingPatch(image.containsNonrollingPatch());
        }
      }
      else if (image.getImageType().isType(BaseImageType.ODAPATCHSOFTWARE) ||
               image.getImageType().isType(BaseImageType.EXAPATCHSOFTWARE))
      {
        if (m_isCapSOutput)
        {
          retVal.append(GridHomeActionResult.generateEMOutput("image_version",image.getImgVersion()));
        }
        else
        {
          retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1080", false, image.getImgVersion()));
          imageEntity.setVersionStr(image.getImgVersion());
        }
        Trace.out("Image version is " + image.getImgVersion());
      }
    }
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    if (client != null)
    {
      try
      {
        // If the replication check fails, the error is traced and the instantiated line is left
        // out rather than failing the query. Client and server are checked independently, so both
        // lines can appear.
        String instantiated = isImageReplicated(image.getImageName(), client) ? "TRUE" : "FALSE";
        if (m_isCapSOutput)
        {
          retVal.append(GridHomeActionResult.generateEMOutput("instantiated",instantiated)); 
        }
        else
        {
          retVal.append(GridHomeActionResult.generateOutput("PrGo",
                  "2082", false, instantiated));
        }  
      }
      catch (OperationException e)
      {
        Trace.out("Ignore the exception... " + e.getMessage());
      }
    }
    String server = getArgValue(GridHomeOption.SERVER.toString());
    if (server != null)
    {
      try
      {
        String instantiated = isImageReplicated(image.getImageName(), server) ? "TRUE" : "FALSE";
        if (m_isCapSOutput)
        {
          retVal.append(GridHomeActionResult.generateEMOutput("instantiated",instantiated)); 
        }
        else
        {
          retVal.append(GridHomeActionResult.generateOutput("PrGo",
                  "2082", false, instantiated));
        }
      }
      catch (OperationException e)
      {
        Trace.out("Ignore the exception... " + e.getMessage());
      }
    }
    // The external flag is printed only when true; no FALSE line is ever emitted.
    if ("EXTERNAL FILE SYSTEM".equals(image.getVolume()))
    {
      if (m_isCapSOutput)
      {
        retVal.append(GridHomeActionResult.generateEMOutput("external_image","TRUE"));
      }
      else
      {
        retVal.append(GridHomeActionResult.generateOutput(
            "PrGo", "2080", false, "TRUE"));
      }
    }
    String isComplete = image.isComplete() ? "TRUE" : "FALSE";
    if (m_isCapSOutput)
    {
      retVal.append(GridHomeActionResult.generateEMOutput("complete",isComplete));
    }
    else
    {
      retVal.append(GridHomeActionResult.generateOutput(
                "PrGo", "1154", false, isComplete));
      imageEntity.setComplete(image.isComplete());
    }
    Trace.out("retVal: " + retVal.toString());
    // Templates are appended after the complete flag and before the drift section.
    if (isDbTemplateSet)
        retVal.append(outputTemplates(image.getHomePath(), imageEntity));

    if (isDrift) {
    	try {

	    	  WorkingCopyFactory wcFact = WorkingCopyFactory.getInstance(m_repository);
	    	  retVal.append(GridHomeActionResult.generateOutput(
	                    "PrGo", "2126", false, wcFact.getWCBugFixesFromImage(image)));

    	} catch (WorkingCopyException | RepositoryException e) {
    		// Working-copy errors are wrapped as ImageException to fit this method's throws
    		// clause; find() then rewraps them as OperationException.
    		throw new ImageException(e);
    	}
    }

    // The index wrapping must come after every field has been appended, since it replaces the
    // whole builder with one tagged entry.
    if (m_isCapSOutput)
    {
      // For capital S output, tag the result with the entity index
      retVal = new StringBuilder(GridHomeActionResult.generateEMOutput(index, retVal.toString()));      
    }
    
    // In JSON mode the text built above is thrown away and replaced by the serialized imageEntity.
    // Every field that should reach JSON must be set on imageEntity before this point, including
    // the template lists set by outputTemplates.
    if(m_isJsonOutput)
    {
      try
      {
        Trace.out("retVal before json: " + retVal.toString());
        String jsonImageEntity = RHPActions.toJson(imageEntity);
        retVal = new StringBuilder(GridHomeActionResult.generateJsonOutput(jsonImageEntity));
        Trace.out("retVal after json: " + retVal.toString());
      }
      catch (RHPActionException ex)
      {
        Trace.out("IOException :" + ex.getMessage());
        // A JSON conversion failure is reported as an ImageException carrying message 1069.
        throw new ImageException(m_msgBndl.getMessage("1069", true, "ImageOp-output-json-conv-1"));
      }  
    }
    Trace.out("retVal: " + retVal.toString());
    return retVal;
  } // output

  private String list(String type, String ver, String plat, boolean isDrift)
      throws OperationException
  {
    try
    {
      String client = getArgValue(GridHomeOption.CLIENT.toString());
      String server = getArgValue(GridHomeOption.SERVER.toString());
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      ImageTypeFactory imageTypeFact = ImageTypeFactory.getInstance(m_repository);

      boolean isBuiltIn = false;
      if (type != null)
      {
        // Throws EntityNotExistsException for an unknown type. The caught exception is reported as
        // a failure to validate the version option.
        ImageType imageType = imageTypeFact.fetchImageType(type);
        if (ver != null)
        {
          // A version filter is rejected for software images.
          if (imageType.getBaseType() == BaseImageType.SOFTWARE)
          {
            throw new OperationException(m_msgBndl.getMessage("1452", true));
          }
        }
        if (getArgValue(GridHomeOption.DBVERSION.toString()) != null)
        {
          // A DBVERSION filter is rejected for ORACLEGISOFTWARE images.
          if (imageType.getBaseType() == BaseImageType.ORACLEGISOFTWARE)
          {
            throw new OperationException(m_msgBndl.getMessage("1632", true));
          }
        }
        // A type that names a BaseImageType member is matched by base type further down. Any other
        // name is matched as an exact image type. getEnumMember signals a non-member by throwing
        // ImageTypeException.
        try
        {
          BaseImageType.getEnumMember(type);
          isBuiltIn = true;
        }
        catch (ImageTypeException e)
        {
          isBuiltIn = false;
        }
      }
      List<Image> imgList;
      // The image source is chosen by precedence: DBVERSION, then server, then client, then drift,
      // then all images. Only the presence of DBVERSION is tested here, and it yields every
      // database-software image. The version, type and platform filters below then narrow
      // whichever source was chosen.
      if (getArgValue(GridHomeOption.DBVERSION.toString()) != null)
      {
        imgList = imageFact.fetchImagesByBaseType(
            BaseImageType.ORACLEDBSOFTWARE.toString());
      }
      else if (server != null)
      {
        imgList = imageFact.fetchImagesByReplicationSite(server);
      }
      else if (client != null)
      {
        imgList = imageFact.fetchImagesByReplicationSite(client);
      }
      else if (isDrift)
      {
        imgList = imageFact.fetchAllImagesWithDrift();
      }
      else
      {
        imgList = imageFact.fetchAllImages();
      }
      if (ver != null)
      {
        imgList = imageFact.fetchImagesByVersionFromList(ver, imgList);
      }
      if (type != null)
      {
        // when image type is specified by the user,
        // type search is based on user input image type
        // Only when user input image type is in BaseImageType enum
        // fetchImagesByBaseTypeFromList is called
        if (isBuiltIn)
        {
          imgList = imageFact.fetchImagesByBaseTypeFromList(type, imgList);
        }
        else
        {
          imgList = imageFact.fetchImagesByTypeFromList(type, imgList);
        }
      }
      if (plat != null)
      {
        // Filters the list in place through the iterator; removing from the list inside a for-each
        // loop would throw ConcurrentModificationException. An image with a null platform never
        // equals plat, so it is dropped.
        Iterator<Image> iter = imgList.listIterator();
        while (iter.hasNext())
        {
          Image img = iter.next();
          if (!plat.equals(img.getPlatform()))
          {
            iter.remove();
          }
        }
      }
      Trace.out("After querying all images");
      if (imgList.size() == 0)
      {
        // Message 1025 is used only when no type, version, platform or drift filter was given.
        // Message 1316 means the filters excluded every image. Server, client and DBVERSION are
        // not part of this test.
        if (type == null && ver == null && plat == null && !isDrift)
        {
          return GridHomeActionResult
            .genSuccessOutput(new String[] { m_msgBndl.getMessage("1025", false) });
        }
        return GridHomeActionResult
          .genSuccessOutput(new String[] { m_msgBndl.getMessage("1316", false) });
      }
      else
      {
        StringBuilder retVal = new StringBuilder(
          GridHomeActionResult.genSuccessOutput(new String[0]));
        Trace.out("number of images = " + imgList.size());
        // index advances only for images that were actually written. An image whose ACE lookup
        // fails is traced and skipped without using a number, so the numbering stays contiguous.
        int index = 0;
        for (Image image: imgList)
        {
          if (m_isCapSOutput)
          {
            try
            {
              retVal.append(output(image, index));
              index++;
            }
            catch (ACEException e)
            {
              Trace.out("ACEException for image " + image.getImageName() + ": "
                  + e.getMessage());
            }
          }
          else if (m_isJsonOutput)
          {
            ImageImpl imageEntity = new ImageImpl(image.getImageName());
            // One failed JSON conversion aborts the whole listing. The ImageException is caught
            // below and rethrown as an OperationException.
            try
            {
              String jsonimageEntity = RHPActions.toJson(imageEntity);
              retVal.append(GridHomeActionResult
                  .generateJsonOutput(jsonimageEntity));
              Trace.out("POJO as json: " + retVal.toString());
            }
            catch (RHPActionException ex)
            {
              Trace.out("IOException :" + ex.getMessage());
              throw new ImageException(m_msgBndl.getMessage("1069", true,
                  new Object[] { "ImageOp-list-json-conv-1" }));
            }
          }
          else
          {
            if (m_noContainer)
            {
              retVal.append(GridHomeActionResult
                  .generateOutput(new String[] { image.getImageName() }));
            }
            else
            {
              if (isDrift)
              {
                // drift info
                WorkingCopyFactory wcFact = WorkingCopyFactory
                  .getInstance(m_repository);
                // In drift mode each line pairs the image name with the bug fixes that
                // WorkingCopyFactory reports for that image.
                retVal.append(GridHomeActionResult.generateOutput("PrGo",
                  "2127", false, new String[] { image.getImageName(),
                      wcFact.getWCBugFixesFromImage(image) }));
              }
              else
              {
                retVal.append(GridHomeActionResult.generateOutput("PrGo",
                  "1012", false, new String[] { image.getImageName() }));
              }
            }
          }
        }
        return retVal.toString();
      }
    }
    catch (ImageException e)
    {
      Trace.out("ImageException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageTypeException e)
    {
      Trace.out("ImageTypeException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      Trace
        .out("EntityNotExistsException caused because Image " +
             "Type not found in validating version option: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (WorkingCopyException e)
    {
      Trace.out("WorkingCopyException:  " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Lists the images whose site name matches siteName, ignoring case. fetchSite is called only so
   * that an unknown site fails with EntityNotExistsException; its result is not used. An empty
   * repository gives message 1025. If images exist but none belong to the site, message 1061
   * follows the success header.
   */
  private String listSiteImages(String siteName) throws OperationException
  {
    try
    {
      SiteFactory siteFact = SiteFactory.getInstance(m_repository);
      siteFact.fetchSite(siteName);
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      List<Image> allImages = imageFact.fetchAllImages();
      Trace.out("After querying all images");
      if (allImages.size() == 0)
      {
        return GridHomeActionResult
          .genSuccessOutput(new String[] { m_msgBndl.getMessage("1025", false) });
      }
      else
      {
        StringBuilder retVal = new StringBuilder(
          GridHomeActionResult.genSuccessOutput(new String[0]));
        boolean imageFound = false;
        for (Image image: allImages)
        {
          if (image.getSiteName().equalsIgnoreCase(siteName))
          {
            imageFound = true;
            retVal.append(GridHomeActionResult.generateOutput("PrGo", "1012",
              false, new String[] { image.getImageName() }));
          }
        }
        if (!imageFound)
        {
          // the site doesn't have any image
          retVal.append(GridHomeActionResult.generateOutput("PrGo", "1061",
            false, new String[0]));
        }
        return retVal.toString();
      }
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException:  " + e.getMessage());
      throw new OperationException(e);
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
    catch (SiteException e)
    {
      Trace.out("SiteException:  " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * postOp runs in the finally block on both paths. On failure it receives the exception output,
   * but the exception is rethrown, so that value is never returned to the caller.
   */
  @Override
  public String promote() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalPromote();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e
        .getMessage() });
      throw (e);
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  /**
   * On a client container the request is forwarded to the server. Otherwise it runs locally, where
   * validateContainer insists on a server container.
   */
  private String internalPromote() throws OperationException
  {
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      return invokeRHPS(ServerProxy.ServerMethod.PROMOTE_IMAGE);
    }
    else
    {
      return promoteInternalRHPS();
    }
  }

  /**
   * Sets the image to the requested state and rebuilds the state roles in its ACE list. The caller
   * must pass the PROMOTE_IMAGE access check against the image's current entries.
   */
  String promoteInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "IOI_promoteInternalRHPS-01");
    String imageName = getArgValue(GridHomeOption.IMAGE.toString());
    try
    {
      // STEP 1: Fetch the image.
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      Image image = imageFact.fetchImage(imageName);
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME
        .toString());
      OperationAccess accessVerifier = new OperationAccess(m_repository);
      if (!accessVerifier.allowOperation(OperationAccess.OperationType.PROMOTE_IMAGE,
        userName, clusterName, getArgumentsMap(), HolderType.IMAGE, image
          .getACEList()))
      {
        throw new OperationException(m_msgBndl.getMessage("1133", true,
          new Object[] { userName }));
      }
      String state = getArgValue(GridHomeOption.STATE.toString());
      image.getImageState();
      ImageState istate = ImageState.getEnumMember(state);
      image.setImageState(istate);
      image.getCreator();
      ACEFactory acefact = ACEFactory.getInstance(m_repository);
      List<ACE> acelist = new ArrayList<ACE>();
      getClientID(userName, clusterName);
      ACE ace = null;
      List<Privilege> allPrivs = new ArrayList<Privilege>();
      for (Privilege p: Privilege.values())
      {
        allPrivs.add(p);
      }
      // keep every user entry and every role entry except the state roles,
      // which are rebuilt below for the new state
      List<ACE> currACEList = image.getACEList();
      for (ACE currACE: currACEList)
      {
        if (currACE.getACEType() == ACEType.USER)
        {
          acelist.add(currACE);
        }
        else
        {
          // Role names are compared ignoring case, so a stored role differing only in case from a
          // built-in state role is also removed.
          if (!(currACE.getName().equalsIgnoreCase(
            BuiltInRoles.GH_IMG_TESTABLE.toString()))
              && !(currACE.getName().equalsIgnoreCase(
                BuiltInRoles.GH_IMG_RESTRICT.toString()))
              && !(currACE.getName().equalsIgnoreCase(
                BuiltInRoles.OTHER.toString())))
          {
            acelist.add(currACE);
          }
        }
      }
      // Each state grants READ to exactly one role: RESTRICTED to GH_IMG_RESTRICT, TESTABLE to
      // GH_IMG_TESTABLE, PUBLISHED to OTHER. Because all three were stripped above, a promotion
      // replaces the previous state's role instead of adding to it. For example, TESTABLE to
      // PUBLISHED drops GH_IMG_TESTABLE and adds OTHER. Any other state adds no state role, so the
      // image is left with none of the three.
      switch (istate)
      {
      case RESTRICTED:
        {
          ace = acefact.buildACE(BuiltInRoles.GH_IMG_RESTRICT.toString());
          ace.setACEType(ACEType.ROLE);
          List<Privilege> privs = new ArrayList<Privilege>(1);
          privs.add(Privilege.READ);
          ace.setPrivileges(privs);
          acelist.add(ace);
          break;
        }
      case TESTABLE:
        {
          ace = acefact.buildACE(BuiltInRoles.GH_IMG_TESTABLE.toString());
          ace.setACEType(ACEType.ROLE);
          List<Privilege> privs = new ArrayList<Privilege>(1);
          privs.add(Privilege.READ);
          ace.setPrivileges(privs);
          acelist.add(ace);
          break;
        }
      case PUBLISHED:
        {
          ace = acefact.buildACE(BuiltInRoles.OTHER.toString());
          ace.setACEType(ACEType.ROLE);
          List<Privilege> privs = new ArrayList<Privilege>(1);
          privs.add(Privilege.READ);
          ace.setPrivileges(privs);
          acelist.add(ace);
          break;
        }
      }
      // The new state and the rebuilt ACE list reach the repository together in this single
      // update. Nothing is stored before the access check passes.
      image.setACEList(acelist);
      imageFact.updateImage(image);
      return GridHomeActionResult.genSuccessOutput(new String[0]);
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
  public String modify() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalModify();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e
        .getMessage() });
      throw (e);
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalModify() throws OperationException
  {
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      return invokeRHPS(ServerProxy.ServerMethod.MODIFY_IMAGE);
    }
    else
    {
      return modifyInternalRHPS();
    }
  }

  /**
   * Changes an image's type only to a type compatible with the image's current base type. The
   * target type is fetched before the access check, so an unknown type fails with
   * EntityNotExistsException even for a user without access.
   */
  String modifyInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "IOI_promoteInternalRHPS-01");
    String imageName = getArgValue(GridHomeOption.IMAGE.toString());
    String imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());
    try
    {
      // STEP 1: Fetch the image.
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      Image image = imageFact.fetchImage(imageName);
      ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
      ImageType imageType = itfact.fetchImageType(imageTypeName);
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME
        .toString());
      OperationAccess accessVerifier = new OperationAccess(m_repository);
      if (!accessVerifier.allowOperation(OperationAccess.OperationType.MODIFY_IMAGE, userName,
        clusterName, getArgumentsMap(), HolderType.IMAGE, image.getACEList()))
      {
        throw new OperationException(m_msgBndl.getMessage("1445", true,
          new Object[] { userName }));
      }
      BaseImageType baseType = image.getImageType().getBaseType();
      // For example, an image of a database-software base type can only be moved to another type
      // that isType accepts for that same base type; anything else fails with message 1446.
      if (!imageType.isType(baseType))
      {
        Trace.out("Image type " + imageType.toString()
            + " did not match base type");
        throw new OperationException(m_msgBndl.getMessage("1446", true,
          new Object[] { imageTypeName }));
      }
      image.setImageType(imageType);
      imageFact.updateImage(image);
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageTypeException e)
    {
      Trace.out("ImageTypeException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageException e)
    {
      Trace.out("ImageException:  " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ACEException e)
    {
      Trace.out("ACEException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException:  " + e.getMessage());
      throw new OperationException(e);
    }
  }

  @Override
  public String addVisibility() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalAddVisibility();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e
        .getMessage() });
      throw (e);
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalAddVisibility() throws OperationException
  {
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
    {
      return invokeRHPS(ServerProxy.ServerMethod.ALLOW_IMAGE);
    }
    else
    {
      return addVisibilityInternalRHPS();
    }
  }

  /**
   * Grants READ on the image to a user or to a role. USER takes precedence over ROLE when both are
   * given. Giving neither fails with message 1019.
   */
  String addVisibilityInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "IOI_addVisibilityInternalRHPS-01");
    String imageName = getArgValue(GridHomeOption.IMAGE.toString());
    try
    {
      // STEP 1: Fetch the image.
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      Image image = imageFact.fetchImage(imageName);
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME
        .toString());
      OperationAccess accessVerifier = new OperationAccess(m_repository);
      if (!accessVerifier.allowOperation(OperationAccess.OperationType.ALLOW_IMAGE, userName,
        clusterName, getArgumentsMap(), HolderType.IMAGE, image.getACEList()))
      {
        throw new OperationException(m_msgBndl.getMessage("1040", true,
          new Object[] { userName, imageName }));
      }
      String user = null;
      user = getArgValue(GridHomeOption.USER.toString());
      Trace.out("USER NAME IS>>>>>>> " + user);
      if (user != null)
      {
        String client = getArgValue(GridHomeOption.CLIENT.toString());
        Trace.out("CLIENT NAME IS>>>>>>> " + client);
        String retVal = null;
        // Without a client, the user is taken to belong to the caller's own cluster.
        if (client == null)
        {
          retVal = addVisibilityToUser(image, user, clusterName);
        }
        else
        {
          retVal = addVisibilityToUser(image, user, client);
        }
        return retVal;
      }
      else
      {
        String role = getArgValue(GridHomeOption.ROLE.toString());
        if (role == null)
        {
          Trace.out("Error out as neither client user or role was specified");
          throw new OperationException(m_msgBndl.getMessage("1019", true));
        }
        return addVisibilityToRole(image, role);
      }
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

  /**
   * clusterName must name an existing site, otherwise fetchSite throws and the call fails. The
   * client user is added to the repository on first use. An EntityAlreadyExistsException from
   * storeUser is tolerated, because the user then exists either way.
   */
  private String addVisibilityToUser(Image image, String user,
      String clusterName) throws OperationException
  {
    try
    {
      String cuser = getClientID(user, clusterName);
      Trace.out("CUSER NAME is....." + cuser);
      SiteFactory sf = SiteFactory.getInstance(m_repository);
      sf.fetchSite(clusterName);
      Trace.out("CLUSTER NAME is....." + clusterName);
      OSUserFactory of = null;
      try
      {
        of = OSUserFactory.getInstance(m_repository);
        of.fetchUser(cuser);
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("Adding user " + cuser + " to the repository...");
        OSUser owner = of.buildUser(cuser);
        try
        {
          of.storeUser(owner);
        }
        catch (EntityAlreadyExistsException aee)
        {
          Trace.out(owner + " already exists.");
        }
      }
      Trace.out("AFTER FETCHE USER is....." + cuser);
      List<ACE> acelist = image.getACEList();
      // An image with no ACE list gets a new one, so the first grant still succeeds.
      if (acelist == null)
      {
        acelist = new ArrayList<ACE>();
      }
      else
      {
        // A duplicate is a USER entry whose name equals cuser exactly, case included, and that
        // already holds READ. It fails with message 1082 before anything is changed.
        for (ACE acentry: acelist)
        {
          ACEType acetype = acentry.getACEType();
          if (acetype == ACEType.USER)
          {
            String name = acentry.getName();
            if (name.equals(cuser))
            {
              List<Privilege> acePrivs = acentry.getPrivileges();
              for (Privilege p: acePrivs)
              {
                if (p == Privilege.READ)
                {
                  // we have the entry in the list
                  // just throw an error mesage
                  throw new OperationException(m_msgBndl.getMessage("1082",
                    true, new Object[] { user, clusterName,
                        image.getImageName() }));
                }
              }
            }
          }
        }
      }
      // A new entry is always appended. An existing entry for the same user that lacks READ is
      // kept, so the user can end up with two entries.
      ACEFactory acefact = ACEFactory.getInstance(m_repository);
      ACE ace = acefact.buildACE(cuser);
      ace.setACEType(ACEType.USER);
      List<Privilege> privs = new ArrayList<Privilege>(1);
      privs.add(Privilege.READ);
      ace.setPrivileges(privs);
      acelist.add(ace);
      image.setACEList(acelist);
      ImageFactory ifact = ImageFactory.getInstance(m_repository);
      ifact.updateImage(image);
      String retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
      return retVal;
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("Entity not exists exception : " + e.getMessage());
      throw new OperationException(e);
    }
    catch (OSUserException e)
    {
      Trace.out("OSUSER  EXCEPTION: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SiteException e)
    {
      Trace.out("SITE EXCEPTION  : " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ACEException e)
    {
      Trace.out("ACE  EXCEPTION: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageException e)
    {
      Trace.out("IMAGE  EXCEPTION: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("REPOSITORY  EXCEPTION: " + e.getMessage());
      throw new OperationException(e);
    }
  }

    /**
     * Helper method for addVisibility on role
     *
     * @param image
     * @param roleName
     * @return success output string on completion
     * @throws OperationException
     */
    private String addVisibilityToRole (Image image, String roleName) throws OperationException
    {
        try
        {
            RoleFactory rfact = RoleFactory.getInstance(m_repository);
            // The role must exist before anything else is checked, so a missing role fails here
            // with EntityNotExistsException and the image is left unchanged.
            rfact.fetchRole(roleName);  // This will throw EntityNotExistsException if role does not exist

            // Role names designated in BuiltInRoles enum are disallowed.
            // getEnumMember() throws EnumConstantNotPresentException when
            // roleName is not a member of the enum; if it is a member of the
            // image roles below, the requested role name is not allowed
            // and an OperationException is thrown.

            try
            {
                BuiltInRoles brole = BuiltInRoles.getEnumMember(roleName);

                // Only these image-related built-in roles are refused. Any other BuiltInRoles
                // member passes this check and can be given visibility.
                if ( brole == BuiltInRoles.GH_IMG_PUBLISH ||
                     brole == BuiltInRoles.GH_IMG_VISIBILITY ||
                     brole == BuiltInRoles.GH_IMG_ADMIN ||
                     brole == BuiltInRoles.GH_IMG_RESTRICT ||
                     brole == BuiltInRoles.GH_IMG_TESTABLE ||
                     brole == BuiltInRoles.OTHER )

                {
                    throw new OperationException(m_msgBndl.getMessage("1247", true, new Object[] {roleName, image.getImageName()} ));
                }
            }
            catch(java.lang.EnumConstantNotPresentException ecnpe)
            {
                // We want this exception to occur. All it means is that the role name is not in the BuiltInRoles enum.
            }

            // The role to visible image mapping is: (role, image, read) a role may be specified in multiple mappings
            // When we add one, we must check to make sure that this operation is not a duplicate add

            List<ACE> acelist = image.getACEList();
            // An image with no ACE list yet starts from an empty one, so the first grant creates
            // the list.
            if (acelist == null)
            {
                acelist = new ArrayList<ACE>();
            }
            else
            {
                for (ACE acentry : acelist)
                {
                    // A duplicate is any ROLE entry with the same name whose privileges include
                    // READ, even if it holds other privileges as well.
                    if (acentry.getACEType() == ACEType.ROLE && acentry.getName().equals(roleName))
                    {
                        List<Privilege> acePrivs = acentry.getPrivileges();
                        for (Privilege p : acePrivs) // look through set of privileges for this role, looking for read
                        {
                            if (p == Privilege.READ) // we found a read privilege for this role, match is there so this a dup add
                            {
                                throw new OperationException(m_msgBndl.getMessage("1083", true, new Object[] {roleName, image.getImageName()} ));
                            }
                        }
                    }
                }
            }
            ACEFactory acefact = ACEFactory.getInstance(m_repository);
            ACE  ace = acefact.buildACE(roleName);
            ace.setACEType(ACEType.ROLE);
            List<Privilege> privs = new ArrayList<Privilege>(1);
            // A role mapping always carries exactly one privilege, READ. The list is sized for
            // that single entry.
            privs.add(Privilege.READ); // This is always granted for this case (role based)
            ace.setPrivileges(privs);
            // Append the new entry to the image's ACE list.
            acelist.add(ace);
            // The new entry is only stored once updateImage persists the image. Setting the list
            // alone does not save it.
            image.setACEList(acelist);
            ImageFactory ifact = ImageFactory.getInstance(m_repository);
            ifact.updateImage(image);
            // Success output carries no values.
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        catch (EntityNotExistsException ee)
        {
            // if trace is installed then output this to the trace output
            Trace.out("EntityNotExistsException:  " + ee.getMessage());
            throw new OperationException(ee);
        }
        catch (ACEException ex)
        {
            Trace.out("ACEException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (ImageException ex)
        {
            Trace.out("ImageException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (RoleException ex)
        {
            Trace.out("RoleException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (RepositoryException ex)
        {
            Trace.out("RepositoryException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
    }

    /**
     * Removes visibility of an image from a user or a role.
     *
     * @return result output string
     * @throws OperationException
     */
    @Override
    public String delVisibility() throws OperationException
    {
        String         retval=null;

        try
        {
            preOp();
            retval = internalDelVisibility();
        }
        catch(OperationException e)
        {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
            // The exception output in retval is still handed to postOp in the finally block, but
            // the caller only sees the rethrown exception.
            throw e;
        }
        finally
        {
            // postOp runs after both success and failure. Its return value reaches the caller only
            // on success.
            retval = postOp(retval);
        }

        return retval;
    }

    private String internalDelVisibility() throws OperationException
    {
        // On a client container the request is forwarded to the server as DISALLOW_IMAGE. The
        // repository is only changed on the server side.
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
        {
            return invokeRHPS(ServerProxy.ServerMethod.DISALLOW_IMAGE);
        }
        else
        {
            return delVisibilityInternalRHPS();
        }
    }

    /**
     * Remove visibility of the image to either a defined user or a defined role.
     *
     * @return success output string on completion
     * @throws OperationException
     */
    String delVisibilityInternalRHPS() throws OperationException
    {
        // Fails unless this runs in a server container, which guards direct calls to this method.
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "IOI_delVisibilityInternalRHPS-01");

        // the image_value is the image_name and the user_value must be valid or the
        // role value must be a valid role or an exception is thrown


        String	imageName = getArgValue(GridHomeOption.IMAGE.toString());

        try
        {
            ImageFactory imageFact = ImageFactory.getInstance(m_repository);
            Image image = imageFact.fetchImage(imageName);

            //  here we need to check for access control

            String userName = getParamValue(InternalParameter.USERNAME.toString());
            String subject = getParamValue(InternalParameter.CLUSTERNAME.toString());


            OperationAccess oa = new OperationAccess(m_repository);

            // Access is judged against the image's ACE list before any entry is removed. A denied
            // request leaves the image untouched.
            if (!oa.allowOperation(OperationAccess.OperationType.DISALLOW_IMAGE, userName,
                       subject, getArgumentsMap(), HolderType.IMAGE, image.getACEList()))
            {
                throw new OperationException(m_msgBndl.getMessage("1041", true, new Object[] {userName, imageName} ));
            }

            String	user = getArgValue(GridHomeOption.USER.toString());
            // A user argument takes precedence. The role argument is only read when no user is
            // given.
            if (user != null)
            {
                String client = getArgValue(GridHomeOption.CLIENT.toString());
                // Without a client argument, the requesting cluster is taken as the user's
                // cluster.
                if (client==null)
                {
                    return delVisibilityFromUser(image,user,subject); // use cluster name here as subject
                }
                return delVisibilityFromUser(image,user,client);
            }
            else {
                // there is no user - try roles, if null then error out
                String	role = getArgValue(GridHomeOption.ROLE.toString());
                if (role == null){
                    Trace.out("error out as neither client user or role was specified");
                    // At least one of user or role is required.
                    throw new OperationException(m_msgBndl.getMessage("1020", true));
                }

                // we have the $role value
                // look up the role by $role, it must already be in the database
                return delVisibilityFromRole(image,role);
            }
        }
        catch (EntityNotExistsException ee)
        {
            // if trace is installed then output this to the trace output
            Trace.out("EntityNotExistsException:  " + ee.getMessage());
            throw new OperationException(ee);
        }
        catch (ACEException ex)
        {
            Trace.out("ACEException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (ImageException ex)
        {
            Trace.out("ImageException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (RepositoryException ex)
        {
            Trace.out("RepositoryException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
    }

    /**
     * Helper method to remove visibility from user.
     * The image creator's own mapping can not be removed.
     *
     * @param image
     * @param user
     * @param clusterName
     * @return success output string on completion
     * @throws OperationException
     */
    private String delVisibilityFromUser(Image image, String user, String clusterName) throws OperationException
    {
        try
        {
            String cuser=null;

            // ACE names for users hold the combined client ID, not the bare user name. All
            // matching below uses cuser.
            cuser= getClientID(user,clusterName);

            Trace.out("CUSER NAME is....."+cuser);
            SiteFactory sf=SiteFactory.getInstance(m_repository);

            // The site and user checks throw EntityNotExistsException before the ACE list is read.
            sf.fetchSite(clusterName); // check if the cluster exists

            Trace.out("CLUSTER NAME is....."+clusterName);

            OSUserFactory of=OSUserFactory.getInstance(m_repository);
            of.fetchUser(cuser); // verifies that the user exists


            Trace.out("AFTER FETCHE USER is....."+cuser);

            // The image to user mapping is: (user, cluster, image, read)
            // The mapping must exist for it to be removed

            List<ACE> acelist = image.getACEList();

            boolean isExist=false; // flag which determines if the specified privilege exist or not
            if (acelist != null)
            {
                for (ACE acentry : acelist)
                {
                    // A user entry is matched by type and name only, whatever privileges it holds.
                    // Only the first match is removed.
                    if (acentry.getACEType() == ACEType.USER && acentry.getName().equals(cuser))
                    {
                        // The creator's own entry can never be removed. The request fails before
                        // the list or repository is changed.
                        if (cuser.equals(image.getCreator()))
                        {
                            throw new OperationException(m_msgBndl.getMessage("1245", true, new Object[] {user, clusterName, image.getImageName()} ));
                        }
                        isExist=true;
                        // The loop is left right after remove, so the for-each iterator is never
                        // advanced over the modified list.
                        acelist.remove(acentry);
                        image.setACEList(acelist);
                        ImageFactory ifact = ImageFactory.getInstance(m_repository);
                        ifact.updateImage(image);
                        break;
                    }
                }
            }
            else
            {
                // A null list means no mapping exists, so isExist stays false and the request
                // fails with 1084.
                acelist = new ArrayList<ACE>();
            }
                // Removing a mapping that does not exist is an error, not a no-op.
                if (!isExist)
                {
                    throw new OperationException(m_msgBndl.getMessage("1084", true, new Object[] {user, clusterName, image.getImageName()} ));
                }
              return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        catch(EntityNotExistsException ee)
        {
            Trace.out("Entity not exists exception : "+ee.getMessage());
            throw new OperationException(ee);
        }
        catch (SiteException e) {
            Trace.out("SITE EXCEPTION  : "+e.getMessage());
            throw new OperationException(e);

        }
        catch (OSUserException e) {
           Trace.out("OSUSER  EXCEPTION: "+e.getMessage());
           throw new OperationException(e);
        }
        catch (ACEException e) {
           Trace.out("ACE  EXCEPTION: "+e.getMessage());
           throw new OperationException(e);
        }
        catch (ImageException e) {
           Trace.out("IMAGE  EXCEPTION: "+e.getMessage());
           throw new OperationException(e);
        }
        catch (RepositoryException e) {
           Trace.out("REPOSITORY  EXCEPTION: "+e.getMessage());
           throw new OperationException(e);
        }
    }

    /**
     * Helper method to delete visibility per role. Built-in image roles can not
     * be removed using this operation.
     *
     * @param image
     * @param roleName
     * @return success output string on completion
     * @throws OperationException
     */
    private String delVisibilityFromRole(Image image, String roleName) throws OperationException
    {
        try {
            RoleFactory rfact = RoleFactory.getInstance(m_repository);
            rfact.fetchRole(roleName); // verifies that role exists

            // Role names designated in BuiltInRoles enum are disallowed.
            // getEnumMember() throws EnumConstantNotPresentException when
            // roleName is not a member of the enum; if it is a member of the
            // image roles below, the requested role name is not allowed
            // and an OperationException is thrown.


            try
            {
                BuiltInRoles brole = BuiltInRoles.getEnumMember(roleName);

                // The same image built-in roles that cannot be granted here also cannot have their
                // mapping removed.
                if ( brole == BuiltInRoles.GH_IMG_PUBLISH ||
                     brole == BuiltInRoles.GH_IMG_VISIBILITY ||
                     brole == BuiltInRoles.GH_IMG_ADMIN  ||
                     brole == BuiltInRoles.GH_IMG_RESTRICT ||
                     brole == BuiltInRoles.GH_IMG_TESTABLE ||
                     brole == BuiltInRoles.OTHER )
                {
                    throw new OperationException(m_msgBndl.getMessage("1246", true, new Object[] {roleName, image.getImageName()} ));
                }
            }
            catch(java.lang.EnumConstantNotPresentException ecnpe)
            {
                // We want this exception to occur. All it means is that the role name is not in the BuiltInRoles enum.
            }

            // The role to visible image mapping is: (role, image, read) a role may be specified in multiple mappings
            // Only a mapping holding just the READ privilege is removed

            List<ACE> acelist = image.getACEList();

            boolean isExist=false;
            if (acelist != null)
            {
                check_privs: for (ACE acentry : acelist)
                {
                    // Several entries for one role may exist. Only the first entry holding exactly
                    // one privilege, READ, is removed.
                    if (acentry.getACEType() == ACEType.ROLE && acentry.getName().equals(roleName))
                    {
                        List<Privilege> acePrivs = acentry.getPrivileges();
                        // An entry holding READ together with other privileges is kept. If no
                        // READ-only entry exists, the request fails with 1085.
                        if (acePrivs.size() == 1 && acePrivs.get(0) == Privilege.READ) // role only has READ privilege
                        {
                            isExist=true;
                            acelist.remove(acentry);
                            image.setACEList(acelist);
                            ImageFactory ifact = ImageFactory.getInstance(m_repository);
                            ifact.updateImage(image);
                            // The list was modified, so iteration must stop before the iterator
                            // advances again.
                            break check_privs; // the list was modified, stop iterating
                        }
                    }
                }
            }
            else
            {
                acelist = new ArrayList<ACE>();
            }
            // As for users, an absent mapping is reported as an error.
            if (!isExist)
            {
                throw new OperationException(m_msgBndl.getMessage("1085", true, new Object[] {roleName, image.getImageName()} ));
            }

          return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        catch (EntityNotExistsException ee)
        {
            // if trace is installed then output this to the trace output
            Trace.out("EntityNotExistsException:  " + ee.getMessage());
            throw new OperationException(ee);
        }
        catch (ACEException ex)
        {
            Trace.out("ACEException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (ImageException ex)
        {
            Trace.out("ImageException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (RoleException ex)
        {
            Trace.out("RoleException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
        catch (RepositoryException ex)
        {
            Trace.out("RepositoryException:  " + ex.getMessage());
            // Wrap the exception and throw it up.
            throw new OperationException(ex);
        }
    }

    /**
     * @param imgName
     * @param clientName
     * @return information of the image replicated to the given client
     */
    ImageInfo fetchReplicatedImageInfo (String imgName, String clientName)
        throws EntityNotExistsException,
               OperationException
    {
        // A replicated image is looked up under the key image name, "@", client name. For example,
        // image "img1" on client "cl2" gives "img1@cl2".
        return fetchImageInfo(imgName + "@" + clientName);
    }

  /**
   * Fetch the working copy image details
   * @param imgName
   */
  ImageInfo fetchImageInfo(String imgName) throws EntityNotExistsException, OperationException
  {
    // Without a local repository the lookup is delegated to the server, and its return values
    // become the ImageInfo. Otherwise the same information is assembled from the repository.
    if (!isRepositoryAvailable())
    {
      Trace.out("Fetching image info from GHS ...");
      ImageInfo imgInfo = null;
      try {
      String retVal = invokeRHPS(ServerProxy.ServerMethod.FETCH_IMG_INFO, imgName);
      Trace.out("retVal = "+retVal);
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if (!result.isSuccess())
      {
        // An output containing PRGR-114 is raised as EntityNotExistsException, so callers can tell
        // a missing image apart from other server failures.
        if (retVal.contains("PRGR-114"))
        {
          throw new EntityNotExistsException(result.getAllOutputs());
        }
        else
        {
          throw new OperationException(result.getAllOutputs());
        }
      }
      Trace.out("Fetched image info from GHS");
      Map<String, String> retArgs = result.getReturnValues();
      imgInfo = new ImageInfo(imgName, retArgs);
      return imgInfo;
    } catch (GridHomeActionException e) {
      Trace.out("GridHomeActionException " + e.getMessage());
      throw new OperationException(e);
    }

   }
    else // repository available
    {
      Trace.out("Fetching working copy info from repository ...");
      String callerVersion  = null;
      String imageType      = null;
      String baseType       = null;
      String imageSize      = null;
      String imver          = "";
      String groups         = null;
      String homePath       = null;
      String platform       = null;
      String volDev         = null;
      String acfsName       = null;
      String isComplete     = "FALSE";
      String isFSRunning    = null;
      String callMethod     = null;
      Image img             = null;
      ImageType imgType     = null;
      BaseImageType baseImgType = null;
      String dbtmplPath     = null;
      String isValidDbTmplPath = null;
      String bugNumbers = null;
      String ownerMailId = null;
      String creatorMailId = null;
      String userActionCount = null;
      String baseUserActionCount = null;
      String prevImage      = null;
      String cksum = null;
      String locationOnTarget = null;
      int uaCount = 0;
      List<String> userActionKeys = new ArrayList<String>();
      List<String> userActionValues = new ArrayList<String>();
      List<String> baseUserActionKeys = new ArrayList<String>();
      List<String> baseUserActionValues = new ArrayList<String>();
      // Get caller version
      Map<String, String> paramsMap =
        m_serverCommon.processParameters(parametersToString());
      dbtmplPath = paramsMap.get(InternalParameter.TMPLPATH.toString());
      callerVersion = paramsMap.get(InternalParameter.VERSION.toString());

      // Process the arguments
      Map<String, String> argsMap = null;
      try
      {
        Trace.out("Going to process arguments");
        argsMap = processArgs(argumentsToString());
      }
      catch (InvalidActionArgumentException e)
      {
        Trace.out("InvalidActionArgumentException: "+e);
        throw new OperationException(e);
      }

      String notifyOpt = argsMap.get(GridHomeOption.NOTIFY.toString());
      String userOpt = argsMap.get(GridHomeOption.USER.toString());
      String clientOpt = argsMap.get(GridHomeOption.CLIENT.toString());
      String clusterName = paramsMap.get(InternalParameter.CLUSTERNAME.toString());
      String appUser = paramsMap.get(InternalParameter.USERNAME.toString());
      // The client defaults to the cluster name when the client option is absent. The user is
      // resolved against that client, but the creator is always resolved against the caller's
      // cluster.
      String client = (clientOpt != null)?clientOpt:clusterName;
      String creator = getClientID(appUser, clusterName);
      String user = null;
      if (userOpt != null)
      {
        user = getClientID(userOpt, client);
      }
      else
      {
        user = getClientID(appUser, client);
      }

      try
      {
        ImageFactory ifact = ImageFactory.getInstance(m_repository);
        ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
        img = ifact.fetchImage(imgName);
        imgType = img.getImageType();
        baseImgType = imgType.getBaseType();
        Version ver = img.getdbswVersion();
        if (ver != null)
        {
          imver = ver.toString4();
        }
        groups = Utils.enumMap2String(img.getGroups());
        imageType = img.getImageType().toString();
        baseType = img.getImageType().getBaseType().toString();
        // The size comes from an int, so this yields its decimal form, e.g. 2048 becomes "2048".
        imageSize = new Integer(img.getImageSize()).toString();
        homePath = img.getHomePath();
        platform = img.getPlatform();
        cksum = img.getCksum();
        locationOnTarget = img.getLocationOnTarget();
        bugNumbers = list2String(img.getBugNumbersList());
        Trace.out("Bug numbers are: %s", bugNumbers);
        Trace.out("Fetching useraction info...");
        List<UserActionGetter> userActionList = imgType.getUserActionList();
        userActionCount = String.valueOf(userActionList.size());
        Trace.out("UA_COUNT = " + userActionCount);
        // This produces keys useraction0..useraction(n-1), so entries match the uacount value.
        // Example: two actions give useraction0, useraction1 and uacount "2".
        for ( Integer i = 0; i < userActionList.size(); i++)
        {
          String key = "useraction"+i.toString();
          String value = userActionList.get(i).cvt2String();
          userActionKeys.add(key);
          userActionValues.add(value);
        }
        // Add base useraction list
        List<UserActionGetter> baseUserActionList = null;
        String baseImgTypeStr = null;
        BaseImageType baseImgTypeCopy = baseImgType;
        ImageType tempImgType = imgType;
        Trace.out("Adding base user action list ...");
        // This walks the base-type chain up to and including BASESOFTWARE. The do-while always
        // fetches at least one base type, and the loop ends only once BASESOFTWARE has been
        // handled. Each level's list is reversed in place before it is appended.
        do
        {
          baseImgTypeCopy = tempImgType.getBaseImageType();
          Trace.out("Adding user action list for imagetype "+baseImgTypeCopy.toString());
          tempImgType = itfact.fetchImageType(baseImgTypeCopy.toString());
          userActionList = tempImgType.getUserActionList();
          Collections.reverse(userActionList);
          if (baseUserActionList == null)
          {
            baseUserActionList = userActionList;
          }
          else
          {
            baseUserActionList.addAll(userActionList);
          }
        } while (baseImgTypeCopy != BaseImageType.BASESOFTWARE);
        // This final reverse puts the deepest base type first and keeps each level in its own
        // order. Example: the image's base A has [a1,a2] and BASESOFTWARE has [b1]. The collected
        // list is [a2,a1,b1], which becomes [b1,a1,a2].
        Collections.reverse(baseUserActionList);
        baseUserActionCount = String.valueOf(baseUserActionList.size());
        for ( Integer i = 0; i < baseUserActionList.size(); i++)
        {
          String key = "baseuseraction" + i.toString();
          String value = baseUserActionList.get(i).cvt2String();
          baseUserActionKeys.add(key);
          baseUserActionValues.add(value);
        }
        Trace.out("Done fetching all useraction info...");

        // This recomputes bugNumbers as a comma-joined list and replaces the earlier value.
        // Example: [111,222] gives "111,222", and an empty list gives "". The isEmpty guard keeps
        // deleteCharAt from being called with -1.
        List<String> bugNums = img.getBugNumbersList();
        StringBuilder bugs = new StringBuilder();
        if (!bugNums.isEmpty())
        {
          for (String bug:bugNums)
          {
              bugs.append(bug);
              bugs.append(",");
          }
          bugs.deleteCharAt(bugs.length()-1);
        }
        bugNumbers = bugs.toString();
        if (img.isComplete())
        {
          isComplete = "TRUE";
          // find the ACFS volume device name for the image path
          if ("EXTERNAL FILE SYSTEM".equals(img.getVolume())) 
          {
            volDev = "EXTERNAL FILE SYSTEM";
            Trace.out("The image is stored on external file system.");
          }
          else // ACFS image
          {
            AsmClusterFileSystem acfs = findACFS(homePath);
            if (null != acfs) 
            {
              volDev = acfs.getVolumeDevice();
              acfsName = acfs.getName();
              if (acfs.isRunning())
              {
                isFSRunning = "TRUE";
              }
              else
              {
                isFSRunning = "FALSE";
              }
            }
          }
        }
        prevImage = img.getPrevImage();
        Trace.out("Validating db template path....");
        // The template path is checked only for complete images and must split into exactly two
        // parts on ':'. The second part is resolved under the image home, e.g. "a:t/x.dbc" becomes
        // home/t/x.dbc. Any other shape leaves the flag null.
        if((dbtmplPath != null) && (img.isComplete()))
	{
		if (dbtmplPath.contains(":")) {
		  Trace.out("template path is......." + dbtmplPath);
		  String[] tmpArray = dbtmplPath.split(":");
		  if (tmpArray.length == 2) {
			  String tmplImgPath = img.getHomePath();
		          Trace.out("Image Home path: " + tmplImgPath );
			  String tmplpath  = tmplImgPath + File.separator + tmpArray[1] ;
			  File tmplFile = new File(tmplpath);
			  Trace.out("Template path is..." + tmplpath);
			  if (! tmplFile.exists()) {
				  Trace.out("Template file path " + tmplpath +" does not exist" );
				  isValidDbTmplPath = "FALSE";
			}
			else
			{
				Trace.out("Template file path " + tmplpath +" exists" );
				isValidDbTmplPath = "TRUE";
			}

	  	}
		Trace.out("Is template path exists value..." + isValidDbTmplPath);
		}
	}


        

        // Mail addresses are looked up only when the notify option is given. The owner is fetched
        // only if it differs from the creator. A user missing from the repository is ignored,
        // which leaves the address null and later sends "".
        if(notifyOpt != null)
    	{
    		OSUserFactory ofact = OSUserFactory.getInstance(m_serverCommon.getRepository());
    		OSUser owner = null;
    		try {
    			OSUser creatorUser = ofact.fetchUser(creator);
    			creatorMailId = creatorUser.getEmailAddress();
    			if(!(user.equals(creator))){
    				Trace.out("owner and creator are not equal..");
    				owner = ofact.fetchUser(user);
          				Trace.out("User already exists in the repository");
    				ownerMailId = owner.getEmailAddress();
    			}
    			else {
    				ownerMailId = creatorMailId;
    			}



	    } catch (EntityNotExistsException e) {
		    // Do nothing
    	    }
        }
      }
      catch (ImageException e)
      {
        Trace.out("ImageException: "+e);
        throw new OperationException(e);
      }
      catch (ImageTypeException e)
      {
        Trace.out("ImageTypeException: "+e);
        throw new OperationException(e);
      }
      catch (RepositoryException e)
      {
        Trace.out("RepositoryException: "+e);
        throw new OperationException(e);
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("EntityNotExistsException: "+e);
        throw e;
      }
      catch (SoftwareModuleException e)
      {
        Trace.out("SoftwareModuleException: "+e);
        throw new OperationException(e);
      }
      catch (NotExistsException e)
      {
        Trace.out("NotExistsException: "+e);
        throw new OperationException(e);
      }
      catch (OSUserException e)
      {
        Trace.out("OSUserException: "+e);
        throw new OperationException(e);
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: "+e);
        throw new OperationException(e);
      }

      // The emails and previous image default to "", while other entries may be null, for example
      // the ACFS fields of an incomplete image. The image type is mapped to a form suited to the
      // caller's version.
      Map<String, String> imgInfoArgs = new HashMap<String, String>();
      imgInfoArgs.put("imageType", getImageTypeForClient(imageType, baseType, callerVersion));
      imgInfoArgs.put("baseType", baseType);
      imgInfoArgs.put("imver", imver);
      imgInfoArgs.put("groups", groups);
      imgInfoArgs.put("imgSize", imageSize);
      imgInfoArgs.put("homePath", homePath);
      imgInfoArgs.put("platform", platform);
      imgInfoArgs.put("isValiddbTmplPath", isValidDbTmplPath);
      imgInfoArgs.put("imFSdev", volDev);
      imgInfoArgs.put("imFSname", acfsName);
      imgInfoArgs.put("isComplete", isComplete);
      imgInfoArgs.put("isFSRunning", isFSRunning);
      imgInfoArgs.put("imgBugNumbers", bugNumbers);
      imgInfoArgs.put("ownerEmail",ownerMailId != null ? ownerMailId : "");
      imgInfoArgs.put("creatorEmail",creatorMailId != null ? creatorMailId : "");
      imgInfoArgs.put("prevImageName",prevImage != null ? prevImage : "");
      imgInfoArgs.put("uacount", userActionCount);
      imgInfoArgs.put("cksum", cksum);
      imgInfoArgs.put("locationontarget", locationOnTarget);
      for ( int i = 0; i < userActionKeys.size(); i++)
      {
        imgInfoArgs.put(userActionKeys.get(i), userActionValues.get(i));
      }
      imgInfoArgs.put("uabasecount", baseUserActionCount);
      for ( int i = 0; i < baseUserActionKeys.size(); i++)
      {
        imgInfoArgs.put(baseUserActionKeys.get(i), baseUserActionValues.get(i));
      }
      return new ImageInfo(imgName, imgInfoArgs);
    }
  }


  /**
   * This checks that a path holds software of the given base type. When isZipPath is set, errors
   * name the zip option value instead of the path.
   */
  private void pathValidation(String path,BaseImageType baseType, boolean isZipPath) throws OperationException
  {
    Trace.out("Validating path");
    String rhpctlNode = getParamValue(InternalParameter.CLIENT_NODE.toString());
    String clientOpt = getArgValue(GridHomeOption.CLIENT.toString());
    String zipPath = null;
    if (isZipPath)
    {
      zipPath = getArgValue(GridHomeOption.ZIP.toString());
    }
    try
    {
      // With the client option, existence checks run against this host rather than the node the
      // command came from.
      if (null != clientOpt)
      {
        rhpctlNode = new Util().getLocalHostName();
      }
    }
    catch (UtilException e)
    {
      Trace.out("Exception " + e.getMessage());
      throw new OperationException(e);
    }
    // Plain SOFTWARE is accepted as is. The host name lookup above still runs first and can fail
    // the call.
    if (baseType == BaseImageType.SOFTWARE)
    {
      Trace.out("Nothing to validate since type is  not Oracle DB Home");
      return;
    }
    // Patch software directories may contain only .zip files. Every other entry is collected so
    // that all of them appear in the error.
    if (baseType == BaseImageType.ODAPATCHSOFTWARE || baseType == BaseImageType.EXAPATCHSOFTWARE)
    {
      Trace.out("Validate path contains only zip files");
      File pathDir = new File(path);
      File[] files = pathDir.listFiles();
      List<File> invalidFiles = new ArrayList<File>();
      for (File file: files)
      {
        // The suffix match is case-sensitive, so an entry ending in ".ZIP" is treated as invalid.
        if (!file.getName().endsWith(".zip")) invalidFiles.add(file);
      }
      if (invalidFiles.size() != 0)
      {
        if (isZipPath)
        {
          if (baseType == BaseImageType.ODAPATCHSOFTWARE)
          {
            throw new OperationException(m_msgBndl.getMessage("2144", 
              true, zipPath, invalidFiles.toArray(new File[invalidFiles.size()])));
          }
          else
          {
            throw new OperationException(m_msgBndl.getMessage("2175", 
              true, zipPath, invalidFiles.toArray(new File[invalidFiles.size()])));
          }
        }
        else
        {
          if (baseType == BaseImageType.ODAPATCHSOFTWARE)
          {
            throw new OperationException(m_msgBndl.getMessage("1814", 
              true, (Object[])invalidFiles.toArray(new File[invalidFiles.size()])));
          }
          else
          {
            throw new OperationException(m_msgBndl.getMessage("2165", 
              true, (Object[])invalidFiles.toArray(new File[invalidFiles.size()])));
          }
        }
      }
      return;
    }
    Trace.out("Validating path "+path +" is of type "+baseType.toString());
    // Homes are told apart by their binaries: bin/oracle marks a database home and bin/crsd.bin
    // marks a cluster home.
    String orclpath  = path+File.separator+"bin"+File.separator+"oracle";
    String crsdpath  = path+File.separator+"bin"+File.separator+"crsd.bin";
    FileAndDirectoryUtil orclfile = new FileAndDirectoryUtil(orclpath);
    FileAndDirectoryUtil crsdfile = new FileAndDirectoryUtil(crsdpath);
    Trace.out("oracle file path is "+ orclpath);
    Trace.out("crsd file path is "+ crsdpath);

    try {
    if (baseType == BaseImageType.ORACLEDBSOFTWARE)
    {
      if (!orclfile.exists(rhpctlNode))
      {
       	Trace.out("Oracle binary does not exist");
	if (isZipPath)
	{
          throw new OperationException(m_msgBndl.getMessage("2145", 
            true, zipPath));
	}
	else
	{
          throw new OperationException(m_msgBndl.getMessage("1449", 
            true, path));
	}
      }
      // A database home must not contain crsd.bin, so a cluster home given as a database image is
      // rejected.
      if (crsdfile.exists(rhpctlNode))
      {
      		Trace.out("CRS Home is specified for the path");
		if (isZipPath)
		{
		  throw new OperationException(m_msgBndl.getMessage("2145", 
		    true, zipPath));
		}
		else
		{
		  throw new OperationException(m_msgBndl.getMessage("1449", 
		    true, path));
		}
      }
      Trace.out("This is an Oracle db home");
      return;
    }
    else if (baseType == BaseImageType.ORACLEGGSOFTWARE)
    {
      // The version read from the GoldenGate path is stored as the DBSW_VER parameter for later
      // steps.
      Version ggVer = validateOGGPath(path, isZipPath);
      Trace.out("OGG software is of version : %s", ggVer.toString());
      setParameter(InternalParameter.DBSW_VER.toString(), ggVer.toString());
      return;
    }
    else if (baseType == BaseImageType.LINUXOS)
    {
      Trace.out("validated linux os software");
      return;
    }
    else if (!crsdfile.exists(rhpctlNode))
    {
      Trace.out("Invalid CRS Home is specified for the path");
      if (isZipPath)
      {
        throw new OperationException(m_msgBndl.getMessage("2148", 
          true, zipPath));
      }
      else
      {
        throw new OperationException(m_msgBndl.getMessage("1450", 
          true, path));
      }
    }
  }catch (FileAndDirectoryException e)
  {
    Trace.out("FileAndDirectoryException: " +e.getMessage());
    throw new OperationException(e);
  }

  }

	/**
	 * Validates an OGG home on the client node and returns its version. The checks are: ggcmd
	 * exists, exactly one inventory context.xml exists, and exactly one response file exists. Any
	 * failure raises 2146 for a zip or 1940 for a path.
	 */
	private Version validateOGGPath(String path, boolean isZipPath)
			throws OperationException {
		String rhpctlNode = this
				.getParamValue(InternalParameter.CLIENT_NODE.toString());
		String localNode = null;
		try {
			localNode = Cluster.getLocalNode();
		} catch (ClusterException e1) {
			Trace.out(
					"failed to retrieve local node's name due to : %s",
					e1.getMessage());
			throw new OperationException(e1);
		}

		Trace.out("OGG home is on node %s and RHP is running on node %s",
				rhpctlNode, localNode);

		String zipPath = isZipPath ? this.getArgValue(GridHomeOption.ZIP
				.toString()) : null;
		String ggCmdPath = path + File.separator + "ggcmd";
		Trace.out("verifying if ggcmd file %s exists ...", ggCmdPath);
		FileAndDirectoryUtil ggCmdFile = new FileAndDirectoryUtil(ggCmdPath);
		boolean isGGCmdFileExists = false;
		try {
			isGGCmdFileExists = ggCmdFile.exists(rhpctlNode);
		} catch (FileAndDirectoryException e) {
			Trace.out("failed to check for existence of ggcmd file due to : %s",
					e.getMessage());
			throw new OperationException(e.getMessage());
		}
		if (!isGGCmdFileExists) {
			Trace.out("ggcmd file %s does not exist", ggCmdPath);
			// With a zip, the message names the zip the user supplied rather than the path being
			// checked. The same rule applies to every rejection in this method.
			if (isZipPath) {
				throw new OperationException(
						m_msgBndl.getMessage("2146", true, zipPath));
			} else {
				throw new OperationException(
						m_msgBndl.getMessage("1940", true, path));
			}
		}

		String invFilePath = null;
		// for home on local node
		if (rhpctlNode.equals(localNode)) {
			Trace.out("OGG home being imported exists on local node ...");
			String invDirPath = path + File.separator
					+ "inventory/Components21";
			Trace.out(
					"finding sub-dir matching oracle.oggcore.ora[0-9][0-9][a-z] in %s ...",
					invDirPath);
			FileAndDirectoryUtil invDir = new FileAndDirectoryUtil(invDirPath);
			List<File> matchingfiles = null;
			try {
				// \w accepts any letter, digit or underscore, so "ora12c" and "ora11g" both match.
				matchingfiles = invDir
						.getMatchingFiles("oracle.oggcore.ora\\d\\d\\w");
			} catch (FileAndDirectoryException e) {
				Trace.out("failed to get files in inventory dir due to : %s",
						e.getMessage());
				throw new OperationException(e.getMessage());
			}
			// Exactly one matching inventory directory is accepted. Both none and several are
			// rejected, because the path below is built from the single match.
			if (matchingfiles.isEmpty() || matchingfiles.size() > 1) {
				Trace.out("invalid inventory dir");
				if (isZipPath) {
					throw new OperationException(
							m_msgBndl.getMessage("2146", true, zipPath));
				} else {
					throw new OperationException(
							m_msgBndl.getMessage("1940", true, path));
				}
			}
			String oggCoreDirPath = matchingfiles.get(0).getAbsolutePath();
			Trace.out("found sub-dir %s in %s", oggCoreDirPath, invDirPath);

			Trace.out(
					"finding sub-dir matching [0-9][0-9].[0-9].[0-9].[0-9].[0-9] in %s ...",
					oggCoreDirPath);
			FileAndDirectoryUtil oggCoreDir = new FileAndDirectoryUtil(
					oggCoreDirPath);
			try {
				matchingfiles = oggCoreDir
						.getMatchingFiles("\\d\\d\\.\\d\\.\\d\\.\\d\\.\\d");
			} catch (FileAndDirectoryException e) {
				Trace.out("failed to get files in oggcore dir due to : %s",
						e.getMessage());
				throw new OperationException(e.getMessage());
			}
			if (matchingfiles.isEmpty() || matchingfiles.size() > 1) {
				Trace.out("invalid oggcore dir");
				if (isZipPath) {
					throw new OperationException(
							m_msgBndl.getMessage("2146", true, zipPath));
				} else {
					throw new OperationException(
							m_msgBndl.getMessage("1940", true, path));
				}
			}
			Trace.out("found sub-dir %s in %s",
					matchingfiles.get(0).getAbsolutePath(), oggCoreDirPath);
			invFilePath = matchingfiles.get(0).getAbsolutePath()
					+ File.separator + "context.xml";
		} else { // for home on remote node
			Trace.out("OGG home being imported exists on remote node ...");
			// The bracket patterns stay unexpanded in this path and go as they are to the
			// existence check on the remote node. Only the local branch resolves them to concrete
			// directories.
			invFilePath = path + File.separator + "inventory/Components21"
					+ File.separator + "oracle.oggcore.ora[0-9][0-9][a-z]"
					+ File.separator + "[0-9][0-9].[0-9].[0-9].[0-9].[0-9]"
					+ File.separator + "context.xml";
		}
		Trace.out("checking for existence of file %s ...", invFilePath);
		FileAndDirectoryUtil ggInvFile = new FileAndDirectoryUtil(invFilePath);
		boolean isGGInvFileExists = false;
		try {
			isGGInvFileExists = ggInvFile.exists(rhpctlNode);
		} catch (FileAndDirectoryException e) {
			Trace.out(
					"failed to check for existence of inventory file due to : %s",
					e.getMessage());
			throw new OperationException(e.getMessage());
		}
		if (!isGGInvFileExists) {
			Trace.out("inventory file does not exist");
			if (isZipPath) {
				throw new OperationException(
						m_msgBndl.getMessage("2146", true, zipPath));
			} else {
				throw new OperationException(
						m_msgBndl.getMessage("1940", true, path));
			}
		}

		Trace.out("validated OGG software ... determining version ...");
		String rspDirPath = path + File.separator + "inventory/response";
		Trace.out("finding files in %s ...", rspDirPath);
		FileAndDirectoryUtil rspDir = new FileAndDirectoryUtil(rspDirPath);
		List<String> rspFiles = null;
		try {
			rspFiles = rspDir.listFilesInDirectory(rhpctlNode);
		} catch (FileAndDirectoryException e) {
			Trace.out("failed to get files in response dir due to : %s",
					e.getMessage());
			throw new OperationException(e.getMessage());
		}
		// The release is read from the file name, so the response directory must hold exactly one
		// file.
		if (rspFiles.isEmpty() || rspFiles.size() > 1) {
			Trace.out("invalid response dir");
			if (isZipPath) {
				throw new OperationException(
						m_msgBndl.getMessage("2146", true, zipPath));
			} else {
				throw new OperationException(
						m_msgBndl.getMessage("1940", true, path));
			}
		}
		String rspFileName = rspFiles.get(0);
		Trace.out("found response file %s", rspFileName);

		// Characters 22 and 23 of the response file name hold the major release. For example,
		// "oracle.oggcore.top_ora12c.rsp" gives "12", which becomes "12.1". The name must be at
		// least 24 characters long.
		String majorVersion = rspFileName.substring(22, 24);
		Trace.out("OGG software is of version : %s", majorVersion);
		String version = majorVersion + ".1";
		if (majorVersion.equals("11")) {
			return Version.get11204Version();
		} else {
			try {
				return Version.getVersion(version);
			} catch (ConfigurationException e) {
				Trace.out(
						"failed to retrieve version object due to : %s",
						e.getMessage());
				throw new OperationException(e.getMessage());
			}
		}
	}

	/**
	 * this method validates the oracle owner of the source DB Home
	 * 
	 * @param owner
	 * @param path
	 * @param baseType
	 * @return Oracle Owner of source DB Home
	 * @throws OperationException
	 */
	private String ownerValidation(String owner, String path,
			BaseImageType baseType) throws OperationException {
		Trace.out("Owner = " + owner);
		Trace.out("Path = " + path);
		Trace.out("BaseType = " + baseType.toString());

		try {
			// If it is a DB software then validate the owner of source DB
			// Home of the remote node.
			if (baseType == BaseImageType.ORACLEDBSOFTWARE) {
				Trace.out("Specified owner = " + owner);
				// For DB software, the owner may not be given. It is always derived from the home,
				// and a supplied owner is an error.
				if (owner != null) {
					throw new OperationException(
							m_msgBndl.getMessage("1451", true, owner, path));
				}
				String ghctlNode = getParamValue(InternalParameter.CLIENT_NODE
						.toString());
				String clientOpt = getArgValue(GridHomeOption.CLIENT.toString());

				// With -client, the home is looked up on this host instead of the client node.
				if (null != clientOpt) { // if the -client is specified
					ghctlNode = new Util().getLocalHostName();
				}
				owner = getOracleUser(path, ghctlNode);
				Trace.out("Owner has been set to " + owner);
			} else {
				// if owner is null then the owner is the current user
				if (owner == null) {
					// For non-DB types, a missing owner defaults to the user running this process.
					owner = new Util().getCurrentUser();
					Trace.out("Owner has been set to " + owner);
				}
			}
		} catch (UtilException e) {
			Trace.out("UtilException: " + e.getMessage());
			throw new OperationException(e);
		} catch (SoftwareModuleException e) {
			Trace.out("SoftwareModuleException: " + e.getMessage());
			throw new OperationException(e);
		} catch (NotExistsException e) {
			Trace.out("NotExistsException: " + e.getMessage());
			throw new OperationException(e);
		}
		return owner;
	}

	/**
	 * Retrieves the DB Version of source DB Home
	 * 
	 * @param pathOwner
	 *            user the command is submitted as
	 * @param srcPath
	 *            source DB Home path
	 * @param ghctlNode
	 *            node on which the source home resides
	 * @return DB software version of the source home
	 * @throws OperationException
	 */
	private String getSourceDBSWVer(String pathOwner, String srcPath,
			String ghctlNode) throws OperationException {
		try {
			SuperUserCmd sCmd = new SuperUserCmd();
			String cmd = "getdbswVer";
			String[] cmdArgs = { cmd, srcPath };
			Trace.out("Command is ..." + cmd);
			Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));

			List<String> nodeList = new ArrayList<String>();
			// Add the ghctlNode on which Software is to be image.
			nodeList.add(ghctlNode);

			// Submit the command to superuser
			Map<String, AdminResult> resultMap = sCmd.submit(pathOwner,
					nodeList, "GH_SRVMHELPER", cmdArgs);
			// Only ghctlNode was submitted, so its result is the only one read. The first output
			// line is parsed before the status check so that a failure can report it.
			int status = resultMap.get(ghctlNode).getStatus();
			Trace.out("Status of getdbswVer is " + status);
			String output = (String) resultMap.get(ghctlNode).getOutput()
					.get(0);
			Trace.out("output = " + output);
			String parsedOutput = parseSRVMOutput(output);
			if (status != 0) {
				Trace.out("Failed to retrieve DBSW_VER: " + parsedOutput);
				throw new OperationException(
						m_msgBndl.getMessage("1556", true, srcPath, ghctlNode),
						new AdminHelperException(parsedOutput));
			} else
				Trace.out("DBSW_VER= " + parsedOutput);
			return parsedOutput;
		} catch (NotExistsException | SoftwareModuleException | UtilException e) {
			Trace.out("Exception while retrieving DBSW_VER: " + e.getMessage());
			throw new OperationException(
					m_msgBndl.getMessage("1556", true, srcPath, ghctlNode), e);
		}
	}

	/**
	 * Returns the unzipped size reported by the superuser helper on ghctlNode. Any failure is
	 * reported as message 1773 for the zip.
	 */
	private int getUnzipFileSize(String pathOwner, String zipPath,
			String ghctlNode) throws OperationException {
		try {
			Trace.out("retrieving the size of the zipped home ...");
			SuperUserCmd sCmd = new SuperUserCmd();
			String cmd = "getUnzipFileSize";
			String[] cmdArgs = { cmd, ghctlNode, zipPath };
			Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));

			List<String> nodeList = new ArrayList<String>();
			// Add the ghctlNode on which Software is to be imaged.
			nodeList.add(ghctlNode);

			// Submit the command to superuser
			Map<String, AdminResult> resultMap = sCmd.submit(pathOwner,
					nodeList, "GH_SRVMHELPER", cmdArgs);
			int status = resultMap.get(ghctlNode).getStatus();
			Trace.out("Status of unzip file size is " + status);
			String output = (String) resultMap.get(ghctlNode).getOutput()
					.get(0);
			Trace.out("output = " + output);
			String parsedOutput = parseSRVMOutput(output);
			if (status != 0) {
				Trace.out("Failed to retrieve unzip file size: "
						+ parsedOutput);
				throw new OperationException(m_msgBndl.getMessage("1773", true,
						zipPath));
			} else
				Trace.out("Unzip File Size= " + parsedOutput);
			// The helper output must be a decimal int. Non-numeric text, or a size beyond
			// Integer.MAX_VALUE, throws NumberFormatException, which is reported as message 1773.
			int srcSize = Integer.parseInt(parsedOutput);
			return srcSize;
		} catch (NotExistsException | SoftwareModuleException | UtilException
				| NumberFormatException e) {
			Trace.out("Exception while retrieving unzip file size: "
					+ e.getMessage());
			throw new OperationException(m_msgBndl.getMessage("1773", true,
					zipPath), e);
		}
	}

	/**
	 * Instantiates and relinks an extracted DB home. A temporary inventory and Oracle base are
	 * used and always removed afterwards, even on failure.
	 */
	private void cloneZippedImg(String homePath)
			throws OperationException {
		// The extracted home can only be instantiated inside the GHS container.
		validateContainer(GHOperationCommonImpl.ContainerType.GHS,
				"cloneZippedImg-01");

		getArgValue(GridHomeOption.IMAGE.toString());
		String crsUser = null;
		BufferedWriter writer = null;
		BufferedReader reader = null;
		String tmpInvLocPath = null;
		String tmpHomeBasePath = null;
		String localNode = null;

		// Private API call to get CRS user
		try {
			crsUser = new Util().getCRSUser();
			localNode = new Util().getLocalHostName();
		} catch (UtilException ex) {
			Trace.out("UtilException: " + ex.getMessage());
			throw new OperationException(ex);
		}

		try {
			Trace.out("Instantiate and relink the extracted home ...");

			// Get a temp location to create temporary inventory
			tmpInvLocPath = getTempLocation() + "temp_oraInventory"
					+ Trace.getUID();
			File tmpInvLoc = new File(tmpInvLocPath);
			// The result of mkdirs is not checked. If the directory is missing, createTempFile
			// below throws IOException, which is reported as OperationException.
			tmpInvLoc.mkdirs();

			// Get a temp location to create temporary Oracle base
			tmpHomeBasePath = getTempLocation() + "temp_oraBase"
					+ Trace.getUID();
			File tmpHomeBase = new File(tmpHomeBasePath);
			tmpHomeBase.mkdirs();

			// Create a Temp file and write the inventory loc to this file
			File oraInst = File.createTempFile("oraInst", "loc", tmpInvLoc);
			String tmpOraInstLocPath = oraInst.getAbsolutePath();

			UnixSystem system = (UnixSystem) new SystemFactory().CreateSystem();
			String oraInstFileLoc = system.getOraInstLoc();
			Trace.out("Temporary Inventory File: " + tmpOraInstLocPath);

			writer = new BufferedWriter(new FileWriter(tmpOraInstLocPath));
			reader = new BufferedReader(new FileReader(oraInstFileLoc));
			// The private inventory_loc is written first. Any inventory_loc lines copied from the
			// system file are dropped, so the new one is the only one in the file.
			writer.write("inventory_loc=" + tmpInvLocPath);
			writer.newLine();
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.startsWith("inventory_loc")) {
					writer.write(line);
				}
				// The line break is written even for a dropped line, so each skipped inventory_loc
				// leaves an empty line.
				writer.newLine();
			}
			// These streams are closed again in finally. A second close of an already closed
			// buffered stream does nothing.
			reader.close();
			writer.close();

			OracleDBHome dbHome = (OracleDBHome) SoftwareHomeFactory
					.getInstance().getSoftwareHome(
							BaseImageType.ORACLEDBSOFTWARE, m_plsnr,
							m_containerType, homePath);

			// 80 random bits in base 32 give at most 16 digits from 0-9 and a-v.
			String homeName = new BigInteger(80, new SecureRandom())
					.toString(32);
			Trace.out("ORACLE_HOME_NAME = %s", homeName);
			dbHome.instantiateAndRelinkFiles(homePath, homeName,
					tmpHomeBasePath, null, crsUser, false,
					Version.get11204Version(), null);

		} catch (SoftwareHomeException | SoftwareModuleException
				| NumberFormatException | IOException e) {
			Trace.out("Exception while relinking file: " + e.getMessage());
			throw new OperationException(e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				// Close and cleanup failures are only logged, so they never replace the exception
				// raised in the try block.
				Trace.out("Ignored %s while closing files: %s", e.getClass()
						.getSimpleName(), e.getMessage());
			}

			try {
				if (tmpInvLocPath != null) {
					FileAndDirectoryUtil dir = new FileAndDirectoryUtil(
							tmpInvLocPath);
					// The temporary directories were made with java.io.File on this JVM's host, so
					// they are removed on the local node only.
					dir.removeDir(null, new String[] { localNode });
				}
			} catch (FileAndDirectoryException | SecurityException e) {
				Trace.out(
						"Ignored %s while removing temporary inventory: %s",
						e.getClass().getSimpleName(), e.getMessage());
			}

			try {
				if (tmpHomeBasePath != null) {
					FileAndDirectoryUtil dir = new FileAndDirectoryUtil(
							tmpHomeBasePath);
					dir.removeDir(null, new String[] { localNode });
				}
			} catch (FileAndDirectoryException | SecurityException e) {
				Trace.out(
						"Ignored %s while removing temporary Oracle base: %s",
						e.getClass().getSimpleName(), e.getMessage());
			}
		}
	}

	/**
	 * this method checks if the source Version given is supported
	 * 
	 * @param srcVer
	 * @param baseType
	 * @throws OperationException
	 */
	private void sourceDBVerValidation(String srcVer, BaseImageType baseType)
			throws OperationException {
		Trace.out("Validating the source Version of image source path: "
				+ srcVer);
		Version ver;
		try {
			ver = Version.getVersion(srcVer);

			if (baseType == BaseImageType.ORACLEDBSOFTWARE) {
				if (Version.isPre112(ver)) {
					if (!Version.isPre11i(ver)) {
						throw new OperationException(
								m_msgBndl.getMessage("1266", true, srcVer));
					}
					// check for unsupported DB versions
					if (Version.isPre10205(ver)) {
						throw new OperationException(
								m_msgBndl.getMessage("1265", true, srcVer));
					}
				}
			} else { // Not an Oracle DB Home
				// Pre 11.2 version home are not
				// supported
				if (Version.isPre112(ver)) {
					throw new OperationException(
							m_msgBndl.getMessage("1324", true, srcVer));
				}
			}
		} catch (ConfigurationException e) {
			Trace.out(e.getClass().getName());
			Trace.out(e.getMessage());
			throw new OperationException(e);
		}

	}

	/**
	 * this method validates whether the path provided is a valid home of the
	 * given type
	 * 
	 * @param path
	 * @param baseType
	 * @param node
	 * @param uInfo
	 * @throws OperationException
	 */
	private void pathValidation(String path, BaseImageType baseType,
			String node, RemoteUserInfo uInfo) throws OperationException {
		Trace.out(
				"Validating path %s on remote node %s is of type %s ...",
				path, node, baseType.toString());
		// These types get no file checks, so any path is accepted.
		if (baseType == BaseImageType.SOFTWARE
				|| baseType == BaseImageType.ODAPATCHSOFTWARE
				|| baseType == BaseImageType.EXAPATCHSOFTWARE)
			Trace.out("Nothing to validate since type is "
					+ " not Oracle DB Home");
		else {
			String orclpath = path + File.separator + "bin" + File.separator
					+ "oracle";
			String crsdpath = path + File.separator + "bin" + File.separator
					+ "crsd.bin";
			Trace.out("oracle file path is %s", orclpath);
			Trace.out("crsd file path is %s", crsdpath);
			try {
				RemoteFactory rf = RemoteFactory.getInstance();
				if (baseType == BaseImageType.ORACLEDBSOFTWARE) {
					// A DB home needs bin/oracle and must not contain bin/crsd.bin. A home with
					// both is rejected as not a DB home.
					if (rf.isFileExists(orclpath, node, uInfo)) {
						Trace.out("Oracle binary exists. Checking if crsd.bin exists ...");
						if (rf.isFileExists(crsdpath, node, uInfo)) {
							Trace.out("%s is not an Oracle DB home", path);
							throw new OperationException(
									m_msgBndl.getMessage("1449", true, path));
						} else {
							Trace.out("%s is an Oracle db home", path);
							return;
						}
					} else {
						Trace.out("Oracle binary does not exist");
						throw new OperationException(
								m_msgBndl.getMessage("1449", true, path));
					}
				}

				if (baseType == BaseImageType.ORACLEGGSOFTWARE) {
					String ggCmdPath = path + File.separator + "ggcmd";

					if (!rf.isFileExists(ggCmdPath, node, uInfo)) {
						Object[] msgArgs = { path };
						throw new OperationException(
								m_msgBndl.getMessage("1940", true, msgArgs));
					}

					String gg12InventoryFile = path + File.separator
							+ "inventory/Components21/"
							+ "oracle.oggcore.ora12c/12.2.0.0.0/context.xml";

					String gg11InventoryFile = path + File.separator
							+ "inventory/Components21/"
							+ "oracle.oggcore.ora11g/12.2.0.0.0/context.xml";
					if (!rf.isFileExists(gg11InventoryFile, node, uInfo)
							&& !rf.isFileExists(gg12InventoryFile, node, uInfo)) {
						Object[] msgArgs = { path };
						throw new OperationException(m_msgBndl.getMessage(
								"1941", true, msgArgs));
					}

					String gg12RspFilePath = path + File.separator
							+ "inventory/response/"
							+ "oracle.oggcore.top_ora12c.rsp";

					String gg11RspFilePath = path + File.separator
							+ "inventory/response/"
							+ "oracle.oggcore.top_ora11g.rsp";

					// The 11g response file is checked first. If neither response file exists,
					// DBSW_VER is left unchanged and validation still succeeds.
					if (rf.isFileExists(gg11RspFilePath, node, uInfo)) {
						// set GG Version to 11.2.0.4.0
						Trace.out("OGG software is 11g");
						this.setParameter(
								InternalParameter.DBSW_VER.toString(),
								Version.get11204Version().toString());
					} else if (rf.isFileExists(gg12RspFilePath, node, uInfo)) {
						Trace.out("OGG software is 12c");
						this.setParameter(
								InternalParameter.DBSW_VER.toString(),
								Version.get12102Version().toString());
					}

					Trace.out("validated OGG software");
					return;
				}

				if (baseType == BaseImageType.LINUXOS) {
					Trace.out("validated linux OS software");
					return;
				}

				// Any type not handled above must be a CRS home, proven by bin/crsd.bin.
				if (!rf.isFileExists(crsdpath, node, uInfo)) {
					Trace.out("%s is not a CRS home", path);
					throw new OperationException(
							m_msgBndl.getMessage("1450", true, path));
				}
			} catch (ExecException | InvalidArgsException e) {
				Trace.out(e.getClass().getName());
				Trace.out(e);
				throw new OperationException(e);
			}
		}

	}

  private void validateImageSourceVersion(Version version,                                            
                                          BaseImageType baseType) throws OperationException
  {
    //validate source version                                        
    if (baseType == BaseImageType.ORACLEDBSOFTWARE)
    {                                                                      
      if(Version.isPre112(version))  //version < 11.2                       
      {                                                              
        if(Version.isPre11i(version))      //version < 11.1                 
        {                                                            
          if(Version.isPre10205(version))  //version < 10.2.0.5             
          {                                                          
            String msg = m_msgBndl.getMessage("1265", true,          
              new Object[]{version});             
            throw new OperationException(msg);                       
          }                                                          
        }                                                            
        else                                                         
        {                                                            
          String msg = m_msgBndl.getMessage("1266", true,            
            new Object[]{version});               
          throw new OperationException(msg);                         
        }                                                            
      }                                                              
    }                                                                
    else                                                             
    {                                                                
      if (Version.isPre112(version))                                        
      {                                                              
        String msg = m_msgBndl.getMessage("1324", true,              
          new Object[]{version});                 
        throw new OperationException(msg);                           
      }                                                              
    }                                                                
  }

  /**
   * Requires the GHS container. It fetches the image, fills its metadata from parameters and, for
   * zipped Oracle homes, from the home itself, then stores everything with one updateImage call at
   * the end. A null isComplete leaves the completion flag as stored.
   */
  private void updateImage(String imgName, Boolean isComplete)
                                                           throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "updateImage-01");
    try
    {
      Trace.out("updating metadata of image %s ...", imgName);
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      Image image = imageFact.fetchImage(imgName);
      ImageType imgType = image.getImageType();
      String homePath = image.getHomePath();
      Integer imgSize = null;
      List<String> patches = null;
      List<String> bugNumbers = null;
      String plat = getParamValue(InternalParameter.PLATFORM.toString());
      String zipPath = getArgValue(GridHomeOption.ZIP.toString());

      ImageTypeOperationImpl itOp = new ImageTypeOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());      
      ImageTypeInfo imageTypeInfo = itOp.fetchImageTypeInfo(imgType.toString());
      BaseImageType baseType = imageTypeInfo.getBaseType();

      String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      boolean isRegister = verb.equalsIgnoreCase("register");

      m_ghOpCommonImpl.isCrossPlatformGI();
      String currentUser = null, localNode = null;
      try
      {
        // Without a container the home is handled as root instead of the CRS user.
        if (m_noContainer)
          currentUser = "root";
        else
          currentUser = RHPDeployOptions.getInstance().getCRSUser();

        localNode = RHPDeployOptions.getInstance().getLocalNodeName();
      }
      catch (UtilException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        throw new OperationException(e);
      }
      
      // Image transferred directly from the client: unzip it in place
      // if needed and hand the home over to the current user
      String getGhcTrans = getParamValue(InternalParameter.IS_DIRECT_TRANS_FROM_GHC.toString());
      // Only the exact, case-sensitive string "TRUE" enables direct transfer.
      boolean isGHCTransfer  = (getGhcTrans != null && "TRUE".equals(getGhcTrans)) ? true : false;
      Trace.out(" isGHCTransfer : " + isGHCTransfer);
      // The transferred zip sits inside homePath. It is extracted in place and then removed, so it
      // is not left in the home.
      if (isGHCTransfer && zipPath != null)
      {
        String zipFile = getParamValue(InternalParameter.ZIP_FILE_NAME.toString());
        String zipFilePath = homePath + File.separator + zipFile;
        
        unzip(currentUser, localNode, zipFilePath, homePath);
        new File(zipFilePath).delete();

      }

      // Ownership is changed after extraction so the unzipped files are included.
      if (isGHCTransfer)
      {
        SoftwareHomeFactory swfact = SoftwareHomeFactory.getInstance();
        SoftwareHome swHome = swfact.getSoftwareHome(imgType.getBaseType(), m_plsnr);
        swHome.changeOwner(homePath, currentUser);
      }
      
      // image_size can be provided if image is registered
      String imgSizeStr = getParamValue(InternalParameter.IMAGE_SIZE.toString());
      String patchesStr = getParamValue(InternalParameter.ID_PATCHES.toString());
      String bugNumsStr = getParamValue(InternalParameter.BUG_NUMS.toString());
      String fullVerStr = getParamValue(InternalParameter.FULL_VERSION.toString());
      if (patchesStr != null)
        patches = Arrays.asList(patchesStr.split(","));
      // Splitting an empty string yields a one-element list holding "", not an empty list.
      if (bugNumsStr != null)
        bugNumbers = Arrays.asList(bugNumsStr.split(","));
      // A non-integer value throws NumberFormatException, which is not among the exceptions
      // wrapped at the end of this method.
      if (imgSizeStr != null)
        imgSize = Integer.valueOf(imgSizeStr);
      
      // Get platform from the home if not already supplied
      if (plat == null && baseType != BaseImageType.SOFTWARE 
          && baseType != BaseImageType.ODAPATCHSOFTWARE 
          && baseType != BaseImageType.EXAPATCHSOFTWARE
          && baseType != BaseImageType.LINUXOS)
      {
        try
        {
          OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl();
          plat = dbHomeImpl.getPathPlatform(homePath);
        }
        catch (SoftwareHomeException e)
        {
          // An IOException cause together with a zip means the extracted tree is not a usable
          // home, reported as 1870. Any other failure keeps its original exception.
          if ((e.getCause() instanceof IOException) && (zipPath != null))
          {
            // Exception thrown because zip file extracted in wrong location
            Trace.out("unzipped directory is not the correct home");
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(
                                         m_msgBndl
                                                  .getMessage("1870", true,
                                                              new Object[] { homePath }));
          }
          else // Not caused by a wrongly extracted zip
          {
            Trace.out("Re-throw SoftwareHomeException: " + e.getMessage());
            throw e;
          }
        }
      }
      
      // For GoldenGate zips the version comes from DBSW_VER rather than from the home.
      if (zipPath != null  && baseType == BaseImageType.ORACLEGGSOFTWARE)
      {
        pathValidation(homePath, baseType, true);
        String dbswVer = getParamValue(InternalParameter.DBSW_VER.toString());
        Trace.out("OGG image version is : %s", dbswVer);
        Version oggVer = Version.getVersion(dbswVer);
        image.setdbswVersion(oggVer);
      }
      else if (zipPath != null && baseType != BaseImageType.SOFTWARE
               && baseType != BaseImageType.ODAPATCHSOFTWARE 
               && baseType != BaseImageType.EXAPATCHSOFTWARE
               && baseType != BaseImageType.LINUXOS)
      {
        {
          // Order in this block: clone, path check, version read and check, groups, patches, then
          // detach. Detaching comes last so every read of the home above runs first.
          cloneZippedImg(homePath);

          pathValidation(homePath, baseType, true);
          Version ver = Utils.getHomeVer(homePath, true); //GI home full version
          String srcVer = ver.toString();
          Trace.out("Version of GI image source path is " + srcVer);

          sourceDBVerValidation(srcVer, baseType);

          image.setdbswVersion(ver);
          EnumMap<OracleGroupsEnum, String> groups = null;
          try
          {
            ClusterwareInfo clwInfo = new ClusterwareInfo();
            groups = new EnumMap<OracleGroupsEnum, String>(
                                                           clwInfo.getOracleGroups(homePath
                                                                                       + File.separator
                                                                                       + "bin", ver,
                                                                                   localNode));
          }
          catch (InstallException ie)
          {
            Trace.out("Failed to retrieve groups using OSDBAGRPUtil from path "
                      + homePath + "/bin : Error: " + ie.getMessage());
            throw new OperationException(ie);
          }
          image.setGroups(groups);

          // Get patches and bugNumbers
          patches = getIdPatchesImage(localNode, homePath, ver, currentUser);
          bugNumbers = getBugNumbersImage(localNode, homePath, ver, currentUser);

          // Flag on the image whether it contains nonrolling patches
          if (patches != null && !patches.isEmpty())
          {
            StringBuilder nonrollingIDs = new StringBuilder();
            OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl();
            for (String patch : patches)
            {
              if (patch != null && (!patch.trim().isEmpty()))
              {
                if (!dbHomeImpl.isRollingPatch(patch, homePath, currentUser, localNode))
                {
                  nonrollingIDs.append(patch + ",");
                }
              }
            }
            if (nonrollingIDs.length() > 0)
            {
              image.setContainsNonrollingPatch(true);
            }
            else
            {
              image.setContainsNonrollingPatch(false);
            }
          }

          // Detach home
          try
          {
            Trace.out("Trying to detach home.");
            SoftwareHomeFactory swfact = SoftwareHomeFactory.getInstance();
            OracleHome swHome = (OracleHome) swfact.getSoftwareHome(baseType,
                                                                    m_plsnr);
            String tmpLoc = null;
            tmpLoc = m_ghs.getTempLocation();
            swHome.detachHome(homePath, currentUser, tmpLoc);
          }
          catch (SoftwareHomeException | SoftwareModuleException e)
          {
            Trace.out("Detach Home failed with exception %s : %s",
                      e.getClass().getName(), e.getMessage());
            throw new OperationException(e);
          }
        }
      }

      // An explicit FULL_VERSION wins. Otherwise it is read from the home only for zipped Oracle
      // homes inside a container.
      if (fullVerStr != null)
      {
        image.setFullVersion(fullVerStr);
        Trace.out("set full version to %s", fullVerStr);
      }
      else if (baseType != BaseImageType.SOFTWARE
               && baseType != BaseImageType.ODAPATCHSOFTWARE 
               && baseType != BaseImageType.EXAPATCHSOFTWARE 
               && baseType != BaseImageType.LINUXOS
               && zipPath != null && !m_noContainer)
      {
        image.setFullVersion(getFullVersionStr(homePath));
      }

      // Registering an image from a zip: the image points at the zip and
      // volume and diskgroup are set to "EXTERNAL FILE SYSTEM"
      if (isRegister && zipPath != null)
      {
        writeMessage(m_msgBndl.getMessage("2078", false));
        deleteInternalRHPS();
        image.setHomePath(zipPath);
        image.setVolume("EXTERNAL FILE SYSTEM");
        image.setDiskGroup("EXTERNAL FILE SYSTEM");
      }
      
      // Parameter-derived values are applied to the image only when present, so missing ones keep
      // what the repository already holds.
      if (imgSize != null)
      {
        Trace.out("Setting image size to %d ...", imgSize);
        image.setImageSize(imgSize.intValue());
        Trace.out("set image size to %d", imgSize);
      }
      if (plat != null)
      {
        image.setPlatform(plat);
        Trace.out("set image platform to %s", plat);
      }
      // id_patches can be provided if image is registered
      if (patches != null)
      {
        image.setPatchesList(patches);
        Trace.out("set patches list to %s", patches.toString());
      }
      if (bugNumbers != null)
      {
        image.setBugNumbersList(bugNumbers);
        Trace.out("set bug numbers to %s", bugNumbers.toString());
      }
      String locationOnTargetPath = getArgValue(GridHomeOption.LOCATION_ON_TARGET.toString());
      // A blank location is ignored. Otherwise its checksum is recorded along with it.
      if (locationOnTargetPath != null && !locationOnTargetPath.trim().isEmpty()){
        image.setLocationOnTarget(locationOnTargetPath);
        image.setCksum(getCksum(locationOnTargetPath));
      }
      if (isComplete != null)
      {
        image.setComplete(isComplete.booleanValue());
        Trace.out("isComplete = %s", isComplete.toString());
      }
      Trace.out("updating image metadata ...");
      imageFact.updateImage(image);
      if (isRegister)
      {
        writeMessage(m_msgBndl.getMessage("2079", false));
      }
      Trace.out("updated image metadata");
    }
    catch (ACEException | ImageException | EntityNotExistsException
           | RepositoryException | InstallException | ImageTypeException 
          | SoftwareHomeException | ConfigurationException | SoftwareModuleException  e)
    {
      Trace.out("%s while updating image: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }
  /*-- end of updateImage impl --*/

  private void createRHPMarkerFile(String homePath, String imageName) throws OperationException
  {
    try
    {
      Trace.out("Creating rhp marker file");
      // The marker file in the home holds the image name.
      String rhpMarkerPath = homePath + File.separator + ".provisioned_by_rhp";

      FileAndDirectoryUtil rhpMarker = new FileAndDirectoryUtil(rhpMarkerPath);

      rhpMarker.writeFile(imageName);

      Trace.out("RHP marker file created");
    }
    catch (FileAndDirectoryException e)
    {
      Trace.out("FileAndDirectoryException: " + e.getMessage());

      throw new OperationException(e);
    }
  }
  
  /**
   * Removes a leftover .wcinfo file. A missing file is not an error, and other I/O failures are
   * only traced.
   */
  private void removeWCMarkerFile(String homePath)
  {
    String wcMarkerFile = homePath + File.separator + ".wcinfo";
    try
    {
      Trace.out("Attempting to delete leftover marker file "
                + " %s if any", wcMarkerFile);
      Path markeFile = Paths.get(wcMarkerFile);
      Files.deleteIfExists(markeFile);
    }
    catch (IOException e)
    {
      Trace.out("Ignored IOException on deletion of marker file: " + e.getMessage());
    }
  }
  
  private void createGGHomeSbsFiles(Version version,String homePath, String swHomePath, String srcPath)
                                                   throws SoftwareHomeException {
    OracleGGHomeImpl ggHome=new OracleGGHomeImpl();
    ggHome.createGGHomeSbsFiles(version,homePath,swHomePath,srcPath);
  }
  /**
   * Copies the fields of an image description in JSON into internal parameters and arguments,
   * which updateImage later reads back as IMAGE_SIZE, FULL_VERSION, PLATFORM, BUG_NUMS, ID_PATCHES
   * and DBSW_VER. image_type is read first because the version and platform checks below depend on
   * the base type it yields. Any field that is absent leaves its parameter unset.
   */
  private void registerValueFromOSS(JsonNode jsonNode)  throws OperationException
  {
    String value = "";
    BaseImageType baseImgType = BaseImageType.SOFTWARE;
    boolean isOracleHome = false;
    int platID = 0;
    try {
    JsonNode jsonValue = jsonNode.get("image_type");
    try{
      if (jsonValue != null) {
        value = jsonValue.textValue();
        Trace.out("Image type is " + value);
        // Only "db", "gi" and "grid" are recognised, ignoring case. Any other value keeps the
        // SOFTWARE default and is not treated as an Oracle home.
        if (value.equalsIgnoreCase("db")){
          baseImgType = BaseImageType.ORACLEDBSOFTWARE;
          isOracleHome = true;
        }
        else if (value.equalsIgnoreCase("gi") || value.equalsIgnoreCase("grid")){
          baseImgType = BaseImageType.ORACLEGISOFTWARE;
          isOracleHome = true;
        }
      }
      
      String userInputTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());            
      // A user-given image type must have the same base type as the JSON describes. The check is
      // skipped without a container or when m_imageTypeInfo is null.
      if(!m_noContainer && userInputTypeName!=null && m_imageTypeInfo!=null) {
          if(!m_imageTypeInfo.getBaseType().toString().equals(baseImgType.toString()))
            throw new OperationException(
              m_msgBndl.getMessage("2485", true, new Object[] { baseImgType.toString(), userInputTypeName}));
      }       
      
      // When no image type was given, the base type name itself becomes the IMAGETYPE argument.
      if(userInputTypeName==null){
        Trace.out("Setting default image type");
        setArgument(GridHomeOption.IMAGETYPE.toString(),baseImgType.toString());
      }
    }
    catch(ImageTypeException e){
      throw new OperationException(m_msgBndl.getMessage("1069", true,
          new Object[] {"ImageOp-import-json-imgtype-1"}));
    }
    jsonValue = jsonNode.get("image_size");
    if (jsonValue != null) {
      try{
        // numberValue() is null for a non-numeric node, which is caught below. The value is scaled
        // by 1024*1024 and truncated, so 2.5 becomes 2621440.
        Float imgSize = jsonValue.numberValue().floatValue();
        imgSize = imgSize * 1024 * 1024;
        setParameter(InternalParameter.IMAGE_SIZE.toString(), new Integer(imgSize.intValue()).toString());
      }
      catch(NumberFormatException | NullPointerException e)
      {
        Trace.out("Illegal image size supplied. Check input file.");
        throw new OperationException(m_msgBndl.getMessage("1069", true,
            new Object[] {"ImageOp-import-json-imgsize-1"}));
      }
    }
    
    jsonValue = jsonNode.get("version");
    if (jsonValue != null) 
    try{
      value = jsonValue.textValue();
      Trace.out("Image version is " + value);
      Version verValue = Version.getVersion(value);
      // The version is checked against the base type derived above, not against the user-given
      // type.
      validateImageSourceVersion(verValue, baseImgType); 
      setParameter(InternalParameter.DBSW_VER.toString(), value);
      
    }
    catch(ConfigurationException e)
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true,
          new Object[] {"ImageOp-import-json-imgver-1"}));
    }
    
    jsonValue = jsonNode.get("ru_version");  
    if (jsonValue != null){
          value = jsonValue.textValue();
          Trace.out("Image full version is " + value);
          setParameter(InternalParameter.FULL_VERSION.toString(), value);
    }
        
    jsonValue = jsonNode.get("aru_id");
    if (jsonValue != null){
      value = jsonValue.textValue();
      Trace.out("Image platform ID is " + value);
      try {
        platID = Integer.parseInt(value);
        // Validate platform for non-software type images
        if (baseImgType != BaseImageType.SOFTWARE && !(GHValidation.equalsPlatform(platID)))
        {
          String imageName = getArgValue(GridHomeOption.IMAGE.toString());
          String homePl = GHValidation.getPlatName(platID);
          int currPlID = GHValidation.getCurrentPlatID();
          String currPl = GHValidation.getPlatName(currPlID);
          throw new OperationException(m_msgBndl.getMessage("1309", true,
                                                            new Object[]{imageName, homePl, currPl}));
        }
        setParameter(InternalParameter.PLATFORM.toString(), value);
      } catch (NumberFormatException | NullPointerException e){
        Trace.out("Illegal image platform number supplied.");
        throw new OperationException(m_msgBndl.getMessage("1069", true,
            new Object[] {"ImageOp-import-json-imgplat-1"}));
      }
    }
    // platID stays 0 when aru_id is absent, so DB and GI descriptions must carry a positive
    // aru_id. Other types may omit it.
    if (isOracleHome && platID <= 0)
    {
      // missing/empty platform is not valid for DB/GI image types
      Trace.out("Illegal image platform number supplied.");
      throw new OperationException(m_msgBndl.getMessage("1069", true,
        new Object[] {"ImageOp-import-json-imgplat-2"}));
    }

    jsonValue = jsonNode.get("groups");
    if (jsonValue != null){
      value = jsonValue.textValue();
      Trace.out("Image groups are " + value);
      String imgGrp = OracleProvGroupsImpl.revertGroupsStrFormat(value);
      setParameter(InternalParameter.GROUPS.toString(), imgGrp);
    }

    jsonValue = jsonNode.get("lspatches_bugs");
    // The value is a location to download. The file is stored in TEMPLOC as bugnums_fromoss. If it
    // reads back as null, BUG_NUMS is set to the empty string.
    if (jsonValue != null && jsonValue.textValue().trim().length()!=0){
      String bugFileName="bugnums_fromoss";
      String bugNumOutput=null;
      String parsedBugNum="";
      value = jsonValue.textValue();
      Trace.out("Fixed bugs are saved at " + value);
      try{
        HttpUtils httpUtil=new HttpUtils(m_msgBndl);
        String temploc = getArgValue(GridHomeOption.TEMPLOC.toString());
        String downloadBugFile = httpUtil.downloadFile(value, temploc, bugFileName);
        bugNumOutput=httpUtil.readFileFromPath(downloadBugFile);
        if(bugNumOutput!=null)
          parsedBugNum=parseBugNumLspatch(bugNumOutput);
        else
          Trace.out("No bugs fixed in the image.");
      }catch (HTTPOperationException e) {
        Trace.out("%s: %s",e.getClass().getSimpleName(), e.getMessage());
        throw new OperationException(e.getMessage());
      }
      Trace.out("Fixed bugs are :" + parsedBugNum);        
      setParameter(InternalParameter.BUG_NUMS.toString(), parsedBugNum);
    }
    
    jsonValue = jsonNode.get("patches");
    if (jsonValue != null){
      value = jsonValue.textValue();
      Trace.out("Applied patches are " + value);
      setParameter(InternalParameter.ID_PATCHES.toString(), value);
    }

    jsonValue = jsonNode.get("nonrolling_patches");
    if (jsonValue != null){
      value = jsonValue.textValue();
      Trace.out("Non-rolling patches are " + value);
      setParameter(InternalParameter.NONROLLING_PATCH_IDS.toString(), value);
    }
    } catch (NullPointerException e){
      Trace.out("Illegal image parameter supplied.");
      throw new OperationException(m_msgBndl.getMessage("1069", true,
                                                        new Object[] {"ImageOp-import-json-register-1"}));
    }
  }

    // Extracts the bug numbers from the OPatch output.
    private String parseBugNumLspatch(String input)
        throws OperationException
    {
        // input may be null, which indicates that the image has no patches.
        if (input != null) {
            // Two output layouts are handled. When the last line contains "OPatch succeeded", bugs
            // are listed after a "List of Bugs fixed" header. Otherwise each line carries a
            // ";"-separated record whose last field is a ","-separated bug list.
            String[] output = input.split (LSEP);
            List<String> bugNumbers = new ArrayList<String>();

            if (output[output.length-1].contains("OPatch succeeded")) {
                boolean hasBugs = false;
                String bug = null;
                for (String line : output) {
                    if (!hasBugs) {
                        // Keep looking for lines that start like this:
                        // "List of Bugs fixed:"
                        if (line.startsWith("List of Bugs fixed")) {
                            hasBugs = true;
                        }
                    } else {
                        // Bug lines look like this:
                        // "19688920            HAS PATCH UNINSTALL ISSUES"
                        String[] row = line.split("\\s+");
                        try {
                            bug = row[0].trim();
                            // A bug number above Integer.MAX_VALUE also fails here and is skipped
                            // silently in this layout.
                            Integer.parseInt(bug);
                        } catch (NumberFormatException nfe) {
                            continue;
                        }
                        bugNumbers.add(bug);
                        Trace.out("Added bug num: " + bug);
                    }
                }
            } else {
                for (String s : output) {
                    // Parse lines of output, extracting bug numbers.
                    if (s.contains("There are no Interim patches installed in " +
                                   "this Oracle Home")) {
                        Trace.out("The image contains no patches");
                        // This returns empty even if earlier lines already yielded bug numbers.
                        return "";
                    }
                    // For "x;y;111, 222", the last field "111, 222" gives "111" and "222" after
                    // trimming.
                    String[] row = s.split(";");
                    String bugNums = row[row.length-1].trim();
                    row = bugNums.split(",");
                    for (String bug : row) {
                        if (bug.trim().matches("\\d+")) {
                            try {
                                bug = bug.trim();
                                // A digits-only token can still fail here when it exceeds the int
                                // range. In this layout that is an error, not a skip.
                                Integer.parseInt(bug);
                            } catch (NumberFormatException nfe) {
                                Trace.out("Output not expected. Refer to " +
                                          "output.");
                                throw new OperationException(m_msgBndl
                                                         .getMessage("1069",
                                                    true, new Object[]{
                                                    "ImageOp-import-" +
                                                        "parseBugnum-1"}));
                            }
                            bugNumbers.add(bug);
                        }
                    }
                }
            }
            // An empty input string falls to the second layout, matches nothing and returns the
            // conversion of an empty list.
            return Utils.strListToList2(bugNumbers);
        } else {
            Trace.out("The image contains no patches");
            return "";
        }

    }

    public String instantiate() throws OperationException
    {
        String retval = null;
        try {
            preOp();
            retval = internalInstantiate();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {
                e.getMessage()
            });
            throw e;
        } finally {
            // postOp runs on every path. When an OperationException is rethrown, the exception
            // output is passed to postOp, but its return value is not returned to the caller.
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalInstantiate() throws OperationException
    {
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            // This operation cannot be executed on GHClient.
            throw new OperationException(m_msgBndl.getMessage("1006", true));
        }

        return instantiateInternalRHPS();
    }

    private String getScheduleTime()
    {
        // The epoch millis are zone independent. The literal 'Z' is correct only because the
        // formatter is set to UTC. A current time of 10:00:30 UTC gives "yyyy-MM-ddT10:01:30Z".
        Calendar date = Calendar.getInstance();
        long now = date.getTimeInMillis();
        Date scheduledTime = new Date(now + 1 * 60 * 1000); // 1 min later from now
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(tz);
        return df.format(scheduledTime);
    }

    private boolean isRunning(String uid) throws OperationException
    {
        try {
            boolean toSchedule = true;
            OperationFactory opFact =
                OperationFactory.getInstance(m_ghOpCommonImpl, m_msgBndl);
            JobOperation jobOperation =
                opFact.getJobOperation(parametersToString(),
                                       argumentsToString());
            List<String> jobList =
                Arrays.asList(jobOperation.fetchJobIdsByAttributes(new String[] {
                              uid }));
            JobSchedulerFactory jobSchedulerFac =
                JobSchedulerFactory.getInstance(m_repository);
            for (String job : jobList) {
                Trace.out("Checking status of job : " + job);
                String status =
                    jobSchedulerFac.fetchJobStatus(Integer.parseInt(job));
                // The status comparison ignores case, and an empty job list means nothing is
                // running.
                if ((status.equalsIgnoreCase(JobStatusType.SCHEDULED.name())) ||
                    (status.equalsIgnoreCase(JobStatusType.EXECUTING.name()))) {
                    Trace.out("Job with id " + job + " is already running");
                    toSchedule = false;
                    break;
                }
            }
            return toSchedule;
        } catch (GHCommonException | RepositoryException | EntityNotExistsException | GHException e) {
            Trace.out("ReplicateManager failed with exception %s : %s",
                      new Object[] { e.getClass().getName(), e.getMessage() });
            throw new OperationException(e);
        }

    }

    private void scheduleReplicateJob(String img, String requestingSite, 
                                      Map<String, String> paramsMap, 
                                      Map<String, String> argsMap)
        throws OperationException
    {
        try {
            String methodName = "replicateImage";
            // The uid is saved as the job's JOB_ATTRIBUTES and later looked up by isRunning. For
            // image "img1" and site "siteA" it is "OPCODE=replicate_img1_siteA".
            String uid =
                "OPCODE=replicate" + "_" + img + "_" + requestingSite;
            Trace.out("Unique id for job is " + uid);
            boolean toSchedule = true;
            // The result is true when no job with this uid is SCHEDULED or EXECUTING, so true
            // means a new job may be scheduled. Because the uid depends only on image and site, an
            // image reached by several policy blocks in one pass is scheduled once while its first
            // job is still pending.
            toSchedule = isRunning(uid);
            if (toSchedule) {
                String time = getScheduleTime();
                // This writes into the caller's maps, so SCHEDULE and JOB_ATTRIBUTES persist into
                // the caller's next iteration until the next call overwrites them. The time is
                // recomputed here, replacing the one the caller set.
                argsMap.put(GridHomeOption.SCHEDULE.toString(), time);
                paramsMap.put(InternalParameter.JOB_ATTRIBUTES.toString(), uid);
                String argsStr = argsMap.toString();
                String paramsStr = paramsMap.toString();
                Trace.out("ScheduleReplicateJob params map:- " +
                          paramsStr);
                OperationFactory opFact =
                    OperationFactory.getInstance(m_ghOpCommonImpl, m_msgBndl);
                JobOperation jobOperation =
                    opFact.getJobOperation(paramsStr, argsStr);
                // scheduleJob takes args before params, while getJobOperation above takes params
                // before args.
                String res =
                    jobOperation.scheduleJob(argsStr, paramsStr, methodName);

                GridHomeActionResult result =
                    new GridHomeActionResult(res);
                // A failed schedule is only traced. The caller still goes on and reports success.
                if (result.isSuccess()) {
                    Trace.out("Completed Replication of image " + img +
                              "on client " + requestingSite);
                } else {
                    Trace.out("Replication of image " + img +
                              " failed with retval = " + res);
                }
            }
        } catch (GHCommonException | SoftwareModuleException | NotExistsException e) {
            Trace.out("Attempt to schedule a replicate image job failed with exception %s : %s",
                new Object[] { e.getClass().getName(), e.getMessage() });
            throw new OperationException(e);
        }
    }

    public String replicateManager() throws OperationException
    {

        String methodName = "replicateImage";
        List<Site> siteList = null;
        List<String> imgNamList = null;
        List<String> imgSerList = null;
        List<String> imgTypList = null;
        List<Image> imgList = null;
        try {
            SiteFactory sfact = SiteFactory.getInstance(m_repository);
            // Clients and peer servers are handled in one loop; the site type decides which option
            // each job gets.
            List<Site> peerRHPSList = sfact.fetchAllPeerServers();
            siteList = sfact.fetchAllClients();
            siteList.addAll(peerRHPSList);
            getParamValue(InternalParameter.CLUSTERNAME.toString());
            ImageSeriesFactory isfact =
                ImageSeriesFactory.getInstance(m_repository);
            ImageFactory imageFact = ImageFactory.getInstance(m_repository);
            imgList = imageFact.fetchAllImages();
            for (Site site : siteList) {
                boolean isPeerServer = false;
                String requestingSite = site.getSiteName();
                if (site.getSiteType() == SiteType.PEERRHPS)
                    isPeerServer = true;
                PolicyType policyType =
                    PolicyType.getEnumMember(site.getPolicyType());
                Trace.out("Requesting site " + requestingSite +
                          " has policy of " + policyType.toString());
                // Both maps are rebuilt for each site, so CLIENT/SERVER and IMAGE values from the
                // previous site do not carry over. Within one site they are reused and overwritten
                // for each image.
                Map<String, String> paramsMap =
                    ((ServerCommon)m_serverCommon).processParameters(parametersToString());
                Map<String, String> argsMap = null;
                Trace.out("Going to process arguments");
                argsMap =
                        ((ServerCommon)m_serverCommon).processArgs(argumentsToString());
                paramsMap.put(InternalParameter.METHOD_NAME.toString(),
                              methodName);
                // The per-image jobs are scheduled as one-off jobs, so the periodic flag taken
                // from this job's own parameters is dropped.
                paramsMap.remove(InternalParameter.IS_A_PERIODIC_JOB.toString());
                String time = getScheduleTime();
                // A site gets exactly one of CLIENT or SERVER, matching its type. The other key is
                // removed because the maps start from this job's own arguments.
                if (!isPeerServer) {
                    argsMap.remove(GridHomeOption.SERVER.toString());
                    argsMap.put(GridHomeOption.CLIENT.toString(),
                                requestingSite);
                } else {
                    argsMap.remove(GridHomeOption.CLIENT.toString());
                    argsMap.put(GridHomeOption.SERVER.toString(),
                                requestingSite);

                }
                // Each scheduled job overwrites this time with a fresh one.
                argsMap.put(GridHomeOption.SCHEDULE.toString(), time);
                Trace.out(" DEBUG args map:- " + argsMap.toString());
                Trace.out(" DEBUG params map:- " + paramsMap.toString());
                // ALL replicates every image in the repository, using the list fetched once before
                // the site loop.
                if (policyType.toString().equals(PolicyType.ALL.toString())) {
                    for (Image imgName : imgList) {
                        String img = imgName.getImageName();
                        if (isImageReplicated(img, site.getSiteName()))
                            continue;
                        argsMap.put(GridHomeOption.IMAGE.toString(), img);
                        // This command text is only stored as the job's audit entry. The "-server"
                        // form replaces it for peer servers.
                        String audCli =
                            "rhpctl replicate image -image " + img + " -client " +
                            requestingSite;
                        if (isPeerServer)
                            audCli =
                                "rhpctl replicate image -image " + img + " -server " +
                                requestingSite;
                        Trace.out("Scheduling command : " + audCli);
                        paramsMap.put(InternalParameter.AUDIT_CLI.toString(),
                                      audCli);
                        this.scheduleReplicateJob(img, requestingSite, 
                                                  paramsMap, argsMap);
                    }
                }
                // The combined policy types fall into more than one of these blocks. SERIES_TYPE,
                // for example, runs both the series block and the type block, and
                // SINGLEIMAGE_TYPE_SERIES runs three. An image found by several blocks is filtered
                // by isImageReplicated and by the uid check in scheduleReplicateJob.
                if (policyType.toString().equals(PolicyType.IMGSERIES.toString()) ||
                    policyType.toString().equals(PolicyType.SERIES_SINGLEIMAGE.toString()) ||
                    policyType.toString().equals(PolicyType.SERIES_TYPE.toString()) ||
                    policyType.toString().equals(PolicyType.SINGLEIMAGE_TYPE_SERIES.toString())){
                    imgSerList = site.getImageSeriesList();
                    for (String imgSer : imgSerList) {
                        ImageSeries series =
                            isfact.fetchImageSeries(imgSer);
                        List<Image> iList =
                            series.getImages();
                        for (Image imgName : iList) {
                            String img = imgName.getImageName();
                            if (isImageReplicated(img, site.getSiteName()))
                                continue;
                            argsMap.put(GridHomeOption.IMAGE.toString(), img);
                            String audCli =
                                "rhpctl replicate image -image " + img + " -client " +
                                requestingSite;
                            if (isPeerServer)
                                audCli =
                                    "rhpctl replicate image -image " + img + " -server " +
                                    requestingSite;
                            Trace.out("Scheduling command : " + audCli);
                            paramsMap.put(InternalParameter.AUDIT_CLI.toString(),
                                          audCli);
                            this.scheduleReplicateJob(img, 
                                                      requestingSite, 
                                                      paramsMap, argsMap);
                        }
                    }
                }
                if (policyType.toString().equals(PolicyType.IMGTYPE.toString()) ||
                    policyType.toString().equals(PolicyType.SERIES_TYPE.toString()) ||
                    policyType.toString().equals(PolicyType.TYPE_SINGLEIMAGE.toString()) ||
                    policyType.toString().equals(PolicyType.SINGLEIMAGE_TYPE_SERIES.toString())) {
                    imgTypList = site.getImageTypeList();
                    for (String imageTypeName : imgTypList) {
                        List<Image> imgListTyp =
                            imageFact.fetchImagesByType(imageTypeName);
                        for (Image imgName : imgListTyp) {
                            String img = imgName.getImageName();
                            if (isImageReplicated(img, site.getSiteName()))
                                continue;
                            argsMap.put(GridHomeOption.IMAGE.toString(), img);
                            String audCli =
                                "rhpctl replicate image -image " + img + " -client " +
                                requestingSite;
                            if (isPeerServer)
                                audCli =
                                    "rhpctl replicate image -image " + img + " -server " +
                                    requestingSite;
                            paramsMap.put(InternalParameter.AUDIT_CLI.toString(),
                                          audCli);
                            Trace.out("Scheduling command : " + audCli);
                            this.scheduleReplicateJob(img, 
                                                      requestingSite, 
                                                      paramsMap, argsMap);
                        }
                    }
                }
                if (policyType.toString().equals(PolicyType.SINGLEIMG.toString()) ||
                    policyType.toString().equals(PolicyType.SERIES_SINGLEIMAGE.toString()) ||
                    policyType.toString().equals(PolicyType.TYPE_SINGLEIMAGE.toString()) ||
                    policyType.toString().equals(PolicyType.SINGLEIMAGE_TYPE_SERIES.toString())) {
                    Trace.out("Image policy is SINGLE IMAGE");
                    imgNamList = site.getImageList();
                    for (String img : imgNamList) {
                        if (isImageReplicated(img, site.getSiteName()))
                            continue;
                        argsMap.put(GridHomeOption.IMAGE.toString(), img);
                        String audCli =
                            "rhpctl replicate image -image " + img + " -client " +
                            requestingSite;
                        if (isPeerServer)
                            audCli =
                                "rhpctl replicate image -image " + img + " -server " +
                                requestingSite;
                        Trace.out("Scheduling command : " + audCli);
                        paramsMap.put(InternalParameter.AUDIT_CLI.toString(),
                                      audCli);
                        this.scheduleReplicateJob(img, 
                                                  requestingSite, 
                                                  paramsMap, argsMap);
                    }
                }
            }
            // Success is returned even if individual schedules failed, because those failures are
            // only traced.
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        } catch (EntityNotExistsException | ImageException 
                | InvalidActionArgumentException | ImageSeriesException 
                | SiteException | RepositoryException | ImagePolicyException e) {
            Trace.out("ReplicateManager failed with exception %s : %s",
                      new Object[] { e.getClass().getName(), e.getMessage() });
            throw new OperationException(e);
        }
    }

    String instantiateInternalRHPS() throws OperationException
    {
        // This also rejects a non-GHS container when the method is called directly, not through
        // internalInstantiate.
        this.validateContainer(GHOperationCommonImpl.ContainerType.GHS, "IOI_instantiateInternalRHPS-01");
        
        try {
            String requestingSite = null;
            String clientName =
                getArgValue(GridHomeOption.CLIENT.toString());
            String serverName =
                getArgValue(GridHomeOption.SERVER.toString());
            // When both options are given, CLIENT takes precedence, and the type check below is
            // then made against the client site.
            requestingSite =
                    (clientName != null) ? clientName : serverName;
            SiteFactory siteFact = SiteFactory.getInstance(m_repository);
            Site site =
                siteFact.fetchSite(requestingSite);
            PolicyType sPol =
                PolicyType.getEnumMember(site.getPolicyType());
            String imageName =
                getArgValue(GridHomeOption.IMAGE.toString());
            String seriesName =
                getArgValue(GridHomeOption.SERIES.toString());
            String imageTypeName =
                getArgValue(GridHomeOption.IMAGETYPE.toString());

            // SERVER must name a PEERRHPS site and CLIENT a GHC site; otherwise the call fails
            // before the site is changed.
            if ((serverName != null) && (site.getSiteType() != SiteType.PEERRHPS)) {
                Trace.out("The specified server is not of type PEERRHPS");
                throw new OperationException(m_msgBndl
                                                 .getMessage("2215",
                                                 true, new Object[]{
                                                 serverName}));
            }
            if ((clientName != null) && (site.getSiteType() != SiteType.GHC)) {
                Trace.out("The specified client is not of type GHC");
                throw new OperationException(m_msgBndl
                                                 .getMessage("2214",
                                                 true, new Object[]{
                                                 clientName}));
            }
            
            // Only one of image, series or image type is used, checked in that order. With none of
            // them, the site gets policy ALL.
            if (imageName != null) {
                Trace.out("image name = " + imageName);
                ImageFactory ifact = ImageFactory.getInstance(m_repository);
                // The fetch result is unused; the call fails through the catch below when the
                // image does not exist.
                ifact.fetchImage(imageName);
                // A site already on ALL keeps ALL, since that already covers every image. Any
                // other policy is replaced with SINGLEIMG.
                if (sPol.toString().equalsIgnoreCase(PolicyType.ALL.toString()))
                    ;
                else
                    site.setPolicyType(PolicyType.SINGLEIMG);
                List<String> imgNamList =
                    site.getImageList();
                // Adding an image the site already lists is rejected, rather than stored twice.
                if (imgNamList.contains(imageName)) {

                    throw new OperationException(m_msgBndl
                                                     .getMessage("2272",
                                                     true, new Object[]{
                                                     imageName, requestingSite}));

                } else {
                    imgNamList.add(imageName);
                    site.setImageList(imgNamList);
                }
            } else if (seriesName != null) {
                Trace.out("series name = " + seriesName);
                ImageSeriesFactory isfact =
                    ImageSeriesFactory.getInstance(m_repository);
                isfact.fetchImageSeries(seriesName);
                if (sPol.toString().equalsIgnoreCase(PolicyType.ALL.toString()))
                    ;
                else
                    site.setPolicyType(PolicyType.IMGSERIES);
                List<String> imgSerList =
                    site.getImageSeriesList();
                if (imgSerList.contains(seriesName)) {
                    throw new OperationException(m_msgBndl
                                                     .getMessage("2273",
                                                     true, new Object[]{
                                                     seriesName, requestingSite}));

                } else {
                    imgSerList.add(seriesName);
                    site.setImageSeriesList(imgSerList);
                }
            } else if (imageTypeName != null) {
                Trace.out("Imagetype = " + imageTypeName);
                ImageTypeFactory itfact =
                    ImageTypeFactory.getInstance(m_repository);
                itfact.fetchImageType(imageTypeName);
                if (sPol.toString().equalsIgnoreCase(PolicyType.ALL.toString()))
                    ;
                else
                    site.setPolicyType(PolicyType.IMGTYPE);
                List<String> imgTypList =
                    site.getImageTypeList();
                if (imgTypList.contains(imageTypeName)) {

                    throw new OperationException(m_msgBndl
                                                     .getMessage("2274",
                                                     true, new Object[]{
                                                     imageTypeName, requestingSite}));

                } else {
                    imgTypList.add(imageTypeName);
                    site.setImageTypeList(imgTypList);
                }
            } else {
                Trace.out("ALL option");
                site.setPolicyType(PolicyType.NONE);
                site.setPolicyType(PolicyType.ALL);
            }
            // The policy and list changes are only persisted here, before the periodic job is
            // scheduled. This lets a later replicateManager run, which reads sites from the
            // repository, see them.
            siteFact.updateSite(site);
            Trace.out("policy Debug at site: " + site.getPolicyType());
            String methodName = "replManager";
            Map<String, String> paramsMap =
                ((ServerCommon)m_serverCommon).processParameters(parametersToString());
            Map<String, String> argsMap = null;
            Trace.out("Going to process arguments");
            argsMap =
                    ((ServerCommon)m_serverCommon).processArgs(argumentsToString());
            paramsMap.put(InternalParameter.METHOD_NAME.toString(),
                          methodName);
            // The first periodic run starts one minute from now.
            String time = getScheduleTime();
            // 30 * 60 = 1800 is passed as the period of the recurring replManager job.
            long interval = 30 * 60;
            // This uid is fixed and shared by all sites. Only one periodic manager job is
            // therefore created, and later calls just update the site policy it reads on each run.
            String uid =
                "OPCODE=replicate_periodic";
            boolean toSchedule = true;
            paramsMap.put(InternalParameter.AUDIT_CLI.toString(), "  ");
            String argsStr = argsMap.toString();
            String paramsStr = paramsMap.toString();
            Trace.out("inst DEBUG args map:- " + argsStr);
            Trace.out("inst DEBUG params map :- " + paramsStr);
            toSchedule = isRunning(uid);
            if (toSchedule) {
                OperationFactory opFact =
                    OperationFactory.getInstance(m_ghOpCommonImpl, m_msgBndl);
                JobOperation jobOperation =
                    opFact.getJobOperation(paramsStr, argsStr);
                String res =
                    jobOperation.schedulePeriodicJob(paramsStr, argsStr, time,
                                                     interval, uid);

                GridHomeActionResult result =
                    new GridHomeActionResult(res);
                if (result.isSuccess())
                    Trace.out("Initiated Replication");
                else {
                    Trace.out("Attempt to schedule replicateManager failed with retval = " +
                              res);
                }
            }
        } catch (EntityNotExistsException | SiteException 
                | RepositoryException | ImagePolicyException 
                | InvalidActionArgumentException | GHCommonException 
                | GridHomeActionException | ImageException 
                | ImageSeriesException | ImageTypeException | GHException e) {
            Trace.out("Instantiate failed with exception %s : %s",
                      new Object[] { e.getClass().getName(), e.getMessage() });
            throw new OperationException(e);
        }
        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }


    public String uninstantiate() throws OperationException
    {
        String retval = null;
        try {
            preOp();
            retval = internalUninstantiate();
        } catch (OperationException e) {
            Trace.out("OperationException: " + e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[] {
                e.getMessage()
            });
            throw e;
        } finally {
            // postOp runs on every path. When an OperationException is rethrown, the exception
            // output is passed to postOp, but its return value is not returned to the caller.
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalUninstantiate() throws OperationException
    {
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
            // This operation cannot be executed on GHClient.
            throw new OperationException(m_msgBndl.getMessage("1006", true));
        }

        return uninstantiateInternalRHPS();
    }

    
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
      String mPath     = null;
      String snapHomePath = null;
      String homePath     = null;
      String mtPoint  = null;
      Image image = null;
      String type = null ;
      String imageName = null;
      String imgSizeStr = null;

      String snapName = null;
      String ckptname = null;
      String ckptState= null;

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
