package oracle.gridhome.impl.operation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.cmdtools.CRSCTLUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.NodeProgressListener;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.operation.ODAPatchOperation;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.gridhome.storage.MountType;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
* Native GridHome operation implementation for applying latest ODA patch
* bundles
*/

public class ODAPatchOperationImpl extends BaseOperationImpl implements ODAPatchOperation
{
	// oakcli full path location
	protected static final String OAKCLI = "/opt/oracle/oak/bin/oakcli";


	/**
	* Versions of interest and constants for metadata file
	 */
	protected static final String VER121260 = "12.1.2.6.0";
	protected static final String VER121270 = "12.1.2.7.0";
	protected static final String VER121280 = "12.1.2.8.0";
	protected static final String ODA_PATCH_TABLE = "/ODAPatchTable.txt";
	protected static final String ODA_STORAGE_SCRIPT = "/ODAUpdateStorageScript.exp/";
	protected static final String ODA_FILE_PATH_UNDER_CRSHOME = "/srvm/admin";
	protected static final String NUM_OF_DB_PLACEHOLDER = "NO_OF_DB";
	protected static final String IF_VM_YES_PLACEHOLDER = "IF_VM_YES";
	protected static final String ODA_UPDATE_STORAGE_SCRIPT_PATH = "/tmp" + "/ODAUpdateStorageScript.exp";
	protected static final String YES_KEYWORD = "Y";
	protected static final String VM_KEYWORD = "VM";
	protected static final String COMP_UP_TO_DATE = "Up-to-date";
	protected static final String COMP_NO_UPDATE = "No-update";

	/**
	* File locations on ODA node for unpack and metadata
	 */
	protected static final String METADATA_FILE = "/opt/oracle/oak/conf/rhp_metadata.txt";
	protected static final String UNPACK_VERSION_FILE = "/opt/oracle/oak/pkgrepos/System/VERSION";
	protected static final String ONECOMMAND_PARAMS_FILE = "/opt/oracle/oak/onecmd/onecommand.params";
	protected static final String ONECOMMAND_PARAMS_FILE_DBMPREFIX_KEYWORD = "DBMPREFIX";

	// Options of oakcli update
	protected static final String UPDATE_SERVER_OPT = "--server";
	protected static final String UPDATE_STORAGE_OPT = "--storage";
	protected static final String UPDATE_DATABASE_OPT = "--database";
	protected static final String UPDATE_LOCAL_OPT = "-local";
	/**
	 * Matches any line holding ERROR, optional whitespace and a colon, e.g. "ERROR:" or "x ERROR :
	 * y".
	 */
	protected static final String ERROR_COLON_REGEX = ".*ERROR\\s*:.*";

	// Number of ODA nodes
	protected static final int NUM_ODA_NODES = 2;

	// ODA version string lengths
	protected static final int ODA_VERSION_LENGTH_5 = 5;
	protected static final int ODA_VERSION_LENGTH_4 = 4;
	protected static final String ODA_APPEND_DOT_ZERO = ".0";

	// Local paths of ODA files
	String m_odaPatchTablePath = null;
	/**
	 * Both paths are set only by internalUpdateClient, from the local CRS home. The patch table
	 * readers and the update helper need them set first.
	 */
	String m_odaUpdateStorageScriptPath = null;

	ODAPatchOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params, String args) throws OperationException
        {
                super(ghOpCommImpl, msgBndl, params, args);
        }

	/**
	 * Wraps internalDeployImage with preOp and postOp. On failure retval is set to the exception
	 * output before rethrowing, so postOp in finally always gets a result. Its return value
	 * reaches the caller only on success.
	 */
	public String deployImage() throws OperationException
        {
                String retval = null;
                try
                {
                        preOp ();
                        retval = internalDeployImage();
                }
                catch (OperationException e)
                {
                        Trace.out("attempt to deploy image failed with OperationException : %s", e);
                        retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
			throw new OperationException(m_msgBndl.getMessage("1813", true), e);
                }
                finally
                {
                	retval = postOp(retval);
                }
                return retval;
        }

        /**
         * Same wrapping as deployImage: postOp always gets either the success output or the
         * exception output.
         */
        public String updateClient() throws OperationException
        {
                String retval = null;
                try
                {
                        preOp ();
                        retval = internalUpdateClient();
                }
		catch (OperationException e)
                {
                        Trace.out("attempt to update client failed with OperationException : %s", e);
                        retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});                 
			throw new OperationException(m_msgBndl.getMessage("1800", true), e);
                }
                finally
                {
                        retval = postOp(retval);
                }
                return retval;
        }

	private String internalDeployImage() throws OperationException
	{
		Trace.out("Running deploy image operation");

		// Get the operation parameters
		String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
		String imgName = getArgValue(GridHomeOption.IMAGE.toString());
		String homePath = null;
		String giUser = null;
		String[] nodesArray = null;
		String gihomePath = null;
		String remoteMntPath = null;
		String remotePatchPath = null;

		// Get remote user information
		RemoteUserInfo uInfo = getRemoteUserInfo();
		RemoteFactory rFact = RemoteFactory.getInstance();

		// Parameter validation
		// Check if the image with the name passed exists
		try
		{
			// Fetch image in repository and get its home path
			Trace.out("Image name " + imgName);
			ImageFactory ifact = ImageFactory.getInstance(m_repository);
			Image img = ifact.fetchImage(imgName);
			homePath = img.getHomePath();
			Trace.out("Image homePath " + homePath);
		}
		catch(ImageException | RepositoryException | EntityNotExistsException e)
        	{
                	Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
			throw new OperationException(e);
        	}

		writeMessage(m_msgBndl.getMessage("1784", false, new Object[]{imgName}));

		// Is there a GI home on the targetnode?
		try
		{
			// Check if remote CRS home exists
			// Discover remote cluster
			// Get CRS home on remote node
			gihomePath = rFact.getCRSHomeOfRemoteCluster(targetNode,uInfo,true);
			Trace.out("GI home on remote node " + gihomePath);

			// Get ODA nodes
			String nodeListStr = rFact.getRemoteClusterNodes(gihomePath, targetNode, uInfo);
			nodesArray = nodeListStr.split(",");

			// Get domain name if any
			if (targetNode.indexOf('.') != -1)
			{
				// The cluster reports short node names. When the target was given with a domain,
				// the suffix from its first dot is appended to every node, e.g. target "n1.dom"
				// and nodes "n1,n2" give "n1.dom" and "n2.dom".
				String domainName = targetNode.substring(targetNode.indexOf('.'), targetNode.length());
				Trace.out("Domain of ODA nodes: %s", domainName);
				for (int i = 0; i < nodesArray.length; i++)
				{
					nodesArray[i] += domainName;
				}
			}
			Trace.out("ODA nodes " + Arrays.toString(nodesArray));

			// User who owns oracle binary on the ODA
			giUser = rFact.getFileOwner(gihomePath + "/bin/oracle", targetNode, uInfo);
			Trace.out("GI user of remote node " + giUser);
		}
		catch(InvalidArgsException ie)
		{
			throw new OperationException(ie);
		}
		catch(ExecException ee)
		{
			throw new OperationException(ee);
		}
		catch(CompositeOperationException ce)
		{
			throw new OperationException(ce);
		}

		// Is the image a valid patch bundle?
		// Minimal check: check if the image dir has zip files
		// Get patch files
		File homePathDir = new File(homePath);
		File[] filesHomePath = homePathDir.listFiles();
		List<String> patchFiles = new ArrayList<String>();
		// homePath must be a readable directory, since listFiles returns null otherwise. Only
		// names ending in .zip are taken as patch bundles.
		for (File file : filesHomePath)
		{
			if (file.getName().endsWith(".zip"))
			{
				Trace.out("Patch Files under homepath " + file.getName());
				patchFiles.add(file.getName());
			}
		}

		// Purpose: Export the image to remote node for oakcli to use
		writeMessage(m_msgBndl.getMessage("1785", false));
		// Temporary snapshot name: tmp<imageName>_<targetNode>
		// Call createSnapandExport of WorkingCopyOperationImpl
		// Returns the export path on the local node where the targetNode needs to mount to get the patch content
		WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
		// This name is provisional. The snapshot name actually created is read back from the
		// result below and used for all cleanup after that.
		String tmpSnapName = "tmp" + imgName + UNDERSCORE + targetNode;
		// export path returned
		String havipName = null;
		String expPath = null;
		String retVal = null;
		GridHomeActionResult result = null;
		retVal = wcOp.createSnapandExport(imgName, tmpSnapName, false, targetNode);

        	// Construct a Result object and get the data corresponding to
        	// each keys to initialize the variables
        	try
        	{
            		result = new GridHomeActionResult(retVal);
        	}
        	catch (GridHomeActionException e)
        	{
			Trace.out("GridHomeActionException: " + e.getMessage());
			// Failures before the mount pass a null mount path, so cleanup only stops the export
			// and deletes the snapshot.
			cleanupDeployImage(null, new String[]{targetNode}, uInfo, imgName, tmpSnapName);
            		throw new OperationException(e);
        	}

        	if (result.isSuccess())
        	{
			Map<String, String> retArgs = result.getReturnValues();
			havipName = retArgs.get("havipname");
			expPath = retArgs.get("tmplPath");
			tmpSnapName = retArgs.get("snapName");
			Trace.out("havip value = " + havipName);
			Trace.out("export path is  = " + expPath);
			Trace.out("snap name is  = " + tmpSnapName);
        	}
        	else
        	{
			Trace.out("retVal = " + retVal);
			cleanupDeployImage(null, new String[]{targetNode}, uInfo, imgName, tmpSnapName);
			return retVal;
        	}

		// Change the export path ownership to the user that will mount the file system
                // Get user id and group id of GI user.
                // Execute: chown -R GI_USER:GI_GROUP on the export path
		writeMessage(m_msgBndl.getMessage("1786", false));
		writeMessage(m_msgBndl.getMessage("1787", false));
                try
                {
                	// Get user id and group id and on the targetnode
                	IDInfo idInfo = rFact.getIDInfo(giUser, targetNode, uInfo);
                	// The numeric IDs come from the target node, so the exported files are owned
                	// by the GI user as that node sees it.
                	int uid = idInfo.getUserIDInfo().getID();
                	int groupid = idInfo.getPrimaryGroupIDInfo().getID();
                	Trace.out("User ID: " + uid + " Group ID: " + groupid + " on node " + targetNode);

			// chown -R GI_USER:GI_GROUP on the export path
			Transfer transObj = new Transfer();
			transObj.changeOwnerAndGroupId(expPath, String.valueOf(uid), String.valueOf(groupid), null, null);
		}
                catch(InvalidArgsException | TransferException | ExecException e)
                {
                        Trace.out("Caught exception " + e.getClass().getName() + ":" + ((ManageableEntityException)e).getMessage());
                        cleanupDeployImage(null, new String[]{targetNode}, uInfo, imgName, tmpSnapName);
                        throw new OperationException(e);
                }

		// Create the temporary mount directory First
		// Create directory /mnt/imagename_datetime
		writeMessage(m_msgBndl.getMessage("1788", false, new Object[]{targetNode}));
		try
		{
			// The timestamp down to milliseconds keeps mount directories of repeated deployments
			// apart.
			String mntName = imgName + UNDERSCORE + new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss.SSS").format(new java.util.Date());
			remoteMntPath = "/mnt" + File.separator + mntName;
			Trace.out("remoteMntPath " + remoteMntPath);
			FileAndDirectoryUtil dir = new FileAndDirectoryUtil(remoteMntPath);
			dir.createDir("root", new String[]{targetNode}, uInfo);
		}
		catch(FileAndDirectoryException e)
		{
			Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
			cleanupDeployImage(null, new String[]{targetNode}, uInfo, imgName, tmpSnapName);
			throw new OperationException(e);
		}
		catch(CompositeOperationException e)
		{
			Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
			cleanupDeployImage(null, new String[]{targetNode}, uInfo, imgName, tmpSnapName);
			throw new OperationException(e);
		}

		// Purpose: To mount the file system on remote targetnode
		// Use havipname and export path returned by the above call to WorkingCopyOperationImpl
		// mount path = remoteMntPath
		// MountType = RW
		writeMessage(m_msgBndl.getMessage("1789", false, new Object[]{remoteMntPath}));
		try
		{
			GHStorageFactory storageFact = null;
			storageFact = GHStorageFactory.getInstance();
			storageFact.mountFileSystem(havipName, expPath, remoteMntPath, MountType.RW, new String[]{targetNode}, uInfo);
		}
		catch(GHCommonException e)
		{
			Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
			// From here on the mount path is passed, so cleanup also unmounts and removes the
			// directory.
			cleanupDeployImage(remoteMntPath, new String[]{targetNode}, uInfo, imgName, tmpSnapName);
			throw new OperationException(e);
		}

		// Copy to remote ODA nodes only if the mount is successful
		// Create path under temp patch location
		// rhphelper needs to be instantiated with the ODA CRS home path
		try
		{
			RHPHELPERUtil rhphelper= new RHPHELPERUtil(gihomePath, uInfo, giUser);
			remotePatchPath = getTempLocation() + "ODAPatchbundle" + new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss.SSS").format(new java.util.Date());
			writeMessage(m_msgBndl.getMessage("1790", false, new Object[]{remotePatchPath, arrToStr(nodesArray)}));
			Trace.out("remotePatchPath " + remotePatchPath);
			String[] destinations = new String[nodesArray.length];
			// Replace oda node names with domain name with ones without domain name
			String[] nodesMinusDomainArray = new String[nodesArray.length];

			for (int i = 0; i < nodesArray.length; i++)
			{
				destinations[i]= remotePatchPath;
				if (nodesArray[i].indexOf('.') != -1)
				{
					// rhphelper gets names without the domain, e.g. "n1.dom" becomes "n1"; oakcli
					// unpack later runs against the full names.
					String nodeMinusDomain = nodesArray[i].substring(0, nodesArray[i].indexOf('.'));
					Trace.out("ODA node name without domain: %s", nodeMinusDomain);
					nodesMinusDomainArray[i] = nodeMinusDomain;
				}
				else
				{
					nodesMinusDomainArray[i] = nodesArray[i];
				}
			}
			Trace.out("nodesMinusDomainArray passed to rhphelper " + arrToStr(nodesMinusDomainArray));
			// The bundles are copied from the mount on the target node to the same path on every
			// node. The mount and snapshot can then be released before unpacking.
			rhphelper.transfer(remoteMntPath, nodesMinusDomainArray, destinations, targetNode);
		}
		catch(InvalidArgsException | CmdToolUtilException e)
		{
			Trace.out("Caught exception " + e.getClass().getName() + ":" + ((ManageableEntityException)e).getMessage());
			cleanupDeployImage(remoteMntPath, new String[]{targetNode}, uInfo, imgName, tmpSnapName);
			throw new OperationException(e);
		}

		// Unmount and remove the temporary file system and snapshot
		writeMessage(m_msgBndl.getMessage("1791", false));
		// Cleanup runs on the success path too, right after the copy; unpack reads only the copied
		// files.
		cleanupDeployImage(remoteMntPath, new String[]{targetNode}, uInfo, imgName, tmpSnapName);

		// Run "oakcli unpack -package <patchbundle>" for all patch bundles
		// Run the command on both ODA nodes!
		List<String> patchbundles = new ArrayList<String>();
		for (String fileName : patchFiles)
		{
			Trace.out("Patch file " + fileName);
			patchbundles.add(remotePatchPath + File.separator + fileName);
		}
		writeMessage(m_msgBndl.getMessage("1792", false, new Object[]{arrToStr(nodesArray)}));
		// Every zip is unpacked on all nodes. With no zip files nothing runs and the deployment
		// still reports success.
		oakcliUnpack(patchbundles, nodesArray, uInfo);

		// Deploy Image Success
		writeMessage(m_msgBndl.getMessage("1793", false));
		Trace.out("End of deploy image method");

		return GridHomeActionResult.genSuccessOutput(new String[]{});
	}


	/**
	 *
	 * Cleanup method to unmount the image from the target node and delete the temporary snapshot
	 *
	 * @param imgName      name of the image
	 *
	 * @return void
	 *
	 *
	 */
	private void cleanupDeployImage(String mntPath, String[] nodesArray, RemoteUserInfo uinfo, String imgName, String tmpSnapName)
	{
		// Every error is traced and ignored, so cleanup never hides the failure that triggered it,
		// and the snapshot is removed even when the unmount fails.
		Trace.out("In cleanupDeployImage");

		// Unmount the filesystems on remote nodes
		try
		{
			if (null != mntPath)
			{
				GHStorageFactory storageFact = GHStorageFactory.getInstance();
                        	storageFact.unmountFileSystem(mntPath, nodesArray, uinfo);

				// Remove the mount paths
                        	Trace.out("Removing mount path: " + mntPath);
                        	FileAndDirectoryUtil dir = new FileAndDirectoryUtil(mntPath);
                       		dir.removeDir(nodesArray, uinfo);
			}
		}
		catch(GHCommonException e)
                {
                        Trace.out("Ignoring GHCommException: " + e.getMessage());
                }
		catch(FileAndDirectoryException e)
                {
                        Trace.out("Ignoring FileAndDirectoryException: " + e.getMessage());
                }
                catch(CompositeOperationException e)
                {
                        Trace.out("Ignoring CompositeOperationException: " + e.getMessage());
                }

		// Stop export of snapshot
		// Delete snapshot
		try
        	{
                	WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                	wcOp.deleteSnapandExport(imgName, tmpSnapName);
        	}
		catch (OperationException e)
		{
			Trace.out("Ignoring OperationException: " + e.getMessage());
		}

		Trace.out("End of cleanupDeployImage");
	return;
	}



	private String internalUpdateClient() throws OperationException
        {
		Trace.out("Running update client operation");

		// Get operation parameters
		String targetNode = null;
		boolean batch = false;

		Trace.out(getArgValue(GridHomeOption.TARGETNODE.toString()));
		Trace.out(getArgValue(GridHomeOption.BATCHES.toString()));
		if (getArgValue(GridHomeOption.TARGETNODE.toString()) != null)
		{
			targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
		}
		else
		{
			batch = true;
			String batchStr = getArgValue(GridHomeOption.BATCHES.toString());
			if (batchStr.contains(","))
			{
				throw new OperationException(m_msgBndl.getMessage("1824", true));
			}

			// Drops the first and last character of the batch value, which enclose the single node
			// name. Commas were rejected above, so a batch holds exactly one node.
			targetNode = batchStr.trim().substring(1, batchStr.trim().length() - 1);
		}
		Trace.out("targetNode " + targetNode + " batch? " + batch);
		String imgName = getArgValue(GridHomeOption.IMAGE.toString());
		String[] nodesArray = null;
		String version = null;
		String gihomePath = null;
		String giUser = null;

		// Get remote user information
		RemoteUserInfo uInfo = getRemoteUserInfo();
		RemoteFactory rFact = RemoteFactory.getInstance();

		// Get path of ODA files on local node
		try
		{
			String localGiHome = new Util().getCRSHome();
			String fileDir = localGiHome + ODA_FILE_PATH_UNDER_CRSHOME;
			m_odaPatchTablePath = fileDir + ODA_PATCH_TABLE;
			m_odaUpdateStorageScriptPath = fileDir + ODA_STORAGE_SCRIPT;
		}
		catch(UtilException e)
                {
                	throw new OperationException(e);
        	}

		// Parameter validation
		// Check if the image with the name passed exists
		try
        	{
                	// Fetch image in repository and get its version file
                	ImageFactory ifact = ImageFactory.getInstance(m_repository);
                	Image img = ifact.fetchImage(imgName);
                	version = img.getImgVersion();
			Trace.out("Found image " + imgName + " of version " + version);
        	}
        	catch(ImageException | RepositoryException | EntityNotExistsException e)
        	{
                	Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
                	throw new OperationException(e);
        	}

		writeMessage(m_msgBndl.getMessage("1784", false, new Object[]{imgName}));

		// Write info to checkpoint file*****************************************
		// Get system name from the onecommand.params file (DBMPREFIX)
		String systemName = getSystemName(targetNode, uInfo);
        	// Ties progress to the system name, image and version. Reruns and both batch
        	// invocations for the same ODA system and image therefore share one checkpoint file.
        	String ckptFileName = systemName + UNDERSCORE + imgName + UNDERSCORE + version;
        	Trace.out("Checkpoint file name is..." + ckptFileName);
        	setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);

		// Create checkpoint, discover remote cluster
		String ckptName = GHOperationType.ODA_PATCH.DISCOVER_REMOTE_CLUSTER.toString();
		writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
		boolean isVM;

		// if the checkpoint is found, read the information from the checkpoint
		if (readGHCheckpoint(ckptName).equals("TRUE"))
		{
			// On a rerun the stored version, VM flag, nodes and GI home are used as saved. The
			// two-node and version checks below run only on the first pass.
			Trace.out("Rerun of the command, obtaining information about the remote cluster from checkpoint");
			version = readGHCheckpointProperty(ckptName, "VERSION", false);
			isVM = Boolean.parseBoolean(readGHCheckpointProperty(ckptName, "IS_VM", false));
			nodesArray = strToArr(readGHCheckpointProperty(ckptName, "NODES", false));
			gihomePath = readGHCheckpointProperty(ckptName, "GI_HOME_PATH", false);

			Trace.out("Version of the image is " + version);
			Trace.out("isVM? " + isVM);
			Trace.out("gihomePath is " + gihomePath);
			Trace.out("nodesArray " + Arrays.toString(nodesArray));
		}
		// else try to discover itself
		else
		{
			// Discover remote cluster
               		try
                	{
				// Check if remote CRS home exists
				// Get CRS home on remote node
                        	gihomePath = rFact.getCRSHomeOfRemoteCluster(targetNode,uInfo,true);
                        	Trace.out("gihomePath of remote node " + gihomePath);
                        
                       		// Get ODA nodes
                        	String nodeListStr = rFact.getRemoteClusterNodes(gihomePath, targetNode, uInfo);
                        	nodesArray = nodeListStr.split(",");

				// Get domain name if any
				if (targetNode.indexOf('.') != -1)
				{
					String domainName = targetNode.substring(targetNode.indexOf('.'), targetNode.length());
					Trace.out("Domain of ODA nodes: %s", domainName);
					for (int i = 0; i < nodesArray.length; i++)
					{
						nodesArray[i] += domainName;
					}
				}
				Trace.out("ODA nodes " + Arrays.toString(nodesArray));
			}
                	catch(InvalidArgsException ie)
                	{
                        	throw new OperationException(ie);
                	}
                	catch(ExecException ee)
                	{
                        	throw new OperationException(ee);
                	}
                	catch(CompositeOperationException ce)
                	{
                        	throw new OperationException(ce);
                	}

			// Determine categories of patch
			// Is the ODA box a VM?
			isVM = oakcliShowHwIsVM(targetNode, uInfo);
			Trace.out("Is the ODA box VM? " + isVM);

			// Check if the oda metadata patch version and image version match
			// Initial condition: check that the number of ODA nodes is 2
			if (nodesArray.length != NUM_ODA_NODES)
			{
				// Later steps index nodesArray[0] and nodesArray[1] directly, so a cluster of any
				// other size is refused here.
				throw new OperationException(m_msgBndl.getMessage("1803", true, new Object[]{nodesArray.length}));
			}

			// Read the VERSION file of the two ODA nodes
			String unpackPatchVersionNode0 = getUnpackPatchVersion(nodesArray[0], uInfo);
			String unpackPatchVersionNode1 = getUnpackPatchVersion(nodesArray[1], uInfo);
			// Both nodes must have unpacked the same bundle, and it must match the image version,
			// because the update commands are chosen by that version.
			if (!unpackPatchVersionNode1.equals(unpackPatchVersionNode0))
			{
				throw new OperationException(m_msgBndl.getMessage("1802", true, new Object[]{unpackPatchVersionNode0, nodesArray[0], unpackPatchVersionNode1, nodesArray[1]}));
			}

			// Check image and patch version match
			if (!version.equals(unpackPatchVersionNode0))
			{
				throw new OperationException(m_msgBndl.getMessage("1801", true, new Object[]{unpackPatchVersionNode0, version}));
			}
			writeMessage(m_msgBndl.getMessage("1794", false, new Object[]{version}));
			// The properties are saved before CKPTSUC, so a rerun that finds the checkpoint finds
			// all four values.
			writeGHCheckpointProperty(ckptName, "VERSION", version);
			writeGHCheckpointProperty(ckptName, "IS_VM", String.valueOf(isVM));
			writeGHCheckpointProperty(ckptName, "NODES", arrToStr(nodesArray));
			writeGHCheckpointProperty(ckptName, "GI_HOME_PATH", gihomePath);
			writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
		}

		// Commands are looked up with the target node, which supplies the metadata file and the
		// database home count.
		writeMessage(m_msgBndl.getMessage("1795", false));
		// Read from the ODAPatchTable the update commands under VERSION_UPDATE_COMMAND
		List<ODAPatchCommand> updateCmds = readODAPatchTableUpdateCommands(version, uInfo, targetNode, isVM, batch);


		/**** Start of update client run operation ****/

		writeMessage(m_msgBndl.getMessage("1796", false));
		// Create checkpoint, OAKCLI_UPDATE_CMDS
		// CMD_NUM holds the number of update commands already run
		// CMD_NODE tells whether the current command already ran on the first node

		ckptName = GHOperationType.ODA_PATCH.OAKCLI_UPDATE_CMDS.toString();
		writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);

                // Non-batch mode runs every command on both nodes in one invocation. Batch mode
                // patches one node per invocation and tracks it in NODELIST, so the two modes are
                // not mixed on one checkpoint.
                if (!batch)
                {
			// Fail if a batch update has already started on this system
			if (!readGHCheckpointProperty(ckptName, "NODELIST", false).equals("FALSE"))
			{
				// The code treats "FALSE" as an unset property; any NODELIST value means a batch
				// run already started.
				throw new OperationException(m_msgBndl.getMessage("1828", true));
			}

			// Run each command
			// Initialize CMD_NUM and CMD_NODE on the first run
			if (readGHCheckpointProperty(ckptName, "CMD_NUM", false).equals("FALSE"))
			{
				writeGHCheckpointProperty(ckptName, "CMD_NUM", "0");
				writeGHCheckpointProperty(ckptName, "CMD_NODE", "0");
			}

			for (int i = 0; i < updateCmds.size(); i++)
			{
				Trace.out("Cmd: " + updateCmds.get(i).getNumNodes() + " " + Arrays.toString(updateCmds.get(i).getArgs()) + " " + updateCmds.get(i).getReboot() + " " + Arrays.toString(updateCmds.get(i).getStdin()));
				// Check if this command has run before
				if (i < Integer.parseInt(readGHCheckpointProperty(ckptName, "CMD_NUM", false)))
				{
					Trace.out(readGHCheckpointProperty(ckptName, "CMD_NUM", false));
					writeMessage(m_msgBndl.getMessage("1798", false, new Object[]{Arrays.toString(updateCmds.get(i).getArgs()).replace(",", " ")}));
				}
				// Else run the update command
				else
				{
					// If 1 node is specified and the other node is implied
					if (updateCmds.get(i).getNumNodes() == 1)
					{
						// Run the update on the first node
						oakcliUpdate(nodesArray[0], uInfo, updateCmds.get(i).getArgs(), updateCmds.get(i).getStdin(), updateCmds.get(i).getReboot(), gihomePath, nodesArray[1]);
					}
					// Else
					else
					{
						// Skip the first node if the command already ran there last time
						if (0 == Integer.parseInt(readGHCheckpointProperty(ckptName, "CMD_NODE", false)))
						{
							// CMD_NODE 0 means the first node has not run this command yet; 1
							// means it has. After a failure on the second node, a rerun goes
							// straight to the second node.
							oakcliUpdate(nodesArray[0], uInfo, updateCmds.get(i).getArgs(), updateCmds.get(i).getStdin(), updateCmds.get(i).getReboot(), gihomePath, nodesArray[1]);

							// If successful, update the CMD_NODE status in checkpoint
							writeGHCheckpointProperty(ckptName, "CMD_NODE", "1");
						}
						else
						{
							writeMessage(m_msgBndl.getMessage("1799", false, new Object[]{Arrays.toString(updateCmds.get(i).getArgs()).replace(",", " "), nodesArray[0]}));
						}

						// CMD_NODE must reach 1 before this call and return to 0 only after it
						// succeeds. Reversing either write would repeat or skip a node on rerun.
						oakcliUpdate(nodesArray[1], uInfo, updateCmds.get(i).getArgs(), updateCmds.get(i).getStdin(), updateCmds.get(i).getReboot(), gihomePath, nodesArray[0]);

						// Both nodes done, reset CMD_NODE for the next command
						writeGHCheckpointProperty(ckptName, "CMD_NODE", "0");
					}

					// Success, update checkpoint for CMD_NUM
					Trace.out("Update command succeeded");
					// This is written only after every node for command i succeeded. A failure at
					// any point leaves CMD_NUM at i, so that command runs again.
					writeGHCheckpointProperty(ckptName, "CMD_NUM", "" + (i+1));
				}
			}

			// UPDATE_CLIENT_SUCCESS
			writeMessage(m_msgBndl.getMessage("1797", false, new Object[]{version}));
			writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);

			// Delete all chkpt files
			deleteGHCkptFile(ckptFileName);
                }
		// Else batch is specified on the commandline
		else
		{
                        Trace.out("Patch only the targetNode " + targetNode + " first");

			// Fail if a non-batch update has already started on this system
			if (!readGHCheckpointProperty(ckptName, "CMD_NODE", false).equals("FALSE"))
			{
				// CMD_NODE is written only by non-batch runs, so any value other than "FALSE"
				// means one already started.
				throw new OperationException(m_msgBndl.getMessage("1827", true));
			}

			// Get the other node
			String otherNode;
			if (targetNode.equals(nodesArray[0]))
			{
				otherNode = nodesArray[1];
			}
			else
			{
				otherNode = nodesArray[0];
			}

			// First time run
			if (readGHCheckpointProperty(ckptName, "NODELIST", false).equals("FALSE"))
			{
				// NODELIST unset means this is the first node of the system. It starts the list
				// and begins at command 0.
				Trace.out("First update client command run for this ODA system");
				writeGHCheckpointProperty(ckptName, "NODELIST", targetNode);
				writeGHCheckpointProperty(ckptName, "CMD_NUM", "0");
			}
			// If the nodes in NODELIST were successfully patched
			else if (0 > Integer.parseInt(readGHCheckpointProperty(ckptName, "CMD_NUM", false)))
			{
				// CMD_NUM of -1 is written once all commands finished on the last node in
				// NODELIST. Only in that state may another node be added.
				Trace.out("All commands run successfully for the nodes in NODELIST");
				// Check if the node is already patched
				if (readGHCheckpointProperty(ckptName, "NODELIST", false).contains(targetNode))
				{
					Trace.out("This node already patched");
					throw new OperationException(m_msgBndl.getMessage("1826", true, new Object[]{targetNode, version}));
				}
				// Start running commands for this node
				else
				{
					Trace.out("All update commands to be run on this node, other node successfully patched");
					// NODELIST grows as a comma-separated list in patching order, e.g. "n1" then
					// "n1,n2".
					writeGHCheckpointProperty(ckptName, "NODELIST", readGHCheckpointProperty(ckptName, "NODELIST", false) + "," + targetNode);
					writeGHCheckpointProperty(ckptName, "CMD_NUM", "0");
				}
			}
			// partial update success on one of the nodes
			else
			{
				// CMD_NUM is 0 or more here, so the node last added to NODELIST is part-way
				// through. Only that node, the list's last entry, may continue.
				Trace.out("One of the nodes with partial success");
				// if the other node needs to be patched just fail this operation and write a message
				if (!readGHCheckpointProperty(ckptName, "NODELIST", false).endsWith(targetNode))
				{
					Trace.out("Partial success on the other node " + otherNode + ", needs to be successfully patched first");
					throw new OperationException(m_msgBndl.getMessage("1825", true, new Object[]{otherNode, targetNode}));
				}
				else
				{
					Trace.out("targetNode with partial success, continue patching by running the next update command");
				}
			}

			// Run each command
			for (int i = 0; i < updateCmds.size(); i++)
			{
				Trace.out("Cmd: " + updateCmds.get(i).getNumNodes() + " " + Arrays.toString(updateCmds.get(i).getArgs()) + " " + updateCmds.get(i).getReboot() + " " + Arrays.toString(updateCmds.get(i).getStdin()));
				// Skip the command if it already ran on this node
				if (i < Integer.parseInt(readGHCheckpointProperty(ckptName, "CMD_NUM", false)))
				{
					Trace.out(readGHCheckpointProperty(ckptName, "CMD_NUM", false));
					writeMessage(m_msgBndl.getMessage("1799", false, new Object[]{Arrays.toString(updateCmds.get(i).getArgs()).replace(",", " "), targetNode}));
				}
				else
				{
					// Run the update on targetNode
					oakcliUpdate(targetNode, uInfo, updateCmds.get(i).getArgs(), updateCmds.get(i).getStdin(), updateCmds.get(i).getReboot(), gihomePath, otherNode);

					// Success, update CMD_NUM for checkpoint
					Trace.out("Update command succeeded");
					writeGHCheckpointProperty(ckptName, "CMD_NUM", "" + (i+1));
				}
			}

			// Mark all commands done for this node
			writeMessage(m_msgBndl.getMessage("1821", false, new Object[]{version, targetNode}));
			// -1 marks this node as fully patched. The next batch run for the other node takes the
			// NODELIST branch above and resets CMD_NUM to 0.
			writeGHCheckpointProperty(ckptName, "CMD_NUM", "-1");

			// if otherNode already exists in NODELIST then both nodes are patched
			if (readGHCheckpointProperty(ckptName, "NODELIST", false).contains(otherNode))
			{
				// Both nodes appear in NODELIST only once the second one finished. The whole
				// checkpoint file is then removed, so a later run starts from scratch.
				Trace.out("Both nodes patched");
				writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);

				// Delete all chkpt files
				deleteGHCkptFile(ckptFileName);

				writeMessage(m_msgBndl.getMessage("1822", false, new Object[]{version, targetNode, otherNode}));
			}
			// Other node needs to be patched
			else
			{
				Trace.out("Other node needs to be patched");
				writeMessage(m_msgBndl.getMessage("1823", false, new Object[]{version, otherNode}));
			}
		}

		Trace.out("End of update client method");

		return GridHomeActionResult.genSuccessOutput(new String[]{});
        }


	/**
	 *
	 * Run oakcli unpack command
	 *
	 * @param patchbundles   patchbundles to be unpacked
	 * @param nodes          hosts on which oakcli has to be run
	 * @param uInfo          remote user information
	 *
	 * @return void
	 *
	 * @throws OperationException
	 */
	private void oakcliUnpack(List<String> patchbundles, String[] nodes, RemoteUserInfo uInfo) throws OperationException
	{
		Trace.out("Running oakcli unpack commands");

		Map<String, CommandResult> resultMap = null;
                RemoteFactory rf = RemoteFactory.getInstance();
		NodeProgressListener nplsnr = new RemoteListener(m_plsnr);

		ExecCommandNoUserEq execCmd;
                try
                {
                        execCmd = rf.getExecCommandNoUserEq(uInfo, "root", nplsnr);
                }
                catch (InvalidArgsException e)
                {
                        throw new OperationException(e);
                }

                String cmd = OAKCLI;
		String[] unpackArgs = new String[3];
		unpackArgs[0]= "unpack";
		unpackArgs[1]= "-package";
		for (String patchbundle : patchbundles)
		{
			unpackArgs[2] = patchbundle;
			Trace.out("Running unpack for patchbundle " + unpackArgs[2] + " on nodes " + Arrays.toString(nodes));
			try
			{
				// Bundles are unpacked in patchFiles order and the first exception stops the loop.
				// The per-node results are not inspected.
				resultMap = execCmd.runCmd(cmd, unpackArgs, new String[0], nodes, 900);
			}
			catch(CompositeOperationException e)
			{
				Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
				throw new OperationException(e);
			}
			catch(InvalidArgsException | ExecException e)
			{
				Trace.out("Caught exception " + e.getClass().getName() + ":" + ((SoftwareModuleException)e).getMessage());
				throw new OperationException(e);
			}
		}

		Trace.out("Successfully executed oakcli unpack commands");
	return;
	}


	/**
         *
         * Run oakcli show version command
         *
         * @param node        host on which oakcli has to be run
         * @param uinfo       remote user information
         *
         * @return version    version of component
         *
         * @throws OperationException
         */
	private String oakcliShowVersion(String node, RemoteUserInfo uInfo) throws OperationException
	{
		Trace.out("Running show version command on nodes " + node);

		Map<String, CommandResult> resultMap = null;
		RemoteFactory rf = RemoteFactory.getInstance();

                ExecCommandNoUserEq execCmd;
                try
                {
                        execCmd = rf.getExecCommandNoUserEq(uInfo, "root");
                }
                catch (InvalidArgsException e)
                {
                        throw new OperationException(e);
                }

                String cmd = OAKCLI;
		String[] versionArgs = new String[2];
		versionArgs[0]= "show";
		versionArgs[1]= "version";
		String[] env = new String[0];

		try
		{
			resultMap = execCmd.runCmd(cmd, versionArgs, env, new String[]{node}, 300);

			// Get the version and return it
			String version = null;
			String[] output = resultMap.get(node).getResultString();
			if (output == null || output.length == 0)
			{
				throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ODAPatchOp-oakcliShowVersion-1"}));
			}
			String tagOutput = output[0].trim();
			Trace.out("output of show version command on node " + node + ": " + tagOutput);

			String[] outputArr = tagOutput.split("\\n");
			// The version is the last line of the trimmed output.
			version = outputArr[outputArr.length - 1];
			Trace.out("Version found is " + version);
			return version;
		}
                catch(CompositeOperationException e)
                {
                        throw new OperationException(e);
                }
                catch(InvalidArgsException | ExecException e)
                {
                        throw new OperationException(e);
                }
	}


	/**
	 *
	 * Run oakcli show env_hw command to find out if the node is vm
	 *
	 * @param node          host on which oakcli has to be run
	 * @param uInfo         remote user information
	 *
	 * @return isVM         True if ODA env_hw is VM
	 *
	 * @throws OperationException
	 */
	private boolean oakcliShowHwIsVM(String node, RemoteUserInfo uInfo) throws OperationException
	{
		Trace.out("Running show env_hw command on nodes " + node);

		Map<String, CommandResult> resultMap = null;
		RemoteFactory rf = RemoteFactory.getInstance();

		ExecCommandNoUserEq execCmd;
		try
		{
			execCmd = rf.getExecCommandNoUserEq(uInfo, "root");
		}
		catch (InvalidArgsException e)
		{
			throw new OperationException(e);
		}

		String cmd = OAKCLI;
		String[] envHwArgs = new String[2];
		envHwArgs[0] = "show";
		envHwArgs[1] = "env_hw";
		String[] env = new String[0];

		try
		{
			resultMap = execCmd.runCmd(cmd, envHwArgs, env, new String[]{node}, 300);

			// Get the env_hw and and then return
			boolean isVM = false;
			String[] output = resultMap.get(node).getResultString();
			if (output == null || output.length == 0)
			{
				throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ODAPatchOp-oakcliShowHwIsVM-1"}));
			}
			String tagOutput = output[0].trim();
			Trace.out("output of show env_hw command on node " + node + ": " + tagOutput);
			// The box counts as a VM exactly when the output starts with "VM".
			if (tagOutput.startsWith(VM_KEYWORD))
			{
				isVM = true;
			}
			Trace.out("Is ODA box VM? " + isVM);
			return isVM;
		}
		catch(CompositeOperationException e)
		{
			throw new OperationException(e);
		}
		catch(InvalidArgsException | ExecException e)
		{
			throw new OperationException(e);
		}
	}


	/**
         *
         * Reads the VERSION file of oak to get the version of the unpacked patchbundle
         *
         * @param node        node to read the file
         * @param uInfo       RemoteUserInfo
         *
         * @return unpackVersion  version of the unpacked patchbundle
         *
         * @throws OperationException
         */
        private String getUnpackPatchVersion(String node, RemoteUserInfo uInfo) throws OperationException
        {
		Trace.out("Reading file " + UNPACK_VERSION_FILE + " on node " + node + " to get the version of the unpacked patchbundle");

                RemoteFactory rf = RemoteFactory.getInstance();

                try
                {

                        String[] output = rf.getFileContents(UNPACK_VERSION_FILE, node, uInfo);
                        String unpackPathVersion = null;

                        // Get the line for the version in the VERSION file, the version starts after the = sign
			if (output == null || output.length == 0)
                        {
                                throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ODAPatchOp-getUnpackPatchVersion-1"}));
                        }
                        String tagOutput = output[0].trim();
                        Trace.out("output of cat file on node " + node + ": " + tagOutput);

			// The version is whatever follows the last '=' in the trimmed file text, e.g.
			// "version=12.1.2.8.0" gives "12.1.2.8.0".
			String[] outputArr = tagOutput.split("=");
			unpackPathVersion = outputArr[outputArr.length - 1];
			Trace.out("Unpack patchbundle version found is " + unpackPathVersion);
			return unpackPathVersion;
                }
                catch(CompositeOperationException e)
                {
                        throw new OperationException(e);
                }
                catch(InvalidArgsException | ExecException e)
                {
                        throw new OperationException(e);
                }
        }


	/**
         *
         * Reads the ONECOMMAND_PARAMS_FILE of oak to get the oda system name
         *
         * @param node        node to read the file
         * @param uInfo       RemoteUserInfo
         *
         * @return systemName  ODA system name
         *
         * @throws OperationException
         */
        private String getSystemName(String node, RemoteUserInfo uInfo) throws OperationException
        {
		Trace.out("Reading file " + ONECOMMAND_PARAMS_FILE + " on node " + node + " to get the ODA system name");

                RemoteFactory rf = RemoteFactory.getInstance();

                try
                {
			String[] output = rf.getFileContents(ONECOMMAND_PARAMS_FILE, node, uInfo);
			String systemName = null;

			// Get the line for the dbmprefix in the onecommand.params file
			if (output == null || output.length == 0)
                        {
                                throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ODAPatchOp-getSystemName-1"}));
                        }
			String tagOutput = output[0].trim();
			Trace.out("output of cat file on node " + node + ": " + tagOutput);

			List<String> outputLines = Arrays.asList(tagOutput.split("\\n"));
			for (String line : outputLines)
			{
				// The first line containing DBMPREFIX wins. Its value is the untrimmed text
				// between the first and second '=', e.g. "DBMPREFIX=oda1" gives "oda1".
				if (line.trim().contains(ONECOMMAND_PARAMS_FILE_DBMPREFIX_KEYWORD))
				{
					String[] outputArr = line.split("=");
					systemName = outputArr[1];
					break;
				}
			}

			if (systemName == null)
			{
				 throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ODAPatchOp-getSystemName-2"}));
			}

			Trace.out("ODA system name is" + systemName);
                        return systemName;
                }
                catch(CompositeOperationException e)
                {
                        throw new OperationException(e);
                }
                catch(InvalidArgsException | ExecException e)
                {
                        throw new OperationException(e);
                }
        }


	/**
         *
         * Run oakcli update -patch version --verify command on an ODA node
         *
         * @param components  Components to be verified
         * @param version     version of the image
         * @param nodes       hosts on which oakcli has to be run
         * @param uInfo       remote user information
         * @param verify      boolean to print error
         *
         * @return errorCompAllNodes   List of components that have not been updated on the 2 nodes
         *
         * @throws OperationException
         */
        private List<ArrayList<String>> oakcliPatchVerify(List<String> components, String version, String[] nodes, RemoteUserInfo uInfo, boolean verify) throws OperationException
        {
		writeMessage(m_msgBndl.getMessage("1804", false, new Object[]{arrToStr(nodes)}));
                Trace.out("Running oakcli update patch verify commands");
                Trace.out("Verifying components " + Arrays.toString(components.toArray()) + " on nodes " + Arrays.toString(nodes));
                Trace.out("Patch version " + version);

		List<ArrayList<String>> verifiedCompAllNodes = new ArrayList<ArrayList<String>>();
		List<ArrayList<String>> errorCompAllNodes = new ArrayList<ArrayList<String>>();

                Map<String, CommandResult> resultMap = null;
                RemoteFactory rf = RemoteFactory.getInstance();

                ExecCommandNoUserEq execCmd;
                try
                {
                        execCmd = rf.getExecCommandNoUserEq(uInfo, "root");
                }
                catch (InvalidArgsException e)
                {
                        throw new OperationException(e);
                }

                String cmd = OAKCLI;
                String[] patchVerifyArgs = new String[4];
                patchVerifyArgs[0]= "update";
                patchVerifyArgs[1]= "-patch";
                patchVerifyArgs[2]= version;
		patchVerifyArgs[3]= "--verify";

                try
                {
                        resultMap = execCmd.runCmd(cmd, patchVerifyArgs, new String[0], nodes, 300);
			for (String node : nodes)
			{
                        	// Find occurrences of the components
				String[] output = resultMap.get(node).getResultString();

                        	if (output == null || output.length == 0)
                        	{
                                	throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ODAPatchOp-oakcliPatchVerify-1"}));
                        	}
                        	String tagOutput = output[0].trim();
                        	Trace.out("output of update patch verify command on node " + node + ": " + tagOutput);

				List<String> outputLines = Arrays.asList(tagOutput.split("\\n"));
				Trace.out("Look through the output and and verify if components have been updated");

				ArrayList<String> verifiedComp = new ArrayList<String>();
				ArrayList<String> errorComp = new ArrayList<String>();
				boolean flag = false;
				String currentComp = null;
				for (String line : outputLines)
				{
					// Inside a component's braces, each line with '[' is one sub-component. It
					// must end with Up-to-date or No-update, and '}' closes the block.
					if (flag)
					{
						// we have crossed the component braces
						if (line.contains("}"))
						{
							currentComp = null;
							flag = false;
							continue;
						}

						// Only interested in lines of this manner [..] Label:..... :Up-to-date
						if (line.contains("["))
						{
							if (!line.trim().endsWith(COMP_UP_TO_DATE) && !line.trim().endsWith(COMP_NO_UPDATE))
							{
								Trace.out("ERROR Component " + currentComp + " not up to date");
								// A component is added once for each failing line, so it may
								// appear more than once.
								errorComp.add(currentComp);
							}
							Trace.out("Confirmed component " + currentComp + " is up to date");
							if (!verifiedComp.contains(currentComp))
							{
								verifiedComp.add(currentComp);
							}
						}
						continue;
					}

					for (String comp : components)
					{
						// If the line contains component
						if (line.contains(comp))
						{
							Trace.out("Found component " + comp);

							// If component is before braces then continue for looking inside braces
							if (line.contains("{"))
							{
								flag = true;
								currentComp = comp;
								break;
							}
							else
							{
								// If the line ends withh up to date verify this component is updated
								if (!line.trim().endsWith(COMP_UP_TO_DATE) && !line.trim().endsWith(COMP_NO_UPDATE))
								{
									Trace.out("ERROR Component " + comp + " not up to date");
									errorComp.add(comp);
								}
								Trace.out("Verified component " + comp + " is updated");
								verifiedComp.add(comp);
								break;
							}
						}
					}
				}
				verifiedCompAllNodes.add(verifiedComp);
				errorCompAllNodes.add(errorComp);
			}

			// Verify if all components which are supposed to be updated are actually updated
			if(verify)
			{
				// With two nodes both lists are checked; with any other count only the first
				// node's list is.
				if (nodes.length == NUM_ODA_NODES)
				{
					if (!errorCompAllNodes.get(0).isEmpty() || !errorCompAllNodes.get(1).isEmpty())
					{
						throw new OperationException(m_msgBndl.getMessage("1807", true, new Object[]{nodes[0], errorCompAllNodes.get(0).toString(), nodes[1], errorCompAllNodes.get(1).toString()}));
					}
					else
					{
						writeMessage(m_msgBndl.getMessage("1806", false, new Object[]{nodes[0], verifiedCompAllNodes.get(0).toString(), nodes[1], verifiedCompAllNodes.get(1).toString()}));
					}
				}
				else
				{
					if (!errorCompAllNodes.get(0).isEmpty())
					{
						throw new OperationException(m_msgBndl.getMessage("1820", true, new Object[]{nodes[0], errorCompAllNodes.get(0).toString()}));
					}
					else
					{
						writeMessage(m_msgBndl.getMessage("1819", false, new Object[]{nodes[0], verifiedCompAllNodes.get(0).toString()}));
					}
				}
			}
                }
                catch(CompositeOperationException e)
                {
			Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
                        throw new OperationException(e);
                }
                catch(InvalidArgsException | ExecException e)
                {
			Trace.out("Caught exception " + e.getClass().getName() + ":" + ((SoftwareModuleException)e).getMessage());
                        throw new OperationException(e);
                }

		writeMessage(m_msgBndl.getMessage("1805", false));
                // The list has one entry per node, in the order of nodes, even when verify is
                // false.
                return errorCompAllNodes;
        }



	/**
        *
        * Executes the oakcli update command on an oda node by running the command in a new thread
        *
        * @param node        node on which oakcli has to be run
        * @param uInfo       remote user information
        * @param args        update args
        * @param stdin       stdin for oakcli update
        * @param reboot      boolean to indicate if any of the nodes have to be rebooted
        * @param giHome      ODA GI home
        * @param otherNode   other node
        *
        * @throws OperationException
        */
	private void oakcliUpdate(String node, RemoteUserInfo uInfo, String[] args, String[] stdin, boolean reboot, String giHome, String otherNode) throws OperationException
	{
		// Commas are removed for messages, e.g. [update, -patch, v] becomes "[update -patch v]".
		String cmdStr = Arrays.toString(args).replace(",", "");
        	writeMessage(m_msgBndl.getMessage("1808", false, new Object[]{cmdStr, node}));
                Trace.out("Executing oakcli command");
                Trace.out("Node to run the command on " + node + " and the other node is " + otherNode);
                Trace.out("Command args " + Arrays.toString(args));
                Trace.out("Command stdin " + Arrays.toString(stdin));
                Trace.out("Node reboot expected " + reboot);

		// new thread to run oakcli update 
		boolean interrupted = false;
		oakcliUpdateHelper ouhelper = new oakcliUpdateHelper(node, uInfo, args, stdin);
		ouhelper.start();

		if (reboot)
		{
			// Check for node to shutdown
			// Get InetAddress
			InetAddress nodeInet = null;
			try
			{
				nodeInet = InetAddress.getByName(node);
			}
			catch(UnknownHostException e)
			{
				Trace.out("Exception " + e);
				throw new OperationException(e);
			}

			// Check if node has shut down by polling every 30 secs, at most 360 times
			Trace.out("Entering loop to check if node goes down");
			// Waits at most 360 rounds of a 2-second ping plus a 30-second sleep, about 3 hours.
			// It stops early when the node stops answering or the helper thread ends.
			int count = 360;
			// Take advantage of the fact that the operation is a synchronous rpc call, once the child thread is dead the operation for the targetnode is complete
			while(ouhelper.isAlive() && (count > 0))
			{
				count--;
				Trace.out("Loop count " + count);

				// Is the node unreachable?
				try
				{
					if (!nodeInet.isReachable(2000))
					{
						Trace.out("Node not reachable");
						break;
					}

					// Sleep 30 secs on ping success
					Thread.sleep(30000);
				}
				catch(IOException e)
				{
					// An IOException skips the sleep, so that round is used up at once.
					Trace.out("Exception " + e);
				}
				catch (InterruptedException ie)
                        	{
                                	throw new OperationException(m_msgBndl.getMessage("1809", true));
                        	}
			}
			Trace.out("On exit: child thread alive?: " + ouhelper.isAlive() + " and count is " + count);

			// Check if node is back up by polling every 30 secs for 30 mins
			Trace.out("Entering loop to check when node is back up again");
			// 60 rounds of 30 seconds give the 30 minutes reported in message 1810.
			count = 60; 
			try
			{
				// An IOException from the ping ends this wait. The check below then fails only if
				// all 60 rounds were used.
				while(!nodeInet.isReachable(2000) && (count > 0))
				{
					count--;
					// Sleep 30 secs on ping failure
					Thread.sleep(30000);
				}
			}
			catch(IOException e)
			{
				Trace.out("Exception " + e);
			}
			catch (InterruptedException ie)
			{
				throw new OperationException(m_msgBndl.getMessage("1809", true));
			}

			if (count == 0)
			{
				// The helper is interrupted before the failure is raised.
				ouhelper.interrupt();
				throw new OperationException(m_msgBndl.getMessage("1810", true, new Object[]{node, "30"}));
			}

			// Check if CRS is up and running
			Trace.out("Checking if the cluster is back online");
			// Both node names are passed as given here; the wait itself strips the domain from the
			// node that went down.
			waitForClusterStart(node, otherNode, giHome, uInfo);

			// Check if child thread is alive and interrupt it
			if (ouhelper.isAlive())
			{
				interrupted = true;
				ouhelper.interrupt();
			}
		}

		// Wait for oakcliUpdate child thread to verify the command ran successfully
		try
		{
			// join waits for the helper even when no reboot is expected, so its exception and
			// error flag are final before they are read.
			ouhelper.join();
		}
		catch(InterruptedException e)
		{
			throw new OperationException(m_msgBndl.getMessage("1809", true));
		}

		// Check for validation of resultMap and exception
		OperationException exc = ouhelper.getException();
		if (!interrupted && exc != null)
		{
			throw exc;
		}

		// Check if error message was seen in the cmdOutput
		if (ouhelper.getCmdErrorStatus())
		{
			throw new OperationException(m_msgBndl.getMessage("1811", true, new Object[]{cmdStr}));
		}

		Trace.out("End of oakcliUpdate method");
        }


	/**
         *
         * Reads the oakcli show dbhomes -detail command to find the number of database versions being used
         *
         * @param node        host on which oakcli has to be run
         * @param uInfo       remote user information
         *
         * @return numVer         number of database versions
         *
         * @throws OperationException
         */
	private int oakcliShowDbhomesNumOfVer(String node, RemoteUserInfo uInfo) throws OperationException
	{
		Trace.out("Running show dbhomes -detail command on node " + node);
                Map<String, CommandResult> resultMap = null;
                RemoteFactory rf = RemoteFactory.getInstance();

                ExecCommandNoUserEq execCmd;
                try
                {
                        execCmd = rf.getExecCommandNoUserEq(uInfo, "root");
                }
                catch (InvalidArgsException e)
                {
                        throw new OperationException(e);
                }

                String cmd = OAKCLI;
                String[] dbhomesArgs = new String[3];
                dbhomesArgs[0] = "show";
                dbhomesArgs[1] = "dbhomes";
		dbhomesArgs[2] = "-detail";
                String[] env = new String[0];

		try
                {
                        resultMap = execCmd.runCmd(cmd, dbhomesArgs, env, new String[]{node}, 300);

                        // Get the list of distinct database versions and return count
			int numVer = 0;
                        String[] output = resultMap.get(node).getResultString();
                        if (output == null || output.length == 0)
                        {
                                throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ODAPatchOp-oakcliShowDbhomesNumOfVer-1"}));
                        }
                        String tagOutput = output[0].trim();
			Trace.out("output of show dbhomes -detail command on node " + node + ": " + tagOutput);
                        
			// Remove duplicates from the versions
			Set<String> versionSet = new HashSet<String>();
			String[] outputLines = tagOutput.split("\\n");
			for (String line : outputLines)
			{
				Trace.out("LINE " + line);
				// Every output line needs at least two whitespace-separated fields; the second is
				// taken as the home version.
				String col = line.trim().split("\\s+")[1];
				Trace.out("COL " + col);

				// Strip the patch version
				String[] verNum = col.split("\\.");
				// Only the first four dot parts count, so "12.1.0.2.5" and "12.1.0.2.6" are one
				// version. Fields with fewer than four parts, such as headings, are skipped.
				if (verNum.length >= 4)
				{
					Trace.out("verNum " + arrToStr(verNum));
					String ver = verNum[0] + String.valueOf('.')  + verNum[1] + String.valueOf('.')  + verNum[2] + String.valueOf('.')  + verNum[3];
					Trace.out("ver " + ver);
					versionSet.add(ver);
				}
			}

			numVer = versionSet.size();
			Trace.out("Number of database versions " + numVer);
			return numVer;
                }
                catch(CompositeOperationException e)
                {
                        throw new OperationException(e);
                }
                catch(InvalidArgsException | ExecException e)
                {
                        throw new OperationException(e);
                }
	}


	/**
        *
        * Reads the storage components under this version in the ODAPatchTable file
        *
        * @param  version    version of patch
        * @param  uinfo      RemoteUserInfo
        * @param  node       ODA node on which metadata file is to be read
        *
        * @return compArr    array of storage components
        *
        * @throws OperationException
        */
       private String[] readODAPatchTableStorageComponents(String version, RemoteUserInfo uInfo, String node) throws OperationException
       {
                Trace.out("Looking for version " + version);
		String compStr = null;
	       	boolean flag = false;
		String verStartTag = '<' + version + "_UPDATE_BATCH_UPTODATE_COMPONENTS_BEGIN" + '>';
		String verEndTag = '<' + version + "_UPDATE_BATCH_UPTODATE_COMPONENTS_END" + '>';

		try{
			RemoteFactory rf = RemoteFactory.getInstance();
                	// Check for existence of metadata file
			// If it does not exist, read the local ODAPatchTable on the rhpserver
			if (!rf.isFileExists(METADATA_FILE, node, uInfo))
			{
				File table = new File(m_odaPatchTablePath);
	        		BufferedReader br = new BufferedReader(new FileReader(table));
	        		String line = null;
	        		while ((line = br.readLine()) != null)
	        		{
                			if (line.trim().equals(verStartTag))
                			{
                        			flag = true;
						continue;
                			}

                			if (line.trim().equals(verEndTag))
                			{
                        			break;
					}

					if (flag)
					{
						compStr = line;
					}
			}

			br.close();
		}

                // Read the metadata file on the ODA node
		else
		{
                        Trace.out("reading metadata file on ODA node " + node);
                        String[] output = rf.getFileContents(METADATA_FILE, node, uInfo);

                        if (output == null || output.length == 0)
                        {
                                throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ODAPatchOp-readMetadata-2"}));
                        }
                        String tagOutput = output[0].trim();
                                Trace.out("output of cat metadata file on node " + node + ": " + tagOutput);

                        String[] outputLines = tagOutput.split("\\n");
                        for (String line : outputLines)
                        {
                                if (line.trim().equals(verStartTag))
                                {
                                        flag = true;
                                        continue;
                                }

                                if (line.trim().equals(verEndTag))
                                {
                                        break;
                                }

                                if (flag)
                                {
                                        compStr = line;
                                }
                        }
                }

                if (!flag)
                {
                         Trace.out("version not found");
                         throw new OperationException(m_msgBndl.getMessage("1812", true, new Object[]{version}));
                }

		// Only the last line inside the block is kept and split on commas into component names.
		String[] compArr = compStr.trim().split(",");
                return compArr;
		}
		catch(IOException |  InvalidArgsException | ExecException | CompositeOperationException e)
		{
			Trace.out(e);
			throw new OperationException(e);
        	}
       }


	/**
         *
         * Reads the oakcli update commands
         *
         * @param version          version of the image
         * @param uInfo            RemoteUserInfo
         * @param node             node from which metadata file has to be read
	 * @param isVM             ODA box type
	 * @param batch            Is update only to be run on one node?
         *
         * @return updateCmds    update commands
         *
         * @throws OperationException
         */
        private List<ODAPatchCommand> readODAPatchTableUpdateCommands(String version, RemoteUserInfo uInfo, String node, boolean isVM, boolean batch) throws OperationException
        {
		Trace.out("Looking for version " + version);
		List<ODAPatchCommand> updateCmds = new ArrayList<ODAPatchCommand>();
		List<String> lines = new ArrayList<String>(); 
		String verStartTag;
		String verEndTag;

		try
                {
			// Batch runs read the _BATCH_ section of the same version. Only the first matching
			// section is read, and a missing end tag reads to end of file.
			if (!batch)
                	{
				verStartTag = '<' + version + "_UPDATE_COMMAND_BEGIN" + '>';
                		verEndTag = '<' + version + "_UPDATE_COMMAND_END" + '>';
			}
			// Else this is a batch keyword update command
			else
			{
				verStartTag = '<' + version + "_UPDATE_COMMAND_BATCH_BEGIN" + '>';
                		verEndTag = '<' + version + "_UPDATE_COMMAND_BATCH_END" + '>';
			}

			// Read the ODAPatchTable file

        		boolean flag = false;
			RemoteFactory rf = RemoteFactory.getInstance();

                	// Check for existence of metadata file
			// If it does not exist, read the local ODAPatchTable on the rhpserver
			if (!rf.isFileExists(METADATA_FILE, node, uInfo))
			{
				// A metadata file on the ODA node takes precedence over the patch table kept under
				// the local CRS home.
				Trace.out("Reading the metadata file from rhpserver");

				File table = new File(m_odaPatchTablePath);
                                BufferedReader br = new BufferedReader(new FileReader(table));
		
				lines = new ArrayList<String>();
				String line = null;
				while ((line = br.readLine()) != null)
				{
					if (line.trim().equals(verStartTag))
					{
						flag = true;
						continue;
					}
		
					if (line.trim().equals(verEndTag))
					{
						break;
					}

					if (flag)
					{
						lines.add(line);
					}
				}
				br.close();
                	}

			// Read the metadata file on the ODA node
			else
			{
				Trace.out("reading metadata file on ODA node " + node);
				String[] output = rf.getFileContents(METADATA_FILE, node, uInfo);

				if (output == null || output.length == 0)
				{
					throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ODAPatchOp-readMetadata-1"}));
				}
				// The whole file text is taken from the first element and split into lines.
				String tagOutput = output[0].trim();
                        	Trace.out("output of cat metadata file on node " + node + ": " + tagOutput);

				String[] outputLines = tagOutput.split("\\n");
				for (String line : outputLines)
				{
					if (line.trim().equals(verStartTag))
					{
						flag = true;
						continue;
					}

					if (line.trim().equals(verEndTag))
                        		{
                                		break;
					}
	
					if (flag)
					{
						lines.add(line);
					}
				}
			}

			// flag is set only when the begin tag was found, so a version absent from the table
			// fails with 1812.
			if (!flag)
			{
				 Trace.out("version not found");
				 throw new OperationException(m_msgBndl.getMessage("1812", true, new Object[]{version}));
			}
		}
		catch(IOException | InvalidArgsException | ExecException | CompositeOperationException e)
                {
			Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
			throw new OperationException(e);
		}

		// Split the commands into ODAPatchCommand object
		for (String line : lines)
		{
			ODAPatchCommand cmdObj = new ODAPatchCommand();
			
			// Split the line around the | delimiter
			String[] cmd = line.split("\\|");	
			// Each line has four |-separated fields: node count, oakcli args, stdin answers and
			// reboot flag, e.g. "2 | update -patch 12.1.2.8.0 --server | NO_OF_DB,IF_VM_YES |
			// true". A line with fewer fields, including a blank one, or a non-numeric count
			// throws an unchecked exception.
			cmdObj.setNumNodes(Integer.parseInt(cmd[0].trim()));

			// Update command args
			cmdObj.setArgs(cmd[1].trim().split("\\s+"));

			// Update command stdin
			// stdin could be a list of literal keyword or a string in quotes
			String[] input = cmd[2].trim().split(",");
			// Answers are split on commas before quotes are removed, so a quoted answer cannot
			// contain a comma. An empty field is treated as a keyword and fails.
			List<String> stdinList = new ArrayList<String>();
			for (int i = 0; i < input.length; i++)
			{
				input[i] = input[i].trim();
				// Is the input a string?
				if (input[i].startsWith("\"") && input[i].endsWith("\""))
				{
					// That means input[i] is a string
					stdinList.add(input[i].substring(1, input[i].length() - 1));
				}
				// input[i] is a keyword
				else
				{
					// Parse the keyword
					getStdinFromKeyword(input[i], stdinList, uInfo, node, isVM);
				}
			}
			String[] stdinArr = new String[stdinList.size()];
			stdinArr = stdinList.toArray(stdinArr);
			cmdObj.setStdin(stdinArr);

			// Reboot boolean
			cmdObj.setReboot(Boolean.parseBoolean(cmd[3].trim()));

			// Boolean.parseBoolean gives true only for "true" in any case; any other text means no
			// reboot.
			updateCmds.add(cmdObj);
		}
		return updateCmds;
	}


	/** 
        * 
        * Parses the keyword and creates stdin list based on the keyword 
        *
	* @param keyword      Keyword of interest as given in patch table
        * @param stdinList    list of stdin for update command
	* @param uInfo        RemoteUserInfo of oda
        * @param node         node on which the database homes are listed
	* @param isVM         boolean to indicate the ODA box is VM
        * 
        * @throws OperationException 
        */ 
       private void getStdinFromKeyword(String keyword, List<String> stdinList, RemoteUserInfo uInfo, String node, boolean isVM) throws OperationException  
       {
                Trace.out("getStdinFromKeyword for keyword " + keyword);

		switch (keyword)
		{
			case NUM_OF_DB_PLACEHOLDER:
				// Get number of database versions on the DB node
				int n = oakcliShowDbhomesNumOfVer(node, uInfo);

				// Add Y to stdinList n times
				for (int i = 0; i < n; i++)
				{
					stdinList.add(YES_KEYWORD);
				}

				break;
			case IF_VM_YES_PLACEHOLDER:
				// If the ODA is VM then add Y to the stdinList 
				if (isVM)
				{
					stdinList.add(YES_KEYWORD);
				}

				break;
			default:
				// Any other unquoted word in the stdin field is rejected.
				Trace.out("Incorrect syntax for stdin");
				throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"ODAPatchOp-getStdinFromKeyword-1"}));
		}
	return;
        }


	/** 
        * 
        * Gets the root pwd
	* @param uInfo        RemoteUserInfo 
        * 
        * @throws OperationException 
        */ 
       private String getRootPwd(RemoteUserInfo uInfo) throws OperationException  
       {                    
                String rootPwd = null;

		try
		{
                	RemoteArgs remArgs = new RemoteArgs(uInfo);
                	rootPwd = remArgs.getPassword();
			return rootPwd;
		}
		catch(InvalidArgsException | ExecException e)
                {
                        throw new OperationException(e);
                }
	}


	private void waitForClusterStart(String downNode, String runningNode, String giHome, RemoteUserInfo uInfo) throws OperationException
	{
		// check every 15 seconds on "runningNode" if "downNode" came back
		try
		{
			// Instantiate the CRSCTLUtil with the GI home path
			CRSCTLUtil crsutl = new CRSCTLUtil(giHome, uInfo);

			// Polls up to 1000 times, every 15 seconds, about 4 hours 10 minutes, asking the
			// running node whether the down node is online. After the last try it returns without
			// error.
			int count = 1000;
			if (downNode.indexOf('.') != -1)
			{
				// The online check uses the short name, e.g. "n1.dom" becomes "n1".
				downNode = downNode.substring(0, downNode.indexOf('.'));
				Trace.out("downNode after stripping domain name " + downNode);
			}

			while (count > 0)
			{
				if (crsutl.isServerOnline(runningNode, downNode))
				{
					Trace.out("Server " + downNode + " is online");
					break;
				}
				else
				{
					Trace.out("Server not online with count " + count);
                                        count--;
                                        Thread.sleep(15000);
				}
			}
		}
		catch(InterruptedException e)
		{
			Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
			throw new OperationException(e);
		}
		catch(CmdToolUtilException | InvalidArgsException e)
		{
			Trace.out("Caught exception " + e.getClass().getName() + ":" + ((ManageableEntityException)e).getMessage());
			throw new OperationException(e);
		}
	return;
	}


	/**
         *
         * Class to run the oakcli update command in a separate thread
	 * This is needed because execCommand() throws exception on shutdown command executed on a node
	 * We handle the exception for the node but we lose the command result map for other hosts
         */
	private class oakcliUpdateHelper extends java.lang.Thread
        {
		String node;
		RemoteUserInfo uInfo;
		String[] args;
		String[] stdin;

		/**
		 * Set when any output line from this node reports ERROR; oakcliUpdate reads it after join.
		 */
		boolean cmdErrorStatus = false;
		OperationException opExc = null;

		oakcliUpdateHelper(String node, RemoteUserInfo uInfo, String[] args, String[] stdin)
		{
			this.node = node;
			this.uInfo = uInfo;
			this.args = args;
			this.stdin = stdin;
		}

		public void run()
		{
			Trace.out("Executing oakcli update command in a new thread");
			Trace.out("Node to run the command on " + node);
			Trace.out("Command args " + Arrays.toString(args));
			Trace.out("Command stdin " + Arrays.toString(stdin));

			RemoteFactory rf = RemoteFactory.getInstance();
                	StringBuilder cmdOutput = new StringBuilder();
                	NodeProgressListener nplsnr = new RemoteListener(m_plsnr, cmdOutput);
			Map<String, CommandResult> resultMap = null;

			String[] env = new String[0];

			// Running oakcli update locally
			if (Arrays.toString(args).contains(UPDATE_LOCAL_OPT))
			{
				// Any argument containing -local, matched as a substring of the joined args, makes
				// oakcli run directly with stdin as its answers. All other commands go through the
				// expect script.
				String cmd = OAKCLI;

				ExecCommandNoUserEq execCmd;
                		try
				{
                        		execCmd = rf.getExecCommandNoUserEq(uInfo, "root", stdin, nplsnr);
                        		resultMap = execCmd.runCmd(cmd, args, env, new String[]{node}, 7200);
                		}
				catch (InvalidArgsException | ExecException e)
		                {
                        		opExc = new OperationException(e);
                		}
				catch(CompositeOperationException e)
                		{
                        		opExc =  new OperationException(e);
                		}
			}
			// Otherwise run the command through the update storage script
			else
			{
				Trace.out("Running command using script");   
				try
                                {
                                        // The script gets the root password on stdin
                                        String[] stdinForScript = new String[1];
                                        // The script takes the root password on its stdin. Its
                                        // arguments are the update args followed by the table's
                                        // answers, e.g. args [update, -patch, v, --storage] with
                                        // stdin [Y] become five script arguments.
                                        stdinForScript[0] = getRootPwd(uInfo);

                                        // The update args followed by the answers for the command
                                        String[] argsForScript = new String[args.length + stdin.length];
                                        System.arraycopy(args, 0, argsForScript, 0, args.length);
                                        System.arraycopy(stdin, 0, argsForScript, args.length, stdin.length);
					Trace.out("argsForScript " + arrToStr(argsForScript));

                                        // A timestamped name keeps repeated copies of the script
                                        // on the node apart.
                                        String remoteScriptPath = getTempLocation() + "update_storage_script_" + new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss.SSS").format(new java.util.Date()) + ".exp";
                                        rf.copyFileToNodes(m_odaUpdateStorageScriptPath, new String[]{node}, remoteScriptPath, false, uInfo, 120);
                                        Trace.out("Copied script to remote node");

                                        // Run the script
                                        ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(uInfo, "root", stdinForScript, nplsnr);
                                        resultMap = execCmd.runCmd(remoteScriptPath, argsForScript, env, new String[]{node}, 3600);
					
					// Check if either nodes have problem connecting to the GI cluster
					if (cmdOutput.toString().contains("Failed to stop clusterware on one or more nodes") && cmdOutput.toString().contains("ERROR:"))
					{
						// When clusterware failed to stop and an ERROR: line appeared, the script
						// runs once more with a fresh output buffer. Only the second run's output
						// is scanned below.
						Trace.out("cmdOutput " + cmdOutput.toString());
						Trace.out("Rerunning the update storage command");

						// Rerun the command
						cmdOutput = new StringBuilder();
                				nplsnr = new RemoteListener(m_plsnr, cmdOutput);
                                        	execCmd = rf.getExecCommandNoUserEq(uInfo, "root", stdinForScript, nplsnr);
                                        	resultMap = execCmd.runCmd(remoteScriptPath, argsForScript, env, new String[]{node}, 3600);
					}	
                                }
                                catch(CompositeOperationException | InvalidArgsException | ExecException e)
                                {
                                        opExc =  new OperationException(e);
                                }
                                catch(OperationException e)
				{
					// getRootPwd failures are kept as they are rather than wrapped again.
					opExc = e;
				}
			}

			// Look for ERROR: in the cmdOutput StringBuilder
			Trace.out("cmdOutput " + cmdOutput.toString());
			Trace.out("Looking for ERROR in the command output");
			String[] cmdOutputArr = cmdOutput.toString().split("\\n");
			for(String line: cmdOutputArr)
			{
				// Only lines prefixed with this node's name and COLON, and containing ERROR
				// followed by a colon, count, e.g. "<node>: ERROR : text". Output lines for other
				// hosts are ignored.
				if (line.startsWith(node + COLON) && line.matches(ERROR_COLON_REGEX))
				{
					Trace.out("Command output contains ERROR:");
					cmdErrorStatus = true;
				}
			}

			Trace.out("Finished execution of oakcli update command");
			return;
		}

		public boolean getCmdErrorStatus()
		{
			return cmdErrorStatus;
		}

		public OperationException getException()
		{
			return opExc;
		}
	}

}
