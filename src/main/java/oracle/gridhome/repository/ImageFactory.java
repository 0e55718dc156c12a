/*
 * Gives process-wide access to image storage through a singleton that forwards every call to an
 * ImageFactoryImpl. getInstance builds it on first use and on each later call rebinds the
 * remembered repository and the implementation to the repository given. The repository passed last
 * is therefore the one all callers share. Queries come in two forms: methods that take only
 * selection values, and FromList variants that also take an image list from the caller.
 * storeBuiltInImages hands persisting the built-in images to the implementation.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.ImageFactoryImpl;

public class ImageFactory
{
    private static ImageFactory s_instance = null;
    private ImageFactoryImpl    s_factoryImpl;
    /**
     * Updated together with the implementation by update.
     */
    private Repository          m_rep;

    // Cannot construct an ImageFactory object without an argument
    private ImageFactory() {}

    // Constructor
    private ImageFactory(Repository rep) throws ImageException
    {
        m_rep = rep;
        s_factoryImpl = new ImageFactoryImpl(m_rep);
    }

    // Get the Singleton ImageFactory
    public static ImageFactory getInstance(Repository rep)
            throws ImageException
    {
        // If the constructor throws ImageException, s_instance stays null and a later call retries
        // construction.
        if (s_instance == null)
        {
            s_instance = new ImageFactory(rep);
        }
        else
        {
            s_instance.update(rep);
        }

        return s_instance;
    }
    
    /**
     * Rebinding keeps the same implementation object instead of building a new one, so anything it
     * holds outlives a repository switch.
     */
    private void update(Repository rep)
    {
        m_rep = rep;
        s_factoryImpl.update(rep);
    }

    public Image buildImage(String name) throws ImageException
    {
        return s_factoryImpl.buildImage(name);
    }
    
    public void storeImage(Image image) throws ImageException,
    RepositoryException, ACEException, EntityAlreadyExistsException
    {
        s_factoryImpl.storeImage(image);
    }
    
    public Image fetchImage(String imageName) throws ImageException,
    RepositoryException, EntityNotExistsException
    {
        return s_factoryImpl.fetchImage(imageName);
    }
    
    public void deleteImage(String imageName) throws ImageException,
    RepositoryException, ACEException, EntityNotExistsException
    {
        s_factoryImpl.deleteImage(imageName);
    }
    
    /**
     * Unlike deleteImage, updating declares no EntityNotExistsException.
     */
    public void updateImage(Image image) throws
    ImageException, ACEException, RepositoryException
    {
        s_factoryImpl.updateImage(image);
    }
    
    public List<Image> fetchAllImages() throws ImageException, RepositoryException
    {
        return s_factoryImpl.fetchAllImages();
    }     
    
    /**
     * The three fetchAllImages overloads take nothing, a boolean flag or a path string. Flag and
     * string are passed through unchanged for the implementation to interpret.
     */
    public List<Image> fetchAllImages(boolean compaRvHome) throws ImageException, RepositoryException
    {
        return s_factoryImpl.fetchAllImages(compaRvHome);
    }
    
    public List<Image> fetchAllImages(String rvhome) throws ImageException, RepositoryException
    {
        return s_factoryImpl.fetchAllImages(rvhome);
    }
    
    public List<Image> fetchImagesByOwner(String ownerName) throws ImageException, 
    RepositoryException, OSUserException
    {
        return s_factoryImpl.fetchImagesByOwner(ownerName);
    }
    
    public List<Image> fetchImagesByDgAndVolume(String diskName, String volume) throws ImageException, 
    RepositoryException 
    {
        return s_factoryImpl.fetchImagesByDgAndVolume(diskName, volume);
    }
    
    public List<Image> fetchImagesByType(String imageTypeName) throws ImageException,
    RepositoryException
    {
        return s_factoryImpl.fetchImagesByType(imageTypeName);
    }
    
    /**
     * Takes a caller-supplied list. It declares ImageTypeException but not RepositoryException,
     * whereas the version-based FromList variant below declares RepositoryException.
     */
    public List<Image> fetchImagesByTypeFromList(String imageTypeName, List<Image> iList)
    throws ImageException, ImageTypeException
    {
        return s_factoryImpl.fetchImagesByTypeFromList(imageTypeName, iList);
    }
    
    /**
     * Base-type queries may also raise ImageTypeException besides the usual image and repository
     * errors.
     */
    public List<Image> fetchImagesByBaseType(String baseimageTypeName) throws ImageException,
    RepositoryException, ImageTypeException
    {
        return s_factoryImpl.fetchImagesByBaseType(baseimageTypeName);
    }
    
    public List<Image> fetchImagesByBaseTypeFromList(String baseimageTypeName, List<Image> iList)
    throws ImageException, ImageTypeException
    {
        return s_factoryImpl.fetchImagesByBaseTypeFromList(baseimageTypeName, iList);
    }
    
    public List<Image> fetchImagesByVersion(String version) throws ImageException, 
    RepositoryException
    {
        return s_factoryImpl.fetchImagesByVersion(version);
    }
    
    public List<Image> fetchImagesByVersionFromList(String version, List<Image> iList)
    throws ImageException, RepositoryException
    {
        return s_factoryImpl.fetchImagesByVersionFromList(version, iList);
    }
   
    public List<Image> fetchImagesByPlatform(String platform) throws ImageException,
    RepositoryException
    {
        return s_factoryImpl.fetchImagesByPlatform(platform);
    }
    
    /**
     * The two site queries, by replication site and for replicated images on a client, are both
     * keyed by site name.
     */
    public List<Image> fetchImagesByReplicationSite(String siteName) throws 
    ImageException, RepositoryException 
    {
        return s_factoryImpl.fetchImagesByReplicationSite(siteName);
    }
    
    public List<Image> fetchReplicatedImagesOnClient(String siteName) throws
    ImageException, RepositoryException
    {
        return s_factoryImpl.fetchReplicatedImagesOnClient(siteName);   
    }

    /**
     * Takes no arguments; the implementation alone decides which images count as drifted.
     */
    public List<Image> fetchAllImagesWithDrift() throws ImageException,
    RepositoryException
    {
        return s_factoryImpl.fetchAllImagesWithDrift();
    }
    
    /**
     * Also declares OSUserException, which storeImage does not.
     */
    public void storeBuiltInImages() throws ImageException, OSUserException,
    ACEException, RepositoryException
    {
        s_factoryImpl.storeBuiltInImages();
    }
}
