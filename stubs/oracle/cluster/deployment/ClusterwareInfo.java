/*
 * Stand-in (host program): facts of the clusterware on this machine and of its homes, from the
 * stand-in settings (oracle.cluster.stubhost.HostSettings) and the tool stand-ins of
 * oracle.cluster.cmdtools: the grid home and Oracle base, the cluster name, class ("cluster.class",
 * default STANDALONE_CLUSTER) and node roles ("node.role.<node>", default hub), the SCAN name
 * ("scan.name", default <cluster>-scan), the ACFS file systems of oracle.cluster.impl.asm.AsmState,
 * disk group attributes ("asm.<attribute>", default setting "home.version") and whether the ASM
 * filter driver is loaded ("afd.loaded", default false).
 */
package oracle.cluster.deployment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OIFCFGResult;
import oracle.cluster.cmdtools.OIFCFGUtil;
import oracle.cluster.cmdtools.OSDBAGRPUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.NodeRole;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.install.InstallException;
import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.cluster.Version;

public class ClusterwareInfo
{
    public ClusterwareInfo()
    {
    }

    public String getCRSHome(Version version) throws InstallException
    {
        return HostSettings.gridHome();
    }

    public String getCRSHomeOracleBase(Version version) throws InstallException
    {
        return getOracleBaseLoc(HostSettings.gridHome(), version);
    }

    /** The Oracle base of the home: from its install/orabasetab, else that of the settings. */
    public String getOracleBaseLoc(String home, Version version) throws InstallException
    {
        File tab = new File(home, "install" + File.separator + "orabasetab");
        if (tab.isFile())
        {
            try
            {
                for (String line : Files.readAllLines(tab.toPath(), StandardCharsets.UTF_8))
                {
                    String[] f = line.split(":", -1);
                    if (!line.startsWith("#") && f.length > 1 && !f[1].isEmpty())
                    {
                        return f[1];
                    }
                }
            }
            catch (IOException e)
            {
                throw new InstallException("Failed to read " + tab + ": " + e);
            }
        }
        return HostSettings.oracleBase();
    }

    public String getClusterName(String crsHome) throws InstallException
    {
        return HostSettings.clusterName();
    }

    public ClusterClassification getClusterClassification() throws InstallException
    {
        String value = HostSettings.get("cluster.class", "STANDALONE_CLUSTER");
        try
        {
            return ClusterClassification.getEnumMember(value);
        }
        catch (EnumConstantNotPresentException e)
        {
            throw new InstallException("Invalid cluster class " + value);
        }
    }

    public Map<String, NodeRole> getClusterNodeActiveRoles(String crsHome) throws InstallException
    {
        Map<String, NodeRole> roles = new LinkedHashMap<String, NodeRole>();
        for (String n : HostSettings.nodes())
        {
            String role = HostSettings.get("node.role." + n, NodeRole.HUB.getRoleStr());
            try
            {
                roles.put(n, NodeRole.getEnumMember(role));
            }
            catch (EnumConstantNotPresentException e)
            {
                throw new InstallException("Invalid role " + role + " of node " + n);
            }
        }
        return roles;
    }

    /** The networks of this node, as the interface tool of the home whose bin folder is given. */
    public List<OIFCFGResult> getIPNetworks(String binDir, InetAddress host) throws InstallException
    {
        try
        {
            return new OIFCFGUtil(binDir, null, null).listInterfaces(HostSettings.localNode());
        }
        catch (CmdToolUtilException e)
        {
            throw new InstallException(e.getMessage());
        }
    }

    /** The node on which the management database runs (the local node when it runs nowhere). */
    public String getMgmtDBNodeName() throws InstallException
    {
        Properties p = DbState.load(DbState.MGMTDB);
        List<String> running = (p == null) ? null : DbState.running(p);
        return (running == null || running.isEmpty()) ? HostSettings.localNode() : running.get(0);
    }

    public Map<OracleGroupsEnum, String> getOracleGroups(String binDir, Version version)
        throws InstallException
    {
        return getOracleGroups(binDir, version, HostSettings.localNode());
    }

    public Map<OracleGroupsEnum, String> getOracleGroups(String binDir, Version version, String node)
        throws InstallException
    {
        try
        {
            return new OSDBAGRPUtil(binDir, version, null).getOracleGroups(node);
        }
        catch (CmdToolUtilException e)
        {
            throw new InstallException(e.getMessage());
        }
    }

    public Version getSQLPLUSVersion(String home) throws InstallException
    {
        try
        {
            return new SQLPLUSUtil(home).getSQLPLUSVersion(HostSettings.localNode());
        }
        catch (CmdToolUtilException e)
        {
            throw new InstallException(e.getMessage());
        }
    }

    /** The release of the home, as its srvctl reports it (the same as sqlplus). */
    public Version getSRVCTLVersion(String home) throws InstallException
    {
        return getSQLPLUSVersion(home);
    }

    public String getScanName() throws InstallException
    {
        return HostSettings.get("scan.name", HostSettings.clusterName() + "-scan");
    }

    public boolean isPathOnACFS(String path) throws InstallException
    {
        return acfsOf(path) != null;
    }

    /** The volume device of the ACFS file system holding the path. */
    public String getVolumeDevice(String path) throws InstallException
    {
        Properties fs = acfsOf(path);
        if (fs == null)
        {
            throw new InstallException("Path " + path + " is not on an ACFS file system");
        }
        return fs.getProperty("device");
    }

    private static Properties acfsOf(String path)
    {
        String abs = new File(path).getAbsolutePath();
        for (Properties fs : AsmState.fileSystems())
        {
            String mp = fs.getProperty("mountpoint");
            if (mp != null)
            {
                mp = new File(mp).getAbsolutePath();
                if (abs.equals(mp) || abs.startsWith(mp + File.separator))
                {
                    return fs;
                }
            }
        }
        return null;
    }

    /** An attribute of the disk group holding the file ("+DG/..."). */
    public String getASMDGAtrribute(String path, String attribute) throws InstallException
    {
        if (path == null || !path.startsWith("+"))
        {
            throw new InstallException("Path " + path + " is not on an ASM disk group");
        }
        String dg = path.substring(1).split("/")[0];
        if (!AsmState.diskGroups().contains(dg.toUpperCase(java.util.Locale.ROOT)))
        {
            throw new InstallException("Disk group " + dg + " does not exist");
        }
        return HostSettings.get("asm." + attribute, HostSettings.get("home.version", "19.0.0.0.0"));
    }

    public boolean isAFDDriversLoaded(String crsHome) throws InstallException
    {
        return Boolean.parseBoolean(HostSettings.get("afd.loaded", "false"));
    }
}
