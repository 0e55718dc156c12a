package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.mbean.GHOperation;
import oracle.ops.mgmt.cluster.Version;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs between the server and a client cluster, run to their result between two containers of
 * this program, each in a JVM of its own as the README starts them: the server (cluster cisrv,
 * with the HA VIP through which it exports file systems) and a client (cluster cicl, with a disk
 * group for the file systems of replicated images) that was added with "add client" and reaches
 * the server at GRIDHOME_GHS_HOSTNAME:GRIDHOME_GHS_PORT. The work is checked on the client's
 * state, or on the server's answers for a job that the client forwarded.
 */
public class ClientImageJobsTest
{
    private static final String USER = System.getProperty("user.name");
    private static File s_dir;
    private static ContainerProcess s_server;
    private static ContainerProcess s_client;

    @BeforeClass
    public static void start() throws Exception
    {
        s_dir = new File("target/client-jobs-test/" + System.nanoTime()).getAbsoluteFile();
        File srv = ContainerProcess.settings(s_dir, "cisrv", "server", "havips=havip1");
        int port = ContainerProcess.jmxPort(srv);
        s_server = new ContainerProcess(srv, port);
        File data = new File(s_dir, "cicl.xml");
        assertSuccess(s_server.op().addClient(cmd(s_server.op(), "cisrv", "add", "client").replace("]",
            ", -clientcred_version=19.0.0.0.0, -credfile_temp=" + data + "]"), "[client=cicl]"));

        File cl = ContainerProcess.settings(s_dir, "cicl", "client", "server.cluster=cisrv", "client.data=" + data,
                                            "gridhome.client.diskgroup=DATA");
        int clientPort = ContainerProcess.jmxPort(cl);
        s_client = new ContainerProcess(cl, clientPort, "-DGRIDHOME_GHS_HOSTNAME=127.0.0.1",
                                        "-DGRIDHOME_GHS_PORT=" + port);
        // the client registers its endpoint with the server as it starts; its owner gets GH_CA
        String client = ContainerProcess.await(() ->
            s_server.op().configClient(cmd(s_server.op(), "cisrv", "config", "client"), "[client=cicl]")
            + s_server.op().configRole(cmd(s_server.op(), "cisrv", "config", "role"), "[role=GH_CA]"), USER + "@cicl");
        assertTrue(client, client.contains("PRGO-1157 " + clientPort) && client.contains(USER + "@cicl"));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        if (s_client != null)
            s_client.stop();
        if (s_server != null)
            s_server.stop();
    }

    /** The params of a command of user@cluster as the command-line client sends them. */
    private static String cmd(GHOperation op, String user, String cluster, String verb, String noun)
        throws Exception
    {
        String who = "-username=" + user + ", -clustername=" + cluster;
        return "[" + who + ", -lang=en_US, -version=" + new Version() + ", -authkey="
               + op.authStart("[" + who + "]", "[]") + ", -rhpctl_cmdline_verb=" + verb
               + ", -rhpctl_cmdline_noun=" + noun + ", -ghop_uid=4711, -client_node=localhost]";
    }

    private static String cmd(GHOperation op, String cluster, String verb, String noun) throws Exception
    {
        return cmd(op, USER, cluster, verb, noun);
    }

    private static void assertSuccess(String result) throws Exception
    {
        assertTrue(result, new GridHomeActionResult(result).isSuccess());
    }

    /** A folder to import with one file, bin/<name>.sh. */
    private static File home(String name) throws IOException
    {
        File home = new File(s_dir, "homes/" + name);
        new File(home, "bin").mkdirs();
        Files.write(new File(home, "bin/" + name + ".sh").toPath(), ("echo " + name + "\n").getBytes(StandardCharsets.UTF_8));
        return home;
    }

    /** Imports the folder home(image) as a software image on the server. */
    private static void importImage(String image) throws Exception
    {
        assertSuccess(s_server.op().importIntoImage(cmd(s_server.op(), "cisrv", "import", "image"),
            "[image=" + image + ", path=" + home(image) + ", imagetype=SOFTWARE]"));
    }

    /** Whether the file bin/<image>.sh of an image lies in the client's replicated images. */
    private static boolean onClient(String image) throws IOException
    {
        File repl = new File(s_dir, "cicl/state/storage/images_repl");
        if (!repl.isDirectory())
            return false;
        try (Stream<Path> walk = Files.walk(repl.toPath(), java.nio.file.FileVisitOption.FOLLOW_LINKS))
        {
            return walk.anyMatch(p -> p.endsWith("swhome/bin/" + image + ".sh"));
        }
    }

    @Test
    public void replicateImageToTheClient() throws Exception
    {
        importImage("rimg");
        assertSuccess(s_server.op().replicateImage(cmd(s_server.op(), "cisrv", "replicate", "image"),
                                                   "[image=rimg, client=cicl]"));
        assertTrue(onClient("rimg"));
    }

    /**
     * Instantiate schedules the periodic replication manager (a minute on), which schedules the
     * replication of the image to the client (a minute on again). Scheduling a job takes
     * GH_JOB_USER, which a user granted a role holds and the administrator does not.
     */
    @Test
    public void instantiatedImageIsReplicatedByTheScheduledJobs() throws Exception
    {
        importImage("iimg");
        assertSuccess(s_server.op().grantRole(cmd(s_server.op(), "cisrv", "grant", "role"),
                                              "[role=GH_IMG_ADMIN, user=imgadm]"));
        assertSuccess(s_server.op().instantiateImage(
            cmd(s_server.op(), "imgadm", "cisrv", "instantiate", "image"), "[image=iimg, client=cicl]"));
        for (int i = 0; i < 300 && !onClient("iimg"); i++)
        {
            Thread.sleep(1000);
        }
        assertTrue(onClient("iimg"));
    }

    @Test
    public void transferDirStraightToTheClient() throws Exception
    {
        File dest = new File(s_dir, "cicl/state/xfer");
        assertSuccess(s_server.op().transferDir(
            cmd(s_server.op(), "cisrv", "transfer", "dir").replace("]", ", -is_direct_transfer=TRUE]"),
            "[client=cicl, source_dir=" + home("xdir") + ", dest_dir=" + dest + "]"));
        assertEquals("echo xdir\n", new String(Files.readAllBytes(new File(dest, "bin/xdir.sh").toPath()),
                                              StandardCharsets.UTF_8));
    }

    /** Import image called on the client: the client has the server store the image. */
    @Test
    public void importIntoImageOnTheClient() throws Exception
    {
        assertSuccess(s_client.op().importIntoImage(cmd(s_client.op(), "cicl", "import", "image"),
            "[image=cimg, path=" + home("cimg") + ", imagetype=SOFTWARE]"));
        GridHomeActionResult image = new GridHomeActionResult(
            s_server.op().configImage(cmd(s_server.op(), "cisrv", "config", "image"), "[image=cimg]"));
        assertTrue(image.getAllOutputs(), image.getAllOutputs().contains("PRGO-1089 " + USER + "@cicl"));
        String path = null;
        for (String out : image.getOutput())
        {
            path = out.startsWith("PRGO-1016 ") ? out.substring("PRGO-1016 ".length()) : path;
        }
        assertTrue(image.getAllOutputs(), new File(path, "bin/cimg.sh").isFile());
    }

    private static String read(File dir, String file) throws IOException
    {
        return new String(Files.readAllBytes(new File(dir, file).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Deploy image of an OS install tree: the server makes the image's working copy with a
     * kickstart file and a PXE boot tree (the host's pxelinux.0, the image's kernel and initrd,
     * pxelinux.cfg/default) and sends it to the client, which puts it under its Oracle base.
     */
    @Test
    public void deployImageToTheClient() throws Exception
    {
        File os = new File(s_dir, "homes/os1");
        new File(os, "isolinux").mkdirs();
        Files.write(new File(os, "isolinux/vmlinuz").toPath(), "kernel\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(os, "isolinux/initrd.img").toPath(), "initrd\n".getBytes(StandardCharsets.UTF_8));
        File ks = new File(s_dir, "ks.cfg");
        Files.write(ks.toPath(), "reboot\n".getBytes(StandardCharsets.UTF_8));
        assertSuccess(s_server.op().importIntoImage(cmd(s_server.op(), "cisrv", "import", "image"),
            "[image=os1, path=" + os + ", imagetype=LINUXOS]"));
        assertSuccess(s_server.op().deployImage(cmd(s_server.op(), "cisrv", "deploy", "image"),
                                                "[image=os1, client=cicl, kickstart=" + ks + "]"));
        File pxe = new File(s_dir, "cicl/state/oraclebase/crsdata/@global/rhppxe");
        String kickstart = read(pxe, "ks.cfg");
        assertTrue(kickstart, kickstart.contains("rootpw  --encrypted $6$") && kickstart.endsWith("\nreboot\n"));
        assertTrue(read(pxe, "rhppxe/pxelinux/pxelinux.cfg/default").contains(
            "label os1\nkernel pxelinux/vmlinuz\nappend initrd=pxelinux/initrd.img"));
        assertEquals("kernel\n", read(pxe, "rhppxe/pxelinux/vmlinuz"));
        assertEquals("initrd\n", read(pxe, "rhppxe/pxelinux/initrd.img"));
        assertArrayEquals(Files.readAllBytes(new File("/usr/share/syslinux/pxelinux.0").toPath()),
                          Files.readAllBytes(new File(pxe, "rhppxe/pxelinux/pxelinux.0").toPath()));
    }
}
