/*
 * Stand-in (library replacement): the options of moving a database to another home (stop option,
 * disconnect, noreplay, the progress listener for its messages).
 */
package oracle.cluster.database;

import oracle.cluster.common.ProgressListener;

public class MoveDatabaseOptionalArgs
{
    private String m_stopOption;
    private Boolean m_disconnect;
    private Boolean m_noreplay;
    private ProgressListener m_listener;

    public MoveDatabaseOptionalArgs()
    {
    }

    public void setStopOption(String stopOption)
    {
        m_stopOption = stopOption;
    }

    public void setDisconnectOption(Boolean disconnect)
    {
        m_disconnect = disconnect;
    }

    public void setNoreplayOption(Boolean noreplay)
    {
        m_noreplay = noreplay;
    }

    public void setProgressListener(ProgressListener listener)
    {
        m_listener = listener;
    }
}
