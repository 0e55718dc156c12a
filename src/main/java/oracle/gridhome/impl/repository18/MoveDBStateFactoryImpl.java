/*
 * Loads every stored MoveDBState of this layout: fetchAllMoveDBStates asks the held Repository for
 * all rows of the MoveDBStateImpl entity and returns them typed, and update swaps in another
 * Repository that later calls use.
 */
package oracle.gridhome.impl.repository18;

import java.util.ArrayList;
import java.util.List;

import oracle.gridhome.repository18.MoveDBState;
import oracle.gridhome.repository18.Repository;
import oracle.gridhome.repository18.RepositoryException;

/**
 * Lists MoveDBState entities of layout 18.
 */
public class MoveDBStateFactoryImpl
{
    private Repository m_rep;

    public MoveDBStateFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<MoveDBState> fetchAllMoveDBStates() throws RepositoryException
    {
        // The entity name is the class name of the implementation.
        List<Object> olist = m_rep.fetchAll("MoveDBStateImpl");
        // A new list is built on each call, so it is empty, not null, when the table has no rows.
        List<MoveDBState> list = new ArrayList<MoveDBState>();
        for (Object obj : olist)
        {
            // The cast holds because the query selects MoveDBStateImpl rows, and that class
            // implements MoveDBState.
            list.add((MoveDBState) obj);
        }
        return list;
    }
}
