package oracle.gridhome.impl.operation;

import static oracle.gridhome.container.ContainerProcess.assertSuccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.impl.asm.AsmState;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.mbean.GHOperation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Working copy and database jobs that the server runs on a client cluster ("client=..."), between
 * two containers of this program, each in a JVM of its own as the README starts them: the server
 * (cwsrv) and its client (cwcl), added with "add client", whose client data is the client's
 * "client.data"; the client registers its endpoint on the server at its start. The work shows in
 * the client's state: the homes of its working copies, its databases (DbState's files).
 */
public class ClientWorkingCopyJobsTest
{
    private static final String USER = System.getProperty("user.name");
    private static ContainerProcess s_server;
    private static ContainerProcess s_client;
    private static GHOperation s_op;
    private static ProgressListener s_listener;
    private static File s_dir;
    private static File s_clientDir;

    /** The params of a command of the server's owner, as the command-line client sends them. */
    private static String cmd(String verb, String noun) throws Exception
    {
        return ContainerProcess.cmd(s_op, USER, "cwsrv", s_listener, verb, noun, "");
    }

    /** A database of the client, as its stand-in host keeps it (null: none). */
    private static Properties clientDb(String name) throws Exception
    {
        File file = new File(s_clientDir, "state/databases/" + name + ".properties");
        if (!file.isFile())
            return null;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            p.load(in);
        }
        return p;
    }

    /** Adds a working copy of image on the client, in its folder wc/name, with more args. */
    private static File addWorkingCopy(String name, String image, String more) throws Exception
    {
        File path = new File(s_clientDir, "wc/" + name);
        assertSuccess(s_op.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=" + name + ", image=" + image
            + ", client=cwcl, storagetype=LOCAL, path=" + path + more + "]"));
        return path;
    }

    /** Adds a working copy of a database home image on the client. */
    private static void addDbWorkingCopy(String name, String image) throws Exception
    {
        addWorkingCopy(name, image, ", oraclebase=" + new File(s_clientDir, "state/oraclebase"));
    }

    private static void importImage(String image, File home, String type) throws Exception
    {
        assertSuccess(s_op.importIntoImage(cmd("import", "image"), "[image=" + image + ", path=" + home + ", imagetype=" + type + "]"));
    }

    @BeforeClass
    public static void start() throws Exception
    {
        s_dir = new File("target/operation-test/clientwc-" + System.nanoTime()).getAbsoluteFile();
        s_server = ContainerProcess.server(s_dir, "cwsrv");
        s_op = s_server.op();
        s_listener = CommonFactory.getInstance().getProgressListener(true);
        s_listener.start();
        s_client = ContainerProcess.client(s_server, s_dir, "cwcl");
        s_clientDir = new File(s_dir, "cwcl");

        File db = new File("stubs/homes/db").getAbsoluteFile();
        importImage("dbimg", db, "ORACLEDBSOFTWARE");
        addDbWorkingCopy("dbwc", "dbimg");
        addDbWorkingCopy("dbwc2", "dbimg");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ContainerProcess.stopAll(s_client, s_server);
    }

    @Test
    public void addQueryDeleteWorkingCopyOnClient() throws Exception
    {
        File sample = new File("stubs/homes/software").getAbsoluteFile();
        importImage("swimg", sample, "SOFTWARE");
        File path = addWorkingCopy("wc1", "swimg", "");
        assertEquals(new String(Files.readAllBytes(new File(sample, "bin/tool.sh").toPath()), StandardCharsets.UTF_8),
                     new String(Files.readAllBytes(new File(path, "bin/tool.sh").toPath()), StandardCharsets.UTF_8));

        List<String> wc = assertSuccess(s_op.configWorkingCopy(cmd("query", "workingcopy"), "[workingcopy=wc1]"));
        assertTrue(wc.toString(), wc.contains("PRGO-1013 cwcl"));
        assertTrue(wc.toString(), wc.contains("PRGO-1016 " + path));

        assertSuccess(s_op.deleteWorkingCopy(cmd("delete", "workingcopy"), "[workingcopy=wc1]"));
        assertFalse(path.exists());
        assertFalse(s_op.configWorkingCopy(cmd("query", "workingcopy"), "[workingcopy=wc1]").contains("SUCCESS"));
    }

    @Test
    public void addAndDeleteDatabaseOnClient() throws Exception
    {
        assertSuccess(s_op.addDatabase(cmd("add", "database"), "[workingcopy=dbwc, dbname=cdb1, dbtype=SINGLE, node=localhost]"));
        assertEquals(new File(s_clientDir, "wc/dbwc").getPath(), clientDb("cdb1").getProperty("home"));

        assertSuccess(s_op.deleteDatabase(cmd("delete", "database"), "[workingcopy=dbwc, dbname=cdb1]"));
        assertEquals(null, clientDb("cdb1"));
    }

    @Test
    public void moveDatabaseOnClient() throws Exception
    {
        assertSuccess(s_op.addDatabase(cmd("add", "database"), "[workingcopy=dbwc, dbname=mv1, dbtype=SINGLE, node=localhost]"));
        assertSuccess(s_op.moveDatabase(cmd("move", "database"), "[oldworkingcopy=dbwc, newworkingcopy=dbwc2, dbname=mv1]"));
        assertEquals(new File(s_clientDir, "wc/dbwc2").getPath(), clientDb("mv1").getProperty("home"));
    }

    @Test
    public void upgradeDatabaseOnClient() throws Exception
    {
        // the sample database home of a later release
        File home21 = new File(s_dir, "db_home21");
        AsmState.copyTree(new File("stubs/homes/db").toPath(), home21.toPath(), null);
        Files.write(new File(home21, "inventory/home.properties").toPath(), "version=21.0.0.0.0\n".getBytes(StandardCharsets.UTF_8));
        importImage("dbimg21", home21, "ORACLEDBSOFTWARE");
        addDbWorkingCopy("dbwc21", "dbimg21");

        assertSuccess(s_op.addDatabase(cmd("add", "database"), "[workingcopy=dbwc, dbname=up1, dbtype=SINGLE, node=localhost]"));
        assertSuccess(s_op.upgradeDatabase(cmd("upgrade", "database"), "[oldworkingcopy=dbwc, destworkingcopy=dbwc21, dbname=up1]"));
        assertEquals(new File(s_clientDir, "wc/dbwc21").getPath(), clientDb("up1").getProperty("home"));
        assertEquals("21.0.0.0.0", clientDb("up1").getProperty("version"));
    }
}
