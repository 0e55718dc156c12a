package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.UserActionGetter;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

public class ImageOperationImpl extends BaseOperationImpl implements ImageOperation
{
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
}
