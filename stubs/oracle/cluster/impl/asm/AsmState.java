/*
 * Stand-in (host program): the files that hold the ASM storage of the one cluster on this machine,
 * under HostSettings.stateDir():
 *   asm/<DG>/                        a disk group (its user-assigned name, upper case); the disk
 *                                    groups named by settings "asm.diskgroups" and
 *                                    "gridhome.diskgroups" (default DATA) are made when first
 *                                    asked for
 *   asm/<DG>/files/...               the files of the disk group ("+DG/a/b" is asm/<DG>/files/a/b)
 *   asm/<DG>/volumes/<VOL>.properties  a volume: name, diskgroup, device, size (MB), ghcreated
 *   asm/dev/<vol>-<dg>               the volume device (an empty file, made with the volume)
 *   acfs/<vol>-<dg>/                 the ACFS file system made on that device (mkfs); snapshots
 *                                    are copies under its .ACFS/snaps/<name>
 *   acfs/<vol>-<dg>.properties       the file system record: device, volume, diskgroup and, once the
 *                                    file system resource is registered (the GH_CreateFS action),
 *                                    mountpoint=<path>; mounted = the mount point is a symbolic link
 *                                    to the file system's folder
 * Space: a disk group holds setting "asm.diskgroup.size.mb" (default 1048576) MB of volumes.
 */
package oracle.cluster.impl.asm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import oracle.cluster.stubhost.HostSettings;

public final class AsmState
{
    public static final String SNAPS = ".ACFS" + File.separator + "snaps";

    private AsmState()
    {
    }

    public static File asmDir()
    {
        File dir = HostSettings.stateFile("asm");
        dir.mkdirs();
        String dgs = HostSettings.get("asm.diskgroups", "DATA") + "," + HostSettings.get("gridhome.diskgroups", "DATA");
        for (String dg : dgs.split(","))
        {
            if (!dg.trim().isEmpty())
            {
                new File(dir, dg.trim().toUpperCase(Locale.ROOT)).mkdirs();
            }
        }
        return dir;
    }

    /** The user-assigned names of the disk groups. */
    public static List<String> diskGroups()
    {
        List<String> names = new ArrayList<String>();
        File[] dirs = asmDir().listFiles();
        if (dirs != null)
        {
            for (File d : dirs)
            {
                if (d.isDirectory() && !d.getName().equals("dev"))
                {
                    names.add(d.getName());
                }
            }
        }
        java.util.Collections.sort(names);
        return names;
    }

    /** The folder of a disk group, or null when there is no such disk group. */
    public static File diskGroupDir(String dg)
    {
        if (dg == null)
        {
            return null;
        }
        String name = dg.startsWith("+") ? dg.substring(1) : dg;
        File dir = new File(asmDir(), name.toUpperCase(Locale.ROOT));
        return (name.isEmpty() || name.equals("dev") || !dir.isDirectory()) ? null : dir;
    }

    public static long capacityMB()
    {
        return Long.parseLong(HostSettings.get("asm.diskgroup.size.mb", "1048576"));
    }

    public static long usedMB(String dg)
    {
        long used = 0;
        for (Properties v : volumes(dg))
        {
            used += Long.parseLong(v.getProperty("size", "0"));
        }
        return used;
    }

    public static File volumeFile(String dg, String vol)
    {
        File dgDir = diskGroupDir(dg);
        return (dgDir == null) ? null
            : new File(new File(dgDir, "volumes"), vol.toUpperCase(Locale.ROOT) + ".properties");
    }

    public static List<Properties> volumes(String dg)
    {
        List<Properties> vols = new ArrayList<Properties>();
        File dgDir = diskGroupDir(dg);
        File[] files = (dgDir == null) ? null : new File(dgDir, "volumes").listFiles();
        if (files != null)
        {
            for (File f : files)
            {
                if (f.getName().endsWith(".properties"))
                {
                    vols.add(load(f));
                }
            }
        }
        return vols;
    }

    public static List<Properties> allVolumes()
    {
        List<Properties> vols = new ArrayList<Properties>();
        for (String dg : diskGroups())
        {
            vols.addAll(volumes(dg));
        }
        return vols;
    }

    public static Properties volumeByDevice(String device)
    {
        for (Properties v : allVolumes())
        {
            if (v.getProperty("device").equals(device))
            {
                return v;
            }
        }
        return null;
    }

    public static String deviceFor(String dg, String vol)
    {
        return new File(new File(asmDir(), "dev"), key(dg, vol)).getPath();
    }

    /** The name shared by a volume's device, file system folder and record: vol-dg, lower case. */
    public static String key(String dg, String vol)
    {
        return (vol + "-" + dg).toLowerCase(Locale.ROOT);
    }

    public static File fsDir(String device)
    {
        return HostSettings.stateFile("acfs", new File(device).getName());
    }

    public static File fsRecord(String device)
    {
        return HostSettings.stateFile("acfs", new File(device).getName() + ".properties");
    }

    /** The records of the file systems whose resource is registered (they have a mount point). */
    public static List<Properties> fileSystems()
    {
        List<Properties> fss = new ArrayList<Properties>();
        File[] files = HostSettings.stateFile("acfs", "x").getParentFile().listFiles();
        if (files != null)
        {
            java.util.Arrays.sort(files);
            for (File f : files)
            {
                if (f.getName().endsWith(".properties"))
                {
                    Properties p = load(f);
                    if (p.getProperty("mountpoint", "").length() > 0)
                    {
                        fss.add(p);
                    }
                }
            }
        }
        return fss;
    }

    /** The file system record whose mount point is the given path, or null. */
    public static Properties fileSystemAt(String mountPoint)
    {
        String mp = new File(mountPoint).getAbsolutePath();
        for (Properties p : fileSystems())
        {
            if (new File(p.getProperty("mountpoint")).getAbsolutePath().equals(mp))
            {
                return p;
            }
        }
        return null;
    }

    public static boolean isMounted(Properties fs)
    {
        Path mp = new File(fs.getProperty("mountpoint")).toPath();
        try
        {
            return Files.isSymbolicLink(mp) && Files.readSymbolicLink(mp).toAbsolutePath()
                .equals(fsDir(fs.getProperty("device")).toPath().toAbsolutePath());
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** "+DG/a/b" as a path under the disk group's files folder; any other path as it stands. */
    public static File asmPath(String path)
    {
        if (!path.startsWith("+"))
        {
            return new File(path);
        }
        int slash = path.indexOf('/');
        String dg = (slash < 0) ? path.substring(1) : path.substring(1, slash);
        File dgDir = diskGroupDir(dg);
        if (dgDir == null)
        {
            return null;
        }
        File files = new File(dgDir, "files");
        return (slash < 0) ? files : new File(files, path.substring(slash + 1));
    }

    public static Properties load(File f)
    {
        Properties p = new Properties();
        if (f != null && f.isFile())
        {
            try (InputStream in = new FileInputStream(f))
            {
                p.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("cannot read " + f, e);
            }
        }
        return p;
    }

    public static void store(File f, Properties p)
    {
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f))
        {
            p.store(out, null);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot write " + f, e);
        }
    }

    /** Copies a folder tree; symbolic links are copied as links, the folder "skip" is left out. */
    public static void copyTree(final Path from, final Path to, final Path skip) throws IOException
    {
        Files.walkFileTree(from, new SimpleFileVisitor<Path>()
        {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
                throws IOException
            {
                if (skip != null && dir.equals(skip))
                {
                    return FileVisitResult.SKIP_SUBTREE;
                }
                Files.createDirectories(to.resolve(from.relativize(dir)));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
            {
                Files.copy(file, to.resolve(from.relativize(file)), LinkOption.NOFOLLOW_LINKS,
                           StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /** Deletes a folder tree (links are removed, not followed). */
    public static void deleteTree(Path root) throws IOException
    {
        if (!Files.exists(root, LinkOption.NOFOLLOW_LINKS))
        {
            return;
        }
        if (Files.isSymbolicLink(root) || !Files.isDirectory(root))
        {
            Files.delete(root);
            return;
        }
        Files.walkFileTree(root, new SimpleFileVisitor<Path>()
        {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
            {
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException
            {
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /** Bytes in a folder tree (links not followed). */
    public static long size(Path root) throws IOException
    {
        final long[] total = {0};
        if (Files.isDirectory(root))
        {
            Files.walkFileTree(root, new SimpleFileVisitor<Path>()
            {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                {
                    total[0] += attrs.size();
                    return FileVisitResult.CONTINUE;
                }
            });
        }
        return total[0];
    }
}
