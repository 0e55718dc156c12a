package oracle.gridhome.impl.operation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.hanfs.ExportFS;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.nfs.NFS;
import oracle.cluster.nfs.NFSException;
import oracle.cluster.nfs.NFSFactory;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Image operations.
 *
 */
public class ImageOperationImpl extends BaseOperationImpl implements ImageOperation {

  private List<String> getIdPatchesImage(String nodeName,
    String homePath,
    Version dbVersion,
    String homeOwner
  )
    throws SoftwareHomeException {
    OracleDBHomeImpl dbImpl = new OracleDBHomeImpl();
    String patches
      = dbImpl.getIdPatches(nodeName, homePath, dbVersion, homeOwner, true);
    // Splits the comma list, e.g. "111,222" gives ["111","222"]; an empty string gives one empty
    // element, trailing empty entries are dropped, and the list is fixed-size.
    return Arrays.asList(patches.split(","));
  }

  private List<String> getBugNumbersImage(String nodeName,
    String homePath,
    Version dbVersion,
    String homeOwner
  )
    throws SoftwareHomeException {
    OracleDBHomeImpl dbImpl = new OracleDBHomeImpl();
    String bugNumbers
      = dbImpl.getBugNumbers(nodeName, homePath, dbVersion, homeOwner, true);
    // Same split rule as for patches: "5,6," gives ["5","6"], and adding to or removing from the
    // returned list throws.
    return Arrays.asList(bugNumbers.split(","));
  }

  /**
   * Cleans up the image export file system.
   * 
   * The method uses the image name to get the export fs name.
   * 1. Unless the transfer came directly from the client, stop and remove
   * the export fs
   * 2. Get the image home path and use softwarehome interface to change the
   * ownership to the CRS user
   * 3. Create the marker file, fix the home properties file and remove
   * the working copy marker file
   * 4. Update the image as complete
   * 
   * 
   */
  public String cleanupImgExportFS() throws OperationException {

    // This cleanup is only allowed in the GHS container.
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "IOI_cleanupImgExportFS-01");
    boolean isGHCTransfer = false;
    try {
      String imageName = getArgValue(GridHomeOption.IMAGE.toString());
      getArgValue(GridHomeOption.PATH.toString());
      getArgValue(GridHomeOption.ZIP.toString());
      // The internal name of the image doubles as the export file system name.
      String expName = getInternalName(imageName, true);
      Trace.out("Stopping and removing Export file system");
      String getGhcTrans =
        getParamValue(InternalParameter.IS_DIRECT_TRANS_FROM_GHC.toString());

      // Only the exact string "TRUE" skips the export file system teardown; "true", any other
      // value or an absent parameter all lead to stopping and removing it.
      isGHCTransfer = getGhcTrans != null && "TRUE".equals(getGhcTrans);
      if (!isGHCTransfer) {
        HANFSFactory nfsfact = HANFSFactory.getInstance();
        ExportFS expfs = nfsfact.getExportFS(expName);
        // The export file system is stopped before the removal command is submitted.
        expfs.stop(true);
        SuperUserCmd sCmd = new SuperUserCmd();
        sCmd.submit("GH_RemoveExportFS",
          new String[]{"-name", expName}, m_plsnr);
      }
      // Get the image home and change its ownership to the CRS user
      ImageFactory imageFact = ImageFactory.getInstance(m_repository);
      Image image = imageFact.fetchImage(imageName);
      ImageType imgType = image.getImageType();
      String homePath = image.getHomePath();
      Trace.out("changing ownership of image home" + homePath);
      SoftwareHomeFactory swfact = SoftwareHomeFactory.getInstance();
      SoftwareHome swHome = swfact.getSoftwareHome(imgType.getBaseType());
      swHome.changeOwner(homePath, new Util().getCRSUser());
      Trace.out("change owner done updating image");
      createRHPMarkerFile(homePath, imageName);
      fixOracleHomePropsFile(homePath);
      removeWCMarkerFile(homePath);
      // The image is marked complete only after the owner change and the marker and properties
      // file steps succeed, so any exception earlier leaves it incomplete.
      updateImage(imageName, Boolean.TRUE);

      return GridHomeActionResult.genSuccessOutput(new String[]{});
    }
    catch (EntityNotExistsException e) {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageException e) {
      Trace.out("ImageException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageTypeException e) {
      Trace.out("ImageTypeException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e) {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e) {
      Trace.out("SoftwareModuleException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (UtilException | NotExistsException | AlreadyStoppedException e) {
      // The cast goes through Object because the multi-catch variable has the union type; it
      // expects each caught type to be a CommonBaseException.
      Trace.out("Exception: " + ((CommonBaseException) (Object) e).getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareHomeException e) {
      Trace.out("SoftwareHomeException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  @Override
  public String unregister() throws OperationException {
    String retval = null;
    try {
      preOp();
      retval = internalDelete();
    }
    catch (OperationException e) {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      throw e;
    }
    finally {
      // postOp runs on both success and failure; when an OperationException is rethrown, the value
      // it returns is discarded.
      retval = postOp(retval);

    }
    return retval;
  }

  @Override
  public String delete() throws OperationException {
    String retval = null;
    try {
      preOp();
      retval = internalDelete();
    }
    catch (OperationException e) {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalDelete() throws OperationException {

    String retVal = null;
    String imgName;
    String seriesName = null;
    String emailAddress = null;
    if (this.m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
      // With the LOCAL option, the client argument is set to this cluster's name before the server
      // is called.
      String thisCluster = this.getArgValue(GridHomeOption.LOCAL.toString());
      if (thisCluster != null) {
        setArgument(GridHomeOption.CLIENT.toString(),
          getParamValue(InternalParameter.CLUSTERNAME.toString()));
      }
      try {
        imgName = getInternalName(this.getArgValue(GridHomeOption.IMAGE.toString()), true);
        Trace.out("Image Name is....." + imgName);
        NFSFactory nfsFact = NFSFactory.getInstance();
        // The NFS resource for the image is optional: a missing resource, an already stopped one,
        // or an AlreadyRunningException from remove is only traced, and the server delete still
        // runs.
        try {
          NFS nfs = nfsFact.getNFSbyName(imgName);
          Trace.out("NFS resource exist...so stop and deleting it..");
          try {
            nfs.stop(true);
          }
          catch (AlreadyStoppedException ase) {
            Trace.out("AlreadyStoppedException: " + ase.getMessage());
          }
          try {
            nfs.remove(true);
          }
          catch (AlreadyRunningException ase) {
            Trace.out("AlreadyStoppedException: " + ase.getMessage());
          }
          Trace.out("NFS resource deleted..");
        }
        catch (NotExistsException e) {
          Trace.out("NFS resource doesnot exists..." + e.getMessage());
          //Exception is thrown when there is no entry for NFS Resource name
          //doing nothing
        }

        // The server-side delete comes after the local NFS cleanup, so it is not reached if
        // stopping or removing the NFS fails with another error.
        retVal = invokeRHPS(ServerProxy.ServerMethod.DELETE_IMAGE);
      }
      catch (GridHomeClientException e) {
        Trace.out("GridHomeClient Exception: " + e.getMessage());
        throw new OperationException(e);
      }
      catch (NFSException e) {
        Trace.out("OperationException: " + e.getMessage());
        throw new OperationException(e);
      }
      catch (SoftwareModuleException e) {
        Trace.out("OperationException: " + e.getMessage());
        throw new OperationException(e);
      }
    }
    else {
      retVal = deleteInternalRHPS();
    }
    try {
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      // Series and email are read only from a successful result; a failed result skips the mail.
      if (result.isSuccess()) {
        Map<String,String> retArgs = result.getReturnValues();
        seriesName = retArgs.get("series");
        emailAddress = retArgs.get("email");
      }
    }
    catch (GridHomeActionException e) {
      Trace.out("GridHomeActionException: " + e.getMessage());
      throw new OperationException(e);
    }
    // Mail is sent only when a non-empty series is returned, and in that case the sendMail result
    // is returned instead of retVal.
    if (seriesName != null && !seriesName.equals("")) {
      return sendMail(this.parametersToString(), this.argumentsToString(),
           m_msgBndl.getMessage("1400", false),
           m_msgBndl.getMessage("1401", false, new Object[]{this.getArgValue(GridHomeOption.IMAGE.toString()), seriesName}),
           retVal);
    }
    return (retVal);
  }
}
