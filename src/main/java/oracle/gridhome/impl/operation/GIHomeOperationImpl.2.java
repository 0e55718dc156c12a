package oracle.gridhome.impl.operation;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.GridHomeClientException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.MoveDBStateFactory;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.gridhome.swhome.PatchHomeException;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.trace.Trace;

class GIHomeOperationImpl extends BaseOperationImpl implements GIHomeOperation {

  /**
   * Best-effort cleanup: every failure is traced and swallowed, so this always returns an empty
   * success output.
   */
  private String abortUpgrade(String srchome, String desthome, String sitename) {
    try {
      if (srchome == null) {
        // Without a source home, resolve it from the old working copy
        String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
        Trace.out("Source wc name is " + swcName);
        if (swcName != null) {
          srchome = WorkingCopyFactory.getInstance(m_repository).fetchWorkingCopy(swcName).getHomePath();
        }
      }
      // The checkpoint is deleted only when a source home is known, either passed in or resolved
      // from the old working copy.
      if (srchome != null) {
        deleteGHCkptFile(this.getUpgradeCheckpointFileName(srchome));
      }
    } catch (OperationException | WorkingCopyException | RepositoryException
        | EntityNotExistsException e) {
      Trace.out("Operation exception on deleting the checkpoitn file :" + e.getMessage());
    }
    // A separate try block, so a failed checkpoint deletion still lets the repository state be
    // removed.
    try {
      // The stored state is looked up by destination home and site together, so both are required.
      if (desthome != null && sitename != null) {
        Trace.out("Deleting the repostiroy entry");
        MoveDBStateFactory dbstateFact = MoveDBStateFactory.getInstance(m_repository);
        dbstateFact.deleteMoveDBState(dbstateFact.fetchMoveDBState(desthome, sitename));
      }
    } catch (EntityNotExistsException | InvalidArgsException | RepositoryException e) {
      Trace.out("Ignore the exception " + e.getMessage());
    }
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }

  String moveInternalRHPC() throws OperationException {
    // Container check runs before any parameter is read.
    validateContainer(GHOperationCommonImpl.ContainerType.GHC, "DOI_moveInternalRHPC-01");
    try {
      // Parse verb/noun to pick the action
      oracle.gridhome.common.GHOperationType.METHOD action = null;
      String verb = getParamValue(InternalParameter.RHPCTL_CMDLINE_VERB.toString());
      String noun = getParamValue(InternalParameter.RHPCTL_CMDLINE_NOUN.toString());
      // Only the gihome noun with the move or upgrade verb selects an action.
      if (noun.equals("gihome")) {
        if (verb.equals("move")) {
          action = oracle.gridhome.common.GHOperationType.METHOD.MOVE_GIHOME;
        } else if (verb.equals("upgrade")) {
          action = oracle.gridhome.common.GHOperationType.METHOD.UPGRADE_GIHOME;
        }
      }
      String srcHome = getParamValue(InternalParameter.SRCHOME.toString());

      boolean isContinue = (getArgValue(GridHomeOption.CONTINUE.toString()) != null);
      boolean isAbort = (getArgValue(GridHomeOption.ABORT.toString()) != null);
      // Continue and abort hand the full parameter and argument strings to the batch move and
      // return its summary before any destination parameter is read.
      if (isContinue || isAbort) {
        // Resume or abort an earlier batch move
        BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl,
            parametersToString(), argumentsToString());
        batchMove.continueMove();
        return batchMove.getSummary();
      }
      String dstHome = getParamValue(InternalParameter.DESTHOME.toString());
      String dstUser = getParamValue(InternalParameter.DESTHOMEOWNER.toString());
      String wcVerstr = getParamValue(InternalParameter.DBSW_VER.toString());
      String sourceoraBase = null;
      RemoteUserInfo uinfo = null;
      String sourcegiNodes = getParamValue(InternalParameter.CLUSTER_NODES.toString());
      String sourceHubNodes = getParamValue(InternalParameter.HUB_NODES.toString());
      getParamValue(InternalParameter.BUG_NUMS.toString());
      String nonRollingArg = getArgValue(GridHomeOption.NONROLLING.toString());
      //Check to see if only one node is passed for non_rolling
      if (nonRollingArg != null) {
        String[] clusterNodes = sourcegiNodes.split(",");
        if (clusterNodes.length > 1) {
          throw new OperationException(
              m_msgBndl.getMessage("1690", true));
        }
      }
      // Only the text before the first '@' is passed on as the owner.
      String[] userarr = dstUser.split("@");
      if (action.equals(oracle.gridhome.common.GHOperationType.METHOD.MOVE_GIHOME)) {
        return moveGridHome(srcHome, dstHome, userarr[0], wcVerstr, sourcegiNodes, false,
            uinfo, sourceHubNodes);
      } else if (action.equals(oracle.gridhome.common.GHOperationType.METHOD.UPGRADE_GIHOME)) {
        upgradeGIHome(srcHome, dstHome, userarr[0], wcVerstr, sourcegiNodes, false, uinfo,
            sourceoraBase, false);
      }
      // upgrade shouldn't return anything
      return GridHomeActionResult.genSuccessOutput(new String[0]);
    } catch (SoftwareHomeException e) {
      // Each checked failure is traced and then wrapped, so callers only handle
      // OperationException.
      Trace.out("SoftwareHomeException: " + e.getMessage());
      throw new OperationException(e);
    } catch (PatchHomeException e) {
      Trace.out("PatchHomeException: " + e.getMessage());
      throw new OperationException(e);
    } catch (GridHomeActionException e) {
      Trace.out("GridHomeActionException: " + e.getMessage());
      throw new OperationException(e);
    } catch (GridHomeClientException e) {
      Trace.out("GridHomeClientException: " + e.getMessage());
      throw new OperationException(e);
    }
  }
}
