/*
 * Wraps a string-keyed attribute map describing a working copy and turns its entries into typed
 * answers. Most getters return the raw value stored under one fixed key, so a missing key gives
 * null. Most flag getters are true only for the exact, case-sensitive value "TRUE". Version values
 * are parsed into Version objects, and any ConfigurationException is rethrown as
 * OperationException. toString renders every non-null entry as key=value inside a success return
 * value.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository.TargetType;
import oracle.gridhome.repository.UserActionGetter;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

public class WCInfo
{
//Members
//-------
  private Map<String, String> m_wcAttrs;
  private String              m_wcName;
  /**
   * Parsed once in the constructor; it stays null when the map has no siteVersion entry, so
   * callers of getSiteVersion must allow for null.
   */
  private Version             m_siteVersion = null;
//Constructors
//------------
  public WCInfo(  String wcName
                , Map<String, String> wcAttrs) throws OperationException
  {
    m_wcName  = wcName;
    // The map is kept by reference, not copied, so later changes to the caller's map show through
    // every getter here.
    m_wcAttrs = wcAttrs;

    try
    {
      final String siteVersion = m_wcAttrs.get("siteVersion");
      // A missing siteVersion is allowed; only a value that is present but cannot be parsed makes
      // construction fail.
      if(null != siteVersion)
      {
        m_siteVersion = Version.getVersion(siteVersion);
      }
    }
    catch (ConfigurationException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }
  }
//Getter Methods
//---------------
  public String getName()
  {
    return m_wcName;
  }
  public String getImageName()
  {
    return m_wcAttrs.get("imageName");
  }
  public String getImageType()
  {
    return m_wcAttrs.get("imageType");
  }
  public String getBaseType()
  {
    return m_wcAttrs.get("baseType");
  }
  public String getMountPath()
  {
    return m_wcAttrs.get("mntPath");
  }
  public String getUserName()
  {
    return m_wcAttrs.get("uname");
  }
  public String getSiteName()
  {
    return m_wcAttrs.get("siteName");
  }
  public Version getSiteVersion()
  {
    return m_siteVersion;
  }
  public boolean isSiteRHPEnabled()
  {
    // Boolean.valueOf ignores case, so "true" and "TRUE" both give true, unlike the exact "TRUE"
    // checks used by the other flags; a missing entry gives false.
    return Boolean.valueOf(m_wcAttrs.get("siteRHPEnabled"));
  }
  public String getVersion()
  {
    return m_wcAttrs.get("wcver");
  }

   /**
    * Parses the "wcver" entry again on every call rather than caching it, and reports parse
    * failures as OperationException.
    */
   public Version getVersionObject() throws OperationException
  {
    try
    {
      return Version.getVersion(getVersion());
    }
    catch (ConfigurationException exp)
    {
      Trace.out( "failed to retrieve version due to %s : %s"
               , exp.getClass().getName()
               , exp.getMessage());
      throw new OperationException(exp);
    }
  }

  /**
   * Reads the "version" key, which is a separate entry from the "wcver" key parsed by
   * getVersionObject.
   */
  public Version getWCVersion() throws OperationException
  {
    try
    {
    	return Version.getVersion(m_wcAttrs.get("version"));
    }
    catch (ConfigurationException e)
    {
      Trace.out("ConfigurationException: %s", e.getMessage());
      throw new OperationException(e);
    }
  }

  public EnumMap<OracleGroupsEnum, String> getGroups() throws OperationException
  {
    final String grpStr = m_wcAttrs.get("groups");
    try
    {
      // An unknown group name in the stored string raises EnumConstNotFoundException; the cause is
      // only traced and callers get a generic internal-error message with a fixed location tag.
      final EnumMap<OracleGroupsEnum, String> groupMap =
                                        OracleProvGroupsImpl.grpStr2EnumMap(grpStr);
      return groupMap;
    }
    catch (EnumConstNotFoundException e)
    {
      Trace.out(e);
      throw new OperationException( PrCgMsgID.UNEXPECTED_INTERNAL_ERROR
                                  , "WCInfo-getOracleGroupsEnumMember-1");
    }
  }
  public String getOracleBase()
  {
    return m_wcAttrs.get("obase");
  }
  public String getOraInventory()
  {
    return m_wcAttrs.get("oraInventory");
  }
  /**
   * Only the exact string "TRUE" counts, so "true", "yes" or a missing entry all give false.
   */
  public boolean isComplete()
  {
    String isWCComp = m_wcAttrs.get("isComplete");
    return "TRUE".equals(isWCComp);
  }
  public String getDBNames()
  {
    return m_wcAttrs.get("dbnames");
  }
  
  /**
   * This getter and the other package-private getters are visible only to classes in this package.
   */
  String getHomePath()
  {
    return m_wcAttrs.get("homePath");
  }
  
  String getStorageType()
  {
    return m_wcAttrs.get("storageType");
  }
  
  String getLocalDG()
  {
    return m_wcAttrs.get("localDG");
  }
  
  String getLocalVol()
  {
    return m_wcAttrs.get("localVol");
  }
  
  public boolean isLocalACFS()
  {
    String isLocalACFS = m_wcAttrs.get("localACFS");
    return "TRUE".equals(isLocalACFS);
  }
  
  public boolean isShared()
  {
    String isShared = m_wcAttrs.get("homeShared");
    return "TRUE".equals(isShared);
  }
  
  public boolean isLastSnap()
  {
    String isLastSnap = m_wcAttrs.get("localLastSnap");
    return "TRUE".equals(isLastSnap);
  }
  
  public boolean workingCopyExists()
  {
    String workingCopyExists = m_wcAttrs.get("workingCopyExists");
    return "TRUE".equals(workingCopyExists);
  }
  
  public String getIDPatches()
  {
    return m_wcAttrs.get("idPatches");
  }
  
  public String getWCBugNumbers()
  {
    return m_wcAttrs.get("wcBugNumbers");
  }
  
  /**
   * Each cmdLine value below is a separate map entry from the matching Committed flag, and nothing
   * in this class links the two.
   */
  String getCmdLineStorageType()
  {
    return m_wcAttrs.get("cmdLineStorageType");
  }
  public boolean isStorageTypeCommitted()
  {
    final String isSTCommitted = m_wcAttrs.get("sTypeCommitted");
    return "TRUE".equals(isSTCommitted);
  }
  String getCmdLineUser()
  {
    return m_wcAttrs.get("cmdLineUser");
  }
  public boolean isUserCommitted()
  {
    final String isUserCommitted = m_wcAttrs.get("userCommitted");
    return "TRUE".equals(isUserCommitted);
  }
  
  public boolean isGroupsCommitted()
  {
    final String isGroupsCommitted = m_wcAttrs.get("groupsCommitted");
    return "TRUE".equals(isGroupsCommitted);
  }

  String getCmdLinePath()
  {
    return m_wcAttrs.get("cmdLinePath");
  }
  public boolean isPathCommitted()
  {
    final String isPathCommitted = m_wcAttrs.get("pathCommitted");
    return "TRUE".equals(isPathCommitted);
  }
  
  String getCmdLineSite()
  {
    return m_wcAttrs.get("cmdLineSite");
  }
  
  public boolean isSiteCommitted()
  {
    final String isSiteCommitted = m_wcAttrs.get("siteCommitted");
    return "TRUE".equals(isSiteCommitted);
  }
  
  String getCmdLineImage()
  {
    return m_wcAttrs.get("cmdLineImage");
  }
  
  public boolean isImageCommitted()
  {
    final String isImageCommitted = m_wcAttrs.get("imageCommitted");
    return "TRUE".equals(isImageCommitted);
  }
  
  public boolean isOracleBaseCommitted()
  {
    final String isObaseCommitted = m_wcAttrs.get("obaseCommitted");
    return "TRUE".equals(isObaseCommitted);
  }
  
  public String getOwnerMailId()
  {
    return m_wcAttrs.get("ownerEmail");
  }
  
  public String getCreatorMailId()
  {
    return m_wcAttrs.get("creatorEmail");
  }
  
  public boolean isStandalone()
  {
    // A missing target type gives false before getEnumMember is called, so null is never passed to
    // the lookup.
    if(m_wcAttrs.get("wcTargetType") == null)
    {
      return false;
    }
    // Comparing with == is sound here because enum constants are singletons.
    return TargetType.STANDALONE ==TargetType
        .getEnumMember(m_wcAttrs.get("wcTargetType"));
  }
  
  /**
   * Reads "wcNode", a different entry from the "node" key read by getNodeList.
   */
  public String getNode()
  {
    return m_wcAttrs.get("wcNode");
  }

  public String getTarget()
  {
    return m_wcAttrs.get("target");
  }

  public String getClusterNodes()
  {
    return m_wcAttrs.get("clusterNodes");
  }

  public String getAllClusterNodes()
  {
    return m_wcAttrs.get("allClusterNodes");
  }
  
  public String getExceptionMsgs()
  {
    return m_wcAttrs.get("exceptionMsgs");
  }

  public String toString()
  {
    final List<String> args = new ArrayList<String>();

    // Keys are visited in the map's own iteration order, so the order of the output arguments
    // depends on the map implementation passed in.
    final Iterator<String> iter = m_wcAttrs.keySet().iterator();
    while(iter.hasNext())
    {
      final String key = iter.next();
      final String val = m_wcAttrs.get(key);
      // Null values are skipped. For example, {imageName=img1, wcver=null} yields the single
      // argument "imageName=img1".
      if(val != null)
        args.add(key + "=" + val);
    }

    final String[] argsArr = args.toArray(new String[0]);
    
    return GridHomeActionResult.genSuccessRetValue(argsArr);
  }
  
  public String getClusterType()
  {
    return m_wcAttrs.get("clusterType");
  }

  public String getClusterMode()
  {
    return m_wcAttrs.get("clusterMode");
  }

  public String getClusterClassification()
  {
    return m_wcAttrs.get("clusterClass");
  }

  public boolean isSWOnly()
  {
    final String isSWOnly = m_wcAttrs.get("isSWOnly");
    return "TRUE".equals(isSWOnly);
  }
  
  public String getNodeList()
  {
    return m_wcAttrs.get("node");
  }

  public List<UserActionGetter> getAllUserActionList(
                                                      UserActionOperationType opType
                                                     ,final boolean isPre)
                                                        throws OperationException
  {
    // isPre is boxed so that both overloads share one helper; the overload below passes null in
    // place of a flag.
    return ImageTypeInfo.internalGetAllUserActionList( opType
                                                      ,new Boolean(isPre)
                                                      ,m_wcAttrs);
  }

  public List<UserActionGetter> getAllUserActionList(UserActionOperationType opType)
                                                              throws OperationException
  {
    return ImageTypeInfo.internalGetAllUserActionList(opType
                                                     ,null
                                                     ,m_wcAttrs);
  }
  
  public String getTempPath()
  {
    return m_wcAttrs.get("tmploc");
  }

  public String getAUPath()
  {
    return m_wcAttrs.get("aupath");
  }

  public String getAGPath()
  {
    return m_wcAttrs.get("agpath");
  }
  

public String getSingleNodeProvisioningType() {
	return m_wcAttrs.get("SNP_TYPE");
}

/**
 * Returns the raw stored string rather than a boolean, so no "TRUE" check is applied.
 */
public String getIsRegistered() {
	return m_wcAttrs.get("isRegistered");
}
}
