package oracle.gridhome.storage;

import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;

/**
 * Obtained from GHStorageFactory.getACFSSnapShot with a file system and a snapshot name. create
 * reports a reached snapshot limit and an existing name as separate exceptions.
 */
public interface ACFSSnapShot 
{
    /**
     * Creates an ACFS snapshot of the given type.
     *
     * @throws GHStorageException
     * @throws MaxSnapReachedException
     * @throws AlreadyExistsException
     * @throws NotExistsException
     */
    public void create(SnapShotType type) throws GHStorageException, MaxSnapReachedException, AlreadyExistsException, NotExistsException;
    
    /**
     * Deletes an ACFS snapshot.
     * 
     * @throws NotExistsException  
     * @throws GHStorageException 
     */
    public void delete() throws GHStorageException, NotExistsException; 
}
