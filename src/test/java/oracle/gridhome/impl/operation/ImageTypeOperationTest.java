/*
 * Adds the image type apptype on base SOFTWARE and queries it alone and among all types, then
 * checks that a taken name, an unknown base and an unknown type are refused.
 */
package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import oracle.cluster.gridhome.client.GridHomeActionResult;

import org.junit.Test;

/** Image types: add, then query, through GHOperationCommonImpl as the operation MBean calls it. */
public class ImageTypeOperationTest extends OperationTestBase
{
    @Test
    public void addAndQueryImageType() throws Exception
    {
        GridHomeActionResult added = new GridHomeActionResult(
            s_common.addImageType(params(), "[imagetype=apptype, basetype=SOFTWARE]"));
        assertTrue(added.getAllOutputs(), added.isSuccess());

        GridHomeActionResult one = new GridHomeActionResult(
            s_common.queryImageType(params(), "[imagetype=apptype]"));
        assertTrue(one.getAllOutputs(), one.isSuccess());
        // A query of one type puts the name line first and the base type line second, so both are
        // checked by position.
        assertEquals("PRGO-1431 apptype", one.getOutput()[0]);
        assertEquals("PRGO-1432 SOFTWARE", one.getOutput()[1]);

        GridHomeActionResult all = new GridHomeActionResult(s_common.queryImageType(params(), "[]"));
        assertTrue(Arrays.asList(all.getOutput()).contains("PRGO-1431 apptype"));
        // ORACLEDBSOFTWARE appears though the test never added it, so the full listing holds types
        // beyond those added here.
        assertTrue(Arrays.asList(all.getOutput()).contains("PRGO-1431 ORACLEDBSOFTWARE"));

        // the name is taken, the base type is unknown, the type to query does not exist
        assertRefused("PRGO-1426", s_common.addImageType(
            params(), "[imagetype=apptype, basetype=SOFTWARE]"));
        assertRefused("PRGR-122", s_common.addImageType(
            params(), "[imagetype=other, basetype=NOSUCHBASE]"));
        assertRefused("PRGO-1456", s_common.queryImageType(params(), "[imagetype=nosuchtype]"));
    }
}
