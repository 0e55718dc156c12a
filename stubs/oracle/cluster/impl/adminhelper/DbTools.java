/*
 * Stand-in (host program): the database and home tools that the admin helper runs for the
 * program, answering from the databases of oracle.cluster.impl.database.DbState. The first word
 * of GH_SRVCTL and GH_DBCA is the Oracle home.
 *   GH_SRVCTL   stop instance -d db -i inst   (PRCR-1191 when it is not running)
 *               remove instance -d db -i inst
 *               modify database -d db [-o home] [-server n1,n2]  (the instances' nodes)
 *               relocate database -d db -n node  (a RAC One Node database moves to node)
 *   GH_DBCA     -createDatabase -gdbName g [-sid s] [-nodelist n1,n2] [-databaseConfigType t]
 *               [-createAsContainerDatabase true -numberOfPDBs k -pdbName p] [-policyManaged
 *               -serverPoolName sp] [-diskGroupName dg]: the record databases/<name>.properties
 *               and the password file <home>/dbs/orapw<sid> of each instance;
 *               -deleteDatabase -sourceDB db|sid; -addInstance -gdbName db -nodeName node;
 *               -createPluggableDatabase / -deletePluggableDatabase / -unplugDatabase -sourceDB cdb
 *               -pdbName p [-PDBMetadataFile f]
 *   GH_DBUA     <home>/bin/dbua ... -dbname db: the database now runs from that home
 *   GH_ROLLSQL  src dst sid sfile dfile rollback|apply ...: the database (by sid, or its name in
 *               the eighth word) must exist; SQL patches are not kept
 *   GH_Clone    home ...: the home's own installer runs with -clone and the words after the home
 *   GH_Addnode  <home>/addnode/addnode.sh ... CLUSTER_NEW_NODES={n1,..}: the nodes must be nodes
 *               of the cluster (this machine); the home is already there
 *   GH_RHPMOVE  src dst ...: both grid homes must exist
 */
package oracle.cluster.impl.adminhelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.nativesystem.NativeSystem;

import static oracle.cluster.impl.adminhelper.AdminActions.need;
import static oracle.cluster.impl.adminhelper.AdminActions.opt;

final class DbTools
{
    private DbTools()
    {
    }

    /** The database by db_unique_name, name or instance. */
    static String dbOf(String nameOrSid) throws AdminActions.Failure
    {
        String db = (nameOrSid == null) ? null : DbState.bySid(nameOrSid);
        if (db == null)
        {
            throw new AdminActions.Failure("PRCD-1120 : The resource for database " + nameOrSid
                                           + " could not be found.");
        }
        return db;
    }

    static String srvctl(List<String> t) throws AdminActions.Failure
    {
        String cmd = (t.size() < 3) ? "" : t.get(1) + " " + t.get(2);
        String db = dbOf(opt(t, "-d"));
        Properties p = DbState.load(db);
        Map<String, String> insts = DbState.instances(p);
        List<String> running = DbState.running(p);
        String inst = opt(t, "-i");
        switch (cmd)
        {
            case "stop instance":
            case "remove instance":
                if (!insts.containsKey(inst))
                {
                    throw new AdminActions.Failure("no such instance: " + inst);
                }
                if (cmd.startsWith("stop") && !running.contains(insts.get(inst)))
                {
                    throw new AdminActions.Failure("PRCR-1191 : instance " + inst + " of database "
                                                   + db + " is not running");
                }
                running.remove(insts.get(inst));
                if (cmd.startsWith("remove"))
                {
                    insts.remove(inst);
                }
                break;
            case "modify database":
                if (opt(t, "-o") != null)
                {
                    p.setProperty("home", opt(t, "-o"));
                }
                if (opt(t, "-server") != null)
                {
                    Map<String, String> byNode = new LinkedHashMap<String, String>();
                    for (Map.Entry<String, String> e : insts.entrySet())
                    {
                        byNode.put(e.getValue(), e.getKey());
                    }
                    insts.clear();
                    for (String n : DbState.list(opt(t, "-server")))
                    {
                        String sid = byNode.containsKey(n) ? byNode.get(n) : newSid(p, insts, n);
                        insts.put(sid, n);
                    }
                    running.retainAll(insts.values());
                }
                break;
            case "relocate database":
                String node = need(t, "-n");
                if (!"RACONENODE".equals(p.getProperty("type")) || insts.isEmpty())
                {
                    throw new AdminActions.Failure("database " + db + " is not a RAC One Node database");
                }
                String sid = insts.keySet().iterator().next();
                insts.clear();
                insts.put(sid, node);
                running = new ArrayList<String>(Collections.singletonList(node));
                break;
            default:
                throw new AdminActions.Failure("srvctl: unsupported command " + cmd);
        }
        p.setProperty("instances", joinInstances(insts));
        p.setProperty("running", DbState.join(running));
        DbState.store(db, p);
        return "";
    }

    private static String newSid(Properties p, Map<String, String> insts, String node)
    {
        String name = p.getProperty("name");
        int i = insts.size() + 1;
        while (insts.containsKey(name + i) || DbState.instances(p).containsKey(name + i))
        {
            i++;
        }
        return name + i;
    }

    private static String joinInstances(Map<String, String> insts)
    {
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, String> e : insts.entrySet())
        {
            pairs.add(e.getKey() + ":" + e.getValue());
        }
        return DbState.join(pairs);
    }

    static String dbca(List<String> t, String node, String user) throws Exception
    {
        String home = t.isEmpty() ? null : t.get(0);
        if (t.contains("-createDatabase"))
        {
            return createDatabase(t, home, node, user);
        }
        if (t.contains("-deleteDatabase"))
        {
            DbState.remove(dbOf(need(t, "-sourceDB")));
            return "";
        }
        if (t.contains("-addInstance"))
        {
            String db = dbOf(need(t, "-gdbName"));
            Properties p = DbState.load(db);
            Map<String, String> insts = DbState.instances(p);
            String n = need(t, "-nodeName");
            if (insts.containsValue(n))
            {
                throw new AdminActions.Failure("database " + db + " already has an instance on node " + n);
            }
            insts.put(newSid(p, insts, n), n);
            List<String> running = DbState.running(p);
            running.add(n);
            p.setProperty("instances", joinInstances(insts));
            p.setProperty("running", DbState.join(running));
            DbState.store(db, p);
            return "";
        }
        String cdb = dbOf(need(t, "-sourceDB"));
        Properties p = DbState.load(cdb);
        String pdb = need(t, "-pdbName");
        List<String> pdbs = DbState.list(p.getProperty("pdbs"));
        boolean create = t.contains("-createPluggableDatabase");
        if (create == pdbs.contains(pdb))
        {
            throw new AdminActions.Failure("pluggable database " + pdb + (create ? " already exists" : " does not exist")
                                           + " in " + cdb);
        }
        String meta = opt(t, "-PDBMetadataFile");
        if (create)
        {
            if ("USINGXML".equals(opt(t, "-createPDBFrom")) && (meta == null || !new File(meta).isFile()))
            {
                throw new AdminActions.Failure("PDB metadata file " + meta + " does not exist");
            }
            pdbs.add(pdb);
            p.setProperty("pdb." + pdb + ".state", "OPEN");
        }
        else
        {
            if (t.contains("-unplugDatabase"))
            {
                Files.write(new File(need(t, "-PDBMetadataFile")).toPath(),
                            Collections.singletonList("<PDB><pdbname>" + pdb + "</pdbname></PDB>"),
                            StandardCharsets.UTF_8);
            }
            pdbs.remove(pdb);
            p.remove("pdb." + pdb + ".state");
            p.remove("pdb." + pdb + ".saved");
        }
        p.setProperty("pdbs", DbState.join(pdbs));
        DbState.store(cdb, p);
        return "";
    }

    private static String createDatabase(List<String> t, String home, String node, String user)
        throws Exception
    {
        String gdb = need(t, "-gdbName");
        String name = gdb.contains(".") ? gdb.substring(0, gdb.indexOf('.')) : gdb;
        if (DbState.exists(name))
        {
            throw new AdminActions.Failure("The database " + name + " already exists");
        }
        if (home == null || !new File(home).isDirectory())
        {
            throw new AdminActions.Failure("Oracle home " + home + " does not exist");
        }
        List<String> nodes = DbState.list(opt(t, "-nodelist"));
        if (nodes.isEmpty())
        {
            nodes.add(node);
        }
        String type = opt(t, "-databaseConfigType");
        type = (type != null) ? type.toUpperCase(Locale.ROOT) : (nodes.size() > 1 ? "RAC" : "SINGLE");
        Map<String, String> insts = new LinkedHashMap<String, String>();
        if ("RAC".equals(type))
        {
            for (int i = 0; i < nodes.size(); i++)
            {
                insts.put(name + (i + 1), nodes.get(i));
            }
        }
        else
        {
            String sid = "RACONENODE".equals(type) ? name + "_1" : opt(t, "-sid");
            insts.put(sid == null ? name : sid, nodes.get(0));
        }
        Properties p = new Properties();
        p.setProperty("name", name);
        p.setProperty("unique", name);
        p.setProperty("home", home);
        p.setProperty("version", Utils.getHomeVer(home, false).toString());
        p.setProperty("type", type);
        p.setProperty("domain", gdb.contains(".") ? gdb.substring(gdb.indexOf('.') + 1) : "");
        p.setProperty("role", "PRIMARY");
        p.setProperty("policy", t.contains("-policyManaged") ? "policy" : "admin");
        p.setProperty("serverpools", opt(t, "-serverPoolName") == null ? "" : opt(t, "-serverPoolName"));
        p.setProperty("owner", user == null ? System.getProperty("user.name") : user);
        p.setProperty("instances", joinInstances(insts));
        p.setProperty("running", "RAC".equals(type) ? DbState.join(nodes) : nodes.get(0));
        boolean cdb = "true".equalsIgnoreCase(opt(t, "-createAsContainerDatabase"));
        p.setProperty("cdb", String.valueOf(cdb));
        List<String> pdbs = new ArrayList<String>();
        String prefix = opt(t, "-pdbName");
        int count = (opt(t, "-numberOfPDBs") == null) ? 1 : Integer.parseInt(opt(t, "-numberOfPDBs"));
        for (int i = 1; cdb && prefix != null && i <= count; i++)
        {
            String pdb = (count == 1) ? prefix : prefix + i;
            pdbs.add(pdb);
            p.setProperty("pdb." + pdb + ".state", "OPEN");
        }
        p.setProperty("pdbs", DbState.join(pdbs));
        String dg = opt(t, "-diskGroupName");
        p.setProperty("diskgroups", dg == null ? "" : dg.replace("+", ""));
        p.setProperty("services", "");
        DbState.store(name, p);
        for (String sid : insts.keySet())
        {
            // the password file of each instance (the stand-ins keep no passwords)
            File pw = new File(home, "dbs" + File.separator + "orapw" + sid);
            pw.getParentFile().mkdirs();
            Files.write(pw.toPath(), ("password file of " + sid + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return "";
    }

    /**
     * Unlike the real DBUA, which upgrades the database itself, this stub only changes the
     * record's home and version, taking the home as the folder two levels above the dbua path
     * given as the first word.
     */
    static String dbua(List<String> t) throws Exception
    {
        String db = dbOf(need(t, "-dbname"));
        String home = new File(t.get(0)).getAbsoluteFile().getParentFile().getParent();
        Properties p = DbState.load(db);
        p.setProperty("home", home);
        p.setProperty("version", Utils.getHomeVer(home, false).toString());
        DbState.store(db, p);
        return "";
    }

    static String rollSql(List<String> t) throws AdminActions.Failure
    {
        String sid = (t.size() > 2) ? t.get(2) : null;
        String db = (t.size() > 7 && !"null".equals(t.get(7))) ? t.get(7) : sid;
        dbOf(db);
        return "";
    }

    static AdminResult cloneHome(List<String> t, String[] env, NativeSystem.LineListener lines)
    {
        String home = t.get(0).replaceFirst(":$", "");
        List<String> words = new ArrayList<String>(t.subList(1, t.size()));
        words.add(0, "-clone");
        return AdminActions.exec(home + "/oui/bin/runInstaller", words, env, lines);
    }

    static String addNode(List<String> t) throws AdminActions.Failure
    {
        String script = t.get(0);
        int cut = Math.max(script.lastIndexOf("/addnode/"), script.lastIndexOf("/oui/bin/"));
        String home = (cut < 0) ? script : script.substring(0, cut);
        if (!new File(home).isDirectory())
        {
            throw new AdminActions.Failure("Oracle home " + home + " does not exist");
        }
        for (String w : t)
        {
            w = w.replace("\"", "");
            if (w.startsWith("CLUSTER_NEW_NODES="))
            {
                for (String n : DbState.list(w.substring(18).replace("{", "").replace("}", "")))
                {
                    if (!HostSettings.nodes().contains(n))
                    {
                        throw new AdminActions.Failure("node " + n + " is not a node of cluster "
                                                       + HostSettings.clusterName());
                    }
                }
            }
        }
        return "";
    }

    static String moveGI(List<String> t) throws AdminActions.Failure
    {
        for (int i = 0; i < 2; i++)
        {
            if (t.size() <= i || !new File(t.get(i)).isDirectory())
            {
                throw new AdminActions.Failure("grid home " + (t.size() <= i ? null : t.get(i)) + " does not exist");
            }
        }
        return "";
    }
}
