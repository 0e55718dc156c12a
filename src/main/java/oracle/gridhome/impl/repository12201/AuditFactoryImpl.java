/*
 * Reads audit records from the held Repository under the entity name "AuditImpl" and filters them
 * in memory. fetchAll drops the limit record, and fetchByOperation keeps the records whose
 * operation matches. Both load every audit record and cast each one to Audit. update swaps the
 * repository used by later calls.
 */
package oracle.gridhome.impl.repository12201;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository12201.Audit;
import oracle.gridhome.repository12201.AuditException;
import oracle.gridhome.repository12201.Repository;
import oracle.gridhome.repository12201.RepositoryException;

/**
 * Lists the audit records of layout 12.2.0.1. One record whose operation equals
 * LIMIT_OPERATION holds the maximum record count; fetchAll leaves it out.
 */
public class AuditFactoryImpl
{
    /**
     * Entity name passed to Repository.fetchAll; it matches the AuditImpl class name.
     */
    private static String AUDIT_ENTITY = "AuditImpl";
    /**
     * Operation value that marks the record holding the count limit; it is compared with equals,
     * so case matters.
     */
    public static String  LIMIT_OPERATION = "limit";
    private Repository m_rep = null;

    public AuditFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep)
    {
        m_rep = rep;
    }

    public List<Audit> fetchAll() throws AuditException, RepositoryException
    {
        List<Audit> auditList = new ArrayList<Audit>();
        for (Object obj : m_rep.fetchAll(AUDIT_ENTITY))
        {
            Audit audit = (Audit) obj;
            // equals is called on the constant, so a record with a null operation is kept rather
            // than causing a NullPointerException.
            if (LIMIT_OPERATION.equals(audit.getOperation()))
                continue;
            auditList.add(audit);
        }
        return auditList;
    }

    public List<Audit> fetchByOperation(String operation) throws AuditException, RepositoryException
    {
        // Null is rejected up front because operation.equals in the loop would otherwise throw.
        // Passing "limit" returns the limit record, which fetchAll hides.
        if (operation == null)
            throw new AuditException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                     "GHRepos12201-AuditFactory-fetchByOperation-error_1");

        List<Audit> auditList = new ArrayList<Audit>();
        for (Object obj : m_rep.fetchAll(AUDIT_ENTITY))
        {
            Audit audit = (Audit) obj;
            if (operation.equals(audit.getOperation()))
                auditList.add(audit);
        }
        return auditList;
    }
}
