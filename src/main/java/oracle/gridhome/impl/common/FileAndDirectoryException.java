package oracle.gridhome.impl.common;

import oracle.cluster.common.ManageableEntityException;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Checked exception for file and directory errors.
 */
public class FileAndDirectoryException extends ManageableEntityException
{
	/**
	 * Constructor to create FileAndDirectoryException
	 *
	 * @param cause an instance of Throwable
	 */
	public FileAndDirectoryException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor to create FileAndDirectoryException
	 * @param messageKey message key 
	 * @param args message arguments
	 */
	public FileAndDirectoryException(MessageKey messageKey, Object... args) {
		super(messageKey, args);
	}

	/**
	 * Constructor to create FileAndDirectoryException
	 * @param cause an instance of Throwable
	 * @param messageKey message key
	 * @param args message arguments
	 */
	public FileAndDirectoryException(Throwable cause, MessageKey messageKey,
									 Object... args) {
		// The parent takes the key before the cause, the reverse of this constructor's parameter
		// order.
		super(messageKey, cause, args);
	}
}
