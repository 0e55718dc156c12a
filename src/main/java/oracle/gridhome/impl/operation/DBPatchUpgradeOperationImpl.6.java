package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.server.ServerException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.resources.PrGpMsgID;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Moves databases from a source home to a patched or upgraded home, and creates the patched
 * working copy that such a move or upgrade targets.
 */
class DBPatchUpgradeOperationImpl extends BaseOperationImpl
{
   
	
	/**
	 * Set by createPatchedWC from the action, the source working copy or path, and the new working
	 * copy name; the same value is also stored as the CHKPT_NAME parameter.
	 */
	private String m_ckptFileName = null;
	

	
	/**
	 * Works out which databases and node batches to move, records per-database state, then runs
	 * the batched move. The listed checked exceptions are wrapped in OperationException. A
	 * non-numeric DRAINTIMEOUT or SAF throws NumberFormatException, which is not caught here.
	 */
	private String moveDatabase(String srcHome, String dstHome, String dstHomeOwner, String srcVer) throws OperationException, SoftwareHomeException, PatchHomeException, GridHomeActionException, GridHomeClientException{
        Trace.out("Running move home operation");
        
        boolean isSrcShared, isDstShared;
        isDstShared = isSrcShared = false;
        
        // initializing checkpoint variables
        String ckptName = null;
        String failedDB = null;
        Version srcver = null;
		String ckptFileName = null;
        
        String batches = null;
        
        try {
            
            final String dbnameOpt = getArgValue(GridHomeOption.DBNAME.toString());
            List<String> dbs = new ArrayList<String>();
            if (dbnameOpt != null) {
              // Arrays.asList is wrapped in an ArrayList because the fixed-size list would throw
              // on the removeAll below. For example, "db1,db2" gives [db1, db2].
              dbs = new ArrayList<String>(Arrays.asList(dbnameOpt.split(",")));
            }
            final String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
            final String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
            
            final String nodesStr = getArgValue(GridHomeOption.NODE.toString());
            // This is a single-instance home only when NODE names exactly one node. "n1" gives
            // true and "n1,n2" gives false. "n1," also gives true, because split drops trailing
            // empty strings.
            final boolean isSIDBHome = ( nodesStr != null )
                                        && ( nodesStr.split(",").length == 1 );
            
            batches = getArgValue(GridHomeOption.BATCHES.toString());
            final boolean isSmartmove = getArgValue(GridHomeOption.SMARTMOVE.toString()) != null;
            
            Trace.out("swcName is..." + swcName + "  pwcName is..." + pwcName);
            
            // ---- retrieving the list of databases to be moved
            List<String> dbs2Move = ( dbs.isEmpty() ? getDBListOnHome(srcHome) : dbs );
            
            // removing excluded databases
            if (getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()) != null) {
                final List<String> exclDBList = 
                    new ArrayList<String>(Arrays.asList(
                        getArgValue(GridHomeOption.EXCLUDEDBLIST.toString()).split(",")));
                // The match is exact and case-sensitive, and every occurrence of an excluded name
                // is removed.
                dbs2Move.removeAll(exclDBList);
            }
            
            // Reached when no database was named and the home has none, or when every database was
            // excluded.
            if (dbs2Move.isEmpty())
                throw new OperationException(PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME, srcHome);
            // setting the list of databases to be moved in the arguments of this operation
            setArgument(GridHomeOption.DBNAME.toString(), Utils.strListToList2(dbs2Move));
            
            // retrieving software version at source home
            srcver = Version.getVersion(srcVer);
            
            // Sharedness is only checked for multi-node homes. A single-instance home keeps both
            // flags false.
            if (!isSIDBHome) {
                isDstShared = isSharedPath(dstHome, dstHomeOwner);
                isSrcShared = isSharedPath(srcHome, dstHomeOwner);
            }

            Trace.out("checking if non-rolling option is required ...");
            // This runs before any batch is built or state is stored, so a rejection here leaves
            // nothing to resume.
            validateNonrollingOption(srcHome, dstHome, srcver, dstHomeOwner, null,
                                     null, isSIDBHome, GHOperationType.METHOD.MOVE_DATABASE);

            // initializing parameters for continue move
            final String isNonRolling = getArgValue(GridHomeOption.NONROLLING.toString());
            final boolean isDisconnect = getArgValue(GridHomeOption.DISCONNECT.toString()) != null;
            final boolean isNoreplay = getArgValue(GridHomeOption.NOREPLAY.toString()) != null;
            
            // -1 means no drain timeout was given. It is still passed on, as "-1", in the
            // DRAINTIMEOUT argument.
            int drainTimeout = -1;
            if (getArgValue(GridHomeOption.DRAINTIMEOUT.toString()) != null)
                drainTimeout = Integer.parseInt(getArgValue(GridHomeOption.DRAINTIMEOUT.toString()));
            
            String stopOption = getArgValue(GridHomeOption.STOPOPTION.toString());
            // A missing or blank stop option is carried forward as "NOT_SPECIFIED" rather than as
            // an empty value.
            if (( stopOption == null ) || ( stopOption.trim().isEmpty() ))
                stopOption = "NOT_SPECIFIED";

            // This is passed to SmartMoveOpImpl and is used only when batches are generated by
            // smartmove.
            int saf = 50; // default value
            if (getArgValue(GridHomeOption.SAF.toString()) != null)
                saf = Integer.parseInt(getArgValue(GridHomeOption.SAF.toString()));

            final boolean isSeparate = getArgValue(GridHomeOption.SEPARATE.toString()) != null;
                        
            boolean isKeepPlacement = (getArgValue(GridHomeOption.KEEPPLACEMENT.toString()) != null);
            
            final OracleDBHomeImpl oracleDBHomeImpl =
              new OracleDBHomeImpl(m_plsnr, m_containerType);

            Trace.out("Databases are being moved to " + dstHome);

            // list of batches of nodes
            List<List<String>> batchesList = new ArrayList<List<String>>();

            // creating batches
            final List<String> clusterNodes =
              new ArrayList<String>(Arrays.asList((new ClusterUtil()).getActiveNodes()));

            // a) single-instance database home

            if (isSIDBHome) {
                Trace.out("moving SIDBs on local cluster ...");

                // A single-instance home gets exactly one batch, holding the NODE value as given.
                batchesList.add(
                    new ArrayList<String>(Arrays.asList(new String[] { nodesStr })));
                
                // The single-instance and default paths force SMARTMOVE and DEFAULT_MOVE_GI. The
                // smartmove and user-batch paths keep whatever was passed in.
                setArgument(GridHomeOption.SMARTMOVE.toString(), "TRUE");
                setParameter(InternalParameter.DEFAULT_MOVE_GI.toString(), "TRUE");

            // b) smartmove 
            } else if ( isSmartmove ) {
                Trace.out("smartmove : generating batches");
                
                final SmartMoveOpImpl smu = new SmartMoveOpImpl(dbs2Move, saf);
                writeMessage(m_msgBndl.getMessage("1461", false));
                
                batchesList = smu.getPlan();
                writeMessage(m_msgBndl.getMessage("1460", false,
                    new Object[] { BatchMoveOpImpl.batches2String(batchesList) }));
                
            // c) user-specified batches
            } else if ( batches != null ) {
                Trace.out("user-specified batches");

                final BatchMoveOpImpl batchMove = 
                    new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
                    
                List<List<String>> batchesArgVal = batchMove.retrieveUserSpecifiedBatches();
                final List<String> userSpecNodes = new ArrayList<String>();
                
                for ( List<String> batch : batchesArgVal ) {
                    List<String> batchHosts = new ArrayList<String>();
                    for ( String baseNode : batch )
                        batchHosts.add(baseNode.split("\\.")[0]);
                    
                    batchesList.add(batchHosts);
                    userSpecNodes.addAll(batchHosts);
                }
                
                // adding other cluster nodes
                clusterNodes.removeAll(userSpecNodes);
                if ( !clusterNodes.isEmpty() ) {
                    Trace.out("User-specified batches do not include nodes : %s", 
                                clusterNodes.toString());

                    for ( String node : clusterNodes ) {
                        Trace.out("adding node %s as a batch ...", node);
                        batchesList.add(
                            new ArrayList<String>(Arrays.asList(new String[] { node })));
                    }
                }

            // d) non-batch/non-smart
            } else {
                Trace.out("non-batch/non-smart");
                
                // Without batches or smartmove, every active node becomes its own batch, in the
                // order getActiveNodes returns them.
                for ( String clNode : clusterNodes )
                    batchesList.add(
                        new ArrayList<String>(Arrays.asList(new String[] { clNode })));
                
                setArgument(GridHomeOption.SMARTMOVE.toString(), "TRUE");
                setParameter(InternalParameter.DEFAULT_MOVE_GI.toString(), "TRUE");
            }

            Trace.out("batches : %s", batchesList.toString());

            // setting batches in arguments
            setArgument(GridHomeOption.BATCHES.toString(),
                        BatchMoveOpImpl.batches2String(batchesList));

            // evaluation command -- skipping the rest in this case
            if ( isEvalCMD() ) {
                Trace.out("Evaluation of 'move database' finished.");
                
                return GridHomeActionResult.genSuccessOutput(new String[0]);
            }

            // validating batches before resorting to continue move
            BatchMoveOpImpl.validateBatches(batchesList);

            // populating database information
            // retrieving database types for databases being moved
            final List<MoveDBStateInfo.DBInfo> dbInfos = new ArrayList<MoveDBStateInfo.DBInfo>();
            final List<String> dbInfoStrList = new ArrayList<String>();

            // retrieving database object factory
            final DatabaseFactory dbFactory = DatabaseFactory.getInstance();

            // retrieving information about individual databases being moved
            for ( String db2Move : dbs2Move ) {
                Trace.out("retrieving info about database %s ...", db2Move);
                
                // Database objects are looked up at the source home's version, because the
                // databases still run there.
                final Database dbObj = dbFactory.getDatabase(db2Move, srcver);
                
                final DatabaseType dbType = dbObj.databaseType();
                final boolean isAdminManaged = dbObj.isAdminManaged();
                
                Trace.out("database %s is a %s database and is %s-managed ...",
                          db2Move, dbType.toString(), ( isAdminManaged ? "admin" : "policy" ));
                
                // generating DBInfo object
                final MoveDBStateInfo.DBInfo dbInfo = new MoveDBStateInfo.DBInfo(db2Move, swcName, srcHome, pwcName,
                                                 dstHome, dstHomeOwner, srcver,
                                                 dbType,
                                                 isAdminManaged);
                
                dbInfos.add(dbInfo);
                dbInfoStrList.add(dbInfo.toString());
            }

            // setting database information in parameters
	          setParameter(InternalParameter.DB_NAMES.toString(),
                         Utils.strListToList2(dbInfoStrList));  
            setParameter(InternalParameter.SRCHOME.toString(), srcHome);
            setParameter(InternalParameter.DESTHOME.toString(), dstHome);
            setParameter(InternalParameter.DESTHOMEOWNER.toString(), dstHomeOwner);
            
            // Unset flags are carried as "NOT_SPECIFIED". Boolean.TRUE.toString() yields lowercase
            // "true", unlike the "TRUE" used elsewhere.
            setArgument(GridHomeOption.DISCONNECT.toString(),
                ((isDisconnect) ? Boolean.TRUE.toString() : "NOT_SPECIFIED"));
            setArgument(GridHomeOption.NOREPLAY.toString(),
                ((isNoreplay) ? Boolean.TRUE.toString() : "NOT_SPECIFIED"));
            setArgument(GridHomeOption.DRAINTIMEOUT.toString(), Integer.toString(drainTimeout));
            setArgument(GridHomeOption.STOPOPTION.toString(), stopOption);
            // This marks the argument set as a continuation, so the batched move runs with it
            // rather than re-planning.
            setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
        	
            final BatchMoveOpImpl batchMove =
              new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
            
            // storing MoveDBStates in the backend repository
            Trace.out("Storing MoveDBStates in backend repository ...");
            // State is stored before the move starts, so a failed move leaves recorded
            // per-database state behind.
            batchMove.storeMoveDBStates();
            Trace.out("Stored MoveDBStates in backend repository");
            
            // calling move sequence
            Trace.out("starting DB move ...");
            
            
            batchMove.continueMove();
            
            // The summary, not a plain success output, is returned once continueMove completes.
            return batchMove.getSummary();
        } catch (   AdminHelperException |
        			ClusterException |
        			ClusterUtilException |
        			ConfigurationException |
        			NotExistsException |
        			ServerException |
        			UtilException e) {
                    
            Trace.out("attempt to move database on local cluster failed " +
                      "with exception %s : %s", e.getClass().getName(), e);
            
            throw new OperationException(e);
          
        } catch (SoftwareModuleException e) {
            Trace.out("attempt to move database on local cluster failed " +
                        "with SoftwareModuleException : %s", e);
            
            throw new OperationException(e);
        }

    }
    

    
  
	  /**
	   * Creates the patched working copy under a checkpoint, after checking storage sharedness,
	   * image type, version and bug-number delta against the source. DBNAME is removed while this
	   * runs and restored afterwards.
	   */
	  private void createPatchedWC(boolean isSrcShared, StorageType srcStType,
			       String srcBaseImgtype, String srcVer, EnumMap<OracleGroupsEnum, String> srcGroups, 
			       String srcBugNums, GHOperationType.METHOD action, 
			       Version siteVersion) throws OperationException{
		  
		  String dbName = null;
	    try {
	        dbName = getArgValue(GridHomeOption.DBNAME.toString());
	        // DBNAME is kept out of the argument snapshots passed to the image and working-copy
	        // operations. The finally block restores it, even on failure.
	        removeArgument(GridHomeOption.DBNAME.toString());
	        
	        final String clusterName = getParamValue(InternalParameter.CLUSTERNAME.toString());
	        
	        // parameters and arguments
	        final String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
	        final String srcHomePath = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
	        final String srcSiteName = getParamValue(InternalParameter.SRCHOME_SITE.toString());
	        
	        // creating new working copy
	        final String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
	        // The new working copy name is exposed as WORKINGCOPY, so the WorkingCopyOperationImpl
	        // built later picks it up from its argument snapshot.
	        setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);
	        
	        final String pwcPath = getArgValue(GridHomeOption.PATH.toString());
	        final String oraBase = getArgValue(GridHomeOption.ORACLEBASE.toString());
	        final String client = getArgValue(GridHomeOption.CLIENT.toString());
	        Trace.out("Client is %s", client);
	        final String dstImgName = getArgValue(GridHomeOption.IMAGE.toString());		
	        valOptImg(dstImgName,action);
	        final String user = getArgValue(GridHomeOption.USER.toString());
	        boolean isDstShared = true;
	        
	        // The home counts as managed only when a source working copy name is given. Otherwise
	        // the source path is used to identify it.
	        boolean isManagedHome = ( swcName != null );

	        // new version of patched working copy
	        String dstVer = null;
	        String dstBaseImgtype = null;
	        String dstBugNums = null;
	        
	        // setting groups for this operation
            final String grpStr = 
              OracleProvGroupsImpl.alterGroupsStrFormat(Utils.enumMap2String(srcGroups));
          
            // GROUPS is only overridden when the source groups produce a non-null string.
            if ( grpStr != null )
              this.setArgument(GridHomeOption.GROUPS.toString(), grpStr);

	        
	        // validating arguments:
	        // .. either oracle base be specified or source working copy must be specified
	        if (( swcName == null ) && ( oraBase == null ))
	            throw new OperationException(m_msgBndl.getMessage("1304", true, pwcName));

	          // checking shared nature of the patched working copy
	          Trace.out("check the sharedness of path of patched working copy");
	          // There are three sharedness paths: a client without a path, a server whose source
	          // is on another site, and an explicit path. If none applies, no check runs and
	          // isDstShared stays true.
	          if ( isGHC() && ( pwcPath == null ) ) {
	              // check if ACFS is configured on this GHC
	              if ( isACFSConfiguredOnGHC(client) ) {
	                  Trace.out("GHC is configured with disk group, patched workingcopy will be on shared storage.");
	              } else {
	                  Trace.out("GHC is not configured with disk group, hence path " +
	                          "needs to be set to a default value under Oracle base.");
	                  
	                  // Without a disk group, sharedness is judged from the Oracle base as seen by
	                  // the given user.
	                  isDstShared = isSharedPath(oraBase, user);
	                  Trace.out("oraclebase = %s as user %s isShared %s", oraBase, user, isDstShared);
	                  
	                  // a shared source home needs a shared patched working copy
	                  if (isSrcShared && !isDstShared) {
	                      // Only move and upgrade reject a shared source with a non-shared
	                      // destination. Other actions continue.
	                      if ( action.equals(GHOperationType.METHOD.MOVE_DATABASE) )    
	                          throw new OperationException(m_msgBndl.getMessage("1312", true));
	                      else if ( action.equals(GHOperationType.METHOD.UPGRADE_DATABASE) ) 
	                          throw new OperationException(m_msgBndl.getMessage("1361", true));
	                  }
	              }
	          } else if ( isGHS() && !clusterName.equalsIgnoreCase(srcSiteName) ) {
	              // passing parameters to the source site and checking sharedness there
	              setParameter(InternalParameter.SRC_STORAGE_TYPE.toString(), srcStType.toString());
	              // The source storage type and sharedness travel as parameters, because the check
	              // runs on the source site.
	              setParameter(InternalParameter.IS_SRC_SHARED.toString(), (isSrcShared ? "TRUE" : "FALSE"));
	              
	              writeMessage(m_msgBndl.getMessage("_014", false));
	              if ( action.equals(GHOperationType.METHOD.MOVE_DATABASE) )    
	                  writeMessage(m_msgBndl.getMessage("1296", false));
	              else if ( action.equals(GHOperationType.METHOD.UPGRADE_DATABASE) )    
	                  writeMessage(m_msgBndl.getMessage("1363", false));
	              
	              String retVal = invokeRHPC(srcSiteName, ClientProxy.ClientMethod.MOVEDB_SHAREDCHECK);
	              
	              writeMessage(m_msgBndl.getMessage("1297", false));
	              
	              final GridHomeActionResult result = new GridHomeActionResult(retVal);
	          
	              if (!result.isSuccess())
	                  throw new OperationException(result.getAllOutputs());
	          }  else if (pwcPath != null) {
	              
	              isDstShared = isSharedPath(pwcPath, user);
	              Trace.out("path = %s as user %s isShared %s", pwcPath, user, isDstShared);

	              // validate the sharedness of source and patched working copy
	              valWcSharedness(
	                srcStType, isSrcShared,
	                StorageType.LOCAL, isDstShared,
	                ((swcName != null) ? swcName : srcHomePath),
	                pwcName, isManagedHome, action);
	          }

            // Creating patched/upgraded working copy
            // fetching the image information of the destination image
            final ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl, 
                                     parametersToString(), argumentsToString());
            
            // Image details are fetched before any working copy exists, so a version or type
            // mismatch fails with nothing created.
            final ImageInfo imgInfo = imgOp.fetchImageInfo(dstImgName);
            dstVer = imgInfo.getVersion();
            dstBaseImgtype = imgInfo.getBaseType();
            dstBugNums = imgInfo.getImgBugNumbers();
            
            // base image type for source and destination
            PatchUpgradeValidation.validateImageType(srcBaseImgtype,
                                                        dstBaseImgtype, action, m_msgBndl);    
            // Validation runs in a fixed order: image type, then version, then bug-number delta.
            // The first failure stops the rest.
            PatchUpgradeValidation.validateVersion(srcVer, dstVer, action,m_msgBndl);
            
            Trace.out("4 valBugNumsDelta");
            valBugNumsDelta(
                    srcBugNums, dstBugNums, action, siteVersion, srcVer, dstVer);

	          // instantiating a working copy operation object
	          WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(
	                  m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
	          
	          m_ckptFileName = getCreateWCCKptName(action, swcName, srcHomePath, pwcName);
	          
	          Trace.out("Checkpoint file name is...%s", m_ckptFileName);
	          
	          String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE_PWC_CREATION.toString();
	          
	          setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);
	         
	          // The start marker is written only when no checkpoint exists, so a rerun keeps the
	          // existing checkpoint.
	          boolean isCkptExists = "TRUE".equals(isGHCheckpointExists(ckptName));
	            
	          if(isCkptExists == false)
	             writeCkptStart(ckptName);
	          
	
          
	          // reading the checkpoint
	          final boolean isCkptSuc = "TRUE".equals(readGHCheckpoint(ckptName));
	
	          // performing the operation if not completed successfully
	          if ( !isCkptSuc ) {
	              
	              // creating working copy
	              Trace.out("Creating pwc %s ...", pwcName);
	              // This is skipped when the checkpoint already reads success, which makes a rerun
	              // after a later failure idempotent for this step.
	              final String retVal = wcOp.add();
	              
	              // parsing the result
	              final GridHomeActionResult result = new GridHomeActionResult(retVal);
	              
	              // On failure the checkpoint is not marked successful, so the next run retries
	              // the add.
	              if (!result.isSuccess())
	                  throw new OperationException(result.getAllOutputs());
	              
	              // writing checkpoint in case of success
	         	 writeCkptSuc(ckptName);
	          }
	        } catch (AdminHelperException |
                     ClusterException |
                     ClusterUtilException | 
                     EntityNotExistsException |
                     GridHomeActionException |
                     NotExistsException |
                     UtilException e) {
	          Trace.out("attempt to create patched wc failed " +
	                        "with exception %s : %s", e.getClass().getName(), e);
	            throw new OperationException(e);
	        } catch (SoftwareModuleException e) {
	          Trace.out("attempt to create patched wc failed with SoftwareModuleException : %s", e);
	          
	          throw new OperationException(e);
          } finally {
          	// If DBNAME was unset on entry, nothing is restored and it stays removed.
          	if (dbName != null)
          	setArgument(GridHomeOption.DBNAME.toString(), dbName);
          }
    }

	  
	  
}
