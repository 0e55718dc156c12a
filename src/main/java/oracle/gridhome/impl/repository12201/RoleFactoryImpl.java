/*
 * Reads every stored role through the repository held in m_rep and returns them typed as Role. The
 * repository can be replaced with update, and each later fetch queries the new one.
 */
package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository12201.Repository;
import oracle.gridhome.repository12201.RepositoryException;
import oracle.gridhome.repository12201.Role;
import oracle.gridhome.repository12201.RoleException;

/**
 * Lists Role entities of layout 12.2.0.1.
 */
public class RoleFactoryImpl
{
    private Repository m_rep;

    public RoleFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<Role> fetchAllRoles() throws RoleException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("RoleImpl");
        // A new list is filled by casting each result, so an object of another type would throw
        // ClassCastException, and an empty result gives an empty list.
        List<Role> list = new ArrayList<Role>();
        for (Object obj : olist)
        {
            list.add((Role) obj);
        }
        return list;
    }
}
