package oracle.gridhome.repository12102;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Role entities of layout 12.1.0.2.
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

    public List<Role> fetchAllRoles()
            throws EntityNotExistsException, RoleException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("RoleImpl");
        List<Role> list = new ArrayList<Role>();
        for (Object obj : olist)
        {
            list.add((Role) obj);
        }
        return list;
    }
}
