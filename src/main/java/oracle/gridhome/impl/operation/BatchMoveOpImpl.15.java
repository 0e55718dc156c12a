package oracle.gridhome.impl.operation;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.database.StopOptions;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.ConcurrencyException;
import oracle.cluster.util.ConcurrencyTimeoutException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.trace.Trace;

class BatchMoveOpImpl extends BaseOperationImpl
{
    /**
     * Runs datapatch for several databases at once. It either assigns each database (CDB) to one
     * node, or splits a database's PDBs across its running instances (PDB-parallel). All fields
     * start unset. Callers must set m_dbs and m_dbStatus, and m_dbslist when m_isSkipprereq is
     * true, before calling execute().
     */
    class DatapatchParallelOp
    {
        private String m_srcHome;
        private String m_destHome;
        private List<String> m_dbs;
        private List<String> m_dbslist;
        private String m_dbOwner;
        private Version m_dbVersion;
        private RemoteUserInfo m_uInfo;
        private boolean m_isSkipprereq;
        private String m_targetNode;
        private StopOptions m_stopOption;
        private Map<String, List<String>> m_dbStatus;
        private boolean m_isPdbParallelPatch;
        List<String> m_dbsIdenifierList = new ArrayList<String>();
        
        
        DatapatchParallelOp()
        {
            m_srcHome = null;
            m_destHome = null;
            m_dbs = null;
            m_dbslist = null;
            m_dbOwner = null;
            m_dbVersion = null;
            m_uInfo = null;
            m_isSkipprereq = false;
            m_targetNode = null;
            m_stopOption = null;
            m_dbStatus = null;
            m_isPdbParallelPatch = false;
        }

        /**
         * Builds one command per database, or per instance in PDB mode, and runs them in parallel.
         * Returns an empty success output only when no label failed.
         */
        String execute() throws CompositeOperationException,
                OperationException
        {
            int nDbs = m_dbs.size();
            DatapatchCommand  cmdArr[] = new DatapatchCommand[nDbs];
            List<String> failedDBs = new ArrayList<String>();
            Map<String, CommandResult> resultMap = new HashMap<String, CommandResult>();
            
            // The suffix keeps its leading dot and is everything from the first dot of
            // m_targetNode on, so a short node name from resDBMap plus this suffix gives a full
            // host name. With no target node, or one without a dot, the suffix is empty.
            String domainName = m_targetNode != null && m_targetNode.indexOf('.') != -1 ? m_targetNode.substring(m_targetNode.indexOf('.'), m_targetNode.length()) : "";
            Trace.out("target host domain name : %s", domainName);
            HashMap<String, String> resDBMap = null;
            List<List<DatapatchCommand>> cmdListAll = null;
            List<DatapatchCommand> cmdList = null;
            List<DatapatchCommand> cmdListWithCdbRoot = null;
            if(m_isPdbParallelPatch)
            {
                cmdListAll = distributePDBPatching();
                cmdList = cmdListAll.get(0);
                cmdListWithCdbRoot = cmdListAll.get(1);                             
            }
            else
            {
                resDBMap = distributeCDBPatching();
                for (int i = 0; i < nDbs; i++)
                {
                    List<String> dbNodes = m_dbStatus.get(m_dbs.get(i));
                    Trace.out("dbname : " + m_dbs.get(i) + " minWLNode : " + resDBMap.get( m_dbs.get(i))); 
                    // A database with no entry in m_dbStatus, or an empty node list, runs on
                    // m_targetNode. Any other database runs on the node that distributeCDBPatching
                    // picked for it. When m_isSkipprereq is set, that map is built from m_dbslist,
                    // not m_dbs.
                    String dbNode = (dbNodes == null || dbNodes.isEmpty()) ? m_targetNode : resDBMap.get( m_dbs.get(i)) + domainName;
                    
    
                    Trace.out("execute datapatch for DB %s on %s", m_dbs.get(i), dbNode);
                    if (m_uInfo == null)
                    {
                        Trace.out("Executing datapatch in parallel locally ...");
                        cmdArr[i] = new DatapatchCommand(m_srcHome, m_destHome, m_dbs.get(i), m_dbOwner, m_dbVersion, dbNode, null);
                    }
                    else
                    {
                        Trace.out("Executing datapatch in parallel through jsch ...");
                        cmdArr[i] = new DatapatchCommand(m_srcHome, m_destHome, m_dbs.get(i), m_dbOwner, m_dbVersion, dbNode, null, m_uInfo);
                        cmdArr[i].setNonrolling((dbNodes == null || dbNodes.isEmpty()) ? true : false);  
                    }
                    cmdArr[i].setStopOption(m_stopOption);
                    cmdArr[i].setskipprereq(m_isSkipprereq);
    
                }
            }

            String[] dbsArr = m_dbs.toArray(new String[0]);

            try
            {
                Trace.out("m_dbsIdenifierList " + m_dbsIdenifierList.toString());
                // In PDB mode the commands are labelled with the instance names collected in
                // distributePDBPatching. In CDB mode each command is labelled with its database
                // name, by index. Failures and results are keyed by these labels.
                parallelExecute(m_isPdbParallelPatch? cmdList.toArray(new DatapatchCommand[0]): cmdArr, 12000, m_isPdbParallelPatch? m_dbsIdenifierList.toArray(new String[0]): dbsArr, failedDBs, resultMap);
                                boolean isNonrolling = getArgValue(GridHomeOption.NONROLLING.toString()) != null;
                Trace.out("isNonrolling : " + isNonrolling);
                
                // The second pass runs only for nonrolling PDB-parallel patching, and only on the
                // commands that carried CDB$ROOT. Those commands are switched to start the
                // database in normal mode. Failures from both passes collect into the same list
                // and map.
                if(m_isPdbParallelPatch && cmdListWithCdbRoot.size() > 0 && isNonrolling)
                {
                    for (DatapatchCommand cmd: cmdListWithCdbRoot)
                    {
                        cmd.setisStartDBNormalMode(true);                        
                    }
                    Trace.out("running the command to bring the db in normal ");
                    parallelExecute(cmdListWithCdbRoot.toArray(new DatapatchCommand[0]), 12000, dbsArr, failedDBs, resultMap);
                }

            } catch (ConcurrencyException | ConcurrencyTimeoutException e)
            {
                Trace.out("failed to execute datapatch due to %s : %s", e.getClass().getName(), ((ManageableEntityException) e).getMessage());
                throw new OperationException(e);

            }
            catch (CompositeOperationException e)
            {
                Trace.out("failed to execute datapatch due to %s : %s", e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            }

            if (!failedDBs.isEmpty())
            {
                Map<Object, Exception> errMap = new HashMap<Object, Exception>();
                for (String failedDB : failedDBs)
                {
                    Trace.out("datapatch failed for DB %s", failedDB);
                    // Relies on parallelExecute recording a result for every label it reports as
                    // failed. All failures are then thrown together, keyed by label.
                    CommandResult cr = resultMap.get(failedDB);
                    Trace.out("exit status for DB %s is %d", failedDB, cr.getOSErrCode());
                    errMap.put(failedDB, new Exception(cr.getErrorString()));
                }
                throw new CompositeOperationException(errMap);
            }
            return GridHomeActionResult.genSuccessOutput(new String[0]);
        }
        
        /**
         * Maps each database that has nodes to one of its nodes, spreading databases so nodes
         * carry similar counts. Databases without nodes get no entry.
         */
        private HashMap<String,String> distributeCDBPatching()
        {
            HashMap<String, Integer> workLoadMap = new HashMap<String,Integer>();
            HashMap<String, List<String>> dbsMap = new HashMap<String,List<String>>();
            HashMap<String, String> dbExecNodes = new HashMap<String,String>();
            List<String> dbNamesList = m_isSkipprereq? m_dbslist: m_dbs;
            Trace.out("dbNamesList size : " + dbNamesList.size());
            
            for (String dbname : dbNamesList)
            {
                List<String> dbNodes = m_dbStatus.get(dbname);
                if(dbNodes != null && !dbNodes.isEmpty())
                {
                    Trace.out("dbname : " + dbname + "dbnodes : " + dbNodes.toString());
                    dbsMap.put(dbname, dbNodes);
                    for(String node : dbNodes)                     
                    {
                        workLoadMap.put(node, 0);
                    }
                    
                }
                else
                {
                    Trace.out("skipping dbname : " + dbname + "has empty dbnodes list ");                   
                }    
            }            
            List<Map.Entry<String, List<String>>> dbNodesLists = new ArrayList<Map.Entry<String, List<String>>>(dbsMap.entrySet());
            Collections.sort(dbNodesLists, new Comparator<Map.Entry<String, List<String>>>() {
                public int compare(Map.Entry<String,List<String>> a1, Map.Entry<String, List<String>> a2) {
                    // Sorts by the number of candidate nodes, fewest first. A database that can
                    // run on only one node claims that node before databases with more choices are
                    // placed.
                    return a1.getValue().size() - a2.getValue().size();
                }
            });
            Trace.out("dbNodesLists size : " + dbNodesLists.size());
            for (Map.Entry<String, List<String>> dbListEntry : dbNodesLists)           
            {
                Trace.out("dbname " + dbListEntry.getKey() + " dbnodes " + dbListEntry.getValue().toString());
                String minWLNode = getMinWorkLoadNode(dbListEntry.getValue(), workLoadMap);
                dbExecNodes.put(dbListEntry.getKey(), minWLNode);
                // Raising the chosen node's count makes later databases see it as busier. The
                // count map was seeded with 0 for every candidate node, so get() here never
                // returns null.
                workLoadMap.put(minWLNode, workLoadMap.get(minWLNode) + 1);
            }
            return dbExecNodes;
        }

          /**
           * Returns two lists. Index 0 holds all commands. Index 1 holds one command per
           * multi-node database, the one whose file also names CDB$ROOT and PDB$SEED.
           */
          private List<List<DatapatchCommand>> distributePDBPatching() throws OperationException {
        List<List<DatapatchCommand>> retCmdList = new ArrayList<List<DatapatchCommand>>();
      	List<DatapatchCommand> cmdListAll = new ArrayList<DatapatchCommand>();
      	List<DatapatchCommand> cmdListWithCdbroot = new ArrayList<DatapatchCommand>();
      	Trace.out("distributePDBPatching m_dbs size : " + m_dbs.size());
        try {
            for (String dbname : m_dbs)
            {
                List<String> dbNodes = m_dbStatus.get(dbname);
                
                if (dbNodes != null && !dbNodes.isEmpty())
                {
                    Trace.out("dbname : " + dbname + "  dbnodes : " + dbNodes.toString());
                    String dbInstName = null;
                    List<String> pdbList = null;
                    String filename = null;
                    String timeStamp = null;
                    String node = null;
                    // Only the first instance of each database gets CDB$ROOT and PDB$SEED added to
                    // its list. Only that instance's command goes into cmdListWithCdbroot, which
                    // the nonrolling second pass in execute() reuses.
                    boolean firstList = true;
                    if(dbNodes.size() > 1)
                    {
                        HashMap<String, String> instMap = new HashMap<String,String>();
                        Map<String, List<String>> pdbsInfoMap = getPDBsDistributionMap(dbname, instMap);   
                        for(Map.Entry<String, List<String>> pdbEntry : pdbsInfoMap.entrySet())
                        {                           
                            dbInstName =pdbEntry.getKey(); 
                            node = instMap.get(dbInstName);
                            Trace.out("db instance name : " + dbInstName);
                            m_dbsIdenifierList.add(dbInstName);
                            pdbList = pdbEntry.getValue();
                            Trace.out("pdbList : " + pdbList.toString());
                            
                            timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            // The file name is /tmp/<instance>_<yyyyMMddHHmmss>. Instance names
                            // are distinct keys of pdbsInfoMap, so names within one call do not
                            // repeat even within the same second.
                            filename = "/tmp/" + dbInstName + "_" + timeStamp;
                            Trace.out("filename : " + filename);
                            String data = "";
                            // Joins the PDB keys with commas and no trailing comma, e.g.
                            // ["P1:open", "P2:closed"] becomes "P1:open,P2:closed".
                            for(int j =0; j < pdbList.size(); j++)
                            {
                                data += pdbList.get(j);
                                if((j + 1) != pdbList.size())
                                {
                                    data += ",";
                                }
                            }
                            if (firstList)
                            {
                               // The Java literal "\\$" writes a backslash before each $ into the
                               // file, so the file holds CDB\$ROOT and PDB\$SEED as written here.
                               data += ",CDB\\$ROOT:open,PDB\\$SEED:open" ;
                            }
                            // A failed write is only traced. The command below is still built with
                            // this filename. If the stream cannot be opened, writer stays null,
                            // and the close in finally throws inside the inner try, where it is
                            // caught and traced.
                            Writer writer = null;
                            try {
                                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), "utf-8"));
                                writer.write(data);
                            } catch (IOException ex) {
                                Trace.out("Exception " + ex.getMessage());
                            } finally {
                                try {
                                    writer.close();
                                } catch (Exception ex) {
                                    Trace.out("Exception " + ex.getMessage());
                                }
                            }
                            String localnode = Cluster.getLocalNode();
                            Trace.out(" localnode  "+ localnode  + "dbNodes.get(i) " + node);
                      
                            // The list file is written on the local node. It is copied only when
                            // the instance runs elsewhere, so the datapatch command can read it at
                            // the same path.
                            if (!node.equalsIgnoreCase(localnode))
                            {
                                ClusterCmd clusterCmd = new ClusterCmd();
                                clusterCmd.copyFileToNodes(filename, new String[]{node});
                            }
                            DatapatchCommand cmd = null;
                            if (m_uInfo == null)
                            {
                                Trace.out("Executing datapatch in parallel locally ...");
                                cmd = new DatapatchCommand(m_srcHome, m_destHome, dbname, m_dbOwner, m_dbVersion, node, filename);
                                cmdListAll.add(cmd);
                                if(firstList)
                                {
                                    cmdListWithCdbroot.add(cmd);
                                    firstList = false;
                                }

                            }
                            else
                            {
                                Trace.out("Executing datapatch in parallel through jsch ...");
                                cmd = new DatapatchCommand(m_srcHome, m_destHome, dbname, m_dbOwner, m_dbVersion, node, filename, m_uInfo);
                                // dbNodes is non-empty in this branch, so the nonrolling flag is
                                // always false here.
                                cmd.setNonrolling((dbNodes == null || dbNodes.isEmpty()) ? true : false);
                                cmdListAll.add(cmd);
                                if(firstList)
                                {
                                    cmdListWithCdbroot.add(cmd);
                                    firstList = false;
                                }
                            }
                            cmd.setStopOption(m_stopOption);
                            cmd.setskipprereq(m_isSkipprereq);
                            cmd.setisPdbParallelPatch(m_isPdbParallelPatch);
                        }
                        
                    }
                    else
                    {
                         // With a single node there is no per-instance PDB list. The command gets
                         // a null file, and no identifier is added to m_dbsIdenifierList.
                         Trace.out("One node case ");
                         DatapatchCommand cmd = null;
                         if (m_uInfo == null)
                         {
                             Trace.out("Executing datapatch in parallel locally ...");
                             cmd = new DatapatchCommand(m_srcHome, m_destHome, dbname, m_dbOwner, m_dbVersion, dbNodes.get(0), null);
                             cmdListAll.add(cmd);
                         }
                         else
                         {
                             Trace.out("Executing datapatch in parallel through jsch ...");
                             cmd = new DatapatchCommand(m_srcHome, m_destHome, dbname, m_dbOwner, m_dbVersion, dbNodes.get(0), null, m_uInfo);
                             cmd.setNonrolling((dbNodes == null || dbNodes.isEmpty()) ? true : false);
                             cmdListAll.add(cmd);
                         }
                         cmd.setStopOption(m_stopOption);
                         cmd.setskipprereq(m_isSkipprereq);
                         cmd.setisPdbParallelPatch(m_isPdbParallelPatch);
                    }
                }
                else
                {
                    Trace.out("skipping dbname : " + dbname + "has empty dbnodes list ");
                } 
            }

        } catch (ClusterException e) {
            Trace.out("Exception : " + e.getMessage());
            throw new OperationException(e);
        }     
        retCmdList.add(cmdListAll);
        retCmdList.add(cmdListWithCdbroot);
        return retCmdList;
    }
            
        /**
         * Splits list into n lists. The first size - size % n items fill consecutive equal slices,
         * and the leftovers are then added to the first partitions.
         */
        private List[] partition(List<String> list, int n) { 
            int size = list.size();
            // For example, size 7 and n 3 give m 2 and modulo 1. The slices are [0,2), [2,4) and
            // [4,6), and item 6 is then added to partition 0.
            int m = size / n;
            int modulo = size % n;
            Trace.out("m : " + m + " size : " + size + "modulo : " + modulo);
            List[] partition = new ArrayList[n];
            // every partition starts empty, so fewer items than partitions still yields lists
            for (int p = 0; p < n; p++) {
                partition[p] = new ArrayList<String>();
            }

            int count = 0;
            // When size < n, m is 0 and the bound is 0, so this loop is skipped and every item
            // goes through the remainder loop.
            for (int i = 0; i < (size - modulo); i = i + m) {
                int fromIndex = i;
                int toIndex = fromIndex + m;

                Trace.out(" fromIndex : " + fromIndex + " toIndex  : " + toIndex);
                partition[count] = new ArrayList<>(list.subList(fromIndex, toIndex));
                count++;
            }

            if (modulo > 0) {
                int k = 0;
                
                for (int j = size - modulo; j < size; j++) {
                    if (k == (n - 1)) {
                        k = 0;
                    }
                    partition[k].add(list.get(j));
                    k++;
                }
            }
            return partition;
        }
        /**
         * Fills instMap with the running instances, instance to node, and returns each instance's
         * PDB keys ("name:open" or "name:closed") to patch.
         */
        private Map<String, List<String>> getPDBsDistributionMap(String dbname, HashMap<String, String> instMap) throws OperationException {
            Trace.out("getPDBsDistributionMap called");
            List<String> openedPdbsList = new ArrayList<String>();
            List<String> closedPdbsList = new ArrayList<String>();
            Map<String, List<String>> resMap = null;
            HashMap<String, List<String>> openPdbsMap = new HashMap<String, List<String>>();
            List<String> dbNodes = m_dbStatus.get(dbname);
            Map<String, Set<Map.Entry<String, String>>> pdbInfoMap = null;
            List<String> pdbs = null;
            String targetNode = m_targetNode;
            RHPHELPERUtil dbhelper = null;

            try {
                if (m_uInfo == null) {
                    Trace.out("local node case");
                    dbhelper = new RHPHELPERUtil(new ClusterwareInfo().getCRSHome(new Version()), true, new Version());
                    targetNode = Cluster.getLocalNode();
                } else {
                    Trace.out("remote node case");
                    dbhelper = new RHPHELPERUtil(m_srcHome, m_uInfo, m_dbOwner, true, false, m_dbVersion);
                }

                Trace.out("target node : " + targetNode);
                String sid = "";
                instMap.putAll(dbhelper.getRunningInstances(dbname, targetNode));
                for (Map.Entry<String, String> en : instMap.entrySet()) {
                    // Matches by substring of the value. If several instances match, the one
                    // iterated last in the HashMap wins. If none match, sid stays "".
                    if (en.getValue().contains(targetNode)) {
                        sid = en.getKey();
                    }
                }
                pdbInfoMap = dbhelper.getPDBListWithStatus(targetNode, m_srcHome, sid);
            } catch (InvalidArgsException | CmdToolUtilException | ClusterException | InstallException e) {
                // If the helper fails against the source home, the same lookup is retried against
                // the destination home. For the local case the helper and node are the same as in
                // the first attempt. A second failure becomes an OperationException.
                try {
                    Trace.out("srcHome failed trying from dstHome. " + e);
                    if (m_uInfo == null) {
                        Trace.out("local node case");
                        dbhelper = new RHPHELPERUtil(new ClusterwareInfo().getCRSHome(new Version()), true, new Version());
                        targetNode = Cluster.getLocalNode();
                    } else {
                        Trace.out("remote node case");
                        dbhelper = new RHPHELPERUtil(m_destHome, m_uInfo, m_dbOwner, true, false, m_dbVersion);
                    }

                    Trace.out("target node : " + targetNode);
                    String sid = "";
                    instMap.putAll(dbhelper.getRunningInstances(dbname, targetNode));
                    for (Map.Entry<String, String> en : instMap.entrySet()) {
                        if (en.getValue().contains(targetNode)) {
                            sid = en.getKey();
                        }
                    }
                    pdbInfoMap = dbhelper.getPDBListWithStatus(targetNode, m_destHome, sid);
                } catch (InvalidArgsException | CmdToolUtilException | ClusterException | InstallException e1) {
                    throw new OperationException(e1);
                }
            }
            for (String instName : pdbInfoMap.keySet()) {
                Trace.out("instName : " + instName);
                Set<Map.Entry<String, String>> pdbList = pdbInfoMap.get(instName);
                for (Map.Entry<String, String> entry : pdbList) {
                    Trace.out("pdbName : " + entry.getKey() + " pdb mode " + entry.getValue().toString());
                    String closedKey = entry.getKey() + ":closed";
                    String openKey = entry.getKey() + ":open";
                    // A PDB mounted on an instance is listed once as closed, unless it is already
                    // known as open on another instance. A PDB open on any instance is removed
                    // from the closed list, and every instance where it is open is recorded under
                    // "<name>:open". The result is that each PDB ends up in exactly one of the two
                    // collections.
                    if (entry.getValue().equalsIgnoreCase("MOUNTED")) {
                        if (openPdbsMap.get(openKey) == null && !closedPdbsList.contains(closedKey)) {
                            Trace.out("adding the pdb to closed list " + closedKey);
                            closedPdbsList.add(closedKey);
                        }
                    } else {
                        if (closedPdbsList.contains(closedKey)) {
                            Trace.out("removing " + closedKey);
                            closedPdbsList.remove(closedKey);

                        }
                        if (openPdbsMap.get(openKey) != null) {
                            Trace.out("list already exist");
                            Trace.out("adding the " + instName + " to pdb " + openKey);
                            openPdbsMap.get(openKey).add(instName);
                        } else {
                            Trace.out("new list");
                            Trace.out("adding the " + instName + " to pdb " + openKey);
                            openPdbsMap.put(openKey, new ArrayList<String>(Arrays.asList(instName)));
                        }
                    }
                }
            }
            // Closed PDBs are split into as many parts as the database has nodes. This path is
            // only reached when there is more than one node, so the divisor in partition is at
            // least 2.
            resMap = distributeClosedPdbs( new  ArrayList<String>(instMap.keySet()), closedPdbsList, dbNodes.size());
            distributeOpenedPdbs(new  ArrayList<String>(instMap.keySet()), openPdbsMap, resMap);
            return resMap;
        }
        
        /**
         * Maps the i-th running instance to the i-th part of the closed PDB list.
         */
        private Map<String, List<String>> distributeClosedPdbs(List<String> runningInstances,  List<String> closedPdbsList, int nodelistsize)
        {
            Trace.out("closedPdbsList size " + closedPdbsList.size() +"  nodelistsize " +nodelistsize); 
            HashMap<String, List<String>> resMap = new HashMap<String, List<String>>();
            List[] subPdbLists = partition(closedPdbsList, nodelistsize);
            List<String> pdbList = null;
            String filename = null;
            Trace.out("subPdbLists.length : " + subPdbLists.length);
            // Part i goes to the i-th running instance in HashMap key order. This needs at least
            // as many running instances as there are parts.
            for(int i =0; i < subPdbLists.length; i++)
            {
                Trace.out("runningInstances.get(i) " + runningInstances.get(i) +" subPdbLists[i] "+ subPdbLists[i].toString());
                resMap.put(runningInstances.get(i), subPdbLists[i]);
            }
            return resMap;  
        }            
    }
}
