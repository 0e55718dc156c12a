package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.impl.repository12201.AuditFactoryImpl;

/**
 * Process-wide singleton facade over AuditFactoryImpl (layout 12.2.0.1).
 * Each getInstance call binds it to the repository given.
 */
public class AuditFactory
{
    private static AuditFactory s_instance = null;
    private AuditFactoryImpl s_factoryImpl;

    private AuditFactory(Repository rep)
    {
        s_factoryImpl = new AuditFactoryImpl(rep);
    }

    public static AuditFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new AuditFactory(rep);
        }
        else
        {
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    /**
     * Every record but the limit record.
     */
    public List<Audit> fetchAll() throws AuditException, RepositoryException
    {
        return s_factoryImpl.fetchAll();
    }

    public List<Audit> fetchByOperation(String operation) throws AuditException, RepositoryException
    {
        return s_factoryImpl.fetchByOperation(operation);
    }
}
