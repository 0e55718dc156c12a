package oracle.gridhome.impl.operation;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

public class BaseOperationImpl
{
    protected Repository           m_repository;
    protected MessageBundle      m_msgBndl;

    protected GHOperationCommonImpl m_ghOpCommonImpl;

    protected static final String UNDERSCORE = String.valueOf('_');

    private String m_dynOpsDestPath = null;

    public String getTargetCluster() throws OperationException
    {
		Trace.out("Getting target cluster");
		String targetCluster = getParamValue(InternalParameter.CLUSTERNAME.toString());
        String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        String client = getArgValue(GridHomeOption.CLIENT.toString());
        String destinationWorkingCopy = getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());
		getArgValue(GridHomeOption.DESTHOME_PATH.toString());
        getArgValue(GridHomeOption.NODE.toString());

        // The target comes from the first of these that is set: client, then destination working
        // copy, then target node. If none is set, the cluster name parameter is used. A client
        // given as an empty string counts as unset.
        if (client != null && client.length() > 0)
        {
            targetCluster = client;
        }
        else if (destinationWorkingCopy != null  && destinationWorkingCopy.length() > 0)
        {
            try
            {
                // The working copy's site name becomes the target cluster. A missing working copy
                // is rethrown as OperationException instead of falling back to the cluster name
                // parameter.
                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                WCInfo wcInfo =  wcOp.fetchWCInfo(destinationWorkingCopy);
                if (wcInfo != null) {
					targetCluster = wcInfo.getSiteName();
					if (targetCluster != null) {
						Trace.out("Cluster Name : " + targetCluster);
					}
                }
            }
            catch(EntityNotExistsException | OperationException e)
            {
				Trace.out("Exception while fetching " + destinationWorkingCopy + " site name");
                Trace.out("Exception while fetching clustername: %s, msg: %s ",
						  e.getClass().getName(),
						  e.getMessage());
                throw new OperationException(e);
            }
        }
        else if(targetNode != null) 
        {
			Trace.out("Fetch cluster name from the  destination node provided: " + targetNode);
			try {
				RemoteFactory rf = RemoteFactory.getInstance();
				RemoteUserInfo uinfo = getRemoteUserInfo(); 
				// With no remote user info, the cluster name parameter is returned unchanged.
				if (uinfo != null) {
					String crsHome = rf.getCRSHomeOfRemoteCluster(targetNode, uinfo, false);
					// The owner of bin/oracle under the remote CRS home is the user the helper
					// runs as to query the cluster name.
					String crsHomeUsr = rf.getFileOwner(crsHome + File.separator + "bin" + File.separator + "oracle", targetNode, uinfo);
					Trace.out("crsHome is... " + crsHome);
					Trace.out("Home user is... " + crsHomeUsr);
					RHPHELPERUtil rhphelper = new RHPHELPERUtil(crsHome, uinfo, crsHomeUsr);
					targetCluster = rhphelper.getClusterName(targetNode);
			    }
			}
			catch(OperationException | InvalidArgsException | ExecException | CompositeOperationException | CmdToolUtilException e) 
			{
				Trace.out("Exception while fetching clustername: %s, msg: %s ",
				e.getClass().getName(),
				e.getMessage());
				throw new OperationException(e);
            }
		}          
        
        return targetCluster;
    }

    protected static String getTempLocation()
    {
        // This returns "/tmp/" when the separator is '/'.
        return "/tmp" + File.separator;
    }

    /**
     * Get dbua args and other GHS Client specific options
     */
    protected String getPreferencesGHS(String version)
    {
        // The result is a success value holding "DBUA_ARGS=<args>" when arguments exist, and an
        // empty list otherwise.
        List<String> resultList = new ArrayList<String>();
        String pref = getPreference("DBUA_ARGS", version);
        if(pref != null)
        {
            resultList.add("DBUA_ARGS="+pref);
            Trace.out("Obtained args "+pref);
        }
        return GridHomeActionResult.genSuccessRetValue(resultList.toArray(new String[0]));
    }
    
    public void unzip(String pathOwner, String ghctlNode, String zipPath, String homePath) throws OperationException
    {
        writeMessage(m_msgBndl.getMessage("_034", false, homePath));

        try
        {
            Trace.out("Extracting the zipped home ...");

            // The home is first handed to pathOwner recursively as superuser. unzip then runs as
            // pathOwner, so the extracted files belong to that user.
            SuperUserCmd sCmd = new SuperUserCmd();

            String[] cmdArgs = new String[3];
            cmdArgs[0] = "-R";
            cmdArgs[1] = pathOwner;
            cmdArgs[2] = homePath;
            Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));
            List<String> nodeList = new ArrayList<String>();
            nodeList.add(ghctlNode);
            Map<String, AdminResult> resultMap = sCmd.submit(nodeList, "GH_Chowner", cmdArgs);

            String cmd = "unzip";
            cmdArgs = new String[4];
            cmdArgs[0] = cmd;
            cmdArgs[1] = ghctlNode;
            cmdArgs[2] = zipPath;
            cmdArgs[3] = homePath;

            Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));
            resultMap = sCmd.submit(pathOwner, nodeList,"GH_SRVMHELPER", cmdArgs);

            // Only the first output line is kept. A non-zero status becomes message 1773 naming
            // the zip file.
            int status = resultMap.get(ghctlNode).getStatus();
            Trace.out("Status of unzip is " + status);
            String output = (String) resultMap.get(ghctlNode).getOutput().get(0);
            Trace.out("output = " + output);
            if (status != 0)
            {
                Trace.out("Failed to unzip file: " + output);
                throw new OperationException(m_msgBndl.getMessage("1773", true, zipPath));
            }

            writeMessage(m_msgBndl.getMessage("_035", false));
        }
        catch (NotExistsException | SoftwareModuleException | UtilException | NumberFormatException e)
        {
            Trace.out("Exception while unzipping file: " + e.getMessage());
            throw new OperationException(m_msgBndl.getMessage("1773", true, zipPath), e);
        }
    }
    
    protected static String getCksum(String file) throws OperationException
    {
            	try
      {
            Trace.out("Getting the cksum of %s ...", file);

            Util util = new Util();
            String localnode = util.getLocalHostName();

            String cmd = "/usr/bin/cksum";
            String[] arArgs = new String[] { file };
            String[] env = new String[0];

            RemoteFactory rf = RemoteFactory.getInstance();

            Map<String,CommandResult> resultMap = rf.getExecCommand()
            	.runCmd(cmd, arArgs, env, new String[]{localnode}, 36000);         
            String[] resultStr = resultMap.get(localnode).getResultString();

            // Anything other than exactly one output line whose first field is an optional minus
            // followed by digits gives null, not an exception.
            if (resultStr != null && resultStr.length == 1)
            {
                Trace.out("result is %s", resultStr[0]);
                // cksum prints "checksum size name" on one line. For example, "3015617425 1048576
                // /tmp/a.zip" gives "3015617425". A name containing spaces only adds fields, so it
                // still meets the three-field check.
                String[] cksumStr = resultStr[0].split(" ");
                if(cksumStr !=null && cksumStr.length >= 3)
                {
                    String cksum = cksumStr[0];
                    //Skip the check for non-numeric/invalid cksum
                    if(cksum.matches("-?\\d+"))
                        return cksumStr[0];
                }
            }
            Trace.out("Illegal result from cksum, return null");
            return null;
        }
        catch (InvalidArgsException | ExecException | CompositeOperationException
            | UtilException e)
        {
            Trace.out("%s while computing checksum: %s",
                e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        }
    }
    
    /**
     * Get the DBUA args from the preferences
     */
    protected String getDBUAArgs(String version)
    {
        Map<String,String> retArgs = new HashMap<String,String>();
        if(isGHC())
        {
            try
            {
                String dbver = version;
                if (version==null)
                    dbver="";
                // A null version is sent as "" to the server's preference call. Any failure is
                // only traced, and the method then returns null.
                String retVal = invokeRHPS(ServerProxy.ServerMethod.GET_PREFERENCES, dbver);
                GridHomeActionResult result = new GridHomeActionResult(retVal);
                if(result.isSuccess())
                    retArgs = result.getReturnValues();
                else
                    Trace.out("failed to get args "+result.getAllOutputs());
            }
            catch(GridHomeActionException | OperationException e)
            {
                Trace.out("GridHomeActionException "+e.getMessage());
            }
            String userArgs = retArgs.get("DBUA_ARGS");
            Trace.out("Obtained DBUA_ARGS "+userArgs);
            // A value equal to the string "null" is treated the same as an absent key.
            if(retArgs.containsKey("DBUA_ARGS")&&!"null".equals(userArgs))
                return userArgs;
        }
        else
        {
            /* Retrieve via GHS */
            return getPreference("DBUA_ARGS", version);
        }
        Trace.out("No args to return" );
        return null;
    }
    
    
    /**
     * Process the preferences and get the requested parameter
     */
    protected String getPreference(String prefId, String version)
    {
        String ret = null;

        Map<String, String> allPrefs = new HashMap<>();
        try
        {
            allPrefs = getAllPreferences();
        }
        catch(OperationException e)
        {
            Trace.out("Exception "+e.getMessage());
            return ret;
        }
        
        if(allPrefs.isEmpty() || (prefId==null))
        {
            Trace.out("No preferences to process");
            return ret;
        }
        
        // Unknown or null ids, unreadable preferences and an empty file all give null.
        switch(prefId)
        {
            case "MAX_TRANSFER_THR_PREF" :
                try
                {
                    String maxNum = allPrefs.get(prefId); 
                    if(maxNum == null || maxNum == "")
                        return ret;
                    int max = Integer.parseInt(maxNum);
                    
                    // The accepted range is 1 to 5. Zero, negative values and anything from 6 up
                    // give "-1", while a missing key or a non-number gives null. For example, "3"
                    // gives "3" and "8" gives "-1".
                    if(max<=0)
                        ret = "-1";
                    else if(max>=6)
                        //retrieved pref is out of acceptable range, set it as failure
                        ret = "-1";
                    else 
                    {
                        Trace.out("Max transfer thread opted :" + max);
                        ret = maxNum;
                    }
                    
                }
                catch(NumberFormatException nfe)
                {
                    // Not a number supplied
                    Trace.out("Exception while parsing "+nfe.getMessage());
                    return ret;
                }
                break;
            case "DBUA_ARGS" :
                ret = allPrefs.get(prefId);
                Trace.out("Obtained generic preferences : "+ret);
                
                //check/get version specific data
                Trace.out("Processing DBUA ARGs for version "+version);
                if(version!=null&&!version.isEmpty())
                {
                    // Version-specific arguments are appended to the generic ones with a space.
                    // For example, DBUA_ARGS=-a and DBUA_ARGS_19=-b with version "19" give "-a
                    // -b". If only the versioned key exists, its value is used alone.
                    String versPrefs = allPrefs.get(prefId+UNDERSCORE+version);
                    if(versPrefs!=null)
                    {
                        Trace.out("Version Prefs obtained "+versPrefs);
                        ret = (ret == null) ? versPrefs : ret+" "+versPrefs;
                    }
                }
                break;
            default : 
                return ret;
        }
        
        Trace.out("Obtained pref :"+ret);
        return ret;
    }
    
    /**
     * Gets all the preferences supplied for rhp clients in rhp.pref.
     * @throws OperationException
     */
    private Map<String,String> getAllPreferences() throws OperationException
    {
        String PREF_COMMENT = "#";
        String PREF_TAG_START = "<p>";
        Map<String, String> prefMap = new HashMap<>();
        
        try
        {
            ClusterwareInfo clusterInfo = new ClusterwareInfo();
            String crsBase = null;
            if (Utils.isDevelopmentEnv())
            {
                String crsHome = (new Util()).getCRSHome();
                crsBase = clusterInfo.getOracleBaseLoc(crsHome, Version.getCurrentVersion());
                Trace.out("Dev GI base : %s", crsBase);
            }
            else
            {
                crsBase = clusterInfo.getCRSHomeOracleBase(new Version());
                Trace.out("GI base : %s", crsBase);
            }
            
            String localHost = Cluster.getLocalNode();

            // The file read is <GI base>/crsdata/<local node>/rhp/conf/rhp.pref, so each node
            // reads its own copy.
            String rhpPrefPath = crsBase + GHConstants.FSEP + "crsdata"
                + GHConstants.FSEP + localHost + GHConstants.FSEP + "rhp"
                + GHConstants.FSEP + "conf";
            Trace.out("RHP pref location : " + rhpPrefPath);
            
            String prefFile = rhpPrefPath+GHConstants.FSEP+"rhp.pref";
            
            // File.length() is 0 both when the file is missing and when it is empty, so either
            // case yields an empty map.
            if(new File(prefFile).length()==0)
            {
                Trace.out("No pref file "+prefFile);
                return prefMap;
            }
            
            writeMessage(m_msgBndl.getMessage("2472", false, prefFile));
            Path prefPath = Paths.get(prefFile);
            
            List<String> lines = Files.readAllLines(prefPath);
            
            for(String rline:lines)
            {
                String line = rline.trim();
                if(line.isEmpty() || line.startsWith(PREF_COMMENT))
                    continue;
                
                Trace.out("processed pref is...."+line);
                // The line is split only at the first '=', so values may contain '='. For example,
                // "DBUA_ARGS = -x=1" stores "DBUA_ARGS" -> "-x=1". A line with no '=' aborts the
                // whole read with message 2473.
                String[] key = line.split("=",2);
                if(key.length<2)
                {
                    Trace.out("prefs format error :"+line);
                    throw new OperationException(m_msgBndl.getMessage("2473", true, line));
                }
                // key arr is 2 MAX
                Trace.out("Value " + Arrays.asList(key)+":"+key.length );
                String val = (key.length>1)?key[1].trim():"";
                Trace.out("val = "+ val);
                // A key that repeats later in the file overwrites the earlier value.
                prefMap.put(key[0].trim(), val);
            }
            
            return prefMap;
        }
        catch(ClusterException | IOException | UtilException | InstallException e)
        {
            Trace.out("exception in getting dbua args:"+e.getMessage());
            throw new OperationException(e);
        }
    }
    
    public WorkingCopy getWorkingCopy(String wcName) throws WorkingCopyException, RepositoryException, EntityNotExistsException
    {    
        WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);      
        WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
        return wc;
    }
    
    public Image getImage(String wcName) throws WorkingCopyException, RepositoryException, EntityNotExistsException, ImageException
    {
        WorkingCopyFactory wcfact = WorkingCopyFactory.getInstance(m_repository);       
        WorkingCopy wc = wcfact.fetchWorkingCopy(wcName);
        String imgName = wc.getImageName();
        // The image is found by the name recorded in the working copy, so a missing working copy
        // fails before any image lookup.
        ImageFactory ifact = ImageFactory.getInstance(m_repository);
        Image image =  ifact.fetchImage(imgName);
        return image;
    }
    
    public boolean isPostRUVer(String fullVerStr, int majorVer, int ruVer)
    {
		    // The dot is quoted because split takes a regex.
		    String[] verstr = fullVerStr.split(Pattern.quote(String.valueOf('.')));
		    if (verstr.length >= 2)
		    {
		      // The result is true only when both of the first two numeric parts are at most
		      // majorVer and ruVer. For example, "19.7.0" with (19, 10) gives true, and with (19,
		      // 5) gives false. Fewer than two parts gives false, and a non-numeric part throws
		      // NumberFormatException.
		      if((majorVer >= Integer.parseInt(verstr[0])) && (ruVer >= Integer.parseInt(verstr[1])))
		      {
  		        return true;
		      }
		    }
		    return false;  
    }
    
	protected String getDynOpsDestPath()
	{
		return m_dynOpsDestPath;
	}

	private String getPlanFiles(String node, String[] cmdArgs, String username)
		throws UtilException, AdminHelperException, SoftwareModuleException, NotExistsException
	{
		List <String> nodeList = new ArrayList<String>();
        nodeList.add(node);
        String planFile = cmdArgs[7];
                
		// The caller's array is trimmed in place, and null entries are left as they are.
		for (int i = 0; i < cmdArgs.length; i++) {
			if (cmdArgs[i] != null) {
				cmdArgs[i] = cmdArgs[i].trim();
			}
		}

		SuperUserCmd sCmd = new SuperUserCmd();
		Trace.out("Adding null to node list");
		// The helper runs as username on the single node. Only the first output line is parsed,
		// and it is returned. A non-zero status throws the parsed text as AdminHelperException.
		Map<String, AdminResult> adminResult = sCmd.submit(username, nodeList, "GH_SRVMHELPER", cmdArgs);

		String outputStr = (String) adminResult.get(node).getOutput().get(0);
		Trace.out("AdminResult outputStr = " + outputStr);
		String parsedOutput = parseSRVMOutput(outputStr);
		int status = adminResult.get(node).getStatus();
		if (status != 0) {
			throw new AdminHelperException(parsedOutput);
		}
		Trace.out("Done with getPlan files");
		Trace.out("Plan files size = " + parsedOutput);

	    return parsedOutput;
		
	}
	
private void transferListedPathsToNode(String node, String[] cmdArgs, String username)
        throws UtilException, AdminHelperException, SoftwareModuleException, NotExistsException
    {
        List <String> nodeList = new ArrayList<String>();
        nodeList.add(node);
                
        // This trims the caller's array in place, just as getPlanFiles does.
        for (int i = 0; i < cmdArgs.length; i++) {
            if (cmdArgs[i] != null) {
                cmdArgs[i] = cmdArgs[i].trim();
            }
        }

        SuperUserCmd sCmd = new SuperUserCmd();
        Map<String, AdminResult> adminResult = sCmd.submit(username, nodeList, "GH_SRVMHELPER", cmdArgs);
        String outputStr = (String) adminResult.get(node).getOutput().get(0);
        Trace.out("AdminResult outputStr = " + outputStr);
        String parsedOutput = parseSRVMOutput(outputStr);
        // A non-zero status throws the parsed helper output. On success, nothing is returned.
        int status = adminResult.get(node).getStatus();
        if (status != 0) {
            throw new AdminHelperException(parsedOutput);
        }
        Trace.out("transferListedPathsToNode Result: " + outputStr);
    }
	
}
