/*
 * Recovers one node of a cluster in two stages, picked by container type. recoverNode wraps the
 * work in preOp/postOp. On the server side, the code first makes sure an encrypted superuser
 * password argument exists. It then checks that the client site and target node are valid and that
 * the user has permission, restores the node's OS configuration, and forwards the request to the
 * client. On the client side, the code decrypts that password. It then copies the GI home and any
 * missing database homes to the node, runs root.sh there and attaches every inventory home on the
 * node.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.credentials.CredentialsException;
import oracle.cluster.gridhome.credentials.CredentialsFactory;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CryptoAlg;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.operation.NodeOperation;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.SoftwareHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.RemoteDirException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

public class NodeOperationImpl extends BaseOperationImpl implements NodeOperation
{
	/**
	 * Raw argument and parameter strings, kept so they can be handed unchanged to
	 * OsConfigOperationImpl during server-side recovery.
	 */
	private String m_args;
	private String m_params;

	NodeOperationImpl(GHOperationCommonImpl ghOpCommImpl, 
			MessageBundle msgBndl, String params, String args) throws OperationException 
	{
		super(ghOpCommImpl, msgBndl, params, args);
		m_params = params;
		m_args = args;
	}

	/**
	 * On OperationException the result becomes the exception output and postOp still runs on it in
	 * finally, but the exception is rethrown, so callers see the exception rather than a return
	 * value.
	 */
	@Override
	public String recoverNode() throws OperationException
	{
		String retval = null;

		try
		{
			preOp();
			retval = internalRecoverNode();
		}
		catch (OperationException e)
		{
			Trace.out("OperationException: " + e.getMessage());
			retval = GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
			throw e;
		}
		finally
		{
			retval = postOp(retval);
		}
		return retval;
	}

	private String internalRecoverNode() throws OperationException
	{
		Trace.out("Executing 'recover node' operation");
		// The server container performs validation and OS config restore, and any other container
		// runs the node-side copy and root script steps.
		if (m_containerType == GHOperationCommonImpl.ContainerType.GHS)
			return recoverNodeInternalGHS();
		else
			return recoverNodeInternalGHC();
	}

	/**
	 * Internal Ops when node recovery happens and GHS is running.
	 */
	String recoverNodeInternalGHS() throws OperationException
	{
		String userName          = getParamValue(InternalParameter.USERNAME.toString());
		String clusterName       = getParamValue(InternalParameter.CLUSTERNAME.toString());
		String siteStr           = getArgValue(GridHomeOption.CLIENT.toString());
		// When no CLIENT argument is given, the initiating cluster's own name is used as the
		// client site.
		String client = (siteStr == null) ? clusterName : siteStr;
		String recoveryNode      = getArgValue(GridHomeOption.NODE.toString());
		String oscID             = getArgValue(GridHomeOption.OSCONFIG_ID.toString());

		//encrypting the root password if no remote user info was given
		try{
			// If getRemoteUserInfo throws, no remote user was supplied, so a superuser password is
			// built from the stored client secret instead.
			GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();
			CryptoUtil cu = new CryptoUtil();
			try {
				getRemoteUserInfo();
			} catch (OperationException e) {
				GridHomeFactory ghFact = GridHomeFactory.getInstance();
				GridHomeServer ghs = ghFact.getGridHomeServer();
				CredentialsFactory cfact = CredentialsFactory.getInstance();
				String passwd = cfact.getClientSecret(client);
				// The secret must split on ':' into exactly two parts: the first is the key and
				// the second the password. For example "k:pw" yields key "k", while "a:b:c" gives
				// three parts and fails with message 1153.
				String cryptoStr[] = passwd.split(":");
				if(cryptoStr.length != 2){
					String errmsg = m_msgBndl.getMessage("1153", true);
					throw new OperationException(errmsg);
				}

				String decryptedPassword = cryptoStr[1];
				// The encrypted bytes are hex-encoded so they can travel as a string argument. The
				// client-side path reverses this with hex2Byte and decrypts with the same key
				// part.
				String clientEncryptedPassStr = cu.byte2Hex(cu.encrypt(ghs.getCryptoAlg(), cryptoStr[0], decryptedPassword));
				setArgument(GridHomeOption.SUPERUSER_PASSWORD.toString(), clientEncryptedPassStr);
			} 
		} catch (NotExistsException | SoftwareModuleException
				| CryptoUtilException | CredentialsException e) {
			Trace.out("Exception encountered while encrypting root password " + e.getClass().getSimpleName() + " : " + ((ManageableEntityException)e).getMessage());
			throw new OperationException(e);
		} 

		try
		{
			SiteFactory sfact = SiteFactory.getInstance(m_repository);
			Site site = sfact.fetchSite(client);

			// Only client sites can be recovered, so a site of type GHS is rejected.
			if (site.getSiteType() == SiteType.GHS)
				throw new OperationException(m_msgBndl.getMessage("1058", true, new Object[]{client}));

			String siteHostName = site.getHostName();
			// The node named for recovery may not be the site's registered host name, compared
			// case-insensitively.
			if (recoveryNode.equalsIgnoreCase(siteHostName))
				throw new OperationException(m_msgBndl.getMessage("2122", true, new Object[] {siteHostName}));
		} catch (EntityNotExistsException | SiteException | RepositoryException e)
		{
			Trace.out("Exception encountered when validating if site is valid " + e.getClass().getSimpleName() + " : " + e.getMessage());
			throw new OperationException(e);
		}

		// Permission is checked against the initiating cluster from the internal parameters, not
		// against the client site.
		String initClusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
		Trace.out("Check permission for " + userName + "@" + initClusterName);
		OperationAccess opAccess = new OperationAccess(m_repository);
		if (!opAccess.allowOperation(OperationAccess.OperationType.RECOVER_NODE, userName, initClusterName, getArgumentsMap()))
			throw new OperationException(m_msgBndl.getMessage("1937", true,
					new Object[] {userName}));

		Trace.out("Performing node recovery for cluster " + siteStr);
		String extractDir = null;
		// A timestamped extract directory under java.io.tmpdir is built only in a development
		// environment. Otherwise null is passed to restoreOsConfig.
		if(Utils.isDevelopmentEnv())
		{
			extractDir = System.getProperty("java.io.tmpdir") + GHConstants.FSEP + "osc" + client + UNDERSCORE + new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		}
		writeMessage(m_msgBndl.getMessage("2123", false));
		//RestoreOsConfig
		OsConfigOperationImpl osOp = new OsConfigOperationImpl(m_ghOpCommonImpl,
				m_msgBndl, m_params, m_args);
		// The restore result string is parsed, and on failure it is returned unchanged, so the
		// client-side step never runs.
		String osConfigRestoreResultStr = osOp.restoreOsConfig(client, recoveryNode, extractDir, System.getProperty("java.io.tmpdir"), oscID, "OS");
		try
		{
			GridHomeActionResult osConfigRestoreResult = new GridHomeActionResult(osConfigRestoreResultStr);
			if (!osConfigRestoreResult.isSuccess())
			{
				Trace.out("OSConfig Restore failed. Terminating");
				return osConfigRestoreResultStr;
			}
		}
		catch (GridHomeActionException e)
		{
			Trace.out("Exception encountered when validating if site is valid " + e.getClass().getSimpleName() + " : " + e.getMessage());
			throw new OperationException(e);
		}

		writeMessage(m_msgBndl.getMessage("2124", false));
		// CLIENT is set explicitly because it may have been defaulted from the cluster name, and
		// the client-side path reads the site from this argument.
		setArgument(GridHomeOption.CLIENT.toString(), client);
		return invokeRHPC(client, ClientProxy.ClientMethod.RECOVER_NODE);
	}

	/**
	 * Internal Ops when node recovery happens and GHC is running.
	 */
	String recoverNodeInternalGHC() throws OperationException
	{
		validateContainer(GHOperationCommonImpl.ContainerType.GHC, "NOI_recoverNodeInternalGHC-01");

		getParamValue(InternalParameter.USERNAME.toString());
		String siteStr           = getArgValue(GridHomeOption.CLIENT.toString());
		String recoveryNode      = getArgValue(GridHomeOption.NODE.toString());
		String sudoUser          = getArgValue(GridHomeOption.SUDOUSER.toString());
		String sudoLocation      = getArgValue(GridHomeOption.SUDOPATH.toString());
		getArgValue(GridHomeOption.ROOT.toString());
		Trace.out("Performing node recovery for cluster " + siteStr);

		String superUserPasswd = null;
		//decrypting remote user password
		try{
			CredentialsFactory cfact = CredentialsFactory.getInstance();
			String passwd = cfact.getClientSecret(siteStr);
			GridHomeFactory ghFact = GridHomeFactory.getInstance();
			GridHomeClient ghc = ghFact.getGridHomeClient();
			CryptoAlg cAlg = ghc.getCryptoAlg();
			// The secret has the same "key:password" layout as on the server side. Only the key
			// part is used here, to decrypt the SUPERUSER_PASSWORD argument.
			String cryptoStr[] = passwd.split(":");
			if(cryptoStr.length != 2){
				String errmsg = m_msgBndl.getMessage("1153", true);
				throw new OperationException(errmsg);
			}

			CryptoUtil cu = new CryptoUtil();
			String encryptedPasswd = getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString());
			superUserPasswd = cu.decrypt(cAlg, cryptoStr[0], cu.hex2Byte(encryptedPasswd));
		}catch(CredentialsException | SoftwareModuleException | NotExistsException | CryptoUtilException e)
		{
			Trace.out("Exception encountered while decrypting root password " + e.getClass().getSimpleName() + " : " + ((ManageableEntityException)e).getMessage());
			throw new OperationException(e);
		}

		//Prepare RemoteUser info using superuser info 
		RemoteUserInfo uinfo = null;
		// Without a sudo user, the decrypted password alone builds the remote user. With one, the
		// sudo user, password and sudo path are used together.
		if(sudoUser == null)
			uinfo = new RemoteUserInfo(superUserPasswd);
		else
			uinfo = new RemoteUserInfo(sudoUser, superUserPasswd, sudoLocation);

		try
		{
			boolean giHomeRestored = false;
			Util util = new Util();
			String localHostName = util.getLocalHostName();

			String giHomePath = util.getCRSHome();
			SoftwareHomeFactory swfact = SoftwareHomeFactory.getInstance();
			SoftwareHome giSWHome = swfact.getSoftwareHome(BaseImageType.ORACLEGISOFTWARE, m_plsnr, giHomePath);

			ClusterCmd clusterCmd = new ClusterCmd();
			// The GI home is copied from the local node as root only when its directory is absent
			// on the recovery node. Ownership is then reset to the CRS user and group, and the
			// copy is recorded in giHomeRestored.
			if (!clusterCmd.dirExists(recoveryNode, giHomePath))
			{
				Trace.out("Copying crsHomePath=%s", giHomePath);
				String crsUser = util.getCRSUser();
				String crsGroup = util.getOracleGroup(giHomePath);
				String copyAsUser = "root";
				((OracleGIHomeImpl)giSWHome).copyHome(giHomePath, giHomePath, giHomePath, localHostName, copyAsUser, new String[] {recoveryNode}, uinfo);
				//Change the ownership of the GRID_HOME to the CRS user and group.
				giSWHome.changeOwner(giHomePath, crsUser + ":" + crsGroup, new String[] {recoveryNode}, uinfo);
				giHomeRestored = true;
			}

			Map<String, OiiiOracleHomeInfo> homeInfos = getGIAndRACHomesFromInventory();
			Iterator <String> dbIter = homeInfos.keySet().iterator();
			while (dbIter.hasNext())
			{
				String homeName = dbIter.next();
				OiiiOracleHomeInfo homeInfo =  homeInfos.get(homeName);
				// CRS homes are skipped here since the GI home was handled above. Only non-CRS
				// homes whose directory is missing on the node are scraped over.
				if ((homeInfo == null) || (homeInfo.isCRSHome()))
					continue;
				String homeLocation = homeInfo.getLocation();
				SoftwareHome dbSWHome = swfact.getSoftwareHome(BaseImageType.ORACLEDBSOFTWARE, m_plsnr, homeLocation);

				if (!clusterCmd.dirExists(recoveryNode, homeLocation))
				{
					Trace.out("Copying dbhome=%s", homeLocation);
					dbSWHome.scrapeHome(homeLocation,
							homeLocation, homeLocation, 
							null, 
							null, 
							localHostName,
							Arrays.asList(new String[] {recoveryNode}),
							util.getOracleUser(homeLocation, null));
				}
			}

			OracleGIHomeImpl giHomeImpl = (OracleGIHomeImpl)giSWHome;
			String scriptLoc = giHomePath + File.separator + "root.sh";
			String scriptArg[] = null;
			// A freshly copied GI home runs root.sh with no arguments. An existing home runs it
			// with -copyosfiles and -startGI.
			if (giHomeRestored)
				scriptArg = new String[] {};
			else
				scriptArg = new String[] {"-copyosfiles", "-startGI"};

			Trace.out("Executing root script");
			Map<String, CommandResult> executeRootScriptResult = giHomeImpl.executeRootScript(giHomePath, scriptLoc, new String[] {recoveryNode}, uinfo, scriptArg);
			// The failure checked here is the absence of any result entry for the recovery node.
			CommandResult nodeCommandResult = executeRootScriptResult.get(recoveryNode);
			if (nodeCommandResult == null)
				throw new OperationException(m_msgBndl.getMessage(PrGhMsgID.GI_ROOT_SCRIPTS_FAILED, false));

			// The second pass attaches every inventory home on the recovery node, CRS home
			// included, each under its inventory name and the owner of its location.
			dbIter = homeInfos.keySet().iterator();
			Trace.out("Calling attachHome..");
			while (dbIter.hasNext())
			{
				String dbHomeName = dbIter.next();
				OiiiOracleHomeInfo homeDetails = homeInfos.get(dbHomeName);

				if (homeDetails == null)
					continue;
				
				String homeLocation = homeDetails.getLocation();

				OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl(m_plsnr);
				dbHomeImpl.setRemClusterOrNode(recoveryNode, false);
				dbHomeImpl.attachHome(homeLocation, homeDetails.getName(), util.getOracleUser(homeLocation, null), false, new String[] {recoveryNode}, true, uinfo);
			}
		}
		catch (UtilException | SoftwareHomeException | SoftwareModuleException | RemoteDirException e)
		{
			Trace.out("%s while performing node recovery: %s", e.getClass().getSimpleName(), ((CommonBaseException) (Object) e).getMessage());
			throw new OperationException(e);
		}
		return GridHomeActionResult.genSuccessOutput(new String[] {});
	}


	/**
	 * Opens an inventory session and returns homes keyed by inventory name. These are CRS homes
	 * plus homes holding the oracle.server component in any version from 0.0.0.0.0 to
	 * 999.999.999.999.999. Homes with equal names overwrite each other, and a null inventory
	 * yields an empty map. Every exception, including errors, is wrapped in OperationException.
	 */
	private Map<String, OiiiOracleHomeInfo> getGIAndRACHomesFromInventory() throws OperationException
	{
		OiiiInstallInventory inv = null;
		OiicStandardInventorySession session = null;
		String applicationName = "oracle.server";
		Map<String, OiiiOracleHomeInfo> oracleHomes = new HashMap<String, OiiiOracleHomeInfo>();

		try
		{
			session = new OiicStandardInventorySession(applicationName, new Version().toString());
			session.initSession(2);
			inv = session.getInstallAreaControl().getInstallInventory();

			if (inv != null) {
				Vector homes = inv.getHomes();

				for (int i = 0; i < homes.size(); i++) {
					OiiiOracleHomeInfo homeInfo = (OiiiOracleHomeInfo) homes.elementAt(i);

					if (homeInfo.isCRSHome())
						oracleHomes.put(homeInfo.getName(), homeInfo);
					else
					{
						OiiiInstallCompInvEntry installCompInv = inv.findCompInRange(homeInfo.getIndex(),  
								applicationName, 
								"0.0.0.0.0",
								"999.999.999.999.999");
						if (installCompInv != null)
							oracleHomes.put(homeInfo.getName(), homeInfo);
					}
				}
			}
			return oracleHomes;
		}
		catch (OiitTargetLockNotAvailableException | IOException | OiiiInventoryDoesNotExistException | RuntimeException e)
		{
			Trace.out("Exception encountered when retrieving DB homes " + e.getClass().getSimpleName() + " : " + e.getMessage());
			throw new OperationException(e);
		}
		catch (Throwable e)
		{
			Trace.out("Exception encountered when retrieving DB homes " + e.getClass().getSimpleName() + " : " + e.getMessage());
			throw new OperationException(e);
		}
	}
}
