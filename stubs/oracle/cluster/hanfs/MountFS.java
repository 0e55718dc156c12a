/*
 * Stand-in (host program): a mount file system resource of the cluster (see HANFSFactory).
 */
package oracle.cluster.hanfs;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.server.Node;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;

public class MountFS
{
    private final String m_res;

    MountFS(String res)
    {
        m_res = res;
    }

    private Properties attrs() throws NotExistsException
    {
        Properties p = CrsState.load(m_res);
        if (p == null)
        {
            throw new NotExistsException("no resource " + m_res);
        }
        return p;
    }

    /** Records whether the program made it (attribute GH_CREATED). */
    public void setGHCreated(boolean created) throws MountFSException, NotExistsException
    {
        Properties p = attrs();
        p.setProperty("GH_CREATED", String.valueOf(created));
        CrsState.store(m_res, p);
    }

    /** Starts on every node. */
    public void start()
        throws AlreadyRunningException, CompositeOperationException, MountFSException, NotExistsException
    {
        List<Node> nodes = new ArrayList<Node>();
        for (String n : HostSettings.nodes())
        {
            nodes.add(new Node(n));
        }
        start(nodes);
    }

    public void start(List<Node> nodes)
        throws AlreadyRunningException, CompositeOperationException, MountFSException, NotExistsException
    {
        attrs();
        List<String> names = new ArrayList<String>();
        for (Node n : nodes)
        {
            names.add(n.getName());
        }
        if (!CrsState.start(m_res, names))
        {
            throw new AlreadyRunningException("Mount file system " + m_res + " is already running on " + names);
        }
    }

    public void stop(boolean force) throws AlreadyStoppedException, MountFSException, NotExistsException
    {
        attrs();
        if (!CrsState.stop(m_res))
        {
            throw new AlreadyStoppedException("Mount file system " + m_res + " is already stopped");
        }
    }

    /** Removes the resource; a running one only with force. */
    public void remove(boolean force) throws MountFSException, NotExistsException
    {
        if (!force && !CrsState.list(attrs().getProperty(CrsState.RUNNING_NODES)).isEmpty())
        {
            throw new MountFSException("Mount file system " + m_res + " is running");
        }
        CrsState.remove(m_res);
    }
}
