/*
 * Gives process-wide access to credential storage through a singleton that forwards every call to
 * a CredentialFactoryImpl bound to a Repository. The first getInstance call builds the instance.
 * Each later call keeps that instance and rebinds its implementation to the repository passed in.
 * Callers should therefore fetch the instance with the repository they mean to use before a series
 * of store, fetch or delete calls.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.CredentialFactoryImpl;

public class CredentialFactory 
{
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static CredentialFactory s_instance = null;
    /**
     * Built once in the constructor; afterwards update only rebinds it to a new repository and
     * never replaces it.
     */
    private CredentialFactoryImpl s_factoryImpl;
 
    // Constructor 
    private CredentialFactory(Repository rep)
    {
        s_factoryImpl = new CredentialFactoryImpl(rep);
    }

    public Credential buildCredential(String name) throws CredentialException
    {
        return s_factoryImpl.buildCredential(name);
    }
    // Get the Singleton CredentialFactory
    public static CredentialFactory getInstance(Repository rep)
    {
        // The first call builds the factory. Later calls keep it and switch its implementation to
        // rep, so the repository passed last applies to everyone holding the instance.
        if (s_instance == null)
        {
            s_instance = new CredentialFactory(rep);
        }
        else
        {
            s_instance.update(rep);
        }

        return s_instance;
    }
    
    private void update(Repository rep)
    {
        s_factoryImpl.update(rep);
    }
    
    public void storeCredential(Credential credentialObj) throws RepositoryException, 
            EntityAlreadyExistsException
    {
        s_factoryImpl.storeCredential(credentialObj);
    }
    
    public Credential fetchCredential(String credentialName) 
            throws RepositoryException, EntityNotExistsException
    {
        return s_factoryImpl.fetchCredential(credentialName);
    }
        
    public void deleteCredential(String credentialName) 
            throws RepositoryException, EntityNotExistsException
    {
        s_factoryImpl.deleteCredential(credentialName);
    }
    
    /**
     * This overload takes the entity itself and, unlike the name-based version, declares no
     * EntityNotExistsException.
     */
    public void deleteCredential(Credential cred) 
            throws RepositoryException
    {
        s_factoryImpl.deleteCredential(cred);
    }
    
    public List<Credential> fetchAllCredentials() throws RepositoryException
    {
        return s_factoryImpl.fetchAllCredentials();
    }

    public List<Credential> fetchCredentialByOwner(String ownerName) throws RepositoryException
    {
        return s_factoryImpl.fetchCredentialByOwner(ownerName);
    }
}
