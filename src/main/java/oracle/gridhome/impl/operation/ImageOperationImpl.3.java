package oracle.gridhome.impl.operation;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.NodeRole;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resthelper.HTTPOperationException;
import oracle.gridhome.resthelper.HttpUtils;
import oracle.gridhome.resthelper.giaas.GiaasHelper;
import oracle.gridhome.resthelper.giaas.GiaasSubmitJobEntity;
import oracle.gridhome.resthelper.giaas.GiaasValidationException;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

public class ImageOperationImpl extends BaseOperationImpl 
    implements ImageOperation {
    protected UserActionOperationImpl m_uaOp = null;
    protected ImageTypeInfo m_imageTypeInfo = null;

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

}
