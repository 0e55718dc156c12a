package oracle.gridhome.repository12102;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists OSUser entities of layout 12.1.0.2.
 */
public class OSUserFactoryImpl
{
    private Repository m_rep;

    public OSUserFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<OSUser> fetchAllUsers() throws OSUserException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("OSUserImpl");
        List<OSUser> list = new ArrayList<OSUser>();
        for (Object obj : olist)
        {
            list.add((OSUser) obj);
        }
        return list;
    }
}
