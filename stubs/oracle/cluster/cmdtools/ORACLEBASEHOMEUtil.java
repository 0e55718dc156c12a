/*
 * Stand-in (host program): orabasehome of an Oracle home: <base>/homes/<home name> for a
 * read-only home, else the home itself (from the home's install/orabasetab, see HomeFacts).
 */
package oracle.cluster.cmdtools;

import java.io.File;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.remote.RemoteUserInfo;

public class ORACLEBASEHOMEUtil
{
    private final String m_home;

    public ORACLEBASEHOMEUtil(String oracleHome) throws InvalidArgsException
    {
        m_home = oracleHome;
    }

    public ORACLEBASEHOMEUtil(String oracleHome, RemoteUserInfo userInfo) throws InvalidArgsException
    {
        m_home = oracleHome;
    }

    public String getOracleBaseHome(String node, String user) throws CmdToolUtilException
    {
        String[] tab = HomeFacts.orabasetab(m_home);
        if (tab != null && "Y".equalsIgnoreCase(tab[3]) && tab[1] != null && tab[2] != null)
        {
            return tab[1] + File.separator + "homes" + File.separator + tab[2];
        }
        return m_home;
    }
}
