package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.stubhost.HostSettings;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.mbean.GHOperation;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Working copies of an image of type SOFTWARE imported from the sample software home: added
 * on the server's own cluster (LOCAL and RHP_MANAGED), queried, deleted, registered, extended to a
 * node and taken off it, through GHOperationCommonImpl as the operation MBean calls it; on a server
 * of two nodes, a working copy of a database image added on both and a RAC database in it.
 */
public class WorkingCopyJobsTest extends OperationTestBase
{
    private static final File SAMPLE = new File("stubs/homes/software").getAbsoluteFile();

    /** A copy of the sample software home, to register. */
    private static File copy(String name) throws Exception
    {
        File home = new File(s_dir, name);
        AsmState.copyTree(SAMPLE.toPath(), home.toPath(), null);
        return home;
    }

    /** The params of a command that runs on nodes, as the client sends them. */
    private static String cmdParams(String verb, String noun) throws Exception
    {
        return params().replace("]", ", -rhpctl_cmdline_verb=" + verb + ", -rhpctl_cmdline_noun="
                                     + noun + ", -ghop_uid=4711, -client_node=localhost]");
    }

    @BeforeClass
    public static void importImage() throws Exception
    {
        GridHomeActionResult imported = new GridHomeActionResult(s_common.importIntoImage(
            cmdParams("import", "image"), "[image=swimg, path=" + SAMPLE + ", imagetype=SOFTWARE]"));
        assertTrue(imported.getAllOutputs(), imported.isSuccess());
    }

    private static List<String> query(String args) throws Exception
    {
        GridHomeActionResult r = new GridHomeActionResult(s_common.configWorkingCopy(params(), args));
        assertTrue(r.getAllOutputs(), r.isSuccess());
        return Arrays.asList(r.getOutput());
    }

    @Test
    public void addQueryDeleteLocalWorkingCopy() throws Exception
    {
        File path = new File(s_dir, "wc/wc1");
        String args = "[workingcopy=wc1, image=swimg, storagetype=LOCAL, path=" + path + "]";
        GridHomeActionResult added =
            new GridHomeActionResult(s_common.addWorkingCopy(cmdParams("add", "workingcopy"), args));
        assertTrue(added.getAllOutputs(), added.isSuccess());
        // the working copy's home holds a copy of the image's home
        assertArrayEquals(Files.readAllBytes(new File(SAMPLE, "bin/tool.sh").toPath()),
                          Files.readAllBytes(new File(path, "bin/tool.sh").toPath()));

        List<String> wc = query("[workingcopy=wc1]");
        assertTrue(wc.toString(), wc.contains("PRGO-1023 wc1"));
        assertTrue(wc.toString(), wc.contains("PRGO-1012 swimg"));
        assertTrue(wc.toString(), wc.contains("PRGO-1016 " + path));
        assertTrue(wc.toString(), wc.contains("PRGO-1230 LOCAL"));
        assertTrue(wc.toString(), wc.contains("PRGO-1154 true"));
        assertTrue(query("[image=swimg]").contains("PRGO-1023 wc1"));

        assertRefused("PRGO-1022", s_common.addWorkingCopy(cmdParams("add", "workingcopy"), args));

        GridHomeActionResult deleted = new GridHomeActionResult(
            s_common.deleteWorkingCopy(cmdParams("delete", "workingcopy"), "[workingcopy=wc1]"));
        assertTrue(deleted.getAllOutputs(), deleted.isSuccess());
        assertFalse(path.getPath(), new File(path, "bin/tool.sh").exists());
        assertFalse(query("[image=swimg]").contains("PRGO-1023 wc1"));
        assertRefused("wc1", s_common.deleteWorkingCopy(cmdParams("delete", "workingcopy"),
                                                        "[workingcopy=wc1]"));
        assertRefused("wc1", s_common.configWorkingCopy(params(), "[workingcopy=wc1]"));
        assertRefused("nosuchimg", s_common.addWorkingCopy(cmdParams("add", "workingcopy"),
            "[workingcopy=wc2, image=nosuchimg, storagetype=LOCAL, path=" + path + "]"));

        // on the server's own cluster an RHP_MANAGED working copy is a snapshot of the image
        GridHomeActionResult snap = new GridHomeActionResult(s_common.addWorkingCopy(
            cmdParams("add", "workingcopy"), "[workingcopy=wcsnap, image=swimg, storagetype=RHP_MANAGED]"));
        assertTrue(snap.getAllOutputs(), snap.isSuccess());
        wc = query("[workingcopy=wcsnap]");
        assertTrue(wc.toString(), wc.contains("PRGO-1230 RHP Managed"));
        String snapHome = null;
        for (String line : wc)
        {
            snapHome = line.startsWith("PRGO-1016 ") ? line.substring(10) : snapHome;
        }
        assertTrue(snapHome, new File(snapHome, "bin/tool.sh").exists());
        deleted = new GridHomeActionResult(
            s_common.deleteWorkingCopy(cmdParams("delete", "workingcopy"), "[workingcopy=wcsnap]"));
        assertTrue(deleted.getAllOutputs(), deleted.isSuccess());
        assertFalse(snapHome, new File(snapHome).exists());
    }

    @Test
    public void registerWorkingCopy() throws Exception
    {
        File home = copy("homes/reg");
        String args = "[workingcopy=wcreg, image=swimg, path=" + home + "]";
        GridHomeActionResult registered =
            new GridHomeActionResult(s_common.registerWorkingCopy(params(), args));
        assertTrue(registered.getAllOutputs(), registered.isSuccess());

        List<String> wc = query("[workingcopy=wcreg]");
        assertTrue(wc.toString(), wc.contains("PRGO-1012 swimg"));
        assertTrue(wc.toString(), wc.contains("PRGO-1016 " + home));
        assertTrue(wc.toString(), wc.contains("PRGO-1230 LOCAL"));
        assertTrue(wc.toString(), wc.contains("PRGO-1154 true"));

        assertRefused("PRGO-1022", s_common.registerWorkingCopy(params(), args));
        assertRefused("swimg2", s_common.registerWorkingCopy(params(),
            "[workingcopy=wcreg2, image=swimg2, path=" + home + "]"));
    }

    @Test
    public void addnodesAndDeletenodes() throws Exception
    {
        File home = copy("homes/nodes");
        GridHomeActionResult registered = new GridHomeActionResult(s_common.registerWorkingCopy(
            params(), "[workingcopy=wcn, image=swimg, path=" + home + ", node=localhost]"));
        assertTrue(registered.getAllOutputs(), registered.isSuccess());

        // a second node: this machine under its address, setting host.address (a node must resolve)
        String node2 = HostSettings.hostAddress();
        GridHomeActionResult added = new GridHomeActionResult(s_common.addnodesWorkingCopy(
            cmdParams("addnodes", "workingcopy"), "[workingcopy=wcn, node=" + node2 + "]"));
        assertTrue(added.getAllOutputs(), added.isSuccess());
        assertTrue(query("[workingcopy=wcn]").contains("PRGO-1518 localhost," + node2));
        assertTrue(new File(home, "bin/tool.sh").exists());

        GridHomeActionResult deleted = new GridHomeActionResult(s_common.deletenodesWorkingCopy(
            cmdParams("deletenodes", "workingcopy"), "[workingcopy=wcn, node=" + node2 + "]"));
        assertTrue(deleted.getAllOutputs(), deleted.isSuccess());
        assertTrue(query("[workingcopy=wcn]").contains("PRGO-1518 localhost"));
        // node2 is this machine, so the home is gone here too
        assertFalse(home.exists());
        // a node that the working copy is not on, and its last node
        assertRefused("PRGO-1482", s_common.deletenodesWorkingCopy(
            cmdParams("deletenodes", "workingcopy"), "[workingcopy=wcn, node=" + node2 + "]"));
        assertRefused("PRGO-1537", s_common.deletenodesWorkingCopy(
            cmdParams("deletenodes", "workingcopy"), "[workingcopy=wcn, node=localhost]"));
    }

    /** A stand-in state file of the two-node server (name=value lines). */
    private static Properties state(String file) throws Exception
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(s_dir, "rac/state/" + file)))
        {
            p.load(in);
        }
        return p;
    }

    @Test
    public void addWorkingCopyAndRacDatabaseOnTwoNodes() throws Exception
    {
        // a server whose cluster has two nodes, two names of this machine: the home's path is one folder
        File settings = ContainerProcess.settings(s_dir, "rac", "server", "nodes=localhost,127.0.0.1");
        ContainerProcess server = new ContainerProcess(settings, ContainerProcess.jmxPort(settings));
        try
        {
            GHOperation op = server.op();
            String user = System.getProperty("user.name");
            assertSuccess(op.importIntoImage(ContainerProcess.cmd(op, user, "rac", null, "import", "image", ""),
                "[image=dbimg, path=" + new File("stubs/homes/db").getAbsolutePath() + ", imagetype=ORACLEDBSOFTWARE]"));
            File path = new File(s_dir, "rac/wc/wcrac");
            assertSuccess(op.addWorkingCopy(ContainerProcess.cmd(op, user, "rac", null, "add", "workingcopy", ""),
                "[workingcopy=wcrac, image=dbimg, storagetype=LOCAL, path=" + path + ", oraclebase="
                + new File(s_dir, "rac/oraclebase") + "]"));
            // the inventory lists both nodes for the home
            Properties inventory = state("inventory/inventory.properties");
            String nodes = null;
            for (String key : inventory.stringPropertyNames())
            {
                if (key.endsWith(".loc") && inventory.getProperty(key).equals(path.getPath()))
                {
                    nodes = inventory.getProperty(key.replaceFirst("loc$", "nodes"));
                }
            }
            assertEquals("localhost,127.0.0.1", nodes);

            assertSuccess(op.addDatabase(ContainerProcess.cmd(op, user, "rac", null, "add", "database", ""),
                "[workingcopy=wcrac, dbname=racdb, dbtype=RAC, node=localhost,127.0.0.1]"));
            Properties db = state("databases/racdb.properties");
            assertEquals("RAC", db.getProperty("type"));
            assertEquals(path.getPath(), db.getProperty("home"));
            assertEquals("racdb1:localhost,racdb2:127.0.0.1", db.getProperty("instances"));
        }
        finally
        {
            server.stop();
        }
    }
}
