package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.Credential;
import oracle.gridhome.repository.CredentialException;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

/**
 * Factory for building, storing, fetching and deleting Credential entities.
 */
public class CredentialFactoryImpl
{
  private Repository m_rep;

  /**
   * Constructor 
   * 
   * @param rep
   */
  public CredentialFactoryImpl(Repository rep)
  {
    m_rep = rep;
  }
  
  /**
   * Constructs a Credential and populates the credential identifier attribute. 
   * @param credentialId the String identifier of the credential.
   * @return Credential object.
   * @throws CredentialException if the credential identifier is empty.
   */
  public Credential buildCredential(String credentialId) throws CredentialException
  {
    // Only the empty string is rejected here. A null id fails with NullPointerException from
    // isEmpty, and a blank id such as " " is accepted.
    if (credentialId.isEmpty())
    {
      throw new CredentialException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-buildCredential-error_1");
    }
    return new CredentialImpl(credentialId);
  }

  /**
   * Stores a credential.
   * @param credential Credential to be stored.
   * @throws RepositoryException 
   * @throws EntityAlreadyExistsException if a Credential entity by the same name already exists
   * in the persistence layer.
   */
  public void storeCredential(Credential credential) throws RepositoryException, 
                                                            EntityAlreadyExistsException
  {
    try
    { 
       m_rep.store(credential);
    }
    catch (EntityAlreadyExistsException eaee)
    {
      // Rethrown under this factory's message id, with the repository's exception kept as the
      // cause.
      throw new EntityAlreadyExistsException(eaee, PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                 "GHRepos-CredentialFactory-storeCredential-error_1");
    }
  }

  /**
   * Fetches a credential.
   * @param credentialId the String identifier of the credential to be fetched.
   * @return The fetched Credential object.
   * @throws RepositoryException 
   * @throws EntityNotExistsException If the Credential entity does not exist in
   * the persistence layer.
   */
  public Credential fetchCredential(String credentialId) throws RepositoryException, 
                                                                EntityNotExistsException
  {
    return (Credential) m_rep.fetch(CredentialImpl.class, credentialId);
  }

 /**
  * Delete a credential.
  * @param credentialId the String identifier of the credential to be deleted.
  * @throws RepositoryException 
  * @throws EntityNotExistsException If a Credential entity with the same identifier does not exist
  * in the persistence layer.
  */
  public void deleteCredential(String credentialId) throws RepositoryException,
                                                           EntityNotExistsException
  {
    // The fetch runs first, so an unknown id raises EntityNotExistsException and delete is never
    // reached.
    deleteCredential(fetchCredential(credentialId));
  }

  /**
   * Delete a credential.
   * @param credential the Credential object to be deleted.
   * @throws RepositoryException 
   */
  public void deleteCredential(Credential credential) throws RepositoryException
  {
    m_rep.delete(credential);
  }

  /**
   * Fetch all the Credential entities in the persistence layer. 
   * @return List of Credential objects if they exist in the persistence layer. 
   * @throws RepositoryException
   */
  public List<Credential> fetchAllCredentials() throws RepositoryException
  {
    // This is the entity name, not a table name. It must stay equal to the CredentialImpl class
    // name or this query stops matching.
    List<Object> olist = m_rep.fetchAll("CredentialImpl");
    List<Credential> credentialList = new ArrayList<Credential>(); 
    for (Object obj : olist)
    {
      // Each element is cast, so anything that is not a Credential fails here with
      // ClassCastException.
      credentialList.add((Credential)obj);
    }
    return credentialList;
  }

  /**
   * Query the persistence layer to fetch all the Credential entities owned by the
   * given owner, or all of them if no owner is given.
   * @param owner the owner name, optional.
   * @return List of matching Credential objects if they exist in the persistence layer, otherwise an empty List.
   * @throws RepositoryException
   */
  public List<Credential> fetchCredentialByOwner(String owner) throws RepositoryException
  {
    List<Credential> credentialList = new ArrayList<Credential>();
    // The cast ties this method to RepositoryImpl. Any other Repository implementation fails here
    // with ClassCastException.
    EntityManager em = ((RepositoryImpl)m_rep).getEntityManager();
    try 
    {
      final StringBuilder select =
        new StringBuilder("Select e from CredentialImpl e ");
      final StringBuilder where = new StringBuilder(" WHERE ");
      // The WHERE clause is added only for a non-empty owner. With owner "x" the query is "Select
      // e from CredentialImpl e  WHERE  e.m_owner=:owner ". With a null or empty owner, every
      // credential is returned.
      if(owner != null && !owner.isEmpty())
      {
        where.append(" e.m_owner=:owner ");
        select.append(where);
      }
      Trace.out("Creating query :" + select.toString());
      Query query = em.createQuery(select.toString());
      Trace.out("Done creating query");
      Trace.out("Owner id is: " + owner);
      // This must use the same condition as the clause above. Binding "owner" when the query has
      // no such parameter raises IllegalArgumentException.
      if(owner != null && !owner.isEmpty())
      {
        query.setParameter("owner", owner);
      }
      Trace.out("Invoking query.getResultList()");
      // The checked wrapper type-checks only later additions. Elements already returned by the
      // query are not checked.
      credentialList = Collections.checkedList(query.getResultList(), 
                                                      Credential.class);
    }
    catch (IllegalStateException e)
    {
      Trace.out("IllegalStateException: " + e.getMessage());
      ((RepositoryImpl)m_rep).rollback(em.getTransaction());
      throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_STATE);
    }
    catch (IllegalArgumentException e)
    {
      Trace.out("IllegalArgumentException: " + e.getMessage());
      ((RepositoryImpl)m_rep).rollback(em.getTransaction());
      throw new RepositoryException(PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT);
    }
    catch (RuntimeException e)
    {
      // If processRuntimeException returns without throwing, the method goes on and returns the
      // empty list created above.
      String msg = e.getMessage();
      Trace.out("RuntimeException: " + msg);
      ((RepositoryImpl)m_rep).rollback(em.getTransaction());
      ((RepositoryImpl)m_rep).processRuntimeException(e);
    }
    finally
    {
      ((RepositoryImpl)m_rep).closeEM(em);
    }
    return credentialList;
  }
 
  /**
   * Store the persistence reference to be used
   *
   * @param rep Persistence reference to be used
   */
  public void update(Repository rep)
  {
    // Later calls use the new repository. Entities already fetched are not affected.
    m_rep = rep;
  }
}
