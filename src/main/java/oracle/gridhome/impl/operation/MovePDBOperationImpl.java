/*
 * Moves one or more pluggable databases from a source container database to a destination one. It
 * either forwards the request to a remote client site or does the move locally. Both public entry
 * points funnel into internalMovePdb. That method resolves both databases and their homes, finds
 * the working copies that own those homes, checks compatibility and privileges, works out which
 * PDBs to move, and calls the home layer once per PDB. User-action hooks on the destination
 * working copy run before and after the moves, and the m_uaOp field carries the hook runner
 * between those two phases.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.SingleInstanceDatabase;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

class MovePDBOperationImpl extends BaseOperationImpl {
	/**
	 * Hook runner created for the pre-move phase; the post-move hooks run only while it is
	 * non-null, and it is reset to null after them.
	 */
	protected UserActionOperationImpl m_uaOp = null;
	protected ImageTypeInfo m_imageTypeInfo = null;
	protected UserActionParallelOpImpl m_uaParOp = null;

	MovePDBOperationImpl(GHOperationCommonImpl ghOpCommImpl,
			MessageBundle msgBndl, String params, String args)
			throws OperationException {
		super(ghOpCommImpl, msgBndl, params, args);
	}

	/**
	 * Runs preOp first and postOp in the finally block, so postOp sees every exit; on
	 * OperationException the error output is built before the exception is rethrown.
	 */
	public String movePdb() throws OperationException {
		String retval = null;

		try {
			preOp();
			// if it's a GHC, do nothing special
			// if it's a GHS, then invoke the client on remote GHC
			String sitename = getArgValue(GridHomeOption.CLIENT.toString());
			// Forwarding happens only on a server with a client name supplied; a client, or a
			// server without that option, does the move itself.
			if (isGHS() && sitename != null) {
				Trace.out("invoking client");
				// The client's result is fixed as the return value before finally runs, so postOp
				// here receives null and its output does not replace that result.
				return invokeRHPC(sitename, ClientProxy.ClientMethod.MOVE_DATABASE);
			}
			retval = internalMovePdb();
		} catch (OperationException e) {
			Trace.out("attempt to move pdb failed with OperationException : %s", e);
			retval = GridHomeActionResult
					.genExceptionOutput(new String[] { e.getMessage() });
			throw e;
		} finally {
			retval = postOp(retval);
		}
		return retval;
	}

	/**
	 * Reads the source and destination CDB names, the optional comma-separated PDB and exclude
	 * lists, and the client name; wraps any home, entity, module, existence or node failure in an
	 * OperationException.
	 */
	private String internalMovePdb() throws OperationException {
		Trace.out("internalMovePdb called.");
		List<String> pdblist = null;
		List<String> excludePdbList = null;
		String sourcecdb = getArgValue(GridHomeOption.SOURCE_CDB.toString());
		String destcdb = getArgValue(GridHomeOption.DEST_CDB.toString());
		String excludePdb = getArgValue(GridHomeOption.EXCLUDEPDBLIST.toString());
		String client = getArgValue(GridHomeOption.CLIENT.toString());
		String pdbname = getArgValue(GridHomeOption.PDB_NAME.toString());

		if (pdbname != null && !pdbname.isEmpty()) {
			Trace.out(pdbname);
			// Splitting keeps each item as typed, so "pdb1,pdb2" becomes [pdb1, pdb2]; no trimming
			// or case change is done here.
			pdblist = new ArrayList<>(Arrays.asList(pdbname.split(",")));
		}
		
		if(excludePdb != null && !excludePdb.isEmpty()){
			Trace.out(excludePdb);
			excludePdbList = new ArrayList<>(Arrays.asList(excludePdb.split(",")));
		}
		
		// The cluster name is set before the working copy operation is built, since that operation
		// is constructed from the current parameters.
		if (isGHC() && client != null) {
			Trace.out("setting the cluster name to client cluster name "+ client);
			setParameter(InternalParameter.CLUSTERNAME.toString(), client);
		}

		try {
			DatabaseFactory dbFactory = DatabaseFactory.getInstance();
			Version srccdbDbVer = dbFactory
					.getSupportedDatabaseVersion(sourcecdb);
			Version destcdbDbVer = dbFactory
					.getSupportedDatabaseVersion(destcdb);
			SingleInstanceDatabase sourcecdbDatabase = dbFactory
					.getSingleInstanceDatabase(sourcecdb, srccdbDbVer);
			SingleInstanceDatabase destcdbDatabase = dbFactory
					.getSingleInstanceDatabase(destcdb, destcdbDbVer);
			
			String sourcecdbOracleHome = sourcecdbDatabase.getOracleHome();
			String destcdbOracleHome = destcdbDatabase.getOracleHome();
			
			// Compatibility is checked before any working copy lookup or privilege check, so a
			// node or version mismatch fails early.
			checkSIDBMoveCompatibility(sourcecdbDatabase, srccdbDbVer, destcdbDatabase, destcdbDbVer);
			
			OracleDBHomeImpl orclDBHomeImpl = new OracleDBHomeImpl(m_plsnr);
			
			WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
					m_ghOpCommonImpl, m_msgBndl, parametersToString(),
					argumentsToString());

			wcOp.setArgument(GridHomeOption.SOURCEHOME_PATH.toString(),
					sourcecdbOracleHome);
			// One argument serves both lookups: it is set to the source home first, then
			// overwritten with the destination home, so the order of these calls matters.
			String sourcewcName = wcOp.fetchWCName("fetch_by_homePath_nodeName");			
			Trace.out("sourcewcName "+sourcewcName);			
			WCInfo srcwcInfo = wcOp.fetchWCInfo(sourcewcName);
			
			wcOp.setArgument(GridHomeOption.SOURCEHOME_PATH.toString(), destcdbOracleHome);
			String destwcName = wcOp.fetchWCName("fetch_by_homePath_nodeName");						
			Trace.out("destwcName "+destwcName);
			WCInfo destwcInfo = wcOp.fetchWCInfo(destwcName);

			wcOp.setArgument(GridHomeOption.OLDWORKINGCOPY.toString(), sourcewcName);
			wcOp.setArgument(GridHomeOption.NEWWORKINGCOPY.toString(), destwcName);
			
			String retVal = validateUserPrivs(
					OperationAccess.OperationType.MOVE_PDB.toString(),
					HolderType.WORKINGCOPY.toString());

			Trace.out("srcwcInfo storager type  "+srcwcInfo.getStorageType());	
			
			GridHomeActionResult result = new GridHomeActionResult(retVal);
			// A failed privilege check returns its result string instead of throwing.
			if (!result.isSuccess()) {
				return retVal;
			}
			
			if(!sourcecdbDatabase.isCDBDatabase()){
				throw new OperationException(PrGhMsgID.DBCA_MOVEPDB_SRCDATABASE_NOT_CDB, sourcecdb);
			}
			
			if(!destcdbDatabase.isCDBDatabase()){
				throw new OperationException(PrGhMsgID.DBCA_MOVEPDB_DESTDATABASE_NOT_CDB, destcdb);
			}
			
			// The exclude list is applied only when no PDB names were given; when PDB names are
			// present it is ignored.
			if(pdblist == null){ 
				if(excludePdbList != null){
					List<String> srcPdbList = sourcecdbDatabase.getPDBList();
					// Both lists are lowercased so matching ignores case; excluding PDB2 from
					// [pdb1, pdb2, pdb3] leaves [pdb1, pdb3].
					srcPdbList.replaceAll(String::toLowerCase);
					excludePdbList.replaceAll(String::toLowerCase);
					String pdbsString = "";
					for (String pdb : srcPdbList) {
						pdbsString += pdb + ",";
					}				
					Trace.out("Pdbs in db " + sourcecdb + " : " +pdbsString );
					// Every excluded name must exist in the source CDB, otherwise the whole move
					// is refused before any PDB is touched.
					for(String expdb: excludePdbList){
						if(!srcPdbList.contains(expdb))
							throw new OperationException(PrGhMsgID.DBCA_MOVEPDB_PDB_NOT_EXIST_EXCLUDELIST, expdb);
					}
					// removeAll drops every matching entry, and the result may be empty, in which
					// case no PDB is moved.
					srcPdbList.removeAll(excludePdbList);
					pdblist = srcPdbList;
					pdbsString = "";
					for (String pdb : pdblist) {
						pdbsString += pdb + ",";
					}
					Trace.out("Pdbs to move after removiong the exlcude list pdbs : " +pdbsString );
				}
				
			}
									
			// With neither list given, the loop below runs zero times, yet the hooks still run and
			// success is returned.
			if (pdblist == null) {
				pdblist = new ArrayList<>();
			}
			Trace.out("getting the usraction list for :  " +
					UserActionOperationType.MOVE_PDB_DATABASE.toString());
			//work on user action for database move
			if(!destwcInfo.getAllUserActionList(UserActionOperationType.MOVE_PDB_DATABASE, true).isEmpty() && m_uaOp == null) {
				Trace.out("Executing pre-hook for "+UserActionOperationType.MOVE_PDB_DATABASE.toString());
				m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                        parametersToString(), argumentsToString());
				m_uaOp.copyUserActionFiles(destwcInfo, UserActionOperationType.MOVE_PDB_DATABASE, Boolean.TRUE);
				m_uaOp.execute(destwcInfo, UserActionOperationType.MOVE_PDB_DATABASE, true);
				m_uaOp.cleanup();
				
			}
			
			//call movepdb from orclDBHome
			for (String pdb : pdblist) {
				orclDBHomeImpl.movepdb(sourcecdbOracleHome, destcdbOracleHome, sourcecdb, destcdb, pdb, 
						parseUser(srcwcInfo.getUserName()),parseUser(destwcInfo.getUserName()), 
						sourcecdbDatabase.getNode().getName(), destcdbDatabase.getNode().getName());
			}
			
						
			// Post-hooks require the runner left by the pre phase; a fresh runner is built and run
			// with false for the post phase, and the field is cleared so a later call starts over.
			if(!destwcInfo.getAllUserActionList(UserActionOperationType.MOVE_PDB_DATABASE, true).isEmpty() && m_uaOp != null) {
				Trace.out("Executing post-hook for "+UserActionOperationType.MOVE_PDB_DATABASE.toString());
				m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                        parametersToString(), argumentsToString());
				m_uaOp.copyUserActionFiles(destwcInfo, UserActionOperationType.MOVE_PDB_DATABASE, Boolean.TRUE);
				m_uaOp.execute(destwcInfo, UserActionOperationType.MOVE_PDB_DATABASE, false);
				m_uaOp.cleanup();
				this.m_uaOp = null;
			}	
			
			return GridHomeActionResult.genSuccessOutput(new String[0]);
		} catch (SoftwareHomeException | EntityNotExistsException | SoftwareModuleException
				| NotExistsException | NodeException e) {
			Trace.out("Exception :  "+e.getMessage());
			throw new OperationException(e);
		} 
	}

	/**
	 * checkSIDBMoveCompatibility
	 * A PDB can be moved only if the source database is on ASM storage or both
	 * databases are on the same node, and both databases have the same version.
	 * @param srcDB       - single instance database
	 * @param srcDBVer    - initial version 
	 * @param destDB      - single instance database
	 * @param destDBVer   - final version
	 * @throws OperationException for invalid combination
	 */
	private void checkSIDBMoveCompatibility(SingleInstanceDatabase srcDB,
			Version srcDBVer, SingleInstanceDatabase destDB, Version destDBVer)
			throws OperationException {
		
		try {
			// An empty disk group list counts as non-ASM storage; such a source can only move to a
			// database on the same node.
			boolean isSrcDBStorageNotOnASM = srcDB.diskGroups().isEmpty();
			if (isSrcDBStorageNotOnASM
					&& !srcDB.getNode().getName()
					.equals(destDB.getNode().getName())) {
						throw new OperationException(
								PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFNODES,
								srcDB.getNode().getName(), destDB.getNode()
								.getName());
						}
			// Versions must be equal whatever the storage or node, so matching nodes do not excuse
			// a version difference.
			if (!srcDBVer.equals(destDBVer)) {
				throw new OperationException(PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFVER,
						srcDBVer, destDBVer);
			}

		} catch (DatabaseException | NodeException e) {
			// Database and node lookup failures are traced and rethrown as an OperationException.
			Trace.out("Exception :  " + e.getMessage());
			throw new OperationException(e);
		} 
	}

	/**
	 * Only for RHP Client triggered operations.
	 * 
	 * @return String
	 * @throws OperationException
	 */
	public String movePdbInternalRHPC() throws OperationException {
		
		// Refuses to run unless this is a client container, then does the local move directly
		// without the forwarding check.
		validateContainer(GHOperationCommonImpl.ContainerType.GHC, "DOI_movePdbInternalRHPC-01");
		
		Trace.out("movePdbInternalRHPC calling internalMovePdb");

		return internalMovePdb();

	}
}
