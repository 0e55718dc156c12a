package oracle.gridhome.upgrade;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.StringJoiner;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.AuditFactory;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderFactory;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.JobIdGeneratorFactory;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.PersistenceException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.RepositoryFactoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionFactory;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.repository12102.Holder;
import oracle.gridhome.repository12102.Site;
import oracle.gridhome.repository12102.StoreException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Drives a repository upgrade, copying the objects of an older repository
 * layout into the current one.
 */
public class UpgradeDriver
{
  // factories of the new repository
  private static ACEFactory aFact = null;
  /**
   * These factories are set by doUpgrade before the copy method that uses them is invoked. The
   * copy methods read them directly, so calling one on its own finds them null. auFact, mdbsFact
   * and uaFact are set only for versions above 12102, and jigFact and jsFact only above 12201.
   */
  private static HolderFactory hFact = null;
  private static SiteFactory sFact = null;
  private static RoleFactory rFact = null;
  private static OSUserFactory uFact = null;
  private static ImageFactory iFact = null;
  private static ImageSeriesFactory isFact = null;
  private static WorkingCopyFactory wcFact = null;
  private static AuditFactory auFact = null;
  private static ImageTypeFactory itFact = null;
  private static MoveDBStateFactory mdbsFact = null;
  private static UserActionFactory uaFact = null;
  private static JobIdGeneratorFactory jigFact = null;
  private static JobSchedulerFactory jsFact = null;

  /**
   * Upgrade the repository of the given old version to the current one.
   * @throws RepositoryException 
   */
  private static void doUpgrade(String ver) throws RepositoryException
  {

    try
    {

      // The server check runs before either repository is opened, so a running server stops the
      // upgrade with nothing read or written.
      checkRHPSOffline();

      /* For versions newer than 12.2.0.1 only the leading two digits name
       * the old repository package
       */
      int versionInt = Integer.parseInt(ver);
      // versionInt keeps the full number, so the later 12102 and 12201 tests still compare whole
      // versions after ver is shortened. A non-numeric ver throws NumberFormatException, which
      // none of the catches below handle.
      if( versionInt>12201 )
      {
        // For example 18300 becomes "18", so classes are loaded from oracle.gridhome.repository18
        // and copy methods are looked up as copyHolders18 and so on. 12201 and below keep all five
        // digits, e.g. copyHolders12102.
        ver = ver.substring(0,2);
      }

      // this should get the persistence for the old repos
      Class clsGHSPersistence =
                              Class.forName("oracle.gridhome.repository"+ver+
                                            '.'+"GHSPersistence");
      // Each old layout lives in its own package, so its classes are reached only by name. An
      // unknown version surfaces as ClassNotFoundException and is reported as UPG_INVALID_VER.
      Class clsRepository =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"Repository");
      Class clsRepositoryFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"RepositoryFactory");
      Class clsHolderFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"HolderFactory");
      Class clsSiteFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"SiteFactory");
      Class clsRoleFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"RoleFactory");
      Class clsOSUserFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"OSUserFactory");
      Class clsImageFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"ImageFactory");
      Class clsImageSeriesFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"ImageSeriesFactory");
      Class clsWorkingCopyFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"WorkingCopyFactory");

      // These are static methods of the old persistence class, hence invoke(null).
      Properties props1 =
                     (Properties)clsGHSPersistence.
                                   getMethod("getPersistenceProperties").
                                   invoke(null);
      String puName1 =
                      (String)clsGHSPersistence.
                                 getMethod("getPersistenceName").
                                 invoke(null);

      Trace.out("puName1: %s", puName1);

      // Get old repository first
      Object repoFact =
                      clsRepositoryFactory.
                        getMethod("getInstance", String.class, Properties.class).
                        invoke(null, puName1, props1);

      // getRepository is an instance method, so it is invoked on the factory returned by
      // getInstance.
      Object oldRepos =
                      clsRepositoryFactory.getMethod("getRepository").
                        invoke(repoFact);

      // this should get the persistence for the new repos
      Properties props2 =
                     GHSPersistence.getPersistenceProperties();
      String puName2 =
                      GHSPersistence.getPersistenceName();

      Trace.out("puName2: %s", puName2);

      // Now get new repos factory
      Repository repos =
                      RepositoryFactory.
                        getInstance(puName2, props2).
                          getRepository();

      // initialize the internal representation of the repository model
      Trace.out("Initing repos");
      // The new repository model is initialized before any new factory is taken from it.
      repos.initRepos();
      Trace.out("repos inited");

      // Get Old admin objects
      Object oldHFact = clsHolderFactory.
                                getMethod("getInstance", clsRepository).
                                  invoke(clsHolderFactory, oldRepos);
      // getInstance is static, so the class passed as invoke target is ignored. Every old factory
      // is bound to oldRepos.
      Object oldSFact = clsSiteFactory.
                                getMethod("getInstance", clsRepository).
                                  invoke(clsSiteFactory, oldRepos);
      Object oldRFact = clsRoleFactory.
                                getMethod("getInstance", clsRepository).
                                  invoke(clsRoleFactory, oldRepos);
      Object oldUFact = clsOSUserFactory.
                                getMethod("getInstance", clsRepository).
                                  invoke(clsOSUserFactory, oldRepos);
      Object oldIFact = clsImageFactory.
                                getMethod("getInstance", clsRepository).
                                  invoke(clsImageFactory, oldRepos);
      Object oldISFact = clsImageSeriesFactory.
                                getMethod("getInstance", clsRepository).
                                invoke(clsImageSeriesFactory, oldRepos);
      Object oldWCFact = clsWorkingCopyFactory.
                                getMethod("getInstance", clsRepository).
                                invoke(clsWorkingCopyFactory, oldRepos);

      // Get New Factories
      aFact = ACEFactory.getInstance(repos);
      hFact = HolderFactory.getInstance(repos);
      sFact = SiteFactory.getInstance(repos);
      rFact = RoleFactory.getInstance(repos);
      uFact = OSUserFactory.getInstance(repos);
      iFact = ImageFactory.getInstance(repos);
      isFact = ImageSeriesFactory.getInstance(repos);
      wcFact = WorkingCopyFactory.getInstance(repos);
      // itFact is set for every version, although old image types are copied only for versions
      // above 12102.
      itFact = ImageTypeFactory.getInstance(repos);

      // getMethod finds only public methods, so each copy method must be public static and take
      // exactly the old factory class. A missing one raises NoSuchMethodException, which ends as a
      // RepositoryException. Objects are copied in a fixed order: holders, sites, roles, users,
      // images, series, working copies, then the version-specific kinds below.
      Trace.out("Copying objects");
      // copy methods are looked up by name with the old version as suffix
      UpgradeDriver.class.
        getMethod("copyHolders"+ver, clsHolderFactory).
          invoke(null, oldHFact);
      UpgradeDriver.class.
        getMethod("copySites"+ver, clsSiteFactory).
          invoke(null, oldSFact);
      UpgradeDriver.class.
        getMethod("copyRoles"+ver, clsRoleFactory).
          invoke(null, oldRFact);
      UpgradeDriver.class.
        getMethod("copyUsers"+ver, clsOSUserFactory).
          invoke(null, oldUFact);
      UpgradeDriver.class.
        getMethod("copyImages"+ver, clsImageFactory).
          invoke(null, oldIFact);
      UpgradeDriver.class.
        getMethod("copySeries"+ver, clsImageSeriesFactory).
          invoke(null, oldISFact);
      UpgradeDriver.class.
        getMethod("copyWorkingCopies"+ver, clsWorkingCopyFactory).
          invoke(null, oldWCFact);

      // Audits, image types, move-DB states and user actions are copied only from layouts newer
      // than 12102.
      if( versionInt>12102 )
      {
        Class clsAuditFactory =
                             Class.forName("oracle.gridhome.repository"+ver+ 
                                           '.'+"AuditFactory");
        Class clsImageTypeFactory =
                             Class.forName("oracle.gridhome.repository"+ver+ 
                                           '.'+"ImageTypeFactory");
        Class clsMoveDBStateFactory =
                             Class.forName("oracle.gridhome.repository"+ver+ 
                                           '.'+"MoveDBStateFactory");
        Class clsUserActionFactory =
                             Class.forName("oracle.gridhome.repository"+ver+ 
                                           '.'+"UserActionFactory");

        // Get New Factories
        auFact = AuditFactory.getInstance(repos);
        mdbsFact = MoveDBStateFactory.getInstance(repos);
        uaFact = UserActionFactory.getInstance(repos);

        // Get Old Factories
        Object oldAFact = clsAuditFactory.
                                  getMethod("getInstance", clsRepository).
                                    invoke(clsAuditFactory, oldRepos);
        Object oldITFact = clsImageTypeFactory.
                                  getMethod("getInstance", clsRepository).
                                    invoke(clsImageTypeFactory, oldRepos);
        Object oldMDBSFact = clsMoveDBStateFactory.
                                  getMethod("getInstance", clsRepository).
                                    invoke(clsMoveDBStateFactory, oldRepos);
        Object oldUAFact = clsUserActionFactory.
                                  getMethod("getInstance", clsRepository).
                                    invoke(clsUserActionFactory, oldRepos);

        UpgradeDriver.class.
          getMethod("copyAudits"+ver, clsAuditFactory).
            invoke(null, oldAFact);
        UpgradeDriver.class.
          getMethod("copyImageTypes"+ver, clsImageTypeFactory).
            invoke(null, oldITFact);
        UpgradeDriver.class.
          getMethod("copyMoveDBStates"+ver, clsMoveDBStateFactory).
            invoke(null, oldMDBSFact);
        UpgradeDriver.class.
          getMethod("copyUserActions"+ver, clsUserActionFactory).
            invoke(null, oldUAFact);
      }// if repos version greater than 12.1.0.2.x

      // Job IDs and jobs are copied only from layouts newer than 12201, which are the ones whose
      // ver was cut to two digits.
      if( versionInt>12201 )
      {
        Class clsJobIdGeneratorFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"JobIdGeneratorFactory");
        Class clsJobSchedulerFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"JobSchedulerFactory");

        // get New Factories
        jigFact = JobIdGeneratorFactory.getInstance(repos);
        jsFact = JobSchedulerFactory.getInstance(repos);

        // get old factories
        Object oldJIGFact = clsJobIdGeneratorFactory.
                                    getMethod("getInstance", clsRepository).
                                      invoke(clsJobIdGeneratorFactory, oldRepos);
        Object oldJSFact = clsJobSchedulerFactory.
                                    getMethod("getInstance", clsRepository).
                                      invoke(clsJobSchedulerFactory, oldRepos);
                                    
        UpgradeDriver.class.
          getMethod("copyJobIDs"+ver, clsJobIdGeneratorFactory).
            invoke(null, oldJIGFact);
        UpgradeDriver.class.
          getMethod("copyJobs"+ver, clsJobSchedulerFactory).
            invoke(null, oldJSFact);
      }// if repos version greater than 12.2.0.1.x
      
    }
    catch( ACEException|
           AuditException|
           HolderException|
           IllegalAccessException|
           ImageException|
           ImageSeriesException|
           ImageTypeException|
           NoSuchMethodException|
           OSUserException|
           PersistenceException|RepositoryException|
           RepositoryFactoryException|
           RoleException|
           SiteException|
           UserActionException e )
    {
      // Errors from reflection lookups or from obtaining the new factories are passed on by
      // message only. Their type and stack trace are kept only in the trace.
      Trace.out("%s: %s",e.getClass().getSimpleName(), e.getMessage());
      throw new RepositoryException(e.getMessage());
    }
    catch(ClassNotFoundException e)
    {
      Trace.out("ClassNotFoundException: %s", e.getMessage());
      throw new RepositoryException(e, PrGrMsgID.UPG_INVALID_VER, ver);
    }
    catch( InvocationTargetException e )
    {
      Trace.out("InvocationTargetException: %s", e.getMessage());

      // trace the exception thrown by the invoked copy method
      Throwable t = e.getCause();
      // Whatever a copy method throws arrives wrapped here, including the RepositoryException that
      // lists failed objects. Its frames are joined one per line and indented two spaces, so the
      // trace shows where it was raised.
      StringJoiner origEx = new StringJoiner("\n  ");
      origEx.add(t.getClass().getSimpleName()+": "+t.getMessage());

      for(StackTraceElement ste:t.getStackTrace() )
      {
        origEx.add(ste.toString());
      }

      Trace.out("Original Exception:\n%s", origEx.toString());
      
      // Only the cause's message is passed on, not its type or message ID.
      throw new RepositoryException(t.getMessage());
    }
  }// ()


  /**
   * Set internal tracing
   */
  private static void setInternalDebugLevel()
  {
    // The trace file comes from the srvm.rhprepos.tracefile system property.
    String traceFileName = System.getProperty("srvm.rhprepos.tracefile");

    // set debug level here to get approximate equivalent of internal debug
    Trace.traceEnabled(true);
    Trace.nativeTraceEnabled(true);
    Trace.JNITraceEnabled(true);
    Trace.setTraceLevel(2);
    Trace.enableLogging(traceFileName, true);
    Trace.out("Tracing set to level 2 + Native & JNI tracing");
  }// setInternalDebugLevel()


  /**
   * Verify that RHP Server is offline before doing an upgrade.
   */
  private static void checkRHPSOffline() throws RepositoryException
  {

    try
    {
      GridHomeFactory ghFac = GridHomeFactory.getInstance();
      GridHomeServer ghs = ghFac.getGridHomeServer();

      if( ghs.isRunning() )
        throw new RepositoryException(PrGrMsgID.UPG_RHPS_RUNNING);
    }
    catch( NotExistsException e )
    {
      Trace.out("NotExistsException: %s", e.getMessage());
      /* There is no RHPSRVR resource; assume RHPS is not running and let the
       * upgrade proceed
       */
    }
    catch( GridHomeServerException e )
    {
      Trace.out("GridHomeServerException: %s", e.getMessage());
      // An error while querying the server state stops the upgrade rather than being taken as
      // offline. Only a missing server resource lets it go on.
      throw new RepositoryException(e.getMessage());
    }
    catch( SoftwareModuleException e )
    {
      Trace.out("SoftwareModuleException: %s", e.getMessage());
      throw new RepositoryException(e.getMessage());
    }
  }// checkRHPSOffline()


  /* NB: ACE copy is implicit in Holder; NO ACE copy method actually needed */

  /**
   * Copy all Holder objects from old repository.
   * @param oldHFact Holder Factory from old repository
   */
  public static void copyHolders12102(oracle.gridhome.repository12102.HolderFactory oldHFact)
                                               throws RepositoryException
  {

    Trace.out("Copying holders");

    // Failures of single holders are collected here so the remaining holders are still copied. All
    // of them are thrown together after the loop.
    StringBuilder err = new StringBuilder("");

    // Fetch each and every Holder of the old repository
    List<Holder> hList = null;
    try
    {
      // If the old holders cannot be listed, this copy is aborted at once with nothing copied.
      hList = oldHFact.fetchAllHolders();
    }
    catch( oracle.gridhome.repository12102.HolderException|
           oracle.gridhome.repository12102.RepositoryException e )
    {
      // The cast relies on both old exception types being StoreException subclasses.
      Trace.out("%s: %s",e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }
    for( Holder h:hList )
    {
      try
      {
        oracle.gridhome.repository.Holder holder;
        
        Trace.out("  Holder %s", h.toString());

        // get old holder properties
        Version ver = h.getVersion();
        String creator = h.getCreator();
        Date date = h.getCreationTime();
        String enumStr = h.getHolderType().toString();
        // The type is carried across by its string form, so the new HolderType needs a member for
        // every old one.
        HolderType hType = HolderType.getEnumMember(enumStr);
        List<ACE> aces =
                   upgradeACEs12102(h.getACEList());

        boolean newObj;

        // See if this is a new holder or existing
        try
        {
          Trace.out("    Fetching holder");
          // Holders are keyed by type. An existing holder of that type is overwritten with the old
          // values instead of being duplicated, so running the copy again updates the same
          // holders.
          holder = hFact.fetchHolder(hType);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch( EntityNotExistsException e )
        {
          newObj = true;
          Trace.out("    Building holder");
          holder = hFact.buildHolder(hType);
        }

        holder.setCreator(creator);
        holder.setHolderType(hType);
        // The old ACE list replaces the holder's whole list.
        holder.setACEList(aces);

        // a newly built holder has to be stored first
        if( newObj)
        {
          Trace.out("    Storing");
          hFact.storeHolder(holder);
          Trace.out("    Stored");
        }

        // keep the old version number
        holder.setVersion(ver);

        // keep the old creation time
        holder.setCreationTime(date);

        // Version and creation time are set after a new holder has been stored and are then
        // written by this update. Both new and existing holders end up with the old values.
        Trace.out("    Updating");
        hFact.updateHolder(holder);
        Trace.out("    Updated");
      }
      catch( ACEException |
             EntityAlreadyExistsException|
             HolderException e)
      {
        Trace.out("%s: %s",e.getClass().getSimpleName(), e.getMessage());
        // Each entry starts with a line separator, so the final message starts with one and lists
        // one holder per line.
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ").
            append(e.getMessage());
      }
      catch( oracle.gridhome.repository12102.ACEException|
             oracle.gridhome.repository12102.HolderException e )
      {
        Trace.out("%s: %s",e.getClass(), ((StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ").
            append(((StoreException)e).getMessage());
      }
      catch( StoreException e )
      {
        Trace.out("repository12102.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ").
            append(e.getMessage());
      }
    }// for

    if( err.length()>0 )
    {
      Trace.out("Throwing exception with concatenated errors");
      // "Holder" names the object kind in the UPG_FAILED message.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Holder",
                                    err.toString());
    }
  }// copyHolders()


  /**
   * Copy all Site objects from old repository.
   * @param oldSFact Site Factory from old repository
   */
  public static void copySites12102(oracle.gridhome.repository12102.SiteFactory oldSFact)
                                             throws RepositoryException
  {

    Trace.out("Copying sites");

    // As for holders, single site failures are collected and thrown together after the loop.
    StringBuilder err = new StringBuilder("");

    // Fetch each and every Site of the old repository
    List<Site> sList = null;
    try
    {
      // If the old sites cannot be listed, this copy is aborted at once with nothing copied.
      sList = oldSFact.fetchAllSites();
    }
    catch( oracle.gridhome.repository12102.RepositoryException|
           oracle.gridhome.repository12102.SiteException e )
    {
      // The cast relies on both old exception types being StoreException subclasses.
      Trace.out("%s: %s",e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }
    for( Site s:sList )
    {
      try
      {
        oracle.gridhome.repository.Site site;
        Trace.out("  Site %s", s.toString());

        // get old site properties
        Version ver = s.getVersion();
        String creator = s.getCreator();
        Date date = s.getCreationTime();
        String name = s.getSiteName();
        String enumStr = s.getSiteType().toString();
        SiteType sType = SiteType.getEnumMember(enumStr);
        boolean isAux = s.isAuxiliary();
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

        boolean newObj;

        // See if this is a new site or existing
        try
        {
          Trace.out("    Fetching site");
          // Sites are keyed by name. An existing site with that name is overwritten with the old
          // values.
          site = sFact.fetchSite(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch( EntityNotExistsException e )
        {
          newObj = true;
          Trace.out("    Building site");
          site = sFact.buildSite(name);
        }

        /* GHC sites become NORHP; all other site types are kept and marked
         * as RHP enabled
         */
        site.setCreator(creator);
        // GHC sites are converted to NORHP and their RHP-enabled flag is left untouched. Every
        // other type is kept and marked RHP enabled.
        if( sType==SiteType.GHC )
          site.setSiteType(SiteType.NORHP);
        else
        {
          site.setSiteType(sType);
          site.setIsRHPEnabled(true);
        }
        site.setAuxiliary(isAux);
        site.setACFSAvailable(acfsAvail);
        site.setHasNFSServer(hasNFSServ);
        site.setHasNFSClient(hasNFSClient);
        site.setEnabled(enabled);
        site.setHostName(hostName);
        site.setPort(port);
        site.setClusterGUID(guid);
        // A null old version leaves the site's cluster version unchanged.
        if( ghcVer!=null )
          site.setClusterVersion(ghcVer);
        site.setSubnet(subnet);
        site.setDiskGroupName(dgName);
        site.setCRSUser(user);

        // a newly built site has to be stored first
        if( newObj)
        {
          Trace.out("    Storing");
          sFact.storeSite(site);
          Trace.out("    Stored");
        }

        // keep the old version number
        site.setVersion(ver);

        // keep the old creation time
        site.setCreationTime(date);

        // Version and creation time are set after a new site has been stored and are then written
        // by this update. Both new and existing sites end up with the old values.
        Trace.out("    Updating");
        sFact.updateSite(site);
        Trace.out("    Updated");
      }
      catch( EntityAlreadyExistsException|
             EntityNotExistsException|
             RepositoryException|
             SiteException e)
      {
        Trace.out("%s: %s",e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ").
            append(e.getMessage());
      }
      catch( oracle.gridhome.repository12102.SiteException e )
      {
        Trace.out("repository12102.SiteException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ").
            append(e.getMessage());
      }
      catch( StoreException e )
      {
        Trace.out("repository12102.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ").
            append(e.getMessage());
      }
    }// for

    if( err.length()>0 )
    {
      Trace.out("Throwing exception with concatenated errors");
      // "Site" names the object kind in the UPG_FAILED message.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Site",
                                    err.toString());
    }
  }// copySites()


} // UpgradeDriver
