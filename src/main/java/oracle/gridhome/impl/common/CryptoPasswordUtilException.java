package oracle.gridhome.impl.common;

import oracle.cluster.common.ManageableEntityException;

/**
 * Checked exception for the crypto password utility; wraps a message, a cause or both.
 */
public class CryptoPasswordUtilException extends ManageableEntityException {


	/**
	 * Constructor to create a CryptoPasswordUtilException.
	 * @param msg the message string for the exception.
	 */
	public CryptoPasswordUtilException (String msg) {
		super(msg);
	}

	/**
	 * Constructor to create a CryptoPasswordUtilException.
	 * @param cause an instance of Throwable.
	 */
	public CryptoPasswordUtilException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor to create a CryptoPasswordUtilException.
	 * @param msg the message string for the exception.
	 * @param cause instance of Throwable.
	 */
	public CryptoPasswordUtilException(String msg, Throwable cause) {
		// The parent constructor takes the cause before the message, the reverse of this
		// constructor's parameter order.
		super(cause, msg);
	}

}
