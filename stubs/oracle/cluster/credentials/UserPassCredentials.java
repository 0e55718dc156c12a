/*
 * Stand-in (library replacement): a user name and password credential.
 */
package oracle.cluster.credentials;

public class UserPassCredentials extends Credentials
{
    private final String m_username;
    private final String m_password;

    UserPassCredentials(int memberID, String username, String password)
    {
        super(memberID);
        m_username = username;
        m_password = password;
    }

    public String getUsername()
    {
        return m_username;
    }

    public String getPassword()
    {
        return m_password;
    }
}
