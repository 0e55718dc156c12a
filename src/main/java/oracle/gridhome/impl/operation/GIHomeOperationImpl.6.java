package oracle.gridhome.impl.operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.NodeRole;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.ServerException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBState;
import oracle.gridhome.repository.MoveDBStateException;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

class GIHomeOperationImpl extends BaseOperationImpl implements GIHomeOperation
{
  // User Action Operation Object
  protected UserActionOperationImpl m_uaOp = null;
  
  // Working copy information
  protected WCInfo m_wcInfo = null;


  /**
   * This method implements Grid Infrastructure home upgrade.
   * @param srcHome Grid Home being upgraded.
   * @param dstHome Grid Home to which being upgraded.
   * @param dstHomeOwner Target home owner.  
   * @param srcVer Old version of Grid Home.
   * @param clNodes cluster nodes names.
   * @param uinfo Remote user information.
   * @throws OperationException 
   * @throws PatchHomeException 
   * @throws SoftwareHomeException 
   * @throws GridHomeClientException 
   * @throws GridHomeActionException 
   */
  private void upgradeGIHome(String srcHome, String dstHome, String dstHomeOwner, String srcVer, String clNodes,
		  					 boolean isGHS, RemoteUserInfo uinfo, String srcOrabase, boolean isOracleRestart) throws OperationException, 
		  					 					SoftwareHomeException, PatchHomeException, GridHomeActionException,  GridHomeClientException
  {
    Trace.out("Running upgrade GI home operation");
    String ckptName = null;
    Version srcver = null;
    String ckptFileName = null;
    String[] sourcegiNodes = null;
    // The source home user defaults to the destination home owner when USER is not given.
    String srcHomeUsr = getArgValue( GridHomeOption.USER.toString() );
    Trace.out("srcHomeUsr = "+srcHomeUsr);
    if( srcHomeUsr == null )
    {
    	srcHomeUsr = dstHomeOwner;
    }
    Trace.out("dstHomeOwner = "+dstHomeOwner);
    String clientName = getArgValue( GridHomeOption.CLIENT.toString() );
    String targetNode = getArgValue( GridHomeOption.TARGETNODE.toString() );
    String pwcName = getArgValue( GridHomeOption.NEWWORKINGCOPY.toString() );
    String ignorePreReq = getArgValue( GridHomeOption.IGNOREPREREQ.toString() );
    String batches = getArgValue( GridHomeOption.BATCHES.toString() );
    String isContinue = getArgValue( GridHomeOption.CONTINUE.toString() );
    boolean isLastBatch = true;
    String ghopIntrupt = null;
    String dstHomePath = null;
    String clXmlName = null;
    String temppath = getTempLocation();
    RemoteFactory rf = RemoteFactory.getInstance();
    String upgrspFile = null;
    String propPath = null;
    String clblobFile = null;
    boolean isRerun = false;
    int timeout = 200;
    String destObase = null;
    String client = null;
    String clusterType = getParamValue( InternalParameter.CLUSTER_TYPE.toString() );
    String clusterMode = getParamValue( InternalParameter.CLUSTER_MODE.toString() );
    String clusterClass = getParamValue( InternalParameter.CLUSTER_CLASS.toString() );
    Trace.out( "cluster type = "+clusterType );
    Trace.out( "cluster mode = "+clusterMode );
    Trace.out( "cluster class = "+clusterClass );
    boolean isFlex = clusterMode != null && clusterMode.equals( ClusterMode.FLEX.toString() );
    // A null remote user means commands reach the client cluster through dynamic ops instead of
    // direct remote execution.
    boolean isDynOpsRemExec = uinfo == null;
    boolean isSelfUpgradeRHPS = false;
    boolean isUpgradeInProgress = false;
    String lastNodeInBatch = null;
    try
    {
      String swcName = getArgValue( GridHomeOption.OLDWORKINGCOPY.toString() );
      String iPlsnrInfo = getParamValue( InternalParameter.IPLSNR_INFO.toString() );
      OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl( m_plsnr );
      OracleGIHomeImpl gihomeImpl = new OracleGIHomeImpl( m_plsnr );
      if( clientName != null )
      {
        dbHomeImpl.setRemClusterOrNode( clientName, true );
      }
      else
      {
        dbHomeImpl.setRemClusterOrNode( targetNode, false );
      }
      WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl( m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString() );
      ImageOperationImpl imgOp = new ImageOperationImpl( m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString() );
      WCInfo wcInfo = wcOp.fetchWCInfo( pwcName );
      if( m_wcInfo == null )
      {
        m_wcInfo = wcInfo;
      }
      dstHomePath = wcInfo.getHomePath();
      client = wcInfo.getSiteName();
      String dstVerstr = wcInfo.getVersion();
      Version dstVer = Version.getVersion( dstVerstr );
      boolean isPre122 = Version.isPre122( dstVer );
      boolean isPre18 = Version.isPre18(dstVer);
      Map<String, String> clusterNodeMap = null;
      
      Trace.out( "Before Calling upgrade Home " + dstHome + " Version: " + dstVerstr);
      
      String dstImgName = wcInfo.getImageName();
      ImageInfo dstimgInfo = imgOp.fetchImageInfo( dstImgName );
      srcver = Version.getVersion( srcVer );
      destObase = wcInfo.getOracleBase();
      String allNodesStr = clNodes;
      
      Trace.out("Upgrade GI Home destination Oracle Base : - "+destObase );
      
      // When the client is the RHPS cluster itself and a container is in use, this is a
      // self-upgrade. Commands then run locally rather than through dynamic ops. When the server
      // flag read here is true, the node-upgrade flow below is skipped entirely, and only post
      // actions, repository updates and cleanup run.
      if( getRHPSClusterName().equalsIgnoreCase( client ) && !m_noContainer )
      {
        isDynOpsRemExec = false;
      	isSelfUpgradeRHPS = true;
      	isUpgradeInProgress = GridHomeFactory.getInstance().getGridHomeServer().isRHPSUpgradeComplete();
      }
      // The checkpoint file name is derived from the source home, so a rerun against the same
      // source home finds the same checkpoints. The file is deleted only after full success,
      // further down.
      setParameter( InternalParameter.CHKPT_NAME.toString(), getUpgradeCheckpointFileName( srcHome ) );
      ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPGRADE.toString();
      writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSTART, true );
      ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
      // If the gridSetup checkpoint already reads TRUE, an earlier run got past step 1. Node-role
      // discovery and batch creation are then skipped, and the stored FIRSTNODE and LASTNODE are
      // reused.
      if( readGHCheckpoint( ckptName ).equals( "TRUE" ) )
      {
        Trace.out( "setting rerun to true" );
        isRerun = true;
      }
      String uidstr = getParamValue( InternalParameter.GHOP_UID.toString() );
      Trace.out( "UID STR is..." + uidstr );
      // GHOP_UID must be a decimal integer. This is the id polled by the interrupt checks.
      Integer ghuid = Integer.parseInt( uidstr );
      Trace.out( "GHUID is...." + ghuid );
      if( !m_noContainer )
      {
        // Registered only with a container, so that cancel requests can be matched by this id.
        m_cancelOp.insertIntoCancelTable( ghuid );
      }
      
      List<String> hubNodesList = new ArrayList<String>();
      List<String> leafNodesList = new ArrayList<String>();
      
      List<String> histNodesList = new ArrayList<String>();
       
	    // Roles are gathered only for a FLEX cluster on a first run. They come from one of three
	    // sources: the helper utility when remote user info is present, RHPC for a client cluster,
	    // or local clusterware for a self-upgrade.
	    if( !isRerun && isFlex )
	    {
	      Trace.out("Checking whether we need to shutdown leaf node if any for FLEX cluster");
	      
	      try
	      {
	    	if ( uinfo != null )
	    	{
	    		RHPHELPERUtil rhphelper = new RHPHELPERUtil( srcHome, uinfo,srcHomeUsr);
	            clusterNodeMap = rhphelper.getClusterNodesRoles( targetNode );
	    	}
	    	else
	    	{
	    		if ( !isSelfUpgradeRHPS )
	    		{
	    			String retVal = invokeRHPC( client, ClientProxy.ClientMethod.FETCH_GIINFO );
	    			Trace.out(" RHPC reported : %s", retVal);
	    			GridHomeActionResult result = new GridHomeActionResult( retVal );
	    			if( result.isSuccess() )
	    			{
	    				Map<String, String> retArgs = result.getReturnValues();
	    				String clusterNodeRoles = retArgs.get( "clusterNodesRoles" );
	    				Trace.out("Cluster node roles retrieved is "+clusterNodeRoles);
	    				if( clusterNodeRoles != null && clusterNodeRoles.isEmpty() == false )
	    				{
	    					// RHPC returns "node:role" pairs joined by commas. For example,
	    					// "n1:HUB,n2:LEAF" gives {n1=HUB, n2=LEAF}. A pair that does not split
	    					// into exactly two parts is dropped.
	    					String[] clusterNodeRoleArr = clusterNodeRoles.split( "," );
	    					clusterNodeMap = new HashMap<String, String >();
	    					for( String nodeRole : clusterNodeRoleArr )
	    					{
	    						String[] nodeRoleArr = nodeRole.split( COLON );
	    						if( nodeRoleArr != null && nodeRoleArr.length == 2 )
	    						{
	    							clusterNodeMap.put( nodeRoleArr[0], nodeRoleArr[1] );
	    						}
	    					}
	    				}
	    			}
	    			else
	    			{
	    				Trace.out("JMX to RHPC failed with the result:" + result.getAllOutputs() );
	    				throw new OperationException( m_msgBndl.getMessage( "1709", true ) );
	    			}
	    		}
	    		else
	    		{
	    			ClusterwareInfo clwInfo = new ClusterwareInfo();
	    			String crsHome = clwInfo.getCRSHome( new Version() );
	    			Map<String, NodeRole> nodesRolesMap = clwInfo.getClusterNodeActiveRoles( crsHome );
	    			clusterNodeMap = new HashMap<String, String >();
	    			for( Map.Entry<String, NodeRole> nodeRoleMap: nodesRolesMap.entrySet() )
	    			{
	    				clusterNodeMap.put( nodeRoleMap.getKey(), nodeRoleMap.getValue().getRoleStr() );
	    			}
	    			Trace.out("Fetched cluster node role map on local cluster ");
	    		}
	    		
	    	}
	        for (String node : clusterNodeMap.keySet() )
	        {
	          String role = clusterNodeMap.get( node );
	          
	          Trace.out("Node is "+node+" role is "+role);
	          
	          // Any role other than HUB, compared case-insensitively, is counted as a leaf. Node
	          // names are lowercased.
	          if ( "HUB".equalsIgnoreCase( role ) )
	            hubNodesList.add( node.toLowerCase() );
	          else
	            leafNodesList.add( node.toLowerCase() );
	        }
	        
	        Trace.out("Hub Nodes = "+hubNodesList.toString());
	        Trace.out("Leaf Nodes = "+leafNodesList.toString());
	        
	        if ( !isDynOpsRemExec  && !isSelfUpgradeRHPS )
	        {
		        RHPHELPERUtil rhphelper = new RHPHELPERUtil( srcHome, uinfo, srcHomeUsr );
		        // With at most one hub and at least one leaf, the leaf nodes are stopped before
		        // the upgrade starts.
		        if ( hubNodesList.size() <= 1 && leafNodesList.size() > 0 )
		        {
		          writeMessage(m_msgBndl.getMessage( "1692",false,new Object[] {leafNodesList.toString()}));
		          rhphelper.stopCluster( leafNodesList );
		        }
		        // Historical nodes are fetched only on the direct remote path, so elsewhere this
		        // list stays empty.
		        histNodesList = rhphelper.getHistoricalClusterNodes( targetNode );
		        Trace.out("Historical nodes = "+histNodesList.toString());
	        }
	        
	      }
	      catch (CmdToolUtilException e)
	      {
	        throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	      }
	      catch ( InstallException e )
	      {
	        throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	      }
	      
	    }
      

      /*
       * Batches related
       */
      if( !isRerun && (batches != null) )
      {
        //user has specified the batches
        //step -1 : Generate and verify the batches
        BatchMoveOpImpl batchOb = new BatchMoveOpImpl( m_ghOpCommonImpl, parametersToString(), argumentsToString());
        List<List<String>> batchesList = batchOb.retrieveUserSpecifiedBatches();
        try
        {
          BatchMoveOpImpl.validateBatches( batchesList, Utils.convertStringToList(clNodes) );
        }
        catch( ServerException se)
        {
        }
        
        
        //step - 2 : Store the corresponding state in the repository
      
        MoveDBStateFactory moveDBfact = MoveDBStateFactory.getInstance(m_repository);

        // Creating Entity
        Trace.out("Creating MoveDBState entity for dst Home ...");


        // The state is keyed by the destination home path and the client, which is how it is
        // fetched again below. A missing source working copy is stored as an empty string.
        MoveDBState state =
          moveDBfact.createMoveDBState(srcHome, (swcName == null? "" : swcName), 
                                       dstHomePath, pwcName,
                                       client, true);
        state.setBatches(batchesList);
        if(isSelfUpgradeRHPS)
        {
          // For an RHPS self-upgrade, the last node of the last batch receives RHPS and MGMTDB
          // before any node is upgraded. For example, batches [[n1,n2],[n3]] give n3. The same
          // node is saved as LASTNODE.
          List<String> lastBatchList = batchesList.get( batchesList.size() - 1 );
          lastNodeInBatch = lastBatchList.get( lastBatchList.size() -1 );
          gihomeImpl.relocateRHPSAndMGMTDB( lastNodeInBatch );
        }
       if( clusterNodeMap != null )
       {
         // The node-role map is kept as the first DB-info entry of the batch state. A later
         // CONTINUE run recovers the roles from it, because discovery runs only on a first pass.
         String nodeRoleStore = BatchMoveOpImpl.map2String( clusterNodeMap );
         state.setDBInfos( Arrays.asList( new String[]{ nodeRoleStore } ) );
       }
       try
       {
        Trace.out("Store the state entity");
        moveDBfact.storeMoveDBState(state);
       }
       catch( EntityAlreadyExistsException eae)
       {
        //This means this is a re-run operation, just update the entity
        Trace.out("Entity exists from previous run, Just update it");
        moveDBfact.updateMoveDBState(state);
       }

      
      }
      
      MoveDBState state = null;
      
      // In batch or CONTINUE mode, the hub and leaf lists are rebuilt from the current batch only.
      // The stored role map is compared by its original key case, while the lists hold lowercased
      // names.
      if( (batches != null) || isContinue != null )
      {  
        state = MoveDBStateFactory.getInstance(m_repository).fetchMoveDBState(dstHomePath, client);
        List<String> nodesInBatch = state.getCurrBatch();
        // This is the last batch when the completed count is one less than the batch count. For
        // example, with three batches and two completed, the current batch is the last.
        isLastBatch = ( state.getBatches().size() - 1 == state.getNumBatchesCompleted() );
        List<String> nodeRoleList = state.getDBNames();
        
        if( nodeRoleList != null && nodeRoleList.isEmpty() == false )
        {
          String nodeRoleMapStr = state.getDBNames().get( 0 );
          clusterNodeMap = BatchMoveOpImpl.string2Map( nodeRoleMapStr );
        }
        
        hubNodesList = new ArrayList<String>();
        leafNodesList = new ArrayList<String>();
        
        if( clusterNodeMap != null )
        {
          for (String node : clusterNodeMap.keySet() )
          {
            if( !nodesInBatch.contains( node ) )
              continue;
          
            String role = clusterNodeMap.get( node );
          
            Trace.out( "Node is "+node+" role is "+role );
          
            if ( "HUB".equalsIgnoreCase( role ) )
              hubNodesList.add( node.toLowerCase() );
            else
              leafNodesList.add( node.toLowerCase() );
          }
        
          Trace.out( "Hub Nodes in this batch= "+hubNodesList.toString() );
          Trace.out( "Leaf Nodes in this batch= "+leafNodesList.toString() );
        }
        //Working on the node list to get all nodes in the current batch
        Trace.out("Working on the node list to get all nodes in the current batch");
        // From here on clNodes names only the current batch. allNodesStr keeps the full list for
        // the response file and the CLUSTERNODES property.
        clNodes = Utils.strListToList2(nodesInBatch);

        
          writeMessage(m_msgBndl.getMessage( "4088",
                                             false,
                                             new Object[] {nodesInBatch}));

      }
      Trace.out("Cluster nodes are " + clNodes);
      
      // Pre-user actions run at most once per instance, because m_uaOp is set on first use. Files
      // are still copied when the server flag skips execution.
      if ( m_uaOp == null )
	  {
	    Trace.out("Executing pre-useraction for UPGRADE_GIHOME...");
          
	    if ( m_wcInfo != null  && 
                 !m_wcInfo.getAllUserActionList( UserActionOperationType.UPGRADE_GIHOME, true ).isEmpty() )
	    {
	      m_uaOp = new UserActionOperationImpl( m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString() );
              m_uaOp.setNodeList(clNodes);
	      m_uaOp.copyUserActionFiles( m_wcInfo, UserActionOperationType.UPGRADE_GIHOME, Boolean.TRUE );
              if ( !isUpgradeInProgress )
              {
	        m_uaOp.execute( m_wcInfo, UserActionOperationType.UPGRADE_GIHOME, true );
	        m_uaOp.cleanup();
              }
	    }
	  }
      
      Trace.out("upgrade nodes are " + clNodes);
      
      if ( !isUpgradeInProgress )
      {
      	// The first node is the first hub of the current node list if there is one, otherwise the
      	// first listed node. On a first run it is saved as FIRSTNODE, so a rerun upgrades the same
      	// first node even if the target node list has changed.
      	sourcegiNodes = clNodes.split(",");
      
      	//write ckpt property for first node, so that in rerun same nodes are selected in case target nodes changes
      
      	String firstNode = ( hubNodesList.size() > 0 ? hubNodesList.get( 0 ) : sourcegiNodes[0] );
      
      	//fetch the nodes selected earlier during the first run
      	if( isRerun && ( !isOracleRestart || !isPre122 ) )
      	{
        	ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
        	firstNode = readGHCheckpointProperty( ckptName, "FIRSTNODE", false );
        	if ( isSelfUpgradeRHPS )
        	{
        		lastNodeInBatch = readGHCheckpointProperty( ckptName, "LASTNODE", false );
        	}
      	}
      	else
      	{
        	ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
        	writeGHCheckpointProperty( ckptName, "FIRSTNODE", firstNode );
        	if ( isSelfUpgradeRHPS )
        	{
        		writeGHCheckpointProperty( ckptName, "LASTNODE", lastNodeInBatch );
        	}
      	}
      
      	Trace.out("First node chosen  %s", firstNode);
      	Trace.out("Last node for self upgrade RHPS is : "+lastNodeInBatch);
      
      	boolean isFirstBatch = true; //useful in the case if user has not provided the batches
      								 //in which case there are just two batches
      								 //1st useful for first node
      								 //2nd useful for last node 
      	if( ( (batches != null) || isContinue != null) && 
        		!Arrays.asList(sourcegiNodes).contains( firstNode ) )
      	{
        	//firstNode is not part of the current batch
        	isFirstBatch = false;
      	}
      	Trace.out("is first batch " + isFirstBatch);
      
      	// target Image path is required only for GHC case
      	// in case of GHS target home path shall be the first node crs home
      	String imgHomePath = null;
      	// Without a container, the image home path is the CRS home found on the first node.
      	// Otherwise it is the destination image's home path.
      	if ( m_noContainer )
      	{	    
      		imgHomePath = RemoteFactory.getInstance().getCRSHomeOfRemoteCluster( firstNode, getRemoteUserInfo(), true );
    		Trace.out( "home path is %s", imgHomePath );
      	}
	  	else
	  	{
	    	imgHomePath = dstimgInfo.getHomePath();
	  	}
      
      
      	String rhpDataDir = null;
      	String tgtupgrspFile = null;
      	String cfgPropFileName = null;
      	String tgtpropPath = null;
      	// The response file is built only for the first or last batch, and never for Oracle
      	// Restart before 12.2. Before 18 a separate configuration property file is also generated.
      	// From 18 on, the response file serves as the property file.
      	if( (!isOracleRestart || !isPre122 ) && ( isFirstBatch || isLastBatch ) )
      	{
      		// create the upgrade property file first
      		try
      		{
      			upgrspFile = createupgrspFile( imgHomePath, dstHomePath, allNodesStr, destObase, dstVer, isOracleRestart );
      			if ( isPre18)
      			{
      				propPath = gihomeImpl.createConfigPropertyFile( upgrspFile, pwcName, isPre122 );
      			}
      			else
      			{
      				propPath = upgrspFile;
      			}
      		} 
      		catch (SoftwareHomeException e)
      		{
      			Trace.out("SoftwareHomeException: "+e.getMessage());
      			throw new OperationException( e );
      		}
      
      		String upgrspFileName = new File(upgrspFile).getName();
      		rhpDataDir = dstHome+File.separator+"/crs/install/rhpdata";
      		if ( m_noContainer )
      		{
      			// In no-container mode the copy target is the rhpdata directory itself. Otherwise
      			// it is the full file path inside it.
      			tgtupgrspFile = rhpDataDir;
      		}
      		else
      		{
      			tgtupgrspFile = rhpDataDir+File.separator+upgrspFileName;
      		}
      		cfgPropFileName =  pwcName + "ConfigToolProp.properties";
      		tgtpropPath = rhpDataDir+File.separator+cfgPropFileName;
  	  	}  
	  	if( !isDynOpsRemExec  && !isSelfUpgradeRHPS )
	  	{
      
      		if( ( !isOracleRestart || !isPre122 ) && ( isFirstBatch || isLastBatch ) )
      		{
      			// create .rhpdata on target node.
      			try
      			{
        			if(!(rf.isDirExists(rhpDataDir, firstNode, new RemoteArgs(uinfo))))
        			{
          				String[] nodeList = {firstNode};
          				// The rhpdata directory is created on the first node only when missing,
          				// owned by the destination home owner.
          				rf.createDirOnNodes( nodeList, rhpDataDir, dstHomeOwner, uinfo, Integer.valueOf( 755 ) );
        			}
          			Trace.out("checkcing if the sudo user and the dst user are different");
          			Trace.out("uinfo.getUsername() " + uinfo.getUsername() + " dstHomeOwner " + dstHomeOwner);
          			// Under sudo as a user other than the destination owner, the file is copied as
          			// the owner, so the owner can read it on the node.
          			if ( uinfo.getMode() ==  ConfigurationSetup.ConfigMethod.SUDO  &&
            			 !uinfo.getUsername().equals(dstHomeOwner))
          			{
            			Trace.out( "copying using the asUser method :" + upgrspFile);
            			rf.copyFileToNode( upgrspFile, firstNode, tgtupgrspFile, false, uinfo, dstHomeOwner, 
            							timeout );
          			}
          			else
          			{
            			Trace.out( "copying using the standard method :" + upgrspFile);
            			String[] nodeList = {firstNode};
            			rf.copyFileToNodes( upgrspFile, nodeList, tgtupgrspFile, false, uinfo, timeout );
          			}
          			if ( isPre18)
          			{
          				if ( uinfo.getMode() ==  ConfigurationSetup.ConfigMethod.SUDO  &&
          						!uinfo.getUsername().equals(dstHomeOwner) )
          				{
          					Trace.out( "copying using the asUser method :" + propPath);
          					rf.copyFileToNode( propPath, firstNode, tgtpropPath, false, uinfo, dstHomeOwner, timeout );
          				}
          				else
          				{
          					Trace.out( "copying using the standard method :" + propPath);
          					String[] nodeList = {firstNode};
          					rf.copyFileToNodes( propPath, nodeList, tgtpropPath, false, uinfo, timeout );
          				}
          			}
      			}
	      		catch (InvalidArgsException e)
	      		{
	        		throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	      		}
	      		catch (ExecException e)
	      		{
	        		throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	      		}
	      		catch (CompositeOperationException e)
	      		{
	        		throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	      		}
      		}//copy upgrade files
      
	  	}
	  	else if ( isDynOpsRemExec && (isFirstBatch || isLastBatch) )
	  	{
	  		Trace.out("Creating the rhpdata directory on the client cluster software only GI home");
	  		ArrayList<String> argList = new ArrayList<String>(Arrays.asList(new String[] {rhpDataDir, dstHomeOwner, firstNode}));
	  		dynamicOps(argList, "createDir", client);
	  		Trace.out("Copying the file from server to client");
	  		copyGHSToGHC(upgrspFile, tgtupgrspFile, Arrays.asList(new String[]{firstNode}), client, dstHomeOwner);
	  	}
        else if ( isFirstBatch )
        { 
          // Create files in the first batch
		  if(isFirstBatch)
          {
              Trace.out("Create files in first batch");
              FileAndDirectoryUtil fdUtl = new FileAndDirectoryUtil(rhpDataDir);
              fdUtl.createDir(dstHomeOwner,  new String[] {firstNode});
              fdUtl = new FileAndDirectoryUtil(upgrspFile);
              fdUtl.copyFileToNodes(tgtupgrspFile, new String[] { firstNode });
          }
          else
          {
              
              Trace.out("Create files in last batch");
              FileAndDirectoryUtil fdUtl = new FileAndDirectoryUtil(rhpDataDir);
              fdUtl.createDir(dstHomeOwner,  new String[] {lastNodeInBatch});
              fdUtl = new FileAndDirectoryUtil(upgrspFile);
              fdUtl.copyFileToNodes(tgtupgrspFile, new String[] { lastNodeInBatch });
          }
   
		 }   	    
	  

      
      // Arrays to store inter nodes, and batches lask nodes.
      String[] firstnodeList = {firstNode};
	  String[] interHubNodesArr = null;
	  String[] interLeafNodesArr = null;
	  
	  String[] lastnodeList = null;
	  // The last node is the last listed node. If that is also the first node and at least two
	  // nodes exist, the first leaf is used instead, or else the second-to-last node. For example,
	  // with nodes "n1,n2", hubs [n2] and leaves [n1], the first node is n2 and the last is n1.
	  if( !isOracleRestart )
	  {
	      if( isLastBatch )
	      { 
	    	  lastnodeList = new String[] {sourcegiNodes[sourcegiNodes.length-1]}; //last node
	          if( lastnodeList[0].equals( firstNode ) && sourcegiNodes.length >= 2 )
	          {
	            if ( leafNodesList.size() > 0 )
	              lastnodeList[0] = leafNodesList.get( 0 );
	            else
	              lastnodeList[0] = sourcegiNodes[sourcegiNodes.length -2]; //if both first node and last node are same
	          }
	    		  
	          for (int i = 0; i < firstnodeList.length; i++) {
	            Trace.out(firstnodeList[i]);
	          }
	          for (int i = 0; i < lastnodeList.length; i++) {
	            Trace.out(lastnodeList[i]);
	          }
	        
	      }
      
                
          List<String> interHubNodes  = new ArrayList<String>();
          List<String> interLeafNodes = new ArrayList<String>();

      
          // this can be 2 where the source cluster has more than 2 nodes or when node list is passed
          if(  ( sourcegiNodes.length > 2 ) || ( batches != null ) || (isContinue != null)  )
          {
              // loop through and eliminate the first and last node and store the others in intermediate array
              for( String sNode : sourcegiNodes )
              {
                  if( ( !sNode.equals( firstNode ) ) && ( lastnodeList == null || lastnodeList.length <= 0 || !sNode.equals( lastnodeList[0] ) ))
                  {
                	  if( leafNodesList.contains( sNode ) )
                		  interLeafNodes.add( sNode );
                	  else
                		  interHubNodes.add( sNode );
                  }
                  
              }
          }
          
          // A historical list longer than the full node list means some nodes were deconfigured.
          // Those extra nodes are added as intermediate leaf nodes, so they get the root script
          // too.
          if( histNodesList.size() > allNodesStr.split( "," ).length ) //+ve when deconfigured nodes exist
          {
            for( String hNode : histNodesList )
            {
              if( ( !hNode.equals( firstNode ) ) && ( !hNode.equals( lastnodeList[0] ) ) && 
            	  ( !interHubNodes.contains( hNode ) ) && ( !interLeafNodes.contains( hNode ) ) )
            	  interLeafNodes.add( hNode );
            }
          }
          Trace.out("Intermediate Hub Nodes = "+interHubNodes.toString());
          Trace.out("Intermediate Leaf Nodes = "+interLeafNodes.toString());
          interHubNodesArr  = interHubNodes.size() > 0 ? Utils.convertListToStringArray( interHubNodes ) : null;
          interLeafNodesArr = interLeafNodes.size() > 0 ? Utils.convertListToStringArray( interLeafNodes ) : null;
	      
	  }
	  
	  
	  // Interrupts are honoured only at step boundaries like this one, never mid-step.
	  ghopIntrupt = checkAndInterrupt(ghuid);
	  if( ghopIntrupt != null )
	  {
	    Trace.out("Interrupted ....");
	    throw new OperationException(ghopIntrupt);
	  }
	    
	  
	  //STEP 1 : Run the gridSetup command

	  
	  ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
	  // Each step below follows one pattern. It marks the checkpoint START, skips the body if the
	  // checkpoint already reads TRUE from an earlier run, and marks it SUC at the end.
	  writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
	
	  if(!readGHCheckpoint(ckptName).equals("TRUE"))
	  {
		
		// Oracle Restart before 12.2 runs no gridSetup. Instead, ASM_UPGRADE is switched on in
		// crsconfig_params on the first node. For everything else, only the first batch runs
		// gridSetup.
		if( isOracleRestart && isPre122 )
		{
			String crsConfigParamsFile = dstHome + "/crs/install/crsconfig_params";
			String oldText = "ASM_UPGRADE=false";
			String newText = "ASM_UPGRADE=true";
			try {
				rf.replaceTextInFile( firstNode, dstHome, crsConfigParamsFile, oldText, newText, uinfo );
			} catch (CompositeOperationException coe) {
				throw new OperationException (coe);
			}
		}
		else if( isFirstBatch )
		{
			try
		    {
				if (!isDynOpsRemExec)
				{
					// ODA extra arguments are comma-separated and are passed as separate
					// arguments.
					String additionalArgs  =   getArgValue(GridHomeOption.ODA_GRIDSETUP_ADDITIONAL_ARGS.toString() ); //Additional arguments added for ODA grid setup
					if(additionalArgs != null && additionalArgs.length() > 0)
					{
						String[] addnArgs = additionalArgs.split( "," );
						gihomeImpl.giConfig( dstHome, pwcName, dstHomeOwner, upgrspFile, ignorePreReq, dstVer, firstnodeList, uinfo, addnArgs );
					}
					else
					{
						gihomeImpl.giConfig( dstHome, pwcName, dstHomeOwner, upgrspFile, ignorePreReq, dstVer, firstnodeList, uinfo );
					}
				}
		      	else
		      	{
		          Trace.out("Executing config command via dynamicOps command");
		          gihomeImpl.giConfig( dstHome, pwcName, dstHomeOwner, upgrspFile, ignorePreReq, dstVer, firstnodeList, uinfo, this, client );
		      	}
		    }
		    catch (SoftwareHomeException e)
		    {
		      Trace.out("SoftwareHomeException: "+e.getMessage());
		      throw new OperationException( e );
		    }	
		}
		
	    // These properties are written after configuration and before the step is marked
	    // successful. "+null" records an absent client or source working copy.
	    writeGHCheckpointProperty( ckptName, "SRCHOME",        srcHome       );
	    writeGHCheckpointProperty( ckptName, "DSTHOME",        dstHome       );
	    writeGHCheckpointProperty( ckptName, "DSTHOMEOWNER",   dstHomeOwner  );
	    writeGHCheckpointProperty( ckptName, "SRCVER",         srcVer        );
	    writeGHCheckpointProperty( ckptName, "CLUSTERNODES",   allNodesStr   );
	    writeGHCheckpointProperty( ckptName, "SRCORACLEBASE",  destObase     );
	    if( clientName != null )
	      writeGHCheckpointProperty( ckptName, "CLIENT", clientName );
	    else
	      writeGHCheckpointProperty( ckptName, "CLIENT", "+null"    );
	    if( swcName != null )
	      writeGHCheckpointProperty( ckptName, "SRCWC", swcName );
	    else
	      writeGHCheckpointProperty( ckptName, "SRCWC", "+null"  );
	    if( isOracleRestart )
	    {  
	    	writeGHCheckpointProperty( ckptName, "ORACLERESTART", "TRUE"   );
	    }
	    else
	    {
	    	writeGHCheckpointProperty( ckptName, "ORACLERESTART", "FALSE"   );
	    }
	    
	    writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
	  }
  
    
	  
	  //STEP 2 : Run the root script on first node of source cluster

	  if( isFirstBatch )
	  {
          Trace.out("Upgrading node"+ firstnodeList[0]);
	      if( !isDynOpsRemExec )
	      {
	    	  // The RHPS upgrade flag is set before the first root script. It is reset only at the
	    	  // very end.
	    	  if ( isSelfUpgradeRHPS ) //Toggle RHPSUpgrade Flag
	    	  {
	    		GridHomeFactory.getInstance().getGridHomeServer().setRHPSUpgrade();
	    	  }
	    	  // A single-node RHPS cluster has the same first and last node. It runs the local
	    	  // root script together with post-configuration in one go.
	    	  if ( isSelfUpgradeRHPS && firstNode.equals( lastNodeInBatch ) ) //If RHPS is the only node in the cluster 
	    	  {
	    		Trace.out("Single node RHPS self upgrade .. ");
	    		gihomeImpl.execLocalUpgRootScrptPstCfgLastNode( srcHome, dstHome, tgtupgrspFile, dstHomeOwner );
	    	  }
	    	  else
	    	  {
	    		gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, firstnodeList, 
	    					   					 uinfo, null, dstVer, isOracleRestart );
		  	    if( isSelfUpgradeRHPS )
		  	    {
		  		  gihomeImpl.resetMGMTDB( lastNodeInBatch, srcHome );
		  	    }
	    	  }          
	      }
	      else
	      {
	        //invoke rhpc via different method
		    if( Version.isPre18( srcver ) )
    		{
	        	Trace.out("Update RHPC cred on server and get the credential file to RHPC .....");
            	clXmlName = "rhp_"+client+".xml";
            	clblobFile = temppath+clXmlName;
            	String tgtclFile = rhpDataDir+File.separator+clXmlName;
            	ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_GHCCONFIG.toString();
            	writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
            	if(!readGHCheckpoint(ckptName).equals("TRUE"))
            	{
            		wcOp.setParameter( InternalParameter.CLIENTCRED_VERSION.toString(), dstVerstr );
            		wcOp.setParameter( InternalParameter.UPDATE_CLIENT_CRED.toString(), "TRUE" );
            		wcOp.configureGHC( temppath, clXmlName );
            		Trace.out( "Copying the file  %sfrom server to client", clblobFile );
            		copyGHSToGHC(clblobFile, tgtclFile, Arrays.asList( firstnodeList ), client, dstHomeOwner);
            		writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
            	}
    		}
    		gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, firstnodeList, dstVer, this, client );
	      }
        }
	  
	    //STEP 3 : Run the root script on all nodes of source cluster

	    
	    if( interHubNodesArr != null && interHubNodesArr.length != 0 )
	    {
	      if( !isDynOpsRemExec )
	      {
	    	  // Without batches, intermediate hubs are upgraded one node at a time. In batch mode,
	    	  // all intermediate hubs of the batch are passed together. Leaf nodes are always
	    	  // passed together.
	    	  if( ( batches == null ) && ( isContinue == null ) )
	    	  {
	    		  
	              //execute the scripts node by node
		          for (String node : interHubNodesArr)
		          {
		            Trace.out("performing upgrade on node " + node);
		            gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, new String[] {node}, uinfo, null, dstVer, isOracleRestart );    
		          }
	            }
	            else
	            {
	                gihomeImpl.executeUpgradeRootScript(srcHome, dstHome, srcVer, true, interHubNodesArr, uinfo, null, dstVer, isOracleRestart);    
	            }  
	      }
	      else
	      {
	            if (( batches == null ) && (isContinue == null))
	          {
	              //execute the scripts node by node
		          for (String node : interHubNodesArr)
		          {
		            Trace.out("performing upgrade on node " + node);
		            gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, 
		                                                 new String[] {node}, dstVer, this, client );      
		          }
	            }
	            else
	            {
	                gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, 
	                                                     interHubNodesArr, dstVer, this, client );
	            }
	      }
	    }
	    
	    if( interLeafNodesArr != null && interLeafNodesArr.length != 0 )
	    {
	      if( !isDynOpsRemExec )
	      {
	          gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, interLeafNodesArr, uinfo, 
                               null, dstVer, isOracleRestart );      
	      }
	      else
	      {
	          gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, interLeafNodesArr, dstVer,
	                                               this, client );      
	      }
	    }
	    
	    // A batch run that takes this branch stops here. It skips the last-node root script, the
	    // configuration tools, the repository updates and the checkpoint-file deletion. The batch
	    // is marked complete in the stored state, so a later CONTINUE run picks up the next batch.
	    if (  (batches != null) || (isContinue != null) && (!isLastBatch) )
	    {
	      if ( m_wcInfo != null &&
                   !m_wcInfo.getAllUserActionList( UserActionOperationType.UPGRADE_GIHOME, false ).isEmpty() )
	      {
	        Trace.out("executing post user actions ...");
	        executePostUserActionMove(UserActionOperationType.UPGRADE_GIHOME);
	        Trace.out("executed post user actions");
	      }

	      // Exit the operation flow after storing current batch entity
	      state.updateCurrBatchStatus(true);
	      MoveDBStateFactory.getInstance(m_repository).updateMoveDBState(state);

	      writeMessage(m_msgBndl.getMessage( "4089",false));
	      return;
	    }
	    
	    //STEP 4 : Run the root script on last node of source cluster
	    if ( !isOracleRestart && lastnodeList != null && lastnodeList.length > 0 && 
	    	( firstnodeList == null || firstnodeList.length <= 0 || !lastnodeList[0].equals( firstnodeList[0] ) ) )
	    {
	      Trace.out("Execute root script on last node");
	      if( !isDynOpsRemExec )
	      {
	          gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, lastnodeList, uinfo, iPlsnrInfo, dstVer , isOracleRestart);
	      }
	      else if( !isSelfUpgradeRHPS )
	      {
	          //invoke rhpc via different method
	          gihomeImpl.executeUpgradeRootScript( srcHome, dstHome, srcVer, true, lastnodeList, dstVer,
                                                   this, client );
	      }
	      else
	      {
	          gihomeImpl.execLocalUpgRootScrptPstCfgLastNode( srcHome, dstHome, tgtupgrspFile, dstHomeOwner );
	      }
	    }
	    
	    ghopIntrupt = checkAndInterrupt(ghuid);
	    if(ghopIntrupt != null)
	    {
	      Trace.out("Interrupted ....");
	      throw new OperationException(ghopIntrupt);
	    }	  

	    //STEP 5 : Run the configuration tool commands

	    ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CFGTOOLCMD.toString();
	    writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
	    
	    if(!readGHCheckpoint(ckptName).equals("TRUE"))
	    {
	      boolean iscfgRerun = false;
	      // CFGTOOLRUNONCE is recorded when a tool fails, so the next run tells the tools that
	      // this is a rerun.
	      String iscfgtoolRerun = readGHCheckpointProperty(ckptName, "CFGTOOLRUNONCE", false);
	      if( iscfgtoolRerun!= null && iscfgtoolRerun.equals("TRUE"))
	      {
	        Trace.out("Setting config tool rerun to true");	
	        iscfgRerun =true;
	      }
	      try
	      {
	    	// Oracle Restart before 12.2 runs netca and then the CVU post-check, each with its own
	    	// checkpoint, instead of the configuration tools.
	    	if( isOracleRestart && isPre122 )
	    	{
	    		ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_NETCA.toString();
	  	        writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
	  	        if(!readGHCheckpoint(ckptName).equals("TRUE"))
	  	        {
	  	        	gihomeImpl.netCA( dstHome, dstHomeOwner, pwcName, (firstnodeList[0]), uinfo );
	  	        	writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
	  	        }	
	  	        ghopIntrupt = checkAndInterrupt(ghuid);
	  		    if(ghopIntrupt != null)
	  		    {
	  		      Trace.out("Interrupted ....");
	  		      throw new OperationException(ghopIntrupt);
	  		    }

	  		    ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CVU_POST.toString();
	  	        writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
	  	  
	  	        if(!readGHCheckpoint(ckptName).equals("TRUE"))
	  	        {
	  	        	gihomeImpl.cvuORPostCheck( dstHome, dstHomeOwner, firstnodeList[0], uinfo );
	  	        	writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
	  	        }	
	    	}
	    	else if( !isDynOpsRemExec )
	        {
	    	  String additionalArgs  =   getArgValue(GridHomeOption.ODA_CONFIG_ASSISTANT_ADDITIONAL_ARGS.toString() ); //Additional arguments added for ODA grid setup
	          if(additionalArgs != null && additionalArgs.length() > 0)
	          {
	    	      String[] addnArgs = additionalArgs.split( "," );
	              gihomeImpl.executeConfigToolCommands( dstHome, firstnodeList, propPath, dstHomeOwner, uinfo, iscfgRerun, srcver, dstVer, addnArgs);
	          }
	          else
	          gihomeImpl.executeConfigToolCommands( dstHome, firstnodeList, propPath, dstHomeOwner, uinfo, iscfgRerun, srcver, dstVer );
	        }
	        else
	        {
	          gihomeImpl.executeConfigToolCommands( dstHome, firstnodeList, propPath, dstHomeOwner, uinfo, iscfgRerun, srcver, dstVer, this, client );
	        }
	      }
	      catch (SoftwareHomeException e)
	      {
	        Trace.out("SoftwareHomeException: "+e.getMessage());
	        writeGHCheckpointProperty(ckptName, "CFGTOOLRUNONCE", "TRUE");
	        throw new OperationException( e );
	      }
	           
	      writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
	    }
    
	    //STEP 6: Upgrade RHPC
	    if ( ( !isOracleRestart ) && (Version.isPre18(srcver) && !isDynOpsRemExec && !m_isNoRHPC ) && !m_noContainer )
        {
	    	Trace.out("Configure new RHPC for pre-18 source RHPC.");
            clXmlName = clientName+".xml";
            clblobFile = temppath+clXmlName;
            String tgtclFile = rhpDataDir+File.separator+clXmlName;
            ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_GHCCONFIG.toString();
            writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
            if(!readGHCheckpoint(ckptName).equals("TRUE"))
            {
              wcOp.setParameter(InternalParameter.CLIENTCRED_VERSION.toString(), dstVerstr);
              wcOp.configureGHC( temppath, clXmlName );
              if ( !isPre122 )
              {
	              try 
	              {
	                rf.copyFileToNodes( clblobFile, firstnodeList, tgtclFile, false, uinfo, timeout );
	              }
	              catch (CompositeOperationException | ExecException | InvalidArgsException e)
	              {
	                Trace.out("%s: %s", e.getClass().getSimpleName(), ((ManageableEntityException)e).getMessage());
	                throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
	              }
              }
              writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
            }
            
            ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_GHCADD.toString();
            writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSTART, true );
            
            if ( !readGHCheckpoint( ckptName ).equals( "TRUE" ) )
            {
              gihomeImpl.addRHPC( dstHome, tgtclFile, firstnodeList, uinfo, true, isPre122 );
              writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSUC, false );
            }
            
            if( !isPre122 )
            {
	            ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_GHCSTART.toString();
	            writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSTART, true );
	            if (!readGHCheckpoint( ckptName ).equals( "TRUE" ) )
	            {
	              gihomeImpl.startRHPC( dstHome, firstnodeList, uinfo );
	              writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSUC, false );
	            }
            }
          
        } 
	    
      }//End of new upgrade process flow
      
      // Execute pastConfig Actions
	  if ( m_wcInfo != null &&
               !m_wcInfo.getAllUserActionList( UserActionOperationType.UPGRADE_GIHOME, false ).isEmpty() )
	  {
	    Trace.out("executing post user actions ...");
	    executePostUserActionMove(UserActionOperationType.UPGRADE_GIHOME);
	    Trace.out("executed post user actions");
	  }
	
	//STEP 7: Update working copy information
	
	  WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);
  
  	  WorkingCopy pwc = wcfact.fetchWorkingCopy( pwcName );
	  String clusterName = pwc.getSiteName();
	  // The destination working copy is no longer software-only, and its node list is cleared.
	  pwc.setSWOnly( false );
	  
	  // Reset the node list now and cluster nodes.
	  pwc.setNodeList( null );
      
	  if( !isOracleRestart )
	  {
	  	  if ( !Version.isPre122( srcver ) )
	  	  {
	          // When the source is 12.2 or later, cluster attributes come from the parameters. A
	          // pre-12.2 destination is STANDARD. A pre-12.2 source upgraded to 12.2 or later
	          // becomes FLEX and standalone, and its site is enabled as an RHP client.
	          pwc.setClusterType( ( clusterType == null ) ? null : ClusterType.getEnumMember( clusterType ) );
	          pwc.setClusterMode( ( clusterMode == null ) ? null : ClusterMode.getEnumMember( clusterMode ) );
	          pwc.setClusterClassification( ( clusterClass == null ) ? null : ClusterClassification.getEnumMember( clusterClass ) );
	  	  }
	  	  else if ( isPre122 )
	  	  {
	  		  pwc.setClusterMode( ClusterMode.STANDARD );
	      }
	  	  else 
	      {
	  		  pwc.setClusterMode( ClusterMode.FLEX );
	  		  pwc.setClusterType( ClusterType.FLEX );
	  		  pwc.setClusterClassification( ClusterClassification.STANDALONE_CLUSTER );
	  	  
	  		  SiteFactory sfact = SiteFactory.getInstance( m_repository );
	  		  Site siteOb = sfact.fetchSite( clusterName );
	  		  siteOb.setSiteType( SiteType.GHC );
	  		  siteOb.setEnabled( true );
	  		  siteOb.setIsRHPEnabled( true );
	  		  sfact.updateSite( siteOb );
        
	  	  }
	  }
	  wcfact.updateWorkingCopy( pwc );
	  Trace.out( "updated destination workingcopy" );
	  
      if(swcName != null)
      {
    	// The source working copy becomes software-only, holding the nodes in clNodes.
    	WorkingCopy swc = wcfact.fetchWorkingCopy(swcName);
        swc.setClusterType( null );
        swc.setClusterMode( null );
        swc.setClusterClassification( null );
        swc.setSWOnly( true );
        swc.setNodeList( clNodes );
    	wcfact.updateWorkingCopy(swc);
    	Trace.out("updated source workingcopy");
      }
      
	  //STEP 8: Update CRS flags in source and target GI homes.
      if( !isSelfUpgradeRHPS )
      {
    	  Trace.out("Updating CRS flag in inventory");
	      if( !isDynOpsRemExec )
	      {
	        gihomeImpl.updateInvCRS( srcHome, dstHomeOwner, sourcegiNodes, true, false, uinfo, "false" );
	        gihomeImpl.updateInvCRS( dstHome, dstHomeOwner, sourcegiNodes, true, false, uinfo, "true" );
	      }
      }
      else
      {
    	  GridHomeFactory.getInstance().getGridHomeServer().updateMGMTDBDep( true );
      }
      
    
      ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPGRADE.toString();
      writeGHCheckpoint( ckptName, GHCheckPointState.CKPTSUC, false );
      
      // Deleting the checkpoint file makes the next upgrade from this source home start fresh.
      deleteGHCkptFile(getUpgradeCheckpointFileName( srcHome ));
      
      if( (batches != null) || (isContinue != null) && (state != null))
      {
        Trace.out("Deleting the repostiroy entry");
        MoveDBStateFactory.getInstance(m_repository).deleteMoveDBState(state);
      }
      
      if ( isSelfUpgradeRHPS )
      {
    	  GridHomeFactory.getInstance().getGridHomeServer().resetRHPSFlag();
      }
      
      writeMessage(m_msgBndl.getMessage( "4090",false,
	                                        new Object[] { client }));
    }
    catch( ACEException | ConfigurationException | EntityNotExistsException | 
    	   SiteException | RepositoryException | WorkingCopyException | 
    	   MoveDBStateException | FileAndDirectoryException | NotExistsException e )
    {
      // Repository, configuration and file errors are wrapped with their own message.
      // Software-module errors get message 1709.
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException (m_msgBndl.getMessage( "1709", true ), e);
       
    }
  }


}
