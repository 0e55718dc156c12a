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
 *                read from the settings file when it runs, in an archive named after the node; and
 *                their restore on a node from its archive, only under a set "osconfig.root"),
 *                root.sh (the root script that starts the cluster stack on a node),
 *                srvm/admin/ExaSetupSSHEqScript.exp (root's ssh equivalence among listed nodes),
 *                crs/install/crsconfig_params (the cluster's time zone), rhp/zdu/* and
 *                srvm/admin/resource.pl (the zero-downtime upgrade's scripts), rhp/zdm/* (the migration
 *                kit), perl/bin/perl (which runs them), oui/bin/runInstaller (the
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
        files.put("perl/bin/perl", SH + "the perl of the grid home, which runs the migration kit's\n"
                  + "# scripts. It is the perl of this machine.\nexec perl \"$@\"\n");
        zduScripts(files);
        zdmScripts(files);
        files.put("oui/bin/runInstaller", SH + "the installer of the grid home. It runs the stand-in host's\n"
                  + "# installer class, which the host's CLASSPATH reaches (oracle.sysman.oii.oiic.OiicInstaller).\n"
                  + "exec java oracle.sysman.oii.oiic.OiicInstaller \"$@\"\n");
        String settings = new File(System.getProperty(HostSettings.PROPERTY, "/dev/null")).getAbsolutePath();
        String jar = new File(System.getProperty("java.home"), "bin/jar").getPath();
        files.put("srvm/admin/rhposconfig.pl", SH + "the OS configuration collection, run as root on\n"
                  + "# each node: rhposconfig.pl -backup -timestamp t -site s -workDir d -series o -rhpcnode n\n"
                  + "# [-addon f,...]. It puts the -addon files in d and archives the node's OS files under\n"
                  + "# setting \"osconfig.root\" (default /) of the settings of the cluster it runs on (those\n"
                  + "# of the container that runs it, else those below) to d/o_s_<node>_t.zip, <node> the node\n"
                  + "# it runs on (GRIDHOME_STANDIN_NODE, set by the admin helper stand-in; else local.node).\n"
                  + "# rhposconfig.pl -restore -node n -timestamp o_t|i -site s -workDir d -extDir e -stage OS|ORACLE\n"
                  + "# unpacks the OS files of n's archive d/o_s_n_t.zip (for a collection id i, the newest\n"
                  + "# d/osci_s_n_*.zip) into e under osconfig.root, which must be set: this machine's own / is\n"
                  + "# never written (the archive holds no Oracle files: stage ORACLE restores nothing).\n"
                  + "while [ $# -gt 0 ]; do case $1 in -timestamp) ts=$2;; -site) site=$2;; -workDir) dir=$2;;\n"
                  + "  -series) ser=$2;; -addon) addon=$2;; -restore) restore=1;; -node) node=$2;; -extDir) ext=$2;;\n"
                  + "  -stage) stage=$2;; esac; shift; done\n"
                  + "settings=${GRIDHOME_STANDIN_SETTINGS:-'" + settings + "'}\n"
                  + "root=$(sed -n 's/^osconfig\\.root *[=:] *//p' \"$settings\" | tail -1 | tr -d '\\\\')\n"
                  + "if [ -n \"$restore\" ]; then zip=\"$dir/${ts%%_*}_${site}_${node}_${ts#*_}.zip\"\n"
                  + "  case $ts in *_*) ;; *) zip=$(ls -t \"$dir/osc${ts}_${site}_${node}_\"*.zip 2>/dev/null | head -1);; esac\n"
                  + "  [ -f \"$zip\" ] || { echo \"rhposconfig.pl: no collection $zip of node $node\" >&2; exit 1; }\n"
                  + "  [ \"$stage\" = OS ] || exit 0\n"
                  + "  cd \"$(dirname \"$settings\")\" && cd \"${root:-/}\" || exit 1\n"
                  + "  [ \"$(pwd -P)\" != / ] || { echo \"rhposconfig.pl: no osconfig.root in $settings\" >&2; exit 1; }\n"
                  + "  mkdir -p \"./$ext\" && cd \"./$ext\" && exec \"" + jar + "\" xf \"$zip\"\nfi\n"
                  + "for f in $(echo \"$addon\" | tr , ' '); do [ \"$f\" -ef \"$dir/${f##*/}\" ] || cp \"$f\" \"$dir\" || exit 1; done\n"
                  + "cd \"$(dirname \"$settings\")\" && cd \"${root:-/}\" || exit 1\n"
                  + "exec \"" + jar + "\" cfM \"$dir/${ser}_${site}_${GRIDHOME_STANDIN_NODE:-"
                  + HostSettings.localNode() + "}_$ts.zip\" \\\n"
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
        files.put("root.sh", SH + "the root script of the grid home, run on a node: it sets the cluster stack\n"
                  + "# of the node up and starts it (-copyosfiles -startGI: the stack's OS files are put back and the\n"
                  + "# stack started, on a node being recovered). The stand-ins keep the stack: it reports.\n"
                  + "echo \"root.sh $*: the stack of the node runs from $(dirname \"$0\")\"\n");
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

    /**
     * The ZDU scripts (rhp/zdu, copied to the mount path of a zero-downtime upgrade and run with
     * the home's perl) and the service profile tool srvm/admin/resource.pl. They work on the
     * databases of DbState and the homes of the central inventory, whose files mZDU.pm names; the
     * upgrade carries the database's files of dbs/ to the new home.
     */
    private static void zduScripts(Map<String, String> files)
    {
        String pl = "#!/usr/bin/perl\n# Stand-in (host program): ";
        String use = "use FindBin;\nrequire \"$FindBin::Bin/mZDU.pm\";\nmy %a = %mZDU::a;\n";
        files.put("rhp/zdu/mZDU.pm", "# Stand-in (host program): what the ZDU scripts share: their options (-name value,\n"
                  + "# -flag), the databases of this cluster as the stand-in host keeps them (DbState) and the\n"
                  + "# homes of the central inventory by name.\npackage mZDU;\n"
                  + "our $DBS = '" + HostSettings.stateFile("databases", "x").getParent() + "';\n"
                  + "our $INV = '" + HostSettings.stateFile("inventory", "inventory.properties") + "';\n"
                  + "our %a;\n{ my $k; for (@ARGV) { if (/^-(\\w+)$/) { $a{$k = $1} = 1 } elsif (defined $k) { $a{$k} = $_; undef $k } } }\n"
                  + "sub unesc { my $s = shift; $s =~ s/\\\\(.)/$1/g; $s }\n"
                  + "sub props { my ($f, $must) = @_; my %p; open(my $in, '<', $f) or ($must ? die \"$must\\n\" : return \\%p);\n"
                  + "  while (<$in>) { chomp; next if /^\\s*[#!]/; $p{unesc($1)} = unesc($2) if /^((?:\\\\.|[^\\\\=:])*)[=:](.*)$/ } \\%p }\n"
                  + "sub db { my $db = shift; props(\"$DBS/$db.properties\", \"PRCD-1120 : The resource for database $db could not be found.\") }\n"
                  + "sub store { my ($db, $p) = @_; open(my $out, '>', \"$DBS/$db.properties\") or die \"$db: $!\\n\";\n"
                  + "  print $out map { s/([\\\\:=#! ])/\\\\$1/gr . '=' . $p->{$_} =~ s/([\\\\:=#!])/\\\\$1/gr . \"\\n\" } sort keys %$p }\n"
                  + "sub home { my $inv = props($INV); for (grep { /^home\\.\\d+\\.name$/ && $inv->{$_} eq $_[0] } keys %$inv) {\n"
                  + "  return $inv->{s/name$/loc/r} } die \"no Oracle home named $_[0] in the inventory\\n\" }\n"
                  + "sub version { props(\"$_[0]/inventory/home.properties\", \"$_[0] is not an Oracle home\")->{version} }\n"
                  + "sub running { my $p = db($_[0]); die \"database $_[0] is not running\\n\" unless $p->{running}; $p }\n"
                  + "# the copy $t of the running database $s (a standby when $standby), at its next SCN\n"
                  + "sub clone { my ($s, $t, $standby) = @_; my $p = running($s);\n"
                  + "  die \"database $t already exists\\n\" if -e \"$DBS/$t.properties\";\n"
                  + "  $p->{current_scn} = ($p->{current_scn} || 1000000) + 1; store($s, $p);\n"
                  + "  my %c = map { $_ => $p->{$_} } grep { !/^service\\./ } keys %$p;\n"
                  + "  @c{qw(name unique services role)} = ($t, $t, '', $standby ? 'PHYSICAL_STANDBY' : 'PRIMARY');\n"
                  + "  $c{instances} = join ',', map { s/^\\Q$s\\E/$t/r } split /,/, $p->{instances};\n"
                  + "  store($t, \\%c); $p->{current_scn} }\n"
                  + "# the snapshot or clone database -tdbname of -sdbname\n"
                  + "sub copy { print '<ZDU_SCN>', clone(@a{qw(sdbname tdbname standby)}), \"</ZDU_SCN>\\n\" }\n"
                  + "# the service profiles of database $db: saved to file $path, or given back to $db from it\n"
                  + "sub resource { my ($save, $db, $path) = @_; my $p = db($db); my @k = grep { /^service/ } keys %$p;\n"
                  + "  if ($save) { open(my $f, '>', $path) or die \"$path: $!\\n\"; print $f map { \"$_=$p->{$_}\\n\" } @k }\n"
                  + "  else { open(my $f, '<', $path) or die \"$path: $!\\n\"; /^([^=]*)=(.*)$/ and $p->{$1} = $2 for <$f>; store($db, $p) } }\n1;\n");
        files.put("rhp/zdu/mZDU_checkIfSnapableDB", pl + "can the running database -sdbname be copied.\n" + use
                  + "mZDU::running($a{sdbname});\nprint \"database $a{sdbname} can be copied\\n\";\n");
        files.put("rhp/zdu/mZDU_checkIfUpgradableDB", pl + "can database -sdbname be upgraded to the home named\n"
                  + "# -targetdbhomename.\n" + use + "mZDU::db($a{sdbname});\n"
                  + "print \"database $a{sdbname} can be upgraded to \", mZDU::version(mZDU::home($a{targetdbhomename})), \"\\n\";\n");
        files.put("rhp/zdu/mZDU_snapDB", pl + "the snapshot database -tdbname of -sdbname; prints the SCN.\n" + use
                  + "mZDU::copy();\n");
        files.put("rhp/zdu/mZDU_clone", pl + "the full clone -tdbname of database -sdbname; prints the SCN.\n" + use
                  + "mZDU::copy();\n");
        files.put("rhp/zdu/mZDU_TLS", pl + "the upgrade of database -sdbname through its transient logical\n"
                  + "# standby: it runs from the home named -udbhome, at that home's version, and its files of\n"
                  + "# dbs/ (those whose name holds the database name: the instances' password files) are\n"
                  + "# carried from its home to that home.\n" + use + "use File::Copy;\n"
                  + "my $p = mZDU::running($a{sdbname});\nmy $from = \"$p->{home}/dbs\";\n"
                  + "$p->{home} = mZDU::home($a{udbhome});\nmkdir \"$p->{home}/dbs\";\n"
                  + "my $d;\nfor (grep { -f \"$from/$_\" && /\\Q$a{sdbname}\\E/i } opendir($d, $from) ? readdir $d : ()) {\n"
                  + "  copy(\"$from/$_\", \"$p->{home}/dbs/$_\") or die \"$p->{home}/dbs/$_: $!\\n\" }\n"
                  + "$p->{version} = mZDU::version($p->{home});\nmZDU::store($a{sdbname}, $p);\n"
                  + "print \"database $a{sdbname} runs from $p->{home} ($p->{version})\\n\";\n");
        files.put("srvm/admin/resource.pl", pl + "the service profiles of a database: -saveres -dbname d -path f\n"
                  + "# writes the services of d to f, -recreate -dbname d -path f gives them to d.\n"
                  + "use FindBin;\nrequire \"$FindBin::Bin/../../rhp/zdu/mZDU.pm\";\nmy %a = %mZDU::a;\n"
                  + "mZDU::resource($a{saveres}, $a{dbname}, $a{path});\n");
    }

    /**
     * The migration kit (rhp/zdm, copied to each node and run with the home's perl): its scripts
     * work on the databases as the ZDU scripts do (mZDU.pm) and print their status line first.
     */
    private static void zdmScripts(Map<String, String> files)
    {
        String pl = "#!/usr/bin/perl\n# Stand-in (host program): ";
        String use = "use FindBin;\nrequire \"$FindBin::Bin/mZDM.pm\";\nmy %a = %mZDM::a;\n";
        files.put("rhp/zdm/mZDM.pm", "# Stand-in (host program): what the migration kit's scripts share: the ZDU scripts'\n"
                  + "# helpers (the grid home's rhp/zdu/mZDU.pm: options, databases, homes), the source database\n"
                  + "# (-sdbname or -dbname, or the database of instance -sdbsid) and the status line that each\n"
                  + "# script prints first when done.\n"
                  + "package mZDM;\n"
                  + "require \"" + HostSettings.gridHome() + "/rhp/zdu/mZDU.pm\";\n"
                  + "our %a = %mZDU::a;\n"
                  + "sub src { return $a{sdbname} || $a{dbname} unless $a{sdbsid};\n"
                  + "  for my $f (glob \"$mZDU::DBS/*.properties\") { my $p = mZDU::props($f);\n"
                  + "    return $f =~ s{.*/|\\.properties$}{}gr if grep { /^\\Q$a{sdbsid}\\E:/ } split /,/, ($p->{instances} // '') }\n"
                  + "  die \"no database has the instance $a{sdbsid}\\n\" }\n"
                  + "sub set { my ($db, %v) = @_; my $p = mZDU::db($db); @$p{keys %v} = values %v; mZDU::store($db, $p) }\n"
                  + "sub done { print \"<STAT_FILE><Facility>PRGO</Facility><ID>$_[0]</ID><ARGS>\", (map { \"<ARG>$_</ARG>\" } @_[1..$#_]),\n"
                  + "  \"</ARGS></STAT_FILE>\\n\" }\n"
                  + "1;\n");
        files.put("rhp/zdm/mZDM_oss_standby_validate_src", pl + "can the running source database be a standby's primary.\n"
                  + use + "mZDU::running(mZDM::src());\n"
                  + "mZDM::done(\"ZDM_VAL_STANDBY_SRC\", mZDM::src());\n");
        files.put("rhp/zdm/mZDM_oss_standby_validate_tgt", pl + "can the standby of -tdbname be made in the home -tdbhome.\n"
                  + use + "mZDU::version($a{tdbhome});\n"
                  + "mZDM::done(\"ZDM_VAL_STANDBY_TGT\", $a{tdbname});\n");
        files.put("rhp/zdm/mZDM_backup", pl + "the -type (full, incremental) backup of the source database\n"
                  + "# (-dbname, or -sdbsid) to -bkpPath: a copy of its record, <db>_<type>.bkp.\n"
                  + use + "use File::Copy;\nmy $s = mZDM::src();\nmZDU::running($s);\nmkdir $a{bkpPath};\n"
                  + "copy(\"$mZDU::DBS/$s.properties\", \"$a{bkpPath}/${s}_$a{type}.bkp\") or die \"$a{bkpPath}: $!\\n\";\n"
                  + "mZDM::done(\"ZDM_BACKUP_SRC\", $s);\n");
        files.put("rhp/zdm/mZDM_oss_standby_setup_src", pl + "the source database sends its redo to the standby -tdbname;\n"
                  + "# the kit ($MZDM_HOME_LOC) gets what the standby is made from: zdm_<db or sid>.dat (the source's\n"
                  + "# record), the password file orapw<db or sid> of the source home and TDE.zip (its keystores:\n"
                  + "# none, the stand-ins keep no keystores).\n"
                  + use + "use File::Copy;\nmy $s = mZDM::src();\nmy $id = $a{sdbsid} || $s;\n"
                  + "copy(\"$mZDU::DBS/$s.properties\", \"$ENV{MZDM_HOME_LOC}/zdm_$id.dat\") or die \"zdm_$id.dat: $!\\n\";\n"
                  + "copy(\"$a{sdbhome}/dbs/orapw$id\", \"$ENV{MZDM_HOME_LOC}/orapw$id\") or die \"$a{sdbhome}/dbs/orapw$id: $!\\n\";\n"
                  + "open(my $z, '>', \"$ENV{MZDM_HOME_LOC}/TDE.zip\") or die \"TDE.zip: $!\\n\";\nprint $z \"PK\\5\\6\", \"\\0\" x 18;\nclose $z;\n"
                  + "mZDM::set($s, log_archive_dest_2 => $a{tdbname});\n"
                  + "mZDM::done(\"ZDM_SETUP_STANDBY_SRC\", $s);\n");
        files.put("rhp/zdm/mZDM_oss_standby_setup_tgt", pl + "the record of the standby -tdbname (db name -tdb_dbname) in the home\n"
                  + "# -tdbhome, not started yet.\n"
                  + use + "my $s = mZDM::src();\n"
                  + "mZDU::clone($s, $a{tdbname}, 1);\n"
                  + "mZDM::set($a{tdbname}, name => $a{tdb_dbname} || mZDU::db($s)->{name}, home => $a{tdbhome},\n"
                  + "  version => mZDU::version($a{tdbhome}), running => '');\n"
                  + "mZDM::done(\"ZDM_SETUP_STANDBY_TGT\", $a{tdbname});\n");
        files.put("rhp/zdm/mZDM_oss_standby_setup_tde_tgt", pl + "the keystores of the standby -tdbname, from the kit's\n"
                  + "# TDE.zip (which holds none: the stand-ins keep no keystores).\n"
                  + use + "-f \"$ENV{MZDM_HOME_LOC}/TDE.zip\" or die \"$ENV{MZDM_HOME_LOC}/TDE.zip: no such file\\n\";\n"
                  + "mZDM::done(\"ZDM_SETUP_STANDBY_TGT\", $a{tdbname});\n");
        files.put("rhp/zdm/mZDM_oss_standby_clone_tgt", pl + "the standby -tdbname restored from the source at SCN -scn (dbid -dbid)\n"
                  + "# and started on the nodes of its instances.\n"
                  + use + "my $p = mZDU::db($a{tdbname});\n"
                  + "mZDM::set($a{tdbname}, current_scn => $a{scn}, dbid => $a{dbid},\n"
                  + "  running => join ',', map { (split /:/)[1] } split /,/, $p->{instances});\n"
                  + "mZDM::done(\"ZDM_CLONE_STANDBY\", $a{tdbname});\n");
        files.put("rhp/zdm/mZDM_oss_standby_finalize_src", pl + "the Data Guard configuration of the source names the standby -tdbname.\n"
                  + use + "mZDM::set(mZDM::src(), dg_config => $a{tdbname});\n"
                  + "mZDM::done(\"ZDM_FINALIZE_STANDBY_SRC\", mZDM::src());\n");
        files.put("rhp/zdm/mZDM_oss_standby_finalize_tgt", pl + "the Data Guard configuration of the standby -tdbname names the source.\n"
                  + use + "mZDM::set($a{tdbname}, dg_config => mZDM::src());\n"
                  + "mZDM::done(\"ZDM_FINALIZE_STANDBY_TGT\", $a{tdbname});\n");
        files.put("rhp/zdm/mZDM_switchover_src", pl + "the source database becomes the standby.\n"
                  + use + "mZDM::set(mZDM::src(), role => 'PHYSICAL_STANDBY');\n"
                  + "mZDM::done(\"ZDM_SWITCHOVER_SRC\", mZDM::src());\n");
        files.put("rhp/zdm/mZDM_switchover_tgt", pl + "the standby -tdbname becomes the primary.\n"
                  + use + "mZDM::set($a{tdbname}, role => 'PRIMARY');\n"
                  + "mZDM::done(\"ZDM_SWITCHOVER_TGT\", $a{tdbname});\n");
        files.put("rhp/zdm/mZDM_resource", pl + "the service profiles of database -dbname: -save to file -path, or -create\n"
                  + "# (given back) from it.\n"
                  + use + "mZDU::resource($a{save}, $a{dbname}, $a{path});\n"
                  + "mZDM::done(\"ZDM_OSS_REG_DB_CLUSTER_RES_END\", $a{dbname});\n");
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
        // The system mount attaches the exported file system at the mount point, honours -o and
        // -t, and leaves the folder in place. This script skips those options, requires the source
        // to be a folder on this machine, and replaces the empty mount point folder with a
        // symbolic link. The umount script below relies on that link to tell a mounted point from
        // an unmounted one.
        files.put("bin/mount", SH + "mount [-o options] [-t type] source mountpoint on a node: the\n"
                  + "# source (host:path, an export of this machine) is a folder here; the empty mount point\n"
                  + "# folder becomes a link to it.\n"
                  + "while [ $# -gt 2 ]; do case \"$1\" in -o|-t) shift 2 ;; *) shift ;; esac; done\n"
                  + "src=${1#*:}\n"
                  + "[ -d \"$src\" ] || { echo \"mount: $1 does not exist\" >&2; exit 32; }\n"
                  + "[ ! -L \"$2\" ] && rmdir \"$2\" 2>/dev/null || { echo \"mount: $2 is busy or no mount point\" >&2; exit 32; }\n"
                  + "ln -s \"$src\" \"$2\"\n");
        // The system umount detaches the file system and leaves the mount point folder untouched.
        // This script instead deletes the link that the mount script made and creates a new empty
        // folder. A mount point that is a real folder is reported as not mounted.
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
