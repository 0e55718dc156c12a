package oracle.gridhome.impl.operation;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.concurrency.ParallelCommand;
import oracle.cluster.concurrency.ParallelCommandFactory;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.database.StopOptions;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.ConcurrencyException;
import oracle.cluster.util.ConcurrencyTimeoutException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

class BatchMoveOpImpl extends BaseOperationImpl {

    /**
     * toString gives the lowercase command key; execDBCmd dispatches on the constant itself.
     */
    enum DBCmd {
        MODIFY_DB("modifydatabase"),
        STATUS_DB("statusdatabase"),
        START_INST("startinstance"),
        STOP_INST("stopinstance");

        private String m_value;

        DBCmd(String value) {
            m_value = value;
        }

        @Override
        public String toString() {
            return m_value;
        }
    }

    class DBParallelOp {

        /**
         * One srvctl-style action on one database. A null m_uInfo means the local cluster, using
         * the helper or CRS. A non-null m_uInfo means a remote cluster reached over jsch on
         * m_targetNode.
         */
        class DBCommand extends Command {
            private DBCmd m_cmd = null;
            private List<String> m_args = null;
            private String m_dbHome = null; // db sw home used to run srvctl
            private String m_db = null;
            private String m_dbOwner = null; // db sw home owner
            private Version m_dbVersion = null;
            private RemoteUserInfo m_uInfo = null;
            private String m_targetNode = null;

            DBCommand(DBCmd cmd, String dbHome, String db, String dbOwner, Version dbVersion,
                    List<String> args)
                    throws OperationException {
                m_cmd = cmd;
                m_args = args;
                m_dbHome = dbHome;
                m_db = db;
                m_dbOwner = dbOwner;
                m_dbVersion = dbVersion;
                commandResult = new CommandResult();
                // The DB name serves as the command's node key, so parallel results are told apart
                // per database.
                m_node = m_db;
            }

            DBCommand(DBCmd cmd, String dbHome, String db, String dbOwner, Version dbVersion,
                    List<String> args, String targetNode, RemoteUserInfo uInfo)
                    throws OperationException {
                m_cmd = cmd;
                m_args = args;
                m_dbHome = dbHome;
                m_db = db;
                m_dbOwner = dbOwner;
                m_dbVersion = dbVersion;
                m_targetNode = targetNode;
                m_uInfo = uInfo;
                commandResult = new CommandResult();
                m_node = m_db;
            }

            /**
             * Never throws. A failure is recorded in commandResult with status false, which
             * parallelExecute reads after the parallel run.
             */
            public boolean execute() {
                try {
                    Trace.out("executing srvctl for DB %s ...", m_db);
                    String result = execDBCmd();
                    Trace.out("Result of srvctl : %s", result);
                    commandResult.setOutputString(new String[] { result });
                    commandResult.setStatus(true);
                    return true;
                }
                catch (OperationException e) {
                    Trace.out("failed to execute srvctl due to %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    commandResult.setException(e);
                    commandResult.setStatus(false);
                    return false;
                }
            }

            String execDBCmd()
                    throws OperationException {
                Trace.out("executing %s using home %s as user %s ...",
                        new Object[] { m_cmd, m_dbHome, m_dbOwner });
                switch (m_cmd) {
                    case MODIFY_DB: {
                        return modifyHome();
                    }
                    case STATUS_DB: {
                        return getDBStatus();
                    }
                    case START_INST: {
                        return startInstances();
                    }
                    case STOP_INST: {
                        return stopInstances();
                    }
                    default: {
                        // Reached only if a DBCmd constant has no case above.
                        throw new OperationException(
                                m_msgBndl.getMessage("1069", true, new Object[] { "batchMvOp-dbcmd-1" }));
                    }
                }
            }

            String modifyHome() throws OperationException {
                try {
                    Trace.out(
                            "executing 'srvctl modify database' using home %s as user %s ...",
                            new Object[] { m_dbHome, m_dbOwner });
                    List<String> cmdArgs = new ArrayList<>();
                    cmdArgs.add("modify");
                    cmdArgs.add("database");
                    cmdArgs.add("-o");
                    cmdArgs.add(m_dbHome);
                    cmdArgs.add("-d");
                    cmdArgs.add(m_db);
                    if (m_uInfo != null) {
                        String[] envs = new String[1];
                        envs[0] = "ORACLE_HOME=" + m_dbHome;
                        String cmd = m_dbHome + File.separator + "bin" + File.separator + "srvctl";
                        Trace.out("executing %s %s on node %s using jsch ...",
                                new Object[] { cmd, cmdArgs.toString(), m_targetNode });
                        RemoteArgs remArgs = new RemoteArgs(m_uInfo);
                        remArgs.setAsUser(m_dbOwner);
                        remArgs.setListener(new RemoteListener(m_plsnr));
                        RemoteFactory rf = RemoteFactory.getInstance();
                        ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(remArgs);
                        Map<String, CommandResult> resultMap = execCmd.runCmd(cmd,
                                cmdArgs.toArray(new String[0]), envs,
                                new String[] { m_targetNode }, 36000);
                        Trace.out("Successfully executed %s on %s", new Object[] { cmd, m_targetNode });
                        // runCmd is keyed by node, and only m_targetNode was asked, so a missing
                        // entry means no result came back.
                        CommandResult result = resultMap.get(m_targetNode);
                        if (result == null) {
                            throw new OperationException(
                                    m_msgBndl.getMessage("1069", true, new Object[] { "batchMvOp-srvctl-2" }));
                        }
                        result.setBooleanResult(true);
                        String[] output = result.getResultString();
                        // Output is returned only as exactly one non-null string, trimmed.
                        // Anything else yields an empty string.
                        if (output != null && output.length == 1 && output[0] != null) {
                            Trace.out("srvctl output : %s", output[0].trim());
                            return output[0].trim();
                        }
                        else {
                            Trace.out("no srvctl output");
                            return "";
                        }
                    }
                    else {
                        // local cluster: run srvctl through the privileged helper
                        String cmd = "GH_SRVCTL";
                        // The helper takes the home first, then the srvctl arguments, e.g. [home,
                        // modify, database, -o, home, -d, db].
                        cmdArgs.add(0, m_dbHome);
                        Trace.out("executing %s through Helper with args : %s",
                                new Object[] { cmd, cmdArgs.toString() });
                        SuperUserCmd su = new SuperUserCmd();
                        Map<String, AdminResult> resultMap = su.submit(cmd, m_dbOwner,
                                cmdArgs.toArray(new String[0]), m_plsnr);
                        if (!resultMap.isEmpty()) {
                            // Only the first map entry is read. Its status is traced but does not
                            // change the returned output.
                            AdminResult result = new ArrayList<>(resultMap.values()).get(0);
                            int status = result.getStatus();
                            Trace.out("srvctl status : %d", new Object[] { status });
                            String output = result.getOutput().get(0);
                            Trace.out("srvctl output : %s", output);
                            return output;
                        }
                        else {
                            Trace.out("no srvctl output");
                            return "";
                        }
                    }
                }
                catch (AdminHelperException | ExecException | CompositeOperationException
                        | NotExistsException | InvalidArgsException | UtilException e) {
                    Trace.out("srvctl execution failed due to %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    throw new OperationException(e);
                }
                catch (SoftwareModuleException e) {
                    Trace.out("srvctl execution failed due to %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    throw new OperationException(e);
                }
            }

            /**
             * Returns the nodes the DB runs on: comma-joined locally, in strListToList2 form
             * remotely. An empty string means it runs nowhere or is absent from the remote status
             * map.
             */
            String getDBStatus() throws OperationException {
                String currDBStatus = "";
                try {
                    if (m_uInfo == null) {
                        Trace.out("retrieving status of DB %s by querying CRS ...", m_db);
                        DatabaseFactory dbFactory = DatabaseFactory.getInstance();
                        Database dbObj = dbFactory.getDatabase(m_db, m_dbVersion);
                        List<Node> nodes = dbObj.crsResource().fetchRunningNodes();
                        if (nodes != null && !nodes.isEmpty()) {
                            currDBStatus = Utils.nodeList2String(nodes, ",");
                            Trace.out("Database %s is running on nodes: %s", new Object[] { m_db, currDBStatus });
                        }
                    }
                    else {
                        Trace.out("retrieving status of DB %s by executing rhphelper using jsch ...", m_db);
                        RHPHELPERUtil dbhelper = new RHPHELPERUtil(m_dbHome, m_uInfo, m_dbOwner, true,
                                false, m_dbVersion);
                        Map<String, List<String>> statusMap = dbhelper.getRunningNodes(m_targetNode);
                        if (statusMap.containsKey(m_db)) {
                            List<String> nodes = statusMap.get(m_db);
                            if (nodes != null && !nodes.isEmpty()) {
                                currDBStatus = Utils.strListToList2(nodes);
                            }
                            Trace.out("Database %s is running on nodes: %s", new Object[] { m_db, currDBStatus });
                        }
                    }
                }
                catch (InvalidArgsException | CmdToolUtilException | CRSException
                        | DatabaseException | NotExistsException | NodeException dbStatusErr) {
                    Trace.out("failed to retrieve database status due to %s : %s",
                            new Object[] { dbStatusErr.getClass().getName(), dbStatusErr.getMessage() });
                    throw new OperationException(dbStatusErr);
                }
                catch (SoftwareModuleException dbStatusErr) {
                    Trace.out("failed to retrieve database status due to SoftwareModuleException : %s",
                            dbStatusErr.getMessage());
                    throw new OperationException(dbStatusErr);
                }
                return currDBStatus;
            }

            // args: nodes, stop option, validate flag, CRS version, CRS home, CRS user
            String stopInstances() throws OperationException {
                try {
                    // m_args is positional, and index 0 is a comma-separated node list, e.g.
                    // "n1,n2" becomes [n1, n2].
                    List<String> nodes = new ArrayList<>(Arrays.asList(m_args.get(0).split(",")));
                    StopOptions stopOption = null;
                    // A null or blank stop option is passed on as null.
                    if (m_args.get(1) != null && !m_args.get(1).trim().isEmpty()) {
                        stopOption = StopOptions.getEnumMember(m_args.get(1));
                    }
                    Boolean.parseBoolean(m_args.get(2));
                    Version crsVersion = Version.getVersion(m_args.get(3));
                    String crsHome = m_args.get(4);
                    String crsUser = m_args.get(5);
                    if (m_uInfo == null) {
                        Trace.out("stopping instances of DB %s on local cluster ...", m_db);
                        RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, true, crsVersion);
                        rhphelper.stopDatabases(Arrays.asList(m_db), nodes, stopOption);
                    }
                    else {
                        Trace.out("stopping instances of DB %s on remote cluster ...", m_db);
                        // With CRS before 12.2 the helper runs from the DB home as the DB owner.
                        // Otherwise it runs from the CRS home as the CRS user.
                        RHPHELPERUtil dbhelper = Version.isPre122(crsVersion)
                                ? new RHPHELPERUtil(m_dbHome, m_uInfo, m_dbOwner, true, false, m_dbVersion)
                                : new RHPHELPERUtil(crsHome, m_uInfo, crsUser, true, false, crsVersion);
                        dbhelper.stopDatabases(Arrays.asList(m_db), nodes, stopOption);
                    }
                    Trace.out("done stopping instances of DB %s on curr batch", m_db);
                }
                catch (DatabaseException | ConfigurationException | InvalidArgsException
                        | CmdToolUtilException e) {
                    Trace.out("database stop failed due to %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    throw new OperationException(e);
                }
                // Success returns an empty string; every handled failure surfaces as
                // OperationException instead.
                return "";
            }

            // args: nodes, validate flag, CRS version, CRS home, CRS user
            String startInstances() throws OperationException {
                try {
                    // Same layout as stopInstances without the stop option, so every later index
                    // is one lower.
                    List<String> nodes = new ArrayList<>(Arrays.asList(m_args.get(0).split(",")));
                    Boolean.parseBoolean(m_args.get(1));
                    Version crsVersion = Version.getVersion(m_args.get(2));
                    String crsHome = m_args.get(3);
                    String crsUser = m_args.get(4);
                    RHPHELPERUtil dbhelper = null;
                    if (m_uInfo == null) {
                        Trace.out("starting instances of DB %s on local cluster ...", m_db);
                        dbhelper = new RHPHELPERUtil(crsHome, true, crsVersion);
                    }
                    else {
                        Trace.out("starting instances of DB %s on remote cluster ...", m_db);
                        dbhelper = Version.isPre122(crsVersion)
                                ? new RHPHELPERUtil(m_dbHome, m_uInfo, m_dbOwner, true, false, m_dbVersion)
                                : new RHPHELPERUtil(crsHome, m_uInfo, crsUser, true, false, crsVersion);
                    }
                    dbhelper.startDatabases(Arrays.asList(m_db), nodes);
                    Trace.out("done starting instances of DB %s on curr batch", m_db);
                }
                catch (ConfigurationException | InvalidArgsException | CmdToolUtilException e) {
                    Trace.out("database start failed due to %s : %s",
                            new Object[] { e.getClass().getName(), e.getMessage() });
                    throw new OperationException(e);
                }
                return "";
            }
        }

        /**
         * keys[i] names the DB of cmdArr[i], so both arrays must line up. Results are read only
         * after submit returns. Every result goes into resultMap, and failedDBs is appended to,
         * never cleared.
         */
        private void parallelExecute(Command[] cmdArr, int timeout, String[] keys,
                List<String> failedDBs, Map resultMap)
                throws ConcurrencyException, CompositeOperationException, ConcurrencyTimeoutException {
            ParallelCommand threadExec = ParallelCommandFactory.getParallelCommand(cmdArr,
                    timeout, keys, new Version());
            threadExec.submit();
            for (int i = 0; i < cmdArr.length; i++) {
                CommandResult cr = cmdArr[i].getCommandResult();
                resultMap.put(keys[i], cr);
                Trace.out("OS Error code for DB %s : %d", new Object[] { keys[i], cr.getOSErrCode() });
                // A DB counts as failed when the command reported failure or when it reported
                // success with a non-zero OS error code.
                if (!cr.getStatus() || cr.getOSErrCode() != 0) {
                    Trace.out("Command failed for DB %s", keys[i]);
                    failedDBs.add(keys[i]);
                }
            }
        }
    }

    // Generates a plan mapping each RON DB running on the current batch nodes
    // to the node to which it will be relocated. Only RON DBs in the current
    // batch are considered for relocation.
    //
    // a. If the cluster has a node with no DB running on it, then all
    // RON DBs on the current batch are relocated to that node.
    // b. Otherwise, the RON DBs on the current batch are distributed across
    // the remaining nodes, one DB per node in turn.
    private Map<String, String> getPlan4RONRelocation(List<String> dbList,
            Map<String, List<String>> dbStatus, List<String> currBatch, RemoteUserInfo uInfo)
            throws OperationException {
        Map<String, String> plan = new HashMap<String, String>();
        // With no DBs or no status there is nothing to relocate, and an empty plan is returned.
        if (dbList == null || dbList.isEmpty() || dbStatus == null || dbStatus.isEmpty()) {
            Trace.out("RON DB relocation plan : %s", new Object[] { plan });
            return plan;
        }
        Map<String, List<String>> statusByNodes = new HashMap<>();
        List<String> dbs2Relocate = new ArrayList<>();
        // Inverts dbStatus into node → DBs for the load check. A DB is queued for relocation only
        // when it is in dbList and runs on a batch node.
        for (String dbName : dbStatus.keySet()) {
            for (String node : dbStatus.get(dbName)) {
                if (currBatch.contains(node)) {
                    if (dbList.contains(dbName)) dbs2Relocate.add(dbName);
                }
                if (!statusByNodes.containsKey(node)) {
                    List<String> dbNames = new ArrayList<>();
                    dbNames.add(dbName);
                    statusByNodes.put(node, dbNames);
                }
                else {
                    statusByNodes.get(node).add(dbName);
                }
            }
        }
        Trace.out("DB status by nodes : %s", statusByNodes.toString());
        Trace.out("RON DBs to relocate : %s", dbs2Relocate.toString());
        // These starting candidates only supply a node to query. They are then replaced by the
        // full remote node list or the local active nodes.
        List<String> targetNodes = new ArrayList<>(statusByNodes.keySet());
        if (uInfo != null) {
            try {
                RemoteFactory rf = RemoteFactory.getInstance();
                String crsHome = rf.getCRSHomeOfRemoteCluster(targetNodes.get(0), uInfo, false);
                String crsNodes = rf.getRemoteClusterNodes(crsHome, targetNodes.get(0), uInfo);
                targetNodes = new ArrayList<>(Arrays.asList(crsNodes.split(",")));
            }
            catch (ExecException | CompositeOperationException | InvalidArgsException e) {
                Trace.out("RON DB relocation plan failed due to %s : %s",
                        new Object[] { e.getClass().getName(), e.getMessage() });
                throw new OperationException(e);
            }
        }
        else {
            try {
                targetNodes = new ArrayList<>(Arrays.asList(new ClusterUtil().getActiveNodes()));
            }
            catch (ClusterUtilException e) {
                Trace.out("RON DB relocation plan failed due to %s : %s",
                        new Object[] { e.getClass().getName(), e.getMessage() });
                throw new OperationException(e);
            }
        }
        // Nodes in the current batch cannot be targets, since their DBs are the ones being moved
        // off.
        targetNodes.removeAll(currBatch);
        // With no node outside the batch there is nowhere to relocate to, and the plan stays
        // empty.
        if (targetNodes.isEmpty()) return plan;
        Trace.out("checking if cluster has a spare node ...");
        String targetNode = null;
        // A spare node is the first candidate with no DB in dbStatus. statusByNodes only holds
        // nodes taken from dbStatus, so a cluster node absent from dbStatus counts as spare.
        for (String node : targetNodes) {
            int currLoad = 0;
            if (statusByNodes.containsKey(node))
                currLoad = statusByNodes.get(node).size();
            if (currLoad == 0) {
                targetNode = node;
                break;
            }
        }
        if (targetNode != null) {
            Trace.out("relocating RON DBs %s to node %s ...", new Object[] { dbs2Relocate, targetNode });
            for (String dbName : dbs2Relocate) {
                plan.put(dbName, targetNode);
            }
        }
        else {
            Trace.out("distributing RON DBs across remaining nodes ...");
            // Round-robin over the nodes outside the batch. Example: DBs [a,b,c] and nodes [n1,n2]
            // give a→n1, b→n2, c→n1. The inner break stops mid-pass once the list is drained.
            while (!dbs2Relocate.isEmpty()) {
                for (int i = 0; i < targetNodes.size(); i++) {
                    String dbName = dbs2Relocate.remove(0);
                    Trace.out("relocating RON DB %s to node %s ...", new Object[] { dbName, targetNodes.get(i) });
                    plan.put(dbName, targetNodes.get(i));
                    if (dbs2Relocate.isEmpty()) break;
                }
            }
        }
        Trace.out("RON DB relocation plan : %s", new Object[] { plan });
        return plan;
    }

    /**
     * Steps run as a resumable chain keyed on the batch checkpoint: unmount, then layered mount,
     * then clone. Each step runs only when the checkpoint equals the one the step before it sets,
     * and it stores the next checkpoint. A rerun after a failure therefore resumes at the failed
     * step. A checkpoint outside this chain does nothing.
     */
    private void setupLPMDBWC(MoveDBStateInfo state, String user, WCInfo wcinfo) throws OperationException {
        try {
            String auPath = wcinfo.getAUPath();
            String agPath = wcinfo.getAGPath();
            String oracleHome = wcinfo.getHomePath();

            String nodeArr[] = null;

            List<String> currentBatch = state.getCurrBatch();
            // An empty batch falls back to the local host alone, so the steps always target at
            // least one node.
            if (!currentBatch.isEmpty()) {
                nodeArr = currentBatch.toArray(new String[currentBatch.size()]);
            }
            else {
                // use local node
                nodeArr = new String[] { new Util().getLocalHostName() };
            }

            if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.GI_POSTPATCH_SUCCESS) {
                // The existing home is unmounted before the layered file system is mounted at the
                // same oracleHome path.
                GHStorageFactory.getInstance().unmountFileSystem(oracleHome, nodeArr, null);
                // The returned state is reassigned so the next check sees the new checkpoint;
                // keeping the old state would stop the chain after one step.
                state = updateBatchCheckpoint(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_UNMOUNT);
            }

            if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.DB_HOME_OLFS_UNMOUNT) {
                GHStorageFactory.getInstance().mountLayeredFileSystem(auPath, agPath, oracleHome, nodeArr,
                        user, false);
                state = updateBatchCheckpoint(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_MOUNT);
            }

            if (state.getBatchCkpt() == MoveDBState.BatchCheckpoint.DB_HOME_OLFS_MOUNT) {
                String destWCName = wcinfo.getName();
                String obase = wcinfo.getOracleBase();
                BaseImageType baseType = BaseImageType.getEnumMember(wcinfo.getBaseType());
                Version imver = wcinfo.getVersionObject();
                EnumMap<OracleGroupsEnum, String> groups = wcinfo.getGroups();

                Trace.out("Perform clone on the nodes in the current batch");
                OracleDBHome dbHome = (OracleDBHome) SoftwareHomeFactory.getInstance()
                        .getSoftwareHome(baseType, m_plsnr, m_containerType, oracleHome);
                dbHome.instantiateAndRelinkFiles(oracleHome, destWCName, obase, nodeArr, user, false, imver,
                        groups, true);

                state = updateBatchCheckpoint(MoveDBState.BatchCheckpoint.DB_HOME_OLFS_CLONE);
            }
        }
        catch (SoftwareHomeException | ImageTypeException | GHCommonException | SoftwareModuleException
                | UtilException e) {
            Trace.out("Threw exception in setting up OLFS home :" + e.getMessage());
            // Only the message is carried into OperationException; the cause object is not
            // attached.
            throw new OperationException(e.getMessage());
        }
    }
}
