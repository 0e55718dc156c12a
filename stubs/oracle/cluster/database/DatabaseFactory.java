/*
 * Stand-in (host program): the databases of the cluster on this machine, from their facts in the
 * state folder (see oracle.cluster.impl.database.DbState). Setting "database.pqpool" (default
 * true) tells whether parallel query server pools are supported.
 */
package oracle.cluster.database;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.common.UnsupportedVersionException;
import oracle.cluster.impl.database.DbState;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterOperationException;
import oracle.ops.mgmt.cluster.Version;

public class DatabaseFactory
{
    private static final DatabaseFactory s_instance = new DatabaseFactory();

    private DatabaseFactory()
    {
    }

    public static DatabaseFactory getInstance() throws DatabaseException, SoftwareModuleException
    {
        return s_instance;
    }

    public static boolean isPQPoolSupported() throws ClusterException, ClusterOperationException, DatabaseException
    {
        return Boolean.parseBoolean(HostSettings.get("database.pqpool", "true"));
    }

    /** DatabaseException when a database of that name (DB_NAME or DB_UNIQUE_NAME) exists. */
    public static void validateUniqueness(String dbName) throws DatabaseException
    {
        for (String db : DbState.names())
        {
            Properties p = DbState.load(db);
            if (db.equalsIgnoreCase(dbName) || (p != null && dbName.equalsIgnoreCase(p.getProperty("name"))))
            {
                throw new DatabaseException("a database named " + dbName + " exists already");
            }
        }
    }

    private static String existing(String dbName) throws NotExistsException
    {
        if (!DbState.exists(dbName))
        {
            throw new NotExistsException("PRCD-1120: The resource for database " + dbName + " could not be found.");
        }
        return DbState.load(dbName).getProperty("unique", dbName);
    }

    public Database getDatabase(String dbName) throws NotExistsException, DatabaseException
    {
        return new Database(existing(dbName));
    }

    public Database getDatabase(String dbName, Version version) throws NotExistsException, DatabaseException
    {
        return getDatabase(dbName);
    }

    public SingleInstanceDatabase getSingleInstanceDatabase(String dbName, Version version)
        throws NotExistsException, DatabaseException
    {
        SingleInstanceDatabase db = new SingleInstanceDatabase(existing(dbName));
        if (db.databaseType() != DatabaseType.SIDB)
        {
            throw new DatabaseException("database " + dbName + " is not single-instance");
        }
        return db;
    }

    public List<Database> getDatabases() throws NotExistsException, DatabaseException
    {
        List<Database> dbs = new ArrayList<Database>();
        for (String db : DbState.names())
        {
            dbs.add(new Database(db));
        }
        return dbs;
    }

    /** The databases that run from the given home. */
    public List<Database> getDatabases(String oracleHome) throws NotExistsException, DatabaseException
    {
        List<Database> dbs = new ArrayList<Database>();
        for (Database db : getDatabases())
        {
            if (new File(db.getOracleHome()).getAbsoluteFile().equals(new File(oracleHome).getAbsoluteFile()))
            {
                dbs.add(db);
            }
        }
        return dbs;
    }

    /** db_unique_name to [Oracle home, Version] for every database. */
    public Map<String, LinkedList> getDatabaseInfos() throws DatabaseException
    {
        Map<String, LinkedList> infos = new HashMap<String, LinkedList>();
        for (String db : DbState.names())
        {
            LinkedList<Object> info = new LinkedList<Object>();
            info.add(DbState.load(db).getProperty("home"));
            info.add(version(db));
            infos.put(db, info);
        }
        return infos;
    }

    public Version getDatabaseVersion(String dbName) throws NotExistsException, DatabaseException
    {
        return version(existing(dbName));
    }

    /** The version of the database, which must be 10.2 or later. */
    public Version getSupportedDatabaseVersion(String dbName)
        throws NotExistsException, DatabaseException, UnsupportedVersionException
    {
        Version v = getDatabaseVersion(dbName);
        if (Integer.parseInt(v.getMajorVersion()) < 10)
        {
            throw new UnsupportedVersionException("version " + v + " of database " + dbName + " is not supported");
        }
        return v;
    }

    private static Version version(String db) throws DatabaseException
    {
        String ver = DbState.load(db).getProperty("version", HostSettings.get("home.version", "19.0.0.0.0"));
        try
        {
            return Version.getVersion(ver);
        }
        catch (Exception e)
        {
            throw new DatabaseException("invalid version " + ver + " of database " + db);
        }
    }

    public Service getService(String dbName, String svcName, Version version)
        throws InvalidArgsException, NotExistsException, DatabaseException, ServiceException
    {
        if (svcName == null || svcName.trim().isEmpty())
        {
            throw new InvalidArgsException("no service name given");
        }
        Service svc = new Service(existing(dbName), svcName);
        svc.isEnabled();
        return svc;
    }

    public DBInstancesSelection getDBInstancesSelection(List<String> dbNames) throws DatabaseException
    {
        List<String> dbs = new ArrayList<String>();
        for (String db : dbNames)
        {
            if (!DbState.exists(db))
            {
                throw new DatabaseException("PRCD-1120: The resource for database " + db + " could not be found.");
            }
            dbs.add(db);
        }
        return new DBInstancesSelection(dbs);
    }

    public DBServicesSelection getDBServicesSelectionByDBs(List<String> dbNames)
        throws NotExistsException, DatabaseException, ServiceException
    {
        List<Service> svcs = new ArrayList<Service>();
        for (String db : dbNames)
        {
            svcs.addAll(getDatabase(db).services());
        }
        return new DBServicesSelection(svcs, null);
    }

    public DBServicesSelection getDBServicesSelection(List<Service> services) throws ServiceException
    {
        return new DBServicesSelection(services, null);
    }

    public DBServicesSelection getDBServicesSelection(List<Service> services, List<String> nodes)
        throws InvalidArgsException, ServiceException
    {
        if (nodes == null || nodes.isEmpty())
        {
            throw new InvalidArgsException("no node given for the services");
        }
        return new DBServicesSelection(services, nodes);
    }

    public MgmtDatabase getMgmtDatabase() throws NotExistsException
    {
        if (DbState.load(DbState.MGMTDB) == null)
        {
            throw new NotExistsException("PRCD-1120: The resource for database _mgmtdb could not be found.");
        }
        return new MgmtDatabase();
    }

    /** The PDB of the management database. */
    public String getPDBName() throws NotExistsException, DatabaseException
    {
        List<String> pdbs = DbState.list(getMgmtDatabase().facts().getProperty("pdbs"));
        if (pdbs.isEmpty())
        {
            throw new NotExistsException("the management database has no pluggable database");
        }
        return pdbs.get(0);
    }
}
