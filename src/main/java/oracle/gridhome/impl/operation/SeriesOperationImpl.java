/*
 * Handles image-series requests: creating a series, inserting or removing an image, querying
 * series, listing a series' images with their states, deleting a series, and subscribing or
 * unsubscribing users. Each public method runs preOp, then a private dispatcher, then postOp. When
 * the container type is GHC, the dispatcher forwards the request through invokeRHPS. Otherwise it
 * runs the matching package-level method, which first checks that the container is GHS, then asks
 * OperationAccess for permission, then reads and writes ImageSeries, Image and OSUser records
 * through the repository factories. Insert and delete of an image also pass their result to
 * sendMail. Subscribe, unsubscribe and delete keep a per-cluster users-subscribed flag current,
 * either locally through m_ghs or on remote clients through invokeRHPC.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.cluster.gridhome.GridHomeException;
import oracle.cluster.gridhome.apis.actions.RHPActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.apis.actions.RHPActions;
import oracle.cluster.impl.gridhome.apis.actions.series.SeriesImpl;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.gridhome.operation.SeriesOperation;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Gets its repository, message bundle, container type, output-mode flags and argument accessors
 * from BaseOperationImpl. Series operations on this class are driven by the SERIES, IMAGE, BEFORE,
 * CLIENT, USER and FORCE argument values.
 */
public class SeriesOperationImpl extends BaseOperationImpl implements SeriesOperation
{
   /**
    * Package-private, so instances are built inside this package. The parameter and argument
    * strings are handed unchanged to the base class, which the getParamValue and getArgValue calls
    * below read.
    */
   SeriesOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args)
      throws OperationException
   {
      super(ghOpCommImpl, msgBndl, params, args);
   }

   //add series
   public String add()
      throws OperationException
   {
      // postOp runs on both paths. On success it gets the operation output; on failure it gets the
      // exception output built in the catch. In the failure case the method still ends by
      // rethrowing, so the value postOp returns is not handed back to the caller.
      String retval = null;
      try
      {
         // preOp has to complete before any internal work. If it throws an OperationException, the
         // same catch and finally handling applies.
         preOp();
         retval = internalAdd();
      }
      catch (OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
         throw(e);
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
   }

   private String internalAdd()
      throws OperationException
   {
      Trace.out("running 'add series' operation");

      // A GHC container forwards the whole request as ADD_SERIES and returns the response
      // unchanged. Any other container type builds the series locally.
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
         return invokeRHPS(ServerProxy.ServerMethod.ADD_SERIES);
      else
         return addInternalRHPS();
   }

   String addInternalRHPS()
      throws OperationException
   {
      // Refuses to continue unless this container is GHS. The tag string identifies which check
      // failed.
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_addInternalRHPS-01");

      try
      {
         // The USERNAME and CLUSTERNAME parameters identify the caller. They feed the access
         // check, the default owner and the creator ID.
         String userName = getParamValue(InternalParameter.USERNAME.toString());
         String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
         // check if new image is specified, then call appropriate allowOperation
         String imageName = getArgValue(GridHomeOption.IMAGE.toString());
         Image image = null;
         boolean isAllow = false;
         // When IMAGE is given, the image is fetched first so its ACE list can go to the access
         // check with HolderType.IMAGE. That way permissions granted on the image count toward the
         // decision. Without IMAGE, only the general ADD_SERIES rules are consulted.
         if (imageName != null)
         {
            // fetch the image object from the repository.
            ImageFactory ifact = ImageFactory.getInstance(m_repository);
            image = ifact.fetchImage(imageName);
            isAllow = new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.ADD_SERIES,
                                                              userName, clusterName, getArgumentsMap(), HolderType.IMAGE, image.getACEList());
         }
         else
            isAllow = new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.ADD_SERIES,
                                                              userName, clusterName, getArgumentsMap());
         // A refusal becomes message 1042 with the caller's name, and nothing has been written to
         // the repository at this point.
         if (!isAllow)
            throw new OperationException(m_msgBndl.getMessage("1042", true, new Object[]{userName}));

         //build the new series
         ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
         String seriesName = getArgValue(GridHomeOption.SERIES.toString());
         Trace.out("series name = " + seriesName);
         // The series is only built in memory here. Nothing is persisted until storeImageSeries at
         // the end, so any failure before that leaves the repository without the series.
         ImageSeries series = isfact.buildImageSeries(seriesName);
		if (image != null)
            series.addImageToSeries(image);

         // Both CLIENT and USER are optional. CLIENT defaults to the caller's cluster, and USER
         // defaults to the caller. For example, with neither given, the owner ID is
         // getClientID(userName, clusterName), the same ID as the creator.
         String site = getArgValue(GridHomeOption.CLIENT.toString());// client name may be domain name
         String userOpt = getArgValue(GridHomeOption.USER.toString()); // user@domain
         String user   = null;

         //if the site is not given, use the current cluster as the client
         String client = site == null ? clusterName : site;

         // if no user specified, then make the current user as the owner of the series.
         if (userOpt != null)
            user = getClientID(userOpt, client);
         else
            user = getClientID(userName, client);

         //check is user object exists in the DB else add the user
         OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
         OSUser owner = null;
         // The creator is the caller on their own cluster, whatever CLIENT or USER name as owner.
         String creator = getClientID(userName, clusterName);

         // Fetch-or-create of the owner: a missing user record is built, stamped with the creator
         // and stored. An EntityAlreadyExistsException on that store is logged and ignored, so the
         // owner object built here is still used.
         try
         {
            owner = ofact.fetchUser(user);
            Trace.out("user already exists");
         }
         catch (EntityNotExistsException e)
         {
            ///build the user
            owner = ofact.buildUser(user);

            //add creator and owner
            owner.setCreator(creator);

            try
            {
               ofact.storeUser(owner);
            }
            catch(EntityAlreadyExistsException aee)
            {
               Trace.out("user already stored in the repos; not an error");
            }
         }

         Trace.out("set the owner to " + user);

         // Owner and creator are set only after the owner record is known to exist in the
         // repository, so the series never points at an unstored user.
         series.setOwner(owner);
         series.setCreator(creator);

         // This is the only write of the series. An exception here is converted by the catch
         // blocks below, so the caller gets an OperationException and no success output.
         isfact.storeImageSeries(series);
         // Success output carries no values.
         return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
      catch (ACEException e)
      {
         // Each repository exception type is logged with its message and rethrown as an
         // OperationException that keeps it as the cause.
         Trace.out("ACEException: " + e.getMessage());
         throw new OperationException(e);
      }
      catch (EntityAlreadyExistsException e)
      {
         Trace.out("EntityAlreadyExistsException: " + e.getMessage());
         throw new OperationException(e);
      }
      catch (EntityNotExistsException e)
      {
         Trace.out("EntityNotExistsException: " + e.getMessage());
         throw new OperationException(e);
      }
      catch (ImageException e)
      {
         Trace.out("ImageException: " + e.getMessage());
         throw new OperationException(e);
      }
      catch (ImageSeriesException e)
      {
         Trace.out("ImageSeriesException: " + e.getMessage());
         throw new OperationException(e);
      }
      catch (OSUserException e)
      {
         Trace.out("OSUserException: " + e.getMessage());
         throw new OperationException(e);
      }
      catch (RepositoryException e)
      {
         Trace.out("RepositoryException: " + e.getMessage());
         throw new OperationException(e);
      }
   }

   //insert image to a series
   public String insertImage()
      throws OperationException
   {
      // Same preOp / internal / postOp wrapper as add: on failure the exception output goes to
      // postOp and the original exception is rethrown.
      String retval = null;
      try
      {
         preOp();
         retval = internalInsertImage();
      }
      catch (OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
         throw(e);
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
   }

   private String internalInsertImage()
      throws OperationException
   {
      Trace.out("running 'insert image' operation");

      String retVal = null;
      GridHomeActionResult result = null;

      // Both branches fill retVal: GHC gets it from INSERTIMAGE_SERIES on the server, other
      // containers from the local insert. The mail step below then runs in either case.
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
         retVal = invokeRHPS(ServerProxy.ServerMethod.INSERTIMAGE_SERIES);
      else
         retVal = insertImageInternalRHPS();
         
      // The notification subject comes from message 1398 and the body from message 1399, filled
      // with the IMAGE and SERIES values. The operation result goes along too; on the local path
      // that result carries the email= list of subscribers. Whatever sendMail returns becomes this
      // operation's output.
      return sendMail(parametersToString(),
                      argumentsToString(),
                      m_msgBndl.getMessage("1398", false),
                      m_msgBndl.getMessage("1399", false,
                                           new Object[] {getArgValue(GridHomeOption.IMAGE.toString()),
                                                         getArgValue(GridHomeOption.SERIES.toString())}),
                      retVal);
   }

   String insertImageInternalRHPS()
      throws OperationException
   {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_insertImageInternalRHPS-01");

      try
      {
         // The image is resolved before the access check because its ACE list is part of that
         // check.
         String imageName = getArgValue(GridHomeOption.IMAGE.toString());
         ImageFactory ifact = ImageFactory.getInstance(m_repository);
         Image image = ifact.fetchImage(imageName);         

         String userName = getParamValue(InternalParameter.USERNAME.toString());
         String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
             
         // INSERTIMG_SERIES is checked against the image's ACEs. A refusal becomes message 1043
         // before the series is even fetched.
         if (! new OperationAccess(m_repository)
                                   .allowOperation(OperationAccess.OperationType.INSERTIMG_SERIES, 
                                                   userName, clusterName,
                                                   getArgumentsMap(), HolderType.IMAGE, image.getACEList()))
            throw new OperationException(m_msgBndl.getMessage("1043", true, new Object[]{userName}));
         
         String seriesName = getArgValue(GridHomeOption.SERIES.toString());
         Trace.out("series name = " + seriesName);
         ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
         ImageSeries series = isfact.fetchImageSeries(seriesName);

         List<Image> imgList = series.getImages();
         // Refuses to add an image the series already holds, using message 1071 with the image and
         // series names. This keeps an image from appearing twice in one series.
         if(m_serverCommon.isImageExistsinList(imgList, image))
         {
            throw new OperationException(m_msgBndl.getMessage("1071", true, 
                                                              new Object[]{imageName, seriesName}));
         }

         // BEFORE names an existing image that the new one is placed ahead of. That image is
         // fetched by name, so it must exist in the repository. Without BEFORE, the
         // single-argument addImageToSeries decides the position.
         String beforeIName = getArgValue(GridHomeOption.BEFORE.toString());
		 if (beforeIName != null)
         {
            Image beforeImage = ifact.fetchImage(beforeIName);

            series.addImageToSeries(image, beforeImage);
         }
         else series.addImageToSeries(image);

         // The updated series is written back, and subscribers are read from this same in-memory
         // object afterwards.
         isfact.updateImageSeries(series);
         
         //Get the email id of the subscribed users
         Trace.out("Getting email address...");            
         // The subscribed users' addresses come back in the result as one "email=" value, made by
         // Utils.strArrToString with a comma separator. This is the value the mail step receives
         // on the local path.
         List<OSUser> usrList = series.getSubscribedUsers();
         Trace.out("DONE: Getting email address..."+usrList.toString());
         String[] emailAddress = getEmailAddresses(usrList);

         return GridHomeActionResult.genSuccessRetValue(new String[]{"email=" + Utils.strArrToString(emailAddress, ",")});
      }
      catch (ACEException e)
      {
         Trace.out("ACEException: " + e.getMessage());
         throw new OperationException(e);
      }
      catch (EntityNotExistsException e)
      {
         Trace.out("EntityNotExistsException: " + e.getMessage());
         throw new OperationException(e);
      }
      catch (ImageException e)
      {
         Trace.out("ImageException: " + e.getMessage());
         throw new OperationException(e);
      }
      catch (ImageSeriesException e)
      {
         Trace.out("ImageSeriesException: " + e.getMessage());
         throw new OperationException(e);
      }
      catch (RepositoryException e)
      {
         Trace.out("RepositoryException: " + e.getMessage());
         throw new OperationException(e);
      }
   }

   //delete image from a series
   public String deleteImage()
      throws OperationException
   {
      // Same wrapper pattern as add and insertImage: preOp, internal call, exception output on
      // failure, postOp in finally, original exception rethrown.
      String retval = null;
      try
      {
         preOp();
         retval = internalDeleteImage();
      }
      catch (OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
         throw(e);
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
   }

   private String internalDeleteImage()
      throws OperationException
   {
      Trace.out("running 'delete image' operation");

      String retVal = null;
      GridHomeActionResult result = null;

      // GHC forwards as DELETEIMAGE_SERIES; other containers remove the image locally. Either way
      // the result goes to the mail step.
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
         retVal = invokeRHPS(ServerProxy.ServerMethod.DELETEIMAGE_SERIES);
      else
         retVal = deleteImageInternalRHPS();
         
      // The notification uses message 1400 as subject and 1401 as body, with the image and series
      // names, plus the operation result.
      return sendMail(parametersToString(),
                      argumentsToString(),
                      m_msgBndl.getMessage("1400", false),
                      m_msgBndl.getMessage("1401", false,
                                           new Object[] {getArgValue(GridHomeOption.IMAGE.toString()),
                                                         getArgValue(GridHomeOption.SERIES.toString())}),
                      retVal);           
   }

   String deleteImageInternalRHPS()
       throws OperationException
   {
       // Local removal runs only on a GHS container.
       validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_deleteImageInternalRHPS-01");

       try
       {
           String userName = getParamValue(InternalParameter.USERNAME.toString());
           String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
           // DELETEIMG_SERIES is checked without any image ACE list, unlike insert, so only the
           // general rules decide. A refusal uses message 1045.
           if (! new OperationAccess(m_repository)
                                     .allowOperation(OperationAccess.OperationType.DELETEIMG_SERIES, 
                                                    userName, clusterName, getArgumentsMap()))
              throw new OperationException(m_msgBndl.getMessage("1045", true, new Object[]{userName}));
           
           String seriesName = getArgValue(GridHomeOption.SERIES.toString());
           Trace.out("series name = " + seriesName);
           ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
           // The series and the image are both fetched by name before membership is tested, so
           // both must exist in the repository.
           ImageSeries series = isfact.fetchImageSeries(seriesName);

           String imageName = getArgValue(GridHomeOption.IMAGE.toString());
           ImageFactory ifact = ImageFactory.getInstance(m_repository);
           Image image = ifact.fetchImage(imageName);

           List<Image> imgList = series.getImages();

           // The image must already belong to the series; otherwise message 1072 names both. This
           // check runs before removeImageFromSeries is called.
           if (! m_serverCommon.isImageExistsinList(imgList, image))
                 throw new OperationException(m_msgBndl.getMessage("1072", true, 
                                                                   new Object[]{imageName, seriesName}));
               
           // Removal happens in memory first and is persisted by updateImageSeries. The subscriber
           // list read afterwards supplies the email= value in the same format as insert.
           series.removeImageFromSeries(image);
                
           isfact.updateImageSeries(series);
           List<OSUser> usrList = series.getSubscribedUsers();
           String[] emailAddress = getEmailAddresses(usrList);

           return GridHomeActionResult.genSuccessRetValue(new String[]{"email=" + Utils.strArrToString(emailAddress, ",")});
       }
       catch (EntityNotExistsException e)
       {
          Trace.out("EntityNotExistsException: " + e.getMessage());
          throw new OperationException(e);
       }
       catch (ImageException e)
       {
         Trace.out("ImageException: " + e.getMessage());
         throw new OperationException(e);
       }
       catch (ImageSeriesException e)
       {
         Trace.out("ImageSeriesException: " + e.getMessage());
         throw new OperationException(e);
       }
       catch (RepositoryException e)
       {
         Trace.out("RepositoryException: " + e.getMessage());
         throw new OperationException(e);
       }

    }
    //query series
    public String query()
      throws OperationException
    {
      // Same wrapper as the other public operations: exception output goes to postOp on failure
      // and the exception is rethrown.
      String retval = null;
      try
      {
         preOp();
         retval = internalQuery();
      }
      catch (OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
         throw(e);
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
    }

    private String internalQuery()
      throws OperationException
    {
      Trace.out("running 'query series' operation");

      // GHC forwards a query as CONFIG_SERIES; other containers answer from the local repository.
      if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
         return invokeRHPS(ServerProxy.ServerMethod.CONFIG_SERIES);
      else
         return queryInternalRHPS();
    }        
   
    String queryInternalRHPS()
       throws OperationException
    {
      validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_queryInternalRHPS-01");

      try
      {
         String userName = getParamValue(InternalParameter.USERNAME.toString());
         String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());

           // check if new image is specified, then call appropriate allowOperation
         String imageName = getArgValue(GridHomeOption.IMAGE.toString());
         boolean isAllow = false;
         // When IMAGE is given, its ACE list joins the CONFIG_SERIES check, as in add. A refusal
         // uses message 1046.
         if (imageName != null)
         {
            // fetch the image object from the repository.
            ImageFactory ifact = ImageFactory.getInstance(m_repository);
            Image img = ifact.fetchImage(imageName);

            isAllow = new OperationAccess(m_repository)
                                      .allowOperation(OperationAccess.OperationType.CONFIG_SERIES, 
                                                      userName, clusterName, getArgumentsMap(), HolderType.IMAGE, img.getACEList());
         }
         else
            isAllow = new OperationAccess(m_repository)
                                      .allowOperation(OperationAccess.OperationType.CONFIG_SERIES, 
                                                      userName, clusterName, getArgumentsMap());
             
         if (!isAllow)
            throw new OperationException(m_msgBndl.getMessage("1046", true, new Object[]{userName}));

         ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);

         ImageSeries series;
         // index numbers the entries in the m_isCapSOutput format. It grows only after an entry is
         // written, so a skipped entry leaves no gap; for example, if the second of three images
         // fails, the written entries get 0 and 1.
         int index = 0;
         String seriesName = getArgValue(GridHomeOption.SERIES.toString());
         // The output starts with the success header, and each listed item is appended after it.
         StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[0]));

         // Three modes, chosen in this order: SERIES lists that series' images and subscribers,
         // else IMAGE lists the series that hold that image, else every series is listed. If both
         // SERIES and IMAGE are given, only SERIES is used and IMAGE matters only for the access
         // check.
         if(seriesName != null)
         {
            Trace.out("series name = " + seriesName);
            series = isfact.fetchImageSeries(seriesName);
            SeriesImpl jsonSeries = new SeriesImpl(seriesName);

            List<Image> images = series.getImages();
            List<String> imageNames = new ArrayList<String>();

            for (Image i : images)
            {
                // In m_isCapSOutput mode each image is rendered by a fresh ImageOperationImpl
                // built from this operation's own parameters and arguments. An image whose
                // rendering throws is logged and skipped instead of failing the whole query.
                if (m_isCapSOutput)
                {
                    try
                    {
                        ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                                                          parametersToString(), argumentsToString());
                        retVal.append(imgOp.output(i, index));
                        index++;
                    }
                    catch (ACEException | ImageException | ImageTypeException e)
                    {
                        Trace.out("%s: %s for image %s", e.getClass().getSimpleName(), e.getMessage(),
                                  i.getImageName());
                        // Continue to the next image.
                    }
                }
                else
                {
                    // In other modes each image becomes one message-1012 line, and its name is
                    // also collected for the JSON form.
                    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1012", false, new String[]{i.getImageName()}));

                    imageNames.add(i.getImageName());
                }
            }

            // In m_isCapSOutput mode the loop adds no names, so the JSON object's image list stays
            // empty.
            jsonSeries.setImageNames(imageNames);                 

            // Subscribers are listed, as message-1764 lines and JSON names, only outside
            // m_isCapSOutput mode.
            if (! m_isCapSOutput)
            {
                List<OSUser> userList = series.getSubscribedUsers();
		List<String> sUserList = new ArrayList<String>();
                   
                for(OSUser user : userList)
                {
                    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1764", false, new String[]{user.getUserName()}));
                    sUserList.add(user.getUserName());
                }
                jsonSeries.setSubscribedUserNames(sUserList);
            }

            // JSON mode returns a fresh success output holding only the serialized series. The
            // text accumulated in retVal is then dropped.
            if (m_isJsonOutput)
		return GridHomeActionResult.genSuccessOutput(new String[] {RHPActions.toJson(jsonSeries)});
            else
                return retVal.toString();
         }

         if( imageName != null)
         {
            // fetchImageSeriesImage returns the series that contain the named image. Each series
            // is written in one of the three output forms.
            List<ImageSeries> seriesList = isfact.fetchImageSeriesImage(imageName);
            
            for (ImageSeries is : seriesList)
            {
                if (m_isCapSOutput)
                {
                    try
                    {
                        retVal.append(sOutput(is, index));
                        index++;
                    }
                    catch (ImageSeriesException e)
                    {
                        Trace.out("ImageSeriesException for image series" + e.getMessage());
                    }
                }
                else
                {
                    // Here JSON mode appends one JSON fragment per series to retVal, after the
                    // success header. This differs from the single-series branch, which returns
                    // one JSON document.
                    if (m_isJsonOutput)
                    {
                        retVal.append(GridHomeActionResult.generateJsonOutput(RHPActions.toJson(new SeriesImpl(is.getSeriesName()))));
                    }
                    else
                    {
                        // Plain text output gives each series name as a message-1050 line.
                        retVal.append(GridHomeActionResult.generateOutput("PrGo", "1050", false, new String[]{is.getSeriesName()}));
                    }
                }
            }

            return retVal.toString();
         }

         // Neither SERIES nor IMAGE was given, so every stored series is listed with the same
         // per-series rules as the IMAGE branch.
         List<ImageSeries> allseries = isfact.fetchAllImageSeries();
         
         for (ImageSeries is : allseries)
         {
            if (m_isCapSOutput)
            {
		try
                {
                    retVal.append(sOutput(is, index));
                    index++;
                }
                catch (ImageSeriesException e)
                {
                    Trace.out("ImageSeriesException for image series" + e.getMessage());
                }
            }
            else
            {
                if (m_isJsonOutput)
                {
                    retVal.append(GridHomeActionResult.generateJsonOutput(RHPActions.toJson(new SeriesImpl(is.getSeriesName()))));
                }
                else
                {
                    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1050", false, new String[]{is.getSeriesName()}));
                }
            }
         }
         return retVal.toString();
      }
      catch (ACEException | EntityNotExistsException | ImageException | ImageSeriesException | RepositoryException |
             RHPActionException e)
      {
         // All listed checked exceptions share one handler: it logs the class name and message and
         // wraps the exception as the cause of an OperationException.
         Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
         throw new OperationException(e);
      }
   }

   //query series image-list
    public String fetchImageList()
      throws OperationException
    {
      // Same wrapper pattern. Note that the "no series" result below is returned, not thrown, so
      // this catch does not see it.
      String retval = null;
      try
      {
         preOp();
         retval = fetchImageListInternal();
      }
      catch (OperationException e)
      {
         Trace.out("OperationException: " + e.getMessage());
         retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
         throw(e);
      }
      finally
      {
         retval = postOp(retval);
      }
      return retval;
    }

    private String fetchImageListInternal()
        throws OperationException
    {
       Trace.out("running 'fetch image list' operation");
       
       // GHC forwards as FETCH_IMAGE_LIST; other containers build the two lists locally.
       if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
           return invokeRHPS(ServerProxy.ServerMethod.FETCH_IMAGE_LIST);
       else
           return fetchImageListInternalRHPS();
    }
    
    String fetchImageListInternalRHPS()
        throws OperationException
    {
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_fetchImageListInternalRHPS-01");

        try
        {
            String userName = getParamValue(InternalParameter.USERNAME.toString());
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());       
            
            boolean isAllow = false;
            // Uses the same CONFIG_SERIES permission and refusal message 1046 as query. No image
            // ACEs are involved here.
            isAllow = new OperationAccess(m_repository)
                                      .allowOperation(OperationAccess.OperationType.CONFIG_SERIES, 
                                                      userName, clusterName, getArgumentsMap());
             
            if (!isAllow)
               throw new OperationException(m_msgBndl.getMessage("1046", true, new Object[]{userName}));
            
            ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
            
            ImageSeries series;
            String seriesName = getArgValue(GridHomeOption.SERIES.toString());
            /*
             * Format of imageList and imageState is imageName1,imageName2...: imageName
             * should match with imageState as first element on first list has to
             * correspond to first element on the second list
             */
            StringBuilder imageList = new StringBuilder();
            StringBuilder imageStateList = new StringBuilder();            
            
            // A comma goes between entries only while the iterator has more. For example, images A
            // and B give "imageList=A,B" and "imageState=" followed by their two states, also
            // joined with a comma. An empty series gives two empty values.
            if (seriesName != null)
            {
                Trace.out("series name = " + seriesName);
                series = isfact.fetchImageSeries(seriesName);
                List<Image> images = series.getImages();
                
                Iterator<Image> imgIter = images.iterator();
                while (imgIter.hasNext())
                {
                    Image i = imgIter.next();

                    imageList.append(i.getImageName());
                    imageStateList.append(i.getImageState().toString());
                    
                    if (imgIter.hasNext())
                    {
                        imageList.append(",");
                        imageStateList.append(",");
                    }
                }
                return GridHomeActionResult.genSuccessRetValue(new String[]{"imageList=" + imageList, "imageState=" + imageStateList});
            }
            else
            {
                // Without SERIES, the result is an EXCEPTION status followed by message 1384. It
                // is returned as a value rather than thrown, so the caller's catch and exception
                // output are bypassed and postOp receives this string.
                return GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION) +
                    GridHomeActionResult.generateOutput("PrGo", "1384", true, new String[0]);
            }           
        }
        catch (EntityNotExistsException e)
        {
            Trace.out("EntityNotExistsException: " + e.getMessage());
            throw new OperationException(e);
        }
        catch (ImageException e)
        {
           Trace.out("ImageException: " + e.getMessage());
           throw new OperationException(e);
        }
        catch (ImageSeriesException e)
        {
           Trace.out("ImageSeriesException: " + e.getMessage());
           throw new OperationException(e);
        }
        catch (RepositoryException e)
        {
           Trace.out("RepositoryException: " + e.getMessage());
           throw new OperationException(e);
        }
    }

   //delete series
    public String delete()
    throws OperationException
    {
      // Unlike add, this wrapper throws a new OperationException with the caught one as its cause,
      // rather than rethrowing the same object.
      String retval = null;
      try
        {
            preOp();
            retval = internalDelete();
         }
        catch(OperationException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
            throw new OperationException(e);
        }
        finally
        {
            retval = postOp(retval);
        }
        return retval;
    }
    
    private String internalDelete()
    throws OperationException
    {
        Trace.out("running 'delete series' operation");

        // GHC forwards as DELETE_SERIES; other containers delete locally and then recompute the
        // per-site flags.
        if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
            return invokeRHPS(ServerProxy.ServerMethod.DELETE_SERIES);
		else 
            return deleteInternalRHPS();
	}
	
	String deleteInternalRHPS()
    throws OperationException
    {
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_deleteInternalRHPS-01");

        try
        {
         String userName = getParamValue(InternalParameter.USERNAME.toString());
         String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
         // DELETE_SERIES is checked with the general rules only. A refusal uses message 1044.
         if (! new OperationAccess(m_repository)
                                   .allowOperation(OperationAccess.OperationType.DELETE_SERIES, 
                                                  userName, clusterName, getArgumentsMap()))
            throw new OperationException(m_msgBndl.getMessage("1044", true, new Object[]{userName}));
            
         ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
            String seriesName = getArgValue(GridHomeOption.SERIES.toString());

            Trace.out("series name = " + seriesName);
            ImageSeries isrs = isfact.fetchImageSeries(seriesName);

            List<Image> ims = isrs.getImages();

            String forceFlag = getArgValue(GridHomeOption.FORCE.toString());

            Trace.out("no of images = " + ims.size());
            Trace.out("force flag = " + forceFlag);
            // FORCE counts by presence alone, since any non-null value permits deletion. For
            // example, a series with 2 images and no FORCE is refused with message 1062 before the
            // subscriber check runs.
            if (ims.size() != 0 && forceFlag == null)
            {
                throw new OperationException(m_msgBndl.getMessage("1062", true, new Object[]{seriesName}));
            }

            //
            // If there are any subscribed users and delete is not forced, throw exception.
            //
            if (!isrs.getSubscribedUsers().isEmpty() && forceFlag == null)
             throw new OperationException(m_msgBndl.getMessage("1768", true, new Object[]{seriesName}));

            // The series is deleted before the sites are scanned. That order matters because
            // areUsersSubscribedRHPS reads the repository, so subscribers of the deleted series no
            // longer count.
            isfact.deleteImageSeries(seriesName);

            //  get all sites from repository
            SiteFactory sfact = SiteFactory.getInstance(m_repository);
            List<Site> allSites = sfact.fetchAllSites();

            // Site failures are collected rather than thrown, so every site gets its flag
            // recomputed even when one fails.
            OperationException opEx = null;

            //  clear the users-subscribed flag on every site that no longer has subscribed users
            for (Site site : allSites)
            {
                try
                {
                    if (!areUsersSubscribedRHPS(site.getSiteName()))
                    {
                        // The local cluster is matched by name, ignoring case, and its flag is set
                        // directly. Other sites are contacted only when they have a host name;
                        // sites without one are left alone.
                        if (site.getSiteName().equalsIgnoreCase(new ClusterUtil().getClusterName()))
                            m_ghs.setUsersSubscribed(false);
                        else
                            if (site.getHostName() != null)
                                invokeRHPC(site.getSiteName(), ClientProxy.ClientMethod.SET_USERS_SUBSCRIBED, "false");
                    }
                }
                catch (GridHomeException | SiteException e)
                {
                    // aggregate exceptions and do not throw here so that processing of all site names will be processed
                    Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage() );

                    // chain those exceptions found here
                    opEx = (opEx == null) ? new OperationException(e) :
                           new OperationException(opEx.getMessage(), e);
                }
            }

            // This is thrown only after the series deletion has already been stored. A site
            // failure therefore does not undo the delete.
            if (opEx != null)
                throw opEx;

            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        catch(ClusterUtilException | EntityNotExistsException | ImageSeriesException | RepositoryException | SiteException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            throw new OperationException(e);
        }
    }

    //subscribe series
    public String subscribe()
    throws OperationException
    {
        // Like delete, this wraps the caught OperationException in a new one instead of rethrowing
        // it.
        String retval = null;
        try
        {
            preOp();
            retval = internalSubscribe();
         }
        catch(OperationException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
            throw new OperationException(e);
        }
        finally
        {
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalSubscribe()
    throws OperationException
    {
        Trace.out("running 'subscribe series' operation");
        
        // GHC forwards as SUBSCRIBE_SERIES; other containers update the series locally.
        if( m_containerType == GHOperationCommonImpl.ContainerType.GHC)
            return invokeRHPS(ServerProxy.ServerMethod.SUBSCRIBE_SERIES);
		else 
            return subscribeInternalRHPS();
    }

	String subscribeInternalRHPS()
		throws OperationException
	{
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_subscribeInternalRHPS-01");

        try
        {
         String userName = getParamValue(InternalParameter.USERNAME.toString());
         String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
         // SUBSCRIBE_SERIES is checked with the general rules. A refusal uses message 1385.
         if (! new OperationAccess(m_repository)
                                   .allowOperation(OperationAccess.OperationType.SUBSCRIBE_SERIES, 
                                                   userName, clusterName, getArgumentsMap()))
            throw new OperationException(m_msgBndl.getMessage("1385", true, new Object[]{userName}));

         // The subscriber ID is resolved the same way as the owner in add: CLIENT defaults to the
         // caller's cluster and USER defaults to the caller.
         String site = getArgValue(GridHomeOption.CLIENT.toString());// client name may be domain name
         String userOpt = getArgValue(GridHomeOption.USER.toString()); // user@domain
         String user   = null;
         //if the site is not given, use the current cluster as the client
         String client = site == null ? clusterName : site;
         // if no user specified, then subscribe the current user.
         if (userOpt != null)
            user = getClientID(userOpt, client);
         else
            user = getClientID(userName, client);
         //user specified -- check user exists
         OSUserFactory ofact = OSUserFactory.getInstance(m_repository);

         //check is user exists in DB
         OSUser osuser = ofact.fetchUser(user);
         // Unlike add, the user is never created here, so a missing user ends in a wrapped
         // EntityNotExistsException. A user without an email address is refused with message 1641,
         // since subscribers are reached by mail.
         Trace.out("user exists .. emailaddress" + osuser.getEmailAddress());
         if (osuser.getEmailAddress() == null)
         {
            Trace.out("user %s has no registered email address.", osuser.getUserName());
            throw new OperationException(m_msgBndl.getMessage("1641", true, new Object[]{osuser.getUserName()}));
         }

        //check if series exists
        ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
        String seriesName = getArgValue(GridHomeOption.SERIES.toString());
        Trace.out("series name = " + seriesName);
        ImageSeries isrs = isfact.fetchImageSeries(seriesName);

        //check if user already subscribed
        List<OSUser> userList =  isrs.getSubscribedUsers();
        // A user who is already subscribed, matched by user name, is refused with message 1388 so
        // the list holds no duplicates.
        if (isUserAlreadySubscribed(userList, osuser))
           throw new OperationException(m_msgBndl.getMessage("1388", true, 
                                                             new Object[]{user, seriesName}));

        // The user is added in memory and persisted with updateImageSeries before any flag is set.
        isrs.addUserToSeries(osuser);
        isfact.updateImageSeries(isrs);

        // The client's users-subscribed flag is turned on: locally through m_ghs when the client
        // is this cluster (case-insensitive), otherwise through invokeRHPC, and only if the client
        // site has a host name. fetchSite requires that site to exist.
        if (client.equalsIgnoreCase(new ClusterUtil().getClusterName()))
            m_ghs.setUsersSubscribed(true);
        else if (SiteFactory.getInstance(m_repository).fetchSite(client).getHostName() != null)
                invokeRHPC(client, ClientProxy.ClientMethod.SET_USERS_SUBSCRIBED, "true");

        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
        catch(ClusterUtilException | EntityNotExistsException | GridHomeException | ImageSeriesException | OSUserException | RepositoryException | SiteException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            throw new OperationException(e);
        }
    }

    public String unsubscribe()
    throws OperationException
    {
        // Same wrapping as subscribe: the caught exception becomes the cause of a new
        // OperationException.
        String retval = null;
        try
        {
            preOp();
            retval = internalUnsubscribe();
            String clusterName  = getParamValue(InternalParameter.CLUSTERNAME.toString());
        }
        catch(OperationException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
            throw new OperationException(e);
        }
        finally
        {
            retval = postOp(retval);
        }
        return retval;
    }

    private String internalUnsubscribe()
    throws OperationException
    {
        Trace.out("running 'unsubscribe series' operation");

        // GHC forwards as UNSUBSCRIBE_SERIES; other containers update the series locally.
        if( m_containerType == GHOperationCommonImpl.ContainerType.GHC )
            return invokeRHPS(ServerProxy.ServerMethod.UNSUBSCRIBE_SERIES);
		else 
            return unsubscribeInternalRHPS();
	}

	String unsubscribeInternalRHPS()
		throws OperationException
	{
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_unsubscribeInternalRHPS-01");

        try
        {
         String userName = getParamValue(InternalParameter.USERNAME.toString());
         String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
         // UNSUBSCRIBE_SERIES is checked with the general rules. A refusal uses message 1386.
         if (! new OperationAccess(m_repository)
                                   .allowOperation(OperationAccess.OperationType.UNSUBSCRIBE_SERIES,
                                                   userName, clusterName, getArgumentsMap()))
            throw new OperationException(m_msgBndl.getMessage("1386", true, new Object[]{userName}));

        // The user ID is resolved with the same CLIENT and USER defaults as subscribe, so the ID
        // matches the one that was subscribed.
        String site = getArgValue(GridHomeOption.CLIENT.toString()); //client name may be domain name
        String userOpt = getArgValue(GridHomeOption.USER.toString()); // user@domain
        String user   = null;

        //if the site is not given, use the current cluster as the client
        String client = site == null ? clusterName : site;

        // if no user specified, then unsubscribe the current user.
        if (userOpt != null)
            user = getClientID(userOpt, client);
        else
            user = getClientID(userName, client);

        //user specified -- check user exists
        OSUserFactory ofact = OSUserFactory.getInstance(m_repository);

        //check is user exists in DB
        OSUser owner = ofact.fetchUser(user);
        Trace.out("user exists");

        //check if series exists
        ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
        String seriesName = getArgValue(GridHomeOption.SERIES.toString());
        Trace.out("series name = " + seriesName);
        ImageSeries isrs = isfact.fetchImageSeries(seriesName);

        //check if user already subscribed
        List<OSUser> userList =  isrs.getSubscribedUsers();
        Trace.out("Checking user subscribed or not...");

        // Only a subscribed user, matched by name, can be removed; otherwise message 1390 names
        // the user and series.
        if (! isUserAlreadySubscribed(userList, owner))
        {
            Trace.out("User was not subscribed...");
            throw new OperationException(m_msgBndl.getMessage("1390", true, 
                                                              new Object[]{user, seriesName}));
        }

        // The user is removed and the series persisted before the flag check, so the repository
        // scan below no longer sees this subscription.
        isrs.removeUserFromSeries(owner);

        isfact.updateImageSeries(isrs);

        // The client's flag is cleared only when no series has any subscriber whose name ends in
        // this client. Clearing goes locally or through invokeRHPC under the same host-name rule
        // as subscribe.
        if (! areUsersSubscribedRHPS(client))
        {
            if(client.equalsIgnoreCase(new ClusterUtil().getClusterName()))
                m_ghs.setUsersSubscribed(false);
            else if (SiteFactory.getInstance(m_repository).fetchSite(client).getHostName() != null)
                    invokeRHPC(client, ClientProxy.ClientMethod.SET_USERS_SUBSCRIBED, "false");
        }

        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
      catch(ClusterUtilException | EntityNotExistsException | GridHomeException | ImageSeriesException | OSUserException | RepositoryException | SiteException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage() );
        throw new OperationException(e);
      }
    }

   /**
    * Matches users by exact, case-sensitive user name instead of object identity. It is a linear
    * scan that stops at the first match, and an empty list gives false.
    */
   private boolean isUserAlreadySubscribed(List<OSUser> usrList, OSUser usr)
    throws OSUserException
   {
      Trace.out("Checking user exists in the usrList..");
      boolean found = false;
      String userName = usr.getUserName();

      for(OSUser osuser : usrList)
      {
           if(osuser.getUserName().equals(userName))
           {
              Trace.out("User found...");
              found = true;
              break;
           }
        }
      return (found);
   }

    /**
     * Builds one m_isCapSOutput entry for a series: an entity_type of SERIES and the image_series
     * name, both wrapped under the given index by generateEMOutput.
     */
    private String sOutput(ImageSeries is, int index)
        throws ImageSeriesException
    {
        StringBuilder retVal = new StringBuilder();

        retVal.append(GridHomeActionResult.generateEMOutput("entity_type", "SERIES"));
        retVal.append(GridHomeActionResult.generateEMOutput("image_series", is.getSeriesName()));

        retVal = new StringBuilder(GridHomeActionResult.generateEMOutput(index, retVal.toString()));

        return retVal.toString();
    }

    /**
     * Tells whether any stored series has a subscriber belonging to the given cluster. The GHS
     * container check runs inside the try, but its OperationException passes straight through
     * because only repository exceptions are caught.
     */
    protected boolean areUsersSubscribedRHPS(String clusterName)
        throws OperationException
    {
        try
        {        
            validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_areUsersSubscribedRHPS-01");

            ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
            List<ImageSeries> seriesList = isfact.fetchAllImageSeries();

            // subscribed user names have the form user@cluster
            for (ImageSeries series : seriesList)
            {
                for (OSUser user : series.getSubscribedUsers())
                {
                    // The cluster is the second '@'-separated piece of the user name and is
                    // compared ignoring case. For example, "u1@c1" matches a clusterName of "C1",
                    // and the scan returns true at the first such match.
                    String[] uArray = user.getUserName().split("@");
                    if (uArray[1].equalsIgnoreCase(clusterName))
                        return true;
                }
            }

            return false;
        }
        catch (ImageSeriesException | RepositoryException e)
        {
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }        
    }
}
