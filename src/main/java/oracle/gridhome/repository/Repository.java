package oracle.gridhome.repository;

import java.util.List;

/**
 * Generic repository interface.
 */
public interface Repository
{

   /**
    * Declares EntityAlreadyExistsException for an entity that is already stored; use update for
    * existing ones.
    */
   public void store( Store entity )
               throws RepositoryException,
                      EntityAlreadyExistsException;

   /**
    * Looks up one entity by its class and key. Declares EntityNotExistsException when there is no
    * match.
    */
   public Object fetch( Class objclass, Object key )
                           throws RepositoryException,
                           EntityNotExistsException;

   /**
    * This method will return list of objects based on the query
    * @param queryString This parameter contains the query which needs to be fetched
    * @return List
    * @throws RepositoryException
    */
   public List<Object> fetchAll( String queryString )
               throws RepositoryException;

   public void delete( Store entity ) throws RepositoryException;

   public Store update( Store entity ) throws RepositoryException;

   /**
    * Returns a long, so callers must narrow the count themselves if they need an int.
    */
   public long countRows( String queryString ) throws RepositoryException;
   
   /**
    * Declares every entity exception type, so a caller must handle or declare all of them.
    */
   public void initRepos() throws RepositoryException,
                                  ImageException,
                                  ACEException,
                                  OSUserException,
                                  SiteException,
                                  RoleException,
                                  HolderException,
                                  ImageTypeException,
                                  AuditException;

   public void traceDetails(Exception ex);
}
