package oracle.gridhome.impl.container;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.ClientFactory;
import oracle.gridhome.container.GHException;
import oracle.gridhome.container.GHMBeanCommon;
import oracle.gridhome.impl.mbean.ClientMBeanImpl;
import oracle.gridhome.impl.mbean.GHOperationImpl;
import oracle.gridhome.impl.mbean.PeerServerMBeanImpl;
import oracle.gridhome.impl.mbean.ServerMBeanImpl;
import oracle.gridhome.impl.operation.ClientOperationImpl;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.gridhome.impl.operation.PeerServerOperationImpl;
import oracle.gridhome.impl.operation.ServerOperationImpl;
import oracle.gridhome.impl.util.MBeanHelper;
import oracle.gridhome.impl.util.SystemInfo;
import oracle.gridhome.operation.ClientOperation;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.gridhome.operation.PeerServerOperation;
import oracle.gridhome.operation.ServerOperation;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Serves one system ID only. Start, stop and destroy are synchronized, so MBean registration for
 * this instance happens one call at a time.
 */
public class GHMBeanCommonImpl implements GHMBeanCommon
{

    /** the controller for this class */
    private final GHController m_Controller;

    /** The MBean server for the machine. */
    private MBeanServer m_MBeanServer = null;

    /** The GHFactory version specific to this factory impl. */
    private Version m_Version = null;

    /** The system id passed in at initialization time. */
    private String m_SystemID;

    /**
     * The common operation object; depending on the container type (GHC or
     * GHS) it also provides the client or server operations.
     */
    private GHOperationCommon m_GHOperationCommon = null;

    /** the implementation object that implements that service */
    private GHOperationImpl m_GHOperationImpl = null;
    /**
     * Stays null until the operation MBean has been registered. ghInstancesOK treats null as "not
     * started".
     */
    private ObjectName m_GHMBean = null;

    /**
     * Create the instance for the given MBean server and controller.
     * 
     * @param mbeanServer
     *            the MBean server for the machine
     * @param controller
     *            the controller owning this instance
     */
    public GHMBeanCommonImpl(MBeanServer mbeanServer, GHController controller)
    {
        m_MBeanServer = mbeanServer;
        // The controller's version is used so that factory and operation MBean names all carry the
        // same version string.
        m_Version = controller.getVersion();
        m_Controller = controller;
    }

    public void validateSystemID(String systemID) throws GHException
    {
        // The comparison ignores case, so "ClusterA" matches "clustera". A null systemID would
        // fail on the call itself, which is why startGHInstance validates the string first.
        if (!systemID.equalsIgnoreCase(SystemInfo.getClusterName()))
        {
            throw new GHException("systemID, " + systemID + " is invalid");
        }
    }

    /*********************************************************************
     * 
     * The start method has the following high-level steps: 1. Verify the
     * system passed in 2. Return the existing operation MBean if there is one
     * 3. Create the operation implementation object and register its MBean
     * 4. Register the server or client MBeans for the container type.
     * 
     * @param systemID
     *            name of the cluster system.
     * @return the object name of the GH operation MBean.
     * @throws GHException
     *             errors occurred
     ********************************************************************/
    @Override
    public synchronized ObjectName startGHInstance(String systemID)
            throws GHException
    {
        Trace.out("start of startGHInstance");
        ObjectInstance mbean = null;
        List<ObjectName> registered = new ArrayList<ObjectName>();
        try
        {
            // Refuses to start once the controller has latched a fatal exception.
            m_Controller.gateOperation();

            validateStringParam(systemID, "systemID");
            // In NOGI mode the system ID is not checked against the cluster name.
            if (!GridHomeFactory.getInstance().isNOGIModeEnabled())
            {
                validateSystemID(systemID);
            }

            // An already registered operation MBean is returned as it is and nothing new is
            // created. This early return also skips setting m_SystemID at the end of the method,
            // so it keeps its earlier value.
            mbean = MBeanHelper.findOperationMBean(m_MBeanServer, systemID,
                    m_Version);
            if (mbean != null)
            {
                Trace.out("Found the service mbean: "
                        + mbean.getObjectName().toString());
                return mbean.getObjectName();
            }

            Trace
                    .out("Calling GHOperationCommonImpl to initialize repository plus other things");

            m_GHOperationCommon = new GHOperationCommonImpl(this);

            Trace.out("Completed call to GHOperationCommonImpl");
            // ---------------------------------------------------------
            // Start the service.

            // Create a ModelMBean for the new service instance.
            m_GHOperationImpl = GHOperationImpl.getInstance(m_GHOperationCommon);
                String buffer = "GH Operation MBean for version "
                        + m_Version.toString();
                Trace.out("buffer = " + buffer);
                ModelMBeanInfo mbeanInfo = MBeanHelper.createModelMBeanInfo(
                        buffer, m_GHOperationImpl);
                Trace
                        .out("Successfully created the ModelMBeanInfo for the GH service object.");

                // GHS operation interface
                ObjectName on = ClientFactory.createGHOperationMBeanName(
                        systemID, m_Version.toString(), "gridhome");
                Trace.out("GHService MBean name = " + on.toString());

                // The ModelMBean has been updated and the modelmbeaninfo created
                // to
                // tell the MBean server what the MBean interface is. We can create
                // the
                // ModelMBean and register it. We need to store the ModelMBean so
                // that
                // we can set attributes as necessary for it.
                MBeanHelper.createAndRegisterModelMBean(m_MBeanServer,
                        mbeanInfo, m_GHOperationImpl, on);
                registered.add(on);
                Trace.out("Created the modelmbean for the GH service.");

                // Keep track of the system for which we are taking care of.
                m_GHMBean = on;

            // Looks the MBean up again to confirm that the name just registered is the one
            // findOperationMBean resolves. This also guarantees mbean is non-null at the final
            // return.
            mbean = MBeanHelper.findOperationMBean(m_MBeanServer, systemID,
                    m_Version);
            if (mbean == null)
            {
                throw new GHException(
                        "FactoryCommonImplBase->startGHInstance: Internal Error");
            }
        
            Trace.out("Successfully created and started a new GHService for "
                        + "system <" + systemID + ">");
        
            
            // For GHS the server, the earlier-version server and the peer server MBeans are
            // registered. For GHC only the client MBean is registered. Any other type gets only
            // the operation MBean.
            if(((GHOperationCommonImpl)m_GHOperationCommon).getContainerType() ==
                 GHOperationCommonImpl.ContainerType.GHS) {
              // ---------------------------------------------------------
              // Now its safe to create the MBeans associated with the GHService.

              // Create an specific server operation.
              ServerOperation serverOp = 
                new ServerOperationImpl(
                      ((GHOperationCommonImpl)m_GHOperationCommon).getServerCommon(),
                      ((GHOperationCommonImpl)m_GHOperationCommon).getBaseCommonOperation());

              // Create the ModelMBean Object instance, binding in the impl object.
              ServerMBeanImpl serverMBeanImpl = ServerMBeanImpl.getInstance(serverOp);

              String buf = "GH Server Operation MBean for version "
                             + m_Version.toString();
              Trace.out("buf = " + buf);
              // Create the ModelMBeanInfo object from the operation impl object 
              // defined above. This ModelMBeanInfo tells the MBean server how
              // to obtain the MBean interface data from the implObject.
              ModelMBeanInfo operationMBeanInfo = 
                MBeanHelper.createModelMBeanInfo(buf, serverMBeanImpl);
        
              Trace.out("Successfully created the ModelMBeanInfo for the server operation object.");

              // The next statement just create an object name to associate with the
              // new ModelMBean.  Its a normal object name but follows the 
              // requirements (and uses a prefix) of a GH model MBean.
              ObjectName serverObjectName = 
                MBeanHelper.createServerMBeanName(m_Version.toString(), "gridhome");
              Trace.out("Server MBean name = " + serverObjectName.toString()); 

              // The ModelMBean has been updated and the modelmbeaninfo created to
              // tell the MBean server what the MBean interface is.  We can create
              // the ModelMBean and register it.  We need to store the ModelMBean so that
              // we can set attributes as necessary for it.
              MBeanHelper.createAndRegisterModelMBean(m_MBeanServer, 
                                                      operationMBeanInfo, serverMBeanImpl,
                                                      serverObjectName);        
              registered.add(serverObjectName);
              Trace.out("Created the modelmbean for the server operation");

              // Each version that isPreCurrentVersion accepts and isPre12102 rejects gets an extra
              // server MBean name. All of these names share one serverMBeanImpl and one
              // ModelMBeanInfo, so every name dispatches to the same object.
              for(Version.VersionEnum versionEnum : Version.VersionEnum.values())
              {
                Version version = versionEnum.toVersion();

                if(Version.isPreCurrentVersion(version))
                {
                  if (!Version.isPre12102(version))
                  {
                    ObjectName pcServerObjectName =
                      MBeanHelper.createServerMBeanName(version.toString(),
                          "gridhome");
      
                    Trace.out("%s Server MBean name = %s",
                      version.toString(), pcServerObjectName.toString());
      
                    MBeanHelper.createAndRegisterModelMBean(m_MBeanServer, 
                      operationMBeanInfo, serverMBeanImpl,
                      pcServerObjectName);
                    registered.add(pcServerObjectName);
                    Trace.out("Created the modelmbean for the %s server operation",
                              version.toString());
                  }
                }
              }
             
              // Create peer (cluster) server MBean on GHS
              Trace.out("Creating peer server MBean on GHS");
              
              PeerServerOperation peerServerOp = 
                            new PeerServerOperationImpl(((GHOperationCommonImpl)m_GHOperationCommon).getServerCommon(),
                                                        ((GHOperationCommonImpl)m_GHOperationCommon).getBaseCommonOperation());
              // Create the ModelMBean Object instance, binding in the impl object.
              PeerServerMBeanImpl peerServerMBeanImpl = new PeerServerMBeanImpl(peerServerOp);
              // The server description string in buf is reused for the peer MBean info.
              ModelMBeanInfo peerOperationMBeanInfo = 
                     MBeanHelper.createModelMBeanInfo(buf, peerServerMBeanImpl);
              Trace.out("Successfully created the ModelMBeanInfo for the server operation object.");

              // The next statement just create an object name to associate with the
              // new ModelMBean.  Its a normal object name but follows the 
              // requirements (and uses a prefix) of a GH model MBean.
              ObjectName peerServerObjectName = MBeanHelper.createPeerServerMBeanName(m_Version.toString(), "gridhome");
              Trace.out("Peer Server MBean name = " + peerServerObjectName.toString()); 

              // The ModelMBean has been updated and the modelmbeaninfo created to
              // tell the MBean server what the MBean interface is.  We can create
              // the ModelMBean and register it.  We need to store the ModelMBean so that
              // we can set attributes as necessary for it.
              MBeanHelper.createAndRegisterModelMBean(m_MBeanServer, 
                        peerOperationMBeanInfo, peerServerMBeanImpl, peerServerObjectName);        
              registered.add(peerServerObjectName);
              Trace.out("Created the modelmbean for the peer server operation");
              
            }
              
            if(((GHOperationCommonImpl)m_GHOperationCommon).getContainerType() ==
             GHOperationCommonImpl.ContainerType.GHC) {
                
              // ---------------------------------------------------------
              // Now its safe to create the MBeans associated with the GHService.

              // Create a specific client operation
              ClientOperation clientOp = 
                new ClientOperationImpl(
                      ((GHOperationCommonImpl)m_GHOperationCommon).getServerCommon(),
                      ((GHOperationCommonImpl)m_GHOperationCommon).getBaseCommonOperation(),
                      (GHOperationCommonImpl)m_GHOperationCommon);

              // Create the ModelMBean Object instance, binding in the impl object.
              ClientMBeanImpl clientMBeanImpl = ClientMBeanImpl.getInstance(clientOp);

              String buf = "GH Client Operation MBean for version "
                             + m_Version.toString();
              Trace.out("buf = " + buf);
              // Create the ModelMBeanInfo object from the operation impl object 
              // defined above. This ModelMBeanInfo tells the MBean server how
              // to obtain the MBean interface data from the implObject.
              ModelMBeanInfo operationMBeanInfo = 
                MBeanHelper.createModelMBeanInfo(buf, clientMBeanImpl);
        
              Trace.out("Successfully created the ModelMBeanInfo for the client operation object.");

              // The next statement just create an object name to associate with the
              // new ModelMBean.  Its a normal object name but follows the 
              // requirements (and uses a prefix) of a GH model MBean.
              ObjectName clientObjectName = 
                MBeanHelper.createClientMBeanName(m_Version.toString(), "gridhome");
              Trace.out("Client MBean name = " + clientObjectName.toString()); 

              // The ModelMBean has been updated and the modelmbeaninfo created to
              // tell the MBean server what the MBean interface is.  We can create
              // the ModelMBean and register it.  We need to store the ModelMBean so that
              // we can set attributes as necessary for it.
              MBeanHelper.createAndRegisterModelMBean(m_MBeanServer, 
                                                      operationMBeanInfo, clientMBeanImpl,
                                                      clientObjectName);        
              registered.add(clientObjectName);
              Trace.out("Created the modelmbean for the client operation");
            }   
              
            // ---------------------------------------------------------
            // The start up of the GridHome service is complete.
        }
        catch (Exception e)
        {
            // handleException always throws, so the two lines below run only after every
            // registration has succeeded.
            // MBeans registered by this attempt are unregistered so a later start begins clean.
            for (ObjectName name : registered)
            {
                try
                {
                    MBeanHelper.unregisterGHMBean(m_MBeanServer, name);
                }
                catch (Exception ue)
                {
                    Trace.out("Could not unregister " + name);
                }
            }
            m_Controller.handleException(e);
        }
        // The system ID is recorded last. Until start completes, fetchGHManagedSystems and
        // isKnownSystemID see null.
        m_SystemID = systemID;
        return mbean.getObjectName();
    }

    /**
     * Destroy an existing GHS Instance.
     * 
     * @param systemID
     *            the system id for which to destroy software
     */
    @Override
    public synchronized void destroyGHInstance(String systemID)
            throws GHException
    {
        try
        {
            validateStringParam(systemID, "systemID");
            // TBD STEPS TO DESTROY THE INSTANCE
        }
        catch (Exception e)
        {
            m_Controller.handleException(e);
        }

    }

    /**
     * Shut down (i.e. stop) an active GHS service instance.
     * 
     * @param systemID
     *            name of the cluster system for which to stop the service.
     */
    @Override
    public synchronized void stopGHInstance(String systemID)
            throws GHException
    {

       try
        {
            // The system ID must be non-empty and equal to the one this instance was started for.
            validateStringParam(systemID, "systemID");
            isKnownSystemID(systemID);
        }
        catch (Exception e)
        {
            m_Controller.handleException(e);
        }

    }

    /**
     * Shut down (i.e. stop) all active GridHome service instances.
     */
    @Override
    public synchronized void stopAllGHInstances() throws GHException
    {
        // If start never completed, this array is {null}. stopGHInstance(null) then fails
        // validation, and that GHException is rethrown without latching a fatal state.
        String[] systems = fetchGHManagedSystems();
        Exception exDuringShutdown = null;
        try{
            for (String system : systems)
            {
                // A failure is noted and the loop goes on, so that every system is attempted
                // before anything is thrown.
                try{
                    stopGHInstance(system);
                }
                catch(Exception e)
                {
                    // Try to continue to shutdown the remaining
                    // GHSInstances before bailing.
                    // However, note the exception so we can throw it
                    // before we get out.
                    exDuringShutdown = e;
                }
            }
            if (exDuringShutdown != null)
            {
                // One of the shutdown steps raised an exception.
                // Throw the most recent one of them.
                throw exDuringShutdown;
            }
        }
        catch (Exception e)
        {
            m_Controller.handleException(e);
        }
    }

    /**
     * Returns the system ids managed by this Grid Home (GridHome) service.
     * The array always has a single entry, the system id this instance was
     * started for.
     * 
     * @return array of <code> String </code> system ids.
     */
    @Override
    public String[] fetchGHManagedSystems() throws GHException
    {

        String[] keysArray = null;
        try
        {
            // Only a single system is managed.
            keysArray = new String[1];
            // The single entry is null until startGHInstance has recorded the system ID.
            keysArray[0] = m_SystemID;
        } catch (Exception e)
        {
            m_Controller.handleException(e);
        }
        return keysArray;

    }

    /**
     * Return the GridHome version for this factory.
     * 
     * @return GridHome version that this factory supports...
     */
    @Override
    public String getGHVersion() throws GHException
    {
        String versionString = null;
        try
        {
            // m_Version is null only if the controller supplied a null version.
            if (m_Version == null)
            {
                throw new GHException(
                        "FactoryCommonImplBase->getGHVersion: internal error");
            }
            versionString = m_Version.toString();
            return versionString;
        }
         catch (Exception e)
        {
            m_Controller.handleException(e);
            return versionString;
        }
    }
    
    @Override
    public void ghInstancesOK()
    {
        try
        {
            if (m_GHMBean == null)
            {
                Trace.out("service operation mbean is null");
                // Failures are thrown as RuntimeException through the catch below, so callers
                // never see a checked exception from this method.
                throw new GHException("1049");
            }
            else
            {
                // This checks that the MBean is still registered in the server, not only that a
                // name was recorded. An MBean unregistered elsewhere is therefore reported as
                // well.
                ObjectInstance mbean = MBeanHelper.findOperationMBean(m_MBeanServer, m_SystemID,
                   m_Version);
                if (mbean == null)
                {
                  throw new GHException("1049");
                }
                Trace.out("service operation mbean is registered");
            }
            
        }
        catch(GHException e){
            throw new RuntimeException(e);
        }
    }
    /**
     * Looks up the GH service MBean for the given system and traces when
     * there is none.
     * 
     * @param systemID
     * @throws GHException 
     */
    private void stopDestroyGHInstance(String systemID) throws GHException
    {
        ObjectInstance mbean = MBeanHelper.findOperationMBean(m_MBeanServer,
                systemID, m_Version);
        if (mbean == null)
        {
            Trace.out("There is no GH service MBean for this system <"
                    + systemID + ">");
        }
    }

    /**
     * Simple argument validation for a string argument.
     * 
     * Everything is assumed to be required and we fail if there is no (null
     * or empty) value.
     * 
     * @param parameter
     *            The string value to validate.
     * @param name
     *            The name of the null string parameter.
     * @throws GHException
     *             if the parameter is null or empty.
     */
    private void validateStringParam(String parameter, String name)
            throws GHException
    {
        // Only null and "" are rejected. A blank value such as " " has length 1 and passes.
        if ((parameter != null) && (parameter.length() != 0))
        {
            // Everything is ok. Required, and has a length > 0.
            return;
        } else
        {
            throw new GHException(
                    "FactoryCommonImplBase->validateStringParam: Invalid argument");
        }
    }

    /**
     * Check that the system passed in is the system this instance was started
     * for. A failure is thrown otherwise.
     * 
     * @param systemID
     *            the system id to check.
     * @throws GHException 
     */
    private void isKnownSystemID(String systemID) throws GHException
    {
      // The comparison is case-sensitive, unlike validateSystemID. An instance started with
      // "clusterA" rejects "CLUSTERA" here. While m_SystemID is null, every non-null systemID is
      // rejected.
      if(!systemID.equals(m_SystemID))
        throw new GHException(
                          "FactoryCommonImplBase->isKnownSystemID: invalid argument");
    }

    @Override
    public String getSystemID(){
        // Returns null until startGHInstance has completed.
        return m_SystemID;
    }
}
