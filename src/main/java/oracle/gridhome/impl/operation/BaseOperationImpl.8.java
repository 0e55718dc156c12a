package oracle.gridhome.impl.operation;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CRSCTLUtil;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.ClusterMode;
import oracle.cluster.common.ClusterType;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.email.Email;
import oracle.cluster.email.EmailException;
import oracle.cluster.email.EmailFactory;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.RHPDeployOptions;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.ghctl.GHCTLException;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.remote.RemotePluginUtil;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.StorageType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Shared helpers for grid home operations. m_containerType decides whether server or client
 * objects are used for mail, cluster name and the active operation table.
 */
public class BaseOperationImpl { 

  protected GHOperationCommonImpl.ContainerType m_containerType;
  protected MessageBundle m_msgBndl;
  protected GHOperationCommonImpl m_ghOpCommonImpl;
  protected GridHomeServer m_ghs;
  protected GridHomeClient m_ghc;
  /**
   * When true, getRHPSClusterName acts as on the server and reads the local deploy options.
   */
  protected boolean m_noContainer = false;

  private Map<String, String> m_argsMap;
  protected HashMap<String, String> m_authArgsMap;

  /*
    Purpose: Validate if the source and destination working copies are valid
    Parameters: srcStType - source storage type
                isSharedSrc - whether the source is shared
                dstStType - destination storage type
                isSharedDst - whether the destination is shared
                srcWc - source working copy path
                dstWc - destination working copy path
                isManagedHome - whether the home is managed
                action - database operation
     
  */
  public static void valWcSharedness(StorageType srcStType, boolean isSharedSrc, StorageType dstStType, boolean isSharedDst,
                                     String srcWc, String dstWc, boolean isManagedHome, 
                                     GHOperationType.METHOD action) throws OperationException, ClusterUtilException {
    String errMsg = null;
    String[] nodeList = new ClusterUtil().getActiveNodes();
    MessageBundle msgBndl = MessageBundle.getMessageBundle("PrGo");
    // The check runs only on clusters with more than one active node. It rejects moving from
    // non-local or shared storage to local, unshared storage, and the message depends on the
    // action and on whether the home is managed.
    if(nodeList.length > 1) {
      Trace.out("Performing sharedness check for multi-node cluster");
      if (((srcStType != StorageType.LOCAL) || (isSharedSrc)) && (dstStType == StorageType.LOCAL) && (!isSharedDst)) {
        if (action.equals(GHOperationType.METHOD.MOVE_DATABASE)) {
          if (isManagedHome) {
            errMsg = msgBndl.getMessage("1287", true, new Object[] {srcWc, dstWc});
          } else {
            errMsg = msgBndl.getMessage("1306", true, new Object[] {srcWc, dstWc});
          }
        } else if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE)) {
          errMsg = msgBndl.getMessage("1362", true, new Object[] {srcWc, dstWc});
        }
        throw new OperationException(errMsg);
      }
    }
  }

  protected boolean isActiveNode(String node) throws OperationException{
    boolean isActiveNode = false;
    try {
      /*Compare IP addresses to decide whether the node is active*/
      String ip2Check = InetAddress.getByName(node).getHostAddress();
      String[] clusterNodes = new ClusterUtil().getActiveNodes();
      for (String clusterNode : clusterNodes) {
        if (InetAddress.getByName(clusterNode).getHostAddress().equals(ip2Check)) {
          isActiveNode =  true;
          break;
        }
      }
    } catch (ClusterUtilException e) {
      Trace.out(e);
      throw new OperationException(e);
    } catch (UnknownHostException e) {
      Trace.out(e);
      throw new OperationException(e);
    }
    return isActiveNode;
  }

  /**
   * Joins the array with commas, for example {"a","b"} gives "a,b". A null or empty array gives
   * "".
   */
  protected static String arrToStr(String[] arr) {
      StringBuilder sb = new StringBuilder();
      if(arr != null) {
        for(String str : arr) {
          if(sb.length() == 0) {
            sb.append(str);
          } else {
            sb.append("," + str);
          }
        }
      }
      return sb.toString();
    }

  /**
   * Returns null, not an empty array, for null or blank input. Only the whole string is trimmed,
   * so " a, b" gives "a" and " b".
   */
  protected String[] strToArr(String str){
      Trace.out("EMAIL STRING is <"+str+">");
      String arr[] = null;
      if(str != null){
        str = str.trim();
        if ( !str.isEmpty() )
            arr = str.split("[,]");
      }
      if(arr == null)
          Trace.out("returning null array because email string is empty");
      return arr;
  }

  protected String sendMail(String params, String args, String subject, String msg, String retVal) throws OperationException {
    try {
      // Mail goes out only for a success or warning result, to the list in its "email" return
      // value. With no recipients, retVal is returned unchanged.
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if((result.isSuccess()) || result.isWarning()) {
        Map<String, String> retArgs = result.getReturnValues();
        String email = retArgs.get("email");
        String[] emailAddress = strToArr(email);

        Trace.out("SENDING EMAIL.....to is"+email);

        if( emailAddress != null && emailAddress.length > 0){
          Trace.out("To address is not null.. sending test mail to "+email);
          // On a warning the outputs are appended to the message and retVal keeps the warning; on
          // success retVal becomes a new success output with no messages.
          if (result.isWarning()) {
            String output = result.getAllOutputs();
            String newmsg = (output.length()==0)?msg:msg+"\n"+output;
            sendNotification(params, args, subject, newmsg, emailAddress);
          } else {
            sendNotification(params, args, subject, msg, emailAddress);
            retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
          } 
        }
      }
    }catch (GridHomeActionException e){
      Trace.out("GridHomeActionException: "+e.getMessage());
      throw new OperationException(e);
    } catch (EmailException e) {
      Trace.out("EmailException... %s", e.getMessage());
      retVal = GridHomeActionResult.genWarningOutput(new String [] {m_msgBndl.getMessage("1392", true), e.getMessage()});
    }
    return retVal;
  }

  protected String sendMail(String params, String args, String subject, String msg, String retVal, String notifyOpt, String[] emailAddress) throws OperationException {
    try {
      // With no notify option, retVal is returned without being parsed and no mail is sent.
      if (notifyOpt == null) return retVal;
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if(result.isSuccess()) {
        Trace.out("SENDING EMAIL.....to ");
        if( emailAddress != null && emailAddress.length > 0){
          Trace.out("To address is not null.. sending test mail ");
            sendNotification(params, args, subject, msg, emailAddress);
            retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
        }
      }
    }catch (GridHomeActionException e){
      Trace.out("GridHomeActionException: "+e.getMessage());
    } catch (EmailException e) {
      Trace.out("EmailException... %s", e.getMessage());
      retVal = GridHomeActionResult.genWarningOutput(new String [] {m_msgBndl.getMessage("1392", true), e.getMessage()});
    }
    return retVal;
  }
  private void sendNotification(String params, String args, String subject, String msg, String[] toAddresses) throws OperationException, EmailException {
    notifyUser(subject, msg, toAddresses);
  }

  /**
   * The result has the same length and order as usrList. One failing lookup aborts the whole list.
   */
  String[] getEmailAddresses(List<OSUser> usrList) throws OperationException{
      String[] userEmailArr = new String[usrList.size()];
      int index = 0;
      try {
          for(OSUser ui : usrList) {
            Trace.out("ui email is..."+ui.getEmailAddress());
            userEmailArr[index++] = ui.getEmailAddress();
          }
      } catch (OSUserException e) {
          Trace.out("OSUserException...."+e.getMessage());
          throw new OperationException(e);
      }
      return userEmailArr;
  }

    protected void notifyUser(String subject, String msg, String[] toAddress) throws OperationException, EmailException {
        internalNotifyUser(subject, msg, toAddress);
    }

    private void internalNotifyUser(String subject, String msg, String[] toAddress) throws EmailException, OperationException {
        Trace.out("send emal notification to user...");
        for (String str: toAddress) {
            Trace.out("Address is..." + str);
        }
        String password = null;
        String mailServerAddress = null;
        String mailServerPort = null;
        Email mailObj = null;
        try {
            EmailFactory mailfact = EmailFactory.getInstance();
            String emailAddress;
            // Any container type other than GHS, null included, reads the mail settings from
            // m_ghc.
            if (m_containerType != GHOperationCommonImpl.ContainerType.GHS) {
                Trace.out("Container is GHC...");
                emailAddress = m_ghc.getEmailAddress();
                mailServerAddress = m_ghc.getMailServerAddress();
                mailServerPort = m_ghc.getMailServerPort();
            } else {
                Trace.out("Container is GHS...");
                emailAddress = m_ghs.getEmailAddress();
                mailServerAddress = m_ghs.getMailServerAddress();
                mailServerPort = m_ghs.getMailServerPort();
            }
            Trace.out("Container Email address is..." + emailAddress);
            Trace.out("Container mail server address is..." + mailServerAddress);
            Trace.out("Container mail server port is..." + mailServerPort);
            // Mail is sent only when the sender address, server and port are all non-blank;
            // otherwise nothing is sent and no error is raised.
            if ((emailAddress != null) && (emailAddress.trim().length() != 0)
                && (mailServerAddress != null) && (mailServerAddress.trim().length() != 0)
                && (mailServerPort != null) && (mailServerPort.trim().length() != 0)) {
             Trace.out("Getting email....");
             mailObj = mailfact.getEmail("GRIDHOME", "@NOTIFICATION", mailServerAddress, Integer.parseInt(mailServerPort));
             Trace.out("START: Sending mail....");
             mailObj.sendEmail(subject, msg, toAddress);
             Trace.out("END: Sending mail....");
            }
        } catch (NotExistsException e) {
            Trace.out("Notification credentials was not registered for RHP");
        } catch (GridHomeServerException e) {
            throw new OperationException(e);
        } catch (GridHomeClientException e) {
            throw new OperationException(e);
        }
    }

  protected boolean isTargetCluster(String currCluster, String targetCluster) {
    Trace.out("current cluster = %s, target cluster = %s", currCluster, targetCluster);
    // The names are compared ignoring case. currCluster must not be null; a null target gives
    // false.
    if (currCluster.equalsIgnoreCase(targetCluster)) {
      return true;
    } else {
      return false;
    }
  }

  private CRSCTLUtil getCRSCTLUtilObj(String nodeName, Version version, String homePath) throws OperationException {
    try {
      CRSCTLUtil crsutl = null;
      // A node counts as remote only when it is non-null and its name differs exactly from the
      // local host name; the same host under another spelling takes the remote path.
      if(nodeName != null && !nodeName.equals(new Util().getLocalHostName())) {
        if (homePath == null || version == null)
          throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[]{"BaseOp-getCRSCTLUtilObj-1"}));
        Trace.out("home path: " + homePath);
        Trace.out("cluster version:" + version.toString());
        Trace.out("cluster node: " + nodeName);
        // Remote credentials are used only when at least one of SUDOUSER, ROOT or AUTH_PLUGIN was
        // given; otherwise CRSCTL runs on the remote home with no user info.
        if (getArgValue(GridHomeOption.SUDOUSER.toString())== null && getArgValue(GridHomeOption.ROOT.toString())== null && getArgValue(GridHomeOption.AUTH_PLUGIN.toString())== null) {
            crsutl = new CRSCTLUtil(homePath);

        } else {
            // use the remote user credentials
            crsutl = new CRSCTLUtil(homePath, getRemoteUserInfo());
        }
      } else {
        //Use native CLUSTER_CONFIG and CRS_HOME
        nodeName = null;
        // update home path
        if(homePath == null) homePath = new Util().getCRSHome();
        Trace.out("home path: " + homePath);
        if(version == null) version = new Version();
        Trace.out("cluster version:" + version.toString());
        Trace.out("local cluster");
        crsutl = new CRSCTLUtil(homePath);
      }
      return crsutl;
    } catch(CmdToolUtilException | InvalidArgsException | UtilException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  public ClusterMode getClusterMode(String nodeName, Version version, String homePath) throws OperationException {
    Trace.out("Getting cluster mode");
    try {
      // The CRSCTL helper is built before the version checks, so a remote node without a home path
      // or version fails here even for versions that never query crsctl.
      CRSCTLUtil crsutl = getCRSCTLUtilObj(nodeName, version, homePath);
      // For 12.2 and later the mode is always FLEX, without asking crsctl; before 12c it is null;
      // only versions between these query the node.
      if (!Version.isPre122(version))
        return ClusterMode.FLEX;
      if (Version.isPre12c(version))
        return null;
      String modeStr = crsutl.getClusterMode(nodeName);
      return ClusterMode.getEnumMember(modeStr);
    } catch(CmdToolUtilException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e); 
    }
  }

  public ClusterType getClusterType(String nodeName, Version version, String homePath) throws OperationException {
    Trace.out("Getting cluster type for node:" + nodeName + "at" + homePath);
    try {
      CRSCTLUtil crsutl = getCRSCTLUtilObj(nodeName, version, homePath);
      // Before 12.2 no cluster type is reported and null is returned.
      if (Version.isPre122(version)) {
        return null;
      } else {
        String typeStr = crsutl.getClusterType(nodeName);
        return ClusterType.getEnumMember(typeStr);
      }
    } catch(CmdToolUtilException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e); 
    }
  }

  public ClusterClassification getClusterClassification(String nodeName, Version version, String homePath) throws OperationException {
    Trace.out("Getting cluster class for node:" + nodeName + "at" + homePath);
    try {
      CRSCTLUtil crsutl = getCRSCTLUtilObj(nodeName, version, homePath);
      // Before 12.2 no classification is reported and null is returned.
      if (Version.isPre122(version)) {
        return null;
      } else {
        ClusterClassification clusterClass = crsutl.getClusterClassification(nodeName);
        Trace.out("ClusterClassification : " + clusterClass.toString());
        return clusterClass;
      }
    } catch(CmdToolUtilException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e); 
    }
  }
  protected String getRHPSClusterName() throws OperationException {
    try {
      // The server, or a run with no container, reads the cluster name from the local deploy
      // options; a client asks its server.
      if (isGHS() || m_noContainer) {
        return RHPDeployOptions.getInstance().getClusterName();
      } else {
        return m_ghc.getServerClusterName();
      }
    } catch (ClusterUtilException|GridHomeClientException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    } catch (SoftwareModuleException e) {
      Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
      throw new OperationException(e);
    }
  }

  protected RemoteUserInfo getRemoteUserInfo() throws OperationException {
      RemoteUserInfo uinfo = null;
      try {
          String authPlugin = getArgValue(GridHomeOption.AUTH_PLUGIN.toString());
          // If IS_ODA_DEV is set to any value, this branch wins over the others, and the superuser
          // password is passed to RemoteUserInfo as given, without decryption.
          if(System.getenv("IS_ODA_DEV")!=null){
            String sudouser = getArgValue(GridHomeOption.SUDOUSER.toString());
            String sudopath  = getArgValue(GridHomeOption.SUDOPATH.toString());
            uinfo = new RemoteUserInfo(sudouser, getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString()), sudopath);
          }
          else if(authPlugin == null){
            // The server encryption key is fetched before the password is checked, so a failure to
            // get the key is reported even when the password is missing.
            String encryptKey = GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();
            CryptoUtil cu = new CryptoUtil();
            String encryptedPassword = getArgValue(GridHomeOption.SUPERUSER_PASSWORD.toString());

            // The superuser password is required when no auth plugin is given
            if(encryptedPassword == null || encryptedPassword.trim().isEmpty())
              throw new OperationException(m_msgBndl.getMessage("1373",true));
            String decryptedPassword = cu.getDecryptedPassword(encryptKey,encryptedPassword);

            String sudouser = getArgValue(GridHomeOption.SUDOUSER.toString());
            String sudopath  = getArgValue(GridHomeOption.SUDOPATH.toString());
            if (sudouser == null)
                uinfo = new RemoteUserInfo(decryptedPassword);
            else 
                uinfo = new RemoteUserInfo(sudouser, decryptedPassword,sudopath);
 
          }else{
            Trace.out("remote user info for " + authPlugin);
            RemotePluginUtil plugUtil = new RemotePluginUtil();
            // This local map has the same name as the field m_authArgsMap and hides it, so the
            // field is not set here; only the RemoteUserInfo receives the plugin arguments, built
            // from m_argsMap.
            HashMap<String, String> m_authArgsMap = plugUtil.getPluginArgs(m_argsMap);
            uinfo = new RemoteUserInfo(authPlugin, m_authArgsMap);
          }
      } catch (InvalidArgsException e) {
          Trace.out("InvalidArgsException occured while invoking the contructor of RemoteArgs: " + e.getMessage());
          throw new OperationException(e);
      } catch (GHCTLException e) {
          Trace.out("GHCTLException occured while invoking getPluginsArgs of RemotePlugin: " + e.getMessage());
          throw new OperationException(e);
      } catch (ExecException e) {
          Trace.out("ExecException occured while invoking the contructor of RemoteArgs: " + e.getMessage());
          throw new OperationException(e);
      } catch (CryptoUtilException e) {
          Trace.out(e.getMessage());
          throw new OperationException(e);
      } catch (GridHomeServerException e) {
          Trace.out(e.getMessage());
          throw new OperationException(e);
      } catch (SoftwareModuleException e) {
          Trace.out(e.getMessage());
          throw new OperationException(e);
      } catch (NotExistsException e) {
          Trace.out(e.getMessage());
          throw new OperationException(e);
      }
      return uinfo;
  }

  protected String insertIntoRHPSActiveOT() throws OperationException {
  	String retVal = null;
  	Trace.out("Entering insert into RHPS active operation table.");
  	// Only GHC forwards to the server; any other container type, null included, writes to the
  	// table directly. notifyUser splits the other way and treats anything but GHS as a client.
  	if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
  	  retVal = invokeRHPS(ServerProxy.ServerMethod.INSERT_INTO_ACTIVE_OT);
  	} else {
  	  ActiveOperationTable activeOT = ActiveOperationTable.getInstance(m_ghOpCommonImpl, m_msgBndl);
  	  try {
  	    activeOT.insertIntoActiveOT(parametersToString(), argumentsToString());
  	    Trace.out("Operation inserted into RHPS active operation table.");
  	    retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
  	  } catch (ActiveOperationException e) {
  	    Trace.out("ActiveOperationException: " + e.getMessage());
  	    retVal = GridHomeActionResult.genExceptionOutput (new String [] {e.getMessage()});
  	  } catch (OperationException e) {
  	    Trace.out("OperationException: " + e.getMessage());
  	    retVal = GridHomeActionResult.genExceptionOutput (new String [] {e.getMessage()});
  	  }
  	}
  	// A null result skips the check and is returned as null, without marking the operation as
  	// inserted.
  	if (retVal != null) {
	  try {
  	    GridHomeActionResult result = new GridHomeActionResult(retVal);
  	    if (result.isSuccess()) {
  	      Trace.out("Operation inserted into RHPS active operation table.");
  	      setInRHPSActiveOT(true);
  	    } else {
        	// Any result that is not success, warnings included, aborts with all outputs as the
        	// message.
        	throw new OperationException(result.getAllOutputs());
              }
  	  } catch (GridHomeActionException e) {
  	    Trace.out("GridHomeActionException: " + e.getMessage());
  	    throw new OperationException(e);
  	  }
  	} 
  	Trace.out("Exiting insertIntoRHPSActiveOT");
  	return retVal;
  }

}
