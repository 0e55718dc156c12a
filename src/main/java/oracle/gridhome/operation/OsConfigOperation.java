package oracle.gridhome.operation;

import oracle.gridhome.impl.operation.OperationException;

/**
 * Interface to implement operation for osConfig. 
 */

public interface OsConfigOperation {

    /**
     * Enable OS configuration.
     * 
     * @return String
     * @throws OperationException if an error occur
     */
    String enableOsConfig() throws OperationException;
    
    /**
     * Collect OS configuration.
     * 
     * @return String
     * @throws OperationException if an error occur
     */ 
    String collectOsConfig() throws OperationException;
    
    /**
     * Disable OS configuration.
     * 
     * @return String
     * @throws OperationException if an error occur
     */
    String disableOsConfig() throws OperationException;
    
    /**
     * Backup OS configuration.
     * 
     * @return String
     * @throws OperationException if an error occur
     */
    String backupOsConfig() throws OperationException;
    
    /**
     * Compare OS configuration.
     * 
     * @return String
     * @throws OperationException if an error occur
     */
    String compareOsConfig() throws OperationException;
    
    /**
     * Query OS configuration information.
     * 
     * @return String
     * @throws OperationException if an error occur
     */ 
    String queryOsConfig() throws OperationException;

    /**
     * Schedule collection of OS configuration.
     * 
     * @return String
     * @throws OperationException if an error occur
     */ 
    String scheduleCollectOsConfig() throws OperationException;

}
