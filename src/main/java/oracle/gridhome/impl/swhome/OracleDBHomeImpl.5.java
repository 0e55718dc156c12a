package oracle.gridhome.impl.swhome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DBRole;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.database.StopOptions;
import oracle.cluster.remote.ExecCommand;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Database-home implementation that applies and rolls back SQL patches by running rhpmovedb.pl.
 * With remote credentials it runs the script directly. Otherwise it submits the GH_ROLLSQL helper
 * action through SuperUserCmd.
 */
public class OracleDBHomeImpl extends OracleHomeImpl implements OracleDBHome
{
  
   
    /**
     * Progress listener forwarded to every remote command and SuperUserCmd submission. It stays
     * null unless set.
     */
    protected ProgressListener m_plsnr = null;


    /**
     * Path of the move script relative to a home.
     */
    private static String RHPDBMV ="/srvm/admin/rhpmovedb.pl";


    /**
     * Rollback an SQL patch
     * 
     * @param srcHome     source home
     * @param destHome    destination home
     * @param username    user
     * @param dbname      db to roll back
     * @param dbVer       db version
     * @param sFlag       flag for update parameter
     * 
     */
    public void rollbackSqlPatch(String srcHome, String destHome, String srcBaseHome, String username, String dbname, Version dbVer,
        RemoteUserInfo uinfo, String sfile, String dfile, String remoteNode, boolean sFlag, boolean isNonrolling, boolean isRooHome) throws PatchHomeException
    {
        // This is 36000, passed as the timeout for each remote script run.
        final int timeout = 10 * 60 * 60;
        Trace.out("srcHome = " + srcHome);        
        String rhpdbscript = null;

        rhpdbscript = RHPDBMV;

        // Rollback runs perl from the source home, so its libraries come from srcHome/lib. Apply
        // uses dstHome/lib instead.
        String ldlibpath = "LD_LIBRARY_PATH=" + srcHome + "/lib";
        String [] env = {ldlibpath};
        Trace.out("ld library path set to %s", ldlibpath);
        // The literal string "null", not a Java null, because the script needs a value in this
        // positional slot.
        String option = "null";
        if(isNonrolling) option = "nonrolling";
        if(uinfo != null)
        {
            //This is a PRE-12.2 cluster
            String nodeName = remoteNode;
            Trace.out("executing sqlpatch for db %s in srcHome %s on node %s as user %s ...", dbname, srcHome, nodeName, username);
            try
            {
                // Without sFlag the node and instance are found by asking the database. With sFlag
                // the given node and dbname are used as they are.
                if(!sFlag)
                {
                    List<String> info = getDatabaseInfo(srcHome, dbname, username, nodeName, uinfo);
                    Trace.out("database info : %s", info.toString());
                    // Entry 9 of the database info is read as a "key: value" line, and the role is
                    // the text after the first colon. At least 11 entries are required. A
                    // non-primary role or shorter info runs nothing and raises no error.
                    if(info.size() > 10 && DBRole.getEnumMember(info.get(9).split(":")[1].trim()) == DBRole.PRIMARY)
                    {
                        Map<String, String> insts = getOnlineInstances(srcHome, dbname, username, nodeName, uinfo);
                        Trace.out("online instances of database %s are : %s", dbname, insts.toString());
                        // If no instance is online, the rollback is skipped without an error.
                        if(! insts.isEmpty() )
                        {
                            Trace.out("executing sqlpatch ...");
                            // One online instance is enough. Which one is chosen follows the key
                            // order of the returned map.
                            String sid = new ArrayList<String>(insts.keySet()).get(0);
                            Trace.out("SID : %s", sid);
                            String instNode = insts.get(sid);
                            Trace.out("instance %s is running on %s", sid, instNode);
                            String nodeList[] = new String [] {instNode};
                            // copy datafiles
                            RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uinfo, username, false);
                            // This must happen before the script runs, since sfile and dfile are
                            // passed to it on instNode.
                            rhphelper.setupDBMove(instNode, sfile, dfile, true);
                            String cmd = srcHome + "/perl/bin/perl";
                            // The argument order must match rhpmovedb.pl: source home, destination
                            // home, instance, sfile, dfile, action, option. The "-I" flag and its
                            // path travel as one argument. The script is taken from the source
                            // home's crs/install/rhpdata directory.
                            String [] cmdArgs = {"-I " + srcHome + "/perl/lib", srcHome + "/crs/install/rhpdata/rhpmovedb.pl", srcHome, destHome, sid, sfile, dfile, "rollback", option};
                            RemoteFactory rFact = RemoteFactory.getInstance();
                            ExecCommandNoUserEq execcmd =rFact.getExecCommandNoUserEq(uinfo, username, new oracle.cluster.common.RemoteListener(m_plsnr));
                            execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
                        }
                    }
                }
                else 
                {
                    RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHome, uinfo, username, false);
                    rhphelper.setupDBMove(nodeName, sfile, dfile, true);
                    String nodeList[] = new String [] {nodeName};
                    String cmd = srcHome + "/perl/bin/perl";
                    // On this path dbname fills the instance slot, and the script runs on
                    // remoteNode without checking role or running instances.
                    String [] cmdArgs = {"-I " + srcHome + "/perl/lib", srcHome + "/crs/install/rhpdata/rhpmovedb.pl", srcHome, destHome, dbname, sfile, dfile, "rollback", option};

                    RemoteFactory rFact = RemoteFactory.getInstance();
                    ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uinfo, username, new oracle.cluster.common.RemoteListener(m_plsnr));
                    execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
                }
            }
            catch(InvalidArgsException | CmdToolUtilException | DatabaseException | SoftwareHomeException | CompositeOperationException | ExecException e)
            {
                Trace.out("attempt to execute sqlpatch for database on pre-12.2 cluster failed with exception %s : %s", e.getClass().getName(), ((ManageableEntityException)e).getMessage());
                throw new PatchHomeException(e, PrGhMsgID.EXEC_SQL_FAILED, dbname, srcHome, nodeName);
            }
        }
        else
        {
            // Without remote credentials the move is done through SuperUserCmd. Only a primary
            // database is handled; any other role returns without doing anything.
            List<String> localNodeList = new ArrayList<String>();
            String instName;
            Node instNode;
            String nodeName = null;
            boolean copyOnRHPNode  = true; 
            String rhpDataDir; 
            try
            {
                DatabaseFactory df = DatabaseFactory.getInstance();
                Database db = df.getDatabase(dbname, dbVer);
                //if it is a primary database, then the move only needs to be done once.
                if(db.getDBRole() == DBRole.PRIMARY)
                {
                    // The first running instance wins. After one submission the loop breaks, so
                    // localNodeList never holds more than one node. If no instance is running,
                    // nothing is executed and no error is raised.
                    Iterator iterator = db.instances().iterator();
                    while(iterator.hasNext())
                    {
                        DatabaseInstance inst = (DatabaseInstance) iterator.next();
                        instName = inst.getUserAssignedName();
                        Trace.out("sqlpatch: instance name is " + instName);
                        instNode = inst.node();
                        nodeName = instNode.getName();
                        Trace.out("sqlpatch: Node name is " + nodeName);
                        if(inst.isRunning(instNode))
                        {
                            Trace.out("sqlpatch: executing on " + nodeName);
                            localNodeList.add(nodeName);
                            
                            String [] nodeList = localNodeList.toArray(new String[0]);
                            
                            try
                            {
                                Util utilObj= new Util();
                                String giHome = utilObj.getCRSHome();
                                Trace.out ("GI home is %s", giHome);
                                // A root home stages the rhpdata scripts from its base home rather
                                // than from srcHome.
                                rhpDataDir = isRooHome ?  srcBaseHome+"/crs/install/rhpdata/" : srcHome + "/crs/install/rhpdata/";
                                Trace.out("rhpDataDir " + rhpDataDir);     
                                final String RHPMOVDB_PERL_SCRIPT = "rhpmovedb.pl";
                                String nodes [] = new String [] {nodeName};
                                ClusterCmd clusterCmd = new ClusterCmd();
                                // The rhpdata directory and GI home are staged on the instance
                                // node as this user before GH_ROLLSQL is submitted there.
                                localCopyAsUser( username, rhpDataDir, giHome, nodeName);
                                String localHostName = new Util().getLocalHostName();
                                // sfile and dfile are copied to the instance's node under the same
                                // path only when that node is not the local host, because the
                                // script reads them there.
                                copyOnRHPNode = localHostName.equalsIgnoreCase(nodeName);
                                if (!copyOnRHPNode)
                                {
                                    clusterCmd.copyFileToNode(sfile, nodeName, sfile, false);
                                    clusterCmd.copyFileToNode(dfile, nodeName, dfile, false);
                                }
                            }
                            catch (ClusterException | UtilException e)
                            {
                                Trace.out ("%s: %s", e.getClass().getSimpleName(), e.getMessage());
                                throw new PatchHomeException(e, PrGhMsgID.EXEC_SQL_FAILED, dbname, srcHome, nodeName);
                            }                       
                            // These are the same positional arguments as the remote script call,
                            // minus the perl flag and script path that the helper action supplies.
                            String [] cmdArgs = {srcHome, destHome, instName, sfile, dfile, "rollback", option};
                            SuperUserCmd sCmd = new SuperUserCmd();
                            sCmd.submit(username, localNodeList, "GH_ROLLSQL", cmdArgs, m_plsnr);
                            break; // execute only once
                        }
                    }
                }
            }
            catch(AdminHelperException | UtilException | NotExistsException | NodeException ce)
            {
                Trace.out ("%s: %s", ce.getClass().getSimpleName(), ce.getMessage());
                throw new PatchHomeException(ce, PrGhMsgID.EXEC_SQL_FAILED, dbname, srcHome, nodeName);
            }
            catch(SoftwareModuleException ce) 
            {
                Trace.out ("%s: %s", ce.getClass().getSimpleName(), ce.getMessage());
                throw new PatchHomeException(ce, PrGhMsgID.EXEC_SQL_FAILED, dbname, srcHome, nodeName);
            }
        }        
    }
    
    @Override
    public void applySqlPatch(String srcHome, String dstHome, String sid, String username,
            String nodeName, RemoteUserInfo uInfo, String db, boolean isNonrolling) throws PatchHomeException
    {
        // Defaults: no stop option, no prerequisite skip, no PDB list file, and no normal-mode
        // start.
        applySqlPatch(srcHome, dstHome, sid, username, nodeName, uInfo, db, isNonrolling, null, false, null, false);
    }

    /**
     * Apply an SQL patch
     * 
     * @param srcHome     source home
     * @param dstHome     destination home
     * @param sid         instance
     * @param username    user
     * @param nodeName    node
     * @param uInfo       remote info
     * @param db          db
     * @param isNonrolling true if nonrolling needs to be applied, otherwise normal
     * @param stopOption  stop option
     * 
     */
    public void applySqlPatch(String srcHome, String dstHome, String sid, String username,
            String nodeName, RemoteUserInfo uInfo, String db, boolean isNonrolling, StopOptions stopOption) throws PatchHomeException
    {
        applySqlPatch(srcHome, dstHome, sid, username, nodeName, uInfo, db, isNonrolling, stopOption, false, null, false);
    }
    public void applySqlPatch(String srcHome, String dstHome, String sid, String username,
            String nodeName, RemoteUserInfo uInfo, String db, boolean isNonrolling, StopOptions stopOption, boolean isSkipprereq, String pdbListFileName, boolean isStartDBNormalMode) throws PatchHomeException
    {
        // When user, node, credentials and database are all null, the call runs in local
        // single-instance mode. The script then comes from dstHome/srvm/admin instead of
        // crs/install/rhpdata and runs on the local node without credentials.
        boolean isLocalSIDBMode = (username == null && nodeName == null && uInfo == null && db == null);
        final int timeout = 10 * 60 * 60;
        // Apply runs perl from the destination home, so its libraries come from dstHome/lib.
        String ldlibpath = "LD_LIBRARY_PATH=" + dstHome + "/lib";
        String [] env = {ldlibpath};
        // The option string is built in a fixed order. For example, nonrolling with both flags
        // gives "nonrolling_skipprereq_startdbnormalmode", and neither flag with rolling gives
        // "null_skipprereq" or just "null".
        String option = (isNonrolling == true)? "nonrolling" : "null";
        Trace.out("ld library path set to %s", ldlibpath);       
        if(isSkipprereq)
        {
            option+="_skipprereq";
        }
        if(isStartDBNormalMode)
        {
            option+="_startdbnormalmode";
        }
        Trace.out("ld library path set to %s", ldlibpath);
        try
        {
            if(uInfo != null || isLocalSIDBMode)
            {
                nodeName = isLocalSIDBMode?Cluster.getLocalNode():nodeName;
                String nodeList[] = new String [] {nodeName};
                RHPHELPERUtil rhphelper = null;
                // The move is set up only when credentials are given. No data files are passed
                // because apply moves none.
                if(uInfo != null)
                {
                    rhphelper = new RHPHELPERUtil(dstHome, uInfo, username, false);
                    rhphelper.setupDBMove(nodeName, null, null, false);
                }
                String cmd =  dstHome + "/perl/bin/perl";
                // The script takes its arguments by position, so every absent value is sent as the
                // literal string "null" to keep later slots in place. The srcHome and destHome
                // slots both get dstHome, the file slots are "null" because apply moves no files,
                // and the real srcHome goes in slot 11.
                String [] cmdArgs = {"-I " + dstHome + "/perl/lib", dstHome + (isLocalSIDBMode?"/srvm/admin/rhpmovedb.pl":"/crs/install/rhpdata/rhpmovedb.pl"),
                    dstHome, dstHome, ((sid == null)?"null":sid), "null", "null", "apply", option,((db == null)?"null":db), ((stopOption == null)?"null":stopOption.toString()),
                    ((srcHome == null)?"null":srcHome), ((pdbListFileName == null)?"null":pdbListFileName)};
                Trace.out("executing %s %s on %s", cmd, Arrays.asList(cmdArgs), isLocalSIDBMode?"local node for SIDB":nodeName);
                RemoteFactory rFact = RemoteFactory.getInstance();
                // Local mode uses the plain executor with the listener and no timeout. The
                // credentialed path runs without user equivalence and with the 36000 timeout.
                if(uInfo != null)
                {
                    ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(uInfo, username, new oracle.cluster.common.RemoteListener(m_plsnr));
                    execcmd.runCmd(cmd, cmdArgs, env, nodeList, timeout);
                }
                else 
                {
                    ExecCommand execcmd = rFact.getExecCommand();
                    execcmd.runCmd(cmd, cmdArgs, env, nodeList, m_plsnr);
                }
            }
            else
            {
                Util utilObj= new Util();
                String giHome = utilObj.getCRSHome();
                // A null node falls back to the local node, so the helper always has exactly one
                // target.
                nodeName = nodeName != null ? nodeName : Cluster.getLocalNode();
                Trace.out ("GI home is %s", giHome);
                String rhpDataDir = dstHome + "/crs/install/rhpdata/";
                Trace.out("rhpDataDir " + rhpDataDir);
                final String RHPMOVDB_PERL_SCRIPT = "rhpmovedb.pl";
                List<String> localNodeList = new ArrayList<String>();
                localNodeList.add(nodeName);
                String nodes [] = new String [] {nodeName};
                localCopyAsUser( username, rhpDataDir, giHome, nodeName);
    
                // These are the same positional arguments as the remote call without the perl flag
                // and script path. The helper action GH_ROLLSQL serves both rollback and apply,
                // and the "apply" slot tells them apart.
                String [] cmdArgs = {dstHome, dstHome, ((sid == null)?"null":sid), "null", "null", "apply", option,((db == null)?"null":db), ((stopOption == null)?"null":stopOption.toString()),
                    ((srcHome == null)?"null":srcHome), ((pdbListFileName == null)?"null":pdbListFileName)};
                SuperUserCmd sCmd = new SuperUserCmd();
                sCmd.submit(username, localNodeList, "GH_ROLLSQL", cmdArgs, m_plsnr);
            }
        }
        catch (ClusterException | CmdToolUtilException | CompositeOperationException | UtilException | NotExistsException | SoftwareModuleException e)
        {
            Trace.out ("%s: %s", e.getClass().getSimpleName(), e.getMessage());
            // db may be null here when the call came in local single-instance mode.
            throw new PatchHomeException(e, PrGhMsgID.EXEC_SQL_FAILED, db, dstHome, nodeName);
        }
    }
    
    
    /**
     * Check for pre-12c patches
     * 
     * @param srcHome     source home
     * @param destHome    destination home
     * @param userName    user
     * @param dbname      db to roll back
     * @param srcVer      DB version
     * 
     */
    @Override
    public void checkPre12cPatches(String srcHome, String destHome, String userName, String dbname, Version srcVer) throws PatchHomeException
    {
        String patchList = null;
        try 
        {
            SuperUserCmd sCmd = new SuperUserCmd(); 
            Map<String, AdminResult> result;   
            List<String> localNodeList = new ArrayList<String>();          
            final String localNode = Cluster.getLocalNode();
            Trace.out("Local Node  is...."+localNode);
            localNodeList.add(localNode);  
            if (!Version.isPre11204(srcVer))
              {
                String[] cmdArgs = {"getDeltaPatchesLspatches", destHome, srcHome};
                Trace.out("execute %s with user: %s through srvmhelper","getDeltaPatchesLspatches",userName);               
                result = sCmd.submit(userName, localNodeList, "GH_SRVMHELPER", cmdArgs);
              }
            else
              {
                String[] cmdArgs = {"getDeltaPatchesLsinventory", destHome, srcHome};
                Trace.out("execute %s with user: %s through srvmhelper","getDeltaPatchesLsinventory",userName);              
                result = sCmd.submit(userName, localNodeList, "GH_SRVMHELPER", cmdArgs);
              }       
           // Only the first output line from the local node is parsed, so the helper must report
           // for the node it was submitted to.
           String output = result.get(localNode).getOutput().get(0);
           patchList =  parseOutput(output);
        }
        catch (AdminHelperException | ClusterException | UtilException e)
        {
            Trace.out ("AdminHelperException"+((CommonBaseException)e).getMessage());
            throw new PatchHomeException(e, PrGhMsgID.GET_DELTA_PATCH_FAILED,destHome,srcHome);
        }
        catch(ManageableEntityException e)
        {
            Trace.out ("ManageableEntityException"+e.getMessage());
            throw new PatchHomeException(e, PrGhMsgID.GET_DELTA_PATCH_FAILED,destHome,srcHome); 
        }  
           
        // Any reported delta patch stops the operation. The cluster name is looked up only to fill
        // the error message.
        if(!patchList.isEmpty())
        {
          String clusterName = null; 
          try
            {
             CommonFactory commonFactory = CommonFactory.getInstance();
             oracle.cluster.common.Cluster cluster =  commonFactory.getCluster();
             clusterName = cluster.getName();
            } 
          catch(ManageableEntityException e)
            {
             Trace.out ("ManageableEntityException"+e.getMessage());
             throw new PatchHomeException(e, PrGhMsgID.GET_CLUSTER_NAME_FAILED);
            }       
           
          throw new PatchHomeException(PrGhMsgID.EXEC_SQL_NOTSUPPORTED, destHome, clusterName, patchList, dbname); 
        }  
            
    }
    
    
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName, Version imver) throws SoftwareHomeException
    {
        //call relf(...., true) - for all instantiate point of usages
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost,  userName, true, imver, null); 
    }
    
    /**
     * Instantiate and re-link files
     * 
     * @param oracleHome         old home
     * @param destHomeName       home name 
     * @param destHomeBase       home base
     * @param userName           user
     * @param imver              version
     * @param dbGroups           map of groups
     * @throws SoftwareHomeException
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, String tmpLoc) throws SoftwareHomeException
    {
        // A null or blank tmpLoc leaves m_tmpLoc as it was, so a value set by an earlier call on
        // this object still applies.
        if(tmpLoc == null || tmpLoc.trim().isEmpty())
        {
            Trace.out("tmp loc is null");
        }
        else
        {
            m_tmpLoc = tmpLoc;
            Trace.out("tmp loc "+m_tmpLoc);
        }
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost, userName, imver, dbGroups); 
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, String tmpLoc, boolean isRooHome) throws SoftwareHomeException
    {
        if(tmpLoc == null || tmpLoc.trim().isEmpty())
        {
            Trace.out("tmp loc is null");
        }
        else
        {
            m_tmpLoc = tmpLoc;
            Trace.out("tmp loc "+m_tmpLoc);
        }
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost, userName, imver, dbGroups, isRooHome); 
    }
    

    /**
     * Instantiate and re-link files
     * 
     * @param oracleHome         old home
     * @param destHomeName       home name 
     * @param destHomeBase       home base
     * @param userName           user
     * @param imver              version
     * @param dbGroups           map of groups
     * @throws SoftwareHomeException
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups) throws SoftwareHomeException
    {
        // call relf(...., true) - for all instantiate point of usages
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost,  userName, true, imver, dbGroups); 
    }
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, boolean isRooHome) throws SoftwareHomeException
    {
        // call relf(...., true) - for all instantiate point of usages
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost,  userName, true, imver, dbGroups, isRooHome); 
    }

    /**
     * Instantiate and re-link files
     * 
     * @param oracleHome         old home
     * @param destHomeName       home name 
     * @param destHomeBase       home base
     * @param userName           user
     * @param isSharedHome       true if shared home, otherwise local home
     * @param imver              version
     * @throws SoftwareHomeException
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName,
                            boolean isSharedHome, Version imver) throws SoftwareHomeException
    {
        // call relf(...., true) - for all instantiate point of usages
        instantiateAndRelinkFiles( oracleHome,  destHomeName, destHomeBase, destHost,  userName, true, imver, null); 
    }

    
    /**
     * Instantiate and re-link files
     * 
     * @param oracleHome         old home
     * @param destHomeName       home name
     * @param destHomeBase       home base
     * @param userName           user
     * @param isSharedHome       true if shared home, otherwise local home
     * @param imver              version
     * @throws SoftwareHomeException
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups) throws SoftwareHomeException
    {
        // A single destination host is wrapped in a one-element array; a null host stays null.
        instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase,
            destHost == null ? null : new String[] { destHost },
            userName, isSharedHome, imver, dbGroups, false);
    }

    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName,
            boolean isSharedHome, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, boolean isRooHome) throws SoftwareHomeException
    {
        instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase,
            destHost == null ? null : new String[] { destHost },
            userName, isSharedHome, imver, dbGroups, false, isRooHome);
    }
    
    /**
     * Instantiate and re-link files
     * 
     * @param oracleHome         old home
     * @param destHomeName       home name 
     * @param destHomeBase       home base
     * @param userName           user
     * @param isSharedHome       true if shared home, otherwise local home
     * @param imver              version
     * @throws SoftwareHomeException
     */
    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName,
                                          boolean isSharedHome, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, 
                                          String tmpLoc) throws SoftwareHomeException
    {
        if(tmpLoc == null || tmpLoc.trim().isEmpty())
        {
            Trace.out("tmp loc is null");
        }
        else
        {
            m_tmpLoc = tmpLoc;
            Trace.out("tmp loc is "+m_tmpLoc);
        }
        instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase,
            destHost == null ? null : new String[] { destHost },
            userName, isSharedHome, imver, dbGroups, false);
    }

    @Override
    public void instantiateAndRelinkFiles(String oracleHome, String destHomeName, String destHomeBase, String destHost, String userName,
            boolean isSharedHome, Version imver, EnumMap<OracleGroupsEnum, String> dbGroups, 
            String tmpLoc, boolean isRooHome) throws SoftwareHomeException
    {
        if(tmpLoc == null || tmpLoc.trim().isEmpty())
        {
            Trace.out("tmp loc is null");
        }
        else
        {
            m_tmpLoc = tmpLoc;
            Trace.out("tmp loc is "+m_tmpLoc);
        }
        instantiateAndRelinkFiles(oracleHome, destHomeName, destHomeBase,
            destHost == null ? null : new String[] { destHost },
            userName, isSharedHome, imver, dbGroups, false, isRooHome);
    }


}
