/*
 * Stand-in (host program): what the admin helper does for each action on a node (this machine).
 * Ordinary OS actions run here: GH_Chowner, GH_Chmode and GH_Chgrp run chown, chmod and chgrp
 * (a recursive GH_Chowner first makes the folder it is given when that is not there yet, with
 * the folders above it, so that the owner's copy of a home can land in it on a node it is not on
 * yet);
 * GH_ExecRootScript runs its first word when that is a file of this machine, with the node it runs
 * on in its environment (GRIDHOME_STANDIN_NODE: what the node's host name tells there). The host
 * tools answer from the stand-in state (oracle.cluster.impl.asm.AsmState,
 * oracle.cluster.impl.crs.CrsState, oracle.cluster.impl.database.DbState):
 *   GH_ExecRootScript      a tool that is not there: opatch lspatches (the home's patches),
 *                          olfscmd and olfsroot (nothing to keep), roohctl -enable (the read-only
 *                          flag of the home's install/orabasetab); anything else is not found
 *   GH_ExecPatchRootScript <home>/crs/install/rootcrs.sh when there; else the -dstcrshome home
 *                          must exist
 *   GH_MountFS             [-t type] [-o options] source mountpoint: the empty mount point folder
 *                          becomes a link to the source folder ("host:path" is path)
 *   GH_DismountFS          mountpoint: the link becomes an empty folder again
 *   GH_CreateFS            -d device -m path: the file system resource, mountpoint=path in the
 *                          record acfs/<device name>.properties; the mount point is made
 *   GH_RemoveFS            -device device: the file system resource goes (mountpoint is dropped;
 *                          the record keeps what mkfs wrote)
 *   GH_StartExportFS       -name n: the export ora.<n>.export runs on the node
 *   GH_RemoveExportFS      -name n: the stopped export is removed
 *   GH_SRVMHELPER          see SrvmHelper
 *   GH_SRVCTL, GH_DBCA, GH_DBUA, GH_ROLLSQL, GH_Clone, GH_Addnode, GH_RHPMOVE  see DbTools
 * A failed action has exit status 1 and its message as output. The output of an action is one
 * text (lines joined by the line separator).
 */
package oracle.cluster.impl.adminhelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.impl.crs.CrsState;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;

final class AdminActions
{
    private AdminActions()
    {
    }

    /** An action that failed; its message is the action's output. */
    static final class Failure extends Exception
    {
        Failure(String message)
        {
            super(message);
        }
    }

    static AdminResult run(String keyword, List<String> t, String[] env, String node, String user,
                           NativeSystem.LineListener lines)
    {
        try
        {
            switch (keyword)
            {
                case "GH_Chowner":
                    return chown(t, env, lines);
                case "GH_Chmode":
                    return exec("chmod", t, env, lines);
                case "GH_Chgrp":
                    return exec("chgrp", t, env, lines);
                case "GH_ExecRootScript":
                    return rootScript(t, env, node, lines);
                case "GH_ExecPatchRootScript":
                    return patchRootScript(t, env, lines);
                case "GH_MountFS":
                    return done(mount(t));
                case "GH_DismountFS":
                    return done(dismount(t));
                case "GH_CreateFS":
                    return done(createFS(t));
                case "GH_RemoveFS":
                    return done(removeFS(t));
                case "GH_StartExportFS":
                    return done(startExport(t, node));
                case "GH_RemoveExportFS":
                    return done(removeExport(t));
                case "GH_SRVMHELPER":
                    return SrvmHelper.run(t, node, user);
                case "GH_SRVCTL":
                    return done(DbTools.srvctl(t));
                case "GH_DBCA":
                    return done(DbTools.dbca(t, node, user));
                case "GH_DBUA":
                    return done(DbTools.dbua(t));
                case "GH_ROLLSQL":
                    return done(DbTools.rollSql(t));
                case "GH_Clone":
                    return DbTools.cloneHome(t, env, lines);
                case "GH_Addnode":
                    return done(DbTools.addNode(t));
                case "GH_RHPMOVE":
                    return done(DbTools.moveGI(t));
                default:
                    throw new Failure("unknown admin helper action " + keyword);
            }
        }
        catch (Exception e)
        {
            return result(1, String.valueOf(e.getMessage()));
        }
    }

    static AdminResult result(int status, String text)
    {
        return new AdminResult(status, new ArrayList<String>(Collections.singletonList(text)), text);
    }

    private static AdminResult done(String text)
    {
        return result(0, text);
    }

    /** Runs the program with the words on this machine (NativeSystem.runCommand). */
    static AdminResult exec(String program, List<String> words, String[] env,
                            NativeSystem.LineListener lines)
    {
        NativeResult r = new NativeResult();
        NativeSystem.runCommand(program, words.toArray(new String[0]), env, null, 0, lines, r);
        List<String> out = new ArrayList<String>();
        if (r.getOutputString() != null)
        {
            Collections.addAll(out, r.getOutputString());
        }
        if (!r.getStatus() && r.getOSString() != null)
        {
            out.add(r.getOSString());
        }
        return result(r.getStatus() ? r.getOSErrCode() : 1, String.join(System.lineSeparator(), out));
    }

    /**
     * chown [-R|-RP] [-P] owner[:group] path: the path of a recursive change that is not there yet
     * becomes a folder (with the folders above it) before its owner changes.
     */
    private static AdminResult chown(List<String> t, String[] env, NativeSystem.LineListener lines)
    {
        boolean recursive = false;
        for (String word : t)
        {
            recursive |= word.startsWith("-") && word.contains("R");
        }
        File path = (t.size() < 2) ? null : new File(t.get(t.size() - 1));
        if (recursive && path != null && !Files.exists(path.toPath(), LinkOption.NOFOLLOW_LINKS))
        {
            path.mkdirs();
        }
        return exec("chown", t, env, lines);
    }

    /** The word after the option, or null. */
    static String opt(List<String> t, String option)
    {
        int i = t.indexOf(option);
        return (i < 0 || i + 1 >= t.size()) ? null : t.get(i + 1);
    }

    static String need(List<String> t, String option) throws Failure
    {
        String v = opt(t, option);
        if (v == null)
        {
            throw new Failure("missing option " + option);
        }
        return v;
    }

    private static AdminResult rootScript(List<String> t, String[] env, String node,
                                          NativeSystem.LineListener lines)
        throws Exception
    {
        if (t.isEmpty())
        {
            throw new Failure("no script given");
        }
        File prog = new File(t.get(0));
        if (prog.isFile())
        {
            String[] onNode = Arrays.copyOf(env, env.length + 1);
            onNode[env.length] = "GRIDHOME_STANDIN_NODE=" + node;
            return exec(t.get(0), t.subList(1, t.size()), onNode, lines);
        }
        String home = (prog.getParentFile() == null) ? null : prog.getParentFile().getParent();
        switch (prog.getName())
        {
            case "opatch":
                // opatch lspatches -id <patch> -oh <home>
                List<String> subs = new OPATCHUtil(need(t, "-oh"))
                    .getIDSubPatchesLspatches(need(t, "-oh"), opt(t, "-invPtrLoc"), node, need(t, "-id"));
                return done("sub-patches:" + String.join(",", subs) + System.lineSeparator()
                            + "OPatch succeeded.");
            case "olfscmd":
            case "olfsroot":
                return done("");
            case "roohctl":
                return done(readOnlyHome(home));
            default:
                throw new Failure(t.get(0) + ": not found");
        }
    }

    /** roohctl -enable: the fourth field of the home's line in install/orabasetab becomes Y. */
    private static String readOnlyHome(String home) throws Failure, IOException
    {
        File tab = new File(home, "install" + File.separator + "orabasetab");
        if (!tab.isFile())
        {
            throw new Failure("the home " + home + " has no " + tab);
        }
        List<String> out = new ArrayList<String>();
        for (String line : Files.readAllLines(tab.toPath(), StandardCharsets.UTF_8))
        {
            String[] f = line.split(":", -1);
            if (f.length > 3 && new File(f[0]).getAbsolutePath().equals(new File(home).getAbsolutePath()))
            {
                f[3] = "Y";
                line = String.join(":", f);
            }
            out.add(line);
        }
        Files.write(tab.toPath(), out, StandardCharsets.UTF_8);
        return "";
    }

    private static AdminResult patchRootScript(List<String> t, String[] env,
                                               NativeSystem.LineListener lines)
        throws Failure
    {
        if (t.isEmpty())
        {
            throw new Failure("no home given");
        }
        File script = new File(t.get(0), "crs" + File.separator + "install" + File.separator + "rootcrs.sh");
        if (script.isFile())
        {
            return exec(script.getPath(), t.subList(1, t.size()), env, lines);
        }
        String dst = opt(t, "-dstcrshome");
        if (!new File(dst == null ? t.get(0) : dst).isDirectory())
        {
            throw new Failure("the home " + (dst == null ? t.get(0) : dst) + " does not exist");
        }
        return done("");
    }

    private static String mount(List<String> t) throws Failure, IOException
    {
        List<String> pos = new ArrayList<String>();
        for (int i = 0; i < t.size(); i++)
        {
            if (t.get(i).equals("-t") || t.get(i).equals("-o"))
            {
                i++;
            }
            else
            {
                pos.add(t.get(i));
            }
        }
        if (pos.size() != 2)
        {
            throw new Failure("usage: mount [-t type] [-o options] source mountpoint");
        }
        String src = pos.get(0);
        if (!src.startsWith("/") && src.indexOf(':') > 0)
        {
            src = src.substring(src.indexOf(':') + 1);
        }
        Path from = new File(src).toPath().toAbsolutePath();
        Path mp = new File(pos.get(1)).toPath();
        if (!Files.isDirectory(from))
        {
            throw new Failure("mount: " + pos.get(0) + " does not exist");
        }
        if (Files.isSymbolicLink(mp))
        {
            throw new Failure("mount: " + mp + " is already mounted");
        }
        if (!Files.isDirectory(mp, LinkOption.NOFOLLOW_LINKS))
        {
            throw new Failure("mount: mount point " + mp + " does not exist");
        }
        String[] entries = mp.toFile().list();
        if (entries != null && entries.length > 0)
        {
            throw new Failure("mount: mount point " + mp + " is busy");
        }
        Files.delete(mp);
        Files.createSymbolicLink(mp, from);
        return "";
    }

    private static String dismount(List<String> t) throws Failure, IOException
    {
        if (t.isEmpty())
        {
            throw new Failure("usage: umount mountpoint");
        }
        Path mp = new File(t.get(0)).toPath();
        if (!Files.isSymbolicLink(mp))
        {
            throw new Failure("umount: " + mp + ": not mounted");
        }
        Files.delete(mp);
        Files.createDirectories(mp);
        return "";
    }

    private static String createFS(List<String> t) throws Failure
    {
        String device = need(t, "-d");
        String mp = need(t, "-m");
        Properties vol = AsmState.volumeByDevice(device);
        if (vol == null)
        {
            throw new Failure("volume device " + device + " does not exist");
        }
        Properties rec = AsmState.load(AsmState.fsRecord(device));
        if (rec.getProperty("mountpoint", "").length() > 0)
        {
            throw new Failure("PRCA-1022 : ACFS file system resource for volume device " + device
                              + " already exists (mount point " + rec.getProperty("mountpoint") + ")");
        }
        rec.setProperty("device", device);
        rec.setProperty("volume", vol.getProperty("name"));
        rec.setProperty("diskgroup", vol.getProperty("diskgroup"));
        rec.setProperty("mountpoint", new File(mp).getAbsolutePath());
        AsmState.store(AsmState.fsRecord(device), rec);
        new File(mp).mkdirs();
        return "";
    }

    private static String removeFS(List<String> t) throws Failure
    {
        String device = need(t, "-device");
        Properties rec = AsmState.load(AsmState.fsRecord(device));
        if (rec.getProperty("mountpoint", "").isEmpty())
        {
            throw new Failure("no ACFS file system resource exists for volume device " + device);
        }
        if (AsmState.isMounted(rec) && !t.contains("-force"))
        {
            throw new Failure("the file system on " + device + " is mounted on " + rec.getProperty("mountpoint"));
        }
        rec.remove("mountpoint");
        AsmState.store(AsmState.fsRecord(device), rec);
        return "";
    }

    private static String export(List<String> t) throws Failure
    {
        String res = "ora." + need(t, "-name") + ".export";
        if (CrsState.load(res) == null)
        {
            throw new Failure("no resource " + res);
        }
        return res;
    }

    private static String startExport(List<String> t, String node) throws Failure
    {
        String res = export(t);
        if (!CrsState.start(res, Collections.singletonList(node)))
        {
            throw new Failure("export file system " + res + " is already running on " + node);
        }
        return "";
    }

    private static String removeExport(List<String> t) throws Failure
    {
        String res = export(t);
        if (!CrsState.list(CrsState.load(res).getProperty(CrsState.RUNNING_NODES)).isEmpty())
        {
            throw new Failure("export file system " + res + " is running");
        }
        CrsState.remove(res);
        return "";
    }
}
