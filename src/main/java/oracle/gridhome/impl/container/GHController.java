package oracle.gridhome.impl.container;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.gridhome.container.GHException;
import oracle.gridhome.container.GHMBeanCommon;
import oracle.gridhome.impl.mbean.GHMBeanFactoryImpl;
import oracle.gridhome.impl.util.MBeanHelper;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Controller for GridHome MBeans.
 * 
 * <p>
 * An instance of this class is a facade for Grid Home operations. Normally
 * there would be one instance of this class per Grid Home image.
 * </p>
 */
public class GHController
{

    /** The MBean server for the machine */
    private MBeanServer m_MBeanServer = null;

    /** The factory instance of GHMBeanCommon */
    private GHMBeanCommon m_FactoryCommon = null;

    /** Version Information */
    private Version m_version = new Version();

    /** The fatal exception to be used after we are down for the count. */
    private GHException m_fatalException = null;

    /**
     * Default constructor takes the MBean server as a parameter.
     * 
     * @param mbeanServer
     *            the MBean server for the machine.
     */
    public GHController(MBeanServer mbeanServer)
    {
        // The server is kept as given and used for every register, query and unregister in this
        // class.
        m_MBeanServer = mbeanServer;
    }

    /**
     * Initialize the GH Controller
     * 
     * Start by creating and registering the GH factory MBean into the MBean
     * server.
     * 
     * @throws GHException
     */
    public void initialize() throws GHException
    {
        // A GHException from the factory set-up passes through handleException unchanged and does
        // not latch m_fatalException. Any other exception latches it, so later gated operations
        // fail at once.
        try
        {
            // Create and register a new GH factory object instance.
            m_FactoryCommon = createAndRegisterGHFactoryInstance();
            Trace.out("Initialized GH Factory MBean for version <"
                    + m_version.toString() + ">");
        }
        catch (Exception e)
        {
            handleException(e);
        }

    }

    /**
     * Create and register the Grid Home factory MBean.
     * 
     * 
     * @return the GHMBeanCommon factory instance
     */
    protected GHMBeanCommon createAndRegisterGHFactoryInstance()
            throws GHException
    {
        // Order matters here. The factory MBean is registered first, then the cluster name is
        // read, and only then is the instance started with that name.
        Trace.out("start of createAndRegisterGHFactoryInstance");
        GHMBeanCommon factoryCommon = null;
        String systemID = null;
        boolean registered = false;

        try
        {
            // The implementation object (impl pattern) is stored in the
            // implObject. The modelMBeanObject's implObject element will
            // contain
            // a reference to the implObject.
            factoryCommon = new GHMBeanCommonImpl(m_MBeanServer, this);

            // The modelMBeanObject associates the MBean interface definition
            // with
            // the implementation object defined above. We don't need to keep
            // a reference to the model object.
            GHMBeanFactoryImpl factory = new GHMBeanFactoryImpl(factoryCommon);

            // Create the ModelMBeanInfo object from the impl object just
            // created.
            // This ModelMBeanInfo tells the MBean server how
            // to obtain the MBean interface data from the implObject.
            StringBuilder buffer = new StringBuilder();
            buffer.append("GH Factory MBean for version <").append(
                    m_version.toString()).append(">");
            Trace.out("buffer = " + buffer);
            ModelMBeanInfo mbeanInfo = MBeanHelper.createModelMBeanInfo(buffer
                    .toString(), factory);
            Trace
                    .out("Successfully created the ModelMBeanInfo for the GH factory object");
            MBeanHelper.createAndRegisterModelMBean(m_MBeanServer, mbeanInfo,
                    factory, getFactoryMBeanName());
            registered = true;
            Trace.out("Successfully registered the GH factory MBean");
            systemID = RHPDeployOptions.getInstance().getClusterName();
            Trace.out("systemID = " + systemID);

            // A null or empty cluster name is rejected. The catch below wraps this GHException as
            // the cause of the "Unable to register" error.
            if ((null == systemID) || systemID.equals("") )
            {
                throw new GHException("Unable to retrieve cluster name");
            }

        }
        catch (Exception e)
        {
            if (registered)
            {
                unregisterFactoryMBeanQuietly();
            }
            throw new GHException("Unable to register Grid Home instance", e);
        }

        // We've registered a GH factory object, therefore call start on the
        // FactoryCommonImpl. This will record the registration and also call
        // the initialization.
        try
        {
            Trace.out("Starting GH Instance");
            // This has its own try so that a failure to start is reported apart from a failure to
            // register.
            factoryCommon.startGHInstance(systemID);
        }
        catch (Exception e)
        {
            Trace
                    .out("Exception from starting GH Instance: "
                            + e.getMessage());
            unregisterFactoryMBeanQuietly();
            throw new GHException("Unable to start Grid Home instance", e);
        }

        return factoryCommon;
    }

    /**
     * Unregister the factory MBean, tracing any failure instead of throwing.
     */
    private void unregisterFactoryMBeanQuietly()
    {
        try
        {
            MBeanHelper.unregisterGHMBean(m_MBeanServer, getFactoryMBeanName());
        }
        catch (Exception e)
        {
            Trace.out("Unable to unregister GH factory MBean: " + e.getMessage());
        }
    }

    /**
     * Remove the factory MBean.
     * 
     * @throws GHException
     */
    public void shutdown() throws GHException
    {
        try
        {
            // m_FactoryCommon is still null if initialize never completed. handleException
            // rethrows this GHException as it is, without latching it.
            if (m_FactoryCommon == null)
            {
                throw new GHException("Controller->shutdown: Internal error");
            }

            // The finally block unregisters the factory MBean even when stopping the instances
            // fails. If both throw, the exception from the finally block replaces the one from
            // stopping.
            try
            {
                // Stop running services.
                m_FactoryCommon.stopAllGHInstances();
            }
            finally
            {
                ObjectName on = getFactoryMBeanName();
                // Shutdown may be called multiple times, so don't fail
                // if the factory MBean is already unregistered.
                if (m_MBeanServer.queryMBeans(on, null).isEmpty() == false)
                {
                    MBeanHelper.unregisterGHMBean(m_MBeanServer, on);
                    Trace.out("GHFactoryMBean has been unregistered");
                }
                else
                {
                    Trace
                            .out("GHFactoryMBean has already been unregistered, ignoring");
                }
            }
        }
        catch (Exception e)
        {
            handleException(e);
        }
    }

    /**
     * Returns normally if this GHController is ok, otherwise throws a RuntimeException.
     */
    public void isGHOK()
    {
        try
        {
            // A latched fatal exception is thrown again, wrapped in a RuntimeException.
            // ghInstancesOK reports its own failures as RuntimeException, and those pass through
            // this catch unchanged.
            if (m_fatalException != null)
            {
                // Already dead. Die again.
                throw m_fatalException;
            }
            // This could return an exception.
            m_FactoryCommon.ghInstancesOK();

            // Everything is ok.
            return;
        }
        catch(GHException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Format the GHFactory MBean name.
     * 
     * 
     * @return the GHFactory MBean name.
     */
    private ObjectName getFactoryMBeanName() throws GHException
    {
        // The name depends only on the version string and "gridhome". initialize and shutdown
        // therefore derive the same name.
        return MBeanHelper.createGHFactoryMBeanName(m_version.toString(),
                "gridhome");
    }

    /** 
     * Gate Grid Home operations.  Essentially if we have an exception, 
     * don't allow further operations, instead continuing to throw the 
     * same exception.
     * @throws GHException 
     */
    void gateOperation() throws GHException
    {
        // Once handleException has latched a failure, every gated operation throws that same
        // exception instance.
        if (m_fatalException != null)
        {
            // Should still be throwing the same exception.
            throw m_fatalException;
        }
    }
    
    /**
     * Handle an exception better.
     * <p>
     * This method should be used in a catch statement to deal with an
     * exception that occurred.  If it's a GHException it is rethrown 
     * immediately, otherwise it is logged in a better way and 
     * rethrown as a GHException.
     * 
     * @param e the exception to handle.
     * @throws GHException
     */
    void handleException(Exception e) throws GHException{
        
        // A GHException is rethrown unchanged and does not latch a fatal state.
        if (e instanceof GHException){
            throw (GHException)e;
        }
        
        Trace.out("Print stack trace for fatal exception");
        // The stack trace is only traced here. The latched GHException carries just the message,
        // not the original exception as its cause.
        StackTraceElement[] elements = e.getStackTrace();
        for(StackTraceElement elem : elements){
            Trace.out(elem.toString());
        }
        Trace.out("Fatal Exception: "+e.getMessage());
        
        // We're throwing a GHException.  However, do a bit of work to note the
        // internal error so that we quickly throw the same exception on any
        // later attempted operation.
        m_fatalException = new GHException("Internal errror:"+e.getMessage());
        // This method never returns normally, so callers can rely on control not continuing past
        // it.
        throw m_fatalException; // Which is a GHException anyway.
    }

    /**
     * The same Version instance is shared with GHMBeanCommonImpl, which builds every MBean name
     * from it.
     */
    public Version getVersion(){
        return m_version;
    }
}
