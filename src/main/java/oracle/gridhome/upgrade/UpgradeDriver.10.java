package oracle.gridhome.upgrade;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.JobIdGeneratorException;
import oracle.gridhome.repository.JobIdGeneratorFactory;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.JobStatusException;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionFactory;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.repository18.JobIdGenerator;
import oracle.gridhome.repository18.JobScheduler;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Static helpers that copy version 18 repository entities into the current repository. Each copy
 * method works item by item: it reuses an existing entity or builds a new one, copies the
 * attributes, then updates it. Per-item failures are collected and reported together at the end.
 */
public class UpgradeDriver
{
   /**
    * The factories start null and are used without checks. They must be assigned before any copy
    * method or upgradeACEs18 runs, or the first lookup throws NullPointerException.
    */
   private static ACEFactory          aFact   = null;
   private static RoleFactory         rFact   = null;
   private static MoveDBStateFactory  mdbsFact = null;
   private static UserActionFactory   uaFact   = null;
   private static JobIdGeneratorFactory jigFact = null;
   private static JobSchedulerFactory jsFact   = null;


   /**
    * Copy move DB states from repository version 18 into the current repository
    * @param oldMDBSFact Repository version 18 move DB state factory to use to fetch states
    * @throws RepositoryException Exception in the upgraded repository
    */
   public static void copyMoveDBStates18(
         oracle.gridhome.repository18.MoveDBStateFactory oldMDBSFact )
         throws RepositoryException
   {
      Trace.out( "Copying move DB states" );
      StringBuilder err = new StringBuilder( "" );  // Concatenation of errors

      List<oracle.gridhome.repository18.MoveDBState> mdbsList = null;  // Old move DB state list
      try
      {
         mdbsList = oldMDBSFact.fetchAllMoveDBStates();
      }
      catch ( oracle.gridhome.repository18.RepositoryException e )
      {
         Trace.out( "%s: %s", e.getClass(), e.getMessage() );
         throw new RepositoryException( e.getMessage() );
      }

      for ( oracle.gridhome.repository18.MoveDBState mdbs : mdbsList )
      {
         try
         {
            String id = mdbs.toString();
            Trace.out( "  Move DB state %s", id );

            // Get old move DB attributes
            Version ver = mdbs.getVersion();
            String creator = mdbs.getCreator();
            Date date = mdbs.getCreationTime();
            String srcHome = mdbs.getSrcHome();
            String destHome = mdbs.getDstHome();
            String srcWC = mdbs.getSrcWC();
            String destWC = mdbs.getDstWC();
            String cmdCluName = mdbs.getClusterName();
            String tgtSite = mdbs.getTargetSite();
            List<String> dbNames = mdbs.getDBNames();
            List<String> batches = mdbs.getBatchList();
            boolean isSmartMv = mdbs.isSmartmove();
            boolean isRevert = mdbs.isRevert();
            boolean isKeepPlace = mdbs.isKeepPlacement();
            String stopOpt = mdbs.getStopOpt();
            boolean isDisconnect = mdbs.isDisconnect();
            boolean isNoReplay = mdbs.isNoreplay();
            boolean isDstOHome = mdbs.isDestOracleHome();

            int drainTimeout = mdbs.getDrainTimeout();
            List<String> initServices = mdbs.getInitServiceState();
            int lastBatchDone = mdbs.getLastBatchDone();
            List<Integer> skippedBatches = mdbs.getSkippedBatches();
            boolean isDefaultGIMv = mdbs.isDefaultGIMove();
            boolean areBugNumsEq = mdbs.areBugNumbersSame();
            boolean isRollback = mdbs.isRollback();
            boolean isNonRolling = mdbs.isNonrolling();
            List<String> initDBs = mdbs.getInitDBState();

            oracle.gridhome.repository.MoveDBState moveDBState;
            boolean newObj;
            // Try to fetch an existing move DB state
            try
            {
               Trace.out( "    Fetching move DB state" );
               // The existing state is looked up by source home and target site, not by id. An old
               // state whose pair matches a state already in the new repository overwrites that
               // state, even if its id differs.
               moveDBState = mdbsFact.fetchMoveDBState( srcHome, tgtSite );
               Trace.out( "    Fetched" );
               newObj = false;
            }
            // Move DB state does not exist, so build a new one
            catch ( EntityNotExistsException e )
            {
               newObj = true;
               Trace.out( "    Building move DB state" );
               // A new state is built under the old state's toString() value, so that string
               // becomes its id.
               moveDBState = mdbsFact.buildMoveDBState( id );
            }

            // Set attributes and values from the old repository move DB state
            moveDBState.setCreator( creator );
            moveDBState.setSrcHome( srcHome );
            moveDBState.setDstHome( destHome );
            // A blank or null source working copy is not copied. A fetched state keeps whatever
            // value it already had.
            if ( srcWC != null && ! srcWC.trim().isEmpty() )
            {
               moveDBState.setSourceWorkingCopyName( srcWC );
            }
            moveDBState.setDstWC( destWC );
            moveDBState.setClusterName( cmdCluName );
            moveDBState.setTargetSite( tgtSite );
            // A null or empty database list is skipped, so a fetched state keeps its existing
            // database infos.
            if ( dbNames != null && ! dbNames.isEmpty() )
            {
               moveDBState.setDBInfos( dbNames );
            }
            moveDBState.setBatchList( batches );
            moveDBState.setSmartMove( isSmartMv );
            moveDBState.setRevert( isRevert );
            moveDBState.setKeepPlacement( isKeepPlace );
            moveDBState.setStopOpt( stopOpt );
            moveDBState.setDisconnect( isDisconnect );
            moveDBState.setNoReplay( isNoReplay );
            moveDBState.setIsDstOHome( isDstOHome );

            moveDBState.setDrainTimeout( drainTimeout );
            moveDBState.setInitServiceState( initServices );
            moveDBState.setLastBatchDone( lastBatchDone );
            moveDBState.setSkippedBatches( skippedBatches );
            moveDBState.setIsDefaultGIMove( isDefaultGIMv );
            moveDBState.setAreBugNumbersSame( areBugNumsEq );
            moveDBState.setRollback( isRollback );
            moveDBState.setNonrolling( isNonRolling );
            moveDBState.setInitialDBState( initDBs );

            // Only newly built states are stored. Fetched ones already exist, and storing them
            // again could raise EntityAlreadyExistsException.
            if ( newObj )
            {
               Trace.out( "    Storing" );
               mdbsFact.storeMoveDBState( moveDBState );
               Trace.out( "    Stored" );
            }

            // Finally update some attributes not handled by the move DB state methods
            moveDBState.setVersion( ver );
            moveDBState.setCreationTime( date );
            Trace.out( "    Updating" );
            mdbsFact.updateMoveDBState( moveDBState );
            Trace.out( "    Updated" );
         } // try
         catch ( EntityAlreadyExistsException |
                 InvalidArgsException e )
         {
            Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            // Each failure adds a line separator, the item, ": " and the message. With two
            // failures the text reads "<sep>a: m1<sep>b: m2", so it always starts with a
            // separator.
            err.append( ResourceLiterals.LINESEP ).append( mdbs.toString() ).
                  append( ": " ).append( e.getMessage() );
         }
         catch ( oracle.gridhome.repository18.StoreException e )
         {
            Trace.out( "repository18.StoreException: %s", e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( mdbs.toString() ).
                  append( ": " ).append( e.getMessage() );
         }
      } // for ( MoveDBState mdbs : mdbsList )

      // Thrown once, after every state has been tried, so one bad state does not stop the others
      // from being copied.
      if ( err.length() > 0 )
      {
         Trace.out( "Throwing exception with concatenated errors" );
         throw new RepositoryException( PrGrMsgID.UPG_FAILED,
               "MoveDBState", err.toString() );
      }
   }


   /**
    * Copy user actions from repository version 18 into the current repository
    * @param oldUAFact Repository version 18 user action factory
    * @throws RepositoryException Exception in the upgraded repository
    */
   public static void copyUserActions18(
         oracle.gridhome.repository18.UserActionFactory oldUAFact )
         throws RepositoryException
   {
      Trace.out( "Copying user actions" );
      StringBuilder err = new StringBuilder( "" );  // Concatenation of errors

      List<oracle.gridhome.repository18.UserAction> uaList = null;  // Old user action list
      try
      {
         uaList = oldUAFact.fetchAllUserActions();
      }
      catch ( oracle.gridhome.repository18.UserActionException |
              oracle.gridhome.repository18.RepositoryException e )
      {
         Trace.out( "%s: %s", e.getClass(), e.getMessage() );
         throw new RepositoryException( e.getMessage() );
      }

      for ( oracle.gridhome.repository18.UserAction ua : uaList )
      {
         try
         {
            Trace.out( "  User action %s", ua.toString() );

            // Get old user action attributes
            Version ver = ua.getVersion();
            String creator = ua.getCreator();
            Date date = ua.getCreationTime();
            String name = ua.getUserActionName();
            // Enums are converted by their toString() name. The version 18 and current enums must
            // use the same member names for getEnumMember to map them.
            String enumStr = ua.getOnError().toString();
            UserAction.OnError onError = UserAction.OnError.getEnumMember( enumStr );
            enumStr = ua.getRunScope().toString();
            UserAction.RunScope runScope = UserAction.RunScope.getEnumMember( enumStr );
            String actionScript = ua.getActionScript();
            String actionFile = ua.getActionFile();
            enumStr = ua.getOpType().toString();
            UserActionOperationType opType = UserActionOperationType.getEnumMember( enumStr );
            boolean isPre = ua.isPre();

            // Try to fetch an existing user action
            UserAction userAction;
            boolean newObj;
            try
            {
               Trace.out( "    Fetching user action" );
               // User actions are matched by name, so an existing action with the same name is
               // overwritten with the old attributes.
               userAction = uaFact.fetchUserAction( name );
               Trace.out( "    Fetched" );
               newObj = false;
            }
            // User action does not exist, so build a new one
            catch ( EntityNotExistsException e )
            {
               newObj = true;
               Trace.out( "    Building user action" );
               userAction = uaFact.buildUserAction( name );
            }

            // Set attributes and values from the old repository user action
            userAction.setCreator( creator );
            userAction.setOnError( onError );
            userAction.setRunScope( runScope );
            userAction.setActionScript( actionScript );
            userAction.setActionFile( actionFile );
            userAction.setOpType( opType );
            userAction.setPreOrPost( isPre );

            // A new action must be stored before the update below can write the version and
            // creation time.
            if ( newObj )
            {
               Trace.out( "    Storing" );
               uaFact.storeUserAction( userAction );
               Trace.out( "    Stored" );
            }

            // Finally update some attributes not handled by the user action methods
            userAction.setVersion( ver );
            userAction.setCreationTime( date );
            Trace.out( "    Updating" );
            uaFact.updateUserAction( userAction );
            Trace.out( "    Updated" );
         } // try
         catch ( EntityAlreadyExistsException |
                 UserActionException e )
         {
            Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( ua.toString() ).
                  append( ": " ).append( e.getMessage() );
         }
         catch ( oracle.gridhome.repository18.UserActionException e )
         {
            Trace.out( "repository18.UserActionException: %s", e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( ua.toString() ).
                  append( ": " ).append( e.getMessage() );
         }
         catch ( oracle.gridhome.repository18.StoreException e )
         {
            Trace.out( "repository18.StoreException: %s", e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( ua.toString() ).
                  append( ": " ).append( e.getMessage() );
         }
      } // for ( UserAction ua : uaList )

      if ( err.length() > 0 )
      {
         Trace.out( "Throwing exception with concatenated errors" );
         throw new RepositoryException( PrGrMsgID.UPG_FAILED,
               "UserAction", err.toString() );
      }
   }


   /**
    * Copy job IDs from repository version 18 into the current repository
    * @param oldJIGFact Repository version 18 job ID generator factory to use
    *                   to fetch job IDs
    * @throws RepositoryException Exception in the upgraded repository
    */
   public static void copyJobIDs18(
         oracle.gridhome.repository18.JobIdGeneratorFactory oldJIGFact )
         throws RepositoryException
   {
      Trace.out( "Copying job IDs" );
      StringBuilder err = new StringBuilder( "" );  // Concatenation of errors

      List<JobIdGenerator> jigList = null;  // Old job ID list
      try
      {
         jigList = oldJIGFact.fetchAllJobIdGenerators();
      }
      catch ( oracle.gridhome.repository18.RepositoryException e )
      {
         Trace.out( "%s: %s", e.getClass(), e.getMessage() );
         throw new RepositoryException( e.getMessage() );
      }

      for ( JobIdGenerator jig : jigList )
      {
         try
         {
            // The version 18 generator id is kept, so the new generator is looked up and built
            // under the same id.
            int id = jig.getId();
            Trace.out( "  Job ID %s", id );

            // Get old job ID attributes
            Version ver = jig.getVersion();
            String creator = jig.getCreator();
            Date date = jig.getCreationTime();
            int jobSeqNum = jig.getCurrentJobId();

            // Try to fetch an existing job ID
            oracle.gridhome.repository.JobIdGenerator jobIDGenerator;
            boolean newObj;
            try
            {
               Trace.out( "    Fetching job ID" );
               jobIDGenerator = jigFact.fetchJobIdGenerator( id );
               Trace.out( "    Fetched" );
               newObj = false;
            }
            // Job ID  does not exist, so build a new one
            catch ( EntityNotExistsException e )
            {
               newObj = true;
               Trace.out( "    Building job ID" );
               jobIDGenerator = jigFact.buildJobIdGenerator( id );
            }

            // Set attributes and values from the old repository job ID
            jobIDGenerator.setCreator( creator );
            // Copies the generator's current job id value from the old repository into the new
            // one.
            jobIDGenerator.setCurrentJobId( jobSeqNum );

            if ( newObj )
            {
               Trace.out( "    Storing" );
               jigFact.storeJobIdGenerator( jobIDGenerator );
               Trace.out( "    Stored" );
            }

            // Finally update some attributes not handled by the job ID methods
            jobIDGenerator.setVersion( ver );
            jobIDGenerator.setCreationTime( date );
            Trace.out( "    Updating" );
            jigFact.updateJobIdGenerator( jobIDGenerator );
            Trace.out( "    Updated" );
         } // try
         catch ( EntityAlreadyExistsException |
                 JobIdGeneratorException e )
         {
            Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            // The generator is identified in the message by its numeric id.
            err.append( ResourceLiterals.LINESEP ).append( jig.getId() ).
                  append( ": " ).append( e.getMessage() );
         }
         catch ( oracle.gridhome.repository18.StoreException e )
         {
            Trace.out( "repository18.StoreException: %s", e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( jig.getId() ).
                  append( ": " ).append( e.getMessage() );
         }
      } // for ( JobIdGenerator jig : jigList )

      if ( err.length() > 0 )
      {
         Trace.out( "Throwing exception with concatenated errors" );
         throw new RepositoryException( PrGrMsgID.UPG_FAILED,
               "JobIdGenerator", err.toString() );
      }
   }


   /**
    * Copy scheduled jobs from repository version 18 into the current repository
    * @param oldJSFact Repository version 18 job scheduler factory to use
    *                  to fetch scheduled jobs
    * @throws RepositoryException Exception in the upgraded repository
    */
   public static void copyJobs18(
         oracle.gridhome.repository18.JobSchedulerFactory oldJSFact )
         throws RepositoryException
   {
      Trace.out( "Copying jobs" );
      StringBuilder err = new StringBuilder( "" );  // Concatenation of errors

      List<JobScheduler> jsList = null;  // Old scheduled job list
      try
      {
         jsList = oldJSFact.fetchAllJobsScheduled();
      }
      catch ( oracle.gridhome.repository18.RepositoryException e )
      {
         Trace.out( "%s: %s", e.getClass(), e.getMessage() );
         throw new RepositoryException( e.getMessage() );
      }

      for ( JobScheduler js : jsList )
      {
         try
         {
            int id = js.getJobId();
            Trace.out( "  Job %s", id );

            // Get old job scheduler attributes
            Version ver = js.getVersion();
            String creator = js.getCreator();
            Date date = js.getCreationTime();
            String mthdName = js.getMethodName();
            String currStat = js.getJobStatusType();
            String resultLoc = js.getResultLocation();
            String cmd = js.getCommand();

            String client = js.getClient();
            String usr = js.getUser();
            String rstUsr = js.getRESTUser();
            Date scheduledTime = js.getScheduledTime();
            Date startTime = js.getStartTime();

            Date endTime = js.getEndTime();
            String execTime = js.getExecutionTime();
            String args = js.getArgs();
            String params = js.getParams();
            String containerType = js.getContainerType();

            int parentID = js.getParentJobId();
            boolean disableJob = js.isExecutionDisabled();
            List<String> attrs = js.getKeyValueList();
            long threadID = js.getJobThreadId();
            List<String> periodicJobResults = js.getPeriodicJobResultList();
            // ACEs and roles are converted before the job is fetched or built. A failure here is
            // recorded against this job, and no job is stored or updated for it.
            List<ACE> aces = upgradeACEs18( js.getACEList() );
            List<oracle.gridhome.repository18.Role> oldRoles = js.getRoles();
            List<oracle.gridhome.repository.Role> roles =
                  new ArrayList<>( oldRoles.size() );
            for ( oracle.gridhome.repository18.Role r : oldRoles )
            {
               // Roles are matched by name only, so each role must already exist in the current
               // repository. A missing role raises EntityNotExistsException, which the outer catch
               // records as an error for this job.
               roles.add( rFact.fetchRole( r.getRoleName() ) );
            }
            String siteName = js.getSiteName();

            // Try to fetch an existing scheduled job
            oracle.gridhome.repository.JobScheduler job;
            boolean newObj;
            try
            {
               Trace.out( "    Fetching job" );
               job = jsFact.fetchJob( id );
               Trace.out( "    Fetched" );
               newObj = false;
            }
            // Job does not exist, so build a new one
            catch ( EntityNotExistsException e )
            {
               newObj = true;
               Trace.out( "    Building job" );
               job = jsFact.buildJob( id );
            }

            // Set attributes and values from the old repository job scheduler
            job.setCreator( creator );
            job.setMethodName( mthdName );
            job.setJobStatusType( currStat );
            job.setResultLocation( resultLoc );
            job.setCommand( cmd );

            job.setClient( client );
            job.setUser( usr );
            job.setRESTUser( rstUsr );
            job.setScheduledTime( scheduledTime );
            job.setStartTime( startTime );

            job.setEndTime( endTime );
            job.setExecutionTime( execTime );
            job.setArgs( args );
            job.setParams( params );
            job.setContainerType( containerType );

            job.setParentJobId( parentID );
            // Execution is only ever disabled here, never re-enabled. A fetched job that is
            // already disabled stays disabled even if the old job was enabled.
            if ( disableJob )
            {
               job.disableExecution();
            }
            job.setKeyValueList( (ArrayList<String>)attrs );
            job.setJobThreadId( threadID );
            job.setPeriodicJobResults( periodicJobResults );
            job.setACEList( aces );
            job.setRoles( roles );
            job.setSiteName( siteName );

            // Only new jobs are stored. Existing jobs get their copied attributes through the
            // update below.
            if ( newObj )
            {
               Trace.out( "    Storing" );
               jsFact.storeJob( job );
               Trace.out( "    Stored" );
            }

            // Finally update some attributes not handled by the scheduled job methods
            job.setVersion( ver );
            job.setCreationTime( date );
            Trace.out( "    Updating" );
            jsFact.updateJob( job );
            Trace.out( "    Updated" );
         } // try
         catch ( ACEException |
                 EntityAlreadyExistsException |
                 EntityNotExistsException |
                 JobSchedulerException |
                 JobStatusException |
                 RoleException e )
         {
            Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( js.getJobId() ).
                  append( ": " ).append( e.getMessage() );
         }
         catch ( oracle.gridhome.repository18.StoreException e )
         {
            Trace.out( "repository18.StoreException: %s", e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( js.getJobId() ).
                  append( ": " ).append( e.getMessage() );
         }
      } // for ( JobScheduler js : jsList )

      // One exception is thrown after all jobs have been tried. It lists every failed job id and
      // its message.
      if ( err.length() > 0 )
      {
         Trace.out( "Throwing exception with concatenated errors" );
         throw new RepositoryException( PrGrMsgID.UPG_FAILED,
               "JobScheduler", err.toString() );
      }
   }


   /**
    * Helper method to take the old ACE value and convert it to the new equivalent
    * @param oldAces Old ACE list
    * @return New list of equivalent ACEs
    * @throws ACEException Couldn't fetch or build an equivalent ACE
    * @throws oracle.gridhome.repository18.ACEException Exception fetching an
    * old ACE
    */
   private static List<ACE> upgradeACEs18(
         List<oracle.gridhome.repository18.ACE> oldAces )
         throws ACEException, oracle.gridhome.repository18.ACEException
   {
      // Builds one new ACE for each old ACE, in the same order. An empty input gives an empty
      // list.
      List<ACE> aces = new ArrayList<>( oldAces.size() );
      for ( oracle.gridhome.repository18.ACE a : oldAces )
      {
         // Build an equivalent ACE from old ACE attributes
         String enumStr = a.getACEType().toString();
         ACEType aceType = ACEType.getEnumMember( enumStr );
         String aceName = a.getName();
         List<oracle.gridhome.repository18.Privilege> oldPrivs = a.getPrivileges();
         List<oracle.gridhome.repository.Privilege> privs =
               new ArrayList<oracle.gridhome.repository.Privilege>( oldPrivs.size() );
         for ( oracle.gridhome.repository18.Privilege p : oldPrivs )
         {
            enumStr = p.toString();
            privs.add( oracle.gridhome.repository.Privilege.getEnumMember( enumStr ) );
         }

         // A fresh ACE is built for each old entry. Existing ACEs in the current repository are
         // not looked up or reused.
         ACE ace = aFact.buildACE( aceName );
         ace.setACEType( aceType );
         ace.setPrivileges( privs );
         aces.add( ace );
      }
      return aces;
   }


   /**
    * Close the trace and exit with the given status
    * @param status Exit status
    */
   private static void exit( int status )
   {
      // The trace is closed first because System.exit does not return, and nothing after it would
      // run.
      Trace.close();
      System.exit( status );
   }

}
