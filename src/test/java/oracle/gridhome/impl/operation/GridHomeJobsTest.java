package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.cluster.impl.asm.AsmState;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.sysman.oii.oiic.OiicInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The grid home jobs (move and upgrade) through GHOperationCommonImpl as the operation MBean calls
 * them: the checks that each makes on its homes and working copies before it touches a node, and a
 * move of the cluster's grid home to a software-only working copy. The images are imported from
 * the sample homes (stubs/homes); the cluster's grid home is a copy of the sample grid home.
 */
public class GridHomeJobsTest extends OperationTestBase
{

    /** A sample home of stubs/homes. */
    private static String sample(String name)
    {
        return new File("stubs/homes/" + name).getAbsolutePath();
    }

    /** A copy of the sample grid home. */
    private static File gridHome(String name) throws Exception
    {
        File home = new File(s_dir, name);
        AsmState.copyTree(new File(sample("grid")).toPath(), home.toPath(), null);
        return home;
    }

    /** Working copies of a SOFTWARE, a database and a grid home image. */
    @BeforeClass
    public static void addWorkingCopies() throws Exception
    {
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=swimg, path=" + sample("software") + ", imagetype=SOFTWARE]"));
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=swwc, image=swimg, storagetype=LOCAL, path="
                                              + new File(s_dir, "wc/swwc") + "]"));
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=dbimg, path=" + sample("db") + ", imagetype=ORACLEDBSOFTWARE]"));
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=dbwc, image=dbimg, storagetype=LOCAL, path="
                                              + new File(s_dir, "wc/dbwc") + ", oraclebase=" + new File(s_dir, "oraclebase") + "]"));
        assertSuccess(s_common.importIntoImage(cmd("import", "image"),
                                               "[image=giimg, path=" + gridHome("gi_home") + ", imagetype=ORACLEGISOFTWARE]"));
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=giwc, image=giimg, storagetype=LOCAL, path="
                                              + new File(s_dir, "wc/giwc") + ", oraclebase=" + new File(s_dir, "oraclebase")
                                              + ", softwareonly=true]"));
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
        File wc = new File(s_dir, "wc/giwc");
        String out = s_common.moveGIHome(cmd("move", "gihome"),
            "[sourcehome_path=" + new File(s_dir, "gridhome") + ", destworkingcopy=giwc]");
        assertSuccess(out);
        // the inventory: the working copy is now the grid home, the old home is not
        List<String> crsHomes = new ArrayList<String>();
        for (Object home : new OiicInstallAreaControl().getInstallInventory().getHomes())
        {
            if (((OiiiOracleHomeInfo) home).isCRSHome())
            {
                crsHomes.add(((OiiiOracleHomeInfo) home).getLocation());
            }
        }
        assertEquals(Collections.singletonList(wc.getPath()), crsHomes);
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
