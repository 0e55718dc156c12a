/*
 * Stand-in (host program): an export file system of the cluster (see HANFSFactory).
 */
package oracle.cluster.hanfs;

import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.NotExistsException;

public class ExportFS
{
    private final String m_res;

    ExportFS(String res)
    {
        m_res = res;
    }

    private java.util.Properties attrs() throws NotExistsException
    {
        java.util.Properties p = CrsState.load(m_res);
        if (p == null)
        {
            throw new NotExistsException("no resource " + m_res);
        }
        return p;
    }

    public String getExportPath() throws ExportFSException, NotExistsException
    {
        return attrs().getProperty("EXPORT_PATH");
    }

    public boolean isRunning() throws ExportFSException, NotExistsException
    {
        return !CrsState.list(attrs().getProperty(CrsState.RUNNING_NODES)).isEmpty();
    }

    /** Starts on the local node. */
    public void start() throws AlreadyRunningException, ExportFSException, NotExistsException
    {
        attrs();
        if (!CrsState.start(m_res, java.util.Collections.singletonList(HostSettings.localNode())))
        {
            throw new AlreadyRunningException("Export file system " + m_res + " is already running");
        }
    }

    public void stop(boolean force) throws AlreadyStoppedException, ExportFSException, NotExistsException
    {
        attrs();
        if (!CrsState.stop(m_res))
        {
            throw new AlreadyStoppedException("Export file system " + m_res + " is already stopped");
        }
    }
}
