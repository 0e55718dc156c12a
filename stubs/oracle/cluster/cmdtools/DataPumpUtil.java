/*
 * Stand-in (host program): Data Pump export (expdp) and import (impdp) of an Oracle home, over the
 * database facts of the state folder (see oracle.cluster.impl.database.DbState). The connect
 * identifier user@alias is resolved through $TNS_ADMIN/tnsnames.ora to a service, which must be a
 * PDB of a running database; the schemas are those of SchemaTables (the repository's Derby
 * database), reached as the connecting user. An export writes the tables and rows of the schema
 * named by SCHEMAS to the dump file named by DUMPFILE in the path of the DIRECTORY object (a
 * "+DG/..." path lies in the ASM state folder); an import loads them back into that schema,
 * replacing the rows of its tables.
 */
package oracle.cluster.cmdtools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.cluster.impl.asm.AsmState;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.impl.database.SchemaTables;

public class DataPumpUtil
{
    private static final Pattern SERVICE = Pattern.compile("SERVICE_NAME\\s*=\\s*([^)\\s]+)", Pattern.CASE_INSENSITIVE);

    private final boolean m_export;

    /**
     * This constructor ignores oracleHome, and runCmd starts no expdp or impdp process; the work
     * is done against the state folder and the Derby schema tables.
     */
    public DataPumpUtil(String oracleHome, boolean isExport)
    {
        m_export = isExport;
    }

    /** Runs expdp/impdp with the given parameters; the password is the first line of input. */
    public void runCmd(String[] args, String[] input, String[] env) throws CmdToolUtilException
    {
        String tool = m_export ? "expdp" : "impdp";
        if (args.length == 0 || !args[0].contains("@"))
        {
            throw new CmdToolUtilException(tool + ": the first argument is not user@alias");
        }
        if (input == null || input.length == 0 || input[0] == null || input[0].isEmpty())
        {
            throw new CmdToolUtilException("no password given");
        }
        String user = args[0].substring(0, args[0].indexOf('@')).toUpperCase(Locale.ROOT);
        String alias = args[0].substring(args[0].indexOf('@') + 1);
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 1; i < args.length; i++)
        {
            String[] kv = args[i].split("=", 2);
            params.put(kv[0].trim().toUpperCase(Locale.ROOT), kv.length > 1 ? kv[1].trim() : "");
        }

        String service = service(alias, env);
        String db = null;
        List<String> all = new ArrayList<String>(DbState.names());
        all.add(DbState.MGMTDB);
        for (String name : all)
        {
            Properties p = DbState.load(name);
            if (p != null && !DbState.running(p).isEmpty())
            {
                for (String pdb : DbState.list(p.getProperty("pdbs")))
                {
                    if (pdb.equalsIgnoreCase(service))
                    {
                        db = name;
                    }
                }
            }
        }
        if (db == null)
        {
            throw new CmdToolUtilException("ORA-12514: TNS:listener does not currently know of service requested in connect descriptor");
        }
        Properties facts = DbState.load(db);
        if ("LOCKED".equalsIgnoreCase(facts.getProperty("user." + user)))
        {
            throw new CmdToolUtilException("the account " + user + " is locked");
        }

        // Here SCHEMAS names a single schema, since the whole value is upper-cased as one name,
        // whereas expdp and impdp accept a comma-separated list of schemas.
        String schema = params.containsKey("SCHEMAS") ? params.get("SCHEMAS").toUpperCase(Locale.ROOT) : user;
        String dirName = params.get("DIRECTORY");
        String dirPath = (dirName == null) ? null : facts.getProperty("dir." + dirName.toUpperCase(Locale.ROOT));
        // A missing DIRECTORY parameter fails here, whereas Data Pump falls back to the
        // DATA_PUMP_DIR directory object.
        if (dirPath == null)
        {
            throw new CmdToolUtilException("no directory object " + dirName
                                           + " for the dump and log files");
        }
        String dumpName = params.containsKey("DUMPFILE") ? params.get("DUMPFILE") : tool + "dat.dmp";
        File dump = new File(dirPath.startsWith("+") ? AsmState.asmPath(dirPath) : new File(dirPath), dumpName);
        try (Connection c = SchemaTables.connect(user, input[0]))
        {
            if (m_export)
            {
                // An existing dump file always fails the export here; expdp overwrites one when
                // REUSE_DUMPFILES=YES is given, and this stub ignores that parameter.
                if (dump.exists())
                {
                    throw new CmdToolUtilException("dump file \"" + dump
                                                   + "\" exists already");
                }
                if (SchemaTables.tables(c, schema).isEmpty())
                {
                    throw new CmdToolUtilException("schema " + schema + " has no tables to export");
                }
                dump.getParentFile().mkdirs();
                SchemaTables.dump(c, schema, dump);
            }
            else
            {
                if (!dump.isFile())
                {
                    throw new CmdToolUtilException("dump file \"" + dump
                                                   + "\" does not exist");
                }
                String dumped = SchemaTables.schemaOf(dump);
                if (dumped == null)
                {
                    throw new CmdToolUtilException("dump file \"" + dump + "\" is not a dump of this tool");
                }
                // The dump must hold exactly the schema named by SCHEMAS, with no remapping,
                // whereas impdp can load into another schema through REMAP_SCHEMA.
                if (!dumped.equals(schema))
                {
                    throw new CmdToolUtilException("the dump file holds no schema " + schema);
                }
                // The import replaces the rows of tables that already exist, whereas impdp by
                // default skips such tables (TABLE_EXISTS_ACTION=SKIP).
                SchemaTables.load(c, dump, schema);
                facts.setProperty("user." + schema, "OPEN");
                DbState.store(db, facts);
            }
        }
        catch (SQLException | IOException e)
        {
            throw new CmdToolUtilException("cannot use dump file \"" + dump + "\": " + e, e);
        }
    }

    /** The service of a tnsnames.ora alias in $TNS_ADMIN. */
    private static String service(String alias, String[] env) throws CmdToolUtilException
    {
        String tnsAdmin = null;
        for (String e : (env == null) ? new String[0] : env)
        {
            if (e.startsWith("TNS_ADMIN="))
            {
                tnsAdmin = e.substring("TNS_ADMIN=".length());
            }
        }
        if (tnsAdmin == null)
        {
            tnsAdmin = System.getenv("TNS_ADMIN");
        }
        File tns = (tnsAdmin == null) ? null : new File(tnsAdmin, "tnsnames.ora");
        try
        {
            if (tns != null && tns.isFile())
            {
                for (String line : Files.readAllLines(tns.toPath(), StandardCharsets.UTF_8))
                {
                    int eq = line.indexOf('=');
                    if (eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(alias))
                    {
                        Matcher m = SERVICE.matcher(line);
                        if (m.find())
                        {
                            return m.group(1);
                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw new CmdToolUtilException("cannot read the connect aliases: " + e, e);
        }
        throw new CmdToolUtilException("no connect alias " + alias + " in tnsnames.ora");
    }
}
