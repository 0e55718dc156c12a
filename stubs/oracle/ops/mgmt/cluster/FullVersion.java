/*
 * Stand-in (host program): the full release number of a home, as its bin/oraversion tells it
 * (oracle.cluster.cmdtools.HomeFacts.fullVersion). The no-argument form is that of the grid home.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.HomeFacts;
import oracle.cluster.stubhost.HostSettings;

public class FullVersion
{
    private final String m_version;

    public FullVersion() throws FullVersionException
    {
        this(read(HostSettings.gridHome()));
    }

    private FullVersion(String version)
    {
        m_version = version;
    }

    /** The full version of the home whose bin folder is given. */
    public static FullVersion getFullVersion(String binDir) throws FullVersionException
    {
        return new FullVersion(read(new File(binDir).getAbsoluteFile().getParent()));
    }

    private static String read(String home) throws FullVersionException
    {
        try
        {
            return HomeFacts.fullVersion(home);
        }
        catch (CmdToolUtilException e)
        {
            throw new FullVersionException("Failed to read the version of home " + home, e);
        }
    }

    @Override
    public String toString()
    {
        return m_version;
    }
}
