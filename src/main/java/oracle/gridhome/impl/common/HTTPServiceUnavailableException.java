package oracle.gridhome.impl.common;

import oracle.cluster.common.ManageableEntityException;

/**
 * Checked exception telling that the HTTP service does not take the call, so that nothing ran
 * remotely. Callers then retry the same call over JMX.
 */
public class HTTPServiceUnavailableException extends ManageableEntityException {

    /**
     * Constructor to create a HTTPServiceUnavailableException.
     * @param msg the message string for the exception.
     */
    public HTTPServiceUnavailableException(String msg) {
        super(msg);
    }
}
