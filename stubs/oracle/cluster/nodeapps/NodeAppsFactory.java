/*
 * Stand-in (host program): the node applications of the cluster on this machine: network 1 (see
 * Network) and the management listener (see Listener).
 */
package oracle.cluster.nodeapps;

import oracle.cluster.util.NotExistsException;

public class NodeAppsFactory
{
    private static final String MGMT_LISTENER = "MGMTLSNR";

    private static final NodeAppsFactory INSTANCE = new NodeAppsFactory();

    private NodeAppsFactory()
    {
    }

    public static NodeAppsFactory getInstance()
    {
        return INSTANCE;
    }

    public int getDefaultNetworkNumber()
    {
        return 1;
    }

    public Network getNetwork(int number) throws NetworkException, NotExistsException
    {
        if (number != getDefaultNetworkNumber())
        {
            throw new NotExistsException("no resource ora.net" + number + ".network");
        }
        return new Network();
    }

    public Listener getListener(String name) throws ListenerException, NotExistsException
    {
        if (!MGMT_LISTENER.equalsIgnoreCase(name))
        {
            throw new NotExistsException("no resource ora." + name + ".lsnr");
        }
        return new Listener(MGMT_LISTENER);
    }
}
