package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.util.CryptoAlg;
import oracle.cluster.util.CryptoUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs that run host tools, through the operation MBean: verify and discover a client cluster on
 * a node that is in no cluster, from a grid image imported from the sample grid home.
 */
public class HostToolJobsTest extends OperationTestBase
{
    private static final String USER = System.getProperty("user.name");
    private static ProgressListener s_listener;
    private static String s_rootpw;

    /** The params of a command that runs on nodes, as the client sends them. */
    private static String cmd(String verb, String noun) throws Exception
    {
        return params().replace("]", ", -rhpctl_cmdline_verb=" + verb + ", -rhpctl_cmdline_noun="
                                     + noun + ", -ghop_uid=4712, -client_node=localhost, -audit_cli=rhpctl "
                                     + verb + " " + noun + ", -plsnrhost=" + s_listener.getListenerHost()
                                     + ", -plsnrport=" + s_listener.getListenerPort() + "]");
    }

    private static void assertSuccess(String result) throws Exception
    {
        assertTrue(result, new GridHomeActionResult(result).isSuccess());
    }

    @BeforeClass
    public static void importGridImage() throws Exception
    {
        // the HA VIP through which the server exports the image to the node
        Files.write(new File(s_dir, "standin.properties").toPath(), Arrays.asList("havips=havip1"),
                    StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        s_listener = CommonFactory.getInstance().getProgressListener(true);
        s_listener.start();
        // the root password, as the command-line client encrypts it with the server's key
        CryptoUtil cu = new CryptoUtil();
        s_rootpw = "superuser_password=" + cu.byte2Hex(cu.encrypt(CryptoAlg.AES,
            GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey(), "rootpw"));
        assertSuccess(s_common.importIntoImage(cmd("import", "image"), "[image=giimg, path="
            + new File("stubs/homes/grid").getAbsolutePath() + ", imagetype=ORACLEGISOFTWARE]"));
    }

    @Test
    public void verifyClient() throws Exception
    {
        File rsp = new File(s_dir, "newcl.rsp");
        Files.write(rsp.toPath(), Arrays.asList("clusterName=newcl", "scanName=newcl-scan", "clusterNodes=node9:node9-vip"),
                    StandardCharsets.UTF_8);
        assertSuccess(s_common.verifyClient(cmd("verify", "client"), "[image=giimg, responsefile=" + rsp
                                            + ", user=" + USER + ", " + s_rootpw + "]"));
    }

    @Test
    public void discoverClient() throws Exception
    {
        File gen = new File(s_dir, "generated");
        gen.mkdirs();
        assertSuccess(s_common.discoverClient(cmd("discover", "client"), "[image=giimg, client=newcl2, clusternodes=node8:node8-vip, "
                                              + "generatepath=" + gen + ", user=" + USER + ", " + s_rootpw + "]"));
        assertTrue(gen.list().length == 1);
    }
}
