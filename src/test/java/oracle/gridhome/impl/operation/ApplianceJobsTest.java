package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.gridhome.container.ContainerProcess;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs that run the host tools of an appliance or an engineered system, through the operation
 * MBean: deploy a patch image to an appliance node and update the appliance from it; add and
 * update an engineered system's working copy. The cluster has two node names for this machine and
 * the HA VIP through which the server exports file systems (settings); the appliance's host paths
 * lie under the stand-in state's node root. The patches are zips of the samples in stubs/homes.
 */
public class ApplianceJobsTest extends OperationTestBase
{
    private static String s_root;
    private static File s_dbnodes;

    @BeforeClass
    public static void imagesAndNodes() throws Exception
    {
        try (Writer w = new FileWriter(System.getProperty("gridhome.standin.settings"), true))
        {
            w.write("nodes=localhost,127.0.0.1\nhavips=havip1\n");
        }
        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=odapatch, path=" + zip("odapatch", "p1")
                                               + ", imagetype=ODAPATCHSOFTWARE, version=12.1.2.8.0]"));
        File exa = zip("exapatch", "database");
        zip("exapatch", "storage");
        zip("exapatch", "iso");
        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=exapatch, path=" + exa
                                               + ", imagetype=EXAPATCHSOFTWARE, version=19.2.0.0.0]"));
        s_dbnodes = new File(s_dir, "dbnodes.txt");
        Files.write(s_dbnodes.toPath(), "localhost\n127.0.0.1\n".getBytes(StandardCharsets.UTF_8));
        s_root = "root=true, superuser_password="
                 + ContainerProcess.encrypt(new File(System.getProperty("gridhome.standin.settings")), "rootpw");
    }

    /** A zip <name>.zip, in the folder <sample>, of the sample patch stubs/homes/<sample>. */
    private static File zip(String sample, String name) throws Exception
    {
        File dir = new File(s_dir, sample);
        dir.mkdirs();
        Process p = new ProcessBuilder("zip", "-qr", new File(dir, name + ".zip").getPath(), ".")
            .directory(new File("stubs/homes/" + sample)).inheritIO().start();
        assertEquals(0, p.waitFor());
        return dir;
    }

    /**
     * The lines of patchmgr.log (beside the patch manager) in the copies of exapatch that jobs on
     * exawc made in /tmp since the millisecond since (the hex end of a copy's name).
     */
    private static List<String> patchmgrLog(long since) throws Exception
    {
        String prefix = "patch_database_exawc_exapatch_";
        List<String> lines = new ArrayList<String>();
        for (File copy : new File("/tmp").listFiles((dir, name) -> name.startsWith(prefix)
                                                    && Long.parseLong(name.substring(prefix.length()), 16) >= since))
        {
            File log = new File(copy, "dbserver_patch/patchmgr.log");
            if (log.isFile())
                lines.addAll(Files.readAllLines(log.toPath()));
        }
        return lines;
    }

    @Test
    public void deployImageAndUpdateClient() throws Exception
    {
        File oak = new File(s_dir, "state/noderoot/opt/oracle/oak");
        assertSuccess(s_common.deployImage(cmd("deploy", "image"),
                                           "[image=odapatch, targetnode=localhost, " + s_root + "]"));
        assertTrue(Files.readAllLines(new File(oak, "pkgrepos/System/VERSION").toPath()).contains("version=12.1.2.8.0"));
        assertSuccess(s_common.updateClient(cmd("update", "client"),
                                            "[image=odapatch, targetnode=localhost, " + s_root + "]"));
        List<String> components = Files.readAllLines(new File(oak, "conf/components").toPath());
        assertTrue(components.toString(), components.containsAll(Arrays.asList("server=12.1.2.8.0", "storage=12.1.2.8.0")));
    }

    @Test
    public void addAndUpdateWorkingCopy() throws Exception
    {
        String args = "[workingcopy=exawc, image=exapatch, dbnodes=" + s_dbnodes + ", " + s_root + "]";
        List<String> upgraded = Arrays.asList("localhost upgrade 19.2.0.0.0", "127.0.0.1 upgrade 19.2.0.0.0");
        long since = System.currentTimeMillis();
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), args));
        assertTrue(patchmgrLog(since).toString(), patchmgrLog(since).containsAll(upgraded));
        since = System.currentTimeMillis();
        assertSuccess(s_common.updateWorkingCopy(cmd("update", "workingcopy"), args));
        assertTrue(patchmgrLog(since).toString(), patchmgrLog(since).containsAll(upgraded));
    }
}
