package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NoSuchIdentifierException;
import oracle.gridhome.impl.operation.MoveDBStateInfo.DBInfo;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState.BatchCheckpoint;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs the GI and DB pre-useraction steps for one batch of nodes. Each step is gated by the batch
 * checkpoint kept in the move-DB state, so a rerun resumes where it stopped.
 */
class BatchMoveOpImpl extends BaseOperationImpl
{
  private WCInfo m_pwcInfo = null;
  private boolean m_isGIMove = false;
  private UserActionOperationImpl m_giuaOp = null;
  /**
   * This caches the result of getWCInfos, keyed by destination home.
   */
  private Map<String, WCInfo> m_dbWCInfosMap = null;

  /**
   * Maps each destination home to a source home for the selected DBs. It is empty when the state
   * has no DB infos.
   */
  private Map<String, String> getDBHomesMap() throws OperationException
  {
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
    
    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    boolean isDBPatching = (dbInfos != null && !dbInfos.isEmpty());
    Map<String, String> dbSrcDestHomesMap = new HashMap<String, String>();
    
    if (isDBPatching) {

      List<String> dbNames = getDBsToMove();
      
      for (DBInfo dbInfo: dbInfos)
      {
        Trace.out("processing DB info : %s", dbInfo.toString());
        String dbName = dbInfo.getDBName();
        
        // check here if the DB should be moved
        if (!dbNames.contains(dbName))
        {
          Trace.out("DB %s has been excluded by user", dbName);
          continue;
        }

        // On a revert, of the whole state or of this DB alone, source and destination swap so the
        // DB goes back to its original home.
        String dbSrcHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getSrcHome() : dbInfo.getDestHome();
        String dbDstHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getDestHome() : dbInfo.getSrcHome();
        
        Trace.out("DB %s will be moved from home %s to home %s ...", new Object[] {dbName, dbSrcHome, dbDstHome});

        // Check if DB is not already stored in the required structure
        if (!dbSrcDestHomesMap.containsKey(dbDstHome))
        {
          dbSrcDestHomesMap.put(dbDstHome, dbSrcHome);
        }
      }
    } // if DB patching

    return dbSrcDestHomesMap;
  }
  
  /**
   * Return list of DBs that will be moved
   * @return List of DBs
   * @throws OperationException
   */
  private List<String> getDBsToMove() throws OperationException
  {
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    // This starts from every DB name in the state. It is a copy, so retainAll and removeAll do not
    // touch the state's list.
    List<String> dbNames = new ArrayList<String>(state.getDBNames());
    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    boolean isDBPatching = (dbInfos != null && !dbInfos.isEmpty());
    boolean isPartialDBRevert = state.isPartialDBRevert();

    if (isDBPatching)
    {

      List<String> dbListArg = (getArgValue(GridHomeOption.DBLIST.toString()) == null) ? 
          new ArrayList<String>() : new ArrayList<String>(Arrays.asList(getArgValue(GridHomeOption.DBLIST.toString()).split(",")));
      List<String> exclDBListArg = (getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()) == null) ? 
          new ArrayList<String>() : new ArrayList<String>(Arrays.asList(getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()).split(",")));
      List<String> dbNamesArg = (getArgValue(GridHomeOption.DBNAME.toString()) == null) ? 
          new ArrayList<String>() : new ArrayList<String>(Arrays.asList(getArgValue(GridHomeOption.DBNAME.toString()).split(",")));
      
      // For a partial revert only the first user-specified batch is used. Node names are cut at
      // the first dot, so "n1.dom" becomes "n1". A DB qualifies only if its nodes to revert cover
      // every node of that batch.
      if (isPartialDBRevert) // do not consider GIM flags in the case of partial DB revert
      {
        List<String> currBatch = this.retrieveUserSpecifiedBatches().get(0);
        List<String> currBatchNodes = new ArrayList<String>();
        for (String batchNode : currBatch)
        {
          currBatchNodes.add(batchNode.split("\\.")[0]);
        }
        dbNames = new ArrayList<String>();
        for (DBInfo dbInfo : state.getDBsBeingReverted())
        {
          if (dbInfo.getNodesToRevert().containsAll(currBatchNodes))
          {
            dbNames.add(dbInfo.getDBName());
          }
        }
        Trace.out("DBs being reverted : %s", dbNames.toString());
      }
      else if (!state.isRevert() && !dbListArg.isEmpty())
      {
        Trace.out("-dblist value : %s", dbListArg.toString());
        dbNames.retainAll(dbListArg);
      }
      else if (!state.isRevert() && !exclDBListArg.isEmpty())
      {
        Trace.out("-excludedblist value : %s", exclDBListArg.toString());
        dbNames.removeAll(exclDBListArg);
      }
      else if (!state.isRevert() && !dbNamesArg.isEmpty())
      {
        Trace.out("-dbname value : %s", dbNamesArg.toString());
        dbNames.retainAll(dbNamesArg);
      }
    } // if DB patching
    
    Trace.out("dbs that will be moved : %s", dbNames.toString());
    return dbNames;
  }

  /**
   * Return list of DBs for a task
   * @param ckpt : DB checkpoint
   * @return List of DBs
   * @throws OperationException
   */
  private List<String> getDBsForTask(BatchCheckpoint ckpt, List<String> batch) throws OperationException
  {
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
    
    List<String> retval = new ArrayList<String>();
    
    // Reverts run no DB tasks here.
    if (state.isRevert() || state.isPartialDBRevert())
      return retval;

    List<String> dbNames = getDBsToMove();
    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    for (DBInfo dbInfo: dbInfos)
    {
      String dbName = dbInfo.getDBName();
      // check here if the DB should be moved      
      if (dbNames.contains(dbName))
      {
        Map<String, BatchCheckpoint> nodeCkpts = dbInfo.getNodeCkpts();
        for (String node : batch)
        {
          // For GI_PREUA_SUCCESS, we want a DB if it is not seen yet on the node
          if ((!nodeCkpts.containsKey(node) && ckpt == BatchCheckpoint.GI_PREUA_SUCCESS) || (nodeCkpts.containsKey(node) && ckpt == nodeCkpts.get(node)))
          {
            if (!retval.contains(dbName))
              retval.add(dbName);
          }
        } // this if (nodeCkpt == batchCkpt) works for all DB tasks except GI_PREUA_SUCCESS
      }
    }
    
    Trace.out("DBs for task %s : %s", new Object[] {ckpt.toString(), retval.toString()});
    return retval;
  }
  
  /**
   * Return whether the checkpoint is done for all DBs in the node batch
   * @param ckpt : DB checkpoint
   * @return whether the task has been performed for all DBs
   * @throws OperationException
   */
  private boolean isTaskDoneForAllDBs(BatchCheckpoint ckpt, List<String> batch) throws OperationException
  {
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
    
    List<String> retval = new ArrayList<String>();  
    
    // Reverts count as done for every checkpoint.
    if (state.isRevert() || state.isPartialDBRevert())
      return true;

    Integer ckptInt = m_batchCkptMap.get(ckpt.toString());

    List<String> dbNames = getDBsToMove();
    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    boolean isDone = true;
    for (DBInfo dbInfo: dbInfos)
    {
      String dbName = dbInfo.getDBName();
      // check here if the DB should be moved      
      if (dbNames.contains(dbName))
      {
        Map<String, BatchCheckpoint> nodeCkpts = dbInfo.getNodeCkpts();
        for (String node : batch)
        {
          if (!nodeCkpts.containsKey(node))
            return false;
          
          Integer dbCkptInt = m_batchCkptMap.get(nodeCkpts.get(node).toString());
          // Checkpoints are compared by their rank in m_batchCkptMap, so a node that is already
          // past ckpt counts as done. Every checkpoint name stored for a node must be in that map,
          // or unboxing the null rank throws.
          if (dbCkptInt < ckptInt)
            return false;
        }
      }
    }
    
    return isDone;
  }
  
  /**
   * Return DB names grouped by destination home
   * @return map of destination home to DB names
   * @throws OperationException
   */
  private Map<String, List<String>> getDBsMap() throws OperationException
  {
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
    
    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    boolean isDBPatching = (dbInfos != null && !dbInfos.isEmpty());
    Map<String, List<String>> dbsMap = new HashMap<String, List<String>>();
    
    if (isDBPatching)
    {
      List<String> dbNames = getDBsToMove();      
      for (DBInfo dbInfo: dbInfos)
      {
        Trace.out("processing DB info : %s", dbInfo.toString());
        String dbName = dbInfo.getDBName();
        
        // check here if the DB should be moved
        if (!dbNames.contains(dbName))
        {
          Trace.out("DB %s has been excluded by user", dbName);
          continue;
        }
        
        String dbSrcHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getSrcHome() : dbInfo.getDestHome();
        String dbDstHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getDestHome() : dbInfo.getSrcHome();
        
        Trace.out("DB %s will be moved from home %s to home %s ...", new Object[] {dbName, dbSrcHome, dbDstHome});
        
        // DB names are grouped per destination home in the order of the DB infos.
        if (!dbsMap.containsKey(dbDstHome))
        {
          dbsMap.put(dbDstHome, new ArrayList<String>(Arrays.asList(dbName)));
        }
        else
        {
          dbsMap.get(dbDstHome).add(dbName);
        }
      }
    } // if DB patching
 
    return dbsMap;
  }
  
  /**
   * Return WCInfo objects corresponding to all DB destination homes
   * @return map of destination home to WCInfo
   * @throws OperationException
   */
  private Map<String, WCInfo> getWCInfos() throws OperationException
  {
    // The map is built once per instance. Later calls return it even if the DB selection arguments
    // have changed.
    if (m_dbWCInfosMap != null)
      return m_dbWCInfosMap;

    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    Map<String, WCInfo> dbWCInfosMap = new HashMap<String, WCInfo>();

    List<DBInfo> dbInfos = new ArrayList<DBInfo>(state.getDBInfos());
    boolean isDBPatching = (dbInfos != null && !dbInfos.isEmpty());
    
    if (isDBPatching)
    {
      List<String> dbNames = getDBsToMove();      
      for (DBInfo dbInfo: dbInfos)
      {
        Trace.out("processing DB info : %s", dbInfo.toString());
        String dbName = dbInfo.getDBName();
        
        // check here if the DB should be moved
        if (!dbNames.contains(dbName))
        {
          Trace.out("DB %s has been excluded by user", dbName);
          continue;
        }
        
        String dbSrcHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getSrcHome() : dbInfo.getDestHome();
        String dbDstHome = (!(state.isRevert() || dbInfo.isRevert())) ? dbInfo.getDestHome() : dbInfo.getSrcHome();       
        
        Trace.out("DB %s will be moved from home %s to home %s ...", new Object[] {dbName, dbSrcHome, dbDstHome});
        
        String dbDstWC = dbInfo.getDestWCName();

        if (!dbWCInfosMap.containsKey(dbDstHome))
        {
          // Retrieving WC info for dest home
          try
          {
            Trace.out("retrieving metadata of WC %s ...", dbDstWC);
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, 
                this.parametersToString(), this.argumentsToString());
            // WC metadata is fetched by home path only when the destination home, -dbhomes and the
            // destination home path are all given and the WC name starts with "DEST_HOME_PATH_WC".
            // Otherwise it is fetched by WC name. Only the first DB for each destination home
            // decides which lookup is used.
            if (dbDstHome != null && getArgValue(GridHomeOption.DBHOMES.toString()) != null &&
                dbDstWC.startsWith("DEST_HOME_PATH_WC") &&
                getArgValue(GridHomeOption.DESTHOME_PATH.toString()) != null)
            {
              dbWCInfosMap.put(dbDstHome, wcOp.fetchHomeWCInfo(dbDstHome));
              Trace.out("finished retrieving metadata of home %s", dbDstHome);
            }
            else
            {
              dbWCInfosMap.put(dbDstHome, wcOp.fetchWCInfo(dbDstWC));
              Trace.out("finished retrieving metadata of WC %s", dbDstWC);
            }
          }
          catch (EntityNotExistsException e) {
            Trace.out("failed to retrieve metadata of WC %s : %s", new Object[] {dbDstWC, e});
            throw new OperationException(e);
          }
        }
      }
    } // if DB patching

    m_dbWCInfosMap = dbWCInfosMap;
    return dbWCInfosMap;
  }
  
  /**
   * Runs the GI pre-useractions on the nodes of currBatch and moves the batch checkpoint from
   * START to GI_PREUA_SUCCESS.
   */
  private void executeGIPreUserAction(List<String> currBatch, boolean isOutOfBoxPatching) throws OperationException
  {
    Trace.out("executeGIPreUserAction");
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
    // This runs only from START and outside any revert. Even when nothing is executed (not a GI
    // move, or no useractions), the checkpoint still advances to GI_PREUA_SUCCESS so the DB step
    // can follow.
    if (state.isRevert() || state.isPartialDBRevert() || state.getBatchCkpt() != BatchCheckpoint.START)
      return;
    // Execute GI pre-useraction
    if (m_isGIMove)
    {
      // Check if GI pre-useraction is present
      if (!isOutOfBoxPatching && m_pwcInfo != null && !m_pwcInfo.getAllUserActionList(UserActionOperationType.MOVE_GIHOME).isEmpty())
      {
        Trace.out("executing GI pre-useractions ...");
        // Copy useraction files to all nodes
        createGIUserActionHandler();
        Trace.out("Copying useraction files to %s ...", currBatch.toString());
        m_giuaOp.setNodeList(Utils.strListToList2(currBatch));
        m_giuaOp.copyUserActionFiles(m_pwcInfo, UserActionOperationType.MOVE_GIHOME);
        // The useraction directory is recorded so later steps can find the copied files.
        setParameter(InternalParameter.UA_BASEDIR.toString(), m_giuaOp.getUADirPath());
        Trace.out("Done copying useraction files to all nodes");
        // Execute the useraction on each node
        Boolean isFirstNode = state.isFirstBatch();
        Boolean isLastNode = state.isLastBatch();
        m_giuaOp.execute(m_pwcInfo, UserActionOperationType.MOVE_GIHOME, true, Utils.strListToList2(currBatch), isFirstNode, isLastNode);
      }
      else if (isOutOfBoxPatching) // if no WC, but may need to run OOB pre-UA
      {
        Trace.out("executing GI pre-useractions ...");
        executePrePostMoveGIOOBUseraction(true, state); // isPre = true
      }
      Trace.out("done executing GI pre-useractions");
    }
    Trace.out("calling updateBatchCheckpoint");
    updateBatchCheckpoint(BatchCheckpoint.GI_PREUA_SUCCESS);
  }
  
  /**
   * Runs the DB pre-useractions per destination home for DBs not yet seen on this batch. Successes
   * are recorded per node, and the batch moves to DB_PREUA_SUCCESS only if no DB failed.
   */
  private void executeDBPreUserAction(List<String> currBatch) throws CompositeOperationException, OperationException
  {
    Trace.out("executeDBPreUserAction");
    MoveDBStateInfo state = null;
    try {      
      state = this.getMoveDBStateInfo();      
    } catch (EntityNotExistsException e) {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }
 
    List<String> dbNames = getDBsToMove();
    List<DBInfo> dbInfos = state.getDBInfos();
    Map<String, String> dbSrcDestHomesMap = getDBHomesMap();
    Map<String, List<String>> dbsMap = getDBsMap();
    Map<String, WCInfo> dbWCInfosMap = getWCInfos();

    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    List<String> failedDBs = new ArrayList<String>();

    // The DB step runs only right after the GI step. At any other batch checkpoint it returns
    // without changes.
    if (state.getBatchCkpt() != BatchCheckpoint.GI_PREUA_SUCCESS)
      return;

    // This narrows to DBs that some node of this batch has not seen yet. So DBs that failed on an
    // earlier try are picked up again on retry.
    dbNames = getDBsForTask(BatchCheckpoint.GI_PREUA_SUCCESS, currBatch);
    // Execute DB pre-useraction
    // When updating DB checkpoint, only the DBs for the current Batch will be updated.
    if (!state.isRevert() && !state.isPartialDBRevert() && !dbNames.isEmpty())
    {
      Trace.out("executing pre-useractions for DB patching ...");

      // Split the DBs by destination home and execute pre-useractions for each home
      for (String dbDestHome : dbsMap.keySet())
      {
        // This is a copy so that retainAll below does not change the grouping held in dbsMap.
        List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));

        if (dbList != null && !dbList.isEmpty())
        {
          WCInfo dbDestWCInfo;
          Trace.out("executing pre-useractions for databases %s being moved to dest home %s ...", new Object[] {dbList.toString(), dbDestHome});
          // only run for current batch of DBs
          dbList.retainAll(dbNames);
          // retrieve dest WC info
          dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
          // execute preua only if destWCInfo is not null
          if (dbDestWCInfo != null)
          {
            try
            {
              Trace.out("DB PRE UA: executing pre-useractions for DBs %s on batch %s ...", new Object[] {dbList.toString(), currBatch.toString()});
              executePreMoveDBUseraction(state, Utils.strListToList2(currBatch), dbList, dbDestWCInfo);         
            }
            catch (CompositeOperationException preuaerr) {
              // Each identifier is a DB name. Failures are collected rather than thrown so the
              // remaining destination homes still run.
              for (Object id : preuaerr.getOperationIdentifier())
              {
                try
                {
                  String failedDB = (String) id;
                  Exception dbErr = preuaerr.getException(failedDB);
                  Trace.out("DB PRE UA: DB %s failed due to : %s", new Object[] {failedDB, dbErr.getMessage()});
                  errMap.put(failedDB, preuaerr.getException(failedDB));
                  failedDBs.add(failedDB);
                }
                catch (NoSuchIdentifierException e) {
                  // should not occur ...
                }              
              }
            }
            Trace.out("DB PRE UA: finished executing pre-useractions for DBs %s on batch %s", new Object[] {dbList.toString(), currBatch.toString()});
          }
          else
          {
            // this should never occur - throw an exception
            Trace.out("DB PRE UA: WCInfo object cannot be null ...");
            throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] {"MOVE_DB_PREUA-NULL_WCINFO"}));
          }
        }
        else
        {
          // this should never occur - throw an exception
          Trace.out("DB PRE UA: db list cannot be null or empty ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] {"MOVE_DB_PREUA-NULL_DBNAMES"}));
        }
      }
      List<String> dbInfoStrList = new ArrayList<String>();
      // set checkpoint in dbInfos for succeeded DBs
      for (DBInfo dbInfo : dbInfos)
      {
        String dbName = dbInfo.getDBName();
        if (dbNames.contains(dbName) && !failedDBs.contains(dbName))
        {
          Trace.out("DB PRE UA: success for DB %s on batch %s", new Object[] {dbName, currBatch});
          // Only DBs that succeeded get DB_PREUA_SUCCESS on the batch nodes. Failed DBs keep their
          // earlier node checkpoints.
          dbInfo.setNodeCkpt(currBatch, BatchCheckpoint.DB_PREUA_SUCCESS);
        }
        // Every DBInfo is serialized, changed or not, so the full list is written back.
        dbInfoStrList.add(dbInfo.toString());
      }
      // save updated dbinfo list in state object
      Trace.out("DB PRE UA: updating DB info in repos ...");
      // The DB info list is passed through the DB_NAMES parameter only for the modifyMoveDBState
      // call, then removed.
      this.setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
      modifyMoveDBState();
      this.removeParameter(InternalParameter.DB_NAMES.toString());
      Trace.out("DB PRE UA: finished updating DB info in repos ...");
    }

    // Per-DB failures are thrown only after the successes are saved. The batch checkpoint then
    // stays at GI_PREUA_SUCCESS so this step reruns.
    if (!errMap.isEmpty())
    {
      Trace.out("DB PRE UA: throwing CompositeOperationException to identify specific failures");
      throw new CompositeOperationException(errMap);
    }

    Trace.out("DB PRE UA: useractions were successfully executed for all DBs ...");

    updateBatchCheckpoint(BatchCheckpoint.DB_PREUA_SUCCESS);
  }
}
