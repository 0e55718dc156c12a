/*
 * Stand-in (host program): facts of the one cluster on this machine (see
 * oracle.cluster.stubhost.HostSettings): its local node, the release of its stack (that of its
 * grid home) and which paths are on shared storage (an ACFS file system
 * of oracle.cluster.impl.asm.AsmState, or a path under setting "shared.paths").
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.HomeFacts;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ParallelServer;

public class Cluster
{
    private Cluster()
    {
    }

    public static String getLocalNode() throws ClusterException
    {
        return HostSettings.localNode();
    }

    /** The release of the stack: that of the grid home (oracle.cluster.cmdtools.HomeFacts). */
    public static Version getVersion()
    {
        try
        {
            return Version.getVersion(HomeFacts.version(HostSettings.gridHome()));
        }
        catch (CmdToolUtilException | ConfigurationException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** True when the path is on storage that all the nodes share. */
    public static boolean isSharedPath(String path, String[] nodes)
        throws ClusterException, InvalidNodeListException, SharedDeviceException
    {
        if (nodes == null || nodes.length == 0)
        {
            throw new InvalidNodeListException("empty node list");
        }
        String abs = new File(path).getAbsolutePath();
        List<String> shared = new ArrayList<String>();
        for (Properties fs : AsmState.fileSystems())
        {
            if (fs.getProperty("mountpoint") != null)
            {
                shared.add(new File(fs.getProperty("mountpoint")).getAbsolutePath());
            }
        }
        for (String s : HostSettings.get("shared.paths", "").split(","))
        {
            if (!s.trim().isEmpty())
            {
                shared.add(new File(s.trim()).getAbsolutePath());
            }
        }
        for (String s : shared)
        {
            if (abs.equals(s) || abs.startsWith(s + File.separator))
            {
                return true;
            }
        }
        return false;
    }

    /** A pre-11.2 database of the cluster. */
    public static ParallelServer getParallelServer(String dbName, String nodeName, Version version)
        throws ConfigurationException
    {
        return new ParallelServer(dbName);
    }
}
