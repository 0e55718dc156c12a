package oracle.gridhome.impl.operation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.adminhelper.AdminResult;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.resources.PrCgMsgID;
import oracle.cluster.server.Node;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.swhome.OracleHomeImpl;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Holds the message bundle and the shared common implementation that the proxy-closing methods
 * delegate to, along with the patch-set comparisons.
 */
public class BaseOperationImpl {

    protected MessageBundle m_msgBndl;

    protected GHOperationCommonImpl  m_ghOpCommonImpl;

    /**
     * The negated value is passed to the remote OPATCHUtil lspatches call in getSubPatches.
     */
    protected boolean m_noContainer = false;
    
    /**
     * Null is treated like any mode other than SIDB.
     */
    protected GridHomeFactory.RHPMode m_mode = null;

    /* This is the main function for validating bugs numbers for work copy/image
     */
    private void valBugNumsDelta(String srcBugNums, 
                                 String dstBugNums, 
                                 GHOperationType.METHOD action, 
                                 Version siteVer, 
                                 String sourceVerStr, 
                                 String destVerStr,
                                 boolean srcWCLPM) throws OperationException {
        
        // working copy name
        String destwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        String swcName =  getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        String srcHome = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
        String dstImgName = getArgValue(GridHomeOption.IMAGE.toString());
        // The option counts as set whenever it is present, whatever its value.
        Boolean isTgip = getArgValue(GridHomeOption.TGIP.toString()) != null;


        String ignoreFlag = getArgValue(GridHomeOption.IGNORE_WC_PATCHES.toString());
        String ignoreMissingPatches = getArgValue(GridHomeOption.IGNORE_MISSING_PATCHES.toString());
        List<String> ignoreBugNumsLst = null;
        if (ignoreMissingPatches != null) {
            // Entries are split on commas only and not trimmed. "1,2" ignores 1 and 2, but "1, 2"
            // ignores 1 and " 2", which matches only an entry with the same leading space.
            ignoreBugNumsLst = Arrays.asList(ignoreMissingPatches.split(","));
        }

        Trace.out("srcBugs: '%s' dstBugs: '%s' ignoreFlag: '%s' ignoreMissingPatches: '%s'", srcBugNums, dstBugNums, ignoreFlag, ignoreMissingPatches);
        // Moving a database always enters this check, even with the ignore-patches option set.
        // Moving a grid home enters it only when that option is absent. Upgrading a database goes
        // to the branch below, and every other action passes with no check.
        if (((ignoreFlag == null) && action.equals(GHOperationType.METHOD.MOVE_GIHOME)) || action.equals(GHOperationType.METHOD.MOVE_DATABASE))
	{
	    // srcBugNums must be non-null on this path because it is split without a check.
	    List<String> srcBugNumsLst = Arrays.asList(srcBugNums.split(","));
            List<String> dstBugNumsLst = getDstBugNums(dstImgName, destwcName, dstBugNums);
            
            // Only a database move can reach here with the ignore option set, because a grid home
            // move needs it absent. In that case source patches are not compared at all, and only
            // the bugs mandatory for the source version must be in the destination.
            if ((ignoreFlag != null) && !srcWCLPM) {
                // Only in Move database, if move_gi_home action do a general check
                if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
                    Version sourceVer = null;
                    try {
                        sourceVer = Version.getVersion(sourceVerStr);
                    } catch (ConfigurationException e) {
                        Trace.out("Configuration Exception %s", e.getMessage());
                        throw new OperationException(e);
                    }

                    // Check for default requited DB patches.
                    List<String> mandatoryBugs = getMandatoryBugs(siteVer, sourceVer, null, GHOperationType.METHOD.ADD_DATABASE, true);

                    // If no table row matches, the mandatory list is empty and this check passes.
                    String mandatoryBugsDelta = getDelta(mandatoryBugs, dstBugNumsLst, ignoreBugNumsLst);

                    Trace.out("mandatoryBugs %s", mandatoryBugsDelta);
                    if (!mandatoryBugsDelta.isEmpty()) {
                        throw new OperationException(m_msgBndl.getMessage("1756", true, new Object[]{ destwcName, mandatoryBugsDelta}));
                    }
                }
            } else {

                // Calculate the delta between source patches and destination workingcopy with consideration of ignoreMissingPatches flag.
                String bugNumsDelta = getDelta(srcBugNumsLst, dstBugNumsLst, ignoreBugNumsLst);
                Trace.out("bugNumsDelta %s", bugNumsDelta);

                // If there is extra list of Patches even after ignoreMissingPatches flag, throw OperationException.
                if (!bugNumsDelta.isEmpty() && (ignoreFlag == null)) {
                    // If a source working copy name is given, the working-copy message is used.
                    // Otherwise the source is reported as a home path.
                    if (null != swcName) {
                        // It is Swc copy
                         throw new OperationException(m_msgBndl.getMessage("1571", true, new Object[]{ destwcName, bugNumsDelta, swcName}));
                    } else {
                        // It is home clone
                        throw new OperationException(m_msgBndl.getMessage("1691", true, new Object[]{ destwcName, bugNumsDelta, srcHome}));
                    }
                }

                // For a source working copy flagged LPM, or when the TGIP option is present, a
                // destination with exactly the same patch set is rejected. Order is ignored in
                // this comparison.
                if(srcWCLPM || isTgip) {
                    if (areBugNumsSame(list2String(srcBugNumsLst), list2String(dstBugNumsLst))) {
                        Trace.out("Same patches in src and dest workingcopy");
                        String msgId = srcWCLPM ? "2115" : "2216";
                        throw new OperationException(m_msgBndl.getMessage(msgId, true, new Object[]{ destwcName, swcName}));
                    }
                }
            }
        } else if(action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
            List<String> dstBugNumsLst = getDstBugNums(dstImgName, destwcName, dstBugNums);
            Version destVer = null;
            try {
                destVer = Version.getVersion(destVerStr);
            } catch (ConfigurationException e) {
                Trace.out("Configuration Exception %s", e.getMessage());
                throw new OperationException(e);
            }
            List<String> mandatoryBugs = getMandatoryBugs(siteVer, null, destVer, GHOperationType.METHOD.UPGRADE_DATABASE, false);
            String mandatoryBugsDelta = getDelta(mandatoryBugs, dstBugNumsLst, ignoreBugNumsLst);

            Trace.out("mandatoryBugsDelta %s", mandatoryBugsDelta);
            if (!mandatoryBugsDelta.isEmpty()) {
                throw new OperationException(m_msgBndl.getMessage("1756", true, new Object[]{ destwcName, mandatoryBugsDelta}));
            }
          }
    }

    // Get the Bug numbers which are asscoiated with the working copy name/wc image passed 
    private List<String> getDstBugNums(String dstImgName, String destwcName, String dstBugNums) throws OperationException {
        // If no image is named, the destination working copy's image is used. With no image at
        // all, only the given destination bugs count. Otherwise the result is the union of those
        // bugs and the image's bugs. A missing entity becomes an OperationException.
        try {

            // 1: Get Image, if not given with the workingcopy
            // 2: Get bugs on the working copy
            // 3: Get bugs on the image
            if (null == dstImgName) {

                WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
                WCInfo wcInfo = wcOp.fetchWCInfo(destwcName);
                dstImgName = wcInfo.getImageName();
            }

            if (null == dstImgName) {
                return Arrays.asList(dstBugNums.split(","));
            }

            ImageOperationImpl imgOp = new ImageOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            ImageInfo dstImgInfo = imgOp.fetchImageInfo(dstImgName);
            String dstImgBugs = dstImgInfo.getImgBugNumbers();

            Trace.out("dstImgNums: %s", dstImgBugs);

            // The HashSet drops duplicates but loses order. getDelta does not depend on order.
            HashSet<String> dstImgWcNums = new HashSet<String>(Arrays.asList(dstBugNums.split(",")));
            dstImgWcNums.addAll(Arrays.asList(dstImgBugs.split(",")));
            Trace.out("new dstBugNums %s", dstImgWcNums.toString());
            return new ArrayList<String>(dstImgWcNums);
        } catch (EntityNotExistsException e) {
            Trace.out("EntityNotExistsException: "+ e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * Each table row holds, in order, a minimum site version, a source version, a destination
     * version, an action, the in-source flag and a bug list. A null version argument matches only
     * a row whose version is also null. The returned list is the table's own list, not a copy, so
     * callers must not modify it.
     */
    protected List<String> getMandatoryBugs(Version siteVer, Version sourceVer, Version destVer, GHOperationType.METHOD action, boolean isCheckInSrc) {
        List<String> mandatoryBugs = new ArrayList<String>();
        // check for source and destination version.
        // If match found no need to look ahead in the table
        for (List lst : OracleHomeImpl.NUM_BUG_TABLE) {
            Version sourceVerTable = ((Version)lst.get(1));
            Version destVerTable = ((Version)lst.get(2));
            boolean sourceCheck;
            if (sourceVer != null && sourceVerTable != null) {
                sourceCheck = sourceVer.equals(sourceVerTable);
            } else {
                sourceCheck = (sourceVer == sourceVerTable) ? true: false;
            }
            
            boolean destCheck ;
            if (destVer != null && destVerTable != null) {
                destCheck = destVer.equals(destVerTable);
            } else {
                destCheck = (destVer == destVerTable) ? true : false;
            }
            
            if(siteVer != null && siteVer.toString4().compareTo(((Version)lst.get(0)).toString4()) >= 0
                    && sourceCheck
                    && destCheck
                    && ((GHOperationType.METHOD)lst.get(3)).equals(action)
                    && isCheckInSrc == ((Boolean)lst.get(4)).booleanValue()){
                mandatoryBugs= (List<String>)lst.get(5);
                break;
            }
        }
        Trace.out("mandatoryBugs %s",mandatoryBugs);
        return mandatoryBugs;
    }

    /*
       This function will take two sets of fixed bugs number list and comare them 
       Return true if  source bugs  list(srcBugNums) is bigger
     */
    static boolean hasSrcHomeMoreBugsFixed(String srcBugNums, String dstBugNums){

        // Only counts are compared, not contents, so "1,2,3" against "4,5" returns true even
        // though no bug is shared. An empty source gives false even when the destination is empty
        // too.
        if (srcBugNums == null || srcBugNums.trim().isEmpty()) {
            return false;
        }
        if (dstBugNums == null || dstBugNums.trim().isEmpty()) {
            return true;
        }
        String[] srcBugNumsArr = srcBugNums.split(",");
        String[] dstBugNumsArr = dstBugNums.split(",");

        Trace.out("Src Home bugs fixed%s", Arrays.toString(srcBugNumsArr));
        Trace.out("Dst Home bugs fixed%s", Arrays.toString(dstBugNumsArr));

        return (srcBugNumsArr.length > dstBugNumsArr.length) ? true : false;
    }

    /*
       This function will take two sets of fixed bugs number list and comare them 
       Return true if  destination bugs  list(dstBugNums) is bigger
     */
    static boolean hasDstHomeMoreBugsFixed(String srcBugNums, String dstBugNums){

        // This mirrors the source check. An empty destination gives false first, and a source of
        // "1,2" against a destination of "4,5,6" returns true.
        if (dstBugNums == null || dstBugNums.trim().isEmpty()) {
            return false;
        }
        if (srcBugNums == null || srcBugNums.trim().isEmpty()) {
            return true;
        }
        String[] srcBugNumsArr = srcBugNums.split(",");
        String[] dstBugNumsArr = dstBugNums.split(",");

        Trace.out("Src Home bugs fixed%s", Arrays.toString(srcBugNumsArr));
        Trace.out("Dst Home bugs fixed%s", Arrays.toString(dstBugNumsArr));

        return (dstBugNumsArr.length > srcBugNumsArr.length) ? true : false;
    }

    /*
       This function will take two comma separated string contains bug numbers and return the
       delta, that is the bug numbers are remaining when extra blug numbers in first parameter are removed
     */
    static String additionalBugsFixedAtSrcHome(String srcBugNums, String dstBugNums){

        // Returns the bugs in the source but not in the destination, with one occurrence removed
        // per destination entry. For example, source "1,2,3" and destination "2" leave 1 and 3.
        // Both strings must be non-null.
        List<String> srcBugNumsLst = Arrays.asList(srcBugNums.split(","));
        List<String> dstBugNumsLst = Arrays.asList(dstBugNums.split(","));
        String delta = getDelta(srcBugNumsLst, dstBugNumsLst);
        Trace.out("Additional bugs are: %s", delta);
        return delta;
    }
    /*
       This function will take two comma separated string contains bug numbers and return the
       delta, that is the bug numbers are remaining when extra blug numbers in first parameter are removed
     */
    static String additionalBugsFixedAtDstHome(String srcBugNums, String dstBugNums){

        // Returns the reverse: bugs in the destination but not in the source. For example, source
        // "2" and destination "1,2,3" leave 1 and 3.
        List<String> srcBugNumsLst = Arrays.asList(srcBugNums.split(","));
        List<String> dstBugNumsLst = Arrays.asList(dstBugNums.split(","));
        String delta = getDelta(dstBugNumsLst, srcBugNumsLst);
        Trace.out("Additional bugs are: %s", delta);
        return delta;
    }

    /*
       This function will take two lists of bug numbers and return the delta,
       which is the numbers in the first list that are not in the second list nor in ignoreList
     */
    static String getDelta(List<String> list1, List<String> list2, List<String> ignoreList) {

        Trace.out("Getting delta of list1: %s and list2 %s", list1.toString(), list2.toString());

        // removeAll drops every occurrence of a matched entry, so repeats in list1 never survive.
        // Entries are compared as exact strings with no trimming. An empty result means nothing is
        // missing.
        List<String> delta = new ArrayList<String>(list1);
        delta.removeAll(list2);

        // Remove ignore list of jobs from delta.
        if (ignoreList != null) {
            delta.removeAll(ignoreList);
        }

        return list2String(delta);
    }

    /**
     * Unlike the three-argument form, each entry of list2 removes only one matching occurrence, so
     * repeats count. For example, list1 [1, 1, 2] minus list2 [1] leaves [1, 2], where the other
     * form would leave [2].
     */
    static String getDelta(List<String> list1, List<String> list2) {

        Trace.out("Getting delta of list1: %s and list2 %s", list1.toString(), list2.toString());

        List<String> delta = new ArrayList<String>(list1);
        for (String s : list2) {
            delta.remove(s);
        }
        return list2String(delta);
    }


    /**
     * Two null strings count as different. Otherwise both must be non-null. Order is ignored but
     * repeats count, so "2,1" matches "1,2" while "1,1,2" does not match "1,2".
     */
    boolean areBugNumsSame(String srcBugNums, String dstBugNums) throws OperationException {

        if(null == srcBugNums && null == dstBugNums)    
            return false;

        getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
        getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());

        Trace.out("srcBugs: '%s' dstBugs: '%s'", srcBugNums, dstBugNums);

        List<String> srcBugNumsLst = Arrays.asList(srcBugNums.split(","));
        List<String> dstBugNumsLst = Arrays.asList(dstBugNums.split(","));

        String bugNumsDelta1 = getDelta(srcBugNumsLst, dstBugNumsLst);
        String bugNumsDelta2 = getDelta(dstBugNumsLst, srcBugNumsLst);

        Trace.out("bugNumsDelta1: %s, bugNumsDelta2: %s", bugNumsDelta1, bugNumsDelta2);

        if (!bugNumsDelta1.isEmpty() || !bugNumsDelta2.isEmpty()) {
            return false;
        } else {
            Trace.out("Same set of bug nums");
            return true;
        }
    }

   
    public void closeServerProxy(ServerProxy proxy, OperationException oe) 
        throws OperationException { 
        
        m_ghOpCommonImpl.closeServerProxy(proxy, oe);
    }

    public void closeClientProxy(ClientProxy proxy, OperationException oe) 
        throws OperationException { 

        m_ghOpCommonImpl.closeClientProxy(proxy, oe);
    }
    
     protected String format2OEM(Map<String, String> attrs, int index)
    {
         
        StringBuilder outputStr = new StringBuilder();
        Trace.out("OEM Begining format");
        // The output is "#@=result[<index>]: " followed by "key={value} " for each entry, with a
        // trailing space. A null value prints as "{}". For example, index 0 with {name=wc1} gives
        // "#@=result[0]: name={wc1} ". Entries appear in the map's iteration order.
        outputStr.append("#@=result[").append(index).append("]: ");
        
         for (Map.Entry<String, String> entry : attrs.entrySet())
         {
             Trace.out("Key: %s   Value: %s", entry.getKey(),entry.getValue());
             outputStr.append(entry.getKey()).append("={").append((entry.getValue() != null) ? entry.getValue() : "").append("} ");
             
             
         }
         Trace.out("OEM Ended formatting, returning");
         return outputStr.toString();
    }
    
    boolean isRHPCPatchinProgress() throws OperationException {
        boolean isPatchinProgress = false;
        try {
            GridHomeClient ghc = GridHomeFactory.getInstance().getGridHomeClient();
            if (ghc.isGIPatchinProgress()) {
               isPatchinProgress = true;
            }

        } catch (NotExistsException ex) {
            throw new OperationException(ex);
        } catch (SoftwareModuleException ex) {
            throw new OperationException(ex);
        }
        return isPatchinProgress;
    }
    
    boolean isRHPSPatchinProgress() throws OperationException {
        boolean isPatchinProgress = false;
        try {
            GridHomeServer ghs = GridHomeFactory.getInstance().getGridHomeServer();
            if (ghs.isGIPatchinProgress()) {
               isPatchinProgress = true;
            }

        } catch (NotExistsException ex) {
            throw new OperationException(ex);
        } catch (SoftwareModuleException ex) {
            throw new OperationException(ex);
        }
        return isPatchinProgress;                
    }
    
    String getBkpBase() throws OperationException{
        
        try
        { 
            GridHomeFactory ghFact = GridHomeFactory.getInstance();
            GridHomeServer ghs = ghFact.getGridHomeServer();
            return ghs.getOsConfigBase();         
        }            
        catch (NotExistsException | GridHomeServerException e) 
        {
            Trace.out("attempt to retrieve backup base on RHPS failed with %s : %s", e.getClass().getName(),e);
            throw new OperationException(e);
        }
        catch (SoftwareModuleException e){
            Trace.out("attempt to retrieve backup base on RHPS failed with %s : %s", e.getClass().getName(),e);
            throw new OperationException(e);
        }
    }
   
    String getGHSHostName() throws OperationException{    
        
        try { 
            GridHomeFactory ghFact = GridHomeFactory.getInstance();
            GridHomeServer ghs = ghFact.getGridHomeServer();
            List<Node> ghsNodes = ghs.crsResource().fetchRunningNodes();            
            // An empty list raises GridHomeServerException, which the catch below wraps in an
            // OperationException. Only the first running node in the list is returned.
            if (ghsNodes.size() == 0) 
                throw new GridHomeServerException(PrCgMsgID.GHS_NOT_RUNNING, new Object[]{true});
                           
            return ghsNodes.get(0).getName();            
        }
        catch(NotExistsException e){
            Trace.out("RHPS resource does not exist");
            throw new OperationException(PrCgMsgID.GHS_OR_GHC_NOT_CONFIGURED, true);                 
        }
        catch(CRSException | NodeException| GridHomeServerException e) 
        {            
            Trace.out("attempt to retrieve node on which RHPS is running failed with %s : %s", e.getClass().getName(),e);
            throw new OperationException(e);
        }
        catch (SoftwareModuleException e)
        {
            Trace.out("attempt to retrieve node on which RHPS is running failed with SoftwareModuleException : %s",e);
            throw new OperationException(e);
        }
    }
    
    String getGHCHostName() throws OperationException {        
        try{
            GridHomeFactory ghFact = GridHomeFactory.getInstance();
            GridHomeClient ghc = ghFact.getGridHomeClient();            
            List<Node> ghcNodes = ghc.crsResource().fetchRunningNodes();
            
            // Only the first running node is returned. If no node is running,
            // GridHomeClientException is raised.
            if (ghcNodes.size() == 0) 
                throw new GridHomeClientException(PrCgMsgID.GHC_NOT_RUNNING, new Object[]{true});                
            
            return ghcNodes.get(0).getName();
            
        }
        catch(NotExistsException e){
            Trace.out("RHPC resource does not exist");
            throw new OperationException(PrCgMsgID.GHS_OR_GHC_NOT_CONFIGURED, true);                 
        }
        catch(CRSException | NodeException | GridHomeServerException e) {            
            Trace.out("attempt to retrieve node on which RHPC is running failed with %s : %s", e.getClass().getName(),e);

            throw new OperationException(e);
        }
        catch (SoftwareModuleException e){            
            Trace.out("attempt to retrieve node on which RHPC is running failed with SoftwareModuleException : %s",e);
            throw new OperationException(e);
        }            
    }
    
    List<String> getSubPatches(String oracleHome, String invLoc, String nodeName, List<String> destPatch, boolean isRemote, RemoteUserInfo uinfo, String user ) throws CmdToolUtilException, InvalidArgsException, AdminHelperException, SoftwareModuleException, UtilException, NotExistsException {       
   String giUser = null;
    // A null mode counts as not SIDB, so the GI user is looked up in that case too. In SIDB mode
    // giUser stays null.
    if(m_mode != GridHomeFactory.RHPMode.SIDB) {
       Util util = new Util();
       giUser = util.getCRSUser();
       Trace.out("GI user is %s", giUser);
    }

     
        List<String> res = new ArrayList<String>();
        for (String dpatch : destPatch) {
            List<String> temp;
            // Remote homes use OPATCHUtil with the remote user info, and !m_noContainer is passed
            // through. On a local home, a user other than the GI user runs lspatches through
            // SuperUserCmd as that user. Otherwise the plain OPATCHUtil form is used.
            if (isRemote ) {
                temp = (new OPATCHUtil(oracleHome, uinfo, user)).getIDSubPatchesLspatches(oracleHome, invLoc, nodeName, dpatch, (!m_noContainer));
            } else if( m_mode != GridHomeFactory.RHPMode.SIDB &&  (user != null) && !user.equals(giUser) ) {
              temp =  getIDSubPatchesLspatches(oracleHome, invLoc, nodeName, dpatch, user);
            } else {
                temp = (new OPATCHUtil(oracleHome)).getIDSubPatchesLspatches(oracleHome, invLoc, nodeName, dpatch);
            }
            // Removing before adding keeps each sub-patch once, at the position of its latest
            // appearance. [1, 2] then [2, 3] gives [1, 2, 3], and [1, 2, 3] then [1] gives [2, 3,
            // 1]. Repeats inside a single temp list are kept.
            res.removeAll(temp);
            res.addAll(temp);
        }
        return res;            
    }      
    
    public List<String> getIDSubPatchesLspatches(String oracleHome, String invLoc, String nodeName, String idpatch, String asUser) 
            throws CmdToolUtilException, AdminHelperException, UtilException, SoftwareModuleException, NotExistsException
    {        
        // Runs "opatch lspatches -id <patch> -oh <home>", plus "-invPtrLoc <loc>" when given, as
        // asUser on this one node through the "GH_ExecRootScript" action.
        String cmd = oracleHome + "/OPatch/opatch";
        String NEWLINE = System.getProperty("line.separator");
        String SUBPATCH = "sub-patches";
        String LSINVENTORY_SUCCEEDED = "OPatch succeeded";
        String REGEX_ONLY_DIGITS = "\\d+";
      
        String[] nodeArray = { nodeName };
        ArrayList<String> cmdArgsList = new ArrayList<String>();

        cmdArgsList.add(cmd);
        cmdArgsList.add("lspatches");
        cmdArgsList.add("-id");
        cmdArgsList.add(idpatch);
        cmdArgsList.add("-oh");
        cmdArgsList.add(oracleHome);
        CommandResult result = null;

        if (invLoc != null) {
            cmdArgsList.add("-invPtrLoc");
            cmdArgsList.add(invLoc);
        }

        Map<String, AdminResult> rslt = null;
        String[] args = cmdArgsList.toArray(new String[cmdArgsList.size()]);
        
        Trace.out(" cmd args is "+String.join(",", args));
        SuperUserCmd suCmd = new SuperUserCmd();
        rslt = suCmd.submit( asUser, Arrays.asList(nodeArray), "GH_ExecRootScript", args);
        // Only the first output entry for nodeName is read. It is split on this JVM's line
        // separator, and output without one is treated as a single line.
        String outputStr = (String)((AdminResult)rslt.get(nodeName)).getOutput().get(0);
        Trace.out(" Output is "+ outputStr);

        String[] output = null;
        if (outputStr != null) {
            if (outputStr.contains(NEWLINE)) {
                output = outputStr.split(NEWLINE);
            } else {
                output = new String[] { outputStr };
            }
        } else {
            output = new String[] { outputStr };
        }

        List<String> IDPatches = new ArrayList<String>();
        // Sub-patches are parsed only when the last line contains "OPatch succeeded". Otherwise an
        // empty list is returned and no exception is thrown.
        if (output[(output.length - 1)].contains(LSINVENTORY_SUCCEEDED)) 
        {
          // only the first sub-patches line is parsed
          for (String line : output) {
            if (line.startsWith(SUBPATCH)) {
              // The text between the first and second colon is split on commas without trimming,
              // and only all-digit entries are kept. "sub-patches:111,222,x" gives [111, 222],
              // while an entry of " 222" would be skipped.
              String[] row = line.split(":")[1].split(",");
              for (String subPatch : row) {
                if (subPatch.matches(REGEX_ONLY_DIGITS)) {
                  IDPatches.add(subPatch);
                  Trace.out("Added Subpatch: " + subPatch);
                }
              }
              break;
            }
          }
          return IDPatches;
        }
        Trace.out("Output : " + output);
        Trace.out("Output does not end with OPATCH succeded message.");
        return IDPatches;
    }
    
}
