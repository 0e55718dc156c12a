/*
 * Stand-in (host program): SQL*Plus of an Oracle home, answering from the database facts of the
 * state folder (see oracle.cluster.impl.database.DbState): an instance is named by its SID, a
 * PDB by its name. The version is the home's (see HomeFacts). Every node is this machine.
 * main is the program that a home's bin/sqlplus launches (stubs/homes/db/bin/sqlplus).
 */
package oracle.cluster.cmdtools;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.common.RemoteListener;
import oracle.cluster.database.StopOptions;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.sysman.oii.oiic.OiicInstaller;

public class SQLPLUSUtil
{
    private final String m_home;

    public SQLPLUSUtil(String oracleHome)
    {
        m_home = oracleHome;
    }

    public SQLPLUSUtil(String oracleHome, boolean asSysdba)
    {
        m_home = oracleHome;
    }

    public SQLPLUSUtil(String oracleHome, RemoteUserInfo userInfo)
    {
        m_home = oracleHome;
    }

    public SQLPLUSUtil(String oracleHome, RemoteUserInfo userInfo, RemoteListener listener)
    {
        m_home = oracleHome;
    }

    /**
     * sqlplus / as sysdba, as a home's bin/sqlplus runs it: the statements on standard input, the
     * instance in ORACLE_SID, the settings in GRIDHOME_STANDIN_SETTINGS (see OiicInstaller). A
     * prompt for each statement; a query of v$datafile, v$logfile, v$recovery_file_dest or
     * registry$history answers, one row a line, from the database's storage as the helper tool
     * tells it (RHPHELPERUtil.getDatabaseDetails); "set" changes nothing.
     */
    public static void main(String[] args) throws Exception
    {
        OiicInstaller.useSettings();
        String db = DbState.bySid(String.valueOf(System.getenv("ORACLE_SID")));
        Map<String, String> info = (db == null) ? null
            : new RHPHELPERUtil(System.getenv("ORACLE_HOME"), true, null).getDatabaseDetails(db, HostSettings.localNode());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder();
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            String q = line.replaceFirst("^-e ", "").trim().toLowerCase(Locale.ROOT);
            out.append("SQL> ");
            if (q.startsWith("select "))
            {
                out.append('\n');
                for (String row : rows(info, q))
                {
                    out.append(row).append('\n');
                }
                out.append('\n');
            }
        }
        System.out.print(out.append("SQL> Disconnected\n"));
    }

    /** The rows that a query gives (a count(*) gives their number). */
    private static List<String> rows(Map<String, String> info, String q)
    {
        if (info == null)
        {
            return Collections.singletonList("the instance is not running");
        }
        String[][] views = { { "v$datafile", "DBDATA_PATH", "/system01.dbf" }, { "v$logfile", "DBREDO_PATH", "/redo01.log" },
                             { "v$recovery_file_dest", "DBRECOVERY_PATH", "" }, { "registry$history", "DBSQLPATCH", "" } };
        for (String[] v : views)
        {
            if (q.contains(" from " + v[0]))
            {
                List<String> rows = new ArrayList<String>();
                for (String item : DbState.list(info.get(v[1])))
                {
                    rows.add(item + v[2]);
                }
                return q.contains("count(*)") ? Collections.singletonList(String.valueOf(rows.size())) : rows;
            }
        }
        return Collections.singletonList("the stand-in keeps no such table or view");
    }

    /** sqlplus -V */
    public Version getSQLPLUSVersion(String node) throws CmdToolUtilException
    {
        String ver = HomeFacts.version(m_home);
        try
        {
            return Version.getVersion(ver);
        }
        catch (Exception e)
        {
            throw new CmdToolUtilException("invalid version " + ver + " of " + m_home + ": " + e.getMessage(), e);
        }
    }

    public String getSQLPLUSVersionStr(String node, String user, boolean container) throws CmdToolUtilException
    {
        return HomeFacts.version(m_home);
    }

    public void startDatabase(String sid) throws CmdToolUtilException
    {
        Properties p = db(sid);
        List<String> running = DbState.running(p);
        String node = node(p, sid);
        if (!running.contains(node))
        {
            running.add(node);
        }
        p.setProperty("running", DbState.join(running));
        for (String pdb : DbState.list(p.getProperty("pdbs")))
        {
            p.setProperty("pdb." + pdb + ".state", "MOUNTED");
        }
        store(sid, p);
    }

    /** shutdown <option>: its output lines. */
    public CommandResult stopDatabase(String sid, StopOptions option) throws CmdToolUtilException
    {
        Properties p = db(sid);
        List<String> running = DbState.running(p);
        if (!running.remove(node(p, sid)))
        {
            throw new CmdToolUtilException("instance " + sid + " is not running");
        }
        p.setProperty("running", DbState.join(running));
        store(sid, p);
        return result("database of instance " + sid + " closed", "instance " + sid + " stopped");
    }

    public void stopDatabase(String sid, StopOptions option, String node, String user) throws CmdToolUtilException
    {
        stopDatabase(sid, option);
    }

    /** alter pluggable database all open */
    public void openPDBs(String sid) throws CmdToolUtilException
    {
        Properties p = open(sid);
        for (String pdb : DbState.list(p.getProperty("pdbs")))
        {
            p.setProperty("pdb." + pdb + ".state", "OPEN");
        }
        store(sid, p);
    }

    /** alter pluggable database all save state */
    public CommandResult savePDBState(String sid) throws CmdToolUtilException
    {
        Properties p = open(sid);
        for (String pdb : DbState.list(p.getProperty("pdbs")))
        {
            p.setProperty("pdb." + pdb + ".saved", p.getProperty("pdb." + pdb + ".state", "MOUNTED"));
        }
        store(sid, p);
        return result("open state of the pluggable databases of " + sid + " saved");
    }

    private static CommandResult result(String... lines)
    {
        CommandResult res = new CommandResult();
        res.setStatus(true);
        res.setBooleanResult(true);
        res.setResultString(lines);
        res.setOutputString(lines);
        return res;
    }

    public void savePDBState(String sid, String node, String user) throws CmdToolUtilException
    {
        savePDBState(sid);
    }

    /** alter system register */
    public void registerLocalListener(String sid) throws CmdToolUtilException
    {
        open(sid);
    }

    /** alter system set local_listener */
    public void updateLocalListener(String sid, String addressList) throws CmdToolUtilException
    {
        Properties p = open(sid);
        p.setProperty("local_listener", addressList);
        store(sid, p);
    }

    /** create or replace directory NAME as 'path' (in the PDB) */
    public void createDir(String node, String sid, String pdb, String name, String path) throws CmdToolUtilException
    {
        Properties p = inPdb(sid, pdb);
        p.setProperty("dir." + name.toUpperCase(Locale.ROOT), path);
        store(sid, p);
    }

    /** The path of a directory object, made under the Oracle base when the PDB lacks it. */
    public String getDirPath(String node, String sid, String pdb, String name) throws CmdToolUtilException
    {
        Properties p = inPdb(sid, pdb);
        String key = "dir." + name.toUpperCase(Locale.ROOT);
        String path = p.getProperty(key);
        if (path == null)
        {
            path = HostSettings.oracleBase() + File.separator + "admin" + File.separator
                + pdb.toLowerCase(Locale.ROOT) + File.separator + "dpdump" + File.separator + name.toLowerCase(Locale.ROOT);
            p.setProperty(key, path);
            store(sid, p);
        }
        return path;
    }

    /** grant read, write on directory RHP_DIR to the repository schema */
    public void grantRHPPerms(String node, String sid, String pdb, Version version) throws CmdToolUtilException
    {
        Properties p = inPdb(sid, pdb);
        if (p.getProperty("dir.RHP_DIR") == null)
        {
            throw new CmdToolUtilException("no directory object RHP_DIR");
        }
    }

    /** create the GHS user of the given version, identified by the password */
    public void createGHSUSER(String node, String sid, String pdb, String password, Version version)
        throws CmdToolUtilException
    {
        Properties p = inPdb(sid, pdb);
        p.setProperty("ghsuser." + version, "OPEN");
        store(sid, p);
    }

    private static Properties db(String sid) throws CmdToolUtilException
    {
        String db = DbState.bySid(sid);
        if (db == null)
        {
            throw new CmdToolUtilException("no database has the instance " + sid);
        }
        return DbState.load(db);
    }

    private static void store(String sid, Properties p)
    {
        DbState.store(DbState.bySid(sid), p);
    }

    private static String node(Properties p, String sid)
    {
        String node = DbState.instances(p).get(sid);
        return (node == null) ? HostSettings.localNode() : node;
    }

    /** The facts of a database whose instance sid runs. */
    private static Properties open(String sid) throws CmdToolUtilException
    {
        Properties p = db(sid);
        if (!DbState.running(p).contains(node(p, sid)))
        {
            throw new CmdToolUtilException("instance " + sid + " is not running");
        }
        return p;
    }

    private static Properties inPdb(String sid, String pdb) throws CmdToolUtilException
    {
        Properties p = open(sid);
        boolean found = false;
        for (String name : DbState.list(p.getProperty("pdbs")))
        {
            found |= name.equalsIgnoreCase(pdb);
        }
        if (!found)
        {
            throw new CmdToolUtilException("no pluggable database " + pdb);
        }
        return p;
    }
}
