/*
 * Manages, on the server container, the sites that stand for client clusters and peer servers in
 * the repository. It adds, exports, modifies, queries and deletes client sites, verifies or
 * discovers a new cluster before it is provisioned, and exports, registers and unregisters peer
 * servers. Each public entry point runs preOp, then an internal method, then postOp, and the
 * internal methods share state through the parameter and argument maps. For example,
 * CLIENTCRED_VERSION, CREDFILE_TEMP, CLUSTERNODES, MOUNT_PATH, EXPORTPATH and SERVER_DATA are
 * written by one step and read by a later one. m_args4NonCVUChecks is filled from the response
 * file during verification and read by the disk-group check that follows.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.PasswordAuthentication;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.KFODUtil;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.cmdtools.SRVMHELPERUtil;
import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.credentials.CredentialsACLPerm;
import oracle.cluster.crs.CRSException;
import oracle.cluster.gns.GNS;
import oracle.cluster.gns.GNSException;
import oracle.cluster.gns.GNSFactory;
import oracle.cluster.gns.GNSQueryTypes;
import oracle.cluster.gns.GNSVIP;
import oracle.cluster.gns.GNSVIPException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.ClientFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.gridhome.credentials.Credentials;
import oracle.cluster.gridhome.credentials.CredentialsException;
import oracle.cluster.gridhome.credentials.CredentialsFactory;
import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;
import oracle.cluster.gridhome.giprov122.GIResponseFileHandler112;
import oracle.cluster.gridhome.giprov122.GIResponseFileHandler12102;
import oracle.cluster.gridhome.giprov122.GIResponseFileHandler122;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.seckeys.KeytoolUtilFactory;
import oracle.cluster.jwccred.seckeys.impl.CRSKeytoolUtil;
import oracle.cluster.jwccred.users.CRSCredManager;
import oracle.cluster.jwccred.users.CredentialsControl;
import oracle.cluster.jwccred.users.CredentialsCtlImpl;
import oracle.cluster.jwccred.users.CredentialsManager;
import oracle.cluster.jwccred.users.RequiredUserRemovalFailedException;
import oracle.cluster.jwccred.users.UserAlreadyExistsException;
import oracle.cluster.jwccred.users.UserNotFoundException;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.operation.OperationFactory;
import oracle.gridhome.operation.SiteOperation;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageSeries;
import oracle.gridhome.repository.ImageSeriesException;
import oracle.gridhome.repository.ImageSeriesFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.ImageTypeFactory;
import oracle.gridhome.repository.OSUser;
import oracle.gridhome.repository.OSUserException;
import oracle.gridhome.repository.OSUserFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteAccessType;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.resources.PrGrMsgID;
import oracle.gridhome.swhome.OracleGIHome;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.gridhome.swhome.SoftwareHomeFactory;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtil;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.has.VIPNotFoundException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.report.htmlreport.HtmlBrowserException;
import oracle.ops.verification.framework.report.htmlreport.HtmlBrowserInterface;

/**
 * Every public operation here uses one wrapper shape. preOp runs first, then the matching internal
 * method. An OperationException is turned into exception output and rethrown, and postOp runs in
 * finally on both paths. Because the exception is rethrown, the value postOp returns on the
 * failure path never reaches the caller; only the success path returns postOp's result.
 */
public class SiteOperationImpl extends BaseOperationImpl implements SiteOperation
{
  /**
   * Verification steps that run after the rhphelper verify. performNonCVUChecks walks values() and
   * switches on each constant. The switch has no default, so a constant added here without a
   * matching case is silently skipped.
   */
  private enum NonCVUChecks
  {
    DG_CHECK
  }
  
  /**
   * Keys for the response-file values the non-CVU checks need: the disk group name and the ASM
   * discovery string.
   */
  private enum NonCVUCheckArgs
  {
    DISKGROUP,
    DISCOVERY_STR
  }
  
  /**
   * Replaced by populateArgs4NonCVUChecks during verifyDiscoverInternalRHPS and read by
   * performDiskGrpCheck. If RHPSValidateDiscover runs on an instance where populate never ran, the
   * map is the empty one built here. DISKGROUP is then null, so the disk-group check does nothing.
   */
  private EnumMap<NonCVUCheckArgs, String> m_args4NonCVUChecks = new EnumMap<NonCVUCheckArgs, String>(NonCVUCheckArgs.class);
  
  /**
   * Message code searched for in the combined verify failure text. When it is present, the
   * exception gets an extra 1697 layer.
   */
  private static final String USEREQUIVALENCE_ERROR = "PRVF-4009";
  /**
   * Message code that, when found in the combined failure text, selects message 1761, which names
   * the user's original response file.
   */
  private static final String RSPFILE_INVALIDVARVALUE_ERROR = "PRVP-5104";
  /**
   * Joined directly after a mount path and before CVU_DIR. Because it starts and ends with a
   * slash, "/mnt/img" becomes "/mnt/img/inventory/Scripts/cvu" with no extra separator.
   */
  private static final String INVENTORY_DIR = "/inventory/Scripts/";
  private static final String CVU_DIR = "cvu";
  private static final String CV_DIR = "cv";
  private static final String CRED = "cred";
  /**
   * Local temporary directory, used as the parent of the timestamped folder that holds server data
   * copied from the client node in registerServerInternalRHPS.
   */
  private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
  private static final String FILE_SEPARATOR = System.getProperty("file.separator");

  /**
   * Together with the cluster GUID, these build the credential domain path "JWC/<guid>/rhp" whose
   * group read permission createClientData sets.
   */
  private static final String JWC_DOMAIN = "JWC";
  private static final String RHP_DOMAIN = "rhp";

  /**
   * Package-private, so instances come from the operation factory. All state handling is left to
   * the base class.
   */
  SiteOperationImpl(GHOperationCommonImpl ghOpCommImpl, MessageBundle msgBndl, String params,
                    String args) throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);
  }

  /**
   * Entry point for adding a client. internalAddClient does the work, and failures leave as
   * OperationException after postOp has run.
   */
  public String addClient() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalAddClient();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  /**
   * Runs only in the server container; any other container gets error 1006. With a target node,
   * the client's cluster name and version are read from that node first. addInternalRHPS then
   * records the site and credentials, and for 12.2 or later the resulting client data is pushed to
   * the node and the client daemon is added and started there. Without a target node only the
   * repository and credential work happens.
   */
  String internalAddClient() throws OperationException
  {
    if (m_containerType != GHOperationCommonImpl.ContainerType.GHS)
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    String retVal = null;
    try
    {
      String node = getArgValue(GridHomeOption.TARGETNODE.toString());
      String client = getArgValue(GridHomeOption.CLIENT.toString());
      RemoteUserInfo userInfo = null;
      RemoteFactory rFact = null;
      String gihomePath = null;
      Version ver= null;
      if (node != null)
      {
        try
        {
          // A node for which isActiveNode returns true is refused with 1723 before anything remote
          // is attempted.
          if (isActiveNode(node))
            throw new OperationException(m_msgBndl.getMessage("1723",
                                                              true,
                                                              new Object[]
                                                              { node }));
          userInfo = getRemoteUserInfo();
          rFact = RemoteFactory.getInstance();
          // Fetch needed data from the node
          Trace.out("Fetching remote cluster info from target node");
          // Looks up the node's GI home path, which is reused below both to read the home's
          // details and to add and start RHPC in that home.
          gihomePath = rFact.getCRSHomeOfRemoteCluster(node, userInfo, true);

          // From the returned map only srcHomeClusterName and srcHomeVer are read. The version
          // string can be rejected by Version.getVersion, which surfaces as error 1705.
          Map<String, String> homeInfo = fetchRemoteSRCHomeInfo(gihomePath, userInfo, node, true, false,"srcHomeClusterName");
          String remoteClName = homeInfo.get("srcHomeClusterName");
          String verStr = homeInfo.get("srcHomeVer");
          ver = Version.getVersion(verStr);
          // Don't add this client, if it doesn't match with target cluster name. 
          if (!client.equalsIgnoreCase(remoteClName))
            throw new OperationException(m_msgBndl.getMessage("1679",
                                                              true,
                                                              new Object[]
                                                              { node, client }));
          
          // Set the client version, this will be used later
          
          setParameter(InternalParameter.CLIENTCRED_VERSION.toString(), verStr);
        }
        catch (ConfigurationException | InvalidArgsException | ExecException e)
        {
          Trace.out("Failed to retrieve client info: %s: %s",
                    new Object[] {e.getClass().getSimpleName(), e.getMessage() });
          throw new OperationException(m_msgBndl.getMessage("1705", true, new Object[] {client}), e);
        }
      }
      // The string returned here is both parsed for success below and returned unchanged to the
      // caller.
      retVal = addInternalRHPS();
      Trace.out("retVal = " + retVal);
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      String[] outputArr = result.getOutput();
      
      // When no node was given, ver stays null. The node != null test comes first and
      // short-circuits, so isPre122 is never reached with null. Pre-12.2 and no-RHPC clients get
      // only the repository entry.
      if (result.isSuccess() && node != null && !Version.isPre122(ver) && !m_isNoRHPC)
      {
        // Copy the client data to the target node and set up RHPC there
        try
        {
          // The file name joins the temp location, the client name and a trace UID, for example
          // "<tmp>cl14711.xml" for client "cl1" and UID 4711. The same path is used as the
          // destination on the target node.
          String blobFile = getTempLocation() + client + Trace.getUID() + ".xml";
          PrintWriter pw = new PrintWriter(blobFile);
          // The first output entry is expected to hold the client XML that addInternalRHPS wraps
          // in <OUTPUT> tags, and it is written as-is to the blob file.
          pw.print(outputArr[0]);
          pw.close();
          Trace.out("Completed generating blobFile = " + blobFile);
          int timeout = 120;
          // Copies the blob to the same path on the one target node with a 120 timeout, so addRHPC
          // can read it from there.
          rFact.copyFileToNodes(blobFile, new String[]{node}, blobFile, false, userInfo, timeout);
          Trace.out("adding GHC with client blob file " + blobFile);
          OracleGIHome gihome = new OracleGIHomeImpl(m_plsnr);
          gihome.addRHPC(gihomePath, blobFile, new String[] {node}, userInfo, true, false);
          
          try
          {
            // Start failures whose message contains PRCC-1014 are logged as the client daemon
            // already running. They produce notice 1683 and the add continues. Any other start
            // failure becomes an OperationException and is not caught by the handler below.
            gihome.startRHPC(gihomePath, new String[] {node}, userInfo);
          }
          catch (SoftwareHomeException e)
          {
            Trace.out("Failed to start RHPC: %s", e.getMessage());
            if (!e.getMessage().contains("PRCC-1014"))
              throw new OperationException(e);
            Trace.out("Ignore and continue: PRCC-1014 : rhpclient was already running");
            writeMessage(m_msgBndl.getMessage("1683", false));
          }
        }
        catch (SoftwareHomeException | CompositeOperationException | InvalidArgsException | ExecException | FileNotFoundException e)
        {
          Trace.out("Failed to copy client data: %s: %s",
                    new Object[] {e.getClass().getSimpleName(), e.getMessage() });
          throw new OperationException(m_msgBndl.getMessage("1705", true, new Object[] {client}), e);
        }
        // Notice 1680 is written only after the blob copy, addRHPC and startRHPC have all
        // completed.
        writeMessage(m_msgBndl.getMessage("1680", false));
      }
    }
    catch (GridHomeActionException e)
    {
      Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage()});
      throw new OperationException(e);
    }
    return retVal;
  }

  /**
   * Builds and stores the client site and returns success output. For 12.2 or later RHPC clients
   * the returned text also carries the exported client XML inside <OUTPUT>. The version comes from
   * CLIENTCRED_VERSION; a null value counts as not pre-12.2 and leaves the site version unset.
   * Repository, GNS and site failures are all reported as 1705 naming the client.
   */
  String addInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                      "COI_addInternalClientRHPS-01");
    String client = null;
    boolean isPre122 = false;
    try
    {
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName =
        getParamValue(InternalParameter.CLUSTERNAME.toString());
      String verb = 
        getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun = 
        getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
      String version = getParamValue(InternalParameter.CLIENTCRED_VERSION.toString());
      Version ver = Version.getVersion(version);
      // Only a non-null version below 12.2 selects the pre-12.2 path. Pre-12.2 clients skip GNS
      // lookup, credential creation and client data export.
      if ((null != version) && Version.isPre122(ver))
      {
        isPre122 = true;
      }
      // The access check applies only when the command line verb and noun are "add client".
      // Invocations that carry other verbs reach the site logic without this check.
      if (verb.equals("add") && noun.equals("client"))
      {
        if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.ADD_CLIENT,
            userName, clusterName, getArgumentsMap()))
        throw new OperationException(this.m_msgBndl.getMessage("1135", true,new Object[]{userName}));
      }
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      String vipAddr = null;
      String subdomain = null;
      client = getArgValue(GridHomeOption.CLIENT.toString());
      Trace.out("client cluster name = " + client);
      // GNS details are needed only for the exported client data. When the local cluster runs a
      // GNS server, its VIP address is used. When it is only a GNS client, the listening addresses
      // are queried instead. With neither, the add fails with 1188.
      if (!isPre122)
      {
        GNSFactory gnsfact = GNSFactory.getInstance();
        GNS gns = gnsfact.getGNS();
        boolean isgnsResExists = false;
        isgnsResExists = gns.isGNSConfigured();
        Trace.out("Going to check existence of GNS....");
        if (!isgnsResExists)
        {
          if(!gns.isGNSConfigured(false))
          {
            Trace.out("Neither GNS Server not client configured on this cluster");
            throw new OperationException(this.m_msgBndl.getMessage("1188", true));
          }
          Trace.out("GNS Client Cluster");
          vipAddr = gnsfact.query(GNSQueryTypes.LISTENING_ADDRESSES);
          Trace.out("GNS Client Cluster VIP address  " + vipAddr);
          subdomain = gnsfact.query(GNSQueryTypes.SUBDOMAIN);
          Trace.out("GNS Client: subdomain is : "+ subdomain);
        }
        else
        {
          Trace.out("GNS Server Cluster");
          // When adding the first client, GNS dependencies are switched on. deleteInternalRHPS
          // switches them off again once only the server's own site remains.
          if (!m_ghs.isClientExists())
          {
            //if ghclient doesn't exist and we are adding first client.. 
            m_ghs.setGNSDependencies(true);
          }
          GNSVIP vip = gnsfact.getVIP();
          vipAddr = vip.getIPAddress();
          Trace.out("GNS Server Cluster VIP address " + vipAddr);
          subdomain = gnsfact.query(GNSQueryTypes.SUBDOMAIN);
          Trace.out("Subdomain is :" + subdomain);
        }
      }
      // Only "true" in any letter case enables update mode; a missing parameter or any other text
      // means a normal add.
      boolean updateClient = "TRUE".equalsIgnoreCase(getParamValue(InternalParameter.UPDATE_CLIENT_CRED.toString()));
      try
      {
        // A client may not carry the server cluster's own name; the comparison ignores case.
        if (client.equalsIgnoreCase(clusterName))
        {
          throw new OperationException(m_msgBndl.getMessage(PrGrMsgID.CLIENT_NAME_EQ_GHS, true, new Object[]
            { client }));
        }
        // fetchSite serves as an existence probe. It returns when the site exists and throws
        // EntityNotExistsException, caught below to continue, when it does not.
        sfact.fetchSite(client);
        Trace.out("Site already exists: " + client);
        if (verb.equals("add") && noun.equals("client"))
        {
          String node = getArgValue(GridHomeOption.TARGETNODE.toString());
          // An existing client can be added again only when a target node is given and it owns no
          // working copies. Each copy's name is printed before the 4109 failure. Without a node
          // the add fails and refers the user to export.
          if (node != null && !node.isEmpty())
          {
            writeMessage(m_msgBndl.getMessage("1681", false, new Object[]{client}));
            try
            {
              WorkingCopyFactory wcFact = WorkingCopyFactory.getInstance(m_repository);
              List<WorkingCopy> wcList = wcFact.fetchWorkingCopiesByClient(client);
              if (!wcList.isEmpty())
              {
                // Working copies still exist for this client!
                writeMessage(m_msgBndl.getMessage("4110", false));
                for (WorkingCopy wc: wcList)
                {
                  writeMessage(m_msgBndl.getMessage("1023", false, new Object[] { wc.getWorkingCopyName() }));

                }
                Trace.out("If the given client is having workingcopies, they should be first removed and then the client recreated");
                throw new OperationException(this.m_msgBndl.getMessage("4109", true, new Object[] { client }));
              }
            }
            catch (WorkingCopyException | RepositoryException e)
            {
              Trace.out("Failed to retrieve client info: %s: %s",
                        new Object[] {e.getClass().getSimpleName(), e.getMessage() });
              throw new OperationException(this.m_msgBndl.getMessage("1705", true, new Object[] {client}), e);
            }
          }
          else
          {
            throw new OperationException(m_msgBndl.getMessage(PrGrMsgID.SITE_ALREADY_EXISTS_EXPORT, true, new Object[]
                { client }));
          }
        }
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("Client doesn't exist. Adding client.");
      }
      // The site object is always built fresh. For an existing client, storeSite below hits
      // EntityAlreadyExistsException and the record is overwritten through updateSite.
      Site site = sfact.buildSite(client);
      site.setHasNFSClient(true);
      site.setEnabled(true);
      site.setIsManaged(true);
      // Pre-12.2 clients are marked not RHP-enabled with type NORHP. 12.2 and later clients are
      // RHP-enabled and become NORHP with direct access when m_isNoRHPC is set, otherwise GHC
      // accessed through RHPC.
      if (isPre122)
      {
        Trace.out("Setting the version for 12102 client and marking its siteType as noRHP");
        site.setClusterVersion(version);
        site.setIsRHPEnabled(false);
        site.setSiteType(SiteType.NORHP);
      }
      else
      {      
        if (null != version)
          site.setClusterVersion(version);
        site.setIsRHPEnabled(true);
        if (m_isNoRHPC)
        {
          site.setSiteType(SiteType.NORHP);
          site.setSiteAccessType(SiteAccessType.DIRECT);
        }
        else
        {
          site.setSiteType(SiteType.GHC);
          site.setSiteAccessType(SiteAccessType.RHPC);
        }
      }

      // Role mapping runs before credentials and before the site is stored. A failed mapping
      // returns its result text at once and leaves no new site or client data behind.
      String maproles = getArgValue(GridHomeOption.MAPROLES.toString());
      if (maproles != null)
      {
        OperationFactory opFact =
          OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                       this.m_msgBndl);
        RoleOperationImpl roleOp =
          (RoleOperationImpl) opFact.getRoleOperation(parametersToString(),
                                                      argumentsToString());
        String ret =
          roleOp.mapRoles(maproles, true, client, getClientID(userName,
                                                              clusterName));
        GridHomeActionResult ghr = new GridHomeActionResult(ret);
        if (!ghr.isSuccess())
          return ret;
      }
      // Client credentials exist only for RHPC clients of 12.2 or later. In update mode the
      // existing client secret is reused instead of generating a new one.
      if (!isPre122 && !m_isNoRHPC) 
      {
        Trace.out("creating client data with updateClient as .."+updateClient);
        createClientData(client, true, updateClient);
      }
      StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {}));
      // In update mode the repository record is left untouched and only the credentials are
      // refreshed.
      if(!updateClient) 
      {
        try
        {
          sfact.storeSite(site);
        }
        catch (EntityAlreadyExistsException e)
        {
          Trace.out("updating Site metadata ...");
          sfact.updateSite(site);
          Trace.out("updated Site metadata");
        }
      }
      
      // Set the client exists flag to true
      // If it should be false, delete client call will take care of this
      Trace.out("START: Setting the clientExists to true...");
      // Set on every successful pass, re-adds included; only deleteInternalRHPS clears it.
      m_ghs.setClientExists(true);
      Trace.out("END: Setting the clientExists to true...");

      
      if (!isPre122 && !m_isNoRHPC)
      {
        // The credential file path comes from CREDFILE_TEMP. exportClientData fills that parameter
        // when it is empty, so later exports in the same operation reuse the same file.
        String clDataXMLStr = exportClientData(client, vipAddr, subdomain,
                                               getParamValue(InternalParameter.CREDFILE_TEMP.toString()), 
                                               version);
        retVal.append("<OUTPUT>" + clDataXMLStr + "</OUTPUT>");
      }
      Trace.out("RET VAL Is..." + retVal.toString());
      return retVal.toString();
    }
    catch (RepositoryException | SiteException | GNSVIPException | EntityNotExistsException 
           | VIPNotFoundException | NotExistsException | GHCommonException 
           | ConfigurationException e)
    {
      Trace.out("Exception : " + e.getMessage());
      throw new OperationException(this.m_msgBndl.getMessage("1705", true, new Object[] {client}), e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("SoftwareModuleException: " + e.getMessage());
      throw new OperationException(this.m_msgBndl.getMessage("1705", true, new Object[] {client}), e);
    }
  }

  /**
   * Convenience overload for a normal create, which always generates a new client secret.
   */
  private void createClientData(String clustername, boolean isClient) throws OperationException
  {
    createClientData(clustername, isClient, false);
  }

  private void createClientData(String clustername, boolean isClient, boolean isUpdateClient) throws OperationException
  {
    try
    {
      clustername = clustername.toLowerCase();
      String versionStr = getParamValue(InternalParameter.CLIENTCRED_VERSION.toString());
      Version version = versionStr == null ? Version.getCurrentVersion() : Version.getVersion(versionStr);
      if (isClient)
      {
        Trace.out("client name in lower case: " + clustername);
        writeMessage(m_msgBndl.getMessage("1178", false));
        Trace.out("Creating client data...");
      }
      else
      {
        Trace.out("server name in lower case: " + clustername);
        writeMessage(m_msgBndl.getMessage("2088", false));
        Trace.out("Creating server data...");
      }
      final String user = "ghc_" + clustername;
      char[] ghspassowrd = null;
      String ghcPassword = null;
      // Update mode fetches the stored client secret first, so that secret must already exist; a
      // lookup failure becomes error 1705.
      if (isUpdateClient)
      {
        CredentialsFactory cfact = CredentialsFactory.getInstance();
        ghcPassword = cfact.getClientSecret(clustername);
      }
      if (!Version.isPre12202(version))
      {
        // Two CredentialsFactory classes are in use: the cluster-level one generates passwords and
        // owns credential domains, while the grid home one stores and exports client data.
        ghspassowrd = oracle.cluster.credentials.CredentialsFactory.generateRandomPassword();
        CredentialsManager credMngr = new CRSCredManager("rhp");
        CredentialsControl credCtrl = new CredentialsCtlImpl(credMngr, new String[] {});
        // Any earlier credential for this user is removed first. Without that, addCredential can
        // fail with UserAlreadyExistsException, which is among the exceptions reported as 1705.
        if (credCtrl.existsCredentialFor(user))
        {
          Trace.out(" deleting existing cred for user : " + user);
          credCtrl.removeCredential(user);
        }
        final PasswordAuthentication credential = new PasswordAuthentication(user, ghspassowrd);
        credCtrl.addCredential(credential);
        final StringBuilder domainPath =
          new StringBuilder(JWC_DOMAIN).append("/").append(new ClusterUtil().getClusterGUID())
                                       .append("/").append(RHP_DOMAIN);
        final String path = domainPath.toString();
        Trace.out("Domain path: %s", path);
        // Grants group read access on "JWC/<this cluster's GUID>/rhp", the domain of the "rhp"
        // credential manager used above.
        oracle.cluster.credentials.CredentialsFactory.getInstance().getDomainByPath(path).setPGroupPerms(new CredentialsACLPerm[] {CredentialsACLPerm.READ});
      }
      else
      {
        ghspassowrd = ClientFactory.getInstance().getAdminPasswd();
      }
      final Credentials cred = new Credentials();
      cred.setUserName(user);
      if (!isUpdateClient)
      {
        Trace.out("Creating new creds");
        ghcPassword = new String(oracle.cluster.credentials.CredentialsFactory.generateRandomPassword());
        // A new client secret has the form "<hex key>:pw<random password>". In update mode the
        // fetched secret is stored exactly as returned, with no new prefix.
        cred.setghcPassword(generateKey()  + ":pw" + ghcPassword);
      }
      else
      {
        Trace.out("update client block, used during upgrade of RHPC");
        cred.setghcPassword(ghcPassword);
      }
      // The server password array is turned into a String only at this point, so both password
      // paths above feed the same field.
      cred.setghsPassword(new String(ghspassowrd));
      CredentialsFactory cfact = CredentialsFactory.getInstance();
      cfact.createClientData(clustername, cred);
      if (isClient)
      {
        Trace.out("Client data created for " + clustername);
        writeMessage(m_msgBndl.getMessage("1183", false, new Object[] { clustername }));
      }
      else
      {
        Trace.out("server data created for " + clustername);
        writeMessage(m_msgBndl.getMessage("2089", false, new Object[] { clustername }));
      }
    }
    catch (ClusterUtilException | CredentialsException | oracle.cluster.credentials.CredentialsException | NotExistsException
           | NoSuchAlgorithmException | UserAlreadyExistsException | StoreException | UserNotFoundException | RequiredUserRemovalFailedException | GridHomeClientException | GridHomeActionException | ConfigurationException  e)
    {
      Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.toString()});
      throw new OperationException(m_msgBndl.getMessage("1705", true, new Object[] {clustername}), e);
    }
  }

  /**
   * Draws two numbers with SHA1PRNG, each in 0..99999998 because nextInt's bound is exclusive. The
   * key keeps "GHKEY", all eight digits of the first draw and the first three of the second. The
   * result is the hex form of those 16 ASCII characters, produced by CryptoUtil.byte2Hex.
   */
  private String generateKey() throws NoSuchAlgorithmException
  {
    final SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
    // Builds a random 16 character key and returns it hex encoded
    String key = "GHKEY" + String.format("%08d", secureRandom.nextInt(99999999));
    key = key + String.format("%08d", secureRandom.nextInt(99999999));
    // For example, draws 12345678 and 87654321 give "GHKEY1234567887654321", which is cut to the
    // 16 characters "GHKEY12345678876". Each draw is padded to 8 digits, so small draws (e.g. 42 and
    // 7) still leave 16 characters to cut.
    key = key.substring(0, 16);
    final byte[] keyArr = key.getBytes();
    CryptoUtil cu = new CryptoUtil();
    final String hexStr = cu.byte2Hex(keyArr);
    return hexStr;
  }

  /**
   * Produces the client or server data XML. The client name is lower-cased, a null subdomain
   * becomes an empty string, and a null version becomes the current version. The credential file
   * defaults to "<java.io.tmpdir>/cred<UID>.xml". The chosen file is stored back into
   * CREDFILE_TEMP before the export. On AIX the export runs through SRVMHELPERUtil from the CRS
   * home; elsewhere the site names and GNS values go in as properties to CredentialsFactory.
   */
  private String exportClientData(String client, String vipAddr,
                                  String subdomain, String credFile, String version) throws OperationException
  {
    try
    {
      client = client.toLowerCase();
      Trace.out("exporting client name in lower case: " + client);
      String sysID = m_GHMBeanCommon.getSystemID();
      if (subdomain == null)
        subdomain = "";
      String cldataBuf = null;
      Trace.out("before exporting client data buffer");
      // version wouldn't be null in our code, just want to avoid
      // bug if it comes null from some other Caller
      if (version == null)
        version = Version.getCurrentVersion().toString();
      Trace.out("Credfile Client version :" + version );
      if (credFile == null || credFile.isEmpty())
        credFile = System.getProperty("java.io.tmpdir") + File.separator
          + CRED + Integer.toString(Trace.getUID()) + ".xml"; 
      Trace.out("Credfile is : " + credFile);
      // Recording the path means a second export in the same operation, such as getServerData
      // after addInternalRHPS, writes to the same credential file.
      setParameter(InternalParameter.CREDFILE_TEMP.toString(), credFile);
      if (DeterminePlatform.getOSName().equals("AIX"))
      {
        Trace.out("AIX. Exporting through SRVMHELPERUtil.");
        Util utl = new Util();
        String crsHome = utl.getCRSHome();
        SRVMHELPERUtil shu = new SRVMHELPERUtil(crsHome);
        cldataBuf =
          shu.exportClientData(sysID, client, vipAddr, subdomain, credFile, version);
      }
      else
      {
        HashMap<String, String> props = new HashMap<String, String>();
        // These four property keys are the same ones registerServerInternalRHPS and
        // registerPeerServerPGHS read back from the GH_attributes section of server data.
        props.put("GHS_SITE_NAME", sysID);
        props.put("GHC_SITE_NAME", client);
        props.put("GNS_DISCOVERY_STRING", vipAddr);
        props.put("GNS_SUBDOMAIN_STRING", subdomain);
        CredentialsFactory cfact = CredentialsFactory.getInstance();
        Credentials cred = new Credentials();
        cred.setProperties(props);
        cldataBuf =
            cfact.exportClientDataBuf(client, cred, credFile, version);
      } 
      Trace.out("After exporting client data buffer");
      Trace.out(cldataBuf);
      return cldataBuf;
    }
    catch (CmdToolUtilException | CredentialsException | UtilException e)
    {
      Trace.out("CmdToolUtilException: " + e.toString());
      throw new OperationException(m_msgBndl.getMessage("1705", true, new Object[] {client}), e);
    }
  }

  /**
   * Entry point for exporting an existing client's data. internalExportClient does the work inside
   * the same preOp/postOp wrapper.
   */
  public String exportClient() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalExportClient();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalExportClient() throws OperationException
  {
    if (m_containerType != GHOperationCommonImpl.ContainerType.GHS)
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    return exportInternalRHPS();
  }

  /**
   * Re-exports the data of a client that already exists, with no credential regeneration. The
   * version comes from the VERSION argument, and exportClientData treats null as current. GNS
   * selection matches addInternalRHPS, except that GNS dependencies are not changed here. GNS and
   * software module failures map to 1711; the other listed failures are wrapped directly.
   */
  String exportInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                      "COI_exportInternalClientRHPS-01");
    String client = null;
    try
    {
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName =
        getParamValue(InternalParameter.CLUSTERNAME.toString());
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.EXPORT_CLIENT,
                                                            userName, clusterName,
                                                            getArgumentsMap()))
        throw new OperationException(m_msgBndl.getMessage("1160", true, new Object[] { userName }));

      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      client = getArgValue(GridHomeOption.CLIENT.toString());
      Trace.out("client cluster name = " + client);
      // Fails with EntityNotExistsException, wrapped below, when the client was never added.
      sfact.fetchSite(client);

      String blobFile =  getArgValue(GridHomeOption.CLIENTDATA.toString());
      Trace.out ("Filename to export = " + blobFile);
      GNSFactory gnsfact = GNSFactory.getInstance();
      GNS gns = gnsfact.getGNS();
      String vipAddr = null;
      String subdomain = null;
      boolean isgnsResExists = false;
      isgnsResExists = gns.isGNSConfigured();
      if (!isgnsResExists)
      {
        if (!gns.isGNSConfigured(false))
        {
          Trace.out("Neither GNS Server not client configured on this cluster");
          throw new OperationException(m_msgBndl.getMessage("1188", true, new Object[]
            { userName }));
        }
        Trace.out("GNS Client Cluster");
        vipAddr = gnsfact.query(GNSQueryTypes.LISTENING_ADDRESSES);
        Trace.out("GNS Client Cluster VIP address  " + vipAddr);
        subdomain = gnsfact.query(GNSQueryTypes.SUBDOMAIN);
        Trace.out("GNS Client: subdomain is : " + subdomain);
      }
      else
      {
        Trace.out("GNS Server Cluster");
        GNSVIP vip = gnsfact.getVIP();
        vipAddr = vip.getIPAddress();
        Trace.out("GNS Server Cluster VIP address " + vipAddr);
        subdomain = gnsfact.query(GNSQueryTypes.SUBDOMAIN);
        Trace.out("Subdomain is :" + subdomain);
      }
      String clDataXMLStr = exportClientData(client, vipAddr, subdomain, 
                                             getParamValue(InternalParameter.CREDFILE_TEMP.toString()),
                                             getArgValue(GridHomeOption.VERSION.toString()));

      StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {}));
      retVal.append("<OUTPUT>" + clDataXMLStr + "</OUTPUT>");
      return retVal.toString();
    }
    catch (GNSVIPException | VIPNotFoundException e)
    {
      Trace.out("GNSVIPException: " + e.getMessage());
      throw new OperationException(m_msgBndl.getMessage("1711", true, new Object[]
        { client }), e);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SiteException e)
    {
      Trace.out("SiteException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("SoftwareModuleException: " + e.getMessage());
      throw new OperationException(m_msgBndl.getMessage("1711", true, new Object[]
        { client }), e);
    }
    catch (NotExistsException e)
    {
      Trace.out("NotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Entry point for deleting a client site. deleteInternalRHPS does the work inside the same
   * preOp/postOp wrapper.
   */
  public String deleteClient() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalDeleteClient();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  String internalDeleteClient() throws OperationException
  {
    if (m_containerType != GHOperationCommonImpl.ContainerType.GHS)
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    return deleteInternalRHPS();
  }

  /**
   * Removes a client from the repository in order. It refuses server and peer sites, handles the
   * client's working copies, makes sure the client daemon is not running unless forced, and
   * detaches the client's users from images and image series. It then deletes those users and the
   * site, clears the client-exists and GNS flags when only one site is left, and deletes the
   * client's credentials.
   */
  String deleteInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                      "COI_deleteInternalClientRHPS-01");
    ClientProxy proxy = null;
    OperationException oe = null;
    try
    {
      String usrName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName =
        getParamValue(InternalParameter.CLUSTERNAME.toString());
      String forceFlag = getArgValue(GridHomeOption.FORCE.toString());
      String verb = 
          getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun = 
          getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
      // As in addInternalRHPS, the access check applies only to a "delete client" command line.
      if (verb.equals("delete") && noun.equals("client"))
      {
        if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.DELETE_CLIENT,
            usrName, clusterName, getArgumentsMap()))
        throw new OperationException(this.m_msgBndl.getMessage("1138", true,new Object[]{usrName}));
      }
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      String client = getArgValue(GridHomeOption.CLIENT.toString());
      Trace.out("client cluster name = " + client);
      Site site;
      try
      {
        site = sfact.fetchSite(client);
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("EntityNotExistsException: " + e.getMessage());
        throw new OperationException(m_msgBndl.getMessage(PrGrMsgID.NO_SUCH_CLIENT_DELETE, true, new Object[]{client}));      
      }
      // The server's own site and peer server sites cannot be removed here; peer servers go
      // through unregisterServer.
      if (site.getSiteType() == SiteType.GHS)
      {
        Trace.out("Cannot delete GHS client site");
        throw new OperationException(this.m_msgBndl.getMessage("1058", true,
                                                               new Object[]
                                                               { client }));
      }
      else if (site.getSiteType() == SiteType.PEERRHPS)
      {
        throw new OperationException(this.m_msgBndl.getMessage("2155",
                                                               true,
                                                               new Object[]
                                                               { client }));
      }

      WorkingCopyFactory wcFact =
        WorkingCopyFactory.getInstance(m_repository);
      List<WorkingCopy> wclist = wcFact.fetchAllWorkingCopies();
      StringBuffer sb = null;
      // Working copy names whose site matches the client, ignoring case, are joined with commas.
      // With FORCE each is deleted. Without FORCE the delete stops with 1131 listing them, for
      // example "wc1,wc2".
      for (WorkingCopy wc : wclist)
      {
        if (client.equalsIgnoreCase(wc.getSiteName()))
        {
          if (null == sb)
          {
            sb = new StringBuffer(wc.getWorkingCopyName());
          }
          else
          {
            sb.append(",");
            sb.append(wc.getWorkingCopyName());
          }
        }
      }
      if (sb != null && forceFlag != null)
      {
        String[] wCopyList = sb.toString().split(",");
        for (String wCopy : wCopyList)
          wcFact.deleteWorkingCopy(wCopy);
      }
      else if (sb != null)
      {
        // Working copies exist and force was not given
        throw new OperationException(this.m_msgBndl.getMessage("1131", true, new Object[]{client, sb.toString()}));
      }
      // Without FORCE the client daemon is checked. A failed connection is taken to mean it is
      // down. A reachable daemon is asked to confirm it is not running, and a failure result from
      // it is returned unchanged, stopping the delete before any repository change.
      if (null == forceFlag)
      {
        // Check if GHC is running
        // It returns only if GHC is dead
        try
        {
          Trace.out("Connecting to GHC...");
          proxy = m_ghOpCommonImpl.connectGHC(client);
        }
        catch (OperationException e)
        {
          // ignore the exception - GHC is dead
          Trace.out("Could not connect to client.");
        }
        if (null != proxy)
        {
          String retValue =
            proxy.invokeAction(ClientProxy.ClientMethod.VALIDATE_GHC_NOT_RUNNING.toString(),
                               new Object[]
                               { parametersToString(), argumentsToString() },
                               new String[]
                               { "java.lang.String", "java.lang.String" });
          GridHomeActionResult result =
            new GridHomeActionResult(retValue);
          Trace.out("GHC retval is....." + retValue);
          if (!result.isSuccess())
            return retValue;
        }
      }
      ImageFactory ifact = ImageFactory.getInstance(m_repository);
      List<Image> ilist = ifact.fetchAllImages();
      boolean updateImage = false;
      // For each image, user ACEs whose split client ID has the client as element 1 are dropped,
      // and an owner or creator from the client is replaced. The owner becomes the server user
      // from getGHSUser and the creator becomes "internal-user@GHS". Names that split into one
      // part are never touched. updateImage is reset per image, so only changed images are written
      // back.
      for (Image img : ilist)
      {
        updateImage = false;
        ArrayList<ACE> newACEList = new ArrayList<ACE>();
        List<ACE> acelist = img.getACEList();
        for (ACE ace : acelist)
        {
          if (ace.getACEType() == ACEType.USER)
          {
            String userName = ace.getName();
            String[] userArr = m_serverCommon.splitClientID(userName);
            if (userArr.length > 1 && userArr[1].equalsIgnoreCase(client))
            {
              updateImage = true;
              // Do not add this Ace to the new Ace List
            }
            else
            {
              newACEList.add(ace);
            }
          }
          else
          {
            newACEList.add(ace);
          }
        }
        if (updateImage)
          img.setACEList(newACEList);
        String userName = img.getOwner().getUserName();
        String[] userArr = m_serverCommon.splitClientID(userName);
        if (userArr.length > 1)
        {
          if (userArr[1].equalsIgnoreCase(client))
          {
            updateImage = true;
            img.setOwner(getGHSUser());
          }
        }
        userName = img.getCreator();
        userArr = m_serverCommon.splitClientID(userName);
        if (userArr.length > 1)
        {
          if (userArr[1].equalsIgnoreCase(client))
          {
            updateImage = true;
            img.setCreator("internal-user@GHS");
          }
        }
        if (updateImage)
          ifact.updateImage(img);
      }
      ImageSeriesFactory isfact = ImageSeriesFactory.getInstance(m_repository);
      List<ImageSeries> iseriesList = isfact.fetchAllImageSeries();
      boolean updateSeries = false;
      // Image series get the same owner and creator reassignment as images, without the ACE step.
      for (ImageSeries iseries : iseriesList)
      {
        updateSeries = false;
        String userName = iseries.getOwner().getUserName();
        String[] userArr = m_serverCommon.splitClientID(userName);
        if (userArr.length > 1)
        {
          if (userArr[1].equalsIgnoreCase(client))
          {
            updateSeries = true;
            iseries.setOwner(getGHSUser());
          }
        }
        userName = iseries.getCreator();
        userArr = m_serverCommon.splitClientID(userName);
        if (userArr.length > 1)
        {
          if (userArr[1].equalsIgnoreCase(client))
          {
            updateSeries = true;
            iseries.setCreator("internal-user@GHS");
          }
        }
        if (updateSeries)
          isfact.updateImageSeries(iseries);
      }
      //Now delete all the users for the client
      OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
      List<OSUser> userList = ofact.fetchAllUsers();
      List<String> usersToDelete = new ArrayList<String>();
      // Every repository user whose split client ID names this client is deleted; the comparison
      // ignores case.
      for (OSUser user : userList)
      {
        String userName = user.getUserName();
        Trace.out("User Name is..."+userName);
        String[] userArr = m_serverCommon.splitClientID(userName);
        if (userArr.length > 1)
        {
          if (userArr[1].equalsIgnoreCase(client))
          {
            Trace.out("User Name exist..."+userName);
            ofact.deleteUser(userName);
          }
        }
      }
      Trace.out("client: " + client);
      Trace.out("PLSNR: Deleting site from the repository...");
      writeMessage(m_msgBndl.getMessage("1179", false));
      // The site is deleted before the sites are counted. A single remaining site then means no
      // clients are left, while a remaining peer server site keeps the count above one and the
      // flags unchanged.
      sfact.deleteSite(client);
      Trace.out("PLSNR: Site deleted.");
      List<Site> siteList = sfact.fetchAllSites();
      try
      {
        if (siteList.size() == 1)
        {
          // Only the GHS site is left, so no client exists any more
          Trace.out("number of registered sites is one (that is GHS)..");
          m_ghs.setClientExists(false);
          // Disable gns flag, is there is no client
          m_ghs.setGNSDependencies(false);
        }
      }
      catch (GridHomeServerException e)
      {
        Trace.out("GridHomeServerException: " + e.getMessage());
        throw new OperationException(e);
      }
      // Credentials are removed last, after all repository changes have gone through.
      Trace.out("Deleting client credentials from the credential wallet");
      CredentialsFactory cfact = CredentialsFactory.getInstance();
      cfact.deleteClientCredentials(client);
      Trace.out("Deleted client credentials from the credential wallet");
      return GridHomeActionResult.genSuccessOutput(new String[] {});
    }
    catch (ACEException | CredentialsException | EntityNotExistsException | GridHomeActionException | ImageException 
           | ImageSeriesException | OperationException 
           | OSUserException | RepositoryException | SiteException | WorkingCopyException e)
    {
      Trace.out("%s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage()});
      oe = new OperationException(e);
      return null;
    }
    finally
    {
      closeClientProxy(proxy, oe);
    }
  }

  /**
   * Resolves the repository user for the current OS user on the local cluster, built with
   * getClientID. It is used as the new owner of images and series that belonged to a deleted
   * client. A missing repository user stops the delete with 1132, and failures to read the OS user
   * or cluster name give 1712.
   */
  private OSUser getGHSUser() throws OperationException, OSUserException,
                                     RepositoryException
  {
    try
    {
      Util utl = new Util();
      String userName = utl.getCurrentUser();
      ClusterUtil cu = new ClusterUtil();
      String clusterName = cu.getClusterName();
      OSUserFactory ofact = OSUserFactory.getInstance(m_repository);
      String user = getClientID(userName, clusterName);
      OSUser owner = null;
      try
      {
        Trace.out("Fetching User: " + user + " from the repository");
        owner = ofact.fetchUser(user);
        Trace.out("User: " + user + " already exists in the repository");
        return owner;          
      }
      catch (EntityNotExistsException e)
      {
        // Notify the operator in this case
        throw new OperationException(m_msgBndl.getMessage("1132", true), e);
      }
     
    }
    catch (UtilException | ClusterUtilException e)
    {
      throw new OperationException(m_msgBndl.getMessage("1712", true), e);
    }
  }

  /**
   * Entry point for client queries. internalQueryClient chooses between forwarding and answering
   * locally.
   */
  public String queryClient() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalQueryClient();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  /**
   * In a client container the query is forwarded to the server through invokeRHPS; in any other
   * container it is answered from the local repository.
   */
  private String internalQueryClient() throws OperationException
  {
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
      return invokeRHPS(ServerProxy.ServerMethod.CONFIG_CLIENT);
    else
      return queryInternalRHPS();
  }

  /**
   * The S or INTERNAL argument switches to the attribute output used by queryInternalRHPS's
   * machine readers. With no client named, all ordinary client sites are listed. With a name, that
   * site is shown, with cluster configuration details when DETAIL is present, and NODE is passed
   * through for those details.
   */
  String queryInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                      "COI_queryInternalRHPS-01");
    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName =
      getParamValue(InternalParameter.CLUSTERNAME.toString());
    if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.CONFIG_CLIENT,
                                                          userName, clusterName,
                                                          getArgumentsMap()))
      throw new OperationException(m_msgBndl.getMessage("1137", true, new Object[] { userName }));
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    String detail = getArgValue(GridHomeOption.DETAIL.toString());
    String node = getArgValue(GridHomeOption.NODE.toString());
    boolean toOEM =
      getArgValue(GridHomeOption.S.toString()) != null ||
      getArgValue(GridHomeOption.INTERNAL.toString()) != null;

    Trace.out("output to OEM = %b", toOEM);
    if (client == null)
      return listClients(toOEM, false);
    else
      return findClient(client, toOEM, false, detail != null, node);
  }

  /**
   * Entry point for changing a client. internalModifyClient does the work inside the same
   * preOp/postOp wrapper.
   */
  public String modifyClient() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalModifyClient();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  /**
   * Only the client container is rejected here. modifyInternalRHPS then requires the server
   * container through validateContainer.
   */
  private String internalModifyClient() throws OperationException
  {
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC)
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    return modifyInternalRHPS();
  }

  /**
   * Applies the requested changes to an existing non-server site in a fixed order: role mapping,
   * enabled flag, new credentials (PASSWORD), then the switch to NORHP with direct access when
   * m_isNoRHPC is set. Each change is saved as it is made, so a later failure does not undo an
   * earlier one. A call with none of these options fails with 1202.
   */
  String modifyInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                      "COI_modifyInternalRHPS-01");
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    String maproles = getArgValue(GridHomeOption.MAPROLES.toString());
    Trace.out("client cluster name = " + client);
    try
    {
      String userName = getParamValue(InternalParameter.USERNAME.toString());
      String clusterName =
        getParamValue(InternalParameter.CLUSTERNAME.toString());
      if (!new OperationAccess(m_repository).allowOperation(OperationAccess.OperationType.MODIFY_CLIENT,
                                                            userName, clusterName,
                                                            getArgumentsMap()))
        throw new OperationException(m_msgBndl.getMessage("1140", true, new Object[] { userName }));
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      Site site = sfact.fetchSite(client);
      if (site.getSiteType() == SiteType.GHS)
      {
        Trace.out("THE GHS CLUSTER CANNOT BE MODIFIED");
        throw new OperationException(m_msgBndl.getMessage("1058", true,
                                                          new Object[]
                                                          { client }));
      }
      if (maproles != null)
      {
        OperationFactory opFact =
          OperationFactory.getInstance(m_BcOp.getGHOperationCommon(),
                                       this.m_msgBndl);
        RoleOperationImpl roleOp =
          (RoleOperationImpl) opFact.getRoleOperation(parametersToString(),
                                                      argumentsToString());
        String ret =
          roleOp.mapRoles(maproles, true, client, getClientID(userName,
                                                              clusterName));
        GridHomeActionResult ghr = new GridHomeActionResult(ret);
        if (!ghr.isSuccess())
          return ret;
      }
      String enabled =
        getArgValue(GridHomeOption.ENABLED.toString());
      if (enabled != null)
      {
        // new Boolean(String) is true only for "true" in any case, so ENABLED "yes" disables the
        // site.
        site.setEnabled(new Boolean(enabled));
        sfact.updateSite(site);
      }
      String chpwFlag =
        getArgValue(GridHomeOption.PASSWORD.toString());
      Trace.out("change password flag = " + chpwFlag);
      if (chpwFlag != null)
      {
        // Regenerates the client's credentials with a fresh secret, through the two-argument
        // createClientData.
        createClientData(client, true);
      }
      if (m_isNoRHPC)
      {
        site.setSiteType(SiteType.NORHP);
        site.setSiteAccessType(SiteAccessType.DIRECT);
        sfact.updateSite(site);
      }
      if (maproles == null && enabled == null && chpwFlag == null && !m_isNoRHPC)
        throw new OperationException(m_msgBndl.getMessage("1202", true));
      return GridHomeActionResult.genSuccessOutput(new String[] {});
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SiteException e)
    {
      Trace.out("SiteException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (GridHomeActionException e)
    {
      Trace.out("GridHomeActionException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (GHCommonException e)
    {
      Trace.out("GHCommonException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Returns the server's own site never; peer mode returns only PEERRHPS sites and client mode
   * every other type. The attribute output formats each site's name, GUID and version (empty when
   * unset) through format2OEM with a running index 0, 1, 2 and so on. The text output appends one
   * line per site after a success header, and in attribute mode that header is not used.
   */
  private String listClients(boolean toOEM, boolean isPeerServer) throws OperationException
  {
    try
    {
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      List<Site> allSites = sfact.fetchAllSites();
      StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {}));
      int index = 0;
      Map<String, String> attrs = null;
      List<String> outputs = new ArrayList<String>();
      for (Site site: allSites)
      {
        if (site.getSiteType() != SiteType.GHS)
        {
          if(isPeerServer) 
          {
            if(site.getSiteType() != SiteType.PEERRHPS) 
              continue;
          }
          else if (site.getSiteType() == SiteType.PEERRHPS)
            continue;

          if (toOEM)
          {
            // The attrs keys are used as attribute names in the output list, do not translate!
            attrs = new LinkedHashMap<String, String>();
            attrs.put("site", site.getSiteName());
            attrs.put("guid", site.getClusterGUID());
            attrs.put("version", site.getClusterVersion() != null ? site.getClusterVersion().toString() : "");
            outputs.add(format2OEM(attrs, index++)); 
          }
          else 
          {
            retVal.append(outputSite(site).toString());
           }
        }
      }
      if (toOEM)
        return GridHomeActionResult.genSuccessOutput(outputs.toArray(new String[] {}));
      return retVal.toString();
    }
    catch (SiteException e)
    {
      Trace.out("SiteException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Shows one site after checking its type. A server site fails with 1058, a non-peer site in peer
   * mode with 1863, and a peer site in client mode with 1864. Attribute mode returns name, GUID,
   * version, enabled flag, registered host and port. Text mode prints those values and the RHP,
   * standalone, managed and backup flags. With isDetail, the cluster configuration is written to a
   * temporary HTML file whose path is reported, and it is opened in a browser when HTML_OUT is
   * set.
   */
  private String findClient(String client, boolean toOEM, boolean isPeerServer, boolean isDetail, String node)
    throws OperationException
  {
    try
    {
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      Site site = sfact.fetchSite(client);
      StringBuilder retVal =
        new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {}));
      if (site.getSiteType() == SiteType.GHS)
        throw new OperationException(m_msgBndl.getMessage("1058", true, new Object[] { client }));

      if (isPeerServer && site.getSiteType() != SiteType.PEERRHPS)
        throw new OperationException(m_msgBndl.getMessage("1863", true, new Object[] { client }));
      else if (!isPeerServer && site.getSiteType() == SiteType.PEERRHPS)
        throw new OperationException(m_msgBndl.getMessage("1864", true, new Object[] { client }));

      if (toOEM)
      {
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        attrs.put("site", site.getSiteName());
        attrs.put("guid", site.getClusterGUID());
        attrs.put("version", site.getClusterVersion() != null ? site.getClusterVersion().toString() : "");
        attrs.put("enabled", Boolean.toString(site.isEnabled()));
        attrs.put("host_registered", site.getHostName());
        attrs.put("port_registered", site.getPort());
        return GridHomeActionResult.genSuccessOutput(new String[] {format2OEM(attrs, 0)});
      }
      retVal.append(outputSite(site));
      retVal.append(GridHomeActionResult.generateOutput("PrGo",
                                                        "1096",
                                                        false,
              new String[] { site.getClusterVersion() != null ? site.getClusterVersion().toString() : "" }));
      retVal.append(GridHomeActionResult.generateOutput("PrGo",
                                                        "1093",
                                                        false, new String[]
                                                        {
                                                          Boolean.toString(site.isEnabled()) }));
      retVal.append(GridHomeActionResult.generateOutput("PrGo",
                                                        "1156",
                                                        false, new String[] { site.getHostName() }));
      retVal.append(GridHomeActionResult.generateOutput("PrGo",
                                                        "1157",
                                                        false, new String[] { site.getPort() }));
      retVal.append(GridHomeActionResult.generateOutput("PrGo",
                                                        "1643",
                                                        false, new String[] {
                                                          Boolean.toString(site.isRHPEnabled()) }));
      retVal.append(GridHomeActionResult.generateOutput("PrGo",
                                                        "1644",
                                                        false, new String[] {
                                                          Boolean.toString(site.isStandAlone()) }));
      retVal.append(GridHomeActionResult.generateOutput("PrGo",
                                                        "1645",
                                                        false, new String[] {
                                                          Boolean.toString(site.isManaged()) }));
      retVal.append(GridHomeActionResult.generateOutput("PrGo",
                                                        "1861",
                                                        false, new String[]
                                                        {
                                                          Boolean.toString(site.isBackupEnabled()) }));
      if (isDetail)
      {
        OsConfigOperationImpl osOp = new OsConfigOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(),
                                                               argumentsToString());
        String displayhtml = getArgValue(GridHomeOption.HTML_OUT.toString());
        // The configuration data comes from OsConfigOperationImpl for the client and optional
        // node; true is passed as its third argument.
        String clientData = osOp.getClusterConfigDataList(client, node, true);
        // createTempFile adds a unique part between "ClusterInfo_<client>" and ".html", so
        // repeated queries do not overwrite each other.
        String html = File.createTempFile("ClusterInfo_" + client, ".html").getAbsolutePath();
        FileAndDirectoryUtil fileOp = new FileAndDirectoryUtil(html);
        fileOp.writeFile(clientData);
        retVal.append(
          GridHomeActionResult.generateOutput("PrGo", "2221", false, new String[]{html}));

        if (displayhtml != null)
          HtmlBrowserInterface.showHtmlInBrowser(html, HtmlBrowserInterface.getBrowserPathOnUnix());
      }
      return retVal.toString();
    }
    catch(EntityNotExistsException | IOException | HtmlBrowserException e)
    {
      Trace.out("Failed to retrieve client info: %s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage() });
      throw new OperationException(e);
    }
    catch (SiteException | FileAndDirectoryException e)
    {
      Trace.out("Failed to retrieve client info: %s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage() });
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("Failed to retrieve client info: %s: %s", new Object[] {e.getClass().getSimpleName(), e.getMessage() });
      throw new OperationException(e);
    }
  }

  /**
   * A single message-1013 line naming the site, shared by list and find output.
   */
  private StringBuilder outputSite(Site site) throws SiteException
  {
    StringBuilder retVal = new StringBuilder(GridHomeActionResult.generateOutput("PrGo",
                                                                                 "1013",
                                                                                 false, new String[]
                                                                                 {
                                                                                   site.getSiteName() }));
    return retVal;
  }

  /**
   * Entry point for verifying a new cluster's response file and nodes. It runs
   * verifyDiscoverInternalRHPS without the discover flag.
   */
  public String verifyClient() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalVerifyClient();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalVerifyClient() throws OperationException
  {
    if (m_containerType != GHOperationCommonImpl.ContainerType.GHS)
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    return verifyDiscoverInternalRHPS();
  }

  /**
   * The inverse of the existence probe used elsewhere: finding the site is the failure
   * (SITE_ALREADY_EXISTS), and EntityNotExistsException lets verification continue.
   */
  private void checkSiteNotExists(String clientName) throws OperationException
  {
    try
    {
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      sfact.fetchSite(clientName);
      throw new OperationException(m_msgBndl.getMessage(PrGrMsgID.SITE_ALREADY_EXISTS, true, new Object[] { clientName }));
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("Client " + clientName + " doesn't exist..");
      // continue to verify
    }
    catch (SiteException e)
    {
      Trace.out("SiteException: " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("RepositoryException: " + e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Shared by verify and discover, told apart by the IS_DISCOVER parameter. The response file is
   * loaded or generated and checked, the first node is confirmed to have no cluster home, and a
   * snapshot of the image is exported and prepared. The snapshot is then copied to that node and
   * RHPSValidateDiscover runs there. In discover mode the generated response file is finally
   * copied back to the client node. The remote copy and the snapshot are cleaned up on success and
   * on most failures after the snapshot exists.
   */
  String verifyDiscoverInternalRHPS() throws OperationException
  {
    // With m_noContainer set, the server container requirement is skipped.
    if (!m_noContainer)
      validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                        "COI_verifyDiscoverInternalClientRHPS-01");
    String ret = null;

    Trace.out("In verifyDiscoverInternal RHPS");

    String responseFile = getArgValue(GridHomeOption.RESPONSEFILE.toString());
    String nodeList = getArgValue(GridHomeOption.CLUSTERNODES.toString());
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    String giUser = getArgValue(GridHomeOption.USER.toString());
    String oracleHome = getArgValue(GridHomeOption.ORACLEHOME.toString());
    String oracleBase = getArgValue(GridHomeOption.ORACLEBASE.toString());
    String scanName = getArgValue(GridHomeOption.SCAN.toString());
    String imgName = getArgValue(GridHomeOption.IMAGE.toString());
    String discover =
      getParamValue(InternalParameter.IS_DISCOVER.toString());
    String clientNode =
      getParamValue(InternalParameter.CLIENT_NODE.toString());
    String generatePath =
      getArgValue(GridHomeOption.GENERATEPATH.toString());
    
    boolean executeRootScript = false;
    String retVal = null;
    String supasswd = null;
    GridHomeActionResult result = null;
    String expPath = null;
    String remoteResponseFile = null;
    RemoteUserInfo uinfo = null;
    OracleGIHome giHome = null;
    GIResponseFileHandler rfh = null;

    // Keeps the path the user gave, because responseFile is later rewritten to staged copies.
    // RHPSValidateDiscover uses it in message 1761.
    String userResponseFile = responseFile;
    Trace.out("Discover value is " + discover);
    boolean isDiscover = discover != null;
    
    try
    {
      ImageTypeFactory itfact =
        ImageTypeFactory.getInstance(m_repository);
      ImageType imgType =
        itfact.fetchImageType(BaseImageType.ORACLEGISOFTWARE.toString());
      ImageFactory ifact = ImageFactory.getInstance(m_repository);
      Image img = ifact.fetchImage(imgName);
      String imgHomePath = img.getHomePath();
      EnumMap imgGroups = img.getGroups();
      // Template response file inside the image home: <home>/inventory/response/grid_install.rsp.
      String tmplResponseFilePath =
        imgHomePath + File.separator + "inventory" + File.separator +
        "response" + File.separator + "grid_install.rsp";
      Trace.out("Template response file is at " + tmplResponseFilePath);
      String versionStr = img.getVersionStr();
      Trace.out("version String is:" + versionStr);
      Version imver = Version.getVersion(versionStr);
      boolean isPre122 = Version.isPre122(imver);
      boolean isPre12c = Version.isPre12c(imver);
      boolean isPre12202 = Version.isPre12202(imver);
      Trace.out("Process reponsefile " + responseFile +
                " and fill defaults if required");

      if (isDiscover && null == responseFile)
      {
        if (isPre12c)
        {
          rfh = new GIResponseFileHandler112(tmplResponseFilePath, true);
        }
        else if (isPre122)
        {
          rfh = new GIResponseFileHandler12102(tmplResponseFilePath, true);
        }
        else
        {
          rfh = new GIResponseFileHandler122(tmplResponseFilePath, true);
        }
      }
      else if (isPre12c)
      {
        rfh = new GIResponseFileHandler112(responseFile, tmplResponseFilePath);
      }
      else if (isPre122)
      {
        rfh =
            new GIResponseFileHandler12102(responseFile, tmplResponseFilePath);
      }
      else
      {
        rfh = new GIResponseFileHandler122(responseFile, tmplResponseFilePath);
      }

      // Command-line values override the response file before validation, so the check sees the
      // nodes, client name and SCAN actually requested.
      rfh.overrideNodeList(nodeList);
      rfh.overrideClient(client);
      rfh.overrideScan(scanName);
      // The Oracle home override is applied only to images below 12.2.0.2.
      if (isPre12202)
      {
        rfh.overrideOracleHome(oracleHome);
      }
      // Verify forces GNS creation on in the response file; discover leaves that setting as found.
      if (!isDiscover)
      {
        rfh.overrideCreateGNS(true);
      }
      if (rfh instanceof GIResponseFileHandler122)
      {
        ((GIResponseFileHandler122) rfh).overrideExecuteRootScript(executeRootScript);
      }
      // Discover only needs enough to generate a file, while verify requires a complete valid one.
      // Handler failures reach the outer catch and become 1708 for discover or 1707 for verify.
      if (isDiscover)
      {
        rfh.isGeneratableResponseFile();
      }
      else
      {
        rfh.isValidResponseFile();
      }

      List<String> nodes = rfh.getNodeList();
      // take the client name from the response file
      setArgument(GridHomeOption.CLIENT.toString(), rfh.getClient());
      String clusterType = null;
      boolean isMemberCluster = false;
      if (rfh instanceof GIResponseFileHandler122)
      {
        clusterType =((GIResponseFileHandler122) rfh).getClusterType().toString();
        isMemberCluster =
          ((GIResponseFileHandler122) rfh).getClusterClassification() ==
          ClusterClassification.MEMBER_CLUSTER;
        Trace.out("isMemberCluster :"+isMemberCluster);
      }
      setParameter(InternalParameter.CLUSTER_TYPE.toString(), clusterType);
      validateArgsForVerifyDiscover();
      // Loads the disk group and discovery string that performDiskGrpCheck needs later in
      // RHPSValidateDiscover.
      populateArgs4NonCVUChecks(rfh, imver);
      String nodeListStr = Utils.strListToList(nodes);
      // Stored as one comma-separated string; RHPSValidateDiscover splits it on commas and works
      // on the first entry.
      setParameter(InternalParameter.CLUSTERNODES.toString(), nodeListStr);
      uinfo = getRemoteUserInfo();
      // All remote work goes to the first node only, so the response file must yield at least one
      // node.
      String[] nodesArray = new String[] { nodes.get(0) };
      // Member clusters may already have a site, so the site-not-exists check runs only for other
      // cluster classifications.
      if (!isMemberCluster)
      {
        // we do not call checkSiteExists if this is a member cluster
        checkSiteNotExists(rfh.getClient());
      }
      RemoteFactory rfact = RemoteFactory.getInstance();
      for (String node : nodesArray)
      {
        Trace.out("Executing remote factory to check if there is cluster home on node " +
                  node);
        // Another inverted probe: a returned CRS home means a cluster is already installed there,
        // which fails with 1562. InvalidArgsException or ExecException from the lookup counts as
        // no home, and verification goes on.
        try
        {
          String remoteClusterHome =
            rfact.getCRSHomeOfRemoteCluster(node, uinfo, true);
          // if remote home is returned, it implies that a cluster exists at this location.
          // Hence throwing an error
          Trace.out("Error : CRS Home present on node " + node + " at " +
                    remoteClusterHome);
          throw new OperationException(m_msgBndl.getMessage("1562", true,
                                                            new Object[]
                                                            { node,
                                                              remoteClusterHome }));
        }
        catch (InvalidArgsException | ExecException e)
        {
          // continue verification
          Trace.out(
            "Expected exception :" + e.getMessage());
        }

      }

      WorkingCopyOperationImpl wcOp =
        new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                     parametersToString(),
                                     argumentsToString());
      // we just need to run it on one node since it is a os independent
      // jar file
      String remoteNode = nodes.get(0);
      String tmpSnapName = "tmp" + imgName + UNDERSCORE + remoteNode;
      //image metadata update not needed
      retVal =
          wcOp.createSnapandExport(imgName, tmpSnapName, false, remoteNode,
                                   uinfo, giUser, false);
      try
      {
        result = new GridHomeActionResult(retVal);
      }
      catch (GridHomeActionException e)
      {
        Trace.out("GridHomeActionException: " + e.getMessage());
        // Cleanup with a null path removes only the snapshot, since nothing has been copied to the
        // node yet.
        cleanupVerifyDiscoverSetup(null, nodesArray, giUser, uinfo, imgName,
                                   tmpSnapName);
        throw new OperationException(e);
      }
      if (!result.isSuccess())
      {
        Trace.out("retVal = " + retVal);
        cleanupVerifyDiscoverSetup(null, nodesArray, giUser, uinfo, imgName,
                                   tmpSnapName);
        return retVal;
      }
      Map<String, String> retArgs = result.getReturnValues();
      expPath = retArgs.get("tmplPath");
      // The snapshot name the export reports replaces the locally built one, so cleanup deletes
      // the snapshot that actually exists.
      tmpSnapName = retArgs.get("snapName");
      Trace.out("export path is  = " + expPath);
      Trace.out("snap name is  = " + tmpSnapName);

      String crsUser = null;
      String crsHome = null;

      try
      {
        crsUser = new Util().getCRSUser();
        crsHome = new Util().getCRSHome();
      }
      catch (UtilException e)
      {
        Trace.out("Exception: " + e.getMessage());
        if (isDiscover)
          throw new OperationException(m_msgBndl.getMessage("1708", true),
                                       e);
        else
          throw new OperationException(m_msgBndl.getMessage("1707", true),
                                       e);
      }
      // Staging folder crs/install/rhpdata inside the export, owned by the CRS user, where the
      // response file to be checked is written.
      String temppath =
        expPath + File.separator + "/crs/install/rhpdata";

      try
      {
        SoftwareHomeFactory swfact = SoftwareHomeFactory.getInstance();
        giHome =
            (OracleGIHome) swfact.getSoftwareHome(imgType.getBaseType(),
                                                  m_plsnr);
        Trace.out("creating temporary directory :" + temppath);
        Trace.out("User :" + crsUser);
        giHome.createDir(crsUser, temppath);
        if (isDiscover)
        {
          Trace.out("Into discover mode of operation");
          // A generated file is named grid_discover_<yyyyMMddHHmmss>.rsp. A user's file keeps its
          // base name, so "/home/u/my.rsp" becomes "<staging>/my.rsp".
          if (null == responseFile)
          {
            DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            responseFile = temppath + File.separator + "grid_discover_" + sdf.format(new Date()) + ".rsp";
          }
          else
          {
            responseFile = temppath + File.separator + new File(responseFile).getName();
          }
        }
        else
        {
          Trace.out("Into verify mode of operation");
          responseFile = temppath + File.separator + new File(responseFile).getName();
        }
        Trace.out("responsefile Path is " + responseFile);
        rfh.generateResponseFile(responseFile);
      }
      catch (SoftwareHomeException e)
      {
        Trace.out("SoftwareHomeException: " + e.getMessage());
        cleanupVerifyDiscoverSetup(null, nodesArray, giUser, uinfo, imgName,
                                   tmpSnapName);
        throw new OperationException(e);
      }
      catch (SoftwareModuleException e)
      {
        Trace.out("SoftwareModuleException: " + e.getMessage());
        cleanupVerifyDiscoverSetup(null, nodesArray, giUser, uinfo, imgName,
                                   tmpSnapName);
        if (isDiscover)
          throw new OperationException(m_msgBndl.getMessage("1708", true),
                                       e);
        else
          throw new OperationException(m_msgBndl.getMessage("1707", true),
                                       e);
      }
      Trace.out("Done with the copy and create of snapshot");
      try
      {
        // Places the helper script and jars matching the image version into the export before it
        // is copied.
        RHPHELPERUtil.copyScriptAndJars(expPath, false, imver);
      }
      catch (CmdToolUtilException e)
      {
        Trace.out("Exception: " + e.getMessage());
        cleanupVerifyDiscoverSetup(null, nodesArray, giUser, uinfo, imgName,
                                   tmpSnapName);
        if (isDiscover)
          throw new OperationException(m_msgBndl.getMessage("1708", true),
                                       e);
        else
          throw new OperationException(m_msgBndl.getMessage("1707", true),
                                       e);
      }
      // The node-side copy lives under getTempLocation() plus the image name. The response file
      // path inside it mirrors the staging layout, and RESPONSEFILE is pointed at that remote path
      // for RHPSValidateDiscover.
      String destPath = getTempLocation() + imgName;
      String destResponseFile =
        destPath + File.separator + "/crs/install/rhpdata" + File.separator +
        new File(responseFile).getName();
      Trace.out("destination resposneFile path is :" + destResponseFile);
      setArgument(GridHomeOption.RESPONSEFILE.toString(), destResponseFile);
      // The target folder is created as root for the GI user, and the exported snapshot is then
      // copied into it on the first node.
      giHome.createDirAsRoot(giUser, destPath, nodesArray, uinfo);
      CopyOperationImpl cpOp =
        new CopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                              parametersToString(), argumentsToString());
      // copy the exported snapshot of the image home to the remote node
      cpOp.remoteCopyDir(imgHomePath, expPath, uinfo, giUser,
                         destPath, nodesArray, imver, true);
      Trace.out("Changing owner of the snapshot on remote node...");
      try
      {
        // The GI user's numeric user and primary group IDs on the node are used to give that user
        // ownership of the whole copied tree.
        IDInfo idInfo =
          rfact.getIDInfo(giUser, remoteNode, uinfo);
        int uid = idInfo.getUserIDInfo().getID();
        int groupid = idInfo.getPrimaryGroupIDInfo().getID();
        Trace.out("User ID: " + uid + " Group ID: " + groupid);
        Trace.out("Changing owner on remote node...");
        new Transfer();
        Transfer.changeOwnerAndGroupId(destPath, String.valueOf(uid),
                                       String.valueOf(groupid), remoteNode,
                                       uinfo);

      }
      catch (InvalidArgsException | ExecException | TransferException e)
      {
        Trace.out("Exception: " + e.getMessage());
        cleanupVerifyDiscoverSetup(null, nodesArray, giUser, uinfo, imgName,
                                   tmpSnapName);
        if (isDiscover)
          throw new OperationException(m_msgBndl.getMessage("1708", true),
                                       e);
        else
          throw new OperationException(m_msgBndl.getMessage("1707", true),
                                       e);
      }
      // These two parameters are the hand-off to RHPSValidateDiscover, which reads the remote copy
      // path and the export path from them.
      setParameter(InternalParameter.MOUNT_PATH.toString(), destPath);
      setParameter(InternalParameter.EXPORTPATH.toString(), expPath);
      try
      {
        ret = RHPSValidateDiscover(imgGroups, userResponseFile);
      }
      catch (OperationException e)
      {
        Trace.out("OperationException: " + e.getMessage());
        cleanupVerifyDiscoverSetup(destPath, nodesArray, giUser, uinfo, imgName,
                                   tmpSnapName);
        throw new OperationException(e);
      }
      
      //cleanup will be done in both success and failure scenarios. 
      if (isDiscover)
      {
        // The response file generated on this host is copied to GENERATEPATH on the client node
        // under its own base name. Notice _030 is printed only when the discover result parses as
        // success.
        try
        {
          String destFilePath =
            generatePath + File.separator +
            new File(responseFile).getName();
          Trace.out("Copying the generated responsefile to " + destFilePath);
          new ClusterCmd().copyFileToNode(responseFile, clientNode, destFilePath, false);
          result = new GridHomeActionResult(ret);
          if (result.isSuccess())
            writeMessage(m_msgBndl.getMessage("_030", false, new Object[]
              { destFilePath }));
        }
        catch (ClusterException e)
        {
          Trace.out("SoftwareHomeException: " + e.getMessage());
          cleanupVerifyDiscoverSetup(destPath, nodesArray, giUser, uinfo, imgName,
                                     tmpSnapName);
          throw new OperationException(m_msgBndl.getMessage("1708", true),
                                       e);
        }
        catch (GridHomeActionException e)
        {
          Trace.out("GridHomeActionExceotion: " + e.getMessage());
          cleanupVerifyDiscoverSetup(destPath, nodesArray, giUser, uinfo, imgName,
                                     tmpSnapName);
          throw new OperationException(e);
        }
      }
      // Normal-path cleanup removes the remote copy and the snapshot after a successful verify or
      // discover.
      cleanupVerifyDiscoverSetup(destPath, nodesArray, giUser, uinfo, imgName,
                                 tmpSnapName);
    }
    catch (ConfigurationException | GIResponseFileHandlerException e)
    {
      // Failures before the snapshot was exported need no cleanup and map straight to 1708 for
      // discover or 1707 for verify.
      Trace.out(e);
      if (isDiscover)
        throw new OperationException(m_msgBndl.getMessage("1708", true), e);
      else
        throw new OperationException(m_msgBndl.getMessage("1707", true), e);
    }
    catch (ImageException e)
    {
      Trace.out("Image Exception : " + e.getMessage());
      throw new OperationException(e);
    }
    catch (ImageTypeException e)
    {
      Trace.out("ImageType Exception : " + e.getMessage());
      throw new OperationException(e);
    }
    catch (RepositoryException e)
    {
      Trace.out("Repository Exception : " + e.getMessage());
      throw new OperationException(e);
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExists Exception : " + e.getMessage());
      throw new OperationException(e);
    }
    catch (GHValidationException e)
    {
      Trace.out("EntityNotExists Exception : " + e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareHomeException e)
    {
      Trace.out("Exception : " + e.getMessage());
      throw new OperationException(e);
    }
    return ret;

  }

  /**
   * Removes the remote copy from the given nodes when path is not null, then deletes the snapshot
   * export. Every failure is only traced, so cleanup never replaces the exception that led to it.
   */
  private void cleanupVerifyDiscoverSetup(String path, String[] nodesArray,
                                          String giUser,
                                          RemoteUserInfo uinfo,
                                          String imgName,
                                          String tmpSnapName)
  {
    try
    {
      if (null != path)
      {
        Trace.out("Removing temporary dir: " + path);
        FileAndDirectoryUtil dir = new FileAndDirectoryUtil(path);
        dir.removeDir(nodesArray, uinfo);

      }
    }
    catch (FileAndDirectoryException e)
    {
     //Ignore removing the directory failure. 
     Trace.out("FileAndDirectoryException: " + e.getMessage());
    }
    catch (CompositeOperationException e)
    {
      //Ignore removing the directory failure. 
      Trace.out("CompositeOperationException: " + e.getMessage());
    }
    try
    {
      WorkingCopyOperationImpl wcOp =
        new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                                     parametersToString(),
                                     argumentsToString());
      wcOp.deleteSnapandExport(imgName, tmpSnapName);
    }
    catch (OperationException e)
    {
      //Ignore any failure in deleting the snapshot
      Trace.out("OperationException: " + e.getMessage());
    }

  }



  /**
   * Runs validation with no image groups and no user response file. Discover then calls rhphelper
   * without groups, and a 1761 message would carry null as the file name.
   */
  public String RHPSValidateDiscover() throws OperationException
  {
    return RHPSValidateDiscover (null, null);
  }

  /**
   * Runs rhphelper on the first cluster node against the copy prepared by
   * verifyDiscoverInternalRHPS. MOUNT_PATH, CLUSTERNODES, IMAGE_VERSION and IS_DISCOVER come from
   * parameters, and RESPONSEFILE from arguments. Discover only runs rhphelper's discover step.
   * Verify runs rhphelper's verify step, then the non-CVU checks, and turns their combined
   * failures into a single error.
   */
  public String RHPSValidateDiscover(EnumMap imgGroups, String userResponseFile) throws OperationException
  {
    if (!m_noContainer)
      validateContainer(GHOperationCommonImpl.ContainerType.GHS,
                        "COI_verifyInternalClientRHPSValidate-01");
    Trace.out("In verifyInternalRHPSValidate");
    String ret = null;
    final String NULL_STR = "null";
    String mtPath = getParamValue(InternalParameter.MOUNT_PATH.toString());
    String expPath = getParamValue(InternalParameter.EXPORTPATH.toString());

    String discover =
      getParamValue(InternalParameter.IS_DISCOVER.toString());
    String responseFile =
      getArgValue(GridHomeOption.RESPONSEFILE.toString());
    String giUser = getArgValue(GridHomeOption.USER.toString());
    String fixup = getArgValue(GridHomeOption.FIXUP.toString());
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    String clientNode =
      getParamValue(InternalParameter.CLIENT_NODE.toString());
    String imgName = getArgValue(GridHomeOption.IMAGE.toString());
    String tmpSnapName = "tmp" + imgName;
    String setupSSH = getArgValue(GridHomeOption.SETUPSSH.toString());
    RemoteUserInfo uinfo = getRemoteUserInfo();
    
    boolean isDiscover = discover != null;
    boolean isFixup = fixup != null;
    boolean isSetupSSH = setupSSH != null;
    boolean isPre122 = false;
    boolean isPre12c = false;
    String nodeListStr =
      getParamValue(InternalParameter.CLUSTERNODES.toString());
    // CLUSTERNODES must be set; for "n1,n2,n3" the work runs on "n1".
    String[] nodesListArr = nodeListStr.split(",");
    String[] node = new String[]{nodesListArr[0]};
    // Timeout for rhphelper validation for 10 nodes is
    // about ~10 hrs. So we will add 3 mins to 10 hrs
    // for every subsequent 5 node set.
    int timeout = 36000;
    String versionStr =
      getParamValue(InternalParameter.IMAGE_VERSION.toString());
    Version imver = null;
    try
    {
      // An unreadable IMAGE_VERSION stops validation with 1708 for discover or 1707 for verify.
      imver = Version.getVersion(versionStr);
      isPre122 = Version.isPre122(imver);
      isPre12c = Version.isPre12c(imver);
    }
    catch (ConfigurationException e)
    {
      Trace.out(e.getClass().getName() + ": " + e.getMessage());
      if (isDiscover)
        throw new OperationException(m_msgBndl.getMessage("1708", true), e);
      else
        throw new OperationException(m_msgBndl.getMessage("1707", true), e);
    }

    // SSH setup is refused for images below 12.2 before anything runs remotely.
    if (isSetupSSH && isPre122)
    {
      Trace.out("setupSSH not allowed on pre122 GI images");
      throw new OperationException(m_msgBndl.getMessage("1694", true));
    }
    if (isDiscover)
    {
      writeMessage(m_msgBndl.getMessage("_029", false,
                                        new Object[]{ nodeListStr }));
    }
    else
    {
      try
      {
        // Verify repeats the argument validation here, so direct callers of this method are
        // checked too.
        validateArgsForVerifyDiscover();
      }
      catch (GHValidationException e)
      {
        Trace.out("GHValidation Exception : " + e.getMessage());
        throw new OperationException(e);
      }
      writeMessage(m_msgBndl.getMessage("_027", false, new Object[]
        { nodeListStr }));
    }
    // With IGNOREWARNING, a CmdToolUtilException flagged as a warning does not fail either the
    // discover or the verify step.
    boolean isIgnoreWarn = getArgValue(GridHomeOption.IGNOREWARNING.toString()) != null;

    if (isDiscover)
    {
      try
      {
        RHPHELPERUtil rhphelper =
          new RHPHELPERUtil(mtPath, uinfo, giUser, false, false, imver);
        Trace.out("Executing 'rhphelper -discover' on remote node");
        if (imgGroups != null)
        {
          // When image groups are known they are passed through to discover along with the
          // response file.
          rhphelper.discover(mtPath, responseFile, nodesListArr[0], imgGroups);
        } 
        else
        {
          rhphelper.discover(mtPath, responseFile, nodesListArr[0]);
        }
      }
      catch (CmdToolUtilException e)
      {
        Trace.out(e);
        if (e.isWarning() && isIgnoreWarn)
        {
          Trace.out("Ignoring warning ...");
        }
        else
        {
          throw new OperationException(e);
        }
      }
      catch (InvalidArgsException e)
      {
        Trace.out(e);
        throw new OperationException(e);
      }
    }
    else
    {
      // Holds the rhphelper verify error, so it can be combined with the non-CVU check result and
      // both reported together.
      CmdToolUtilException ctue = null;
      try
      {
        RHPHELPERUtil rhphelper =
          new RHPHELPERUtil(mtPath, uinfo, giUser, true, false, imver);
        Trace.out("Executing 'rhphelper -verify' on remote node");
        // Above ten nodes, 180 is added for each full set of five extra nodes. 20 nodes gives (10
        // / 5) * 180 = 360, so 36360. With integer division, 14 nodes gives 4 / 5 = 0 and keeps
        // 36000.
        if (nodesListArr.length > 10)
          timeout =
              36000 + (((nodesListArr.length - 10) / 5) * 3 * 60);
        // The CVU folder and cv link are set up before each verify run, while the finally block
        // below removes them only for images below 12c.
        setupCVUDirsPre12c(mtPath, giUser, uinfo, nodesListArr[0]);
        rhphelper.verify(mtPath, responseFile, isIgnoreWarn, isFixup,
                         isSetupSSH, nodesListArr[0], timeout);
      }
      catch (CmdToolUtilException e)
      {
        Trace.out(e);
        if (e.isWarning() && isIgnoreWarn)
        {
          Trace.out("Ignoring warning ...");
        }
        else
        {
          ctue = e;
        }
      }
      catch (CompositeOperationException | FileAndDirectoryException 
             | ExecException | InvalidArgsException e)
      {
        Trace.out(e);
        throw new OperationException(e);
      }
      finally
      {
        // Now try and do the inventory/scripts clean up
        if (isPre12c)
        {
          // The link is removed with rm -f first, then the folder itself is removed on the first
          // node. Any failure is traced and dropped so the verify error stays the one reported.
          String cvuDir =
            new StringBuilder().append(mtPath).append(INVENTORY_DIR).append(CVU_DIR).toString();
          // Get the symlink and gridhome cv dir
          final String cvSymlink = cvuDir + File.separator + CV_DIR;          
          try
          {
            // Remove the symLink
            RemoteFactory rfact = RemoteFactory.getInstance();
            ExecCommandNoUserEq execCmdAsUser =
              rfact.getExecCommandNoUserEq(uinfo, giUser);
            execCmdAsUser.runCmd("/bin/rm -f", new String[] { cvSymlink },
                                 new String[] { nodesListArr[0] }, 120);
            // Now remove the inventory/scripts/cvu dir; this will remove the metadata about CVU used for validation
            FileAndDirectoryUtil dir = new FileAndDirectoryUtil(cvuDir);
            dir.removeDir(new String[] { nodesListArr[0] }, uinfo);
          }
          // We are ignoring these exceptions so that we can log the orig cause of error
          catch (InvalidArgsException | ExecException | FileAndDirectoryException
                 | CompositeOperationException e)
          {
            Trace.out(
              "Ignore exceptions to cleanup the files " + e.getMessage());
          }
        }
      }
      Trace.out("executing non-CVU checks ...");
      OperationException oe = null;
      // Non-CVU checks still run after a failed rhphelper verify, unless it failed with one of the
      // exceptions rethrown above.
      try
      {
        performNonCVUChecks(mtPath, Version.getVersion(versionStr), nodesListArr[0], uinfo);
      }
      catch (OperationException e)
      {
        Trace.out(e);
        oe = e;
      }
      catch (ConfigurationException e)
      {
        Trace.out(e);
        throw new OperationException(e);
      }
      // The message is chosen by checking cases in order. Only a rhphelper warning with no non-CVU
      // error gives 1720. Otherwise text containing the response-file value code gives 1761 naming
      // the user's file, and anything else gives 1696. The combined text is always the cause, with
      // a 1697 layer added when it holds the user equivalence code.
      if (ctue != null || oe != null)
      {
        StringBuilder errMsg = new StringBuilder();
        if (ctue != null)
          errMsg.append(ctue.getMessage());
        if (oe != null)
        {
          if (errMsg.length() > 0)
            errMsg.append("\\n");
          errMsg.append(oe.getMessage());
        }
        OperationException accompanyingError =
          new OperationException(errMsg.toString());
        if (errMsg.toString().contains(USEREQUIVALENCE_ERROR))
          accompanyingError =
              new OperationException(m_msgBndl.getMessage("1697", true),
                                     accompanyingError);
        if (oe == null && ctue != null && ctue.isWarning())
          throw new OperationException(m_msgBndl.getMessage("1720", true),
                                       accompanyingError);
        else if (errMsg.toString().contains(RSPFILE_INVALIDVARVALUE_ERROR))
          throw new OperationException(m_msgBndl.getMessage("1761", true,
                                                            new Object[]
                                                            { userResponseFile }),
                                       accompanyingError);
        
        else
          throw new OperationException(m_msgBndl.getMessage("1696", true),
                                       accompanyingError);
      }
      else
      {

        writeMessage(m_msgBndl.getMessage("_028", false));
      }
    }

    return GridHomeActionResult.genSuccessOutput(new String[] { });
  }

  /**
   * Builds a new map from the response file's disk group and ASM discovery string, replacing the
   * previous one. A null handler or version is an internal error 1069 with tag
   * SiteOp-popArgs4NonCVUChks-1.
   */
  private void populateArgs4NonCVUChecks(GIResponseFileHandler rfh,
                                         Version version) throws OperationException
  {
    if (rfh == null || version == null)
      throw new OperationException(m_msgBndl.getMessage("1069", true,
                                                        new Object[]
                                                        { "SiteOp-popArgs4NonCVUChks-1" }));
    m_args4NonCVUChecks =
        new EnumMap<NonCVUCheckArgs, String>(NonCVUCheckArgs.class);
    
    m_args4NonCVUChecks.put(NonCVUCheckArgs.DISKGROUP,
                            rfh.getDiskGroup());
    m_args4NonCVUChecks.put(NonCVUCheckArgs.DISCOVERY_STR,
                            rfh.getASMDiscoveryString());
  }

  /**
   * Runs each listed check and collects every failure message instead of stopping at the first.
   * One OperationException carrying all messages is thrown at the end; when nothing failed the
   * method returns normally.
   */
  private void performNonCVUChecks(String mtPath, Version version,
                                   String node, RemoteUserInfo uInfo) throws OperationException
  {
    if (m_args4NonCVUChecks == null)
      throw new OperationException(m_msgBndl.getMessage("1069", true,
                                                        new Object[]
                                                        { "SiteOp-perfNonCVUChks-1" }));
    final StringBuilder errMsg = new StringBuilder();
    for (NonCVUChecks check : NonCVUChecks.values())
    {
      switch (check)
      {
      case DG_CHECK:
        try
        {
          performDiskGrpCheck(mtPath, node, uInfo);
        }
        catch (OperationException e)
        {
          Trace.out(e);
          errMsg.append(e.getMessage() + "\\n");
        }
        break;
      }
    }
    if (errMsg.length() > 0)
      throw new OperationException(errMsg.toString());
  }

  /**
   * Runs only when the response file names a non-blank disk group. kfod from <mtPath>/bin on the
   * node lists the disk groups found on disk headers, using the discovery string when one is given
   * and kfod's default search otherwise. A match ignoring case, such as "DATA" against "data",
   * fails with 1630, and kfod or argument errors give 1707.
   */
  private void performDiskGrpCheck(String mtPath, String node, 
                                   RemoteUserInfo uInfo) throws OperationException
  {
    if (m_args4NonCVUChecks == null)
      throw new OperationException(m_msgBndl.getMessage("1069", true,
                                                        new Object[]
                                                        { "SiteOp-perfDGChk-1" }));
    try
    {
      String dgName =
        m_args4NonCVUChecks.get(NonCVUCheckArgs.DISKGROUP);
      String discStr =
        m_args4NonCVUChecks.get(NonCVUCheckArgs.DISCOVERY_STR);
      if ( dgName != null && !dgName.trim().isEmpty())
      {
        Trace.out("finding disk groups from disk headers ...");
        List<String> diskGrps = new ArrayList<String>();
        KFODUtil kfod =
          new KFODUtil(mtPath + File.separator + "bin", uInfo, true);
        if (discStr != null && !discStr.trim().isEmpty())
          diskGrps = kfod.findDiskGroups(discStr, node);
        else
          diskGrps = kfod.findDiskGroups(node);
        // the disk group named in the response file must not exist yet
        for (String diskGrp : diskGrps)
        {
          if (dgName.equalsIgnoreCase(diskGrp))
            throw new OperationException(m_msgBndl.getMessage("1630", true,
                                                              new Object[]
                                                              { dgName }));
        }
      }
    }
    catch (CmdToolUtilException | InvalidArgsException e)
    {
      Trace.out(e);
      throw new OperationException(m_msgBndl.getMessage("1707", true), e);
    }
  }

  /**
   * Entry point for generating a response file from a cluster. internalDiscoverClient sets the
   * discover flag before the shared flow runs.
   */
  public String discoverClient() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalDiscoverClient();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalDiscoverClient() throws OperationException
  {
    if (m_containerType != GHOperationCommonImpl.ContainerType.GHS)
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    // Any non-null IS_DISCOVER counts as discover mode in verifyDiscoverInternalRHPS and
    // RHPSValidateDiscover.
    setParameter(InternalParameter.IS_DISCOVER.toString(), "true");
    return verifyDiscoverInternalRHPS();
  }

  // Creates inventory/Scripts/cvu under the mounted home on the node and
  // links the home's cv directory into it.
  private void setupCVUDirsPre12c(String mntPath, String username,
                                  RemoteUserInfo uinfo, String nodeName) 
                                  throws InvalidArgsException, ExecException, 
                                         FileAndDirectoryException, 
                                         CompositeOperationException
  {
    // With mount path "/mnt/img" this creates "/mnt/img/inventory/Scripts/cvu" for the user. It
    // then links "/mnt/img/inventory/Scripts/cvu/cv" to "/mnt/img/cv" with ln -fs, which replaces
    // an existing link, on the single node with a 120 timeout.
    RemoteFactory rfact = RemoteFactory.getInstance();
    String cvuDir =
      new StringBuilder().append(mntPath).append(INVENTORY_DIR).append(CVU_DIR).toString();
    String cvDirImg = mntPath + File.separator + CV_DIR;
    String cvDirSymLink =
      cvuDir + File.separator + CV_DIR;
    // Create the cvuDir
    FileAndDirectoryUtil dir = new FileAndDirectoryUtil(cvuDir);
    dir.createDir(username, new String[] { nodeName }, uinfo);
    Trace.out("creating the symlink from GI home/cv to inventory/Scripts/cvu/cv destination");
    ExecCommandNoUserEq execCmdAsUser =
      rfact.getExecCommandNoUserEq(uinfo, username);
    execCmdAsUser.runCmd("/bin/ln -fs",new String[] { cvDirImg, cvDirSymLink },
                         new String[] { nodeName }, 120);
  }

  /**
   * Entry point for producing this server's data for a peer. internalExportServer does the work
   * inside the same preOp/postOp wrapper.
   */
  public String exportServer() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalExportServer();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput( 
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalExportServer() throws OperationException
  {
    if (m_containerType != GHOperationCommonImpl.ContainerType.GHS)
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    return exportServerInternalRHPS();
  }

  /**
   * Creates server credentials for the local cluster, whose name comes from CLUSTERNAME. It then
   * sets the client-exists flag and returns success output with the server data XML inside
   * <OUTPUT>. Credential failures from createClientData leave before the flag is touched.
   */
  String exportServerInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_exportServerInternalRHPS-01");

    String serverName =
      getParamValue(InternalParameter.CLUSTERNAME.toString());
    createClientData(serverName, false);
    try
    {
      // Set the client exists flag to true
      // If it should be false, delete client call will take care of this
      Trace.out("START: Setting the clientExists to true...");
      m_ghs.setClientExists(true);
      String clDataXMLStr = getServerData(serverName);
      StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[] {}));
      retVal.append("<OUTPUT>" + clDataXMLStr + "</OUTPUT>");
      return retVal.toString();
    }
    catch (VIPNotFoundException | GNSException | NotExistsException e)
    {
      Trace.out("Failed to export server client data "+e.getMessage());
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("Failed to export server client data "+e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Entry point for registering a peer server from its exported data. internalRegisterServer does
   * the work inside the same preOp/postOp wrapper.
   */
  public String registerServer() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalRegisterServer();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput( 
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalRegisterServer() throws OperationException
  {
    if (m_containerType != GHOperationCommonImpl.ContainerType.GHS)
      throw new OperationException(m_msgBndl.getMessage("1006", true));

    return registerServerInternalRHPS();
  }

  /**
   * Registers a peer in both directions. The peer's server data is read for its site name, GNS
   * values, certificate and GUID, its certificate is trusted and its data imported, and a PEERRHPS
   * site is stored for it. Then this server's own data is created, copied to the peer's host and
   * sent to the peer with REGISTER_PEER_SERVER. The peer's failure result is returned as-is, with
   * the local registration already in place.
   */
  String registerServerInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_registerServerInternalRHPS-01");
    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName =
      getParamValue(InternalParameter.CLUSTERNAME.toString()); 
    if (!(new OperationAccess(m_repository)).allowOperation(
            OperationAccess.OperationType.REGISTER_PEER_SERVER, 
      userName, clusterName, getArgumentsMap()))
      throw new OperationException(m_msgBndl.getMessage("1866", true, 
                                                        new Object[]{ userName }));
    String peerServerName = getArgValue(GridHomeOption.SERVER.toString());
    String serverData = getArgValue(GridHomeOption.SERVERDATA.toString());
    String gnsString;
    String gnsSubDomainString;
    try
    {
      String localNode = Cluster.getLocalNode();
      String clientNode =
        getParamValue(InternalParameter.CLIENT_NODE.toString());
      Trace.out("RHPS is running on " + localNode);
      Trace.out("Client node " + clientNode);
      ClusterCmd clusterCmd = new ClusterCmd();

      // When the command came from another node, the server data file is first copied from that
      // node into a new local folder named serverdata_<yyyyMMddHHmmssSSS> under the temp
      // directory. The copied path is then used from here on.
      if (!clientNode.equals(localNode))
      {
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String destDir =
          TEMP_DIR + FILE_SEPARATOR + "serverdata_" + sdf.format(new Date());
        String destServerData =
          destDir + FILE_SEPARATOR + "serverdata.xml";
        Trace.out("Copying serverdata file " + destServerData);
        clusterCmd.createDirInNode(localNode, destDir);
        clusterCmd.copyFileFromNode(clientNode, serverData,
                                    destServerData);
        setParameter(InternalParameter.SERVER_DATA.toString(), destServerData);
        serverData = getParamValue(InternalParameter.SERVER_DATA.toString());
      }
      final oracle.cluster.credentials.CredentialsFactory cfact =
        oracle.cluster.credentials.CredentialsFactory.getInstance();

      String serverClusterName =
        cfact.getCredentialProperty(serverData,
                                    "GH_attributes",
                                    "GHS_SITE_NAME");

      gnsString =
        cfact.getCredentialProperty(serverData,
                                    "GH_attributes",
                                    "GNS_DISCOVERY_STRING");
      gnsSubDomainString =
        cfact.getCredentialProperty(serverData,
                                    "GH_attributes",
                                    "GNS_SUBDOMAIN_STRING");
      String rhpsCertificate =
        cfact.getCredentialProperty(serverData,
                                    "GH_attributes",
                                    "RHPS_CERTIFICATE");
      String rhpsGUID =
        cfact.getCredentialProperty(serverData,
                                    "GH_attributes",
                                    "RHPS_GUID");
      
      // The peer server name given must match the site name in the server data
      if(!peerServerName.equalsIgnoreCase(serverClusterName)) {
        throw new OperationException(m_msgBndl.getMessage("2087", true, new Object[]{serverClusterName, peerServerName}));
      }
      // A trust entry is added only when both the certificate and the GUID are present and
      // non-empty; data without them is imported untrusted.
      if (rhpsCertificate != null && rhpsGUID != null && 
        !rhpsCertificate.isEmpty() && !rhpsGUID.isEmpty())
      {
        Util utl = new Util();
        final String crsHome = utl.getCRSHome();
        final String crsUser = utl.getCRSUser();
        final CRSKeytoolUtil crsKeyTool =
          KeytoolUtilFactory.getCRSKeytoolUtilInstance();
        Trace.out("Adding rhps server trust entries. Certificate: " +
                  rhpsCertificate + " GUID: " +
                  rhpsGUID + " crsUser : " + crsUser);
        crsKeyTool.addTrustEntry(rhpsCertificate, rhpsGUID);
      }
      Trace.out("START: Importing server data");
      CredentialsFactory ghCredfact = CredentialsFactory.getInstance();
      ghCredfact.importClientData(serverClusterName, serverData);
      Trace.out("END: Importing server data");
    } 
    catch (ClusterException | StoreException | oracle.cluster.credentials.CredentialsException | UtilException | CRSException e)
    {
      Trace.out("Hit the eception , while registering server "+e.getMessage());
      throw new OperationException(e);
    } 
    String version = 
        getParamValue(InternalParameter.CLIENTCRED_VERSION.toString());
    // CLIENTCRED_VERSION, possibly null, becomes the peer site's version. An already existing peer
    // site is left as it is.
    createPeerServerSite(peerServerName, version, gnsString, gnsSubDomainString);
    try
    {
      String ghsClustName = getParamValue(InternalParameter.CLUSTERNAME.toString());
      createClientData(ghsClustName, false);
      // Set the client exists flag to true
      // If it should be false, delete client call will take care of this
      Trace.out("START: Setting the clientExists to true...");
      m_ghs.setClientExists(true);
      // The peer's host comes from getPeerRHPSHostName using the GNS values read from its data.
      // The blob is copied to the same path there with a 120 timeout.
      String node = getPeerRHPSHostName(gnsString, gnsSubDomainString, peerServerName);
      String blobFile = getTempLocation() + ghsClustName  + Trace.getUID() + ".xml";
      String ghsData = getServerData(ghsClustName);
      PrintWriter pw = new PrintWriter(blobFile);
      pw.print(ghsData);
      pw.close();
      Trace.out("Completed generating blobFile = " + blobFile);
      int timeout = 120;
      RemoteUserInfo userInfo = getRemoteUserInfo();
      RemoteFactory rFact = RemoteFactory.getInstance();
      rFact.copyFileToNodes(blobFile, new String[]{node}, blobFile, false, userInfo, timeout);
      Trace.out("Update remote RHPS Server");
      // SERVER_DATA now points to this server's blob instead of the peer's data.
      // registerPeerServerPGHS reads this same parameter name.
      setParameter(InternalParameter.SERVER_DATA.toString(), blobFile);
      String retVal=invokePeerRHPS(peerServerName, PeerServerProxy.PeerServerMethod.REGISTER_PEER_SERVER);
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if(!result.isSuccess()) 
        return retVal;
      
    }
    catch (GridHomeActionException | GNSException |
             VIPNotFoundException | NotExistsException | CompositeOperationException | FileNotFoundException e)
    {
      Trace.out("Hit Exception in registering peer server");
      throw new OperationException(e);
    }
    catch (SoftwareModuleException e)
    {
      Trace.out("Hit Exception in registering peer server");
      throw new OperationException(e);
    }
    return GridHomeActionResult.genSuccessOutput(new String[] {});
  }

  /**
   * The receiving side of peer registration. It reads SERVER_DATA and CLIENTCRED_VERSION, trusts
   * the sender's certificate when both the certificate and GUID are present, imports the data
   * under the sender's site name and stores a PEERRHPS site. Unlike registerServerInternalRHPS, it
   * makes no access check and no name match, and it copies no file.
   */
  public String registerPeerServerPGHS() throws OperationException
  {
    String version = getParamValue(InternalParameter.CLIENTCRED_VERSION.toString());
    String serverData = getParamValue(InternalParameter.SERVER_DATA.toString());
    try
    {
      final oracle.cluster.credentials.CredentialsFactory cfact = oracle.cluster.credentials.CredentialsFactory.getInstance();
      
      String serverClusterName =
        cfact.getCredentialProperty(serverData, "GH_attributes", "GHS_SITE_NAME");
      
      String gnsString =
        cfact.getCredentialProperty(serverData, "GH_attributes", "GNS_DISCOVERY_STRING");
      String gnsSubDomainString =
        cfact.getCredentialProperty(serverData, "GH_attributes", "GNS_SUBDOMAIN_STRING");
      String rhpsCertificate = 
        cfact.getCredentialProperty(serverData, "GH_attributes", "RHPS_CERTIFICATE");
      String rhpsGUID = cfact.getCredentialProperty(serverData, "GH_attributes", "RHPS_GUID");
      if (rhpsCertificate != null && rhpsGUID != null &&
          !rhpsCertificate.isEmpty() && !rhpsGUID.isEmpty())
      {
        Util utl = new Util();
        final String crsHome = utl.getCRSHome();
        final String crsUser = utl.getCRSUser();
        
        final CRSKeytoolUtil crsKeyTool =
          KeytoolUtilFactory.getCRSKeytoolUtilInstance();
        Trace.out("Adding rhps server trust entries. Certificate: " +
                  rhpsCertificate + " GUID: " +
                  rhpsGUID + " crsUser : " + crsUser);
        crsKeyTool.addTrustEntry(rhpsCertificate, rhpsGUID);
      }
      Trace.out("Create peer server site with site name %s, gnsDiscoveryString %s gns Subdomain %s and version %s ", serverClusterName, gnsString, gnsSubDomainString, version );
      Trace.out("START: Importing server data");
      CredentialsFactory ghCredfact = CredentialsFactory.getInstance();
      ghCredfact.importClientData(serverClusterName, serverData);
      Trace.out("END: Importing server data");
      createPeerServerSite(serverClusterName, version, gnsString, gnsSubDomainString);
    }
    catch (oracle.cluster.credentials.CredentialsException | CredentialsException | StoreException | UtilException e)
    {
      Trace.out("Hit exception saving the credentials data"+e.getMessage());
      throw new OperationException(e);    
    }
    return GridHomeActionResult.genSuccessOutput(new String[] {});
  }

  /**
   * Stores a new enabled, managed, RHP-enabled PEERRHPS site with the given GNS values and, when
   * non-null, the version. When a site with that name already exists, nothing is changed,
   * including its GNS values and type.
   */
  private void createPeerServerSite(String peerServerName, String version,
                                    String gnsDiscoveryString,
                                    String gnsSubdomain ) throws OperationException
  {
    try
    {
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      try
      {
        sfact.fetchSite(peerServerName);
        Trace.out("Site already exists: " + peerServerName);
      }
      catch (EntityNotExistsException e)
      {
        Trace.out("Client doesn't exist. Adding client.");
        final Site site = sfact.buildSite(peerServerName);
        site.setEnabled(true);
        site.setIsManaged(true);
        if (null != version)
          site.setClusterVersion(version);
        site.setIsRHPEnabled(true);
        site.setSiteType(SiteType.PEERRHPS);
      
        site.setGNSDiscoveryString(gnsDiscoveryString);
        site.setGNSSubdomain(gnsSubdomain);
        sfact.storeSite(site);
      }
    }
    catch (SiteException | RepositoryException | EntityAlreadyExistsException e)
    {
      Trace.out("SiteException "+e.getMessage());
      throw new OperationException(e);
    }
  }

  /**
   * Exports this cluster's data under serverName, with GNS values chosen as in addInternalRHPS but
   * without touching GNS dependencies. CREDFILE_TEMP supplies the credential file and VERSION the
   * version. No GNS at all fails with 1188.
   */
  private String getServerData(String serverName) throws VIPNotFoundException, SoftwareModuleException, NotExistsException, OperationException
  {
    String clDataXmlStr;
    String userName =
      getParamValue(InternalParameter.USERNAME.toString());
    GNSFactory gnsfact = GNSFactory.getInstance();
    GNS gns = gnsfact.getGNS();
    String vipAddr = null;
    String subdomain = null;
    boolean isgnsResExists = false;
    isgnsResExists = gns.isGNSConfigured();
    if (!isgnsResExists)
    {
      if (!gns.isGNSConfigured(false))
      {
        Trace.out("Neither GNS Server not client configured on this cluster");
        throw new OperationException(m_msgBndl.getMessage("1188", true, new Object[]
          { userName }));
      }
      Trace.out("GNS Client Cluster");
      vipAddr = gnsfact.query(GNSQueryTypes.LISTENING_ADDRESSES);
      Trace.out("GNS Client Cluster VIP address  " + vipAddr);
      subdomain = gnsfact.query(GNSQueryTypes.SUBDOMAIN);
      Trace.out("GNS Client: subdomain is : " + subdomain);
    }
    else
    {
      Trace.out("GNS Server Cluster");
      GNSVIP vip = gnsfact.getVIP();
      vipAddr = vip.getIPAddress();
      Trace.out("GNS Server Cluster VIP address " + vipAddr);
      subdomain = gnsfact.query(GNSQueryTypes.SUBDOMAIN);
      Trace.out("Subdomain is :" + subdomain);
    }
    clDataXmlStr =
        exportClientData(serverName, vipAddr, subdomain, getParamValue(InternalParameter.CREDFILE_TEMP.toString()),
                                           getArgValue(GridHomeOption.VERSION.toString()));
    return clDataXmlStr;
  }

  /**
   * Entry point for removing a peer server. internalUnregisterServer does the work inside the same
   * preOp/postOp wrapper.
   */
  public String unregisterServer() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalUnregisterServer();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  /**
   * Checks access and refuses server and client sites, so only other site types such as PEERRHPS
   * go on. The peer is asked to unregister first, and its failure result is returned with nothing
   * removed locally. Local removal happens only after the peer reports success.
   */
  private String internalUnregisterServer() throws OperationException
  {
    if (m_containerType != GHOperationCommonImpl.ContainerType.GHS)
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    String peerServerName = getArgValue(GridHomeOption.SERVER.toString());
    
    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName =
      getParamValue(InternalParameter.CLUSTERNAME.toString()); 
    if (!(new OperationAccess(m_repository)).allowOperation(OperationAccess.OperationType.UNREGISTER_PEER_SERVER, 
      userName, clusterName,getArgumentsMap()))
      throw new OperationException(m_msgBndl.getMessage("2154", true, new Object[]
        { userName }));
    try
    {
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      Site site = sfact.fetchSite(peerServerName);
      if (site.getSiteType() == SiteType.GHS)
        throw new OperationException(m_msgBndl.getMessage("1058", true, new Object[] { peerServerName }));
      if (site.getSiteType() == SiteType.GHC)
        throw new OperationException(m_msgBndl.getMessage("2156", true, new Object[] { peerServerName }));
    
      String retVal=invokePeerRHPS(peerServerName, PeerServerProxy.PeerServerMethod.UNREGISTER_PEER_SERVER);
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if(!result.isSuccess()) 
        return retVal; 
      return unregisterServerInternalRHPS();
    }
    catch (GridHomeActionException | SiteException | RepositoryException | EntityNotExistsException e)
    {
      Trace.out("Hit Exception in unregistering peer server");
      throw new OperationException(e);
    }
  }

  /**
   * Removes the peer's credentials and then its site. The name is taken from SERVER when
   * CLUSTERNAME equals the local cluster name, and from CLUSTERNAME otherwise. For example, on
   * cluster A asked to drop B, CLUSTERNAME is A and B is removed. On B, reached with CLUSTERNAME
   * A, A is removed.
   */
  String unregisterServerInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_unregisterServerInternalRHPS-01");

    String clusterName =
      getParamValue(InternalParameter.CLUSTERNAME.toString());
    String server = getArgValue(GridHomeOption.SERVER.toString());
    String peerServerName = null;
    try
    {
      ClusterUtil cu  = new ClusterUtil();
      String localClusterName = cu.getClusterName();
      if (clusterName.equalsIgnoreCase(localClusterName))
        peerServerName = server;
      else
        peerServerName = clusterName;
      
      Trace.out("Deleting client credentials from the credential wallet");
      CredentialsFactory cfact = CredentialsFactory.getInstance();
      cfact.deleteClientCredentials(peerServerName);
      Trace.out("Deleted client credentials from the credential wallet");
      Trace.out("Deleting site from the repository...");
      writeMessage(m_msgBndl.getMessage("1179", false));
      SiteFactory sfact = SiteFactory.getInstance(m_repository);
      sfact.deleteSite(peerServerName);
      Trace.out("Deleted site from the repository..");
    }
    catch (CredentialsException | SiteException | RepositoryException| EntityNotExistsException | ClusterUtilException e)
    {
      throw new OperationException(e);
    }
    return  GridHomeActionResult.genSuccessOutput(new String[] {});
  }

  /**
   * Entry point for peer queries. internalQueryPeer requires the server container before
   * answering.
   */
  public String queryPeer() throws OperationException
  {
    String retval = null;
    try
    {
      preOp();
      retval = internalQueryPeer();
    }
    catch (OperationException e)
    {
      Trace.out("OperationException: " + e.getMessage());
      retval = GridHomeActionResult.genExceptionOutput(
        new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      retval = postOp(retval);
    }
    return retval;
  }

  private String internalQueryPeer() throws OperationException
  {
    if (m_containerType != GHOperationCommonImpl.ContainerType.GHS)
      throw new OperationException(m_msgBndl.getMessage("1006", true));
    return queryPeerInternalRHPS();
  }

  /**
   * Same flow as queryInternalRHPS with peer mode on: no SERVER lists the peer sites, and a name
   * shows that peer without the detail report.
   */
  String queryPeerInternalRHPS() throws OperationException
  {
    validateContainer(GHOperationCommonImpl.ContainerType.GHS, "SOI_queryPeerInternalRHPS-01");
    String userName = getParamValue(InternalParameter.USERNAME.toString());
    String clusterName =
      getParamValue(InternalParameter.CLUSTERNAME.toString()); 
    if (!(new OperationAccess(m_repository)).allowOperation(OperationAccess.OperationType.CONFIG_PEER_SERVER, 
      userName, clusterName,  getArgumentsMap()))
      throw new OperationException(m_msgBndl.getMessage("1865", true, new Object[]
        { userName }));
    String peerServer = getArgValue(GridHomeOption.SERVER.toString());
    boolean toOEM =
      getArgValue(GridHomeOption.S.toString()) != null ||
      getArgValue(GridHomeOption.INTERNAL.toString()) != null;

    Trace.out("output to OEM = %b", toOEM);
    if (peerServer == null)
      return listClients(toOEM, true);
    else
      return findClient(peerServer, toOEM, true, false, null);
  }

  /**
   * The peer-invoked side of unregistration, sharing the name choice in
   * unregisterServerInternalRHPS.
   */
  public String unRegisterPeerServerPGHS() throws OperationException
  {
    return unregisterServerInternalRHPS();
  }

}
