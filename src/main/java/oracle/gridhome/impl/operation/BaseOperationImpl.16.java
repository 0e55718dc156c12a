package oracle.gridhome.impl.operation;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.ProgressListenerException;
import oracle.cluster.common.RHPPLsnrRes;
import oracle.cluster.common.RHPPLsnrResFactory;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gns.GNSFactory;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.hanfs.ExportFS;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.ClusterVerification;
import oracle.cluster.verification.FixupException;
import oracle.cluster.verification.FixupOverallStatus;
import oracle.cluster.verification.FixupResultSet;
import oracle.cluster.verification.VerificationError;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.operation.ImageReplOperation;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.ops.mgmt.cluster.FullVersion;
import oracle.ops.mgmt.cluster.FullVersionException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.has.VIPNotFoundException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class BaseOperationImpl {

	protected Repository                         m_repository;
	protected MessageBundle                      m_msgBndl;
	protected ServerCommon                       m_serverCommon;
	protected GHOperationCommonImpl              m_ghOpCommonImpl;
	protected ProgressListener                   m_plsnr;
	/**
	 * This is the platform line separator, used to join multi-line error text.
	 */
	static final String                               LSEP    = System.getProperty("line.separator");
	// Private
	private static final String                       TMPDIR = File.separator + "tmp";
	/**
	 * This joins image and snapshot names into export names, and database names into checkpoint
	 * suffixes.
	 */
	protected static final String                     UNDERSCORE = String.valueOf('_');
	
	protected GridHomeFactory.RHPMode m_mode = null;


	/**
	 * Delete snapshot and unexport of RHP boot area.
	 * 
	 * @param imgName name of the image, may be null
	 * @param snapName is name of snapshot taken earlier for
	 * image creation. 
	 * @throws OperationException
	 */

	void deleteRHPBootSnapandExport(String imgName, String snapName)
			throws OperationException {

		// A null snapshot name means nothing was taken, so neither the export nor any snapshot is
		// touched.
		if(snapName == null) {
			Trace.out("snapName is not provided, no RHPBoot snapshots to be deleted");
			return;
		}
		
		// With no image name, the export is looked up by the bare snapshot name.
		String expName = snapName;

		if (imgName != null ) {
			// Export names take the form "<internal image name>_<snapName>", matching the name
			// built in deleteSnapandExport.
			expName =  getInternalName(imgName, true) + UNDERSCORE + snapName;
		}

		Trace.out("export path name is " + expName);

		try {

			// The export is removed before the snapshot it serves is deleted.
			deleteExport(expName);

			String homePath = getRHPBootArea();
			Trace.out("rhp boot path " + homePath);
			AsmClusterFileSystem acfs = findACFS(homePath);
			m_serverCommon.deleteSnapShot(acfs, snapName);
			
		} catch(NotExistsException e) {
			Trace.out(e.getClass().getName()+" : "+e.getMessage());
			throw new OperationException(e);
		}
	}
	
	/**
	 * Delete snapshot of RHP boot area.
	 * 
	 * @param snapName is name of snapshot taken earlier for
	 * image creation. 
	 * @throws OperationException
	 */
	void deleteRHPBootSnap(String snapName)  throws OperationException {
		try {
			String homePath = getRHPBootArea();
			Trace.out("rhp boot path : %s", homePath);
			AsmClusterFileSystem acfs = findACFS(homePath);
			m_serverCommon.deleteSnapShot(acfs, snapName);
		} catch(NotExistsException e) {
			Trace.out("failed to delete RHP boot snapshot due to NotExistsException : %s", e.getMessage());
			throw new OperationException(e);
		}
	}
	
	/**
	 * imgName must be non-null here. It names both the export and the image whose home holds the
	 * snapshot.
	 */
	void deleteSnapandExport(String imgName, String snapName)  throws OperationException {
		String expName =  getInternalName(imgName, true) + UNDERSCORE + snapName;
		Trace.out("export path name is " +  expName);

		try {
			deleteExport(expName);
			ImageFactory ifact = ImageFactory.getInstance(m_repository);
			Image img = ifact.fetchImage(imgName);
			String imgHomePath = img.getHomePath();
			Trace.out("image home path " + imgHomePath);
			AsmClusterFileSystem acfs = findACFS(imgHomePath);
			m_serverCommon.deleteSnapShot(acfs, snapName);
		} catch(ImageException ie) {
			throw new OperationException(ie);
		} catch(RepositoryException ie) {
			throw new OperationException(ie);
		} catch (NotExistsException ie){
			throw new OperationException(ie);
		} catch (EntityNotExistsException ie){
			throw new OperationException(ie);
		}
	}

	protected void deleteExport(String expName ) throws OperationException {

		Trace.out("export path name is " + expName);

		try {
			HANFSFactory nfsfact = HANFSFactory.getInstance();
			ExportFS     expfs   = nfsfact.getExportFS(expName);
			try {
				// The export is stopped before removal. An already stopped export is not an error.
				expfs.stop(true);
			} catch(AlreadyStoppedException e) {
				Trace.out("exportfs already stopped for " + expName);
			}
			SuperUserCmd sCmd = new SuperUserCmd();
			// Removal of the export resource runs as superuser, with progress reported to m_plsnr.
			sCmd.submit("GH_RemoveExportFS", new String []{"-name", expName}, m_plsnr);
		} catch (NotExistsException e) {
			Trace.out("Export " + expName + " have already been removed");
		} catch (SoftwareModuleException e) {
			Trace.out("SoftwareModuleException: "+e.getMessage());
			throw new OperationException(e);
		} catch (UtilException e) {
			Trace.out(e.getClass().getName()+" : "+e.getMessage());
			throw new OperationException(e);
		}
	}

	void setupPasswordlessSSH(String []nodeList, RemoteUserInfo uinfo, String forUser)
			throws OperationException
			{
		try {
			// CVU work files go under /tmp, paired with the CRS home of this node.
			ClusterVerification cvu = ClusterVerification.getInstance(TMPDIR, new Util().getCRSHome());
			Trace.out("User equivalence needs to be set up.");
			FixupResultSet sshResults = null;
			// CVU is given CSS node names, not the names passed in.
			String       []cssNodeList = new String[nodeList.length];
			for (int i = 0; i < nodeList.length; i++)
				cssNodeList[i] = oracle.cluster.impl.util.Utils.convertToCSSNodeName(nodeList[i]); 
			writeMessage(m_msgBndl.getMessage("_033", false,
					new Object[]{oracle.cluster.impl.util.Utils.strArrToList(cssNodeList)}));
			// Root mode sends only the password. Sudo mode also needs the user name and sudo
			// location.
			if(uinfo.getMode() == ConfigurationSetup.ConfigMethod.ROOT) {
				sshResults = cvu.setupSSHUserEquivalenceUsingRoot(cssNodeList, uinfo.getPassword(), forUser);
			}
			else {
				sshResults = cvu.setupSSHUserEquivalenceUsingSudo(cssNodeList, uinfo.getUsername(), 
						uinfo.getPassword(), uinfo.getSudoLocation(), forUser);
			}
			Trace.out("CVU setup ssh call has completed");
			// Any status other than SUCCESSFUL fails the call. All CVU error messages are joined,
			// one per line, into a single exception.
			if (sshResults.getFixupOverallStatus() != FixupOverallStatus.SUCCESSFUL) {
				StringJoiner sjoin = new StringJoiner(LSEP);
				for (VerificationError vfe : sshResults.getErrors()) {
					sjoin.add(vfe.getErrorMessage());
				}
				throw new OperationException(sjoin.toString());
			}
			Trace.out("ssh setup successful");
			writeMessage(m_msgBndl.getMessage("_041", false,
					new Object[]{oracle.cluster.impl.util.Utils.strArrToList(cssNodeList)}));
		} catch (VerificationException| UtilException | FixupException e) {
			throw new OperationException(e);
		}
			}

	/**
	 * Without a client name, the destination is not tied to any client.
	 */
	public String replicateImage(ImageReplOperation.FSTYPE fstype, String srcPath,
			String destMtPath) throws OperationException {
		String result = null;

		result = internalReplicateImage(fstype, null, srcPath, destMtPath);

		return result;
	}

	public String replicateImage(ImageReplOperation.FSTYPE fstype, 
			String clientName, String srcPath, String destMtPath)
					throws OperationException {

		return internalReplicateImage(fstype, clientName, srcPath, destMtPath);
	}

	public String replicateImageToClient(ImageReplOperation.FSTYPE fstype,
			String imageName, String clientName) throws OperationException {
		String                result  = null;
		ImageReplOperation    replOp = null;

		if (fstype == ImageReplOperation.FSTYPE.ACFS) {
			replOp = new DeltaImageOperationImpl(m_ghOpCommonImpl, m_msgBndl,
					parametersToString(), argumentsToString());
		}

		// A GHS replicates the tree to the client directly. Elsewhere the request is forwarded to
		// the server.
		if (isGHS()) {
			result = replOp.replicateImageTree(imageName, clientName);
		} else {
			result = invokeRHPS(ServerProxy.ServerMethod.REPL_IMAGE_TREE);
		}

		return result;
	}

	/**
	 * Replicates the Image at the source path to the destination path that is supplied.
	 * 
	 * @param fstype Type of filesystem
	 * @param clientName Client Name that is associated with the destination path
	 * @param srcPath Source Path that needs to be replicated
	 * @param destMtPath Destination path to which the source needs to be replicated
	 * @return Image Path that has been replicated
	 * @throws OperationException if an unexpected exception occurred
	 */
	private String internalReplicateImage(ImageReplOperation.FSTYPE fstype,
			String clientName, String srcPath, String destMtPath) throws OperationException {
		ImageReplOperation replOp = null;
		String imageHomePath = null;

		if (fstype == ImageReplOperation.FSTYPE.ACFS) {
			replOp = new DeltaImageOperationImpl(m_ghOpCommonImpl, m_msgBndl,
					parametersToString(), argumentsToString());
		}

		// On a GHS the image is pushed to the named client. Elsewhere it is pulled from the GHS,
		// and clientName is not used.
		if (isGHS()) {
			imageHomePath = replOp.replicateImageToClient(clientName, srcPath, destMtPath);
		} else {
			imageHomePath = replOp.replicateImageFromGHS(srcPath, destMtPath);
		}

		return imageHomePath;
	}

	String getCreateWCCKptName(GHOperationType.METHOD action, String swcName, String srcHome, String pwcName){
		// Every action other than the four move and upgrade methods gets an empty checkpoint name.
		String ckpName = "";

		if ( action.equals(GHOperationType.METHOD.MOVE_GIHOME) ||  action.equals(GHOperationType.METHOD.UPGRADE_GIHOME) ||
				action.equals(GHOperationType.METHOD.MOVE_DATABASE) || action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
			String dbnameOpt = getArgValue(GridHomeOption.DBNAME.toString());
			String dbSuffix = "";
			Trace.out("dbnameOpt "+dbnameOpt);
			if(action.equals(GHOperationType.METHOD.UPGRADE_DATABASE) && (dbnameOpt != null)){
				// The list is split on commas only. Names are not trimmed, so "db1, db2" yields "
				// db2" as a separate entry.
				ArrayList<String> dblist =  new ArrayList<String> (Arrays.asList(dbnameOpt.split(",")));
				// Sort in order so that same set of Dbs generate same suffix
				dblist.sort( ((first, second) -> first.compareTo(second)));
				dbSuffix = String.join(UNDERSCORE, dblist);
				Trace.out("dbSuffix "+dbSuffix);
			}

			// checkpoint = source working copy (or source home hash) + "+" + destination working copy + database suffix
			ckpName = (((swcName != null) ? swcName : Integer.valueOf(srcHome.hashCode())).toString() + "+" + pwcName + dbSuffix) ;
		}

		return ckpName;
	} 


	protected boolean isLastOracleHomeOnCluster(String homePath, String[] nodeArr, RemoteUserInfo uinfo, String wcUser) {
		// The default is true. Nodes whose inventory cannot be read are logged and skipped, so
		// errors never report a second home.
		boolean retVal = true;

		try {
			RHPHELPERUtil rhphelper = new RHPHELPERUtil(homePath, uinfo, wcUser);
			String[] oracleHomes = null;
			if (null != nodeArr)
				for(String node : nodeArr) {
					try {
						oracleHomes = rhphelper.getOracleHomes(node);
						// More than one home registered on any single node means this is not the
						// last home, and the remaining nodes are skipped.
						if (null != oracleHomes && oracleHomes.length > 1) {
							retVal = false;
							break;
						}
					} catch (CmdToolUtilException | InvalidArgsException e) {
						Trace.out("Exception while reading inventory on node " + node + " : " + e.getMessage());
					}
				}
		} catch (InvalidArgsException | CmdToolUtilException e) {
			Trace.out("Caught exception determining the oracle homes registered in inventory: " + e.getMessage());
		}
		return retVal;
	}

	public String copyGHCToGHS(String srcPath, String destPath) throws OperationException {
		String result = null;
		CopyOperationImpl cpOp = new CopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
				parametersToString(), argumentsToString());

		Trace.out("Copying file to shared storage from GHC...");
		// The file is copied from the GHC host named for this operation into shared storage.
		result = cpOp.copyTo(getGHCHostName(), srcPath, destPath);

		return result;
	}

	public String copyGHSToGHC(String srcPath, String destPath, List<String> nodes, String ghcName)
			throws OperationException {
		return copyGHSToGHC(srcPath, destPath, nodes,ghcName, null);
	}

	public String copyGHSToGHC(String srcPath, String destPath, List<String> nodes, String ghcName, String owner)
			throws OperationException {
		String result = null;
		CopyOperationImpl cpOp = null;
		// The caller's USER argument and USERNAME parameter are saved here. The finally block
		// restores them even when the copy fails.
		String backupOwner = getArgValue(GridHomeOption.USER.toString());
		String backupUsername = getParamValue(InternalParameter.USERNAME.toString());

		try {
			Trace.out("Copying file from GHS to GHC...");
			if (owner != null) {
				Trace.out("file owner : %s", owner);
				setArgument(GridHomeOption.USER.toString(), owner);
				setParameter(InternalParameter.USERNAME.toString(), owner);
			}
			// The copy operation is built after the owner override, so the serialized parameters
			// and arguments carry the new owner.
			cpOp = new CopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
					parametersToString(), argumentsToString());
			result = cpOp.copyFrom(srcPath, destPath, nodes, ghcName);
		} catch (OperationException err) {
			Trace.out("failed to copy file to RHPC : %s", err.getMessage());
			throw err;
		} finally {
			setArgument(GridHomeOption.USER.toString(), backupOwner);
			setParameter(InternalParameter.USERNAME.toString(), backupUsername);
		}

		return result;
	}

	public String copyLocalToRHPNode(String node, String srcPath, String destPath)
			throws OperationException
			{
		Trace.out("Copying file to shared storage. Executing from GHC ...");
		CopyOperationImpl cpOp = new CopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
				parametersToString(), argumentsToString());
		return cpOp.copyToLocal(node, srcPath,  destPath);
			}
	
	protected String getPeerRHPSHostName(String vipAddr, String subDomain, String ghsName) 
			throws VIPNotFoundException, SoftwareModuleException {
		
		// This is the DNS service record name queried through GNS for the server's host and port.
		String svcName = "._OraGhs._tcp";
		Trace.out("VIP Address : " +  vipAddr +" SubDomain : " + subDomain);
		GNSFactory gnsfact = GNSFactory.getInstance();
		
		String[] hostPortArr = gnsfact.executeDNSQueryForHostPort(vipAddr, subDomain, svcName, ghsName );
		Trace.out("Host is...."+hostPortArr[0] + "  port is...."+hostPortArr[1]);
		// Only the first label of the returned host name is kept, for example "nodeA.sub.dom"
		// becomes "nodeA".
		String[] hostnameArr = hostPortArr[0].split("[.]");
		
		return hostnameArr[0];
	}

	protected boolean isImageReplicated(String imageName, String clientName) throws OperationException {
		return isImageReplicated(imageName, clientName, true);
	}

	/**
	 * When checkImageComplete is false, any replicated record counts, even an incomplete one.
	 */
	protected boolean isImageReplicated(String imageName, String clientName, boolean checkImageComplete) 
			throws OperationException {
		boolean isImageReplicated = false;
		try {
			ImageOperationImpl  imgOp = new ImageOperationImpl(m_ghOpCommonImpl,
					m_msgBndl, parametersToString(), argumentsToString());
			ImageInfo imgInfo = imgOp.fetchReplicatedImageInfo(imageName, clientName);
			if (checkImageComplete) {
				if (imgInfo.isComplete()) {
					isImageReplicated = true;
				}
			} else {
				isImageReplicated = true;
			}
		}catch (EntityNotExistsException ne){
			isImageReplicated = false;
		}
		return isImageReplicated;
	}
	
	protected String getACFSHomePath (String storagePath, String imgName, String wcName ){
		return internalGetACFSHomePath(storagePath, imgName, wcName, null);
	}
	
	protected String getACFSReplHomePath (String storagePath, String imgName, String wcName, String clientName){
		return internalGetACFSHomePath(storagePath, imgName, wcName, clientName);
	}
	
	/**
	 * Example: storagePath "/s" with no client gives "/s/images/<internal
	 * image>/<SNAPSHOT_PATH>/<internal wc>/swhome". Replicated copies use "images_repl" instead of
	 * "images".
	 */
	private String internalGetACFSHomePath (String storagePath, String imgName, String wcName, String clientName){
		String imagePath = null;
		if (clientName == null) {
			imagePath = storagePath + File.separator + "images";
		} else {
			imagePath = storagePath + File.separator + "images_repl";
		}
		String acfsMtPath = imagePath + File.separator
				 + getInternalName(imgName, true);
		String homePath = acfsMtPath + File.separator + GHConstants.SNAPSHOT_PATH
				+ File.separator + getInternalName(wcName, false)
				+ File.separator + "swhome";
		Trace.out("local acfs homePath = " + homePath );
		return homePath; 
	}
	
	/**
	 * Each check below skips registration silently. Failures are only traced, so the operation
	 * continues without the listener.
	 */
	private void registerRHPProgressListener() {
		// RHP progress listener is not needed for SIDB mode
		try {
			String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
			Trace.out(" registerRHPProgressListener targetNode : " + targetNode );
			if (m_mode == GridHomeFactory.RHPMode.SIDB) {
				Trace.out("RHP progress listener is not needed in SIDB mode");
				return;
			}
			// RHP progress listener is not supported on targetNode
			if (targetNode != null) {
				Trace.out("RHP progress listener is supported only for 12.2.0.2 onwards");
				return;
			}
			// RHP progress listener is not supported on ghc
			if (isGHC()){
				Trace.out("RHP progress listener is  not supported on ghc");
				return;
			}
			// RHP progress listener needs a known client version of 12.2.0.2 or later
			String ghcVersion = getGHCVersion();
			// An unknown client version is treated like an older one, and nothing is registered.
			if (ghcVersion == null || Version.isPre12202(Version.getVersion(ghcVersion))) {
				return;
			}

			RHPPLsnrResFactory resFact = RHPPLsnrResFactory.getInstance();
			RHPPLsnrRes rhpPlsnrRes = resFact.getRHPPLsnrRes();
			boolean isRHPPlsnrSupported = rhpPlsnrRes.isRHPPLsnrSupported();
			Trace.out(" is RHP progress listener supported : " + isRHPPlsnrSupported );
			if (isRHPPlsnrSupported) {
				String strUID = getParamValue(InternalParameter.GHOP_UID.toString());
				String plsnrHost = getParamValue(InternalParameter.PLSNRHOST.toString());
				String port = getParamValue(InternalParameter.PLSNRPORT.toString());
				String listenerInfo = plsnrHost + ":" + port;
				Trace.out(" Register progress listener with RHP progress listener listenerInfo : " + listenerInfo );
				// Once registered, PLSNRHOST and PLSNRPORT are replaced with the listener
				// resource's own host and port, and PLSNRUID records the operation id.
				rhpPlsnrRes.registerProgressListener(strUID, listenerInfo);
				setParameter(InternalParameter.PLSNRHOST.toString(), rhpPlsnrRes.getHost());
				setParameter(InternalParameter.PLSNRPORT.toString(),Integer.toString(rhpPlsnrRes.getPort()));
				setParameter(InternalParameter.PLSNRUID.toString(), strUID);
			}
		} catch (SiteException | RepositoryException | EntityNotExistsException
				| ProgressListenerException | ConfigurationException | NotExistsException | WorkingCopyException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
		}
	}
	
	/**
	 * The site is found in this order: CLIENT, then the site of the first of WORKINGCOPY,
	 * OLDWORKINGCOPY, NEWWORKINGCOPY or DESTWORKINGCOPY that is set. Returns null if none is
	 * given.
	 */
	protected String getGHCVersion() throws SiteException, WorkingCopyException, 
	RepositoryException, EntityNotExistsException{
		
		String ghcVersion = null;
		String siteName = getArgValue(GridHomeOption.CLIENT.toString());
		
		Trace.out(" site name is : " + siteName);

		if(siteName == null ) {
			String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
			Trace.out(" working copy  :  " + wcName);

			if (wcName == null ) {
				wcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
				Trace.out(" old working copy :  " + wcName);

				if (wcName == null ) {
					wcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
					Trace.out(" new working copy :  " + wcName);

					if (wcName == null ) {
						wcName = getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());
						Trace.out(" destination working copy :  " + wcName);
					}
				}
			}

			if (wcName != null) {	
				WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
				// A named working copy that is not in the repository raises
				// EntityNotExistsException rather than returning null.
				WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
				siteName = wc.getSiteName();
				Trace.out(" siteName  :  " + siteName);
			}
		}
		Trace.out("getGHCVersion site is :  " + siteName);
		if (siteName != null) {
			SiteFactory sfact = SiteFactory.getInstance(m_repository);
			Site ghcSite = sfact.fetchSite(siteName);
			ghcVersion = ghcSite.getghcVersion();
			Trace.out(" getGHCVersion ghcVersion ::  " + ghcVersion);
		}
		return ghcVersion;
	}
	
	/*
	 * get Full version string for GH home path
	 */
	protected String getFullVersionStr(String homePath )
			throws OperationException  {
		// The result is an empty string, not null, for a null or blank path, or when
		// bin/oraversion is absent.
		String retVal = "";
		try {
			if (homePath != null && !homePath.trim().isEmpty()) {
				String srcLoc = homePath + File.separator + "bin";
				File verFile = new File(srcLoc+File.separator+"oraversion");
				if (verFile.exists()) {
					retVal = FullVersion.getFullVersion(srcLoc).toString();
				}
			}
			return retVal;

		} catch (FullVersionException e) {
			// Only a failure to read an existing version file is reported, and it names the local
			// node.
			throw new OperationException(
					m_msgBndl.getMessage("2468", true, new Object[] { homePath, "localnode" }), e);
		}

	}

}
