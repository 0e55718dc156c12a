package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.concurrency.ParallelCommand;
import oracle.cluster.concurrency.ParallelCommandFactory;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.ConcurrencyException;
import oracle.cluster.util.ConcurrencyTimeoutException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Relocates RAC One Node databases to target nodes in batches. Each batch runs in parallel, and
 * failures are collected per database rather than stopping at the first one.
 */
public class RACOneNodeRelocateOpImpl extends BaseOperationImpl {

  private String m_dbHome = null;

  private String m_owner = null;

  private Version m_version = null;

  private Map<String, String> m_plan = new HashMap<String, String>();

  /**
   * Set by relocate and always positive there. At most this many databases per target node go into
   * each parallel batch.
   */
  private int m_staggerSize = -1;

  private String m_rhpcName = null;

  private RemoteUserInfo m_uInfo = null;

  // Timeout for the parallel execution of the relocation commands
  private static final int TIMEOUT = 60 * 100;

  /**
   * Constructor for RACOneNodeRelocateOpImpl
   *
   * @throws OperationException
   */
  RACOneNodeRelocateOpImpl(GHOperationCommonImpl ghOpCommImpl,
                           MessageBundle msgBndl, String params, String args) throws OperationException {
    super(ghOpCommImpl, msgBndl, params, args);
  }

  /**
   * Constructor specifying an user info object
   *
   * @param uInfo RemoteUserInfo object
   * @throws OperationException if uInfo is null
   */
  RACOneNodeRelocateOpImpl(RemoteUserInfo uInfo, GHOperationCommonImpl ghOpCommImpl,
                           MessageBundle msgBndl, String params, String args) throws OperationException {
    super(ghOpCommImpl, msgBndl, params, args);

    // A non-null m_uInfo makes RACOneRelocateCommand use the remote shell path, so null is
    // rejected here. The other constructor leaves it null, which selects the exec helper.
    if (uInfo == null) {
      throw new OperationException(
        m_msgBndl.getMessage("1069", true, new Object[]{"RONRelocate-constr4-uInfo"}));
    }

    m_uInfo = uInfo;
  }

  /**
   * Method to relocate RAC One Nodes from one node to another according to
   * given plan
   *
   * @param dbHome     String Path to DB home
   * @param dbOwner    String DB owner or OS user
   * @param dbVersion  Version Version of the RDBMS home
   * @param plan       Map &lt;String,String&gt; that represents the plan. Key is the name
   *                   of the database to be relocated and value is target node
   * @param staggerSize int The max number of DBs to relocate in parallel
   * @throws CompositeOperationException if any of the relocations failed
   * @throws OperationException          if any of the arguments is missing or invalid
   */

  public void relocate(String dbHome, String dbOwner, Version dbVersion,
                       Map<String, String> plan,
                       int staggerSize) throws CompositeOperationException, OperationException {

    if (dbHome == null || dbHome.trim().isEmpty()) {
      throw new OperationException(
        m_msgBndl.getMessage("1069", true, new Object[]{"RONRelocate-home"}));
    }

    if (dbOwner == null || dbOwner.trim().isEmpty()) {
      throw new OperationException(
        m_msgBndl.getMessage("1069", true, new Object[]{"RONRelocate-user"}));
    }

    if (dbVersion == null) {
      throw new OperationException(
        m_msgBndl.getMessage("1069", true, new Object[]{"RONRelocate-version"}));
    }

    if (staggerSize <= 0) {
      throw new OperationException(
        m_msgBndl.getMessage("1069", true, new Object[]{"RONRelocate-stagger"}));
    }

    if (plan == null || plan.isEmpty() || plan.containsKey(null) || plan.containsValue(null)) {
      throw new OperationException(
        m_msgBndl.getMessage("1069", true, new Object[]{"RONRelocate-plan"}));
    }

    m_dbHome = dbHome;

    m_owner = dbOwner;

    m_version = dbVersion;

    m_staggerSize = staggerSize;

    // The caller's map is only read. The per-node lists built below are what get consumed.
    m_plan = plan;

    Trace.out("RONs will be relocated according to plan : %s", m_plan.toString());

    // Inverts the plan to target node -> databases, e.g. {db1:n1, db2:n1, db3:n2} becomes
    // {n1:[db1,db2], n2:[db3]}.
    Map<String, List<String>> planByNodes = new HashMap<String, List<String>>();

    for (String dbName : m_plan.keySet()) {
      String node = m_plan.get(dbName);

      Trace.out("RON %s will be relocated to %s", dbName, node);

      if (!planByNodes.containsKey(node)) {
        List<String> ronDBs = new ArrayList<String>();

        ronDBs.add(dbName);

        planByNodes.put(node, ronDBs);
      } else {
        planByNodes.get(node).add(dbName);
      }
    }

    Trace.out("RONs will be relocated according to plan : %s", planByNodes.toString());

    // Timeout to drain and relocate sessions
    int omotionTimeout = 30;

    String omotionTimeoutArg = getArgValue(GridHomeOption.RACONETIMEOUT.toString());

    // Defaults to 30 unless RACONETIMEOUT is given, and is passed to srvctl as -w. A non-numeric
    // value makes parseInt throw NumberFormatException out of this method before any relocation
    // starts.
    if (omotionTimeoutArg != null && !omotionTimeoutArg.trim().isEmpty()) {
      omotionTimeout = Integer.parseInt(omotionTimeoutArg);
    }

    Trace.out("RON relocation timeout : %d", omotionTimeout);

    Map<Object, Exception> errMap = new HashMap<Object, Exception>();

    boolean isRelocate = true;

    // Each pass takes up to m_staggerSize databases from every node list, runs them, then repeats.
    // The stagger applies per target node, so one batch can hold staggerSize times the node count.
    // Example: n1 has 5, n2 has 2, stagger 2: the passes run 4, 2, then 1 databases.
    while (isRelocate) {

      // Counter to keep track of planByNodes Map entries that have no
      // more databases left to relocate
      int numNodesDone = 0;

      // This list will contain the database names being relocated
      // on this run through the planByNodes
      List<String> dbs2Relocate = new ArrayList<String>();

      // List to store the commands to be execute
      List<RACOneRelocateCommand> cmdList = new ArrayList<RACOneRelocateCommand>();

      for (String node : planByNodes.keySet()) {
        Trace.out("retrieving databases that need to be relocated to node %s ...", node);

        List<String> ronDBs = planByNodes.get(node);

        // numNodesDone restarts at zero each pass, so a node emptied in an earlier pass is counted
        // again here.
        if (ronDBs.isEmpty()) {
          Trace.out("no databases to relocate to node %s ...", node);
          numNodesDone++;
          continue;
        }

        for (int i = 0; i < m_staggerSize; i++) {
          // Removing from the head consumes the list, so each database is picked exactly once
          // across all passes.
          String ronDB = ronDBs.remove(0);

          dbs2Relocate.add(ronDB);

          try {

            // If the user information has been specified, create
            // the command to relocate with it 
            if (m_uInfo != null) {
              Trace.out("constructing command to relocate RON %s to target node %s using jsch", ronDB, node);

              cmdList
                .add(new RACOneRelocateCommand(m_dbHome, m_owner, m_version, ronDB, node, m_uInfo, omotionTimeout));
            } else {
              Trace.out("constructing command to relocate RON %s to target node %s", ronDB, node);

              cmdList.add(new RACOneRelocateCommand(m_dbHome, m_owner, m_version, ronDB, node, omotionTimeout));
            }
          } catch (OperationException e) {
            Trace.out("failed to construct command to relocate RON %s to target node %s : %s", ronDB, node,
                      e.getMessage());

            // A construction failure is recorded under the database name, and the loop goes on
            // with the rest.
            errMap.put(ronDB, e);
          }

          // The node counts as done in the same pass that empties it. The final batch still runs,
          // and the loop exits right after it.
          if (ronDBs.isEmpty()) {
            Trace.out("completed constructing commands for target node %s", node);

            numNodesDone++;

            break;
          }
        }
      }

      RACOneRelocateCommand[] cmdArr = cmdList.toArray(new RACOneRelocateCommand[0]);

      Trace.out("Executing relocations in parallel ...");

      String[] dbsArr = dbs2Relocate.toArray(new String[0]);

      List<String> failedDBs = new ArrayList<String>();

      Map<String, CommandResult> resultMap = new HashMap<String, CommandResult>();

      try {

        // Execute the relocation commands in parallel
        parallelExecute(cmdArr, TIMEOUT, dbsArr, failedDBs, resultMap);

        // Check if any of the relocations have failed
        if (!failedDBs.isEmpty()) {
          // Each failure is recorded with the command's stored exception, or else its error
          // string. Later passes still run, so
          // one failed relocation does not stop the others.
          for (String failedDB : failedDBs) {
            Trace.out("relocation of RON %s failed", failedDB);

            CommandResult cr = resultMap.get(failedDB);

            Trace.out("exit status for RON %s is %s", failedDB, cr.getOSErrCode());

            Trace.out("error for RON %s is %s", failedDB, cr.getErrorString());

            Exception relocateErr = cr.getException() != null ? cr.getException()
              : new Exception(cr.getErrorString());

            errMap.put(failedDB, relocateErr);
          }
        }

      } catch (ConcurrencyException | ConcurrencyTimeoutException e) {
        Trace.out("failed to execute relocate RONs due to %s : %s", e.getClass().getName(), e.getMessage());

        // A concurrency failure or timeout marks every database in this batch as failed with the
        // same exception.
        for (String failedDB : dbsArr) {
          errMap.put(failedDB, e);
        }
      }

      // Exits only when every node list was empty by the end of this pass's command construction.
      if (planByNodes.keySet().size() == numNodesDone) {
        Trace.out("all relocations have been completed");

        break;
      }
    }

    // Errors from all passes are reported together, keyed by database name.
    if (!errMap.isEmpty()) {
      Trace.out("relocation partially failed ... throwing CompositeOperationException");

      throw new CompositeOperationException(errMap);
    }
  }

  /**
   * Class representing a Command to relocate a database to a specific target
   * node
   */
  class RACOneRelocateCommand extends Command {

    private String m_dbName = null;

    private String m_dbHome = null;

    private String m_dbOwner = null;

    private Version m_dbVersion = null;

    private String m_targetNode = null;

    private RemoteUserInfo m_uInfo = null;

    private String m_stopOption = null;

    private int m_drainTimeout = -1;

    // The timeout to wait for relocation to be complete
    private int m_omotionTimeout = -1;

    /**
     * Constructor for command class
     *
     * @param dbHome       Oracle DB Home
     * @param owner        Owner of DB
     * @param version      DB version
     * @param dbName       Name of DB to be relocated
     * @param targetNode   Target node for relocation
     * @param omotionTimeout int specifying the relocation timeout
     *
     * @throws OperationException
     */
    RACOneRelocateCommand(String dbHome, String owner, Version version,
                          String dbName, String targetNode,
                          int omotionTimeout) throws OperationException {

      m_dbName = dbName;

      m_dbHome = dbHome;

      m_dbOwner = owner;

      m_dbVersion = version;

      m_targetNode = targetNode;

      m_omotionTimeout = omotionTimeout;

      commandResult = new CommandResult();

      // m_node holds the database name, not a host.
      m_node = m_dbName;
    }

    /**
     * Constructor with RemoteUserInfo specified
     *
     * @param uInfo RemoteUserInfo used to run the command remotely
     * @throws OperationException
     */
    RACOneRelocateCommand(String dbHome, String owner, Version version,
                          String dbName, String targetNode,
                          RemoteUserInfo uInfo,
                          int omotionTimeout) throws OperationException {

      m_dbName = dbName;

      m_dbHome = dbHome;

      m_dbOwner = owner;

      m_dbVersion = version;

      m_targetNode = targetNode;

      m_uInfo = uInfo;

      m_omotionTimeout = omotionTimeout;

      commandResult = new CommandResult();

      m_node = m_dbName;
    }

    /**
     * Never throws. A failure becomes status false with the exception stored in commandResult,
     * which parallelExecute treats as a failed database.
     */
    public boolean execute() {
      try {
        Trace.out("executing relocate ...");

        String result = relocate();

        Trace.out("Result of relocation : " + result);

        commandResult.setOutputString(new String[]{result});

        commandResult.setStatus(true);

        return true;

      } catch (OperationException e) {
        Trace.out("failed to relocate due to : %s", e.getMessage());

        commandResult.setException(e);

        commandResult.setStatus(false);

        return false;
      }
    }

    /**
     * Method to invoke srvctl on the target home as the specified user
     *
     * @throws OperationException Throws if errors occur trying to invoke srvctl
     */
    private String relocate() throws OperationException {
      try {
        Trace.out("relocating RON %s to node %s using home %s as user %s ...", m_dbName, m_targetNode, m_dbHome,
                  m_dbOwner);

        // Report the relocation of the database to the target node
        writeMessage(m_msgBndl.getMessage("2114", false, new Object[]{m_dbName, m_targetNode}));

        List<String> cmdArgs = new ArrayList<String>();

        cmdArgs.add("relocate");

        cmdArgs.add("database");

        cmdArgs.add("-d");

        cmdArgs.add(m_dbName);

        cmdArgs.add("-n");

        cmdArgs.add(m_targetNode);

        cmdArgs.add("-w");

        cmdArgs.add(Integer.toString(m_omotionTimeout));

        cmdArgs.add("-v");

        // jsch path
        if (m_uInfo != null) {

          // Remote path: runs srvctl from the home's bin directory on the target node as the DB
          // owner, with ORACLE_HOME set to that home. runCmd gets 60 * 60 * 10 = 36000 as its
          // timeout.
          String[] envs = new String[]{"ORACLE_HOME=" + m_dbHome};

          String cmd = m_dbHome + File.separator + "bin" + File.separator + "srvctl";

          Trace.out("executing %s %s on node %s using jsch ...", cmd, cmdArgs.toString(), m_targetNode);

          RemoteArgs remArgs = new RemoteArgs(m_uInfo);

          remArgs.setAsUser(m_dbOwner);

          remArgs.setListener(new RemoteListener(m_plsnr));

          RemoteFactory rf = RemoteFactory.getInstance();

          ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(remArgs);

          execCmd.runCmd(cmd, cmdArgs.toArray(new String[0]), envs,
                         new String[]{m_targetNode}, 60 * 60 * 10);

        }
        // command for exec helper
        else {

          String cmd = "GH_SRVCTL";

          // Helper path: the home goes ahead of the srvctl arguments, giving [home, relocate,
          // database, -d, db, -n, node, -w, timeout, -v].
          cmdArgs.add(0, m_dbHome);

          Trace.out("executing %s through Helper with args : %s", cmd, cmdArgs.toString());

          // run through the exec helper as the DB owner
          SuperUserCmd su = new SuperUserCmd();

          su.submit(m_dbOwner, Arrays.asList(m_targetNode), cmd, cmdArgs
            .toArray(new String[0]), m_plsnr);
        }

        Trace.out("finished relocating RON %s", m_dbName);

        return GridHomeActionResult.genSuccessOutput(new String[0]);

      } catch (AdminHelperException | ExecException | CompositeOperationException
        | NotExistsException | InvalidArgsException | UtilException e) {

        // Every listed failure is wrapped in OperationException so that execute records it as a
        // failed result.
        Trace.out("RAC One relocation failed due to %s : %s", e.getClass().getName(), e.getMessage());

        throw new OperationException(e);
      } catch (SoftwareModuleException e) {

        Trace.out("RAC One relocation failed due to %s : %s", e.getClass().getName(), e);

        throw new OperationException(e);
      }
    }
  }

  /**
   * cmdArr and keys must match in length and order, since result i is stored under keys[i]. A
   * command fails if its status is false or its OS error code is non-zero.
   */
  private void parallelExecute(Command[] cmdArr, int timeout, String[] keys,
                               List<String> failedDBs, Map resultMap) throws
    ConcurrencyException, CompositeOperationException,
    ConcurrencyTimeoutException {

    ParallelCommand threadExec =
      ParallelCommandFactory.getParallelCommand(cmdArr, timeout, keys,
                                                new Version());
    threadExec.submit();

    for (int i = 0; i < cmdArr.length; i++) {
      CommandResult cr = cmdArr[i].getCommandResult();

      resultMap.put(keys[i], cr);

      Trace.out("OS Error code for key %s : %s", keys[i], cr.getOSErrCode());

      if (!cr.getStatus() || cr.getOSErrCode() != 0) {
        Trace.out("Command failed for DB %s", keys[i]);

        failedDBs.add(keys[i]);
      }
    }
  }
}
