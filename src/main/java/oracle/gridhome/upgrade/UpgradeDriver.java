package oracle.gridhome.upgrade;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.cluster.cmdtools.CRSCTLUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.MGMTCAUtil;
import oracle.cluster.cmdtools.SRVCTLUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.install.InstallException;
import oracle.cluster.nodeapps.Listener;
import oracle.cluster.nodeapps.ListenerException;
import oracle.cluster.nodeapps.NodeAppsFactory;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.server.Node;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.AuditFactory;
import oracle.gridhome.repository.HolderFactory;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.JobIdGeneratorFactory;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.UserActionFactory;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * Command-line driver that exports, imports and upgrades the RHP server repository. It ends
 * through exit(0) on success or sandbox runs, and exit(1) on usage errors or a
 * RepositoryException.
 */
public class UpgradeDriver
{
	private static ACEFactory         aFact      = null;
	private static HolderFactory      hFact      = null;
	private static SiteFactory        sFact      = null;
	private static RoleFactory        rFact      = null;
	private static OSUserFactory      uFact      = null;
	private static ImageFactory       iFact      = null;
	private static ImageSeriesFactory isFact     = null;
	private static WorkingCopyFactory wcFact     = null;
	private static AuditFactory       auFact     = null;
	private static ImageTypeFactory   itFact     = null;
	private static MoveDBStateFactory mdbsFact   = null;
	private static UserActionFactory  uaFact     = null;
	private static JobIdGeneratorFactory jigFact = null;
	private static JobSchedulerFactory jsFact = null;

	private static final String PACKAGE="oracle.gridhome.repository";
	private static final String RHP_DMP_DIR = "rhpdata";
	private static final String DMP_FILE = "rhprepos.dmp";

	private static final MessageBundle msgBndl   = MessageBundle.getMessageBundle(PrCgMsgID.facility);
	private static final MessageBundle msgBndlPrGo = MessageBundle.getMessageBundle("PrGo");
	private static final MessageBundle msgBndlPrGr = MessageBundle.getMessageBundle(PrGrMsgID.facility);

	private static final PrintStream m_out = System.out;
	private static final PrintStream m_err = System.err;

	public static void main(String[] args) throws RepositoryException
	{
		setInternalDebugLevel();

		// no-op for simulator
		if(Utils.isSandboxEnv())
		{
			Trace.out("Using Sandbox for dry run. Skip the rhprepos actions.");
			exit(0);
		}

		// print usage when there is a missing command
		if (args.length == 0)
		{
			Trace.out("Missing command");
			printFullUsage();
		}

		StringBuilder sb = new StringBuilder();
		for (String arg : args)
		{
			sb.append(arg).append(" ");
		}
		Trace.out("Arguments received: %s", sb.toString());

		try
		{
			// command: export | import | upgrade | upgradeSchema
			// option/value: -crshome/CRS_HOME | -expfile/<filePath>/<filename>
			// impfile/<filePath>/<filename> | -fromversion/<version>
			final String EXPORT = "export";
			final String IMPORT = "import";
			final String UPGRADE = "upgrade";
			final String UPGRADE_SCHEMA = "upgradeSchema";
			final String CRSHOME_OPT = "-crshome";
			final String EXPFILE_OPT = "-expfile";
			final String FROMVERSION_OPT = "-fromversion";
			final String IMPFILE_OPT = "-impfile";

			switch (args[0])
			{
				case EXPORT:
					// args[1] and args[2] are read below without another length check, so
					// printExpUsage must stop execution when the count is wrong. The same holds
					// for the other usage calls.
					if (args.length != 3)
					{
						Trace.out("Unexpected number of arguments: %d", new Object[]{Integer.valueOf(args.length)});
						printExpUsage();
					}

					String crshome = null;
					String expfile = null;

					// Only one of crshome and expfile is ever set. The -expfile form leaves
					// crshome null, which makes doExport do a local export to that file.
					switch (args[1])
					{
						case CRSHOME_OPT:
							crshome = args[2];
						break;

						case EXPFILE_OPT:
							expfile = args[2];
						break;

						// An unknown option must not fall through to the export, because it would
						// run with both values null.
						default:
							Trace.out("Invalid option: %s", args[1]);
							printExpUsage();
					}

					// Stays false when NotExistsException is caught below, so the export still
					// runs in that case.
					boolean isLocal = false;

					// find out whether it's local RH server
					try
					{
						// With crshome null, short-circuiting skips reading a home version. Export
						// is skipped only when this node is the local RHP server and the home is
						// 18 or later, or no home was given.
						isLocal = ((crshome == null)
							|| !Version.isPre18(oracle.cluster.impl.util.Utils.getHomeVer(crshome, false)))
							&& GridHomeFactory.getInstance().getGridHomeServer().isLocalRHPS();
					}
					catch(NotExistsException nee)
					{
						Trace.out("NotExistsException: %s", nee.getMessage());
					}
					catch (GridHomeServerException | InstallException e)
					{
						Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
						throw new RepositoryException(e.getMessage());
					}
					catch (SoftwareModuleException e)
					{
						Trace.out("SoftwareModuleException: %s", e.getMessage());
						throw new RepositoryException(e.getMessage());
					}

					// Skip export from this node if it's local RH server
					if (!isLocal)
					{
						// if crshome is present; remote export
						doExport(crshome, expfile);
					}
				break;

				case IMPORT:
					if (args.length != 3)
					{
						Trace.out("Unexpected number of arguments: %d", new Object[]{Integer.valueOf(args.length)});
						printImpUsage();
					}
					// doImport ignores the null version for a file import and uses the current
					// version.
					if (args[1].equals(IMPFILE_OPT))
					{
						doImport(null, args[2]);
					}
					else
					{
						Trace.out("Invalid option: %s", args[1]);
						printImpUsage();
					}
				break;

				case UPGRADE:
					if (args.length != 3)
					{
						Trace.out("Unexpected number of arguments: %d", new Object[]{Integer.valueOf(args.length)});
						printUpgUsage();
					}
					if (!args[1].equals(FROMVERSION_OPT))
					{
						Trace.out("Invalid option: %s", args[1]);
						printUpgUsage();
					}
					// The version text is passed on unchecked; it is only parsed in the
					// upgradeSchema branch.
					doUpgrade(args[2]);
				break;

				case UPGRADE_SCHEMA:
					if (args.length != 3)
					{
						Trace.out("Unexpected number of arguments: %d", new Object[]{Integer.valueOf(args.length)});
						printUpgUsage();
					}
					if (!args[1].equals(FROMVERSION_OPT))
					{
						Trace.out("Invalid option: %s", args[1]);
						printUpgUsage();
					}
					try
					{
						ClusterwareInfo clInfo = new ClusterwareInfo();
						String home = new Util().getCRSHome();
						String node = clInfo.getMgmtDBNodeName();
						MGMTCAUtil mgmtcaUtil = new MGMTCAUtil(home, node);
						boolean isSAClust = clInfo.getClusterClassification() == ClusterClassification.STANDALONE_CLUSTER;
						Version version = Version.getVersion(args[2]);
						// A standalone cluster keeps its schema and only unlocks it. Other
						// clusters copy the schema named for the old version into the current one.
						if (isSAClust) {
							Trace.out("Unlocking new schema");

							// unlock the new rhps schema
							mgmtcaUtil.setGHSUserPass();
						} else {
							Trace.out("Creating new schema");

							String oldSchema = GridHomeFactory.getRHPSSchemaName(version);	// exported schema
							String currSchema = GridHomeFactory.getRHPSSchemaName(); 		// current rhps schema

							// migrate the old schema to the current one
							mgmtcaUtil.migrateRHPSchema(oldSchema, currSchema);
						}

						// import and upgrade when the RHPS is not local
						GridHomeFactory ghFac = GridHomeFactory.getInstance();
						GridHomeServer ghs = ghFac.getGridHomeServer();
						if (!ghs.isLocalRHPS()) {
							try {
								if (!Version.isPre12102(version)) {
									if (isSAClust) {
										// Only a standalone cluster imports, and it reads the dump
										// from the server's disk group because the file is null.
										doImport(version, null);
									}
									doUpgrade(processVersion(version));
								}
							} catch (RepositoryException re) {
								// these errors mean there is nothing to upgrade
								Trace.out("RepositoryException: %s", re.getMessage());
								if (re.getMessage().contains("ASMCMD-8002") ||
									re.getMessage().contains("PRCW-1006")) {
									Trace.out("Nothing to upgrade");
								} else {
									throw re;
								}
							}

							// Start comes after the import and upgrade, and also runs when nothing
							// needed upgrading. A server that is already running is caught as
							// AlreadyRunningException further down.
							ghs.start();
						}
					} catch (NotExistsException e) {
						// Any NotExistsException in this block counts as no RHPS, including one
						// raised after the schema step.
						Trace.out("No RHPS configured. Nothing to upgrade.");
					} catch (AlreadyRunningException e) {
						// an already running RHPS is allowed
						Trace.out("Ignoring AlreadyRunningException");
					} catch (CmdToolUtilException | ConfigurationException | GridHomeServerException
							  | InstallException | UtilException e) {
						Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
						throw new RepositoryException(e.getMessage());
					}
					catch (SoftwareModuleException e) {
						Trace.out("SoftwareModuleException: %s", e.getMessage());
						throw new RepositoryException(e.getMessage());
					}
				break;

				default:
					printFullUsage();
				break;
			}
		}
		catch (RepositoryException e)
		{
			// A null message gives a trace of stack frames only, with no leading empty line.
			sb = e.getMessage() == null ? new StringBuilder()
				 : new StringBuilder(e.getMessage()).append(ResourceLiterals.LINESEP);

			for (StackTraceElement element  : e.getStackTrace())
			{
				sb.append(element.toString()).append(ResourceLiterals.LINESEP);
			}
			Trace.out("RepositoryException: %s", sb.toString());
			// The user sees only the message, and the full stack goes to the trace.
			m_err.println(e.getMessage());
			exit(1);
		}

		Trace.out("Done");
		exit(0);
	}

	private static void printExpUsage()
	{
		m_err.println(msgBndl.getMessage(PrCgMsgID.EXPORT_PURPOSE, false));
		m_err.println(msgBndl.getMessage(PrCgMsgID.EXPORT_USAGE, false));
		m_err.println(msgBndl.getMessage(PrCgMsgID.EXPFILE_OPT, false));
		exit(1);
	}

	private static void printImpUsage()
	{
		m_err.println(msgBndl.getMessage(PrCgMsgID.IMPORT_PURPOSE, false));
		m_err.println(msgBndl.getMessage(PrCgMsgID.IMPORT_USAGE, false));
		m_err.println(msgBndl.getMessage(PrCgMsgID.IMPFILE_OPTION, false));
		exit(1);
	}

	private static void printUpgUsage()
	{
		m_err.println(msgBndl.getMessage(PrCgMsgID.UPG_PURPOSE, false));
		m_err.println(msgBndl.getMessage(PrCgMsgID.UPG_USAGE, false));
		m_err.println(msgBndl.getMessage(PrCgMsgID.FROMVER_OPTION, false));
		exit(1);
	}

	private static void printFullUsage()
	{
		m_err.println(msgBndl.getMessage(PrCgMsgID.EXPORT_USAGE, false));
		m_err.println(msgBndl.getMessage(PrCgMsgID.IMPORT_USAGE, false));
		exit(1);
	}

	// crshome == null: export the local repository to the given file;
	// otherwise export from the given CRS home into its RHP disk group
	private static void doExport(String crshome, String file) throws RepositoryException
	{
		try
		{
			String fName, fPath, node, addr, port, pdb;
			Version version;

			if(crshome == null)
			{
				// An existing file is never overwritten. The export fails with PrGo 1698 instead.
				if (Files.exists(Paths.get(file)))
				{
					Trace.out("File %s already exists", file);
					throw new RepositoryException(msgBndlPrGo.getMessage("1698", true, new Object[]{file}));
				}

				// verify that RHPS is offline
				checkRHPSOffline();

				crshome = new Util().getCRSHome();

				// extract file name and path; if no .xyz then append default file extension as well
				int lastFSep = file.lastIndexOf(ResourceLiterals.PATHSEP.toString());
				fName = file.substring(lastFSep + 1);
				fPath = file.substring(0, lastFSep);

				// Only the name part is checked, so a name like exp.v1 keeps its own extension.
				if(!fName.contains("."))
				{
					Trace.out("Setting default extension");
					fName += ".dmp";
				}
				Trace.out("Gathering required info. for export");
				m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.GATHERING_INFO, false));

				Listener lsnr = NodeAppsFactory.getInstance().getListener(ResourceLiterals.MGMTLSNR.toString());
				List<Node> nodes = lsnr.crsResource().fetchRunningNodes();

				// No node is running the management listener, so there is nothing to connect to.
				if (nodes.isEmpty()) {
					throw new RepositoryException(msgBndlPrGo.getMessage("1100", true));
				}

				// The first running node and the first address and port are used. List order
				// decides which one.
				node = nodes.get(0).getName();
				// Keeps only the text after the first '/' of the address string.
				addr = lsnr.getMgmtListenerAddresses()[0].toString().split("/")[1];
				port = String.valueOf(lsnr.getEndpoints().getTCPPortArr()[0]);

				DatabaseFactory dbFact = DatabaseFactory.getInstance();
				pdb = dbFact.getPDBName();
			
				// A local export names the schema for the current software version.
				version = new Version();
			}
			else
			{
				// dump file is +<rhp disk group>/rhpdata/rhprepos.dmp
				SRVCTLUtil srvctlUtil = new SRVCTLUtil(crshome);
				fName = DMP_FILE;
				// Only the first RHP disk group receives the dump.
				fPath = ResourceLiterals.PLUS + srvctlUtil.getRHPDiskgroups()[0]
						+ ResourceLiterals.PATHSEP + RHP_DMP_DIR;

				// create the dump directory and remove any old dump file
				ASMCMDUtil asmcmdutil = new ASMCMDUtil(crshome);
				asmcmdutil.mkdir(fPath);
				// Any dump left from an earlier export is removed so the new one can be written at
				// the same fixed name.
				asmcmdutil.rm(fPath + ResourceLiterals.PATHSEP + fName);

				Trace.out("Gathering required info. for export");
				m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.GATHERING_INFO, false));
				node = srvctlUtil.getMgmtLsnrNode();
				// An empty node name means the management listener is not running, which reports
				// the same error as the local branch.
				if(node.isEmpty())
				{
					throw new RepositoryException(msgBndlPrGo.getMessage("1100", true));
				}
				addr = new CRSCTLUtil(crshome).getMgmtLsnrAddrs()[0];
				port = srvctlUtil.getMgmtLsnrPorts()[0];

				pdb = srvctlUtil.getMgmtDBPDB();
				// The schema at 419 is named for the version of the given home, not the running
				// software.
				version = oracle.cluster.impl.util.Utils.getHomeVer(crshome, false);
			}

			String schema = GridHomeFactory.getRHPSSchemaName(version);
			// The final argument selects the direction: true exports and false imports.
			doExpImp(crshome, pdb, schema, version, fName, fPath, node, addr, port, true);
		}
		catch (CmdToolUtilException | CRSException | InstallException | ListenerException | NodeException
				  | NotExistsException | UtilException e) {
			Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
			throw new RepositoryException(e.getMessage());
		}
		catch (SoftwareModuleException e)
		{
			Trace.out("SoftwareModuleException: %s", e.getMessage());
			throw new RepositoryException(e.getMessage());
		}
	}

	// file == null: import the dump file from the RHPS disk group;
	// otherwise import from the given file
	private static void doImport(Version version, String file) throws RepositoryException
	{
		try {
			// verify that RHPS is offline
			checkRHPSOffline();

			Trace.out("Gathering required info. for import");
			m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.GATHERING_INFO, false));
			String crshome = new Util().getCRSHome();

			String fName, fPath;

			if (file == null)
			{
				GridHomeFactory ghFac = GridHomeFactory.getInstance();
				GridHomeServer ghs = ghFac.getGridHomeServer();

				fName = DMP_FILE;
				// The dump path mirrors the remote export path, built from the server's first disk
				// group.
				fPath = ResourceLiterals.PLUS + ((DiskGroup) ghs.diskGroups().get(0)).getUserAssignedName()
						+ ResourceLiterals.PATHSEP + RHP_DMP_DIR;
				// verify whether the file is present or not
				new ASMCMDUtil(crshome).checkASMFilePathExists(fPath + ResourceLiterals.PATHSEP + fName);
			}
			else
			{
				// A file import always uses the current version's schema and overrides the
				// argument.
				version = new Version();

				int lastFSep = file.lastIndexOf(ResourceLiterals.PATHSEP.toString());
				fName = file.substring(lastFSep + 1);
				fPath = file.substring(0, lastFSep);
			}

			Listener lsnr = NodeAppsFactory.getInstance().getListener(ResourceLiterals.MGMTLSNR.toString());
			List<Node> nodes = lsnr.crsResource().fetchRunningNodes();

			if (nodes.isEmpty()) {
				throw new RepositoryException(msgBndlPrGo.getMessage("1100", true));
			}

			String node = nodes.get(0).getName();
			String addr = lsnr.getMgmtListenerAddresses()[0].toString().split("/")[1];
			String port = String.valueOf(lsnr.getEndpoints().getTCPPortArr()[0]);

			DatabaseFactory dbFact = DatabaseFactory.getInstance();
			String pdb = dbFact.getPDBName();

			String schema = GridHomeFactory.getRHPSSchemaName(version);
			doExpImp(crshome, pdb, schema, version, fName, fPath, node, addr, port, false);
		} catch (CmdToolUtilException | CRSException | ListenerException | NodeException | NotExistsException
				  | UtilException e) {
			Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
			throw new RepositoryException(e.getMessage());
		} catch (SoftwareModuleException e) {
			Trace.out("SoftwareModuleException: %s", e.getMessage());
			throw new RepositoryException(e.getMessage());
		}
	}

}
