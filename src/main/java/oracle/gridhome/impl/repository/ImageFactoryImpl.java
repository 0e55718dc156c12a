package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

public class ImageFactoryImpl
{
  private Repository m_rep;

/**
 * <p> Constructs ImageFactoryImpl object. </p>
 * @param rep repository object corresponding to target repository.
 */
  public ImageFactoryImpl(Repository rep)
  {
    m_rep = rep;
  }

/**
 * <p> builds an image with given name.</p>
 * @param name name of the image to be created.
 * @throws ImageException if image name is null.
 * @return Image object.
 */
  public Image buildImage(String name) throws ImageException
  {
    // Blank names such as "  " are rejected, but a name that passes is used as given, without
    // trimming.
    if (null == name || name.trim().length() == 0)
      throw new ImageException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-buildImage-error_1");
    return  new ImageImpl(name);
  }
  
/**
 * <p> stores the given image in the repository.</p>
 * @param is the image to be stored.
 * @throws ImageException if error in storing image in repository.
 * @throws RepositoryException if error while interacting with repository.
 * @throws ACEException if error while interacting with ACE.
 * @throws EntityAlreadyExistException if image with the given name already
 *                                     exists in repository.
 */
  public void storeImage(Image is) throws ImageException,
                                          RepositoryException,
                                          ACEException,
                                          EntityAlreadyExistsException
  {
    try
    {
      // Both calls run before the store, so an ACEException from either one stops the image from
      // being stored.
      ACEFactory.getInstance(m_rep);
      is.getACEList();
      m_rep.store(is); 
    }
    catch(EntityAlreadyExistsException eaee)
    {
      // Rethrown with the image name and IMAGE_ALREADY_EXISTS so the caller gets an image-specific
      // message; the original exception is kept as the cause.
      throw new EntityAlreadyExistsException(eaee,
                                             PrGrMsgID.IMAGE_ALREADY_EXISTS,
                                             is.getImageName());
    }
  }
  
/**
 * <p> fetch the image with given name from repository.</p>
 * @param imageName name of the image to be fetched.
 * @throws ImageException if error in fetching image from repository.
 * @throws RepositoryException if error while interacting with repository.
 * @throws EntityNotExistException if image with the given name does not
 *                                 exist in repository.
 * @return Image object.
 */
  public Image fetchImage(String imageName) throws ImageException,
                                                   RepositoryException,
                                                   EntityNotExistsException
  {
    Image im = null;
    try
    {
     im = (Image) m_rep.fetch(ImageImpl.class,imageName);
    }
    catch(EntityNotExistsException enee)
    {
      // Rethrown with NO_SUCH_IMAGE and the requested name, keeping the repository exception as
      // the cause.
      throw new EntityNotExistsException(enee,
                                         PrGrMsgID.NO_SUCH_IMAGE,
                                         imageName);
    }
    return im;
  }

/**
 * <p> deletes the image with given name from repository.</p>
 * @param imageName name of the image to be deleted.
 * @throws ImageException if error in deleting image from repository.
 * @throws RepositoryException if error while interacting with repository.
 * @throws ACEException if error while interacting with ACE.
 * @throws EntityNotExistException if image with the given name does not
 *                                 exist in repository.
 */
  public void deleteImage(String imageName) throws ImageException,
                                                   RepositoryException,
                                                   ACEException,
                                                   EntityNotExistsException
  {
    // Fetching first means an unknown name fails with the NO_SUCH_IMAGE message before any delete
    // is attempted.
    deleteImage(fetchImage(imageName));
  }

/**
 * <p> deletes the image from repository.</p>
 * @param image Image object to be deleted from repository.
 * @throws ImageException if error in deleting image from repository.
 * @throws RepositoryException if error while interacting with repository.
 * @throws ACEException if error while interacting with ACE.
 * @throws EntityNotExistException if image does not exist in repository.
 */
  public void deleteImage(Image image) throws ImageException, RepositoryException,
                                              ACEException, EntityNotExistsException
  {
    m_rep.delete(image);
  }
  
/**
 * <p> updates the image in the repository.</p>
 * @param image Image object to be updated.
 * @throws ImageException if error while interacting with repository.
 * @throws ACEException if error while interacting with ACE.
 * @throws RepositoryException if error while interacting with repository.
 * @return updated Image object.
 */
  public Image updateImage(Image image) throws ImageException, ACEException, RepositoryException
  {
    return (Image) m_rep.update(image);
  }

/**
 * <p> fetches all the images from repository: excludes the images replicated to other sites .</p>
 * @throws ImageException if error while interacting with repository.
 * @throws RepositoryException if error while interacting with repository.
 * @return list of Image objects.
 */
  public List<Image> fetchAllImages() throws ImageException, RepositoryException
  {
      return fetchAllImages(false);
  }

/**
 * <p> fetches all the images from repository: includeReplicatedImages flag determines if images replicated to other sites should be included in the returned list of macthing images.</p>
 * @throws ImageException if error while interacting with repository.
 * @throws RepositoryException if error while interacting with repository.
 * @return list of Image objects.
 */
  public List<Image> fetchAllImages(boolean includeReplicatedImages) throws ImageException, RepositoryException
  {
    List<Object> olist =  m_rep.fetchAll("ImageImpl");
    List<Image> imList = new ArrayList<Image>();
    for(Object obj : olist)
    {
      // Any name containing "@" counts as a replicated copy and is skipped unless the caller asks
      // for replicated images.
      if (! includeReplicatedImages && (((Image)obj).getImageName().contains("@"))) {
        continue;
      }
      imList.add((Image)obj);
    }
    
    return imList;
  }

/**
 * <p> fetches all the images from repository where the given user is a creator.</p>
 * @throws ImageException if error while interacting with repository.
 * @throws RepositoryException if error while interacting with repository.
 * @return list of Image objects.
 */
  public List<Image> fetchAllImages(String userName) throws ImageException, RepositoryException
  {
    List<Object> olist =  m_rep.fetchAll("ImageImpl");
    List<Image> imList = new ArrayList<Image>();
    for(Object obj : olist)
    {
      // The comparison is called on userName, so images with a null creator never match, but a
      // null userName throws.
      if(userName.equals(((Image)obj).getCreator()))
        imList.add((Image)obj);
    }
    
    return imList;
  }
  
/**
 * <p> fetches images with the given owner</p>
 * @param userName name of the user whose images to be fetched.
 * @throws ImageException if error while interacting with repository.
 * @throws OSUserException if error in creating OSUser object.
 * @throws RepositoryException if error while interacting with repository.
 * @return list of Image objects.
 */
  public List<Image> fetchImagesByOwner(String userName) throws ImageException, 
                                                                RepositoryException,
                                                                OSUserException
  {
    List<Object> olist =  m_rep.fetchAll("ImageImpl");
    List<Image> imList = new ArrayList<Image>();
    for(Object obj : olist)
    {
      if(userName.equals(((Image)obj).getOwner().getUserName()))
        imList.add((Image)obj);
    }
    
    return imList;
  }
  
/**
 * <p> fetches images with the given DG and Volume</p>
 * @param DiskGroup ASM disk group of image to be fetched.
 * @param Volume ASM volume of image to be fetched.
 * @throws ImageException if error while interacting with repository.
 * @throws RepositoryException if error while interacting with repository.
 * @return list of Image objects.
 */
  public List<Image> fetchImagesByDgAndVolume(String DiskGroup, String Volume) throws ImageException, 
                                                                RepositoryException
  {
    List<Object> olist =  m_rep.fetchAll("ImageImpl");
    List<Image> imList = new ArrayList<Image>();
    for(Object obj : olist)
    {
      // Both the disk group and the volume must match exactly (case-sensitive) for an image to be
      // returned.
      if(DiskGroup.equals(((Image)obj).getDiskGroup()) && Volume.equals(((Image)obj).getVolume()) )
        imList.add((Image)obj);
    }
    
    return imList;
  }
  
  /**
 * <p> fetches all images of given type from repository.</p>
 * @param type name of image type whose matching images are to be fetched.
 * @param includeReplicated whether the result should include replicated images or not. 
 * @throws ImageException if error while interacting with repository.
 * @throws RepositoryException if error while interacting with repository.
 * @return list of image objects.
 */
  public List<Image> fetchImagesByType(String type, boolean includeReplicated) throws ImageException, RepositoryException
  {

    /** 
       * Trim the input type name.
       */
      String imgType=type.trim(); 
      // Logged after trimming, so the trace shows the exact string used for matching.
      Trace.out("Fetching images with image type " + imgType);

      List<Object> olist1 = m_rep.fetchAll("ImageImpl");
      List<Image> iList = new ArrayList<Image>(olist1.size());
      for (Object obj : olist1) {
          // Replicated images are dropped here, before type matching, so every branch of
          // fetchImagesByTypeFromList sees the same filtered list.
          if (((Image) obj).getImageName().contains("@") && ! includeReplicated) {
            continue;
          }
          iList.add((Image) obj);
      }
      // imgType is already trimmed; the callee trims it again, which has no further effect.
      return fetchImagesByTypeFromList(imgType, iList);
  }

  public List<Image> fetchImagesByType(String type) throws ImageException, RepositoryException
  {
    return fetchImagesByType(type, false);
  }

  
  /**
    * fetches all images of the given base type and advanced type
    * using a pre-fetched list.
    * @param type image type
    * @throws ImageException if error
    * @return list of Image matching images
    */
   public List<Image> fetchImagesByTypeFromList(String type, List<Image> iList) throws ImageException
   {
     /** 
       * Trim the input type name.
       */
     String imgType=type.trim(); 
     Trace.out("Fetching images with image type " + imgType);

     List<Image> oList = new ArrayList<Image>();

     // if we're fetching all the software images, everything will match
     if (BaseImageType.BASESOFTWARE.toString().equals(imgType))
     {
       for (Image img : iList)
       {
         oList.add(img);
       }
     }
     // if the imgType is a base type
     else if (imgType.equals(BaseImageType.ORACLEDBSOFTWARE.toString()) ||
             imgType.equals(BaseImageType.ORACLEGISOFTWARE.toString()) ||
             imgType.equals(BaseImageType.ORACLEGGSOFTWARE.toString()) ||
              imgType.equals(BaseImageType.LINUXOS.toString()) ||
              imgType.equals(BaseImageType.SOFTWARE.toString()))
     {
       try
       {
         // For a base type, an image matches if its base type or its own type name equals imgType.
         return fetchImagesByBaseTypeFromList(imgType, iList);
       }
       catch (ImageTypeException e)
       {
         Trace.out("ImageTypeException: " + e);
         // Only the message is carried over; the ImageTypeException is not attached as the cause.
         throw new ImageException(e.getMessage());                
       }
     }
     else
     // not a base type, so go through each image, check to get the name of the 
     // imageTypeObject and then match it to the type name
     {
       for (Image img : iList)
       {
         // Advanced types are matched by exact, case-sensitive type name only; parent types are
         // not considered.
         if (img.getImageType().toString().equals(imgType))
         {
           oList.add(img);
         }
       }
     }
     return oList;
   }

  
/**
 * <p> fetches all images of given type from repository.</p>
 * @param baseType name of image type whose matching images are to be fetched.
 * @throws ImageException if error while interacting with repository.
 * @throws RepositoryException if error while interacting with repository.
 * @throws ImageTypeException if error in creating image type object.
 * @return list of image objects.
 */
  public List<Image> fetchImagesByBaseType(String baseType) 
                              throws ImageException, 
                              RepositoryException,
                              ImageTypeException
  {
    Trace.out("Fetching images with base type " + baseType);
    // Unlike fetchImagesByType, this method does not filter replicated ("@") images out.
    List<Object> olist =  m_rep.fetchAll("ImageImpl");
    List<Image> iList = new ArrayList<Image>(olist.size());
    for(Object obj : olist)
    {
      iList.add((Image)obj);
    }
    return fetchImagesByBaseTypeFromList(baseType, iList);
  }
  
  /**
   * fetches all images of the given base type and advanced type
   * using a pre-fetched list.
   * @param baseType image type
   * @throws ImageException if error
   * @return list of Image matching images
   */
  public List<Image> fetchImagesByBaseTypeFromList(String baseType, List<Image> iList)
                              throws ImageException, ImageTypeException
  {
    List<Image> oList = new ArrayList<Image>();
    for(Image img : iList)
    {
      // Either condition is enough, so an advanced type can also be requested by its own name
      // here.
      if((img.getImageType().getBaseType().toString()).equals(baseType.trim())||
         (img.getImageType().toString()).equals(baseType.trim()))
           oList.add(img);
    }

    return oList;
  }
  
/**
 * <p> fetch all images that have same gi version as input in repository.</p>
 * @param ver version of the image to be fetched.
 * @throws ImageException if error while interacting with repository.
 * @throws RepositoryException if error while interacting with repository.
 * @return list of Image objects.
 */
  public List<Image> fetchImagesByVersion(String ver) throws ImageException, RepositoryException
  {
    List<Object> olist =  m_rep.fetchAll("ImageImpl");
    List<Image> imList = new ArrayList<Image>();
    Version version = null;
    
    try
    {
      // The version is parsed once before the loop. An unparsable string is reported as an
      // ImageException, and that happens only after the repository has already been read.
      version = Version.getVersion(ver);
    }
    catch (ConfigurationException e)
    {
      Trace.out("ConfigurationException: " + e.getMessage());
      throw new ImageException(e.getMessage());
    }
    for(Object obj : olist)
    {
      Version auxVer = (((Image)obj).getdbswVersion());
      // Images with no database software version can never match, so they are skipped instead of
      // being compared.
      if(auxVer == null)
        continue;
      if(version.equals(auxVer))
        imList.add((Image)obj);
    }
    
    return imList;
  }
  
  /**
   * fetch all images that have the same GI version as the input, using a pre-fetched
   * list.
   * @param ver version of the image to be fetched
   * @throws ImageException if error while interacting with repository
   * @return list of Image objects
   */
  public List<Image> fetchImagesByVersionFromList(String ver, List<Image> iList) throws ImageException, RepositoryException
  {
    List<Image> imList = new ArrayList<Image>();
    Version version = null;
    
    try
    {
      // Same parsing and error conversion as in fetchImagesByVersion, but applied to a
      // caller-supplied list with no repository access.
      version = Version.getVersion(ver);
    }
    catch (ConfigurationException e)
    {
      Trace.out("ConfigurationException: " + e.getMessage());
      throw new ImageException(e.getMessage());
    }
    
    for(Image img : iList)
    {
      Version auxVer = (img.getdbswVersion());
      if(auxVer == null)
        continue;
      if(version.equals(auxVer))
        imList.add(img);
    }
    
    return imList;
  }
  
/**
 * <p> fetches all the images of a given platform from repository.</p>
 * @param plat platform string of the images to be fetched.
 * @throws ImageException if error while interacting with repository.
 * @throws RepositoryException if error while interacting with repository.
 * @return list of image objects.
 */
  public List<Image> fetchImagesByPlatform(String plat) throws ImageException, RepositoryException
  {
    List<Object> olist =  m_rep.fetchAll("ImageImpl");
    List<Image> imList = new ArrayList<Image>();
    for(Object obj : olist)
    {
      // Exact, case-sensitive match; images with a null platform never match.
      if(plat.equals(((Image)obj).getPlatform()))
        imList.add((Image)obj);
    }
    
    return imList;
  }

  /**
   * fetches the images (without an @ suffix in their name) for which a
   * replicated image named 'imageName@client' exists in the repository.
   * 
   * @param client : the site to which the replicated images belong
   * @return : list of image objects
   * @throws ImageException
   * @throws RepositoryException
   */
  public List<Image> fetchImagesByReplicationSite(String client) throws ImageException, RepositoryException
  {
    Trace.out("Fetching images with replication on site" + client);
    List<Object> olist =  m_rep.fetchAll("ImageImpl");
    List<Image> imList = new ArrayList<Image>();
    List<String> replImgNameList = new ArrayList<String>();

    for(Object obj : olist) {
      // Replicated copies are named "base@client", so split gives ["base", "client"]. A name like
      // "a@b@c" yields three parts and is matched on "b"; "img@" yields just ["img"] because split
      // drops trailing empty strings.
      String[] imageElem = (((Image)obj).getImageName()).split("@");
      // First pass: collect the base names of every replica held by this client, comparing the
      // client case-insensitively.
      if ((imageElem != null) && (imageElem.length >1) && (client.equalsIgnoreCase(imageElem[1]))) {
        replImgNameList.add(imageElem[0]);
      }
    }

    // Second pass: return only images without "@" whose name was collected. For example, "img1"
    // and "img1@siteA" give "img1" for client "SITEA", while "img2@siteB" adds nothing.
    for(Object obj : olist) {
      String[] imageElem = (((Image)obj).getImageName()).split("@");
      if ((imageElem != null) && (imageElem.length == 1) && (replImgNameList.contains(imageElem[0]))) {
        imList.add((Image)obj);
      }
    }

    return imList;
  }

  /**
   * Returns all the non-replicated images for which a non-empty drift is reported
   *
   * @return a list of images with drift
   * @throws oracle.gridhome.repository.ImageException
   * @throws oracle.gridhome.repository.RepositoryException
   */
  public List<Image> fetchAllImagesWithDrift() throws ImageException, RepositoryException {
      List<Image> resList = new ArrayList<Image>();
      // Only non-replicated images are checked. Each one needs its own working-copy lookup, so the
      // cost grows with the number of images.
      for (Image img: fetchAllImages()) {
          String drift = getDrift(img);
          // Both null and "" mean no drift.
          if ((drift != null) && (! drift.isEmpty())) {
            resList.add(img);
          }
      }
      return resList;
  }

/**
 * Fetches the replicated images whose name carries the given client as its @ suffix.
 */
  public List<Image> fetchReplicatedImagesOnClient(String client) throws ImageException, RepositoryException
  {
    Trace.out("Fetching images with replication on client" + client);
    List<Object> olist =  m_rep.fetchAll("ImageImpl");
    List<Image> imList = new ArrayList<Image>();
    for(Object obj : olist) {
      // Same name split as in fetchImagesByReplicationSite, but here the replicas themselves are
      // returned, not their source images.
      String[] imageElem = (((Image)obj).getImageName()).split("@");
      if ((imageElem != null) && (imageElem.length >1) && (client.equalsIgnoreCase(imageElem[1]))) {
        imList.add((Image)obj);
      }
    }
    return imList;
  }


/**
 * <p> creates the bootstrap image in the repository.</p>
 * @throws ImageException if error while interacting with repository.
 * @throws OSUserException if error in creating OSUser object.
 * @throws RepositoryException if error while interacting with repository.
 * @throws ACEException if error while interacting with ACE.
 */
  public void storeBuiltInImages() throws ImageException, OSUserException, ACEException, RepositoryException
  {
    ImageImpl bootImage = new ImageImpl();
    bootImage.makeBootStrapImage();
    try
    {
      // If the SOFTWARE image type cannot be fetched, both exceptions are ignored and the boot
      // image is stored without an image type set.
      ImageTypeFactoryImpl itfi = new ImageTypeFactoryImpl(m_rep);
      ImageType type = itfi.fetchImageType(BaseImageType.SOFTWARE.toString());
      bootImage.setImageType(type);
    }
    catch (EntityNotExistsException e) { }
    catch (ImageTypeException e) { }

    // An image that already exists is only traced, so calling this again on a populated repository
    // is not an error.
    try
    {
      storeImage(bootImage);
    }
    catch(EntityAlreadyExistsException eae)
    {
      Trace.out("Boot image already exists.");
    }
  }
  
/**
 * <p> updates the repository object containing target repository.</p>
 * @param rep repository object corresponding to target repsoitory.
 */
  public void update(Repository rep)
  {
    // Every later call uses the new repository, including the factories created inside storeImage
    // and getDrift.
    m_rep = rep;
  }


    private String getDrift(Image image) throws RepositoryException, ImageException {
        String drift = null;
        try {
            WorkingCopyFactory wcFact = WorkingCopyFactory.getInstance(m_rep);
	    // A WorkingCopyException is wrapped as an ImageException so callers only handle the
	    // exceptions this factory declares.
	    drift = wcFact.getWCBugFixesFromImage(image);
        } catch (WorkingCopyException e) {
            Trace.out("Drift Working copy exception " + e.getMessage());
	    throw new ImageException(e);
        }
	return drift;
    }
}
