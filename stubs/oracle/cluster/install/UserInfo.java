/*
 * Stand-in (library replacement): a user name with its password.
 */
package oracle.cluster.install;

public class UserInfo
{
    private final String m_userName;
    private final String m_password;

    public UserInfo(String userName, String password)
    {
        m_userName = userName;
        m_password = password;
    }
}
