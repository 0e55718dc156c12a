/*
 * Stand-in (library replacement): an admin helper action ended with warnings (exit status 2) on
 * some nodes; the error map holds the results of all nodes.
 */
package oracle.cluster.adminhelper;

import java.util.Map;

public class AdminHelperWarningException extends AdminHelperException
{
    public AdminHelperWarningException(String keyMessage, Map<String, AdminResult> errorMap)
    {
        super(keyMessage, errorMap);
    }

    /** The output of the nodes that warned, "node: output" per line. */
    public String getNodeOutputError()
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, AdminResult> e : getErrorMap().entrySet())
        {
            if (e.getValue().getStatus() != 0)
            {
                if (sb.length() > 0)
                {
                    sb.append(System.lineSeparator());
                }
                sb.append(e.getKey()).append(": ").append(e.getValue().getMsg());
            }
        }
        return sb.toString();
    }
}
