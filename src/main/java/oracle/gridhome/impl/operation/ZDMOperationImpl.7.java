package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.resources.PrGzMsgID;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs the standby steps of a ZDM migration. Each step records a checkpoint when it starts and
 * returns early if that checkpoint already reads "TRUE", so a rerun skips steps that finished and
 * repeats any step that did not.
 */
class ZDMOperationImpl extends BaseOperationImpl
{

	// remote user details for accessing the source node
	private RemoteUserInfo m_srcUInfo = null;

	// flag to check if the source and target DB names are same
	private boolean m_isSrcTgtDbNameSame = false;

	// flag to check if the source DB is a single-instance DB
	private boolean m_isSrcSIDB = false;

	// source database resource profile file
	private String m_resProfileFileName = null;

	// ZDM home path on the source node (used for running ZDM commands)
	private String m_srcZDMHomePath = null;

	// The db name of the source database
	private String m_srcDbName = null;

	// The sysdba password of the source database
	private String m_srcDbSysPasswd = null;

	// source node name
	private String m_sourceNode = null;

	// source SID of the Oracle Database (used only for single instance source)
	private String m_srcOracleSID = null;

	// source database id ( DBID )
	private String m_srcDbID = null;

	// source database current scn
	private String m_srcCurrentScn = null;

	// source Oracle Database home
	private String m_srcDbHome = null;

	// source database home owner
	private String m_srcDbOwner = null;

	// source database ScanName
	private String m_srcScanName = null;

	// source database ScanPort
	private String m_srcScanPort = null;

	// TDE keystore password
	private String m_tdeKeystorePasswd = null;

	// TDE master key
	private String m_tdeMasterkey = null;

	// target node name
	private String m_targetNode = null;

	// ZDM home path on the target node (used for running ZDM commands)
	private String m_tgtZDMHomePath = null;

	// target cluster unique database name
	private String m_tgtDbUniqName = null;

	// the db_name parameter of the target database
	private String m_tgtDbName = null;

	// target Oracle Database home
	private String m_tgtDbHome = null;

	// target database ScanName
	private String m_tgtScanName = null;

	// target database ScanPort
	private String m_tgtScanPort = null;

	// Backup Path
	private String m_backupPath = null;

	// ssh tunnel port
	private String m_tgtTunnelPort = null;

	// Remote userInfo for the target node
	private RemoteUserInfo m_tgtUInfo = null;

	// bug numbers of the target database home
	private String m_tgtDBHomeBugNums = null;

	// ODA Database data, redo and reco disk group args and values
	private String m_tgtDataArg = "-tdatadg";
	private String m_tgtRedoArg = "-tredodg";
	private String m_tgtRecoArg = "-trecodg";
	private String m_tgtDataVal = null;
	private String m_tgtRedoVal = null;
	private String m_tgtRecoVal = null;

	// ZDLRA settings
	private String m_zdlraVPCUser = null;
	private String m_srcZdlraWalletLoc = null;
	private String m_tgtZdlraWalletLoc = null;
	private String m_zCredAlias = null;
	private boolean m_isZDLRA = false;
	/**
	 * Defaults to a non-null placeholder, so cloneStandby sends a zdlraPass entry in ZDLRA mode
	 * even when no password was ever set.
	 */
	private String m_cloudPasswd = "NOT_SPECIFIED"; // ZDLRA password
	private String m_rmanPasswd = null;             // RMAN password


	/**
	 * Validates standby creation on the source (isSource true) or the target node. The success
	 * checkpoint is written only after the script returns, so a failed validation is retried on
	 * rerun.
	 */
	private void validateStandby( boolean isSource ) throws OperationException
	{
		String nodeName = isSource ? m_sourceNode : m_targetNode;

		Trace.out( "Start of standby validation script execution on node " + nodeName );
		this.writeMessage( m_msgBndl.getMessage( isSource ? "3013" : "3014", false, new Object[] { nodeName } ) );

		String ckptName = isSource ?
				GHOperationType.DATABASE_ZDM.VAL_STANDBY_SRC.toString() :
				GHOperationType.DATABASE_ZDM.VAL_STANDBY_TGT.toString();

		// The start checkpoint is written before the done-check, so even a skipped rerun records a
		// start. Only the exact string "TRUE" counts as done.
		writeCkptStart( ckptName );

		// check if it has already been written as success.
		if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
		{
			Trace.out( "Rerun: Validating standby script has already been executed on node " + nodeName );
			return;
		}

		// Validate delta patch between source and target
		if( !isSource )
		{
			// The delta patch check runs only for the target pass. m_tgtDBHomeBugNums is filled
			// just before validateDeltaPatch, so it holds the target home's list at that point.
			if( !isIgnoreCheck( "PATCH_CHECK" ) )
			{
				Trace.out( "retrieving bug numbers of target db home %s  ...", m_tgtDbHome );
				// The result is read back under "srcHomeBugNums", the same key requested here,
				// even though the home is the target's.
				Map<String, String> tgtHomeInfo = this.fetchRemoteSRCHomeInfo( m_tgtDbHome, m_tgtUInfo, m_targetNode, false, false, "srcHomeBugNums" );
				m_tgtDBHomeBugNums = tgtHomeInfo.get( "srcHomeBugNums" );
				Trace.out( "target db home bug numbers %s  ...", m_tgtDBHomeBugNums );
				validateDeltaPatch();
			}
		}
		List<String> args = new ArrayList<>();
		// A single-instance source is identified by its SID, any other source by its db name. The
		// remaining steps use the same rule.
		if( m_isSrcSIDB ) {
			args.add( "-sdbsid" );
			args.add( m_srcOracleSID );
		} else {
			args.add( "-sdbname" );
			args.add( m_srcDbName );
		}

		args.add( "-sdbhome" );
		args.add( m_srcDbHome );

		args.add( "-dbid" );
		args.add( m_srcDbID );

		args.add( "-scn" );
		args.add( m_srcCurrentScn );

		args.add( "-tdbname" );
		// When the source and target names match, the target's db_name is passed here instead of
		// its unique name. Only this validation step makes that switch for -tdbname.
		if( m_isSrcTgtDbNameSame ) {
			args.add( m_tgtDbName );
		} else {
			args.add( m_tgtDbUniqName );
		}

		args.add( "-tdbhome" );
		args.add( m_tgtDbHome );

		// Source database ScanName and ScanPort
		args.add( "-sdbScanName" );
		// A null or whitespace-only SCAN name falls back to the source node name. A blank port
		// drops the -sdbScanPort flag entirely.
		if( m_srcScanName != null &&  m_srcScanName.trim().length() > 0 ) {
			args.add( m_srcScanName );
		} else {
			args.add( m_sourceNode );
		}
		// Source ScanPort
		if( m_srcScanPort != null && m_srcScanPort.trim().length() > 0 ) {
			args.add( "-sdbScanPort" );
			args.add( m_srcScanPort );
		}

		// Target database ScanName and ScanPort
		args.add( "-tdbScanName" );
		// On the source pass with a tunnel port set, the target is reached through localhost on
		// that port. Otherwise, and always on the target pass, the real target SCAN name and port
		// are used.
		if( isSource && m_tgtTunnelPort != null && m_tgtTunnelPort.trim().length() > 0 ) {
			args.add( "localhost" );
			args.add( "-tdbScanPort" );
			args.add( m_tgtTunnelPort );
		} else {
			args.add( m_tgtScanName );
			args.add( "-tdbScanPort" );
			args.add( m_tgtScanPort );
		}

		// Target ODA Database data, redo and reco disk groups
		args.add( m_tgtDataArg );
		args.add( m_tgtDataVal );
		args.add( m_tgtRedoArg );
		args.add( m_tgtRedoVal );
		args.add( m_tgtRecoArg );
		args.add( m_tgtRecoVal );

		// Backup Path
		if( m_backupPath != null ) {
			args.add( "-bkpPath" ); 
			args.add( m_backupPath );
		}

		// Secrets go through stdin as one comma-separated "key:value" line, never as arguments.
		// The rman and sys entries are always present, and the TDE entries appear only when set.
		// Hex-encoding keeps ',' or ':' inside a password from being read as a separator.
		String[] arrStdin = new String[1];
		arrStdin[0] = "rmanPass:" + toHexBytes( m_rmanPasswd ) + ",sysPass:" + toHexBytes( m_srcDbSysPasswd );
		if( m_tdeKeystorePasswd != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeKeystorePass:" + toHexBytes( m_tdeKeystorePasswd );
		}
		if( m_tdeMasterkey != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeMasterKey:" + toHexBytes( m_tdeMasterkey );
		}

		//
		// Invoke standby create validate on source and target
		//
		try {
			Trace.out( "executing mZDM_oss_standby_validate with arguments : %s", args.toString() );
			// On the source the script runs as the source DB home owner. On the target no owner is
			// passed.
			executeZDMCmd( ( isSource ? "mZDM_oss_standby_validate_src" : "mZDM_oss_standby_validate_tgt" ), args, ( isSource ? m_srcDbOwner : null ), isSource, arrStdin );
			Trace.out( "finished executing mZDM_oss_standby_validate on node " + nodeName );

			// write the success checkpoint for this ssh command execution
			writeCkptSuc( ckptName );
		} catch ( OperationException zdmError ) {
			Trace.out( "failed to execute " + ( isSource ? "mZDM_oss_standby_validate_src" : "mZDM_oss_standby_validate_tgt" )
					+ " due to %s : %s",
					new Object[] { zdmError.getClass().getName(), zdmError.getMessage() } );
			// The failure is rethrown without writing the success checkpoint, so the next run
			// repeats this step.
			throw new OperationException( zdmError );
		}

		// Dump output
		m_plsnr.write( "####################################################################", false );
	}


	/**
	 * Sets up the standby on the source or the target. For a non-single-instance source, the
	 * source pass also saves the DB service profile. The checkpoint covers both commands, so a
	 * failed save reruns the setup too.
	 */
	private void setupStandby( boolean isSource ) throws OperationException
	{
		String nodeName = isSource ? m_sourceNode : m_targetNode;

		Trace.out( "Start of standby setup script execution on node " + nodeName );
		this.writeMessage( isSource ?
				this.m_msgBndl.getMessage( "3015", false, new Object[] { m_sourceNode, m_targetNode } ) :
				this.m_msgBndl.getMessage( "3016", false, new Object[] { m_targetNode } ) );

		String ckptName = isSource ?
				GHOperationType.DATABASE_ZDM.SETUP_STANDBY_SRC.toString() :
				GHOperationType.DATABASE_ZDM.SETUP_STANDBY_TGT.toString();

		writeCkptStart( ckptName );

		// check if it has already been written as success.
		if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
		{
			Trace.out( "Rerun: standby setup script has already been executed on node " + nodeName );
			return;
		}

		List<String> args = new ArrayList<>();
		if( m_isSrcSIDB ) {
			args.add( "-sdbsid" );
			args.add( m_srcOracleSID );
		} else {
			args.add( "-sdbname" );
			args.add( m_srcDbName );
		}

		args.add( "-sdbhome" );
		args.add( m_srcDbHome );

		args.add( "-dbid" );
		args.add( m_srcDbID );

		args.add( "-scn" );
		args.add( m_srcCurrentScn );

		args.add( "-tdbname" );
		// Unlike validation, setup always passes the unique name for -tdbname.
		args.add( m_tgtDbUniqName );

		args.add( "-tdbhome" );
		args.add( m_tgtDbHome );

		// Source database ScanName and ScanPort
		args.add( "-sdbScanName" );
		if( m_srcScanName != null &&  m_srcScanName.trim().length() > 0 ) {
			args.add( m_srcScanName );
		} else {
			args.add( m_sourceNode );
		}
		// Source ScanPort
		if( m_srcScanPort != null && m_srcScanPort.trim().length() > 0 ) {
			args.add( "-sdbScanPort" );
			args.add( m_srcScanPort );
		}

		// Target database ScanName and ScanPort
		args.add( "-tdbScanName" );
		if( isSource && m_tgtTunnelPort != null && m_tgtTunnelPort.trim().length() > 0 ) {
			args.add( "localhost" );
			args.add( "-tdbScanPort" );
			args.add( m_tgtTunnelPort );
		} else {
			args.add( m_tgtScanName );
			args.add( "-tdbScanPort" );
			args.add( m_tgtScanPort );
		}

		// Target ODA Database data, redo and reco disk groups
		args.add( m_tgtDataArg );
		args.add( m_tgtDataVal );
		args.add( m_tgtRedoArg );
		args.add( m_tgtRedoVal );
		args.add( m_tgtRecoArg );
		args.add( m_tgtRecoVal );

		// ZDLRA Database wallet location
		if ( m_isZDLRA ) {
			args.add( "-zdlraWallet" );
			if ( isSource ) {
				args.add( m_srcZdlraWalletLoc );
			} else {
				args.add( m_tgtZdlraWalletLoc );
			}
		}

		// same database names args
		if (m_isSrcTgtDbNameSame && ( !isSource)) {
			args.add( "-isCreateTargetDB" );
			args.add( "-tdb_dbname" );
			args.add( m_tgtDbName );
		}

		String[] arrStdin = new String[1];
		arrStdin[0] = "rmanPass:" + toHexBytes( m_rmanPasswd ) + ",sysPass:" + toHexBytes( m_srcDbSysPasswd );
		if( m_tdeKeystorePasswd != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeKeystorePass:" + toHexBytes( m_tdeKeystorePasswd );
		}
		if( m_tdeMasterkey != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeMasterKey:" + toHexBytes( m_tdeMasterkey );
		}

		//
		// Invoke standby_setup on source and target
		//
		try {
			Trace.out( "executing mZDM_oss_standby_setup with arguments : %s", args.toString() );
			executeZDMCmd( ( isSource ? "mZDM_oss_standby_setup_src" : "mZDM_oss_standby_setup_tgt" ), args, null, isSource, arrStdin );
			Trace.out( "finished executing mZDM_oss_standby_setup on node " + nodeName );
		} catch ( OperationException zdmError ) {
			Trace.out( "failed to execute " + ( isSource ? "mZDM_oss_standby_setup_src" : "mZDM_oss_standby_setup_tgt" )
					+ " due to %s : %s",
					new Object[] { zdmError.getClass().getName(), zdmError.getMessage() } );
			throw new OperationException( zdmError );
		}

		// Only a non-single-instance source has a resource profile to save. For example, ZDM home
		// "/u01/zdm" and db "ORCL" give "/u01/zdm/saveres_ORCL.json". copyStandbyFiles builds the
		// same name, so the two must stay in step.
		if( isSource && ( !m_isSrcSIDB ) ) {
			// Save the source DB service profile
			this.writeMessage( MessageBundle.getMessage( PrGzMsgID.ZDM_FETCH_SERVICE, false, new Object[] { m_srcDbName } ) );
			m_resProfileFileName = m_srcZDMHomePath + File.separator + "saveres_" + m_srcDbName + ".json";

			Trace.out( "executing 'mZDM_resource -save' to save source DB service profile ..." );

			args = new ArrayList<>();
			args.add( "-save" );

			args.add( "-dbname" );
			args.add( m_srcDbName );

			args.add( "-home" );
			args.add( m_srcDbHome );

			args.add( "-path" );
			args.add( m_resProfileFileName );

			Trace.out( "executing mZDM_resource with arguments : %s", args.toString() );
			// Failures here are not caught locally; they propagate directly and leave the
			// checkpoint unset.
			executeZDMCmd( "mZDM_resource", args, m_srcDbOwner, isSource );
		}

		// write the success checkpoint for this ssh command execution
		writeCkptSuc( ckptName );

		// Dump output
		m_plsnr.write( "####################################################################", false );
	}


	/**
	 * Target-only TDE standby setup. It passes both the target db_name and the unique name, and it
	 * never uses the ssh tunnel.
	 */
	private void setupStandbyTDE() throws OperationException
	{
		String nodeName = m_targetNode;

		Trace.out( "Start of standby setup script execution on node " + nodeName );
		// Called only for its effect; the returned bundle is not kept before the static getMessage
		// lookup.
		MessageBundle.getMessageBundle( PrGzMsgID.facility );
		this.writeMessage( MessageBundle.getMessage( PrGzMsgID.ZDM_SETUP_STANDBY_TDE_TGT, false, new Object[] { m_targetNode } ) );

		String ckptName = GHOperationType.DATABASE_ZDM.SETUP_STANDBY_TDE_TGT.toString();

		writeCkptStart( ckptName );

		// check if it has already been written as success.
		if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
		{
			Trace.out( "Rerun: standby tde setup script has already been executed on node " + nodeName );
			return;
		}

		List<String> args = new ArrayList<>();
		if( m_isSrcSIDB ) {
			args.add( "-sdbsid" );
			args.add( m_srcOracleSID );
		} else {
			args.add( "-sdbname" );
			args.add( m_srcDbName );
		}

		args.add( "-sdbhome" );
		args.add( m_srcDbHome );

		args.add( "-dbid" );
		args.add( m_srcDbID );

		args.add( "-scn" );
		args.add( m_srcCurrentScn );

		// target db_name
		args.add( "-tdb_dbname" );
		args.add( m_tgtDbName );

		// target db unique name
		args.add( "-tdbname" );
		args.add( m_tgtDbUniqName );

		args.add( "-tdbhome" );
		args.add( m_tgtDbHome );

		// Source database ScanName and ScanPort
		args.add( "-sdbScanName" );
		if( m_srcScanName != null &&  m_srcScanName.trim().length() > 0 ) {
			args.add( m_srcScanName );
		} else {
			args.add( m_sourceNode );
		}
		// Source ScanPort
		if( m_srcScanPort != null && m_srcScanPort.trim().length() > 0 ) {
			args.add( "-sdbScanPort" );
			args.add( m_srcScanPort );
		}

		// Target database ScanName
		args.add( "-tdbScanName" );
		args.add( m_tgtScanName );

		// Target ODA Database data, redo and reco disk groups
		args.add( m_tgtDataArg );
		args.add( m_tgtDataVal );
		args.add( m_tgtRedoArg );
		args.add( m_tgtRedoVal );
		args.add( m_tgtRecoArg );
		args.add( m_tgtRecoVal );

		String[] arrStdin = new String[1];
		arrStdin[0] = "rmanPass:" + toHexBytes( m_rmanPasswd ) + ",sysPass:" + toHexBytes( m_srcDbSysPasswd );
		if( m_tdeKeystorePasswd != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeKeystorePass:" + toHexBytes( m_tdeKeystorePasswd );
		}
		if( m_tdeMasterkey != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeMasterKey:" + toHexBytes( m_tdeMasterkey );
		}

		//
		// Invoke standby_setup_tde on target
		//
		try {
			Trace.out( "executing mZDM_oss_standby_setup_tde_tgt with arguments : %s", args.toString() );
			executeZDMCmd( "mZDM_oss_standby_setup_tde_tgt", args, null, false, arrStdin );
			Trace.out( "finished executing mZDM_oss_standby_setup_tde_tgt on node " + nodeName );

			// write the success checkpoint for this ssh command execution
			writeCkptSuc( ckptName );
		} catch ( OperationException zdmError ) {
			Trace.out( "failed to execute mZDM_oss_standby_setup_tde_tgt due to %s : %s",
					new Object[] { zdmError.getClass().getName(), zdmError.getMessage() } );
			throw new OperationException( zdmError );
		}

		// Dump output
		m_plsnr.write( "####################################################################", false );
	}


	// Copy the files from source to target node
	private void copyFilesSrcToTgt( String srcFile, String tgtFile, String fname ) throws OperationException
	{
		// Copies in two hops through this host: source file to /tmp/<fname>, then /tmp/<fname> to
		// tgtFile on the target. For example, fname "zdm_ORCL.dat" stages as "/tmp/zdm_ORCL.dat".
		try {
			RemoteFactory remoteFactory = RemoteFactory.getInstance();

			Trace.out( "srcFile = " + srcFile );
			String tmpDataFilePath = "/tmp/" + fname;
			Trace.out( "tmpDataFilePath = " + tmpDataFilePath );
			Trace.out( "tgtFile = " + tgtFile );

			Trace.out( "copying file %s from node %s to %s ...", new Object[] { srcFile, m_sourceNode, tmpDataFilePath } );
			// The pull from the source is given 600 and the push to the target 1200 as their
			// timeout arguments.
			remoteFactory.copyFromNode( srcFile, m_sourceNode, tmpDataFilePath, m_srcUInfo, 600 );

			Trace.out( "copying file %s to %s on node %s ...", new Object[] { tmpDataFilePath, tgtFile, m_targetNode } );
			String[] tgtNodes = new String[] { m_targetNode };
			remoteFactory.copyFileToNodes( tmpDataFilePath, tgtNodes, tgtFile, true, m_tgtUInfo, 1200 );
			// The local staging copy is removed only after the push returns; the result of
			// delete() is not checked.
			File tmpDataFile = new File( tmpDataFilePath );
			tmpDataFile.delete();
			Trace.out( "Finished deleting the temporary file" );

		} catch ( CompositeOperationException | ExecException | InvalidArgsException e ) {
			Trace.out( "failed with exception : %s. Details : %s", new Object[] { e.getClass().getName(), e.getMessage() } );
			throw new OperationException( e );
		}
	}


	// Copy the standby files from source to target node
	private void copyStandbyFiles() throws OperationException
	{
		this.writeMessage( m_msgBndl.getMessage( "3017", false, new Object[] { m_sourceNode, m_targetNode } ) );

		String ckptName = GHOperationType.DATABASE_ZDM.COPY_STANDBY_FILES.toString();

		writeCkptStart( ckptName );

		// check if it has already been written as success.
		if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
		{
			Trace.out( "Rerun: necessary standby files have been copied from the source to the target ..." );
			return;
		}

		RemoteFactory.getInstance();
		String[] tgtNodes = new String[] { m_targetNode };

		// copy the data file to the target node.
		String dataFName = "zdm_";
		// The data file is named zdm_<SID> for a single-instance source and zdm_<db name>
		// otherwise, plus ".dat". For example, SID "ORCL1" gives "zdm_ORCL1.dat". The name must
		// match what the source scripts wrote.
		dataFName += ( m_isSrcSIDB ? m_srcOracleSID : m_srcDbName ) + ".dat";

		String srcDataFilePath = m_srcZDMHomePath + File.separator + dataFName;

		String tgtDataFilePath = m_tgtZDMHomePath + File.separator + dataFName;
		this.copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, dataFName );

		// Copy the database profile file (resource profile) generated from source to target.
		if( !m_isSrcSIDB ) {
			dataFName = "saveres_";
			dataFName += m_srcDbName + ".json";
			tgtDataFilePath = m_tgtZDMHomePath + File.separator + dataFName;
			srcDataFilePath = m_srcZDMHomePath + File.separator + dataFName;
			copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, dataFName );
		}

		// copy the password file to the $ORACLE_HOME/dbs/ on target node
		String pwFileName = "orapw" + ( m_isSrcSIDB ? m_srcOracleSID :  m_srcDbName );
		tgtDataFilePath = m_tgtDbHome + File.separator + "dbs" + File.separator + pwFileName;
		srcDataFilePath = m_srcZDMHomePath + File.separator + pwFileName;
		copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, pwFileName );

		// Copy the TDE zip file from source to target
		dataFName = "TDE.zip";
		tgtDataFilePath = m_tgtZDMHomePath + File.separator + dataFName;
		srcDataFilePath = m_srcZDMHomePath + File.separator + dataFName;
		copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, dataFName );

		Trace.out( "Done copying files from source to target" );

		// In ZDLRA mode the ZDLRA archive is also copied. The library goes from the source DB
		// home's lib directory to the same place under the target DB home.
		if( m_isZDLRA ) {
			// Copy the ZDLRA zip file from source to target
			dataFName = "ZDLRA.zip";
			tgtDataFilePath = m_tgtZDMHomePath + File.separator + dataFName;
			srcDataFilePath = m_srcZDMHomePath + File.separator + dataFName;
			copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, dataFName );

			// copy ZDLRA library
			dataFName = "libra.so";
			tgtDataFilePath = m_tgtDbHome + "/lib/libra.so";
			srcDataFilePath = m_srcDbHome + "/lib/libra.so";
			copyFilesSrcToTgt( srcDataFilePath, tgtDataFilePath, dataFName );

			Trace.out( "Done copying ZDLRA files from source to target" );
		}

		// write success checkpoint op.
		writeCkptSuc( ckptName );
	}


	// Method used for cloning standby database on the target node
	private void cloneStandby() throws OperationException
	{
		this.writeMessage( m_msgBndl.getMessage( "3018", false, new Object[] { m_targetNode } ) );
		String ckptName = GHOperationType.DATABASE_ZDM.CLONE_STANDBY.toString();
		writeCkptStart( ckptName );

		// check if it has already been written as success.
		if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
		{
			Trace.out( "Rerun: Cloning of standby has been completed on target ..." );
			return;
		}

		List<String> args = new ArrayList<>();
		if( m_isSrcSIDB ) {
			args.add( "-sdbsid" );
			args.add( m_srcOracleSID );
		} else {
			args.add( "-sdbname" );
			args.add( m_srcDbName );
		}

		args.add( "-sdbhome" );
		args.add( m_srcDbHome );

		args.add( "-dbid" );
		args.add( m_srcDbID );

		args.add( "-scn" );
		args.add( m_srcCurrentScn );

		args.add( "-tdbname" );
		args.add( m_tgtDbUniqName );

		args.add( "-tdbhome" );
		args.add( m_tgtDbHome );

		// Source database ScanName and ScanPort
		args.add( "-sdbScanName" );
		if( m_srcScanName != null &&  m_srcScanName.trim().length() > 0 ) {
			args.add( m_srcScanName );
		} else {
			args.add( m_sourceNode );
		}

		// Source ScanPort
		if( m_srcScanPort != null && m_srcScanPort.trim().length() > 0 ) {
			args.add( "-sdbScanPort" );
			args.add( m_srcScanPort );
		}

		// Target database ScanName
		args.add( "-tdbScanName" );
		args.add( m_tgtScanName );

		// Target ODA Database data, redo and reco disk groups
		args.add( m_tgtDataArg );
		args.add( m_tgtDataVal );
		args.add( m_tgtRedoArg );
		args.add( m_tgtRedoVal );
		args.add( m_tgtRecoArg );
		args.add( m_tgtRecoVal );

		String[] arrStdin = new String[1];
		arrStdin[0] = "rmanPass:" + toHexBytes( m_rmanPasswd ) + ",sysPass:" + toHexBytes( m_srcDbSysPasswd );
		if( m_isZDLRA ) {
			// ZDLRA Database wallet location
			Trace.out( "Adding ZDLRA options .. ");
			args.add( "-zdlraWallet" );
			args.add( m_tgtZdlraWalletLoc );

			// ZDLRA Database vpc user
			args.add( "-zdlraUser" );
			args.add( m_zdlraVPCUser );

			// ZDLRA Database credential alias
			args.add( "-zdlraCredAlias" );
			args.add( m_zCredAlias );

			// Because m_cloudPasswd starts non-null, this entry is present unless that field was
			// explicitly cleared.
			if( m_cloudPasswd != null ) {
				arrStdin[0] = arrStdin[0] + ",zdlraPass:" + toHexBytes( m_cloudPasswd );
			}
			
			// In ZDLRA mode -isCreateTargetDB is passed as a bare flag, with no value after it.
			args.add( "-isCreateTargetDB" );
		}
		// The target db_name is passed only when the source and target names match; the unique
		// name above is always passed.
		if( m_isSrcTgtDbNameSame ) {
			// Target database Name 
			args.add( "-tdb_dbname" );
			args.add( m_tgtDbName );
		}
		
		// Backup Path
		if( m_backupPath != null ) {
			args.add( "-bkpPath" ); 
			args.add( m_backupPath );
		}

		// The TDE entries are appended after any zdlraPass entry, so the stdin line order is rman,
		// sys, zdlra, then TDE.
		if( m_tdeKeystorePasswd != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeKeystorePass:" + toHexBytes( m_tdeKeystorePasswd );
		}
		if( m_tdeMasterkey != null ) {
			arrStdin[0] = arrStdin[0] + ",tdeMasterKey:" + toHexBytes( m_tdeMasterkey );
		}

		//
		// Invoke clone_standby on target
		//
		try {
			Trace.out( "executing mZDM_oss_standby_clone_tgt with arguments : %s", args.toString() );
			executeZDMCmd( m_isZDLRA ? "mZDM_zdlra_standby_clone_tgt" : "mZDM_oss_standby_clone_tgt", args, null, false, arrStdin );
			Trace.out( "finished executing mZDM_oss_standby_clone_target on node " + m_targetNode );

			// write the success checkpoint for this ssh command execution
			writeCkptSuc( ckptName );
		} catch ( OperationException zdmError ) {
			Trace.out( "failed to execute mZDM_oss_standby_clone_tgt due to %s : %s",
					new Object[] { zdmError.getClass().getName(), zdmError.getMessage() } );
			throw new OperationException( zdmError );
		}

		// Dump output
		m_plsnr.write( "####################################################################", false );
	}

}
