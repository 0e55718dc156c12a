/*
 * Stand-in (host program): the credentials of a client or peer server that the grid home
 * credential store (CredentialsFactory) keeps or exports: the user, the client's and the
 * server's passwords, and attributes.
 */
package oracle.cluster.gridhome.credentials;

import java.util.HashMap;
import java.util.Map;

public class Credentials
{
    private String m_userName;
    private String m_ghcPassword;
    private String m_ghsPassword;
    private Map<String, String> m_properties = new HashMap<String, String>();

    public Credentials()
    {
    }

    public void setUserName(String userName)
    {
        m_userName = userName;
    }

    public void setghcPassword(String password)
    {
        m_ghcPassword = password;
    }

    public void setghsPassword(String password)
    {
        m_ghsPassword = password;
    }

    public void setProperties(HashMap<String, String> properties)
    {
        m_properties = properties;
    }

    String getUserName()
    {
        return m_userName;
    }

    String getghcPassword()
    {
        return m_ghcPassword;
    }

    String getghsPassword()
    {
        return m_ghsPassword;
    }

    Map<String, String> getProperties()
    {
        return m_properties;
    }
}
