/*
 * Stand-in (host program): the helper tool that the program runs on a node of a cluster to query
 * and change the cluster's homes, databases and services. Every node is this machine, so it
 * answers from the stand-in state: the cluster of HostSettings, the databases of
 * oracle.cluster.impl.database.DbState, the ASM storage of oracle.cluster.impl.asm.AsmState, the
 * inventory of oracle.sysman.oii.oiic.OiicStandardInventorySession and the files of this machine.
 * Further settings: "scan.name" (default <cluster>-scan), "scan.port" (default 1521),
 * "node.role.<node>" (default hub), "serverpools" (the server pools, default none) with
 * "serverpool.<pool>.servers" (default all nodes), "shared.paths" (paths on shared storage besides
 * the ACFS mounts), "oratab" (default <state>/oratab).
 */
package oracle.cluster.cmdtools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.MoveDatabaseOptionalArgs;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.database.ServiceStopArgs;
import oracle.cluster.database.StopOptions;
import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;
import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.ops.mgmt.cluster.Version;
import oracle.sysman.oii.oiic.OiicInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;

/**
 * Answers cluster, database and service requests from this machine alone, since every node name
 * stands for it. Cluster facts come from HostSettings and AsmState, and the homes come from the
 * install inventory. Database and service starts, stops, moves and relocations change the records
 * that DbState loads and stores, so a later query on the same database sees the effect of an
 * earlier change. File work (transfer, merge, copyDBs, updateOratab, the tnsnames entry) edits or
 * copies local files; the shared copy helper skips a copy onto itself. Several checks and setup
 * calls only test that a folder or file exists.
 */
public class RHPHELPERUtil
{
    private final String m_home;

    public RHPHELPERUtil(String home, RemoteUserInfo userInfo, String user) throws InvalidArgsException, CmdToolUtilException
    {
        m_home = home;
    }

    public RHPHELPERUtil(String home, RemoteUserInfo userInfo, String user, boolean isRemote)
        throws InvalidArgsException, CmdToolUtilException
    {
        m_home = home;
    }

    public RHPHELPERUtil(String home, RemoteUserInfo userInfo, String user, boolean isRemote, boolean isRoot,
                         Version version) throws InvalidArgsException, CmdToolUtilException
    {
        m_home = home;
    }

    public RHPHELPERUtil(String home, RemoteUserInfo userInfo, String user, boolean isRemote, boolean isRoot)
        throws InvalidArgsException, CmdToolUtilException
    {
        m_home = home;
    }

    public RHPHELPERUtil(String home, boolean isLocal, Version version) throws InvalidArgsException, CmdToolUtilException
    {
        m_home = home;
    }

    public RHPHELPERUtil(String bootMount, String crsHome, RemoteUserInfo userInfo, String user, Version version)
        throws InvalidArgsException, CmdToolUtilException
    {
        m_home = crsHome;
    }

    // ---- the cluster

    public String getClusterName(String node) throws CmdToolUtilException, InvalidArgsException
    {
        return HostSettings.clusterName();
    }

    public List<String> getClusterNodes(String node) throws CmdToolUtilException, InvalidArgsException
    {
        return HostSettings.nodes();
    }

    public List<String> getHistoricalClusterNodes(String node) throws CmdToolUtilException, InvalidArgsException
    {
        return HostSettings.nodes();
    }

    public List<String> getHubNodes(String node) throws CmdToolUtilException, InvalidArgsException
    {
        List<String> hubs = new ArrayList<String>();
        for (Map.Entry<String, String> e : getClusterNodesRoles(node).entrySet())
        {
            if (e.getValue().equalsIgnoreCase("hub"))
            {
                hubs.add(e.getKey());
            }
        }
        return hubs;
    }

    /** node to its role (hub or leaf). */
    public Map<String, String> getClusterNodesRoles(String node) throws CmdToolUtilException, InvalidArgsException
    {
        Map<String, String> roles = new LinkedHashMap<String, String>();
        for (String n : HostSettings.nodes())
        {
            roles.put(n, HostSettings.get("node.role." + n, "hub"));
        }
        return roles;
    }

    public Map<String, String> getClusterInfo(String node) throws CmdToolUtilException, InvalidArgsException
    {
        Map<String, String> info = new LinkedHashMap<String, String>();
        List<String> nodes = HostSettings.nodes();
        List<String> insts = new ArrayList<String>();
        for (int i = 0; i < nodes.size(); i++)
        {
            insts.add("+ASM" + (i + 1));
        }
        List<String> mounts = new ArrayList<String>();
        for (Properties fs : AsmState.fileSystems())
        {
            mounts.add(fs.getProperty("mountpoint"));
        }
        info.put("CLUSTER_NAME", HostSettings.clusterName());
        info.put("CLUSTER_NODES", DbState.join(nodes));
        info.put("ASM_INSTANCES", DbState.join(insts));
        info.put("ASM_NODES", DbState.join(nodes));
        info.put("DISKGROUPS", DbState.join(AsmState.diskGroups()));
        info.put("ACFS_MOUNTS", DbState.join(mounts));
        info.put("SCAN_NAME", HostSettings.get("scan.name", HostSettings.clusterName() + "-scan"));
        info.put("SCAN_PORT", HostSettings.get("scan.port", "1521"));
        info.put("TIMEZONE", TimeZone.getDefault().getID());
        return info;
    }

    /**
     * Nothing is stopped in this stub: the call only fails for a node that is missing from
     * HostSettings.nodes().
     */
    public void stopCluster(List<String> nodes) throws CmdToolUtilException, InvalidArgsException
    {
        for (String n : nodes)
        {
            if (!HostSettings.nodes().contains(n))
            {
                throw new CmdToolUtilException("no cluster stack is configured on node " + n);
            }
        }
    }

    public String getInventoryLoc(String node) throws CmdToolUtilException, InvalidArgsException
    {
        return HostSettings.stateFile("inventory", "inventory.properties").getParent();
    }

    /** The locations of the homes of the inventory. */
    public String[] getOracleHomes(String node) throws CmdToolUtilException, InvalidArgsException
    {
        List<String> homes = new ArrayList<String>();
        try
        {
            for (Object home : new OiicInstallAreaControl().getInstallInventory().getHomes())
            {
                homes.add(((OiiiOracleHomeInfo) home).getLocation());
            }
        }
        catch (OiiiInventoryDoesNotExistException e)
        {
            throw new CmdToolUtilException(e.getMessage(), e);
        }
        return homes.toArray(new String[0]);
    }

    public String getPoolActiveServers(String node, String pool) throws CmdToolUtilException, InvalidArgsException
    {
        if (!DbState.list(HostSettings.get("serverpools", "")).contains(pool))
        {
            throw new CmdToolUtilException("PRCR-1039: Server pool " + pool + " does not exist");
        }
        return HostSettings.get("serverpool." + pool + ".servers", DbState.join(HostSettings.nodes()));
    }

    /** "" when none of the resources (ora.<name>) is configured, else their names. */
    public String checkServices(String node, List<String> resources) throws CmdToolUtilException, InvalidArgsException
    {
        List<String> found = new ArrayList<String>();
        for (String res : resources)
        {
            if (CrsState.load(res) != null)
            {
                found.add(res);
            }
        }
        return DbState.join(found);
    }

    // ---- paths and files

    public boolean isPathOnACFS(String path, String node) throws CmdToolUtilException, InvalidArgsException
    {
        return acfsOf(path) != null;
    }

    public boolean isSharedPath(String path, String node) throws CmdToolUtilException, InvalidArgsException
    {
        if (acfsOf(path) != null)
        {
            return true;
        }
        String abs = new File(path).getAbsolutePath();
        for (String shared : DbState.list(HostSettings.get("shared.paths", "")))
        {
            if (abs.equals(shared) || abs.startsWith(shared + File.separator))
            {
                return true;
            }
        }
        return false;
    }

    public void checkSharedStorageAccessibility(String[] nodes, String path) throws CmdToolUtilException, InvalidArgsException
    {
        if (!new File(path).isDirectory())
        {
            throw new CmdToolUtilException("path " + path + " cannot be reached on nodes " + Arrays.toString(nodes));
        }
    }

    /** Copies src to each destination (every node is this machine). */
    public void transfer(String src, String[] nodes, String[] dests, String node) throws CmdToolUtilException, InvalidArgsException
    {
        File from = new File(HostSettings.nodePaths(src)[0]);
        try
        {
            from = from.getCanonicalFile(); // a mount point: the folder mounted there
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot read " + src + ": " + e, e);
        }
        for (String dest : dests)
        {
            copy(from, new File(dest));
        }
    }

    public void transfer(String src, String[] nodes, String[] dests, String node, int timeout)
        throws CmdToolUtilException, InvalidArgsException
    {
        transfer(src, nodes, dests, node);
    }

    public void transferNoUserEq(String src, String[] nodes, String[] dests, String owner, String node)
        throws CmdToolUtilException, InvalidArgsException
    {
        transfer(src, nodes, dests, node);
    }

    /** Copies the home to the other nodes: they are this machine, where it already is. */
    public void copyDir(String home, String node, List<String> otherNodes, String excludeListFile)
        throws CmdToolUtilException, InvalidArgsException
    {
        // Nothing is copied in this stub: only the existence of the home folder is checked, and
        // otherNodes and excludeListFile are ignored.
        if (!new File(home).isDirectory())
        {
            throw new CmdToolUtilException("folder " + home + " does not exist");
        }
    }

    /** Copies the helper script and jars of the grid home into the home at path. */
    public static void copyScriptAndJars(String path, boolean isRoot) throws CmdToolUtilException
    {
        for (String f : new String[] {"bin" + File.separator + "rhphelper", "jlib" + File.separator + "rhphelper.jar"})
        {
            File from = new File(HostSettings.gridHome(), f);
            if (from.isFile())
            {
                copy(from, new File(path, f));
            }
        }
    }

    public static void copyScriptAndJars(String path, boolean isRoot, Version version) throws CmdToolUtilException
    {
        copyScriptAndJars(path, isRoot);
    }

    /** Sets param=value in a parameter file (a line param=value), writing it to dstFile. */
    public void updateParamFile(String node, String srcFile, String dstFile, String param, String value)
        throws CmdToolUtilException, InvalidArgsException
    {
        try
        {
            List<String> lines = new ArrayList<String>(Files.readAllLines(new File(srcFile).toPath(), StandardCharsets.UTF_8));
            boolean set = false;
            for (int i = 0; i < lines.size(); i++)
            {
                if (lines.get(i).startsWith(param + "="))
                {
                    lines.set(i, param + "=" + value);
                    set = true;
                }
            }
            if (!set)
            {
                lines.add(param + "=" + value);
            }
            Files.write(new File(dstFile).toPath(), lines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot update " + srcFile + ": " + e, e);
        }
    }

    public void setupGIMove(String node) throws CmdToolUtilException, InvalidArgsException
    {
        // In this stub the only check is that the home given to the constructor is an existing
        // folder; node is ignored.
        home();
    }

    public void setupDBMove(String node, String sfile, String dfile, boolean isRolling) throws CmdToolUtilException, InvalidArgsException
    {
        // Only the home folder is checked here; sfile, dfile and isRolling are ignored.
        home();
    }

    public void preNodeAddVal(String node, String nodeList) throws CmdToolUtilException, InvalidArgsException
    {
        // Only the home folder is checked here; nodeList is not validated.
        home();
    }

    public void verifyUpgrade(String home, String node, String nodes, String dstHome, boolean isOracleRestart,
                              String srcHome) throws CmdToolUtilException, InvalidArgsException
    {
        if (!new File(home).isDirectory())
        {
            throw new CmdToolUtilException("the home " + home + " does not exist");
        }
    }

    /** Writes the facts of the cluster that the response file asks for into it. */
    public void discover(String mountPath, String responseFile, String node) throws CmdToolUtilException, InvalidArgsException
    {
        discover(mountPath, responseFile, node, null);
    }

    public void discover(String mountPath, String responseFile, String node, EnumMap<OracleGroupsEnum, String> groups)
        throws CmdToolUtilException, InvalidArgsException
    {
        List<String> lines = new ArrayList<String>();
        lines.add("oracle.install.crs.config.clusterName=" + HostSettings.clusterName());
        lines.add("oracle.install.crs.config.clusterNodes=" + DbState.join(HostSettings.nodes()));
        lines.add("ORACLE_BASE=" + HostSettings.oracleBase());
        if (groups != null)
        {
            for (Map.Entry<OracleGroupsEnum, String> g : groups.entrySet())
            {
                lines.add("oracle.install." + g.getKey().name() + "=" + g.getValue());
            }
        }
        try
        {
            Files.write(new File(responseFile).toPath(), lines, StandardCharsets.UTF_8,
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot write " + responseFile + ": " + e, e);
        }
    }

    /**
     * The checks of the cluster verification before an install (every node name is this machine,
     * so each node can be reached): the home at the mount path is a grid home and the response
     * file names the node.
     */
    public void verify(String mountPath, String responseFile, boolean ignoreWarnings, boolean fixup,
                       boolean setupSSH, String node, int timeout) throws CmdToolUtilException, InvalidArgsException
    {
        // The only checks are the grid marker file and the node list of the response file;
        // ignoreWarnings, fixup, setupSSH and timeout are ignored.
        try
        {
            if (!new File(mountPath, "bin/crsd.bin").isFile()
                || !new GIResponseFileHandler(responseFile, false).getNodeList().contains(node))
            {
                throw new CmdToolUtilException("no grid home at " + mountPath + " for node " + node + " of " + responseFile);
            }
        }
        catch (GIResponseFileHandlerException e)
        {
            throw new CmdToolUtilException(e.getMessage(), e);
        }
    }

    public String collectSiteOsconfig(String client, String node, String series, String baseDir)
        throws CmdToolUtilException, InvalidArgsException
    {
        String name = ((series == null) ? "osc" : series) + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File dir = new File(baseDir, name);
        List<String> facts = new ArrayList<String>();
        facts.add("os.name=" + System.getProperty("os.name"));
        facts.add("os.version=" + System.getProperty("os.version"));
        facts.add("os.arch=" + System.getProperty("os.arch"));
        facts.add("node=" + node);
        try
        {
            Files.createDirectories(dir.toPath());
            Files.write(new File(dir, node + ".txt").toPath(), facts, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot collect the OS configuration into " + dir + ": " + e, e);
        }
        return name;
    }

    public void createWalletsOnRemoteNode(String node, String confLoc, String home, String sysPassword)
        throws CmdToolUtilException, InvalidArgsException
    {
        // Only the wallet folder is made in this stub; home and sysPassword are ignored and no
        // wallet content is written.
        File wallet = new File(confLoc, "wallet");
        if (!wallet.isDirectory() && !wallet.mkdirs())
        {
            throw new CmdToolUtilException("cannot create the wallet folder " + wallet);
        }
    }

    /** Adds (or replaces) the tnsnames.ora entry tnsid of the home, for srcSvc over the SCAN. */
    public void updateTnsnames4ZDU(String srcSvc, String tgtSvc, String home, String scanName, String scanPort,
                                   String tnsid, String node) throws CmdToolUtilException, InvalidArgsException
    {
        File tns = new File(home, "network" + File.separator + "admin" + File.separator + "tnsnames.ora");
        String entry = tnsid + "=(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=" + scanName + ")(PORT=" + scanPort
            + "))(CONNECT_DATA=(SERVICE_NAME=" + (tgtSvc == null ? srcSvc : tgtSvc) + ")))";
        try
        {
            List<String> lines = tns.isFile() ? new ArrayList<String>(Files.readAllLines(tns.toPath(), StandardCharsets.UTF_8))
                : new ArrayList<String>();
            lines.removeIf(l -> alias(l) != null && alias(l).equalsIgnoreCase(tnsid));
            lines.add(entry);
            Files.createDirectories(tns.getParentFile().toPath());
            Files.write(tns.toPath(), lines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot update " + tns + ": " + e, e);
        }
    }

    public void mergeListeners(String srcHome, String dstHome, List<String> nodes) throws CmdToolUtilException, InvalidArgsException
    {
        merge(srcHome, dstHome, "listener.ora");
    }

    public void mergeTNSNames(String srcHome, String dstHome, List<String> nodes) throws CmdToolUtilException, InvalidArgsException
    {
        merge(srcHome, dstHome, "tnsnames.ora");
    }

    public void mergeSqlNet(String srcHome, String dstHome, List<String> nodes) throws CmdToolUtilException, InvalidArgsException
    {
        merge(srcHome, dstHome, "sqlnet.ora");
    }

    /** Copies the files of database dbName from <src>/dbs to <dst>/dbs. */
    public void copyDBs(String srcHome, String dstHome, String dbName, List<String> nodes) throws CmdToolUtilException, InvalidArgsException
    {
        File[] files = new File(srcHome, "dbs").listFiles();
        String db = dbName.toLowerCase(Locale.ROOT);
        if (files != null)
        {
            for (File f : files)
            {
                if (f.isFile() && f.getName().toLowerCase(Locale.ROOT).contains(db))
                {
                    copy(f, new File(new File(dstHome, "dbs"), f.getName()));
                }
            }
        }
    }

    public void copyDBs(String srcHome, String dstHome, String srcBaseHome, String dstBaseHome, String dbName,
                        List<String> nodes) throws CmdToolUtilException, InvalidArgsException
    {
        copyDBs(srcBaseHome, dstBaseHome, dbName, nodes);
    }

    public void updateOratab(String sid, String home, String node) throws CmdToolUtilException, InvalidArgsException
    {
        File oratab = HostSettings.folder("oratab", new File(HostSettings.stateDir(), "oratab").getPath());
        try
        {
            List<String> lines = oratab.isFile()
                ? new ArrayList<String>(Files.readAllLines(oratab.toPath(), StandardCharsets.UTF_8)) : new ArrayList<String>();
            String flag = "N";
            for (int i = lines.size() - 1; i >= 0; i--)
            {
                String[] f = lines.get(i).split(":");
                if (f.length >= 2 && f[0].equals(sid))
                {
                    flag = (f.length > 2) ? f[2] : "N";
                    lines.remove(i);
                }
            }
            lines.add(sid + ":" + home + ":" + flag);
            Files.write(oratab.toPath(), lines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot update " + oratab + ": " + e, e);
        }
    }

    // ---- databases

    /** CmdToolUtilException naming the bugs (comma separated) that no patch of the home fixes. */
    public void checkPatchedBugs(String home, String bugs, String[] nodes, boolean isDB, String dbVersion,
                                 String dbFilePath) throws CmdToolUtilException, InvalidArgsException
    {
        // Only the bug list of the home's patches is compared; nodes, isDB, dbVersion and
        // dbFilePath are ignored.
        List<String> fixed = new OPATCHUtil(home).getBugNumbersLspatches(home);
        List<String> missing = new ArrayList<String>();
        for (String bug : HomeFacts.list(bugs))
        {
            if (!fixed.contains(bug))
            {
                missing.add(bug);
            }
        }
        if (!missing.isEmpty())
        {
            throw new CmdToolUtilException("the home " + home + " lacks the fixes of bugs " + DbState.join(missing));
        }
    }

    /** db name (lower case) to its Oracle home. */
    public Map<String, String> getDBInfo(String node) throws CmdToolUtilException, InvalidArgsException
    {
        Map<String, String> info = new LinkedHashMap<String, String>();
        for (String db : DbState.names())
        {
            info.put(db.toLowerCase(Locale.ROOT), DbState.load(db).getProperty("home"));
        }
        return info;
    }

    public DatabaseType getDBType(String db, String node) throws CmdToolUtilException, InvalidArgsException
    {
        String type = facts(db).getProperty("type", "RAC");
        try
        {
            return DatabaseType.getEnumMember(type);
        }
        catch (EnumConstNotFoundException e)
        {
            throw new CmdToolUtilException("invalid type " + type + " of database " + db, e);
        }
    }

    public List<String> getAdminManagedDatabases(String node, List<String> dbs) throws CmdToolUtilException, InvalidArgsException
    {
        List<String> admin = new ArrayList<String>();
        for (String db : dbs)
        {
            if (!"policy".equalsIgnoreCase(facts(db).getProperty("policy", "admin")))
            {
                admin.add(db);
            }
        }
        return admin;
    }

    /** db to the nodes on which it runs, for the running databases. */
    public Map<String, List<String>> getRunningNodes(String node) throws CmdToolUtilException, InvalidArgsException
    {
        Map<String, List<String>> res = new LinkedHashMap<String, List<String>>();
        for (String db : DbState.names())
        {
            List<String> running = DbState.running(DbState.load(db));
            if (!running.isEmpty())
            {
                res.put(db, running);
            }
        }
        return res;
    }

    public boolean isDBRunning(String db, String node) throws CmdToolUtilException, InvalidArgsException
    {
        return !DbState.running(facts(db)).isEmpty();
    }

    /** The node of the first running instance, else of the first configured one. */
    public String getDBStopNode(String db, String node) throws CmdToolUtilException, InvalidArgsException
    {
        Properties p = facts(db);
        List<String> running = DbState.running(p);
        List<String> nodes = running.isEmpty() ? DbState.nodes(p) : running;
        if (nodes.isEmpty())
        {
            throw new CmdToolUtilException("database " + db + " has no configured instance");
        }
        return nodes.get(0);
    }

    public Map<String, String> getConfigInstances(String db, String node) throws CmdToolUtilException, InvalidArgsException
    {
        return DbState.instances(facts(db));
    }

    /** sid to node of the instances that run. */
    public Map<String, String> getRunningInstances(String db, String node) throws CmdToolUtilException, InvalidArgsException
    {
        Properties p = facts(db);
        Map<String, String> res = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : DbState.instances(p).entrySet())
        {
            if (DbState.running(p).contains(e.getValue()))
            {
                res.put(e.getKey(), e.getValue());
            }
        }
        return res;
    }

    /** sid to its PDBs and their open modes. */
    public Map<String, Set<Map.Entry<String, String>>> getPDBListWithStatus(String node, String home, String sid)
        throws CmdToolUtilException, InvalidArgsException
    {
        String db = DbState.bySid(sid);
        if (db == null)
        {
            throw new CmdToolUtilException("no database has the instance " + sid);
        }
        Properties p = DbState.load(db);
        Set<Map.Entry<String, String>> pdbs = new LinkedHashSet<Map.Entry<String, String>>();
        for (String pdb : DbState.list(p.getProperty("pdbs")))
        {
            pdbs.add(new AbstractMap.SimpleEntry<String, String>(pdb, p.getProperty("pdb." + pdb + ".state", "MOUNTED")));
        }
        Map<String, Set<Map.Entry<String, String>>> res = new HashMap<String, Set<Map.Entry<String, String>>>();
        res.put(sid, pdbs);
        return res;
    }

    /** A column of v$database (dbid, current_scn, ...) of the database of instance sid. */
    public String queryDatabaseTable(String sid, String home, String column, String node) throws CmdToolUtilException, InvalidArgsException
    {
        String db = DbState.bySid(sid);
        Properties p = (db == null) ? null : DbState.load(db);
        if (p == null || DbState.running(p).isEmpty())
        {
            throw new CmdToolUtilException("the database is not running");
        }
        String col = column.toLowerCase(Locale.ROOT);
        // In this stub current_scn is a stored counter that rises by one on each query, so the
        // first query of an unset record gives 1000001. A missing dbid is set once from the hash
        // of the database name and then stored.
        if (col.equals("current_scn"))
        {
            // the SCN moves on with every query
            long scn = Long.parseLong(p.getProperty("current_scn", "1000000")) + 1;
            p.setProperty("current_scn", String.valueOf(scn));
            DbState.store(db, p);
            return String.valueOf(scn);
        }
        if (col.equals("dbid") && p.getProperty("dbid") == null)
        {
            p.setProperty("dbid", String.valueOf(Math.abs((long) p.getProperty("name", db).hashCode())));
            DbState.store(db, p);
        }
        String value = p.getProperty(col);
        if (value == null)
        {
            throw new CmdToolUtilException("no column " + column.toUpperCase(Locale.ROOT));
        }
        return value;
    }

    public Map<String, String> getDatabaseDetails(String db, String node) throws CmdToolUtilException, InvalidArgsException
    {
        Properties p = facts(db);
        Map<String, String> info = new LinkedHashMap<String, String>();
        List<String> instNames = new ArrayList<String>();
        List<String> instNodes = new ArrayList<String>();
        for (Map.Entry<String, String> e : DbState.instances(p).entrySet())
        {
            if (DbState.running(p).contains(e.getValue()))
            {
                instNames.add(e.getKey());
                instNodes.add(e.getValue());
            }
        }
        List<String> svcs = DbState.list(p.getProperty("services"));
        List<String> enabled = new ArrayList<String>();
        for (String svc : svcs)
        {
            enabled.add(p.getProperty("service." + svc + ".enabled", "true"));
        }
        String dg = AsmState.diskGroups().isEmpty() ? "DATA" : AsmState.diskGroups().get(0);
        String unique = p.getProperty("unique", db).toUpperCase(Locale.ROOT);
        info.put("DB_HOME", p.getProperty("home"));
        info.put("DB_TYPE", p.getProperty("type", "RAC"));
        info.put("DB_USER", p.getProperty("owner", System.getProperty("user.name")));
        info.put("DB_VERSION", p.getProperty("version", HostSettings.get("home.version", "19.0.0.0.0")));
        info.put("DB_DOMAIN", p.getProperty("domain", ""));
        info.put("DB_INSTANCES", DbState.join(instNames));
        info.put("DB_NODES", DbState.join(instNodes));
        info.put("DB_SERVICES", DbState.join(svcs));
        info.put("DB_SERVICES_ENABLED", DbState.join(enabled));
        storage(info, "DBDATA", DbState.list(p.getProperty("datafiles", "+" + dg + "/" + unique + "/DATAFILE")), true);
        storage(info, "DBREDO", DbState.list(p.getProperty("redo", "+" + dg + "/" + unique + "/ONLINELOG")), false);
        storage(info, "DBRECOVERY", DbState.list(p.getProperty("recovery", "+" + dg)), false);
        info.put("DBSQLPATCH", p.getProperty("sqlpatches", ""));
        return info;
    }

    /** <key>_PATH, _ACFSMOUNT, _DG (and _SNAP for datafiles) of some storage paths. */
    private static void storage(Map<String, String> info, String key, List<String> paths, boolean snaps)
    {
        List<String> mounts = new ArrayList<String>();
        List<String> dgs = new ArrayList<String>();
        for (String path : paths)
        {
            Properties fs = path.startsWith("+") ? null : acfsOf(path);
            mounts.add(fs == null ? "" : fs.getProperty("mountpoint"));
            dgs.add(path.startsWith("+") ? path.substring(1).split("/")[0]
                    : (fs == null ? "" : fs.getProperty("diskgroup")));
        }
        info.put(key + "_PATH", DbState.join(paths));
        info.put(key + "_ACFSMOUNT", DbState.join(mounts));
        info.put(key + "_DG", DbState.join(dgs));
        if (snaps)
        {
            info.put(key + "_SNAP", "");
        }
    }

    /** Points the databases at the new home (srvctl modify database -oraclehome). */
    public void moveDatabase(List<String> dbs, String dstHome, MoveDatabaseOptionalArgs args, String node)
        throws CmdToolUtilException, InvalidArgsException
    {
        // Only the home of each stored record changes; args and node are ignored.
        for (String db : dbs)
        {
            Properties p = facts(db);
            p.setProperty("home", dstHome);
            DbState.store(db, p);
        }
    }

    public void startDatabases(List<String> dbs, List<String> nodes) throws CmdToolUtilException, InvalidArgsException
    {
        for (String db : dbs)
        {
            Properties p = facts(db);
            List<String> running = DbState.running(p);
            for (String n : DbState.nodes(p))
            {
                if (nodes.contains(n) && !running.contains(n))
                {
                    running.add(n);
                }
            }
            p.setProperty("running", DbState.join(running));
            DbState.store(db, p);
        }
    }

    /** Stops the instances of every database on the given nodes. */
    public void stopDatabases(List<String> nodes, StopOptions option) throws CmdToolUtilException, InvalidArgsException
    {
        stopDatabases(DbState.names(), nodes, option);
    }

    public void stopDatabases(List<String> dbs, List<String> nodes, StopOptions option) throws CmdToolUtilException, InvalidArgsException
    {
        // The option is ignored: the given nodes are removed from the running lists of the
        // database and of each of its services.
        for (String db : dbs)
        {
            Properties p = facts(db);
            List<String> running = DbState.running(p);
            running.removeAll(nodes);
            p.setProperty("running", DbState.join(running));
            for (String svc : DbState.list(p.getProperty("services")))
            {
                List<String> svcRunning = DbState.list(p.getProperty("service." + svc + ".running"));
                svcRunning.removeAll(nodes);
                p.setProperty("service." + svc + ".running", DbState.join(svcRunning));
            }
            DbState.store(db, p);
        }
    }

    /** Stops the databases on node (every instance when all is true). */
    public void stopDatabases(List<String> dbs, String node, boolean all) throws CmdToolUtilException, InvalidArgsException
    {
        for (String db : dbs)
        {
            stopDatabases(Arrays.asList(db), all ? DbState.nodes(facts(db)) : Arrays.asList(node), StopOptions.IMMEDIATE);
        }
    }

    // ---- services

    /** service resource name to [its configured nodes, the nodes on which it runs]. */
    public Map<String, List<List<String>>> getServiceInfo(String node, List<String> dbs) throws CmdToolUtilException, InvalidArgsException
    {
        Map<String, List<List<String>>> res = new LinkedHashMap<String, List<List<String>>>();
        for (String db : dbs)
        {
            Properties p = facts(db);
            for (String svc : DbState.list(p.getProperty("services")))
            {
                List<List<String>> val = new ArrayList<List<String>>();
                val.add(DbState.list(p.getProperty("service." + svc + ".preferred", DbState.join(DbState.nodes(p)))));
                val.add(DbState.list(p.getProperty("service." + svc + ".running")));
                res.put("ora." + p.getProperty("unique", db).toLowerCase(Locale.ROOT) + "." + svc + ".svc", val);
            }
        }
        return res;
    }

    public Map<String, List<List<String>>> getServiceInfoBySelection(String node) throws CmdToolUtilException, InvalidArgsException
    {
        return getServiceInfo(node, DbState.names());
    }

    public void startServices(List<String> services, String node, boolean isNonrolling) throws CmdToolUtilException, InvalidArgsException
    {
        for (String res : services)
        {
            String[] dbSvc = dbAndService(res);
            Properties p = facts(dbSvc[0]);
            String key = "service." + dbSvc[1] + ".running";
            List<String> running = DbState.list(p.getProperty(key));
            for (String n : DbState.list(p.getProperty("service." + dbSvc[1] + ".preferred", DbState.join(DbState.nodes(p)))))
            {
                if (DbState.running(p).contains(n) && !running.contains(n))
                {
                    running.add(n);
                }
            }
            p.setProperty(key, DbState.join(running));
            DbState.store(dbSvc[0], p);
        }
    }

    /**
     * args and isNonrolling are ignored here, and the services of every database are stopped on
     * the given nodes.
     */
    public void stopServices(ServiceStopArgs args, List<String> nodes, boolean isNonrolling) throws CmdToolUtilException, InvalidArgsException
    {
        stopServices(DbState.names(), args, nodes, isNonrolling);
    }

    public void stopServices(List<String> dbs, ServiceStopArgs args, List<String> nodes, boolean isNonrolling)
        throws CmdToolUtilException, InvalidArgsException
    {
        for (String db : dbs)
        {
            Properties p = facts(db);
            for (String svc : DbState.list(p.getProperty("services")))
            {
                List<String> running = DbState.list(p.getProperty("service." + svc + ".running"));
                running.removeAll(nodes);
                p.setProperty("service." + svc + ".running", DbState.join(running));
            }
            DbState.store(db, p);
        }
    }

    /** Moves the services running on the given nodes to another node where the database runs. */
    public void relocateServices(ServiceStopArgs args, List<String> nodes) throws CmdToolUtilException, InvalidArgsException
    {
        relocateServices(DbState.names(), args, nodes);
    }

    /**
     * args is ignored. A service that ran on a stopped node moves to the first remaining node
     * where the database runs, and it is dropped if no such node is left.
     */
    public void relocateServices(List<String> dbs, ServiceStopArgs args, List<String> nodes) throws CmdToolUtilException, InvalidArgsException
    {
        for (String db : dbs)
        {
            Properties p = facts(db);
            List<String> targets = DbState.running(p);
            targets.removeAll(nodes);
            for (String svc : DbState.list(p.getProperty("services")))
            {
                List<String> running = DbState.list(p.getProperty("service." + svc + ".running"));
                boolean moved = running.removeAll(nodes);
                if (moved && !targets.isEmpty() && !running.contains(targets.get(0)))
                {
                    running.add(targets.get(0));
                }
                p.setProperty("service." + svc + ".running", DbState.join(running));
            }
            DbState.store(db, p);
        }
    }

    public void relocateService(String db, String svc, String fromNode, String toNode) throws CmdToolUtilException, InvalidArgsException
    {
        Properties p = facts(db);
        String key = "service." + svc + ".running";
        if (!DbState.list(p.getProperty("services")).contains(svc))
        {
            throw new CmdToolUtilException("no resource ora." + db + "." + svc + ".svc");
        }
        if (!DbState.running(p).contains(toNode))
        {
            throw new CmdToolUtilException("database " + db + " is not running on node " + toNode);
        }
        List<String> running = DbState.list(p.getProperty(key));
        running.remove(fromNode);
        if (!running.contains(toNode))
        {
            running.add(toNode);
        }
        p.setProperty(key, DbState.join(running));
        DbState.store(db, p);
    }

    // ---- helpers

    private void home() throws CmdToolUtilException
    {
        if (m_home == null || !new File(m_home).isDirectory())
        {
            throw new CmdToolUtilException("home " + m_home + " does not exist");
        }
    }

    private static Properties facts(String db) throws CmdToolUtilException
    {
        Properties p = DbState.load(db);
        if (p == null)
        {
            throw new CmdToolUtilException("PRCD-1120: The resource for database " + db + " could not be found.");
        }
        return p;
    }

    /** [db, service] of a service resource name ora.<db>.<svc>.svc or of <db>.<svc>. */
    private static String[] dbAndService(String res) throws CmdToolUtilException
    {
        String[] parts = res.split("\\.");
        if (parts.length >= 4 && parts[0].equals("ora"))
        {
            return new String[] {parts[1], parts[2]};
        }
        if (parts.length == 2)
        {
            return parts;
        }
        throw new CmdToolUtilException("no resource " + res);
    }

    /** The record of the registered ACFS holding path, or null. */
    private static Properties acfsOf(String path)
    {
        String abs = new File(path).getAbsolutePath();
        for (Properties fs : AsmState.fileSystems())
        {
            String mp = new File(fs.getProperty("mountpoint")).getAbsolutePath();
            if (abs.equals(mp) || abs.startsWith(mp + File.separator))
            {
                return fs;
            }
        }
        return null;
    }

    private static String alias(String line)
    {
        int eq = line.indexOf('=');
        return (eq > 0 && !Character.isWhitespace(line.charAt(0)) && !line.startsWith("#")) ? line.substring(0, eq).trim() : null;
    }

    /** Adds the entries of <src>/network/admin/<file> that <dst> lacks (by alias). */
    private static void merge(String srcHome, String dstHome, String file) throws CmdToolUtilException
    {
        File src = new File(srcHome, "network" + File.separator + "admin" + File.separator + file);
        File dst = new File(dstHome, "network" + File.separator + "admin" + File.separator + file);
        if (!src.isFile())
        {
            return;
        }
        try
        {
            List<String> dstLines = dst.isFile()
                ? new ArrayList<String>(Files.readAllLines(dst.toPath(), StandardCharsets.UTF_8)) : new ArrayList<String>();
            Set<String> aliases = new LinkedHashSet<String>();
            for (String l : dstLines)
            {
                if (alias(l) != null)
                {
                    aliases.add(alias(l).toUpperCase(Locale.ROOT));
                }
            }
            boolean take = false;
            for (String l : Files.readAllLines(src.toPath(), StandardCharsets.UTF_8))
            {
                if (alias(l) != null)
                {
                    take = aliases.add(alias(l).toUpperCase(Locale.ROOT));
                }
                if (take)
                {
                    dstLines.add(l);
                }
            }
            Files.createDirectories(dst.getParentFile().toPath());
            Files.write(dst.toPath(), dstLines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot merge " + src + " into " + dst + ": " + e, e);
        }
    }

    /** Copies a file or folder tree (links as links); a folder onto itself is left alone. */
    private static void copy(File from, File to) throws CmdToolUtilException
    {
        try
        {
            if (to.getAbsoluteFile().toPath().normalize().equals(from.getAbsoluteFile().toPath().normalize()))
            {
                return;
            }
            if (Files.isDirectory(from.toPath(), LinkOption.NOFOLLOW_LINKS))
            {
                AsmState.copyTree(from.toPath(), to.toPath(), null);
            }
            else
            {
                Path parent = to.getAbsoluteFile().toPath().getParent();
                Files.createDirectories(parent);
                Files.copy(from.toPath(), to.toPath(), LinkOption.NOFOLLOW_LINKS, StandardCopyOption.COPY_ATTRIBUTES,
                           StandardCopyOption.REPLACE_EXISTING);
            }
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot copy " + from + " to " + to + ": " + e, e);
        }
    }
}
