package oracle.gridhome.repository;

import java.util.Date;
import java.util.List;

import oracle.gridhome.impl.repository.AuditFactoryImpl;

/**
 * Factory for Audit object. Returns instance of Audit objects
 *
 */
public class AuditFactory
{

    private static AuditFactory s_instance;
    /**
     * Despite the s_ prefix this is per instance and is the only holder of the repository. The
     * facade keeps none itself.
     */
    private AuditFactoryImpl s_factoryImpl;

    /**
     * Prevent Construction
     */
    private AuditFactory()
    {
    }

    /**
     * Prevent Construction
     *
     * @param rep
     * @throws AuditException
     */
    private AuditFactory(Repository rep)
        throws AuditException
    {
        s_factoryImpl = new AuditFactoryImpl(rep);
    }

    /**
     * Return THE singleton instance of the Factory class
     *
     * @param rep
     * @return
     * @throws AuditException
     */
    public static AuditFactory getInstance(Repository rep)
        throws AuditException
    {
        // Only the first call constructs. Each later call switches the existing instance to the
        // repository passed in, which affects every holder of the factory.
        if (s_instance == null)
        {
            s_instance = new AuditFactory(rep);
        }
        else
        {
            s_instance.update(rep);
        }
        return s_instance;
    }

    /**
     * Updates audit factory with new repository connections
     *
     * @param rep
     */

    private void update(Repository rep)
    {
        // Only the impl is switched, since this class keeps no repository reference of its own.
        s_factoryImpl.update(rep);
    }

    /**
     * Obtain the instance of Audit implementation class from the Factory.
     *
     * @param internalID of the audit record
     * @return Audit class object built from the internalID
     * @throws AuditException
     */
    public Audit buildAudit(String internalID)
        throws AuditException
    {
        // buildAudit makes an object from the internal id. fetchInternalID instead reads the
        // stored record and can throw EntityNotExistsException.
        return s_factoryImpl.buildAudit(internalID);
    }

    /**
     * Retrieves all the audit entries from the audit table
     *
     * @return List of audit object
     * @throws AuditException
     * @throws RepositoryException
     */
    public List<Audit> fetchAll()
        throws AuditException, RepositoryException
    {
        return s_factoryImpl.fetchAll();
    }

    /**
     * Retrieves an audit object from the audit table built from the AuditId
     *
     * @param auditId is the serial number of audit entry record in the table
     * @return audit object
     * @throws AuditException
     * @throws RepositoryException
     * @throws EntityNotExistsException
     */
    public Audit fetch(int auditId)
        throws AuditException, RepositoryException, EntityNotExistsException
    {
        // Looks up by the numeric record id. fetchInternalID below looks up by the String internal
        // id.
        return s_factoryImpl.fetch(auditId);
    }

    /**
     * Retrieves an audit object from the audit table built from the internalID
     *
     * @param internalID
     * @return audit object
     * @throws AuditException
     * @throws RepositoryException
     * @throws EntityNotExistsException
     */
    public Audit fetchInternalID(String internalID)
        throws AuditException, RepositoryException, EntityNotExistsException
    {
        return s_factoryImpl.fetchInternalID(internalID);
    }

    /**
     * Retrieves set of audit objects from audit table built from cli name
     *
     * @param operation
     * @return List of audit object
     * @throws AuditException
     * @throws RepositoryException
     */
    public List<Audit> fetchByOperation(String operation)
        throws AuditException, RepositoryException
    {
        return s_factoryImpl.fetchByOperation(operation);
    }

    /**
     * Retrieves set of audit objects from audit table built from target type
     *
     * @param targetType
     * @return List of audit object
     * @throws AuditException
     * @throws RepositoryException
     */
    public List<Audit> fetchByEntity(String targetType)
        throws AuditException, RepositoryException
    {
        return s_factoryImpl.fetchByEntity(targetType);
    }

    /**
     * Retrieves set of audit objects from audit table built from cli and target type
     *
     * @param operation
     * @param entity
     * @return List of audit object
     * @throws AuditException
     * @throws RepositoryException
     */
    public List<Audit> fetchByOperationEntity(String operation, String entity)
        throws AuditException, RepositoryException
    {
        return s_factoryImpl.fetchByOperationEntity(operation, entity);
    }

    /**
     * Retrieves set of audit objects from audit table built from user
     *
     * @param user
     * @param client
     * @return List of audit object
     * @throws AuditException
     * @throws RepositoryException
     */
    public List<Audit> fetchByUser(String user, String client)
        throws AuditException, RepositoryException
    {
        // Filters on both user and client together. fetchByClient filters on client alone.
        return s_factoryImpl.fetchByUser(user, client);
    }

    /**
     * Retrieves set of audit objects from audit table built from external client name
     *
     * @param client
     * @return List of audit object
     * @throws AuditException
     * @throws RepositoryException
     */
    public List<Audit> fetchByClient(String client)
        throws AuditException, RepositoryException
    {
        return s_factoryImpl.fetchByClient(client);
    }

    /**
     * Retrieves set of audit objects from audit table between two input dates
     *
     * @param dateFrom
     * @param dateTo
     * @return List of audit object
     * @throws AuditException
     * @throws RepositoryException
     */
    public List<Audit> fetchByDate(Date dateFrom, Date dateTo)
        throws AuditException, RepositoryException
    {
        // Takes a range between two dates. The overload below takes one date and a boolean.
        return (s_factoryImpl.fetchByDate(dateFrom, dateTo));
    }

    /**
     * Retrieves the set of audit objects from the audit table for given date
     *
     * @param date
     * @param Before
     * @return List of audit object
     * @throws AuditException
     * @throws RepositoryException
     */
    public List<Audit> fetchByDate(Date date, boolean Before)
        throws AuditException, RepositoryException
    {
        // The boolean chooses which side of the date is returned.
        return s_factoryImpl.fetchByDate(date, Before);
    }

    /**
     * Retrieves the "N" number of audit audit objects from the audit table
     *
     * @param count
     * @param First
     * @return List of audit object
     * @throws AuditException
     * @throws RepositoryException
     */
    public List<Audit> fetchByNumberOfRecords(int count, boolean First)
        throws AuditException, RepositoryException
    {
        // Returns count records. The boolean chooses which end of the table they come from.
        return s_factoryImpl.fetchByNumberOfRecords(count, First);
    }

    /**
     * Persist the Audit entry into the repository for given audit object
     *
     * @param Audit
     * @throws AuditException
     * @throws RepositoryException
     * @throws EntityAlreadyExistsException
     */
    public void store(Audit Audit)
        throws AuditException, RepositoryException, EntityAlreadyExistsException
    {
        s_factoryImpl.store(Audit);
    }

    /**
     * Removes all the rows from the audit table
     *
     * @throws AuditException
     * @throws RepositoryException
     */
    public void delete()
        throws AuditException, RepositoryException
    {
        // Removes every row. The delete overloads below differ only by argument type, so adding or
        // dropping an argument changes the scope of the deletion.
        s_factoryImpl.delete();
    }

    /**
     * Remove an existing information on the audit row for the audit instance
     *
     * @param auditId
     * @throws AuditException
     * @throws RepositoryException
     * @throws EntityNotExistsException
     */
    public void delete(int auditId)
        throws AuditException, RepositoryException, EntityNotExistsException
    {
        s_factoryImpl.delete(auditId);
    }

    /**
     * Delete entries that were created before given date
     *
     * @param date
     * @throws AuditException
     * @throws RepositoryException
     */
    public void delete(Date date)
        throws AuditException, RepositoryException
    {
        // Removes only entries created before the given date.
        s_factoryImpl.delete(date);
    }

    /** Update the existing information on the audit row for the given audit instance
     *
     * @param Audit
     * @throws AuditException
     * @throws RepositoryException
     */
    public void update(Audit Audit)
        throws AuditException, RepositoryException
    {
        // This public update takes an Audit record. The private update above takes a Repository
        // and rebinds the factory, so the argument type decides which one runs.
        s_factoryImpl.update(Audit);
    }

    /**
     * Store the maxrecord value in the gridHome properties.
     *
     * @throws AuditException
     * @throws RepositoryException
     */
    public void storeMaxRecord()
        throws AuditException, RepositoryException
    {
        // Takes no value, unlike updateMaxRecord below, which sets an explicit maximum.
        s_factoryImpl.storeMaxRecord();
    }

    /**
     * Update the maxrecord value in the gridHome properties.
     *
     * @param maxrecord
     * @throws AuditException
     * @throws RepositoryException
     */
    public void updateMaxRecord(int maxrecord)
        throws AuditException, RepositoryException
    {
        s_factoryImpl.updateMaxRecord(maxrecord);
    }

    /**
     *  Retrieves the maxrecord value from the gridHome properties.
     *
     * @return
     * @throws AuditException
     * @throws RepositoryException
     */
    public int getMaxRecord()
        throws AuditException, RepositoryException
    {
        return s_factoryImpl.getMaxRecord();
    }

}
