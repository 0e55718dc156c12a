/*
 * Stand-in (host program): one home of the central inventory (see
 * oracle.sysman.oii.oiic.OiicStandardInventorySession).
 */
package oracle.sysman.oii.oiii;

public class OiiiOracleHomeInfo
{
    private final int m_index;
    private final String m_name;
    private final String m_location;
    private final boolean m_crs;

    public OiiiOracleHomeInfo(int index, String name, String location, boolean crs)
    {
        m_index = index;
        m_name = name;
        m_location = location;
        m_crs = crs;
    }

    public int getIndex()
    {
        return m_index;
    }

    public String getName()
    {
        return m_name;
    }

    public String getLocation()
    {
        return m_location;
    }

    public boolean isCRSHome()
    {
        return m_crs;
    }
}
