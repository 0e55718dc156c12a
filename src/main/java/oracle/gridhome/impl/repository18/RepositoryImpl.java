/*
 * Opens the persistence unit named at construction and serves whole-table reads from it. Each
 * fetchAll call takes a fresh EntityManager from getEntityManager, runs one JPQL query and closes
 * the manager, turning runtime failures into RepositoryException after tracing them.
 */
package oracle.gridhome.impl.repository18;

import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import oracle.gridhome.repository18.Repository;
import oracle.gridhome.repository18.RepositoryException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

/**
 * Repository of layout 18 over its persistence unit.
 */
public class RepositoryImpl implements Repository
{
    private EntityManagerFactory m_emf;
    private String               m_puName;

    public RepositoryImpl(String puName, Properties props)
    {
        m_puName = puName;
        // The factory is created once, here, so a failure to create it surfaces from the
        // constructor rather than from a later read.
        m_emf = Persistence.createEntityManagerFactory(puName, props);
    }

    EntityManager getEntityManager() throws RepositoryException
    {
        try
        {
            return m_emf.createEntityManager();
        }
        catch (RuntimeException re)
        {
            Trace.out("%s: %s", re.getClass().getSimpleName(), re.getMessage());
            // The unit name and the cause's message both go into the exception, so the caller can
            // tell which unit failed to open.
            throw new RepositoryException(re, PrGrMsgID.FAILED_CREATE_ENTITYMANAGER,
                                          m_puName, re.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Object> fetchAll(String entityName) throws RepositoryException
    {
        // A new manager per call means no persistence context is shared between reads.
        EntityManager em = getEntityManager();
        try
        {
            // entityName is the class name of one of this layout's entities.
            return em.createQuery("Select e from " + entityName + " e").getResultList();
        }
        catch (RuntimeException re)
        {
            Trace.out("RuntimeException: %s", re.getMessage());
            // String.valueOf turns a null message into the text "null"; only the message is kept,
            // not the exception.
            throw new RepositoryException(String.valueOf(re.getMessage()));
        }
        finally
        {
            // Closing in finally runs on success and on failure alike, and leaves the returned
            // entities detached; this is why the entity classes load their collections eagerly.
            em.close();
        }
    }
}
