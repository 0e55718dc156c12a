/*
 * Stand-in (host program): the databases of the cluster on this machine. A database's facts are
 * the file databases/<db_unique_name>.properties under HostSettings.stateDir():
 *   name, unique        DB_NAME and DB_UNIQUE_NAME
 *   home, version       its Oracle home and version
 *   type                RAC, RACONENODE or SINGLE
 *   domain, role        db domain, Data Guard role (PRIMARY)
 *   policy              admin (default) or policy managed; serverpools for a policy-managed one
 *   owner               the OS user owning it
 *   instances           <sid>:<node>,... (configured instances)
 *   running             the nodes on which it runs, comma separated (empty: stopped)
 *   cdb, pdbs           true for a container database; its PDBs, comma separated
 *   pdb.<PDB>.state     OPEN or MOUNTED; pdb.<PDB>.saved (the saved state)
 *   diskgroups          the disk groups holding its files
 *   services            its services; service.<svc>.enabled, .preferred (nodes), .running (nodes),
 *                       .pool (server pool)
 *   dir.<NAME>          a database directory object (e.g. RHP_DIR) and its path
 *   user.<NAME>         a database user (schema) and its state (OPEN or LOCKED)
 *   dbid, current_scn   answered by queries of v$database
 * The management database has db_unique_name _mgmtdb and instance -MGMTDB; it exists when setting
 * "mgmtdb" (default true) says so, in the grid home, running on the local node, with the PDB named
 * by setting "mgmtdb.pdb" (default: the cluster name, '-' as '_'); when the stack moves to another
 * home, it runs from that home (see oracle.cluster.impl.adminhelper.SrvmHelper).
 */
package oracle.cluster.impl.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.stubhost.HostSettings;

public final class DbState
{
    public static final String MGMTDB = "_mgmtdb";
    public static final String MGMTDB_SID = "-MGMTDB";

    private DbState()
    {
    }

    private static File dir()
    {
        File dir = HostSettings.stateFile("databases", "x").getParentFile();
        File mgmt = new File(dir, MGMTDB + ".properties");
        if (Boolean.parseBoolean(HostSettings.get("mgmtdb", "true")) && !mgmt.isFile())
        {
            Properties p = new Properties();
            p.setProperty("name", MGMTDB);
            p.setProperty("unique", MGMTDB);
            p.setProperty("home", HostSettings.gridHome());
            p.setProperty("version", HostSettings.get("home.version", "19.0.0.0.0"));
            p.setProperty("type", "SINGLE");
            p.setProperty("role", "PRIMARY");
            p.setProperty("policy", "admin");
            p.setProperty("owner", System.getProperty("user.name"));
            p.setProperty("instances", MGMTDB_SID + ":" + HostSettings.localNode());
            p.setProperty("running", HostSettings.localNode());
            p.setProperty("cdb", "true");
            String pdb = HostSettings.get("mgmtdb.pdb", HostSettings.clusterName().replace('-', '_'));
            p.setProperty("pdbs", pdb);
            p.setProperty("pdb." + pdb + ".state", "OPEN");
            store0(mgmt, p);
        }
        return dir;
    }

    /** The db_unique_names of the databases, sorted (the management database not included). */
    public static List<String> names()
    {
        List<String> names = new ArrayList<String>();
        String[] files = dir().list();
        if (files != null)
        {
            for (String f : files)
            {
                if (f.endsWith(".properties") && !f.equals(MGMTDB + ".properties"))
                {
                    names.add(f.substring(0, f.length() - ".properties".length()));
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    private static File file(String name)
    {
        return new File(dir(), name.toLowerCase(Locale.ROOT) + ".properties");
    }

    public static boolean exists(String name)
    {
        return name != null && file(name).isFile();
    }

    /** The facts of a database, or null when it does not exist. */
    public static Properties load(String name)
    {
        if (!exists(name))
        {
            return null;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file(name)))
        {
            p.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot read the facts of database " + name, e);
        }
        return p;
    }

    public static void store(String name, Properties p)
    {
        store0(file(name), p);
    }

    /** Removes the facts of a database; false when there were none. */
    public static boolean remove(String name)
    {
        return file(name).delete();
    }

    private static void store0(File f, Properties p)
    {
        try (OutputStream out = new FileOutputStream(f))
        {
            p.store(out, null);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot write " + f, e);
        }
    }

    /** The database that has an instance sid (or whose name is sid), or null. */
    public static String bySid(String sid)
    {
        List<String> all = new ArrayList<String>(names());
        all.add(MGMTDB);
        for (String db : all)
        {
            Properties p = load(db);
            if (p != null && (instances(p).containsKey(sid) || db.equalsIgnoreCase(sid)
                              || p.getProperty("name", "").equalsIgnoreCase(sid)))
            {
                return db;
            }
        }
        return null;
    }

    /** The configured instances, sid to node, in order. */
    public static Map<String, String> instances(Properties p)
    {
        Map<String, String> insts = new LinkedHashMap<String, String>();
        for (String pair : list(p.getProperty("instances", "")))
        {
            int colon = pair.lastIndexOf(':');
            if (colon > 0)
            {
                insts.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
        return insts;
    }

    public static List<String> list(String csv)
    {
        List<String> res = new ArrayList<String>();
        if (csv != null)
        {
            for (String s : csv.split(","))
            {
                if (!s.trim().isEmpty())
                {
                    res.add(s.trim());
                }
            }
        }
        return res;
    }

    public static String join(List<String> items)
    {
        StringBuilder sb = new StringBuilder();
        for (String s : items)
        {
            sb.append(sb.length() > 0 ? "," : "").append(s);
        }
        return sb.toString();
    }

    /** The nodes on which the database runs. */
    public static List<String> running(Properties p)
    {
        return list(p.getProperty("running", ""));
    }

    /** The configured nodes: those of its instances. */
    public static List<String> nodes(Properties p)
    {
        return new ArrayList<String>(new java.util.LinkedHashSet<String>(instances(p).values()));
    }
}
