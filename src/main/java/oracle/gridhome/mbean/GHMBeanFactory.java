package oracle.gridhome.mbean;

import javax.management.ObjectName;

/**
 * Factory MBean: starts, stops and lists the GH instances of this container.
 */
public interface GHMBeanFactory
{
    public ObjectName startGHInstance(String systemID) throws Exception;
    public void destroyGHInstance(String systemID) throws Exception;
    public void stopGHInstance(String systemID) throws Exception;
    public String[] fetchGHManagedSystems() throws Exception;
    public String getGHVersion() throws Exception;
}
