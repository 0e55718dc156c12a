/*
 * Serves server-side grid home operations over HTTP POST, with the same flow as the client proxy
 * but bound to ServerMBeanImpl and the ServerMBean interface. The body is split on "#DELIMITER#"
 * into a method name and String arguments. That method is invoked by reflection on an async worker
 * thread with no container timeout. Its String result is written back, with an empty body written
 * in place of a null result. A process without the server instance replies 405 with no body.
 */
package oracle.gridhome.impl.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.servlet.AsyncContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.gridhome.impl.common.GHUtils;
import oracle.gridhome.impl.mbean.ServerMBeanImpl;
import oracle.gridhome.mbean.ServerMBean;
import oracle.ops.mgmt.trace.Trace;

@WebServlet(name = "server", value = "/server", asyncSupported = true)
public class ServerHttpProxy extends HttpServlet  {

  public void doPost(final HttpServletRequest request,
                     final HttpServletResponse response)
                         throws ServletException
  {
    // From here the response stays open until ctx.complete() runs at the end of the worker, which
    // every path through run() reaches.
    final AsyncContext ctx = request.startAsync();
    ctx.setTimeout(-1);

    ctx.start(new Runnable() {

      @Override
      public void run() {
        String[] requestParams = null;
        String result = null;
        ServerMBeanImpl serverGHOp = null;
        boolean isResponseWriterRequired = true;
        try {
          Trace.out("Request Received by ServerHTTPProxy....");
          String requestInput = readRequestInput(request);
          Trace.out("request string =" + requestInput);
          requestParams = GHUtils.string2Array(requestInput, "#DELIMITER#");
          serverGHOp = ServerMBeanImpl.getInstance();

          // No server singleton in this process: the status is 405 and, because
          // isResponseWriterRequired turns false, nothing is written.
          if (serverGHOp == null)  {
            response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
            Trace.out("ServerHTTPProxy call is not allowed on GHC");
            isResponseWriterRequired = false;
          } else {
             try {
                String methodName = requestParams[0];
                String[] params = new String[requestParams.length - 1];
                System.arraycopy(requestParams, 1, params, 0, (requestParams.length -1));
                // Parameter types are all String.class, one per argument token. A body
                // "op#DELIMITER#x" therefore looks up op(String).
                Class<?>[] paramTypes = new Class[requestParams.length -1];
                IntStream.range(0, requestParams.length - 1).forEach(i -> paramTypes[i] = String.class);
                // Only the ServerMBean operations (and their String-typed overloads) may be called.
                if (Arrays.stream(ServerMBean.class.getMethods()).noneMatch(m -> m.getName().equals(methodName))) {
                  throw new NoSuchMethodException(methodName);
                }
                // The lookup is on the implementation class with exact String parameter types, so
                // a permitted name whose overload has other parameter types is not found and
                // yields a 500.
                Method method = serverGHOp.getClass().getMethod(methodName, paramTypes);
                result = (String)method.invoke(serverGHOp, (Object[])params);
                Trace.out("result from " + methodName + " is " + result); 
             } catch (SecurityException
                     | NoSuchMethodException
                     | IllegalAccessException
                     | InvocationTargetException
                     | ClassCastException e) {
                Trace.out("GHS Reflection call failed with exception %s : %s",
                                        e.getClass().getName(), e.getMessage()); 
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                // The exception message becomes the body text and may be null, which the writer
                // below turns into an empty string.
                result = e.getMessage();
              }
           }
        } catch (IOException e) {
          // Reaching here means reading the request body failed, so no operation was attempted.
          response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          Trace.out("Processing request received failed with exception %s : %s",
                                      e.getClass().getName(), e.getMessage());
          result = e.getMessage();
        }
        if (isResponseWriterRequired) {
          try {
            // Unlike the client proxy, a null result still writes an empty string, so every
            // non-405 reply gets a body write.
            response.getWriter().write(result == null ? "" : result);
          } catch (java.io.IOException e) {
            Trace.out("response writer failed with IOException : %s", e.getMessage());
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          }
        }
        ctx.complete();
      }
    });
  }

  /**
   * Concatenates every line of the body with line breaks dropped, so a delimiter split across
   * lines still joins up.
   */
  private String readRequestInput(HttpServletRequest req) throws IOException {
    StringBuilder sb = new StringBuilder();
    BufferedReader br = req.getReader();
    String line;
    while ((line = br.readLine()) != null) {
      sb.append(line);
    }
    return sb.toString();
  }
}
