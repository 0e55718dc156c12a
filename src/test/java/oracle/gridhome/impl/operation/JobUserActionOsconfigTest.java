package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.container.ContainerProcess;

import org.junit.Test;

/**
 * Jobs, user actions and OS configuration through GHOperationCommonImpl as the operation MBean
 * calls it; scheduled jobs as the server's scheduler runs them (it looks for due jobs every 30
 * seconds).
 */
public class JobUserActionOsconfigTest extends OperationTestBase
{
    private static GridHomeActionResult result(String text) throws Exception
    {
        return new GridHomeActionResult(text);
    }

    /** The params of a user of the cluster other than its administrator, with its own key. */
    private static String paramsOf(String user) throws Exception
    {
        return ContainerProcess.params(s_common, user, "opcluster");
    }

    /**
     * A job: "delete image" with -schedule stored as a job by a user that holds GH_JOB_USER, then
     * queried, modified, resumed, aborted and deleted by the administrator (GH_JOB_ADMIN).
     */
    @Test
    public void scheduledJobQueryModifyDelete() throws Exception
    {
        // a user granted a role is also granted GH_JOB_USER, which may schedule jobs
        assertTrue(result(s_common.grantRole(params(), "[role=GH_IMG_USER, user=jobuser]")).isSuccess());
        // the client sends the command line as -audit_cli
        String cli = ", -audit_cli=rhpctl delete image -image img9]";
        String args = "[image=img9, schedule=2099-01-02T12:00:00Z]";
        GridHomeActionResult scheduled =
            result(s_common.deleteImage(paramsOf("jobuser").replace("]", cli), args));
        assertTrue(scheduled.getAllOutputs(), scheduled.isSuccess());
        assertTrue(scheduled.getAllOutputs(), scheduled.getOutput()[0].startsWith("PRGO-1829 rhpctl delete image "));
        String id = scheduled.getOutput()[0].substring("PRGO-1829 rhpctl delete image ".length());
        // the administrator's roles hold no GH_JOB_USER: it may not schedule
        assertRefused("PRGO-2149", s_common.deleteImage(params().replace("]", cli), args));

        List<String> job = jobLines(s_common.queryJob(paramsOf("jobuser"), "[jobid=" + id + "]"));
        assertEquals("PRGO-2053 " + id, job.get(0));
        assertTrue(job.toString(), job.contains("PRGO-2100 jobuser"));
        assertTrue(job.toString(), job.contains("PRGO-2090 rhpctl delete image -image img9"));
        assertTrue(job.toString(), job.contains("PRGO-2055 SCHEDULED"));
        assertTrue(job.toString(), job.toString().contains("PRGO-2092 2099-01-02T"));

        // the creator may not change the schedule (it is left as it was); the administrator may
        s_common.modifyJob(paramsOf("jobuser"), "[jobid=" + id + ", schedule=2097-05-06T12:00:00Z]");
        job = jobLines(s_common.queryJob(paramsOf("jobuser"), "[jobid=" + id + "]"));
        assertTrue(job.toString(), job.toString().contains("PRGO-2092 2099-01-02T"));
        assertTrue(result(s_common.modifyJob(
            params(), "[jobid=" + id + ", schedule=2098-05-06T12:00:00Z]")).isSuccess());
        job = jobLines(s_common.queryJob(params(), "[]"));
        assertTrue(job.toString(), job.toString().contains("PRGO-2092 2098-05-06T"));

        // a scheduled job is neither paused nor executing
        assertRefused("PRGO-4116 : " + id + " SCHEDULED", s_common.resumeJob(params(), "[jobid=" + id + "]"));
        assertRefused("PRGO-4120 : " + id + " SCHEDULED", s_common.abortJob(params(), "[jobid=" + id + "]"));

        assertTrue(result(s_common.deleteJob(params(), "[jobids=" + id + "]")).isSuccess());
        assertRefused("PRGO-1831 : " + id, s_common.queryJob(params(), "[jobid=" + id + "]"));
        assertRefused("PRGO-1831 : " + id, s_common.deleteJob(params(), "[jobids=" + id + "]"));
        // no job has the id 0 (ids start at 1): it is not found, like any other missing id
        assertRefused("PRGO-1831 : 0", s_common.deleteJob(params(), "[jobids=0]"));
    }

    /**
     * Each key that authStart hands out authenticates until it is deleted: a second key for the
     * same user, as a scheduled job's run takes one, leaves the first (a user's session) valid.
     */
    @Test
    public void earlierKeyStaysValidAfterAnother() throws Exception
    {
        String first = params();
        String second = params();
        assertSuccess(s_common.queryJob(first, "[]"));
        assertSuccess(s_common.queryJob(second, "[]"));
    }

    /**
     * Abort and resume of jobs that the scheduler runs: two "add workingcopy" jobs scheduled now by
     * a user that holds GH_JOB_USER, of an image whose type carries a pre action, the test's script.
     * The script sleeps 15 seconds for the first working copy: that job is aborted while it runs
     * and is ABORTED; the abort stopped the run, so the job stays ABORTED and its working copy
     * incomplete. For the second, scheduled with job_pause_after, the script fails until the user's
     * file "fixed" is there: the job FAILED; resumed, it is SCHEDULED again, and the scheduler's
     * second run of it SUCCEEDED.
     */
    @Test
    public void scheduledJobAbortedWhileRunningAndResumedAfterFailure() throws Exception
    {
        File marker = new File(s_dir, "jobua/marker");
        File fixed = new File(s_dir, "jobua/fixed");
        File script = new File(s_dir, "jobua/step.sh");
        script.getParentFile().mkdirs();
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" >> " + marker + "\ncase \"$*\" in\n"
                    + "*RHP_WORKINGCOPY=wcabort*) sleep 15;;\n*) test -f " + fixed + ";;\nesac\n")
                    .getBytes(StandardCharsets.UTF_8));
        script.setExecutable(true);
        assertSuccess(s_common.addImageType(params(), "[imagetype=jobtype, basetype=SOFTWARE]"));
        assertSuccess(s_common.addUserAction(params(), "[useraction=jobua, actionscript=" + script
                                             + ", actiontype=IMAGE_TYPE, pre=true, optype=ADD_WORKINGCOPY]"));
        assertSuccess(s_common.modifyImageType(params(), "[imagetype=jobtype, useractions=jobua]"));
        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=jobimg, path="
            + new File("stubs/homes/software").getAbsolutePath() + ", imagetype=jobtype]"));
        assertSuccess(s_common.grantRole(params(), "[role=GH_OPER, user=jobuser]"));
        String abort = scheduleAddWorkingCopy("wcabort", "");
        String resume = scheduleAddWorkingCopy("wcresume", ", job_pause_after=PRE");

        // the script runs (and wrote its line) once the scheduler ran the job
        awaitState(abort, "EXECUTING");
        await("the action of job " + abort, () -> marker.exists()
              && Files.readAllLines(marker.toPath()).toString().contains("RHP_WORKINGCOPY=wcabort"));
        assertSuccess(s_common.abortJob(params(), "[jobid=" + abort + "]"));
        List<String> job = jobLines(s_common.queryJob(params(), "[jobid=" + abort + "]"));
        assertTrue(job.toString(), job.contains("PRGO-2055 ABORTED"));

        awaitState(resume, "FAILED");
        Files.write(fixed.toPath(), new byte[0]);
        assertSuccess(s_common.resumeJob(params(), "[jobid=" + resume + "]"));
        job = jobLines(s_common.queryJob(params(), "[jobid=" + resume + "]"));
        assertTrue(job.toString(), job.contains("PRGO-2055 SCHEDULED"));
        awaitState(resume, "SUCCEEDED");
        List<String> runs = Files.readAllLines(marker.toPath());
        assertEquals(runs.toString(), 2, runs.stream().filter(run -> run.contains("RHP_WORKINGCOPY=wcresume")).count());
        assertTrue(assertSuccess(s_common.configWorkingCopy(params(), "[workingcopy=wcresume]"))
                   .contains("PRGO-1154 true"));

        // a scheduler pass later, the aborted job's script would have ended: its run was stopped
        job = jobLines(s_common.queryJob(params(), "[jobid=" + abort + "]"));
        assertTrue(job.toString(), job.contains("PRGO-2055 ABORTED"));
        assertTrue(assertSuccess(s_common.configWorkingCopy(params(), "[workingcopy=wcabort]"))
                   .contains("PRGO-1154 false"));
    }

    /**
     * Schedules "add workingcopy" of jobimg, to run now, as jobuser, owned by the OS user (jobuser
     * is none); gives the job's id.
     */
    private static String scheduleAddWorkingCopy(String workingCopy, String more) throws Exception
    {
        String scheduled = "PRGO-1829 rhpctl add workingcopy ";
        String out = assertSuccess(s_common.addWorkingCopy(
            ContainerProcess.cmd(s_common, "jobuser", "opcluster", null, "add", "workingcopy", ""),
            "[workingcopy=" + workingCopy + ", image=jobimg, storagetype=LOCAL, path="
            + new File(s_dir, "wc/" + workingCopy) + ", user=" + USER + ", schedule=NOW" + more + "]")).get(0);
        assertTrue(out, out.startsWith(scheduled));
        return out.substring(scheduled.length());
    }

    /** Waits (at most 120 seconds) until the job is in the state. */
    private static void awaitState(String id, String state) throws Exception
    {
        await("job " + id + " " + state,
              () -> jobLines(s_common.queryJob(params(), "[jobid=" + id + "]")).contains("PRGO-2055 " + state));
    }

    /** Waits (at most 120 seconds, four passes of the scheduler) until done holds. */
    private static void await(String what, Callable<Boolean> done) throws Exception
    {
        long end = System.currentTimeMillis() + 120000;
        while (!done.call())
        {
            assertTrue("waited 120 s for " + what, System.currentTimeMillis() < end);
            Thread.sleep(1000);
        }
    }

    /** The lines of a job query: one output whose lines are joined by the line separator. */
    private static List<String> jobLines(String text) throws Exception
    {
        GridHomeActionResult query = result(text);
        assertTrue(query.getAllOutputs(), query.isSuccess());
        return Arrays.asList(query.getOutput()[0].split(System.lineSeparator()));
    }

    /**
     * User actions: add (the script is stored under the server's storage), query one and all,
     * modify, delete; a second add, and a modify and delete of a missing action, are refused.
     */
    @Test
    public void userActionAddModifyQueryDelete() throws Exception
    {
        File script = new File(s_dir, "ua/pre_step.sh");
        script.getParentFile().mkdirs();
        Files.write(script.toPath(), "echo pre\n".getBytes(StandardCharsets.UTF_8));
        String ua = "[useraction=ua1, actionscript=" + script + ", optype=ADD_WORKINGCOPY, pre=true]";
        assertTrue(result(s_common.addUserAction(params(), ua)).isSuccess());
        File stored = new File(s_dir, "state/storage/chkbase/useractions/ua1/pre_step.sh");
        assertEquals("echo pre\n", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("PRGO-1414 ua1", "PRGO-1417 pre_step.sh", "PRGO-1418 ",
                                   "PRGO-1422 ADD_WORKINGCOPY", "PRGO-1419 PRE", "PRGO-1420 ABORT",
                                   "PRGO-1421 ALLNODES"),
                     Arrays.asList(result(s_common.queryUserAction(params(), "[useraction=ua1]")).getOutput()));

        assertTrue(result(s_common.modifyUserAction(params(), "[useraction=ua1, onerror=CONTINUE, post=true]"))
                   .isSuccess());
        List<String> one = Arrays.asList(result(s_common.queryUserAction(params(), "[useraction=ua1]")).getOutput());
        assertTrue(one.toString(), one.contains("PRGO-1419 POST") && one.contains("PRGO-1420 CONTINUE"));
        // (the job test's action may be there too)
        List<String> all = Arrays.asList(result(s_common.queryUserAction(params(), "[]")).getOutput());
        assertTrue(all.toString(), all.contains("PRGO-1414 ua1"));
        assertRefused("PRGO-1411 : ua1", s_common.addUserAction(params(), ua));

        assertTrue(result(s_common.deleteUserAction(params(), "[useraction=ua1]")).isSuccess());
        assertFalse(stored.getParentFile().exists());
        assertRefused("PRGO-1457 : ua1", s_common.deleteUserAction(params(), "[useraction=ua1]"));
        assertRefused("PRGO-1528 : ua1", s_common.modifyUserAction(params(), "[useraction=ua1, onerror=CONTINUE]"));
    }

    /**
     * OS configuration of the server's own cluster: query, enable (a periodic collect job), two
     * collections, query, compare, backup as the server asks a client for it, disable; collect before
     * enable, a second enable and a second disable are refused.
     */
    @Test
    public void osconfigEnableCollectQueryBackupDisable() throws Exception
    {
        // the node's OS files that the grid home's rhposconfig.pl archives lie under "osfiles"
        Files.write(new File(s_dir, "standin.properties").toPath(), "osconfig.root=osfiles\n"
                    .getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        File hosts = new File(s_dir, "osfiles/etc/hosts");
        hosts.getParentFile().mkdirs();
        Files.write(hosts.toPath(), "127.0.0.3 gone\n127.0.0.1 localhost\n".getBytes(StandardCharsets.UTF_8));
        String client = "[client=opcluster]";
        List<String> query = Arrays.asList(result(s_common.queryOsConfig(params(), client)).getOutput());
        assertEquals(Arrays.asList("PRGO-1861 false", "PRGO-1835"), query);
        assertRefused("PRGO-1853 : opcluster", s_common.collectOsConfig(params(), client));

        GridHomeActionResult enabled = result(
            s_common.enableOsConfig(params(), "[client=opcluster, backup_time=2099-01-01T00:00:00Z]"));
        assertTrue(enabled.getAllOutputs(), enabled.getOutput()[0].startsWith("PRGO-1829 rhpctl collect osconfig "));
        String jobId = enabled.getOutput()[0].substring("PRGO-1829 rhpctl collect osconfig ".length());
        assertRefused("PRGO-1832", s_common.enableOsConfig(params(), client));

        GridHomeActionResult collected = result(s_common.collectOsConfig(params(), client));
        assertTrue(collected.getAllOutputs(), collected.isSuccess());
        assertTrue(collected.getAllOutputs(), collected.getAllOutputs().contains("PRGO-1852 1 opcluster"));
        Files.write(hosts.toPath(), "127.0.0.1 localhost\n127.0.0.2 other\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(result(s_common.collectOsConfig(params(), client)).getAllOutputs()
                   .contains("PRGO-1852 2 opcluster"));

        query = Arrays.asList(result(s_common.queryOsConfig(params(), client)).getOutput());
        File store = new File(s_dir, "state/storage/osconfig/opcluster");
        assertEquals(query.toString(), Arrays.asList("PRGO-1861 true", "PRGO-2075 00:00:00Z", "PRGO-2074 1",
                                                     "PRGO-2073 37", "PRGO-2070 " + jobId,
                                                     "PRGO-2072 " + store, "PRGO-2076 localhost"),
                     query.subList(0, 7));
        // one line for each collection (newest first, by the time of its file)
        assertEquals(query.toString(), 9, query.size());
        assertTrue(query.toString(), query.toString().contains("PRGO-1834 1 ") && query.toString().contains("PRGO-1834 2 "));

        List<String> diff = Arrays.asList(result(s_common.compareOsConfig(params(),
            "[client=opcluster, node=localhost, osc_compare_id1=1, osc_compare_id2=2]")).getOutput());
        assertTrue(diff.toString(), diff.contains("PRGO-1842 1 2") && diff.contains("PRGO-1848 2 127.0.0.2 other"));

        // a client's backup as the server asks for it: the collection lands in the store the
        // server names, under the cluster's name
        File bkp = new File(s_dir, "bkp");
        GridHomeActionResult backup = result(s_common.backupOsConfig(
            params().replace("]", ", -osc_bkpbase=" + bkp + ", -osc_client_series=osc7]"), "[]"));
        assertTrue(backup.getAllOutputs(), backup.isSuccess());
        String[] zips = new File(bkp, "opcluster").list();
        assertTrue(Arrays.toString(zips), zips.length == 1 && zips[0].startsWith("osc7_") && zips[0].endsWith(".zip"));

        assertTrue(result(s_common.disableOsConfig(params(), client)).isSuccess());
        assertRefused("PRGO-1860", s_common.disableOsConfig(params(), client));
        query = Arrays.asList(result(s_common.queryOsConfig(params(), client)).getOutput());
        assertTrue(query.toString(), query.contains("PRGO-1861 false") && !query.toString().contains("PRGO-2070"));
    }
}
