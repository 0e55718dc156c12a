package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.stubhost.HostSettings;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The database jobs that take a database from one working copy to another (move, upgrade), that
 * move PDBs from one container database to another (move PDB) and that change its nodes
 * (addnodes, deletenodes), through GHOperationCommonImpl as the operation MBean calls it. The
 * database tools answer from the databases of the stand-in host (DbState).
 */
public class DatabaseMoveJobsTest extends OperationTestBase
{
    /** The sample database home (stubs/homes/db). */
    private static final File SAMPLE = new File("stubs/homes/db").getAbsoluteFile();

    /** A copy of the sample database home, of another release. */
    private static File home(String name, String version) throws Exception
    {
        File src = new File(s_dir, name);
        AsmState.copyTree(SAMPLE.toPath(), src.toPath(), null);
        Files.write(new File(src, "inventory/home.properties").toPath(),
                    ("version=" + version + "\n").getBytes(StandardCharsets.UTF_8));
        return src;
    }

    /** A database home image, a working copy of it (dbwc) and a patched one (dbwc2). */
    @BeforeClass
    public static void addWorkingCopies() throws Exception
    {
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=dbimg, path=" + SAMPLE + ", imagetype=ORACLEDBSOFTWARE]"));
        for (String wc : new String[] {"dbwc", "dbwc2"})
            assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=" + wc
                                                  + ", image=dbimg, storagetype=LOCAL, path=" + new File(s_dir, "wc/" + wc)
                                                  + ", oraclebase=" + new File(s_dir, "oraclebase") + "]"));
    }

    @Test
    public void moveDatabase() throws Exception
    {
        assertSuccess(s_common.addDatabase(cmd("add", "database"),
                                           "[workingcopy=dbwc, dbname=mv1, dbtype=SINGLE, node=localhost]"));
        String args = "[oldworkingcopy=dbwc, newworkingcopy=dbwc2, dbname=mv1]";
        assertSuccess(s_common.moveDatabase(cmd("move", "database"), args));
        assertEquals(new File(s_dir, "wc/dbwc2").getPath(), DbState.load("mv1").getProperty("home"));
        // not to the working copy it is in; not from a working copy or of a database not there
        assertRefused("PRGO-1161", s_common.moveDatabase(cmd("move", "database"),
                                                         "[oldworkingcopy=dbwc2, newworkingcopy=dbwc2, dbname=mv1]"));
        assertRefused("PRGR-118", s_common.moveDatabase(cmd("move", "database"),
                                                    "[oldworkingcopy=nowc, newworkingcopy=dbwc, dbname=mv1]"));
        assertRefused("PRGH-1015", s_common.moveDatabase(cmd("move", "database"),
                                                    "[oldworkingcopy=dbwc2, newworkingcopy=dbwc, dbname=nodb]"));
    }

    /**
     * Moves two of the three PDBs of one container database to another; a PDB that the source
     * does not hold is refused (PRGH-1094) and nothing moves.
     */
    @Test
    public void movePdbDatabase() throws Exception
    {
        for (String cdb : new String[] {"cdb1", "cdb2"})
            assertSuccess(s_common.addDatabase(cmd("add", "database"), "[workingcopy=dbwc, dbname=" + cdb
                                               + ", dbtype=SINGLE, node=localhost, containerdb=true]"));
        for (String pdb : new String[] {"a", "b", "c"})
            assertSuccess(s_common.addPdbDatabase(cmd("add", "pdb"),
                                                  "[workingcopy=dbwc, cdb_name=cdb1, pdb_name=" + pdb + "]"));
        assertSuccess(s_common.movePdbDatabase(cmd("movepdb", "database"),
                                               "[source_cdb=cdb1, dest_cdb=cdb2, pdb_name=a,b]"));
        assertEquals("[c]", DbState.list(DbState.load("cdb1").getProperty("pdbs")).toString());
        assertEquals("[a, b]", DbState.list(DbState.load("cdb2").getProperty("pdbs")).toString());
        // a PDB that the source no longer holds
        assertRefused("PRGH-1094", s_common.movePdbDatabase(cmd("movepdb", "database"),
                                                            "[source_cdb=cdb1, dest_cdb=cdb2, pdb_name=a]"));
        assertEquals("[c]", DbState.list(DbState.load("cdb1").getProperty("pdbs")).toString());
        assertEquals("[a, b]", DbState.list(DbState.load("cdb2").getProperty("pdbs")).toString());
    }

    /**
     * Moves two RAC databases over three nodes one batch per call, and after two batches reverts
     * one of them: it goes back on both nodes, and the move of the other one goes on to its end.
     */
    @Test
    public void partialRevertDatabase() throws Exception
    {
        setNodes("localhost,node2,node3");
        try
        {
            for (String db : new String[] {"pr1", "pr2"})
            {
                assertSuccess(s_common.addDatabase(cmd("add", "database"), "[workingcopy=dbwc, dbname=" + db
                                                   + ", dbtype=RAC, node=localhost]"));
                for (String node : new String[] {"node2", "node3"})
                    assertSuccess(s_common.addnodesDatabase(cmd("addnodes", "database"), "[workingcopy=dbwc, dbname="
                                                            + db + ", node=" + node + "]"));
            }
            String next = "[newworkingcopy=dbwc2, continue=true]";
            assertSuccess(s_common.moveDatabase(cmd("move", "database"), "[oldworkingcopy=dbwc, newworkingcopy=dbwc2,"
                                                + " dbname=pr1,pr2, batches=(localhost),(node2),(node3)]"));
            assertSuccess(s_common.moveDatabase(cmd("move", "database"), next));
            assertSuccess(s_common.moveDatabase(cmd("move", "database"), "[newworkingcopy=dbwc2, revert=true, dbname=pr1]"));
            assertEquals(new File(s_dir, "wc/dbwc").getPath(), DbState.load("pr1").getProperty("home"));
            assertSuccess(s_common.moveDatabase(cmd("move", "database"), next));
            assertEquals(new File(s_dir, "wc/dbwc2").getPath(), DbState.load("pr2").getProperty("home"));
        }
        finally
        {
            setNodes("localhost");
        }
    }

    @Test
    public void upgradeDatabase() throws Exception
    {
        File src21 = home("db_home21", "21.0.0.0.0");
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=dbimg21, path=" + src21 + ", imagetype=ORACLEDBSOFTWARE]"));
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=dbwc21, image=dbimg21, storagetype=LOCAL, path="
                                              + new File(s_dir, "wc/dbwc21") + ", oraclebase=" + new File(s_dir, "oraclebase") + "]"));
        assertSuccess(s_common.addDatabase(cmd("add", "database"),
                                           "[workingcopy=dbwc, dbname=up1, dbtype=SINGLE, node=localhost]"));
        String args = "[oldworkingcopy=dbwc, destworkingcopy=dbwc21, dbname=up1]";
        assertSuccess(s_common.upgradeDatabase(cmd("upgrade", "database"), args));
        assertEquals(new File(s_dir, "wc/dbwc21").getPath(), DbState.load("up1").getProperty("home"));
        // not to a lower version, nor to the same working copy
        assertRefused("PRGO-1349", s_common.upgradeDatabase(cmd("upgrade", "database"),
                                                       "[oldworkingcopy=dbwc21, destworkingcopy=dbwc2, dbname=up1]"));
        assertRefused("PRGO-1342", s_common.upgradeDatabase(cmd("upgrade", "database"),
                                                       "[oldworkingcopy=dbwc21, destworkingcopy=dbwc21, dbname=up1]"));
    }

    @Test
    public void addnodesAndDeletenodesDatabase() throws Exception
    {
        assertSuccess(s_common.addDatabase(cmd("add", "database"),
                                           "[workingcopy=dbwc, dbname=rac1, dbtype=RAC, node=localhost]"));
        // a second node: this machine under its address, setting host.address (a node must resolve)
        String node2 = HostSettings.hostAddress();
        // which the cluster has as well, for this test
        setNodes("localhost," + node2);
        try
        {
            String args = "[workingcopy=dbwc, dbname=rac1, node=" + node2 + "]";
            assertSuccess(s_common.addnodesDatabase(cmd("addnodes", "database"), args));
            assertTrue(DbState.load("rac1").getProperty("instances"),
                       DbState.load("rac1").getProperty("instances").contains(":" + node2));

            assertSuccess(s_common.deletenodesDatabase(cmd("deletenodes", "database"), args));
            assertFalse(DbState.load("rac1").getProperty("instances"),
                        DbState.load("rac1").getProperty("instances").contains(":" + node2));
            // no instance left on that node, not the last instance
            assertRefused("PRGO-1729", s_common.deletenodesDatabase(cmd("deletenodes", "database"), args));
            assertRefused("PRGO-1666", s_common.deletenodesDatabase(cmd("deletenodes", "database"),
                                                                    "[workingcopy=dbwc, dbname=rac1, node=localhost]"));
            // nor a database that is not RAC
            assertSuccess(s_common.addDatabase(cmd("add", "database"),
                                               "[workingcopy=dbwc, dbname=si1, dbtype=SINGLE, node=localhost]"));
            assertRefused("PRGO-1647", s_common.addnodesDatabase(cmd("addnodes", "database"),
                                                                 "[workingcopy=dbwc, dbname=si1, node=" + node2 + "]"));
        }
        finally
        {
            setNodes("localhost");
        }
    }
}
