package oracle.gridhome.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.nls.MessageBundle;

import org.junit.Before;
import org.junit.Test;

/**
 * UpgradeDriver as its main runs it, in a JVM of its own (main ends through System.exit), on the
 * Derby repository of a settings file under target/upgrade-test. The earlier layouts are seeded
 * with SQL through their persistence units in this JVM, which lets go of the database before the
 * driver runs; what the driver wrote is read back with plain queries of the current repository's
 * tables.
 */
public class UpgradeDriverTest
{
    private File m_dir;
    private File m_settings;

    @Before
    public void setUp() throws IOException
    {
        m_dir = new File("target/upgrade-test/" + System.nanoTime()).getAbsoluteFile();
        m_settings = settings(m_dir, "STANDALONE_CLUSTER");
    }

    /** A settings file in dir, with the schema password in the cluster wallet. */
    private static File settings(File dir, String clusterClass) throws IOException
    {
        Properties settings = new Properties();
        settings.setProperty("cluster.name", "upgcluster");
        settings.setProperty("cluster.class", clusterClass);
        settings.setProperty("state.dir", new File(dir, "state").getPath());
        settings.setProperty("grid.home", new File(dir, "state/gridhome").getPath());
        settings.setProperty("oracle.base", new File(dir, "state/oraclebase").getPath());
        settings.setProperty("repository.dir", new File(dir, "state/repository").getPath());
        File file = new File(dir, "standin.properties");
        store(settings, file);
        System.setProperty("gridhome.standin.settings", file.getPath());
        System.setProperty("derby.stream.error.file", new File(dir, "derby.log").getPath());
        return file;
    }

    private static void store(Properties props, File file) throws IOException
    {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            props.store(out, null);
        }
    }

    /** Runs UpgradeDriver's main in m_dir: exit code, standard output and standard error. */
    private String[] run(String... args) throws Exception
    {
        releaseDatabase();
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-Dgridhome.standin.settings=" + m_settings,
            "-Dsrvm.rhprepos.tracefile=" + new File(m_dir, "rhprepos.trc"),
            "-Dderby.stream.error.file=" + new File(m_dir, "derby-driver.log"),
            "-Declipselink.logging.level=SEVERE",
            UpgradeDriver.class.getName()));
        cmd.addAll(Arrays.asList(args));
        File out = new File(m_dir, "out.txt");
        File err = new File(m_dir, "err.txt");
        Process p = new ProcessBuilder(cmd).directory(m_dir).redirectOutput(out).redirectError(err).start();
        int rc = p.waitFor();
        return new String[] {String.valueOf(rc), read(out), read(err)};
    }

    private static String read(File f) throws IOException
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Shuts down this JVM's use of the repository database, so another JVM may open it. */
    private void releaseDatabase()
    {
        try
        {
            DriverManager.getConnection("jdbc:derby:" + new File(m_settings.getParentFile(), "state/repository")
                                        + ";shutdown=true").close();
        }
        catch (SQLException e)
        {
            // 08006: shut down; XJ004: never booted
        }
    }

    /** The values of column of a table of the current repository, sorted. */
    private List<String> column(String table, String column) throws SQLException
    {
        List<String> values = new ArrayList<String>();
        try (Connection c = DriverManager.getConnection("jdbc:derby:" + new File(m_settings.getParentFile(), "state/repository"),
                                                        "GHSUSER", "schemapass");
             PreparedStatement ps = c.prepareStatement("SELECT " + column + " FROM " + table);
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
            {
                values.add(rs.getString(1));
            }
        }
        releaseDatabase();
        Collections.sort(values);
        return values;
    }

    /**
     * Seeds the earlier layout v (12102, 12201 or 18, version text ver) with a role, a user holding
     * it, an image, a series of it, a site and a working copy; 12201 and 18 also hold the image type
     * and the audit limit record. Opening the layout's persistence unit makes its tables.
     */
    private static void seed(String v, String ver) throws Exception
    {
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("ghspersistence" + v,
                                                                          GHSPersistence.getPersistenceProperties());
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        boolean later = !v.equals("12102");
        if (later)
        {
            insert(em, v, "GHAUDIT (ID, OPERATION, ENTITY_VERSION)", 1, "limit", ver);
            insert(em, v, "IMGTYPE (IMGTYPENAME, BASETYPE, ENTITY_VERSION)", "SOFTWARE", "SOFTWARE", ver);
        }
        insert(em, v, "ROLES (ROLE_NAME, ENTITY_VERSION)", "ROLE" + v, ver);
        insert(em, v, "USERS (NAME, ENTITY_VERSION)", "user" + v, ver);
        insert(em, v, "USER_ROLES (USERNAME, ROLENAME)", "user" + v, "ROLE" + v);
        insert(em, v, "IMGS (NAME, OWNER, IMGTYPE, STATE, ENTITY_VERSION)", "img" + v, "user" + v, "SOFTWARE",
               "PUBLISHED", ver);
        insert(em, v, "IMGSRS (IMGSRSNAME, OWNER, ENTITY_VERSION)", "series" + v, "user" + v, ver);
        insert(em, v, "IMGSRS_IMAGES (IMGSRSNAME, IMAGENAME, M_IMAGESLIST_ORDER)", "series" + v, "img" + v, 0);
        insert(em, v, v.equals("18") ? "SITES (NAME, ENTITY_VERSION, SITETYPE, SITEACCESSTYPE)"
                                     : "SITES (NAME, ENTITY_VERSION, SITETYPE)", "SITE" + v, ver, "GHC", "DIRECT");
        insert(em, v, later ? "SWHOMES (NAME, OWNER, SITE, IMAGE, ENTITY_VERSION, STTYPE, CLSTYPE)"
                            : "SWHOMES (NAME, OWNER, SITE, IMAGE, ENTITY_VERSION, STTYPE)",
               "wc" + v, "user" + v, "SITE" + v, "img" + v, ver, "LOCAL", "LOCAL");
        em.getTransaction().commit();
        em.close();
        emf.close();
    }

    /** Inserts into table R<v>_<into> ("NAME (COLUMNS)") the first values, one a column. */
    private static void insert(EntityManager em, String v, String into, Object... values)
    {
        int n = into.split(",").length;
        Query q = em.createNativeQuery("INSERT INTO R" + v + "_" + into + " VALUES ("
                                       + String.join(", ", Collections.nCopies(n, "?")) + ")");
        for (int i = 0; i < n; i++)
        {
            q.setParameter(i + 1, values[i]);
        }
        q.executeUpdate();
    }

    /** The driver's own answer that the server runs: it refuses to work on the repository. */
    private void assertServerRunning() throws Exception
    {
        String[] res = run("upgrade", "-fromversion", "12201");
        assertEquals("1", res[0]);
        assertEquals(MessageBundle.getMessageBundle(PrGrMsgID.facility)
                                  .getMessage(PrGrMsgID.UPG_RHPS_RUNNING, true) + System.lineSeparator(),
                     res[2]);
    }

    @Test
    public void usageAndInvalidVersion() throws Exception
    {
        MessageBundle cg = MessageBundle.getMessageBundle(PrCgMsgID.facility);
        String[] none = run();
        assertEquals("1", none[0]);
        assertEquals(cg.getMessage(PrCgMsgID.EXPORT_USAGE, false) + System.lineSeparator()
                     + cg.getMessage(PrCgMsgID.IMPORT_USAGE, false) + System.lineSeparator(), none[2]);

        // 19000 names no earlier layout: the driver looks for oracle.gridhome.repository19.
        String[] unknown = run("upgrade", "-fromversion", "19000");
        assertEquals(unknown[2], "1", unknown[0]);
        assertEquals(MessageBundle.getMessageBundle(PrGrMsgID.facility)
                                  .getMessage(PrGrMsgID.UPG_INVALID_VER, true, "19") + System.lineSeparator(),
                     unknown[2]);
    }

    @Test
    public void upgradeCopiesEachEarlierLayout() throws Exception
    {
        seed("12102", "12.1.0.2.0");
        seed("12201", "12.2.0.1.0");
        seed("18", "18.0.0.0.0");
        for (String version : new String[] {"12102", "12201", "18300"})
        {
            String[] res = run("upgrade", "-fromversion", version);
            assertEquals(res[2], "0", res[0]);
        }
        String[][] stored = {{"ROLES", "ROLE_NAME", "ROLE"}, {"USERS", "NAME", "user"}, {"IMGS", "NAME", "img"},
                             {"IMGSRS", "IMGSRSNAME", "series"}, {"SITES", "NAME", "SITE"}, {"SWHOMES", "NAME", "wc"}};
        for (String[] kind : stored)
        {
            List<String> names = column(kind[0], kind[1]);
            for (String v : new String[] {"12102", "12201", "18"})
            {
                assertTrue(names.toString(), names.contains(kind[2] + v));
            }
        }
    }

    @Test
    public void upgradeSchemaUpgradesTheOldLayoutAndStartsTheServer() throws Exception
    {
        // A standalone cluster imports the old schema's dump from the server's disk group; with
        // none there, there is nothing to upgrade and the server is started.
        String[] nothing = run("upgradeSchema", "-fromversion", "12.2.0.1.0");
        assertEquals(nothing[2], "0", nothing[0]);
        assertServerRunning();

        // Other clusters migrate the old schema into the current one, then upgrade its layout.
        m_dir = new File(m_dir, "member");
        m_settings = settings(m_dir, "MEMBER_CLUSTER");
        seed("12201", "12.2.0.1.0");
        String[] res = run("upgradeSchema", "-fromversion", "12.2.0.1.0");
        assertEquals(res[2], "0", res[0]);
        assertServerRunning();
        assertTrue(column("ROLES", "ROLE_NAME").contains("ROLE12201"));
        assertTrue(column("SWHOMES", "NAME").contains("wc12201"));
    }

    @Test
    public void exportThenImportBringsBackWhatWasStored() throws Exception
    {
        Repository rep = RepositoryFactory.getInstance(GHSPersistence.getPersistenceName(),
                                                       GHSPersistence.getPersistenceProperties()).getRepository();
        rep.initRepos();
        RoleFactory.getInstance(rep).storeRole(RoleFactory.getInstance(rep).buildRole("EXPORTED"));
        File dump = new File(m_dir, "rhprepos.dmp");
        String[] exp = run("export", "-expfile", dump.getPath());
        assertEquals(exp[2], "0", exp[0]);
        assertTrue(dump.isFile());
        // A second export does not overwrite the file.
        assertEquals("1", run("export", "-expfile", dump.getPath())[0]);
        // A bare file name is written in the working folder.
        String[] bare = run("export", "-expfile", "bare.dmp");
        assertEquals(bare[2], "0", bare[0]);
        assertTrue(new File(m_dir, "bare.dmp").isFile());

        // The import into the empty repository of another cluster brings the tables back.
        m_dir = new File(m_dir, "other");
        m_settings = settings(m_dir, "STANDALONE_CLUSTER");
        String[] imp = run("import", "-impfile", dump.getPath());
        assertEquals(imp[2], "0", imp[0]);
        List<String> roles = column("ROLES", "ROLE_NAME");
        assertTrue(roles.toString(), roles.contains("EXPORTED") && roles.contains("GH_SA"));
    }
}
