/*
 * Replicates images kept on ACFS from this site to a client cluster or peer server, and records
 * the result in the image repository on both ends. A replication starts at replicateImageTree,
 * which walks the parent chain so that every missing ancestor is copied before its child. A base
 * image gets a new volume and ACFS file system on the receiving side. A derived image is sent as a
 * delta against its parent's copy that is already there. Each transfer pairs a copy listener
 * started on the receiving side, which reports a host and port, with applyDelta run on the sending
 * side. The two sides share state only through named operation parameters and arguments such as
 * BASE_IMAGE_NAME, HOMEPATH, VERSION, IMAGE_TYPE and the ACFS_REPL_* values, so each must be set
 * before the remote method that reads it is invoked.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.install.InstallException;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.ResultValuesUnavailableException;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.common.GHCheckPoints;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.GHCheckPointsImpl;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.operation.ImageReplOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageState;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.storage.ACFS;
import oracle.gridhome.storage.ACFSRepl;
import oracle.gridhome.storage.GHStorageException;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.storage.InsufficientSpaceException;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.storage.Volume;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Public methods return a GridHomeActionResult string. Callers rebuild a GridHomeActionResult from
 * it and hand it back unchanged when isSuccess() is false, so a failure on a remote side travels
 * up the call chain as the result string. Local failures are thrown as OperationException instead.
 */
public class DeltaImageOperationImpl extends BaseOperationImpl
                              implements ImageReplOperation
{
   /**
    * Package-private, so only code in this package can create an instance; all four arguments go
    * unchanged to BaseOperationImpl.
    */
   DeltaImageOperationImpl(GHOperationCommonImpl ghOpCommImpl,
                           MessageBundle msgBndl,
                           String params, String args)
               throws OperationException
   {
      super(ghOpCommImpl, msgBndl,params,args);
   }
   /**
    * This function replicates the image to rhpc from rhps
    *
    * @param imageHomePath
    * @param destMtPath
    * @return
    * @throws OperationException
    */
    @Override
    public String replicateImageFromGHS(String imageHomePath, String destMtPath) throws OperationException {
        // Here the receiving side is this host. A local copy listener is started first, and its
        // host and port are handed to the server through the ACFS_REPL_* parameters, together with
        // the source home and destination mount path; these are the four values
        // replACFSServerImageGHS reads back before it calls applyDelta.
        Trace.out("Caling replicate image from RHPS to current cluster");
        String retVal = null;
        try {
            String port  =  internalStartCopyListener();
            String hostName = (new Util()).getLocalHostName();
            setParameter(InternalParameter.ACFS_REPL_LSNR_HOST.toString(), hostName);
            setParameter(InternalParameter.ACFS_REPL_LSNR_PORT.toString(), port);
            setParameter(InternalParameter.ACFS_REPL_IMAGE_HOME.toString(), imageHomePath);
            setParameter(InternalParameter.ACFS_REPL_DEST_MOUNT_PATH.toString(), destMtPath);
            // The server call has to come after all four setParameter calls, because the server
            // side reads them from the operation data. The returned string is parsed only to test
            // for success.
            retVal = invokeRHPS(ServerProxy.ServerMethod.REPL_ACFS_SERVER_IMAGE);
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            if(!result.isSuccess())
            {
                // On failure the server's own result string is returned as is, and the four
                // ACFS_REPL_* parameters stay set.
                return retVal;
            }
            //removing temparory parameters.
            removeParameter(InternalParameter.ACFS_REPL_LSNR_HOST.toString());
            removeParameter(InternalParameter.ACFS_REPL_LSNR_PORT.toString());
            removeParameter(InternalParameter.ACFS_REPL_IMAGE_HOME.toString());
            removeParameter(InternalParameter.ACFS_REPL_DEST_MOUNT_PATH.toString());
            // The success result carries no return values; the path of the copied home is not
            // reported back from here.
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        } catch (UtilException |  GridHomeActionException e)
        {
            Trace.out("GridHomeActionException "+e.getMessage());
            throw new OperationException(e);
        }
    }
    /**
     * This function replicates the image to client from RHPS.
     *
     * @param clientName
     * @param imageHomePath
     * @param destMtPath
     * @return
     * @throws OperationException
     */
    @Override
    public String replicateImageToClient(String clientName, String imageHomePath, String destMtPath) throws OperationException {
        Trace.out("destMtPath = %s", destMtPath);
        // No parent paths are passed and isSnapOnSnap is false, which makes
        // internalReplACFSServerImage take the four-argument base form of applyDelta.
        return replicateImageToClient(clientName, imageHomePath, destMtPath, /* parent image path */ null, /* parent image path at client */null, false);
    }
    /**
     * This function replicates the delta of image from RHPS to client and creates snapshot of same on remote site (i.e.,client).
     *
     * @param clientName
     * @param imageHomePath
     * @param destMtPath
     * @param parentImagePath
     * @param parentImagePathAtClient
     * @param isSnapOnSnap
     * @return
     * @throws OperationException
     */
    public String replicateImageToClient(String clientName, String imageHomePath, String destMtPath, String parentImagePath, String parentImagePathAtClient, boolean isSnapOnSnap) throws OperationException
    {
        try {
            // The client has to start its copy listener before anything is sent. Its result is
            // read under the HOSTNAME and PORT keys, the same keys startCopyListenerPGHS and
            // startCopyListenerGHC emit. If the client reports a failure, that result is returned
            // and nothing is pushed.
            String retVal = invokeRemoteRHP(clientName,RemoteProxy.RemoteMethod.START_COPY_LISTENER);
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            if(!result.isSuccess())
            {
                return retVal;
            }
            Map<String, String> retArgs = result.getReturnValues();
            String host = retArgs.get("HOSTNAME");
            String port = retArgs.get("PORT");
            // Transfer errors come back as OperationException rather than as a result string, so
            // reaching the return below means applyDelta completed.
            internalReplACFSServerImage(host, port, imageHomePath, destMtPath, parentImagePath, parentImagePathAtClient, isSnapOnSnap);
        }catch(GridHomeActionException e)
        {
            Trace.out("GridHomeActionException "+e.getMessage());
            throw new OperationException(e);
        }
        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    /**
     * This function starts acfs copy listener on RHPS. PGHS - picks host and port saves it to return string.
     *
     * @return
     * @throws OperationException
     */
    public String startCopyListenerPGHS() throws OperationException
    {
          // Start ACFS copy listener for single task
          try {
        	  // The port comes from ACFSRepl.setupCopyListener and the host is this node's name.
        	  // Both are emitted as key=value return values so that a caller can read them back
        	  // with getReturnValues().
        	  String port  =  internalStartCopyListener();
        	  String hostName = (new Util()).getLocalHostName();
        	    Trace.out("host = %s and port = %s", hostName, port);
        	  return 
        	        GridHomeActionResult.genSuccessRetValue(new String[]
        	        {
        	        "HOSTNAME=" + hostName, "PORT=" + port
        	   });
            } catch (UtilException e) {
    	        Trace.out("Failed to start copyListener " + e.getMessage());
              throw new OperationException(e);
            }
    }
    /**
     * This function starts acfs copy listener on the local cluster. GHC - picks host and port saves it to return string
     *
     * @return
     * @throws OperationException
     */
    public String startCopyListenerGHC() throws OperationException
    {
          // Start ACFS copy listener for single task
          try {
        	  // Same body as startCopyListenerPGHS, so the listener always runs on whichever node
        	  // executes this method.
        	  String port = internalStartCopyListener();
        	  String hostName = (new Util()).getLocalHostName();
        	    Trace.out("host = %s and port = %s", hostName, port);
        	  return 
        	        GridHomeActionResult.genSuccessRetValue(new String[]
        	        {
        	        "HOSTNAME=" + hostName, "PORT=" + port
        	   });
            } catch (UtilException e) {
    	        Trace.out("Failed to start copyListener " + e.getMessage());
              throw new OperationException(e);
            }
    }
    /**
     * This function sets up the acfs copy listener locally.
     *
     * @return String - port number.
     * @throws OperationException
     */
    private String internalStartCopyListener() throws OperationException
    {
          // Start ACFS copy listener for single task
          try {
            // Storage and common failures are both wrapped in OperationException with the original
            // as cause, so callers handle a single exception type.
            ACFSRepl fsrepl = GHStorageFactory.getInstance()
                                              .getACFSRepl();
         String port = fsrepl.setupCopyListener();
          return port;
            } catch (GHStorageException ge) {
               Trace.out("Failed to start copyListener " + ge.getMessage());
              throw new OperationException(ge);
            } catch (GHCommonException ge) {
                Trace.out("Failed to start copyListener " + ge.getMessage());
                throw new OperationException(ge);
              }
    }
    /**
     * This function call acfs application to replicate delta image on RHPS side.
     * Replicates delta / incremental part.
     *
     * @return
     * @throws OperationException
     */
    public String replACFSServerImageGHS() throws OperationException
    {
        // These are the four parameters set by replicateImageFromGHS. If one was never set, its
        // null value is passed on to applyDelta as is.
        String host = getParamValue(InternalParameter.ACFS_REPL_LSNR_HOST.toString());
        String port = getParamValue(InternalParameter.ACFS_REPL_LSNR_PORT.toString());
        String imageHomePath = getParamValue(InternalParameter.ACFS_REPL_IMAGE_HOME.toString());
        String destMtPath = getParamValue(InternalParameter.ACFS_REPL_DEST_MOUNT_PATH.toString());
        Trace.out("host =%s, port =%s imageHomePath =%s destMtPath=%s", host, port, imageHomePath,destMtPath);
        // Passing a null parent path always selects the four-argument applyDelta, so this entry
        // point never sends a delta against a parent.
        internalReplACFSServerImage(host, port, imageHomePath,destMtPath, null,null,false);
        return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    /**
     * This function calls internal applyDelta method.
     *
     * @param host
     * @param port
     * @param imageHomePath
     * @param destMtPath
     * @param parentImagePath
     * @param parentImagePathAtClient
     * @param isSnapOnSnap
     * @throws OperationException
     */
    private void internalReplACFSServerImage(String host, String port, String imageHomePath, String destMtPath, String parentImagePath, String parentImagePathAtClient, boolean isSnapOnSnap) throws OperationException
    {
       try {
           Trace.out("host =%s, port =%s, imageHomePath =%s, destMtPath=%s", host, port, imageHomePath,destMtPath);
           Trace.out("parentImagePath =%s, parentImagePathAtClient =%s, isSnapOnSnap=%s", parentImagePath, parentImagePathAtClient, isSnapOnSnap);
           ACFSRepl fsrepl = GHStorageFactory.getInstance().getACFSRepl();
           // The branch depends only on parentImagePath. When it is null, parentImagePathAtClient
           // and isSnapOnSnap are ignored.
           if(null==parentImagePath) // base image
           {
                fsrepl.applyDelta(host, port, imageHomePath, destMtPath);
           } else {  // it's part of replication of delta image
                // The delta form needs the parent's home on this side and the parent's copy on the
                // receiving side, plus whether the receiving side should take a snapshot of a
                // snapshot.
                fsrepl.applyDelta(host, port, imageHomePath, destMtPath,parentImagePath ,parentImagePathAtClient , isSnapOnSnap);
           }
              return;
           } catch (GHStorageException ge) {
               Trace.out("Failed to replicate delta on the remote host " + ge.getMessage());
              throw new OperationException(ge);
            } catch (GHCommonException ge) {
                Trace.out("Failed to replicate delta on the remote host " + ge.getMessage());
                throw new OperationException(ge);
              }
    }
    /**
     * This function inturn calls replicateImageTree method
     *
     * @return
     * @throws OperationException
     */
    public String replImageTreeGHS() throws OperationException
    {
          // read the arguments from operation data
          String imageName = getArgValue(GridHomeOption.IMAGE.toString());
          // The image name comes from the command arguments, while the destination comes from the
          // CLUSTERNAME parameter.
          String clientName =getParamValue(InternalParameter.CLUSTERNAME.toString());
          Trace.out("imageName =%s clientName=%s",imageName, clientName);
          return replicateImageTree(imageName, clientName);
   }
   /**
    * This function replicates the delta image from RHPS to RHPC
    *
    * @param imageName
    * @param clientName
    * @return
    * @throws OperationException
    */
    @Override
    public String replicateImageTree(String imageName, String clientName) throws OperationException
    {
       // The result starts as success, so an image already on the client returns success with no
       // work done. For example, take C derived from B derived from base A, none of them on the
       // client: the call for C recurses into B, which recurses into A. A is copied by
       // replicateImageToClientBase, then B and then C by replicateImageToClientInc as the calls
       // unwind.
       String retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
       /* Check for existence of the image on the client */
       if (!isImageReplicated(imageName, clientName))
       {
          /* Check whether parent is replicated in case of delta image*/
          if (isImageDerived(imageName))
          {
            // The parent is fetched only for derived images. getParentImage throws if the record
            // is missing, whereas isImageDerived treats a missing record as a base image.
            String parentImage = getParentImage(imageName);
            /* Recursive call to call replicate parent image (first version)*/
            if(!isImageReplicated(parentImage,clientName))
            {
                // The parent's result is checked before going on, because
                // replicateImageToClientInc fetches the parent's record at the client and uses its
                // home path as the delta's starting point.
                retVal = replicateImageTree(parentImage, clientName);
                try {
                    GridHomeActionResult result = new GridHomeActionResult(retVal);
                    if(!result.isSuccess())
                    {
                        return retVal;
                    }
                } catch(GridHomeActionException e)
                {
                    Trace.out("GridHomeActionException "+e.getMessage());
                    throw new OperationException(e);
                }
            }
            // BASE_IMAGE_NAME is overwritten at every level of the recursion, so after the
            // parent's call returns it is set again to the current image before the remote side
            // reads it.
            setParameter(InternalParameter.BASE_IMAGE_NAME.toString(),imageName);
            /* replicate current delta image to client */
            retVal = replicateImageToClientInc(imageName, parentImage, clientName);
          } else { // replicating base image.
              setParameter(InternalParameter.BASE_IMAGE_NAME.toString(),imageName);
              retVal =replicateImageToClientBase(imageName, clientName);
          } //else Base image binary.
       }
       return retVal;
    }
    /**
     * This function return the parentImage of a image from repository.
     *
     * @param imageName
     * @return
     * @throws OperationException
     */
    private String getParentImage(String imageName) throws OperationException
    {
      // Returns whatever getPrevImage holds, which is null for a base image. A missing record is
      // an error here, unlike in isImageDerived.
      String parentImage = null;
      try {
      ImageFactory ifact = ImageFactory.getInstance(m_repository);
      Image im = ifact.fetchImage(imageName);
      parentImage = im.getPrevImage();
      return parentImage;
      } catch(EntityNotExistsException|ImageException|RepositoryException e)
      {
          throw new OperationException(e);
      }
   }
    /**
     * This function checks whether image is a delta image
     *
     * @param imageName
     * @return boolean
     * @throws OperationException
     */
    private boolean isImageDerived(String imageName) throws OperationException
    {
    	// An image counts as derived exactly when its record names a previous image.
    	boolean isImageDerived = false;
    	try {
	       ImageFactory ifact = ImageFactory.getInstance(m_repository);
	       Image im = ifact.fetchImage(imageName);
	       if (im.getPrevImage() != null)
	       {
	    	   isImageDerived = true;
	       }
    	} catch(EntityNotExistsException ne){
    		// A missing image is reported as not derived rather than as an error, so
    		// replicateImageTree takes the base-image branch for it.
    		isImageDerived = false;
    	} catch(ImageException|RepositoryException e)
        {
            throw new OperationException(e);
        }
    	return isImageDerived;
    }
   /**
    * THis function replicates the base image to RHPC
    *
    * @param imageName
    * @param clientName
    * @return
    * @throws OperationException
    */
   private String replicateImageToClientBase(String imageName, String clientName) throws OperationException
   {
       // Steps run in a fixed order: the peer record (for a peer server), then the client file
       // system, then the local image@client record, then the data copy, then the repository
       // update. The update at the end runs only if every earlier step succeeded; any early return
       // leaves the image@client record as storeImage saved it.
       String retVal = null;
       try {
             SiteFactory sfact = SiteFactory.getInstance(m_repository);
             Site siteOb = sfact.fetchSite(clientName);
             // A peer server is first asked, through STORE_IMAGE, to store its own record of the
             // image; other site types only get a progress message.
             if (siteOb.getSiteType() == SiteType.PEERRHPS) {
                 writeMessage(m_msgBndl.getMessage("4111", false, imageName));
                 String retValue = invokePeerRHPS(clientName, PeerServerProxy.PeerServerMethod.STORE_IMAGE);
                 GridHomeActionResult res = new GridHomeActionResult(retValue);
                 if(!res.isSuccess())
                 {
                     return retValue;
                 }
             } else {
                writeMessage(m_msgBndl.getMessage("1867", false, imageName));
             }
             writeMessage(m_msgBndl.getMessage("2465",false,imageName,clientName));
             writeMessage(m_msgBndl.getMessage("1254", false));
             // createBaseFS asks the client to build a new volume and ACFS file system. Its result
             // carries the mount path under the mntPath key, as internalCreateFS returns it.
             retVal = createBaseFS(imageName,clientName);
             GridHomeActionResult result = new GridHomeActionResult(retVal);
             if (!result.isSuccess())
             {
                 return retVal;
             }
             Map<String, String> retArgs = result.getReturnValues();
             String mntPath = retArgs.get("mntPath");
             Trace.out("Mount Path = %s",mntPath);
             // Now Store image on ghc.
             Image storeImg =  storeImage(imageName, clientName);
             //now I need to call replImageToClient from here with parent image names as null.
             ImageFactory ifact = ImageFactory.getInstance(m_repository);
             Image im = ifact.fetchImage(imageName);
             // IMAGE_TYPE is one of the parameters updateImagePGHS reads; it is set here, ahead of
             // the copy and the peer update call below.
             setParameter(InternalParameter.IMAGE_TYPE.toString(), im.getImageType().toString());
             // The whole source home is copied into the root of the new mount path. With no parent
             // paths given, the base form of applyDelta is used.
             retVal = replicateImageToClient(clientName, im.getHomePath(), mntPath);
             // check return vallue is okay.
             result = new GridHomeActionResult(retVal);
             if (!result.isSuccess())
             {
                 return retVal;
             }
             // Home path of the replicated image under the mount path.
             String imagePath = mntPath + File.separator + "swhome";
             // For example, a mount path of /st/images_repl/N gives the home
             // /st/images_repl/N/swhome.
             storeImg.setHomePath(imagePath);
            setParameter(InternalParameter.HOMEPATH.toString(),imagePath);
             storeImg.setComplete(true);
             Trace.out("Home path is : " + imagePath);
             // Version parameters are set only for non-SOFTWARE image types that carry a database
             // software version. Otherwise VERSION and FULL_VERSION keep whatever value the
             // operation held before.
             if(!storeImg.getImageType().isType(BaseImageType.SOFTWARE) && storeImg.getdbswVersion()!=null)
            {
                Trace.out("Setting version param : " + storeImg.getdbswVersion().toString());
               setParameter(InternalParameter.VERSION.toString(),storeImg.getdbswVersion().toString());
                Trace.out("Setting full version param : " + storeImg.getFullVersion().toString());
                setParameter(InternalParameter.FULL_VERSION.toString(),storeImg.getFullVersion().toString());
            }
             writeMessage(m_msgBndl.getMessage("2466",false,imageName,clientName));
             if (siteOb.getSiteType() == SiteType.PEERRHPS)
             {
                 // updateImagePGHS reads this flag and, when it is TRUE, creates a snapshot of the
                 // copied home and returns that path under homePath. The path returned by the peer
                 // replaces the mount-based one set above.
                 setParameter(InternalParameter.IS_BASE_REPLICATION.toString(), "TRUE");
                 String peerRHPS = clientName;
                 String retValue = invokePeerRHPS(peerRHPS, PeerServerProxy.PeerServerMethod.UPDATE_IMAGE);
                 GridHomeActionResult res = new GridHomeActionResult(retValue);
                 if (!res.isSuccess()) {
                     return retValue;
                 }
                 retArgs = res.getReturnValues();
                 String updatedHomePath = retArgs.get("homePath");
                 storeImg.setHomePath(updatedHomePath);
             }
             // A single update saves the home path, the completion flag and, for a peer, the
             // peer's path.
             ifact.updateImage(storeImg);
             if(siteOb.getSiteType() == SiteType.PEERRHPS)
             {
                writeMessage(m_msgBndl.getMessage("4112",false, imageName));
             }else {
             writeMessage(m_msgBndl.getMessage("1868",false, imageName));
             }
       } catch (ImageException | RepositoryException|ACEException|EntityNotExistsException|GridHomeActionException|ImageTypeException|SiteException|EntityAlreadyExistsException e)
       {
           Trace.out("%s exception encountered : %s ", e.getClass().getSimpleName(), e.getMessage());
           throw new OperationException(e.getMessage());
       }
      return retVal;
   }
   /**
    * This function replicates delta image to RHPC.
    * @param imageName
    * @param parentImageName
    * @param clientName
    * @return
    * @throws OperationException
    */
   private String replicateImageToClientInc(String imageName, String parentImageName, String clientName) throws OperationException
   {
       // Unlike the base path, no file system is created here. The delta is written as a snapshot
       // inside the ACFS that already holds the chain's base image on the client, so that mount
       // path is recovered from the parent's home path at the client.
       String retVal = null;
       try {
            SiteFactory sfact = SiteFactory.getInstance(m_repository);
            Site siteOb = sfact.fetchSite(clientName);
            ImageFactory ifact = ImageFactory.getInstance(m_repository);
            Image im = ifact.fetchImage(imageName);
            setParameter(InternalParameter.IMAGE_TYPE.toString(), im.getImageType().toString());
            // IMAGETYPE is also set as an argument, because internalCreateSnapOnReplicate reads
            // the type from that argument rather than from the IMAGE_TYPE parameter.
            setArgument(GridHomeOption.IMAGETYPE.toString(),im.getImageType().toString());
            // Only GHC clients and peer servers can get snap-on-snap; any other site type leaves
            // isSnapOnSnap false.
            boolean isRHPC = (siteOb.getSiteType() == SiteType.GHC);
            boolean isPEER = (siteOb.getSiteType() == SiteType.PEERRHPS);
            if (isPEER) {
                writeMessage(m_msgBndl.getMessage("4111", false, imageName));
                String retValue = invokePeerRHPS(clientName, PeerServerProxy.PeerServerMethod.STORE_IMAGE);
                GridHomeActionResult res = new GridHomeActionResult(retValue);
                if (!res.isSuccess()) {
                    return retValue;
                }
            } else {
                writeMessage(m_msgBndl.getMessage("1867", false, imageName));
            }
            Trace.out(" calling storage image for : " + imageName);
            Image storeImg = storeImage(imageName, clientName);
    /*Now call repleImageToClient with both parent name and parentName at client*/
            String tmpPrevImageName = parentImageName;
            String baseImageName = parentImageName;
            int prevImageLevel = 0;
            boolean isSnapOnSnap = false;
            // Walks from the parent up to the root of the chain, counting ancestors and leaving
            // baseImageName at the root. For C derived from B derived from base A: level 1 sets
            // base B, level 2 sets base A, and the loop ends. A GHC client turns snap-on-snap on
            // at level 2 and a peer at level 1, so C gets true in both cases, while B (parent A
            // only) gets true only for a peer.
            while (tmpPrevImageName != null) {
                   prevImageLevel++;
                   baseImageName = tmpPrevImageName;
                   tmpPrevImageName = getParentImage(tmpPrevImageName);
                    if (prevImageLevel >= 2 && !isSnapOnSnap && isRHPC) {   //for RHPC snap-on-snap is used once the depth reaches 2
                        isSnapOnSnap = true;
                    } else if (prevImageLevel >= 1 && !isSnapOnSnap && isPEER) { // for a peer RHPS snap-on-snap is used once the depth reaches 1
                            isSnapOnSnap = true;
                    }
                }
            //end of checking for length of snapshot based on this we mark isSnapOnSnap as true.

            String parentImAtClient = parentImageName + "@" + clientName;
            Image paretnImageAtClient = ifact.fetchImage(parentImAtClient);
            //I am going to send parent image path here.
            String paImgPath = paretnImageAtClient.getHomePath();
            Trace.out("Parent image path is " + paImgPath);

            /*I am need to split current path and give mount path as well so that rhpc can do stuff.*/
            String baseImAtClient = baseImageName + "@" + clientName;
            // The base copy's home path is only traced; the mount path comes from the parent's
            // path instead.
            Image baseImageAtClient = ifact.fetchImage(baseImAtClient);
            String baseImgPath = baseImageAtClient.getHomePath();
            // For example, with internal base name N and parent home /st/images_repl/N/x/swhome,
            // the last occurrence of images_repl/N ends at the mount point, so mntPath becomes
            // /st/images_repl/N. This is the same layout internalCreateFS builds for the base
            // image.
            String replImageFixPath = "images_repl"+File.separator+getInternalName(baseImageName,true);
            Trace.out("Base image path is " + baseImgPath);
            Trace.out("Replicated image constant path " + replImageFixPath);
            int replImageRelFixPathIndex = paImgPath.lastIndexOf(replImageFixPath);
            String mntPath = paImgPath.substring(0, replImageRelFixPathIndex + replImageFixPath.length());
            Trace.out("Mount path " + mntPath);

            Image pimg = ifact.fetchImage(parentImageName);
            Image cimg = ifact.fetchImage(imageName);
            // cimg and pimg give the source and parent homes on this side. paImgPath is the
            // parent's copy on the client, against which the delta is applied.
            retVal = replicateImageToClient(clientName, cimg.getHomePath(), mntPath, pimg.getHomePath(),paImgPath, isSnapOnSnap);
            // check return vallue is okay.
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            if (!result.isSuccess()) {
                return retVal;
            }

            ACFSRepl fsrepl = GHStorageFactory.getInstance().getACFSRepl();
            // The snapshot name is taken from the source image's home path, and the client home is
            // built under that same name. For example, mount /st/images_repl/N and snapshot S give
            // /st/images_repl/N, then SNAPSHOT_PATH, then S/swhome.
            String snapName = fsrepl.getSnapName(cimg.getHomePath());
            String imagePath =mntPath + File.separator + GHConstants.SNAPSHOT_PATH + File.separator
                    + snapName + File.separator + "swhome"; //"swhome - software home.
            storeImg.setHomePath(imagePath);
            storeImg.setComplete(true);
            setParameter(InternalParameter.HOMEPATH.toString(),imagePath);
            if(!storeImg.getImageType().isType(BaseImageType.SOFTWARE) && storeImg.getdbswVersion()!=null)
            {
                setParameter(InternalParameter.VERSION.toString(),storeImg.getdbswVersion().toString());
                setParameter(InternalParameter.FULL_VERSION.toString(),storeImg.getFullVersion().toString());
            }
            // Unlike the base path, the local record is saved here before the peer update, so a
            // peer failure returns with the record already marked complete.
            ifact.updateImage(storeImg);
            writeMessage(m_msgBndl.getMessage("2466",false,imageName,clientName));
            // For a peer, PARENT_IMAGE_NAME lets updateImagePGHS record the parent link.
            // IS_BASE_REPLICATION set to FALSE makes it skip its snapshot step, since the delta
            // was already written under a snapshot path.
            if(isPEER) {
                setParameter(InternalParameter.PARENT_IMAGE_NAME.toString(), parentImageName);
                setParameter(InternalParameter.IS_BASE_REPLICATION.toString(), "FALSE");
                String peerRHPS = clientName;
                String retValue = invokePeerRHPS(peerRHPS, PeerServerProxy.PeerServerMethod.UPDATE_IMAGE);
                GridHomeActionResult res = new GridHomeActionResult(retValue);
                if (!res.isSuccess()) {
                    return retValue;
                }
            }
            if(isPEER)
            {
                writeMessage(m_msgBndl.getMessage("4112",false, imageName));
            } else {
                writeMessage(m_msgBndl.getMessage("1868",false, imageName));
            }
       } catch(ImageException|RepositoryException|ACEException|EntityNotExistsException|EntityAlreadyExistsException|ImageTypeException|SiteException|GridHomeActionException|GHCommonException e)
       {
           Trace.out("Exception encoutered during replication"+e.getMessage());
           throw new OperationException(e.getMessage());
       }
   return retVal;
   }
   /**
    * This function returns the ARU_ID platform identifier of the given home.
    *
    * @param home
    * @return
    * @throws OperationException
    */
    public String getPlatformName(String home) throws OperationException{
        // Append a '/' if not specified.
        String aruID = null;
        // For example, /u01/home becomes /u01/home/, so that the relative inventory path that
        // follows joins onto it correctly.
        if (!home.trim().endsWith(File.separator)) {
            home = home + File.separator;
        }
        try {
           String homeProps = home + "inventory/ContentsXML/oraclehomeproperties.xml";
          File homePropsFile = new File(homeProps);

            DocumentBuilderFactory dbFactory =
                    DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // setFeature throws ParserConfigurationException when the parser does not support a
            // feature, which the catch below turns into an OperationException.
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(homePropsFile);
            doc.getDocumentElement().normalize();
            // Only the first ARU_ID element is read, and its text content is returned as is.
            aruID = doc.getElementsByTagName("ARU_ID").item(0).getTextContent();
            Trace.out("ARU_ID=" + aruID);
        } catch(IOException e)
        {
            Trace.out("IOException: "+e.getMessage());
            throw new OperationException(e.getMessage());
        } catch (ParserConfigurationException e)
        {
            Trace.out("ParserConfigurationException: "+e.getMessage());
            throw new OperationException(e.getMessage());
        } catch (SAXException e)
        {
            Trace.out("SAXException: "+e.getMessage());
            throw new OperationException(e.getMessage());
        }
        return aruID;
     }
    /**
     * This functionupdates in memory the image data on RPC and replicates the homepath to RPC
     *
     * @return
     * @throws OperationException
     */
     public String updateImagePGHS() throws OperationException
     {
         // Runs on the receiving side after the data copy and fills its local image record from
         // the copied home itself. The platform comes from the home's inventory file, the disk
         // group and volume from the ACFS holding the home, the size from the directory, and the
         // groups from the home's bin directory. Type, versions and parent come from parameters
         // set by the sender.
         EnumMap<oracle.cluster.database.OracleGroupsEnum, String> groups = null;
         try {
             String updatedHomepath = null; //used while calling create sanpshot
                 // Is base?
             String isBaseRepl = getParamValue(InternalParameter.IS_BASE_REPLICATION.toString());
             Trace.out("updateImagePGHS() isBaseRepl: "+isBaseRepl);
             boolean isbase = false;
             // Any value other than exactly TRUE, null included, counts as a delta replication.
             if(isBaseRepl!=null && isBaseRepl.equals("TRUE"))
             {
                 isbase = true;
             }
             //imagename
             String imageName = getParamValue(InternalParameter.BASE_IMAGE_NAME.toString());
             // An empty or missing BASE_IMAGE_NAME falls back to the IMAGE argument. The same
             // fallback appears in storeImagePGHS, internalCreateFS and
             // internalCreateSnapOnReplicate.
             if(imageName == null || imageName.isEmpty())
             {
                 imageName = getArgValue(GridHomeOption.IMAGE.toString());
             }
                 //get path
             String homePath = getParamValue(InternalParameter.HOMEPATH.toString());
            //  Version from PayLoad
             String version = getParamValue(InternalParameter.VERSION.toString());
             String fullVersion = getParamValue(InternalParameter.FULL_VERSION.toString());
             getParamValue(InternalParameter.IMAGE_SIZE.toString());
             String imgTypeName = getParamValue(InternalParameter.IMAGE_TYPE.toString());
             ImageFactory ifact = ImageFactory.getInstance(m_repository);
             ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
             ImageType imgType = itfact.fetchImageType(imgTypeName);
              //diskgroup and platform.
             AsmClusterFileSystem acfs = findACFS(homePath);
             String platform = getPlatformName(homePath);
             //groups.
             ClusterwareInfo clwInfo = new ClusterwareInfo();
             // The VERSION string is parsed once and used both for the stored version and for
             // reading the OS groups from the home's bin directory on the local node.
             Version ver = Version.getVersion(version);
             groups = new EnumMap<OracleGroupsEnum, String>(clwInfo.getOracleGroups(homePath+File.separator+"bin",ver,"localnode"));
             //parent name
             String parentImgName   = getParamValue(InternalParameter.PARENT_IMAGE_NAME.toString());

             Trace.out(" Parent image name is : " + parentImgName);
             Trace.out("Checking for existence of image " + imageName);
             // fetchImage throws if no record exists yet, so the record created by storeImagePGHS
             // has to be in place before this runs.
             Image imageRHP = ifact.fetchImage(imageName);
             imageRHP.setImageType(imgType);
             imageRHP.setPlatform(platform);
             imageRHP.setGroups(groups);
             imageRHP.setdbswVersion(ver);
             imageRHP.setFullVersion(fullVersion);
             imageRHP.setImageSize(m_serverCommon.getDirSize(homePath));
             imageRHP.setDiskGroup(acfs.getDiskGroup());
             imageRHP.setVolume(acfs.getVolumeName());
             imageRHP.setHomePath(homePath);
             // When no PARENT_IMAGE_NAME was sent, as in base replication, the parent link is left
             // untouched.
             if (parentImgName != null)
             {
                imageRHP.setPrevImage(parentImgName);
             }
             imageRHP.setComplete(true);
             ifact.updateImage(imageRHP);
             // Call snapshot creation on local RHP if base
             if(isbase)
             {
                 // create snapshot for base image on RPC.
                 updatedHomepath = internalCreateSnapOnReplicate();
             }
             // When no snapshot was made, updatedHomepath is still null and the string becomes
             // homePath=null.
             String retVal = "homePath=" + updatedHomepath;
           String siteName = getArgValue(GridHomeOption.SERVER.toString());
           Trace.out("deleting the checkpoint file");
            GHCheckPoints wcCkpt = null;
            // The checkpoint name is the internal image name, then UNDERSCORE, then the SERVER
            // argument, the same shape createBaseFS uses with the client name. Its cache is
            // cleared and its file, if present, is deleted once the record is complete.
            wcCkpt =
            new GHCheckPointsImpl(getInternalName(imageName, true) + UNDERSCORE +
                                    siteName);
            String ckptFname = wcCkpt.getGHCkptfname();
            wcCkpt.clearGHCkptCache();
            Trace.out("check existence of  ckpt file " + ckptFname);
            if (ckptFname != null)
            {
                        Trace.out("deleting ckpt file " + ckptFname);
                        File reader = new File(ckptFname);
                        if (reader.exists())
                        {
                            reader.delete();
                        }
            }
            return GridHomeActionResult.genSuccessRetValue(new String[]{ retVal });
         } catch (RepositoryException|EntityNotExistsException|InstallException|ImageException|UtilException|
                    VerificationException|InvalidPathException|ResultValuesUnavailableException|GHCommonException|
                    NotExistsException|ConfigurationException|ImageTypeException|ACEException e)
         {
             Trace.out("Exception encoutered during updation %s:%s", e.getClass().getSimpleName(), e.getMessage());
             throw new OperationException(e.getMessage());
         }
     }
    /**
     *  This function returns the default ACL list for an image.
     *
     * @param name
     * @return
     * @throws ACEException
     */
     public List<ACE> getDefaultACEList(String name) throws ACEException
    {
      // Builds five entries in a fixed order. The named user gets READ, EXECUTE and DELETE_CHILD;
      // the OTHER role gets READ only; GH_IMG_PUBLISH gets READ, WRITE, DELETE, READ_ACL and
      // WRITE_ACL; GH_IMG_ADMIN gets every Privilege value; and GH_IMG_VISIBILITY gets READ,
      // READ_ACL and WRITE_ACL.
      ACEFactory acefact = ACEFactory.getInstance(m_repository);
      List<ACE> acelist = new ArrayList<ACE>();
      //User ace.
      ACE ace = acefact.buildACE(name);
      ace.setACEType(ACEType.USER);
      // The capacity given to ArrayList is only an initial size, so adding three privileges to a
      // list sized 1 simply grows it.
      List<Privilege> privs = new ArrayList<Privilege>(1);
      privs.add(Privilege.READ);
      privs.add(Privilege.EXECUTE);
      privs.add(Privilege.DELETE_CHILD);
      ace.setPrivileges(privs);
      acelist.add(ace);
      //Other Paceholder ACE
      ace = acefact.buildACE(BuiltInRoles.OTHER.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(1);
      privs.add(Privilege.READ);
      ace.setPrivileges(privs);
      acelist.add(ace);
      //Role.
      ace = acefact.buildACE(BuiltInRoles.GH_IMG_PUBLISH.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<Privilege>(5);
      privs.add(Privilege.READ);
      privs.add(Privilege.WRITE);
      privs.add(Privilege.DELETE);
      privs.add(Privilege.READ_ACL);
      privs.add(Privilege.WRITE_ACL);
      ace.setPrivileges(privs);
      acelist.add(ace);
      //Role.
      ace = acefact.buildACE(BuiltInRoles.GH_IMG_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<>();
      // All constants of Privilege are copied, so a privilege later added to that enum is granted
      // to GH_IMG_ADMIN without any change here.
      for (Privilege p : Privilege.values())
      {
        privs.add(p);
      }
      ace.setPrivileges(privs);
      acelist.add(ace);
      //Role.
      ace = acefact.buildACE(BuiltInRoles.GH_IMG_VISIBILITY.toString());
      ace.setACEType(ACEType.ROLE);
      privs = new ArrayList<>(3);
      privs.add(Privilege.READ);
      privs.add(Privilege.READ_ACL);
      privs.add(Privilege.WRITE_ACL);
      ace.setPrivileges(privs);
      acelist.add(ace);
      return acelist;
    }
     /**
      * This function creates image on RHPC from RHPS.
      *
      * @return
      * @throws OperationException
      */
     public String storeImagePGHS() throws OperationException
     {
        // Control runs through the exception. An existing complete record is an error (message
        // 2464); an existing incomplete record is left as is and reported as success. Only a
        // missing record leads to a new one being built in the handler.
        Image image = null;
        Image imageRHP = null;
        String imageName = null;
        String servName = null;
        ImageFactory ifact = null;
        String userName = null;
        ImageState imgState =  ImageState.PUBLISHED;
        try {
               userName = (new Util()).getCRSUser();
               imageName =getParamValue(InternalParameter.BASE_IMAGE_NAME.toString());
               if(imageName == null || imageName.isEmpty())
               {
                   imageName = getArgValue(GridHomeOption.IMAGE.toString());
               }
               servName = getArgValue(GridHomeOption.SERVER.toString());
              ifact = ImageFactory.getInstance(m_repository);
              Trace.out("Checking for existence of image " + imageName);
              image = ifact.fetchImage(imageName);
              if (image.isComplete())
                {
                    // OperationException is not among the types caught below, so this leaves the
                    // method directly.
                    throw new OperationException(m_msgBndl.getMessage("2464", true, imageName,servName));
                }
              return GridHomeActionResult.genSuccessOutput(new String[0]);
        }catch (EntityNotExistsException ene) {
                try {
                    image = ifact.buildImage(imageName);
                    image.setSiteName(servName);
                    image.setImageState(imgState);
                     Trace.out("Creating ACEs for a newly created image");
                     // The creator is the client ID derived from this cluster's CRS user and the
                     // SERVER argument. The same ID is looked up as the OS user that owns the
                     // record and receives the user entry of the default ACL.
                     String creatingUser = getClientID(userName,servName);
                     image.setCreator(creatingUser);
                     OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
                     OSUser owner = ofact.fetchUser(creatingUser);
                     image.setOwner(owner);
                     List<ACE> acelist = getDefaultACEList(creatingUser);
                     image.setACEList(acelist);
                     image.setIsOnACFS(true);
                     // The initial size is 10*1024*1024 = 10485760; updateImagePGHS later
                     // overwrites it with the measured directory size of the home.
                     image.setImageSize(10*1024*1024);
                     ifact.storeImage(image);
                     m_ghs.setImageExists(true);
                     return  GridHomeActionResult.genSuccessOutput(new String[0]);
                } catch (RepositoryException|ACEException|ImageException|OSUserException|EntityNotExistsException|GridHomeServerException|EntityAlreadyExistsException ie) {
                 Trace.out("Failed with exception %s:%s", ie.getClass().getSimpleName(), ie.getMessage());
                throw new OperationException(ie.getMessage());
             }
         }catch(ImageException|UtilException|RepositoryException e)
        {
             Trace.out("Failed with exception %s:%s", e.getClass().getSimpleName(), e.getMessage());
             throw new OperationException(e.getMessage());
        }
     }
     /**
      * Thsi fucntion creates the Iamge object at the RHPS.
      *
      * @param imageName
      * @param clientName
      * @return
      * @throws ImageException
      * @throws RepositoryException
      * @throws ACEException
      * @throws EntityAlreadyExistsException
      * @throws EntityNotExistsException
      */
     private Image storeImage(String imageName, String clientName ) throws ImageException, RepositoryException,ACEException,EntityAlreadyExistsException,EntityNotExistsException
     {
         Image image = null;
         // Records for copies on another site are named image@client; for example, image DB1
         // copied to client c1 is stored as DB1@c1.
         String imageNameStr = imageName + "@" + clientName;
         ImageFactory ifact = ImageFactory.getInstance(m_repository);
         // The source record is fetched outside the try, so a missing source throws
         // EntityNotExistsException to the caller instead of being handled below.
         Image imageRHP  =  ifact.fetchImage(imageName);
         try {
                 Trace.out("Checking for existence of image " + imageNameStr);
                 // An existing record is returned unchanged, so repeated calls for the same image
                 // and client create it only once.
                 image = ifact.fetchImage(imageNameStr);
          } catch (EntityNotExistsException ene) {
                    image = ifact.buildImage(imageNameStr);
                    image.setSiteName(clientName);
                    image.setImageType(imageRHP.getImageType());
                    image.setACEList(imageRHP.getACEList());
                    // The copy's parent link uses the plain parent name, not the parent's
                    // image@client form.
                    image.setPrevImage(imageRHP.getPrevImage());
                    image.setImageState(ImageState.PUBLISHED);
                    image.setdbswVersion(imageRHP.getdbswVersion());
                    image.setFullVersion(imageRHP.getFullVersion());
                    ifact.storeImage(image);
          }
         return image;
     }
    /**
     *This fucntion invokes remote server on rhpc tocreating fs for the base image.
     *
     * @param imageName
     * @param clientName
     * @return
     * @throws OperationException
     */
    private String createBaseFS(String imageName, String clientName) throws OperationException
    {
        // The name is the internal image name, then UNDERSCORE, then the client name. It reaches
        // the client through CHKPT_NAME, which has to be set before the remote call.
        String ckptFileName = getInternalName(imageName,true) + UNDERSCORE + clientName;
        Trace.out("Checkpoint file name is..." + ckptFileName);
         setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);
         String retVal = invokeRemoteRHP(clientName, RemoteProxy.RemoteMethod.CREATE_FILESYSTEM);
        return retVal;
        }
    /**
     * This entry point and createFilesystemGHC run the same local creation; isGHC() inside decides
     * whose storage path and disk group are used.
     */
    public String createFilesystemPGHS() throws OperationException
    {
        return internalCreateFS();
    }
    public String createFilesystemGHC() throws OperationException
    {
       return internalCreateFS();
    }
    /**
     * This function creates file system for base image on RHPC. It includes volume creation, start and acfsfs creation and start.
     *
     * @return  String - returns the final mountpath.
     * @throws OperationException
     */
    private String internalCreateFS() throws OperationException
    {
        // Three checkpointed stages run in order: create a volume, create the ACFS file system and
        // its resource, and start the file system. After them, ownership of three paths is changed
        // on all active nodes on every call. A stage runs only when writeCkptStart returns FALSE;
        // any other state skips it.
        Trace.out("Entering creation of local storage");
        String imageName = getParamValue(InternalParameter.BASE_IMAGE_NAME.toString());
        if(imageName == null || imageName.isEmpty())
        {
            imageName = getArgValue(GridHomeOption.IMAGE.toString());
        }
        DiskGroup diskGroup = null;
        Volume volStorage = null;
        ASMFactory asmFact = null;
        AsmClusterFileSystem acfs = null;
        GHStorageFactory storageFact = null;
        String dgName = null;
        String volName = null;
        String ckptName = null;
        String ckptState = null;

        try {
            asmFact = ASMFactory.getInstance();
            storageFact = GHStorageFactory.getInstance();
            String storagePath = null;

            if (isGHC()) {
                // For example, storage path /st gives /st/images_repl, and the mount point adds
                // the internal image name to give /st/images_repl/N. replicateImageToClientInc
                // relies on this layout to find the mount point again.
                storagePath = m_ghc.getStoragePath() + File.separator + "images_repl";
            } else {
                storagePath = m_ghs.getStoragePath() + File.separator + "images_repl";
            }
            String acfsMtPath = storagePath + File.separator + getInternalName(imageName,true);
            Trace.out("acfs mount path = " + acfsMtPath);
            // Create a volume for the ACFS filesystem
            Trace.out("creating local storage ");
            writeMessage(m_msgBndl.getMessage("1254",false));
            ckptName = GHOperationType.IMAGE_REPL.IMAGE_REPL_LOCAL_CRVOL.toString();
            ckptState = writeCkptStart(ckptName);
            Trace.out("getting local diskgroup");
            if (isGHC()) {
                diskGroup = m_ghc.diskGroup();
            } else {
                diskGroup = m_ghs.diskGroup();
            }
            // No volume can be made without a disk group, so the operation fails with message 1229
            // before touching storage.
            if (diskGroup == null) {
                String errmsg = m_msgBndl.getMessage("1229", true);
                throw new OperationException(errmsg);
            }
            dgName = diskGroup.getUserAssignedName();
            //Create volume.
            if (ckptState.equals("FALSE")) {
            boolean isVolCreated = false;
            int numTries = 1;
            while (!isVolCreated) {
               // Names are ghvol followed by 0 to 999998; for example, Math.random() of 0.5 gives
               // 499999.5, cast to 499999. A name clash only retries, while a space shortage fails
               // at once. numTries starts at 1 and rises on each clash, and the tenth clash pushes
               // it to 11 and fails, so at most ten names are tried.
               volName = "ghvol" + (int) (Math.random()*999999);
                Trace.out("Volume Name = " + volName);
                volStorage = storageFact.getVolume(diskGroup, volName);
                try {
                // The size passed to create is fixed at 15, whatever the image's size.
                int volSize = 15;
                Trace.out("Volume size = " + volSize);
                volStorage.create(volSize);
                isVolCreated = true;
                } catch (InsufficientSpaceException e) {
                    throw new OperationException(e.getMessage());
                } catch (AlreadyExistsException e) {
                    Trace.out("The volume " + volName + " already exists, number of tries = " + numTries);
                    if (++numTries > 10) {
                             String errmsg = m_msgBndl.getMessage("1165", true);
                            throw new OperationException(errmsg);
                    }
                }
            }
            // The chosen name is saved as the checkpoint property VOLUME_NAME, so a later call
            // that skips this stage can read it back below.
            setParameter(InternalParameter.CHKPT_PROPS.toString(), "VOLUME_NAME");
            setParameter(InternalParameter.CHKPT_STATE.toString(), volName);
            writeGHCheckpointPropertyData(ckptName);
            writeCkptSuc(ckptName);
            }
            //Retrieve the corresponding volume from ASMFactory to create ACFS file system

              if (volName == null) {
              // volName is still null only when the volume stage was skipped; the name saved by
              // that stage is read back through the same VOLUME_NAME property.
              setParameter(InternalParameter.CHKPT_PROPS.toString(), "VOLUME_NAME");
              volName = readGHCheckpointPropertyData(ckptName);
            Trace.out(" volumn name from check point : " + volName);
            }

            Trace.out("Getting the volume with volname " + volName + " and diskgroup " + dgName);
            // The volume is looked up by name within the disk group and the first match is used.
            // Its device path is needed for the file system, its resource and the start step.
            List < oracle.cluster.asm.Volume > volList = asmFact.getVolumes(null, volName, dgName);
            /* start fs creation*/
            oracle.cluster.asm.Volume volume = volList.get(0);
            Trace.out("volume resource = " + volume.getName());
            String volDevice = volume.getVolumeDevice();
            Trace.out("volume device = " + volDevice);
            Trace.out("Preparing to create local ACFS filesystem and its resource if needed");
            writeMessage(m_msgBndl.getMessage("1255", false));
            ckptName = GHOperationType.IMAGE_REPL.IMAGE_REPL_LOCAL_CRFS.toString();
            ckptState = writeCkptStart(ckptName);
            ///crfs state 
            if (ckptState.equals("FALSE")) {
            ACFS acfsStorage = storageFact.getACFS(volume);
            Trace.out("Creating ACFS filesystem using mt path: " + acfsMtPath);
                try {
                acfsStorage.create(acfsMtPath);
                } catch (GHStorageException ex)
                {
                   // A storage error whose message contains ACFS-01010 is only traced, and the
                   // stage goes on; any other storage error aborts.
                   if (!ex.getMessage().contains("ACFS-01010")) {
                     throw new OperationException(ex);
                   } else {
                     Trace.out("volume already contains an ACFS file system :" + ex.getMessage());
                    }
                }
             /* Create ACFS resource if needed*/
            String[] CmdArgs = {
            " -d ", volDevice, " -m ",
             acfsMtPath, " -u ", (new Util()).getCRSUser(),"-gh"
            };
             // The GH_CreateFS helper runs as the super user with the device, mount path and CRS
             // user. A message containing PRCA-1022 is traced and ignored; any other failure
             // aborts.
             SuperUserCmd sCmd = new SuperUserCmd();
             try {
                sCmd.submit("GH_CreateFS", CmdArgs, null);
             } catch (AdminHelperException ae) {
                if (!ae.getMessage().contains("PRCA-1022")) {
                  throw new OperationException(ae);
                } else {
                  Trace.out("volume already contains an ACFS file system :" + ae.getMessage());
                   }
                }
                // The stage is marked done only after both the file system step and the resource
                // step got through.
                writeCkptSuc(ckptName);
            }
             ///start fs.
            writeMessage(m_msgBndl.getMessage("1256", false));
            ckptName = GHOperationType.IMAGE_REPL.IMAGE_REPL_LOCAL_STFS.toString();
            ckptState = writeCkptStart(ckptName);
            if (ckptState.equals("FALSE"))
            {
            acfs = asmFact.getAsmClusterFileSystem(volDevice);
            acfs.start();
            writeCkptSuc(ckptName);
            }
            // For example, mount /st/images_repl/N gives /st/images_repl/N/.ACFS/repl and
            // /st/images_repl/N/.ACFS/repl/ready.
            String acfsMtPathRepl = acfsMtPath + File.separator + ".ACFS" + File.separator + "repl";
            String acfsMtPathReady = acfsMtPathRepl + File.separator + "ready";
           /* acfsMtPathRepl*/
            String[] cmdArgs = new String[3];
            String crsUser = new Util().getCRSUser();
            // Ownership changes go to every node active at this moment, with -RP and the CRS user,
            // in the order repl, ready, mount point. The same argument array is reused with only
            // its third slot changed.
            List < String > nodeList = new ArrayList<String>(Arrays.asList( new ClusterUtil().getActiveNodes()));
            cmdArgs[0] = "-RP";
            cmdArgs[1] = crsUser;
            cmdArgs[2] = acfsMtPathRepl;
            SuperUserCmd su = new SuperUserCmd();
            Trace.out("Changing ownership of " + acfsMtPathRepl);
            su.submit(nodeList, "GH_Chowner", cmdArgs, null);
            //acfsMtPathReady
            cmdArgs[2] = acfsMtPathReady;
            Trace.out("Changing ownership of " + acfsMtPathReady);
            su.submit(nodeList, "GH_Chowner", cmdArgs, null);
           /* acfsMtPath*/
            cmdArgs[2] = acfsMtPath;
            Trace.out("Changing ownership of " + acfsMtPath);
            su.submit(nodeList, "GH_Chowner", cmdArgs, null);
            // mntPath is the key replicateImageToClientBase reads from this result.
            return GridHomeActionResult.genSuccessRetValue(new String[]{
            "mntPath=" + acfsMtPath});

        } catch (GHCommonException | AlreadyRunningException | ClusterUtilException | NotExistsException | UtilException ex)
        {
            Trace.out("Exception message is " + ex.getMessage());
            throw new OperationException(ex);
        }  catch (SoftwareModuleException ex) {
                Trace.out("Exception message is " + ex.getMessage());
                throw new OperationException(ex);
            }
    }
   /**
    * This fucntion creates the snapshot for baseimage on RPC
    *
    * @return - snapshot path.
    * @throws OperationException
    */
   private String internalCreateSnapOnReplicate() throws OperationException
   {
        // Takes a snapshot of the ACFS that holds the image's current home and moves the record's
        // home into it. The current home is read from the repository, so updateImagePGHS saves the
        // copied home path before calling this.
        String mPath = null;
        String snapHomePath = null;
        String homePath = null;
        String mtPoint = null;
        Image image = null;
        String type = null;
        String imageName = null;
        String imgSizeStr = null;
       String snapName = null;
        String ckptname = null;
        String ckptState = null;
         //Fetch the image and its home path.
        try {
               imageName = getParamValue(InternalParameter.BASE_IMAGE_NAME.toString());
               if (imageName == null || imageName.isEmpty()) {
                imageName = getArgValue(GridHomeOption.IMAGE.toString());
               }
               ImageFactory ifact = ImageFactory.getInstance(m_repository);
               image = ifact.fetchImage(imageName);
               mPath = image.getHomePath();
       }catch(ImageException | EntityNotExistsException|RepositoryException e)
       {
           Trace.out("Exception while fetching image ");
           throw new OperationException(e);
      }
        try {
               ckptname = GHOperationType.IMG_CREATE.GH_IMG_SNAP_CREATE.toString();
               ckptState = writeCkptStart(ckptname);
                if (ckptState.equals("FALSE"))
               {
                  ImageType imgType;
                  // The type comes from the IMAGETYPE argument when present and otherwise defaults
                  // to ORACLEDBSOFTWARE.
                  type = getArgValue(GridHomeOption.IMAGETYPE.toString());
                  ImageTypeFactory itfact = ImageTypeFactory.getInstance(m_repository);
                  imgType = itfact.fetchImageType(BaseImageType.ORACLEDBSOFTWARE.toString());
                  if (type != null) {
                        imgType = itfact.fetchImageType(type);
                  }
                   imgSizeStr = getParamValue(InternalParameter.IMAGE_SIZE.toString());
                   // Without IMAGE_SIZE the snapshot size stays 15. With it, the value is parsed
                   // as an int and getImageSizeToBeCreated picks the size for the image's base
                   // type.
                   int imgSize = -1;
                   int imgSizeGB = 15;
                   if (imgSizeStr != null) {
                    imgSize = new Integer(imgSizeStr);
                    imgSizeGB = getImageSizeToBeCreated(imgSize, imgType.getBaseType());
                   }
                    /* Snapshot of image is created on the ACFS found from the image mount path.
                    * */
                    AsmClusterFileSystem acfs = findACFS(mPath);
                    Trace.out("ACFS file system for the image is taken from mountPath.");
                snapName = getInternalName(imageName,true);
                Trace.out("Creating snapshot " + snapName);
                // The snapshot is named by the internal image name, and the software sits in its
                // swhome subdirectory. HOMEPATH and the repository record are both updated to that
                // path before the checkpoint is marked done.
                snapHomePath = createSnapShot(acfs, snapName, null, imgSizeGB, true);
                //"swhome - software home".
                snapHomePath = snapHomePath + File.separator + "swhome";
                Trace.out("Snapshot created, path is " + snapHomePath);
                homePath = snapHomePath;
                setParameter(InternalParameter.HOMEPATH.toString(), homePath);
                image.setHomePath(homePath);
                ImageFactory fact = ImageFactory.getInstance(m_repository);
                fact.updateImage(image);
                Trace.out("Debug gethomepath = " + image.getHomePath());
                writeCkptSuc(ckptname);
              }
        // When the checkpoint shows this stage already done, homePath was never assigned and null
        // is returned.
        return homePath;
       } catch (ImageTypeException | ImageException|ACEException|AlreadyExistsException|MaxSnapReachedException|RepositoryException|NotExistsException|EntityNotExistsException e) {
             Trace.out("Exception message is " + e.getMessage());
             throw new OperationException(e);
          }
   }
}
