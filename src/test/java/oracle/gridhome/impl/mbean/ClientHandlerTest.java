package oracle.gridhome.impl.mbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.servlet.http.HttpServletResponse;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.container.GHWebLifeCycleCallBack;
import oracle.gridhome.impl.http.ClientHttpProxy;
import oracle.gridhome.impl.http.ServerHttpProxy;
import oracle.gridhome.impl.operation.ServerCommon;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client's handlers in a started client web application (role=client, in a JVM of its own):
 * ClientMBeanImpl as the server calls it (MBeanServer.invoke) and ClientHttpProxy's POST. The
 * server that the client reaches at its start is a double on this JVM's JMX endpoint (loopback),
 * recording the calls.
 */
public class ClientHandlerTest
{
    private static MBeanServer s_mbs = ManagementFactory.getPlatformMBeanServer();
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static File s_dir;
    private static int s_port;
    private static final List<String> s_calls = Collections.synchronizedList(new ArrayList<String>());

    /** The two server MBean calls that a client makes when it starts. */
    public interface ServerDouble
    {
        String removeAllFromActiveOTGHS(String params);
        String updateGHCinfoGHS(String params);
    }

    @BeforeClass
    public static void start() throws Exception
    {
        s_dir = new File("target/container-test/hclient-" + System.nanoTime()).getAbsoluteFile();
        s_dir.mkdirs();
        try (ServerSocket s = new ServerSocket(0, 0, LOOPBACK))
        {
            s_port = s.getLocalPort();
        }
        String port = String.valueOf(s_port);
        Properties settings = new Properties();
        settings.setProperty("cluster.name", "hcl");
        settings.setProperty("role", "client");
        settings.setProperty("server.cluster", "hsrv");
        settings.setProperty("state.dir", new File(s_dir, "state").getPath());
        settings.setProperty("grid.home", new File(s_dir, "state/gridhome").getPath());
        settings.setProperty("oracle.base", new File(s_dir, "state/oraclebase").getPath());
        settings.setProperty("jmx.port", port);
        File file = new File(s_dir, "standin.properties");
        try (OutputStream out = new FileOutputStream(file))
        {
            settings.store(out, null);
        }
        // The server secret that the client's data from "add client" leaves in the store.
        File creds = new File(s_dir, "state/credentials/gridhome-sites.properties");
        creds.getParentFile().mkdirs();
        Properties store = new Properties();
        store.setProperty("hcl.user", "ghc_hcl");
        store.setProperty("hcl.ghs", "secret");
        try (OutputStream out = new FileOutputStream(creds))
        {
            store.store(out, null);
        }
        System.setProperty("gridhome.standin.settings", file.getPath());

        // The server's JMX endpoint, on loopback, as the server container would offer it.
        String host = LOOPBACK.getHostAddress();
        System.setProperty("java.rmi.server.hostname", host);
        RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, LOOPBACK);
        LocateRegistry.createRegistry(s_port, null, loopback);
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
        JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/jmxrmi"), env, s_mbs)
            .start();
        s_mbs.registerMBean(new StandardMBean(new ServerDouble()
        {
            public String removeAllFromActiveOTGHS(String params)
            {
                s_calls.add("removeAll " + params);
                return GridHomeActionResult.genSuccessOutput(new String[] {});
            }

            public String updateGHCinfoGHS(String params)
            {
                s_calls.add("update " + params);
                return GridHomeActionResult.genSuccessOutput(new String[] {});
            }
        }, ServerDouble.class), new ObjectName("gridhome:type=GHServer,version=19.0.0.0.0"));
        // The server's address as the client reads it ahead of GNS discovery.
        System.setProperty("GRIDHOME_GHS_HOSTNAME", host);
        System.setProperty("GRIDHOME_GHS_PORT", port);
        new GHWebLifeCycleCallBack().contextInitialized(null);
    }

    /** Waits (up to 20 s) for the server double to be called with a call starting with prefix. */
    private static String awaitCall(String prefix) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            synchronized (s_calls)
            {
                for (String call : s_calls)
                {
                    if (call.startsWith(prefix))
                        return call.substring(prefix.length());
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + prefix + "call in " + s_calls);
    }

    @Test
    public void startedClientRegistersItsEndpointAndAnswersTheServerOverJmx() throws Exception
    {
        // The start sent the client's endpoint in a form that the server's parser reads.
        Map<String, String> endpoint = ServerCommon.processParameters(awaitCall("update "));
        assertEquals("hcl", endpoint.get("-clustername"));
        assertEquals(s_port + "|8443", endpoint.get("-ghc_port"));
        assertEquals("hcl", ServerCommon.processParameters(awaitCall("removeAll ")).get("-clustername"));

        // The server runs a command on the client's nodes (no node list: the local node).
        File touched = new File(s_dir, "touched");
        ObjectName client = new ObjectName("gridhome:type=GHClient,version=19.0.0.0.0");
        Object result = s_mbs.invoke(client, "runCommandGHC",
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
