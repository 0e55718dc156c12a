package oracle.gridhome.upgrade;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.AuditFactory;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionFactory;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Upgrade repository from an old version.
 */
public class UpgradeDriver {

  /**
   * These factories start null and must be assigned before any copy method runs, since every copy
   * reads and writes the new repository through them.
   */
  private static RoleFactory rFact = null;
  private static OSUserFactory uFact = null;
  private static WorkingCopyFactory wcFact = null;
  private static AuditFactory auFact = null;
  private static ImageTypeFactory itFact = null;
  private static UserActionFactory uaFact = null;

  /**
   * Upgrades working copies from the previous repository
   *
   * @param oldWCFact the old working copy factory
   */
  public static void copyWorkingCopies18(oracle.gridhome.repository18.WorkingCopyFactory oldWCFact)
  throws RepositoryException
  {
    Trace.out("Copying working copies");
    // Per-item failures are collected here and the loop goes on, so one bad item does not stop the
    // others; items already written stay written.
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.WorkingCopy> wcList = null;
    try {
      // A failure to list the old working copies aborts the whole copy before any item is written.
      wcList = oldWCFact.fetchAllWorkingCopies();

    } catch (oracle.gridhome.repository18.RepositoryException |
             oracle.gridhome.repository18.WorkingCopyException e) {
      // The caught old-repository exceptions are read through StoreException to get their message.
      Trace.out("%s: %s", new Object[]{e.getClass(),
        ((oracle.gridhome.repository18.StoreException) e).getMessage()});
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException) e).getMessage());
    }
    for (oracle.gridhome.repository18.WorkingCopy wc: wcList) {
      try {
        Trace.out("  Working copy %s", wc.toString());
        Version ver = wc.getVersion();
        String creator = wc.getCreator();
        Date date = wc.getCreationTime();
        String name = wc.getWorkingCopyName();
        // The owner is looked up by user name in the new repository; if that user is absent, this
        // working copy fails and is reported.
        oracle.gridhome.repository.OSUser owner = uFact.fetchUser(wc.getOwner().getUserName());
        String site = wc.getSiteName();
        boolean onACFS = wc.isOnACFS();
        String imgName = wc.getImageName();
        String homePath = wc.getHomePath();
        String serverPath = wc.getServerPath();
        String clientPath = wc.getClientPath();
        int size = wc.getWorkingCopySize();
        EnumMap<OracleGroupsEnum, String> groups = wc.getGroups();
        String dg = wc.getDiskGroup();
        String vol = wc.getVolume();
        String obase = wc.getOBase();
        String oraInv = wc.getOraInventory();
        String mntPath = wc.getMntPath();
        boolean complete = wc.isComplete();
        // Storage types are converted between the old and new enums by member name, so both enums
        // must use the same names.
        String enumStr = wc.getStorageType().toString();
        StorageType sType = StorageType.getEnumMember(enumStr);
        String clientDG = wc.getClientDiskGroup();
        String clientVol = wc.getClientVolume();
        boolean clientOnACFS = wc.isClientOnACFS();
        boolean shared = wc.isShared();
        // The command-line storage type is converted by name in the same way.
        enumStr = wc.getCmdLineStorageType().toString();
        StorageType clSType = StorageType.getEnumMember(enumStr);
        boolean sTypeCommitted = wc.isStorageTypeCommitted();
        String clUser = wc.getCmdLineUser();
        boolean userCommitted = wc.isUserCommitted();
        String clPath = wc.getCmdLinePath();
        boolean pathCommitted = wc.isPathCommitted();
        String auPath = wc.getAUPath();
        String clAUPath = wc.getCmdLineAUPath();
        String clAGPath = wc.getCmdLineAGPath();
        boolean auPathCommitted = wc.isAUPathCommitted();
        boolean agPathCommitted = wc.isAGPathCommitted();
        String agPath = wc.getAGPath();
        String clSite = wc.getCmdLineSite();
        boolean siteCommitted = wc.isSiteCommitted();
        String clImage = wc.getCmdLineImage();
        boolean imgCommitted = wc.isImageCommitted();
        ClusterType cluType = wc.getClusterType();
        ClusterMode cluMode = wc.getClusterMode();
        ClusterClassification cluClass = wc.getClusterClassification();
        boolean localNodeCommitted = wc.islocalnodeCommitted();
        boolean cluNodesCommitted = wc.isclusternodesCommitted();
        boolean rspFileCommitted = wc.isrspfileCommitted();
        String target = wc.getTarget();
        String node = wc.getNodeList();
        boolean tgtCommitted = wc.isTargetCommitted();
        boolean obaseCommitted = wc.isOracleBaseCommitted();
        boolean swOnly = wc.isSWOnly();
        String snpType = wc.getSingleNodeProvisioningType();
        boolean grpsCommited = wc.isGroupsCommitted();
        String srcWC = wc.getSWC();
        List<String> bugFixes = wc.getBugFixes();
        Date fetchedDate = wc.getFetchedDate();

        List<oracle.gridhome.repository18.Role> oldRoles = wc.getRoles();
        List<oracle.gridhome.repository.Role> roles =
           new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        // Roles are mapped by name to roles that must already exist in the new repository; a
        // missing role fails this working copy.
        for (oracle.gridhome.repository18.Role r : oldRoles)
        {
          roles.add(rFact.fetchRole(r.getRoleName()));
        }

        // ACEs are converted to the new repository's form before being attached.
        List<ACE> aces = UpgradeDriver.upgradeACEs18(wc.getACEList());

        boolean newObj;
        oracle.gridhome.repository.WorkingCopy workingCopy;
        try {
          Trace.out("    Fetching working copy");
          workingCopy = wcFact.fetchWorkingCopy(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building working copy");
          // A working copy absent from the new repository is built under the same name.
          workingCopy = wcFact.buildWorkingCopy(name);
        }
        workingCopy.setCreator(creator);
        workingCopy.setOwner(owner);
        workingCopy.setSiteName(site);
        workingCopy.setRoles(roles);
        workingCopy.setIsOnACFS(onACFS);
        workingCopy.setImageName(imgName);
        workingCopy.setHomePath(homePath);
        workingCopy.setServerPath(serverPath);
        workingCopy.setClientPath(clientPath);
        workingCopy.setWorkingCopySize(size);
        workingCopy.setGroups(groups);
        workingCopy.setDiskGroup(dg);
        workingCopy.setVolume(vol);
        workingCopy.setACEList(aces);
        workingCopy.setOBase(obase);
        workingCopy.setOraInventory(oraInv);
        workingCopy.setMntPath(mntPath);
        workingCopy.setComplete(complete);
        workingCopy.setStorageType(sType);
        workingCopy.setClientDiskGroup(clientDG);
        workingCopy.setClientVolume(clientVol);
        workingCopy.setClientOnACFS(clientOnACFS);
        workingCopy.setShared(shared);
        workingCopy.setCmdLineStorageType(clSType);
        workingCopy.setStorageTypeCommitted(sTypeCommitted);
        workingCopy.setCmdLineUser(clUser);
        workingCopy.setUserCommitted(userCommitted);
        workingCopy.setCmdLinePath(clPath);
        workingCopy.setPathCommitted(pathCommitted);
        workingCopy.setAUPath(auPath);
        workingCopy.setCmdLineAUPath(clAUPath);
        workingCopy.setCmdLineAGPath(clAGPath);
        workingCopy.setAUPathCommitted(auPathCommitted);
        workingCopy.setAGPathCommitted(agPathCommitted);
        workingCopy.setAGPath(agPath);
        workingCopy.setCmdLineSite(clSite);
        workingCopy.setSiteCommitted(siteCommitted);
        workingCopy.setCmdLineImage(clImage);
        workingCopy.setImageCommitted(imgCommitted);
        workingCopy.setClusterType(cluType);
        workingCopy.setClusterMode(cluMode);
        workingCopy.setClusterClassification(cluClass);
        workingCopy.setlocalnodeCommitted(localNodeCommitted);
        workingCopy.setclusternodesCommitted(cluNodesCommitted);
        workingCopy.setrspfileCommitted(rspFileCommitted);
        workingCopy.setTarget(target);
        workingCopy.setNodeList(node);
        workingCopy.setTargetCommitted(tgtCommitted);
        workingCopy.setOracleBaseCommitted(obaseCommitted);
        workingCopy.setSWOnly(swOnly);
        workingCopy.setSingleNodeProvisioningType(snpType);
        workingCopy.setGroupsCommitted(grpsCommited);
        workingCopy.setSWC(srcWC);
        workingCopy.setBugFixes(bugFixes);
        workingCopy.setFetchedDate(fetchedDate);

        // Only a newly built entry is stored first; an entry that already exists in the new
        // repository is overwritten by the update below, which makes a rerun of the copy refresh
        // rather than duplicate.
        if (newObj) {
          Trace.out("    Storing");
          wcFact.storeWorkingCopy(workingCopy);
          Trace.out("    Stored");
        }
        // Version and creation time are set after the optional store and written by the update, so
        // new and existing entries both end up with the old repository's values.
        workingCopy.setVersion(ver);
        workingCopy.setCreationTime(date);
        Trace.out("    Updating");
        wcFact.updateWorkingCopy(workingCopy);
        Trace.out("    Updated");
      } catch ( ACEException | EntityAlreadyExistsException |
               EntityNotExistsException | OSUserException | RepositoryException |
               RoleException | oracle.gridhome.repository.WorkingCopyException e) {
        Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.ACEException | oracle.gridhome.repository18.OSUserException |
               oracle.gridhome.repository18.WorkingCopyException e) {
        Trace.out("%s: %s", new Object[]{e.getClass(),
          ((oracle.gridhome.repository18.StoreException) e).getMessage()});
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
          .append(((oracle.gridhome.repository18.StoreException) e).getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository12102.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ").append(e.getMessage());
      }
    }
    // A single exception at the end lists every failed item, one per line, as "item: message".
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "WorkingCopy", err.toString());
    }
  }

  /**
   * Upgrades audits from the previous repository
   *
   * @param oldAFact the old audit factory
   */
  public static void copyAudits18(oracle.gridhome.repository18.AuditFactory oldAFact)
  throws RepositoryException
  {
    Trace.out("Copying audits");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.Audit> aList = null;
    try {
      aList = oldAFact.fetchAll();
      // The entry whose operation is LIMIT_OPERATION is fetched on its own and appended, so it is
      // copied along with the rest; get(0) takes the first match only.
      aList.add(
        oldAFact.fetchByOperation(
          oracle.gridhome.impl.repository18.AuditFactoryImpl.LIMIT_OPERATION).get(0));

    } catch (oracle.gridhome.repository18.AuditException |
             oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s", new Object[]{e.getClass(),
        ((oracle.gridhome.repository18.StoreException) e).getMessage()});
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException) e).getMessage());
    }
    for (oracle.gridhome.repository18.Audit a: aList) {
      try {
        Trace.out("  Audit %s", a.toString());
        Version ver = a.getVersion();
        String creator = a.getCreator();
        Date date = a.getCreationTime();
        // The internal ID is only reachable on the implementation class, so each old audit must be
        // an AuditImpl.
        String internalID = ((oracle.gridhome.impl.repository18.AuditImpl) a).getInternalID();
        String oper = a.getOperation();
        String ent = a.getEntity();
        String cli = a.getCli();
        String user = a.getUser();
        String node = a.getNodeName();
        String client = a.getClient();
        String exitVal = a.getExitValue();
        Date dateEnd = a.getDateEnd();
        int id = a.getId();

        boolean newObj;
        oracle.gridhome.repository.Audit audit;
        try {
          Trace.out("    Fetching audit");
          // The limit audit is matched by its operation rather than by internal ID, so it is found
          // in the new repository under the new factory's LIMIT_OPERATION key; every other audit
          // is matched by the internal ID carried over from the old repository.
          if (oper.equals(oracle.gridhome.impl.repository18.AuditFactoryImpl.LIMIT_OPERATION)) {
            audit = (oracle.gridhome.repository.Audit) auFact.fetchByOperation(
              oracle.gridhome.impl.repository.AuditFactoryImpl.LIMIT_OPERATION).get(0);
          } else {
            audit = auFact.fetchInternalID(internalID);
          }
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building audit");
          // A missing audit is rebuilt under the old internal ID so later upgrades match it again.
          audit = auFact.buildAudit(internalID);
        }
        audit.setCreator(creator);
        audit.setOperation(oper);
        audit.setEntity(ent);
        audit.setCli(cli);
        audit.setUser(user);
        audit.setNodeName(node);
        audit.setClient(client);
        audit.setExitValue(exitVal);
        audit.setDateEnd(dateEnd);
        ((oracle.gridhome.impl.repository.AuditImpl) audit).setId(id);

        if (newObj) {
          Trace.out("    Storing");
          auFact.store(audit);
          Trace.out("    Stored");
        }
        audit.setVersion(ver);
        audit.setCreationTime(date);
        Trace.out("    Updating");
        auFact.update(audit);
        Trace.out("    Updated");
      } catch (AuditException | EntityAlreadyExistsException e) {
        Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        err.append(ResourceLiterals.LINESEP).append(a.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(a.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Audit", err.toString());
    }
  }

  /**
   * Upgrades image types from the previous repository
   *
   * @param oldITFact the old image type factory
   */
  public static void copyImageTypes18(oracle.gridhome.repository18.ImageTypeFactory oldITFact)
  throws RepositoryException
  {
    Trace.out("Copying image types");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.ImageType> itList = null;
    try {
      // A failure to list the old image types aborts the whole copy before any item is written.
      itList = oldITFact.fetchAllImageTypes();
    } catch (oracle.gridhome.repository18.ImageTypeException |
             oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s", new Object[]{e.getClass(),
        ((oracle.gridhome.repository18.StoreException) e).getMessage()});
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException) e).getMessage());
    }
    for (oracle.gridhome.repository18.ImageType it: itList) {
      try {
        Trace.out("  Image type %s", it.toString());
        Version ver = it.getVersion();
        String creator = it.getCreator();
        Date date = it.getCreationTime();
        String name = it.getImageTypeName();
        BaseImageType base = null;
        // The old getter throws when no base image type is recorded; the new entry then keeps
        // whatever base it already has.
        try {
          String enumStr = it.getBaseImageType().toString();
          base = BaseImageType.getEnumMember(enumStr);
        } catch (oracle.gridhome.repository18.ImageTypeException e) {
          // no base image type, leave it unset
          base = null;
        }
        // ACEs are converted to the new repository's form before being attached.
        List<ACE> aces = UpgradeDriver.upgradeACEs18(it.getACEList());

        List<oracle.gridhome.repository18.UserActionGetter> oldUserActions = it.getUserActionList();
        List<UserAction> userActions =
          new ArrayList<UserAction>(oldUserActions.size());
        // User actions are matched by name; a missing one is built with just its name and stored
        // at once, and it remains even if this image type later fails.
        for (oracle.gridhome.repository18.UserActionGetter ua : oldUserActions)
        {
          String auxName = ua.getUserActionName();
          UserAction auxUserAction;
          try
          {
            auxUserAction = uaFact.fetchUserAction(auxName);
          } catch (EntityNotExistsException enee) {
            auxUserAction = uaFact.buildUserAction(auxName);
            uaFact.storeUserAction(auxUserAction);
          }
          userActions.add(auxUserAction);
        }

        boolean newObj;
        ImageType imageType;
        try {
          Trace.out("    Fetching image type");
          imageType = itFact.fetchImageType(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building imge type");
          imageType = itFact.buildImageType(name);
        }
        imageType.setCreator(creator);
        // Set only when the old type had one, so an existing entry's base is not cleared.
        if (base != null) {
          imageType.setBaseImageType(base);
        }
        imageType.setACEList(aces);
        imageType.setUserActionList(userActions);

        if (newObj) {
          Trace.out("    Storing");
          itFact.storeImageType(imageType);
          Trace.out("    Stored");
        }
        imageType.setVersion(ver);
        imageType.setCreationTime(date);
        Trace.out("    Updating");
        itFact.updateImageType(imageType);
        Trace.out("    Updated");
      } catch ( ACEException | EntityAlreadyExistsException |
               ImageTypeException | UserActionException e) {
        Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.ACEException | oracle.gridhome.repository18.ImageTypeException e) {
        Trace.out("%s: %s", new Object[]{e.getClass(),
          ((oracle.gridhome.repository18.StoreException) e).getMessage()});
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ")
          .append(((oracle.gridhome.repository18.StoreException) e).getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageType", err.toString());
    }
  }

}
