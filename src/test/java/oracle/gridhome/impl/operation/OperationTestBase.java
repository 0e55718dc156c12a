package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.util.Properties;

import javax.management.MBeanServer;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.impl.container.GHController;
import oracle.gridhome.impl.container.GHMBeanCommonImpl;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

import org.junit.BeforeClass;

/**
 * Builds GHOperationCommonImpl as the server container does (GHMBeanCommonImpl.startGHInstance:
 * new GHOperationCommonImpl(this)), over stand-in settings with role=server written to a fresh
 * folder under target/operation-test, once per test class (the repository and OperationFactory
 * are one per JVM). The tests call the entry points that the operation MBean calls, with the
 * params and args strings in the form that the client sends.
 */
public abstract class OperationTestBase
{
    protected static File s_dir;
    protected static GHOperationCommonImpl s_common;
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
        new File(s_dir, "gridhome").mkdirs();
        new File(s_dir, "oraclebase").mkdirs();
        File file = new File(s_dir, "standin.properties");
        try (OutputStream out = new FileOutputStream(file))
        {
            settings.store(out, null);
        }
        System.setProperty("gridhome.standin.settings", file.getPath());
        System.setProperty("derby.stream.error.file", new File(s_dir, "derby.log").getPath());
        Trace.configure(false, false, true, true, new File(s_dir, "trace.log").getPath(), false);
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        s_common = new GHOperationCommonImpl(new GHMBeanCommonImpl(mbs, new GHController(mbs)));
    }

    /**
     * The internal parameters as the client sends them, "[-name=value, -name=value]", with the key
     * that authStart handed out for the user, as the client asks for it before each command.
     */
    protected static String params()
    {
        String who = "[-username=" + USER + ", -clustername=" + CLUSTER + "]";
        return "[-username=" + USER + ", -clustername=" + CLUSTER + ", -version="
               + new Version() + ", -authkey=" + s_common.authStart(who, "[]") + "]";
    }

    /** Asserts that an operation's result is an exception whose text holds the given message. */
    protected static void assertRefused(String message, String result) throws Exception
    {
        GridHomeActionResult r = new GridHomeActionResult(result);
        assertFalse(result, r.isSuccess());
        assertTrue(result, r.getAllOutputs().contains(message));
    }
}
