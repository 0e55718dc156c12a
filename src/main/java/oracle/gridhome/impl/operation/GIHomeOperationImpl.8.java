package oracle.gridhome.impl.operation;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleGIHomeImpl;
import oracle.gridhome.operation.GIHomeOperation;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

class GIHomeOperationImpl extends BaseOperationImpl implements GIHomeOperation
{
   
   protected UserActionOperationImpl m_uaOp = null;
   protected WCInfo m_wcInfo = null;

    /**
    * Validate prerequisite bugs for crs
    *
    * @param   srcver  version of crs to be upgraded from.
    * @param   dstver  version of crs to be upgraded to.
    * @param   srcBugNums  bug numbers to be validated
    *
    * @exception  OperationException
    */
   private void valPrereqBugsUpg(String srcver, String dstver, String srcBugNums) throws OperationException
   {
      OracleGIHomeImpl gihomeImpl = new OracleGIHomeImpl(m_plsnr);
      String ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();
      
      try
      {
         Version      srcVer      = Version.getVersion(srcver);
         Version      dstVer      = Version.getVersion(dstver);
         
         // Prerequisite bugs are checked only until the GI config checkpoint reads "TRUE". A rerun
         // past that step skips the check.
         if (!readGHCheckpoint(ckptName).equals("TRUE"))  
         {
        	Trace.out("Checking for prerequisite bugs");
        	gihomeImpl.checkPrereqBugsUpg(srcVer, dstVer, srcBugNums);
         }
         else
         {
            Trace.out("Checking of prerequisite bugs is skipped.");
         }
      }
      catch (SoftwareHomeException | ConfigurationException  e)
      {
         Trace.out("Failed to check prerequisite bugs for upgrade:%s: %s",
                  e.getClass().getSimpleName(), e.getMessage());
         // Software home and configuration failures are both wrapped, so callers handle only
         // OperationException.
         throw new OperationException(e);
      }
   }
   
    /**
    * Executes post-useraction in context of MOVE_GIHOME or UPGRADE_GIHOME .
    *
    * @param   type operation type for which user action commands are to be used.
    *
    * @exception  OperationException
    */
   private void executePostUserActionMove(UserActionOperationType type) throws OperationException
   {
	  Trace.out("Executing post-useraction for MOVE_GIHOME/UPGRADE_GIHOME...");
      // The handler is created lazily, and nulled after cleanup so the next call starts with a
      // fresh one.
      if(m_uaOp == null){
         m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      }
      m_uaOp.copyUserActionFiles(m_wcInfo, type, Boolean.FALSE);
      m_uaOp.execute(m_wcInfo, type, false);
      m_uaOp.cleanup();
      m_uaOp = null;
   }

   /**
    * Creates UserActionOperationImpl instance.
    *
    * @exception  OperationException
    */
   private void createUserActionHandler() throws OperationException
   {
      // This replaces any existing handler without cleaning it up.
      m_uaOp = new UserActionOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   /**
    * Checks if this invocation is a rerun or revert.
    *
    * @exception  OperationException
    */
   private String isRerunOrRevert() throws OperationException
   {
      // Returns null when neither home is in an ongoing move, so the caller proceeds normally.
      // Otherwise it returns the rerun or revert summary, returns a success output in evaluation
      // mode, or throws on a conflicting move.
      Trace.out("checking if this is rerun or revert ...");
      
      String swcName = getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
      String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());

      WCInfo swcInfo = null;
      String srcHome = null;
      if (swcName != null)
      {
         //SWC specified
         try
         {
            Trace.out("Fetching WCInfo for swc %s ...", swcName);
            WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
            swcInfo = wcOp.fetchWCInfo(swcName);
            Trace.out("Fetched WCInfo for swc %s", swcName);
            srcHome = swcInfo.getHomePath();
         }
         catch (EntityNotExistsException enee)
         {
            Trace.out("Source WC %s does not exist : %s", swcName, enee.getMessage());
            throw new OperationException(enee);
         }
      }
      else
      {
         //use the source home path if swc not given
         srcHome = getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
      }
      Trace.out("source home path : %s", srcHome);

      // This placeholder stays when the pwc has no home path or does not exist. The destination
      // metadata lookup then runs with it.
      String site = null, destHome = "NOT_SPECIFIED";
      try
      {
         Trace.out("Fetching WCInfo for pwc %s ...", pwcName);
         WorkingCopyOperationImpl wcOp = new WorkingCopyOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
         WCInfo pwcInfo = wcOp.fetchWCInfo(pwcName);
         Trace.out("Fetched WCInfo for pwc %s", pwcName);
         if(null != pwcInfo.getHomePath()){
            destHome = pwcInfo.getHomePath();
         }

         site = pwcInfo.getSiteName();
         Trace.out("dest home path : %s", destHome);
      }
      catch (EntityNotExistsException enee)
      {
         // With no pwc record, the site comes from the source working copy if there is one,
         // otherwise from the unmanaged source home's cluster.
         Trace.out("PWC %s does not exist : %s", pwcName, enee.getMessage());

         //get the site corresponding to the src home
         if (swcInfo != null)
         {
            Trace.out("retrieving site of source WC %s ...", swcName);
            site = swcInfo.getSiteName();
         }
         else
         {
            Trace.out("retrieving site of unmanaged source home %s ...", srcHome);

            //unmanaged gihome
            if (getArgValue(GridHomeOption.SUDOUSER.toString()) != null ||
                    getArgValue(GridHomeOption.ROOT.toString()) != null)
            {
               //get cluster name from target node
               String node = getArgValue(GridHomeOption.TARGETNODE.toString());

               if (getArgValue(GridHomeOption.BATCHES.toString()) != null)
               {
                  BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
                  //get first node of first batch
                  node = batchMove.retrieveUserSpecifiedBatches().get(0).get(0);
               }
               Trace.out("retrieving remote cluster name using jsch and target node %s ...", node);

               try
               {
                  RemoteUserInfo uInfo = getRemoteUserInfo();

                  Trace.out("retrieved ssh credentials");
                  RemoteFactory remoteFactory = RemoteFactory.getInstance();
                  String crsHome = remoteFactory.getCRSHomeOfRemoteCluster(node, uInfo, true);
                  Trace.out("CRS home of remote cluster : %s", crsHome);
                  site = remoteFactory.getRemoteClusterName(crsHome, node, uInfo);
                  Trace.out("name of remote cluster : %s", site);
               }
               catch (ExecException | InvalidArgsException | CompositeOperationException  e)
               {
                  Trace.out("failed to retrieve site name due to %s : %s", e.getClass().getName(), e.getMessage());
                  throw new OperationException(e);
               }
            }
            else if (getArgValue(GridHomeOption.CLIENT.toString()) != null)
            {
               Trace.out("user specified -client option");
               site = getArgValue(GridHomeOption.CLIENT.toString());
            }
            else
            {
               //local cluster
               Trace.out("local cluster");
               site = getParamValue(InternalParameter.CLUSTERNAME.toString());
            }
         }
      }

      Trace.out("target cluster name : %s ...", site);

      //get move op state info
      BatchMoveOpImpl batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());

      Trace.out("Checking if move metadata exists for src home %s ...", srcHome);
      MoveDBStateInfo srcState = null;
      try
      {
         // A missing record here is expected and leaves the state null.
         srcState = batchMove.getMoveDBStateInfo(srcHome, site);
         Trace.out("move metadata already exists for src home %s", srcHome);
      }
      catch (EntityNotExistsException e)
      {
    	  Trace.out("move metadata doesn't exist for src home %s", srcHome);
      }

      Trace.out("Checking if move metadata exists for dst home %s ...", destHome);
      MoveDBStateInfo dstState = null;
      try
      {
         dstState =  batchMove.getMoveDBStateInfo(destHome, site);
         Trace.out("move metadata already exists for dst home %s", destHome);
      }
      catch (EntityNotExistsException e)
      {
    	  Trace.out("move metadata doesn't exist for dst home %s", destHome);
      }

      // Neither home has move metadata for this site, so this cannot be a rerun or revert.
      if (srcState == null && dstState == null)
      {
         //if both are not involved in moves as dest and src, then this cannot be a rerun
         Trace.out("specified homes are not involved in an ongoing move op");
         return null;
      }
      else if ((srcState != null && dstState != null) && //both are involved in a move op
              (!srcState.isDestOracleHome() && dstState.isDestOracleHome()) &&// the existing move's src is this src and this dest is the original dest
              (srcState.getDestWorkingCopyName().equals(pwcName))) //the specified pwc is indeed the original pwc
      {
         //then this is a rerun
         Trace.out("rerun ...");
         // In evaluation mode this reports success without continuing the move.
         if (isEvalCMD())
         {
        	 Trace.out("Evaluation of 'move/upgrade database' with '-rerun' finished.");
        	 return GridHomeActionResult.genSuccessOutput();
         }
         // CONTINUE is set before a new BatchMoveOpImpl is built, because the constructor takes
         // the arguments as a string. The instance built above does not carry this flag.
         setArgument(GridHomeOption.CONTINUE.toString(), "TRUE");
         batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString());
         batchMove.continueMove();
         return batchMove.getSummary();
      }
      else if ((srcState != null && dstState != null) && //both are involved in a move op
              (srcState.isDestOracleHome() && !dstState.isDestOracleHome()) &&//the existing move's src is the current dest and this dest is original src
              ((srcState.getSourceWorkingCopyName().equals(pwcName)) ||
               ((srcState.isRevert() && srcState.getDestWorkingCopyName().equals(pwcName))))) //the specified pwc is indeed the original pwc
      {
         //then this is a revert
         Trace.out("revert ...");
         // A revert cannot be combined with the TGIP option.
         if(getArgValue(GridHomeOption.TGIP.toString())!= null)
         {
            throw new OperationException(m_msgBndl.getMessage("4087", true));
         }

         if (isEvalCMD())
         {
        	 Trace.out("Evaluation of 'move/upgrade database' with '-revert' finished.");
        	 return GridHomeActionResult.genSuccessOutput();
         }
         //use the existing move's destination wc, or its source wc if that move was itself a revert
         batchMove = new BatchMoveOpImpl(m_ghOpCommonImpl, parametersToString(), argumentsToString(), (!srcState.isRevert() ? srcState.getDestWorkingCopyName() : srcState.getSourceWorkingCopyName()));
         batchMove.revertMove();
         return batchMove.getSummary();
      }
      else if ((srcState != null && srcState.isDestOracleHome()) || (dstState != null && dstState.isDestOracleHome()))
      {
         //one of them is involved as dest already
         Trace.out("home is already involved in another move operation as destination");
         MoveDBStateInfo state = srcState != null ? srcState : dstState;

         String srcwc = state.getSourceWorkingCopyName();
         // A null or blank source working copy means the move came from an unmanaged home. That
         // home path is reported instead, with message 1609 rather than 1608.
         boolean isManaged = srcwc != null && !srcwc.trim().isEmpty();
         srcwc = isManaged ? srcwc : state.getSourceOracleHome();
         String destwc = state.getDestWorkingCopyName();
         String clusterName = state.getTargetSite();

         String errID = isManaged ? "1608" : "1609";
         throw new OperationException(m_msgBndl.getMessage(errID, true, clusterName, srcwc, destwc));
      }
      else if ((srcState != null && !srcState.isDestOracleHome()) || (dstState != null && !dstState.isDestOracleHome()))
      {
         //one of them is involved as src already
         Trace.out("home is already involved in another move operation as source");
         MoveDBStateInfo state = srcState != null ? srcState : dstState;

         String srcwc = state.getSourceWorkingCopyName();
         boolean isManaged = srcwc != null && !srcwc.trim().isEmpty();
         srcwc = isManaged ? srcwc : state.getSourceOracleHome();
         String destwc = state.getDestWorkingCopyName();
         String clusterName = state.getTargetSite();

         String errID = isManaged ? "1608" : "1609";
         throw new OperationException(m_msgBndl.getMessage(errID, true, clusterName, srcwc, destwc));
      }

      return null;
   }

   /**
     * Check if -rerun needs to be triggered
     *
     * @param srcHome : the source home
     * @return is rerun
     */
   private boolean isUpgradeRerun(String srcHome) throws OperationException
   {
      boolean isRerun = false;
      // The checkpoint name must be set before the read below, so that the GI config step is
      // looked up for this source home and pwc rather than for a previous name.
      setParameter(InternalParameter.CHKPT_NAME.toString(), getUpgradeCheckpointFileName(srcHome));
      String ckptName = GHOperationType.GIHOME_UPGRADE.GH_GI_UPG_CONFIG.toString();

      if (readGHCheckpoint(ckptName).equals("TRUE"))
      {
         Trace.out("setting rerun to true");
         isRerun = true;
      }
      return isRerun;
   }

   /**
    * Builds the checkpoint file name from the hash of srcHome and the pwc name.
    *
    * @param srcHome the source home
    * @return String checkpoint name
    */
   private String getUpgradeCheckpointFileName(String srcHome)
   {
      String pwcName = getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
      Trace.out("srcHome is..." + srcHome + "  pwcName is..." + pwcName);
      // The name joins the source home's String hash with the new working copy name, so the same
      // home and pwc always map to the same checkpoint. The hash can be negative: a hash of -1234
      // and pwc "wc2" give "-1234_wc2". A null pwc yields "..._null", and a null srcHome throws
      // here.
      String ckptFileName = srcHome.hashCode() + "_" + pwcName;
      Trace.out("Checkpoint file name is..." + ckptFileName);

      return ckptFileName;
   }

}
