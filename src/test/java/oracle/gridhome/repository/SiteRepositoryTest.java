package oracle.gridhome.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import oracle.cluster.common.InvalidArgsException;

import org.junit.Test;

/** Sites (the server and its clients), working copies and the states of database moves. */
public class SiteRepositoryTest extends RepositoryTestBase
{
    @Test
    public void sites() throws Exception
    {
        SiteFactory sf = SiteFactory.getInstance(s_rep);
        // initRepos stored the server's own site under the cluster name.
        assertEquals(SiteType.GHS, sf.fetchSite("repocluster").getSiteType());

        Site client = sf.buildSite("site_client1");
        client.setSiteType(SiteType.GHC);
        client.setHostName("localhost|127.0.0.1");
        client.setPort("8896|8894");
        sf.storeSite(client);
        Site back = sf.fetchSite("SITE_CLIENT1");
        assertEquals("site_client1", back.getSiteName());
        assertEquals("127.0.0.1", back.getHostIP());
        assertEquals("8894", back.getHTTPPort());
        assertEquals(1, sf.fetchAllClients().size());
        back.setIsBackupEnabled(true);
        sf.updateSite(back);
        assertEquals("site_client1", sf.fetchBackupEnabledSites().get(0).getSiteName());

        assertThrows(SiteException.class, () -> sf.buildSite(""));
        assertThrows(EntityAlreadyExistsException.class, () -> sf.storeSite(sf.buildSite("Site_Client1")));
        sf.deleteSite("site_client1");
        assertThrows(EntityNotExistsException.class, () -> sf.fetchSite("site_client1"));
        assertThrows(EntityNotExistsException.class, () -> sf.deleteSite("site_client1"));
    }

    @Test
    public void workingCopies() throws Exception
    {
        OSUserFactory uf = OSUserFactory.getInstance(s_rep);
        uf.storeUser(uf.buildUser("wc_owner"));
        WorkingCopyFactory wf = WorkingCopyFactory.getInstance(s_rep);
        WorkingCopy wc = wf.buildWorkingCopy("wc_db1");
        wc.setOwner(uf.fetchUser("wc_owner"));
        wc.setSiteName("wc_site");
        wc.setImageName("wc_image");
        wc.setHomePath("/u01/app/wc_db1");
        wc.setNodeList("node1,node2");
        wc.setBugFixes(Arrays.asList("101", "102"));
        wf.storeWorkingCopy(wc);

        WorkingCopy back = wf.fetchWorkingCopy("wc_db1");
        assertEquals("wc_owner", back.getOwner().getUserName());
        assertEquals(1, wf.fetchWorkingCopiesByClient("WC_SITE").size());
        assertEquals(1, wf.fetchWorkingCopiesByOwner("wc_owner").size());
        assertEquals("wc_db1", wf.fetchWorkingCopyByNode("/u01/app/wc_db1", "wc_site", "NODE2")
                                 .getWorkingCopyName());
        assertNull(wf.fetchWorkingCopyByNode("/u01/app/wc_db1", "other_site", null));
        Image image = ImageFactory.getInstance(s_rep).buildImage("wc_image");
        assertEquals(1, wf.fetchWorkingCopiesByImage(image).size());
        String fixes = wf.getWCBugFixesFromImage(image);
        assertTrue(fixes.contains("101") && fixes.contains("102"));
        back.setHomePath("/u02/app/wc_db1");
        wf.updateWorkingCopy(back);
        assertEquals("/u02/app/wc_db1", wf.fetchWorkingCopy("wc_db1").getHomePath());

        assertThrows(WorkingCopyException.class, () -> wf.buildWorkingCopy(" "));
        assertThrows(EntityAlreadyExistsException.class,
                     () -> wf.storeWorkingCopy(wf.buildWorkingCopy("wc_db1")));
        wf.deleteWorkingCopy("wc_db1");
        assertThrows(EntityNotExistsException.class, () -> wf.fetchWorkingCopy("wc_db1"));
        assertThrows(EntityNotExistsException.class, () -> wf.deleteWorkingCopy("wc_db1"));
    }

    @Test
    public void moveDatabaseStates() throws Exception
    {
        MoveDBStateFactory mf = MoveDBStateFactory.getInstance(s_rep);
        String src = new File("target/repository-test/homes/src").getCanonicalPath();
        String dst = new File("target/repository-test/homes/dst").getCanonicalPath();
        mf.storeMoveDBState(mf.createMoveDBState(src, "wc_src", dst, "wc_dst", "mv_site"));
        mf.storeMoveDBState(mf.createMoveDBState(Arrays.asList("db2", "db1"), src, "wc_src", dst,
                                                 "wc_dst", "mv_site"));

        MoveDBState state = mf.fetchMoveDBState(src + "/", " mv_site");
        assertEquals("wc_dst", state.getDstWC());
        state.setRevert(true);
        mf.updateMoveDBState(state);
        assertTrue(mf.fetchMoveDBState(src, "mv_site").isRevert());
        MoveDBState perDb = mf.fetchMoveDBState(src, "mv_site", Arrays.asList("db1", "db2"));
        assertTrue(perDb.getDBNames().containsAll(Arrays.asList("db1", "db2")));
        assertEquals(2, mf.fetchAllMoveDBStates().size());

        assertThrows(InvalidArgsException.class, () -> mf.storeMoveDBState(null));
        assertThrows(InvalidArgsException.class, () -> mf.fetchMoveDBState(" ", "mv_site"));
        assertThrows(EntityAlreadyExistsException.class, () -> mf.storeMoveDBState(
                     mf.createMoveDBState(src, "wc_src", dst, "wc_dst", "mv_site")));
        mf.deleteMoveDBState(src, "mv_site");
        mf.deleteMoveDBState(perDb);
        assertThrows(EntityNotExistsException.class, () -> mf.fetchMoveDBState(src, "mv_site"));
        assertThrows(EntityNotExistsException.class, () -> mf.deleteMoveDBState(src, "mv_site"));
    }
}
