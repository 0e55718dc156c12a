package oracle.gridhome.impl.operation;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Shared base for grid home operations: user privilege checks, cancellation, and filling in
 * image-derived parameters before options are validated locally or on a client cluster.
 */
public class BaseOperationImpl
{
  protected Repository m_repository;
  protected GHOperationCommonImpl.ContainerType m_containerType;
  protected MessageBundle m_msgBndl;
  protected GHOperationCommonImpl m_ghOpCommonImpl;  
  protected ProgressListener m_plsnr; 
  protected CancelOperation m_cancelOp = null;
  /**
   * When true, validateUserPrivsInternalRHPS skips every ACL check and reports success.
   */
  protected boolean m_noContainer = false; 
  /**
   * Separator used to join multi-line client output into one exception message.
   */
  static final String LSEP = System.getProperty("line.separator");

 
  /**
   * Returns a result string and does not throw on denial: the success output when allowed, or an
   * EXCEPTION status plus message 1211 when not. Callers must inspect the string. Repository and
   * lookup failures are rethrown as OperationException.
   */
  private String validateUserPrivsInternalRHPS(String opType, String holderType) throws OperationException
  {	  
      if (m_noContainer)
     {
        return GridHomeActionResult.genSuccessOutput();
     }
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());

      Trace.out("user name is " + userName);
      Trace.out("cluster name is " + clusterName);
      Trace.out("opType:" + opType + "holderType:" + holderType);

      try {
    	  boolean isAllow = false;
	      OperationAccess opAcc = new OperationAccess(m_repository);
    	  // The holder ACL is checked only when both the holder type and the operation type are
    	  // given. Otherwise only the user, cluster and arguments are checked, at line 121.
    	  if (holderType != null && opType != null) {
	        List<ACE> objACEList = null;

    	    // determine the holder type and fetch the ACL of the named holder
    	    if (holderType.equals(HolderType.IMAGE.toString())) {
	          String imgName = getArgValue(GridHomeOption.IMAGE.toString());
	          ImageFactory ifact = ImageFactory.getInstance(m_repository);
	          Image img = ifact.fetchImage(imgName);
	          objACEList = img.getACEList();
    	    } else if (holderType.equals(HolderType.IMAGETYPE.toString())) {
	          String imageTypeName = getArgValue(GridHomeOption.IMAGETYPE.toString());
	          ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
	          ImageType imageType = itfact.fetchImageType(imageTypeName);
	          objACEList =  imageType.getACEList();
    	    } else if (holderType.equals(HolderType.WORKINGCOPY.toString())) {
    		  WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
    		  // Non-move operations read the ACL from the working copy named by WORKINGCOPY. Moves
    		  // name OLDWORKINGCOPY and NEWWORKINGCOPY instead.
    		  if (!opType.equals(OperationAccess.OperationType.MOVE_DB.toString()) 
    				  && !opType.equals(OperationAccess.OperationType.MOVE_GI.toString())
    				  && !opType.equals(OperationAccess.OperationType.MOVE_PDB.toString()) ) {
    		    String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
    		    WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
    		    objACEList = wc.getACEList();
    		  } else {
    		    // For move operations, check the source working copy with MOVE_DB_SRC
    		    // and the destination working copy, if it exists, with MOVE_DB_DEST
    		    String wcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
    		    // Without a source working copy there is no ACL to check, so the move is checked
    		    // without holder information.
    		    if (wcName != null) {
    		      WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
    		      objACEList = wc.getACEList();
    		      isAllow = opAcc.allowOperation(OperationAccess.OperationType.MOVE_DB_SRC, userName, clusterName,
    					getArgumentsMap(), HolderType.getEnumMember(holderType), objACEList);
    		    } else {
    			  isAllow =  opAcc.allowOperation(OperationAccess.OperationType.getEnumMember(opType), 
    					userName, clusterName, getArgumentsMap());
    			}
    		  
    		    // The destination is checked only if the source check passed. A denied source
    		    // cannot be overturned by the destination.
    		    wcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
    		    /* if NEWWORKINGCOPY value is null, keep the isAllow value
     		       calculated for the source */
    		    if (isAllow && wcName != null) {
    		    	try {
    		          WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
    		          objACEList = wc.getACEList();
    		          isAllow = opAcc.allowOperation(OperationAccess.OperationType.MOVE_DB_DEST, userName, clusterName,
    					getArgumentsMap(), HolderType.getEnumMember(holderType), objACEList);
    		    	} 
    		    	catch (EntityNotExistsException e) {
    		    		Trace.out("Patched workingcopy does not exist");
    		    	}
    		    }
    		  } 
    	    }  
    	 // Moves already set isAllow above. This general check must not run for them, or it would
    	 // overwrite the separate source and destination results.
    	 if (! opType.equals(OperationAccess.OperationType.MOVE_DB.toString()) 
    	    && ! opType.equals(OperationAccess.OperationType.MOVE_GI.toString())
    	    && ! opType.equals(OperationAccess.OperationType.MOVE_PDB.toString())) {
    		isAllow = opAcc.allowOperation(OperationAccess.OperationType.getEnumMember(opType), 
	    					userName, clusterName, getArgumentsMap(), HolderType.getEnumMember(holderType), objACEList);
    	 }
     } else {
		  isAllow = opAcc.allowOperation(OperationAccess.OperationType.getEnumMember(opType), 
				userName, clusterName, getArgumentsMap());
			}
    	  
    	Trace.out("Operation type " + opType +" is allowed?: " + isAllow); 

    	if (!isAllow) {
    	  String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
    	  String output = GridHomeActionResult.generateOutput("PrGo", "1211", true, userName);
    	  Trace.out("No privileges for user " + output);
	      return status + output;
    	}
	 } 
    	catch (ImageException e) {
    	  Trace.out ("ImageException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (ImageTypeException e) {
  	      Trace.out ("ImageTypeException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (WorkingCopyException e) {
      	  Trace.out ("WorkingCopyException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (EnumConstNotFoundException e) {
    	  Trace.out ("EnumConstNotFoundException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (RepositoryException e) {
      	  Trace.out ("RepositoryException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (EntityNotExistsException e) {
      	  Trace.out ("EntityNotExistsException:  " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (ACEException e) {
    	  Trace.out("ACEException: " + e.getMessage());
    	  throw new OperationException(e);
    	} catch (HolderException e) {
    	  Trace.out("HolderException:  " + e.getMessage());
    	  throw new OperationException(e);
    	}

    	return GridHomeActionResult.genSuccessOutput();
  }

  /**
   * GHOP_UID must hold a decimal integer, otherwise parseInt throws NumberFormatException.
   * m_cancelOp starts null and must be assigned before this is called.
   */
  String cancelOperation()
  {
		Trace.out("In cancelOperation....");
		String strUID = getParamValue(InternalParameter.GHOP_UID.toString());
		Trace.out("STRUID is...." + strUID);

		Integer uid = Integer.parseInt(strUID);
		m_cancelOp.updateCancelValueOfUID(uid, true);
		Trace.out("In cancelOperation....." + uid);
		return GridHomeActionResult.genSuccessOutput();
  }

  /**
   * Returns null unless running in a GHC container. There, a failed server result becomes an
   * OperationException carrying all its outputs.
   */
  protected ImageInfo fetchImageInfoFromGHSToGHC( String imgName) throws OperationException 
  {
    ImageInfo imgInfo = null;
    // Remote Operation if called from GHC.
    if (this.m_containerType == GHOperationCommonImpl.ContainerType.GHC) 
    {
      try{
        String retVal = invokeRHPS(ServerProxy.ServerMethod.FETCH_IMG_INFO, imgName);
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess())
        {
          throw new OperationException(result.getAllOutputs());
        }

        Map<String, String> retArgs = result.getReturnValues();
        imgInfo = new ImageInfo(imgName, retArgs);
      } catch (GridHomeActionException e)
      {
        Trace.out("GridHomeActionException " + e.getMessage());
        throw new OperationException(e);
      }
    }
    return imgInfo;
  }



  // Handling of the arguments
  //  for ADW Operation
  //    1. Fetch the image type and baseType specified in Argument for given Image
  //       and override the param/arg info
  protected void validateArgsForWC() throws GHValidationException
  {
    Trace.out("Validating options of add working copy operation");
    try
    {
      String imgName = getArgValue(GridHomeOption.IMAGE.toString());
      ImageInfo imgInfo = null;
      String imgType = null;
      String baseType = null;
      String imgVersion = null;
      BaseImageType baseImgType = null;
      // With no IMAGE argument, imgType and baseType stay null and baseImgType is null, so the GI
      // software exclusion below does not apply.
      if (imgName != null )
      {
        ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString()); 
        imgInfo = imgOp.fetchImageInfo(imgName);
        imgType = imgInfo.getImageType();
        baseType = imgInfo.getBaseType().toString();
        imgVersion = imgInfo.getVersion();

        // For DB Image type set platform. 
        baseImgType = BaseImageType.getEnumMember(baseType);
        if (baseImgType == BaseImageType.ORACLEDBSOFTWARE){
          String imgPl = imgInfo.getPlat();
          setParameter(InternalParameter.PLATFORM.toString(), imgPl);
        }

        setParameter(InternalParameter.IMAGE_TYPE.toString(), imgType);
        setParameter(InternalParameter.BASE_TYPE.toString(), baseType);
        setParameter(InternalParameter.IMAGE_VERSION.toString(), imgVersion);
      }
      String ghcName = getArgValue(GridHomeOption.CLIENT.toString());
      Trace.out("Client cluster name: " + ghcName); 
      String isStandAlone = getParamValue(InternalParameter.IS_STANDALONE_PROVISIONING.toString());
      /* Validate on the client unless this is standalone provisioning
       * or GI software, which are validated locally.
       */
      if ((m_containerType == GHOperationCommonImpl.ContainerType.GHS) 
           && ghcName != null && (isStandAlone == null || !isStandAlone.equals("TRUE"))
           && baseImgType != BaseImageType.ORACLEGISOFTWARE)
      {
        Trace.out("Remote Operation");
        // Fetch the client site type
        SiteFactory sfact = SiteFactory.getInstance(m_repository);
        Trace.out("Before getting site...");
        Site ghcSite = sfact.fetchSite(ghcName);
        Trace.out("Before getting site type...");
        String ghcSiteType = ghcSite.getSiteType().toString();
        Trace.out("Site type: " + ghcSiteType);
        // Based on the client version - set the IMAGE_TYPE appropriately
        String version = ghcSite.getghcVersion(); 
        setParameter(InternalParameter.IMAGE_TYPE.toString(), getImageTypeForClient(imgType, baseType, version));
        // Perform remote validation of the options 
        String retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.VALIDATE_ADDWCARGS);

        GridHomeActionResult result = new GridHomeActionResult(retVal);
        Trace.out("GHC retval is....." + retVal);
        // The client's output lines are joined with LSEP into a single validation message.
        if (!result.isSuccess()) 
        {
          String[] outArray = result.getOutput();
          StringBuffer sb = null;
          for (String out: outArray)
          {
            if (sb == null)
            {
              sb = new StringBuffer(out);
            } else {
              sb.append(LSEP + out);
            }
          }
          throw new GHValidationException(sb.toString());
        }
      } else {
        Trace.out("Local operation");
        // It is local operation
        GHValidation ghv  = new GHValidation(m_containerType, getParametersMap(), getArgumentsMap());
        ghv.validateWCArgs(m_plsnr);
      }
    } catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (ImageTypeException e)
    {
      Trace.out("ImageTypeException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (SiteException e)
    {
      Trace.out("SiteException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (GridHomeActionException e) {
      Trace.out("GridHomeActionException: " + e.getMessage());
      throw new GHValidationException(e);
    }
  }

  /**
   * IMAGE is required here. A missing or unknown image ends as a GHValidationException from the
   * lookup.
   */
  protected void validateArgsForVerifyDiscover() throws GHValidationException
  {
    Trace.out("Validating options for verify and discover operation");
    try
    {
      String imgName = getArgValue(GridHomeOption.IMAGE.toString());
      ImageFactory  imageFact = ImageFactory.getInstance(m_repository);
      Image image =  imageFact.fetchImage(imgName);
      ImageType  type = image.getImageType();
      String imgType = type.toString();
      String baseType = type.getBaseType().toString();
      String imgVersion =image.getVersionStr();
      Trace.out("version String is:"+imgVersion);
      // These must be set before GHValidation is built from getParametersMap(), so the validation
      // sees the image's type, version and base type.
      setParameter(InternalParameter.IMAGE_TYPE.toString(), imgType);
      setParameter(InternalParameter.IMAGE_VERSION.toString(), imgVersion);
      setParameter(InternalParameter.BASE_TYPE.toString(), baseType);
      GHValidation ghv = new GHValidation(m_containerType, getParametersMap(), getArgumentsMap());
      ghv.validateVerifyDiscoverArgs(m_plsnr);
    } catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (ImageException e)
    {
      Trace.out("ImageException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (ImageTypeException e)
    {
      Trace.out("ImageTypeException: " + e.getMessage());
      throw new GHValidationException(e); 
    } catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new GHValidationException(e); 
    }
  }
 
} //class BaseOperationImpl
