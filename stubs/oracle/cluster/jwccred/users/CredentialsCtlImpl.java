/*
 * Stand-in (host program): credential control over a credential manager. The users named as
 * required may not be removed.
 */
package oracle.cluster.jwccred.users;

import java.net.PasswordAuthentication;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.cluster.jwccred.common.StoreException;

public class CredentialsCtlImpl implements CredentialsControl
{
    private final CredentialsManager m_manager;
    private final List<String> m_requiredUsers;

    public CredentialsCtlImpl(CredentialsManager manager)
    {
        this(manager, new String[0]);
    }

    public CredentialsCtlImpl(CredentialsManager manager, String[] requiredUsers)
    {
        m_manager = manager;
        m_requiredUsers = (requiredUsers == null) ? Collections.<String>emptyList()
                                                  : Arrays.asList(requiredUsers);
    }

    public boolean existsCredentialFor(String user) throws StoreException
    {
        return m_manager.exists(user);
    }

    public void addCredential(PasswordAuthentication credential)
        throws StoreException, UserAlreadyExistsException
    {
        if (m_manager.exists(credential.getUserName()))
        {
            throw new UserAlreadyExistsException("Credential already exists for user "
                                                 + credential.getUserName());
        }
        m_manager.add(credential);
    }

    public void removeCredential(String user)
        throws StoreException, UserNotFoundException, RequiredUserRemovalFailedException
    {
        if (m_requiredUsers.contains(user))
        {
            throw new RequiredUserRemovalFailedException("Credential of user " + user
                                                         + " is required and cannot be removed");
        }
        if (!m_manager.exists(user))
        {
            throw new UserNotFoundException("No credential exists for user " + user);
        }
        m_manager.remove(user);
    }
}
