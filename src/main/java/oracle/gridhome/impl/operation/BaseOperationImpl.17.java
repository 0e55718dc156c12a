package oracle.gridhome.impl.operation;
import java.io.File;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OIFCFGResult;
import oracle.cluster.cmdtools.OIFCFGUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.resources.PrCfMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.container.GHException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteAccessType;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.swhome.OracleProvGroups;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

public class BaseOperationImpl {

    protected Repository m_repository;

    protected MessageBundle m_msgBndl;

    protected GHOperationCommonImpl m_ghOpCommonImpl;

    protected GridHomeFactory.RHPMode m_mode = null;

    /**
     * Runs the srvmhelper getfullVer command as pathOwner on targetNode alone and returns the
     * parsed full version of srcPath. Every failure is reported as message 2468 for that path and
     * node.
     */
    protected String getFullVersionStr(String pathOwner, String srcPath, String targetNode)
        throws OperationException
    {
        try {
            SuperUserCmd sCmd = new SuperUserCmd();

            String cmd = "getfullVer";

            String[] cmdArgs = new String[]{cmd, srcPath};
            Trace.out("Command is ..." + cmd);
            Trace.out("command arguments are ..." + Arrays.toString(cmdArgs));

            List<String> nodeList = new ArrayList<String>();
            nodeList.add(targetNode);

            // run srvmhelper to get full version returned
            Map<String, AdminResult> resultMap =
                sCmd.submit(pathOwner, nodeList, "GH_SRVMHELPER", cmdArgs);

            int status = resultMap.get(targetNode).getStatus();

            Trace.out("Status of getdfullVer is " + status);

            // Only the first output line is used. It is parsed before the status check so that a
            // failure message can carry the helper's own text.
            String output = (String) resultMap.get(targetNode).getOutput().get(0);
            Trace.out("output = " + output);

            String parsedOutput = parseSRVMOutput(output);

            if (status != 0) {
                Trace.out("Failed to retrieve FULL_VER: " + parsedOutput);
                throw new OperationException(m_msgBndl.getMessage("2468",
                                                                  true,
                                                                  srcPath,
                                                                  targetNode),
                                             new AdminHelperException(parsedOutput));
            }

            Trace.out("FULL_VER= " + parsedOutput);
            return parsedOutput;

        } catch (NotExistsException nee) {
            Trace.out("Exception while retrieving FULL_VER: " + nee.getMessage());
            throw new OperationException(m_msgBndl.getMessage("2468",
                                                              true,
                                                              srcPath,
                                                              targetNode),
                                         nee);
        } catch (SoftwareModuleException sme) {
            Trace.out("Exception while retrieving FULL_VER: " + sme.getMessage());
            throw new OperationException(m_msgBndl.getMessage("2468",
                                                              true,
                                                              srcPath,
                                                              targetNode),
                                         sme);
        } catch (UtilException ute) {
            Trace.out("Exception while retrieving FULL_VER: " + ute.getMessage());
            throw new OperationException(m_msgBndl.getMessage("2468",
                                                              true,
                                                              srcPath,
                                                              targetNode),
                                         ute);
        }
    }

    /*
     * Returns the subnets of the remote node's interfaces as a comma
     * delimited list of address/prefix entries.
     */
    protected String getSubnetsAll(String remoteNode, RemoteUserInfo userInfo,
                                   String asUser) throws OperationException {
        Trace.out("Attempting to get all subnets of the remoteNode " +
                  remoteNode);
        String subnetsStr = "";
        String oifcfgPath = null;
        String targetPlatform = null;
        String localPlatform = null;
        boolean isCrossPlatform = false;
        boolean isCrossPlatformGI = false;
        try {
            // check platform information to see if cross platform operation is being performed.
            // if cross target platform and cross platform GI entry details are set in m_ghOpCommonImpl.
            RemoteFactory rf = RemoteFactory.getInstance();
            targetPlatform = rf.getPlatform(remoteNode, userInfo);

            localPlatform = DeterminePlatform.getOSName();
            Trace.out("localPlatform " + localPlatform + " targetPlatform " +
                      targetPlatform);
            // The platform names are compared exactly. Any mismatch selects the cross-platform
            // oifcfg below.
            isCrossPlatform = !localPlatform.equals(targetPlatform);

            String type =
                getArgValue(GridHomeOption.IMAGETYPE.toString());
            if (isCrossPlatform) {
                ImageTypeFactory itfact =
                    ImageTypeFactory.getInstance(m_repository);
                // When no IMAGETYPE argument is given, the image type defaults to
                // ORACLEDBSOFTWARE, so the operation is treated as a database image and not as a
                // GI one.
                ImageType imgType =
                    itfact.fetchImageType(BaseImageType.ORACLEDBSOFTWARE.toString());
                if (type != null) {
                    imgType = itfact.fetchImageType(type);
                }

                BaseImageType baseType = imgType.getBaseType();
                isCrossPlatformGI =
                        baseType == BaseImageType.ORACLEGISOFTWARE ? true :
                        false;
            }
            // This is recorded even for same-platform runs, so both flags are false for this
            // operation.
            m_ghOpCommonImpl.setCrossPlatformDetails(targetPlatform,
                                                     isCrossPlatform,
                                                     isCrossPlatformGI);
        } catch (InvalidArgsException iae) {
            Trace.out("%s : %s", iae.getClass().getSimpleName(),
                      iae.getMessage());
            throw new OperationException(iae);
        } catch (ExecException e) {
            Trace.out("%s : %s", e.getClass().getSimpleName(), e.getMessage());
            throw new OperationException(e);
        } catch (ImageTypeException ite) {
            Trace.out("%s : %s", ite.getClass().getSimpleName(),
                      ite.getMessage());
            throw new OperationException(ite);
        } catch (RepositoryException re) {
            Trace.out("%s : %s", re.getClass().getSimpleName(), re.getMessage());
            throw new OperationException(re);
        } catch (EntityNotExistsException ene) {
            Trace.out("%s : %s", ene.getClass().getSimpleName(),
                      ene.getMessage());
            throw new OperationException(ene);
        }

        String oifcfgBinPath =
            "inventory" + File.separator + "Scripts" + File.separator + "ext" +
            File.separator + "bin";
        Trace.out("isCrossPlatform? " + isCrossPlatform +
                  " isCrossPlatformGI? " + isCrossPlatformGI +
                  " Target Platform? " + targetPlatform);
        try {
            if (isCrossPlatform) {
                Trace.out("Get the appropriate oifcfg for cross platform");
                getArgValue(GridHomeOption.IMAGETYPE.toString());
                // A cross-platform GI image supplies its own oifcfg under its PATH. Other image
                // types use the oifcfg in the target platform's boot area.
                if (isCrossPlatformGI) {
                    String imgPath =
                        getArgValue(GridHomeOption.PATH.toString());
                    oifcfgPath = imgPath + File.separator + oifcfgBinPath;
                } else {
                    oifcfgPath =
                            getPlatformSpecificRHPBootArea(targetPlatform) +
                            File.separator + oifcfgBinPath;
                }
            } else if (Utils.isDevelopmentEnv()) {
                oifcfgPath =
                        new Util().getCRSHome() + File.separator + "srvm" +
                        File.separator + "bin";
            } else {
                oifcfgPath =
                        new Util().getCRSHome() + File.separator + oifcfgBinPath;
            }

            Trace.out("oifcfgPath " + oifcfgPath);

            OIFCFGUtil oifcfgutl = null;

            if (isCrossPlatform)
                oifcfgutl =
                        new OIFCFGUtil(oifcfgPath, userInfo, asUser, isCrossPlatformGI);
            else
                oifcfgutl = new OIFCFGUtil(oifcfgPath, userInfo, asUser);

            // get a list of node's oifcfg results
            List<OIFCFGResult> oifcfgResults =
                oifcfgutl.listInterfaces(remoteNode);

            // get subnets from interfaces
            for (OIFCFGResult oifcfgRes : oifcfgResults) {
                InetAddress subnet = oifcfgRes.getSubnet();
                int subnetPrefix = oifcfgRes.getSubnetMaskPrefix();
                String subnetAddressAsString = subnet.getHostAddress();
                Trace.out("subnetAddressAsString " + subnetAddressAsString +
                          ", subnetPrefix " + subnetPrefix);
                subnetsStr =
                        subnetsStr + subnetAddressAsString + "/" + subnetPrefix +
                        ",";
            }
            // Drops the trailing comma from the last entry; an empty result is left as it is.
            if (subnetsStr.length() > 0)
                subnetsStr =
                        subnetsStr.substring(0, subnetsStr.length() - 1); // remove the extra comma
        } catch (InvalidArgsException e) {
            throw new OperationException(e);
        } catch (CmdToolUtilException e) {
            throw new OperationException(e);
        } catch (UtilException e) {
            throw new OperationException(e);
        }

        Trace.out("subnetsStr: " + subnetsStr);
        return subnetsStr;
    }

    /**
     * Adds a millisecond offset to an ISO 8601 time and returns the result in the same pattern.
     * The X pattern accepts zones such as Z or +05:30, but the output is written in the JVM's
     * default time zone, so the zone suffix may differ from the input even when the offset is
     * zero.
     */
    protected static String addOffsetToTimer(String time,
                                             String offset) throws GHException {
        SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
        try {
            Date parsedDateObject = dateFormat.parse(time);
            Trace.out("Previously scheduled date default TZ: " +
                      parsedDateObject.toString());
            Trace.out("Previous scheduled date in long: " +
                      parsedDateObject.getTime());
            Trace.out("Previous scheduled date in ISO standard format: " +
                      dateFormat.format(parsedDateObject));

            // A null offset leaves the instant unchanged; only the zone of the returned text may
            // differ.
            if (offset == null)
                offset = "0";

            // The offset is in milliseconds, so "60000" moves the time one minute later. A
            // non-numeric offset throws NumberFormatException, which is not turned into a
            // GHException.
            long nextSchedule = parsedDateObject.getTime() +
                Long.parseLong(offset);
            Date nextDateObject = new Date(nextSchedule);
            Trace.out("Next scheduled date default TZ: " +
                      nextDateObject.toString());
            Trace.out("Next scheduled date in long: " +
                      nextDateObject.getTime());
            Trace.out("Next scheduled date in ISO standard format: " +
                      dateFormat.format(nextDateObject));
            return dateFormat.format(nextDateObject);

        } catch (ParseException pe) {
            Trace.out("Invalid date: ParseException occured while validating -schedule option " +
                      pe.getMessage());
            throw new GHException(pe.getMessage());
        }
    }

    /**
     * Checks whether two comma delimited lists hold the same number of
     * elements and every element of listStr1 has a case-insensitive match
     * in listStr2.
     * @param listStr1
     * @param listStr2
     *
     * @return true if the lists match or are the same reference
     **/
    protected boolean isEqualStrList(String listStr1, String listStr2) {
        // Two nulls, or the same reference, compare equal. A single null never does.
        if (listStr1 == listStr2)
            return true;
        if (listStr1 == null || listStr2 == null)
            return false;
        // Splitting keeps surrounding spaces, so "a, b" and "a,b" do not match.
        List<String> listStored1 =
            new ArrayList<String>(Arrays.asList(listStr1.split(",")));
        List<String> listStored2 =
            new ArrayList<String>(Arrays.asList(listStr2.split(",")));

        if (listStored1.size() != listStored2.size())
            return false;

        boolean found;
        for (String element : listStored1) {
            // check for each element
            found = false;
            for (String matchElem : listStored2)
                if (matchElem.equalsIgnoreCase(element))
                    found = true;

            if (!found)
                return false; // an element didn't have matches
        }
        // all elements have matches
        return true;
    }

    /**
     * Checks whether the operation targets a site that is accessed directly,
     * without an RHPC.
     */
    public boolean isNoRHPCSiteSite() throws OperationException {
        String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
        String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
        String client = null;
        
        String giresponsefile = getArgValue(GridHomeOption.RESPONSEFILE.toString());
        Trace.out("Checking is direct access site");
        
        boolean isNoRHPCArg = 
                    (null != getArgValue(GridHomeOption.DIRECT_ACCESS.toString()) ||
                   null != getArgValue(GridHomeOption.NO_RHPC.toString()));
           
        
        if (isNoRHPCArg) {
            Trace.out("isnorhpc arg specified");
            
            //Special case add of target home to target node without rhpc
            if (noun.equalsIgnoreCase("workingcopy") &&
                verb.equalsIgnoreCase("add") &&
                null != giresponsefile) {
                Trace.out("Returning true for add wc");
               return true;
            } 
        }
        String wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());
        client = getArgValue(GridHomeOption.CLIENT.toString());
        String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        String dstName = getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());
        try {
            // No client given: take the site of the named working copy
            if (null == client && (wcName != null || pwcName != null || dstName != null)) {
                WorkingCopy wc = null;
                WorkingCopyFactory wcfact =
                    WorkingCopyFactory.getInstance(m_repository);
                if (wcName != null) {
                    wc = wcfact.fetchWorkingCopy(wcName);
                } else if (pwcName != null) {
                    wc = wcfact.fetchWorkingCopy(pwcName);
                } else if (dstName != null) {
                    wc = wcfact.fetchWorkingCopy(dstName);
                } 
                client = wc.getSiteName();
            } 
            if (null != client) {
                Trace.out("Obtained site " + client);
                // Return false if the site is the RHPS cluster itself
                String ghsClusterName = getRHPSClusterName();
                if (ghsClusterName.equalsIgnoreCase(client)) {
                    Trace.out("Ignoring norhpc arg for ghs operation case");
                    return false;
                }
                SiteFactory sFact = SiteFactory.getInstance(m_repository);
                Site site = sFact.fetchSite(client);
                Version siteVersion = site.getClusterVersion();
                String ghcNode = site.getHostName();
                // return false if site is pre-12.2
                if (siteVersion != null && Version.isPre122(siteVersion)) {
                    Trace.out("Site version is pre122");
                    return false;
                }
                
                // A site counts as direct when its access type is DIRECT, or when it has no host
                // node and the no-RHPC option was given.
                if ((ghcNode == null && isNoRHPCArg) || site.getSiteAccessType() == SiteAccessType.DIRECT) {
                    Trace.out("Site access type is direct");
                    // Even if wc is found return true for direct wc query
                    if (noun.equalsIgnoreCase("workingcopy") &&
                        verb.equalsIgnoreCase("query")) {
                        Trace.out("Returning true for query wc");
                        return true;
                    } else
                    return true;
                } 
                else if (ghcNode != null && isNoRHPCArg)
                    throw new OperationException(m_msgBndl.getMessage("4101",
                                                       true,
                                                       ghcNode,
                                                       GridHomeOption.NO_RHPC.toString()));
                
                return false;
            }
            
        }
        catch (EntityNotExistsException e) {
            Trace.out("Hit EntityNotExistsException Exception :" + e.getMessage());
            if (isNoRHPCArg) {
                return true;
            } else
                return false;
        }
        catch (SiteException | RepositoryException | WorkingCopyException e) {
            Trace.out("Exception :" + e.getMessage());
            throw new OperationException(e);
        } 
        // This is reached only when there is no client and no working copy name.
        Trace.out("Unable to determine site access type");
        return false;
    }

    /* 
     * Compare Patches inside image and source home.
     */
    protected String validateWCPatches() throws OperationException,
                                                EntityNotExistsException,
                                                GridHomeActionException {
        String imageName = getArgValue(GridHomeOption.IMAGE.toString());
        String srcHome = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
        
        // If a client argument is passed, add wc via client.
        String client = getArgValue(GridHomeOption.CLIENT.toString());
        String node = getArgValue(GridHomeOption.NODE.toString());
        String targetNode = getArgValue(GridHomeOption.TARGETNODE.toString());
        String nodeProvStr = getParamValue(InternalParameter.IS_SINGLE_NODE_PROV.toString());
        boolean isRHPSToRHPS =  (nodeProvStr!=null && nodeProvStr.equals("RHPS_TO_RHPS")) ? true : false ;  
       
        Map<String, String> homeInfoMap = null;
        if (isGHS() && client != null) {
            Trace.out("Add workingcopy to target with RHPC");
            // Forward the request to RHPC
            String retVal =
                invokeRHPC(client, ClientProxy.ClientMethod.FETCH_SRCHOMEINFO);

            GridHomeActionResult result = new GridHomeActionResult(retVal);
            // A failed RHPC call returns its raw result string unchanged, so its error output
            // reaches the caller.
            if (!result.isSuccess())
                return retVal;

            homeInfoMap = result.getReturnValues();
        } else if (isGHS() && (targetNode!=null || (node!=null && !isRHPSToRHPS)) ) { // node can also be specified for single node provisioning
            if(targetNode==null && node!=null){
                // Only the first node of a comma-separated list is used, so "n1,n2" gives "n1".
                targetNode = node.split(",")[0];
                
            }
            Trace.out("Target node is " + targetNode);
            Trace.out("Add workingcopy to target with no RHPC");
            if (targetNode != null) {
                RemoteUserInfo uinfo = getRemoteUserInfo();
                Trace.out("retrieving bug fixes in home ...");
                homeInfoMap =
                        fetchRemoteSRCHomeInfo(srcHome, uinfo, targetNode, false,
                                               false, "srcHomeBugNums");
            }
        } else {
            Trace.out("Add workingcopy on RHPS or RHPC");

            /** retrieve homeinfo map **/
            homeInfoMap = fetchSRCHomeInfo(srcHome);
        }

        ImageOperationImpl imgOp =
            new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                   parametersToString(), argumentsToString());
        // Get ImageInfo
        ImageInfo imgInfo = imgOp.fetchImageInfo(imageName);

        String imageBugNumbers = imgInfo.getImgBugNumbers();

        //Compare
        String srcHomeBugNumbers = homeInfoMap.get("srcHomeBugNums");

        // These are the bugs fixed in the source home but not in the image. An empty result means
        // the image covers every fix in the home.
        String deltaBugStr = getDeltaBugs(srcHomeBugNumbers, imageBugNumbers);
        Trace.out("Delta bug string is " + deltaBugStr);

        // Message 2139 reports that the image holds all of the home's fixes. Message 2138 lists
        // the missing bug numbers.
        if (deltaBugStr.isEmpty()) {
            return GridHomeActionResult.genSuccessOutput(new String[] { m_msgBndl.getMessage("2139",
                                                                                 false,
                                                                                 imageName,
                                                                                 srcHome) });
        } else
            return GridHomeActionResult.genSuccessOutput(new String[] { m_msgBndl.getMessage("2138",
                                                                                 false,
                                                                                 imageName,
                                                                                 deltaBugStr,
                                                                                 srcHome) });
    }

    protected void updateLPMDBWCAfterDBMOVE() throws OperationException {
        // Update PWCs.
        setParameter(InternalParameter.UPDATE_WC_ACTION.toString(),
                     GHOperationType.METHOD.MOVE_DATABASE.toString());
        if (isGHS()) {
            WorkingCopyOperationImpl wcOp =
                new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                             parametersToString(),
                                             argumentsToString());
            wcOp.updateWCInfo();
        } else {
            // Off the RHPS, the update is forwarded to the server, and a failed result is raised
            // with all of its output.
            try {
                String retVal =
                    invokeRHPS(ServerProxy.ServerMethod.UPDATE_WC_INFO);

                GridHomeActionResult result =
                    new GridHomeActionResult(retVal);
                if (!result.isSuccess()) {
                    Trace.out("Failed to update swc/pwc on RHPS: " +
                              result.getAllOutputs());
                    throw new OperationException(result.getAllOutputs());
                }
            } catch (GridHomeActionException e) {
                Trace.out("Exception :" + e.getMessage());
                throw new OperationException(e);
            }
        }
        // Cleared so that later operations sharing these parameters do not inherit the move
        // action.
        removeParameter(InternalParameter.UPDATE_WC_ACTION.toString());
    }

    /*
     * Function to get the elements in list1 not present in list2.
     */
    String getDeltaBugs(String list1, String list2) {
        // Returns the elements of list1 that are not in list2, keeping list1's order. Matching is
        // exact and case-sensitive. If either list is null, the result is empty, so callers see no
        // difference.
        if (list1 == null || list2 == null)
            return "";
        List<String> srcBugList = Arrays.asList(list1.split(","));
        List<String> dstBugList = Arrays.asList(list2.split(","));
        Trace.out("Getting delta of list1: %s and list2 %s", list1, list2);

        List<String> delta =
            new ArrayList<String>(srcBugList);
        // List.remove drops only the first equal element. For list1 "1,2,3" and list2 "2", the
        // elements 1 and 3 remain.
        for (String s : dstBugList)
            delta.remove(s);
        Trace.out("srcBugList length " + delta.size());

        return list2String(delta);
    }

    /**
     * Reads the home's local details and renames the keys to the working copy format. The home is
     * marked complete and RHP-enabled because it was read locally.
     */
    protected WCInfo fetchHomeWCInfo(String homePath) throws OperationException {

        Map<String, String> homeInfo = fetchSRCHomeInfo(homePath, true);

        Trace.out("home info : %s", homeInfo.toString());
        /* convert map_home key to map_wc key format */
        HashMap<String, String> convertMap = new HashMap<String, String>();
        convertMap.put("homePath", homePath);
        convertMap.put("obase", homeInfo.get("srcHomeOBase"));
        convertMap.put("wcver", homeInfo.get("srcHomeVer"));
        convertMap.put("uname",
                       homeInfo.get("srcHomeUser"));
        convertMap.put("homeShared", homeInfo.get("srcHomeShared"));
        convertMap.put("wcBugNumbers", homeInfo.get("srcHomeBugNums"));
        convertMap.put("baseType", homeInfo.get("baseType"));
        convertMap.put("siteRHPEnabled", "TRUE"); // to be true since it is local
        convertMap.put("isComplete", "TRUE");
        convertMap.put("wcNode", homeInfo.get("node"));
        // A site version is recorded only in LOCAL mode, and it reuses the home's version.
        if (m_mode == GridHomeFactory.RHPMode.LOCAL)
            convertMap.put("siteVersion", homeInfo.get("srcHomeVer"));
        try {
            String baseTypeStr = homeInfo.get("baseType");
            BaseImageType baseType = BaseImageType.getEnumMember(baseTypeStr);
            
            String srcGroupsStr = homeInfo.get("srcHomeGroups");
            // Group names are normalized through the provisioning groups for this base type and
            // version. When the home reports no groups, the groups entry stays null.
            if(srcGroupsStr != null) {
                String grpStr = OracleProvGroupsImpl.alterGroupsStrFormat(srcGroupsStr);
                SoftwareHomeFactory swHomeFact =
                    SoftwareHomeFactory.getInstance();
                OracleProvGroups provGrps =
                    swHomeFact.getOracleProvGroups(baseType,
                                                   Version.getVersion(homeInfo.get("srcHomeVer")),
                                                   grpStr, true);
                EnumMap<OracleGroupsEnum, String> srcGroups =
                    provGrps.getGroups();
    
                srcGroupsStr =
                        oracle.cluster.impl.util.Utils.enumMap2String(srcGroups);
            }
            
            Trace.out("Source groups string is " + srcGroupsStr);

            convertMap.put("groups", srcGroupsStr);
            // Add cluster name if applicable.
            if (m_mode != GridHomeFactory.RHPMode.SIDB)
                convertMap.put("siteName",
                               new ClusterUtil().getClusterName());
        } catch (ClusterUtilException cue) {
            Trace.out("throw exception: " + cue.getMessage());
            throw new OperationException(cue);
        } catch (SoftwareHomeException she) {
            Trace.out("throw exception: " + she.getMessage());
            throw new OperationException(she);
        } catch (ImageTypeException imte) {
            Trace.out("throw exception: " + imte.getMessage());
            throw new OperationException(imte);
        } catch (ConfigurationException ce) {
            Trace.out("throw exception: " + ce.getMessage());
            throw new OperationException(ce);
        } catch (SoftwareModuleException e) {
            Trace.out("throw exception: " + e.getMessage());
            throw new OperationException(e);
        }
        WCInfo wcInfo = new WCInfo("DEST_HOME_PATH_WC", convertMap);
        return wcInfo;
    }


    /**
     * Action to be taken.
     */
    public enum TransferAction {
        RACTRANS_SETUP("ractransSetup"), RACTRANS_CLEANUP("ractransCleanup"),
        COPY_REMAINING_NODES("mttransRemainingNodes");

        private String m_action;

        private TransferAction(String action) {
            m_action = action;
        }

        @Override
        public String toString() {
            return m_action;
        }

        /**
         * Matches the action string case-insensitively, not the constant name. "RACTRANSSETUP"
         * matches RACTRANS_SETUP, but "RACTRANS_SETUP" does not.
         */
        public static TransferAction getEnumMember(String action) throws EnumConstNotFoundException {
            for (TransferAction embr : TransferAction.values()) {
                if (embr.toString().equalsIgnoreCase(action))
                    return embr;
            }
            throw new EnumConstNotFoundException(PrCfMsgID.UNEXPECTED_INTERNAL_ERROR,
                                                 "transActEnum");
        }
    }
}
