package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

/**
 * Replication of image objects.
 */
public interface ImageReplOperation
{
	/**
	 * ACFS is the only file system type defined, so any non-null FSTYPE value is ACFS.
	 */
	enum FSTYPE {ACFS};
	
	/**
	 *	Replicate an image to a client. The mountPoint describes the mount point of the accessed device.
	 */
	public String replicateImageToClient(String clientName, String contextString, String mountPoint) throws OperationException;
	
	/**
	 * 	Replicate an image from the given GHS.
	 */
	public String replicateImageFromGHS(String ghsName, String contextString) throws OperationException;
	
	/**
	 *	Replicate an image tree to the GHS.
	 */
	public String replicateImageTree(String ghsGuid, String imageGuid) throws OperationException;
}
