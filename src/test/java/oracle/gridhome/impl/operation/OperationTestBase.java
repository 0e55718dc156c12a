package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.util.Properties;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.container.GHWebLifeCycleCallBack;
import oracle.gridhome.mbean.GHOperation;
import oracle.ops.mgmt.cluster.Version;

import org.junit.BeforeClass;

/**
 * Starts the server web application's listener (GHWebLifeCycleCallBack) over stand-in settings
 * with role=server written to a fresh folder under target/operation-test, once per test class (the
 * repository and OperationFactory are one per JVM). The tests call the operation MBean that the
 * listener registers on the platform MBean server, through a JMX proxy of its interface, with the
 * params and args strings in the form that the client sends.
 */
public abstract class OperationTestBase
{
    protected static File s_dir;
    protected static GHOperation s_common;
    private static ProgressListener s_listener;
    private static final String USER = System.getProperty("user.name");
    private static final String CLUSTER = "opcluster";

    @BeforeClass
    public static void startServer() throws Exception
    {
        s_dir = new File("target/operation-test/" + System.nanoTime()).getAbsoluteFile();
        s_dir.mkdirs();
        Properties settings = new Properties();
        settings.setProperty("cluster.name", CLUSTER);
        settings.setProperty("role", "server");
        settings.setProperty("nodes", "localhost");
        settings.setProperty("local.node", "localhost");
        settings.setProperty("state.dir", new File(s_dir, "state").getPath());
        settings.setProperty("grid.home", new File(s_dir, "gridhome").getPath());
        settings.setProperty("oracle.base", new File(s_dir, "oraclebase").getPath());
        settings.setProperty("repository.dir", new File(s_dir, "state/repository").getPath());
        settings.setProperty("storage.dir", new File(s_dir, "state/storage").getPath());
        File file = new File(s_dir, "standin.properties");
        try (OutputStream out = new FileOutputStream(file))
        {
            settings.store(out, null);
        }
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
        String who = "[-username=" + USER + ", -clustername=" + CLUSTER + "]";
        return "[-username=" + USER + ", -clustername=" + CLUSTER + ", -lang=en_US, -version="
               + new Version() + ", -authkey=" + s_common.authStart(who, "[]") + "]";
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
        return params().replace("]", ", -rhpctl_cmdline_verb=" + verb + ", -rhpctl_cmdline_noun=" + noun
                                     + ", -ghop_uid=4711, -client_node=localhost, -audit_cli=rhpctl " + verb + " "
                                     + noun + ", -plsnrhost=" + s_listener.getListenerHost() + ", -plsnrport="
                                     + s_listener.getListenerPort() + "]");
    }

    protected static void assertSuccess(String result) throws Exception
    {
        assertTrue(result, new GridHomeActionResult(result).isSuccess());
    }

    /** Asserts that an operation's result is an exception whose text holds the given message. */
    protected static void assertRefused(String message, String result) throws Exception
    {
        GridHomeActionResult r = new GridHomeActionResult(result);
        assertFalse(result, r.isSuccess());
        assertTrue(result, r.getAllOutputs().contains(message));
    }
}
