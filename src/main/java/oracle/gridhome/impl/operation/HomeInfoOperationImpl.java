/*
 * Gathers facts about an Oracle software home when the object is built, and serves them through
 * getters. These facts are its version, type, owner, OS groups, cluster name and bug numbers, plus
 * patches, size and platform in the remote-node case. Three constructors do the work: one probes a
 * local path, one asks a client cluster through a proxy call and parses the returned key/value
 * map, and one runs tools on a remote node with supplied credentials. Two other signatures only
 * throw. Fields that the chosen constructor does not fill keep their initial values: null, empty
 * lists, 0 or -1. Checked exceptions from the helper calls are rethrown wrapped in
 * OperationException.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.cmdtools.ORAVersionUtil;
import oracle.cluster.cmdtools.OSDBAGRPUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * HomeInfo class for fetching information about software home.
 */
public class HomeInfoOperationImpl
    extends BaseOperationImpl
{
  /**
   * Home path the facts describe; every working constructor sets it.
   */
  private String                      m_path           = null;
  /**
   * Remote host name; set only by the credentials-based constructor.
   */
  private String                      m_node           = null;
  /**
   * Home category: CRS when bin/crsd.bin exists, DB when bin/oracle exists, otherwise plain
   * software.
   */
  private BaseImageType              m_baseType       = null;
  private RemoteUserInfo              m_uInfo          = null;
  private String                      m_owner          = null;
  /**
   * Composite version from bin/oraversion; stays null unless the remote-node constructor finds
   * that tool.
   */
  private String                      m_fullVersion    = null;
  private Version                     m_version        = null;
  /**
   * Patch IDs, non-rolling patches, size and platform are filled only by the remote-node
   * constructor.
   */
  private List<String>                  m_patches        = new ArrayList<String>();
  /**
   * Replaced by a new list only when bug numbers are found, so callers get an empty list rather
   * than null otherwise.
   */
  private List<String>                  m_bugNumbers     = new ArrayList<String>();
  private List<String>                  m_nonrollingPatches = new ArrayList<String>();
  private Map<OracleGroupsEnum, String> m_groups         =
    new HashMap<OracleGroupsEnum, String>();
  private int                         m_size           = 0;
  /**
   * -1 means not yet determined; the remote-node constructor throws if it cannot replace it.
   */
  private int                         m_platformID     = -1;
  /**
   * Name of the cluster the home belongs to; null when a remote node is not part of a cluster.
   */
  private String                      m_siteName       = null;

  /**
   * This constructor performs following tasks. 1. Retrieving home version 2.
   * Identifying type of home 3. Identifying owner of home 4. Retrieving home
   * groups 5. Retrieving cluster name 6. Retrieving bug numbers
   * 
   * @param path -
   *          fully qualified path of home
   * @param ghOpCommImpl
   * @param msgBndl
   * @param params
   * @param args
   * @throws OperationException
   */
  HomeInfoOperationImpl(String path, GHOperationCommonImpl ghOpCommImpl,
                        MessageBundle msgBndl, String params, String args)
    throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);
    // Rejects a null or blank path before any file probing, because every later step builds file
    // names from it.
    if (path == null || path.trim().isEmpty())
      throw new OperationException(m_msgBndl.
                                   getMessage("1069",
                                              true,
                                              new Object[]{ "HomeInfoOp-constr1-home" }));

    m_path = path;
    try
    {
      // version
      Trace.out("retrieving home's version ...");
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      // Version comes from the srvctl tool of this home and is needed later for group lookup and
      // bug-number retrieval.
      m_version = clusterInfo.getSRVCTLVersion(path);
      Trace.out("home version : %s", m_version.toString());

      // type
      Trace.out("identifying type of home ...");
      String crsdbinPath = path + File.separator + "bin" + File.separator + "crsd.bin";
      String orclbinPath = path + File.separator + "bin" + File.separator + "oracle";
      File crsdfile = new File(crsdbinPath);
      File orclfile = new File(orclbinPath);
      // crsd.bin is tested first, so a home containing both crsd.bin and oracle is classed as a
      // CRS home.
      if (crsdfile.exists())
      {
        Trace.out("home %s is a CRS home", path);
        m_baseType = BaseImageType.ORACLEGISOFTWARE;
      }
      else if (orclfile.exists())
      {
        Trace.out("home %s is a DB home", path);
        m_baseType = BaseImageType.ORACLEDBSOFTWARE;
      }
      else
      {
        m_baseType = BaseImageType.SOFTWARE;
      }
      Trace.out("type of home : %s", m_baseType.toString());

      // initializing owner of home
      Trace.out("identifying owner of home ...");
      // The owner is resolved from the home path with no instance name.
      m_owner = (new Util()).getOracleUser(path,null/*inst*/);
      Trace.out("owner of home : %s", m_owner);

      // initializing groups associated to a home
      Trace.out("retrieving home groups ...");
      // The version is passed along with bin directory, so the group lookup can depend on the
      // release.
      m_groups = clusterInfo.getOracleGroups(path + File.separator + "bin",
                                             m_version);
      Trace.out("retrieved home groups");

      Trace.out("retrieving cluster name ...");
      // Get the cluster in which either the software binaries or the Provider
      // exists
      String crsHome = clusterInfo.getCRSHome(new Version());
      m_siteName = clusterInfo.getClusterName(crsHome);
      Trace.out("cluster name : %s", m_siteName);

      // initializing bugNumbers
      OracleDBHomeImpl dbImpl = new OracleDBHomeImpl();
      // Bug numbers arrive as one comma-separated string; entries are split but not trimmed, so
      // "1,2" gives ["1","2"] while "1, 2" gives ["1"," 2"].
      String bugNumbers = dbImpl.getBugNumbers(m_path, m_version, m_owner, true);
      if (bugNumbers != null && !bugNumbers.trim().isEmpty())
      {
        Trace.out("bug numbers : %s", bugNumbers);
        m_bugNumbers = new ArrayList<String>(Arrays.asList(bugNumbers.split(",")));
      }
    }
    catch (InstallException | SoftwareHomeException | UtilException e)
    {
      Trace.out("failed to instantiate HomeInfo object due to %s : %s",
                e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
  }
  
  /**
   * This constructor retrieves home information from a RHPC cluster.
   * 
   * @param path
   *          - path to source home on RHPC cluster.
   * @param client
   *          - name of RHPC cluster.
   * @param ghOpCommImpl
   * @param msgBndl
   * @param params
   * @param args
   * @throws OperationException
   */
  HomeInfoOperationImpl(String path, String client,
                        GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl,
                        String params, String args)
    throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);

    // Saves the caller's source-home argument, because the shared argument set is overwritten for
    // the proxy call below.
    String homeArgVal = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());

    try
    {
      // copying the path value
      m_path = path;

      // triggering JMX call to grid home agent running on RHPC cluster to fetch
      // home info.
      Trace.out("retrieving info about home %s on RHPC %s ...", path, client);
      // The client side reads the home path from this argument, so it must be set before
      // invokeRHPC.
      setArgument(GridHomeOption.SOURCEHOME_PATH.toString(), path);
      String retval =
          invokeRHPC(client, ClientProxy.ClientMethod.FETCH_SRCHOMEINFO);
      Trace.out("return value of JMX : %s", retval);

      // processing results
      GridHomeActionResult result = new GridHomeActionResult(retval);

      Map<String, String> homeInfo = null;
      // On failure the client's collected output becomes the exception message and nothing is
      // parsed.
      if (!result.isSuccess())
        throw new OperationException(result.getAllOutputs());

      homeInfo = result.getReturnValues();
      // The client cluster name is used as the site name, since the home lives there.
      m_siteName = client;

      // Base type of source home.
      String baseImageTypeName = homeInfo.get("baseType");
      try
      {
        Trace.out("homeInfo-baseType: %s", baseImageTypeName);
        // An unknown or missing type name does not fail construction; the type falls back to DB
        // software.
        m_baseType = BaseImageType.getEnumMember(baseImageTypeName);
      }
      catch (ImageTypeException ite)
      {
        Trace.out("Unable to resolve base type, fall back to DB");
        m_baseType = BaseImageType.ORACLEDBSOFTWARE;
      }
      
      // Owner of source home.
      m_owner = homeInfo.get("srcHomeUser");
      Trace.out("owner of home : %s", m_owner);

      // Initializing version of source home.
      m_version = Version.getVersion(homeInfo.get("srcHomeVer"));
      Trace.out("home version : %s", m_version.toString());

      // Retrieving bug numbers.
      String bugNumbers = homeInfo.get("srcHomeBugNums");
      if (bugNumbers != null && !bugNumbers.trim().isEmpty())
      {
        Trace.out("bug numbers : %s", bugNumbers);
        m_bugNumbers =
            new ArrayList<String>(Arrays.asList(bugNumbers.split(",")));
      }

      // Retrieving groups.
      String groupStr = homeInfo.get("srcHomeGroups");
      if (groupStr != null && !groupStr.trim().isEmpty())
      {  
        Trace.out("Groups : %s", groupStr);
        // The returned group string is converted to the form OracleProvGroupsImpl parses, and is
        // then parsed against the home's type and version.
        String grpStr = OracleProvGroupsImpl.alterGroupsStrFormat(groupStr);
        OracleProvGroupsImpl provGrps = new OracleProvGroupsImpl(m_baseType, m_version, grpStr, true);
        m_groups = provGrps.getGroups();
      }
    }
    catch (ConfigurationException | GridHomeActionException
           | InvalidArgsException | SoftwareHomeException e)
    {
      Trace.out("failed to retrieve info about home on RHPC cluster due to %s : %s",
                e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
    finally
    {
      // Restores the saved source-home argument on success and failure alike, so later operations
      // see the caller's value.
      setArgument(GridHomeOption.SOURCEHOME_PATH.toString(), homeArgVal);
    }
  }

  /**
   * This constructor is not supported and always throws.
   * 
   * @param home -
   *          fully qualified path of home
   * @param ghOpCommImpl
   * @param msgBndl
   * @param params
   * @param args
   * @param node
   * @throws OperationException
   */
  HomeInfoOperationImpl(String home, GHOperationCommonImpl ghOpCommImpl,
                        MessageBundle msgBndl, String params, String args,
                        String node)
    throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);
    // Calls super, then always fails with message 1069 and a tag naming this signature.
    throw new OperationException(m_msgBndl.
                                 getMessage("1069",
                                            true,
                                            new Object[]{ "HomeInfoOp-constr3" }));
  }

  /**
   * This constructor is not supported and always throws.
   * 
   * @param path
   * @param node
   * @param client
   * @param ghOpCommImpl
   * @param msgBndl
   * @param params
   * @param args
   * @throws OperationException
   */
  HomeInfoOperationImpl(String path, String node, String client,
                        GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl,
                        String params, String args)
    throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);
    throw new OperationException(m_msgBndl.
                                 getMessage("1069",
                                            true,
                                            new Object[]{ "HomeInfoOp-constr4" }));
  }

  /**
   * Constructor retrieves home information on a remote cluster when the node of
   * a remote cluster on which home is residing is provided as an argument.
   * 
   * @param path -
   *          path of oracle home.
   * @param node -
   *          host node.
   * @param uInfo -
   *          remote user info.
   * @param ghOpCommImpl
   * @param msgBndl
   * @param params
   * @param args
   * 
   * @throws OperationException
   */
  HomeInfoOperationImpl(String path, String node, RemoteUserInfo uInfo,
                        GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl,
                        String params, String args)
    throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);

    // Credentials, path and node are all required; each missing one fails with message 1069 and a
    // distinct tag.
    if (uInfo == null)
      throw new OperationException(m_msgBndl.
                                   getMessage("1069",
                                              true,
                                              new Object[]{ "HomeInfoOp-constr5-uInfo" }));
    if (path == null || path.trim().isEmpty())
      throw new OperationException(m_msgBndl.
                                   getMessage("1069",
                                              true,
                                              new Object[]{ "HomeInfoOp-constr5-home" }));
    if (node == null || node.trim().isEmpty())
      throw new OperationException(m_msgBndl.
                                   getMessage("1069",
                                              true,
                                              new Object[]{ "HomeInfoOp-constr5-node" }));

    m_node = node;
    m_path = path;
    m_uInfo = uInfo;
    try
    {
      // version
      Trace.out("retrieving home's version ...");
      // Version is read by running SQL*Plus from the home on the target node.
      m_version = new SQLPLUSUtil(path, uInfo).getSQLPLUSVersion(node);
      Trace.out("home's version is %s", m_version.toString());

      // Full version
      // initializing full version of home
      RemoteFactory rf = RemoteFactory.getInstance();   
      Trace.out("retrieving home's full version ...");
      String oraverpath = path + File.separator + "bin" + File.separator + "oraversion";
      // Full version is fetched only when bin/oraversion exists on the node; otherwise
      // m_fullVersion stays null.
      if (rf.isFileExists(oraverpath, node, uInfo))
      {
        m_fullVersion = new ORAVersionUtil(path, uInfo).getCompositeVersion(node);
        Trace.out("home's version is %s", m_fullVersion);
      }
      else
      {
        // full Version is not applicable for this home                 
        Trace.out("Full version is not applicable.");
      }

      // owner
      Trace.out("retrieving home's owner ...");
      // Owner is the file owner of bin/oracle, whatever type the home turns out to be; it is then
      // used to run OPatch below.
      m_owner = rf.getFileOwner(path + "/bin/oracle", node, uInfo);
      Trace.out("home's owner is %s", m_owner);

      // type
      Trace.out("identifying type of home ...");
      String orclpath =
          path + File.separator + "bin" + File.separator + "oracle";
      String crsdpath =
          path + File.separator + "bin" + File.separator + "crsd.bin";
      Trace.out("oracle file path is %s", orclpath);
      Trace.out("crsd file path is %s", crsdpath);
      if (rf.isFileExists(crsdpath,node,uInfo))
      {
        Trace.out("home %s is a CRS home", path);
        m_baseType = BaseImageType.ORACLEGISOFTWARE;
      }
      else if (rf.isFileExists(orclpath, node,uInfo))
      {
        Trace.out("home %s is a DB home", path);
        m_baseType = BaseImageType.ORACLEDBSOFTWARE;
      }
      else
      {
        m_baseType = BaseImageType.SOFTWARE;
      }
      Trace.out("type of home : %s", m_baseType.toString());

      Trace.out("checking if target node belongs to a cluster ...");
      // Site name is looked up only for clustered nodes, through the remote cluster's CRS home;
      // standalone nodes leave it null.
      if (rf.isRemoteNodePartOfCluster(node, uInfo))
      {
        //  retrieve cluster name
        Trace.out("retrieving target cluster's name ...");
        String crsHome = rf.getCRSHomeOfRemoteCluster(node, uInfo, false);
        Trace.out("CRS home of target cluster : %s", crsHome);
        m_siteName = rf.getRemoteClusterName(crsHome, node, uInfo);
        Trace.out("target cluster's name : %s", m_siteName);
      }

      Trace.out("retrieving bug numbers ...");

      // initializing bugNumbers, Patch IDs, Rolling or not rolling.
      OPATCHUtil opatchUtil = new OPATCHUtil(path, uInfo, m_owner);

      m_bugNumbers = Version.isPre11204(m_version) ?
          opatchUtil.getBugNumbersLsinventory(path, null, node) : 
          opatchUtil.getBugNumbersLspatches(path, null, node, !m_noContainer);
      Trace.out("bug numbers are %s ...", m_bugNumbers.toString());

      // initializing Patch IDs
      Trace.out("retrieving patch IDs ...");
      m_patches = opatchUtil.getIDPatchesLspatches(path, null, node, !m_noContainer);
      Trace.out("patch IDs are %s ...", m_patches.toString());

      // Check to see if any of the patches are non-rolling
      Iterator<String> iter = m_patches.iterator();
      String currPatch = null;
      Trace.out("checking if any patch is non-rolling ...");
      while(iter.hasNext())
      {
        currPatch = iter.next();
        if(currPatch != null && !currPatch.trim().isEmpty())
        {
          Trace.out("checking if patch %s is non-rolling ...", currPatch);
          boolean isRolling = opatchUtil.isRollingPatch(path, currPatch, node, !m_noContainer);
          if(!isRolling)
          {
            Trace.out("patch %s is non-rolling ...", currPatch);
            m_nonrollingPatches.add(currPatch);
            break;
          }
        }
      }
      Trace.out("non-rolling patches : %s", m_nonrollingPatches.toString());

      // groups.
      Trace.out("retrieving groups ...");
      m_groups =
          new OSDBAGRPUtil(path + "/bin", m_version, uInfo).
              getOracleGroups(node);
      Trace.out("retrieved groups");

      // storing size
      m_size = getHomeSize(path, node, uInfo);

      // retrieving platform id
      Trace.out("retrieving home's platform ...");
      String[] propXML =
        rf.getFileContents(path +"/"+"inventory/ContentsXML/oraclehomeproperties.xml", node, uInfo);
      // The properties file is used only when it is read back as exactly one string; otherwise the
      // platform ID stays -1.
      if(propXML != null && propXML.length == 1)
      {
        String content = propXML[0];
        Trace.out("content of oraclehomeproperties.xml : %s", content);
        if(content.contains("<ARU_ID>"))
        {
          int indx1 = content.indexOf("ARU_ID");
          // The ID is the text between the '>' after the tag name and the next '<'. For
          // "<ARU_ID>123</ARU_ID>", indexOf finds "ARU_ID", skipping its 6 characters plus '>'
          // gives "123", and Integer.valueOf yields 123.
          String id = content.substring(indx1+"ARU_ID".length()+1, content.indexOf("<", indx1));
          Trace.out("platform id is %s", id);
          m_platformID = Integer.valueOf(id);
        }
      }
      // A home with no readable platform ID is rejected, so a constructed object always has a real
      // platform ID here.
      if(m_platformID == -1)
      {
        Trace.out("couldn't find platform ID from oraclehomeproperties.xml");
        int currPlID = GHValidation.getCurrentPlatID();
        GHValidation.getPlatName(currPlID);
        throw new OperationException(m_msgBndl.
            getMessage("1069",
                true,
                new Object[]{"HomeInfo-constr5-platform"}));
      }
      Trace.out("home's platform is %d", m_platformID);
    }
    catch (InvalidArgsException | ExecException | CompositeOperationException |
        CmdToolUtilException e)
    {
      Trace.out("failed to instantiate HomeInfo object due to %s : %s",
                e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  public String getOwner()
    throws OperationException
  {
    return m_owner;
  }

  public Version getVersion()
    throws OperationException
  {
    return m_version;
  }

  /**
   * Null for homes built by the local or client-cluster constructors, and for remote homes without
   * oraversion.
   */
  public String getFullVersion()
    throws OperationException
  {
    return m_fullVersion;
  }
  
  public BaseImageType getBaseType()
    throws OperationException
  {
    return m_baseType;
  }

  public String getSiteName()
    throws OperationException
  {
    return m_siteName;
  }
  
  /**
   * Empty unless built by the remote-node constructor.
   */
  public List<String> getPatchIDs()
    throws OperationException
  {
    return m_patches;
  }

  public List<String> getNonrollingPatchIDs()
    throws OperationException
  {
    return m_nonrollingPatches;
  }

  public Map<OracleGroupsEnum, String> getGroups()
    throws OperationException
  {
    return m_groups;
  }

  /**
   * Replaces the stored map reference with the caller's map.
   */
  public void setGroups(Map<OracleGroupsEnum, String> groups)
    throws OperationException
  {
    m_groups = groups;
  }

  public List<String> getBugNumbers()
    throws OperationException
  {
    return m_bugNumbers;
  }

  /**
   * 0 unless built by the remote-node constructor.
   */
  public int getSize()
    throws OperationException
  {
    return m_size;
  }

  /**
   * -1 unless built by the remote-node constructor, which never completes with -1.
   */
  public int getPlatformID()
    throws OperationException
  {
    return m_platformID;
  }
}
