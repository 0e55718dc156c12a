package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.gridhome.container.ContainerProcess;

import org.junit.Test;

/**
 * User actions run by the jobs that carry them, as a user sets them up: an action is added, the
 * image type of an image is given it, and the job on a working copy of that image runs it. The
 * action's script, written by the test, notes each run in a marker file.
 */
public class UserActionJobsTest extends OperationTestBase
{
    /** Writes a file of the test's folder, and its folders. */
    private static File write(String path, String text) throws Exception
    {
        File f = new File(s_dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Adds the user action, of the operation type and phase, whose script appends its arguments as
     * one line to the marker file.
     */
    private static void addUserAction(String name, String opType, String phase, File marker)
        throws Exception
    {
        File script = write("ua/" + name + ".sh", "#!/bin/sh\necho \"$@\" >> " + marker + "\n");
        script.setExecutable(true);
        assertSuccess(s_common.addUserAction(params(), "[useraction=" + name + ", actionscript="
            + script + ", actiontype=IMAGE_TYPE, " + phase + "=true, optype=" + opType + "]"));
    }

    private static String read(File marker) throws Exception
    {
        return new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void addWorkingCopyRunsItsUserAction() throws Exception
    {
        File marker = new File(s_dir, "ua/app.marker");
        assertSuccess(s_common.addImageType(params(), "[imagetype=apptype, basetype=SOFTWARE]"));
        addUserAction("ua1", "ADD_WORKINGCOPY", "pre", marker);
        // adding the name again, with another script of the same file name, is refused and leaves
        // the action's stored script as it was; so does a change by a user without the right
        File other = write("ua/other/ua1.sh", "#!/bin/sh\necho replaced >> " + marker + "\n");
        other.setExecutable(true);
        assertRefused("PRGO-1411", s_common.addUserAction(params(), "[useraction=ua1, actionscript=" + other
            + ", actiontype=IMAGE_TYPE, pre=true, optype=ADD_WORKINGCOPY]"));
        assertSuccess(s_common.registerUser(params(), "[user=uaplain, email_address=uaplain@example.com]"));
        assertRefused("PRGO-1410", s_common.modifyUserAction(ContainerProcess.params(s_common, "uaplain", "opcluster"),
            "[useraction=ua1, actionscript=" + other + "]"));
        assertSuccess(s_common.modifyImageType(params(), "[imagetype=apptype, useractions=ua1]"));

        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=appimg, path="
                                               + new File("stubs/homes/software").getAbsolutePath() + ", imagetype=apptype]"));
        File path = new File(s_dir, "wc/appwc");
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=appwc, image=appimg, "
                                              + "storagetype=LOCAL, path=" + path + "]"));
        String run = read(marker);
        assertEquals(run, 1, run.split("\n").length);
        assertTrue(run, run.contains("RHP_OPTYPE=ADD_WORKINGCOPY RHP_PHASE=PRE RHP_WORKINGCOPY=appwc"));
        assertTrue(run, run.contains("RHP_PATH=" + path + " "));
    }

    /**
     * The database jobs of a working copy run the user actions of its image type: add database
     * those of ADD_DATABASE, delete PDB those of DELETE_PDB_DATABASE (after the PDB went: its post
     * phase runs only when the job succeeded).
     */
    @Test
    public void databaseJobsRunTheirUserActions() throws Exception
    {
        File marker = new File(s_dir, "ua/db.marker");
        assertSuccess(s_common.addImageType(params(), "[imagetype=dbtype, basetype=ORACLEDBSOFTWARE]"));
        addUserAction("ua2", "ADD_DATABASE", "pre", marker);
        addUserAction("ua3", "DELETE_PDB_DATABASE", "post", marker);
        assertSuccess(s_common.modifyImageType(params(), "[imagetype=dbtype, useractions=ua2,ua3]"));

        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=dbimg, path="
                                               + new File("stubs/homes/db").getAbsolutePath() + ", imagetype=dbtype]"));
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=dbwc, image=dbimg, "
            + "storagetype=LOCAL, path=" + new File(s_dir, "wc/dbwc") + ", oraclebase=" + new File(s_dir, "oraclebase") + "]"));
        assertFalse(marker.exists());

        assertSuccess(s_common.addDatabase(cmd("add", "database"),
                                           "[workingcopy=dbwc, dbname=db1, dbtype=SINGLE, node=localhost, containerdb=true]"));
        String run = read(marker);
        assertTrue(run, run.startsWith("RHP_OPTYPE=ADD_DATABASE RHP_PHASE=PRE RHP_WORKINGCOPY=dbwc "));
        assertTrue(run, run.contains(" RHP_DBNAME=db1 "));

        String pdbArgs = "[workingcopy=dbwc, cdb_name=db1, pdb_name=pdb1]";
        s_common.addPdbDatabase(cmd("addpdb", "database"), pdbArgs);
        String deleted = s_common.deletePdbDatabase(cmd("deletepdb", "database"), pdbArgs);
        run = read(marker);
        assertEquals(deleted + run, 2, run.split("\n").length);
        assertTrue(run, run.split("\n")[1].startsWith("RHP_OPTYPE=DELETE_PDB_DATABASE RHP_PHASE=POST "
                                                       + "RHP_WORKINGCOPY=dbwc RHP_CLIENT=opcluster RHP_DBNAME=db1 RHP_PDBNAME=pdb1 "));
    }
}
