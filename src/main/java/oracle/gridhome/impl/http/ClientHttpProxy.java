/*
 * Serves client-side grid home operations over HTTP POST by reflection. Each request body is read
 * as one string and split on "#DELIMITER#". The first token is the method name and the rest are
 * String arguments. The named method is invoked on the ClientMBeanImpl singleton, but only if
 * ClientMBean declares that name. The work runs on a thread from the async context, and the String
 * result or an error message becomes the response body. When no client instance exists the reply
 * is 405 with no body.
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
import oracle.gridhome.impl.mbean.ClientMBeanImpl;
import oracle.gridhome.mbean.ClientMBean;
import oracle.ops.mgmt.trace.Trace;

@WebServlet(name = "client", value = "/client", asyncSupported = true)
public class ClientHttpProxy extends HttpServlet  {

  public void doPost(final HttpServletRequest request,
                     final HttpServletResponse response)
                         throws ServletException
  {
    // Async mode means the container does not finish the request when doPost returns; the
    // ctx.complete() call at the end of run() is what closes it.
    final AsyncContext ctx = request.startAsync();
    // A timeout of zero or less disables the async timeout, so a slow reflective call is never cut
    // off by the container.
    ctx.setTimeout(-1);

    ctx.start(new Runnable() {

      @Override
      public void run() {
        String[] requestParams = null;
        String result = null;
        ClientMBeanImpl clientGHOp = null;
        boolean isResponseWriterRequired = true;

        try {
          Trace.out("ClientHttpProxy Request Received....");
          String requestInput = readRequestInput(request);
          Trace.out("request  string = " + requestInput);
          requestParams = GHUtils.string2Array(requestInput, "#DELIMITER#");
          clientGHOp = ClientMBeanImpl.getInstance();

          // A null singleton means this process does not host client operations, so the reply is
          // 405 and the body writer is skipped.
          if (clientGHOp == null)  {
            response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
            Trace.out("ClientHTTPProxy call is not allowed on GHS");
            isResponseWriterRequired = false;
          } else {
             try {
                String methodName = requestParams[0];
                // Every argument is a String, so getMethod below matches only overloads whose
                // parameters are all String. Their count comes from the token count, so three
                // tokens look up name(String, String).
                String[] params = new String[requestParams.length - 1];
                System.arraycopy(requestParams, 1, params, 0, (requestParams.length -1));
                Class<?>[] paramTypes = new Class[requestParams.length -1];
                IntStream.range(0, requestParams.length - 1).forEach(i -> paramTypes[i] = String.class);
                // Only the ClientMBean operations (and their String-typed overloads) may be called.
                if (Arrays.stream(ClientMBean.class.getMethods()).noneMatch(m -> m.getName().equals(methodName))) {
                  throw new NoSuchMethodException(methodName);
                }
                // A name that ClientMBean declares but with a different arity also ends in
                // NoSuchMethodException, handled below as a 500.
                Method method = clientGHOp.getClass().getMethod(methodName, paramTypes);
                // A non-String return raises ClassCastException, caught below; a void or null
                // return leaves result null.
                result = (String)method.invoke(clientGHOp, (Object[])params);
                Trace.out("result from " + methodName + " is " + result); 
             } catch (SecurityException
                      | NoSuchMethodException
                      | IllegalAccessException
                      | InvocationTargetException
                      | ClassCastException e) { 
                Trace.out("GHC Reflection call failed with exception %s : %s", e.getClass().getName(), e.getMessage());
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                result = e.getMessage();
             }
          }
        } catch (IOException e) {
          response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          Trace.out("Processing request received failed with IOException : %s",
                                  e.getMessage());
          result = e.getMessage();
        }
        if (isResponseWriterRequired) {
          try {
            // A null result, from a null return or an exception without a message, leaves the body
            // empty, and the status set earlier stands.
            if (result != null) {
              response.getWriter().write(result);
            }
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
   * Lines are appended without their terminators, so a two-line body "a" and "b" is read as "ab".
   */
  private String readRequestInput(HttpServletRequest request) throws IOException {
    StringBuilder sb = new StringBuilder();
    BufferedReader br = request.getReader();
    String line;
    while ((line = br.readLine()) != null) {
      sb.append(line);
    }
    return sb.toString();
  }
}
