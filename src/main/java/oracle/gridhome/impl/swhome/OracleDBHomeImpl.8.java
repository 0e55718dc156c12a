package oracle.gridhome.impl.swhome;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.Instance;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.database.ParallelServerConfig;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Database-home queries with two paths: when m_isStandAlone is set they go through RHPHELPERUtil
 * on the first node of m_nodelist, otherwise through the local DatabaseFactory and cluster APIs.
 */
public class OracleDBHomeImpl extends OracleHomeImpl implements OracleDBHome {
  /**
   * Comma-separated node names, of which only the first is ever used. For example "n1,n2" gives
   * "n1".
   */
  private String m_nodelist = null;
  private String m_dbfilepath = null;
  private RemoteUserInfo m_uinfo = null;

  @Override
  public List<String> getRunningDBListSA(String dbHome, List<String> dbNameList, String userName)
                                       throws SoftwareHomeException{
    List<String> dbRunningList = new ArrayList<String>();
    try {
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(dbHome,m_uinfo,userName);
      for (String db : dbNameList){
        // Running state is asked of the first node in m_nodelist only.
        if (rhphelper.isDBRunning(db, m_nodelist.split(",")[0])) {
          dbRunningList.add(db);
        }
      }
      return dbRunningList;
    } catch (CmdToolUtilException | InvalidArgsException e) {
      Trace.out(e);
      throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_RUN_DBHOME_FAILED, dbHome);
    }
  }

  @Override
  public List<String> getRunningDBList(String dbHome, Version dbVer)  throws
    SoftwareHomeException {
    List<String> dbList = new ArrayList<String>();
    // Called outside the try, so its SoftwareHomeException passes through unchanged.
    List<String> dbNameList = getDatabaseNames(dbHome);
    try {
      // From 11.2 on, databases are read through DatabaseFactory. Older ones go through
      // ParallelServer with the version mapped by getpre112dbVersion.
      if (!Version.isPre112(dbVer)) {
        DatabaseFactory dbFact = DatabaseFactory.getInstance();
        for (String dbName: dbNameList) {
          Database db = dbFact.getDatabase(dbName, dbVer);
          if (db.isRunning()) {
            dbList.add(dbName);
          }
        }
      } else {
        dbVer = getpre112dbVersion(dbVer);


        for (String dbName: dbNameList) {

          ParallelServer ps = Cluster.getParallelServer(dbName, null, dbVer);

          if (ps.isRunning()) {
            dbList.add(dbName);
          }
        }
      }
      return dbList;
    } catch (DatabaseException | NotExistsException |
             oracle.ops.mgmt.database.ConfigurationException |
             oracle.ops.mgmt.database.DatabaseException ex) {
      throw new SoftwareHomeException(ex, PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED, dbHome);
    } catch (SoftwareModuleException ex) {
      throw new SoftwareHomeException(ex, PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED, dbHome);
    }
  }

  @Override
  public List<String> getDatabaseNames(String dbHome) throws
    SoftwareHomeException {
    return getDatabaseNames(dbHome, null);
  }

  @Override
  public List<String> getDatabaseNames(String dbHome, String userName) throws
    SoftwareHomeException {

    if (m_isStandAlone) {
      List<String> dbList = new ArrayList<String>();
      try {
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(dbHome, m_uinfo, userName);
        Map<String, String> dbInfo = rhphelper.getDBInfo(m_nodelist.split(",")[0]);
        for (String db : dbInfo.keySet()) {
          Trace.out("Checking home of db %s", db);
          // Map values are home paths, compared case-sensitively against dbHome.
          if (dbInfo.get(db).equals(dbHome)) {
            Trace.out("DB %s belongs to %s", new Object[]{db, dbHome});
            dbList.add(db);
          }
        }
        return dbList;
      } catch (CmdToolUtilException | InvalidArgsException e) {
        Trace.out(e);
        throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_RUN_DBHOME_FAILED, dbHome);
      }

    } else {
      try {
        DatabaseFactory dbFact = DatabaseFactory.getInstance();
        Map < String, LinkedList > dbInfos = dbFact.getDatabaseInfos();
        String dbName;
        LinkedList infos;
        String oh;
        List<String> dbNames = new ArrayList<String>();
        for (Iterator<String> iter = dbInfos.keySet().iterator();
             iter.hasNext(); ) {
          dbName = (String) iter.next();
          infos = (LinkedList) dbInfos.get(dbName);
          // The first element of each info list is taken as the database's Oracle home.
          oh = (String) infos.get(0);
          if (oh.equals(dbHome)) {
            dbNames.add(dbName);

          }
        }
        return dbNames;
      } catch (DatabaseException ex) {
        throw new SoftwareHomeException(ex);
      } catch (SoftwareModuleException ex) {
        throw new SoftwareHomeException(ex);
      }
    }
  }

  @Override
  public String getOracleHome(String dbName) throws SoftwareHomeException {
    String oracleHome = "";
    try {
      DatabaseFactory dbFact = DatabaseFactory.getInstance();
      Database db = dbFact.getDatabase(dbName, null);
      return db.getOracleHome();

    } catch (NotExistsException ex) {
      // A missing database yields an empty string rather than an exception, so callers must test
      // for "".
      return oracleHome;
    } catch (DatabaseException ex) {
      throw new SoftwareHomeException(ex, PrGhMsgID.GET_ORACLE_HOME_FAILED, dbName);
    } catch (SoftwareModuleException ex) {
      throw new SoftwareHomeException(ex, PrGhMsgID.GET_ORACLE_HOME_FAILED, dbName);
    }
  }


  @Override
  public Map<String, List<String>> getRunningNodes(String dbHome) throws
    SoftwareHomeException {
    // With no node, user info or user, the local DatabaseFactory path is taken.
    return getRunningNodes(dbHome,null,null,null);
  }

  /**
   * Extract database running nodes for a given Oracle  Home.
   * @param dbHome Home path of the DB
   * @param node node name
   * @param uinfo RemoteUserInfo
   * @param user effective username
   * @return Map of database name to the list of its running nodes
   * @exception SoftwareHomeException
   */
  @Override
  public Map<String, List<String>> getRunningNodes(String dbHome, String node, RemoteUserInfo uinfo, String user)  throws
    SoftwareHomeException {
    Map<String,List<String>> runNodes = new HashMap<String,List<String>>();
    // Non-null uinfo selects the remote helper on the given node. Otherwise CRS is queried
    // locally.
    if (uinfo != null) {
      try {
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(dbHome,uinfo,user);
        runNodes  = rhphelper.getRunningNodes(node);
      } catch (CmdToolUtilException | InvalidArgsException e) {
        Trace.out(e);
        throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED, dbHome);
      }
    } else {
      try {
        DatabaseFactory dbFact = DatabaseFactory.getInstance();
        List<Database> dbs = dbFact.getDatabases(dbHome);
        for (Database db: dbs) {
          List<Node> nodes = db.crsResource().fetchRunningNodes();
          runNodes.put(db.getUserAssignedName(),Arrays.asList(Utils.nodeList2StringArr(nodes)));
        }
      } catch (CRSException | DatabaseException | NodeException e) {
        Trace.out(e);
        throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_RUN_DBHOME_FAILED, dbHome);
      } catch (NotExistsException e) {
        Trace.out("No db running on home " + dbHome);
      } catch (SoftwareModuleException e) {
        Trace.out(e);
        throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_RUN_DBHOME_FAILED, dbHome);
      }
    }
    return runNodes;
  }

  @Override
  public boolean isDBBelongsToDBHome(String dbHome, String gdbName) throws
    SoftwareHomeException {
    // A null userName always selects the DatabaseFactory path.
    return isDBBelongsToDBHome(dbHome, gdbName, null);
  }

  @Override
  /**
   * Checks if given database belongs to the input Oracle DB Home
   * Throws an exception if DB doesn't exists.
   * So the caller to this funcn. should check if DB exists before
   * invoking this.
   *
   * @param dbHome String
   * @param gdbName String
   * @param userName String
   * @return boolean
   */
  public boolean isDBBelongsToDBHome(String dbHome, String gdbName, String userName) throws
    SoftwareHomeException {
    boolean isDBExist = false;
    boolean isDBExistonOH = false;

      // The path is chosen by userName, not by m_isStandAlone. The helper map is looked up with
      // the lower-cased name and its home is compared case-sensitively, while the path below
      // compares homes ignoring case.
      if (userName != null) {
        try{
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(dbHome, m_uinfo, userName);
        Map<String, String> dbInfo = rhphelper.getDBInfo(m_nodelist.split(",")[0]);
        if (!dbInfo.containsKey(gdbName.toLowerCase())) {
          Trace.out("%s does not exist", gdbName);
          throw new SoftwareHomeException(PrGhMsgID.DB_NOT_EXISTS, gdbName);
        } else {
          return dbInfo.get(gdbName.toLowerCase()).equals(dbHome);
        }
        } catch (CmdToolUtilException | InvalidArgsException e) {
          Trace.out(e);
          throw new SoftwareHomeException(e, PrGhMsgID.CHECK_DB_DBHOME_FAILED, gdbName, dbHome);
        }
      } else {
        try {
          DatabaseFactory dbFact = DatabaseFactory.getInstance();
          Map < String, LinkedList > dbInfos = dbFact.getDatabaseInfos();
          String dbName;
          LinkedList infos;
          String oh;
          List<String> dbNames = new ArrayList<String>();
          for (Iterator<String> iter = dbInfos.keySet().iterator();
               iter.hasNext(); ) {
            dbName = (String) iter.next();
            // Only the first name equal to gdbName ignoring case is examined, and the loop stops
            // there whatever its home is.
            if (!dbName.equalsIgnoreCase(gdbName)) {
              continue;
            }
            isDBExist = true;
            infos = (LinkedList) dbInfos.get(dbName);
            oh = (String) infos.get(0);
            if (oh.equalsIgnoreCase(dbHome)) {

              isDBExistonOH = true;
            }
            break;
          }
          if (!isDBExist) {
            Trace.out("Database Not Exist...");
            throw new SoftwareHomeException(PrGhMsgID.DB_NOT_EXISTS, gdbName);
          }

        } catch (DatabaseException ex) {
          throw new SoftwareHomeException(ex, PrGhMsgID.CHECK_DB_DBHOME_FAILED, gdbName, dbHome);
        } catch (SoftwareModuleException ex) {
          throw new SoftwareHomeException(ex, PrGhMsgID.CHECK_DB_DBHOME_FAILED, gdbName, dbHome);
        }
        // This is reached only after the database was found. A missing database throws
        // DB_NOT_EXISTS instead of returning false.
        return isDBExistonOH;
      }

  }


  /**
   *  This method verifies pre-requisite bugs of given <code>bugNumbers</code>. If the site
   *  version and the database version match an entry of the bug table, it collects the list
   *  of bugs and verifies whether those bugs are applied or not applied.
   * @param dbVersionStr   version of the database
   * @param user   the user identifier
   * @param sourceHome    source home path
   * @param dbName     database user assigned name
   * @param siteVersion   site version
   * @param isImagePath     whether image or oracle home
   * @param bugNumbers     comma separated bug numbers
   * @param rhpboot  location of the rhpboot used for the patch check
   * @throws SoftwareHomeException
   */
  public void checkPrereqBugs(String dbVersionStr, String user, String sourceHome,
                              String dbName, Version siteVersion, Boolean isImagePath,
                              String bugNumbers, String rhpboot) 
                              
                              throws SoftwareHomeException {

    Version dbVersion = null;
    try {
      // An unparsable version string is reported as CHECK_PREREQ_BUGS_FAILED for this database.
      dbVersion = Version.getVersion(dbVersionStr);
    } catch (ConfigurationException ce) {
      throw new SoftwareHomeException(ce, PrGhMsgID.CHECK_PREREQ_BUGS_FAILED, dbName);
    }

    Trace.out("Site version is: %s", new Object[]{siteVersion!=null?siteVersion.toString():siteVersion});

    String[] prereqBugs = null;
    // Rows of NUM_BUG_TABLE are read by position: 0 is the minimum site version, 1 the source
    // database version, 2 must be null, 3 must be ADD_DATABASE, 4 is an enabled flag and 5 is the
    // list of bug ids. Only the first matching row is used.
    for (List lst: OracleHomeImpl.NUM_BUG_TABLE) {

        Version sourceVerTable = (Version) lst.get(1);
        // The site version is compared to the row minimum through the text of toString4(). A null
        // siteVersion never matches, so no bugs are required.
        if ((	siteVersion != null) &&
	             (siteVersion.toString4().compareTo(((Version) lst.get(0)).toString4()) >=
	             0) && 
               (sourceVerTable != null) && 
               dbVersion.equals(sourceVerTable) && 
               (null == lst.get(2)) && 
               ((GHOperationType.METHOD)lst.get(3)).equals(GHOperationType.METHOD.ADD_DATABASE) &&
               ((Boolean) lst.get(4)).booleanValue()) {
            int size = ((List)lst.get(5)).size();
            String[] tmpPrereqBugs = new String[size];
            for (int i = 0; i < size; i++) {
                tmpPrereqBugs[i] = (String)((List)lst.get(5)).get(i);
            }
            prereqBugs = tmpPrereqBugs;
            break;
        }
    }
    if (null == prereqBugs) { 
        Trace.out("No prereq bugs");
        return;
    } // if no bugs are needed, no need to check the home
    Trace.out("Bugs required: " + Arrays.toString(prereqBugs));
    // Verify pre-req bugs
    
      if (isImagePath) {
        
        // bugNumbers lists the bugs already in the image, split only on commas. For example
        // "111,222" gives {"111","222"}. An empty string gives an empty set, and entries must
        // carry no spaces to match.
        HashSet<String> fixedBugs = bugNumbers.isEmpty() ? new HashSet<String>():new HashSet<String>(Arrays.asList(bugNumbers.split(",")));
        StringBuilder bugsNeeded = null; 
        // Bugs that getSkipBugsList returns for this database version are never required, even
        // when they are missing from the image.
        List skipList = getSkipBugsList(dbVersion);
        for (String bug : prereqBugs) {
          if((fixedBugs != null && fixedBugs.contains(bug)) || skipList.contains(bug)) {
            continue;
          } else if(bugsNeeded == null) {
            bugsNeeded = new StringBuilder(bug);
          } else {
            bugsNeeded.append(",");
            bugsNeeded.append(bug);
          }
        }
        
        Trace.out("Bugs fixed: " + fixedBugs.toString());
        Trace.out("Bugs needed to be fixed: " + (bugsNeeded != null ? bugsNeeded.toString() : ""));
        // All missing bugs are reported in one exception. For example, with required {1,2,3},
        // fixed {2} and nothing skipped, the message lists "1,3".
        if (bugsNeeded != null) {
          throw new SoftwareHomeException(
            PrGhMsgID.NO_PATCHES_APPLIED, dbName, sourceHome, bugsNeeded.toString());
        }
        return;
      }
      // There is no return after the standalone check, so when it passes the local SuperUserCmd
      // check below also runs, and either failure raises NO_PATCHES_APPLIED.
      if (m_isStandAlone) {
        try {
          RHPHELPERUtil rhphelper = new RHPHELPERUtil(rhpboot, m_uinfo, user,true,true);
          // The helper runs only on the first node of m_nodelist. A null m_dbfilepath is sent as
          // the literal "#NULL".
          rhphelper.checkPatchedBugs(sourceHome,Utils.strArrToString(prereqBugs, ","),new String[] {m_nodelist.split(",")[0]},true,dbVersionStr,m_dbfilepath!=null?m_dbfilepath:"#NULL");
        } catch (CmdToolUtilException | InvalidArgsException e) {
          Trace.out("%s: %s",new Object[]{e.getClass().getSimpleName(),((ManageableEntityException)e).getMessage()});
          throw new SoftwareHomeException(e, PrGhMsgID.NO_PATCHES_APPLIED, dbName, sourceHome, Utils.strArrToString(prereqBugs,","));
        } 
      }
      try {
 
          List<String> runNodes = new ArrayList<String>();
          
          // The check is submitted only for the local host, as the given user.
          String localNode = new Util().getLocalHostName();
          runNodes.add(localNode);
  
          // The arguments are positional for GH_SRVMHELPER: operation, home, comma-joined bugs,
          // node, flag, database version, file path. Reordering them changes what the helper
          // receives.
          String[] args = new String[7];
    
          args[0] = "checkPatchedBugs";
          args[1] = sourceHome;
          args[2]= Utils.strArrToString(prereqBugs, ",");
          args[3] = localNode;
          args[4] = Boolean.TRUE.toString();
          args[5] = dbVersionStr;
          args[6] = m_dbfilepath != null ? m_dbfilepath : "#NULL";
    
          SuperUserCmd sCmd = new SuperUserCmd();
          sCmd.submit(user,runNodes,"GH_SRVMHELPER",args);
        } catch (UtilException | SoftwareModuleException | NotExistsException e) {
          Trace.out("%s: %s",new Object[]{e.getClass().getSimpleName(),((CommonBaseException)e).getMessage()});
          throw new SoftwareHomeException(e, PrGhMsgID.NO_PATCHES_APPLIED, dbName, sourceHome, Utils.strArrToString(prereqBugs,","));
        }
  }


    /**
     * @param dbName
     * @param dbVer - version of db bits which have to copied
     * @return database type
     * @throws SoftwareModuleException
     * @throws NotExistsException
     */
    private DatabaseType getDatabaseType(String dbName, Version dbVer) throws
        SoftwareModuleException, NotExistsException {

      Trace.out("Getting database type of %s database", dbName);
      DatabaseFactory dbFact = DatabaseFactory.getInstance();
      Database db = dbFact.getDatabase(dbName, dbVer);
      DatabaseType dbType = null;
      boolean isPre11202 = Version.isPre11202(dbVer);
      if (!isPre11202) {
        dbType = db.databaseType();
      }
      else {
        dbType = db.isClusterDatabase() ? DatabaseType.RAC : DatabaseType.SIDB;
      }
      Trace.out("Database type is ..." + dbType);
      return dbType;
    }


  /**
   * Get the node on which the database is to be stopped.
   *
   * @param dbName Name of the database
   * @return nodeName
   * @exception SoftwareModuleException
   * @exception UtilException
   * @exception NodeException
   * @exception NotExistsException
   */
  protected String getStopDBNode(String dbName, Version ver) throws
      SoftwareModuleException, UtilException, NodeException,
      NotExistsException, SoftwareHomeException {
	  
    return getStopDBNode(null, null,dbName, ver);
  }
  /**
   * Get the node on which the database is to be stopped.
   *
   * @param dbName Name of the database
   * @param username  username
   * @return nodeName
   * @exception SoftwareModuleException
   * @exception UtilException
   * @exception NodeException
   * @exception NotExistsException
   */
  private String getStopDBNode(String dbHome, String username , String dbName,
                                 Version ver) throws SoftwareModuleException, UtilException, NodeException,
      NotExistsException, SoftwareHomeException {
	  
	  // In standalone mode the helper's answer is returned as is, and the version is not
	  // consulted.
	  if (m_isStandAlone) {
	      try {
	        RHPHELPERUtil rhphelper = new RHPHELPERUtil(dbHome, m_uinfo, username);
	        return rhphelper.getDBStopNode(dbName, m_nodelist.split(",")[0]);
	      } catch (CmdToolUtilException | InvalidArgsException e) {
	        Trace.out(e);
	        throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_STOP_NODE_FAILED, dbName);
	      }
	    }
	  boolean isDBExist = false;
    Database db = null;
    Trace.out("Global Database Name is ..." + dbName);
    String nodeName = null;
    if(Version.isPre112(ver)){
      try{
    	Version pre112dbver = getpre112dbVersion(ver);
        // Get the Database info.
        ParallelServer ps = Cluster.getParallelServer(dbName, null, pre112dbver);
        ParallelServerConfig pscfg = ps.getConfiguration();
        Vector vInstances = pscfg.getInstances();
        // The node of the first configured instance is used. With no instances the result is null.
        for (Iterator iter = vInstances.iterator(); iter.hasNext(); ) {
          Instance inst = (Instance) iter.next();
          nodeName = inst.getNode();
          break;
        }
      } catch (oracle.ops.mgmt.database.ConfigurationException ce) {
    	  throw new SoftwareHomeException(ce, PrGhMsgID.GET_DB_STOP_NODE_FAILED, dbName);
    	}
    } else {
      DatabaseFactory dbFact = DatabaseFactory.getInstance();
      List<Database> dbList = dbFact.getDatabases();
      // There is no break, so if several names match ignoring case, the last one wins.
      for (Database dblocal : dbList) {
        String dbname = dblocal.getUserAssignedName();
        Trace.out("Database Name is ..." + dbname);
        if (dbname.equalsIgnoreCase(dbName)) {
          isDBExist = true;
          db = dblocal;
        }
      }
      if (!isDBExist) {
        Trace.out("Database Not Exist...");
        throw new SoftwareHomeException(PrGhMsgID.DB_NOT_EXISTS, dbName);
      }

      // A running database is stopped on the node of its first instance. An idle one uses its
      // first configured node. Either falls back to the local host when the list is empty.
      if (db.isRunning()) {
        List<DatabaseInstance> dbInstances = db.instances();
        if (dbInstances.size() > 0) {
          DatabaseInstance instance = dbInstances.get(0);
          Node dbRunningNode = instance.node();
          nodeName = dbRunningNode.getName();
        } else {
          nodeName = (new Util()).getLocalHostName();
        }
      } else {
        List<Node> dbNodeList = db.nodes();
        if (dbNodeList.size() != 0) {
          nodeName = dbNodeList.get(0).getName();
        } else {
          nodeName = (new Util()).getLocalHostName();
        }
      }
    }
    return nodeName;
  }

  /**
   * Copy File on Nodes.
   * @param respFile  Path of the resp file to copy.
   * @param nodeName
   * @param dstPath
   * @param asUser effective username
   * @throws SoftwareHomeException
   */
  private void copyResponseFile(String respFile, String nodeName,
                                String dstPath, String asUser) throws SoftwareHomeException {
    // Only the standalone copy uses m_uinfo and asUser. The cluster copy runs without them.
    if (m_isStandAlone) {
      try {
        int timeout = 120;
        RemoteFactory rFact = RemoteFactory.getInstance();
        rFact.copyFileToNodes(respFile, new String [] {nodeName}, dstPath, false, m_uinfo,
                              asUser, timeout); 
       
      } catch (CompositeOperationException | InvalidArgsException | 
        ExecException e) {
        Trace.out(((ManageableEntityException) e).getMessage());
        throw new SoftwareHomeException(e, PrGhMsgID.COPY_FILE_TO_NODE_FAILED, dstPath, nodeName);
      }
    } else {
      try {
        ClusterCmd cmd = new ClusterCmd();
        cmd.copyFileToNodes(respFile, new String[] {nodeName}, dstPath);
      } catch (ClusterException e) {
        Trace.out("%s: %s",new Object[]{e.getClass().getSimpleName(),e.getMessage()});
        throw new SoftwareHomeException(e, PrGhMsgID.COPY_FILE_TO_NODE_FAILED, dstPath, nodeName);
      }
    }
  }

  /**
   * Reads and traces the contents of the given file.
   * @param filePath
   * @throws SoftwareHomeException
   */
  private void traceFile(String filePath)throws SoftwareHomeException {
    // The file is traced in one call, with lines joined by the platform line separator. A failure
    // on close is thrown from finally and replaces any earlier read failure.
    StringBuffer sb = null;
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(filePath));
      String line = null;
      sb = new StringBuffer();
      while ((line = br.readLine()) != null) {
        sb.append(line);
        sb.append(System.getProperty("line.separator"));
      }
    }  catch (IOException ex) {
      throw new SoftwareHomeException(ex, PrGhMsgID.READ_WRITE_FILE_FAILED, filePath);
    } finally {
      if (br != null ) {
        try {
          br.close();
        } catch (IOException ex) {
          throw new SoftwareHomeException(ex, PrGhMsgID.READ_WRITE_FILE_FAILED, filePath);
        }
      }
    }
    Trace.out(sb.toString());
  }

}
