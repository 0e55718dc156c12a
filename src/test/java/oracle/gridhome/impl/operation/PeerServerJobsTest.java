package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.mbean.GHOperation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Register, query and unregister a peer server, run to their result between two containers of
 * this program: the server of OperationTestBase (cluster opcluster, in this JVM) and a peer
 * server (cluster peer, role=server, its own settings, state and JMX port) started in a JVM of its
 * own through the web application's listener, with the JVM's JMX agent on loopback, as the README
 * starts a container. The server's settings name the peer's settings file ("clusters"), so that
 * GNS finds the peer's container. As on configured servers, each has its credential domain
 * JWC/<cluster GUID>/rhp. The peer's server data comes from its own exportServer.
 */
public class PeerServerJobsTest extends OperationTestBase
{
    private static ContainerProcess s_peer;
    private static GHOperation s_peerOp;
    private static File s_peerDir;

    @BeforeClass
    public static void startPeer() throws Exception
    {
        try (Writer w = new FileWriter(System.getProperty("gridhome.standin.settings"), true))
        {
            w.write("clusters=peer/standin.properties\n");
        }
        s_peerDir = new File(s_dir, "peer");
        s_peer = ContainerProcess.server(s_dir, "peer", "cluster.guid=peerguid");
        s_peerOp = s_peer.op();
    }

    @AfterClass
    public static void stopPeer() throws Exception
    {
        if (s_peer != null)
            s_peer.stop();
    }

    /** The caller's params on the peer, with the key that the peer's authStart hands out. */
    private static String peerParams() throws Exception
    {
        return ContainerProcess.params(s_peerOp, System.getProperty("user.name"), "peer");
    }

    /**
     * The peer's exportServer into a file, then registerServer on the server, with the root
     * password that the command-line client encrypts with the server's key.
     */
    private static GridHomeActionResult register() throws Exception
    {
        File data = new File(s_dir, "peer.xml");
        assertSuccess(s_peerOp.exportServer(peerParams().replace("]", ", -credfile_temp=" + data + "]"), "[]"));
        String pw = ContainerProcess.encrypt(new File(System.getProperty("gridhome.standin.settings")), "rootpw");
        return new GridHomeActionResult(s_common.registerServer(
            params().replace("]", ", -clientcred_version=19.0.0.0.0, -client_node=localhost]"),
            "[server=peer, serverdata=" + data + ", superuser_password=" + pw + "]"));
    }

    /** The grid home credential store of the peer's state. */
    private static Properties peerSites() throws Exception
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(s_peerDir, "state/credentials/gridhome-sites.properties")))
        {
            p.load(in);
        }
        return p;
    }

    @Test
    public void registerServer() throws Exception
    {
        GridHomeActionResult r = register();
        assertTrue(r.getAllOutputs(), r.isSuccess());
        // the server lists the peer, with its version
        assertEquals(Arrays.asList("PRGO-1013 peer"),
                     ContainerProcess.assertSuccess(s_common.queryPeerserver(params(), "[]")));
        assertTrue(ContainerProcess.assertSuccess(s_common.queryPeerserver(params(), "[server=peer]"))
                   .contains("PRGO-1096 19.0.0.0.0"));
        // the peer registered the server in turn: its site and its credentials
        assertEquals(Arrays.asList("PRGO-1013 opcluster"),
                     ContainerProcess.assertSuccess(s_peerOp.queryPeerserver(peerParams(), "[]")));
        assertEquals("ghc_opcluster", peerSites().getProperty("opcluster.user"));
    }

    /**
     * replicate image -server: the peer stores the image, makes its file system and takes the
     * server's snapshot through its copy listener; the image is then complete in its repository.
     */
    @Test
    public void replicateImage() throws Exception
    {
        assertTrue(register().isSuccess());
        File db = new File("stubs/homes/db").getAbsoluteFile();
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=rimg, path=" + db + ", imagetype=ORACLEDBSOFTWARE]"));
        String replicate = cmd("replicate", "image");
        assertSuccess(s_common.replicateImage(replicate, "[image=rimg, server=peer]"));
        List<String> image = ContainerProcess.assertSuccess(s_peerOp.configImage(peerParams(), "[image=rimg]"));
        assertTrue(image.toString(), image.containsAll(Arrays.asList("PRGO-1066 ORACLEDBSOFTWARE",
            "PRGO-1080 19.0.0.0.0:19.0.0.0.0", "PRGO-1259 Linux_AMD64", "PRGO-1154 TRUE")));
        // its home is the snapshot that the peer made of the file system it took the copy in
        String home = null;
        for (String line : image)
        {
            home = line.startsWith("PRGO-1016 ") ? line.substring(10) : home;
        }
        assertTrue(home, home.endsWith("/images_repl/irimg/.ACFS/snaps/irimg/swhome"));
        assertTrue(home, new File(home, "bin/oracle").isFile());
        assertRefused("PRGO-2083", s_common.replicateImage(replicate, "[image=rimg, server=peer]"));
    }

    @Test
    public void unregisterServer() throws Exception
    {
        assertTrue(register().isSuccess());
        assertEquals(Arrays.asList(),
                     ContainerProcess.assertSuccess(s_common.unregisterServer(params(), "[server=peer]")));
        assertEquals(Arrays.asList(), ContainerProcess.assertSuccess(s_common.queryPeerserver(params(), "[]")));
        // the peer dropped the server's site and credentials and kept its own
        assertEquals(Arrays.asList(), ContainerProcess.assertSuccess(s_peerOp.queryPeerserver(peerParams(), "[]")));
        assertFalse(peerSites().containsKey("opcluster.user"));
        assertEquals("ghc_peer", peerSites().getProperty("peer.user"));
    }
}
