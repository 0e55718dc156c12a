package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import oracle.cluster.gridhome.apis.actions.RHPActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.apis.actions.RHPActions;
import oracle.cluster.impl.gridhome.apis.actions.image.ImageImpl;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.gridhome.operation.ImageOperation;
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
import oracle.gridhome.repository.ImageState;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.ops.mgmt.trace.Trace;

public class ImageOperationImpl extends BaseOperationImpl implements
    ImageOperation
{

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

}
