package oracle.gridhome.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * The server web application's start as the container runs it: GHWebLifeCycleCallBack on the
 * platform MBean server, GHWebServlet's GET, then the stop.
 */
public class GHWebLifeCycleCallBackTest
{
    /**
     * Writes stand-in settings for a server cluster (ContainerProcess.settings) in a new folder
     * target/container-test/name, which is returned, and points this JVM at them.
     */
    public static File settings(String name) throws Exception
    {
        // Made absolute so the settings path put into the system properties names the same file
        // wherever it is read.
        File dir = new File("target/container-test").getAbsoluteFile();
        // Removes the previous run's cluster folder, so the repository and log state start empty
        // each time.
        deleteTree(new File(dir, name));
        File file = ContainerProcess.settings(dir, name, "server");
        // The code under test finds its settings through this property, the same one
        // ContainerProcess passes with -D to its own processes.
        System.setProperty("gridhome.standin.settings", file.getPath());
        // Derby's error log goes beside the settings rather than into the working directory.
        System.setProperty("derby.stream.error.file", new File(file.getParentFile(), "derby.log").getPath());
        // Returns the cluster folder, for example target/container-test/ctrserver, against which
        // the test resolves its state paths.
        return file.getParentFile();
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete fails on a non-empty
     * folder; listFiles gives null for a plain file or a missing path, which ends the recursion.
     */
    private static void deleteTree(File f)
    {
        File[] children = f.listFiles();
        if (children != null)
        {
            for (File c : children)
            {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** GHWebServlet's answer to a GET. */
    private static String get() throws Exception
    {
        // Collects every byte the servlet writes; it is decoded as UTF-8 at the end.
        final ByteArrayOutputStream page = new ByteArrayOutputStream();
        final ServletOutputStream out = new ServletOutputStream()
        {
            public void write(int b)
            {
                page.write(b);
            }

            public boolean isReady()
            {
                return true;
            }

            public void setWriteListener(WriteListener listener)
            {
            }
        };
        // Every response method other than getOutputStream answers null, which Proxy turns into a
        // NullPointerException for any method returning a primitive.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
            HttpServletResponse.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class},
            (proxy, method, args) -> method.getName().equals("getOutputStream") ? out : null);
        new GHWebServlet().doGet(null, response);
        return page.toString("UTF-8");
    }

    @Test
    public void serverStartRegistersItsMBeansAndTheServletAnswers() throws Exception
    {
        File dir = settings("ctrserver");
        try
        {
            get();
            // fail throws an AssertionError, which is not a RuntimeException, so a GET that
            // succeeds too early is not swallowed by the catch below.
            fail("GET before the start");
        }
        catch (RuntimeException expected)
        {
        }

        GHWebLifeCycleCallBack listener = new GHWebLifeCycleCallBack();
        // Null servlet context, as ContainerProcess.main also passes.
        listener.contextInitialized(null);

        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        // The set must match exactly: GHServer once for each of four versions, GHOperation with
        // systemid equal to the cluster name ctrserver, and nothing else under gridhome.
        // ObjectName equality ignores key order.
        Set<ObjectName> expected = new HashSet<ObjectName>();
        for (String name : Arrays.asList("type=GHFactory,version=19.0.0.0.0",
                                         "type=GHOperation,version=19.0.0.0.0,systemid=ctrserver",
                                         "type=GHServer,version=19.0.0.0.0",
                                         "type=GHServer,version=18.0.0.0.0",
                                         "type=GHServer,version=12.2.0.1.0",
                                         "type=GHServer,version=12.1.0.2.0",
                                         "type=GHPeerServer,version=19.0.0.0.0"))
        {
            expected.add(new ObjectName("gridhome:" + name));
        }
        assertEquals(expected, mbs.queryNames(new ObjectName("gridhome:*"), null));
        // The start must have written a non-empty server log and created the repository's
        // service.properties under the state folders the settings name.
        assertTrue(new File(dir, "state/oraclebase/crsdata/localhost/rhp/rhpserver.log").length() > 0);
        assertTrue(new File(dir, "state/repository/service.properties").isFile());
        assertTrue(get().contains("The GH servlet has received a GET."));

        // Only the factory MBean is checked after the stop.
        listener.contextDestroyed(null);
        assertFalse(mbs.isRegistered(new ObjectName("gridhome:type=GHFactory,version=19.0.0.0.0")));
    }
}
