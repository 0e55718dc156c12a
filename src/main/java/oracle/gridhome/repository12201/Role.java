package oracle.gridhome.repository12201;

import java.util.List;

/**
 * Role with its privileges, the roles it is included in (parent roles) and the roles it
 * includes (child roles), keyed by its name.
 * Layout 12.2.0.1.
 */
public interface Role extends Store
{
    public String getRoleName();
    public List<Role> getParentRoles();
    public List<Role> getRoles();
    public List<Privilege> getPrivileges() throws ACEException;

    public String toString();
}
