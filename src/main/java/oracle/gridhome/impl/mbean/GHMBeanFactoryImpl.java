/*
 * Wraps a container GHMBeanCommon and exposes its instance lifecycle and query calls through
 * GHMBeanFactory. Each method delegates straight to m_mbeanCommon and turns a GHException into a
 * plain Exception carrying only its message. Callers therefore see neither the GHException type
 * nor its cause, while other exceptions pass through unchanged.
 */
package oracle.gridhome.impl.mbean;

import javax.management.ObjectName;

import oracle.gridhome.container.GHException;
import oracle.gridhome.container.GHMBeanCommon;
import oracle.gridhome.mbean.GHMBeanFactory;
import oracle.ops.mgmt.trace.Trace;

public class GHMBeanFactoryImpl implements GHMBeanFactory {

  /**
   * Assigned once in the constructor and used by every method; protected so subclasses can reach
   * it.
   */
  protected GHMBeanCommon m_mbeanCommon;

  /**
   * Constructor
   *
   * @param factory    Container GH MBean factory
   */
  public GHMBeanFactoryImpl(GHMBeanCommon factory) {
    m_mbeanCommon = factory;
  }

  /**
   * start GH Instance
   * @param systemID
   */
  public ObjectName startGHInstance(String systemID)
                         throws Exception 
  {
    Trace.out("Start of startGHInstance");
    try {
      ObjectName on = m_mbeanCommon.startGHInstance(systemID);
      // The ObjectName from the container is logged and returned as is.
      Trace.out("object name = " + on.toString());
      return on;
    } catch (GHException e) {
      String msg = getExceptionMessage(e);
      // The new Exception is built from the message alone, so the original stack trace is not
      // chained.
      throw new Exception(msg);
    }
  }

  /**
   * destroy GH Instance
   * @param systemID
   */
  public void destroyGHInstance(String systemID)
                       throws Exception
  {
    try {
      m_mbeanCommon.destroyGHInstance(systemID);
    } catch (GHException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  /**
   * stop GH Instance
   * @param systemID
   */
  public void stopGHInstance(String systemID)
                      throws Exception
  {
    try {
      m_mbeanCommon.stopGHInstance(systemID);
    } catch (GHException e) {
     String msg = getExceptionMessage(e);
     throw new Exception(msg);
    }
  }

  /**
   * fetch GH Managed systems
   */
  public String[] fetchGHManagedSystems() throws Exception {
    try {
      // The array from the container is returned without copying or filtering.
      String[] systems =  m_mbeanCommon.fetchGHManagedSystems();
      return systems;
    } catch (GHException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  /**
   * Get GH version
   */
  public String getGHVersion() throws Exception {
    try {
      String ver = m_mbeanCommon.getGHVersion();
      return ver;
    } catch (GHException e) {
      String msg = getExceptionMessage(e);
      throw new Exception(msg);
    }
  }

  /**
   * Returns only the message text, which is what every method here rethrows.
   */
  private String getExceptionMessage(GHException exception) {
    return exception.getMessage();
  }
}
