/*
 * Gives process-wide access to holder storage through a singleton that hands each build, store,
 * fetch, update and delete to a HolderFactoryImpl. The first getInstance call constructs it for
 * the given Repository. Every later call rebinds both the remembered repository and the
 * implementation to the repository passed, so the most recent caller's repository applies to all
 * users of the instance. storeBuiltInHolders hands persisting the built-in set to the
 * implementation in one call.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.HolderFactoryImpl;

public class HolderFactory
{
    private static HolderFactory s_instance = null;
    private HolderFactoryImpl    s_factoryImpl;
    /**
     * Kept in step with the implementation's repository by the constructor and by update.
     */
    private Repository           m_rep;

    // Cannot construct a HolderFactory object without an argument
    private HolderFactory() {}

    // Constructor
    private HolderFactory(Repository rep) throws HolderException
    {
        m_rep = rep;
        s_factoryImpl = new HolderFactoryImpl(m_rep);
    }

    // Get the Singleton HolderFactory
    public static HolderFactory getInstance(Repository rep)
            throws HolderException
    {
        // If construction throws HolderException, s_instance stays null and the next call tries
        // again.
        if (s_instance == null)
        {
            s_instance = new HolderFactory(rep);
        }
        else
        {
            s_instance.update(rep);
        }

        return s_instance;
    }
    
    private void update(Repository rep)
    {
        m_rep = rep;
        s_factoryImpl.update(rep);
    }
    
    public Holder buildHolder(HolderType name) throws HolderException
    {
        return s_factoryImpl.buildHolder(name);
    }
    
    public void storeHolder(Holder hld) throws HolderException,
    RepositoryException, EntityAlreadyExistsException
    {
        s_factoryImpl.storeHolder(hld);
    }
    
    public Holder fetchHolder(HolderType holderName) throws HolderException,
    RepositoryException, EntityNotExistsException
    {
        return s_factoryImpl.fetchHolder(holderName);
    }
    
    public void deleteHolder(HolderType holderName) throws HolderException,
    RepositoryException, EntityNotExistsException
    {
        s_factoryImpl.deleteHolder(holderName);
    }  
    
    public void updateHolder(Holder holder) throws HolderException,
    RepositoryException
    {
        s_factoryImpl.updateHolder(holder);
    }  
    
    public List<Holder> fetchAllHolders() throws HolderException, RepositoryException
    {
        return s_factoryImpl.fetchAllHolders();
    }
    
    public void storeBuiltInHolders() throws HolderException, ACEException,
     RoleException, RepositoryException
    {
        s_factoryImpl.storeBuiltInHolders();
    }
}
