/*
 * Stored role with a name, child roles, parent roles and privileges; setParentRole and
 * unsetParentRole act on a single parent, while setParentRoles, setRoles and setPrivileges take
 * whole lists.
 */
package oracle.gridhome.repository;

import java.util.List;

public interface Role extends Store
{
   public void setRoleName(String name) throws RoleException;

   public String getRoleName();

   public void setRoles(List<Role> roles) throws RoleException;
   
   public List<Role> getRoles() throws RoleException;
   
   public void setParentRoles(List<Role> parentRoles);

   public void setParentRole(Role parentRole);

   public void unsetParentRole(Role parentRole);

   public List<Role> getParentRoles() throws RoleException;

   public void setPrivileges(List<Privilege> privileges);

   public List<Privilege> getPrivileges() throws ACEException;
   
   public boolean equals(Role other);
   
   public String toRoleString() throws ACEException, RoleException;

   public String toString();
   
   public String toStringAll();
}
