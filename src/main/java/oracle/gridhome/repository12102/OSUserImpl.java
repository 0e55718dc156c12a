/*
 * Maps one user row of R12102_USERS to the OSUser view. It holds the name as the key, a built-in
 * flag, and roles joined through R12102_USER_ROLES. The roles are loaded eagerly with the user.
 */
package oracle.gridhome.repository12102;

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

/**
 * Operating system user known to the server, keyed by the user name.
 * Entity of layout 12.1.0.2, in table R12102_USERS.
 */
@Entity
@Table(name = "R12102_USERS")
public class OSUserImpl extends StoreImpl implements OSUser
{
    @Id
    @Column(name = "NAME")
    private String m_userName;

    @Column(name = "BUILTIN")
    private boolean m_builtIn;

    /**
     * No order column, so the role order after loading is not fixed.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "R12102_USER_ROLES",
               joinColumns = @JoinColumn(name = "USERNAME"),
               inverseJoinColumns = @JoinColumn(name = "ROLENAME"))
    private List<RoleImpl> m_roleList = new ArrayList<RoleImpl>();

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
        // A copy of the role list. Adding or removing items in it does not reach the entity.
        return new ArrayList<Role>(m_roleList);
    }

    @Override
    public String toString()
    {
        return m_userName;
    }
}
