/*
 * Hands out operation objects through a single shared factory. getInstance creates the one
 * OperationFactory on the first call and returns that same object afterwards. The constructor
 * obtains an OperationFactoryImpl. Every getXxxOperation call forwards its client and argument
 * strings to that implementation unchanged and returns what it gives back. Callers must get the
 * factory through getInstance before asking for any operation.
 */
package oracle.gridhome.operation;

import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.gridhome.impl.operation.OperationException;
import oracle.gridhome.impl.operation.OperationFactoryImpl;
import oracle.ops.mgmt.nls.MessageBundle;

public class OperationFactory {
    
    /**
     * Holds the one shared factory; it is null until the first getInstance call that succeeds, and
     * is never reset after that.
     */
    private static OperationFactory s_instance;
   
    /**
     * Set once in the constructor and used by every getter; all work is delegated to it.
     */
    private OperationFactoryImpl s_factoryImpl;
    
    /**
     * A GHCommonException from OperationFactoryImpl.getInstance escapes here before the assignment
     * in getInstance runs. s_instance then stays null, and the next getInstance call tries again.
     */
    private OperationFactory(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl) throws GHCommonException {
        this.s_factoryImpl = OperationFactoryImpl.getInstance(ghOpCommImpl, msgBndl);
    }
    
    private OperationFactory() throws GHCommonException {
        this.s_factoryImpl = OperationFactoryImpl.getInstance();
    }
    
    /**
     * Whichever getInstance overload runs first decides how the implementation is built. For
     * example, if getInstance() runs first and getInstance(impl, bundle) runs later, the second
     * call returns the existing factory and never uses impl or bundle. The class-level
     * synchronized keeps two threads from each creating a factory.
     */
    public static synchronized OperationFactory getInstance(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl) throws GHCommonException {      
            if (null == s_instance)
                    s_instance = new OperationFactory(ghOpCommImpl, msgBndl);
            return s_instance;
    }
    
    /**
     * Takes the no-argument path into OperationFactoryImpl, sharing the class lock and s_instance
     * with the overload above.
     */
    public static synchronized OperationFactory getInstance() throws GHCommonException {      
            if (null == s_instance)
                    s_instance = new OperationFactory();
            return s_instance;
    }
    
    /**
     * Each getter passes client and arguments straight through and lets OperationException
     * propagate; this class adds no checks or caching.
     */
    public ImageOperation getImageOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getImageOperation(client, arguments);
    }
    
    public WorkingCopyOperation getWorkingCopyOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getWorkingCopyOperation(client, arguments);
    }

    /**
     * Returns the same WorkingCopyOperation type as getWorkingCopyOperation, but through a
     * separate call on the implementation.
     */
    public WorkingCopyOperation getWorkingCopyStandaloneOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getWorkingCopyStandaloneOperation(client, arguments);
    }

    public DatabaseOperation getDatabaseOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getDatabaseOperation(client, arguments);
    }
    
    public CredentialsOperation getCredentialsOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getCredentialsOperation(client, arguments);
    }
	 
    public RoleOperation getRoleOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getRoleOperation(client, arguments);
    }
    
    public SeriesOperation getSeriesOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getSeriesOperation(client, arguments);
    }
    
    public UserOperation getUserOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getUserOperation(client, arguments);
    }
	
    public SiteOperation getSiteOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getSiteOperation(client, arguments);
    }
    
    public AuditOperation getAuditOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getAuditOperation(client, arguments);
    }
	
    public ImageTypeOperation getImageTypeOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getImageTypeOperation(client, arguments);
    }
    
    public UserActionOperation getUserActionOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getUserActionOperation(client, arguments);
    }
    
    public GIHomeOperation getGIHomeOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getGIHomeOperation(client, arguments);
    }
    
    public CopyOperation getCopyOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getCopyOperation(client, arguments);
    }
    
    public ODAPatchOperation getODAPatchOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getODAPatchOperation(client, arguments);
    }

    public OsConfigOperation getOsConfigOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getOsConfigOperation(client, arguments);
    }
    
    public NodeOperation getNodeOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getNodeOperation(client, arguments);
    }
    
    public OSImageOperation getOSImageOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getOSImageOperation(client, arguments); 
    }
    
    public JobOperation getJobOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getJobOperation(client, arguments); 
    }
    
    public ExaPatchOperation getExaPatchOperation(String client, String arguments) throws OperationException {
        return this.s_factoryImpl.getExaPatchOperation(client, arguments); 
    }
}
