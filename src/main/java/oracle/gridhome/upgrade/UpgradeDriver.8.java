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
import oracle.gridhome.repository12102.Image;
import oracle.gridhome.repository12102.ImageSeries;
import oracle.gridhome.repository12102.OSUser;
import oracle.gridhome.repository12102.Privilege;
import oracle.gridhome.repository12102.Role;
import oracle.gridhome.repository12102.StoreException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Class to drive upgrading the repository.
 */
public class UpgradeDriver {
  /**
   * Target repository factories shared by every copy method. They start out null and every copy
   * method dereferences them, so all of them must be assigned before any copy runs.
   */
  private static RoleFactory rFact = null;
  private static OSUserFactory uFact = null;
  private static ImageFactory iFact = null;
  private static ImageSeriesFactory isFact = null;
  private static ImageTypeFactory itFact = null;

  /**************************************************************************/
  /******************************** 18c types *******************************/
  /**************************************************************************/

  public static void copyRoles18(oracle.gridhome.repository18.RoleFactory  oldRFact)
                          throws RepositoryException
  {
    // Copies every 18c role into the current repository, matched by role name. Existing roles are
    // refreshed rather than duplicated, so running the copy again is harmless. A failure on one
    // role is recorded and the loop moves on, and all failures are thrown together at the end. An
    // empty source list copies nothing and throws nothing.
    Trace.out("Copying roles");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.Role> rList = null;
    try {
      rList = oldRFact.fetchAllRoles();
    } catch (oracle.gridhome.repository18.RepositoryException
           | oracle.gridhome.repository18.RoleException e) {
      // Both caught types are read as StoreException to get the message. If the source cannot be
      // listed, the whole copy stops before anything is written.
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository18.Role r : rList) {
      try {
        Trace.out("  Role %s",r.toString());
        Version     ver     = r.getVersion();
        String      creator = r.getCreator();
        Date        date    = r.getCreationTime();
        String      name    = r.getRoleName();

        List<oracle.gridhome.repository18.Role> oldPRoles = r.getParentRoles();
        List<oracle.gridhome.repository18.Role> oldRoles  = r.getRoles();
        List<oracle.gridhome.repository18.Privilege> oldPrivs = r.getPrivileges();
        List<oracle.gridhome.repository.Role> pRoles = new ArrayList<>(oldPRoles.size());
        List<oracle.gridhome.repository.Role> roles  = new ArrayList<>(oldRoles.size());
        List<oracle.gridhome.repository.Privilege> privs = new ArrayList<>(oldPrivs.size());

        // A parent role that is not in the target yet is stored as a bare placeholder, so roles
        // can be copied in any order. When the loop later reaches that role, the fetch below finds
        // the placeholder and the update fills it in.
        for (oracle.gridhome.repository18.Role pR : oldPRoles) {
          oracle.gridhome.repository.Role auxRole;
          try {
            auxRole = rFact.fetchRole(pR.getRoleName());
          } catch (EntityNotExistsException e) {
            auxRole = rFact.buildRole(pR.getRoleName());
            rFact.storeRole(auxRole);
          }
          pRoles.add(auxRole);
        }

        // Member roles follow the same placeholder rule as parent roles.
        for (oracle.gridhome.repository18.Role rl : oldRoles) {
          oracle.gridhome.repository.Role auxRole;
          try {
            auxRole = rFact.fetchRole(rl.getRoleName());
          } catch (EntityNotExistsException e) {
            auxRole = rFact.buildRole(rl.getRoleName());
            rFact.storeRole(auxRole);
          }
          roles.add(auxRole);
        }

        // Privileges carry over by enum member name, so the names must match in both versions.
        for (oracle.gridhome.repository18.Privilege p : oldPrivs) {
          String enumStr = p.toString();
          privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
        }

        // All references are resolved before the target role is fetched or built. A failed lookup
        // therefore leaves no entry for this role itself, though placeholders stored above remain.
        oracle.gridhome.repository.Role role;
        boolean newObj;
        try {
          Trace.out("    Fetching role");
          role = rFact.fetchRole(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building role");
          role = rFact.buildRole(name);
        }

        role.setCreator(creator);
        role.setParentRoles(pRoles);
        role.setRoles(roles);
        role.setPrivileges(privs);

        // Only new roles are stored; existing ones change through the update below.
        if (newObj) {
          Trace.out("    Storing");
          rFact.storeRole(role);
          Trace.out("    Stored");
        }
        // Version and creation time are set after the store, so the update writes the source
        // values for new and existing roles alike.
        role.setVersion(ver);
        role.setCreationTime(date);
        Trace.out("    Updating");
        rFact.updateRole(role);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | RepositoryException
               | RoleException
               | oracle.gridhome.repository18.ACEException e) {
        Trace.out("%s: %s",e.getClass(),e.getMessage());
        // The entry is labelled with the source object's text, so it identifies the role even when
        // the failure happened in the target.
        err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.RoleException e) {
        Trace.out("repository18.RoleException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
      }
    }
    // One line per failed role, joined into a single UPG_FAILED error.
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Role", err.toString());
    }
  }

  public static void copyUsers18(oracle.gridhome.repository18.OSUserFactory  oldUFact)
                          throws RepositoryException
  {
    // Copies users by user name. Roles are fetched here, never created, so copyRoles18 must run
    // first. A user whose role is missing is reported and not copied.
    Trace.out("Copying users");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.OSUser> uList = null;
    try {
      uList = oldUFact.fetchAllUsers();
    } catch (oracle.gridhome.repository18.OSUserException
            | oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository18.OSUser u : uList) {
      try {
        Trace.out("  User %s",u.toString());
        Version     ver     = u.getVersion();
        String      creator = u.getCreator();
        Date        date    = u.getCreationTime();
        String      name    = u.getUserName();
        boolean     builtIn = u.isBuiltIn();

        List<oracle.gridhome.repository18.Role> oldRoles = u.getRoles();
        List<oracle.gridhome.repository.Role> roles = new ArrayList<>(oldRoles.size());
        for (oracle.gridhome.repository18.Role r : oldRoles) {
          // Unlike copyRoles18, a missing role is an error here, not a placeholder.
          roles.add(rFact.fetchRole(r.getRoleName()));
        }
        String email = u.getEmailAddress();
        String rhpUsr = u.getRHPUserName();
        boolean isRestUsr = u.isRestUser();

        oracle.gridhome.repository.OSUser user;
        boolean newObj;
        try {
          Trace.out("    Fetching user");
          user = uFact.fetchUser(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building user");
          user = uFact.buildUser(name);
        }

        user.setCreator(creator);
        user.setBuiltIn(builtIn);
        user.setRoles(roles);
        user.setEmailAddress(email);
        user.setRHPUserName(rhpUsr);
        user.setRestUser(isRestUsr);

        // As with roles, only new users are stored. Version and creation time are applied
        // afterwards so that the update keeps the source values.
        if (newObj) {
          Trace.out("    Storing");
          uFact.storeUser(user);
          Trace.out("    Stored");
        }
        user.setVersion(ver);
        user.setCreationTime(date);
        Trace.out("    Updating");
        uFact.updateUser(user);
        Trace.out("    Updated");
      } catch (EntityAlreadyExistsException | EntityNotExistsException | OSUserException
               | RepositoryException | RoleException e) {
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.OSUserException e) {
        Trace.out("repository18.OSUserException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "OSUser", err.toString());
    }
  }

  public static void copyImages18(oracle.gridhome.repository18.ImageFactory  oldIFact)
                          throws RepositoryException
  {
    // Copies images by image name. Image types, owners and roles are fetched, never created, so
    // they must already exist in the target. Run this after copyRoles18 and copyUsers18. A missing
    // reference fails only that image.
    Trace.out("Copying images");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.Image> iList = null;
    try {
      iList = oldIFact.fetchAllImages();
    } catch (oracle.gridhome.repository18.ImageException
            | oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository18.Image i : iList) {
      try {
        Trace.out("  Image %s",i.toString());
        Version         ver        = i.getVersion();
        String          creator    = i.getCreator();
        Date            date       = i.getCreationTime();
        String          name       = i.getImageName();
        String          site       = i.getSiteName();
        List<String>    patchList  = i.getPatchesList();
        List<String>    bugNumList = i.getBugNumbersList();
        boolean         onACFS     = i.isOnACFS();
        String          prevImage  = i.getPrevImage();
        String          homePath   = i.getHomePath();
        // Image state carries over by enum member name. Image type is looked up in the target by
        // name.
        String          enumStr    = i.getImageState().toString();
        ImageState      state      = ImageState.getEnumMember(enumStr);
        enumStr           = ((Object)i.getImageType()).toString();
        ImageType       imgType    = itFact.fetchImageType(enumStr);
        int             size       = i.getImageSize();
        String          dg         = i.getDiskGroup();
        String          vol        = i.getVolume();
        Version         imgVer     = i.getdbswVersion();
        // The owner is matched by user name, so that user must already have been copied.
        oracle.gridhome.repository.OSUser owner = uFact.fetchUser(i.getOwner().getUserName());
        boolean         complete   = i.isComplete();
        String          plat       = i.getPlatform();
        List<oracle.gridhome.repository18.Role> oldRoles = i.getRoles();
        List<oracle.gridhome.repository.Role> roles = new ArrayList<>(oldRoles.size());
        for (oracle.gridhome.repository18.Role r : oldRoles) {
          roles.add(rFact.fetchRole(r.getRoleName()));
        }
        // ACE lists are converted with upgradeACEs18; its exceptions fail only this image.
        List<oracle.gridhome.repository.ACE> aces = upgradeACEs18(i.getACEList());
        EnumMap<OracleGroupsEnum, String> groups =  i.getGroups() ;
        String origSite = i.getInstantiatedFromSite();
        boolean markedForDelete = i.isMarkedForDelete();
        String engrSysVer = i.getImgVersion();

        oracle.gridhome.repository.Image image;
        boolean newObj;
        try {
          Trace.out("    Fetching image");
          image = iFact.fetchImage(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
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
        // The dbsw version is copied only when it is present and the type is unknown or not based
        // on SOFTWARE. Otherwise a new image gets none and an existing image keeps its own.
        if (imgVer != null && (imgType == null || imgType.getBaseType() != BaseImageType.SOFTWARE)) {
          image.setdbswVersion(imgVer);
        }
        image.setOwner(owner);
        image.setComplete(complete);
        image.setPlatform(plat);
        image.setGroups(groups);
        image.setInstantiatedFromSite(origSite);
        image.setIsMarkedForDelete(markedForDelete);
        image.setImgVersion(engrSysVer);

        // Only new images are stored. Version and creation time are set afterwards so that the
        // update writes the source values.
        if (newObj) {
          Trace.out("    Storing");
          iFact.storeImage(image);
          Trace.out("    Stored");
        }
        image.setVersion(ver);
        image.setCreationTime(date);
        Trace.out("    Updating");
        iFact.updateImage(image);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException | ImageException
                 | ImageTypeException | OSUserException
               | RepositoryException | RoleException e) {
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.ACEException
              | oracle.gridhome.repository18.ImageException
              | oracle.gridhome.repository18.OSUserException e) {
        // These source exceptions are read as StoreException for the message.
        Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ").append(((oracle.gridhome.repository18.StoreException)e).getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ").append(e.getMessage());
      }
    }
    // One line per failed image, joined into a single UPG_FAILED error.
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Image", err.toString());
    }
  }

  public static void copySeries18(oracle.gridhome.repository18.ImageSeriesFactory  oldISFact)
                          throws RepositoryException
  {
    // Copies image series by series name. Member images, subscribed users and the owner are
    // fetched, never created, so this must run after copyImages18 and copyUsers18. A single
    // missing image or user fails the whole series.
    Trace.out("Copying image series");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.ImageSeries> isList = null;
    try {
      isList = oldISFact.fetchAllImageSeries();
    } catch (oracle.gridhome.repository18.ImageSeriesException
           | oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository18.ImageSeries is : isList) {
      try {
        Trace.out("  Image series %s",is.toString());
        Version ver      = is.getVersion();
        String creator   = is.getCreator();
        Date date        = is.getCreationTime();
        String name      = is.getSeriesName();
        oracle.gridhome.repository.OSUser owner    = uFact.fetchUser(is.getOwner().getUserName());

        List<ACE> aces = upgradeACEs18(is.getACEList());
        List<oracle.gridhome.repository18.Image> oldImages = is.getImages();
        List<oracle.gridhome.repository.Image> images = new ArrayList<>(oldImages.size());
        // Member images are fetched in their source order.
        for (oracle.gridhome.repository18.Image i : oldImages) {
          images.add(iFact.fetchImage(i.getImageName()));
        }
        List<oracle.gridhome.repository18.OSUser> oldUsers  = is.getSubscribedUsers();
        List<oracle.gridhome.repository.OSUser> users = new ArrayList<>(oldUsers.size());
        for (oracle.gridhome.repository18.OSUser u : oldUsers) {
          users.add(uFact.fetchUser(u.getUserName()));
        }

        oracle.gridhome.repository.ImageSeries series;
        boolean newObj;
        try {
          Trace.out("    Fetching image series");
          series = isFact.fetchImageSeries(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building image series");
          series = isFact.buildImageSeries(name);
        }

        series.setCreator(creator);
        series.setOwner(owner);
        series.setImages(images);
        series.setSubscribedUsers(users);
        series.setACEList(aces);

        // Only new series are stored. Version and creation time are set afterwards so that the
        // update writes the source values.
        if (newObj) {
          Trace.out("    Storing");
          isFact.storeImageSeries(series);
          Trace.out("    Stored");
        }
        series.setVersion(ver);
        series.setCreationTime(date);
        Trace.out("    Updating");
        isFact.updateImageSeries(series);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException
               | ImageException | ImageSeriesException | OSUserException
               | RepositoryException e) {
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.ImageException
              | oracle.gridhome.repository18.ImageSeriesException
              | oracle.gridhome.repository18.OSUserException e) {
        // These source exceptions are read as StoreException for the message.
        Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ").append(((oracle.gridhome.repository18.StoreException)e).getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ").append(e.getMessage());
      }
    }
    // One line per failed series, joined into a single UPG_FAILED error.
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageSeries", err.toString());
    }
  }

}
