package oracle.gridhome.repository;

import java.util.List;
import java.util.Map;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.database.StopOptions;
import oracle.cluster.resources.PrCgMsgID;

/**
 * Interface to store/fetch/update the state of a database move operation
 */
public interface MoveDBState extends Store
{
   /**
    * Checkpoint reached by the current batch, kept so a paused or failed job can resume (see
    * setBatchCkpt and getBatchCkpt). Each constant carries its own text, and that text, not the
    * constant name, is what toString returns and what getEnumMember matches. Several texts differ
    * from their names, so use the text when matching.
    */
   public static enum BatchCheckpoint
   {
      START("START"),
      /**
       * Text spells out USERACTIONS, so getEnumMember accepts "GI_PRE_USERACTIONS_SUCCESS" but not
       * "GI_PREUA_SUCCESS".
       */
      GI_PREUA_SUCCESS("GI_PRE_USERACTIONS_SUCCESS"),
      /**
       * Text is "DB_PRE_USERACTIONS_SUCCESS", not the constant name.
       */
      DB_PREUA_SUCCESS("DB_PRE_USERACTIONS_SUCCESS"),
      DB_ROLLBACK_SQLPATCH_SUCCESS("DB_ROLLBACK_SQLPATCH_SUCCESS"),    
      COPY_DB_CONFIG_SUCCESS("COPY_DB_CONFIG_SUCCESS"),
      MODIFY_DB_HOME_SUCCESS("MODIFY_DB_HOME_SUCCESS"),
      GET_DB_STATUS_SUCCESS("GET_DB_STATUS_SUCCESS"), 
      /**
       * Text is the shorter "GET_SVC_STATUS_SUCCESS"; the constant name does not resolve through
       * getEnumMember.
       */
      GET_SERVICE_STATUS_SUCCESS("GET_SVC_STATUS_SUCCESS"), 
      RELOCATE_RONDB_SUCCESS("RELOCATE_RONDB_SUCCESS"), 
      RELOCATE_SERVICE_SUCCESS("RELOCATE_SERVICE_SUCCESS"),
      STOP_SERVICE_SUCCESS("STOP_SERVICE_SUCCESS"),
      STOP_DB_SUCCESS("STOP_DB_SUCCESS"),
      GI_PREPATCH_SUCCESS("GI_PREPATCH_SUCCESS"), 
      GI_POSTPATCH_SUCCESS("GI_POSTPATCH_SUCCESS"),
      DB_HOME_OLFS_UNMOUNT("DB_HOME_OLFS_UNMOUNT"),
      DB_HOME_OLFS_MOUNT("DB_HOME_OLFS_MOUNT"),
      DB_HOME_OLFS_CLONE("DB_HOME_OLFS_CLONE"),
      START_DB_SUCCESS("START_DB_SUCCESS"),
      /**
       * Text has a single P, "KEEPLACEMENT_SUCCESS"; only that spelling resolves to this constant.
       */
      KEEPPLACEMENT_SUCCESS("KEEPLACEMENT_SUCCESS"),
      START_SERVICE_SUCCESS("START_SERVICE_SUCCESS"),
      DB_APPLY_SQLPATCH_SUCCESS("DB_APPLY_SQLPATCH_SUCCESS"),
      INVENTORY_UPDATE_SUCCESS("INVENTORY_UPDATE_SUCCESS"),
      TOGGLE_GISWONLY_FLAG_SUCCESS("TOGGLE_GISWONLY_FLAG_SUCCESS"),
      /**
       * Text is "DB_POST_USERACTIONS_SUCCESS", not the constant name.
       */
      DB_POSTUA_SUCCESS("DB_POST_USERACTIONS_SUCCESS"),
      /**
       * Text is "GI_POST_USERACTIONS_SUCCESS", not the constant name.
       */
      GI_POSTUA_SUCCESS("GI_POST_USERACTIONS_SUCCESS"),
      /**
       * Text is "INVALID_STATE". getEnumMember returns this constant only when given that text;
       * any other unknown text throws.
       */
      INVALID("INVALID_STATE");

      /**
       * Texts must stay unique across constants. If two were equal ignoring case, getEnumMember
       * would always return the one declared first.
       */
      private String m_batchCkpt; // Unique name of the batchCkpt from the enum list

      BatchCheckpoint(String batchCkpt)
      {
         m_batchCkpt = batchCkpt;
      } // constructor


      /**
       * Returns the checkpoint text, not name(). For example, GI_PREUA_SUCCESS prints as
       * "GI_PRE_USERACTIONS_SUCCESS". Enum.valueOf still expects the constant name, so it does not
       * reverse this.
       */
      public String toString()
      {
         return m_batchCkpt;
      }


      /**
       * Reverses toString: finds the constant whose text equals batchCkpt, ignoring case. For
       * example, "start_db_success" gives START_DB_SUCCESS. Null or unmatched input throws
       * InvalidArgsException, so the result is never null.
       */
      public static BatchCheckpoint getEnumMember(String batchCkpt)
                                                           throws InvalidArgsException
      {
         BatchCheckpoint retval = INVALID;

         // values() returns a new array on each call, so the loop cannot change the enum.
         BatchCheckpoint[] enumVals = BatchCheckpoint.values();

         for (BatchCheckpoint val : enumVals)
         {
            // equalsIgnoreCase returns false for null, so a null argument falls through to the
            // throw below.
            if (val.toString().equalsIgnoreCase(batchCkpt))
               return val;
         }

         // Any text not in the list is rejected here instead of being mapped to INVALID.
         throw new InvalidArgsException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                        new Object[] { "BatchCheckpoint-enum-error1" });
      }
   }

   /**
    * Gets the source home for the move operation
    * 
    * @return source home
    */
   public String getSourceOracleHome(); // srchome

   /**
    * Gets the destination home for the move operation
    * 
    * @return destination home
    */
   public String getDestOracleHome(); // dsthome

   /**
    * Gets the source working copy name for the move operation.
    * @return source working copy name
    */
   public String getSourceWorkingCopyName(); // srcWC

   /**
    * Sets the source working copy name for the move operation.
    */
   public void setSourceWorkingCopyName(String srcWC) throws InvalidArgsException;  // setSrcWC
   
   /**
    * Gets the destination working copy name for the move operation
    * 
    * @return destination working copy name
    */
   public String getDestWorkingCopyName(); // dstWC

   /**
    * Gets the cluster name for the move operation
    * 
    * @return cluster name
    */
   public String getClusterName(); // clusterName

   /**
    * Gets the target site for the move operation
    * 
    * @return target site
    */
   public String getTargetSite(); // targetSite

   /**
    * Gets whether the target home is the destination home
    * 
    * @return is destination home
    */
   public boolean isDestOracleHome(); // isDstOHome

   /**
    * Gets the list of database names
    * 
    * @return db names list
    */
   public List<String> getDBNames();

   /**
    * Sets the list of databases for the move operation
    * 
    * @param dbInfos list to be set
    */
   public void setDBInfos(List<String> dbInfos) throws InvalidArgsException;

   /**
    * Sets the batch info
    * 
    * @param batches
    */
   public void setBatches(List<List<String>> batches) throws InvalidArgsException;

   /**
    * Gets the entire batches info
    * 
    * @return list of batch info list
    */
   public List<List<String>> getBatches();

   /**
    * Returns a map containing batch information for all batches.
    * The key of the map is the batch number and the value is the
    * corresponding batch string.
    * @return map containing batch string against batch number
    * @throws MoveDBStateException 
    */
   public Map<String, String> getBatchSummary() throws MoveDBStateException;

   /**
    * Gets the specified batch info
    * 
    * @param batchID in the range 1..total number of batches  
    * @return list of batch info
    */
   public List<String> getBatch(int batchID) throws InvalidArgsException;

   /**
    * Gets the current batch of the move operation
    * 
    * @return current batch info list
    */
   public List<String> getCurrBatch() throws MoveDBStateException;

   public List<String> getPrevBatch() throws MoveDBStateException;

   /**
    * Get the number of batches completed for the move operation
    * 
    * @return number of batches completed
    */
   public int getNumBatchesCompleted(); // lastBatchDone

   /**
    * Updates the status of current batch.
    */
   public void updateCurrBatchStatus(boolean status) throws MoveDBStateException;

   /**
    * Marks the current batch as skipped.
    */
   public void skipCurrBatch() throws MoveDBStateException;

   /**
    * Get the indices of the skipped batches for the move operation
    * 
    * @return skipped batch indices
    */
   public List<Integer> getSkippedBatches(); // skippedBatchIDxs list

   /**
    * Gets whether the entire move operation is complete.
    * 
    * @return is move operation over
    */
   public boolean isMoveComplete(); // batchDone

   /**
    * Gets whether the move is a smart move.
    * @return is smart move
    */
   public boolean isSmartmove(); // smartmove

   /**
    * Gets whether the move is a revert.
    * @return is revert
    */
   public boolean isRevert();

   /**
    * Sets whether the move is a revert.
    */
   public void setRevert(boolean flag); // Revert

   /**
    * Set to notify whether the placement is KEEP / REUSE. Keep-placement->true
    *  
    * @return is KEEP
    */
   public boolean isKeepPlacement();

   public boolean isDisconnect();

   public boolean isNoreplay();

   public int getDrainTimeout();

   /**
    * 
    * @return stopOpt (stored as string) as either IMMEDIATE or ABORT
    */
   public String getStopOption();

   /**
    * 
    * @return stopOpt as enum
    * @exception MoveDBStateException
    */
   public StopOptions getStopOptionEnum() throws MoveDBStateException;


   /**
    * Gets the initial DB service state mapping as database-service mapping,
    * before the patch.
    * 
    * @return database-service map
    */
   public Map<String, String> getInitialSvcState(); // DB Service map

   /**
    * Sets the initial DB service state mapping as a map of 
    * database to service placement.
    * 
    * @param newState database-service map
    */
   public void setInitialSvcState(Map<String, String> newState) throws InvalidArgsException;

   /**
    * Gets the initial Service state mapping as service-database mapping, before the patch.
    * 
    * @return Service DB list
    */
   public Map<String, List<String>> getInitialDBState(); // SvrDB map

   /**
    * Sets the initial Service state mapping as service-database mapping, before the patch.
    * 
    */
   public void setInitialDBState(Map<String, List<String>> currMappings) throws InvalidArgsException;   // SvrDB map

   /**
    * Gets whether the move is a default GI move
    * 
    * @return default move or not 
    */
   public boolean isDefaultGIMove();
   
   /**
    * Sets whether the move is a default GI move
    */
   public void setIsDefaultGIMove(boolean useDefaultGIMove);


   /**
    * Gets whether the source and destination bug numbers are the same
    * @return bug numbers same or not 
    */
   public boolean areBugNumbersSame();
   
   /**
    * Sets whether the source and destination bug numbers are the same
    */
   public void setAreBugNumbersSame(boolean flag);

   /**
    * Gets whether it is rollback job
    * 
    * @return rollback or not 
    */
   public boolean isRollback();

   /**
    * Sets the rollback flag.
    */
   public void setRollback(boolean flag);

   /**
    * Gets whether any of the batches submitted by user are non-rolling
    *  
    * @return boolean
    */
   public boolean isNonrolling(); // nonrolling

   /**
    * Set to notify if any of the batches submitted by user are non-rolling
    */
   public void setNonrolling(boolean flag); // nonrolling

   /**
    * Sets the current batch checkpoint that is relevant only for resuming
    * a job that was paused due to admin pause or due to execution failure
    * @exception InvalidArgsException
    */
   public void setBatchCkpt(BatchCheckpoint currCkpt) throws InvalidArgsException, MoveDBStateException;

   /**
    * Gets the current batch checkpoint that is relevant only for resuming
    * a job that was paused due to admin pause or due to execution failure
    * @exception MoveDBStateException
    */
   public BatchCheckpoint getBatchCkpt() throws MoveDBStateException;

   /**
    * true indicates that the ZDTPatch request was a NODATA patch request.
    *  
    * @return boolean
    */
   public boolean isNoDataPatch();

   /**
    * Set to notify if the ZDTPatch request is a NODATA patch request.
    */
   public void setNoDataPatch(boolean flag);

   /**
    * Sets the source home for the move operation
    * 
    */
   public void setSrcHome(String srcHome);

   /**
    * Gets the source home for the move operation
    */
   public String getSrcHome();

   /**
    * Sets the destination home for the move operation
    * 
    */
   public void setDstHome(String dstHome);

   /**
    * Gets the destination home for the move operation
    */
   public String getDstHome();

   /**
    * Gets the source working copy name for the move operation.
    */
   public String getSrcWC();

   /**
    * Gets the destination working copy name for the move operation.
    */
   public String getDstWC();

   /**
    * Sets destination WC for the move operation
    * 
    */
   public void setDstWC(String dstWC);

   /**
    * Sets clusterName for the move operation
    * 
    */
   public void setClusterName(String clusterName);

   /**
    * Sets target site for the move operation
    * 
    */
   public void setTargetSite(String targetSite);

   /**
    * Sets whether the target home is the destination home
    */
   public void setIsDstOHome(boolean isDstOHome);

   /**
    * Sets the complete list of batches
    */
   public void setBatchList(List<String> batchList);

   /**
    * Gets the complete list of batches
    * 
    * @return batch list
    */
   public List<String> getBatchList();

   /**
    * Get the number of batches completed for the move operation
    * 
    * @return number of batches completed
    */
   public int getLastBatchDone(); // lastBatchDone

   /**
    * Sets the number of batches completed so far.
    */
   public void setLastBatchDone(int nObj);

   /**
    * Sets the list of all skipped batches
    *  
    */
   public void setSkippedBatches(List<Integer> newSkipped);

   /**
    * Sets whether the move is a smart move.
    */
   public void setSmartMove(boolean smartmove); // smartmove

   /**
    * Set to notify whether the placement is KEEP / REUSE
    */
   public void setKeepPlacement(boolean keepPlacement);

   /**
    * Set to notify whether disconnect command is specified.
    *  
    * 
    */
   public void setDisconnect(boolean disconnect);

   /**
    * Set to notify whether noreplay is specified.
    *  
    * 
    */
   public void setNoReplay(boolean noreplay);

   /**
    * Sets the drain timeout.
    *  
    * 
    */
   public void setDrainTimeout(int drainTimeout);

   /**
    * Gets stopOption from the repository
    * @return stop option
    */
   public String getStopOpt();


   /**
    * Sets the stop option.
    *  
    * 
    */
   public void setStopOpt(String stopOpt);

   /**
    * Gets the initial service state.
    */
   public List<String> getInitServiceState();


   /**
    * Sets the initial service state.
    * @param currState 
    */
   public void setInitServiceState(List<String> currState);


   /**
    * Gets the initial DB state.
    */
   public List<String> getInitDBState();

   /**
    * Sets the initial DB state.
   */
   public void setInitialDBState(List<String> currState);
}
