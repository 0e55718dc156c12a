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
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderFactory;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.SiteAccessType;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.repository12102.Holder;
import oracle.gridhome.repository12102.OSUser;
import oracle.gridhome.repository12102.Privilege;
import oracle.gridhome.repository12102.Role;
import oracle.gridhome.repository12102.Site;
import oracle.gridhome.repository12102.StoreException;
import oracle.gridhome.repository12102.WorkingCopy;
import oracle.gridhome.repository12102.WorkingCopyException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Utility class that upgrades the repository from older repository formats to the current one.
 *
 */
public class UpgradeDriver {
  
  /**
   * These factories start out null and no copy method assigns them. They have to be set before any
   * copy runs, because every copy calls them without a null check.
   */
  private static ACEFactory aFact = null;
  private static HolderFactory hFact = null;
  private static SiteFactory sFact = null;
  private static RoleFactory rFact = null;
  private static OSUserFactory uFact = null;
  private static WorkingCopyFactory wcFact = null;
  
  
  
  /**
   * Copies all the WorkingCopy objects stored in the old (12201) repository into the new repository.
   * 
   * @param oldWCFact
   * @throws RepositoryException
   */

  public static void copyWorkingCopies12201(oracle.gridhome.repository12201.WorkingCopyFactory oldWCFact)
      throws RepositoryException {
    Trace.out("Copying working copies");

    // Collects one entry per failed working copy. It stays empty when every copy succeeds, so its
    // length decides whether to throw at the end.
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.WorkingCopy> wcList = null;
    
    /*
     * Fetch all WorkingCopy objects from the original repository
     */
    try {
      // A failure here stops the whole copy before anything is written. An empty list makes the
      // loop do nothing, and the method returns without error.
      wcList = oldWCFact.fetchAllWorkingCopies();
    } catch (oracle.gridhome.repository12201.RepositoryException | oracle.gridhome.repository12201.WorkingCopyException e) {
      // Both caught types are read through the old StoreException to get the message, so the cast
      // relies on each of them extending it.
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    /*
     * Handle each WorkingCopy independently, so that if an error occurs copying one of their
     * data members, it does not prevent us from copying others.  Report all the errors at the
     * end. 
     */
    for (oracle.gridhome.repository12201.WorkingCopy wc : wcList) {
      try {
        Trace.out("  Working copy %s", wc.toString());
        
        /*
         * Copy all the WorkingCopy's data members
         */
        Version ver = wc.getVersion();
        String creator = wc.getCreator();
        Date date = wc.getCreationTime();
        String name = wc.getWorkingCopyName();
        oracle.gridhome.repository.OSUser owner =
            uFact.fetchUser(wc.getOwner().getUserName());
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
        String enumStr = wc.getStorageType().toString();
        // Enum values cross formats by name. The old member's toString() must match a member of
        // the current StorageType, and the same holds for the command-line storage type below.
        StorageType sType = StorageType.getEnumMember(enumStr);
        String clientDG = wc.getClientDiskGroup();
        String clientVol = wc.getClientVolume();
        boolean clientOnACFS = wc.isClientOnACFS();
        boolean shared = wc.isShared();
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

        List<oracle.gridhome.repository12201.Role> oldRoles = wc.getRoles();
        List<oracle.gridhome.repository.Role> roles = new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        for (oracle.gridhome.repository12201.Role r : oldRoles) {
          // Roles are also resolved by name in the new repository rather than rebuilt, so each
          // role must already exist there.
          roles.add(rFact.fetchRole(r.getRoleName()));
        }
        
        // A failure converting any ACE drops this whole working copy, not just that entry.
        List<ACE> aces = upgradeACEs12201(wc.getACEList());

        /*
         * If the WorkingCopy object already exists, we fetch it instead of building
         * a new one.  Note that we do NOT store it now, even if it is new.  We only store it
         * after we have set all its members.
         */
        boolean newObj;
        oracle.gridhome.repository.WorkingCopy workingCopy;
        try {
          Trace.out("    Fetching working copy");
          // Fetching before building means a second run updates records written by an earlier run
          // instead of storing them again.
          workingCopy = wcFact.fetchWorkingCopy(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;   // store the object before calling update()
          Trace.out("    Building working copy");
          workingCopy = wcFact.buildWorkingCopy(name);
        }

        /*
         * Set all the WorkingCopy object's data members
         */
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
        
        /*
         * Write it to the database.  If the object is new, call storeWorkingCopy() first;
         * then set the version number and creation time and call updateWorkingCopy().
         */
        if (newObj) {
          Trace.out("    Storing");
          wcFact.storeWorkingCopy(workingCopy);
          Trace.out("    Stored");
        }
        
        // Version and creation time are applied only after any store, and the update below then
        // writes them. The record therefore ends up with the source repository's values for both.
        workingCopy.setVersion(ver);
        workingCopy.setCreationTime(date);
        
        Trace.out("    Updating");
        wcFact.updateWorkingCopy(workingCopy);
        Trace.out("    Updated");        
      } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException 
          | OSUserException | RepositoryException | RoleException | oracle.gridhome.repository.WorkingCopyException e) {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        // Each failure appends a line separator, the item and its message. Two failures give two
        // lines of the form "<item>: <message>", and the text starts with a separator.
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
           .append(e.getMessage());        
      } catch (oracle.gridhome.repository12201.ACEException | oracle.gridhome.repository12201.OSUserException
          | oracle.gridhome.repository12201.WorkingCopyException e) {
        // These old exception types are read through StoreException for their message, as in the
        // initial fetch.
        Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());  
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
           .append(((oracle.gridhome.repository12201.StoreException)e).getMessage());
      } catch (oracle.gridhome.repository12201.StoreException e) {
        // Catches any other old-format StoreException, such as one from the old getters. The more
        // specific old types caught above must stay before this clause, or the code does not
        // compile.
        Trace.out("repository12102.StoreException: %s", e.getMessage());   
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
           .append(e.getMessage());
      }
    }
    
    /* 
     * Report all the exceptions that occurred at the end so that we copy as much of the repository as we can.
     */
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // Thrown only after every working copy has been tried. Copies that succeeded stay written in
      // the new repository.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "WorkingCopy", err.toString());
    }
  }

  /**
   * Helper method to convert access control entries from the 12201 repository format to the
   * current format.
   * 
   * @param oldAces
   * @return
   * @throws ACEException
   * @throws oracle.gridhome.repository12201.ACEException
   */
  private static List<ACE> upgradeACEs12201(List<oracle.gridhome.repository12201.ACE> oldAces)
      throws ACEException, oracle.gridhome.repository12201.ACEException {
    // Builds the new ACE objects in memory only; they are written as part of the owning object
    // when it is stored or updated. An empty input gives an empty list.
    List<ACE> aces = new ArrayList<ACE>(oldAces.size());
    for (oracle.gridhome.repository12201.ACE a : oldAces) {
      String enumStr = a.getACEType().toString();
      // ACE types and privileges are matched by name between the two formats.
      ACEType aceType = ACEType.getEnumMember(enumStr);
      String aceName = a.getName();
      List<oracle.gridhome.repository12201.Privilege> oldPrivs = a.getPrivileges();
      List<oracle.gridhome.repository.Privilege> privs = new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());
      for (oracle.gridhome.repository12201.Privilege p : oldPrivs) {
        enumStr = p.toString();
        privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
      }
      // An exception on any entry aborts the conversion of the whole list.
      ACE ace = aFact.buildACE(aceName);
      ace.setACEType(aceType);
      ace.setPrivileges(privs);
      aces.add(ace);
    }
    return aces;
  }

    
  /**
   * Copies all the Holder objects stored in the old (18) repository into the new repository.
   * 
   * @param oldHFact
   * @throws RepositoryException
   */
  public static void copyHolders18(oracle.gridhome.repository18.HolderFactory oldHFact)
      throws RepositoryException
  {
    Trace.out("Copying holders");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.Holder> hList = null;
    
    /*
     * Fetch all Holder objects from the original repository
     */
    try {
      // As with working copies, a fetch failure stops the copy before any holder is written.
      hList = oldHFact.fetchAllHolders();   
    } catch (oracle.gridhome.repository18.HolderException | oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }

    
    /*
     * Handle each Holder independently, so that if an error occurs copying one of their
     * data members, it does not prevent us from copying others.  Report all the errors at the
     * end.  
     */
    for (oracle.gridhome.repository18.Holder h : hList) {
      try {
        Trace.out("  Holder %s", h.toString());
        
        /*
         * Copy all the Holder's data members
         */
        Version ver = h.getVersion();
        String creator = h.getCreator();
        Date date = h.getCreationTime();
        String enumStr = h.getHolderType().toString();
        HolderType hType = HolderType.getEnumMember(enumStr);        
        // Converted before the fetch-or-build below, so a bad ACE list leaves any existing holder
        // in the new repository untouched.
        List<ACE> aces = upgradeACEs18(h.getACEList());

        
        /*
         * If the Holder object already exists, we fetch it instead of building
         * a new one.  Note that we do NOT store it now, even if it is new.  We only store it
         * after we have set all its members.
         */
        boolean newObj;
        oracle.gridhome.repository.Holder holder;
        try {
          Trace.out("    Fetching holder");
          // Holders are keyed by type, not name. An old holder whose type already exists in the
          // new repository updates that entry, and several old holders of one type end up with the
          // last one's values.
          holder = hFact.fetchHolder(hType);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;   // store the object before calling update()
          Trace.out("    Building holder");
          holder = hFact.buildHolder(hType);
        }

        /*
         * Set all the Holder object's data members
         */
        holder.setCreator(creator);
        holder.setHolderType(hType);
        holder.setACEList(aces);

        /*
         * Write it to the database.  If the object is new, call storeHolder() first;
         * then set the version number and creation time and call updateHolder().
         */
        if (newObj) {
          Trace.out("    Storing");
          hFact.storeHolder(holder);
          Trace.out("    Stored");
        }
        
        holder.setVersion(ver);
        holder.setCreationTime(date);
        
        Trace.out("    Updating");
        // The update runs for new and existing holders alike, so an existing holder takes the old
        // creator, ACEs, version and creation time.
        hFact.updateHolder(holder);    
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | HolderException e) {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ")
           .append(e.getMessage());            
      } catch (oracle.gridhome.repository18.ACEException | oracle.gridhome.repository18.HolderException e) {
        Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository18.StoreException)e).getMessage());  
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ")
           .append(((oracle.gridhome.repository18.StoreException)e).getMessage()); 
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s", e.getMessage());   
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ")
           .append(e.getMessage());
      }
    }
    
    /* 
     * Report all the exceptions that occurred at the end so that we copy as much of the repository as we can.
     */
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // Thrown only after every holder has been tried, and holders copied before the failure
      // remain stored.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Holder", err.toString());
    }
  }

  /**
   * Copies all the Site objects in the old (18) repository into the new repository.
   * 
   * @param oldSFact
   * @throws RepositoryException
   */
  public static void copySites18(oracle.gridhome.repository18.SiteFactory oldSFact)
      throws RepositoryException {
    Trace.out("Copying sites");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.Site> sList = null;
    
    /*
     * Fetch all Site objects from the original repository
     */
    try {
      // A fetch failure here ends the site copy before any site is written.
      sList = oldSFact.fetchAllSites();
    } catch (oracle.gridhome.repository18.RepositoryException | oracle.gridhome.repository18.SiteException e) {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }

    /*
     * Handle each Site independently, so that if an error occurs copying one of their
     * data members, it does not prevent us from copying others.  Report all the errors at the
     * end.
     */
    for (oracle.gridhome.repository18.Site s : sList) {
      try {
        Trace.out("  Site %s", s.toString());

        /*
         * If reading the version fails with a PRGR-109 StoreException, we just store the version
         * number 18.0.0.0.0 instead.
         */
        Version ver;
        // Only a version read that fails with PRGR-109 is replaced by 18.0.0.0.0, the format being
        // copied from. Any other StoreException is rethrown and recorded against this site alone
        // by the outer catch.
        try {
          ver = s.getVersion();
        } catch (oracle.gridhome.repository18.StoreException e) {
          Trace.out("repository18.StoreException: %s", e.getMessage());
          if (e.getMessage().contains("PRGR-109")) {
            Trace.out("Manually setting the version");
            ver = Version.getVersion("18.0.0.0.0");
          } else {
            throw e;
          }
        }
        
        
        /*
         * Copy all the Site's data members
         */
        String creator = s.getCreator();
        Date date = s.getCreationTime();
        String name = s.getSiteName();
        String enumStr = s.getSiteType().toString();
        SiteType sType = SiteType.getEnumMember(enumStr);
        boolean isAux = s.isAuxiliary();
        boolean isRHPEnabled = s.isRHPEnabled();
        boolean isStandalone = s.isStandAlone();
        boolean isManaged = s.isManaged();
        boolean acfsAvail = s.isACFSAvailable();
        boolean hasNFSServ = s.hasNFSServer();
        boolean hasNFSClient = s.hasNFSClient();
        boolean enabled = s.isEnabled();
        String hostName = s.getHostName();
        String port = s.getPort();
        String guid = s.getClusterGUID();
        String ghcVer = s.getghcVersion();
        String subnet = s.getSubnet();
        String dgName = s.getDiskGroupName();
        String user = s.getCRSUser();
        List<String> imgList = s.getImageList();
        int osCfgFreq = s.getOsconfigCollectFreq();
        int retainCopies = s.getRetainCopies();
        String gnsDiscovery = s.getGNSDiscoveryString();
        List<String> imgSrsList = s.getImageSeriesList();
        String bkpTime = s.getBackupTime();
        enumStr = s.getSiteAccessType().toString();
        SiteAccessType siteAccessTyp = SiteAccessType.getEnumMember(enumStr);
        boolean bkpEnabled = s.isBackupEnabled();
        int policyTyp = s.getPolicyType();
        String gnsSubdomain = s.getGNSSubdomain();
        long osCfgID = s.getOSCfgID();
        boolean isUnregPeer = s.isUnregisteredPeer();
        List<String> imgTypList = s.getImageTypeList();
        long osCfgJobID = s.getOsconfigJobID();
          

        /*
         * If the Site object already exists, we fetch it instead of building
         * a new one.  Note that we do NOT store it now, even if it is new.  We only store it
         * after we have set all its members.
         */
        boolean newObj;
        oracle.gridhome.repository.Site site;
        try {
          Trace.out("    Fetching site");
          // Sites are matched by name, so an existing site with that name is overwritten with the
          // old site's values.
          site = sFact.fetchSite(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;   // store the object before calling update()
          Trace.out("    Building site");
          site = sFact.buildSite(name);
        }

        /*
         * Set all the Site object's data members
         */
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
        // For a site that already existed, a null version keeps its current cluster version, and a
        // new site leaves it unset.
        if (ghcVer != null) {
          // Only set the cluster version when the old site has one
          site.setClusterVersion(ghcVer);
        }
        site.setSubnet(subnet);
        site.setDiskGroupName(dgName);
        site.setCRSUser(user);
        site.setImageList(imgList);
        site.setOsconfigCollectFreq(osCfgFreq);
        site.setRetainCopies(retainCopies);
        site.setGNSDiscoveryString(gnsDiscovery);
        site.setImageSeriesList(imgSrsList);
        site.setBackupTime(bkpTime);
        site.setSiteAccessType(siteAccessTyp);
        site.setIsBackupEnabled(bkpEnabled);
        site.setPolicyType(policyTyp);
        site.setGNSSubdomain(gnsSubdomain);
        site.setOSCfgID(osCfgID);
        site.setUnregisteredPeer(isUnregPeer);
        site.setImageTypeList(imgTypList);
        site.setOsconfigJobID(osCfgJobID);
        
        /*
         * Write it to the database.  If the object is new, call storeSite() first;
         * then set the version number and creation time and call updateSite().
         */
        if (newObj) {
          Trace.out("    Storing");
          sFact.storeSite(site);
          Trace.out("    Stored");
        }
        
        site.setVersion(ver);
        site.setCreationTime(date);
        
        Trace.out("    Updating");
        sFact.updateSite(site);
        Trace.out("    Updated");
      } catch (ConfigurationException | EntityAlreadyExistsException | EntityNotExistsException 
          | RepositoryException | SiteException e) {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ")
           .append(e.getMessage());            
      } catch (oracle.gridhome.repository18.SiteException e) {
        Trace.out("repository18.SiteException: %s", e.getMessage());   
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ")
           .append(e.getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s", e.getMessage());   
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ")
           .append(e.getMessage());
      }
    }

    /* 
     * Report all the exceptions that occurred at the end so that we copy as much of the repository as we can.
     */
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // Thrown only after every site has been tried, and sites copied successfully stay in the new
      // repository.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Site", err.toString());
    }
  }
  
}
