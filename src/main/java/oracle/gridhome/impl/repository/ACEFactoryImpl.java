/*
 * Creates ACEImpl objects by name and applies a list of ACEs to a repository through the
 * ACEFactory instance for that repository. On that path, "already exists" and "does not exist"
 * errors are rewrapped as ACEException. The repository given to the constructor can be swapped
 * later with update.
 */
package oracle.gridhome.impl.repository;

import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;

public class ACEFactoryImpl {

    private Repository m_rep;

    public ACEFactoryImpl(Repository rep) {
        m_rep = rep;
    }

    public ACE buildACE(String name) throws ACEException {
        // A null, empty or all-whitespace name is rejected. Any other name is stored as given,
        // without trimming.
        if (null == name || name.trim().length() == 0) {
            throw new ACEException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,"GHRepos-buildACE-error_1");
        }
       return new ACEImpl(name);
    }

    /*
     * @see oracle.gridhome.repository.ACEFactory#storeACE(oracle.gridhome.repository.ACE)
     */
    public void storeACE(ACE ace)
        throws ACEException, RepositoryException, EntityAlreadyExistsException

    {


    }

    public void deleteACE(ACE ace) throws ACEException,
                                          RepositoryException,
                                          EntityNotExistsException{


    }

    /**
     * For each entry in list order, insert chooses between storing and deleting. The first failure
     * stops the loop and leaves earlier entries applied. The two entity-existence errors become
     * ACEException with the same message, while RepositoryException passes through unchanged.
     */
    protected static void aceListHelper(List<ACE> aceList, boolean insert, Repository rep) throws ACEException,
                                                                                           RepositoryException {
        ACEFactory aceFact = ACEFactory.getInstance(rep);
        try {
            for (ACE ace : aceList) {
                if (insert) {
                    aceFact.storeACE(ace);
                } else {
                    aceFact.deleteACE(ace);
                }
            }
        } catch (EntityAlreadyExistsException eae) {
            throw new ACEException(eae.getMessage());
        } catch (EntityNotExistsException eae) {
            throw new ACEException(eae.getMessage());
        }
    }

    /**
     * Replaces only this instance's repository. aceListHelper is static and uses the repository
     * passed to it instead.
     */
    public void update(Repository rep) {
        m_rep = rep;
    }


}
