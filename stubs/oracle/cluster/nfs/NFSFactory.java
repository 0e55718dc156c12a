/*
 * Stand-in (host program): the NFS mount resources of the cluster on this machine: CRS resources
 * ora.<name>.nfs (see oracle.cluster.impl.crs.CrsState) of TYPE ora.nfs.type with the mount point
 * MOUNT_POINT_PATH.
 */
package oracle.cluster.nfs;

import oracle.cluster.common.SoftwareModuleException;

import java.util.Properties;

import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.util.NotExistsException;

public class NFSFactory
{
    private static final NFSFactory INSTANCE = new NFSFactory();

    private NFSFactory()
    {
    }

    public static NFSFactory getInstance() throws SoftwareModuleException
    {
        return INSTANCE;
    }

    public NFS getNFS(String mountPath) throws NFSException, NotExistsException
    {
        Properties p = CrsState.find("ora.nfs.type", "MOUNT_POINT_PATH", mountPath);
        if (p == null)
        {
            throw new NotExistsException("No NFS resource is configured for path " + mountPath);
        }
        return new NFS(p.getProperty(CrsState.NAME));
    }

    public NFS getNFSbyName(String name) throws NFSException, NotExistsException
    {
        String res = "ora." + name + ".nfs";
        if (CrsState.load(res) == null)
        {
            throw new NotExistsException("no resource " + res);
        }
        return new NFS(res);
    }
}
