package oracle.gridhome.upgrade;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageState;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Role;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Copies every site, role, OS user, image and image series from a repository12201 store into the
 * current repository. Each copy method keys entities by name and fills in an existing entity or
 * creates a new one, so running a copy again overwrites entities rather than failing on
 * duplicates. Later methods resolve references by name in the new repository, so the order has to
 * be sites, roles, users, images, then series.
 */
public class UpgradeDriver
{
  /**
   * Every copy method dereferences these factories with no null check, so they must be set before
   * any copy is called. rFact, uFact, iFact and itFact are also used to resolve references, not
   * only to write the copied kind.
   */
  private static SiteFactory        sFact      = null;
  private static RoleFactory        rFact      = null;
  private static OSUserFactory      uFact      = null;
  private static ImageFactory       iFact      = null;
  private static ImageSeriesFactory isFact     = null;
  private static ImageTypeFactory   itFact     = null;

  /*** Site     ***/

  /**
   * Method to copy all sites from the old repository to the new repository
   * @param oldSFact old site factory
   * @throws RepositoryException if there is an exception
   */
  public static void copySites12201(oracle.gridhome.repository12201.SiteFactory oldSFact) throws RepositoryException
  {
    Trace.out("Copying sites");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.Site> sList = null;
    
    try
    {
      sList = oldSFact.fetchAllSites();
    }
    catch (oracle.gridhome.repository12201.RepositoryException | oracle.gridhome.repository12201.SiteException e)
    {
      // The cast assumes both caught types extend repository12201.StoreException. If the old list
      // cannot be read, the whole copy aborts before any site is written.
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    // A failure on one site is recorded and the loop continues, so one bad entry does not stop the
    // others from being copied.
    for (oracle.gridhome.repository12201.Site s : sList)
    {
      try
      {
        Trace.out("  Site %s",s.toString());
        
        Version ver;
        
        try{
           ver = s.getVersion();
        }catch( oracle.gridhome.repository12201.StoreException e ){
           Trace.out("repository12201.StoreException: %s",e.getMessage());
           // Only a version read failure whose message contains PRGR-109 is tolerated. The site is
           // then given version 12.2.0.1.0. Any other StoreException is rethrown to the per-site
           // catch below, which records this site as failed and moves on to the next one.
           if( e.getMessage().contains("PRGR-109") ) {
              Trace.out("Manually setting the version");
              ver = Version.getVersion("12.2.0.1.0");
           } else {
              throw(e);
           }
        }
        
        String      creator     = s.getCreator();
        Date        date        = s.getCreationTime();
        String      name        = s.getSiteName();
        String      enumStr     = s.getSiteType().toString();
        // The site type is mapped by its enum name, so the old and new SiteType must share member
        // names.
        SiteType    sType       = SiteType.getEnumMember(enumStr);
        boolean     isAux       = s.isAuxiliary();
        boolean     isRHPEnabled= s.isRHPEnabled();
        boolean     isStandalone= s.isStandAlone();
        boolean     isManaged   = s.isManaged();
        boolean     acfsAvail   = s.isACFSAvailable();
        boolean     hasNFSServ  = s.hasNFSServer();
        boolean     hasNFSClient= s.hasNFSClient();
        boolean     enabled     = s.isEnabled();
        String      hostName    = s.getHostName();
        String      port        = s.getPort();
        String      guid        = s.getClusterGUID();
        String      ghcVer      = s.getghcVersion();
        String      subnet      = s.getSubnet();
        String      dgName      = s.getDiskGroupName();
        String      user        = s.getCRSUser();

        Site site;
        boolean newObj;
        
        // This is a fetch-or-build step. An existing site is overwritten field by field instead of
        // raising EntityAlreadyExistsException, which makes a partly completed upgrade safe to run
        // again.
        try
        {
          Trace.out("    Fetching site");
          site = sFact.fetchSite(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building site");
          site = sFact.buildSite(name);
        }

        site.setCreator(creator);
        site.setSiteType(sType);
        site.setAuxiliary(isAux);
        site.setIsRHPEnabled(isRHPEnabled);
        site.setIsStandAlone(isStandalone);
        site.setIsManaged(isManaged);
        site.setACFSAvailable(acfsAvail);
        site.setHasNFSServer(hasNFSServ);
        site.setHasNFSClient(hasNFSClient);
        site.setEnabled(enabled);
        site.setHostName(hostName);
        site.setPort(port);
        site.setClusterGUID(guid);

        // Only set the cluster version when the old site has one
        if (ghcVer != null) site.setClusterVersion(ghcVer);

        site.setSubnet(subnet);
        site.setDiskGroupName(dgName);
        site.setCRSUser(user);

        if (newObj)
        {
          Trace.out("    Storing");
          sFact.storeSite(site);
          Trace.out("    Stored");
        }

        // Version and creation time are set only after the store step and are written by
        // updateSite. New and existing sites alike therefore end up carrying the values read from
        // the old repository. A new site must be stored first so that the update has a record to
        // write to.
        site.setVersion(ver);
        site.setCreationTime(date);
      
        Trace.out("    Updating");
        sFact.updateSite(site);
        Trace.out("    Updated");
      }
      catch ( ConfigurationException            | 
              EntityAlreadyExistsException      |
              EntityNotExistsException          |
              RepositoryException               |
              SiteException  e  )
      {
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        // Each failure appends a line separator, then the entity text, then ": " and the message.
        // For example, two failing sites give LINESEP "a: m1" LINESEP "b: m2", and the combined
        // text begins with a separator.
        err.append(ResourceLiterals.LINESEP);
        err.append(s.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.SiteException e )
      {
        Trace.out("repository12201.SiteException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(s.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.StoreException e )
      {
        // This catch has to stay after the repository12201.SiteException catch. A broader type
        // placed first would make the narrower catch unreachable, and Java rejects that at compile
        // time.
        Trace.out("repository12201.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(s.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
    }

    // An empty err means every entity was copied, and this includes an empty source list.
    // Otherwise a single UPG_FAILED exception carries all the per-entity failures at once.
    if (err.length() > 0)
    {
    Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Site", err.toString());
    }
  }

  /*** Role   ***/

  /**
   * Method to copy all roles from the old repository to the new repository
   * @param oldRFact old role factory
   * @throws RepositoryException if there is an exception
   */
  public static void copyRoles12201(oracle.gridhome.repository12201.RoleFactory oldRFact) throws RepositoryException
  {
    Trace.out("Copying roles");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.Role> rList = null;
    
    try
    {
      rList = oldRFact.fetchAllRoles();
    }
    catch (oracle.gridhome.repository12201.RepositoryException | oracle.gridhome.repository12201.RoleException e)
    {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.Role r : rList)
    {
      try
      {
        Trace.out("  Role %s",r.toString());
        Version ver = r.getVersion();
        String creator = r.getCreator();
        Date date = r.getCreationTime();
        String name = r.getRoleName();
        List<oracle.gridhome.repository12201.Role> oldPRoles = r.getParentRoles();
        List<oracle.gridhome.repository12201.Role> oldRoles = r.getRoles();
        List<oracle.gridhome.repository12201.Privilege> oldPrivs = r.getPrivileges();
        List<Role> pRoles = new ArrayList<Role>(oldPRoles.size());
        List<Role> roles = new ArrayList<Role>(oldRoles.size());
        List<Privilege> privs = new ArrayList<Privilege>(oldPrivs.size());

        Role auxRole;

        for (oracle.gridhome.repository12201.Role pR : oldPRoles)
        {
          try
          {
            // A parent role that is not in the new repository yet is stored at once as a bare
            // named role, so it can be referenced before its own turn in the loop. When that turn
            // comes, fetchRole finds it and fills it in, taking the update path instead of the
            // store path.
            auxRole = rFact.fetchRole(pR.getRoleName());
          }
          catch (EntityNotExistsException e)
          {
            auxRole = rFact.buildRole(pR.getRoleName());
            // Store the missing role right away
            rFact.storeRole(auxRole);
          }
          pRoles.add(auxRole);
        }

        for (oracle.gridhome.repository12201.Role rl : oldRoles)
        {
          try
          {
            // Child roles get the same treatment: a missing one is stored immediately as a bare
            // placeholder and completed when the loop reaches it.
            auxRole = rFact.fetchRole(rl.getRoleName());
          }
          catch (EntityNotExistsException e)
          {
            auxRole = rFact.buildRole(rl.getRoleName());
            // Store the missing role right away
            rFact.storeRole(auxRole);
          }
          roles.add(auxRole);
        }

        for (oracle.gridhome.repository12201.Privilege p : oldPrivs)
        {
          String enumStr = p.toString();
          // Privileges are matched by enum name between the old and new Privilege types.
          privs.add(Privilege.getEnumMember(enumStr));
        }

        Role role;
        boolean newObj;

        try
        {
          Trace.out("    Fetching role");
          role = rFact.fetchRole(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building role");
          role = rFact.buildRole(name);
        }

        role.setCreator(creator);
        role.setParentRoles(pRoles);
        role.setRoles(roles);
        role.setPrivileges(privs);

        if (newObj)
        {
          Trace.out("    Storing");
          rFact.storeRole(role);
          Trace.out("    Stored");
        }

        // As with sites, the old version and creation time are applied after any initial store,
        // and updateRole is what writes them.
        role.setVersion(ver);
        role.setCreationTime(date);
        
        Trace.out("    Updating");
        rFact.updateRole(role);
        Trace.out("    Updated");
      }
      catch (oracle.gridhome.repository12201.ACEException |
             ACEException                                       |
             EntityAlreadyExistsException                       |
             RepositoryException                                |
             RoleException e)
      {
        // Each role failure is recorded in err and the loop continues with the next role.
        Trace.out("%s: %s",e.getClass(),e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(r.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.RoleException e)
      {
        Trace.out("repository12201.RoleException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(r.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.StoreException e )
      {
        Trace.out("repository12201.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(r.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
    Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Role", err.toString());
    }
  }

  /*** OSUser ***/

  /**
   * Method to copy all users from the old repository to the new repository
   * @param oldUFact old OS user factory
   * @throws RepositoryException if there is an exception
   */
  public static void copyUsers12201(oracle.gridhome.repository12201.OSUserFactory oldUFact) throws RepositoryException
  {
    Trace.out("Copying users");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.OSUser> uList = null;
    
    try
    {
      uList = oldUFact.fetchAllUsers();
    }
    catch (oracle.gridhome.repository12201.OSUserException | oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.OSUser u : uList)
    {
      try
      {
        Trace.out("  User %s",u.toString());
        Version ver = u.getVersion();
        String creator = u.getCreator();
        Date date = u.getCreationTime();
        String name = u.getUserName();
        boolean builtIn = u.isBuiltIn();
        List<oracle.gridhome.repository12201.Role> oldRoles = u.getRoles();
        List<Role> roles = new ArrayList<Role>(oldRoles.size());
        // Roles are looked up in the new repository and are not created here. Roles must therefore
        // be copied first. A missing role raises EntityNotExistsException, which marks this user
        // as failed.
        for (oracle.gridhome.repository12201.Role r : oldRoles) roles.add(rFact.fetchRole(r.getRoleName()));
        String email = u.getEmailAddress();

        OSUser user;
        boolean newObj;

        try
        {
          Trace.out("    Fetching user");
          user = uFact.fetchUser(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building user");
          user = uFact.buildUser(name);
        }

        user.setCreator(creator);
        user.setBuiltIn(builtIn);
        user.setRoles(roles);
        user.setEmailAddress(email);

        if (newObj)
        {
          Trace.out("    Storing");
          uFact.storeUser(user);
          Trace.out("    Stored");
        }

        // The old version and creation time are written through updateUser after any initial
        // store.
        user.setVersion(ver);
        user.setCreationTime(date);
        
        Trace.out("    Updating");
        uFact.updateUser(user);
        Trace.out("    Updated");
      }
      catch (EntityAlreadyExistsException                        |
             EntityNotExistsException                            |
             oracle.gridhome.repository.OSUserException          |
             RepositoryException                                 |
             RoleException e)
      {
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(u.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.OSUserException e)
      {
        Trace.out("repository12201.OSUserException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(u.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.StoreException e )
      {
        Trace.out("repository12201.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(u.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
    Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "OSUser", err.toString());
    }
  }

  /*** Image  ***/

  /**
   * Method to copy all images from the old repository to the new repository
   * @param oldIFact old image factory
   * @throws RepositoryException if there is an exception
   */
  public static void copyImages12201(oracle.gridhome.repository12201.ImageFactory oldIFact) throws RepositoryException
  {
    Trace.out("Copying images");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.Image> iList = null;
    
    try
    {
      iList = oldIFact.fetchAllImages();
    }
    catch (oracle.gridhome.repository12201.ImageException | oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.Image i : iList)
    {
      try
      {
        Trace.out("  Image %s",i.toString());
        Version ver = i.getVersion();
        String creator = i.getCreator();
        Date date = i.getCreationTime();
        String name = i.getImageName();
        String site = i.getSiteName();
        List<String> patchList = i.getPatchesList();
        List<String> bugNumList = i.getBugNumbersList();
        boolean onACFS = i.isOnACFS();
        String prevImage = i.getPrevImage();
        String homePath = i.getHomePath();
        String enumStr = i.getImageState().toString();
        ImageState state = ImageState.getEnumMember(enumStr);
        enumStr = i.getImageType().toString();
        // The image type is looked up by the old type's name. A type missing from the new
        // repository fails this image.
        ImageType imgType = itFact.fetchImageType(enumStr);
        int size = i.getImageSize();
        String dg = i.getDiskGroup();
        String vol = i.getVolume();
        Version imgVer = i.getdbswVersion();
        // The owner is resolved by user name in the new repository, so users must already be
        // copied. The owner of the old image is dereferenced without a null check.
        OSUser owner = uFact.fetchUser(i.getOwner().getUserName());
        boolean complete = i.isComplete();
        String plat = i.getPlatform();
        List<oracle.gridhome.repository12201.Role> oldRoles = i.getRoles();
        List<Role> roles = new ArrayList<Role>(oldRoles.size());
        // Roles on an image must already exist in the new repository. A missing one fails the
        // whole image.
        for (oracle.gridhome.repository12201.Role r : oldRoles) roles.add(rFact.fetchRole(r.getRoleName()));
        List<ACE> aces = upgradeACEs12201(i.getACEList());
        EnumMap<OracleGroupsEnum,String> groups = i.getGroups();

        Image image;
        boolean newObj;

        try
        {
          Trace.out("    Fetching image");
          image = iFact.fetchImage(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building image");
          image = iFact.buildImage(name);
        }

        image.setCreator(creator);
        image.setSiteName(site);
        image.setRoles(roles);
        image.setACEList(aces);
        image.setPatchesList(patchList);
        image.setBugNumbersList(bugNumList);
        image.setIsOnACFS(onACFS);
        image.setPrevImage(prevImage);
        image.setHomePath(homePath);
        image.setImageState(state);
        image.setImageType(imgType);
        image.setImageSize(size);
        image.setDiskGroup(dg);
        image.setVolume(vol);

        // Images of the SOFTWARE base type get no database software version
        if (imgVer != null && (imgType == null || imgType.getBaseType() != BaseImageType.SOFTWARE)) image.setdbswVersion(imgVer);

        image.setOwner(owner);
        image.setComplete(complete);
        image.setPlatform(plat);
        image.setGroups(groups);

        if (newObj)
        {
          Trace.out("    Storing");
          iFact.storeImage(image);
          Trace.out("    Stored");
        }

        // The old version and creation time are written through updateImage after any initial
        // store.
        image.setVersion(ver);
        image.setCreationTime(date);
        
        Trace.out("    Updating");
        iFact.updateImage(image);
        Trace.out("    Updated");
      }
      catch (ACEException                                          |
             EntityAlreadyExistsException                          |
             EntityNotExistsException                              |
             ImageException                                        |
             ImageTypeException                                    |
             OSUserException                                       |
             RepositoryException                                   |
             RoleException e)
      {
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(i.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.ACEException |
              oracle.gridhome.repository12201.ImageException |
              oracle.gridhome.repository12201.OSUserException e )
      {
        // The cast relies on each of these old exception types extending
        // repository12201.StoreException.
        Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(i.toString());
        err.append(": ");
        err.append(((oracle.gridhome.repository12201.StoreException)e).getMessage());
      }
      catch ( oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(i.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
    Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Image", err.toString());
    }
  }

  /*** ImageSeries ***/

  /**
   * Method to copy all image series from the old repository to the new repository
   * @param oldISFact old image series factory
   * @throws RepositoryException if there is an exception
   */
  public static void copySeries12201(oracle.gridhome.repository12201.ImageSeriesFactory oldISFact) throws RepositoryException
  {
    Trace.out("Copying image series");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.ImageSeries> isList = null;
    
    try
    {
      isList = oldISFact.fetchAllImageSeries();
    }
    catch (oracle.gridhome.repository12201.ImageSeriesException | oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.ImageSeries is : isList)
    {
      try
      {
        Trace.out("  Image series %s",is.toString());
        Version ver = is.getVersion();
        String creator = is.getCreator();
        Date date = is.getCreationTime();
        String name = is.getSeriesName();
        // The series owner must already exist in the new repository, so users are copied before
        // series.
        OSUser owner = uFact.fetchUser(is.getOwner().getUserName());
        List<oracle.gridhome.repository12201.Image> oldImages = is.getImages();
        List<Image> images = new ArrayList<Image>(oldImages.size());
        // Member images are resolved by name in the new repository, so images must be copied
        // first. A missing image fails the series, and it is not skipped.
        for (oracle.gridhome.repository12201.Image i : oldImages) images.add(iFact.fetchImage(i.getImageName()));
        List<oracle.gridhome.repository12201.OSUser> oldUsers = is.getSubscribedUsers();
        List<OSUser> users = new ArrayList<OSUser>(oldUsers.size());
        // Subscribed users are resolved the same way, and any missing user fails the whole series.
        for (oracle.gridhome.repository12201.OSUser u : oldUsers) users.add(uFact.fetchUser(u.getUserName()));

        ImageSeries series;
        boolean newObj;

        try
        {
          Trace.out("    Fetching image series");
          series = isFact.fetchImageSeries(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building image series");
          series = isFact.buildImageSeries(name);
        }

        series.setCreator(creator);
        series.setOwner(owner);
        series.setImages(images);
        series.setSubscribedUsers(users);

        if (newObj)
        {
          Trace.out("    Storing");
          isFact.storeImageSeries(series);
          Trace.out("    Stored");
        }

        // The old version and creation time are written through updateImageSeries after any
        // initial store.
        series.setVersion(ver);
        series.setCreationTime(date);
        
        Trace.out("    Updating");
        isFact.updateImageSeries(series);
        Trace.out("    Updated");
      }
      catch (EntityAlreadyExistsException | 
             EntityNotExistsException     | 
             ImageException               |
             ImageSeriesException         | 
             OSUserException              | 
             RepositoryException e)
      {
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(is.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.ImageException |
              oracle.gridhome.repository12201.ImageSeriesException |
              oracle.gridhome.repository12201.OSUserException e)
      {
        // The cast relies on each of these old exception types extending
        // repository12201.StoreException.
        Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(is.toString());
        err.append(": ");
        err.append(((oracle.gridhome.repository12201.StoreException)e).getMessage());
      }
      catch ( oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(is.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
    Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageSeries", err.toString());
    }
  }
}
