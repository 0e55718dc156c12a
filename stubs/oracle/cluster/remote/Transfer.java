/*
 * Stand-in (host program): copies a folder tree to folders on nodes. Every node is this machine,
 * so the tree is copied here into each destination folder (nothing is done where destination
 * and source are the same folder). With a file list (a file naming one relative path per line)
 * only those are copied; paths named in the exclude list file are left out. The copy runs as the
 * current user.
 */
package oracle.cluster.remote;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.cluster.deployment.ractrans.RemoteFileOpException;
import oracle.ops.mgmt.trace.Trace;

public class Transfer
{
    Transfer()
    {
    }

    public void transferDirStructureToNode(String crsHome, String node, String srcDir,
                                           String fileList, boolean fileListIsInclude,
                                           String excludeList, boolean isRecursive,
                                           String tmpDir, String destDir,
                                           RemoteUserInfo userInfo, String asUser)
        throws RemoteFileOpException, ClusterException
    {
        transferDirStructureToNodes(crsHome, new String[] { node }, srcDir, fileList,
                                    fileListIsInclude, excludeList, isRecursive, tmpDir,
                                    new String[] { destDir }, userInfo, asUser);
    }

    public void transferDirStructureToNodes(String crsHome, String[] nodes, String srcDir,
                                            String fileList, boolean fileListIsInclude,
                                            String excludeList, boolean isRecursive,
                                            String tmpDir, String[] destDirs,
                                            RemoteUserInfo userInfo, String asUser)
        throws RemoteFileOpException, ClusterException
    {
        transferDirStructureToNodes(crsHome, nodes, srcDir, fileList, fileListIsInclude,
                                    excludeList, isRecursive, tmpDir, destDirs, userInfo, asUser,
                                    null);
    }

    public void transferDirStructureToNodes(String crsHome, String[] nodes, String srcDir,
                                            String fileList, boolean fileListIsInclude,
                                            String excludeList, boolean isRecursive,
                                            String tmpDir, String[] destDirs,
                                            RemoteUserInfo userInfo, String asUser, int[] ports)
        throws RemoteFileOpException, ClusterException
    {
        try
        {
            Set<String> include = (fileList == null) ? null : readList(fileList);
            Set<String> exclude = (excludeList == null) ? new HashSet<String>() : readList(excludeList);
            Set<String> done = new HashSet<String>();
            for (int i = 0; i < nodes.length; i++)
            {
                String dest = destDirs[Math.min(i, destDirs.length - 1)];
                if (!done.add(dest))
                {
                    continue;
                }
                Trace.out("copying %s to %s for node %s (this machine)", srcDir, dest, nodes[i]);
                copyTree(new File(srcDir).toPath(), new File(dest).toPath(), include, exclude);
            }
        }
        catch (IOException e)
        {
            throw new ClusterException(e.getMessage());
        }
    }

    private static Set<String> readList(String listFile) throws IOException
    {
        Set<String> set = new HashSet<String>();
        for (String line : Files.readAllLines(new File(listFile).toPath()))
        {
            if (!line.trim().isEmpty())
            {
                set.add(line.trim());
            }
        }
        return set;
    }

    /** Copies the tree from into to, keeping links and permissions. */
    static void copyTree(Path from, Path to, Set<String> include, Set<String> exclude)
        throws IOException
    {
        if (from.toAbsolutePath().normalize().equals(to.toAbsolutePath().normalize()))
        {
            return;
        }
        try (Stream<Path> walk = Files.walk(from))
        {
            for (Path p : (Iterable<Path>) walk::iterator)
            {
                String rel = from.relativize(p).toString();
                if (!rel.isEmpty() && (exclude.contains(rel)
                                       || (include != null && !include.contains(rel)
                                           && !Files.isDirectory(p))))
                {
                    continue;
                }
                Path target = rel.isEmpty() ? to : to.resolve(rel);
                if (Files.isDirectory(p, LinkOption.NOFOLLOW_LINKS))
                {
                    Files.createDirectories(target);
                }
                else
                {
                    Files.createDirectories(target.getParent());
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING,
                               StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS);
                }
            }
        }
    }
}
