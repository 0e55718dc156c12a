/*
 * Collects one database's configuration from helper key/value output: Oracle home, type, version,
 * owner, domain, instance-to-node placement, services with their enabled flags, datafile, redo and
 * recovery storage, and applied SQL patches. Each constructor picks a source and does all the
 * work. The sources are the local cluster, a named RHPC through the client proxy, an RHPC through
 * two dynamicOps calls, or a remote cluster through RHPHELPERUtil, with or without a boot mount.
 * Results go through processRHPHelperResult (for a GridHomeActionResult) or processRHPHelperMap
 * (for a plain map), which fill the fields. The getters then only read those fields back.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class DBInfoOperationImpl extends BaseOperationImpl
{
  private String                 m_name          = null;
  private String                 m_homePath      = null;
  private String                 m_domain        = null;
  private DatabaseType           m_type          = null;
  private Version                m_version       = null;
  private String                 m_owner         = null;
  /**
   * Maps instance name to the node it runs on. Each parse replaces it with a new map, so instances
   * from an earlier parse never carry over.
   */
  private Map<String, String>    m_instances     = new HashMap<String, String>();
  /**
   * Service names in the order the helper listed them. This order is what pairs each name with its
   * flag in DB_SERVICES_ENABLED.
   */
  private List<String>           m_services      = new ArrayList<String>();
  /**
   * Maps service name to the enabled flag exactly as the helper reported it. The value is a raw
   * string and is not converted to a boolean.
   */
  private Map<String, String>    m_services_isEnabled = new HashMap<String, String>();
  /**
   * These comma-split lists start empty and are replaced only when their key is present and not
   * blank. A missing key therefore leaves the empty list rather than null.
   */
  private List<String>           m_datafilePaths = new ArrayList<String>();
  private List<String>           m_datafileSnaps = new ArrayList<String>();
  private List<String>           m_datafileACFS  = new ArrayList<String>();
  private List<String>           m_datafileDGs   = new ArrayList<String>();
  private List<String>           m_redoPaths     = new ArrayList<String>();
  private List<String>           m_redoACFS      = new ArrayList<String>();
  private List<String>           m_redoDGs       = new ArrayList<String>();
  /**
   * Recovery settings are kept as single strings and are never split. They are null when the
   * helper omits the key.
   */
  private String                 m_recoveryPath  = null;
  private String                 m_recoveryACFS  = null;
  private String                 m_recoveryDG    = null;
  private List<String>           m_sqlpatches    = new ArrayList<String>(); 

  /**
   * Marker text searched for in the exception messages of the two remote-cluster constructors. It
   * decides which error message the caller receives.
   */
  final static String WRONG_DB_USER = "RHPHELP_DBDETAILS_USER";

  // Constructor
  DBInfoOperationImpl(String dbName, GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args) throws OperationException
  {
    // Local-cluster path: the database version is resolved first, because getDatabase needs it.
    // The owner comes from the CRS resource permissions, and the helper then runs as that owner.
    super(ghOpCommImpl, msgBndl, params, args);

    try
    {
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      String crsHome = clusterInfo.getCRSHome(new Version());
      Trace.out("CRS home : %s", crsHome);

      // retrieve DB owner
      DatabaseFactory dbFactory = DatabaseFactory.getInstance();
      Version version = dbFactory.getDatabaseVersion(dbName);
      Trace.out("DB version : %s", version.toString());
      // The CRS resource is cast to CRSResourceImpl, because getPermissions is called on that type
      // to read the owner.
      Database dbObj = dbFactory.getDatabase(dbName, version);
      CRSResourceImpl crsRes = 
        (CRSResourceImpl)dbObj.crsResource();
      String dbOwner = crsRes.getPermissions().getOwner();
      Trace.out("DB owner : %s", dbOwner);

      List<String> args_l = Arrays.asList(dbName);
      // Runs the helper action getDBInfo with the database name as its only argument. The owner
      // read from CRS is passed as the user to run it as.
      String retval = executeDynamicops("getDBInfo", args_l, 
                                        null, dbOwner);
      Trace.out("RHPHelper.getDBInfo() returned : %s", retval);

      GridHomeActionResult result = new GridHomeActionResult(retval);
      m_name = dbName;
      processRHPHelperResult(result);
    }
    catch(ConfigurationException | CRSException | GridHomeActionException | InstallException | NotExistsException | OperationException | RHPHelperException e)
    {
      Trace.out("failed to retrieve DB info due to %s : %s", e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
    catch(SoftwareModuleException e)
    {
      Trace.out("failed to retrieve DB info due to %s : %s", e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  DBInfoOperationImpl(String dbName, String rhpcName, GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args) throws OperationException
  {
    // Fetches the information through the client proxy for the given RHPC. The RHPC returns the
    // whole serialized result as one string.
    super(ghOpCommImpl, msgBndl, params, args);
    
    try
    {
      Trace.out("retrieving info about database %s on RHPC %s ...", dbName, rhpcName);

      // execute the API on the RHPS using the client proxy
      String retval = invokeRHPC(rhpcName, ClientProxy.ClientMethod.FETCH_DBINFO);
      Trace.out("RHPHelper.getDBInfo() returned : %s", retval);
      // Uses the String overload, which builds a GridHomeActionResult from the text before
      // parsing.
      processRHPHelperResult(retval);
    }
    catch(ConfigurationException | GridHomeActionException | RHPHelperException e)
    {
      Trace.out("failed to retrieve info about DB on RHPC cluster due to %s : %s", e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  DBInfoOperationImpl(String dbName, String rhpcName, String rhpParentDir, String oraHome, GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args) throws OperationException
  {
    // Two round trips in a fixed order. First getDBOwner finds the owner; then getDBInfo runs
    // through executeDynamicops as that owner. The second call cannot be built before the first
    // one returns.
    super(ghOpCommImpl, msgBndl, params, args);

    try
    {
      Trace.out("retrieving info about database %s on 12.2.0.1 RHPC %s ...", dbName, rhpcName);

      // execute the API getDBowner on the RHPS using the client proxy
      GridHomeActionResult result = dynamicOps(rhpcName, rhpParentDir,
                                               "getDBOwner",
                                               new ArrayList<String>(Arrays.asList(dbName)));
      // A failed owner lookup is raised as RHPHelperException carrying every output line. The
      // catch below then wraps it in an OperationException.
      if(!result.isSuccess())
      {
        Trace.out("failed to identify DB owner : %s", result.getAllOutputs());
        throw new RHPHelperException(result.getAllOutputs());
      }

      Map<String, String> dbInfo = result.getReturnValues();
      m_owner = dbInfo.get("DB_USER");
      Trace.out("DB owner : %s", m_owner);

      // execute the API on the RHPS using the client proxy
      result = dynamicOps(rhpcName, rhpParentDir,
                          "executeDynamicops", 
                          new ArrayList<String>(Arrays.asList(rhpParentDir, "", m_owner, "getDBInfo", dbName)));
      // Parsing this result sets m_owner again from its own DB_USER key, replacing the value taken
      // from the first call.
      processRHPHelperResult(result);
    }
    catch(ConfigurationException | GridHomeActionException | RHPHelperException e)
    {
      Trace.out("failed to retrieve info about DB on RHPC cluster due to %s : %s", e.getClass().getName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Convenience overload for callers that hold the raw helper output string; it only converts and
   * delegates.
   */
  private void processRHPHelperResult(String retval) throws ConfigurationException, GridHomeActionException, RHPHelperException 
  {
    GridHomeActionResult result = new GridHomeActionResult(retval);
    processRHPHelperResult(result);
  }
  
  /**
   * Fills every field from a helper result. On an unsuccessful result it throws RHPHelperException
   * with all outputs and changes no field. On success it reads each key in turn, so a later
   * failure, such as an unknown DB_TYPE, leaves the earlier fields already set.
   */
  private void processRHPHelperResult(GridHomeActionResult result) throws ConfigurationException, GridHomeActionException, RHPHelperException 
  {
    Map<String, String> dbInfo = null;
    
    if(result.isSuccess())
    {
      dbInfo = result.getReturnValues();
      m_homePath = dbInfo.get("DB_HOME");
      Trace.out("DB home path : %s", m_homePath);

      try
       {
         // An unknown DB_TYPE string makes getEnumMember throw. The exception is rethrown as
         // RHPHelperException so it stays within this method's declared exceptions and the
         // constructors' catch lists.
         m_type = DatabaseType.getEnumMember(dbInfo.get("DB_TYPE"));
       }
       catch(EnumConstNotFoundException dbtypeerr)
       {
         Trace.out("failed to identify DB type : %s", dbtypeerr.getMessage());
         throw new RHPHelperException(dbtypeerr.getMessage());
       }

       Trace.out("DB type : %s", m_type.toString());

       // DB_VERSION is parsed into a Version object here, while DB_HOME, DB_USER and DB_DOMAIN are
       // stored as the strings received.
       m_version = Version.getVersion(dbInfo.get("DB_VERSION"));
       Trace.out("DB version : %s", m_version.toString());

       m_owner = dbInfo.get("DB_USER");
       Trace.out("DB owner : %s", m_owner);

       m_domain = dbInfo.get("DB_DOMAIN");
       Trace.out("DB domain : %s", m_domain);

       // retrieve services and isEnabled status
       String servicesStr = dbInfo.get("DB_SERVICES");
       Trace.out("DB services reported by rhphelper : %s", servicesStr);
       String servicesEnabledStr = dbInfo.get("DB_SERVICES_ENABLED");
       Trace.out("DB services isEnabled reported by rhphelper : %s", servicesEnabledStr);
       
       // The enabled map is reset before parsing. m_services, however, is replaced only when
       // DB_SERVICES is not blank, so an empty report keeps the previous list.
       m_services_isEnabled = new HashMap<>();

       if(servicesStr != null && !servicesStr.trim().isEmpty())
       {
         // Names and flags are paired by position. For example, DB_SERVICES "sa,sb" with
         // DB_SERVICES_ENABLED "true,false" gives {sa=true, sb=false}.
         m_services = new ArrayList<String>(Arrays.asList(servicesStr.split(",")));
         // When services are present, DB_SERVICES_ENABLED must also be present and hold at least
         // as many entries. Otherwise split or get(i) fails here.
         List<String> svcEnabled = new ArrayList<String>(Arrays.asList(servicesEnabledStr.split(",")));
         for(int i = 0; i < m_services.size(); i++)
         {
           String svcName = m_services.get(i);
           String isEnabled = svcEnabled.get(i);
           Trace.out("service %s isEnabled: %s", svcName, isEnabled);
           m_services_isEnabled.put(svcName, isEnabled);
         }
       }

       Trace.out("services : %s", m_services);
       Trace.out("services isEnabled: %s", m_services_isEnabled.toString());

       // retrieve instance names and nodes it's running on
       String dbInstNamesStr = dbInfo.get("DB_INSTANCES");
       Trace.out("instance names reported by rhphelper : %s", dbInstNamesStr);
       String dbNodesStr     = dbInfo.get("DB_NODES");
       Trace.out("nodes reported by rhphelper : %s", dbNodesStr);

       m_instances = new HashMap<String, String>();

       if(dbInstNamesStr != null && !dbInstNamesStr.trim().isEmpty())
       {
         // Instances pair with nodes by position. For example, DB_INSTANCES "db1,db2" with
         // DB_NODES "n1,n2" gives {db1=n1, db2=n2}. DB_NODES must then be present with at least as
         // many entries.
         List<String> dbInstNames =
           new ArrayList<String>(Arrays.asList(dbInstNamesStr.split(",")));
         List<String> dbNodes = 
           new ArrayList<String>(Arrays.asList(dbNodesStr.split(",")));

         for(int i = 0; i < dbInstNames.size(); i++)
         {
           String instName = dbInstNames.get(i);
           String instNode = dbNodes.get(i);
           Trace.out("instance %s is running on node %s", instName, instNode);
           m_instances.put(instName, instNode);
         }
       }

       // extract datafile locations
       String datafilePathStr = dbInfo.get("DBDATA_PATH");
       // String.split(",") does not trim and drops trailing empty strings. For example, "/u01/a,
       // /u01/b," yields "/u01/a" and " /u01/b".
       if(datafilePathStr != null && !datafilePathStr.trim().isEmpty())
       {
         m_datafilePaths =
           new ArrayList<String>(Arrays.asList(datafilePathStr.split(",")));
       }

       Trace.out("datafile locations : %s", m_datafilePaths);

       // extract datafile ACFS storage
       String datafileACFSStr = dbInfo.get("DBDATA_ACFSMOUNT");
       if(datafileACFSStr != null && !datafileACFSStr.trim().isEmpty())
       {
         m_datafileACFS =
           new ArrayList<String>(Arrays.asList(datafileACFSStr.split(",")));
       }

       Trace.out("datafile ACFS mount points : %s", m_datafileACFS);

       // extract datafile Snapshot paths
       String datafileSnapStr = dbInfo.get("DBDATA_SNAP");
       if(datafileSnapStr != null && !datafileSnapStr.trim().isEmpty())
       {
         m_datafileSnaps =
           new ArrayList<String>(Arrays.asList(datafileSnapStr.split(",")));
       }

       Trace.out("datafile snapshots : %s", m_datafileSnaps);

       // extract datafile diskgroups
       String datafileDGStr = dbInfo.get("DBDATA_DG");
       if(datafileDGStr != null && !datafileDGStr.trim().isEmpty())
       {
         m_datafileDGs =
           new ArrayList<String>(Arrays.asList(datafileDGStr.split(",")));
       }

       Trace.out("datafile diskgroups : %s", m_datafileDGs);

       // extract redo location
       String redoPathStr = dbInfo.get("DBREDO_PATH");
       // Redo storage follows the same rule as the datafile lists: a blank or missing key keeps
       // the earlier list.
       if(redoPathStr != null && !redoPathStr.trim().isEmpty())
       {
         m_redoPaths =
           new ArrayList<String>(Arrays.asList(redoPathStr.split(",")));
       }

       Trace.out("redo locations : %s", m_redoPaths);

       // extract redo ACFS mounts
       String redoACFSStr = dbInfo.get("DBREDO_ACFSMOUNT");
       if(redoACFSStr != null && !redoACFSStr.trim().isEmpty())
       {
         m_redoACFS =
           new ArrayList<String>(Arrays.asList(redoACFSStr.split(",")));
       }

       Trace.out("redo ACFS mounts : %s", m_redoACFS);

       // extract redo diskgroups
       String redoDGStr = dbInfo.get("DBREDO_DG");
       if(redoDGStr != null && !redoDGStr.trim().isEmpty())
       {
         m_redoDGs =
           new ArrayList<String>(Arrays.asList(redoDGStr.split(",")));
       }

       Trace.out("redo diskgroups : %s", m_redoDGs);

       // extract recovery location
       m_recoveryPath = dbInfo.get("DBRECOVERY_PATH");
       Trace.out("recovery location : %s", m_recoveryPath);

       // extract recovery ACFS mount
       m_recoveryACFS = dbInfo.get("DBRECOVERY_ACFSMOUNT");
       Trace.out("recovery ACFS mount : %s", m_recoveryACFS);

       // extract recovery diskgroup
       m_recoveryDG = dbInfo.get("DBRECOVERY_DG");
       Trace.out("recovery diskgroup : %s", m_recoveryDG);

       // This parser reads the key SQLPATCH, while processRHPHelperMap reads DBSQLPATCH. Each
       // source must use the key its parser expects.
       String sqlpatchStr = dbInfo.get("SQLPATCH");
       if(sqlpatchStr != null && !sqlpatchStr.trim().isEmpty())
       {
         m_sqlpatches = 
           new ArrayList<String>(Arrays.asList(sqlpatchStr.split(",")));
       }

       Trace.out("applied SQL patches : %s", m_sqlpatches);
    }
    else
    {
      // The exception message joins every output line of the failed result, so the helper's own
      // error text reaches the caller.
      throw new RHPHelperException(result.getAllOutputs());
    }
  }

  // Constructor retrieving DB info from a remote cluster using the RHP boot mount
  DBInfoOperationImpl(String dbName, String targetNode, String rhpBootMnt, 
                      RemoteUserInfo uInfo, String asUser,
		              GHOperationCommonImpl ghOpCommImpl,
                      MessageBundle msgBndl, String params, String args) 
                      throws OperationException
  {
    // Arguments are validated before any remote work. Each failure raises message 1069 with a tag
    // naming the check that failed.
    super(ghOpCommImpl, msgBndl, params, args);

    if(targetNode == null || targetNode.trim().isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true,
        new Object[]{"DBInfo-constr3-targetNode"}));
    }

    if(rhpBootMnt == null || rhpBootMnt.trim().isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true,
        new Object[]{"ClusterInfo-constr3-rhpBootMnt"}));
    }

    if(uInfo == null)
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true,
        new Object[]{"DBInfo-constr3-uInfo"}));
    }

    try
    {
      RemoteFactory remoteFactory = RemoteFactory.getInstance();
 
      // retrieve CRS home path
      Trace.out("retrieving CRS home path ...");
      // The CRS home is read from the remote cluster first, because the version lookup on the next
      // step needs that home path.
      String crsHomePath = 
        remoteFactory.getCRSHomeOfRemoteCluster(targetNode, uInfo, true);
      Trace.out("CRS home path : %s", crsHomePath);

      // retrieve CRS version
      Trace.out("retrieving CRS version ...");
      Version crsVersion = 
        Version.getVersion(remoteFactory.getClusterwareVersion(crsHomePath, targetNode, uInfo));
      Trace.out("CRS version : %s", crsVersion.toString());
 
      m_name = dbName;

      // The helper is built from the boot mount, the remote CRS home, the credentials, the user to
      // run as and the CRS version. These are the values gathered in the steps above.
      RHPHELPERUtil rhphelper = 
        new RHPHELPERUtil(rhpBootMnt, crsHomePath, uInfo, asUser, crsVersion);

      Map<String, String> dbInfo =
        rhphelper.getDatabaseDetails(dbName, targetNode);

      // An empty or null details map counts as failure, so the parser never runs on missing data.
      if(dbInfo == null || dbInfo.isEmpty())
      {
        throw new OperationException(m_msgBndl.getMessage("1069", true,
          new Object[]{"ClusterInfo-constr3-null"}));
      }

      processRHPHelperMap(dbInfo);
    }
    catch(InvalidArgsException | CmdToolUtilException | ConfigurationException | CompositeOperationException | EnumConstNotFoundException | ExecException e)
    {
      Trace.out("failed to retrieve info about DB on remote cluster due to %s : %s", e.getClass().getName(), e.getMessage());
      // When the helper error carries WRONG_DB_USER, the generic wrap is replaced by message 2067,
      // built from dbName and asUser. That exception is created without the original as its cause.
      if(e.getMessage().contains(WRONG_DB_USER))
      {
        // incorrectly trying to get DB info using a common user
        Trace.out("API must be invoked by DB owner");
        String errorMsg = m_msgBndl.getMessage("2067", true, new Object[]{dbName, asUser});
        throw new OperationException(errorMsg);
      }
      throw new OperationException(e);
    }
  }

  // Constructor retrieving DB info of a remote database
  DBInfoOperationImpl(String dbName, String targetNode, RemoteUserInfo uInfo, String asUser,
		              GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, 
                      String params, String args) 
                      throws OperationException
  {
    // Same flow as the boot-mount constructor, except that no boot mount is checked or passed to
    // the helper.
    super(ghOpCommImpl, msgBndl, params, args);

    if(targetNode == null || targetNode.trim().isEmpty())
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true,
        new Object[]{"DBInfo-constr4-targetNode"}));
    }

    if(uInfo == null)
    {
      throw new OperationException(m_msgBndl.getMessage("1069", true,
        new Object[]{"DBInfo-constr4-uInfo"}));
    }

    try
    {
      RemoteFactory remoteFactory = RemoteFactory.getInstance();
 
      // retrieve CRS home path
      Trace.out("retrieving CRS home path ...");
      String crsHomePath = 
        remoteFactory.getCRSHomeOfRemoteCluster(targetNode, uInfo, true);
      Trace.out("CRS home path : %s", crsHomePath);

      // retrieve CRS version
      Trace.out("retrieving CRS version ...");
      Version crsVersion = 
        Version.getVersion(remoteFactory.getClusterwareVersion(crsHomePath, targetNode, uInfo));
      Trace.out("CRS version : %s", crsVersion.toString());
 
      m_name = dbName;

      // The helper is built without a boot mount. The two boolean arguments are passed exactly as
      // shown.
      RHPHELPERUtil rhphelper = 
        new RHPHELPERUtil(crsHomePath, uInfo, asUser, true, false, crsVersion);

      Map<String, String> dbInfo =
        rhphelper.getDatabaseDetails(dbName, targetNode);

      if(dbInfo == null || dbInfo.isEmpty())
      {
        throw new OperationException(m_msgBndl.getMessage("1069", true,
          new Object[]{"DBInfo-constr4-null"}));
      }

      processRHPHelperMap(dbInfo);
    }
    catch(InvalidArgsException | CmdToolUtilException | ConfigurationException | CompositeOperationException | EnumConstNotFoundException | ExecException e)
    {
      Trace.out("failed to retrieve info about remote database due to %s : %s", e.getClass().getName(), e.getMessage());
      // The same WRONG_DB_USER check as in the boot-mount constructor, with the same message 2067
      // built from dbName and asUser.
      if(e.getMessage().contains(WRONG_DB_USER))
      {
        // incorrectly trying to get DB info using a common user
        Trace.out("API must be invoked by DB owner");
        String errorMsg = m_msgBndl.getMessage("2067", true, new Object[]{dbName, asUser});
        throw new OperationException(errorMsg);
      }
      throw new OperationException(e);
    }
  }

  /**
   * Does the same parsing as processRHPHelperResult on a plain map, without a success check,
   * because the caller has already rejected a null or empty map. An unknown DB_TYPE propagates as
   * EnumConstNotFoundException, which both remote constructors catch.
   */
  private void processRHPHelperMap(Map<String, String> dbInfo) throws ConfigurationException, EnumConstNotFoundException
  {
    m_homePath = dbInfo.get("DB_HOME");
    Trace.out("DB home : %s", m_homePath);

    // This parser sets the type before the owner and version; the order has no effect, since each
    // key is independent.
    m_type = DatabaseType.getEnumMember(dbInfo.get("DB_TYPE"));
    Trace.out("DB type : %s", m_type.toString());

    m_owner = dbInfo.get("DB_USER");
    Trace.out("DB owner : %s", m_owner);

    m_version = Version.getVersion(dbInfo.get("DB_VERSION"));
    Trace.out("DB version : %s", m_version.toString());

    m_domain = dbInfo.get("DB_DOMAIN");
    Trace.out("DB domain : %s", m_domain);

    // retrieve instance names and nodes it's running on
    String dbInstNamesStr = dbInfo.get("DB_INSTANCES");
    Trace.out("instance names reported by rhphelper : %s", dbInstNamesStr);
    String dbNodesStr = dbInfo.get("DB_NODES");
    Trace.out("nodes reported by rhphelper : %s", dbNodesStr);

    // Replaced with a new map before parsing, so each instance set reflects only this map's
    // DB_INSTANCES and DB_NODES.
    m_instances = new HashMap<String, String>();

    if(dbInstNamesStr != null && !dbInstNamesStr.trim().isEmpty())
    {
      List<String> dbInstNames =
        new ArrayList<String>(Arrays.asList(dbInstNamesStr.split(",")));
      List<String> dbNodes = 
        new ArrayList<String>(Arrays.asList(dbNodesStr.split(",")));

      for(int i = 0; i < dbInstNames.size(); i++)
      {
        String instName = dbInstNames.get(i);
        String instNode = dbNodes.get(i);
        Trace.out("instance %s is running on node %s", instName, instNode);
        m_instances.put(instName, instNode);
      }
    }

    // retrieve services and isEnabled status
    String servicesStr = dbInfo.get("DB_SERVICES");
    Trace.out("DB services reported by rhphelper : %s", servicesStr);
    String servicesEnabledStr = dbInfo.get("DB_SERVICES_ENABLED");
    Trace.out("DB services isEnabled reported by rhphelper : %s", servicesEnabledStr);
       
    // Reset before the services are read. With a blank DB_SERVICES the map stays empty and
    // m_services keeps its earlier list.
    m_services_isEnabled = new HashMap<>();

    if(servicesStr != null && !servicesStr.trim().isEmpty())
    {
      m_services = new ArrayList<String>(Arrays.asList(servicesStr.split(",")));
      // Flags pair with service names by index, as in the result-based parser, so
      // DB_SERVICES_ENABLED needs at least as many entries.
      List<String> svcEnabled = new ArrayList<String>(Arrays.asList(servicesEnabledStr.split(",")));
      for(int i = 0; i < m_services.size(); i++)
      {
        String svcName = m_services.get(i);
        String isEnabled = svcEnabled.get(i);
        Trace.out("service %s isEnabled: %s", svcName, isEnabled);
        m_services_isEnabled.put(svcName, isEnabled);
      }
    }

    Trace.out("services : %s", m_services);
    Trace.out("services isEnabled: %s", m_services_isEnabled.toString());

    // extract datafile locations
    String datafilePathStr = dbInfo.get("DBDATA_PATH");
    // The list-valued keys below use the same rule: blank or absent leaves the current list, and
    // otherwise the value is split on commas without trimming.
    if(datafilePathStr != null && !datafilePathStr.trim().isEmpty())
    {
      m_datafilePaths =
        new ArrayList<String>(Arrays.asList(datafilePathStr.split(",")));
    }

    Trace.out("datafile locations : %s", m_datafilePaths);

    // extract datafile ACFS storage
    String datafileACFSStr = dbInfo.get("DBDATA_ACFSMOUNT");
    if(datafileACFSStr != null && !datafileACFSStr.trim().isEmpty())
    {
      m_datafileACFS =
        new ArrayList<String>(Arrays.asList(datafileACFSStr.split(",")));
    }

    Trace.out("datafile ACFS mount points : %s", m_datafileACFS);

    // extract datafile Snapshot paths
    String datafileSnapStr = dbInfo.get("DBDATA_SNAP");
    if(datafileSnapStr != null && !datafileSnapStr.trim().isEmpty())
    {
      m_datafileSnaps =
        new ArrayList<String>(Arrays.asList(datafileSnapStr.split(",")));
    }

    Trace.out("datafile snapshots : %s", m_datafileSnaps);

    // extract datafile diskgroups
    String datafileDGStr = dbInfo.get("DBDATA_DG");
    if(datafileDGStr != null && !datafileDGStr.trim().isEmpty())
    {
      m_datafileDGs =
        new ArrayList<String>(Arrays.asList(datafileDGStr.split(",")));
    }

    Trace.out("datafile diskgroups : %s", m_datafileDGs);

    // extract redo location
    String redoPathStr = dbInfo.get("DBREDO_PATH");
    if(redoPathStr != null && !redoPathStr.trim().isEmpty())
    {
      m_redoPaths =
        new ArrayList<String>(Arrays.asList(redoPathStr.split(",")));
    }

    Trace.out("redo locations : %s", m_redoPaths);

    // extract redo ACFS mounts
    String redoACFSStr = dbInfo.get("DBREDO_ACFSMOUNT");
    if(redoACFSStr != null && !redoACFSStr.trim().isEmpty())
    {
      m_redoACFS =
        new ArrayList<String>(Arrays.asList(redoACFSStr.split(",")));
    }

    Trace.out("redo ACFS mounts : %s", m_redoACFS);

    // extract redo diskgroups
    String redoDGStr = dbInfo.get("DBREDO_DG");
    if(redoDGStr != null && !redoDGStr.trim().isEmpty())
    {
      m_redoDGs =
        new ArrayList<String>(Arrays.asList(redoDGStr.split(",")));
    }

    Trace.out("redo diskgroups : %s", m_redoDGs);

    // extract recovery location
    m_recoveryPath = dbInfo.get("DBRECOVERY_PATH");
    Trace.out("recovery location : %s", m_recoveryPath);

    // extract recovery ACFS mount
    m_recoveryACFS = dbInfo.get("DBRECOVERY_ACFSMOUNT");
    Trace.out("recovery ACFS mount : %s", m_recoveryACFS);

    // extract recovery diskgroup
    m_recoveryDG = dbInfo.get("DBRECOVERY_DG");
    Trace.out("recovery diskgroup : %s", m_recoveryDG);

    // Reads DBSQLPATCH. For example, "p1,p2" gives a two-element list, and a missing key keeps the
    // empty list.
    String sqlpatchStr = dbInfo.get("DBSQLPATCH");
    if(sqlpatchStr != null && !sqlpatchStr.trim().isEmpty())
    {
      m_sqlpatches = 
        new ArrayList<String>(Arrays.asList(sqlpatchStr.split(",")));
    }

    Trace.out("applied SQL patches : %s", m_sqlpatches);
  }

  public String getUniqueName() throws OperationException
  {
    return m_name;
  }

  public String getOracleHome() throws OperationException
  {
    return m_homePath;
  }

  public DatabaseType getType() throws OperationException
  {
    return m_type;
  }

  public Version getVersion() throws OperationException
  {
    return m_version;
  }

  public String getOwner() throws OperationException
  {
    return m_owner;
  }

  public String getDomain() throws OperationException
  {
    return m_domain;
  }

  /**
   * Returns the field itself rather than a copy, so changes made by the caller reach this object.
   */
  public Map<String, String> getOnlineInstances() throws OperationException
  {
    return m_instances;
  }

  /**
   * The values are the raw flag strings from DB_SERVICES_ENABLED, keyed by service name.
   */
  public Map<String, String> getServicesEnabledStats() throws OperationException
  {
    return m_services_isEnabled;
  }

  public List<String> getServices() throws OperationException
  {
    return m_services;
  }

  /**
   * Returns the live list. It is empty when the helper reported no DBDATA_PATH.
   */
  public List<String> getDatafileLocations() throws OperationException
  {
    return m_datafilePaths;
  }

  public List<String> getDatafileACFS() throws OperationException
  {
    return m_datafileACFS;
  }

  public List<String> getDatafileSnapshots() throws OperationException
  {
    return m_datafileSnaps;
  }

  public List<String> getDatafileDGs() throws OperationException
  {
    return m_datafileDGs;
  }

  public List<String> getRedoLocations() throws OperationException
  {
    return m_redoPaths;
  }

  public List<String> getRedoACFS() throws OperationException
  {
    return m_redoACFS;
  }

  public List<String> getRedoDGs() throws OperationException
  {
    return m_redoDGs;
  }

  /**
   * Null when the helper output had no DBRECOVERY_PATH key.
   */
  public String getRecoveryLocation() throws OperationException
  {
    return m_recoveryPath;
  }

  public String getRecoveryACFS() throws OperationException
  {
    return m_recoveryACFS;
  }

  public String getRecoveryDG() throws OperationException
  {
    return m_recoveryDG;
  }

  /**
   * Filled from SQLPATCH or DBSQLPATCH, depending on which parser ran. It is empty when neither
   * key held a value.
   */
  public List<String> getSQLPatches() throws OperationException
  {
    return m_sqlpatches;
  }
}
