package oracle.gridhome.impl.mbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServletResponse;

import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.container.GHWebLifeCycleCallBack;
import oracle.gridhome.impl.http.ClientHttpProxy;
import oracle.gridhome.impl.http.ServerHttpProxy;
import oracle.gridhome.mbean.GHOperation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client's handlers in a started client web application (role=client): ClientMBeanImpl as
 * the server calls it (MBeanServer.invoke) and ClientHttpProxy's POST. As the README starts them,
 * the server is a server web application in a JVM of its own, with the JVM's JMX agent on a free
 * loopback port; the client is added there with "add client", whose client data file is the
 * client's "client.data", and reaches the server at GRIDHOME_GHS_HOSTNAME:GRIDHOME_GHS_PORT.
 */
public class ClientHandlerTest
{
    private static final String USER = System.getProperty("user.name");
    private static MBeanServer s_mbs = ManagementFactory.getPlatformMBeanServer();
    private static File s_dir;
    private static ContainerProcess s_server;
    private static GHOperation s_op;
    private static String s_port;

    @BeforeClass
    public static void start() throws Exception
    {
        File dir = new File("target/container-test/hcl-" + System.nanoTime()).getAbsoluteFile();
        s_server = ContainerProcess.server(dir, "hsrv");
        s_op = s_server.op();
        File data = ContainerProcess.addClient(s_op, USER, "hsrv", "hcl", new File(dir, "hcl.xml"));
        File file = ContainerProcess.settings(dir, "hcl", "client", "server.cluster=hsrv", "client.data=" + data);
        s_dir = file.getParentFile();
        s_port = String.valueOf(ContainerProcess.jmxPort(file));
        System.setProperty("gridhome.standin.settings", file.getPath());
        System.setProperty("GRIDHOME_GHS_HOSTNAME", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("GRIDHOME_GHS_PORT", String.valueOf(s_server.port()));
        new GHWebLifeCycleCallBack().contextInitialized(null);
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        s_server.stop();
    }

    @Test
    public void startedClientRegistersItsEndpointAndAnswersTheServerOverJmx() throws Exception
    {
        // The start sent the client's endpoint to the server (up to 20 s).
        String client = ContainerProcess.await(() -> s_op.configClient(ContainerProcess.params(s_op, USER, "hsrv"),
                                                                       "[client=hcl]"), "PRGO-1157 " + s_port);
        assertTrue(client, client.contains("<OUTPUT>PRGO-1156 localhost</OUTPUT><OUTPUT>PRGO-1157 " + s_port
                                           + "</OUTPUT>"));

        // The server runs a command on the client's nodes (no node list: the local node).
        File touched = new File(s_dir, "touched");
        ObjectName ghc = new ObjectName("gridhome:type=GHClient,version=19.0.0.0.0");
        Object result = s_mbs.invoke(ghc, "runCommandGHC",
            new Object[] {"[-username=" + System.getProperty("user.name") + ", -clustername=hsrv]", "[]",
                          "/bin/touch", touched.getPath(), ""},
            new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
                          "java.lang.String"});
        assertEquals("<STATUS>SUCCESS</STATUS>", result);
        assertTrue(touched.isFile());
    }

    @Test
    public void clientHttpProxyCallsTheClientMBeanMethodNamedInThePost() throws Exception
    {
        String[] answer = HandlerTest.post(new ClientHttpProxy(), "fetchActiveOperationTableGHC");
        assertEquals("0", answer[1]);
        assertEquals("<STATUS>SUCCESS</STATUS><RETVAL>activeOperationTable={}</RETVAL>", answer[0]);

        // The server's proxy has no server MBean to call on a client.
        answer = HandlerTest.post(new ServerHttpProxy(), "configRoleGHS#DELIMITER#[]#DELIMITER#[]");
        assertEquals(String.valueOf(HttpServletResponse.SC_METHOD_NOT_ALLOWED), answer[1]);
        assertEquals("", answer[0]);
    }
}
