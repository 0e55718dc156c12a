/*
 * Stand-in (host program): the management database configuration tool, over the facts of the
 * management database (see oracle.cluster.impl.database.DbState): it opens the repository schema
 * (user.<SCHEMA>=OPEN) and copies the tables of a schema (see SchemaTables) to a new schema.
 */
package oracle.cluster.cmdtools;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Properties;

import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.impl.database.SchemaTables;

public class MGMTCAUtil
{
    public MGMTCAUtil(String crsHome, String node)
    {
    }

    /** Sets a new password of the repository schema and opens it. */
    public void setGHSUserPass() throws CmdToolUtilException
    {
        Properties p = mgmtdb();
        p.setProperty("user." + GridHomeFactory.getRHPSSchemaName().toUpperCase(Locale.ROOT), "OPEN");
        DbState.store(DbState.MGMTDB, p);
    }

    public void migrateRHPSchema(String oldSchema, String newSchema) throws CmdToolUtilException
    {
        Properties p = mgmtdb();
        try (Connection c = SchemaTables.connect(newSchema, ""))
        {
            SchemaTables.copy(c, oldSchema, newSchema);
        }
        catch (SQLException | IOException e)
        {
            throw new CmdToolUtilException("migration of schema " + oldSchema + " to " + newSchema + " failed: " + e, e);
        }
        p.setProperty("user." + newSchema.toUpperCase(Locale.ROOT), "OPEN");
        DbState.store(DbState.MGMTDB, p);
    }

    private static Properties mgmtdb() throws CmdToolUtilException
    {
        Properties p = DbState.load(DbState.MGMTDB);
        if (p == null)
        {
            throw new CmdToolUtilException("PRCD-1120: The resource for database _mgmtdb could not be found.");
        }
        if (DbState.running(p).isEmpty())
        {
            throw new CmdToolUtilException("the management database is not running");
        }
        return p;
    }
}
