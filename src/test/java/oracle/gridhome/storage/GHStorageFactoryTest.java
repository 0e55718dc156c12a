package oracle.gridhome.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.SuperUserCmd;

import org.junit.Before;
import org.junit.Test;

/**
 * Volumes, ACFS file systems and snapshots through GHStorageFactory, in the order in which the
 * image operations use them: volume, file system on it, file system resource (GH_CreateFS),
 * mount, snapshots, and back.
 */
public class GHStorageFactoryTest
{
    private File m_dir;
    private File m_settings;
    private Properties m_props;

    @Before
    public void setUp() throws IOException
    {
        m_dir = new File("target/storage-test/" + System.nanoTime()).getAbsoluteFile();
        File gridHome = new File(m_dir, "gridhome");
        File oracleBase = new File(m_dir, "oraclebase");
        m_props = new Properties();
        m_props.setProperty("state.dir", new File(m_dir, "state").getPath());
        m_props.setProperty("grid.home", gridHome.getPath());
        m_props.setProperty("oracle.base", oracleBase.getPath());
        m_props.setProperty("local.node", "localhost");
        m_props.setProperty("nodes", "localhost");
        m_props.setProperty("asm.diskgroups", "DATA");
        // 4 GB of volumes in the disk group
        m_props.setProperty("asm.diskgroup.size.mb", "4096");
        m_settings = new File(m_dir, "standin.properties");
        store();
        System.setProperty("gridhome.standin.settings", m_settings.getPath());
    }

    private void store() throws IOException
    {
        m_settings.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(m_settings))
        {
            m_props.store(out, null);
        }
    }

    private static void assertMessage(String id, Exception e)
    {
        assertTrue(e.getMessage(), e.getMessage().startsWith(id));
    }

    /** A volume of sizeGB in disk group DATA, as the image operations make it. */
    private Volume createVolume(String name, int sizeGB) throws Exception
    {
        DiskGroup dg = ASMFactory.getInstance().getDiskGroup("DATA");
        Volume vol = GHStorageFactory.getInstance().getVolume(dg, name);
        vol.create(sizeGB);
        return vol;
    }

    @Test
    public void volumeCreateAndDelete() throws Exception
    {
        GHStorageFactory sf = GHStorageFactory.getInstance();
        DiskGroup dg = ASMFactory.getInstance().getDiskGroup("DATA");

        Volume vol = createVolume("ghvol1", 1);
        String device = vol.getVolumeDevice();
        assertTrue(device, new File(device).isFile());

        // the same name again: the volume is in use
        try
        {
            sf.getVolume(dg, "ghvol1").create(1);
            fail("volume created twice");
        }
        catch (AlreadyExistsException e)
        {
            assertMessage("PRGS-102", e);
        }

        // more than the disk group has left
        try
        {
            sf.getVolume(dg, "ghvol2").create(8);
            fail("volume larger than the disk group");
        }
        catch (InsufficientSpaceException e)
        {
            assertMessage("PRGS-101", e);
        }

        // a disk group that is not there
        try
        {
            sf.getVolume(new DiskGroup("NODG"), "ghvol3").create(1);
            fail("volume in a missing disk group");
        }
        catch (NotExistsException e)
        {
            assertMessage("PRGS-103", e);
        }

        vol.delete();
        assertFalse(new File(device).exists());
        try
        {
            vol.getVolumeDevice();
            fail("device of a deleted volume");
        }
        catch (NotExistsException e)
        {
            assertMessage("PRGS-104", e);
        }
        try
        {
            vol.delete();
            fail("volume deleted twice");
        }
        catch (NotExistsException e)
        {
            assertMessage("PRGS-104", e);
        }
    }

    @Test
    public void acfsCreateSnapshotAndDelete() throws Exception
    {
        GHStorageFactory sf = GHStorageFactory.getInstance();
        ASMFactory asmFact = ASMFactory.getInstance();

        Volume vol = createVolume("ghvol5", 1);
        String device = vol.getVolumeDevice();
        oracle.cluster.asm.Volume asmVol = asmFact.getVolumes(device, "ghvol5", "DATA").get(0);
        ACFS acfs = sf.getACFS(asmVol);
        String mtPath = new File(m_dir, "images/img1").getPath();

        acfs.create(mtPath);
        // mkfs again: the volume already holds a file system (ACFS-01010, which a rerun accepts)
        try
        {
            acfs.create(mtPath);
            fail("file system made twice");
        }
        catch (GHStorageException e)
        {
            assertMessage("PRGS-107", e);
            assertTrue(e.getMessage(), e.getMessage().contains("ACFS-01010"));
        }

        // the file system resource and the mount, as the image operations do them
        new SuperUserCmd().submit("GH_CreateFS", new String[] {" -d ", device, "-m", mtPath,
            " -u ", System.getProperty("user.name"), "-gh"}, null);
        AsmClusterFileSystem fs = asmFact.getAsmClusterFileSystem(device);
        fs.start();
        String mp = fs.getMountPoint();
        assertEquals(mtPath, mp);

        File home = new File(mp, "swhome");
        home.mkdirs();
        Files.write(new File(home, "file1").toPath(), "home".getBytes(StandardCharsets.UTF_8));

        // a read-write snapshot of the file system
        assertFalse(sf.isSNAP("snap1", mp));
        sf.getACFSSnapShot(fs, "snap1").create(SnapShotType.RW);
        assertTrue(sf.isSNAP("snap1", mp));
        File snap1 = new File(mp, GHConstants.SNAPSHOT_PATH + File.separator + "snap1");
        assertEquals("home", new String(Files.readAllBytes(new File(snap1, "swhome/file1").toPath()),
                                        StandardCharsets.UTF_8));
        // the snapshot name as replication reads it from a path inside the snapshot
        assertEquals("snap1", sf.getACFSRepl().getSnapName(new File(snap1, "swhome").getPath()));

        try
        {
            sf.getACFSSnapShot(fs, "snap1").create(SnapShotType.RW);
            fail("snapshot made twice");
        }
        catch (AlreadyExistsException e)
        {
            assertMessage("PRGS-112", e);
        }

        // a snapshot of a snapshot, and of one that is not there
        Files.write(new File(snap1, "swhome/file2").toPath(), "patched".getBytes(StandardCharsets.UTF_8));
        sf.getACFSSnapShot(fs, "snap2", "snap1").create(SnapShotType.R);
        assertTrue(new File(mp, GHConstants.SNAPSHOT_PATH + "/snap2/swhome/file2").isFile());
        try
        {
            sf.getACFSSnapShot(fs, "snap3", "nosnap").create(SnapShotType.RW);
            fail("snapshot of a missing snapshot");
        }
        catch (NotExistsException e)
        {
            assertMessage("PRGS-113", e);
        }

        // the file system holds as many snapshots as it may
        m_props.setProperty("acfs.max.snapshots", "2");
        store();
        try
        {
            sf.getACFSSnapShot(fs, "snap3").create(SnapShotType.RW);
            fail("snapshot beyond the limit");
        }
        catch (MaxSnapReachedException e)
        {
            assertMessage("PRGS-111", e);
        }
        m_props.remove("acfs.max.snapshots");
        store();

        // growing the file system to 2 GB; 3 GB more are beyond the disk group's 4
        acfs.increaseSize(1, mp);
        try
        {
            acfs.increaseSize(3, mp);
            fail("grown beyond the disk group");
        }
        catch (InsufficientSpaceException e)
        {
            assertMessage("PRGS-101", e);
        }

        sf.getACFSSnapShot(fs, "snap2").delete();
        sf.getACFSSnapShot(fs, "snap1").delete();
        assertFalse(snap1.exists());
        assertFalse(sf.isSNAP("snap1", mp));
        try
        {
            sf.getACFSSnapShot(fs, "snap1").delete();
            fail("snapshot deleted twice");
        }
        catch (NotExistsException e)
        {
            assertMessage("PRGS-113", e);
        }

        // not mounted: no snapshot can be made
        fs.stop(false);
        try
        {
            sf.getACFSSnapShot(fs, "snap4").create(SnapShotType.RW);
            fail("snapshot of a file system that is not mounted");
        }
        catch (GHStorageException e)
        {
            assertMessage("PRGS-109", e);
        }

        acfs.delete();
        try
        {
            acfs.delete();
            fail("file system deleted twice");
        }
        catch (GHStorageException e)
        {
            assertMessage("PRGS-108", e);
        }
        vol.delete();
        // the volume is gone, so its device cannot be found for a file system
        try
        {
            acfs.create(mtPath);
            fail("file system on a deleted volume");
        }
        catch (GHStorageException e)
        {
            assertMessage("PRGS-105", e);
        }
    }
}
