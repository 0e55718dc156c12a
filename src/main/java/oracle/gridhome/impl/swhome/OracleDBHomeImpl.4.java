package oracle.gridhome.impl.swhome;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SRVMHELPERUtil;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.helper.HelperException;
import oracle.cluster.helper.MoveHelper;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 *  OracleDBHomeImpl provides the implementation of OracleDBHome.
 */

public class OracleDBHomeImpl extends OracleHomeImpl implements OracleDBHome
{
    /**
     * This listener must be assigned before the single-db copyWCConfig runs. That method reads its
     * host, port and op UID with no null check.
     */
    protected ProgressListener m_plsnr = null;

    /**
     * Copies listener.ora files, tnsnames.ora files & sqlnet.ora files from
     * base home and for clusters copies files in the srcHome/dbs for given db
     * to the corresponding locations relative to dstHome
     * @param srcHome       path to src home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param dstHome       path to dest home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param srcBaseHome   path to src read-only home directory, is null for non read-only home case
     * @param dstBaseHome   path to dest read-only home directory, is null for non read-only home case
     * @param userName      Unix username under which software home is present
     * @param dbVer         version of the db in srcHome
     * @param nodes         cluster nodes where software home is present
     * @param dbName        DB name
     *              NOTE : srcHome/dbs should have default init file for the DB to be
     *              registered with dstHome. Default init file will be for the source DB
     *              depending on db type. The name of the init file needs to have ORACLE_SID with which
     *              DB is created
     * @throws SoftwareHomeException if the operation fails
     */
    public void copyWCConfig(String srcHome, String dstHome, String srcBaseHome,
                             String dstBaseHome, String userName, Version dbVer,
                             List<String> nodes, String dbName,
                             boolean isRooHome)
        throws SoftwareHomeException
    {

        SRVMHELPERUtil srvmhlputil = null;
        String         localhost      = null;
        StringBuilder  sb             = null;
        String[]       nodesArr       = null;
        SuperUserCmd   sCmd           = null;
        String         cmd            = null;
        String         hostAndPort    = null;
        // The local JVM's separator is used for paths that run on every node in nodes. So this
        // assumes those nodes use the same separator.
        String fileSeperator = System.getProperty("file.separator");

        // srcHome/dbs dir
        String srcPath = srcHome + fileSeperator + "dbs";
        // dstHome/dbs dir
        String dstPath = dstHome + fileSeperator + "dbs";

        // The dbs copy runs before any network file is merged. If the copy fails, the method
        // throws and no merge is attempted.
        try
        {
            cmd = "copyDBS";
            // Builds "host:port", or "host:port:uid" when an op UID is set. For example, host "n1"
            // with port 1521 gives "n1:1521", and adding UID "u7" gives "n1:1521:u7".
            if (m_plsnr.getListenerOpUID() != null)
                hostAndPort = m_plsnr.getListenerHost() + ":"
                              + Integer.toString(m_plsnr.getListenerPort()) +
                              ":" + m_plsnr.getListenerOpUID();
            else
                hostAndPort = m_plsnr.getListenerHost() + ":"
                              + Integer.toString(m_plsnr.getListenerPort());
            // A single command object submits the dbs copy for both argument forms.
            sCmd = new SuperUserCmd();
            
            if (dbName != null)
            {
                String[] cmdArgs = null;

                Trace.out("srcPath " + srcPath + "  dstPath " + dstPath);
                // The helper takes these arguments by position. dbName is always fifth when
                // present, and the two base homes are always appended last. When dbName is null,
                // the base homes move to positions five and six.
                if (isRooHome)
                    cmdArgs = new String[]{cmd, srcPath, dstPath,
                                           hostAndPort, dbName, srcBaseHome, dstBaseHome};
                else
                    cmdArgs = new String[]{cmd, srcPath, dstPath,
                                           hostAndPort, dbName};

                // The copy runs under userName on every node in nodes.
                sCmd.submit(userName, nodes, "GH_SRVMHELPER", cmdArgs);
            }
            else
            {
                String[] cmdArgs = null;

                if (isRooHome)
                    cmdArgs = new String[]{cmd, srcPath, dstPath,
                                           hostAndPort, srcBaseHome, dstBaseHome};
                else
                    cmdArgs = new String[]{cmd, srcPath, dstPath,
                                           hostAndPort};

                sCmd.submit(userName, nodes, "GH_SRVMHELPER", cmdArgs);
            }
        }
        catch (AdminHelperException | NotExistsException | UtilException e)
        {
            Trace.out(e);
            // The error names the base homes in the read-only case and the dbs directories
            // otherwise, matching where the copy read and wrote.
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.FILE_TRANSFER_FAILED,
                                            isRooHome ? srcBaseHome:srcPath, isRooHome ? dstBaseHome:dstPath);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out(e);
            throw new SoftwareHomeException(e,
                                            PrGhMsgID.FILE_TRANSFER_FAILED,
                                            isRooHome ? srcBaseHome:srcPath, isRooHome ? dstBaseHome:dstPath);
        }

        // Merge the network config files : listener.ora, tnsnames.ora and sqlnet.ora
        try
        {
            // Merge listener.ora files
            mergeLstnrFile(isRooHome ? srcBaseHome:srcHome,
                           isRooHome ? dstBaseHome:dstHome,
                           userName, nodes);

            // merge tnsnames.ora files if needed
            mergeTnsFile(isRooHome ? srcBaseHome:srcHome,
                         isRooHome ? dstBaseHome:dstHome,
                         userName,
                         nodes);

            // merge sqlnet.ora files
            mergeSqlNetFile(isRooHome ? srcBaseHome:srcHome,
                            isRooHome ? dstBaseHome:dstHome,
                            userName,
                            nodes);
        }
        catch (AdminHelperException | NotExistsException | UtilException e)
        {
            Trace.out(
                "failed to merge config files due to %s : %s",
                e.getClass().getName(), e.getMessage());
            // Merge failures are wrapped without a message id, unlike copy failures. The listener,
            // tnsnames and sqlnet merges run in that order, so a failure in one skips the ones
            // after it.
            throw new SoftwareHomeException(e);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out(
                "failed to merge config files due to %s : %s",
                e.getClass().getName(), e.getMessage());
            throw new SoftwareHomeException(e);
        }

        Trace.out("finished copying config files");
    }

    /**
     * Copies listener.ora files, tnsnames.ora files & sqlnet.ora files from
     * base home and for clusters copies files in the srcHome/dbs for given db
     * to the corresponding locations relative to dstHome
     * @param srcHome   path to src home directory
     * @param dstHome   path to dest home directory
     * @param dbOwner   db owner Unix username
     * @param dbVer     version of the db in srcHome
     * @param nodes     cluster nodes where software home is present
     * @param dbNames   DB names
     *              NOTE : srcHome/dbs should have default init file for all the DBs to be
     *              registered with dstHome. Default init files will be for the source DBs
     *              depending on db type. The names of the init files needs to have ORACLE_SID with which
     *              DB is created
     * @param uInfo     remote user info
     * @throws SoftwareHomeException if the operation fails
     */
    public void copyWCConfig(String srcHome, String dstHome, String dbOwner,
                             Version dbVer, List<String> nodes,
                             List<String> dbNames, RemoteUserInfo uInfo)
        throws SoftwareHomeException
    {
        // In this form the home is never read-only, so both base homes are passed as null and are
        // not used.
        copyWCConfig(srcHome, dstHome, null, null, dbOwner, dbVer, nodes, dbNames, uInfo, false);
    }

    /**
     * Copies listener.ora files, tnsnames.ora files & sqlnet.ora files from
     * base home and for clusters copies files in the srcHome/dbs for given db
     * to the corresponding locations relative to dstHome
     * @param srcHome       path to src home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param dstHome       path to dest home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param srcBaseHome   path to src read-only home directory, is null for non read-only home case
     * @param dstBaseHome   path to dest read-only home directory, is null for non read-only home case
     * @param dbOwner       db owner Unix username
     * @param dbVer         version of the db in srcHome
     * @param nodes         cluster nodes where software home is present
     * @param dbNames       DB names
     *              NOTE : srcHome/dbs should have default init file for all the DBs to be
     *              registered with dstHome. Default init files will be for the source DBs
     *              depending on db type. The names of the init files needs to have ORACLE_SID with which
     *              DB is created
     * @param uInfo         remote user info
     * @throws SoftwareHomeException if the operation fails
     */
    public void copyWCConfig(String srcHome, String dstHome, String srcBaseHome,
                             String dstBaseHome, String dbOwner,
                             Version dbVer, List<String> nodes,
                             List<String> dbNames, RemoteUserInfo uInfo,
                             boolean isRooHome)
        throws SoftwareHomeException
    {
        try
        {
            boolean copyDBS = false;

            RHPHELPERUtil dbhelper =
                new RHPHELPERUtil(srcHome, uInfo, dbOwner, true, false, dbVer);

            // A null dbNames fails here. An empty list skips every dbs copy, but the three merges
            // below still run once.
            for (String dbName : dbNames)
            {
                Trace.out("copying files in dbs directory for db %s ...",
                          dbName);

                // Each database is copied in turn. An exception for one database stops the
                // remaining copies and all the merges.
                if (isRooHome)
                    dbhelper.copyDBs(srcHome, dstHome, srcBaseHome, dstBaseHome, dbName, nodes);
                else
                    dbhelper.copyDBs(srcHome, dstHome, dbName, nodes);

                Trace.out("finished copying files in dbs directory for db %s",
                          dbName);
            }

            Trace.out("merging listener.ora files ...");
            // The merges run once for the whole home, not once per database. In the read-only case
            // they use the base homes, while the dbs copies above used srcHome and dstHome.
            dbhelper.mergeListeners(isRooHome ? srcBaseHome:srcHome,
                                    isRooHome ? dstBaseHome:dstHome, nodes);
            Trace.out("merged listener.ora files");

            Trace.out("merging tnsnames.ora files ...");
            dbhelper.mergeTNSNames(isRooHome ? srcBaseHome:srcHome,
                                   isRooHome ? dstBaseHome:dstHome, nodes);
            Trace.out("merged tnsnames.ora files");

            Trace.out("merging sqlnet.ora files ...");
            dbhelper.mergeSqlNet(isRooHome ? srcBaseHome:srcHome,
                                 isRooHome ? dstBaseHome:dstHome, nodes);
            Trace.out("merged sqlnet.ora files");
        }
        catch (InvalidArgsException | CmdToolUtilException e)
        {
            Trace.out(
                "failed to copy config files due to %s : %s",
                e.getClass().getName(), e.getMessage());
            throw new SoftwareHomeException(e);
        }
    }

    /**
     * Copies listener.ora files, tnsnames.ora files & sqlnet.ora files from
     * base home and for RAC clusters copies files in the srcHome/dbs for given dbs
     * to the corresponding locations relative to dstHome
     * @param srcHome   path to src home directory
     * @param dstHome   path to dest home directory
     * @param dbNames   DB names
     *              NOTE : srcHome/dbs should have default init file for all the DBs to be
     *              registered with dstHome. Default init files will be for the source DBs
     *              depending on db type. The names of the init files needs to have ORACLE_SID with which
     *              DB is created
     * @throws SoftwareHomeException if the operation fails
     */
    public void copyWCConfig(String srcHome, String dstHome,
                             List<String> dbNames)
        throws SoftwareHomeException
    {
        // In this form the home is never read-only, so both base homes are passed as null and are
        // not used.
        copyWCConfig(srcHome, dstHome, null, null, dbNames, false);
    }
    
    /**
     * Copies listener.ora files, tnsnames.ora files & sqlnet.ora files from
     * base home and for RAC clusters copies files in the srcHome/dbs for given dbs
     * to the corresponding locations relative to dstHome
     * @param srcHome       path to src home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param dstHome       path to dest home directory. In read-only home case this refers to
     *                      the Oracle home in the db's cemtral-inventory.xml
     * @param srcBaseHome   path to src read-only home directory, is null for non read-only home case
     * @param dstBaseHome   path to dest read-only home directory, is null for non read-only home case
     * @param dbNames       DB names
     *              NOTE : srcHome/dbs should have default init file for all the DBs to be
     *              registered with dstHome. Default init files will be for the source DBs
     *              depending on db type. The names of the init files needs to have ORACLE_SID with which
     *              DB is created
     * @throws SoftwareHomeException if the operation fails
     */
    public void copyWCConfig(String srcHome, String dstHome,String srcBaseHome, String dstBaseHome,
                             List<String> dbNames, boolean isRooHome)
        throws SoftwareHomeException
    {
        try
        {
            MoveHelper helper = new MoveHelper(srcHome, dstHome);
            
            // A null dbNames fails here. An empty list copies nothing from dbs, but the merges
            // still run.
            for (String dbName : dbNames)
            {
                Trace.out("copying files in dbs directory for db %s ...",
                          dbName);

                if (isRooHome)
                {
                    Trace.out("copy DBS read only home case");
                    // The base homes are passed explicitly in the read-only case, while the helper
                    // itself was built on srcHome and dstHome.
                    helper.copyDBS(srcBaseHome, dstBaseHome, null, dbName);
                }
                else
                    helper.copyDBS(null, dbName);

                Trace.out("finished copying files in dbs directory for db %s",
                          dbName);
            }
            
            // The helper is replaced only after the dbs loop, because that loop still needs the
            // one built on srcHome and dstHome. In the read-only case, the three merges below then
            // work on the base homes instead.
            if (isRooHome)
                helper = new MoveHelper(srcBaseHome, dstBaseHome);

            Trace.out("merging listener.ora files ...");
            // Per the traces, this step merges the listener.ora files. It runs before the tnsnames
            // and sqlnet merges.
            helper.mergeNetCfgFiles(false);
            Trace.out("merged listener.ora files");

            Trace.out("merging tnsnames.ora files ...");
            helper.mergeTnsnamesDirs();
            Trace.out("merged tnsnames.ora files");

            Trace.out("merging sqlnet.ora files ...");
            helper.mergeSqlnetFiles();
            Trace.out("merged sqlnet.ora files");
        }
        catch (HelperException e)
        {
            Trace.out(
                "failed to copy config files due to %s : %s",
                e.getClass().getName(), e.getMessage());
            // Any helper failure, from the copy or from a merge, is wrapped without a message id.
            throw new SoftwareHomeException(e);
        }
    }
    
    /**
     * it merges listener.ora files on the nodes where the source listener.ora exists
     * @param srcHome    path to the src software home
     * @param dstHome    path to the dest software home
     * @param username     user to execute operation as
     * @param  srcNodeList  nodes to perform operation on
     * @throws AdminHelperException if any srvmhelper operations fails
     * @throws NotExistsException if home passed for oracle home is invalid.
     * @throws SoftwareModuleException if we're not able to get helper objects
     * @throws UtilException it could be invalid action other util error
     */
    private void mergeLstnrFile(String srcHome, String dstHome,
                               String username, List<String> srcNodeList)
        throws AdminHelperException, NotExistsException, SoftwareModuleException, UtilException
    {
        String            cmd      = "mergeListenerOra";
        SuperUserCmd      sCmd     = new SuperUserCmd();
        String srcLsnrOra = srcHome + GHConstants.LISTENER_FILE_PATH;
        String tgtLsnrOra = dstHome + GHConstants.LISTENER_FILE_PATH;

        Trace.out("merging listener.ora files in src home: %s and dest home: %s ...", srcHome, dstHome);

        // Only nodes that already hold a source listener.ora are sent the merge. Nodes without one
        // keep their destination file as it is.
        List<String> nodeList = new ArrayList<String>();
        ClusterCmd clusterCmd = new ClusterCmd();

        // check if files exist on given nodes
        for (String node : srcNodeList)
        {
            try
            {
                Trace.out("checking if %s exists on node %s ...", srcLsnrOra, node);

                if(clusterCmd.fileExists(node, srcLsnrOra))
                {
                    Trace.out("%s exists on node %s", srcLsnrOra, node);
                    nodeList.add(node);
                }
            }
            catch(ClusterException ce)
            {
                // A failed existence check counts as "file absent". That node is skipped and the
                // method carries on rather than failing.
                Trace.out("clusterCmd.fileExists threw ignorable ClusterException : %s", ce.getMessage());
            }
        }
        
        // If no node has a source file, nothing is submitted and the method returns normally.
        if (!nodeList.isEmpty())
        {
            Trace.out("About to merge listener.ora files : %s and %s on nodes : %s", srcLsnrOra, tgtLsnrOra, nodeList.toString());
            // try to perform SRVMHELPER op
            String[] cmdArgsLsnr = { cmd, srcLsnrOra, tgtLsnrOra};

            // execute it
            sCmd.submit(username, nodeList, "GH_SRVMHELPER", cmdArgsLsnr);
        }
    }

    /**
     * merge the tnsnames.ora files from source to dest
     * @param srcHome    path to the src software home
     * @param dstHome    path to the dest software home
     * @param username     user to execute operation as
     * @param  srcNodeList  nodes to perform operation on
     * @throws AdminHelperException if any srvmhelper operations fails
     * @throws NotExistsException if home passed for oracle home is invalid.
     * @throws SoftwareModuleException if we're not able to get helper objects
     * @throws UtilException it could be invalid action other util error
     */
    private void mergeTnsFile(String srcHome, String dstHome,
                              String username, List<String> srcNodeList)
        throws AdminHelperException, NotExistsException, SoftwareModuleException, UtilException
    {
        String cmd = "mergeTnsnamesDirs";
        SuperUserCmd sCmd = new SuperUserCmd();
        String srcTnsDir = srcHome + GHConstants.TNSNAMES_FILE_DIR;
        String tgtTnsDir = dstHome + GHConstants.TNSNAMES_FILE_DIR;

        Trace.out("merging tnsnames.ora files in src home: %s and dest home: %s ...", srcHome, dstHome);

        List<String> nodeList = new ArrayList<String>();
        ClusterCmd clusterCmd = new ClusterCmd();

        // check if tnsnames dirs exist on given nodes
        for (String node : srcNodeList)
        {
            try
            {
                Trace.out("checking if %s exists on node %s ...", srcTnsDir, node);

                // The tnsnames path is a directory, so it is checked with dirExists, and the
                // helper action merges whole directories.
                if(clusterCmd.dirExists(node, srcTnsDir))
                {
                    Trace.out("%s exists on node %s", srcTnsDir, node);
                    nodeList.add(node);
                }
            }
            catch(ClusterException ce)
            {
                // A failed check skips that node, as with the listener merge.
                Trace.out("clusterCmd.dirExists threw ignorable ClusterException : %s", ce.getMessage());
            }
        }

        // If no node has the source directory, no merge is submitted.
        if (!nodeList.isEmpty())
        {
            Trace.out("About to merge tnsnames dirs : %s and %s on nodes : %s", srcTnsDir, tgtTnsDir, nodeList.toString());
            // try to perform SRVMHELPER op
            String[] cmdArgsLsnr = { cmd, srcTnsDir, tgtTnsDir};

            // execute it
            sCmd.submit(username, nodeList, "GH_SRVMHELPER", cmdArgsLsnr);
        }
    }

    /**
     * it copies rhpmovedb.pl to the given node with the user's user and group id.
     * @param username     user to execute operation as
     * @param rhpDataDir   directory the script is copied into
     * @param giHome       gi home path
     * @param nodeName     node on which the command is excuted
     * @throws PatchHomeException if the operation fails
     */
    private void localCopyAsUser (String username, String rhpDataDir, String giHome, String nodeName) throws PatchHomeException
    {
                
        Trace.out("Inside localCopyAsUser: user = %s, rhpDataDir = %s, gihome = %s, nodeName = %s", username, rhpDataDir, giHome, nodeName);

        try {
            int uid = 0;
            int groupid = 0;
            String cmd;
            List<String> dataFiles = new ArrayList<String>();
            RemoteFactory rfact = RemoteFactory.getInstance();
            IDInfo idInfo = rfact.getIDInfo(username, nodeName);
            String[] cmdArgs = new String[3];
            SuperUserCmd su = new SuperUserCmd();
            ClusterCmd clusterCmd = new ClusterCmd(); 
            String[] nodes = {nodeName};
            // The source path is built with "/" rather than the platform separator.
            String rhpPerlSrc = giHome + "/srvm/admin/rhpmovedb.pl";
            // rhpDataDir is joined to the file name with no separator, so it must end in "/". For
            // example, "/u01/rhp/" gives "/u01/rhp/rhpmovedb.pl", but "/u01/rhp" would give
            // "/u01/rhprhpmovedb.pl".
            String rhpPerlDst = rhpDataDir + "rhpmovedb.pl";

            // The directory is created and made mode 755 only when it is missing. An existing
            // directory keeps its current permissions.
            if (!clusterCmd.dirExists(nodeName, rhpDataDir) ) {
                createDir(username, rhpDataDir, nodes);
                cmdArgs[0] = "-R";
                cmdArgs[1] = "755";
                cmdArgs[2] = rhpDataDir;
                Trace.out("Local execution of chmod");
                // chmod runs only on the one target node. The three-element array holds the flag,
                // the mode and the path.
                su.submit(Arrays.asList(nodes), "GH_Chmode", cmdArgs); 
            }  

            Trace.out("Copying %s to %s on node %s", rhpPerlSrc, rhpPerlDst, nodeName );
            // The ids are looked up on the target node, so the copied script is owned there by
            // that user and their primary group.
            uid = idInfo.getUserIDInfo().getID();
            groupid = idInfo.getPrimaryGroupIDInfo().getID();
            Trace.out("User ID: "+uid+" Group ID: "+groupid);

            dataFiles.add(rhpPerlSrc);
            cmd = "copyAndChown";
            // The helper reads these arguments by position: action, uid, gid, the file list, then
            // the destination directory.
            cmdArgs = new String[] { cmd, String.valueOf(uid), String.valueOf(groupid), Utils.strListToList2(dataFiles), rhpDataDir };
            su.submit(Arrays.asList(nodes), "GH_SRVMHELPER", cmdArgs); 
        }
        catch (NotExistsException | SoftwareHomeException | AdminHelperException | ClusterException | UtilException e)
        {
            Trace.out(
                "attempt to copy perl script while executing sqlpatch for database on pre-12.2 cluster failed with exception %s : %s",
                 e.getClass().getName(), e.getMessage());
            // Every failure, including the user id lookup, ends as a PatchHomeException carrying
            // the original cause.
            throw new PatchHomeException(e);
        }
        catch (SoftwareModuleException e)
        {
             Trace.out(
                 "attempt to copy perl script while executing sqlpatch for database on pre-12.2 cluster failed with exception %s : %s",
                 e.getClass().getName(), e.getMessage());
             throw new PatchHomeException(e);
        }
    }

    /**
     * merges sqlnet.ora files
     * @param srcHome    path to the src software home
     * @param dstHome    path to the dest software home
     * @param username     user to execute operation as
     * @param  srcNodeList  nodes to perform operation on
     * @throws AdminHelperException if any srvmhelper operations fails
     * @throws NotExistsException if home passed for oracle home is invalid.
     * @throws SoftwareModuleException if we're not able to get helper objects
     * @throws UtilException it could be invalid action other util error
     */
    private void mergeSqlNetFile(String srcHome, String dstHome,
                                 String username, List<String> srcNodeList)
        throws AdminHelperException, NotExistsException, SoftwareModuleException, UtilException
    {
        String            cmd      = "mergeSqlNetOra";
        SuperUserCmd      sCmd     = new SuperUserCmd();
        String srcSqlOra =  srcHome + GHConstants.SQLNET_FILE_PATH;
        String tgtSqlOra =  dstHome + GHConstants.SQLNET_FILE_PATH;

        Trace.out("merging sqlnet.ora files in src home: %s and dest home: %s ...", srcHome, dstHome);

        List<String> nodeList = new ArrayList<String>();
        ClusterCmd clusterCmd = new ClusterCmd();

        // check if sqlnet.ora file exists on given nodes
        for (String node : srcNodeList)
        {
            try
            {
                Trace.out("checking if %s exists on node %s ...", srcSqlOra, node);

                if(clusterCmd.fileExists(node, srcSqlOra))
                {
                    Trace.out("%s exists on node %s", srcSqlOra, node);
                    nodeList.add(node);
                }
            }
            catch(ClusterException ce)
            {
                // A failed check skips that node instead of aborting the merge.
                Trace.out("clusterCmd.fileExists threw ignorable ClusterException : %s", ce.getMessage());
            }
        }
                
        // If no node has a source sqlnet.ora, the method returns without submitting anything.
        if (!nodeList.isEmpty())
        {
            Trace.out("About to merge sqlnet.ora files : %s and %s on nodes : %s", srcSqlOra, tgtSqlOra, nodeList.toString());
            // try to perform SRVMHELPER op for sqlnet.ora
            String[] cmdArgs = { cmd, srcSqlOra, tgtSqlOra, srcHome, dstHome};

            // execute it
            sCmd.submit(username, nodeList, "GH_SRVMHELPER", cmdArgs);
        }
    }
}
