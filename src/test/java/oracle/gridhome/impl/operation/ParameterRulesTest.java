/*
 * Checks the parsing that every operation relies on and the masking of passwords in the trace.
 * ServerCommon.processParameters turns a params string into a map of "-name" to value.
 * ServerCommon.processArgs does the same for an args string, keeping only known options and
 * refusing malformed input. BaseOperationImpl.pwdFilter masks password values. The last test
 * points Trace at a file, runs both processArgs with a password, and then reads the file back.
 */
package oracle.gridhome.impl.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.ops.mgmt.trace.Trace;

import org.junit.Test;

/**
 * The rules that every operation rests on: the params string ("[-name=value, -name=value]", or a
 * map's "{-name=value, ...}") and the args string ("[name=value, name=value]") as the server
 * splits them, and the masking of passwords in what is traced.
 */
public class ParameterRulesTest
{
    @Test
    public void processParameters()
    {
        // A ", " that is not followed by a new "-name" stays inside the value, so -homepath keeps
        // "/a=b, c". A name without "=" such as -json maps to "".
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("-username", "u1");
        expected.put("-clustername", "c1");
        expected.put("-json", "");
        expected.put("-homepath", "/a=b, c");
        assertEquals(expected, ServerCommon.processParameters(
            "[-username=u1, -clustername=c1, -json, -homepath=/a=b, c]"));
        // the form in which a HashMap travels (HashMap.toString)
        Map<String, String> sent = new HashMap<String, String>();
        sent.put("-username", "u1");
        sent.put("-clustername", "c1");
        // HashMap.toString gives "{-username=u1, -clustername=c1}" in hash order, so braces are
        // accepted, and the map comparison ignores order.
        assertEquals(sent, ServerCommon.processParameters(sent.toString()));
        // A lone dash yields no entry at all, not an empty key.
        assertTrue(ServerCommon.processParameters("[-]").isEmpty());
    }

    @Test
    public void processArgs() throws Exception
    {
        // processArgs works with all five constructor arguments null.
        ServerCommon sc = new ServerCommon(null, null, null, null, null);
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("image", "img1");
        expected.put("path", "/u01/a=b");
        expected.put("version", "");
        // an unknown option is dropped
        assertEquals(expected, sc.processArgs("[image=img1, path=/u01/a=b, version=, nosuchoption=1]"));
        assertTrue(sc.processArgs("[]").isEmpty());
        // Unlike processParameters, a null string or a name without "=" (here "path") is an error
        // rather than an empty value.
        assertThrows(InvalidActionArgumentException.class, () -> sc.processArgs(null));
        assertThrows(InvalidActionArgumentException.class, () -> sc.processArgs("[image=img1, path]"));
    }

    @Test
    public void passwordsAreMaskedInTheTrace() throws Exception
    {
        // The value becomes seven asterisks whatever its length ("s3cret" has six characters), and
        // the key keeps its case.
        assertEquals("password=*******", BaseOperationImpl.pwdFilter("password=s3cret"));
        assertEquals("PASSWD=*******", BaseOperationImpl.pwdFilter("PASSWD=s3cret"));
        assertEquals("password=", BaseOperationImpl.pwdFilter("password="));
        assertEquals("image=img1", BaseOperationImpl.pwdFilter("image=img1"));

        // Trace is configured before the calls so that what they trace goes to this file.
        File trace = new File("target/operation-test/rules-trace.log").getAbsoluteFile();
        trace.getParentFile().mkdirs();
        Trace.configure(false, false, true, true, trace.getPath(), false);
        new ServerCommon(null, null, null, null, null).processArgs("[image=img1, password=s3cret]");
        // The static processArgs of BaseOperationImpl is checked too, with the lower-case "passwd"
        // key.
        BaseOperationImpl.processArgs("[image=img1, passwd=t0psecret]");
        String traced = new String(Files.readAllBytes(trace.toPath()), StandardCharsets.UTF_8);
        // The non-secret option must appear, which proves the trace was written at all.
        assertTrue(traced, traced.contains("image=img1"));
        assertFalse(traced, traced.contains("s3cret"));
        assertFalse(traced, traced.contains("t0psecret"));
    }
}
