/*
 * Shared access point for role records. getInstance creates one factory over a Repository on first
 * use and rebinds it on later calls. Every role operation, including storing the built-in roles,
 * is forwarded to a RoleFactoryImpl, and Trace messages mark the steps of construction.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.RoleFactoryImpl;
import oracle.ops.mgmt.trace.Trace;

/**
 * RoleFactory implements a Singleton pattern for a class that
 * creates, stores and retrieves Role instances.
 */
public class RoleFactory
{
   private static RoleFactory s_instance;
   
   private RoleFactoryImpl s_factoryImpl;

   private Repository m_rep;

   private RoleFactory()
   {
   }

   /**
    * The Trace lines bracket construction of the implementation, so a trace that stops after the
    * first message points at a failure inside the RoleFactoryImpl constructor.
    */
   private RoleFactory(Repository rep) 
   {
      m_rep = rep;

      Trace.out("Instantiating new RoleFactoryImpl...");
      s_factoryImpl = new RoleFactoryImpl(rep);
      Trace.out("New RoleFactoryImpl instantiated.");
   }
   
   /**
    * The first Trace line is written on every call, even when the instance exists. Later calls
    * only rebind to rep; for example, getInstance(r1) then getInstance(r2) gives one object
    * working on r2.
    */
   public static RoleFactory getInstance(Repository rep)
   {
      Trace.out("Instantiating new RoleFactory - getInstance...");
      if (s_instance == null)
      {
         Trace.out("Instantiating new RoleFactory...");
         s_instance = new RoleFactory(rep);
         Trace.out("New RoleFactory instantiated.");
      }
      else
      {
         s_instance.update(rep);
      }
      return s_instance;
   }

   /**
    * Updates this object and the implementation together so both use the same repository.
    */
   private void update(Repository rep)
   {
      m_rep = rep;
      s_factoryImpl.update(rep);
   }

   public Role buildRole(String name) throws RoleException
   {
      return s_factoryImpl.buildRole(name);
   }

   public void storeRole(Role rs)
               throws RoleException,
                      RepositoryException,
                      EntityAlreadyExistsException
   {
      s_factoryImpl.storeRole(rs);
   }

   public Role fetchRole(String name) throws RoleException,
                                                    RepositoryException,
                                                    EntityNotExistsException
   {
      return s_factoryImpl.fetchRole(name);
   }

   public Role updateRole(Role role)
                                   throws RoleException,
                                          RepositoryException
   {
      return s_factoryImpl.updateRole(role);
   }

   public void deleteRole(String name)
         throws RoleException,
                RepositoryException,
                EntityNotExistsException
   {
      s_factoryImpl.deleteRole(name);
   }

   public List<Role> fetchAllRoles() throws RoleException, RepositoryException
   {
      return s_factoryImpl.fetchAllRoles();
   }

   /**
    * Overload passing a user name to the implementation's role query.
    */
   public List<Role> fetchAllRoles(String userName) throws RoleException, RepositoryException
   {
      return s_factoryImpl.fetchAllRoles(userName);
   }

   /**
    * Storing the predefined roles is left entirely to the implementation.
    */
   public void storeBuiltInRoles() throws RoleException, RepositoryException
   {
      s_factoryImpl.storeBuiltInRoles();
   }
}
