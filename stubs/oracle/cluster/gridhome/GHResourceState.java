/*
 * Stand-in (host program): the grid home server or client resource, a CRS resource of the
 * cluster on this machine (the file crs/<name>.properties under the state folder, see
 * oracle.cluster.impl.crs.CrsState), made offline when first asked for. Its attributes hold the
 * resource's flags; it runs where RUNNING_NODES says.
 */
package oracle.cluster.gridhome;

import java.util.Collections;
import java.util.Properties;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.impl.crs.CrsState;
import oracle.cluster.stubhost.HostSettings;

final class GHResourceState
{
    private final String m_name;

    GHResourceState(String name)
    {
        m_name = name;
        synchronized (GHResourceState.class)
        {
            if (CrsState.load(name) == null)
            {
                Properties p = new Properties();
                p.setProperty(CrsState.TYPE, name + ".type");
                p.setProperty(CrsState.RUNNING_NODES, "");
                CrsState.store(name, p);
            }
        }
    }

    String get(String key, String defaultValue)
    {
        return CrsState.load(m_name).getProperty(key, defaultValue);
    }

    boolean getBoolean(String key)
    {
        return Boolean.parseBoolean(get(key, "false"));
    }

    void set(String key, String value)
    {
        synchronized (GHResourceState.class)
        {
            Properties p = CrsState.load(m_name);
            p.setProperty(key, value);
            CrsState.store(m_name, p);
        }
    }

    boolean isRunning()
    {
        return !CrsState.list(get(CrsState.RUNNING_NODES, "")).isEmpty();
    }

    /** Marks it running on this node; false when it already ran. */
    boolean start()
    {
        synchronized (GHResourceState.class)
        {
            return CrsState.start(m_name, Collections.singletonList(HostSettings.localNode()));
        }
    }

    /** Marks it running nowhere; false when it ran nowhere. */
    boolean stop()
    {
        synchronized (GHResourceState.class)
        {
            return CrsState.stop(m_name);
        }
    }

    CRSResource crsResource()
    {
        return new CRSResourceImpl(m_name);
    }
}
