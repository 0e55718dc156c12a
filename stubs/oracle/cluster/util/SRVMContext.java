/*
 * Stand-in (host program): the process context of the cluster management library. init and term
 * only mark the context as set up or torn down; nothing native is loaded.
 */
package oracle.cluster.util;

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
    }

    public synchronized void term()
    {
        m_initialized = false;
    }
}
