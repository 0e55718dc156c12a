package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Properties;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.container.GHWebLifeCycleCallBack;
import oracle.gridhome.mbean.GHOperation;

import org.junit.BeforeClass;

/**
 * Starts the server web application's listener (GHWebLifeCycleCallBack) over stand-in settings
 * with role=server (ContainerProcess.settings) written to a fresh folder s_dir under
 * target/operation-test, with the grid home and Oracle base in it, once per test class (the
 * repository and OperationFactory are one per JVM). The tests call the operation MBean that the
 * listener registers on the platform MBean server, through a JMX proxy of its interface, with the
 * params and args strings in the form that the client sends.
 */
public abstract class OperationTestBase
{
    protected static File s_dir;
    protected static GHOperation s_common;
    private static ProgressListener s_listener;
    protected static final String USER = System.getProperty("user.name");
    private static final String CLUSTER = "opcluster";

    @BeforeClass
    public static void startServer() throws Exception
    {
        s_dir = new File("target/operation-test/" + System.nanoTime()).getAbsoluteFile();
        // jmx.port stays the README server's 8896, which "config server" reports (ClientServerJobsTest)
        File file = ContainerProcess.settings(s_dir.getParentFile(), s_dir.getName(), "server", "cluster.name=" + CLUSTER,
                                              "grid.home=gridhome", "oracle.base=oraclebase", "jmx.port=8896");
        System.setProperty("gridhome.standin.settings", file.getPath());
        System.setProperty("derby.stream.error.file", new File(s_dir, "derby.log").getPath());
        new GHWebLifeCycleCallBack().contextInitialized(null);
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName op = mbs.queryNames(new ObjectName("gridhome:type=GHOperation,*"), null).iterator().next();
        s_common = JMX.newMBeanProxy(mbs, op, GHOperation.class);
    }

    /**
     * The internal parameters as the client sends them, "[-name=value, -name=value]", with the key
     * that authStart handed out for the user, as the client asks for it before each command.
     */
    protected static String params() throws Exception
    {
        return ContainerProcess.params(s_common, USER, CLUSTER);
    }

    /**
     * The params of a command as the command-line client sends them: the verb and noun, the
     * command line, an operation id, the client node and the client's progress listener.
     */
    protected static String cmd(String verb, String noun) throws Exception
    {
        if (s_listener == null)
        {
            s_listener = CommonFactory.getInstance().getProgressListener(true);
            s_listener.start();
        }
        return ContainerProcess.cmd(s_common, USER, CLUSTER, s_listener, verb, noun, "");
    }

    /** The outputs of an operation's result, which must be a success. */
    protected static List<String> assertSuccess(String result) throws Exception
    {
        return ContainerProcess.assertSuccess(result);
    }

    /** Sets the nodes of the cluster (the stand-ins read their settings anew on each call). */
    protected static void setNodes(String nodes) throws Exception
    {
        File settings = new File(System.getProperty("gridhome.standin.settings"));
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(settings))
        {
            p.load(in);
        }
        p.setProperty("nodes", nodes);
        try (OutputStream out = new FileOutputStream(settings))
        {
            p.store(out, null);
        }
    }

    /** Asserts that an operation's result is an exception whose text holds the given message. */
    protected static void assertRefused(String message, String result) throws Exception
    {
        GridHomeActionResult r = new GridHomeActionResult(result);
        assertFalse(result, r.isSuccess());
        assertTrue(result, r.getAllOutputs().contains(message));
    }
}
