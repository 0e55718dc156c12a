package oracle.gridhome.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Date;

import org.junit.Test;

/** Job ids, the job scheduler's records and the audit records. */
public class JobRepositoryTest extends RepositoryTestBase
{
    @Test
    public void jobIdsAndScheduler() throws Exception
    {
        JobIdGeneratorFactory gf = JobIdGeneratorFactory.getInstance(s_rep);
        JobSchedulerFactory jf = JobSchedulerFactory.getInstance(s_rep);
        jf.resetNextJobId();
        assertEquals(1, gf.getNextJobId());
        assertEquals(2, jf.getNextJobId());
        assertEquals(1, gf.fetchAllJobIdGenerators().size());
        assertThrows(JobIdGeneratorException.class, () -> gf.buildJobIdGenerator(0));
        assertThrows(EntityAlreadyExistsException.class,
                     () -> gf.storeJobIdGenerator(gf.buildJobIdGenerator(1)));
        assertThrows(EntityNotExistsException.class, () -> gf.fetchJobIdGenerator(99));

        int id = jf.getNextJobId();
        JobScheduler job = jf.buildJob(id);
        job.setJobStatusType(JobStatusType.SCHEDULED);
        job.setScheduledTime(new Date(System.currentTimeMillis() - 60000));
        job.setUser("job_user");
        job.setCommand("rhpctl add workingcopy");
        job.addKeyValue("DBNAME", "db1");
        jf.storeJob(job);
        assertEquals(JobStatusType.SCHEDULED.name(), jf.fetchJobStatus(id));
        assertEquals(id, jf.fetchJobsReadyToBeExecuted().get(0).getJobId());
        assertArrayEquals(new String[] { String.valueOf(id) },
                          jf.fetchJobIdsByAttributes(new String[] { "DBNAME=db1" }));

        JobScheduler back = jf.fetchJob(id);
        back.setJobStatusType(JobStatusType.EXECUTING);
        jf.updateJob(back);
        assertEquals(1, jf.fetchJobsByStatus(JobStatusType.EXECUTING).size());
        jf.updateRunningJobsStatusToScheduled();
        assertEquals(JobStatusType.SCHEDULED.name(), jf.fetchJobStatus(id));

        assertThrows(JobSchedulerException.class, () -> jf.buildJob(-1));
        assertThrows(EntityAlreadyExistsException.class, () -> jf.storeJob(jf.buildJob(id)));
        jf.deleteJob(id);
        assertThrows(EntityNotExistsException.class, () -> jf.fetchJob(id));
        assertThrows(EntityNotExistsException.class, () -> jf.deleteJob(id));
    }

    @Test
    public void auditRecords() throws Exception
    {
        AuditFactory af = AuditFactory.getInstance(s_rep);
        // initRepos stored the limit record, which the queries leave out.
        assertEquals(5000, af.getMaxRecord());
        Audit audit = af.buildAudit("aud-1");
        audit.setOperation("add");
        audit.setEntity("image");
        audit.setUser("aud_user");
        audit.setClient("aud_client");
        af.store(audit);

        Audit back = af.fetchInternalID("aud-1");
        assertEquals("image", back.getEntity());
        assertEquals(1, af.fetchByOperation("add").size());
        assertEquals(1, af.fetchByUser("aud_user", "aud_client").size());
        assertEquals(1, af.fetchAll().size());
        back.setExitValue("0");
        af.update(back);
        assertEquals("0", af.fetch(back.getId()).getExitValue());

        assertThrows(AuditException.class, () -> af.fetchByOperation(null));
        assertThrows(AuditException.class, () -> af.fetchByDate(new Date(), new Date(0)));
        assertThrows(AuditException.class, () -> af.updateMaxRecord(0));
        af.delete(back.getId());
        assertThrows(EntityNotExistsException.class, () -> af.fetch(back.getId()));
        assertThrows(EntityNotExistsException.class, () -> af.fetchInternalID("aud-1"));
    }
}
