/*
 * Stand-in (host program): oraversion of an Oracle home: its composite version (key
 * compositeVersion of the home's facts, else its version; see HomeFacts).
 */
package oracle.cluster.cmdtools;

import oracle.cluster.remote.RemoteUserInfo;

public class ORAVersionUtil
{
    private final String m_home;

    public ORAVersionUtil(String oracleHome, RemoteUserInfo userInfo)
    {
        m_home = oracleHome;
    }

    public String getCompositeVersion(String node) throws CmdToolUtilException
    {
        return HomeFacts.fullVersion(m_home);
    }
}
