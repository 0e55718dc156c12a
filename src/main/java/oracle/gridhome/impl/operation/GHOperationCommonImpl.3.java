package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.client.InvalidActionArgumentException;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.operation.ExaPatchOperation;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteAccessType;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.TargetType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Entry points for grid home operations. Each one either schedules the request or builds the
 * operation through OperationFactory and reports errors as result strings. The container type
 * defaults to GHS.
 */
public class GHOperationCommonImpl implements GHOperationCommon {

	private Repository m_repository = null;
	private MessageBundle m_msgBndl;
	private ContainerType m_containerType = ContainerType.GHS;
	public enum ContainerType {
		NONE("NONE"), GHS("GHS"), GHC("GHC"), API("API");
		private String m_type;

		/**
		 * Matches the type text ignoring case. Text that matches no member throws
		 * EnumConstNotFoundException with INVALID_PARAM_VALUE.
		 */
		public static ContainerType getEnumMember(String type)
				throws EnumConstNotFoundException {
			for (ContainerType ct : values()) {
				if (ct.m_type.equalsIgnoreCase(type)) {
					return ct;
				}
			}

			throw new EnumConstNotFoundException(
					PrCcMsgID.INVALID_PARAM_VALUE, new Object[] {type});
		}

		private ContainerType(String type) {
			m_type = type;
		}

		@Override
		public String toString() {
			return m_type;
		}
	};
	private ServerCommon m_serverCommon = null; 

	@Override
	public String moveGIHome(String params, String args) throws GHException {

		try {
			// The nonrolling option is refused in GHC mode with 1726, before any scheduling.
			if (m_containerType == ContainerType.GHC) {
				Map<String, String> argsMap = m_serverCommon.processArgs(args);
				if (argsMap.get(GridHomeOption.NONROLLING.toString()) != null) {
					return GridHomeActionResult.genExceptionOutput(new String[] {
						m_msgBndl.getMessage("1726", true, "nonrolling") });
				}
			}

			// A scheduled request is handed off with the original args and params, and no
			// operation is built now.
			if (userSpecifiedScheduleOption(args)) {
				Trace.out("Trying to schedule moveGIHome method");
				return scheduleJob(args, params, "moveGIHome");
			}

			OperationFactory opFact = OperationFactory.getInstance(this,
					m_msgBndl);
			GIHomeOperation mvGIOp = opFact.getGIHomeOperation(params, args);
			return mvGIOp.move();
		} catch (GHCommonException | OperationException
				| InvalidActionArgumentException | NotExistsException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		} catch (SoftwareModuleException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		}
	}

	@Override
	public String upgradeGIHome(String params, String args) throws GHException {

		try {

			if (userSpecifiedScheduleOption(args)) {
				Trace.out("Trying to schedule upgradeGIHome method");
				return scheduleJob(args, params, "upgradeGIHome");
			}

			OperationFactory opFact = OperationFactory.getInstance(this,
					m_msgBndl);
			GIHomeOperation mvGIOp = opFact.getGIHomeOperation(params, args);
			return mvGIOp.upgrade();
		} catch (GHCommonException | OperationException
				| InvalidActionArgumentException | NotExistsException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		} catch (SoftwareModuleException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		}

	}

	@Override
	public String addWorkingCopy(String params, String args)
			throws GHException {

		try {
			if (userSpecifiedScheduleOption(args)) {
				Trace.out("Trying to schedule addWorkingCopy method");
				return scheduleJob(args, params, "addWorkingCopy");
			}

			OperationFactory opFact = OperationFactory.getInstance(this,
					m_msgBndl);

			Map<String, String> argsMap = BaseOperationImpl
					.processArgs(args);
			Map<String, String> paramsMap = BaseOperationImpl
					.processParameters(params);
			BaseImageType baseType = BaseImageType.ORACLEDBSOFTWARE;
			String imgName = null;
			String srsName = null;

			/* check for series fetch the image */
			srsName = argsMap.get(GridHomeOption.SERIES.toString());
			imgName = argsMap.get(GridHomeOption.IMAGE.toString());
			Trace.out("series name = " + srsName + "  image name = " + imgName);
			if (srsName != null) {
				try {
					Trace.out("fetching the image series factory");
					SeriesOperationImpl seriesOp = (SeriesOperationImpl) opFact
							.getSeriesOperation(params, args);
					String retVal = seriesOp.fetchImageList();
					List<String> imageList = null;
					List<String> imageStateList = null;
					GridHomeActionResult result = new GridHomeActionResult(
							retVal);
					// A failed series fetch is returned unchanged, keeping its own error text.
					if (!result.isSuccess()) {
						return retVal;
					}
					Trace.out("Result from seriesop " + retVal);
					Map<String, String> retArgs = result.getReturnValues();
					String imageListStr = retArgs.get("imageList");
					String imageStateListStr = retArgs.get("imageState");
					// An empty or blank image list means the series holds no image. This returns
					// error 1780 naming the series.
					if (imageListStr == null || imageListStr.isEmpty()
							|| imageListStr.trim().equals("")) {
						Trace.out("Series is empty ");
						return GridHomeActionResult
								.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION)
								+ GridHomeActionResult.generateOutput(
										"PrGo",
										"1780", true,
										new String[] { srsName });
					}

					// The list is split on commas only, so entries keep any spaces around them. It
					// is copied into an ArrayList so it can be indexed by position.
					imageList = new ArrayList<String>(Arrays
							.asList(imageListStr.split(",")));
					imageStateList = new ArrayList<String>(
							Arrays.asList(imageStateListStr
									.split(",")));
					Trace.out(" Image List fetched " + imageListStr
							+ " Image State List fetched " + imageStateListStr);
					// Checking if any image in the series is accessible to the
					// user
					WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl) opFact
							.getWorkingCopyOperation(params, args);
					String userName = paramsMap
							.get(InternalParameter.USERNAME.toString());
					Trace.out("userName from InternalParameter" + userName);
					Trace.out(" Image List size" + imageList.size());
					// Walks the series from its last entry back to the first and stops at the
					// first image the user may add a working copy from. For "a,b,c" it checks c,
					// then b, then a. Each image it checks gets a message, 1783 if it is accepted
					// or 1782 if it is refused.
					for (int i = imageList.size() - 1; i >= 0; i--) {
						String image = imageList.get(i);
						wcOp.setArgument(GridHomeOption.IMAGE.toString(), image);
						Trace.out("image validated is  " + image);
						retVal = wcOp.validateUserPrivs(
								OperationAccess.OperationType.ADD_WC.toString(),
								HolderType.IMAGE.toString());
						result = new GridHomeActionResult(retVal);
						if (result.isSuccess()) {
							Trace.out("latest accessible image from the series "
									+ image);
							// The state at index i is read for the image at index i, so the image
							// list and the state list must be in the same order.
							wcOp.writeMessage(m_msgBndl.getMessage("1783",
									false, image, imageStateList.get(i),
									srsName));
							imgName = image;
							break;
						} else {
							wcOp.writeMessage(m_msgBndl.getMessage("1782",
									false, image, imageStateList.get(i),
									srsName, userName));
						}
					}
					// if all the images are inaccessible to the current user
					// throw exception
					if (imgName == null) {
						return GridHomeActionResult
								.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION)
								+ GridHomeActionResult.generateOutput(
										"PrGo",
										"1781",
										true, new String[] { userName,
												srsName });
					}
					// Set the image in the arguments map
					argsMap.put(GridHomeOption.IMAGE.toString(), imgName);
				} catch (GridHomeActionException e) {
					Trace.out("%s : %s", e.getClass().getSimpleName(),
							e.getMessage());
					// Wrapped so that the outer handler turns the failure into exception output.
					throw new OperationException(e);
				}
			}

			// To determine if the image is RHPS or RHPC image
			String imgCompExcept = GridHomeActionResult
					.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION)
					+ GridHomeActionResult.generateOutput("PrGo",
							"1203", true,
							new String[] { imgName });

			// In GHC mode image details come from the image operation. In other modes they are
			// read directly from the repository.
			if (m_containerType == ContainerType.GHC) {
				// Check client argument validity. Note -client option is not
				// allowed in GHC mode.
				if (argsMap.get(GridHomeOption.CLIENT.toString()) != null) {
					return GridHomeActionResult.genExceptionOutput(new String[] {
						m_msgBndl.getMessage("1684", true)
					});
				}

				ImageOperationImpl imgOp = (ImageOperationImpl) opFact
						.getImageOperation(params, args);

				ImageInfo imgInfo = imgOp.fetchImageInfo(imgName);

				if (!imgInfo.isComplete()) {
					return imgCompExcept;
				}

				String baseTypeStr = imgInfo.getBaseType();
				// If no base type is reported, the ORACLEDBSOFTWARE default is kept.
				if (baseTypeStr != null) {
					baseType = BaseImageType.getEnumMember(baseTypeStr);
				}
			} else {
				// GHS Container
				ImageFactory ifact = ImageFactory.getInstance(m_repository);
				Image img = ifact.fetchImage(imgName);
				if (!img.isComplete()) {
					return imgCompExcept;
				}
				ImageType imgType = img.getImageType();
				baseType = imgType.getBaseType();
			}

			// For added node/targetnode distinguish between standalone
			// and rhpc node.
			// If the provisioning is for single instance database use the
			// standalone option for addworkingcopy. If single instance database
			// home has to be provisioned on a rhpc shared home,
			// add_workingcopy will be same as normal rhpc commands.
			boolean isSingleNodeProv = false;

			// Direct access is on if either the direct access option or the no-RHPC option is
			// present.
			boolean isDirectAccess = (argsMap
					.get(GridHomeOption.DIRECT_ACCESS.toString()) != null) ? true
					: (argsMap.get(GridHomeOption.NO_RHPC.toString()) != null) ? true
							: false;

			if (baseType == BaseImageType.ORACLEDBSOFTWARE) {

				String node = argsMap.get(GridHomeOption.NODE.toString());
				String targetNode = argsMap.get(GridHomeOption.TARGETNODE
						.toString());
				String dbName = argsMap.get(GridHomeOption.DBNAME.toString());
				String dbType = argsMap.get(GridHomeOption.DBTYPE.toString());
				String client = argsMap.get(GridHomeOption.CLIENT.toString());
				String sudoUser = argsMap.get(GridHomeOption.SUDOUSER
						.toString());
				String root = argsMap.get(GridHomeOption.ROOT.toString());
				BaseOperationImpl baseOp = new BaseOperationImpl(this,
						m_msgBndl, params, args);
				// check if target node is a standalone node
				if (targetNode != null) {

					Trace.out(
							"checking if target node %s is a standalone non-cluster node ...",
							targetNode);
					RemoteUserInfo uInfo = baseOp.getRemoteUserInfo();
					try {
						RemoteFactory remFact = RemoteFactory.getInstance();
						boolean isPartOfCluster = remFact
								.isRemoteNodePartOfCluster(targetNode, uInfo);

						if (!isPartOfCluster) {
							Trace.out("target node %s is a standalone non-cluster node",
									targetNode);
							if (node != null) {
								Trace.out("both -targetnode and -node should not be specified for non-cluster SIDB");
								throw new OperationException(
										m_msgBndl.getMessage("1770", true));
							}
							// For SIDB provisioning, if targetnode is
							// specified,
							// it is same as node
							node = targetNode;
							argsMap.put(GridHomeOption.NODE.toString(),
									targetNode);
							argsMap.remove(GridHomeOption.TARGETNODE.toString());
						} else {
							Trace.out("provisioning DB home to a non-RHPC cluster ...");
							argsMap.put(
									GridHomeOption.TARGET_CLUSTER_TYPE
											.toString(),
									"STANDALONE");
						}

					} catch (InvalidArgsException | ExecException e) {
						Trace.out("failed to determine if target node is a standalone node due to %s : %s",
								e.getClass().getName(),
								((SoftwareModuleException) e).getMessage());
						throw new OperationException(e);
					}

				}
				String[] nodeList = {};
				if (node != null) {

					// Single-instance provisioning applies when no database name is given or the
					// database type is SINGLE. It takes exactly one node, so "n1,n2" splits into
					// two and fails with 1699.
					if (dbName == null
							|| (dbType != null && dbType.equals("SINGLE"))) {
						Trace.out("SIDB provisioning ...");
						nodeList = node.split(",");
						if (nodeList.length > 1) {
							Trace.out("SIDB home is to be provisioned but multiple nodes are provided");
							throw new OperationException(m_msgBndl
									.getMessage("1699", true));
						} else {
							isSingleNodeProv = true;
							paramsMap
									.put(InternalParameter.IS_SINGLE_NODE_PROV
											.toString(), "TRUE");
						}
					} else if (node != null && dbName != null
							&& !"SINGLE".equals(dbType)) {
						nodeList = node.split(",");
					}
				}
				// The node list is empty when no node was given, and then the site and node checks
				// are skipped.
				if (nodeList.length > 0) {
					if (client != null) {
						try {
							SiteFactory sFact = SiteFactory
									.getInstance(m_repository);
							Site site = sFact.fetchSite(client);
							if (site.getSiteAccessType() == SiteAccessType.DIRECT) {
								Trace.out("Direct access site obtained");
								isDirectAccess = true;
							}
							Version.getVersion(site
									.getghcVersion());
							// Replaces the earlier "TRUE" with the kind of move. In this branch
							// the target is a client site.
							if (isSingleNodeProv) {
								Trace.out("Setting IS_SINGLE_NODE_PROV: RHPS_TO_RHPC");
								paramsMap
										.put(InternalParameter.IS_SINGLE_NODE_PROV
												.toString(), "RHPS_TO_RHPC");
							}
						} catch (ConfigurationException | SiteException siteErr) {
							Trace.out("failed to retrieve client metadata due to %s : %s",
									siteErr.getClass().getName(),
									siteErr.getMessage());
							throw new OperationException(siteErr);
						}

					} else {
						Trace.out("checking node %s ...", nodeList[0]);
						boolean isActiveNode = baseOp
								.isActiveNode(nodeList[0]);

						if (isActiveNode) {
							/* Node belong to cluster */
							Trace.out("node %s belongs to local cluster",
									nodeList[0]);
							// A single node in the local cluster is marked RHPS_TO_RHPS on a GHS
							// container and RHPC_TO_RHPC on any other container.
							if (isSingleNodeProv
									&& m_containerType == ContainerType.GHS) {
								Trace.out("Setting IS_SINGLE_NODE_PROV: RHPS_TO_RHPS");
								paramsMap
										.put(InternalParameter.IS_SINGLE_NODE_PROV
												.toString(), "RHPS_TO_RHPS");
							} else if (isSingleNodeProv) {
								Trace.out("Setting IS_SINGLE_NODE_PROV: RHPC_TO_RHPC");
								paramsMap
										.put(InternalParameter.IS_SINGLE_NODE_PROV
												.toString(), "RHPC_TO_RHPC");
							}
						} else {
							Trace.out("node %s does not belong to local cluster",
									nodeList[0]);
							// GHC mode allows no node outside the local cluster. In other modes
							// such a node is sent to the standalone path.
							if (m_containerType == ContainerType.GHC) {
								// A node outside the local cluster is not
								// allowed in GHC mode
								throw new OperationException(
										m_msgBndl.getMessage("1006", true));
							} else {
								baseOp.getRemoteUserInfo();
								argsMap.put( GridHomeOption.TARGET_CLUSTER_TYPE.toString(), "STANDALONE");
							}
						}
					}
				}
			}

			// This runs after all the IS_SINGLE_NODE_PROV values set above, so direct access
			// always overrides them.
			if (isDirectAccess) {
				Trace.out("Setting IS_SINGLE_NODE_PROV: RHP_DIRECT_ACCESS");
				paramsMap.put(InternalParameter.IS_SINGLE_NODE_PROV.toString(),
						"RHP_DIRECT_ACCESS");
				paramsMap.put(InternalParameter.IS_DIRECT_ACCESS.toString(),
						"TRUE");
			}

			// The edited maps are written back into args and params so that the operations built
			// below see the chosen image, the node and target changes and the internal parameters.
			args = argsMap.toString();
			params = paramsMap.toString();
			String target = argsMap
					.get(GridHomeOption.TARGET_CLUSTER_TYPE.toString());

			// For Exadata patches, addworkingcopy goes to Exadata patch
			// operation
			String retval = null;
			// An Exadata patch image needs the root option (error 2172) and at least one of the DB
			// node, cell or switch lists (error 2173). It returns here without using the target
			// type set above.
			if (baseType == BaseImageType.EXAPATCHSOFTWARE) {
				Trace.out("Exadata patching");
				String dbnodes = argsMap.get(GridHomeOption.DBNODES.toString());
				String cells = argsMap.get(GridHomeOption.CELLS.toString());
				String ibswitches = argsMap.get(GridHomeOption.IBSWITCHES
						.toString());
				String root = argsMap.get(GridHomeOption.ROOT.toString());

				if (root == null) {
					Trace.out("Root cannot be null");
					throw new OperationException(
							m_msgBndl.getMessage("2172", true));
				}

				if (dbnodes == null && cells == null && ibswitches == null) {
					Trace.out("Dbnodes, cells, ibswitches all cannot be null");
					throw new OperationException(
							m_msgBndl.getMessage("2173", true));
				}

				ExaPatchOperation exaPatchOp = opFact.getExaPatchOperation(
						params, args);
				return exaPatchOp.addWorkingCopy();
			} else if (TargetType.STANDALONE.toString().equals(target)
					|| isSingleNodeProv) {
				Trace.out("provisioning to non-RHPC cluster ...");
				WorkingCopySAOperationImpl wcSa = (WorkingCopySAOperationImpl) opFact
						.getWorkingCopyStandaloneOperation(params, args);
				retval = wcSa.add();
			} else {
				WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl) opFact
						.getWorkingCopyOperation(params, args);
				retval = wcOp.add();
			}
			Trace.out("retval = " + retval);

			return retval;

		} catch (GHCommonException | OperationException | NotExistsException
				| InvalidActionArgumentException
				| EntityNotExistsException | ImageTypeException
				| ImageException | RepositoryException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		} catch (SoftwareModuleException e) {
			Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
			return GridHomeActionResult.genExceptionOutput(new String[] { e
					.getMessage() });
		}
	}

} // End of class
