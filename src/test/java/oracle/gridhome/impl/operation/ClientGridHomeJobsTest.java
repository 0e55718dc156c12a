package oracle.gridhome.impl.operation;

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
import oracle.cluster.gridhome.client.GridHomeActionResult;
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
        File server = ContainerProcess.settings(s_dir, "srv", "server");
        s_server = new ContainerProcess(server, ContainerProcess.jmxPort(server));
        s_op = s_server.op();
        File data = new File(s_dir, "cl.xml");
        assertSuccess(s_op.addClient(cmd("add", "client", ", -clientcred_version=19.0.0.0.0, -credfile_temp=" + data),
                                     "[client=cl]"));
        File client = ContainerProcess.settings(s_dir, "cl", "client", "server.cluster=srv", "client.data=" + data);
        s_client = new ContainerProcess(client, ContainerProcess.jmxPort(client), "-DGRIDHOME_GHS_HOSTNAME=127.0.0.1",
                                        "-DGRIDHOME_GHS_PORT=" + s_server.port());
        String config = ContainerProcess.await(() -> s_op.configClient(cmd("config", "client", ""), "[client=cl]"),
                                               "PRGO-1157 " + s_client.port());
        assertTrue(config, config.contains("PRGO-1157 " + s_client.port()));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        if (s_client != null)
            s_client.stop();
        if (s_server != null)
            s_server.stop();
    }

    /** The server owner's params of a command, as the command-line client sends them, with its listener. */
    private static String cmd(String verb, String noun, String more) throws Exception
    {
        if (s_listener == null)
        {
            s_listener = CommonFactory.getInstance().getProgressListener(true);
            s_listener.start();
        }
        String who = "-username=" + USER + ", -clustername=srv, -lang=en_US, -version=19.0.0.0.0";
        return "[" + who + ", -authkey=" + s_op.authStart("[" + who + "]", "[]") + ", -rhpctl_cmdline_verb="
               + verb + ", -rhpctl_cmdline_noun=" + noun + ", -audit_cli=rhpctl " + verb + " " + noun
               + ", -ghop_uid=4711, -client_node=localhost, -plsnrhost=" + s_listener.getListenerHost() + ", -plsnrport="
               + s_listener.getListenerPort() + more + "]";
    }

    private static List<String> assertSuccess(String result) throws Exception
    {
        GridHomeActionResult r = new GridHomeActionResult(result);
        assertTrue(result, r.isSuccess());
        return Arrays.asList(r.getOutput());
    }

    /** A software-only working copy on the client of the grid home image at home. */
    private static File workingCopy(String name, File home) throws Exception
    {
        assertSuccess(s_op.importIntoImage(cmd("import", "image", ""), "[image=" + name + "img, path=" + home
                                           + ", imagetype=ORACLEGISOFTWARE]"));
        File wc = new File(s_dir, "cl/state/wc/" + name);
        assertSuccess(s_op.addWorkingCopy(cmd("add", "workingcopy", ""), "[workingcopy=" + name + ", image=" + name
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
        assertSuccess(s_op.moveGIHome(cmd("move", "gihome", ""), "[sourcehome_path=" + crsHomes().get(0)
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
        assertSuccess(s_op.upgradeGIHome(cmd("upgrade", "gihome", ""), "[sourcehome_path=" + crsHomes().get(0)
                                         + ", destworkingcopy=gi21wc, client=cl]"));
        assertEquals(Arrays.asList(wc.getPath(), wc.getPath()), crsHomes());
    }
}
