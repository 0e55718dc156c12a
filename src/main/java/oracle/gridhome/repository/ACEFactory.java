package oracle.gridhome.repository;

import oracle.gridhome.impl.repository.ACEFactoryImpl;

/**
 * Factory for ACE object. Returns instance of ACE objects
 *
 * Factory follows singleton pattern to prevent multiple instances of the ACEFactory class
 */
public class ACEFactory {

  private static ACEFactory s_instance;
  /**
   * Despite the s_ prefix this is per instance. It is created once and then repointed by update
   * rather than replaced.
   */
  private ACEFactoryImpl s_factoryImpl;
  private Repository m_rep;

  /**
   * prevents construction
   */
  private ACEFactory() {}

  /**
   * constructor for ACEFactory
   *
   * @param rep
   * @throws ACEException
   */
  private ACEFactory(Repository rep) throws ACEException
  {
    m_rep = rep;
    s_factoryImpl = new ACEFactoryImpl(rep);
  }

  /**
   * returns single instance of ACEFactory
   *
   * @param rep
   * @return
   * @throws ACEException
   */
  public static ACEFactory getInstance(Repository rep) throws ACEException
  {
    // Only the first call constructs. Later calls keep the same instance and switch it to the
    // repository passed in, so every holder of the factory sees the latest repository.
    if (s_instance == null)
    {
      s_instance = new ACEFactory(rep);
    }
    else
    {
      s_instance.update(rep);
    }
    return s_instance;
  }

  /**
   *
   * @param rep - repository
   */
  private void update(Repository rep)
  {
    // Both this facade and the impl are switched, so the two stay on the same repository.
    m_rep = rep;
    s_factoryImpl.update(rep);
  }

  /**
   *  builds ACE. Does not persists in repository
   *
   * @param name
   * @return
   * @throws ACEException
   */
  public ACE buildACE(String name) throws ACEException
  {
    return s_factoryImpl.buildACE(name);
  }

  /**
   *   persists in repository
   *
   *  @param ACE
   * @throws ACEException
   * @throws RepositoryException
   * @throws EntityAlreadyExistsException
   */
  public void storeACE(ACE ACE) throws ACEException, RepositoryException, EntityAlreadyExistsException
  {
    // Persisting is a separate step from buildACE. It fails with EntityAlreadyExistsException for
    // an entry already stored.
    s_factoryImpl.storeACE(ACE);
  }

  /**
   * Deletes ACE. It is assumed that ACE is persisted in repository
   *
   * @param ACE
   * @throws ACEException
   * @throws RepositoryException
   */
  public void deleteACE(ACE ACE) throws ACEException, RepositoryException, EntityNotExistsException
  {
    // Declares EntityNotExistsException for an entry that is not in the repository.
    s_factoryImpl.deleteACE(ACE);
  }
}
