package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import oracle.cluster.gridhome.apis.actions.RHPActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.apis.actions.RHPActions;
import oracle.cluster.impl.gridhome.apis.actions.image.ImageImpl;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.ops.mgmt.trace.Trace;

/**
 * Image operation. Handles querying images, validating sites, formatting
 * image output and listing the database templates of an image.
 */
public class ImageOperationImpl extends BaseOperationImpl implements ImageOperation
{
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
      
}
