package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import oracle.cluster.impl.database.DbState;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The database jobs (add, add PDB, delete PDB, delete) on a working copy of an image of type
 * ORACLEDBSOFTWARE imported from the sample database home (stubs/homes/db), through
 * GHOperationCommonImpl as the operation MBean calls it. The database tools answer from the
 * databases of the stand-in host (DbState).
 */
public class DatabaseJobsTest extends OperationTestBase
{

    @BeforeClass
    public static void addWorkingCopy() throws Exception
    {
        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=dbimg, path="
                                               + new File("stubs/homes/db").getAbsolutePath() + ", imagetype=ORACLEDBSOFTWARE]"));
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=dbwc, image=dbimg, storagetype=LOCAL, path="
                                              + new File(s_dir, "wc/dbwc") + ", oraclebase=" + new File(s_dir, "oraclebase") + "]"));
    }

    @Test
    public void addAndDeleteDatabaseAndPdb() throws Exception
    {
        String args = "[workingcopy=dbwc, dbname=db1, dbtype=SINGLE, node=localhost, containerdb=true]";
        assertSuccess(s_common.addDatabase(cmd("add", "database"), args));
        Properties db = DbState.load("db1");
        assertTrue(db != null);
        assertEquals(new File(s_dir, "wc/dbwc").getPath(), db.getProperty("home"));
        assertEquals("SINGLE", db.getProperty("type"));
        assertEquals("true", db.getProperty("cdb"));

        String pdbArgs = "[workingcopy=dbwc, cdb_name=db1, pdb_name=pdb1]";
        assertSuccess(s_common.addPdbDatabase(cmd("add", "pdb"), pdbArgs));
        assertTrue(DbState.list(DbState.load("db1").getProperty("pdbs")).contains("pdb1"));
        assertRefused("pdb1", s_common.addPdbDatabase(cmd("add", "pdb"), pdbArgs));

        assertSuccess(s_common.deletePdbDatabase(cmd("delete", "pdb"), pdbArgs));
        assertFalse(DbState.list(DbState.load("db1").getProperty("pdbs")).contains("pdb1"));
        assertRefused("pdb1", s_common.deletePdbDatabase(cmd("delete", "pdb"), pdbArgs));

        assertSuccess(s_common.deleteDatabase(cmd("delete", "database"), "[workingcopy=dbwc, dbname=db1]"));
        assertFalse(DbState.exists("db1"));
        // the working copy stays
        assertSuccess(s_common.configWorkingCopy(params(), "[workingcopy=dbwc]"));
        assertRefused("db1", s_common.deleteDatabase(cmd("delete", "database"), "[workingcopy=dbwc, dbname=db1]"));
        // the working copy's home leaves the inventory through its own installer, then goes
        assertSuccess(s_common.deleteWorkingCopy(cmd("delete", "workingcopy"), "[workingcopy=dbwc]"));
        assertFalse(new File(s_dir, "wc/dbwc").exists());
    }
}
