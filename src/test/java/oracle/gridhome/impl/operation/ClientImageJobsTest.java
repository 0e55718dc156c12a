package oracle.gridhome.impl.operation;

import static oracle.gridhome.container.ContainerProcess.assertSuccess;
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
        s_dir = new File("target/operation-test/clientimg-" + System.nanoTime()).getAbsoluteFile();
        s_server = ContainerProcess.server(s_dir, "cisrv", "havips=havip1");
        s_client = ContainerProcess.client(s_server, s_dir, "cicl", "gridhome.client.diskgroup=DATA");
        // the client's owner gets GH_CA as the client registers its endpoint with the server
        String role = ContainerProcess.await(() -> s_server.op().configRole(
            cmd(s_server.op(), "cisrv", "config", "role"), "[role=GH_CA]"), USER + "@cicl");
        assertTrue(role, role.contains(USER + "@cicl"));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ContainerProcess.stopAll(s_client, s_server);
    }

    /** The params of a command of the owner on cluster as the command-line client sends them to op. */
    private static String cmd(GHOperation op, String cluster, String verb, String noun) throws Exception
    {
        return ContainerProcess.cmd(op, USER, cluster, null, verb, noun, "");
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
            ContainerProcess.cmd(s_server.op(), "imgadm", "cisrv", null, "instantiate", "image", ""),
            "[image=iimg, client=cicl]"));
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
