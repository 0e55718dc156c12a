package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NoSuchIdentifierException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Moves databases between homes one batch at a time. Per-database and per-batch checkpoints are
 * saved before failures are reported, so a rerun of the same batch handles only the databases
 * still pending.
 */
class BatchMoveOpImpl extends BaseOperationImpl
{
  /**
   * Both useraction operations are cleaned up and set to null only when the post-useraction step
   * completes a batch; after a failed batch they stay set.
   */
  private UserActionOperationImpl m_uaOp = null;
  private UserActionParallelOpImpl m_uaParOp = null;

  // Execute post-move database useractions
  private void executeDBPostUserAction(List<String> currBatch, List<String> dbs2Patch)
               throws CompositeOperationException, OperationException
  {
    Trace.out("executeDBPostUserAction");

    MoveDBStateInfo state = null;
    try
    {
      state = getMoveDBStateInfo();
    }
    catch(EntityNotExistsException e)
    {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    boolean isPartialDBRevert = state.isPartialDBRevert();
    List<String> dbNames = getDBsToMove();
    // Pending means databases whose checkpoint on this batch is still DB_APPLY_SQLPATCH_SUCCESS.
    // Databases already past that point are not marked again below.
    List<String> dbsToMove = getDBsForTask(MoveDBState.BatchCheckpoint.DB_APPLY_SQLPATCH_SUCCESS, currBatch);
    List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
    getDBHomesMap();
    Map<String, List<String>> dbsMap = getDBsMap();
    Map<String, WCInfo> dbWCInfosMap = getWCInfos();
    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    List<String> failedDBs = new ArrayList<String>();

    /**
     * Execute post-useractions for all database in current batch 
     **/
    if((state.getBatchCkpt() != MoveDBState.BatchCheckpoint.DB_APPLY_SQLPATCH_SUCCESS) && 
        dbsToMove.isEmpty())
    {
      // nothing left to do for this batch
      return;
    }

    // Post-useractions run only on a forward move with databases to move. On revert, on partial
    // revert, or with no databases, this loop is skipped and the batch is marked complete below.
    if(!state.isRevert() && !isPartialDBRevert && !dbNames.isEmpty())
    {
      Trace.out("executing post-useractions for DB patching ...");

      for(String dbDestHome : dbsMap.keySet())
      {
        List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));
 
        if(dbList == null || dbList.isEmpty())
        {
          Trace.out("DB POST UA: db list cannot be null or empty ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                                       new Object[]{"MOVE_DB_POSTUA-NULL_DBNAMES"}));
        }


        // filter databases if some of them completed with postuas in previous retries ..
        if(!dbsToMove.isEmpty())
        {
          // An empty pending list leaves dbList unfiltered, so every database of this destination
          // home is passed on.
          dbList.retainAll(dbsToMove);
        }

        WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
        if(dbDestWCInfo == null)
        {
          Trace.out("DB POST UA: WCInfo object cannot be null ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                                       new Object[]{"MOVE_DB_POSTUA-NULL_WCINFO"}));
        }

        Trace.out("executing post-useractions for databases %s being moved to dest home %s ...",
           dbList.toString(), dbDestHome);

        try
        {
          // Failures are collected per database instead of thrown here, so the remaining
          // destination homes are still processed.
          executePostMoveDBUseraction(state, Utils.strListToList2(currBatch), dbList, dbs2Patch, dbDestWCInfo);
        }
        catch (CompositeOperationException postuaerr)
        {
          // aggregate all failed databases and set their status
          for (Object id : postuaerr.getOperationIdentifier())
          {
            try
            {
              // Operation identifiers are database names, which also key errMap and are matched
              // against DBInfo names below.
              String failedDB = (String)id;
              Exception dbErr = postuaerr.getException(failedDB);
              Trace.out("DB POST UA: DB %s failed due to : %s", failedDB, dbErr.getMessage());
              errMap.put(failedDB, postuaerr.getException(failedDB));
              failedDBs.add(failedDB);
            }
            catch (NoSuchIdentifierException e)
            {
              // identifier without an exception; skip it
            }
          }
        }

        Trace.out("done executing post-useractions for databases %s being moved to dest home %s", 
           dbList.toString(), dbDestHome);
      }

      Trace.out("done executing post-useractions for DB patching");
    }

    // update db node ckpt info
    List<String> dbInfoStrList = new ArrayList<String>();
    // Every DBInfo is written back, not just this batch's. Entries that are not marked are
    // serialized unchanged.
    for (MoveDBStateInfo.DBInfo dbInfo : dbInfos)
    {
      String dbName = dbInfo.getDBName();
      // mark success only for DBs of this task that did not fail
      if(!dbsToMove.isEmpty() && dbsToMove.contains(dbName) && !failedDBs.contains(dbName))
      {
        Trace.out("DB POST UA: success for DB %s on batch %s", dbName, currBatch);
        dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.DB_POSTUA_SUCCESS);
      }

      dbInfoStrList.add(dbInfo.toString());
    }

    // update updated dbinfo objs with operation
    Trace.out("DB POST UA: updating DB info in repos ...");
    // DB_NAMES exists only while modifyMoveDBState runs. Checkpoints are saved before any
    // exception is thrown, so databases that succeeded are not repeated on retry.
    setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
    modifyMoveDBState();
    removeParameter(InternalParameter.DB_NAMES.toString());
    Trace.out("DB POST UA: finished updating DB info in repos ...");

    // before throwing exceptions update ckpt marks
    if(state.isRevert() || isPartialDBRevert || dbNames.isEmpty() ||
       (errMap.isEmpty() && 
           isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.DB_POSTUA_SUCCESS, currBatch)))
    {
      // this batch is complete, update status
      Trace.out("successfully executed useractions for all DBs ...");
      // With no errors, this checkpoint is written only when every database reached
      // DB_POSTUA_SUCCESS on this batch. Otherwise the method returns without advancing the batch.
      updateBatchCheckpoint(MoveDBState.BatchCheckpoint.DB_POSTUA_SUCCESS);

      // clean up useraction operations
      if(m_uaOp != null)
      {
        m_uaOp.cleanup();
        m_uaOp = null;
      }

      if(m_uaParOp != null)
      {
        m_uaParOp.cleanup();
        m_uaParOp = null;
      }
    }
    else if(!state.isRevert() && !isPartialDBRevert && !dbNames.isEmpty() && !errMap.isEmpty())
    {
      Trace.out("DB POST UA: throwing CompositeOperationException to identify specific failures");
      CompositeOperationException compErr = new CompositeOperationException(errMap);
      if(state.isRevert() || isPartialDBRevert)
      {
        // on revert, report failures as a plain operation error
        throw new OperationException(compErr.getMessage());
      }
      else
      {
        throw compErr;
      }
    }
  }

  /**
   * Modify Oracle home of databases
   *
   * @throws CompositeOperationException if modify oracle home of databases fails
   * @throws OperationException on failure to read metadata, on invalid input, or on failures during revert
   **/
  private void modifyOracleHome(List<String> currBatch, boolean isSrcWCLPM, RemoteUserInfo uInfo)
               throws CompositeOperationException, OperationException
  {
    MoveDBStateInfo state = null;
    try
    {
      state = getMoveDBStateInfo();
    }
    catch(EntityNotExistsException e)
    {
      Trace.out("failed to retrieve patching metadata : %s", e.getMessage());
      throw new OperationException(e);
    }

    boolean isPartialDBRevert = state.isPartialDBRevert();
    List<String> dbNames = getDBsToMove();
    // Pending means databases whose checkpoint on this batch is DB_PREUA_SUCCESS.
    List<String> dbsToModify = getDBsForTask(MoveDBState.BatchCheckpoint.DB_PREUA_SUCCESS, currBatch);
    Trace.out("DBs for which Oracle home needs to be modified : %s", dbsToModify.toString());
    List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBInfos();
    Map<String, String> dbSrcDestHomesMap = getDBHomesMap(); 
    Map<String, List<String>> dbsMap = getDBsMap();
    Map<String, WCInfo> dbWCInfosMap = getWCInfos();
    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    List<String> failedDBs = new ArrayList<String>();

    /**
     * Modify oracle home for all database in current batch 
     **/
    if((state.getBatchCkpt() != MoveDBState.BatchCheckpoint.DB_PREUA_SUCCESS) && dbsToModify.isEmpty() &&
        !isPartialDBRevert)
    {
      // nothing left to do for this batch
      return;
    }

    // A partial revert never takes the early return above, so it reaches here even with nothing
    // pending.
    if(!dbNames.isEmpty())
    {
      Trace.out("modifying ORACLE_HOME attribute of databases ...");

      for(String dbDestHome : dbsMap.keySet())
      {
        List<String> dbList = new ArrayList<String>(dbsMap.get(dbDestHome));

        if(dbList == null || dbList.isEmpty())
        {
          Trace.out("MODIFY ORA HOME: db list cannot be null or empty ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                                       new Object[]{"MODIFY_HOME-NULL_DBNAMES"}));
        }

        // filter databases if some of them completed in previous retries ..
        if(!dbsToModify.isEmpty())
        {
          dbList.retainAll(dbsToModify);
        }

        WCInfo dbDestWCInfo = dbWCInfosMap.get(dbDestHome);
        if(dbDestWCInfo == null)
        {
          Trace.out("MODIFY ORA HOME: WCInfo object cannot be null ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                                       new Object[]{"MODIFY_HOME-NULL_WCINFO"}));
        }

        // The source home is looked up by destination home.
        String dbSrcHome = dbSrcDestHomesMap.get(dbDestHome);
        if(dbSrcHome == null || dbSrcHome.trim().isEmpty())
        {
          Trace.out("MODIFY ORA HOME: DB source home path cannot be null ...");
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                                       new Object[]{"MODIFY_HOME-NULL_SRCHOME"}));
        }

        // The owner is the first field of the destination working copy's client ID.
        String dbOwner = ServerCommon.splitClientID(dbDestWCInfo.getUserName())[0];
        Version dbVersion = dbDestWCInfo.getVersionObject();

        // The home is changed only on the first batch of a forward move, or on any revert. Later
        // forward batches skip the call but still mark their pending databases
        // MODIFY_DB_HOME_SUCCESS below.
        if(!isSrcWCLPM && !dbList.isEmpty() && 
           ((!state.isRevert() && state.isFirstBatch()) || state.isRevert() || isPartialDBRevert))
        {
          Trace.out("modifying ORACLE_HOME of databases %s from home %s to home %s ...", 
             dbList.toString(), dbSrcHome, dbDestHome);

          try
          {
            DBParallelOp dbOp = null;
            // With uInfo, the first node of the batch is passed, so currBatch must not be empty.
            if(uInfo == null)
              dbOp = new DBParallelOp(dbDestHome, dbList, dbOwner, dbVersion);
            else
              dbOp = new DBParallelOp(dbDestHome, dbList, dbOwner, dbVersion, currBatch.get(0), uInfo);
            dbOp.modifyOracleHome();
          }
          catch (CompositeOperationException modifyerr)
          {
            // aggregate all failed databases and set their status
            for (Object id : modifyerr.getOperationIdentifier())
            {
              try
              {
                String failedDB = (String)id;
                Exception dbErr = modifyerr.getException(failedDB);
                Trace.out("DB MODIFY HOME: DB %s failed due to : %s", failedDB, dbErr.getMessage());
                errMap.put(failedDB, modifyerr.getException(failedDB));
                failedDBs.add(failedDB);
              }
              catch (NoSuchIdentifierException e)
              {
                // identifier without an exception; skip it
              }
            }
          }

          Trace.out("DB MODIFY HOME: completed DBs %s on batch %s", 
            dbList.toString(), currBatch.toString());
        }
      }
    }

    // update db node ckpt info
    List<String> dbInfoStrList = new ArrayList<String>();
    for (MoveDBStateInfo.DBInfo dbInfo : dbInfos)
    {
      String dbName = dbInfo.getDBName();
      if(!dbsToModify.isEmpty() && dbsToModify.contains(dbName) && !failedDBs.contains(dbName))
      {
        Trace.out("DB MODIFY HOME: success for DB %s on batch %s", dbName, currBatch);
        dbInfo.setNodeCkpt(currBatch, MoveDBState.BatchCheckpoint.MODIFY_DB_HOME_SUCCESS);
      }

      dbInfoStrList.add(dbInfo.toString());
    }

    // update updated dbinfo objs with operation
    Trace.out("DB MODIFY HOME: updating DB info in repos ...");
    setParameter(InternalParameter.DB_NAMES.toString(), Utils.strListToList2(dbInfoStrList));
    modifyMoveDBState();
    removeParameter(InternalParameter.DB_NAMES.toString());
    Trace.out("DB MODIFY HOME: finished updating DB info in repos ...");

    // before throwing exceptions update ckpt marks
    if(errMap.isEmpty() && isTaskDoneForAllDBs(MoveDBState.BatchCheckpoint.MODIFY_DB_HOME_SUCCESS, currBatch))
    {
      // this batch is complete, update status
      Trace.out("DB MODIFY HOME: ORACLE_HOME was successfully modified for all DBs ...");
      // The batch checkpoint advances only with no errors and with every database at
      // MODIFY_DB_HOME_SUCCESS on this batch. With no errors but databases still pending, the
      // method returns without advancing.
      updateBatchCheckpoint(MoveDBState.BatchCheckpoint.MODIFY_DB_HOME_SUCCESS);
    }
    else if(!errMap.isEmpty())
    {
      Trace.out("DB MODIFY HOME: throwing CompositeOperationException to identify specific failures");
      CompositeOperationException compErr = new CompositeOperationException(errMap);
      // During a revert, per-database failures are flattened into one OperationException carrying
      // the composite message.
      if(state.isRevert() || isPartialDBRevert)
      {
        // on revert, report failures as a plain operation error
        throw new OperationException(compErr.getMessage());
      }
      else
      {
        throw compErr;
      }
    }
  }
}
