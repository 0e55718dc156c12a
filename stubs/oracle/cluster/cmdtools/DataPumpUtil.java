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
            throw new CmdToolUtilException(tool + ": LRM-00108: invalid positional parameter value");
        }
        if (input == null || input.length == 0 || input[0] == null || input[0].isEmpty())
        {
            throw new CmdToolUtilException("ORA-01005: null password given; logon denied");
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
            throw new CmdToolUtilException("ORA-28000: the account is locked");
        }

        String schema = params.containsKey("SCHEMAS") ? params.get("SCHEMAS").toUpperCase(Locale.ROOT) : user;
        String dirName = params.get("DIRECTORY");
        String dirPath = (dirName == null) ? null : facts.getProperty("dir." + dirName.toUpperCase(Locale.ROOT));
        if (dirPath == null)
        {
            throw new CmdToolUtilException("ORA-39002: invalid operation\nORA-39070: Unable to open the log file.\nORA-39087: directory name "
                                           + dirName + " is invalid");
        }
        String dumpName = params.containsKey("DUMPFILE") ? params.get("DUMPFILE") : tool + "dat.dmp";
        File dump = new File(dirPath.startsWith("+") ? AsmState.asmPath(dirPath) : new File(dirPath), dumpName);
        try (Connection c = SchemaTables.connect(user, input[0]))
        {
            if (m_export)
            {
                if (dump.exists())
                {
                    throw new CmdToolUtilException("ORA-39001: invalid argument value\nORA-39000: bad dump file specification\nORA-31641: unable to create dump file \""
                                                   + dump + "\"\nORA-27038: created file already exists");
                }
                if (SchemaTables.tables(c, schema).isEmpty())
                {
                    throw new CmdToolUtilException("ORA-39165: Schema " + schema + " was not found.\nORA-31655: no data or metadata objects selected for job");
                }
                dump.getParentFile().mkdirs();
                SchemaTables.dump(c, schema, dump);
            }
            else
            {
                if (!dump.isFile())
                {
                    throw new CmdToolUtilException("ORA-39001: invalid argument value\nORA-39000: bad dump file specification\nORA-31640: unable to open dump file \""
                                                   + dump + "\" for read");
                }
                String dumped = SchemaTables.schemaOf(dump);
                if (dumped == null)
                {
                    throw new CmdToolUtilException("ORA-39143: dump file \"" + dump + "\" may be an original export dump file");
                }
                if (!dumped.equals(schema))
                {
                    throw new CmdToolUtilException("ORA-39165: Schema " + schema + " was not found.");
                }
                SchemaTables.load(c, dump, schema);
                facts.setProperty("user." + schema, "OPEN");
                DbState.store(db, facts);
            }
        }
        catch (SQLException | IOException e)
        {
            throw new CmdToolUtilException("ORA-31641: unable to use dump file \"" + dump + "\": " + e, e);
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
            throw new CmdToolUtilException("ORA-12154: TNS:could not resolve the connect identifier specified: " + e, e);
        }
        throw new CmdToolUtilException("ORA-12154: TNS:could not resolve the connect identifier specified");
    }
}
