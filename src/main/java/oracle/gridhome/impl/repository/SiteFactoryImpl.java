/*
 * Creates, persists, reads and removes Site entities through a replaceable Repository, rewrapping
 * not-found and already-exists errors with site-specific messages. Lookups upper-case the site
 * name before fetching. The list queries each load every site and filter in memory by backup flag
 * or site type. storeGHSSite stores the site built by SiteImpl.makeGHSSite and treats an existing
 * one as success.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

public class SiteFactoryImpl
{
   private Repository m_rep = null;

   public SiteFactoryImpl(Repository rep)
   {
      m_rep = rep;
   }

   public Site buildSite(String name) throws SiteException
   {
      // Rejects null or whitespace-only names; the name is passed to SiteImpl unchanged, without
      // upper-casing.
      if (null == name || name.trim().length() == 0)
         throw new SiteException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                 "GHRepos-buildSite-error_1");

      return new SiteImpl(name);
   }

   public void storeSite(Site site) throws SiteException, RepositoryException,
         EntityAlreadyExistsException
   {
      try
      {
         m_rep.store(site);
      }
      catch (EntityAlreadyExistsException eaee)
      {
         throw new EntityAlreadyExistsException(eaee,
                                                PrGrMsgID.SITE_ALREADY_EXISTS,
                                                site.getSiteName());
      }
   }

   public Site fetchSite(String sitename) throws SiteException,
         RepositoryException, EntityNotExistsException
   {
      Site sn = null;
      try
      {
         // The key is upper-cased, so fetchSite("site1") looks up SITE1, while the not-found
         // message reports the name as passed. A null name throws NullPointerException here.
         sn = (Site) m_rep.fetch(SiteImpl.class, sitename.toUpperCase());
      }
      catch (EntityNotExistsException enee)
      {
         throw new EntityNotExistsException(enee, PrGrMsgID.NO_SUCH_SITE,
                                            sitename);
      }
      return sn;
   }

   public Site updateSite(Site site) throws SiteException,
         RepositoryException, EntityNotExistsException
   {
      return (Site) m_rep.update(site);
   }

   public void deleteSite(String siteName) throws SiteException,
         RepositoryException, EntityNotExistsException
   {
      // Goes through fetchSite, so the same upper-casing applies, and a missing site raises
      // EntityNotExistsException before any delete.
      m_rep.delete(fetchSite(siteName));
   }

   public List<Site> fetchBackupEnabledSites() throws SiteException,
         RepositoryException
   {
      List<Object> olist = m_rep.fetchAll("SiteImpl");
      List<Site> usrList = new ArrayList<Site>();

      for (Object obj : olist)
      {
         // Keeps only sites whose backup flag is set, after loading all of them.
         if (((Site) obj).isBackupEnabled())
            usrList.add((Site) obj);
      }
      return usrList;
   }

   public List<Site> fetchAllSites() throws SiteException, RepositoryException
   {
      List<Object> olist = (List<Object>) (m_rep.fetchAll("SiteImpl"));
      List<Site> usrList = new ArrayList<Site>();
      for (Object obj : olist)
      {
         usrList.add((Site) obj);
      }
      return usrList;
   }

   public List<Site> fetchAllPeerServers() throws SiteException,
         RepositoryException
   {
      List<Object> olist = (List<Object>) (m_rep.fetchAll("SiteImpl"));
      List<Site> siteList = new ArrayList<Site>();
      for (Object obj : olist)
      {
         // Only sites of type PEERRHPS are kept.
         if (((Site) obj).getSiteType() == SiteType.PEERRHPS)
            siteList.add((Site) obj);
      }
      return siteList;
   }

   public List<Site> fetchAllClients() throws SiteException,
         RepositoryException
   {
      List<Object> olist = (List<Object>) (m_rep.fetchAll("SiteImpl"));
      List<Site> siteList = new ArrayList<Site>();
      for (Object obj : olist)
      {
         // Only sites of type GHC are kept.
         if (((Site) obj).getSiteType() == SiteType.GHC)
            siteList.add((Site) obj);
      }
      return siteList;
   }

   public void storeGHSSite() throws SiteException, RepositoryException
   {
      SiteImpl si = new SiteImpl();

      // makeGHSSite fills in this instance before it is stored.
      si.makeGHSSite();

      try
      {
         storeSite(si);
      }
      catch (EntityAlreadyExistsException eae)
      {
         // An existing site is only logged; other failures propagate to the caller.
         Trace.out("GHS site already exists in repository");
      }
   }

   public void update(Repository rep)
   {
     // Later calls use the new repository.
     m_rep = rep;
   }
}
