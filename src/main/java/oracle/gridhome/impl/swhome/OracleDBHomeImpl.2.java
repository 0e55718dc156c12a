package oracle.gridhome.impl.swhome;
import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Server;
import oracle.cluster.server.ServerCategory;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.server.ServerGroup;
import oracle.cluster.server.ServerPool;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.ResultSet;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbca.DBConfigUtil;

/**
 * Oracle database home that runs DBCA to create databases and pluggable databases. Standalone
 * homes run dbca on the target node through a remote exec as the given user. Other homes submit
 * the GH_DBCA super-user helper command.
 */
public class OracleDBHomeImpl extends OracleHomeImpl implements OracleDBHome {
    
    protected MessageBundle m_msgBndl;
    
    private String m_nodelist = null;
    private String m_serverpool = null;  
    protected ProgressListener m_plsnr = null;


    private String m_existpqpool = null;
    private String m_newpqpool   = null;
    private String m_pqcardinality = null;
    private String m_rsp2cmd = null;
    /**
     * Defaults to true, so response file settings are passed as command-line options from
     * m_rsp2cmd.
     */
    private boolean m_dontUseRspFile = true;


    /**
     * When non-null, addpdb runs DBCA through a remote exec instead of the super-user helper.
     */
    private RemoteUserInfo m_uinfo=null;
    
    private String m_dbcaInitParams = null;
    private String m_dbcaAdditionalParams = null;
    /**
     * Defaults to true, so standalone dbca runs get stdin lines from generateRandom.
     */
    private boolean m_stdInPassword = true;


    public String createDatabase(String sourceHome, 
                                  String gdbName, 
                                  String tempName, 
                                  String hostname, 
                                  String responseFile, 
                                  String username,  
                                  Version dbver,
                                  boolean isIgnorePrereq,
                                  boolean isUnlockDBUsers
                                )
                throws SoftwareHomeException {              
       
        String dstRspFile = null;
        String[] envs = null; // not used
        String dbOpt = null;
        String dbcaLaunchNode = null;
        String localHostName = null;
        String[] env = new String[0];
        String sid = null;
        RemoteFactory rFact = RemoteFactory.getInstance();
        boolean status = false;
        String ignoreOpt = null;
        
        
        
        if (Version.isPre12102(dbver)) {
            if (Version.isPre112(dbver)) dbOpt = "";
            else {
                dbOpt = " -oui_internal ";
            }
        } else {
            dbOpt = " -exitWithWarningStatus  -oui_internal ";
        }
        
        if(m_dbcaInitParams !=null) {
            dbOpt=dbOpt+" -initParams ";
            dbOpt=dbOpt+m_dbcaInitParams+" ";
        }
        if(m_dbcaAdditionalParams !=null) {
            Trace.out("setting additional params ");
            // The value is comma-separated, and each item is appended followed by a space. For
            // example "-a x,-b y" adds "-a x -b y ".
            String[] additionalParams = m_dbcaAdditionalParams.split(",");
            for (String param : additionalParams) {
                dbOpt=dbOpt+param+" ";
                } 
        }
        // 12.2 and later use OMF; before 12.2 an explicit SID is passed when the name has an underscore
        if (!Version.isPre122(dbver)) {
            Trace.out("setting -useOMF to true ...");
            dbOpt = dbOpt + " -useOMF true ";
        } else if(gdbName.contains(String.valueOf('_'))) {
            sid = getDefaultInstanceName(gdbName, m_dbType); 
            writeProgress(MessageBundle.getMessage(PrGhMsgID.STARTING_DB_CREATION_USE_DEFAULT_SID, false, new Object[]{sid}));
            Trace.out("setting sid option :%s",sid);
            dbOpt = dbOpt + " -sid " + sid ;
        }
        
        // -ignorePreReqs is rejected for versions before 12.1.0.1.
        if (isIgnorePrereq && Version.isPre12101(dbver)) {
            throw new SoftwareHomeException(PrGhMsgID.CREATE_DB_IGNOREPREREQ_INVALID_OPT, 
                  gdbName, sourceHome);
        } else {
            if (isIgnorePrereq) ignoreOpt = "-ignorePreReqs";
        }

        if (isUnlockDBUsers) {
            dbOpt = dbOpt + " -unlockDBUsers ";
        }
        
        String [] nodeArr = null;
        if(m_nodelist!=null){
            nodeArr = m_nodelist.split(",");
        } 
        String[] cmdArgs;
        try {
            ServerFactory sf = ServerFactory.getInstance();

            // Get local host name
            localHostName = new Util().getLocalHostName();
            // Only the first entry of the node list is used, because the loop always breaks after
            // it. In cluster mode getNode runs first, so an unknown node ends in CREATE_DB_FAILED.
            if(m_nodelist!=null) {  // if nodelist set by user then set launchNode to the first of the nodes                
                if( nodeArr!=null && nodeArr.length>0){
                    for( String str: nodeArr ) {
                        if (m_isStandAlone) {
                            //In case of standalone RAC home get launchnode from input nodeList
                            dbcaLaunchNode = str;
                            break;
                        }
                        else{
                            Server server = sf.getNode(str, true);
                            dbcaLaunchNode = str;
                            break;
                         }                    
                      }
                    
                }
            }
            else if (m_dbType != null && m_dbType.equals(DatabaseType.SIDB.toString()) && m_serverpool != null) {
                // A single-instance database in a server pool launches on the pool's first server.
                // An empty pool leaves the launch node null, which fails below with
                // NO_ACTIVE_NODES.
                ServerPool sp = sf.getServerPool(m_serverpool);
                List<Server> nodeList = sp.servers();
                if (nodeList.size() > 0) {
                    dbcaLaunchNode = nodeList.get(0).node().getName();
                }
            }

            if(dbcaLaunchNode != null)
                    Trace.out("Determined dbca launch node as "+dbcaLaunchNode);
            if(hostname != null)
                    Trace.out("Specified node for db creations is"+hostname);
            // For a remote launch node the response file keeps its base name under /tmp, for
            // example "/u01/rsp/db.rsp" -> "/tmp/db.rsp". With no launch node, or a local one, the
            // file is used where it is.
            if (dbcaLaunchNode != null && 
                !dbcaLaunchNode.equalsIgnoreCase(localHostName)) {
                // response file goes to /tmp on the launch node         
                dstRspFile = "/tmp/"+responseFile.substring(responseFile.lastIndexOf('/')+1); 
            } else {
                dstRspFile = responseFile;
            }
            

            Trace.out("creating database %s in home %s of version %s using " 
                       + "template %s and response file %s as user %s", 
                       gdbName, sourceHome, dbver.toString(), tempName, 
                       dstRspFile, username);
            
            
            // Best effort: any exception is only traced and the option is left out.
            // -datafileJarLocation is set to the template directory only when the jar named by the
            // template exists beside the template on the lookup node.
            if(tempName != null)
            {
                String fileSeparator = System.getProperty("file.separator");
                try
                {            	
            	DBConfigUtil dbconfigutil = DBConfigUtil.getInstance();
                String dataFileJar =dbconfigutil.getDatafileJarLocationFromTemplate(tempName);
                Trace.out("Value  of datafilejarlocation obtained from api is: "+dataFileJar);
                String dataFile = new File(dataFileJar).getName();
                String tmplDir = new File(tempName).getParent();
                String dataFileJarLocation = tmplDir + fileSeparator+dataFile;
                String lookupNode = dbcaLaunchNode;
                // With no launch node, DBCA runs locally, so the local host is checked.
                if(null == dbcaLaunchNode){
                	lookupNode = localHostName;
                }

                Trace.out("Lookout for dbf file on node "+lookupNode+" at location " +dataFileJarLocation);
                if (m_isStandAlone) {
                   status = rFact.isFileExists(dataFileJarLocation,lookupNode,m_uinfo);
                   if(status)
                       dbOpt = dbOpt +" -datafileJarLocation "+tmplDir;
                } else {
                   ClusterCmd clusterCmd = new ClusterCmd();
                   if(clusterCmd.fileExists(lookupNode,dataFileJarLocation))
                   {
                  	Trace.out("Datafile jar location is..."+dataFileJarLocation);
                  	dbOpt = dbOpt +" -datafileJarLocation "+tmplDir;
                   }
                }
                }catch (Exception e) {
                Trace.out("Recieved exception while determining dataFileJarLocation: "+e.getMessage());
                }
            }
            
            List<String> argLst = new ArrayList<String>();
            // The home leads the argument list except in standalone runs with a response file.
            if (!m_isStandAlone || responseFile == null)
                argLst.add(sourceHome);
            argLst.add("-createDatabase");
            argLst.add("-silent");
            argLst.add("-gdbName " + gdbName);
            
            // dbOpt is appended to the last template or response argument, so all the collected
            // options share one argument string.
            if (responseFile == null) {
                argLst.add("-templateName " + tempName + dbOpt);
            } else {
              // m_dontUseRspFile defaults to true. In that case the response file settings travel
              // as command-line options in m_rsp2cmd, and dstRspFile is never passed.
              if(m_dontUseRspFile){
                 argLst.add("-templateName " + tempName + m_rsp2cmd + dbOpt);
              }else{ //normal case
                 argLst.add("-templateName " + tempName);
                 argLst.add("-responseFile " + dstRspFile + dbOpt);
              }
            }

            if (hostname != null) {
                argLst.add("-nodelist " + hostname);
            } 
            
            if (isIgnorePrereq)
                argLst.add("-ignorePreReqs");
            
            cmdArgs = argLst.toArray(new String[argLst.size()]);
            ResultSet rs = null;            

            SuperUserCmd su  = new SuperUserCmd();
                  
            // A node list that yielded no launch node is an error.
            if (m_nodelist != null) {
                if (dbcaLaunchNode == null) {
                    throw new SoftwareHomeException(
                          PrGhMsgID.NO_ACTIVE_NODES, 
                          gdbName, sourceHome, m_nodelist);
                }
                
                // copy responsefile to the DBCA launch node
                if (Version.isPre122(dbver) || m_isDirectAccess) {
                    if (!dbcaLaunchNode.equalsIgnoreCase(localHostName)) {
                        copyResponseFile(responseFile, 
                                 dbcaLaunchNode, 
                                 dstRspFile, 
                                 username);
                    } 
                    // else dstRspFile==responseFile
                }
                
                writeProgress(MessageBundle.getMessage(
                        PrGhMsgID.STARTING_DB_CREATION, false, 
                        new Object[]{dbcaLaunchNode}));
                
                // Standalone homes run <home>/bin/dbca on the launch node as username. Composite
                // failures are sorted by processCOEforDB into DBCA_WARNING or CREATE_DB_FAILED.
                if(m_isStandAlone){
                 int timeout = 5000;
                 String dbca_cmd = createPath(sourceHome, "/bin/dbca");
                 Trace.out("Total command here is : " + dbca_cmd);
                 // Print cmd args for debugging purpose
                 for(String arg : cmdArgs){
                     Trace.out("cmdArgs: " + arg);
                  }
                 try{
                     RemoteArgs remArgs = new RemoteArgs(m_uinfo);
                     remArgs.setAsUser(username);
                     if(m_stdInPassword){
                        String[] stdin = generateRandom();
                        remArgs.setStdin(stdin);
                     }
                     if (m_plsnr != null) remArgs.setListener(new RemoteListener(m_plsnr));
                     ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remArgs);
                     execcmd.runCmd(dbca_cmd, cmdArgs, env, new String[] {dbcaLaunchNode}, timeout);
                 }catch(ExecException | InvalidArgsException | NoSuchAlgorithmException e){
                     throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DB_FAILED, gdbName, sourceHome);
                 }catch(CompositeOperationException e){
                     processCOEforDB(e, PrGhMsgID.DBCA_WARNING, 
                              PrGhMsgID.CREATE_DB_FAILED, dbcaLaunchNode, gdbName, sourceHome);
                 }
                }else{
                    ArrayList al = new ArrayList();
                    al.add(dbcaLaunchNode);
                    su.submit(username, al, "GH_DBCA", cmdArgs, m_plsnr, true, false, false);
                }
            } else {
                writeProgress(MessageBundle.getMessage(
                        PrGhMsgID.STARTING_DB_CREATION, false, 
                        new Object[]{localHostName}));
                
                // This works like the node-list case. Here, though, a helper warning is reported
                // as progress rather than failing the operation.
                if (m_dbType != null && m_dbType.equals(DatabaseType.SIDB.toString()) 
                    && m_serverpool != null) {
                    if (dbcaLaunchNode == null) {
                        throw new SoftwareHomeException(
                              PrGhMsgID.NO_ACTIVE_NODES, 
                              gdbName, sourceHome, m_nodelist);
                    }
                    
                    if (!dbcaLaunchNode.equalsIgnoreCase(localHostName)) {
                        copyResponseFile(responseFile, 
                                         dbcaLaunchNode, 
                                         dstRspFile, 
                                         username);
                    }
                    // else dstRspFile==responseFile
                    
                    ArrayList al = new ArrayList();
                    al.add(dbcaLaunchNode);
                    writeProgress(MessageBundle.getMessage(
                         PrGhMsgID.STARTING_DB_CREATION, false, 
                         new Object[]{dbcaLaunchNode}));
                    try {
                        su.submit(username, al, "GH_DBCA", cmdArgs, m_plsnr, true, false, false);
                    } catch (AdminHelperWarningException e) {
                        writeProgress(MessageBundle.getMessage(
                                      PrGhMsgID.DBCA_WARNING, true, 
                                      new Object[]{gdbName, sourceHome, e.getNodeOutputError()}));
                    }
                } else {
                    // With neither a node list nor a pool, the helper is submitted with no node
                    // list.
                    try{
                        su.submit("GH_DBCA", username, cmdArgs, m_plsnr, true);
                    } catch (AdminHelperWarningException e) {
                        writeProgress(MessageBundle.getMessage(
                                      PrGhMsgID.DBCA_WARNING, true, 
                                      new Object[]{gdbName, sourceHome, e.getNodeOutputError()}));
                   }
                }
            }
             
            // Since && binds tighter than ||, this reads (!m_isStandAlone && m_existpqpool !=
            // null) || m_newpqpool != null, so a new PQ pool name alone is enough, even for a
            // standalone home. A null cardinality selects the existing pool. Otherwise a new
            // leaf-category pool is created with that cardinality and a min cardinality of -1.
            if (!m_isStandAlone && null != m_existpqpool || null != this.m_newpqpool) {
                DatabaseFactory df =  DatabaseFactory.getInstance();
                Database db = df.getDatabase(gdbName);
                List<ServerGroup> pqList = new ArrayList<ServerGroup>();
                sf = ServerFactory.getInstance();
                if (m_pqcardinality == null) {
                    ServerGroup sg = sf.getServerGroup(m_existpqpool);
                    pqList.add(sg);
                }           
                else {
                    sf.createServerPool(true, 
                                         this.m_newpqpool, 
                                         Integer.parseInt(m_pqcardinality),//cardinality 
                                         -1, //minCardinality
                                         sf.getDefaultImportance(),
                                         ServerCategory.ServerCategoryType.LEAF_CATEGORY.toString()); 
                    ServerGroup sg = sf.getServerGroup(this.m_newpqpool);
                    pqList.add(sg);
                }
                db.setPQPools(pqList, true);    
            }
        } catch (UtilException | AdminHelperException | NotExistsException | NodeException | ServerException |
                AlreadyExistsException e) {
            Trace.out("Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DB_FAILED, gdbName, sourceHome);
        } catch (SoftwareModuleException e) {
            Trace.out("Software Module Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DB_FAILED, gdbName, sourceHome);
        } finally {

            // delete temp response file
            if (Version.isPre122(dbver)) {
                if (responseFile != null) {
                    if (dbcaLaunchNode !=null && !dbcaLaunchNode.equalsIgnoreCase(localHostName)) {
                        if (m_isStandAlone) {
                            try {
                                RemoteArgs remArgs = new RemoteArgs(m_uinfo);
                                remArgs.setAsUser(username);
                                rFact.deleteFileOnRemoteNode(dstRspFile, dbcaLaunchNode, remArgs);
                                Trace.out("Deleted the file: " + dstRspFile +
                                          " , on the node: " + dbcaLaunchNode);
                            } catch (ExecException | InvalidArgsException|CompositeOperationException e) {
                                Trace.out("ignoring exception %s " , e);
                            }
                        } else {
                            // dstRspFile needs to be deleted using super user command
                            try {
                                String cmd = "removeFiles";
                                cmdArgs = new String[] {cmd, dstRspFile, dbcaLaunchNode};
                                SuperUserCmd sCmd = new SuperUserCmd();
                                sCmd.submit("GH_SRVMHELPER", cmdArgs);
                            } catch (NotExistsException | UtilException | SoftwareModuleException e) {
                                Trace.out("During cleanup, Ignoring %s: %s", e.getClass().getSimpleName(), e.getMessage());
                            }
                        }            
                    } 
                    File reader = new File(responseFile);
                    reader.delete();
                }
            }
        }
        // Returns the node DBCA ran on, or null when it ran without a chosen node.
        return dbcaLaunchNode;
    }
   
    /**
     * Derives an instance name from the database name. A null name gives null. Underscores are
     * removed and then at most 8 letters or digits are kept. For example "sales_one" ->
     * "salesone", and "my_db-01" -> "mydb01".
     */
    public static String getDefaultInstanceName(String dbName, String dbType) {
    	String instName = null;
        StringBuilder sb = new StringBuilder();

        /*
         * dbName may contain '_'; strip it to get the unique name
         */

        if(dbName ==null) {
        	Trace.out("dbName is null...");
        	return instName;
        }

        String dbUniqueName = dbName;        
        if(dbName.contains(String.valueOf('_'))) {
        	Trace.out("Removing underscore:%s",dbName);
        	dbUniqueName = dbName.replaceAll(String.valueOf('_'),"");
        }
        /*
         * Keep at most 8 letters or digits of the unique name.
         */
        final int maxSid = 8;
        // nameLen counts non-alphanumeric characters too. For "ab-c" it is 4 but only "abc" is
        // collected, so the loop ends at the end of the string instead of at the break.
        int nameLen = Math.min(dbUniqueName.length(), maxSid);
        
        Trace.out("using dbUniqueName:<%s> , minLen:%d",dbUniqueName,nameLen);
        for (int i = 0; i < dbUniqueName.length(); i++) {
            char c = dbUniqueName.charAt(i);
            if (Character.isLetterOrDigit(c)) {
            	sb.append(c);
                if(sb.length() == nameLen) break;
            }
        }
        instName = sb.toString();
        
        // RAC One Node always has "_1" as the suffix.
        if (!(dbType == null) && dbType.equals(DatabaseType.RACOneNode.toString())) {
            if (!instName.endsWith("_1")) {
                instName +='_';
                instName += "1";
            }
        }
        Trace.out("instName = "+instName);
	    return instName;
    }
    
    /**
     * Runs DBCA -createPluggableDatabase on dbcalaunchnode. Optional arguments are added only when
     * non-null.
     */
    @Override
    public void addpdb(String oracleHome,String cdbName, String pdbName, String username, String dbcalaunchnode,String pdbDatafileDestination, 
    				String pdbAdminUserName, String responsefile) throws SoftwareHomeException {
        Trace.out("Running the add pdb operation");
        String[] env = new String[0];
        String[] cmdArgs = null;

        // With remote user info the home goes to the exec call separately. Otherwise it leads the
        // argument list for the helper.
        List<String> cmdAgrsList = new ArrayList<>(
                m_uinfo != null?Arrays.asList("-createPluggableDatabase", "-silent", "-sourceDB " +cdbName, "-pdbName " +pdbName):
                	Arrays.asList(oracleHome,"-createPluggableDatabase", "-silent", "-sourceDB " +cdbName, "-pdbName " +pdbName));
        if(pdbDatafileDestination != null) {
        	cmdAgrsList.add("-pdbDatafileDestination " +pdbDatafileDestination);
        }
        if(pdbAdminUserName != null) {
        	cmdAgrsList.add("-pdbAdminUserName " +pdbAdminUserName);
        }        
        if(responsefile != null) {
        	cmdAgrsList.add("-responseFile " +responsefile);
        }
        
        cmdArgs = cmdAgrsList.toArray( new String[0]);
        
        for(String arg : cmdArgs){
            Trace.out("cmdArgs: " + arg);
         }

        if( m_uinfo != null) {
            Trace.out("Target node specified ");
            try {
                writeProgress(MessageBundle.getMessage(PrGhMsgID.STARTING_ADD_PDB_OPERATION, false,new Object[]{dbcalaunchnode}));
                
                runExecDBCACommandNoUserEq(cmdArgs, oracleHome, username, dbcalaunchnode);
            } catch (ExecException | InvalidArgsException | NoSuchAlgorithmException e) {
                throw new SoftwareHomeException(e, PrGhMsgID.CREATE_PDB_FAILED, pdbName, cdbName);
            } catch (CompositeOperationException e) {
                processCOEforPDB(e, PrGhMsgID.DBCA_ADDPDB_WARNING, 
                         PrGhMsgID.CREATE_PDB_FAILED, dbcalaunchnode, pdbName, cdbName);
            }
        } else {
            Trace.out("No target node specified.");
            try {
                ArrayList<String> nodeList = new ArrayList<>();
                nodeList.add(dbcalaunchnode);
                writeProgress(MessageBundle.getMessage(PrGhMsgID.STARTING_ADD_PDB_OPERATION, false,new Object[]{dbcalaunchnode}));                
                runSuperUserDBCACmd(cmdArgs, username, dbcalaunchnode);
            } catch (AdminHelperWarningException e) {
                writeProgress(MessageBundle.getMessage(PrGhMsgID.DBCA_ADDPDB_WARNING, true,
                        new Object[]{pdbName, cdbName, e.getNodeOutputError()}));
                
            } catch (UtilException | SoftwareModuleException | NotExistsException  e) {
                Trace.out("exception " +e.getMessage());
                throw new SoftwareHomeException(PrGhMsgID.CREATE_PDB_FAILED, pdbName, cdbName); 
            }
        }
    }
  }
