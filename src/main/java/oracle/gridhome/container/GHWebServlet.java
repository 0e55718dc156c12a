package oracle.gridhome.container;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Test web servlet in the GH container web app.
 * 
 *
 */

public class GHWebServlet extends HttpServlet
{
  // The content type of the response
  private static final String s_CONTENT_TYPE = "text/html; charset=UTF-8";
  // The response to send back to the caller.
  private static final String S_RESPONSE
    = "<html><head><title>GHWebServlet</title></head>"
    + "<body><p>The GH servlet has received a GET. This is the reply.</p></body></html>";

  @Override
  public void init(ServletConfig config) throws ServletException
  {
    super.init(config);
  }

  /**
   * Processes the receipt of a HTTP GET.
   * @param   request  Servlet request.
   * @param   response Servlet response.
   * @exception ServletException
   * @exception IOException  Error writing to the response.
   */
  @Override
  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    //Check if the GH installation is ok or not.
    GHWebLifeCycleCallBack.isGHOK();
    
    // Reached only when the GH check above returns without throwing. Otherwise no page is written.
    response.setContentType(s_CONTENT_TYPE);
    OutputStream out = response.getOutputStream();
    // getBytes() uses the platform charset while the header says UTF-8. The page is plain ASCII,
    // so the bytes are the same.
    out.write(S_RESPONSE.getBytes());
    out.flush();
    out.close();
  }
}
