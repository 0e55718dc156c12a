package oracle.gridhome.impl.common;

import oracle.cluster.common.ManageableEntityException;

/**
 * Checked exception for a failed conversion between JSON text and Java objects in GHJsonUtil.
 */
public class GHJsonException extends ManageableEntityException {

    /**
     * Constructor to create a GHJsonException.
     * @param msg the message string for the exception.
     * @param cause instance of Throwable.
     */
    public GHJsonException(String msg, Throwable cause) {
        // The parent constructor takes the cause before the message, the reverse of this
        // constructor's parameter order.
        super(cause, msg);
    }
}
