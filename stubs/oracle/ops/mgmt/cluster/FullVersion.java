/*
 * Stand-in (host program): the full release number of a home, as its bin/oraversion tells it:
 * "compositeVersion" (else "version") of <home>/inventory/home.properties, else setting
 * "home.version" (default 19.0.0.0.0). The no-argument form is that of the grid home.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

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
        Properties p = new Properties();
        File f = new File(home, "inventory" + File.separator + "home.properties");
        if (f.isFile())
        {
            try (InputStream in = new FileInputStream(f))
            {
                p.load(in);
            }
            catch (IOException e)
            {
                throw new FullVersionException("Failed to read the version of home " + home, e);
            }
        }
        String ver = p.getProperty("compositeVersion", p.getProperty("version"));
        return (ver == null || ver.trim().isEmpty())
               ? HostSettings.get("home.version", "19.0.0.0.0") : ver.trim();
    }

    @Override
    public String toString()
    {
        return m_version;
    }
}
