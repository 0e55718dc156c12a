package oracle.gridhome.impl.operation;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.cmdtools.OSDBAGRPUtil;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SQLPLUSUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.helper.HelperUtil;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.install.InstallException;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NoSuchIdentifierException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.InvalidOUIInventoryDataException;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Base for grid home operations. It holds the message bundle, the RHP mode and the container flag,
 * and it collects facts about an unmanaged source home into string maps. Every checked failure
 * reaches callers as OperationException.
 */
public class BaseOperationImpl {
  
  
  protected MessageBundle m_msgBndl;
  protected boolean m_noContainer = false;

  /**
   * Platform line separator, used to join command output and split it again in
   * processFailureResult.
   */
  static final String LSEP =
      System.getProperty("line.separator");
  protected static final String UNDERSCORE = String.valueOf('_');
  protected GridHomeFactory.RHPMode m_mode = null;

  /**
   * Collects facts about a home on the local node. Every key is always put, and facts that do not
   * apply stay "". For example, node stays "" unless libknlopt.a exists and lacks kcsm.o, and the
   * cluster keys stay "" for DB homes or when swOnlyGIHome is set.
   */
  public Map<String, String> fetchSRCHomeInfo(String srcHome, boolean swOnlyGIHome)
      throws OperationException {
    Map<String, String> srcInfo = new HashMap<String, String>();

    try {
      String instPath = srcHome + "/install";
      ClusterwareInfo clwInfo = new ClusterwareInfo();

      // SIDB mode reads the version through SQL*Plus and other modes through srvctl. The version
      // then drives the group lookup and the bug listing, so it must be read first.
      Version ver =
          (m_mode == GridHomeFactory.RHPMode.SIDB) ? clwInfo.getSQLPLUSVersion(srcHome)
              : clwInfo.getSRVCTLVersion(srcHome);
      

      String srcVer = ver.toString4();
      Trace.out("Unmanaged home version is..." + srcVer);
      Map<OracleGroupsEnum, String> groups =
          clwInfo.getOracleGroups(srcHome + File.separator + "bin", ver);
      String srcGroups = oracle.cluster.impl.util.Utils.enumMap2String(groups);
      Trace.out("Groups retrieved from unmanaged home version are..." + srcGroups);

      String inventoryFile = "";
      String oraInventory = "";
      boolean isGIHome = false;
      String srcHomeUsr = new Util().getOracleUser(srcHome, null);
      Trace.out("Unmanaged home user is..." + srcHomeUsr);
      String clusterNodes = "";
      String clusterName = "";
      String oraBase = "";
      String hubNodesStr = "";
      String clusterType = "";
      String clusterMode = "";
      String clusterClass = "";
      String baseType = "";

      // check if home is gihome or dbhome
      String crsdpath = srcHome + File.separator + "bin" + File.separator + "crsd.bin";
      String orclpath = srcHome + File.separator + "bin" + File.separator + "oracle";
      String libarcpath = srcHome + File.separator + "rdbms/lib/libknlopt.a";
      File crsdfile = new File(crsdpath);
      File orclfile = new File(orclpath);
      File afile = new File(libarcpath);
      String sidbNode = "";
      getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());

      // crsd.bin is tested before bin/oracle, so a home holding both counts as GI. A home with
      // neither keeps baseType "" and is handled as a non-GI home.
      if (crsdfile.exists()) {
        Trace.out("Collecting information for GI unmanaged home .." + srcHome);
        isGIHome = true;
        baseType = BaseImageType.ORACLEGISOFTWARE.toString();
      } else if (orclfile.exists()) {
        Trace.out("Collecting information for DB unmanaged home : %s ...", srcHome);
        baseType = BaseImageType.ORACLEDBSOFTWARE.toString();
      }

      // fetch the inventory location
      try {
        inventoryFile = VerificationUtil.getInventoryFileLocation();
      } catch (InvalidOUIInventoryDataException e) {
        Trace.out("InvalidOUIInventoryDataException caught " + e.getMessage());
        throw new OperationException(e);
      }

      // The inventory path names a file two levels below the inventory directory, so
      // /x/oraInventory/dir/file gives /x/oraInventory. If the file has no parent, oraInventory
      // stays "".
      if (inventoryFile != null && inventoryFile.length() > 0) {
        Trace.out("VerificationUtil returned inventory:" + inventoryFile);
        File invFile = new File(inventoryFile);
        String parentDir = invFile.getParent();
        if (parentDir != null) {
          invFile = new File(parentDir);
          oraInventory = invFile.getParent();
        }
        Trace.out("OraInventory Path: " + oraInventory);
      }

      // check if the source home is on a shared path; never for SIDB mode
      boolean isSrcShared =
          (m_mode == GridHomeFactory.RHPMode.SIDB) ? false : isSharedPath(instPath, srcHomeUsr);

      String isSharedPath = "FALSE";
      if (isSrcShared) {
        isSharedPath = "TRUE";
      }
      Trace.out("Unmanaged home is shared path..." + Boolean.toString(isSrcShared));

      // fetch the list of bugfixes in src home
      String srcBugNumbers = null;

      // SIDB mode lists patches through opatch lspatches. Other modes ask OracleDBHomeImpl, which
      // needs the version and owner read above.
      if (m_mode == GridHomeFactory.RHPMode.SIDB) {
        OPATCHUtil opatchUtil = new OPATCHUtil(srcHome);
        srcBugNumbers =
            oracle.cluster.impl.util.Utils.strListToList2(opatchUtil.getBugNumbersLspatches(srcHome));
      } else {
        OracleDBHomeImpl dbImpl = new OracleDBHomeImpl();
        srcBugNumbers = dbImpl.getBugNumbers(srcHome, ver, srcHomeUsr, true);
      }
      Trace.out("Unmanaged home bug nums are..." + srcBugNumbers);

      //for SIDB source home, need to check kcsm.o is in libknlopt.a to differentiate SIDB from RAC
      //a home whose libknlopt.a does not list kcsm.o is a Single Instance home
      if (afile.exists()) {
        
        try {

        int homeSize = 0;
        Trace.out("Check if the source home is SIDB home ...");
        
        Util util = new Util();
        String localnode = util.getLocalHostName();
        Trace.out("local node is %s", localnode);

        String cmd = "/usr/bin/ar";
        String[] arArgs  = {"-t", libarcpath };
        String platform = DeterminePlatform.getOSName();
        // On AIX, ar needs -X32_64 to read archives that hold both 32-bit and 64-bit objects.
        if (platform.equals("AIX")) {
          arArgs = new String[] {"-X32_64", "-t", libarcpath };
        }
        String[] env = new String[]{};
        RemoteFactory rf = RemoteFactory.getInstance();
        Map<String,CommandResult> resultMap = rf.getExecCommand().runCmd(cmd, arArgs, env, new String[]{localnode}, 36000);
        String[] resultStr = resultMap.get(localnode).getResultString();        
     
        // The member list must come back as exactly one result string, which is searched as a
        // whole. A null result or any other count fails with message 1069.
        if ((resultStr != null) && (resultStr.length == 1)) {
              Trace.out("result is %s", resultStr[0]);
              if (!resultStr[0].contains("kcsm.o")) {
                      Trace.out("The source home is SIDB home ...");
                      sidbNode = localnode;                
                 } else 
                 {
                   Trace.out("The source home is RAC DB home ...");
             
                 }        
       } else {
               throw new OperationException(m_msgBndl.getMessage("1069", 
                                                                 true, new Object[] {"BaseOp-fetchSrcHomeInfo"}));
             }
        } catch(InvalidArgsException | ExecException | CompositeOperationException e) {
          // The cast requires every type in this multi-catch to be a ManageableEntityException. A
          // type added here that is not one would throw ClassCastException.
          Trace.out ("%s while checking if source home is SIDB home: %s", e.getClass().getSimpleName(), ((ManageableEntityException)e).getMessage());

          throw new OperationException(e);
        } 
        
       
      }
      
      // The Oracle base is read for every GI home, software-only ones included.
      if ( isGIHome ) {
        oraBase = clwInfo.getOracleBaseLoc(srcHome, ver);
        Trace.out("Oracle base is "+oraBase); 
      }
      
      
      // Cluster membership, name, classification, type and mode are only read from a configured GI
      // home. With swOnlyGIHome they stay "".
      if ( isGIHome && !swOnlyGIHome ) {
      //fetch the cluster name and cluster nodes
      
        Trace.out("Getting gihome information");
      clusterNodes = arrToStr(new ClusterUtil().getNodeNames());

      String[] hubNodes = new ClusterUtil().getHUBNodes();
      hubNodesStr = oracle.cluster.impl.util.Utils.strArrToString(hubNodes, ",");
      Trace.out("Hub nodes are "+hubNodesStr); 

      clusterName = clwInfo.getClusterName(srcHome);
      String localNode = new Util().getLocalHostName();
      clusterClass = getClusterClassification(localNode, ver, srcHome).toString();
      clusterType = getClusterType(localNode, ver, srcHome).toString();
      clusterMode = getClusterMode(localNode, ver, srcHome).toString();
      }

      // The keys match fetchRemoteSRCHomeInfo, plus clusterType, clusterMode, clusterClass and
      // baseType.
      srcInfo.put("node", sidbNode);
      srcInfo.put("srcHomeShared", isSharedPath);
      srcInfo.put("srcHomeVer", srcVer);
      srcInfo.put("srcHomeGroups", srcGroups);
      srcInfo.put("srcHomeUser", srcHomeUsr);
      srcInfo.put("srcHomeClusterNodes", clusterNodes);
      srcInfo.put("srcHomeOBase", oraBase);
      srcInfo.put("srcHomeClusterName", clusterName);
      srcInfo.put("clusterType", clusterType);
      srcInfo.put("clusterMode", clusterMode);
      srcInfo.put("clusterClass", clusterClass);
      srcInfo.put("srcHomeBugNums", srcBugNumbers);
      srcInfo.put("srcHomeHubNodes", hubNodesStr);
      srcInfo.put("baseType", baseType);
      srcInfo.put("oraInventory", oraInventory);

      return srcInfo;
    } catch (AdminHelperException e) {
      Trace.out("AdminHelperException: " + e.getMessage());
      throw new OperationException(e);
    } catch (ClusterUtilException | CmdToolUtilException e) {
      Trace.out("failed to retrieve home info due to %s : %s", e.getClass().getName(), e
          .getMessage());
      throw new OperationException(e);
    } catch (UtilException e) {
      Trace.out("UtilException: " + e.getMessage());
      throw new OperationException(e);
    } catch (InstallException e) {
      Trace.out("InstallException: " + e.getMessage());
      throw new OperationException(e);
    } catch (ClusterException e) {
      Trace.out("ClusterException: " + e.getMessage());
      throw new OperationException(e);
    } catch (SoftwareHomeException e) {
      Trace.out("SoftwareHomeException: " + e.getMessage());
      throw new OperationException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("SoftwareModuleException: " + e.getMessage());
      throw new OperationException(e);
    } catch (NotExistsException e) {
      Trace.out("NotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Runs cmd on the single node remoteNode. With a null asUser the command runs with the
   * credentials in uInfo. Otherwise it runs as asUser. The timeout of 120 is passed to runCmd as
   * is.
   */
  protected Map<String, CommandResult> execRemoteCmd(RemoteUserInfo uInfo, String remoteNode,
      String cmd, String[] cmdArgs, String[] envs, String asUser) throws OperationException {
    final int timeout = 120;
    String[] nodeList = {remoteNode};

    Trace.out("Before executing remote command: " + cmd + " for arguments " + cmdArgs
        + " on remote node " + remoteNode);
    try {
      RemoteFactory rFact = RemoteFactory.getInstance();
      ExecCommandNoUserEq execcmd = null;

      if (asUser == null) {
        RemoteArgs remArgs = new RemoteArgs(uInfo);       
        execcmd = rFact.getExecCommandNoUserEq(remArgs);
      } else {
        execcmd = rFact.getExecCommandNoUserEq(uInfo, asUser);
      }

      Map<String, CommandResult> resultMap = execcmd.runCmd(cmd, cmdArgs, envs, nodeList, timeout);

      return resultMap;
    } catch (CompositeOperationException e) {

      // processFailureResult always throws, so the caller gets the text taken from the command
      // output rather than the composite exception.
      try {
        processFailureResult(e);
        throw new OperationException(e);
      } catch (OperationException oe) {
        throw oe;
      }

    } catch (ExecException e) {
      throw new OperationException(e);
    } catch (InvalidArgsException e) {
      throw new OperationException(e);
    }

  }

  /**
   * Defaults isBasic to false and requests every fact.
   */
  protected Map<String, String> fetchRemoteSRCHomeInfo(String oracleHome, RemoteUserInfo uInfo,
      String remoteNode, boolean isCluster) throws OperationException {
    return fetchRemoteSRCHomeInfo(oracleHome, uInfo, remoteNode, isCluster, false);
  }

  /**
   * A null infoRequested means every fact is fetched.
   */
  protected Map<String, String> fetchRemoteSRCHomeInfo(String oracleHome, RemoteUserInfo uInfo,
      String remoteNode, boolean isCluster, boolean isBasic) throws OperationException {
    return fetchRemoteSRCHomeInfo(oracleHome, uInfo, remoteNode, isCluster, isBasic, null);
  }

  /**
   * Collects facts about a home on remoteNode. Owner and version are always read. Other facts are
   * read only when infoRequested is null or contains the key name as a substring; for example,
   * "srcHomeGroups,oraInventory" fetches groups and the inventory. Facts not fetched are null in
   * the map. Cluster facts need isCluster and not isBasic, and node is only checked when isCluster
   * is false.
   */
  protected Map<String, String> fetchRemoteSRCHomeInfo(String oracleHome, RemoteUserInfo uInfo,
      String remoteNode, boolean isCluster, boolean isBasic, String infoRequested)
      throws OperationException {
    try {
      boolean isSrcShared = false;
      String srcVerStr = null;
      String grpStr = null;
      String srcHomeUsr = null;
      String oraBase = null;
      String clusterNodes = null;
      String clusterName = null;
      String isSharedPath = null;
      String srcBugNumbers = null;
      String hubNodes = null;
      String oraInventory = null;
      Version ver = null;
      List<String> srcBugNumbersLst = null;

      // fetch the source home srcInfo.
      Map<String, String> srcInfo = new HashMap<String, String>();
      Trace.out("infoRequested is " + infoRequested);

      // the oracle home user is the owner of bin/oracle
      srcHomeUsr =
          RemoteFactory.getInstance().getFileOwner(oracleHome + "/bin/oracle",
              remoteNode, uInfo);
      Trace.out("Unmanaged remote home user is..." + srcHomeUsr);
      Trace.out("retrieving unmanaged source home's version ...");
      SQLPLUSUtil sqlplusUtil = new SQLPLUSUtil(oracleHome, uInfo);
      srcVerStr = sqlplusUtil.getSQLPLUSVersionStr(remoteNode, srcHomeUsr, !m_noContainer);
      Trace.out("Unmanaged remote home version is..." + srcVerStr);
      ver = Version.getVersion(srcVerStr);
      
      if (infoRequested == null || infoRequested.indexOf("srcHomeGroups") != -1) {
        OSDBAGRPUtil osdbagrpUtil =
            new OSDBAGRPUtil(oracleHome + File.separator + "bin", ver, uInfo, srcHomeUsr);

        grpStr = oracle.cluster.impl.util.Utils.enumMap2String(osdbagrpUtil.getOracleGroups(remoteNode));
        Trace.out("Got groups by running OSDBAGROUP binary on remote node " + remoteNode);
      }

      getArgValue(GridHomeOption.IGNORE_WC_PATCHES.toString());

      if (infoRequested == null || infoRequested.indexOf("srcHomeBugNums") != -1) {
        // Bug numbers are skipped only for a basic cluster request. srcHomeBugNums is then null.
        if (!isCluster || !isBasic) {
          // fetch the list of bugfixes in src home
          OPATCHUtil opatchUtil = new OPATCHUtil(oracleHome, uInfo, srcHomeUsr);

          // Homes that Version.isPre11204 rejects are listed with lspatches. Older homes fall back
          // to lsinventory.
          if (!Version.isPre11204(ver)) {
            srcBugNumbersLst =
                opatchUtil.getBugNumbersLspatches(oracleHome, null, remoteNode, !m_noContainer);
          } else {
            srcBugNumbersLst =
                opatchUtil.getBugNumbersLsinventory(oracleHome, null, remoteNode);
          }

          srcBugNumbers = list2String(srcBugNumbersLst);
        }
        Trace.out("Unmanaged remote home bug numbers are %s", srcBugNumbers);
      }

      if (isCluster && !isBasic) {
        if (infoRequested == null || infoRequested.indexOf("srcHomeOBase") != -1) {
          oraBase = getRemoteOracleBase(oracleHome, remoteNode, uInfo, srcHomeUsr);
        }

        RHPHELPERUtil rhphelper = new RHPHELPERUtil(oracleHome, uInfo, srcHomeUsr);

        Trace.out("Unmanaged remote home is shared path..." + isSrcShared);

        boolean isOR = RemoteFactory.getInstance().isRemoteNodeSIHA(remoteNode, uInfo);

        // A SIHA node has no cluster, so its name is built from the node. For example, host1 gives
        // ORACLERESTART_host1, the node list is just host1, and hub nodes stay null.
        if (isOR) {
          clusterName = "ORACLERESTART" + UNDERSCORE + remoteNode;
          clusterNodes = remoteNode;

        } else {
          if (infoRequested == null || infoRequested.indexOf("srcHomeClusterNodes") != -1) {
            List<String> clusterNodeslist = rhphelper.getClusterNodes(remoteNode);

            clusterNodes = list2String(clusterNodeslist);
            Trace.out("Unmanaged remote home cluster nodes are " + clusterNodes);
          }
          if (infoRequested == null || infoRequested.indexOf("srcHomeClusterName") != -1) {
            clusterName = rhphelper.getClusterName(remoteNode);
          }

          // Hub nodes are also fetched when only cluster nodes are requested.
          if (infoRequested == null
              || infoRequested.indexOf("srcHomeClusterNodes") != -1
              || infoRequested.indexOf("srcHomeHubNodes") != -1) {

            if (!Version.isPre12c(ver)) {
              Trace.out("get the hubnodes");
              List<String> hubNodeslist = rhphelper.getHubNodes(remoteNode);

              hubNodes = list2String(hubNodeslist);
            } else {
              // Before 12c the hub nodes are the cluster nodes. A request for hub nodes alone
              // therefore yields null, because cluster nodes were not fetched.
              Trace.out("hub Nodes for 11.2 is same as the cluster nodes");
              hubNodes = clusterNodes;
            }
            Trace.out("Unmanaged remote home hub nodes are " + hubNodes);
          }
        }
        isSharedPath = "FALSE";
        if (isSrcShared) {
          isSharedPath = "TRUE";
        }
        
        if (infoRequested == null || infoRequested.indexOf("oraInventory") != -1) {
          oraInventory = rhphelper.getInventoryLoc(remoteNode);
          Trace.out("Unmanaged remote Home Inventory path: " + oraInventory);
        }
      }

     // check if home is SIDB home and return non-null node for SIDB 
      String sidbNode = null;
     
      // Runs ar on the remote node as the home owner. Exactly one result string is required, as in
      // fetchSRCHomeInfo. When kcsm.o is missing from it, node is set to remoteNode.
      if (!isCluster) {
      
      String libarcpath = oracleHome + File.separator + "rdbms/lib/libknlopt.a";
     
      try {
      int homeSize = 0;
      Trace.out("Check if home %s is SIDB home ...", oracleHome);

      String cmd = "/usr/bin/ar";
      String[] arArgs  = {"-t", libarcpath };
      String[] env = new String[]{};
      
      RemoteFactory rf = RemoteFactory.getInstance();
      
      Map<String,CommandResult> resultMap = rf.getExecCommandNoUserEq(uInfo, srcHomeUsr)
                                             .runCmd(cmd, arArgs, env, new String[]{remoteNode}, 36000);
      String[] resultStr = resultMap.get(remoteNode).getResultString();        
         
      if ((resultStr != null) && (resultStr.length == 1)) {
          Trace.out("result is %s", resultStr[0]);
          if (!resultStr[0].contains("kcsm.o")) {
                  Trace.out("home is SIDB home ...");
                  sidbNode = remoteNode;                
             } else 
             {
               Trace.out("home is RAC DB home ...");
         
             }        
      } else {
        throw new OperationException(m_msgBndl.getMessage("1069", 
                                                          true, new Object[] {"BaseOp-fetchSrcHomeInfo-sidb"}));
      }
    }
      catch(InvalidArgsException | ExecException | CompositeOperationException e) {
      Trace.out ("%s while checking if home is SIDB home: %s", e.getClass().getSimpleName(), ((ManageableEntityException)e).getMessage());

    throw new OperationException(e);
    } 
    }

      srcInfo.put("node", sidbNode);
      srcInfo.put("srcHomeShared", isSharedPath);
      srcInfo.put("srcHomeVer", srcVerStr);
      srcInfo.put("srcHomeGroups", grpStr);
      srcInfo.put("srcHomeUser", srcHomeUsr);
      srcInfo.put("srcHomeClusterNodes", clusterNodes);
      srcInfo.put("srcHomeOBase", oraBase);
      srcInfo.put("srcHomeClusterName", clusterName);
      srcInfo.put("srcHomeBugNums", srcBugNumbers);
      srcInfo.put("srcHomeHubNodes", hubNodes);
      srcInfo.put("oraInventory", oraInventory);

      return srcInfo;
    } catch (CmdToolUtilException e) {
      Trace.out(e);
      throw new OperationException(e);
    } catch (ConfigurationException e) {
      Trace.out(e);
      throw new OperationException(e);
    } catch (CompositeOperationException e) {
      Trace.out(e);
      throw new OperationException(e);
    } catch (ExecException e) {
      Trace.out(e);
      throw new OperationException(e);
    } catch (InvalidArgsException e) {
      Trace.out(e);
      throw new OperationException(e);
    }
  }

  // get the first Error string from the composite OperationException
  private void processFailureResult(CompositeOperationException coe) throws OperationException {

    StringBuilder errMsg = new StringBuilder();

    try {
      Trace.out("Extract the failure objecdt");
      Set<Object> compositeErrorSet = coe.getOperationIdentifier();
      // An empty identifier set makes next() throw NoSuchElementException.
      Object obj = compositeErrorSet.iterator().next();

      Trace.out("Extract the native result string");
      CommandResult ntvResult = (CommandResult) coe.getNativeResult(obj);
      String[] ErrStringArr = ntvResult.getOutputString();
      String resultString = oracle.cluster.impl.util.Utils.strArrToString(ErrStringArr, LSEP);
      // Output lines are passed to HelperUtil.fetchError. When there is no output, the composite
      // exception's own message is used.
      if (null != ErrStringArr) {
        for (String s : ErrStringArr) {
          Trace.out(s);
        }
        Trace.out("Exit code is " + ntvResult.getOSErrCode());
        errMsg.append(HelperUtil.fetchError(resultString.split(LSEP)));
      } else {
        errMsg.append(coe.getMessage());
      }
      Trace.out("Exit code is " + ntvResult.getOSErrCode());

    } catch (NoSuchIdentifierException e) {
      Trace.out("Ignored Exception " + e.getMessage());
    }
    Trace.out("error message is " + errMsg.toString());

    throw new OperationException(errMsg.toString());

  }

}
