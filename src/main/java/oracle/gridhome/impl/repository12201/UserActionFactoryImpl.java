/*
 * Reads every stored user action through the repository held in m_rep and returns them typed as
 * UserAction. The repository can be replaced with update, and each later fetch queries the new
 * one.
 */
package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository12201.Repository;
import oracle.gridhome.repository12201.RepositoryException;
import oracle.gridhome.repository12201.UserAction;
import oracle.gridhome.repository12201.UserActionException;

/**
 * Lists UserAction entities of layout 12.2.0.1.
 */
public class UserActionFactoryImpl
{
    private Repository m_rep;

    public UserActionFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<UserAction> fetchAllUserActions() throws UserActionException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("UserActionImpl");
        // A new list is filled by casting each result, so an object of another type would throw
        // ClassCastException, and an empty result gives an empty list.
        List<UserAction> list = new ArrayList<UserAction>();
        for (Object obj : olist)
        {
            list.add((UserAction) obj);
        }
        return list;
    }
}
