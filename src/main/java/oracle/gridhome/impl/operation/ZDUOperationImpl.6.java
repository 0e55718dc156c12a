package oracle.gridhome.impl.operation;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;

class ZDUOperationImpl extends BaseOperationImpl {

    private String m_dbName = null; 
	private String m_snapDBName = null; 
    private boolean m_isTLSUpgrade = false;
    private String m_targetNode = null;
    private RemoteUserInfo m_uInfo = null;
    private boolean m_isRemote = false;
    private boolean m_is12201RHPC = false;
    private String m_ckptFileName = null;
    private WCInfo m_destWCInfo = null;
    private String m_targetClusterName = null;

    private String m_crsHomePath = null;
	private Map<String, String> m_asmInstances = new HashMap<String, String>();
    
    private String m_srcDBHome = null;
    private Version m_srcDBHomeVersion = null;
	private Version m_destDBHomeVersion = null;
    private String m_dbOwner = null;
    private DatabaseType m_dbTypeEnum = null;
	private Map<String, String> m_dbInstances = new HashMap<String, String>();
    private String m_firstDBInst = null;
  
	private Map<String, String> m_snapdbInstances = new HashMap<String, String>();
	private String m_firstSnapDBInst = null;
    private List<String> m_dataACFS = new ArrayList<>();
    private List<String> m_dataSnaps = new ArrayList<>();
    private List<String> m_dataDGs = new ArrayList<>();
    private List<String> m_redoPaths = new ArrayList<>();
    private List<String> m_redoACFS = new ArrayList<>();
    private List<String> m_redoDGs = new ArrayList<>();
    private String m_recoveryPath = null;
    private String m_recoveryACFS = null;
    private String m_recoveryDG = null;
    private String m_flashACFS = null;
    private String m_flashDG = null;

    // GG locations
	private String m_srcGGHome = null;
    private String m_destGGHome = null;
    
    // RHP boot mount path
    private String m_rhpBootMntPath = null;

    // SCN from zdu snapdb
    private String m_scn = null;

	private boolean m_isFullClone = false;
	private List<String> m_clonedatadgs = new ArrayList<>();
    private List<String> m_cloneredodgs = new ArrayList<>();
    private String m_clonerecodg = null;
    private List<String> m_clonedatafs = new ArrayList<>();
    private List<String> m_cloneredofs = new ArrayList<>();
    private String m_clonerecofs = null;
    
	/**
	 * Runs on the node of the first source DB instance. It needs m_scn from snapDB and passes the
	 * destination GG home as -gghome12 and the source one as -gghome112.
	 */
	private void setGG4SrcDB2() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		// Each step sets the checkpoint file parameter before touching its checkpoint.
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckptName = GHOperationType.DATABASE_ZDU.SET_GG_PHASE2_UP_DB.toString();
		writeCkptStart(ckptName);
		// A step whose checkpoint reads "TRUE" is skipped on rerun. Only state that later steps
		// need is restored.
		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_setGG_phase2_upDB has already been executed");
		} else {
            Trace.out("running mZDU_setGG_phase2_upDB ...");

			// Get the target node
			String targetNode = m_dbInstances.get(m_firstDBInst);

			// Build arguments
			List<String> args = new ArrayList<>();
            args.add("-sdbname");
            args.add(m_dbName);
			args.add("-scn");
			args.add(m_scn);
			args.add("-gghome12");
			args.add(m_destGGHome);
			args.add("-gghome112");
			args.add(m_srcGGHome);

			Trace.out("executing mZDU_setGG_phase2_upDB with arguments : %s", args.toString());

			// Run command
			executeZDUCmd("mZDU_setGG_phase2_upDB", args, targetNode);

			Trace.out("completed mZDU_setGG_phase2_upDB");

			// Write to checkpoint file
			writeCkptSuc(ckptName);

			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	/**
	 * Creates the snapshot DB, either as a full clone onto separate disk groups and ACFS or as
	 * ACFS snapshots of the source volumes. It records the SCN the tool reports.
	 */
	private void snapDB() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckptName = GHOperationType.DATABASE_ZDU.SNAP_DB.toString();
		writeCkptStart(ckptName);
		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_snapDB has already been executed");
			
			// Retrieve SCN
			m_scn = readGHCheckpointProperty(ckptName, ZDUCkptProperty.SCN.toString(), false);
			Trace.out("SCN number : %s", m_scn);
		} else {
			writeMessage(m_msgBndl.getMessage("1881", false, new Object[]{m_snapDBName}));

			String output = "";
			
			// FullClone
            if (m_isFullClone) {
                Trace.out("running mZDU_clone ...");

                // Get dbtype
                int dbType = -1;
                // Maps the database type to the -racmod code: SIDB 0, RACOneNode 1, RAC 2. Any
                // other type aborts the clone.
                switch (m_dbTypeEnum) {
                case SIDB:
                    dbType = 0;
                    break;
                case RAC:
                    dbType = 2;
                    break;
                case RACOneNode:
                    dbType = 1;
                    break;
                default:
                    throw new OperationException(m_msgBndl.getMessage("1069", true,
                                                                      new Object[]{"ZDU-clone-dbtype"}));
                }

                // Get the target node
                String targetNode = m_dbInstances.get(m_firstDBInst);

                // Get ASM inst name on target node
                String asmInstName = m_asmInstances.get(targetNode);

                // Build arguments
                List<String> args = new ArrayList<>();
                args.add("clone");
                args.add("-sdbname");
                args.add(m_dbName);
                args.add("-sdbhome");
                args.add(m_srcDBHome);
                args.add("-sdbinstname");
                args.add(m_firstDBInst);
                args.add("-tdbname");
                args.add(m_snapDBName);
                // build datadgs, redodgs

                List<String> clonedatadgs = new ArrayList<>();
                // Disk group names are passed with an ASM "+" prefix, e.g. DATA becomes +DATA. The
                // ACFS paths below are passed unchanged. An empty list omits its option.
                for (String clonedatadg : m_clonedatadgs) 
                    clonedatadgs.add("+" + clonedatadg);
                if (!clonedatadgs.isEmpty()) { 
                    args.add("-datadg");
                    args.add(Utils.strListToList2(clonedatadgs));
                }

                List<String> cloneredodgs = new ArrayList<>();
                for (String cloneredodg : m_cloneredodgs) 
                    cloneredodgs.add("+" + cloneredodg);
                if (!cloneredodgs.isEmpty()) { 
                    args.add("-redodg");
                    args.add(Utils.strListToList2(cloneredodgs));
                }

                if (m_clonerecodg != null) {
                    args.add("-recodg");
                    args.add("+" + m_clonerecodg);
                }

                if (!m_clonedatafs.isEmpty()) {
                    args.add("-dataacfs");
                    args.add(Utils.strListToList2(m_clonedatafs));
                }
                
                if (!m_cloneredofs.isEmpty()) {
                    args.add("-redoacfs");
                    args.add(Utils.strListToList2(m_cloneredofs));

                }
                
                if (m_clonerecofs != null) {
                    args.add("-recoacfs");
                    args.add(m_clonerecofs);
                }
                
                args.add("-asminstname");
                args.add(asmInstName);
                args.add("-racmod");
                args.add(Integer.toString(dbType));
                // A TLS upgrade asks the tool to build the copy as a standby.
                if (m_isTLSUpgrade) {
                    args.add("-standby");
                }

                Trace.out("executing mZDU_clone with arguments : %s", args.toString());

                // Run command
                output = executeZDUCmd("mZDU_clone", args, targetNode);

                Trace.out("raw output : %s", output);
                
			} else {
                Trace.out("running mZDU_snapDB ...");

                // Get the target node
                String targetNode = m_dbInstances.get(m_firstDBInst);

                // Get ASM inst name on target node
                String asmInstName = m_asmInstances.get(targetNode);

                // Build arguments
                List<String> args = new ArrayList<>();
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
                // The flash disk group and mount are optional. Data, recovery and redo locations
                // are always passed.
                if (m_flashDG != null) {
                    args.add("-flashvoldg");
                    args.add(m_flashDG);
                }
                args.add("-datavolmnt");
                args.add(Utils.strListToList2(m_dataACFS));
                args.add("-recovolmnt");
                args.add(m_recoveryACFS);
                args.add("-redovolmnt");
                args.add(Utils.strListToList2(m_redoACFS));
                if (m_flashACFS != null) {
                    args.add("-flashvolmnt");
                    args.add(m_flashACFS);
                }
                args.add("-tdbname");
                args.add(m_snapDBName);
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

                Trace.out("executing mZDU_snapDB with arguments : %s", args.toString());

                // Run command
                output = executeZDUCmd("mZDU_snapDB", args, targetNode);

                Trace.out("raw output : %s", output);
            }
			
			// Output from either the clone or the snapshot path must be non-blank, or there is no
			// SCN to extract.
			if (output == null || output.trim().isEmpty()) {
				throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ZDU-snapDB"}));
			}

			try {
				// Retrieve SCN
				m_scn = new RHPHelper().getValue(output, "<ZDU_SCN>", "</ZDU_SCN>");
			} catch (RHPHelperException helperErr) {
				Trace.out("failed to retrieve SCN due to %s : %s", helperErr.getClass().getName(), helperErr.getMessage());
				throw new OperationException(helperErr);
			}

			Trace.out("SCN number : %s", m_scn);

			// The SCN is stored before the success mark. A checkpoint that reads TRUE therefore
			// always has its SCN, and a failure in between reruns the whole step.
			writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SCN.toString(), m_scn);
			
			// Write to checkpoint file
			writeCkptSuc(ckptName);
			
			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	private void setGG4SnapDB() throws InterruptedException, OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckptName = GHOperationType.DATABASE_ZDU.SET_GG_SNAP_DB.toString();
		writeCkptStart(ckptName);
		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_setGG_SNAPDB has already been executed");

			String dbInstancesVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.SNAP_DB_INSTANCES.toString(), false);
			Trace.out("SNAP DB instances : %s", dbInstancesVal);
			// Rebuilds the map from the "inst:node,inst:node" string written on the first run.
			// Instance and node names must contain neither a comma nor COLON for this round trip
			// to hold.
			for (String dbInst : dbInstancesVal.split(",")) {
				String dbInstVals[] = dbInst.split(COLON);
				m_snapdbInstances.put(dbInstVals[0], dbInstVals[1]);
			}

			// Sort the DB instance names
			List<String> dbInstNames = new ArrayList<>(m_snapdbInstances.keySet());
			// Sorting makes the choice of first instance independent of map order, so a rerun
			// picks the same instance and node as the first run.
			Collections.sort(dbInstNames);

			// Get the first DB instance
			m_firstSnapDBInst = dbInstNames.get(0);
		} else {
			// Get DB Instances
			writeMessage(m_msgBndl.getMessage("1880", false, new Object[]{m_snapDBName}));
			DBInfoOperationImpl dbInfo = null;
			if (m_isRemote) {
				Trace.out("retrieving info about snap DB on non-RHPC cluster ...");
				dbInfo = getDatabaseInfo(m_snapDBName, m_targetNode, m_rhpBootMntPath, m_uInfo, m_dbOwner);
			} else if (m_is12201RHPC) {
				Trace.out("retrieving info about snap DB on 12.2 RHPC cluster ...");
				dbInfo = new DBInfoOperationImpl(m_snapDBName, m_targetClusterName, m_rhpBootMntPath, m_destWCInfo.getHomePath(), m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
			} else {
				Trace.out("retrieving info about snap DB on local cluster ...");
				dbInfo = getDatabaseInfo(m_snapDBName);
			}
			// Instance info comes from one of three sources: the remote non-RHPC target node, a
			// 12.2 RHPC cluster through the destination home, or the local cluster.
			m_snapdbInstances = dbInfo.getOnlineInstances();
			Trace.out("SNAP DB instances : %s", m_snapdbInstances.toString());

			// If the snap DB is not running, stop
			if (m_snapdbInstances.isEmpty()) {
				Trace.out("snapshot DB is not running");
				throw new OperationException(m_msgBndl.getMessage("1893", true, new Object[]{m_snapDBName}));
			}

			// Sort the DB instance names
			List<String> dbInstNames = new ArrayList<>(m_snapdbInstances.keySet());
			Collections.sort(dbInstNames);

			// Get the first DB instance
			m_firstSnapDBInst = dbInstNames.get(0);
	
			m_plsnr.write("####################################################################", false);
			
			// Run mZDU_setGG_SNAPDB on 11.2 source home
            String targetNode = m_snapdbInstances.get(m_firstSnapDBInst);
			
			String snapDBInstName = null;
			// Runs on the node of the first snap DB instance, so the loop always finds at least
			// that instance. If several instances share that node, the last one in key iteration
			// order is used.
			for (String snapDBInst : m_snapdbInstances.keySet()) {
				String snapDBNode = m_snapdbInstances.get(snapDBInst);
                if (targetNode.equals(snapDBNode)) {
                    snapDBInstName = snapDBInst;
                }
			}

			// Build arguments
			List<String> args = new ArrayList<>();
			args.add("-sdbname");
			args.add(m_dbName);
			args.add("-tdbname");
			args.add(m_snapDBName);
			args.add("-tdbinstname");
			args.add(snapDBInstName);
			args.add("-scn");
			args.add(m_scn);
			args.add("-gghome112");
			args.add(m_srcGGHome);

			Trace.out("executing mZDU_setGG_SNAPDB with arguments : %s", args.toString());

			// Run command
			executeZDUCmd("mZDU_setGG_11gSNAPDB", args, targetNode);
			// Waits a fixed 20 s before recording the instances and success. An interrupt
			// propagates as InterruptedException and leaves the checkpoint unmarked, so the step
			// runs again.
			Thread.sleep(20000);

			StringBuilder dbInstancesStr = new StringBuilder();
			for (String dbInst : m_snapdbInstances.keySet()) {
				dbInstancesStr.append(dbInst + COLON + m_snapdbInstances.get(dbInst) + ",");
			}
			// Drops the trailing comma, e.g. "a1:n1,a2:n2," becomes "a1:n1,a2:n2". The map was
			// checked non-empty above, so the builder is never empty here.
			dbInstancesStr.deleteCharAt(dbInstancesStr.length() - 1);
			writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SNAP_DB_INSTANCES.toString(), dbInstancesStr.toString());
			
			// Write to checkpoint file
			writeCkptSuc(ckptName);

			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}

	private void checkSrcGGStatus() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckpt1Name = GHOperationType.DATABASE_ZDU.SWITCH_OVER.toString();
		writeCkptStart(ckpt1Name);
		boolean isCkpt1Succ = readGHCheckpoint(ckpt1Name).equals("TRUE");
		Trace.out("status of ckpt %s : %b", ckpt1Name, isCkpt1Succ);

		String ckpt2Name = GHOperationType.DATABASE_ZDU.SWITCH_BACK.toString();
		writeCkptStart(ckpt2Name);
		boolean isCkpt2Succ = readGHCheckpoint(ckpt2Name).equals("TRUE");
		Trace.out("status of ckpt %s : %b", ckpt2Name, isCkpt2Succ);

		// Both switch checkpoints done means nothing is left to check. Before switch-over the
		// source DB's GG is checked. Between switch-over and switch-back the snap DB's GG is
		// checked.
		if (isCkpt1Succ && isCkpt2Succ) {
			Trace.out("Rerun: no need to check status of source GG");
		} else if (!isCkpt1Succ) {
			Trace.out("executing mZDU_status_SrcGG for source DB %s ...", m_dbName);

			// Get the target node
			String targetNode = m_dbInstances.get(m_firstDBInst);

			statusGG(m_dbName, m_srcGGHome, m_srcDBHomeVersion, targetNode);
			Trace.out("completed mZDU_status_SrcGG for source DB");
		} else if (isCkpt1Succ && !isCkpt2Succ) {
			Trace.out("executing mZDU_status_SrcGG for SNAP DB %s ...", m_snapDBName);

			// Get the target node
			String targetNode = m_snapdbInstances.get(m_firstSnapDBInst);

			statusGG(m_snapDBName, m_srcGGHome, m_srcDBHomeVersion, targetNode);
			Trace.out("completed mZDU_status_SrcGG for SNAP DB");
		}
	}

	private void checkDestGGStatus() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckptName = GHOperationType.DATABASE_ZDU.SWITCH_BACK.toString();
		writeCkptStart(ckptName);
		boolean isCkptSucc = readGHCheckpoint(ckptName).equals("TRUE");
		Trace.out("status of ckpt %s : %b", ckptName, isCkptSucc);

		if (isCkptSucc) {
			Trace.out("Rerun: no need to check status of destination GG");
		} else {
			Trace.out("executing mZDU_status_DestGG for source DB %s ...", m_dbName);

			// Get the target node
			String targetNode = m_dbInstances.get(m_firstDBInst);

			statusGG(m_dbName, m_destGGHome, m_destDBHomeVersion, targetNode);
			Trace.out("completed mZDU_status_DestGG for source DB");
		}
	}
	
	/**
	 * Builds the GG status command. A DB other than m_dbName is passed as -tdbname after -sdbname
	 * m_dbName. A home version equal to the source home version selects the 11g command with only
	 * -gghome112. Any other version selects the 12c command with both homes.
	 */
	private void statusGG(String dbName, String ggHome, Version version, String targetNode) throws OperationException {
		String cmd = null;
			
		// Build arguments
		List<String> args = new ArrayList<>();
		
		// If same DB, no need to give tdbname
		if (m_dbName.equalsIgnoreCase(dbName)) {
			args.add("-sdbname");
		} else {
			args.add("-sdbname");
			args.add(m_dbName);
			args.add("-tdbname");
		}
		
		args.add(dbName);
			
		// Same versions, 11.2 status
		if (m_srcDBHomeVersion.equals(version)) {
			cmd = "mZDU_statusGG_11g";
			args.add("-gghome112");
		// Different versions, 12c status
		} else {
			cmd = "mZDU_statusGG_12c";
			args.add("-gghome112");
			args.add(m_srcGGHome);
			args.add("-gghome12");
		}

		args.add(ggHome);
			
		Trace.out("executing %s with arguments : %s", cmd, args.toString());

		// Run command
		executeZDUCmd(cmd, args, targetNode);

		m_plsnr.write("####################################################################", false);
	}

	private void createServices() throws OperationException {
        Trace.out("Checkpoint file name is : %s", m_ckptFileName);
		setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

		// Skip this operation if has been executed before
		String ckptName = GHOperationType.DATABASE_ZDU.CREATE_SERVICES.toString();
		writeCkptStart(ckptName);
		if (readGHCheckpoint(ckptName).equals("TRUE")) {
			Trace.out("Rerun: mZDU_createService has already been executed");

			// Only a TLS upgrade records the snap DB instances in this checkpoint. Otherwise the
			// instances come from setGG4SnapDB.
			if (m_isTLSUpgrade) {
				String dbInstancesVal = readGHCheckpointProperty(ckptName, ZDUCkptProperty.SNAP_DB_INSTANCES.toString(), false);
				Trace.out("SNAP DB instances : %s", dbInstancesVal);
				for (String dbInst : dbInstancesVal.split(",")) {
					String dbInstVals[] = dbInst.split(COLON);
					m_snapdbInstances.put(dbInstVals[0], dbInstVals[1]);
				}

				// Sort the DB instance names
				List<String> dbInstNames = new ArrayList<>(m_snapdbInstances.keySet());
				Collections.sort(dbInstNames);

				// Get the first DB instance
				m_firstSnapDBInst = dbInstNames.get(0);
			}
		} else {
			if (m_isTLSUpgrade) {
				// Get DB Instances
				writeMessage(m_msgBndl.getMessage("1880", false, new Object[]{m_snapDBName}));
				DBInfoOperationImpl dbInfo = null;
				if (m_isRemote) {
					Trace.out("retrieving info about snap DB on non-RHPC cluster ...");
					dbInfo = getDatabaseInfo(m_snapDBName, m_targetNode, m_rhpBootMntPath, m_uInfo, m_dbOwner);
				} else if (m_is12201RHPC) {
					Trace.out("retrieving info about snap DB on 12.2 RHPC cluster ...");
					dbInfo = new DBInfoOperationImpl(m_snapDBName, m_targetClusterName, m_rhpBootMntPath, m_destWCInfo.getHomePath(), m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
				} else {
					Trace.out("retrieving info about snap DB on local cluster ...");
					dbInfo = getDatabaseInfo(m_snapDBName);
				}
				m_snapdbInstances = dbInfo.getOnlineInstances();
				Trace.out("SNAP DB instances : %s", m_snapdbInstances.toString());

				// If the snap DB is not running, stop
				if (m_snapdbInstances.isEmpty()) {
					Trace.out("snapshot DB is not running");
					throw new OperationException(m_msgBndl.getMessage("1893", true, new Object[]{m_snapDBName}));
				}

				// Sort the DB instance names
				List<String> dbInstNames = new ArrayList<>(m_snapdbInstances.keySet());
				Collections.sort(dbInstNames);

				// Get the first DB instance
				m_firstSnapDBInst = dbInstNames.get(0);
			}

			writeMessage(m_msgBndl.getMessage("1891", false, new Object[]{m_snapDBName}));

			// The profile file name carries a timestamp to the second, e.g. "/tmp/zdudb" plus 14
			// digits. Both resource.pl calls use the same file on the same node, so -saveres must
			// run before -recreate.
			DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String resProfileFileName = "/tmp/zdudb" + sdf.format(new Date());
			
			Trace.out("executing 'resource.pl -zdu -saveres' to save source DB service profile ...");

			// Get the target node
			String targetNode = m_snapdbInstances.get(m_firstSnapDBInst);

			// Build arguments
			List<String> args = new ArrayList<>();
			args.add("-zdu");
			args.add("-saveres");
			args.add("-dbname");
			args.add(m_dbName);
			args.add("-home");
			args.add(m_crsHomePath);
			args.add("-path");
			args.add(resProfileFileName);

			Trace.out("executing resource.pl with arguments : %s", args.toString());

			// Run command
			executeZDUCmd("resource.pl", args, targetNode);

			Trace.out("executing 'resource.pl -zdu -recreate' to create snapshot DB services ...");

			// Build arguments
			args = new ArrayList<>();
			args.add("-zdu");
			args.add("-recreate");
			args.add("-dbname");
			args.add(m_snapDBName);
			args.add("-home");
			args.add(m_crsHomePath);
			args.add("-path");
			args.add(resProfileFileName);

			Trace.out("executing resource.pl with arguments : %s", args.toString());

			// Run command
			executeZDUCmd("resource.pl", args, targetNode);

			// The instances are recorded only for a TLS upgrade, matching the rerun branch that
			// restores them.
			if (m_isTLSUpgrade) {
				StringBuilder dbInstancesStr = new StringBuilder();
				for (String dbInst : m_snapdbInstances.keySet()) {
					dbInstancesStr.append(dbInst + COLON + m_snapdbInstances.get(dbInst) + ",");
				}
				dbInstancesStr.deleteCharAt(dbInstancesStr.length() - 1);
				writeGHCheckpointProperty(ckptName, ZDUCkptProperty.SNAP_DB_INSTANCES.toString(), dbInstancesStr.toString());
			}
	
			// Write to checkpoint file
			writeCkptSuc(ckptName);

			Trace.out("finished setting properties in checkpoint file");
			m_plsnr.write("####################################################################", false);
		}
	}
}
