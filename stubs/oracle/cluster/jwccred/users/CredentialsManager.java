/*
 * Stand-in (host program): a store of credentials for one instance of the cluster credential
 * store.
 */
package oracle.cluster.jwccred.users;

import java.net.PasswordAuthentication;

import oracle.cluster.jwccred.common.StoreException;

public interface CredentialsManager
{
    boolean exists(String user) throws StoreException;

    void add(PasswordAuthentication credential) throws StoreException;

    void remove(String user) throws StoreException;
}
