/*
 * Single shared facade for image-type persistence: it builds, stores, fetches, updates and deletes
 * types, lists them all or by base type or user action, and seeds built-in types and the default
 * ACE list. Every public method forwards to an ImageTypeFactoryImpl created together with the
 * instance. getInstance creates the instance once and on later calls rebinds it and its
 * implementation to the repository passed, so the latest repository applies for every holder.
 */
package oracle.gridhome.repository;

import java.util.List;

import oracle.gridhome.impl.repository.ImageTypeFactoryImpl;
import oracle.ops.mgmt.trace.Trace;

public class ImageTypeFactory {

  /**
   * Null until the first getInstance call and never reset afterwards.
   */
  private static ImageTypeFactory s_instance;

  private ImageTypeFactoryImpl    s_factoryImpl;

  private Repository              m_rep;

  private ImageTypeFactory() {
  }

  /**
   * The two trace lines bracket construction of the implementation, so a failure or stall there
   * shows up between them in the trace.
   */
  private ImageTypeFactory(Repository rep)
  {
    m_rep = rep;
    Trace.out("Instantiating new ImageTypeFactoryImpl...");
    s_factoryImpl = new ImageTypeFactoryImpl(rep);
    Trace.out("New ImageTypeFactoryImpl instantiated.");
  }

  public static ImageTypeFactory getInstance(Repository rep) throws ImageTypeException
  {
    // Traced on every call, including calls that only rebind an existing instance.
    Trace.out("Instantiating new ImageTypeFactory - getInstance...");
    if (s_instance == null)
    {
      s_instance = new ImageTypeFactory(rep);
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

  public ImageType buildImageType(String name) throws ImageTypeException
  {
    return s_factoryImpl.buildImageType(name);
  }

  public void storeImageType(ImageType type) throws ImageTypeException,
                                            RepositoryException,
                                            EntityAlreadyExistsException
  {
    s_factoryImpl.storeImageType(type);
  }

  public ImageType fetchImageType(String type) throws ImageTypeException,
                                              RepositoryException, EntityNotExistsException
  {
    return s_factoryImpl.fetchImageType(type);
  }

  /**
   * Unlike storeImageType, this returns the ImageType handed back by the implementation.
   */
  public ImageType updateImageType(ImageType type) throws ImageTypeException,
                                          RepositoryException
  {
    return s_factoryImpl.updateImageType(type);
  }

  public void deleteImageType(String imageTypeName) throws ImageTypeException, RepositoryException,
                                                   EntityNotExistsException
  {
    s_factoryImpl.deleteImageType(imageTypeName);
  }

  /**
   * Deletion keyed by the ImageType object instead of by its name.
   */
  public void deleteImageType(ImageType imageType) throws ImageTypeException, RepositoryException,
                                                   EntityNotExistsException
  {
    s_factoryImpl.deleteImageType(imageType);
  }

  public List<ImageType> fetchAllImageTypes() throws ImageTypeException, RepositoryException
  {
    return s_factoryImpl.fetchAllImageTypes();
  }

  public List<ImageType> fetchAllImageTypes(BaseImageType baseType) throws ImageTypeException,
                                                                    RepositoryException
  {
    return s_factoryImpl.fetchAllImageTypes(baseType);
  }

  public List<ImageType> fetchAllImageTypes(UserAction userAction) throws ImageTypeException,
                                                                  RepositoryException
  {
    return s_factoryImpl.fetchAllImageTypes(userAction);
  }

  /**
   * Besides repository and type errors, this may fail with ACEException or RoleException from the
   * implementation.
   */
  public void storeBuiltInImageTypes() throws ImageTypeException,
                                      RepositoryException, ACEException, RoleException
  {
    s_factoryImpl.storeBuiltInImageTypes();
  }

  public List<ACE> getDefaultAceList() throws ACEException, RoleException, ImageTypeException, RepositoryException {
    return s_factoryImpl.getDefaultAceList();
  }

}
