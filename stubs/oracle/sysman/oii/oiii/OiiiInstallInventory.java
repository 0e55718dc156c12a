/*
 * Stand-in (host program): the homes of the central inventory (see
 * oracle.sysman.oii.oiic.OiicStandardInventorySession).
 */
package oracle.sysman.oii.oiii;

import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

public class OiiiInstallInventory
{
    private final Vector<OiiiOracleHomeInfo> m_homes = new Vector<OiiiOracleHomeInfo>();
    private final Properties m_props;

    public OiiiInstallInventory(Properties props)
    {
        m_props = props;
        for (int i = 1; props.getProperty("home." + i + ".loc") != null; i++)
        {
            m_homes.add(new OiiiOracleHomeInfo(i, props.getProperty("home." + i + ".name", "OraHome" + i),
                                               props.getProperty("home." + i + ".loc"),
                                               Boolean.parseBoolean(props.getProperty("home." + i + ".crs"))));
        }
    }

    public Vector getHomes()
    {
        return m_homes;
    }

    /** The entry of component comp in home idx, or null; the stand-in keeps no component versions. */
    public OiiiInstallCompInvEntry findCompInRange(int idx, String comp, String minVersion, String maxVersion)
    {
        String comps = m_props.getProperty("home." + idx + ".comps", "");
        return Arrays.asList(comps.split("\\s*,\\s*")).contains(comp) ? new OiiiInstallCompInvEntry() : null;
    }
}
