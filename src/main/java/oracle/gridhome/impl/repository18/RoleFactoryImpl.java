/*
 * Loads every stored Role of this layout: fetchAllRoles reads all RoleImpl rows through the held
 * Repository and returns them typed, and update changes the Repository that later calls go to.
 */
package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository18.Repository;
import oracle.gridhome.repository18.RepositoryException;
import oracle.gridhome.repository18.Role;
import oracle.gridhome.repository18.RoleException;

/**
 * Lists Role entities of layout 18.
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
        // A fresh list each call, empty when no roles are stored.
        List<Role> list = new ArrayList<Role>();
        for (Object obj : olist)
        {
            // The query returns RoleImpl objects, which implement Role, so the cast fits.
            list.add((Role) obj);
        }
        return list;
    }
}
