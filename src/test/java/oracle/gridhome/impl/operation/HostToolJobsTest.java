package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Properties;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.util.CryptoAlg;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.CryptoUtil;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.mbean.GHOperation;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs that run host tools, through the operation MBean: verify and discover a client cluster on
 * a node that is in no cluster, from a grid image of the cluster's grid home; upgrade the grid home
 * of a server's own cluster (release 18) to a working copy of that image.
 */
public class HostToolJobsTest extends OperationTestBase
{
    private static final String USER = System.getProperty("user.name");
    private static final String CLUSTER = "opcluster";
    private static String s_rootpw;

    /** The params of a command on the upgrade test's server (cluster upcl). */
    private static String cmd(GHOperation op, String verb, String noun) throws Exception
    {
        return cmd(verb, noun).replace("-clustername=" + CLUSTER, "-clustername=upcl").replaceFirst("-authkey=[^,]*",
            "-authkey=" + op.authStart("[-username=" + USER + ", -clustername=upcl]", "[]"));
    }

    /** The root password as the command-line client sends it, encrypted with the key of the settings' server. */
    private static String rootPassword(File settings) throws Exception
    {
        String own = System.getProperty(HostSettings.PROPERTY);
        System.setProperty(HostSettings.PROPERTY, settings.getPath());
        try
        {
            CryptoUtil cu = new CryptoUtil();
            return "superuser_password=" + cu.byte2Hex(cu.encrypt(CryptoAlg.AES,
                GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey(), "rootpw"));
        }
        finally
        {
            System.setProperty(HostSettings.PROPERTY, own);
        }
    }

    /** The operation MBean of the server on the JMX port, once it is there again. */
    private static GHOperation restarted(int port) throws Exception
    {
        JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
        for (int i = 0;; i++)
        {
            Thread.sleep(500);
            try
            {
                MBeanServerConnection mbs = JMXConnectorFactory.connect(url).getMBeanServerConnection();
                for (ObjectName name : mbs.queryNames(new ObjectName("gridhome:type=GHOperation,*"), null))
                {
                    return JMX.newMBeanProxy(mbs, name, GHOperation.class);
                }
            }
            catch (IOException e)
            {
                if (i > 240)
                {
                    throw e;
                }
            }
        }
    }

    @BeforeClass
    public static void importGridImage() throws Exception
    {
        // the HA VIP through which the server exports the image to the node
        Files.write(new File(s_dir, "standin.properties").toPath(), Arrays.asList("havips=havip1"),
                    StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        s_rootpw = rootPassword(new File(s_dir, "standin.properties"));
        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=giimg, path="
            + new File(s_dir, "gridhome") + ", imagetype=ORACLEGISOFTWARE]"));
    }

    @Test
    public void verifyClient() throws Exception
    {
        File rsp = new File(s_dir, "newcl.rsp");
        Files.write(rsp.toPath(), Arrays.asList("clusterName=newcl", "scanName=newcl-scan", "clusterNodes=node9:node9-vip"),
                    StandardCharsets.UTF_8);
        assertSuccess(s_common.verifyClient(cmd("verify", "client"), "[image=giimg, responsefile=" + rsp
                                            + ", user=" + USER + ", " + s_rootpw + "]"));
    }

    @Test
    public void discoverClient() throws Exception
    {
        File gen = new File(s_dir, "generated");
        gen.mkdirs();
        assertSuccess(s_common.discoverClient(cmd("discover", "client"), "[image=giimg, client=newcl2, clusternodes=node8:node8-vip, "
                                              + "generatepath=" + gen + ", user=" + USER + ", " + s_rootpw + "]"));
        assertTrue(gen.list().length == 1);
    }

    /**
     * Upgrade of the server's own cluster (one node, no batches) to grid homes of later releases,
     * twice: the server runs in a JVM of its own, which the upgraded stack restarts; the command, run
     * again, finishes the upgrade. The stack then runs from the working copy, the management
     * database with it, and the next upgrade starts from there.
     */
    @Test(timeout = 300000)
    public void upgradeGridHome() throws Exception
    {
        File dir = new File(s_dir, "upgrade");
        dir.mkdirs();
        int port = ContainerProcess.freePort();
        Properties settings = new Properties();
        settings.setProperty("cluster.name", "upcl");
        settings.setProperty("home.version", "18.0.0.0.0");
        settings.setProperty("state.dir", "state");
        settings.setProperty("grid.home", "gridhome");
        settings.setProperty("oracle.base", "oraclebase");
        settings.setProperty("repository.dir", "state/repository");
        settings.setProperty("storage.dir", "state/storage");
        settings.setProperty("jmx.port", String.valueOf(port));
        settings.setProperty("transfer.port", String.valueOf(ContainerProcess.freePort()));
        File file = new File(dir, "standin.properties");
        try (OutputStream out = new FileOutputStream(file))
        {
            settings.store(out, null);
        }
        // the later releases: the grid home of the test's own cluster (19), then the one that the
        // stand-in host lays down for a cluster at 21 that runs no container
        String[] homes = {new File(s_dir, "gridhome").getPath(), null};
        String own = System.getProperty(HostSettings.PROPERTY);
        System.setProperty(HostSettings.PROPERTY, ContainerProcess.settings(dir, "cl21", "none",
                                                                            "home.version=21.0.0.0.0").getPath());
        try
        {
            homes[1] = HostSettings.gridHome();
        }
        finally
        {
            System.setProperty(HostSettings.PROPERTY, own);
        }
        ContainerProcess server = new ContainerProcess(file, port);
        try
        {
            GHOperation op = server.op();
            String source = new File(dir, "gridhome").getPath();
            for (int i = 0; i < homes.length; i++)
            {
                File wc = new File(dir, "wc" + i);
                assertSuccess(op.importIntoImage(cmd(op, "import", "image"), "[image=gi" + i + ", path=" + homes[i]
                                                 + ", imagetype=ORACLEGISOFTWARE]"));
                assertSuccess(op.addWorkingCopy(cmd(op, "add", "workingcopy"), "[workingcopy=giwc" + i + ", image=gi" + i
                                                + ", storagetype=LOCAL, path=" + wc + ", oraclebase="
                                                + new File(dir, "oraclebase") + ", softwareonly=true]"));
                String args = "[sourcehome_path=" + source + ", destworkingcopy=giwc" + i + ", " + rootPassword(file) + "]";
                try
                {
                    op.upgradeGIHome(cmd(op, "upgrade", "gihome"), args);
                    fail("the server was not restarted");
                }
                catch (Exception e)
                {
                    // the upgraded stack restarted the server during the call
                }
                op = restarted(port);
                assertSuccess(op.upgradeGIHome(cmd(op, "upgrade", "gihome"), args));
                // the stack runs from the working copy, the management database with it
                source = wc.getPath();
                assertEquals(Arrays.asList("crs_home=" + source),
                             Files.readAllLines(new File(dir, "state/olr.loc").toPath()));
                Properties mgmtdb = new Properties();
                try (InputStream in = new FileInputStream(new File(dir, "state/databases/_mgmtdb.properties")))
                {
                    mgmtdb.load(in);
                }
                assertEquals(source + " localhost", mgmtdb.getProperty("home") + " " + mgmtdb.getProperty("running"));
            }
        }
        finally
        {
            // ends the restarted server too
            server.stop();
        }
    }
}
