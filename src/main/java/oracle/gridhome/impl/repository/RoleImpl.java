/*
 * JPA entity for the ROLES table, keyed by role name, that links roles to one another and holds a
 * list of privileges. Parent links are the owning side, kept in the PARENT_CHILD_ROLE join table
 * with the child's name in CHILD_ID and the parent's in PARENT_ID. The child list is the inverse
 * view mapped by those parent links, and both lists load eagerly. Privileges are held as strings
 * and converted to and from Privilege values in the accessors. Equality and hashing use only the
 * role name, and the list removal in unsetParentRole relies on that.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.Role;
import oracle.gridhome.repository.RoleException;

@Entity
@Table(name = "ROLES")
public class RoleImpl extends StoreImpl implements Role
{
   /**
    * The name is the primary key, up to 255 characters; equals and hashCode assume it is non-null.
    */
   @Id
   @Column(name = "ROLE_NAME", length = 255)
   private String                 m_roleName;

   // Self-referencing mapping
   @ManyToMany(fetch = FetchType.EAGER)
   @JoinTable(name = "PARENT_CHILD_ROLE",
              joinColumns = {@JoinColumn(name = "CHILD_ID",
                                         referencedColumnName = "ROLE_NAME")},
              inverseJoinColumns = {@JoinColumn(name = "PARENT_ID",
                                                referencedColumnName = "ROLE_NAME")})
   private List<RoleImpl>         m_parentRoles    = new ArrayList<RoleImpl>();

   // Self-referencing mapping
   @ManyToMany(fetch = FetchType.EAGER, mappedBy = "m_parentRoles")
   private List<RoleImpl>         m_childRoles     = new ArrayList<RoleImpl>();

   // Collection of Privileges
   @CollectionTable(name = "PRIVS")
   private List<String> m_privList       = new ArrayList<String>();

   /**
    * Static and transient, so it is shared by all instances and is never a column; makeAdminRole
    * and getAdminRoleName read it.
    */
   @Transient
   public static String           GH_SA           = "GH_SA";

   // spare columns
   @Basic
   @Column(name = "SPARE1")
   private String                 m_spare1         = null;

   @Basic
   @Column(name = "SPARE2")
   private String                 m_spare2         = null;

   @Basic
   @Column(name = "SPARE3")
   private String                 m_spare3         = null;

   public RoleImpl()
   {
   }

   public RoleImpl(String name)
   {
      this.m_roleName = name;
   }

   @Override
   public void setRoleName(String rname)
   {
      m_roleName = rname;
   }

   @Override
   public String getRoleName()
   {
      return m_roleName;
   }

   /* Roles can be stored only at the child level*/
   @Override
   public void setRoles(List<Role> rlist) throws RoleException
   {
      // Replaces the whole child list. Because this side is mappedBy the parent links, saving this
      // role alone writes no join rows; RoleFactoryImpl.storeRole writes them by updating each
      // child. Each element must be a RoleImpl or the cast fails.
      if (null == rlist)
         throw new RoleException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                 "GHRepos-RoleImpl-setRoles-error_1");

      m_childRoles = new ArrayList<RoleImpl>();

      for (Role rl : rlist)
         m_childRoles.add((RoleImpl) rl);

   }

   @Override
   public List<Role> getRoles()
   {
      // Returns a fresh copy, so adding or removing entries in the result leaves the entity
      // unchanged.
      List<Role> rlist = new ArrayList<Role>();
      for (RoleImpl ri : m_childRoles)
      {
         rlist.add(ri);
      }
      return rlist;
   }

   @Override
   public void setParentRoles(List<Role> pRoles)
   {
      // Clears and refills the existing list instance rather than replacing it.
      m_parentRoles.clear();

      for (Role r : pRoles)
         this.m_parentRoles.add((RoleImpl) r);
   }

   @Override
   public void setParentRole(Role prole)
   {
      // Appends without checking whether the parent is already present.
      this.m_parentRoles.add((RoleImpl) prole);
   }

   @Override
   public void unsetParentRole(Role prole)
   {
      // List.remove uses equals, so any RoleImpl with the same name removes the first matching
      // entry; nothing changes if none matches.
      this.m_parentRoles.remove((RoleImpl) prole);
   }

   @Override
   public List<Role> getParentRoles() throws RoleException
   {
      List<Role> rlist = new ArrayList<Role>();

      for (RoleImpl ri : m_parentRoles)
         rlist.add(ri);

      return rlist;
   }

   @Override
   public void setPrivileges(List<Privilege> privEnumList)
   {
      m_privList.clear();

      // Each privilege is stored as its toString form.
      for (Privilege prv : privEnumList)
         m_privList.add(prv.toString());
   }

   @Override
   public List<Privilege> getPrivileges() throws ACEException
   {
      List<Privilege> privs = new ArrayList<Privilege>();
      // Each stored string is mapped back through Privilege.getEnumMember, in stored order.
      for (String prv : m_privList)
         privs.add(Privilege.getEnumMember(prv));

      return privs;
   }
  
   public void makeAdminRole()
   {
      // Renames this instance to GH_SA and replaces its privileges with READ, WRITE and DELETE;
      // parent and child links are left as they are.
      List<Privilege> privs = new ArrayList<Privilege>(3);

      this.setRoleName(RoleImpl.GH_SA);
      privs.add(Privilege.READ);
      privs.add(Privilege.WRITE);
      privs.add(Privilege.DELETE);
      this.setPrivileges(privs);
   }

   public static String getAdminRoleName()
   {
      return RoleImpl.GH_SA;
   }

   @Override
   public String toRoleString() throws ACEException, RoleException
   {
      // A role X with one child Y and no privileges yields "Role Name:X", "RolesList:[Y]", "number
      // of privileges = 0" and "Privs=()" on successive lines. Each listed privilege is followed
      // by a comma, the last one included.
      StringBuffer sb = new StringBuffer();
      sb.append("Role Name:" + this.getRoleName() + "\n");

      List<String> rList = new ArrayList<String>();

      for (Role rl : this.getRoles())
         rList.add(rl.getRoleName());
      sb.append("RolesList:" + rList + "\n");

      List<Privilege> privileges = this.getPrivileges();
      sb.append("number of privileges = " + privileges.size() + "\n");
      sb.append("Privs=(");

      for (Privilege prv : privileges)
      {
         sb.append(prv.toString() + ",");
      }

      sb.append(")");
      return sb.toString();
   }

   @Override
   public boolean equals(Role r1)
   {
      // Compares names only; the argument must be a RoleImpl.
      return (((RoleImpl) r1).getRoleName().equals(m_roleName));
   }

   @Override
   public boolean equals(Object obj)
   {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      // Requires the exact same class, so a subclass instance with the same name is not equal.
      if (obj.getClass() != getClass())
         return false;

      RoleImpl other = (RoleImpl) obj;

      return m_roleName.equals(other.m_roleName);
   }

   @Override
   public int hashCode()
   {
      // Consistent with equals because both use only the name.
      return m_roleName.hashCode();
   }

   @Override
   public String toString()
   {
      return m_roleName;
   }

   @Override
   public String toStringAll()
   {
      // After the ROLE_NAME line, emits one INCLUDED_IN_ROLE line per parent and then one HAS_ROLE
      // line per child.
      StringBuffer sb = new StringBuffer();
      sb.append("ROLE_NAME=" + m_roleName);
      sb.append("\n");

      for (Role rl1 : m_parentRoles)
      {
         sb.append("INCLUDED_IN_ROLE=" + rl1.getRoleName());
         sb.append("\n");
      }

      for (Role rl2 : m_childRoles)
      {
         sb.append("HAS_ROLE=" + rl2.getRoleName());
         sb.append("\n");
      }

      return sb.toString();
   }
}
