package oracle.gridhome.ghapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

/** GHAppConsole as main runs it: execute, then the output and the exit code. */
public class GHAppConsoleTest
{
    private File m_dir;
    private File m_gridHome;
    private File m_oracleBase;

    @Before
    public void setUp() throws IOException
    {
        // nanoTime keeps each test's folder distinct, so credentials or wallets left by one test
        // cannot be found by the next.
        m_dir = new File("target/ghapp-test/" + System.nanoTime()).getAbsoluteFile();
        m_gridHome = new File(m_dir, "gridhome");
        m_oracleBase = new File(m_dir, "oraclebase");
        Properties settings = new Properties();
        settings.setProperty("state.dir", new File(m_dir, "state").getPath());
        settings.setProperty("grid.home", m_gridHome.getPath());
        settings.setProperty("oracle.base", m_oracleBase.getPath());
        settings.setProperty("local.node", "node1");
        File file = new File(m_dir, "standin.properties");
        store(settings, file);
        // Must be set before run, since the console reads the settings path at execution time.
        System.setProperty("gridhome.standin.settings", file.getPath());
    }

    private static void store(Properties props, File file) throws IOException
    {
        // Creates missing parent folders, such as crsdata/node1/rhp/conf under the Oracle base.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            props.store(out, null);
        }
    }

    private static Properties load(File file) throws IOException
    {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            props.load(in);
        }
        return props;
    }

    private static GHAppConsole run(String... args)
    {
        // A fresh console each time, so the exit code and output never carry over between runs.
        GHAppConsole console = new GHAppConsole();
        console.execute(args);
        return console;
    }

    @Test
    public void helpExitsZeroWithNoOutput()
    {
        GHAppConsole console = run("-help");
        // -help alone succeeds and leaves the command output empty.
        assertEquals(0, console.m_exitCode);
        assertEquals("", console.m_commandOutput);
    }

    @Test
    public void badOptionsAndArgumentCounts()
    {
        // An unknown option exits with 1 and a message carrying number 1000 and the option itself.
        GHAppConsole unknown = run("-bogus");
        assertEquals(1, unknown.m_exitCode);
        assertTrue(unknown.m_commandOutput, unknown.m_commandOutput.contains("1000"));
        assertTrue(unknown.m_commandOutput, unknown.m_commandOutput.contains("-bogus"));

        // With more than one argument and no known option, message 1000 names the second one.
        GHAppConsole second = run("first", "second", "third");
        assertEquals(1, second.m_exitCode);
        assertTrue(second.m_commandOutput, second.m_commandOutput.contains("second"));

        // A known option followed by an extra argument gives message 1001 naming that option
        // instead.
        GHAppConsole extra = run("-help", "extra");
        assertEquals(1, extra.m_exitCode);
        assertTrue(extra.m_commandOutput, extra.m_commandOutput.contains("1001"));
        assertTrue(extra.m_commandOutput, extra.m_commandOutput.contains("-help"));

        // No arguments at all also give message 1000.
        GHAppConsole none = run();
        assertEquals(1, none.m_exitCode);
        assertTrue(none.m_commandOutput, none.m_commandOutput.contains("1000"));
    }

    @Test
    public void autogenerateStoresTheCredentialOnce()
    {
        GHAppConsole first = run("-autogenerate");
        // Passing the output as the assertion message shows why the exit code was not 0.
        assertEquals(first.m_commandOutput, 0, first.m_exitCode);
        // the second run finds the credential and keeps it (a second add of it is refused)
        GHAppConsole second = run("-autogenerate");
        assertEquals(second.m_commandOutput, 0, second.m_exitCode);
        // The second run must print nothing.
        assertEquals("", second.m_commandOutput);
    }

    @Test
    public void autogenerateFailsTheOwnerCheck() throws IOException
    {
        // a grid home that cannot be there: a file stands where its parent folder would be
        File file = new File(m_dir, "standin.properties");
        Properties settings = load(file);
        m_gridHome = new File(file, "gridhome");
        settings.setProperty("grid.home", m_gridHome.getPath());
        store(settings, file);
        GHAppConsole console = run("-autogenerate");
        assertEquals(1, console.m_exitCode);
        // The failure must name that grid home path and must leave no credential file under
        // state/credentials.
        assertTrue(console.m_commandOutput, console.m_commandOutput.contains(m_gridHome.getPath()));
        assertFalse(new File(m_dir, "state/credentials/rhp.properties").exists());
    }

    @Test
    public void nogiStoresSecretsInTheConfiguredWallet() throws IOException
    {
        // No standalone_config.properties exists yet, so -nogi must fail with exit code 1.
        GHAppConsole missing = run("-nogi");
        assertEquals(1, missing.m_exitCode);

        File wallet = new File(m_dir, "wallet");
        Properties config = new Properties();
        config.setProperty("oracle.jwc.wallet.path", wallet.getPath());
        // The path follows the settings: the Oracle base, then crsdata, then the local.node value
        // node1, then rhp/conf.
        store(config, new File(m_oracleBase,
                               "crsdata/node1/rhp/conf/standalone_config.properties"));

        GHAppConsole console = run("-nogi");
        assertEquals(console.m_commandOutput, 0, console.m_exitCode);
        Properties secrets = load(new File(wallet, "wallet.properties"));
        String secret = secrets.getProperty("jwcadmin");
        // The stored secret is 16 characters long, and ENCRYPT_KEY is 32 lowercase hex digits,
        // that is 16 bytes.
        assertEquals(16, secret.length());
        assertTrue(secrets.getProperty("ENCRYPT_KEY").matches("[0-9a-f]{32}"));

        // A secret already in the wallet is kept.
        assertEquals(0, run("-nogi").m_exitCode);
        assertEquals(secret, load(new File(wallet, "wallet.properties")).getProperty("jwcadmin"));
    }
}
