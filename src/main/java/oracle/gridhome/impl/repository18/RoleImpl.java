/*
 * Maps one row of R18_ROLES, keyed by ROLE_NAME, to a Role. Role nesting is stored once, in
 * R18_PARENT_CHILD_ROLE, owned by m_parentRoles; m_childRoles is the reverse side that JPA fills
 * from the same table. Privileges are kept as strings and turned into Privilege values on each
 * getPrivileges call.
 */
package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import oracle.gridhome.repository18.ACEException;
import oracle.gridhome.repository18.Privilege;
import oracle.gridhome.repository18.Role;

/**
 * Role with its privileges, the roles it is included in (parent roles) and the roles it
 * includes (child roles), keyed by its name.
 * Entity of layout 18, in table R18_ROLES.
 */
@Entity
@Table(name = "R18_ROLES")
public class RoleImpl extends StoreImpl implements Role
{
    @Id
    @Column(name = "ROLE_NAME")
    private String m_roleName;

    /**
     * Each join row has this role's name in CHILD_ID and a parent's name in PARENT_ID; for
     * example, rows (A, B) and (A, C) make B and C the parents of A.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R18_PARENT_CHILD_ROLE",
               joinColumns = @JoinColumn(name = "CHILD_ID",
                                         referencedColumnName = "ROLE_NAME"),
               inverseJoinColumns = @JoinColumn(name = "PARENT_ID",
                                                referencedColumnName = "ROLE_NAME"))
    private List<RoleImpl> m_parentRoles = new ArrayList<RoleImpl>();

    /**
     * mappedBy makes this the inverse side: it writes nothing and lists every role that names this
     * one as a parent, so with the rows above B's child list is [A].
     */
    @ManyToMany(fetch = FetchType.EAGER, mappedBy = "m_parentRoles")
    private List<RoleImpl> m_childRoles = new ArrayList<RoleImpl>();

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "R18_PRIVS")
    @OrderColumn
    private List<String> m_privList = new ArrayList<String>();

    public RoleImpl()
    {
    }

    public String getRoleName()
    {
        return m_roleName;
    }

    public List<Role> getParentRoles()
    {
        return new ArrayList<Role>(m_parentRoles);
    }

    public List<Role> getRoles()
    {
        // Returns the child roles, not the parents.
        return new ArrayList<Role>(m_childRoles);
    }

    public List<Privilege> getPrivileges() throws ACEException
    {
        List<Privilege> privs = new ArrayList<Privilege>();
        for (String p : m_privList)
        {
            // Each stored string must map to a Privilege member; if getEnumMember throws
            // ACEException, the call ends without returning a list.
            privs.add(Privilege.getEnumMember(p));
        }
        return privs;
    }

    @Override
    public String toString()
    {
        return m_roleName;
    }
}
