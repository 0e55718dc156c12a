/*
 * Reads every stored OS user through the repository held in m_rep and returns them typed as
 * OSUser. The repository can be replaced with update, and each later fetch queries the new one.
 */
package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository12201.OSUser;
import oracle.gridhome.repository12201.OSUserException;
import oracle.gridhome.repository12201.Repository;
import oracle.gridhome.repository12201.RepositoryException;

/**
 * Lists OSUser entities of layout 12.2.0.1.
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
        // A new list is filled by casting each result, so an object of another type would throw
        // ClassCastException, and an empty result gives an empty list.
        List<OSUser> list = new ArrayList<OSUser>();
        for (Object obj : olist)
        {
            list.add((OSUser) obj);
        }
        return list;
    }
}
