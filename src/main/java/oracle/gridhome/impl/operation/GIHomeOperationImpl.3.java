package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

/**
 * This class implements the GI home move operation. It plans node batches and delegates the move
 * to BatchMoveOpImpl.
 */
class GIHomeOperationImpl extends BaseOperationImpl implements
		GIHomeOperation {

	/**
	 * This holds the destination working copy info fetched during moveGridHome.
	 */
	protected WCInfo m_wcInfo = null;

	/**
	 * This method moves the GI home of each node from srcHome to dstHome in batches, and returns
	 * the batch move summary or an empty success result when only evaluating. Pre-12.2 and 12.2+
	 * targets are planned differently.
	 */
	private String moveGridHome(String srcHome, String dstHome,
			String dstHomeOwner, String srcVer, String clNodes, boolean isGHS,
			RemoteUserInfo uinfo, String hubNodes) throws OperationException,
			SoftwareHomeException, PatchHomeException,
			GridHomeActionException, GridHomeClientException {
		String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());

		Trace.out("Running move GI home operation");

		boolean isDstShared = false;
		boolean isSrcShared = false;

		String ckptName = null;
		Version srcver = null;
		getParamValue(InternalParameter.CHKPT_NAME.toString());

		SoftwareHomeFactory swfact = null;
		String[] sourcegiNodes = null;
		String[] sourcehubNodes = null;
		String rhpHost = null;
		String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
		String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
		getParamValue(InternalParameter.IPLSNR_INFO.toString());

		String nonRollingArg = getArgValue(GridHomeOption.NONROLLING.toString());

		String batches = getArgValue(GridHomeOption.BATCHES.toString());
		boolean isSmartmove = getArgValue(GridHomeOption.SMARTMOVE.toString()) != null;
		boolean isKeepPlacement = getArgValue(GridHomeOption.KEEPPLACEMENT
				.toString()) != null;

		int saf = 50;

		boolean isRollback = getArgValue(GridHomeOption.ROLLBACK.toString()) != null;

		boolean isCleanPID = getArgValue(GridHomeOption.CLEANPIDS.toString()) != null;

		List<String> onlyDBs = null;
		if (getArgValue(GridHomeOption.DBLIST.toString()) != null) {
			// DB placement specified
			onlyDBs = new ArrayList<String>(Arrays.asList(getArgValue(
					GridHomeOption.DBLIST.toString()).split(",")));
		}

		List<String> exceptDBs = null;
		if (getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()) != null) {
			// DB placement specified
			exceptDBs = new ArrayList<String>(Arrays.asList(getArgValue(
					GridHomeOption.EXCLUDEDBLIST.toString()).split(",")));
		}

		String ghopIntrupt = null;
		String ckptPropName = null;
		OperationException userActionException = null;
		String uidstr = getParamValue(InternalParameter.GHOP_UID.toString());
		Trace.out("UID STR is..." + uidstr);
		// A missing or non-numeric GHOP_UID throws NumberFormatException, which the catch clauses
		// below do not wrap.
		Integer ghuid = Integer.parseInt(uidstr);
		Trace.out("GHUID is...." + ghuid);
		// The operation id is registered for cancellation only when running with a container.
		if (!m_noContainer) {
			m_cancelOp.insertIntoCancelTable(ghuid);
		}

		// The default saf is 50. A non-numeric user value throws NumberFormatException.
		if (getArgValue(GridHomeOption.SAF.toString()) != null) {
			// if user specifies saf, then use it
			saf = Integer.parseInt(getArgValue(GridHomeOption.SAF.toString()));
		}

		boolean isNonrolling = nonRollingArg != null;

		Trace.out("isNonRolling : " + isNonrolling);
		Trace.out("isCleanPIDs : " + isCleanPID);


		try {
			Trace.out("swc name is %s and pwc name is %s ...", swcName, pwcName);
			Trace.out("Cluster nodes are %s", clNodes);
			Trace.out("dest home is %s", dstHome);
			Trace.out("hub Nodes are %s", hubNodes);
			srcver = Version.getVersion(srcVer);
			// clNodes must not be null. It is a comma-separated node list.
			sourcegiNodes = clNodes.split(",");

			swfact = SoftwareHomeFactory.getInstance();

			// Without explicit hub nodes, every cluster node counts as a hub.
			if (hubNodes == null) {
				hubNodes = clNodes;
			}
			sourcehubNodes = hubNodes.split(",");

			OracleDBHomeImpl destHome = null;
			destHome = new OracleDBHomeImpl(m_plsnr);

			WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
					m_ghOpCommonImpl, m_msgBndl, parametersToString(),
					argumentsToString());
			WCInfo wcInfo = wcOp.fetchWCInfo(pwcName);
			m_wcInfo = wcInfo;
			isDstShared = wcInfo.isShared();

			String agPath = getArgValue(GridHomeOption.AGPATH.toString());
			String auPath = getArgValue(GridHomeOption.AUPATH.toString());
			String oracleBase = wcInfo.getOracleBase();
			String srcWCLPM = getParamValue(InternalParameter.USE_LPM.toString());

			Trace.out("Before Calling move HOme " + dstHome);
			srcver = Version.getVersion(srcVer);
			String stopOption = getArgValue(GridHomeOption.STOPOPTION
					.toString());
			// A blank stop option is normalised to "NOT_SPECIFIED" so the batch move always
			// receives a value.
			if (stopOption == null || stopOption.trim().isEmpty()) {
				stopOption = "NOT_SPECIFIED";
			}
			setArgument(GridHomeOption.STOPOPTION.toString(), stopOption);

			boolean isDisconnect = getArgValue(GridHomeOption.DISCONNECT
					.toString()) != null;
			// Flags are written back as "true" or "NOT_SPECIFIED", never left unset.
			setArgument(GridHomeOption.DISCONNECT.toString(),
					(isDisconnect) ? Boolean.TRUE.toString() : "NOT_SPECIFIED");

			boolean isNoreplay = getArgValue(GridHomeOption.NOREPLAY
					.toString()) != null;
			setArgument(GridHomeOption.NOREPLAY.toString(),
					(isNoreplay) ? Boolean.TRUE.toString() : "NOT_SPECIFIED");

			// A value of -1 marks that no drain timeout was given. It is always written back as an
			// argument.
			int drainTimeout = -1;
			if (getArgValue(GridHomeOption.DRAINTIMEOUT.toString()) != null) {
				drainTimeout = Integer.parseInt(getArgValue(GridHomeOption.DRAINTIMEOUT
						.toString()));
			}
			setArgument(GridHomeOption.DRAINTIMEOUT.toString(),
					Integer.toString(drainTimeout));

			// Pre-12.2 clusters are moved one node per batch, with the first hub node first. For
			// example, clNodes "n1,n2,n3" and hubNodes "n2,n3" give the order n2, n1, n3.
			if (Version.isPre122(Version.getVersion(srcVer))) {
				Trace.out("target cluster is of version %s", srcVer);

				List<String> sourceGINodes = new ArrayList<String>();

				List<String> sourceHUBNodes = new ArrayList<String>();

				sourceGINodes = new ArrayList<String>(Arrays.asList(sourcegiNodes));
				sourceHUBNodes = new ArrayList<String>(Arrays.asList(sourcehubNodes));
				String hubNode = sourceHUBNodes.remove(0);
				Trace.out("making HUB Node %s as first node", hubNode);
				sourceGINodes.remove(hubNode);
				sourceGINodes.add(0, hubNode);

				String[] movegiNodes = sourceGINodes.toArray(new String[sourceGINodes.size()]);


				boolean bugNumsEq = getParamValue(InternalParameter.BUG_NUMS_SAME.toString()) != null;
				Trace.out("bugNumsEq: " + bugNumsEq);

				Trace.out("retrieving batches ...");
				List<List<String>> batchesList = new ArrayList<List<String>>();
				BatchMoveOpImpl batchMove = null;
				if (batches != null) {
					Trace.out("user specified batches");

					List<String> userSpecNodes = new ArrayList<String>();

					batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
							parametersToString(), argumentsToString());
					batchesList = batchMove.retrieveUserSpecifiedBatches();
					for (List<String> batch : batchesList) {
						// A pre-12.2 target allows only single-node batches, so any larger batch
						// fails with message 1750.
						if (batch.size() > 1) {
							Trace.out("ERROR : batch contains more than one node for pre-12.2 target cluster ...");
							throw new OperationException(
									m_msgBndl
											.getMessage("1750", true, new Object[0]));
						}

						userSpecNodes.addAll(batch);
					}

					List<String> clusterNodes = new ArrayList<String>(
							Arrays.asList(movegiNodes));

					String domainName = null;
					// Domain suffixes are stripped so user nodes can be matched against short
					// cluster node names. Any cluster node left unnamed becomes its own trailing
					// batch and takes the last domain seen. For example, batches naming only
					// "n1.d" on nodes n1,n2 add batch "n2.d".
					for (String userSpecNode : userSpecNodes) {
						if (userSpecNode.indexOf('.') != -1) {
							String nodeName = userSpecNode.substring(0, userSpecNode
									.indexOf('.'));
							Trace.out("node name : %s", nodeName);
							clusterNodes.remove(nodeName);

							domainName = userSpecNode.substring(userSpecNode
									.indexOf('.'), userSpecNode.length());
							Trace.out("Domain : %s", domainName);
						} else {
							clusterNodes.remove(userSpecNode);
						}

					}

					if (!(clusterNodes.isEmpty())) {
						Trace
								.out(
										"User-specified batches do not include nodes : %s",
										clusterNodes.toString());

						for (String giNode : clusterNodes) {
							Trace.out("adding node %s as a batch ...", giNode);
							batchesList.add(new ArrayList<String>(Arrays
									.asList((domainName != null ? giNode + domainName
											: giNode))));
						}
					}

				} else {

					Trace.out("default move ...");
					setParameter(InternalParameter.DEFAULT_MOVE_GI.toString(),
							"TRUE");
					String domainName = (targetNode.indexOf('.') != -1 ?
							targetNode.substring(targetNode.indexOf('.'),
							targetNode.length()) : null);

					for (String node : movegiNodes) {
						Trace.out("adding node %s as a batch ...", node);
						batchesList.add(new ArrayList<String>(Arrays
								.asList(domainName != null ? node + domainName
										: node)));
					}
					// Default batching is recorded as a smart move so the batch move follows the
					// plan built here.
					setArgument(GridHomeOption.SMARTMOVE.toString(),
							"TRUE");
				}

				// The plan is serialised into the BATCHES argument, which is where the batch move
				// reads it from.
				setArgument(GridHomeOption.BATCHES.toString(),
						BatchMoveOpImpl.batches2String(batchesList));

				setParameter(InternalParameter.SRCHOME.toString(), srcHome);
				setParameter(InternalParameter.DESTHOME.toString(), dstHome);

				setParameter(InternalParameter.DB_NAMES.toString(),
						"NOT_SPECIFIED");
				setParameter(InternalParameter.DESTHOMEOWNER.toString(),
						"NOT_SPECIFIED");

				String targetSite = getParamValue(InternalParameter.SRCHOME_SITE
						.toString());

				RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uinfo,
						dstHomeOwner);

				if (getArgValue(GridHomeOption.AUTO.toString()) != null) {
					Trace.out("combined GI/DB patching");
					// Database info is read on the first node of the first batch, which is the
					// node moved first.
					String execNode = batchesList.get(0).get(0);
					Map<String, String> dbInfo = rhphelper.getDBInfo(execNode);

					List<String> dbs = new ArrayList<String>(dbInfo.keySet());

					if (dbs == null || dbs.isEmpty()) {
						Trace.out("no db exists on cluster");
						throw new OperationException(
								m_msgBndl
										.getMessage("1734", true, targetSite));
					}

					List<MoveDBStateInfo.DBInfo> dbPlan = getDestHomes4DBs(
							targetSite, srcHome, dstHomeOwner, dbs, onlyDBs,
							exceptDBs);

					List<String> dbPlanStrList = new ArrayList<String>();

					writeMessage(m_msgBndl.getMessage("1738", false,
							new Object[0]));

					List<String> batchNodes = new ArrayList<String>(Arrays
							.asList(movegiNodes));

					dbs = new ArrayList<String>();
					for (MoveDBStateInfo.DBInfo db : dbPlan) {
						Trace.out("processing : %s", db.toString());

						dbPlanStrList.add(db.toString());
					}

					Trace.out("dbs on target cluster : %s", dbs.toString());

					setParameter(InternalParameter.DB_NAMES.toString(),
							Utils.strListToList2(dbPlanStrList));
				}

				setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");

				// BatchMoveOpImpl takes a snapshot of the current parameters and arguments here,
				// so BATCHES, SRCHOME, DESTHOME, DB_NAMES and CONTINUE must already be set.
				batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
						parametersToString(), argumentsToString());
				Trace.out("Storing MoveDBStates in backend repository ...");
				// Move states are persisted before the move starts.
				batchMove.storeMoveDBStates();
				Trace.out("Stored MoveDBStates in backend repository");

				batchMove.continueMove();

				writeMessage(m_msgBndl.getMessage("1469", false, targetSite));
				return batchMove.getSummary();
			} else { // 122 target cluster

				Trace.out("target cluster is 12.2+");

				// With LPM the srvmhelper script from the destination home is copied across the
				// cluster to the same relative path under auPath.
				if (null != srcWCLPM && srcWCLPM.equals("TRUE")) {
					String srcFile = dstHome + "/srvm/admin/srvmhelper";
					FileAndDirectoryUtil helperScript = new FileAndDirectoryUtil(
							srcFile);
					String destFile = auPath + "/srvm/admin/srvmhelper";
					helperScript.copyCluster(destFile);
				}

				Trace.out("retrieving batches ...");
				List<List<String>> batchesList = new ArrayList<List<String>>();
				BatchMoveOpImpl batchMove = null;

				if (batches != null) { // user specified batches
					Trace.out("user specified batches");
					batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
							parametersToString(), argumentsToString());
					List<List<String>> batchesArgVal = batchMove
							.retrieveUserSpecifiedBatches();

					List<String> userSpecNodes = new ArrayList<String>();

					for (List<String> batch : batchesArgVal) {
						List<String> batchHosts = new ArrayList<String>();
						for (String batchNode : batch) {
							// Hosts are reduced to their short name here, so the dotted branch
							// below never matches on this path and appended nodes get no domain
							// suffix. Unlike pre-12.2, a batch may hold several nodes.
							batchHosts.add(batchNode.split("\\.")[0]);
						}

						batchesList.add(batchHosts);
						userSpecNodes.addAll(batchHosts);
					}

					List<String> clusterNodes = new ArrayList<String>(Arrays.asList(sourcegiNodes));
					String domainName = null;
					for (String userSpecNode : userSpecNodes) {
						if (userSpecNode.indexOf('.') != -1) {
							String nodeName = userSpecNode.substring(0, userSpecNode
									.indexOf('.'));
							Trace.out("node name : %s", nodeName);
							clusterNodes.remove(nodeName);

							domainName = userSpecNode.substring(userSpecNode
									.indexOf('.'), userSpecNode.length());
							Trace.out("Domain : %s", domainName);
						} else {
							clusterNodes.remove(userSpecNode);
						}

					}

					if (!(clusterNodes.isEmpty())) {
						Trace
								.out(
										"User-specified batches do not include nodes : %s",
										clusterNodes.toString());

						for (String giNode : clusterNodes) {
							Trace.out("adding node %s as a batch ...", giNode);
							batchesList.add(new ArrayList<String>(Arrays
									.asList((domainName != null ? giNode + domainName
											: giNode))));
						}
					}

				} else if (isSmartmove) { // smartmove
					// A non-null targetNode means an unmanaged GI home. The smart-move plan comes
					// back without domains, so the targetNode domain is appended to each node.
					if (targetNode != null) {
						Trace
								.out("12.2 target cluster is running from an unmanaged GI home");
						SmartMoveOpImpl smu = new SmartMoveOpImpl(srcHome,
								dstHomeOwner, targetNode, uinfo, saf);
						String domainName = (targetNode.indexOf('.') != -1 ?
								targetNode.substring(targetNode.indexOf('.'),
								targetNode.length()) : null);
						if (domainName != null) {
							List<List<String>> batchesListWithoutDomain = new ArrayList<List<String>>();
							batchesListWithoutDomain = smu.getPlan();
							for (List<String> batchListWithoutDomain : batchesListWithoutDomain) {
								List<String> batchList = new ArrayList<String>();
								for (String batchNode : batchListWithoutDomain) {
									batchList.add(batchNode + domainName);
								}
								batchesList.add(batchList);
							}
						} else {
							batchesList = smu.getPlan();
						}
					} else {
						Trace.out("creating batches ...");
						rhpHost = (isGHS) ? getGHSHostName() : getGHCHostName();
						SmartMoveOpImpl smu = new SmartMoveOpImpl(
								saf, rhpHost);
						batchesList = smu.getPlan();
					}

					// Evaluation only reports the planned batches and returns. It sets no progress
					// flag, stores no move state and moves no node.
					if (getArgValue(GridHomeOption.EVAL.toString()) != null) {
						writeMessage(m_msgBndl.getMessage("1460", false,
								BatchMoveOpImpl.batches2String(batchesList)));
						return GridHomeActionResult
								.genSuccessOutput(new String[0]);
					}
				} else {// default move
					Trace.out("default move ...");
					setParameter(InternalParameter.DEFAULT_MOVE_GI.toString(),
							"TRUE");

					List<String> sourceGINodes = new ArrayList<String>();

					List<String> sourceHUBNodes = new ArrayList<String>();

					sourceGINodes = new ArrayList<String>(Arrays.asList(sourcegiNodes));
					sourceHUBNodes = new ArrayList<String>(Arrays.asList(sourcehubNodes));
					String domainName = null;

					// For a managed target the helper host goes alone in the first batch. Every
					// other node then gets its own batch. If the host is not in the node list, the
					// remove has no effect.
					if (targetNode == null) {
						Trace.out("target cluster is managed ...");
						rhpHost = (isGHS) ? getGHSHostName() : getGHCHostName();

						sourceGINodes.remove(rhpHost);

						batchesList.add(new ArrayList<String>(Arrays
								.asList(rhpHost)));
					} else {
						Trace.out("target cluster is unmanaged ...");
						domainName = (targetNode.indexOf('.') != -1 ?
								targetNode.substring(targetNode.indexOf('.'),
								targetNode.length()) : null);
						Trace.out("domainName = " + domainName);

						// For an unmanaged target the first hub node goes first, and every batch
						// takes the domain suffix of targetNode. For example, "h1.d" gives ".d".
						String hubNode = sourceHUBNodes.remove(0);
						sourceGINodes.remove(hubNode);

						batchesList.add(new ArrayList<String>(Arrays
								.asList((domainName != null ? hubNode
										+ domainName : hubNode))));
					}

					for (String node : sourceGINodes) {
						batchesList.add(new ArrayList<String>(Arrays
								.asList((domainName != null ? node
										+ domainName : node))));
					}

					Trace.out("batchesList: "
							+ BatchMoveOpImpl.batches2String(batchesList));

					setArgument(GridHomeOption.SMARTMOVE.toString(),
							"TRUE");
				}

				setArgument(GridHomeOption.BATCHES.toString(),
						BatchMoveOpImpl.batches2String(batchesList));

				// GIPatchinProgress is set only for a managed target, meaning targetNode is null,
				// and before the move states are stored and the move starts.
				if (targetNode == null) {
					Trace
							.out("START: Setting the GIPatchinProgress to true...");

					// Setting the GIPatchinProgress to true if using managed
					// GI home
					if (isGHS()) {
						m_ghs.setGIPatchinProgress(true);
					} else {
						m_ghc.setGIPatchinProgress(true);
					}
					Trace.out("END: Setting the GIPatchinProgress to true...");

				}

				Trace.out("created list of batches ... storing move state");

				setParameter(InternalParameter.SRCHOME.toString(), srcHome);
				setParameter(InternalParameter.DESTHOME.toString(), dstHome);
				setParameter(InternalParameter.DB_NAMES.toString(),
						"NOT_SPECIFIED");
				setParameter(InternalParameter.DESTHOMEOWNER.toString(),
						dstHomeOwner);

				if (getArgValue(GridHomeOption.AUTO.toString()) != null) {
					Trace.out("combined GI/DB patching");
					DatabaseFactory dbFact = DatabaseFactory.getInstance();

					String targetSite = getParamValue(InternalParameter.SRCHOME_SITE
							.toString());
					// On 12.2+ the database list comes from DatabaseFactory instead of the helper
					// on a remote node.
					Map<String, LinkedList> dbInfo = dbFact.getDatabaseInfos();

					List<String> dbs = new ArrayList<String>(
							dbInfo.keySet());

					// dbs is never null here, so only an empty cluster reaches message 1734.
					if (dbs == null || dbs.isEmpty()) {
						Trace.out("no db exists on cluster");
						throw new OperationException(
								m_msgBndl
										.getMessage("1734", true, targetSite));
					}

					List<MoveDBStateInfo.DBInfo> dbPlan = getDestHomes4DBs(
							targetSite, srcHome, dstHomeOwner, dbs, onlyDBs,
							exceptDBs);

					List<String> dbPlanStrList = new ArrayList<String>();

					writeMessage(m_msgBndl.getMessage("1738", false,
							new Object[0]));

					dbs = new ArrayList<String>();
					for (MoveDBStateInfo.DBInfo db : dbPlan) {
						Trace.out("processing : %s", db.toString());

						String dbName = db.getDBName();
						dbs.add(dbName);

						dbPlanStrList.add(db.toString());
					}

					setParameter(InternalParameter.DB_NAMES.toString(),
							Utils.strListToList2(dbPlanStrList));
				}

				setArgument(GridHomeOption.AGPATH.toString(), agPath);
				setParameter(InternalParameter.CLUSTER_NODES.toString(), clNodes);

				setParameter(InternalParameter.ORACLE_BASE.toString(), oracleBase);

				setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");

				// BatchMoveOpImpl takes a snapshot of parametersToString() and argumentsToString()
				// at construction, so every setArgument and setParameter above must run before
				// this line or the move will not see it.
				batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
						parametersToString(), argumentsToString());

				Trace.out("Storing MoveDBStates in backend repository ...");
				batchMove.storeMoveDBStates();

				Trace.out("Stored MoveDBStates in backend repository");

				batchMove.continueMove();

				// The cluster-level completion message is written only when the user supplied
				// batches.
				if (batches != null) {
					writeMessage(m_msgBndl
							.getMessage(
									"1471",
									false,
									getParamValue(InternalParameter.CLUSTERNAME
											.toString())));
				}

				return batchMove.getSummary();
			}
		} catch (EntityNotExistsException | ConfigurationException
				| CmdToolUtilException | InvalidArgsException
				| AdminHelperException | FileAndDirectoryException e) {
			Trace.out("failed to move GI home due to %s : %s",
					 new Object[]{e.getClass().getName(),e.getMessage()});
			throw new OperationException(m_msgBndl.getMessage("1710", true,
					new Object[]{srcHome, dstHome}), e);
		} catch (SoftwareModuleException e) {
			Trace
					.out(
							"failed to move GI home due to SoftwareModuleException : %s",
							new Object[]{e.getClass().getName(),e.getMessage()});
			throw new OperationException(m_msgBndl.getMessage("1710", true,
					new Object[]{srcHome, dstHome}), e);
		}
	}

}
