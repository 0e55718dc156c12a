package oracle.gridhome.impl.operation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.DBServicesSelection;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.Service;
import oracle.cluster.database.ServiceException;
import oracle.cluster.database.ServiceStopArgs;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.util.NotRunningException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

class BatchMoveOpImpl extends BaseOperationImpl
{
  private String m_pwcName = null;
  private String m_pwcPath = "NOT_SPECIFIED";
  private boolean m_isGIMove = false;

  private MoveDBState fetchMoveDBState(String path, String site)
  throws EntityNotExistsException, OperationException
  {
    Trace.out("find MoveDBState using path %s and site %s", path, site);
    try {
      // Canonicalize so relative paths, symlinks or trailing separators compare equal to the path
      // stored in the entity key.
      path = new File(path.trim()).getCanonicalPath();
    }
    catch (IOException ioe) {
      throw new OperationException(m_msgBndl.getMessage("1069", true,
                                   "batchmove-fetchMoveDBState-path"));
    }
    try {
      MoveDBStateFactory moveDBfact = MoveDBStateFactory.getInstance(m_repository);
      String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
      // Only a database move narrows the lookup by DB names; every other command falls through to
      // the plain path and site lookup below.
      boolean isDBMove = verb.equals("move") && noun.equals("database");
      
      // the operation does not require arguments to be specified, so the user might
      // not have specified the arguments
  
      if (isDBMove)
      {
        List<String> dbs = new ArrayList<String>();
        String dbnameArg = getArgValue(GridHomeOption.DBNAME.toString());
        if (dbnameArg != null) {
          dbs = new ArrayList<String>(Arrays.asList(dbnameArg.split(",")));
          // Sorted so "b,a" and "a,b" yield the same list for the lookup.
          Collections.sort(dbs);
        }
        List<String> exclDBs = new ArrayList<String>();
        String exclDBArg = getArgValue(GridHomeOption.EXCLUDEDBLIST.toString());
        if (exclDBArg != null) {
          exclDBs = new ArrayList<String>(Arrays.asList(exclDBArg.split(",")));
        }
        
        // A failed exact lookup by DB names is not final; the scan below may still find the entity
        // under the same home and site.
        try {
          if (!dbs.isEmpty()) {
            return moveDBfact.fetchMoveDBState(path, site, dbs);
          }
        }
        catch (EntityNotExistsException enee) {
          Trace.out("did not find entity using home %s, cluster name %s, and DBs %s : %s", path, site, dbs.toString(), enee.getMessage());
          // shouldn't have failed, look for entity stored elsewhere
        }
  
        List<MoveDBState> moveDBEntities = moveDBfact.fetchAllMoveDBStates();
        if (moveDBEntities != null && !moveDBEntities.isEmpty())
        {
          List<MoveDBState> matchingMvEntities = new ArrayList<MoveDBState>();
          for (MoveDBState mvState : moveDBEntities)
          {
            String key = mvState.toString();
            Trace.out("checking entity %s ...", key);
            if (!mvState.getTargetSite().equals(site))
            {
              Trace.out("site does not match ... ");
              continue;
            }
            Trace.out("matched site");
            // The home path must appear between two separators in the entity key, so a home that
            // is only a prefix of another stored home (/u01/db vs /u01/db2) does not match.
            if (!key.contains(SEMICOLON+path+SEMICOLON))
            {
              Trace.out("home path does not match ...");
              continue;
            }
            Trace.out("matched home path");
            matchingMvEntities.add(mvState);
          }
          // A single entity for this home and site is returned even if the DB arguments name other
          // databases.
          if (matchingMvEntities.size() == 1)
          {
            Trace.out("found only one entity using home path %s and cluster name %s", path, site);
            return matchingMvEntities.get(0);
          }
          else if (matchingMvEntities.isEmpty())
          {
            Trace.out("no metadata for home path %s and cluster name %s", path, site);
            if (!dbs.isEmpty()) {
              return moveDBfact.fetchMoveDBState(path, site, dbs);
            }
            return moveDBfact.fetchMoveDBState(path, site);
          }
          else
          {
            Trace.out("found multiple matches");
            
            // Several moves share this home and site, so -dbname or the exclude list is needed to
            // choose one.
            if(dbs.isEmpty() && exclDBs.isEmpty())
            {
              Trace.out("missing information ...");
              throw new OperationException(PrGpMsgID.MOVEDB_NEED_INFO, path, site);
            }
            
            Map<String, MoveDBState> matchingExclEntities = new HashMap<String, MoveDBState>();
            for (MoveDBState mvState : matchingMvEntities)
            {
              String key = mvState.toString();
              Trace.out("checking entity %s ...", key);
              List<String> dbInfoStrs = mvState.getDBNames();
              List<String> dbsBeingMoved = new ArrayList<String>();
              for (String dbInfoStr : dbInfoStrs) {
                MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(dbInfoStr);
                dbsBeingMoved.add(dbInfo.getDBName());
              }
              if(!dbs.isEmpty()) {
                Trace.out("comparing %s and %s ...", dbsBeingMoved.toString(), dbs.toString());
                // An entity holding every requested DB wins. Partial overlap is an error naming
                // the requested DBs outside that entity. No overlap moves on to the next entity.
                if(dbsBeingMoved.containsAll(dbs)) {
                  Trace.out("matched DB names");
                  return mvState;
                }
                else if (!Collections.disjoint(dbsBeingMoved, dbs)) {
                  Trace.out("error: there should not be any common elements");
                  List<String> delta = new ArrayList<String>(dbs);
                  delta.removeAll(dbsBeingMoved);
                  throw new OperationException(PrGpMsgID.MOVEDB_INVALID_DBNAMES, 
                              Utils.strListToList2(delta), Utils.strListToList2(dbsBeingMoved));
                }
              }
              else if (Collections.disjoint(dbsBeingMoved, exclDBs)){
                Trace.out("matched exclude list");
                matchingExclEntities.put(dbsBeingMoved.toString(), mvState);
              }
              Trace.out("no match");
            }
            
            // More than one candidate is ambiguous and is reported. Zero candidates falls through
            // to the plain lookup below.
            if(matchingExclEntities.size() > 1) {
              List<String> matches = new ArrayList<String>(matchingExclEntities.keySet());
              throw new OperationException(PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST, Utils.strListToList2(matches));
            }
            else if (!matchingExclEntities.isEmpty()){
              List<MoveDBState> mvState = new ArrayList<MoveDBState>(matchingExclEntities.values());
              return mvState.get(0);
            }
          }
        }
      }
      
      // Rethrown unchanged so callers can report that the move was never initiated.
      try {
        return moveDBfact.fetchMoveDBState(path, site);
      }
      catch (EntityNotExistsException enee) {
        Trace.out("no entity exists for home %s and cluster %s : %s", path, site, enee.getMessage());
        throw enee;
      }
    }
    catch (InvalidArgsException | RepositoryException e) {
      Trace.out("attempt to fetch metadata from repos failed with exception %s : %s", e.getClass().getName(), e);
      throw new OperationException(e);
    }
  }
  
  /* 
   * Parses the arg value of BATCHES ot return a list of batches 
   */
  List<List<String>> retrieveUserSpecifiedBatches()
  {
    List<List<String>> batches = new ArrayList<List<String>>();
    String argVal = this.getArgValue(GridHomeOption.BATCHES.toString());
    Trace.out("Batches arg val : " + argVal);
    String trimmedArgVal = argVal.trim();
    String val = trimmedArgVal.substring(1, trimmedArgVal.length()-1);
    Trace.out("Trimmed batches arg val : " + val);
    val = val.replaceAll("\\s+", "");
    Trace.out("batches arg val with no whitespaces : " + val);
    String[] vals = val.split(Pattern.quote(")")+","+Pattern.quote("("));
    for(String batch : vals) {
      Trace.out("Batch : " + batch);
      batches.add(Arrays.asList(batch.split(",")));
    }
    
    return batches;
  }
  
  /*
   * Validates the batches list.
   */
  static void validateBatches(List<List<String>> batches) 
      throws ServerException, OperationException
  {
    validateBatches(batches, null);
  }
  
  /**
   * With a null set each node is looked up in the cluster; otherwise membership in the set is
   * checked, case-sensitively. All bad nodes are collected and reported in one error, and
   * duplicates are listed each time.
   */
  static void validateBatches(List<List<String>> batches, List<String> set) 
                              throws ServerException, OperationException
  {
    ServerFactory sf = ServerFactory.getInstance();
    StringBuilder invalidNodes = null;
    for(List<String> batch : batches) {
      for(String node : batch) {
        try {
          if(set != null) {
            if(!set.contains(node)) {
              if(invalidNodes == null) {
                invalidNodes = new StringBuilder(node);
              } else {
                invalidNodes.append("," + node);
              }
            }
          } else {
            sf.getNode(node);
          }
        } catch(NodeException e) {
          Trace.out("Node %s does not exist : " + e, node);
          if(invalidNodes == null) {
            invalidNodes = new StringBuilder(node);
          } else {
            invalidNodes.append("," + node);
          }
        }
      }
    }
    if(invalidNodes != null) {
          throw new OperationException(MessageBundle
              .getMessageBundle(MessageBundleList.FacilityList.PrGo)
              .getMessage("1110", 
                  true, new Object[]{invalidNodes.toString()}));
    }
  }
  
  /*
   * Converts the given batch list of lists to String(s)
   */
  static String batches2String(List<List<String>> batches) 
      throws OperationException 
  {
    StringBuilder sb = new StringBuilder();
    for(List<String> batch : batches) {
      if(batch != null && !batch.isEmpty()) {
        sb.append("(");
        for(String node : batch) {
          sb.append(node + ",");
        }
        sb.deleteCharAt(sb.length()-1);
        sb.append("),");
      }
    }
    sb.deleteCharAt(sb.length()-1);
    
    return sb.toString();
  }

  MoveDBStateInfo valMoveDBState()
  throws OperationException
  {
    // Must run first: the name, path and GI flag used in the error messages below come from it.
    setPWCInfo();
    
    MoveDBStateInfo state = null;
    
    try {
      Trace.out("Fetching MoveDBStateInfo ..");
      state = getMoveDBStateInfo();
      Trace.out("Fetched MoveDBStateInfo");
    }
    catch (EntityNotExistsException enee) {
      Trace.out("batch-move was not initiated for %s : %s", m_pwcName, enee.getMessage());
      // When the name holds the DEST_HOME_PATH_WC marker, the error names the path instead of the
      // working copy.
      if (m_pwcName.contains("DEST_HOME_PATH_WC"))
      {
        Trace.out("no working copy was found");
        throw new OperationException(MessageBundle.getMessage((m_isGIMove) ? PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH
            : PrGpMsgID.MOVE_NOT_INITIATED_PATH, true, m_pwcPath));
      }
      throw new OperationException(m_msgBndl.getMessage((m_isGIMove) ? "1610" : "1334", true, m_pwcName));
    }
    // An entity found for a working copy that is not the destination is reported the same way as a
    // move never started.
    if (!state.isDestOracleHome())
    {
      Trace.out("WC %s is not dest WC in a batch-move op", m_pwcName);
      throw new OperationException(m_msgBndl.getMessage((m_isGIMove) ? "1610" : "1334", true, m_pwcName));
    }
    return state;
  }

  /**
   * While a partial revert runs, continuing is always refused. A new revert passes only if its DBs
   * cover every DB being patched or all lie within those already being reverted. Example: all
   * [a,b,c], reverting [a]: "a" and "a,b,c" pass, "b" fails. No -dbname passes. Comparisons are
   * exact and case-sensitive.
   */
  void valPartialDBRevertInProgress(MoveDBStateInfo state, boolean isContinue)
  throws OperationException
  {
    if (state.isPartialDBRevert())
    {
      Trace.out("partial-revert is in progress");
      List<MoveDBStateInfo.DBInfo> dbInfos = state.getDBsBeingReverted();
      List<String> dbsBeingReverted = new ArrayList<String>();
      for (MoveDBStateInfo.DBInfo dbInfo : dbInfos) {
        dbsBeingReverted.add(dbInfo.getDBName());
      }
      Trace.out("partial-revert is in progress for DBs %s ...", dbsBeingReverted.toString());
      List<String> allDBs = state.getDBNames();
      Trace.out("patching in progress for DBs %s ...", allDBs.toString());
      if (isContinue)
      {
        Trace.out("cannot continue until DBs %s have been reverted", dbsBeingReverted.toString());
        throw new OperationException(m_msgBndl.getMessage("2041", true, Utils.strListToList2(dbsBeingReverted)));
      }
      String dbNameArg = getArgValue(GridHomeOption.DBNAME.toString());
      if (dbNameArg != null && !dbNameArg.trim().isEmpty())
      {
        Trace.out("user requested partial-revert for DBs %s ...", dbNameArg);
        List<String> dbs2Revert = new ArrayList<String>(Arrays.asList(dbNameArg.split(",")));
        if (!dbs2Revert.containsAll(allDBs) &&
            !dbsBeingReverted.containsAll(dbs2Revert))
        {
          Trace.out("cannot revert DBs %s until DBs %s have been reverted", dbNameArg, dbsBeingReverted.toString());
          throw new OperationException(m_msgBndl.getMessage("2041", true, Utils.strListToList2(dbsBeingReverted)));
        }
      }
    }
  }
  
  /**
   * Compared case-insensitively. When no databases are registered, the input list itself is
   * returned, so every name counts as missing.
   */
  private List<String> getNonExistentDBs(List<String> dbNames)
      throws OperationException {
    List<String> nonExistentDBs = new ArrayList<String>();
    try {
      DatabaseFactory df = DatabaseFactory.getInstance();
      Set<String> dbInfos = new HashSet<String>(df.getDatabaseInfos().keySet()
          .stream().map(String::toLowerCase).collect(Collectors.toList()));
      if (dbInfos.isEmpty()) {
        return dbNames;
      }
      for (String dbName : dbNames) {
        Trace.out("db name is " + dbName);
        if (!dbInfos.contains(dbName.toLowerCase())) {
          nonExistentDBs.add(dbName);
        }
      }
      return nonExistentDBs;
    } catch (DatabaseException de) {
      Trace.out("Database Exception : " + de);
      throw new OperationException(de);
    } catch (SoftwareModuleException ue) {
      Trace.out("Software Module Exception : " + ue);
      throw new OperationException(ue);
    }
  }
  
  /*
   * map has key as fully qualified resource name and value is list of comma-separated list of nodes
   */
  void keepPlacement(Map<String, String> preMvSvcState, List<String> dbList, List<String> ronDBs, 
                     String dbHome, Version dbVersion, String dbOwner, ServiceStopArgs args)
      throws OperationException
  {
    
    if (preMvSvcState == null || preMvSvcState.isEmpty()) {
      return;
    }
    
    Trace.out("services' original state was %s ...", preMvSvcState.toString());
    
    DatabaseFactory df = null;   
    try {
      df = DatabaseFactory.getInstance();
    } 
    catch (SoftwareModuleException e) {
      Trace.out("DatabaseFactory.getInstance() failed with SoftwareModuleException : %s", e);    
      throw new OperationException(e);
    }
    
    Map<Object, Exception> errMap = new HashMap<Object, Exception>();
    
    Map<String, List<Service>> svcs2Relocate = new HashMap<String, List<Service>>();
    Map<String, List<String>> ronDBs2Relocate = new HashMap<String, List<String>>();
    List<String> dbListLowCase = new ArrayList<String>();
    for(String db : dbList)
    {
      dbListLowCase.add(db.toLowerCase());
    }
    Trace.out("creating plan ...");
    for (String resName : preMvSvcState.keySet())
    {
      Trace.out("processing resource %s ...", resName);
      
      // Example: "ora.orcl.sales.svc" becomes "orcl.sales.svc", then "orcl.sales", giving database
      // "orcl" and service "sales". At least two dots must remain after the prefix, or substring
      // throws. The service name keeps any further dots.
      String dup = new String(resName);
      //Remove leading ora. from resName
      dup = dup.replaceFirst("^ora\\.","");
      
      //Remove last suffix from resName
      dup = dup.substring(0,dup.lastIndexOf('.'));
      
      String dbName = dup.substring(0, dup.indexOf('.'));
      // The database part is not lower-cased, so it matches the lower-cased list only if the
      // resource name is already lower case.
      if(!dbListLowCase.contains(dbName))
      {
        Trace.out("keepplacement is not required for services of database %s", dbName);
        continue;
      }
      
      String svcName = dup.substring(dup.indexOf('.')+1);
      Trace.out("processing service %s of database %s ...", svcName, dbName);
      
      try
      {
        List<String> preMvOnlineNodes = new ArrayList<String>(Arrays.asList(preMvSvcState.get(resName).split(",")));
        // Overwrites the parameter. The RAC One relocation below receives the version of the last
        // service processed here.
        dbVersion = df.getDatabaseVersion(dbName);
        Service svc = df.getService(dbName, svcName, dbVersion);
        List<String> postMvOnlineNodes = new ArrayList<String>(Arrays.asList(Utils.nodeList2String(svc.crsResource().fetchRunningNodes(), ",").split(",")));
        
        Trace.out("service %s was originally running on %s and is now running on %s", resName, preMvOnlineNodes.toString(), postMvOnlineNodes.toString());
  
        // Same size plus containsAll means the same node set, so nothing is moved.
        if (postMvOnlineNodes.size() == preMvOnlineNodes.size() && postMvOnlineNodes.containsAll(preMvOnlineNodes))
        {
          Trace.out("service is running on same nodes before and after the move");
          continue;
        }
  
        // Nodes lost and nodes gained are paired in order. Example: pre [n1,n2], post [n2,n3]
        // gives start [n1] and stop [n3], so n3 moves to n1. Extra stop nodes get no target, and
        // extra start nodes stay unused.
        List<String> startNodes = new ArrayList<String>(preMvOnlineNodes);
        startNodes.removeAll(postMvOnlineNodes);
        List<String> stopNodes = new ArrayList<String>(postMvOnlineNodes); 
        stopNodes.removeAll(preMvOnlineNodes);
        for (String stopNode : stopNodes)
        {
          if (!startNodes.isEmpty())
          {
            String tgtNode = startNodes.remove(0);
            // For RAC One the database itself is relocated, once per target node, however many of
            // its services moved.
            if(ronDBs.contains(dbName))
            {
              Trace.out("RAC One %s will be relocated to %s ...", dbName, tgtNode);
              if(ronDBs2Relocate.containsKey(tgtNode)) {
                if(!ronDBs2Relocate.get(tgtNode).contains(dbName))
                {
                  ronDBs2Relocate.get(tgtNode).add(dbName);
                }
              }
              else
              {
                List<String> val = new ArrayList<String>(Arrays.asList(new String[]{dbName}));
                ronDBs2Relocate.put(tgtNode, val);
              }
            }
            else
            {
              Trace.out("%s will be relocated from %s to %s ...", resName, stopNode, tgtNode);
              
              // Grouped by "source,target" so each node pair needs one relocate call. Node names
              // must not contain commas.
              String key = stopNode + "," + tgtNode;
              if(svcs2Relocate.containsKey(key)) {
                svcs2Relocate.get(key).add(svc);
              }
              else
              {
                List<Service> val = new ArrayList<Service>(Arrays.asList(new Service[]{svc}));
                svcs2Relocate.put(key, val);
              }
            }
          }
        }
      } catch (InvalidArgsException | NotExistsException | NodeException | CRSException
          | DatabaseException | ServiceException e) {
        Trace.out("failed to create service relocation plan due to %s : %s", 
            e.getClass().getName(), e.getMessage());
        errMap.put(resName, e);
      } 
    }
    Trace.out("created plan");
    
    if(!ronDBs2Relocate.isEmpty())
    {
      // Without -stagger, MAX_VALUE is passed. A non-numeric value throws NumberFormatException.
      int stagger = Integer.MAX_VALUE;
      String staggerArg = getArgValue(GridHomeOption.STAGGER.toString());
      if(staggerArg != null && !staggerArg.trim().isEmpty()) {
        stagger = Integer.parseInt(staggerArg);
      }
      
      for(String tgtNode : ronDBs2Relocate.keySet())
      {
        List<String> dbNames = ronDBs2Relocate.get(tgtNode);
        Trace.out("relocating RAC Ones %s to %s ...", dbNames, tgtNode);
        Map<String, String> relocatePlan = new HashMap<String, String>();
        for(String ronDB : dbNames)
        {
          relocatePlan.put(ronDB, tgtNode);
        }
        Trace.out("relocation plan : %s", relocatePlan.toString());
        try
        {
          RACOneNodeRelocateOpImpl ronRelocateOp = new RACOneNodeRelocateOpImpl(
              m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
          ronRelocateOp.relocate(dbHome, dbOwner, dbVersion, relocatePlan, stagger);
        }
        catch (CompositeOperationException e) {
          Trace.out("RAC1 relocation failed due to %s", e.getMessage());
          errMap.put(tgtNode, e);
        }
      }
    }
    
    if(svcs2Relocate.isEmpty())
    {
      Trace.out("nothing to done");
      return;
    }
    
    
    for(String key : svcs2Relocate.keySet())
    {
      List<Service> val = svcs2Relocate.get(key);
      String[] splitVals = key.split(",");
      String srcNode = splitVals[0];
      String dstNode = splitVals[1];
      
      Trace.out("relocating services from %s to %s ...", srcNode, dstNode);
      try
      {
        DBServicesSelection coll = df.getDBServicesSelection(val, new ArrayList(Arrays.asList(new String[] {srcNode})));
        coll.relocate(dstNode, args);
      } 
      catch (InvalidArgsException | NotRunningException e) {
        Trace.out("ignoring %s", e);
      }
      catch (CompositeOperationException | ServiceException e) { 
        Trace.out("service relocation failed due to %s : %s", e.getClass().getName(), ((ManageableEntityException)e).getMessage());
        errMap.put(key, e);
      }
    }
    // All planning and relocation failures are combined into one error.
    if (!errMap.isEmpty())
    {
      CompositeOperationException coe = new CompositeOperationException(errMap);
      throw new OperationException(coe.getCompositeMessages());
    }
  }
}
