/*
 * Stand-in (host program): the srvmhelper commands of the admin helper (action GH_SRVMHELPER),
 * done on this machine or answered from the stand-in state. The first word is the command (a
 * leading "-" and the case do not matter), the others its arguments by position; "null" stands
 * for no value. The answer is the line "<HLP_OUT>answer</HLP_OUT>" (a password comes as
 * "<HLP_MASK>password</HLP_MASK>"); a failure exits 1 with "<HLP_IEEMSG>message</HLP_IEEMSG>".
 *   files        makedir nodes dir; deleteDir nodes path (path/* : what is in path); removeFiles
 *                file node; unzip node zip dir; copydir src dst include exclude ... (other nodes
 *                are this machine); copyAndChown uid gid f1,f2 dir; copyFrom host port src dest
 *                (sent to the copy listener, see oracle.cluster.remote.CopyListener); copyTo host
 *                port src dest (copied here; the copy listener gets an empty transfer);
 *                getPlanFiles / transferListedPathsToNode (see
 *                oracle.cluster.deployment.ractrans.RapidTransfer, the plan folder is the answer);
 *                execRactrans parentDir destDir port (the port, a free one when NOT_SPECIFIED)
 *   checks       isDirWritable nodes path, isPathWritableRecursive path TRUE, checkdbfile nodes
 *                path, isSharedPath nodes path (true/false), checkEnoughSpace crsHome nodes path KB,
 *                preNodeAddVal nodes, checkdbinst ver nodes home ...; a path not yet there is
 *                judged by the nearest folder above it that is
 *   facts        getDirSize path (KB), getUnzipFileSize node zip (KB), getdbswVer home,
 *                getfullVer home, getPlatformID home (ARU_ID of
 *                inventory/ContentsXML/oraclehomeproperties.xml), -getOracleUser path (owner of
 *                path/bin/oracle, else of path), -getUserPwd cred (credential domain
 *                GRIDHOME/cred/remote/<cred>), getDeltaPatchesLspatches|Lsinventory dst src (the
 *                patches of src that dst lacks)
 *   cluster      addexportfs havip name path clients options tag (CRS resource ora.<name>.export),
 *                addnfs mountpath name havip exportpath -fsoptions options owner (resource
 *                ora.<name>.mountfs), addUserToACFS user device, createAdminHelper name,
 *                deleteAdminHelper name (CRS resources of type ora.adminhelper.type)
 *   databases    -move1Database db home rolling, -moveDatabases srcHome dstHome rolling,
 *                preUpGradeDBCheck src dst db version, orachkDBs db home, copyDBS srcdbs dstdbs
 *                listener [db] [srcBase dstBase], mergeListenerOra, mergeTnsnamesDirs,
 *                mergeSqlNetOra, checkPatchedBugs home bugs node isDB version dbfile (see
 *                oracle.cluster.cmdtools.RHPHELPERUtil)
 *   programs     -executeUserActions baseDir [name,script,allnodes,abort]... args nodes listener
 *                (runs baseDir/name/script args); execCmd cmd iplsnr plsnr args... (started in
 *                the background; "node: EXITED:<status>" goes to iplsnr when given; cmd
 *                +UPGRADELASTNODERHPS: rootupgrade.sh, then gridSetup.sh, then the stack moves to
 *                the home of rootupgrade.sh and restarts, the server with it; a home's
 *                rootupgrade.sh: the stack moves to that home and restarts);
 *                execpatchaction home move|postpatch ... (the home must exist; run detached:
 *                <word 13>/crs/install/rootcrs.sh -<word 2> ... -dstcrshome home when there, the
 *                stack moves to home, then "node: EXITED:<status>" goes to the listener SuperUserCmd
 *                adds as word 17; with word 4 "true", the node of the RHP container, the stack
 *                restarts first). The stack's move: the inventory marks home as the cluster's
 *                home, <state>/olr.loc names it (HostSettings.gridHome), the management database
 *                runs from home on the node when its instance is there. Its restart: the
 *                container's process ends and its command line starts again; the exit status goes
 *                to the listener once the restarted container's MBeans answer (see main);
 *                -dynamicOps parentDir keyword
 *                args... (method dynamicOps of the helper class in
 *                parentDir/crs/install/rhpdata/helper/rhphelper<N>.jar); -execRHPHelper parentDir
 *                home keyword args... (the script rhphelper in that folder, ORACLE_HOME=home)
 */
package oracle.cluster.impl.adminhelper;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.HomeFacts;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.credentials.CredentialsFactory;
import oracle.cluster.credentials.CredentialsType;
import oracle.cluster.deployment.ractrans.RapidTransfer;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.impl.common.ProgressListenerImpl;
import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.impl.crs.ResourceType;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.cluster.LocalFiles;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.oii.oiic.OiicInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;

final class SrvmHelper
{
    private static final Pattern USER_ACTION = Pattern.compile("\\[([^,\\]]*),([^,\\]]*),([01]),([01])\\]");

    private SrvmHelper()
    {
    }

    static AdminResult run(List<String> t, String node, String user)
    {
        try
        {
            String out = answer(t, node, user);
            return AdminActions.result(0, out.startsWith("<HLP_") ? out : "<HLP_OUT>" + out + "</HLP_OUT>");
        }
        catch (Exception e)
        {
            return AdminActions.result(1, "<HLP_IEEMSG>" + e.getMessage() + "</HLP_IEEMSG>");
        }
    }

    /** The i-th word; null when missing or "null". */
    private static String arg(List<String> t, int i)
    {
        return (i >= t.size() || "null".equals(t.get(i))) ? null : t.get(i);
    }

    private static String need(List<String> t, int i) throws AdminActions.Failure
    {
        String v = arg(t, i);
        if (v == null)
        {
            throw new AdminActions.Failure("srvmhelper " + t.get(0) + ": argument " + i + " missing");
        }
        return v;
    }

    private static File dir(String path) throws AdminActions.Failure
    {
        File f = new File(path);
        if (!f.isDirectory())
        {
            throw new AdminActions.Failure(path + " does not exist or is not a directory");
        }
        return f;
    }

    private static RHPHELPERUtil rhp(String home, String user) throws Exception
    {
        return new RHPHELPERUtil(home, (RemoteUserInfo) null, user);
    }

    private static String answer(List<String> t, String node, String user) throws Exception
    {
        String cmd = t.isEmpty() ? "" : t.get(0).replaceFirst("^-", "").toLowerCase(Locale.ROOT);
        switch (cmd)
        {
            case "makedir":
                Files.createDirectories(new File(need(t, 2)).toPath());
                return "";
            case "deletedir":
                deleteDir(need(t, 2));
                return "";
            case "removefiles":
                Files.deleteIfExists(new File(need(t, 1)).toPath());
                return "";
            case "unzip":
                Files.createDirectories(new File(need(t, 3)).toPath());
                AdminResult r = AdminActions.exec("unzip", Arrays.asList("-q", "-o", need(t, 2), "-d", need(t, 3)),
                                                  null, null);
                if (r.getStatus() != 0)
                {
                    throw new AdminActions.Failure(r.getMsg());
                }
                return "";
            case "copydir":
                copyDir(t);
                return "";
            case "copyandchown":
                for (String f : DbState.list(need(t, 3)))
                {
                    Path to = new File(need(t, 4), new File(f).getName()).toPath();
                    Files.copy(new File(f).toPath(), to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    Files.setAttribute(to, "unix:uid", Integer.valueOf(need(t, 1)));
                    Files.setAttribute(to, "unix:gid", Integer.valueOf(need(t, 2)));
                }
                return "";
            case "copyfrom":
                sendTo(Integer.parseInt(need(t, 2)), need(t, 3));
                return "";
            case "copyto":
                LocalFiles.copy(need(t, 3), need(t, 4));
                // the copy listener that the server opened for the file gets an empty transfer and
                // closes (else its transfer port stays taken)
                try (Socket s = new Socket(HostSettings.hostAddress(), Integer.parseInt(need(t, 2))))
                {
                    new DataOutputStream(s.getOutputStream()).writeUTF("");
                }
                catch (IOException e)
                {
                    Trace.out("no copy listener on port " + need(t, 2) + ": " + e.getMessage());
                }
                return "";
            case "getplanfiles":
                File[] plans = new RapidTransfer(false).getPlanFiles(need(t, 1), arg(t, 2), Boolean.parseBoolean(arg(t, 3)),
                    arg(t, 4), Boolean.parseBoolean(arg(t, 5)), arg(t, 6) == null ? null : Integer.valueOf(arg(t, 6)));
                return plans[0].getParent() + "," + plans.length;
            case "transferlistedpathstonode":
                File[] files = dir(need(t, 4)).listFiles();
                Arrays.sort(files);
                List<String> ports = DbState.list(need(t, 5));
                int[] p = new int[ports.size()];
                for (int i = 0; i < p.length; i++)
                {
                    p[i] = Integer.parseInt(ports.get(i));
                }
                new RapidTransfer(false).transferListedPathsToNode(need(t, 1), need(t, 2), need(t, 3), files, p);
                return "";
            case "execractrans":
                Files.createDirectories(new File(need(t, 2)).toPath());
                if (!"NOT_SPECIFIED".equals(need(t, 3)))
                {
                    return need(t, 3);
                }
                try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName(HostSettings.hostAddress())))
                {
                    return String.valueOf(s.getLocalPort());
                }
            case "isdirwritable":
                writable(need(t, 2), false);
                return "true";
            case "ispathwritablerecursive":
                writable(need(t, 1), "TRUE".equalsIgnoreCase(arg(t, 2)));
                return "true";
            case "checkdbfile":
                writable(need(t, 2), false);
                if (new LinkedHashSet<String>(DbState.list(need(t, 1))).size() > 1
                    && !rhp(null, user).isSharedPath(need(t, 2), node))
                {
                    throw new AdminActions.Failure(need(t, 2) + " is not on shared storage");
                }
                return "";
            case "issharedpath":
                return String.valueOf(rhp(null, user).isSharedPath(need(t, 2), node));
            case "checkenoughspace":
                long freeKB = existing(need(t, 3)).getUsableSpace() / 1024;
                if (freeKB < Long.parseLong(need(t, 4)))
                {
                    throw new AdminActions.Failure(need(t, 3) + " has " + freeKB + " KB free, " + need(t, 4) + " KB needed");
                }
                return "";
            case "prenodeaddval":
                for (String n : DbState.list(need(t, 1)))
                {
                    if (!HostSettings.nodes().contains(n))
                    {
                        throw new AdminActions.Failure("node " + n + " is not a node of cluster " + HostSettings.clusterName());
                    }
                }
                return "";
            case "checkdbinst":
                if (arg(t, 3) != null)
                {
                    dir(existing(arg(t, 3)).getPath());
                }
                return "";
            case "getdirsize":
                return String.valueOf((AsmState.size(dir(need(t, 1)).toPath()) + 1023) / 1024);
            case "getunzipfilesize":
                return String.valueOf(RemoteFactory.getInstance().getUnzipFileSize(need(t, 2), node, null));
            case "getdbswver":
                return Utils.getHomeVer(dir(need(t, 1)).getPath(), false).toString();
            case "getfullver":
                return Utils.getHomeVer(dir(need(t, 1)).getPath(), true).toString();
            case "getplatformid":
                return platformId(need(t, 1));
            case "getoracleuser":
                File oracle = new File(need(t, 1), "bin" + File.separator + "oracle");
                return Files.getOwner((oracle.exists() ? oracle : new File(need(t, 1))).toPath()).getName();
            case "getuserpwd":
                return "<HLP_MASK>" + CredentialsFactory.getInstance().getDomainByPath("GRIDHOME/cred/remote/" + need(t, 1))
                    .getCredentialsSet(CredentialsType.USERPASS).getUserPassCredentials(0).getPassword() + "</HLP_MASK>";
            case "getdeltapatcheslspatches":
            case "getdeltapatcheslsinventory":
                List<String> delta = new ArrayList<String>(new OPATCHUtil(need(t, 2)).getIDPatchesLspatches(need(t, 2)));
                delta.removeAll(new OPATCHUtil(need(t, 1)).getIDPatchesLspatches(need(t, 1)));
                return String.join(",", delta);
            case "addexportfs":
                addResource("ora." + need(t, 2) + ".export", "ora.exportfs.type", "EXPORT_PATH", need(t, 3),
                            "EXPORT_CLIENTS", need(t, 4), "EXPORT_OPTIONS", need(t, 5), "HAVIP", need(t, 1));
                return "";
            case "addnfs":
                addResource("ora." + need(t, 2).toLowerCase(Locale.ROOT) + ".mountfs", "ora.mountfs.type",
                            "MOUNT_POINT_PATH", need(t, 1), "EXPORT_SERVER", need(t, 3), "EXPORT_PATH", need(t, 4),
                            "MOUNT_OPTIONS", AdminActions.opt(t, "-fsoptions"), CrsState.OWNER, need(t, 7));
                return "";
            case "addusertoacfs":
                if (!AsmState.fsDir(need(t, 2)).isDirectory())
                {
                    throw new AdminActions.Failure("volume device " + need(t, 2) + " holds no ACFS file system");
                }
                return "";
            case "createadminhelper":
                addResource(need(t, 1), ResourceType.ADMINHELPER.NAME.toString());
                return "";
            case "deleteadminhelper":
                if (!CrsState.remove(need(t, 1)))
                {
                    throw new AdminActions.Failure("no resource " + need(t, 1));
                }
                return "";
            case "move1database":
                rhp(need(t, 2), user).moveDatabase(Collections.singletonList(DbTools.dbOf(need(t, 1))), need(t, 2), null, node);
                return "";
            case "movedatabases":
                List<String> dbs = new ArrayList<String>();
                for (String db : DbState.names())
                {
                    if (new File(DbState.load(db).getProperty("home", "")).getAbsolutePath()
                        .equals(new File(need(t, 1)).getAbsolutePath()))
                    {
                        dbs.add(db);
                    }
                }
                rhp(need(t, 2), user).moveDatabase(dbs, need(t, 2), null, node);
                return "";
            case "preupgradedbcheck":
                String db = DbTools.dbOf(need(t, 3));
                dir(need(t, 2));
                return "database " + db + " can be upgraded from " + need(t, 1) + " to " + need(t, 2);
            case "orachkdbs":
                RemoteFactory.getInstance().orachkDBs(need(t, 1), node, user, need(t, 2), null);
                return "";
            case "copydbs":
                copyDBs(t, user);
                return "";
            case "mergelistenerora":
                rhp(null, user).mergeListeners(up(need(t, 1), 3), up(need(t, 2), 3), null);
                return "";
            case "mergetnsnamesdirs":
                rhp(null, user).mergeTNSNames(up(need(t, 1), 2), up(need(t, 2), 2), null);
                return "";
            case "mergesqlnetora":
                rhp(null, user).mergeSqlNet(need(t, 3), need(t, 4), null);
                return "";
            case "checkpatchedbugs":
                String dbfile = "#NULL".equals(arg(t, 6)) ? null : arg(t, 6);
                rhp(need(t, 1), user).checkPatchedBugs(need(t, 1), need(t, 2), new String[] {need(t, 3)},
                                                       Boolean.parseBoolean(arg(t, 4)), arg(t, 5), dbfile);
                return "";
            case "executeuseractions":
                userActions(t);
                return "";
            case "execcmd":
                execCmd(t, node);
                return "";
            case "execpatchaction":
                execPatchAction(t, node);
                return "";
            case "dynamicops":
                return dynamicOps(t);
            case "execrhphelper":
                File script = new File(need(t, 1), "crs/install/rhpdata/helper/rhphelper");
                if (!script.isFile())
                {
                    throw new AdminActions.Failure(script + ": not found");
                }
                AdminResult res = AdminActions.exec(script.getPath(), t.subList(3, t.size()),
                                                    new String[] {"ORACLE_HOME=" + need(t, 2)}, null);
                if (res.getStatus() != 0)
                {
                    throw new AdminActions.Failure(res.getMsg());
                }
                return res.getMsg();
            default:
                throw new AdminActions.Failure("srvmhelper: unknown command " + (t.isEmpty() ? "" : t.get(0)));
        }
    }

    /** The folder levels above path (a file of <home>/network/admin gives the home with 3). */
    private static String up(String path, int levels)
    {
        File f = new File(path).getAbsoluteFile();
        for (int i = 0; i < levels; i++)
        {
            f = f.getParentFile();
        }
        return f.getPath();
    }

    /** The path, or the nearest folder above it that exists. */
    private static File existing(String path)
    {
        File f = new File(path).getAbsoluteFile();
        while (!f.exists() && f.getParentFile() != null)
        {
            f = f.getParentFile();
        }
        return f;
    }

    private static void writable(String path, boolean recursive) throws Exception
    {
        File f = existing(path);
        if (!Files.isWritable(f.toPath()))
        {
            throw new AdminActions.Failure(path + " is not writable (" + f + ")");
        }
        if (recursive && f.isDirectory())
        {
            try (Stream<Path> walk = Files.walk(f.toPath()))
            {
                for (Path p : (Iterable<Path>) walk::iterator)
                {
                    if (Files.isDirectory(p) && !Files.isWritable(p))
                    {
                        throw new AdminActions.Failure(p + " is not writable");
                    }
                }
            }
        }
    }

    private static void deleteDir(String path) throws IOException
    {
        if (path.endsWith(File.separator + "*"))
        {
            File[] entries = new File(path.substring(0, path.length() - 2)).listFiles();
            for (File e : (entries == null) ? new File[0] : entries)
            {
                LocalFiles.delete(e.toPath());
            }
        }
        else
        {
            LocalFiles.delete(new File(path).toPath());
        }
    }

    private static void copyDir(List<String> t) throws Exception
    {
        Path src = new File(need(t, 1)).toPath().toAbsolutePath().normalize();
        Path dst = new File(need(t, 2)).toPath().toAbsolutePath().normalize();
        if (src.equals(dst))
        {
            dir(src.toString());
            return;
        }
        LocalFiles.copyTree(src, dst, arg(t, 3) == null ? null : LocalFiles.readList(arg(t, 3)), false,
                            arg(t, 4) == null ? null : LocalFiles.readList(arg(t, 4)), false);
    }

    /** Sends the file or the files of the folder to the copy listener on port (this machine). */
    private static void sendTo(int port, String src) throws IOException
    {
        final Path root = new File(src).toPath();
        List<Path> files = new ArrayList<Path>();
        if (Files.isDirectory(root))
        {
            try (Stream<Path> walk = Files.walk(root))
            {
                for (Path p : (Iterable<Path>) walk::iterator)
                {
                    if (Files.isRegularFile(p))
                    {
                        files.add(p);
                    }
                }
            }
        }
        else
        {
            files.add(root);
        }
        try (Socket s = new Socket(HostSettings.hostAddress(), port);
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream())))
        {
            for (Path f : files)
            {
                out.writeUTF(f.equals(root) ? f.getFileName().toString() : root.relativize(f).toString());
                out.writeLong(Files.size(f));
                Files.copy(f, out);
            }
            out.writeUTF("");
            out.flush();
        }
    }

    private static String platformId(String home) throws Exception
    {
        File xml = new File(home, "inventory/ContentsXML/oraclehomeproperties.xml");
        Matcher m = Pattern.compile("<ARU_ID>\\s*(\\d+)\\s*</ARU_ID>")
            .matcher(xml.isFile() ? new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8) : "");
        if (!m.find())
        {
            throw new AdminActions.Failure("no ARU_ID in " + xml);
        }
        return m.group(1);
    }

    /** A CRS resource of the type with the attribute pairs; it must not exist yet. */
    private static void addResource(String name, String type, String... attrs) throws AdminActions.Failure
    {
        if (CrsState.load(name) != null)
        {
            throw new AdminActions.Failure("resource " + name + " already exists");
        }
        Properties p = new Properties();
        p.setProperty(CrsState.TYPE, type);
        for (int i = 0; i + 1 < attrs.length; i += 2)
        {
            p.setProperty(attrs[i], attrs[i + 1] == null ? "" : attrs[i + 1]);
        }
        CrsState.store(name, p);
    }

    /** copyDBS srcdbs dstdbs listener [db] [srcBase dstBase]: the dbs files of the database. */
    private static void copyDBs(List<String> t, String user) throws Exception
    {
        String db = (t.size() == 5 || t.size() == 7) ? need(t, 4) : "";
        String src = up(need(t, 1), 1);
        String dst = up(need(t, 2), 1);
        if (t.size() >= 6)
        {
            rhp(dst, user).copyDBs(src, dst, need(t, t.size() - 2), need(t, t.size() - 1), db, null);
        }
        else
        {
            rhp(dst, user).copyDBs(src, dst, db, null);
        }
    }

    /** Runs baseDir/name/script with the arguments for each user action; an abort one stops. */
    private static void userActions(List<String> t) throws Exception
    {
        String base = need(t, 1);
        List<String> args = DbState.list(String.join(" ", t.subList(3, Math.max(3, t.size() - 2))));
        Matcher m = USER_ACTION.matcher(need(t, 2));
        while (m.find())
        {
            String script = base + File.separator + m.group(1) + File.separator + m.group(2);
            AdminResult r = AdminActions.exec(script, args, null, null);
            if (r.getStatus() != 0 && "1".equals(m.group(4)))
            {
                throw new AdminActions.Failure("user action " + m.group(1) + " failed: " + r.getMsg());
            }
        }
    }

    /** Starts the command in the background; its exit status goes to the internal listener. */
    private static void execCmd(List<String> t, final String node) throws AdminActions.Failure
    {
        final String cmd = need(t, 1);
        final String iplsnr = arg(t, 2);
        final List<String> rest = new ArrayList<String>(t.subList(Math.min(4, t.size()), t.size()));
        Thread th = new Thread(new Runnable()
        {
            public void run()
            {
                int status = 0;
                if ("+UPGRADELASTNODERHPS".equals(cmd))
                {
                    // rootupgrade.sh, then gridSetup.sh with its options, where they are there; the
                    // stack of the node, upgraded to the home of rootupgrade.sh, restarts
                    status = runIfThere(rest.subList(0, Math.min(1, rest.size())));
                    status = (status != 0) ? status : runIfThere(rest.subList(Math.min(2, rest.size()), rest.size()));
                    status = (status != 0 || rest.isEmpty()) ? status
                        : crsHome(new File(rest.get(0)).getAbsoluteFile().getParent(), node);
                    if (status == 0)
                    {
                        restart();
                    }
                }
                else if (!cmd.startsWith("+"))
                {
                    List<String> words = new ArrayList<String>(rest);
                    words.add(0, cmd);
                    status = new File(cmd).isFile() ? runIfThere(words) : 127;
                    if (new File(cmd).getName().equals("rootupgrade.sh"))
                    {
                        // the stack of the node, upgraded to the script's home, restarts
                        status = (status == 0) ? crsHome(new File(cmd).getAbsoluteFile().getParent(), node) : status;
                        restart(node, iplsnr, String.valueOf(status));
                    }
                }
                reportExit(node, iplsnr, status, cmd);
            }
        });
        th.setDaemon(true);
        th.start();
    }

    /**
     * The stack of the node, upgraded or patched, restarts its resources, the container (server or
     * client) among them: this process ends, and its command starts again in the same folder on
     * the same standard input and output once it is gone. With a report (node, listener, status),
     * the detached action's end goes to the listener once the restarted container answers again
     * (see main).
     */
    private static void restart(String... report)
    {
        try
        {
            String pid = new File("/proc/self").getCanonicalFile().getName();
            List<String> cmd = new ArrayList<String>(Arrays.asList("/bin/sh", "-c",
                "while kill -0 " + pid + " 2>/dev/null; do sleep 0.2; done; exec \"$@\"", "sh"));
            byte[] line = Files.readAllBytes(new File("/proc/self/cmdline").toPath());
            cmd.addAll(Arrays.asList(new String(line, StandardCharsets.UTF_8).split("\0")));
            Trace.out("the stack restarts the container: %s", cmd);
            new ProcessBuilder(cmd).inheritIO().start();
            if (report.length == 3 && report[1] != null)
            {
                List<String> java = new ArrayList<String>(Arrays.asList(
                    new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                    new File(SrvmHelper.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
                    "-D" + HostSettings.PROPERTY + "=" + System.getProperty(HostSettings.PROPERTY, ""),
                    SrvmHelper.class.getName(), pid));
                java.addAll(Arrays.asList(report));
                new ProcessBuilder(java).inheritIO().redirectInput(new File("/dev/null")).start();
            }
        }
        catch (IOException | java.net.URISyntaxException e)
        {
            Trace.out("the container cannot start again: %s", e.getMessage());
        }
        System.exit(0);
    }

    /**
     * The report of a restart: once process pid is gone and the restarted container's MBeans
     * answer on the JMX port of the settings (up to 10 minutes), "node: EXITED:status" to the
     * listener. Arguments: pid node listener status.
     */
    public static void main(String[] args) throws Exception
    {
        while (new File("/proc/" + args[0]).exists())
        {
            Thread.sleep(200);
        }
        javax.management.remote.JMXServiceURL url = new javax.management.remote.JMXServiceURL(
            "service:jmx:rmi:///jndi/rmi://" + HostSettings.hostAddress() + ":" + HostSettings.get("jmx.port", "8896")
            + "/jmxrmi");
        for (long end = System.currentTimeMillis() + 600000; System.currentTimeMillis() < end; Thread.sleep(500))
        {
            try (javax.management.remote.JMXConnector c = javax.management.remote.JMXConnectorFactory.connect(url))
            {
                if (!c.getMBeanServerConnection().queryNames(new javax.management.ObjectName(
                    "gridhome:type=" + (HostSettings.isServer() ? "GHServer" : "GHClient") + ",*"), null).isEmpty())
                {
                    break;
                }
            }
            catch (IOException e)
            {
                // not up yet
            }
        }
        new ProgressListenerImpl(args[2]).write(args[1], "EXITED:" + args[3], true);
    }

    /** Sends "node: EXITED:<status>" to the internal listener, when there is one. */
    private static void reportExit(String node, String iplsnr, int status, String cmd)
    {
        if (iplsnr != null)
        {
            try
            {
                new ProgressListenerImpl(iplsnr).write(node, "EXITED:" + status, true);
            }
            catch (Exception e)
            {
                Trace.out("cannot report the end of %s to %s: %s", cmd, iplsnr, e.getMessage());
            }
        }
    }

    /**
     * The detached post-patch action: the patch root script, then its exit status to the
     * listener. On the node of the RHP container (word 4 "true": the caller's own node), the
     * post-patch restarts the stack there, the container with it (see restart).
     */
    private static void execPatchAction(List<String> t, final String node) throws AdminActions.Failure
    {
        final String home = dir(need(t, 1)).getPath();
        final List<String> words = new ArrayList<String>();
        words.add(new File(need(t, 13), "crs/install/rootcrs.sh").getPath());
        words.add("-" + need(t, 2));
        for (int i : new int[] {11, 12, 15, 16})
        {
            if (arg(t, i) != null)
            {
                words.add(arg(t, i));
            }
        }
        words.add("-dstcrshome");
        words.add(home);
        final String iplsnr = arg(t, 17);
        final boolean rhpNode = "true".equals(arg(t, 4));
        Thread th = new Thread(new Runnable()
        {
            public void run()
            {
                int status = runIfThere(words);
                status = (status == 0) ? crsHome(home, node) : status;
                if (rhpNode)
                {
                    restart(node, iplsnr, String.valueOf(status));
                }
                reportExit(node, iplsnr, status, words.get(0));
            }
        });
        th.setDaemon(true);
        th.start();
    }

    /**
     * The node's stack runs from home from now on (see HostSettings.gridHome). Through the home's
     * installer, the inventory marks it as the cluster's home (a home that it does not hold yet
     * joins it) and no other. The stack's resources start from home: the management database,
     * when its instance is on the node, runs there from home, at home's release. 0, else 1.
     */
    private static int crsHome(String home, String node)
    {
        try
        {
            String nodes = "CLUSTER_NODES={" + String.join(",", HostSettings.nodes()) + "}";
            List<List<String>> calls = new ArrayList<List<String>>();
            boolean known = false;
            for (Object o : new OiicInstallAreaControl().getInstallInventory().getHomes())
            {
                OiiiOracleHomeInfo h = (OiiiOracleHomeInfo) o;
                boolean self = new File(h.getLocation()).equals(new File(home));
                known |= self;
                if (self || h.isCRSHome())
                {
                    calls.add(Arrays.asList("-updateNodeList", "-silent", "ORACLE_HOME=" + h.getLocation(), nodes,
                                            "CRS=" + self));
                }
            }
            if (!known)
            {
                calls.add(Arrays.asList("-attachHome", "-silent", "ORACLE_HOME=" + home, "ORACLE_HOME_NAME="
                                        + new File(home).getName(), nodes, "CRS=true"));
            }
            for (List<String> call : calls)
            {
                if (AdminActions.exec(home + "/oui/bin/runInstaller", call, null, null).getStatus() != 0)
                {
                    return 1;
                }
            }
            Files.write(HostSettings.stateFile("olr.loc").toPath(),
                        Collections.singletonList("crs_home=" + home.replace("\\", "\\\\")), StandardCharsets.UTF_8);
            Properties mgmt = DbState.load(DbState.MGMTDB);
            if (mgmt != null && DbState.nodes(mgmt).contains(node))
            {
                mgmt.setProperty("home", home);
                mgmt.setProperty("version", HomeFacts.version(home));
                mgmt.setProperty("running", node);
                DbState.store(DbState.MGMTDB, mgmt);
            }
            return 0;
        }
        catch (IOException | OiiiInventoryDoesNotExistException | CmdToolUtilException e)
        {
            Trace.out("the stack of the node stays in its home: %s", e.getMessage());
            return 1;
        }
    }

    private static int runIfThere(List<String> words)
    {
        if (words.isEmpty() || !new File(words.get(0)).isFile())
        {
            return 0;
        }
        return AdminActions.exec(words.get(0), words.subList(1, words.size()), null, null).getStatus();
    }

    /** The method dynamicOps(keyword, args) of the helper class in the helper jar of parentDir. */
    private static String dynamicOps(List<String> t) throws Exception
    {
        File dir = new File(need(t, 1), "crs/install/rhpdata/helper");
        File[] jars = dir.listFiles((d, n) -> n.matches("rhphelper\\d+\\.jar"));
        if (jars == null || jars.length == 0)
        {
            throw new AdminActions.Failure("no rhphelper jar in " + dir);
        }
        String suffix = jars[0].getName().replaceAll("\\D", "");
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jars[0].toURI().toURL()},
                                                        SrvmHelper.class.getClassLoader()))
        {
            Class<?> c = loader.loadClass("oracle.gridhome.impl.operation.dynamicops" + suffix + ".RHPHelper" + suffix);
            Object r = c.getMethod("dynamicOps", String.class, List.class)
                .invoke(c.newInstance(), need(t, 2), new ArrayList<String>(t.subList(3, t.size())));
            return String.valueOf(r);
        }
    }
}
