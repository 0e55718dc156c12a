/*
 * Stand-in (host program): a user and the authentication key handed out to that user (see
 * UserAuthImpl).
 */
package oracle.cluster.impl.gridhome.credentials;

public class UserAuthElem
{
    private final String m_userName;
    private final String m_authKey;

    public UserAuthElem(String userName, String authKey)
    {
        m_userName = userName;
        m_authKey = authKey;
    }

    String getUserName()
    {
        return m_userName;
    }

    public String getAuthKey()
    {
        return m_authKey;
    }
}
