package oracle.gridhome.repository12102;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists WorkingCopy entities of layout 12.1.0.2.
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
        List<WorkingCopy> list = new ArrayList<WorkingCopy>();
        for (Object obj : olist)
        {
            list.add((WorkingCopy) obj);
        }
        return list;
    }
}
