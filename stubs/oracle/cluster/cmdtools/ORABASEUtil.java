/*
 * Stand-in (host program): the Oracle base folder of a home, from the stand-in settings
 * (stubs/oracle/cluster/stubhost/HostSettings.java).
 */
package oracle.cluster.cmdtools;

import oracle.cluster.stubhost.HostSettings;

public class ORABASEUtil
{
    private final String m_oracleHome;

    public ORABASEUtil(String oracleHome)
    {
        m_oracleHome = oracleHome;
    }

    public String getORABASE_LOC() throws CmdToolUtilException
    {
        return HostSettings.oracleBase();
    }
}
