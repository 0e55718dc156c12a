/*
 * Stand-in (library replacement): the result of an admin helper action on one node: its exit
 * status (0 success, 2 warning when asked for, others failure), its output lines and its message
 * (the whole output text).
 */
package oracle.cluster.adminhelper;

import java.util.List;

public class AdminResult
{
    private final int m_status;
    private final List<String> m_output;
    private final String m_msg;

    public AdminResult(int status, List<String> output, String msg)
    {
        m_status = status;
        m_output = output;
        m_msg = msg;
    }

    public int getStatus()
    {
        return m_status;
    }

    public List<String> getOutput()
    {
        return m_output;
    }

    public String getMsg()
    {
        return m_msg;
    }
}
