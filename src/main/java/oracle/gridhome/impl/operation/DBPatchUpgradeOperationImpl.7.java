package oracle.gridhome.impl.operation;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.OracleGroupsEnum;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.swhome.OracleDBHomeImpl;
import oracle.gridhome.impl.swhome.OracleProvGroupsImpl;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.StorageType;
import oracle.gridhome.repository.UserActionOperationType;
import oracle.gridhome.swhome.SoftwareHomeException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Patch, move and upgrade steps for databases: it creates the patched working copy and validates
 * the source, nodes and versions. m_wcInfo must be set before upgradeSIDB reads user actions from
 * it.
 */
class DBPatchUpgradeOperationImpl extends BaseOperationImpl
{
  protected WCInfo m_wcInfo = null;
  private String m_ckptFileName = null;

  /**
   * Creates the patched working copy on a pre-12.2 cluster. There is no
   * checkpointing here.
   */
  private void createPatchedWC112GI(
    boolean isSrcShared,
    StorageType srcStType, String srcBaseImgtype, String srcVer,
    EnumMap<OracleGroupsEnum, String> srcGroups, String srcBugNums,
    String node, GHOperationType.METHOD action, Version siteVersion)
    throws OperationException
  {
    // Initialised to null so that the finally block can tell whether the name was read.
    String dbName = null;

    try
    {
      // set the database name aside while the working copy is created;
      // it is restored in the finally block
      dbName = (String) getArgValue(GridHomeOption.DBNAME.toString());
      // DBNAME is removed because argumentsToString() below copies the current arguments into the
      // image and working-copy operations, so the database name stays out of the working-copy
      // creation; the finally block puts it back.
      removeArgument(GridHomeOption.DBNAME.toString());

      String swcName   = (String) getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
      String srcHomePath = (String) getArgValue(
        GridHomeOption.SOURCEHOME_PATH.toString());
      getParamValue(InternalParameter.SRCHOME_SITE.toString());
      String pwcName   = (String) getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());

      // Set before the image and working-copy operations are built, because both take their
      // arguments from argumentsToString().
      setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);
      setArgument(GridHomeOption.TARGETNODE.toString(), node);

      // Note this is a non-cluster wc since it is pre-12.2. so set cluster type
      setArgument(GridHomeOption.TARGET_CLUSTER_TYPE.toString(),
        "STANDALONE");

      // Prepare the groups
      String grpStr = OracleProvGroupsImpl.alterGroupsStrFormat (
        Utils.enumMap2String(srcGroups));
      if (grpStr != null)
        setArgument(GridHomeOption.GROUPS.toString(), grpStr);

      String pwcPath  = (String) getArgValue(GridHomeOption.PATH.toString());
      String oraBase  = (String) getArgValue(GridHomeOption.ORACLEBASE.toString());

      String dstImgName = (String) getArgValue(GridHomeOption.IMAGE.toString());
      valOptImg(dstImgName, action);

      String user = (String) getArgValue(GridHomeOption.USER.toString());

      // Stays true when no path is given; sharedness is checked only for an explicit path.
      boolean isDstShared = true;
      boolean isManagedHome = swcName != null;

      String dstVer = null;
      String dstBaseImgtype = null;

      // an Oracle base is needed when the source is not a working copy
      if (swcName == null && oraBase == null)
        throw new OperationException(m_msgBndl.getMessage("1304", true, pwcName));

      /*
       * For db move we should check the sharedness of the WC location. As this is local wc on
       * a 12.1 and before cluster still need to compute the sharedness
       */
      if (pwcPath != null)
      {
        Trace.out("check the sharedness of path of patched working copy");
        RemoteUserInfo uinfo = getRemoteUserInfo();
        RHPHELPERUtil rhphelper = new RHPHELPERUtil(srcHomePath, uinfo, user);
        isDstShared = rhphelper.isSharedPath(pwcPath, node);

        valWcSharedness(srcStType, isSrcShared,
                        StorageType.LOCAL, isDstShared,
                        swcName != null ? swcName : srcHomePath,
                        pwcName, isManagedHome, action);
      } // wc location

      // get the image info
      ImageOperationImpl imgOp = new ImageOperationImpl(
        m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      ImageInfo imgInfo = imgOp.fetchImageInfo(dstImgName);
      dstVer = imgInfo.getVersion();
      dstBaseImgtype = imgInfo.getBaseType();
      String dstBugNums = imgInfo.getImgBugNumbers();

      PatchUpgradeValidation.validateImageType(
        srcBaseImgtype, dstBaseImgtype, action, m_msgBndl);

      PatchUpgradeValidation.validateVersion(
        srcVer, dstVer, action, m_msgBndl);

      Trace.out("5 valBugNumsDelta");

      valBugNumsDelta(srcBugNums, dstBugNums, action,
        siteVersion, srcVer, dstVer);

      Trace.out("Creating pwc %s ...", pwcName);

      WorkingCopySAOperationImpl wcOp;
      String retVal;
      // Built after every setArgument above, so the snapshot taken by argumentsToString() includes
      // WORKINGCOPY, TARGETNODE, TARGET_CLUSTER_TYPE and GROUPS.
      wcOp = new WorkingCopySAOperationImpl(m_ghOpCommonImpl,
        m_msgBndl, parametersToString(), argumentsToString());
      retVal = wcOp.add();
      GridHomeActionResult result = new GridHomeActionResult(retVal);
      if (!result.isSuccess())
        throw new OperationException(result.getAllOutputs());
    }
    catch(ClusterUtilException | CmdToolUtilException |
          EntityNotExistsException | GridHomeActionException |
          InvalidArgsException e)
    {
      Trace.out("attempt to create patched wc on pre-12.2 " +
                "cluster failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    finally
    {
      // Restores DBNAME only when it was set; if getArgValue failed, dbName is still null and
      // nothing is written back.
      if (dbName != null)
        setArgument(GridHomeOption.DBNAME.toString(), dbName);
    }
  }

  /**
   * Creates the patched working copy for a single-instance database,
   * guarded by a checkpoint so that a rerun skips a completed creation.
   */
  private void createSIDBPatchedWC(
    String srcBaseImgtype, String srcVer, String node,
    EnumMap<OracleGroupsEnum, String> srcGroups, String srcBugNums,
    GHOperationType.METHOD action, Version siteVersion)
    throws OperationException
  {
    String dbName = null;

    try
    {
      // set the database name aside while the working copy is created;
      // it is restored in the finally block
      dbName = (String) getArgValue(GridHomeOption.DBNAME.toString());
      removeArgument(GridHomeOption.DBNAME.toString());

      // This path passes the node as NODE, and TARGETNODE is removed so that it does not reach the
      // working-copy creation.
      setArgument(GridHomeOption.NODE.toString(), node);
      removeArgument(GridHomeOption.TARGETNODE.toString());

      String pwcName = (String) getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
      setArgument(GridHomeOption.WORKINGCOPY.toString(), pwcName);

      getArgValue(GridHomeOption.PATH.toString());
      String oraBase = (String) getArgValue(GridHomeOption.ORACLEBASE.toString());
      String dstImgName = (String) getArgValue(GridHomeOption.IMAGE.toString());
      String swcName = (String) getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
      String srcHome = (String) getArgValue(GridHomeOption.SOURCEHOME_PATH.toString());
      valOptImg(dstImgName, action);

      // Prepare the groups
      String grpStr = OracleProvGroupsImpl.alterGroupsStrFormat (
        Utils.enumMap2String(srcGroups));
      if (grpStr != null)
        setArgument(GridHomeOption.GROUPS.toString(), grpStr);

      // Unlike the pre-12.2 path, an Oracle base is needed here even when an old working copy is
      // named.
      if (oraBase == null)
        throw new OperationException(m_msgBndl.getMessage("1304", true, pwcName));

      // get the image info
      ImageOperationImpl imgOp = new ImageOperationImpl(
        m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
      ImageInfo imgInfo = imgOp.fetchImageInfo(dstImgName);
      String dstBaseImgtype = imgInfo.getBaseType();
      String dstVer = imgInfo.getVersion();
      String dstBugNums = imgInfo.getImgBugNumbers();

      PatchUpgradeValidation.validateImageType(
        srcBaseImgtype, dstBaseImgtype, action, m_msgBndl);

      PatchUpgradeValidation.validateVersion(
        srcVer, dstVer, action, m_msgBndl);

      Trace.out("6 valBugNumsDelta");

      valBugNumsDelta(srcBugNums, dstBugNums, action,
        siteVersion, srcVer, dstVer);

      WorkingCopySAOperationImpl wcOp = new WorkingCopySAOperationImpl(
        m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());

      m_ckptFileName = getCreateWCCKptName(action, swcName, srcHome, pwcName);
      Trace.out("Checkpoint file name is...%s", m_ckptFileName);
      String ckptName =
        GHOperationType.DATABASE_MOVE.GH_DB_MOVE_PWC_CREATION.toString();
      // The checkpoint file name is set as a parameter before the checkpoint calls that follow.
      setParameter(InternalParameter.CHKPT_NAME.toString(), m_ckptFileName);

      // The start marker is written only on the first run; a rerun keeps the existing checkpoint
      // and its state.
      boolean isCkptExists = "TRUE".equals(isGHCheckpointExists(ckptName));
      if (!isCkptExists)
        writeCkptStart(ckptName);

      // create the working copy only if an earlier run did not complete it
      boolean isCkptSuc = "TRUE".equals(readGHCheckpoint(ckptName));
      // A rerun after a completed creation skips add(). writeCkptSuc follows only a successful
      // add, so a failed add leaves the checkpoint unfinished and the next run tries again.
      if (!isCkptSuc)
      {
        Trace.out("Creating pwc %s ...", pwcName);
        String retVal = wcOp.add();
        GridHomeActionResult result = new GridHomeActionResult(retVal);
        if (!result.isSuccess())
          throw new OperationException(result.getAllOutputs());
        writeCkptSuc(ckptName);
      }
    }
    catch(EntityNotExistsException | GridHomeActionException e)
    {
      Trace.out("attempt to create SIDB patched wc failed with exception %s : %s",
                e.getClass().getName(), e);
      throw new OperationException(e);
    }
    finally
    {
      if (dbName != null)
        setArgument(GridHomeOption.DBNAME.toString(), dbName);
    }
  }

  /**
   * Returns the names of the configured databases whose Oracle home is the
   * given home.
   */
  private List<String> getDBListOnHome(String srcHome) throws OperationException
  {
    // Returned as is when no database matches, so the caller gets an empty list rather than null.
    List<String> dbList = new ArrayList<String>();
    try
    {
      // Both sides are compared as canonical paths, so "/u01/app/../app/db" matches "/u01/app/db".
      String srcHomeCanonicalPath = new File(srcHome).getCanonicalPath();
      DatabaseFactory df = DatabaseFactory.getInstance();
      Map<String, LinkedList> dbInfos = df.getDatabaseInfos();
      // With no configured databases, an empty list is returned.
      if (dbInfos.size() != 0)
      {
        for (String dbName : dbInfos.keySet())
        {
          Trace.out("db name is...." + dbName);
          LinkedList infos = dbInfos.get(dbName);
          // the first entry holds the Oracle home of the database
          String oHomePath = new File((String) infos.getFirst()).getCanonicalPath();
          Trace.out("OHOMEPATH is...." + oHomePath);
          if (oHomePath.equals(srcHomeCanonicalPath))
          {
            Trace.out("db name(srcHOme) is...." + dbName);
            dbList.add(dbName);
          }
        }
      }
      return dbList;
    }
    catch (IOException ie)
    {
      Trace.out("IO Exception : " + ie.getMessage());
      throw new OperationException(ie);
    }
    catch (DatabaseException de)
    {
      Trace.out("Database Exception : " + de.getMessage());
      throw new OperationException(de);
    }
    catch (SoftwareModuleException ue)
    {
      Trace.out("Software Module Exception :" + ue.getMessage());
      throw new OperationException(ue);
    }
  }

  /**
   * Fails when the source home has no databases, unless an earlier move of
   * this home was started and not completed.
   */
  private void validateWcHasDb(String srcHome)
    throws OperationException, SoftwareHomeException
  {
    OracleDBHomeImpl dbHomeImpl = new OracleDBHomeImpl();
    List<String> dbNameList = dbHomeImpl.getDatabaseNames(srcHome);
    boolean isSuccess = true;

    if (dbNameList.size() == 0)
    {
      String swcName = (String) getArgValue(GridHomeOption.OLDWORKINGCOPY.toString());
      String pwcName = (String) getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());
      // Uses the old working-copy name when given, otherwise the source home's hash code. For
      // example, swcName "wc1" and pwcName "wc2" give "wc1_wc2", and a null swcName with a hash of
      // -1234 gives "-1234_wc2".
      String ckptFileName = (swcName != null ? swcName
        : Integer.valueOf(srcHome.hashCode())) + "_" + pwcName;
      Trace.out("Checkpoint file name is..." + ckptFileName);
      String ckptName = GHOperationType.DATABASE_MOVE.GH_DB_MOVE.toString();
      setParameter(InternalParameter.CHKPT_NAME.toString(), ckptFileName);

      String isCkptExists = isGHCheckpointExists(ckptName);
      if (isCkptExists.equals("TRUE"))
      {
        Trace.out("Check point Name is...." + ckptName);
        // A started but unfinished move checkpoint means an earlier run may already have moved the
        // databases off this home, so the empty list is accepted and the rerun proceeds.
        if (!readGHCheckpoint(ckptName).equals("TRUE"))
          isSuccess = false;
      }

      // Reached when no checkpoint exists or the earlier move finished. Message 1204 is used when
      // a working copy was named, and 1319 when only a home path was given.
      if (isSuccess)
      {
        if (swcName != null)
        {
          Trace.out("The specified working copy " + swcName +
                    " has no databases to move.");
          throw new OperationException(m_msgBndl.getMessage("1204", true));
        }
        Trace.out("The specified home path " + srcHome +
                  " has no databases to move.");
        throw new OperationException(m_msgBndl.getMessage("1319", true));
      }
    }
  }

  /**
   * Fails unless the source and destination nodes resolve to the same address.
   */
  private void valSIDBNode(String srcNode, String dstNode,
                           GHOperationType.METHOD action)
    throws OperationException
  {
    try
    {
      // Compares the resolved addresses, so a short name and a fully qualified name for the same
      // host pass. An unresolvable name is wrapped in an OperationException.
      if (!InetAddress.getByName(srcNode).equals(InetAddress.getByName(dstNode)))
        throw new OperationException(m_msgBndl.getMessage("1489", true));
    }
    catch (UnknownHostException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }
  }

  private void validateSrcimgtype(String srcImgtype,
                                  GHOperationType.METHOD action)
    throws OperationException
  {
    // Only ORACLEDBSOFTWARE sources are accepted for move and upgrade; other actions pass whatever
    // the image type.
    if (!srcImgtype.equals(BaseImageType.ORACLEDBSOFTWARE.toString()))
    {
      if (action.equals(GHOperationType.METHOD.MOVE_DATABASE))
        throw new OperationException(m_msgBndl.getMessage("1205", true));
      if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
        throw new OperationException(m_msgBndl.getMessage("1343", true));
    }
  }

  /**
   * Databases older than 11.2 need the non-rolling option.
   */
  private void valProv(String dbVer, String nonRolling) throws OperationException
  {
    Version ver = null;
    try
    {
      ver = Version.getVersion(dbVer);
    }
    catch (ConfigurationException ce)
    {
      Trace.out("Got Configuration Exception " + ce.getMessage());
      throw new OperationException(ce);
    }

    // Only the presence of the non-rolling option is checked, not its value. An 11.1 database
    // needs it, while 11.2 and later do not.
    if (Version.isPre112(ver) && nonRolling == null)
      throw new OperationException(m_msgBndl.getMessage("1294", true));
  }

  private void valOptImg(String dstImgName, GHOperationType.METHOD action)
    throws OperationException
  {
    // A missing image fails only for move and upgrade; other actions pass.
    if (dstImgName == null)
    {
      if (action.equals(GHOperationType.METHOD.MOVE_DATABASE))
        throw new OperationException(m_msgBndl.getMessage("1196", true));
      if (action.equals(GHOperationType.METHOD.UPGRADE_DATABASE))
        throw new OperationException(m_msgBndl.getMessage("1352", true));
    }
  }

  /**
   * Upgrades a single-instance database: in process on the active node,
   * through the RHP client of an enabled site, or remotely otherwise.
   */
  private String upgradeSIDB(String srcHome, String srcNode, String srcVer,
                             String dstHome, String dstUser, boolean isActiveNode,
                             Version tgtGIVersion, RemoteUserInfo uInfo, boolean isRerun, boolean isSiteRHPEnabled)
          throws ExecException, ConfigurationException, SoftwareHomeException,
          OperationException, InvalidArgsException
  {
    String retVal = null;
    final String dbName = (String)getArgValue(GridHomeOption.DBNAME.toString());
    final String client  = (String)getArgValue(GridHomeOption.CLIENT.toString());
    final String pwcName = (String)getArgValue(GridHomeOption.NEWWORKINGCOPY.toString());

    // Exactly one branch runs: the last condition is the negation of the second, so retVal is
    // never null on return.
    if(isActiveNode)
    {
      Trace.out("Upgrading db on current cluster");
      setArgument(GridHomeOption.NODE.toString(), srcNode);
      writeMessage(m_msgBndl.getMessage(isGHS() ? "1359" : "1355", false, srcHome, dstHome));

      // Upgrade db in-process
      final Version srcVrsn = Version.getVersion(srcVer);

      if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty())
      {
        Trace.out("Executing pre useraction for UPGRADE database");
        List<String> dbs = new ArrayList<String>();
        dbs.add(dbName);

        // If useraction is associated, pre-useraction should be executed on the source
        preUserActionMove(pwcName, false, dbs, srcHome, UserActionOperationType.UPGRADE_DATABASE);
      }

      upgradeDatabase(srcHome, dstHome, dstUser, dbName, srcVrsn, null, null);
      if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE, false).isEmpty())
      {
        Trace.out("Executing post useraction for UPGRADE database");
        // Execute useraction after db is upgraded
        executePostUserActionMove(UserActionOperationType.UPGRADE_DATABASE);
      }
      writeMessage(m_msgBndl.getMessage(isGHS() ? "1360" : "1356", false));

      // form a result
      retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    // the site is enabled for RHP: let its RHP client do the upgrade
    else if(isSiteRHPEnabled && !m_isNoRHPC)
    {
      Trace.out("Connecting to 12.2 RHPC to upgrade database");
      setArgument(GridHomeOption.NODE.toString(), srcNode);

      // set the parameters
      setParameter(InternalParameter.SRCHOME.toString(), srcHome);
      setParameter(InternalParameter.DESTHOME.toString(), dstHome);
      setParameter(InternalParameter.DESTHOMEOWNER.toString(), dstUser);
      // The destination home is always passed as LOCAL storage.
      setParameter(InternalParameter.STORAGE_TYPE.toString(), StorageType.LOCAL.toString()); // always a local home
      setParameter(InternalParameter.DBSW_VER.toString(), srcVer);

      writeMessage(m_msgBndl.getMessage("_014", false));
      writeMessage(m_msgBndl.getMessage("1355", false, srcHome, dstHome));

      // Perform the upgrade
      retVal = invokeRHPC(client, ClientProxy.ClientMethod.MOVE_DATABASE);

      writeMessage(m_msgBndl.getMessage("1356", false));
    }
    else if(m_isNoRHPC || !isSiteRHPEnabled)
    {
      // Run the upgrade on the remote node
      Trace.out("remote node is either a site not enabled for RHP or is RHP Direct cluster " +
                "or not in a cluster");
      writeMessage(m_msgBndl.getMessage("_025", false , srcNode));

      // When a target GI version is given, check where the db belongs
      if(tgtGIVersion != null)
      {
        Trace.out("verifying if db belongs to the source or dest home");
        // validate to check if database belongs to srcHome or dstHome
        valDBBelongs2Home(srcHome, dstHome, dbName, srcNode, uInfo, isRerun);
      }
      RemoteArgs rmtArgs = new RemoteArgs(uInfo);

      writeMessage(m_msgBndl.getMessage("1532", false, srcHome, dstHome, srcNode));

      if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE).isEmpty())
      {
        Trace.out("Executing pre useraction for UPGRADE database");
        // Setting Targetnode
        setArgument(GridHomeOption.TARGETNODE.toString(), srcNode);
        executePreUserActionNoRHPC(pwcName, dbName, UserActionOperationType.UPGRADE_DATABASE);
      }

      // Upgrade db remotely
      upgradeDatabase(srcHome, dstHome, dstUser, dbName, null, srcNode, rmtArgs);

      if (!m_wcInfo.getAllUserActionList(UserActionOperationType.UPGRADE_DATABASE, false).isEmpty())
      {
        Trace.out("Executing post useraction for UPGRADE database");
        // Setting Targetnode
        setArgument(GridHomeOption.TARGETNODE.toString(), srcNode);
        executePostUserActionNoRHPC(dbName, UserActionOperationType.UPGRADE_DATABASE);
      }

      writeMessage(m_msgBndl.getMessage("1533", false));

      // form a result
      retVal = GridHomeActionResult.genSuccessOutput(new String[0]);
    }
    return retVal;
  }
}
