/*
 * Stand-in (host program): an ACFS file system: a folder under the state folder, mounted by making
 * its mount point a symbolic link to that folder (see oracle.cluster.impl.asm.AsmState).
 */
package oracle.cluster.asm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;

public class AsmClusterFileSystem
{
    private final String m_device;

    public AsmClusterFileSystem(String device)
    {
        m_device = device;
    }

    private Properties record()
    {
        return AsmState.load(AsmState.fsRecord(m_device));
    }

    /** The CRS resource name, ora.<dg>.<vol>.acfs. */
    public String getName()
    {
        Properties p = record();
        return ("ora." + p.getProperty("diskgroup") + "." + p.getProperty("volume") + ".acfs")
            .toLowerCase(Locale.ROOT);
    }

    public String getMountPoint() throws AsmClusterFileSystemException
    {
        String mp = record().getProperty("mountpoint", "");
        if (mp.isEmpty())
        {
            throw new AsmClusterFileSystemException("no file system resource is registered for volume device "
                                                    + m_device);
        }
        return mp;
    }

    public String getVolumeDevice()
    {
        return m_device;
    }

    public String getVolumeName()
    {
        return record().getProperty("volume");
    }

    public String getDiskGroup()
    {
        return record().getProperty("diskgroup");
    }

    public boolean isGHCreated() throws AsmClusterFileSystemException
    {
        Properties p = record();
        File vol = AsmState.volumeFile(p.getProperty("diskgroup"), p.getProperty("volume"));
        return Boolean.parseBoolean(AsmState.load(vol).getProperty("ghcreated", "false"));
    }

    public boolean isRunning() throws AsmClusterFileSystemException
    {
        Properties p = record();
        return p.getProperty("mountpoint", "").length() > 0 && AsmState.isMounted(p);
    }

    /** Mounts: the mount point becomes a link to the file system's folder. */
    public void start() throws AlreadyRunningException, AsmClusterFileSystemException
    {
        if (isRunning())
        {
            throw new AlreadyRunningException("ACFS " + getName() + " is already mounted on "
                                              + getMountPoint());
        }
        Path mp = new File(getMountPoint()).toPath();
        Path fs = AsmState.fsDir(m_device).toPath().toAbsolutePath();
        try
        {
            if (!Files.isDirectory(fs))
            {
                throw new AsmClusterFileSystemException("volume device " + m_device
                                                        + " holds no ACFS file system");
            }
            if (Files.isSymbolicLink(mp))
            {
                Files.delete(mp);
            }
            else if (Files.isDirectory(mp, LinkOption.NOFOLLOW_LINKS))
            {
                // an empty mount point folder is replaced by the link
                Files.delete(mp);
            }
            Files.createDirectories(mp.toAbsolutePath().getParent());
            Files.createSymbolicLink(mp, fs);
        }
        catch (IOException e)
        {
            throw new AsmClusterFileSystemException("cannot mount " + m_device
                                                    + " on " + mp + ": " + e);
        }
    }

    /** Dismounts: the link is removed and an empty mount point folder is left. */
    public void stop(boolean force) throws AlreadyStoppedException, AsmClusterFileSystemException
    {
        if (!isRunning())
        {
            throw new AlreadyStoppedException("ACFS " + getName() + " is not mounted");
        }
        Path mp = new File(getMountPoint()).toPath();
        try
        {
            Files.delete(mp);
            Files.createDirectories(mp);
        }
        catch (IOException e)
        {
            throw new AsmClusterFileSystemException("failed to dismount " + mp + ": " + e);
        }
    }
}
