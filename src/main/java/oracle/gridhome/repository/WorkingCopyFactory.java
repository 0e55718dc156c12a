/*
 * Every public method forwards its arguments unchanged to the one WorkingCopyFactoryImpl and
 * returns its result or lets its exceptions pass through, so this class adds no logic of its own.
 * getInstance has to be called first, because it is the only way to obtain the object. The
 * instance is shared, so rebinding it changes the repository that every holder of a reference
 * works against.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.WorkingCopyFactoryImpl;

/**
 * Process-wide singleton facade over WorkingCopyFactoryImpl. Each call after the first rebinds it
 * to the repository given.
 */
public class WorkingCopyFactory
{
    /**
     * Stays null until the first getInstance call and is never reset afterwards.
     */
    private static WorkingCopyFactory s_instance = null;
    /**
     * An instance field despite its prefix; it is built once in the constructor and kept across
     * rebinds, and update pushes the new repository into it instead of replacing it.
     */
    private WorkingCopyFactoryImpl    s_factoryImpl;
    /**
     * Handed to the impl at construction; after that it is only recorded here, since all lookups
     * go through the impl.
     */
    private Repository                m_rep;

    private WorkingCopyFactory() {}

    private WorkingCopyFactory(Repository rep)
    {
        m_rep = rep;
        s_factoryImpl = new WorkingCopyFactoryImpl(m_rep);
    }

    /**
     * For example, getInstance(A) followed by getInstance(B) returns the same object both times,
     * now bound to B, so a reference taken after the first call also sees B.
     */
    public static WorkingCopyFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new WorkingCopyFactory(rep);
        }
        else
        {
            s_instance.update(rep);
        }
        return s_instance;
    }

    /**
     * Rebinds this object and its impl together, so the two always refer to the same repository.
     */
    private void update(Repository rep)
    {
        m_rep = rep;
        s_factoryImpl.update(rep);
    }

    public WorkingCopy buildWorkingCopy(String name) throws WorkingCopyException
    {
        return s_factoryImpl.buildWorkingCopy(name);
    }

    public void storeWorkingCopy(WorkingCopy wcs) throws WorkingCopyException,
    RepositoryException, ACEException, EntityAlreadyExistsException
    {
        s_factoryImpl.storeWorkingCopy(wcs);
    }

    public WorkingCopy fetchWorkingCopy(String workingCopyName)
    throws WorkingCopyException, RepositoryException, EntityNotExistsException
    {
        return s_factoryImpl.fetchWorkingCopy(workingCopyName);
    }

    public void deleteWorkingCopy(String workingCopy) throws WorkingCopyException,
    RepositoryException, ACEException, EntityNotExistsException
    {
        s_factoryImpl.deleteWorkingCopy(workingCopy);
    }

    public WorkingCopy updateWorkingCopy(WorkingCopy workingCopy)
    throws WorkingCopyException, ACEException, RepositoryException
    {
        return s_factoryImpl.updateWorkingCopy(workingCopy);
    }

    public List<WorkingCopy> fetchAllWorkingCopies()
    throws WorkingCopyException, RepositoryException
    {
        return s_factoryImpl.fetchAllWorkingCopies();
    }

    /**
     * This overload takes a user name where the one above takes none; both go straight to the
     * impl.
     */
    public List<WorkingCopy> fetchAllWorkingCopies(String userName)
    throws WorkingCopyException, RepositoryException
    {
        return s_factoryImpl.fetchAllWorkingCopies(userName);
    }

    /**
     * Also declares OSUserException, which the other list lookups do not.
     */
    public List<WorkingCopy> fetchWorkingCopiesByOwner(String userName)
    throws WorkingCopyException, OSUserException, RepositoryException
    {
        return s_factoryImpl.fetchWorkingCopiesByOwner(userName);
    }

    public List<WorkingCopy> fetchWorkingCopiesByClient(String clientName)
    throws WorkingCopyException, RepositoryException
    {
        return s_factoryImpl.fetchWorkingCopiesByClient(clientName);
    }

    public List<WorkingCopy> fetchWorkingCopiesByImage(Image image)
    throws WorkingCopyException, RepositoryException
    {
        return s_factoryImpl.fetchWorkingCopiesByImage(image);
    }

    public WorkingCopy fetchWorkingCopyBySoftwareHomePathAndSite(String swHomePath,
    String siteName) throws WorkingCopyException, RepositoryException
    {
        return s_factoryImpl.fetchWorkingCopyBySoftwareHomePathAndSite(swHomePath, siteName);
    }

    public WorkingCopy fetchWorkingCopyByNode(String swHomePath, String siteName,
    String nodeName) throws WorkingCopyException, RepositoryException
    {
        return s_factoryImpl.fetchWorkingCopyByNode(swHomePath, siteName, nodeName);
    }

    public List<WorkingCopy> fetchWorkingCopiesByImageAndClient(String imageName,
    String clientName) throws WorkingCopyException, RepositoryException
    {
        return s_factoryImpl.fetchWorkingCopiesByImageAndClient(imageName, clientName);
    }

    public String getWCBugFixesFromImage(Image image)
    throws WorkingCopyException, RepositoryException
    {
        return s_factoryImpl.getWCBugFixesFromImage(image);
    }
}
