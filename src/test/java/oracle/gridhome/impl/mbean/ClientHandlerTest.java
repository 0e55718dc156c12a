package oracle.gridhome.impl.mbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.Properties;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServletResponse;

import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.container.GHWebLifeCycleCallBack;
import oracle.gridhome.container.GHWebLifeCycleCallBackTest;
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
    private static MBeanServer s_mbs = ManagementFactory.getPlatformMBeanServer();
    private static File s_dir;
    private static ContainerProcess s_server;
    private static GHOperation s_op;
    private static String s_port;

    @BeforeClass
    public static void start() throws Exception
    {
        File server = GHWebLifeCycleCallBackTest.settings("hsrv");
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        String jmx = String.valueOf(ContainerProcess.freePort());
        Properties props = new Properties();
        props.setProperty("jmx.port", jmx);
        try (OutputStream out = new FileOutputStream(new File(server, "standin.properties"), true))
        {
            props.store(out, null);
        }
        s_server = new ContainerProcess(new File(server, "standin.properties"), Integer.parseInt(jmx));
        s_op = s_server.op();
        File data = HandlerTest.addClient(s_op, server, "hcl");

        s_dir = new File("target/container-test/hcl-" + System.nanoTime()).getAbsoluteFile();
        s_dir.mkdirs();
        s_port = String.valueOf(ContainerProcess.freePort());
        Properties settings = new Properties();
        settings.setProperty("cluster.name", "hcl");
        settings.setProperty("role", "client");
        settings.setProperty("server.cluster", "hsrv");
        settings.setProperty("client.data", data.getPath());
        settings.setProperty("state.dir", new File(s_dir, "state").getPath());
        settings.setProperty("grid.home", new File(s_dir, "state/gridhome").getPath());
        settings.setProperty("oracle.base", new File(s_dir, "state/oraclebase").getPath());
        settings.setProperty("jmx.port", s_port);
        File file = new File(s_dir, "standin.properties");
        try (OutputStream out = new FileOutputStream(file))
        {
            settings.store(out, null);
        }
        System.setProperty("gridhome.standin.settings", file.getPath());
        System.setProperty("GRIDHOME_GHS_HOSTNAME", host);
        System.setProperty("GRIDHOME_GHS_PORT", jmx);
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
        String client = ContainerProcess.await(() -> s_op.configClient(HandlerTest.params(s_op, "hsrv"), "[client=hcl]"),
                                               "PRGO-1157 " + s_port);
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
