package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.concurrency.ParallelCommand;
import oracle.cluster.concurrency.ParallelCommandFactory;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.ConcurrencyException;
import oracle.cluster.util.ConcurrencyTimeoutException;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Executes a set of user actions in parallel.
 */
class UserActionParallelOpImpl extends BaseOperationImpl {

    /*
     * Timeout period in seconds for running user action commands in parallel.
     */
    private static final int TIMEOUT = 300;

    // Map of UserActionOperationImpl instances, keyed by user action key.
    private Map<String, UserActionOperationImpl> m_uaOpMap;

    // List of keys
    private List<String> m_keys;


    /**
     * Default constructor.
     *
     * @param ghOpCommImpl Common operation implementation.
     * @param msgBndl Instance of MessageBundle.
     * @param params Operation parameters.
     * @param args Operation arguments.
     * @param uaOpMap Map of user action operations.
     * @throws OperationException general error if constructor fails.
     */
    UserActionParallelOpImpl(
            final GHOperationCommonImpl ghOpCommImpl,
            final MessageBundle msgBndl,
            final String params,
            final String args,
            final Map<String, UserActionOperationImpl> uaOpMap ) throws OperationException {
        // The map is kept by reference and never copied, so the map passed in here is the one that
        // cleanup() empties and getUserActionMap() returns.
        super( ghOpCommImpl, msgBndl, params, args );

        // Fail fast!!!
        if( uaOpMap == null ) {
            throw new OperationException( m_msgBndl.getMessage( "1069",
                                                                true,
                                                                new Object[] { "UserActionParallelOp-constructor-1" } ) );
        }

        m_uaOpMap = uaOpMap;
        // The key order is fixed here and decides which command, key and result share an index.
        // Keys added to the map after construction are never executed, though cleanup() still
        // reaches them.
        m_keys = new ArrayList<String>( m_uaOpMap.keySet() );
    }


    /**
     * Returns the map of user action operations.
     */
    public Map<String, UserActionOperationImpl> getUserActionMap() {
        return m_uaOpMap;
    }

    /**
     * Execute useractions
     *
     * @param isPreUA Pre useraction indicator
     * @param wcInfo Workingcopy Info
     * @param type UserActionOperationType.
     * @param nodes Nodes to run the useractions on.
     * @param isFirstNode First node indicator.
     * @return String Success output.
     * @throws CompositeOperationException error if any exception occurred in composite mode.
     * @throws OperationException general error if any required data is null.
     */
    String executeUserActions(
            final boolean isPreUA,
            final WCInfo wcInfo,
            final UserActionOperationType type,
            final String nodes,
            final Boolean isFirstNode)
                    throws CompositeOperationException, OperationException {
        return executeUserActions(isPreUA, wcInfo, type, nodes, isFirstNode, null);
    }

    /**
     * Execute useractions
     *
     * @param isPreUA Pre useraction indicator
     * @param wcInfo Workingcopy Info
     * @param type UserActionOperationType.
     * @param nodes Nodes to run the useractions on.
     * @param isFirstNode First node indicator.
     * @param isLastNode Last node indicator.
     * @return String Success output.
     * @throws CompositeOperationException error if any exception occurred in composite mode.
     * @throws OperationException general error if any required data is null.
     */
    String executeUserActions(
            final boolean isPreUA,
            final WCInfo wcInfo,
            final UserActionOperationType type,
            final String nodes,
            final Boolean isFirstNode,
            final Boolean isLastNode )
                    throws CompositeOperationException, OperationException {
    	// nodes and isFirstNode must be given together or both be null. isLastNode is not checked
    	// and may be null either way.
    	if ((nodes == null && isFirstNode != null)
    			|| (nodes != null && isFirstNode == null)){
    		throw new OperationException( m_msgBndl.getMessage( "1069",
    				true,
    				new Object[] { "UserActionParallelOp-executeMoveDBUseraction-1" } ) );
    	}
    	
        String cSSHOutput;
        UserActionCommand[] cmdArr;
        // List of failed UA keys
        List<String> failedUAs = new ArrayList<String>();
        // Map of result
        Map<String, CommandResult> resultMap = new HashMap<String, CommandResult>();
        
        // Fail fast -- if there is no useraction to execute, return success
        if( m_uaOpMap.size() == 0 ) {
            // This checks the map rather than m_keys, so a map emptied by cleanup() also returns
            // success without running anything.
            Trace.out( "There is no user action to execute" );
            return GridHomeActionResult.genSuccessOutput();
        }
        try {
            cmdArr = new UserActionCommand[m_keys.size()];
            for (int i=0; i<m_keys.size(); i++) {
                String key = m_keys.get(i);
                // cmdArr[i] belongs to m_keys.get(i), and the key is passed on as the command's db
                // name. A key whose map value is null makes the constructor throw
                // OperationException, which none of the catch blocks below handles.
                cmdArr[i] = new UserActionCommand(m_uaOpMap.get(key), key, isPreUA, wcInfo, type, nodes, isFirstNode, isLastNode);
            }

            String[] uasArr = new String[m_keys.size()];
            // The array already has the right size, so toArray fills it in m_keys order, keeping
            // uasArr aligned with cmdArr.
            uasArr = m_keys.toArray(uasArr);
            Trace.out("Executing %s useraction in parallel", isPreUA ? "pre" : "post");
            parallelExecute( cmdArr, TIMEOUT, uasArr, failedUAs, resultMap );
        }
        catch ( ConcurrencyException | ConcurrencyTimeoutException e ) {
            // Failures of the parallel run itself, including a CompositeOperationException, leave
            // as OperationException. A CompositeOperationException leaves this method only for
            // failed user actions, built below.
            Trace.out( "failed to execute user action command due to %s : %s", e.getClass().getName(), e.getMessage() );
            throw new OperationException( (ManageableEntityException) e );
        }
        catch ( CompositeOperationException e ) {
            Trace.out( "failed to execute user action command due to %s : %s", e.getClass().getName(), e.getMessage() );
            throw new OperationException( e );
        }
        
        Trace.out("Checking for failed user actions");
        // Fail if failed user action list is not empty
        if( !failedUAs.isEmpty() ) {
            // This is reached only after every command has a result, so the caller sees all
            // failures together. resultMap holds an entry for every key, so cr is never null here.
            Map<Object, Exception> errMap = new HashMap<Object, Exception>();
            for (String failedUA : failedUAs) {
                Trace.out("useraction failed for key %s", failedUA);
                CommandResult cr = resultMap.get(failedUA);
                Trace.out("exit status for key %s is %s", failedUA, cr.getOSErrCode());
                errMap.put(failedUA, new Exception(cr.getErrorString()));
            }
            throw new CompositeOperationException( errMap );
        }
        
        cSSHOutput = GridHomeActionResult.genSuccessOutput();

        Trace.out("Succesfully executed user actions in parallel");
        return cSSHOutput;
    }


    /**
     * Execute the commands in parallel.
     *
     * @param cmdArr Array of Command
     * @param timeout Timeout period in seconds
     * @param keys Array of keys for commands
     * @param failedUAs List of keys for failed user action
     * @param resultMap Map of command results
     * @throws ConcurrencyException
     * @throws ConcurrencyTimeoutException
     * @throws CompositeOperationException
     */
    private void parallelExecute(
            final Command[] cmdArr,
            final int timeout,
            final String[] keys,
            List<String> failedUAs,
            Map resultMap)
                    throws ConcurrencyException, CompositeOperationException, ConcurrencyTimeoutException {
        int i;
        // keys[i] labels cmdArr[i]. Results are read only after submit() returns, with TIMEOUT
        // passed as the limit.
        ParallelCommand threadExec = ParallelCommandFactory.getParallelCommand( cmdArr, timeout, keys, new Version() );

        threadExec.submit();

        CommandResult cr;
        // Process user action command results
        for (i=0; i<cmdArr.length; i++) {
            cr = cmdArr[i].getCommandResult();
            resultMap.put(keys[i], cr);
            Trace.out("OS Error code for db %s : %s", keys[i], cr.getOSErrCode());
            // Either a false status or a non-zero OS error code is enough to mark the key as
            // failed.
            if (!cr.getStatus() || cr.getOSErrCode() != 0) {
                Trace.out("Command failed for db %s", keys[i]);
                failedUAs.add(keys[i]);
            }
        }
    }



    /**
     * Perform clean up
     */
    public String cleanup() {
        // Cleanup stops at the first OperationException. The remaining user actions are not
        // cleaned and the map is not cleared. Success output is returned in every case.
        if( m_uaOpMap != null ) {
            try {
                Trace.out("Call clean up for each user action");
                Set<String> keys = m_uaOpMap.keySet();
                if (keys != null) {
                    for (final String key : keys) {
                        Trace.out("Calling clean up for key " + key);
                        final UserActionOperationImpl uaOp = m_uaOpMap.get(key);
                        uaOp.cleanup();
                    }
                    m_uaOpMap.clear();
                }
            }
            catch( OperationException e ) {
                Trace.out( "failed to clean up user action due to %s : %s", e.getClass().getName(), e.getMessage() );
            }
        }
        Trace.out("Exiting cleanup method");
        return GridHomeActionResult.genSuccessOutput();
    }



    /**
     * Inner class for user action command
     */
    class UserActionCommand extends Command {

        private UserActionOperationImpl m_uaOp;
        private boolean m_isPre;
        private String m_individualDB;
        private WCInfo m_wcInfo;
        private UserActionOperationType m_type;
        private String m_nodes;
        private Boolean m_isFirstNode;
        private Boolean m_isLastNode;
            
        UserActionCommand( 
                final UserActionOperationImpl uaOp, 
                final String individualDB,
                final boolean isPre,
                final WCInfo wcInfo,
                final UserActionOperationType type,
                String nodes,
                Boolean isFirstNode,
                Boolean isLastNode )
                throws OperationException {
            if( uaOp == null ) {
                throw new OperationException( UserActionParallelOpImpl.this.m_msgBndl.getMessage( "1069",
                        true,
                        new Object[] { "UserActionCommand-constructor-1" } ) );
            }
            m_uaOp = uaOp;
            m_individualDB = individualDB;
            m_isPre = isPre;
            m_wcInfo = wcInfo;
            m_type = type;
            m_nodes = nodes;
            m_isFirstNode = isFirstNode;
            m_isLastNode = isLastNode;

            // Each command gets its own result, which execute() fills in and parallelExecute()
            // reads back by index.
            commandResult = new CommandResult();
        }

        /**
         * Execute the command
         */
        public boolean execute() {
            // No OperationException escapes from here. The failure is stored in the result with
            // status false, and parallelExecute() then records it as a failed key.
            String result;
            try {
                Trace.out("Calling %s useraction for db %s", m_isPre ? "pre" : "post", m_individualDB);
                result = executeSingleUserAction();
                Trace.out("after executing command for db " + m_individualDB + " return=" + result);
                commandResult.setOutputString( new String[] { result } );
                commandResult.setStatus( true );
                return true;
            }
            catch( OperationException e ) {
                Trace.out("failed to execute pre user action for move db due to %s : %s", e.getClass().getName(), e.getMessage());
                commandResult.setException(e);
                commandResult.setStatus( false );
                return false;
            }
        }

        // Perform the user action execution
        String executeSingleUserAction( )
                throws OperationException {
            // Any OperationException is wrapped once more before it reaches execute().
            try {
                Trace.out("Executing useraction for db %s", m_individualDB);
                m_uaOp.execute(m_wcInfo, m_type, m_isPre, m_nodes, m_isFirstNode, m_isLastNode);
                Trace.out("Done executing the useraction");
                return GridHomeActionResult.genSuccessOutput();
            }
            catch( OperationException e ) {
                Trace.out( "Failed to execute useraction due to %s : %s", e.getClass().getSimpleName(), e.getMessage() );
                throw new OperationException( e );
            }
        }

    }
}

/*
* Local Variables:
* mode: java
* c-indentation-style: gnu
* c-basic-offset: 4
* tab-width: 4
* End:
*/
