package oracle.gridhome.upgrade;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageState;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.TargetType;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.repository12102.Image;
import oracle.gridhome.repository12102.ImageSeries;
import oracle.gridhome.repository12102.OSUser;
import oracle.gridhome.repository12102.Privilege;
import oracle.gridhome.repository12102.Role;
import oracle.gridhome.repository12102.StoreException;
import oracle.gridhome.repository12102.WorkingCopy;
import oracle.gridhome.repository12102.WorkingCopyException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Copies roles, OS users, images, image series and working copies from an older repository into
 * the current one. The order matters: users, images and working copies look up roles and users by
 * name, and series look up images and users. These are never created on the fly, so roles must be
 * copied first, then users, then images, and series and working copies last.
 */
public class UpgradeDriver {

  /**
   * Every copy method calls these factories without a null check, so all of them must be assigned
   * before any copy method runs. Otherwise the first call through a null factory throws
   * NullPointerException.
   */
  private static RoleFactory rFact = null;
  private static OSUserFactory uFact = null;
  private static ImageFactory iFact = null;
  private static ImageSeriesFactory isFact = null;
  private static WorkingCopyFactory wcFact = null;
  private static ImageTypeFactory itFact = null;

  /**
   * This method copies roles from an older repository into the current repository.
   * @param oldRFact - RoleFactory object of the older repository
   * @throws RepositoryException - If an error occurs
   */
  public static void copyRoles12102(
                          oracle.gridhome.repository12102.RoleFactory oldRFact)  
                         throws RepositoryException
  {
    Trace.out("Copying roles");

    StringBuilder err = new StringBuilder("");

    List<Role> rList = null;
    try
    {
      // If the old roles cannot be listed, the copy stops before anything is written. Only the
      // message is carried into the new exception.
      rList = oldRFact.fetchAllRoles();
    } catch(oracle.gridhome.repository12102.EntityNotExistsException | 
            oracle.gridhome.repository12102.RepositoryException  | 
            oracle.gridhome.repository12102.RoleException e) {
      // This cast works only because each caught 12102 exception type is a StoreException.
      Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }

    // Each role is copied on its own. A failure is recorded in err and the loop moves on, so roles
    // copied before or after a failing one stay written.
    for (Role r : rList)
    {
      try {
        Trace.out("  Role %s", r.toString());
        Version ver = r.getVersion();
        String creator = r.getCreator();
        Date date = r.getCreationTime();
        String name = r.getRoleName();
        List<Role> oldPRoles = r.getParentRoles();
        List<Role> oldRoles = r.getRoles();
        List<Privilege> oldPrivs = r.getPrivileges();

        // Build lists accordingly
        List<oracle.gridhome.repository.Role> pRoles =
          new ArrayList<oracle.gridhome.repository.Role>(oldPRoles.size());
        List<oracle.gridhome.repository.Role> roles = 
          new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        List<oracle.gridhome.repository.Privilege> privs = 
          new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());
        // Referenced roles are looked up by name. Any that do not exist yet are stored as bare
        // roles so the references can resolve. When the loop later reaches such a role, the fetch
        // below finds it and its attributes are filled in by update.
        for (Role pR : oldPRoles)
        {
          String auxName = pR.getRoleName();
          oracle.gridhome.repository.Role auxRole;
          try {
            auxRole = rFact.fetchRole(auxName);
          } catch (EntityNotExistsException e) {
            // Create the role and add to the list
            auxRole = rFact.buildRole(auxName);
            rFact.storeRole(auxRole);
          }
          pRoles.add(auxRole);
        }
        for (Role rl : oldRoles)
        {
          String auxName = rl.getRoleName();
          oracle.gridhome.repository.Role auxRole;
          try {
            auxRole = rFact.fetchRole(auxName);
          } catch (EntityNotExistsException e) {
            // Create the role and add to the list
            auxRole = rFact.buildRole(auxName);
            rFact.storeRole(auxRole);
          }
          roles.add(auxRole);
        }
        // Privileges are matched to the current enum by name, so each old privilege name must also
        // exist in the current Privilege enum.
        for (Privilege p : oldPrivs)
        {
          String enumStr = p.toString();
          privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
        }

        // Check if the role exists
        oracle.gridhome.repository.Role role;
        boolean newObj;
        try {
          Trace.out("    Fetching role");
          // Roles created in the loops above (for example, a role that lists itself as a parent)
          // can already exist here even if they were absent at the start. They are then updated
          // rather than stored a second time. A rerun of the copy also takes this path, so nothing
          // is duplicated.
          role = rFact.fetchRole (name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e)
             {
               newObj = true;
               Trace.out("    Building role");
               role = rFact.buildRole(name);
             }

        // Set all attributes; store the role if it is new
        role.setCreator (creator);
        role.setParentRoles (pRoles);
        role.setRoles (roles);
        role.setPrivileges (privs);
        if (newObj)
        {
          Trace.out("    Storing");
          rFact.storeRole (role);
          Trace.out("    Stored");
        }

        // Correct version and creation time
        role.setVersion (ver);
        role.setCreationTime (date);
        Trace.out("    Updating");
        rFact.updateRole (role);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | RepositoryException | 
               RoleException | oracle.gridhome.repository12102.ACEException e) {
          Trace.out("%s: %s", e.getClass(), e.getMessage());
          // Each entry starts with a line separator, so the combined message begins with one.
          // Example: two failing roles give a separator, the first role and its message, then a
          // separator, the second role and its message.
          err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
      } catch (StoreException e) {
          Trace.out("repository12102.StoreException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
      }
    }

    // An empty err means every role was copied. Otherwise, one exception reports all failures
    // together, after every role has been tried.
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Role", err.toString());
    }
  }

  /**
   * This method copies OS users from an older repository into 
   * the current repository.
   * @param oldUFact - OSUserFactory object of the older repository
   * @throws RepositoryException - If an error occurs
   */
  public static void copyUsers12102(
                          oracle.gridhome.repository12102.OSUserFactory oldUFact)  
                         throws RepositoryException
  {
    Trace.out("Copying users");

    StringBuilder err = new StringBuilder("");

    List<OSUser> uList = null;
    try
    {
      // Failing to list the old users aborts the copy before any user is written.
      uList = oldUFact.fetchAllUsers();
    } catch(oracle.gridhome.repository12102.OSUserException | 
            oracle.gridhome.repository12102.RepositoryException e) {
      Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }

    for (OSUser u : uList)
    {
      try {
        Trace.out("  User %s", u.toString());
        Version ver = u.getVersion();
        String creator = u.getCreator();
        Date date = u.getCreationTime();
        String name = u.getUserName();
        boolean builtIn = u.isBuiltIn();
        List<Role> oldRoles = u.getRoles();

        // Build the roles list
        List<oracle.gridhome.repository.Role> roles = 
          new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        // Roles are only fetched here, never created. A role missing from the current repository
        // throws EntityNotExistsException, and that user is recorded as failed.
        for (Role r : oldRoles)
          roles.add(rFact.fetchRole(r.getRoleName()));

        // Check if the user exists
        oracle.gridhome.repository.OSUser user;
        boolean newObj;
        try {
          Trace.out("    Fetching user");
          // An EntityNotExistsException from the role lookups above is caught by the outer
          // handler, not here. Only a missing user leads to building a new one.
          user = uFact.fetchUser(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e)
             {
               newObj = true;
               Trace.out("    Building user");
               user = uFact.buildUser(name);
             }

        // Set all attributes; store the user if it is new
        user.setCreator (creator);
        user.setBuiltIn (builtIn);
        user.setRoles (roles);
        if (newObj)
        {
          Trace.out("    Storing");
          uFact.storeUser (user);
          Trace.out("    Stored");
        }

        // Correct version and creation time
        user.setVersion (ver);
        user.setCreationTime (date);
        Trace.out("    Updating");
        uFact.updateUser (user);
        Trace.out("    Updated");
      } catch (EntityAlreadyExistsException | EntityNotExistsException | OSUserException |
               RepositoryException | RoleException e) {
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository12102.OSUserException e) {
          Trace.out("repository12102.OSUserException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      } catch (StoreException e) {
          Trace.out("repository12102.StoreException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      }
    }

    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "OSUser", err.toString());
    }
  }

  /**
   * This method copies images from an older repository into 
   * the current repository.
   * @param oldIFact - ImageFactory object of the older repository
   * @throws RepositoryException - If an error occurs
   */
  public static void copyImages12102(
                          oracle.gridhome.repository12102.ImageFactory oldIFact)  
                         throws RepositoryException
  {
    Trace.out("Copying images");

    StringBuilder err = new StringBuilder("");

    List<Image> iList = null;
    try
    {
      // Failing to list the old images aborts the copy before any image is written.
      iList = oldIFact.fetchAllImages();
    } catch(oracle.gridhome.repository12102.ImageException | 
            oracle.gridhome.repository12102.RepositoryException e) {
      Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }

    for (Image i : iList)
    {
      try {
        Trace.out("  Image %s", i.toString());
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
        // The image type is resolved through itFact by the old type's name. A failed lookup counts
        // as a failure of this image only.
        ImageType imgType = itFact.fetchImageType(enumStr); 
        int size = i.getImageSize();
        String dg = i.getDiskGroup();
        String vol = i.getVolume();
        // A null dbsw version is not copied, so an image that already exists keeps its current
        // value.
        Version imgVer = i.getdbswVersion();
        // The owner must already exist in the current repository. It is fetched, not created, so
        // users have to be copied before images.
        oracle.gridhome.repository.OSUser owner = 
                                       uFact.fetchUser(i.getOwner().getUserName());
        boolean complete = i.isComplete();
        String plat = i.getPlatform();
        List<Role> oldRoles = i.getRoles();

        // Build the roles list
        List<oracle.gridhome.repository.Role> roles = 
          new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        for (Role r : oldRoles)
          roles.add(rFact.fetchRole(r.getRoleName()));

        // Build the ACE list
        List<ACE> aces = upgradeACEs12102(i.getACEList());
        
        // Check if the image exists
        oracle.gridhome.repository.Image image;
        boolean newObj;
        try {
          Trace.out("    Fetching image");
          image = iFact.fetchImage(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e)
             {
               newObj = true;
               Trace.out("    Building image");
               image = iFact.buildImage(name);
             }

        // Set all attributes; store the image if it is new
        image.setCreator       (creator);
        image.setSiteName      (site);
        image.setRoles         (roles);
        image.setACEList       (aces);
        image.setPatchesList   (patchList);
        image.setBugNumbersList(bugNumList);
        image.setIsOnACFS      (onACFS);
        image.setPrevImage     (prevImage);
        image.setHomePath      (homePath);
        image.setImageState    (state);
        image.setImageType     (imgType);
        image.setImageSize     (size);
        image.setDiskGroup     (dg);
        image.setVolume        (vol);
        // The dbsw version is carried over only for images not of SOFTWARE type
        if (imgVer != null && i.getImageType() != oracle.gridhome.repository12102.ImageType.SOFTWARE)
          image.setdbswVersion (imgVer);
        image.setOwner         (owner);
        image.setComplete      (complete);
        image.setPlatform      (plat);

        if (newObj)
        {
          Trace.out("    Storing");
          iFact.storeImage (image);
          Trace.out("    Stored");
        }

        // Correct version and creation time
        image.setVersion (ver);
        image.setCreationTime (date);
        Trace.out("    Updating");
        iFact.updateImage (image);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException | 
               ImageException  | ImageTypeException   | OSUserException |
               RepositoryException | RoleException e) {
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository12102.ACEException |
               oracle.gridhome.repository12102.ImageException |
               oracle.gridhome.repository12102.OSUserException e) {
          // These 12102 exception types are read through StoreException for their message.
          Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
          err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ")
             .append(((StoreException)e).getMessage());
      } catch (StoreException e) {
          Trace.out("repository12102.StoreException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ").append(e.getMessage());
      }
    }

    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Image", err.toString());
    }
  }

  /**
   * This method copies image series from an older repository into 
   * the current repository.
   * @param oldISFact - ImageSeriesFactory object of the older repository
   * @throws RepositoryException - If an error occurs
   */
  public static void copySeries12102(
                          oracle.gridhome.repository12102.ImageSeriesFactory oldISFact)  
                         throws RepositoryException
  {
    Trace.out("Copying image series");

    StringBuilder err = new StringBuilder("");

    List<ImageSeries> isList = null;
    try
    {
      // Failing to list the old series aborts the copy before any series is written.
      isList = oldISFact.fetchAllImageSeries();
    } catch(oracle.gridhome.repository12102.ImageSeriesException | 
            oracle.gridhome.repository12102.RepositoryException e) {
      Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }

    for (ImageSeries is : isList)
    {
      try {
        Trace.out("  Image series %s", is.toString());
        Version ver = is.getVersion();
        String creator = is.getCreator();
        Date date = is.getCreationTime();
        String name = is.getSeriesName();
        oracle.gridhome.repository.OSUser owner = uFact.fetchUser(is.getOwner().getUserName());
        List<Image> oldImages = is.getImages();

        // Build the images list
        List<oracle.gridhome.repository.Image> images = 
          new ArrayList<oracle.gridhome.repository.Image>(oldImages.size());
        // Member images and subscribed users are only fetched. A series that refers to an image or
        // user missing from the current repository is recorded as failed, and nothing of it is
        // written.
        for (Image i : oldImages)
          images.add(iFact.fetchImage(i.getImageName()));

        // Build the subscribers list
        List<OSUser> oldUsers = is.getSubscribedUsers();
        List<oracle.gridhome.repository.OSUser> users =
          new ArrayList<oracle.gridhome.repository.OSUser>(oldUsers.size());
        for (OSUser u : oldUsers)
          users.add(uFact.fetchUser(u.getUserName()));

        // Check if the image series exists
        oracle.gridhome.repository.ImageSeries series;
        boolean newObj;
        try {
          Trace.out("    Fetching image series");
          series = isFact.fetchImageSeries(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e)
             {
              newObj = true;
              Trace.out("    Building image series");
              series = isFact.buildImageSeries(name);
             }

        // Set all attributes; store the image series if it is new
        series.setCreator        (creator);
        series.setOwner          (owner);
        series.setImages         (images);
        series.setSubscribedUsers(users);

        if (newObj)
        {
          Trace.out("    Storing");
          isFact.storeImageSeries (series);
          Trace.out("    Stored");
        }

        // Correct version and creation time
        series.setVersion (ver);
        series.setCreationTime (date);
        Trace.out("    Updating");
        isFact.updateImageSeries (series);
        Trace.out("    Updated");
      } catch (EntityAlreadyExistsException | EntityNotExistsException | ImageException |
               ImageSeriesException | OSUserException | RepositoryException e)
      {
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository12102.ImageException |
               oracle.gridhome.repository12102.ImageSeriesException |
               oracle.gridhome.repository12102.OSUserException e) {
          Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
          err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ")
             .append(((StoreException)e).getMessage());
      } catch (StoreException e) {
          Trace.out("repository12102.StoreException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ").append(e.getMessage());
      }
    }

    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageSeries", err.toString());
    }
  }

  /**
   * This method copies working copies from an older repository into 
   * the current repository.
   * @param oldWCFact - WorkingCopyFactory object of the older repository
   * @throws RepositoryException - If an error occurs
   */
  public static void copyWorkingCopies12102(
                          oracle.gridhome.repository12102.WorkingCopyFactory oldWCFact)  
                         throws RepositoryException
  {
    Trace.out("Copying working copies");

    StringBuilder err = new StringBuilder("");

    List<WorkingCopy> wcList = null;
    String rhpsCluName;

    try {
      wcList = oldWCFact.fetchAllWorkingCopies();
      // The cluster name is read once, before the loop. Failing to read it, or failing to list the
      // old working copies, aborts the copy before anything is written.
      rhpsCluName = (new ClusterUtil()).getClusterName();
    } catch (ClusterUtilException | 
             oracle.gridhome.repository12102.RepositoryException | 
             WorkingCopyException e) {
      Trace.out("%s: %s", e.getClass(), e.getMessage());
      throw new RepositoryException(e.getMessage());
    }

    for (WorkingCopy wc : wcList)
    {
      try {
        Trace.out("  Working copy %s", wc.toString());
        Version ver = wc.getVersion();
        String creator = wc.getCreator();
        Date date = wc.getCreationTime();
        String name = wc.getWorkingCopyName();
        oracle.gridhome.repository.OSUser owner=uFact.fetchUser(wc.getOwner()
                                                           .getUserName());
        // The site is compared with this cluster's name below. When they match, the target is left
        // as the fetched or newly built working copy has it.
        String site = wc.getSiteName();
        boolean onACFS = wc.isOnACFS();
        String imgName = wc.getImageName();
        String homePath = wc.getHomePath();
        String serverPath = wc.getServerPath();
        String clientPath = wc.getClientPath();
        int size = wc.getWorkingCopySize();
        String dg = wc.getDiskGroup();
        String vol = wc.getVolume();
        String obase = wc.getOBase();
        String mntPath = wc.getMntPath();
        boolean complete = wc.isComplete();
        String enumStr = wc.getStorageType().toString();
        StorageType sType = StorageType.getEnumMember(enumStr);
        String clientDG = wc.getClientDiskGroup();
        String clientVol = wc.getClientVolume();
        boolean clientOnACFS = wc.isClientOnACFS();
        boolean shared = wc.isShared();
        List<Role> oldRoles = wc.getRoles();

        // Build the roles list
        List<oracle.gridhome.repository.Role> roles = 
          new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        // Roles and the owner are fetched, never created, so working copies depend on roles and
        // users being copied first.
        for (Role r : oldRoles)
          roles.add(rFact.fetchRole(r.getRoleName()));

        // Build the ACE list
        List<ACE> aces = upgradeACEs12102(wc.getACEList());
        
        // Check if the working copy exists
        oracle.gridhome.repository.WorkingCopy workingCopy;
        boolean newObj;
        try {
          Trace.out("    Fetching working copy");
          workingCopy = wcFact.fetchWorkingCopy(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e)
             {
               newObj = true;
               Trace.out("    Building working copy");
               workingCopy = wcFact.buildWorkingCopy(name);
             }

        // Set all attributes; store the working copy if it is new
        workingCopy.setCreator            (creator);
        workingCopy.setOwner              (owner);
        workingCopy.setSiteName           (site);
        // Working copies on a site other than this cluster are marked standalone
        if (!site.equals(rhpsCluName))
          workingCopy.setTarget            (TargetType.STANDALONE.toString());
        workingCopy.setRoles              (roles);
        workingCopy.setIsOnACFS           (onACFS);
        workingCopy.setImageName          (imgName);
        workingCopy.setHomePath           (homePath);
        workingCopy.setServerPath         (serverPath);
        workingCopy.setClientPath         (clientPath);
        workingCopy.setWorkingCopySize    (size);
        workingCopy.setDiskGroup          (dg);
        workingCopy.setVolume             (vol);
        workingCopy.setACEList            (aces);
        workingCopy.setOBase              (obase);
        workingCopy.setMntPath            (mntPath);
        workingCopy.setComplete           (complete);
        workingCopy.setStorageType        (sType);
        workingCopy.setClientDiskGroup    (clientDG);
        workingCopy.setClientVolume       (clientVol);
        workingCopy.setClientOnACFS       (clientOnACFS);
        workingCopy.setShared             (shared);

        // Only working copies not found by name are stored. Ones that already exist are changed in
        // place by the update below.
        if (newObj)
        {
          Trace.out("    Storing");
          wcFact.storeWorkingCopy (workingCopy);
          Trace.out("    Stored");
        }

        // Correct version and creation time
        workingCopy.setVersion (ver);
        workingCopy.setCreationTime (date);
        Trace.out("    Updating");
        wcFact.updateWorkingCopy (workingCopy);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException |
               OSUserException | RepositoryException|RoleException|
               oracle.gridhome.repository.WorkingCopyException e)
      {
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository12102.ACEException |
               oracle.gridhome.repository12102.OSUserException |
               WorkingCopyException e) {
          Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
          err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
             .append(((StoreException)e).getMessage());
      } catch (StoreException e) {
          Trace.out("repository12102.StoreException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ").append(e.getMessage());
      }
    }

    // Failures for all working copies are reported together, once every working copy has been
    // tried. The successful ones are not undone.
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "WorkingCopy", err.toString());
    }
  }

}
