package oracle.gridhome.storage;

/**
 * Obtained from GHStorageFactory.getACFSRepl. The port is handled as a String throughout:
 * setupCopyListener returns it that way and the longer applyDelta form takes it that way.
 */
public interface ACFSRepl 
{
	/**
	 * Sets up the listener used by the replication copy.
	 *
	 * @return port number that can be used to sync the file system
	 *
	 * @throws GHStorageException
	 *
	 */
	public String setupCopyListener() throws GHStorageException;
	
	  /**
     * Applies the delta between the source and the target.
     * 
     * @throws GHStorageException 
     */
    public void applyDelta(String sourceHost, String sourcePath, String targetHost, String targetPath) throws GHStorageException;
    
    /**
     * Applies the delta between the source and the target using the given snapshot and port.
     * 
     * @throws GHStorageException 
     */
    public void applyDelta(String sourceHost, String sourceMountPoint, String targetHost, String targetMountPoint, String snapshot, String port, boolean isSourcePrimary) throws GHStorageException;

    /**
     * Gets the snapshot name.
     *
     * @throws GHStorageException
     */
    public String getSnapName(String localNodeName) throws GHStorageException;
}
