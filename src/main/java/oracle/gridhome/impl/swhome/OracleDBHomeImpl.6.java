package oracle.gridhome.impl.swhome;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminHelperWarningException;
import oracle.cluster.common.CSSMode;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.server.Node;
import oracle.cluster.server.ServerException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.ResultSet;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.operation.GHOperationCommonImpl;
import oracle.gridhome.resources.PrGhMsgID;
import oracle.gridhome.swhome.OracleDBHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Database home operations such as cloning and relinking files, node
 * handling, attaching and detaching homes, directory creation and
 * database removal.
 */
public class OracleDBHomeImpl extends OracleHomeImpl implements OracleDBHome
{
    protected  MessageBundle m_msgBndl;

    private String                      m_nodelist      = null;
    protected ProgressListener  m_plsnr          = null;
    private RemoteUserInfo      m_uinfo          = null;

    private GHOperationCommonImpl.ContainerType  m_containertype = null;

    /*
     * Stores the temporary location, if one is given, and clones the home.
     */
    public void instantiateAndRelinkFiles(String oracleHome,  String destHomeName,
	     String destHomeBase, String[] destHost, String userName, boolean isSharedHome,
	     Version imver, EnumMap<OracleGroupsEnum, String> owner, boolean isLPM, String tmpString)
	    throws SoftwareHomeException
    {
        // pass the tmpLoc to calling method
	    if((tmpString != null) && !(tmpString.trim().isEmpty())){
	    	
	    	// A null or blank tmpString leaves any previously stored m_tmpLoc unchanged.
	    	m_tmpLoc = tmpString;
	    	Trace.out("tmp loc is "+ m_tmpLoc);
	    }
	    else{
	    	Trace.out("tmp loc is null");
	    }
        instantiateAndRelinkFiles(oracleHome,  destHomeName, destHomeBase, destHost, userName, isSharedHome, imver, owner, isLPM);

    }
    
    /*
     * Stores the temporary location, if one is given, and clones the home,
     * optionally as a read-only home.
     */
    public void instantiateAndRelinkFiles(String oracleHome,  String destHomeName,
	     String destHomeBase, String[] destHost, String userName, boolean isSharedHome,
	     Version imver, EnumMap<OracleGroupsEnum, String> owner, boolean isLPM, String tmpString, boolean isRoohome)
	    throws SoftwareHomeException
    {
        // pass the tmpLoc to calling method
	    
	    if((tmpString != null) && !(tmpString.trim().isEmpty())){
	    	
	    	// A null or blank tmpString leaves any previously stored m_tmpLoc unchanged.
	    	m_tmpLoc = tmpString;
	    	Trace.out("tmp loc is "+ m_tmpLoc);
	    }
	    else{
	    	Trace.out("tmp loc is null");
	    }
        instantiateAndRelinkFiles(oracleHome,  destHomeName, destHomeBase, destHost, userName, isSharedHome, imver, owner, isLPM,isRoohome);

    }
    
    /*
     * Clones the home without enabling it as a read-only home.
     */
    public void instantiateAndRelinkFiles(String oracleHome,  String destHomeName,
	     String destHomeBase, String[] destHost, String userName, boolean isSharedHome,
	     Version imver, EnumMap<OracleGroupsEnum, String> owner, boolean isLPM)
	    throws SoftwareHomeException
    {
        // A clone through this overload never enables a read-only home.
        instantiateAndRelinkFiles(oracleHome,  destHomeName, destHomeBase, destHost, userName, isSharedHome, imver, owner, isLPM,false);

    }    

    /**
     * Runs the clone of the home on the destination nodes and, if requested,
     * enables it as a read-only home.
     */
    public void instantiateAndRelinkFiles(String oracleHome,
	    String destHomeName, String destHomeBase, String[] destHost,
	    String userName, boolean isSharedHome, Version imver, EnumMap<OracleGroupsEnum, String> owner, boolean isLPM,boolean isRoohome)
	    throws SoftwareHomeException
    {
	    String envs[] = null;
        String[] nodesArr = null;
        ArrayList<Node> nodel = null;
        String nodeList = m_nodelist;

        boolean isBigCluster = false;
        try
        {
            if (m_isHomeOnACFS) 
            {
            	//RHP Clone Home for ACFS
            	Trace.out("For RHP managed storage, clone is run on HUB nodes");
            	// Homes on ACFS are cloned on hub nodes only; otherwise every active node is
            	// listed.
            	nodesArr = new ClusterUtil().getHUBNodes();
			} else
            {
            	nodesArr = new ClusterUtil().getActiveNodes();
         } 
        }
	    catch (ClusterUtilException ue) 
	    {
		    Trace.out("Fail to get active node list:"+ue.getMessage());
		    throw new SoftwareHomeException(ue, PrGhMsgID.GET_CLUSTER_NODES_FAILED);
        }
        
        // The installer's node argument always lists the hub or active cluster nodes found above,
        // whatever destHost names.
        nodeList = getClusterNodeStr(nodesArr, false);
    
	    String[] args = null;
	    String ohOpt = null;
        String relinkOpts = null;
	    if(Version.isPre112(imver))
	    {
		// Releases before 11.2 expect the home followed by a colon, so "/u01/db" becomes
		// "/u01/db:".
		ohOpt = oracleHome + ":";
	    }
	    else
	    {
		ohOpt = oracleHome;
	    }
        Trace.out("m_tmpLoc is ", m_tmpLoc);
        if(Version.isPre12c(imver)) {
            // relinkOpts goes in as a single argument, leading space included. -force is added
            // only for 12c and later.
            relinkOpts = " -silent";
            Trace.out("No force option in pre 12c");
        } else {
            Trace.out("Force option is >=12c");
            relinkOpts = " -silent -force ";
        }
        Trace.out("Relink optons is..."+ relinkOpts);
        ArrayList<String> argsLst = new ArrayList<String>();
        argsLst.add(ohOpt);
       
        if((m_tmpLoc != null) && (!(m_tmpLoc.trim().isEmpty()))){
		        	// -tmp and its value are added only when a non-blank temporary location has
		        	// been stored.
		        	argsLst.add("-tmp");
		        	argsLst.add(m_tmpLoc);
        }
      
        argsLst.add(relinkOpts);
        argsLst.add("ORACLE_HOME="+oracleHome);
        argsLst.add("ORACLE_HOME_NAME=\"" + destHomeName+"\"");
        argsLst.add("ORACLE_BASE=\""+destHomeBase+"\"");
        argsLst.add(nodeList);
        
       
        if(owner != null)
        {
    		    if(owner.containsKey(OracleGroupsEnum.OSDBA))
    		    {
        			argsLst.add("OSDBA_GROUP="+ owner.get(OracleGroupsEnum.OSDBA));
        			Trace.out("OSDBA GROUP: "+ owner.get(OracleGroupsEnum.OSDBA));
    		    }
    		    if(owner.containsKey(OracleGroupsEnum.OSOPER))
    		    {
    			// OSOPER_GROUP is always passed, with an empty value when the map has no entry.
    			// The other groups are left out when absent.
    			argsLst.add("OSOPER_GROUP="+ owner.get(OracleGroupsEnum.OSOPER));
    			Trace.out("OSOPER GROUP: "+ owner.get(OracleGroupsEnum.OSOPER));
    		    }
    		    else
    		    {
    			argsLst.add("OSOPER_GROUP=");
    			Trace.out("OSOPER GROUP: empty");
    		    }
        
            if(owner.containsKey(OracleGroupsEnum.OSASM))
            {
                argsLst.add("OSASM_GROUP="+ owner.get(OracleGroupsEnum.OSASM));
                Trace.out("OSASM GROUP: "+ owner.get(OracleGroupsEnum.OSASM));
            }

            if(owner.containsKey(OracleGroupsEnum.OSBACKUP))
            {
                argsLst.add("OSBACKUPDBA_GROUP="+ owner.get(OracleGroupsEnum.OSBACKUP));
                Trace.out("OSBACKUP GROUP: "+ owner.get(OracleGroupsEnum.OSBACKUP));
            }

            if(owner.containsKey(OracleGroupsEnum.OSDG))
            {
                argsLst.add("OSDGDBA_GROUP="+ owner.get(OracleGroupsEnum.OSDG));
                Trace.out("OSDG GROUP: "+ owner.get(OracleGroupsEnum.OSDG));
            }

            if(owner.containsKey(OracleGroupsEnum.OSKM))
            {
                argsLst.add("OSKMDBA_GROUP="+ owner.get(OracleGroupsEnum.OSKM));
                Trace.out("OSKM GROUP: "+ owner.get(OracleGroupsEnum.OSKM));
            }

            if(owner.containsKey(OracleGroupsEnum.OSRAC))
            {
                argsLst.add("OSRACDBA_GROUP="+ owner.get(OracleGroupsEnum.OSRAC));
                Trace.out("OSRAC GROUP: "+ owner.get(OracleGroupsEnum.OSRAC));
            }
        }

	    if(isSharedHome)
	    {
		// A shared home is cloned with both -cfs and -local.
		argsLst.add("-cfs");
        argsLst.add("-local");
	    }

        if ( (DeterminePlatform.getOSName().equals("AIX")) &&
                (Version.isPre12102(imver))) {
            // The root prerequisite step is skipped only on AIX for releases before 12.1.0.2.
            argsLst.add("oracle.install.skipRootPre=true");
        }
    		
        args = argsLst.toArray(new String[argsLst.size()]);
	    ResultSet rs = null;

	    try
	    {
            writeProgress(m_msgBndl.getMessage(PrGhMsgID.STARTING_CLONE_OP,false));

            if(isLPM)
            {
                // This first LPM phase runs with no node list, before the base directory is
                // created. It is called again below once the target nodes are known.
                LPMBeginPhase(oracleHome, userName,null,null);
            }

            SuperUserCmd su = new SuperUserCmd(false, true);

            // We need to create the base directory before executing clone

            createDir(userName, destHomeBase);

            List<String> localNodeList = new ArrayList<String>();
            List<String> clusterNodeList = Arrays.asList(nodesArr);
            Trace.out("cluster node list: " + clusterNodeList.toString());
            
            // Target nodes: a null destHost means the local node only, a blank first entry means
            // every cluster node found above, and anything else means the hosts given.
            if (destHost == null){
            	String localNode =  Cluster.getLocalNode();
		    	Trace.out("Local Node  is...."+ localNode);
            	//we set the localhostname.
            	localNodeList.add(localNode);
            } else if (destHost[0].trim().isEmpty()) {
		    	localNodeList.addAll(clusterNodeList);
            } else {
                // we use the given destination hosts.
            	localNodeList.addAll(Arrays.asList(destHost));
            }
            Trace.out("Before executing clone command...");
            
            // adding retry marker for failed install of the home
            	addWCMarkerFile(destHomeName, oracleHome, null, userName,localNodeList.toArray(new String[localNodeList.size()]));
            
            if(isLPM)
            {
            // The marker is written on the same nodes the clone runs on, before the clone, so it
            // remains if the clone fails.
            LPMBeginPhase(oracleHome, userName, localNodeList.toArray(new String[localNodeList.size()]), null);

            }
            Trace.out("Args passed to installer "+ args.toString());
            su.submit(userName, localNodeList, "GH_Clone", args, m_plsnr); 
            Trace.out("After executing clone command...");
            
            if (isRoohome)
            {
            //enabling read only oracle home
            	Trace.out("enabling the read only home");
            	
            	// This runs only after the clone succeeded and on the same nodes. If it fails,
            	// LPMEndPhase is not reached.
            	String cmd = oracleHome + "/bin/roohctl -enable" ;
            	Trace.out("cmd : " + cmd);
            	
            	su.submit(userName, localNodeList, "GH_ExecRootScript", new String []{cmd} , m_plsnr);
            }
            
            if(isLPM)
            {
            // Reached only when neither the clone nor the read-only step has thrown, so any
            // failure skips the end phase.
            LPMEndPhase(oracleHome, userName, localNodeList.toArray(new String[localNodeList.size()]), null);
            }
        writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXECUTED_CLONE_OP,false));

        }
        catch (UtilException | NotExistsException | ClusterException | AdminHelperException e)
	    {
		    Trace.out("Util Exception"+e.getMessage());
            throw new SoftwareHomeException(e,PrGhMsgID.INST_RELINK_FILES_FAILED, oracleHome);
	    }
	    catch (SoftwareModuleException ue) 
	    {
		    Trace.out("Software Modue Exception"+ue.getMessage());
		    throw new SoftwareHomeException(ue, PrGhMsgID.INST_RELINK_FILES_FAILED, oracleHome);
        }

    }

    /**
     * Returns the nodes that home operations should target.
     */
    public String [] getClusterNodes() throws SoftwareHomeException
    {
        boolean isBigCluster = false;

    	try {
            //  Get the list of cluster nodes
            String[] nodesArr = null;
            CSSMode cssmode = CSSMode.cssNULL;

            CommonFactory cf = CommonFactory.getInstance();
            oracle.cluster.common.Cluster clstr = cf.getCluster();

            cssmode = clstr.getCSSMode();
            if (cssmode == CSSMode.cssBCCLUSTERED)
            {
                isBigCluster = true;
            }

            // Hub nodes are used only for a cssBCCLUSTERED cluster in a GHS container. Every other
            // case uses the active nodes.
            if (isBigCluster && m_containertype == GHOperationCommonImpl.ContainerType.GHS )
            {
                nodesArr =  new ClusterUtil().getHUBNodes();
            } else
            {
                nodesArr =  new ClusterUtil().getActiveNodes();
            }
            return nodesArr;
        }
        catch (ClusterUtilException | ServerException |oracle.cluster.common.ClusterException  e) 
	    {
		    throw new SoftwareHomeException(e, PrGhMsgID.GET_CLUSTER_NODES_FAILED);
	    }
	    catch (ManageableEntityException e) 
	    {
		    Trace.out("ManageableEntity Exception"+e.getMessage());
		    throw new SoftwareHomeException(e, PrGhMsgID.GET_CLUSTER_NODES_FAILED);
	    }
    }

    public void attachHome(String oracleHome, String wcName, String userName) throws SoftwareHomeException
    {
        attachHome(oracleHome, wcName, userName, true); // by default, it is shared home.
    }

    public void attachHome(String oracleHome, String wcName, String userName, boolean isShared) throws SoftwareHomeException
    {
        if(m_isStandAlone)
        {
            // A standalone home takes its nodes from the comma-separated m_nodelist and uses
            // m_uinfo instead of cluster membership.
            super.attachHome(oracleHome, wcName, userName, isShared, m_nodelist.split(","), false, m_uinfo);
        }
        else
        {
            super.attachHome(oracleHome, wcName, userName, isShared);
        }
    }


    /**
     * Extends a home to newNodes by running the addnode script on targetNode. With no uinfo it
     * runs locally through SuperUserCmd; otherwise it runs remotely as userName with uinfo.
     */
    public void addNode(String oracleHome, String userName, String[] newNodes, boolean isCopy,
            String targetNode, RemoteUserInfo uinfo, Version imver, boolean isIgnorePrereq)
            throws SoftwareHomeException
    {
        Trace.out("Extending Oracle home %s with owner %s to nodes %s", new Object[]{oracleHome, userName, Arrays.asList(newNodes).toString()});
        String [] env = new String[0];
        String [] cmdArgs = null;
        List<String> cmdArgsList = new ArrayList<String>();
        String cmd = null;
        int timeout = 5000;

        if(Version.isPre12c(imver))
        {
        cmd = oracleHome+File.separator+"oui"+File.separator+"bin"+File.separator+"addNode.sh";
        // Skip the pre-addnode checks.
        env = new String [] {"IGNORE_PREADDNODE_CHECKS=Y"};
        }
        else
        {
            cmd = oracleHome+File.separator+"addnode"+File.separator+"addnode.sh";
        }

        if (uinfo == null)
        {
        // In the remote case the script path is passed to runCmd on its own, so it heads the
        // argument list only for the local SuperUserCmd run.
        cmdArgsList.add(cmd);
        }

        cmdArgsList.add("-silent");
        if (!Version.isPre12c(imver)) {
            if(!isCopy) {
                cmdArgsList.add("-noCopy");
            }
            if (isIgnorePrereq) {
                cmdArgsList.add("-ignorePrereq");
            }
        }
        //  When uinfo is given the command is run through ExecCommand rather
        //  than SuperUserCmd, so the argument must be quoted.
        //
        String clusterNewNodes = (uinfo != null) ? "\""+ "CLUSTER_NEW_NODES" + "={"+ Utils.strArrToString(newNodes, ",") + "}"+"\"" :
            "CLUSTER_NEW_NODES" + "={"+ Utils.strArrToString(newNodes, ",") + "}" ;
        // For newNodes {"n3","n4"} this is CLUSTER_NEW_NODES={n3,n4}, wrapped in double quotes
        // when uinfo is set.
        cmdArgsList.add(clusterNewNodes);

        Trace.out("args being passed to addnode.sh : %s", new Object[]{cmdArgsList});
        cmdArgs = cmdArgsList.toArray(new String[cmdArgsList.size()]);
        if (uinfo == null)
        {   // local case
            try {

                List<String> localNodeList = new ArrayList<String>();
                localNodeList.add(targetNode);

                SuperUserCmd su = new SuperUserCmd();
                su.submit(userName, localNodeList, "GH_Addnode", cmdArgs, m_plsnr);
            }
            catch (AdminHelperWarningException e)
            {
                // Warnings from addnode.sh do not fail the extension; they are reported as
                // progress along with the node output.
                Trace.out("addnode.sh completed with warnings : %s", e.getMessage());
                writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXTEND_DBHOME_WARN, true, new Object[]{oracleHome, Utils.strArrToString(newNodes, ","),e.getNodeOutputError()}));

            }
            catch (AdminHelperException | UtilException |  NotExistsException  e)
            {
                Trace.out("failed to extend RAC home on 12.2 cluster because of %s : %s", new Object[]{e.getClass().getName(),  e.getMessage()});
                throw new SoftwareHomeException(e, PrGhMsgID.EXTEND_DBHOME_FAILED, oracleHome, Utils.strArrToString(newNodes, ","));
            }
            catch (SoftwareModuleException e)
            {
                Trace.out("failed to extend RAC home on 12.2 cluster because of SoftwareModuleException : %s", e.getMessage());
                throw new SoftwareHomeException(e, PrGhMsgID.EXTEND_DBHOME_FAILED, oracleHome, Utils.strArrToString(newNodes, ","));
            }
        }
        else
        {
            try { // remote case, run with the given user info
                RemoteFactory rFact = RemoteFactory.getInstance();
                ExecCommandNoUserEq execcmd = (m_plsnr != null)?
                        rFact.getExecCommandNoUserEq(uinfo, userName,
                                new oracle.cluster.common.RemoteListener(m_plsnr)):
                            rFact.getExecCommandNoUserEq(uinfo,userName);

                execcmd.runCmd(cmd, cmdArgs, env, new String[] {targetNode}, timeout);

            } catch (CompositeOperationException e) {

                Trace.out("attempt to execute addnode.sh using jsch failed with CompositeOperationException : %s", e.getMessage());
                Map<Object, NativeResult> errorMap = e.getResultMap();
                NativeResult cr = errorMap.get(targetNode);
                // Only targetNode was given to runCmd, so its result is looked up under that node
                // name.
                int exitStatus = cr.getOSErrCode();
                // An exit status of 0 matches neither branch below, so the call then returns
                // normally.
                Trace.out("addnode.sh failed with exit code : %d", new Object[]{Integer.valueOf(exitStatus)});

                // exit codes from 1 to 127 are reported as warnings,
                // any other non-zero exit code is a failure
                //
                if (exitStatus > 0 && exitStatus < 128) {
                    writeProgress(m_msgBndl.getMessage(PrGhMsgID.EXTEND_DBHOME_WARN, true, new Object[]{oracleHome, Utils.strArrToString(newNodes, ","), cr.getOutputString()[0]}));

                } else if (exitStatus != 0) {

                    throw new SoftwareHomeException(e, PrGhMsgID.EXTEND_DBHOME_FAILED, oracleHome, Utils.strArrToString(newNodes, ","));

                }


            } catch (  ExecException | InvalidArgsException e) {
                Trace.out("failed to extend RAC home on pre-12.2 cluster because of %s : %s", new Object[]{e.getClass().getName(),  e.getMessage()});
                throw new SoftwareHomeException(e, PrGhMsgID.EXTEND_DBHOME_FAILED, oracleHome, Utils.strArrToString(newNodes, ","));

            }



        }
    }


    public void detachHome(String oracleHome, String wcName, String userName, boolean isAddWC, boolean detachGlobally) throws SoftwareHomeException
    {
        if(m_isStandAlone)
        {
            super.detachHome(oracleHome, wcName, userName, isAddWC, m_nodelist.split(","), detachGlobally, m_uinfo);
        }
        else
        {
            super.detachHome(oracleHome, wcName, userName, isAddWC, detachGlobally);
        }
    }

    public void detachHome(String oracleHome, String wcName, String userName, boolean isAddWC, boolean detachGlobally, String tmpString) throws SoftwareHomeException
    {
    	// pass the tmpLoc to calling method
    	if((tmpString != null) && !(tmpString.trim().isEmpty())){
    		
    		// A null or blank tmpString leaves any previously stored m_tmpLoc unchanged.
    		m_tmpLoc = tmpString;
    	}
    	else{
    		Trace.out("tmp loc is null");
    	}
    	detachHome(oracleHome,wcName,userName, isAddWC,detachGlobally);
    }
    
    /**
     * Creates directoryPath on the first standalone node, or else on every active cluster node.
     */
    public void createDir(String userName, String directoryPath) throws SoftwareHomeException
    {
        if(m_isStandAlone)
        {
            String[] nodeList = m_nodelist.split(",");
            // For a standalone home the directory is made only on the first node in m_nodelist.
            super.createDir(userName, directoryPath, new String[]{nodeList[0]}, m_uinfo);
            return;
        }

        String[] nodeList;

        try {
            nodeList = new ClusterUtil().getActiveNodes();
        } catch (ClusterUtilException e)
        {
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DIR_FAILED, directoryPath);
        }

        createDir(userName, directoryPath, nodeList);
    }

    public void createDir(String userName, String directoryPath, String[] nodeList) throws SoftwareHomeException
    {
        if( m_uinfo != null)
        {
            // With remote user info, the superclass creates the directory on the given nodes.
            super.createDir(userName,directoryPath,nodeList,m_uinfo);
            return;
        }

        try {

            List<String> localNodeList = new ArrayList<String>();
            String localHostName = new Util().getLocalHostName();
            // The helper runs on the local host only. It receives the target nodes as one
            // comma-joined argument, so {"n1","n2"} becomes "n1,n2".
            localNodeList.add(localHostName);

            StringBuilder sb = null;

            for (String node: nodeList)
            {
                if (sb == null)
                {
                    sb = new StringBuilder(node);
                }
                else
                {
                    sb.append("," + node);
                }
            }

            Trace.out("nodeList: " + sb.toString());
            Trace.out("userName: " + userName);

            SuperUserCmd  su = new SuperUserCmd();
            String cmd = "makedir";
            String[] cmdArgs = new String[]{cmd, sb.toString(), directoryPath};

            su.submit(userName, localNodeList, "GH_SRVMHELPER", cmdArgs);

        } catch (AdminHelperException | UtilException | NotExistsException e)
        {
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DIR_FAILED, directoryPath);
        } catch (SoftwareModuleException e)
        {
            throw new SoftwareHomeException(e, PrGhMsgID.CREATE_DIR_FAILED, directoryPath);
        }
    }

public void deleteDatabase(String oracleHome, String username, Version dbver) throws SoftwareHomeException{
        
        
        List<String> dbList =getDatabaseNames(oracleHome);
        // Databases are removed one at a time. An exception ends the loop and leaves the remaining
        // databases in place.
        for (String db: dbList){
       	 	Trace.out("DB Name is....."+db);
       	 	this.deleteDatabase(oracleHome,db,username,dbver);
        }
        
 
                
   }


}
