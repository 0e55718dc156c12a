/*
 * Stand-in (host program): credential control over a credential manager.
 */
package oracle.cluster.jwccred.users;

import java.net.PasswordAuthentication;

import oracle.cluster.jwccred.common.StoreException;

public class CredentialsCtlImpl implements CredentialsControl
{
    private final CredentialsManager m_manager;

    public CredentialsCtlImpl(CredentialsManager manager)
    {
        m_manager = manager;
    }

    public boolean existsCredentialFor(String user) throws StoreException
    {
        return m_manager.exists(user);
    }

    public void addCredential(PasswordAuthentication credential) throws StoreException
    {
        if (m_manager.exists(credential.getUserName()))
        {
            throw new StoreException("Credential already exists for user "
                                     + credential.getUserName());
        }
        m_manager.add(credential);
    }
}
