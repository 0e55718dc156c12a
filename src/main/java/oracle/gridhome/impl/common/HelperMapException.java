package oracle.gridhome.impl.common;

/**
 * Checked exception for failures while keeping the pool of admin helper resources in HelperMap.
 * It wraps the failure that stopped the pool update. It extends Exception directly: callers catch
 * it in one multi-catch beside SoftwareModuleException and OperationException, so it may not be a
 * subclass of either.
 */
public class HelperMapException extends Exception {

    /**
     * Constructor to create a HelperMapException.
     * @param cause an instance of Throwable.
     */
    public HelperMapException(Throwable cause) {
        super(cause);
    }
}
