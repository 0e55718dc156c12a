/*
 * Builds, stores, fetches, updates and deletes image series through the Repository held in m_rep,
 * which update() can replace for all later calls. Lookups by image name, creator or owner load
 * every series and filter in memory. Duplicate and missing-entity errors from the repository are
 * rethrown with series-specific messages that name the series. buildImageSeries only creates the
 * object; it is persisted by a separate storeImageSeries call.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.resources.PrGrMsgID;

public class ImageSeriesFactoryImpl
{
   private Repository  m_rep;

   public ImageSeriesFactoryImpl(Repository rep)
   {
      m_rep = rep;
   }

   public ImageSeries buildImageSeries(final String name) throws ImageSeriesException
   {
      // Null, empty or whitespace-only names are rejected as an internal error.
      if (null == name || name.trim().length() == 0)
         throw new ImageSeriesException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, "GHRepos-buildImageSeries-error_1");

      ImageSeries ims = null;
      // The new series is not persisted here; storeImageSeries must be called to save it.
      ims = new ImageSeriesImpl(name);
      return ims;
   }

   public void storeImageSeries(ImageSeries iss) throws ImageSeriesException, RepositoryException, EntityAlreadyExistsException
   {
      try 
      {
         m_rep.store(iss);
      }
      catch (EntityAlreadyExistsException eaee) 
      {
         // Rewraps the duplicate error so the message names this series.
         throw new EntityAlreadyExistsException(eaee, PrGrMsgID.IMAGESERIES_ALREADY_EXISTS, iss.getSeriesName());
      }
   }

   public ImageSeries fetchImageSeries(String name) throws ImageSeriesException, RepositoryException, EntityNotExistsException
   {
      ImageSeries ims = null;
      try
      {
          // The series name is the lookup key; a missing one becomes NO_SUCH_IMAGESERIES naming
          // it.
          ims = (ImageSeries) m_rep.fetch(ImageSeriesImpl.class, name);
      }
      catch (EntityNotExistsException enee) 
      {
         throw new EntityNotExistsException(enee, PrGrMsgID.NO_SUCH_IMAGESERIES, name);
      }

      return ims;
   }

   public List<ImageSeries> fetchAllImageSeries() throws ImageSeriesException, RepositoryException
   {
      // Fetches by entity simple name, here "ImageSeriesImpl", and casts each result.
      List<Object> olist = m_rep.fetchAll(ImageSeriesImpl.class.getSimpleName());
      List<ImageSeries> imList = new ArrayList<ImageSeries>();

      for (Object obj : olist)
         imList.add((ImageSeries) obj);
      
      return imList;
   }
   
   public List<ImageSeries> fetchImageSeriesImage(final String name) throws ImageSeriesException, RepositoryException, ImageException {
     List<Object> olist = m_rep.fetchAll(ImageSeriesImpl.class.getSimpleName());
     List<ImageSeries> imList = new ArrayList<ImageSeries>();
    
     for (Object obj: olist) {
        List<Image> images = ((ImageSeries) obj).getImages();
        for (Image im : images) {
          // Image names are compared ignoring case, and the break adds each series at most once
          // even if it holds the image twice.
          if (name.equalsIgnoreCase(im.getImageName())) {
            imList.add((ImageSeries) obj);
            break;
          }
        }
     }
     return imList; 
   }
   
   public List<ImageSeries> fetchImageSeriesForUser(String userName) throws ImageSeriesException, RepositoryException
   {
     List<Object> olist = m_rep.fetchAll(ImageSeriesImpl.class.getSimpleName());
     List<ImageSeries> imList = new ArrayList<ImageSeries>();

     for (Object obj : olist)
     {
       // Creator names must match exactly, including case.
       if (userName.equals(((ImageSeries) obj).getCreator()))
          imList.add((ImageSeries) obj);
     }
     return imList; 
   }
   
   public List<ImageSeries> fetchImageSeriesByOwner(final String userName) throws ImageSeriesException, RepositoryException, OSUserException
   {
     List<Object> olist = m_rep.fetchAll(ImageSeriesImpl.class.getSimpleName());
     List<ImageSeries> imList = new ArrayList<ImageSeries>();

     for (Object obj : olist)
     {
       // Matches on the owner's user name; getOwner or getUserName failing raises OSUserException
       // and stops the scan.
       if (userName.equals(((ImageSeries) obj).getOwner().getUserName()))
          imList.add((ImageSeries) obj);
     }
     return imList; 
   }
   
   public ImageSeries updateImageSeries(ImageSeries iss) throws ImageSeriesException, RepositoryException 
   {
       return (ImageSeries) m_rep.update(iss);
   }

   public void deleteImageSeries(final String imageSeriesName) throws ImageSeriesException, RepositoryException, EntityNotExistsException
   {
      // Fetching first means an unknown name fails with NO_SUCH_IMAGESERIES before any delete is
      // attempted.
      m_rep.delete(fetchImageSeries(imageSeriesName));
   }

   public void update(Repository rep)
   {
      // Replaces the repository used by every later call on this factory.
      m_rep = rep;
   }
}
