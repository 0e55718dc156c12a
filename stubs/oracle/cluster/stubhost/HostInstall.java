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
 *                srvm/admin/rhposconfig.pl (the OS configuration collection run as root on each
 *                node: it archives the node's OS files under setting "osconfig.root", default "/",
 *                read from the settings file when it runs),
 *                srvm/admin/ExaSetupSSHEqScript.exp (root's ssh equivalence among listed nodes),
 *                crs/install/crsconfig_params (the cluster's time zone), oui/bin/runInstaller (the
 *                installer, as in the sample homes),
 *                inventory/home.properties (its release, setting "home.version", and the groups it
 *                was set up with: OSDBA, OSOPER and OSASM, each the group of the grid home folder) and
 *                inventory/ContentsXML/oraclehomeproperties.xml (the platform)
 *   oracle.base  the folder, with crsdata/@global/cvu/baseline/cvures (where cluster verification
 *                keeps its resource baselines)
 *   state.dir    on a server: its credential domain JWC/<cluster GUID>/rhp in the cluster's
 *                credential store, and the repository schema's password in the wallet domain MGMTDB;
 *                on a client: its client resource ora.rhpclient, started on the local node (the
 *                client container that runs is that resource)
 *   storage.dir  on a server: jobresults, and the checkpoint area chkbase, a file system of its own
 *                (volume GHCHKPT of the first of "gridhome.diskgroups", formatted, registered and
 *                mounted on chkbase)
 *   node.root    the host paths of the nodes that the stand-ins keep (HostSettings.nodePaths): the
 *                appliance folder opt/oracle/oak with its tool bin/oakcli, onecmd/onecommand.params
 *                (DBMPREFIX, the appliance system's name: the cluster name) and conf/env_hw (its
 *                hardware: setting "node.hw", default BM); bin/mount and bin/umount; mnt/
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
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import oracle.cluster.adminhelper.AdminHelperFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.cluster.cmdtools.OFSUtil;
import oracle.cluster.credentials.CredentialsFactory;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.impl.crs.CrsState;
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
                    new File(folder, "crsdata/@global/cvu/baseline/cvures").mkdirs();
                    break;
                case "state.dir":
                    if (HostSettings.isServer())
                    {
                        serverDomain();
                    }
                    else if ("client".equalsIgnoreCase(HostSettings.role()))
                    {
                        GridHomeFactory.getInstance().getGridHomeClient();
                        CrsState.start("ora.rhpclient", Collections.singletonList(HostSettings.localNode()));
                    }
                    break;
                case "storage.dir":
                    if (HostSettings.isServer())
                    {
                        storage(folder);
                    }
                    break;
                case "node.root":
                    nodeRoot(folder);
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
        files.put("srvm/admin/ExaSetupSSHEqScript.exp", SH + "sets up the root user's ssh equivalence\n"
                  + "# among the nodes of a list file (ExaSetupSSHEqScript.exp nodelistfile; the root\n"
                  + "# password on standard input). Every node is this machine: each one must resolve.\n"
                  + "read -r pw\n[ -n \"$pw\" ] || { echo \"ERROR: no root password\"; exit 1; }\n"
                  + "while read -r n; do [ -z \"$n\" ] && continue\n"
                  + "  getent hosts \"$n\" > /dev/null || { echo \"ERROR: $n: unknown host\"; exit 1; }\n"
                  + "  echo \"ssh equivalence for root set up with $n\"; done < \"$1\"\n");
        files.put("oui/bin/runInstaller", SH + "the installer of the grid home. It runs the stand-in host's\n"
                  + "# installer class, which the host's CLASSPATH reaches (oracle.sysman.oii.oiic.OiicInstaller).\n"
                  + "exec java oracle.sysman.oii.oiic.OiicInstaller \"$@\"\n");
        String settings = new File(System.getProperty(HostSettings.PROPERTY, "/dev/null")).getAbsolutePath();
        files.put("srvm/admin/rhposconfig.pl", SH + "the OS configuration collection, run as root on\n"
                  + "# each node: rhposconfig.pl -backup -timestamp t -site s -workDir d -series o -rhpcnode n\n"
                  + "# [-addon f,...]. It puts the -addon files in d and archives the node's OS files under\n"
                  + "# setting \"osconfig.root\" (default /) of the settings below to d/o_s_<node>_t.zip.\n"
                  + "while [ $# -gt 0 ]; do case $1 in -timestamp) ts=$2;; -site) site=$2;; -workDir) dir=$2;;\n"
                  + "  -series) ser=$2;; -addon) addon=$2;; esac; shift; done\n"
                  + "for f in $(echo \"$addon\" | tr , ' '); do [ \"$f\" -ef \"$dir/${f##*/}\" ] || cp \"$f\" \"$dir\" || exit 1; done\n"
                  + "settings='" + settings + "'\n"
                  + "root=$(sed -n 's/^osconfig\\.root *[=:] *//p' \"$settings\" | tail -1 | tr -d '\\\\')\n"
                  + "cd \"$(dirname \"$settings\")\" && cd \"${root:-/}\" || exit 1\n"
                  + "exec \"" + new File(System.getProperty("java.home"), "bin/jar") + "\" cfM \"$dir/${ser}_${site}_"
                  + HostSettings.localNode() + "_$ts.zip\" \\\n"
                  + "  $(ls -d etc/hosts etc/resolv.conf etc/sysctl.conf etc/security/limits.conf 2>/dev/null)\n");
        files.put("gridSetup.sh", SH + "the setup of the cluster from the grid home it lies in:\n"
                  + "# gridSetup.sh -silent -responseFile file [-ignorePrereq] sets the cluster up (an upgrade: to\n"
                  + "# this home); with -executeConfigTools it runs the configuration tools after the root scripts.\n"
                  + "# The stand-ins keep the cluster: it checks the response file and reports.\n"
                  + "rsp=; what=\"set up from\"\nwhile [ $# -gt 0 ]; do case \"$1\" in\n"
                  + "  -responseFile) rsp=$2; shift;;\n  *-executeConfigTools*) what=\"configuration tools run with\";;\nesac; shift; done\n"
                  + "[ -f \"$rsp\" ] || { echo \"gridSetup.sh: no response file '$rsp'\" >&2; exit 1; }\n"
                  + "echo \"gridSetup.sh: $(dirname \"$0\") $what $rsp\"\n");
        files.put("rootupgrade.sh", SH + "the root script that upgrades the cluster stack of this node to\n"
                  + "# the grid home it lies in. The stand-ins keep the stack, whose resources the stack restarts\n"
                  + "# (oracle.cluster.impl.adminhelper.SrvmHelper, the last node of the server's cluster): it\n"
                  + "# reports the node and the home.\n"
                  + "echo \"rootupgrade.sh: the stack of $(hostname) runs from $(dirname \"$0\")\"\n");
        files.put("crs/install/install.excl", "#\n# Stand-in (host program): the files that a copy of this grid home"
                  + " leaves out (none).\n");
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
        files.put("inventory/response/grid_install.rsp", "#\n# Stand-in (host program): the response file template of the"
                  + " grid home's installer, the keys\n# that the response file stand-in reads (oracle.cluster.gridhome."
                  + "giprov.GIResponseFileHandler).\n# A new cluster's file fills in its name, SCAN and nodes.\n"
                  + "installOption=CRS_CONFIG\nclusterName=\nscanName=\nclusterNodes=\ncreateGNS=false\n");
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
        lay(home, gridHomeFiles(home));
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

    /** The host paths of the nodes under the node root (see HostSettings.nodePaths). */
    private static void nodeRoot(File root) throws IOException
    {
        Map<String, String> files = new LinkedHashMap<String, String>();
        files.put("opt/oracle/oak/bin/oakcli", SH + "the appliance's command-line tool, on the appliance\n"
                  + "# folder of the stand-in node (<node.root>/opt/oracle/oak):\n"
                  + "#   unpack -package <zip>       the bundle's files go into the appliance folder (its\n"
                  + "#                               pkgrepos/System/VERSION: the unpacked release)\n"
                  + "#   show env_hw                 the hardware (conf/env_hw)\n"
                  + "#   update -patch <release> --<component> [...]   the component is at the release (a\n"
                  + "#                               line of conf/components); the release must be unpacked\n"
                  + "OAK=$(cd \"$(dirname \"$0\")/..\" && pwd)\n"
                  + "case \"$1 $2\" in\n"
                  + "  \"unpack -package\") unzip -o -q \"$3\" -d \"$OAK\" && echo \"unpacked $3\" ;;\n"
                  + "  \"show env_hw\") cat \"$OAK/conf/env_hw\" ;;\n"
                  + "  \"update -patch\")\n"
                  + "    unpacked=$(sed -n 's/.*=//p' \"$OAK/pkgrepos/System/VERSION\" 2>/dev/null)\n"
                  + "    [ \"$unpacked\" = \"$3\" ] || { echo \"ERROR: release $3 is not unpacked\"; exit 1; }\n"
                  + "    shift 3\n"
                  + "    for c in \"$@\"; do case \"$c\" in --*) echo \"${c#--}=$unpacked\" >> \"$OAK/conf/components\"\n"
                  + "      echo \"${c#--} updated to $unpacked\" ;; esac; done ;;\n"
                  + "  *) echo \"ERROR: oakcli: unknown command: $*\"; exit 1 ;;\n"
                  + "esac\n");
        files.put("opt/oracle/oak/onecmd/onecommand.params", "#\n# Stand-in (host program): the parameters the"
                  + " appliance was deployed with\n# (here what the program reads of them).\nDBMPREFIX="
                  + HostSettings.clusterName() + "\n");
        files.put("opt/oracle/oak/conf/env_hw", HostSettings.get("node.hw", "BM") + "\n");
        files.put("bin/mount", SH + "mount [-o options] [-t type] source mountpoint on a node: the\n"
                  + "# source (host:path, an export of this machine) is a folder here; the empty mount point\n"
                  + "# folder becomes a link to it.\n"
                  + "while [ $# -gt 2 ]; do case \"$1\" in -o|-t) shift 2 ;; *) shift ;; esac; done\n"
                  + "src=${1#*:}\n"
                  + "[ -d \"$src\" ] || { echo \"mount: $1 does not exist\" >&2; exit 32; }\n"
                  + "[ ! -L \"$2\" ] && rmdir \"$2\" 2>/dev/null || { echo \"mount: $2 is busy or no mount point\" >&2; exit 32; }\n"
                  + "ln -s \"$src\" \"$2\"\n");
        files.put("bin/umount", SH + "umount mountpoint on a node: the link that mount made becomes\n"
                  + "# an empty folder again.\n"
                  + "[ -L \"$1\" ] || { echo \"umount: $1: not mounted\" >&2; exit 32; }\n"
                  + "rm \"$1\" && mkdir \"$1\"\n");
        new File(root, "mnt").mkdirs();
        lay(root, files);
    }

    /** Writes each file (by its path in dir) that is not there yet; a script is executable. */
    private static void lay(File dir, Map<String, String> files) throws IOException
    {
        for (Map.Entry<String, String> e : files.entrySet())
        {
            File f = new File(dir, e.getKey());
            if (!f.exists())
            {
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), e.getValue().getBytes(StandardCharsets.UTF_8));
                f.setExecutable(e.getValue().startsWith("#!"));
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
        // the repository schema's password in the cluster wallet (oracle.cluster.wallet.CLSW)
        File wallet = HostSettings.stateFile("clsw", "MGMTDB.properties");
        if (!wallet.exists())
        {
            wallet.getParentFile().mkdirs();
            Files.write(wallet.toPath(), ("# Stand-in (host program): the secrets of the wallet domain MGMTDB\n"
                        + HostSettings.get("repository.schema", "GHSUSER") + "=" + UUID.randomUUID() + "\n")
                        .getBytes(StandardCharsets.UTF_8));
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
