/*
 * Starts the server web application for cluster hserver in this JVM and reaches its handlers as
 * callers do: the GHServer MBean by object name through MBeanServer.invoke, and ServerHttpProxy
 * through a POST that post builds from dynamic proxies. The operation MBean, found by a name
 * query, only adds the client that a POST then reads. All tests share the one started server, so
 * clients and active-operation entries added by one test stay for the others. ClientHandlerTest
 * reuses post for the client's proxy.
 */
package oracle.gridhome.impl.mbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.AsyncContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.container.GHWebLifeCycleCallBack;
import oracle.gridhome.container.GHWebLifeCycleCallBackTest;
import oracle.gridhome.impl.http.ServerHttpProxy;
import oracle.gridhome.mbean.GHOperation;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's handlers as their callers reach them, on a started server web application: the
 * server MBean (called by client clusters) through MBeanServer.invoke (the peer server MBean is
 * reached by a peer's registration in PeerServerJobsTest), and ServerHttpProxy's POST ("method#DELIMITER#arg#DELIMITER#arg", as ServerProxy sends it).
 * Clients are added and looked at through the operation MBean.
 */
public class HandlerTest
{
    private static final String USER = System.getProperty("user.name");
    /**
     * Key properties only; invoke prefixes the "gridhome:" domain.
     */
    private static final String SERVER = "type=GHServer,version=19.0.0.0.0";
    private static MBeanServer s_mbs = ManagementFactory.getPlatformMBeanServer();
    /**
     * The folder that settings returned, where added clients' data files are written.
     */
    private static File s_dir;
    private static GHOperation s_op;

    @BeforeClass
    public static void start() throws Exception
    {
        s_dir = GHWebLifeCycleCallBackTest.settings("hserver");
        new GHWebLifeCycleCallBack().contextInitialized(null);
        // Takes the first GHOperation name the query yields; one server is started here.
        s_op = JMX.newMBeanProxy(s_mbs, s_mbs.queryNames(new ObjectName("gridhome:type=GHOperation,*"), null)
                                             .iterator().next(), GHOperation.class);
    }

    private static String invoke(String name, String op, String... args) throws Exception
    {
        // Every handler operation takes only Strings, so the signature is "java.lang.String" once
        // per argument, in order.
        String[] sig = new String[args.length];
        Arrays.fill(sig, "java.lang.String");
        return (String) s_mbs.invoke(new ObjectName("gridhome:" + name), op, args, sig);
    }

    @Test
    public void serverMBeanRefusesAnUnknownClientAndAnswersAnEarlierVersionName() throws Exception
    {
        // The endpoint of a cluster that is no client, as a client sends it at its start
        // (GHOperationCommonImpl, RegisterEndPoint).
        String ghc = "[-username=" + USER + ", -clustername=nosuch, -version=19.0.0.0.0"
                     + ", -ghc_host=localhost|127.0.0.1, -ghc_port=8896|8894, -subnet=127.0.0.0]";
        // A cluster that is no client gives an EXCEPTION status and PRGO-1074 naming it, not a
        // success.
        assertEquals("<STATUS>EXCEPTION</STATUS><OUTPUT>PRGO-1074 : nosuch</OUTPUT>",
                     invoke(SERVER, "updateGHCinfoGHS", ghc));
        // An earlier-version name reaches the same server MBean.
        String role = invoke("type=GHServer,version=12.2.0.1.0", "configRoleGHS",
                             "[-username=" + USER + ", -clustername=hserver]", "[role=GH_CA]");
        // startsWith because further outputs follow the role name.
        assertTrue(role, role.startsWith("<STATUS>SUCCESS</STATUS><OUTPUT>PRGO-1009 GH_CA</OUTPUT>"));
    }

    @Test
    public void activeOperationTableRefusesOnlyAnOperationOnAnEntityInUse() throws Exception
    {
        // Ends with the verb key, so each params string appends a verb and then ",
        // -rhpctl_cmdline_noun=...".
        String user = "-username=" + USER + ", -clustername=hserver, -rhpctl_cmdline_verb=";
        String addWorkingcopy = "[" + user + "add, -rhpctl_cmdline_noun=workingcopy]";
        // Leaves database db1 and working copy xwc1 in the active operation table for the rest of
        // the test.
        invoke(SERVER, "insertIntoActiveOTGHS", "[" + user + "add, -rhpctl_cmdline_noun=database]",
               "[dbname=db1, workingcopy=xwc1]");
        // wc1 is no working copy in use, though xwc1 ends with it.
        String answer = invoke(SERVER, "insertIntoActiveOTGHS", addWorkingcopy, "[workingcopy=wc1]");
        // Success shows entries are matched by whole name: wc1 is refused only if wc1 itself is in
        // use.
        assertTrue(answer, answer.startsWith("<STATUS>SUCCESS</STATUS>"));
        // Ending a move database, which added nothing, releases no other operation's working copy.
        invoke(SERVER, "insertIntoActiveOTGHS", addWorkingcopy, "[workingcopy=wc2]");
        invoke(SERVER, "removeFromActiveOTGHS", "[" + user + "move, -rhpctl_cmdline_noun=database]",
               "[dbname=db9, newworkingcopy=wc2]");
        answer = invoke(SERVER, "insertIntoActiveOTGHS", addWorkingcopy, "[workingcopy=wc2]");
        // wc2 was inserted at 254 and the move's removal did not drop it, so this second insert is
        // refused.
        assertTrue(answer, answer.startsWith("<STATUS>EXCEPTION</STATUS><OUTPUT>PRGO-1494 : wc2"));
    }

    /**
     * A servlet's answer to a POST of body, as a container hands it over (service with method
     * POST, the async context running its task at once), with the status it set ("0": none).
     */
    static String[] post(HttpServlet servlet, String body) throws Exception
    {
        final StringWriter page = new StringWriter();
        // One-element arrays let the lambdas set values; status stays 0 when the servlet never
        // calls setStatus.
        final int[] status = {0};
        final boolean[] completed = {false};
        final HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
            HttpServletResponse.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class},
            (proxy, method, args) -> {
                // Each getWriter call gets a new autoflushing writer onto the same page, so all
                // writes land in one string.
                if (method.getName().equals("getWriter"))
                    return new PrintWriter(page, true);
                if (method.getName().equals("setStatus"))
                    status[0] = (Integer) args[0];
                // Every other method returns null; a servlet call to one with a primitive return
                // type would throw NullPointerException from the proxy.
                return null;
            });
        final AsyncContext ctx = (AsyncContext) Proxy.newProxyInstance(
            AsyncContext.class.getClassLoader(), new Class<?>[] {AsyncContext.class},
            (proxy, method, args) -> {
                // The task runs at once on the calling thread, so the page and status are final
                // when service returns.
                if (method.getName().equals("start"))
                    ((Runnable) args[0]).run();
                if (method.getName().equals("complete"))
                    completed[0] = true;
                return null;
            });
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
            HttpServletRequest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
            (proxy, method, args) -> {
                // HttpServlet.service dispatches on this name, so POST routes the call to doPost.
                if (method.getName().equals("getMethod"))
                    return "POST";
                if (method.getName().equals("startAsync"))
                    return ctx;
                // Each getReader call reads the body again from its start.
                if (method.getName().equals("getReader"))
                    return new BufferedReader(new StringReader(body));
                return null;
            });
        servlet.service(request, response);
        // The servlet must end the async context, or a container would leave the request open.
        assertTrue(completed[0]);
        // Element 0 is the page text, element 1 the status as a string.
        return new String[] {page.toString(), String.valueOf(status[0])};
    }

    @Test
    public void serverHttpProxyCallsTheServerMBeanMethodNamedInThePost() throws Exception
    {
        // Adds hclient2 first, so configClientGHS has a client to report.
        ContainerProcess.addClient(s_op, USER, "hserver", "hclient2", new File(s_dir, "hclient2.xml"));
        String[] answer = post(new ServerHttpProxy(), "configClientGHS#DELIMITER#[-username=" + USER
                               + ", -clustername=hserver]#DELIMITER#[client=hclient2]");
        assertEquals("0", answer[1]);
        GridHomeActionResult result = new GridHomeActionResult(answer[0]);
        assertTrue(answer[0], result.isSuccess());
        assertTrue(answer[0], result.getAllOutputs().contains("hclient2"));

        // An unknown method name sets status 500 and writes no STATUS markup.
        answer = post(new ServerHttpProxy(), "noSuchMethodGHS#DELIMITER#[]");
        assertEquals(String.valueOf(HttpServletResponse.SC_INTERNAL_SERVER_ERROR), answer[1]);
        assertFalse(answer[0].contains("<STATUS>"));
    }
}
