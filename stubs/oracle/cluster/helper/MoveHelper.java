/*
 * Stand-in (library replacement): moves the configuration of databases from a source Oracle home
 * to a destination home on this machine: the database files of dbs/ (those whose name holds the
 * database name), the network files of network/admin (listener.ora, tnsnames.ora and sqlnet.ora:
 * entries of the source that the destination lacks are added to it) and the database's line in
 * oratab (setting "oratab", default <state folder>/oratab, as the helper tool stand-in uses).
 */
package oracle.cluster.helper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.cluster.stubhost.HostSettings;
import oracle.ops.mgmt.trace.Trace;

public class MoveHelper
{
    private static final String NET_ADMIN = "network" + File.separator + "admin";

    private final String m_srcHome;
    private final String m_dstHome;

    public MoveHelper(String srcHome, String dstHome)
    {
        m_srcHome = srcHome;
        m_dstHome = dstHome;
    }

    /** Copies the dbs files of the database; hostAndPort names a progress listener (unused). */
    public void copyDBS(String hostAndPort, String dbName) throws HelperException
    {
        copyDBS(m_srcHome, m_dstHome, hostAndPort, dbName);
    }

    /** Copies the dbs files of the database between the given (base) homes. */
    public void copyDBS(String srcHome, String dstHome, String hostAndPort, String dbName)
        throws HelperException
    {
        File[] files = new File(srcHome, "dbs").listFiles();
        String db = dbName.toLowerCase(Locale.ROOT);
        try
        {
            if (files != null)
            {
                File dstDbs = new File(dstHome, "dbs");
                for (File f : files)
                {
                    if (f.isFile() && f.getName().toLowerCase(Locale.ROOT).contains(db))
                    {
                        Files.createDirectories(dstDbs.toPath());
                        Files.copy(f.toPath(), new File(dstDbs, f.getName()).toPath(),
                                   StandardCopyOption.REPLACE_EXISTING,
                                   StandardCopyOption.COPY_ATTRIBUTES);
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw new HelperException(e);
        }
    }

    public void mergeNetCfgFiles(boolean overwrite) throws HelperException
    {
        merge("listener.ora", overwrite);
    }

    public void mergeTnsnamesDirs() throws HelperException
    {
        merge("tnsnames.ora", false);
    }

    public void mergeSqlnetFiles() throws HelperException
    {
        merge("sqlnet.ora", false);
    }

    /** Entries of a net file: a line starting in column 0 with "NAME =" starts an entry. */
    private static Map<String, String> entries(List<String> lines)
    {
        Map<String, String> map = new LinkedHashMap<String, String>();
        String key = null;
        StringBuilder body = new StringBuilder();
        for (String line : lines)
        {
            int eq = line.indexOf('=');
            boolean start = !line.isEmpty() && !Character.isWhitespace(line.charAt(0))
                            && !line.startsWith("#") && !line.startsWith("(") && eq > 0;
            if (start)
            {
                if (key != null)
                {
                    map.put(key, body.toString());
                }
                key = line.substring(0, eq).trim().toUpperCase(Locale.ROOT);
                body = new StringBuilder();
            }
            if (key != null)
            {
                body.append(line).append(System.lineSeparator());
            }
        }
        if (key != null)
        {
            map.put(key, body.toString());
        }
        return map;
    }

    private void merge(String name, boolean overwrite) throws HelperException
    {
        File src = new File(new File(m_srcHome, NET_ADMIN), name);
        File dst = new File(new File(m_dstHome, NET_ADMIN), name);
        if (!src.isFile() || src.getAbsoluteFile().equals(dst.getAbsoluteFile()))
        {
            return;
        }
        try
        {
            List<String> dstLines = dst.isFile()
                ? new ArrayList<String>(Files.readAllLines(dst.toPath(), StandardCharsets.UTF_8))
                : new ArrayList<String>();
            Map<String, String> have = entries(dstLines);
            StringBuilder add = new StringBuilder();
            for (Map.Entry<String, String> e : entries(Files.readAllLines(src.toPath(),
                                                                          StandardCharsets.UTF_8)).entrySet())
            {
                if (overwrite || !have.containsKey(e.getKey()))
                {
                    add.append(e.getValue());
                }
            }
            if (add.length() > 0)
            {
                Files.createDirectories(dst.getParentFile().toPath());
                StringBuilder all = new StringBuilder();
                for (String l : dstLines)
                {
                    all.append(l).append(System.lineSeparator());
                }
                all.append(add);
                Files.write(dst.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
                Trace.out("merged %s into %s", src, dst);
            }
        }
        catch (IOException e)
        {
            throw new HelperException(e);
        }
    }

    /** Points the database's oratab line at the destination home. */
    public void updateOratab(String sid) throws HelperException
    {
        File oratab = HostSettings.folder("oratab", new File(HostSettings.stateDir(), "oratab").getPath());
        try
        {
            List<String> lines = oratab.isFile()
                ? new ArrayList<String>(Files.readAllLines(oratab.toPath(), StandardCharsets.UTF_8))
                : new ArrayList<String>();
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
            lines.add(sid + ":" + m_dstHome + ":" + flag);
            Files.write(oratab.toPath(), lines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new HelperException(e);
        }
    }
}
