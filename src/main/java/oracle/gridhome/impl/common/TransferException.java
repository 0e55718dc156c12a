package oracle.gridhome.impl.common;

import oracle.cluster.common.ManageableEntityException;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Carries a message key with its parameters, optionally with a cause, through the
 * ManageableEntityException constructors.
 */
public class TransferException extends ManageableEntityException {

    /**
     * Constructs a TransferException object.
     * @param t The causing throwable object.
     */
    public TransferException(Throwable t) {
        super(t);
    }

    /**
     * Construct a TransferException object with an error message key
     * and some parameters.
     * 
     * @param theKey
     *                error message key
     * @param params
     *                parameters to message
     */
    public TransferException(MessageKey theKey, Object... params) {
        super(theKey, params);
    }

    /**
     * Construct a TransferException object with a cause throwable, an
     * error message key and some parameters.
     * 
     * @param throwable
     *                The causing throwable object.
     * @param theKey
     *                error message key
     * @param params
     *                parameters to message
     */
    public TransferException(Throwable throwable, MessageKey theKey,
            Object... params) {
        // The superclass takes the key before the cause, so the arguments are passed in a
        // different order here.
        super(theKey, throwable, params);
    }
}
