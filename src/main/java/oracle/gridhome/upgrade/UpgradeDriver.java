/*
 * Command-line driver that exports and imports the repository schema with Data Pump and copies
 * repository objects from an older repository package layout into the current one. main reads a
 * command (export, import, upgrade or upgradeSchema) and hands it to doExport, doImport or
 * doUpgrade. doExport and doImport find the node running the management listener, its address and
 * port, the pluggable database and the schema name, then pass them to doExpImp. doExpImp builds
 * the Data Pump arguments, writes a temporary tnsnames.ora, moves dump files between disk groups
 * and nodes, and runs the tool. doUpgrade loads the old release's classes by name, opens the old
 * and new repositories, sets the static new-repository factories, and then calls the public copy
 * methods by reflection in dependency order; each copy method fetches or builds the matching new
 * object, stores it if new, writes version and creation time with an update, and reports all
 * per-object errors together.
 */
package oracle.gridhome.upgrade;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import oracle.cluster.asm.ASM;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.ASMPresence;
import oracle.cluster.asm.DiskGroup;
import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.cluster.cmdtools.CRSCTLUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.DataPumpUtil;
import oracle.cluster.cmdtools.MGMTCAUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.cmdtools.SRVCTLUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.OracleGroupsEnum;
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
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.repository12201.AuditFactoryImpl;
import oracle.gridhome.impl.repository12201.AuditImpl;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEFactory;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.AuditException;
import oracle.gridhome.repository.AuditFactory;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.HolderException;
import oracle.gridhome.repository.HolderFactory;
import oracle.gridhome.repository.HolderType;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageState;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.JobIdGeneratorException;
import oracle.gridhome.repository.JobIdGeneratorFactory;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobSchedulerFactory;
import oracle.gridhome.repository.JobStatusException;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.PersistenceException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.RepositoryFactory;
import oracle.gridhome.repository.RepositoryFactoryException;
import oracle.gridhome.repository.RoleException;
import oracle.gridhome.repository.RoleFactory;
import oracle.gridhome.repository.SiteAccessType;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.TargetType;
import oracle.gridhome.repository.UserAction;
import oracle.gridhome.repository.UserActionException;
import oracle.gridhome.repository.UserActionFactory;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.repository12102.Holder;
import oracle.gridhome.repository12102.Image;
import oracle.gridhome.repository12102.ImageSeries;
import oracle.gridhome.repository12102.OSUser;
import oracle.gridhome.repository12102.Privilege;
import oracle.gridhome.repository12102.Role;
import oracle.gridhome.repository12102.Site;
import oracle.gridhome.repository12102.StoreException;
import oracle.gridhome.repository12102.WorkingCopy;
import oracle.gridhome.repository12102.WorkingCopyException;
import oracle.gridhome.repository18.JobIdGenerator;
import oracle.gridhome.repository18.JobScheduler;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * Holds only static members. The copy methods are public because doUpgrade finds them with
 * Class.getMethod, which returns public members only; the other helpers are private. State shared
 * between methods lives in the static factory fields below.
 */
public class UpgradeDriver
{
  // factories of the new repository
	private static ACEFactory         aFact      = null;
	/**
	 * These factories start null and are set in doUpgrade from the Repository it opens, before it
	 * invokes any copy method. The copy methods and the upgradeACEs helpers read them directly, so
	 * a copy method called outside doUpgrade finds them unset.
	 */
	private static HolderFactory      hFact      = null;
	private static SiteFactory        sFact      = null;
	private static RoleFactory        rFact      = null;
	private static OSUserFactory      uFact      = null;
	private static ImageFactory       iFact      = null;
	private static ImageSeriesFactory isFact     = null;
	private static WorkingCopyFactory wcFact     = null;
	/**
	 * auFact, mdbsFact and uaFact are set only when doUpgrade sees an old version number above
	 * 12102. itFact is set for every version because the image copies look image types up through
	 * it.
	 */
	private static AuditFactory       auFact     = null;
	private static ImageTypeFactory   itFact     = null;
	private static MoveDBStateFactory mdbsFact   = null;
	private static UserActionFactory  uaFact     = null;
	/**
	 * jigFact and jsFact are set only for old versions above 12201, the case in which doUpgrade
	 * also calls the job ID and job copy methods.
	 */
	private static JobIdGeneratorFactory jigFact = null;
	private static JobSchedulerFactory jsFact = null;

	private static final String PACKAGE="oracle.gridhome.repository";
	/**
	 * RHP_DMP_DIR and DMP_FILE fix where a disk-group dump lives: a plus sign, the disk group
	 * name, the path separator and RHP_DMP_DIR, with DMP_FILE inside it. doExport writes there
	 * when it is given a CRS home, and doImport reads from there when it is given no file.
	 */
	private static final String RHP_DMP_DIR = "rhpdata";
	private static final String DMP_FILE = "rhprepos.dmp";

	/**
	 * msgBndl supplies the usage and purpose texts, msgBndlPrGo the numbered messages such as 1100
	 * and 1698 raised by export, import and Data Pump failures, and msgBndlPrGr the progress lines
	 * printed to standard output.
	 */
	private static final MessageBundle msgBndl   = MessageBundle.getMessageBundle(PrCgMsgID.facility);
	private static final MessageBundle msgBndlPrGo = MessageBundle.getMessageBundle("PrGo");
	private static final MessageBundle msgBndlPrGr = MessageBundle.getMessageBundle(PrGrMsgID.facility);

	/**
	 * Progress messages go to m_out. Usage text and the final error message of a failed run go to
	 * m_err, while stack frames and other details go only to the trace.
	 */
	private static final PrintStream m_out = System.out;
	private static final PrintStream m_err = System.err;

	/**
	 * Dispatches on args[0] and ends the process through exit: status 0 after a sandbox run or a
	 * command that completes, status 1 after a usage error or a RepositoryException. Other
	 * exception types, such as a NumberFormatException from doUpgrade, are not caught here.
	 * Example: export -expfile /d/out dumps the local repository to /d/out.dmp.
	 */
	public static void main(String[] args) throws RepositoryException
	{
		// Tracing is switched on first so that the sandbox check and the argument parsing below
		// are also written to the trace file.
		setInternalDebugLevel();

		// no-op for simulator
		if(Utils.isSandboxEnv())
		{
			Trace.out("Using Sandbox for dry run. Skip the rhprepos actions.");
			// exit calls System.exit and does not return, so in a sandbox none of the commands
			// below run.
			exit(0);
		}

		// print usage when there is a missing command
		if (args.length == 0)
		{
			Trace.out("Missing command");
			// printFullUsage ends the process with status 1, which is why args[0] below is never
			// read from an empty array.
			printFullUsage();
		}

		// Joins the arguments with a space after each one, for the trace only; for export -crshome
		// H the trace shows "export -crshome H ".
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

			// A switch on a String compares with equals. The case labels are the final String
			// locals above, which count as constant expressions because they are final and set
			// from literals. Matching is case sensitive, so Export falls to default and prints the
			// full usage.
			switch (args[0])
			{
				case EXPORT:
					// Each command here takes exactly three words: the command, one option and its
					// value. Any other count prints that command's usage and exits with status 1,
					// so args[1] and args[2] exist below.
					if (args.length != 3)
					{
						Trace.out("Unexpected number of arguments: %d", new Object[]{Integer.valueOf(args.length)});
						// printExpUsage exits, so control never falls through to the option switch
						// with too few arguments.
						printExpUsage();
					}

					String crshome = null;
					String expfile = null;

					// At most one of crshome and expfile ends up set. With -crshome the dump goes
					// into the RHP disk group of that home; with -expfile the local repository is
					// written to the named file. Any other option prints the export usage and
					// exits.
					switch (args[1])
					{
						case CRSHOME_OPT:
							crshome = args[2];
						break;

						case EXPFILE_OPT:
							expfile = args[2];
						break;

						default:
							Trace.out("Invalid option: %s", args[1]);
							printExpUsage();
					}

					// Stays false when no CRS home was given, or when the server lookup throws
					// NotExistsException, so in both cases the export still runs.
					boolean isLocal = false;

					// find out whether it's local RH server
					try
					{
						// With crshome null, short-circuiting skips reading a home version. Export
						// is skipped only when a home of 18 or later was given and this node is
						// the local RHP server.
						isLocal = ((crshome != null)
							&& !Version.isPre18(oracle.cluster.impl.util.Utils.getHomeVer(crshome, false)))
							&& GridHomeFactory.getInstance().getGridHomeServer().isLocalRHPS();
					}
					catch(NotExistsException nee)
					{
						// A missing server is not treated as an error here: isLocal keeps its
						// false value and the export below goes ahead.
						Trace.out("NotExistsException: %s", nee.getMessage());
					}
					catch (GridHomeServerException | InstallException e)
					{
						Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
						// Converted to RepositoryException so that main's single handler traces
						// it, prints the message and exits with status 1.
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
				// Reached when doExport returns or is skipped; doExport reports a failure as
				// RepositoryException, which jumps to the handler at the end of main.
				break;

				case IMPORT:
					// import accepts only -impfile followed by a file path; a wrong count or
					// option prints the import usage and exits with status 1.
					if (args.length != 3)
					{
						Trace.out("Unexpected number of arguments: %d", new Object[]{Integer.valueOf(args.length)});
						printImpUsage();
					}
					if (args[1].equals(IMPFILE_OPT))
					{
						// The null version does not matter here: when a file is given, doImport
						// replaces the version with the current one, so the dump is treated as
						// coming from this release and no upgrade steps run.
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
					doUpgrade(args[2]);
				break;

				// upgradeSchema takes the old version in dotted form, for example 12.2.0.1.0. It
				// first prepares the database schema and then, when this node is not the local RHP
				// server, imports and upgrades the repository content and starts the server.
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
						// ClusterwareInfo supplies the node that hosts the management database and
						// the cluster classification that decides which schema step runs.
						ClusterwareInfo clInfo = new ClusterwareInfo();
						String home = new Util().getCRSHome();
						String node = clInfo.getMgmtDBNodeName();
						MGMTCAUtil mgmtcaUtil = new MGMTCAUtil(home, node);
						// On a standalone cluster the new schema is only unlocked; on any other
						// classification the exported schema is migrated to the current schema
						// name.
						boolean isSAClust = clInfo.getClusterClassification() == ClusterClassification.STANDALONE_CLUSTER;
						// Parses the dotted version from the command line. The same Version object
						// gives the old schema name, decides the pre-12102 check and, through
						// processVersion, becomes the digit string passed to doUpgrade.
						Version version = Version.getVersion(args[2]);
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
						// Import, upgrade and start run only when this node is not the local RHP
						// server; otherwise the command ends after the schema step.
						if (!ghs.isLocalRHPS()) {
							try {
								if (!Version.isPre12102(version)) {
									if (isSAClust) {
										// Only standalone clusters import the dump here. The
										// version is passed and the file left null, so doImport
										// reads the dump from the RHP server's disk group and
										// treats it as the old release.
										doImport(version, null);
									}
									// processVersion turns 12.2.0.1.0 into 12201, the digit form
									// doUpgrade expects; doUpgrade then shortens any value above
									// 12201 to its first two digits, so 18.0.0.0.0 ends as 18.
									doUpgrade(processVersion(version));
								}
							} catch (RepositoryException re) {
								// these errors mean there is nothing to upgrade
								Trace.out("RepositoryException: %s", re.getMessage());
								// Messages containing ASMCMD-8002 or PRCW-1006 are taken to mean
								// there is nothing to upgrade, so the command carries on and
								// starts the server. Any other RepositoryException goes on to
								// main's handler.
								if (re.getMessage().contains("ASMCMD-8002") ||
									re.getMessage().contains("PRCW-1006")) {
									Trace.out("Nothing to upgrade");
								} else {
									throw re;
								}
							}

							// Starts the server after an upgrade and also after the "nothing to
							// upgrade" case; an AlreadyRunningException here is absorbed by the
							// handler below.
							ghs.start();
						}
					} catch (NotExistsException e) {
						// NotExistsException from any step above, such as the server lookup, ends
						// the command normally with status 0.
						Trace.out("No RHPS configured. Nothing to upgrade.");
					} catch (AlreadyRunningException e) {
						// an already running RHPS is allowed
						Trace.out("Ignoring AlreadyRunningException");
					} catch (CmdToolUtilException | ConfigurationException | GridHomeServerException
							  | InstallException | UtilException e) {
						// Each of these tool, configuration or server errors is converted to
						// RepositoryException and reported by main's handler with status 1.
						Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
						throw new RepositoryException(e.getMessage());
					}
					catch (SoftwareModuleException e) {
						Trace.out("SoftwareModuleException: %s", e.getMessage());
						throw new RepositoryException(e.getMessage());
					}
				break;

				default:
					// An unknown command prints the export and import usage and exits with status
					// 1, so the break after it is not reached.
					printFullUsage();
				break;
			}
		}
		catch (RepositoryException e)
		{
			// Builds the trace text from the message when there is one, followed by one stack
			// frame per line; with a null message the text holds only the frames.
			sb = e.getMessage() == null ? new StringBuilder()
				 : new StringBuilder(e.getMessage()).append(ResourceLiterals.LINESEP);

			for (StackTraceElement element  : e.getStackTrace())
			{
				sb.append(element.toString()).append(ResourceLiterals.LINESEP);
			}
			Trace.out("RepositoryException: %s", sb.toString());
			// Only the message reaches the user on standard error; the stack frames stay in the
			// trace.
			m_err.println(e.getMessage());
			exit(1);
		}

		Trace.out("Done");
		// Status 0 covers every command that finished without a RepositoryException, including an
		// export skipped because this node is the local server.
		exit(0);
	}

	/**
	 * Prints the export purpose, syntax and option lines to standard error and ends the process
	 * with status 1; like the other usage printers it never returns to its caller.
	 */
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

	/**
	 * Shows only the export and import syntax, not the upgrade commands, then exits with status 1.
	 */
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
		// Collects the dump file name and directory, the node running the management listener, its
		// address and port, the pluggable database and the release version, then passes them to
		// doExpImp with export set. The local branch reads these from this cluster's listener and
		// database; the CRS-home branch asks srvctl, crsctl and asmcmd of the given home.
		try
		{
			String fName, fPath, node, addr, port, pdb;
			Version version;

			// A null crshome means the -expfile form: the local repository goes to a file on this
			// node.
			if(crshome == null)
			{
				// Refuses to overwrite an existing file, raising message 1698 with the path. The
				// test uses the name as given, before any default extension is added below.
				if (Files.exists(Paths.get(file)))
				{
					Trace.out("File %s already exists", file);
					throw new RepositoryException(msgBndlPrGo.getMessage("1698", true, new Object[]{file}));
				}

				// verify that RHPS is offline
				checkRHPSOffline();

				// The local CRS home becomes the Oracle home for the SQL*Plus and Data Pump tools
				// that doExpImp runs.
				crshome = new Util().getCRSHome();

				// extract file name and path; if no .xyz then append default file extension as well
				int lastFSep = file.lastIndexOf(ResourceLiterals.PATHSEP.toString());
				// Splits at the last path separator: /d/rhp.dmp gives the name rhp.dmp and the
				// directory /d. For a bare rhp.dmp there is no separator, lastFSep is -1, the name
				// is the whole string and the directory is ".".
				fName = file.substring(lastFSep + 1);
				fPath = lastFSep < 0 ? "." : file.substring(0, lastFSep);

				// A name with no dot gets .dmp appended, so /d/rhp becomes rhp.dmp in /d. A name
				// with any dot is kept as it is, even if the dot is not an extension.
				if(!fName.contains("."))
				{
					Trace.out("Setting default extension");
					fName += ".dmp";
				}
				Trace.out("Gathering required info. for export");
				m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.GATHERING_INFO, false));

				// The management listener resource decides where Data Pump connects: the first
				// node on which it runs, its first address and its first TCP port.
				Listener lsnr = NodeAppsFactory.getInstance().getListener(ResourceLiterals.MGMTLSNR.toString());
				List<Node> nodes = lsnr.crsResource().fetchRunningNodes();

				// With no running listener node there is nothing to connect to, so message 1100 is
				// raised before the node list is indexed.
				if (nodes.isEmpty()) {
					throw new RepositoryException(msgBndlPrGo.getMessage("1100", true));
				}

				node = nodes.get(0).getName();
				// Keeps the text after the first slash in the address's string form; an address
				// printed as name/addr yields addr.
				addr = lsnr.getMgmtListenerAddresses()[0].toString().split("/")[1];
				port = String.valueOf(lsnr.getEndpoints().getTCPPortArr()[0]);

				DatabaseFactory dbFact = DatabaseFactory.getInstance();
				// The pluggable database name serves as the tnsnames alias and as its service name
				// in doExpImp.
				pdb = dbFact.getPDBName();
			
				// A local export uses the current release version, so doExpImp takes its
				// non-upgrade paths: a directory on the node, the current schema password and a
				// final copy of the dump back to fPath.
				version = new Version();
			}
			else
			{
				// dump file is +<rhp disk group>/rhpdata/rhprepos.dmp
				SRVCTLUtil srvctlUtil = new SRVCTLUtil(crshome);
				// Against another CRS home the dump has the fixed name and lives in the RHP
				// directory of the first disk group srvctl reports; for a disk group D, fPath is
				// the plus sign, D, the separator and rhpdata.
				fName = DMP_FILE;
				fPath = ResourceLiterals.PLUS + srvctlUtil.getRHPDiskgroups()[0]
						+ ResourceLiterals.PATHSEP + RHP_DMP_DIR;

				// create the dump directory and remove any old dump file
				ASMCMDUtil asmcmdutil = new ASMCMDUtil(crshome);
				asmcmdutil.mkdir(fPath);
				asmcmdutil.rm(fPath + ResourceLiterals.PATHSEP + fName);

				Trace.out("Gathering required info. for export");
				m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.GATHERING_INFO, false));
				// srvctl reports the management listener node as a string; an empty string means
				// no node and raises message 1100.
				node = srvctlUtil.getMgmtLsnrNode();
				if(node.isEmpty())
				{
					throw new RepositoryException(msgBndlPrGo.getMessage("1100", true));
				}
				// Address and port are the first entries that crsctl and srvctl return for the
				// given home, not values from this node's listener objects.
				addr = new CRSCTLUtil(crshome).getMgmtLsnrAddrs()[0];
				port = srvctlUtil.getMgmtLsnrPorts()[0];

				pdb = srvctlUtil.getMgmtDBPDB();
				// The version of the given home, not of this software, so the schema name and the
				// export steps in doExpImp follow that release.
				version = oracle.cluster.impl.util.Utils.getHomeVer(crshome, false);
			}

			// The schema name depends on the version, so a home of an older release has its own
			// schema exported.
			String schema = GridHomeFactory.getRHPSSchemaName(version);
			// crshome is non-null on both branches at this point, so doExpImp receives a home for
			// its tools in either case.
			doExpImp(crshome, pdb, schema, version, fName, fPath, node, addr, port, true);
		}
		catch (CmdToolUtilException | CRSException | InstallException | ListenerException | NodeException
				  | NotExistsException | UtilException e) {
			// Each tool, cluster or listener failure is traced with its class name and rethrown as
			// RepositoryException with only its message.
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
		// Checks that the server is offline, chooses the dump location, then gathers node,
		// address, port and database from the management listener the same way as a local export,
		// and calls doExpImp with export false.
		try {
			// verify that RHPS is offline
			checkRHPSOffline();

			Trace.out("Gathering required info. for import");
			m_out.println(msgBndlPrGr.getMessage(PrGrMsgID.GATHERING_INFO, false));
			// The local CRS home is the Oracle home for the tools, for both the disk-group and the
			// file case.
			String crshome = new Util().getCRSHome();

			String fName, fPath;

			// With no file, the dump is the fixed file in the RHP directory of the server's first
			// disk group, and the caller's version is kept so doExpImp can handle an older schema;
			// its existence is checked with asmcmd before anything else happens.
			if (file == null)
			{
				GridHomeFactory ghFac = GridHomeFactory.getInstance();
				GridHomeServer ghs = ghFac.getGridHomeServer();

				fName = DMP_FILE;
				// Only the first disk group of the server is used, read through its user-assigned
				// name.
				fPath = ResourceLiterals.PLUS + ((DiskGroup) ghs.diskGroups().get(0)).getUserAssignedName()
						+ ResourceLiterals.PATHSEP + RHP_DMP_DIR;
				// verify whether the file is present or not
				new ASMCMDUtil(crshome).checkASMFilePathExists(fPath + ResourceLiterals.PATHSEP + fName);
			}
			else
			{
				// A local file is imported as if it came from the current release, so doExpImp
				// runs no upgrade steps; any version passed in is overwritten.
				version = new Version();

				int lastFSep = file.lastIndexOf(ResourceLiterals.PATHSEP.toString());
				// Same split as in doExport, but no default extension is added, so the name must
				// match the dump file exactly.
				fName = file.substring(lastFSep + 1);
				fPath = lastFSep < 0 ? "." : file.substring(0, lastFSep);
			}

			Listener lsnr = NodeAppsFactory.getInstance().getListener(ResourceLiterals.MGMTLSNR.toString());
			List<Node> nodes = lsnr.crsResource().fetchRunningNodes();

			// Raises message 1100 before any index into the node list when no node runs the
			// management listener.
			if (nodes.isEmpty()) {
				throw new RepositoryException(msgBndlPrGo.getMessage("1100", true));
			}

			String node = nodes.get(0).getName();
			String addr = lsnr.getMgmtListenerAddresses()[0].toString().split("/")[1];
			String port = String.valueOf(lsnr.getEndpoints().getTCPPortArr()[0]);

			DatabaseFactory dbFact = DatabaseFactory.getInstance();
			String pdb = dbFact.getPDBName();

			// For a disk-group import during an upgrade this is the old release's schema name;
			// doExpImp then logs in as the current schema and names this one in SCHEMAS=.
			String schema = GridHomeFactory.getRHPSSchemaName(version);
			// export false selects the import path: the dump is staged on the node before the tool
			// runs, and the extra import options are added.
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

    /**
     * Runs one Data Pump export or import against the management database on node. It decides from
     * ver whether this is an upgrade, prepares the RHP_DIR database directory, builds the argument
     * list, stages the dump file, writes a temporary tnsnames.ora whose directory is passed in
     * TNS_ADMIN, and runs the tool with the schema password. Afterwards it moves the dump back for
     * exports and deletes it from the node. Failures of the listed kinds leave as
     * RepositoryException with EXP_IMP_FAILED.
     */
    private static void doExpImp(String oHome, final String pdb,
      String schema, Version ver, String fName, String path,
      String node, final String addr, final String port, boolean export)
      throws RepositoryException {

        // Name of the file written into a fresh temporary directory; TNS_ADMIN points the tool at
        // that directory.
        final String TNSNAMES_FILE = "tnsnames.ora";
        // Connect string is formed as
        // 	pdb + CONN_STRING_1 + host + CONN_STRING_2 + port + CONN_STRING_3 + service + CONN_STRING_4
        final String CONN_STRING_1 = "=(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=";
        final String CONN_STRING_2 = ")(PORT=";
        final String CONN_STRING_3 = ")))(CONNECT_DATA=(SERVICE_NAME=";
        final String CONN_STRING_4 = ")))";
        final String SCHEMAS_OPT = "SCHEMAS=";
        final String DIRECTORY_OPT = "DIRECTORY=";
        final String DUMPFILE_OPT = "DUMPFILE=";
        final String NOLOGFILE_OPT = "NOLOGFILE=YES";
        final String TNS_ADMIN_VAR = "TNS_ADMIN=";
        final String TABLE_EXISTS_ACTION_OPT = "TABLE_EXISTS_ACTION=REPLACE";
        final String EXCLUDE_OPT = "EXCLUDE=SCHEMA_EXPORT/USER";
        // Text in the command output that marks a successful run
        final String SUCCESS_STR = "successfully completed";

        // Each failure inside this block, including the RepositoryExceptions raised within it,
        // ends up in the final handler of the method.
        try {
            Trace.out("Setting up Data Pump");
            m_out.println(msgBndlPrGr.getMessage(
              PrGrMsgID.DATAPMP_SETUP, false));

            // True when the given version is older than the current one
            boolean upgrade = Version.isPreCurrentVersion(ver);

            SQLPLUSUtil sqlplusUtil = new SQLPLUSUtil(oHome, false);
            String sqlDir = null;
            // ClusterCmd creates the directory, copies files and removes the dump on node, which
            // need not be the local node.
            ClusterCmd clCmd = new ClusterCmd();

            // Get version string used to form the class name of the repository class
            String verStr = processVersion(ver);
            // Turns the version into the package suffix used for class lookups: 12.2.0.1.0 gives
            // 12201 and stays, while 18.0.0.0.0 gives 18000 and is cut to 18, the suffix of the
            // repository18 package.
            if (Integer.parseInt(verStr) > 12201) {
                // keep only the first two digits of the version string
                verStr = verStr.substring(0, 2);
            }

            // A pre-18 export points a new RHP_DIR database directory straight at path and grants
            // the schema rights on it, so the dump is written there directly and sqlDir stays
            // null; that skips the copy and removal at the end.
            if (export && Version.isPre18(ver)) {
                // Export from a pre-18 version: create directory RHP_DIR
                //  pointing to path
                Trace.out("Exporting for upgrade from pre-18");
                // RHP_DIR is created inside the pluggable database of the management database
                // instance on node.
                sqlplusUtil.createDir(node,
                    ResourceLiterals.MGMTDB_INST_NAME.toString(), pdb,
                  "RHP_DIR", path);
                // grant permissions on db directory to repository schema
                sqlplusUtil.grantRHPPerms(node,
                  ResourceLiterals.MGMTDB_INST_NAME.toString(), pdb, ver);
            } else {
                // get path of directory RHP_DIR
                sqlDir = sqlplusUtil.getDirPath(node,
                  ResourceLiterals.MGMTDB_INST_NAME.toString(), pdb,
                  "RHP_DIR");
                // create that directory on node
                Trace.out("Creating directory %s in node %s", sqlDir, node);
                // In the other cases RHP_DIR already exists in the database; its path is read and
                // created on node. For an upgrade import on a standalone cluster the GHS user is
                // then created with the old release's schema password, read by reflection from
                // that release's GHSPersistence class.
                clCmd.createDirInNode(node, sqlDir);

                // when importing for an upgrade on a standalone cluster
                // the GHS user is created
                if (!export && upgrade &&
                    new ClusterwareInfo().getClusterClassification() ==
                    ClusterClassification.STANDALONE_CLUSTER) {
                    // set className to "oracle.gridhome.repositoryXY.GHSPersistence"
                    Class<?> repositoryClass = Class.forName("oracle.gridhome.repository" + verStr + '.' + "GHSPersistence");
                    // get method getDBSchemaPassword of class className and invoke it
                    String schemaPass = (String)repositoryClass.getMethod("getDBSchemaPassword").invoke(null);
                    // create the GHS user with the old version's schema password
                    sqlplusUtil.createGHSUSER(node,
                               ResourceLiterals.MGMTDB_INST_NAME.toString(),
                               pdb, schemaPass, ver);
                }
            }

            // Argument order: the login identity first, then SCHEMAS, DIRECTORY, DUMPFILE and
            // NOLOGFILE, with two more options added for imports; the list grows past its initial
            // capacity of six when needed.
            List<String> argList = new ArrayList<String>(6);

            // Exports and same-version imports log in as the schema itself. An upgrade import logs
            // in as the current release's schema while SCHEMAS still names the old one.
            if (!upgrade || export) {
                argList.add(schema + ResourceLiterals.AT + pdb);
            } else {
                // import the old schema through the current version's schema
                Trace.out("Importing old schema using new one");
                argList.add(GridHomeFactory.getRHPSSchemaName(new Version())
                  + ResourceLiterals.AT + pdb);
            }
            // With schema S, pdb P and file f.dmp the list becomes: S joined to P by
            // ResourceLiterals.AT, SCHEMAS=S, DIRECTORY=RHP_DIR, DUMPFILE=f.dmp and NOLOGFILE=YES.
            argList.add(SCHEMAS_OPT + schema);
            argList.add(DIRECTORY_OPT + "RHP_DIR");
            argList.add(DUMPFILE_OPT + fName);
            argList.add(NOLOGFILE_OPT);

            DataPumpUtil datapmpUtl;
            // For exports the tool writes the dump itself into RHP_DIR, so nothing is staged
            // before it runs.
            if (export) {
                datapmpUtl = new DataPumpUtil(oHome, true);
                Trace.out("Exporting");
                m_out.println(msgBndlPrGr.getMessage(
                  PrGrMsgID.EXPORTING, false));
            } else {
                // Imports replace tables that already exist and skip the schema's user definition
                // found in the dump.
                argList.add(TABLE_EXISTS_ACTION_OPT);
                argList.add(EXCLUDE_OPT);
                // copy dump file from path to the RHP_DIR directory on node
                Trace.out("Copying %s from %s to %s on node %s", fName,
                  path, sqlDir, node);
                // For an upgrade import, path is a disk-group directory, so the dump is first
                // copied with asmcmd to the temporary directory and then placed in sqlDir on node.
                if (upgrade) {
                    // the dump file is on a diskgroup, copy it to tmp first
                    ASMCMDUtil asmcmdutil = new ASMCMDUtil(oHome);
                    // The ASM resource status per node decides whether asmcmd can run on this node
                    // or must run on another one.
                    ASM asm = ASMFactory.getInstance().getASM();
                    Map<Node, CRSResource.ResourceStatusOnNode> statusMap =
                      asm.crsResource().fetchStatusByNodes();
                    // Status of the local node; null when the local node has no entry in the map.
                    CRSResource.ResourceStatusOnNode nodeStatus =
                      statusMap.get(ServerFactory.getInstance().
                        getNode(new ClusterUtil().getLocalNodeName()));
                    // When ASM is reported as remote and is not running on this node, asmcmd cp
                    // runs on a node where ASM runs; otherwise it runs locally.
                    if (asm.getPresence() == ASMPresence.REMOTE &&
                      (nodeStatus == null ||
                        nodeStatus != CRSResource.ResourceStatusOnNode.RUNNING_ON_NODE)) {
                        // run `asmcmd cp` on another node where ASM is running
                        String asmNode = null;
                        // Takes the first entry with status RUNNING_ON_NODE in the map's iteration
                        // order; if none matches, asmNode stays null and is passed on unchanged.
                        for (Map.Entry<Node, CRSResource.ResourceStatusOnNode> entry :
                          statusMap.entrySet()) {
                            if (entry.getValue() ==
                              CRSResource.ResourceStatusOnNode.RUNNING_ON_NODE) {
                                asmNode = entry.getKey().getName();
                                break;
                            }
                        }
                        // copy from diskgroup to tmp on node
                        Trace.out("Copying first from dg to tmp on node %s",
                          asmNode);
                        // The dump reaches sqlDir on node in two hops: from the disk group to the
                        // temporary directory on asmNode, then from asmNode to node.
                        asmcmdutil.cp(asmNode, path +
                          ResourceLiterals.PATHSEP + fName, GHConstants.TMP_DIR);
                        // copy from tmp on node where ASM is running
                        //  to the directory on target node
                        clCmd.copyFileBetweenNodes(asmNode,
                          GHConstants.TMP_DIR + ResourceLiterals.PATHSEP +
                            fName, node, sqlDir);
                    } else {
                        // cp from diskgroup to tmp on local node
                        Trace.out("Copying first from dg to tmp on local node");
                        // Local route: disk group to the local temporary directory, then from
                        // there to sqlDir on node.
                        asmcmdutil.cp(path + ResourceLiterals.PATHSEP + fName,
                          GHConstants.TMP_DIR);
                        // copy from tmp on local node to the directory on target node
                        clCmd.copyFileToNode(GHConstants.TMP_DIR +
                          ResourceLiterals.PATHSEP + fName, node, sqlDir);
                    }
                } else {
                    // A same-version import reads a plain file, so it goes straight from the local
                    // directory into sqlDir on node.
                    clCmd.copyFileToNode(path + ResourceLiterals.PATHSEP + fName,
                        node, sqlDir);
                }

                // The Data Pump helper is created after the dump has been staged, so a failed copy
                // stops the import before the tool starts.
                datapmpUtl = new DataPumpUtil(oHome, false);
                Trace.out("Importing");
                m_out.println(msgBndlPrGr.getMessage(
                  PrGrMsgID.IMPORTING, false));
            }

            // The argument array is fixed here, because argList is reused below for the tnsnames
            // text.
            String[] args = argList.toArray(new String[0]);
            // A new directory with an empty name prefix in the default temporary location, holding
            // only tnsnames.ora.
            Path dir = Files.createTempDirectory("");
            // createFile fails if the file exists, which cannot happen in the directory just
            // created.
            final Path tnsnamesFile = Files.createFile(dir.resolve(TNSNAMES_FILE));
            // Delete temp files after this process completes
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    // Runs when the JVM shuts down, which includes the System.exit call in exit.
                    // The file is deleted first because Files.delete refuses a directory that is
                    // not empty; an IOException is printed to standard error and the hook ends.
                    try {
                        Files.delete(tnsnamesFile);
                        Files.delete(dir);
                    } catch (  IOException e) {
                        e.printStackTrace(m_err);
                    }
                }
            });
            // Form connect string of the following form:
            //      pdb =
            //        (DESCRIPTION =
            //          (ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = addr)(PORT = port)))
            //          (CONNECT_DATA =(SERVICE_NAME = pdb))
            //         )

            argList = new ArrayList<String>(1);
            // With pdb P, address A and port N the single line reads
            // P=(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=A)(PORT=N)))(CONNECT_DATA=(SERVICE_NAME=P))).
            // It is written into the empty file, and the environment entry TNS_ADMIN set to that
            // directory lets the tool resolve P in the login identity through it.
            argList.add(pdb + CONN_STRING_1 + addr + CONN_STRING_2 + port +
              CONN_STRING_3 + pdb + CONN_STRING_4);

            // write temp connection string to tnsnames.ora in temp location
            Files.write(tnsnamesFile, argList,
              Charset.defaultCharset(), StandardOpenOption.WRITE);
            // assign TNS_ADMIN to where tnsnames.ora is located
            String[] env = {TNS_ADMIN_VAR + dir.toString()};

            // The password travels in its own array, apart from the arguments and the environment.
            try {
                // on export for an upgrade use the old version's schema password
                String pwd;
                // An upgrade export logs in as the old schema, so its password comes from the old
                // release's GHSPersistence, found with the same verStr package suffix; all other
                // runs use the current release's password.
                if (upgrade && export) {
                    // set className to "oracle.gridhome.repositoryXY.GHSPersistence"
                    Class<?> repositoryClass = Class.forName("oracle.gridhome.repository"
                    + verStr + '.' + "GHSPersistence");
                    // get method getDBSchemaPassword of class className and invoke it
                    pwd = (String)repositoryClass.getMethod("getDBSchemaPassword").invoke(null);
                }
                else{
                    pwd = GHSPersistence.getDBSchemaPassword();
                }
                // runCmd receives the Data Pump arguments, the password and the single TNS_ADMIN
                // environment entry.
                datapmpUtl.runCmd(args, new String[] { pwd }, env);
            } catch (CmdToolUtilException e) {
                // the exception is ignored when its message reports success
                String msg = e.getMessage();

                // A CmdToolUtilException whose message contains "successfully completed" counts as
                // success, and the code goes on to the dump handling below.
                if (msg != null && msg.contains(SUCCESS_STR)) {
                    Trace.out("Output reported success. Ignoring exception.");
                } else {
                    Trace.out("CmdToolUtilException: %s", msg);
                    final String UNKNOWN_SERVICE_ERR = "ORA-12514";

                    // A message that is exactly the text null, or one containing ORA-12514, leads
                    // to a check of the management database: a stopped database raises message
                    // 1100; otherwise the original failure is reported below.
                    if (msg != null &&
                      (msg.equals("null") || msg.contains(UNKNOWN_SERVICE_ERR))) {
                        // check the management database status to throw
                        //  a better error message
                        try {
                            if (!DatabaseFactory.getInstance().
                              getMgmtDatabase().isRunning()) {
                                // This RepositoryException is not caught by the handler just
                                // below; it reaches the method's outer handler, which wraps it
                                // with EXP_IMP_FAILED.
                                throw new RepositoryException(
                                  msgBndlPrGo.getMessage("1100", true));
                            }
                        } catch (NotExistsException | SoftwareModuleException e1) {
                            Trace.out("%s: %s", e1.getClass().getSimpleName(),
                              ((ManageableEntityException) e1).getMessage());
                            throw new RepositoryException(((ManageableEntityException) e1).
                              getMessage());
                        }
                    }

                    // The tool failure is kept as the cause of the EXP_IMP_FAILED exception.
                    throw new RepositoryException(e, PrGrMsgID.EXP_IMP_FAILED);
                }
            } catch (PersistenceException e) {
                Trace.out("PersistenceException: %s", e.getMessage());
                throw new RepositoryException(e, PrGrMsgID.EXP_IMP_FAILED);
            }

            // sqlDir is null only for a pre-18 export, whose dump already sits in path; in every
            // other run the dump in sqlDir on node is handled here.
            if (sqlDir != null) {
                // path of the dump file on node
                String dumpFile = sqlDir + ResourceLiterals.PATHSEP + fName;
                // Export only
                if (export) {
                    // Copy dump file from node to path on local node
                    Trace.out("Copying %s from node %s to %s on local node",
                      dumpFile, node, path);
                    // An upgrade export targets a disk-group directory, so the file goes in with
                    // asmcmd cp, passing through the local temporary directory when the database
                    // node is another node.
                    if (upgrade) {
                        ASMCMDUtil asmcmdutil = new ASMCMDUtil(oHome);
                        if (!node.equals(new ClusterUtil().getLocalNodeName())) {
                            // Copy dump file from node to tmp on local node
                            Trace.out("Copying first to tmp on local node");
                            clCmd.copyFileFromNode(node, dumpFile,
                              GHConstants.TMP_DIR);
                            // Copy dump file from tmp to dg
                            asmcmdutil.cp(GHConstants.TMP_DIR +
                              ResourceLiterals.PATHSEP + fName, path);
                        } else {
                            // local op is to copy from node file to dg
                            asmcmdutil.cp(dumpFile, path);
                        }
                    } else {
                        // A same-version export copies the dump from node straight into the local
                        // directory path.
                        clCmd.copyFileFromNode(node, dumpFile, path);
                    }
                }

                // remove dump file from node
                Trace.out("Removing %s from node %s", dumpFile, node);
                // The copy on node is removed after exports and imports alike; an import has
                // already loaded it by this point.
                clCmd.removeFileFromNode(node, dumpFile);
            }

        } catch (ClassNotFoundException | ClusterException | ClusterUtilException |
          CmdToolUtilException | CRSException | IllegalAccessException |
          InstallException | InvocationTargetException | IOException | NodeException |
          NoSuchMethodException | NotExistsException | RepositoryException |
          ServerException | SoftwareModuleException e) {
            // Each listed failure, including the RepositoryExceptions raised above, is traced and
            // wrapped in a new RepositoryException with EXP_IMP_FAILED and the original as cause.
            Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            throw new RepositoryException(e, PrGrMsgID.EXP_IMP_FAILED);
        }
    }

    /**
     * Returns the version without its last component and without dots. E.g.
     * for version object with string "12.2.0.1.0" the returned string is
     *  "12201"
     *
     * @param  ver
     * @return String - Version String
     */
    private static String processVersion(Version ver) {
        String verStr = ver.toString();
        // strip last version component
        int aux = verStr.lastIndexOf('.');
        verStr = verStr.substring(0, aux);
        // remove dots from the remaining string
        return verStr.replaceAll("\\.", "");
    }

/**
 * Drives a repository upgrade, copying the objects of an older repository
 * layout into the current one.
 */

  /**
   * Upgrade the repository of the given old version to the current one.
   * @throws RepositoryException 
   */
  private static void doUpgrade(String ver) throws RepositoryException
  {

    // Expects ver in digit form such as 12102, 12201 or 18000. Loads that release's repository
    // classes by name, opens the old repository with its own persistence settings and the new one
    // with the current GHSPersistence, sets the static new factories and invokes the
    // version-suffixed copy methods in order. Lookup and copy failures surface as
    // RepositoryException; a non-numeric ver throws NumberFormatException from parseInt.
    try
    {

      // Copying while the server runs is refused: a running server raises UPG_RHPS_RUNNING before
      // any repository is opened.
      checkRHPSOffline();

      /* For versions newer than 12.2.0.1 only the leading two digits name
       * the old repository package
       */
      int versionInt = Integer.parseInt(ver);
      // versionInt keeps the full number for the comparisons below while ver may be shortened:
      // 18000 becomes 18 and selects the repository18 package, while 12201 and 12102 stay as they
      // are.
      if( versionInt>12201 )
      {
        ver = ver.substring(0,2);
      }

      // this should get the persistence for the old repos
      Class clsGHSPersistence =
                              Class.forName("oracle.gridhome.repository"+ver+
                                            '.'+"GHSPersistence");
      // The old Repository class is the exact parameter type used to look up each old factory's
      // getInstance method.
      Class clsRepository =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"Repository");
      Class clsRepositoryFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"RepositoryFactory");
      Class clsHolderFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"HolderFactory");
      Class clsSiteFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"SiteFactory");
      Class clsRoleFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"RoleFactory");
      Class clsOSUserFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"OSUserFactory");
      Class clsImageFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"ImageFactory");
      Class clsImageSeriesFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"ImageSeriesFactory");
      Class clsWorkingCopyFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"WorkingCopyFactory");

      // Static methods of the old GHSPersistence are invoked with a null target; the properties
      // and unit name they return open the old repository.
      Properties props1 =
                     (Properties)clsGHSPersistence.
                                   getMethod("getPersistenceProperties").
                                   invoke(null);
      String puName1 =
                      (String)clsGHSPersistence.
                                 getMethod("getPersistenceName").
                                 invoke(null);

      Trace.out("puName1: %s", puName1);

      // Get old repository first
      Object repoFact =
                      clsRepositoryFactory.
                        getMethod("getInstance", String.class, Properties.class).
                        invoke(null, puName1, props1);

      // getRepository is an instance method, so it is invoked on the factory object returned just
      // above.
      Object oldRepos =
                      clsRepositoryFactory.getMethod("getRepository").
                        invoke(repoFact);

      // this should get the persistence for the new repos
      Properties props2 =
                     GHSPersistence.getPersistenceProperties();
      // The current release's persistence unit name and properties open the repository the objects
      // are copied into.
      String puName2 =
                      GHSPersistence.getPersistenceName();

      Trace.out("puName2: %s", puName2);

      // Now get new repos factory
      Repository repos =
                      RepositoryFactory.
                        getInstance(puName2, props2).
                          getRepository();

      // initialize the internal representation of the repository model
      Trace.out("Initing repos");
      // initRepos runs before any factory is taken from the new repository.
      repos.initRepos();
      Trace.out("repos inited");

      // Get Old admin objects
      Object oldHFact = clsHolderFactory.
                                getMethod("getInstance", clsRepository).
                                  invoke(clsHolderFactory, oldRepos);
      // For a static method the target passed to invoke is ignored, so passing the Class object
      // has no effect; each old factory is bound to oldRepos.
      Object oldSFact = clsSiteFactory.
                                getMethod("getInstance", clsRepository).
                                  invoke(clsSiteFactory, oldRepos);
      Object oldRFact = clsRoleFactory.
                                getMethod("getInstance", clsRepository).
                                  invoke(clsRoleFactory, oldRepos);
      Object oldUFact = clsOSUserFactory.
                                getMethod("getInstance", clsRepository).
                                  invoke(clsOSUserFactory, oldRepos);
      Object oldIFact = clsImageFactory.
                                getMethod("getInstance", clsRepository).
                                  invoke(clsImageFactory, oldRepos);
      Object oldISFact = clsImageSeriesFactory.
                                getMethod("getInstance", clsRepository).
                                invoke(clsImageSeriesFactory, oldRepos);
      Object oldWCFact = clsWorkingCopyFactory.
                                getMethod("getInstance", clsRepository).
                                invoke(clsWorkingCopyFactory, oldRepos);

      // Get New Factories
      aFact = ACEFactory.getInstance(repos);
      // The new factories go into the static fields that the copy methods and ACE helpers read.
      hFact = HolderFactory.getInstance(repos);
      sFact = SiteFactory.getInstance(repos);
      rFact = RoleFactory.getInstance(repos);
      uFact = OSUserFactory.getInstance(repos);
      iFact = ImageFactory.getInstance(repos);
      isFact = ImageSeriesFactory.getInstance(repos);
      wcFact = WorkingCopyFactory.getInstance(repos);
      // itFact is set for every version because the image copies resolve image types through it.
      itFact = ImageTypeFactory.getInstance(repos);

      // Copy methods are found by name plus ver and by the old factory class, so copyHolders12102
      // takes a repository12102 HolderFactory. Later copies fetch by name objects stored by
      // earlier ones: users need roles, images need users and roles, series need images and users,
      // working copies need users and roles.
      Trace.out("Copying objects");
      // copy methods are looked up by name with the old version as suffix
      UpgradeDriver.class.
        getMethod("copyHolders"+ver, clsHolderFactory).
          invoke(null, oldHFact);
      UpgradeDriver.class.
        getMethod("copySites"+ver, clsSiteFactory).
          invoke(null, oldSFact);
      // Roles come before users because the user copy only fetches roles and records an error for
      // each user whose role is missing.
      UpgradeDriver.class.
        getMethod("copyRoles"+ver, clsRoleFactory).
          invoke(null, oldRFact);
      UpgradeDriver.class.
        getMethod("copyUsers"+ver, clsOSUserFactory).
          invoke(null, oldUFact);
      // Images come after users and roles, whose names they look up for the owner and role list.
      UpgradeDriver.class.
        getMethod("copyImages"+ver, clsImageFactory).
          invoke(null, oldIFact);
      UpgradeDriver.class.
        getMethod("copySeries"+ver, clsImageSeriesFactory).
          invoke(null, oldISFact);
      UpgradeDriver.class.
        getMethod("copyWorkingCopies"+ver, clsWorkingCopyFactory).
          invoke(null, oldWCFact);

      // Versions above 12102, that is 12201 and the shortened 18, also carry audits, image types,
      // move-database states and user actions.
      if( versionInt>12102 )
      {
        Class clsAuditFactory =
                             Class.forName("oracle.gridhome.repository"+ver+ 
                                           '.'+"AuditFactory");
        Class clsImageTypeFactory =
                             Class.forName("oracle.gridhome.repository"+ver+ 
                                           '.'+"ImageTypeFactory");
        Class clsMoveDBStateFactory =
                             Class.forName("oracle.gridhome.repository"+ver+ 
                                           '.'+"MoveDBStateFactory");
        Class clsUserActionFactory =
                             Class.forName("oracle.gridhome.repository"+ver+ 
                                           '.'+"UserActionFactory");

        // Get New Factories
        auFact = AuditFactory.getInstance(repos);
        // These three fields are set here, before the copy methods below read them; for 12102 they
        // stay null and nothing reads them.
        mdbsFact = MoveDBStateFactory.getInstance(repos);
        uaFact = UserActionFactory.getInstance(repos);

        // Get Old Factories
        Object oldAFact = clsAuditFactory.
                                  getMethod("getInstance", clsRepository).
                                    invoke(clsAuditFactory, oldRepos);
        Object oldITFact = clsImageTypeFactory.
                                  getMethod("getInstance", clsRepository).
                                    invoke(clsImageTypeFactory, oldRepos);
        Object oldMDBSFact = clsMoveDBStateFactory.
                                  getMethod("getInstance", clsRepository).
                                    invoke(clsMoveDBStateFactory, oldRepos);
        Object oldUAFact = clsUserActionFactory.
                                  getMethod("getInstance", clsRepository).
                                    invoke(clsUserActionFactory, oldRepos);

        UpgradeDriver.class.
          getMethod("copyAudits"+ver, clsAuditFactory).
            invoke(null, oldAFact);
        UpgradeDriver.class.
          getMethod("copyImageTypes"+ver, clsImageTypeFactory).
            invoke(null, oldITFact);
        UpgradeDriver.class.
          getMethod("copyMoveDBStates"+ver, clsMoveDBStateFactory).
            invoke(null, oldMDBSFact);
        // User actions come after image types: the image type copy builds and stores each missing
        // user action it refers to with only its name, and this copy then fetches those and fills
        // in their attributes.
        UpgradeDriver.class.
          getMethod("copyUserActions"+ver, clsUserActionFactory).
            invoke(null, oldUAFact);
      }// if repos version greater than 12.1.0.2.x

      // Only versions above 12201 bring job ID generators and scheduled jobs; with ver cut to two
      // digits, repository18 is the package whose copy methods exist here.
      if( versionInt>12201 )
      {
        Class clsJobIdGeneratorFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"JobIdGeneratorFactory");
        Class clsJobSchedulerFactory =
                          Class.forName("oracle.gridhome.repository"+ver+
                                        '.'+"JobSchedulerFactory");

        // get New Factories
        jigFact = JobIdGeneratorFactory.getInstance(repos);
        jsFact = JobSchedulerFactory.getInstance(repos);

        // get old factories
        Object oldJIGFact = clsJobIdGeneratorFactory.
                                    getMethod("getInstance", clsRepository).
                                      invoke(clsJobIdGeneratorFactory, oldRepos);
        Object oldJSFact = clsJobSchedulerFactory.
                                    getMethod("getInstance", clsRepository).
                                      invoke(clsJobSchedulerFactory, oldRepos);
                                    
        UpgradeDriver.class.
          getMethod("copyJobIDs"+ver, clsJobIdGeneratorFactory).
            invoke(null, oldJIGFact);
        UpgradeDriver.class.
          getMethod("copyJobs"+ver, clsJobSchedulerFactory).
            invoke(null, oldJSFact);
      }// if repos version greater than 12.2.0.1.x
      
    }
    catch( ACEException|
           AuditException|
           HolderException|
           IllegalAccessException|
           ImageException|
           ImageSeriesException|
           ImageTypeException|
           NoSuchMethodException|
           OSUserException|
           PersistenceException|RepositoryException|
           RepositoryFactoryException|
           RoleException|
           SiteException|
           UserActionException e )
    {
      // Only the message survives in the rethrown exception; the class name and message are
      // traced.
      Trace.out("%s: %s",e.getClass().getSimpleName(), e.getMessage());
      throw new RepositoryException(e.getMessage());
    }
    catch(ClassNotFoundException e)
    {
      // A release whose package is absent, for example 19 from 19000, is reported as
      // UPG_INVALID_VER naming ver as it stands after shortening.
      Trace.out("ClassNotFoundException: %s", e.getMessage());
      throw new RepositoryException(e, PrGrMsgID.UPG_INVALID_VER, ver);
    }
    catch( InvocationTargetException e )
    {
      // Copy methods run through Method.invoke, which wraps the exception they throw; the cause is
      // traced with its stack frames and its message rethrown.
      Trace.out("InvocationTargetException: %s", e.getMessage());

      // trace the exception thrown by the invoked copy method
      Throwable t = e.getCause();
      // Formats the cause as its simple class name and message, then one frame per line, each new
      // line indented by two spaces.
      StringJoiner origEx = new StringJoiner("\n  ");
      origEx.add(t.getClass().getSimpleName()+": "+t.getMessage());

      for(StackTraceElement ste:t.getStackTrace() )
      {
        origEx.add(ste.toString());
      }

      Trace.out("Original Exception:\n%s", origEx.toString());
      
      // For a copy failure this is the UPG_FAILED message with the per-object errors that the copy
      // method collected.
      throw new RepositoryException(t.getMessage());
    }
  }// ()


  /**
   * Set internal tracing
   */
  private static void setInternalDebugLevel()
  {
    // The trace file comes from the srvm.rhprepos.tracefile system property; when it is unset,
    // null is passed to enableLogging as it is.
    String traceFileName = System.getProperty("srvm.rhprepos.tracefile");

    // set debug level here to get approximate equivalent of internal debug
    Trace.traceEnabled(true);
    Trace.nativeTraceEnabled(true);
    Trace.JNITraceEnabled(true);
    // Level 2 together with native and JNI tracing, set before the first Trace.out below so that
    // line is recorded too.
    Trace.setTraceLevel(2);
    Trace.enableLogging(traceFileName, true);
    Trace.out("Tracing set to level 2 + Native & JNI tracing");
  }// setInternalDebugLevel()


  /**
   * Verify that RHP Server is offline before doing an upgrade.
   */
  private static void checkRHPSOffline() throws RepositoryException
  {

    try
    {
      // Blocks only an existing, running server; local export, import and upgrade call this before
      // touching the database.
      GridHomeFactory ghFac = GridHomeFactory.getInstance();
      GridHomeServer ghs = ghFac.getGridHomeServer();

      if( ghs.isRunning() )
        throw new RepositoryException(PrGrMsgID.UPG_RHPS_RUNNING);
    }
    catch( NotExistsException e )
    {
      // A NotExistsException means no server resource, and the method returns normally.
      Trace.out("NotExistsException: %s", e.getMessage());
      /* There is no RHPSRVR resource; assume RHPS is not running and let the
       * upgrade proceed
       */
    }
    catch( GridHomeServerException e )
    {
      Trace.out("GridHomeServerException: %s", e.getMessage());
      throw new RepositoryException(e.getMessage());
    }
    catch( SoftwareModuleException e )
    {
      Trace.out("SoftwareModuleException: %s", e.getMessage());
      throw new RepositoryException(e.getMessage());
    }
  }// checkRHPSOffline()


  /* NB: ACE copy is implicit in Holder; NO ACE copy method actually needed */

  /**
   * Copy all Holder objects from old repository.
   * @param oldHFact Holder Factory from old repository
   */
  public static void copyHolders12102(oracle.gridhome.repository12102.HolderFactory oldHFact)
                                               throws RepositoryException
  {

    // Copies each holder of a 12102 repository into the new one, keyed by holder type: an existing
    // holder of that type is updated, otherwise one is built. Per-holder failures are collected
    // and reported together as one UPG_FAILED error, so one bad holder does not stop the rest.
    Trace.out("Copying holders");

    // Stays empty while every holder succeeds; each failure appends a line break, the old holder's
    // text, a colon and the message.
    StringBuilder err = new StringBuilder("");

    // Fetch each and every Holder of the old repository
    List<Holder> hList = null;
    try
    {
      // A failure to read the list aborts the method at once with a RepositoryException, before
      // anything is written.
      hList = oldHFact.fetchAllHolders();
    }
    catch( oracle.gridhome.repository12102.HolderException|
           oracle.gridhome.repository12102.RepositoryException e )
    {
      // Both caught types are cast to StoreException to read the message.
      Trace.out("%s: %s",e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }
    for( Holder h:hList )
    {
      try
      {
        oracle.gridhome.repository.Holder holder;
        
        Trace.out("  Holder %s", h.toString());

        // get old holder properties
        Version ver = h.getVersion();
        String creator = h.getCreator();
        Date date = h.getCreationTime();
        String enumStr = h.getHolderType().toString();
        // Mapping is by constant name: the old holder type's string form selects the HolderType
        // member of the new package.
        HolderType hType = HolderType.getEnumMember(enumStr);
        // ACEs are rebuilt through aFact, which doUpgrade sets before calling this method.
        List<ACE> aces =
                   upgradeACEs12102(h.getACEList());

        boolean newObj;

        // See if this is a new holder or existing
        try
        {
          Trace.out("    Fetching holder");
          // Lookup is by type alone, so two old holders of the same type both land on the holder
          // fetched or built for that type, and the later one writes last.
          holder = hFact.fetchHolder(hType);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch( EntityNotExistsException e )
        {
          newObj = true;
          Trace.out("    Building holder");
          holder = hFact.buildHolder(hType);
        }

        holder.setCreator(creator);
        holder.setHolderType(hType);
        holder.setACEList(aces);

        // a newly built holder has to be stored first
        if( newObj)
        {
          Trace.out("    Storing");
          // A new holder is stored with the attributes above; only then are its version and
          // creation time replaced and written by updateHolder, so new and existing holders both
          // end with the old values.
          hFact.storeHolder(holder);
          Trace.out("    Stored");
        }

        // keep the old version number
        holder.setVersion(ver);

        // keep the old creation time
        holder.setCreationTime(date);

        Trace.out("    Updating");
        // Update runs for every holder, new or fetched, and carries the old version and creation
        // time.
        hFact.updateHolder(holder);
        Trace.out("    Updated");
      }
      catch( ACEException |
             EntityAlreadyExistsException|
             HolderException e)
      {
        // New-repository failures are traced with the simple class name and added to err; the loop
        // goes on with the next holder.
        Trace.out("%s: %s",e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ").
            append(e.getMessage());
      }
      catch( oracle.gridhome.repository12102.ACEException|
             oracle.gridhome.repository12102.HolderException e )
      {
        // Old-repository ACE and holder errors are read through StoreException for their message
        // and recorded the same way.
        Trace.out("%s: %s",e.getClass(), ((StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ").
            append(((StoreException)e).getMessage());
      }
      catch( StoreException e )
      {
        Trace.out("repository12102.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ").
            append(e.getMessage());
      }
    }// for

    if( err.length()>0 )
    {
      Trace.out("Throwing exception with concatenated errors");
      // Raised once after the loop; the UPG_FAILED message carries the type name Holder and every
      // collected line.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Holder",
                                    err.toString());
    }
  }// copyHolders()


  /**
   * Copy all Site objects from old repository.
   * @param oldSFact Site Factory from old repository
   */
  public static void copySites12102(oracle.gridhome.repository12102.SiteFactory oldSFact)
                                             throws RepositoryException
  {

    // Same fetch-or-build, store and update pattern as the holders, keyed by site name. GHC sites
    // are converted to NORHP; other types keep their type and are marked RHP enabled. Site
    // failures are collected into one UPG_FAILED error.
    Trace.out("Copying sites");

    StringBuilder err = new StringBuilder("");

    // Fetch each and every Site of the old repository
    List<Site> sList = null;
    try
    {
      // A failure to read the old site list aborts the copy before any site is written.
      sList = oldSFact.fetchAllSites();
    }
    catch( oracle.gridhome.repository12102.RepositoryException|
           oracle.gridhome.repository12102.SiteException e )
    {
      Trace.out("%s: %s",e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }
    for( Site s:sList )
    {
      try
      {
        oracle.gridhome.repository.Site site;
        Trace.out("  Site %s", s.toString());

        // get old site properties
        Version ver = s.getVersion();
        String creator = s.getCreator();
        Date date = s.getCreationTime();
        String name = s.getSiteName();
        String enumStr = s.getSiteType().toString();
        // The old site type is mapped by constant name; a GHC value is changed further down before
        // it is set.
        SiteType sType = SiteType.getEnumMember(enumStr);
        boolean isAux = s.isAuxiliary();
        boolean acfsAvail = s.isACFSAvailable();
        boolean hasNFSServ = s.hasNFSServer();
        boolean hasNFSClient = s.hasNFSClient();
        boolean enabled = s.isEnabled();
        String hostName = s.getHostName();
        String port = s.getPort();
        String guid = s.getClusterGUID();
        String ghcVer = s.getghcVersion();
        String subnet = s.getSubnet();
        String dgName = s.getDiskGroupName();
        String user = s.getCRSUser();

        boolean newObj;

        // See if this is a new site or existing
        try
        {
          Trace.out("    Fetching site");
          // Sites are matched by name between the two repositories.
          site = sFact.fetchSite(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch( EntityNotExistsException e )
        {
          newObj = true;
          Trace.out("    Building site");
          site = sFact.buildSite(name);
        }

        /* GHC sites become NORHP; all other site types are kept and marked
         * as RHP enabled
         */
        site.setCreator(creator);
        // For a GHC site setIsRHPEnabled is not called, so the flag keeps whatever the fetched or
        // newly built site holds.
        if( sType==SiteType.GHC )
          site.setSiteType(SiteType.NORHP);
        else
        {
          site.setSiteType(sType);
          site.setIsRHPEnabled(true);
        }
        site.setAuxiliary(isAux);
        site.setACFSAvailable(acfsAvail);
        site.setHasNFSServer(hasNFSServ);
        site.setHasNFSClient(hasNFSClient);
        site.setEnabled(enabled);
        site.setHostName(hostName);
        site.setPort(port);
        site.setClusterGUID(guid);
        // A null cluster version leaves the new site's value untouched instead of writing null
        // over it.
        if( ghcVer!=null )
          site.setClusterVersion(ghcVer);
        site.setSubnet(subnet);
        site.setDiskGroupName(dgName);
        site.setCRSUser(user);

        // a newly built site has to be stored first
        if( newObj)
        {
          Trace.out("    Storing");
          // A new site is stored before version and creation time are set; the update that follows
          // writes them.
          sFact.storeSite(site);
          Trace.out("    Stored");
        }

        // keep the old version number
        site.setVersion(ver);

        // keep the old creation time
        site.setCreationTime(date);

        Trace.out("    Updating");
        // Update runs for every site and carries the old version and creation time.
        sFact.updateSite(site);
        Trace.out("    Updated");
      }
      catch( EntityAlreadyExistsException|
             EntityNotExistsException|
             RepositoryException|
             SiteException e)
      {
        // Any of these new-repository errors fails only this site; the loop continues.
        Trace.out("%s: %s",e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ").
            append(e.getMessage());
      }
      catch( oracle.gridhome.repository12102.SiteException e )
      {
        Trace.out("repository12102.SiteException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ").
            append(e.getMessage());
      }
      catch( StoreException e )
      {
        Trace.out("repository12102.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ").
            append(e.getMessage());
      }
    }// for

    if( err.length()>0 )
    {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Site lists every failed site.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Site",
                                    err.toString());
    }
  }// copySites()


  /**
   * This method copies roles from an older repository into the current repository.
   * @param oldRFact - RoleFactory object of the older repository
   * @throws RepositoryException - If an error occurs
   */
  public static void copyRoles12102(
                          oracle.gridhome.repository12102.RoleFactory oldRFact)  
                         throws RepositoryException
  {
    // Rebuilds each 12102 role by name with its parent roles, child roles and privileges.
    // Referenced roles that do not exist yet are built and stored at once with only their name, so
    // the reference lists can hold them; when the loop later reaches such a role it is fetched and
    // filled in rather than built again.
    Trace.out("Copying roles");

    StringBuilder err = new StringBuilder("");

    List<Role> rList = null;
    try
    {
      // A failure to read the role list aborts the copy at once.
      rList = oldRFact.fetchAllRoles();
    } catch(oracle.gridhome.repository12102.EntityNotExistsException | 
            oracle.gridhome.repository12102.RepositoryException  | 
            oracle.gridhome.repository12102.RoleException e) {
      Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }

    for (Role r : rList)
    {
      try {
        Trace.out("  Role %s", r.toString());
        Version ver = r.getVersion();
        String creator = r.getCreator();
        Date date = r.getCreationTime();
        String name = r.getRoleName();
        // Parent roles, child roles and privileges are read from the old role before anything is
        // written.
        List<Role> oldPRoles = r.getParentRoles();
        List<Role> oldRoles = r.getRoles();
        List<Privilege> oldPrivs = r.getPrivileges();

        // Build lists accordingly
        List<oracle.gridhome.repository.Role> pRoles =
          new ArrayList<oracle.gridhome.repository.Role>(oldPRoles.size());
        List<oracle.gridhome.repository.Role> roles = 
          new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        List<oracle.gridhome.repository.Privilege> privs = 
          new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());
        // Parent roles are resolved by name in the new repository; a missing one is created on the
        // spot with only its name.
        for (Role pR : oldPRoles)
        {
          String auxName = pR.getRoleName();
          oracle.gridhome.repository.Role auxRole;
          try {
            auxRole = rFact.fetchRole(auxName);
          } catch (EntityNotExistsException e) {
            // Create the role and add to the list
            auxRole = rFact.buildRole(auxName);
            // Stored at once so the reference points to a stored role, and so a later fetch of the
            // same name finds it.
            rFact.storeRole(auxRole);
          }
          pRoles.add(auxRole);
        }
        // Child roles follow the same fetch-or-create rule as parent roles.
        for (Role rl : oldRoles)
        {
          String auxName = rl.getRoleName();
          oracle.gridhome.repository.Role auxRole;
          try {
            auxRole = rFact.fetchRole(auxName);
          } catch (EntityNotExistsException e) {
            // Create the role and add to the list
            auxRole = rFact.buildRole(auxName);
            rFact.storeRole(auxRole);
          }
          roles.add(auxRole);
        }
        // Privileges map by constant name into the new Privilege enum.
        for (Privilege p : oldPrivs)
        {
          String enumStr = p.toString();
          privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
        }

        // Check if the role exists
        oracle.gridhome.repository.Role role;
        boolean newObj;
        try {
          Trace.out("    Fetching role");
          // A role created earlier as another role's parent or child is found here, so newObj is
          // false and it is updated rather than stored twice.
          role = rFact.fetchRole (name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e)
             {
               newObj = true;
               Trace.out("    Building role");
               role = rFact.buildRole(name);
             }

        // Set all attributes; store the role if it is new
        role.setCreator (creator);
        role.setParentRoles (pRoles);
        role.setRoles (roles);
        role.setPrivileges (privs);
        if (newObj)
        {
          Trace.out("    Storing");
          // A new role is stored with its references first; version and creation time are written
          // by the update below.
          rFact.storeRole (role);
          Trace.out("    Stored");
        }

        // Correct version and creation time
        role.setVersion (ver);
        role.setCreationTime (date);
        Trace.out("    Updating");
        // Update runs for every role and carries the old version and creation time.
        rFact.updateRole (role);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | RepositoryException | 
               RoleException | oracle.gridhome.repository12102.ACEException e) {
          // Any of these errors fails only this role, including errors raised while creating its
          // referenced roles.
          Trace.out("%s: %s", e.getClass(), e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
      } catch (StoreException e) {
          Trace.out("repository12102.StoreException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
      }
    }

    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Role lists every failed role.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Role", err.toString());
    }
  }

  /**
   * This method copies OS users from an older repository into 
   * the current repository.
   * @param oldUFact - OSUserFactory object of the older repository
   * @throws RepositoryException - If an error occurs
   */
  public static void copyUsers12102(
                          oracle.gridhome.repository12102.OSUserFactory oldUFact)  
                         throws RepositoryException
  {
    // Copies each 12102 OS user by user name with its built-in flag and roles. Roles are only
    // fetched, never built, so the role copy must have run; a user naming a missing role fails on
    // its own and is listed in the final error.
    Trace.out("Copying users");

    StringBuilder err = new StringBuilder("");

    List<OSUser> uList = null;
    try
    {
      // A failure to read the user list aborts the copy at once.
      uList = oldUFact.fetchAllUsers();
    } catch(oracle.gridhome.repository12102.OSUserException | 
            oracle.gridhome.repository12102.RepositoryException e) {
      Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }

    for (OSUser u : uList)
    {
      try {
        Trace.out("  User %s", u.toString());
        Version ver = u.getVersion();
        String creator = u.getCreator();
        Date date = u.getCreationTime();
        String name = u.getUserName();
        boolean builtIn = u.isBuiltIn();
        List<Role> oldRoles = u.getRoles();

        // Build the roles list
        List<oracle.gridhome.repository.Role> roles = 
          new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        // fetchRole throws EntityNotExistsException for an unknown role, which the handler below
        // records against this user.
        for (Role r : oldRoles)
          roles.add(rFact.fetchRole(r.getRoleName()));

        // Check if the user exists
        oracle.gridhome.repository.OSUser user;
        boolean newObj;
        try {
          Trace.out("    Fetching user");
          // Users are matched by name between the two repositories.
          user = uFact.fetchUser(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e)
             {
               newObj = true;
               Trace.out("    Building user");
               user = uFact.buildUser(name);
             }

        // Set all attributes; store the user if it is new
        user.setCreator (creator);
        user.setBuiltIn (builtIn);
        user.setRoles (roles);
        if (newObj)
        {
          Trace.out("    Storing");
          // A new user is stored first; version and creation time are written by the update below.
          uFact.storeUser (user);
          Trace.out("    Stored");
        }

        // Correct version and creation time
        user.setVersion (ver);
        user.setCreationTime (date);
        Trace.out("    Updating");
        // Update runs for every user and carries the old version and creation time.
        uFact.updateUser (user);
        Trace.out("    Updated");
      } catch (EntityAlreadyExistsException | EntityNotExistsException | OSUserException |
               RepositoryException | RoleException e) {
          // Any of these errors fails only this user and the loop goes on.
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository12102.OSUserException e) {
          Trace.out("repository12102.OSUserException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      } catch (StoreException e) {
          Trace.out("repository12102.StoreException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      }
    }

    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name OSUser lists every failed user.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "OSUser", err.toString());
    }
  }

  /**
   * This method copies images from an older repository into 
   * the current repository.
   * @param oldIFact - ImageFactory object of the older repository
   * @throws RepositoryException - If an error occurs
   */
  public static void copyImages12102(
                          oracle.gridhome.repository12102.ImageFactory oldIFact)  
                         throws RepositoryException
  {
    // Copies each 12102 image by name with its attributes, roles and ACEs. The owner, roles and
    // image type are fetched from the new repository, so users, roles and types with those names
    // must exist there; a missing one fails just that image.
    Trace.out("Copying images");

    StringBuilder err = new StringBuilder("");

    List<Image> iList = null;
    try
    {
      // A failure to read the image list aborts the copy at once.
      iList = oldIFact.fetchAllImages();
    } catch(oracle.gridhome.repository12102.ImageException | 
            oracle.gridhome.repository12102.RepositoryException e) {
      Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }

    for (Image i : iList)
    {
      try {
        Trace.out("  Image %s", i.toString());
        Version ver = i.getVersion();
        String creator = i.getCreator();
        Date date = i.getCreationTime();
        String name = i.getImageName();
        String site = i.getSiteName();
        List<String> patchList = i.getPatchesList();
        List<String> bugNumList = i.getBugNumbersList();
        boolean onACFS = i.isOnACFS();
        String prevImage = i.getPrevImage();
        String homePath = i.getHomePath();
        String enumStr = i.getImageState().toString();
        // State maps by constant name; the image type is not mapped to an enum but fetched by name
        // as an ImageType object through itFact.
        ImageState state = ImageState.getEnumMember(enumStr);
        enumStr = i.getImageType().toString();
        // A type name unknown to the new repository raises EntityNotExistsException, which fails
        // this image.
        ImageType imgType = itFact.fetchImageType(enumStr); 
        int size = i.getImageSize();
        String dg = i.getDiskGroup();
        String vol = i.getVolume();
        Version imgVer = i.getdbswVersion();
        // The owner is found by user name in the new repository, so the user copy must already
        // have stored it.
        oracle.gridhome.repository.OSUser owner = 
                                       uFact.fetchUser(i.getOwner().getUserName());
        boolean complete = i.isComplete();
        String plat = i.getPlatform();
        List<Role> oldRoles = i.getRoles();

        // Build the roles list
        List<oracle.gridhome.repository.Role> roles = 
          new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        for (Role r : oldRoles)
          roles.add(rFact.fetchRole(r.getRoleName()));

        // Build the ACE list
        List<ACE> aces = upgradeACEs12102(i.getACEList());
        
        // Check if the image exists
        oracle.gridhome.repository.Image image;
        boolean newObj;
        try {
          Trace.out("    Fetching image");
          // Images are matched by name between the two repositories.
          image = iFact.fetchImage(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e)
             {
               newObj = true;
               Trace.out("    Building image");
               image = iFact.buildImage(name);
             }

        // Set all attributes; store the image if it is new
        image.setCreator       (creator);
        image.setSiteName      (site);
        image.setRoles         (roles);
        image.setACEList       (aces);
        image.setPatchesList   (patchList);
        image.setBugNumbersList(bugNumList);
        image.setIsOnACFS      (onACFS);
        image.setPrevImage     (prevImage);
        image.setHomePath      (homePath);
        image.setImageState    (state);
        image.setImageType     (imgType);
        image.setImageSize     (size);
        image.setDiskGroup     (dg);
        image.setVolume        (vol);
        // The dbsw version is carried over only for images not of SOFTWARE type
        if (imgVer != null && i.getImageType() != oracle.gridhome.repository12102.ImageType.SOFTWARE)
          image.setdbswVersion (imgVer);
        image.setOwner         (owner);
        image.setComplete      (complete);
        image.setPlatform      (plat);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new image is stored with its attributes first; version and creation time are written
          // by the update below.
          iFact.storeImage (image);
          Trace.out("    Stored");
        }

        // Correct version and creation time
        image.setVersion (ver);
        image.setCreationTime (date);
        Trace.out("    Updating");
        // Update runs for every image and carries the old version and creation time.
        iFact.updateImage (image);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException | 
               ImageException  | ImageTypeException   | OSUserException |
               RepositoryException | RoleException e) {
          // Any of these new-repository errors fails only this image and is recorded in err.
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository12102.ACEException |
               oracle.gridhome.repository12102.ImageException |
               oracle.gridhome.repository12102.OSUserException e) {
          Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
          err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ")
             .append(((StoreException)e).getMessage());
      } catch (StoreException e) {
          Trace.out("repository12102.StoreException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ").append(e.getMessage());
      }
    }

    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Image lists every failed image.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Image", err.toString());
    }
  }

  /**
   * This method copies image series from an older repository into 
   * the current repository.
   * @param oldISFact - ImageSeriesFactory object of the older repository
   * @throws RepositoryException - If an error occurs
   */
  public static void copySeries12102(
                          oracle.gridhome.repository12102.ImageSeriesFactory oldISFact)  
                         throws RepositoryException
  {
    // Copies each 12102 image series by series name. Its owner, images and subscribed users are
    // fetched from the new repository, so images and users must be copied first; a missing
    // reference fails only that series.
    Trace.out("Copying image series");

    StringBuilder err = new StringBuilder("");

    List<ImageSeries> isList = null;
    try
    {
      // A failure to read the series list aborts the copy at once.
      isList = oldISFact.fetchAllImageSeries();
    } catch(oracle.gridhome.repository12102.ImageSeriesException | 
            oracle.gridhome.repository12102.RepositoryException e) {
      Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
      throw new RepositoryException(((StoreException)e).getMessage());
    }

    for (ImageSeries is : isList)
    {
      try {
        Trace.out("  Image series %s", is.toString());
        Version ver = is.getVersion();
        String creator = is.getCreator();
        Date date = is.getCreationTime();
        String name = is.getSeriesName();
        oracle.gridhome.repository.OSUser owner = uFact.fetchUser(is.getOwner().getUserName());
        List<Image> oldImages = is.getImages();

        // Build the images list
        List<oracle.gridhome.repository.Image> images = 
          new ArrayList<oracle.gridhome.repository.Image>(oldImages.size());
        // Images are fetched by name and keep the order of the old list.
        for (Image i : oldImages)
          images.add(iFact.fetchImage(i.getImageName()));

        // Build the subscribers list
        List<OSUser> oldUsers = is.getSubscribedUsers();
        List<oracle.gridhome.repository.OSUser> users =
          new ArrayList<oracle.gridhome.repository.OSUser>(oldUsers.size());
        // Subscribed users are fetched by name; none are created here.
        for (OSUser u : oldUsers)
          users.add(uFact.fetchUser(u.getUserName()));

        // Check if the image series exists
        oracle.gridhome.repository.ImageSeries series;
        boolean newObj;
        try {
          Trace.out("    Fetching image series");
          // Series are matched by name between the two repositories.
          series = isFact.fetchImageSeries(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e)
             {
              newObj = true;
              Trace.out("    Building image series");
              series = isFact.buildImageSeries(name);
             }

        // Set all attributes; store the image series if it is new
        series.setCreator        (creator);
        series.setOwner          (owner);
        series.setImages         (images);
        series.setSubscribedUsers(users);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new series is stored first; version and creation time are written by the update
          // below.
          isFact.storeImageSeries (series);
          Trace.out("    Stored");
        }

        // Correct version and creation time
        series.setVersion (ver);
        series.setCreationTime (date);
        Trace.out("    Updating");
        // Update runs for every series and carries the old version and creation time.
        isFact.updateImageSeries (series);
        Trace.out("    Updated");
      } catch (EntityAlreadyExistsException | EntityNotExistsException | ImageException |
               ImageSeriesException | OSUserException | RepositoryException e)
      {
          // Any of these errors fails only this series and the loop goes on.
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository12102.ImageException |
               oracle.gridhome.repository12102.ImageSeriesException |
               oracle.gridhome.repository12102.OSUserException e) {
          Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
          err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ")
             .append(((StoreException)e).getMessage());
      } catch (StoreException e) {
          Trace.out("repository12102.StoreException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ").append(e.getMessage());
      }
    }

    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name ImageSeries lists every failed series.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageSeries", err.toString());
    }
  }

  /**
   * This method copies working copies from an older repository into 
   * the current repository.
   * @param oldWCFact - WorkingCopyFactory object of the older repository
   * @throws RepositoryException - If an error occurs
   */
  public static void copyWorkingCopies12102(
                          oracle.gridhome.repository12102.WorkingCopyFactory oldWCFact)  
                         throws RepositoryException
  {
    // Copies each 12102 working copy by name with its paths, storage settings, roles and ACEs. The
    // local cluster name is read once before the loop, and a working copy whose site differs from
    // it gets the STANDALONE target.
    Trace.out("Copying working copies");

    StringBuilder err = new StringBuilder("");

    List<WorkingCopy> wcList = null;
    String rhpsCluName;

    try {
      wcList = oldWCFact.fetchAllWorkingCopies();
      // Read up front together with the list; a failure of either aborts the whole copy before any
      // working copy is written.
      rhpsCluName = (new ClusterUtil()).getClusterName();
    } catch (ClusterUtilException | 
             oracle.gridhome.repository12102.RepositoryException | 
             WorkingCopyException e) {
      Trace.out("%s: %s", e.getClass(), e.getMessage());
      throw new RepositoryException(e.getMessage());
    }

    for (WorkingCopy wc : wcList)
    {
      try {
        Trace.out("  Working copy %s", wc.toString());
        Version ver = wc.getVersion();
        String creator = wc.getCreator();
        Date date = wc.getCreationTime();
        String name = wc.getWorkingCopyName();
        oracle.gridhome.repository.OSUser owner=uFact.fetchUser(wc.getOwner()
                                                           .getUserName());
        String site = wc.getSiteName();
        boolean onACFS = wc.isOnACFS();
        String imgName = wc.getImageName();
        String homePath = wc.getHomePath();
        String serverPath = wc.getServerPath();
        String clientPath = wc.getClientPath();
        int size = wc.getWorkingCopySize();
        String dg = wc.getDiskGroup();
        String vol = wc.getVolume();
        String obase = wc.getOBase();
        String mntPath = wc.getMntPath();
        boolean complete = wc.isComplete();
        String enumStr = wc.getStorageType().toString();
        // Storage type maps by constant name into the new StorageType enum.
        StorageType sType = StorageType.getEnumMember(enumStr);
        String clientDG = wc.getClientDiskGroup();
        String clientVol = wc.getClientVolume();
        boolean clientOnACFS = wc.isClientOnACFS();
        boolean shared = wc.isShared();
        List<Role> oldRoles = wc.getRoles();

        // Build the roles list
        List<oracle.gridhome.repository.Role> roles = 
          new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        // Roles are fetched by name only; a missing role fails this working copy.
        for (Role r : oldRoles)
          roles.add(rFact.fetchRole(r.getRoleName()));

        // Build the ACE list
        List<ACE> aces = upgradeACEs12102(wc.getACEList());
        
        // Check if the working copy exists
        oracle.gridhome.repository.WorkingCopy workingCopy;
        boolean newObj;
        try {
          Trace.out("    Fetching working copy");
          // Working copies are matched by name between the two repositories.
          workingCopy = wcFact.fetchWorkingCopy(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e)
             {
               newObj = true;
               Trace.out("    Building working copy");
               workingCopy = wcFact.buildWorkingCopy(name);
             }

        // Set all attributes; store the working copy if it is new
        workingCopy.setCreator            (creator);
        workingCopy.setOwner              (owner);
        workingCopy.setSiteName           (site);
        // Working copies on a site other than this cluster are marked standalone
        if (!site.equals(rhpsCluName))
          workingCopy.setTarget            (TargetType.STANDALONE.toString());
        // A working copy on this cluster keeps the target of the fetched or newly built object,
        // since setTarget is not called for it.
        workingCopy.setRoles              (roles);
        workingCopy.setIsOnACFS           (onACFS);
        workingCopy.setImageName          (imgName);
        workingCopy.setHomePath           (homePath);
        workingCopy.setServerPath         (serverPath);
        workingCopy.setClientPath         (clientPath);
        workingCopy.setWorkingCopySize    (size);
        workingCopy.setDiskGroup          (dg);
        workingCopy.setVolume             (vol);
        workingCopy.setACEList            (aces);
        workingCopy.setOBase              (obase);
        workingCopy.setMntPath            (mntPath);
        workingCopy.setComplete           (complete);
        workingCopy.setStorageType        (sType);
        workingCopy.setClientDiskGroup    (clientDG);
        workingCopy.setClientVolume       (clientVol);
        workingCopy.setClientOnACFS       (clientOnACFS);
        workingCopy.setShared             (shared);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new working copy is stored first; version and creation time are written by the
          // update below.
          wcFact.storeWorkingCopy (workingCopy);
          Trace.out("    Stored");
        }

        // Correct version and creation time
        workingCopy.setVersion (ver);
        workingCopy.setCreationTime (date);
        Trace.out("    Updating");
        // Update runs for every working copy and carries the old version and creation time.
        wcFact.updateWorkingCopy (workingCopy);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException |
               OSUserException | RepositoryException|RoleException|
               oracle.gridhome.repository.WorkingCopyException e)
      {
          // Any of these errors fails only this working copy and the loop goes on.
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository12102.ACEException |
               oracle.gridhome.repository12102.OSUserException |
               WorkingCopyException e) {
          Trace.out("%s: %s", e.getClass(), ((StoreException)e).getMessage());
          err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
             .append(((StoreException)e).getMessage());
      } catch (StoreException e) {
          Trace.out("repository12102.StoreException: %s", e.getMessage());
          err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ").append(e.getMessage());
      }
    }

    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name WorkingCopy lists every failed working copy.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "WorkingCopy", err.toString());
    }
  }

  /**
   * Upgrades the input 12.1.0.2 ACE list to the current repository ACE list.
   */

  private static List<ACE> upgradeACEs12102(List<oracle.gridhome.repository12102.ACE> oldAces)
                    throws ACEException,
                           oracle.gridhome.repository12102.ACEException
  {

    // Converts each old ACE, in list order, into a new ACE built by aFact under the same name,
    // with type and privileges mapped by constant name. An empty input gives an empty list; an old
    // or new ACE error is thrown to the caller, which records it against the owning object.
    List<ACE> aces = new ArrayList<ACE>(oldAces.size());
    for (oracle.gridhome.repository12102.ACE oldAce : oldAces)
    {
      String enumStr = oldAce.getACEType().toString();
      ACEType aceType = ACEType.getEnumMember(enumStr);
      String aceName = oldAce.getName();
      List<oracle.gridhome.repository12102.Privilege> oldPrivs = oldAce.getPrivileges();
      List<oracle.gridhome.repository.Privilege> privs = new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());
      for (oracle.gridhome.repository12102.Privilege oldPriv : oldPrivs)
      {
        enumStr = oldPriv.toString();
        privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
      }
      // buildACE creates the new ACE for this name; it is returned to the caller, which sets it on
      // the owning object.
      ACE ace = aFact.buildACE(aceName);
      ace.setACEType(aceType);
      ace.setPrivileges(privs);
      aces.add(ace);
    }
    return aces;
  }

  /**
   * Copies the audit records of a 12201 repository. Regular records are matched by internal ID;
   * the record whose operation is LIMIT_OPERATION is matched by operation instead, taking the
   * first such record in the new repository.
   */
  static public void copyAudits12201(oracle.gridhome.repository12201.AuditFactory oldAFact)
  throws RepositoryException
  {
    Trace.out("Copying audits");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.Audit> aList = null;
    try
    {
      // fetchAll is followed by the first LIMIT_OPERATION record, appended to the same list so the
      // loop copies it with the others.
      aList = oldAFact.fetchAll();
      aList.add(oldAFact.fetchByOperation(AuditFactoryImpl.LIMIT_OPERATION).get(0));
    }
    catch (oracle.gridhome.repository12201.AuditException |
           oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository12201.Audit oldAudit : aList)
    {
      try
      {
        // The cast to Object calls the record's own toString for the trace label.
        Trace.out("  Audit %s", ((Object)oldAudit).toString());
        Version ver = oldAudit.getVersion();
        String creator = oldAudit.getCreator();
        java.util.Date date = oldAudit.getCreationTime();
        // The internal ID comes from the implementation class AuditImpl; it is the key for the
        // lookup and for a newly built record.
        String internalID = ((AuditImpl)oldAudit).getInternalID();

        String oper = oldAudit.getOperation();
        String ent = oldAudit.getEntity();
        String cli = oldAudit.getCli();
        String user = oldAudit.getUser();
        String node = oldAudit.getNodeName();
        String client = oldAudit.getClient();
        String exitVal = oldAudit.getExitValue();
        java.util.Date dateEnd = oldAudit.getDateEnd();
        int id = oldAudit.getId();
        java.util.Map<String, String> clArgs = oldAudit.getCliArgs();

        oracle.gridhome.repository.Audit audit;
        boolean newObj;
        try
        {
          Trace.out("    Fetching audit");
          // The limit record is found by operation, not by internal ID, in both repositories; the
          // first match in the new repository is taken.
          if (oper.equals(AuditFactoryImpl.LIMIT_OPERATION))
          {
            audit = (oracle.gridhome.repository.Audit)auFact.fetchByOperation(oracle.gridhome.impl.repository.AuditFactoryImpl.LIMIT_OPERATION).get(0);
          }
          else
          {
            audit = auFact.fetchInternalID(internalID);
          }
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building audit");
          // A missing record is built under the old internal ID, so the regular records keep their
          // identity across the upgrade.
          audit = auFact.buildAudit(internalID);
        }

        audit.setCreator(creator);
        audit.setOperation(oper);
        audit.setEntity(ent);
        audit.setCli(cli);
        audit.setUser(user);
        audit.setNodeName(node);
        audit.setClient(client);
        audit.setExitValue(exitVal);
        audit.setDateEnd(dateEnd);
        ( (oracle.gridhome.impl.repository.AuditImpl)audit ).setId(id);
        audit.setCliArgs(clArgs);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new audit is stored with its fields first; version and creation time are written by
          // the update below.
          auFact.store(audit);
          Trace.out("    Stored");
        }

        audit.setVersion(ver);
        audit.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every audit and carries the old version and creation time.
        auFact.update(audit);
        Trace.out("    Updated");
      }
      catch (AuditException | EntityAlreadyExistsException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        // The old record's text identifies it in the collected errors.
        err.append(ResourceLiterals.LINESEP).append(oldAudit.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(oldAudit.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0)
    {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Audit lists every failed record.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Audit", err.toString());
    }
  }

  /**
   * Copies the image types of a 12201 repository by name, with base type, ACEs and attached user
   * actions. User actions a type refers to are fetched, or built and stored with only their name
   * when missing, so the later user action copy can fill them in.
   */
  static public void copyImageTypes12201(oracle.gridhome.repository12201.ImageTypeFactory oldITFact)
  throws RepositoryException
  {
    Trace.out("Copying image types");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.ImageType> itList = null;
    try
    {
      // A failure to read the type list aborts the copy at once.
      itList = oldITFact.fetchAllImageTypes();
    }
    catch (oracle.gridhome.repository12201.ImageTypeException |
           oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.ImageType it : itList)
    {
      try
      {
        Trace.out("  Image type %s", ((Object)it).toString());
        Version ver = it.getVersion();
        String creator = it.getCreator();
        java.util.Date date = it.getCreationTime();

        String name = it.getImageTypeName();

        BaseImageType base;
        try
        {
          // An ImageTypeException while reading the base type is taken as no base type, and the
          // new type's base is then left as it was.
          String enumStr = it.getBaseImageType().toString();
          base = BaseImageType.getEnumMember(enumStr);
        }
        catch (oracle.gridhome.repository12201.ImageTypeException e1)
        {
          base = null;
        }

        // ACEs are converted by upgradeACEs12201 through aFact.
        List<ACE> aces = upgradeACEs12201(it.getACEList());

        List<oracle.gridhome.repository12201.UserActionGetter> oldUserActions = it.getUserActionList();
        List<UserAction> userActions = new ArrayList<UserAction>(oldUserActions.size());
        // Each referenced user action is resolved by name in the new repository.
        for (oracle.gridhome.repository12201.UserActionGetter ua : oldUserActions)
        {
          String auxName = ua.getUserActionName();
          UserAction auxUserAction;
          try
          {
            auxUserAction = uaFact.fetchUserAction(auxName);
          }
          catch (EntityNotExistsException e)
          {
            auxUserAction =
            uaFact.buildUserAction(auxName);
            // Stored at once so the type refers to a stored action that the user action copy later
            // fetches and completes.
            uaFact.storeUserAction(auxUserAction);
          }
          userActions.add(auxUserAction);
        }

        ImageType imageType;
        boolean newObj;
        try
        {
          Trace.out("    Fetching image type");
          // Image types are matched by name between the two repositories.
          imageType = itFact.fetchImageType(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building imge type");
          imageType = itFact.buildImageType(name);
        }

        imageType.setCreator(creator);
        // A null base leaves the new type's base unchanged rather than clearing it.
        if (base != null)
        {
          imageType.setBaseImageType(base);
        }
        imageType.setACEList(aces);
        imageType.setUserActionList(userActions);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new type is stored first; version and creation time are written by the update below.
          itFact.storeImageType(imageType);
          Trace.out("    Stored");
        }

        imageType.setVersion(ver);
        imageType.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every type and carries the old version and creation time.
        itFact.updateImageType(imageType);
        Trace.out("    Updated");
      }
      catch (ACEException | EntityAlreadyExistsException | ImageTypeException | UserActionException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        // Any of these errors fails only this type, including errors from creating its user
        // actions.
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.ACEException |
             oracle.gridhome.repository12201.ImageTypeException e)
      {
        Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ")
           .append(((oracle.gridhome.repository12201.StoreException)e).getMessage());
      }
      catch (oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0)
    {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name ImageType lists every failed type.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageType", err.toString());
    }
  }

  /**
   * Copies the saved move-database states of a 12201 repository, matched by source home and target
   * site. A new state is built with the old state's string form as its identifier. Blank source
   * working copy names and empty database lists are not written, so they do not clear values
   * already on a fetched state.
   */
  static public void copyMoveDBStates12201(oracle.gridhome.repository12201.MoveDBStateFactory oldMDBSFact)
  throws RepositoryException
  {
    Trace.out("Copying move DB states");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.MoveDBState> mdbsList = null;
    try
    {
      // Reading the list is the only step outside the per-state handlers; its failure aborts the
      // copy.
      mdbsList = oldMDBSFact.fetchAllMoveDBStates();
    }
    catch (oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s", e.getClass(), e.getMessage());
      throw new RepositoryException(e.getMessage());
    }
    for (oracle.gridhome.repository12201.MoveDBState mdbs : mdbsList)
    {
      try
      {
        // The old state's text serves as trace label, error label and identifier of a newly built
        // state.
        String id = mdbs.toString();
        Trace.out("  Move DB state %s", id);
        Version ver = mdbs.getVersion();
        String creator = mdbs.getCreator();
        java.util.Date date = mdbs.getCreationTime();

        String srcHome = mdbs.getSrcHome();
        String destHome = mdbs.getDstHome();
        String srcWC = mdbs.getSrcWC();
        String destWC = mdbs.getDstWC();
        String cmdCluName = mdbs.getClusterName();
        String tgtSite = mdbs.getTargetSite();
        java.util.List<String> dbNames = mdbs.getDBNames();
        java.util.List<String> batches = mdbs.getBatchList();
        boolean isSmartMv = mdbs.isSmartmove();
        boolean isRevert = mdbs.isRevert();
        boolean isKeepPlace = mdbs.isKeepPlacement();
        String stopOpt = mdbs.getStopOpt();
        boolean isDisconnect = mdbs.isDisconnect();
        boolean isNoReplay = mdbs.isNoreplay();
        boolean isDstOHome = mdbs.isDestOracleHome();
        int drainTimeout = mdbs.getDrainTimeout();
        java.util.List<String> initServices = mdbs.getInitServiceState();
        int lastBatchDone = mdbs.getLastBatchDone();
        java.util.List<Integer> skippedBatches = mdbs.getSkippedBatches();
        boolean isDefaultGIMv = mdbs.isDefaultGIMove();
        boolean areBugNumsEq = mdbs.areBugNumbersSame();
        boolean isRollback = mdbs.isRollback();
        boolean isNonRolling = mdbs.isNonrolling();
        List<String> initDBs = mdbs.getInitDBState();

        oracle.gridhome.repository.MoveDBState moveDBState;
        boolean newObj;
        try
        {
          Trace.out("    Fetching move DB state");
          // The pair of source home and target site is the key used to find an existing state.
          moveDBState = mdbsFact.fetchMoveDBState(srcHome, tgtSite);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building move DB state");
          moveDBState = mdbsFact.buildMoveDBState(id);
        }

        moveDBState.setCreator(creator);
        moveDBState.setSrcHome(srcHome);
        moveDBState.setDstHome(destHome);
        // A source working copy name made only of spaces counts as blank after trim and is
        // skipped.
        if (srcWC != null && !srcWC.trim().isEmpty())
        {
          moveDBState.setSourceWorkingCopyName(srcWC);
        }
        moveDBState.setDstWC(destWC);
        moveDBState.setClusterName(cmdCluName);
        moveDBState.setTargetSite(tgtSite);
        // A null or empty database name list is skipped for the same reason.
        if (dbNames != null && !dbNames.isEmpty())
        {
          moveDBState.setDBInfos(dbNames);
        }
        moveDBState.setBatchList(batches);
        moveDBState.setSmartMove(isSmartMv);
        moveDBState.setRevert(isRevert);
        moveDBState.setKeepPlacement(isKeepPlace);
        moveDBState.setStopOpt(stopOpt);
        moveDBState.setDisconnect(isDisconnect);
        moveDBState.setNoReplay(isNoReplay);
        moveDBState.setIsDstOHome(isDstOHome);
        moveDBState.setDrainTimeout(drainTimeout);
        moveDBState.setInitServiceState(initServices);
        moveDBState.setLastBatchDone(lastBatchDone);
        moveDBState.setSkippedBatches(skippedBatches);
        moveDBState.setIsDefaultGIMove(isDefaultGIMv);
        moveDBState.setAreBugNumbersSame(areBugNumsEq);
        moveDBState.setRollback(isRollback);
        moveDBState.setNonrolling(isNonRolling);
        moveDBState.setInitialDBState(initDBs);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new state is stored first; version and creation time are written by the update
          // below.
          mdbsFact.storeMoveDBState(moveDBState);
          Trace.out("    Stored");
        }

        moveDBState.setVersion(ver);
        moveDBState.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every state and carries the old version and creation time.
        mdbsFact.updateMoveDBState(moveDBState);
        Trace.out("    Updated");
      }
      catch (EntityAlreadyExistsException |
             InvalidArgsException e)
      {
        // A duplicate or an InvalidArgsException raised while setting or writing the state fails
        // only this state.
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(mdbs.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(mdbs.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0)
    {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name MoveDBState lists every failed state.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "MoveDBState", err.toString());
    }
  }

  /**
   * Copies the user actions of a 12201 repository by name; on-error behaviour, run scope and
   * operation type map by constant name. Actions created earlier with only a name by the image
   * type copy are fetched here and receive their full attributes.
   */
  static public void copyUserActions12201(oracle.gridhome.repository12201.UserActionFactory oldUAFact)
  throws RepositoryException
  {
    Trace.out("Copying user actions");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.UserAction> uaList = null;
    try
    {
      // A failure to read the action list aborts the copy at once.
      uaList = oldUAFact.fetchAllUserActions();
    }
    catch (oracle.gridhome.repository12201.UserActionException |
           oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository12201.UserAction ua : uaList)
    {
      try
      {
        Trace.out("  User action %s", ua.toString());
        Version ver = ua.getVersion();
        String creator = ua.getCreator();
        java.util.Date date = ua.getCreationTime();

        String name = ua.getUserActionName();
        String enumStr = ua.getOnError().toString();
        // Each enum field is converted through its string form into the matching constant of the
        // new UserAction types.
        UserAction.OnError onError = UserAction.OnError.getEnumMember(enumStr);
        enumStr = ua.getRunScope().toString();
        UserAction.RunScope runScope = UserAction.RunScope.getEnumMember(enumStr);
        String actionScript = ua.getActionScript();
        String actionFile = ua.getActionFile();
        enumStr = ua.getOpType().toString();
        UserActionOperationType opType = UserActionOperationType.getEnumMember(enumStr);
        boolean isPre = ua.isPre();

        UserAction userAction;
        boolean newObj;
        try
        {
          Trace.out("    Fetching user action");
          // User actions are matched by name between the two repositories.
          userAction = uaFact.fetchUserAction(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building user action");
          userAction = uaFact.buildUserAction(name);
        }

        userAction.setCreator(creator);
        userAction.setOnError(onError);
        userAction.setRunScope(runScope);
        userAction.setActionScript(actionScript);
        userAction.setActionFile(actionFile);
        userAction.setOpType(opType);
        // isPre from the old action is passed to setPreOrPost as it is.
        userAction.setPreOrPost(isPre);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new action is stored first; version and creation time are written by the update
          // below.
          uaFact.storeUserAction(userAction);
          Trace.out("    Stored");
        }

        userAction.setVersion(ver);
        userAction.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every action and carries the old version and creation time.
        uaFact.updateUserAction(userAction);
        Trace.out("    Updated");
      }
      catch (EntityAlreadyExistsException |
             UserActionException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        // Any of these errors fails only this action and the loop goes on.
        err.append(ResourceLiterals.LINESEP).append(ua.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.UserActionException e)
      {
        Trace.out("repository12201.UserActionException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(ua.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(ua.toString()).append(": ").append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name UserAction lists every failed action.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "UserAction", err.toString());
    }
  }

  /**
   * Holder copy for the 12201 layout: holders are matched by type, ACEs converted with
   * upgradeACEs12201, and per-holder failures collected into one UPG_FAILED error at the end.
   */
  static public void copyHolders12201(oracle.gridhome.repository12201.HolderFactory oldHFact)
  throws RepositoryException
  {
    Trace.out("Copying holders");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.Holder> hList = null;
    try
    {
      // A failure to read the holder list aborts the copy at once.
      hList = oldHFact.fetchAllHolders();
    }
    catch (oracle.gridhome.repository12201.HolderException |
           oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository12201.Holder oldHolder : hList)
    {
      try
      {
        Trace.out("  Holder %s", oldHolder.toString());
        Version ver = oldHolder.getVersion();
        String creator = oldHolder.getCreator();
        java.util.Date date = oldHolder.getCreationTime();

        String enumStr = oldHolder.getHolderType().toString();
        HolderType hType = HolderType.getEnumMember(enumStr);
        // ACE conversion needs aFact, set by doUpgrade before the copies run.
        List<ACE> aces = upgradeACEs12201(oldHolder.getACEList());

        oracle.gridhome.repository.Holder holder;
        boolean newObj;
        try
        {
          Trace.out("    Fetching holder");
          // Lookup by type, so old holders sharing a type update the same new holder.
          holder = hFact.fetchHolder(hType);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building holder");
          holder = hFact.buildHolder(hType);
        }

        holder.setCreator(creator);
        holder.setHolderType(hType);
        holder.setACEList(aces);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new holder is stored first; version and creation time are written by the update
          // below.
          hFact.storeHolder(holder);
          Trace.out("    Stored");
        }

        holder.setVersion(ver);
        holder.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every holder and carries the old version and creation time.
        hFact.updateHolder(holder);
        Trace.out("    Updated");
      }
      catch (ACEException | EntityAlreadyExistsException | HolderException e)
      {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        // Any of these errors fails only this holder and the loop goes on.
        err.append(ResourceLiterals.LINESEP).append(oldHolder.toString()).append(": ").append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.ACEException |
             oracle.gridhome.repository12201.HolderException e)
      {
        Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP).append(oldHolder.toString()).append(": ")
           .append(((oracle.gridhome.repository12201.StoreException)e).getMessage());
      }
      catch (oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(oldHolder.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0)
    {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Holder lists every failed holder.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Holder", err.toString());
    }
  }


  /*** Site     ***/

  /**
   * Method to copy all sites from the old repository to the new repository
   * @param oldSFact old site factory
   * @throws RepositoryException if there is an exception
   */
  public static void copySites12201(oracle.gridhome.repository12201.SiteFactory oldSFact) throws RepositoryException
  {
    // Copies the sites of a 12201 repository by name, taking the RHP-enabled, standalone and
    // managed flags as stored instead of deriving them from the type. A version that cannot be
    // read because of a PRGR-109 error is replaced by 12.2.0.1.0.
    Trace.out("Copying sites");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.Site> sList = null;
    
    try
    {
      // A failure to read the site list aborts the copy at once.
      sList = oldSFact.fetchAllSites();
    }
    catch (oracle.gridhome.repository12201.RepositoryException | oracle.gridhome.repository12201.SiteException e)
    {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.Site s : sList)
    {
      try
      {
        Trace.out("  Site %s",s.toString());
        
        Version ver;
        
        // getVersion may fail with PRGR-109 in its message; such a site gets 12.2.0.1.0, while any
        // other StoreException is rethrown to the handler below and fails this site.
        try{
           ver = s.getVersion();
        }catch( oracle.gridhome.repository12201.StoreException e ){
           Trace.out("repository12201.StoreException: %s",e.getMessage());
           if( e.getMessage().contains("PRGR-109") ) {
              Trace.out("Manually setting the version");
              // Version.getVersion parses the fixed dotted string into the value later written by
              // setVersion.
              ver = Version.getVersion("12.2.0.1.0");
           } else {
              throw(e);
           }
        }
        
        String      creator     = s.getCreator();
        Date        date        = s.getCreationTime();
        String      name        = s.getSiteName();
        // Site type maps by constant name; unlike the 12102 copy, GHC is kept as it is.
        String      enumStr     = s.getSiteType().toString();
        SiteType    sType       = SiteType.getEnumMember(enumStr);
        boolean     isAux       = s.isAuxiliary();
        boolean     isRHPEnabled= s.isRHPEnabled();
        boolean     isStandalone= s.isStandAlone();
        boolean     isManaged   = s.isManaged();
        boolean     acfsAvail   = s.isACFSAvailable();
        boolean     hasNFSServ  = s.hasNFSServer();
        boolean     hasNFSClient= s.hasNFSClient();
        boolean     enabled     = s.isEnabled();
        String      hostName    = s.getHostName();
        String      port        = s.getPort();
        String      guid        = s.getClusterGUID();
        String      ghcVer      = s.getghcVersion();
        String      subnet      = s.getSubnet();
        String      dgName      = s.getDiskGroupName();
        String      user        = s.getCRSUser();

        oracle.gridhome.repository.Site site;
        boolean newObj;
        
        try
        {
          Trace.out("    Fetching site");
          // Sites are matched by name between the two repositories.
          site = sFact.fetchSite(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building site");
          site = sFact.buildSite(name);
        }

        site.setCreator(creator);
        site.setSiteType(sType);
        site.setAuxiliary(isAux);
        site.setIsRHPEnabled(isRHPEnabled);
        site.setIsStandAlone(isStandalone);
        site.setIsManaged(isManaged);
        site.setACFSAvailable(acfsAvail);
        site.setHasNFSServer(hasNFSServ);
        site.setHasNFSClient(hasNFSClient);
        site.setEnabled(enabled);
        site.setHostName(hostName);
        site.setPort(port);
        site.setClusterGUID(guid);

        // Only set the cluster version when the old site has one
        if (ghcVer != null) site.setClusterVersion(ghcVer);

        site.setSubnet(subnet);
        site.setDiskGroupName(dgName);
        site.setCRSUser(user);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new site is stored first; version and creation time are written by the update below.
          sFact.storeSite(site);
          Trace.out("    Stored");
        }

        site.setVersion(ver);
        site.setCreationTime(date);
      
        Trace.out("    Updating");
        // Update runs for every site and carries the old or substituted version and creation time.
        sFact.updateSite(site);
        Trace.out("    Updated");
      }
      catch ( ConfigurationException            | 
              EntityAlreadyExistsException      |
              EntityNotExistsException          |
              RepositoryException               |
              SiteException  e  )
      {
        // Any of these errors fails only this site and the loop goes on.
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(s.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.SiteException e )
      {
        Trace.out("repository12201.SiteException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(s.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.StoreException e )
      {
        Trace.out("repository12201.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(s.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
    Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Site lists every failed site.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Site", err.toString());
    }
  }

  /*** Role   ***/

  /**
   * Method to copy all roles from the old repository to the new repository
   * @param oldRFact old role factory
   * @throws RepositoryException if there is an exception
   */
  public static void copyRoles12201(oracle.gridhome.repository12201.RoleFactory oldRFact) throws RepositoryException
  {
    // Rebuilds each 12201 role by name with its parent roles, child roles and privileges. Missing
    // referenced roles are created with only their name and stored at once so they can be
    // referenced; such a role is fetched and completed later when the loop reaches it.
    Trace.out("Copying roles");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.Role> rList = null;
    
    try
    {
      // A failure to read the role list aborts the copy at once.
      rList = oldRFact.fetchAllRoles();
    }
    catch (oracle.gridhome.repository12201.RepositoryException | oracle.gridhome.repository12201.RoleException e)
    {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.Role r : rList)
    {
      try
      {
        Trace.out("  Role %s",r.toString());
        Version ver = r.getVersion();
        String creator = r.getCreator();
        Date date = r.getCreationTime();
        String name = r.getRoleName();
        List<oracle.gridhome.repository12201.Role> oldPRoles = r.getParentRoles();
        List<oracle.gridhome.repository12201.Role> oldRoles = r.getRoles();
        List<oracle.gridhome.repository12201.Privilege> oldPrivs = r.getPrivileges();
        List<oracle.gridhome.repository.Role> pRoles = new ArrayList<oracle.gridhome.repository.Role>(oldPRoles.size());
        List<oracle.gridhome.repository.Role> roles = new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        List<oracle.gridhome.repository.Privilege> privs = new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());

        // Shared by both reference loops; each pass reassigns it before adding it to the list.
        oracle.gridhome.repository.Role auxRole;

        for (oracle.gridhome.repository12201.Role pR : oldPRoles)
        {
          try
          {
            // Parent roles are resolved by name; a missing one is created and stored in the catch
            // block.
            auxRole = rFact.fetchRole(pR.getRoleName());
          }
          catch (EntityNotExistsException e)
          {
            auxRole = rFact.buildRole(pR.getRoleName());
            // Store the missing role right away
            rFact.storeRole(auxRole);
          }
          pRoles.add(auxRole);
        }

        for (oracle.gridhome.repository12201.Role rl : oldRoles)
        {
          try
          {
            auxRole = rFact.fetchRole(rl.getRoleName());
          }
          catch (EntityNotExistsException e)
          {
            auxRole = rFact.buildRole(rl.getRoleName());
            // Store the missing role right away
            rFact.storeRole(auxRole);
          }
          roles.add(auxRole);
        }

        for (oracle.gridhome.repository12201.Privilege p : oldPrivs)
        {
          String enumStr = p.toString();
          // Privileges map by constant name into the new Privilege enum.
          privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
        }

        oracle.gridhome.repository.Role role;
        boolean newObj;

        try
        {
          Trace.out("    Fetching role");
          // A role already created as another role's reference is found here and updated rather
          // than stored twice.
          role = rFact.fetchRole(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building role");
          role = rFact.buildRole(name);
        }

        role.setCreator(creator);
        role.setParentRoles(pRoles);
        role.setRoles(roles);
        role.setPrivileges(privs);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new role is stored with its references first; version and creation time are written
          // by the update below.
          rFact.storeRole(role);
          Trace.out("    Stored");
        }

        role.setVersion(ver);
        role.setCreationTime(date);
        
        Trace.out("    Updating");
        // Update runs for every role and carries the old version and creation time.
        rFact.updateRole(role);
        Trace.out("    Updated");
      }
      catch (oracle.gridhome.repository12201.ACEException |
             ACEException                                       |
             EntityAlreadyExistsException                       |
             RepositoryException                                |
             RoleException e)
      {
        // Any of these errors fails only this role and the loop goes on.
        Trace.out("%s: %s",e.getClass(),e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(r.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.RoleException e)
      {
        Trace.out("repository12201.RoleException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(r.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.StoreException e )
      {
        Trace.out("repository12201.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(r.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
    Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Role lists every failed role.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Role", err.toString());
    }
  }

  /*** OSUser ***/

  /**
   * Method to copy all users from the old repository to the new repository
   * @param oldUFact old OS user factory
   * @throws RepositoryException if there is an exception
   */
  public static void copyUsers12201(oracle.gridhome.repository12201.OSUserFactory oldUFact) throws RepositoryException
  {
    // Copies 12201 OS users by name, including the e-mail address of this layout. Roles are only
    // fetched, so the role copy must run first; a user with a missing role fails on its own.
    Trace.out("Copying users");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.OSUser> uList = null;
    
    try
    {
      // A failure to read the user list aborts the copy at once.
      uList = oldUFact.fetchAllUsers();
    }
    catch (oracle.gridhome.repository12201.OSUserException | oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.OSUser u : uList)
    {
      try
      {
        Trace.out("  User %s",u.toString());
        Version ver = u.getVersion();
        String creator = u.getCreator();
        Date date = u.getCreationTime();
        String name = u.getUserName();
        boolean builtIn = u.isBuiltIn();
        List<oracle.gridhome.repository12201.Role> oldRoles = u.getRoles();
        List<oracle.gridhome.repository.Role> roles = new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        // Each role name must already exist in the new repository; fetchRole raises
        // EntityNotExistsException otherwise.
        for (oracle.gridhome.repository12201.Role r : oldRoles) roles.add(rFact.fetchRole(r.getRoleName()));
        String email = u.getEmailAddress();

        oracle.gridhome.repository.OSUser user;
        boolean newObj;

        try
        {
          Trace.out("    Fetching user");
          // Users are matched by name between the two repositories.
          user = uFact.fetchUser(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building user");
          user = uFact.buildUser(name);
        }

        user.setCreator(creator);
        user.setBuiltIn(builtIn);
        user.setRoles(roles);
        user.setEmailAddress(email);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new user is stored first; version and creation time are written by the update below.
          uFact.storeUser(user);
          Trace.out("    Stored");
        }

        user.setVersion(ver);
        user.setCreationTime(date);
        
        Trace.out("    Updating");
        // Update runs for every user and carries the old version and creation time.
        uFact.updateUser(user);
        Trace.out("    Updated");
      }
      catch (EntityAlreadyExistsException                        |
             EntityNotExistsException                            |
             oracle.gridhome.repository.OSUserException          |
             RepositoryException                                 |
             RoleException e)
      {
        // Any of these errors fails only this user and the loop goes on.
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(u.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch (oracle.gridhome.repository12201.OSUserException e)
      {
        Trace.out("repository12201.OSUserException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(u.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.StoreException e )
      {
        Trace.out("repository12201.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(u.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
    Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name OSUser lists every failed user.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "OSUser", err.toString());
    }
  }

  /*** Image  ***/

  /**
   * Method to copy all images from the old repository to the new repository
   * @param oldIFact old image factory
   * @throws RepositoryException if there is an exception
   */
  public static void copyImages12201(oracle.gridhome.repository12201.ImageFactory oldIFact) throws RepositoryException
  {
    // Copies 12201 images by name with owner, roles, ACEs, image type and Oracle groups; owner,
    // roles and type are looked up in the new repository, so a missing one fails that image alone.
    Trace.out("Copying images");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.Image> iList = null;
    
    try
    {
      // A failure to read the image list aborts the copy at once.
      iList = oldIFact.fetchAllImages();
    }
    catch (oracle.gridhome.repository12201.ImageException | oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.Image i : iList)
    {
      try
      {
        Trace.out("  Image %s",i.toString());
        Version ver = i.getVersion();
        String creator = i.getCreator();
        Date date = i.getCreationTime();
        String name = i.getImageName();
        String site = i.getSiteName();
        List<String> patchList = i.getPatchesList();
        List<String> bugNumList = i.getBugNumbersList();
        boolean onACFS = i.isOnACFS();
        String prevImage = i.getPrevImage();
        String homePath = i.getHomePath();
        String enumStr = i.getImageState().toString();
        ImageState state = ImageState.getEnumMember(enumStr);
        enumStr = i.getImageType().toString();
        // The old image type's string names the new ImageType to fetch; a missing one raises
        // EntityNotExistsException and fails this image.
        ImageType imgType = itFact.fetchImageType(enumStr);
        int size = i.getImageSize();
        String dg = i.getDiskGroup();
        String vol = i.getVolume();
        Version imgVer = i.getdbswVersion();
        oracle.gridhome.repository.OSUser owner = uFact.fetchUser(i.getOwner().getUserName());
        boolean complete = i.isComplete();
        String plat = i.getPlatform();
        List<oracle.gridhome.repository12201.Role> oldRoles = i.getRoles();
        List<oracle.gridhome.repository.Role> roles = new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        for (oracle.gridhome.repository12201.Role r : oldRoles) roles.add(rFact.fetchRole(r.getRoleName()));
        List<ACE> aces = upgradeACEs12201(i.getACEList());
        // The map of Oracle groups is handed to the new image as read from the old one.
        EnumMap<OracleGroupsEnum,String> groups = i.getGroups();

        oracle.gridhome.repository.Image image;
        boolean newObj;

        try
        {
          Trace.out("    Fetching image");
          // Images are matched by name between the two repositories.
          image = iFact.fetchImage(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building image");
          image = iFact.buildImage(name);
        }

        image.setCreator(creator);
        image.setSiteName(site);
        image.setRoles(roles);
        image.setACEList(aces);
        image.setPatchesList(patchList);
        image.setBugNumbersList(bugNumList);
        image.setIsOnACFS(onACFS);
        image.setPrevImage(prevImage);
        image.setHomePath(homePath);
        image.setImageState(state);
        image.setImageType(imgType);
        image.setImageSize(size);
        image.setDiskGroup(dg);
        image.setVolume(vol);

        // Images of the SOFTWARE base type get no database software version
        if (imgVer != null && (imgType == null || imgType.getBaseType() != BaseImageType.SOFTWARE)) image.setdbswVersion(imgVer);

        image.setOwner(owner);
        image.setComplete(complete);
        image.setPlatform(plat);
        image.setGroups(groups);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new image is stored first; version and creation time are written by the update
          // below.
          iFact.storeImage(image);
          Trace.out("    Stored");
        }

        image.setVersion(ver);
        image.setCreationTime(date);
        
        Trace.out("    Updating");
        // Update runs for every image and carries the old version and creation time.
        iFact.updateImage(image);
        Trace.out("    Updated");
      }
      catch (ACEException                                          |
             EntityAlreadyExistsException                          |
             EntityNotExistsException                              |
             ImageException                                        |
             ImageTypeException                                    |
             OSUserException                                       |
             RepositoryException                                   |
             RoleException e)
      {
        // Any of these errors fails only this image and the loop goes on.
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(i.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.ACEException |
              oracle.gridhome.repository12201.ImageException |
              oracle.gridhome.repository12201.OSUserException e )
      {
        Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(i.toString());
        err.append(": ");
        err.append(((oracle.gridhome.repository12201.StoreException)e).getMessage());
      }
      catch ( oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(i.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
    Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Image lists every failed image.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Image", err.toString());
    }
  }

  /*** ImageSeries ***/

  /**
   * Method to copy all image series from the old repository to the new repository
   * @param oldISFact old image series factory
   * @throws RepositoryException if there is an exception
   */
  public static void copySeries12201(oracle.gridhome.repository12201.ImageSeriesFactory oldISFact) throws RepositoryException
  {
    // Copies 12201 image series by name. Owner, images and subscribed users are fetched from the
    // new repository, so images and users must be copied first; a missing reference fails just
    // that series.
    Trace.out("Copying image series");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.ImageSeries> isList = null;
    
    try
    {
      // A failure to read the series list aborts the copy at once.
      isList = oldISFact.fetchAllImageSeries();
    }
    catch (oracle.gridhome.repository12201.ImageSeriesException | oracle.gridhome.repository12201.RepositoryException e)
    {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    for (oracle.gridhome.repository12201.ImageSeries is : isList)
    {
      try
      {
        Trace.out("  Image series %s",is.toString());
        Version ver = is.getVersion();
        String creator = is.getCreator();
        Date date = is.getCreationTime();
        String name = is.getSeriesName();
        oracle.gridhome.repository.OSUser owner = uFact.fetchUser(is.getOwner().getUserName());
        List<oracle.gridhome.repository12201.Image> oldImages = is.getImages();
        List<oracle.gridhome.repository.Image> images = new ArrayList<oracle.gridhome.repository.Image>(oldImages.size());
        // Member images are fetched by name and keep the order of the old list.
        for (oracle.gridhome.repository12201.Image i : oldImages) images.add(iFact.fetchImage(i.getImageName()));
        List<oracle.gridhome.repository12201.OSUser> oldUsers = is.getSubscribedUsers();
        List<oracle.gridhome.repository.OSUser> users = new ArrayList<oracle.gridhome.repository.OSUser>(oldUsers.size());
        // Subscribed users are fetched by name; none are created here.
        for (oracle.gridhome.repository12201.OSUser u : oldUsers) users.add(uFact.fetchUser(u.getUserName()));

        oracle.gridhome.repository.ImageSeries series;
        boolean newObj;

        try
        {
          Trace.out("    Fetching image series");
          // Series are matched by name between the two repositories.
          series = isFact.fetchImageSeries(name);
          Trace.out("    Fetched");
          newObj = false;
        }
        catch (EntityNotExistsException e)
        {
          newObj = true;
          Trace.out("    Building image series");
          series = isFact.buildImageSeries(name);
        }

        series.setCreator(creator);
        series.setOwner(owner);
        series.setImages(images);
        series.setSubscribedUsers(users);

        if (newObj)
        {
          Trace.out("    Storing");
          // A new series is stored first; version and creation time are written by the update
          // below.
          isFact.storeImageSeries(series);
          Trace.out("    Stored");
        }

        series.setVersion(ver);
        series.setCreationTime(date);
        
        Trace.out("    Updating");
        // Update runs for every series and carries the old version and creation time.
        isFact.updateImageSeries(series);
        Trace.out("    Updated");
      }
      catch (EntityAlreadyExistsException | 
             EntityNotExistsException     | 
             ImageException               |
             ImageSeriesException         | 
             OSUserException              | 
             RepositoryException e)
      {
        // Any of these errors fails only this series and the loop goes on.
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(is.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
      catch ( oracle.gridhome.repository12201.ImageException |
              oracle.gridhome.repository12201.ImageSeriesException |
              oracle.gridhome.repository12201.OSUserException e)
      {
        Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository12201.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(is.toString());
        err.append(": ");
        err.append(((oracle.gridhome.repository12201.StoreException)e).getMessage());
      }
      catch ( oracle.gridhome.repository12201.StoreException e)
      {
        Trace.out("repository12201.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP);
        err.append(is.toString());
        err.append(": ");
        err.append(e.getMessage());
      }
    }

    if (err.length() > 0)
    {
    Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name ImageSeries lists every failed series.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageSeries", err.toString());
    }
  }

/**
 * Utility class that upgrades the repository from older repository formats to the current one.
 *
 */

  /**
   * Copies all the WorkingCopy objects stored in the old (12201) repository into the new repository.
   * 
   * @param oldWCFact
   * @throws RepositoryException
   */

  public static void copyWorkingCopies12201(oracle.gridhome.repository12201.WorkingCopyFactory oldWCFact)
      throws RepositoryException {
    // Copies 12201 working copies by name. Beyond the 12102 fields it carries Oracle groups,
    // inventory location, the command-line values with their committed flags, and cluster type,
    // mode and classification; the target is copied as stored rather than derived from the site
    // name.
    Trace.out("Copying working copies");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository12201.WorkingCopy> wcList = null;
    
    /*
     * Fetch all WorkingCopy objects from the original repository
     */
    try {
      // A failure to read the working copy list aborts the copy at once.
      wcList = oldWCFact.fetchAllWorkingCopies();
    } catch (oracle.gridhome.repository12201.RepositoryException | oracle.gridhome.repository12201.WorkingCopyException e) {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository12201.StoreException)e).getMessage());
    }

    /*
     * Handle each WorkingCopy independently, so that if an error occurs copying one of their
     * data members, it does not prevent us from copying others.  Report all the errors at the
     * end. 
     */
    for (oracle.gridhome.repository12201.WorkingCopy wc : wcList) {
      try {
        Trace.out("  Working copy %s", wc.toString());
        
        /*
         * Copy all the WorkingCopy's data members
         */
        Version ver = wc.getVersion();
        String creator = wc.getCreator();
        Date date = wc.getCreationTime();
        String name = wc.getWorkingCopyName();
        // The owner is fetched by user name from the new repository, so the user copy must run
        // first.
        oracle.gridhome.repository.OSUser owner =
            uFact.fetchUser(wc.getOwner().getUserName());
        String site = wc.getSiteName();
        boolean onACFS = wc.isOnACFS();
        String imgName = wc.getImageName();
        String homePath = wc.getHomePath();
        String serverPath = wc.getServerPath();
        String clientPath = wc.getClientPath();
        int size = wc.getWorkingCopySize();
        // The Oracle groups map is handed over as read from the old working copy.
        EnumMap<OracleGroupsEnum, String> groups = wc.getGroups();
        String dg = wc.getDiskGroup();
        String vol = wc.getVolume();
        String obase = wc.getOBase();
        String oraInv = wc.getOraInventory();
        String mntPath = wc.getMntPath();
        boolean complete = wc.isComplete();
        String enumStr = wc.getStorageType().toString();
        StorageType sType = StorageType.getEnumMember(enumStr);
        String clientDG = wc.getClientDiskGroup();
        String clientVol = wc.getClientVolume();
        boolean clientOnACFS = wc.isClientOnACFS();
        boolean shared = wc.isShared();
        // The command-line storage type maps by constant name like the main storage type.
        enumStr = wc.getCmdLineStorageType().toString();
        StorageType clSType = StorageType.getEnumMember(enumStr);
        boolean sTypeCommitted = wc.isStorageTypeCommitted();
        String clUser = wc.getCmdLineUser();
        boolean userCommitted = wc.isUserCommitted();
        String clPath = wc.getCmdLinePath();
        boolean pathCommitted = wc.isPathCommitted();
        String auPath = wc.getAUPath();
        String clAUPath = wc.getCmdLineAUPath();
        String clAGPath = wc.getCmdLineAGPath();
        boolean auPathCommitted = wc.isAUPathCommitted();
        boolean agPathCommitted = wc.isAGPathCommitted();
        String agPath = wc.getAGPath();
        String clSite = wc.getCmdLineSite();
        boolean siteCommitted = wc.isSiteCommitted();
        String clImage = wc.getCmdLineImage();
        boolean imgCommitted = wc.isImageCommitted();
        ClusterType cluType = wc.getClusterType();
        ClusterMode cluMode = wc.getClusterMode();
        ClusterClassification cluClass = wc.getClusterClassification();
        boolean localNodeCommitted = wc.islocalnodeCommitted();
        boolean cluNodesCommitted = wc.isclusternodesCommitted();
        boolean rspFileCommitted = wc.isrspfileCommitted();
        String target = wc.getTarget();
        String node = wc.getNodeList();
        boolean tgtCommitted = wc.isTargetCommitted();
        boolean obaseCommitted = wc.isOracleBaseCommitted();
        boolean swOnly = wc.isSWOnly();
        String snpType = wc.getSingleNodeProvisioningType();

        List<oracle.gridhome.repository12201.Role> oldRoles = wc.getRoles();
        // Roles are fetched by name only; a missing role fails this working copy.
        List<oracle.gridhome.repository.Role> roles = new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        for (oracle.gridhome.repository12201.Role r : oldRoles) {
          roles.add(rFact.fetchRole(r.getRoleName()));
        }
        
        // ACEs are converted by upgradeACEs12201 through aFact.
        List<ACE> aces = upgradeACEs12201(wc.getACEList());

        /*
         * If the WorkingCopy object already exists, we fetch it instead of building
         * a new one.  Note that we do NOT store it now, even if it is new.  We only store it
         * after we have set all its members.
         */
        boolean newObj;
        oracle.gridhome.repository.WorkingCopy workingCopy;
        try {
          Trace.out("    Fetching working copy");
          // Working copies are matched by name between the two repositories.
          workingCopy = wcFact.fetchWorkingCopy(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;   // store the object before calling update()
          Trace.out("    Building working copy");
          workingCopy = wcFact.buildWorkingCopy(name);
        }

        /*
         * Set all the WorkingCopy object's data members
         */
        workingCopy.setCreator(creator);
        workingCopy.setOwner(owner);
        workingCopy.setSiteName(site);
        workingCopy.setRoles(roles);
        workingCopy.setIsOnACFS(onACFS);
        workingCopy.setImageName(imgName);
        workingCopy.setHomePath(homePath);
        workingCopy.setServerPath(serverPath);
        workingCopy.setClientPath(clientPath);
        workingCopy.setWorkingCopySize(size);
        workingCopy.setGroups(groups);
        workingCopy.setDiskGroup(dg);
        workingCopy.setVolume(vol);
        workingCopy.setACEList(aces);
        workingCopy.setOBase(obase);
        workingCopy.setOraInventory(oraInv);
        workingCopy.setMntPath(mntPath);
        workingCopy.setComplete(complete);
        workingCopy.setStorageType(sType);
        workingCopy.setClientDiskGroup(clientDG);
        workingCopy.setClientVolume(clientVol);
        workingCopy.setClientOnACFS(clientOnACFS);
        workingCopy.setShared(shared);
        workingCopy.setCmdLineStorageType(clSType);
        workingCopy.setStorageTypeCommitted(sTypeCommitted);
        workingCopy.setCmdLineUser(clUser);
        workingCopy.setUserCommitted(userCommitted);
        workingCopy.setCmdLinePath(clPath);
        workingCopy.setPathCommitted(pathCommitted);
        workingCopy.setAUPath(auPath);
        workingCopy.setCmdLineAUPath(clAUPath);
        workingCopy.setCmdLineAGPath(clAGPath);
        workingCopy.setAUPathCommitted(auPathCommitted);
        workingCopy.setAGPathCommitted(agPathCommitted);
        workingCopy.setAGPath(agPath);
        workingCopy.setCmdLineSite(clSite);
        workingCopy.setSiteCommitted(siteCommitted);
        workingCopy.setCmdLineImage(clImage);
        workingCopy.setImageCommitted(imgCommitted);
        workingCopy.setClusterType(cluType);
        workingCopy.setClusterMode(cluMode);
        workingCopy.setClusterClassification(cluClass);
        workingCopy.setlocalnodeCommitted(localNodeCommitted);
        workingCopy.setclusternodesCommitted(cluNodesCommitted);
        workingCopy.setrspfileCommitted(rspFileCommitted);
        workingCopy.setTarget(target);
        workingCopy.setNodeList(node);
        workingCopy.setTargetCommitted(tgtCommitted);
        workingCopy.setOracleBaseCommitted(obaseCommitted);
        workingCopy.setSWOnly(swOnly);
        workingCopy.setSingleNodeProvisioningType(snpType);
        
        /*
         * Write it to the database.  If the object is new, call storeWorkingCopy() first;
         * then set the version number and creation time and call updateWorkingCopy().
         */
        if (newObj) {
          Trace.out("    Storing");
          // A new working copy is stored after all setters have run.
          wcFact.storeWorkingCopy(workingCopy);
          Trace.out("    Stored");
        }
        
        workingCopy.setVersion(ver);
        workingCopy.setCreationTime(date);
        
        Trace.out("    Updating");
        // Update runs for every working copy and carries the old version and creation time.
        wcFact.updateWorkingCopy(workingCopy);
        Trace.out("    Updated");        
      } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException 
          | OSUserException | RepositoryException | RoleException | oracle.gridhome.repository.WorkingCopyException e) {
        // Any of these errors fails only this working copy and the loop goes on.
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
           .append(e.getMessage());        
      } catch (oracle.gridhome.repository12201.ACEException | oracle.gridhome.repository12201.OSUserException
          | oracle.gridhome.repository12201.WorkingCopyException e) {
        Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository12201.StoreException)e).getMessage());  
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
           .append(((oracle.gridhome.repository12201.StoreException)e).getMessage());
      } catch (oracle.gridhome.repository12201.StoreException e) {
        Trace.out("repository12102.StoreException: %s", e.getMessage());   
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
           .append(e.getMessage());
      }
    }
    
    /* 
     * Report all the exceptions that occurred at the end so that we copy as much of the repository as we can.
     */
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name WorkingCopy lists every failed working copy.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "WorkingCopy", err.toString());
    }
  }

  /**
   * Helper method to convert access control entries from the 12201 repository format to the
   * current format.
   * 
   * @param oldAces
   * @return
   * @throws ACEException
   * @throws oracle.gridhome.repository12201.ACEException
   */
  private static List<ACE> upgradeACEs12201(List<oracle.gridhome.repository12201.ACE> oldAces)
      throws ACEException, oracle.gridhome.repository12201.ACEException {
    // 12201 counterpart of upgradeACEs12102: for each old ACE in order a new ACE with the same
    // name is built through aFact and given the type and privileges mapped by constant name; an
    // empty input gives an empty list.
    List<ACE> aces = new ArrayList<ACE>(oldAces.size());
    for (oracle.gridhome.repository12201.ACE a : oldAces) {
      String enumStr = a.getACEType().toString();
      ACEType aceType = ACEType.getEnumMember(enumStr);
      String aceName = a.getName();
      List<oracle.gridhome.repository12201.Privilege> oldPrivs = a.getPrivileges();
      List<oracle.gridhome.repository.Privilege> privs = new ArrayList<oracle.gridhome.repository.Privilege>(oldPrivs.size());
      for (oracle.gridhome.repository12201.Privilege p : oldPrivs) {
        enumStr = p.toString();
        privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
      }
      ACE ace = aFact.buildACE(aceName);
      ace.setACEType(aceType);
      ace.setPrivileges(privs);
      aces.add(ace);
    }
    return aces;
  }

    
  /**
   * Copies all the Holder objects stored in the old (18) repository into the new repository.
   * 
   * @param oldHFact
   * @throws RepositoryException
   */
  public static void copyHolders18(oracle.gridhome.repository18.HolderFactory oldHFact)
      throws RepositoryException
  {
    // Copies the holders of a version 18 repository, keyed by holder type, with ACEs converted by
    // upgradeACEs18; failures are collected into one UPG_FAILED error.
    Trace.out("Copying holders");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.Holder> hList = null;
    
    /*
     * Fetch all Holder objects from the original repository
     */
    try {
      // A failure to read the holder list aborts the copy at once.
      hList = oldHFact.fetchAllHolders();   
    } catch (oracle.gridhome.repository18.HolderException | oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }

    
    /*
     * Handle each Holder independently, so that if an error occurs copying one of their
     * data members, it does not prevent us from copying others.  Report all the errors at the
     * end.  
     */
    for (oracle.gridhome.repository18.Holder h : hList) {
      try {
        Trace.out("  Holder %s", h.toString());
        
        /*
         * Copy all the Holder's data members
         */
        Version ver = h.getVersion();
        String creator = h.getCreator();
        Date date = h.getCreationTime();
        String enumStr = h.getHolderType().toString();
        HolderType hType = HolderType.getEnumMember(enumStr);        
        // ACE conversion needs aFact, set by doUpgrade before the copies run.
        List<ACE> aces = upgradeACEs18(h.getACEList());

        
        /*
         * If the Holder object already exists, we fetch it instead of building
         * a new one.  Note that we do NOT store it now, even if it is new.  We only store it
         * after we have set all its members.
         */
        boolean newObj;
        oracle.gridhome.repository.Holder holder;
        try {
          Trace.out("    Fetching holder");
          // Lookup by type, so old holders sharing a type update the same new holder.
          holder = hFact.fetchHolder(hType);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;   // store the object before calling update()
          Trace.out("    Building holder");
          holder = hFact.buildHolder(hType);
        }

        /*
         * Set all the Holder object's data members
         */
        holder.setCreator(creator);
        holder.setHolderType(hType);
        holder.setACEList(aces);

        /*
         * Write it to the database.  If the object is new, call storeHolder() first;
         * then set the version number and creation time and call updateHolder().
         */
        if (newObj) {
          Trace.out("    Storing");
          // A new holder is stored after its fields are set.
          hFact.storeHolder(holder);
          Trace.out("    Stored");
        }
        
        holder.setVersion(ver);
        holder.setCreationTime(date);
        
        Trace.out("    Updating");
        // Update runs for every holder and carries the old version and creation time.
        hFact.updateHolder(holder);    
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | HolderException e) {
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        // Any of these errors fails only this holder and the loop goes on.
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ")
           .append(e.getMessage());            
      } catch (oracle.gridhome.repository18.ACEException | oracle.gridhome.repository18.HolderException e) {
        Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository18.StoreException)e).getMessage());  
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ")
           .append(((oracle.gridhome.repository18.StoreException)e).getMessage()); 
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s", e.getMessage());   
        err.append(ResourceLiterals.LINESEP).append(h.toString()).append(": ")
           .append(e.getMessage());
      }
    }
    
    /* 
     * Report all the exceptions that occurred at the end so that we copy as much of the repository as we can.
     */
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Holder lists every failed holder.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Holder", err.toString());
    }
  }

  /**
   * Copies all the Site objects in the old (18) repository into the new repository.
   * 
   * @param oldSFact
   * @throws RepositoryException
   */
  public static void copySites18(oracle.gridhome.repository18.SiteFactory oldSFact)
      throws RepositoryException {
    // Copies version 18 sites by name with all 12201 fields plus image and series lists, backup
    // settings, access type, GNS values and OS configuration identifiers. A version that cannot be
    // read because of a PRGR-109 error is replaced by 18.0.0.0.0.
    Trace.out("Copying sites");

    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.Site> sList = null;
    
    /*
     * Fetch all Site objects from the original repository
     */
    try {
      // A failure to read the site list aborts the copy at once.
      sList = oldSFact.fetchAllSites();
    } catch (oracle.gridhome.repository18.RepositoryException | oracle.gridhome.repository18.SiteException e) {
      Trace.out("%s: %s", e.getClass(), ((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }

    /*
     * Handle each Site independently, so that if an error occurs copying one of their
     * data members, it does not prevent us from copying others.  Report all the errors at the
     * end.
     */
    for (oracle.gridhome.repository18.Site s : sList) {
      try {
        Trace.out("  Site %s", s.toString());

        /*
         * If reading the version fails with a PRGR-109 StoreException, we just store the version
         * number 18.0.0.0.0 instead.
         */
        Version ver;
        try {
          // Any StoreException without PRGR-109 is rethrown and fails this site through the
          // handler below.
          ver = s.getVersion();
        } catch (oracle.gridhome.repository18.StoreException e) {
          Trace.out("repository18.StoreException: %s", e.getMessage());
          if (e.getMessage().contains("PRGR-109")) {
            Trace.out("Manually setting the version");
            // The substitute version is parsed from the fixed dotted string and written later by
            // setVersion.
            ver = Version.getVersion("18.0.0.0.0");
          } else {
            throw e;
          }
        }
        
        
        /*
         * Copy all the Site's data members
         */
        String creator = s.getCreator();
        Date date = s.getCreationTime();
        String name = s.getSiteName();
        String enumStr = s.getSiteType().toString();
        SiteType sType = SiteType.getEnumMember(enumStr);
        boolean isAux = s.isAuxiliary();
        boolean isRHPEnabled = s.isRHPEnabled();
        boolean isStandalone = s.isStandAlone();
        boolean isManaged = s.isManaged();
        boolean acfsAvail = s.isACFSAvailable();
        boolean hasNFSServ = s.hasNFSServer();
        boolean hasNFSClient = s.hasNFSClient();
        boolean enabled = s.isEnabled();
        String hostName = s.getHostName();
        String port = s.getPort();
        String guid = s.getClusterGUID();
        String ghcVer = s.getghcVersion();
        String subnet = s.getSubnet();
        String dgName = s.getDiskGroupName();
        String user = s.getCRSUser();
        // The image and image series name lists are handed over as read from the old site.
        List<String> imgList = s.getImageList();
        int osCfgFreq = s.getOsconfigCollectFreq();
        int retainCopies = s.getRetainCopies();
        String gnsDiscovery = s.getGNSDiscoveryString();
        List<String> imgSrsList = s.getImageSeriesList();
        String bkpTime = s.getBackupTime();
        enumStr = s.getSiteAccessType().toString();
        // Site access type maps by constant name into the new SiteAccessType enum.
        SiteAccessType siteAccessTyp = SiteAccessType.getEnumMember(enumStr);
        boolean bkpEnabled = s.isBackupEnabled();
        int policyTyp = s.getPolicyType();
        String gnsSubdomain = s.getGNSSubdomain();
        long osCfgID = s.getOSCfgID();
        boolean isUnregPeer = s.isUnregisteredPeer();
        List<String> imgTypList = s.getImageTypeList();
        long osCfgJobID = s.getOsconfigJobID();
          

        /*
         * If the Site object already exists, we fetch it instead of building
         * a new one.  Note that we do NOT store it now, even if it is new.  We only store it
         * after we have set all its members.
         */
        boolean newObj;
        oracle.gridhome.repository.Site site;
        try {
          Trace.out("    Fetching site");
          // Sites are matched by name between the two repositories.
          site = sFact.fetchSite(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;   // store the object before calling update()
          Trace.out("    Building site");
          site = sFact.buildSite(name);
        }

        /*
         * Set all the Site object's data members
         */
        site.setCreator(creator);
        site.setSiteType(sType);
        site.setAuxiliary(isAux);
        site.setIsRHPEnabled(isRHPEnabled);
        site.setIsStandAlone(isStandalone);
        site.setIsManaged(isManaged);
        site.setACFSAvailable(acfsAvail);
        site.setHasNFSServer(hasNFSServ);
        site.setHasNFSClient(hasNFSClient);
        site.setEnabled(enabled);
        site.setHostName(hostName);
        site.setPort(port);
        site.setClusterGUID(guid);
        if (ghcVer != null) {
          // Only set the cluster version when the old site has one
          site.setClusterVersion(ghcVer);
        }
        site.setSubnet(subnet);
        site.setDiskGroupName(dgName);
        site.setCRSUser(user);
        // The fields from here on exist in the version 18 layout only and are copied as read.
        site.setImageList(imgList);
        site.setOsconfigCollectFreq(osCfgFreq);
        site.setRetainCopies(retainCopies);
        site.setGNSDiscoveryString(gnsDiscovery);
        site.setImageSeriesList(imgSrsList);
        site.setBackupTime(bkpTime);
        site.setSiteAccessType(siteAccessTyp);
        site.setIsBackupEnabled(bkpEnabled);
        site.setPolicyType(policyTyp);
        site.setGNSSubdomain(gnsSubdomain);
        site.setOSCfgID(osCfgID);
        site.setUnregisteredPeer(isUnregPeer);
        site.setImageTypeList(imgTypList);
        site.setOsconfigJobID(osCfgJobID);
        
        /*
         * Write it to the database.  If the object is new, call storeSite() first;
         * then set the version number and creation time and call updateSite().
         */
        if (newObj) {
          Trace.out("    Storing");
          // A new site is stored after all setters have run.
          sFact.storeSite(site);
          Trace.out("    Stored");
        }
        
        site.setVersion(ver);
        site.setCreationTime(date);
        
        Trace.out("    Updating");
        // Update runs for every site and carries the old or substituted version and creation time.
        sFact.updateSite(site);
        Trace.out("    Updated");
      } catch (ConfigurationException | EntityAlreadyExistsException | EntityNotExistsException 
          | RepositoryException | SiteException e) {
        // Any of these errors fails only this site and the loop goes on.
        Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ")
           .append(e.getMessage());            
      } catch (oracle.gridhome.repository18.SiteException e) {
        Trace.out("repository18.SiteException: %s", e.getMessage());   
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ")
           .append(e.getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s", e.getMessage());   
        err.append(ResourceLiterals.LINESEP).append(s.toString()).append(": ")
           .append(e.getMessage());
      }
    }

    /* 
     * Report all the exceptions that occurred at the end so that we copy as much of the repository as we can.
     */
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Site lists every failed site.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Site", err.toString());
    }
  }

/**
 * Class to drive upgrading the repository.
 */

  /**************************************************************************/
  /******************************** 18c types *******************************/
  /**************************************************************************/

  public static void copyRoles18(oracle.gridhome.repository18.RoleFactory  oldRFact)
                          throws RepositoryException
  {
    // Version 18 role copy: referenced roles are fetched, or created with only their name and
    // stored at once; privileges map by name; then the role itself is fetched or built, stored if
    // new and updated with the old version and creation time.
    Trace.out("Copying roles");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.Role> rList = null;
    try {
      // A failure to read the role list aborts the copy at once.
      rList = oldRFact.fetchAllRoles();
    } catch (oracle.gridhome.repository18.RepositoryException
           | oracle.gridhome.repository18.RoleException e) {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository18.Role r : rList) {
      try {
        Trace.out("  Role %s",r.toString());
        Version     ver     = r.getVersion();
        String      creator = r.getCreator();
        Date        date    = r.getCreationTime();
        String      name    = r.getRoleName();

        List<oracle.gridhome.repository18.Role> oldPRoles = r.getParentRoles();
        List<oracle.gridhome.repository18.Role> oldRoles  = r.getRoles();
        List<oracle.gridhome.repository18.Privilege> oldPrivs = r.getPrivileges();
        List<oracle.gridhome.repository.Role> pRoles = new ArrayList<>(oldPRoles.size());
        List<oracle.gridhome.repository.Role> roles  = new ArrayList<>(oldRoles.size());
        List<oracle.gridhome.repository.Privilege> privs = new ArrayList<>(oldPrivs.size());

        for (oracle.gridhome.repository18.Role pR : oldPRoles) {
          oracle.gridhome.repository.Role auxRole;
          try {
            // Parent roles are resolved by name; a missing one is created and stored in the catch
            // block.
            auxRole = rFact.fetchRole(pR.getRoleName());
          } catch (EntityNotExistsException e) {
            auxRole = rFact.buildRole(pR.getRoleName());
            rFact.storeRole(auxRole);
          }
          pRoles.add(auxRole);
        }

        for (oracle.gridhome.repository18.Role rl : oldRoles) {
          oracle.gridhome.repository.Role auxRole;
          try {
            auxRole = rFact.fetchRole(rl.getRoleName());
          } catch (EntityNotExistsException e) {
            auxRole = rFact.buildRole(rl.getRoleName());
            rFact.storeRole(auxRole);
          }
          roles.add(auxRole);
        }

        for (oracle.gridhome.repository18.Privilege p : oldPrivs) {
          String enumStr = p.toString();
          // Privileges map by constant name into the new Privilege enum.
          privs.add(oracle.gridhome.repository.Privilege.getEnumMember(enumStr));
        }

        oracle.gridhome.repository.Role role;
        boolean newObj;
        try {
          Trace.out("    Fetching role");
          // A role already created as another role's reference is found here and updated rather
          // than stored twice.
          role = rFact.fetchRole(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building role");
          role = rFact.buildRole(name);
        }

        role.setCreator(creator);
        role.setParentRoles(pRoles);
        role.setRoles(roles);
        role.setPrivileges(privs);

        if (newObj) {
          Trace.out("    Storing");
          // A new role is stored with its references first.
          rFact.storeRole(role);
          Trace.out("    Stored");
        }
        role.setVersion(ver);
        role.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every role and carries the old version and creation time.
        rFact.updateRole(role);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | RepositoryException
               | RoleException
               | oracle.gridhome.repository18.ACEException e) {
        // Any of these errors fails only this role and the loop goes on.
        Trace.out("%s: %s",e.getClass(),e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.RoleException e) {
        Trace.out("repository18.RoleException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(r.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Role lists every failed role.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Role", err.toString());
    }
  }

  public static void copyUsers18(oracle.gridhome.repository18.OSUserFactory  oldUFact)
                          throws RepositoryException
  {
    // Copies version 18 OS users by name, adding the RHP user name and the REST-user flag to the
    // 12201 fields; their roles must already exist in the new repository.
    Trace.out("Copying users");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.OSUser> uList = null;
    try {
      // A failure to read the user list aborts the copy at once.
      uList = oldUFact.fetchAllUsers();
    } catch (oracle.gridhome.repository18.OSUserException
            | oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository18.OSUser u : uList) {
      try {
        Trace.out("  User %s",u.toString());
        Version     ver     = u.getVersion();
        String      creator = u.getCreator();
        Date        date    = u.getCreationTime();
        String      name    = u.getUserName();
        boolean     builtIn = u.isBuiltIn();

        List<oracle.gridhome.repository18.Role> oldRoles = u.getRoles();
        List<oracle.gridhome.repository.Role> roles = new ArrayList<>(oldRoles.size());
        for (oracle.gridhome.repository18.Role r : oldRoles) {
          // fetchRole raises EntityNotExistsException for a role the role copy did not store,
          // failing this user.
          roles.add(rFact.fetchRole(r.getRoleName()));
        }
        String email = u.getEmailAddress();
        String rhpUsr = u.getRHPUserName();
        boolean isRestUsr = u.isRestUser();

        oracle.gridhome.repository.OSUser user;
        boolean newObj;
        try {
          Trace.out("    Fetching user");
          // Users are matched by name between the two repositories.
          user = uFact.fetchUser(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building user");
          user = uFact.buildUser(name);
        }

        user.setCreator(creator);
        user.setBuiltIn(builtIn);
        user.setRoles(roles);
        user.setEmailAddress(email);
        // RHP user name and REST flag exist in the version 18 layout only.
        user.setRHPUserName(rhpUsr);
        user.setRestUser(isRestUsr);

        if (newObj) {
          Trace.out("    Storing");
          // A new user is stored first; version and creation time are written by the update below.
          uFact.storeUser(user);
          Trace.out("    Stored");
        }
        user.setVersion(ver);
        user.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every user and carries the old version and creation time.
        uFact.updateUser(user);
        Trace.out("    Updated");
      } catch (EntityAlreadyExistsException | EntityNotExistsException | OSUserException
               | RepositoryException | RoleException e) {
        // Any of these errors fails only this user and the loop goes on.
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.OSUserException e) {
        Trace.out("repository18.OSUserException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(u.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name OSUser lists every failed user.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "OSUser", err.toString());
    }
  }

  public static void copyImages18(oracle.gridhome.repository18.ImageFactory  oldIFact)
                          throws RepositoryException
  {
    // Copies version 18 images by name; beyond the 12201 fields it carries the site the image was
    // instantiated from, the delete mark and the image version string.
    Trace.out("Copying images");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.Image> iList = null;
    try {
      // A failure to read the image list aborts the copy at once.
      iList = oldIFact.fetchAllImages();
    } catch (oracle.gridhome.repository18.ImageException
            | oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository18.Image i : iList) {
      try {
        Trace.out("  Image %s",i.toString());
        Version         ver        = i.getVersion();
        String          creator    = i.getCreator();
        Date            date       = i.getCreationTime();
        String          name       = i.getImageName();
        String          site       = i.getSiteName();
        List<String>    patchList  = i.getPatchesList();
        List<String>    bugNumList = i.getBugNumbersList();
        boolean         onACFS     = i.isOnACFS();
        String          prevImage  = i.getPrevImage();
        String          homePath   = i.getHomePath();
        String          enumStr    = i.getImageState().toString();
        ImageState      state      = ImageState.getEnumMember(enumStr);
        // The old type is converted through Object.toString to get the name used for the lookup.
        enumStr           = ((Object)i.getImageType()).toString();
        // A type name not stored in the new repository raises EntityNotExistsException and fails
        // this image.
        ImageType       imgType    = itFact.fetchImageType(enumStr);
        int             size       = i.getImageSize();
        String          dg         = i.getDiskGroup();
        String          vol        = i.getVolume();
        Version         imgVer     = i.getdbswVersion();
        oracle.gridhome.repository.OSUser owner = uFact.fetchUser(i.getOwner().getUserName());
        boolean         complete   = i.isComplete();
        String          plat       = i.getPlatform();
        List<oracle.gridhome.repository18.Role> oldRoles = i.getRoles();
        List<oracle.gridhome.repository.Role> roles = new ArrayList<>(oldRoles.size());
        for (oracle.gridhome.repository18.Role r : oldRoles) {
          roles.add(rFact.fetchRole(r.getRoleName()));
        }
        List<oracle.gridhome.repository.ACE> aces = upgradeACEs18(i.getACEList());
        EnumMap<OracleGroupsEnum, String> groups =  i.getGroups() ;
        // These three fields exist in the version 18 layout only.
        String origSite = i.getInstantiatedFromSite();
        boolean markedForDelete = i.isMarkedForDelete();
        String engrSysVer = i.getImgVersion();

        oracle.gridhome.repository.Image image;
        boolean newObj;
        try {
          Trace.out("    Fetching image");
          // Images are matched by name between the two repositories.
          image = iFact.fetchImage(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building image");
          image = iFact.buildImage(name);
        }

        image.setCreator(creator);
        image.setSiteName(site);
        image.setRoles(roles);
        image.setACEList(aces);
        image.setPatchesList(patchList);
        image.setBugNumbersList(bugNumList);
        image.setIsOnACFS(onACFS);
        image.setPrevImage(prevImage);
        image.setHomePath(homePath);
        image.setImageState(state);
        image.setImageType(imgType);
        image.setImageSize(size);
        image.setDiskGroup(dg);
        image.setVolume(vol);
        // The database software version is set only when one exists and the resolved type is
        // absent or not based on SOFTWARE.
        if (imgVer != null && (imgType == null || imgType.getBaseType() != BaseImageType.SOFTWARE)) {
          image.setdbswVersion(imgVer);
        }
        image.setOwner(owner);
        image.setComplete(complete);
        image.setPlatform(plat);
        image.setGroups(groups);
        image.setInstantiatedFromSite(origSite);
        image.setIsMarkedForDelete(markedForDelete);
        image.setImgVersion(engrSysVer);

        if (newObj) {
          Trace.out("    Storing");
          // A new image is stored first; version and creation time are written by the update
          // below.
          iFact.storeImage(image);
          Trace.out("    Stored");
        }
        image.setVersion(ver);
        image.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every image and carries the old version and creation time.
        iFact.updateImage(image);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException | ImageException
                 | ImageTypeException | OSUserException
               | RepositoryException | RoleException e) {
        // Any of these errors fails only this image and the loop goes on.
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.ACEException
              | oracle.gridhome.repository18.ImageException
              | oracle.gridhome.repository18.OSUserException e) {
        Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ").append(((oracle.gridhome.repository18.StoreException)e).getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(i.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Image lists every failed image.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Image", err.toString());
    }
  }

  public static void copySeries18(oracle.gridhome.repository18.ImageSeriesFactory  oldISFact)
                          throws RepositoryException
  {
    // Copies version 18 image series by name; compared with 12201 each series also carries its own
    // ACEs, converted through upgradeACEs18.
    Trace.out("Copying image series");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.ImageSeries> isList = null;
    try {
      // A failure to read the series list aborts the copy at once.
      isList = oldISFact.fetchAllImageSeries();
    } catch (oracle.gridhome.repository18.ImageSeriesException
           | oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException)e).getMessage());
    }
    for (oracle.gridhome.repository18.ImageSeries is : isList) {
      try {
        Trace.out("  Image series %s",is.toString());
        Version ver      = is.getVersion();
        String creator   = is.getCreator();
        Date date        = is.getCreationTime();
        String name      = is.getSeriesName();
        oracle.gridhome.repository.OSUser owner    = uFact.fetchUser(is.getOwner().getUserName());

        // ACE conversion happens before the images and users are resolved, so an ACE error fails
        // the series early.
        List<ACE> aces = upgradeACEs18(is.getACEList());
        List<oracle.gridhome.repository18.Image> oldImages = is.getImages();
        List<oracle.gridhome.repository.Image> images = new ArrayList<>(oldImages.size());
        for (oracle.gridhome.repository18.Image i : oldImages) {
          // Member images are fetched by name and keep the old list's order.
          images.add(iFact.fetchImage(i.getImageName()));
        }
        List<oracle.gridhome.repository18.OSUser> oldUsers  = is.getSubscribedUsers();
        List<oracle.gridhome.repository.OSUser> users = new ArrayList<>(oldUsers.size());
        for (oracle.gridhome.repository18.OSUser u : oldUsers) {
          users.add(uFact.fetchUser(u.getUserName()));
        }

        oracle.gridhome.repository.ImageSeries series;
        boolean newObj;
        try {
          Trace.out("    Fetching image series");
          // Series are matched by name between the two repositories.
          series = isFact.fetchImageSeries(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building image series");
          series = isFact.buildImageSeries(name);
        }

        series.setCreator(creator);
        series.setOwner(owner);
        series.setImages(images);
        series.setSubscribedUsers(users);
        series.setACEList(aces);

        if (newObj) {
          Trace.out("    Storing");
          // A new series is stored first; version and creation time are written by the update
          // below.
          isFact.storeImageSeries(series);
          Trace.out("    Stored");
        }
        series.setVersion(ver);
        series.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every series and carries the old version and creation time.
        isFact.updateImageSeries(series);
        Trace.out("    Updated");
      } catch (ACEException | EntityAlreadyExistsException | EntityNotExistsException
               | ImageException | ImageSeriesException | OSUserException
               | RepositoryException e) {
        // Any of these errors fails only this series and the loop goes on.
        Trace.out("%s: %s",e.getClass().getSimpleName(),e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.ImageException
              | oracle.gridhome.repository18.ImageSeriesException
              | oracle.gridhome.repository18.OSUserException e) {
        Trace.out("%s: %s",e.getClass(),((oracle.gridhome.repository18.StoreException)e).getMessage());
        err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ").append(((oracle.gridhome.repository18.StoreException)e).getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s",e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(is.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name ImageSeries lists every failed series.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageSeries", err.toString());
    }
  }

/**
 * Upgrade repository from an old version.
 */

  /**
   * Upgrades working copies from the previous repository
   *
   * @param oldWCFact the old working copy factory
   */
  public static void copyWorkingCopies18(oracle.gridhome.repository18.WorkingCopyFactory oldWCFact)
  throws RepositoryException
  {
    // Copies version 18 working copies by name; on top of the 12201 fields it carries the
    // groups-committed flag, the source working copy, the bug fix list and the fetched date.
    Trace.out("Copying working copies");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.WorkingCopy> wcList = null;
    try {
      // A failure to read the working copy list aborts the copy at once.
      wcList = oldWCFact.fetchAllWorkingCopies();

    } catch (oracle.gridhome.repository18.RepositoryException |
             oracle.gridhome.repository18.WorkingCopyException e) {
      Trace.out("%s: %s", new Object[]{e.getClass(),
        ((oracle.gridhome.repository18.StoreException) e).getMessage()});
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException) e).getMessage());
    }
    for (oracle.gridhome.repository18.WorkingCopy wc: wcList) {
      try {
        Trace.out("  Working copy %s", wc.toString());
        Version ver = wc.getVersion();
        String creator = wc.getCreator();
        Date date = wc.getCreationTime();
        String name = wc.getWorkingCopyName();
        // The owner is fetched by user name from the new repository, so the user copy must run
        // first.
        oracle.gridhome.repository.OSUser owner = uFact.fetchUser(wc.getOwner().getUserName());
        String site = wc.getSiteName();
        boolean onACFS = wc.isOnACFS();
        String imgName = wc.getImageName();
        String homePath = wc.getHomePath();
        String serverPath = wc.getServerPath();
        String clientPath = wc.getClientPath();
        int size = wc.getWorkingCopySize();
        EnumMap<OracleGroupsEnum, String> groups = wc.getGroups();
        String dg = wc.getDiskGroup();
        String vol = wc.getVolume();
        String obase = wc.getOBase();
        String oraInv = wc.getOraInventory();
        String mntPath = wc.getMntPath();
        boolean complete = wc.isComplete();
        String enumStr = wc.getStorageType().toString();
        StorageType sType = StorageType.getEnumMember(enumStr);
        String clientDG = wc.getClientDiskGroup();
        String clientVol = wc.getClientVolume();
        boolean clientOnACFS = wc.isClientOnACFS();
        boolean shared = wc.isShared();
        enumStr = wc.getCmdLineStorageType().toString();
        StorageType clSType = StorageType.getEnumMember(enumStr);
        boolean sTypeCommitted = wc.isStorageTypeCommitted();
        String clUser = wc.getCmdLineUser();
        boolean userCommitted = wc.isUserCommitted();
        String clPath = wc.getCmdLinePath();
        boolean pathCommitted = wc.isPathCommitted();
        String auPath = wc.getAUPath();
        String clAUPath = wc.getCmdLineAUPath();
        String clAGPath = wc.getCmdLineAGPath();
        boolean auPathCommitted = wc.isAUPathCommitted();
        boolean agPathCommitted = wc.isAGPathCommitted();
        String agPath = wc.getAGPath();
        String clSite = wc.getCmdLineSite();
        boolean siteCommitted = wc.isSiteCommitted();
        String clImage = wc.getCmdLineImage();
        boolean imgCommitted = wc.isImageCommitted();
        ClusterType cluType = wc.getClusterType();
        ClusterMode cluMode = wc.getClusterMode();
        ClusterClassification cluClass = wc.getClusterClassification();
        boolean localNodeCommitted = wc.islocalnodeCommitted();
        boolean cluNodesCommitted = wc.isclusternodesCommitted();
        boolean rspFileCommitted = wc.isrspfileCommitted();
        String target = wc.getTarget();
        String node = wc.getNodeList();
        boolean tgtCommitted = wc.isTargetCommitted();
        boolean obaseCommitted = wc.isOracleBaseCommitted();
        boolean swOnly = wc.isSWOnly();
        String snpType = wc.getSingleNodeProvisioningType();
        // These four fields exist in the version 18 layout only.
        boolean grpsCommited = wc.isGroupsCommitted();
        String srcWC = wc.getSWC();
        List<String> bugFixes = wc.getBugFixes();
        Date fetchedDate = wc.getFetchedDate();

        List<oracle.gridhome.repository18.Role> oldRoles = wc.getRoles();
        List<oracle.gridhome.repository.Role> roles =
           new ArrayList<oracle.gridhome.repository.Role>(oldRoles.size());
        for (oracle.gridhome.repository18.Role r : oldRoles)
        {
          // Roles are fetched by name only; a missing role fails this working copy.
          roles.add(rFact.fetchRole(r.getRoleName()));
        }

        // ACEs are converted by upgradeACEs18 through aFact.
        List<ACE> aces = UpgradeDriver.upgradeACEs18(wc.getACEList());

        boolean newObj;
        oracle.gridhome.repository.WorkingCopy workingCopy;
        try {
          Trace.out("    Fetching working copy");
          // Working copies are matched by name between the two repositories.
          workingCopy = wcFact.fetchWorkingCopy(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building working copy");
          workingCopy = wcFact.buildWorkingCopy(name);
        }
        workingCopy.setCreator(creator);
        workingCopy.setOwner(owner);
        workingCopy.setSiteName(site);
        workingCopy.setRoles(roles);
        workingCopy.setIsOnACFS(onACFS);
        workingCopy.setImageName(imgName);
        workingCopy.setHomePath(homePath);
        workingCopy.setServerPath(serverPath);
        workingCopy.setClientPath(clientPath);
        workingCopy.setWorkingCopySize(size);
        workingCopy.setGroups(groups);
        workingCopy.setDiskGroup(dg);
        workingCopy.setVolume(vol);
        workingCopy.setACEList(aces);
        workingCopy.setOBase(obase);
        workingCopy.setOraInventory(oraInv);
        workingCopy.setMntPath(mntPath);
        workingCopy.setComplete(complete);
        workingCopy.setStorageType(sType);
        workingCopy.setClientDiskGroup(clientDG);
        workingCopy.setClientVolume(clientVol);
        workingCopy.setClientOnACFS(clientOnACFS);
        workingCopy.setShared(shared);
        workingCopy.setCmdLineStorageType(clSType);
        workingCopy.setStorageTypeCommitted(sTypeCommitted);
        workingCopy.setCmdLineUser(clUser);
        workingCopy.setUserCommitted(userCommitted);
        workingCopy.setCmdLinePath(clPath);
        workingCopy.setPathCommitted(pathCommitted);
        workingCopy.setAUPath(auPath);
        workingCopy.setCmdLineAUPath(clAUPath);
        workingCopy.setCmdLineAGPath(clAGPath);
        workingCopy.setAUPathCommitted(auPathCommitted);
        workingCopy.setAGPathCommitted(agPathCommitted);
        workingCopy.setAGPath(agPath);
        workingCopy.setCmdLineSite(clSite);
        workingCopy.setSiteCommitted(siteCommitted);
        workingCopy.setCmdLineImage(clImage);
        workingCopy.setImageCommitted(imgCommitted);
        workingCopy.setClusterType(cluType);
        workingCopy.setClusterMode(cluMode);
        workingCopy.setClusterClassification(cluClass);
        workingCopy.setlocalnodeCommitted(localNodeCommitted);
        workingCopy.setclusternodesCommitted(cluNodesCommitted);
        workingCopy.setrspfileCommitted(rspFileCommitted);
        workingCopy.setTarget(target);
        workingCopy.setNodeList(node);
        workingCopy.setTargetCommitted(tgtCommitted);
        workingCopy.setOracleBaseCommitted(obaseCommitted);
        workingCopy.setSWOnly(swOnly);
        workingCopy.setSingleNodeProvisioningType(snpType);
        workingCopy.setGroupsCommitted(grpsCommited);
        workingCopy.setSWC(srcWC);
        workingCopy.setBugFixes(bugFixes);
        workingCopy.setFetchedDate(fetchedDate);

        if (newObj) {
          Trace.out("    Storing");
          // A new working copy is stored after all setters have run.
          wcFact.storeWorkingCopy(workingCopy);
          Trace.out("    Stored");
        }
        workingCopy.setVersion(ver);
        workingCopy.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every working copy and carries the old version and creation time.
        wcFact.updateWorkingCopy(workingCopy);
        Trace.out("    Updated");
      } catch ( ACEException | EntityAlreadyExistsException |
               EntityNotExistsException | OSUserException | RepositoryException |
               RoleException | oracle.gridhome.repository.WorkingCopyException e) {
        // Any of these errors fails only this working copy and the loop goes on.
        Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.ACEException | oracle.gridhome.repository18.OSUserException |
               oracle.gridhome.repository18.WorkingCopyException e) {
        Trace.out("%s: %s", new Object[]{e.getClass(),
          ((oracle.gridhome.repository18.StoreException) e).getMessage()});
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ")
          .append(((oracle.gridhome.repository18.StoreException) e).getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository12102.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(wc.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name WorkingCopy lists every failed working copy.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "WorkingCopy", err.toString());
    }
  }

  /**
   * Upgrades audits from the previous repository
   *
   * @param oldAFact the old audit factory
   */
  public static void copyAudits18(oracle.gridhome.repository18.AuditFactory oldAFact)
  throws RepositoryException
  {
    // Version 18 audit copy: all records plus the first LIMIT_OPERATION record are read, the limit
    // record is matched by operation and every other record by internal ID, and failures are
    // collected into one UPG_FAILED error.
    Trace.out("Copying audits");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.Audit> aList = null;
    try {
      aList = oldAFact.fetchAll();
      // The first LIMIT_OPERATION record is appended to the list returned by fetchAll so the loop
      // copies it with the others.
      aList.add(
        oldAFact.fetchByOperation(
          oracle.gridhome.impl.repository18.AuditFactoryImpl.LIMIT_OPERATION).get(0));

    } catch (oracle.gridhome.repository18.AuditException |
             oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s", new Object[]{e.getClass(),
        ((oracle.gridhome.repository18.StoreException) e).getMessage()});
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException) e).getMessage());
    }
    for (oracle.gridhome.repository18.Audit a: aList) {
      try {
        Trace.out("  Audit %s", a.toString());
        Version ver = a.getVersion();
        String creator = a.getCreator();
        Date date = a.getCreationTime();
        // The internal ID comes from the version 18 implementation class and keys both the lookup
        // and a newly built record.
        String internalID = ((oracle.gridhome.impl.repository18.AuditImpl) a).getInternalID();
        String oper = a.getOperation();
        String ent = a.getEntity();
        String cli = a.getCli();
        String user = a.getUser();
        String node = a.getNodeName();
        String client = a.getClient();
        String exitVal = a.getExitValue();
        Date dateEnd = a.getDateEnd();
        int id = a.getId();

        boolean newObj;
        oracle.gridhome.repository.Audit audit;
        try {
          Trace.out("    Fetching audit");
          // The limit record is matched by operation in both repositories; the first match in the
          // new repository is taken.
          if (oper.equals(oracle.gridhome.impl.repository18.AuditFactoryImpl.LIMIT_OPERATION)) {
            audit = (oracle.gridhome.repository.Audit) auFact.fetchByOperation(
              oracle.gridhome.impl.repository.AuditFactoryImpl.LIMIT_OPERATION).get(0);
          } else {
            audit = auFact.fetchInternalID(internalID);
          }
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building audit");
          // A missing record is built under the old internal ID.
          audit = auFact.buildAudit(internalID);
        }
        audit.setCreator(creator);
        audit.setOperation(oper);
        audit.setEntity(ent);
        audit.setCli(cli);
        audit.setUser(user);
        audit.setNodeName(node);
        audit.setClient(client);
        audit.setExitValue(exitVal);
        audit.setDateEnd(dateEnd);
        ((oracle.gridhome.impl.repository.AuditImpl) audit).setId(id);

        if (newObj) {
          Trace.out("    Storing");
          // A new audit is stored first; version and creation time are written by the update
          // below.
          auFact.store(audit);
          Trace.out("    Stored");
        }
        audit.setVersion(ver);
        audit.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every audit and carries the old version and creation time.
        auFact.update(audit);
        Trace.out("    Updated");
      } catch (AuditException | EntityAlreadyExistsException e) {
        Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        // Any of these errors fails only this record and the loop goes on.
        err.append(ResourceLiterals.LINESEP).append(a.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(a.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name Audit lists every failed record.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "Audit", err.toString());
    }
  }

  /**
   * Upgrades image types from the previous repository
   *
   * @param oldITFact the old image type factory
   */
  public static void copyImageTypes18(oracle.gridhome.repository18.ImageTypeFactory oldITFact)
  throws RepositoryException
  {
    // Copies version 18 image types by name with base type, ACEs and user actions; user actions
    // missing from the new repository are built and stored with only their name for the later user
    // action copy to complete.
    Trace.out("Copying image types");
    StringBuilder err = new StringBuilder("");
    List<oracle.gridhome.repository18.ImageType> itList = null;
    try {
      // A failure to read the type list aborts the copy at once.
      itList = oldITFact.fetchAllImageTypes();
    } catch (oracle.gridhome.repository18.ImageTypeException |
             oracle.gridhome.repository18.RepositoryException e) {
      Trace.out("%s: %s", new Object[]{e.getClass(),
        ((oracle.gridhome.repository18.StoreException) e).getMessage()});
      throw new RepositoryException(((oracle.gridhome.repository18.StoreException) e).getMessage());
    }
    for (oracle.gridhome.repository18.ImageType it: itList) {
      try {
        Trace.out("  Image type %s", it.toString());
        Version ver = it.getVersion();
        String creator = it.getCreator();
        Date date = it.getCreationTime();
        String name = it.getImageTypeName();
        BaseImageType base = null;
        try {
          // Reading the base type may throw ImageTypeException; base then stays null and the new
          // type's base is not changed.
          String enumStr = it.getBaseImageType().toString();
          base = BaseImageType.getEnumMember(enumStr);
        } catch (oracle.gridhome.repository18.ImageTypeException e) {
          // no base image type, leave it unset
          base = null;
        }
        List<ACE> aces = UpgradeDriver.upgradeACEs18(it.getACEList());

        List<oracle.gridhome.repository18.UserActionGetter> oldUserActions = it.getUserActionList();
        List<UserAction> userActions =
          new ArrayList<UserAction>(oldUserActions.size());
        // Each referenced user action is resolved by name in the new repository.
        for (oracle.gridhome.repository18.UserActionGetter ua : oldUserActions)
        {
          String auxName = ua.getUserActionName();
          UserAction auxUserAction;
          try
          {
            auxUserAction = uaFact.fetchUserAction(auxName);
          } catch (EntityNotExistsException enee) {
            auxUserAction = uaFact.buildUserAction(auxName);
            // Stored at once so the type refers to a stored action.
            uaFact.storeUserAction(auxUserAction);
          }
          userActions.add(auxUserAction);
        }

        boolean newObj;
        ImageType imageType;
        try {
          Trace.out("    Fetching image type");
          // Image types are matched by name between the two repositories.
          imageType = itFact.fetchImageType(name);
          Trace.out("    Fetched");
          newObj = false;
        } catch (EntityNotExistsException e) {
          newObj = true;
          Trace.out("    Building imge type");
          imageType = itFact.buildImageType(name);
        }
        imageType.setCreator(creator);
        // A null base leaves the new type's base as it was.
        if (base != null) {
          imageType.setBaseImageType(base);
        }
        imageType.setACEList(aces);
        imageType.setUserActionList(userActions);

        if (newObj) {
          Trace.out("    Storing");
          // A new type is stored first; version and creation time are written by the update below.
          itFact.storeImageType(imageType);
          Trace.out("    Stored");
        }
        imageType.setVersion(ver);
        imageType.setCreationTime(date);
        Trace.out("    Updating");
        // Update runs for every type and carries the old version and creation time.
        itFact.updateImageType(imageType);
        Trace.out("    Updated");
      } catch ( ACEException | EntityAlreadyExistsException |
               ImageTypeException | UserActionException e) {
        // Any of these errors fails only this type and the loop goes on.
        Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ").append(e.getMessage());
      } catch (oracle.gridhome.repository18.ACEException | oracle.gridhome.repository18.ImageTypeException e) {
        Trace.out("%s: %s", new Object[]{e.getClass(),
          ((oracle.gridhome.repository18.StoreException) e).getMessage()});
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ")
          .append(((oracle.gridhome.repository18.StoreException) e).getMessage());
      } catch (oracle.gridhome.repository18.StoreException e) {
        Trace.out("repository18.StoreException: %s", e.getMessage());
        err.append(ResourceLiterals.LINESEP).append(it.toString()).append(": ").append(e.getMessage());
      }
    }
    if (err.length() > 0) {
      Trace.out("Throwing exception with concatenated errors");
      // One UPG_FAILED error with the type name ImageType lists every failed type.
      throw new RepositoryException(PrGrMsgID.UPG_FAILED, "ImageType", err.toString());
    }
  }


   /**
    * Copy move DB states from repository version 18 into the current repository
    * @param oldMDBSFact Repository version 18 move DB state factory to use to fetch states
    * @throws RepositoryException Exception in the upgraded repository
    */
   public static void copyMoveDBStates18(
         oracle.gridhome.repository18.MoveDBStateFactory oldMDBSFact )
         throws RepositoryException
   {
      // Copies version 18 move-database states, matched by source home and target site and built
      // under the old state's text when missing; blank source working copy names and empty
      // database lists are left unwritten.
      Trace.out( "Copying move DB states" );
      StringBuilder err = new StringBuilder( "" );  // Concatenation of errors

      List<oracle.gridhome.repository18.MoveDBState> mdbsList = null;  // Old move DB state list
      try
      {
         // Reading the list is the only step outside the per-state handlers; its failure aborts
         // the copy.
         mdbsList = oldMDBSFact.fetchAllMoveDBStates();
      }
      catch ( oracle.gridhome.repository18.RepositoryException e )
      {
         Trace.out( "%s: %s", e.getClass(), e.getMessage() );
         throw new RepositoryException( e.getMessage() );
      }

      for ( oracle.gridhome.repository18.MoveDBState mdbs : mdbsList )
      {
         try
         {
            // The old state's text serves as trace label, error label and identifier of a newly
            // built state.
            String id = mdbs.toString();
            Trace.out( "  Move DB state %s", id );

            // Get old move DB attributes
            Version ver = mdbs.getVersion();
            String creator = mdbs.getCreator();
            Date date = mdbs.getCreationTime();
            String srcHome = mdbs.getSrcHome();
            String destHome = mdbs.getDstHome();
            String srcWC = mdbs.getSrcWC();
            String destWC = mdbs.getDstWC();
            String cmdCluName = mdbs.getClusterName();
            String tgtSite = mdbs.getTargetSite();
            List<String> dbNames = mdbs.getDBNames();
            List<String> batches = mdbs.getBatchList();
            boolean isSmartMv = mdbs.isSmartmove();
            boolean isRevert = mdbs.isRevert();
            boolean isKeepPlace = mdbs.isKeepPlacement();
            String stopOpt = mdbs.getStopOpt();
            boolean isDisconnect = mdbs.isDisconnect();
            boolean isNoReplay = mdbs.isNoreplay();
            boolean isDstOHome = mdbs.isDestOracleHome();

            int drainTimeout = mdbs.getDrainTimeout();
            List<String> initServices = mdbs.getInitServiceState();
            int lastBatchDone = mdbs.getLastBatchDone();
            List<Integer> skippedBatches = mdbs.getSkippedBatches();
            boolean isDefaultGIMv = mdbs.isDefaultGIMove();
            boolean areBugNumsEq = mdbs.areBugNumbersSame();
            boolean isRollback = mdbs.isRollback();
            boolean isNonRolling = mdbs.isNonrolling();
            List<String> initDBs = mdbs.getInitDBState();

            oracle.gridhome.repository.MoveDBState moveDBState;
            boolean newObj;
            // Try to fetch an existing move DB state
            try
            {
               Trace.out( "    Fetching move DB state" );
               // The pair of source home and target site is the key used to find an existing
               // state.
               moveDBState = mdbsFact.fetchMoveDBState( srcHome, tgtSite );
               Trace.out( "    Fetched" );
               newObj = false;
            }
            // Move DB state does not exist, so build a new one
            catch ( EntityNotExistsException e )
            {
               newObj = true;
               Trace.out( "    Building move DB state" );
               // Built under the old state's text, not under the home and site used for the
               // lookup.
               moveDBState = mdbsFact.buildMoveDBState( id );
            }

            // Set attributes and values from the old repository move DB state
            moveDBState.setCreator( creator );
            moveDBState.setSrcHome( srcHome );
            moveDBState.setDstHome( destHome );
            // A name made only of spaces counts as blank after trim and is skipped.
            if ( srcWC != null && ! srcWC.trim().isEmpty() )
            {
               moveDBState.setSourceWorkingCopyName( srcWC );
            }
            moveDBState.setDstWC( destWC );
            moveDBState.setClusterName( cmdCluName );
            moveDBState.setTargetSite( tgtSite );
            // A null or empty database list is skipped and does not clear the value on a fetched
            // state.
            if ( dbNames != null && ! dbNames.isEmpty() )
            {
               moveDBState.setDBInfos( dbNames );
            }
            moveDBState.setBatchList( batches );
            moveDBState.setSmartMove( isSmartMv );
            moveDBState.setRevert( isRevert );
            moveDBState.setKeepPlacement( isKeepPlace );
            moveDBState.setStopOpt( stopOpt );
            moveDBState.setDisconnect( isDisconnect );
            moveDBState.setNoReplay( isNoReplay );
            moveDBState.setIsDstOHome( isDstOHome );

            moveDBState.setDrainTimeout( drainTimeout );
            moveDBState.setInitServiceState( initServices );
            moveDBState.setLastBatchDone( lastBatchDone );
            moveDBState.setSkippedBatches( skippedBatches );
            moveDBState.setIsDefaultGIMove( isDefaultGIMv );
            moveDBState.setAreBugNumbersSame( areBugNumsEq );
            moveDBState.setRollback( isRollback );
            moveDBState.setNonrolling( isNonRolling );
            moveDBState.setInitialDBState( initDBs );

            if ( newObj )
            {
               Trace.out( "    Storing" );
               // A new state is stored first; version and creation time are written by the update
               // below.
               mdbsFact.storeMoveDBState( moveDBState );
               Trace.out( "    Stored" );
            }

            // Finally update some attributes not handled by the move DB state methods
            moveDBState.setVersion( ver );
            moveDBState.setCreationTime( date );
            Trace.out( "    Updating" );
            // Update runs for every state and carries the old version and creation time.
            mdbsFact.updateMoveDBState( moveDBState );
            Trace.out( "    Updated" );
         } // try
         catch ( EntityAlreadyExistsException |
                 InvalidArgsException e )
         {
            // A duplicate or an InvalidArgsException fails only this state and the loop goes on.
            Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( mdbs.toString() ).
                  append( ": " ).append( e.getMessage() );
         }
         catch ( oracle.gridhome.repository18.StoreException e )
         {
            Trace.out( "repository18.StoreException: %s", e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( mdbs.toString() ).
                  append( ": " ).append( e.getMessage() );
         }
      } // for ( MoveDBState mdbs : mdbsList )

      if ( err.length() > 0 )
      {
         Trace.out( "Throwing exception with concatenated errors" );
         // One UPG_FAILED error with the type name MoveDBState lists every failed state.
         throw new RepositoryException( PrGrMsgID.UPG_FAILED,
               "MoveDBState", err.toString() );
      }
   }


   /**
    * Copy user actions from repository version 18 into the current repository
    * @param oldUAFact Repository version 18 user action factory
    * @throws RepositoryException Exception in the upgraded repository
    */
   public static void copyUserActions18(
         oracle.gridhome.repository18.UserActionFactory oldUAFact )
         throws RepositoryException
   {
      // Copies version 18 user actions by name with enum fields mapped by constant name; actions
      // created with only a name by the image type copy are fetched here and completed.
      Trace.out( "Copying user actions" );
      StringBuilder err = new StringBuilder( "" );  // Concatenation of errors

      List<oracle.gridhome.repository18.UserAction> uaList = null;  // Old user action list
      try
      {
         // A failure to read the action list aborts the copy at once.
         uaList = oldUAFact.fetchAllUserActions();
      }
      catch ( oracle.gridhome.repository18.UserActionException |
              oracle.gridhome.repository18.RepositoryException e )
      {
         Trace.out( "%s: %s", e.getClass(), e.getMessage() );
         throw new RepositoryException( e.getMessage() );
      }

      for ( oracle.gridhome.repository18.UserAction ua : uaList )
      {
         try
         {
            Trace.out( "  User action %s", ua.toString() );

            // Get old user action attributes
            Version ver = ua.getVersion();
            String creator = ua.getCreator();
            Date date = ua.getCreationTime();
            String name = ua.getUserActionName();
            String enumStr = ua.getOnError().toString();
            // On-error behaviour, run scope and operation type pass through their string forms
            // into the new enums.
            UserAction.OnError onError = UserAction.OnError.getEnumMember( enumStr );
            enumStr = ua.getRunScope().toString();
            UserAction.RunScope runScope = UserAction.RunScope.getEnumMember( enumStr );
            String actionScript = ua.getActionScript();
            String actionFile = ua.getActionFile();
            enumStr = ua.getOpType().toString();
            UserActionOperationType opType = UserActionOperationType.getEnumMember( enumStr );
            boolean isPre = ua.isPre();

            // Try to fetch an existing user action
            UserAction userAction;
            boolean newObj;
            try
            {
               Trace.out( "    Fetching user action" );
               // User actions are matched by name between the two repositories.
               userAction = uaFact.fetchUserAction( name );
               Trace.out( "    Fetched" );
               newObj = false;
            }
            // User action does not exist, so build a new one
            catch ( EntityNotExistsException e )
            {
               newObj = true;
               Trace.out( "    Building user action" );
               userAction = uaFact.buildUserAction( name );
            }

            // Set attributes and values from the old repository user action
            userAction.setCreator( creator );
            userAction.setOnError( onError );
            userAction.setRunScope( runScope );
            userAction.setActionScript( actionScript );
            userAction.setActionFile( actionFile );
            userAction.setOpType( opType );
            userAction.setPreOrPost( isPre );

            if ( newObj )
            {
               Trace.out( "    Storing" );
               // A new action is stored first; version and creation time are written by the update
               // below.
               uaFact.storeUserAction( userAction );
               Trace.out( "    Stored" );
            }

            // Finally update some attributes not handled by the user action methods
            userAction.setVersion( ver );
            userAction.setCreationTime( date );
            Trace.out( "    Updating" );
            // Update runs for every action and carries the old version and creation time.
            uaFact.updateUserAction( userAction );
            Trace.out( "    Updated" );
         } // try
         catch ( EntityAlreadyExistsException |
                 UserActionException e )
         {
            // Any of these errors fails only this action and the loop goes on.
            Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( ua.toString() ).
                  append( ": " ).append( e.getMessage() );
         }
         catch ( oracle.gridhome.repository18.UserActionException e )
         {
            Trace.out( "repository18.UserActionException: %s", e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( ua.toString() ).
                  append( ": " ).append( e.getMessage() );
         }
         catch ( oracle.gridhome.repository18.StoreException e )
         {
            Trace.out( "repository18.StoreException: %s", e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( ua.toString() ).
                  append( ": " ).append( e.getMessage() );
         }
      } // for ( UserAction ua : uaList )

      if ( err.length() > 0 )
      {
         Trace.out( "Throwing exception with concatenated errors" );
         // One UPG_FAILED error with the type name UserAction lists every failed action.
         throw new RepositoryException( PrGrMsgID.UPG_FAILED,
               "UserAction", err.toString() );
      }
   }


   /**
    * Copy job IDs from repository version 18 into the current repository
    * @param oldJIGFact Repository version 18 job ID generator factory to use
    *                   to fetch job IDs
    * @throws RepositoryException Exception in the upgraded repository
    */
   public static void copyJobIDs18(
         oracle.gridhome.repository18.JobIdGeneratorFactory oldJIGFact )
         throws RepositoryException
   {
      // Copies the job ID generators of a version 18 repository, keyed by their integer ID,
      // together with each generator's current job ID.
      Trace.out( "Copying job IDs" );
      StringBuilder err = new StringBuilder( "" );  // Concatenation of errors

      List<JobIdGenerator> jigList = null;  // Old job ID list
      try
      {
         // A failure to read the generator list aborts the copy at once.
         jigList = oldJIGFact.fetchAllJobIdGenerators();
      }
      catch ( oracle.gridhome.repository18.RepositoryException e )
      {
         Trace.out( "%s: %s", e.getClass(), e.getMessage() );
         throw new RepositoryException( e.getMessage() );
      }

      for ( JobIdGenerator jig : jigList )
      {
         try
         {
            // The integer ID is both the trace label and the key for lookup and build in the new
            // repository.
            int id = jig.getId();
            Trace.out( "  Job ID %s", id );

            // Get old job ID attributes
            Version ver = jig.getVersion();
            String creator = jig.getCreator();
            Date date = jig.getCreationTime();
            int jobSeqNum = jig.getCurrentJobId();

            // Try to fetch an existing job ID
            oracle.gridhome.repository.JobIdGenerator jobIDGenerator;
            boolean newObj;
            try
            {
               Trace.out( "    Fetching job ID" );
               // A missing generator raises EntityNotExistsException and is built under the same
               // ID.
               jobIDGenerator = jigFact.fetchJobIdGenerator( id );
               Trace.out( "    Fetched" );
               newObj = false;
            }
            // Job ID  does not exist, so build a new one
            catch ( EntityNotExistsException e )
            {
               newObj = true;
               Trace.out( "    Building job ID" );
               jobIDGenerator = jigFact.buildJobIdGenerator( id );
            }

            // Set attributes and values from the old repository job ID
            jobIDGenerator.setCreator( creator );
            // The old current job ID is written to the new generator unchanged.
            jobIDGenerator.setCurrentJobId( jobSeqNum );

            if ( newObj )
            {
               Trace.out( "    Storing" );
               // A new generator is stored first; version and creation time are written by the
               // update below.
               jigFact.storeJobIdGenerator( jobIDGenerator );
               Trace.out( "    Stored" );
            }

            // Finally update some attributes not handled by the job ID methods
            jobIDGenerator.setVersion( ver );
            jobIDGenerator.setCreationTime( date );
            Trace.out( "    Updating" );
            // Update runs for every generator and carries the old version and creation time.
            jigFact.updateJobIdGenerator( jobIDGenerator );
            Trace.out( "    Updated" );
         } // try
         catch ( EntityAlreadyExistsException |
                 JobIdGeneratorException e )
         {
            Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            // Errors are labelled with the generator's integer ID.
            err.append( ResourceLiterals.LINESEP ).append( jig.getId() ).
                  append( ": " ).append( e.getMessage() );
         }
         catch ( oracle.gridhome.repository18.StoreException e )
         {
            Trace.out( "repository18.StoreException: %s", e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( jig.getId() ).
                  append( ": " ).append( e.getMessage() );
         }
      } // for ( JobIdGenerator jig : jigList )

      if ( err.length() > 0 )
      {
         Trace.out( "Throwing exception with concatenated errors" );
         // One UPG_FAILED error with the type name JobIdGenerator lists every failed generator.
         throw new RepositoryException( PrGrMsgID.UPG_FAILED,
               "JobIdGenerator", err.toString() );
      }
   }


   /**
    * Copy scheduled jobs from repository version 18 into the current repository
    * @param oldJSFact Repository version 18 job scheduler factory to use
    *                  to fetch scheduled jobs
    * @throws RepositoryException Exception in the upgraded repository
    */
   public static void copyJobs18(
         oracle.gridhome.repository18.JobSchedulerFactory oldJSFact )
         throws RepositoryException
   {
      // Copies the scheduled jobs of a version 18 repository by job ID with command, timing,
      // status, results, ACEs, roles and site. Roles are only fetched, so a job naming a missing
      // role fails on its own and is listed in the final error.
      Trace.out( "Copying jobs" );
      StringBuilder err = new StringBuilder( "" );  // Concatenation of errors

      List<JobScheduler> jsList = null;  // Old scheduled job list
      try
      {
         // A failure to read the job list aborts the copy at once.
         jsList = oldJSFact.fetchAllJobsScheduled();
      }
      catch ( oracle.gridhome.repository18.RepositoryException e )
      {
         Trace.out( "%s: %s", e.getClass(), e.getMessage() );
         throw new RepositoryException( e.getMessage() );
      }

      for ( JobScheduler js : jsList )
      {
         try
         {
            // The integer job ID is the trace label, the lookup key and the ID of a newly built
            // job.
            int id = js.getJobId();
            Trace.out( "  Job %s", id );

            // Get old job scheduler attributes
            Version ver = js.getVersion();
            String creator = js.getCreator();
            Date date = js.getCreationTime();
            String mthdName = js.getMethodName();
            String currStat = js.getJobStatusType();
            String resultLoc = js.getResultLocation();
            String cmd = js.getCommand();

            String client = js.getClient();
            String usr = js.getUser();
            String rstUsr = js.getRESTUser();
            Date scheduledTime = js.getScheduledTime();
            Date startTime = js.getStartTime();

            Date endTime = js.getEndTime();
            String execTime = js.getExecutionTime();
            String args = js.getArgs();
            String params = js.getParams();
            String containerType = js.getContainerType();

            int parentID = js.getParentJobId();
            boolean disableJob = js.isExecutionDisabled();
            List<String> attrs = js.getKeyValueList();
            long threadID = js.getJobThreadId();
            List<String> periodicJobResults = js.getPeriodicJobResultList();
            // ACEs are converted by upgradeACEs18 through aFact.
            List<ACE> aces = upgradeACEs18( js.getACEList() );
            List<oracle.gridhome.repository18.Role> oldRoles = js.getRoles();
            List<oracle.gridhome.repository.Role> roles =
                  new ArrayList<>( oldRoles.size() );
            for ( oracle.gridhome.repository18.Role r : oldRoles )
            {
               // fetchRole raises EntityNotExistsException for a missing role, which the handler
               // below records against this job.
               roles.add( rFact.fetchRole( r.getRoleName() ) );
            }
            String siteName = js.getSiteName();

            // Try to fetch an existing scheduled job
            oracle.gridhome.repository.JobScheduler job;
            boolean newObj;
            try
            {
               Trace.out( "    Fetching job" );
               // Jobs are matched by ID between the two repositories.
               job = jsFact.fetchJob( id );
               Trace.out( "    Fetched" );
               newObj = false;
            }
            // Job does not exist, so build a new one
            catch ( EntityNotExistsException e )
            {
               newObj = true;
               Trace.out( "    Building job" );
               // A missing job is built under the same ID.
               job = jsFact.buildJob( id );
            }

            // Set attributes and values from the old repository job scheduler
            job.setCreator( creator );
            job.setMethodName( mthdName );
            job.setJobStatusType( currStat );
            job.setResultLocation( resultLoc );
            job.setCommand( cmd );

            job.setClient( client );
            job.setUser( usr );
            job.setRESTUser( rstUsr );
            job.setScheduledTime( scheduledTime );
            job.setStartTime( startTime );

            job.setEndTime( endTime );
            job.setExecutionTime( execTime );
            job.setArgs( args );
            job.setParams( params );
            job.setContainerType( containerType );

            job.setParentJobId( parentID );
            // Execution is disabled only when the old job had it disabled; nothing here re-enables
            // a fetched job.
            if ( disableJob )
            {
               job.disableExecution();
            }
            job.setKeyValueList( (ArrayList<String>)attrs );
            job.setJobThreadId( threadID );
            job.setPeriodicJobResults( periodicJobResults );
            job.setACEList( aces );
            job.setRoles( roles );
            job.setSiteName( siteName );

            if ( newObj )
            {
               Trace.out( "    Storing" );
               // A new job is stored first; version and creation time are written by the update
               // below.
               jsFact.storeJob( job );
               Trace.out( "    Stored" );
            }

            // Finally update some attributes not handled by the scheduled job methods
            job.setVersion( ver );
            job.setCreationTime( date );
            Trace.out( "    Updating" );
            // Update runs for every job and carries the old version and creation time.
            jsFact.updateJob( job );
            Trace.out( "    Updated" );
         } // try
         catch ( ACEException |
                 EntityAlreadyExistsException |
                 EntityNotExistsException |
                 JobSchedulerException |
                 JobStatusException |
                 RoleException e )
         {
            Trace.out( "%s: %s", e.getClass().getSimpleName(), e.getMessage() );
            // Errors are labelled with the job's integer ID.
            err.append( ResourceLiterals.LINESEP ).append( js.getJobId() ).
                  append( ": " ).append( e.getMessage() );
         }
         catch ( oracle.gridhome.repository18.StoreException e )
         {
            Trace.out( "repository18.StoreException: %s", e.getMessage() );
            err.append( ResourceLiterals.LINESEP ).append( js.getJobId() ).
                  append( ": " ).append( e.getMessage() );
         }
      } // for ( JobScheduler js : jsList )

      if ( err.length() > 0 )
      {
         Trace.out( "Throwing exception with concatenated errors" );
         // One UPG_FAILED error with the type name JobScheduler lists every failed job.
         throw new RepositoryException( PrGrMsgID.UPG_FAILED,
               "JobScheduler", err.toString() );
      }
   }


   /**
    * Helper method to take the old ACE value and convert it to the new equivalent
    * @param oldAces Old ACE list
    * @return New list of equivalent ACEs
    * @throws ACEException Couldn't fetch or build an equivalent ACE
    * @throws oracle.gridhome.repository18.ACEException Exception fetching an
    * old ACE
    */
   private static List<ACE> upgradeACEs18(
         List<oracle.gridhome.repository18.ACE> oldAces )
         throws ACEException, oracle.gridhome.repository18.ACEException
   {
      // For each old ACE in order, a new ACE with the same name is built through aFact and given
      // the type and privileges mapped by constant name; an empty input gives an empty list.
      List<ACE> aces = new ArrayList<>( oldAces.size() );
      for ( oracle.gridhome.repository18.ACE a : oldAces )
      {
         // Build an equivalent ACE from old ACE attributes
         String enumStr = a.getACEType().toString();
         ACEType aceType = ACEType.getEnumMember( enumStr );
         String aceName = a.getName();
         List<oracle.gridhome.repository18.Privilege> oldPrivs = a.getPrivileges();
         List<oracle.gridhome.repository.Privilege> privs =
               new ArrayList<oracle.gridhome.repository.Privilege>( oldPrivs.size() );
         for ( oracle.gridhome.repository18.Privilege p : oldPrivs )
         {
            enumStr = p.toString();
            privs.add( oracle.gridhome.repository.Privilege.getEnumMember( enumStr ) );
         }

         // aFact must be set by doUpgrade before any version 18 copy method calls this helper.
         ACE ace = aFact.buildACE( aceName );
         ace.setACEType( aceType );
         ace.setPrivileges( privs );
         aces.add( ace );
      }
      return aces;
   }


   /**
    * Close the trace and exit with the given status
    * @param status Exit status
    */
   private static void exit( int status )
   {
      // The trace is closed first so the trace file is finished before the process ends;
      // System.exit then runs shutdown hooks, such as the tnsnames cleanup in doExpImp, and does
      // not return.
      Trace.close();
      System.exit( status );
   }

}
