/*
 * Tests two database jobs that run host tools, called through the shared operation object from
 * OperationTestBase. Before any test runs, a class-level setup builds working copies wc19 and
 * wc21. Each comes from its own copy of the sample database home, with home.properties rewritten
 * to a given release. The zero-downtime test adds wc23 the same way mid-test. Each test adds a
 * database, runs the job with bracketed key=value arguments, and then checks what DbState loads
 * for that database: its home, version, role and instance password files.
 */
package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.impl.database.DbState;
import oracle.gridhome.container.ContainerProcess;
import oracle.sysman.oii.oiic.OiicInstaller;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The database jobs that run host tools: the zero-downtime upgrade (the grid home's ZDU scripts)
 * and the migration (the migration kit's scripts), through the operation MBean.
 */
public class DatabaseToolJobsTest extends OperationTestBase
{

    /**
     * Sample database home that every working copy in this class is copied from; resolved to an
     * absolute path so image paths don't depend on the working directory.
     */
    private static final File SAMPLE = new File("stubs/homes/db").getAbsoluteFile();

    /** Working copy wc of an image of the sample database home at the given release. */
    private static void workingCopy(String wc, String version) throws Exception
    {
        // Each working copy gets its own source directory, e.g. src-wc19 and src-wc21, so one copy
        // never overwrites another.
        File src = new File(s_dir, "src-" + wc);
        AsmState.copyTree(SAMPLE.toPath(), src.toPath(), null);
        // Only this version line sets the copies apart, e.g. wc21 gets version=21.0.0.0.0, which
        // the upgraded database later reports.
        Files.write(new File(src, "inventory/home.properties").toPath(),
                    ("version=" + version + "\n").getBytes(StandardCharsets.UTF_8));
        // The image is named "img" plus the working copy's name, e.g. imgwc21, and the next call
        // refers to it by that name.
        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=img" + wc + ", path=" + src
                                               + ", imagetype=ORACLEDBSOFTWARE]"));
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=" + wc + ", image=img" + wc
                                              + ", storagetype=LOCAL, path=" + new File(s_dir, "wc/" + wc)
                                              + ", oraclebase=" + new File(s_dir, "oraclebase") + "]"));
    }

    /**
     * Both tests depend on these: the zero-downtime upgrade goes from wc19 to wc21, and the
     * migration targets wc21.
     */
    @BeforeClass
    public static void addWorkingCopies() throws Exception
    {
        workingCopy("wc19", "19.0.0.0.0");
        workingCopy("wc21", "21.0.0.0.0");
    }

    @Test
    public void zdtupgradeDatabase() throws Exception
    {
        assertSuccess(s_common.addDatabase(cmd("add", "database"),
                                           "[workingcopy=wc19, dbname=zdu1, dbtype=RAC, node=localhost]"));
        // the DBA gives the database a service with the home's srvctl
        ProcessBuilder srvctl = new ProcessBuilder(new File(s_dir, "wc/wc19/bin/srvctl").getPath(), "add", "service",
                                                   "-db", "zdu1", "-service", "zdu1svc");
        // Each installer environment entry is split at its first '=', so a value that holds '='
        // stays whole: "A=b=c" sets A to "b=c".
        for (String env : OiicInstaller.environment())
        {
            srvctl.environment().put(env.substring(0, env.indexOf('=')), env.substring(env.indexOf('=') + 1));
        }
        // Exit code 0 means srvctl added the service before the upgrade starts; inheritIO sends
        // its output to the test console.
        assertEquals(0, srvctl.inheritIO().start().waitFor());
        // Encrypted with the key of the settings file named by the system property, as the
        // command-line client would send it.
        String syspw = ContainerProcess.encrypt(new File(System.getProperty("gridhome.standin.settings")), "syspw");
        String result = s_common.zdtupgradeDatabase(cmd("zdtupgrade", "database"),
                                                    "[dbname=zdu1, destworkingcopy=wc21, clonedatadg=DATA, srcdb_sys_passwd=" + syspw + "]");
        assertSuccess(result);
        assertEquals(new File(s_dir, "wc/wc21").getPath(), DbState.load("zdu1").getProperty("home"));
        assertEquals("21.0.0.0.0", DbState.load("zdu1").getProperty("version"));
        // the upgrade carried the instances' files: a second one, from wc21, runs too
        workingCopy("wc23", "23.0.0.0.0");
        // This upgrade starts from wc21, the home the first upgrade left the database in.
        assertSuccess(s_common.zdtupgradeDatabase(cmd("zdtupgrade", "database"),
                                                  "[dbname=zdu1, destworkingcopy=wc23, clonedatadg=DATA, srcdb_sys_passwd=" + syspw + "]"));
        assertEquals(new File(s_dir, "wc/wc23").getPath(), DbState.load("zdu1").getProperty("home"));
        // Every instance SID must have a password file orapw<sid> in wc23's dbs directory.
        for (String sid : DbState.instances(DbState.load("zdu1")).keySet())
        {
            assertTrue(sid, new File(s_dir, "wc/wc23/dbs/orapw" + sid).isFile());
        }
    }

    @Test
    public void migrateDatabase() throws Exception
    {
        assertSuccess(s_common.addDatabase(cmd("add", "database"),
                                           "[workingcopy=wc19, dbname=zdm1, dbtype=SINGLE, node=localhost]"));
        // Newline-separated key=value response file that the migration job reads.
        File rsp = new File(s_dir, "zdm.rsp");
        // the target's cluster is given too: its grid home, scan (the stand-in's <cluster>-scan:1521) and home owner
        Files.write(rsp.toPath(), ("MIGRATION_METHOD=DG_STORAGEPATH\nPLATFORM_TYPE=NON_CLOUD\nTGT_DB_UNIQUE_NAME=zdm1tgt\nBACKUP_PATH="
                                       + new File(s_dir, "backup") + "\nTGT_CRS_HOME=" + new File(s_dir, "gridhome")
                                       + "\nTGT_DB_SCAN_NAME=opcluster-scan\nTGT_DB_SCAN_PORT=1521\nTGT_DB_USER=" + USER
                                       + "\n").getBytes(StandardCharsets.UTF_8));
        File settings = new File(System.getProperty("gridhome.standin.settings"));
        // One encrypted root password is used for both the source and the target superuser.
        String rootpw = ContainerProcess.encrypt(settings, "rootpw");
        String result = s_common.migrateDatabase(cmd("migrate", "database"), "[source_db=zdm1, source_node=localhost, targetnode=localhost, target_home="
                                                 + new File(s_dir, "wc/wc21") + ", zdm_rsp=" + rsp + ", bkpuser=backup, bkpuser_passwd="
                                                 + ContainerProcess.encrypt(settings, "bkpw") + ", srcdb_sys_passwd="
                                                 + ContainerProcess.encrypt(settings, "syspw") + ", src_superuser_password="
                                                 + rootpw + ", tgt_superuser_password=" + rootpw + "]");
        assertSuccess(result);
        // the standby made in the target home took over; the source became its standby
        assertEquals(new File(s_dir, "wc/wc21").getPath(), DbState.load("zdm1tgt").getProperty("home"));
        assertEquals("PRIMARY", DbState.load("zdm1tgt").getProperty("role"));
        assertEquals("PHYSICAL_STANDBY", DbState.load("zdm1").getProperty("role"));
    }
}
