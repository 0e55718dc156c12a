package oracle.gridhome.impl.operation;

import static oracle.gridhome.container.ContainerProcess.assertSuccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.mbean.GHOperation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs of the server for a client cluster, run to their result between two containers of this
 * program, each in a JVM of its own as the README starts them: the server (cluster srv) and a
 * client (cluster cl) added there with "add client", whose client data file its settings name and
 * which reaches the server at GRIDHOME_GHS_HOSTNAME:GRIDHOME_GHS_PORT. The test calls the
 * server's operation MBean; the work lands on the client's state.
 */
public class ClientClusterJobsTest
{
    private static final String USER = System.getProperty("user.name");
    private static File s_dir;
    private static ContainerProcess s_server;
    private static ContainerProcess s_client;
    private static GHOperation s_op;

    @BeforeClass
    public static void start() throws Exception
    {
        s_dir = new File("target/operation-test/clients-" + System.nanoTime()).getAbsoluteFile();
        // the restore of a node sends the server's boot area and the collection, 17 files, to the
        // client at once, each through a transfer port of the server; it works in the server's
        // temporary folder on the node
        int ports = ContainerProcess.freePort();
        File tmp = new File(s_dir, "tmp");
        tmp.mkdirs();
        s_server = ContainerProcess.server(s_dir, "srv", "transfer.port.range=" + ports + "-" + (ports + 29),
                                           "-Djava.io.tmpdir=" + tmp);
        s_op = s_server.op();
        hosts("127.0.0.1 localhost\n");
        s_client = ContainerProcess.client(s_server, s_dir, "cl", "osconfig.root=osfiles", "nodes=localhost,127.0.0.1");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ContainerProcess.stopAll(s_client, s_server);
    }

    /** The server owner's params of a command, as the command-line client sends them. */
    private static String cmd(String verb, String noun) throws Exception
    {
        return ContainerProcess.cmd(s_op, USER, "srv", null, verb, noun, "");
    }

    /** The client node's /etc/hosts, under the client's "osconfig.root". */
    private static void hosts(String text) throws Exception
    {
        File hosts = new File(s_dir, "cl/osfiles/etc/hosts");
        hosts.getParentFile().mkdirs();
        Files.write(hosts.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * OS configuration of the client: two collections (the client archives its node's files and
     * sends them to the server's store), a query, and a compare that shows the line the client's
     * hosts file gained.
     */
    @Test
    public void osconfigCollectQueryCompare() throws Exception
    {
        assertSuccess(s_op.enableOsConfig(cmd("enable", "osconfig"), "[client=cl]"));
        assertTrue(assertSuccess(s_op.collectOsConfig(cmd("collect", "osconfig"), "[client=cl]"))
                   .contains("PRGO-1852 1 cl"));
        hosts("127.0.0.1 localhost\n127.0.0.2 other\n");
        assertTrue(assertSuccess(s_op.collectOsConfig(cmd("collect", "osconfig"), "[client=cl]"))
                   .contains("PRGO-1852 2 cl"));
        List<String> query = assertSuccess(s_op.queryOsConfig(cmd("query", "osconfig"), "[client=cl]"));
        // the nodes of the collection, in the order of its archive
        assertTrue(query.toString(), query.contains("PRGO-2076 localhost,127.0.0.1")
                                     || query.contains("PRGO-2076 127.0.0.1,localhost"));
        List<String> diff = assertSuccess(s_op.compareOsConfig(cmd("compare", "osconfig"),
            "[client=cl, node=localhost, osc_compare_id1=1, osc_compare_id2=2]"));
        assertTrue(diff.toString(), diff.contains("PRGO-1842 1 2") && diff.contains("PRGO-1848 2 127.0.0.2 other"));
    }

    /**
     * Recover the client's second node from the client's last collection: the node's OS files
     * are restored as collected.
     */
    @Test
    public void recoverNode() throws Exception
    {
        s_op.enableOsConfig(cmd("enable", "osconfig"), "[client=cl, force=true]");
        assertSuccess(s_op.collectOsConfig(cmd("collect", "osconfig"), "[client=cl]"));
        String collected = new String(Files.readAllBytes(new File(s_dir, "cl/osfiles/etc/hosts").toPath()));
        hosts("127.0.0.9 lost\n");
        assertSuccess(s_op.recoverNode(cmd("recover", "node"), "[client=cl, node=127.0.0.1]"));
        assertEquals(collected, new String(Files.readAllBytes(new File(s_dir, "cl/osfiles/etc/hosts").toPath())));
    }

    /**
     * Export the credentials of the server's clients to a wallet; import them on a second server
     * whose credential store is new (as when the server moves to another cluster). Importing them
     * where the client's credentials are kept is refused.
     */
    @Test
    public void exportImportCredentials() throws Exception
    {
        File wallet = new File(s_dir, "wallet");
        assertSuccess(s_op.exportCredentials(cmd("export", "credentials"), "[wallet=" + wallet + "]"));
        ContainerProcess srv2 = ContainerProcess.server(s_dir, "srv2");
        try
        {
            // the new server is configured: GHAppConsole sets up its JWC credential
            assertEquals(0, new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), "-Dgridhome.standin.settings=" + s_dir + "/srv2/standin.properties",
                "oracle.gridhome.ghapp.GHAppConsole", "-autogenerate").inheritIO().start().waitFor());
            assertSuccess(srv2.op().importCredentials(
                ContainerProcess.cmd(srv2.op(), USER, "srv2", null, "import", "credentials", ""), "[wallet=" + wallet + "]"));
        }
        finally
        {
            srv2.stop();
        }
        String refused = s_op.importCredentials(cmd("import", "credentials"), "[wallet=" + wallet + "]");
        assertTrue(refused, refused.contains("GRIDHOME/cl exists"));
    }
}
