package oracle.gridhome.container;

import javax.management.ObjectName;

/**
 * Management interface for GH
 */
public interface GHMBeanCommon
{
    /**
     * Instantiates GH instance and returns name of the JMX bean for the
     * instantiated GH.
     *
     * @param ghVersion version of the GH, one of the strings given by
     *                  <code>fetchGHManagedSystems()</code>
     * @return object name of JMX bean for the instantiated GH
     */
    public ObjectName startGHInstance(String ghVersion) throws GHException;

    /**
     * Stops GH instance.
     *
     * @param ghVersion GH version. One of string given by
     *                  <code>fetchGHManagedSystems()</code>
     */
    public void destroyGHInstance(String ghVersion) throws GHException;

    /**
     * Stops the specified instance of GH.
     *
     * @param systemId The version of the GH home. 
     * 
     * @throws GHException
     */
    public void stopGHInstance(String systemId) throws GHException;
    
    /**
     * Stops all started instances of GH.
     * 
     * @throws GHException
     */
    public void stopAllGHInstances() throws GHException;

    /**
     * Get list of all managed systems of all started instances of GH
     *
     * @return array of bean names
     * @throws GHException
     */
    public String[] fetchGHManagedSystems() throws GHException;

    /**
     * Get the GH version.
     *
     * @return The GH version.
     */
    public String getGHVersion() throws GHException;

    /**
     * Informs GH that ghAgent servlet instances are functional
     * and available for processing work requests.
     */
    public void ghInstancesOK();

    /**
     * Return identifier of system hosting GH containers.
     */
    public String getSystemID();
}
