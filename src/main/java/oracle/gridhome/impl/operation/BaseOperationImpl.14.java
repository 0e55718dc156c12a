package oracle.gridhome.impl.operation;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import oracle.cluster.gridhome.GridHomeServer;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.resources.PrCfMsgID;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.EnumConstNotFoundException;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

public class BaseOperationImpl {
  
  /**
   * The action strings are the values passed in TRANSFER_ACTION, so changing one changes what
   * getEnumMember accepts.
   */
  public static enum TransferAction
  {
    RACTRANS_SETUP("ractransSetup"),
    RACTRANS_CLEANUP("ractransCleanup"),
    COPY_REMAINING_NODES("mttransRemainingNodes");

    private String m_action;

    private TransferAction(String action)
    {
      m_action = action;
    }

    public String toString()
    {
      return m_action;
    }

    /**
     * Matching is against the action strings returned by toString(), ignoring case, and not
     * against the constant names. A null or unknown action throws.
     */
    public static TransferAction getEnumMember(String action) 
                             throws EnumConstNotFoundException
    {
      for(TransferAction embr : values()) {
        if (embr.toString().equalsIgnoreCase(action)) {
          return embr;
        }
      }
      throw new EnumConstNotFoundException(PrCfMsgID.UNEXPECTED_INTERNAL_ERROR
                                             , new Object[] {"transActEnum"});
    }
  }

  protected Repository m_repository;

  protected MessageBundle m_msgBndl;
  
  protected GHOperationCommonImpl m_ghOpCommonImpl;
  protected GridHomeServer  m_ghs;
  
  /*
   * For JMX action : TRANSFER_DIR
   * Arguments:
   *   srcDir - Source Directory 
   *   destDir - Destination Directory 
   *   node - Destination node name
   */
  public String transferDir(boolean isJMX) throws OperationException {

    // On RHPS this either runs a direct ractrans copy or stages the data through a temporary RHP
    // boot snapshot. On RHPC it runs one ractrans step or forwards the request to RHPS.
    Trace.out("retrieving arguments ...");
    String srcDir = getArgValue(GridHomeOption.SOURCE_DIR.toString());
    String dstDir = getArgValue(GridHomeOption.DEST_DIR.toString());
    String parentDir = getArgValue(GridHomeOption.PARENT_DIR.toString());
    // Only the presence of ORACLEHOME matters; its value is ignored.
    boolean isHome = (getArgValue(GridHomeOption.ORACLEHOME.toString()) != null);
    String dstNode = getArgValue(GridHomeOption.NODE.toString());

    // authenticate only when not invoked through JMX
    if (!isJMX) {
      Trace.out("authenticating user ...");
      gateOperation();
    }
    
    if (isGHS()) {
      // JMX calls carry the cluster name as an internal parameter instead of the CLIENT argument.
      String client = (!isJMX) ? getArgValue(GridHomeOption.CLIENT.toString())
                        : getParamValue(InternalParameter.CLUSTERNAME.toString());

      Trace.out("retrieving metadata of cluster : %s ...", client);

      Version clientVersion = null;
      String dstOwner = null;
      String rhpcHost = null;

      try {
        // get site
        SiteFactory sFact = SiteFactory.getInstance(m_repository);
        Site site = sFact.fetchSite(client);

        // get cluster version
        clientVersion = site.getClusterVersion();
        Trace.out("client version : %s", clientVersion.toString());

        dstOwner = site.getCRSUser();
        Trace.out("client CRS user : %s", dstOwner);

        rhpcHost = site.getHostName();
        Trace.out("client host : %s", rhpcHost);
      }
      catch(RepositoryException | EntityNotExistsException | SiteException e) {
        Trace.out("failed to retrieve site metadata due to %s : %s",
                  e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }

      String isDirectCopy = getParamValue(InternalParameter.IS_DIRECT_TRANSFER
                                                           .toString());
      boolean isSkipcopy = (getArgValue(GridHomeOption.SKIPCOPY.toString())
                                != null);
      // SKIPCOPY is checked only after the site lookup, so an unknown client still fails even when
      // the copy is skipped.
      if (isSkipcopy) {
        Trace.out("Skip remote transfer");
        return GridHomeActionResult.genSuccessOutput();
      }

      // The match is case sensitive. Only "TRUE" selects the direct path.
      boolean isDirectTransfer = ((isDirectCopy != null) && 
                                   "TRUE".equals(isDirectCopy));

      if (isDirectTransfer) {
        Trace.out("transferring dir from RHPS to RHPC directly through " +
                  "ractrans ...");

        // Here the CLIENT argument wins even for JMX calls, and CLUSTERNAME is only the fallback.
        // The metadata lookup above used the opposite order for JMX.
        client = getArgValue(GridHomeOption.CLIENT.toString());
        if (client == null) {
          client = getParamValue(InternalParameter.CLUSTERNAME.toString());
        }

        if (dstDir == null) {
           dstDir = getArgValue(GridHomeOption.PATH.toString());
        }

        String owner = getParamValue(InternalParameter.COPY_AS_USER.toString());
        String nodes = getParamValue(InternalParameter.COPY_TO_NODES.toString());
        String exclList = getParamValue(InternalParameter.EXCL_LIST_FILE.toString());
        String inclList = getParamValue(InternalParameter.INCL_LIST_FILE.toString());
        String[] nodesArr = null;
        Trace.out("Performing server action and invoking client side actions");

        // Checked after the PATH fallback, so a missing DEST_DIR is an error only when PATH is
        // also absent.
        if (srcDir == null || dstDir == null) {
          Trace.out("TRANSFER DIR invoked without setting source or dest dir");
          String err = (srcDir == null) ? "baseOp-TransferDir-srcdir-null" :
                          "baseOp-TransferDir-dstdir-null";
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                            new Object[] { err }));
        }

        try {
          String portRange = m_ghs.getTransferPortRange();
          // The range is resolved before it is logged, and it is passed on even when none is
          // configured.
          int[] ports = getPortsInRange(portRange);
          if (portRange != null) {
            Trace.out("Transfer port range: " + portRange);
          } else {
            Trace.out("Transfer port range: not specified");
          }
  
          if (nodes != null) {
            nodesArr = nodes.split(",");
            // Only one target node is accepted. "n1,n2" fails here, while "n1," splits to one
            // entry because String.split drops trailing empty strings.
            if (nodesArr.length != 1) {
              throw new OperationException(m_msgBndl.getMessage("1069", true,
                        new Object[] { "transferDir-unsupported" }));
            }
            
            Trace.out("Transferring data from src %s to node %s path %s", 
                      srcDir, nodesArr[0], dstDir);
            rhpTransferDirStructureToNodeInternal(
                         client, nodesArr[0], srcDir, inclList, true, exclList,
                         true, null, dstDir, owner, ports);
          }
          else {
            rhpTransferDirStructureToNodesInternal(
                          client, srcDir, inclList, true, exclList,
                          true, null, dstDir, owner, ports);
          }
        }
        catch(GridHomeServerException | TransferException e) {
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          throw new OperationException(e);
        }

        return GridHomeActionResult.genSuccessOutput();
      }

      String snapName = null; 
      String mntPath = null;
      boolean isCleanup = false;
      boolean isRHPBootSnapExists = false;
      // Math.random() is below 1, so randomNum falls in 0..9998. Two concurrent transfers can
      // therefore pick the same mount path.
      int randomNum = (int) (Math.random()*9999);
      mntPath = getTempLocation() + "rhpboot" + randomNum;

      try {
        // create RHP boot snapshot
        snapName = "transferDirRHPBoot" + 
          (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());

        Trace.out("creating RHP boot snapshot ...");
        String expPath = createRHPBootSnapshot(snapName, 1, clientVersion);
        Trace.out("created RHP boot snapshot");
        // Set only after the snapshot exists, so the finally block deletes a snapshot only when
        // this call created it. isCleanup below follows the same rule for the mount.
        isRHPBootSnapExists = true;

        // create userdata dir if it does not exist
        String userDataDir = expPath + "/crs/install/rhpdata" + File.separator + 
                             "userdata";
        String localHost = (new Util())
                               .getLocalHostName();
        ClusterCmd clusterCmd = new ClusterCmd();

        // The directory is created with 754 only when it is missing. An existing userdata dir
        // keeps its permissions.
        if (!clusterCmd.dirExists(localHost, userDataDir)) {
          Trace.out("creating userdata dir in RHP boot snapshot ...");
          clusterCmd.createDirWithPermissionsOnNodes(new String[] {localHost},
                                                       userDataDir, "754");
          Trace.out("created userdata dir in RHP boot snapshot");
        }

        // get id for the user
        Trace.out("getting RHPC user's info ...");
        // This must come before the IDInfoOperationImpl call below, because argumentsToString() is
        // read at that point. Removing the arguments later would not keep them out of that
        // request.
        if (Version.isPre12202(clientVersion)) {
          // pre-12202 clients: drop the source, dest and parent arguments
          removeArgument(GridHomeOption.SOURCE_DIR.toString());
          removeArgument(GridHomeOption.DEST_DIR.toString());
          removeArgument(GridHomeOption.PARENT_DIR.toString());
        }

        IDInfo rhpcUserInfo = (new IDInfoOperationImpl(m_ghOpCommonImpl, 
                                    m_msgBndl, this.parametersToString(),
                                    this.argumentsToString()))
                               .getIDInfo(dstOwner, client);
        // The numeric user id is what the export path is chowned to, so the client user can access
        // the mount.
        int id = rhpcUserInfo.getUserIDInfo().getID();
        Trace.out("retrieved RHPC user id : %d", id);

        if (!isJMX) {

          // copy source dir contents to userdata dir of RHP boot snapshot
          Trace.out("copying source dir contents into userdata dir in RHP boot" +
                    " snapshot ...");

          // The non-JMX path fills the userdata dir locally before anything is exported.
          new RHPHelper().transfer(Arrays.asList(srcDir, localHost, userDataDir, 
                                                 parentDir, "NOT_SPECIFIED",
                                                 Boolean.toString(isHome)));

          Trace.out("finished copying source dir contents into userdata dir " +
                    "in RHP boot snapshot");
          
          // Do not pass srcDir and dstDir arguments, as the data was already 
          // copied locally by RHPHelper to userdata dir of RHP boot snapshot
          // and this JMX will copy only the userdata dir from mnt path.
          removeArgument(GridHomeOption.SOURCE_DIR.toString());
          removeArgument(GridHomeOption.DEST_DIR.toString());
          removeArgument(GridHomeOption.PARENT_DIR.toString());

          // chown export path
          Trace.out("chowning export path %s to %d", expPath, id);
          this.chownDir(expPath, Integer.toString(id));
          Trace.out("chowned export path");
          
          // export and mount export path
          this.exportAndMount(client, mntPath, null, null, null, expPath,
                              snapName, false, null);
          isCleanup = true;

          // The client mount path now replaces the original source, so the client copies from the
          // snapshot contents that RHPHelper filled above.
          srcDir = mntPath + File.separator + "/crs/install/rhpdata/userdata";

          // copy mount path to dest dir (as specified by user) at destination node(s) 
          List<String> args = Arrays.asList(srcDir, (dstNode != null) ? dstNode : "NOT_SPECIFIED", dstDir, 
                                            "NOT_SPECIFIED", parentDir, 
                                            Boolean.toString(isHome));

          Trace.out("invoking dynamicops JMX to copy dir on client %s ...", client);
          GridHomeActionResult result = this.dynamicOps(client, mntPath, 
                                           "transfer", args);
          Trace.out("transfer result : %s", result.toString());
          return result.toString();
        }
        else {

          // change ownership of snapshot to client cluster user 
          Trace.out("chowning export path %s to %d", expPath, id);
          this.chownDir(expPath, Integer.toString(id));
          Trace.out("chowned export path");

          // export and mount RHP boot snapshot read/write on client
          this.exportAndMount(client, mntPath, null, null, null, expPath,
                              snapName, true, null);
          isCleanup = true;

          // call dynamic ops JMX to client, to copy home
          // to mount path of RHP boot snapshot on client
          List<String> args = Arrays.asList(srcDir, rhpcHost, 
                                            mntPath + File.separator + 
                                            "/crs/install/rhpdata/userdata", 
                                            parentDir, "NOT_SPECIFIED",
                                            Boolean.toString(isHome));
          Trace.out("invoking dynamicops JMX to copy src dir to mnt path on " + 
                  "client %s ...", client);
          GridHomeActionResult result = this.dynamicOps(client, mntPath, 
                                             "transfer", args);
          Trace.out("result of JMX to RHPC : %s", result.toString());
          
          // On a failed client copy the RHPC result is returned as is. The chown back and the
          // local copy are skipped, but finally still unmounts and deletes the snapshot.
          if(!result.isSuccess()) {
            return result.toString();
          }

          // change ownership of export path to RHPS's cluster GI user 
          Trace.out("chowning export path %s to RHPS's GI user ...", expPath);
          // Ownership goes back to the GI user only after the client has written into userdata,
          // because the local copy below reads that same directory.
          this.chownDir2GIUser(expPath);
          Trace.out("chowned export path");

          // copy contents of userdata dir to dest dir specified by user
          // executing only in RHPS 
          Trace.out("copying userdata dir's contents to dest dir ...");
          new RHPHelper().transfer(Arrays.asList(userDataDir, 
                                                 (dstNode != null) ? dstNode : "NOT_SPECIFIED", 
                                                 dstDir, "NOT_SPECIFIED", 
                                                 parentDir, 
                                                 Boolean.toString(isHome)));
          Trace.out("finished copying userdata dir's contents to dest dir");
          return GridHomeActionResult.genSuccessOutput();
        }
      }
      catch(ClusterException | CompositeOperationException | 
            RHPHelperException | UtilException | OperationException e) 
      {
        Trace.out("failed to transfer dir due to %s : %s", 
                  e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }
      finally {
        // Cleanup runs on success, on a failed client result and on any exception. The mount is
        // removed before the snapshot it exposes is deleted.
        if (isCleanup) {

          // unexport and unmount RHP boot snapshot mounted on client
          this.unexportAndUnmount(client, mntPath, snapName);
        }

        if (isRHPBootSnapExists) {

          // delete RHP boot snapshot
          deleteRHPBootSnap(snapName);
        }
      }
    }

    // inside RHP client (GH command client)

    String transferAction = 
      getArgValue(GridHomeOption.TRANSFER_ACTION.toString());

    String isDirectCopy = getParamValue(InternalParameter.IS_DIRECT_TRANSFER
                                                         .toString());
    boolean isDirectTransfer = ((isDirectCopy != null) && 
                                "TRUE".equals(isDirectCopy));

    String isCluster = getParamValue(InternalParameter.IS_CLUSTER_COPY
                                                      .toString());
    boolean isClusterCopy = (isCluster != null) && 
                             isCluster.equals("TRUE");

    // A node list is dropped only when both the cluster-copy and direct-transfer flags are "TRUE".
    // Otherwise dstNode is passed on unchanged.
    if (isClusterCopy) {
      // if it is a direct copy/cluster-wide copy and dstnode is 
      // list reset to null
      if (isDirectTransfer && 
          dstNode != null && dstNode.contains(",")) {
         Trace.out("Overriding dstNode " + dstNode + " for cluster copy");
         dstNode = null;
      }
    }

    // A TRANSFER_ACTION argument selects one ractrans step to run locally. Without it the whole
    // request is forwarded to RHPS.
    if (transferAction != null) {
      Trace.out("transferring dir from RHPS to RHPC directly through " +
                "ractrans ...");

      try {
        TransferAction enumMember = TransferAction.getEnumMember(transferAction);
        String retval = null;

        switch (enumMember) {
          case RACTRANS_SETUP:

            Trace.out("starting ractrans on RHPC ...");

            String user = getArgValue(GridHomeOption.USER.toString());
            int[] ports = null;

            String portsArg = getArgValue(GridHomeOption.TRANSFER_PORTS.toString());
            if (portsArg != null && !portsArg.trim().isEmpty()) {
              // The ports are comma separated with no spaces after the commas. "5000,5001" gives
              // {5000, 5001}, while "5000, 5001" fails in Integer.valueOf. A null or blank value
              // leaves ports null.
              String[] portVals = portsArg.trim().split(",");
              ports = new int[portVals.length];
              for (int i=0; i<ports.length;i++) {
                ports[i] = Integer.valueOf(portVals[i]);
              }
            }
            retval = startRactrans(dstNode, parentDir, srcDir, dstDir, user, ports);
            break;

          case RACTRANS_CLEANUP:

            Trace.out("cleaning ractrans on RHPC ...");
            cleanRactrans(dstNode, parentDir);
            retval = GridHomeActionResult.genSuccessOutput();
            break;

          case COPY_REMAINING_NODES:

            String srcNode = getArgValue(GridHomeOption.NODE.toString());
            // user is declared in the RACTRANS_SETUP case. All cases share one switch scope, so it
            // is only assigned here.
            user = getArgValue(GridHomeOption.USER.toString());

            Trace.out("copying dir %s from node %s to remaining nodes in RHPC ...", 
                      srcDir, srcNode);
            Transfer.copyToRemainingNodes(srcNode, srcDir, user);
            retval = GridHomeActionResult.genSuccessOutput();
            break;

          // Every current constant has a case, so this is reached only if a new TransferAction is
          // added without handling.
          default:
            throw new OperationException(m_msgBndl.getMessage("1069", true,
                      new Object[] { "BaseOp-transDir-1" }));
        }

        return retval;
      }
      catch(EnumConstNotFoundException | TransferException e) {
        Trace.out("failed to transfer dir due to %s : %s", e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }
    }

    // must be non-direct transfer
    Trace.out("connecting to RHPS ...");
    String retVal = invokeRHPS(ServerProxy.ServerMethod.TRANSFER_DIR);
    GridHomeActionResult result = null;
    try {
      result = new GridHomeActionResult(retVal);
    } catch (GridHomeActionException e) {
      Trace.out("JMX to RHPS to transfer dir failed with " + 
                "GridHomeActionException : %s", e);
      throw new OperationException (e);
    }
    Trace.out("result : %s", result.toString());
    return result.toString();
  }

  
  /**
   * For JMX action : TRANSFER_CLIENT_DIR
   * Arguments:
   *   srcDir - Source Directory 
   *   destDir - Destination Directory 
   *   node - Destination node name
   */
  public String transferClientDir(boolean isJMX) throws OperationException 
  {
    // On RHPC this runs the direct ractrans copy toward RHPS, or returns success when the transfer
    // is not direct. On RHPS it runs one ractrans step or forwards the request to the named
    // client.
    Trace.out("retrieving arguments isJMX ..." + isJMX);
    String srcDir = getArgValue(GridHomeOption.SOURCE_DIR.toString());
    String dstDir = getArgValue(GridHomeOption.DEST_DIR.toString());
    String parentDir = getArgValue(GridHomeOption.PARENT_DIR.toString());
    boolean isHome = (getArgValue(GridHomeOption.ORACLEHOME.toString()) != null);
    String dstNode = getArgValue(GridHomeOption.NODE.toString());
    String client = getArgValue(GridHomeOption.CLIENT.toString());
    // Set before authentication and every branch, so the marker is already present when the
    // request is forwarded below.
    setArgument(GridHomeOption.TRANSFER_CLIENT_DIR.toString(), "TRUE");

    // authenticate only when not invoked through JMX
    if (!isJMX) {
      Trace.out("authenticating user ...");
      gateOperation();
    }

    if (isGHC()) {
      String isDirectCopy = getParamValue(InternalParameter.IS_DIRECT_TRANSFER
                                                           .toString());
      boolean isDirectTransfer = ((isDirectCopy != null) && 
                                   "TRUE".equals(isDirectCopy));

      if (isDirectTransfer) {
        Trace.out("transferring dir from RHPC to RHPS directly through " +
                  "ractrans ...");

        if (dstDir == null) {
           dstDir = getArgValue(GridHomeOption.PATH.toString());
        }

        String owner = getParamValue(InternalParameter.COPY_AS_USER.toString());
        String nodes = getParamValue(InternalParameter.COPY_TO_NODES.toString());
        String exclList = getParamValue(InternalParameter.EXCL_LIST_FILE.toString());
        String inclList = getParamValue(InternalParameter.INCL_LIST_FILE.toString());
        String[] nodesArr = null;
        Trace.out("Performing server action and invoking client side actions");

        if (srcDir == null || dstDir == null) {
          Trace.out("transfer Client Dir invoked without setting source or " +
                    "dest dir");
          String err = (srcDir == null) ? "baseOp-TransferDir-srcdir-null" :
                          "baseOp-transferClientDir-dstdir-null";
          throw new OperationException(m_msgBndl.getMessage("1069", true,
                            new Object[] { err }));
        }

        try {
          if (nodes != null) {
            nodesArr = nodes.split(",");
            if (nodesArr.length != 1) {
              throw new OperationException(m_msgBndl.getMessage("1069", true,
                        new Object[] { "transferClientDir-unsupported" }));
            }
            
            Trace.out("Transferring data from src %s to node %s path %s", 
                      srcDir, nodesArr[0], dstDir);
            // The client is passed as null on this side, unlike the server-side direct copy, which
            // names the client.
            rhpTransferDirStructureToNodeRHPC(
                         null, nodesArr[0], srcDir, inclList, true, exclList,
                         true, null, dstDir, owner);
          }
          else {
            rhpTransferDirStructureToNodesRHPC(
                          null, srcDir, inclList, true, exclList,
                          true, null, dstDir, owner);
          }
        }
        catch(TransferException e) {
          Trace.out("%s: %s", e.getClass().getSimpleName(), e.getMessage());
          throw new OperationException(e);
        }

        return GridHomeActionResult.genSuccessOutput();
      }
      else {
        // A non-direct request on RHPC does nothing here and reports success.
        return GridHomeActionResult.genSuccessOutput();
      }
    }

    // inside RHP server (GH command server)
    String transferAction = 
      getArgValue(GridHomeOption.TRANSFER_ACTION.toString());

    String isDirectCopy = getParamValue(InternalParameter.IS_DIRECT_TRANSFER
                                                         .toString());
    boolean isDirectTransfer = ((isDirectCopy != null) && 
                                "TRUE".equals(isDirectCopy));

    String isCluster = getParamValue(InternalParameter.IS_CLUSTER_COPY
                                                      .toString());
    boolean isClusterCopy = (isCluster != null) && 
                             isCluster.equals("TRUE");

    if (isClusterCopy) {
      // if it is a direct copy/cluster-wide copy and dstnode is 
      // list reset to null
      if (isDirectTransfer && 
          dstNode != null && dstNode.contains(",")) {
         Trace.out("Overriding dstNode " + dstNode + " for cluster copy");
         dstNode = null;
      }
    }

    if (transferAction != null) {
      Trace.out("transferring dir from RHPC to RHPS directly through " +
                "ractrans ...");

      try {
        // On the server the ractrans target is always the local host. Any NODE argument, and the
        // cluster-copy reset above, has no effect on these steps.
        dstNode = (new Util()).getLocalHostName();
        TransferAction enumMember = TransferAction.getEnumMember(transferAction);
        String retval = null;

        switch (enumMember) {
          case RACTRANS_SETUP:

            Trace.out("starting ractrans on RHPS...");

            // get metadata of cluster 
            Trace.out("retrieving metadata of cluster : %s ...", client);

            String dstOwner = null;
            try {
              Util util = new Util();
              dstOwner = util.getCRSUser();
              Trace.out("RHPS CRS user : %s", dstOwner);
            }
            catch(UtilException e) {
              Trace.out("failed to retrieve RHPS crs user due to %s : %s",
                        e.getClass().getName(), e.getMessage());
              throw new OperationException(e);
            }

            int[] ports = null;


            // On the server the ports come from the configured range, not from a TRANSFER_PORTS
            // argument as on the client side.
            String portRange = m_ghs.getTransferPortRange();
            Trace.out(" port range is :: " + portRange);

            ports = getPortsInRange(portRange);
            Trace.out("Transfer port " + Arrays.toString(ports));
            Trace.out("dstNode %s , parentDir %s, srcDir %s, dstDir %S, user %s, ports %s" , 
                      dstNode, parentDir, srcDir, dstDir, dstOwner, ports);
            retval = startRactrans(dstNode, parentDir, srcDir, dstDir, dstOwner, ports);
            break;

          case RACTRANS_CLEANUP:

            Trace.out("cleaning ractrans on RHPS ...");
            cleanRactrans(dstNode, parentDir);
            retval = GridHomeActionResult.genSuccessOutput();
            break;

          // COPY_REMAINING_NODES is a valid constant but has no case here, so on the server side
          // it ends in this error.
          default:
            throw new OperationException(m_msgBndl.getMessage("1069", true,
                      new Object[] { "BaseOp-transferClientDir-1" }));
        }

        return retval;
      }
      catch(EnumConstNotFoundException | TransferException | UtilException | 
            GridHomeServerException e) 
      {
        Trace.out("failed to transfer dir due to %s : %s", 
                  e.getClass().getName(), e.getMessage());
        throw new OperationException(e);
      }
    }

    // must be non-direct transfer
    Trace.out("connecting to RHPC ...");
    String retVal = invokeRHPC(client, 
                                   ClientProxy.ClientMethod.TRANSFER_CLIENT_DIR);
    GridHomeActionResult result = null;
    try {
      result = new GridHomeActionResult(retVal);
    } catch (GridHomeActionException e) {
      Trace.out("JMX to RHPS to transfer dir failed with " + 
                "GridHomeActionException : %s", e);
      throw new OperationException (e);
    }
    Trace.out("result : %s", result.toString());
    return result.toString(); 
  }
}
