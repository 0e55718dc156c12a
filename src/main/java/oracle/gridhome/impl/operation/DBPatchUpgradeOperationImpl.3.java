package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleDBHomeUpgradeImpl;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.trace.Trace;

class DBPatchUpgradeOperationImpl extends BaseOperationImpl
{
  
  /**
   * Working copy info from repository
   */
  protected WCInfo m_wcInfo = null;
 
  
  /**
   * Moves or upgrades the databases of srcHome into the patched working copy named by
   * NEWWORKINGCOPY on a pre-12.2 cluster. When every selected database is a running SIDB on one
   * node, the work is handed to moveSIDBHelper. A missing patched working copy is created first.
   * Evaluation mode returns success before any database is touched. Each checked failure is
   * wrapped in OperationException.
   */
  private String moveDBPre122GI(String srcHome, String node, String srcBaseImgtype,
      StorageType srcStType, String oraBase, EnumMap<OracleGroupsEnum, String> srcGroups,
      String srcBugNums, Version siteVer, String srcSite, GHOperationType.METHOD action) throws OperationException
  {
    Trace.out("Retrieving root credentials ...");
    RemoteUserInfo uInfo = getRemoteUserInfo();
    
    valOptions4GIVersion(siteVer);
    RemoteFactory rf = RemoteFactory.getInstance();
    
    // source and patched wc names
    String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
    // WORKINGCOPY is set to the patched name here so that the argument strings handed to helper
    // operations below carry it.
    String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
    // set the WORKINGCOPY option to the patched wc name as well
    setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);
    
    // variable with path of target pre 12.2 home
    String preHomePath = getArgValue(GridHomeOption.PATH.toString());
    String preHomeImage = getArgValue(GridHomeOption.IMAGE.toString());
    
    String targetClusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
    
    boolean isManagedHome = (swcName != null);
    boolean isKeepPlacement = (getArgValue(GridHomeOption.KEEPPLACEMENT.toString())!=null);
    
    boolean isNonrolling = (getArgValue(GridHomeOption.NONROLLING.toString())!=null);
    String stopOption = getArgValue(GridHomeOption.STOPOPTION.toString());
    
    boolean isDisconnect = (getArgValue(GridHomeOption.DISCONNECT.toString())!=null);
    boolean isNoreplay = (getArgValue(GridHomeOption.NOREPLAY.toString())!=null);
    
    // CLIENT is removed before any argumentsToString snapshot is taken, so no helper operation
    // built below receives it.
    removeArgument(GridHomeOption.CLIENT.toString());
    
    String srcUser = getArgValue(GridHomeOption.USER.toString());
    Trace.out("oracle user = %s", srcUser);
    String srcVer = getParamValue(InternalParameter.SRCHOME_VER.toString());
    boolean isSmartmove =  (getArgValue(GridHomeOption.SMARTMOVE.toString())!=null);
    int saf = 50;
    if (getArgValue(GridHomeOption.SAF.toString()) != null)
    {
      // A non-numeric SAF value throws NumberFormatException, which propagates unwrapped. Without
      // SAF the smart move plan uses 50.
      saf = Integer.parseInt(getArgValue(GridHomeOption.SAF.toString()));
    }
    
    boolean isSrcShared = false;
    boolean isDestShared = true;
    
    // check if specified options are supported for this db version
    Version srcver = null;
    try
    {
      Trace.out("checking if specified options are supported for db version %s ...", srcVer);
      srcver = Version.getVersion(srcVer);
      valOptions4Version(srcHome, srcver);
    } 
    catch (ConfigurationException e)
    {
      Trace.out("attempt to check if specified options are valid for " +
          "db's version failed with ConfigurationException : %s", e);
      throw new OperationException(e);
    }
    
    // get dbs
    String dbName = getArgValue(GridHomeOption.DBNAME.toString());
    List<String> dbs = new ArrayList<String>();
    // With DBNAME given, the names are taken as written and are not checked against the home here.
    // valDBBelongs2Home checks each one before a move.
    if (dbName == null) 
    {
      // get all dbs
      try
      {
        Trace.out("identifying DBs in home %s", srcHome);
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uInfo, srcUser,
                                                    true, false, srcver);
        
        Map<String, String> dbsInfo = rhphelper.getDBInfo(node); 
        for (String key : dbsInfo.keySet())
        {
          String dbHome = dbsInfo.get(key);
          Trace.out("DB %s belongs to home %s", key, dbHome);
          // Homes match only by exact string equality, so a path that differs only by a trailing
          // separator is not counted.
          if (srcHome.equals(dbHome))
          {
            dbs.add(key);
          }
        }
        
        // remove any dbs that have been sought to be excluded
        if (getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()) != null)
        {
          // Names are split on commas without trimming, so "a, b" excludes " b" and not "b". The
          // empty check runs only when an exclusion list was given.
          List<String> exclDBList = new ArrayList<String>(Arrays.asList(
              getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()).split(",")));
          dbs.removeAll(exclDBList);
          if (dbs.isEmpty())
          {
            throw new OperationException(PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME, srcHome);
          }
        }
      } 
      catch (InvalidArgsException e)
      {
        Trace.out("failed to retrieve DB info due to %s : %s", e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }
      catch (CmdToolUtilException e)
      {
        Trace.out("failed to retrieve DB info due to %s : %s", e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }
    }
    else
    {
      // use the specified databases
      dbs = new ArrayList<String>(Arrays.asList(dbName.split(",")));
    }
    
    Trace.out("DBs %s will be moved", Utils.strListToList2(dbs));
    // DBNAME is overwritten with the resolved list, so later snapshots name exactly the databases
    // being moved.
    setArgument(GridHomeOption.DBNAME.toString(), Utils.strListToList2(dbs));
    
    // check if dbs belongs to home and simultaneously check if move db
    // operation can be redirected to moveSIDB
    List<String> racDBs = new ArrayList<String>();
    Map<String, List<String>> onlineInsts = null;
    String sidbNode = null;
    try
    {
      Trace.out("verifying that the specified databases belong to the source home ...");
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uInfo, srcUser,
                                                  true, false, srcver);
      // The flag starts true and is cleared by any non-SIDB or by SIDBs on different nodes. RAC
      // databases are also collected into racDBs.
      boolean isSIDBMove = true;
      for (String db : dbs)
      {
        // TODO: how to get status of DB
        // get database type
        Trace.out("determining if database %s is an SIDB ...", db);
        DatabaseType dbType = rhphelper.getDBType(db, node);
        if (dbType == DatabaseType.SIDB)
        {
          // check if db is running
          Trace.out("database %s is an SIDB", db);
          onlineInsts = rhphelper.getRunningNodes(node);
          if (onlineInsts != null && !onlineInsts.isEmpty() && 
              onlineInsts.containsKey(db))
          {
            // Only the first node listed for the database is used. An empty list here throws
            // IndexOutOfBoundsException.
            String onlineNode = new ArrayList<String>(onlineInsts.get(db)).get(0);
            Trace.out("SIDB %s is running on %s", db, onlineNode);
            // The first running SIDB fixes the node. A later one running elsewhere turns off the
            // SIDB move. A SIDB absent from onlineInsts leaves both the flag and the node
            // unchanged.
            sidbNode = sidbNode == null ? onlineNode : sidbNode;
            // if the node differs from the sidb's node
            if (!sidbNode.equals(onlineNode))
            {
              Trace.out("all specified dbs are not SIDBs running on the same node");
              isSIDBMove = false;
            }
          }
          // TODO: decide what to do if sidb is not running, neither using SIDB move
        }
        else
        {
          Trace.out("database %s is not an SIDB", db);
          isSIDBMove = false;
          // if there is at least one RAC database, record it
          if (dbType == DatabaseType.RAC)
          {
            racDBs.add(db);
          }
        }
      }
      /*
       * TODO: how should RACOneNode be handled?
       * if target cluster is not RHP-managed, ask the user to provide the
       * preferred server
       * or ask if they want to convert it to a RAC database
       */
      if (isSIDBMove)
      {
        Trace.out("all specified dbs are SIDBs running on the same node %s", sidbNode);
        // The suffix keeps its leading dot, e.g. node "a1.dom.local" gives ".dom.local", and a
        // running node "b2" becomes "b2.dom.local". The result is stored as TARGETNODE before the
        // redirect.
        String domainName = (node.indexOf('.') != -1) ? 
            node.substring(node.indexOf('.'), node.length()) : null;
        if (domainName != null)
        {
          sidbNode += domainName;
        }
        Trace.out("using node %s as targetnode ... ", sidbNode);
        setArgument(GridHomeOption.TARGETNODE.toString(), sidbNode);
        return moveSIDBHelper(false, srcHome, sidbNode, srcBaseImgtype, oraBase,
            siteVer, srcGroups, srcBugNums, false, action);
      }      
      Trace.out("source home is a RAC home");
      
      // Source sharedness is only determined on the non-SIDB path, before the patched working copy
      // is validated.
      isSrcShared = rhphelper.isSharedPath(srcHome, node);
    }
    catch (CmdToolUtilException e)
    {
      Trace.out("attempt to verify if the specified database belonged to the source " +
          "home failed with exception %s : %s", e.getClass().getName(), e);
      throw new OperationException(e);
    }
    catch (InvalidArgsException e)
    {
      Trace.out("attempt to verify if the specified database belonged to the source " +
          "home failed with exception %s : %s", e.getClass().getName(), e);
      throw new OperationException(e);
    }
    
    String notify = getArgValue(GridHomeOption.NOTIFY.toString());
    String[] emailIds = null;
    
    String dstHome = null;
    String dstVerStr = null;
    String dstUser = null;
    String dstImgtype = null;
    String dstBaseImgtype = null;
    String dstNode = null;
    String dstBugNums = null;
    EnumMap<OracleGroupsEnum, String> dstGroups = null;
    
    // fetch wc info
    Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
    WCInfo pwc = null;
    // When this is set, the working copy was created in the catch block below and must be fetched
    // again.
    boolean retry = false;     // set when the patched wc had to be created
    try
    {
      WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
          m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      pwc = wcOp.fetchWCInfo(pwcName);
      Trace.out("Fetched WCInfo for pwc %s", pwcName);
      
      // Validate wc
      valPatchedWC(pwc, oraBase, action);
      Trace.out("Patched WC %s is complete",pwcName);

      dstHome = pwc.getHomePath();
      dstVerStr = pwc.getVersion();
      dstUser = splitClientID(pwc.getUserName())[0];
      dstImgtype = pwc.getImageType();
      dstBaseImgtype = pwc.getBaseType();
      dstNode = pwc.getNode();
      dstBugNums = getBugNumbers(dstHome, uInfo, dstUser, dstVerStr, node);
      dstGroups = pwc.getGroups();
      String dstStTypeStr = pwc.getStorageType();
      if (StorageType.getEnumMember(dstStTypeStr) == StorageType.LOCAL)
      {
        // Only LOCAL storage reads sharedness from the working copy. Any other storage type keeps
        // the default of true.
        isDestShared = pwc.isShared();
      }
      // Messages name the source working copy when one was given, otherwise the source home path.
      valWcSharedness(srcStType, isSrcShared, StorageType.LOCAL,
          isDestShared, (swcName!=null ? swcName : srcHome), pwcName, isManagedHome, action);
    }
    catch (CmdToolUtilException e)
    {
      Trace.out("attempt to retrieve patched wc's info failed with Exception : %s", e);
      throw new OperationException(e);
    }
    catch (InvalidArgsException e)
    {
      Trace.out("attempt to retrieve patched wc's info failed with Exception : %s", e);
      throw new OperationException(e);
    }
    catch (ClusterUtilException e)
    {
      Trace.out("attempt to retrieve patched wc's info failed with Exception : %s", e);
      throw new OperationException(e);
    }
    catch (ConfigurationException e)
    {
      Trace.out("attempt to retrieve patched wc's info failed with Exception : %s", e);
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      // If PWC doesn't exist, create that pre 12.2 working copy
      // Then get WCInfo after creating working copy
      // Set retry flag to true
      retry = true;
      // SOURCEHOME_PATH must be set before creation, which reads it from the arguments. In
      // evaluation mode the method returns success without fetching the new copy.
      Trace.out("Patched WC %s doesn't exist and will be created",pwcName);
      // set source home path
      setArgument(GridHomeOption.SOURCEHOME_PATH.toString(), srcHome);
      createPatchedWC112GI(isSrcShared, srcStType, srcBaseImgtype, srcVer, srcGroups,  
                            srcBugNums, node, action, siteVer);
      // Exit when executing evalcmd!
      if (isEvalCMD())
      {
        Trace.out("Evaluation of 'move/upgrade database' without pre 12.2 patched workingcopy finished.");
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
    }
    if (retry)
    {
      // Retry to fetch WCInfo
      try
      {
        WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
            m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
        pwc = wcOp.fetchWCInfo(pwcName);

        // The destination fields are refreshed from the newly created working copy, and any bug
        // numbers obtained earlier are replaced.
        dstHome = pwc.getHomePath();
        dstVerStr = pwc.getVersion();
        dstUser = splitClientID(pwc.getUserName())[0];
        dstImgtype = pwc.getImageType();
        dstBaseImgtype = pwc.getBaseType();
        dstNode = pwc.getNode();
        dstBugNums = getBugNumbers(dstHome, uInfo, dstUser, dstVerStr, node);
        dstGroups = pwc.getGroups();
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("Workingcopy %s does not exist" + e, pwcName);
        throw new OperationException(e);
      }
    
      catch (InvalidArgsException e)
      {
        Trace.out("Attempt to retrieve Bug numbers failed with Exception " + e);
        throw new OperationException(e);
      }
      catch (CmdToolUtilException e)
      {
        Trace.out("Attempt to retrieve Bug numbers failed with Exception " + e);
        throw new OperationException(e);
      }
      catch (ConfigurationException e)
      {
        Trace.out("Attempt to retrieve Bug numbers failed with Exception " + e);
        throw new OperationException(e); 
      }

    } 
    
    // get email ids of dst wc
    emailIds = getEmailIDs(pwc);
            
    // Validate target working copy
    Trace.out("validating source and target working copies ...");
    
    // target working copy must be a RAC home
    if (dstNode != null && !dstNode.trim().isEmpty() && !m_isNoRHPC)
    {
      // A working copy with a non-blank node is rejected with message 1488 unless m_isNoRHPC is
      // set.
      Trace.out("Target wc %s is not a RAC home", pwcName);
      throw new OperationException(m_msgBndl.getMessage("1488", 
                                        true, new Object[]{pwcName}));
    }
    
    Trace.out("Validating source and patched WCs...");
    PatchUpgradeValidation validation = new PatchUpgradeValidation(getHomeInfo(srcHome, node, uInfo), 
                                                                   pwc, action,m_msgBndl, m_plsnr);
    validation.validate();
    Trace.out("WC %s is a valid patched WC for src home %s", pwcName, srcHome);

    // check bug number for patch validation
    Trace.out("checking if dest home contains same or more bug numbers as the src ...");
    valBugNumsDelta(srcBugNums, dstBugNums, action, siteVer, srcVer, dstVerStr);
    
    // dbua args
    if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
    {
      Trace.out("Checking additional dbua args specified ");
      setParameter(InternalParameter.USER_DBUA_ARGS.toString(), getDBUAArgs(dstVerStr));
    }
    
    // non-rolling option
    Trace.out("checking if non-rolling option is required ...");
    validateNonrollingOption(srcHome, dstHome, srcver, srcUser, node, uInfo, false, action);      
    
    Trace.out("finished validating source and target working copies");
        
    // retVal stays an exception output unless continueMove completes and its summary replaces it.
    String retVal = GridHomeActionResult.genExceptionOutput(new String[0]);
    try
    {      
      // upgrade database
      if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
      {
        // validate upgrade site version
        valUpgSiteVer(siteVer, dstVerStr);
        
        valDBBelongs2Home(srcHome, dstHome, dbName, node, uInfo, retry);      
        OracleDBHomeUpgradeImpl dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uInfo, srcUser,
                                                       true, false, srcver);
        // get execution node
        String execNode = rhphelper.getDBStopNode(dbName, node);
        
        RemoteArgs rmtArgs = new RemoteArgs(uInfo);
        rmtArgs.setAsUser(srcUser);
        
        
        
        // Evaluation runs pre-upgrade checks only for a target of version 18 or later, then
        // returns before any user action or upgrade.
        if (isEvalCMD())
        {
          /*
           * If the following conditions are met
           *   - version of the target home is 18 or later
           *   - pre-upgrade option is specified
           * Perform pre-upgrade checks
           */
          if (isPreUpgrade() && !Version.isPre18(Version.getVersion(dstVerStr)))
          {
            // get instance name
            String dbInstance = null;
            Map<String, String> insts = getOnlineInstances(srcHome, dbName,
                                                           srcUser, node, uInfo);
            Trace.out("online instances of database %s are : %s", dbName, insts.toString());
            if (!insts.isEmpty())
            {
              // The first key of the map is taken. With no online instance, dbInstance is passed
              // as null.
              dbInstance = new ArrayList<String>(insts.keySet()).get(0);
              Trace.out("SID : %s", dbInstance);
            }
            dbHomeUpgrade.preUpGradeDBCheck(srcHome, dstHome, srcUser, dbInstance, execNode, rmtArgs);
          }
          
          Trace.out("Evaluation of 'upgrade database' for pre 12.2 database finished.");
          return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        
        // Get the user action commands
        m_wcInfo = pwc;
        // Pre user actions run only when the working copy defines some for UPGRADE_DATABASE. Post
        // actions use the overload with false, checked separately.
        if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty())
        {
          Trace.out("Executing pre useraction for UPGRADE database");
          executePreUserActionNoRHPC(pwcName, dbName, UserActionOperationType.UPGRADE_DATABASE);
        }                
        
        upgradeDatabase(srcHome, dstHome, srcUser, dbName, null, execNode, rmtArgs);
        
        if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE,false).isEmpty())
        {
          Trace.out("Executing post useraction for UPGRADE database");
          executePostUserActionNoRHPC(dbName, UserActionOperationType.UPGRADE_DATABASE);
        }        
        
        // The upgrade path returns here, so only the move path below sends mail.
        writeMessage(m_msgBndl.getMessage("1360",false));
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }      
      
      // move database
      writeMessage(m_msgBndl.getMessage("1738",false, new Object[0]));
      // get database types
      RHPHELPERUtil rhphelper = new RHPHELPERUtil(dstHome, uInfo, srcUser,
          true, false, srcver);
      // The helper is built on the destination home but runs as srcUser. The same user is later
      // stored as DESTHOMEOWNER.
      List<MoveDBStateInfo.DBInfo> dbInfos = new ArrayList<MoveDBStateInfo.DBInfo>();
      List<String> dbInfoStrList = new ArrayList<String>();
      // validate that dbs really belong to source home
      for (String db : dbs)
      {        
        // validate target home
        valDBBelongs2Home(srcHome, dstHome, db, node, uInfo, false);
        // get database type
        Trace.out("retrieving database type for database %s ...", db);
        DatabaseType dbType = rhphelper.getDBType(db, node);
        // check whether the database is admin-managed
        Trace.out("checking if database %s is admin-managed ...", db);
        // A database counts as admin-managed only when its name is in the list returned for it.
        boolean isAdminManaged = 
          rhphelper.getAdminManagedDatabases(node, Arrays.asList(new String[]{db}))
                   .contains(db);
        MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(db,  
            swcName, srcHome, pwcName, dstHome, srcUser, srcver,
            dbType, isAdminManaged);
        dbInfos.add(dbInfo);
        dbInfoStrList.add(dbInfo.toString());
      }
      
      // get target cluster node information
      String tgtGIHome = rf.getCRSHomeOfRemoteCluster(node, uInfo, true);
      // The target GI home is only traced; nothing below uses it.
      Trace.out("GI home of target cluster : %s", tgtGIHome);
      // get list of nodes in target cluster
      List<String> clusterNodes = new ArrayList<String>(rhphelper.getClusterNodes(node));
      Trace.out("Nodes in target cluster : %s", clusterNodes.toString());
      // store plan
      List<List<String>> batchesList = new ArrayList<List<String>>();
      
      /*
       * use the user-specified batches if given
       * 
       * otherwise use the smart move plan for a target cluster of version
       * 12.2 or later, or else put each target cluster node in its own batch
       */
      if (getArgValue(GridHomeOption.BATCHES.toString()) != null)
      {
        // User batches are used as given. Every node they name is then struck from clusterNodes.
        Trace.out("user-specified batches");
        BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, 
            parametersToString(), argumentsToString());
        batchesList = batchMove.retrieveUserSpecifiedBatches();
        // collect the nodes named in the user-specified batches
        List<String> userSpecNodes = new ArrayList<String>();
        for (List<String> batch : batchesList)
        {
          // if target cluster is a pre-12.2 cluster & batch size > 1, throw error
          if (Version.isPre122(siteVer) && batch.size() > 1)
          {
            // A pre-12.2 target cluster accepts only single-node batches, e.g. [[n1],[n2]] and not
            // [[n1,n2]].
            Trace.out("ERROR : batch contains more than one node for pre-12.2 target cluster ...");
            throw new OperationException(m_msgBndl.getMessage("1750", true, new Object[]{}));
          }
          userSpecNodes.addAll(batch);
        }
        // get nodes in target cluster that need to be included in specified batches
        String domainName = null;
        for (String userSpecNode : userSpecNodes)
        {
          if (userSpecNode.indexOf('.') != -1)
          {
            String nodeName = userSpecNode.substring(0, userSpecNode.indexOf('.'));
            Trace.out("node name : %s", nodeName);
            clusterNodes.remove(nodeName);
            domainName = userSpecNode.substring(userSpecNode.indexOf('.'), userSpecNode.length());
            Trace.out("Domain : %s", domainName);
          }
          else
          {
            clusterNodes.remove(userSpecNode);
          }         
        }
        if (!clusterNodes.isEmpty())
        {
          // user did not include all target cluster nodes in the batches
          Trace.out("User-specified batches do not include nodes : %s", clusterNodes.toString());
          // Every target node left out of the user batches gets a batch of its own, appended after
          // the user's batches, so no node is skipped.
          for (String giNode : clusterNodes) 
          {
            // add remaining target cluster nodes as separate batches
            Trace.out("adding node %s as a batch ...", giNode);
            batchesList.add(new ArrayList(Arrays.asList(new String[] 
                                 {domainName != null ? giNode + domainName : giNode})));
          }
        }
      }
      else if (isSmartmove && !Version.isPre122(siteVer))
      {
        // The smart move plan returns short node names, so the domain of node is appended to each
        // one, e.g. "n3" becomes "n3.dom.local".
        Trace.out("target cluster is non-RHP cluster whose version is at least 12.2");  
        SmartMoveOpImpl smu = new SmartMoveOpImpl(srcHome, srcUser, node, uInfo, saf, dbs);
        String domainName = (node.indexOf('.') != -1) ? 
            node.substring(node.indexOf('.'), node.length()) : null;
        if (domainName != null)
        {
          List<List<String>> batchesListWithoutDomain = new ArrayList<List<String>>();
          batchesListWithoutDomain = smu.getPlan();
          for (List<String> batchListWithoutDomain : batchesListWithoutDomain)
          {
            List<String> batchList = new ArrayList<String>();
            for (String batchNode : batchListWithoutDomain)
            {
              batchList.add(batchNode + domainName);
            }
            batchesList.add(batchList);
          }
        } 
        else
        {
          batchesList = smu.getPlan();
        }
        writeMessage(m_msgBndl.getMessage("1460", false, new Object[]{BatchMoveOpImpl.batches2String(batchesList)}));
      }
      else
      {
        // Each cluster node gets its own batch, qualified with the domain of node when it has one.
        Trace.out("generating batches ...");
        String domainName = (node.indexOf('.') != -1) ? node.substring(node.indexOf('.'), node.length()) : null;
        for (String giNode : clusterNodes) 
        {
          // add each target cluster node as a separate batch
          Trace.out("adding node %s as a batch ...", giNode);
          batchesList.add(new ArrayList(Arrays.asList(new String[] 
                               {domainName != null ? giNode + domainName : giNode})));
        }
        // set smart option and default move GI
        setArgument(GridHomeOption.SMARTMOVE.toString(), "TRUE");
        // SMARTMOVE and DEFAULT_MOVE_GI are set even under evaluation, before the return below.
        setParameter(InternalParameter.DEFAULT_MOVE_GI.toString(), "TRUE");
        
      }
      
      // Evaluation returns after the plan is built but before any state is stored or any database
      // is restarted.
      if (isEvalCMD())
      {
        Trace.out("Evaluation of 'move database' for non-RHP cluster finished.");
        return GridHomeActionResult.genSuccessOutput(new String[0]);
      }
      
      // print plan
      writeMessage(m_msgBndl.getMessage("1308", false, new Object[]{Utils.strListToList2(dbs)}));
      // write plan to trace
      Trace.out("batches : %s", batchesList.toString());
      // set plan
      setArgument(GridHomeOption.BATCHES.toString(), BatchMoveOpImpl.batches2String(batchesList));
      // set databases
      setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
      // set source home
      setParameter(InternalParameter.SRCHOME.toString(), srcHome);
      // set dest home
      setParameter(InternalParameter.DESTHOME.toString(), dstHome);
      // set oracle db user
      setParameter(InternalParameter.DESTHOMEOWNER.toString(), srcUser);
      // set disconnect
      setArgument(GridHomeOption.DISCONNECT.toString(), (isDisconnect ? Boolean.TRUE.toString() : "NOT_SPECIFIED"));
      // set noreplay
      setArgument(GridHomeOption.NOREPLAY.toString(), (isNoreplay ? Boolean.TRUE.toString() : "NOT_SPECIFIED"));        
      // set drain timeout to -1
      setArgument(GridHomeOption.DRAINTIMEOUT.toString(), Integer.toString(-1));
      // set session stop option
      setArgument(GridHomeOption.STOPOPTION.toString(), (stopOption !=null ? stopOption : "NOT_SPECIFIED"));     
      
      // move dbs
      try
      {
        // initialize batch move operation
        setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
        // argumentsToString returns a String, so CONTINUE, BATCHES and the other values set above
        // must be in place before this constructor captures them.
        BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, 
            parametersToString(), argumentsToString());
        
        // store MoveDBStates in the backend repository
        Trace.out("Storing MoveDBStates in backend repository ...");
        // The move states are stored before continueMove runs, so the rolling restart works from
        // what is already in the repository.
        batchMove.storeMoveDBStates();
        Trace.out("Stored MoveDBStates in backend repository");
        
        Trace.out("restarting dbs in rolling fashion ...");
        batchMove.continueMove();
        retVal = batchMove.getSummary();          
      }
      catch (OperationException e)
      {
        Trace.out("failed to move dbs on pre-12.2 cluster : %s", e.getMessage());
        throw e;
      } 
    }
    catch (CmdToolUtilException e)
    {
      Trace.out("attempt to move database on pre-12.2 cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    catch (ExecException e)
    {
      Trace.out("attempt to move database on pre-12.2 cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    catch (InvalidArgsException e)
    {
      Trace.out("attempt to move database on pre-12.2 cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    catch (SoftwareHomeException e)
    {
      Trace.out("attempt to move database on pre-12.2 cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    catch (ConfigurationException e)
    {
      Trace.out("attempt to move database on pre-12.2 cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    
    // Mail reports the batch summary. dbName is null here when the databases were found from the
    // home and not named.
    return sendMail(parametersToString(), argumentsToString(), 
        m_msgBndl.getMessage("1407", false), 
        m_msgBndl.getMessage("1408", false, new Object[]{dbName, pwcName}),
        retVal, notify, emailIds);
  }

}
