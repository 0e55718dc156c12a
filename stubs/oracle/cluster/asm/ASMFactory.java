/*
 * Stand-in (host program): the ASM storage of the cluster on this machine: disk groups, volumes
 * and ACFS file systems kept in files under the state folder (see
 * oracle.cluster.impl.asm.AsmState); setting "asm.mode" (local, remote or client; default local)
 * tells where ASM runs.
 */
package oracle.cluster.asm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.impl.asm.ASMFactoryImpl;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.NotExistsException;

public class ASMFactory
{
    protected ASMFactory()
    {
    }

    public static ASMFactory getInstance() throws SoftwareModuleException
    {
        return ASMFactoryImpl.getInstance();
    }

    private static String mode()
    {
        return HostSettings.get("asm.mode", "local").toLowerCase(Locale.ROOT);
    }

    public static boolean isClientMode() throws SoftwareModuleException
    {
        return mode().equals("client");
    }

    public boolean isClientASMMode() throws SoftwareModuleException
    {
        return isClientMode();
    }

    public boolean isRemoteASMMode()
    {
        return !mode().equals("local");
    }

    public ASM getASM()
    {
        return new ASM();
    }

    public ProxyASM getProxyASM() throws NotExistsException
    {
        if (!mode().equals("remote"))
        {
            throw new NotExistsException("ASM proxy resource ora.proxy_advm does not exist");
        }
        return new ProxyASM();
    }

    public DiskGroup getDiskGroup(String name) throws NotExistsException
    {
        if (AsmState.diskGroupDir(name) == null)
        {
            throw new NotExistsException("disk group " + name + " does not exist");
        }
        return new DiskGroup(AsmState.diskGroupDir(name).getName());
    }

    public List<DiskGroup> getDiskGroups() throws NotExistsException
    {
        List<DiskGroup> dgs = new ArrayList<DiskGroup>();
        for (String dg : AsmState.diskGroups())
        {
            dgs.add(new DiskGroup(dg));
        }
        if (dgs.isEmpty())
        {
            throw new NotExistsException("no disk group exists");
        }
        return dgs;
    }

    public Volume getVolume(String volume, String diskGroup) throws NotExistsException
    {
        List<Volume> vols = getVolumes(null, volume, diskGroup);
        return vols.get(0);
    }

    /** The volumes that match every non-null argument (names compared ignoring case). */
    public List<Volume> getVolumes(String device, String volume, String diskGroup)
        throws NotExistsException
    {
        List<Volume> vols = new ArrayList<Volume>();
        for (Properties v : AsmState.allVolumes())
        {
            if ((device == null || device.equals(v.getProperty("device")))
                && (volume == null || volume.equalsIgnoreCase(v.getProperty("name")))
                && (diskGroup == null || diskGroup.equalsIgnoreCase(v.getProperty("diskgroup"))))
            {
                vols.add(new Volume(v.getProperty("diskgroup"), v.getProperty("name")));
            }
        }
        if (vols.isEmpty())
        {
            throw new NotExistsException("no volume matches device " + device + ", volume "
                                         + volume + ", disk group " + diskGroup);
        }
        return vols;
    }

    public AsmClusterFileSystem getAsmClusterFileSystem(String device) throws NotExistsException
    {
        for (Properties fs : AsmState.fileSystems())
        {
            if (fs.getProperty("device").equals(device))
            {
                return new AsmClusterFileSystem(device);
            }
        }
        throw new NotExistsException("no ACFS file system is registered for volume device " + device);
    }

    public List<AsmBaseFileSystem> getFileSystems() throws NotExistsException
    {
        List<AsmBaseFileSystem> fss = new ArrayList<AsmBaseFileSystem>();
        for (Properties fs : AsmState.fileSystems())
        {
            fss.add(new AsmBaseFileSystem(fs.getProperty("mountpoint")));
        }
        return fss;
    }
}
