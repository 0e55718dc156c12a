package oracle.gridhome.storage;

import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;

/**
 * Obtained from GHStorageFactory.getVolume for a disk group and volume name. This interface does
 * not state the unit of the size passed to create.
 */
public interface Volume 
{
    /**
     * Creates the volume for the given size.
     * @param sizeInt  Size of the volume to be created.
     * @throws GHStorageException 
     * @throws InsufficientSpaceException 
     * @throws NotExistsException 
     * @throws AlreadyExistsException 
     */
    public void create(int sizeInt) throws GHStorageException, InsufficientSpaceException, NotExistsException, AlreadyExistsException;
    
    /**
     * Deletes the volume.
     * @throws GHStorageException 
     * @throws NotExistsException 
     */
    public void delete() throws GHStorageException, NotExistsException; 
    
    /**
     * Gets the device of the volume.
     * @return Device of the volume.
     * @throws GHStorageException 
     * @throws NotExistsException 
     */
    public String getVolumeDevice() throws GHStorageException, NotExistsException;
}
