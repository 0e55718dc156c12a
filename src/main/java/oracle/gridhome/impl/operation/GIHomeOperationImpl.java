/*
 * Moves or upgrades a cluster's GI home onto a patched destination working copy.
 * internalMoveUpgrade, wrapped by move() and upgrade(), finds the source: a working copy, or an
 * unmanaged home reached locally, through a target node or through a client. It checks options,
 * versions and the destination, creating the destination when absent, then forwards the work to
 * the client or calls moveGridHome or upgradeGIHome itself. moveGridHome builds node batches,
 * stores them as move state and runs BatchMoveOpImpl. upgradeGIHome walks the first, intermediate
 * and last nodes through checkpointed steps. Steps share values through the argument and parameter
 * maps, which helpers receive as strings when built.
 */
package oracle.gridhome.impl.operation;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.NodeRole;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RHPPLsnrRes;
import oracle.cluster.common.RHPPLsnrResFactory;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gns.GNS;
import oracle.cluster.gns.GNSFactory;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.ServerException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.MoveDBStateException;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.swhome.OracleGIHome;
import oracle.gridhome.swhome.OracleProvGroups;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.has.VIPNotFoundException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs the move and the upgrade of a Grid Infrastructure home. The source is either a working copy
 * or an unmanaged home, and the target is a patched destination working copy. The work happens on
 * the server, on a client, or through a client the server calls.
 *
 * This class implements the GI home move operation. It plans node batches and delegates the move
 * to BatchMoveOpImpl.
 *
 * This is the implementation of GI home Operation
 */
class GIHomeOperationImpl extends BaseOperationImpl implements GIHomeOperation
{
  /**
   * Holds +null, the text that upgradeGIHome writes into the checkpoint when there is no client or
   * source working copy. upgradeGIHomeRerun tests for the same text to tell a stored name from
   * none.
   */
  private static final String EMPTY_NAME = "+null";
  /**
   * Location of crsconfig_params relative to a home. An upgrade that is both pre-12.2 and
   * isOracleRestart edits that file inside the destination home on the first node instead of
   * running the config command.
   */
  private static final String CRSCONFIG_PARAMS_FILE = "/crs/install/crsconfig_params";

  // User Action Operation Object
  protected UserActionOperationImpl m_uaOp = null;
  /**
   * Metadata of the destination working copy. moveGridHome always sets it, while upgradeGIHome
   * sets it only when it is still null. The pre and post user action steps read their
   * UPGRADE_GIHOME action lists from it, so a null value skips those actions entirely.
   */
  protected WCInfo                  m_wcInfo = null;
  protected ImageTypeInfo           m_imageTypeInfo = null;

  /**
   * Hands the operation context, the message bundle and the serialized parameter and argument
   * strings to BaseOperationImpl. The fields above keep their null defaults until a move or an
   * upgrade sets them.
   */
  GIHomeOperationImpl(GHOperationCommonImpl ghOpCommonImpl,
                      MessageBundle         msgBndl,
                      String                params,
                      String                args)
    throws OperationException
  {
    super(ghOpCommonImpl, msgBndl, params, args);
  }

  /**
   * Entry point for moving a GI home. On OperationException the pending result becomes an
   * exception output and the exception is rethrown. postOp runs in the finally block either way,
   * so a normal return always carries postOp's rewritten text rather than the raw result of
   * internalMoveUpgrade.
   */
  @Override
  public String move()
    throws OperationException
  {
    String retval = null;

    try
    {
      // 1. Perform preOp
      preOp();

      // 2. Invoke method
      retval = internalMoveUpgrade(GHOperationType.METHOD.MOVE_GIHOME);
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      // Builds the exception output so that postOp in the finally block sees the failure text.
      // Because the exception is rethrown, the caller never receives this string as a return
      // value.
      retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});

      throw e;
    }
    finally
    {
      // 3. Perform common post action
      retval = postOp(retval);
    }

    return retval;
  }

  /**
   * Entry point for upgrading a GI home. It follows the same preOp, body and postOp pattern as
   * move, but only proceeds inside a GHS or API container.
   */
  @Override
  public String upgrade()
    throws OperationException
  {
    String retval = null;

    try
    {
      Trace.out("Checking if upgrade gridhome operation is permitted");
      // 1. Perform preOp
      preOp();

      // 2. Invoke method
      // Checking if container is GHS/API. Else throw exception
      if ((m_containerType != GHOperationCommonImpl.ContainerType.GHS)
          && (m_containerType != GHOperationCommonImpl.ContainerType.API))
      {
        // The rejection happens after preOp has run, so it still passes through the catch below
        // and through postOp in the finally block.
        throw new OperationException(m_msgBndl.getMessage("1006", true));
      }

      retval = internalMoveUpgrade(GHOperationType.METHOD.UPGRADE_GIHOME);
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});

      throw e;
    }
    finally
    {
      // 3. Perform common post action
      retval = postOp(retval);
    }

    return retval;
  }

  // Internal common method execution for move and upgrade GIHome method
  private String internalMoveUpgrade(final GHOperationType.METHOD action)
    throws OperationException
  {
    // Shared body of move and upgrade. User-facing rejections come back early as a
    // status-plus-output string, and other failures are thrown as OperationException.
    // checkAndInterrupt is called at fixed points so that a cancelled operation returns or throws
    // its interrupt text. The first large branch handles a fresh run and the tail handles
    // -continue, -revert and -abort. Arguments and parameters set here are read again by the
    // helpers it creates and by moveGridHome and upgradeGIHome, so the order of setArgument and
    // setParameter calls relative to helper construction matters.
    String retVal = null;

    // A null action cannot choose between the move and upgrade messages and branches below, so it
    // is refused before any other work.
    if (action == null)
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"GIHomeOperation-move-error1"}));
    }
    Trace.out("Checking if %s operation is permitted", action.toString());
    Trace.out("Inserting the UID into the cancel table ...");
    String ghopIntrupt      = null;

    // Get GHOP UID.
    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
    Trace.out("UID STR is..."+uidstr);
    // GHOP_UID must be a decimal integer, because Integer.parseInt throws NumberFormatException
    // otherwise and nothing here catches it. The parsed value keys both the cancel table entry and
    // every later interrupt check.
    Integer ghuid = Integer.parseInt(uidstr);
    Trace.out("GHUID is...."+ghuid);

    // Insert this uid into the cancel table.
    if(!m_noContainer)
      m_cancelOp.insertIntoCancelTable(ghuid);

    // A non-null -desthome path selects the case in which the destination is given as a path
    // rather than as a registered working copy name.
    String destHomePathOOBPatch = getArgValue(GridHomeOption.DESTHOME_PATH.toString());
    try
    {
      //First in operation checkpoint
      ghopIntrupt = checkAndInterrupt(ghuid);
      // A non-null value means the operation was cancelled. Its text is returned as the result and
      // nothing further runs.
      if (ghopIntrupt != null)
      {
        Trace.out("INterrrupted...");
        return ghopIntrupt;
      }
      //only in the d_h_p case
      if(destHomePathOOBPatch !=null)
      {
        //setting -destworkingcopy to a fixed placeholder name here.
        String node = getArgValue(GridHomeOption.NODE.toString());
        // When -node is also given, it is turned into one single-node batch. For -node n1 the
        // batch text becomes (n1), so the whole move runs as that one batch.
        if(node!=null)
        {
          //setting the -batches param.
          String batchStr="("+node+")";
          Trace.out("Batch formed is "+batchStr);
          setArgument(GridHomeOption.BATCHES.toString(),batchStr);
        }
        // The destination name becomes a fixed placeholder. getDestHomes4DBs later treats the
        // presence of -desthome path as a local move and resolves the destination through
        // fetchHomeWCInfo.
        setArgument(GridHomeOption.DESTWORKINGCOPY.toString(),"DEST_HOME_PATH_WC");
      }
      // NEWWORKINGCOPY is always copied from DESTWORKINGCOPY, whether or not -desthome path was
      // given. From this point on, this class and its helpers read the destination name from
      // NEWWORKINGCOPY.
      setArgument(GridHomeOption.NEWWORKINGCOPY.toString(),
                  getArgValue(GridHomeOption.DESTWORKINGCOPY.toString()));
      Trace.out("Checking if the user has privilege to perform operation ...");
      // 1. Check if user has privileges to perform operation.
      retVal = validateUserPrivs(OperationAccess.OperationType.MOVE_GI.toString(),
                                 HolderType.WORKINGCOPY.toString());
      // validateUserPrivs reports through a result string rather than by throwing. An unsuccessful
      // status is handed back unchanged to the caller.
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if (!result.isSuccess())
      {
        return retVal;
      }
      // The cancellation check is repeated after the privilege query, so a cancellation that
      // arrives meanwhile stops the run before any source lookup.
      ghopIntrupt = checkAndInterrupt(ghuid);
      if (ghopIntrupt != null)
      {
        Trace.out("INterrrupted...");
        return ghopIntrupt;
      }
    }
    catch (GridHomeActionException e)
    {
      Trace.out("GridHomeActionException " + e.getMessage());
      // A GridHomeActionException from the privilege check is wrapped, so move and upgrade only
      // have OperationException to handle.
      throw new OperationException(e);
    }

    String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
    String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
    // A source and destination with the same working copy name are refused with an
    // exception-status output instead of a thrown exception. The message id depends on whether
    // this is a move or an upgrade.
    if ((swcName != null) && swcName.equals(pwcName))
    {
      String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
      String output = null;
      if (action.equals(GHOperationType.METHOD.MOVE_GIHOME))
        output = GridHomeActionResult.generateOutput("PrGo", "1462", true, new String[0]);
      else if (action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
        output = GridHomeActionResult.generateOutput("PrGo", "1503", true, new String[0]);
      return status + output;
    }

    Trace.out("Running %s operation ...", new Object[]{action});

    // Define and initialize arguments
    String srcHome = null;
    String srcHomeUsr = null;
    String srcBugNums = "";
    String dstBugNums = "";
    String dstHome = null;
    String srcVer = "";           // source home's version
    String dstVer = "";           // destination home's version
    String srcUser = null;
    String dstUser = null;
    String dstsiteName = null;
    String wcbase = null;
    String ghcName = null;
    Map<String, String> retArgs = null;
    String srcClusterType = null;
    String srcClusterMode = null;
    String srcClusterClass = null;
    String srcsiteName = null;
    // Image types default to GI software. They are replaced only when the source is a working
    // copy, so an unmanaged home keeps these defaults for the later image type validation.
    String srcImgtype = BaseImageType.ORACLEGISOFTWARE.toString();
    String srcBaseImgType = BaseImageType.ORACLEGISOFTWARE.toString();
    String srcImgName = null;
    String dstImgtype = null;
    String dstBaseImgType = null;
    String srcStTypeStr = null;
    String dstStTypeStr = null;
    // An unmanaged source home is treated as local storage. A source working copy overrides this
    // with its stored storage type.
    StorageType srcStType = StorageType.LOCAL;
    StorageType dstStType = null;

    boolean isDbExistonWC = false;
    // Sharedness defaults to true. It is overwritten only for local-storage sources, either from
    // the working copy record or from the fetched source home info.
    boolean isSrcShared   = true;
    boolean isDstShared   = true;
    String dstHomeOwner = null;
    String sourceHubNodes = null;
    EnumMap<OracleGroupsEnum, String> srcGroups = null;
    EnumMap<OracleGroupsEnum, String> dstGroups = null;

    // Required options and arguments
    String srcHomePath   = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
    String dstImgName    = getArgValue(GridHomeOption.IMAGE.toString());
    String pwcPath       = getArgValue(GridHomeOption.PATH.toString());
    // WORKINGCOPY is set to the destination name, so the helpers built later from these arguments
    // see the patched working copy under that option.
    setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);
    String oraBase       = getArgValue(GridHomeOption.ORACLEBASE.toString());
    String oraInventory = null;
    String client        = getArgValue(GridHomeOption.CLIENT.toString());
    String clusterName   = getParamValue(InternalParameter.CLUSTERNAME.toString());
    // A home counts as managed only when -oldworkingcopy was given. A working copy found later by
    // home path does not change this flag, which is later passed to the sharedness check.
    boolean isManagedHome= swcName != null;

    // Other options and arguments
    String targetnode     = getArgValue(GridHomeOption.TARGETNODE.toString());
    String rootCred       = getArgValue(GridHomeOption.ROOT.toString());
    // -continue, -revert, -abort and -tgip are treated as flags: only their presence counts, not
    // their values.
    boolean isContinue    = getArgValue(GridHomeOption.CONTINUE.toString()) != null;
    boolean isRevert    = getArgValue(GridHomeOption.REVERT.toString()) != null;
    boolean isAbort    = getArgValue(GridHomeOption.ABORT.toString()) != null;
    boolean isTGIP    = getArgValue(GridHomeOption.TGIP.toString()) != null;
    //If '-tgip' option is specified with '-revert' option, reject it.
    if (isTGIP)
    {
      // -tgip together with -revert is refused before any source lookup is done.
      if(isRevert)
      {
        throw new OperationException(m_msgBndl.getMessage("4087", true));
      }
      //If -tgip is specified but it is not in Linux platform, reject it, since it is supported only on Linux.
      String platform = DeterminePlatform.getOSName();
      // Only an OS name exactly equal to Linux passes. Any other platform name is reported in the
      // error.
      if (!platform.equals("Linux"))
      {
        throw new OperationException(PrGpMsgID.ZIP_REJECT_NON_LINUX_PLATFORM, true, new Object[]{platform});
      }
    }

    // Run common checks and get source home user and destination home info if available
    if (!isContinue && !isRevert && !isAbort)
    {
      // check if current op is rerun of a previous failed op
      if(action.equals(GHOperationType.METHOD.MOVE_GIHOME))
      {
        Trace.out("checking if current op is rerun or revert ...");
        // isRerunOrRevert returns a finished summary when the stored move state shows that this is
        // a rerun or revert of an earlier move. It returns null for a fresh move. Only move takes
        // this path, while upgrade looks for reruns through its checkpoint further down.
        String retval = isRerunOrRevert();
        if (retval != null)
        {
          Trace.out("completed rerun or revert with summary : %s", retval);
          // The rerun or revert has already completed inside isRerunOrRevert, so its summary ends
          // the operation here.
          return retval;
        }
      }
      String auPathArg = getArgValue(GridHomeOption.AUPATH.toString());
      String agPathArg = getArgValue(GridHomeOption.AGPATH.toString());
      String pathArg   = getArgValue(GridHomeOption.PATH.toString());
      boolean isOracleRestart = false;
      WCInfo swc = null;
      String sourcegiNodes = null;
      String sourceclName = null;
      String sourceoraBase = null;
      RemoteUserInfo uinfo = null;
      Map<String, String> srcInfo = null;
      System.getProperty("file.separator");
      boolean isFlex = false;
      String agPath =null;
      MoveDBStateInfo stateSrc=null;
      //Get user info if necessary
      if (rootCred != null || getArgValue(GridHomeOption.SUDOUSER.toString()) != null ||
          getArgValue(GridHomeOption.AUTH_PLUGIN.toString()) != null)
      {
        // Remote credentials are read only when -root, -sudouser or the auth plugin option is
        // present. Later branches fetch them again wherever a target node makes them necessary.
        uinfo = getRemoteUserInfo();
      }
      //*********************now perform all the tests here.*********************
      Trace.out("source workingcopy name is " + swcName);
      Trace.out("target workingcopy name is " + pwcName);
      Trace.out("move GI command issued on cluster " + clusterName);
      try
      {
        // retrieve source working copy info
        WorkingCopyOperationImpl wcOp =
          new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
        // Without -oldworkingcopy, the source may still be a registered working copy. It is looked
        // up by home path and node, and any lookup failure just leaves the source unmanaged.
        if (swcName == null)
        {
          Trace.out("Fetching working copy with home path: " + srcHomePath + " and node name: " + targetnode);
          try
          {
            swcName = wcOp.fetchWCName("fetch_by_homePath_nodeName");
          }
          catch (OperationException e)
          {
            //ignore the whole set of exception
            Trace.out("Source working copy is not found. Ignore exception %s: %s",
                      new Object[]{e.getClass().getSimpleName(), e.getMessage()});
          }
          // An empty name returned by the lookup counts the same as no name at all.
          if (swcName == null || swcName.isEmpty())
          {
            Trace.out("The specified home is not associated with a working copy.");
            swcName = null;
          }
          else
          {
            Trace.out("Working copy associated with this home is " + swcName);
            // The found name is recorded as OLDWORKINGCOPY, so that abortUpgrade, upgradeGIHome
            // and the other helpers built later see the source working copy.
            setArgument(GridHomeOption.OLDWORKINGCOPY.toString(), swcName);
          }
        }
        //if current action is upgrade check if current op is a re-run of previously failed upgrade
        if (action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
        {
          // An upgrade whose config checkpoint already succeeded for this source home and
          // destination is resumed from the values stored in that checkpoint, without the checks
          // below being run again.
          Trace.out("checking if current action is re-run of a previous failed upgrade....");
          String owcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
          String srcHomeLoc = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
          // The source home path can be read from the repository only on the server or without a
          // container. Elsewhere, a missing -sourcehome stays null.
          if (srcHomeLoc == null && (isGHS() || m_noContainer))
          {
            // read src home location from repository
            try
            {
              Trace.out("Trying to read repository for wc " + owcName);
              // The home path is read from the repository record named by -oldworkingcopy. A
              // missing record or a repository failure becomes OperationException.
              srcHomeLoc = WorkingCopyFactory.getInstance(m_repository).fetchWorkingCopy(owcName).getHomePath();
            }
            catch(WorkingCopyException | RepositoryException e)
            {
              throw new OperationException(e);
            }
          }
          Trace.out("Source home path is : " + srcHomeLoc);
          // isUpgradeRerun also sets CHKPT_NAME to the upgrade checkpoint file for this source
          // home, as a side effect.
          if(isUpgradeRerun(srcHomeLoc))
          {
            try
            {
              upgradeGIHomeRerun(srcHomeLoc);
              // A completed rerun returns plain success without any of the source or destination
              // checks below.
              return GridHomeActionResult.genSuccessOutput(new String[0]);
            }
            catch (SoftwareHomeException | PatchHomeException | GridHomeActionException | GridHomeClientException e)
            {
              Trace.out("Failed in upgrade re-run with " + ((ManageableEntityException)e).getMessage());
              throw new OperationException(e);
            }
          }
        }
        if (swcName != null)
        {
          // we will not resolve partial source working copy details
          Trace.out("retrieving source working copy info ...");
          // fetchWCInfo returns the stored metadata of the source working copy. The home path,
          // oracle base, inventory, owner, site, version, image names and storage type read from
          // it replace the defaults declared earlier.
          swc = wcOp.fetchWCInfo(swcName);
          boolean isWCComp = swc.isComplete();
          Trace.out("source wc status " + isWCComp);
          // An incomplete source working copy is reported as an exception-status output and is not
          // thrown. The message id depends on the action.
          if (!isWCComp)
          {
            Trace.out("source working copy is incomplete");
            String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
            String output = null;
            if (action.equals(GHOperationType.METHOD.MOVE_GIHOME))
              output = GridHomeActionResult.generateOutput("PrGo", "1464", true, new String[]{swcName});
            else if (action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
              output = GridHomeActionResult.generateOutput("PrGo", "1505", true, new String[]{swcName});
            return status + output;
          }
          else
          {
            Trace.out("source workingcopy is complete");
            srcHome    = swc.getHomePath();
            wcbase     = swc.getOracleBase();
            oraInventory = swc.getOraInventory();
            srcUser    = swc.getUserName();
            srcsiteName   = swc.getSiteName();
            srcVer     = swc.getVersion();
            srcImgtype = swc.getImageType();
            srcBaseImgType = swc.getBaseType();
            srcImgName = swc.getImageName();
            srcStTypeStr = swc.getStorageType();
            srcStType = StorageType.getEnumMember(srcStTypeStr);
            // The cluster attributes read depend on the source version. When isPre122 is false,
            // type, mode and classification are read. Sources that are pre-12.2 but not pre-12c
            // read only the mode, and older sources leave all three null.
            if(!Version.isPre122(Version.getVersion(srcVer)))
            {
              srcClusterType = swc.getClusterType();
              Trace.out("srcClusterType " + srcClusterType);
              srcClusterMode = swc.getClusterMode();
              Trace.out("srcClusterMode " + srcClusterMode);
              srcClusterClass = swc.getClusterClassification();
              Trace.out("srcClusterClass " + srcClusterClass);
            }
            else if(!Version.isPre12c(Version.getVersion(srcVer)))
            {
              srcClusterMode = swc.getClusterMode();
              Trace.out("srcClusterMode " + srcClusterMode);
            }
            // The node list, bug numbers and groups also come from the stored record. The bug
            // numbers may be replaced below by a read from the remote home.
            sourcegiNodes      = swc.getClusterNodes();
            srcBugNums = swc.getWCBugNumbers();
            Trace.out("srcBugNums: "+srcBugNums);
            srcGroups  = swc.getGroups();
            Trace.out("srcGroups " + Utils.enumMap2String(srcGroups));

            // check if srcWC is shared in case of local storage
            if (srcStType == StorageType.LOCAL)
            {
              // Only local storage carries a per-copy shared flag. Other storage types keep the
              // default value of true.
              isSrcShared = swc.isShared();
            }
            // SRCHOME_SITE is what createPatchedWC compares with the cluster name to choose
            // between a local sharedness check and one run on the client.
            setParameter(InternalParameter.SRCHOME_SITE.toString(), srcsiteName);
            // A software-only source working copy is refused outright for both move and upgrade.
            if (swc.isSWOnly())
            {
              Trace.out("Software only GI can not be moved or upgraded");
              throw new OperationException(m_msgBndl.getMessage("1664", true, new Object[]{swcName}));
            }
            // Pre-12.2 sources, and clusters without an RHPC, must be reached through a node.
            // Without -targetnode, the first node of the first -batches batch is used. With
            // neither option, the request ends with an exception output.
            if ((Version.isPre122(Version.getVersion(srcVer)) || m_isNoRHPC) &&
                targetnode == null)
            {
              String batchesArg = getArgValue(GridHomeOption.BATCHES.toString());
              if (batchesArg == null || batchesArg.trim().isEmpty())
              {
                Trace.out("pre 122 wc needs targetnode for gihome move operation");
                String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
                String output = GridHomeActionResult.generateOutput("PrGo", "1554", true, new String[]{srcVer});
                return status + output;
              }
              else
              {
                // set internal "targetnode" from the first node of the first batch
                Trace.out("internally setting -targetnode option ...");
                BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
                // retrieveUserSpecifiedBatches parses -batches into lists of node names. Element 0
                // of element 0 is the first node of the first batch.
                targetnode = batchMove.retrieveUserSpecifiedBatches().get(0).get(0);
                // The chosen node is written back as -targetnode, so that later lookups and
                // moveGridHome see it.
                setArgument(GridHomeOption.TARGETNODE.toString(), targetnode);
                Trace.out("-targetnode option was internally set to : %s", targetnode);

                // retrieve uinfo && srcInfo
                uinfo = getRemoteUserInfo();
                Trace.out("retrieving bug numbers of source home %s ...", srcHome);
                // The bug numbers reported by the remote home on that node replace the ones stored
                // with the working copy.
                srcInfo = fetchRemoteSRCHomeInfo(srcHome, uinfo, targetnode, false, false, "srcHomeBugNums");
                srcBugNums = srcInfo.get("srcHomeBugNums");
                Trace.out("source home's bug nums are : %s", srcBugNums);
              }
            }

            //Check if user gave LPM AG as input(-sourcehome <AG PATH>) if yes get the ag path from source wc.
            validateSrcimgtype(srcBaseImgType);
            // validateSrcimgtype has just required the GI software base type. When the source
            // working copy has an AG path, the LPM flow below is switched on.
            agPath =swc.getAGPath();
            Trace.out("Source ag path is "+agPath);
            Trace.out("AU path is "+auPathArg);
            Trace.out("AG path is "+agPathArg);
            Trace.out("Path is "+pathArg);
            // With a stored AG path, the user may not pass -agpath or -path, and may not run this
            // on a client. The AG path and the source home are then written into AGPATH, PATH,
            // SRCHOME and USE_LPM for the later steps.
            if(null!=agPath)
            {
                if(null!=agPathArg)
                  throw new OperationException(m_msgBndl.getMessage("1587", true));
                if(null!=pathArg)
                  throw new OperationException(m_msgBndl.getMessage("1588", true));
                if(isGHC())
                  throw new OperationException(m_msgBndl.getMessage("1686", true));
                Trace.out("Setting useLPM and agPAth param");
                setParameter(InternalParameter.USE_LPM.toString(), "TRUE");
                setArgument(GridHomeOption.AGPATH.toString(), agPath);
                setArgument(GridHomeOption.PATH.toString(), srcHome);
                setParameter(InternalParameter.SRCHOME.toString(), srcHome);
                agPathArg = agPath;
                pathArg=srcHome;
            }
            else if(null!=auPathArg)
            {
                // Without a stored AG path, -aupath requires both -agpath and -path.
                if(null==agPathArg)
                  throw new OperationException(m_msgBndl.getMessage("1601",true));
                if(null==pathArg)
                  throw new OperationException(m_msgBndl.getMessage("1602",true));
            }

            // workingcopy must have been created on this client
            if ((isGHC() && !(clusterName.equalsIgnoreCase(srcsiteName))))
            {
              // On a client, the source working copy must belong to this client's cluster.
              // Otherwise the result is an exception-status output whose message id depends on the
              // action.
              Trace.out("working copy was not created on client "+clusterName);
              String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
              String output = null;
              if(action.equals(GHOperationType.METHOD.MOVE_GIHOME))
                output = GridHomeActionResult.generateOutput("PrGo", "1463", true, new String[]{clusterName});
              else if (action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
                output = GridHomeActionResult.generateOutput("PrGo", "1504", true, new String[]{clusterName});
              return status + output;
            }

            // The source working copy's oracle base and inventory become arguments, so that
            // createPatchedWC and the helpers built later see them.
            setArgument(GridHomeOption.ORACLEBASE.toString(), wcbase);
            setArgument(GridHomeOption.INVENTORY.toString(), oraInventory);
            // skip setting -client option if the source site is the RHPS cluster itself
            if (!isGHS() || !(getRHPSClusterName().equalsIgnoreCase(srcsiteName)))
            {
              // -client is set to the source site, except when the server is moving a home on its
              // own cluster.
              setArgument(GridHomeOption.CLIENT.toString(), srcsiteName);
            }
            //Set the logged in user here.
            String[] userarr  = ServerCommon.splitClientID(srcUser);
            // splitClientID separates the stored owner string. Element 0 is the user name, which
            // becomes both -user and the destination home owner.
            setArgument(GridHomeOption.USER.toString(), userarr[0]);
            dstHomeOwner = userarr[0];
            // The cluster attributes are stored as parameters so that upgradeGIHome can write them
            // onto the destination working copy at the end.
            setParameter(InternalParameter.CLUSTER_TYPE.toString(), srcClusterType);
            setParameter(InternalParameter.CLUSTER_MODE.toString(), srcClusterMode);
            setParameter(InternalParameter.CLUSTER_CLASS.toString(), srcClusterClass);
            setParameter(InternalParameter.CLUSTER_NODES.toString(), sourcegiNodes);

            //Check if the siteName is Oracle Restart
            if (isGHS() && srcsiteName != null)
            {
              // On the server, the repository's site record decides whether the source site is an
              // ORACLERESTART site. That flag changes the later TGIP checks and the upgrade steps.
              SiteFactory 	sFact = SiteFactory.getInstance(m_repository);
              Site 			siteInfo = sFact.fetchSite(srcsiteName);

              if(siteInfo.getSiteType() == SiteType.ORACLERESTART)
              {
                isOracleRestart = true;
              }
              Trace.out("Site type of site " + srcsiteName + " is oracleRestart ? " + isOracleRestart);
            }
          }
        }
        else
        {
          // No source working copy was found, so the source is an unmanaged home. The active CRS
          // home of this cluster is read for the comparisons below.
          ClusterwareInfo clwInfo = new ClusterwareInfo();
          String crsHome = clwInfo.getCRSHome(new Version());
          Trace.out("crsHome is %s", crsHome);

          // An unmanaged source needs -sourcehome. A missing or blank value produces an
          // exception-status output.
          if (srcHomePath == null || srcHomePath.trim().isEmpty())
          {
            String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
            String output = GridHomeActionResult.generateOutput("PrGo", "1634", true, new String[]{});

            return status + output;

          }
          if(destHomePathOOBPatch != null)
          {
            // In the -desthome path case, the source must differ from the destination and must be
            // the active CRS home of this cluster.
            if (srcHomePath.equals(destHomePathOOBPatch))
            {
              Trace.out("same source and destination home");
              throw new OperationException(PrGpMsgID.NOT_SAME_SRC_DEST_HOME, true);
            }
            else if (!srcHomePath.equals(crsHome))
            {
              Trace.out("srchome is not an active CRS home");
              throw new OperationException(PrGpMsgID.SRCHOME_NOT_ACTIVE_GI, srcHomePath);
            }
          }
          // This flag is set when the server finds that the destination working copy belongs to a
          // GHC site while no source working copy exists. The source info is then fetched from
          // that client.
          boolean isRHPCWithNoGIWC = false;
          //node option is not specified
          if (targetnode == null && destHomePathOOBPatch == null)
          {
            if (isGHS())
            {
              //OOB patching case
              //The source cluster doesnot have any OUI home / WCs associated with it
              //Fetch the WC using the destination home and see if there is a valid RHPC.
              Trace.out("Try to get the RHPC name from destination working copy, if RHPC exists ");
              // The site of the destination working copy is fetched. When its type is GHC, that
              // site becomes the source site. Any failure here just leaves the flag false.
              try
              {
                String siteName = WorkingCopyFactory.getInstance(m_repository).fetchWorkingCopy(pwcName).getSiteName();
                Trace.out("Site name is %s", siteName);
                Site site = SiteFactory.getInstance(m_repository).fetchSite(siteName);
                if ((site.getSiteType() == SiteType.GHC) )
                {
                  Trace.out("Site %s is an RHPC", siteName);
                  isRHPCWithNoGIWC = true;
                  srcsiteName = siteName;
                }
              }
              // If any exception is captured, ignore it.
              catch (EntityNotExistsException | WorkingCopyException | SiteException | RepositoryException e)
              {
                Trace.out("Ignore exception :"+e.getMessage());
              }
            }
            String batchesArg = getArgValue(GridHomeOption.BATCHES.toString());
            //Check if the user has specified any nodes and whether the first one belongs to the local cluster.
            if (!isRHPCWithNoGIWC && batchesArg!=null && !(batchesArg.trim().isEmpty()))
            {
              // If the first node of the first batch is not active in the local cluster, the home
              // is remote and that node becomes the target node.
              Trace.out("checking if user-specified nodes belong to local cluster ...");
              BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
              String batchNode = batchMove.retrieveUserSpecifiedBatches().get(0).get(0);
              if (!isActiveNode(batchNode))
              {
                Trace.out("setting targetnode for remote unmanaged gihome move operation");
                targetnode = batchNode;
                setArgument(GridHomeOption.TARGETNODE.toString(), targetnode);
              }
            }
            // An unmanaged home other than the active CRS home is handled only while a patch is in
            // progress on this server or client, through a target node, or through the client
            // found above. Otherwise an exception-status output is returned.
            if (!crsHome.equals(srcHomePath) &&
                !(isGHS() && isRHPSPatchinProgress())  && !(isGHC() && isRHPCPatchinProgress()) && targetnode == null && !isRHPCWithNoGIWC)
            {
              Trace.out("unmanaged home needs targetnode for gihome move operation");
              String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
              String output = GridHomeActionResult.generateOutput("PrGo", "1572", true, new String[]{});
              return status + output;
            }
          }
          if (targetnode != null)
          {
            // A remote unmanaged home is read through the target node with remote credentials.
            // isRemoteNodeSIHA on that node decides isOracleRestart.
            Trace.out("It is a remote unmanaged home " + srcHomePath);
            srcHome = srcHomePath;
            uinfo = getRemoteUserInfo();
            isOracleRestart = RemoteFactory.getInstance().isRemoteNodeSIHA(targetnode, uinfo);
            srcInfo = fetchRemoteSRCHomeInfo(srcHome, uinfo, targetnode, true);
          }
          else
          {
            if (isRHPCWithNoGIWC)
            {
              // this is for adding OOB patch case
              Trace.out("Found out target cluster with no source wc, but with RHPC %s , and dest WC %s",
                        new Object[]{srcsiteName, pwcName});
              // The client is asked for the source home info with FETCH_SRCHOMEINFO, and
              // srcsiteName also becomes the client used later for home info.
              srcHome = srcHomePath;
              client = srcsiteName;
              //Get source home info
              retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.FETCH_SRCHOMEINFO);
              GridHomeActionResult result = new GridHomeActionResult(retVal);
              if (!result.isSuccess())
              {
                Trace.out("FETCH_SRCHOMEINFO JMX to RHPC failed due to : %s", retVal);
                // A failed client reply ends the operation, with that reply as the result.
                return retVal;
              }
              srcInfo = result.getReturnValues();
              // When the client reports no cluster nodes, a second FETCH_GIINFO call supplies
              // them. The site is used as the cluster name and the hub nodes are derived from the
              // role list.
              if(srcInfo.get("srcHomeClusterNodes") == null)
              {
                // issue FETCH_GIINFO to get cluster nodes if RHPC reported no cluster nodes for srcHomeClusterNodes
                Trace.out("executing FETCH_GIINFO to retrieve cluster nodes ...");
                retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.FETCH_GIINFO);
                result = new GridHomeActionResult(retVal);
                if (!result.isSuccess())
                {
                  Trace.out("FETCH_GIINFO JMX to RHPC failed due to : %s", retVal);
                  return retVal;
                }
                Map<String, String> giInfo = result.getReturnValues();
                String clusterNodes = giInfo.get("allClusterNodes");
                Trace.out("cluster nodes : %s", clusterNodes);
                srcInfo.put("srcHomeClusterNodes", clusterNodes);
                srcInfo.put("srcHomeClusterName", srcsiteName);
                // Get cluster node roles and filter out non-hub nodes
                String clusterNodesRoles = giInfo.get("clusterNodesRoles");
                if (clusterNodesRoles != null && !clusterNodesRoles.trim().isEmpty())
                {
                  Trace.out("cluster node roles : %s", clusterNodesRoles);
                  List<String> clusterHubNodes = new ArrayList<String>();
                  // clusterNodesRoles is a comma list of node:role pairs. Only nodes whose role
                  // parses to NodeRole.HUB are kept, and they are stored only when at least one is
                  // found.
                  List<String> nodeRoles = Arrays.asList(clusterNodesRoles.split(","));
                  Trace.out("cluster node roles : %s", nodeRoles.toString());
                  for (String nodeRole : nodeRoles)
                  {
                    Trace.out("node role : %s", nodeRole);
                    String[] vals = nodeRole.split(":");
                    if (NodeRole.getEnumMember(vals[1]) == NodeRole.HUB)
                      clusterHubNodes.add(vals[0]);
                  }
                  if (!clusterHubNodes.isEmpty())
                  {
                    Trace.out("cluster hub nodes : %s", clusterHubNodes.toString());
                    srcInfo.put("srcHomeHubNodes", Utils.strListToList2(clusterHubNodes));
                  }
                }
              }
            }
            else
            {
              /* if patching is in progress on GHS or GHC use the given source home, else the active CRS home */
              if (( isGHS() && isRHPSPatchinProgress()) || (isGHC() && isRHPCPatchinProgress()) )
              {
                // While a patch is in progress, the given source path is used. Otherwise the
                // active CRS home replaces whatever -sourcehome said.
                srcHome = srcHomePath;
              }
              else srcHome = crsHome;

              Trace.out("It is a unmanaged src home in the local cluster " + srcHome);
              srcInfo = fetchSRCHomeInfo(srcHome);
              // This site name is overwritten just below by the cluster name in the fetched info,
              // as happens in every unmanaged case.
              srcsiteName = getParamValue(InternalParameter.CLUSTERNAME.toString());
            }
          }
          //read source home info
          srcVer = srcInfo.get("srcHomeVer");
          // From here on, the fetched map supplies the version, inventory, owner, site,
          // sharedness, bug numbers, groups and node lists. The same keys are read whether the map
          // came from the local fetch, the remote fetch or the client reply.
          Trace.out("Unmanaged home version is..." + srcVer);
          
          oraInventory = srcInfo.get("oraInventory");
          Trace.out("Unmanaged home inventory path is..." + oraInventory);
          
          srcHomeUsr = srcInfo.get("srcHomeUser");
          Trace.out("Unmanaged home src user is..." + srcHomeUsr);
          // For an unmanaged source, the destination owner is the owner of the source home.
          dstHomeOwner = srcHomeUsr;
          Trace.out("Unmanaged home dst user is..." + dstHomeOwner);
          srcsiteName = (String) srcInfo.get("srcHomeClusterName");
          // getClientID combines the user and the site into the stored user form that
          // splitClientID later takes apart.
          srcUser = ServerCommon.getClientID(srcHomeUsr, srcsiteName);
          Trace.out("Source user name is...." + srcUser);

          String isSharedPath = srcInfo.get("srcHomeShared");
          Trace.out("Unmanaged home is shared path..." + isSharedPath);
          // Only the exact text TRUE counts as shared. FALSE, or any other value, makes the source
          // unshared.
          isSrcShared = isSharedPath.equals("TRUE");
          Trace.out("Unmanaged home is shared path..."+Boolean.toString(isSrcShared));
          srcBugNums = srcInfo.get("srcHomeBugNums");
          Trace.out("Unmanaged home bug nums are..."+srcBugNums);
          // in case of RHPC with no GI WC, cluster type, mode and class are read from the RHPC's reply
          if (isRHPCWithNoGIWC)
          {
            // The client's reply already carries type, mode and classification, so they are not
            // computed locally.
            Trace.out("For the target cluster with RHPC read value of cluster type, class and mode from map");
            srcClusterType = srcInfo.get("clusterType");
            srcClusterMode = srcInfo.get("clusterMode");
            srcClusterClass = srcInfo.get("clusterClass");
          }
          else if(!Version.isPre122(Version.getVersion(srcVer)) && !isOracleRestart)
          {
            // The cluster attributes are looked up on the node or locally, with the same version
            // split used for working copies. The lookup is skipped for isOracleRestart.
            srcClusterType = getClusterType(targetnode, Version.getVersion(srcVer), srcHome).toString();
            Trace.out("Unmanaged home cluster type is...%s", srcClusterType);
            srcClusterMode = getClusterMode(targetnode, Version.getVersion(srcVer), srcHome).toString();
            Trace.out("Unmanaged home cluster mode is...%s", srcClusterMode);
            srcClusterClass = getClusterClassification(targetnode, Version.getVersion(srcVer), srcHome).toString();
            Trace.out("Unmanaged home cluster class is...%s", srcClusterClass);
          }
          else if(!Version.isPre12c(Version.getVersion(srcVer)) && !isOracleRestart)
          {
            srcClusterMode = getClusterMode(targetnode, Version.getVersion(srcVer), srcHome).toString();
            Trace.out("Unmanaged home cluster mode is...%s", srcClusterMode);
          }

          String srcGroupsStr = srcInfo.get("srcHomeGroups");
          Trace.out("Groups retrieved from unmanaged home are..." + srcGroupsStr);
          // The groups string is reformatted and parsed into an enum map for the source version.
          // createPatchedWC later turns that map back into the -groups argument.
          if(srcGroupsStr != null)
          {
            srcGroupsStr = OracleProvGroupsImpl.alterGroupsStrFormat(srcGroupsStr);
            SoftwareHomeFactory swHomeFact = SoftwareHomeFactory.getInstance();
            OracleProvGroups provGrps = swHomeFact.getOracleProvGroups(BaseImageType.ORACLEGISOFTWARE,
                                                                       Version.getVersion(srcVer), srcGroupsStr,  true);
            srcGroups = provGrps.getGroups();
          }

          // The node lists, oracle base and cluster name complete the description of the unmanaged
          // source.
          sourcegiNodes = srcInfo.get("srcHomeClusterNodes");
          sourceoraBase = srcInfo.get("srcHomeOBase");
          sourceHubNodes = srcInfo.get("srcHomeHubNodes");
          sourceclName = srcInfo.get("srcHomeClusterName");

          Trace.out("Unmanaged home sourcegiNodes..." + sourcegiNodes);
          Trace.out("Unmanaged home sourceoraBase..." + sourceoraBase);
          Trace.out("Unmanaged home sourceclName..." + sourceclName);
          Trace.out("Unmanaged home srcsiteName..." + srcsiteName);
          Trace.out("Unmanaged home srcHubNodes..." + sourceHubNodes);

          // As in the managed branch, the owner, oracle base and inventory become arguments.
          // -client is left out when the server is handling its own active CRS home or its own
          // cluster.
          setArgument(GridHomeOption.USER.toString(), srcHomeUsr);
          setArgument(GridHomeOption.ORACLEBASE.toString(), sourceoraBase);
          setArgument(GridHomeOption.INVENTORY.toString(), oraInventory);
          if ((!(isGHS() && crsHome.equals(srcHomePath)) &&
              !(isGHS() && getRHPSClusterName().equalsIgnoreCase(srcsiteName))
            ))
          {
            setArgument(GridHomeOption.CLIENT.toString(), srcsiteName);
          }
          // The node lists and cluster attributes travel as parameters to the batch planner and to
          // upgradeGIHome.
          setParameter(InternalParameter.CLUSTER_NODES.toString(), sourcegiNodes);
          setParameter(InternalParameter.HUB_NODES.toString(), sourceHubNodes);
          setParameter(InternalParameter.CLUSTER_TYPE.toString(), srcClusterType);
          setParameter(InternalParameter.CLUSTER_MODE.toString(), srcClusterMode);
          setParameter(InternalParameter.CLUSTER_CLASS.toString(), srcClusterClass);
        }

      if (isTGIP) // Check to see if the input environment fulfills the '-tgip' feature requirement
      {
        // -tgip is refused for isOracleRestart, for any classification other than a standalone
        // cluster, and when -batches lists more than one node.
        if (isOracleRestart) // '-tgip' does not support Oracle Restart
        {
          throw new OperationException(PrGpMsgID.ZIP_REJECT_SIHA, true);
        }

        // '-tgip' supports only standalone clusters
        if (srcClusterClass != null && (!srcClusterClass.equalsIgnoreCase(String.valueOf(ClusterClassification.STANDALONE_CLUSTER))))
        {
          throw new OperationException(PrGpMsgID.ZIP_REJECT_NON_STANDALONE_CLUSTER, true, new Object[]{srcClusterClass});
        }

        // If the user given the batch more than one node option, reject it
        String batchStr = getArgValue(GridHomeOption.BATCHES.toString());
        // Any comma in the batch text means more than one node, as in (n1,n2). A single batch such
        // as (n1) passes.
        if (null!=batchStr && batchStr.contains(","))
        {
          throw new OperationException(PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED, true);
        }
      }

      //Version check.
      if (targetnode != null && action.equals(GHOperationType.METHOD.UPGRADE_GIHOME)
          && !Version.isPre12c(Version.getVersion(srcVer)))
      {
        // For an upgrade through a target node from a source that is not pre-12c, the target node
        // must not host the GHS or RHPSERVER resources. A non-empty reply from checkServices
        // rejects the upgrade.
        Trace.out("Checking if the targetnode is a RHPS / GHS node");
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uinfo, dstHomeOwner);
        List<String>  rhpsServices = new ArrayList<String>();
        // Resource names are built as ora. followed by each literal.
        rhpsServices.add("ora." + ResourceLiterals.GHS.toString());
        rhpsServices.add("ora." + ResourceLiterals.RHPSERVER.toString());
        String resultStr = rhphelper.checkServices(targetnode, rhpsServices);
        if (!resultStr.isEmpty())
        {
          throw new OperationException(m_msgBndl.getMessage("1974", true));
        }
        // validate if GNS is configured, if not throw error
        if (!m_noContainer)
        {
          // GNS must be configured on this cluster. Lookup failures are traced and leave the flag
          // false, which then rejects the upgrade. The whole check is skipped without a container.
          boolean isGNSConfigured = false;
          try
          {
            GNSFactory gnsfact = GNSFactory.getInstance();
            GNS gns = gnsfact.getGNS();
            isGNSConfigured = gns.isGNSConfigured(false);
          }
          catch (VIPNotFoundException | NotExistsException e)
          {
            Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
            Trace.out("Could not resolve GNS on this cluster");
          }
          if (isGNSConfigured == false)
          {
            throw new OperationException(m_msgBndl.getMessage("2475", true));
          }
        }
      }
      if (swcName != null && targetnode != null)
      {
        // A managed source that is reached through a target node has its node, hub node, oracle
        // base and cluster name refreshed from the remote home.
        uinfo = getRemoteUserInfo();
        srcInfo = fetchRemoteSRCHomeInfo(srcHome, uinfo, targetnode, true);
        sourcegiNodes = srcInfo.get("srcHomeClusterNodes");
        sourceoraBase = srcInfo.get("srcHomeOBase");
        sourceHubNodes = srcInfo.get("srcHomeHubNodes");
        sourceclName = srcInfo.get("srcHomeClusterName");
        Trace.out("Unmanaged home sourcegiNodes..." + sourcegiNodes);
        Trace.out("Unmanaged home sourceoraBase..." + sourceoraBase);
        Trace.out("Unmanaged home sourceclName..." + sourceclName);
        Trace.out("Unmanaged home srcHubNodes..." + sourceHubNodes);
        setParameter(InternalParameter.CLUSTER_NODES.toString(), sourcegiNodes);
        setParameter(InternalParameter.HUB_NODES.toString(), sourceHubNodes);
      }
      }
      catch (EntityNotExistsException | InstallException | CmdToolUtilException | SoftwareModuleException | SoftwareHomeException |
          ConfigurationException | SiteException | RepositoryException e)
      {
        Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        // Every lookup failure above is reported as one message about the source home, followed by
        // the cause text.
        throw new OperationException(m_msgBndl.getMessage("1573", true, new Object[]{srcHome}) + this.LSEP + e.getMessage());
      }

      // Put internal parameters
      setParameter(InternalParameter.SRCHOME.toString(), srcHome);
      // SRCHOME, SRCHOME_SITE and SRCHOME_VER are set after all branches, so the version check,
      // the batch planner and the client calls see the final source.
      setParameter(InternalParameter.SRCHOME_SITE.toString(), srcsiteName);

      setParameter(InternalParameter.SRCHOME_VER.toString(), srcVer);

      Trace.out("retrieved source working copy info");

      // validate if the moveGIHome deprecated options have versions that do not support them
      Trace.out("validating options vs source home version ...");

      try
      {
        Version srcver = Version.getVersion(srcVer);
        // valOptions4Version refuses options that the source version cannot run, such as
        // -smartmove on a pre-12.2 source.
        valOptions4Version(srcHome, srcver);
      }
      catch (ConfigurationException  e)
      {
        Trace.out("ConfigurationException: " + e);
        throw new OperationException(e);
      }

      Trace.out("validated options vs source home version");

     // retrieve cluster nodes
      try
      {
        //By this time we have validated if the src image has/has not passed image type.
        Trace.out("Source home is...." + srcHome);
        Trace.out("Source image type is...." +srcImgtype);
        SoftwareHomeFactory swHomeFact = SoftwareHomeFactory.getInstance();
        BaseImageType sImgType = BaseImageType.getEnumMember(srcBaseImgType);
        SoftwareHome swHome = swHomeFact.getSoftwareHome(sImgType);
        OracleGIHome giHome = (OracleGIHome)swHome;
        // When the source is on this cluster rather than being a remote site seen from the server,
        // the node and hub lists come from the live cluster and replace any fetched earlier.
        if(!(isGHS() && !(clusterName.equalsIgnoreCase(srcsiteName))))
        {
          String[] clusterNodes = new ClusterUtil().getActiveNodes();
          String nonRollingArg = getArgValue(GridHomeOption.NONROLLING.toString());
          
          // -nonrolling is refused when more than one node is active.
          if (clusterNodes.length > 1 && nonRollingArg != null )
            throw new OperationException(PrGhMsgID.STOPSTACK_MOVEGI, true);
        
          // The active nodes are joined with commas, so nodes n1 and n2 give n1,n2 once the
          // trailing comma is removed.
          StringBuffer  res = new StringBuffer();
          for(int i = 0; i<clusterNodes.length; i++)
          {
            res.append(clusterNodes[i]);
            res.append(",");
          }
          res.deleteCharAt(res.length()-1);
          sourcegiNodes = res.toString();
          Trace.out("list of cluster nodes = " + sourcegiNodes);

          // The hub nodes come from the live cluster and go into HUB_NODES, which the single-hub
          // checks later read.
          String[] hubNodes = new ClusterUtil().getHUBNodes();
          String hubNodesStr = Utils.strArrToString(hubNodes, ",");
          Trace.out("Hub noddes are "+hubNodesStr);
          sourceHubNodes = hubNodesStr;
          setParameter(InternalParameter.HUB_NODES.toString(), sourceHubNodes);
        }
        else
        {
          //If nfs start the exportfs and proceed.
          if(swcName!= null && srcStType==StorageType.NFS)
          {
            // For an NFS-stored source working copy, the export named after that working copy is
            // started first.
            String expName = getInternalName(swcName, false);
            startExportFS(expName);
          }
          //Make a RHPC call to fetch the GI nodes.
          if (swcName != null && targetnode == null && !(m_isNoRHPC) && !(Version.isPre122(Version.getVersion(srcVer))))
          {
            // A managed source on another cluster that has an RHPC and is not pre-12.2 gets its
            // node list and roles from the client through FETCH_GIINFO. A failed reply is returned
            // unchanged.
            Trace.out("source wc is on GHC " + srcsiteName);
            setArgument(GridHomeOption.CLIENT.toString(), srcsiteName);
            ghcName = srcsiteName;
            /* Making a call to RHPC to get the GI Info */
            retVal = invokeRHPC(ghcName,ClientProxy.ClientMethod.FETCH_GIINFO);
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            if (!result.isSuccess())
            {
              Trace.out("Error Fetching the GI Infomration");
              return retVal;
            }
            retArgs = result.getReturnValues();
            sourcegiNodes = retArgs.get("clusterNodes");
            Trace.out("cluster Nodes  = "+sourcegiNodes);
            setParameter(InternalParameter.CLUSTER_NODES.toString(), sourcegiNodes);
            ArrayList<String> hubNodesList = new ArrayList<>();
            String clusterNodesString     =  retArgs.get("clusterNodesRoles");
            Trace.out("cluster Nodes Roles string is "+clusterNodesString);
            // Each entry is node:role. Names with a HUB role, in any case, are lowercased into the
            // hub list, so N1:HUB,n2:LEAF gives the hub n1.
            String[]  clusterNode = clusterNodesString.split(",");
            String[]  clusterNodeArray = new String[clusterNode.length];
            int index = 0;
            for (String node: clusterNode)
            {
              String[] nodeWithRole = node.split(":");
              clusterNodeArray[index++] = nodeWithRole[0];
              if (nodeWithRole.length > 1 && "HUB".equalsIgnoreCase(nodeWithRole[1]))
              {
                hubNodesList.add(nodeWithRole[0].toLowerCase());
              }
            }
            // list2String joins the hub names into the HUB_NODES value.
            sourceHubNodes = list2String(hubNodesList);
            Trace.out("source hub nodes are " + sourceHubNodes);
            setParameter(InternalParameter.HUB_NODES.toString(), sourceHubNodes);
          }
        }
      }
      catch (SoftwareHomeException sme)
      {
        Trace.out("SoftwareHomeException: " + sme);
        // Each failure type in this block is reported with the same source-home message plus the
        // cause.
        throw new OperationException(m_msgBndl.getMessage("1573", true, new Object[]{srcHome}) + this.LSEP + sme.getMessage());
      }
      catch(SoftwareModuleException sme)
      {
        Trace.out("SoftwareModuleException: " + sme);
        throw new OperationException(m_msgBndl.getMessage("1573", true, new Object[]{srcHome}) + this.LSEP + sme.getMessage());
      }
      catch(ImageTypeException ie)
      {
        Trace.out("ImageTypeException: " + ie);
        throw new OperationException(m_msgBndl.getMessage("1573", true, new Object[]{srcHome}) + this.LSEP + ie.getMessage());
      }
      catch(ClusterUtilException ue)
      {
        Trace.out("ClusterUtilException: " + ue);
        throw new OperationException(m_msgBndl.getMessage("1573", true, new Object[]{srcHome}) + this.LSEP + ue.getMessage());
      }
      catch(ConfigurationException  e)
      {
        Trace.out("ConfigurationException: " + e);
        throw new OperationException(m_msgBndl.getMessage("1573", true, new Object[]{srcHome}) + this.LSEP + e.getMessage());
      }
      String  srcWCLPM        = getParamValue(InternalParameter.USE_LPM.toString());
      Trace.out("srcWCLPM is "+srcWCLPM);
      // An LPM move on a cluster with exactly one hub node needs -nonrolling.
      if(action.equals(GHOperationType.METHOD.MOVE_GIHOME) && null != srcWCLPM )
      {
        String hubNodesStr = getParamValue(InternalParameter.HUB_NODES.toString());
        if(null != hubNodesStr)
        {
          String[] hubArr = hubNodesStr.split(",");
          if(hubArr!= null && hubArr.length == 1 )
          {
            Trace.out("Only one Hub Node found "+hubArr[0]);
            String nonRollingArg = getArgValue(GridHomeOption.NONROLLING.toString());
            if(null == nonRollingArg)
              throw new OperationException(m_msgBndl.getMessage("1655", true));
          }
        }
      }
      boolean retry = false;
      WCInfo pwc = null;
      // set checkpoint file name
      String ckptFileName = getCreateWCCKptName(action, swcName, srcHome, pwcName);
      Trace.out("Checkpoint file name is... %s", ckptFileName);

      // The creation checkpoint file is named from the action, the source and the destination.
      // CHKPT_NAME points the checkpoint calls that follow at that file.
      String ckptName = GHOperationType.GIHOME_MOVE.GH_GI_PWC_CREATION.toString();
      setParameter(InternalParameter.CHKPT_NAME.toString(),ckptFileName);
      //Hook up checkpoint here.
      if(isGHCheckpointExists(ckptName).equals("TRUE") && !readGHCheckpoint(ckptName).equals("TRUE"))
      {
        //patched wc creation did not complete, create it again
        retry = true;
        // A checkpoint that exists but never reached success means an earlier creation of the
        // patched working copy stopped part way. The copy is created again before the retry path
        // refetches it.
        createPatchedWC(isSrcShared, srcStType, srcImgtype, srcBaseImgType, srcVer, srcGroups, action);
        // With -eval, the run ends after the creation step's evaluation and reports success.
        if (isEvalCMD())
        {
          Trace.out("Evaluation of 'move/upgrade gihome' without patched workingcopy finished.");
          return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        // Marking success lets a later run skip creation and go straight to the retry refetch.
        writeCkptSuc(ckptName);
      }
      else if (!isGHCheckpointExists(ckptName).equals("TRUE"))
        {
      try
      {
      //Retrieve currently created pwc and compare it with the passed value
        Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
        WorkingCopyOperationImpl wcOp = null;
        wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
        // The patched working copy is expected to exist on a first run. An
        // EntityNotExistsException sends control to the creation path in the catch below.
        pwc = wcOp.fetchWCInfo(pwcName);
        Trace.out("Fetched WCInfo for pwc %s", pwcName);

        dstHome    = pwc.getHomePath();
        dstVer     = pwc.getVersion();
        dstUser    = pwc.getUserName();
        dstsiteName   = pwc.getSiteName();
        dstImgtype = pwc.getImageType();
        dstBaseImgType = pwc.getBaseType();
        dstBugNums = pwc.getWCBugNumbers();
        Trace.out("dstBugNums: "+dstBugNums);
        dstGroups  = pwc.getGroups();
        Trace.out("dstGroups " + Utils.enumMap2String(dstGroups));
        dstStTypeStr = pwc.getStorageType();
        dstStType = StorageType.getEnumMember(dstStTypeStr);
        String destOraBase = pwc.getOracleBase();
        String dstWCAUPath = pwc.getAUPath();
        // As for the source, only local storage carries a shared flag. RHP_MANAGED storage is
        // refused as a destination.
        if(dstStType == StorageType.LOCAL)
        {
          isDstShared = pwc.isShared();
        }
        if (dstStType == StorageType.RHP_MANAGED)
        {
          throw new OperationException(m_msgBndl.getMessage("2143", true, new Object[]{pwcName}));
        }

        // This case is a destination with an AU path but no -aupath. Unless LPM is already on,
        // -agpath and -path are required. AUPATH is then set from the stored value and the
        // destination home becomes -path.
        if (( null == auPathArg ) && (null != dstWCAUPath) )
          {
            if(null==srcWCLPM)
            {
              if(null==agPathArg)
              {
                throw new OperationException(m_msgBndl.getMessage("1601",true));
              }
              if(null == pathArg)
              {
                throw new OperationException(m_msgBndl.getMessage("1602",true));
              }
            }
            setArgument(GridHomeOption.AUPATH.toString(), dstWCAUPath);
            Trace.out("Setting the AUPath argument "+dstWCAUPath);
            dstHome = pathArg;
          }

          // Everything from here down to the sharedness checks, including the patched working copy
          // validation, runs only when GI_PATCH_PROGRESS is not TRUE. In that case -aupath is
          // refused, as are -oraclebase and an AG-path source whose destination lacks an AU path.
          if( ! ("TRUE".equals(getParamValue(InternalParameter.GI_PATCH_PROGRESS.toString()))))
          {
            if(null != auPathArg)
            {
              throw new OperationException(m_msgBndl.getMessage("1465", true));
            }
            if(null != agPath && dstWCAUPath == null)
            {
              throw new OperationException(m_msgBndl.getMessage("1642", true, new Object[]{ pwcName}));
            }
            if (oraBase != null)
            {
                String errmsg = m_msgBndl.getMessage("1305", true, new Object[]{pwcName});
                throw new OperationException(errmsg);
            }

            Trace.out("wc base (from repos) = "+ wcbase);
            Trace.out("source oracle base = "+sourceoraBase);
            Trace.out("dest oracle base = " +destOraBase);
            // use the source wc's oracle base if available, else the one of the source home
            String srcOraBase = wcbase != null ? wcbase : sourceoraBase;
            // The source oracle base is the working copy's when known, else the fetched home's. A
            // move needs it to equal the destination's, and a missing value on either side also
            // fails.
            if (action.equals(GHOperationType.METHOD.MOVE_GIHOME) &&
                (srcOraBase == null || destOraBase == null || !isSamePath(srcOraBase, destOraBase)))
            {
              throw new OperationException(m_msgBndl.getMessage("1656", true, new Object[]{ destOraBase, srcOraBase}));
            }
            if(( null == dstWCAUPath) && (pwcPath != null || dstImgName != null) )
            {
              if(action.equals(GHOperationType.METHOD.MOVE_GIHOME))
              {
                throw new OperationException(m_msgBndl.getMessage("1465", true));
              }
              if(action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
              {
                throw new OperationException(m_msgBndl.getMessage("1507", true));
              }
            }

            //Patching LPM AG path in progress
            if(null != dstWCAUPath)
            {
              // LPM_PATCH_IN_PROGRESS is set only while the patched working copy is being updated
              // with its AG path and home path, and is removed afterwards.
              setParameter(InternalParameter.LPM_PATCH_IN_PROGRESS.toString(), "TRUE");
              //On GHS update the repository directly, otherwise ask RHPS to update the wc info.
              if(isGHS())
              {
                // On the server, a non-LPM source first has the client run ADD_WORKINGCOPY. Then
                // the patched working copy's repository entry receives the AG path and home path
                // directly.
                if(null==srcWCLPM)
                {
                writeMessage(m_msgBndl.getMessage("_014", false));
                retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.ADD_WORKINGCOPY);
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (!result.isSuccess())
                {
                  // A failed ADD_WORKINGCOPY reply ends the operation, with that reply as the
                  // result.
                  return retVal;
                }
              }
              Trace.out("Update the patched wc repository with the new members");
              Trace.out("Updating agPath %s and home path %s ", new Object[]{agPathArg, pathArg});
              WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
              WorkingCopy pwcopy = wcfact.fetchWorkingCopy(pwcName);
              pwcopy.setHomePath(pathArg);
              pwcopy.setAGPath(agPathArg);
              wcfact.updateWorkingCopy(pwcopy);
              Trace.out("Updated wc");
              }
              else
              {
                // On a client, a non-LPM source first provisions the LPM home locally. The server
                // is then asked to update the working copy info, with UPDATE_WC_ACTION set to the
                // move method, and that parameter is removed after a successful call.
                if(null == srcWCLPM)
                {
                 Trace.out("The command is being run from RHPC, provision the LPM home");
                 wcOp.provLPMHome();
              }

               setParameter(InternalParameter.UPDATE_WC_ACTION.toString(), GHOperationType.METHOD.MOVE_GIHOME.toString());
               retVal = invokeRHPS(ServerProxy.ServerMethod.UPDATE_WC_INFO);
              GridHomeActionResult result = new GridHomeActionResult(retVal);
              if(!result.isSuccess())
              {
                Trace.out("Failed to update swc/pwc on RHPS: " + result.getAllOutputs());
          // A failed update on the server is thrown with all of its output.
          throw new OperationException(result.getAllOutputs());
              }
               removeParameter(InternalParameter.UPDATE_WC_ACTION.toString());
              }
              removeParameter(InternalParameter.LPM_PATCH_IN_PROGRESS.toString());
              // The working copy is fetched again, so the destination home and bug numbers reflect
              // the update.
              pwc = wcOp.fetchWCInfo(pwcName);
              dstHome = pwc.getHomePath();
              dstBugNums = pwc.getWCBugNumbers();
              Trace.out("dstBugNums: "+dstBugNums);
            }

            // =============================================
            // validate the patched wc
            //==============================================
            //
            Trace.out("Validating source and patched WCs...");
            // With a source working copy, the two stored records are compared. Otherwise the
            // source home is inspected through the target node when credentials exist, then
            // through the client, and otherwise locally.
            if (swc != null)
            {
              PatchUpgradeValidation validation = new PatchUpgradeValidation(swc, pwc, action, m_msgBndl, m_plsnr);
              validation.validate();
              Trace.out("WC %s is a valid patched WC for src WC %s", new Object[]{pwcName, swcName});
            }
            else
            {
              HomeInfoOperationImpl srcHomeInfo;
              if (targetnode != null && !targetnode.trim().isEmpty() && uinfo != null)
              {
                Trace.out("Retrieving remote source home info...");
                srcHomeInfo = getHomeInfo(srcHome, targetnode, uinfo);
              }
              else if (client != null)
              {
                Trace.out("Retrieving src home info from RHPC...");
                srcHomeInfo = getHomeInfo(srcHome, client);
              }
              else
              {
                Trace.out("Retrieving local source home info...");
                srcHomeInfo = getHomeInfo(srcHome);
              }
              PatchUpgradeValidation validation = new PatchUpgradeValidation(srcHomeInfo, pwc, action, m_msgBndl, m_plsnr);
              validation.validate();
              Trace.out("WC %s is a valid patched WC for src home %s", new Object[]{pwcName, srcHome});
            }

            // For a software-only patched working copy, its home path must exist on every GI node.
            // valWCNodeList checks this only when remote credentials are present.
            if (pwc.isSWOnly())
            {
              //Val the node list to make sure the ugp node list(and version) is a superset of gi nodes
              valWCNodeList(pwc.getHomePath(), sourcegiNodes, uinfo);
            }

            // validate that source home bug numbers is a subset of patched wc bug numbers
            valBugNumsDelta(srcBugNums, dstBugNums, (srcWCLPM!=null), action);

            // check if the source has more active patches ,
            // if yes and the command is revert,. then mark step for rollback.
            if(isRevert && hasSrcHomeMoreBugsFixed(srcBugNums,dstBugNums))
            {
              // With -revert, ROLLBACK is set when the source has bug fixes that the destination
              // lacks. Every other case clears it.
              setArgument(GridHomeOption.ROLLBACK.toString(), "TRUE");
            }
            else
            {
              removeArgument(GridHomeOption.ROLLBACK.toString());
            }

            if (null == agPath)
            {
              // Without an AG path, the server moving a home on another cluster through its RHPC
              // asks the client to check storage and sharedness, passing the storage types and
              // shared flags as parameters. This applies when the source is not pre-12.2. Any
              // other case without a target node checks sharedness locally with valWcSharedness.
              if (isGHS() && targetnode == null && !m_isNoRHPC && !(clusterName.equalsIgnoreCase(srcsiteName)) )
              {
                if (!Version.isPre122(Version.getVersion(srcVer)))
                {
                  setParameter(InternalParameter.SRC_STORAGE_TYPE.toString(), srcStType.toString());
                  setParameter(InternalParameter.IS_SRC_SHARED.toString(), isSrcShared ? "TRUE" : "FALSE");
                  setParameter(InternalParameter.STORAGE_TYPE.toString(), dstStTypeStr);
                  setParameter(InternalParameter.IS_DST_SHARED.toString(), isDstShared ? "TRUE" : "FALSE");

                  writeMessage(m_msgBndl.getMessage("_014", false));
                  writeMessage(m_msgBndl.getMessage("1466", false));
                  retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.MOVEDB_SHAREDCHECK);
                  writeMessage(m_msgBndl.getMessage("1467", false));

                  GridHomeActionResult result = new GridHomeActionResult(retVal);
                  if (result.getStatus() != GridHomeActionResult.ActionStatus.SUCCESS)
                  {
                    // A non-success reply from the client's sharedness check is returned
                    // unchanged.
                    return retVal;
                  }
                }
              }
              else if (targetnode == null)
              {
                //validate if both wcs are local or shared [validate sharedness]
                valWcSharedness(srcStType, isSrcShared,
                                dstStType, isDstShared,
                                (swcName!=null?swcName:srcHomePath), pwcName,
                                isManagedHome,GHOperationType.METHOD.MOVE_GIHOME);
              }
            }
          }
        }
        catch(ACEException | ClusterUtilException | ConfigurationException | GridHomeActionException | RepositoryException  | WorkingCopyException e)
        {
          // Repository and validation failures in this block are wrapped unchanged.
          Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
          throw new OperationException(e);
        }
        catch(EntityNotExistsException enee)
        {
          // Reached when the patched working copy does not exist yet. An LPM or AG-path source
          // needs -aupath to create it. Otherwise the copy is created, a success checkpoint is
          // written, and the retry path below refetches it. Under LPM the bug number delta is
          // checked first.
          if(srcWCLPM!=null)
          {
            valBugNumsDelta(srcBugNums,dstBugNums,true, action);
          }
          Trace.out("Workingcopy %s does not exist"+enee, pwcName);
          if((null != agPath || null != srcWCLPM) && null == auPathArg)
          {
            throw new OperationException(m_msgBndl.getMessage("1600", true));
          }
          retry = true;
          createPatchedWC(isSrcShared, srcStType, srcImgtype, srcBaseImgType, srcVer, srcGroups, action);
          if (isEvalCMD())
          {
            Trace.out("Evaluation of 'move/upgrade gihome' without patched workingcopy finished.");
            // With -eval, creation is only evaluated, so the run ends with success here.
            return GridHomeActionResult.genSuccessOutput(new String[0]);
          }
          else
          {
            // create checkpoint file
            writeCkptSuc(ckptName);
          }
        }
        }
      else
      {
        // The creation checkpoint already succeeded in an earlier run, so only the refetch is
        // needed.
        retry = true;
      }
        if (retry)
      {
        try
        {
          WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
          // The working copy created or confirmed above is fetched again, and its bug numbers are
          // checked against the source's. A missing working copy at this point is an error.
          pwc = wcOp.fetchWCInfo(pwcName);

          dstHome    = pwc.getHomePath();
          dstUser    = pwc.getUserName();
          dstsiteName   = pwc.getSiteName();
          dstVer     = pwc.getVersion();
          dstImgtype = pwc.getImageType();
          dstBaseImgType = pwc.getBaseType();
          dstBugNums = pwc.getWCBugNumbers();

          valBugNumsDelta(srcBugNums, dstBugNums, action);
        }
        catch(EntityNotExistsException enee)
        {
          Trace.out("Workingcopy %s does not exist"+enee, pwcName);
          throw new OperationException(enee);
        }
      }
      Trace.out("retrieved destination working copy info");

      //Run a CVU pre-upgrade check on the destination home path.
      if(action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
      {
        Trace.out("Running CVU pre check for upgrade");
        try
        {
          // The destination path for the pre-upgrade check is -path when given. Otherwise it is
          // the home path stored with the patched working copy.
          String dstHomePath = pwcPath;
          if(dstHomePath == null)
          {
            //Get destination WC and query the home path.
            Trace.out("Retrieving home path of the patched workingcopy");
            WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
            WorkingCopy wc = wcfact.fetchWorkingCopy(pwcName);
            dstHomePath = wc.getHomePath();
          }
          // verifyPreUpgradeCheck returns a result string and an unsuccessful one is handed back.
          // Failures inside it are thrown instead.
          retVal = verifyPreUpgradeCheck(uinfo, dstHomeOwner, dstHomePath, dstVer,
                                           isOracleRestart, dstsiteName);
          GridHomeActionResult ghr = new GridHomeActionResult(retVal);
          if (!ghr.isSuccess())
            return retVal;

          // valPrereqBugsUpg skips the prerequisite bug check when the upgrade config checkpoint
          // already reads TRUE.
          valPrereqBugsUpg(srcVer,  dstVer, srcBugNums);
        }
        catch(EntityNotExistsException | GridHomeActionException | RepositoryException | WorkingCopyException e)
        {
          Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
          throw new OperationException(e);
        }
      }
      Trace.out("source oracle home is " + srcHome);
      Trace.out("dest oracle home is " + dstHome);
      Trace.out("source oracle home version is " + srcVer);
      Trace.out("dest oracle home version is " + dstVer);
      Trace.out("source oracle home user is " + srcUser);
      Trace.out("dest oracle home user is " + dstUser);
      Trace.out("dest home owner is " + dstHomeOwner);
      Trace.out("source siteName is " + srcsiteName);
      Trace.out("dest siteName is " + dstsiteName);
      Trace.out("source bugNums is " + srcBugNums);
      Trace.out("dest bugNums is " + dstBugNums);

      //Check the bug numbers.
      RHPPLsnrRes rhpPlsnrRes = null;
      String opUID = null;
      ProgressListener internalPlsnr = null;
      boolean bugNumsEq = false;
      // When source and destination carry the same bug numbers, BUG_NUMS_SAME is set to TRUE.
      // moveGridHome reads its presence as bugNumsEq.
      bugNumsEq = areBugNumsSame(srcBugNums, dstBugNums);
      Trace.out("bugNumsEq: "+bugNumsEq);

      if (bugNumsEq)
        setParameter(InternalParameter.BUG_NUMS_SAME.toString(), "TRUE");

      //check the hub nodes here
      if(!isOracleRestart && action.equals(GHOperationType.METHOD.MOVE_GIHOME) && (!bugNumsEq))
      {
        // A move that changes bug numbers on a cluster with exactly one hub node needs
        // -nonrolling. isOracleRestart is exempt from this check.
        String hubNodesStr = getParamValue(InternalParameter.HUB_NODES.toString());
        if(null != hubNodesStr)
        {
          String[] hubArr = hubNodesStr.split(",");
          if(hubArr!= null && hubArr.length == 1 )
          {
            Trace.out("Only one Hub Node found "+hubArr[0]);
            String nonRollingArg = getArgValue(GridHomeOption.NONROLLING.toString());
            if(null == nonRollingArg)
              throw new OperationException(m_msgBndl.getMessage("1655", true));
          }
        }
      }

      //check if -tgip is specified and we do no need '-tgip' if we are not going to patch GI.
      if((getArgValue(GridHomeOption.TGIP.toString()) != null))
      {
        // -tgip is refused when the source and destination have the same bug numbers.
        if(bugNumsEq)
        {
          throw new OperationException(m_msgBndl.getMessage("2216", true, new Object[]{pwcName, swcName}));
        }
        String[] userarr  = ServerCommon.splitClientID(srcUser);

        // dbInstNames stays null until a database with instances is found. If it is still null at
        // the end, -tgip is dropped.
        String dbInstNames = null;
        DBInfoOperationImpl dbInfo = null;
        Map<String, String>   dbsInfo =  new HashMap<String, String>();

        // Try to get the db instance names
        //get dbs for non GHS case- remote target exists always.
        if(uinfo !=null)
        {
          // With remote credentials, rhphelper on the target node lists the databases. The first
          // one reporting DB_INSTANCES supplies the instance names.
          Trace.out("getting info about DBs on remote target ..."+targetnode);
          RHPHELPERUtil rhphelper = null;
          try
          {
            rhphelper = new RHPHELPERUtil(srcHome, uinfo, userarr[0]);
            dbsInfo = rhphelper.getDBInfo(targetnode);
            Map<String, String> dbMap = null;
            for (String db : dbsInfo.keySet())
            {
              Trace.out("retrieving database info for : "+db);
              dbMap = rhphelper.getDatabaseDetails(db,targetnode);
              if( dbMap!=null)
              {
                dbInstNames = dbMap.get("DB_INSTANCES");
                  if(dbInstNames!=null)
                  {
                    Trace.out(" DB instances found : "+dbInstNames);
                    break;
                  }
                }
              }
            }
        catch(CmdToolUtilException | InvalidArgsException ce)
          {
            Trace.out("failed to get DB Info' due to %s : %s",
                      new Object[]{ce.getClass().getName(), ((ManageableEntityException)ce).getMessage()});
            throw new OperationException(ce);
          }
        }
        else
          //local cluster case for GHS
          if(!isGHS() || targetnode!=null || m_isNoRHPC || clusterName.equalsIgnoreCase(srcsiteName))
          {
            // Without credentials, the database factory lists the databases locally. This applies
            // on a client, through a target node, without an RHPC, or on the server's own cluster.
            // The first database with online instances supplies the names.
            Trace.out("retrieving info about DB on local cluster ...");
            try
            {
              // DatabaseFactory to get databaseInfos
              DatabaseFactory df = DatabaseFactory.getInstance();
              Map<String, LinkedList> dbMap = df.getDatabaseInfos();
              Map<String, String> dbInstances = null;
              for (String db : dbMap.keySet())
              {
                Trace.out("retrieving  database info for : "+db);
                dbInfo = getDatabaseInfo(db);
                if (dbInfo != null)
                {
                  dbInstances = dbInfo.getOnlineInstances();
                  if( dbInstances!=null)
                  {
                    // The instance names of the first such database are joined by list2String.
                    dbInstNames = list2String(new ArrayList<String>(dbInstances.keySet()));
                    Trace.out(" DB instances found : "+dbInstNames);
                    break;
                  }

                }
              }
            }
            catch (SoftwareModuleException ex)
            {
              Trace.out("getDatabaseInfos failed due to exception: %s", ex.getMessage());
              throw new OperationException(ex);
            }
          }
          else {
            // For another cluster without credentials, rhphelper -getDBInfo runs on the client's
            // first GI node through dynamicOps. Each output line starts with a database name
            // before COLON.
            Trace.out("getting info about DBs on client ..."+ srcsiteName);
            String[] execNodeArr   = sourcegiNodes.split(",");
            String args = execNodeArr[0];
            ArrayList<String> argList = new ArrayList<String>(Arrays.asList(srcHome, execNodeArr[0],
                                          dstVer, "-getDBInfo", args));
            GridHomeActionResult res = dynamicOps(argList, "executeRHPHelper", srcsiteName);
            String[] output = null;
            if (!res.isSuccess())
            {
              throw new OperationException(res.getAllOutputs());
            }
            else
            {
              output = res.getOutput();
              if(output!=null && output.length>0)
              {
                String dynOpsDestPath = getDynOpsDestPath();
                for(String dbData : output)
                {
                  String[] dbArray = dbData.split(COLON);
                  Trace.out("db name is :: "+ dbArray[0]);
                  // DBInfoOperationImpl reads each database through the client, using the dynamic
                  // ops destination path and the source home.
                  dbInfo = new DBInfoOperationImpl(dbArray[0],srcsiteName,
                                                                                     dynOpsDestPath,srcHome,
                                                                                     m_ghOpCommonImpl,
                                                                                     m_msgBndl,
                                                                                     parametersToString(),
                                                                                     argumentsToString());
                  if (dbInfo != null)
                  {
                    Map<String, String> dbInstances = dbInfo.getOnlineInstances();
                    if( dbInstances!=null)
                    {
                      dbInstNames = list2String(new ArrayList<String>(dbInstances.keySet()));
                      Trace.out("DB instances found : "+dbInstNames);
                      break;
                    }
                  }
                }
              }
            }
          }
        Trace.out(" dbInstNames "+ dbInstNames);
        // When no instances are running anywhere, -tgip is dropped with a message and the
        // operation goes on without it.
        if(dbInstNames == null)
        {
          Trace.out(" No DB instances are running across cluster");
          writeMessage(MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGp)
                       .getMessage(PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING, false));
          removeArgument(GridHomeOption.TGIP.toString());
        }
      }

      // -eval stops here, after every check has passed, with a success output.
      if (isEvalCMD())
      {
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }

      try
      {
        // The server handles a home on another cluster. The source and destination details are
        // passed as parameters, and an internal progress listener is started for messages from the
        // client.
        if(isGHS() && !(clusterName.equalsIgnoreCase(srcsiteName)) )
        {
          Trace.out("Performing remote operation to move the gihome");
          setParameter(InternalParameter.SRCHOME.toString(), srcHome);
          // DB_HOME and MOUNT_PATH also carry the source home.
          setParameter(InternalParameter.DB_HOME.toString(), srcHome);
          setParameter(InternalParameter.DESTHOME.toString(), dstHome);
          setParameter(InternalParameter.DESTHOMEOWNER.toString(), dstHomeOwner);
          setParameter(InternalParameter.IMAGE_TYPE.toString(), srcImgtype);
          setParameter(InternalParameter.MOUNT_PATH.toString(), srcHome);
          setParameter(InternalParameter.STORAGE_TYPE.toString(), srcStType.toString());
          setParameter(InternalParameter.DBSW_VER.toString(), srcVer);
          setParameter(InternalParameter.CLUSTER_NODES.toString(), sourcegiNodes);
          setParameter(InternalParameter.BUG_NUMS.toString(), srcBugNums);
          internalPlsnr = null;
          try
          {
            CommonFactory commonFactory = CommonFactory.getInstance();
            internalPlsnr= commonFactory.getProgressListener(true);
            // The listener is started before its host and port are read.
            internalPlsnr.start();
          }
          catch (ProgressListenerException pe)
          {
            Trace.out("ProgressListener Exception"+pe.getMessage());
            throw new OperationException(pe);
          }
          catch (ManageableEntityException me)
          {
            Trace.out("ManageableEntity Exception"+me.getMessage());
            throw new OperationException(me);
          }
          // The listener address is host:port. When the RHP progress listener resource is
          // supported, the internal listener is registered under opUID and the address becomes
          // that resource's host:port:opUID.
          String intPlsnrArg = internalPlsnr.getListenerHost() + ":" + Integer.toString(internalPlsnr.getListenerPort());
          try
          {
            RHPPLsnrResFactory resFact = RHPPLsnrResFactory.getInstance();
            rhpPlsnrRes = resFact.getRHPPLsnrRes();
            if(rhpPlsnrRes.isRHPPLsnrSupported())
            {
              Trace.out(" Register internal progress listener with RHP progress listener intPlsnrArg : "+intPlsnrArg);
              // opUID is the decimal hashCode of a random UUID, so it may be negative.
              opUID = String.valueOf(UUID.randomUUID().hashCode());
              rhpPlsnrRes.registerProgressListener(opUID, intPlsnrArg);
              intPlsnrArg = rhpPlsnrRes.getHost() + ":" + Integer.toString(rhpPlsnrRes.getPort()) + ":" + opUID;
            }
          }
          catch(NotExistsException | ProgressListenerException e)
          {
                // A missing or unsupported RHP listener resource keeps the plain host:port
                // address.
                Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
            }
          //Changing IPLSNR_INFO to include the opUID
          setParameter(InternalParameter.IPLSNR_INFO.toString(), intPlsnrArg);
          setParameter(InternalParameter.IPLSNR_INFO.toString(), intPlsnrArg);
          // A move through a target node runs moveGridHome on the server itself. An upgrade on
          // another cluster always runs upgradeGIHome here and returns success.
          if (action.equals(GHOperationType.METHOD.MOVE_GIHOME) && (targetnode != null))
          {
            Trace.out("moving GI on cluster with no GHC ...");
            writeMessage(m_msgBndl.getMessage("1468", false, new Object[]{srcHome, dstHome, srcsiteName}));
            return moveGridHome(srcHome, dstHome, dstHomeOwner, srcVer, sourcegiNodes, false,uinfo, sourceHubNodes);
          }
          else if(action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
          {
            writeMessage(m_msgBndl.getMessage("1508", false, new Object[]{srcHome, dstHome, srcsiteName}));
            upgradeGIHome(srcHome, dstHome, dstHomeOwner, srcVer,
                          sourcegiNodes, false,uinfo,sourceoraBase,isOracleRestart);
            return GridHomeActionResult.genSuccessOutput(new String[0]);
          }
          Trace.out("First GHC connect");
          // The client is contacted with MOVE_GIHOME. Its reply is the result unless the call
          // throws.
          writeMessage(m_msgBndl.getMessage("_014", false));

          try
          {
            // If this call throws, the loop below waits on the internal listener for the
            // client-side process to report its exit.
            retVal = invokeRHPC(srcsiteName,ClientProxy.ClientMethod.MOVE_GIHOME);
          }
          catch(Exception oe)
          {
            Trace.out("caught Exception during moveGIHome" + oe.getMessage());
            Trace.out("Entering the self patch logic");
            boolean isDone = false;
            String exitVal = null;
            // This runs when the MOVE_GIHOME call to the client throws. It polls the internal
            // progress listener for an "EXITED" message. 4*60*60 = 14400 iterations with a 500 ms
            // sleep each bound the wait to 7200 s, two hours. An interrupt ends the wait with an
            // error.
            int loopcount = 4*60*60;
            while(!isDone && loopcount>0)
            {
              Trace.out("Inside iplsnr loop");
              Trace.out("loop count is "+loopcount);
              String msgstr = internalPlsnr.getMsgString();
              Trace.out("Message string recvd is "+msgstr);
              if(msgstr!=null && msgstr.contains("EXITED"))
              {
                // The message is split on COLON. Field 0 names the node and field 2 holds the exit
                // value.
                String[] msgArr = msgstr.split(COLON);
                String node = msgArr[0];
                exitVal = msgArr[2];
                Trace.out("exitVal of post-patch on node %s is %s", new Object[]{node, exitVal});
                isDone = true;
              }
              Trace.out("decrementing wait loop for detached process");
              loopcount--;
              try
              {
                Thread.sleep(500);
              }
              catch(InterruptedException ie)
              {
                Trace.out("Got interrupted exception "+ ie.getMessage());
                Thread.currentThread().interrupt();
                // An interrupt restores the thread's interrupt flag and ends the wait with an
                // exception.
                throw new OperationException(ie);
              }
            }
            // An exit value of 0 sends MOVE_GIHOME again with -continue, plus
            // LPM_RHPC_POSTPATCH_SUCCESS for an LPM source. Any other value gives an exception
            // output that names the site.
            if(exitVal !=null && exitVal.equals("0"))
            {
              Trace.out("Executing the final move step");
              setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
              if(null!=srcWCLPM)
              {
              setParameter(InternalParameter.LPM_RHPC_POSTPATCH_SUCCESS.toString(), "TRUE");
              Trace.out("Set the postpatch param to success");
              }
              retVal = invokeRHPC(srcsiteName,ClientProxy.ClientMethod.MOVE_GIHOME);
            }
            else
            {
              retVal = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION)
                       +GridHomeActionResult.generateOutput("PrGo", "1479" , true, new String[]{ srcsiteName});
            }
            // A wait that ran out without an EXITED message replaces any result above with the
            // same exception output.
            if(!isDone)
            {
              retVal = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION)
                       +GridHomeActionResult.generateOutput("PrGo", "1479" , true, new String[]{ srcsiteName});
            }
          }
          Trace.out("did not get Operation exception"+retVal);
          return retVal;
        }
        else if(isGHS())
        {
          // On the server's own cluster, moveGridHome or upgradeGIHome runs here with isGHS true,
          // and success is returned after either one.
          Trace.out("Performing move gridhome operation on GHS ...");

          if (action.equals(GHOperationType.METHOD.MOVE_GIHOME))
          {
            writeMessage(m_msgBndl.getMessage("1470", false, new Object[]{srcHome, dstHome, srcsiteName}));
            moveGridHome(srcHome, dstHome, dstHomeOwner,srcVer, sourcegiNodes, true,uinfo, sourceHubNodes);
          }
          else if (action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
          {
            writeMessage(m_msgBndl.getMessage("1510", false, new Object[]{srcHome, dstHome, srcsiteName}));
            upgradeGIHome(srcHome, dstHome, dstHomeOwner,srcVer, sourcegiNodes,
                          true,uinfo,sourceoraBase, isOracleRestart);
          }
          return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        else
        {
          // On a client, a move returns the batch move summary while an upgrade returns plain
          // success.
          Trace.out("Performing move gridhome operation on GHC ...");
          if (action.equals(GHOperationType.METHOD.MOVE_GIHOME))
          {
            writeMessage(m_msgBndl.getMessage("1468", false, new Object[]{srcHome, dstHome, srcsiteName}));
            return moveGridHome(srcHome, dstHome, dstHomeOwner, srcVer, sourcegiNodes, false, uinfo,
                                sourceHubNodes);
          }
          else if (action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
          {
            writeMessage(m_msgBndl.getMessage("1508", false, new Object[]{srcHome, dstHome, srcsiteName}));
            upgradeGIHome(srcHome, dstHome, dstHomeOwner, srcVer,
                          sourcegiNodes, false,uinfo,sourceoraBase, isOracleRestart);
          }
          return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
      }
      catch (GridHomeActionException mme1)
      {
        Trace.out("GHAE : " + mme1);
        // Each failure type from the move or upgrade calls is wrapped in OperationException, and
        // the finally block still runs.
        throw new OperationException(mme1);
      }
      catch (GridHomeClientException ce2)
      {
        Trace.out("GHCE : " + ce2);
        throw new OperationException(ce2);
      }
      catch (PatchHomeException pe3)
      {
        Trace.out("PHE : " + pe3);
        throw new OperationException(pe3);
      }
      catch (SoftwareHomeException me4)
      {
        Trace.out("SHE : " + me4);
        throw new OperationException (me4);
      }
      finally
      {
        // The listener is stopped and its registration removed whether the operation succeeded or
        // failed. Errors during this cleanup are only traced.
        Trace.out("rhpPlsnrRes : "+rhpPlsnrRes + "  opUID "+opUID);
        if(internalPlsnr != null)
        {
          try
          {
            internalPlsnr.stop();
          }
          catch(Exception e)
          {
              Trace.out("Failed to stop internal progress listener : %s", e.getMessage());
          }
        }
        if(rhpPlsnrRes != null && opUID != null)
        {
          try
          {
            rhpPlsnrRes.unRegisterProgressListener(opUID);
          }
          catch(ProgressListenerException e)
          {
              Trace.out("ProgressListenerException : %s", e.getMessage());
          }
        }
      }
    }

    // case: -continue, -revert or -abort

    BatchMoveOpImpl batchMove =
      new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());

    // Resuming, reverting or aborting uses the move state stored by the earlier run. -continue is
    // refused when that state is a default GI move.
    MoveDBStateInfo state = null;
    try
    {
      state = batchMove.getMoveDBStateInfo();
      if (state.isDefaultGIMove() && isContinue)
      {
        Trace.out("cannot specify -continue for non-batch/non-smartmove");
        throw new OperationException(m_msgBndl.getMessage("1678", true));
      }
    }
    catch (EntityNotExistsException enee)
    {
      // Missing state is left for continueMove or the upgrade branch to report.
      Trace.out("ignoring error here ... endMove and continueMove will report appropriate error");
    }
    if (isEvalCMD())
    {
      Trace.out("Evaluation of 'move/upgrade gihome' with '-continue' or '-revert' finished.");
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    else
    if (action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
    {
      // return using state info in case of rerun
      if(state != null)
      {
        // For an upgrade, stored state gives abortUpgrade the source, destination and site, or
        // gives upgradeGIHomeRerun the source home. Without state, -abort falls back to
        // -sourcehome, and anything else just returns success.
        if(isAbort)
        {
          //call upgrade with abort mode
          return abortUpgrade(state.getSourceOracleHome(),state.getDestOracleHome(),state.getTargetSite());
        }
        else
        {
          try
          {
            return upgradeGIHomeRerun(state.getSourceOracleHome());
          }
          catch (GridHomeClientException | GridHomeActionException | SoftwareHomeException | PatchHomeException e)
          {
            throw new OperationException(e);
          }
        }
      }
      else if(isAbort)
      {
        // call abort without cached source or dest home info
        return abortUpgrade(srcHomePath,null,null);
      }
      else
      {
        // return success
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
    }
    else
    {
      // For a move, -continue, -revert and -abort all go to continueMove, which reads the stored
      // batches. Its summary is the result.
      Trace.out("Continuing batch move ...");
      batchMove.continueMove();
      return batchMove.getSummary();
    }
  }


  /**
   * Aborts an upgrade. It deletes the upgrade checkpoint file for the source home and, when the
   * destination and site are known, the stored MoveDBState. Every failure is traced and ignored,
   * so the result is always success.
   */
  private String abortUpgrade(String srchome, String desthome, String sitename) {
    try {
      if (srchome == null) {
        // Without a source home, resolve it from the old working copy
        String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        Trace.out("Source wc name is " + swcName);
        if (swcName != null) {
          // A null source home is resolved from OLDWORKINGCOPY. With neither, no checkpoint file
          // is deleted.
          srchome = WorkingCopyFactory.getInstance(m_repository).fetchWorkingCopy(swcName).getHomePath();
        }
      }
      if (srchome != null) {
        // deleteGHCkptFile removes the file named by getUpgradeCheckpointFileName, which also uses
        // the current NEWWORKINGCOPY name.
        deleteGHCkptFile(this.getUpgradeCheckpointFileName(srchome));
      }
    } catch (OperationException | WorkingCopyException | RepositoryException
        | EntityNotExistsException e) {
      Trace.out("Operation exception on deleting the checkpoitn file :" + e.getMessage());
    }
    try {
      if (desthome != null && sitename != null) {
        Trace.out("Deleting the repostiroy entry");
        MoveDBStateFactory dbstateFact = MoveDBStateFactory.getInstance(m_repository);
        // The state is found by destination home and site, and then deleted.
        dbstateFact.deleteMoveDBState(dbstateFact.fetchMoveDBState(desthome, sitename));
      }
    } catch (EntityNotExistsException | InvalidArgsException | RepositoryException e) {
      Trace.out("Ignore the exception " + e.getMessage());
    }
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }

  /**
   * Client-side entry point for a move or upgrade forwarded by the server. The action comes from
   * the command verb and noun. The homes, owner, version and node lists come from parameters that
   * the server set before calling.
   */
  String moveInternalRHPC() throws OperationException {
    // validateContainer restricts this entry point to a GHC container.
    validateContainer(GHOperationCommonImpl.ContainerType.GHC, "DOI_moveInternalRHPC-01");
    try {
      // Parse verb/noun to pick the action
      oracle.gridhome.common.GHOperationType.METHOD action = null;
      String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
      // Only the noun gihome, with the verb move or upgrade, selects an action.
      if (noun.equals("gihome")) {
        if (verb.equals("move")) {
          action = oracle.gridhome.common.GHOperationType.METHOD.MOVE_GIHOME;
        } else if (verb.equals("upgrade")) {
          action = oracle.gridhome.common.GHOperationType.METHOD.UPGRADE_GIHOME;
        }
      }
      // SRCHOME, DESTHOME, DESTHOMEOWNER, DBSW_VER, CLUSTER_NODES and HUB_NODES are read as the
      // server set them.
      String srcHome = getParamValue(InternalParameter.SRCHOME.toString());

      boolean isContinue = (getArgValue(GridHomeOption.CONTINUE.toString()) != null);
      boolean isAbort = (getArgValue(GridHomeOption.ABORT.toString()) != null);
      // -continue or -abort resumes the stored batch move and returns its summary.
      if (isContinue || isAbort) {
        // Resume or abort an earlier batch move
        BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
            parametersToString(), argumentsToString());
        batchMove.continueMove();
        return batchMove.getSummary();
      }
      String dstHome = getParamValue(InternalParameter.DESTHOME.toString());
      String dstUser = getParamValue(InternalParameter.DESTHOMEOWNER.toString());
      String wcVerstr = getParamValue(InternalParameter.DBSW_VER.toString());
      String sourceoraBase = null;
      RemoteUserInfo uinfo = null;
      String sourcegiNodes = getParamValue(InternalParameter.CLUSTER_NODES.toString());
      String sourceHubNodes = getParamValue(InternalParameter.HUB_NODES.toString());
      getParamValue(InternalParameter.BUG_NUMS.toString());
      String nonRollingArg = getArgValue(GridHomeOption.NONROLLING.toString());
      //Check to see if only one node is passed for non_rolling
      if (nonRollingArg != null) {
        // -nonrolling allows only one node in CLUSTER_NODES.
        String[] clusterNodes = sourcegiNodes.split(",");
        if (clusterNodes.length > 1) {
          throw new OperationException(
              m_msgBndl.getMessage("1690", true));
        }
      }
      // DESTHOMEOWNER holds user@site. Element 0 is the user, so grid@cl1 gives grid.
      String[] userarr = dstUser.split("@");
      // uinfo is null here, so moveGridHome and upgradeGIHome run without remote credentials.
      if (action.equals(oracle.gridhome.common.GHOperationType.METHOD.MOVE_GIHOME)) {
        return moveGridHome(srcHome, dstHome, userarr[0], wcVerstr, sourcegiNodes, false,
            uinfo, sourceHubNodes);
      } else if (action.equals(oracle.gridhome.common.GHOperationType.METHOD.UPGRADE_GIHOME)) {
        // An upgrade forwarded this way passes a null oracle base and isOracleRestart as false.
        upgradeGIHome(srcHome, dstHome, userarr[0], wcVerstr, sourcegiNodes, false, uinfo,
            sourceoraBase, false);
      }
      // upgrade shouldn't return anything
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (SoftwareHomeException e) {
      Trace.out("SoftwareHomeException: " + e.getMessage());
      throw new OperationException(e);
    } catch (PatchHomeException e) {
      Trace.out("PatchHomeException: " + e.getMessage());
      throw new OperationException(e);
    } catch (GridHomeActionException e) {
      Trace.out("GridHomeActionException: " + e.getMessage());
      throw new OperationException(e);
    } catch (GridHomeClientException e) {
      Trace.out("GridHomeClientException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

	/**
	 * Plans the batches for moving a GI home and hands them to BatchMoveOpImpl. A pre-12.2 cluster
	 * moves one node per batch, with a hub node first. Later clusters accept user batches, a smart
	 * move plan, or a default plan that starts with the RHP host or a hub node. The plan, homes
	 * and owner are written into arguments and parameters, the move state is stored, and
	 * continueMove runs it. The batch summary is the result.
	 */
	private String moveGridHome(String srcHome, String dstHome,
			String dstHomeOwner, String srcVer, String clNodes, boolean isGHS,
			RemoteUserInfo uinfo, String hubNodes) throws OperationException,
			SoftwareHomeException, PatchHomeException,
			GridHomeActionException, GridHomeClientException {
		String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());

		Trace.out("Running move GI home operation");

		boolean isDstShared = false;
		boolean isSrcShared = false;

		String ckptName = null;
		Version srcver = null;
		getParamValue(InternalParameter.CHKPT_NAME.toString());

		SoftwareHomeFactory swfact = null;
		String[] sourcegiNodes = null;
		String[] sourcehubNodes = null;
		String rhpHost = null;
		String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
		String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
		getParamValue(InternalParameter.IPLSNR_INFO.toString());

		String nonRollingArg = getArgValue(GridHomeOption.NONROLLING.toString());

		String batches = getArgValue(GridHomeOption.BATCHES.toString());
		// -smartmove is a flag that selects SmartMoveOpImpl planning when no -batches is given.
		boolean isSmartmove = getArgValue(GridHomeOption.SMARTMOVE.toString()) != null;
		boolean isKeepPlacement = getArgValue(GridHomeOption.KEEPPLACEMENT
				.toString()) != null;

		int saf = 50;

		boolean isRollback = getArgValue(GridHomeOption.ROLLBACK.toString()) != null;

		boolean isCleanPID = getArgValue(GridHomeOption.CLEANPIDS.toString()) != null;

		List<String> onlyDBs = null;
		// -dblist and -excludedblist are comma lists such as db1,db2. They are passed to
		// getDestHomes4DBs for combined GI and database patching.
		if (getArgValue(GridHomeOption.DBLIST.toString()) != null) {
			// DB placement specified
			onlyDBs = new ArrayList<String>(Arrays.asList(getArgValue(
					GridHomeOption.DBLIST.toString()).split(",")));
		}

		List<String> exceptDBs = null;
		if (getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()) != null) {
			// DB placement specified
			exceptDBs = new ArrayList<String>(Arrays.asList(getArgValue(
					GridHomeOption.EXCLUDEDBLIST.toString()).split(",")));
		}

		String ghopIntrupt = null;
		String ckptPropName = null;
		OperationException userActionException = null;
		String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
		Trace.out("UID STR is..." + uidstr);
		// As in internalMoveUpgrade, GHOP_UID must parse as an integer, and it is entered in the
		// cancel table when a container exists.
		Integer ghuid = Integer.parseInt(uidstr);
		Trace.out("GHUID is...." + ghuid);
		if (!m_noContainer) {
			m_cancelOp.insertIntoCancelTable(ghuid);
		}

		// -saf must be a decimal integer. It replaces the default value and is used only by
		// SmartMoveOpImpl.
		if (getArgValue(GridHomeOption.SAF.toString()) != null) {
			// if user specifies saf, then use it
			saf = Integer.parseInt(getArgValue(GridHomeOption.SAF.toString()));
		}

		boolean isNonrolling = nonRollingArg != null;

		Trace.out("isNonRolling : " + isNonrolling);
		Trace.out("isCleanPIDs : " + isCleanPID);


		try {
			Trace.out("swc name is %s and pwc name is %s ...", swcName, pwcName);
			Trace.out("Cluster nodes are %s", clNodes);
			Trace.out("dest home is %s", dstHome);
			Trace.out("hub Nodes are %s", hubNodes);
			srcver = Version.getVersion(srcVer);
			// clNodes is a comma list. The hub nodes default to the same list when none were
			// found.
			sourcegiNodes = clNodes.split(",");

			swfact = SoftwareHomeFactory.getInstance();

			if (hubNodes == null) {
				hubNodes = clNodes;
			}
			sourcehubNodes = hubNodes.split(",");

			OracleDBHomeImpl destHome = null;
			destHome = new OracleDBHomeImpl(m_plsnr);

			WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
					m_ghOpCommonImpl, m_msgBndl, parametersToString(),
					argumentsToString());
			WCInfo wcInfo = wcOp.fetchWCInfo(pwcName);
			// The destination working copy info is kept in m_wcInfo for the user action steps.
			m_wcInfo = wcInfo;
			isDstShared = wcInfo.isShared();

			String agPath = getArgValue(GridHomeOption.AGPATH.toString());
			String auPath = getArgValue(GridHomeOption.AUPATH.toString());
			String oracleBase = wcInfo.getOracleBase();
			// USE_LPM is set by internalMoveUpgrade for a source with an AG path, and it triggers
			// the srvmhelper copy below.
			String srcWCLPM = getParamValue(InternalParameter.USE_LPM.toString());

			Trace.out("Before Calling move HOme " + dstHome);
			srcver = Version.getVersion(srcVer);
			String stopOption = getArgValue(GridHomeOption.STOPOPTION
					.toString());
			// A missing stop, disconnect or noreplay option is written as NOT_SPECIFIED, and a
			// missing drain timeout as -1, so the batch move always finds explicit values.
			if (stopOption == null || stopOption.trim().isEmpty()) {
				stopOption = "NOT_SPECIFIED";
			}
			setArgument(GridHomeOption.STOPOPTION.toString(), stopOption);

			boolean isDisconnect = getArgValue(GridHomeOption.DISCONNECT
					.toString()) != null;
			setArgument(GridHomeOption.DISCONNECT.toString(),
					(isDisconnect) ? Boolean.TRUE.toString() : "NOT_SPECIFIED");

			boolean isNoreplay = getArgValue(GridHomeOption.NOREPLAY
					.toString()) != null;
			setArgument(GridHomeOption.NOREPLAY.toString(),
					(isNoreplay) ? Boolean.TRUE.toString() : "NOT_SPECIFIED");

			int drainTimeout = -1;
			if (getArgValue(GridHomeOption.DRAINTIMEOUT.toString()) != null) {
				drainTimeout = Integer.parseInt(getArgValue(GridHomeOption.DRAINTIMEOUT
						.toString()));
			}
			setArgument(GridHomeOption.DRAINTIMEOUT.toString(),
					Integer.toString(drainTimeout));

			// A pre-12.2 cluster moves one node per batch.
			if (Version.isPre122(Version.getVersion(srcVer))) {
				Trace.out("target cluster is of version %s", srcVer);

				List<String> sourceGINodes = new ArrayList<String>();

				List<String> sourceHUBNodes = new ArrayList<String>();

				sourceGINodes = new ArrayList<String>(Arrays.asList(sourcegiNodes));
				sourceHUBNodes = new ArrayList<String>(Arrays.asList(sourcehubNodes));
				// The first hub node is moved to the front, so nodes n1,n2,n3 with hubs n2,n3
				// become n2,n1,n3.
				String hubNode = sourceHUBNodes.remove(0);
				Trace.out("making HUB Node %s as first node", hubNode);
				sourceGINodes.remove(hubNode);
				sourceGINodes.add(0, hubNode);

				String[] movegiNodes = sourceGINodes.toArray(new String[sourceGINodes.size()]);


				boolean bugNumsEq = getParamValue(InternalParameter.BUG_NUMS_SAME.toString()) != null;
				Trace.out("bugNumsEq: " + bugNumsEq);

				Trace.out("retrieving batches ...");
				List<List<String>> batchesList = new ArrayList<List<String>>();
				BatchMoveOpImpl batchMove = null;
				if (batches != null) {
					Trace.out("user specified batches");

					List<String> userSpecNodes = new ArrayList<String>();

					batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
							parametersToString(), argumentsToString());
					batchesList = batchMove.retrieveUserSpecifiedBatches();
					for (List<String> batch : batchesList) {
						// For a pre-12.2 cluster, every user batch must hold a single node.
						if (batch.size() > 1) {
							Trace.out("ERROR : batch contains more than one node for pre-12.2 target cluster ...");
							throw new OperationException(
									m_msgBndl
											.getMessage("1750", true, new Object[0]));
						}

						userSpecNodes.addAll(batch);
					}

					List<String> clusterNodes = new ArrayList<String>(
							Arrays.asList(movegiNodes));

					String domainName = null;
					for (String userSpecNode : userSpecNodes) {
						// A fully qualified name is cut at its first dot to match the cluster's
						// short names, and the suffix is kept as the domain. n1.dm gives the node
						// n1 and the domain .dm.
						if (userSpecNode.indexOf('.') != -1) {
							String nodeName = userSpecNode.substring(0, userSpecNode
									.indexOf('.'));
							Trace.out("node name : %s", nodeName);
							clusterNodes.remove(nodeName);

							domainName = userSpecNode.substring(userSpecNode
									.indexOf('.'), userSpecNode.length());
							Trace.out("Domain : %s", domainName);
						} else {
							clusterNodes.remove(userSpecNode);
						}

					}

					// Cluster nodes that are not named in any batch are appended one per batch,
					// with the last seen domain added. Batches holding only n2 on a cluster of
					// n1,n2 gain a batch n1.
					if (!(clusterNodes.isEmpty())) {
						Trace
								.out(
										"User-specified batches do not include nodes : %s",
										clusterNodes.toString());

						for (String giNode : clusterNodes) {
							Trace.out("adding node %s as a batch ...", giNode);
							batchesList.add(new ArrayList<String>(Arrays
									.asList((domainName != null ? giNode + domainName
											: giNode))));
						}
					}

				} else {

					Trace.out("default move ...");
					// Without batches, DEFAULT_MOVE_GI marks the plan. Each node, hub first,
					// becomes its own batch with the target node's domain suffix.
					setParameter(InternalParameter.DEFAULT_MOVE_GI.toString(),
							"TRUE");
					// The domain suffix is everything from the first dot of -targetnode, so t1.dm
					// gives .dm and a plain name gives none.
					String domainName = (targetNode.indexOf('.') != -1 ?
							targetNode.substring(targetNode.indexOf('.'),
							targetNode.length()) : null);

					for (String node : movegiNodes) {
						Trace.out("adding node %s as a batch ...", node);
						batchesList.add(new ArrayList<String>(Arrays
								.asList(domainName != null ? node + domainName
										: node)));
					}
					setArgument(GridHomeOption.SMARTMOVE.toString(),
							"TRUE");
				}

				// The final plan is written back as the -batches text that BatchMoveOpImpl reads.
				setArgument(GridHomeOption.BATCHES.toString(),
						BatchMoveOpImpl.batches2String(batchesList));

				setParameter(InternalParameter.SRCHOME.toString(), srcHome);
				setParameter(InternalParameter.DESTHOME.toString(), dstHome);

				// Pre-12.2 moves store NOT_SPECIFIED as both the database list and the destination
				// owner.
				setParameter(InternalParameter.DB_NAMES.toString(),
						"NOT_SPECIFIED");
				setParameter(InternalParameter.DESTHOMEOWNER.toString(),
						"NOT_SPECIFIED");

				// The source site set by internalMoveUpgrade names the target site in messages and
				// in the database plan.
				String targetSite = getParamValue(InternalParameter.SRCHOME_SITE
						.toString());

				// rhphelper is built for the source home, the destination owner and the given
				// credentials.
				RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uinfo,
						dstHomeOwner);

				// With -auto, the databases found through rhphelper on the first batch node are
				// planned for a move to patched homes. A cluster with no database is an error.
				if (getArgValue(GridHomeOption.AUTO.toString()) != null) {
					Trace.out("combined GI/DB patching");
					String execNode = batchesList.get(0).get(0);
					Map<String, String> dbInfo = rhphelper.getDBInfo(execNode);

					List<String> dbs = new ArrayList<String>(dbInfo.keySet());

					if (dbs == null || dbs.isEmpty()) {
						Trace.out("no db exists on cluster");
						throw new OperationException(
								m_msgBndl
										.getMessage("1734", true, targetSite));
					}

					// getDestHomes4DBs pairs each database with its patched home and validates
					// each pair.
					List<MoveDBStateInfo.DBInfo> dbPlan = getDestHomes4DBs(
							targetSite, srcHome, dstHomeOwner, dbs, onlyDBs,
							exceptDBs);

					List<String> dbPlanStrList = new ArrayList<String>();

					writeMessage(m_msgBndl.getMessage("1738", false,
							new Object[0]));

					List<String> batchNodes = new ArrayList<String>(Arrays
							.asList(movegiNodes));

					dbs = new ArrayList<String>();
					for (MoveDBStateInfo.DBInfo db : dbPlan) {
						Trace.out("processing : %s", db.toString());

						dbPlanStrList.add(db.toString());
					}

					Trace.out("dbs on target cluster : %s", dbs.toString());

					// DB_NAMES then holds the text form of each planned database.
					setParameter(InternalParameter.DB_NAMES.toString(),
							Utils.strListToList2(dbPlanStrList));
				}

				// CONTINUE must be set before the new BatchMoveOpImpl is built, because it takes
				// the arguments as a string at construction. storeMoveDBStates persists the plan
				// before continueMove runs it.
				setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");

				batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
						parametersToString(), argumentsToString());
				Trace.out("Storing MoveDBStates in backend repository ...");
				batchMove.storeMoveDBStates();
				Trace.out("Stored MoveDBStates in backend repository");

				batchMove.continueMove();

				writeMessage(m_msgBndl.getMessage("1469", false, targetSite));
				// The batch summary is the result.
				return batchMove.getSummary();
			} else { // 122 target cluster

				Trace.out("target cluster is 12.2+");

				// For an LPM source, srvmhelper under the destination home is copied across the
				// cluster to the same relative path under the AU path.
				if (null != srcWCLPM && srcWCLPM.equals("TRUE")) {
					String srcFile = dstHome + "/srvm/admin/srvmhelper";
					FileAndDirectoryUtil helperScript = new FileAndDirectoryUtil(
							srcFile);
					String destFile = auPath + "/srvm/admin/srvmhelper";
					helperScript.copyCluster(destFile);
				}

				Trace.out("retrieving batches ...");
				List<List<String>> batchesList = new ArrayList<List<String>>();
				BatchMoveOpImpl batchMove = null;

				if (batches != null) { // user specified batches
					Trace.out("user specified batches");
					batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
							parametersToString(), argumentsToString());
					List<List<String>> batchesArgVal = batchMove
							.retrieveUserSpecifiedBatches();

					List<String> userSpecNodes = new ArrayList<String>();

					// User batch names are cut at their first dot, so n1.dm becomes n1.
					for (List<String> batch : batchesArgVal) {
						List<String> batchHosts = new ArrayList<String>();
						for (String batchNode : batch) {
							batchHosts.add(batchNode.split("\\.")[0]);
						}

						batchesList.add(batchHosts);
						userSpecNodes.addAll(batchHosts);
					}

					List<String> clusterNodes = new ArrayList<String>(Arrays.asList(sourcegiNodes));
					String domainName = null;
					for (String userSpecNode : userSpecNodes) {
						if (userSpecNode.indexOf('.') != -1) {
							String nodeName = userSpecNode.substring(0, userSpecNode
									.indexOf('.'));
							Trace.out("node name : %s", nodeName);
							clusterNodes.remove(nodeName);

							domainName = userSpecNode.substring(userSpecNode
									.indexOf('.'), userSpecNode.length());
							Trace.out("Domain : %s", domainName);
						} else {
							clusterNodes.remove(userSpecNode);
						}

					}

					// Cluster nodes missing from the user batches are appended, one node per
					// batch.
					if (!(clusterNodes.isEmpty())) {
						Trace
								.out(
										"User-specified batches do not include nodes : %s",
										clusterNodes.toString());

						for (String giNode : clusterNodes) {
							Trace.out("adding node %s as a batch ...", giNode);
							batchesList.add(new ArrayList<String>(Arrays
									.asList((domainName != null ? giNode + domainName
											: giNode))));
						}
					}

				} else if (isSmartmove) { // smartmove
					// A smart move through a target node gets its plan from SmartMoveOpImpl with
					// remote credentials, and the target node's domain suffix is added to every
					// planned name.
					if (targetNode != null) {
						Trace
								.out("12.2 target cluster is running from an unmanaged GI home");
						SmartMoveOpImpl smu = new SmartMoveOpImpl(srcHome,
								dstHomeOwner, targetNode, uinfo, saf);
						String domainName = (targetNode.indexOf('.') != -1 ?
								targetNode.substring(targetNode.indexOf('.'),
								targetNode.length()) : null);
						if (domainName != null) {
							List<List<String>> batchesListWithoutDomain = new ArrayList<List<String>>();
							batchesListWithoutDomain = smu.getPlan();
							for (List<String> batchListWithoutDomain : batchesListWithoutDomain) {
								List<String> batchList = new ArrayList<String>();
								for (String batchNode : batchListWithoutDomain) {
									batchList.add(batchNode + domainName);
								}
								batchesList.add(batchList);
							}
						} else {
							batchesList = smu.getPlan();
						}
					} else {
						// On a managed cluster, the plan is built from the RHP host name: the
						// server's host on the server and the client's host otherwise.
						Trace.out("creating batches ...");
						rhpHost = (isGHS) ? getGHSHostName() : getGHCHostName();
						SmartMoveOpImpl smu = new SmartMoveOpImpl(
								saf, rhpHost);
						batchesList = smu.getPlan();
					}

					// With -eval, the planned batches are printed and the method returns success
					// without moving anything.
					if (getArgValue(GridHomeOption.EVAL.toString()) != null) {
						writeMessage(m_msgBndl.getMessage("1460", false,
								BatchMoveOpImpl.batches2String(batchesList)));
						return GridHomeActionResult
								.genSuccessOutput(new String[0]);
					}
				} else {// default move
					Trace.out("default move ...");
					setParameter(InternalParameter.DEFAULT_MOVE_GI.toString(),
							"TRUE");

					List<String> sourceGINodes = new ArrayList<String>();

					List<String> sourceHUBNodes = new ArrayList<String>();

					sourceGINodes = new ArrayList<String>(Arrays.asList(sourcegiNodes));
					sourceHUBNodes = new ArrayList<String>(Arrays.asList(sourcehubNodes));
					String domainName = null;

					// In the default plan, a managed cluster puts the RHP host in the first batch,
					// and a move through a target node puts the first hub node there with the
					// domain suffix. Every remaining node follows as its own batch, so nodes
					// n1,n2,n3 with host n2 give n2, then n1, then n3.
					if (targetNode == null) {
						Trace.out("target cluster is managed ...");
						rhpHost = (isGHS) ? getGHSHostName() : getGHCHostName();

						sourceGINodes.remove(rhpHost);

						batchesList.add(new ArrayList<String>(Arrays
								.asList(rhpHost)));
					} else {
						Trace.out("target cluster is unmanaged ...");
						domainName = (targetNode.indexOf('.') != -1 ?
								targetNode.substring(targetNode.indexOf('.'),
								targetNode.length()) : null);
						Trace.out("domainName = " + domainName);

						String hubNode = sourceHUBNodes.remove(0);
						sourceGINodes.remove(hubNode);

						batchesList.add(new ArrayList<String>(Arrays
								.asList((domainName != null ? hubNode
										+ domainName : hubNode))));
					}

					for (String node : sourceGINodes) {
						batchesList.add(new ArrayList<String>(Arrays
								.asList((domainName != null ? node
										+ domainName : node))));
					}

					Trace.out("batchesList: "
							+ BatchMoveOpImpl.batches2String(batchesList));

					setArgument(GridHomeOption.SMARTMOVE.toString(),
							"TRUE");
				}

				setArgument(GridHomeOption.BATCHES.toString(),
						BatchMoveOpImpl.batches2String(batchesList));

				// Only a managed GI home, with no target node, sets GIPatchinProgress, on the
				// server or client object that matches the container.
				if (targetNode == null) {
					Trace
							.out("START: Setting the GIPatchinProgress to true...");

					// Setting the GIPatchinProgress to true if using managed
					// GI home
					if (isGHS()) {
						m_ghs.setGIPatchinProgress(true);
					} else {
						m_ghc.setGIPatchinProgress(true);
					}
					Trace.out("END: Setting the GIPatchinProgress to true...");

				}

				Trace.out("created list of batches ... storing move state");

				setParameter(InternalParameter.SRCHOME.toString(), srcHome);
				setParameter(InternalParameter.DESTHOME.toString(), dstHome);
				setParameter(InternalParameter.DB_NAMES.toString(),
						"NOT_SPECIFIED");
				// From 12.2 on, the real destination owner is stored here, whereas the pre-12.2
				// path stores NOT_SPECIFIED.
				setParameter(InternalParameter.DESTHOMEOWNER.toString(),
						dstHomeOwner);

				if (getArgValue(GridHomeOption.AUTO.toString()) != null) {
					Trace.out("combined GI/DB patching");
					// With -auto, the local database factory lists the databases, getDestHomes4DBs
					// builds the plan, and each planned database name is collected.
					DatabaseFactory dbFact = DatabaseFactory.getInstance();

					String targetSite = getParamValue(InternalParameter.SRCHOME_SITE
							.toString());
					Map<String, LinkedList> dbInfo = dbFact.getDatabaseInfos();

					List<String> dbs = new ArrayList<String>(
							dbInfo.keySet());

					if (dbs == null || dbs.isEmpty()) {
						Trace.out("no db exists on cluster");
						throw new OperationException(
								m_msgBndl
										.getMessage("1734", true, targetSite));
					}

					List<MoveDBStateInfo.DBInfo> dbPlan = getDestHomes4DBs(
							targetSite, srcHome, dstHomeOwner, dbs, onlyDBs,
							exceptDBs);

					List<String> dbPlanStrList = new ArrayList<String>();

					writeMessage(m_msgBndl.getMessage("1738", false,
							new Object[0]));

					dbs = new ArrayList<String>();
					for (MoveDBStateInfo.DBInfo db : dbPlan) {
						Trace.out("processing : %s", db.toString());

						String dbName = db.getDBName();
						dbs.add(dbName);

						dbPlanStrList.add(db.toString());
					}

					setParameter(InternalParameter.DB_NAMES.toString(),
							Utils.strListToList2(dbPlanStrList));
				}

				// AGPATH, CLUSTER_NODES and ORACLE_BASE are reset from this method's values before
				// the batch move is built.
				setArgument(GridHomeOption.AGPATH.toString(), agPath);
				setParameter(InternalParameter.CLUSTER_NODES.toString(), clNodes);

				setParameter(InternalParameter.ORACLE_BASE.toString(), oracleBase);

				setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");

				// The batch move is built after CONTINUE is set, so its argument string includes
				// it.
				batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
						parametersToString(), argumentsToString());

				Trace.out("Storing MoveDBStates in backend repository ...");
				// storeMoveDBStates persists the plan, so that -continue, -revert and reruns can
				// find it later.
				batchMove.storeMoveDBStates();

				Trace.out("Stored MoveDBStates in backend repository");

				batchMove.continueMove();

				// The completion message is printed only for user-specified batches.
				if (batches != null) {
					writeMessage(m_msgBndl
							.getMessage(
									"1471",
									false,
									getParamValue(InternalParameter.CLUSTERNAME
											.toString())));
				}

				return batchMove.getSummary();
			}
		} catch (EntityNotExistsException | ConfigurationException
				| CmdToolUtilException | InvalidArgsException
				| AdminHelperException | FileAndDirectoryException e) {
			Trace.out("failed to move GI home due to %s : %s",
					 new Object[]{e.getClass().getName(),e.getMessage()});
			// Every planning failure is reported as one message naming the source and destination
			// homes, with the cause attached.
			throw new OperationException(m_msgBndl.getMessage("1710", true,
					new Object[]{srcHome, dstHome}), e);
		} catch (SoftwareModuleException e) {
			Trace
					.out(
							"failed to move GI home due to SoftwareModuleException : %s",
							new Object[]{e.getClass().getName(),e.getMessage()});
			throw new OperationException(m_msgBndl.getMessage("1710", true,
					new Object[]{srcHome, dstHome}), e);
		}
	}

    /**
     * Pairs each database to be moved with the patched working copy named for its current home in
     * -dbhomes. Databases come from the local database factory or from rhphelper on the target
     * node. Homes are matched against the site's database working copies, which are not listed for
     * a local move, and each pair passes PatchUpgradeValidation. Returns one DBInfo per database
     * and prints a per-home summary. It fails when no database or some named home has nothing to
     * move.
     */
    private List<MoveDBStateInfo.DBInfo> getDestHomes4DBs(String site, String crsHome, String giUser,
                                          List<String> dbs, List<String> onlyDBs, List<String> exceptDBs)
            throws OperationException {
        // -desthome path makes this a local move, in which the site's working copy list is not
        // queried.
        boolean isLocalMove = getArgValue(GridHomeOption.DESTHOME_PATH.toString()) != null;
        Trace.out("getDestHomes4DBs is local move : " + isLocalMove);

        List<MoveDBStateInfo.DBInfo> retval = new ArrayList<MoveDBStateInfo.DBInfo>();
        // planSummary groups databases by source home for the closing messages.
        Map<String, List<String>> planSummary = new HashMap<String, List<String>>();

        Trace.out("identifying patched homes for dbs %s on cluster %s with CRS home %s owned by %s",
                  dbs.toString(), site, crsHome, giUser);

        // print a message stating that the availability of the destination homes is being checked
        writeMessage(m_msgBndl.getMessage("1737", false, new Object[0]));

        // TODO shouldnt only local cluster name but all local cluster names (inc aliases) be checked?
        String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());

        // get all wcs on the site
        // TODO fetch wcs from site object metadata
        List<String> allWCs = new ArrayList<>();
        // wcs that were created using db software, map : name - metadata
        Map<String, WCInfo> dbWCs = new HashMap<>();
        Map<String, WCInfo> dbWCsByPath = new HashMap<>();

        List<String> srcHomes = new ArrayList<>();

        WorkingCopyOperationImpl wcOp = null;

        if (!isLocalMove) {
            Trace.out("retrieving list of WCs on cluster %s ...", site);
            // While the working copies are being listed, -workingcopy is swapped for a -client
            // naming the site. Both original values are put back in the finally block.
            String workingCopyArg = getArgValue(GridHomeOption.WORKINGCOPY.toString());
            String clientArg = getArgValue(GridHomeOption.CLIENT.toString());
            try {
                // remove -workingcopy command line argument since it could have been specified by user
                // and it has to be replaced with -client
                removeArgument(GridHomeOption.WORKINGCOPY.toString());

                // pass -client with the site whose working copies are queried
                setArgument(GridHomeOption.CLIENT.toString(), site);

                String configWCOutput = null;
                // A client asks the server with CONFIG_WORKINGCOPY. Elsewhere the query runs
                // through WorkingCopyOperationImpl.
                if (isGHC()) {
                    Trace.out("connecting to RHPS to retrieve list of WCs ...");
                    configWCOutput = invokeRHPS(ServerProxy.ServerMethod.CONFIG_WORKINGCOPY);
                } else {
                    wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                                                 parametersToString(), argumentsToString());
                    configWCOutput = wcOp.queryInternalRHPS();
                }

                GridHomeActionResult result = new GridHomeActionResult(configWCOutput);
                Trace.out("result of query workingcopy : %s", result.getAllOutputs());

                // An unsuccessful query is thrown with all of its output.
                if (result.isSuccess()) {
                    // if we got output, assume that it stdout
                    List<String> output = new ArrayList<>(Arrays.asList(result.getOutput()));
                    for (String wc : output) {
                        Trace.out("processing output line : %s", wc);
                        // Each output line yields its second colon-separated field, trimmed, so a
                        // line name: wc1 gives wc1.
                        allWCs.add(wc.split(":")[1].trim());
                    }
                } else {
                    throw new OperationException(result.getAllOutputs());
                }

                Trace.out("WCs on cluster %s : %s", site, allWCs.toString());
                if (allWCs.isEmpty()) {
                    Trace.out("cluster %s has no working copies", site);
                    throw new OperationException(m_msgBndl.getMessage("1732", true, new Object[]{site}));
                }
            } catch (GridHomeActionException e) {
                // TODO revisit this error handling
                Trace.out("failed to retrieve working copies on cluster %s due to %s : %s",
                          site, e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            } finally {
                setArgument(GridHomeOption.WORKINGCOPY.toString(), workingCopyArg);
                setArgument(GridHomeOption.CLIENT.toString(), clientArg);
            }

            wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                                         argumentsToString());
            // check if any of the WCs are DBs and were created from a DB home
            for (String wc : allWCs) {
                Trace.out("retrieving info about WC %s ...", wc);
                try {
                    WCInfo wcInfo = wcOp.fetchWCInfo(wc);
                    String wcBaseType = wcInfo.getBaseType();
                    String wcHome = wcInfo.getHomePath();
                    Trace.out("WC %s was created from image of base type %s", wc, wcBaseType);
                    // Only working copies created from database software are kept, indexed both by
                    // name and by home path.
                    if (BaseImageType.ORACLEDBSOFTWARE.toString().equals(wcBaseType)) {
                        Trace.out("WC %s is a DB home", wc);
                        dbWCs.put(wc, wcInfo);
                        dbWCsByPath.put(wcHome, wcInfo);
                    }
                } catch (EntityNotExistsException enee) {
                    Trace.out("could not find WC %s : %s", wc, enee.getMessage());
                    throw new OperationException(enee);
                }
            }
            if (dbWCs.isEmpty()) {
                Trace.out("cluster %s has no DB working copies", site);
                throw new OperationException(m_msgBndl.getMessage("1732", true, new Object[]{site}));
            }
        }

        // version of the client cluster, or a default version when running on the local cluster
        Version sitever = null;
        // The site's cluster version comes from the repository, except on a client or when the
        // server handles its own cluster, where a default Version is used.
        if (!isGHC() && (!isGHS() || !clusterName.equalsIgnoreCase(site))) {
            Trace.out("retrieving version of client %s ...", site);
            try {
                SiteFactory sFact = SiteFactory.getInstance(m_repository);
                Site siteInfo = sFact.fetchSite(site);
                sitever = siteInfo.getClusterVersion();
            } catch (EntityNotExistsException | RepositoryException | SiteException e) {
                Trace.out("failed to retrieve version of client %s due to %s : %s",
                          site, e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            }
        } else {
            sitever = new Version();
        }

        // retrieve all DBs and their homes, locally or on the target node
        String tgtNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        Map<String, String> dbsInfo = new HashMap<>();
        Database dbObj;
        DatabaseFactory df = null;
        if (tgtNode == null) {
            Trace.out("getting info about DBs on local cluster ...");
            try {
                // get all DBs and their homes
                df = DatabaseFactory.getInstance();
                Map<String, LinkedList> dbsMap = df.getDatabaseInfos();
                for (String db : dbsMap.keySet()) {
                    // getDatabaseInfos maps each database to a list whose first element is its
                    // home path.
                    String dbHome = (String) dbsMap.get(db).getFirst();
                    Trace.out("database %s belongs to home %s", db, dbHome);
                    dbsInfo.put(db, dbHome);
                }
            } catch (DatabaseException e) {
                Trace.out("getDatabaseInfos failed due to DatabaseException: %s", e.getMessage());
                // Failures while listing databases are wrapped unchanged.
                throw new OperationException(e);
            } catch (SoftwareModuleException e) {
                Trace.out("getDatabaseInfos failed due to SoftwareModuleException: %s", e.getMessage());
                throw new OperationException(e);
            }
        } else {
            Trace.out("getting info about DBs on remote cluster ...");
            try {
                // Through a target node, rhphelper lists the databases and their homes using the
                // remote credentials, built for crsHome and giUser.
                RemoteUserInfo uInfo = getRemoteUserInfo();
                RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, uInfo, giUser);
                dbsInfo = rhphelper.getDBInfo(tgtNode);
            } catch (CmdToolUtilException | InvalidArgsException e) {
                // TODO-SM err handling
                Trace.out("failed to execute 'rhphelper -getDBInfo' due to %s : %s",
                          e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            }
        }

        // -dbhomes is a comma list of source=destination pairs, where each source is a working
        // copy name or an absolute home path. wcA=wcB,/h1=wcC maps wcA to wcB and /h1 to wcC.
        String dbHomesStr = getArgValue(GridHomeOption.DBHOMES.toString());
        // user-mapping of source home to destination home
        Map<String, String> dbHomesArg = new HashMap<>();
        String[] pairs = dbHomesStr.split(",");
        for (String pair : pairs) {
            Trace.out("user-specified source-destination wc pair : %s", pair);
            String srcWC = pair.split("=")[0];
            // A relative source name that is not a known database working copy must still exist,
            // because fetchWCInfo throws otherwise. Absolute paths are taken as homes without this
            // check.
            if ((!new File(srcWC).isAbsolute()) && (!dbWCs.containsKey(srcWC))) {
                Trace.out("specified source WC %s does not exist", srcWC);
                if (wcOp == null) {
                    wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                                        argumentsToString());
                }
                try {
                    wcOp.fetchWCInfo(srcWC);
                } catch (EntityNotExistsException swcErr) {
                    Trace.out("source WC %s does not exist : %s", srcWC, swcErr.getMessage());
                    throw new OperationException(swcErr);
                }
            }
            // srcHomes starts with every named source. Each source that is matched to a database
            // below is removed, so any leftovers name homes with nothing to move.
            srcHomes.add(srcWC);
            String dstWC = pair.split("=")[1];
            Trace.out("adding key : %s and value : %s to map", srcWC, dstWC);
            dbHomesArg.put(srcWC, dstWC);
        }
        Trace.out("user-specified homes' mapping : %s", dbHomesArg.toString());

        // Map of db and source home on which it is running currently
        Map<String, List<String>> dbs2Move = new HashMap<>();
        // identify dbs that need to be moved
        // if a db home is managed as a WC and that WC is in the spec, the db is identified to be moved
        //  else
        //   if specified src home is in spec, then it can also be moved,
        //   but it will be assumed to be unmanaged
        Trace.out("identifying dbs that have to be moved ...");
        for (String db : dbsInfo.keySet()) {
            Trace.out("checking if database %s has to be moved ...", db);
            // -excludedblist is applied first. When -dblist is given, only databases in it are
            // considered.
            if (((exceptDBs != null) && exceptDBs.contains(db)) ||
                    ((onlyDBs != null) && (!onlyDBs.contains(db)))) {
                Trace.out("user excluded database %s", db);
                continue;
            }

            String dbHome = dbsInfo.get(db);
            Trace.out("database %s belongs to home %s", db, dbHome);

            // A database in a managed home matches by working copy name first and then by home
            // path. A database in an unmanaged home can only match by path.
            if ((!dbWCsByPath.isEmpty()) && dbWCsByPath.containsKey(dbHome)) {
                // this db is currently in a home managed as a WC
                WCInfo wcInfo = dbWCsByPath.get(dbHome);
                String wcName = wcInfo.getName();
                Trace.out("home %s is managed as working copy %s", dbHome, wcName);

                if (dbHomesArg.containsKey(wcName)) {
                    Trace.out("working copy %s specified as src using -dbhomes ... db %s will be moved",
                              wcName, db);
                    // The value holds the home path and the working copy name.
                    dbs2Move.put(db, new ArrayList<>(Arrays.asList(dbHome, wcName)));
                    // removing this source wc from srcHomes means user has correctly specified that
                    // a db in this src home exists
                    srcHomes.remove(wcName);
                } else if (dbHomesArg.containsKey(dbHome)) {
                    Trace.out("WC %s specified as src home %s using -dbhomes ... db %s will be moved",
                              wcName, dbHome, db);
                    // A managed home that was named by path is recorded without its working copy
                    // name, so it is validated later as unmanaged.
                    dbs2Move.put(db, new ArrayList<>(Arrays.asList(dbHome)));
                    // removing this source home from srcHomes means user has correctly specified that
                    // a db in this src home exists
                    srcHomes.remove(dbHome);
                }
            } else {
                // the home in which the db is currently running is unmanaged
                if (dbHomesArg.containsKey(dbHome)) {
                    Trace.out("unmanaged home %s specified as src home using -dbhomes ... db %s will be moved",
                              dbHome, db);
                    dbs2Move.put(db, new ArrayList<>(Arrays.asList(dbHome)));
                    // removing this source home from srcHomes means user has correctly specified that
                    // a db in this src home exists
                    srcHomes.remove(dbHome);
                }
            }
        }

        // No database to move is an error, and so is any named source left with no database. Each
        // leftover gets a message chosen by whether it is an absolute path.
        if (dbs2Move.isEmpty()) {
            // none of the dbs are being moved -> error
            Trace.out("none of the dbs in cluster %s are being moved", site);
            // TODO revisit error message
            throw new OperationException(m_msgBndl.getMessage("1733", true, new Object[]{site}));
        } else if (!srcHomes.isEmpty()) {
            // there are source homes for which no db is going to be moved
            Trace.out("no DBs to move from homes %s", srcHomes.toString());
            StringBuilder errMsg = new StringBuilder();
            for (String srcHome : srcHomes) {
                errMsg.append(m_msgBndl.getMessage((new File(srcHome)).isAbsolute() ?
                                                           "2164" : "2163", true, new Object[]{srcHome}));
                errMsg.append(LSEP);
            }
            throw new OperationException(errMsg.toString());
        } else {
            // for each db being moved, validate the patched wc the user gave for its source home
            for (String db : dbs2Move.keySet()) {
                Trace.out("finding patched wc for database %s ...", db);
                List<String> value = dbs2Move.get(db);
                String srcHome = value.get(0);
                // The value list holds the home, and holds the working copy name second when the
                // home is a working copy.
                String srcWC = value.size() > 1 ? value.get(1) : null;

                boolean isManaged = srcWC != null;
                Trace.out("database %s currently belongs to home %s which is %s workingcopy %s",
                          db, srcHome, (isManaged ? "" : "not a"), (isManaged ? srcWC : ""));

                DatabaseType dbType = null;
                boolean isAdminManaged = false;
                String dbOwner = null;
                // srcWCInfo is the stored record for a managed source and stays null for an
                // unmanaged one.
                WCInfo srcWCInfo = isManaged ? dbWCs.get(srcWC) : null;

                if (((isManaged) && (dbHomesArg.containsKey(srcWC))) ||
                        ((!isManaged) && (dbHomesArg.containsKey(srcHome)))) {
                    String key = (isManaged ? srcWC : srcHome);
                    // The destination name is looked up under the working copy name for a managed
                    // source, and under the home path otherwise.
                    String dstWC = dbHomesArg.get(key);
                    WCInfo dstWCInfo = null;
                    Version dstWCVersion = null;

                    // user has given the wc for the src home
                    Trace.out("user specified patched WC %s for source home %s using -dbhomes",
                              dstWC, key);
                    // validate the given wc
                    // check if wc exists and if the dest home is compatible
                    try {
                        // A destination that is not among the site's database working copies must
                        // still exist. fetchWCInfo throws otherwise, which lands in the catch
                        // below.
                        if ((!dbWCs.isEmpty()) && (!dbWCs.containsKey(dstWC))) {
                            Trace.out("specified patched WC %s does not exist", dstWC);
                            wcOp.fetchWCInfo(dstWC);
                        }
                        Trace.out("retrieving metadata of WC %s ...", dstWC);

                        // A local move reads the destination through fetchHomeWCInfo. Otherwise it
                        // is taken from the database working copies already fetched.
                        if (isLocalMove) {
                            dstWCInfo = fetchHomeWCInfo(dstWC);
                        } else {
                            // should be in db wcs
                            dstWCInfo = dbWCs.get(dstWC);
                        }

                        // A managed source compares two working copy records. An unmanaged one
                        // compares the home's inspected info, read remotely or locally, with the
                        // destination.
                        if (isManaged) {
                            Trace.out("validating user-specified source and patched WCs ...");
                            PatchUpgradeValidation validation = new PatchUpgradeValidation(srcWCInfo, dstWCInfo,
                                                                                           GHOperationType.METHOD.MOVE_DATABASE,
                                                                                           m_msgBndl, m_plsnr);
                            validation.validate();
                            Trace.out("WC %s is a valid patched WC for source WC %s", dstWC, srcWC);
                        } else {
                            // since wc for src home was not specified, we can assume src home is unmanaged
                            Trace.out("validating user-specified source home and patched WC ...");
                            HomeInfoOperationImpl srcHomeInfo = null;
                            if ((tgtNode != null) && (!tgtNode.trim().isEmpty())) {
                                Trace.out("retrieving info about source home on remote cluster ...");
                                // Remote source home info uses the target node and freshly read
                                // remote credentials.
                                srcHomeInfo = getHomeInfo(srcHome, tgtNode, getRemoteUserInfo());
                            } else {
                                Trace.out("retrieving info about source home on local cluster ...");
                                srcHomeInfo = getHomeInfo(srcHome);
                            }

                            PatchUpgradeValidation validation = new PatchUpgradeValidation(srcHomeInfo,
                                                                                           dstWCInfo, GHOperationType.METHOD.MOVE_DATABASE,
                                                                                           m_msgBndl, m_plsnr);
                            validation.validate();
                            Trace.out("WC %s is a valid patched WC for source home %s", dstWC, srcHome);
                        }

                        // dstwc validated against srchome / srcwc
                        dstWCVersion = dstWCInfo.getVersionObject();
                        // the database owner is taken from the owner of the patched wc
                        dbOwner = m_serverCommon.splitClientID(dstWCInfo.getUserName())[0];

                        // The database owner is the user part of the destination working copy's
                        // owner. The database type and admin-managed state are read with the
                        // destination version, remotely through rhphelper or locally through the
                        // database factory.
                        Trace.out("retrieving info about database %s ...", db);

                        // retrieve information about the db instance on the source site
                        if ((tgtNode != null) && (!tgtNode.trim().isEmpty())) {
                            RemoteUserInfo uInfo = getRemoteUserInfo();
                            RHPHELPERUtil dbhelper = new RHPHELPERUtil(srcHome, uInfo, dbOwner, true, false,
                                                                       dstWCVersion);
                            dbType = dbhelper.getDBType(db, tgtNode);
                            // TODO-RAC-SM There is no id to filter getAdminManagedDatabases below. Need to
                            // check back.
                            isAdminManaged =
                                    dbhelper.getAdminManagedDatabases(tgtNode, Arrays.asList(db)).contains(db);
                        } else {
                            // should not be cached since we are fetching with a different version
                            dbObj = df.getDatabase(db, dstWCVersion);
                            dbType = dbObj.databaseType();
                            isAdminManaged = dbObj.isAdminManaged();
                        }
                    } catch (InvalidArgsException | CmdToolUtilException | DatabaseException
                            | NotExistsException | EntityNotExistsException
                            | OperationException valexp) {
                        // Any validation or lookup failure becomes one message naming the
                        // destination and either the source working copy or the source home.
                        if (isManaged) {
                            Trace.out("WC %s is NOT a valid patched WC for source WC %s : %s",
                                      dstWC, srcWC, valexp.getMessage());
                            throw new OperationException(m_msgBndl.getMessage("1735", true,
                                                                              new Object[]{dstWC, srcWC}), valexp);
                        } else {
                            Trace.out("WC %s is NOT a valid patched WC for source home %s : %s",
                                      dstWC, srcHome, valexp.getMessage());
                            throw new OperationException(m_msgBndl.getMessage("1740", true,
                                                                              new Object[]{dstWC, srcHome}), valexp);
                        }
                    }
                    // for a local move, make the dest wc name unique by appending the home path hashcode
                    String dstWCName = null;
                    // A local move appends the hashCode of the destination home path to the name.
                    // wc1 with hash 12345 becomes wc112345, and a negative hash adds a minus sign.
                    if (isLocalMove) {
                        dstWCName = dstWCInfo.getName() + dstWCInfo.getHomePath().hashCode();
                    } else {
                        dstWCName = dstWCInfo.getName();
                    }
                    Trace.out("destination wc Name :" + dstWCName);
                    MoveDBStateInfo.DBInfo dbinfo = new MoveDBStateInfo.DBInfo(db, srcWC, srcHome, dstWCName,
                                               dstWCInfo.getHomePath(), dbOwner, dstWCVersion, dbType, isAdminManaged);
                    retval.add(dbinfo);

                    // planSummary maps each source home to a list whose first entry is the
                    // destination home, followed by that home's databases.
                    if (planSummary.containsKey(srcHome)) {
                        planSummary.get(srcHome).add(db);
                    } else {
                        planSummary.put(srcHome, new ArrayList<>(Arrays.asList(
                                                                               dstWCInfo.getHomePath(), db)));
                    }
                }
            }
        }

        Trace.out("plan : %s", planSummary.toString());

        for (String key : planSummary.keySet()) {
            String srcHome = key;
            List<String> mapval = planSummary.get(srcHome);
            // Removing entry 0 leaves only the database names for the message.
            String destHome = mapval.remove(0);
            writeMessage(m_msgBndl.getMessage("1741", false, new Object[]{srcHome, destHome, Utils.strListToList2(mapval)}));
        }

        return retval;
    }
    /**
     * Runs the pre-upgrade check against the destination home unless -ignoreprereq is set. Without
     * remote credentials, and unless the client is the server's own cluster, rhphelper
     * -verifyUpgrade runs through dynamicOps. Otherwise rhphelper runs directly on the target node
     * or on the local node. Any failure is rethrown wrapped in one message, and a passing check
     * returns a success output.
     */
    private String verifyPreUpgradeCheck(RemoteUserInfo uinfo, String giUser, String dstHomePath, String dstVer, boolean isOracleRestart, String client)
        throws OperationException 
    {
        String ignorePreReq = getArgValue(GridHomeOption.IGNOREPREREQ.toString());

        if (ignorePreReq != null) {
            Trace.out("Ignoring CVU pre upgrade check");
            return (GridHomeActionResult.genSuccessOutput());
        }

        Trace.out("Setting up CVU pre upgrade check");
        Trace.out("GI user = %s, dst homepath = %s", giUser, dstHomePath);

        String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        // The USERNAME and CLUSTER_NODES parameters supply the caller and the node list for the
        // check.
        String appuser = getParamValue(InternalParameter.USERNAME.toString());
        String clusterNodes = getParamValue(InternalParameter.CLUSTER_NODES.toString());
        Trace.out("target node = %s, dest wc = %s, user = %s, cluster nodes = %s", targetNode, pwcName, appuser, clusterNodes);

        OperationException oe = null;
        writeMessage(m_msgBndl.getMessage("_027", false, new Object[] {clusterNodes}));
        try {
            Version dstVersion = Version.getVersion(dstVer);
            Trace.out("Calling CVU to verify prerequisites for upgrade");
            // Without remote user info and for a client other than the server cluster, run rhphelper through dynamicOps
            if (uinfo == null && (client == null || !client.equalsIgnoreCase(getRHPSClusterName()))) {
                Trace.out("Execute the verifyUpgrade RHPHelper script through dynamicOps");
                String[] execNodeArr = clusterNodes.split(",");
                // The argument string is the home, the nodes and the home again, separated by
                // spaces. For a pre-12c destination, FALSE and the source home are appended: /d
                // n1,n2 /d FALSE /s.
                String args = dstHomePath + " " + clusterNodes + " " + dstHomePath;
                if (Version.isPre12c(dstVersion)) {
                    String srcHomePath = getParamValue(InternalParameter.SRCHOME.toString());
                    args = args.concat(" FALSE " + srcHomePath);
                }
                // argList carries the destination home, the first node of CLUSTER_NODES, the
                // destination version, -verifyUpgrade and the argument string, and goes to
                // executeRHPHelper on the client.
                ArrayList<String> argList = new ArrayList<String>(Arrays.asList(dstHomePath, execNodeArr[0], dstVer, "-verifyUpgrade", args));
                GridHomeActionResult res = dynamicOps(argList, "executeRHPHelper", client);
                if (!res.isSuccess()) {
                    // Output error messages
                    writeMessage(res.getAllOutputs());
                    // A failed run writes all of its output before the error is thrown.
                    throw new OperationException(m_msgBndl.getMessage("1707", true));
                }
            }
            else {
                // Without credentials, the check runs on the local node.
                targetNode = (uinfo == null) ? Cluster.getLocalNode() : targetNode;
                Trace.out("Execute the rhphelper script on target node");
                RHPHELPERUtil rhphelper = new RHPHELPERUtil(dstHomePath, uinfo, giUser, true, false, dstVersion);
                if (Version.isPre12c(dstVersion)) {
                    String srcHomePath = getParamValue(InternalParameter.SRCHOME.toString());
                    // For a pre-12c destination, the source home from SRCHOME is passed as well.
                    rhphelper.verifyUpgrade(dstHomePath, targetNode, clusterNodes, dstHomePath, isOracleRestart, srcHomePath);
                }
                else {
                    rhphelper.verifyUpgrade(dstHomePath, targetNode, clusterNodes, dstHomePath, isOracleRestart, null);
                }
            }
            Trace.out("Successfully verified upgrade setup");
        }
        catch (CmdToolUtilException | InvalidArgsException | ConfigurationException | ClusterException e) {
            Trace.out("Encountered exception during setting up and processing CVU check");
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            oe =  new OperationException(e);
        }
        catch (OperationException e) {
            Trace.out("Encountered operation exception in CVU check "+e.getMessage());
            oe = e;
        }
        finally {
            // Any caught failure, including the one raised for a failed dynamicOps run, is
            // rethrown from the finally block wrapped in the same message.
            if (oe != null) {
                Trace.out("Throwing exception: "+oe);
                throw new OperationException(m_msgBndl.getMessage("1707", true), oe);
            }
        }
        Trace.out("Successfully perform CVU upgrade precheck");
        return(GridHomeActionResult.genSuccessOutput());
    }

    /*
     * Cleanup of the setup used for the upgrade check:
     * unmount and remove the mount path, then delete the temporary snapshot.
     */
    private void cleanupUpgradeCheckSetup(RemoteUserInfo uinfo, String mntPath, String[] nodesArray, String imgName, String tmpSnapName)
    {
        // Unmounts and removes the mount path on the given nodes only when a path is given, then
        // deletes the snapshot and its export. Every failure is traced and ignored, so cleanup
        // never fails its caller.
        try {
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            if (null != mntPath) {
                GHStorageFactory storageFact = GHStorageFactory.getInstance();
                storageFact.unmountFileSystem(mntPath, nodesArray, uinfo);
                Trace.out("Removing mount path: " + mntPath);
                FileAndDirectoryUtil dir = new FileAndDirectoryUtil(mntPath);
                dir.removeDir( nodesArray,  uinfo);
            }
            wcOp.deleteSnapandExport(imgName, tmpSnapName);
        }
        catch (GHCommonException | OperationException | FileAndDirectoryException | CompositeOperationException e) {
           Trace.out("Ignoring %s: %s", e.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Rerun of upgrade.
     * We use the settings/stored values that are stored in the checkpoint file.
     */

    private String upgradeGIHomeRerun(String srcHome) 
        throws OperationException, SoftwareHomeException, PatchHomeException, GridHomeActionException, GridHomeClientException {

        // The srcHome parameter only names the checkpoint file. The values actually used come from
        // properties stored under the config checkpoint by the first run.
        String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        setParameter(InternalParameter.CHKPT_NAME.toString(), getUpgradeCheckpointFileName(srcHome));
        String ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
        // Each property is read from the config checkpoint written during the first run's step 1.
        String srcHomePath = readGHCheckpointProperty(ckptName, "SRCHOME", false);
        String dstHome = readGHCheckpointProperty(ckptName, "DSTHOME", false);
        String dstHomeOwner = readGHCheckpointProperty(ckptName, "DSTHOMEOWNER", false);
        String srcVer = readGHCheckpointProperty(ckptName, "SRCVER", false);
        String clNodes = readGHCheckpointProperty(ckptName, "CLUSTERNODES", false);
        String srcOrabase = readGHCheckpointProperty(ckptName, "SRCORACLEBASE", false);
        String clientName = readGHCheckpointProperty(ckptName, "CLIENT", false);
        String storedWC = readGHCheckpointProperty(ckptName, "SRCWC", false);
        String isOracleRestartStr = readGHCheckpointProperty(ckptName, "ORACLERESTART", false);
        boolean isOracleRestart = false;
        // ORACLERESTART counts as true only for the text TRUE, in any case.
        if (isOracleRestartStr != null && isOracleRestartStr.equalsIgnoreCase("TRUE")) {
            isOracleRestart = true;
        }

        Trace.out("srcHomePath is %s, dstHome is %s, dstHomeOwner is %s, srcVer is %s, cluster nodes are %s, oracle base is %s client is %s, wc %s, isOracleRestart %s", 
            srcHomePath, dstHome, dstHomeOwner, srcVer, clNodes, srcOrabase, clientName, storedWC, isOracleRestartStr);

        /* If SWC is not populated and stored WC is not +null, use the value read from checkpoint for rerun */
        if (swcName == null && !"+null".equals(storedWC)) {
            // A stored +null means that the first run had no source working copy.
            swcName = storedWC;
            setArgument(GridHomeOption.OLDWORKINGCOPY.toString(), swcName);
        }

        /* Set the stored client unless none was stored, or this is the server and the stored client is the server cluster itself */
        
        if(!(isGHS() && getRHPSClusterName().equals(clientName)) && !"+null".equals(clientName)) {
            // A stored client is restored as -client, unless it was +null or this is the server
            // and it names the server's own cluster.
            setArgument(GridHomeOption.CLIENT.toString(), clientName); 
        }
        
        /* Getting ruinfo can fail; that is ignored here and handled later if needed */
        RemoteUserInfo ruinfo = null;
        try {
            // Missing remote credentials are tolerated here. A null value makes upgradeGIHome take
            // its dynamicOps branches.
            ruinfo = getRemoteUserInfo();
        }
        catch (OperationException e) {
            Trace.out("Exception in getting uinfo .. Ignored, wil be handled later if needed , else expected : " + e.getMessage());
        }

        // The rerun always runs with isGHS false and the stored values.
        upgradeGIHome(srcHomePath, dstHome, dstHomeOwner, srcVer, clNodes, false, ruinfo, srcOrabase, isOracleRestart);
        return(GridHomeActionResult.genSuccessOutput());
    }


  /**
   * This method implements Grid Infrastructure home upgrade.
   * @param srcHome Grid Home being upgraded.
   * @param dstHome Grid Home to which being upgraded.
   * @param dstHomeOwner Target home owner.  
   * @param srcVer Old version of Grid Home.
   * @param clNodes cluster nodes names.
   * @param uinfo Remote user information.
   * @throws OperationException 
   * @throws PatchHomeException 
   * @throws SoftwareHomeException 
   * @throws GridHomeClientException 
   * @throws GridHomeActionException 
   */
  private void upgradeGIHome(String srcHome, String dstHome, String dstHomeOwner, String srcVer, String clNodes,
		  					 boolean isGHS, RemoteUserInfo uinfo, String srcOrabase, boolean isOracleRestart) throws OperationException, 
		  					 					SoftwareHomeException, PatchHomeException, GridHomeActionException,  GridHomeClientException
  {
    // Upgrades a GI home. A GH_GI_UPGRADE checkpoint spans the run, and a succeeded
    // GH_GI_UPG_CONFIG checkpoint marks a rerun. Node roles and batches pick the first,
    // intermediate and last nodes. Configuration and root scripts run on them with remote
    // credentials, through dynamicOps on the client, or locally for the server's own cluster. A
    // non-last batch stores its progress and returns. The last batch runs the config tools,
    // reconfigures a pre-18 RHPC, updates both working copies and inventories, and removes the
    // checkpoint and state.
    Trace.out("Running upgrade GI home operation");
    String ckptName = null;
    Version srcver = null;
    String ckptFileName = null;
    String[] sourcegiNodes = null;
    String srcHomeUsr = getArgValue( GridHomeOption.USER.toString() );
    Trace.out("srcHomeUsr = "+srcHomeUsr);
    if( srcHomeUsr == null )
    {
    	// Without -user, the source owner is taken to be the destination owner.
    	srcHomeUsr = dstHomeOwner;
    }
    Trace.out("dstHomeOwner = "+dstHomeOwner);
    String clientName = getArgValue( GridHomeOption.CLIENT.toString() );
    String targetNode = getArgValue( GridHomeOption.TARGETNODE.toString() );
    String pwcName = getArgValue( GridHomeOption.NEWWORKINGCOPY.toString() );
    String ignorePreReq = getArgValue( GridHomeOption.IGNOREPREREQ.toString() );
    String batches = getArgValue( GridHomeOption.BATCHES.toString() );
    String isContinue = getArgValue( GridHomeOption.CONTINUE.toString() );
    boolean isLastBatch = true;
    String ghopIntrupt = null;
    String dstHomePath = null;
    String clXmlName = null;
    // getTempLocation gives the directory where configureGHC writes client credential files for
    // pre-18 sources.
    String temppath = getTempLocation();
    RemoteFactory rf = RemoteFactory.getInstance();
    String upgrspFile = null;
    String propPath = null;
    String clblobFile = null;
    boolean isRerun = false;
    int timeout = 200;
    String destObase = null;
    String client = null;
    String clusterType = getParamValue( InternalParameter.CLUSTER_TYPE.toString() );
    String clusterMode = getParamValue( InternalParameter.CLUSTER_MODE.toString() );
    String clusterClass = getParamValue( InternalParameter.CLUSTER_CLASS.toString() );
    Trace.out( "cluster type = "+clusterType );
    Trace.out( "cluster mode = "+clusterMode );
    Trace.out( "cluster class = "+clusterClass );
    // Only a FLEX cluster mode triggers the node role lookup below.
    boolean isFlex = clusterMode != null && clusterMode.equals( ClusterMode.FLEX.toString() );
    // Without remote credentials, every remote step goes through dynamicOps on the client.
    boolean isDynOpsRemExec = uinfo == null;
    boolean isSelfUpgradeRHPS = false;
    boolean isUpgradeInProgress = false;
    String lastNodeInBatch = null;
    try
    {
      String swcName = getArgValue( GridHomeOption.OLDWORKINGCOPY.toString() );
      String iPlsnrInfo = getParamValue( InternalParameter.IPLSNR_INFO.toString() );
      OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl( m_plsnr );
      OracleGIHomeImpl gihomeImpl = new OracleGIHomeImpl( m_plsnr );
      // Remote database home work is aimed at the client cluster when -client is set, and at the
      // target node otherwise.
      if( clientName != null )
      {
        dbHomeImpl.setRemClusterOrNode( clientName, true );
      }
      else
      {
        dbHomeImpl.setRemClusterOrNode( targetNode, false );
      }
      WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl( m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString() );
      ImageOperationImpl imgOp = new ImageOperationImpl( m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString() );
      WCInfo wcInfo = wcOp.fetchWCInfo( pwcName );
      if( m_wcInfo == null )
      {
        m_wcInfo = wcInfo;
      }
      dstHomePath = wcInfo.getHomePath();
      client = wcInfo.getSiteName();
      String dstVerstr = wcInfo.getVersion();
      // The destination version flags select the pre-12.2 and pre-18 variants below.
      Version dstVer = Version.getVersion( dstVerstr );
      boolean isPre122 = Version.isPre122( dstVer );
      boolean isPre18 = Version.isPre18(dstVer);
      Map<String, String> clusterNodeMap = null;
      
      Trace.out( "Before Calling upgrade Home " + dstHome + " Version: " + dstVerstr);
      
      String dstImgName = wcInfo.getImageName();
      // The destination image info supplies the image home path used for the response file.
      ImageInfo dstimgInfo = imgOp.fetchImageInfo( dstImgName );
      srcver = Version.getVersion( srcVer );
      destObase = wcInfo.getOracleBase();
      // allNodesStr keeps the full node list even after clNodes is cut down to a single batch. It
      // goes into the response file, the checkpoint and the historical node comparison.
      String allNodesStr = clNodes;
      
      Trace.out("Upgrade GI Home destination Oracle Base : - "+destObase );
      
      // When the destination belongs to the server's own cluster and a container exists, steps run
      // locally as a self upgrade. isUpgradeInProgress takes the answer of isRHPSUpgradeComplete,
      // and when it is true the user actions and per-node steps are skipped.
      if( getRHPSClusterName().equalsIgnoreCase( client ) && !m_noContainer )
      {
        isDynOpsRemExec = false;
      	isSelfUpgradeRHPS = true;
      	isUpgradeInProgress = GridHomeFactory.getInstance().getGridHomeServer().isRHPSUpgradeComplete();
      }
      setParameter( InternalParameter.CHKPT_NAME.toString(), getUpgradeCheckpointFileName( srcHome ) );
      ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPGRADE.toString();
      // GH_GI_UPGRADE is marked started for the whole operation. A succeeded GH_GI_UPG_CONFIG
      // means the first run already configured the destination.
      writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSTART, true );
      ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
      if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
      {
        Trace.out( "setting rerun to true" );
        isRerun = true;
      }
      String uidstr = getParamValue( InternalParameter.GHOP_UID.toString() );
      Trace.out( "UID STR is..." + uidstr );
      // GHOP_UID is parsed and entered into the cancel table again, just as in the move path.
      Integer ghuid = Integer.parseInt( uidstr );
      Trace.out( "GHUID is...." + ghuid );
      if( !m_noContainer )
      {
        m_cancelOp.insertIntoCancelTable( ghuid );
      }
      
      // The hub, leaf and historical lists stay empty when roles are not looked up, so the first
      // node and the intermediates fall back to list order.
      List<String> hubNodesList = new ArrayList<String>();
      List<String> leafNodesList = new ArrayList<String>();
      
      List<String> histNodesList = new ArrayList<String>();
       
	    // On a first run for a FLEX cluster, node roles come from rhphelper on the target node,
	    // from the client's FETCH_GIINFO, or from local clusterware for a self upgrade.
	    if( !isRerun && isFlex )
	    {
	      Trace.out("Checking whether we need to shutdown leaf node if any for FLEX cluster");
	      
	      try
	      {
	    	if ( uinfo != null )
	    	{
	    		RHPHELPERUtil rhphelper = new RHPHELPERUtil( srcHome, uinfo,srcHomeUsr);
	            clusterNodeMap = rhphelper.getClusterNodesRoles( targetNode );
	    	}
	    	else
	    	{
	    		if ( !isSelfUpgradeRHPS )
	    		{
	    			String retVal = invokeRHPC( client, ClientProxy.ClientMethod.FETCH_GIINFO );
	    			Trace.out(" RHPC reported : %s", retVal);
	    			GridHomeActionResult result = new GridHomeActionResult( retVal );
	    			if( result.isSuccess() )
	    			{
	    				Map<String, String> retArgs = result.getReturnValues();
	    				String clusterNodeRoles = retArgs.get( "clusterNodesRoles" );
	    				Trace.out("Cluster node roles retrieved is "+clusterNodeRoles);
	    				if( clusterNodeRoles != null && clusterNodeRoles.isEmpty() == false )
	    				{
	    					String[] clusterNodeRoleArr = clusterNodeRoles.split( "," );
	    					clusterNodeMap = new HashMap<String, String >();
	    					for( String nodeRole : clusterNodeRoleArr )
	    					{
	    						String[] nodeRoleArr = nodeRole.split( COLON );
	    						// Entries that do not split into exactly a node and a role are
	    						// skipped.
	    						if( nodeRoleArr != null && nodeRoleArr.length == 2 )
	    						{
	    							clusterNodeMap.put( nodeRoleArr[0], nodeRoleArr[1] );
	    						}
	    					}
	    				}
	    			}
	    			else
	    			{
	    				Trace.out("JMX to RHPC failed with the result:" + result.getAllOutputs() );
	    				// A failed client reply aborts the upgrade with the common failure
	    				// message.
	    				throw new OperationException( m_msgBndl.getMessage( "1709", true ) );
	    			}
	    		}
	    		else
	    		{
	    			ClusterwareInfo clwInfo = new ClusterwareInfo();
	    			String crsHome = clwInfo.getCRSHome( new Version() );
	    			Map<String, NodeRole> nodesRolesMap = clwInfo.getClusterNodeActiveRoles( crsHome );
	    			clusterNodeMap = new HashMap<String, String >();
	    			for( Map.Entry<String, NodeRole> nodeRoleMap: nodesRolesMap.entrySet() )
	    			{
	    				clusterNodeMap.put( nodeRoleMap.getKey(), nodeRoleMap.getValue().getRoleStr() );
	    			}
	    			Trace.out("Fetched cluster node role map on local cluster ");
	    		}
	    		
	    	}
	        for (String node : clusterNodeMap.keySet() )
	        {
	          String role = clusterNodeMap.get( node );
	          
	          Trace.out("Node is "+node+" role is "+role);
	          
	          // Hub nodes are those with the role HUB in any case. Every other role counts as
	          // leaf, and all names are lowercased.
	          if ( "HUB".equalsIgnoreCase( role ) )
	            hubNodesList.add( node.toLowerCase() );
	          else
	            leafNodesList.add( node.toLowerCase() );
	        }
	        
	        Trace.out("Hub Nodes = "+hubNodesList.toString());
	        Trace.out("Leaf Nodes = "+leafNodesList.toString());
	        
	        if ( !isDynOpsRemExec  && !isSelfUpgradeRHPS )
	        {
		        RHPHELPERUtil rhphelper = new RHPHELPERUtil( srcHome, uinfo, srcHomeUsr );
		        // With remote credentials, a cluster with at most one hub and at least one leaf
		        // node has its leaf nodes stopped first. The historical node list is read for the
		        // intermediate step.
		        if ( hubNodesList.size() <= 1 && leafNodesList.size() > 0 )
		        {
		          writeMessage(m_msgBndl.getMessage( "1692",false,new Object[] {leafNodesList.toString()}));
		          rhphelper.stopCluster( leafNodesList );
		        }
		        histNodesList = rhphelper.getHistoricalClusterNodes( targetNode );
		        Trace.out("Historical nodes = "+histNodesList.toString());
	        }
	        
	      }
	      catch (CmdToolUtilException e)
	      {
	        // Lookup failures during the role step share the common upgrade failure message.
	        throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	      }
	      catch ( InstallException e )
	      {
	        throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	      }
	      
	    }
      

      /*
       * Batches related
       */
      if( !isRerun && (batches != null) )
      {
        //user has specified the batches
        //step -1 : Generate and verify the batches
        BatchMoveOpImpl batchOb = new BatchMoveOpImpl( m_ghOpCommonImpl, parametersToString(), argumentsToString());
        // On a first run with -batches, the batches are passed to validateBatches with the cluster
        // nodes and stored as a MoveDBState for the destination home and the client site.
        List<List<String>> batchesList = batchOb.retrieveUserSpecifiedBatches();
        try
        {
          BatchMoveOpImpl.validateBatches( batchesList, Utils.convertStringToList(clNodes) );
        }
        catch( ServerException se)
        {
        }
        
        
        //step - 2 : Store the corresponding state in the repository
      
        MoveDBStateFactory moveDBfact = MoveDBStateFactory.getInstance(m_repository);

        // Creating Entity
        Trace.out("Creating MoveDBState entity for dst Home ...");


        // An unmanaged source is stored with an empty working copy name.
        MoveDBState state =
          moveDBfact.createMoveDBState(srcHome, (swcName == null? "" : swcName), 
                                       dstHomePath, pwcName,
                                       client, true);
        state.setBatches(batchesList);
        if(isSelfUpgradeRHPS)
        {
          // A self upgrade relocates RHPS and MGMTDB to the last node of the last batch, so
          // batches n1 and n2,n3 give n3.
          List<String> lastBatchList = batchesList.get( batchesList.size() - 1 );
          lastNodeInBatch = lastBatchList.get( lastBatchList.size() -1 );
          gihomeImpl.relocateRHPSAndMGMTDB( lastNodeInBatch );
        }
       if( clusterNodeMap != null )
       {
         // The node role map is stored in the state's database info slot, so later batches can
         // restore it.
         String nodeRoleStore = BatchMoveOpImpl.map2String( clusterNodeMap );
         state.setDBInfos( Arrays.asList( new String[]{ nodeRoleStore } ) );
       }
       try
       {
        Trace.out("Store the state entity");
        moveDBfact.storeMoveDBState(state);
       }
       catch( EntityAlreadyExistsException eae)
       {
        //This means this is a re-run operation, just update the entity
        Trace.out("Entity exists from previous run, Just update it");
        // An existing state from an earlier run is updated instead of stored anew.
        moveDBfact.updateMoveDBState(state);
       }

      
      }
      else if( !isRerun && isSelfUpgradeRHPS && isContinue == null )
      {
        // Without batches the cluster's nodes are one batch: its last node receives RHPS and MGMTDB.
        String[] nodes = clNodes.split( "," );
        // For clNodes n1,n2,n3 the chosen last node is n3.
        lastNodeInBatch = nodes[nodes.length - 1];
        gihomeImpl.relocateRHPSAndMGMTDB( lastNodeInBatch );
      }
      
      MoveDBState state = null;
      
      if( (batches != null) || isContinue != null )
      {  
        // With batches or -continue, the stored state supplies the current batch. It is the last
        // batch when the completed count equals the batch count minus one, for example two done
        // out of three.
        state = MoveDBStateFactory.getInstance(m_repository).fetchMoveDBState(dstHomePath, client);
        List<String> nodesInBatch = state.getCurrBatch();
        isLastBatch = ( state.getBatches().size() - 1 == state.getNumBatchesCompleted() );
        List<String> nodeRoleList = state.getDBNames();
        
        if( nodeRoleList != null && nodeRoleList.isEmpty() == false )
        {
          // The role map saved on the first run is read back from the first database name entry.
          String nodeRoleMapStr = state.getDBNames().get( 0 );
          clusterNodeMap = BatchMoveOpImpl.string2Map( nodeRoleMapStr );
        }
        
        hubNodesList = new ArrayList<String>();
        leafNodesList = new ArrayList<String>();
        
        if( clusterNodeMap != null )
        {
          for (String node : clusterNodeMap.keySet() )
          {
            // Only nodes in the current batch are sorted into the hub and leaf lists.
            if( !nodesInBatch.contains( node ) )
              continue;
          
            String role = clusterNodeMap.get( node );
          
            Trace.out( "Node is "+node+" role is "+role );
          
            if ( "HUB".equalsIgnoreCase( role ) )
              hubNodesList.add( node.toLowerCase() );
            else
              leafNodesList.add( node.toLowerCase() );
          }
        
          Trace.out( "Hub Nodes in this batch= "+hubNodesList.toString() );
          Trace.out( "Leaf Nodes in this batch= "+leafNodesList.toString() );
        }
        //Working on the node list to get all nodes in the current batch
        Trace.out("Working on the node list to get all nodes in the current batch");
        // From here on, clNodes holds only the current batch.
        clNodes = Utils.strListToList2(nodesInBatch);

        
          // The nodes of the current batch are announced.
          writeMessage(m_msgBndl.getMessage( "4088",
                                             false,
                                             new Object[] {nodesInBatch}));

      }
      Trace.out("Cluster nodes are " + clNodes);
      
      // Pre user actions run once per instance, and only when the destination working copy defines
      // UPGRADE_GIHOME actions. While isUpgradeInProgress holds, they are copied but not executed.
      if ( m_uaOp == null )
	  {
	    Trace.out("Executing pre-useraction for UPGRADE_GIHOME...");
          
	    if ( m_wcInfo != null  && 
                 !m_wcInfo.getAllUserActionList( UserActionOperationType.UPGRADE_GIHOME, true ).isEmpty() )
	    {
	      m_uaOp = new UserActionOperationImpl( m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString() );
              m_uaOp.setNodeList(clNodes);
	      m_uaOp.copyUserActionFiles( m_wcInfo, UserActionOperationType.UPGRADE_GIHOME, Boolean.TRUE );
              if ( !isUpgradeInProgress )
              {
	        m_uaOp.execute( m_wcInfo, UserActionOperationType.UPGRADE_GIHOME, true );
	        m_uaOp.cleanup();
              }
	    }
	  }
      
      Trace.out("upgrade nodes are " + clNodes);
      
      if ( !isUpgradeInProgress )
      {
      	// sourcegiNodes is the current batch, or all nodes without batches. The first node is the
      	// first hub node when roles are known, and the first listed node otherwise.
      	sourcegiNodes = clNodes.split(",");
      
      	//write ckpt property for first node, so that in rerun same nodes are selected in case target nodes changes
      
      	String firstNode = ( hubNodesList.size() > 0 ? hubNodesList.get( 0 ) : sourcegiNodes[0] );
      
      	//fetch the nodes selected earlier during the first run
      	if( isRerun && ( !isOracleRestart || !isPre122 ) )
      	{
        	// A pre-12.2 isOracleRestart upgrade takes the else branch even on a rerun, so its
        	// first node is recomputed and rewritten each time.
        	ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
        	firstNode = readGHCheckpointProperty( ckptName, "FIRSTNODE", false );
        	if ( isSelfUpgradeRHPS )
        	{
        		lastNodeInBatch = readGHCheckpointProperty( ckptName, "LASTNODE", false );
        	}
      	}
      	else
      	{
        	ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
        	writeGHCheckpointProperty( ckptName, "FIRSTNODE", firstNode );
        	if ( isSelfUpgradeRHPS )
        	{
        		writeGHCheckpointProperty( ckptName, "LASTNODE", lastNodeInBatch );
        	}
      	}
      
      	Trace.out("First node chosen  %s", firstNode);
      	Trace.out("Last node for self upgrade RHPS is : "+lastNodeInBatch);
      
      	// With batches, only the batch that contains the first node counts as the first batch. Any
      	// other batch skips the first-node steps.
      	boolean isFirstBatch = true; //useful in the case if user has not provided the batches
      								 //in which case there are just two batches
      								 //1st useful for first node
      								 //2nd useful for last node 
      	if( ( (batches != null) || isContinue != null) && 
        		!Arrays.asList(sourcegiNodes).contains( firstNode ) )
      	{
        	//firstNode is not part of the current batch
        	isFirstBatch = false;
      	}
      	Trace.out("is first batch " + isFirstBatch);
      
      	// target Image path is required only for GHC case
      	// in case of GHS target home path shall be the first node crs home
      	String imgHomePath = null;
      	// Without a container, the image home is the CRS home of the remote cluster, found from
      	// the first node. Otherwise it is the destination image's home path.
      	if ( m_noContainer )
      	{	    
      		imgHomePath = RemoteFactory.getInstance().getCRSHomeOfRemoteCluster( firstNode, getRemoteUserInfo(), true );
    		Trace.out( "home path is %s", imgHomePath );
      	}
	  	else
	  	{
	    	imgHomePath = dstimgInfo.getHomePath();
	  	}
      
      
      	String rhpDataDir = null;
      	String tgtupgrspFile = null;
      	String cfgPropFileName = null;
      	String tgtpropPath = null;
      	// The response and property files are built only for the first or the last batch, and
      	// never for a pre-12.2 isOracleRestart upgrade.
      	if( (!isOracleRestart || !isPre122 ) && ( isFirstBatch || isLastBatch ) )
      	{
      		// create the upgrade property file first
      		try
      		{
      			// createupgrspFile writes the response file from the image home, the destination
      			// home, the full node list, the destination oracle base and the destination
      			// version.
      			upgrspFile = createupgrspFile( imgHomePath, dstHomePath, allNodesStr, destObase, dstVer, isOracleRestart );
      			// Before 18, a separate config property file is created. From 18 on, propPath is
      			// the response file itself.
      			if ( isPre18)
      			{
      				propPath = gihomeImpl.createConfigPropertyFile( upgrspFile, pwcName, isPre122 );
      			}
      			else
      			{
      				propPath = upgrspFile;
      			}
      		} 
      		catch (SoftwareHomeException e)
      		{
      			Trace.out("SoftwareHomeException: "+e.getMessage());
      			// A failure to build these files becomes OperationException.
      			throw new OperationException( e );
      		}
      
      		String upgrspFileName = new File(upgrspFile).getName();
      		rhpDataDir = dstHome+File.separator+"/crs/install/rhpdata";
      		// Without a container, the copy target is the rhpdata directory itself. Otherwise the
      		// file name is appended to it.
      		if ( m_noContainer )
      		{
      			tgtupgrspFile = rhpDataDir;
      		}
      		else
      		{
      			tgtupgrspFile = rhpDataDir+File.separator+upgrspFileName;
      		}
      		// For pwc wc1 the property file is wc1ConfigToolProp.properties under rhpdata.
      		cfgPropFileName =  pwcName + "ConfigToolProp.properties";
      		tgtpropPath = rhpDataDir+File.separator+cfgPropFileName;
  	  	}  
	  	// With remote credentials and outside a self upgrade, rhpdata is created on the first node
	  	// for the destination owner and the files are copied there. When a sudo user differs from
	  	// that owner, the copies run as the owner.
	  	if( !isDynOpsRemExec  && !isSelfUpgradeRHPS )
	  	{
      
      		if( ( !isOracleRestart || !isPre122 ) && ( isFirstBatch || isLastBatch ) )
      		{
      			// create .rhpdata on target node.
      			try
      			{
        			if(!(rf.isDirExists(rhpDataDir, firstNode, new RemoteArgs(uinfo))))
        			{
          				String[] nodeList = {firstNode};
          				rf.createDirOnNodes( nodeList, rhpDataDir, dstHomeOwner, uinfo, Integer.valueOf( 755 ) );
        			}
          			Trace.out("checkcing if the sudo user and the dst user are different");
          			Trace.out("uinfo.getUsername() " + uinfo.getUsername() + " dstHomeOwner " + dstHomeOwner);
          			if ( uinfo.getMode() ==  ConfigurationSetup.ConfigMethod.SUDO  &&
            			 !uinfo.getUsername().equals(dstHomeOwner))
          			{
            			Trace.out( "copying using the asUser method :" + upgrspFile);
            			rf.copyFileToNode( upgrspFile, firstNode, tgtupgrspFile, false, uinfo, dstHomeOwner, 
            							timeout );
          			}
          			else
          			{
            			Trace.out( "copying using the standard method :" + upgrspFile);
            			String[] nodeList = {firstNode};
            			rf.copyFileToNodes( upgrspFile, nodeList, tgtupgrspFile, false, uinfo, timeout );
          			}
          			// Before 18, the property file is copied the same way.
          			if ( isPre18)
          			{
          				if ( uinfo.getMode() ==  ConfigurationSetup.ConfigMethod.SUDO  &&
          						!uinfo.getUsername().equals(dstHomeOwner) )
          				{
          					Trace.out( "copying using the asUser method :" + propPath);
          					rf.copyFileToNode( propPath, firstNode, tgtpropPath, false, uinfo, dstHomeOwner, timeout );
          				}
          				else
          				{
          					Trace.out( "copying using the standard method :" + propPath);
          					String[] nodeList = {firstNode};
          					rf.copyFileToNodes( propPath, nodeList, tgtpropPath, false, uinfo, timeout );
          				}
          			}
      			}
	      		catch (InvalidArgsException e)
	      		{
	        		// Remote copy failures share the common upgrade failure message.
	        		throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	      		}
	      		catch (ExecException e)
	      		{
	        		throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	      		}
	      		catch (CompositeOperationException e)
	      		{
	        		throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	      		}
      		}//copy upgrade files
      
	  	}
	  	else if ( isDynOpsRemExec && (isFirstBatch || isLastBatch) )
	  	{
	  		// Without credentials, the client creates rhpdata and the response file is copied from
	  		// the server to the client's first node.
	  		Trace.out("Creating the rhpdata directory on the client cluster software only GI home");
	  		ArrayList<String> argList = new ArrayList<String>(Arrays.asList(new String[] {rhpDataDir, dstHomeOwner, firstNode}));
	  		dynamicOps(argList, "createDir", client);
	  		Trace.out("Copying the file from server to client");
	  		// copyGHSToGHC copies the response file into rhpdata on the client's first node as the
	  		// destination owner.
	  		copyGHSToGHC(upgrspFile, tgtupgrspFile, Arrays.asList(new String[]{firstNode}), client, dstHomeOwner);
	  	}
        else if ( isFirstBatch )
        { 
          // Create files in the first batch
		  if(isFirstBatch)
          {
              // Reached for a self upgrade of the server cluster. The files are written with local
              // file utilities on the first node.
              Trace.out("Create files in first batch");
              FileAndDirectoryUtil fdUtl = new FileAndDirectoryUtil(rhpDataDir);
              fdUtl.createDir(dstHomeOwner,  new String[] {firstNode});
              fdUtl = new FileAndDirectoryUtil(upgrspFile);
              fdUtl.copyFileToNodes(tgtupgrspFile, new String[] { firstNode });
          }
          else
          {
              
              Trace.out("Create files in last batch");
              FileAndDirectoryUtil fdUtl = new FileAndDirectoryUtil(rhpDataDir);
              fdUtl.createDir(dstHomeOwner,  new String[] {lastNodeInBatch});
              fdUtl = new FileAndDirectoryUtil(upgrspFile);
              fdUtl.copyFileToNodes(tgtupgrspFile, new String[] { lastNodeInBatch });
          }
   
		 }   	    
	  

      
      // Arrays to store inter nodes, and batches lask nodes.
      String[] firstnodeList = {firstNode};
	  // The intermediate arrays stay null for isOracleRestart, so the intermediate steps are
	  // skipped.
	  String[] interHubNodesArr = null;
	  String[] interLeafNodesArr = null;
	  
	  String[] lastnodeList = null;
	  // The last and intermediate nodes are worked out only when isOracleRestart is false.
	  if( !isOracleRestart )
	  {
	      if( isLastBatch )
	      { 
	    	  // Only the last batch has a last node, which is the final listed node. If that is
	    	  // also the first node and there are at least two nodes, the first leaf, or else the
	    	  // second-to-last node, takes its place. Nodes n2,n1 with first node n1 give n2 as
	    	  // the last node, or a leaf if one exists.
	    	  lastnodeList = new String[] {sourcegiNodes[sourcegiNodes.length-1]}; //last node
	          if( lastnodeList[0].equals( firstNode ) && sourcegiNodes.length >= 2 )
	          {
	            if ( leafNodesList.size() > 0 )
	              lastnodeList[0] = leafNodesList.get( 0 );
	            else
	              lastnodeList[0] = sourcegiNodes[sourcegiNodes.length -2]; //if both first node and last node are same
	          }
	    		  
	          for (int i = 0; i < firstnodeList.length; i++) {
	            Trace.out(firstnodeList[i]);
	          }
	          for (int i = 0; i < lastnodeList.length; i++) {
	            Trace.out(lastnodeList[i]);
	          }
	        
	      }
      
                
          List<String> interHubNodes  = new ArrayList<String>();
          List<String> interLeafNodes = new ArrayList<String>();

      
          // this can be 2 where the source cluster has more than 2 nodes or when node list is passed
          if(  ( sourcegiNodes.length > 2 ) || ( batches != null ) || (isContinue != null)  )
          {
              // loop through and eliminate the first and last node and store the others in intermediate array
              for( String sNode : sourcegiNodes )
              {
                  // Intermediate nodes are all listed nodes except the first and last, split into
                  // hub and leaf. Nodes n1,n2,n3,n4 with first n1 and last n4 give n2,n3. This
                  // runs only for more than two nodes, or with batches or -continue.
                  if( ( !sNode.equals( firstNode ) ) && ( lastnodeList == null || lastnodeList.length <= 0 || !sNode.equals( lastnodeList[0] ) ))
                  {
                	  if( leafNodesList.contains( sNode ) )
                		  interLeafNodes.add( sNode );
                	  else
                		  interHubNodes.add( sNode );
                  }
                  
              }
          }
          
          // Historical nodes that are not already first, last or intermediate are added to the
          // leaf intermediates.
          if( histNodesList.size() > allNodesStr.split( "," ).length ) //+ve when deconfigured nodes exist
          {
            for( String hNode : histNodesList )
            {
              if( ( !hNode.equals( firstNode ) ) && ( !hNode.equals( lastnodeList[0] ) ) && 
            	  ( !interHubNodes.contains( hNode ) ) && ( !interLeafNodes.contains( hNode ) ) )
            	  interLeafNodes.add( hNode );
            }
          }
          Trace.out("Intermediate Hub Nodes = "+interHubNodes.toString());
          Trace.out("Intermediate Leaf Nodes = "+interLeafNodes.toString());
          // Empty lists become null arrays, which the root script steps below skip.
          interHubNodesArr  = interHubNodes.size() > 0 ? Utils.convertListToStringArray( interHubNodes ) : null;
          interLeafNodesArr = interLeafNodes.size() > 0 ? Utils.convertListToStringArray( interLeafNodes ) : null;
	      
	  }
	  
	  
	  // A cancellation before the config step is thrown rather than returned.
	  ghopIntrupt = checkAndInterrupt(ghuid);
	  if( ghopIntrupt != null )
	  {
	    Trace.out("Interrupted ....");
	    throw new OperationException(ghopIntrupt);
	  }
	    
	  
	  //STEP 1 : Run the gridSetup command

	  
	  ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
	  writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
	
	  // The config step runs only until its checkpoint succeeds. A rerun skips it and keeps the
	  // stored properties.
	  if(!readGHCheckpoint(ckptName).equals("TRUE"))
	  {
		
		if( isOracleRestart && isPre122 )
		{
			// A pre-12.2 isOracleRestart upgrade edits crsconfig_params on the first node,
			// switching ASM_UPGRADE from false to true, instead of running giConfig.
			String crsConfigParamsFile = dstHome + "/crs/install/crsconfig_params";
			String oldText = "ASM_UPGRADE=false";
			String newText = "ASM_UPGRADE=true";
			try {
				rf.replaceTextInFile( firstNode, dstHome, crsConfigParamsFile, oldText, newText, uinfo );
			} catch (CompositeOperationException coe) {
				throw new OperationException (coe);
			}
		}
		else if( isFirstBatch )
		{
			try
		    {
				if (!isDynOpsRemExec)
				{
					String additionalArgs  =   getArgValue(GridHomeOption.ODA_GRIDSETUP_ADDITIONAL_ARGS.toString() ); //Additional arguments added for ODA grid setup
					// ODA_GRIDSETUP_ADDITIONAL_ARGS is comma-separated, and each value is passed
					// to giConfig as a separate argument.
					if(additionalArgs != null && additionalArgs.length() > 0)
					{
						String[] addnArgs = additionalArgs.split( "," );
						gihomeImpl.giConfig( dstHome, pwcName, dstHomeOwner, upgrspFile, ignorePreReq, dstVer, firstnodeList, uinfo, addnArgs );
					}
					else
					{
						gihomeImpl.giConfig( dstHome, pwcName, dstHomeOwner, upgrspFile, ignorePreReq, dstVer, firstnodeList, uinfo );
					}
				}
		      	else
		      	{
		          Trace.out("Executing config command via dynamicOps command");
		          // Without credentials, giConfig runs through dynamicOps on the client.
		          gihomeImpl.giConfig( dstHome, pwcName, dstHomeOwner, upgrspFile, ignorePreReq, dstVer, firstnodeList, uinfo, this, client );
		      	}
		    }
		    catch (SoftwareHomeException e)
		    {
		      Trace.out("SoftwareHomeException: "+e.getMessage());
		      throw new OperationException( e );
		    }	
		}
		
	    // These properties are what upgradeGIHomeRerun reads back. SRCORACLEBASE receives
	    // destObase, which a rerun passes back as srcOrabase.
	    writeGHCheckpointProperty( ckptName, "SRCHOME",        srcHome       );
	    writeGHCheckpointProperty( ckptName, "DSTHOME",        dstHome       );
	    writeGHCheckpointProperty( ckptName, "DSTHOMEOWNER",   dstHomeOwner  );
	    writeGHCheckpointProperty( ckptName, "SRCVER",         srcVer        );
	    writeGHCheckpointProperty( ckptName, "CLUSTERNODES",   allNodesStr   );
	    writeGHCheckpointProperty( ckptName, "SRCORACLEBASE",  destObase     );
	    // A missing client or source working copy is stored as +null.
	    if( clientName != null )
	      writeGHCheckpointProperty( ckptName, "CLIENT", clientName );
	    else
	      writeGHCheckpointProperty( ckptName, "CLIENT", "+null"    );
	    if( swcName != null )
	      writeGHCheckpointProperty( ckptName, "SRCWC", swcName );
	    else
	      writeGHCheckpointProperty( ckptName, "SRCWC", "+null"  );
	    if( isOracleRestart )
	    {  
	    	writeGHCheckpointProperty( ckptName, "ORACLERESTART", "TRUE"   );
	    }
	    else
	    {
	    	writeGHCheckpointProperty( ckptName, "ORACLERESTART", "FALSE"   );
	    }
	    
	    // Marking the config step as done lets reruns skip it.
	    writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
	  }
  
    
	  
	  //STEP 2 : Run the root script on first node of source cluster

	  if( isFirstBatch )
	  {
          Trace.out("Upgrading node"+ firstnodeList[0]);
	      if( !isDynOpsRemExec )
	      {
	    	  // A self upgrade flags the server as upgrading before the first root script runs.
	    	  if ( isSelfUpgradeRHPS ) //Toggle RHPSUpgrade Flag
	    	  {
	    		GridHomeFactory.getInstance().getGridHomeServer().setRHPSUpgrade();
	    	  }
	    	  // When the first node is also the last node, the single-node local path runs the
	    	  // root script and the post-config step together.
	    	  if ( isSelfUpgradeRHPS && firstNode.equals( lastNodeInBatch ) ) //If RHPS is the only node in the cluster 
	    	  {
	    		Trace.out("Single node RHPS self upgrade .. ");
	    		gihomeImpl.execLocalUpgRootScrptPstCfgLastNode( srcHome, dstHome, tgtupgrspFile, dstHomeOwner );
	    	  }
	    	  else
	    	  {
	    		// The root script runs on the first node with credentials and the destination
	    		// version, and isOracleRestart is passed through.
	    		gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, firstnodeList, 
	    					   					 uinfo, null, dstVer, isOracleRestart );
		  	    if( isSelfUpgradeRHPS )
		  	    {
		  		  // After the first node of a self upgrade, MGMTDB is reset using the last node
		  		  // and the source home.
		  		  gihomeImpl.resetMGMTDB( lastNodeInBatch, srcHome );
		  	    }
	    	  }          
	      }
	      else
	      {
	        //invoke rhpc via different method
		    if( Version.isPre18( srcver ) )
    		{
	        	// For a pre-18 source through dynamicOps, fresh client credentials named
	        	// rhp_<client>.xml, such as rhp_cl1.xml, are created and copied to rhpdata on the
	        	// first node. This happens once per GH_GI_UPG_GHCCONFIG checkpoint.
	        	Trace.out("Update RHPC cred on server and get the credential file to RHPC .....");
            	clXmlName = "rhp_"+client+".xml";
            	clblobFile = temppath+clXmlName;
            	String tgtclFile = rhpDataDir+File.separator+clXmlName;
            	ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_GHCCONFIG.toString();
            	writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
            	if(!readGHCheckpoint(ckptName).equals("TRUE"))
            	{
            		wcOp.setParameter( InternalParameter.CLIENTCRED_VERSION.toString(), dstVerstr );
            		wcOp.setParameter( InternalParameter.UPDATE_CLIENT_CRED.toString(), "TRUE" );
            		wcOp.configureGHC( temppath, clXmlName );
            		Trace.out( "Copying the file  %sfrom server to client", clblobFile );
            		copyGHSToGHC(clblobFile, tgtclFile, Arrays.asList( firstnodeList ), client, dstHomeOwner);
            		writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
            	}
    		}
    		// Through dynamicOps, the root script for the first node is run via the client.
    		gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, firstnodeList, dstVer, this, client );
	      }
        }
	  
	    //STEP 3 : Run the root script on all nodes of source cluster

	    
	    if( interHubNodesArr != null && interHubNodesArr.length != 0 )
	    {
	      if( !isDynOpsRemExec )
	      {
	    	  // Without batches, intermediate hub nodes run their root scripts one node at a time.
	    	  // With batches or -continue, they all run in one call.
	    	  if( ( batches == null ) && ( isContinue == null ) )
	    	  {
	    		  
	              //execute the scripts node by node
		          for (String node : interHubNodesArr)
		          {
		            Trace.out("performing upgrade on node " + node);
		            gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, new String[] {node}, uinfo, null, dstVer, isOracleRestart );    
		          }
	            }
	            else
	            {
	                gihomeImpl.executeUpgradeRootScript(srcHome, dstHome, srcVer, true, interHubNodesArr, uinfo, null, dstVer, isOracleRestart);    
	            }  
	      }
	      else
	      {
	            if (( batches == null ) && (isContinue == null))
	          {
	              //execute the scripts node by node
		          for (String node : interHubNodesArr)
		          {
		            Trace.out("performing upgrade on node " + node);
		            gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, 
		                                                 new String[] {node}, dstVer, this, client );      
		          }
	            }
	            else
	            {
	                gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, 
	                                                     interHubNodesArr, dstVer, this, client );
	            }
	      }
	    }
	    
	    // Intermediate leaf nodes always run together in one call.
	    if( interLeafNodesArr != null && interLeafNodesArr.length != 0 )
	    {
	      if( !isDynOpsRemExec )
	      {
	          gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, interLeafNodesArr, uinfo, 
                               null, dstVer, isOracleRestart );      
	      }
	      else
	      {
	          gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, interLeafNodesArr, dstVer,
	                                               this, client );      
	      }
	    }
	    
	    // A batch other than the last runs the post user actions, marks itself complete in the
	    // stored state and returns. The last-node, config tool and update steps wait for the final
	    // batch.
	    if (  ((batches != null) || (isContinue != null)) && (!isLastBatch) )
	    {
	      if ( m_wcInfo != null &&
                   !m_wcInfo.getAllUserActionList( UserActionOperationType.UPGRADE_GIHOME, false ).isEmpty() )
	      {
	        Trace.out("executing post user actions ...");
	        executePostUserActionMove(UserActionOperationType.UPGRADE_GIHOME);
	        Trace.out("executed post user actions");
	      }

	      // Exit the operation flow after storing current batch entity
	      state.updateCurrBatchStatus(true);
	      MoveDBStateFactory.getInstance(m_repository).updateMoveDBState(state);

	      writeMessage(m_msgBndl.getMessage( "4089",false));
	      return;
	    }
	    
	    //STEP 4 : Run the root script on last node of source cluster
	    if ( !isOracleRestart && lastnodeList != null && lastnodeList.length > 0 && 
	    	( firstnodeList == null || firstnodeList.length <= 0 || !lastnodeList[0].equals( firstnodeList[0] ) ) )
	    {
	      // The last node runs only if it differs from the first node. The direct run receives the
	      // progress listener info, while the run through the client does not.
	      Trace.out("Execute root script on last node");
	      if( !isDynOpsRemExec )
	      {
	          gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, lastnodeList, uinfo, iPlsnrInfo, dstVer , isOracleRestart);
	      }
	      else if( !isSelfUpgradeRHPS )
	      {
	          //invoke rhpc via different method
	          gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, lastnodeList, dstVer,
                                                   this, client );
	      }
	      else
	      {
	          gihomeImpl.execLocalUpgRootScrptPstCfgLastNode( srcHome, dstHome, tgtupgrspFile, dstHomeOwner );
	      }
	    }
	    
	    // Cancellation is checked again before the config tools step.
	    ghopIntrupt = checkAndInterrupt(ghuid);
	    if(ghopIntrupt != null)
	    {
	      Trace.out("Interrupted ....");
	      throw new OperationException(ghopIntrupt);
	    }	  

	    //STEP 5 : Run the configuration tool commands

	    ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CFGTOOLCMD.toString();
	    // The config tools run under GH_GI_UPG_CFGTOOLCMD until that checkpoint succeeds.
	    writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
	    
	    if(!readGHCheckpoint(ckptName).equals("TRUE"))
	    {
	      boolean iscfgRerun = false;
	      // CFGTOOLRUNONCE is written when the config tools fail, so the next attempt passes the
	      // rerun flag to executeConfigToolCommands.
	      String iscfgtoolRerun = readGHCheckpointProperty(ckptName, "CFGTOOLRUNONCE", false);
	      if( iscfgtoolRerun!= null && iscfgtoolRerun.equals("TRUE"))
	      {
	        Trace.out("Setting config tool rerun to true");	
	        iscfgRerun =true;
	      }
	      try
	      {
	    	if( isOracleRestart && isPre122 )
	    	{
	    		// A pre-12.2 isOracleRestart upgrade runs netCA and cvuORPostCheck instead, each
	    		// under its own checkpoint, with a cancellation check between them.
	    		ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_NETCA.toString();
	  	        writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
	  	        if(!readGHCheckpoint(ckptName).equals("TRUE"))
	  	        {
	  	        	gihomeImpl.netCA( dstHome, dstHomeOwner, pwcName, (firstnodeList[0]), uinfo );
	  	        	writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
	  	        }	
	  	        ghopIntrupt = checkAndInterrupt(ghuid);
	  		    if(ghopIntrupt != null)
	  		    {
	  		      Trace.out("Interrupted ....");
	  		      throw new OperationException(ghopIntrupt);
	  		    }

	  		    ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CVU_POST.toString();
	  	        writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
	  	  
	  	        if(!readGHCheckpoint(ckptName).equals("TRUE"))
	  	        {
	  	        	gihomeImpl.cvuORPostCheck( dstHome, dstHomeOwner, firstnodeList[0], uinfo );
	  	        	writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
	  	        }	
	    	}
	    	else if( !isDynOpsRemExec )
	        {
	    	  // ODA_CONFIG_ASSISTANT_ADDITIONAL_ARGS values, comma-separated, are appended to the
	    	  // config tool run.
	    	  String additionalArgs  =   getArgValue(GridHomeOption.ODA_CONFIG_ASSISTANT_ADDITIONAL_ARGS.toString() ); //Additional arguments added for ODA grid setup
	          if(additionalArgs != null && additionalArgs.length() > 0)
	          {
	    	      String[] addnArgs = additionalArgs.split( "," );
	              gihomeImpl.executeConfigToolCommands( dstHome, firstnodeList, propPath, dstHomeOwner, uinfo, iscfgRerun, srcver, dstVer, addnArgs);
	          }
	          else
	          gihomeImpl.executeConfigToolCommands( dstHome, firstnodeList, propPath, dstHomeOwner, uinfo, iscfgRerun, srcver, dstVer );
	        }
	        else
	        {
	          // Through dynamicOps, the config tools run via the client.
	          gihomeImpl.executeConfigToolCommands( dstHome, firstnodeList, propPath, dstHomeOwner, uinfo, iscfgRerun, srcver, dstVer, this, client );
	        }
	      }
	      catch (SoftwareHomeException e)
	      {
	        Trace.out("SoftwareHomeException: "+e.getMessage());
	        writeGHCheckpointProperty(ckptName, "CFGTOOLRUNONCE", "TRUE");
	        throw new OperationException( e );
	      }
	           
	      // Success is written only after the tools finish.
	      writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
	    }
    
	    //STEP 6: Upgrade RHPC
	    if ( ( !isOracleRestart ) && (Version.isPre18(srcver) && !isDynOpsRemExec && !m_isNoRHPC ) && !m_noContainer )
        {
	    	// A pre-18 source that is not handled through dynamicOps, and that has an RHPC and a
	    	// container, gets a new RHPC. Credentials <client>.xml are created and copied to the
	    	// first node when the destination is not pre-12.2. The RHPC is then added and, when
	    	// not pre-12.2, started, each step under its own checkpoint. This shares
	    	// GH_GI_UPG_GHCCONFIG with the dynamicOps path of step 2, which this condition
	    	// excludes.
	    	Trace.out("Configure new RHPC for pre-18 source RHPC.");
            clXmlName = clientName+".xml";
            clblobFile = temppath+clXmlName;
            String tgtclFile = rhpDataDir+File.separator+clXmlName;
            ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_GHCCONFIG.toString();
            writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
            if(!readGHCheckpoint(ckptName).equals("TRUE"))
            {
              wcOp.setParameter(InternalParameter.CLIENTCRED_VERSION.toString(), dstVerstr);
              wcOp.configureGHC( temppath, clXmlName );
              if ( !isPre122 )
              {
	              try 
	              {
	                rf.copyFileToNodes( clblobFile, firstnodeList, tgtclFile, false, uinfo, timeout );
	              }
	              catch (CompositeOperationException | ExecException | InvalidArgsException e)
	              {
	                Trace.out("%s: %s", e.getClass().getSimpleName(), ((ManageableEntityException)e).getMessage());
	                throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	              }
              }
              writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
            }
            
            ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_GHCADD.toString();
            writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSTART, true );
            
            if ( !readGHCheckpoint( ckptName ).equals( "TRUE" ) )
            {
              gihomeImpl.addRHPC( dstHome, tgtclFile, firstnodeList, uinfo, true, isPre122 );
              writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSUC, false );
            }
            
            if( !isPre122 )
            {
	            ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_GHCSTART.toString();
	            writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSTART, true );
	            if (!readGHCheckpoint( ckptName ).equals( "TRUE" ) )
	            {
	              gihomeImpl.startRHPC( dstHome, firstnodeList, uinfo );
	              writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSUC, false );
	            }
            }
          
        } 
	    
      }//End of new upgrade process flow
      
      // Execute pastConfig Actions
	  if ( m_wcInfo != null &&
               !m_wcInfo.getAllUserActionList( UserActionOperationType.UPGRADE_GIHOME, false ).isEmpty() )
	  {
	    // Post user actions run for the last batch or for an unbatched upgrade.
	    Trace.out("executing post user actions ...");
	    executePostUserActionMove(UserActionOperationType.UPGRADE_GIHOME);
	    Trace.out("executed post user actions");
	  }
	
	//STEP 7: Update working copy information
	
	  WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
  
  	  // The destination working copy becomes the live GI home: it is no longer software-only and
  	  // has no stored node list.
  	  WorkingCopy pwc = wcfact.fetchWorkingCopy( pwcName );
	  String clusterName = pwc.getSiteName();
	  pwc.setSWOnly( false );
	  
	  // Reset the node list now and cluster nodes.
	  pwc.setNodeList( null );
      
	  if( !isOracleRestart )
	  {
	  	  // A source that is not pre-12.2 passes on its saved type, mode and class. A pre-12.2
	  	  // destination gets STANDARD mode. Otherwise the source is older while the destination is
	  	  // not pre-12.2: the destination gets FLEX with a standalone class, and its site becomes
	  	  // an enabled GHC site.
	  	  if ( !Version.isPre122( srcver ) )
	  	  {
	          pwc.setClusterType( ( clusterType == null ) ? null : ClusterType.getEnumMember( clusterType ) );
	          pwc.setClusterMode( ( clusterMode == null ) ? null : ClusterMode.getEnumMember( clusterMode ) );
	          pwc.setClusterClassification( ( clusterClass == null ) ? null : ClusterClassification.getEnumMember( clusterClass ) );
	  	  }
	  	  else if ( isPre122 )
	  	  {
	  		  pwc.setClusterMode( ClusterMode.STANDARD );
	      }
	  	  else 
	      {
	  		  pwc.setClusterMode( ClusterMode.FLEX );
	  		  pwc.setClusterType( ClusterType.FLEX );
	  		  pwc.setClusterClassification( ClusterClassification.STANDALONE_CLUSTER );
	  	  
	  		  SiteFactory sfact = SiteFactory.getInstance( m_repository );
	  		  Site siteOb = sfact.fetchSite( clusterName );
	  		  siteOb.setSiteType( SiteType.GHC );
	  		  siteOb.setEnabled( true );
	  		  siteOb.setIsRHPEnabled( true );
	  		  sfact.updateSite( siteOb );
        
	  	  }
	  }
	  // The destination record is saved before the source record is changed.
	  wcfact.updateWorkingCopy( pwc );
	  Trace.out( "updated destination workingcopy" );
	  
      if(swcName != null)
      {
    	// The source working copy becomes software-only, loses its cluster attributes and records
    	// the upgraded nodes.
    	WorkingCopy swc = wcfact.fetchWorkingCopy(swcName);
        swc.setClusterType( null );
        swc.setClusterMode( null );
        swc.setClusterClassification( null );
        swc.setSWOnly( true );
        swc.setNodeList( clNodes );
    	wcfact.updateWorkingCopy(swc);
    	Trace.out("updated source workingcopy");
      }
      
	  //STEP 8: Update CRS flags in source and target GI homes.
      if( !isSelfUpgradeRHPS )
      {
    	  // Outside a self upgrade and outside dynamicOps, the inventory CRS flag is set to false
    	  // in the source home and to true in the destination home on the upgraded nodes. A self
    	  // upgrade instead updates the MGMTDB dependency.
    	  Trace.out("Updating CRS flag in inventory");
	      if( !isDynOpsRemExec )
	      {
	        gihomeImpl.updateInvCRS( srcHome, dstHomeOwner, sourcegiNodes, true, false, uinfo, "false" );
	        gihomeImpl.updateInvCRS( dstHome, dstHomeOwner, sourcegiNodes, true, false, uinfo, "true" );
	      }
      }
      else
      {
    	  GridHomeFactory.getInstance().getGridHomeServer().updateMGMTDBDep( true );
      }
      
    
      // The whole-run checkpoint is marked successful and the checkpoint file is deleted, so a
      // later run starts fresh.
      ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPGRADE.toString();
      writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSUC, false );
      
      deleteGHCkptFile(getUpgradeCheckpointFileName( srcHome ));
      
      if( (batches != null) || (isContinue != null) && (state != null))
      {
        // The stored batch state is deleted once the last batch is done.
        Trace.out("Deleting the repostiroy entry");
        MoveDBStateFactory.getInstance(m_repository).deleteMoveDBState(state);
      }
      
      if ( isSelfUpgradeRHPS )
      {
    	  // The server's upgrade flag, set before the first root script, is cleared.
    	  GridHomeFactory.getInstance().getGridHomeServer().resetRHPSFlag();
      }
      
      writeMessage(m_msgBndl.getMessage( "4090",false,
	                                        new Object[] { client }));
    }
    catch( ACEException | ConfigurationException | EntityNotExistsException | 
    	   SiteException | RepositoryException | WorkingCopyException | 
    	   MoveDBStateException | FileAndDirectoryException | NotExistsException e )
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      // Repository and lookup failures are wrapped unchanged.
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      // Software module failures get the common upgrade failure message.
      throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
       
    }
  }

    /**
     * Creates the patched working copy.
     * 
     * @param isSrcShared
     *            true if the source home is shared
     * @param srcGroups
     *            Oracle groups of the source home
     * @param action
     *            the operation method
     */
    private void createPatchedWC(boolean isSrcShared, StorageType srcStType,
            String srcImgtype, String srcBaseImgtype, String srcVer,
            EnumMap<OracleGroupsEnum, String> srcGroups, GHOperationType.METHOD action)
            throws OperationException {

        // Creates the destination working copy from -image once the storage, image type and
        // version checks pass. The creation checkpoint is started if it is missing, and add() runs
        // only while the checkpoint has not succeeded, so a rerun does not create the copy twice.
        // A failed add is thrown.
        try {
            // The inputs come from arguments and parameters set by internalMoveUpgrade: the source
            // and destination names, -path, -oraclebase, -image, -user and SRCHOME_SITE.
            String clusterName = getParamValue(InternalParameter.CLUSTERNAME
                    .toString());
            String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY
                    .toString());
            String srcHomePath = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());

            String srcSiteName = getParamValue(InternalParameter.SRCHOME_SITE
                    .toString());
            String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY
                    .toString());

            String pwcPath = getArgValue(GridHomeOption.PATH.toString());

            String oraBase = getArgValue(GridHomeOption.ORACLEBASE.toString());
            getArgValue(GridHomeOption.CLIENT.toString());

            String dstImgName = getArgValue(GridHomeOption.IMAGE.toString());
            getArgValue(GridHomeOption.TARGETNODE.toString());

            // -image is required, and valOptImg throws without it.
            valOptImg(dstImgName);
            String user = getArgValue(GridHomeOption.USER.toString());

            boolean isDstShared = true;
            boolean isManagedHome = swcName != null ? true : false;
            String dstVer = null;
            String dstImgtype = null, dstBaseImgType = null;

            // Without a source working copy, -oraclebase must be set.
            if ((swcName == null) && (oraBase == null)) {
                throw new OperationException(m_msgBndl.getMessage("1304",true,
                        new Object[] { pwcName }));
            }

            Trace.out("check the sharedness of path of patched working copy");
            // when USE_LPM is set the sharedness check below is skipped
            String srcWCLPM = getParamValue(
            		InternalParameter.USE_LPM.toString());

            // fail if neither a path nor USE_LPM is given
            if (pwcPath == null && srcWCLPM == null) {
                // Either -path or USE_LPM must be present.
                throw new OperationException(m_msgBndl.getMessage("1614",
                        true));
            }
            
            // When the source is local, the sharedness of -path is probed as -user and compared
            // with the source, unless LPM is on. The source counts as local without an RHPC,
            // outside the server, or on the server's own cluster. For a source on another cluster
            // that is not pre-12.2, the client runs the check instead.
            if (m_isNoRHPC || !isGHS() || clusterName.equalsIgnoreCase(srcSiteName)) {

                if(srcWCLPM == null)
                {
                	isDstShared = isSharedPath(pwcPath, user);
                    Trace.out("path = %s as user %s isShared %s", new Object[] { pwcPath, user,
                            Boolean.valueOf(isDstShared) });
                    valWcSharedness(srcStType, isSrcShared, StorageType.LOCAL,
                    isDstShared, swcName != null ? swcName : srcHomePath,
                    pwcName, isManagedHome, GHOperationType.METHOD.MOVE_GIHOME);
                }
            } else if(!Version.isPre122(Version.getVersion(srcVer))
                    &&
                      !m_isNoRHPC) {
                setParameter(InternalParameter.SRC_STORAGE_TYPE.toString(),
                        srcStType.toString());
                setParameter(InternalParameter.IS_SRC_SHARED.toString(),
                        isSrcShared ? "TRUE" : "FALSE");
                // check storage type and sharedness on the source site
                writeMessage(m_msgBndl.getMessage("_014", false));
                writeMessage(m_msgBndl
                        .getMessage("1466", false));

                // A non-success reply from the client is thrown with its output.
                String retVal = invokeRHPC(srcSiteName,
                        ClientProxy.ClientMethod.MOVEDB_SHAREDCHECK);

                // Print new message after call to rhpc
                writeMessage(m_msgBndl
                        .getMessage("1467", false));
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (result.getStatus() != GridHomeActionResult.ActionStatus.SUCCESS) {
                    throw new OperationException(result.getAllOutputs());
                }

            }

            // The destination image's version and types come from the repository when one is
            // available, and through ImageOperationImpl otherwise.
            if (isRepositoryAvailable()) {
                ImageFactory ifact = ImageFactory.getInstance(m_repository);
                Image dstImg = ifact.fetchImage(dstImgName);
                // The destination image's type and base type are recorded as text for the type
                // check below.
                dstImgtype = dstImg.getImageType().toString();
                dstBaseImgType = dstImg.getImageType().getBaseType().toString();
                Version ver = dstImg.getdbswVersion();
                if (ver != null)
                    dstVer = ver.toString4();
            }else
            {
                ImageOperationImpl imgOp = new ImageOperationImpl(
                        m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                        argumentsToString());
                ImageInfo imgInfo = imgOp.fetchImageInfo(dstImgName);
                dstVer = imgInfo.getVersion();
                dstImgtype = imgInfo.getImageType();
                dstBaseImgType = imgInfo.getBaseType();
            }

            // Sources that are not pre-12.2 are compared with the destination by base image type,
            // and older ones by full image type. The versions are then checked for the action.
            if(! Version.isPre122(Version.getVersion(srcVer))) {
                PatchUpgradeValidation.validateImageType(srcBaseImgtype,
                    dstBaseImgType, action, m_msgBndl);
            } else {
                PatchUpgradeValidation.validateImageType(srcImgtype,
                        dstImgtype, action, m_msgBndl);              
            }
            PatchUpgradeValidation.validateVersion(srcVer, dstVer, action,
                    m_msgBndl);
            
            // set srcGroups in argument
            String grpStr = OracleProvGroupsImpl
                    .alterGroupsStrFormat(Utils.enumMap2String(srcGroups));
            Trace.out("srcGroups " + grpStr);
            // A null groups string leaves -groups unset.
            if(grpStr != null)
            	setArgument(GridHomeOption.GROUPS.toString(), grpStr);

            // This helper is built after -groups is set, so that add() sees it.
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
                    m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                    argumentsToString());

            // The checkpoint file name is rebuilt here with -sourcehome as the source.
            String ckptFileName=getCreateWCCKptName(action, swcName, srcHomePath, pwcName);
            Trace.out("Checkpoint file name is... %s" , ckptFileName );
            String ckptName = GHOperationType.GIHOME_MOVE.GH_GI_PWC_CREATION
                    .toString();

            setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);

            // The checkpoint is started only if it does not exist, and add() runs only while it
            // has not succeeded.
            boolean isCkptExists = "TRUE".equals(isGHCheckpointExists(ckptName)) ? true
                    : false;

            if(!isCkptExists) {
                writeCkptStart(ckptName);
            }

            // check if ckpt succeeded
         
            boolean isCkptSuc = "TRUE".equals(readGHCheckpoint(ckptName)) ? true
                    : false;
            if (!isCkptSuc) {
                // create patched working copy
                Trace.out("Creating pwc %s ...", pwcName);
                String retVal = wcOp.add();
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (!result.isSuccess()) {
                    throw new OperationException(result.getAllOutputs());
                }
                // mark the checkpoint as successful
                writeCkptSuc(ckptName);
            }

        } catch (AdminHelperException e) {
            // Every failure type is wrapped in OperationException.
            Trace.out("AdminHelperException : " + e);
            throw new OperationException(e);

        } catch (ClusterException e) {
            Trace.out("ClusterException : " + e);
            throw new OperationException(e);

        } catch (ClusterUtilException e) {
            Trace.out("ClusterUtilException : " + e);
            throw new OperationException(e);

        } catch (EntityNotExistsException e) {
            Trace.out("EntityNotExistsException : " + e);
            throw new OperationException(e);

        } catch (GridHomeActionException e) {
            Trace.out("GridHomeActionException : " + e);
            throw new OperationException(e);

        } catch (ImageException | ImageTypeException e) {
            Trace.out(e.getClass().getName() + " " + e);
            throw new OperationException(e);

        } catch (NotExistsException e) {
            Trace.out("NotExistsException : " + e);
            throw new OperationException(e);

        } catch (RepositoryException e) {
            Trace.out("RepositoryException : " + e);
            throw new OperationException(e);

        } catch (UtilException e) {
            Trace.out("UtilException : " + e);
            throw new OperationException(e);

        } catch (SoftwareModuleException e) {
            Trace.out("SoftwareModuleException : " + e);
            throw new OperationException(e);
        }catch(ConfigurationException ce) {
            Trace.out("Got Configuration Exception " + ce.getMessage());
            throw new OperationException(ce);
        }
    }

    /**
     * Validate for the source gi image type
     * 
     * @param srcBaseImgtype
     * @throws OperationException
     */
    private void validateSrcimgtype(String srcBaseImgtype)
            throws OperationException {

        // Throws unless the base type text equals that of the GI software base type.
        if (!srcBaseImgtype
                .equals(BaseImageType.ORACLEGISOFTWARE.toString())) {
            throw new OperationException(
                    m_msgBndl.getMessage("1473", true));
        }

    }
    
    /**
     * Validate the list of nodes for working copy move
     * 
     * @param homePath
     * @param giNodes
     * @param uInfo
     * @throws OperationException
     */
    private void valWCNodeList(String homePath, String giNodes,
            RemoteUserInfo uInfo) throws OperationException {

        // Splits giNodes into a list and, only when remote credentials exist, checks the home
        // directory on each node with the target node's domain suffix added. Every missing node is
        // gathered into one error. Without credentials, nothing is checked.
        List<String> srcNodelist = Utils.convertStringToList(giNodes);
        Trace.out("checking if home %s exists on nodes %s", new Object[] { homePath,
                srcNodelist.toString() });

        if (uInfo != null) {
            String targetnode = getArgValue(GridHomeOption.TARGETNODE
                    .toString());
            String domainName = null;
            if (targetnode.indexOf('.') != -1) {
                domainName = targetnode.substring(targetnode.indexOf('.'),
                        targetnode.length());
                Trace.out("Domain : %s", domainName);
            }

            try {

                RemoteFactory remFactory = RemoteFactory.getInstance();
                RemoteArgs remArgs = new RemoteArgs(uInfo);

                List<String> diffNodes = new ArrayList<String>();
                for (String srcNode : srcNodelist) {
                    // With target node t1.dm, node n1 is checked as n1.dm.
                    srcNode += (domainName != null ? domainName : "");
                    Trace.out("checking if home %s exists on node %s",
                            new Object[] { homePath, srcNode });
                    if (!remFactory.isDirExists(homePath, srcNode, remArgs)) {
                        Trace.out("home %s does not exist on node %s",
                                new Object[] { homePath, srcNode });
                        diffNodes.add(srcNode);
                    }
                }
                if (!diffNodes.isEmpty()) {
                    Trace.out("home %s does not exist on nodes %s", new Object[] { homePath,
                            diffNodes });
                    throw new OperationException(m_msgBndl.getMessage(
                            "2136",true, new Object[] { homePath,
                                    list2String(diffNodes) }));
                }

            } catch (InvalidArgsException | ExecException e) {

                Trace.out("failed to verify if home exists on node due to %s : %s", new Object[] { e.getClass().getName(),
                        ((SoftwareModuleException) e).getMessage() });
                throw new OperationException(e);
            }
        }
    }

    private void valOptImg(String dstImgName) throws OperationException {

        Trace.out("Image name not provided to create destination working copy");
        // A null image name is refused.
        if (dstImgName == null) {
            throw new OperationException(m_msgBndl.getMessage("1478", true));
        }

    }
    
    /*
     * Rejects options that the given version does not support.
     */
    private void valOptions4Version(String srcHome, Version  version)
            throws OperationException {

        // Only the first unsupported option is reported. -smartmove is refused when
        // Version.isPre122 holds, and -tgip when Version.isPre12202 holds.
        String invalidOpt = null;
        if (getArgValue(GridHomeOption.SMARTMOVE.toString()) != null
                && Version.isPre122(version)) {

            invalidOpt = GridHomeOption.SMARTMOVE.toString();
        } else if (getArgValue(GridHomeOption.TGIP.toString()) != null
                && Version.isPre12202(version)) {
            invalidOpt = GridHomeOption.TGIP.toString();
        }

        if (invalidOpt != null)
            throw new OperationException(m_msgBndl.getMessage("1612", true,
                    new Object[] { invalidOpt, version }));

    }

    /**
    * Validate prerequisite bugs for crs
    *
    * @param   srcver  version of crs to be upgraded from.
    * @param   dstver  version of crs to be upgraded to.
    * @param   srcBugNums  bug numbers to be validated
    *
    * @exception  OperationException
    */
   private void valPrereqBugsUpg(String srcver, String dstver, String srcBugNums) throws OperationException
   {
      // Checks prerequisite bugs for upgrading from srcver to dstver, unless the GH_GI_UPG_CONFIG
      // checkpoint already reads TRUE. Failures to parse the versions or to run the check become
      // OperationException.
      OracleGIHomeImpl gihomeImpl = new OracleGIHomeImpl(m_plsnr);
      String ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
      
      try
      {
         Version      srcVer      = Version.getVersion(srcver);
         Version      dstVer      = Version.getVersion(dstver);
         
         if (!readGHCheckpoint(ckptName).equals("TRUE"))  
         {
        	Trace.out("Checking for prerequisite bugs");
        	gihomeImpl.checkPrereqBugsUpg(srcVer, dstVer, srcBugNums);
         }
         else
         {
            Trace.out("Checking of prerequisite bugs is skipped.");
         }
      }
      catch (SoftwareHomeException | ConfigurationException  e)
      {
         Trace.out("Failed to check prerequisite bugs for upgrade:%s: %s",
                  e.getClass().getSimpleName(), e.getMessage());
         throw new OperationException(e);
      }
   }
   
    /**
    * Executes post-useraction in context of MOVE_GIHOME or UPGRADE_GIHOME .
    *
    * @param   type operation type for which user action commands are to be used.
    *
    * @exception  OperationException
    */
   private void executePostUserActionMove(UserActionOperationType type) throws OperationException
   {
	  // Creates a handler if none exists, copies and runs the post actions for the given type,
	  // then clears m_uaOp so that the next use starts with a new handler.
	  Trace.out("Executing post-useraction for MOVE_GIHOME/UPGRADE_GIHOME...");
      if(m_uaOp == null){
         m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      }
      m_uaOp.copyUserActionFiles(m_wcInfo, type, Boolean.FALSE);
      m_uaOp.execute(m_wcInfo, type, false);
      m_uaOp.cleanup();
      m_uaOp = null;
   }

   /**
    * Creates UserActionOperationImpl instance.
    *
    * @exception  OperationException
    */
   private void createUserActionHandler() throws OperationException
   {
      // Replaces m_uaOp with a new handler built from the current parameter and argument strings.
      m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   /**
    * Checks if this invocation is a rerun or revert.
    *
    * @exception  OperationException
    */
   private String isRerunOrRevert() throws OperationException
   {
      // Classifies the move against stored move state. It finds the source home and the target
      // site, then looks up state keyed by the source home and by the destination home. No state
      // gives null. A matching pair runs continueMove for a rerun or revertMove for a revert and
      // returns the summary. A home already taking part in another move throws.
      Trace.out("checking if this is rerun or revert ...");
      
      String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
      String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());

      WCInfo swcInfo = null;
      String srcHome = null;
      if (swcName != null)
      {
         //SWC specified
         try
         {
            Trace.out("Fetching WCInfo for swc %s ...", swcName);
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            // A named source working copy that does not exist is an error here.
            swcInfo = wcOp.fetchWCInfo(swcName);
            Trace.out("Fetched WCInfo for swc %s", swcName);
            srcHome = swcInfo.getHomePath();
         }
         catch (EntityNotExistsException enee)
         {
            Trace.out("Source WC %s does not exist : %s", swcName, enee.getMessage());
            throw new OperationException(enee);
         }
      }
      else
      {
         //use the source home path if swc not given
         srcHome = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
      }
      Trace.out("source home path : %s", srcHome);

      // destHome stays NOT_SPECIFIED when the patched working copy has no home path or does not
      // exist, and state is then looked up under that text.
      String site = null, destHome = "NOT_SPECIFIED";
      try
      {
         Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
         WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
         WCInfo pwcInfo = wcOp.fetchWCInfo(pwcName);
         Trace.out("Fetched WCInfo for pwc %s", pwcName);
         if(null != pwcInfo.getHomePath()){
            destHome = pwcInfo.getHomePath();
         }

         site = pwcInfo.getSiteName();
         Trace.out("dest home path : %s", destHome);
      }
      catch (EntityNotExistsException enee)
      {
         // Without the patched working copy, the site comes from the source working copy. Failing
         // that, it comes from the remote cluster of the target node or first batch node when
         // credentials are given, then from -client, and otherwise from this cluster.
         Trace.out("PWC %s does not exist : %s", pwcName, enee.getMessage());

         //get the site corresponding to the src home
         if (swcInfo != null)
         {
            Trace.out("retrieving site of source WC %s ...", swcName);
            site = swcInfo.getSiteName();
         }
         else
         {
            Trace.out("retrieving site of unmanaged source home %s ...", srcHome);

            //unmanaged gihome
            if (getArgValue(GridHomeOption.SUDOUSER.toString()) != null ||
                    getArgValue(GridHomeOption.ROOT.toString()) != null)
            {
               //get cluster name from target node
               String node = getArgValue(GridHomeOption.TARGETNODE.toString());

               if (getArgValue(GridHomeOption.BATCHES.toString()) != null)
               {
                  // With -batches, the first node of the first batch replaces -targetnode for the
                  // lookup.
                  BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
                  //get first node of first batch
                  node = batchMove.retrieveUserSpecifiedBatches().get(0).get(0);
               }
               Trace.out("retrieving remote cluster name using jsch and target node %s ...", node);

               try
               {
                  RemoteUserInfo uInfo = getRemoteUserInfo();

                  Trace.out("retrieved ssh credentials");
                  RemoteFactory remoteFactory = RemoteFactory.getInstance();
                  // The remote cluster name is read using the CRS home found on that node.
                  String crsHome = remoteFactory.getCRSHomeOfRemoteCluster(node, uInfo, true);
                  Trace.out("CRS home of remote cluster : %s", crsHome);
                  site = remoteFactory.getRemoteClusterName(crsHome, node, uInfo);
                  Trace.out("name of remote cluster : %s", site);
               }
               catch (ExecException | InvalidArgsException | CompositeOperationException  e)
               {
                  Trace.out("failed to retrieve site name due to %s : %s", e.getClass().getName(), e.getMessage());
                  throw new OperationException(e);
               }
            }
            else if (getArgValue(GridHomeOption.CLIENT.toString()) != null)
            {
               Trace.out("user specified -client option");
               site = getArgValue(GridHomeOption.CLIENT.toString());
            }
            else
            {
               //local cluster
               Trace.out("local cluster");
               site = getParamValue(InternalParameter.CLUSTERNAME.toString());
            }
         }
      }

      Trace.out("target cluster name : %s ...", site);

      //get move op state info
      BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());

      Trace.out("Checking if move metadata exists for src home %s ...", srcHome);
      MoveDBStateInfo srcState = null;
      try
      {
         // Move state is keyed by home path and site, and missing state is normal here.
         srcState = batchMove.getMoveDBStateInfo(srcHome, site);
         Trace.out("move metadata already exists for src home %s", srcHome);
      }
      catch (EntityNotExistsException e)
      {
    	  Trace.out("move metadata doesn't exist for src home %s", srcHome);
      }

      Trace.out("Checking if move metadata exists for dst home %s ...", destHome);
      MoveDBStateInfo dstState = null;
      try
      {
         dstState =  batchMove.getMoveDBStateInfo(destHome, site);
         Trace.out("move metadata already exists for dst home %s", destHome);
      }
      catch (EntityNotExistsException e)
      {
    	  Trace.out("move metadata doesn't exist for dst home %s", destHome);
      }

      // If neither home takes part in a move, this is a fresh operation.
      if (srcState == null && dstState == null)
      {
         //if both are not involved in moves as dest and src, then this cannot be a rerun
         Trace.out("specified homes are not involved in an ongoing move op");
         return null;
      }
      else if ((srcState != null && dstState != null) && //both are involved in a move op
              (!srcState.isDestOracleHome() && dstState.isDestOracleHome()) &&// the existing move's src is this src and this dest is the original dest
              (srcState.getDestWorkingCopyName().equals(pwcName))) //the specified pwc is indeed the original pwc
      {
         //then this is a rerun
         Trace.out("rerun ...");
         // Rerun means the source home is a source in the stored move, the destination home is its
         // destination, and the pwc name matches. The move is continued, with CONTINUE set before
         // the new BatchMoveOpImpl takes the arguments.
         if (isEvalCMD())
         {
        	 Trace.out("Evaluation of 'move/upgrade database' with '-rerun' finished.");
        	 return GridHomeActionResult.genSuccessOutput();
         }
         setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
         batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
         batchMove.continueMove();
         return batchMove.getSummary();
      }
      else if ((srcState != null && dstState != null) && //both are involved in a move op
              (srcState.isDestOracleHome() && !dstState.isDestOracleHome()) &&//the existing move's src is the current dest and this dest is original src
              ((srcState.getSourceWorkingCopyName().equals(pwcName)) ||
               ((srcState.isRevert() && srcState.getDestWorkingCopyName().equals(pwcName))))) //the specified pwc is indeed the original pwc
      {
         //then this is a revert
         Trace.out("revert ...");
         // Revert means the stored roles are swapped and the pwc matches the earlier source, or
         // the earlier destination when that move was itself a revert. -tgip is refused here too.
         if(getArgValue(GridHomeOption.TGIP.toString())!= null)
         {
            throw new OperationException(m_msgBndl.getMessage("4087", true));
         }

         if (isEvalCMD())
         {
        	 Trace.out("Evaluation of 'move/upgrade database' with '-revert' finished.");
        	 return GridHomeActionResult.genSuccessOutput();
         }
         //use the existing move's destination wc, or its source wc if that move was itself a revert
         batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString(), (!srcState.isRevert() ? srcState.getDestWorkingCopyName() : srcState.getSourceWorkingCopyName()));
         batchMove.revertMove();
         return batchMove.getSummary();
      }
      else if ((srcState != null && srcState.isDestOracleHome()) || (dstState != null && dstState.isDestOracleHome()))
      {
         //one of them is involved as dest already
         Trace.out("home is already involved in another move operation as destination");
         // A home already serving as the destination of another move is refused. The message id
         // depends on whether that move's source was a working copy.
         MoveDBStateInfo state = srcState != null ? srcState : dstState;

         String srcwc = state.getSourceWorkingCopyName();
         // A blank source working copy name means the earlier move came from an unmanaged home, so
         // the home path is named instead.
         boolean isManaged = srcwc != null && !srcwc.trim().isEmpty();
         srcwc = isManaged ? srcwc : state.getSourceOracleHome();
         String destwc = state.getDestWorkingCopyName();
         String clusterName = state.getTargetSite();

         String errID = isManaged ? "1608" : "1609";
         throw new OperationException(m_msgBndl.getMessage(errID, true, clusterName, srcwc, destwc));
      }
      else if ((srcState != null && !srcState.isDestOracleHome()) || (dstState != null && !dstState.isDestOracleHome()))
      {
         //one of them is involved as src already
         Trace.out("home is already involved in another move operation as source");
         // The same refusal applies to a home already serving as the source of another move.
         MoveDBStateInfo state = srcState != null ? srcState : dstState;

         String srcwc = state.getSourceWorkingCopyName();
         boolean isManaged = srcwc != null && !srcwc.trim().isEmpty();
         srcwc = isManaged ? srcwc : state.getSourceOracleHome();
         String destwc = state.getDestWorkingCopyName();
         String clusterName = state.getTargetSite();

         String errID = isManaged ? "1608" : "1609";
         throw new OperationException(m_msgBndl.getMessage(errID, true, clusterName, srcwc, destwc));
      }

      return null;
   }

   /**
     * Check if -rerun needs to be triggered
     *
     * @param srcHome : the source home
     * @return is rerun
     */
   private boolean isUpgradeRerun(String srcHome) throws OperationException
   {
      // Sets CHKPT_NAME to this source home's upgrade checkpoint file and reports whether its
      // GH_GI_UPG_CONFIG checkpoint has succeeded.
      boolean isRerun = false;
      setParameter(InternalParameter.CHKPT_NAME.toString(), getUpgradeCheckpointFileName(srcHome));
      String ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();

      if (readGHCheckpoint(ckptName).equals("TRUE"))
      {
         Trace.out("setting rerun to true");
         isRerun = true;
      }
      return isRerun;
   }

   /**
    * Builds the checkpoint file name from the hash of srcHome and the pwc name.
    *
    * @param srcHome the source home
    * @return String checkpoint name
    */
   private String getUpgradeCheckpointFileName(String srcHome)
   {
      // The name is the hashCode of the source home, an underscore and the pwc name. A home
      // hashing to 12345 with pwc wc1 gives 12345_wc1, and a negative hash starts with a minus
      // sign.
      String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
      Trace.out("srcHome is..." + srcHome + "  pwcName is..." + pwcName);
      String ckptFileName = srcHome.hashCode() + "_" + pwcName;
      Trace.out("Checkpoint file name is..." + ckptFileName);

      return ckptFileName;
   }
}
