/*
 * Gives callers one shared entry point for creating, storing, fetching, updating and deleting
 * move-database state records, and forwards every call to a MoveDBStateFactoryImpl bound to a
 * Repository. getInstance builds the single instance on its first call. On every later call it
 * rebinds both this object and its implementation to the repository just passed, so the repository
 * in use is the one from the most recent getInstance call. Creation and storage are separate
 * methods, and fetch and delete address a record either by path and site or by the state object
 * itself.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.cluster.common.InvalidArgsException;
import oracle.gridhome.impl.repository.MoveDBStateFactoryImpl;

/**
 * MoveDBStateFactory implements a Singleton pattern for a class that
 * creates, stores and retrieves MoveDBState instances.
 */
public class MoveDBStateFactory
{
   /**
    * Single shared instance, null until the first getInstance call; nothing in this class sets it
    * back to null.
    */
   private static MoveDBStateFactory s_instance;

   /**
    * Implementation that does the real work; built once in the constructor and repointed by
    * update, so it follows the latest repository.
    */
   private MoveDBStateFactoryImpl s_factoryImpl;

   /**
    * Repository passed to the latest getInstance call, kept in step with the one held by the
    * implementation.
    */
   private Repository m_rep;


   /**
    * Private, so instances come only from getInstance; builds the implementation over the same
    * repository.
    */
   private  MoveDBStateFactory(Repository rep)
   {
      m_rep = rep;
      s_factoryImpl = new MoveDBStateFactoryImpl(rep);
   }

   /**
    * Builds a move state for the given identifier by delegating to the implementation.
    */
   public MoveDBState buildMoveDBState(String id)
   {
      return s_factoryImpl.buildMoveDBState(id);
   }

   /**
    * Rebinds both the stored repository and the implementation, so a later getInstance with
    * another repository redirects all further calls on the shared instance, including calls
    * through references obtained earlier.
    */
   private void update(Repository rep)
   {
      m_rep = rep;
      s_factoryImpl.update(rep);
   }
   

   /**
    * Lazily creates the singleton on first use; for example, getInstance(r1) then getInstance(r2)
    * returns the same object, now working against r2. The repository is not checked here and goes
    * straight to the implementation.
    */
   public static MoveDBStateFactory getInstance(Repository rep)
   {
      if (s_instance == null)
      {
         s_instance = new MoveDBStateFactory(rep);
      }
      else
      {
         s_instance.update(rep);
      }
      return s_instance;
   }


   /**
    * Full form: source and destination homes, destination working copy, cluster, target site,
    * database names, batches as lists of strings, and the move options; the stop option travels as
    * a string, which MoveDBState documents as IMMEDIATE or ABORT.
    */
   public MoveDBState createMoveDBState(String srcHome, 
                                        String dstHome,
                                        String dstWC,
                                        String clusterName,
                                        String targetSite,                  
                                        List<String> dbNames,
                                        List<List<String>> batches,
                                        boolean isSmartMove,
                                        boolean isKeepPlacement,
                                        String stopOpt,
                                        boolean isDisconnect,
                                        boolean isNoReplay,
                                        int drainTimeOut)
                                        throws InvalidArgsException
   {
      return s_factoryImpl.createMoveDBState(srcHome,
                                             dstHome,
                                             dstWC,
                                             clusterName,
                                             targetSite,                  
                                             dbNames,
                                             batches,
                                             isSmartMove,
                                             isKeepPlacement,
                                             stopOpt,
                                             isDisconnect,
                                             isNoReplay,
                                             drainTimeOut);
   }

   /**
    * Same as the full form with an extra properties list placed between the target site and the
    * database names; argument order matters because neighbouring parameters share the String and
    * List types.
    */
   public MoveDBState createMoveDBState(String srcHome, 
                                        String dstHome,
                                        String dstWC,
                                        String clusterName,
                                        String targetSite,
                                        List<String> properties,                   
                                        List<String> dbNames,
                                        List<List<String>> batches,
                                        boolean isSmartMove,
                                        boolean isKeepPlacement,
                                        String stopOpt,
                                        boolean isDisconnect,
                                        boolean isNoReplay,
                                        int drainTimeOut)
                                        throws InvalidArgsException
   {
      return s_factoryImpl.createMoveDBState(srcHome,
                                             dstHome,
                                             dstWC,
                                             clusterName,
                                             targetSite,                  
                                             properties,
                                             dbNames,
                                             batches,
                                             isSmartMove,
                                             isKeepPlacement,
                                             stopOpt,
                                             isDisconnect,
                                             isNoReplay,
                                             drainTimeOut);
   }

   /**
    * Short form naming both working copies and the target site but no databases, batches or move
    * options.
    */
   public MoveDBState createMoveDBState(String srcHome, 
                                        String srcWC,
                                        String dstHome,
                                        String dstWC,
                                        String targetSite)
                                        throws InvalidArgsException
   {
      return s_factoryImpl.createMoveDBState(srcHome, 
                                             srcWC,
                                             dstHome,
                                             dstWC,
                                             targetSite);
   }

   /**
    * Short form plus keyDestHome, passed through unchanged to the implementation.
    */
   public MoveDBState createMoveDBState(String srcHome, 
                                        String srcWC,
                                        String dstHome,
                                        String dstWC,
                                        String targetSite,
                                        boolean keyDestHome)
                                        throws InvalidArgsException
   {
      return s_factoryImpl.createMoveDBState(srcHome, 
                                             srcWC,
                                             dstHome,
                                             dstWC,
                                             targetSite,
                                             keyDestHome);
   }

   /**
    * Short form with the database list first, which is what separates this overload from the one
    * taking five Strings.
    */
   public MoveDBState createMoveDBState(List<String> dbNames, 
                                        String srcHome, 
                                        String srcWC,
                                        String dstHome,
                                        String dstWC,
                                        String targetSite)
                                        throws InvalidArgsException
   {
      return s_factoryImpl.createMoveDBState(dbNames,
                                             srcHome, 
                                             srcWC,
                                             dstHome,
                                             dstWC,
                                             targetSite);
   }

   /**
    * Persists a state object; EntityAlreadyExistsException signals a clash with a record already
    * stored.
    */
   public void storeMoveDBState(MoveDBState mds) 
               throws InvalidArgsException,
                      RepositoryException,
                      EntityAlreadyExistsException
   {
      s_factoryImpl.storeMoveDBState(mds);
   }

   /**
    * Looks up a stored state by path and site, throwing EntityNotExistsException when none
    * matches.
    */
   public MoveDBState fetchMoveDBState(String path, String site)   
               throws InvalidArgsException,
                      RepositoryException,
                      EntityNotExistsException
   {
      return s_factoryImpl.fetchMoveDBState(path, site);
   }

   /**
    * Same lookup, with a list of database names also handed to the implementation.
    */
   public MoveDBState fetchMoveDBState(String path, String site, List<String> dbNames)   
               throws InvalidArgsException,
                      RepositoryException,
                      EntityNotExistsException
   {
      return s_factoryImpl.fetchMoveDBState(path, site, dbNames);
   }

   /**
    * Returns every stored move state from the bound repository.
    */
   public List<MoveDBState> fetchAllMoveDBStates()
                                     throws RepositoryException
   {
      return s_factoryImpl.fetchAllMoveDBStates();
   }

   /**
    * Writes an existing state object's changes back through the implementation.
    */
   public void updateMoveDBState(MoveDBState mds) 
               throws InvalidArgsException,
                      RepositoryException
   {
      s_factoryImpl.updateMoveDBState(mds);
   }

   /**
    * Removes the record addressed by path and site; EntityNotExistsException reports that nothing
    * matched.
    */
   public void deleteMoveDBState(String path, String site) 
         throws InvalidArgsException,
                RepositoryException,
                EntityNotExistsException
   {
      s_factoryImpl.deleteMoveDBState(path, site);

   }

   /**
    * Removes the record for the given state object.
    */
   public void deleteMoveDBState(MoveDBState mds) 
         throws InvalidArgsException,
                RepositoryException,
                EntityNotExistsException
   {
      s_factoryImpl.deleteMoveDBState(mds);
   }

}
