package oracle.gridhome.impl.swhome;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.NodeProgressListener;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.ResultSet;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.database.ParallelServerConfig;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Oracle database home operations that drive dbca for creating and deleting databases, either
 * through the superuser pipe or by remote execution.
 */
public class OracleDBHomeImpl extends OracleHomeImpl implements OracleDBHome
{

    protected MessageBundle m_msgBndl;
    private String m_cardinality = null;
    private String m_nodelist = null;
    private String m_dbcaNodes = null;
    private String m_dbfilepath = null;
    private String m_serverpool = null;
    private String m_newpool = null;
    protected ProgressListener m_plsnr = null;
    private String m_existpqpool = null;
    private String m_newpqpool = null;
    private String m_dbtemplate = null;
    private boolean m_containerdb = false;
    private String m_pdbprefix = null;
    private int m_numpdb = 0;
    private String m_rsp2cmd = null;
    private boolean m_dontUseRspFile = true;
    private RemoteUserInfo m_uinfo = null;
    private boolean m_stdInPassword = true;

    /**
     * Deletes a database with dbca in silent mode. The dbca flags, the database type and the stop
     * node depend on the version and on whether this is a standalone setup.
     */
    @Override
    public void deleteDatabase(String oracleHome, String dbname, String userName, Version dbver)
            throws SoftwareHomeException {
        Trace.out("Deleting database " + dbname);
        String dbOpt = null;
        DatabaseType dbType = DatabaseType.RAC;
        if (Version.isPre12102(dbver)) {
            if (!Version.isPre112(dbver)) {
                dbOpt = " -oui_internal ";
            } else {
                dbOpt = "";
            }
        } else {
            dbOpt = " -exitWithWarningStatus  -oui_internal ";
            if (!Version.isPre122(dbver)) {
                dbOpt += "-skipSYSDBAPasswordPrompt true ";
            }
        }
        if (m_isStandAlone) {
            dbType = DatabaseType.SIDB;
            // Here the type is read from the first listed node instead of being assumed SIDB.
            if (m_isSA11204TC) {
                try {
                    RHPHELPERUtil rhphelper = new RHPHELPERUtil(oracleHome, m_uinfo, userName);
                    dbType = rhphelper.getDBType(dbname, m_nodelist.split(",")[0]);
                }
                catch (CmdToolUtilException | InvalidArgsException e) {
                    Trace.out(e);
                    throw new SoftwareHomeException(e, PrGhMsgID.GET_DB_TYPE_FAILED, dbname);
                }
            }
        } else {
            // Pre-11.2 cluster databases keep the RAC default and are never looked up.
            if (!Version.isPre112(dbver)) {
                try {
                    dbType = getDatabaseType(dbname, dbver);
                }
                catch (NotExistsException nee) {
                    Trace.out("NotExistsException..." + nee.getMessage());
                    throw new SoftwareHomeException(nee, PrGhMsgID.DB_NOT_EXISTS, dbname);
                }
                catch (SoftwareModuleException sme) {
                    Trace.out("SoftwareModuleException..." + sme.getMessage());
                    throw new SoftwareHomeException(sme, PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
                }
            }
        }

        String[] cmdArgs;
        // For a single-instance database with no remote user info, the first instance's
        // user-assigned name is passed as -sourceDB, and the Oracle home leads the arguments for
        // the GH_DBCA pipe. With remote user info, the database name is passed and the home is
        // left out, because the dbca path is built separately.
        if (dbType == DatabaseType.SIDB)

        {
            if (m_uinfo == null) {
                // Initializing instName in case we are dealing with a single instance database
                String instName;

                try {
                    DatabaseFactory dbFact = DatabaseFactory.getInstance();
                    Database singleDB = dbFact.getDatabase(dbname, dbver);
                    List<DatabaseInstance> instancesList = singleDB.instances();

                    instName = instancesList.get(0).getUserAssignedName();
                    Trace.out("The instance name is: " + instName);
                }
                catch (NotExistsException nee) {
                    Trace.out("NotExistsException..." + nee.getMessage());
                    throw new SoftwareHomeException(nee, PrGhMsgID.DB_NOT_EXISTS, dbname);
                }
                catch (SoftwareModuleException sme) {
                    Trace.out("SoftwareModuleException..." + sme.getMessage());
                    throw new SoftwareHomeException(sme, PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
                }

                // Need to add sid in the case of single instance database.
                cmdArgs = new String[] { oracleHome, "-deleteDatabase", "-silent", "-sourceDB",
                        instName + dbOpt };
            } else {
                Trace.out("Standalone SIDB cmdargs setting..");
                cmdArgs = new String[] { "-deleteDatabase", "-silent", "-sourceDB",
                        dbname + dbOpt };
            }
        }
        // NOT SIDB
        else {
            if (m_isStandAlone) {
                Trace.out("Standalone cmdargs for type RAC | RACONENODE..");
                cmdArgs = new String[] { "-deleteDatabase", "-silent", "-sourceDB",
                        dbname + dbOpt };
            } else {
                cmdArgs = new String[] { oracleHome, "-deleteDatabase", "-silent", "-sourceDB",
                        dbname + dbOpt };
            }
        }
        ResultSet rs = null;
        try {
            String nodeName;
            if (m_isStandAlone) {
                // Only a standalone case with m_isSA11204TC and a pre-12c database looks the stop
                // node up. Other standalone runs take the first entry of the comma-separated list,
                // so "n1,n2" gives "n1".
                if (m_isSA11204TC && Version.isPre12c(dbver)) {
                    nodeName = getStopDBNode(oracleHome, userName, dbname, dbver);
                } else {
                    nodeName = m_nodelist.split(",")[0];
                }
                Trace.out("nodeName for stopping DB: " + nodeName);
            } else {
                nodeName = getStopDBNode(dbname, dbver);
            }

            Trace.out("DB Stop node: " + nodeName);

            // For pre-11.2 databases the arguments built above are discarded and replaced by the
            // database name plus -sid, naming the instance that runs on the chosen stop node.
            if (Version.isPre112(dbver)) {
                Version pre112dbver = getpre112dbVersion(dbver);
                ParallelServer ps = Cluster.getParallelServer(dbname, null, pre112dbver);
                ParallelServerConfig pscfg = ps.getConfiguration();
                String instName = pscfg.getInstanceName(nodeName);

                cmdArgs = new String[] { oracleHome, "-deleteDatabase", "-silent", "-sourceDB",
                        dbname + dbOpt, "-sid", instName };
            }

            // A cluster run submits dbca through SuperUserCmd on the single stop node. A
            // standalone run executes <home>/bin/dbca remotely as userName, with an empty
            // environment.
            if (!m_isStandAlone) {
                ArrayList<String> nodeList = new ArrayList<String>();
                nodeList.add(nodeName);

                writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_DB_DEL, false));
                SuperUserCmd su = new SuperUserCmd();
                Trace.out("using ghpipe");

                su.submit(userName, nodeList, "GH_DBCA", cmdArgs, m_plsnr);
            } else {
                try {
                    String dbca_cmd = createPath(oracleHome, "/bin/dbca");
                    Trace.out("Total command here is : " + dbca_cmd);
                    for (String arg : cmdArgs) {
                        Trace.out("cmdArgs: " + arg);
                    }
                    String[] env = new String[0];
                    int timeout = 5000;

                    RemoteFactory rFact = RemoteFactory.getInstance();
                    writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_DB_DEL, false));
                    RemoteArgs remArgs = new RemoteArgs(m_uinfo);
                    NodeProgressListener nplsnr = new oracle.cluster.common.RemoteListener(m_plsnr);
                    remArgs.setListener(nplsnr);
                    remArgs.setAsUser(userName);
                    ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remArgs);
                    execcmd.runCmd(dbca_cmd, cmdArgs, env, new String[] { nodeName }, timeout);
                }
                catch (ExecException e) {
                    Trace.out("ExecException: " + e.getMessage());
                    throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
                }
                catch (InvalidArgsException e) {
                    Trace.out("InvalidArgsException: " + e.getMessage());
                    throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
                }
                catch (CompositeOperationException e) {
                    // Both a warning and a failure message ID are passed along; which one applies
                    // is decided there.
                    processCOEforDB(e, PrGhMsgID.DBCA_DEL_WARNING, PrGhMsgID.DELETE_DB_FAILED,
                            nodeName, dbname, oracleHome);
                }
            }
        }
        catch (UtilException ue) {
            Trace.out("UtilException..." + ue.getMessage());
            throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
        }
        catch (AdminHelperWarningException e) {
            writeProgress(MessageBundle.getMessage(PrGhMsgID.DBCA_DEL_WARNING, true, new Object[] { dbname, oracleHome, e.getNodeOutputError() }));
        }
        catch (AdminHelperException e) {
            Trace.out("Admin Helper Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
        }
        catch (SoftwareModuleException sme) {
            Trace.out("SoftwareModuleException..." + sme.getMessage());
            throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
        }
        catch (NotExistsException nee) {
            Trace.out("NotExistsException..." + nee.getMessage());
            throw new SoftwareHomeException(nee, PrGhMsgID.DB_NOT_EXISTS, dbname);
        }
        catch (NodeException ne) {
            Trace.out("NodeException..." + ne.getMessage());
            throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
        }
        catch (ConfigurationException ce) {
            Trace.out("ConfigurationException..." + ce.getMessage());
            throw new SoftwareHomeException(PrGhMsgID.DELETE_DB_FAILED, dbname, oracleHome);
        }
    }

    /**
     * Builds a fresh response file and resolves the template before delegating to the full
     * createDatabase.
     */
    @Override
    public String createDatabase(String oracleHome, String dbname, String userName,
            Version dbver, boolean isIgnorePrereq) throws SoftwareHomeException {
        String dbrespfile = createdbcaresponseFile(dbname, dbver);
        String templateName = null;
        Trace.out("m_dbtemplate is " + m_dbtemplate);

        // Without an explicit template, the home's General_Purpose.dbc is used; for a home /u01/db
        // this is /u01/db/assistants/dbca/templates/General_Purpose.dbc.
        if (m_dbtemplate != null) {
            templateName = m_dbtemplate;
        } else {
            templateName = oracleHome + File.separator + "assistants" + File.separator + "dbca" +
                    File.separator + "templates" + File.separator + "General_Purpose.dbc";
        }

        return createDatabase(oracleHome, dbname, templateName, null, dbrespfile, userName, dbver, isIgnorePrereq);
    }

    @Override
    public String createDatabase(String oracleHome, String dbname, String userName,
            Version dbver, boolean isIgnorePrereq, boolean unlockDBUsers) throws SoftwareHomeException {
        String dbrespfile = createdbcaresponseFile(dbname, dbver);
        String templateName = null;
        Trace.out("m_dbtemplate is " + m_dbtemplate);

        if (m_dbtemplate != null) {
            templateName = m_dbtemplate;
        } else {
            templateName = oracleHome + File.separator + "assistants" + File.separator + "dbca" +
                    File.separator + "templates" + File.separator + "General_Purpose.dbc";
        }

        return createDatabase(oracleHome, dbname, templateName, null, dbrespfile,
                userName, dbver, isIgnorePrereq, unlockDBUsers);
    }

    /**
     * This method is used to invoke the DBCA command using the response file.
     *
     * @param oracleHome
     * @param dbname,
     * @param userName
     * @param dbver
     * @param isIgnorePrereq
     * @param unlockDBUsers
     * @param dbrespfile
     * @return
     * @throws SoftwareHomeException
     */
    @Override
    public String createDatabase(String oracleHome, String dbname, String userName, Version dbver,
            boolean isIgnorePrereq, boolean unlockDBUsers, String dbrespfile) throws SoftwareHomeException {
        String templateName = null;
        Trace.out("m_dbtemplate is " + m_dbtemplate);

        Trace.out("Setting m_dontUseRspFile to false. i.e Using"
                + "db response file");
        // These are fields, so switching to response-file mode and file-supplied passwords
        // outlives this call and affects later calls on this object.
        m_dontUseRspFile = false;

        Trace.out("Setting m_stdInPassword to false. i.e Using"
                + " password from db response file");
        m_stdInPassword = false;

        if (m_dbtemplate != null) {
            templateName = m_dbtemplate;
        } else {
            templateName = oracleHome + File.separator + "assistants" + File.separator + "dbca" +
                    File.separator + "templates" + File.separator + "General_Purpose.dbc";
        }

        return createDatabase(oracleHome, dbname, templateName, null, dbrespfile, userName, dbver,
                isIgnorePrereq, unlockDBUsers);
    }

    /**
     * This method used to generate the random numbers and prefix them with the string "GHS@"
     *
     * @return The randomly generated password is return in string array
     * @throws NoSuchAlgorithmException
     */
    private String[] generateRandom() throws NoSuchAlgorithmException
    {
        // construct the random password here
        SecureRandom randomGenerator = SecureRandom.getInstance("SHA1PRNG");
        StringBuilder sb = new StringBuilder("GHS@");

        // Suffix 16 random digits for requirement
        for (int i = 0; i < 16; i++) {
            // Each draw is a single digit 0-9. With the four-character prefix, the result is
            // always 20 characters, "GHS@" followed by 16 digits.
            int randomInt = randomGenerator.nextInt(10);

            sb.append(randomInt);
        }
        String[] args = null;
		/*
		 * If container name is not used then we need to use only SYS and SYSTEM password otherwise
		 * we need pdb admin password also, as injecting the same password
		 */
        String randomPswd = sb.toString();
        ArrayList<String> argsLst = new ArrayList<String>();

        // The SYS and SYSTEM entries share one value, and a third copy is added only when a PDB
        // prefix is set.
        argsLst.add(randomPswd);
        argsLst.add(randomPswd);
        if (m_pdbprefix != null) {
            argsLst.add(randomPswd);
        }
        args = argsLst.toArray(new String[argsLst.size()]);

        return args;
    }

    /**
     * Writes a dbca createDatabase response file under /tmp and returns its absolute path. In
     * command-line mode it also records the equivalent dbca options in m_rsp2cmd.
     */
    private String createdbcaresponseFile(String dbName, Version dbVer) throws SoftwareHomeException {
        File rspFile = null;
        String rspPath = null;
        // The suffix is an integer from 0 to 999998, for example "GHDatabase42017". createTempFile
        // still adds its own unique part to the name.
        String rspPrefix = "GHDatabase" + (int) (Math.random() * 999999);
        String srvname = "";
        String numpdb = "";
        String pdbprefix = "";
        String pqpoolname = "";
        StringBuilder cmd4rsp = new StringBuilder();
        String cmd4rspSrvname = "";

        // Before 12.2 the command-line substitute is never built, whatever the caller set, and the
        // response file alone is used.
        if (Version.isPre122(dbVer)) {
            m_dontUseRspFile = false;
        }

        if (m_serverpool != null) {
            srvname = "SERVERPOOLNAME = \"" + m_serverpool + "\"";
            if (m_dontUseRspFile) {
                cmd4rspSrvname = m_serverpool; // Assing server pool name and retrived it for
                                               // storing in "-serverPoolName" option
            }
        }
        // Checked after m_serverpool, so a new pool name overrides an existing pool name when both
        // are set; the PQ pool checks below follow the same rule.
        if (m_newpool != null) {
            srvname = "SERVERPOOLNAME = \"" + m_newpool + "\"";
            if (m_dontUseRspFile) {
                cmd4rspSrvname = m_newpool; // Assing new server pool name and retrived it for storing
                                            // in "-serverPoolName" option
            }
        }
        if (m_existpqpool != null) {
            pqpoolname = "PQPOOLNAME = \"" + m_existpqpool + "\"";
        }
        if (m_newpqpool != null) {
            pqpoolname = "PQPOOLNAME = \"" + m_newpqpool + "\"";
        }

        try {
            rspFile = File.createTempFile(rspPrefix, ".rsp", new File("/tmp/"));
            // The file is made readable by every user, not only its owner.
            rspFile.setReadable(true, false);
            rspPath = rspFile.getAbsolutePath();

            BufferedWriter writer = new BufferedWriter(new FileWriter(rspPath));

            writer.write("#Database Response File");
            writer.newLine();
            writer.write("[GENERAL]");
            writer.newLine();

            // Pre-12c databases always declare response file version 11.2.0, while later ones use
            // the database version string itself.
            if (Version.isPre12c(dbVer)) {
                writer.write("RESPONSEFILE_VERSION = \"11.2.0\"");
            } else {
                writer.write("RESPONSEFILE_VERSION = \"" + dbVer.toString() + "\"");
            }

            writer.newLine();
            writer.write("OPERATION_TYPE = \"createDatabase\"");
            writer.newLine();
            writer.write("[CREATEDATABASE]");
            writer.newLine();

            // Check the data file location and create appropriate entries for either file
            if (m_dbfilepath != null) {
                // A relative value is taken as an ASM disk group name and an absolute one as a
                // filesystem destination. For example, "DATA" yields STORAGETYPE ASM with
                // DISKGROUPNAME "DATA", while "/u02/oradata" yields DATAFILEDESTINATION
                // "/u02/oradata".
                if (!(new File(m_dbfilepath)).isAbsolute()) {
                    String stortype = "STORAGETYPE = \"ASM\"";
                    if (m_dontUseRspFile) {
                        cmd4rsp.append(" -storageType ASM"); // If the file path is not absolute then
                                                             // it will be a storage type
                    }
                    String dgname = "DISKGROUPNAME = \"" + m_dbfilepath + "\"";
                    if (m_dontUseRspFile) {
                        cmd4rsp.append(" -diskGroupName " + m_dbfilepath);
                    }

                    writer.write(stortype);
                    writer.newLine();
                    writer.write(dgname);
                    writer.newLine();
                } else {
                    String dbfilepath = "DATAFILEDESTINATION = \"" + m_dbfilepath + "\"";
                    if (m_dontUseRspFile) {
                        cmd4rsp.append(" -datafileDestination " + m_dbfilepath);
                    }
                    writer.write(dbfilepath);
                    writer.newLine();
                }
            }

            // RAC is the default when m_dbType is null, and in that case no type, container or PDB
            // entries are written at all, because they are all inside this block.
            DatabaseType dbTypeEnum = DatabaseType.RAC;

            if (m_dbType != null) {
                dbTypeEnum = DatabaseType.getEnumMember(m_dbType);
                if (Version.isPre12102(dbVer)) {
                    if (dbTypeEnum == DatabaseType.RACOneNode) {
                        writer.write("RACONENODE = \"true\"");
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -databaseConfigType RACONENODE");
                        }
                        writer.newLine();
                        writer.write("RACOneNodeServiceName = \"" + dbName + "_svc\"");
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -RACOneNodeServiceName " + dbName + "_svc");
                        }
                        writer.newLine();
                    }
                } else {
                    if (dbTypeEnum == DatabaseType.RAC) {
                        writer.write("DATABASECONFTYPE = \"RAC\"");
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -databaseConfigType RAC");
                        }
                        writer.newLine();
                    } else {
                        if (dbTypeEnum == DatabaseType.RACOneNode) {
                            writer.write("DATABASECONFTYPE = \"RACONENODE\"");
                            if (m_dontUseRspFile) {
                                cmd4rsp.append(" -databaseConfigType RACONENODE");
                            }
                            writer.newLine();
                            writer.write("RACOneNodeServiceName = \"" + dbName + "_svc\"");
                            if (m_dontUseRspFile) {
                                cmd4rsp.append(" -RACOneNodeServiceName " + dbName + "_svc");
                            }
                            writer.newLine();
                        } else {
                            if (dbTypeEnum == DatabaseType.SIDB) {
                                writer.write("DATABASECONFTYPE = \"SINGLE\"");
                                if (m_dontUseRspFile) {
                                    cmd4rsp.append(" -databaseConfigType SINGLE");
                                }
                                writer.newLine();
                            }
                        }
                    }
                }
                if (!Version.isPre12101(dbVer)) {

                    if (m_containerdb) {
                        writer.write("CREATEASCONTAINERDATABASE = \"true\"");
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -createAsContainerDatabase true");
                        }
                        writer.newLine();
                    }
                    if (m_numpdb > 0 && m_pdbprefix != null) {
                        numpdb = "NUMBEROFPDBS = \"" + m_numpdb + "\"";
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -numberOfPDBs " + m_numpdb);
                        }
                        writer.write(numpdb);
                        writer.newLine();
                        pdbprefix = "PDBNAME = \"" + m_pdbprefix + "\"";
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -pdbName " + m_pdbprefix);
                        }
                        writer.write(pdbprefix);
                        writer.newLine();
                    }
                }
            }
            String nodes;

            Trace.out("m_nodelist: " + m_nodelist);
            Trace.out("m_isSA11204TC: " + m_isSA11204TC);
            Trace.out("m_serverpool: " + m_serverpool);
            Trace.out("m_newpool: " + m_newpool);
            // Admin-managed layout is used when a node list exists and either m_isSA11204TC is
            // false or no server pool was given; in every other case, including a null node list,
            // the database is written as policy-managed.
            if (m_nodelist != null &&
                    (!m_isSA11204TC || (m_serverpool == null && m_newpool == null))) {
                // A single-instance database gets no NODELIST line. m_dbcaNodes takes precedence
                // over m_nodelist.
                if (dbTypeEnum != DatabaseType.SIDB) {
                    if (m_dbcaNodes != null) {
                        nodes = "NODELIST = \"" + m_dbcaNodes + "\"";
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -nodelist " + m_dbcaNodes);
                        }
                    } else {
                        nodes = "NODELIST = \"" + m_nodelist + "\"";
                        if (m_dontUseRspFile) {
                            cmd4rsp.append(" -nodelist " + m_nodelist);
                        }
                    }

                    writer.write(nodes);
                    writer.newLine();
                }
            } else {
                writer.write("POLICYMANAGED = \"true\"");
                if (m_dontUseRspFile) {
                    cmd4rsp.append(" -policyManaged");
                }
                writer.newLine();

                if (m_dontUseRspFile) {
                    cmd4rsp.append(" -serverPoolName " + cmd4rspSrvname);
                }
                writer.write(srvname);
                writer.newLine();
                // Only a newly created pool carries CREATESERVERPOOL and CARDINALITY, and the
                // cardinality is written unquoted.
                if (m_newpool != null) {
                    writer.write("CREATESERVERPOOL = \"true\"");
                    if (m_dontUseRspFile) {
                        cmd4rsp.append(" -createServerPool");
                    }

                    writer.newLine();
                    writer.write("CARDINALITY = " + m_cardinality);
                    if (m_dontUseRspFile) {
                        cmd4rsp.append(" -cardinality " + m_cardinality);
                    }

                    writer.newLine();
                }
            }

            writer.close();
        }
        catch (IOException | EnumConstNotFoundException ie) {
            throw new SoftwareHomeException(ie, PrGhMsgID.READ_WRITE_FILE_FAILED, rspPath);
        }

        // Let us trace the file contents once again
        Trace.out("The content of responseFile " + rspPath);

        traceFile(rspPath);

        // m_rsp2cmd is only replaced in command-line mode; otherwise it keeps whatever value it
        // held before. The response file path is returned in both modes.
        if (m_dontUseRspFile) {
            m_rsp2cmd = cmd4rsp.toString();
            Trace.out("The content of the command line options to substitute the "
                    + "reponse file: " + m_rsp2cmd);
        }
        return rspPath;
    }

}
