/*
 * Shared access point for OS user records. getInstance creates one factory over a Repository on
 * first use and rebinds it to each later repository. Every build, store, fetch, update and delete
 * call is forwarded to an OSUserFactoryImpl.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.OSUserFactoryImpl;

/**
 * OSUserFactory implements a Singleton pattern for a class that
 * creates, stores and retrieves OSUser instances.
 */
public class OSUserFactory
{
   private static OSUserFactory s_instance;

   private OSUserFactoryImpl s_factoryImpl;

   private Repository m_rep;


   private OSUserFactory()
   {
   }

   private OSUserFactory(Repository rep) throws OSUserException
   {
   m_rep = rep;

   s_factoryImpl = new OSUserFactoryImpl(rep);
   }
   
   /**
    * The first successful call fixes the instance; for example, getInstance(r1) then
    * getInstance(r2) returns one object now working on r2. If construction throws, s_instance
    * stays null, so the next call tries again.
    */
   public static OSUserFactory getInstance(Repository rep)
               throws OSUserException
   {
      if (s_instance == null)
      {
         s_instance = new OSUserFactory(rep);
      }
      else
      {
         s_instance.update(rep);
      }
      return s_instance;
   }


   /**
    * Keeps this object's repository and the implementation's in step.
    */
   private void update(Repository rep)
   {
      m_rep = rep;
      s_factoryImpl.update(rep);
   }
  
   public OSUser buildUser(String name) throws OSUserException 
   {
      return s_factoryImpl.buildUser(name);
   }

   public void storeUser(OSUser us) 
         throws OSUserException,
                RepositoryException,
                EntityAlreadyExistsException
   {
      s_factoryImpl.storeUser(us);
   }

   public OSUser fetchUser( String username) throws OSUserException,
                                RepositoryException,
                                EntityNotExistsException
   {
     return s_factoryImpl.fetchUser(username);

   }

   public List<OSUser> fetchAllUsers() throws OSUserException, RepositoryException
   {
     return s_factoryImpl.fetchAllUsers();
   }

   public OSUser updateUser(OSUser user)
                                   throws OSUserException,
                                          RepositoryException
   {
      return s_factoryImpl.updateUser(user);
   }

   public void deleteUser(String name)
         throws OSUserException,
                RepositoryException,
                EntityNotExistsException
   {
      s_factoryImpl.deleteUser(name);

   }

}
