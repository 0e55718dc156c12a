/*
 * Drives the user, credential and audit operations through the operation MBean proxy of
 * OperationTestBase. A new server starts for each test class, and all tests in the class share one
 * repository, so each test registers its own user (alice, bob, carol, dave) and does not depend on
 * test order. params(user, extra) builds any caller's params with extra internal parameters.
 * audit(user, verb) adds the rhpctl verb, noun and command line that the audit records hold.
 * PLAIN, registered once in @BeforeClass, is the user without roles that the refusal checks use.
 */
package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.container.ContainerProcess;
import oracle.gridhome.common.GHConstants;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Users (register, query, modify, unregister, delete), credentials (add, query, delete) and audit
 * (query, modify the limit, delete), through GHOperationCommonImpl as the operation MBean calls it.
 */
public class UserCredentialAuditTest extends OperationTestBase
{
    /**
     * The tests expect this user to be the only holder of GH_SA, since the role query lists only
     * ME.
     */
    private static final String ME = System.getProperty("user.name");
    /** A user of the repository without roles, for the refusals of the audit operations. */
    private static final String PLAIN = "eve";

    @BeforeClass
    public static void addPlainUser() throws Exception
    {
        // PLAIN calls registerUser for itself, with its own key, and the test expects success.
        assertSuccess(s_common.registerUser(params(PLAIN, ""), "[user=" + PLAIN + ", email_address=eve@example.com]"));
    }

    /** The params of params() for another user, with extra internal parameters (", -name=value"). */
    private static String params(String user, String extra) throws Exception
    {
        // extra must start with ", " because it goes in before the closing bracket, so "[-a=1]"
        // with ", -x=y" becomes "[-a=1, -x=y]". An empty extra leaves params unchanged.
        return ContainerProcess.params(s_common, user, "opcluster").replace("]", extra + "]");
    }

    /** The internal parameters that the client sends for "rhpctl <verb> audit". */
    private static String audit(String user, String verb) throws Exception
    {
        // The -audit_cli text is what an audit record later shows as PRGO-1515.
        return params(user, ", -rhpctl_cmdline_verb=" + verb + ", -rhpctl_cmdline_noun=audit"
                            + ", -audit_cli=rhpctl " + verb + " audit, -client_node=localhost");
    }

    @Test
    public void registerAndQueryUser() throws Exception
    {
        assertSuccess(s_common.registerUser(params(), "[user=alice, email_address=alice@example.com]"));
        // The query for one user returns exactly three lines: name and cluster, a flag, then the
        // email.
        assertArrayEquals(new String[] {"PRGO-1124 alice opcluster", "PRGO-1964 false",
                                        "PRGO-1553 alice@example.com"},
                          assertSuccess(s_common.configUser(params(), "[user=alice]")).toArray());
        List<String> all = assertSuccess(s_common.configUser(params(), "[]"));
        assertTrue(all.toString(), all.contains("PRGO-1121 alice@opcluster"));
        assertTrue(all.toString(), all.contains("PRGO-1121 " + ME + "@opcluster"));
        assertArrayEquals(new String[] {"PRGO-1121 " + ME + "@opcluster"},
                          assertSuccess(s_common.configUser(params(), "[role=GH_SA]")).toArray());

        // registered already, a user without the admin role registers another, no such user
        assertRefused("PRGO-1391", s_common.registerUser(params(), "[user=alice, email_address=a@b.c]"));
        // alice has no admin role, so she may not register another user.
        assertRefused("PRGO-1550", s_common.registerUser(params("alice", ""), "[user=zed, email_address=z@b.c]"));
        assertRefused("PRGR-116", s_common.configUser(params(), "[user=nosuch]"));
    }

    @Test
    public void modifyUser() throws Exception
    {
        assertSuccess(s_common.registerUser(params(), "[user=bob, email_address=bob@example.com]"));
        // a user modifies himself without the admin role
        assertSuccess(s_common.modifyUser(params("bob", ""), "[user=bob, email_address=bob@new.example.com]"));
        // Index 2 is the email line, from the three-line order checked in registerAndQueryUser.
        assertEquals("PRGO-1553 bob@new.example.com",
                     assertSuccess(s_common.configUser(params(), "[user=bob]")).get(2));

        // Without the admin role bob may change only himself.
        assertRefused("PRGO-1551", s_common.modifyUser(params("bob", ""), "[user=" + ME + ", email_address=x@b.c]"));
        assertRefused("PRGR-116", s_common.modifyUser(params(), "[user=nosuch, email_address=x@b.c]"));
    }

    @Test
    public void unregisterUser() throws Exception
    {
        assertSuccess(s_common.registerUser(params(), "[user=carol, email_address=carol@example.com]"));
        assertSuccess(s_common.unregisterUser(params(), "[user=carol]"));
        // the user stays, without an email
        assertEquals("PRGO-1553 ", assertSuccess(s_common.configUser(params(), "[user=carol]")).get(2));

        // A second unregister is refused, as is carol acting on another user.
        assertRefused("PRGO-1387", s_common.unregisterUser(params(), "[user=carol]"));
        assertRefused("PRGO-1552", s_common.unregisterUser(params("carol", ""), "[user=" + ME + "]"));
    }

    @Test
    public void deleteUser() throws Exception
    {
        assertSuccess(s_common.registerUser(params(), "[user=dave, email_address=dave@example.com]"));
        // dave may not delete ME, and ME may not delete itself either.
        assertRefused("PRGO-1211", s_common.deleteUser(params("dave", ""), "[user=" + ME + "]"));
        assertRefused("PRGO-1237", s_common.deleteUser(params(), "[user=" + ME + "]"));

        assertSuccess(s_common.deleteUser(params(), "[user=dave]"));
        List<String> all = assertSuccess(s_common.configUser(params(), "[]"));
        assertFalse(all.toString(), all.contains("PRGO-1121 dave@opcluster"));
        // Once deleted, dave is refused with the same code as an unknown user.
        assertRefused("PRGR-116", s_common.deleteUser(params(), "[user=dave]"));
    }

    /** Query writes to the caller's progress listener, as the client starts one for each command. */
    @Test
    public void addQueryAndDeleteCredentials() throws Exception
    {
        // Credential queries report through the caller's progress listener rather than in the
        // result, so its host and port go into the params.
        ProgressListener listener = CommonFactory.getInstance().getProgressListener(true);
        listener.start();
        String pl = ", -plsnrhost=" + listener.getListenerHost() + ", -plsnrport=" + listener.getListenerPort();

        assertSuccess(s_common.addCredentials(params(ME, pl), "[cred=cred1, root=true, superuser_password=secret]"));
        assertSuccess(s_common.queryCredentials(params(ME, pl), "[cred=cred1]"));
        assertMessage(listener, "PRGO-2488 cred1");
        assertMessage(listener, "PRGO-2490 4"); // READ for the primary group
        assertSuccess(s_common.queryCredentials(params(ME, pl), "[]"));
        // The count of credentials is 1 here, after the single add.
        assertMessage(listener, "PRGO-2487 1");
        // A second add of cred1 fails, so the name must be unique.
        assertFalse(new GridHomeActionResult(s_common.addCredentials(
            params(), "[cred=cred1, root=true, superuser_password=secret]")).isSuccess());

        assertSuccess(s_common.deleteCredentials(params(), "[cred=cred1]"));
        // After deletion the credential is unknown, and a second delete fails.
        assertRefused("PRGR-173", s_common.queryCredentials(params(), "[cred=cred1]"));
        assertFalse(new GridHomeActionResult(s_common.deleteCredentials(params(), "[cred=cred1]")).isSuccess());
    }

    /** Export of a client's credentials to an empty wallet location is refused by the wallet. */
    @Test
    public void exportCredentialsWithoutWalletIsRefused() throws Exception
    {
        // The client expcl must exist first, so that the export reaches the wallet check.
        assertSuccess(s_common.addClient(cmd("add", "client").replace("]", ", -clientcred_version=19.0.0.0.0]"),
                              "[client=expcl]"));
        assertRefused("The wallet location is empty",
                      s_common.exportCredentials(cmd("export", "credentials"), "[wallet=]"));
    }

    /** Waits for a progress message (sent as "<node>: <message>") to reach the listener. */
    private static void assertMessage(ProgressListener listener, String message) throws Exception
    {
        StringBuilder seen = new StringBuilder();
        // Polls for up to 10 seconds, sleeping 20 ms while no message is waiting. Messages that do
        // not match are kept for the failure text.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; )
        {
            String m = listener.getMsgString();
            if (m == null)
                Thread.sleep(20);
            else if (m.endsWith(": " + message))
                return;
            else
                seen.append(m).append('\n');
        }
        throw new AssertionError(message + " not among\n" + seen);
    }

    @Test
    public void queryAudit() throws Exception
    {
        // This first query leaves a finished record, which the "last=2" query below reads as
        // records[1].
        assertSuccess(s_common.queryAudit(audit(ME, "query"), "[operation=query, entity=audit]"));
        // the last two records: this query's own, still running, and the one before, finished
        String[] records = assertSuccess(s_common.queryAudit(audit(ME, "query"), "[last=2]")).get(0)
            .split(GHConstants.LSEP + GHConstants.LSEP);
        // Records are separated by two LSEPs. records[0] is the query that is still running.
        assertTrue(records[0], records[0].contains("PRGO-1517 RUNNING"));
        for (String line : new String[] {"PRGO-1515 rhpctl query audit", "PRGO-1517 SUCCESS",
                                         "PRGO-1121 " + ME, "PRGO-1518 localhost@opcluster",
                                         "PRGO-1519 opcluster"})
            assertTrue(records[1], records[1].contains(line));

        // An unknown record number and a caller without an audit role are refused.
        assertRefused("PRGR-110", s_common.queryAudit(audit(ME, "query"), "[record=999999]"));
        assertRefused("PRGO-1522", s_common.queryAudit(audit(PLAIN, "query"), "[last=2]"));
    }

    @Test
    public void modifyAuditLimit() throws Exception
    {
        // The limit set here must come back from the config query as PRGO-1521.
        assertSuccess(s_common.modifyAudit(audit(ME, "modify"), "[maxrecord=1000]"));
        assertEquals("PRGO-1521 1000",
                     assertSuccess(s_common.queryAudit(audit(ME, "query"), "[config=true]")).get(0));

        // fewer than the records written, not a number, a user without the audit admin role
        assertRefused("PRGR-144", s_common.modifyAudit(audit(ME, "modify"), "[maxrecord=1]"));
        // A limit below the records already written is refused, and so is one that is not a
        // number.
        assertRefused("PRCG-1020", s_common.modifyAudit(audit(ME, "modify"), "[maxrecord=many]"));
        assertRefused("PRGO-1523", s_common.modifyAudit(audit(PLAIN, "modify"), "[maxrecord=1000]"));
    }

    @Test
    public void deleteAudit() throws Exception
    {
        // This query makes sure that at least one record exists before the delete.
        assertSuccess(s_common.queryAudit(audit(ME, "query"), "[last=1]"));
        // A date far in the future covers every record written so far.
        assertSuccess(s_common.deleteAudit(audit(ME, "delete"), "[to=2999-01-01]"));
        // what remains is the record of the delete, written when it ended
        String first = assertSuccess(s_common.queryAudit(audit(ME, "query"), "[first=1]")).get(0);
        assertTrue(first, first.contains("PRGO-1515 rhpctl delete audit"));
        assertTrue(first, first.contains("PRGO-1517 SUCCESS"));

        // A date that cannot be parsed is refused, and so is a caller without the audit admin
        // role.
        assertRefused("PRGO-1728", s_common.deleteAudit(audit(ME, "delete"), "[to=someday]"));
        assertRefused("PRGO-1524", s_common.deleteAudit(audit(PLAIN, "delete"), "[to=2999-01-01]"));
    }
}
