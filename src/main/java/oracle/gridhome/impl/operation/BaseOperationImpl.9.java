package oracle.gridhome.impl.operation;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHCommonException;
import oracle.gridhome.impl.common.FileAndDirectoryException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.SiteType;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.storage.GHStorageFactory;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * Shared pre- and post-operation steps for an operation: audit records, gating, active operation
 * table bookkeeping, argument normalization, host validation and evaluation cleanup.
 */
public class BaseOperationImpl {
  protected Repository m_repository;
  protected GHOperationCommonImpl.ContainerType m_containerType;
  protected MessageBundle m_msgBndl;
  protected GHOperationCommonImpl m_ghOpCommonImpl;
  protected boolean m_noContainer = false;
  protected boolean m_isNoRHPC = false;
  protected boolean m_isNOGIModeEnabled = false;

  private boolean m_isInRHPSActiveOT = false;
  private boolean m_isInRHPCActiveOT = false;

  // Mode of RHP
  protected GridHomeFactory.RHPMode
      m_mode = null;

  /**
   * Insert operation into Active Operation Table.
   *
   * @return String
   * @throws OperationException
   */
  protected String insertIntoRHPCActiveOT()
      throws OperationException {
    String retVal = null;
    Trace.out("Entering insert into RHPC active operation table.");
    boolean pre122ghc = false;
    boolean ghcNotExists = false;

    if (m_containerType == GHOperationCommonImpl.ContainerType.GHS) {
      String ghcName = getArgValue(GridHomeOption.CLIENT.toString());
      if (ghcName != null) {
        try {
          SiteFactory sfact = SiteFactory.getInstance(m_repository);
          Site ghcSite = sfact.fetchSite(ghcName);
          // This returns before the RHPC flag is set. As a result, postOp never attempts an RHPC
          // removal for this operation.
          if (ghcSite.getHostName() == null) {
            // Site has no host name yet. No need to test for ghc version.
            return GridHomeActionResult.genSuccessOutput(new String[0]);
          }

          Trace.out("Before getting site type...");

          String versionStr = ghcSite.getghcVersion();
          if (versionStr != null) {
            try {
              Version version = Version.getVersion(versionStr);
              if (Version.isPre122(version)) {
                pre122ghc = true;
              }
            } catch (ConfigurationException e) {
              Trace.out("Ignore. Version was not found" + e.getMessage());
            }
          }

        } catch (SiteException e) {
          Trace.out("Ignore. SiteException while getting version of ghc " + e.getMessage());
        } catch (RepositoryException e) {
          Trace.out("Ignore. RepositoryException while getting version of ghc " + e.getMessage());
        } catch (EntityNotExistsException e) {
          Trace.out("ghc not exists: " + e.getMessage());
          ghcNotExists = true;
        }

        // A null or unparseable client version, or an ignored Site/Repository error, leaves
        // pre122ghc false, so the client is still called. Only a known pre-12.2 client, a missing
        // site, or m_isNoRHPC skips the call.
        if (!pre122ghc && !ghcNotExists && !m_isNoRHPC) {
          Trace.out("12.2 or later ghc and ghc exists");
          retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.INSERT_INTO_ACTIVE_OT);
        } else {
          Trace.out("Do not call insertIntoActiveOTGHC");
        }

      } else {
        Trace.out("No need to call insert RHPC Active OT");
      }
    } else {

      // A local insertion failure is turned into an exception-output string, which the retVal
      // check below rethrows.
      ActiveOperationTable activeOT =
          ActiveOperationTable.getInstance(this.m_ghOpCommonImpl, this.m_msgBndl);

      try {
        activeOT.insertIntoActiveOT(this.parametersToString(), this.argumentsToString());
        Trace.out("Operation inserted into RHPC active operation table.");
        retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
      } catch (ActiveOperationException e) {
        Trace.out("ActiveOperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      } catch (OperationException e) {
        Trace.out("OperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      }

    }

    // retVal is null when no client call was made. In that case the flag stays false and null is
    // returned.
    if (retVal != null) {
      try {
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (result.isSuccess()) {
          Trace.out("Operation inserted into RHPC active operation table.");
          // The flag is set only on success. removeFromActiveOperationTables relies on it so that
          // it removes only entries that were actually inserted.
          this.setInRHPCActiveOT(true);
        } else {
          // A failure from either branch surfaces here as an OperationException carrying the
          // result's outputs.
          throw new OperationException(result.getAllOutputs());
        }
      } catch (GridHomeActionException e) {
        Trace.out("GridHomeActionException: " + e.getMessage());
        throw new OperationException(e);
      }
    }
    Trace.out("Exiting insertIntoRHPCActiveOT");
    return retVal;
  }

  /**
   * Remove operation from  Active Opeation Table.
   *
   * @return String
   * @throws OperationException
   */
  protected String removeFromRHPSActiveOT() throws OperationException {

    Trace.out("Entering remove from RHPS activeOT");
    String retVal = null;
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHC) {
      // A client container forwards the removal to the server instead of touching a local table.
      retVal = invokeRHPS(ServerProxy.ServerMethod.REMOVE_FROM_ACTIVE_OT);
    } else {

      ActiveOperationTable activeOT =
          ActiveOperationTable.getInstance(this.m_ghOpCommonImpl, this.m_msgBndl);

      try {
        activeOT.removeFromActiveOT(this.parametersToString(), this.argumentsToString());
        Trace.out("Removal from RHPS activeOT done succesfully.");
        retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
      } catch (ActiveOperationException e) {
        Trace.out("ActiveOperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      } catch (OperationException e) {
        Trace.out("OperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      }
    }

    if (retVal != null) {
      try {
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess()) {
          throw new OperationException(result.getAllOutputs());
        }
      } catch (GridHomeActionException e) {
        Trace.out("GridHomeActionException: " + e.getMessage());
        throw new OperationException(e);
      }
    }
    Trace.out("Operation removed from RHPS activeOT");
    return retVal;
  }

  /**
   * Remove operation from Active Opeation Table.
   *
   * @return String
   * @throws OperationException
   */
  protected String removeFromRHPCActiveOT() throws OperationException {
    Trace.out("Entering remove from RHPC activeOT");
    String retVal = null;
    if (m_containerType == GHOperationCommonImpl.ContainerType.GHS) {
      String ghcName = getArgValue(GridHomeOption.CLIENT.toString());
      // The client is contacted only when -client was given.
      if (ghcName != null) {

        retVal = invokeRHPC(ghcName, ClientProxy.ClientMethod.REMOVE_FROM_ACTIVE_OT);
      } else {
        Trace.out("No need to call remove from RHPC Active OT");
      }
    } else {

      ActiveOperationTable activeOT =
          ActiveOperationTable.getInstance(this.m_ghOpCommonImpl, this.m_msgBndl);

      try {
        activeOT.removeFromActiveOT(this.parametersToString(), this.argumentsToString());
        Trace.out("Removal from RHPC activeOT done succesfully.");
        retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
      } catch (ActiveOperationException e) {
        Trace.out("ActiveOperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      } catch (OperationException e) {
        Trace.out("OperationException: " + e.getMessage());
        retVal = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      }
    }
    if (retVal != null) {
      try {
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess()) {
          throw new OperationException(result.getAllOutputs());
        }
      } catch (GridHomeActionException e) {
        Trace.out("GridHomeActionException: " + e.getMessage());
        throw new OperationException(e);
      }
    }
    Trace.out("Operation removed from RHPC activeOT");
    return retVal;
  }

  /**
   * Is the container in the Active Operation Table.
   *
   * @return boolean
   */
  protected boolean isInRHPSActiveOT() {
    return m_isInRHPSActiveOT;
  }

  /**
   * Sets the container in Active Operation Table
   *
   * @param isInRHPSActiveOT
   */
  protected void setInRHPSActiveOT(boolean isInRHPSActiveOT) {
    this.m_isInRHPSActiveOT = isInRHPSActiveOT;
  }

  /**
   * RHPC active operation flag
   *
   * @return
   */
  protected boolean isInRHPCActiveOT() {
    return m_isInRHPCActiveOT;
  }

  /**
   * RHPC active operation flag setter
   *
   * @param isInRHPCActiveOT
   */
  protected void setInRHPCActiveOT(boolean isInRHPCActiveOT) {
    this.m_isInRHPCActiveOT = isInRHPCActiveOT;
  }

  /**
   * Remove operations from Active Operation Table.
   */
  private void removeFromActiveOperationTables() {
    // One try covers both removals, so an exception from the RHPS removal skips the RHPC removal.
    // Exceptions are only traced, so postOp always goes on to its cleanup.
    try {
      if (this.isInRHPSActiveOT()) {
        removeFromRHPSActiveOT();
      }
      if (this.isInRHPCActiveOT()) {
        removeFromRHPCActiveOT();
      }
    } catch (OperationException e) {
      Trace.out("OperationException: " + e.getMessage());
    }
  }

  /**
   * Insert operations into Active Operation Table.
   */
  private void insertIntoActiveOperationTables()
      throws OperationException {
    // RHPS is inserted first. If that throws, RHPC insertion is never attempted and preOp fails.
    insertIntoRHPSActiveOT();
    insertIntoRHPCActiveOT();
  }


  /**
   * The no-argument form always attempts insertion into the active operation tables.
   */
  void preOp()
      throws OperationException {
    this.preOp(true);
  }

  /**
   * This is called just before the operation's code is executed.
   *
   * @param insertIntoAOT whether to insert to Active Operation Tables
   * @throws OperationException
   */
  void preOp(boolean insertIntoAOT)
      throws OperationException {
    // In SIDB mode or without a container, nothing runs, including the audit record and gating.
    if (m_mode == GridHomeFactory.RHPMode.SIDB || m_noContainer) {
      return;
    }
    this.writeAuditRecord();
    // Gating check
    if (!m_isNOGIModeEnabled) {
      this.gateOperation();
    }

    String methodName = this.getParamValue(InternalParameter.METHOD_NAME.toString());
    // Message 2161 is written only for move or upgrade methods that were given -image.
    if (null != methodName && (methodName.equals("moveDatabase") ||
        methodName.equals("moveGIHome")
        || methodName.equals("upgradeGIHome") || methodName.equals("upgradeDatabase")) &&
        this.getArgValue(GridHomeOption.IMAGE.toString()) != null) {
      writeMessage(m_msgBndl.getMessage("2161", false));
    }

    String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
    String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
    String operation = verb + " " + noun;
    Trace.out("preop for operation " + operation);

    // Set TargetCluster parameter.
    setTargetClusterParam();

    // Only operations whose "verb noun" key, for example "add workingcopy", appears in the op map
    // are tracked in the active operation tables.
    if (insertIntoAOT && ActiveOperationTable.getOpMap().get(operation) != null) {
      insertIntoActiveOperationTables();
    }
    if (isEvalCMD()) {
      // This sentinel value marks evaluation for a patched working copy. postOp removes the
      // parameter instead of reporting the evaluation result.
      if ("Node_NA For Move Or Upgrade".equals(
          getParamValue(InternalParameter.EVAL_NODE.toString()))) {
        Trace.out("Evaluation for adding patched working copy is in progress...");
      } else {
        writeMessage(m_msgBndl.getMessage("_036", false, new String[]{operation}));
      }
    }
    // collapse repeated file separators and strip the trailing one from path
    String path = this.getArgValue(GridHomeOption.PATH.toString());
    if (path != null) {
      // The separator is escaped, so on Unix this is the regex "\/+", which matches runs of
      // slashes. Example: "/u01//app///db/" becomes "/u01/app/db/" and then "/u01/app/db". The
      // length check keeps a lone "/" intact.
      final String s1 = "\\" + File.separator + "+";
      path = path.replaceAll(s1, File.separator);

      if (path.endsWith(File.separator) && path.length() > 1) {
        path = path.substring(0, path.length() - 1);
      }
      setArgument(GridHomeOption.PATH.toString(), path);
      Trace.out("path is: %s", path);
    }

    validateSpecifiedHostnames();

    String sudoUser = this.getArgValue(GridHomeOption.SUDOUSER.toString());
    String root = this.getArgValue(GridHomeOption.ROOT.toString());
    String authPlugin = this.getArgValue(GridHomeOption.AUTH_PLUGIN.toString());
    // This check applies only to upgradeGIHome on the server when none of sudo user, root or auth
    // plugin is given. If -client is absent, the client is taken from the destination working
    // copy's site.
    if (null != methodName && methodName.equals("upgradeGIHome") && this.isGHS() &&
        (sudoUser == null && root == null && authPlugin == null)) {
      // Check if current version is less than 18.3
      String client = this.getArgValue(GridHomeOption.CLIENT.toString());

      try {
        if (client == null) {
          String pwcName = this.getArgValue(GridHomeOption.DESTWORKINGCOPY.toString());
          WorkingCopyFactory wfactory = WorkingCopyFactory.getInstance(m_repository);
          client = wfactory.fetchWorkingCopy(pwcName).getSiteName();
        }
        SiteFactory sfact = SiteFactory.getInstance(m_repository);
        Site site = sfact.fetchSite(client);
        if (site.getSiteType() != SiteType.GHC) {
          throw new OperationException(m_msgBndl.getMessage("4108", true, new Object[]{client}));
        }
        Trace.out("Checking the client version ");
        // A client with no cluster version, or one before 18, skips the full-version query.
        // Otherwise the client is queried over RHPC and rejected with 4108 unless isPostRUVer
        // accepts its version against 18.3.
        if (site.getClusterVersion() != null && !Version.isPre18(site.getClusterVersion())) {

          String retVal = invokeRHPC(client, ClientProxy.ClientMethod.FETCH_GIINFO);
          GridHomeActionResult result = new GridHomeActionResult(retVal);
          if (!result.isSuccess()) {
            Trace.out("JMX to RHPC failed with the result:" + result.getAllOutputs());
            throw new OperationException(m_msgBndl.getMessage("1709", true));
          }
          Map<String, String> giInfo = result.getReturnValues();
          String fullVersion = giInfo.get("clientFullVers");
          Trace.out("Full version : " + fullVersion);

          if (!isPostRUVer(fullVersion, 18, 3)) {
            throw new OperationException(m_msgBndl.getMessage("4108", true, new Object[]{client}));
          }
        }

        // Setup the dynamicops for this client for the sake of validation etc.
        if (!client.equalsIgnoreCase(this.getRHPSClusterName())) {
          Trace.out("Setting up dynamicOps setup on the client " + client);
          setupDynamicOps(client);
          Trace.out("Successfully setup the dynamicOps for the client");
        }
      } catch (RepositoryException | WorkingCopyException | EntityNotExistsException
          | SiteException | GridHomeActionException e) {
        Trace.out("Exception in accessing respository " + e.getMessage());
        throw new OperationException(e);
      }
    }
  }

  /**
   * Validate any host names specified in the command options - fail the operation if
   * any are invalid. Checks nodes specified with -node, -targetnode, and -batches.
   *
   * @throws OperationException if any host verification fails.
   */
  private void validateSpecifiedHostnames() throws OperationException {
    // gather user-specified hostnames for verification
    String nodeVal = this.getArgValue(GridHomeOption.NODE.toString());
    // Only the -node value is trimmed before splitting. -targetnode is added as a single entry.
    List<String> hosts = new ArrayList<>();
    if (nodeVal != null) {
      hosts = new ArrayList<>(Arrays.asList(nodeVal.trim().split(",")));
    }

    String tgtNodeVal = this.getArgValue(GridHomeOption.TARGETNODE.toString());
    if (tgtNodeVal != null) {
      hosts.add(tgtNodeVal);
    }

    String batchesVal = this.getArgValue(GridHomeOption.BATCHES.toString());
    if (batchesVal != null) {
      // -batches is expected as "(a,b),(c,d)". Stripping the outer parentheses and splitting on
      // "),(" gives "a,b" and "c,d", which are then split on commas into individual hosts.
      batchesVal = batchesVal.substring(1, batchesVal.length() - 1);
      String[] vals = batchesVal.split(Pattern.quote(")") + "," + Pattern.quote("("));
      for (String batch : vals) {
        Trace.out("user-specified batch : %s", batch);
        List<String> batchHosts = new ArrayList<>(Arrays.asList(batch.split(",")));
        hosts.addAll(batchHosts);
      }
    }

    if (!hosts.isEmpty()) {
      Trace.out("verifying hosts : %s", hosts.toString());
      try {
        // If this check fails, the retry through RemoteFactory happens only when an auth plugin is
        // configured. Without one, the original error is rethrown.
        Utils.validateHostNames(hosts);
      } catch (ClusterException hostErr) {
        // try verification again using the RemoteFactory (allow alt. auth plugin or other remote
        //  permissions).
        Trace.out("host verification error : %s", hostErr.getMessage());
        Trace.out("retrying with user-specified auth plugin ...");
        try {
          RemoteUserInfo uInfo = getRemoteUserInfo();
          if (!uInfo.isAuthPlugin()) {
            Trace.out("auth plugin was not specified ... host verification failed");
            throw new OperationException(hostErr.getMessage());
          }
          // attempt verification with alternate auth plugin
          RemoteFactory remoteFactory = RemoteFactory.getInstance();
          List<String> invalidHosts = new ArrayList<>();
          // Every host is tried before failing, so the trace lists all invalid hosts, not just the
          // first.
          for (String host : hosts) {
            Trace.out("validating host %s ...", host);
            try {
              remoteFactory.getPlatform(host, uInfo);
            } catch (InvalidArgsException | ExecException e) {
              Trace.out("remote host verification failed due to : %s", e.getMessage());
              invalidHosts.add(host);
            }
          }
          if (!invalidHosts.isEmpty()) {
            Trace.out("invalid hosts : %s", invalidHosts.toString());
            throw new OperationException(hostErr.getMessage());
          }
        } catch (OperationException authErr) {
          Trace.out("no auth plugin was specified ... host verification failed");
          throw new OperationException(hostErr.getMessage());
        }
      }
    }
  }


  /**
   * Invoked just after the operation code is executed.
   *
   * @param retVal String
   * @return String
   * @throws OperationException
   */
  String postOp(String retVal)
      throws OperationException {
    // Skip the postOp step if there is no container
    if (m_noContainer) {
      return retVal;
    }

    Trace.out("PostOp retval = " + retVal);

    if (m_mode == GridHomeFactory.RHPMode.SIDB) {
      return retVal;
    }

    this.writeAuditRecord(retVal);
    String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
    String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
    String operation = verb + " " + noun;
    // This uses the same op-map check as preOp. The flags, not the insertIntoAOT argument, decide
    // which tables are cleared.
    if (ActiveOperationTable.getOpMap().get(operation) != null) {
      removeFromActiveOperationTables();
    }

    Trace.out("postop returning retval= " + retVal + " for operation " + operation);
    // For the patched-working-copy sentinel, the evaluation messages and cleanup are skipped.
    if ("Node_NA For Move Or Upgrade".equals(
        getParamValue(InternalParameter.EVAL_NODE.toString()))) {
      removeParameter(InternalParameter.EVAL_NODE.toString());
    } else if (isEvalCMD()) {
      boolean cmdSuc = false;
      // checking if the command execution is success
      if (retVal != null) {
        try {
          GridHomeActionResult result = new GridHomeActionResult(retVal);
          if (result.isSuccess()) {
            cmdSuc = true;
          }
        } catch (GridHomeActionException e) {
          Trace.out("%s during postOp evaluation: %s", e.getClass().getSimpleName(),
              e.getMessage());
        }
      }

      if (cmdSuc) {
        writeMessage(m_msgBndl.getMessage("_037", false, new String[]{operation}));
      } else {
        writeMessage(m_msgBndl.getMessage("1774", true, new String[]{operation}));
      }
      evalCleanUp(operation);
    }

    // This runs on every path that reaches it, including after a failed evaluation.
    cleanupDynamicOpsSetup();
    return retVal;
  }

  /**
   * Evaluation cleanup steps, for example, unmount and delete snapshot created
   *
   * @param operation   operation name to determine the clean up job to perform
   */
  private void evalCleanUp(String operation) {

    // Only "add workingcopy" has evaluation cleanup. Every other operation falls to default.
    switch (operation) {
      case "add workingcopy": {

        String localNode = getParamValue(InternalParameter.EVAL_NODE.toString());
        // Without an evaluation node there is no host to clean, and the sentinel means no NFS
        // mount was made.
        if (localNode == null || "Node_NA For Move Or Upgrade".equals(localNode)) {
          break;
        }

        String imgName = this.getArgValue(GridHomeOption.IMAGE.toString());
        String wcName = this.getArgValue(GridHomeOption.WORKINGCOPY.toString());
        boolean skipcopy = getArgValue(GridHomeOption.SKIPCOPY.toString()) != null;

        // unmount; delete dir for NFS copy
        try {
          // Unmounting and snapshot deletion are in separate try blocks, so the snapshot is still
          // deleted if unmounting fails. Errors are written as messages and never thrown.
          if (!skipcopy && isNFSCopy()) {
            Trace.out("Clean-up for GI non-swonly provisioning");
            // Example: working copy "wc1" gives "/mnt/wc1" on the evaluation node.
            String mntPath = "/mnt" + File.separator + wcName;
            RemoteUserInfo uinfo = this.getRemoteUserInfo();
            GHStorageFactory storageFact = GHStorageFactory.getInstance();
            storageFact.unmountFileSystem(mntPath, new String[]{localNode}, uinfo);
            FileAndDirectoryUtil dir = new FileAndDirectoryUtil(mntPath);
            dir.removeDir(new String[]{localNode}, uinfo);
          }
        } catch (OperationException | GHCommonException | FileAndDirectoryException
            | CompositeOperationException e) {
          Trace.out("%s during unmount: %s", e.getClass().getSimpleName(), e.getMessage());
          writeMessage(m_msgBndl.getMessage("1549", false, new String[]{e.getMessage()}));
        }

        // delete temp snapshot, export
        try {
          if (!skipcopy && isNFSCopy()) {
            // Example: image "db19" and working copy "wc1" give "tmpdb19wc1".
            String tmpSnapName = "tmp" + imgName + wcName;
            deleteSnapandExport(imgName, tmpSnapName);
          }
        } catch (OperationException e) {
          Trace.out("%s while deleting snapshot: %s", e.getClass().getSimpleName(), e.getMessage());
          writeMessage(
              m_msgBndl.getMessage("1548", false, new String[]{imgName, e.getMessage()}));
        }
        break;
      }
      default:
        Trace.out("Nothing to be done for clean-up.");
    }
    Trace.out("Evaluation clean-up finished.");
  }

}
