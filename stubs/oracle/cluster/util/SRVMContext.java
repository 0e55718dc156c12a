/*
 * Stand-in (host program): the process context of the cluster management library. init and term
 * mark the context as set up or torn down; nothing native is loaded. Only the containers set it
 * up: on the server's cluster, init and term are the start and the stop of its container, which
 * runs as the resource ora.rhpserver (see oracle.cluster.gridhome.GridHomeServer).
 */
package oracle.cluster.util;

import oracle.cluster.gridhome.GridHomeServer;

public class SRVMContext
{
    private static SRVMContext s_instance;

    private boolean m_initialized;

    private SRVMContext()
    {
    }

    public static synchronized SRVMContext getInstance()
    {
        if (s_instance == null)
        {
            s_instance = new SRVMContext();
        }
        return s_instance;
    }

    public synchronized void init()
    {
        m_initialized = true;
        GridHomeServer.containerStarted();
    }

    public synchronized void term()
    {
        m_initialized = false;
        GridHomeServer.containerStopped();
    }
}
