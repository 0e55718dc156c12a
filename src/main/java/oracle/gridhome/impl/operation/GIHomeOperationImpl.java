package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.NodeRole;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RHPPLsnrRes;
import oracle.cluster.common.RHPPLsnrResFactory;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gns.GNS;
import oracle.cluster.gns.GNSFactory;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.gridhome.swhome.OracleGIHome;
import oracle.gridhome.swhome.OracleProvGroups;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.VIPNotFoundException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs the move and the upgrade of a Grid Infrastructure home. The source is either a working copy
 * or an unmanaged home, and the target is a patched destination working copy. The work happens on
 * the server, on a client, or through a client the server calls.
 */
class GIHomeOperationImpl extends BaseOperationImpl implements GIHomeOperation
{
  private static final String EMPTY_NAME = "+null";
  private static final String CRSCONFIG_PARAMS_FILE = "/crs/install/crsconfig_params";

  protected UserActionOperationImpl m_uaOp = null;
  protected WCInfo                  m_wcInfo = null;
  protected ImageTypeInfo           m_imageTypeInfo = null;

  GIHomeOperationImpl(GHOperationCommonImpl ghOpCommonImpl,
                      MessageBundle         msgBndl,
                      String                params,
                      String                args)
    throws OperationException
  {
    super(ghOpCommonImpl, msgBndl, params, args);
  }

  /**
   * Moves GI to the patched working copy. postOp always runs. On an OperationException, the
   * formatted error output is passed to postOp and the exception is still thrown.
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
   * Upgrade is allowed only in GHS and API containers, else error 1006. This check runs after
   * preOp.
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
    // Early returns carry a result string built here, such as an error status plus output.
    // Validation failures throw OperationException instead.
    String retVal = null;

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
    // parseInt throws NumberFormatException when the GHOP_UID parameter is absent or not a decimal
    // integer. That exception is unchecked and bypasses the OperationException handling in move()
    // and upgrade().
    Integer ghuid = Integer.parseInt(uidstr);
    Trace.out("GHUID is...."+ghuid);

    // Insert this uid into the cancel table.
    if(!m_noContainer)
      m_cancelOp.insertIntoCancelTable(ghuid);

    String destHomePathOOBPatch = getArgValue(GridHomeOption.DESTHOME_PATH.toString());
    try
    {
      //First in operation checkpoint
      ghopIntrupt = checkAndInterrupt(ghuid);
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
        if(node!=null)
        {
          //setting the -batches param.
          String batchStr="("+node+")";
          Trace.out("Batch formed is "+batchStr);
          setArgument(GridHomeOption.BATCHES.toString(),batchStr);
        }
        setArgument(GridHomeOption.DESTWORKINGCOPY.toString(),"DEST_HOME_PATH_WC");
      }
      // NEWWORKINGCOPY always mirrors DESTWORKINGCOPY. So pwcName below is the destination working
      // copy name, or null when neither option was given.
      setArgument(GridHomeOption.NEWWORKINGCOPY.toString(),
                  getArgValue(GridHomeOption.DESTWORKINGCOPY.toString()));
      Trace.out("Checking if the user has privilege to perform operation ...");
      // 1. Check if user has privileges to perform operation.
      retVal = validateUserPrivs(OperationAccess.OperationType.MOVE_GI.toString(),
                                 HolderType.WORKINGCOPY.toString());
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if (!result.isSuccess())
      {
        return retVal;
      }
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
      throw new OperationException(e);
    }

    String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
    String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
    // Identical source and destination working copy names end the operation with an error result
    // that is returned, not thrown: 1462 for move, 1503 for upgrade.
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
    String srcImgtype = BaseImageType.ORACLEGISOFTWARE.toString();
    String srcBaseImgType = BaseImageType.ORACLEGISOFTWARE.toString();
    String srcImgName = null;
    String dstImgtype = null;
    String dstBaseImgType = null;
    String srcStTypeStr = null;
    String dstStTypeStr = null;
    StorageType srcStType = StorageType.LOCAL;
    StorageType dstStType = null;

    boolean isDbExistonWC = false;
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
    setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);
    String oraBase       = getArgValue(GridHomeOption.ORACLEBASE.toString());
    String oraInventory = null;
    String client        = getArgValue(GridHomeOption.CLIENT.toString());
    String clusterName   = getParamValue(InternalParameter.CLUSTERNAME.toString());
    // isManagedHome reflects only whether -oldworkingcopy was given. A working copy found later
    // from the home path does not change it.
    boolean isManagedHome= swcName != null;

    // Other options and arguments
    String targetnode     = getArgValue(GridHomeOption.TARGETNODE.toString());
    String rootCred       = getArgValue(GridHomeOption.ROOT.toString());
    boolean isContinue    = getArgValue(GridHomeOption.CONTINUE.toString()) != null;
    boolean isRevert    = getArgValue(GridHomeOption.REVERT.toString()) != null;
    boolean isAbort    = getArgValue(GridHomeOption.ABORT.toString()) != null;
    boolean isTGIP    = getArgValue(GridHomeOption.TGIP.toString()) != null;
    //If '-tgip' option is specified with '-revert' option, reject it.
    if (isTGIP)
    {
      if(isRevert)
      {
        throw new OperationException(m_msgBndl.getMessage("4087", true));
      }
      //If -tgip is specified but it is not in Linux platform, reject it, since it is supported only on Linux.
      String platform = DeterminePlatform.getOSName();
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
        String retval = isRerunOrRevert();
        if (retval != null)
        {
          Trace.out("completed rerun or revert with summary : %s", retval);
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
        // Without -oldworkingcopy, the source working copy is looked up by home path and node. Any
        // lookup failure, and an empty name, count as no working copy, so the unmanaged-home
        // branch runs.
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
          if (swcName == null || swcName.isEmpty())
          {
            Trace.out("The specified home is not associated with a working copy.");
            swcName = null;
          }
          else
          {
            Trace.out("Working copy associated with this home is " + swcName);
            setArgument(GridHomeOption.OLDWORKINGCOPY.toString(), swcName);
          }
        }
        //if current action is upgrade check if current op is a re-run of previously failed upgrade
        if (action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
        {
          Trace.out("checking if current action is re-run of a previous failed upgrade....");
          String owcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
          String srcHomeLoc = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
          // On GHS, or with no container, the source home path is read from the repository record
          // of the old working copy when -sourcehome was not given.
          if (srcHomeLoc == null && (isGHS() || m_noContainer))
          {
            // read src home location from repository
            try
            {
              Trace.out("Trying to read repository for wc " + owcName);
              srcHomeLoc = WorkingCopyFactory.getInstance(m_repository).fetchWorkingCopy(owcName).getHomePath();
            }
            catch(WorkingCopyException | RepositoryException e)
            {
              throw new OperationException(e);
            }
          }
          Trace.out("Source home path is : " + srcHomeLoc);
          // A detected rerun of a failed upgrade completes here and returns success, without any
          // of the validations below.
          if(isUpgradeRerun(srcHomeLoc))
          {
            try
            {
              upgradeGIHomeRerun(srcHomeLoc);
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
          swc = wcOp.fetchWCInfo(swcName);
          boolean isWCComp = swc.isComplete();
          Trace.out("source wc status " + isWCComp);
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
            // Cluster type, mode and class are read only for 12.2 and later. 12.1 homes carry only
            // the mode. Older homes leave all three null, and those nulls are what get set as
            // parameters below.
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
            sourcegiNodes      = swc.getClusterNodes();
            srcBugNums = swc.getWCBugNumbers();
            Trace.out("srcBugNums: "+srcBugNums);
            srcGroups  = swc.getGroups();
            Trace.out("srcGroups " + Utils.enumMap2String(srcGroups));

            // check if srcWC is shared in case of local storage
            if (srcStType == StorageType.LOCAL)
            {
              isSrcShared = swc.isShared();
            }
            setParameter(InternalParameter.SRCHOME_SITE.toString(), srcsiteName);
            // A software-only GI working copy is rejected with 1664 for both move and upgrade.
            if (swc.isSWOnly())
            {
              Trace.out("Software only GI can not be moved or upgraded");
              throw new OperationException(m_msgBndl.getMessage("1664", true, new Object[]{swcName}));
            }
            // Pre-12.2 sources, and setups with no RHPC, need a node to reach the source cluster.
            // That node comes from -targetnode or from -batches. With -batches, the first node of
            // the first batch becomes the target node and is set as an argument.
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
                targetnode = batchMove.retrieveUserSpecifiedBatches().get(0).get(0);
                setArgument(GridHomeOption.TARGETNODE.toString(), targetnode);
                Trace.out("-targetnode option was internally set to : %s", targetnode);

                // retrieve uinfo && srcInfo
                uinfo = getRemoteUserInfo();
                Trace.out("retrieving bug numbers of source home %s ...", srcHome);
                // Only the bug numbers are requested from the remote home here. All other source
                // attributes stay as the working copy recorded them.
                srcInfo = fetchRemoteSRCHomeInfo(srcHome, uinfo, targetnode, false, false, "srcHomeBugNums");
                srcBugNums = srcInfo.get("srcHomeBugNums");
                Trace.out("source home's bug nums are : %s", srcBugNums);
              }
            }

            //Check if user gave LPM AG as input(-sourcehome <AG PATH>) if yes get the ag path from source wc.
            validateSrcimgtype(srcBaseImgType);
            agPath =swc.getAGPath();
            Trace.out("Source ag path is "+agPath);
            Trace.out("AU path is "+auPathArg);
            Trace.out("AG path is "+agPathArg);
            Trace.out("Path is "+pathArg);
            // An AG path on the source working copy means LPM. In that case -agpath (1587) and
            // -path (1588) must not be given, and the operation cannot run from a GHC (1686). The
            // AG path and source home are then filled in as if they had been given. A plain
            // -aupath without that instead requires both -agpath (1601) and -path (1602).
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
                if(null==agPathArg)
                  throw new OperationException(m_msgBndl.getMessage("1601",true));
                if(null==pathArg)
                  throw new OperationException(m_msgBndl.getMessage("1602",true));
            }

            // workingcopy must have been created on this client
            if ((isGHC() && !(clusterName.equalsIgnoreCase(srcsiteName))))
            {
              Trace.out("working copy was not created on client "+clusterName);
              String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
              String output = null;
              if(action.equals(GHOperationType.METHOD.MOVE_GIHOME))
                output = GridHomeActionResult.generateOutput("PrGo", "1463", true, new String[]{clusterName});
              else if (action.equals(GHOperationType.METHOD.UPGRADE_GIHOME))
                output = GridHomeActionResult.generateOutput("PrGo", "1504", true, new String[]{clusterName});
              return status + output;
            }

            setArgument(GridHomeOption.ORACLEBASE.toString(), wcbase);
            setArgument(GridHomeOption.INVENTORY.toString(), oraInventory);
            // skip setting -client option if the source site is the RHPS cluster itself
            if (!isGHS() || !(getRHPSClusterName().equalsIgnoreCase(srcsiteName)))
            {
              setArgument(GridHomeOption.CLIENT.toString(), srcsiteName);
            }
            //Set the logged in user here.
            String[] userarr  = ServerCommon.splitClientID(srcUser);
            setArgument(GridHomeOption.USER.toString(), userarr[0]);
            dstHomeOwner = userarr[0];
            setParameter(InternalParameter.CLUSTER_TYPE.toString(), srcClusterType);
            setParameter(InternalParameter.CLUSTER_MODE.toString(), srcClusterMode);
            setParameter(InternalParameter.CLUSTER_CLASS.toString(), srcClusterClass);
            setParameter(InternalParameter.CLUSTER_NODES.toString(), sourcegiNodes);

            //Check if the siteName is Oracle Restart
            if (isGHS() && srcsiteName != null)
            {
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
          // For an unmanaged source, the active CRS home of the local cluster is the reference
          // home.
          ClusterwareInfo clwInfo = new ClusterwareInfo();
          String crsHome = clwInfo.getCRSHome(new Version());
          Trace.out("crsHome is %s", crsHome);

          if (srcHomePath == null || srcHomePath.trim().isEmpty())
          {
            String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
            String output = GridHomeActionResult.generateOutput("PrGo", "1634", true, new String[]{});

            return status + output;

          }
          // For out-of-band patching by destination home path, the source must differ from the
          // destination and must be the active CRS home.
          if(destHomePathOOBPatch != null)
          {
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
            // A home other than the active CRS home needs a target node, and error 1572 is
            // returned without one. Exceptions are when RHPS or RHPC patching is in progress, or
            // when an RHPC serves the cluster.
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
              srcHome = srcHomePath;
              client = srcsiteName;
              //Get source home info
              retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.FETCH_SRCHOMEINFO);
              GridHomeActionResult result = new GridHomeActionResult(retVal);
              if (!result.isSuccess())
              {
                Trace.out("FETCH_SRCHOMEINFO JMX to RHPC failed due to : %s", retVal);
                return retVal;
              }
              srcInfo = result.getReturnValues();
              // When the RHPC reports no cluster nodes for the home, FETCH_GIINFO supplies all
              // nodes and the hub subset. The site name is recorded as the cluster name.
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
                  List<String> nodeRoles = Arrays.asList(clusterNodesRoles.split(","));
                  Trace.out("cluster node roles : %s", nodeRoles.toString());
                  // Role entries are "node:role" joined by commas, e.g. "n1:HUB,n2:LEAF" gives the
                  // hub list [n1]. Only a non-empty hub list is stored.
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
                srcHome = srcHomePath;
              }
              else srcHome = crsHome;

              Trace.out("It is a unmanaged src home in the local cluster " + srcHome);
              srcInfo = fetchSRCHomeInfo(srcHome);
              srcsiteName = getParamValue(InternalParameter.CLUSTERNAME.toString());
            }
          }
          //read source home info
          srcVer = srcInfo.get("srcHomeVer");
          Trace.out("Unmanaged home version is..." + srcVer);
          
          oraInventory = srcInfo.get("oraInventory");
          Trace.out("Unmanaged home inventory path is..." + oraInventory);
          
          srcHomeUsr = srcInfo.get("srcHomeUser");
          Trace.out("Unmanaged home src user is..." + srcHomeUsr);
          dstHomeOwner = srcHomeUsr;
          Trace.out("Unmanaged home dst user is..." + dstHomeOwner);
          // The site name comes from the home's cluster name and overrides any value set above.
          // The source user becomes a client ID built from that user and site.
          srcsiteName = (String) srcInfo.get("srcHomeClusterName");
          srcUser = ServerCommon.getClientID(srcHomeUsr, srcsiteName);
          Trace.out("Source user name is...." + srcUser);

          String isSharedPath = srcInfo.get("srcHomeShared");
          Trace.out("Unmanaged home is shared path..." + isSharedPath);
          // Only the exact string "TRUE" marks the unmanaged home as shared.
          isSrcShared = isSharedPath.equals("TRUE");
          Trace.out("Unmanaged home is shared path..."+Boolean.toString(isSrcShared));
          srcBugNums = srcInfo.get("srcHomeBugNums");
          Trace.out("Unmanaged home bug nums are..."+srcBugNums);
          // in case of RHPC with no GI WC, cluster type, mode and class are read from the RHPC's reply
          if (isRHPCWithNoGIWC)
          {
            Trace.out("For the target cluster with RHPC read value of cluster type, class and mode from map");
            srcClusterType = srcInfo.get("clusterType");
            srcClusterMode = srcInfo.get("clusterMode");
            srcClusterClass = srcInfo.get("clusterClass");
          }
          else if(!Version.isPre122(Version.getVersion(srcVer)) && !isOracleRestart)
          {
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
          // The groups string is converted to the format OracleProvGroups parses. Without groups,
          // srcGroups stays null.
          if(srcGroupsStr != null)
          {
            srcGroupsStr = OracleProvGroupsImpl.alterGroupsStrFormat(srcGroupsStr);
            SoftwareHomeFactory swHomeFact = SoftwareHomeFactory.getInstance();
            OracleProvGroups provGrps = swHomeFact.getOracleProvGroups(BaseImageType.ORACLEGISOFTWARE,
                                                                       Version.getVersion(srcVer), srcGroupsStr,  true);
            srcGroups = provGrps.getGroups();
          }

          sourcegiNodes = srcInfo.get("srcHomeClusterNodes");
          sourceoraBase = srcInfo.get("srcHomeOBase");
          sourceHubNodes = srcInfo.get("srcHomeHubNodes");
          sourceclName = srcInfo.get("srcHomeClusterName");

          Trace.out("Unmanaged home sourcegiNodes..." + sourcegiNodes);
          Trace.out("Unmanaged home sourceoraBase..." + sourceoraBase);
          Trace.out("Unmanaged home sourceclName..." + sourceclName);
          Trace.out("Unmanaged home srcsiteName..." + srcsiteName);
          Trace.out("Unmanaged home srcHubNodes..." + sourceHubNodes);

          setArgument(GridHomeOption.USER.toString(), srcHomeUsr);
          setArgument(GridHomeOption.ORACLEBASE.toString(), sourceoraBase);
          setArgument(GridHomeOption.INVENTORY.toString(), oraInventory);
          // -client is not set on GHS when the source is the server's own active CRS home, or when
          // the source site is the RHPS cluster.
          if ((!(isGHS() && crsHome.equals(srcHomePath)) &&
              !(isGHS() && getRHPSClusterName().equalsIgnoreCase(srcsiteName))
            ))
          {
            setArgument(GridHomeOption.CLIENT.toString(), srcsiteName);
          }
          setParameter(InternalParameter.CLUSTER_NODES.toString(), sourcegiNodes);
          setParameter(InternalParameter.HUB_NODES.toString(), sourceHubNodes);
          setParameter(InternalParameter.CLUSTER_TYPE.toString(), srcClusterType);
          setParameter(InternalParameter.CLUSTER_MODE.toString(), srcClusterMode);
          setParameter(InternalParameter.CLUSTER_CLASS.toString(), srcClusterClass);
        }

      // -tgip further needs a cluster that is not Oracle Restart and is standalone, plus at most
      // one node in -batches. Any comma in the batch string counts as more than one node. A null
      // cluster class passes the standalone check.
      if (isTGIP) // Check to see if the input environment fulfills the '-tgip' feature requirement
      {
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
        if (null!=batchStr && batchStr.contains(","))
        {
          throw new OperationException(PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED, true);
        }
      }

      //Version check.
      if (targetnode != null && action.equals(GHOperationType.METHOD.UPGRADE_GIHOME)
          && !Version.isPre12c(Version.getVersion(srcVer)))
      {
        Trace.out("Checking if the targetnode is a RHPS / GHS node");
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uinfo, dstHomeOwner);
        List<String>  rhpsServices = new ArrayList<String>();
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
      // A managed source reached through a target node takes its node lists and oracle base from
      // the remote home. These override what the working copy recorded.
      if (swcName != null && targetnode != null)
      {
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
        // Every failure while gathering source info is reported as 1573 for srcHome, followed by
        // the cause's message.
        throw new OperationException(m_msgBndl.getMessage("1573", true, new Object[]{srcHome}) + this.LSEP + e.getMessage());
      }

      // Put internal parameters
      setParameter(InternalParameter.SRCHOME.toString(), srcHome);
      setParameter(InternalParameter.SRCHOME_SITE.toString(), srcsiteName);

      setParameter(InternalParameter.SRCHOME_VER.toString(), srcVer);

      Trace.out("retrieved source working copy info");

      // validate if the moveGIHome deprecated options have versions that do not support them
      Trace.out("validating options vs source home version ...");

      try
      {
        Version srcver = Version.getVersion(srcVer);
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
        // Unless this is GHS with a remote source site, the active nodes of the local cluster
        // replace any node list gathered above. In the remote case, nodes come from the RHPC.
        if(!(isGHS() && !(clusterName.equalsIgnoreCase(srcsiteName))))
        {
          String[] clusterNodes = new ClusterUtil().getActiveNodes();
          String nonRollingArg = getArgValue(GridHomeOption.NONROLLING.toString());
          
          // -nonrolling is refused when more than one node is active.
          if (clusterNodes.length > 1 && nonRollingArg != null )
            throw new OperationException(PrGhMsgID.STOPSTACK_MOVEGI, true);
        
          StringBuffer  res = new StringBuffer();
          // Nodes are joined with commas and the trailing comma is removed, e.g. {"n1","n2"} gives
          // "n1,n2".
          for(int i = 0; i<clusterNodes.length; i++)
          {
            res.append(clusterNodes[i]);
            res.append(",");
          }
          res.deleteCharAt(res.length()-1);
          sourcegiNodes = res.toString();
          Trace.out("list of cluster nodes = " + sourcegiNodes);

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
            String expName = getInternalName(swcName, false);
            startExportFS(expName);
          }
          //Make a RHPC call to fetch the GI nodes.
          if (swcName != null && targetnode == null && !(m_isNoRHPC) && !(Version.isPre122(Version.getVersion(srcVer))))
          {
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
            ArrayList<String> hubNodesList = new ArrayList<>();
            String clusterNodesString     =  retArgs.get("clusterNodesRoles");
            Trace.out("cluster Nodes Roles string is "+clusterNodesString);
            String[]  clusterNode = clusterNodesString.split(",");
            String[]  clusterNodeArray = new String[clusterNode.length];
            int index = 0;
            for (String node: clusterNode)
            {
              String[] nodeWithRole = node.split(":");
              clusterNodeArray[index++] = nodeWithRole[0];
              // Entries without a role are kept as nodes but never count as hubs. Hub names are
              // lowercased, and "HUB" is matched case-insensitively.
              if (nodeWithRole.length > 1 && "HUB".equalsIgnoreCase(nodeWithRole[1]))
              {
                hubNodesList.add(nodeWithRole[0].toLowerCase());
              }
            }
            sourceHubNodes = list2String(hubNodesList);
            Trace.out("source hub nodes are " + sourceHubNodes);
            setParameter(InternalParameter.HUB_NODES.toString(), sourceHubNodes);
          }
        }
      }
      catch (SoftwareHomeException sme)
      {
        Trace.out("SoftwareHomeException: " + sme);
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
      // An LPM move on a cluster with exactly one hub node needs -nonrolling, else error 1655.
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

      String ckptName = GHOperationType.GIHOME_MOVE.GH_GI_PWC_CREATION.toString();
      setParameter(InternalParameter.CHKPT_NAME.toString(),ckptFileName);
      //Hook up checkpoint here.
      if(isGHCheckpointExists(ckptName).equals("TRUE") && !readGHCheckpoint(ckptName).equals("TRUE"))
      {
        //patched wc creation did not complete, create it again
        retry = true;
        createPatchedWC(isSrcShared, srcStType, srcImgtype, srcBaseImgType, srcVer, srcGroups, action);
        // In evaluation mode the checkpoint is not written, so a real run afterwards still sees
        // the unfinished state.
        if (isEvalCMD())
        {
          Trace.out("Evaluation of 'move/upgrade gihome' without patched workingcopy finished.");
          return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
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
        if(dstStType == StorageType.LOCAL)
        {
          isDstShared = pwc.isShared();
        }
        // A destination working copy with RHP_MANAGED storage is rejected with 2143.
        if (dstStType == StorageType.RHP_MANAGED)
        {
          throw new OperationException(m_msgBndl.getMessage("2143", true, new Object[]{pwcName}));
        }

        // This covers a destination working copy with an AU path when no -aupath was given. Unless
        // the source is LPM, -agpath and -path are then required. The AU path is taken from the
        // destination, and the destination home becomes the -path value.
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

          // The following checks apply only when GI patching is not already in progress.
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
            // For move, the source and destination oracle bases must both be known and be the same
            // path, else error 1656.
            if (action.equals(GHOperationType.METHOD.MOVE_GIHOME) &&
                (srcOraBase == null || destOraBase == null || !isSamePath(srcOraBase, destOraBase)))
            {
              throw new OperationException(m_msgBndl.getMessage("1656", true, new Object[]{ destOraBase, srcOraBase}));
            }
            // -path or -image with a destination that lacks an AU path is rejected: 1465 for move,
            // 1507 for upgrade.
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
              // LPM_PATCH_IN_PROGRESS is set only for the working copy update and removed
              // afterwards. The patched working copy is then re-read, so dstHome and dstBugNums
              // match the updated record.
              setParameter(InternalParameter.LPM_PATCH_IN_PROGRESS.toString(), "TRUE");
              //On GHS update the repository directly, otherwise ask RHPS to update the wc info.
              if(isGHS())
              {
                // On GHS, a non-LPM source first has its working copy added through the client. A
                // failed result is returned as is, before the repository is updated.
                if(null==srcWCLPM)
                {
                writeMessage(m_msgBndl.getMessage("_014", false));
                retVal = invokeRHPC(srcsiteName, ClientProxy.ClientMethod.ADD_WORKINGCOPY);
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if (!result.isSuccess())
                {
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
                // On a client, a non-LPM source gets its LPM home provisioned before RHPS updates
                // the working copy records. UPDATE_WC_ACTION is removed only when that update
                // succeeds.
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
          throw new OperationException(result.getAllOutputs());
              }
               removeParameter(InternalParameter.UPDATE_WC_ACTION.toString());
              }
              removeParameter(InternalParameter.LPM_PATCH_IN_PROGRESS.toString());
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
            // The patched working copy is validated against the source working copy when there is
            // one. Otherwise it is validated against home info read, in order of preference, from
            // the target node, the client, or the local host.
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
              setArgument(GridHomeOption.ROLLBACK.toString(), "TRUE");
            }
            else
            {
              removeArgument(GridHomeOption.ROLLBACK.toString());
            }

            if (null == agPath)
            {
              // These checks apply only when the source has no AG path. A remote 12.2+ client site
              // with no target node has its sharedness checked by the client, and any status other
              // than SUCCESS is returned. Otherwise, with no target node, sharedness is validated
              // here.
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
          Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
          throw new OperationException(e);
        }
        catch(EntityNotExistsException enee)
        {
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
        retry = true;
      }
        // retry covers every path where the patched working copy was just created or was already
        // recorded as created. Its attributes are re-read from the repository, and the bug delta
        // is checked with the three-argument overload.
        if (retry)
      {
        try
        {
          WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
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
          String dstHomePath = pwcPath;
          // The CVU pre-upgrade check runs on -path when given, else on the patched working copy's
          // home path from the repository. A failed check result is returned.
          if(dstHomePath == null)
          {
            //Get destination WC and query the home path.
            Trace.out("Retrieving home path of the patched workingcopy");
            WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
            WorkingCopy wc = wcfact.fetchWorkingCopy(pwcName);
            dstHomePath = wc.getHomePath();
          }
          retVal = verifyPreUpgradeCheck(uinfo, dstHomeOwner, dstHomePath, dstVer,
                                           isOracleRestart, dstsiteName);
          GridHomeActionResult ghr = new GridHomeActionResult(retVal);
          if (!ghr.isSuccess())
            return retVal;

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
      boolean bugNumsEq = false;
      bugNumsEq = areBugNumsSame(srcBugNums, dstBugNums);
      Trace.out("bugNumsEq: "+bugNumsEq);

      // BUG_NUMS_SAME tells later steps that source and destination carry the same fixes.
      if (bugNumsEq)
        setParameter(InternalParameter.BUG_NUMS_SAME.toString(), "TRUE");

      //check the hub nodes here
      if(!isOracleRestart && action.equals(GHOperationType.METHOD.MOVE_GIHOME) && (!bugNumsEq))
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

      //check if -tgip is specified and we do no need '-tgip' if we are not going to patch GI.
      if((getArgValue(GridHomeOption.TGIP.toString()) != null))
      {
        // -tgip with identical bug numbers is an error (2216), since no GI patching would happen.
        if(bugNumsEq)
        {
          throw new OperationException(m_msgBndl.getMessage("2216", true, new Object[]{pwcName, swcName}));
        }
        String[] userarr  = ServerCommon.splitClientID(srcUser);

        String dbInstNames = null;
        DBInfoOperationImpl dbInfo = null;
        Map<String, String>   dbsInfo =  new HashMap<String, String>();

        // Try to get the db instance names
        //get dbs for non GHS case- remote target exists always.
        if(uinfo !=null)
        {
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
        // With no instances running, -tgip is dropped with a message and the operation continues
        // without it.
        if(dbInstNames == null)
        {
          Trace.out(" No DB instances are running across cluster");
          writeMessage(MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGp)
                       .getMessage(PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING, false));
          removeArgument(GridHomeOption.TGIP.toString());
        }
      }

      // Evaluation mode stops here, after all validations and before any home is moved or
      // upgraded.
      if (isEvalCMD())
      {
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }

      try
      {
        // For a remote site seen from GHS, the parameters below describe the source to the client.
        // A move with a target node, and every upgrade, run directly from here. Other moves go
        // through the RHPC.
        if(isGHS() && !(clusterName.equalsIgnoreCase(srcsiteName)) )
        {
          Trace.out("Performing remote operation to move the gihome");
          setParameter(InternalParameter.SRCHOME.toString(), srcHome);
          setParameter(InternalParameter.DESTHOME.toString(), dstHome);
          setParameter(InternalParameter.DESTHOMEOWNER.toString(), dstHomeOwner);
          setParameter(InternalParameter.IMAGE_TYPE.toString(), srcImgtype);
          setParameter(InternalParameter.MOUNT_PATH.toString(), srcHome);
          setParameter(InternalParameter.STORAGE_TYPE.toString(), srcStType.toString());
          setParameter(InternalParameter.DBSW_VER.toString(), srcVer);
          setParameter(InternalParameter.CLUSTER_NODES.toString(), sourcegiNodes);
          setParameter(InternalParameter.BUG_NUMS.toString(), srcBugNums);
          ProgressListener internalPlsnr = null;
          try
          {
            CommonFactory commonFactory = CommonFactory.getInstance();
            internalPlsnr= commonFactory.getProgressListener(true);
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
          String intPlsnrArg = internalPlsnr.getListenerHost() + ":" + Integer.toString(internalPlsnr.getListenerPort());
          try
          {
            RHPPLsnrResFactory resFact = RHPPLsnrResFactory.getInstance();
            rhpPlsnrRes = resFact.getRHPPLsnrRes();
            if(rhpPlsnrRes.isRHPPLsnrSupported())
            {
              Trace.out(" Register internal progress listener with RHP progress listener intPlsnrArg : "+intPlsnrArg);
              // opUID is the hash of a random UUID, so it is an int rendered as text and may be
              // negative. It keys the registration that the finally block removes.
              opUID = String.valueOf(UUID.randomUUID().hashCode());
              rhpPlsnrRes.registerProgressListener(opUID, intPlsnrArg);
              // When the RHP progress listener is supported, the client reports through it as
              // "host:port:opUID". If registration fails or is unsupported, intPlsnrArg stays the
              // direct "host:port" of the internal listener.
              intPlsnrArg = rhpPlsnrRes.getHost() + ":" + Integer.toString(rhpPlsnrRes.getPort()) + ":" + opUID;
            }
          }
          catch(NotExistsException | ProgressListenerException e)
          {
                Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
            }
          //Changing IPLSNR_INFO to include the opUID
          setParameter(InternalParameter.IPLSNR_INFO.toString(), intPlsnrArg);
          setParameter(InternalParameter.IPLSNR_INFO.toString(), intPlsnrArg);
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
          writeMessage(m_msgBndl.getMessage("_014", false));

          try
          {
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
            // sleep each bound the wait to 7200 s, two hours. An interrupt only logs and keeps
            // polling.
            int loopcount = 4*60*60;
            while(!isDone && loopcount>0)
            {
              Trace.out("Inside iplsnr loop");
              Trace.out("loop count is "+loopcount);
              String msgstr = internalPlsnr.getMsgString();
              Trace.out("Message string recvd is "+msgstr);
              if(msgstr!=null && msgstr.contains("EXITED"))
              {
                // The message is split on COLON: field 0 is the node and field 2 the exit value.
                // So "n1:EXITED:0" yields node n1 and exit value "0".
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
              }
            }
            // Only an exit value of exactly "0" resumes the move. -continue is set so the second
            // MOVE_GIHOME call runs the final step rather than starting over. Any other value, or
            // a timeout, becomes error 1479 naming the client site.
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
          Trace.out("Performing move gridhome operation on GHS ...");

          // On GHS with a local source site, move and upgrade run directly on the server.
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
        Trace.out("rhpPlsnrRes : "+rhpPlsnrRes + "  opUID "+opUID);
        // Unregistration runs on every exit from the try, including the early returns above. It is
        // skipped when no registration happened, and a failure is only traced.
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

    MoveDBStateInfo state = null;
    try
    {
      state = batchMove.getMoveDBStateInfo();
      // -continue is refused for a default, non-batch move.
      if (state.isDefaultGIMove() && isContinue)
      {
        Trace.out("cannot specify -continue for non-batch/non-smartmove");
        throw new OperationException(m_msgBndl.getMessage("1678", true));
      }
    }
    catch (EntityNotExistsException enee)
    {
      // A missing state record leaves state null. continueMove and the upgrade branches below then
      // report the error.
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
      // Move resumes its batches and returns the batch summary.
      Trace.out("Continuing batch move ...");
      batchMove.continueMove();
      return batchMove.getSummary();
    }
  }
}
