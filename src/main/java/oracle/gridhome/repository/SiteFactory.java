/*
 * Gives callers one shared site factory that forwards every build, store, fetch, update, delete
 * and list call to SiteFactoryImpl. The first getInstance call creates the instance and its
 * implementation for the given repository. Later calls reuse that instance but rebind both to the
 * repository passed in. A reference kept from an earlier call therefore works against whichever
 * repository was passed last.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.SiteFactoryImpl;

public class SiteFactory {
   /** Singleton instance of factory */
   private static SiteFactory s_instance;

   /** Underlying implementation */
   private SiteFactoryImpl s_factoryImpl;

   /**
    * Constructor
    */
   private SiteFactory() {
   }
   
   /**
    * The implementation is created with the same repository; SiteFactoryImpl construction can
    * throw SiteException, which getInstance passes on to its caller.
    */
   private SiteFactory(Repository rep) throws SiteException {
      m_rep = rep;
      s_factoryImpl = new SiteFactoryImpl(rep);
   }
   
   public static SiteFactory getInstance(Repository rep) throws SiteException {
      if(s_instance == null) {
         s_instance = new SiteFactory(rep);
      }
      else {
         // An existing instance is rebound rather than replaced, so any reference obtained earlier
         // now also works against this repository.
         s_instance.update(rep);
      }
      return s_instance;
   }
   
   private void update(Repository rep) {
      m_rep = rep;
      s_factoryImpl.update(rep);
   }
   
   private Repository m_rep;

 
   public Site buildSite(String siteName) throws SiteException {
      return s_factoryImpl.buildSite(siteName);
   }
   
   public void storeSite(Site site)
         throws SiteException, RepositoryException, EntityAlreadyExistsException {
      s_factoryImpl.storeSite(site);
   }
   
   public Site fetchSite(String sitename) throws SiteException, RepositoryException,
         EntityNotExistsException {
      return s_factoryImpl.fetchSite(sitename);
   }
   
   public Site updateSite(Site site) throws SiteException, RepositoryException,
         EntityNotExistsException {
      return s_factoryImpl.updateSite(site);
   }
   
   public void deleteSite(String siteName) throws SiteException, RepositoryException, EntityNotExistsException {
      s_factoryImpl.deleteSite(siteName);
   }
  
   public List<Site> fetchAllSites() throws SiteException, RepositoryException {
      return s_factoryImpl.fetchAllSites();
   }
   
   public List<Site> fetchAllPeerServers() throws SiteException, RepositoryException {
      return s_factoryImpl.fetchAllPeerServers();
   }
    
   public List<Site> fetchAllClients() throws SiteException, RepositoryException {
      return s_factoryImpl.fetchAllClients();
   }
   
   public List<Site> fetchBackupEnabledSites() throws SiteException, RepositoryException {
      return s_factoryImpl.fetchBackupEnabledSites();
   }
}
