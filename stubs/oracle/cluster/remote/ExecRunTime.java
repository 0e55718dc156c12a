/*
 * Stand-in (library replacement): a command started without waiting for it; its output is read
 * from getInputStream.
 */
package oracle.cluster.remote;

import java.io.InputStream;

public class ExecRunTime
{
    private final Process m_process;

    ExecRunTime(Process process)
    {
        m_process = process;
    }

    public InputStream getInputStream()
    {
        return m_process.getInputStream();
    }
}
