/*
 * Builds, stores, queries, trims and updates audit records in the repository. It keeps the maximum
 * record count in one special record whose operation is "limit" and whose client field holds the
 * number as text. Most reads go through internalFetch, which builds a JPQL query from whichever
 * filters are non-null and hides the limit record unless that operation is asked for. store reads
 * the limit through getMaxRecord before each insert and removes the lowest-id record once the
 * count reaches it. Methods that open their own EntityManager roll back on failure, retry while
 * the repository allows it, and close the manager in finally.
 */
package oracle.gridhome.impl.repository;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.persistence.TransactionRequiredException;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.Audit;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

public class AuditFactoryImpl 
{
   /**
    * Entity name put into JPQL text and passed to the repository's fetchAll and countRows, so it
    * must match the mapped entity's name.
    */
   private static String AUDIT_ENTITY = "AuditImpl"; 
   /**
    * Operation value that marks the record holding the record limit; fetchByOperation with this
    * value is the only query here that returns that record.
    */
   public static String  LIMIT_OPERATION = "limit";
   /**
    * Fallback limit, kept as text because the stored limit lives in the text client column;
    * getMaxRecord parses it.
    */
   private static String  LIMIT_DEFAULT = "5000";
   /**
    * The EntityManager-based methods cast this to RepositoryImpl, so they need that
    * implementation, not just any Repository.
    */
   private Repository m_rep = null;

   public AuditFactoryImpl(Repository rep)
   {
      m_rep=rep;
   }
   
   /**
    * Swaps the repository used by every later call; the factory keeps no other state.
    */
   public void update(Repository rep)
   {
      this.m_rep=rep;
   }
   
   /**
    * Returns a new unsaved record; nothing reaches the database until store is called.
    */
   public Audit buildAudit(String internalID) throws AuditException
   {
      return new AuditImpl(internalID);
   }

   public List<Audit> fetchAll() 
        throws AuditException, RepositoryException
   {
      List<Object> oList = m_rep.fetchAll(AUDIT_ENTITY);
      List<Audit> auditList = new ArrayList<Audit>();

      // The repository's fetchAll returns every row, so the limit record is filtered out here in
      // memory instead of in a query.
      for (Object obj : oList)
      {
         Audit audit = (Audit) obj;
         if (audit.getOperation().equals(LIMIT_OPERATION))
            continue;
         auditList.add(audit);
      }

      return auditList;
   }

   public Audit fetch(int recordId) 
        throws AuditException, RepositoryException, EntityNotExistsException
   {
      Audit audit = 
          (Audit)m_rep.fetch(AuditImpl.class, recordId);
      // The limit record is reported as missing, so callers cannot read it by id.
      if (audit.getOperation().equals(LIMIT_OPERATION))
         throw new EntityNotExistsException(
                      PrGrMsgID.NO_SUCH_ENTITY, recordId, "Audit");
      return audit;
   }
   
   public Audit fetchInternalID(String internalID)
           throws AuditException, RepositoryException, EntityNotExistsException
   {
      if (internalID == null)
         throw new AuditException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                             "GHRepos-AuditFactory-fetchByInternalID-error_1");
      
      List<Audit> auditRecords = 
              internalFetch(null, null, null, null, null, 
                             null, null, null, null, null, null, internalID);

      // Returns the lowest-id match, because internalFetch sorts ascending when isFirst is null.
      if (auditRecords != null && !auditRecords.isEmpty())
         return (Audit)auditRecords.get(0);
      throw new EntityNotExistsException(PrGrMsgID.NO_SUCH_ENTITY,
                                         internalID, "Audit");  
       
   }               
   
       
   public List<Audit> fetchByOperation(String operation) 
                            throws AuditException, RepositoryException
   {
      if (operation == null)
         throw new AuditException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                             "GHRepos-AuditFactory-fetchByOperation-error_1");

      // Passing LIMIT_OPERATION here switches internalFetch from "!=" to "=", which is how the
      // limit record is read back.
      return internalFetch(operation, null, null, null, null, 
                             null, null, null, null, null, null, null);
   }

   public List<Audit> fetchByEntity(String entity)
        throws AuditException, RepositoryException
   {
      if (entity == null) 
         throw new AuditException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                              "GHRepos-AuditFactory-fetchByEntity-error_1");
      
      return internalFetch(null, entity, null, null, null, 
                            null, null, null, null, null, null, null);
   }
   
   public List<Audit> fetchByOperationEntity(String operation, String entity)
        throws AuditException, RepositoryException
   {
      if (entity == null || operation == null) 
         throw new AuditException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                    "GHRepos-AuditFactory-fetchByOperationEntity-error_1");
      
      return internalFetch(operation, entity, null, null, null, 
                                null, null, null, null, null, null, null);
   }

   public List<Audit> fetchByUser(String user, String client)
        throws AuditException, RepositoryException
   {
      // Both values are required, and both become equality conditions, so only records matching
      // user and client together are returned.
      if (user == null || client == null)
         throw new AuditException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, 
                               "GHRepos-AuditFactory-fetchByUser-error_1");
      
      return internalFetch(
               null, null, user, null, client, null, null, null, null, null, null, null);
   }

   public List<Audit> fetchByClient(String client)
        throws AuditException, RepositoryException
   {
      if (client == null)
         throw new AuditException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, 
                             "GHRepos-AuditFactory-fetchByClient-error_1");
      
      return internalFetch(
               null, null, null, null, client, null, null, null, null, null, null, null);
   }

   public List<Audit> fetchByDate(Date from, Date to)
        throws AuditException, RepositoryException
   {
      if (from == null || to == null)
         throw new AuditException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, 
                             "GHRepos-AuditFactory-fetchByDate-error_1");
      // A range whose end is earlier than its start is rejected, with both dates shown in the
      // default SimpleDateFormat pattern.
      if (to.before(from))
      {
         DateFormat format = new SimpleDateFormat();
         throw new AuditException(PrGrMsgID.INVALID_DATE_RANGE,
                             format.format(from), format.format(to));
      }
      
      // BETWEEN includes both ends; the dates are bound with TemporalType.DATE.
      return internalFetch(
             null, null, null, null, null, from, to, null, null, null, null, null);
   }   
   
   public List<Audit> fetchByDate(Date date, boolean queryBeforeDate)
        throws AuditException, RepositoryException
   {
      if (date == null)
         throw new AuditException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, 
                            "GHRepos-AuditFactory-fetchByDate-error_2");
      
      Date before = null;
      Date since = null;
      // Only one of before or since is set, giving either creation time < date or creation time >
      // date; a record created exactly at date matches neither.
      if (queryBeforeDate)
         before = date;
      else
         since = date;
      
      return internalFetch(null, null, null, null, null, null, null, 
                        before, since, null, null, null);
      
   }

   public List<Audit> fetchByNumberOfRecords(int numberOfRecords, boolean queryFirst)
        throws AuditException, RepositoryException
   {
      if (numberOfRecords < 1)
         throw new AuditException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, 
                          "GHRepos-AuditFactory-fetchNumber-error_1");

      // queryFirst true sorts ids ascending and keeps the first numberOfRecords (lowest ids);
      // false sorts descending and keeps the highest ids.
      return internalFetch(null, null, null, null, null, null, null, null, 
                       null, numberOfRecords, queryFirst, null);
   }

   /**
    * Each non-null filter adds one AND condition and one matching parameter binding further down;
    * the two lists must stay in step, since a named parameter present in the text but never bound,
    * or bound but absent, makes the query fail.
    */
   private List<Audit> internalFetch(String operation, String entity,
                String user, String node, String client, 
                Date from, Date to, Date before, Date since,
                Integer rowNumber, Boolean isFirst, String internalID) 
           throws AuditException, RepositoryException
   {
      // Counts failed attempts; retryAllowed gets the current count and the count goes up after
      // each call.
      int retries = 0;
      List<Audit> auditList = new ArrayList<Audit>();

      while (true)
      {
         // Each pass takes a fresh EntityManager and finally closes it, so a retry never reuses a
         // manager that was rolled back.
         EntityManager em = null;
         em = ((RepositoryImpl)m_rep).getEntityManager();
         
         try 
         {
            Query query;
            StringBuilder select = 
                             new StringBuilder("Select e from " + AUDIT_ENTITY + " e ");
            // The operation condition is always written: with operation null it becomes
            // m_operation != :operation bound to LIMIT_OPERATION, so the limit record is hidden;
            // every later condition is joined with AND.
            StringBuilder where = new StringBuilder(" WHERE ");
            StringBuilder other = new StringBuilder();

            where.append(" e.m_operation");
            where.append(operation == null ? "!=" :  "=");
            where.append(":operation");
            if (internalID != null)
            {
               where.append(" AND ");
               where.append(" e.m_internalID=:internalID ");
            }
            if (entity != null)
            {
               where.append(" AND ");
               where.append(" e.m_entity=:entity ");
            }
            if (user != null)
            {
               where.append(" AND ");
               where.append(" e.m_user=:user ");
            }
            if (node != null)
            {
               where.append(" AND ");
               where.append(" e.m_node=:node ");
            }
            if (client != null)
            {
               where.append(" AND ");
               where.append(" e.m_client=:client ");
            }
            // The range is used only when both ends are given; a single end adds nothing.
            if (from != null && to != null)
            {
               where.append(" AND ");
               where.append(" e.m_creationTime BETWEEN :from AND :to ");
            }
            if (before != null)
            {
               where.append(" AND ");
               where.append(" e.m_creationTime<:before ");
            }
            if (since != null)
            {
               where.append(" AND ");
               where.append(" e.m_creationTime>:since ");
            }

            other.append(" ORDER BY e.m_id ");

            // A null isFirst sorts ascending, the same as true.
            if (isFirst != null)
            {
               if (isFirst == true)
                  other.append("ASC");
               else
                  other.append("DESC");
            }
            else
               other.append("ASC");
            
            // " WHERE " is 7 characters and the operation condition is always appended, so this
            // test always passes.
            if (where.length() > 7) // is there a where clause ?
               select.append(where);
            if (other.length() > 0)
               select.append(other);

            Trace.out("Creating query :"+select.toString());
            query = em.createQuery(select.toString());
            Trace.out("Done creating query");

            // Binds the value used by the always-present operation condition: the requested
            // operation, or LIMIT_OPERATION for the "!=" form.
            if (operation != null)
            {
               Trace.out("Setting parameter operation");
               query.setParameter("operation", operation);
            }
            else
            {
               Trace.out("Setting parameter operation not equal to limit");
               query.setParameter("operation", LIMIT_OPERATION);
            }
            
            if (internalID != null)
               query.setParameter("internalID", internalID);
            
            if (entity != null)
               query.setParameter("entity", entity);
            if (user != null)
               query.setParameter("user", user);
            if (node != null)
               query.setParameter("node", node);
            if (client != null)
               query.setParameter("client", client);
            if (from != null && to != null)
            {
               query.setParameter("from", from, TemporalType.DATE);
               query.setParameter("to", to, TemporalType.DATE);
            }
            if (before != null)
               query.setParameter("before", before, TemporalType.DATE);
            if (since != null)
               query.setParameter("since", since, TemporalType.DATE);
            // The cap applies after ORDER BY, so ascending order with rowNumber 1 yields the
            // single lowest-id record.
            if (rowNumber != null)
               query.setMaxResults(rowNumber);

            // Collections.checkedList rejects later insertions of non-Audit elements; the elements
            // already in the result are not checked.
            auditList = Collections.checkedList(query.getResultList(),
                                                         Audit.class);
            Trace.out("Query execution completed: " + auditList);
            // Leaves the retry loop only on success; finally still closes the manager.
            break;
         }
         catch(IllegalStateException e)
         {
            // These two are subclasses of RuntimeException, so they must be caught before the
            // generic handler; they are turned into RepositoryException with no retry.
            Trace.out("IllegalStateException: " + e.getMessage());
            ((RepositoryImpl)m_rep).rollback(em.getTransaction());
            throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
         }
         catch(IllegalArgumentException e)
         {
            Trace.out("IllegalArgumentException: " + e.getMessage());
            ((RepositoryImpl)m_rep).rollback(em.getTransaction());
            throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
         }
         catch(RuntimeException e)
         {
            String msg = e.getMessage();
            Trace.out("RuntimeException: " + msg);
            ((RepositoryImpl)m_rep).rollback(em.getTransaction());
            // When retryAllowed agrees, the loop starts again with a new EntityManager once
            // finally has closed the old one.
            if (((RepositoryImpl)m_rep).retryAllowed(msg, retries++))
               continue;
            ((RepositoryImpl)m_rep).processRuntimeException(e);
         }
         finally
         {
            ((RepositoryImpl)m_rep).closeEM(em);
         }
      }
      return auditList;
   }

   public void store(Audit audit) 
       throws AuditException, RepositoryException, EntityAlreadyExistsException
   { 
      // Trims before inserting: with the limit at 5000 and countRows returning 5000, the lowest-id
      // record is fetched and deleted, then the new one is stored.
      long rows = m_rep.countRows(AUDIT_ENTITY);
      Trace.out("Number of audit records : "+ rows);
      int limit = getMaxRecord();
      Trace.out("Maximum number of audit records: "+ limit);
      if (rows >= limit)
      {
         // Ascending order with rowNumber 1 selects the lowest-id record, which is removed before
         // the insert.
         List<Audit> auditList =
                 internalFetch(null, null, null, null, null, 
                                  null, null, null, null, 1, true, null);
         for (Audit auditToDel : auditList)
            m_rep.delete(auditToDel);
      }
      m_rep.store(audit); 
      Trace.out("Audit stored successfully");
   }

   public void delete()
          throws AuditException, RepositoryException
   {
      List<Audit> auditList;
      long rowsCount = m_rep.countRows(AUDIT_ENTITY);
      // Removes the lowest-id tenth, rounded down: 57 rows gives 57/10 = 5 deletions, and 10 or
      // fewer rows deletes nothing.
      if (rowsCount > 10)
      {
         int rows = (int)(rowsCount/10);
         auditList = internalFetch(null, null, null, null, null, null, 
                                             null, null, null, rows, true, null);
         for (Audit auditToDel : auditList)
            m_rep.delete(auditToDel);
      }
   }
   
   public void delete(int recordId)
          throws AuditException, RepositoryException, EntityNotExistsException
   {
      // Going through fetch means the limit record's id raises EntityNotExistsException instead of
      // being deleted.
      Audit audit = fetch(recordId);
      m_rep.delete(audit);
   }
   
   public void delete(Date toDate)
          throws AuditException, RepositoryException
   {
      int retries = 0;
      while (true)
      {
         EntityManager em = null;
         em = ((RepositoryImpl)m_rep).getEntityManager();

         try
         {
            // Bulk delete of every non-limit record created before toDate, run in its own
            // transaction.
            Query query = em.createQuery("DELETE FROM " + AUDIT_ENTITY + 
                  " e  WHERE e.m_creationTime < :date AND e.m_operation!=:operation");
            query.setParameter("date", toDate, TemporalType.DATE);
            query.setParameter("operation", LIMIT_OPERATION);
            // JPA bulk updates need an active transaction, so begin must come before
            // executeUpdate; without it a TransactionRequiredException is handled below.
            em.getTransaction().begin();
            query.executeUpdate();
            em.flush();
            em.getTransaction().commit();
            return;
         }
         catch(IllegalStateException e)
         {
            Trace.out("IllegalStateException: " + e.getMessage());
            ((RepositoryImpl)m_rep).rollback(em.getTransaction());
            throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
         }
         catch(IllegalArgumentException e)
         {
            Trace.out("IllegalArgumentException: " + e.getMessage());
            ((RepositoryImpl)m_rep).rollback(em.getTransaction());
            throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
         }
         catch(TransactionRequiredException e)
         {
            // TransactionRequiredException is also a RuntimeException, so it has to be caught
            // before the generic handler to keep its own message.
            Trace.out("TransactionRequiredException: " + e.getMessage());
            ((RepositoryImpl)m_rep).rollback(em.getTransaction());
            throw new RepositoryException(e, 
               PrGrMsgID.ENTITY_TRANSACTION_REQUIRED, AUDIT_ENTITY);
         }
         catch(RuntimeException e)
         {
            String msg = e.getMessage();
            Trace.out("RuntimeException: " + msg);
            ((RepositoryImpl)m_rep)
                    .rollback(em.getTransaction());
            if (((RepositoryImpl)m_rep).retryAllowed(msg, retries++))
               continue;
            ((RepositoryImpl)m_rep).processRuntimeException(e);
            // Returns after processRuntimeException so a refused retry does not loop again.
            return;
         }
         finally
         {
            ((RepositoryImpl)m_rep).closeEM(em);
         }
      }
   }

   public void update(Audit audit) 
          throws AuditException, RepositoryException
   {
      m_rep.update(audit);
   }

   private boolean isMaxRecordExists() 
         throws AuditException, RepositoryException
   {
      boolean limitExists = false;
      // True when at least one limit record exists, however many there are.
      List<Audit> auditRecords = fetchByOperation(LIMIT_OPERATION);
      if (auditRecords.size() > 0)
         limitExists = true;
      return limitExists;
   }

   public void storeMaxRecord() 
         throws AuditException, RepositoryException
   {
      try
      {
         // Seeds the limit record with the default only if none exists; store still runs its own
         // count check first, and an EntityAlreadyExistsException is only traced.
         if (!isMaxRecordExists())
         {
            Audit audit = (Audit)buildAudit(null);
            audit.setOperation(LIMIT_OPERATION);
            audit.setClient(LIMIT_DEFAULT);
            store(audit);
         }
      }
      catch (EntityAlreadyExistsException e)
      {
         Trace.out("EntityAlreadyExistsException with message: "
                       + e.getMessage());
      }
   }

   /**
    * If the repository already holds more records than the new limit,
    * throw exception to the user. 
    */
   public void updateMaxRecord(int limit) 
         throws AuditException, RepositoryException
   {
      // Example: 6000 stored rows and a new limit of 5000 fail with AUDIT_LIMIT_FAILED; 4000 rows
      // pass and the limit text becomes "5000".
      long rows = m_rep.countRows(AUDIT_ENTITY);
      if (rows > limit)
         throw new AuditException(PrGrMsgID.AUDIT_LIMIT_FAILED);

      List<Audit> auditRecords = fetchByOperation(LIMIT_OPERATION);
      if (auditRecords.size() > 0)
      {
         // Only the first limit record is changed; getMaxRecord uses a stored limit only when
         // exactly one such record exists.
         Audit audit = (Audit)auditRecords.get(0);
         audit.setClient(Integer.toString(limit)); 
         update(audit);       
      }
      else
      {
         try
         {
            Audit audit = (Audit)buildAudit(null);
            audit.setOperation(LIMIT_OPERATION);
            audit.setClient(Integer.toString(limit));
            store(audit);
         }
         catch (EntityAlreadyExistsException e)
         {
            // ignored
         } 
      }
   }
   
   public void updateRunningRecords()
          throws AuditException, RepositoryException
   {
      int retries = 0;
      while (true)
      {
         EntityManager em = null;
         em = ((RepositoryImpl)m_rep).getEntityManager();
         
         try
         {
            em.getTransaction().begin();
            // One bulk update turns every RUNNING exit value into INTERRUPTED, with the enum names
            // written into the query as quoted literals.
            Query query = 
              em.createQuery("update " + AUDIT_ENTITY + " e set e.m_exitValue = "
                           + "'"
                           + GridHomeActionResult.ActionStatus.INTERRUPTED.name() 
                           + "'"
                           + " where e.m_exitValue = "
                           + "'"
                           + GridHomeActionResult.ActionStatus.RUNNING.name() 
                           + "'");
            int changes = query.executeUpdate();
            em.flush();
            em.getTransaction().commit();
            Trace.out("Records updated from Status Running to Interrupted = " 
                      + changes);
            break;
         }
         catch(IllegalStateException e)
         {
            Trace.out("IllegalStateException: " + e.getMessage());
            ((RepositoryImpl)m_rep).rollback(em.getTransaction());
            throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
         }
         catch(IllegalArgumentException e)
         {
            Trace.out("IllegalArgumentException: " + e.getMessage());
            ((RepositoryImpl)m_rep).rollback(em.getTransaction());
            throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
         }
         catch(RuntimeException e)
         {
            // Logs through the repository's traceDetails rather than Trace.out before rolling
            // back.
            m_rep.traceDetails(e); 
            ((RepositoryImpl)m_rep).rollback(em.getTransaction());
            if (((RepositoryImpl)m_rep).retryAllowed(e.getMessage(), retries++))
               continue;
            ((RepositoryImpl)m_rep).processRuntimeException(e);
            return;
         }
         finally
         {
            ((RepositoryImpl)m_rep).closeEM(em);
         }
      }
   }

   /**
    * Get Max Limit
    */
   public int getMaxRecord() throws AuditException, RepositoryException
   {
      int limit = Integer.parseInt(LIMIT_DEFAULT);
      List<Audit> auditRecords = fetchByOperation(LIMIT_OPERATION);
      // Example: one limit record with client "2000" gives 2000; zero or several limit records
      // give the default 5000.
      if (auditRecords.size() == 1)
         limit = Integer.parseInt(((Audit)auditRecords.get(0)).getClient());
      return limit;
   }
}
