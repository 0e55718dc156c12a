/*
 * Holds one lazily created factory instance, and getInstance is synchronized so that concurrent
 * first calls share it. getOperationAPI returns a fresh OperationAPIImpl on every call.
 */
package oracle.gridhome.impl.opnapi;

import oracle.gridhome.opnapi.OperationAPI;

public class OpnAPIFactoryImpl
{
  private static OpnAPIFactoryImpl s_instance;

  private OpnAPIFactoryImpl() throws Exception
  {
  }

  public static synchronized OpnAPIFactoryImpl getInstance() throws Exception
  {
    if(null == s_instance)
      s_instance = new OpnAPIFactoryImpl();
    return s_instance;
  }

  public OperationAPI getOperationAPI() throws Exception
  {
    return new OperationAPIImpl();
  }
}
