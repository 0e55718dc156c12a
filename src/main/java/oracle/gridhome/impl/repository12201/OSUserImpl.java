/*
 * Maps a user row, keyed by user name, to a built-in flag, an e-mail address and a list of roles
 * linked through a join table. The roles load together with the user, and getRoles returns a new
 * list typed as the Role interface.
 */
package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import oracle.gridhome.repository12201.OSUser;
import oracle.gridhome.repository12201.Role;

/**
 * Operating system user known to the server, keyed by the user name.
 * Entity of layout 12.2.0.1, in table R12201_USERS.
 */
@Entity
@Table(name = "R12201_USERS")
public class OSUserImpl extends StoreImpl implements OSUser
{
    @Id
    @Column(name = "NAME")
    private String m_userName;

    @Column(name = "BUILTIN")
    private boolean m_builtIn;

    /**
     * In R12201_USER_ROLES, USERNAME refers to this user's NAME key and ROLENAME to a role's key.
     * Eager loading keeps the roles readable after the entity manager that fetched the user is
     * closed.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R12201_USER_ROLES",
               joinColumns = @JoinColumn(name = "USERNAME"),
               inverseJoinColumns = @JoinColumn(name = "ROLENAME"))
    private List<RoleImpl> m_roleList = new ArrayList<RoleImpl>();

    @Column(name = "EMAILADDRESS")
    private String m_emailAddress;

    public OSUserImpl()
    {
    }

    public String getUserName()
    {
        return m_userName;
    }

    public boolean isBuiltIn()
    {
        return m_builtIn;
    }

    public List<Role> getRoles()
    {
        // Copies the RoleImpl elements into a list typed as Role, so changes to the returned list
        // are not persisted.
        return new ArrayList<Role>(m_roleList);
    }

    public String getEmailAddress()
    {
        return m_emailAddress;
    }

    @Override
    public String toString()
    {
        // Returns the user name, the primary key.
        return m_userName;
    }
}
