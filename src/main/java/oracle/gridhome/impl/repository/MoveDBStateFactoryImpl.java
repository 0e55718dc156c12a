/*
 * Creates, stores, looks up, updates and deletes move-database state records through the
 * Repository held in m_rep, which update(Repository) can swap so that later calls go to the new
 * store. The create overloads validate or canonicalize one home path with trimPath and then build
 * a MoveDBStateImpl, which a caller hands to storeMoveDBState to persist. Lookups build a string
 * key from the trimmed site, the canonical home path and optionally the sorted database names,
 * joined by KEY_VAL_DELIM, and pass that key to the repository's fetch.
 */
package oracle.gridhome.impl.repository;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.ops.mgmt.trace.Trace;

public class MoveDBStateFactoryImpl {
    private Repository m_rep;
    // Separator between a list of values
    static final String VAL_DELIM = ",";
    // Separator between the parts of a key
    static final String KEY_VAL_DELIM = ";;;";

    public MoveDBStateFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public void update(Repository rep) {
        m_rep = rep;
    }

    /**
     * Builds an entity from an id without checking or canonicalizing it and without touching the
     * repository.
     */
    public MoveDBState buildMoveDBState(String id) {
        return new MoveDBStateImpl(id);
    }

    public MoveDBState createMoveDBState(String srcHome, String destHome, String destWC, String clusterName, String srcSite, 
            List<String> dbInfos, List<List<String>> batches, boolean isSmartmove, boolean isKeepPlacement, 
            String stopOption, boolean isDisconnect, boolean isNoreplay, int drainTimeout)
            throws InvalidArgsException {
        // A null, empty or all-whitespace destination home is rejected here, before trimPath would
        // call trim on it; srcHome is passed on as given.
        if (destHome == null || destHome.trim().isEmpty()) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-createMDB1-error1");
        }
        // Canonicalizing makes spellings such as "/u01/db/" and "/u01/db/." both become "/u01/db",
        // so equivalent homes reduce to one string.
        destHome = trimPath(destHome);
        Trace.out("MoveDBStateFactoryImpl-createMDB1 : Creating MoveDBState for home " + destHome);
        return new MoveDBStateImpl(srcHome, destHome, destWC, clusterName, srcSite, dbInfos, batches, isSmartmove, 
            isKeepPlacement, stopOption, isDisconnect, isNoreplay, drainTimeout);
    }

    /**
     * Same check and canonicalization as the overload above, with the database names also passed
     * to the entity; only destHome is validated.
     */
    public MoveDBState createMoveDBState(String srcHome, String destHome, String destWC, String clusterName, String srcSite, 
            List<String> dbInfos, List<String> dbNames, List<List<String>> batches, boolean isSmartmove, boolean isKeepPlacement, 
            String stopOption, boolean isDisconnect, boolean isNoreplay, int drainTimeout)
            throws InvalidArgsException {
        if (destHome == null || destHome.trim().isEmpty()) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-createMDB2-error1");
        }
        destHome = trimPath(destHome);
        Trace.out("MoveDBStateFactoryImpl-createMDB2 : Creating MoveDBState for home " + destHome);
        return new MoveDBStateImpl(srcHome, destHome, destWC, clusterName, srcSite, dbInfos, dbNames, batches, isSmartmove, 
            isKeepPlacement, stopOption, isDisconnect, isNoreplay, drainTimeout);
    }

    /**
     * Only srcHome is canonicalized and destHome is passed on unchanged; srcHome must not be null
     * because trimPath calls trim on it before any check.
     */
    public MoveDBState createMoveDBState(String srcHome, String srcWC, String destHome, String destWC, String site) throws InvalidArgsException {
        srcHome = trimPath(srcHome);
        Trace.out("MoveDBStateFactoryImpl-createMDB3 : Creating MoveDBState for home %s", srcHome);
        return new MoveDBStateImpl(srcHome, srcWC, destHome, destWC, site);
    }

    /**
     * Here destHome is canonicalized instead of srcHome, and keyDestHome is passed to the entity;
     * destHome must not be null for the same reason as above.
     */
    public MoveDBState createMoveDBState(String srcHome, String srcWC, String destHome, String destWC, String site, boolean keyDestHome) throws InvalidArgsException {
        destHome = trimPath(destHome);
        Trace.out("MoveDBStateFactoryImpl-createMDB3 : Creating MoveDBState for home %s", srcHome);
        return new MoveDBStateImpl(srcHome, srcWC, destHome, destWC, site, keyDestHome);
    }

    /**
     * Only srcHome, which must not be null, is canonicalized; the database name list is passed on
     * as given.
     */
    public MoveDBState createMoveDBState(List<String> dbNames, String srcHome, String srcWC, String destHome, String destWC, String site) throws InvalidArgsException{
        srcHome = trimPath(srcHome);
        Trace.out("MoveDBStateFactoryImpl-createMDB4 : Creating MoveDBState for home %s", srcHome);
        return new MoveDBStateImpl(dbNames, srcHome, srcWC, destHome, destWC, site);
    }

    /**
     * Null is rejected here; a record whose key is already stored surfaces as
     * EntityAlreadyExistsException from the repository.
     */
    public void storeMoveDBState(MoveDBState mds) throws InvalidArgsException, RepositoryException, EntityAlreadyExistsException {
        if (mds == null) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-storeMDB-error1");
        }
        m_rep.store(mds);
    }

    /**
     * Looks up by the key site;;;path after both parts are checked non-blank and normalized, so
     * site " s1 " with path "/u01/db/" gives the key "s1;;;/u01/db". A missing record surfaces as
     * EntityNotExistsException from the repository.
     */
    public MoveDBState fetchMoveDBState(String path, String site) throws InvalidArgsException, RepositoryException, EntityNotExistsException {
        if (path == null || path.trim().isEmpty()) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-fetchMDB-error1");
        }
        if (site == null || site.trim().isEmpty()) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-fetchMDB-error2");
        }
        path = trimPath(path);
        site = site.trim();
        Trace.out("MoveDBStateFactoryImpl-fetchMDB : Fetching MoveDBState for home " + path);
        // site and home path form the key, separated by a ";;;"
        return (MoveDBState)m_rep.fetch(MoveDBStateImpl.class, site + KEY_VAL_DELIM + path);
    }

    /**
     * Extends the two-argument key with the database names, so a lookup naming databases asks for
     * a different key from one that names none.
     */
    public MoveDBState fetchMoveDBState(String path, String site, List<String> dbNames) throws InvalidArgsException, RepositoryException, EntityNotExistsException {
        if (path == null || path.trim().isEmpty()) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-fetchMDB2-error1");
        }
        if (site == null || site.trim().isEmpty()) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-fetchMDB2-error2");
        }
        // An empty list or one holding a null element is rejected before sorting, since a
        // natural-order sort of a list holding null would throw.
        if (dbNames == null || dbNames.isEmpty() || dbNames.contains(null)) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-fetchMDB2-error3");
        }

        // trim the inputs
        path = trimPath(path);
        site = site.trim();
        // Sorting a copy makes the key independent of the caller's order, so [db2, db1] and [db1,
        // db2] look up the same record, and leaves the caller's list untouched.
        List<String> sortedDBNames = new ArrayList<String>(dbNames);
        Collections.sort(sortedDBNames);
        Trace.out("searching for entity with key %s", site + KEY_VAL_DELIM + path + KEY_VAL_DELIM + Utils.strListToList2(sortedDBNames));
        return (MoveDBState)m_rep.fetch(MoveDBStateImpl.class, site + KEY_VAL_DELIM + path + KEY_VAL_DELIM + Utils.strListToList2(sortedDBNames));
    }

    public List<MoveDBState> fetchAllMoveDBStates() throws RepositoryException {
        // fetchAll takes the entity name as a string rather than a class; each returned object is
        // then cast to MoveDBState.
        List<Object> olist = m_rep.fetchAll("MoveDBStateImpl");
        List<MoveDBState> mdList = new ArrayList<MoveDBState>();
        for (Object obj : olist)
            mdList.add((MoveDBState)obj);
        return mdList;
    }

    public MoveDBState updateMoveDBState(MoveDBState mds) throws InvalidArgsException, RepositoryException {
        if (mds == null) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-updateMDB-error1");
        }
        return (MoveDBState)m_rep.update(mds);
    }
    
    /**
     * Deletes by key: the two-argument fetch runs first, so a missing record fails with
     * EntityNotExistsException before any delete is attempted.
     */
    public void deleteMoveDBState(String path, String site) throws InvalidArgsException, RepositoryException, EntityNotExistsException {
        if (path == null || path.trim().isEmpty()) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-deleteMDB1-error1");
        }
        if (site == null || site.trim().isEmpty()) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-deleteMDB1-error2");
        }
        // These values feed the trace line; fetchMoveDBState normalizes them again, which leaves
        // an already canonical path and trimmed site unchanged.
        path = trimPath(path);
        site = site.trim();
        Trace.out("MoveDBStateFactoryImpl-deleteMDB1 : Deleting MoveDBState for home " + path);
        deleteMoveDBState(fetchMoveDBState(path, site));
    }
    
    public void deleteMoveDBState(MoveDBState mds) throws InvalidArgsException, RepositoryException, EntityNotExistsException {
        if (mds == null) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "MoveDBStateFactoryImpl-deleteMDB2-error1");
        }
        m_rep.delete(mds);
    }

    /**
    * Converts the given path to the canonical form (i.e. gets rid of trailing "/"  and "/." , as well as other nonsense).
    *
    * @param path Path to be canonicalized.
    *
    * @return The canonicalized path.
    *
    * @exception InvalidArgsException Thrown when the given path cannot be canonicalized for whatever reason.
    */
    private String trimPath(String path) throws InvalidArgsException {
        try {
            // getCanonicalPath resolves "." and ".." segments and makes a relative path absolute
            // against the working directory; an IOException from it becomes an
            // InvalidArgsException that keeps the cause.
            return new File(path.trim()).getCanonicalPath();
        }
        catch (IOException e) {
            throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, e, "MoveDBStateFactoryImpl-trimPath-error1");
        }
    }

}
