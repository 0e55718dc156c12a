/*
 * Stand-in (host program): a listener of the cluster's node applications. The management listener
 * (MGMTLSNR) listens on HostSettings.hostAddress() at port setting "mgmtlsnr.port" (default 1525);
 * where it runs is its CRS resource ora.<name> (see oracle.cluster.impl.crs.CrsState), by default
 * running on the local node.
 */
package oracle.cluster.nodeapps;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.server.Node;
import oracle.cluster.stubhost.HostSettings;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;

public class Listener
{
    private final String m_name;

    Listener(String name)
    {
        m_name = name;
    }

    private String resourceName()
    {
        return "ora." + m_name;
    }

    private Properties resource()
    {
        Properties p = CrsState.load(resourceName());
        if (p == null)
        {
            p = new Properties();
            p.setProperty(CrsState.TYPE, "ora.mgmtlsnr.type");
            p.setProperty(CrsState.RUNNING_NODES, HostSettings.localNode());
            CrsState.store(resourceName(), p);
        }
        return p;
    }

    private int port()
    {
        return HostSettings.getInt("mgmtlsnr.port", 1525);
    }

    public CRSResource crsResource() throws ListenerException
    {
        resource();
        return new CRSResourceImpl(resourceName());
    }

    public String getTNSAddressList() throws ListenerException
    {
        return "(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=" + HostSettings.hostAddress()
               + ")(PORT=" + port() + ")))";
    }

    public InetAddress[] getMgmtListenerAddresses() throws ListenerException
    {
        try
        {
            return new InetAddress[] { InetAddress.getByName(HostSettings.hostAddress()) };
        }
        catch (UnknownHostException e)
        {
            throw new ListenerException("Invalid listener address " + HostSettings.hostAddress(), e);
        }
    }

    public ListenerEndpoints getEndpoints() throws ListenerException
    {
        return new ListenerEndpoints(new int[] { port() });
    }

    public void start(List<Node> nodes)
        throws AlreadyRunningException, CompositeOperationException, ListenerException
    {
        Properties p = resource();
        List<String> running = new ArrayList<String>(CrsState.list(p.getProperty(CrsState.RUNNING_NODES)));
        boolean started = false;
        for (Node n : nodes)
        {
            if (!running.contains(n.getName()))
            {
                running.add(n.getName());
                started = true;
            }
        }
        if (!started)
        {
            throw new AlreadyRunningException("Listener " + m_name + " is already running on "
                                              + nodes);
        }
        p.setProperty(CrsState.RUNNING_NODES, CrsState.join(running));
        CrsState.store(resourceName(), p);
    }

    public void stop(boolean force) throws AlreadyStoppedException, ListenerException
    {
        Properties p = resource();
        if (CrsState.list(p.getProperty(CrsState.RUNNING_NODES)).isEmpty())
        {
            throw new AlreadyStoppedException("Listener " + m_name + " is already stopped");
        }
        p.setProperty(CrsState.RUNNING_NODES, "");
        CrsState.store(resourceName(), p);
    }
}
