package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import oracle.gridhome.container.ContainerProcess;

import org.junit.Test;

/**
 * The client jobs (add, query, modify, export, delete) and the server and peer-server jobs
 * (config, export, reset, query peers; register and unregister refusals) through
 * GHOperationCommonImpl as the operation MBean calls it. As on a configured server, the server's
 * credential domain JWC/<cluster GUID>/rhp is in the cluster's credential store (a folder of the
 * stand-ins). Each test adds its own client.
 */
public class ClientServerJobsTest extends OperationTestBase
{
    /**
     * The owner whose commands are sent, also passed as the acting user when
     * ContainerProcess.addClient sets up a client.
     */
    private static final String USER = System.getProperty("user.name");

    /** A properties file of the stand-ins' state folder. */
    private static Properties state(String path) throws Exception
    {
        // Resolves path against s_dir/state, so "credentials/gridhome-sites.properties" reads
        // s_dir/state/credentials/gridhome-sites.properties; a missing file makes FileInputStream
        // throw and fails the test.
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(s_dir, "state/" + path)))
        {
            p.load(in);
        }
        return p;
    }

    /** Client data (a Properties XML text) as the client imports it. */
    private static Properties clientData(String xml) throws Exception
    {
        Properties p = new Properties();
        // loadFromXML accepts only the Properties XML format, so a result line that is not client
        // data throws and fails the test.
        p.loadFromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return p;
    }

    @Test
    public void addClient() throws Exception
    {
        File credFile = new File(s_dir, "cluster2.xml");
        // The replace puts the extra params inside the bracketed list, turning "[...]" into "[...,
        // -clientcred_version=19.0.0.0.0, -credfile_temp=...]".
        List<String> added = ContainerProcess.assertSuccess(s_common.addClient(
            cmd("add", "client").replace("]", ", -clientcred_version=19.0.0.0.0, -credfile_temp=" + credFile + "]"),
            "[client=cluster2]"));
        // The first output line of the add is the client data; its keys are section/name paths.
        Properties data = clientData(added.get(0));
        assertEquals("cluster2", data.getProperty("GH_attributes/GHC_SITE_NAME"));
        // The credential user is the client name with a ghc_ prefix, so cluster2 gives
        // ghc_cluster2.
        assertEquals("ghc_cluster2", data.getProperty("GH_credentials/user"));
        assertEquals("19.0.0.0.0", data.getProperty("GH_credentials/version"));
        assertTrue(ContainerProcess.assertSuccess(s_common.configClient(params(), "[client=cluster2]"))
                   .contains("PRGO-1013 cluster2"));

        // Adding the same client a second time is refused.
        assertRefused("PRGR-152", s_common.addClient(
            cmd("add", "client").replace("]", ", -clientcred_version=19.0.0.0.0]"), "[client=cluster2]"));
        // The server's own site cannot be added as a client.
        assertRefused("PRGR-132", s_common.addClient(
            cmd("add", "client").replace("]", ", -clientcred_version=19.0.0.0.0]"), "[client=opcluster]"));
        // a user without the site admin role
        assertTrue(s_common.registerUser(params(), "[user=eve, email_address=eve@example.com]").contains("SUCCESS"));
        // eve is registered but holds no site admin role, so her add of cluster9 is refused.
        assertRefused("PRGO-1135", s_common.addClient(
            ContainerProcess.cmd(s_common, "eve", "opcluster", null, "add", "client", ", -clientcred_version=19.0.0.0.0"),
            "[client=cluster9]"));
        // without the server's credential domain no credentials are made and no site is stored
        File domain = new File(s_dir, "state/credstore/JWC");
        // Hiding the credential domain by a rename; assertTrue makes a failed rename stop the test
        // instead of checking the wrong state.
        File away = new File(s_dir, "state/credstore/JWC.away");
        assertTrue(domain.renameTo(away));
        try
        {
            assertRefused("PRGO-1705", s_common.addClient(
                cmd("add", "client").replace("]", ", -clientcred_version=19.0.0.0.0]"), "[client=cluster9]"));
        }
        finally
        {
            // Restored in finally so the domain is back even when the refusal check fails.
            assertTrue(away.renameTo(domain));
        }
        // The refused add stored no site, so cluster9 is unknown.
        assertRefused("PRGR-119", s_common.configClient(params(), "[client=cluster9]"));
    }

    @Test
    public void queryClient() throws Exception
    {
        ContainerProcess.addClient(s_common, USER, "opcluster", "cluster3", new File(s_dir, "cluster3.xml"));
        // The lists are compared element by element, so a reordered, missing or extra line fails.
        assertEquals(Arrays.asList("PRGO-1013 cluster3", "PRGO-1096 19.0.0.0.0", "PRGO-1093 true",
                                   "PRGO-1156 null", "PRGO-1157 null", "PRGO-1643 true", "PRGO-1644 false",
                                   "PRGO-1645 true", "PRGO-1861 false"),
                     ContainerProcess.assertSuccess(s_common.configClient(params(), "[client=cluster3]")));
        // all clients: the server's own site is not one of them
        List<String> all = ContainerProcess.assertSuccess(s_common.configClient(params(), "[]"));
        assertTrue(all.toString(), all.contains("PRGO-1013 cluster3"));
        assertFalse(all.toString(), all.contains("PRGO-1013 opcluster"));

        // PRGO-1058 is the refusal for naming the server's own site where a client is expected;
        // modify, delete and the peer-server jobs below give the same code.
        assertRefused("PRGO-1058", s_common.configClient(params(), "[client=opcluster]"));
    }

    @Test
    public void modifyClient() throws Exception
    {
        ContainerProcess.addClient(s_common, USER, "opcluster", "cluster4", new File(s_dir, "cluster4.xml"));
        // The secret is kept from before the modify so the password change can be shown to replace
        // it.
        String secret = state("credentials/gridhome-sites.properties").getProperty("cluster4.ghc");

        // A successful modify returns no output lines.
        assertTrue(ContainerProcess.assertSuccess(s_common.modifyClient(params(), "[client=cluster4, enabled=false]"))
                   .isEmpty());
        assertTrue(ContainerProcess.assertSuccess(s_common.configClient(params(), "[client=cluster4]"))
                   .contains("PRGO-1093 false"));
        // a password change makes a new client secret
        assertTrue(ContainerProcess.assertSuccess(s_common.modifyClient(params(), "[client=cluster4, password=new]"))
                   .isEmpty());
        assertNotEquals(secret, state("credentials/gridhome-sites.properties").getProperty("cluster4.ghc"));

        // A modify that names no attribute to change is refused.
        assertRefused("PRGO-1202", s_common.modifyClient(params(), "[client=cluster4]"));
        assertRefused("PRGO-1058", s_common.modifyClient(params(), "[client=opcluster, enabled=false]"));
    }

    @Test
    public void exportClient() throws Exception
    {
        // addClient returns the credential file that the add wrote, which becomes the reference
        // for the export.
        File added = ContainerProcess.addClient(s_common, USER, "opcluster", "cluster5", new File(s_dir, "cluster5.xml"));

        File exported = new File(s_dir, "cluster5-export.xml");
        // The export both writes credfile_temp and returns the same data as its first line.
        List<String> r = ContainerProcess.assertSuccess(s_common.exportClient(
            params().replace("]", ", -credfile_temp=" + exported + "]"), "[client=cluster5]"));
        // the same credentials as the add made, written to the file too
        assertEquals(clientData(new String(Files.readAllBytes(added.toPath()), StandardCharsets.UTF_8)),
                     clientData(r.get(0)));
        assertEquals(clientData(r.get(0)),
                     clientData(new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8)));

        // An unknown client is refused with PRGR-119, the same code config gives.
        assertRefused("PRGR-119", s_common.exportClient(params(), "[client=nosuch]"));
    }

    @Test
    public void deleteClient() throws Exception
    {
        ContainerProcess.addClient(s_common, USER, "opcluster", "cluster6", new File(s_dir, "cluster6.xml"));

        // the client is not running (no connection), so it is deleted
        assertTrue(ContainerProcess.assertSuccess(s_common.deleteClient(cmd("delete", "client"), "[client=cluster6]"))
                   .isEmpty());
        // After the delete, the client is unknown and its secret is gone from the sites file.
        assertRefused("PRGR-119", s_common.configClient(params(), "[client=cluster6]"));
        assertFalse(state("credentials/gridhome-sites.properties").containsKey("cluster6.ghc"));

        // A second delete of the same client gives PRGR-170, not the PRGR-119 that config gives.
        assertRefused("PRGR-170", s_common.deleteClient(cmd("delete", "client"), "[client=cluster6]"));
        assertRefused("PRGO-1058", s_common.deleteClient(cmd("delete", "client"), "[client=opcluster]"));
    }

    @Test
    public void configServer() throws Exception
    {
        // The storage line is s_dir/state/storage, the parent of the chkbase folder that
        // resetServer checks.
        assertEquals(Arrays.asList("PRGO-1051 opcluster", "PRGO-1055 " + new File(s_dir, "state/storage"),
                                   "PRGO-1056 DATA", "PRGO-1057 8896"),
                     ContainerProcess.assertSuccess(s_common.configServer(params(), "[]")));
    }

    @Test
    public void exportServer() throws Exception
    {
        // The server's own export has the same shape as client data, with user ghc_opcluster.
        Properties data = clientData(ContainerProcess.assertSuccess(s_common.exportServer(params(), "[]")).get(0));
        assertEquals("opcluster", data.getProperty("GH_attributes/GHC_SITE_NAME"));
        assertEquals("ghc_opcluster", data.getProperty("GH_credentials/user"));
        // The ghs credential must be the very value stored for ghc_opcluster in rhp.properties.
        assertEquals(data.getProperty("GH_credentials/ghs"), state("credentials/rhp.properties").get("ghc_opcluster"));
    }

    @Test
    public void queryPeerServer() throws Exception
    {
        ContainerProcess.addClient(s_common, USER, "opcluster", "cluster7", new File(s_dir, "cluster7.xml"));
        // clients are no peer servers
        assertTrue(ContainerProcess.assertSuccess(s_common.queryPeerserver(params(), "[]")).isEmpty());
        // A client's name given as a peer server is refused with its own code, not the
        // unknown-server PRGR-119.
        assertRefused("PRGO-1863", s_common.queryPeerserver(params(), "[server=cluster7]"));
        assertRefused("PRGO-1058", s_common.queryPeerserver(params(), "[server=opcluster]"));
    }

    @Test
    public void registerAndUnregisterServerRefused() throws Exception
    {
        // server data naming another server than the one to register
        Properties data = new Properties();
        // The data names peer2 while the command registers peer1; that mismatch is what gets
        // refused.
        data.setProperty("GH_attributes/GHS_SITE_NAME", "peer2");
        File file = new File(s_dir, "peer2.xml");
        try (OutputStream out = new FileOutputStream(file))
        {
            // storeToXML writes the same format that clientData parses.
            data.storeToXML(out, null);
        }
        assertRefused("PRGO-2087", s_common.registerServer(
            params().replace("]", ", -client_node=localhost]"), "[server=peer1, serverdata=" + file + "]"));
        // nothing was registered
        assertRefused("PRGR-119", s_common.queryPeerserver(params(), "[server=peer1]"));

        ContainerProcess.addClient(s_common, USER, "opcluster", "cluster8", new File(s_dir, "cluster8.xml"));
        // A client cannot be unregistered as a server.
        assertRefused("PRGO-2156", s_common.unregisterServer(params(), "[server=cluster8]"));
        assertRefused("PRGO-1058", s_common.unregisterServer(params(), "[server=opcluster]"));
    }

    @Test
    public void resetServer() throws Exception
    {
        File home = new File(s_dir, "rs_home");
        // The sample home is copied under s_dir so that registering and resetting act on the copy.
        oracle.cluster.impl.asm.AsmState.copyTree(new File("stubs/homes/software").toPath(), home.toPath(), null);
        assertSuccess(s_common.registerImage(cmd("register", "image"),
                                             "[image=rs1, path=" + home + ", imagetype=SOFTWARE]"));
        // a working copy of it, added and deleted: its checkpoints stay under chkbase
        assertSuccess(s_common.addWorkingCopy(cmd("add", "workingcopy"), "[workingcopy=rswc, image=rs1, storagetype=LOCAL,"
                                              + " path=" + new File(s_dir, "rswc") + "]"));
        // Deleting the working copy leaves its checkpoint; for rswc the file is
        // checkpoints/wrswc.ckpt.
        assertSuccess(s_common.deleteWorkingCopy(cmd("delete", "workingcopy"), "[workingcopy=rswc]"));
        File chkbase = new File(s_dir, "state/storage/chkbase");
        assertTrue(new File(chkbase, "checkpoints/wrswc.ckpt").isFile());

        // A successful reset returns no lines.
        assertTrue(ContainerProcess.assertSuccess(s_common.resetServer(cmd("reset", "server"), "[]")).isEmpty());
        // After the reset the registered image rs1 is unknown.
        assertRefused("PRGR-114", s_common.configImage(params(), "[image=rs1]"));
        // list() returns null for a missing folder, which would fail against the empty array, so
        // the reset must leave chkbase in place but empty.
        assertArrayEquals(new String[0], chkbase.list());
    }
}
