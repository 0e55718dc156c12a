/*
 * Gives callers one shared entry point for creating, storing, fetching, updating and deleting
 * image series in a repository, and forwards every operation unchanged to an
 * ImageSeriesFactoryImpl. The first getInstance call creates the single instance. Each later call
 * rebinds that same instance and its implementation to the repository passed in, so all holders of
 * the instance work against whichever repository was supplied last.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.ImageSeriesFactoryImpl;

public class ImageSeriesFactory
{

    /**
     * The one shared factory, which stays null until the first getInstance call.
     */
    private static ImageSeriesFactory  s_instance;

    /**
     * Built once together with the instance and kept; later getInstance calls only hand it a new
     * repository and never replace it.
     */
    private ImageSeriesFactoryImpl     s_factoryImpl;

    private Repository                 m_rep;

   
    private ImageSeriesFactory() {
    }

    private ImageSeriesFactory(Repository rep) throws ImageSeriesException {
        m_rep = rep;
        s_factoryImpl = new ImageSeriesFactoryImpl(rep);
    }

    /**
     * Creation and rebinding share this path, so a caller passing a different repository also
     * redirects any other code already holding the returned instance.
     */
    public static ImageSeriesFactory getInstance(Repository rep) throws ImageSeriesException {

        if (s_instance == null) {
            s_instance = new ImageSeriesFactory(rep);
        }
        else {
            s_instance.update(rep);
        }

        return s_instance;
    }

    /**
     * Keeps m_rep and the implementation pointed at the same repository.
     */
    private void update(Repository rep) {
        m_rep = rep;
        s_factoryImpl.update(rep);
    }

    public ImageSeries buildImageSeries(String iseriesName) throws ImageSeriesException {
        return s_factoryImpl.buildImageSeries(iseriesName);
    }

    public void storeImageSeries(ImageSeries iss) throws ImageSeriesException,
                                                  RepositoryException, EntityAlreadyExistsException {
        s_factoryImpl.storeImageSeries(iss);
    }

    public ImageSeries fetchImageSeries(String name) throws ImageSeriesException,
                                                     RepositoryException, EntityNotExistsException {
        return s_factoryImpl.fetchImageSeries(name);

    }

    public List<ImageSeries> fetchAllImageSeries() throws ImageSeriesException, RepositoryException {
        return s_factoryImpl.fetchAllImageSeries();
    }

    public List<ImageSeries> fetchImageSeriesImage(String imageName) throws ImageSeriesException,
                                                                    RepositoryException,
                                                                    ImageException {
        return s_factoryImpl.fetchImageSeriesImage(imageName);
    }

    public List<ImageSeries> fetchImageSeriesForUser(String userName) throws ImageSeriesException,
                                                                     RepositoryException {
        return s_factoryImpl.fetchImageSeriesForUser(userName);
    }

    /**
     * Unlike the other fetch methods, owner lookup may also fail with OSUserException from the
     * implementation.
     */
    public List<ImageSeries> fetchImageSeriesByOwner(String owner) throws ImageSeriesException,
                                                                  OSUserException,
                                                                  RepositoryException
    {
        return s_factoryImpl.fetchImageSeriesByOwner(owner);
    }

    public void updateImageSeries(ImageSeries iss) throws ImageSeriesException, RepositoryException {
        s_factoryImpl.updateImageSeries(iss);
    }

    public void deleteImageSeries(String isName) throws ImageSeriesException, RepositoryException,
                                                EntityNotExistsException {
        s_factoryImpl.deleteImageSeries(isName);
    }
}
