/*
 * Holds one RepositoryFactoryImpl built from a persistence unit name and properties, and hands out
 * its Repository.
 */
package oracle.gridhome.repository;

import java.util.Properties;

import oracle.gridhome.impl.repository.RepositoryFactoryImpl;

/**
 * RepositoryFactory implements a Singleton pattern for a class that
 * facilitates retrieving an already created Repository instance.
 */
public class RepositoryFactory
{
   private static RepositoryFactory s_instance;

   /**
    * Static and created only while still null, so the implementation is built at most once per
    * class loading.
    */
   private static RepositoryFactoryImpl s_factoryImpl;

   private RepositoryFactory(String puName, Properties props)
   {
      if(null == s_factoryImpl)
      {
         s_factoryImpl = new RepositoryFactoryImpl(puName, props);
      }
   }

   /**
    * Only the first call's name and properties take effect; later calls return the same instance
    * and ignore their arguments.
    */
   public static RepositoryFactory getInstance(String persistenceUnitName, Properties props)
                                                        throws RepositoryFactoryException
   {
      if (s_instance == null)
      {
         s_instance = new RepositoryFactory(persistenceUnitName, props);
      }
      return s_instance;
   }

   public Repository getRepository()
   {
      return s_factoryImpl.getRepository();
   }

}
