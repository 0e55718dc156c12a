/*
 * Creates, persists, reads and removes Role entities through a shared Repository, rewrapping the
 * repository's not-found and already-exists errors with role-specific messages. Roles are built in
 * memory by buildRole and reach the repository only through storeRole, which also links each child
 * role back to its new parent and updates that child. deleteRole removes those links before it
 * removes the role. storeBuiltInRoles uses buildRole and storeRole to seed a fixed set of roles,
 * storing the leaf roles before the composite roles that list them. The repository can be swapped
 * with update, and later calls use the new one.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Role;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

public class RoleFactoryImpl
{
   /**
    * Every repository call in this class goes through this field, which update replaces.
    */
   private Repository m_rep = null;

   public RoleFactoryImpl(Repository rep)
   {
      m_rep = rep;
   }

   public Role buildRole(String name) throws RoleException
   {
      // Null or whitespace-only names are rejected, so "  " throws a RoleException; other names
      // are kept as given, not trimmed, and nothing is stored yet.
      if (null == name || name.trim().length() == 0)
         throw new RoleException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                 "GHRepos-buildRole-error_1");

      return new RoleImpl(name);
   }

   public void storeRole(Role rs) throws RoleException, RepositoryException,
         EntityAlreadyExistsException
   {
      try
      {
         Trace.out("Persisting role..." + rs.getRoleName());
         m_rep.store(rs);
         Trace.out("Role persisted.");
         
         // In RoleImpl the child list is the mappedBy side of the parent links, so join rows are
         // written only from each child's parent list; adding rs as a parent and updating the
         // child is what records the link. For GH_CA, with 12 children, this means one store
         // followed by 12 updates.
         List<Role> rlist = rs.getRoles();
         for (Role role : rlist)
         {
            role.setParentRole(rs);
            updateRole(role);
         }
      }
      catch (EntityAlreadyExistsException eaee)
      {
         // Only the already-exists case is rewrapped with the role name; other exceptions,
         // including those from the child updates, propagate as thrown.
         throw new EntityAlreadyExistsException(eaee,
                                                PrGrMsgID.ROLE_ALREADY_EXISTS,
                                                rs.getRoleName());
      }
   }

   public Role fetchRole(String rname) throws RoleException,
         RepositoryException, EntityNotExistsException
   {
      Role rl = null;
      try
      {
         // The name is used as the key exactly as passed, with no case change.
         rl = (Role) m_rep.fetch(RoleImpl.class, rname);
      }
      catch (EntityNotExistsException enee)
      {
         throw new EntityNotExistsException(enee, PrGrMsgID.NO_SUCH_ROLE,
                                            rname);
      }
      return rl;
   }
   
   public Role updateRole(Role role) throws RoleException, RepositoryException
   {
      // Returns the object the repository gives back from update, cast to Role; storeRole and
      // deleteRole ignore it.
      return (Role) m_rep.update(role);
   }

   public void deleteRole(String rname) throws RoleException,
   RepositoryException, EntityNotExistsException
   {
      // A missing role surfaces here as EntityNotExistsException, before anything is changed.
      Role role = fetchRole(rname);
      boolean retry = true;
      
      while(true)
      {
         try
         {
            // Each child's parent list owns the join rows, so the link to this role is removed
            // from every child and saved before the role itself is deleted.
            List<Role> rlist = role.getRoles();
            for (Role r : rlist)
            {
               r.unsetParentRole(role);
               updateRole(r);
            }
      
            m_rep.delete(role);
            break;
         }
         catch (RuntimeException e)
         {
            Trace.out("RuntimeException: " + e.getMessage());
   
            // Only a runtime failure whose message contains ORA-02292 is retried, and only once:
            // the role is re-read so its child list is current, and the detach-then-delete loop
            // runs again. A second such failure, or any other runtime exception, is rethrown
            // wrapped in a new RuntimeException, while checked repository exceptions are not
            // caught here.
            if (e.getMessage() != null && e.getMessage().contains("ORA-02292"))
            { 
               if (retry)
               { 
                  retry = false;
                  role = fetchRole(rname);
                  Trace.out("Retrying deletion of role again");
               }
               else
                  throw new RuntimeException(e);
            } 
            else
            { 
               throw new RuntimeException(e);
            }
         }
      }
   }

   public List<Role> fetchAllRoles() throws RoleException, RepositoryException
   {
      // Loads every role by the entity name string and casts each element; an empty repository
      // gives an empty list.
      List<Object> oList = (List<Object>)(m_rep.fetchAll("RoleImpl"));
      List<Role> rList = new ArrayList<Role>();

      for (Object ob : oList)
      {
         rList.add((Role)ob);
      }
      return rList;
   }

   public List<Role> fetchAllRoles(String user) throws RoleException,
         RepositoryException
   {
      throw new RuntimeException("Not implemented");
   }

   public boolean isBuiltInRoleExists() throws RoleException,
         RepositoryException
   {
      boolean ret = false;
      // Only the GH_SA role, as named by RoleImpl, is checked.
      String adminName = RoleImpl.getAdminRoleName();

      try
      {
         Trace.out("Checking if ADMIN role exists...");
         fetchRole(adminName);
         Trace.out("ADMIN role already exists.");
         ret = true;
      }
      catch (EntityNotExistsException e)
      {
         // Only not-found maps to false; other role or repository exceptions propagate to the
         // caller.
         Trace.out("EntityNotExistsException: %s", e.getMessage());
         ret = false;
      }
      return ret;

   }

   public void storeBuiltInRoles() throws RoleException, RepositoryException
   {
      Trace.out("Storing Built in roles...");
   
      try
      {
         // saRoles become children of GH_SA, caRoles of GH_CA and associatedRoles of GH_OPER. A
         // role may be in several lists, so GH_IMGTYPE_OPER ends up with three parents, while
         // GH_WC_USER, GH_SUBSCRIBE_USER and OTHER are in none.
         List<Role>  saRoles         = new ArrayList<Role>();
         List<Role>  caRoles         = new ArrayList<Role>();
         List<Role>  associatedRoles = new ArrayList<Role>();
         Role role; 
   
         // GH_SA
         role = buildRole(BuiltInRoles.GH_ROLE_ADMIN.toString());
         storeRole(role);
         saRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_AUDIT_ADMIN.toString());
         storeRole(role);
         saRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_USER_ADMIN.toString());
         storeRole(role);
         saRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_SITE_ADMIN.toString());
         storeRole(role);
         saRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_WC_ADMIN.toString());
         storeRole(role);
         // role still refers to GH_WC_ADMIN after this line, so the caRoles.add that follows also
         // adds GH_WC_ADMIN.
         saRoles.add(role);
   
         // GH_CA 
         caRoles.add(role);
         role = buildRole(BuiltInRoles.GH_WC_OPER.toString());
         storeRole(role);
         associatedRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_WC_USER.toString());
         storeRole(role);
   
         role = buildRole(BuiltInRoles.GH_IMG_ADMIN.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_IMG_USER.toString());
         storeRole(role);
         associatedRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_SUBSCRIBE_USER.toString());
         storeRole(role);
         
         role = buildRole(BuiltInRoles.GH_SUBSCRIBE_ADMIN.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
   
         Trace.out("Storing new GH_IMGTYPE_ADMIN role");
         role = buildRole(BuiltInRoles.GH_IMGTYPE_ADMIN.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
         
         role = buildRole(BuiltInRoles.GH_IMGTYPE_ALLOW.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
         
         role = buildRole(BuiltInRoles.GH_IMGTYPE_OPER.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
         associatedRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_SERIES_ADMIN.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
         associatedRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_SERIES_CONTRIB.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_IMG_TESTABLE.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
         associatedRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_IMG_RESTRICT.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
         associatedRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_IMG_PUBLISH.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_IMG_VISIBILITY.toString());
         storeRole(role);
         saRoles.add(role);
         caRoles.add(role);
   
         
         role = buildRole(BuiltInRoles.GH_JOB_USER.toString());
         storeRole(role);
         associatedRoles.add(role);
   
         role = buildRole(BuiltInRoles.GH_JOB_ADMIN.toString());
         storeRole(role);
         saRoles.add(role);
   
         // We haven't stored the privs !!
   
         role = buildRole(BuiltInRoles.GH_OPER.toString());
         // Composite roles come last, so every role in their lists has already been stored by the
         // earlier storeRole calls when storeRole updates it with its new parent.
         role.setRoles(associatedRoles);
         storeRole(role);
   
         role = buildRole(BuiltInRoles.GH_CA.toString());
         role.setRoles(caRoles);
         storeRole(role);
   
         role = buildRole(BuiltInRoles.GH_SA.toString());
         role.setRoles(saRoles);
         storeRole(role);
   
         role = buildRole(BuiltInRoles.OTHER.toString());
         storeRole(role);
      }
      catch (EntityAlreadyExistsException eae)
      {
         // storeRole signals an existing role by throwing, so the first role already present ends
         // the method here. Roles after it in the sequence are not attempted, and the caller sees
         // no error.
         Trace.out("Admin role already exists in repository.");
      }
   }
   
   public void update(Repository rep)
   {
     // Later calls use the new repository; Role objects fetched earlier are not re-read.
     m_rep = rep;
   }
}
