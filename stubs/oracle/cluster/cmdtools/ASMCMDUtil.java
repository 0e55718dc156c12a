/*
 * Stand-in (host program): the ASM command tool over the ASM state folder (see
 * oracle.cluster.impl.asm.AsmState): volumes are records under their disk group, "+DG/..." paths
 * are files under the disk group's folder, other paths are files of this machine. A disk group's
 * compatible.advm is setting "asm.compatible.advm" (default 19.0.0.0.0).
 */
package oracle.cluster.cmdtools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Properties;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.Version;

public class ASMCMDUtil
{
    public ASMCMDUtil(String crsHome)
    {
    }

    public ASMCMDUtil(String crsHome, String asmInstance, RemoteUserInfo userInfo) throws InvalidArgsException
    {
    }

    /** volcreate -G dg -s sizeG vol */
    public void createVolume(String dg, String vol, int sizeGB)
        throws CmdToolUtilException, AlreadyExistsException, NotExistsException
    {
        File volFile = AsmState.volumeFile(dg, vol);
        if (volFile == null)
        {
            throw new NotExistsException("no disk group \"" + dg + "\"");
        }
        if (volFile.isFile())
        {
            throw new AlreadyExistsException("ORA-15460: volume name '" + vol.toUpperCase(Locale.ROOT) + "' is already in use");
        }
        long sizeMB = sizeGB * 1024L;
        if (AsmState.usedMB(dg) + sizeMB > AsmState.capacityMB())
        {
            throw new CmdToolUtilException("ORA-15041: diskgroup \"" + dg.toUpperCase(Locale.ROOT) + "\" space exhausted");
        }
        String dgName = AsmState.diskGroupDir(dg).getName();
        Properties p = new Properties();
        p.setProperty("name", vol.toUpperCase(Locale.ROOT));
        p.setProperty("diskgroup", dgName);
        p.setProperty("device", AsmState.deviceFor(dgName, vol));
        p.setProperty("size", String.valueOf(sizeMB));
        p.setProperty("ghcreated", "false");
        AsmState.store(volFile, p);
        try
        {
            File dev = new File(p.getProperty("device"));
            dev.getParentFile().mkdirs();
            dev.createNewFile();
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot make the volume device: " + e, e);
        }
    }

    /** voldelete -G dg vol: the file system made on it goes with it, once its resource is removed. */
    public void deleteVolume(String vol, String dg) throws CmdToolUtilException, NotExistsException
    {
        File volFile = volume(dg, vol);
        Properties p = AsmState.load(volFile);
        String device = p.getProperty("device");
        if (AsmState.load(AsmState.fsRecord(device)).getProperty("mountpoint", "").length() > 0)
        {
            throw new CmdToolUtilException("volume '" + vol + "' holds a registered file system and cannot be deleted");
        }
        try
        {
            AsmState.deleteTree(AsmState.fsDir(device).toPath());
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot remove the file system on " + device + ": " + e, e);
        }
        AsmState.fsRecord(device).delete();
        new File(device).delete();
        volFile.delete();
    }

    public String getVolumeDevice(String dg, String vol) throws CmdToolUtilException, NotExistsException
    {
        return AsmState.load(volume(dg, vol)).getProperty("device");
    }

    public Version getADVMCompatibility(String dg) throws CmdToolUtilException
    {
        if (AsmState.diskGroupDir(dg) == null)
        {
            throw new CmdToolUtilException("no disk group \"" + dg + "\"");
        }
        try
        {
            return Version.getVersion(HostSettings.get("asm.compatible.advm", "19.0.0.0.0"));
        }
        catch (Exception e)
        {
            throw new CmdToolUtilException("invalid compatible.advm: " + e.getMessage(), e);
        }
    }

    public Version getADVMCompatibility(String dg, String user, String node) throws CmdToolUtilException
    {
        return getADVMCompatibility(dg);
    }

    public void mkdir(String path) throws CmdToolUtilException
    {
        File f = path(path);
        if (!f.isDirectory() && !f.mkdirs())
        {
            throw new CmdToolUtilException("cannot create directory '" + path + "'");
        }
    }

    /** Removes a file; one that is not there is left as it is. */
    public void rm(String path) throws CmdToolUtilException
    {
        File f = path(path);
        if (f.exists() && !f.delete())
        {
            throw new CmdToolUtilException("cannot remove '" + path + "'");
        }
    }

    public void checkASMFilePathExists(String path) throws CmdToolUtilException
    {
        if (!path(path).exists())
        {
            throw new CmdToolUtilException("ASMCMD-8002: entry '" + new File(path).getName()
                                           + "' does not exist in directory '" + new File(path).getParent() + "'");
        }
    }

    /** cp src dst; a folder as dst takes the file under its own name. */
    public void cp(String src, String dst) throws CmdToolUtilException
    {
        File from = path(src);
        File to = path(dst);
        if (!from.isFile())
        {
            throw new CmdToolUtilException("ASMCMD-8002: entry '" + new File(src).getName()
                                           + "' does not exist in directory '" + new File(src).getParent() + "'");
        }
        if (to.isDirectory())
        {
            to = new File(to, from.getName());
        }
        try
        {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot copy '" + src + "' to '" + dst + "': " + e, e);
        }
    }

    /** cp on another node: every node is this machine. */
    public void cp(String node, String src, String dst) throws CmdToolUtilException
    {
        cp(src, dst);
    }

    private static File path(String path) throws CmdToolUtilException
    {
        File f = AsmState.asmPath(path);
        if (f == null)
        {
            throw new CmdToolUtilException("no disk group for '" + path + "'");
        }
        return f;
    }

    private static File volume(String dg, String vol) throws NotExistsException
    {
        File volFile = AsmState.volumeFile(dg, vol);
        if (volFile == null || !volFile.isFile())
        {
            throw new NotExistsException("no volume '" + vol + "' in disk group '" + dg + "'");
        }
        return volFile;
    }
}
