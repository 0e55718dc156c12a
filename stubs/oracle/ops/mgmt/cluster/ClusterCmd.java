/*
 * Stand-in (host program): file and command operations on the nodes of the cluster. Every node is
 * this machine (see oracle.cluster.stubhost.HostSettings), so each one is done on the local file
 * system or as a local process, once per named node; a failure on every node is a
 * ClusterException, a failure on some nodes a ClusterOperationException or
 * RemoteFileOperationException with the status of each node.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterCmd
{
    private static final int DONE = 0;
    private static final int REFUSED = 1;
    private static final int ERROR = 2;

    public ClusterCmd()
    {
    }

    /** One node's share of an operation: returns a status, or throws for an error. */
    private interface NodeOp
    {
        int run(String node) throws Exception;
    }

    /** Runs op per node; a partial failure is a RemoteFileOperationException with the statuses. */
    private static void onNodes(String what, String[] nodes, NodeOp op)
        throws ClusterException, RemoteFileOperationException
    {
        Map<String, Integer> status = new LinkedHashMap<String, Integer>();
        Map<String, Exception> errors = new LinkedHashMap<String, Exception>();
        if (run(nodes, op, status, errors))
        {
            return;
        }
        if (errors.size() == nodes.length || !status.containsValue(DONE))
        {
            throw new ClusterException(what + " failed on nodes " + Arrays.toString(nodes)
                                       + detail(errors), first(errors));
        }
        throw new RemoteFileOperationException(what + " failed on some nodes" + detail(errors),
                                               status, errors);
    }

    private static boolean run(String[] nodes, NodeOp op, Map<String, Integer> status,
                               Map<String, Exception> errors) throws ClusterException
    {
        if (nodes == null || nodes.length == 0)
        {
            throw new ClusterException("no nodes given");
        }
        boolean allDone = true;
        for (String node : nodes)
        {
            try
            {
                int s = op.run(node);
                status.put(node, s);
                allDone &= (s == DONE);
            }
            catch (Exception e)
            {
                status.put(node, ERROR);
                errors.put(node, e);
                allDone = false;
            }
        }
        return allDone;
    }

    private static String detail(Map<String, Exception> errors)
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Exception> e : errors.entrySet())
        {
            sb.append(Constants.LINE_SEPARATOR).append(e.getKey()).append(": ")
              .append(e.getValue().getMessage());
        }
        return sb.toString();
    }

    private static Throwable first(Map<String, Exception> errors)
    {
        return errors.isEmpty() ? null : errors.values().iterator().next();
    }

    private static void copy(String src, String dst) throws ClusterException
    {
        try
        {
            LocalFiles.copy(src, dst);
        }
        catch (IOException e)
        {
            throw new ClusterException("Failed to copy " + src + " to " + dst + ": " + e, e);
        }
    }

    public void copyFileBetweenNodes(String srcNode, String srcPath, String dstNode, String dstPath)
        throws ClusterException
    {
        copy(srcPath, dstPath);
    }

    /** Puts the local file at the same path on every node. */
    public void copyFileCluster(String path) throws ClusterException
    {
        copy(path, path);
    }

    public void copyFileCluster(String srcPath, String dstPath) throws ClusterException
    {
        copy(srcPath, dstPath);
    }

    public void copyFileFromNode(String node, String srcPath, String dstPath)
        throws ClusterException
    {
        copy(srcPath, dstPath);
    }

    public void copyFileFromNode(String node, String srcPath, String dstPath, boolean overwrite)
        throws ClusterException
    {
        copyFileToNode(srcPath, node, dstPath, overwrite);
    }

    public void copyFileToNode(String srcPath, String node, String dstPath)
        throws ClusterException
    {
        copy(srcPath, dstPath);
    }

    /** Without overwrite, an existing destination file is an error. */
    public void copyFileToNode(String srcPath, String node, String dstPath, boolean overwrite)
        throws ClusterException
    {
        if (!overwrite && new File(dstPath).isFile())
        {
            throw new ClusterException("File " + dstPath + " already exists on node " + node);
        }
        copy(srcPath, dstPath);
    }

    public void copyFileToNodes(String path, String[] nodes) throws ClusterException
    {
        copyFileToNodes(path, nodes, path);
    }

    public void copyFileToNodes(final String srcPath, String[] nodes, final String dstPath)
        throws ClusterException
    {
        for (String node : nodes)
        {
            copy(srcPath, dstPath);
        }
    }

    public void createDirInNode(String node, String dir) throws ClusterException
    {
        File d = new File(dir);
        if (!d.isDirectory() && !d.mkdirs())
        {
            throw new ClusterException("Failed to create directory " + dir + " on node " + node);
        }
    }

    public void createDirInNodes(String[] nodes, String dir) throws ClusterException
    {
        for (String node : nodes)
        {
            createDirInNode(node, dir);
        }
    }

    /** Makes the folder (and its parents) and gives it the octal permissions, e.g. "755". */
    public void createDirWithPermissionsOnNodes(String[] nodes, String dir, String perms)
        throws ClusterException
    {
        createDirInNodes(nodes, dir);
        try
        {
            Files.setPosixFilePermissions(new File(dir).toPath(),
                                          PosixFilePermissions.fromString(rwx(perms)));
        }
        catch (IOException | RuntimeException e)
        {
            throw new ClusterException("Failed to set permissions " + perms + " on " + dir, e);
        }
    }

    private static String rwx(String octal)
    {
        StringBuilder sb = new StringBuilder();
        String digits = octal.substring(octal.length() - 3);
        for (char c : digits.toCharArray())
        {
            int d = c - '0';
            sb.append((d & 4) != 0 ? 'r' : '-').append((d & 2) != 0 ? 'w' : '-')
              .append((d & 1) != 0 ? 'x' : '-');
        }
        return sb.toString();
    }

    public boolean dirExists(String node, String dir) throws RemoteDirException
    {
        return new File(dir).isDirectory();
    }

    public boolean fileExists(String path) throws ClusterException
    {
        return new File(path).exists();
    }

    public boolean fileExists(String node, String path) throws ClusterException
    {
        return new File(path).exists();
    }

    /** The free space, in KB, of the file system holding the path (or its nearest parent). */
    public long getFreeSpace(String node, String path) throws ClusterException
    {
        File f = new File(path).getAbsoluteFile();
        while (f != null && !f.exists())
        {
            f = f.getParentFile();
        }
        if (f == null)
        {
            throw new ClusterException("Failed to get the free space of " + path);
        }
        return f.getUsableSpace() / 1024;
    }

    /** The names in the folder on each node. */
    public Map<String, String[]> listDirContents(String[] nodes, String dir)
        throws ClusterException, ClusterOperationException
    {
        Map<String, String[]> result = new LinkedHashMap<String, String[]>();
        for (String node : nodes)
        {
            result.put(node, listDirectory(node, dir));
        }
        return result;
    }

    public String[] listDirectory(String node, String dir) throws ClusterException
    {
        String[] names = new File(dir).list();
        if (names == null)
        {
            throw new ClusterException("Failed to list directory " + dir + " on node " + node);
        }
        Arrays.sort(names);
        return names;
    }

    /**
     * Checks that the path is a folder (type 1) or a file (type 2) on the nodes: returns when it
     * is so on all, throws a ClusterException when on none, and a ClusterOperationException with
     * the status of each node (0 there, 1 not there) otherwise.
     */
    public void pathExists(String[] nodes, final String path, final int type)
        throws ClusterException, ClusterOperationException
    {
        Map<String, Integer> status = new LinkedHashMap<String, Integer>();
        Map<String, Exception> errors = new LinkedHashMap<String, Exception>();
        if (run(nodes, new NodeOp()
        {
            public int run(String node)
            {
                File f = new File(path);
                return (type == 2 ? f.isFile() : f.isDirectory()) ? DONE : REFUSED;
            }
        }, status, errors))
        {
            return;
        }
        if (!status.containsValue(DONE))
        {
            throw new ClusterException("Path " + path + " does not exist on nodes "
                                       + Arrays.toString(nodes));
        }
        throw new ClusterOperationException("Path " + path + " does not exist on some nodes",
                                            status, errors);
    }

    public void removeDirectory(String[] nodes, String dir, boolean recursive)
        throws ClusterException
    {
        for (String node : nodes)
        {
            try
            {
                if (recursive)
                {
                    LocalFiles.delete(new File(dir).toPath());
                }
                else
                {
                    Files.deleteIfExists(new File(dir).toPath());
                }
            }
            catch (IOException e)
            {
                throw new ClusterException("Failed to remove directory " + dir + " on node " + node
                                           + ": " + e, e);
            }
        }
    }

    public void removeFileCluster(String path) throws ClusterException
    {
        removeFileFromNode(null, path);
    }

    public void removeFileFromNode(String node, String path) throws ClusterException
    {
        try
        {
            Files.deleteIfExists(new File(path).toPath());
        }
        catch (IOException e)
        {
            throw new ClusterException("Failed to remove " + path + ": " + e, e);
        }
    }

    /** Runs the command with the environment ("NAME=value") once per node; exit 0 expected. */
    public void runCmd(final String cmd, final String[] args, final String[] envs, String[] nodes)
        throws ClusterException
    {
        for (String node : nodes)
        {
            List<String> command = new ArrayList<String>();
            command.add(cmd);
            if (args != null)
            {
                command.addAll(Arrays.asList(args));
            }
            ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
            if (envs != null)
            {
                for (String env : envs)
                {
                    int eq = env.indexOf('=');
                    if (eq > 0)
                    {
                        pb.environment().put(env.substring(0, eq), env.substring(eq + 1));
                    }
                }
            }
            String output;
            int rc;
            try
            {
                Process p = pb.start();
                output = new String(readAll(p), "UTF-8");
                rc = p.waitFor();
            }
            catch (IOException e)
            {
                throw new ClusterException("Failed to run " + cmd + " on node " + node + ": " + e,
                                           e);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                throw new ClusterException("Interrupted running " + cmd + " on node " + node, e);
            }
            if (rc != 0)
            {
                throw new ClusterException("Command " + cmd + " failed on node " + node
                                           + " with exit code " + rc + ": " + output.trim());
            }
        }
    }

    private static byte[] readAll(Process p) throws IOException
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = p.getInputStream().read(buf)) > 0)
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Checks that the user exists ("id user") on the nodes. */
    public void runIDCmd(String user, String[] nodes) throws ClusterException
    {
        runCmd("id", new String[] { user }, null, nodes);
    }

    /**
     * Copies the tree under srcDir to destPaths[i] on nodes[i] (one path for all when only one is
     * given), limited to the include list's paths and without the exclude list's.
     */
    public void transferDirStructureToNodes(String crsHome, String[] nodes, final String srcDir,
                                            String includeListFile, String excludeListFile,
                                            String tmpDir, final String[] destPaths)
        throws ClusterException, RemoteFileOperationException
    {
        final List<String> include;
        final List<String> exclude;
        try
        {
            include = (includeListFile == null) ? null : LocalFiles.readList(includeListFile);
            exclude = (excludeListFile == null) ? null : LocalFiles.readList(excludeListFile);
        }
        catch (IOException e)
        {
            throw new ClusterException("Failed to read the transfer list: " + e, e);
        }
        final List<String> nodeList = Arrays.asList(nodes);
        onNodes("Transfer of " + srcDir, nodes, new NodeOp()
        {
            public int run(String node) throws IOException
            {
                int i = nodeList.indexOf(node);
                String dst = destPaths[(destPaths.length == 1) ? 0 : i];
                LocalFiles.copyTree(new File(srcDir).toPath(), new File(dst).toPath(), include,
                                    false, exclude, false);
                return DONE;
            }
        });
    }

    /** Every node is this machine: reachable with no password. */
    public void validateUserEquivalence(String[] nodes)
        throws ClusterException, RemoteFileOperationException
    {
        onNodes("User equivalence check", nodes, new NodeOp()
        {
            public int run(String node)
            {
                return DONE;
            }
        });
    }
}
