package oracle.gridhome.impl.common;

import oracle.cluster.common.ManageableEntityException;

/**
 * Checked exception for an HTTP call that reached no answer or a failed one. Callers report it as
 * the remote end being unreachable and do not retry the call over JMX.
 */
public class HTTPConnectionException extends ManageableEntityException {

    /**
     * Constructor to create a HTTPConnectionException.
     * @param msg the message string for the exception.
     */
    public HTTPConnectionException(String msg) {
        super(msg);
    }

    /**
     * Constructor to create a HTTPConnectionException.
     * @param msg the message string for the exception.
     * @param cause instance of Throwable.
     */
    public HTTPConnectionException(String msg, Throwable cause) {
        // The parent constructor takes the cause before the message, the reverse of this
        // constructor's parameter order.
        super(cause, msg);
    }
}
