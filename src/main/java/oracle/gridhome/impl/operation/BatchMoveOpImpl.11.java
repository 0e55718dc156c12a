package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.MoveDBStateException;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.ops.mgmt.trace.Trace;

/**
 * This file holds one section of the BatchMoveOpImpl class. This section handles
 * updating the stored move-database state during a batch move, including skipping,
 * reverting and resetting batches. It uses these members declared in other sections:
 *   MoveDBStateInfo getMoveDBStateInfo(String path, String site) throws EntityNotExistsException, OperationException
 *   private MoveDBState fetchMoveDBState(String path, String site) throws EntityNotExistsException, OperationException
 *   List<List<String>> retrieveUserSpecifiedBatches()
 *   static List<String> sortNodesByBatches(List<List<String>> batches, List<String> nodes) throws OperationException
 *   static Map<String, String> string2Map(String str) throws OperationException
 */
class BatchMoveOpImpl extends BaseOperationImpl
{
   private String          m_pwcName       = null;
   /**
    * These defaults reach the server unchanged unless the fields are set before the call.
    */
   private String          m_pwcPath       = "NOT_SPECIFIED";
   private String          m_pwcSite       = "NOT_SPECIFIED";

   /**
    * Applies a single change to the stored move-database state. Without a local repository the
    * request is forwarded to the server, otherwise the repository copy is changed directly.
    */
   void modifyMoveDBState() throws OperationException
   {
      boolean isSkip = "TRUE".equals(getArgValue(GridHomeOption.SKIP.toString()));
      boolean isBatchSuccess =
            "TRUE".equals(getParamValue(InternalParameter.IS_BATCH_SUCCESS.toString()));
      boolean isRevert = "TRUE".equals(getArgValue(GridHomeOption.REVERT.toString()));
      String batchCkpt = getParamValue(InternalParameter.CHKPT_STATE.toString());

      // Exactly one of skip, batch success, revert or checkpoint may be set. The batches, DB
      // names, initial DB state and service state inputs are accepted whatever the flags are. When
      // several apply, the else-if chain below decides: skip, then batch success, revert,
      // checkpoint, DB info, and finally batch reset.
      if (((isSkip == true)
            && (isBatchSuccess == false)
            && (isRevert == false)
            && (batchCkpt == null))
            ||
            ((isSkip == false)
                  && (isBatchSuccess == true)
                  && (isRevert == false)
                  && (batchCkpt == null))
            ||
            ((isSkip == false)
                  && (isBatchSuccess == false)
                  && (isRevert == true)
                  && (batchCkpt == null))
            ||
            ((isSkip == false)
                  && (isBatchSuccess == false)
                  && (isRevert == false)
                  && (batchCkpt != null))
            ||
            (getArgValue(GridHomeOption.BATCHES.toString()) != null)
            ||
            (getParamValue(InternalParameter.DB_NAMES.toString()) != null)
            ||
            (getParamValue(InternalParameter.MOVE_DB_INIT_STATE.toString()) != null)
            ||
            (getParamValue(InternalParameter.MOVE_SVC_STATE.toString()) != null))
      {
         if (!isRepositoryAvailable())
         {
            Trace.out("Modifying move database info in GHS from GHC ...");
            try
            {
               // These carry the source site and destination path to the server, which reads them
               // back in the repository branch. They are removed only after a successful call.
               setParameter(InternalParameter.SRCHOME_SITE.toString(), m_pwcSite);
               setParameter(InternalParameter.DESTHOME.toString(), m_pwcPath);

               ServerProxy proxy = m_ghOpCommonImpl.connect();

               String retVal = proxy.invokeAction(
                     ServerProxy.ServerMethod.MOVE_MODIFY_STATE.toString(),
                     new Object[] {parametersToString(), argumentsToString(), m_pwcPath},
                     new String[] {"java.lang.String",
                        "java.lang.String", "java.lang.String"
                     });
               Trace.out("retVal = " + retVal);
               GridHomeActionResult result = new GridHomeActionResult(retVal);
               // The server reply is a serialized action result, and its outputs become the error
               // message on failure.
               if (!result.isSuccess())
               {
                  Trace.out("modifyMoveDBState JMX failed");
                  throw new OperationException(result.getAllOutputs());
               }

               Trace.out("modified move database info in GHS from GHC");
               removeParameter(InternalParameter.SRCHOME_SITE.toString());
               removeParameter(InternalParameter.DESTHOME.toString());
            }
            catch (GridHomeClientException | GridHomeActionException e)
            {
               Trace.out("update JMX request to RHPS failed with exception %s : %s", e.getClass()
                     .getName(),
                     e);
               throw new OperationException(e);
            }
         }
         else
         {
            try
            {
               // On the receiving side, the site and path set by the sending side are taken from
               // the parameters. They replace the field values only when SRCHOME_SITE is present.
               if (getParamValue(InternalParameter.SRCHOME_SITE.toString()) != null)
               {
                  m_pwcSite = getParamValue(InternalParameter.SRCHOME_SITE.toString());
                  m_pwcPath = getParamValue(InternalParameter.DESTHOME.toString());
               }

               MoveDBStateFactory moveDBfact = MoveDBStateFactory.getInstance(m_repository);
               Trace.out("Fetching MoveDBState from backend repository for WC %s ...", m_pwcName);
               MoveDBState state = fetchMoveDBState(m_pwcPath, m_pwcSite);
               MoveDBStateInfo stateInfo = getMoveDBStateInfo(m_pwcPath, m_pwcSite);

               // Only the state stored for the destination home may be modified.
               if (!state.isDestOracleHome())
               {
                  String errmsg = m_msgBndl.getMessage("1069",
                        true,
                        new Object[] {"mvDBImpl-modifyMoveDBState-error2"});
                  throw new OperationException(errmsg);
               }

               Trace.out("Fetched MoveDBState from backend repository for WC %s", m_pwcName);

               if (isSkip)
               {
                  state.skipCurrBatch();
                  Trace.out("Skipped current batch");
               }
               else if (isBatchSuccess)
               {
                  Trace.out("updating current batch status ...");
                  state.updateCurrBatchStatus(true);
                  Trace.out("updated current batch status");
               }
               else if (isRevert)
               {
                  // Stored entries are encoded DBInfo strings, and only the names are compared.
                  List<String> allDBs = new ArrayList<String>();
                  List<String> dbInfoStrList = state.getDBNames();
                  for (String dbInfoStr : dbInfoStrList)
                  {
                     MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(dbInfoStr);
                     allDBs.add(dbInfo.getDBName());
                  }

                  Trace.out("DBs being moved : %s", allDBs.toString());

                  List<String> dbs2Revert = new ArrayList<String>();
                  String dbNameArg = getArgValue(GridHomeOption.DBNAME.toString());
                  // A blank or missing DBNAME leaves the list empty, which leads to a revert of
                  // all databases below.
                  if (dbNameArg != null && !dbNameArg.trim().isEmpty())
                  {
                     Trace.out("user wishes to revert DBs : %s", dbNameArg);
                     dbs2Revert = new ArrayList<String>(Arrays.asList(dbNameArg.split(",")));
                  }

                  // Every named database must be one whose move is under way. For tracked [a,b]
                  // and requested [b,c], the error lists [c].
                  if (!allDBs.containsAll(dbs2Revert))
                  {
                     dbs2Revert.removeAll(allDBs);
                     Trace.out("user specified DBs %s for which move was not initiated" +
                           " or was completed", dbs2Revert);
                     throw new OperationException(m_msgBndl.getMessage("2042",
                           true,
                           new Object[] {Utils.strListToList2(dbs2Revert)}));
                  }

                  // The revert covers all databases if one is already in progress, if no databases
                  // are tracked, if none were named, or if every tracked database was named.
                  boolean isGlobalRevert = state.isRevert()
                        || allDBs.isEmpty()
                        || dbs2Revert.isEmpty()
                        || (dbs2Revert.containsAll(allDBs));
                  if (isGlobalRevert)
                  {
                     Trace.out("global revert will be performed");
                     state.setRevert(isRevert);
                     Trace.out("initiated global revert");
                     // Once batches have completed, a current batch still at START or
                     // GI_PREUA_SUCCESS has nothing to undo, so it is marked successful instead.
                     if (state.getNumBatchesCompleted() > 0
                           && (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.START
                           || state.getBatchCkpt() == MoveDBState.BatchCheckpoint.GI_PREUA_SUCCESS))
                     {
                        Trace.out("nothing to be undone on current batch");
                        state.updateCurrBatchStatus(true);
                        Trace.out("skipped current batch");
                     }
                  }
                  else
                  {
                     Trace.out("DBs %s will be reverted", dbs2Revert.toString());

                     int numBatchesDone = state.getNumBatchesCompleted();
                     Trace.out("number of batches completed : %d", numBatchesDone);
                     List<List<String>> batchesDone = new ArrayList<List<String>>();
                     if (numBatchesDone > 0)
                     {
                        batchesDone = state.getBatches().subList(0, numBatchesDone);
                     }

                     // Past START or GI_PREUA_SUCCESS the current batch has been partly moved, so
                     // its nodes must be reverted as well.
                     if (!(state.getBatchCkpt() == MoveDBState.BatchCheckpoint.START ||
                           state.getBatchCkpt() == MoveDBState.BatchCheckpoint.GI_PREUA_SUCCESS))
                     {
                        Trace.out("move has to be undone on current batch as well");
                        batchesDone.add(state.getCurrBatch());
                     }

                     Trace.out("completed batches : %s", batchesDone.toString());

                     List<String> completedNodes = new ArrayList<String>();
                     for (List<String> batch : batchesDone)
                     {
                        for (String batchNode : batch)
                        {
                           // Only the short host name is kept, so "node1.example.com" becomes
                           // "node1". This is the form compared against the initial DB state
                           // below.
                           completedNodes.add(batchNode.split("\\.")[0]);
                        }
                     }

                     Map<String, List<String>> dbStateInfo = state.getInitialDBState();

                     List<String> dbStrList = state.getDBNames();
                     List<MoveDBStateInfo.DBInfo> dbInfos = new ArrayList<MoveDBStateInfo.DBInfo>();
                     dbInfoStrList = new ArrayList<String>();
                     for (String dbStr : dbStrList)
                     {
                        MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(dbStr);
                        String dbName = dbInfo.getDBName();

                        if (dbs2Revert.contains(dbName))
                        {
                           Trace.out("DB %s is being reverted", dbName);
                           dbInfo.setIsRevert();
                           
                           // A reverted database is limited to the nodes the move already reached.
                           // Without an initial-state entry it is flagged for revert with no node
                           // list.
                           if (dbStateInfo != null && !dbStateInfo.isEmpty() 
                                 && dbStateInfo.containsKey(dbName))
                           {
                              List<String> dbNodes = new ArrayList<String>(dbStateInfo.get(dbName));
                              dbNodes.retainAll(completedNodes);
                              Trace.out("DB %s will be reverted on nodes %s", dbName, dbNodes.toString());
                              dbInfo.setNodesToRevert(dbNodes);
                           }
                        }
                        else
                        {
                           Trace.out("DB %s is not being reverted", dbName);
                        }

                        // Every database is added back, reverted or not, because setDBInfos
                        // replaces the whole list.
                        dbInfos.add(dbInfo);
                        dbInfoStrList.add(dbInfo.toString());
                     }

                     Trace.out("updated DB info : %s", dbInfoStrList.toString()); 

                     state.setDBInfos(dbInfoStrList);
                  }
               }
               else if (batchCkpt != null)
               {
                  state.setBatchCkpt(MoveDBState.BatchCheckpoint.getEnumMember(batchCkpt));
                  Trace.out("updated current batch's ckpt");
               }
               else if (stateInfo.isPartialDBRevert()
                     || getArgValue(GridHomeOption.BATCHES.toString()) == null)
               {
                  String dbInfoStr = getParamValue(InternalParameter.DB_NAMES.toString());
                  if (dbInfoStr != null && !dbInfoStr.trim().isEmpty())
                  {
                     Trace.out("new db info : %s", dbInfoStr);
                     // The comma-separated DB_NAMES value replaces the whole stored DB info list.
                     state.setDBInfos(Arrays.asList(dbInfoStr.split(",")));
                  }

                  String adminSvcInfo = getParamValue(InternalParameter.MOVE_SVC_STATE.toString());
                  if (adminSvcInfo != null && !adminSvcInfo.trim().isEmpty())
                  {
                     Trace.out("pre-move online state of admin-managed services : %s",
                           adminSvcInfo);
                     state.setInitialSvcState(string2Map(adminSvcInfo));
                  }

                  String dbInstInfo = getParamValue(InternalParameter.MOVE_DB_INIT_STATE.toString());
                  if (dbInstInfo != null && !dbInstInfo.trim().isEmpty())
                  {
                     Trace.out("pre-move online status of databases : %s", dbInstInfo);
                     Map<String, String> dbStateMap = string2Map(dbInstInfo);
                     Map<String, List<String>> dbStateMap2 = new HashMap<String, List<String>>();

                     for (String db : dbStateMap.keySet())
                     {
                        Trace.out("pre-move online status of database %s : %s",
                              db, dbStateMap.get(db));
                        List<String> dbNodes = new ArrayList<String>(
                              Arrays.asList(dbStateMap.get(db).split(",")));
                        // Each database's node list is ordered to follow the stored batch order.
                        List<String> sortedDBNodes = sortNodesByBatches(state.getBatches(), dbNodes);

                        Trace.out("sorted node list : %s", sortedDBNodes.toString());

                        dbStateMap2.put(db, sortedDBNodes);
                     }
                     state.setInitialDBState(dbStateMap2);
                  }
               }
               else
               {
                  // Reached only when BATCHES is given and no partial DB revert is in progress.
                  Trace.out("resetting the batches ...");

                  List<List<String>> newBatchesList = new ArrayList<List<String>>();

                  int numBatches = state.getBatches().size();
                  int numBatchesDone = state.getNumBatchesCompleted();
                  Trace.out("number of batches completed : %d", numBatchesDone);

                  List<List<String>> batchesDone = new ArrayList<List<String>>();
                  List<List<String>> batchesTodo = new ArrayList<List<String>>();

                  if (!state.isRevert() && numBatchesDone > 0)
                  {
                     batchesDone = state.getBatches().subList(0, numBatchesDone);
                  }
                  else if (state.isRevert())
                  {
                     batchesTodo = state.getBatches().subList(0, numBatchesDone + 1);
                  }

                  if (!state.isRevert() && numBatchesDone < numBatches)
                  {
                     batchesTodo = state.getBatches().subList(numBatchesDone, numBatches);
                  }
                  else if (state.isRevert())
                  {
                     batchesDone = state.getBatches().subList(numBatchesDone + 1, numBatches);
                  }

                  Trace.out("completed batches : %s", batchesDone.toString());
                  // Completed batches keep their place and content.
                  newBatchesList.addAll(batchesDone);

                  List<String> completedNodes = new ArrayList<String>();
                  for (List<String> batch : batchesDone)
                  {
                     completedNodes.addAll(batch);
                  }

                  List<String> nodesTodo = new ArrayList<String>();
                  for (List<String> batch : batchesTodo)
                  {
                     nodesTodo.addAll(batch);
                  }

                  String domainName = null;
                  // The domain suffix, leading dot included, comes from the first completed node,
                  // or else from the first pending node. For "node3.example.com" it is
                  // ".example.com". With no completed nodes, at least one pending node must exist.
                  if (completedNodes.isEmpty()
                        && nodesTodo.get(0).indexOf('.') != -1)
                  {
                     domainName = nodesTodo.get(0).substring(
                           nodesTodo.get(0).indexOf('.'), nodesTodo.get(0).length());
                     Trace.out("Domain : %s", domainName);
                  }
                  else if (!completedNodes.isEmpty()
                        && completedNodes.get(0).indexOf('.') != -1)
                  {
                     domainName = completedNodes.get(0).substring(
                           completedNodes.get(0).indexOf('.'), completedNodes.get(0).length());
                     Trace.out("Domain : %s", domainName);
                  }

                  List<List<String>> userSpecBatches = retrieveUserSpecifiedBatches();

                  Trace.out("user specified batches : %s", userSpecBatches.toString());

                  List<String> userSpecNodes = new ArrayList<String>();
                  for (List<String> userBatch : userSpecBatches)
                  {
                     List<String> batch = new ArrayList<String>();
                     for (String node : userBatch)
                     {
                        // User-given names are brought to the form already stored. A bare "node5"
                        // becomes "node5.example.com" when a domain is known, and
                        // "node5.example.com" becomes "node5" when the stored names carry none.
                        if (domainName != null && node.indexOf('.') == -1)
                        {
                           node += domainName;
                        }
                        else if (domainName == null && node.indexOf('.') != -1)
                        {
                           node = node.substring(0, node.indexOf('.'));
                        }
                        batch.add(node);
                     }

                     // Nodes that already finished are dropped, so a user batch made only of
                     // completed nodes adds nothing.
                     batch.removeAll(completedNodes);

                     Trace.out("user specified batch : %s", batch.toString());

                     if (!batch.isEmpty())
                     {
                        if (state.isRevert())
                        {
                           // In revert mode each user batch is put at the front, ahead of the
                           // completed batches and in reverse order. Later leftover batches go in
                           // front of them too, giving [leftover reversed, user reversed, done].
                           // The forward order is [done, user, leftover].
                           newBatchesList.add(0, batch);
                        }
                        else
                        {
                           newBatchesList.add(batch);
                        }

                        userSpecNodes.addAll(batch);
                     }
                  }

                  Trace.out("checking if user specified an already completed batch ...");
                  // Every node the user named was already completed, so no batch would change.
                  if (userSpecNodes.isEmpty())
                  {
                     Trace.out("user specified already completed batch ...");
                     throw new OperationException(m_msgBndl.getMessage("1754",
                           true,
                           new Object[] {getArgValue(GridHomeOption.BATCHES.toString())}));
                  }

                  Trace.out("batches yet to be completed : %s", batchesTodo.toString());

                  for (List<String> batch : batchesTodo)
                  {
                     List<String> innerBatch = new ArrayList<String>(batch);
                     // Pending batches lose the nodes the user moved into their own batches. A
                     // batch left empty is dropped.
                     innerBatch.removeAll(userSpecNodes);

                     if (innerBatch.isEmpty())
                     {
                        continue;
                     }
                     if (state.isRevert())
                     {
                        newBatchesList.add(0, innerBatch);
                     }
                     else
                     {
                        newBatchesList.add(innerBatch);
                     }
                  }

                  Trace.out("new batches list : %s", newBatchesList.toString());

                  state.setBatches(newBatchesList);
               }

               Trace.out("Updating MoveDBState in backend repository ...");
               // All branches persist the state here, and only if none of them threw.
               moveDBfact.updateMoveDBState(state);
               Trace.out("Updated MoveDBState in backend repository");
            }
            catch (InvalidArgsException
                  | RepositoryException
                  | EntityNotExistsException
                  | MoveDBStateException e)
            {
               Trace.out("update metadata in repos failed with exception %s : %s",
                     e.getClass().getName(), e);
               throw new OperationException(e);
            }
         }
      }
      else
      {
         // No accepted combination of inputs was given.
         String errmsg = m_msgBndl.getMessage("1069",
               true,
               new Object[] {"mvDBImpl-modifyMoveDBState-error1"});
         throw new OperationException(errmsg);
      }
   }
}
