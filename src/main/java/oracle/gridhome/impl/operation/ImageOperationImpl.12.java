package oracle.gridhome.impl.operation;

import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleGGHomeImpl;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.resthelper.HTTPOperationException;
import oracle.gridhome.resthelper.HttpUtils;
import oracle.gridhome.swhome.OracleHome;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

public class ImageOperationImpl extends BaseOperationImpl implements ImageOperation
{
  /**
   * When null, registerValueFromOSS skips the check of the JSON type against the user-given type.
   */
  protected ImageTypeInfo m_imageTypeInfo = null;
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

}
