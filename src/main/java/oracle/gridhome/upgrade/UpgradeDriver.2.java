package oracle.gridhome.upgrade;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.cluster.asm.ASM;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.asm.ASMPresence;
import oracle.cluster.cmdtools.ASMCMDUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.DataPumpUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.install.InstallException;
import oracle.cluster.server.Node;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.repository.GHSPersistence;
import oracle.gridhome.repository.PersistenceException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

public class UpgradeDriver {

    private static final MessageBundle msgBndlPrGo = MessageBundle.getMessageBundle("PrGo");
    private static final MessageBundle msgBndlPrGr = MessageBundle.getMessageBundle(PrGrMsgID.facility);
    private static final PrintStream m_out = System.out;
    private static final PrintStream m_err = System.err;


    /**
     * Exports or imports schema through Data Pump against pdb on node, with the dump file named
     * fName kept in path. On an upgrade import, path is a diskgroup directory, and on an upgrade
     * export the dump is copied back into one. Every failure surfaces as RepositoryException.
     */
    private static void doExpImp(String oHome, final String pdb,
      String schema, Version ver, String fName, String path,
      String node, final String addr, final String port, boolean export)
      throws RepositoryException {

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

        try {
            Trace.out("Setting up Data Pump");
            m_out.println(msgBndlPrGr.getMessage(
              PrGrMsgID.DATAPMP_SETUP, false));

            // True when the given version is older than the current one
            boolean upgrade = Version.isPreCurrentVersion(ver);

            SQLPLUSUtil sqlplusUtil = new SQLPLUSUtil(oHome, false);
            String sqlDir = null;
            ClusterCmd clCmd = new ClusterCmd();

            // Get version string used to form the class name of the repository class
            String verStr = processVersion(ver);
            // processVersion drops the last component and the dots, so "12.2.0.1.0" gives 12201
            // and is kept whole, while "18.0.0.0.0" gives 18000, which is above 12201 and is cut
            // to "18". The reflected class is then oracle.gridhome.repository12201.GHSPersistence
            // or oracle.gridhome.repository18.GHSPersistence.
            if (Integer.parseInt(verStr) > 12201) {
                // keep only the first two digits of the version string
                verStr = verStr.substring(0, 2);
            }

            // For a pre-18 export, RHP_DIR is created to point directly at path, so no copy to or
            // from the node is needed.
            if (export && Version.isPre18(ver)) {
                // Export from a pre-18 version: create directory RHP_DIR
                //  pointing to path
                Trace.out("Exporting for upgrade from pre-18");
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
                // In this branch RHP_DIR already exists in the database, and its path is created
                // on node so Data Pump can write or read the dump there.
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

            List<String> argList = new ArrayList<String>(6);

            // An import for an upgrade connects as the current version's repository schema, while
            // SCHEMAS still names the old schema being imported.
            if (!upgrade || export) {
                argList.add(schema + ResourceLiterals.AT + pdb);
            } else {
                // import the old schema through the current version's schema
                Trace.out("Importing old schema using new one");
                argList.add(GridHomeFactory.getRHPSSchemaName(new Version())
                  + ResourceLiterals.AT + pdb);
            }
            argList.add(SCHEMAS_OPT + schema);
            argList.add(DIRECTORY_OPT + "RHP_DIR");
            argList.add(DUMPFILE_OPT + fName);
            argList.add(NOLOGFILE_OPT);

            DataPumpUtil datapmpUtl;
            if (export) {
                datapmpUtl = new DataPumpUtil(oHome, true);
                Trace.out("Exporting");
                m_out.println(msgBndlPrGr.getMessage(
                  PrGrMsgID.EXPORTING, false));
            } else {
                // Import only. Existing tables are replaced, and the user-creation object is
                // skipped, because the GHS user is created separately earlier for a standalone
                // cluster.
                argList.add(TABLE_EXISTS_ACTION_OPT);
                argList.add(EXCLUDE_OPT);
                // copy dump file from path to the RHP_DIR directory on node
                Trace.out("Copying %s from %s to %s on node %s", fName,
                  path, sqlDir, node);
                if (upgrade) {
                    // the dump file is on a diskgroup, copy it to tmp first
                    ASMCMDUtil asmcmdutil = new ASMCMDUtil(oHome);
                    ASM asm = ASMFactory.getInstance().getASM();
                    Map<Node, CRSResource.ResourceStatusOnNode> statusMap =
                      asm.crsResource().fetchStatusByNodes();
                    CRSResource.ResourceStatusOnNode nodeStatus =
                      statusMap.get(ServerFactory.getInstance().
                        getNode(new ClusterUtil().getLocalNodeName()));
                    // When ASM is remote and not running on this node, asmcmd cp must run on the
                    // first node where the ASM resource reports RUNNING_ON_NODE.
                    if (asm.getPresence() == ASMPresence.REMOTE &&
                      (nodeStatus == null ||
                        nodeStatus != CRSResource.ResourceStatusOnNode.RUNNING_ON_NODE)) {
                        // run `asmcmd cp` on another node where ASM is running
                        String asmNode = null;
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
                        asmcmdutil.cp(path + ResourceLiterals.PATHSEP + fName,
                          GHConstants.TMP_DIR);
                        // copy from tmp on local node to the directory on target node
                        clCmd.copyFileToNode(GHConstants.TMP_DIR +
                          ResourceLiterals.PATHSEP + fName, node, sqlDir);
                    }
                } else {
                    clCmd.copyFileToNode(path + ResourceLiterals.PATHSEP + fName,
                        node, sqlDir);
                }

                datapmpUtl = new DataPumpUtil(oHome, false);
                Trace.out("Importing");
                m_out.println(msgBndlPrGr.getMessage(
                  PrGrMsgID.IMPORTING, false));
            }

            // args must be taken here, because argList is reused below for the tnsnames.ora
            // contents.
            String[] args = argList.toArray(new String[0]);
            Path dir = Files.createTempDirectory("");
            final Path tnsnamesFile = Files.createFile(dir.resolve(TNSNAMES_FILE));
            // Delete temp files after this process completes
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    try {
                        // The file is deleted before its directory, because Files.delete fails on
                        // a non-empty directory. The cleanup runs only at JVM shutdown, not when
                        // this method returns.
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
            // pdb is used both as the tnsnames alias and as SERVICE_NAME, so the connect
            // identifier schema@pdb in args resolves through this entry.
            argList.add(pdb + CONN_STRING_1 + addr + CONN_STRING_2 + port +
              CONN_STRING_3 + pdb + CONN_STRING_4);

            // write temp connection string to tnsnames.ora in temp location
            Files.write(tnsnamesFile, argList,
              Charset.defaultCharset(), StandardOpenOption.WRITE);
            // assign TNS_ADMIN to where tnsnames.ora is located
            String[] env = {TNS_ADMIN_VAR + dir.toString()};

            try {
                // on export for an upgrade use the old version's schema password
                String pwd;
                // An upgrade export connects with the old schema, so its password comes from the
                // repository class of that version, the same one used for the user creation on
                // import.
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
                // The password is passed apart from the command arguments.
                datapmpUtl.runCmd(args, new String[] { pwd }, env);
            } catch (CmdToolUtilException e) {
                // the exception is ignored when its message reports success
                String msg = e.getMessage();

                // Data Pump can raise CmdToolUtilException even when the run succeeded, so output
                // containing SUCCESS_STR counts as success and execution carries on to the
                // copy-back and cleanup.
                if (msg != null && msg.contains(SUCCESS_STR)) {
                    Trace.out("Output reported success. Ignoring exception.");
                } else {
                    Trace.out("CmdToolUtilException: %s", msg);
                    final String UNKNOWN_SERVICE_ERR = "ORA-12514";

                    // A message that is exactly the text "null", or one reporting ORA-12514, leads
                    // to a check of the management database. The more specific message is thrown
                    // only when it is not running; otherwise the generic EXP_IMP_FAILED below is
                    // thrown.
                    if (msg != null &&
                      (msg.equals("null") || msg.contains(UNKNOWN_SERVICE_ERR))) {
                        // check the management database status to throw
                        //  a better error message
                        try {
                            if (!DatabaseFactory.getInstance().
                              getMgmtDatabase().isRunning()) {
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

                    throw new RepositoryException(e, PrGrMsgID.EXP_IMP_FAILED);
                }
            } catch (PersistenceException e) {
                Trace.out("PersistenceException: %s", e.getMessage());
                throw new RepositoryException(e, PrGrMsgID.EXP_IMP_FAILED);
            }

            // sqlDir stays null only on a pre-18 export. There RHP_DIR points straight at path, so
            // the dump file is already in place and nothing is copied back or removed.
            if (sqlDir != null) {
                // path of the dump file on node
                String dumpFile = sqlDir + ResourceLiterals.PATHSEP + fName;
                // Export only
                if (export) {
                    // Copy dump file from node to path on local node
                    Trace.out("Copying %s from node %s to %s on local node",
                      dumpFile, node, path);
                    if (upgrade) {
                        ASMCMDUtil asmcmdutil = new ASMCMDUtil(oHome);
                        // Outside the local node, the dump is first fetched into TMP_DIR, because
                        // asmcmd cp into the diskgroup runs locally.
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
                        clCmd.copyFileFromNode(node, dumpFile, path);
                    }
                }

                // remove dump file from node
                Trace.out("Removing %s from node %s", dumpFile, node);
                // This runs after both export and import, so the dump file never stays in RHP_DIR
                // on node.
                clCmd.removeFileFromNode(node, dumpFile);
            }

        } catch (ClassNotFoundException | ClusterException | ClusterUtilException |
          CmdToolUtilException | CRSException | IllegalAccessException |
          InstallException | InvocationTargetException | IOException | NodeException |
          NoSuchMethodException | NotExistsException | RepositoryException |
          ServerException | SoftwareModuleException e) {
            // The RepositoryException instances thrown inside the try are caught here too and
            // wrapped again as EXP_IMP_FAILED.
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
        // The version string must contain at least one dot, otherwise lastIndexOf returns -1 and
        // substring throws.
        String verStr = ver.toString();
        // strip last version component
        int aux = verStr.lastIndexOf('.');
        verStr = verStr.substring(0, aux);
        // remove dots from the remaining string
        return verStr.replaceAll("\\.", "");
    }

}
