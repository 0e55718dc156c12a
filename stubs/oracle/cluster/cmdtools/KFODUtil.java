/*
 * Stand-in (host program): the ASM discovery tool: it finds the disk groups of the ASM state
 * folder (see oracle.cluster.impl.asm.AsmState); every node is this machine.
 */
package oracle.cluster.cmdtools;

import java.util.List;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.remote.RemoteUserInfo;

public class KFODUtil
{
    public KFODUtil()
    {
    }

    public KFODUtil(String binPath, RemoteUserInfo userInfo, boolean asRoot) throws InvalidArgsException
    {
    }

    public List<String> getDiskGroupNames() throws CmdToolUtilException
    {
        return AsmState.diskGroups();
    }

    public List<String> findDiskGroups(String node) throws CmdToolUtilException
    {
        return AsmState.diskGroups();
    }

    /** The discovery string is a disk path pattern; the stand-in's disk groups have no disks. */
    public List<String> findDiskGroups(String discoveryString, String node) throws CmdToolUtilException
    {
        return AsmState.diskGroups();
    }
}
