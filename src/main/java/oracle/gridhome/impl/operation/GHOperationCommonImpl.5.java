package oracle.gridhome.impl.operation;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.OIFCFGResult;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gns.GNSException;
import oracle.cluster.gns.GNSFactory;
import oracle.cluster.gridhome.GridHomeClient;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.gridhome.credentials.UserAuthElem;
import oracle.cluster.impl.gridhome.credentials.UserAuthImpl;
import oracle.cluster.impl.network.SubnetImpl;
import oracle.cluster.install.InstallException;
import oracle.cluster.network.Subnet;
import oracle.cluster.nodeapps.Network;
import oracle.cluster.nodeapps.NetworkException;
import oracle.cluster.nodeapps.NodeAppsFactory;
import oracle.cluster.resources.PrCcMsgID;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.container.GHException;
import oracle.gridhome.operation.ClientDisabledCheckException;
import oracle.gridhome.operation.ClientDisabledException;
import oracle.gridhome.operation.GHOperationCommon;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.operation.UserOperation;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.has.VIPNotFoundException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.IPAddressException;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * Runs grid home operations for the container type held in m_containerType. In a GHC container,
 * cancel, gate and UID requests go to the server. Other container types handle them locally.
 * Failures are returned as exception output strings rather than thrown.
 */
public class GHOperationCommonImpl implements GHOperationCommon
{
  /**
   * enum to define container type where the operation is executed
   */
  public static enum ContainerType { NONE ("NONE"), GHS ("GHS"), GHC ("GHC"), API ("API");
    private String m_type;

    /**
     * get the enum memeber by a string
     * @param type
     * @return
     * @throws EnumConstNotFoundException
     */
    public static ContainerType getEnumMember(String type)
      throws EnumConstNotFoundException
    {
      // The match ignores case, so "ghc" and "GHC" both give GHC. A null or unknown type matches
      // nothing and ends in the exception below.
      for(ContainerType ct : ContainerType.values()) {
        if (ct.m_type.equalsIgnoreCase(type)) {
          return ct;
        }
      }

      throw new EnumConstNotFoundException(PrCcMsgID.INVALID_PARAM_VALUE, new Object[] {type});
    }

    /**
     * constructor
     * @param type
     */
    private ContainerType(String type)
    {
      m_type = type;
    }

    /**
     * toString method
     */
    public String toString()
    {
     return m_type;
    }
  }

  private Repository m_repository = null;
  private String m_clusterGUID = null;
  private MessageBundle m_msgBndl;
  /**
   * GHS is the default, so every request is handled locally until the type is changed.
   */
  private ContainerType m_containerType = ContainerType.GHS;
  private ServerCommon m_serverCommon = null;

  /** The object to process cancel operations*/
  private CancelOperation m_CancelOp=null;

  @Override
  public String configUser(String params, String args)
  throws GHException
  {
    try {
      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      UserOperation usrOp = opFact.getUserOperation(params, args);
      return usrOp.query();
    }
    catch (GHCommonException e) {
      Trace.out("GHCommonException: "+e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) {
      Trace.out("OperationException: "+e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String addnodesWorkingCopy(String params, String args)
  throws GHException
  {
    try {
      // When args ask for scheduling, the work is queued as a job under this method's name and
      // nothing runs now.
      if (userSpecifiedScheduleOption(args)) {
        Trace.out("Trying to schedule addnodesWorkingCopy method");
        return scheduleJob(args, params, "addnodesWorkingCopy");
      }

      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl)opFact.getWorkingCopyOperation(params, args);
      String retval = wcOp.addnodes();
      return retval;
    }
    catch (GHCommonException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (SoftwareModuleException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (NotExistsException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  @Override
  public String deletenodesWorkingCopy(String params, String args)
  throws GHException
  {
    try {
      if (userSpecifiedScheduleOption(args)) {
        Trace.out("Trying to schedule deletenodesWorkingCopy method");
        return scheduleJob(args, params, "deletenodesWorkingCopy");
      }

      OperationFactory opFact = OperationFactory.getInstance(this, m_msgBndl);
      WorkingCopyOperationImpl wcOp = (WorkingCopyOperationImpl)opFact.getWorkingCopyOperation(params, args);
      String retval = wcOp.deletenodes();
      return retval;
    }
    catch (GHCommonException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (OperationException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (SoftwareModuleException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
    catch (NotExistsException e) {
      Trace.out("GHCommonException: %s", e.getMessage());
      return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
    }
  }

  /**
   * set the cancel value for given UID in CANCEL_OPS table
   * params: Input Parameter like UID
   * args : Mode to validate Target
   */
  @Override
  public String cancelOperation(String params, String args)
  {
    ServerCommon m_serverCommon=this.m_serverCommon;
    Map<String, String> paramsMap=ServerCommon.processParameters(params);
    String strUID=paramsMap.get(InternalParameter.GHOP_UID.toString());
    // GHOP_UID must hold a decimal integer; the same number keys the cancel table.
    Integer uInt=Integer.valueOf(strUID);
    int uid= uInt.intValue();

    Trace.out("cancelOperation...."+uid);
    // A client cannot update the cancel table itself, so it forwards the request and returns the
    // server's answer.
    if(m_containerType==ContainerType.GHC)
    {
      try
      {
        String retVal=invokeRHPS(params, args, ServerProxy.ServerMethod.CANCEL_OPERATION);
        Trace.out("retVal = "+retVal);
        return retVal;
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: "+e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
    }
    // This is reached only outside a GHC container; the UID is marked as cancelled.
    m_CancelOp.updateCancelValueOfUID(uid, true);
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }

  /**
   * Returns the cancel state of UID specified.  True or false are the possible return values.
   * @param uid integer identifier
   * @return the canceloperation state it returns either true or false
   */
  public String isUIDSet(Integer uid) throws OperationException
  {
    ServerProxy proxy=null;
    String retVal=null;
    GridHomeActionResult result = null;
    String isSet="FALSE";
    OperationException oe = null;
    try
    {
      // In a GHC container the server owns the cancel table, so the state is read remotely.
      // Otherwise the local table is used and the answer is always "TRUE" or "FALSE".
      if (getContainerType()==ContainerType.GHC)
      {
        Trace.out("Connecting to GHS");
        proxy = connect();
        retVal = proxy.invokeAction(ServerProxy.ServerMethod.READ_UID.toString(), new Object[]{String.valueOf(uid)}, new String[]{"java.lang.String"});
        Trace.out("Processing Result obtained to GHS");
        result = new GridHomeActionResult(retVal);
        @SuppressWarnings("unchecked") Map<String, String> retArgs = result.getReturnValues();
        Trace.out("Processing Canceloperation state..."+isSet);
        // The remote answer is whatever the server put under "cancelOpState"; it is not normalised
        // to "TRUE" or "FALSE".
        isSet=retArgs.get("cancelOpState");
        Trace.out("Checkpoint operation is..."+isSet);
      }
      else
      {
        CancelOperation cancelOp=getCancelOperation();
        if(cancelOp.isUIDSet(uid))
        {
          isSet="TRUE";
        }
        else
        {
          isSet="FALSE";
        }
      }
      return isSet;
    }
    catch(GridHomeActionException | GridHomeClientException | OperationException e)
    {
      Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
      oe = new OperationException(e);
    }
    finally
    {
      // The proxy is null outside a GHC container. Any failure is handed over with it.
      closeServerProxy(proxy, oe);
    }

    // Reached only after a caught failure, and only if closeServerProxy returns normally.
    return null;
  }

  public void removeUID(Integer uid) throws OperationException{
    ServerProxy proxy=null;
    String retVal=null;
    GridHomeActionResult result = null;
    OperationException oe = null;
    try
    {
      if (getContainerType()==ContainerType.GHC)
      {
        Trace.out("Connecting to GHS");
        proxy = connect();
        retVal = proxy.invokeAction(ServerProxy.ServerMethod.REMOVE_UID.toString(), new Object[]{String.valueOf(uid)}, new String[]{"java.lang.String"});
        Trace.out("Processing Result obtained from GHS");
        result = new GridHomeActionResult(retVal);
        // A reply that reports failure is turned into an exception, so it goes through the same
        // catch and close path as a transport error.
        if (!result.isSuccess()) {
          throw new OperationException(result.getAllOutputs());
        }
      }else
      {
        CancelOperation cancelOp=getCancelOperation();
        cancelOp.removeUID(uid);
      }
      Trace.out("uid removed from cancel table");
    }
    catch(GridHomeActionException |GridHomeClientException | OperationException e)
    {
      Trace.out("%s: %s", new Object[]{e.getClass().getSimpleName(), e.getMessage()});
      oe = new OperationException(e);
    }
    finally
    {
      closeServerProxy(proxy, oe);
    }
  }


  public String gateOperation(String params, String args) throws GHException {
    ServerCommon m_serverCommon=this.m_serverCommon;
    Map<String, String> paramsMap=ServerCommon.processParameters(params);
    String userName = paramsMap.get(InternalParameter.USERNAME.toString());
    String authKey = paramsMap.get(InternalParameter.AUTHKEY.toString());

    // check if it is a http request
    String restClient = paramsMap.get(InternalParameter.REST_CLIENT.toString());
    // For a REST request the client name stands in for the user name, so the auth key is checked
    // against the REST client.
    if (restClient != null && !restClient.isEmpty()) {
      Trace.out("Authenticating a rest client : %s", restClient);
      userName = restClient;
    }

    UserAuthImpl userAuth = new UserAuthImpl();
    UserAuthElem userAuthElem = new UserAuthElem(userName, authKey);
    Trace.out("Completing auth. for "+userName);
    // When authentication fails, nothing is forwarded or run; the caller gets an exception status
    // followed by the catalog message for an invalid key.
    if(!userAuth.completeAuthResponse(userAuthElem))
    {
      String status = GridHomeActionResult.generateStatus(GridHomeActionResult.ActionStatus.EXCEPTION);
      //Fetching the message from message catalog for invalid authKey
      String output = GridHomeActionResult.generateOutput("PrGo", "1162", true, new String[]{userName});
      return status + output;
    }
    if(m_containerType==ContainerType.GHC)
    {
      //add cluster guid to param
      paramsMap.put(InternalParameter.CLUSTER_GUID.toString(), m_clusterGUID);
      try
      {
        String clusterName = paramsMap.get(InternalParameter.CLUSTERNAME.toString());
        // params is rebuilt from the map so that the forwarded request carries the cluster GUID
        // added above.
        params = paramsMap.toString();
        return invokeRHPS(params, args, ServerProxy.ServerMethod.GATE_OPERATION);
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: "+e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
    }
    else
    {
      try
      {
        // ClientDisabledException and ClientDisabledCheckException come only from this local path;
        // all of them become exception output.
        return m_serverCommon.gateOperation(params, args);
      }
      catch (ClientDisabledException e)
      {
        Trace.out("ClientDisabledException: "+e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch (ClientDisabledCheckException e)
      {
        Trace.out("ClientDisabledCheckException: "+e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: "+e.getMessage());
        return GridHomeActionResult.genExceptionOutput(new String[] {e.getMessage()});
      }
    }
  }

  public String[] getGHCHostPort(String ghcName) throws OperationException
  {
    try
    {
      // Properties are named per client. For ghcName "c1" they are GRIDHOME_GHCc1_HOSTNAME and
      // GRIDHOME_GHCc1_PORT.
      String hostProp = "GRIDHOME_GHC"+ghcName+"_"+"HOSTNAME";
      String portProp = "GRIDHOME_GHC"+ghcName+"_"+"PORT";
      Trace.out("Looking for property values "+hostProp+" and "+portProp);

      String ghcHost = getPropertyValue(hostProp);
      String ghcPort = getPropertyValue(portProp);

      // The override applies only when both properties are set. It gives two elements, while the
      // repository path below gives four.
      if((ghcHost!=null) && (ghcPort!=null))
      {
        Trace.out("Property values are "+hostProp+":"+ghcHost+"and"+portProp+":"+ghcPort);
        return new String[]{ghcHost, ghcPort};
      }

      SiteFactory sfact = SiteFactory.getInstance(m_serverCommon.getRepository());
      Site site = sfact.fetchSite(ghcName);
      String hostname = site.getHostName();
      String hostIP = site.getHostIP();
      String port = site.getPort();
      String httpport= site.getHTTPPort();
      Trace.out("Hostname %s Port %s IP %s HTTPPort %s", new Object[]{hostname, port, hostIP, httpport});
      // Without a host name or port the client cannot be reached, so the lookup fails. IP and HTTP
      // port may still be null.
      if (hostname == null || port == null)
      {
        throw new OperationException(m_msgBndl.getMessage("1284",true,new Object[]{ghcName}));
      }
      // The order is host name, port, IP, HTTP port. Callers need to check the length, because the
      // property override returns only the first two.
      return new String[]{hostname, port, hostIP, httpport};
    }
    catch(SiteException e)
    {
      Trace.out(e);
      throw new OperationException(m_msgBndl.getMessage("1077",true),e);
    }
    catch(RepositoryException e)
    {
      Trace.out(e);
      throw new OperationException(m_msgBndl.getMessage("1077",true),e);
    }
    catch(EntityNotExistsException e)
    {
      Trace.out(e);
      throw new OperationException(m_msgBndl.getMessage("1077",true),e);
    }
  }
  public String[] getGHSHostPort(String ghsName) throws OperationException {
    return getGHSHostPort(ghsName, false);
  }
  public String[] getGHSHostPort(String ghsName, boolean isPeerGHS) throws OperationException
  {
    try
    {
      String hostProp = "GRIDHOME_GHS_HOSTNAME";
      String portProp = "GRIDHOME_GHS_PORT";
      Trace.out("Looking for property values "+hostProp+" and "+portProp);

      String ghsHost = getPropertyValue(hostProp);
      String ghsPort = getPropertyValue(portProp);

      // Setting both GRIDHOME_GHS_HOSTNAME and GRIDHOME_GHS_PORT skips GNS discovery entirely.
      if((ghsHost!=null) && (ghsPort!=null))
      {
        Trace.out("Property values are "+hostProp+":"+ghsHost+"and"+portProp+":"+ghsPort);
        return new String[]{ghsHost, ghsPort};
      }

      String vipAddr=null;
      String subDomain=null;
      // Discovery uses the local client's GNS settings for its own server. For a peer server it
      // uses the settings stored for that site in the repository.
      if (!isPeerGHS) {
        GridHomeFactory ghFact = GridHomeFactory.getInstance();
        GridHomeClient ghc = ghFact.getGridHomeClient();
        vipAddr = ghc.getGNSDiscoveryString();
        subDomain = ghc.getGNSSubDomainString();
      } else {
        SiteFactory sfact = SiteFactory.getInstance(m_repository);
        Site site = sfact.fetchSite(ghsName);
        vipAddr = site.getGNSDiscoveryString();
        subDomain = site.getGNSSubdomain();
      }
      String svcName = "._OraGhs._tcp";
      Trace.out("VIP Address : "+vipAddr+ " SubDomain : "+subDomain);

      GNSFactory gnsfact = GNSFactory.getInstance();
      // The server is located through a DNS service query for "._OraGhs._tcp" in the GNS
      // subdomain.
      String [] hostPortArr = gnsfact.executeDNSQueryForHostPort(vipAddr, subDomain, svcName, ghsName);

      Trace.out("Host is...."+hostPortArr[0] +"  port is...."+hostPortArr[1]);

      int len = hostPortArr.length;

      // Only a plain two-element host and port goes on to the address lookup. Any other shape is
      // returned as it came.
      if (len!=2) {
        return hostPortArr;
      }

      //Try querying A or AAAA record for the host
      Trace.out("Querying for A or AAAA record for the ghs host");
      // Only the first label of the host name is queried. For "ghs1.sub" that is "ghs1".
      String [] hostNameArr = hostPortArr[0].split("[.]");
      String hostIPAddr = gnsfact.executeDNSQueryForHost(vipAddr, subDomain, svcName, ghsName, hostNameArr[0]);

      Trace.out("Host IP address is : "+hostIPAddr+" and port is: "+hostPortArr[1]);
      // When no A or AAAA record is found, the host name from the service query is kept.
      if (hostIPAddr == null) {
        return hostPortArr;
      }
      return new String[]{hostIPAddr,hostPortArr[1]};
    }
    catch(GNSException | RepositoryException | EntityNotExistsException
        | SiteException
        | VIPNotFoundException
        | NotExistsException
        | GridHomeClientException e)
    {
      Trace.out(e);
      throw new OperationException(m_msgBndl.getMessage("1078",true),e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out(e);
      throw new OperationException(m_msgBndl.getMessage("1078",true),e);
    }
  }

  private String getPropertyValue(String key) {
    Trace.out("Reading Property "+key);
    // Returns null when the property is not set; the callers rely on that to fall back to
    // discovery.
    String propVal = System.getProperty(key);
    Trace.out("Value of Property "+key+" is "+propVal);
    return propVal;
  }
  /**
   * Method to get the subnet of the default network of the cluster. If not
   * defined, the subnet where the current host is resident is used
   *
   * @return String
   * @throws InstallException
   * @throws IPAddressException
   * @throws NetworkException
   * @throws SoftwareModuleException
   * @throws UnknownHostException
   * @throws UtilException
   */
  private String getSubnet() throws InstallException, IPAddressException,
  NetworkException, SoftwareModuleException, UnknownHostException, UtilException {
    String defNetwSubnet;
    try {

      NodeAppsFactory naf = NodeAppsFactory.getInstance();
      int netnum = naf.getDefaultNetworkNumber();
      Network netw = naf.getNetwork(netnum);
      Subnet subnetObj = netw.subnet();
      defNetwSubnet = subnetObj.getName() + "/" + subnetObj.getSubnetPrefix();
      if(Utils.isDevelopmentEnv())
      {
        defNetwSubnet += "," + getLocalHostSubnet();
      }
    }
    catch (NotExistsException e) {
      // With no default network configured, the subnet of the local host is used instead.
      Trace.out("NotExistsException: %s", e.getMessage());
      Trace.out("Getting subnet from host IP");
      defNetwSubnet = getLocalHostSubnet();
    }

    Trace.out("ClientSubnet: %s", defNetwSubnet);
    return defNetwSubnet;
  }

  private String getLocalHostSubnet() throws InstallException, IPAddressException, UnknownHostException, UtilException {
    // The oifcfg tool in the CRS home's bin directory lists the networks of the local host.
    String bindir = (new Util()).getCRSHome()+File.separator+"bin";
    Trace.out("Calling " + bindir+File.separator+"oifcfg");

    List<OIFCFGResult> oifcfgResList =new ClusterwareInfo().getIPNetworks(bindir, InetAddress.getLocalHost());
    // Only the first network reported is used. With none reported, the result stays an empty
    // string.
    OIFCFGResult oifcfgRes = oifcfgResList.isEmpty() ? null : oifcfgResList.get(0);
    String subnetLHStr = "";

    if (oifcfgRes != null) {
      subnetLHStr = oifcfgRes.getSubnet().toString();
      // A leading '/' is dropped so that SubnetImpl gets a bare address.
      if(subnetLHStr.charAt(0) == "/".charAt(0))
      {
        subnetLHStr = subnetLHStr.substring(1);
      }

      // Combining the address with the mask gives the same "name/prefix" form that getSubnet
      // builds for the default network.
      Subnet subnetLHObj = new SubnetImpl(subnetLHStr, oifcfgRes.getSubnetMaskAsString());
      subnetLHStr = subnetLHObj.getName() + "/" + subnetLHObj.getSubnetPrefix();
    }
    
    return subnetLHStr;
  }
}
