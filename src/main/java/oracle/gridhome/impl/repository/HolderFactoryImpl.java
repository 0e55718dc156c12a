package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Holder;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.ops.mgmt.trace.Trace;

/**
 * Factory for building, storing, fetching and deleting Holder entities.
 */
public class HolderFactoryImpl
{
  private Repository m_rep;

  /**
   * Constructor
   *
   * @param rep
   */
  public HolderFactoryImpl(Repository rep)
  {
    m_rep = rep;
  }

  /**
   * @param name Name of holder be constructed
   * @return Holder
   * @throws HolderException 
   */
  public Holder buildHolder(HolderType name) throws HolderException
  {
    // The type is not checked here, so a null type fails with NullPointerException in the
    // HolderImpl constructor.
    return new HolderImpl(name);
  }

  /**
   * @param is Holder to be stored
   */
  public  void storeHolder(Holder is) throws HolderException,
                                             RepositoryException,
                                             EntityAlreadyExistsException
  {
    // For a HolderImpl, toString gives the holder type string.
    Trace.out("Persisting holder " + is.toString());

    m_rep.store(is);
  }

  /**
   * @param holderName Name of holder to be fetched
   * @return Fetched Holder
   */
  public Holder fetchHolder(HolderType holderName) throws HolderException,
                                                          RepositoryException,
                                                          EntityNotExistsException
  {
    // The key is holderName.toString(), the same string HolderImpl stores as its id.
    return (Holder) m_rep.fetch(HolderImpl.class, holderName.toString());
  }


  /**
   * @param holderName Name of Holder to be deleted
   * @throws HolderException 
   */
  public void deleteHolder(HolderType holderName) throws HolderException,
                                                         RepositoryException,
                                                         EntityNotExistsException
  {
    // The fetch runs first, so a missing holder raises EntityNotExistsException before any delete.
    m_rep.delete(fetchHolder(holderName));
  }

  /**
   * @param holder Holder to be deleted
   * @throws HolderException 
   */
  public void deleteHolder(Holder holder) throws HolderException,
                                                 RepositoryException,
                                                 EntityNotExistsException
  {
    m_rep.delete(holder);
  }

  /**
   * @param holder Holder to be updated
   * @return The updated Holder
   * @throws HolderException 
   */
  public Holder updateHolder(Holder holder) throws HolderException,
                                                   RepositoryException
  {
    return (Holder) m_rep.update(holder);
  }

  /**
   * @return  List of Holder
   * @throws HolderException 
   */
  public List<Holder> fetchAllHolders() throws HolderException,
                                               RepositoryException
  {
    // This is the entity name. It must match the HolderImpl class name.
    List<Object> olist = m_rep.fetchAll("HolderImpl");
    List<Holder> hList = new ArrayList<Holder>(); 
    
    for (Object obj : olist)
    {
      hList.add((Holder) obj);
    }
    return hList;
  }
  
  /**
   * Store the built-in holders, each with the ACEs of its built-in roles.
   * @throws HolderException 
   * @throws ACEException 
   */
  public void storeBuiltInHolders() throws HolderException,
                                           ACEException,
                                           RoleException,
                                           RepositoryException
  {
    // Holders are stored one at a time in this order. A holder that already exists is skipped
    // and the remaining holders are still stored.
    try
    {
      Trace.out("Storing built in holders ...");

      /*  
       * Construct the holders. An ACE specifies a particular role,
       * as well as the privileges that role is granted, such as
       * READ, WRITE, etc.
       */
     
      /* Obtain the role factory instance; the result is not used here.
       */
      RoleFactory.getInstance(m_rep);

      ACEFactory aceFact = ACEFactory.getInstance(m_rep);

      // The list is built from Privilege.values(), so any Privilege constant added later
      // automatically goes to every admin role that receives allPrivs.
      List<Privilege> allPrivs = new ArrayList<Privilege>();
      for (Privilege p : Privilege.values())
      {
       allPrivs.add(p);
      }
      
      /* Site Holder.
       */
      Holder holder = buildHolder(HolderType.SITE);
      // List capacities are only hints. For example, the USER holder below starts at capacity 1
      // and ends with 6 ACEs.
      List<ACE> acelist = new ArrayList<ACE>(1);
      ACE ace = aceFact.buildACE(BuiltInRoles.GH_SITE_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(allPrivs);
      acelist.add(ace);
      holder.setACEList(acelist);
      // HolderImpl converts the ACEs to strings in setACEList, so changes to an ACE made after
      // that are not stored.
      storeBuiltInHolder(holder);

      /* Role Holder.
       */
      holder = buildHolder(HolderType.ROLE);
      acelist = new ArrayList<ACE>(1);
      ace = aceFact.buildACE(BuiltInRoles.GH_ROLE_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(allPrivs);
      acelist.add(ace);

      holder.setACEList(acelist);
      storeBuiltInHolder(holder);

      /*  Image Holder.
       */
      holder = buildHolder(HolderType.IMAGE);
      acelist = new ArrayList<ACE>(2);
      ace = aceFact.buildACE(BuiltInRoles.GH_IMG_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(allPrivs);
      acelist.add(ace);
     
      /*
       * Only allows creation of new image by allowing
       * CREATE_CHILD. 
       */
      ace = aceFact.buildACE(BuiltInRoles.GH_IMG_USER.toString());
      ace.setACEType(ACEType.ROLE);
      List<Privilege> privs = new ArrayList<Privilege>(1);
      privs.add(Privilege.CREATE_CHILD);
      ace.setPrivileges(privs);
      acelist.add(ace);
      
      holder.setACEList(acelist);
      storeBuiltInHolder(holder);
      
      /* Image Series Holder.
       */ 
      holder = buildHolder(HolderType.IMAGESERIES);
 
      acelist = new ArrayList<ACE>(3);
      ace = aceFact.buildACE(BuiltInRoles.GH_SERIES_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(allPrivs);
      acelist.add(ace);
     
      /* Contributors get READ, EXECUTE, WRITE, READ_META and DELETE.
       */
      ace = aceFact.buildACE(BuiltInRoles.GH_SERIES_CONTRIB.toString());
      ace.setACEType(ACEType.ROLE);
      // This same list goes to three ACEs: GH_SERIES_CONTRIB, GH_IMG_ADMIN and GH_IMG_USER.
      privs = new ArrayList<Privilege>(5);
      privs.add(Privilege.READ);
      privs.add(Privilege.EXECUTE);
      privs.add(Privilege.WRITE);
      privs.add(Privilege.READ_META);
      privs.add(Privilege.DELETE);
      ace.setPrivileges(privs);
      acelist.add(ace);

      /*
       * Image admins and users get the same privileges as contributors.
       */
      ace = aceFact.buildACE(BuiltInRoles.GH_IMG_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);
      ace = aceFact.buildACE(BuiltInRoles.GH_IMG_USER.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);

      ace = aceFact.buildACE(BuiltInRoles.GH_SUBSCRIBE_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      /* These privs are used for subscribing to images.
       */
      privs = new ArrayList<Privilege>(3);
      privs.add(Privilege.READ);
      privs.add(Privilege.EXECUTE);
      privs.add(Privilege.WRITE);
      ace.setPrivileges(privs);
      acelist.add(ace);
      ace = aceFact.buildACE(BuiltInRoles.GH_SUBSCRIBE_USER.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);

      // IMAGESERIES ends up with 7 ACEs in total: the admin, the contributor, the two image roles
      // and the two subscribe roles.
      holder.setACEList(acelist);
      storeBuiltInHolder(holder);
      
      /* Working copy Holder.
       */
      holder = buildHolder(HolderType.WORKINGCOPY);
      acelist = new ArrayList<ACE>(2);
      ace = aceFact.buildACE(BuiltInRoles.GH_WC_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(allPrivs);
      acelist.add(ace);
     
      /*
       * Allow operators and users to create working copies
       */
      ace = aceFact.buildACE(BuiltInRoles.GH_WC_OPER.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(1);
      privs.add(Privilege.CREATE_CHILD);
      ace.setPrivileges(privs);
      acelist.add(ace);
      ace = aceFact.buildACE(BuiltInRoles.GH_WC_USER.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(1);
      privs.add(Privilege.CREATE_CHILD);
      ace.setPrivileges(privs);
      acelist.add(ace);
      
      holder.setACEList(acelist);
      storeBuiltInHolder(holder);

      /* User Holder.
       */
      holder = buildHolder(HolderType.USER);
      acelist = new ArrayList<ACE>(1);
      ace = aceFact.buildACE(BuiltInRoles.GH_USER_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(allPrivs);
      acelist.add(ace);
      
      /* These roles get READ_ACL and WRITE_ACL.
       */
      ace = aceFact.buildACE(BuiltInRoles.GH_WC_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(2);
      privs.add(Privilege.READ_ACL);
      privs.add(Privilege.WRITE_ACL);
      ace.setPrivileges(privs);
      acelist.add(ace);
      ace = aceFact.buildACE(BuiltInRoles.GH_WC_OPER.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);
      ace = aceFact.buildACE(BuiltInRoles.GH_IMGTYPE_OPER.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);
      ace = aceFact.buildACE(BuiltInRoles.GH_IMGTYPE_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);

      /*
       * GH_SUBSCRIBE_ADMIN gets READ and EXECUTE.
       */
      ace = aceFact.buildACE(BuiltInRoles.GH_SUBSCRIBE_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(2);
      privs.add(Privilege.READ);
      privs.add(Privilege.EXECUTE);
      ace.setPrivileges(privs);
      acelist.add(ace);

      holder.setACEList(acelist);
      storeBuiltInHolder(holder);
      
      /* Image Type Holder.
       */ 
      holder = buildHolder(HolderType.IMAGETYPE);
 
      acelist = new ArrayList<ACE>(3);
      ace = aceFact.buildACE(BuiltInRoles.GH_IMGTYPE_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(allPrivs);
      acelist.add(ace);
     
      ace = aceFact.buildACE(BuiltInRoles.GH_IMGTYPE_ALLOW.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(2);
      privs.add(Privilege.EXECUTE);
      privs.add(Privilege.READ);
      ace.setPrivileges(privs);
      acelist.add(ace);
      
      ace = aceFact.buildACE(BuiltInRoles.GH_IMGTYPE_OPER.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);

      /*
       * Image admins and users get EXECUTE and READ on image types.
       */
      ace = aceFact.buildACE(BuiltInRoles.GH_IMG_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);      
      ace = aceFact.buildACE(BuiltInRoles.GH_IMG_USER.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);  

      holder.setACEList(acelist);
      storeBuiltInHolder(holder);
      
      /* User Action Holder.
       */ 
      holder = buildHolder(HolderType.USERACTION);
 
      // USERACTION gets the same first three ACEs as IMAGETYPE. The image admin and image user
      // entries are not included.
      acelist = new ArrayList<ACE>(1);
      ace = aceFact.buildACE(BuiltInRoles.GH_IMGTYPE_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(allPrivs);
      acelist.add(ace);
     
      ace = aceFact.buildACE(BuiltInRoles.GH_IMGTYPE_ALLOW.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(2);
      privs.add(Privilege.EXECUTE);
      privs.add(Privilege.READ);
      ace.setPrivileges(privs);
      acelist.add(ace);
      
      ace = aceFact.buildACE(BuiltInRoles.GH_IMGTYPE_OPER.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);

      holder.setACEList(acelist);
      storeBuiltInHolder(holder);
      
      /* Audit Admin Holder.
       */
      holder = buildHolder(HolderType.AUDIT);
      ace = aceFact.buildACE(BuiltInRoles.GH_AUDIT_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(allPrivs);
      acelist = new ArrayList<ACE>(1);
      acelist.add(ace);
      holder.setACEList(acelist);
      storeBuiltInHolder(holder);

      /* Scheduler Holder.
       */
      holder = buildHolder(HolderType.SCHEDULER);
      // Unlike the other holders, the admin role here gets only READ_ACL and WRITE_ACL, not
      // allPrivs.
      ace = aceFact.buildACE(BuiltInRoles.GH_JOB_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(2);
      privs.add(Privilege.READ_ACL);
      privs.add(Privilege.WRITE_ACL);
      ace.setPrivileges(privs);
      acelist = new ArrayList<ACE>(1);
      acelist.add(ace);

      /*
       * Job users only get CREATE_CHILD.
       */
      ace = aceFact.buildACE(BuiltInRoles.GH_JOB_USER.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(1);
      privs.add(Privilege.CREATE_CHILD);
      ace.setPrivileges(privs);

      acelist.add(ace);

      holder.setACEList(acelist);
      storeBuiltInHolder(holder);

    }
    catch (EntityAlreadyExistsException eae)
    {
      // The exception is swallowed on purpose, so repeated bootstrap calls do not fail.
      Trace.out("Boot holder already exists.");
    }
  }
  
  /**
   * Store one built-in holder, skipping it if it already exists.
   *
   * @param holder Holder to be stored
   */
  private void storeBuiltInHolder(Holder holder) throws HolderException,
                                                        RepositoryException,
                                                        EntityAlreadyExistsException
  {
    try
    {
      storeHolder(holder);
    }
    catch (EntityAlreadyExistsException eae)
    {
      Trace.out("Boot holder already exists: " + holder.toString());
    }
  }

  /**
   * Store the persistence reference to be used
   *
   * @param rep Persistence reference to be used
   */
  public void update(Repository rep)
  {
    m_rep = rep;
  }
}
