/*
 * Stand-in (host program): remote operations on the nodes of a cluster, reached with super user
 * info instead of user equivalence. Every node name means this machine, so each operation is done
 * here, as the current user: files and folders are handled directly, commands run through
 * ExecCommand. The remote cluster is the one of the settings file (stubs/oracle/cluster/stubhost/
 * HostSettings.java): its grid home, name and nodes; "node.membership" tells whether the node is in
 * a cluster ("cluster", the default), an Oracle Restart (SIHA) node ("siha") or a standalone node
 * ("none"). A home's version is the one the home tool stand-ins read from the home's files
 * (oracle.cluster.cmdtools.HomeFacts).
 */
package oracle.cluster.remote;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.HomeFacts;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.CompositeOperationException;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class RemoteFactory
{
    private static RemoteFactory s_instance;

    private RemoteFactory()
    {
    }

    public static synchronized RemoteFactory getInstance()
    {
        if (s_instance == null)
        {
            s_instance = new RemoteFactory();
        }
        return s_instance;
    }

    // ---- command runners

    public ExecCommand getExecCommand()
    {
        return new ExecCommand();
    }

    public ExecCommandNoUserEq getExecCommandNoUserEq(RemoteArgs args)
    {
        return new ExecCommandNoUserEq(args);
    }

    public ExecCommandNoUserEq getExecCommandNoUserEq(RemoteUserInfo userInfo, String asUser)
        throws InvalidArgsException
    {
        return getExecCommandNoUserEq(userInfo, asUser, null, null);
    }

    public ExecCommandNoUserEq getExecCommandNoUserEq(RemoteUserInfo userInfo, String asUser,
                                                      NodeProgressListener listener)
        throws InvalidArgsException
    {
        return getExecCommandNoUserEq(userInfo, asUser, null, listener);
    }

    public ExecCommandNoUserEq getExecCommandNoUserEq(RemoteUserInfo userInfo, String asUser,
                                                      String[] stdin)
        throws InvalidArgsException
    {
        return getExecCommandNoUserEq(userInfo, asUser, stdin, null);
    }

    public ExecCommandNoUserEq getExecCommandNoUserEq(RemoteUserInfo userInfo, String asUser,
                                                      String[] stdin,
                                                      NodeProgressListener listener)
        throws InvalidArgsException
    {
        return new ExecCommandNoUserEq(new RemoteArgs(userInfo, asUser, stdin, listener));
    }

    public Transfer getTransfer()
    {
        return new Transfer();
    }

    public CopyListener getCopyListener(String baseDir) throws CopyListenerException
    {
        try
        {
            return new CopyListener(new ServerSocket(0, 1,
                                                     InetAddress.getByName(HostSettings.hostAddress())),
                                    baseDir);
        }
        catch (IOException e)
        {
            throw new CopyListenerException(e);
        }
    }

    public CopyListener getCopyListener(ServerSocket socket, String baseDir)
    {
        return new CopyListener(socket, baseDir);
    }

    private CommandResult runOne(String cmd, String[] args, String node, String asUser)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        return new ExecCommand().run(cmd, args, null, new String[] { node }, 0, asUser, null, null)
                                .get(node);
    }

    // ---- the cluster of a node

    /**
     * The grid home of the cluster whose settings list the node: this cluster's, or one of the
     * settings files that setting "clusters" names (relative ones beside this settings file). A
     * node that none lists, or whose cluster has "node.membership" none, is in no cluster: it has
     * no CRS home.
     */
    public String getCRSHomeOfRemoteCluster(String node, RemoteUserInfo userInfo,
                                            boolean checkRunning)
        throws InvalidArgsException, ExecException
    {
        if (listsNode(HostSettings.load(), node))
        {
            return HostSettings.gridHome();
        }
        Map.Entry<File, Properties> cluster;
        try
        {
            cluster = HostSettings.cluster(props -> listsNode(props, node));
        }
        catch (IOException e)
        {
            throw new ExecException(e.getCause());
        }
        if (cluster == null)
        {
            throw new ExecException("no CRS home on node " + node + ": no cluster on this machine lists it");
        }
        File home = new File(cluster.getValue().getProperty("grid.home", "standin-state/gridhome").trim());
        return (home.isAbsolute() ? home : new File(cluster.getKey().getParentFile(), home.getPath())).getPath();
    }

    /** Whether the cluster of the settings lists the node and is a cluster ("node.membership"). */
    private static boolean listsNode(Properties props, String node)
    {
        String nodes = "," + props.getProperty("nodes", props.getProperty("local.node", "localhost")) + ",";
        return nodes.replaceAll("\\s", "").toLowerCase().contains("," + node.toLowerCase() + ",")
            && !"none".equalsIgnoreCase(props.getProperty("node.membership", "cluster").trim());
    }

    private static String homeVersion(String home) throws ExecException
    {
        try
        {
            return HomeFacts.version(home);
        }
        catch (CmdToolUtilException e)
        {
            throw new ExecException(e);
        }
    }

    public String getClusterwareVersion(String crsHome, String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        return homeVersion(crsHome);
    }

    public String getSIHAVersion(String sihaHome, String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        return homeVersion(sihaHome);
    }

    public String getRemoteClusterName(String crsHome, String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        return HostSettings.clusterName();
    }

    /** The nodes of the cluster, separated by commas. */
    public String getRemoteClusterNodes(String crsHome, String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        return String.join(",", HostSettings.nodes());
    }

    public boolean isRemoteNodePartOfCluster(String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException
    {
        return "cluster".equalsIgnoreCase(HostSettings.get("node.membership", "cluster"));
    }

    public boolean isRemoteNodeSIHA(String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException
    {
        return "siha".equalsIgnoreCase(HostSettings.get("node.membership", "cluster"));
    }

    public String getPlatform(String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException
    {
        return DeterminePlatform.getOSName();
    }

    // ---- users

    public IDInfo getIDInfo(String user, String node)
        throws InvalidArgsException, ExecException
    {
        return getIDInfo(user, node, null);
    }

    public IDInfo getIDInfo(String user, String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException
    {
        try
        {
            String[] out = runOne("/usr/bin/id", new String[] { user }, node, null).getResultString();
            return new IDInfo(out.length == 0 ? "" : out[0]);
        }
        catch (CompositeOperationException e)
        {
            throw new ExecException(e.getMessage());
        }
    }

    /** Fails with a CompositeOperationException when the user does not exist on some node. */
    public void isValidUser(String user, String[] nodes, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        new ExecCommand().runCmd("/usr/bin/id", new String[] { user }, nodes);
    }

    // ---- files and folders

    private static File file(String path) throws InvalidArgsException
    {
        if (path == null || path.trim().isEmpty())
        {
            throw new InvalidArgsException(
                MessageBundle.getMessage(PrCcMsgID.INVALID_NULL_PARAM, true, "path"));
        }
        return new File(HostSettings.nodePaths(path)[0]);
    }

    public boolean isFileExists(String path, String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException
    {
        return file(path).isFile();
    }

    public boolean isDirExists(String path, String node, RemoteArgs args)
        throws InvalidArgsException, ExecException
    {
        return file(path).isDirectory();
    }

    public boolean isDirEmpty(String path, String node, RemoteArgs args)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        String[] entries = file(path).list();
        return entries == null || entries.length == 0;
    }

    public boolean isDirExistsAndWritable(String path, String node, RemoteUserInfo userInfo,
                                          String asUser)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        File dir = file(path);
        return dir.isDirectory() && dir.canWrite();
    }

    public String getFileOwner(String path, String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        try
        {
            return Files.getOwner(file(path).toPath()).getName();
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    /** The whole text of the file, as one string. */
    public String[] getFileContents(String path, String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        try
        {
            String text = new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
            return new String[] { text };
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    /** The space the zip file's entries take when unzipped, in KB. */
    public int getUnzipFileSize(String zipPath, String node, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException
    {
        try (ZipFile zip = new ZipFile(file(zipPath)))
        {
            long size = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements())
            {
                long s = entries.nextElement().getSize();
                size += (s > 0) ? s : 0;
            }
            return (int) ((size + 1023) / 1024);
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    public void unzipFile(String zipPath, String node, String destDir, RemoteArgs args)
        throws InvalidArgsException, ExecException
    {
        file(destDir).mkdirs();
        try
        {
            new ExecCommandNoUserEq(args).runCmd("unzip",
                                                 new String[] { "-q", "-o", zipPath, "-d", destDir },
                                                 new String[] { node }, 0);
        }
        catch (CompositeOperationException e)
        {
            throw new ExecException(e.getMessage());
        }
    }

    public void deleteFileOnRemoteNode(String path, String node, RemoteArgs args)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        try
        {
            Files.deleteIfExists(file(path).toPath());
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    /** Removes the folder with its content (force: also when parts of it are read-only). */
    public void removeDirOnNodes(String[] nodes, String dir, RemoteUserInfo userInfo, String owner,
                                 boolean force)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        Path root = file(dir).toPath();
        if (!Files.exists(root))
        {
            return;
        }
        try (Stream<Path> walk = Files.walk(root))
        {
            for (Path p : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator)
            {
                if (force)
                {
                    p.toFile().setWritable(true);
                }
                Files.delete(p);
            }
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    public void createDirOnNodes(String[] nodes, String dir, String owner, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        createDirOnNodes(nodes, dir, owner, userInfo, null);
    }

    /** mode gives the permission as octal digits written in decimal, such as 755. */
    public void createDirOnNodes(String[] nodes, String dir, String owner, RemoteUserInfo userInfo,
                                 Integer mode)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        File d = file(dir);
        d.mkdirs();
        if (!d.isDirectory())
        {
            throw new ExecException("cannot create directory " + dir);
        }
        try
        {
            if (mode != null)
            {
                Files.setPosixFilePermissions(d.toPath(), permissions(mode.intValue()));
            }
            setOwner(d.toPath(), owner);
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    private static Set<PosixFilePermission> permissions(int digits)
    {
        PosixFilePermission[] all = PosixFilePermission.values();
        int octal = Integer.parseInt(String.valueOf(digits), 8);
        Set<PosixFilePermission> set = EnumSet.noneOf(PosixFilePermission.class);
        for (int i = 0; i < 9; i++)
        {
            if ((octal & (1 << (8 - i))) != 0)
            {
                set.add(all[i]);
            }
        }
        return set;
    }

    /** Gives the path to owner when the current user may; otherwise it stays the current user's. */
    private static void setOwner(Path path, String owner)
    {
        if (owner == null || owner.equals(System.getProperty("user.name")))
        {
            return;
        }
        try
        {
            UserPrincipal p = path.getFileSystem().getUserPrincipalLookupService()
                                  .lookupPrincipalByName(owner);
            Files.setOwner(path, p);
        }
        catch (IOException e)
        {
            Trace.out("could not give %s to %s, it stays with the current user: %s", path, owner,
                      e.getMessage());
        }
    }

    public void copyFile(String node, String srcPath, String destPath, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        copy(srcPath, destPath);
    }

    public void moveFile(String node, String srcPath, String destPath, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        try
        {
            Files.move(file(srcPath).toPath(), file(destPath).toPath(),
                       StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    private static void copy(String srcPath, String destPath)
        throws InvalidArgsException, ExecException
    {
        Path src = file(srcPath).toPath();
        Path dest = file(destPath).toPath();
        if (!Files.isDirectory(src) && Files.isDirectory(dest))
        {
            dest = dest.resolve(src.getFileName()); // a file copied to a folder goes into it
        }
        if (src.toAbsolutePath().normalize().equals(dest.toAbsolutePath().normalize()))
        {
            return;
        }
        try
        {
            if (Files.isDirectory(src))
            {
                Transfer.copyTree(src, dest, null, new HashSet<String>());
            }
            else
            {
                if (dest.getParent() != null)
                {
                    Files.createDirectories(dest.getParent());
                }
                Files.copy(src, dest, StandardCopyOption.REPLACE_EXISTING,
                           StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    public void copyFileToNodes(String srcPath, String[] nodes, String destPath, boolean recursive,
                                RemoteUserInfo userInfo, int timeout)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        copy(srcPath, destPath);
    }

    public void copyFileToNodes(String srcPath, String[] nodes, String destPath, boolean recursive,
                                RemoteUserInfo userInfo, String asUser, int timeout)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        copy(srcPath, destPath);
        setOwner(file(destPath).toPath(), asUser);
    }

    public void copyFileToNode(String srcPath, String node, String destPath, boolean recursive,
                               RemoteUserInfo userInfo, String asUser, int timeout)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        copyFileToNodes(srcPath, new String[] { node }, destPath, recursive, userInfo, asUser,
                        timeout);
    }

    /** Copies a file of the node into a local folder (or to a local file path). */
    public void copyFromNode(String srcPath, String node, String destPath, RemoteUserInfo userInfo,
                             int timeout)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        File dest = file(destPath);
        if (dest.isDirectory())
        {
            dest = new File(dest, file(srcPath).getName());
        }
        copy(srcPath, dest.getPath());
    }

    /** Whether some line of the file matches the regular expression. */
    public boolean fileContainsMatch(String node, String path, String regex,
                                     RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        Pattern p = Pattern.compile(regex);
        try
        {
            for (String line : Files.readAllLines(file(path).toPath(), StandardCharsets.UTF_8))
            {
                if (p.matcher(line).find())
                {
                    return true;
                }
            }
            return false;
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    /**
     * Replaces, in each line of the file (line break included), the first match of the regular
     * expression by the text, in which "\n" stands for a line break.
     */
    public void replaceTextInFile(String node, String home, String path, String regex,
                                  String text, RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException, CompositeOperationException
    {
        Pattern p = Pattern.compile(regex);
        String replacement = java.util.regex.Matcher.quoteReplacement(text.replace("\\n", "\n"));
        Path f = file(path).toPath();
        try
        {
            String content = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            int start = 0;
            while (start < content.length())
            {
                int nl = content.indexOf('\n', start);
                int end = (nl < 0) ? content.length() : nl + 1;
                sb.append(p.matcher(content.substring(start, end)).replaceFirst(replacement));
                start = end;
            }
            Files.write(f, sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new ExecException(e);
        }
    }

    /**
     * Runs the health checks of the home's orachk tool for the database, as a command of this
     * machine; without the tool nothing is checked.
     */
    public void orachkDBs(String dbName, String node, String owner, String home,
                          RemoteUserInfo userInfo)
        throws InvalidArgsException, ExecException
    {
        File orachk = new File(home, "suptools" + File.separator + "orachk" + File.separator + "orachk");
        if (!orachk.canExecute())
        {
            Trace.out("no orachk in %s, no health check for %s", home, dbName);
            return;
        }
        try
        {
            runOne(orachk.getPath(), new String[] { "-dbnames", dbName, "-silent" }, node, owner);
        }
        catch (CompositeOperationException e)
        {
            throw new ExecException(e.getMessage());
        }
    }
}
