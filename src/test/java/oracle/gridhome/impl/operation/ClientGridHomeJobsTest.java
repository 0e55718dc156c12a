package oracle.gridhome.impl.operation;

import static oracle.gridhome.container.ContainerProcess.assertSuccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.stubhost.HostSettings;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.mbean.GHOperation;
import oracle.sysman.oii.oiic.OiicInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Move and upgrade of a client cluster's grid home, run by the server for the client, each in a
 * JVM of its own as the README starts them. The post-patch on the client's node restarts the
 * client's stack, the client container with it; the server waits for the client and finishes the
 * job with it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientGridHomeJobsTest
{
    private static final String USER = System.getProperty("user.name");
    private static File s_dir;
    private static ContainerProcess s_server;
    private static ContainerProcess s_client;
    private static GHOperation s_op;
    private static ProgressListener s_listener;

    @BeforeClass
    public static void start() throws Exception
    {
        s_dir = new File("target/operation-test/clientgi-" + System.nanoTime()).getAbsoluteFile();
        s_server = ContainerProcess.server(s_dir, "srv");
        s_op = s_server.op();
        s_listener = CommonFactory.getInstance().getProgressListener(true);
        s_listener.start();
        s_client = ContainerProcess.client(s_server, s_dir, "cl");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ContainerProcess.stopAll(s_client, s_server);
    }

    /** The server owner's params of a command, as the command-line client sends them, with its listener. */
    private static String cmd(String verb, String noun) throws Exception
    {
        return ContainerProcess.cmd(s_op, USER, "srv", s_listener, verb, noun, "");
    }

    /** A software-only working copy on the client of the grid home image at home. */
    private static File workingCopy(String name, File home) throws Exception
    {
        assertSuccess(s_op.importIntoImage(cmd("import", "image"), "[image=" + name + "img, path=" + home
                                           + ", imagetype=ORACLEGISOFTWARE]"));
        File wc = new File(s_dir, "cl/state/wc/" + name);
        assertSuccess(s_op.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=" + name + ", image=" + name
            + "img, storagetype=LOCAL, path=" + wc + ", oraclebase=" + new File(s_dir, "cl/state/oraclebase")
            + ", client=cl, softwareonly=true]"));
        return wc;
    }

    /**
     * The client's state as its stand-in host keeps it: the grid home its cluster stack runs from,
     * then the homes that its inventory marks as the cluster's.
     */
    private static List<String> crsHomes() throws Exception
    {
        System.setProperty(HostSettings.PROPERTY, new File(s_dir, "cl/standin.properties").getPath());
        try
        {
            List<String> homes = new ArrayList<String>(Arrays.asList(HostSettings.gridHome()));
            for (Object h : new OiicInstallAreaControl().getInstallInventory().getHomes())
            {
                if (((OiiiOracleHomeInfo) h).isCRSHome())
                {
                    homes.add(((OiiiOracleHomeInfo) h).getLocation());
                }
            }
            return homes;
        }
        finally
        {
            System.clearProperty(HostSettings.PROPERTY);
        }
    }

    /**
     * Move to a working copy of the sample grid home: the client's root script, then its
     * post-patch, which restarts the client's stack; the server waits for the restarted client
     * and finishes the move with it. The client's stack then runs from the working copy.
     */
    @Test(timeout = 300000)
    public void a_moveGIHome() throws Exception
    {
        File wc = workingCopy("giwc", new File("stubs/homes/grid").getAbsoluteFile());
        assertSuccess(s_op.moveGIHome(cmd("move", "gihome"), "[sourcehome_path=" + crsHomes().get(0)
                                      + ", destworkingcopy=giwc, client=cl]"));
        assertEquals(Arrays.asList(wc.getPath(), wc.getPath()), crsHomes());
    }

    /**
     * Upgrade to a working copy of release 21 (a copy of the sample grid home that says so): the
     * client's root upgrade script restarts the client's stack from the new home.
     */
    @Test(timeout = 300000)
    public void b_upgradeGIHome() throws Exception
    {
        File home = new File(s_dir, "gi21");
        AsmState.copyTree(new File("stubs/homes/grid").toPath(), home.toPath(), null);
        Files.write(new File(home, "inventory/home.properties").toPath(), Arrays.asList("version=21.0.0.0.0"),
                    StandardCharsets.UTF_8);
        File wc = workingCopy("gi21wc", home);
        // the server's check of the client's version (19, after 18.3) before the upgrade
        assertSuccess(s_op.upgradeGIHome(ContainerProcess.cmd(s_op, USER, "srv", s_listener, "upgrade", "gihome",
                                                              ", -method_name=upgradeGIHome"),
                                         "[sourcehome_path=" + crsHomes().get(0) + ", destworkingcopy=gi21wc, client=cl]"));
        assertEquals(Arrays.asList(wc.getPath(), wc.getPath()), crsHomes());
    }

    /**
     * Move from a grid home of 12.1 or 11.2 on the client, which reports no cluster class or type
     * (nor mode, before 12c): the client reads the home and the server refuses the move to the
     * working copy of release 19 as a version mismatch.
     */
    @Test(timeout = 300000)
    public void c_moveGIHomeFromOlderRelease() throws Exception
    {
        for (String version : new String[] {"12.1.0.2.0", "11.2.0.4.0"})
        {
            File home = new File(s_dir, "gi" + version);
            AsmState.copyTree(new File("stubs/homes/grid").toPath(), home.toPath(), null);
            Files.write(new File(home, "inventory/home.properties").toPath(), Arrays.asList("version=" + version),
                        StandardCharsets.UTF_8);
            String out = s_op.moveGIHome(cmd("move", "gihome"), "[sourcehome_path=" + home
                                         + ", destworkingcopy=giwc, client=cl]");
            assertTrue(out, out.contains("PRGO-1474"));
        }
    }
}
