/*
 * Stand-in (host program): control of the credentials of a credential store.
 */
package oracle.cluster.jwccred.users;

import java.net.PasswordAuthentication;

import oracle.cluster.jwccred.common.StoreException;

public interface CredentialsControl
{
    boolean existsCredentialFor(String user) throws StoreException;

    void addCredential(PasswordAuthentication credential)
        throws StoreException, UserAlreadyExistsException;

    void removeCredential(String user)
        throws StoreException, UserNotFoundException, RequiredUserRemovalFailedException;
}
