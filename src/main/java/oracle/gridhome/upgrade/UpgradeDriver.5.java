package oracle.gridhome.upgrade;
import java.util.ArrayList;
import java.util.List;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.gridhome.impl.repository12201.AuditFactoryImpl;
import oracle.gridhome.impl.repository12201.AuditImpl;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.AuditFactory;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderFactory;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionFactory;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

public class UpgradeDriver
{

  /**
   * These factories are static and start null; every copy method dereferences them, so all must be
   * set to new-repository factories before any copy method runs.
   */
  private static ACEFactory aFact = null;
  private static HolderFactory hFact = null;
  private static AuditFactory auFact = null;
  private static ImageTypeFactory itFact = null;
  private static MoveDBStateFactory mdbsFact = null;
  private static UserActionFactory uaFact = null;

  /**
   * Upgrades the input 12.1.0.2 ACE list to the current repository ACE list.
   */

  private static List<ACE> upgradeACEs12102(List<oracle.gridhome.repository12102.ACE> oldAces)
                    throws ACEException,
                           oracle.gridhome.repository12102.ACEException
  {

    // Each old ACE is rebuilt by name, and its type and privileges are mapped by their string
    // form, so both repository versions must share enum member names.
    List<ACE> aces = new ArrayList<ACE>(oldAces.size());
    for (oracle.gridhome.repository12102.ACE oldAce : oldAces)
    {
      String enumStr = oldAce.getACEType().toString();
      ACEType aceType = ACEType.getEnumMember(enumStr);
      String aceName = oldAce.getName();
      List<oracle.gridhome.repository12102.Privilege> oldPrivs = oldAce.getPrivileges();
      List<oracle.gridhome.repository.Privilege> privs = new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());
      for (oracle.gridhome.repository12102.Privilege oldPriv : oldPrivs)
      {
        enumStr = oldPriv.toString();
        privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
      }
      // A new ACE is always built, never fetched, so the returned list holds fresh objects in the
      // same order as the input.
      ACE ace = aFact.buildACE(aceName);
      ace.setACEType(aceType);
      ace.setPrivileges(privs);
      aces.add(ace);
    }
    return aces;
  }

  static public void copyAudits12201(oracle.gridhome.repository12201.AuditFactory oldAFact)
  throws RepositoryException
  {
    Trace.out("Copying audits");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.Audit> aList = null;
    try
    {
      aList = oldAFact.fetchAll();
      // The limit audit is appended to the full list so it gets copied too; get(0) assumes the old
      // repository holds at least one, and an empty result throws outside the catch below.
      aList.add(oldAFact.fetchByOperation(AuditFactoryImpl.LIMIT_OPERATION).get(0));
    }
    catch (oracle.gridhome.repository12201.AuditException |
           oracle.gridhome.repository12201.RepositoryException e)
    {
      // The cast assumes both caught exception types are StoreException subclasses; if either
      // stops being one, this line throws ClassCastException instead of wrapping the message.
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository12201.Audit oldAudit : aList)
    {
      try
      {
        Trace.out("  Audit %s", ((Object)oldAudit).toString());
        Version ver = oldAudit.getVersion();
        String creator = oldAudit.getCreator();
        java.util.Date date = oldAudit.getCreationTime();
        String internalID = ((AuditImpl)oldAudit).getInternalID();

        String oper = oldAudit.getOperation();
        String ent = oldAudit.getEntity();
        String cli = oldAudit.getCli();
        String user = oldAudit.getUser();
        String node = oldAudit.getNodeName();
        String client = oldAudit.getClient();
        String exitVal = oldAudit.getExitValue();
        java.util.Date dateEnd = oldAudit.getDateEnd();
        int id = oldAudit.getId();
        java.util.Map<String, String> clArgs = oldAudit.getCliArgs();

        oracle.gridhome.repository.Audit audit;
        boolean newObj;
        try
        {
          Trace.out("    Fetching audit");
          // The limit audit is matched by its operation rather than its internal ID, so the one
          // already in the new repository is updated instead of a second one being built.
          if (oper.equals(AuditFactoryImpl.LIMIT_OPERATION))
          {
            // get(0) assumes the new repository already has a limit audit; an empty list throws
            // IndexOutOfBoundsException, not EntityNotExistsException, so no new audit is built
            // for it.
            audit = (oracle.gridhome.repository.Audit)auFact.fetchByOperation(oracle.gridhome.impl.repository.AuditFactoryImpl.LIMIT_OPERATION).get(0);
          }
          else
          {
            audit = auFact.fetchInternalID(internalID);
          }
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building audit");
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
        ( (oracle.gridhome.impl.repository.AuditImpl)audit ).setId(id);
        audit.setCliArgs(clArgs);

        if (newObj)
        {
          Trace.out("    Storing");
          auFact.store(audit);
          Trace.out("    Stored");
        }

        // Version and creation time are set after any store and written only by the update, so new
        // and existing records both end up with the source record's values.
        audit.setVersion(ver);
        audit.setCreationTime(date);
        Trace.out("    Updating");
        auFact.update(audit);
        Trace.out("    Updated");
      }
      catch (AuditException | EntityAlreadyExistsException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(oldAudit.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(oldAudit.toString()).append(": ").append(e.getMessage());
      }
    }
    // An empty buffer means every record was copied; otherwise one UPG_FAILED error lists each
    // failed record, one per line.
    if (err.length() > 0)
    {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Audit", err.toString());
    }
  }

  static public void copyImageTypes12201(oracle.gridhome.repository12201.ImageTypeFactory oldITFact)
  throws RepositoryException
  {
    Trace.out("Copying image types");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.ImageType> itList = null;
    try
    {
      itList = oldITFact.fetchAllImageTypes();
    }
    catch (oracle.gridhome.repository12201.ImageTypeException |
           oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.ImageType it : itList)
    {
      try
      {
        Trace.out("  Image type %s", ((Object)it).toString());
        Version ver = it.getVersion();
        String creator = it.getCreator();
        java.util.Date date = it.getCreationTime();

        String name = it.getImageTypeName();

        BaseImageType base;
        try
        {
          // A base type that can't be read from the old record leaves base null, and an existing
          // image type then keeps its current base type.
          String enumStr = it.getBaseImageType().toString();
          base = BaseImageType.getEnumMember(enumStr);
        }
        catch (oracle.gridhome.repository12201.ImageTypeException e1)
        {
          base = null;
        }

        List<ACE> aces = upgradeACEs12201(it.getACEList());

        List<oracle.gridhome.repository12201.UserActionGetter> oldUserActions = it.getUserActionList();
        List<UserAction> userActions = new ArrayList<UserAction>(oldUserActions.size());
        // Referenced user actions are resolved by name in the new repository. Missing ones are
        // stored as bare entries so the reference list can be saved, and a later user-action copy
        // fetches and fills in those entries.
        for (oracle.gridhome.repository12201.UserActionGetter ua : oldUserActions)
        {
          String auxName = ua.getUserActionName();
          UserAction auxUserAction;
          try
          {
            auxUserAction = uaFact.fetchUserAction(auxName);
          }
          catch (EntityNotExistsException e)
          {
            auxUserAction =
            uaFact.buildUserAction(auxName);
            uaFact.storeUserAction(auxUserAction);
          }
          userActions.add(auxUserAction);
        }

        ImageType imageType;
        boolean newObj;
        try
        {
          Trace.out("    Fetching image type");
          imageType = itFact.fetchImageType(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building imge type");
          imageType = itFact.buildImageType(name);
        }

        imageType.setCreator(creator);
        if (base != null)
        {
          imageType.setBaseImageType(base);
        }
        imageType.setACEList(aces);
        imageType.setUserActionList(userActions);

        if (newObj)
        {
          Trace.out("    Storing");
          itFact.storeImageType(imageType);
          Trace.out("    Stored");
        }

        imageType.setVersion(ver);
        imageType.setCreationTime(date);
        Trace.out("    Updating");
        itFact.updateImageType(imageType);
        Trace.out("    Updated");
      }
      catch (ACEException | EntityAlreadyExistsException | ImageTypeException | UserActionException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.ACEException |
             oracle.gridhome.repository12201.ImageTypeException e)
      {
        Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ")
           .append(((oracle.gridhome.repository12201.StoreException)e).getMessage());
      }
      catch (oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0)
    {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageType", err.toString());
    }
  }

  static public void copyMoveDBStates12201(oracle.gridhome.repository12201.MoveDBStateFactory oldMDBSFact)
  throws RepositoryException
  {
    Trace.out("Copying move DB states");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.MoveDBState> mdbsList = null;
    try
    {
      mdbsList = oldMDBSFact.fetchAllMoveDBStates();
    }
    catch (oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s", e.getClass(), e.getMessage());
      throw new RepositoryException(e.getMessage());
    }
    for (oracle.gridhome.repository12201.MoveDBState mdbs : mdbsList)
    {
      try
      {
        String id = mdbs.toString();
        Trace.out("  Move DB state %s", id);
        Version ver = mdbs.getVersion();
        String creator = mdbs.getCreator();
        java.util.Date date = mdbs.getCreationTime();

        String srcHome = mdbs.getSrcHome();
        String destHome = mdbs.getDstHome();
        String srcWC = mdbs.getSrcWC();
        String destWC = mdbs.getDstWC();
        String cmdCluName = mdbs.getClusterName();
        String tgtSite = mdbs.getTargetSite();
        java.util.List<String> dbNames = mdbs.getDBNames();
        java.util.List<String> batches = mdbs.getBatchList();
        boolean isSmartMv = mdbs.isSmartmove();
        boolean isRevert = mdbs.isRevert();
        boolean isKeepPlace = mdbs.isKeepPlacement();
        String stopOpt = mdbs.getStopOpt();
        boolean isDisconnect = mdbs.isDisconnect();
        boolean isNoReplay = mdbs.isNoreplay();
        boolean isDstOHome = mdbs.isDestOracleHome();
        int drainTimeout = mdbs.getDrainTimeout();
        java.util.List<String> initServices = mdbs.getInitServiceState();
        int lastBatchDone = mdbs.getLastBatchDone();
        java.util.List<Integer> skippedBatches = mdbs.getSkippedBatches();
        boolean isDefaultGIMv = mdbs.isDefaultGIMove();
        boolean areBugNumsEq = mdbs.areBugNumbersSame();
        boolean isRollback = mdbs.isRollback();
        boolean isNonRolling = mdbs.isNonrolling();
        List<String> initDBs = mdbs.getInitDBState();

        oracle.gridhome.repository.MoveDBState moveDBState;
        boolean newObj;
        try
        {
          Trace.out("    Fetching move DB state");
          // The lookup key is source home plus target site, not the ID used to build new records,
          // so two old states with the same pair overwrite one record.
          moveDBState = mdbsFact.fetchMoveDBState(srcHome, tgtSite);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building move DB state");
          moveDBState = mdbsFact.buildMoveDBState(id);
        }

        moveDBState.setCreator(creator);
        moveDBState.setSrcHome(srcHome);
        moveDBState.setDstHome(destHome);
        // A null or blank source working copy is skipped, leaving any existing value in place.
        if (srcWC != null && !srcWC.trim().isEmpty())
        {
          moveDBState.setSourceWorkingCopyName(srcWC);
        }
        moveDBState.setDstWC(destWC);
        moveDBState.setClusterName(cmdCluName);
        moveDBState.setTargetSite(tgtSite);
        // A null or empty database list is skipped rather than clearing the existing database
        // info.
        if (dbNames != null && !dbNames.isEmpty())
        {
          moveDBState.setDBInfos(dbNames);
        }
        moveDBState.setBatchList(batches);
        moveDBState.setSmartMove(isSmartMv);
        moveDBState.setRevert(isRevert);
        moveDBState.setKeepPlacement(isKeepPlace);
        moveDBState.setStopOpt(stopOpt);
        moveDBState.setDisconnect(isDisconnect);
        moveDBState.setNoReplay(isNoReplay);
        moveDBState.setIsDstOHome(isDstOHome);
        moveDBState.setDrainTimeout(drainTimeout);
        moveDBState.setInitServiceState(initServices);
        moveDBState.setLastBatchDone(lastBatchDone);
        moveDBState.setSkippedBatches(skippedBatches);
        moveDBState.setIsDefaultGIMove(isDefaultGIMv);
        moveDBState.setAreBugNumbersSame(areBugNumsEq);
        moveDBState.setRollback(isRollback);
        moveDBState.setNonrolling(isNonRolling);
        moveDBState.setInitialDBState(initDBs);

        if (newObj)
        {
          Trace.out("    Storing");
          mdbsFact.storeMoveDBState(moveDBState);
          Trace.out("    Stored");
        }

        moveDBState.setVersion(ver);
        moveDBState.setCreationTime(date);
        Trace.out("    Updating");
        mdbsFact.updateMoveDBState(moveDBState);
        Trace.out("    Updated");
      }
      catch (EntityAlreadyExistsException |
             InvalidArgsException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(mdbs.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(mdbs.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0)
    {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "MoveDBState", err.toString());
    }
  }

  static public void copyUserActions12201(oracle.gridhome.repository12201.UserActionFactory oldUAFact)
  throws RepositoryException
  {
    Trace.out("Copying user actions");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.UserAction> uaList = null;
    try
    {
      uaList = oldUAFact.fetchAllUserActions();
    }
    catch (oracle.gridhome.repository12201.UserActionException |
           oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository12201.UserAction ua : uaList)
    {
      try
      {
        Trace.out("  User action %s", ua.toString());
        Version ver = ua.getVersion();
        String creator = ua.getCreator();
        java.util.Date date = ua.getCreationTime();

        String name = ua.getUserActionName();
        String enumStr = ua.getOnError().toString();
        // The enums are mapped by their string form, so each old member name must also exist in
        // the new enum.
        UserAction.OnError onError = UserAction.OnError.getEnumMember(enumStr);
        enumStr = ua.getRunScope().toString();
        UserAction.RunScope runScope = UserAction.RunScope.getEnumMember(enumStr);
        String actionScript = ua.getActionScript();
        String actionFile = ua.getActionFile();
        enumStr = ua.getOpType().toString();
        UserActionOperationType opType = UserActionOperationType.getEnumMember(enumStr);
        boolean isPre = ua.isPre();

        UserAction userAction;
        boolean newObj;
        try
        {
          Trace.out("    Fetching user action");
          userAction = uaFact.fetchUserAction(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building user action");
          userAction = uaFact.buildUserAction(name);
        }

        userAction.setCreator(creator);
        userAction.setOnError(onError);
        userAction.setRunScope(runScope);
        userAction.setActionScript(actionScript);
        userAction.setActionFile(actionFile);
        userAction.setOpType(opType);
        userAction.setPreOrPost(isPre);

        if (newObj)
        {
          Trace.out("    Storing");
          uaFact.storeUserAction(userAction);
          Trace.out("    Stored");
        }

        userAction.setVersion(ver);
        userAction.setCreationTime(date);
        Trace.out("    Updating");
        uaFact.updateUserAction(userAction);
        Trace.out("    Updated");
      }
      catch (EntityAlreadyExistsException |
             UserActionException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(ua.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.UserActionException e)
      {
        Trace.out("repository12201.UserActionException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(ua.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(ua.toString()).append(": ").append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "UserAction", err.toString());
    }
  }

  static public void copyHolders12201(oracle.gridhome.repository12201.HolderFactory oldHFact)
  throws RepositoryException
  {
    Trace.out("Copying holders");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.Holder> hList = null;
    try
    {
      hList = oldHFact.fetchAllHolders();
    }
    catch (oracle.gridhome.repository12201.HolderException |
           oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository12201.Holder oldHolder : hList)
    {
      try
      {
        Trace.out("  Holder %s", oldHolder.toString());
        Version ver = oldHolder.getVersion();
        String creator = oldHolder.getCreator();
        java.util.Date date = oldHolder.getCreationTime();

        String enumStr = oldHolder.getHolderType().toString();
        HolderType hType = HolderType.getEnumMember(enumStr);
        List<ACE> aces = upgradeACEs12201(oldHolder.getACEList());

        oracle.gridhome.repository.Holder holder;
        boolean newObj;
        try
        {
          Trace.out("    Fetching holder");
          holder = hFact.fetchHolder(hType);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building holder");
          holder = hFact.buildHolder(hType);
        }

        holder.setCreator(creator);
        holder.setHolderType(hType);
        holder.setACEList(aces);

        if (newObj)
        {
          Trace.out("    Storing");
          hFact.storeHolder(holder);
          Trace.out("    Stored");
        }

        holder.setVersion(ver);
        holder.setCreationTime(date);
        Trace.out("    Updating");
        hFact.updateHolder(holder);
        Trace.out("    Updated");
      }
      catch (ACEException | EntityAlreadyExistsException | HolderException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(oldHolder.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.ACEException |
             oracle.gridhome.repository12201.HolderException e)
      {
        Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP).append(oldHolder.toString()).append(": ")
           .append(((oracle.gridhome.repository12201.StoreException)e).getMessage());
      }
      catch (oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(oldHolder.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0)
    {
      Trace.out("Throwing exception with concatenated errors");
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Holder", err.toString());
    }
  }

}
