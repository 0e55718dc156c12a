/*
 * Singleton facade that lists gold images through one ImageFactoryImpl. Its repository changes
 * with each getInstance call.
 */
package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.impl.repository12201.ImageFactoryImpl;

/**
 * Process-wide singleton facade over ImageFactoryImpl (layout 12.2.0.1).
 * Each getInstance call binds it to the repository given.
 */
public class ImageFactory
{
    private static ImageFactory s_instance = null;
    private ImageFactoryImpl s_factoryImpl;

    private ImageFactory(Repository rep)
    {
        s_factoryImpl = new ImageFactoryImpl(rep);
    }

    /**
     * Builds the instance once. Every later call only points the existing impl at rep, so callers
     * that kept the instance also switch repositories.
     */
    public static ImageFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new ImageFactory(rep);
        }
        else
        {
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<Image> fetchAllImages() throws ImageException, RepositoryException
    {
        return s_factoryImpl.fetchAllImages();
    }
}
