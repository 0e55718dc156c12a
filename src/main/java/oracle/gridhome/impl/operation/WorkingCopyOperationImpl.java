/*
 * Carries out the working copy commands. Each public command runs its internal step between preOp
 * and postOp. That step either forwards the request to the server with invokeRHPS when it runs on
 * a client, or runs the server method, which checks the repository record and the caller's access
 * and then acts on its own cluster or calls the client with invokeRHPC. The server hands the facts
 * of the home to the client as parameters (HOMEPATH, WC_OWNER, DBSW_VER, BASE_TYPE, STORAGE_TYPE,
 * WC_NODELIST), and the client methods and provHome read them back, falling back to the repository
 * where one is at hand. The fields filled by setMemberVariables are shared by all steps, and
 * m_uaOp carries the user actions from a pre phase call of runUserActions to the matching post
 * phase call, so the two calls must pair up around the work.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.operation.WorkingCopyOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.BuiltInRoles;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.Privilege;
import oracle.gridhome.repository.RemoteNodeTargetType;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteAccessType;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.StoreException;
import oracle.gridhome.repository.TargetType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.storage.MountType;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Implementation of the working copy operations: add, register, delete, query, export, addnodes
 * and deletenodes, together with the server (RHPS) and client (RHPC) steps of those operations and
 * the working copy helpers that the other operations call.
 *
 * A working copy is provisioned from an image: the image's home, or a snapshot of it, is put at
 * the working copy path on the target nodes, the software home is set up there, and the working
 * copy is stored in the repository.
 */
public class WorkingCopyOperationImpl extends BaseOperationImpl implements WorkingCopyOperation
{
  /* working copy named by -workingcopy */
  protected String   m_wcName = null;

  /* image named by -image */
  protected String   m_imgName = null;

  /* owner of the working copy given by -user; the standalone subclass fills it in for single-node
   * provisioning */
  protected String   m_user = null;

  /* nodes given by -node, as given and split at the commas */
  protected String   m_nodeListStr = null;
  /**
   * Null when -node is absent; getLocalTargetNodes, provHome, addInternalRHPC and fetchWCName then
   * fall back to the active cluster nodes, the stored node list or -targetnode. The parts are not
   * trimmed, so "n1, n2" keeps the leading space in " n2".
   */
  protected String[] m_nodeList = null;

  /* provisioning to a cluster or node without an RHP client (-target_cluster_type STANDALONE) */
  protected boolean  m_isStandalone = false;

  /* single-node provisioning and its variants, read from IS_SINGLE_NODE_PROV */
  protected boolean  m_isSingleNodeProv = false;
  /**
   * setMemberVariables sets at most one of these five variant flags, each for one exact
   * IS_SINGLE_NODE_PROV value; a value that matches none of them leaves m_isSingleNodeProv true
   * with no variant set.
   */
  protected boolean  m_isSNPRHPSToRHPS = false;
  protected boolean  m_isSNPRHPSToRHPC = false;
  protected boolean  m_isSNPRHPCToRHPC = false;
  protected boolean  m_isSNPTo12102RHPC = false;
  /**
   * Only m_isSNPRHPSToRHPC changes behaviour here, by choosing the single-node client method in
   * addInternalRHPS; the other variant flags are kept for subclasses and callers.
   */
  protected boolean  m_isSNPRHPDirect = false;

  /* -local: the home is copied to the first node only */
  protected boolean  m_isLocalCopy = false;

  /* option of fetchWCName: find the working copy by its home path and node */
  static final String FETCH_BY_HOMEPATH_NODENAME = "fetch_by_homePath_nodeName";

  /* return value names of createSnapandExport and isRemoveLPMDriverGHS */
  private static final String HAVIP_NAME = "havipname";
  /**
   * Key of the single return value of isRemoveLPMDriverGHS, read by callers as
   * "isRemoveLPMDriver=TRUE" or "=FALSE".
   */
  private static final String IS_REMOVE_LPM_DRIVER = "isRemoveLPMDriver";

  /* the user actions of the running operation, from the pre phase to the post phase */
  private UserActionOperationImpl m_uaOp = null;

  /**
   * Package-private: the operation is built by code in this package, which passes the parameter
   * and argument strings that the base class parses.
   */
  WorkingCopyOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args)
      throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);
    // Must come after super, because getArgValue and getParamValue read the arguments and
    // parameters that the base constructor parsed from params and args.
    setMemberVariables();
  }

  /**
   * Reads the member fields from the arguments and parameters. The standalone subclass calls it
   * again after its own constructor has run.
   */
  protected void setMemberVariables()
  {
    m_wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
    m_imgName = getArgValue(GridHomeOption.IMAGE.toString());
    m_user = getArgValue(GridHomeOption.USER.toString());
    m_nodeListStr = getArgValue(GridHomeOption.NODE.toString());
    // Example: "-node node1,node2" gives m_nodeList {"node1","node2"}; a single node gives a
    // one-element array.
    m_nodeList = (m_nodeListStr == null) ? null : m_nodeListStr.split(COMMA);

    // Any value other than "FALSE" means single-node provisioning; the exact strings select its
    // variant.
    String snpStr = getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString());
    // Example: "RHPS_TO_RHPC" sets m_isSingleNodeProv and m_isSNPRHPSToRHPC; "FALSE" or no
    // parameter sets neither. Calling equals on the constants keeps a missing parameter from
    // throwing.
    m_isSingleNodeProv = (snpStr != null) && !snpStr.equals("FALSE");
    m_isSNPRHPSToRHPS = "RHPS_TO_RHPS".equals(snpStr);
    m_isSNPRHPSToRHPC = "RHPS_TO_RHPC".equals(snpStr);
    m_isSNPRHPCToRHPC = "RHPC_TO_RHPC".equals(snpStr);
    m_isSNPTo12102RHPC = "RHPC_12102".equals(snpStr);
    m_isSNPRHPDirect = "RHP_DIRECT_ACCESS".equals(snpStr);

    // Comparing from the constant side makes a missing -target_cluster_type give false instead of
    // a NullPointerException.
    m_isStandalone = TargetType.STANDALONE.toString().equals(
                       getArgValue(GridHomeOption.TARGET_CLUSTER_TYPE.toString()));
    // Only the presence of -local counts; its value is never read.
    m_isLocalCopy = getArgValue(GridHomeOption.LOCAL.toString()) != null;

    Trace.out("working copy: " + m_wcName + " image: " + m_imgName + " user: " + m_user +
              " nodes: " + m_nodeListStr + " single node prov: " + snpStr +
              " standalone: " + m_isStandalone);
  }

  /* ---------------------------------------------------------------------------------------------
   * add
   * -------------------------------------------------------------------------------------------*/

  /**
   * preOp runs before the add, and postOp always runs in the finally block.
   */
  @Override
  public String add() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalAdd();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      // Turns the failure into the exception output so postOp in the finally block receives a
      // result; the exception is still rethrown, so the value postOp returns on this path never
      // reaches the caller.
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
      throw e;
    }
    finally
    {
      // postOp may replace the result; on success its return value is what add returns.
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalAdd() throws OperationException
  {
    Trace.out("Running add working copy operation");
    // Set before any branch, so every path below, the forwarding ones included, runs with
    // IS_ADD_WC set.
    setParameter(InternalParameter.IS_ADD_WC.toString(), "TRUE");

    // For standalone provisioning the subclass stores the working copy and copies the home itself.
    // Here the request is only validated; on a client the server stores the working copy.
    if ("TRUE".equals(getParamValue(InternalParameter.IS_STANDALONE_PROVISIONING.toString())))
    {
      // The target type is worked out only when the caller did not send it and nodes are known;
      // getRemoteNodeTargetType looks at the first node alone, so "n1,n2" is classified by n1.
      if (getParamValue(InternalParameter.REMOTE_NODE_TARGET_TYPE.toString()) == null
          && m_nodeListStr != null)
      {
        setParameter(InternalParameter.REMOTE_NODE_TARGET_TYPE.toString(),
                     getRemoteNodeTargetType(m_nodeListStr).toString());
      }
      if (isGHC())
      {
        // On a client the server updates its repository for the standalone working copy; nothing
        // is validated locally.
        return invokeRHPS(ServerProxy.ServerMethod.UPDATE_SA_WC_REP);
      }
      // On the server only validation runs, and its result string, from validateUserPrivs, is what
      // this method returns.
      return validateAddWC();
    }

    if (isGHC())
    {
      // A client does no add work itself: it reports progress and hands the whole add to the
      // server, which then calls back into addInternalRHPC.
      writeMessage(m_msgBndl.getMessage("_013", false));
      return invokeRHPS(ServerProxy.ServerMethod.ADD_WORKINGCOPY);
    }
    return addInternalRHPS();
  }

  /**
   * Checks that the working copy can be added: it is not there complete already, its image is
   * complete, and the user may add a working copy from the image.
   */
  private String validateAddWC() throws OperationException
  {
    try
    {
      // A complete working copy of that name fails the add, an incomplete one marks the run as a
      // rerun through ADD_WC_RERUN, and a missing one is the normal first run.
      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
      try
      {
        WorkingCopy wc = wcfact.fetchWorkingCopy(m_wcName);
        if (wc.isComplete())
        {
          throw new OperationException(m_msgBndl.getMessage("1022", true, m_wcName));
        }
        Trace.out("Working copy %s exists incomplete, this is a rerun", m_wcName);
        setParameter(InternalParameter.ADD_WC_RERUN.toString(), "TRUE");
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("Working copy %s does not exist yet", m_wcName);
      }

      // The image must be complete before a working copy can be made from it.
      Image img = ImageFactory.getInstance(m_repository).fetchImage(m_imgName);
      if (!img.isComplete())
      {
        throw new OperationException(m_msgBndl.getMessage("1203", true, m_imgName));
      }
    }
    catch (StoreException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
    // The privilege check runs last, after the repository checks, and its result string is
    // returned as is instead of being turned into an exception.
    return validateUserPrivs(OperationAccess.OperationType.ADD_WC.toString(),
                             HolderType.IMAGE.toString());
  }

  /**
   * Adds the working copy on the server: stores it in the repository and provisions its home,
   * here for the server's own cluster or through the client for a client cluster.
   */
  String addInternalRHPS() throws OperationException
  {
    // Fails unless this runs in the server container; the tag names this call site in the error.
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_addInternalRHPS-01");

    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    // Top-level checkpoint of the add; its start is written only on the first run and its success
    // only at the very end, after the post phase user actions.
    String ckptName = GHOperationType.WC_ADD.GH_WC_ADD.toString();
    String retVal = null;

    // When both options are missing, -workingcopy is the one named in the error.
    if (m_wcName == null || m_imgName == null)
    {
      throw new OperationException(PrCgMsgID.MISSING_MANDATORY_OPTION,
                                   (m_wcName == null) ? GridHomeOption.WORKINGCOPY.toString()
                                                      : GridHomeOption.IMAGE.toString());
    }
    // Null when no GHOP_UID parameter was sent; the UID is also used below to see whether the
    // operation was cancelled.
    Integer ghuid = registerOperationUID();
    try
    {
      String ghsClusterName = getRHPSClusterName();
      // A request from a client cluster provisions on that cluster unless -client names another.
      String siteName = (client != null) ? client : clusterName;
      if (siteName == null)
      {
        siteName = ghsClusterName;
      }
      // A case-insensitive match with the server's cluster name means the home is provisioned here
      // instead of through the client.
      boolean isLocalSite = siteName.equalsIgnoreCase(ghsClusterName);
      Trace.out("working copy %s is added on site %s (local: %b)", m_wcName, siteName, isLocalSite);

      ImageFactory ifact = ImageFactory.getInstance(m_repository);
      Image img = ifact.fetchImage(m_imgName);
      if (!img.isComplete())
      {
        throw new OperationException(m_msgBndl.getMessage("1203", true, m_imgName));
      }
      // The access check is made against the image's access list, since the working copy does not
      // exist yet or holds no rights of its own.
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.ADD_WC,
                                                            userName, clusterName,
                                                            getArgumentsMap(), HolderType.IMAGE,
                                                            img.getACEList()))
      {
        throw new OperationException(m_msgBndl.getMessage("1136", true, userName));
      }
      BaseImageType baseType = img.getImageType().getBaseType();
      String verStr = img.getVersionStr();
      // DBSW_VER and BASE_TYPE are read back by provHome, here or on the client, to pick the
      // software home type and version.
      setParameter(InternalParameter.DBSW_VER.toString(), verStr);
      setParameter(InternalParameter.BASE_TYPE.toString(), baseType.toString());

      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
      WorkingCopy wc = null;
      // Same rerun detection as validateAddWC, but the fetched record is kept so a rerun reuses
      // its stored storage type and skips building a new record.
      try
      {
        wc = wcfact.fetchWorkingCopy(m_wcName);
        if (wc.isComplete())
        {
          throw new OperationException(m_msgBndl.getMessage("1022", true, m_wcName));
        }
        Trace.out("Working copy %s exists incomplete, this is a rerun", m_wcName);
        setParameter(InternalParameter.ADD_WC_RERUN.toString(), "TRUE");
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("Working copy %s does not exist yet", m_wcName);
      }

      // Defaults come before the validation, so both see the same storage type and path.
      setDefaultValuesArgs(GHOperationType.METHOD.ADD_WORKINGCOPY);
      try
      {
        validateArgsForWC();
      }
      catch (GHValidationException e)
      {
        Trace.out("GHValidationException: " + e.getMessage());
        throw new OperationException(e);
      }
      // Evaluation stops after all checks but before any checkpoint, record or copy is written.
      if (isEvalCMD())
      {
        Trace.out("Evaluation of 'add workingcopy' finished.");
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }

      String path = getArgValue(GridHomeOption.PATH.toString());
      String oracleBase = getArgValue(GridHomeOption.ORACLEBASE.toString());
      // The storage type comes from -storagetype, the site and the path; a remote site's
      // RHP_MANAGED is then turned into LOCAL below.
      StorageType stType = getStorageType(getArgValue(GridHomeOption.STORAGETYPE.toString()),
                                          siteName, path);
      if (!isLocalSite && stType == StorageType.RHP_MANAGED)
      {
        // A client's working copy is a copy of the image's home unless it is mounted over NFS.
        Trace.out("working copy on client %s is stored LOCAL", siteName);
        stType = StorageType.LOCAL;
      }
      if (wc != null && wc.getStorageType() != null)
      {
        // A rerun keeps the storage type that the first run stored.
        stType = wc.getStorageType();
      }
      // The owner is -user, parsed, else the requesting user; getClientID qualifies the owner by
      // the target site and the creator by the requesting cluster, so the two can differ even for
      // the same user name.
      String owner = (m_user != null) ? parseUser(m_user) : userName;
      String wcOwner = getClientID(owner, siteName);
      String creator = getClientID(userName, clusterName);

      // The only cancel check of the add: it sits after validation and before the first repository
      // change, so a cancel arriving later does not stop the copy.
      String ghopIntrupt = (ghuid != null) ? checkAndInterrupt(ghuid) : null;
      if (ghopIntrupt != null)
      {
        Trace.out("Interrupted...");
        return ghopIntrupt;
      }

      // A null record means a first run; on a rerun the stored record, with its path, groups and
      // owner, is kept unchanged.
      if (wc == null)
      {
        // The start checkpoint is written before the record is built, so an interrupted first
        // run is taken as a rerun next time.
        writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
        wc = wcfact.buildWorkingCopy(m_wcName);
        wc.setImageName(m_imgName);
        wc.setCmdLineImage(m_imgName);
        wc.setSiteName(siteName);
        wc.setCmdLineSite(siteName);
        wc.setOBase(oracleBase);
        wc.setStorageType(stType);
        wc.setCmdLineStorageType(stType);
        if (path != null)
        {
          wc.setHomePath(path);
          wc.setCmdLinePath(path);
        }
        EnumMap<OracleGroupsEnum, String> groups = getGroupsArg();
        // Groups come from -groups or the GROUPS parameter, else from the image.
        wc.setGroups((groups != null) ? groups : img.getGroups());
        if (m_nodeListStr != null)
        {
          wc.setNodeList(m_nodeListStr);
        }
        if (m_isSingleNodeProv)
        {
          // Stores the raw IS_SINGLE_NODE_PROV value, such as "RHPS_TO_RHPC", as the provisioning
          // type.
          wc.setSingleNodeProvisioningType(
            getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString()));
        }
        wc.setCreator(creator);
        wc.setCmdLineUser(wcOwner);
        // The record is not stored yet, so these helpers only set fields; their own repository
        // update runs only for a stored working copy.
        setACEListOfWC(wc, wcOwner, creator);
        setOwnerOfWC(wc, wcOwner);
        wc.setShared(false);

        writeMessage(m_msgBndl.getMessage("_008", false, m_wcName));
        wcfact.storeWorkingCopy(wc);

        // The committed flags are written only after the record is stored, so a failure before
        // leaves them unset and a rerun applies them again.
        wc.setPathCommitted(true);
        wc.setStorageTypeCommitted(true);
        wc.setUserCommitted(true);
        wc.setImageCommitted(true);
        wc.setSiteCommitted(true);
        wc.setOracleBaseCommitted(true);
        wc.setGroupsCommitted(true);
        wcfact.updateWorkingCopy(wc);
      }

      String imgHomePath = img.getHomePath();
      String homePath = wc.getHomePath();
      // Only a local RHP_MANAGED working copy may lack a path, because its home is placed in a
      // snapshot below; every other combination needs -path.
      if (homePath == null && !(isLocalSite && stType == StorageType.RHP_MANAGED))
      {
        throw new OperationException(PrCgMsgID.MISSING_MANDATORY_OPTION,
                                     GridHomeOption.PATH.toString());
      }
      // These parameters and the rewritten -user argument reach provHome and, for a remote site,
      // the client call, so the client provisions for the same owner, storage type and groups.
      setParameter(InternalParameter.WC_OWNER.toString(), owner);
      setParameter(InternalParameter.STORAGE_TYPE.toString(), stType.toString());
      setParameter(InternalParameter.ORACLE_BASE.toString(), oracleBase);
      setParameter(InternalParameter.GROUPS.toString(), groupsToString(wc.getGroups()));
      setArgument(GridHomeOption.USER.toString(), owner);
      // Fetched after the record is stored so the lookup finds it; the pre phase user actions then
      // run before any home is copied.
      WCInfo wcInfo = fetchWCInfo(m_wcName);
      runUserActions(UserActionOperationType.ADD_WORKINGCOPY, true, wcInfo);

      if (isLocalSite)
      {
        // Snapshots and local copies use different checkpoint names, so a rerun that switches
        // nothing still finds the checkpoint of the step it ran before.
        String copyCkpt = (stType == StorageType.RHP_MANAGED)
                            ? GHOperationType.WC_ADD.GH_WC_CRSNAP.toString()
                            : GHOperationType.WC_ADD.GH_WC_LOCAL_COPY.toString();
        // When writeCkptStart returns "TRUE", the local copy below is skipped; the snapshot branch
        // does not look at it and relies on AlreadyExistsException instead.
        String ckptState = writeCkptStart(copyCkpt);
        if (stType == StorageType.RHP_MANAGED)
        {
          // The working copy is a snapshot of the image's file system.
          writeMessage(m_msgBndl.getMessage("_010", false));
          AsmClusterFileSystem acfs = findACFS(imgHomePath);
          String snapPath = null;
          try
          {
            // The snapshot is taken from the image's snapshot, named by the internal image name,
            // and sized from the image size for its base type.
            snapPath = createSnapShot(acfs, getInternalName(m_wcName, false),
                                      getInternalName(m_imgName, true),
                                      getImageSizeToBeCreated(img.getImageSize(), baseType));
          }
          catch (AlreadyExistsException e)
          {
            Trace.out("Snapshot already created: " + e.getMessage());
            // The path is rebuilt as mount point, SNAPSHOT_PATH, snapshot name, so a rerun that
            // finds the snapshot already there ends up with the same path.
            snapPath = acfs.getMountPoint() + File.separator + GHConstants.SNAPSHOT_PATH +
                       File.separator + getInternalName(m_wcName, false);
          }
          // Example: snapshot path "/acfs/SNAP/wc1" gives home "/acfs/SNAP/wc1" + separator +
          // SWHOME_DIR; the record is updated at once so the home path survives a later failure.
          homePath = snapPath + File.separator + GHConstants.SWHOME_DIR;
          wc.setMntPath(snapPath);
          wc.setHomePath(homePath);
          wc.setIsOnACFS(true);
          wcfact.updateWorkingCopy(wc);
        }
        else if (!"TRUE".equals(ckptState))
        {
          writeMessage(m_msgBndl.getMessage("_018", false));
          // Copies to the local target nodes: this host alone with -local, else -node, else every
          // active node.
          copyHome(baseType, imgHomePath, homePath, owner, getLocalTargetNodes(), img.getdbswVersion());
        }
        writeCkptSuc(copyCkpt);
        // provHome reads SRCHOME before HOMEPATH, so a SRCHOME parameter sent by the caller would
        // win over this path.
        setParameter(InternalParameter.HOMEPATH.toString(), homePath);
        provHome();
      }
      else
      {
        // Set before the client call so the client provisions the home at this path.
        setParameter(InternalParameter.HOMEPATH.toString(), homePath);
        String copyCkpt = GHOperationType.WC_ADD.GH_WC_LOCAL_REMCOPY.toString();
        String ckptState = writeCkptStart(copyCkpt);
        if (stType == StorageType.NFS)
        {
          // The client mounts an exported snapshot of the image at the path.
          String snapName = getInternalName(m_wcName, false);
          // isUpdateWC is true, so the working copy record gets the snapshot as its mount path and
          // the export as its server path.
          GridHomeActionResult expResult = new GridHomeActionResult(
            createSnapandExport(m_imgName, snapName, true, siteName));
          if (!expResult.isSuccess())
          {
            throw new OperationException(expResult.getAllOutputs());
          }
          Map<String, String> expArgs = expResult.getReturnValues();
          // The HAVIP and export path travel to the client as MOUNTJMX parameters, which
          // addInternalRHPC reads to mount the export at the home path.
          setParameter(InternalParameter.MOUNTJMX_HAVIP.toString(), expArgs.get(HAVIP_NAME));
          setParameter(InternalParameter.MOUNTJMX_EXPORT_PATH.toString(),
                       expArgs.get(GHConstants.TMPL_PATH));
        }
        else if (!"TRUE".equals(ckptState))
        {
          writeMessage(m_msgBndl.getMessage("_023", false, siteName));
          // Copies the image home to the client site at homePath, leaving out what the exclude
          // list of the base type names, through a temporary location.
          rhpTransferDirStructureToNodes(siteName, imgHomePath, null, false,
                                         getExcludeListFile(baseType, imgHomePath,
                                                            img.getdbswVersion()),
                                         false, getTempLocation(), homePath, owner);
        }
        writeCkptSuc(copyCkpt);

        writeMessage(m_msgBndl.getMessage("_014", false));
        writeMessage(m_msgBndl.getMessage("_015", false));
        // The single-node variant from the server to a client takes its own client method; every
        // other add uses ADD_WORKINGCOPY.
        retVal = invokeRHPC(siteName, m_isSNPRHPSToRHPC ? ClientProxy.ClientMethod.ADD_WORKINGCOPY_SNP
                                                        : ClientProxy.ClientMethod.ADD_WORKINGCOPY);
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess())
        {
          Trace.out("Add working copy on client %s failed: %s", siteName, result.getAllOutputs());
          // On client failure the client's output is returned as is: the record stays incomplete
          // and neither the post phase user actions nor the top checkpoint success are written, so
          // the next run is a rerun.
          return retVal;
        }
      }

      // Fetched again because provHome or the client already marked the record complete through
      // its own update, which left the local object stale; updating the stale object could undo
      // fields written meanwhile.
      wc = wcfact.fetchWorkingCopy(m_wcName);
      if (!wc.isComplete())
      {
        wc.setComplete(true);
        wcfact.updateWorkingCopy(wc);
      }
      // The post phase runs only after the record is complete, and the top checkpoint success is
      // written after it.
      runUserActions(UserActionOperationType.ADD_WORKINGCOPY, false, wcInfo);
      writeCkptSuc(ckptName);
      writeMessage(m_msgBndl.getMessage("_031", false, m_wcName));
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (StoreException | GridHomeActionException | NotExistsException | MaxSnapReachedException
           | AsmClusterFileSystemException | TransferException e)
    {
      Trace.out("attempt to add working copy %s failed with %s : %s", m_wcName,
                e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareHomeException | SoftwareModuleException | UtilException | ClusterUtilException e)
    {
      Trace.out("attempt to add working copy %s failed with %s : %s", m_wcName,
                e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Adds the working copy on the client: the server has copied the home to the path, or exported
   * a snapshot of the image that is mounted here, and the home is provisioned on this cluster.
   */
  String addInternalRHPC() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHC, "WCOI_addInternalRHPC-01");
    try
    {
      // The server always sends STORAGE_TYPE with the client call, so it is read here as a
      // parameter rather than as an argument.
      StorageType stType =
        StorageType.getEnumMember(getParamValue(InternalParameter.STORAGE_TYPE.toString()));
      if (stType == StorageType.NFS)
      {
        String homePath = getParamValue(InternalParameter.HOMEPATH.toString());
        String havip = getParamValue(InternalParameter.MOUNTJMX_HAVIP.toString());
        String expPath = getParamValue(InternalParameter.MOUNTJMX_EXPORT_PATH.toString());
        // Mounts on the -node nodes when given, else on every active node of this cluster.
        String[] nodes = (m_nodeList != null) ? m_nodeList : new ClusterUtil().getActiveNodes();
        writeMessage(m_msgBndl.getMessage("_004", false));
        // Mounts the server's export read-write at the home path; the home contents then come from
        // the server's snapshot.
        GHStorageFactory.getInstance().mountFileSystem(havip, expPath, homePath, MountType.RW,
                                                       nodes, null);
      }
      // Under evaluation the method returns before provisioning the home.
      if (isEvalCMD())
      {
        Trace.out("Evaluation of 'add workingcopy' on RHPC finished.");
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
      provHome();
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (SoftwareHomeException | GHCommonException | ClusterUtilException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Provisions the home of the working copy at its path.
   */
  void provHome() throws OperationException, SoftwareHomeException
  {
    try
    {
      // false means a full provisioning: the home is set up and the working copy marked complete,
      // not just a database added.
      provHome(false);
    }
    catch (GridHomeActionException | GridHomeClientException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Sets up the software home at the working copy path, which already holds the image's
   * contents: a database home is cloned and relinked for its owner, any other home is given to its
   * owner. With isAddDB the home is there already and only the database is created. A database
   * named by -dbname is created in both cases. The facts of the home come from the parameters that
   * the server sends, and from the repository where it is at hand.
   */
  void provHome(boolean isAddDB) throws OperationException, SoftwareHomeException,
                                        GridHomeActionException, GridHomeClientException
  {
    // Move and patch flows name the target working copy with -newworkingcopy instead of
    // -workingcopy.
    String wcName = (m_wcName != null) ? m_wcName
                                       : getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
    try
    {
      WorkingCopy wc = null;
      Image img = null;
      // A repository exists only on the server; on a client both stay null and every value below
      // comes from parameters or arguments. A missing record is only traced.
      if (isRepositoryAvailable() && wcName != null)
      {
        try
        {
          wc = WorkingCopyFactory.getInstance(m_repository).fetchWorkingCopy(wcName);
          img = ImageFactory.getInstance(m_repository).fetchImage(wc.getImageName());
        }
        catch (EntityNotExistsException e)
        {
          Trace.out("No repository record for working copy %s: %s", wcName, e.getMessage());
        }
      }

      // Precedence: SRCHOME, then HOMEPATH, then the stored home path, then -path. Example: with
      // HOMEPATH "/u01/a" and -path "/u01/b", the home is "/u01/a".
      String homePath = getParamValue(InternalParameter.SRCHOME.toString());
      if (homePath == null)
        homePath = getParamValue(InternalParameter.HOMEPATH.toString());
      if (homePath == null && wc != null)
        homePath = wc.getHomePath();
      if (homePath == null)
        homePath = getArgValue(GridHomeOption.PATH.toString());

      // Precedence: WC_OWNER, then -user, then the stored owner, then the requesting user;
      // parseUser is applied to whichever wins.
      String owner = getParamValue(InternalParameter.WC_OWNER.toString());
      if (owner == null)
        owner = m_user;
      if (owner == null && wc != null && wc.getOwner() != null)
        owner = wc.getOwner().getUserName();
      if (owner == null)
        owner = getParamValue(InternalParameter.USERNAME.toString());
      owner = parseUser(owner);

      String verStr = getParamValue(InternalParameter.DBSW_VER.toString());
      if (verStr == null)
        verStr = getParamValue(InternalParameter.IMAGE_VERSION.toString());
      if (verStr == null && img != null)
        verStr = img.getVersionStr();
      // An empty version string counts as no version.
      Version ver = (verStr == null || verStr.isEmpty()) ? null : Version.getVersion(verStr);

      String baseTypeStr = getParamValue(InternalParameter.BASE_TYPE.toString());
      // With neither BASE_TYPE nor an image, the home is treated as database software.
      BaseImageType baseType = BaseImageType.ORACLEDBSOFTWARE;
      if (baseTypeStr != null)
        baseType = BaseImageType.getEnumMember(baseTypeStr);
      else if (img != null)
        baseType = img.getImageType().getBaseType();

      // Here the argument wins over the parameter, the reverse of the home path order above.
      String oracleBase = getArgValue(GridHomeOption.ORACLEBASE.toString());
      if (oracleBase == null)
        oracleBase = getParamValue(InternalParameter.ORACLE_BASE.toString());
      if (oracleBase == null && wc != null)
        oracleBase = wc.getOBase();

      EnumMap<OracleGroupsEnum, String> groups = getGroupsArg();
      if (groups == null && wc != null)
        groups = wc.getGroups();

      String[] nodes = m_nodeList;
      if (nodes == null && getParamValue(InternalParameter.WC_NODELIST.toString()) != null)
        nodes = getParamValue(InternalParameter.WC_NODELIST.toString()).split(COMMA);
      if (nodes == null && wc != null && wc.getNodeList() != null)
        nodes = wc.getNodeList().split(COMMA);

      // Homes on nodes outside the clusters that run RHP are reached with the remote credentials.
      boolean isRemote = RemoteNodeTargetType.STANDALONE.toString().equals(
                           getParamValue(InternalParameter.REMOTE_NODE_TARGET_TYPE.toString()))
                         || "TRUE".equals(getParamValue(
                              InternalParameter.IS_STANDALONE_PROVISIONING.toString()));

      Trace.out("provisioning home %s of working copy %s for owner %s, version %s, base type %s, " +
                "nodes %s, remote %b", homePath, wcName, owner, verStr, baseType,
                (nodes == null) ? null : Arrays.toString(nodes), isRemote);

      // The cast to OracleDBHome below relies on the factory returning one for ORACLEDBSOFTWARE.
      SoftwareHome swHome = SoftwareHomeFactory.getInstance().getSoftwareHome(baseType, m_plsnr,
                                                                              m_containerType,
                                                                              homePath);
      if (baseType == BaseImageType.ORACLEDBSOFTWARE)
      {
        OracleDBHome dbHome = (OracleDBHome) swHome;
        if (isRemote)
        {
          dbHome.setStandAlone(true);
          dbHome.setRemoteUserInfo(getRemoteUserInfo());
        }
        if (nodes != null)
        {
          dbHome.setNodelist(arrToStr(nodes));
        }
        // With isAddDB the home is already in place, so only the database steps below run.
        if (!isAddDB)
        {
          writeMessage(m_msgBndl.getMessage("_005", false, homePath));
          dbHome.instantiateAndRelinkFiles(homePath, wcName, oracleBase, nodes, owner, false, ver,
                                           groups, false);
        }
        String dbName = getArgValue(GridHomeOption.DBNAME.toString());
        if (dbName != null)
        {
          // add database runs its user actions; add working copy runs its own around this
          WCInfo wcInfo = (isAddDB && wcName != null) ? fetchWCInfo(wcName) : null;
          UserActionOperationImpl wcUaOp = m_uaOp;
          m_uaOp = null;
          runUserActions(UserActionOperationType.ADD_DATABASE, true, wcInfo);
          createDatabase(dbHome, homePath, dbName, owner, ver);
          runUserActions(UserActionOperationType.ADD_DATABASE, false, wcInfo);
          m_uaOp = wcUaOp;
        }
      }
      else if (!isAddDB)
      {
        writeMessage(m_msgBndl.getMessage("_005", false, homePath));
        // Without nodes the ownership change is made without a node list, leaving the nodes to the
        // software home.
        if (nodes != null)
          swHome.changeOwnerAndGroup(homePath, owner, nodes);
        else
          swHome.changeOwnerAndGroup(homePath, owner);
      }

      // Only a full provisioning marks the working copy complete; adding a database leaves its
      // state alone.
      if (!isAddDB)
      {
        writeMessage(m_msgBndl.getMessage("_003", false, homePath));
        setWCComplete(wcName);
      }
    }
    catch (StoreException | ConfigurationException | SoftwareModuleException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Creates the database named by -dbname in the home, with the database options of the command.
   */
  private void createDatabase(OracleDBHome dbHome, String homePath, String dbName, String owner,
                              Version ver) throws SoftwareHomeException
  {
    String dbFile = getArgValue(GridHomeOption.DBFILE.toString());
    // Each optional setting is passed on only when given, so the database home keeps its own
    // default otherwise.
    if (dbFile != null)
      dbHome.setdbpath(dbFile);
    // A template image path from the server wins over -dbtemplate.
    String tmplPath = getParamValue(InternalParameter.TMPL_IMG_PATH.toString());
    if (tmplPath == null)
      tmplPath = getArgValue(GridHomeOption.DBTEMPLATE.toString());
    if (tmplPath != null)
      dbHome.settemplatepath(tmplPath);
    String srvPool = getArgValue(GridHomeOption.SERVERPOOL.toString());
    if (srvPool != null)
      dbHome.setsrvpool(srvPool);
    String newPool = getArgValue(GridHomeOption.NEWPOOL.toString());
    if (newPool != null)
      dbHome.setnewpool(newPool);
    String card = getArgValue(GridHomeOption.CARDINALITY.toString());
    if (card != null)
      dbHome.setCardinality(card);
    // The database type is passed even when -dbtype is absent, as null.
    dbHome.setDatabaseType(getArgValue(GridHomeOption.DBTYPE.toString()));
    // -cdb and -ignoreprereq count by presence alone.
    dbHome.setcontainerdb(getArgValue(GridHomeOption.CONTAINERDB.toString()) != null);
    String pdbPrefix = getArgValue(GridHomeOption.PDB_PREFIX.toString());
    if (pdbPrefix != null)
      dbHome.setpdbprefix(pdbPrefix);
    String pdbCount = getArgValue(GridHomeOption.PDB_COUNT.toString());
    // A -pdb_count that is not a whole number makes parseInt throw NumberFormatException, which is
    // not wrapped here.
    if (pdbCount != null)
      dbHome.setnumpdb(Integer.parseInt(pdbCount));

    Trace.out("creating database %s in home %s", dbName, homePath);
    dbHome.createDatabase(homePath, dbName, owner, ver,
                          getArgValue(GridHomeOption.IGNOREPREREQ.toString()) != null);
  }

  /**
   * Marks the working copy complete, in the repository where it is at hand, else on the server.
   */
  private void setWCComplete(String wcName) throws OperationException, GridHomeActionException
  {
    // Nothing to mark when no working copy is named.
    if (wcName == null)
      return;
    // With a repository, a missing record is only traced; without one the server is asked to mark
    // the working copy complete, and its failure output becomes the exception message.
    if (isRepositoryAvailable())
    {
      try
      {
        WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
        WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
        wc.setComplete(true);
        wcfact.updateWorkingCopy(wc);
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("No repository record for working copy %s", wcName);
      }
      catch (StoreException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        throw new OperationException(e);
      }
    }
    else
    {
      String retVal = invokeRHPS(ServerProxy.ServerMethod.SET_WC_COMPLETE);
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if (!result.isSuccess())
        throw new OperationException(result.getAllOutputs());
    }
  }

  /**
   * Provisions a home on a layered file system: the AU and AG paths are mounted at the path on
   * the nodes of this cluster and the home is provisioned there.
   */
  void provLPMHome() throws OperationException
  {
    String auPath = getArgValue(GridHomeOption.AUPATH.toString());
    String agPath = getArgValue(GridHomeOption.AGPATH.toString());
    String path = getArgValue(GridHomeOption.PATH.toString());
    try
    {
      String owner = getParamValue(InternalParameter.WC_OWNER.toString());
      // Owner precedence: WC_OWNER, then -user, then the user that owns the cluster software.
      if (owner == null)
        owner = (m_user != null) ? parseUser(m_user) : new Util().getCRSUser();
      String[] nodes = (m_nodeList != null) ? m_nodeList : new ClusterUtil().getActiveNodes();
      Trace.out("mounting AU path %s and AG path %s at %s on nodes %s", auPath, agPath, path,
                Arrays.toString(nodes));
      String ckptName = GHOperationType.WC_ADD.GH_WC_LPMMOUNT.toString();
      // The mount is skipped when writeCkptStart returns "TRUE", and its success checkpoint is
      // written only after the mount.
      if (!"TRUE".equals(writeCkptStart(ckptName)))
      {
        GHStorageFactory.getInstance().mountLayeredFileSystem(auPath, agPath, path, nodes, owner,
                                                              true);
        writeCkptSuc(ckptName);
      }
      // provHome then provisions at the mounted path for this owner.
      setParameter(InternalParameter.HOMEPATH.toString(), path);
      setParameter(InternalParameter.WC_OWNER.toString(), owner);
      provHome();
    }
    catch (GHCommonException | UtilException | ClusterUtilException | SoftwareHomeException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /* ---------------------------------------------------------------------------------------------
   * register
   * -------------------------------------------------------------------------------------------*/

  @Override
  public String register() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalRegister();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
      throw e;
    }
    finally
    {
      // Same wrapper as add: the failure output goes to postOp and the exception is rethrown.
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalRegister() throws OperationException
  {
    // Registration needs the repository, so it runs only on the server; a client gets an error
    // instead of a forwarded call.
    if (!isRepositoryAvailable())
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    return registerInternalRHPS();
  }

  /**
   * Stores an existing home, named by -path, as a complete working copy of the image that it was
   * made from. Nothing is copied. A registered working copy carries no command line image, which
   * tells it apart from a provisioned one.
   */
  private String registerInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_registerInternalRHPS-01");
    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    String path = getArgValue(GridHomeOption.PATH.toString());
    // When several are missing, the first of -workingcopy, -image and -path is the one named.
    if (m_wcName == null || m_imgName == null || path == null)
    {
      throw new OperationException(PrCgMsgID.MISSING_MANDATORY_OPTION,
                                   (m_wcName == null) ? GridHomeOption.WORKINGCOPY.toString()
                                   : (m_imgName == null) ? GridHomeOption.IMAGE.toString()
                                                         : GridHomeOption.PATH.toString());
    }
    try
    {
      String siteName = (client != null) ? client : clusterName;
      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
      try
      {
        // Any existing record, complete or not, fails the registration: the exception thrown here
        // is not an EntityNotExistsException, so the catch below does not take it.
        wcfact.fetchWorkingCopy(m_wcName);
        throw new OperationException(m_msgBndl.getMessage("1022", true, m_wcName));
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("Working copy %s does not exist yet", m_wcName);
      }

      Image img = ImageFactory.getInstance(m_repository).fetchImage(m_imgName);
      // Registering needs the same right on the image as adding a working copy from it.
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.ADD_WC,
                                                            userName, clusterName,
                                                            getArgumentsMap(), HolderType.IMAGE,
                                                            img.getACEList()))
      {
        throw new OperationException(m_msgBndl.getMessage("1136", true, userName));
      }
      if (isEvalCMD())
        return GridHomeActionResult.genSuccessOutput(new String[0]);

      String owner = (m_user != null) ? parseUser(m_user) : userName;
      String wcOwner = getClientID(owner, siteName);
      String creator = getClientID(userName, clusterName);

      WorkingCopy wc = wcfact.buildWorkingCopy(m_wcName);
      wc.setImageName(m_imgName);
      wc.setSiteName(siteName);
      wc.setCmdLineSite(siteName);
      wc.setHomePath(path);
      wc.setCmdLinePath(path);
      wc.setOBase(getArgValue(GridHomeOption.ORACLEBASE.toString()));
      // A registered home is always recorded as LOCAL storage, since nothing is copied or
      // snapshotted for it.
      wc.setStorageType(StorageType.LOCAL);
      wc.setCmdLineStorageType(StorageType.LOCAL);
      EnumMap<OracleGroupsEnum, String> groups = getGroupsArg();
      wc.setGroups((groups != null) ? groups : img.getGroups());
      if (m_nodeListStr != null)
        wc.setNodeList(m_nodeListStr);
      wc.setCreator(creator);
      wc.setCmdLineUser(wcOwner);
      setACEListOfWC(wc, wcOwner, creator);
      setOwnerOfWC(wc, wcOwner);
      wc.setShared(false);
      // Set before storing, so the record never exists incomplete and no checkpoint or rerun
      // handling is needed.
      wc.setComplete(true);
      writeMessage(m_msgBndl.getMessage("_008", false, m_wcName));
      wcfact.storeWorkingCopy(wc);

      // The committed flags follow the store, as in the add path.
      wc.setPathCommitted(true);
      wc.setStorageTypeCommitted(true);
      wc.setUserCommitted(true);
      wc.setImageCommitted(true);
      wc.setSiteCommitted(true);
      wc.setOracleBaseCommitted(true);
      wc.setGroupsCommitted(true);
      wcfact.updateWorkingCopy(wc);
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (StoreException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /* ---------------------------------------------------------------------------------------------
   * delete
   * -------------------------------------------------------------------------------------------*/

  @Override
  public String delete() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalDelete();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  /**
   * Deleting a PDB is chosen by -cdb or -pdb and runs before the client and server split, in
   * whichever container received the request.
   */
  private String internalDelete() throws OperationException
  {
    // delete pdb: the PDB goes from the CDB in the home, where it runs, as add pdb does
    if (getArgValue(GridHomeOption.CDB_NAME.toString()) != null
        || getArgValue(GridHomeOption.PDB_NAME.toString()) != null)
    {
      return deletePdb();
    }
    if (isGHC())
    {
      return invokeRHPS(ServerProxy.ServerMethod.DELETE_WORKINGCOPY);
    }
    return deleteInternalRHPS();
  }

  private String deletePdb() throws OperationException
  {
    try
    {
      // Fetched before the arguments are rewritten; on a client this asks the server.
      WCInfo wcInfo = fetchWCInfo(m_wcName);
      // the user actions read the CDB as -dbname and the PDB as -pdbprefix
      setArgument(GridHomeOption.DBNAME.toString(), getArgValue(GridHomeOption.CDB_NAME.toString()));
      setArgument(GridHomeOption.PDB_PREFIX.toString(),
                  getArgValue(GridHomeOption.PDB_NAME.toString()));
      runUserActions(UserActionOperationType.DELETE_PDB_DATABASE, true, wcInfo);
      String retVal = new DatabaseOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                                argumentsToString()).internalDeletePdb();
      // The post phase runs only when the PDB delete succeeded; a failure output is still returned
      // as is.
      if (new GridHomeActionResult(retVal).isSuccess())
        runUserActions(UserActionOperationType.DELETE_PDB_DATABASE, false, wcInfo);
      return retVal;
    }
    catch (EntityNotExistsException | GridHomeActionException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Deletes the working copy on the server: its home is removed where it was provisioned, its
   * storage on the server is released, and its record is deleted.
   */
  String deleteInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_deleteInternalRHPS-01");
    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    try
    {
      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
      WorkingCopy wc = wcfact.fetchWorkingCopy(m_wcName);
      // Deleting is checked against the working copy's own access list.
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.DELETE_WC,
                                                            userName, clusterName,
                                                            getArgumentsMap(),
                                                            HolderType.WORKINGCOPY,
                                                            wc.getACEList()))
      {
        throw new OperationException(m_msgBndl.getMessage("1139", true, userName));
      }

      String siteName = wc.getSiteName();
      // A working copy on the server's own cluster is removed here; one on another cluster is
      // removed through its client.
      boolean isLocalSite = siteName.equalsIgnoreCase(getRHPSClusterName());
      // A STANDALONE target is removed from here with the remote credentials, even though its site
      // is not the server's cluster.
      boolean isRemote = TargetType.STANDALONE.toString().equals(wc.getTarget());
      String homePath = wc.getHomePath();
      StorageType stType = wc.getStorageType();
      String owner = (wc.getOwner() != null) ? parseUser(wc.getOwner().getUserName()) : userName;
      Image img = null;
      // A working copy whose image is gone can still be deleted; it is treated as database
      // software with no version.
      try
      {
        img = ImageFactory.getInstance(m_repository).fetchImage(wc.getImageName());
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("image %s of working copy %s does not exist", wc.getImageName(), m_wcName);
      }
      BaseImageType baseType = (img != null) ? img.getImageType().getBaseType()
                                             : BaseImageType.ORACLEDBSOFTWARE;
      String verStr = (img != null) ? img.getVersionStr() : null;

      // These parameters carry everything deleteInternalRHPC and removeHome need, so the client
      // does not need the repository.
      setParameter(InternalParameter.HOMEPATH.toString(), homePath);
      setParameter(InternalParameter.WC_OWNER.toString(), owner);
      setParameter(InternalParameter.DBSW_VER.toString(), verStr);
      setParameter(InternalParameter.BASE_TYPE.toString(), baseType.toString());
      setParameter(InternalParameter.STORAGE_TYPE.toString(),
                   (stType != null) ? stType.toString() : null);
      setParameter(InternalParameter.WC_NODELIST.toString(), wc.getNodeList());
      setParameter(InternalParameter.ORACLE_BASE.toString(), wc.getOBase());
      if (isRemote)
      {
        setParameter(InternalParameter.REMOTE_NODE_TARGET_TYPE.toString(),
                     RemoteNodeTargetType.STANDALONE.toString());
      }
      if (wc.getAUPath() != null)
      {
        // The AU path is passed as an argument, where deleteInternalRHPC reads it back for
        // removeHome.
        setArgument(GridHomeOption.AUPATH.toString(), wc.getAUPath());
      }

      // delete database: the database named by -dbname goes, here or on the client, and the
      // working copy stays.
      String dbName = getArgValue(GridHomeOption.DBNAME.toString());
      // Without an image there is no working copy info, so no user actions run for the delete.
      WCInfo wcInfo = (img != null) ? fetchWCInfo(m_wcName) : null;
      if (dbName != null)
      {
        runUserActions(UserActionOperationType.DELETE_DATABASE, true, wcInfo);
        // With -dbname only the database goes and the working copy record stays; the client branch
        // reaches deleteInternalRHPC, which takes the database branch because -dbname is still
        // set.
        if (isLocalSite || isRemote)
        {
          OracleDBHome dbHome = (OracleDBHome) SoftwareHomeFactory.getInstance()
            .getSoftwareHome(baseType, m_plsnr, m_containerType, homePath);
          if (isRemote)
          {
            dbHome.setStandAlone(true);
            dbHome.setRemoteUserInfo(getRemoteUserInfo());
            if (wc.getNodeList() != null)
              dbHome.setNodelist(wc.getNodeList());
          }
          dbHome.deleteDatabase(homePath, dbName, owner,
                                (verStr == null) ? null : Version.getVersion(verStr));
        }
        else
        {
          String retVal = invokeRHPC(siteName, ClientProxy.ClientMethod.DELETE_WORKINGCOPY);
          if (!new GridHomeActionResult(retVal).isSuccess())
            return retVal;
        }
        runUserActions(UserActionOperationType.DELETE_DATABASE, false, wcInfo);
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
      // Databases configured in a database home keep it unless -force is given.
      if (wc.isComplete() && homePath != null && isLocalSite && !isRemote
          && baseType == BaseImageType.ORACLEDBSOFTWARE
          && getArgValue(GridHomeOption.FORCE.toString()) == null)
      {
        OracleDBHome dbHome = (OracleDBHome) SoftwareHomeFactory.getInstance()
          .getSoftwareHome(baseType, m_plsnr, m_containerType, homePath);
        List<String> dbNames = dbHome.getDatabaseNames(homePath);
        if (dbNames != null && !dbNames.isEmpty())
        {
          throw new OperationException(m_msgBndl.getMessage("1209", true, m_wcName,
                                                            list2String(dbNames)));
        }
      }
      // Evaluation returns after the checks and before any user action or removal.
      if (isEvalCMD())
      {
        Trace.out("Evaluation of 'delete workingcopy' finished.");
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
      runUserActions(UserActionOperationType.DELETE_WORKINGCOPY, true, wcInfo);

      // An incomplete working copy has no provisioned home to remove.
      if (wc.isComplete() && homePath != null)
      {
        if (isRemote || isLocalSite)
        {
          removeHome(homePath, owner, verStr, baseType, stType, wc.getNodeList(), wc.getAUPath(),
                     isRemote);
        }
        else
        {
          writeMessage(m_msgBndl.getMessage("_014", false));
          // The client removes the home; on failure its output is returned and the record is kept,
          // so the delete can be run again.
          String retVal = invokeRHPC(siteName, ClientProxy.ClientMethod.DELETE_WORKINGCOPY);
          GridHomeActionResult result = new GridHomeActionResult(retVal);
          if (!result.isSuccess())
          {
            Trace.out("Delete working copy on client %s failed: %s", siteName,
                      result.getAllOutputs());
            return retVal;
          }
        }
      }

      // The storage that the server holds for the working copy is released.
      if (stType == StorageType.RHP_MANAGED && isLocalSite && wc.getMntPath() != null)
      {
        writeMessage(m_msgBndl.getMessage("1174", false, m_wcName));
        m_serverCommon.deleteSnapShot(findACFS(wc.getMntPath()), getInternalName(m_wcName, false));
      }
      else if (stType == StorageType.NFS && img != null)
      {
        deleteSnapandExport(wc.getImageName(), getInternalName(m_wcName, false));
      }

      // The record goes last, after the home and the storage, so any earlier failure leaves it in
      // place for another delete.
      wcfact.deleteWorkingCopy(m_wcName);
      Trace.out("working copy %s deleted", m_wcName);
      runUserActions(UserActionOperationType.DELETE_WORKINGCOPY, false, wcInfo);
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (StoreException | GridHomeActionException | NotExistsException
           | ConfigurationException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareHomeException | SoftwareModuleException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Deletes on the client what the server asks for: the database named by -dbname in the home, or
   * else the home of the working copy.
   */
  String deleteInternalRHPC() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHC, "WCOI_deleteInternalRHPC-01");
    String homePath = getParamValue(InternalParameter.HOMEPATH.toString());
    String owner = getParamValue(InternalParameter.WC_OWNER.toString());
    String verStr = getParamValue(InternalParameter.DBSW_VER.toString());
    String dbName = getArgValue(GridHomeOption.DBNAME.toString());
    try
    {
      // BASE_TYPE and STORAGE_TYPE are the parameters that deleteInternalRHPS set before calling
      // the client.
      BaseImageType baseType = BaseImageType.getEnumMember(
        getParamValue(InternalParameter.BASE_TYPE.toString()));
      StorageType stType = StorageType.getEnumMember(
        getParamValue(InternalParameter.STORAGE_TYPE.toString()));
      // -dbname chooses between dropping one database and removing the whole home.
      if (dbName != null)
      {
        Trace.out("deleting database %s of home %s", dbName, homePath);
        OracleDBHome dbHome = (OracleDBHome) SoftwareHomeFactory.getInstance()
          .getSoftwareHome(baseType, m_plsnr, m_containerType, homePath);
        dbHome.deleteDatabase(homePath, dbName, owner,
                              (verStr == null) ? null : Version.getVersion(verStr));
      }
      else
      {
        // false: a client reaches its nodes directly, without the remote credentials.
        removeHome(homePath, owner, verStr, baseType, stType,
                   getParamValue(InternalParameter.WC_NODELIST.toString()),
                   getArgValue(GridHomeOption.AUPATH.toString()), false);
      }
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (ImageTypeException | ConfigurationException | SoftwareModuleException
           | SoftwareHomeException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Removes a provisioned home from its nodes: a database home is removed through the software
   * home, which also takes it out of the inventory; any other home directory is deleted. A home
   * mounted from the server is unmounted.
   */
  private void removeHome(String homePath, String owner, String verStr, BaseImageType baseType,
                          StorageType stType, String nodeListStr, String auPath, boolean isRemote)
      throws OperationException
  {
    // Nodes are null when no node list was stored; NFS unmounting then falls back to the active
    // nodes.
    String[] nodes = (nodeListStr == null) ? null : nodeListStr.split(COMMA);
    RemoteUserInfo uinfo = isRemote ? getRemoteUserInfo() : null;
    Trace.out("removing home %s of owner %s on nodes %s", homePath, owner, nodeListStr);
    try
    {
      Version ver = (verStr == null || verStr.isEmpty()) ? null : Version.getVersion(verStr);
      SoftwareHome swHome = SoftwareHomeFactory.getInstance().getSoftwareHome(baseType, m_plsnr,
                                                                              m_containerType,
                                                                              homePath);
      if (baseType == BaseImageType.ORACLEDBSOFTWARE)
      {
        OracleDBHome dbHome = (OracleDBHome) swHome;
        if (isRemote)
        {
          dbHome.setStandAlone(true);
          dbHome.setRemoteUserInfo(uinfo);
        }
        if (nodeListStr != null)
        {
          dbHome.setNodelist(nodeListStr);
        }
        // The working copy name, storage type and AU path are passed so the database home can
        // handle a mounted or layered home itself.
        dbHome.removeHome(homePath, owner, m_wcName, true, ver, stType, auPath);
      }
      else if (stType != StorageType.NFS)
      {
        swHome.deleteHomeDir(homePath, owner, nodes, null);
      }
      if (stType == StorageType.NFS)
      {
        // Runs for every NFS home, database homes included. Example: an NFS database home on nodes
        // "n1,n2" is removed through the database home, then unmounted on n1 and n2.
        GHStorageFactory.getInstance().unmountFileSystem(homePath,
          (nodes != null) ? nodes : new ClusterUtil().getActiveNodes(), uinfo);
      }
    }
    catch (ConfigurationException | SoftwareModuleException | SoftwareHomeException
           | GHCommonException | ClusterUtilException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /* ---------------------------------------------------------------------------------------------
   * query
   * -------------------------------------------------------------------------------------------*/

  @Override
  public String query() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalQuery();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalQuery() throws OperationException
  {
    // A client forwards the query to the server, which answers it from the repository.
    if (isGHC())
    {
      return invokeRHPS(ServerProxy.ServerMethod.CONFIG_WORKINGCOPY);
    }
    return queryInternalRHPS();
  }

  /**
   * Reports the working copy named by -workingcopy, or lists the working copies, of the client
   * named by -client and of the image named by -image when given.
   */
  String queryInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_queryInternalRHPS-01");
    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
    String imgName = getArgValue(GridHomeOption.IMAGE.toString());
    try
    {
      OperationAccess opAcc = new OperationAccess(m_repository);
      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
      // A named working copy is checked against its own access list; listing below needs only the
      // general right.
      if (wcName != null)
      {
        WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
        if (!opAcc.allowOperation(OperationAccess.OperationType.CONFIG_WC, userName, clusterName,
                                  getArgumentsMap(), HolderType.WORKINGCOPY, wc.getACEList()))
        {
          throw new OperationException(m_msgBndl.getMessage("1048", true, userName));
        }
        // Starts from the success header and appends the lines of the one working copy.
        StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput());
        retVal.append(output(wc));
        return retVal.toString();
      }

      if (!opAcc.allowOperation(OperationAccess.OperationType.CONFIG_WC, userName, clusterName,
                                getArgumentsMap()))
      {
        throw new OperationException(m_msgBndl.getMessage("1048", true, userName));
      }
      List<WorkingCopy> wcList;
      // -client and -image together narrow the list to both; either one alone filters by it;
      // neither lists every working copy.
      if (client != null && imgName != null)
        wcList = wcfact.fetchWorkingCopiesByImageAndClient(imgName, client);
      else if (client != null)
        wcList = wcfact.fetchWorkingCopiesByClient(client);
      else if (imgName != null)
        wcList = wcfact.fetchWorkingCopiesByImage(
                   ImageFactory.getInstance(m_repository).fetchImage(imgName));
      else
        wcList = wcfact.fetchAllWorkingCopies();

      // An empty list is a success with a message that matches the filter used, not an error.
      if (wcList.isEmpty())
      {
        String msg;
        if (client != null && imgName != null)
          msg = m_msgBndl.getMessage("1279", false, imgName, client);
        else if (client != null)
          msg = m_msgBndl.getMessage("1278", false, client);
        else if (imgName != null)
          msg = m_msgBndl.getMessage("1102", false, imgName);
        else
          msg = m_msgBndl.getMessage("1026", false);
        return GridHomeActionResult.genSuccessOutput(new String[] { msg });
      }
      StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[0]));
      for (WorkingCopy wc : wcList)
      {
        // Without a container the bare names are printed; otherwise each name goes through message
        // 1023 of the PrGo bundle.
        if (m_noContainer)
          retVal.append(GridHomeActionResult.generateOutput(new String[] { wc.getWorkingCopyName() }));
        else
          retVal.append(GridHomeActionResult.generateOutput("PrGo", "1023", false,
                                                            wc.getWorkingCopyName()));
      }
      return retVal.toString();
    }
    catch (StoreException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * The lines that describe one working copy.
   */
  private StringBuilder output(WorkingCopy wc) throws StoreException
  {
    StringBuilder retVal = new StringBuilder();
    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1023", false,
                                                      wc.getWorkingCopyName()));
    // A working copy without an owner prints its owner line with a null value.
    String owner = (wc.getOwner() != null) ? wc.getOwner().getUserName() : null;
    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1089", false, owner));
    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1013", false, wc.getSiteName()));
    for (ACE ace : wc.getACEList())
    {
      // Everything before the last ':' of the ACE string, as the image query shows it.
      String aceStr = ace.toString();
      // Example: "a:b:c" is shown as "a:b"; a string without ':' is shown whole.
      int idx = aceStr.lastIndexOf(":");
      retVal.append(GridHomeActionResult.generateOutput("PrGo", "1086", false,
                                                        (idx < 0) ? aceStr
                                                                  : aceStr.substring(0, idx)));
    }
    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1012", false, wc.getImageName()));
    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1016", false, wc.getHomePath()));
    StorageType stType = wc.getStorageType();
    // A missing storage type prints as an empty value instead of "null".
    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1230", false,
                                                      (stType == null) ? "" : stType.toString()));
    // The Oracle base, node list and groups lines appear only when set.
    if (wc.getOBase() != null)
      retVal.append(GridHomeActionResult.generateOutput("PrGo", "1063", false, wc.getOBase()));
    if (wc.getNodeList() != null)
      retVal.append(GridHomeActionResult.generateOutput("PrGo", "1518", false, wc.getNodeList()));
    // Stored groups are turned from the metadata format into the display format before printing.
    String groups = OracleProvGroupsImpl.alterGroupsStrFormat(groupsToString(wc.getGroups()));
    if (groups != null)
      retVal.append(GridHomeActionResult.generateOutput("PrGo", "1616", false, groups));
    // Printed as "true" or "false".
    retVal.append(GridHomeActionResult.generateOutput("PrGo", "1154", false,
                                                      String.valueOf(wc.isComplete())));
    return retVal;
  }

  /* ---------------------------------------------------------------------------------------------
   * export
   * -------------------------------------------------------------------------------------------*/

  @Override
  public String export() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalExport();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalExport() throws OperationException
  {
    // Export runs only on the server; any other container gets an error.
    if (m_containerType != GHOperationCommonImpl.ContainerType.GHS)
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    return exportInternalRHPS();
  }

  /**
   * Exports the home of the working copy over NFS to the client named by -client, or to the
   * working copy's own site, and returns the HAVIP and the export path to mount.
   */
  private String exportInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_exportInternalRHPS-01");
    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    try
    {
      WorkingCopy wc = WorkingCopyFactory.getInstance(m_repository).fetchWorkingCopy(m_wcName);
      // Exporting needs the same right as querying the working copy.
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.CONFIG_WC,
                                                            userName, clusterName,
                                                            getArgumentsMap(),
                                                            HolderType.WORKINGCOPY,
                                                            wc.getACEList()))
      {
        throw new OperationException(m_msgBndl.getMessage("1048", true, userName));
      }
      // An incomplete working copy has no finished home to export.
      if (!wc.isComplete())
      {
        throw new OperationException(m_msgBndl.getMessage("1499", true, m_wcName));
      }
      String client = getArgValue(GridHomeOption.CLIENT.toString());
      // Without -client the export goes to the working copy's own site.
      if (client == null)
        client = wc.getSiteName();
      writeMessage(m_msgBndl.getMessage("_016", false));
      // The export is named by the internal working copy name, so each working copy's export is
      // distinct.
      InetAddress havip = exportFS(wc.getHomePath(), getInternalName(m_wcName, false), client);
      // Returns the HAVIP's host name and the home path as named return values for the client to
      // mount.
      return GridHomeActionResult.genSuccessRetValue(
               HAVIP_NAME + "=" + havip.getHostName(),
               GHConstants.TMPL_PATH + "=" + wc.getHomePath());
    }
    catch (StoreException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /* ---------------------------------------------------------------------------------------------
   * addnodes and deletenodes
   * -------------------------------------------------------------------------------------------*/

  @Override
  public String addnodes() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalAddOrDeleteNodes(true);
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
      throw e;
    }
    finally
    {
      // As in the other wrappers, postOp sees the result or the failure output.
      retval = postOp(retval);
    }
    return retval;
  }

  @Override
  public String deletenodes() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalAddOrDeleteNodes(false);
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  /**
   * Extends the home of the working copy to the nodes given by -node, or removes it from them,
   * here for the server's own cluster or through the client, and keeps the working copy's node
   * list in step.
   */
  private String internalAddOrDeleteNodes(boolean isAdd) throws OperationException
  {
    if (!isRepositoryAvailable())
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    // Node changes are decided on the server; the client is reached only through invokeRHPC below.
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_addOrDeleteNodes-01");
    if (m_nodeList == null)
    {
      throw new OperationException(PrCgMsgID.MISSING_MANDATORY_OPTION,
                                   GridHomeOption.NODE.toString());
    }
    // Adding nodes needs the add right and removing them the delete right; a failed check's output
    // is returned as is.
    String retVal = validateUserPrivs((isAdd ? OperationAccess.OperationType.ADD_WC
                                             : OperationAccess.OperationType.DELETE_WC).toString(),
                                      HolderType.WORKINGCOPY.toString());
    try
    {
      // Reading the result string may throw GridHomeActionException, caught below.
      if (!new GridHomeActionResult(retVal).isSuccess())
        return retVal;

      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
      WorkingCopy wc = wcfact.fetchWorkingCopy(m_wcName);
      // Only a complete working copy has a home to extend or shrink.
      if (!wc.isComplete())
      {
        throw new OperationException(m_msgBndl.getMessage("1499", true, m_wcName));
      }
      String siteName = wc.getSiteName();
      boolean isLocalSite = siteName.equalsIgnoreCase(getRHPSClusterName());
      Image img = ImageFactory.getInstance(m_repository).fetchImage(wc.getImageName());
      BaseImageType baseType = img.getImageType().getBaseType();

      // Copied into an ArrayList because the list from Arrays.asList has a fixed size and the node
      // list is changed below.
      List<String> wcNodes = (wc.getNodeList() == null) ? null
                             : new ArrayList<String>(Arrays.asList(wc.getNodeList().split(COMMA)));
      // Every node to remove must be in the stored list, and at least one node must remain.
      // Example: stored "n1,n2" and -node "n1,n2" gives 2 <= 2 and fails; -node "n1" gives 2 <= 1,
      // false, and goes on. Without a stored list nothing is checked.
      if (!isAdd && wcNodes != null)
      {
        for (String node : m_nodeList)
        {
          if (!wcNodes.contains(node))
          {
            throw new OperationException(m_msgBndl.getMessage("1482", true, node, m_wcName));
          }
        }
        if (wcNodes.size() <= m_nodeList.length)
        {
          throw new OperationException(m_msgBndl.getMessage("1537", true, m_wcName));
        }
      }

      // Set for the local helpers and for the client call, which read the home, owner, version,
      // base type and stored nodes from these parameters.
      setParameter(InternalParameter.HOMEPATH.toString(), wc.getHomePath());
      setParameter(InternalParameter.WC_OWNER.toString(),
                   (wc.getOwner() != null) ? parseUser(wc.getOwner().getUserName()) : null);
      setParameter(InternalParameter.DBSW_VER.toString(), img.getVersionStr());
      setParameter(InternalParameter.BASE_TYPE.toString(), baseType.toString());
      setParameter(InternalParameter.STORAGE_TYPE.toString(),
                   (wc.getStorageType() != null) ? wc.getStorageType().toString() : null);
      setParameter(InternalParameter.WC_NODELIST.toString(), wc.getNodeList());
      // Evaluation returns after the checks and before any user action or node change.
      if (isEvalCMD())
        return GridHomeActionResult.genSuccessOutput(new String[0]);

      boolean isGI = (baseType == BaseImageType.ORACLEGISOFTWARE);
      // A home taken off nodes runs user actions only when it is a Grid Infrastructure home.
      UserActionOperationType uaType = isAdd ? (isGI ? UserActionOperationType.ADDNODE_GIHOME
                                                     : UserActionOperationType.ADDNODE_WORKINGCOPY)
                                             : (isGI ? UserActionOperationType.DELETENODE_GIHOME : null);
      WCInfo wcInfo = (uaType != null) ? fetchWCInfo(m_wcName) : null;
      runUserActions(uaType, true, wcInfo);
      if (isLocalSite)
      {
        // Locally a Grid Infrastructure home is extended by addnodesGI; removal always goes
        // through deletenodesDBHome, which handles both base types.
        if (isAdd)
          retVal = isGI ? addnodesGI() : addnodesDBHome(false);
        else
          retVal = deletenodesDBHome(false);
      }
      else
      {
        ClientProxy.ClientMethod method = !isAdd ? ClientProxy.ClientMethod.DELETENODES_DBHOME
                                        : isGI ? ClientProxy.ClientMethod.ADDNODES_GIHOME
                                               : ClientProxy.ClientMethod.ADDNODES_DBHOME;
        retVal = invokeRHPC(siteName, method);
      }
      // On failure the output is returned before the post phase and before the node list is
      // changed.
      if (!new GridHomeActionResult(retVal).isSuccess())
        return retVal;
      runUserActions(uaType, false, wcInfo);

      // Example: stored "n1,n2" and -node "n2,n3": adding gives "n1,n2,n3" because n2 is not added
      // twice, removing gives "n1". Without a stored list nothing is recorded.
      if (wcNodes != null)
      {
        for (String node : m_nodeList)
        {
          if (isAdd && !wcNodes.contains(node))
            wcNodes.add(node);
          else if (!isAdd)
            wcNodes.remove(node);
        }
        wc.setNodeList(Utils.strListToList2(wcNodes));
        wcfact.updateWorkingCopy(wc);
      }
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (StoreException | GridHomeActionException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Extends the home, given by HOMEPATH, to the nodes given by -node: a database home through its
   * addnode step run on a node that has it, any other home by copying it there.
   */
  String addnodesDBHome(boolean isRHPC) throws OperationException
  {
    // The server calls this locally with false and skips the container check; the client call
    // passes true.
    if (isRHPC)
      validateContainer(GHOperationCommonImpl.ContainerType.GHC, "WCOI_addnodesDBHome-01");
    String homePath = getParamValue(InternalParameter.HOMEPATH.toString());
    String owner = getParamValue(InternalParameter.WC_OWNER.toString());
    String verStr = getParamValue(InternalParameter.DBSW_VER.toString());
    String wcNodeList = getParamValue(InternalParameter.WC_NODELIST.toString());
    try
    {
      BaseImageType baseType = BaseImageType.getEnumMember(
        getParamValue(InternalParameter.BASE_TYPE.toString()));
      String localNode = new Util().getLocalHostName();
      // The addnode step runs on the first stored node, which has the home; without a stored list
      // it runs on this host.
      String execNode = (wcNodeList != null) ? wcNodeList.split(COMMA)[0] : localNode;
      Version ver = (verStr == null || verStr.isEmpty()) ? null : Version.getVersion(verStr);
      Trace.out("extending home %s to nodes %s from node %s", homePath, m_nodeListStr, execNode);
      if (baseType == BaseImageType.ORACLEDBSOFTWARE)
      {
        OracleDBHomeImpl dbHome = new OracleDBHomeImpl(m_plsnr);
        dbHome.addNode(homePath, owner, m_nodeList, true, execNode, null, ver,
                       getArgValue(GridHomeOption.IGNOREPREREQ.toString()) != null);
      }
      else
      {
        // Any other home is copied to the -node nodes with Transfer.copy instead of an addnode
        // step.
        Transfer.copy(new Util().getCRSHome(), homePath, null, owner, homePath, m_nodeList);
      }
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (ImageTypeException | ConfigurationException | UtilException | SoftwareHomeException
           | TransferException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Removes the home, given by HOMEPATH, from the nodes given by -node: a Grid Infrastructure
   * home by deleting the nodes from the cluster, a database home by detaching it there, and the
   * home directory is deleted on those nodes.
   */
  String deletenodesDBHome(boolean isRHPC) throws OperationException
  {
    if (isRHPC)
      validateContainer(GHOperationCommonImpl.ContainerType.GHC, "WCOI_deletenodesDBHome-01");
    String homePath = getParamValue(InternalParameter.HOMEPATH.toString());
    String owner = getParamValue(InternalParameter.WC_OWNER.toString());
    String wcNodeList = getParamValue(InternalParameter.WC_NODELIST.toString());
    try
    {
      BaseImageType baseType = BaseImageType.getEnumMember(
        getParamValue(InternalParameter.BASE_TYPE.toString()));
      Trace.out("removing home %s from nodes %s", homePath, m_nodeListStr);
      SoftwareHome swHome = SoftwareHomeFactory.getInstance().getSoftwareHome(baseType, m_plsnr,
                                                                              m_containerType,
                                                                              homePath);
      // The nodes are deleted from the cluster, a database home is detached from them, and for
      // every base type the home directory is then deleted on them.
      if (baseType == BaseImageType.ORACLEGISOFTWARE)
      {
        // The nodes are deleted from the cluster on a node that stays in it.
        String execNode = new Util().getLocalHostName();
        // Picks the first stored node not being removed. Example: stored "n1,n2,n3" and -node "n1"
        // runs on n2; if every stored node is removed, or no list is stored, it runs on this host.
        if (wcNodeList != null)
        {
          for (String node : wcNodeList.split(COMMA))
          {
            if (!Arrays.asList(m_nodeList).contains(node))
            {
              execNode = node;
              break;
            }
          }
        }
        new OracleGIHomeImpl(m_plsnr).deleteNode(homePath, execNode, m_nodeList,
                                                 getRemoteUserInfo());
      }
      else if (baseType == BaseImageType.ORACLEDBSOFTWARE)
      {
        ((OracleDBHome) swHome).detachHome(homePath, m_wcName, owner, false, m_nodeList, false,
                                           null);
      }
      swHome.deleteHomeDir(homePath, owner, m_nodeList, null);
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (ImageTypeException | UtilException | SoftwareHomeException | SoftwareModuleException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Extends the Grid Infrastructure home, given by HOMEPATH, to the nodes given by -node: the home
   * is copied there and its root script is run on them.
   */
  String addnodesGI() throws OperationException
  {
    String homePath = getParamValue(InternalParameter.HOMEPATH.toString());
    String owner = getParamValue(InternalParameter.WC_OWNER.toString());
    try
    {
      // Without WC_OWNER the home is given to the user that owns the cluster software.
      if (owner == null)
        owner = new Util().getCRSUser();
      OracleGIHomeImpl giHome = new OracleGIHomeImpl(m_plsnr);
      Trace.out("copying home %s to nodes %s", homePath, m_nodeListStr);
      giHome.copyHome(new Util().getCRSHome(), homePath, homePath, owner, m_nodeList, null);
      // The root script is run from the copied home on the new nodes only.
      giHome.executeRootScript(homePath, homePath + File.separator + "root.sh", m_nodeList, null);
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (UtilException | SoftwareHomeException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /* ---------------------------------------------------------------------------------------------
   * working copy information
   * -------------------------------------------------------------------------------------------*/

  /**
   * The facts of a working copy, from the repository, or from the server where there is no
   * repository.
   */
  WCInfo fetchWCInfo(String wcName) throws EntityNotExistsException, OperationException
  {
    // Without a repository, on a client, the facts come from the server as named return values.
    if (!isRepositoryAvailable())
    {
      Trace.out("Fetching working copy info from GHS ...");
      try
      {
        String retVal = invokeRHPS(ServerProxy.ServerMethod.FETCH_WC_INFO, wcName);
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess())
        {
          // A missing working copy stays EntityNotExistsException, so callers can tell it from
          // other failures.
          if (retVal.contains(WC_NOT_EXISTS))
            throw new EntityNotExistsException(result.getAllOutputs());
          throw new OperationException(result.getAllOutputs());
        }
        // The server's return values become the attributes of the WCInfo.
        return new WCInfo(wcName, result.getReturnValues());
      }
      catch (GridHomeActionException e)
      {
        Trace.out("GridHomeActionException " + e.getMessage());
        throw new OperationException(e);
      }
    }

    Trace.out("Fetching working copy info from repository ...");
    try
    {
      WorkingCopy wc = WorkingCopyFactory.getInstance(m_repository).fetchWorkingCopy(wcName);
      Map<String, String> attrs = new HashMap<String, String>();

      // The image's type and its user actions, as the image operation reports them.
      Image img = null;
      // Only the image type, base type, user action counts and user action entries are taken from
      // the image's info, so the working copy's own keys below are not overwritten by image keys.
      if (wc.getImageName() != null)
      {
        img = ImageFactory.getInstance(m_repository).fetchImage(wc.getImageName());
        ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                                          parametersToString(),
                                                          argumentsToString());
        Map<String, String> imgAttrs =
          new GridHomeActionResult(imgOp.fetchImageInfo(wc.getImageName()).toString())
            .getReturnValues();
        for (Map.Entry<String, String> entry : imgAttrs.entrySet())
        {
          String key = entry.getKey();
          if (key.equals("imageType") || key.equals("baseType") || key.equals("uacount")
              || key.equals("uabasecount") || key.startsWith(GHConstants.USERACTION)
              || key.startsWith(GHConstants.BASE_USERACTION))
          {
            attrs.put(key, entry.getValue());
          }
        }
        // The image version is stored under both keys, for the callers that read either.
        attrs.put(GHConstants.WC_VER, img.getVersionStr());
        attrs.put(GHConstants.VERSION, img.getVersionStr());
        attrs.put(GHConstants.ID_PATCHES, list2String(img.getPatchesList()));
        List<String> bugFixes = wc.getBugFixes();
        // The working copy's own bug fixes win; when there are none, the image's bug numbers are
        // used.
        attrs.put(GHConstants.WC_BUG_NUMS,
                  list2String((bugFixes != null && !bugFixes.isEmpty()) ? bugFixes
                                                                         : img.getBugNumbersList()));
      }
      attrs.put(GHConstants.IMAGE_NAME, wc.getImageName());
      attrs.put(GHConstants.HOME_PATH, wc.getHomePath());
      attrs.put("mntPath", wc.getMntPath());
      attrs.put("siteName", wc.getSiteName());
      attrs.put("uname", (wc.getOwner() != null) ? wc.getOwner().getUserName() : null);
      attrs.put(GHConstants.GROUPS, groupsToString(wc.getGroups()));
      attrs.put(GHConstants.WC_OBASE, wc.getOBase());
      attrs.put(GHConstants.ORAINVENTORY, wc.getOraInventory());
      attrs.put(GHConstants.IS_COMP, wc.isComplete() ? "TRUE" : "FALSE");
      StorageType stType = wc.getStorageType();
      attrs.put(GHConstants.STORAGE_TYPE, (stType == null) ? null : stType.toString());
      attrs.put(GHConstants.LOCAL_DG, wc.getClientDiskGroup());
      attrs.put(GHConstants.LOCAL_VOL, wc.getClientVolume());
      attrs.put(GHConstants.LOCAL_ACFS, wc.isClientOnACFS() ? "TRUE" : "FALSE");
      attrs.put(GHConstants.HOME_SHARED, wc.isShared() ? "TRUE" : "FALSE");
      // Whether this working copy holds the last snapshot of its image, known only when the image
      // exists.
      if (img != null)
        attrs.put(GHConstants.LOCAL_LAST_SNAP, isLastSnapOnImage(wc, img));
      // Lets the receiver of the map tell a found working copy from an empty answer.
      attrs.put(GHConstants.WORKINGCOPY_EXISTS, "TRUE");
      StorageType clStType = wc.getCmdLineStorageType();
      attrs.put(GHConstants.CL_STORAGE_TYPE, (clStType == null) ? null : clStType.toString());
      attrs.put(GHConstants.STYPE_COMMITTED, wc.isStorageTypeCommitted() ? "TRUE" : "FALSE");
      attrs.put(GHConstants.CL_USER, wc.getCmdLineUser());
      attrs.put(GHConstants.USER_COMMITTED, wc.isUserCommitted() ? "TRUE" : "FALSE");
      attrs.put(GHConstants.GROUPS_COMMITTED, wc.isGroupsCommitted() ? "TRUE" : "FALSE");
      attrs.put(GHConstants.CL_PATH, wc.getCmdLinePath());
      attrs.put(GHConstants.PATH_COMMITTED, wc.isPathCommitted() ? "TRUE" : "FALSE");
      attrs.put(GHConstants.CL_SITE, wc.getCmdLineSite());
      attrs.put(GHConstants.SITE_COMMITTED, wc.isSiteCommitted() ? "TRUE" : "FALSE");
      attrs.put(GHConstants.CL_IMAGE, wc.getCmdLineImage());
      attrs.put(GHConstants.IMAGE_COMMITTED, wc.isImageCommitted() ? "TRUE" : "FALSE");
      attrs.put(GHConstants.OBASE_COMMITTED, wc.isOracleBaseCommitted() ? "TRUE" : "FALSE");
      attrs.put(GHConstants.TARGET, wc.getTarget());
      attrs.put(GHConstants.WC_TARGET_TYPE, wc.getTarget());
      attrs.put("node", wc.getNodeList());
      // The node of a single-node working copy, or the nodes of a standalone one.
      if (wc.getSingleNodeProvisioningType() != null
          || TargetType.STANDALONE.toString().equals(wc.getTarget()))
      {
        attrs.put(GHConstants.WC_NODE, wc.getNodeList());
      }
      attrs.put("SNP_TYPE", wc.getSingleNodeProvisioningType());
      attrs.put(GHConstants.CLUSTER_TYPE,
                (wc.getClusterType() == null) ? null : wc.getClusterType().toString());
      attrs.put(GHConstants.CLUSTER_MODE,
                (wc.getClusterMode() == null) ? null : wc.getClusterMode().toString());
      attrs.put(GHConstants.CLUSTER_CLASS, (wc.getClusterClassification() == null) ? null
                                            : wc.getClusterClassification().toString());
      attrs.put(GHConstants.ISSWONLY, wc.isSWOnly() ? "TRUE" : "FALSE");
      attrs.put(GHConstants.AUPATH, wc.getAUPath());
      attrs.put(GHConstants.AGPATH, wc.getAGPath());
      attrs.put(GHConstants.SWC, wc.getSWC());
      // A registered home was not provisioned from an image, so it has no command line image.
      attrs.put(GHConstants.IS_REGISTERED,
                (wc.isComplete() && wc.getCmdLineImage() == null) ? "TRUE" : "FALSE");
      // Adds the site's version and whether it runs RHP, for callers that choose between direct
      // and client access.
      putSiteInfo(attrs, wc.getSiteName());
      // Mail addresses are looked up only with -notify; otherwise both keys are set to empty
      // strings.
      putMailIds(attrs, wc);
      return new WCInfo(wcName, attrs);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw e;
    }
    catch (StoreException | GridHomeActionException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * The version of the site and whether it runs RHP. The server's own cluster runs it.
   */
  private void putSiteInfo(Map<String, String> attrs, String siteName) throws OperationException
  {
    try
    {
      // Unknown sites get no siteVersion key, and also no siteRHPEnabled key unless they are the
      // server's own cluster.
      Site site = SiteFactory.getInstance(m_repository).fetchSite(siteName);
      attrs.put("siteRHPEnabled", site.isRHPEnabled() ? "TRUE" : "FALSE");
      Version siteVer = site.getClusterVersion();
      // A site without a cluster version gets no siteVersion key.
      if (siteVer != null)
        attrs.put("siteVersion", siteVer.toString());
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("site %s is not registered", siteName);
      if (siteName != null && siteName.equalsIgnoreCase(getRHPSClusterName()))
        attrs.put("siteRHPEnabled", "TRUE");
    }
    catch (StoreException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * The mail addresses of the owner and the creator, looked up only for -notify. A user missing
   * from the repository leaves its address empty.
   */
  private void putMailIds(Map<String, String> attrs, WorkingCopy wc) throws StoreException
  {
    String ownerMailId = null;
    String creatorMailId = null;
    if (getArgValue(GridHomeOption.NOTIFY.toString()) != null)
    {
      OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
      if (wc.getOwner() != null)
        ownerMailId = wc.getOwner().getEmailAddress();
      try
      {
        if (wc.getCreator() != null)
          creatorMailId = ofact.fetchUser(wc.getCreator()).getEmailAddress();
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("creator %s is not in the repository", wc.getCreator());
      }
    }
    // Both keys are always present, with an empty string when an address is unknown.
    attrs.put(GHConstants.OWNER_EMAIL_ADDRESS, (ownerMailId != null) ? ownerMailId : "");
    attrs.put(GHConstants.CREATOR_EMAIL_ADDRESS, (creatorMailId != null) ? creatorMailId : "");
  }

  /**
   * The name of the working copy whose home is given by -sourcehome_path, on the site given by
   * -client or the requesting cluster, and with FETCH_BY_HOMEPATH_NODENAME on the node given by
   * -targetnode or -node. Null when no working copy has that home.
   */
  String fetchWCName(String option) throws OperationException
  {
    if (!isRepositoryAvailable())
    {
      try
      {
        // On a client the server does the lookup with the same option.
        String retVal = invokeRHPS(ServerProxy.ServerMethod.FETCH_WC_NAME, option);
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess())
          throw new OperationException(result.getAllOutputs());
        String wcName = result.getReturnValues().get(GridHomeOption.WORKINGCOPY.toString());
        // The server answers "null" for no working copy, which is turned back into null.
        return ("null".equals(wcName)) ? null : wcName;
      }
      catch (GridHomeActionException e)
      {
        Trace.out("GridHomeActionException " + e.getMessage());
        throw new OperationException(e);
      }
    }

    String homePath = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
    String siteName = getArgValue(GridHomeOption.CLIENT.toString());
    // Without -client the working copy is looked up on the requesting cluster.
    if (siteName == null)
      siteName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    String node = getArgValue(GridHomeOption.TARGETNODE.toString());
    // -targetnode wins; otherwise the first -node entry is used, and with neither the node is
    // null.
    if (node == null && m_nodeList != null)
      node = m_nodeList[0];
    Trace.out("fetching working copy of home %s on site %s, node %s (%s)", homePath, siteName,
              node, option);
    try
    {
      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
      // Any option other than FETCH_BY_HOMEPATH_NODENAME, null included, looks up by home path and
      // site alone.
      WorkingCopy wc = FETCH_BY_HOMEPATH_NODENAME.equals(option)
                         ? wcfact.fetchWorkingCopyByNode(homePath, siteName, node)
                         : wcfact.fetchWorkingCopyBySoftwareHomePathAndSite(homePath, siteName);
      return (wc == null) ? null : wc.getWorkingCopyName();
    }
    catch (StoreException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Updates the working copies after a home was moved or patched. With LPM_PATCH_IN_PROGRESS the
   * patched working copy (-newworkingcopy) takes the path and AG path that were given; after a
   * database move the patched working copy takes them too; after a Grid Infrastructure move the
   * source and patched working copies are updated as the move needs.
   */
  String updateWCInfo() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_updateWCInfo-01");
    String action = getParamValue(InternalParameter.UPDATE_WC_ACTION.toString());
    // A patch on a layered file system updates the patched working copy just as a database move
    // does.
    boolean isLPMPatch =
      "TRUE".equals(getParamValue(InternalParameter.LPM_PATCH_IN_PROGRESS.toString()));
    String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
    String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
    // Callers name the patched working copy with -newworkingcopy or -destworkingcopy.
    if (pwcName == null)
      pwcName = getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());
    String path = getArgValue(GridHomeOption.PATH.toString());
    String agPath = getArgValue(GridHomeOption.AGPATH.toString());
    Trace.out("updating working copies %s and %s after %s (LPM patch: %b)", swcName, pwcName,
              action, isLPMPatch);
    try
    {
      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
      if (isLPMPatch || GHOperationType.METHOD.MOVE_DATABASE.toString().equals(action))
      {
        WorkingCopy pwc = wcfact.fetchWorkingCopy(pwcName);
        // Only the values that were given are overwritten; the rest of the record stays as stored.
        if (path != null)
          pwc.setHomePath(path);
        if (agPath != null)
          pwc.setAGPath(agPath);
        wcfact.updateWorkingCopy(pwc);
      }
      else if (GHOperationType.METHOD.MOVE_GIHOME.toString().equals(action))
      {
        // The source working copy is preferred, else the patched one; its image supplies the
        // version that the Grid Infrastructure update needs.
        WorkingCopy wc = wcfact.fetchWorkingCopy((swcName != null) ? swcName : pwcName);
        Image img = ImageFactory.getInstance(m_repository).fetchImage(wc.getImageName());
        new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString())
          .updateWCInfoAfterMoveGI(Version.getVersion(img.getVersionStr()), true);
      }
      else
      {
        // Any other action fails as an internal error naming this call site.
        throw new OperationException(m_msgBndl.getMessage("1069", true, "WCOI_updateWCInfo-02"));
      }
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (StoreException | ConfigurationException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Whether the LPM driver may be removed from the site given by -client, or the site of the
   * working copy: only when no other working copy there uses a layered file system.
   */
  String isRemoveLPMDriverGHS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_isRemoveLPMDriverGHS-01");
    try
    {
      WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
      String siteName = getArgValue(GridHomeOption.CLIENT.toString());
      // Site precedence: -client, then the working copy's site, then the requesting cluster.
      if (siteName == null && m_wcName != null)
        siteName = wcfact.fetchWorkingCopy(m_wcName).getSiteName();
      if (siteName == null)
        siteName = getParamValue(InternalParameter.CLUSTERNAME.toString());
      boolean isRemove = true;
      // A working copy with an AU path uses a layered file system; the working copy being handled
      // is left out. Example: on a site with wc1 and wc2, removing wc1 with wc2 holding an AU path
      // gives FALSE.
      for (WorkingCopy wc : wcfact.fetchWorkingCopiesByClient(siteName))
      {
        if (!wc.getWorkingCopyName().equals(m_wcName) && wc.getAUPath() != null)
        {
          Trace.out("working copy %s on site %s uses LPM", wc.getWorkingCopyName(), siteName);
          isRemove = false;
          break;
        }
      }
      return GridHomeActionResult.genSuccessRetValue(
               IS_REMOVE_LPM_DRIVER + "=" + (isRemove ? "TRUE" : "FALSE"));
    }
    catch (StoreException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * The result that tells whether the action that the user was prompted for may go on: the
   * working copy exists and the user may delete it.
   */
  String isPromptPass() throws OperationException
  {
    // Reuses the delete privilege check, so a prompt passes only for a user who may delete the
    // working copy.
    return validateUserPrivs(OperationAccess.OperationType.DELETE_WC.toString(),
                             HolderType.WORKINGCOPY.toString());
  }

  /* ---------------------------------------------------------------------------------------------
   * snapshots and exports of images
   * -------------------------------------------------------------------------------------------*/

  /**
   * Takes a snapshot of the image's file system and exports its home over NFS to the node.
   */
  String createSnapandExport(String imgName, String snapName, boolean isUpdateWC, String node)
      throws OperationException
  {
    // No remote credentials, no user to act as, and a writable snapshot.
    return createSnapandExport(imgName, snapName, isUpdateWC, node, null, null, false);
  }

  /**
   * Takes a snapshot, named snapName, of the image's file system and exports its home over NFS to
   * the node, reached with uInfo as asUser when given. A snapshot that is there already is used
   * again. With isUpdateWC the working copy named by -workingcopy records the snapshot as its
   * mount path and the export as its server path. The result holds the HAVIP, the export path and
   * the snapshot name.
   */
  String createSnapandExport(String imgName, String snapName, boolean isUpdateWC, String node,
                             RemoteUserInfo uInfo, String asUser, boolean isReadOnlySnap)
      throws OperationException
  {
    try
    {
      // The image home must lie on an ACFS file system, which findACFS resolves from the home
      // path.
      Image img = ImageFactory.getInstance(m_repository).fetchImage(imgName);
      AsmClusterFileSystem acfs = findACFS(img.getHomePath());
      String snapPath = null;
      writeMessage(m_msgBndl.getMessage("_010", false));
      try
      {
        // isReadOnlySnap chooses a read-only snapshot; the snapshot is taken from the image's own
        // snapshot, sized for its base type.
        snapPath = createSnapShot(acfs, snapName, getInternalName(imgName, true),
                                  getImageSizeToBeCreated(img.getImageSize(),
                                                          img.getImageType().getBaseType()),
                                  isReadOnlySnap);
      }
      catch (AlreadyExistsException e)
      {
        Trace.out("Snapshot %s already created", snapName);
        // Rebuilt the same way as in addInternalRHPS, so a rerun exports the existing snapshot.
        snapPath = acfs.getMountPoint() + File.separator + GHConstants.SNAPSHOT_PATH +
                   File.separator + snapName;
      }
      // The home inside the snapshot, not the snapshot root, is what gets exported.
      String expPath = snapPath + File.separator + GHConstants.SWHOME_DIR;
      // The export name matches the one deleteSnapandExport removes.
      String expName = getInternalName(imgName, true) + UNDERSCORE + snapName;
      writeMessage(m_msgBndl.getMessage("_011", false));
      // uInfo and asUser, when given, are used to reach the node for the export.
      InetAddress havip = exportFS(expPath, expName, node, uInfo, asUser);

      // Without a working copy name nothing is recorded, as for template exports.
      if (isUpdateWC && m_wcName != null)
      {
        WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
        WorkingCopy wc = wcfact.fetchWorkingCopy(m_wcName);
        wc.setMntPath(snapPath);
        wc.setServerPath(expPath);
        wcfact.updateWorkingCopy(wc);
      }
      // HAVIP host name, export path and snapshot name are returned as named values; callers read
      // HAVIP_NAME and TMPL_PATH.
      return GridHomeActionResult.genSuccessRetValue(
               HAVIP_NAME + "=" + havip.getHostName(),
               GHConstants.TMPL_PATH + "=" + expPath,
               GHConstants.SNAP_NAME + "=" + snapName);
    }
    catch (StoreException | NotExistsException | MaxSnapReachedException
           | AsmClusterFileSystemException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Exports, for the client, the image that holds the database template named by TMPLPATH
   * ("image:path in the image"), and returns the HAVIP and export path to mount.
   */
  String exporttmplPath() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_exporttmplPath-01");
    // Without a template image name there is nothing to export, and the TMPLPATH value is named in
    // the error.
    String imgName = getTmplImageName();
    if (imgName == null)
    {
      throw new OperationException(m_msgBndl.getMessage("1217", true,
        getParamValue(InternalParameter.TMPLPATH.toString())));
    }
    // Exports to the client node when given, else to the requesting cluster.
    String node = getParamValue(InternalParameter.CLIENT_NODE.toString());
    if (node == null)
      node = getParamValue(InternalParameter.CLUSTERNAME.toString());
    // Not recorded on any working copy; the snapshot is named by getTmplSnapName so
    // cleanupWCExportFS can find it again.
    String retVal = createSnapandExport(imgName, getTmplSnapName(imgName), false, node);
    try
    {
      // A failed export becomes an error naming the image; parsing the result may throw
      // GridHomeActionException.
      if (!new GridHomeActionResult(retVal).isSuccess())
      {
        throw new OperationException(m_msgBndl.getMessage("1218", true, imgName));
      }
    }
    catch (GridHomeActionException e)
    {
      throw new OperationException(e);
    }
    return retVal;
  }

  /**
   * Removes the export and the snapshot that exporttmplPath made.
   */
  String cleanupWCExportFS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_cleanupWCExportFS-01");
    String imgName = getTmplImageName();
    if (imgName == null)
    {
      throw new OperationException(m_msgBndl.getMessage("1219", true,
        getParamValue(InternalParameter.TMPLPATH.toString())));
    }
    // Uses the same image and snapshot names as exporttmplPath, so both must see the same
    // TMPLPATH, -workingcopy and CLUSTERNAME.
    deleteSnapandExport(imgName, getTmplSnapName(imgName));
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }

  /* The image of TMPLPATH ("image:path"), else the image given by -image. */
  private String getTmplImageName()
  {
    String tmplPath = getParamValue(InternalParameter.TMPLPATH.toString());
    // Example: "img1:/templates/db.dbt" gives "img1"; a TMPLPATH without ':' or no TMPLPATH falls
    // back to -image.
    if (tmplPath != null && tmplPath.contains(":"))
      return tmplPath.split(":")[0];
    return m_imgName;
  }

  /* The snapshot of the template image, named after the image and the working copy, as the
   * evaluation clean-up names it. */
  private String getTmplSnapName(String imgName)
  {
    String wcName = (m_wcName != null) ? m_wcName
                                       : getParamValue(InternalParameter.CLUSTERNAME.toString());
    // Example: image "img1" and working copy "wc1" give "tmpimg1wc1"; without a working copy the
    // requesting cluster name takes its place.
    return "tmp" + imgName + wcName;
  }

  /**
   * Writes the client data of the client given by -client, or of the working copy's site, into
   * tmpPath + fileName, for a client that is set up again. UPDATE_CLIENT_CRED keeps the client's
   * credentials and CLIENTCRED_VERSION gives the client's version.
   */
  String configureGHC(String tmpPath, String fileName) throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "WCOI_configureGHC-01");
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    try
    {
      // Without -client the working copy's site is the client that is set up again.
      if (client == null && m_wcName != null)
        client = WorkingCopyFactory.getInstance(m_repository).fetchWorkingCopy(m_wcName)
                   .getSiteName();
      Trace.out("configuring client %s into %s%s", client, tmpPath, fileName);
      // Must be set before the site operation is built, since it takes its arguments from
      // argumentsToString.
      setArgument(GridHomeOption.CLIENT.toString(), client);
      SiteOperationImpl siteOp = new SiteOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                                       parametersToString(),
                                                       argumentsToString());
      // The site operation's add on the server produces the client data as its first output.
      String retVal = siteOp.addInternalRHPS();
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if (!result.isSuccess())
      {
        throw new OperationException(result.getAllOutputs());
      }
      // The first output is the client data that the site operation exported.
      PrintWriter pw = new PrintWriter(tmpPath + fileName);
      pw.print(result.getOutput()[0]);
      pw.close();
      return retVal;
    }
    catch (StoreException | GridHomeActionException | FileNotFoundException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /* ---------------------------------------------------------------------------------------------
   * helpers
   * -------------------------------------------------------------------------------------------*/

  /**
   * Gives the working copy its default access list: every privilege to the user, to the creator
   * when that is someone else, and to the working copy administrator role. A stored working copy
   * is updated.
   */
  void setACEListOfWC(WorkingCopy wc, String user, String creator) throws OperationException
  {
    try
    {
      ACEFactory acefact = ACEFactory.getInstance(m_repository);
      // Every privilege goes to each entry: the user, the creator and the working copy
      // administrator role.
      List<Privilege> privs = new ArrayList<Privilege>(Arrays.asList(Privilege.values()));
      List<ACE> acelist = new ArrayList<ACE>();
      ACE ace = acefact.buildACE(user);
      ace.setACEType(ACEType.USER);
      ace.setPrivileges(privs);
      acelist.add(ace);
      // A creator equal to the user gets no second entry. Example: user "u1" and creator "u2" give
      // three entries, user "u1" and creator "u1" give two.
      if (creator != null && !creator.equals(user))
      {
        Trace.out("Adding creator " + creator + " to the access list");
        ace = acefact.buildACE(creator);
        ace.setACEType(ACEType.USER);
        ace.setPrivileges(privs);
        acelist.add(ace);
      }
      ace = acefact.buildACE(BuiltInRoles.GH_WC_ADMIN.toString());
      ace.setACEType(ACEType.ROLE);
      ace.setPrivileges(privs);
      acelist.add(ace);
      // Replaces any access list the working copy had.
      wc.setACEList(acelist);
      // A working copy not yet stored only gets the list in memory; it is saved with the record.
      if (wc.isStored())
        WorkingCopyFactory.getInstance(m_repository).updateWorkingCopy(wc);
    }
    catch (StoreException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Makes the user, stored first if new, the owner of the working copy. A stored working copy is
   * updated.
   */
  void setOwnerOfWC(WorkingCopy wc, String user) throws OperationException
  {
    try
    {
      OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
      OSUser owner = null;
      try
      {
        // An unknown user is built and stored first, so the owner always refers to a stored user.
        owner = ofact.fetchUser(user);
      }
      catch (EntityNotExistsException e)
      {
        owner = ofact.buildUser(user);
        try
        {
          ofact.storeUser(owner);
        }
        catch (EntityAlreadyExistsException aee)
        {
          // Another operation stored the same user in between; the built object is still used as
          // the owner.
          Trace.out("User already stored in the repository. Not an error");
        }
      }
      Trace.out("Set the owner to " + user);
      wc.setOwner(owner);
      // As with the access list, only a stored working copy is updated here.
      if (wc.isStored())
        WorkingCopyFactory.getInstance(m_repository).updateWorkingCopy(wc);
    }
    catch (StoreException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Registers a cluster or node that runs no RHP client as a site, unless it is registered. A site
   * named after a standalone node is of type STANDALONE.
   */
  void registerCluster(String siteName, String verStr, boolean isStandaloneNode)
      throws OperationException
  {
    try
    {
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      try
      {
        // A registered site is left as it is, whatever its type.
        sfact.fetchSite(siteName);
        Trace.out("site %s is registered", siteName);
        return;
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("registering site %s", siteName);
      }
      Site site = sfact.buildSite(siteName);
      // Directly accessed, managed and enabled, with RHP off, since no client runs there.
      site.setSiteType(isStandaloneNode ? SiteType.STANDALONE : SiteType.NORHP);
      site.setSiteAccessType(SiteAccessType.DIRECT);
      site.setIsStandAlone(isStandaloneNode);
      site.setIsRHPEnabled(false);
      site.setIsManaged(true);
      site.setEnabled(true);
      if (verStr != null)
        site.setClusterVersion(verStr);
      sfact.storeSite(site);
    }
    catch (EntityAlreadyExistsException e)
    {
      Trace.out("site %s stored in between. Not an error", siteName);
    }
    catch (StoreException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * CLUSTER when the node belongs to this cluster or to another cluster, STANDALONE when it is a
   * node outside any cluster.
   */
  RemoteNodeTargetType getRemoteNodeTargetType(String node) throws OperationException
  {
    // Only the first node decides. Example: "n1,n2" is classified by n1.
    String firstNode = node.split(COMMA)[0];
    // An active node of this cluster is CLUSTER without a remote call.
    if (isActiveNode(firstNode))
      return RemoteNodeTargetType.CLUSTER;
    try
    {
      // Otherwise the node is asked, with the remote credentials, whether it belongs to a cluster.
      return RemoteFactory.getInstance().isRemoteNodePartOfCluster(firstNode, getRemoteUserInfo())
               ? RemoteNodeTargetType.CLUSTER : RemoteNodeTargetType.STANDALONE;
    }
    catch (InvalidArgsException | ExecException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Runs the user actions that the image type of the working copy holds for the operation type:
   * those of the pre phase, after copying them to where they run, or those of the post phase,
   * removing the copies afterwards. Nodes given by -node are the nodes they run on. Without
   * wcInfo there is nothing to run.
   */
  private void runUserActions(UserActionOperationType opType, boolean isPre, WCInfo wcInfo)
      throws OperationException
  {
    // The pre phase creates the operation only when the image type holds user actions for this
    // type, copying their files to the -node nodes before running them.
    if (isPre && wcInfo != null && !wcInfo.getAllUserActionList(opType).isEmpty())
    {
      m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                           argumentsToString());
      m_uaOp.setNodeList(m_nodeListStr);
      m_uaOp.copyUserActionFiles(wcInfo, opType);
    }
    // No operation means nothing to run: a post phase whose pre phase found no actions, or had no
    // wcInfo, returns here.
    if (m_uaOp == null)
      return;
    m_uaOp.execute(wcInfo, opType, isPre);
    if (!isPre)
    {
      // The post phase cleans up the copied files and drops the operation, so the next pre phase
      // starts fresh.
      m_uaOp.cleanup();
      m_uaOp = null;
    }
  }

  /* Registers the operation's UID so that a cancel can interrupt it. */
  private Integer registerOperationUID()
  {
    String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
    // Without GHOP_UID the operation is not registered and cannot be cancelled through the table.
    if (uidstr == null)
      return null;
    // A non-numeric UID makes parseInt throw NumberFormatException.
    Integer ghuid = Integer.parseInt(uidstr);
    // Without a container there is no cancel table; the UID is still returned for the interrupt
    // check.
    if (!m_noContainer)
      m_cancelOp.insertIntoCancelTable(ghuid);
    return ghuid;
  }

  /* The nodes of this cluster that the home is copied to. */
  private String[] getLocalTargetNodes() throws UtilException, ClusterUtilException
  {
    // -local wins over -node: only this host gets the copy.
    if (m_isLocalCopy)
      return new String[] { new Util().getLocalHostName() };
    if (m_nodeList != null)
      return m_nodeList;
    return new ClusterUtil().getActiveNodes();
  }

  /**
   * Copies a home from this node to the path on the nodes, for the owner, leaving out what the
   * home type excludes from a copy.
   */
  private void copyHome(BaseImageType baseType, String srcHome, String destHome, String owner,
                        String[] nodes, Version ver)
      throws SoftwareHomeException, SoftwareModuleException, UtilException
  {
    Util util = new Util();
    String localNode = util.getLocalHostName();
    List<String> remoteNodes = new ArrayList<String>();
    // This host is matched case-insensitively and left out of the remote list, because scrapeHome
    // gets it separately as the local node.
    for (String node : nodes)
    {
      if (!node.equalsIgnoreCase(localNode))
        remoteNodes.add(node);
    }
    Trace.out("copying home %s to %s on nodes %s", srcHome, destHome, Arrays.toString(nodes));
    SoftwareHome swHome = SoftwareHomeFactory.getInstance().getSoftwareHome(baseType, m_plsnr,
                                                                            destHome);
    // The exclude list, when there is one, keeps excluded files out of the copy; true is passed as
    // the last flag.
    swHome.scrapeHome(util.getCRSHome(), srcHome, destHome, null,
                      getExcludeListFile(baseType, srcHome, ver), localNode, remoteNodes, owner,
                      true);
  }

  /* The exclude list of the home type, when the home has one. */
  private String getExcludeListFile(BaseImageType baseType, String srcHome, Version ver)
      throws SoftwareHomeException, SoftwareModuleException
  {
    String exclFile = SoftwareHomeFactory.getInstance().getSoftwareHome(baseType)
                        .getExcludeListFile(srcHome, ver);
    // A path that names no existing file counts as no exclude list.
    return (exclFile != null && new File(exclFile).exists()) ? exclFile : null;
  }

  /**
   * The groups given by -groups ("OSDBA=dba,..."), else by the GROUPS parameter
   * ("OSDBA(dba)..."); null when neither is given.
   */
  private EnumMap<OracleGroupsEnum, String> getGroupsArg() throws OperationException
  {
    String grpStr = getArgValue(GridHomeOption.GROUPS.toString());
    // -groups is turned into the metadata format, so both sources reach grpStr2EnumMap in the same
    // format.
    if (grpStr != null)
      grpStr = OracleProvGroupsImpl.revertGroupsStrFormat(grpStr);
    else
      grpStr = getParamValue(InternalParameter.GROUPS.toString());
    // A blank string counts as no groups.
    if (grpStr == null || grpStr.trim().isEmpty())
      return null;
    try
    {
      return OracleProvGroupsImpl.grpStr2EnumMap(grpStr);
    }
    catch (EnumConstNotFoundException e)
    {
      Trace.out("EnumConstNotFoundException: " + e.getMessage());
      // An unknown group name fails as an internal error naming this call site.
      throw new OperationException(m_msgBndl.getMessage("1069", true,
                                                        "WCOI-getOracleGroupsEnumMember-1"));
    }
  }

  /* The groups in the metadata format ("OSDBA(dba)..."); null when there are none. */
  private static String groupsToString(EnumMap<OracleGroupsEnum, String> groups)
  {
    // Null and empty maps both give null, so callers print or send nothing for them.
    if (groups == null || groups.isEmpty())
      return null;
    return Utils.enumMap2String(groups);
  }
}
