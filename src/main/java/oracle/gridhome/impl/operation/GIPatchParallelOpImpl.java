/*
 * Runs the GI home patch root script on several cluster nodes at once and reports one combined
 * result. The constructor reads option and parameter values once into fields; move builds one
 * GIPatchCommand per node from them and hands the array to parallelExecute. parallelExecute
 * submits the commands together through a ParallelCommand, then collects each command's
 * CommandResult keyed by node name. Any node with a false status or a nonzero OS error code makes
 * move throw an OperationException that joins those nodes' error strings. Each command picks an
 * executePatchRootScript overload from its LPM and prepatch flags.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.concurrency.ParallelCommand;
import oracle.cluster.concurrency.ParallelCommandFactory;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.ConcurrencyException;
import oracle.cluster.util.ConcurrencyTimeoutException;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Holds per-request patch settings shared by every node command built in move; the nested
 * GIPatchCommand reads the outer operation's message bundle and parameters.
 */
class GIPatchParallelOpImpl extends BaseOperationImpl
{
    /**
     * The same limit is passed to ParallelCommandFactory from both branches of move.
     */
    private static final int TIMEOUT = 6000;

    private String m_srcGIHome      = null;
    private String m_destGIHome     = null;
    private List<String> m_nodes    = null;
    /**
     * Set only by the five-argument constructor; when it stays null, move passes the IPLSNR_INFO
     * parameter to each command instead.
     */
    private RemoteUserInfo m_uInfo  = null;

    /**
     * True only when the USE_LPM parameter is exactly "TRUE", case-sensitive. It selects the
     * command constructors that require the working copy, paths, nodes, owner and base values
     * below.
     */
    private boolean m_isLPM         = false;
    private boolean m_nonRolling   =  false;
    /**
     * The values from here to m_oracleBase are read unchecked here, but an LPM command rejects any
     * of them that is null or blank.
     */
    private String m_agPath         = null;
    private String m_auPath         = null;
    private String m_pwcName        = null;
    private String m_clNodes        = null;
    private String m_dstHomeOwner   = null;
    private String m_oracleBase     = null;
    /**
     * Every command requires a non-blank source version, so a missing SRCHOME_VER parameter makes
     * move fail before any node runs.
     */
    private String m_srcVer         = null;
    /**
     * Like the other option flags, set by whether the option is present at all, not by its value.
     */
    private boolean m_rollBack      = false;
    private boolean m_isCleanPID   = false ;
    private boolean m_isTGIP       = false ;
    private boolean m_isNoDriverUpdate = false ;
    private boolean m_isOracleRestart = false ;

    /**
     * Parses every setting once, so commands built later in move all see the same values.
     */
    GIPatchParallelOpImpl (GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl,
                           String params, String args)
    throws OperationException
    {
        super (ghOpCommImpl, msgBndl, params, args);
        String srcWCLPM  = getParamValue (InternalParameter.USE_LPM.toString());
        // Any other value, including lowercase "true" or a missing parameter, leaves LPM off.
        this.m_isLPM     = (srcWCLPM != null && srcWCLPM.equals("TRUE"));
        this.m_agPath    = getArgValue (GridHomeOption.AGPATH.toString());
        this.m_auPath    = getArgValue (GridHomeOption.AUPATH.toString());
        this.m_pwcName   = getArgValue (GridHomeOption.NEWWORKINGCOPY.toString());
        this.m_clNodes   = getParamValue (InternalParameter.CLUSTER_NODES.toString());
        this.m_dstHomeOwner = getParamValue (InternalParameter.DESTHOMEOWNER.toString());
        this.m_oracleBase   = getParamValue (InternalParameter.ORACLE_BASE.toString());
        this.m_srcVer    = getParamValue (InternalParameter.SRCHOME_VER.toString());
        // A non-null return counts as set, whatever text it holds.
        this.m_nonRolling= (getArgValue(GridHomeOption.NONROLLING.toString()) != null);
        this.m_rollBack  = (getArgValue(GridHomeOption.ROLLBACK.toString()) != null);
        this.m_isCleanPID = (getArgValue(GridHomeOption.CLEANPIDS.toString()) != null) ;
        this.m_isTGIP   = (getArgValue(GridHomeOption.TGIP.toString()) != null) ;
        this.m_isNoDriverUpdate = (getArgValue(GridHomeOption.NO_DRIVER_UPDATE.toString()) != null) ;
        // Read from the internal parameters, not the arguments. It reaches only non-LPM commands;
        // LPM commands are built with false.
        this.m_isOracleRestart   = (getParamValue(InternalParameter.ORACLE_RESTART.toString()) != null) ;
    }

    /**
     * Chains to the parsing constructor first, then stores the user info that makes move take its
     * remote-user branch.
     */
    GIPatchParallelOpImpl (GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, RemoteUserInfo uInfo,
                           String params, String args)
    throws OperationException
    {
        this (ghOpCommImpl, msgBndl, params, args);
        this.m_uInfo = uInfo;
    }

    /**
     * Delegates with pre122 set to false.
     */
    String move (String srcPath, String destPath, List<String> nodes, boolean isPrepatch)
    throws OperationException
    {
        return move(srcPath, destPath, nodes, false, isPrepatch);
    }

    /**
     * Builds one command per entry of nodes in list order and runs them all in parallel.
     * Validation errors from a command constructor are OperationExceptions, so they escape before
     * anything runs. Node failures are gathered and reported together only after every command has
     * finished.
     */
    String move (String srcPath, String destPath, List<String> nodes, boolean pre122, boolean isPrepatch)
    throws OperationException
    {
        GIPatchCommand[]   cmdArr      = new GIPatchCommand[nodes.size()];
        List<String> failedNodes = new ArrayList<String>();
        Map<String, CommandResult> resultMap = new HashMap<String, CommandResult>();

        try
        {
            // The two branches differ only in what each command gets: listener info from the
            // parameters, or the stored remote user info.
            if (this.m_uInfo == null)
            {
                String iPlsnrInfo = getParamValue (InternalParameter.IPLSNR_INFO.toString());
                for (int i=0; i<nodes.size(); i++)
                {
                    // Index i ties cmdArr[i] to nodes.get(i); parallelExecute relies on that
                    // pairing to key results by node.
                    cmdArr[i] = (this.m_isLPM
                                 ? (new GIPatchCommand(srcPath, this.m_srcVer, this.m_pwcName, destPath, nodes.get(i),
                                                       this.m_agPath, this.m_auPath, this.m_clNodes, this.m_dstHomeOwner,
                                                       this.m_oracleBase, iPlsnrInfo, this.m_nonRolling, this.m_rollBack, this.m_isCleanPID, isPrepatch, this.m_isTGIP, this.m_isNoDriverUpdate))
                                 : (new GIPatchCommand(srcPath, this.m_srcVer, destPath, nodes.get(i), iPlsnrInfo, this.m_nonRolling, this.m_rollBack, isPrepatch, this.m_isTGIP, this.m_isNoDriverUpdate, this.m_isOracleRestart)) );
                }
                Trace.out("Executing 'move gihome' in parallel ...");
                String nodesArr[] = new String[nodes.size()];
                // toArray keeps list order, so nodesArr[i] names the node of cmdArr[i].
                nodesArr = nodes.toArray(nodesArr);
                parallelExecute(cmdArr, TIMEOUT, nodesArr, failedNodes, resultMap);
            }
            else
            {
                // Here the user-info constructors are used; they pass null listener info and
                // reject a null user info, which the enclosing check rules out.
                for (int i=0; i<nodes.size(); i++)
                {
                    cmdArr[i] = (this.m_isLPM
                               ? (new GIPatchCommand (srcPath, this.m_srcVer, this.m_pwcName, destPath, nodes.get(i),
                                                      this.m_agPath, this.m_auPath, this.m_clNodes, this.m_dstHomeOwner,
                                                      this.m_oracleBase, this.m_uInfo, this.m_nonRolling, this.m_rollBack, this.m_isCleanPID, isPrepatch, this.m_isTGIP, this.m_isNoDriverUpdate))
                               : (new GIPatchCommand (srcPath, this.m_srcVer, destPath, nodes.get(i), this.m_uInfo, this.m_nonRolling, this.m_rollBack, isPrepatch, this.m_isTGIP, this.m_isNoDriverUpdate, this.m_isOracleRestart)) );
                }

                Trace.out("Executing 'move gihome' in parallel ...");
                String nodesArr[] = new String[nodes.size()];
                nodesArr = nodes.toArray(nodesArr);
                parallelExecute (cmdArr, TIMEOUT, nodesArr, failedNodes, resultMap);
            }

            // Example: for nodes n1, n2, n3 where only n2 reports exit code 1, the message is n2's
            // error string followed by a newline. The exception is thrown after all three have
            // run.
            if (!failedNodes.isEmpty())
            {
                StringBuilder errMsg = new StringBuilder();
                for (String failedNode : failedNodes)
                {
                    Trace.out("rootcrs patch command failed on node %s", failedNode);
                    // parallelExecute puts every node into resultMap, so each failed node has an
                    // entry here.
                    CommandResult cr = resultMap.get(failedNode);
                    Trace.out("exit status for node %s is %s", new Object[] {failedNode, Integer.valueOf(cr.getOSErrCode())});
                    errMsg.append(cr.getErrorString());
                    errMsg.append("\n");
                }

                // Thrown inside the try, but neither catch below matches OperationException, so it
                // propagates unchanged.
                throw (new OperationException(errMsg.toString()));
            }
        }
        catch (ConcurrencyException | ConcurrencyTimeoutException e)
        {
            Trace.out("failed to execute rootcrs command due to %s : %s", new Object[] {e.getClass().getName(),
                      ((ManageableEntityException) e).getMessage()});
            throw (new OperationException(e));
        }
        catch (CompositeOperationException e)
        {
            Trace.out("failed to execute rootcrs command due to %s : %s", new Object[] {e.getClass().getName(),
                      e.getMessage()});
            throw (new OperationException(e));
        }

        // Reached only when no node failed; the output carries no per-node text.
        return GridHomeActionResult.genSuccessOutput (new String[]{});
    }

    /**
     * Per-node unit of work for ParallelCommand. Constructors validate and record settings;
     * execute runs move() and records the outcome in commandResult, which parallelExecute reads
     * afterwards.
     */
    class GIPatchCommand extends Command
    {
        private String m_srcPath        = null;
        private String m_destPath       = null;
        private String m_node           = null;
        private RemoteUserInfo m_uInfo  = null;
        private String m_srcVer         = null;

        private boolean m_isLPM         = false;
        private boolean m_nonRolling   = false;
        private String m_agPath         = null;
        private String m_auPath         = null;
        private String m_pwcName        = null;
        private String m_clNodes        = null;
        private String m_dstHomeOwner   = null;
        private String m_oracleBase     = null;
        private String m_iPlsnrInfo     = null;
        private boolean m_rollBack      = false;
        private boolean m_isCleanPID   = false;
        private boolean m_isPrepatch   = false ;
        private boolean m_isTGIP       = false ;
        private boolean m_isNodriverUpdate = false ;
        private boolean m_isOracleRestart = false ;

        /**
         * Base constructor that the other three chain into. Source path, source version,
         * destination path and node must each be non-blank after trimming; each failure uses
         * message 1069 with its own tag, checked in that order.
         */
        GIPatchCommand(String srcPath, String srcVer, String destPath, String node, String iPlsnrInfo,
                       boolean nonRolling, boolean rollBack, boolean isPrepatch, boolean tgip, boolean isNodriveupdate,
                       boolean isOracleRestart)
        throws OperationException
        {
            if ( (null == srcPath) || (srcPath.trim().isEmpty()) )
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-setSrcPath-1"})));

            if ( (null == srcVer) || (srcVer.trim().isEmpty()) )
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-setSrcVer-1"})));

            if ( (null == destPath) || (destPath.trim().isEmpty()) )
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-setDstPath-1"})));

            if ( (null == node) || (node.trim().isEmpty()) )
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-setNode-1"})));

            this.m_srcPath  = srcPath;
            this.m_srcVer   = srcVer;
            this.m_destPath = destPath;
            this.m_node     = node;
            this.m_iPlsnrInfo = iPlsnrInfo;
            this.m_nonRolling = nonRolling;
            this.m_rollBack = rollBack;
            this.m_isPrepatch = isPrepatch;
            this.m_isTGIP       = tgip ;
            this.m_isNodriverUpdate = isNodriveupdate ;
            this.m_isOracleRestart = isOracleRestart ;

            // Created here so every constructor path leaves a result object for execute to fill
            // and parallelExecute to read.
            this.commandResult = new CommandResult();
        }

        /**
         * Passes null listener info. The user info check runs after chaining, so a blank path or
         * node is reported before a missing user info.
         */
        GIPatchCommand(String srcPath, String srcVer, String destPath, String node, RemoteUserInfo uInfo,
                       boolean nonRolling, boolean rollBack, boolean isPrepatch, boolean tgip, boolean isNoDriverUpdate, boolean isOracleRestart)
        throws OperationException
        {
            this (srcPath, srcVer, destPath, node, (String)null, nonRolling, rollBack, isPrepatch, tgip, isNoDriverUpdate, isOracleRestart);

            if (uInfo == null)
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-uInfo-1"})));

            this.m_uInfo = uInfo;
        }

        /**
         * LPM variant. It chains to the base constructor with Oracle restart false, then requires
         * six more non-blank values, checked in the order shown.
         */
        GIPatchCommand( String srcPath, String srcVer, String pwcName, String destPath, String node, String agPath,
                        String auPath, String clNodes, String dstHomeOwner, String oracleBase, String iPlsnrInfo,
                        boolean nonRolling, boolean rollBack, boolean cleanpid, boolean isPrepatch, boolean tgip, boolean isNoDriverUpdate)
        throws OperationException
        {
            this (srcPath, srcVer, destPath, node, iPlsnrInfo, nonRolling, rollBack, isPrepatch, tgip, isNoDriverUpdate, false );

            if (pwcName == null || pwcName.trim().isEmpty())
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-pwcName-1"})));

            if (agPath == null || agPath.trim().isEmpty())
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-agPath-1"})));

            if (auPath == null || auPath.trim().isEmpty())
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-auPath-1"})));

            if (clNodes == null || clNodes.trim().isEmpty())
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-clNodes-1"})));

            if (dstHomeOwner == null || dstHomeOwner.trim().isEmpty())
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-dstHomeOwner-1"})));

            if (oracleBase == null || oracleBase.trim().isEmpty())
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-oracleBase-1"})));

            // This per-command flag, not the outer one, chooses the branch in move().
            this.m_isLPM        = true;
            this.m_agPath       = agPath;
            this.m_auPath       = auPath;
            this.m_pwcName      = pwcName;
            this.m_clNodes      = clNodes;
            this.m_dstHomeOwner = dstHomeOwner;
            this.m_oracleBase   = oracleBase;
            this.m_isCleanPID  = cleanpid ;
            this.m_isTGIP       = tgip ;
            this.m_isNodriverUpdate = isNoDriverUpdate ;
        }

        /**
         * LPM variant with remote user info. The base and LPM checks run before the user info
         * check.
         */
        GIPatchCommand( String srcPath, String srcVer, String pwcName, String destPath, String node, String agPath,
                        String auPath, String clNodes, String dstHomeOwner, String oracleBase, RemoteUserInfo uInfo,
                        boolean nonRolling, boolean rollBack, boolean cleanpid, boolean isPrepatch, boolean tgip, boolean isNoDriverUpdate)
        throws OperationException
        {
            this (srcPath, srcVer, pwcName, destPath, node, agPath, auPath, clNodes, dstHomeOwner, oracleBase,
                  (String)null, nonRolling, rollBack, cleanpid, isPrepatch, tgip, isNoDriverUpdate );

            if (uInfo == null)
                throw (new OperationException (m_msgBndl.getMessage("1069", true, new Object[] {"GIPatchCmd-uInfo-1"})));

            this.m_uInfo = uInfo;
        }

        @Override
        public boolean execute()
        {
            try
            {
                Trace.out("Performing move operation on node %s ...", this.m_node);
                String result = move();

                Trace.out("Result of move : %s", result);
                // The output is the success string returned by move().
                this.commandResult.setOutputString(new String[] {result});
                this.commandResult.setStatus(true);

                return true;
            }
            catch (OperationException e)
            {
                Trace.out("failed to execute patching commands due to %s : %s", new Object[] {e.getClass().getName(),
                          e.getMessage()});
                // Status false makes parallelExecute add this node to the failed list.
                this.commandResult.setException(e);
                this.commandResult.setStatus(false);
            }

            return false;
        }

        /**
         * Runs the patch root script on this command's node. LPM commands without prepatch use the
         * longer overload that carries the LPM-only values and the clean PID flag. Non-LPM
         * commands use the shorter overload, passing the prepatch flag through as its fourth
         * argument. LPM commands with prepatch set match no branch.
         */
        String move() throws OperationException
        {
            try
            {
                Trace.out("Patching node %s ...", this.m_node);
                OracleGIHomeImpl gihomeImpl = new OracleGIHomeImpl(m_plsnr);
                // getParamValue here is the outer operation's, so every node sees the same
                // BUG_NUMS_SAME setting.
                boolean bugNumsEq = getParamValue (InternalParameter.BUG_NUMS_SAME.toString()) != null;
                Trace.out("bugNumsEq: " + bugNumsEq);
                if (this.m_isLPM && !this.m_isPrepatch)
                {
                    Trace.out("LMP patching: executing 'rootcrs -postpatch' ...");
                    // Rolling mode is passed as the negation of the non-rolling flag. Either
                    // m_uInfo or m_iPlsnrInfo is null, depending on which constructor built this
                    // command.
                    gihomeImpl.executePatchRootScript(this.m_srcPath, this.m_destPath, this.m_srcVer, false, this.m_node,
                                                         this.m_uInfo, this.m_iPlsnrInfo, this.m_auPath, this.m_agPath, this.m_clNodes,
                                                         this.m_dstHomeOwner, this.m_oracleBase, m_pwcName, !this.m_nonRolling, this.m_rollBack, bugNumsEq, this.m_isCleanPID, m_isTGIP, this.m_isNodriverUpdate, this.m_isOracleRestart);
                }
                else if (!this.m_isLPM && this.m_isPrepatch)
                {
                    Trace.out("executing 'rootcrs -postpatch' ...");
                    // Same as the branch below except the fourth argument is true.
                    gihomeImpl.executePatchRootScript(this.m_srcPath, this.m_destPath, this.m_srcVer, true, this.m_node, this.m_uInfo, this.m_iPlsnrInfo, !this.m_nonRolling, this.m_rollBack, bugNumsEq, this.m_isTGIP, this.m_isNodriverUpdate, this.m_isOracleRestart);
                }
                else if (!this.m_isLPM && !this.m_isPrepatch)
                {
                    Trace.out("executing 'rootcrs -postpatch' ...");
                    gihomeImpl.executePatchRootScript(this.m_srcPath, this.m_destPath, this.m_srcVer, false, this.m_node, this.m_uInfo, this.m_iPlsnrInfo, !this.m_nonRolling, this.m_rollBack, bugNumsEq, this.m_isTGIP, this.m_isNodriverUpdate, this.m_isOracleRestart);
                }

                return (GridHomeActionResult.genSuccessOutput(new String[]{}));
            }
            catch (SoftwareHomeException e)
            {
                Trace.out("failed to execute patching commands due to %s : %s", new Object[] {e.getClass().getName(),
                          e.getMessage()});
                // Wrapped so that execute's single catch covers script failures too.
                throw (new OperationException(e));
            }
        }
    }

    /**
     * Runs all commands under one ParallelCommand and fills the caller's failedNodes and
     * resultMap. nodes must line up index by index with cmdArr. Concurrency failures propagate to
     * the caller, and results are then left unread.
     */
    private void parallelExecute (Command[] cmdArr, int timeout, String[] nodes, List<String> failedNodes, Map resultMap)
    throws ConcurrencyException, CompositeOperationException, ConcurrencyTimeoutException
    {
        // The command array, timeout and node names go to the factory together; a fresh Version is
        // built on each call.
        ParallelCommand threadExec = ParallelCommandFactory.getParallelCommand (cmdArr, timeout, nodes, new Version());

        // launch the threads and make execution in parallel
        threadExec.submit();

        // extract the operation result and check the same for all nodes
        for (int i=0; i<cmdArr.length; i++)
        {
            // Results are read right after submit returns, from each command's own CommandResult.
            CommandResult cr = cmdArr[i].getCommandResult();
            resultMap.put(nodes[i], cr);
            Trace.out("OS Error code for node %s : %s", new Object[] {nodes[i], Integer.valueOf(cr.getOSErrCode())});
            // Either condition counts as failure. Example: status true with OS error code 2 still
            // marks the node failed.
            if (!cr.getStatus() || (cr.getOSErrCode() != 0))
            {
                Trace.out("Command failed for node %s", nodes[i]);
                failedNodes.add(nodes[i]);
            }
        }
    }
}
