/*
 * Stand-in (library replacement): the secret store of a wallet (see OracleWallet): its
 * credentials, one a connect string, each the user and password for that connect string.
 */
package oracle.security.pki;

import java.util.Properties;

public class OracleSecretStore
{
    final Properties m_entries = new Properties();

    /** The credential of user/password for the connect string; a later one replaces it. */
    public void createCredential(char[] connect, char[] user, char[] password)
    {
        m_entries.setProperty(new String(connect), new String(user) + "/" + new String(password));
    }
}
