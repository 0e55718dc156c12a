/*
 * Stand-in (library replacement): the endpoints on which a listener listens.
 */
package oracle.cluster.nodeapps;

public class ListenerEndpoints
{
    private final int[] m_tcpPorts;

    ListenerEndpoints(int[] tcpPorts)
    {
        m_tcpPorts = tcpPorts;
    }

    public int[] getTCPPortArr()
    {
        return m_tcpPorts.clone();
    }
}
