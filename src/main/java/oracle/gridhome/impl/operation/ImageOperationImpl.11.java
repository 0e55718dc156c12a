package oracle.gridhome.impl.operation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.operation.ImageOperation;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nativesystem.UnixSystem;
import oracle.ops.mgmt.trace.Trace;

public class ImageOperationImpl extends BaseOperationImpl implements
		ImageOperation {

	/**
	 * Validates an OGG home on the client node and returns its version. The checks are: ggcmd
	 * exists, exactly one inventory context.xml exists, and exactly one response file exists. Any
	 * failure raises 2146 for a zip or 1940 for a path.
	 */
	private Version validateOGGPath(String path, boolean isZipPath)
			throws OperationException {
		String rhpctlNode = this
				.getParamValue(InternalParameter.CLIENT_NODE.toString());
		String localNode = null;
		try {
			localNode = Cluster.getLocalNode();
		} catch (ClusterException e1) {
			Trace.out(
					"failed to retrieve local node's name due to : %s",
					e1.getMessage());
			throw new OperationException(e1);
		}

		Trace.out("OGG home is on node %s and RHP is running on node %s",
				rhpctlNode, localNode);

		String zipPath = isZipPath ? this.getArgValue(GridHomeOption.ZIP
				.toString()) : null;
		String ggCmdPath = path + File.separator + "ggcmd";
		Trace.out("verifying if ggcmd file %s exists ...", ggCmdPath);
		FileAndDirectoryUtil ggCmdFile = new FileAndDirectoryUtil(ggCmdPath);
		boolean isGGCmdFileExists = false;
		try {
			isGGCmdFileExists = ggCmdFile.exists(rhpctlNode);
		} catch (FileAndDirectoryException e) {
			Trace.out("failed to check for existence of ggcmd file due to : %s",
					e.getMessage());
			throw new OperationException(e.getMessage());
		}
		if (!isGGCmdFileExists) {
			Trace.out("ggcmd file %s does not exist", ggCmdPath);
			// With a zip, the message names the zip the user supplied rather than the path being
			// checked. The same rule applies to every rejection in this method.
			if (isZipPath) {
				throw new OperationException(
						m_msgBndl.getMessage("2146", true, zipPath));
			} else {
				throw new OperationException(
						m_msgBndl.getMessage("1940", true, path));
			}
		}

		String invFilePath = null;
		// for home on local node
		if (rhpctlNode.equals(localNode)) {
			Trace.out("OGG home being imported exists on local node ...");
			String invDirPath = path + File.separator
					+ "inventory/Components21";
			Trace.out(
					"finding sub-dir matching oracle.oggcore.ora[0-9][0-9][a-z] in %s ...",
					invDirPath);
			FileAndDirectoryUtil invDir = new FileAndDirectoryUtil(invDirPath);
			List<File> matchingfiles = null;
			try {
				// \w accepts any letter, digit or underscore, so "ora12c" and "ora11g" both match.
				matchingfiles = invDir
						.getMatchingFiles("oracle.oggcore.ora\\d\\d\\w");
			} catch (FileAndDirectoryException e) {
				Trace.out("failed to get files in inventory dir due to : %s",
						e.getMessage());
				throw new OperationException(e.getMessage());
			}
			// Exactly one matching inventory directory is accepted. Both none and several are
			// rejected, because the path below is built from the single match.
			if (matchingfiles.isEmpty() || matchingfiles.size() > 1) {
				Trace.out("invalid inventory dir");
				if (isZipPath) {
					throw new OperationException(
							m_msgBndl.getMessage("2146", true, zipPath));
				} else {
					throw new OperationException(
							m_msgBndl.getMessage("1940", true, path));
				}
			}
			String oggCoreDirPath = matchingfiles.get(0).getAbsolutePath();
			Trace.out("found sub-dir %s in %s", oggCoreDirPath, invDirPath);

			Trace.out(
					"finding sub-dir matching [0-9][0-9].[0-9].[0-9].[0-9].[0-9] in %s ...",
					oggCoreDirPath);
			FileAndDirectoryUtil oggCoreDir = new FileAndDirectoryUtil(
					oggCoreDirPath);
			try {
				matchingfiles = oggCoreDir
						.getMatchingFiles("\\d\\d\\.\\d\\.\\d\\.\\d\\.\\d");
			} catch (FileAndDirectoryException e) {
				Trace.out("failed to get files in oggcore dir due to : %s",
						e.getMessage());
				throw new OperationException(e.getMessage());
			}
			if (matchingfiles.isEmpty() || matchingfiles.size() > 1) {
				Trace.out("invalid oggcore dir");
				if (isZipPath) {
					throw new OperationException(
							m_msgBndl.getMessage("2146", true, zipPath));
				} else {
					throw new OperationException(
							m_msgBndl.getMessage("1940", true, path));
				}
			}
			Trace.out("found sub-dir %s in %s",
					matchingfiles.get(0).getAbsolutePath(), oggCoreDirPath);
			invFilePath = matchingfiles.get(0).getAbsolutePath()
					+ File.separator + "context.xml";
		} else { // for home on remote node
			Trace.out("OGG home being imported exists on remote node ...");
			// The bracket patterns stay unexpanded in this path and go as they are to the
			// existence check on the remote node. Only the local branch resolves them to concrete
			// directories.
			invFilePath = path + File.separator + "inventory/Components21"
					+ File.separator + "oracle.oggcore.ora[0-9][0-9][a-z]"
					+ File.separator + "[0-9][0-9].[0-9].[0-9].[0-9].[0-9]"
					+ File.separator + "context.xml";
		}
		Trace.out("checking for existence of file %s ...", invFilePath);
		FileAndDirectoryUtil ggInvFile = new FileAndDirectoryUtil(invFilePath);
		boolean isGGInvFileExists = false;
		try {
			isGGInvFileExists = ggInvFile.exists(rhpctlNode);
		} catch (FileAndDirectoryException e) {
			Trace.out(
					"failed to check for existence of inventory file due to : %s",
					e.getMessage());
			throw new OperationException(e.getMessage());
		}
		if (!isGGInvFileExists) {
			Trace.out("inventory file does not exist");
			if (isZipPath) {
				throw new OperationException(
						m_msgBndl.getMessage("2146", true, zipPath));
			} else {
				throw new OperationException(
						m_msgBndl.getMessage("1940", true, path));
			}
		}

		Trace.out("validated OGG software ... determining version ...");
		String rspDirPath = path + File.separator + "inventory/response";
		Trace.out("finding files in %s ...", rspDirPath);
		FileAndDirectoryUtil rspDir = new FileAndDirectoryUtil(rspDirPath);
		List<String> rspFiles = null;
		try {
			rspFiles = rspDir.listFilesInDirectory(rhpctlNode);
		} catch (FileAndDirectoryException e) {
			Trace.out("failed to get files in response dir due to : %s",
					e.getMessage());
			throw new OperationException(e.getMessage());
		}
		// The release is read from the file name, so the response directory must hold exactly one
		// file.
		if (rspFiles.isEmpty() || rspFiles.size() > 1) {
			Trace.out("invalid response dir");
			if (isZipPath) {
				throw new OperationException(
						m_msgBndl.getMessage("2146", true, zipPath));
			} else {
				throw new OperationException(
						m_msgBndl.getMessage("1940", true, path));
			}
		}
		String rspFileName = rspFiles.get(0);
		Trace.out("found response file %s", rspFileName);

		// Characters 22 and 23 of the response file name hold the major release. For example,
		// "oracle.oggcore.top_ora12c.rsp" gives "12", which becomes "12.1". The name must be at
		// least 24 characters long.
		String majorVersion = rspFileName.substring(22, 24);
		Trace.out("OGG software is of version : %s", majorVersion);
		String version = majorVersion + ".1";
		if (majorVersion.equals("11")) {
			return Version.get11204Version();
		} else {
			try {
				return Version.getVersion(version);
			} catch (ConfigurationException e) {
				Trace.out(
						"failed to retrieve version object due to : %s",
						e.getMessage());
				throw new OperationException(e.getMessage());
			}
		}
	}

	/**
	 * this method validates the oracle owner of the source DB Home
	 * 
	 * @param owner
	 * @param path
	 * @param baseType
	 * @return Oracle Owner of source DB Home
	 * @throws OperationException
	 */
	private String ownerValidation(String owner, String path,
			BaseImageType baseType) throws OperationException {
		Trace.out("Owner = " + owner);
		Trace.out("Path = " + path);
		Trace.out("BaseType = " + baseType.toString());

		try {
			// If it is a DB software then validate the owner of source DB
			// Home of the remote node.
			if (baseType == BaseImageType.ORACLEDBSOFTWARE) {
				Trace.out("Specified owner = " + owner);
				// For DB software, the owner may not be given. It is always derived from the home,
				// and a supplied owner is an error.
				if (owner != null) {
					throw new OperationException(
							m_msgBndl.getMessage("1451", true, owner, path));
				}
				String ghctlNode = getParamValue(InternalParameter.CLIENT_NODE
						.toString());
				String clientOpt = getArgValue(GridHomeOption.CLIENT.toString());

				// With -client, the home is looked up on this host instead of the client node.
				if (null != clientOpt) { // if the -client is specified
					ghctlNode = new Util().getLocalHostName();
				}
				owner = getOracleUser(path, ghctlNode);
				Trace.out("Owner has been set to " + owner);
			} else {
				// if owner is null then the owner is the current user
				if (owner == null) {
					// For non-DB types, a missing owner defaults to the user running this process.
					owner = new Util().getCurrentUser();
					Trace.out("Owner has been set to " + owner);
				}
			}
		} catch (UtilException e) {
			Trace.out("UtilException: " + e.getMessage());
			throw new OperationException(e);
		} catch (SoftwareModuleException e) {
			Trace.out("SoftwareModuleException: " + e.getMessage());
			throw new OperationException(e);
		} catch (NotExistsException e) {
			Trace.out("NotExistsException: " + e.getMessage());
			throw new OperationException(e);
		}
		return owner;
	}

	/**
	 * Retrieves the DB Version of source DB Home
	 * 
	 * @param pathOwner
	 *            user the command is submitted as
	 * @param srcPath
	 *            source DB Home path
	 * @param ghctlNode
	 *            node on which the source home resides
	 * @return DB software version of the source home
	 * @throws OperationException
	 */
	private String getSourceDBSWVer(String pathOwner, String srcPath,
			String ghctlNode) throws OperationException {
		try {
			SuperUserCmd sCmd = new SuperUserCmd();
			String cmd = "getdbswVer";
			String[] cmdArgs = { cmd, srcPath };
			Trace.out("Command is ..." + cmd);
			Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));

			List<String> nodeList = new ArrayList<String>();
			// Add the ghctlNode on which Software is to be image.
			nodeList.add(ghctlNode);

			// Submit the command to superuser
			Map<String, AdminResult> resultMap = sCmd.submit(pathOwner,
					nodeList, "GH_SRVMHELPER", cmdArgs);
			// Only ghctlNode was submitted, so its result is the only one read. The first output
			// line is parsed before the status check so that a failure can report it.
			int status = resultMap.get(ghctlNode).getStatus();
			Trace.out("Status of getdbswVer is " + status);
			String output = (String) resultMap.get(ghctlNode).getOutput()
					.get(0);
			Trace.out("output = " + output);
			String parsedOutput = parseSRVMOutput(output);
			if (status != 0) {
				Trace.out("Failed to retrieve DBSW_VER: " + parsedOutput);
				throw new OperationException(
						m_msgBndl.getMessage("1556", true, srcPath, ghctlNode),
						new AdminHelperException(parsedOutput));
			} else
				Trace.out("DBSW_VER= " + parsedOutput);
			return parsedOutput;
		} catch (NotExistsException | SoftwareModuleException | UtilException e) {
			Trace.out("Exception while retrieving DBSW_VER: " + e.getMessage());
			throw new OperationException(
					m_msgBndl.getMessage("1556", true, srcPath, ghctlNode), e);
		}
	}

	/**
	 * Returns the unzipped size reported by the superuser helper on ghctlNode. Any failure is
	 * reported as message 1773 for the zip.
	 */
	private int getUnzipFileSize(String pathOwner, String zipPath,
			String ghctlNode) throws OperationException {
		try {
			Trace.out("retrieving the size of the zipped home ...");
			SuperUserCmd sCmd = new SuperUserCmd();
			String cmd = "getUnzipFileSize";
			String[] cmdArgs = { cmd, ghctlNode, zipPath };
			Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));

			List<String> nodeList = new ArrayList<String>();
			// Add the ghctlNode on which Software is to be imaged.
			nodeList.add(ghctlNode);

			// Submit the command to superuser
			Map<String, AdminResult> resultMap = sCmd.submit(pathOwner,
					nodeList, "GH_SRVMHELPER", cmdArgs);
			int status = resultMap.get(ghctlNode).getStatus();
			Trace.out("Status of unzip file size is " + status);
			String output = (String) resultMap.get(ghctlNode).getOutput()
					.get(0);
			Trace.out("output = " + output);
			String parsedOutput = parseSRVMOutput(output);
			if (status != 0) {
				Trace.out("Failed to retrieve unzip file size: "
						+ parsedOutput);
				throw new OperationException(m_msgBndl.getMessage("1773", true,
						zipPath));
			} else
				Trace.out("Unzip File Size= " + parsedOutput);
			// The helper output must be a decimal int. Non-numeric text, or a size beyond
			// Integer.MAX_VALUE, throws NumberFormatException, which is reported as message 1773.
			int srcSize = Integer.parseInt(parsedOutput);
			return srcSize;
		} catch (NotExistsException | SoftwareModuleException | UtilException
				| NumberFormatException e) {
			Trace.out("Exception while retrieving unzip file size: "
					+ e.getMessage());
			throw new OperationException(m_msgBndl.getMessage("1773", true,
					zipPath), e);
		}
	}

	/**
	 * Instantiates and relinks an extracted DB home. A temporary inventory and Oracle base are
	 * used and always removed afterwards, even on failure.
	 */
	private void cloneZippedImg(String homePath)
			throws OperationException {
		// The extracted home can only be instantiated inside the GHS container.
		validateContainer(GHOperationCommonImpl.ContainerType.GHS,
				"cloneZippedImg-01");

		getArgValue(GridHomeOption.IMAGE.toString());
		String crsUser = null;
		BufferedWriter writer = null;
		BufferedReader reader = null;
		String tmpInvLocPath = null;
		String tmpHomeBasePath = null;
		String localNode = null;

		// Private API call to get CRS user
		try {
			crsUser = new Util().getCRSUser();
			localNode = new Util().getLocalHostName();
		} catch (UtilException ex) {
			Trace.out("UtilException: " + ex.getMessage());
			throw new OperationException(ex);
		}

		try {
			Trace.out("Instantiate and relink the extracted home ...");

			// Get a temp location to create temporary inventory
			tmpInvLocPath = getTempLocation() + "temp_oraInventory"
					+ Trace.getUID();
			File tmpInvLoc = new File(tmpInvLocPath);
			// The result of mkdirs is not checked. If the directory is missing, createTempFile
			// below throws IOException, which is reported as OperationException.
			tmpInvLoc.mkdirs();

			// Get a temp location to create temporary Oracle base
			tmpHomeBasePath = getTempLocation() + "temp_oraBase"
					+ Trace.getUID();
			File tmpHomeBase = new File(tmpHomeBasePath);
			tmpHomeBase.mkdirs();

			// Create a Temp file and write the inventory loc to this file
			File oraInst = File.createTempFile("oraInst", "loc", tmpInvLoc);
			String tmpOraInstLocPath = oraInst.getAbsolutePath();

			UnixSystem system = (UnixSystem) new SystemFactory().CreateSystem();
			String oraInstFileLoc = system.getOraInstLoc();
			Trace.out("Temporary Inventory File: " + tmpOraInstLocPath);

			writer = new BufferedWriter(new FileWriter(tmpOraInstLocPath));
			reader = new BufferedReader(new FileReader(oraInstFileLoc));
			// The private inventory_loc is written first. Any inventory_loc lines copied from the
			// system file are dropped, so the new one is the only one in the file.
			writer.write("inventory_loc=" + tmpInvLocPath);
			writer.newLine();
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.startsWith("inventory_loc")) {
					writer.write(line);
				}
				// The line break is written even for a dropped line, so each skipped inventory_loc
				// leaves an empty line.
				writer.newLine();
			}
			// These streams are closed again in finally. A second close of an already closed
			// buffered stream does nothing.
			reader.close();
			writer.close();

			OracleDBHome dbHome = (OracleDBHome) SoftwareHomeFactory
					.getInstance().getSoftwareHome(
							BaseImageType.ORACLEDBSOFTWARE, m_plsnr,
							m_containerType, homePath);

			// 80 random bits in base 32 give at most 16 digits from 0-9 and a-v.
			String homeName = new BigInteger(80, new SecureRandom())
					.toString(32);
			Trace.out("ORACLE_HOME_NAME = %s", homeName);
			dbHome.instantiateAndRelinkFiles(homePath, homeName,
					tmpHomeBasePath, null, crsUser, false,
					Version.get11204Version(), null);

		} catch (SoftwareHomeException | SoftwareModuleException
				| NumberFormatException | IOException e) {
			Trace.out("Exception while relinking file: " + e.getMessage());
			throw new OperationException(e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				// Close and cleanup failures are only logged, so they never replace the exception
				// raised in the try block.
				Trace.out("Ignored %s while closing files: %s", e.getClass()
						.getSimpleName(), e.getMessage());
			}

			try {
				if (tmpInvLocPath != null) {
					FileAndDirectoryUtil dir = new FileAndDirectoryUtil(
							tmpInvLocPath);
					// The temporary directories were made with java.io.File on this JVM's host, so
					// they are removed on the local node only.
					dir.removeDir(null, new String[] { localNode });
				}
			} catch (FileAndDirectoryException | SecurityException e) {
				Trace.out(
						"Ignored %s while removing temporary inventory: %s",
						e.getClass().getSimpleName(), e.getMessage());
			}

			try {
				if (tmpHomeBasePath != null) {
					FileAndDirectoryUtil dir = new FileAndDirectoryUtil(
							tmpHomeBasePath);
					dir.removeDir(null, new String[] { localNode });
				}
			} catch (FileAndDirectoryException | SecurityException e) {
				Trace.out(
						"Ignored %s while removing temporary Oracle base: %s",
						e.getClass().getSimpleName(), e.getMessage());
			}
		}
	}

	/**
	 * this method checks if the source Version given is supported
	 * 
	 * @param srcVer
	 * @param baseType
	 * @throws OperationException
	 */
	private void sourceDBVerValidation(String srcVer, BaseImageType baseType)
			throws OperationException {
		Trace.out("Validating the source Version of image source path: "
				+ srcVer);
		Version ver;
		try {
			ver = Version.getVersion(srcVer);

			if (baseType == BaseImageType.ORACLEDBSOFTWARE) {
				if (Version.isPre112(ver)) {
					if (!Version.isPre11i(ver)) {
						throw new OperationException(
								m_msgBndl.getMessage("1266", true, srcVer));
					}
					// check for unsupported DB versions
					if (Version.isPre10205(ver)) {
						throw new OperationException(
								m_msgBndl.getMessage("1265", true, srcVer));
					}
				}
			} else { // Not an Oracle DB Home
				// Pre 11.2 version home are not
				// supported
				if (Version.isPre112(ver)) {
					throw new OperationException(
							m_msgBndl.getMessage("1324", true, srcVer));
				}
			}
		} catch (ConfigurationException e) {
			Trace.out(e.getClass().getName());
			Trace.out(e.getMessage());
			throw new OperationException(e);
		}

	}

	/**
	 * this method validates whether the path provided is a valid home of the
	 * given type
	 * 
	 * @param path
	 * @param baseType
	 * @param node
	 * @param uInfo
	 * @throws OperationException
	 */
	private void pathValidation(String path, BaseImageType baseType,
			String node, RemoteUserInfo uInfo) throws OperationException {
		Trace.out(
				"Validating path %s on remote node %s is of type %s ...",
				path, node, baseType.toString());
		// These types get no file checks, so any path is accepted.
		if (baseType == BaseImageType.SOFTWARE
				|| baseType == BaseImageType.ODAPATCHSOFTWARE
				|| baseType == BaseImageType.EXAPATCHSOFTWARE)
			Trace.out("Nothing to validate since type is "
					+ " not Oracle DB Home");
		else {
			String orclpath = path + File.separator + "bin" + File.separator
					+ "oracle";
			String crsdpath = path + File.separator + "bin" + File.separator
					+ "crsd.bin";
			Trace.out("oracle file path is %s", orclpath);
			Trace.out("crsd file path is %s", crsdpath);
			try {
				RemoteFactory rf = RemoteFactory.getInstance();
				if (baseType == BaseImageType.ORACLEDBSOFTWARE) {
					// A DB home needs bin/oracle and must not contain bin/crsd.bin. A home with
					// both is rejected as not a DB home.
					if (rf.isFileExists(orclpath, node, uInfo)) {
						Trace.out("Oracle binary exists. Checking if crsd.bin exists ...");
						if (rf.isFileExists(crsdpath, node, uInfo)) {
							Trace.out("%s is not an Oracle DB home", path);
							throw new OperationException(
									m_msgBndl.getMessage("1449", true, path));
						} else {
							Trace.out("%s is an Oracle db home", path);
							return;
						}
					} else {
						Trace.out("Oracle binary does not exist");
						throw new OperationException(
								m_msgBndl.getMessage("1449", true, path));
					}
				}

				if (baseType == BaseImageType.ORACLEGGSOFTWARE) {
					String ggCmdPath = path + File.separator + "ggcmd";

					if (!rf.isFileExists(ggCmdPath, node, uInfo)) {
						Object[] msgArgs = { path };
						throw new OperationException(
								m_msgBndl.getMessage("1940", true, msgArgs));
					}

					String gg12InventoryFile = path + File.separator
							+ "inventory/Components21/"
							+ "oracle.oggcore.ora12c/12.2.0.0.0/context.xml";

					String gg11InventoryFile = path + File.separator
							+ "inventory/Components21/"
							+ "oracle.oggcore.ora11g/12.2.0.0.0/context.xml";
					if (!rf.isFileExists(gg11InventoryFile, node, uInfo)
							&& !rf.isFileExists(gg12InventoryFile, node, uInfo)) {
						Object[] msgArgs = { path };
						throw new OperationException(m_msgBndl.getMessage(
								"1941", true, msgArgs));
					}

					String gg12RspFilePath = path + File.separator
							+ "inventory/response/"
							+ "oracle.oggcore.top_ora12c.rsp";

					String gg11RspFilePath = path + File.separator
							+ "inventory/response/"
							+ "oracle.oggcore.top_ora11g.rsp";

					// The 11g response file is checked first. If neither response file exists,
					// DBSW_VER is left unchanged and validation still succeeds.
					if (rf.isFileExists(gg11RspFilePath, node, uInfo)) {
						// set GG Version to 11.2.0.4.0
						Trace.out("OGG software is 11g");
						this.setParameter(
								InternalParameter.DBSW_VER.toString(),
								Version.get11204Version().toString());
					} else if (rf.isFileExists(gg12RspFilePath, node, uInfo)) {
						Trace.out("OGG software is 12c");
						this.setParameter(
								InternalParameter.DBSW_VER.toString(),
								Version.get12102Version().toString());
					}

					Trace.out("validated OGG software");
					return;
				}

				if (baseType == BaseImageType.LINUXOS) {
					Trace.out("validated linux OS software");
					return;
				}

				// Any type not handled above must be a CRS home, proven by bin/crsd.bin.
				if (!rf.isFileExists(crsdpath, node, uInfo)) {
					Trace.out("%s is not a CRS home", path);
					throw new OperationException(
							m_msgBndl.getMessage("1450", true, path));
				}
			} catch (ExecException | InvalidArgsException e) {
				Trace.out(e.getClass().getName());
				Trace.out(e);
				throw new OperationException(e);
			}
		}

	}
}
