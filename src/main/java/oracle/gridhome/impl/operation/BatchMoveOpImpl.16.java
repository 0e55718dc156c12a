package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.concurrency.ParallelCommand;
import oracle.cluster.concurrency.ParallelCommandFactory;
import oracle.cluster.database.StopOptions;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.ConcurrencyException;
import oracle.cluster.util.ConcurrencyTimeoutException;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.trace.Trace;

class BatchMoveOpImpl extends BaseOperationImpl {

    /**
     * Each constant carries the command name that toString() returns, instead of the enum constant
     * name.
     */
    enum DBCmd {
        MODIFY_DB("modifydatabase"),
        STATUS_DB("statusdatabase"),
        START_INST("startinstance"),
        STOP_INST("stopinstance"),
        ;

        /**
         * <p>Constructor</p>
         *
         * @param value command name
         */
        DBCmd(String value) {
            m_value = value;
        }

        /**
         * <p>Return String representation</p>
         */
        @Override
        public String toString() {
            return m_value;
        }

        private String m_value;
    }

    class DatapatchParallelOp {
        private boolean m_isPdbParallelPatch = false;

        /**
         * <p>Distribute opened pdbs among nodes to apply sql patch
         *
         * @param runningInstances running instances
         * @param openedPdbsMap    map of pdbname and list of dbs where it is opened
         * @param resultMap        output map
         */
        private void distributeOpenedPdbs(List<String> runningInstances, Map<String, List<String>> openedPdbsMap,
                                          Map<String, List<String>> resultMap) {

            HashMap<String, Integer> workLoadMap = new HashMap<String, Integer>();

            Trace.out("distributeOpenedPdbs called \n");

            for (int i = 0; i < runningInstances.size(); i++) {
                workLoadMap.put(runningInstances.get(i), 0);
            }

            List<Map.Entry<String, List<String>>> openedPdbsLists = new ArrayList<>(openedPdbsMap.entrySet());
            // Sort PDBs so those open on the fewest instances are placed first, while every node
            // is still free. Otherwise a PDB open on a single instance could land on a node
            // already loaded by PDBs that had other choices. Sizes are never negative, so the
            // subtraction cannot overflow.
            Collections.sort(openedPdbsLists, new Comparator<Map.Entry<String, List<String>>>() {
                public int compare(Map.Entry<String, List<String>> a1, Map.Entry<String, List<String>> a2) {
                    return a1.getValue().size() - a2.getValue().size();
                }
            });

            Trace.out("openedPdbsLists size : " + openedPdbsLists.size());
            for (Map.Entry<String, List<String>> pdbListEntry : openedPdbsLists) {
                Trace.out("pdb dbname " + pdbListEntry.getKey() + " db list" + pdbListEntry.getValue().toString());

                // Greedy assignment: each PDB goes to the least-loaded instance among those where
                // it is open. With instances A,B, pdb1 open on [A] and pdb2 on [A,B], pdb1 goes to
                // A (A=1), then pdb2 goes to B because B still has 0.
                String minWLNode = getMinWorkLoadNode(pdbListEntry.getValue(), workLoadMap);
                Trace.out("MinWLNode " + minWLNode);

                // resultMap may already hold lists passed in by the caller, so this appends to
                // them instead of replacing them.
                if (resultMap.get(minWLNode) != null) {
                    Trace.out("existing list");
                    resultMap.get(minWLNode).add(pdbListEntry.getKey());
                } else {
                    Trace.out("new list");
                    resultMap.put(minWLNode, new ArrayList<String>(Arrays.asList(pdbListEntry.getKey())));
                }

                // Count one more PDB on the chosen instance so later PDBs prefer other instances.
                workLoadMap.put(minWLNode, workLoadMap.get(minWLNode) + 1);
            }

        }

        /**
         * Returns the first listed node with zero load, otherwise the first node with the lowest
         * load; ties keep list order. Returns null when dbNodes is empty. Every listed node must
         * be a key of wLoadMap, because its count is unboxed to int.
         */
        private String getMinWorkLoadNode(List<String> dbNodes, HashMap<String, Integer> wLoadMap) {
            String minWLNode = null;
            int minWorkLoad = 0;

            for (String dbnode : dbNodes) {
                if (wLoadMap.get(dbnode) == 0)
                    return dbnode;

                // Zero works as the "nothing chosen yet" marker here, because a node with zero
                // load has already returned above.
                if (minWorkLoad == 0){
                    minWorkLoad = wLoadMap.get(dbnode);
                    minWLNode = dbnode;
                }
                if (minWorkLoad > wLoadMap.get(dbnode)) {
                    minWorkLoad = wLoadMap.get(dbnode);
                    minWLNode = dbnode;
                }
            }
            return minWLNode;
        }

        /**
         * <p>Inner class for running Command in parallel
         */
        class DatapatchCommand extends Command {
            private String m_srcHome = null;
            private String m_destHome = null;
            private String m_db = null;
            private String m_dbOwner = null;
            private Version m_dbVersion = null;
            private RemoteUserInfo m_uInfo = null;
            private String m_targetNode = null;
            private String m_pdbListFileName = null;
            private StopOptions m_stopOption = null;
            private boolean m_isNonrolling = false;
            private boolean m_isSkipprereq = false;
            private boolean m_isStartDBNormalMode = false;

            /**
             * <p>Constructor</p>
             *
             * @param srcHome
             * @param destHome
             * @param db
             * @param dbOwner
             * @throws OperationException
             */
            DatapatchCommand(String srcHome, String destHome, String db,
                             String dbOwner, Version dbVersion, String node, String pdbListFileName) throws OperationException {
                m_srcHome = srcHome;
                m_destHome = destHome;
                m_db = db;
                m_dbOwner = dbOwner;
                m_dbVersion = dbVersion;
                m_targetNode = node;
                m_pdbListFileName = pdbListFileName;
                commandResult = new CommandResult();
                // m_node holds the database name rather than a host, so results of the parallel
                // run are identified per database.
                m_node = m_db;
            }

            DatapatchCommand(String srcHome, String destHome, String db, String dbOwner,
                             Version dbVersion, String targetNode, String pdbListFileName, RemoteUserInfo uInfo) {
                m_srcHome = srcHome;
                m_destHome = destHome;
                m_db = db;
                m_dbOwner = dbOwner;
                m_dbVersion = dbVersion;
                m_targetNode = targetNode;
                m_uInfo = uInfo;
                m_pdbListFileName = pdbListFileName;
                commandResult = new CommandResult();
                m_node = m_db;
            }

            /**
             * <p>Execute the command</p>
             *
             * @return true on success
             */
            public boolean execute() {
                try {
                    Trace.out("executing datapatch for DB %s ...", m_db);
                    String result = execDatapatch();
                    Trace.out("Result of datapatch : %s", result);
                    commandResult.setOutputString(new String[]{result});
                    commandResult.setStatus(true);
                    return true;
                } catch (OperationException e) {
                    Trace.out("failed to execute datapatch due to "
                                    + "%s : %s",
                            e.getClass().getName(), e.getMessage());
                    commandResult.setException(e);
                    commandResult.setStatus(false);
                    return false;
                }
            }

            void setStopOption(StopOptions stopOpt) {
                m_stopOption = stopOpt;
            }

            void setNonrolling(boolean isNonrolling) {
                m_isNonrolling = isNonrolling;
            }

            void setskipprereq(boolean isSkipprereq) {
                m_isSkipprereq = isSkipprereq;
            }

            void setisPdbParallelPatch(boolean isPdbParallelPatch) {
                // This writes the flag on the enclosing DatapatchParallelOp, not on this command,
                // so every command created by the same op shares the last value set.
                DatapatchParallelOp.this.m_isPdbParallelPatch = isPdbParallelPatch;
            }

            void setisStartDBNormalMode(boolean isStartDBNormalMode) {
                m_isStartDBNormalMode = isStartDBNormalMode;
            }
            /**
             * <p>Run datapatch for the database</p>
             *
             * @return success output
             */
            String execDatapatch() throws OperationException {
                try {
                    Trace.out("executing datapatch for DB %s ...", m_db);

                    // A missing target node is handled the same way as a nonrolling run. The flags
                    // are set on the enclosing BatchMoveOpImpl, so they also affect other commands
                    // of the same operation and anything that runs after it.
                    if(m_targetNode == null || m_targetNode.trim().isEmpty() || m_isNonrolling) {
                        BatchMoveOpImpl.this.setArgument(GridHomeOption.NONROLLING.toString(), "TRUE");
                        if(m_isSkipprereq) {
                            BatchMoveOpImpl.this.setArgument(GridHomeOption.SKIPPREREQ.toString(), "TRUE");
                        }
                    }

                    // The arguments are captured through argumentsToString() at this point, so
                    // NONROLLING and SKIPPREREQ must be set before this construction to reach
                    // applySqlPatch.
                    DBPatchUpgradeOperationImpl dbMove =
                            new DBPatchUpgradeOperationImpl(BatchMoveOpImpl.this.m_ghOpCommonImpl,
                                    BatchMoveOpImpl.this.m_msgBndl, BatchMoveOpImpl.this.parametersToString(),
                                    BatchMoveOpImpl.this.argumentsToString());

                    if (m_uInfo == null) {
                        dbMove.applySqlPatch(m_srcHome, m_destHome, null, m_dbOwner, m_targetNode,
                                null, m_db, m_dbVersion, m_stopOption, m_pdbListFileName, m_isStartDBNormalMode);
                    } else {
                        dbMove.applySqlPatch(m_srcHome, m_destHome, null, m_dbOwner, m_targetNode,
                                m_uInfo, m_db, m_dbVersion,m_stopOption, m_pdbListFileName, m_isStartDBNormalMode);
                    }

                    Trace.out("executed datapatch for DB %s", m_db);
                    return GridHomeActionResult.genSuccessOutput(new String[0]);

                } catch (PatchHomeException e) {
                    Trace.out("failed to execute datapatch due to "
                            + "%s : %s", e.getClass().getName(), e.getMessage());
                    // PatchHomeException is wrapped so that execute() has a single exception type
                    // to record.
                    throw new OperationException(e);
                }
            }
        }

        /**
         * keys[i] must name the command in cmdArr[i]; the two arrays are matched by index. A
         * command counts as failed if its status is false or its OS error code is non-zero, even
         * when the status is true.
         */
        private void parallelExecute(Command[] cmdArr, int timeout, String[] keys, List<String> failedDBs,
                                     Map resultMap)
                throws ConcurrencyException, CompositeOperationException, ConcurrencyTimeoutException {
            ParallelCommand threadExec =
                    ParallelCommandFactory.getParallelCommand(cmdArr, timeout, keys, new Version());
            threadExec.submit();

            // Results are read only after submit() returns, and each one is stored under its key
            // whether it failed or not.
            for (int i = 0; i < cmdArr.length; i++) {
                CommandResult cr = cmdArr[i].getCommandResult();
                resultMap.put(keys[i], cr);

                Trace.out("OS Error code for DB %s : %d", keys[i], cr.getOSErrCode());
                if (!cr.getStatus() || (cr.getOSErrCode() != 0)) {
                    Trace.out("Command failed for DB %s", keys[i]);
                    failedDBs.add(keys[i]);
                }
            }
        }
    }

    class DBParallelOp {
        private String m_dbHome = null;
        private List<String> m_dbs = null;
        private String m_dbOwner = null;
        private Version m_dbVersion = null;
        private RemoteUserInfo m_uInfo = null;
        private String m_targetNode = null;

        /**
         * Timeout passed unchanged to the parallel command for each batch of databases.
         */
        private static final int TIMEOUT = 1200;

        /**
         * <p>Constructor for running commands locally</p>
         *
         * @param dbHome
         * @param dbs
         * @param dbOwner
         * @throws OperationException
         */
        DBParallelOp(String dbHome, List<String> dbs, String dbOwner, Version dbVersion) throws OperationException {
            m_dbHome = dbHome;
            m_dbs = dbs;
            m_dbOwner = dbOwner;
            m_dbVersion = dbVersion;
        }

        /**
         * <p>Constructor for running commands through JSch</p>
         *
         * @param dbHome
         * @param dbs
         * @param dbOwner
         * @param uInfo
         * @throws OperationException
         */
        DBParallelOp(String dbHome, List<String> dbs, String dbOwner, Version dbVersion,
                     String targetNode, RemoteUserInfo uInfo)
                throws OperationException {
            m_dbHome = dbHome;
            m_dbs = dbs;
            m_dbOwner = dbOwner;
            m_dbVersion = dbVersion;
            m_targetNode = targetNode;
            m_uInfo = uInfo;
        }

        Map<String, String> modifyOracleHome() throws CompositeOperationException,
                OperationException {
            // Any database that fails is collected, and all of them are thrown together after the
            // loop. Databases that succeeded are not returned in that case.
            Map<String, CommandResult> resultMap = execute(DBCmd.MODIFY_DB, new ArrayList<String>());

            Map<String, String> retval = new HashMap<String, String>();
            Map<Object, Exception> errMap = new HashMap<Object, Exception>();
            for (String db : resultMap.keySet()) {
                CommandResult cr = resultMap.get(db);
                if (cr.getStatus()) {
                    Trace.out("srvctl succeeded for DB %s", db);
                    String[] outputArr = cr.getOutputString();
                    String output = Utils.strArrToString(outputArr, LSEP);
                    Trace.out("srvctl output for DB %s : " + "%s", db, output);
                    retval.put(db, output);
                } else {
                    Trace.out("srvctl failed for DB %s with exit status : %d", db, cr.getOSErrCode());
                    // Here the failure is built from the error string, whereas start and stop wrap
                    // the stored exception.
                    errMap.put(db, new Exception(cr.getErrorString()));
                }
            }

            if (!errMap.isEmpty())
                throw new CompositeOperationException(errMap);

            return retval;
        }

        /**
         * Each value is either a List of online nodes or the Exception of a failed query, so
         * callers must check the type.
         */
        Map<String, Object> getDatabaseStatus() throws OperationException {
            Map<String, CommandResult> resultMap = execute(DBCmd.STATUS_DB, new ArrayList<String>());

            Map<String, Object> retval = new HashMap<String, Object>();
            for (String db : resultMap.keySet()) {
                CommandResult cr = resultMap.get(db);
                if (cr.getStatus()) {
                    Trace.out("cmd succeeded for DB %s", db);
                    String[] outputArr = cr.getOutputString();
                    String output = Utils.strArrToString(outputArr, LSEP);
                    Trace.out("output for DB %s : %s", db, output);
                    List<String> onlineNodes = new ArrayList<String>();
                    // The output is a comma-separated node list. Blank or null output gives an
                    // empty list, not a list holding one empty string.
                    if ((output != null) && !output.trim().isEmpty()) {
                        onlineNodes = new ArrayList<String>(Arrays.asList(output.trim().split(",")));
                    }
                    retval.put(db, onlineNodes);
                } else {
                    Trace.out("failed for DB %s with error : %s", db, cr.getException().getMessage());
                    retval.put(db, cr.getException());
                }
            }

            return retval;
        }

        Map<String, String> startInstances(List<String> nodes, boolean isNonrolling, Version crsVersion, String crsHome, String crsUser)
                throws CompositeOperationException, OperationException {
            // crsVersion must be non-null, since it is dereferenced while the argument list is
            // built.
            Map<String, CommandResult> resultMap =
                    execute(DBCmd.START_INST, new ArrayList<>(Arrays.asList(Utils.strListToList2(nodes),
                            Boolean.toString(isNonrolling), crsVersion.toString(), crsHome, crsUser)));

            Map<String, String> retval = new HashMap<String, String>();
            Map<Object, Exception> errMap = new HashMap<Object, Exception>();
            for (String db : resultMap.keySet()) {
                CommandResult cr = resultMap.get(db);
                if (cr.getStatus()) {
                    Trace.out("start succeeded for DB %s", db);
                    String[] outputArr = cr.getOutputString();
                    String output = Utils.strArrToString(outputArr, LSEP);
                    Trace.out("start output for DB %s : %s", db, output);
                    retval.put(db, output);
                } else {
                    Trace.out("start failed for DB %s with error : %s", db, cr.getException().getMessage());
                    errMap.put(db, new Exception(cr.getException()));
                }
            }

            if (!errMap.isEmpty())
                throw new CompositeOperationException(errMap);

            return retval;
        }

        Map<String, String> stopInstances(List<String> nodes, StopOptions stopOption, boolean isNonrolling, Version crsVersion, String crsHome, String crsUser)
                throws CompositeOperationException, OperationException {
            Map<String, CommandResult> resultMap =
                    execute(DBCmd.STOP_INST, (new ArrayList<>(Arrays.asList(Utils.strListToList2(nodes),
                            ((stopOption == null) ? null : stopOption.toString()),
                            Boolean.toString(isNonrolling), crsVersion.toString(), crsHome, crsUser))));

            Map<String, String> retval = new HashMap<String, String>();
            Map<Object, Exception> errMap = new HashMap<Object, Exception>();
            for (String db : resultMap.keySet()) {
                CommandResult cr = resultMap.get(db);
                if (cr.getStatus()) {
                    Trace.out("stop succeeded for DB %s", db);
                    String[] outputArr = cr.getOutputString();
                    String output = Utils.strArrToString(outputArr, LSEP);
                    Trace.out("stop output for DB %s : %s", db, output);
                    retval.put(db, output);
                } else {
                    Trace.out("stop failed for DB %s with error : %s", db, cr.getException().getMessage());
                    errMap.put(db, new Exception(cr.getException()));
                }
            }

            if (!errMap.isEmpty())
                throw new CompositeOperationException(errMap);

            return retval;
        }

        /**
         * Per-database failures do not throw here; they are returned in the map next to the
         * successes. Only a failure of the parallel framework itself becomes an
         * OperationException. The databases are run in the order of m_dbs.
         */
        private Map<String, CommandResult> execute(DBCmd cmd, List<String> args) throws OperationException {
            Map<String, CommandResult> retval = new HashMap<String, CommandResult>();
            // Array length and order follow m_dbs, so index i lines up with dbsArr[i] when the
            // results are keyed.
            DBCommand[] cmdArr = new DBCommand[m_dbs.size()];
            List<String> failedDBs = new ArrayList<String>();
            Map<String, CommandResult> resultMap = new HashMap<String, CommandResult>();

            if (m_uInfo == null) {
                Trace.out("Executing srvctl in parallel locally ...");
                for (int i = 0; i < m_dbs.size(); i++)
                    cmdArr[i] = new DBCommand(cmd, m_dbHome, m_dbs.get(i), m_dbOwner, m_dbVersion, args);
            } else {
                Trace.out("Executing srvctl in parallel through jsch ...");
                for (int i = 0; i < m_dbs.size(); i++)
                    cmdArr[i] = new DBCommand(cmd, m_dbHome, m_dbs.get(i), m_dbOwner, m_dbVersion, args,
                            m_targetNode, m_uInfo);
            }

            // If a database name is listed twice, the later result overwrites the earlier one in
            // resultMap.
            String[] dbsArr = m_dbs.toArray(new String[0]);
            try {
                parallelExecute(cmdArr, TIMEOUT, dbsArr, failedDBs, resultMap);
            } catch (ConcurrencyException | ConcurrencyTimeoutException e) {
                Trace.out("failed to execute srvctl due to %s : %s",
                        e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            } catch (CompositeOperationException e) {
                Trace.out("failed to execute srvctl due to %s : %s",
                        e.getClass().getName(), e.getMessage());
                throw new OperationException(e);
            }

            // Successful results are added first, then the failed ones, so the returned map holds
            // an entry for every database that ran.
            for (String db : m_dbs) {
                if (!failedDBs.contains(db)) {
                    Trace.out("srvctl succeeded for DB %s", db);
                    CommandResult cr = resultMap.get(db);
                    String[] outputArr = cr.getOutputString();
                    String output = Utils.strArrToString(outputArr, LSEP);
                    Trace.out("srvctl output for DB %s : " + "%s", db, output);
                    retval.put(db, cr);
                }
            }

            if (!failedDBs.isEmpty()) {
                Map<Object, Exception> errMap = new HashMap<Object, Exception>();
                for (String failedDB : failedDBs) {
                    Trace.out("srvctl failed for DB %s", failedDB);
                    CommandResult cr = resultMap.get(failedDB);
                    Trace.out("exit status for DB %s is %d", failedDB, cr.getOSErrCode());
                    errMap.put(failedDB, new Exception(cr.getException()));
                    retval.put(failedDB, cr);
                }
            }

            return retval;
        }
    }
}
