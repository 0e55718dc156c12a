/*
 * Stand-in (library replacement): the options of a database stop (srvctl stop database/instance:
 * -stopoption, -force, -failover, -drain_timeout); an option not set is null.
 */
package oracle.cluster.database;

public class DatabaseStopArgs
{
    private StopOptions m_stopMode;
    private Boolean m_force;
    private Boolean m_failover;
    private Integer m_drainTimeout;

    public DatabaseStopArgs()
    {
    }

    public StopOptions getStopMode()
    {
        return m_stopMode;
    }

    public void setStopMode(StopOptions stopMode)
    {
        m_stopMode = stopMode;
    }

    public Boolean getForceFlag()
    {
        return m_force;
    }

    public void setForceFlag(boolean force)
    {
        m_force = Boolean.valueOf(force);
    }

    public Boolean getFailoverFlag()
    {
        return m_failover;
    }

    public void setFailoverFlag(boolean failover)
    {
        m_failover = Boolean.valueOf(failover);
    }

    public Integer getDrainTimeout()
    {
        return m_drainTimeout;
    }

    public void setDrainTimeout(int drainTimeout)
    {
        m_drainTimeout = Integer.valueOf(drainTimeout);
    }
}
