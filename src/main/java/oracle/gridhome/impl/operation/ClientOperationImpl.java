/*
 * Serves this client's side of requests whose traces say they come from RHPS or GHS, each given as
 * a raw params string and a raw args string. Each request method either builds an operation object
 * for that request and returns its result, or parses the strings into maps and gathers facts about
 * the local homes, databases, cluster or users. Answers are strings encoded by
 * GridHomeActionResult: success output, success return values as key=value entries, or exception
 * output carrying a message. Most checked failures are logged with Trace and turned into exception
 * output rather than thrown. The only shared state is the set of collaborators and the message
 * bundle fixed in the constructor; no request data is kept between calls.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.NodeRole;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gns.GNSFactory;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecCommand;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.operation.ClientOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.FullVersion;
import oracle.ops.mgmt.cluster.FullVersionException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.has.VIPNotFoundException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Each request method answers with an encoded status string, so callers must inspect that status
 * rather than rely on exceptions for the failures caught here. The four fields are assigned only
 * in the constructor and never reassigned.
 */
public class ClientOperationImpl implements ClientOperation
{
  /**
   * Parses params and args into maps in the methods that read single values. An args string
   * rejected by processArgs with InvalidActionArgumentException becomes exception output before
   * any other work is done.
   */
  private ServerCommon m_serverCommon = null;
  /**
   * Supplies the GHOperationCommon that is passed to OperationFactory and to most operation
   * objects built for a request.
   */
  private BaseCommonOperation m_BcOp = null;
  /**
   * Localized message source, handed to every operation object built here and used directly for
   * the error ids 1312, 1361, 1364 and 1276.
   */
  private MessageBundle m_msgBndl;
  /**
   * Used where a factory or operation is built from the implementation object itself:
   * OperationFactoryImpl, MovePDBOperationImpl, ActiveOperationTable and IDInfoOperationImpl. The
   * other operations take m_BcOp.getGHOperationCommon() instead.
   */
  private GHOperationCommonImpl m_ghOpCommonImpl = null;

  /**
   * Platform line separator, used to put a localized message and the underlying exception message
   * on separate lines of one error entry.
   */
  private static final String LSEP = System.getProperty("line.separator");

  /** constructor
   * @param sc server common helper
   * @param BcOp base common operation
   * @param ghOpCommImpl operation common implementation
   * */
  public ClientOperationImpl(ServerCommon sc, BaseCommonOperation BcOp,
      GHOperationCommonImpl ghOpCommImpl)
  {
    // Stores the collaborators as given and loads the "PrGo" bundle. setPackage is called right
    // after loading, so the bundle handed to every operation already carries the
    // oracle.gridhome.resources package.
    this.m_serverCommon = sc;
    this.m_BcOp = BcOp;
    this.m_msgBndl = MessageBundle.getMessageBundle("PrGo");
    this.m_msgBndl.setPackage("oracle.gridhome.resources");
    this.m_ghOpCommonImpl = ghOpCommImpl;
  }
  
  public ServerCommon getServerCommon() { return m_serverCommon; }

  /**
   * Checks on this client whether the storage planned for the patched working copy of a database
   * move or upgrade matches the source home in sharedness. It only validates: success output with
   * no messages means the check passed, and exception output means it failed.
   */
  @Override
  public String moveDBSharedCheckGHC(String params, String args) throws GHException
  {
    Map<String, String> argsMap = null;
    try
    {
      // Args are parsed first, so a malformed args string yields exception output before params
      // are read.
      argsMap = m_serverCommon.processArgs(args);
    }
    catch(InvalidActionArgumentException e)
    {
      Trace.out("InvalidActionArgumentException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }

    try 
    {
      Map<String, String> paramsMap = ServerCommon.processParameters(params);
      // action is set only for noun "database" with verb "move" or "upgrade". It is forwarded to
      // valWcSharedness and chooses which localized message is thrown below.
      GHOperationType.METHOD action = null;
      String verb = paramsMap.get(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun = paramsMap.get(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());

      if (noun.equals("database"))
      {
        if (verb.equals("move"))
          action = GHOperationType.METHOD.MOVE_DATABASE;
        else if (verb.equals("upgrade"))
          action = GHOperationType.METHOD.UPGRADE_DATABASE; 
      }
      Trace.out("Running %s database operation", verb);

      String srcHomePath = argsMap.get(GridHomeOption.SOURCEHOME_PATH.toString());
      String swcName = argsMap.get(GridHomeOption.OLDWORKINGCOPY.toString());
      String pwcName = argsMap.get(GridHomeOption.NEWWORKINGCOPY.toString());
      String user = argsMap.get(GridHomeOption.USER.toString());
      String pwcPath = argsMap.get(GridHomeOption.PATH.toString());
      String isSrcSharedStr = paramsMap.get(InternalParameter.IS_SRC_SHARED.toString());
      // equals is called on the value directly, so params are expected to carry IS_SRC_SHARED.
      // Only the exact string "TRUE" counts as shared; "true" reads as not shared.
      boolean isSrcShared = isSrcSharedStr.equals("TRUE");
      String srcTypeStr = paramsMap.get(InternalParameter.SRC_STORAGE_TYPE.toString());
      StorageType srcType = StorageType.getEnumMember(srcTypeStr);
      String dstTypeStr = paramsMap.get(InternalParameter.STORAGE_TYPE.toString());
      // Destination storage defaults to LOCAL when STORAGE_TYPE is absent. Whether STORAGE_TYPE is
      // present also decides which branch below works out the destination's sharedness.
      StorageType dstType = StorageType.LOCAL;
      if (dstTypeStr != null)
        dstType = StorageType.getEnumMember(dstTypeStr);
      
      String isDstSharedStr = paramsMap.get(InternalParameter.IS_DST_SHARED.toString());
      // Destination sharedness is true only for the exact string "TRUE". It stays false when
      // IS_DST_SHARED is absent and may be recomputed below from a path.
      boolean isDstShared = false;
      if(isDstSharedStr != null)
        isDstShared = isDstSharedStr.equals("TRUE"); 

      // isManagedHome is true unless an old working copy name was given. That name, when present,
      // also identifies the source to valWcSharedness in place of the source home path.
      boolean isManagedHome = true;
      if (swcName != null)
        isManagedHome = false;
      String obase = argsMap.get(GridHomeOption.ORACLEBASE.toString());

      GridHomeFactory ghFact = GridHomeFactory.getInstance();
      GridHomeClient ghc = ghFact.getGridHomeClient();
      
      // There are three cases. If STORAGE_TYPE is present, the stored types and flags of both
      // sides are compared. If it is absent and no path option was given, the client's disk group
      // decides. If it is absent and a path was given, that path's sharedness for the user is
      // probed and compared with destination type LOCAL.
      if(dstTypeStr != null)
      {
        Trace.out("Patched working copy exists. Comparing the sharedness of source and destination");

        BaseOperationImpl.valWcSharedness(srcType, isSrcShared, dstType, isDstShared, 
            ((swcName != null)? swcName : srcHomePath), pwcName, isManagedHome, action);
      }
      else
      {
        if(null == pwcPath)
        {
          // diskGroup() serves only as a probe. Returning normally means a disk group is
          // configured and nothing more is checked. NotExistsException means there is none, so the
          // default location under the Oracle base is examined instead.
          try {
            ghc.diskGroup();
            Trace.out("GHC is configured with disk group, patched workingcopy will be on shared storage.");
            // No need to perform any operation
          } catch (NotExistsException e) {
            Trace.out("GHC is not configured with disk group, hence path needs to be set to a default value under Oracle base.");
            // The Oracle base is probed as the given user because, with no disk group and no path,
            // the patched working copy defaults to a location under it.
            isDstShared = BaseOperationImpl.isSharedPath(obase, user);
            Trace.out("oraclebase = " +obase+ " as user " +user+ " isShared?....." +isDstShared);    
            // Only a shared source with a non-shared destination is rejected here. For example, a
            // shared source and an Oracle base that isSharedPath reports as not shared give
            // message 1312 for a move and 1361 for an upgrade. A non-shared source with a shared
            // base passes.
            if (isSrcShared && ! isDstShared)
            {
              if (action.equals(GHOperationType.METHOD.MOVE_DATABASE))
                throw new OperationException(m_msgBndl.getMessage("1312", true));
              else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
                throw new OperationException(m_msgBndl.getMessage("1361", true));
            }
          } catch (GridHomeClientException e) {
            Trace.out("Grid Home Client Exception: " + e.getMessage());
            // Rewrapped as OperationException so the outer handler turns it into exception output
            // like the other validation failures.
            throw new OperationException(e.getMessage());
          }
        }
        else
        {
          isDstShared = BaseOperationImpl.isSharedPath(pwcPath, user);
          Trace.out("path = " +pwcPath+ " as user " +user+ " isShared?....." +isDstShared);    
          // With an explicit path, the destination type is passed as LOCAL and only the probed
          // isDstShared carries the sharedness.
          BaseOperationImpl.valWcSharedness(srcType, isSrcShared, StorageType.LOCAL, isDstShared, 
              ((swcName != null)? swcName : srcHomePath), pwcName, isManagedHome, action);
        }
      }

      Trace.out("Sharedness check for the destination path on GHC is performed.");

      return GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (ClusterUtilException e)
    {
      Trace.out("ClusterUtilException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch(OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch(UtilException e)
    {
      Trace.out("UtilException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch(AdminHelperException e)
    {
      Trace.out("AdminHelperException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch(ClusterException e)
    {
      Trace.out("ClusterException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch(SoftwareModuleException e)
    {
      Trace.out("SoftwareModuleException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch(NotExistsException e)
    {
      Trace.out("NotExistsException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }
  /**
   * receives the params and args and validates WC Arguments
   * 
   * @param params
   *          the parameter string (for ex: verb=run, noun=gridhome, owner=oracle)
   * @param args
   *          the argument string (for ex: sourcehome=path to source, image=path
   *          to image)
   */
  @Override
  public String validateWCArgsGHC(String params, String args)
    throws GHException
  {
    // Parses args first and returns exception output if they are malformed. Params are then
    // parsed, and both maps are handed to GHValidation.
    Map<String, String> argsMap = null;
    
    try
    {
      argsMap = m_serverCommon.processArgs(args);
    } 
    catch(InvalidActionArgumentException e)
    {
      Trace.out("InvalidActionArgumentException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    
    Map<String, String> paramsMap = m_serverCommon.processParameters(params);
    try
    {
      GHValidation ghv = new GHValidation(paramsMap, argsMap);
      // validateWCArgs reports failure only through GHValidationException, whose message becomes
      // the exception output. Returning normally means the working copy arguments passed, and the
      // answer is success output with no messages.
      ghv.validateWCArgs();
    } 
    catch(GHValidationException ve)
    {
      Trace.out("GHValidationException: " + ve.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{ve.getMessage()});
    }
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }
  
  /**
   * Builds the standalone working copy operation through OperationFactory from the raw strings and
   * returns addInternalRHPC's encoded result unchanged. The cast expects the factory to return a
   * WorkingCopySAOperationImpl; any other type raises ClassCastException, which is not caught
   * here.
   */
  @Override
  public String addWorkingCopySNPGHC(String params, String args)
      throws GHException
  {
    try 
    {
      OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), m_msgBndl);
      WorkingCopySAOperationImpl wcSAOp = 
        (WorkingCopySAOperationImpl)opFact.getWorkingCopyStandaloneOperation(params, args);
      String retval = wcSAOp.addInternalRHPC();
      return retval;
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]
      {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]
      {e.getMessage()});
    }
  }


  /**
   * Follows the same delegation as the standalone working copy add, for a database. The factory
   * builds the database operation, addInternalRHPC produces the answer, and factory or operation
   * failures become exception output.
   */
  @Override
  public String addDatabaseGHC(String params, String args)
      throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), m_msgBndl);
      DatabaseOperationImpl dbOp = (DatabaseOperationImpl)opFact.getDatabaseOperation(params, args);
      String retval = dbOp.addInternalRHPC();
      return retval;
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]
      {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]
      {e.getMessage()});
    }
  }

  /**
   * Adds a working copy through the factory-built WorkingCopyOperationImpl and returns
   * addInternalRHPC's result as is.
   */
  @Override
  public String addWorkingCopyGHC(String params, String args)
      throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), m_msgBndl);
      WorkingCopyOperationImpl wcOp = 
          (WorkingCopyOperationImpl)opFact.getWorkingCopyOperation(params, args);
      String retval = wcOp.addInternalRHPC();
      return retval;
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Uses the same operation type as the add but calls deleteInternalRHPC, whose encoded result is
   * returned unchanged.
   */
  @Override
  public String deleteWorkingCopyGHC(String params, String args)
      throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), m_msgBndl);
      WorkingCopyOperationImpl wcOp = 
        (WorkingCopyOperationImpl)opFact.getWorkingCopyOperation(params, args);
      String retval = wcOp.deleteInternalRHPC();
      return retval;
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Handles both database moves and PDB moves, choosing between them by the verb and noun stored
   * in the request parameters.
   */
  @Override
  public String moveDatabaseGHC(String params, String args)
      throws GHException
  {
    try
    {
      // The patch/upgrade operation is built in every case because its getParamValue is how verb
      // and noun are read. It performs the move only when the request is not a PDB move.
      DBPatchUpgradeOperationImpl mvDBOp = new DBPatchUpgradeOperationImpl(
          m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);

      // invoke move-pdb utility if parameters passed were to move pdb's
      String verb = mvDBOp.getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun = mvDBOp.getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
      // Only verb "movepdb" with noun "database" goes to MovePDBOperationImpl, which is built from
      // m_ghOpCommonImpl rather than m_BcOp. Any other combination runs moveInternalRHPC.
      if (verb.equals("movepdb") && noun.equals("database"))
      {
          MovePDBOperationImpl movPdbOp = new MovePDBOperationImpl(m_ghOpCommonImpl, m_msgBndl, params, args);
          return movPdbOp.movePdbInternalRHPC();
      }
      else
      {
          return mvDBOp.moveInternalRHPC();
      }
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Builds a ZDUOperationImpl from the raw request and returns zdtupgradeInternalRHPC's result.
   * Only OperationException is turned into exception output here.
   */
  @Override
  public String zdtupgradeDatabaseGHC(String params, String args) throws GHException
  {
    // handle ZDU request using ZDUOperationImpl and return output

    Trace.out("handling ZDU request from RHPS ...");
    try
    {
      ZDUOperationImpl upgradeDBOp = new ZDUOperationImpl(m_BcOp.getGHOperationCommon(),
              m_msgBndl, params, args);
      return upgradeDBOp.zdtupgradeInternalRHPC();
    }
    catch (OperationException e)
    {
      Trace.out("ZDU failed due to OperationException: %s" ,e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]
              {e.getMessage()});
    }
  }

  /**
   * Copies srcPath to destPath through the factory-built CopyOperationImpl. The nodes string is
   * passed through unparsed, so its format is whatever copyFrom expects.
   */
  @Override
  public String copyFromGHC(String params, String args, String srcPath, 
      String destPath, String nodes) throws GHException 
  {
  try {
    OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), m_msgBndl);
    CopyOperationImpl copyOp = (CopyOperationImpl)opFact.getCopyOperation(params, args);
    return copyOp.copyFrom(srcPath, destPath, nodes);
    
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Runs cleanup on the factory-built user action operation and returns its encoded result.
   */
  @Override
  public String cleanupGHC(String params, String args) throws GHException 
  {
    try {
    OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), m_msgBndl);
    UserActionOperationImpl uaOp = (UserActionOperationImpl)opFact.getUserActionOperation(params, args);
    return uaOp.cleanup();
    
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }
  
  /**
   * Forwards the image type name, operation type name, argument string and isPre to
   * executeUserActionsInternal, passing null for its three remaining parameters, and returns that
   * call's result.
   */
  @Override
  public String executeUserActionsGHC(String params, String args, String imageTypeName, String opTypeName, String arguments, Boolean isPre) throws GHException 
  {
    try {
    OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), m_msgBndl);
    UserActionOperationImpl uaOp = (UserActionOperationImpl)opFact.getUserActionOperation(params, args);
    return uaOp.executeUserActionsInternal(imageTypeName, opTypeName, arguments, isPre, null, null, null);
    
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }
  
  /**
   * Fetches the Source Home details
   * 
   * @param params
   *          the parameter string (for ex: verb=run, noun=gridhome, owner=oracle)
   * @param args
   *          the argument string (for ex: sourcehome=path to source, image=path
   *          to image)
   */
  @Override
  public String fetchSRCHomeInfoGHC(String params, String args)
      throws GHException
  {
    m_serverCommon.processParameters(params);
    Map<String, String> argsMap = null;
    try
    {
      argsMap = m_serverCommon.processArgs(args);
    }
    catch(InvalidActionArgumentException e)
    {
      Trace.out("InvalidActionArgumentException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    // With no source home option, the CRS home reported by Util is examined instead, so a request
    // without sourcehome reports on that home.
    String srcHome = argsMap.get(GridHomeOption.SOURCEHOME_PATH.toString());
    String srcVer, srcHomeUsr, srcObase, isSharedPath, srcBugNumbers, oraInventory,
          clientName, clusterNodes;
    String retStr = null;

    try
    {
      if(null == srcHome)
      {
        srcHome = new Util().getCRSHome();
      }
      Trace.out("It is a unmanaged home..." + srcHome);
      // A BaseOperationImpl is built from the raw request only to call fetchSRCHomeInfo, which
      // returns the home's details as a map. Each key read below is echoed under the same name in
      // the answer.
      Map<String, String> srcInfo = new BaseOperationImpl(m_BcOp.getGHOperationCommon(),
          m_msgBndl, params, args).fetchSRCHomeInfo(srcHome);

      srcVer = srcInfo.get("srcHomeVer");
      Trace.out("Unmanaged home version is..." + srcVer);
      srcHomeUsr = srcInfo.get("srcHomeUser");
      Trace.out("Unmanaged home user is..." + srcHomeUsr);
      isSharedPath = srcInfo.get("srcHomeShared");
      Trace.out("Unmanaged home is shared path..." + isSharedPath);
      srcBugNumbers = srcInfo.get("srcHomeBugNums");
      Trace.out("Unmanaged home bug nums are..." + srcBugNumbers);
      String srcGroups = srcInfo.get("srcHomeGroups");
      Trace.out("Unmanaged home groups are..." + srcGroups);
      srcObase = srcInfo.get("srcHomeOBase");
      Trace.out("Oraclebase is..." + srcObase);
      oraInventory = srcInfo.get("oraInventory");
      Trace.out("Unmanaged home inventory is ..." + oraInventory);
      clientName = srcInfo.get("srcHomeClusterName");
      Trace.out("Unmanaged home client is ..." + clientName);
      clusterNodes = srcInfo.get("srcHomeClusterNodes");
      Trace.out("Unmanaged home clusterNodes is ..." + clusterNodes);
      String hubNodes = srcInfo.get("srcHomeHubNodes");
      Trace.out("Unmanaged home hubnodes is ..." + hubNodes);

      String clusterClass = srcInfo.get("clusterClass") ;
      Trace.out("Unmanaged home cluster class is ..." + clusterClass);

      String clusterMode = srcInfo.get("clusterMode") ;
      Trace.out("Unmanaged home cluster mode is ..." + clusterMode);
      
      String clusterType = srcInfo.get("clusterType") ;
      Trace.out("Unmanaged home cluster type is ..." + clusterType);

      // Get On Which Node SIDB Home is present
      // the node entry may be absent, so it is explicitly checked for null
      String localNode = srcInfo.get("node");
      // The node entry may be absent. It is traced only when non-empty, but it is returned in
      // every case: an absent entry appears as "node=null" because StringBuilder.append renders a
      // null String as the text null. The same holds for every other absent key.
      if (null != localNode && !localNode.isEmpty() )
        Trace.out("Unmanaged SIDB home is on node ..." + localNode);
      
      String baseType = srcInfo.get("baseType") ;
      Trace.out("Unmanaged home base type is ..." + baseType);

      // Fifteen key=value entries in a fixed order. Each is keyed by the same name it was read
      // under in srcInfo.
      retStr = GridHomeActionResult.genSuccessRetValue(new String[]
      {
        new StringBuilder().append("srcHomeShared=").append(isSharedPath)
            .toString(),
        new StringBuilder().append("srcHomeVer=").append(srcVer).toString(),
        new StringBuilder().append("srcHomeUser=").append(srcHomeUsr).toString(),
        new StringBuilder().append("oraInventory=").append(oraInventory)
            .toString(),
        new StringBuilder().append("srcHomeBugNums=").append(srcBugNumbers)
            .toString(),
        new StringBuilder().append("srcHomeGroups=").append(srcGroups).toString(),
        new StringBuilder().append("srcHomeClusterName=").append(clientName).toString(),
        new StringBuilder().append("clusterClass=").append(clusterClass).toString(),
        new StringBuilder().append("clusterMode=").append(clusterMode).toString(),
        new StringBuilder().append("clusterType=").append(clusterType).toString(),
        new StringBuilder().append("srcHomeClusterNodes=").append(clusterNodes).toString(),
        new StringBuilder().append("srcHomeHubNodes=").append(hubNodes).toString(),
        new StringBuilder().append("srcHomeOBase=").append(srcObase).toString(),
        new StringBuilder().append("baseType=").append(baseType).toString(),
        new StringBuilder().append("node=").append(localNode).toString() }
     );
    }
    catch(OperationException | UtilException e)
    {
      Trace.out("Exception: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]
      {e.getMessage()});
    }
    return retStr;
  }

  /**
   * Gathers facts about a database home for the caller. These are the databases configured on it,
   * applied patch ids, non-rolling patches, bug numbers, whether a named database belongs to it
   * with that database's info, and, for upgrades, the database's current Oracle home. The IS_*
   * flags in params decide which queries run.
   */
  @Override
  public String fetchDBInfoGHC(String params, String args) throws GHException
  {
    Map<String, String> paramsMap = m_serverCommon.processParameters(params);
    Map<String, String> argsMap = null;
    try
    {
      argsMap = m_serverCommon.processArgs(args);
    }
    catch(InvalidActionArgumentException e)
    {
      Trace.out("InvalidActionArgumentException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }

    try
    {
      String dbhome = paramsMap.get(InternalParameter.DB_HOME.toString());
      String dbVersionStr = paramsMap.get(InternalParameter.DBSW_VER.toString());
      String dbOwner = paramsMap.get(InternalParameter.WC_OWNER.toString());
      String isQueryWC = paramsMap.get(InternalParameter.IS_QUERY_WC.toString());
      String isAddDB = paramsMap.get(InternalParameter.IS_ADD_DB.toString());
      String isAddImg = paramsMap.get(InternalParameter.IS_ADD_IMG.toString());
      String isAddWC = paramsMap.get(InternalParameter.IS_ADD_WC.toString());
      String isMovDB = paramsMap.get(InternalParameter.IS_MOV_DB.toString());
      String dbName = argsMap.get(GridHomeOption.DBNAME.toString());
      String dbFilePath = argsMap.get(GridHomeOption.DBFILE.toString());
      String wcName = argsMap.get(GridHomeOption.WORKINGCOPY.toString());
      String newWcName = argsMap.get(GridHomeOption.NEWWORKINGCOPY.toString());
      String verb = paramsMap.get(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun = paramsMap.get(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
      String wcNodeListStr = paramsMap.get(InternalParameter.WC_NODELIST.toString());
      String bugCheck = paramsMap.get(InternalParameter.BUG_CHECK.toString());
      String siteVerStr = paramsMap.get(InternalParameter.SITE_VERSION.toString());
      OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl();
      // homePath is reported as an empty string unless this is a database upgrade. In that case
      // the Oracle home currently registered for dbName is looked up.
      String oracleHome = "";
      if (noun.equals("database") && verb.equals("upgrade"))
      {
        Trace.out("Running upgrade database operation");
        oracleHome = dbHomeImpl.getOracleHome(dbName);
      }
      // These are the names of the databases configured on dbhome, reported as dbnames= in
      // List.toString form, for example [db1, db2].
      List<String> dbNameList = dbHomeImpl.getDatabaseNames(dbhome);
      Trace.out("list of configured databases = " + dbNameList.toString());

      // The patch and bug values stay empty strings, not null, when their queries are skipped.
      String patches = "";
      String nonrollingPatches = "";
      String wcBugNums = "";
      try
      {
        // All patch, bug and prerequisite queries depend on DBSW_VER. Without it, only database
        // names, membership and homePath are reported.
        if(dbVersionStr != null)
        {
          String wcLocalNode;
          // Queries run on the first node of WC_NODELIST; "n1,n2" gives n1. Without the list the
          // local cluster node is used, and failure to get it is the ClusterException handled
          // below.
          if(wcNodeListStr != null)
            wcLocalNode = wcNodeListStr.split(",")[0];
          else
            wcLocalNode = Cluster.getLocalNode();
          
          Trace.out("The queries will be run on node: " + wcLocalNode);
          Version dbVersion = Version.getVersion(dbVersionStr);
          // NOTE: the flags may be null, so each is checked before comparing
          if(isQueryWC != null && isQueryWC.equals("TRUE") ||
            isAddImg != null && isAddImg.equals("TRUE") ||            
            isAddDB != null && isAddDB.equals("TRUE") ||
            isMovDB != null && isMovDB.equals("TRUE") ||
            noun.equals("database") && verb.equals("zdtupgrade") )
          {
            // Patch ids are fetched when any of IS_QUERY_WC, IS_ADD_IMG, IS_ADD_DB or IS_MOV_DB is
            // exactly "TRUE", or for verb zdtupgrade on noun database.
            patches = dbHomeImpl.getIdPatches(
                      wcLocalNode, dbhome, dbVersion, dbOwner, false);
            // Rolling status is checked only when patches is non-blank and an image is being
            // added. Boolean.valueOf accepts "TRUE" in any letter case and gives false for null.
            if( patches != null && !patches.trim().isEmpty() && Boolean.valueOf(isAddImg))
            {
               List<String> nonrollingList = new ArrayList<String>();   
               for(String patch: patches.split(","))
               {            
                 // Each comma-separated patch id is checked on its own. Non-rolling ones are
                 // joined by Utils.strListToList2, and an empty list yields an empty string.
                 if(!dbHomeImpl.isRollingPatch(patch, dbhome, dbOwner, wcLocalNode))
                 { 
                   nonrollingList.add(patch);         
                 }          
               }
               nonrollingPatches = (!nonrollingList.isEmpty()) ? Utils.strListToList2(nonrollingList) : "";          
            }
          }
          // Bug numbers use nearly the same conditions as patch ids, except that a database move
          // counts only when IS_ADD_WC is not "TRUE". With IS_MOV_DB and IS_ADD_WC both "TRUE" and
          // no other flag set, patch ids are read but wcBugNums stays empty.
          if((isQueryWC != null && isQueryWC.equals("TRUE")) ||
             (isAddDB != null && isAddDB.equals("TRUE")) ||
              isAddImg != null && isAddImg.equals("TRUE") ||
            ((isMovDB != null && isMovDB.equals("TRUE")) &&
             (isAddWC == null || !isAddWC.equals("TRUE"))) ||
             noun.equals("database") && verb.equals("zdtupgrade"))
          {

             wcBugNums = dbHomeImpl.getBugNumbers(
                         wcLocalNode, dbhome, dbVersion, dbOwner, false);
          }
          
          Trace.out("bugCheck %s",bugCheck );
          // The prerequisite bug check runs only when BUG_CHECK is exactly "TRUE" and a site
          // version is present. The DB file path is set on the same OracleDBHomeImpl before
          // checkPrereqBugs is called on it.
          if ("TRUE".equals(bugCheck) &&  null != siteVerStr )
          {
            Version siteVer = Version.getVersion(siteVerStr);
            dbHomeImpl.setdbpath(dbFilePath);
            // check the prerequisite bugs of the home
            dbHomeImpl.checkPrereqBugs(dbVersionStr, dbOwner, dbhome, dbName, siteVer, false, null, null);
          }

        }
      }
      catch(ClusterException e)
      {
        // Reported as localized message 1364 naming the working copy, followed on a new line by
        // the cluster error.
        Trace.out("ClusterException while trying Cluster.getLocalNode(): " + e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[]
          {m_msgBndl.getMessage("1364", true, new Object[]
            {wcName}) + LSEP + e.getMessage()});
      }
      catch (SoftwareHomeException e)
      {
        // Patch, bug and prerequisite failures are returned with their own message only, without
        // the 1364 prefix used for the node lookup.
        Trace.out("SoftwareHomeException while getting patch info: %s ", e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[]
          {
            e.getMessage()
          });
      }

      Trace.out("applied patches=%s with bugNum=%s", patches, wcBugNums);
      List<String>resultList = new ArrayList<String>();
      String isDbExistOnWC = null;
      // Membership is checked only when no working copy is being added, wcName is not equal to the
      // new working copy name, and a database name was given. Otherwise isDbExistOnWC is reported
      // as the text null.
      if((isAddWC == null || !isAddWC.equals("TRUE")) &&
         (wcName == null || !wcName.equals(newWcName)) &&
          dbName != null)
      {
        Trace.out("Checking for existence of datbase " + dbName);
        try
        {
          // When the database belongs to dbhome, RHPHelper.getDBInfo's encoded result is parsed. A
          // non-success result is returned to the caller unchanged. On success, each of its return
          // values is added as key=value ahead of the fixed entries.
          if (dbHomeImpl.isDBBelongsToDBHome(dbhome, dbName))
          {
            isDbExistOnWC = "TRUE";
            Trace.out("retrieving info about database %s", dbName);
            RHPHelper rhphelper = new RHPHelper();
            String retval = rhphelper.getDBInfo(
                new ArrayList<String>(Arrays.asList(new String[]{dbName})));
            Trace.out("RHPHelper.getDBInfo() returned : %s", retval);
            GridHomeActionResult result = new GridHomeActionResult(retval);
            // check status
            if (!result.isSuccess())
              return retval;
            // Get the dbinfo from the result object
            Map<String, String> dbInfo = result.getReturnValues();
            for (String key : dbInfo.keySet())
              resultList.add(key + "=" + dbInfo.get(key));
          }
          else
          {
            Trace.out("DB %s does not belong to this home", dbName);
            isDbExistOnWC = "FALSE";
          }
        }
        catch (SoftwareHomeException she)
        {
          // The exception is tolerated only while adding a database and only when its message
          // contains PRGH-1015. Processing then continues with isDbExistOnWC still null. Any other
          // SoftwareHomeException ends the request with exception output.
          if (isAddDB == null || !isAddDB.equals("TRUE") || !she.getMessage().contains("PRGH-1015"))
            return GridHomeActionResult.genExceptionOutput(
                new String[]{she.getMessage()});
          Trace.out("ignorable add database exception: " + she.getMessage());
        }
        catch (GridHomeActionException | RHPHelperException e)
        {
          Trace.out("failed to retrieve DB info due to %s : %s", e.getClass().getName(), e.getMessage());
          return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
        }
      }

      // The fixed entries come last, after any database info entries, in this order.
      resultList.add("dbnames=" + dbNameList.toString());
      resultList.add("idPatches=" + patches);
      resultList.add("nonrollingPatchList=" + nonrollingPatches);
      resultList.add("isDbExistOnWC=" + isDbExistOnWC);
      resultList.add("wcBugNumbers=" + wcBugNums);
      resultList.add("homePath=" + oracleHome);

      return GridHomeActionResult.genSuccessRetValue(
          resultList.toArray(new String[0]));
    }
    catch(ConfigurationException e)
    {
      Trace.out("ConfigurationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch(SoftwareHomeException e)
    {
      Trace.out("SoftwareHomeException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Runs cmd with the converted arguments through ExecCommand. Success output with no messages is
   * returned only after runCmd finishes without an exception; the command's own output is not part
   * of the answer.
   */
  @Override
  public String runCommandGHC(String params, String args, String cmd, String cmdArgs, String nodes) throws GHException 
  {
    try {
      Trace.out("Running the command " + cmd + " on GHC using JMX ...");
      String[] cmdArgsArr = Utils.convertStringToArray(cmdArgs);
      String[] nodesArr = Utils.convertStringToArray(nodes);
      RemoteFactory remoteFactory = RemoteFactory.getInstance();
      ExecCommand execCommand = remoteFactory.getExecCommand();
      // An empty nodes string means the command runs only on Cluster.getLocalNode(). Otherwise the
      // array that Utils.convertStringToArray produced from nodes is used as the target list.
      if(nodes.isEmpty())
        execCommand.runCmd(cmd, cmdArgsArr, new String[]{Cluster.getLocalNode()});
      else
        execCommand.runCmd(cmd, cmdArgsArr, nodesArr);
    }
    catch (ExecException e)
    {
      Trace.out("ExecException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch (InvalidArgsException e)
    {
      Trace.out("InvalidArgsException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch(ClusterException e)
    {
      Trace.out("ClusterException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch(CompositeOperationException e)
    {
      Trace.out("CompositeOperationException: " + e.getMessage());
      
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }

  /**
   * Runs the command described by the request through BaseOperationImpl.executeCommand and returns
   * that encoded result after tracing it.
   */
  @Override
  public String runCommandGHC(String params, String args) throws GHException
  {
    // handle runCommand request using BaseOperationImpl and return output

    Trace.out("handling runCommand JMX request from RHPS ...");
    try
    {
      BaseOperationImpl baseOp = new BaseOperationImpl(m_BcOp.getGHOperationCommon(),
              m_msgBndl, params, args);
      String result = baseOp.executeCommand();
      Trace.out("result : %s", result);
      return result;
    }
    catch (OperationException e)
    {
      Trace.out("runCommand JMX request from RHPS failed with : %s", e);
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Fetches the Oracle Grid Infra Home information of the local cluster
   * 
   * @param params
   *          the parameter string (for ex: verb=run, noun=gridhome, owner=oracle)
   * @param args
   *          the arguments string (for ex: sourcehome=path to source, image=path
   *          to image)
   */
  @Override
  public String fetchGIInfoGHC(String params, String args)
    throws GHException
  {
    // Reports the local cluster as seen from this client. This covers active and all node lists
    // with the local host first, node roles for a flex cluster, patch and bug data for the given
    // home, GNS configuration, the full software version and, when requested, extended cluster
    // info. Args supply only the working copy name used in error text.
    Map<String, String> paramsMap = m_serverCommon.processParameters(params);
    Map<String, String> argsMap = null;
    String clNodes;
    String allClNodes;
    String [] clusterNodes = null;
    String [] allClusterNodes = null;
    String wcHome = null;
    String verStr = null;
    String wcOwner = null;
    String isGNSConfigured;
    String wcBugNums = null;
    String idPatches = null;
    String clNodesRoles = "";
    
    String isDHCP = "false";
    // localVer comes from Version's no-argument constructor. It decides below whether cluster mode
    // or cluster type is read, and which CRS home is used for node roles.
    Version localVer = new Version();
    boolean isFlex = false;
    boolean isExtendedClustInfo  = false;

    try
    {
      argsMap = m_serverCommon.processArgs(args);
    }
    catch(InvalidActionArgumentException e)
    {
      Trace.out("InvalidActionArgumentException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }

    try
    {
      String wcName = argsMap.get(GridHomeOption.WORKINGCOPY.toString());

      wcHome = paramsMap.get(InternalParameter.DB_HOME.toString());
      verStr = paramsMap.get(InternalParameter.DBSW_VER.toString()); 
      wcOwner = paramsMap.get(InternalParameter.WC_OWNER.toString());
      String isExtended = paramsMap.get(InternalParameter.IS_EXTENDED_INFO.toString());
      // Extended cluster info is added only when IS_EXTENDED_INFO is exactly "TRUE".
      isExtendedClustInfo  = (isExtended != null && "TRUE".equals(isExtended)) ? true : false ;

      // Active nodes and all configured node names are read separately; they become clusterNodes
      // and allClusterNodes.
      clusterNodes = new ClusterUtil().getActiveNodes();
      allClusterNodes = new ClusterUtil().getNodeNames();

      String localHostName = null;
      try
      {
        localHostName = new Util().getLocalHostName();
      }
      catch(UtilException e)
      {
        // A failure to resolve the local host name ends the request with exception output.
        Trace.out("InvalidActionArgumentException: " + e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      }

      // Builds the list with the local host name first, then every other node in order, skipping
      // the local host so it appears once; the trailing comma is then removed. For local host n2
      // and active nodes n1, n2, n3 the result is n2,n1,n3. The local host is listed even if it is
      // not among the returned nodes.
      StringBuffer result = new StringBuffer();
      result.append(localHostName);
      result.append(",");
      for(int i = 0; i < clusterNodes.length; i++)
      {
        if(!clusterNodes[i].equals(localHostName))
        {
          result.append(clusterNodes[i]);
          result.append(",");
        }
      }
      result.deleteCharAt(result.length() - 1);
      clNodes = result.toString();
      Trace.out("list of cluster nodes = " + clNodes);

      // The same ordering is applied to all configured node names.
      result = new StringBuffer();
      result.append(localHostName);
      result.append(",");
      for(int i = 0; i < allClusterNodes.length; i++)
      {
        if(!allClusterNodes[i].equals(localHostName))
        {
          result.append(allClusterNodes[i]);
          result.append(",");
        }
      }
      result.deleteCharAt(result.length() - 1);
      allClNodes = result.toString();
      Trace.out("list of all cluster nodes = " + allClNodes);

      Trace.out("isDHCP: %s", isDHCP );
      Trace.out("verStr: %s", verStr );
      // Bug numbers and patch ids are fetched only for a non-blank DBSW_VER. Otherwise both are
      // reported as the text null.
      if(verStr != null && !verStr.trim().isEmpty())
      {
        OracleGIHomeImpl giHomeImpl = new OracleGIHomeImpl();
        try
        {
        wcBugNums = giHomeImpl.getBugNumbers(wcHome, verStr, wcOwner);
        idPatches = giHomeImpl.getIdPatches(wcHome, verStr, wcOwner);
        }
        catch(SoftwareHomeException e)
        {
          Trace.out("SoftwareHomeException: " + e.getMessage());
          // Reported as message 1364 naming the working copy, then the original error on a new
          // line, matching the node lookup failure in fetchDBInfoGHC.
          return GridHomeActionResult.genExceptionOutput(new String[]
          {m_msgBndl.getMessage("1364", true, new Object[]
              {wcName}) + LSEP + e.getMessage()});
        }
      }
      GNSFactory gnsFact = GNSFactory.getInstance();
      Trace.out("Getting GNS configuration");
      // Reported as "true" or "false" through Boolean.toString.
      isGNSConfigured = Boolean.toString(gnsFact.isGNSConfigured());
      Trace.out("Is GNS Configured : %s", isGNSConfigured);

      // Get Cluster Nodes with roles
      Trace.out("Get cluster node roles");
      ClusterwareInfo cInfo = new ClusterwareInfo();
      StringBuffer clNodesRolesBuf = new StringBuffer();
      try {    	   
    	  // A factory-built BaseOperationImpl is used here only to query the cluster's mode or
    	  // type.
    	  OperationFactoryImpl opFact = OperationFactoryImpl.getInstance(m_ghOpCommonImpl, m_msgBndl);      
    	  BaseOperationImpl baseOp = opFact.getBaseOperationImpl(params, args);
    	     	  
    	  // cluster_mode applies to 12.1, cluster_type to 12.2 and later
    	  if (Version.isPre122(localVer))
    	  {
    		  // Before 12.2 the cluster mode is queried, and only for 12c or later, so a localVer
    		  // older than 12c never counts as flex. From 12.2 onward the cluster type is queried
    		  // instead. In both cases isFlex becomes true only for the FLEX value.
    		  if (!Version.isPre12c(localVer)) 
    		  {
    			  ClusterMode clusterMode = baseOp.getClusterMode(null, localVer, null);  
    			  if (clusterMode == ClusterMode.FLEX)
    				  isFlex = true;
    		  }
    	  }
    	  else
    	  {
    		  ClusterType clusterType = baseOp.getClusterType(null, localVer, null);    		  
    		  if (clusterType == ClusterType.FLEX)
    	        isFlex = true;
    	  }
      	} catch (GHCommonException | OperationException e) {
      		Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      		return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      	}
      
      // Roles are gathered only for a flex cluster; otherwise clusterNodesRoles is reported as
      // empty. Each entry becomes node:role, joined by commas with the trailing comma removed. For
      // example, nodes n1 and n2 give n1:R1,n2:R2, where R1 and R2 are their getRoleStr values.
      if (isFlex)
      {
    	  // cluster nodes with roles are applicable only to Flex Cluster Mode nodes
    	  String crsHome = cInfo.getCRSHome(localVer);    	  
    	  // Active roles are read from the CRS home that ClusterwareInfo reports for localVer.
    	  Map<String, NodeRole> nodesRolesMap = cInfo.getClusterNodeActiveRoles(crsHome);
    	  for (Map.Entry<String, NodeRole> nodeRoleMap: nodesRolesMap.entrySet())
    	  {
    		clNodesRolesBuf.append(nodeRoleMap.getKey()).append(":")
    			.append(nodeRoleMap.getValue().getRoleStr());
    	    clNodesRolesBuf.append(",");
    	  }
    	  clNodesRolesBuf.deleteCharAt(clNodesRolesBuf.length()-1);
    	  clNodesRoles = clNodesRolesBuf.toString();
      }      
    }
    catch (ClusterUtilException | InstallException | VIPNotFoundException e) {
    	Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage()) ;
        return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch(SoftwareModuleException e)
    {
      Trace.out("SoftwareModuleException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }

    // add client full version to return value
    FullVersion fvers = null;
    List<String>resultList = new ArrayList<String>();
    try
    {
      // The full version is read after all cluster information, so a failure here discards the
      // collected data and returns exception output.
      fvers = new FullVersion();
      Trace.out("Full version " + fvers.toString());
    }
    catch (FullVersionException e)
    {
      Trace.out("failed to retrieve local cluster info due to %s : %s", e.getClass().getName(), e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }

    if (isExtendedClustInfo )
    {
      // extended checks for DX
      try
      {
        // Extended info comes from RHPHelper.getClusterInfo with an empty argument list. A
        // non-success result is returned unchanged; otherwise its return values are listed before
        // the fixed entries.
        RHPHelper rhphelper = new RHPHelper();
        String retval = rhphelper.getClusterInfo(new ArrayList<String>());
        Trace.out("RHPHelper.getClusterInfo() returned : %s", retval);
        GridHomeActionResult result = new GridHomeActionResult(retval);
        // check status
        if (!result.isSuccess())
          return retval;
        // Get the cluster info from the result object
        Map<String, String> clusterInfo = result.getReturnValues();
        for (String key : clusterInfo.keySet())
          resultList.add(key + "=" + clusterInfo.get(key));
      }
      catch (GridHomeActionException | RHPHelperException e)
      {
        Trace.out("failed to retrieve local cluster info due to %s : %s", e.getClass().getName(), e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      }
    }
    
    // The fixed entries are appended last. IS_DX_CAPABLE is TRUE on every successful return, and
    // clientFullVers carries FullVersion's string form.
    resultList.add("clusterNodes=" + clNodes);
    resultList.add("allClusterNodes=" + allClNodes);
    resultList.add("clusterNodesRoles=" + clNodesRoles);
    resultList.add("isDHCPEnabled=" + isDHCP);
    resultList.add("wcBugNumbers=" +wcBugNums);
    resultList.add("idPatches=" + idPatches);
    resultList.add("isGNSConfigured=" + isGNSConfigured);
    resultList.add("IS_DX_CAPABLE=TRUE");
    resultList.add("clientFullVers=" + fvers.toString());

    return GridHomeActionResult.genSuccessRetValue(resultList.toArray(new String[0]));
  }

  /**
   * Returns exception output carrying localized message 1276 when the grid home client reports
   * that it is running, and success output otherwise.
   */
  @Override
  public String validateGHCNotRunningGHC(String params, String args)
    throws GHException
  {
    String status;
    try
    {
      GridHomeFactory ghFact = GridHomeFactory.getInstance();

      // The failure answer is assembled from generateStatus and generateOutput because its message
      // is looked up by facility and id rather than taken from an exception.
      if (ghFact.getGridHomeClient().isRunning())
          status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION) +
                  GridHomeActionResult.generateOutput("PrGo", "1276", true, new String[0]);
      else
        status = GridHomeActionResult.genSuccessOutput(new String[0]);
      return status;
    }
    catch (SoftwareModuleException e) 
    {
      Trace.out("SoftwareHomeException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    } 
    catch (NotExistsException e) 
    {
      Trace.out("NotExistsException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    } 
  }

  /**
   * Delegates to the factory-built GIHomeOperationImpl and returns moveInternalRHPC's encoded
   * result.
   */
  @Override
  public String moveGIHomeGHC(String params, String args)
    throws GHException
  {
    try
    {
      OperationFactory opFact = OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), m_msgBndl);
      GIHomeOperationImpl mvGIOp = (GIHomeOperationImpl)opFact.getGIHomeOperation(params, args);
      return mvGIOp.moveInternalRHPC();
    }
    catch (GHCommonException e) 
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Serializes the active operation table into a single return value, activeOperationTable=
   * followed by its toString form. Nothing is caught here, so any failure propagates to the
   * caller.
   */
  @Override
  public String fetchActiveOperationTableGHC() throws GHException
  {
    ActiveOperationTable activeOT = ActiveOperationTable.getInstance(m_ghOpCommonImpl, m_msgBndl);
    String aot = activeOT.toString();
    return GridHomeActionResult.genSuccessRetValue(
              new String[]{"activeOperationTable="+aot});
  }

  /**
   * Builds a WorkingCopyOperationImpl directly, without the factory, and returns addnodesDBHome's
   * result. Trace.out(e) logs the exception object itself before its message is returned.
   */
  @Override
  public String addnodesDBHomeGHC(String params, String args) throws GHException
  {
    try
    {
      WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
      return wcOp.addnodesDBHome(true);
    }
    catch (OperationException e) 
    {
      Trace.out(e);
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Counterpart of addnodesDBHomeGHC that calls deletenodesDBHome with the same flag value.
   */
  @Override
  public String deletenodesDBHomeGHC(String params, String args) throws GHException
  {
    try
    {
      WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
      return wcOp.deletenodesDBHome(true);
    }
    catch (OperationException e) 
    {
      Trace.out(e);
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  @Override
  public String addOrDeleteNodes4DBGHC(String params, String args)
    throws GHException
  {
    Map<String, String> paramsMap = m_serverCommon.processParameters(params);
    Map<String, String> argsMap = null;

    try
    {
      argsMap = m_serverCommon.processArgs(args);
    } 
    catch (InvalidActionArgumentException e)
    {
      Trace.out("JMX request from RHPS to add or delete db instance failed with : %s", e);
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }

    // Only the exact verb "addnode" means add. Any other verb, including a missing one, passes
    // isAdd as false.
    boolean isAdd = "addnode".equals( paramsMap.get(InternalParameter.RHPCTL_CMDLINE_VERB.toString()));
    String dbName = argsMap.get(GridHomeOption.DBNAME.toString());

    try
    {
      DatabaseFactory df = DatabaseFactory.getInstance();
      // The database is looked up by name together with its own reported version. Its Oracle home,
      // and the user that Util.getOracleUser returns for that home, are then passed with isAdd to
      // addDeleteNodeLocal.
      Database db = df.getDatabase(dbName, df.getDatabaseVersion(dbName));
      String dbHome = db.getOracleHome();
      String user = new Util().getOracleUser(dbHome, null);

      DatabaseOperationImpl dbOp = new DatabaseOperationImpl(
          m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
      return dbOp.addDeleteNodeLocal(dbName, dbHome, user, isAdd); 
    }
    catch (DatabaseException | NotExistsException | OperationException | UtilException e)
    {
      Trace.out("JMX request from RHPS to add or delete db instance failed with %s : %s", 
          e.getClass().getName(), e);
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("JMX request from RHPS to add or delete db instance failed with SoftwareModuleException : %s", e);
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }
  
  /**
   * Builds an ImageOperationImpl for this request and returns internalImportInto's encoded result.
   */
  @Override
  public String importIntoImageGHC(String params, String args)
      throws GHException
  {
    try
    {
      return new ImageOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl,
          params, args).internalImportInto();
    } 
    catch (OperationException e)
    {
      Trace.out(e);
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  } 

  /**
   * Uses the same operation type as the import, returning deleteInternalRHPC's result.
   */
  @Override
  public String deleteImageGHC(String params, String args) throws GHException
  {
    try
    {
      return new ImageOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl,
          params, args).deleteInternalRHPC();
    }
    catch (OperationException e)
    {
      Trace.out(e);
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }
  
  /**
   * Adds cluster nodes through WorkingCopyOperationImpl.addnodesGI on an operation built directly
   * from the request.
   */
  @Override
  public String addnodesClusterGHC(String params, String args)
      throws GHException
  {
    try
    {
      WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
      return wcOp.addnodesGI();
    }
    catch (OperationException e)
    {
      Trace.out(e);
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }

  /**
   * Inserts into the client's active operation table through a factory-built BaseOperationImpl.
   * removeFromActiveOTGHC follows the same path to remove the entry.
   */
  @Override
  public String insertIntoActiveOTGHC(String params, String args) throws GHException
  {
    try
    {
    	 OperationFactoryImpl opFact = OperationFactoryImpl.getInstance(m_ghOpCommonImpl, m_msgBndl);      
    	 BaseOperationImpl baseOp = opFact.getBaseOperationImpl(params, args);
      return baseOp.insertIntoRHPCActiveOT();
    } 
    catch (GHCommonException e) 
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  @Override
  public String removeFromActiveOTGHC(String params, String args) throws GHException
  {
    try
    {
    	OperationFactoryImpl opFact = OperationFactoryImpl.getInstance(m_ghOpCommonImpl, m_msgBndl);      
      	BaseOperationImpl baseOp = opFact.getBaseOperationImpl(params, args);
        return baseOp.removeFromRHPCActiveOT();
    } 
    catch (GHCommonException e) 
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
     * Reads the specified id info and transmits it.
     * 
     * @param params
     *          input params map
     * @param args
     *          input args map
     * @return string containing id info data
     */
  @Override
  public String fetchIDInfoGHC(String params, String args)
  {
    // Unlike the other request methods, this one declares no GHException. The user name comes from
    // IDINFO_USERNAME, and a single IDInfo lookup feeds the three static formatters whose strings
    // are returned as userIDInfoString, priGroupIDInfoString and groupIDInfoString.
    Map<String, String> paramsMap = m_serverCommon.processParameters(params);

    try
    {
      String username = paramsMap.get(InternalParameter.IDINFO_USERNAME.toString());
      Trace.out("Username " + username);

      IDInfoOperationImpl idInfoOp = new IDInfoOperationImpl(m_ghOpCommonImpl, m_msgBndl,
          params, args);

      IDInfo idInfo = idInfoOp.getIDInfo(username);
      String userIDInfo = IDInfoOperationImpl.userIDInfoString(idInfo);
      Trace.out("userIDInfo: " + userIDInfo);
      String priGroupIDInfo = IDInfoOperationImpl.priGroupIDInfoString(idInfo);
      Trace.out("priGroupIDInfo: " + priGroupIDInfo);
      String groupIDInfo = IDInfoOperationImpl.groupIDInfoString(idInfo);
      Trace.out("groupIDInfo: " + groupIDInfo);
      return GridHomeActionResult.genSuccessRetValue(new String[]
      { "userIDInfoString=" + userIDInfo,
          "priGroupIDInfoString=" + priGroupIDInfo,
          "groupIDInfoString=" + groupIDInfo });
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }

  /**
   * create or destroy the mount on the cluster nodes.
   * params carry the mount flag, the mount path and the mount settings.
   */
  @Override
  public String mountGHC(String params, String args) throws GHException
  {
    // The choice between mount and unmount rests on MOUNTJMX_ISMOUNT being exactly "TRUE"; any
    // other value, or its absence, unmounts mountPath. The file system name is read in both cases
    // but passed only to mount.
    try
    {
      Map<String, String> paramsMap = BaseOperationImpl.processParameters(params);
      String retval = null;
      boolean isMount = "TRUE".equals(paramsMap.get(InternalParameter.MOUNTJMX_ISMOUNT.toString()));
      String mountPath = paramsMap.get(InternalParameter.MOUNTJMX_MOUNT_PATH.toString());
      String mntFSName = paramsMap.get(InternalParameter.MOUNTJMX_MOUNTFS_NAME.toString());
      MountOperationImpl mountOp = new MountOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);

      if(isMount)
      {
        Trace.out("mounting %s ...", mountPath);
        List<String> nodes = null;
        String nodesParam = paramsMap.get(InternalParameter.MOUNTJMX_NODES.toString());
        // Without MOUNTJMX_NODES, nodes stays null and null is passed to mount. Otherwise "n1,n2"
        // becomes the fixed-size list [n1, n2].
        if (nodesParam != null)
            nodes = Arrays.asList(nodesParam.split(","));

        // The mount is read-write only for the exact string "TRUE". The remaining settings are
        // passed as found, and are null when absent.
        boolean isRW = "TRUE".equals(paramsMap.get(InternalParameter.MOUNTJMX_MOUNT_RW.toString()));
        String mntOpts = paramsMap.get(InternalParameter.MOUNTJMX_MOUNT_OPTIONS.toString());
        String havip = paramsMap.get(InternalParameter.MOUNTJMX_HAVIP.toString());
        String exportPath = paramsMap.get(InternalParameter.MOUNTJMX_EXPORT_PATH.toString());
        String owner = paramsMap.get(InternalParameter.MOUNTJMX_MOUNT_OWNER.toString());

        retval = mountOp.mount(mountPath, nodes, isRW, 
           mntOpts, mntFSName, havip, exportPath, owner);

      }
      else
      {
        Trace.out("unmounting %s ...", mountPath);
        retval = mountOp.unmount(mountPath);
      }
      return retval;
    }
    catch (OperationException e) 
    {
      Trace.out("mount JMX request from RHPS failed with : %s", e);
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }

  @Override
  public String executeRHPHelperGHC(String params, String args) throws GHException
  {
    Trace.out("processing executeRHPHelper JMX request from RHPS ...");
    try
    {
      Map<String, String> paramsMap = BaseOperationImpl.processParameters(params);
      String keyword = paramsMap.get(InternalParameter.RHPHELPERJMX_KEYWORD.toString());
      List<String> cmdArgs = null;
      String argsParam = paramsMap.get(InternalParameter.RHPHELPERJMX_ARGS.toString());
      // Arguments arrive packed in one parameter, separated by the literal #_#_#, so "-a#_#_#b"
      // gives [-a, b]. Without the parameter, cmdArgs stays null.
      if (argsParam != null)
        cmdArgs = Arrays.asList(argsParam.split("#_#_#"));
      
      String parentDir = paramsMap.get(InternalParameter.RHPHELPERJMX_PARENTDIR.toString());
      BaseOperationImpl baseOp = new BaseOperationImpl(m_BcOp.getGHOperationCommon(),
              m_msgBndl, params, args);

      // With RHPHELPERJMX_LOAD_CLASS exactly "TRUE", the keyword and arguments go to dynamicOps
      // together with the parent directory. Otherwise executeRHPHelper also receives the home, the
      // user and the node list, which is null when RHPHELPERJMX_NODES is absent.
      if("TRUE".equals(paramsMap.get(InternalParameter.RHPHELPERJMX_LOAD_CLASS.toString())))
      {
        Trace.out("dynamically loading RHPHelper122 class and invoking dynamicOps ...");
        return baseOp.dynamicOps(parentDir, keyword, cmdArgs);
      }
      else
      {
        Trace.out("executing rhphelper command ...");
        String home = paramsMap.get(InternalParameter.RHPHELPERJMX_HOME.toString());
        String user = paramsMap.get(InternalParameter.RHPHELPERJMX_USER.toString());
        List<String> nodes = null;
        String nodesParam = paramsMap.get(InternalParameter.RHPHELPERJMX_NODES.toString());
        
        if (nodesParam != null)
          nodes = Arrays.asList(nodesParam.split(","));

        return baseOp.executeRHPHelper(keyword, cmdArgs, parentDir, nodes, home, user);
      }
    }
    catch (OperationException e)
    {
      Trace.out("executeRHPHelper JMX request from RHPS failed with : %s", e);
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Runs transferDir(true) on a BaseOperationImpl built for this request and returns its traced
   * result.
   */
  @Override
  public String transferDirGHC(String params, String args) throws GHException
  {
    // handle tranferDir JMX request from RHPS locally

    Trace.out("handling transferDir JMX request from RHPS ...");
    try
    {
      BaseOperationImpl baseOp = new BaseOperationImpl(m_BcOp.getGHOperationCommon(),
              m_msgBndl, params, args);
      String result = baseOp.transferDir(true);
      Trace.out("result : %s", result);
      return result;
    }
    catch (OperationException e)
    {
      Trace.out("transferDir JMX request from RHPS failed with : %s", e);
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Same pattern as transferDirGHC, calling transferClientDir(true) instead.
   */
  @Override
  public String transferClientDirGHC(String params, String args) throws GHException
  {
    // handle transferClientDir JMX request from RHPS locally
    Trace.out("handling transferClientDirGHC JMX request from RHPS ...");
    try
    {
      BaseOperationImpl baseOp = new BaseOperationImpl(m_BcOp.getGHOperationCommon(),
              m_msgBndl, params, args);
      String result = baseOp.transferClientDir(true);
      Trace.out("result : %s", result);
      return result;
    }
    catch (OperationException e)
    {
      Trace.out("transferClientDirGHC JMX request from RHPS failed with : %s", e);
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Builds DeltaImageOperationImpl directly from the shared operation common and returns
   * createFilesystemGHC's result. GHCommonException and OperationException become exception
   * output.
   */
  @Override
  public String createFilesystemGHC(String params, String args) throws GHException
  {
    try
    {
      OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), m_msgBndl);
      DeltaImageOperationImpl diOp = 
        new DeltaImageOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
      String retval = diOp.createFilesystemGHC();
      return retval;
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]
      {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]
      {e.getMessage()});
    }
  }

  /**
   * Built the same way as createFilesystemGHC, but returns startCopyListenerGHC's result.
   */
  @Override
  public String startCopyListenerGHC(String params, String args) throws GHException
  {
    try
    {
      OperationFactory.getInstance(m_BcOp.getGHOperationCommon(), m_msgBndl);
      DeltaImageOperationImpl diOp = 
        new DeltaImageOperationImpl(m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
      String retval = diOp.startCopyListenerGHC();
      return retval;
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]
      {e.getMessage()});
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]
      {e.getMessage()});
    }
  }

  /**
   * Returns internalBackupOsConfig's result from an OsConfigOperationImpl built for this request.
   * OperationException is traced with its simple class name.
   */
  @Override
  public String backupOsConfigGHC(String params, String args) throws GHException
  {
    try
    {
      OsConfigOperationImpl osOp = new OsConfigOperationImpl(
              m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);

      return osOp.internalBackupOsConfig();
    }
    catch (OperationException e)
    {
      Trace.out("attempt to backup os config failed with exception %s : %s",
              e.getClass().getSimpleName(), e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Sets user-subscribed property
   * @param params operation params
   * @param args operation args	  
   * @param usersSubscribed boolean value indicating whether user-subscribed 
   * property needs to be set to true or false
   * @return result showing whether setUsersSubscribed is
   * successful or not
   */
  @Override
  public String setUsersSubscribedGHC(String params, String args, 
          String usersSubscribed) throws GHException
  {
    // Boolean.parseBoolean maps "true" in any letter case to true and everything else, including
    // null, to false. That value is set through the BaseOperationImpl's m_ghc, and success output
    // carries no messages.
    Trace.out("Handling setUsersSubscribed JMX request from RHPS...");
    try
    {
      BaseOperationImpl baseOp = new BaseOperationImpl(m_BcOp.getGHOperationCommon(),
              m_msgBndl, params, args);
      baseOp.m_ghc.setUsersSubscribed(Boolean.parseBoolean(usersSubscribed));
      return 
        GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    catch (GridHomeException | OperationException e)
    {
      Trace.out("setUsersSubscribed JMX request from RHPS failed with: " 
              + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
    }
  }

  /**
   * Returns recoverNodeInternalGHC's result from a NodeOperationImpl built for this request.
   */
  @Override
  public String recoverNodeGHC(String params, String args) throws GHException
  {
    Trace.out("Handling recoverNodeGHC JMX request from GHS...");
    try
    {
      NodeOperationImpl nodeOp = new NodeOperationImpl(
              m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);

      return nodeOp.recoverNodeInternalGHC();
    }
    catch (OperationException e)
    {
      Trace.out("recoverNodeGHC JMX request from GHS failed with: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }

  /**
   * Returns deployImageInternalGHC's result from an OSImageOperationImpl built for this request.
   */
  @Override
  public String deployImageGHC(String params, String args) throws GHException {
    Trace.out("Handling deployImageGHC JMX request from GHS...");
    try
    {
      OSImageOperationImpl iOp = new OSImageOperationImpl(
              m_BcOp.getGHOperationCommon(), m_msgBndl, params, args);
      return iOp.deployImageInternalGHC();
    }
    catch (OperationException e)
    {
      Trace.out("deployImageGHC JMX request from GHS failed with: " + e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] { e.getMessage() });
    }
  }
}
