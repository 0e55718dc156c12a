package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.stubhost.HostSettings;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Working copies of an image of type SOFTWARE imported from the sample software home: added
 * on the server's own cluster (LOCAL and RHP_MANAGED), queried, deleted, registered, extended to a
 * node and taken off it, through GHOperationCommonImpl as the operation MBean calls it; on a cluster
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

    @BeforeClass
    public static void importImage() throws Exception
    {
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=swimg, path=" + SAMPLE + ", imagetype=SOFTWARE]"));
    }

    private static List<String> query(String args) throws Exception
    {
        return assertSuccess(s_common.configWorkingCopy(params(), args));
    }

    @Test
    public void addQueryDeleteLocalWorkingCopy() throws Exception
    {
        File path = new File(s_dir, "wc/wc1");
        String args = "[workingcopy=wc1, image=swimg, storagetype=LOCAL, path=" + path + "]";
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), args));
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

        assertRefused("PRGO-1022", s_common.addWorkingCopy(cmd("add", "workingcopy"), args));

        assertSuccess(s_common.deleteWorkingCopy(cmd("delete", "workingcopy"), "[workingcopy=wc1]"));
        assertFalse(path.getPath(), new File(path, "bin/tool.sh").exists());
        assertFalse(query("[image=swimg]").contains("PRGO-1023 wc1"));
        assertRefused("wc1", s_common.deleteWorkingCopy(cmd("delete", "workingcopy"),
                                                        "[workingcopy=wc1]"));
        assertRefused("wc1", s_common.configWorkingCopy(params(), "[workingcopy=wc1]"));
        assertRefused("nosuchimg", s_common.addWorkingCopy(cmd("add", "workingcopy"),
            "[workingcopy=wc2, image=nosuchimg, storagetype=LOCAL, path=" + path + "]"));

        // on the server's own cluster an RHP_MANAGED working copy is a snapshot of the image
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"),
                                              "[workingcopy=wcsnap, image=swimg, storagetype=RHP_MANAGED]"));
        wc = query("[workingcopy=wcsnap]");
        assertTrue(wc.toString(), wc.contains("PRGO-1230 RHP Managed"));
        String snapHome = null;
        for (String line : wc)
        {
            snapHome = line.startsWith("PRGO-1016 ") ? line.substring(10) : snapHome;
        }
        assertTrue(snapHome, new File(snapHome, "bin/tool.sh").exists());
        assertSuccess(s_common.deleteWorkingCopy(cmd("delete", "workingcopy"), "[workingcopy=wcsnap]"));
        assertFalse(snapHome, new File(snapHome).exists());
    }

    @Test
    public void registerWorkingCopy() throws Exception
    {
        File home = copy("homes/reg");
        String args = "[workingcopy=wcreg, image=swimg, path=" + home + "]";
        assertSuccess(s_common.registerWorkingCopy(params(), args));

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
        assertSuccess(s_common.registerWorkingCopy(params(), "[workingcopy=wcn, image=swimg, path=" + home
                                                   + ", node=localhost]"));

        // a second node: this machine under its address, setting host.address (a node must resolve)
        String node2 = HostSettings.hostAddress();
        assertSuccess(s_common.addnodesWorkingCopy(cmd("addnodes", "workingcopy"), "[workingcopy=wcn, node=" + node2 + "]"));
        assertTrue(query("[workingcopy=wcn]").contains("PRGO-1518 localhost," + node2));
        assertTrue(new File(home, "bin/tool.sh").exists());

        assertSuccess(s_common.deletenodesWorkingCopy(cmd("deletenodes", "workingcopy"),
                                                      "[workingcopy=wcn, node=" + node2 + "]"));
        assertTrue(query("[workingcopy=wcn]").contains("PRGO-1518 localhost"));
        // node2 is this machine, so the home is gone here too
        assertFalse(home.exists());
        // a node that the working copy is not on, and its last node
        assertRefused("PRGO-1482", s_common.deletenodesWorkingCopy(
            cmd("deletenodes", "workingcopy"), "[workingcopy=wcn, node=" + node2 + "]"));
        assertRefused("PRGO-1537", s_common.deletenodesWorkingCopy(
            cmd("deletenodes", "workingcopy"), "[workingcopy=wcn, node=localhost]"));
    }

    @Test
    public void addWorkingCopyAndRacDatabaseOnTwoNodes() throws Exception
    {
        // two nodes, two names of this machine: the home's path is one folder
        setNodes("localhost,127.0.0.1");
        try
        {
            assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=dbimg, path="
                + new File("stubs/homes/db").getAbsolutePath() + ", imagetype=ORACLEDBSOFTWARE]"));
            File path = new File(s_dir, "wc/wcrac");
            assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=wcrac, image=dbimg, "
                + "storagetype=LOCAL, path=" + path + ", oraclebase=" + new File(s_dir, "oraclebase") + "]"));
            // the inventory lists both nodes for the home
            Properties inventory = new Properties();
            try (InputStream in = new FileInputStream(HostSettings.stateFile("inventory", "inventory.properties")))
            {
                inventory.load(in);
            }
            String loc = inventory.entrySet().stream().filter(e -> e.getValue().equals(path.getPath())).findFirst()
                                  .get().getKey().toString();
            assertEquals("localhost,127.0.0.1", inventory.getProperty(loc.replaceFirst("loc$", "nodes")));

            assertSuccess(s_common.addDatabase(cmd("add", "database"),
                "[workingcopy=wcrac, dbname=racdb, dbtype=RAC, node=localhost,127.0.0.1]"));
            Properties db = DbState.load("racdb");
            assertEquals("RAC", db.getProperty("type"));
            assertEquals(path.getPath(), db.getProperty("home"));
            assertEquals("racdb1:localhost,racdb2:127.0.0.1", db.getProperty("instances"));
        }
        finally
        {
            setNodes("localhost");
        }
    }
}
