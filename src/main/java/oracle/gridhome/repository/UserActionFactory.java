/*
 * Gives callers one shared user action factory that forwards building, storing, fetching,
 * updating, deleting and listing user actions to UserActionFactoryImpl. The first getInstance call
 * creates the instance for a repository. Later calls keep that instance and rebind it and its
 * implementation to the repository given. Deletion is offered both by name and by object.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.UserActionFactoryImpl;
import oracle.ops.mgmt.trace.Trace;

public class UserActionFactory {
   /** Singleton instance of factory */
   private static UserActionFactory s_instance;

   /** Underlying implementation */
   private UserActionFactoryImpl s_factoryImpl;

   /**
    * Constructor
    */
   private UserActionFactory() {
   }
   
   private UserActionFactory(Repository rep) {
      m_rep = rep;
      // The trace lines around construction show in the log whether creating the implementation
      // completed.
      Trace.out("Instantiating new UserActionFactoryImpl...");
      s_factoryImpl = new UserActionFactoryImpl(rep);
      Trace.out("New UserActionFactoryImpl instantiated.");
   }
   
   public static UserActionFactory getInstance(Repository rep) throws UserActionException {
      Trace.out("Instantiating new UserActionFactory - getInstance...");
      // Rebinding on later calls means the repository passed last is the one every holder of the
      // factory uses.
      if(s_instance == null)
         s_instance = new UserActionFactory(rep);
      else 
         s_instance.update(rep);
      return s_instance;
   }
   
   private void update(Repository rep) {
      m_rep = rep;
      s_factoryImpl.update(rep);
   }
   
   private Repository m_rep;

 
   public UserAction buildUserAction(String name) throws UserActionException {
      return s_factoryImpl.buildUserAction(name);
   }
   
   public  void storeUserAction(UserAction ua)
         throws UserActionException, RepositoryException, EntityAlreadyExistsException {

      s_factoryImpl.storeUserAction(ua);
   }
   
   public UserAction fetchUserAction(String name) throws UserActionException, RepositoryException,
         EntityNotExistsException {
      return s_factoryImpl.fetchUserAction(name);
   }
   
   /**
    * Unlike fetch and delete, update declares no EntityNotExistsException.
    */
   public UserAction updateUserAction(UserAction ua) throws UserActionException, RepositoryException {
      return s_factoryImpl.updateUserAction(ua);
   }
   
   public void deleteUserAction(String name) throws UserActionException, RepositoryException, EntityNotExistsException{
      s_factoryImpl.deleteUserAction(name);
   }
   
   /**
    * This overload takes the object itself instead of its name; both overloads forward to matching
    * implementation methods.
    */
   public void deleteUserAction(UserAction userAction) throws UserActionException, RepositoryException, EntityNotExistsException{
      s_factoryImpl.deleteUserAction(userAction);
   }
   
   public List<UserAction> fetchAllUserActions() throws UserActionException, RepositoryException {
      return s_factoryImpl.fetchAllUserActions();
   }
}
