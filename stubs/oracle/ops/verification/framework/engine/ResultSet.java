/*
 * Stand-in (library replacement): the results of a command run on nodes, per node.
 */
package oracle.ops.verification.framework.engine;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ops.mgmt.nativesystem.NativeResult;

public class ResultSet
{
    private final Map<String, NativeResult> m_results = new LinkedHashMap<String, NativeResult>();

    public ResultSet()
    {
    }

    public void addResult(String node, NativeResult result)
    {
        m_results.put(node, result);
    }
}
