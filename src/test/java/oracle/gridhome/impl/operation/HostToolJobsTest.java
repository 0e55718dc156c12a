package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SRVCTLUtil;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.stubhost.HostSettings;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.mbean.GHOperation;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs that run host tools, through the operation MBean: verify and discover a client cluster on
 * a node that is in no cluster, from a grid image of the cluster's grid home; upgrade the grid home
 * of a server's own cluster twice (18 to 19 to 21), each time to a working copy of the later home's
 * image, and check that olr.loc and the management database then name that working copy; plan
 * and run a smart move of databases, whose plan the cluster's services decide.
 */
public class HostToolJobsTest extends OperationTestBase
{
    private static final String USER = System.getProperty("user.name");
    private static final String CLUSTER = "opcluster";
    private static String s_rootpw;
    /** The progress listener of the commands, as the command-line client starts one. */
    private static ProgressListener s_listener;

    /** The params of a command on the upgrade test's server (cluster upcl). */
    private static String cmd(GHOperation op, String verb, String noun) throws Exception
    {
        return ContainerProcess.cmd(op, USER, "upcl", s_listener, verb, noun, "");
    }

    /** The root password as the command-line client sends it, encrypted with the key of the settings' server. */
    private static String rootPassword(File settings) throws Exception
    {
        return "superuser_password=" + ContainerProcess.encrypt(settings, "rootpw");
    }

    @BeforeClass
    public static void importGridImage() throws Exception
    {
        // the HA VIP through which the server exports the image to the node
        Files.write(new File(s_dir, "standin.properties").toPath(), Arrays.asList("havips=havip1"),
                    StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        s_rootpw = rootPassword(new File(s_dir, "standin.properties"));
        s_listener = CommonFactory.getInstance().getProgressListener(true);
        s_listener.start();
        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=giimg, path="
            + new File(s_dir, "gridhome") + ", imagetype=ORACLEGISOFTWARE]"));
    }

    /** Verify reports the node of the response file that it verified, and that the verification passed. */
    @Test
    public void verifyClient() throws Exception
    {
        File rsp = new File(s_dir, "newcl.rsp");
        Files.write(rsp.toPath(), Arrays.asList("clusterName=newcl", "scanName=newcl-scan", "clusterNodes=node9:node9-vip"),
                    StandardCharsets.UTF_8);
        String cmd = ContainerProcess.cmd(s_common, USER, CLUSTER, s_listener, "verify", "client", "");
        assertSuccess(s_common.verifyClient(cmd, "[image=giimg, responsefile=" + rsp + ", user=" + USER + ", "
                                            + s_rootpw + "]"));
        // the progress messages, as they reach the listener
        StringBuilder seen = new StringBuilder();
        String messages = ContainerProcess.await(() ->
        {
            for (String m = s_listener.getMsgString(); m != null; m = s_listener.getMsgString())
            {
                seen.append(m).append('\n');
            }
            return seen.toString();
        }, "PRGO-_028");
        assertTrue(messages, messages.contains("PRGO-_027 node9\n") && messages.contains("PRGO-_028"));
    }

    /** Discover writes a response file for the client and nodes given into generatepath. */
    @Test
    public void discoverClient() throws Exception
    {
        File gen = new File(s_dir, "generated");
        gen.mkdirs();
        assertSuccess(s_common.discoverClient(cmd("discover", "client"), "[image=giimg, client=newcl2, clusternodes=node8:node8-vip, "
                                              + "generatepath=" + gen + ", user=" + USER + ", " + s_rootpw + "]"));
        assertTrue(gen.list().length == 1);
        Properties rsp = new Properties();
        try (InputStream in = new FileInputStream(gen.listFiles()[0]))
        {
            rsp.load(in);
        }
        assertEquals("node8:node8-vip newcl2", rsp.getProperty("clusterNodes") + " " + rsp.getProperty("clusterName"));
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
        File file = ContainerProcess.settings(s_dir, "upcl", "server", "home.version=18.0.0.0.0");
        File dir = file.getParentFile();
        // the later releases: the grid home of the test's own cluster (19), then the one that the
        // stand-in host lays down for a cluster at 21 that runs no container
        String[] homes = {new File(s_dir, "gridhome").getPath(), ContainerProcess.standin(
            ContainerProcess.settings(dir, "cl21", "none", "home.version=21.0.0.0.0"), HostSettings::gridHome)};
        ContainerProcess server = new ContainerProcess(file, ContainerProcess.jmxPort(file));
        try
        {
            GHOperation op = server.op();
            String source = new File(dir, "state/gridhome").getPath();
            for (int i = 0; i < homes.length; i++)
            {
                File wc = new File(dir, "wc" + i);
                assertSuccess(op.importIntoImage(cmd(op, "import", "image"), "[image=gi" + i + ", path=" + homes[i]
                                                 + ", imagetype=ORACLEGISOFTWARE]"));
                assertSuccess(op.addWorkingCopy(cmd(op, "add", "workingcopy"), "[workingcopy=giwc" + i + ", image=gi" + i
                                                + ", storagetype=LOCAL, path=" + wc + ", oraclebase="
                                                + new File(dir, "state/oraclebase") + ", softwareonly=true]"));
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
                op = server.restarted();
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

    private static boolean s_dbHomes;

    /** Two working copies (smwc1, smwc2) of the sample database home, added once. */
    private static void addDbWorkingCopies() throws Exception
    {
        if (s_dbHomes)
            return;
        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=smdbimg, path="
            + new File("stubs/homes/db").getAbsolutePath() + ", imagetype=ORACLEDBSOFTWARE]"));
        for (String wc : new String[] {"smwc1", "smwc2"})
            assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=" + wc + ", image=smdbimg, "
                + "storagetype=LOCAL, path=" + new File(s_dir, "wc/" + wc) + ", oraclebase=" + new File(s_dir, "oraclebase") + "]"));
        s_dbHomes = true;
    }

    /** Smart move of a database that runs no service: the plan moves the cluster's node, and the move is done. */
    @Test
    public void smartMoveDatabaseWithoutServices() throws Exception
    {
        addDbWorkingCopies();
        assertSuccess(s_common.addDatabase(cmd("add", "database"), "[workingcopy=smwc1, dbname=smdb, dbtype=SINGLE, node=localhost]"));
        assertSuccess(s_common.moveDatabase(cmd("move", "database"),
                                            "[oldworkingcopy=smwc1, newworkingcopy=smwc2, dbname=smdb, smartmove=true]"));
        assertEquals(new File(s_dir, "wc/smwc2").getPath(), DbState.load("smdb").getProperty("home"));
    }

    /**
     * The smart move plan of databases on a cluster that the helper answers for (as for a cluster
     * that no server manages): each of the nodes m and n runs, on it alone, one service that may
     * run on the other and one that may run on node k, which runs none and is the first hub node.
     * k, running nothing, moves first; m and n each move alone, so each service keeps a node.
     */
    @Test
    public void smartMovePlanOfRemoteCluster() throws Exception
    {
        addDbWorkingCopies();
        String m = "localhost", n = HostSettings.hostAddress(), k = "smnode3";
        setNodes(m + "," + n);
        try
        {
            String[][] dbs = {{"smdbm", m, n}, {"smdbn", n, m}};
            for (String[] db : dbs)
            {
                assertSuccess(s_common.addDatabase(cmd("add", "database"), "[workingcopy=smwc1, dbname=" + db[0]
                                                   + ", dbtype=SINGLE, node=" + db[1] + "]"));
                SRVCTLUtil.main(new String[] {"add", "service", "-db", db[0], "-service", "svc1", "-preferred", db[1] + "," + db[2]});
                SRVCTLUtil.main(new String[] {"add", "service", "-db", db[0], "-service", "svc2", "-preferred", db[1] + "," + k});
                new RHPHELPERUtil(HostSettings.gridHome(), null, USER).startServices(
                    Arrays.asList("ora." + db[0] + ".svc1.svc", "ora." + db[0] + ".svc2.svc"), db[1], false);
            }
            setNodes(k + "," + m + "," + n);
            List<List<String>> plan = new SmartMoveOpImpl(new File(s_dir, "wc/smwc1").getPath(), USER, m,
                new RemoteUserInfo("rootpw"), 50, Arrays.asList("smdbm", "smdbn")).getPlan();
            assertEquals(plan.toString(), 3, plan.size());
            assertEquals(Arrays.asList(k), plan.get(0));
            assertEquals(new HashSet<Object>(Arrays.asList(Arrays.asList(m), Arrays.asList(n))),
                         new HashSet<Object>(plan.subList(1, 3)));
        }
        finally
        {
            setNodes("localhost");
        }
    }
}
