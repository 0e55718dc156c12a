/*
 * Wraps a Repository to build, store, fetch, list, update and delete OS user records, turning the
 * repository's duplicate and not-found errors into messages that name the user. storeAdminUser and
 * storeInternalUser create the built-in accounts and can be called repeatedly, because an already
 * stored record is only traced.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

public class OSUserFactoryImpl {
    private Repository m_rep;

    public OSUserFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public OSUser buildUser(String name) throws OSUserException {
        // Rejects a null or blank name; a name that passes is kept untrimmed.
        if (null == name || name.trim().length() == 0) {
            throw new OSUserException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-buildUser-error_1");
        }
        return new OSUserImpl(name);
    }

    public void storeUser(OSUser us) throws OSUserException, RepositoryException, EntityAlreadyExistsException {
        try {

            m_rep.store(us);
        } catch (EntityAlreadyExistsException eaee) {
            // The duplicate error is rethrown with the user name so the message says which account
            // already exists, keeping the original as its cause.
            throw new EntityAlreadyExistsException(eaee, PrGrMsgID.OSUSER_ALREADY_EXISTS, us.getUserName());
        }
    }

    public OSUser fetchUser(String username) throws OSUserException, RepositoryException, EntityNotExistsException {
        OSUser osu = null;
        try {
            // The user name is the lookup key; a missing user is rethrown below as NO_SUCH_OSUSER
            // naming that user.
            osu = (OSUser)m_rep.fetch(OSUserImpl.class, username);
        } catch (EntityNotExistsException enee) {
            throw new EntityNotExistsException(enee, PrGrMsgID.NO_SUCH_OSUSER, username);
        }
        return osu;
    }

    public List<OSUser> fetchAllUsers() throws OSUserException, RepositoryException {
        List<Object> olist = m_rep.fetchAll("OSUserImpl");
        List<OSUser> usrList = new ArrayList<OSUser>();
        for (Object obj : olist)
            usrList.add((OSUser)obj);
        return usrList;
    }

    public void storeAdminUser() throws OSUserException, RepositoryException {
        OSUserImpl usi = new OSUserImpl();
        usi.makeAdminUser();
        try {
            // If the admin record is already stored, that case is only traced, so repeated calls
            // succeed.
            storeUser(usi);
        } catch (EntityAlreadyExistsException eae) {
             Trace.out("Admin user already exists in repository");
        }
    }

    public void storeInternalUser() throws OSUserException, RepositoryException {
        OSUserImpl usi = new OSUserImpl();
        usi.makeInternalUser();
        try {
            storeUser(usi);
        } catch (EntityAlreadyExistsException eae) {
            Trace.out("internal-user already exists in repository");
        }
    }

    public OSUser updateUser(OSUser user) throws OSUserException, RepositoryException {
        return (OSUser)m_rep.update(user);
    }

    public void deleteUser(String uname) throws OSUserException, RepositoryException, EntityNotExistsException {
        // Fetching first makes a missing user fail with NO_SUCH_OSUSER naming the user before
        // delete is ever called.
        m_rep.delete(fetchUser(uname));
    }    
    
    /**
     * Later calls use the new repository; the old one is not closed here.
     */
    public void update(Repository rep) {
        m_rep = rep;
    }

}
