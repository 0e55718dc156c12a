package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Implementation of 'dbpatchUpgrade' operation
 */
class DBPatchUpgradeOperationImpl extends BaseOperationImpl
{
  protected WCInfo m_wcInfo = null;

  /*
   * handles a 'rhpctl move/upgrade database' request from RHPS on RHPC
   */
  String moveInternalRHPC() throws OperationException
  {
    // This request is accepted only when running in the GHC container.
    validateContainer(GHOperationCommonImpl.ContainerType.GHC,"DOI_moveInternalRHPC-01");
  
    try
    {
      GHOperationType.METHOD action=null;
      String verb=this.getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun=this.getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
      if(noun.equals("database"))
      {
        if(verb.equals("move"))
          action = GHOperationType.METHOD.MOVE_DATABASE;
        else
        if(verb.equals("upgrade"))
          action = GHOperationType.METHOD.UPGRADE_DATABASE;
      }
      // Both -continue and -revert go through the same continue step of the batch move; the batch
      // move decides which one to perform.
      boolean isContinue = this.getArgValue(GridHomeOption.CONTINUE.toString())!=null
                    || this.getArgValue(GridHomeOption.REVERT.toString())!=null;
      String srcHome = this.getParamValue(InternalParameter.SRCHOME.toString());
      
      // handle -continue/-revert of 'move database'...
      if(isContinue)
      {
        // An evaluation run with -continue/-revert only reports an empty success and never builds
        // the batch move.
        if(isEvalCMD())
        {
          Trace.out("Evaluation of 'move database' for -continue on RHPC finished.");
          return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        // call client side batch move operation to perform the continue step...
        BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
          parametersToString(), argumentsToString());
        batchMove.continueMove();
        return batchMove.getSummary();
      }
      
      // Retrieve args specific to 'move/upgrade database'
      String pwcName = this.getArgValue(
        GridHomeOption.NEWWORKINGCOPY.toString());
      String dstHome = this.getParamValue(InternalParameter.DESTHOME.toString());
      String dstUser = this.getParamValue(InternalParameter.DESTHOMEOWNER.toString());
      String dbName = this.getArgValue(GridHomeOption.DBNAME.toString());
      String wcVerstr = this.getParamValue(InternalParameter.DBSW_VER.toString());      
      // Only element 0 (the part before the first "@") is used; a value without "@" yields the
      // whole string.
      String[] userarr = dstUser.split("@");
      
      String stTypeStr = this.getParamValue(InternalParameter.STORAGE_TYPE.toString());
      StorageType stType = StorageType.getEnumMember(stTypeStr);
      
      // handle case in which an rhpstorage should be mounted...
      if(stType == StorageType.NFS)
      {
        String mtPath = this.getParamValue(InternalParameter.MOUNT_PATH.toString());
        startNFS(mtPath);
      }
      else if(stType == StorageType.RHP_MANAGED)
      {
        String swcName = this.getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        if(swcName != null)
        {  
          // A non-null result from the ACFS check is returned as the final output; null means the
          // operation proceeds. The check runs only when -oldwc was given.
          String retVal = checkACFSRunning(srcHome, dbName, swcName, action);
          if(retVal != null)
            return retVal;
        }
      }
      
      // Move returns here. Upgrade runs below only outside evaluation, so an evaluated upgrade
      // falls through to an empty success result.
      if(action.equals(GHOperationType.METHOD.MOVE_DATABASE))
        return moveDatabase(srcHome, dstHome, userarr[0], wcVerstr);
      
      if(!isEvalCMD() && action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
      {
        Version srcVrsn = Version.getVersion(wcVerstr);

        // The working copy info is fetched once per instance and reused on later calls.
        if(m_wcInfo == null)
        {
          try
          {
            Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl,
                                                        m_msgBndl, 
                                                        parametersToString(), 
                                                        argumentsToString() );
            m_wcInfo = wcOp.fetchWCInfo(pwcName);
          }
          catch (EntityNotExistsException e)
          {
            Trace.out("EntityNotExistsException: "+e.getMessage());
            throw new OperationException(e);
          }
        }
        
        // Pre and post user actions are checked separately, so each phase runs only when its own
        // list is non-empty.
        if(!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty())
        {
          Trace.out("Executing pre useraction for UPGRADE database");
          List<String> dbs = new ArrayList<String>();
          dbs.add(dbName) ;
          preUserActionMove(pwcName, false, dbs, srcHome, UserActionOperationType.UPGRADE_DATABASE);
        }
        // The upgrade must sit between the pre and post user actions so that they run before and
        // after it.
        upgradeDatabase(srcHome, dstHome, userarr[0], dbName, srcVrsn, null, null);
        if(!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE, false).isEmpty())
        {
          Trace.out("Executing post useraction for UPGRADE database");
          executePostUserActionMove(UserActionOperationType.UPGRADE_DATABASE);
        }
      }
      
      return GridHomeActionResult.genSuccessOutput(new String[0]);
        
    }
    catch (ConfigurationException | SoftwareHomeException
      | PatchHomeException | GridHomeActionException
      | GridHomeClientException e)
    {
      Trace.out("attempt to process 'move database' JMX request from RHPS "+
      "failed with exception %s : %s", e.getClass().getName(), e);
      throw new OperationException(e);    
    }
  }
  
  /* 
   * performs move database for pre-12.2 grid infrastructure
   * 
   */
  
  private String moveDBpre122GI(WCInfo swc, GHOperationType.METHOD action) throws OperationException
  {
    if(swc==null)
      throw new OperationException(m_msgBndl.getMessage("1069", true, 
        new Object[]{"dbpatchUpgrade-SIDBMove1-error1"}));        
    if(action==null)
      throw new OperationException(m_msgBndl.getMessage("1069", true, 
        new Object[]{"dbpatchUpgrade-SIDBMove1-error2"}));
  
    String node = swc.getNode();
  
    // A single, non-blank node name marks an SIDB home. A blank or comma-separated value is
    // treated as a RAC home.
    if((node!=null) && (!node.trim().isEmpty()) && (!node.contains(",")))
    {
      Trace.out("Src wc is an SIDB home on node %s", node);
      return moveSIDB(swc, action);
    }
    
    // from below, handling for RAC homes on a pre-12.2 cluster
    String srcHome = swc.getHomePath();
    Trace.out("Src wc is a RAC home on a pre-12.2 cluster");
    node = this.getArgValue(GridHomeOption.TARGETNODE.toString());
    // When -batches is given, the first node of the first batch replaces any -targetnode. It is
    // written back as an argument so later steps use the same node.
    if(getArgValue(GridHomeOption.BATCHES.toString())!=null)
    {
      Trace.out("user-specified batches");
      BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
        parametersToString(), argumentsToString());
      @SuppressWarnings({"unchecked"})
      List<String> batch = ((List<String>)(batchMove.retrieveUserSpecifiedBatches()).get(0));
      node = batch.get(0);
      this.setArgument(GridHomeOption.TARGETNODE.toString(), node);
    }
  
    // Reached when neither -targetnode nor -batches supplied a node.
    if(node==null)
    {
      Trace.out("-targetnode is required for performing move operation on pre-12.2 or Direct access cluster");
      throw new OperationException(m_msgBndl.getMessage("1595", true, 
              new Object[]{GridHomeOption.TARGETNODE.toString()}));
    }
  
  
    String wcbase = swc.getOracleBase();
    setArgument(GridHomeOption.ORACLEBASE.toString(), wcbase);
      
    String srcUser   = swc.getUserName();
    // The user part of the source owner is also used as the destination home owner.
    String[] userarr = ServerCommon.splitClientID(srcUser);
    this.setArgument(GridHomeOption.USER.toString(), userarr[0]);
  
    String dstHomeOwner=userarr[0];      
    
    String srcVer   = swc.getVersion();
    // Source version and site are stored as parameters so later steps of the move can read them.
    this.setParameter(InternalParameter.SRCHOME_VER.toString(), srcVer);
    String srcSite  = swc.getSiteName();
    this.setParameter(InternalParameter.SRCHOME_SITE.toString(), srcSite);
    String srcBugNums="";
    
    RemoteUserInfo uInfo = this.getRemoteUserInfo();
    
    try
    {
      // Bug numbers are read on the chosen node with opatch, and any failure aborts the move.
      srcBugNums = this.getBugNumbers(srcHome, uInfo, dstHomeOwner, srcVer, node);
    }
    catch(InvalidArgsException | CmdToolUtilException | ConfigurationException e)
    {
      Trace.out("Attempt to fetch sourceHome bug numbers failed with exception %s : %s", 
          e.getClass().getName(), e.getMessage() );
      throw new OperationException(e);
    }
  
    EnumMap<OracleGroupsEnum, String> srcGroups = swc.getGroups();
  
    Version siteVer = this.getRemoteClusterVersion(node, uInfo);
  
    String srcStTypeStr = swc.getStorageType();
    StorageType srcStType = StorageType.getEnumMember(srcStTypeStr); 
  
    String srcBaseImgtype = swc.getBaseType();
    // validate that source image type is as expected
    validateSrcimgtype(srcBaseImgtype, action);
  
    return moveDBPre122GI(srcHome, node, srcBaseImgtype, srcStType,
              null, srcGroups, srcBugNums, siteVer, srcSite, action);
  }
  
  private String getBugNumbers(String srcHome, RemoteUserInfo uInfo, String dstHomeOwner, String srcVer, String node) 
                                  throws InvalidArgsException, ConfigurationException, CmdToolUtilException
  {
    OPATCHUtil opatchUtil = null;
    List<String>srcBugNumbersLst = null;
    String srcBugNums = "";
  
    opatchUtil = new OPATCHUtil(srcHome, uInfo, dstHomeOwner);
    if (!Version.isPre11204(Version.getVersion(srcVer)))
    {
      srcBugNumbersLst = opatchUtil.getBugNumbersLspatches(srcHome, null, node);
    }
    else
    {
      srcBugNumbersLst = opatchUtil.getBugNumbersLsinventory(srcHome, null, node);
    }
    // The bug number list is flattened into the single string that the move receives.
    srcBugNums = Utils.strListToList2(srcBugNumbersLst);
  
    return srcBugNums;
  }
  
}
