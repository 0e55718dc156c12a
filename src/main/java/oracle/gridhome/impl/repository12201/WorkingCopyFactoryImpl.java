/*
 * Reads every stored working copy through the repository held in m_rep and returns them typed as
 * WorkingCopy. The repository can be replaced with update, and each later fetch queries the new
 * one.
 */
package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository12201.Repository;
import oracle.gridhome.repository12201.RepositoryException;
import oracle.gridhome.repository12201.WorkingCopy;
import oracle.gridhome.repository12201.WorkingCopyException;

/**
 * Lists WorkingCopy entities of layout 12.2.0.1.
 */
public class WorkingCopyFactoryImpl
{
    private Repository m_rep;

    public WorkingCopyFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<WorkingCopy> fetchAllWorkingCopies()
            throws WorkingCopyException, RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("WorkingCopyImpl");
        // A new list is filled by casting each result, so an object of another type would throw
        // ClassCastException, and an empty result gives an empty list.
        List<WorkingCopy> list = new ArrayList<WorkingCopy>();
        for (Object obj : olist)
        {
            list.add((WorkingCopy) obj);
        }
        return list;
    }
}
