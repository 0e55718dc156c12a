/*
 * Creates, stores, fetches, updates and deletes working copies through a shared Repository, and
 * finds them by creator, owner, site, image, home path and node. Store and fetch catch the
 * repository's existence exceptions and rethrow them with working-copy message IDs and the copy's
 * name, keeping the original as the cause. Every lookup method loads all WorkingCopyImpl rows with
 * fetchAll and filters them in memory, so each call reads the whole set. The Repository can be
 * replaced through update, and all later calls then use the new one.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.trace.Trace;

/**
 * 
 * Handles working copy specific parts of the repository mechanism.
 * 
 * 
 */
public class WorkingCopyFactoryImpl
{
    /**
     * Target of every operation; update replaces it, so it is not final.
     */
    private Repository m_rep;

    /**
     * Constructor
     * 
     * @param rep
     */
    public WorkingCopyFactoryImpl(Repository rep)
    {
        m_rep = rep;
    }

    public WorkingCopy buildWorkingCopy(String name)
            throws WorkingCopyException
    {
        // Rejects null, empty or whitespace-only names; the new copy exists only in memory until
        // it is passed to storeWorkingCopy.
        if ((null == name) || (name.trim().length() == 0))
        {
            throw new WorkingCopyException(
                    PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                    "GHRepos-buildWC-error_1");
        }
        return new WorkingCopyImpl(name);
    }

    public void storeWorkingCopy(WorkingCopy wcs) throws WorkingCopyException,
            RepositoryException, ACEException, EntityAlreadyExistsException
    {
        try
        {
            // A duplicate is rethrown with the working-copy message and the copy's name, keeping
            // the original exception as cause.
            m_rep.store(wcs);
        } catch (EntityAlreadyExistsException eaee)
        {
            throw new EntityAlreadyExistsException(eaee,
                    PrGrMsgID.WORKINGCOPY_ALREADY_EXISTS,
                    wcs.getWorkingCopyName());
        }
    }

    public WorkingCopy fetchWorkingCopy(String workingCopyName)
            throws WorkingCopyException, RepositoryException,
            EntityNotExistsException
    {
        WorkingCopy wc = null;
        try
        {
            // A missing entity is rethrown with NO_SUCH_WORKINGCOPY, naming the requested copy.
            wc = (WorkingCopy) m_rep.fetch(WorkingCopyImpl.class,
                    workingCopyName);
        } catch (EntityNotExistsException enee)
        {
            throw new EntityNotExistsException(enee,
                    PrGrMsgID.NO_SUCH_WORKINGCOPY, workingCopyName);
        }
        return wc;
    }

    public void deleteWorkingCopy(String workingCopy)
            throws WorkingCopyException, RepositoryException, ACEException,
            EntityNotExistsException
    {
        // Fetching first means an unknown name fails with the working-copy not-found message
        // before any delete is attempted.
        deleteWorkingCopy(fetchWorkingCopy(workingCopy));
    }

    public void deleteWorkingCopy(WorkingCopy workingCopy)
            throws WorkingCopyException, RepositoryException, ACEException,
            EntityNotExistsException
    {
        m_rep.delete(workingCopy);
    }

    public WorkingCopy updateWorkingCopy(WorkingCopy workingCopy)
            throws WorkingCopyException, ACEException, RepositoryException
    {
        return (WorkingCopy) m_rep.update(workingCopy);
    }

    /**
     * 
     * @return allWorkingCopies
     * @throws WorkingCopyException
     * @throws RepositoryException
     */
    public List<WorkingCopy> fetchAllWorkingCopies()
            throws WorkingCopyException, RepositoryException
    {
        // Copies the untyped repository result into a typed list with one cast per element; an
        // empty repository gives an empty list.
        List<Object> olist = m_rep.fetchAll("WorkingCopyImpl");
        List<WorkingCopy> wcList = new ArrayList<WorkingCopy>();
        WorkingCopy wc = null;
        for (Object obj : olist)
        {
            wc = (WorkingCopy) obj;
            wcList.add(wc);
        }
        return wcList;
    }

    public List<WorkingCopy> fetchAllWorkingCopies(String userName)
            throws WorkingCopyException, RepositoryException
    {
        List<Object> olist = m_rep.fetchAll("WorkingCopyImpl");
        List<WorkingCopy> wpList = new ArrayList<WorkingCopy>();
        for (Object obj : olist)
        {
            // Matches the creator exactly and case-sensitively, unlike the site and image lookups
            // below.
            if (userName.equals(((WorkingCopy) obj).getCreator()))
                wpList.add((WorkingCopy) obj);
        }
        return wpList;
    }

    public List<WorkingCopy> fetchWorkingCopiesByOwner(String userName)
            throws WorkingCopyException, OSUserException, RepositoryException
    {
        final List<Object> olist = m_rep.fetchAll("WorkingCopyImpl");
        final List<WorkingCopy> wpList = new ArrayList<WorkingCopy>();
        for (Object obj : olist)
        {
            // Filters on the owner's user name rather than on getCreator, which
            // fetchAllWorkingCopies(String) uses.
            if (userName.equals(((WorkingCopy) obj).getOwner().getUserName()))
            {
                wpList.add((WorkingCopy) obj);
            }
        }
        return wpList;
    }

    public List<WorkingCopy> fetchWorkingCopiesByClient(String clientName)
            throws WorkingCopyException, RepositoryException
    {
        List<Object> olist = m_rep.fetchAll("WorkingCopyImpl");
        List<WorkingCopy> wpList = new ArrayList<WorkingCopy>();
        for (Object obj : olist)
        {
            // Site names compare ignoring case, so "SiteA" matches "sitea".
            if (clientName.equalsIgnoreCase(((WorkingCopy) obj).getSiteName()))
            {
                wpList.add((WorkingCopy) obj);
            }
        }
        return wpList;
    }

    public List<WorkingCopy> fetchWorkingCopiesByImage(Image image)
            throws WorkingCopyException, RepositoryException
    {
        List<Object> olist = m_rep.fetchAll("WorkingCopyImpl");
        List<WorkingCopy> wpList = new ArrayList<WorkingCopy>();
        for (Object obj : olist)
        {
            // Image names compare ignoring case here, whereas fetchWorkingCopiesByImageAndClient
            // compares them exactly.
            if (image.getImageName().equalsIgnoreCase(
                    ((WorkingCopy) obj).getImageName()))
            {
                wpList.add((WorkingCopy) obj);
            }
        }
        return wpList;
    }

    public WorkingCopy fetchWorkingCopyBySoftwareHomePathAndSite(
            String swHomePath, String siteName) throws WorkingCopyException,
            RepositoryException
    {
        // A null node name makes the node check match any working copy, leaving only home path and
        // site to decide.
        return fetchWorkingCopyByNode(swHomePath, siteName, null);
    }

    /**
     * Finds the working copy with the given home path on the given site and
     * node. A null site name or node name matches any.
     * 
     * @param swHomePath
     * @param siteName
     * @param nodeName
     * @return the matching working copy, or null if none matches
     * @throws WorkingCopyException
     * @throws RepositoryException
     */
    public WorkingCopy fetchWorkingCopyByNode(String swHomePath,
            String siteName, String nodeName) throws WorkingCopyException,
            RepositoryException
    {
        final List<Object> olist = m_rep.fetchAll("WorkingCopyImpl");
        String nodeList = null;
        WorkingCopy wc = null;

        // Normalizes the node name to trimmed lower case so it can match the lowered node list,
        // e.g. " Node2 " becomes "node2"; a blank name becomes null and matches any node.
        if (nodeName != null)
        {
            nodeName = nodeName.trim().toLowerCase();
            if (nodeName.isEmpty())
            {
                nodeName = null;
            }
        }

        // Without a home path nothing can match, so the search ends before scanning.
        if ((swHomePath == null) || swHomePath.isEmpty())
        {
            Trace.out("HomePath is empty. A "
                    + "corresponding working copy cannot be found.");
            return null;
        }

        for (Object obj : olist)
        {
            wc = (WorkingCopy) obj;
            nodeList = wc.getNodeList();

            if (nodeList != null)
            {
                // Each comma-separated entry is compared whole. For example, "node1" does not
                // match the list "node10,node2".
                nodeList = nodeList.trim().toLowerCase();
                if (nodeList.isEmpty())
                    nodeList = null;
            }
            // Home paths compare exactly while the site compares ignoring case; the first copy in
            // fetchAll order that passes every check is returned.
            if (swHomePath.equals(wc.getHomePath()))
            {
                /*
                 * Return the workingCopy if the siteName and the nodename
                 * match. A missing site name, node name or node list counts
                 * as a match.
                 */
                if (((siteName == null) || siteName.equalsIgnoreCase(wc
                        .getSiteName()))
                        && ((nodeList == null) || (nodeName == null)
                                || containsNode(nodeList, nodeName)))

                {
                    return wc;
                }
            }
        }
        return null; // If the match was not perfect return null
    }

    private static boolean containsNode(String nodeList, String nodeName)
    {
        // Entries are trimmed before comparing, so the list "node10, node2" contains "node2";
        // nodeName must already be trimmed and lower-case, as fetchWorkingCopyByNode ensures.
        for (String node : nodeList.split(","))
        {
            if (node.trim().equals(nodeName))
            {
                return true;
            }
        }
        return false;
    }

    public List<WorkingCopy> fetchWorkingCopiesByImageAndClient(
            String imageName, String clientName) throws WorkingCopyException,
            RepositoryException
    {
        List<Object> olist = m_rep.fetchAll("WorkingCopyImpl");
        List<WorkingCopy> wpList = new ArrayList<WorkingCopy>();
        for (Object obj : olist)
        {
            // Both must match: the site ignoring case and the image name exactly.
            if (clientName.equalsIgnoreCase(((WorkingCopy) obj).getSiteName())
                    && imageName.equals(((WorkingCopy) obj).getImageName()))
            {
                wpList.add((WorkingCopy) obj);
            }
        }
        return wpList;
    }

    public void update(Repository rep)
    {
        // Switches all later operations to the given repository; nothing is re-read or cached
        // here.
        m_rep = rep;
    }

    /**
     * Collects the distinct bug fixes of all working copies of the image.
     * 
     * @param image
     * @return comma separated bug fixes
     * @throws WorkingCopyException
     * @throws RepositoryException
     */
    public String getWCBugFixesFromImage(Image image)
            throws WorkingCopyException, RepositoryException
    {
        Trace.out("Getting WC bugfixes from image : " + image.getImageName());
        // Reuses the case-insensitive image lookup, so copies whose image name differs only in
        // case are included.
        List<WorkingCopy> workingcopies = fetchWorkingCopiesByImage(image);
        // The set drops duplicates, and the check below drops null or blank entries; for copies
        // with bugs [1,2] and [2,""] the result joins 1 and 2 with a comma, in HashSet iteration
        // order, which is unspecified.
        Set<String> bugFixesMap = new HashSet<String>();
        for (WorkingCopy workingCopy : workingcopies)
        {
            List<String> bugs = workingCopy.getBugFixes();
            Trace.out("Bug Fixes: %s", String.join(",", bugs));
            for (String bug : bugs)
            {
                if (bug != null && !bug.trim().isEmpty())
                {
                    bugFixesMap.add(bug);
                }
            }
        }

        return bugFixesMap.stream().collect(Collectors.joining(","));
    }
}
