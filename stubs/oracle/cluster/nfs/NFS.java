/*
 * Stand-in (host program): an NFS mount resource of the cluster (see NFSFactory).
 */
package oracle.cluster.nfs;

import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.NotExistsException;

public class NFS
{
    private final String m_res;

    NFS(String res)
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

    /** Starts on every node. */
    public void start() throws AlreadyRunningException, NFSException, NotExistsException
    {
        attrs();
        if (!CrsState.start(m_res, HostSettings.nodes()))
        {
            throw new AlreadyRunningException("NFS resource " + m_res + " is already running");
        }
    }

    public void stop(boolean force) throws AlreadyStoppedException, NFSException, NotExistsException
    {
        attrs();
        if (!CrsState.stop(m_res))
        {
            throw new AlreadyStoppedException("NFS resource " + m_res + " is already stopped");
        }
    }

    /** Removes the resource; a running one only with force. */
    public void remove(boolean force) throws AlreadyRunningException, NFSException, NotExistsException
    {
        if (!force && !CrsState.list(attrs().getProperty(CrsState.RUNNING_NODES)).isEmpty())
        {
            throw new AlreadyRunningException("NFS resource " + m_res + " is running");
        }
        CrsState.remove(m_res);
    }
}
