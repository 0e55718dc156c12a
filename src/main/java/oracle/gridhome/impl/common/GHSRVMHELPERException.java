package oracle.gridhome.impl.common;

import oracle.cluster.common.ManageableEntityException;

/**
 * Checked exception for a failed srvmhelper action run through GHSRVMHELPERUtil.
 */
public class GHSRVMHELPERException extends ManageableEntityException {

    /**
     * Constructor to create a GHSRVMHELPERException.
     * @param msg the message string for the exception.
     */
    public GHSRVMHELPERException(String msg) {
        super(msg);
    }

    /**
     * Constructor to create a GHSRVMHELPERException.
     * @param cause an instance of Throwable.
     */
    public GHSRVMHELPERException(Throwable cause) {
        super(cause);
    }
}
