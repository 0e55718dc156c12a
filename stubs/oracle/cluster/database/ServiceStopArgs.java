/*
 * Stand-in (library replacement): the options of a service stop or relocation (srvctl -force,
 * -drain_timeout, -stopoption, -noreplay).
 */
package oracle.cluster.database;

public class ServiceStopArgs
{
    private boolean m_force;
    private boolean m_disconnect;
    private boolean m_noreplay;
    private Integer m_drainTimeout;

    public ServiceStopArgs()
    {
    }

    public void setForceFlag(boolean force)
    {
        m_force = force;
    }

    public void setDisconnectOpt(boolean disconnect)
    {
        m_disconnect = disconnect;
    }

    public void setNoreplay(boolean noreplay)
    {
        m_noreplay = noreplay;
    }

    public void setDrainTimeout(int drainTimeout)
    {
        m_drainTimeout = Integer.valueOf(drainTimeout);
    }
}
