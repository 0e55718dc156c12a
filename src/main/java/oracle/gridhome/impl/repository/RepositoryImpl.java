/*
 * Persists and retrieves repository entities through JPA, and each operation uses its own
 * short-lived EntityManager that is closed in a finally block. Each data method (store, fetch,
 * fetchAll, delete, update, countRows) runs in a loop. Known JPA exception types are mapped at
 * once to RepositoryException or to entity-specific exceptions. Other runtime failures go to
 * retryAllowed, which may rebuild the factory and start another pass, or else to
 * processRuntimeException, which always throws. The factory is held in a static field, so every
 * instance sees each rebuild, whether it comes from a retry, a password reset or schema creation
 * in initRepos. initRepos seeds built-in data into an empty repository and, on failure, tries once
 * more with schema generation turned on.
 */
package oracle.gridhome.impl.repository;

import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.StringJoiner;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.TransactionRequiredException;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.MGMTCAUtil;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.MgmtDatabase;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.install.InstallException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.PersistenceException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.Store;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;
import oracle.ops.mgmt.trace.Trace;

public class RepositoryImpl implements Repository
{
   /**
    * Static, so every RepositoryImpl shares one factory; the constructor, updateRepository and
    * replaceFactory each overwrite it for all instances.
    */
   private static EntityManagerFactory m_emf;
   private String                      m_puName;
   /**
    * The same Properties object is handed out by getPersistenceUnitProperties; initRepos adds and
    * removes a schema-generation key on it, and updateRepository replaces it with a freshly loaded
    * set.
    */
   private Properties                  m_props;
   
   /**
    * Matched against exception messages in processRuntimeException to decide whether to check if
    * the management database is running.
    */
   private static final String UNKNOWN_SERVICE_ERR = "ORA-12514";
   /**
    * Supplies the message thrown when the management database is found not running.
    */
   private static final MessageBundle msgBndl = MessageBundle.getMessageBundle("PrGo");

   /**
    * Builds the factory eagerly, so a bad unit name or bad properties fail here rather than at
    * first use; it also replaces the factory that any earlier instance was using.
    */
   public RepositoryImpl( String puName, Properties props )
   {
      m_puName = puName;
      m_props = props;
      m_emf = Persistence.createEntityManagerFactory( puName, props );
   }

   /**
    * Called by retryAllowed before each retry and after a password reset in getEntityManager; if
    * reloading the properties fails, only the message is kept and m_emf is left as it was.
    */
   private void updateRepository() throws RepositoryException  {
      // The entity manager factory's properties may have changed in a
      // runtime environment. Get the updated properties and create the
      // new entity manager factory
      try {
         m_props = GHSPersistence.getPersistenceProperties();
      } catch (PersistenceException e) {
         throw new RepositoryException(e.getMessage());
      }

      m_emf = Persistence.createEntityManagerFactory(m_puName, m_props);
      return;
   }

   /**
    * Reuses the current m_props without reloading them; initRepos calls it right after editing
    * those properties. The new factory is assigned before the old one is closed, so m_emf never
    * points at a factory this method closed, but a caller that kept the old factory from
    * getEntityManagerFactory now holds a closed one.
    */
   private void replaceFactory() {
      EntityManagerFactory oldEmf = m_emf;
      m_emf = Persistence.createEntityManagerFactory(m_puName, m_props);
      if (oldEmf != null && oldEmf.isOpen()) {
         oldEmf.close();
      }
   }
   
   /**
    * Returns whichever factory is current; retries, password resets and initRepos can replace it
    * later.
    */
   public EntityManagerFactory getEntityManagerFactory()
   {
      return m_emf; 
   }   
   public String getPersistenceUnitName()
   {
      return m_puName;
   }   
   public Properties getPersistenceUnitProperties()
   {
      return m_props;
   }

   /**
    * Each data method calls this at the top of its loop, outside its try block, so a failure here
    * propagates without closeEM. A PersistenceException may lead to a password reset, a retry
    * through retryAllowed, or processRuntimeException; since that last always throws, the loop
    * ends only by returning or throwing.
    */
   EntityManager getEntityManager() throws RepositoryException
   {
      int retries = 0;
      while( true )
      {
         try
         {
            return m_emf.createEntityManager();
         }
         catch( java.lang.IllegalStateException isee )
         {
            // createEntityManager throws this when the factory is closed; it is reported at once
            // and never retried.
            Trace.out( "IllegalStateException: " + isee.getMessage() );
            throw new RepositoryException( PrGrMsgID.FAILED_CREATE_ENTITYMANAGER,
                                           m_puName, isee.getMessage() );
         }
         catch( javax.persistence.PersistenceException pe )
         {
            String msg = pe.getMessage();
            Trace.out( "PersistenceException: " + msg );
            
            // On ORA-28001 with the management database as repository, reset the
            // GHS account password with MGMTCAUtil and create a new EntityManager.
            // Any failure here is terminal, and we will throw an exception.
            boolean useMGMTDB = false;
            // Any failure to read the repository type ends the attempt, keeping the original
            // PersistenceException as the cause.
            try {
               useMGMTDB = (GridHomeFactory.getInstance().getGridHomeServer().getReposType() == RHPPref.RepositoryType.GIMR);
            }catch (GridHomeServerException | NotExistsException mee) {
               Trace.out("%s: %s", mee.getClass().getSimpleName(), mee.getMessage());
               throw new RepositoryException(pe, PrGrMsgID.FAILED_CREATE_ENTITYMANAGER,
                       m_puName, mee.getMessage());
            }catch (SoftwareModuleException sme) {
               Trace.out("SoftwareModuleException: %s", sme.getMessage());
               throw new RepositoryException(pe, PrGrMsgID.FAILED_CREATE_ENTITYMANAGER,
                       m_puName, sme.getMessage());
            }
            // This branch either returns a manager from the rebuilt factory or throws, so it never
            // reaches the retry counter below.
            if (useMGMTDB && msg.contains("ORA-28001")) {
               Trace.out("Resetting password");
                try {
                   Util securityCtx = new Util();
                   String crshome = securityCtx.getCRSHome();
                   ClusterwareInfo clusterInfo = new ClusterwareInfo();
                   String dbnode = clusterInfo.getMgmtDBNodeName();
                   MGMTCAUtil mgmtcaUtil = new MGMTCAUtil(crshome, dbnode);
                   mgmtcaUtil.setGHSUserPass();
                   // Now update the repository: new entity manager factory with the new GHS password
                   updateRepository();
                   // Uses the factory that updateRepository just built from the reloaded
                   // properties.
                   return m_emf.createEntityManager();
                }catch (CmdToolUtilException ctue) {
                   Trace.out("MGMTCAUtil error: " + ctue.getMessage());
                   throw new RepositoryException(ctue.getMessage());
                }catch (InstallException ie) {
                    Trace.out("Failed to get MGMTDB node name: " + ie.getMessage());
                    throw new RepositoryException(ie.getMessage());
                }catch (IllegalStateException isee) {
                   Trace.out( "IllegalStateException: " + isee.getMessage() );
                   throw new RepositoryException( PrGrMsgID.FAILED_CREATE_ENTITYMANAGER,
                           m_puName, isee.getMessage() );
                }catch (javax.persistence.PersistenceException tpe) {
                   Trace.out( "PersistenceException: " + tpe.getMessage() );
                   throw new RepositoryException( PrGrMsgID.FAILED_CREATE_ENTITYMANAGER,
                           m_puName, tpe.getMessage() );
                }catch (UtilException util) {
                   Trace.out("Failed to get CRS Home: " + util.getMessage());
                   throw new RepositoryException(util.getMessage());
                }
            }
            
            // retries++ passes the count before incrementing, so the first call sees 0 and retries
            // without waiting.
            if( retryAllowed( msg, retries++ ) )
            {
               continue;
            }
            MessageKey formatInputString;
            MessageBundle.getMessageBundle(PrGrMsgID.facility);
            formatInputString = PrGrMsgID.FAILED_CREATE_ENTITYMANAGER;
            // Reached only when no retry is allowed; the unit name and original message are the
            // format arguments, and processRuntimeException always throws, which ends the loop.
            processRuntimeException(new RuntimeException(MessageBundle.getMessage(formatInputString, true,
                                                                                  new Object[] { m_puName, msg })));
         }
      }
   }

   /**
    * Stamps the entity with the current time and a new Version, then persists and commits it in
    * one transaction. The specific catches must come before RuntimeException, because
    * EntityExistsException and TransactionRequiredException are RuntimeException subclasses in
    * JPA.
    */
   @Override
   public void store( Store data ) throws RepositoryException, EntityAlreadyExistsException
   {
      int retries = 0;
      while( true )
      {
         EntityManager em = getEntityManager();
         try
         {  
            // Set inside the loop, so a retried attempt gets a fresh creation time and Version.
            data.setCreationTime(Calendar.getInstance().getTime());
            data.setVersion(new Version());
            em.getTransaction().begin();
            em.persist( data );
            // Flushing before commit makes insert errors appear while the transaction is still
            // active, so the catch blocks can roll it back.
            em.flush();
            em.getTransaction().commit();
            // Marked stored only after a successful commit, so an entity whose attempt failed
            // stays unmarked.
            data.setStored( true );
         }
         catch( EntityExistsException eee )
         {
            Trace.out( "EntityExistsException: " + eee.getMessage() );          
            // rollback does nothing unless the transaction is still active, so this is a no-op if
            // begin never ran.
            rollback( em.getTransaction() );
            throw new EntityAlreadyExistsException( eee, PrGrMsgID.ENTITY_ALREADY_EXISTS,
                                                    data.toString() );
         }
         catch( java.lang.IllegalStateException ise )
         {
            Trace.out( "IllegalStateException: " + ise.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( ise, PrGrMsgID.ENTITY_ILLEGAL_STATE );
         }
         catch( java.lang.IllegalArgumentException iae )
         {
            Trace.out( "IllegalArgumentException: " + iae.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( iae, PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT );
         }
         catch( javax.persistence.TransactionRequiredException tre )
         {
            Trace.out( "TransactionRequiredException: " + tre.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( tre, PrGrMsgID.ENTITY_TRANSACTION_REQUIRED, 
                                           data.toString() );
         }
         catch( java.lang.RuntimeException re )
         {
            String msg = re.getMessage();
            Trace.out( "RuntimeException cause: " + re.getCause() );          
            Trace.out( "RuntimeException: " + msg );          
            rollback( em.getTransaction() );
            // Duplicate-row failures that arrive as generic runtime errors are recognized by
            // message text and raised as EntityAlreadyExistsException instead of being retried.
            // msg is null-checked because getMessage may return null. A message containing
            // "EclipseLink-4002" counts only if it also contains "Error Code: 20000".
            if( msg != null && ( ( msg.contains( "ORA-00001" ) ) ||
                ( msg.contains( "ConstraintViolationException" )  ) ||
                ( ( msg.contains( "EclipseLink-4002" ) ) && 
                  ( msg.contains( "Error Code: 20000" ) ) ) ) )
            {               
               Trace.out( "EntityExistsException" );          
               throw new EntityAlreadyExistsException( re, PrGrMsgID.ENTITY_ALREADY_EXISTS,
                                                       data.toString() );            
            }            
            if( retryAllowed( msg, retries++ ) )
            {
               continue;
            }            
            // Always throws, so the break below is reached only after a successful commit.
            processRuntimeException( re );
         }
         finally
         {
            // Runs before both continue and break, so each attempt closes its own manager before
            // the next one is created.
            closeEM( em );
         }
         break;
      }
   }
   
   /**
    * Looks up the entity by primary key with no transaction, so the rollback calls below do
    * nothing. A null from find becomes EntityNotExistsException. The returned object is detached
    * once closeEM runs in finally.
    */
   @Override
   public Object fetch( Class entityClass, Object primaryKey )
      throws RepositoryException, EntityNotExistsException
   {
      int retries = 0;
      while( true )
      {
         EntityManager em = getEntityManager();
         try
         {
            // find throws IllegalArgumentException for a null key or a class that is not an
            // entity, handled below.
            Object obj = em.find( entityClass, primaryKey );
            if( null == obj )
            {
               Trace.out( "Find of " + primaryKey.toString() + " returned null" );
               throw new EntityNotExistsException( PrGrMsgID.NO_SUCH_ENTITY,
                                                   primaryKey.toString(),
                                                   entityClass.toString() );
            }
            return obj;
         }   
         catch( java.lang.IllegalStateException ise )
         {
            Trace.out( "IllegalStateException: " + ise.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( ise, PrGrMsgID.ENTITY_ILLEGAL_STATE );
         }
         catch( java.lang.IllegalArgumentException iae )
         {
            Trace.out( "IllegalArgumentException: " + iae.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( iae, PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT );
         }
         catch( javax.persistence.EntityNotFoundException enfe )
         {
            Trace.out( "EntityNotFoundException: " + enfe.getMessage() );
            rollback( em.getTransaction() );
            throw new EntityNotExistsException( enfe, PrGrMsgID.NO_SUCH_ENTITY,
                                                primaryKey.toString(),
                                                entityClass.toString() );
         }
         catch( java.lang.RuntimeException rte )
         {
            traceDetails( rte );
            rollback( em.getTransaction() );
            
            // This loop has no break: each pass returns, continues after retryAllowed, or throws.
            if( retryAllowed( rte.getMessage(), retries++ ) )
            {
               continue;
            }
            processRuntimeException( rte );
         }
         finally
         {
            closeEM( em );
         }
      }
   }

   /**
    * Builds the JPQL text "Select e from <entityName> e", so entityName must name an entity of the
    * persistence unit; an unknown name fails with IllegalArgumentException and maps to
    * ENTITY_ILLEGAL_ARGUMENT. No rows gives an empty list.
    */
   @SuppressWarnings( "unchecked" )
   @Override
   public List<Object> fetchAll( String entityName )
      throws RepositoryException
   {
      int retries = 0;
      while( true )
      {
         EntityManager em = getEntityManager();
         try
         {
            List<Object> entList = em.createQuery( "Select e from " + entityName + " e" ).getResultList();
            // The full result list is traced for every entity name except JobSchedulerImpl,
            // compared case-insensitively.
            if(!entityName.equalsIgnoreCase("JobSchedulerImpl")) {
               Trace.out("Query execution completed: " + entList);
            }
            return entList;
         }
         catch( java.lang.IllegalStateException ise )
         {
            Trace.out( "IllegalStateException: " + ise.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( PrGrMsgID.ENTITY_ILLEGAL_STATE );
         }
         catch( java.lang.IllegalArgumentException iae )
         {
            Trace.out( "IllegalArgumentException: " + iae.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT );
         }
         catch( java.lang.RuntimeException rte )
         {
            String msg = rte.getMessage();
            Trace.out( "RuntimeException: " + msg );          
            rollback( em.getTransaction() );
            if( retryAllowed( msg, retries++ ) )
            {
               continue;
            }
            processRuntimeException( rte );
         }
         finally
         {
            closeEM( em );
         }
      }
   }

   /**
    * remove needs a managed instance, so the possibly detached entity is merged first and the
    * managed copy that merge returns is removed. On success the loop breaks once finally has
    * closed the manager.
    */
   @Override
   public void delete( Store entity ) throws RepositoryException
   {
      int retries = 0;
      while( true )
      {
         EntityManager em = getEntityManager();
         try
         {
            em.getTransaction().begin();
            em.remove( em.merge( entity ));
            em.flush();
            em.getTransaction().commit();            
         }
         catch( java.lang.IllegalStateException ise )
         {
            Trace.out( "IllegalStateException: " + ise.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( PrGrMsgID.ENTITY_ILLEGAL_STATE );
         }
         catch( java.lang.IllegalArgumentException iae )
         {
            Trace.out( "IllegalArgumentException: " + iae.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT );
         }
         catch( javax.persistence.TransactionRequiredException tre )
         {
            Trace.out( "TransactionRequiredException: " + tre.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( tre, PrGrMsgID.ENTITY_TRANSACTION_REQUIRED, 
                                           entity.toString() );
         }         
         catch( java.lang.RuntimeException rte )
         {
            String msg = rte.getMessage();
            Trace.out( "RuntimeException: " + msg );          
            rollback( em.getTransaction() );
            if( retryAllowed( msg, retries++ ) )
            {
               continue;
            }
            processRuntimeException( rte );
         }
         finally
         {
            closeEM( em );
         }
         break;
      }
   }
   
   /**
    * Returns the managed copy made by merge, not the argument; later changes to the argument are
    * not tracked, and the returned copy is detached once the manager closes.
    */
   @Override
   public Store update( Store entity ) throws RepositoryException 
   {
      int retries = 0;
      while( true )
      {
         EntityManager em = getEntityManager();
         try
         {
            em.getTransaction().begin();
            Store storeObj = (Store)em.merge( entity );
            em.flush();
            em.getTransaction().commit();
            return storeObj;
         }
         catch( java.lang.IllegalStateException ise )
         {
            Trace.out( "IllegalStateException: " + ise.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( PrGrMsgID.ENTITY_ILLEGAL_STATE );
         }
         catch( java.lang.IllegalArgumentException iae )
         {
            Trace.out( "IllegalArgumentException: " + iae.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT );
         }
         catch( javax.persistence.TransactionRequiredException tre )
         {
            Trace.out( "TransactionRequiredException: " + tre.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( tre, PrGrMsgID.ENTITY_TRANSACTION_REQUIRED, 
                                           entity.toString() );
         }         
         catch( java.lang.RuntimeException rte )
         {
            String msg = rte.getMessage();
            Trace.out( "RuntimeException: " + msg );          
            rollback( em.getTransaction() );
            if( retryAllowed( msg, retries++ ) )
            {
               continue;
            }
            processRuntimeException( rte );
         }
         finally
         {
            closeEM( em );
         }
      }
   }

   /**
    * A JPQL COUNT yields a Long, hence the cast; an unknown entity name fails in createQuery with
    * IllegalArgumentException.
    */
   @Override
   public long countRows( String entityName )
      throws RepositoryException 
   {
      int retries = 0;
      while( true )
      {
         EntityManager em = getEntityManager();
         try
         {
            Long count = (Long)em.createQuery("Select COUNT(e) from " + entityName + " e").getSingleResult();
            Trace.out("Query execution completed: " + count);
            return count;
         }   
         catch( java.lang.IllegalStateException ise )
         {
            Trace.out( "IllegalStateException: " + ise.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( PrGrMsgID.ENTITY_ILLEGAL_STATE );
         }
         catch( java.lang.IllegalArgumentException iae )
         {
            Trace.out( "IllegalArgumentException: " + iae.getMessage() );          
            rollback( em.getTransaction() );
            throw new RepositoryException( PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT );
         }
         catch( java.lang.RuntimeException re )
         {
            String msg = re.getMessage();
            Trace.out( "RuntimeException: " + msg );          
            rollback( em.getTransaction() );
            if( retryAllowed( msg, retries++ ) )
            {
               continue;
            }
            processRuntimeException( re );
         }
         finally
         {
            closeEM( em );
         }
      }
   }
   
   /**
    * Called from each data method's finally block. Other runtime failures with a retryable message
    * retry the same close after retryAllowed rebuilds the factory, and the rest end in
    * processRuntimeException. Any exception thrown here, inside finally, replaces whatever
    * exception the operation itself was throwing.
    */
   void closeEM( EntityManager em ) throws RepositoryException
   {
      int retries = 0;
      while( true )
      {
         try
         {
            em.close();
         }
         catch( java.lang.IllegalStateException ise )
         {
            throw new RepositoryException( PrGrMsgID.ENTITYMANAGER_CLOSE_FAILED,
                                           ise.getMessage() );
         }
         catch( java.lang.RuntimeException re )
         {
            String msg = re.getMessage();
            Trace.out( "RuntimeException: " + msg );
            if( retryAllowed( msg, retries++ ) )
            {
               continue;
            }
            processRuntimeException( re );
         }
         break;
      }      
   }
   
   @Override
   public void initRepos()
   throws
    RepositoryException
   ,ImageException
   ,ACEException
   ,OSUserException
   ,SiteException
   ,RoleException
   ,HolderException
   ,ImageTypeException
   ,AuditException
   {
      // The public entry point allows one schema-creation retry.
      initRepos(true);
      return;
   }
   
   /**
    * Built-in roles mark an already seeded repository. If they exist, then outside API mode only
    * the server site is checked and, if missing, stored with the admin user. Otherwise roles,
    * server built-ins (outside API mode), internal user, holders, image types and the audit max
    * record are stored in that order. With retry false, a RepositoryException is rethrown.
    */
   public void initRepos(boolean retry)
      throws
       RepositoryException
      ,ImageException
      ,ACEException
      ,OSUserException
      ,SiteException
      ,RoleException
      ,HolderException
      ,ImageTypeException
      ,AuditException
   {
      Trace.out( "Initializing repository" );
      try {
         RoleFactoryImpl rsfi = new  RoleFactoryImpl(this);
         AuditFactoryImpl auditFactory = new AuditFactoryImpl(this);
         RHPPref pref = RHPPref.getInstance();
         if (rsfi.isBuiltInRoleExists()) {
            // Outside API mode, make sure the server site exists; store the
            // server built-ins if it doesn't.
            if (pref.getRHPMode() != GridHomeFactory.RHPMode.API) {
               try {
                  SiteFactoryImpl sfi = new  SiteFactoryImpl(this);
                  // Only EntityNotExistsException from this lookup leads to storing server
                  // built-ins; a site that is found needs nothing more.
                  sfi.fetchSite(RHPDeployOptions.getInstance().getClusterName());
               } catch (ClusterUtilException | SoftwareModuleException e) {
                  Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                  throw new RepositoryException(e.getMessage());
               } catch (EntityNotExistsException enee) {
                  // Store server built-ins...
                  storeServerBuiltIns();
               }
            }
         } else {
            // Store built in roles...
            Trace.out("Storing built-in roles...");
            // Roles are stored first, so if a later step fails, the next call finds roles present
            // and takes the branch above, which runs only the site check.
            rsfi.storeBuiltInRoles();
            Trace.out("Built-in roles stored.");
            
            if (pref.getRHPMode() != GridHomeFactory.RHPMode.API) {
               // Store RHPS site and admin users...
               storeServerBuiltIns();
            }

            // Store internal-user
            Trace.out("Storing internal-user...");
            OSUserFactoryImpl usfi = new  OSUserFactoryImpl(this);
            usfi.storeInternalUser();
            Trace.out("internal-user stored.");
                    
            Trace.out("Storing Holder object...");
            HolderFactoryImpl hfi = new HolderFactoryImpl(this);          
            hfi.storeBuiltInHolders();
            Trace.out("Holder object stored.");

            Trace.out("Storing built in imagetypes...");
            ImageTypeFactoryImpl itfi = new ImageTypeFactoryImpl(this);
            itfi.storeBuiltInImageTypes();
            Trace.out("Built in imagetypes stored.");
            
            auditFactory.storeMaxRecord();
         } 
         
         // Update any audit records still left in a running state.
         auditFactory.updateRunningRecords();
      }
      catch (GridHomeException she) 
      {
         Trace.out("GridHomeException: %s", she.getMessage());
         throw new RepositoryException(she.getMessage());
      }
      catch( RepositoryException re )
      {
         traceDetails( re );
         if( !retry ) 
         {
            throw re;
         }

         // Set up an EntityManagerFactory that creates the schema, then make
         // another attempt to initialize the repository.
         Trace.out("Retrying with property to create schema");
         // The schema-generation key goes into the shared m_props and replaceFactory builds a new
         // factory from them; the nested call passes false, so a second failure is rethrown
         // instead of recursing again.
         m_props.setProperty("javax.persistence.schema-generation.database.action", "create");
         replaceFactory();
         try {
            initRepos(false);
         } finally {
            // Unset the property to create the schema now that we are done
            Trace.out("Unsetting property to create schema");
            // Runs whether the nested attempt succeeds or throws, so later managers come from a
            // factory without the schema-creation key.
            m_props.remove("javax.persistence.schema-generation.database.action");
            replaceFactory();
         }
      }
      
      return;
   }
   
   /**
    * Stores the server site and then the admin user; used both when seeding a new repository and
    * when an existing one lacks the site.
    */
   private void storeServerBuiltIns()
   throws 
    OSUserException
   ,RepositoryException
   ,SiteException
   {
      // Store RHPS site...
      Trace.out("Storing RHPS site...");
      SiteFactoryImpl sfi = new  SiteFactoryImpl(this);         
      sfi.storeGHSSite();      
      Trace.out("RHPS site stored.");
            
      // Store admin user...
      Trace.out("Storing admin user...");
      OSUserFactoryImpl usfi = new  OSUserFactoryImpl(this);
      usfi.storeAdminUser();                                      
      Trace.out("Admin user stored.");
      
   }

   // Check if the failure is something we'd like to retry, and allow at most
   // 12 retries. Every retry except the first waits before it; each retry
   // updates the repository with the current properties.
   boolean retryAllowed( String msg, int retries ) throws RepositoryException 
   {
      // Only messages containing 17002 or 17410 qualify. Callers pass 0, 1, 2 and so on: calls
      // with 0 through 11 return true and 12 returns false. The first retry is immediate and the
      // next eleven each wait 5000 ms, about 55 seconds of waiting in all.
      final int maxRetries = 12;
      final int delay = 5000;
      if( msg != null && ( ( msg.contains( "17002" ) ) || ( msg.contains( "17410" ) ) ) )
      {
         if( retries < maxRetries )
         {
            if( retries != 0 ) 
            {
               try {
                  Thread.sleep( delay );
               } catch( InterruptedException ie ) {
                  // An interrupted wait ends the operation as a RepositoryException carrying only
                  // the interruption's message.
                  throw new RepositoryException( ie.getMessage() );
               }
            }
            // updateRepository can throw too, in which case the failure propagates and no retry
            // happens.
            updateRepository();
            return true;
         } 
      }
      return false;
   }
   
   /**
    * JPA's rollback throws IllegalStateException on an inactive transaction, hence the isActive
    * guard; read-only methods that never began a transaction call this too, and then it does
    * nothing.
    */
   void rollback( EntityTransaction et )
   {
      if( et.isActive() )
      {
         et.rollback();
      }
   }

   /**
    * Never returns normally: every path throws a RepositoryException, and callers rely on this to
    * leave their retry loops. String.valueOf turns a null message into the text "null", which is
    * how a missing message is detected.
    */
   void processRuntimeException( RuntimeException rte ) throws RepositoryException {
      // If the message is "null" or ORA-12514 (the service is unknown), check
      // whether the management database is running, and if it isn't, throw an
      // exception with a message saying so.
      String msg = String.valueOf( rte.getMessage() );
      if ( msg.equals("null") || msg.contains(UNKNOWN_SERVICE_ERR))  {
         try {
            DatabaseFactory dbFact = DatabaseFactory.getInstance();
            MgmtDatabase mgmtDB = dbFact.getMgmtDatabase();
            if ( !mgmtDB.isRunning() ) {
               // Thrown only when the management database is found not running; if it is running,
               // control falls through to the generic exception below with the original message.
               throw new RepositoryException(msgBndl.getMessage("1100",true));
            }
         } catch (NotExistsException | SoftwareModuleException e1) {
            Trace.out("%s: %s", e1.getClass().getSimpleName(), e1.getMessage());
            throw new RepositoryException(e1.getMessage());
         }
      }
      throw new RepositoryException(msg);
   }

   /**
    * Writes one trace entry holding the exception's simple class name, its message, each stack
    * frame and its cause, joined with the platform line separator.
    */
   @Override
   public void traceDetails( Exception e )
   {
      StringJoiner sj = new StringJoiner(System.getProperty("line.separator"));
      sj.add(e.getMessage());
      StackTraceElement[] stElem = e.getStackTrace();
      for( StackTraceElement ste : stElem )
      {
         sj.add(ste.toString());
      }
      sj.add("Cause: " + e.getCause());
      Trace.out("%s: %s", e.getClass().getSimpleName(), sj.toString());
   }
}
