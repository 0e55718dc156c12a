/*
 * Stand-in (host program): the install of the cluster on this machine, made on first use as a
 * configured cluster has it. HostSettings.folder hands each folder here the first time it is asked
 * for (once a folder and JVM); what is there already is kept:
 *   grid.home    the grid home with the files of it that the program copies, runs or reads (each
 *                text file says on line 2 that it is a stand-in): bin/oracle and bin/crsd.bin (by
 *                which homes are told apart), bin/mgmtca (run by "execute command"),
 *                srvm/admin/rhpmovedb.pl (copied to a database's home when it moves),
 *                srvm/admin/ractrans, srvm/admin/rhphelper and jlib/rhphelper<release>.jar (copied
 *                to nodes; the jar holds the program's own dynamicops classes),
 *                srvm/admin/rhpboot.incl (what of the grid home the server's boot area holds),
 *                crs/install/crsconfig_params (the cluster's time zone), perl/bin/perl (this
 *                machine's perl), oui/bin/runInstaller (the
 *                installer, as in the sample homes),
 *                inventory/home.properties (its release, setting "home.version", and the groups it
 *                was set up with: OSDBA, OSOPER and OSASM, each the group of the grid home folder) and
 *                inventory/ContentsXML/oraclehomeproperties.xml (the platform)
 *   oracle.base  the folder
 *   state.dir    on a server: its credential domain JWC/<cluster GUID>/rhp in the cluster's
 *                credential store
 *   storage.dir  on a server: jobresults, and the checkpoint area chkbase, a file system of its own
 *                (volume GHCHKPT of the first of "gridhome.diskgroups", formatted, registered and
 *                mounted on chkbase)
 */
package oracle.cluster.stubhost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import oracle.cluster.adminhelper.AdminHelperFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.cluster.cmdtools.OFSUtil;
import oracle.cluster.credentials.CredentialsFactory;
import oracle.cluster.util.AlreadyExistsException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;

public final class HostInstall
{
    private static final String HELPER_CLASSES = "oracle/gridhome/impl/operation/dynamicops";
    private static final String SH = "#!/bin/sh\n# Stand-in (host program): ";
    private static final Set<String> s_done = new HashSet<String>();

    private HostInstall()
    {
    }

    static void onFirstUse(String key, File folder)
    {
        synchronized (s_done)
        {
            if (!s_done.add(key + "=" + folder.getAbsolutePath()))
            {
                return;
            }
        }
        try
        {
            switch (key)
            {
                case "grid.home":
                    gridHome(folder);
                    break;
                case "oracle.base":
                    folder.mkdirs();
                    break;
                case "state.dir":
                    if (HostSettings.isServer())
                    {
                        serverDomain();
                    }
                    break;
                case "storage.dir":
                    if (HostSettings.isServer())
                    {
                        storage(folder);
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException("the stand-in host cannot install " + key + " in " + folder + ": " + e, e);
        }
    }

    /** The files of the grid home, by their path in it. */
    private static Map<String, String> gridHomeFiles(File home) throws IOException
    {
        String group = Files.readAttributes(home.toPath(), PosixFileAttributes.class).group().getName();
        Map<String, String> files = new LinkedHashMap<String, String>();
        files.put("bin/oracle", SH + "the database server binary of the grid home. The instances that\n"
                  + "# run from it are kept by the stand-ins; the program only looks for this file and its owner.\n"
                  + "echo \"oracle: the stand-ins run the instances of this home\" >&2\nexit 1\n");
        files.put("bin/crsd.bin", SH + "the cluster daemon of the grid home. The stand-ins keep the\n"
                  + "# cluster's resources; the program only looks for this file (it marks a grid home).\n"
                  + "echo \"crsd.bin: the stand-ins keep the cluster's resources\" >&2\nexit 1\n");
        files.put("bin/mgmtca", SH + "the management database tool of the grid home. The stand-ins\n"
                  + "# keep the management database (oracle.cluster.cmdtools.MGMTCAUtil); run as a command,\n"
                  + "# it reports the command line it was given.\n"
                  + "echo \"mgmtca $*\"\n");
        files.put("srvm/admin/rhpmovedb.pl", "#!/usr/bin/perl\n"
                  + "# Stand-in (host program): the SQL patch step of a database that moves from one home to\n"
                  + "# another: rhpmovedb.pl srchome desthome sid sfile dfile apply|rollback option ...\n"
                  + "# Both homes must be there; the stand-ins keep no SQL patches.\n"
                  + "my ($src, $dst, $sid, $sfile, $dfile, $action) = @ARGV;\n"
                  + "die \"usage: rhpmovedb.pl srchome desthome sid sfile dfile apply|rollback option ...\\n\"\n"
                  + "    unless defined $action && $action =~ /^(apply|rollback)$/;\n"
                  + "-d $_ or die \"Oracle home $_ does not exist\\n\" for ($src, $dst);\n"
                  + "print \"$action of the SQL patches of $sid ($src -> $dst) done\\n\";\n");
        files.put("srvm/admin/ractrans", SH + "the transfer receiver that the program copies to a node:\n"
                  + "# ractrans destdir [port]. The stand-ins copy on this machine\n"
                  + "# (oracle.cluster.deployment.ractrans.RapidTransfer): it makes the destination folder\n"
                  + "# and reports the port.\n"
                  + "mkdir -p \"$1\" || exit 1\necho \"${2:-0}\"\n");
        files.put("srvm/admin/rhphelper", SH + "the helper tool that the program copies to a node with\n"
                  + "# the helper jar: rhphelper keyword args... The stand-ins answer the helper's work\n"
                  + "# themselves (oracle.cluster.cmdtools.RHPHELPERUtil); run on its own it runs no keyword.\n"
                  + "echo \"rhphelper: $1: run by the stand-ins, not by this script\" >&2\nexit 1\n");
        files.put("perl/bin/perl", SH + "the perl of the grid home: this machine's perl.\n"
                  + "exec /usr/bin/perl \"$@\"\n");
        files.put("oui/bin/runInstaller", SH + "the installer of the grid home. It runs the stand-in host's\n"
                  + "# installer class, which the host's CLASSPATH reaches (oracle.sysman.oii.oiic.OiicInstaller).\n"
                  + "exec java oracle.sysman.oii.oiic.OiicInstaller \"$@\"\n");
        files.put("srvm/admin/rhpboot.incl", "#\n# Stand-in (host program): what of the grid home the server's"
                  + " boot area\n# (<storage>/chkbase/rhpboot) holds: its admin scripts and helper jars.\n"
                  + "srvm/admin\njlib\n");
        files.put("crs/install/crsconfig_params", "#\n# Stand-in (host program): the parameters that configuring"
                  + " the cluster wrote\n# (here what the program reads of them).\nTZ="
                  + TimeZone.getDefault().getID() + "\n");
        files.put("inventory/home.properties", "#\n# Stand-in (host program): the facts of the grid home (see"
                  + " oracle.cluster.cmdtools.HomeFacts):\n# its release (setting \"home.version\") and the groups it was"
                  + " set up with.\nversion=" + HostSettings.get("home.version", "19.0.0.0.0") + "\ngroups=OSDBA="
                  + group + ",OSOPER=" + group + ",OSASM=" + group + "\n");
        files.put("inventory/ContentsXML/oraclehomeproperties.xml", "<?xml version=\"1.0\" standalone=\"yes\"?>\n"
                  + "<!-- Stand-in (host program): the install properties of the grid home: its platform. -->\n"
                  + "<HOME><ARU_ID>226</ARU_ID></HOME>\n");
        return files;
    }

    private static void gridHome(File home) throws IOException
    {
        if (!home.mkdirs() && !home.isDirectory())
        {
            return;
        }
        for (Map.Entry<String, String> e : gridHomeFiles(home).entrySet())
        {
            File f = new File(home, e.getKey());
            if (!f.exists())
            {
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), e.getValue().getBytes(StandardCharsets.UTF_8));
                f.setExecutable(e.getValue().startsWith("#!"));
            }
        }
        File jar = new File(home, "jlib/rhphelper" + Version.getCurrentVersion().getMajorVersion() + ".jar");
        if (!jar.exists())
        {
            helperJar(jar);
        }
    }

    /** The helper jar: the program's own helper classes (the packages dynamicops*). */
    private static void helperJar(File jar) throws IOException
    {
        String name = HELPER_CLASSES + "/RHPHelper.class";
        URL cls = HostInstall.class.getClassLoader().getResource(name);
        if (cls == null || !"file".equals(cls.getProtocol()))
        {
            return;
        }
        String path = Paths.get(URI.create(cls.toString())).toString();
        Path top = Paths.get(path.substring(0, path.length() - name.length()));
        jar.getParentFile().mkdirs();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
             Stream<Path> walk = Files.walk(top.resolve(HELPER_CLASSES).getParent(), 2))
        {
            out.setComment("Stand-in (host program): the helper jar of the grid home, the program's own helper classes");
            for (Path p : (Iterable<Path>) walk::iterator)
            {
                String entry = top.relativize(p).toString().replace(File.separatorChar, '/');
                if (entry.startsWith(HELPER_CLASSES) && entry.endsWith(".class"))
                {
                    out.putNextEntry(new JarEntry(entry));
                    Files.copy(p, out);
                    out.closeEntry();
                }
            }
        }
    }

    private static void serverDomain() throws Exception
    {
        try
        {
            CredentialsFactory.getInstance().createDomain("JWC/" + new ClusterUtil().getClusterGUID() + "/rhp");
        }
        catch (AlreadyExistsException e)
        {
            // made at an earlier start
        }
    }

    private static void storage(File storage) throws Exception
    {
        new File(storage, "jobresults").mkdirs();
        File chk = new File(storage, "chkbase");
        if (Files.exists(chk.toPath(), LinkOption.NOFOLLOW_LINKS))
        {
            return;
        }
        String dg = HostSettings.get("gridhome.diskgroups", "DATA").split(",")[0].trim();
        ASMCMDUtil asmcmd = new ASMCMDUtil(HostSettings.gridHome());
        asmcmd.createVolume(dg, "ghchkpt", 1);
        String device = asmcmd.getVolumeDevice(dg, "ghchkpt");
        new OFSUtil().createACFSfs(device);
        AdminHelperFactory.getInstance().getAdminHelper().executeAction(
            System.getProperty("user.name"), Collections.singletonList(HostSettings.localNode()), 0,
            "GH_CreateFS", 4, new String[] {"-d", device, "-m", chk.getAbsolutePath()}, null, false, true);
        new AsmClusterFileSystem(device).start();
    }
}
