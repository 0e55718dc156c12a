/*
 * Stand-in (library replacement): passes the output of a command run on nodes to a progress
 * listener, line by line with the node shown; it can drop a given character sequence from the
 * output (e.g. a terminal control sequence) and keep a copy of the output.
 */
package oracle.cluster.common;

import oracle.cluster.remote.NodeProgressListener;

public class RemoteListener implements NodeProgressListener
{
    private final ProgressListener m_plsnr;
    private final String m_drop;
    private final StringBuilder m_copy;

    public RemoteListener(ProgressListener plsnr)
    {
        this(plsnr, null, null);
    }

    public RemoteListener(ProgressListener plsnr, String drop)
    {
        this(plsnr, drop, null);
    }

    public RemoteListener(ProgressListener plsnr, StringBuilder copy)
    {
        this(plsnr, null, copy);
    }

    private RemoteListener(ProgressListener plsnr, String drop, StringBuilder copy)
    {
        m_plsnr = plsnr;
        m_drop = drop;
        m_copy = copy;
    }

    public void write(String nodeName, String nodeProgressMsg)
    {
        String msg = (m_drop == null || nodeProgressMsg == null)
                     ? nodeProgressMsg : nodeProgressMsg.replace(m_drop, "");
        if (m_copy != null)
        {
            m_copy.append(msg).append(System.getProperty("line.separator"));
        }
        if (m_plsnr != null)
        {
            m_plsnr.write(nodeName, msg, true);
        }
    }

    /** A status change of a node is not progress output. */
    public void updateStatus(String status, String node)
    {
    }
}
