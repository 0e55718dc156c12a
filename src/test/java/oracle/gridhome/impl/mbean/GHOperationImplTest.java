/*
 * Starts a server web application for cluster opserver in this JVM and drives its operation MBean
 * by object name through the platform MBeanServer. Each string answer is wrapped in
 * GridHomeActionResult. The role test must run in order: read the version, get a key from
 * authStart, then add, check, delete and re-check one role with that key in the params.
 */
package oracle.gridhome.impl.mbean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.gridhome.container.GHWebLifeCycleCallBack;
import oracle.gridhome.container.GHWebLifeCycleCallBackTest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The operation MBean of a started server as a JMX caller reaches it: MBeanServer.invoke with the
 * params ("[-name=value, ...]") and args ("[name=value, ...]") strings that the operations parse.
 */
public class GHOperationImplTest
{
    /**
     * MBeanServer.invoke needs this signature to pick the operation; every operation called
     * through call takes two Strings, params then args.
     */
    private static final String[] SIG = {"java.lang.String", "java.lang.String"};
    private static MBeanServer s_mbs = ManagementFactory.getPlatformMBeanServer();
    /**
     * The systemid key must match the cluster name passed to settings in start, "opserver".
     */
    private static ObjectName s_op;

    @BeforeClass
    public static void start() throws Exception
    {
        // Settings for the cluster come first, then the web application's start; only after both
        // can the object name below be reached.
        GHWebLifeCycleCallBackTest.settings("opserver");
        new GHWebLifeCycleCallBack().contextInitialized(null);
        s_op = new ObjectName("gridhome:type=GHOperation,version=19.0.0.0.0,systemid=opserver");
    }

    private static GridHomeActionResult call(String op, String params, String args) throws Exception
    {
        // The raw answer is STATUS/OUTPUT markup, which GridHomeActionResult parses into success
        // and output lines.
        return new GridHomeActionResult((String) s_mbs.invoke(s_op, op, new Object[] {params, args}, SIG));
    }

    @Test
    public void rolesThroughTheOperationMBean() throws Exception
    {
        String version = (String) s_mbs.invoke(s_op, "serverVersion", null, null);
        assertEquals("19.0.0.0.0", version);
        String user = "-username=" + System.getProperty("user.name")
                      + ", -clustername=opserver, -lang=en_US, -version=" + version;
        // The returned key is appended as -authkey to every later params string, so all role calls
        // after this run as the authenticated user.
        String key = (String) s_mbs.invoke(s_op, "authStart", new Object[] {"[" + user + "]", "[]"}, SIG);
        String params = "[" + user + ", -authkey=" + key + "]";

        // A wrong key is refused with an output naming the user, before any role exists.
        assertEquals("PRGO-1162 : " + System.getProperty("user.name"),
                     call("addRole", "[" + user + ", -authkey=wrong]", "[role=dbadmin]").getAllOutputs());
        assertTrue(call("addRole", params, "[role=dbadmin, hasroles=GH_WC_USER]").isSuccess());
        // a second add of the same name and a reserved GH_ name are refused
        assertTrue(call("addRole", params, "[role=dbadmin]").getAllOutputs().contains("PRGO-1060"));
        assertTrue(call("addRole", params, "[role=GH_mine]").getAllOutputs().contains("PRGO-1251"));
        GridHomeActionResult config = call("configRole", params, "[role=dbadmin]");
        // For a role with one granted role, configRole yields three lines: the role name, its
        // hasroles entry, and a PRGO-1127 line with nothing after the space.
        assertArrayEquals(new String[] {"PRGO-1009 dbadmin", "PRGO-1010 GH_WC_USER", "PRGO-1127 "},
                          config.getOutput());
        assertTrue(call("deleteRole", params, "[role=dbadmin]").isSuccess());
        // The failure here shows the delete took effect.
        assertFalse(call("configRole", params, "[role=dbadmin]").isSuccess());
    }
}
