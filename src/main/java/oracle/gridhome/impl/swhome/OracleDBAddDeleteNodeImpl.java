/*
 * Adds or removes database instances on cluster nodes and rewrites a database's candidate-server
 * list by building dbca or srvctl argument lists and running them on a chosen node. When a
 * RemoteUserInfo is supplied, commands run through remote execution as the given user with the
 * home's full binary path; when it is null, they go through SuperUserCmd as the GH_DBCA or
 * GH_SRVCTL helper commands, with the home passed as the first argument. Deleting an instance
 * first calls stopInstance for it, tolerating an error that reports the instance as already
 * stopped. Instance add and delete failures are gathered per instance and thrown together after
 * the loop, while stop failures and candidate-server failures are thrown at once. The progress
 * listener is optional and is checked for null before each use.
 */
package oracle.gridhome.impl.swhome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseStopArgs;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class OracleDBAddDeleteNodeImpl
{

    // progress listener
    private ProgressListener m_plsnr = null;

    // message bundle
    private MessageBundle m_msgBndl = null;

    /**
     * The listener may be null; every method here tests it before writing progress or attaching it
     * to remote arguments. The message bundle is only used to format those progress messages.
     */
    public OracleDBAddDeleteNodeImpl(ProgressListener plsnr)
    {
        m_plsnr = plsnr;
        m_msgBndl = MessageBundle.getMessageBundle(PrGhMsgID.facility);
        m_msgBndl.setPackage("oracle.gridhome.resources");
    }

    /**
     * Each entry of nodeList becomes one dbca run with that entry as its -nodeName value, and
     * every run executes on runNode. The array is copied into an ArrayList so the shared method
     * receives a List, which add mode requires.
     */
    public void addInstanceOnNode(String dbHome, String dbName, String[] nodeList,
                                  RemoteUserInfo userInfo, String user,
                                  String runNode) throws SoftwareHomeException,
                    CompositeOperationException
    {
        internalAddDeleteInst(dbHome, dbName,
                              new ArrayList<String>(Arrays.asList(nodeList)),
                              userInfo, user, runNode, null, true);
    }

    /**
     * Map keys are instance names and values are the nodes hosting them; each value becomes the
     * node on which that instance is stopped and removed, which is why runNode is passed as null
     * here.
     */
    public void deleteInstances(String dbHome, String dbName,
                                Map<String, String> instances,
                                RemoteUserInfo userInfo, String user,
                                DatabaseStopArgs stopArgs) throws SoftwareHomeException,
                    CompositeOperationException
    {
        internalAddDeleteInst(dbHome, dbName, instances, userInfo, user, null, stopArgs, false);
    }

    /**
     * insts must be a List<String> when isAdd is true and a Map<String, String> otherwise; the
     * unchecked casts below rely on that pairing. A non-null userInfo selects remote execution and
     * a null one selects the helper path, for every instance alike.
     */
    private void internalAddDeleteInst(String dbHome, String dbName, Object insts,
                                       RemoteUserInfo userInfo, String user,
                                       String runNode, DatabaseStopArgs stopArgs,
                                       boolean isAdd) throws SoftwareHomeException,
                    CompositeOperationException
    {
        RemoteArgs remArgs = null;
        try
        {
            Utils.assertInputNotNull(insts, "insts");
            Utils.assertInput(dbName, "dbName");
            Utils.assertInput(dbHome, "dbHome");
            // Remote execution needs a non-blank password and runs commands as the given user; any
            // validation failure is wrapped in SoftwareHomeException before any command runs.
            if (userInfo != null)
            {
                Utils.assertInput(userInfo.getPassword(), "password");
                remArgs = new RemoteArgs(userInfo);
                remArgs.setAsUser(user);
                if (m_plsnr != null)
                    remArgs.setListener(new oracle.cluster.common.RemoteListener(m_plsnr));
            }
        }
        catch (InvalidArgsException | ExecException e)
        {
            Trace.out("arguments are invalid. Exception %s : %s", e.getClass().getName(),
                      e);
            throw new SoftwareHomeException(e);
        }

        // In delete mode the instance names are the map's keys, copied into a list; their order
        // follows the map's iteration order.
        List<String> instances = null;
        if (isAdd)
        {
            instances = (List<String>) insts;
        }
        else
        {
            instances = new ArrayList<String>(((Map<String, String>) insts).keySet());
        }
        // Keyed by instance name. Command failures are recorded here and the loop goes on to the
        // next instance, so one unreachable node does not stop the others; the map is examined
        // only after the loop.
        Map<Object, Exception> errMap = new HashMap<Object, Exception>();

        for (String inst : instances)
        {
            if (m_plsnr != null)
                m_plsnr.write(m_msgBndl.getMessage((isAdd ? PrGhMsgID.ADDING_INST : PrGhMsgID.DELETING_INST),
                                                  false, new Object[] { inst }));

            Trace.out("affected instance/node : %s", inst);

            // Delete operation requires that we stop the instance first.
            if (!isAdd)
            {
                // In delete mode runNode is replaced on every pass by the host recorded for this
                // instance, and that value is used both for the stop and for the remove command;
                // in add mode it keeps the caller's value throughout.
                runNode = ((Map<String, String>) insts).get(inst);
                Trace.out("stopping instance %s on %s ...", inst, runNode);
                try
                {
                    stopInstance(dbHome, dbName, inst, runNode, userInfo, user,
                                 stopArgs);
                    Trace.out("stopped instance %s on %s ...", inst, runNode);
                }
                catch (SoftwareHomeException she)
                {
                    // Only an error whose message carries PRCR-1191 is tolerated. Any other stop
                    // failure is thrown straight away, which skips the remaining instances and
                    // discards errors already gathered in errMap.
                    String excpStr = she.getMessage();
                    // if the error message contains PRCR-1191, it means the target instance is not running and the error can be ignored
                    if (!excpStr.contains("PRCR-1191"))
                    {
                        throw she;
                    }
                    else
                    {
                        Trace.out("ignoring AlreadyStoppedException : %s", excpStr);
                    }
                }
            }

            Trace.out("Command will be executed on node %s", runNode);

            // The helper path expects the home as its first argument, while the remote path puts
            // the home into the executable path instead. Example, delete through the helper:
            // [dbHome, "remove instance", "-d", dbName, "-i", inst, "-y"]; add remotely:
            // ["-addInstance -silent", "-gdbName", dbName, "-nodeName", inst] run as
            // dbHome/bin/dbca. Each subcommand is one element containing a space.
            List<String> cmdArgs = new ArrayList<String>();
            if (userInfo == null)
                cmdArgs.add(dbHome);  // required command-name

            cmdArgs.add((isAdd ? "-addInstance -silent" : "remove instance")); // required subcommand
            cmdArgs.add((isAdd ? "-gdbName" : "-d")); // required global-database-name
            cmdArgs.add(dbName);
            cmdArgs.add((isAdd ? "-nodeName" : "-i")); // required instance-name
            cmdArgs.add(inst);
            if (!isAdd)
                cmdArgs.add("-y"); // no-prompt flag

            if (userInfo != null)
            {
                // ssh
                Map<String, CommandResult> resultMap = null;

                String cmd = dbHome + (isAdd ? "/bin/dbca" : "/bin/srvctl");
                Trace.out("command being executed : %s %s", cmd, cmdArgs.toString());

                // The same timeout value is used for every remote dbca or srvctl run in this
                // class.
                int timeout = 1600;
                try
                {
                    // dbca is run with an empty environment, srvctl with ORACLE_HOME set
                    String[] env =
                        (isAdd ? new String[] {} : new String[] { "ORACLE_HOME=" +
                                                                  dbHome });
                    RemoteFactory rFact = RemoteFactory.getInstance();
                    ExecCommandNoUserEq execCmd = rFact.getExecCommandNoUserEq(remArgs);
                    resultMap =
                        execCmd.runCmd(cmd, cmdArgs.toArray(new String[0]), env,
                                       new String[] { runNode }, timeout);
                }
                catch (CompositeOperationException | ExecException | InvalidArgsException e)
                {
                    Trace.out("attempt to execute dbca/srvctl failed with exception %s : %s",
                              e.getClass().getName(), e);
                    errMap.put(inst, e);
                }
            }
            else
            {
                // Helper mode runs the named helper command as the given user on the single node
                // runNode, passing the progress listener along.
                String cmd = (isAdd ? "GH_DBCA" : "GH_SRVCTL");
                Trace.out("executing %s through Helper with args : %s", cmd,
                          cmdArgs.toString());
                try
                {
                    SuperUserCmd su = new SuperUserCmd();
                    su.submit(user, Arrays.asList(runNode), cmd,
                              cmdArgs.toArray(new String[0]), m_plsnr);
                }
                catch (AdminHelperException | NotExistsException | UtilException e)
                {
                    Trace.out("attempt to execute dbca/srvctl using Helper failed with exception %s : %s",
                              e.getClass().getName(), e);
                    errMap.put(inst, e);
                }
                catch (SoftwareModuleException e)
                {
                    Trace.out("attempt to execute dbca/srvctl using Helper failed with exception %s : %s",
                              e.getClass().getName(), e);
                    errMap.put(inst, e);
                }
            }

            Trace.out("processed node %s", inst);

        }    // end loop

        // Builds a comma-separated list of the failed instance names for the message, e.g.
        // failures for inst1 and inst3 give "inst1,inst3" or "inst3,inst1", since HashMap order is
        // not fixed. The exception carries the full map so each cause stays available.
        if (!errMap.isEmpty())
        {
            StringBuilder sb = new StringBuilder();
            for (Object obj : errMap.keySet())
            {
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(obj.toString());
            }

            throw new CompositeOperationException(errMap,
                                                  (isAdd ? PrGhMsgID.ADDNODE_DATABASE_FAILED :
                                                   PrGhMsgID.DELETENODE_DATABASE_FAILED),
                                                  new Object[] { dbName,
                                                                 sb.toString() });
        }
    }

    /**
     * Stops one instance on one node with srvctl stop instance. Unlike the add and delete loop it
     * also requires a non-blank user and non-null stopArgs, and it wraps every failure as
     * STOP_INST_FAILED naming the instance, database and node; the delete loop looks for PRCR-1191
     * in that exception's message. No progress listener is attached here.
     */
    void stopInstance(String dbHome, String dbName, String inst, String node,
                      RemoteUserInfo userInfo, String user,
                      DatabaseStopArgs stopArgs) throws SoftwareHomeException
    {
        RemoteArgs remArgs = null;
        try
        {
            Utils.assertInput(dbName, "dbName");
            Utils.assertInput(dbHome, "dbHome");
            Utils.assertInput(inst, "inst");
            Utils.assertInput(node, "node");
            Utils.assertInput(user, "user");
            Utils.assertInputNotNull(stopArgs, "stopArgs");
            if (userInfo != null)
            {
                Utils.assertInput(userInfo.getPassword(), "password");
                remArgs = new RemoteArgs(userInfo);
                remArgs.setAsUser(user);
            }
        }
        catch (InvalidArgsException | ExecException e)
        {
            Trace.out("arguments are invalid. Exception %s : %s", e.getClass().getName(),
                      e);
            throw new SoftwareHomeException(PrGhMsgID.STOP_INST_FAILED, e, inst,
                                            dbName, node);
        }

        // Same layout rule as the add and delete commands: the home is the first argument only
        // when the helper runs the command.
        List<String> cmdArgs = new ArrayList<String>();
        if (userInfo == null)
            cmdArgs.add(dbHome);  // required command-name

        cmdArgs.add("stop instance"); // required subcommand
        cmdArgs.add("-d"); // required global-database-name
        cmdArgs.add(dbName);
        cmdArgs.add("-i"); // required instance-name
        cmdArgs.add(inst);
        // Optional flags are appended only when set; Boolean.TRUE.equals treats a null force or
        // failover flag as off. Example: a stop mode, force true and a drain timeout give [...,
        // "-i", inst, "-o", mode, "-f", "-drain_timeout", timeout] with no -failover.
        if (stopArgs.getStopMode() != null)
        {
            cmdArgs.add("-o"); // Stop-Mode option
            cmdArgs.add(stopArgs.getStopMode().toString());
        }

        if (Boolean.TRUE.equals(stopArgs.getForceFlag()))
            cmdArgs.add("-f"); // Force option

        if (Boolean.TRUE.equals(stopArgs.getFailoverFlag()))
            cmdArgs.add("-failover"); // transparent failover option

        if (stopArgs.getDrainTimeout()!=null)
        {
            cmdArgs.add("-drain_timeout"); // drain timeout option
            cmdArgs.add(stopArgs.getDrainTimeout().toString());
        }

        Trace.out("'srvctl stop instance' will be executed on node %s", node);

        // Remote stop runs dbHome/bin/srvctl with ORACLE_HOME set to dbHome, as the remote remove
        // command does.
        if (userInfo != null)
        {
            // ssh
            Map<String, CommandResult> resultMap = null;

            String cmd = dbHome + "/bin/srvctl";
            Trace.out("command being executed : %s %s", cmd, cmdArgs.toString());

            int timeout = 1600;
            try
            {
                String[] env = new String[] { "ORACLE_HOME=" + dbHome };
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execCmd = rFact.getExecCommandNoUserEq(remArgs);
                resultMap =
                        execCmd.runCmd(cmd, cmdArgs.toArray(new String[0]), env,
                                       new String[] { node }, timeout);
            }
            catch (CompositeOperationException | ExecException | InvalidArgsException e)
            {
                Trace.out("attempt to execute 'srvctl stop instance' failed with exception %s : %s",
                          e.getClass().getName(), e);
                throw new SoftwareHomeException(PrGhMsgID.STOP_INST_FAILED, e, inst,
                                                dbName, node);
            }
        }
        else
        {
            String cmd = "GH_SRVCTL";
            Trace.out("executing %s through Helper with args : %s", cmd,
                      cmdArgs.toString());
            try
            {
                // This helper submit passes no progress listener, unlike the ones in the other
                // methods.
                SuperUserCmd su = new SuperUserCmd();
                su.submit(user, Arrays.asList(node), cmd,
                          cmdArgs.toArray(new String[0]));
            }
            catch (AdminHelperException | NotExistsException | UtilException e)
            {
                Trace.out("attempt to execute 'srvctl stop instance' using Helper failed with exception %s : %s",
                          e.getClass().getName(), e);
                throw new SoftwareHomeException(PrGhMsgID.STOP_INST_FAILED, e, inst,
                                                dbName, node);
            }
            catch (SoftwareModuleException e)
            {
                Trace.out("attempt to execute 'srvctl stop instance' using Helper failed with exception %s : %s",
                          e.getClass().getName(), e);
                throw new SoftwareHomeException(PrGhMsgID.STOP_INST_FAILED, e, inst,
                                                dbName, node);
            }

        }

    }

    /**
     * Makes the nodes in newNodes candidate servers in addition to currNodes; srvctl runs once, on
     * the first node of currNodes.
     */
    public void addCandidateServers(String dbHome, String dbName,
                                    List<String> newNodes,
                                    List<String> currNodes,
                                    RemoteUserInfo userInfo,
                                    String user) throws SoftwareHomeException
    {
        internalAddRemoveCandServ(true, dbHome, dbName, newNodes,
                                  currNodes, userInfo, user);
    }

    /**
     * Drops nodes2Delete from currNodes and sets the remaining list as the database's candidate
     * servers.
     */
    public void deleteCandidateServers(String dbHome, String dbName,
                                       List<String> nodes2Delete,
                                       List<String> currNodes,
                                       RemoteUserInfo userInfo,
                                       String user) throws SoftwareHomeException
    {
        internalAddRemoveCandServ(false, dbHome, dbName, nodes2Delete,
                                  currNodes, userInfo, user);
    }

    /**
     * Rather than passing only the nodes that change, this computes the complete resulting server
     * list and hands it to srvctl modify database -server. Any failure, in validation or
     * execution, is thrown at once; there is no per-node error gathering here.
     */
    private void internalAddRemoveCandServ(boolean isAdd, String dbHome,
                                           String dbName,
                                           List<String> nodes2Modify,
                                           List<String> currNodes,
                                           RemoteUserInfo userInfo,
                                           String user) throws SoftwareHomeException
    {
        RemoteArgs remArgs = null;
        try
        {
            Utils.assertInputNotNull(nodes2Modify, "newCandServers");
            Utils.assertInputNotNull(currNodes, "currCandServers");
            Utils.assertInput(dbName, "dbName");
            Utils.assertInput(dbHome, "dbHome");
            if (userInfo != null)
            {
                Utils.assertInput(userInfo.getPassword(), "password");
                remArgs = new RemoteArgs(userInfo);
                remArgs.setAsUser(user);
                if (m_plsnr != null)
                    remArgs.setListener(new oracle.cluster.common.RemoteListener(m_plsnr));
            }

        }
        catch (InvalidArgsException | ExecException e)
        {
            Trace.out("arguments are invalid. Exception %s : %s", e.getClass().getName(),
                      e);
            throw new SoftwareHomeException(e);

        }

        // The progress message lists the nodes being added or removed, not the resulting list.
        if (m_plsnr != null)
            m_plsnr.write(m_msgBndl.getMessage((isAdd ?
                                               PrGhMsgID.ADDING_CAND_SERV :
                                               PrGhMsgID.DELETING_CAND_SERV),
                                              false,
                                              new Object[] { Utils.strListToList2(nodes2Modify) }));

        // Works on a copy so the caller's currNodes list is left unchanged. Example: currNodes
        // [n1, n2] with add [n3] gives [n1, n2, n3]; with delete [n2] gives [n1]. Adding a node
        // already present keeps both copies, and removeAll drops every occurrence of a removed
        // node.
        List<String> newCandServ = new ArrayList<String>(currNodes);
        if (isAdd)
            newCandServ.addAll(nodes2Modify);
        else
            newCandServ.removeAll(nodes2Modify);

        // command can be executed on any one node
        String runNode = currNodes.get(0);
        // Only a null currNodes is rejected above, so an empty list fails at get(0). In delete
        // mode the first current node may itself be one of the nodes being removed.
        Trace.out("Command will be executed on node %s", runNode);

        List<String> cmdArgs = new ArrayList<String>();
        if (userInfo == null)
            cmdArgs.add(dbHome);  // required command-name

        cmdArgs.add("modify database"); // required subcommand
        cmdArgs.add("-d"); // required global-database-name
        cmdArgs.add(dbName);
        cmdArgs.add("-server"); // required new-(candidate-)server-list
        // The whole new list is formatted by Utils.strListToList2 into one argument value for
        // -server.
        cmdArgs.add(Utils.strListToList2(newCandServ));

        if (userInfo != null)
        {

            // ssh
            Map<String, CommandResult> resultMap = null;

            // Remote mode runs srvctl by its full path under dbHome with ORACLE_HOME set, on
            // runNode only.
            String cmd = dbHome + "/bin/srvctl";
            Trace.out("command being executed through jsch: %s %s", cmd,
                      cmdArgs.toString());

            int timeout = 1600;
            try
            {
                String[] env = new String[] { "ORACLE_HOME=" + dbHome };
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execCmd = rFact.getExecCommandNoUserEq(remArgs);
                resultMap =
                        execCmd.runCmd(cmd, cmdArgs.toArray(new String[0]), env,
                                       new String[] { runNode }, timeout);
            }
            catch (CompositeOperationException | ExecException | InvalidArgsException e)
            {
                Trace.out("attempt to execute 'srvctl' failed with exception %s : %s",
                          e.getClass().getName(), e);
                // The message id depends on the direction, and only the database name is given as
                // a message argument.
                throw new SoftwareHomeException((isAdd ?
                                                 PrGhMsgID.ADD_CAND_SERV_FAILED :
                                                 PrGhMsgID.DEL_CAND_SERV_FAILED),
                                                e, dbName);
            }
        }
        else
        {
            String cmd = "GH_SRVCTL";
            Trace.out("executing %s through Helper with args : %s", cmd,
                      cmdArgs.toString());
            try
            {
                // Helper mode submits GH_SRVCTL as the given user on runNode, with the progress
                // listener passed along.
                SuperUserCmd su = new SuperUserCmd();
                su.submit(user, Arrays.asList(runNode), cmd,
                          cmdArgs.toArray(new String[0]), m_plsnr);
            }
            catch (AdminHelperException | NotExistsException | UtilException e)
            {
                Trace.out("attempt to execute srvctl using Helper failed with exception %s : %s",
                          e.getClass().getName(), e);
                throw new SoftwareHomeException((isAdd ?
                                                 PrGhMsgID.ADD_CAND_SERV_FAILED :
                                                 PrGhMsgID.DEL_CAND_SERV_FAILED),
                                                e, dbName);
            }
            catch (SoftwareModuleException e)
            {
                Trace.out("attempt to execute srvctl using Helper failed with exception %s : %s",
                          e.getClass().getName(), e);
                throw new SoftwareHomeException((isAdd ?
                                                 PrGhMsgID.ADD_CAND_SERV_FAILED :
                                                 PrGhMsgID.DEL_CAND_SERV_FAILED),
                                                e, dbName);
            }

        }

    }

}
