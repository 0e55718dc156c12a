package oracle.gridhome.impl.operation;

import java.util.EnumMap;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

class DBPatchUpgradeOperationImpl extends BaseOperationImpl
{

  void validateReadOnlyHome(String sourceDbHome,
                                    String destinationDbHome,
                                    String srcHomeOwner, 
                                    String dstHomeOwner, 
                                    Version sourceDbVer, 
                                    Version destDbVer, 
                                    String targetNode, 
                                    RemoteUserInfo uinfo) 
                             throws OperationException 
  {
    Trace.out("validating the readonly homes");
    // Releases before 18 skip the check entirely, so if either side is older no base home is
    // queried.
    if(Version.isPre18(sourceDbVer) || Version.isPre18(destDbVer))
    {
      return;
    }
    
    String srcOraBasehome = getOracleBaseHome(sourceDbHome, srcHomeOwner, uinfo, targetNode);
    String desOraBasehome = getOracleBaseHome(destinationDbHome, dstHomeOwner, uinfo, targetNode);
    
    Trace.out("srcdbHome : "+ sourceDbHome + "  dstdbHome : "+ destinationDbHome);
    Trace.out("srcBaseHome : "+ srcOraBasehome + "  dstBaseHome : "+ desOraBasehome);
    
    // A base home that cannot be read ends validation without error rather than failing the
    // operation.
    if(srcOraBasehome==null || srcOraBasehome.isEmpty())
    {
      Trace.out("source base home not valid return");
      return;
    }
    
    if(desOraBasehome==null || desOraBasehome.isEmpty())
    {
      Trace.out("destination base home not valid return");
      return;
    }
    
    // Only a mismatch fails. The check passes when both base homes equal their home paths or both
    // differ. Throws when only the source matches its own home path.
    if((srcOraBasehome.equals(sourceDbHome)) && (!(desOraBasehome.equals(destinationDbHome)))) 
    {
      throw new OperationException(MessageBundle.getMessage(PrGhMsgID.SRC_HOME_NOT_ROOHOME, 
                                                            true, 
                                                            new Object[]{sourceDbHome}));
    }
    
    // Mirror of the previous check. Throws when only the destination base home equals its home
    // path.
    if((!(srcOraBasehome.equals(sourceDbHome))) && ((desOraBasehome.equals(destinationDbHome)))) 
    {
      throw new OperationException(MessageBundle.getMessage(PrGhMsgID.DST_HOME_NOT_ROOHOME, 
                                                            true, 
                                                            new Object[]{destinationDbHome}));
    }
  }
  
  private void valUpgSiteVer(Version siteVer, String dstVer) 
                            throws OperationException 
  {
    // the site version must not be older than the destination version
    Version dstVersion = null;
    try
    {
        dstVersion = Version.getVersion(dstVer);
    }
    catch(ConfigurationException ce)
    {
        Trace.out("Got Configuration Exception " + ce.getMessage()); 
        // An unparsable destination version is reported as an OperationException, not as a version
        // mismatch.
        throw new OperationException(ce);              
    }
    if (Version.isPre(siteVer, dstVersion)) 
    {
     throw new OperationException (m_msgBndl.getMessage("1716", true, new Object[] {siteVer, 
                                                                                  dstVer}));
    }
  }
  
  private String moveSIDB(WCInfo swc, GHOperationType.METHOD action) 
                         throws OperationException 
  {
    // Each precondition failure uses a distinct tag with message 1069, so the failing check can be
    // told apart.
    if (swc == null) 
    {
      throw new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"dbpatchUpgrade-SIDBMove1-error1"}));
    }
    if (action == null) 
    {
      throw new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"dbpatchUpgrade-SIDBMove1-error2"}));
    }
    
    String srcNode = swc.getNode();
    if ((srcNode == null) || (srcNode.trim().isEmpty()))
    {
      throw new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"dbpatchUpgrade-SIDBMove1-error3"}));
    }
    
    // The node comes from the working copy, so an explicit -targetnode is rejected unless
    // m_isNoRHPC is set.
    if(!m_isNoRHPC && getArgValue(GridHomeOption.TARGETNODE.toString())!= null)
    {
      Trace.out("-targetnode is not required");
      throw new OperationException(m_msgBndl.getMessage("1596", true, new Object[]{swc.getName()}));
    }
    
    String srcHome = swc.getHomePath();
    String wcbase = swc.getOracleBase();
    // These arguments and the parameter below are set before validateSrcimgtype runs, so they stay
    // set on the operation even if that validation throws.
    setArgument(GridHomeOption.ORACLEBASE.toString(),wcbase);
    String srcUser = swc.getUserName();
    String[] userarr = ServerCommon.splitClientID(srcUser);
    // Only the first element of the split client ID is used as the user.
    setArgument(GridHomeOption.USER.toString(), userarr[0]);
    String dstHomeOwner = userarr[0]; 
    String srcVer = swc.getVersion();
    setParameter(InternalParameter.SRCHOME_VER.toString(), srcVer);
    String srcSite = swc.getSiteName();
    setArgument(GridHomeOption.CLIENT.toString(), srcSite);
    boolean isSiteRHPEnabled = swc.isSiteRHPEnabled();
    Trace.out("working copy exists on %sRHP cluster", (isSiteRHPEnabled ? "" : "non-"));
    // A non-RHP site has no recorded site version, so the cluster version is read from the source
    // node instead.
    Version siteVersion = (isSiteRHPEnabled ?
                            swc.getSiteVersion() : 
                            getRemoteClusterVersion(srcNode,getRemoteUserInfo()));
    String imgName = swc.getImageName();
    String imgType = swc.getImageType();
    String srcBaseImgtype = swc.getBaseType();
    String srcBugNums = swc.getWCBugNumbers();
    EnumMap<OracleGroupsEnum,String> srcGroups = swc.getGroups();
    validateSrcimgtype(srcBaseImgtype, action);
    // The Oracle base is passed as null here, even though the working copy's base was set as an
    // argument above.
    return moveSIDBHelper(srcHome, srcNode, srcBaseImgtype, null, 
                          siteVersion, srcGroups, srcBugNums, 
                          isSiteRHPEnabled, action);
  }
  
  private String moveSIDBHelper(
                                 String srcHome, String srcNode, String srcBaseImgtype, 
                                 String oraBase, Version siteVer, 
                                 EnumMap<OracleGroupsEnum,String> srcGroups, String srcBugNums, 
                                 boolean isSiteRHPEnabled, GHOperationType.METHOD action) 
                               throws OperationException
  {
    // Delegates with the leading flag always true.
    return moveSIDBHelper(true, srcHome, srcNode, srcBaseImgtype, 
                      oraBase, siteVer, srcGroups, srcBugNums, 
                      isSiteRHPEnabled, action);
  }
}
