package oracle.gridhome.impl.operation.dynamicops19;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.ops.mgmt.trace.Trace;

public class RHPHelper19 extends RHPHelper
{
  // This method is invoked to invoke the appropriate method in the dynamic helper class
  public String dynamicOps(final String keyword, List<String> args) throws RHPHelperException
  {
    try
    {
      Class rhphelpercls = this.getClass();

      Trace.out( "invoking method %s with args: %s ..."
               , keyword, args.toString());

      // all the methods in this class expect to accept only List of string
      // all the methods return only string as output
      Method method = rhphelpercls.getMethod(keyword, List.class);

      // The cast assumes a String result. Any other return type raises ClassCastException, which
      // is not caught here.
      String result = (String) method.invoke(this, args);

      Trace.out("result : %s", result);

      return result;
    }
    catch (InvocationTargetException e)
    {
      // A failure inside the invoked method is not rethrown. It is returned as exception output
      // carrying only the cause's message.
      Throwable cause = e.getCause();
      Trace.out( "method %s failed with exception %s : %s"
               , keyword, cause.getClass().getName(), cause.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {cause.getMessage()});
    }
    catch (NoSuchMethodException | IllegalAccessException e)
    {
      Trace.out( "reflection errors for method %s : %s : %s"
               , keyword, e.getClass().getName(), e.getMessage());
      // A missing or inaccessible method is thrown with a fixed message id tagged with a locator
      // string.
      throw new RHPHelperException(m_msgBndl.getMessage("1069"
                                                       , true
                                                       , new Object[] {"RHPHelper19-reflect-1"}));
    }
  }
}
