package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.PolicyType;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The image jobs that act toward a client cluster (instantiate, uninstantiate, replicate, deploy)
 * through GHOperationCommonImpl as the operation MBean calls it. The client is added with "add
 * client" (as on a configured server, the server's credential domain is in the stand-ins'
 * credential store); it has no running cluster behind it, so the jobs that reach it over JMX are
 * tested up to their refusals on the server.
 */
public class ImageDeployJobsTest extends OperationTestBase
{
    @BeforeClass
    public static void clientAndImage() throws Exception
    {
        assertSuccess(s_common.addClient(cmd("add", "client").replace("]", ", -clientcred_version=19.0.0.0.0]"),
                                         "[client=dcl1]"));
        File src = new File(s_dir, "img_home");
        new File(src, "bin").mkdirs();
        Files.write(new File(src, "bin/tool.sh").toPath(), "echo hi\n".getBytes(StandardCharsets.UTF_8));
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=dimg, path=" + src + ", imagetype=SOFTWARE]"));
    }

    private static Repository repository() throws Exception
    {
        return RepositoryFactory.getInstance(GHSPersistence.getPersistenceName(),
                                             GHSPersistence.getPersistenceProperties()).getRepository();
    }

    /** The client's site as the repository holds it. */
    private static Site site(String name) throws Exception
    {
        return SiteFactory.getInstance(repository()).fetchSite(name);
    }

    /** The ids of the periodic replication job that instantiate schedules. */
    private static List<String> periodicJobs() throws Exception
    {
        return Arrays.asList(JobSchedulerFactory.getInstance(repository())
                                                .fetchJobIdsByAttributes(new String[] {"OPCODE=replicate_periodic"}));
    }

    @Test
    public void instantiateAndUninstantiateImage() throws Exception
    {
        assertSuccess(s_common.instantiateImage(cmd("instantiate", "image"), "[image=dimg, client=dcl1]"));
        assertEquals(Arrays.asList("dimg"), site("dcl1").getImageList());
        assertEquals(PolicyType.SINGLEIMG.toString(), PolicyType.getEnumMember(site("dcl1").getPolicyType()).toString());
        assertEquals(1, periodicJobs().size());
        assertRefused("PRGO-2272", s_common.instantiateImage(cmd("instantiate", "image"), "[image=dimg, client=dcl1]"));
        assertRefused("PRGO-2215", s_common.instantiateImage(cmd("instantiate", "image"), "[image=dimg, server=dcl1]"));
        assertRefused("nosuch", s_common.instantiateImage(cmd("instantiate", "image"), "[image=dimg, client=nosuch]"));
        assertRefused("nosuch", s_common.instantiateImage(cmd("instantiate", "image"), "[image=nosuch, client=dcl1]"));

        // the last image off the site leaves it no policy, and the periodic job goes
        assertSuccess(s_common.uninstantiateImage(cmd("uninstantiate", "image"), "[image=dimg, client=dcl1]"));
        assertEquals(Arrays.asList(), site("dcl1").getImageList());
        assertEquals(PolicyType.NONE.toString(), PolicyType.getEnumMember(site("dcl1").getPolicyType()).toString());
        assertEquals(Arrays.asList(), periodicJobs());
        assertRefused("PRGO-2275", s_common.uninstantiateImage(cmd("uninstantiate", "image"), "[image=dimg, client=dcl1]"));
        assertRefused("nosuch", s_common.uninstantiateImage(cmd("uninstantiate", "image"), "[image=dimg, client=nosuch]"));
    }

    @Test
    public void replicateImageRefused() throws Exception
    {
        assertRefused("nosuch", s_common.replicateImage(cmd("replicate", "image"), "[image=dimg, client=nosuch]"));
        assertRefused("PRGO-2215", s_common.replicateImage(cmd("replicate", "image"), "[image=dimg, server=dcl1]"));
        assertRefused("nosuch", s_common.replicateImage(cmd("replicate", "image"), "[image=nosuch, client=dcl1]"));
        // an image on no file system of its own
        File home = new File(s_dir, "reg_home");
        home.mkdirs();
        assertSuccess(s_common.registerImage(cmd("register", "image"), "[image=dreg, path=" + home + ", imagetype=SOFTWARE]"));
        assertRefused("PRGO-2151", s_common.replicateImage(cmd("replicate", "image"), "[image=dreg, client=dcl1]"));
        // the client has never started (no endpoint registered), so it cannot be reached
        assertRefused("PRGO-1284", s_common.replicateImage(cmd("replicate", "image"), "[image=dimg, client=dcl1]"));
    }

    @Test
    public void deployImageRefused() throws Exception
    {
        // with a client: an OS image deployed to it; without: a patch image to a target node
        assertRefused("PRGR-114", s_common.deployImage(cmd("deploy", "image"), "[image=nosuch, client=dcl1]"));
        assertRefused("PRGO-1373", s_common.deployImage(cmd("deploy", "image"), "[image=dimg, targetnode=localhost]"));
    }
}
