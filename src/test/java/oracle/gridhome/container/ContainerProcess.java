package oracle.gridhome.container;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.cluster.common.ProgressListener;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.CryptoAlg;
import oracle.cluster.util.CryptoUtil;
import oracle.gridhome.mbean.GHOperation;

/**
 * A container of this program in a JVM of its own, as the README starts one: the web
 * application's listener over the settings file given, with the JVM's JMX agent on a free
 * loopback port, until its standard input closes. Other clusters (a server, a client, a peer
 * server) run so beside the test's own. A container that its stack restarts (the process ends and
 * its command line starts again on the same standard input) runs on until stop().
 */
public class ContainerProcess
{
    private final Process m_process;
    private final JMXConnector m_conn;
    private final GHOperation m_op;
    private final int m_port;
    private final File m_settings;
    /** A writer of the container's standard input that outlives the first process, and that pipe. */
    private final OutputStream m_stdin;
    private final String m_pipe;

    /** The container: the web application's listener, until standard input closes. */
    public static void main(String[] args) throws Exception
    {
        new GHWebLifeCycleCallBack().contextInitialized(null);
        while (System.in.read() >= 0)
        {
        }
        System.exit(0);
    }

    /** A free port on loopback. */
    public static int freePort() throws IOException
    {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
        {
            return s.getLocalPort();
        }
    }

    /**
     * Writes the settings of a cluster in dir/cluster/standin.properties: its name and role, its
     * state, grid home, Oracle base, repository and storage under state/, free JMX and transfer
     * ports, and the "name=value" settings given.
     */
    public static File settings(File dir, String cluster, String role, String... more) throws IOException
    {
        Properties p = new Properties();
        p.setProperty("cluster.name", cluster);
        p.setProperty("role", role);
        p.setProperty("state.dir", "state");
        p.setProperty("grid.home", "state/gridhome");
        p.setProperty("oracle.base", "state/oraclebase");
        p.setProperty("repository.dir", "state/repository");
        p.setProperty("storage.dir", "state/storage");
        p.setProperty("jmx.port", String.valueOf(freePort()));
        p.setProperty("transfer.port", String.valueOf(freePort()));
        for (String kv : more)
        {
            p.setProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        File file = new File(dir, cluster + "/standin.properties");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            p.store(out, null);
        }
        return file;
    }

    /** The JMX port of the settings. */
    public static int jmxPort(File settings) throws IOException
    {
        return Integer.parseInt(setting(settings, "jmx.port"));
    }

    private static String setting(File settings, String key) throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(settings))
        {
            p.load(in);
        }
        return p.getProperty(key);
    }

    /** The params of user@cluster, with the key that op's authStart hands out. */
    public static String params(GHOperation op, String user, String cluster) throws Exception
    {
        String who = "-username=" + user + ", -clustername=" + cluster;
        return "[" + who + ", -lang=en_US, -version=19.0.0.0.0, -authkey=" + op.authStart("[" + who + "]", "[]") + "]";
    }

    /**
     * The params of a command of user@cluster as the command-line client sends them to op: the key
     * that op's authStart hands out, the verb and noun, the command line, an operation id, the
     * client node, the address of listener (null: none) and more (", -name=value"...).
     */
    public static String cmd(GHOperation op, String user, String cluster, ProgressListener listener, String verb,
                             String noun, String more) throws Exception
    {
        return params(op, user, cluster).replace("]", ", -rhpctl_cmdline_verb=" + verb + ", -rhpctl_cmdline_noun="
               + noun + ", -audit_cli=rhpctl " + verb + " " + noun + ", -ghop_uid=4711, -client_node=localhost"
               + (listener == null ? "" : ", -plsnrhost=" + listener.getListenerHost() + ", -plsnrport="
               + listener.getListenerPort()) + more + "]");
    }

    /** "add client" of client by user on op, the server of cluster server; the client data goes to data. */
    public static File addClient(GHOperation op, String user, String server, String client, File data) throws Exception
    {
        assertSuccess(op.addClient(cmd(op, user, server, null, "add", "client", ", -clientcred_version=19.0.0.0.0,"
                                       + " -credfile_temp=" + data), "[client=" + client + "]"));
        return data;
    }

    /** The answer of call, asked of the stand-ins over the settings file given (in this JVM). */
    public static <T> T standin(File settings, Callable<T> call) throws Exception
    {
        String own = System.getProperty(HostSettings.PROPERTY);
        System.setProperty(HostSettings.PROPERTY, settings.getPath());
        try
        {
            return call.call();
        }
        finally
        {
            if (own == null)
                System.clearProperty(HostSettings.PROPERTY);
            else
                System.setProperty(HostSettings.PROPERTY, own);
        }
    }

    /** text encrypted with the key of the server of settings, as the command-line client sends a password. */
    public static String encrypt(File settings, String text) throws Exception
    {
        CryptoUtil cu = new CryptoUtil();
        return cu.byte2Hex(cu.encrypt(CryptoAlg.AES, standin(settings, () -> GridHomeFactory.getInstance()
            .getGridHomeServer().getEncryptKey()), text));
    }

    /**
     * A server cluster in a container of its own: its settings in dir/cluster (settings(), with the
     * "name=value" settings given) and the container over them, with the "-Dname=value" system
     * properties given.
     */
    public static ContainerProcess server(File dir, String cluster, String... more) throws Exception
    {
        File file = settings(dir, cluster, "server", Arrays.stream(more).filter(m -> !m.startsWith("-D"))
                                                           .toArray(String[]::new));
        return new ContainerProcess(file, jmxPort(file), Arrays.stream(more).filter(m -> m.startsWith("-D"))
                                                                .toArray(String[]::new));
    }

    /**
     * A client cluster of server, as the README starts one: "add client" of the server's owner
     * writes its client data in dir; its settings in dir/cluster name the server and that data,
     * with the "name=value" settings given; its container reaches the server at
     * GRIDHOME_GHS_HOSTNAME:GRIDHOME_GHS_PORT, and its start sends its endpoint to the server
     * (awaited up to 20 s).
     */
    public static ContainerProcess client(ContainerProcess server, File dir, String cluster, String... more)
        throws Exception
    {
        String user = System.getProperty("user.name");
        String srv = setting(server.m_settings, "cluster.name");
        File data = addClient(server.op(), user, srv, cluster, new File(dir, cluster + ".xml"));
        File file = settings(dir, cluster, "client", Stream.concat(Stream.of("server.cluster=" + srv, "client.data="
            + data), Arrays.stream(more)).toArray(String[]::new));
        ContainerProcess client = new ContainerProcess(file, jmxPort(file), "-DGRIDHOME_GHS_HOSTNAME=127.0.0.1",
                                                       "-DGRIDHOME_GHS_PORT=" + server.port());
        String config = await(() -> server.op().configClient(cmd(server.op(), user, srv, null, "config", "client", ""),
                                                             "[client=" + cluster + "]"), "PRGO-1157 " + client.port());
        assertTrue(config, config.contains("PRGO-1157 " + client.port()));
        return client;
    }

    /**
     * Starts the container over the settings file on JMX port port (the settings' "jmx.port"),
     * with the system properties ("-Dname=value") given, and waits for its operation MBean. Its
     * output goes to out.txt beside the settings.
     */
    public ContainerProcess(File settings, int port, String... properties) throws Exception
    {
        File dir = settings.getParentFile();
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-Dcom.sun.management.jmxremote.port=" + port, "-Dcom.sun.management.jmxremote.host=127.0.0.1",
            "-Dcom.sun.management.jmxremote.authenticate=false", "-Dcom.sun.management.jmxremote.ssl=false",
            "-Djava.rmi.server.hostname=127.0.0.1", "-Dgridhome.standin.settings=" + settings,
            "-Dderby.stream.error.file=" + new File(dir, "derby.log"));
        pb.command().addAll(java.util.Arrays.asList(properties));
        pb.command().add(ContainerProcess.class.getName());
        m_process = pb.redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        m_port = port;
        m_settings = settings;
        m_conn = connect(port, m_process, new File(dir, "out.txt"));
        m_op = operation(m_conn.getMBeanServerConnection());
        String pid = ManagementFactory.newPlatformMXBeanProxy(m_conn.getMBeanServerConnection(),
            ManagementFactory.RUNTIME_MXBEAN_NAME, RuntimeMXBean.class).getName().split("@")[0];
        m_pipe = Files.readSymbolicLink(new File("/proc/" + pid + "/fd/0").toPath()).toString();
        m_stdin = new FileOutputStream("/proc/" + pid + "/fd/0");
    }

    /**
     * A connection to the JMX agent on port once the operation MBean is there, tried every 200 ms
     * for up to 120 s while process (null: any) runs; out names the container's output.
     */
    private static JMXConnector connect(int port, Process process, File out) throws Exception
    {
        JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
        JMXConnector conn = null;
        for (int i = 0;; i++)
        {
            Thread.sleep(200);
            try
            {
                conn = (conn != null) ? conn : JMXConnectorFactory.connect(url);
                if (operation(conn.getMBeanServerConnection()) != null)
                {
                    return conn;
                }
            }
            catch (IOException e)
            {
                if (i >= 600 || (process != null && !process.isAlive()))
                {
                    throw new IOException("no container started, see " + out, e);
                }
            }
        }
    }

    /** The operation MBean of mbs, null while there is none. */
    private static GHOperation operation(MBeanServerConnection mbs) throws Exception
    {
        for (ObjectName name : mbs.queryNames(new ObjectName("gridhome:type=GHOperation,*"), null))
        {
            return JMX.newMBeanProxy(mbs, name, GHOperation.class);
        }
        return null;
    }

    /** The operation MBean of the container once its stack has restarted it and it answers again. */
    public GHOperation restarted() throws Exception
    {
        return operation(connect(m_port, null, new File(m_settings.getParentFile(), "out.txt")).getMBeanServerConnection());
    }

    /**
     * The answer of query once it holds text, asked every 100 ms for up to 20 s (a client's start
     * sends its endpoint to the server on a thread of its own); the last answer when it never does.
     */
    public static String await(Callable<String> query, String text) throws Exception
    {
        String answer = query.call();
        for (int i = 0; i < 200 && !answer.contains(text); i++)
        {
            Thread.sleep(100);
            answer = query.call();
        }
        return answer;
    }

    /** The outputs of an operation's result, which must be a success. */
    public static List<String> assertSuccess(String result) throws Exception
    {
        GridHomeActionResult r = new GridHomeActionResult(result);
        assertTrue(result, r.isSuccess());
        return Arrays.asList(r.getOutput());
    }

    /** Stops the containers given, in their order, but for those that never started (null). */
    public static void stopAll(ContainerProcess... containers) throws Exception
    {
        for (ContainerProcess c : containers)
        {
            if (c != null)
                c.stop();
        }
    }

    /** The container's operation MBean. */
    public GHOperation op()
    {
        return m_op;
    }

    /** The container's MBean server. */
    public MBeanServerConnection mbs() throws IOException
    {
        return m_conn.getMBeanServerConnection();
    }

    public int port()
    {
        return m_port;
    }

    /** Closes the container's standard input and waits for the end of each process that reads it. */
    public void stop() throws Exception
    {
        try
        {
            m_conn.close();
        }
        catch (IOException e)
        {
            // the container it reached was restarted
        }
        m_process.getOutputStream().close();
        m_stdin.close();
        m_process.waitFor();
        for (int i = 0; i < 600 && reading(); i++)
        {
            Thread.sleep(100);
        }
    }

    /** Whether a process reads the container's standard input still. */
    private boolean reading()
    {
        for (File p : new File("/proc").listFiles((d, n) -> n.matches("\\d+")))
        {
            try
            {
                if (m_pipe.equals(Files.readSymbolicLink(new File(p, "fd/0").toPath()).toString()))
                {
                    return true;
                }
            }
            catch (IOException e)
            {
                // gone, or not ours
            }
        }
        return false;
    }
}
