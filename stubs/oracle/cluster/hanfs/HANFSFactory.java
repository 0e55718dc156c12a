/*
 * Stand-in (host program): the highly available NFS of the cluster on this machine, kept as CRS
 * resources (see oracle.cluster.impl.crs.CrsState): an export file system is ora.<name>.export
 * (TYPE ora.exportfs.type, EXPORT_PATH), a mount file system a resource of TYPE ora.mountfs.type
 * with MOUNT_POINT_PATH. The HA VIPs are those of setting "havips" (comma separated names), each
 * on address "havip.<name>.address" (default HostSettings.hostAddress()).
 */
package oracle.cluster.hanfs;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.NotExistsException;

public class HANFSFactory
{
    private static final HANFSFactory INSTANCE = new HANFSFactory();

    private HANFSFactory()
    {
    }

    public static HANFSFactory getInstance()
    {
        return INSTANCE;
    }

    public ExportFS getExportFS(String name) throws ExportFSException, NotExistsException
    {
        String res = "ora." + name + ".export";
        if (CrsState.load(res) == null)
        {
            throw new NotExistsException("no resource " + res);
        }
        return new ExportFS(res);
    }

    public MountFS getMountFS(String mountPath) throws MountFSException, NotExistsException
    {
        Properties p = CrsState.find("ora.mountfs.type", "MOUNT_POINT_PATH", mountPath);
        if (p == null)
        {
            throw new NotExistsException("no mount file system for path "
                                         + mountPath);
        }
        return new MountFS(p.getProperty(CrsState.NAME));
    }

    public List<HAVIP> getHAVIPs() throws NotExistsException
    {
        List<HAVIP> vips = new ArrayList<HAVIP>();
        for (String name : CrsState.list(HostSettings.get("havips", "")))
        {
            vips.add(new HAVIP(name));
        }
        if (vips.isEmpty())
        {
            throw new NotExistsException("no HAVIP resource");
        }
        return vips;
    }
}
