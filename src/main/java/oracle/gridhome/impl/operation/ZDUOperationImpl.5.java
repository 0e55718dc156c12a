package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleDBHomeUpgradeImpl;
import oracle.gridhome.swhome.OracleDBHomeUpgrade;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs the ZDU database upgrade as checkpointed steps. Each step reads its own checkpoint first,
 * so a rerun skips steps that already finished and resumes at the first unfinished one.
 */
class ZDUOperationImpl extends BaseOperationImpl{

	private String m_dbName = null;
	private String m_snapDBName = null;
	private boolean m_isTLSUpgrade = false;

	private RemoteUserInfo m_uInfo = null;
	private boolean m_isRemote = false;
	private boolean m_is12201RHPC = false;
	private String m_ckptFileName = null;
	private WCInfo m_destWCInfo = null;
	private String m_targetClusterName = null;

	private Version m_targetClusterVersion = null;
	private String m_crsHomePath = null;
	private List<String> m_clusterNodes = null;
	private String m_scanName = null;
	/**
	 * Stays -1 until the SCAN port is known.
	 */
	private int m_scanPort = -1;
	private Map<String, String> m_asmInstances = new HashMap<String, String> ();
	private String m_srcDBHome = null;
	private Version m_srcDBHomeVersion = null;
	private Version m_destDBHomeVersion = null;
	private String m_dbOwner = null;
	private String m_dbDomain = null;
	private Map<String, String> m_dbInstances = new HashMap<String, String> ();
	private String m_firstDBInst = null;
	private List<String> m_dataACFS = new ArrayList<String> ();
	private List<String> m_dataSnaps = new ArrayList<String> ();
	private List<String> m_dataDGs = new ArrayList<String> ();
	private List<String> m_redoPaths = new ArrayList<String> ();
	private List<String> m_redoACFS = new ArrayList<String> ();
	private List<String> m_redoDGs = new ArrayList<String> ();
	private String m_recoveryPath = null;
	private String m_recoveryACFS = null;
	private String m_recoveryDG = null;
	private String m_flashACFS = null;
	private String m_flashDG = null;
	private String m_srcGGHome = null;
	private String m_tnsid = null;

	private String m_rhpBootSnapName = null;
	private String m_rhpBootMntPath = null;
	private boolean m_isFullClone = false;

	/**
	 * Collects messages from non-fatal failures, one per line.
	 */
	private StringBuilder m_warning = new StringBuilder();

	private void deleteRHPBootSnapshot() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		String ckptName = GHOperationType.DATABASE_ZDU.DELETE_RHPBOOT_SNAP
				.toString();
		writeCkptStart(ckptName);

		// "TRUE" means the step finished in an earlier run; the start marker is written before
		// this read on every call.
		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: RHPBOOT snapshot already deleted");
		} else 
		if (m_isRemote || m_is12201RHPC) {
			Trace.out("deleting rhpboot snapshot...");
			try {
				deleteRHPBootSnap(m_rhpBootSnapName);
				Trace.out("deleted RHPBOOT snapshot");
			} catch (OperationException rmSnapErr) {
				// a failed snapshot delete is only reported as a warning
				Trace.out("warning: delete snapshot failed with : %s",
						rmSnapErr.getMessage());
				// Each failure message is appended on its own line, so several warnings can
				// accumulate over the operation.
				m_warning.append(rmSnapErr.getMessage() + System.lineSeparator());
			}
			// Success is recorded even when the delete failed, so a rerun never retries the
			// snapshot delete; the failure survives only in m_warning.
			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
		}
	}

	private void checkIfSnapableDB() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.CHECK_IF_SNAPABLE_DB
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_checkIfSnapableDB has already been executed");
		} else {
			writeMessage(m_msgBndl.getMessage("1888", false, new Object[] { m_dbName }));
			Trace.out("running mZDU_checkIfSnapableDB ...");
			// All checks run on the node hosting the first database instance, using the ASM
			// instance on that node. If either lookup finds nothing, null is passed as the
			// argument value.
			String targetNode = m_dbInstances.get(m_firstDBInst);
			String asmInstName = m_asmInstances.get(targetNode);

			List<String> args = new ArrayList<String>();
			args.add("-sdbname");
			args.add(m_dbName);

			args.add("-sdbhome");
			args.add(m_srcDBHome);

			args.add("-sdbinstname");
			args.add(m_firstDBInst);

			args.add("-asminstname");
			args.add(asmInstName);

			args.add("-datavoldg");
			args.add(Utils.strListToList2(m_dataDGs));

			args.add("-recovoldg");
			args.add(m_recoveryDG);

			args.add("-redovoldg");
			args.add(Utils.strListToList2(m_redoDGs));

			if (m_flashDG != null) {
				args.add("-flashvoldg");
				args.add(m_flashDG);
			}

			if (m_dataACFS != null && !m_dataACFS.isEmpty()) {
				args.add("-datavolmnt");
				args.add(Utils.strListToList2(m_dataACFS));
			}

			if (m_recoveryACFS != null && !m_recoveryACFS.trim().isEmpty()) {
				args.add("-recovolmnt");
				args.add(m_recoveryACFS);
			}

			if (m_redoACFS != null && !m_redoACFS.isEmpty()) {
				args.add("-redovolmnt");
				args.add(Utils.strListToList2(m_redoACFS));
			}

			if (m_flashACFS != null) {
				args.add("-flashvolmnt");
				args.add(m_flashACFS);
			}

			// Snapshot names are passed only when there are any. The redo and recovery locations
			// below are always passed, even when empty or null.
			if (!m_dataSnaps.isEmpty()) {
				args.add("-sdbsnapshot");
				args.add(Utils.strListToList2(m_dataSnaps));
			}

			args.add("-redoloc");
			args.add(Utils.strListToList2(m_redoPaths));

			args.add("-recoloc");
			args.add(m_recoveryPath);

			if (m_isTLSUpgrade) {
				args.add("-standby");
			}

			if (m_isFullClone) {
				args.add("-clone");
			}

			// The same -ignoreprereq option maps to -ignoreoggsupport here but to -ignoredbuawarn
			// in the upgradability check.
			if (getArgValue(GridHomeOption.IGNOREPREREQ.toString()) != null) {
				args.add("-ignoreoggsupport");
			}

			try {
				Trace.out("executing mZDU_checkIfSnapableDB with arguments : %s",
						args.toString());
				executeZDUCmd("mZDU_checkIfSnapableDB", args, targetNode);
				Trace.out("finished executing mZDU_checkIfSnapableDB");
			} catch (OperationException zduError) {
				Trace.out("failed to execute mZDU_checkIfSnapableDB due to %s : %s",
						zduError.getClass().getName(), zduError.getMessage());
				// On failure the RHP boot state is cleaned up and the whole checkpoint file is
				// deleted. A rerun then starts every step from scratch rather than resuming after
				// the last successful step.
				cleanRHPBoot();

				Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
				deleteGHCkptFile(m_ckptFileName);
				Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
				throw new OperationException(zduError);
			}

			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
		}
	}

	private void checkIfUpgradableDB() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.CHECK_IF_UPGRADABLE_DB
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: ZDU_checkIfUpgradableDB has already been executed");
		} else {
			List<String> args = new ArrayList<String>();
			args.add("-sdbname");
			args.add(m_dbName);

			args.add("-sdbhome");
			args.add(m_srcDBHome);

			args.add("-sdbinstname");
			args.add(m_firstDBInst);

			args.add("-targetdbhomename");
			args.add(m_destWCInfo.getName());

			if (getArgValue(GridHomeOption.IGNOREPREREQ.toString()) != null) {
				args.add("-ignoredbuawarn");
			}

			String targetNode = m_dbInstances.get(m_firstDBInst);
			try {
				Trace.out("executing mZDU_checkIfUpgradableDB with arguments : %s",
						args.toString());
				executeZDUCmd("mZDU_checkIfUpgradableDB", args, targetNode);
				Trace.out("finished executing mZDU_checkIfUpgradableDB");

				String dbUser = m_dbOwner;

				OracleDBHomeUpgradeImpl dbHomeUpgrade = new OracleDBHomeUpgradeImpl(m_plsnr);
				OracleDBHomeUpgrade.DBUAArgs upgArgs = new OracleDBHomeUpgrade.DBUAArgs();
				// Setting -ignoreprereq also makes the dbua prerequisite check ignore warnings,
				// matching the -ignoredbuawarn flag passed to the ZDU command.
				upgArgs.setIgnoreWarnings(
						(getArgValue(GridHomeOption.IGNOREPREREQ.toString()) != null));

				if (!Version.isPre122(m_destDBHomeVersion) && m_isRemote) {
					Trace.out("upgrading DB to 12.2 or higher version on non-RHPC cluster ... "
							+ "executing dbua -executePreReqs ...");
					RemoteArgs rmtArgs = new RemoteArgs(m_uInfo);
					rmtArgs.setAsUser(dbUser);

					dbHomeUpgrade.preUpGradeDBCheck(m_srcDBHome, m_destWCInfo
							.getHomePath(), dbUser, m_dbName, targetNode, rmtArgs, upgArgs);
				} else
				if (!Version.isPre122(m_destDBHomeVersion) && !m_is12201RHPC) {
					Trace.out("upgrading DB to 12.2 or higher version on RHP cluster ... "
							+ "executing dbua -executePreReqs ...");
					dbHomeUpgrade.preUpGradeDBCheck(m_srcDBHome, m_destWCInfo
							.getHomePath(), dbUser, m_dbName, m_srcDBHomeVersion.toString(),
							upgArgs);
				}

			} catch (InvalidArgsException | ExecException | OperationException |
					SoftwareHomeException zduError) {
				Trace.out("failed to execute mZDU_checkIfUpgradableDB due to %s : %s",
						zduError.getClass().getName(), zduError.getMessage());
				// Same cleanup as the snapshot check: any of the four caught exception types
				// removes the RHP boot state and the checkpoint file before rethrowing.
				cleanRHPBoot();

				Trace.out("deleting checkpoint file %s ...", m_ckptFileName);
				deleteGHCkptFile(m_ckptFileName);
				Trace.out("finished deleting checkpoint file %s", m_ckptFileName);
				throw new OperationException(zduError);
			}

			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	private void updateSrcHomeTnsnames() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.GEN_TNS1
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: source DB home's tnsnames.ora has already been executed");
		} else {
			// The service name is the database name plus "." and the domain when the domain is not
			// blank; for example "db1" with domain "dom1" gives "db1.dom1", and a blank domain
			// gives "db1". The target name is built the same way from the snapshot database name.
			String srcSvcName = m_dbName + 
					((m_dbDomain != null && !m_dbDomain.trim().isEmpty()) ? 
					'.'  + m_dbDomain : ""); 
			String tgtSvcName = m_snapDBName + 
					((m_dbDomain != null && !m_dbDomain.trim().isEmpty()) ? 
					'.'  + m_dbDomain : "");

			Trace.out("DEBUG: %s, %s", srcSvcName, tgtSvcName);
			for (int i = 0; i < m_clusterNodes.size(); i++) {
				Trace.out("updating tnsnames.ora in home %s on node %s ...", m_srcDBHome,
						m_clusterNodes.get(i));
				if (m_isRemote) {
					try {
						RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_rhpBootMntPath,
								m_crsHomePath, m_uInfo, m_dbOwner, m_targetClusterVersion);
						rhphelper.updateTnsnames4ZDU(srcSvcName, tgtSvcName, m_srcDBHome,
								m_scanName, Integer.toString(m_scanPort), m_tnsid,
								m_clusterNodes.get(i));
					} catch (InvalidArgsException | CmdToolUtilException e) {
						Trace.out("failed to update tnsnames.ora due to %s : %s",
								e.getClass().getName(), ((ManageableEntityException) e).getMessage());
						throw new OperationException(e);
					}
				} else
				if (m_is12201RHPC) {
					GridHomeActionResult result = dynamicOps(m_targetClusterName,
							m_rhpBootMntPath, "executeDynamicops",
							new ArrayList<>(Arrays.asList(m_rhpBootMntPath, m_clusterNodes
							.get(i), m_dbOwner, "updateTnsnames4ZDU", srcSvcName,
							tgtSvcName, m_srcDBHome, m_scanName, Integer.toString(m_scanPort),
							m_tnsid)));
					Trace.out("RHPHelper.updateTnsnames4ZDU returned : %s",
							result.getAllOutputs());

					// dynamicOps reports failure in its result rather than by throwing, so the
					// result must be checked here.
					if (!result.isSuccess()) {
						throw new OperationException(result.getAllOutputs());
					}
				} else {
					try {
						String retval = executeDynamicops("updateTnsnames4ZDU",
								Arrays.asList(srcSvcName, tgtSvcName, m_srcDBHome, m_scanName,
									Integer.toString(m_scanPort), m_tnsid), m_clusterNodes
									.get(i), m_dbOwner);
						Trace.out("RHPHelper.updateTnsnames4ZDU returned : %s", retval);
						GridHomeActionResult result = new GridHomeActionResult(retval);
						if (!result.isSuccess()) {
							throw new OperationException(result.getAllOutputs());
						}
					} catch (GridHomeActionException e) {
						Trace.out("failed to update tnsnames.ora due to %s : %s",
								e.getClass().getName(), e.getMessage());
						throw new OperationException(e);
					}
				}
			}

			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
		}
	}

	/**
	 * Identical to the source-home update except that the destination home path is edited.
	 */
	private void updateDestHomeTnsnames() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.GEN_TNS2
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: dest DB home's tnsnames.ora has already been executed");
		} else {

			String srcSvcName = m_dbName + 
					((m_dbDomain != null && !m_dbDomain.trim().isEmpty()) ? 
					'.'  + m_dbDomain : ""); 
			String tgtSvcName = m_snapDBName + 
					((m_dbDomain != null && !m_dbDomain.trim().isEmpty()) ? 
					'.'  + m_dbDomain : "");

			Trace.out("DEBUG: %s, %s", srcSvcName, tgtSvcName);
			for (int i = 0; i < m_clusterNodes.size(); i++) {
				Trace.out("updating tnsnames.ora in home %s on node %s ...", m_destWCInfo
						.getHomePath(), m_clusterNodes.get(i));
				if (m_isRemote) {
					try {
						RHPHELPERUtil rhphelper = new RHPHELPERUtil(m_rhpBootMntPath,
								m_crsHomePath, m_uInfo, m_dbOwner, m_targetClusterVersion);
						rhphelper.updateTnsnames4ZDU(srcSvcName, tgtSvcName, m_destWCInfo
								.getHomePath(), m_scanName, Integer.toString(m_scanPort),
								m_tnsid, m_clusterNodes.get(i));
					} catch (InvalidArgsException | CmdToolUtilException e) {
						Trace.out("failed to update tnsnames.ora due to %s : %s",
								e.getClass().getName(), ((ManageableEntityException) e).getMessage());
						throw new OperationException(e);
					}
				} else
				if (m_is12201RHPC) {
					GridHomeActionResult result = dynamicOps(m_targetClusterName,
							m_rhpBootMntPath, "executeDynamicops",
							new ArrayList<>(Arrays.asList(m_rhpBootMntPath, m_clusterNodes
							.get(i), m_dbOwner, "updateTnsnames4ZDU", srcSvcName,
							tgtSvcName, m_destWCInfo.getHomePath(), m_scanName,
							Integer.toString(m_scanPort), m_tnsid)));
					Trace.out("RHPHelper.updateTnsnames4ZDU returned : %s",
							result.getAllOutputs());

					if (!result.isSuccess()) {
						throw new OperationException(result.getAllOutputs());
					}
				} else {
					try {
						String retval = executeDynamicops("updateTnsnames4ZDU",
								Arrays.asList(srcSvcName, tgtSvcName, m_destWCInfo.getHomePath(),
									m_scanName, Integer.toString(m_scanPort), m_tnsid),
									m_clusterNodes.get(i), m_dbOwner);
						Trace.out("RHPHelper.updateTnsnames4ZDU returned : %s", retval);
						GridHomeActionResult result = new GridHomeActionResult(retval);
						if (!result.isSuccess()) {
							throw new OperationException(result.getAllOutputs());
						}
					} catch (GridHomeActionException e) {
						Trace.out("failed to update tnsnames.ora due to %s : %s",
								e.getClass().getName(), e.getMessage());
						throw new OperationException(e);
					}
				}
			}
			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
		}
	}

	private void setSourceDBReq1() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.SET_SOURCE_DB_REQ1
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_setSourceDBReq1 has already been executed");
		} else {
			Trace.out("executing mZDU_setSourceDBReq ...");
			// Instance names are sorted so the order is repeatable across reruns. The instance
			// that sorts last gets -lastnode. Each command runs on the node that hosts that
			// instance.
			List<String> dbInstNames = new ArrayList<String>(m_dbInstances.keySet());
			Collections.sort(dbInstNames);

			for (int i = 0; i < dbInstNames.size(); i++){
				List<String> args = new ArrayList<String>();
				args.add("-sdbname");
				args.add(m_dbName);

				args.add("-sdbhome");
				args.add(m_srcDBHome);

				args.add("-sdbinstname");
				args.add(dbInstNames.get(i));

				args.add("-gghome112");
				args.add(m_srcGGHome);

				if (i == dbInstNames.size()-1) {
					args.add("-lastnode");
				}

				Trace.out("executing mZDU_setSourceDBReq with arguments : %s", 
						args.toString());
				// There is no cleanup here: a failure propagates with the checkpoint file kept and
				// this step unmarked, so a rerun repeats every instance.
				executeZDUCmd("mZDU_setSourceDBReq", args, 
						m_dbInstances.get(dbInstNames.get(i)));
			}
			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	/**
	 * Same as setSourceDBReq1 except that -sdbhome is the destination home path.
	 */
	private void setSourceDBReq2() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.SET_SOURCE_DB_REQ2
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_setSourceDBReq2 has already been executed");
		} else {
			Trace.out("executing mZDU_setSourceDBReq ...");
			List<String> dbInstNames = new ArrayList<String>(m_dbInstances.keySet());
			Collections.sort(dbInstNames);

			for (int i = 0; i < dbInstNames.size(); i++){
				List<String> args = new ArrayList<String>();
				args.add("-sdbname");
				args.add(m_dbName);

				args.add("-sdbhome");
				args.add(m_destWCInfo.getHomePath());

				args.add("-sdbinstname");
				args.add(dbInstNames.get(i));

				args.add("-gghome112");
				args.add(m_srcGGHome);

				if (i == dbInstNames.size()-1) {
					args.add("-lastnode");
				}
				Trace.out("executing mZDU_setSourceDBReq with arguments : %s", 
						args.toString());
				executeZDUCmd("mZDU_setSourceDBReq", args, 
						m_dbInstances.get(dbInstNames.get(i)));
			}
			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	private void setGG4SrcDB() throws OperationException {
		Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
		String ckptName = GHOperationType.DATABASE_ZDU.SET_GG_SRC_DB
				.toString();
		writeCkptStart(ckptName);

		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_setGG_SRCDB has already been executed");
		} else {
			// Runs once, on the node hosting the first database instance, against the source home.
			String targetNode = m_dbInstances.get(m_firstDBInst);
			List<String> args = new ArrayList<String>();
			args.add("-sdbname");
			args.add(m_dbName);

			args.add("-sdbinstname");
			args.add(m_firstDBInst);

			args.add("-sdbhome");
			args.add(m_srcDBHome);

			args.add("-gghome112");
			args.add(m_srcGGHome);

			Trace.out("executing mZDU_setGG_SRCDB with arguments : %s", args.toString());
			executeZDUCmd("mZDU_setGG_11gSRCDB", args, targetNode);

			writeCkptSuc(ckptName);
			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}
}
