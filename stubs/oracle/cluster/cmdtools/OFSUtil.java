/*
 * Stand-in (host program): the ACFS command tool over the ASM state folder (see
 * oracle.cluster.impl.asm.AsmState): mkfs makes the file system's folder (with .ACFS/snaps and the
 * replication folders .ACFS/repl/ready), a snapshot is a copy of the file system (without its .ACFS folder) under .ACFS/snaps/<name>; at most setting
 * "acfs.max.snapshots" (default 1023) snapshots per file system.
 */
package oracle.cluster.cmdtools;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Properties;

import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.stubhost.HostSettings;

public class OFSUtil
{
    public OFSUtil()
    {
    }

    public OFSUtil(boolean isMkfs)
    {
    }

    /** mkfs: makes the file system on the volume device. */
    public void createACFSfs(String device) throws CmdToolUtilException
    {
        Properties vol = AsmState.volumeByDevice(device);
        if (vol == null)
        {
            throw new CmdToolUtilException("no volume device " + device + " to make a file system on");
        }
        File fs = AsmState.fsDir(device);
        if (fs.isDirectory())
        {
            throw new CmdToolUtilException("ACFS-01010: Volume already contains an ACFS file system. To reformat the volume, reissue mkfs with the -f option.");
        }
        new File(fs, AsmState.SNAPS).mkdirs();
        new File(fs, ".ACFS/repl/ready").mkdirs();
        Properties rec = AsmState.load(AsmState.fsRecord(device));
        rec.setProperty("device", device);
        rec.setProperty("volume", vol.getProperty("name"));
        rec.setProperty("diskgroup", vol.getProperty("diskgroup"));
        AsmState.store(AsmState.fsRecord(device), rec);
    }

    /** Removes the file system from the volume device, with its data and record. */
    public void removeACFSfs(String device) throws CmdToolUtilException
    {
        File fs = AsmState.fsDir(device);
        if (!fs.isDirectory())
        {
            throw new CmdToolUtilException("volume device " + device + " holds no ACFS file system");
        }
        try
        {
            AsmState.deleteTree(fs.toPath());
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot remove the file system on " + device + ": " + e, e);
        }
        AsmState.fsRecord(device).delete();
    }

    /** Grows the volume under the file system mounted at mountPoint by size GB. */
    public void increaseSize(int size, String mountPoint) throws CmdToolUtilException
    {
        Properties fs = mounted(mountPoint);
        String dg = fs.getProperty("diskgroup");
        File volFile = AsmState.volumeFile(dg, fs.getProperty("volume"));
        Properties vol = AsmState.load(volFile);
        long addMB = size * 1024L;
        if (AsmState.usedMB(dg) + addMB > AsmState.capacityMB())
        {
            throw new CmdToolUtilException("ACFS-03171: Insufficient contiguous free ASM Diskgroup space. Check the ASM alert log.");
        }
        vol.setProperty("size", String.valueOf(Long.parseLong(vol.getProperty("size", "0")) + addMB));
        AsmState.store(volFile, vol);
    }

    /** Free bytes of the file system mounted at mountPoint: volume size less the bytes it holds. */
    public Long getOFSFreeSpace(String mountPoint) throws CmdToolUtilException
    {
        Properties fs = mounted(mountPoint);
        Properties vol = AsmState.load(AsmState.volumeFile(fs.getProperty("diskgroup"), fs.getProperty("volume")));
        long total = Long.parseLong(vol.getProperty("size", "0")) * 1024L * 1024L;
        try
        {
            return Long.valueOf(Math.max(0L, total - AsmState.size(AsmState.fsDir(fs.getProperty("device")).toPath())));
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot read the file system at " + mountPoint + ": " + e, e);
        }
    }

    public boolean isSNAP(String name, String mountPoint) throws CmdToolUtilException
    {
        return name != null && snap(mountPoint, name).isDirectory();
    }

    public void createSNAP(String name, String mountPoint, String type) throws CmdToolUtilException
    {
        Properties fs = mounted(mountPoint);
        Path root = AsmState.fsDir(fs.getProperty("device")).toPath();
        makeSnap(name, mountPoint, type, root);
    }

    public void createSNAPONSNAP(String name, String mountPoint, String type, String parent)
        throws CmdToolUtilException
    {
        mounted(mountPoint);
        File from = snap(mountPoint, parent);
        if (!from.isDirectory())
        {
            throw new CmdToolUtilException("ACFS-03051: Snapshot name '" + parent + "' does not exist");
        }
        makeSnap(name, mountPoint, type, from.toPath());
    }

    public void removeSNAP(String name, String mountPoint) throws CmdToolUtilException
    {
        mounted(mountPoint);
        File s = snap(mountPoint, name);
        if (!s.isDirectory())
        {
            throw new CmdToolUtilException("ACFS-03051: Snapshot name '" + name + "' does not exist");
        }
        try
        {
            AsmState.deleteTree(s.toPath());
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot delete snapshot " + name + ": " + e, e);
        }
    }

    private void makeSnap(String name, String mountPoint, String type, Path from)
        throws CmdToolUtilException
    {
        File snaps = new File(mountPoint, AsmState.SNAPS);
        String[] existing = snaps.list();
        int max = Integer.parseInt(HostSettings.get("acfs.max.snapshots", "1023"));
        if (existing != null && existing.length >= max)
        {
            throw new CmdToolUtilException("ACFS-03212: The maximum number of snapshots has been reached for this file system");
        }
        File to = new File(snaps, name);
        if (to.exists())
        {
            throw new CmdToolUtilException("ACFS-03050: Snapshot name '" + name + "' is already in use");
        }
        try
        {
            AsmState.copyTree(from, to.toPath(), from.resolve(".ACFS"));
            if ("READONLY".equalsIgnoreCase(type))
            {
                // a read-only snapshot: its files are not writable
                Files.walkFileTree(to.toPath(), new SimpleFileVisitor<Path>()
                {
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                    {
                        if (!attrs.isSymbolicLink())
                        {
                            file.toFile().setWritable(false, false);
                        }
                        return FileVisitResult.CONTINUE;
                    }
                });
            }
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot create snapshot " + name + ": " + e, e);
        }
    }

    private static File snap(String mountPoint, String name)
    {
        return new File(new File(mountPoint, AsmState.SNAPS), name);
    }

    /** The record of the file system mounted at mountPoint. */
    private static Properties mounted(String mountPoint) throws CmdToolUtilException
    {
        Properties fs = AsmState.fileSystemAt(mountPoint);
        if (fs == null || !AsmState.isMounted(fs))
        {
            throw new CmdToolUtilException("no file system is mounted at " + mountPoint);
        }
        return fs;
    }
}
