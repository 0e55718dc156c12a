package oracle.gridhome.storage;

/**
 * Obtained from GHStorageFactory.getACFS for an ASM volume. The unit string given to increaseSize
 * is passed on unchecked at this level.
 */
public interface ACFS 
{
    /**
     * Creates the file system at the given mount point.
     * @param mountPoint
     * @throws GHStorageException 
     */
    public void create(String mountPoint) throws GHStorageException;
    
    /**
     * Deletes the file system.
     * @throws GHStorageException 
     */
    public void delete() throws GHStorageException; 
    
    /**
     * Increases the size by the specified number of units.
     * 
     * @throws GHStorageException 
     * @throws InsufficientSpaceException 
     */
    public void increaseSize(int sizeInt, String unit) throws GHStorageException, InsufficientSpaceException;
    
}
