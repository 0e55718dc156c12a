/*
 * Singleton facade that lists image types through one ImageTypeFactoryImpl. Each getInstance call
 * rebinds it to the repository passed in.
 */
package oracle.gridhome.repository12201;

import java.util.List;

import oracle.gridhome.impl.repository12201.ImageTypeFactoryImpl;

/**
 * Process-wide singleton facade over ImageTypeFactoryImpl (layout 12.2.0.1).
 * Each getInstance call binds it to the repository given.
 */
public class ImageTypeFactory
{
    private static ImageTypeFactory s_instance = null;
    private ImageTypeFactoryImpl s_factoryImpl;

    private ImageTypeFactory(Repository rep)
    {
        s_factoryImpl = new ImageTypeFactoryImpl(rep);
    }

    /**
     * Creates the instance on the first call. Later calls reuse it and point its impl at rep, so
     * earlier callers read the new repository too.
     */
    public static ImageTypeFactory getInstance(Repository rep)
    {
        if (s_instance == null)
        {
            s_instance = new ImageTypeFactory(rep);
        }
        else
        {
            s_instance.s_factoryImpl.update(rep);
        }
        return s_instance;
    }

    public List<ImageType> fetchAllImageTypes() throws ImageTypeException, RepositoryException
    {
        return s_factoryImpl.fetchAllImageTypes();
    }
}
