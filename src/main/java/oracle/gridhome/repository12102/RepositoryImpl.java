package oracle.gridhome.repository12102;

import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;

import oracle.gridhome.repository12102.Repository;
import oracle.gridhome.repository12102.RepositoryException;
import oracle.gridhome.repository12102.Store;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Repository of layout 12.1.0.2 over its persistence unit.
 */
public class RepositoryImpl implements Repository
{
    /**
     * The software version of this layout; store stamps it on every new entity.
     */
    private static final String LAYOUT_VERSION = "12.1.0.2.0";

    private EntityManagerFactory m_emf;
    private String               m_puName;

    public RepositoryImpl(String puName, Properties props)
    {
        m_puName = puName;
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
            throw new RepositoryException(re, PrGrMsgID.FAILED_CREATE_ENTITYMANAGER,
                                          m_puName, re.getMessage());
        }
    }

    @Override
    public void store(Store data) throws RepositoryException
    {
        EntityManager em = getEntityManager();
        try
        {
            data.setCreationTime(Calendar.getInstance().getTime());
            data.setVersion(Version.getVersion(LAYOUT_VERSION));
            em.getTransaction().begin();
            em.persist(data);
            em.flush();
            em.getTransaction().commit();
            // Only the owning side of a relationship is written (a role's parent roles); the
            // cache is emptied so that the other side (the parent's child roles) is read anew.
            m_emf.getCache().evictAll();
        }
        catch (ConfigurationException ce)
        {
            throw new RepositoryException(ce, PrGrMsgID.INVALID_VERSION, LAYOUT_VERSION);
        }
        catch (EntityExistsException eee)
        {
            Trace.out("EntityExistsException: %s", eee.getMessage());
            rollback(em.getTransaction());
            throw new RepositoryException(eee, PrGrMsgID.ENTITY_ALREADY_EXISTS, data.toString());
        }
        catch (RuntimeException re)
        {
            Trace.out("RuntimeException: %s", re.getMessage());
            rollback(em.getTransaction());
            throw new RepositoryException(String.valueOf(re.getMessage()));
        }
        finally
        {
            em.close();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Object> fetchAll(String entityName) throws RepositoryException
    {
        EntityManager em = getEntityManager();
        try
        {
            // entityName is the class name of one of this layout's entities.
            return em.createQuery("Select e from " + entityName + " e").getResultList();
        }
        catch (RuntimeException re)
        {
            Trace.out("RuntimeException: %s", re.getMessage());
            throw new RepositoryException(String.valueOf(re.getMessage()));
        }
        finally
        {
            em.close();
        }
    }

    private void rollback(EntityTransaction et)
    {
        if (et.isActive())
        {
            et.rollback();
        }
    }
}
