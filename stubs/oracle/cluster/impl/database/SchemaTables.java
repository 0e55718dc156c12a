/*
 * Stand-in (host program): the schemas of the management database's PDB. A schema is a schema of
 * the repository's Derby database (the JDBC URL of RHPPref), reached as its user; its tables and
 * rows are what Data Pump dumps and loads and what a schema migration copies. A dump file holds
 * the schema name, then per table its name, columns (name and type), primary key and rows.
 */
package oracle.cluster.impl.database;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import oracle.cluster.gridhome.RHPPref;
import oracle.cluster.gridhome.RHPPrefException;

public final class SchemaTables
{
    private static final String MAGIC = "schema dump 1";

    /** One table of a dump. */
    private static final class Table implements Serializable
    {
        private static final long serialVersionUID = 1L;
        String name;
        List<String> columns = new ArrayList<String>();
        List<String> types = new ArrayList<String>();
        List<String> key = new ArrayList<String>();
        List<Object[]> rows = new ArrayList<Object[]>();
    }

    private SchemaTables()
    {
    }

    /** A connection to the repository database as user. */
    public static Connection connect(String user, String password) throws SQLException
    {
        try
        {
            return DriverManager.getConnection(RHPPref.getInstance().getConnDesc(), user, password);
        }
        catch (RHPPrefException e)
        {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /** The names of the tables of a schema. */
    public static List<String> tables(Connection c, String schema) throws SQLException
    {
        List<String> names = new ArrayList<String>();
        try (ResultSet rs = c.getMetaData().getTables(null, schema.toUpperCase(Locale.ROOT), "%", new String[] {"TABLE"}))
        {
            while (rs.next())
            {
                names.add(rs.getString("TABLE_NAME"));
            }
        }
        return names;
    }

    /** Writes the tables of a schema, with their rows, to file. */
    public static void dump(Connection c, String schema, File file) throws SQLException, IOException
    {
        schema = schema.toUpperCase(Locale.ROOT);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
        {
            out.writeObject(MAGIC);
            out.writeObject(schema);
            for (String name : tables(c, schema))
            {
                out.writeObject(read(c, schema, name));
            }
        }
    }

    /** The schema that a dump file holds, or null when the file is no dump. */
    public static String schemaOf(File file) throws IOException
    {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
        {
            return MAGIC.equals(in.readObject()) ? (String) in.readObject() : null;
        }
        catch (ClassNotFoundException | ClassCastException | StreamCorruptedException e)
        {
            return null;
        }
    }

    /**
     * Loads the tables of a dump file into schema: a table that is not there is made, the rows of
     * one that is are replaced.
     */
    public static void load(Connection c, File file, String schema) throws SQLException, IOException
    {
        List<Table> tables = new ArrayList<Table>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
        {
            in.readObject();
            in.readObject();
            while (true)
            {
                tables.add((Table) in.readObject());
            }
        }
        catch (EOFException e)
        {
            // all tables read
        }
        catch (ClassNotFoundException e)
        {
            throw new IOException(e);
        }
        schema = schema.toUpperCase(Locale.ROOT);
        List<String> existing = tables(c, schema);
        boolean autoCommit = c.getAutoCommit();
        c.setAutoCommit(false);
        try (Statement st = c.createStatement())
        {
            for (Table t : tables)
            {
                if (!existing.contains(t.name))
                {
                    st.executeUpdate(create(schema, t));
                }
            }
            // Rows referenced by other tables go last on delete and first on insert: a statement
            // that breaks a foreign key is undone and tried again after the others.
            List<Table> pending = new LinkedList<Table>(tables);
            while (!pending.isEmpty())
            {
                int before = pending.size();
                for (Iterator<Table> it = pending.iterator(); it.hasNext();)
                {
                    if (tryUpdate(c, "DELETE FROM " + q(schema) + "." + q(it.next().name), null))
                    {
                        it.remove();
                    }
                }
                if (pending.size() == before)
                {
                    throw new SQLException("cannot empty table " + pending.get(0).name + " of " + schema);
                }
            }
            pending = new LinkedList<Table>(tables);
            while (!pending.isEmpty())
            {
                int before = pending.size();
                for (Iterator<Table> it = pending.iterator(); it.hasNext();)
                {
                    Table t = it.next();
                    if (tryUpdate(c, insert(schema, t), t.rows))
                    {
                        it.remove();
                    }
                }
                if (pending.size() == before)
                {
                    throw new SQLException("cannot load table " + pending.get(0).name + " of " + schema);
                }
            }
            c.commit();
        }
        catch (SQLException | RuntimeException e)
        {
            c.rollback();
            throw e;
        }
        finally
        {
            c.setAutoCommit(autoCommit);
        }
    }

    /** Copies the tables of schema from into schema to (migration of a schema). */
    public static void copy(Connection c, String from, String to) throws SQLException, IOException
    {
        File tmp = File.createTempFile("schema", ".dmp");
        try
        {
            dump(c, from, tmp);
            load(c, tmp, to);
        }
        finally
        {
            tmp.delete();
        }
    }

    private static Table read(Connection c, String schema, String name) throws SQLException
    {
        Table t = new Table();
        t.name = name;
        DatabaseMetaData md = c.getMetaData();
        try (ResultSet rs = md.getPrimaryKeys(null, schema, name))
        {
            while (rs.next())
            {
                t.key.add(rs.getString("COLUMN_NAME"));
            }
        }
        try (Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM " + q(schema) + "." + q(name)))
        {
            ResultSetMetaData rmd = rs.getMetaData();
            int n = rmd.getColumnCount();
            for (int i = 1; i <= n; i++)
            {
                t.columns.add(rmd.getColumnName(i));
                t.types.add(type(rmd, i));
            }
            while (rs.next())
            {
                Object[] row = new Object[n];
                for (int i = 1; i <= n; i++)
                {
                    Object v = rs.getObject(i);
                    if (v instanceof Blob)
                    {
                        v = ((Blob) v).getBytes(1, (int) ((Blob) v).length());
                    }
                    else if (v instanceof Clob)
                    {
                        v = ((Clob) v).getSubString(1, (int) ((Clob) v).length());
                    }
                    row[i - 1] = v;
                }
                t.rows.add(row);
            }
        }
        return t;
    }

    /** The SQL type of a column, as CREATE TABLE takes it. */
    private static String type(ResultSetMetaData rmd, int i) throws SQLException
    {
        String name = rmd.getColumnTypeName(i);
        int precision = rmd.getPrecision(i);
        if (name.contains("()"))
        {
            return name.replace("()", "(" + precision + ")");
        }
        if (name.equals("DECIMAL") || name.equals("NUMERIC"))
        {
            return name + "(" + precision + "," + rmd.getScale(i) + ")";
        }
        if (name.equals("VARCHAR") || name.equals("CHAR") || name.equals("BLOB") || name.equals("CLOB"))
        {
            return name + "(" + precision + ")";
        }
        return name;
    }

    private static String create(String schema, Table t)
    {
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(q(schema)).append('.').append(q(t.name)).append(" (");
        for (int i = 0; i < t.columns.size(); i++)
        {
            sb.append(i > 0 ? ", " : "").append(q(t.columns.get(i))).append(' ').append(t.types.get(i));
        }
        if (!t.key.isEmpty())
        {
            sb.append(", PRIMARY KEY (");
            for (int i = 0; i < t.key.size(); i++)
            {
                sb.append(i > 0 ? ", " : "").append(q(t.key.get(i)));
            }
            sb.append(')');
        }
        return sb.append(')').toString();
    }

    private static String insert(String schema, Table t)
    {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String col : t.columns)
        {
            cols.append(cols.length() > 0 ? ", " : "").append(q(col));
            marks.append(marks.length() > 0 ? ", " : "").append('?');
        }
        return "INSERT INTO " + q(schema) + "." + q(t.name) + " (" + cols + ") VALUES (" + marks + ")";
    }

    /**
     * Runs sql (for each row when rows are given); false, with nothing changed, when it breaks a
     * foreign key.
     */
    private static boolean tryUpdate(Connection c, String sql, List<Object[]> rows) throws SQLException
    {
        Savepoint sp = c.setSavepoint();
        try (PreparedStatement ps = c.prepareStatement(sql))
        {
            if (rows == null)
            {
                ps.executeUpdate();
            }
            for (Object[] row : (rows == null) ? new ArrayList<Object[]>() : rows)
            {
                for (int i = 0; i < row.length; i++)
                {
                    ps.setObject(i + 1, row[i]);
                }
                ps.executeUpdate();
            }
            c.releaseSavepoint(sp);
            return true;
        }
        catch (SQLException e)
        {
            if (!"23503".equals(e.getSQLState()))
            {
                throw e;
            }
            c.rollback(sp);
            return false;
        }
    }

    private static String q(String name)
    {
        return '"' + name.replace("\"", "\"\"") + '"';
    }
}
