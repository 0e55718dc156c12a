/*
 * Stand-in (host program): copies a folder tree to paths on nodes. Every node is this machine, so
 * it is a local copy (as the given user of this machine: the user running this program).
 */
package oracle.cluster.deployment.ractrans;

import java.io.File;
import java.io.IOException;
import java.util.List;

import oracle.cluster.remote.RemoteUserInfo;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.LocalFiles;

public class RACTransfer
{
    public RACTransfer()
    {
    }

    /**
     * Copies the tree under srcDir to destPaths[i] on nodes[i] (one path for all when only one is
     * given), limited to the include list's paths and without the exclude list's (entries are
     * regular expressions when their flag says so).
     */
    public void transferDirStructureToNodes(String home, String[] nodes, String srcDir,
                                            String includeListFile, boolean includeRegex,
                                            String excludeListFile, boolean excludeRegex,
                                            String tmpDir, String[] destPaths,
                                            RemoteUserInfo userInfo, String user)
        throws ClusterException, RemoteFileOpException
    {
        List<String> include;
        List<String> exclude;
        try
        {
            include = (includeListFile == null) ? null : LocalFiles.readList(includeListFile);
            exclude = (excludeListFile == null) ? null : LocalFiles.readList(excludeListFile);
        }
        catch (IOException e)
        {
            throw new ClusterException("Failed to read the transfer list: " + e, e);
        }
        for (int i = 0; i < nodes.length; i++)
        {
            String dst = destPaths[(destPaths.length == 1) ? 0 : i];
            try
            {
                LocalFiles.copyTree(new File(srcDir).toPath(), new File(dst).toPath(), include,
                                    includeRegex, exclude, excludeRegex);
            }
            catch (IOException e)
            {
                throw new RemoteFileOpException("Failed to copy " + srcDir + " to " + dst
                                                + " on node " + nodes[i] + ": " + e);
            }
        }
    }

    /** The same through the transfer service at the given port of the nodes. */
    public void transferDirStructureToNodes(String home, String[] nodes, String srcDir,
                                            String includeListFile, boolean includeRegex,
                                            String excludeListFile, boolean excludeRegex,
                                            String tmpDir, String[] destPaths,
                                            RemoteUserInfo userInfo, String user, int port)
        throws ClusterException, RemoteFileOpException
    {
        transferDirStructureToNodes(home, nodes, srcDir, includeListFile, includeRegex,
                                    excludeListFile, excludeRegex, tmpDir, destPaths, userInfo,
                                    user);
    }
}
