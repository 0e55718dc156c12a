package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.util.CryptoAlg;
import oracle.cluster.util.CryptoUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs that run the host tools of an appliance or an engineered system, through the operation
 * MBean: deploy a patch image to an appliance node and update the appliance from it; add and
 * update an engineered system's working copy. The cluster has two node names for this machine and
 * the HA VIP through which the server exports file systems (settings); the appliance's host paths
 * lie under the stand-in state's node root. The patches are zips of the samples in stubs/homes.
 */
public class ApplianceJobsTest extends OperationTestBase
{
    private static String s_root;
    private static File s_dbnodes;

    @BeforeClass
    public static void imagesAndNodes() throws Exception
    {
        try (Writer w = new FileWriter(System.getProperty("gridhome.standin.settings"), true))
        {
            w.write("nodes=localhost,127.0.0.1\nhavips=havip1\n");
        }
        ok(s_common.importIntoImage(cmd("import", "image"), "[image=odapatch, path=" + zip("odapatch", "p1")
                                    + ", imagetype=ODAPATCHSOFTWARE, version=12.1.2.8.0]"));
        File exa = zip("exapatch", "database");
        zip("exapatch", "storage");
        zip("exapatch", "iso");
        ok(s_common.importIntoImage(cmd("import", "image"), "[image=exapatch, path=" + exa
                                    + ", imagetype=EXAPATCHSOFTWARE, version=19.2.0.0.0]"));
        s_dbnodes = new File(s_dir, "dbnodes.txt");
        Files.write(s_dbnodes.toPath(), "localhost\n127.0.0.1\n".getBytes(StandardCharsets.UTF_8));
        CryptoUtil cu = new CryptoUtil();
        s_root = "root=true, superuser_password=" + cu.byte2Hex(cu.encrypt(CryptoAlg.AES,
            GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey(), "rootpw"));
    }

    /** A zip <name>.zip, in the folder <sample>, of the sample patch stubs/homes/<sample>. */
    private static File zip(String sample, String name) throws Exception
    {
        File dir = new File(s_dir, sample);
        dir.mkdirs();
        Process p = new ProcessBuilder("zip", "-qr", new File(dir, name + ".zip").getPath(), ".")
            .directory(new File("stubs/homes/" + sample)).inheritIO().start();
        assertEquals(0, p.waitFor());
        return dir;
    }

    private static void ok(String result) throws Exception
    {
        assertTrue(result, new GridHomeActionResult(result).isSuccess());
    }

    @Test
    public void deployImageAndUpdateClient() throws Exception
    {
        ok(s_common.deployImage(cmd("deploy", "image"), "[image=odapatch, targetnode=localhost, " + s_root + "]"));
        ok(s_common.updateClient(cmd("update", "client"), "[image=odapatch, targetnode=localhost, " + s_root + "]"));
    }

    @Test
    public void addAndUpdateWorkingCopy() throws Exception
    {
        String args = "[workingcopy=exawc, image=exapatch, dbnodes=" + s_dbnodes + ", " + s_root + "]";
        ok(s_common.addWorkingCopy(cmd("add", "workingcopy"), args));
        ok(s_common.updateWorkingCopy(cmd("update", "workingcopy"), args));
    }
}
