package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import oracle.cluster.gridhome.client.GridHomeActionResult;

import org.junit.Test;

/** Roles: add, then query, through GHOperationCommonImpl as the operation MBean calls it. */
public class RoleOperationTest extends OperationTestBase
{
    @Test
    public void addAndQueryRole() throws Exception
    {
        GridHomeActionResult added = new GridHomeActionResult(
            s_common.addRole(params(), "[role=dba_admins, hasroles=GH_IMG_USER]"));
        assertTrue(added.getAllOutputs(), added.isSuccess());

        GridHomeActionResult one = new GridHomeActionResult(
            s_common.configRole(params(), "[role=dba_admins]"));
        assertTrue(one.getAllOutputs(), one.isSuccess());
        assertEquals("PRGO-1009 dba_admins", one.getOutput()[0]);
        assertTrue(one.getAllOutputs(), one.getAllOutputs().contains("GH_IMG_USER"));

        GridHomeActionResult all = new GridHomeActionResult(s_common.configRole(params(), "[]"));
        assertTrue(Arrays.asList(all.getOutput()).contains("PRGO-1009 dba_admins"));
        assertTrue(Arrays.asList(all.getOutput()).contains("PRGO-1009 GH_SA"));

        // a second add of the same name and a reserved GH_ name are refused
        assertRefused("PRGO-1060", s_common.addRole(params(), "[role=dba_admins]"));
        assertRefused("PRGO-1251", s_common.addRole(params(), "[role=GH_mine]"));
    }
}
