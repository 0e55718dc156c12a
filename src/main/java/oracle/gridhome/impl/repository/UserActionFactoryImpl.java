package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

/**
 * 
 * Factory class for user actions
 * 
 */
public class UserActionFactoryImpl {

    /**
     * update() can replace this reference, and every operation uses whichever repository is set at
     * the time of the call.
     */
    private Repository m_rep;

    /**
     * Constructor
     * 
     * @param rep
     *                Repository resource
     */
    public UserActionFactoryImpl(Repository rep) {
        this.m_rep = rep;
    }

    /**
     * Updates the repository reference
     * 
     * @param rep
     *                the repository instance
     */
    public void update(Repository rep) {
        this.m_rep = rep;
    }

    /**
     * Builds a user action object
     * 
     * @param name
     *                 Name of the user action
     * @return GridHome repository resource UserAction
     * @throws UserActionException
     */
    public UserAction buildUserAction(String name) throws UserActionException {
        // Null, empty and whitespace-only names are rejected, but the name is passed on untrimmed.
        // The object built here is not stored; storeUserAction must be called to store it.
        if (null == name || name.trim().length() == 0)
            throw new UserActionException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-buildUserAction-error_1");

        return new UserActionImpl(name);
    }

    /* CRUD operations */

    /**
     * This method will throw EntityAlreadyExistsException if "userAction"
     * exists with the repository.
     * <p />
     * This method is not used for update. For update, see updateUserAction
     * method.
     * 
     * @param ua
     *                 UserAction resource to be added into the repository
     * @throws UserActionException
     *                 if the specified ua resource is not valid
     * @throws RepositoryException
     *                 if store fails
     * @throws EntityAlreadyExistsException
     *                 if the specified user action resource already exists with
     *                 the repository
     */
    public void storeUserAction(UserAction ua) throws UserActionException, RepositoryException,
            EntityAlreadyExistsException {
        // Only the duplicate case is rewrapped, so the message names the user action; other
        // RepositoryExceptions pass through unchanged. A null ua throws NullPointerException at
        // the trace call.
        try {
            Trace.out("Persisting useraction..." + ua.getUserActionName());
            m_rep.store(ua);
            Trace.out("Useraction persisted.");
        } catch (EntityAlreadyExistsException eaee) {
            throw new EntityAlreadyExistsException(eaee, PrGrMsgID.USERACTION_ALREADY_EXISTS, ua.getUserActionName());
        }
    }

    /**
     * Fetches the resource with the name "userAction" from the repository. This
     * method will throw an EntityNotExistsException if resource with the
     * name "userAction" doesn't exist.
     * 
     * @param userAction
     *                 Name of the userAction resource in the repository
     * @return UserAction resource if fetch is successful
     * @throws UserActionException
     *                 If the specified userAction is not valid
     * @throws RepositoryException
     *                 If fetch fails
     * @throws EntityNotExistsException
     *                 If the resource doesn't exist in the repository
     */
    public UserAction fetchUserAction(String userAction) throws UserActionException, RepositoryException,
            EntityNotExistsException {
        UserAction ua = null;

        try {
            // A missing entity is rewrapped with NO_SUCH_USERACTION and the requested name.
            ua = (UserAction) m_rep.fetch(UserActionImpl.class, userAction);
        } catch (EntityNotExistsException enee) {
            throw new EntityNotExistsException(enee, PrGrMsgID.NO_SUCH_USERACTION, userAction);
        }

        return ua;
    }

    /**
     * Updates the 'existing' userAction in the repository
     * 
     * @param userAction
     *                 UserAction resource that needs to be updated in the
     *                 repository
     * @return Return updated UserAction resource
     * @throws UserActionException
     *                 If the specified user action is invalid or if it
     *                 doesn't exist
     * @throws RepositoryException
     *                 If update fails
     */
    public UserAction updateUserAction(UserAction userAction) throws UserActionException, RepositoryException {
        // No existence check is made here; a missing or invalid user action is left to the
        // repository to report.
        return (UserAction) m_rep.update(userAction);
    }

    /**
     * Deletes a user action from the repository
     * 
     * @param name
     *                 Name of the UserAction
     * @throws UserActionException
     *                 If the specified UserAction is invalid
     * @throws RepositoryException
     *                 If fetch or delete fails
     * @throws EntityNotExistsException
     *                 If the specified user action doesn't exist in the
     *                 repository
     */
    public void deleteUserAction(String name) throws UserActionException, RepositoryException,
            EntityNotExistsException {
        // Fetching first means an unknown name fails with NO_SUCH_USERACTION before any delete is
        // attempted.
        deleteUserAction(fetchUserAction(name));
    }

    /**
     * Deletes userAction from repository
     * 
     * @param userAction
     *                 UserAction resource
     * @throws UserActionException
     *                 If the specified UserAction is invalid
     * @throws RepositoryException
     *                 If fetch or delete fails
     * @throws EntityNotExistsException
     *                 If the specified user action doesn't exist in the
     *                 repository
     */
    public void deleteUserAction(UserAction userAction) throws UserActionException, RepositoryException,
            EntityNotExistsException {
        m_rep.delete(userAction);
    }

    /**
     * Fetch all user actions
     * 
     * @return UserAction list
     * @throws UserActionException
     *                 If userAction is not valid
     * @throws RepositoryException
     *                 If fetch fails
     */
    public List<UserAction> fetchAllUserActions() throws UserActionException, RepositoryException {
        // The entity is named by string here rather than by class as in fetchUserAction, so this
        // literal must stay in step with UserActionImpl's name.
        List<Object> oList = m_rep.fetchAll("UserActionImpl");
        List<UserAction> uaList = new ArrayList<UserAction>();

        // Every element is cast to UserAction; an element of another type throws
        // ClassCastException. The result is a new list, empty when nothing is stored.
        for (Object obj : oList) {
            uaList.add((UserAction) obj);
        }

        return uaList;
    }
}
