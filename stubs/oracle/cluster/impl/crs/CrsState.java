/*
 * Stand-in (host program): the CRS resources of the one cluster on this machine. A resource is the
 * file crs/<name>.properties under HostSettings.stateDir(): its attributes (NAME, TYPE, ...), plus
 *   RUNNING_NODES   the nodes on which it runs, comma separated (empty: offline)
 *   OWNER           the user that owns it (default: the user running this program)
 *   STATE_DETAILS.<node>  its detailed state on a node
 * The databases and services of oracle.cluster.impl.database.DbState are resources too
 * (ora.<db>.db of type ora.database.type, ora.<db>.<svc>.svc of type ora.service.type).
 */
package oracle.cluster.impl.crs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import oracle.cluster.impl.database.DbState;
import oracle.cluster.stubhost.HostSettings;

public final class CrsState
{
    public static final String NAME = "NAME";
    public static final String TYPE = "TYPE";
    public static final String RUNNING_NODES = "RUNNING_NODES";
    public static final String OWNER = "OWNER";
    public static final String STATE_DETAILS = "STATE_DETAILS.";

    private CrsState()
    {
    }

    private static File file(String name)
    {
        return HostSettings.stateFile("crs", name + ".properties");
    }

    /** The attributes of a resource, or null when there is no such resource. */
    public static Properties load(String name)
    {
        File f = file(name);
        if (f.isFile())
        {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(f))
            {
                p.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("cannot read CRS resource " + f, e);
            }
            p.setProperty(NAME, name);
            return p;
        }
        for (Properties p : dbResources())
        {
            if (name.equals(p.getProperty(NAME)))
            {
                return p;
            }
        }
        return null;
    }

    public static void store(String name, Properties p)
    {
        try (OutputStream out = new FileOutputStream(file(name)))
        {
            p.store(out, null);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot write CRS resource " + name, e);
        }
    }

    public static boolean remove(String name)
    {
        return file(name).delete();
    }

    /** All the resources. */
    public static List<Properties> all()
    {
        List<Properties> res = new ArrayList<Properties>();
        String[] names = file("x").getParentFile().list();
        if (names != null)
        {
            Arrays.sort(names);
            for (String n : names)
            {
                if (n.endsWith(".properties"))
                {
                    res.add(load(n.substring(0, n.length() - ".properties".length())));
                }
            }
        }
        res.addAll(dbResources());
        return res;
    }

    /** The first resource of that type whose attribute has that value, or null. */
    public static Properties find(String type, String attr, String value)
    {
        for (Properties p : all())
        {
            if (type.equals(p.getProperty(TYPE)) && value != null
                && value.equals(p.getProperty(attr)))
            {
                return p;
            }
        }
        return null;
    }

    /** Marks it running on the nodes; false when it already ran on all of them. */
    public static boolean start(String name, List<String> nodes)
    {
        Properties p = load(name);
        List<String> running = new ArrayList<String>(list(p.getProperty(RUNNING_NODES)));
        boolean started = false;
        for (String n : nodes)
        {
            if (!running.contains(n))
            {
                running.add(n);
                started = true;
            }
        }
        p.setProperty(RUNNING_NODES, join(running));
        store(name, p);
        return started;
    }

    /** Marks it running nowhere; false when it already was. */
    public static boolean stop(String name)
    {
        Properties p = load(name);
        boolean wasRunning = !list(p.getProperty(RUNNING_NODES)).isEmpty();
        p.setProperty(RUNNING_NODES, "");
        store(name, p);
        return wasRunning;
    }

    public static List<String> list(String csv)
    {
        return DbState.list(csv);
    }

    public static String join(List<String> items)
    {
        return DbState.join(items);
    }

    private static List<Properties> dbResources()
    {
        List<Properties> res = new ArrayList<Properties>();
        List<String> dbs = new ArrayList<String>(DbState.names());
        if (DbState.exists(DbState.MGMTDB))
        {
            dbs.add(DbState.MGMTDB);
        }
        for (String db : dbs)
        {
            Properties facts = DbState.load(db);
            if (facts == null)
            {
                continue;
            }
            String unique = facts.getProperty("unique", db);
            Properties p = new Properties();
            p.setProperty(NAME, "ora." + unique.toLowerCase(Locale.ROOT) + ".db");
            p.setProperty(TYPE, "ora.database.type");
            p.setProperty("DB_UNIQUE_NAME", unique);
            p.setProperty("USR_ORA_DB_NAME", facts.getProperty("name", unique));
            p.setProperty("ORACLE_HOME", facts.getProperty("home", ""));
            p.setProperty(RUNNING_NODES, facts.getProperty("running", ""));
            p.setProperty(OWNER, facts.getProperty("owner", System.getProperty("user.name")));
            res.add(p);
            for (String svc : DbState.list(facts.getProperty("services")))
            {
                Properties s = new Properties();
                s.setProperty(NAME, "ora." + unique.toLowerCase(Locale.ROOT) + "." + svc + ".svc");
                s.setProperty(TYPE, "ora.service.type");
                s.setProperty("SERVICE_NAME", svc);
                s.setProperty("DB_UNIQUE_NAME", unique);
                s.setProperty(RUNNING_NODES, facts.getProperty("service." + svc + ".running", ""));
                s.setProperty(OWNER, p.getProperty(OWNER));
                res.add(s);
            }
        }
        return res;
    }
}
