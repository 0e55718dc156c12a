package oracle.gridhome.impl.swhome;
import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.Instance;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.database.ParallelServerConfig;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * DB-home operations: PDB move and delete through DBCA, and database moves between homes through
 * SRVCTL or srvmhelper, run as the given user through the super-user helper.
 */
public class OracleDBHomeImpl
  extends OracleHomeImpl 
  implements OracleDBHome 
{
  protected MessageBundle m_msgBndl;
  protected ProgressListener m_plsnr = null;
  /**
   * Non-null selects the no-user-equivalence remote path in deletepdb.
   */
  private RemoteUserInfo m_uinfo = null;
  // Message prefix reported when SQL execution is not supported (pre 12c databases)
  private static final String PRGH1013 = "PRGH-" + PrGhMsgID.EXEC_SQL_NOTSUPPORTED.getID();
  private boolean m_stdInPassword = true;

  /**
   * Move pdb: unplugs the PDB from the source CDB and plugs it into the destination CDB
   * @param sourcecdbdbcalaunchnode node on which DBCA runs for the source CDB
   * @param destcdbdbcalaunchnode node on which DBCA runs for the destination CDB
   */
  @Override
  public void movepdb(String sourceOracleHome, String destOracleHome,
		      String sourcecdb, String destcdb, String pdbName, String srcUserName,
		      String destUserName, String sourcecdbdbcalaunchnode,
		      String destcdbdbcalaunchnode ) throws SoftwareHomeException {
	  Trace.out("Running the move pdb operation");
	  String[] env = new String[0];
	  String[] cmdArgs = null;
	  ClusterCmd clusterCmd = new ClusterCmd();
	  // The same path is used on both nodes, so the copy below lands where the create step looks
	  // for it.
	  String tmpFilePath = GHConstants.TMP_DIR + File.separator + pdbName + ".xml";
	  Trace.out(tmpFilePath);

				  try {
						// With the super-user helper, the Oracle home goes first in the argument
						// list, ahead of the DBCA options.
						cmdArgs = new String[] {
                        sourceOracleHome,
						"-unplugDatabase",
						"-silent",
						"-sourceDB " + sourcecdb,
						"-pdbName " + pdbName,
						"-PDBMetadataFile " + tmpFilePath,
						"-archiveType NONE"
				  };
		       	  for (String arg : cmdArgs) {
				  Trace.out("cmdArgs: " + arg);
				  } 
					  
						  //running unplug PDB on source node
					      ArrayList<String> nodeList = new ArrayList<String>();
						  nodeList.add(sourcecdbdbcalaunchnode);

						  writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_MOVE_PDB_OPERATION, false, new Object[] {pdbName, sourcecdbdbcalaunchnode}));
						  runSuperUserDBCACmd(cmdArgs,srcUserName,sourcecdbdbcalaunchnode);
                       
						  // Copies only when the two DBCA nodes differ. On one node, the unplugged
						  // metadata file is already in place.
						  if(!sourcecdbdbcalaunchnode.equals(destcdbdbcalaunchnode)){
							  //copying the tmp xml file to the destination node
                              clusterCmd.copyFileBetweenNodes(sourcecdbdbcalaunchnode,tmpFilePath,destcdbdbcalaunchnode,tmpFilePath);
						  }
                          //Running create PDB on destination node
                          cmdArgs = new String[] {
                                 destOracleHome,
                                 "-createPluggableDatabase",
                                 "-silent",
                                 "-sourceDB " + destcdb,
                                 "-pdbName " + pdbName,
                                 "-createPDBFrom USINGXML",
                                 "-PDBMetadataFile " + tmpFilePath
                             };
		       	          for (String arg : cmdArgs) {
				          Trace.out("cmdArgs: " + arg);
				          } 
                          nodeList.clear();
						  nodeList.add(destcdbdbcalaunchnode);
                          runSuperUserDBCACmd(cmdArgs,destUserName,destcdbdbcalaunchnode);
                       
                          // Reached only after both DBCA runs returned without exception.
                          clusterCmd.removeFileCluster(tmpFilePath);                          
				    } catch(AdminHelperWarningException e) {
				          writeProgress(m_msgBndl.getMessage(PrGhMsgID.DBCA_MOVEPDB_WARNING, true, new Object[] {pdbName, sourcecdb, destcdb, e.getNodeOutputError()}));
				    } 
				       catch (UtilException |SoftwareModuleException|NotExistsException| ClusterException  ue) {
				            Trace.out("exception " + ue.getMessage());
                        // The cause is only traced here and is not attached to the thrown
                        // exception.
                        throw new SoftwareHomeException(PrGhMsgID.MOVE_PDB_FAILED, pdbName,sourcecdb,destcdb);
						    } 
  }
	  /**
   * Delete pdb
   * 
   * @param oracleHome the Oracle home of the CDB
   * @param cdbName the container database name
   * @param pdbName the pluggable database to delete
   * @param username the user that runs DBCA
   * @param dbcalaunchnode the node on which DBCA runs
   */
  @Override
  public void deletepdb(String oracleHome, String cdbName, String pdbName, 
                        String username, String dbcalaunchnode) throws SoftwareHomeException {
      Trace.out("Running the delete pdb operation");
      String[] env = new String[0];
      String[] cmdArgs = null;
      // When remote user info is set, DBCA is launched through remote exec without user
      // equivalence. The home is then used to build the dbca path and is left out of the
      // arguments.
      if (m_uinfo != null) {
          cmdArgs = new String[] {
              "-deletePluggableDatabase",
              "-silent",
              "-sourceDB " + cdbName,
              "-pdbName " + pdbName
          };
          Trace.out("Target node specified ");
          for (String arg : cmdArgs) {
          Trace.out("cmdArgs: " + arg);
          }

          try {
            writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_PDB_DEL, false, new Object[] {dbcalaunchnode}));
            runExecDBCACommandNoUserEq(cmdArgs,oracleHome,username,dbcalaunchnode);
          }
          catch (ExecException | InvalidArgsException | NoSuchAlgorithmException e) {
              throw new SoftwareHomeException(e, PrGhMsgID.DELETE_PDB_FAILED, pdbName,cdbName);
          } catch (CompositeOperationException e) {
              //Report warnings or failure from the composite exception
              processCOEforPDB(e,PrGhMsgID.DBCA_DELPDB_WARNING,PrGhMsgID.DELETE_PDB_FAILED,dbcalaunchnode,pdbName,cdbName);
          }
       } else {
           Trace.out("No target node specified.");

           try {
              // The super-user path expects the home as the first argument, unlike the remote path
              // above.
              cmdArgs = new String[] {
               oracleHome,
               "-deletePluggableDatabase",
               "-silent",
               "-sourceDB " + cdbName,
               "-pdbName " + pdbName
           };
           for (String arg : cmdArgs) {
           Trace.out("cmdArgs: " + arg);
             }
            writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_PDB_DEL, false, new Object[] {dbcalaunchnode}));
            runSuperUserDBCACmd(cmdArgs,username,dbcalaunchnode);
            } catch(AdminHelperWarningException e) {
                 writeProgress(m_msgBndl.getMessage(PrGhMsgID.DBCA_DELPDB_WARNING, true, new Object[] {pdbName, cdbName, e.getNodeOutputError()}));
           } catch (UtilException | SoftwareModuleException | NotExistsException ue) {
                     Trace.out("exception " + ue.getMessage());
                     throw new SoftwareHomeException(PrGhMsgID.DELETE_PDB_FAILED, pdbName, cdbName);
           }
        } 
}
	  /**
	   * Runs dbca from oracleHome/bin on the single launch node as username, using m_uinfo for the
	   * remote login.
	   */
	  private void runExecDBCACommandNoUserEq(String[] cmdArgs, String oracleHome,String username, String dbcalaunchnode) throws InvalidArgsException, ExecException, CompositeOperationException, NoSuchAlgorithmException {
        Trace.out("runExecCommandNoUserEq");
  
        String[] env = new String[0];
        // 5000 ms applies to the remote run as a whole.
        int timeout = 5000; //The timeout length in milliseconds

        String dbca_cmd = createPath(oracleHome, "/bin/dbca");
        Trace.out("Total command here is : " + dbca_cmd);

        // Log each argument that we send to dbca
        for (String arg : cmdArgs) {
        Trace.out("cmdArgs: " + arg);
        }

        // Prepare the remote command arguments
  
        RemoteFactory rFact = RemoteFactory.getInstance();
        RemoteArgs remArgs = new RemoteArgs(m_uinfo);
        remArgs.setAsUser(username);
        // When enabled, the generated values are passed on stdin to the remote command.
        // m_stdInPassword defaults to true.
        if (m_stdInPassword)
        {
          String[] stdin = generateRandom(); 
           remArgs.setStdin(stdin);
        }
        if (m_plsnr != null) {
            remArgs.setListener(new oracle.cluster.common.RemoteListener(m_plsnr));
        }
        // Instantiate the remote command object
        ExecCommandNoUserEq execcmd = rFact.getExecCommandNoUserEq(remArgs);
  
        // Run the dbca command
        execcmd.runCmd(dbca_cmd, cmdArgs, env, new String[] {dbcalaunchnode}, timeout);
    }

    /**
     * Submits the GH_DBCA action for username on exactly one node. Errors come back as
     * AdminHelperException, whose warning subtype callers report instead of failing.
     */
    private void runSuperUserDBCACmd( String[] cmdArgs, String username,String dbcalaunchnode) throws AdminHelperException, SoftwareModuleException, NotExistsException, UtilException {
        Trace.out("runSuperUserCmd");
        ArrayList<String> nodeList = new ArrayList<String>();
        nodeList.add(dbcalaunchnode);
        SuperUserCmd su = new SuperUserCmd();
        Trace.out("DBCA command submit with user " + username);
        su.submit(username, nodeList, "GH_DBCA", cmdArgs, m_plsnr,true,false,false);
    }
	  
              
  /**
   * Moves the database to the destination home.
   * @throws SoftwareHomeException
   */
    public void moveDatabase(String srcHome, String destHome, 
		                        String gdbName, String username, String nonrollingFlag, boolean isShared, Version srcVer) throws SoftwareHomeException 
    {

        // Dispatches on the source version: pre-11.2 goes through SRVCTL, and later versions go
        // through srvmhelper.
        if (Version.isPre112(srcVer))
        {
          // Pre 11.2 implementation
          movePre112Database(srcHome, destHome, gdbName, username, nonrollingFlag, isShared, srcVer);		
        }
        else
        {
          // 11.2 and above database implementation
          moveTBDatabase(srcHome, destHome, gdbName, username, nonrollingFlag, isShared, srcVer);
        }
    }
	
   /**
   * Moves a pre 11.2 database using SRVCTL commands.
   * @throws SoftwareHomeException
   */
    private void movePre112Database(String srcHome, String destHome, 
                        String gdbName, String username, String nonrollingFlag, boolean isShared, Version srcVer) throws SoftwareHomeException {
        
		ParallelServer ps = null;
		ParallelServerConfig pscfg = null;
		Database db = null;
        
		try {
			
			// Guards make each version-specific mover a no-op when it is called for the wrong
			// version.
			if (!Version.isPre112(srcVer))
			{
				return;
			}
			
			Version pre112dbver = getpre112dbVersion(srcVer);
            
			ps = Cluster.getParallelServer(gdbName, null, pre112dbver);
			pscfg = ps.getConfiguration();

			List<String> localNodeList = new ArrayList<String>();
		    String localHostName = new Util().getLocalHostName();
		    localNodeList.add(localHostName);

            SuperUserCmd su = new SuperUserCmd();
			long delay = 10 * 1000;
			
			// A null flag means rolling. Any non-null value takes the stop / modify / start path
			// below.
			if(nonrollingFlag == null) // Rolling Move
			{
				// Instances are stopped from the source home and restarted from the destination
				// home one at a time, so the other instances keep running.
				Vector vInstances = pscfg.getInstances();
				for (Iterator iter = vInstances.iterator(); iter.hasNext(); ) 
				{
					Instance inst = (Instance)iter.next();
                    
					String instName = inst.getName();
				
					// Stop the instance
					String cmd = "stop instance";
					String [] cmdArgsstopinst = 
                                {
                                    srcHome, 
                                    cmd, 
                                    "-d", gdbName, 
                                    "-i", instName
                                };
                    // Each SRVCTL action is submitted on the local node only.
                    su.submit(username, localNodeList, "GH_SRVCTL", cmdArgsstopinst, m_plsnr);
                    
					// Start the instance
					cmd = "start instance";
					String [] cmdArgsstartinst = 
                                               {
                                                   destHome, 
                                                   cmd, 
                                                   "-d", gdbName, 
                                                   "-i", instName
                                               };
					su.submit(username, localNodeList, "GH_SRVCTL", cmdArgsstartinst, m_plsnr);					
				}
			}
			else
			{
				// Non-rolling move, Stop the database
				Trace.out("Before stopping the database: " + gdbName);
				String cmd = "stop database";
				String [] cmdArgsstop = 
                                        {
                                       srcHome,
                                        cmd,
                                        "-d", gdbName
                                        };  
				su.submit(username, localNodeList, "GH_SRVCTL", cmdArgsstop, m_plsnr);
				
				// Fixed pause of 10 * 1000 = 10000 ms between stop and modify. An interrupt here
				// is reported as MOVE_DB_FAILED.
				Thread.sleep(delay);
				
				// Modify the database                 
				Trace.out("Before modifying the database: " + gdbName);
				// The modify runs with the source home's tools and points the database at destHome
				// with -o. The start that follows uses destHome.
				cmd = "modify database";
				String[] cmdArgs = 
                               { srcHome, 
                                 cmd,
                                 "-d", gdbName, 
                                 "-o",destHome
                               };

				su.submit(username, localNodeList, "GH_SRVCTL", cmdArgs, m_plsnr);

				// Start the database
				Trace.out("Before starting the database: " + gdbName);
				cmd = "start database";
				String[] cmdArgsstart = 
                                       { destHome, 
                                         cmd, 
                                         "-d", gdbName
                                       };
				su.submit(username, localNodeList, "GH_SRVCTL", cmdArgsstart, m_plsnr);
			} 
		}
		
		catch (DatabaseException | InterruptedException | NotExistsException|UtilException|ConfigurationException de) {
            Trace.out("Database Exception : " + de.getMessage());
            throw new SoftwareHomeException(de, PrGhMsgID.MOVE_DB_FAILED,gdbName,destHome);
        } catch (SoftwareModuleException ue) {
            Trace.out("Software Module Exception :" + ue.getMessage());
            throw new SoftwareHomeException(ue, PrGhMsgID.MOVE_DB_FAILED,gdbName,destHome);
        }
    }

  /**
   * Moves an 11.2 or later database using srvmhelper.
   * @throws SoftwareHomeException
   */
    private void moveTBDatabase(String srcHome, String destHome, 
                        String gdbName, String username, String nonrollingFlag, boolean isShared, Version srcVer) throws SoftwareHomeException {

		Database db = null;
        
		try {
			
			if (Version.isPre112(srcVer))
			{
				return;
			}
			
			DatabaseFactory df = DatabaseFactory.getInstance();
 			db = df.getDatabase(gdbName, srcVer);
			  
			String cmd = "-move1Database";
                       
            // Any non-null nonrollingFlag, even the string "false", selects a non-rolling move.
            // Only null means rolling.
            String rollingFlag = (nonrollingFlag != null) ? "false" : "true";
			String[] cmdArgs = {cmd, gdbName, destHome, rollingFlag};

			List<String> localNodeList = new ArrayList<String>();
			String localHostName = new Util().getLocalHostName();
		
			// Place the local node as the first node to run on.
			localNodeList.add(localHostName);

			SuperUserCmd su = new SuperUserCmd();
			// This submit passes no progress listener, unlike the other SuperUserCmd calls in this
			// class.
			su.submit(username, localNodeList, "GH_SRVMHELPER", cmdArgs);
		}
		
		catch (DatabaseException|NotExistsException|UtilException e) {
            Trace.out("Database Exception : " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.MOVE_DB_FAILED,gdbName,destHome);
        } catch (SoftwareModuleException ue) {
            Trace.out("Software Module Exception :" + ue.getMessage());
            throw new SoftwareHomeException(ue, PrGhMsgID.MOVE_DB_FAILED,gdbName,destHome);
        }
    }  	

   /**
   * Moves all databases of the source home to the destination home.
   * @throws SoftwareHomeException
   */
    public void moveWCDatabases(String srcHome, String destHome, 
                        String username, String nonrollingFlag, boolean isShared, Version srcVer) throws SoftwareHomeException {
        // Starts as "" so that a failure before the loop still has a name for the error message.
        // Afterwards it holds the last database examined, not necessarily the one that failed.
        String dbN ="";
        try {			
		    // From 11.2 on, one srvmhelper call moves every database of the home. Older homes are
		    // moved one database at a time, and since srcVer is pre-11.2 in that branch,
		    // moveDatabase always goes to movePre112Database.
		    if(!Version.isPre112(srcVer))
			{
                String cmd = "-moveDatabases";
				
                // Same rule as moveTBDatabase: null means rolling, and any other value means
                // non-rolling.
                String rollingFlag = (nonrollingFlag != null) ? "false" : "true";
			    String[] cmdArgs = {cmd, srcHome, destHome, rollingFlag};
				            
				List<String> localNodeList = new ArrayList<String>();
			    String localHostName = new Util().getLocalHostName();
			    // Place the local node as the first node to run on.
			    localNodeList.add(localHostName);

				// Run the command locally as root user.

			    SuperUserCmd su = new SuperUserCmd();
			    su.submit(username, localNodeList, "GH_SRVMHELPER", cmdArgs, m_plsnr);
			}
			else
			{
			    DatabaseFactory df = DatabaseFactory.getInstance();
			    Map<String,LinkedList> dbInfos = df.getDatabaseInfos();
				boolean isPre12c = false;
				
				// get databases' name from home path
			    StringBuffer dbs = new StringBuffer();
					
				// Canonical paths are compared, so a home reached through a symlink or written
				// with a trailing separator still matches its databases.
				String srcHomeCanonicalPath = new File(srcHome).getCanonicalPath();
									    
			    if (dbInfos.size()!=0) 
			    {
				    for(String dbName : dbInfos.keySet())
				    {
					    dbN = dbName;
						LinkedList infos = dbInfos.get(dbName);
						// Only choose the database belonging to the src home
						if(new File((String)infos.getFirst()).getCanonicalPath().equals(srcHomeCanonicalPath))
						{
							dbs.append(dbName +",");
							try
							{
								moveDatabase(srcHome, destHome, dbName, username, nonrollingFlag, isShared, srcVer);
							}
							catch(SoftwareHomeException se)
							{
							    // Only a failure whose message carries the PRGH-1013 code is
							    // tolerated here; it marks the home as needing a pre-12c patch
							    // check and the loop goes on. Any other failure is rethrown at
							    // once, which ends the loop, and databases already moved stay in
							    // the destination home.
							    if(se.getMessage().contains(PRGH1013))
								{
							        // Pre 12c databases are checked after all databases have been moved.
									isPre12c = true;
								}	
								else
								{
									throw se;
								}
							}
						}
					}
					
					if(isPre12c)
					{
						// Drops the trailing comma, e.g. "db1,db2," becomes "db1,db2". The list is
						// never empty here because each name is appended before its move is tried.
						// It holds every database of the source home that was attempted, not only
						// the ones that raised PRGH-1013.
						dbs.deleteCharAt(dbs.length (  )  - 1);
                        checkPre12cPatches(srcHome, destHome, username, dbs.toString(),srcVer);
					}
					
			    }
			}
		}
	    
        catch (IOException | DatabaseException | NotExistsException | UtilException | PatchHomeException e) {
            Trace.out ("Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DB_FAILED,dbN,destHome);
        } catch (SoftwareModuleException e) {
            Trace.out ("Software Module Exception: " + e.getMessage());
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DB_FAILED,dbN,destHome);
        }		
    }  	

  /**
   * copyWCConfig - used to copy Database configuration and all resources 
   * to the destination home.
   *
   * @param   srcHome     the source home
   * @param   destHome    the destination home
   * @param   isSrcShared whether the source home is shared
   * @param   isDstShared whether the destination home is shared
   */

    public void copyWCConfig(String srcHome, String destHome, String username, Version dbVer, boolean isSrcShared, boolean isDstShared,String dbName) throws SoftwareHomeException 
    {
        // No source base or root home, and isRooHome false.
        copyWCConfig(srcHome, destHome, null, null, username, dbVer, isSrcShared, isDstShared, dbName, false);
    }

  /**
   * copyWCConfig - used to copy Database configuration and all resources 
   * to the destination home.
   *
   * @param   srcHome     the source home
   * @param   destHome    the destination home
   * @param   srcBaseHome the source base, used to generate the root home path
   * @param   destRoohome the destination root home
   * @param   isRooHome   to distinguish the dst is inventory or not
   */
    public void copyWCConfig(String srcHome, String destHome, String srcBaseHome, String destRoohome, String username, Version dbVer, boolean isSrcShared, boolean isDstShared, String dbName, boolean isRooHome) throws SoftwareHomeException 
    {
        List<String> srcNodeList = null;
        String dstNodeNames = null;
        StringBuilder sb=null;
        String[] nodesArr = null;

        try {
            if (!isDstShared) {
			    //The dst is not shared, so all active cluster node names are destinations
                nodesArr = (new ClusterUtil()).getActiveNodes();
                // Builds a comma-separated node list, e.g. n1 and n2 give "n1,n2".
                for(String node: nodesArr) {
                    if(null==sb) {
                        sb = new StringBuilder(node);
                    } else {
                        sb.append("," + node);
                    }
                }
                dstNodeNames = sb.toString();
            } else {
                dstNodeNames = (new Util()).getLocalHostName();
            }

            // A non-shared source home exists on every active node, so all of them are sources. A
            // shared home needs only the local node.
            if (!isSrcShared) {
                nodesArr = (new ClusterUtil()).getActiveNodes();
                // Arrays.asList gives a fixed-size list backed by nodesArr; callees must not add
                // or remove nodes.
                srcNodeList = Arrays.asList(nodesArr);
            } else {
                srcNodeList = new ArrayList<String>();
                String localHostName = new Util().getLocalHostName();
                srcNodeList.add(localHostName);
            }
            Trace.out("source nodes for copyWCConfig: " + srcNodeList.toString());
            Trace.out("destination nodes for copyWCConfig: " + dstNodeNames);
  
    	    copyWCConfig(srcHome, destHome, srcBaseHome, destRoohome, username, dbVer, srcNodeList, dbName, isRooHome);
    	} catch(UtilException|ClusterUtilException ue) {
            // Any failure while listing nodes or the local host is reported as
            // GET_LOCAL_NODE_FAILED.
            throw new SoftwareHomeException(ue, PrGhMsgID.GET_LOCAL_NODE_FAILED);
    	}

    }

  /**
   * copyWCConfig - used to copy Database configuration and all resources 
   * to the destination home.
   *
   * @param   srcHome   the source home
   * @param   dstHome   the destination home
   * @param   nodes     the nodes to run the copy on
   */
   public void copyWCConfig(String srcHome, String dstHome, String userName, Version dbVer, List<String> nodes, String dbName) throws SoftwareHomeException 
   {
       // Same defaults as the short overload above, but with an explicit node list.
       copyWCConfig(srcHome, dstHome, null, null, userName, dbVer, nodes, dbName, false);
   }
}
