package oracle.gridhome.impl.operation;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.hanfs.HAVIP;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.trace.Trace;

/**
 * Image import and registration on the server. m_uaOp and m_imageTypeInfo drive the user-action
 * hooks that run around the copy.
 */
public class    ImageOperationImpl extends BaseOperationImpl implements
                ImageOperation
{
 
    /**
     * internalImportInto clears this after post hooks and cleanup, so a later call on this
     * instance skips both.
     */
    protected UserActionOperationImpl m_uaOp = null;
    /**
     * Dereferenced whenever m_uaOp is non-null, so it must be set alongside it.
     */
    protected ImageTypeInfo m_imageTypeInfo = null;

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
}
