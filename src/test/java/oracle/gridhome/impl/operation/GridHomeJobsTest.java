package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.Collections;
import java.util.Properties;
import java.io.FileOutputStream;
import java.io.OutputStream;

import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.impl.crs.CrsState;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.sysman.oii.oiic.OiicInstallAreaControl;
import oracle.cluster.stubhost.HostSettings;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The grid home jobs (move and upgrade) through GHOperationCommonImpl as the operation MBean calls
 * them: the checks that each makes on its homes and working copies before it touches a node, and a
 * move of the cluster's grid home to a software-only working copy. The
 * cluster's grid home and an image of type ORACLEGISOFTWARE are made as the home tools' stand-ins
 * read them (bin/crsd.bin, inventory/home.properties).
 */
public class GridHomeJobsTest extends OperationTestBase
{
    private static ProgressListener s_listener;

    /** The params of a command that runs on nodes, as the client sends them. */
    private static String cmd(String verb, String noun) throws Exception
    {
        return params().replace("]", ", -rhpctl_cmdline_verb=" + verb + ", -rhpctl_cmdline_noun="
                                     + noun + ", -ghop_uid=4711, -client_node=localhost, -audit_cli=rhpctl "
                                     + verb + " " + noun + ", -plsnrhost=" + s_listener.getListenerHost()
                                     + ", -plsnrport=" + s_listener.getListenerPort() + "]");
    }

    private static void assertSuccess(String result) throws Exception
    {
        assertTrue(result, new GridHomeActionResult(result).isSuccess());
    }

    private static void write(File home, String file, String text) throws Exception
    {
        File f = new File(home, file);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A grid home with the groups that a grid home is set up with. */
    private static void giHome(File home) throws Exception
    {
        String grp = Files.readAttributes(s_dir.toPath(), PosixFileAttributes.class).group().getName();
        write(home, "bin/crsd.bin", "");
        write(home, "bin/oracle", "");
        write(home, "crs/install/install.excl", "");
        write(home, "rdbms/install/install.excl", "");
        write(home, "inventory/ContentsXML/oraclehomeproperties.xml", "<HOME><ARU_ID>226</ARU_ID></HOME>");
        write(home, "inventory/home.properties", "groups=OSDBA=" + grp + ",OSOPER=" + grp + ",OSASM=" + grp + "\n");
    }

    /** Working copies of a SOFTWARE, a database and a grid home image; the cluster's grid home. */
    @BeforeClass
    public static void addWorkingCopies() throws Exception
    {
        s_listener = CommonFactory.getInstance().getProgressListener(true);
        s_listener.start();
        File sw = new File(s_dir, "sw_home");
        write(sw, "bin/tool.sh", "echo hi\n");
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=swimg, path=" + sw + ", imagetype=SOFTWARE]"));
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=swwc, image=swimg, storagetype=LOCAL, path="
                                              + new File(s_dir, "wc/swwc") + "]"));
        File db = new File(s_dir, "db_home");
        write(db, "bin/oracle", "echo db\n");
        write(db, "rdbms/install/install.excl", "");
        write(db, "inventory/ContentsXML/oraclehomeproperties.xml", "<HOME><ARU_ID>226</ARU_ID></HOME>");
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=dbimg, path=" + db + ", imagetype=ORACLEDBSOFTWARE]"));
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=dbwc, image=dbimg, storagetype=LOCAL, path="
                                              + new File(s_dir, "wc/dbwc") + ", oraclebase=" + new File(s_dir, "oraclebase") + "]"));
        File gi = new File(s_dir, "gi_home");
        giHome(gi);
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=giimg, path=" + gi + ", imagetype=ORACLEGISOFTWARE]"));
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=giwc, image=giimg, storagetype=LOCAL, path="
                                              + new File(s_dir, "wc/giwc") + ", oraclebase=" + new File(s_dir, "oraclebase")
                                              + ", softwareonly=true]"));
        giHome(new File(s_dir, "gridhome"));
    }

    @Test
    public void moveGridHomeRefusals() throws Exception
    {
        // the same working copy as source and destination
        assertRefused("PRGO-1462", s_common.moveGIHome(cmd("move", "gihome"),
            "[oldworkingcopy=swwc, destworkingcopy=swwc]"));
        // a source working copy that does not exist
        assertRefused("nosuchwc", s_common.moveGIHome(cmd("move", "gihome"),
            "[oldworkingcopy=nosuchwc, destworkingcopy=giwc]"));
        // a source working copy whose image is not of the grid home type
        assertRefused("PRGO-1473", s_common.moveGIHome(cmd("move", "gihome"),
            "[oldworkingcopy=dbwc, destworkingcopy=giwc]"));
    }

    @Test
    public void moveGridHome() throws Exception
    {
        // the server runs on this node (the move asks where)
        CrsState.start("ora.rhpserver", Collections.singletonList(HostSettings.localNode()));
        // the software-only grid working copy is a home of the inventory
        new OiicInstallAreaControl().getInstallInventory();
        File inv = HostSettings.stateFile("inventory", "inventory.properties");
        Properties p = AsmState.load(inv);
        int n = 1;
        while (p.getProperty("home." + n + ".loc") != null)
        {
            n++;
        }
        p.setProperty("home." + n + ".loc", new File(s_dir, "wc/giwc").getPath());
        try (OutputStream o = new FileOutputStream(inv))
        {
            p.store(o, null);
        }
        String out = s_common.moveGIHome(cmd("move", "gihome"),
            "[sourcehome_path=" + new File(s_dir, "gridhome") + ", destworkingcopy=giwc]");
        assertSuccess(out);
        // the inventory: the working copy is now the grid home on this node, the old home is not
        p = AsmState.load(inv);
        assertEquals("true", p.getProperty("home." + n + ".crs"));
        assertEquals(HostSettings.localNode(), p.getProperty("home." + n + ".nodes"));
        assertEquals("false", p.getProperty("home.1.crs"));
        // the repository: the working copy is no longer software-only
        assertFalse(WorkingCopyFactory.getInstance(RepositoryFactory.getInstance(GHSPersistence.getPersistenceName(),
            GHSPersistence.getPersistenceProperties()).getRepository()).fetchWorkingCopy("giwc").isSWOnly());
    }

    @Test
    public void upgradeGridHomeRefusals() throws Exception
    {
        assertRefused("PRGO-1503", s_common.upgradeGIHome(cmd("upgrade", "gihome"),
            "[oldworkingcopy=swwc, destworkingcopy=swwc]"));
        assertRefused("nosuchwc", s_common.upgradeGIHome(cmd("upgrade", "gihome"),
            "[oldworkingcopy=nosuchwc, destworkingcopy=giwc]"));
        assertRefused("PRGO-1473", s_common.upgradeGIHome(cmd("upgrade", "gihome"),
            "[oldworkingcopy=dbwc, destworkingcopy=giwc]"));
        // the cluster's grid home to a working copy of the same version: no upgrade
        assertRefused("PRGO-1599", s_common.upgradeGIHome(cmd("upgrade", "gihome"),
            "[sourcehome_path=" + new File(s_dir, "gridhome") + ", destworkingcopy=giwc]"));
    }
}
