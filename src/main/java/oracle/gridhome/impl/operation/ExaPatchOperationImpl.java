package oracle.gridhome.impl.operation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.RemoteListener;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.util.Utils;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.NodeProgressListener;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NoSuchIdentifierException;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.operation.ExaPatchOperation;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Image;
import oracle.gridhome.repository.ImageException;
import oracle.gridhome.repository.ImageFactory;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.ImageTypeException;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.WorkingCopy;
import oracle.gridhome.repository.WorkingCopyException;
import oracle.gridhome.repository.WorkingCopyFactory;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * This class is the implementation for the ExaPatchOperation operation in order
 * to patch Exadata engineered system
 */
public class ExaPatchOperationImpl extends BaseOperationImpl implements ExaPatchOperation
{
  private static final String TEMP_DIR = getTempLocation();
  private static final String PATCHMGR = "patchmgr";
  private static final String DCLI = "/usr/local/bin/dcli";
  private static final String IMAGEINFO = "/usr/local/bin/imageinfo";
  private static final String PATCH_CELL = "storage";
  private static final String PATCH_DBNODE = "database";
  private static final String PATCH_ISO = "iso";
  protected static final String SSH_EQUIVALENCE_SCRIPT = "/ExaSetupSSHEqScript.exp";
  protected static final String SCRIPT_PATH_UNDER_CRSHOME = "/srvm/admin";

  // timeouts for execCmd
  private static final int PATCHMGR_UPGRADE_TIMEOUT = 60 * 60 * 8; // 8 hours
  private static final int PATCHMGR_IBSWITCH_UPGRADE_TIMEOUT = 60 * 60 * 36; // 36 hours
  private static final int PATCHMGR_PRECHECK_TIMEOUT = 60 * 60 * 2; // 2 hours
  private static final int PATCHMGR_CLEANUP_TIMEOUT = 60 * 60; // 1 hour

  // command arguments values
  private boolean m_addWc;
  private String m_patchCell = null;
  private String m_patchDbnode = null;
  private String m_patchIso = null;
  private String m_ibswitchListFile = null;
  private String m_cellListFile = null;
  private String m_dbnodeListFile = null;
  private List<String> m_ibswitchList = null;
  private List<String> m_cellList = null;
  private List<String> m_dbnodeList = null;
  private String m_fromNode = null;
  private String m_imgHomePath = null;
  private String m_imgVersion = null;
  private String m_imgName = null;
  private String m_wcName = null;
  private RemoteUserInfo m_uInfo = null;
  private String m_SSHEqScriptPath = null;
  private boolean m_unkey;
  private String m_smtpTo = null;
  private String m_smtpFrom = null;
  private boolean m_resetForce;
  private boolean m_force;
  private boolean m_modifyAtPrereq;
  private boolean m_precheckOnly;

  ExaPatchOperationImpl(GHOperationCommonImpl ghOpCommImpl,
                        MessageBundle msgBndl,
                        String params,
                        String args) throws OperationException
  {
    super(ghOpCommImpl, msgBndl, params, args);
    setMemberVariables();
  }

  /**
   * Create a workingcopy in the gridhome repository and patch Exadata
   * 
   * @return String xml representation of the result
   * @throws OperationException Thrown in case of an operation failure
   */
  @Override
  public String addWorkingCopy() throws OperationException
  {
    String retval = null;
    try
    {
      // Perform preop requirements of an operation
      preOp();

      // Internal add workingcopy operation
      retval = internalAddWorkingCopy();
    }
    catch (OperationException e)
    {
      Trace.out( "attempt to add workingcopy and patch Exadata failed with OperationException : %s", new Object[] { e });
      // postOp in the finally block receives this error output, but the exception is still
      // rethrown, so no result is returned to the caller.
      retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      // Perform postop requirements of an operation
      retval = postOp(retval);
    }

    // Return the result in xml format
    return retval;
  }
  
  
  /** 
   * Update the working copy metadata, and ExaData
   * 
   * @return String xml representation of the result
   * @throws OperationException Thrown in case of an operation failure
   */ 
  @Override
  public String updateWorkingCopy() throws OperationException
  {
    String retval = null;
    try
    {
      // Perform preop requirements of an operation
      preOp();
      
      // Internal update exadata operation
      retval = internalUpdateWorkingCopy();
    }
    catch (OperationException e)
    {
      Trace.out( "attempt to update Exadata failed with OperationException : %s: %s", new Object[] { e.getClass().getSimpleName(), e.getMessage() });
      retval = GridHomeActionResult.genExceptionOutput(new String[]{e.getMessage()});
      throw e;
    }
    finally
    {
      // Perform postop requirements of an operation
      retval = postOp(retval);
    }
    
    // Return the result in xml format
    return retval;
  }
  
  
  // Set the member variables based on the arguments specified to 
  // integrator.pl for Exadata
  private void setMemberVariables() throws OperationException
  {
    m_addWc = false;

    // 1. Get the wc name    
    // argument: -workingcopy | -wc    
    m_wcName = getArgValue(GridHomeOption.WORKINGCOPY.toString());

    // 2. Get the image name
    // argument: -image | -img
    m_imgName = getArgValue(GridHomeOption.IMAGE.toString());

    // 3. get from node
    // argument: -fromnode
    m_fromNode = getArgValue(GridHomeOption.FROMNODE.toString());

    // 4. Read the storage node list
    // argument: -cells
    m_cellListFile = getArgValue(GridHomeOption.CELLS.toString());

    // 5. Read the ibswitches list
    // argument: -ibswitches
    m_ibswitchListFile = getArgValue(GridHomeOption.IBSWITCHES.toString());

    // 6. Read the dbnodes list
    // argument: -dbnodes
    m_dbnodeListFile = getArgValue(GridHomeOption.DBNODES.toString());

    // 7. get the smtp from value
    // argument: -smtp_from
    m_smtpFrom = getArgValue(GridHomeOption.SMTP_FROM.toString());

    // 8. get the smtp to value    
    // argument: -smtp_to
    m_smtpTo = getArgValue(GridHomeOption.SMTP_TO.toString());

    // 9. Checking for unkey argument
    // argument: -unkey
    if (getArgValue(GridHomeOption.UNKEY.toString()) != null)
    {
      m_unkey = true;
    }
    else
    {
      m_unkey = false;
    }

    // 10. Checking for resetForce argument
    // argument: -resetForce
    if (getArgValue(GridHomeOption.RESET_FORCE.toString()) != null)
    {
      m_resetForce = true;
    }
    else
    {
      m_resetForce = false;
    }

    // 11. Checking for force argument
    // argument: -force
    if (getArgValue(GridHomeOption.FORCE.toString()) != null)
    {
      m_force = true;
    }
    else
    {
      m_force = false;
    }

    // 12. Checking for modifyAtPrereq argument
    // argument: -modify_at_prereq
    if (getArgValue(GridHomeOption.MODIFY_AT_PREREQ.toString()) != null)
    {
      m_modifyAtPrereq = true;
    }
    else
    {
      m_modifyAtPrereq = false;
    }

    // 13. Checking for precheckOnly argument
    // argument: -precheck_only
    if ((getArgValue(GridHomeOption.PRECHECK_ONLY.toString())) != null)
    {
      m_precheckOnly = true;
    }
    else
    {
      m_precheckOnly = false;
    }

    // Set the nodelist for cells, dbnodes and ibswitches
    m_cellList = new ArrayList<String>();
    m_dbnodeList = new ArrayList<String>();
    m_ibswitchList = new ArrayList<String>();
    if (m_cellListFile != null)
    {
      readNodeList(m_cellListFile, m_cellList);
    }
    if (m_dbnodeListFile != null)
    {
      readNodeList(m_dbnodeListFile, m_dbnodeList);
    }
    if (m_ibswitchListFile != null)
    {
      readNodeList(m_ibswitchListFile, m_ibswitchList);
    }

    // 16. Get the RemoteUserInfo for root in case the user integrator.pl runs
    // as is different from the RemoteUserInfo of the signed in user running integrator.pl
    if (getArgValue(GridHomeOption.ROOT.toString()) != null)
    {
      // Without -root, m_uInfo stays null and is passed as is to every remote call.
      m_uInfo = getRemoteUserInfo();
    }

    // 17. Get the path to the SetupSSHEqScript script
    m_SSHEqScriptPath = getSSHEqScriptPath();
  }

  
  /**
   * Run the add workingcopy operation to patch the exadata
   * 
   */
  private String internalAddWorkingCopy() throws OperationException
  {
    Trace.out("Running add workingcopy operation");
    
    // Checking for existence of the workingcopy entity in the repository    
    Trace.out("Create the workingcopy entity");
    WorkingCopyFactory wcFact = null;
    //find the type of gmrepository - local or extended    
    wcFact = WorkingCopyFactory.getInstance(m_repository);
    
    try
    {
      try
      {
        // Finding the workingcopy is the error case here. The EntityNotExistsException below is
        // the normal path. The OperationException for 1022 is not in the outer catch list, so it
        // propagates unchanged.
        wcFact.fetchWorkingCopy(m_wcName);
        //workingcopy already exists, update operation should be used
        Trace.out("Workingcopy already exists in the repository");        
        throw new OperationException(m_msgBndl.getMessage("1022", true, new Object[] { m_wcName }));
      }
      catch (EntityNotExistsException e)
      {
        // workingcopy does not exist, continue and add a new workingcopy in the repository
        Trace.out("EntityNotExistsException expected");
        // This makes internalUpdateWorkingCopy skip updateMetadataNodes for the entry just stored.
        m_addWc = true;
        WorkingCopy wc = wcFact.buildWorkingCopy(m_wcName);

        // Create the nodeList of the working copy itself
        List<String[]> dbnodesNodeInfo = new ArrayList<String[]>();
        List<String[]> cellsNodeInfo = new ArrayList<String[]>();
        List<String[]> ibswitchesNodeInfo = new ArrayList<String[]>();
        if (m_dbnodeListFile != null)
        {
          fillNodeInfoList(dbnodesNodeInfo, m_dbnodeList);
        }
        if (m_cellListFile != null)
        {
          fillNodeInfoList(cellsNodeInfo, m_cellList);
        }
        if (m_ibswitchListFile != null)
        {
          fillNodeInfoList(ibswitchesNodeInfo, m_ibswitchList);
        }
        wc.setNodeList(joinNodeInfoList(dbnodesNodeInfo, cellsNodeInfo, ibswitchesNodeInfo));
        wc.setImageName(m_imgName);
        // The workingcopy is stored before any patching starts. A later failure leaves it in the
        // repository with empty node images.
        wcFact.storeWorkingCopy(wc);
      }
    }
    catch (RepositoryException | WorkingCopyException | EntityAlreadyExistsException
            | ACEException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }
    Trace.out("WorkingCopy entity created");
    writeMessage(m_msgBndl.getMessage("2202", false, new String[]{m_wcName}));
    // The result of the update is discarded, and a fresh success output is returned.
    internalUpdateWorkingCopy();
    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }

  
  // Run the update exadata operation to patch Exadata in Rolling Fashion
  private String internalUpdateWorkingCopy() throws OperationException
  {
    Trace.out("Running update exadata operation");
    String retval = null;
    
    // Get the workingcopy nodeList and update it if necessary
    if (!m_addWc)
    {
      // Rerun update-exadata operation.
      Trace.out("Calling updateMetadataNodes");
      updateMetadataNodes();
    }

    try
    {
      // Get the image metadata
      ImageFactory ifact = ImageFactory.getInstance(m_repository);
      Image img = ifact.fetchImage(m_imgName);
      ImageType imgType = img.getImageType();

      // Ensure that the image type is exapatch
      if (imgType.getBaseType() != BaseImageType.EXAPATCHSOFTWARE)
      {
        throw new OperationException(m_msgBndl.getMessage("2168", true, new Object[]{m_imgName}));
      }

      // Get image home path
      m_imgHomePath = img.getHomePath();

      m_imgVersion = img.getImgVersion();
      Trace.out("Found image " + m_imgName + " of version " + m_imgVersion);

      writeMessage(m_msgBndl.getMessage("2203", false, new String[]{m_imgName}));
    }
    catch (ImageException | ImageTypeException | RepositoryException | EntityNotExistsException e)
    {
      // In case of any errors while getting image metadata,
      // return an error and image type not exadata
      Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
      throw new OperationException(e);
    }

    // Get the patch files using the image home and the patch file names
    File homePathDir = new File(m_imgHomePath);
    File[] filesHomePath = homePathDir.listFiles();
    List<String> patchFiles = new ArrayList<String>();
    List<String> missingPatchFiles = new ArrayList<String>();
    for (File file : filesHomePath)
    {
      // Names are matched by substring, in the order storage, then database, then iso. A file
      // whose name holds two of these words counts only as the first one. When several files match
      // the same word, the last one listed wins.
      if (file.getName().contains(PATCH_CELL))
      {
        Trace.out("Server storage patch under homepath " + file.getName());
        m_patchCell = file.getName();
      }
      else
        if (file.getName().contains(PATCH_DBNODE))
        {
          Trace.out("Database server patch under homepath " + file.getName());
          m_patchDbnode = file.getName();
        }
        else
          if (file.getName().contains(PATCH_ISO))
          {
            Trace.out("Iso patch under homepath " + file.getName());
            m_patchIso = file.getName();
          }
    }
    if (m_patchCell == null)
    {
      missingPatchFiles.add(PATCH_CELL);
    }
    if (m_patchDbnode == null)
    {
      missingPatchFiles.add(PATCH_DBNODE);
    }
    if (m_patchIso == null)
    {
      missingPatchFiles.add(PATCH_ISO);
    }
    // All three patch files are required, even when only one kind of node is being patched.
    if (!missingPatchFiles.isEmpty()) // Ensure that all patches files are present
    {
      Trace.out("Image missing patch files: " + Arrays.toString(missingPatchFiles.toArray()));
      throw new OperationException(m_msgBndl.getMessage("2204", true, new Object[]{
        Arrays.toString(missingPatchFiles.toArray()), m_imgName}));
    }

    // Create the new node list
    if (m_ibswitchListFile != null)
    {
      Trace.out("Do ibswitches patching");
      updateIbswitches();
    }

    if (m_cellListFile != null)
    {
      Trace.out("Do cells patching");
      updateCells();
    }

    if (m_dbnodeListFile != null)
    {
      Trace.out("Do dbnodes patching");
      updateDbnodes();
    }

    // Update the Image name in the workingcopy's metadata
    if (!m_precheckOnly)
    {
      Trace.out("Calling updateMetadataImage");
      updateMetadataImage();
      writeMessage(m_msgBndl.getMessage("2212", false));
    }
    else
    {
      writeMessage(m_msgBndl.getMessage("2252", false));
    }
    retval = GridHomeActionResult.genSuccessOutput(new String[0]);
    return retval;
  }

  /**
   * Patch (Upgrade) the dbnodes whose names appear in the dbnodes list file provided
   * Steps:
   *  1. Get the from node
   *  2. Create the dbnode list files without the fromNode
   *  3. Copy the dbserver patch zip to the fromNode
   *  4. Unzip the patch on the fromNode
   *  5. Setup ssh user equivalence for the root user amongst all the nodes from which the commands will be run
   *  6. Get the patchmgr path
   *  7. Running patchmgr dbnode precheck
   *  8. Running patchmgr dbnode upgrade if precheckOnly = false
   *  9. Running patchmgr dbnode cleanup
   *  10.Determine if patching the fromnode is also included in the user specified dbnode list file
   *  11.If yes then choose a second node and run steps 2-9 from it using the fromNode as the dbnode
   * @throws OperationException
   */
  private void updateDbnodes() throws OperationException
  {
    Trace.out("In updateDbnodes");

    boolean patchFromNode = false;
    String secondDbnode = null;

    // 1. Determine the fromnode, and if fromnode itself needs to be patched
    Trace.out("Determine the fromnode, and if fromnode itself needs to be patched");
    List<String> nodeList = new ArrayList<String>(m_dbnodeList);

    Trace.out("Dbnodes update list : " + Arrays.toString(nodeList.toArray()));
    Trace.out("fromNode : " + m_fromNode);

    // updateIbswitches and updateCells run before this method and may already have set m_fromNode
    // to the first dbnode. In that case the else branch runs instead. With a single dbnode and no
    // -fromnode, the result is then message 2213 rather than 2169.
    if (m_fromNode == null)
    // 1. Choose a fromnode. If no from node is specified and we are patching more
    // than node, the first node in the dbnodelist file will be the fromnode
    {
      // A single dbnode cannot patch itself, and there is no other node to run patchmgr from. An
      // empty list cannot reach this point because readNodeList rejects empty files.
      if (nodeList.size() == 1) // Ensure the user has specified a fromNode if only one node needs to be patched
      {
        Trace.out("A fromNode has to be specified from which to run the patchMgr when only 1 dbnode has to be patched");
        throw new OperationException(m_msgBndl.getMessage("2169", true));
      }
      else
      {
        patchFromNode = true;
        // The nodes are patched in two passes. First the fromNode runs patchmgr for every other
        // listed node. Then the second listed node runs it for the fromNode, because patchmgr is
        // never run against the node it runs on.
        m_fromNode = nodeList.get(0); // first node is fromnode
        // The user might have specified a bunch of nodes which will eventually be patched from the first node
        // after that the dbnodes are run from another node and patch the fromNode

        // The 2nd node in the list will the node from where fromNode will be patched
        secondDbnode = nodeList.get(1);
        nodeList.remove(0); // remove the first node from the list            
      }
    }
    else
    {
      if (nodeList.contains(m_fromNode))
      // if a fromnode has been specified by the user
      {
        patchFromNode = true;
        // removeAll drops every occurrence of the fromNode, so a duplicate entry in the file
        // cannot make the fromNode patch itself.
        nodeList.removeAll(Arrays.asList(m_fromNode)); // remove the from node from the list           

        if (nodeList.isEmpty()) // If the user has specified only one node to be patched and the same node has to be used as the fromNode
        {
          throw new OperationException(m_msgBndl.getMessage("2213", true));
        }

        // In this case instead of chosing the first node of the list to run the patchmgr
        // The first node of the remaining nodes after excluding the fromNode for
        // second iteration will be the node from where the fromNode will be patched
        secondDbnode = nodeList.get(0);
      }
    }
    Trace.out("Dbnodes to be updated from " + m_fromNode + " :" + Arrays.toString(nodeList.toArray()));
    Trace.out("patchFromNode " + m_fromNode + " ? " + patchFromNode + " from " + secondDbnode);

    writeMessage(m_msgBndl.getMessage("2207", false, new String[]{
      Arrays.toString(nodeList.toArray()), m_fromNode}));


    // 2.Create the dbnode list files without the fromNode
    Trace.out("Create the dbnode list file containing all nodes to be patched except the fromNode");
    String listFile = getTempLoc("db_list", ".txt");
    String listFileName = createListFile(listFile, nodeList);

    // 3.Copy the dbnode list file, dbSever patch file and iso file to the fromNode
    Trace.out("Copy the dbnodelist, dbserver patch zip, iso zip to the fromNode");
    String remoteCopyPath = getTempLoc("patch" + UNDERSCORE + PATCH_DBNODE + UNDERSCORE + m_wcName + UNDERSCORE + m_imgName + UNDERSCORE, null);
    writeMessage(m_msgBndl.getMessage("2210", false, new String[]{m_fromNode, remoteCopyPath}));
    List<String> copyFileList = new ArrayList<String>();
    // Only the dbnode zip is unzipped below. The iso zip stays zipped and its path is passed to
    // patchmgr as -iso_repo.
    copyFileList.add(m_imgHomePath + GHConstants.FSEP + m_patchDbnode);
    copyFileList.add(m_imgHomePath + GHConstants.FSEP + m_patchIso);
    copyFileList.add(listFile);
    copyFiles(copyFileList, remoteCopyPath, m_fromNode);

    // 4.Unzip the patch on the fromNode
    Trace.out("Unzip the patch on the remote node");
    RemoteFactory rf = RemoteFactory.getInstance();
    try
    {
      RemoteArgs remArgs = new RemoteArgs(m_uInfo);
      rf.unzipFile(remoteCopyPath + GHConstants.FSEP + m_patchDbnode, m_fromNode, remoteCopyPath, remArgs);
    }
    catch (ExecException | InvalidArgsException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }

    // 5.Setup ssh user equivalence for the root user amongst all the nodes from which the commands will be run
    Trace.out("Setup ssh user eq");
    writeMessage(m_msgBndl.getMessage("2211", false));
    setupSSHUserEq(m_fromNode, remoteCopyPath + GHConstants.FSEP + listFileName);

    // 6.Get the patchmgr path
    Trace.out("Run patchmgr commands from fromNode to patch all other nodes");
    Trace.out("Get the patchmgr path");
    String patchmgrDir = getPatchmgrDir(remoteCopyPath, m_fromNode);
     
    // 7.Running patchmgr dbnode precheck 
    Trace.out("Running patchmgr dbnodes precheck");
    List<String> precheckArgs = new ArrayList<String>();
    precheckArgs.add("-dbnodes");
    precheckArgs.add(remoteCopyPath + GHConstants.FSEP + listFileName);
    precheckArgs.add("-precheck");
    precheckArgs.add("-iso_repo");
    precheckArgs.add(remoteCopyPath + GHConstants.FSEP + m_patchIso);
    precheckArgs.add("-target_version");
    precheckArgs.add(m_imgVersion);
    if (m_modifyAtPrereq)
    {
      precheckArgs.add("-modify_at_prereq");
    }
    runPatchmgr(patchmgrDir, precheckArgs, m_fromNode, PATCHMGR_PRECHECK_TIMEOUT);
     
    // 8.Running patchmgr dbnode upgrade and if precheckOnly = false 
    if (!m_precheckOnly)
    {
      Trace.out("Running patchmgr dbnodes upgrade");
      List<String> upgradeArgs = new ArrayList<String>();
      upgradeArgs.add("-dbnodes");
      upgradeArgs.add(remoteCopyPath + GHConstants.FSEP + listFileName);
      upgradeArgs.add("-upgrade");
      upgradeArgs.add("-iso_repo");
      upgradeArgs.add(remoteCopyPath + GHConstants.FSEP + m_patchIso);
      upgradeArgs.add("-target_version");
      upgradeArgs.add(m_imgVersion);
      if (m_smtpFrom != null)
      {
        upgradeArgs.add("-smtp_from");
        upgradeArgs.add(shellQuote(m_smtpFrom));
      }
      if (m_smtpTo != null)
      {
        upgradeArgs.add("-smtp_to");
        upgradeArgs.add(shellQuote(m_smtpTo));
      }
      runPatchmgr(patchmgrDir, upgradeArgs, m_fromNode, PATCHMGR_UPGRADE_TIMEOUT);
    }

    // 9.Running patchmgr dbnode cleanup 
    // Run patchmgr dbnode cleanup for the patched dbnodes
    Trace.out("Running patchmgr dbnode cleanup for the patched dbnodes");
    List<String> cleanupArgs = new ArrayList<String>();
    cleanupArgs.add("-dbnodes");
    cleanupArgs.add(remoteCopyPath + GHConstants.FSEP + listFileName);
    cleanupArgs.add("-cleanup");
    if (m_unkey)
    {
      cleanupArgs.add("-unkey");
    }
    runPatchmgr(patchmgrDir, cleanupArgs, m_fromNode, PATCHMGR_CLEANUP_TIMEOUT);
    Trace.out("Finished patching dbnodes " + Arrays.toString(nodeList.toArray()) + " -precheckOnly: " + m_precheckOnly);
     
     
    // The second pass uses a new temp directory and a list file that holds only the fromNode. Both
    // names differ from the first pass only by the millisecond suffix from getTempLoc.
    if (patchFromNode)
    {
      // 10.Patching the fromnode is also included in the user specified dbnode list file
      // 11.Run steps 2-9 from the second node using the fromNode as the dbnode
      writeMessage(m_msgBndl.getMessage("2207", false, new String[]{m_fromNode, secondDbnode}));
      Trace.out("Patch fromNode");

      Trace.out("Create the dbnode list file containing only the fromNode");
      List<String> fromNodeList = new ArrayList<String>();
      fromNodeList.add(m_fromNode);
      // The list file name comes from the clock and not from its contents. A call in the same
      // millisecond as the earlier db_list file would find that path taken and fail.
      String fromNodeListFile = getTempLoc("db_list", ".txt");
      String fromNodeListFileName = createListFile(fromNodeListFile, fromNodeList);
      Trace.out("Copy the dbnodelist, dbserver patch zip, iso zip to the second node");
      remoteCopyPath = getTempLoc("patch" + UNDERSCORE + PATCH_DBNODE + UNDERSCORE + m_wcName + UNDERSCORE + m_imgName + UNDERSCORE, null);
      writeMessage(m_msgBndl.getMessage("2210", false, new String[]{secondDbnode, remoteCopyPath}));
      copyFileList = new ArrayList<String>();
      copyFileList.add(m_imgHomePath + GHConstants.FSEP + m_patchDbnode);
      copyFileList.add(m_imgHomePath + GHConstants.FSEP + m_patchIso);
      copyFileList.add(fromNodeListFile);
      copyFiles(copyFileList, remoteCopyPath, secondDbnode);

      Trace.out("Unzip the patch file on the second node");
      try
      {
        RemoteArgs remArgs = new RemoteArgs(m_uInfo);
        rf.unzipFile(remoteCopyPath + GHConstants.FSEP + m_patchDbnode, secondDbnode, remoteCopyPath, remArgs);
      }
      catch (ExecException | InvalidArgsException e)
      {
        Trace.out(e);
        throw new OperationException(e);
      }

      Trace.out("Setup ssh user eq");
      writeMessage(m_msgBndl.getMessage("2211", false));
      setupSSHUserEq(secondDbnode, remoteCopyPath + GHConstants.FSEP + fromNodeListFileName);

      Trace.out("Run patchmgr commands from the second dbnode specified to patch fromNode");
      Trace.out("Get the patchmgr path on the seocnd node");
      patchmgrDir = getPatchmgrDir(remoteCopyPath, secondDbnode);

      Trace.out("Running patchmgr dbnodes precheck to patch fromNode");
      precheckArgs = new ArrayList<String>();
      precheckArgs.add("-dbnodes");
      precheckArgs.add(remoteCopyPath + GHConstants.FSEP + fromNodeListFileName);
      precheckArgs.add("-precheck");
      precheckArgs.add("-iso_repo");
      precheckArgs.add(remoteCopyPath + GHConstants.FSEP + m_patchIso);
      precheckArgs.add("-target_version");
      precheckArgs.add(m_imgVersion);
      if (m_modifyAtPrereq)
      {
        precheckArgs.add("-modify_at_prereq");
      }
      runPatchmgr(patchmgrDir, precheckArgs, secondDbnode, PATCHMGR_PRECHECK_TIMEOUT);

      if (!m_precheckOnly)
      {
        Trace.out("Running patchmgr dbnodes upgrade to patch fromNode");
        List<String> upgradeArgs = new ArrayList<String>();
        upgradeArgs.add("-dbnodes");
        upgradeArgs.add(remoteCopyPath + GHConstants.FSEP + fromNodeListFileName);
        upgradeArgs.add("-upgrade");
        upgradeArgs.add("-iso_repo");
        upgradeArgs.add(remoteCopyPath + GHConstants.FSEP + m_patchIso);
        upgradeArgs.add("-target_version");
        upgradeArgs.add(m_imgVersion);
        if (m_smtpFrom != null)
        {
          upgradeArgs.add("-smtp_from");
          upgradeArgs.add(shellQuote(m_smtpFrom));
        }
        if (m_smtpTo != null)
        {
          upgradeArgs.add("-smtp_to");
          upgradeArgs.add(shellQuote(m_smtpTo));
        }
        runPatchmgr(patchmgrDir, upgradeArgs, secondDbnode, PATCHMGR_UPGRADE_TIMEOUT);
      }
      
      // Run patchmgr dbnode cleanup for the fromNode
      Trace.out("Running patchmgr dbnode cleanup for the patched dbnodes");
      cleanupArgs = new ArrayList<String>();
      cleanupArgs.add("-dbnodes");
      cleanupArgs.add(remoteCopyPath + GHConstants.FSEP + fromNodeListFileName);
      cleanupArgs.add("-cleanup");
      if (m_unkey)
      {
        cleanupArgs.add("-unkey");
      }
      runPatchmgr(patchmgrDir, cleanupArgs, secondDbnode, PATCHMGR_CLEANUP_TIMEOUT);
      Trace.out("Finished patching fromNode " + m_fromNode + " -m_precheckOnly: " + m_precheckOnly);
    }
    Trace.out("End of updateDbnodes");
  }
  
  /**
   * Copy the server storage patch file to the fromNode
   * and run patchmgr commands
   * The first node in the list of dbnodes provided is chosen as the fromNode
   * Steps:
   * 1.Get the from node
   * 2.Create the cell list file
   * 3.Copy the cell list file and the server storage patch to the fromNode
   * 4.Unzip the patch on the fromNode
   * 5.Setup ssh user equivalence for the root user amongst all the nodes from which the commands will be run
   * 6.Get the patch mgr path
   * 7.Run patchmgr cell reset_force (only if resetForce is specified)
   * 8.Running patchmgr cell cleanup 
   * 9.Running patchmgr cell patch check prereq
   * 10.Running patchmgr cell patch and cell cleanup for the cells for which precheckOnly = false
   * 11.Running patchmgr cell cleanup if precheckOnly = true
   * @throws OperationException
   */
  private void updateCells() throws OperationException
  {
    Trace.out("In updateCells");
    
    // Determine the from node
    // Use the first dbnode as the fromnode from where the patchmgr commands
    // will be run
    List<String> nodeList = new ArrayList<String>(m_dbnodeList);
    
    Trace.out("User specified fromNode : " + m_fromNode);
    if (m_fromNode == null)
    {
      Trace.out("Dbnodes update list : " + Arrays.toString(nodeList.toArray()));
      if (m_dbnodeListFile == null)
      {
        Trace.out("One dbnode has to be specified from which to run patchmgr");
        throw new OperationException(m_msgBndl.getMessage("2169", true));
      }
      else
      {
        m_fromNode = m_dbnodeList.get(0); // first node is fromnode
      }
    }
    Trace.out("m_fromNode for cell patching: " + m_fromNode);
    writeMessage(m_msgBndl.getMessage("2208", false, new String[]{Arrays.toString(m_cellList.toArray()), m_fromNode}));

    // Create the cell list file
    Trace.out("Create the cell list file");
    String listFile = getTempLoc("cell_list", ".txt");
    String listFileName = createListFile(listFile, m_cellList);

    // Copy the cell list file and server storage patch file to the fromNode   
    String remoteCopyPath = getTempLoc("patch" + UNDERSCORE + PATCH_CELL + UNDERSCORE + m_wcName + UNDERSCORE + m_imgName + UNDERSCORE, null);
    writeMessage(m_msgBndl.getMessage("2210", false, new String[]{m_fromNode, remoteCopyPath}));

    Trace.out("Copy the celllist, storage server patch zip to the fromNode");
    List<String> copyFileList = new ArrayList<String>();
    copyFileList.add(m_imgHomePath + GHConstants.FSEP + m_patchCell);
    copyFileList.add(listFile);
    copyFiles(copyFileList, remoteCopyPath, m_fromNode);

    // Unzip the patch on the remote node
    Trace.out("Unzip the patch on the remote node");
    RemoteFactory rf = RemoteFactory.getInstance();
    try
    {
      RemoteArgs remArgs = new RemoteArgs(m_uInfo);
      rf.unzipFile(remoteCopyPath + GHConstants.FSEP + m_patchCell, m_fromNode, remoteCopyPath, remArgs);
    }
    catch (ExecException | InvalidArgsException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }

    // Setup ssh user equivalence for the remote node
    // 1. Copy the SetupSSHEqivalence script to the remote node
    writeMessage(m_msgBndl.getMessage("2211", false));
    Trace.out("Setup ssh user eq");
    setupSSHUserEq(m_fromNode, remoteCopyPath + GHConstants.FSEP + listFileName);

    // Get the patchmgr path
    Trace.out("Get the patchmgr path");
    String patchmgrDir = getPatchmgrDir(remoteCopyPath, m_fromNode);

    // Run patchmgr cell reset_force for all cells to be patched if resetForce is specified   
    if (m_resetForce)
    {
      Trace.out("Running patchmgr cell reset_force for all cells to be patched");
      List<String> resetForceArgs = new ArrayList<String>();
      resetForceArgs.add("-cells");
      resetForceArgs.add(remoteCopyPath + GHConstants.FSEP + listFileName);
      resetForceArgs.add("-reset_force");
      // reset_force runs before the regular cleanup and prereq, and it uses the cleanup timeout.
      runPatchmgr(patchmgrDir, resetForceArgs, m_fromNode, PATCHMGR_CLEANUP_TIMEOUT);
    }

    // Run patchmgr cell cleanup for all cells to be patched
    Trace.out("Running patchmgr cell cleanup for all cells to be patched");
    List<String> cleanupArgs = new ArrayList<String>();
    cleanupArgs.add("-cells");
    cleanupArgs.add(remoteCopyPath + GHConstants.FSEP + listFileName);
    cleanupArgs.add("-cleanup");
    // This cleanup runs before the prereq check for every cell in the list, not only cells that
    // failed earlier.
    runPatchmgr(patchmgrDir, cleanupArgs, m_fromNode, PATCHMGR_CLEANUP_TIMEOUT);

    // Run patchmgr cell patch check prereq for all cells to be patched
    Trace.out("Running patchmgr cell patch check prereq for all cells to be patched");
    List<String> prereqArgs = new ArrayList<String>();
    prereqArgs.add("-cells");
    prereqArgs.add(remoteCopyPath + GHConstants.FSEP + listFileName);
    prereqArgs.add("-patch_check_prereq");
    prereqArgs.add("-rolling");
    runPatchmgr(patchmgrDir, prereqArgs, m_fromNode, PATCHMGR_PRECHECK_TIMEOUT);

    // Each cell is patched with its own one-line list file. A failure stops the loop with the
    // earlier cells already patched and cleaned, and the later cells untouched. runPatchmgr cleans
    // only the failed cell before throwing.
    if (!m_precheckOnly)
    {
      // Patch and cleanup the cells one at a time
      for (String cell : m_cellList)
      {
        Trace.out("Patching cell " + cell);
        List<String> singleCellList = new ArrayList<String>();
        singleCellList.add(cell);
        // Every single-cell list is copied into the same remoteCopyPath. Distinct names rely on
        // each iteration starting in a new millisecond.
        String singleCellListFile = getTempLoc("cell_list", ".txt");
        String singleCellListFileName = createListFile(singleCellListFile, singleCellList);
        List<String> copySingleCellFileList = new ArrayList<String>();
        copySingleCellFileList.add(singleCellListFile);
        copyFiles(copySingleCellFileList, remoteCopyPath, m_fromNode);

        Trace.out("Running patchmgr cell patch");
        List<String> patchArgs = new ArrayList<String>();
        patchArgs.add("-cells");
        patchArgs.add(remoteCopyPath + GHConstants.FSEP + singleCellListFileName);
        patchArgs.add("-patch");
        patchArgs.add("-rolling");
        if (m_smtpFrom != null)
        {
          patchArgs.add("-smtp_from");
          patchArgs.add(shellQuote(m_smtpFrom));
        }
        if (m_smtpTo != null)
        {
          patchArgs.add("-smtp_to");
          patchArgs.add(shellQuote(m_smtpTo));
        }
        runPatchmgr(patchmgrDir, patchArgs, m_fromNode, PATCHMGR_UPGRADE_TIMEOUT);

        // Run patchmgr cell cleanup for the patched cell
        Trace.out("Running patchmgr cell cleanup for the patched cell");
        cleanupArgs = new ArrayList<String>();
        cleanupArgs.add("-cells");
        cleanupArgs.add(remoteCopyPath + GHConstants.FSEP + singleCellListFileName);
        cleanupArgs.add("-cleanup");
        if (m_unkey)
        {
          cleanupArgs.add("-unkey");
        }
        runPatchmgr(patchmgrDir, cleanupArgs, m_fromNode, PATCHMGR_CLEANUP_TIMEOUT);
        Trace.out("Finished patching cell " + cell);
      }

    }
    else
    {
      // Run patchmgr cleanup after precheck
      Trace.out("Running patchmgr cell cleanup after precheck");
      cleanupArgs = new ArrayList<String>();
      cleanupArgs.add("-cells");
      cleanupArgs.add(remoteCopyPath + GHConstants.FSEP + listFileName);
      cleanupArgs.add("-cleanup");
      if (m_unkey)
      {
        cleanupArgs.add("-unkey");
      }
      // In precheck-only mode, one cleanup covers the whole cell list because no cell was patched
      // one by one.
      runPatchmgr(patchmgrDir, cleanupArgs, m_fromNode, PATCHMGR_CLEANUP_TIMEOUT);
    }
    Trace.out("Finished patching cells " + Arrays.toString(m_cellList.toArray()) + " -m_precheckOnly: " + m_precheckOnly);
    Trace.out("End of updateCells");
  }

  /**
   * Copy the server storage patch file to the fromNode
   * and run patchmgr commands to patch the ibswitches
   * @throws OperationException
   */
  private void updateIbswitches() throws OperationException
  {
    Trace.out("In update ibswitches");
    // Determine the from node
    // Use the first dbnode as the fromnode from where the patchmgr commands
    // will be run
    List<String> nodeList = new ArrayList<String>(m_dbnodeList);
    Trace.out("User specified fromNode : " + m_fromNode);
    if (m_fromNode == null)
    {
      Trace.out("Dbnodes update list : " + Arrays.toString(nodeList.toArray()));
      if (m_dbnodeListFile == null)
      {
        Trace.out("One dbnode has to be specified from which to run patchmgr");
        throw new OperationException(m_msgBndl.getMessage("2169", true));
      }
      else
      {
        m_fromNode = m_dbnodeList.get(0); // first node is fromnode
      }
    }
    Trace.out("m_fromNode for ibswitch patching: " + m_fromNode);
    writeMessage(m_msgBndl.getMessage("2209", false, new String[]{Arrays.toString(m_ibswitchList.toArray()), m_fromNode}));

    // Create the ibswitch list file
    Trace.out("Create the ibswitch list file");
    String listFile = getTempLoc("ibswitch_list", ".txt");
    String listFileName = createListFile(listFile, m_ibswitchList);

    // Copy the ibswitch list file and server storage patch file to the fromNode
    String remoteCopyPath = getTempLoc("patch" + UNDERSCORE + PATCH_CELL + UNDERSCORE + m_wcName + UNDERSCORE + m_imgName + UNDERSCORE, null);
    writeMessage(m_msgBndl.getMessage("2210", false, new String[]{m_fromNode, remoteCopyPath}));

    Trace.out("Copy server storage patch and ibswitch list file to fromNode");
    List<String> copyFileList = new ArrayList<String>();
    copyFileList.add(m_imgHomePath + GHConstants.FSEP + m_patchCell);
    copyFileList.add(listFile);
    copyFiles(copyFileList, remoteCopyPath, m_fromNode);

    // Unzip the patch on the remote node
    Trace.out("Unzip the patch on the remote node");
    RemoteFactory rf = RemoteFactory.getInstance();
    try
    {
      RemoteArgs remArgs = new RemoteArgs(m_uInfo);
      rf.unzipFile(remoteCopyPath + GHConstants.FSEP + m_patchCell, m_fromNode, remoteCopyPath, remArgs);
    }
    catch (ExecException | InvalidArgsException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }

    // Setup ssh user equivalence for the remote node
    // 1. Copy the SetupSSHEqivalence script to the remote node
    writeMessage(m_msgBndl.getMessage("2211", false));
    Trace.out("Setup ssh user eq");
    setupSSHUserEq(m_fromNode, remoteCopyPath + GHConstants.FSEP + listFileName);

    // Get patchmgr path
    Trace.out("Get patchmgr path");
    String patchmgrDir = getPatchmgrDir(remoteCopyPath, m_fromNode);

    // Run patchmgr ibswitch precheck
    Trace.out("Running patchmgr ibswitch precheck");
    List<String> precheckArgs = new ArrayList<String>();
    precheckArgs.add("-ibswitches");
    precheckArgs.add(remoteCopyPath + GHConstants.FSEP + listFileName);
    // Both the precheck and the upgrade carry -upgrade. Only -ibswitch_precheck marks this call as
    // the check.
    precheckArgs.add("-upgrade");
    precheckArgs.add("-ibswitch_precheck");
    if (m_force)
    {
      precheckArgs.add("-force");
    }
    runPatchmgr(patchmgrDir, precheckArgs, m_fromNode, PATCHMGR_PRECHECK_TIMEOUT);

    if (!m_precheckOnly)
    {
      // Run patchmgr ibswitch upgrade
      Trace.out("Running patchmgr ibswitch upgrade");
      List<String> upgradeArgs = new ArrayList<String>();
      upgradeArgs.add("-ibswitches");
      upgradeArgs.add(remoteCopyPath + GHConstants.FSEP + listFileName);
      upgradeArgs.add("-upgrade");
      if (m_force)
      {
        upgradeArgs.add("-force");
      }
      if (m_smtpFrom != null)
      {
        upgradeArgs.add("-smtp_from");
        upgradeArgs.add(shellQuote(m_smtpFrom));
      }
      if (m_smtpTo != null)
      {
        upgradeArgs.add("-smtp_to");
        upgradeArgs.add(shellQuote(m_smtpTo));
      }
      if (m_unkey)
      {
        upgradeArgs.add("-unkey");
      }
      // Ibswitch upgrades get the 36-hour timeout. -unkey is given to the upgrade here, because
      // ibswitches have no cleanup step.
      runPatchmgr(patchmgrDir, upgradeArgs, m_fromNode, PATCHMGR_IBSWITCH_UPGRADE_TIMEOUT);
    }
    Trace.out("Finished patching ibswitches " + Arrays.toString(m_ibswitchList.toArray()) + " -m_precheckOnly: " + m_precheckOnly);
    Trace.out("End of updateIbswitch");
  }

  // Function to get the latest workingcopy metadata, update the
  // nodeList and then update the metadata of the workingcopy
  // when a user wants to rerun the update storage operation and/or the nodes
  // that need to be patched is increased
  private void updateMetadataNodes() throws OperationException
  {
    Trace.out("In updateMetadataNodes");
    WorkingCopyFactory wcFact = null;
    //find the type of gmrepository - local or extended
    wcFact = WorkingCopyFactory.getInstance(m_repository);
    try
    {
      WorkingCopy wc = wcFact.fetchWorkingCopy(m_wcName);
      Trace.out("Workingcopy exists in the repository");         

      String nodeListStr = wc.getNodeList();
      Trace.out("Workingcopy's nodeList " + nodeListStr);
      // Split the nodeList of the workingcopy into its 3 types
      List<String[]> dbnodesNodeInfo = new ArrayList<String[]>();
      List<String[]> cellsNodeInfo = new ArrayList<String[]>();
      List<String[]> ibswitchesNodeInfo = new ArrayList<String[]>();
      splitNodeInfoList(nodeListStr, dbnodesNodeInfo, cellsNodeInfo, ibswitchesNodeInfo);
      // Determine if any nodes are missing in the workingcopy's nodelist
      Trace.out("Determine if any nodes are missing in the workingcopy's nodelist");
      List<String> missingDbnodes = new ArrayList<String>();
      List<String> missingCells = new ArrayList<String>();
      List<String> missingIbswitches = new ArrayList<String>();
      if (m_dbnodeListFile != null)
      {
        List<String> nodeInfoNodeList = getNodesFromNodeInfoList(dbnodesNodeInfo);
        for (String node : m_dbnodeList)
        {
          if (!nodeInfoNodeList.contains(node))
          {
            missingDbnodes.add(node);
          }
        }
        if (!missingDbnodes.isEmpty())
        {
          fillNodeInfoList(dbnodesNodeInfo, missingDbnodes);
        }
      }
      if (m_cellListFile != null)
      {
        List<String> nodeInfoNodeList = getNodesFromNodeInfoList(cellsNodeInfo);
        for (String node : m_cellList)
        {
          if (!nodeInfoNodeList.contains(node))
          {
            missingCells.add(node);
          }
        }
        if (!missingCells.isEmpty())
        {
          fillNodeInfoList(cellsNodeInfo, missingCells);
        }
      }
      if (m_ibswitchListFile != null)
      {
        List<String> nodeInfoNodeList = getNodesFromNodeInfoList(ibswitchesNodeInfo);
        for (String node : m_ibswitchList)
        {
          if (!nodeInfoNodeList.contains(node))
          {
            missingIbswitches.add(node);
          }
        }
        if (!missingIbswitches.isEmpty())
        {
          fillNodeInfoList(ibswitchesNodeInfo, missingIbswitches);
        }
      }

      // Add the missing nodes to the workingcopy's nodelist
      Trace.out("Add the missing nodes to the workingcopy's nodelist");
      // The workingcopy is written back only when at least one new node was found. Existing
      // entries keep their image, and new ones are appended in file order with an empty image.
      if (!missingDbnodes.isEmpty() || !missingCells.isEmpty() || !missingIbswitches.isEmpty())
      {
        wc.setNodeList(joinNodeInfoList(dbnodesNodeInfo, cellsNodeInfo, ibswitchesNodeInfo));
        wcFact.updateWorkingCopy(wc);
      }
    }
    catch (EntityNotExistsException e)
    {
      Trace.out("EntityNotExistsException");
      throw new OperationException(m_msgBndl.getMessage("2176", true, new Object[]{m_wcName}));
    }
    catch (RepositoryException | WorkingCopyException | ACEException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }
  }

  // Function to update the Image name in a workingcopy's metadata when
  // a workingcopy is added or upgraded
  private void updateMetadataImage() throws OperationException
  {
    Trace.out("In updateMetadataImage");
    try
    {
      WorkingCopyFactory wcFact = WorkingCopyFactory.getInstance(m_repository);
      WorkingCopy wc = wcFact.fetchWorkingCopy(m_wcName);
      String nodeListStr = wc.getNodeList();
      Trace.out("Workingcopy's nodeList " + nodeListStr);

      Trace.out("Update the image of the patched nodes");
      List<String[]> dbnodesNodeInfo = new ArrayList<String[]>();
      List<String[]> cellsNodeInfo = new ArrayList<String[]>();
      List<String[]> ibswitchesNodeInfo = new ArrayList<String[]>();
      splitNodeInfoList(nodeListStr, dbnodesNodeInfo, cellsNodeInfo, ibswitchesNodeInfo);
      // Only nodes listed for this run get the new image. Other nodes in the metadata keep their
      // old image, while the workingcopy image name below is always replaced.
      if (m_dbnodeListFile != null)
      {
        updateNodeInfoList(dbnodesNodeInfo, m_dbnodeList);
      }
      if (m_cellListFile != null)
      {
        updateNodeInfoList(cellsNodeInfo, m_cellList);
      }
      if (m_ibswitchListFile != null)
      {
        updateNodeInfoList(ibswitchesNodeInfo, m_ibswitchList);
      }
      wc.setNodeList(joinNodeInfoList(dbnodesNodeInfo, cellsNodeInfo, ibswitchesNodeInfo));
      wc.setImageName(m_imgName);
      wcFact.updateWorkingCopy(wc);
    }
    catch (RepositoryException | WorkingCopyException | EntityNotExistsException | ACEException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }
  }

  /**
   * Run the query exadata workingcopy operation. Lists the dbnodes, cells
   * and ibswitches of the workingcopy together with their images
   * @throws OperationException
   */
  protected String queryExaWorkingCopy() throws OperationException
  {
    Trace.out("Running query Exadata workingcopy");
    try
    {
      WorkingCopyFactory wcFact = WorkingCopyFactory.getInstance(m_repository);
      WorkingCopy wc = wcFact.fetchWorkingCopy(m_wcName);
      String nodeListStr = wc.getNodeList();
      Trace.out("Workingcopy's nodeList " + nodeListStr);
      List<String[]> dbnodesNodeInfo = new ArrayList<String[]>();
      List<String[]> cellsNodeInfo = new ArrayList<String[]>();
      List<String[]> ibswitchesNodeInfo = new ArrayList<String[]>();
      splitNodeInfoList(nodeListStr, dbnodesNodeInfo, cellsNodeInfo, ibswitchesNodeInfo);
      String dbnodesNodeInfoStr = printNodeInfoList(dbnodesNodeInfo);
      String cellsNodeInfoStr = printNodeInfoList(cellsNodeInfo);
      String ibswitchesNodeInfoStr = printNodeInfoList(ibswitchesNodeInfo);
      Trace.out("dbnodesNodeInfoStr " + dbnodesNodeInfoStr);
      Trace.out("cellsNodeInfoStr " + cellsNodeInfoStr);
      Trace.out("ibswitchesNodeInfoStr " + ibswitchesNodeInfoStr);
      StringBuilder retVal = new StringBuilder(GridHomeActionResult.genSuccessOutput(new String[0]));
      retVal.append(GridHomeActionResult.generateOutput("PrGo", "1023", false, new String[]{wc.getWorkingCopyName()}));
      // A node type with no entries produces no message line at all.
      if (!dbnodesNodeInfoStr.isEmpty())
      {
         retVal.append(GridHomeActionResult.generateOutput("PrGo", "2197", false, new String[]{dbnodesNodeInfoStr}));
      }
      if (!cellsNodeInfoStr.isEmpty())
      {
         retVal.append(GridHomeActionResult.generateOutput("PrGo", "2198", false, new String[]{cellsNodeInfoStr}));
      }
      if (!ibswitchesNodeInfoStr.isEmpty())
      {
         retVal.append(GridHomeActionResult.generateOutput("PrGo", "2199", false, new String[]{ibswitchesNodeInfoStr}));
      }
      return retVal.toString();
    }
    catch (EntityNotExistsException | WorkingCopyException | RepositoryException e)
    {
      Trace.out("Caught Exception " + e);
      throw new OperationException(e);
    }
  }
  
  /**
   * Delete an Exadata workingcopy from repository
   * @throws OperationException
   */
  protected String deleteExaWorkingCopy() throws OperationException
  {
    Trace.out("Running delete Exadata workingcopy");
    try
    {
      WorkingCopyFactory wcFact = WorkingCopyFactory.getInstance(m_repository);
      wcFact.deleteWorkingCopy(m_wcName);
    }
    catch (EntityNotExistsException | WorkingCopyException | RepositoryException | ACEException e)
    {
      Trace.out("Caught Exception " + e);
      throw new OperationException(e);
    }

    return GridHomeActionResult.genSuccessOutput(new String[0]);
  }
  
  // Function to copy a list of files to the given destination on a node
  private void copyFiles(List<String> files, String destDirPath, String node) throws OperationException
  {
    Trace.out("Copying files " + Arrays.toString(files.toArray()) + " to node " + node + " at location " + destDirPath);
    try
    {
      RemoteFactory rf = RemoteFactory.getInstance();
      String rootUser = Utils.getRootUserName();
      // The destination directory is created before any copy, and the mode is passed as Integer
      // 755.
      rf.createDirOnNodes(new String[]{node}, destDirPath, rootUser, m_uInfo, Integer.valueOf(755));
      for(String file: files)
      {
        // 600 * 60 = 36000, which is 10 hours in the same unit as the patchmgr timeouts. The patch
        // zips are the large files copied here.
        rf.copyFileToNodes(file, new String[]{node}, destDirPath, true, m_uInfo, 600 * 60);
      }
    }
    catch (ExecException | InvalidArgsException | CompositeOperationException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }
  }

  /**
   * Function to get temp loc with file name
   * @param prefix : string to be prepended to timestamp file name
   * @param suffix : string to be appended to timestamp file name
   * @return : temp loc
   */
  private String getTempLoc(String prefix, String suffix)
  {
    Trace.out("Get temp loc with prefix " + prefix + " and suffix " + suffix);
    // The name is prefix, then the hex milliseconds, then the suffix. For example, millis
    // 1700000000000 with ("db_list", ".txt") gives TEMP_DIR + "db_list18bcfe56800.txt". Names are
    // unique only across different milliseconds.
    long millis = System.currentTimeMillis();

    String file = "";
    if (prefix != null)
    {
      file += prefix;
    }
    file += Long.toHexString(millis);
    if (suffix != null)
    {
      file += suffix;
    }
    Trace.out("Returning temp loc " + TEMP_DIR + file);
    // TEMP_DIR is prepended with no separator of its own.
    return TEMP_DIR + file;
  }

  /**
   * Function to run the patchmgr commands with the required arguments
   * on a node with a timeout for the command to complete
   * @param patchmgrDir : path of the patchmgr
   * @param argsList : list of command arguments
   * @param node : name of the node on which to run the command
   * @param timeout : the timeout for the command to complete
   */
  private void runPatchmgr(String patchmgrDir, List<String> argsList, String node, int timeout) throws OperationException
  {
    String cmdStr = null;
    try
    {
      // patchmgr is started from its own unzipped directory, and the cd and the run are joined
      // into one command string.
      String cmd = "cd " + patchmgrDir + ";./" + PATCHMGR;

      String args[] = new String[argsList.size()];
      args = argsList.toArray(args);
      Trace.out("Running command \"" + cmd + "\"  with args " + Arrays.toString(args) + " on node " + node + " with timeout " + timeout);
      // This string is only for the message and does not affect the command run. Arrays.toString
      // gives "[-cells /t/x.txt, -cleanup]", which is shown as "[-cells /t/x.txt -cleanup]".
      cmdStr = cmd + " " + Arrays.toString(args).replace(",", "");
      writeMessage(m_msgBndl.getMessage("2171", false, new Object[]{cmdStr, node}));
      
      // ESC [ 0 K sequence used by the patchmgr progress output
      byte[] progressBarCharSeqByte = {27, '[', '0', 'K'};
      String progressBarCharSeq = new String(progressBarCharSeqByte, "US-ASCII");

      Map<String, CommandResult> resultMap = null;
      RemoteFactory rf = RemoteFactory.getInstance();

      NodeProgressListener nplsnr = new RemoteListener(m_plsnr, progressBarCharSeq);
      ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(m_uInfo, "root", nplsnr);
      String[] env = new String[0];

      // only 1 command so don't need to resolve path
      resultMap = execCmd.runCmd(cmd, args, env, new String[]{node}, timeout);

      // On this path the exit status is only traced, not checked. Error handling, including the
      // status-4 case, is done in the CompositeOperationException branch below.
      String[] output = resultMap.get(node).getResultString();
      if ((output == null) || (output.length == 0))
      {
          throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] { "ExaPatchOp-runPatchmgr-1" }));
      }

      String tagOutput = output[0].trim();
      Trace.out("output of command on node " + node + ": " + tagOutput);
      int exitStatus = resultMap.get(node).getOSErrCode();
      Trace.out("exitStatus of command on node " + node + ": " + exitStatus);
    }
    catch (CompositeOperationException e)
    {
      Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
      
      // Throw the error thrown
      NativeResult nativeRes = null;

      try
      {
          nativeRes = e.getNativeResult(node);
      }
      catch (NoSuchIdentifierException nsie)
      {
          // Should not happen
          Trace.out("Caught NoSuchIdentifierException : " + nsie);
          throw new OperationException(nsie);
      }

      if (nativeRes == null)
      {
        Trace.out("UNEXPECTED_INTERNAL_ERROR: NativeResult is null");
        throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] { "ExaPatchOp-runPatchmgr-2" }));
      }

      // exit code 4 means the node is already patched and is not treated as an error
      int exitStatus = nativeRes.getOSErrCode();
      Trace.out("NativeResult getOSErrCode: " + exitStatus);
      if (exitStatus == 4)
      {
        // The method then returns normally, so the caller goes on to its next patchmgr step as if
        // the command had succeeded.
        Trace.out("Status 4 is not an exception, it implies that the node is already patched");
      }
      else
      // the command ended with an error, fails
      // and run the patchmgr cleanup command before providing the actual error returned from the command
      {
        // Run the cleanup command unless the failed command was itself a cleanup.
        // Errors of a failed cleanup are ignored
        if (!argsList.contains("-cleanup"))
        {
          Trace.out("Run patchmgr cleanup for cells and dbnodes after precheck or patch patchmgr commands finish with errors");
          List<String> cleanupArgs = new ArrayList<String>();
          int ind;
          // A failed ibswitch command gets no cleanup run and goes straight to the error below. A
          // failed cells or dbnodes command is cleaned up with the same list file that followed
          // its flag, so only the nodes of the failed run are cleaned.
          if ((ind = argsList.indexOf("-ibswitches")) == -1) // it is not an ibswitch cleanup being run
          {
            if ((ind = argsList.indexOf("-cells")) != -1)
            {
              cleanupArgs.add("-cells");
              cleanupArgs.add(argsList.get(ind + 1));
            }
            else
              if ((ind = argsList.indexOf("-dbnodes")) != -1)
              {
                cleanupArgs.add("-dbnodes");
                cleanupArgs.add(argsList.get(ind + 1));
              }
            cleanupArgs.add("-cleanup");
            runPatchmgr(patchmgrDir, cleanupArgs, node, PATCHMGR_CLEANUP_TIMEOUT);
          }
          // Apart from exit status 4 and failed cleanups, every CompositeOperationException ends
          // here. So a failed precheck stops the caller before any upgrade or patch step runs.
          throw new OperationException(m_msgBndl.getMessage("2170", true, new Object[]{cmdStr, node}));
        }
        else
        {
          Trace.out("Ignore errors during cleanup after the patching action");
        }
      }
    }
    catch (InvalidArgsException | ExecException | UnsupportedEncodingException e)
    {
      throw new OperationException(e);
    }
  }
  
  // Get the patchmgr directory under remotePath (here fromNode's patch dir)
  // It is assumed that the patchmgr dir is the only dir underneath remotePath
  private String getPatchmgrDir(String remotePath, String node) throws OperationException
  {
    Trace.out("Running command ls with args -d " + remotePath + "/*/ on node "+ node);

    Map<String, CommandResult> resultMap = null;
    ExecCommandNoUserEq execCmd ;

    RemoteFactory rf = RemoteFactory.getInstance();

    try
    {
        execCmd = rf.getExecCommandNoUserEq(m_uInfo, "root");
    }
    catch (InvalidArgsException e)
    {
      throw new OperationException(e);
    }

    String cmd = "ls";
    String[] args = new String[2] ;
    args[0] = "-d";
    args[1] = remotePath + "/*/";
    String[] env = new String[0];

    try
    {
      // only 1 command so don't need to resolve path
      resultMap = execCmd.runCmd(cmd, args, env, new String[]{node}, 60 * 5);
      String[] output = resultMap.get(node).getResultString();
      if ((output == null) || (output.length == 0))
      {
        throw new OperationException(m_msgBndl.getMessage("1069", true, new Object[] { "ExaPatchOp-getPatchMgrDir-1" }));
      }
      String tagOutput = output[0].trim();
      Trace.out("output of "+ cmd + " " + args[0] + " " +args[1] + " command"  + " on node " + node + ": " + tagOutput);
      // The whole listing can come back as one string, so only its first line is used as the
      // patchmgr directory.
      String[] outputArr = tagOutput.split("\\n");
      String dir = outputArr[0];
      Trace.out("Directory found under " + remotePath + " is " + dir);
      
      return dir;
    }
    catch (CompositeOperationException e)
    {
      throw new OperationException(e);
    }
    catch (InvalidArgsException | ExecException e)
    {
      throw new OperationException(e);
    }
  }
  
  // Function to read a newline separated list of nodes into nodeList
  private void readNodeList(String file, List<String> nodeList) throws OperationException
  {
    Trace.out("Reading file " + file);
    try
    {
      File list = new File(file);
      BufferedReader br = new BufferedReader(new FileReader(list));
      String line = null;
      while ((line = br.readLine()) != null)
      {
        // There can be no space in the node names or a comma separated list
        if (line.trim().contains(" ") || line.trim().contains(",") || line.trim().contains(COLON))
        {
          Trace.out("Invalid node name: " + line.trim());
          throw new OperationException(m_msgBndl.getMessage("2205", true, new Object[] { file }));
        }
        nodeList.add(line.trim());
      }
      br.close();
      Trace.out("nodeList read from file " + file + " :" + Arrays.toString(nodeList.toArray()));
      // An empty file is rejected. Every list read here therefore has at least one entry, which
      // the get(0) calls in the update methods depend on.
      if (nodeList.isEmpty())
      {
        throw new OperationException(m_msgBndl.getMessage("2206", true, new Object[] { file }));
      }
    }
    catch (IOException e)
    {
      Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
      throw new OperationException(e);
    }
  }
  
  // Function to create a new text file to contain the list of nodes
  private String createListFile(String filePath, List<String> lines) throws OperationException
  {
    Trace.out("filePath " + filePath);
    Trace.out("lines to be written " + Arrays.toString(lines.toArray()));
    try
    {
      // Create the list file
      Path file = Paths.get(filePath);
      Files.write(file, lines, Charset.forName("UTF-8"), StandardOpenOption.CREATE_NEW);
      String fileName = file.getFileName().toString();
      Trace.out("name of file created " + fileName);
      return fileName;
    }
    catch (IOException e)
    {
      Trace.out("Caught exception " + e.getClass().getName() + ":" + e.getMessage());
      throw new OperationException(e);
    }
  }

  // Get the node names of the nodeInfoList
  // nodeInfoList is a list of [node, image] lists
  private List<String> getNodesFromNodeInfoList(List<String[]> nodeInfoList)
  {
    Trace.out("nodeInfoList " + nodeInfoListToString(nodeInfoList));
    List<String> nodeList = new ArrayList<String>(); // All nodes in the nodeInfoList
    for (String[] nodeInfo : nodeInfoList)
    {
      nodeList.add(nodeInfo[0]);
    }
    Trace.out("nodeList " + Arrays.toString(nodeList.toArray()));
    return nodeList;
  }

  // String formatted as node: image
  private String printNodeInfoList(List<String[]> nodeInfoList)
  {
    Trace.out("nodeInfoList " + nodeInfoListToString(nodeInfoList));
    String nodeImageStr = "";
    for (String[] nodeInfo : nodeInfoList)
    {
      if (!nodeImageStr.isEmpty())
      {
        nodeImageStr += System.getProperty("line.separator");
      }
      // Each entry is printed as "db1 : img1", one per line. A node with no image prints as "db2 :
      // ". An empty list gives "", and the query then skips that message.
      nodeImageStr += nodeInfo[0] + " " + COLON + " " + nodeInfo[1];
    }
    Trace.out("nodeImageStr: " + nodeImageStr);
    return nodeImageStr;
  }

  // Upgrade the nodeInfoList by adding the input nodeList to it
  // nodeInfoList is a list of [node, image] lists
  // nodeList is a list of node names
  private void fillNodeInfoList(List<String[]> nodeInfoList, List<String> nodes)
  {
    Trace.out("nodeInfoList " + nodeInfoListToString(nodeInfoList));
    Trace.out("nodes " + Arrays.toString(nodes.toArray()));
    for (String node : nodes)
    {
      // New entries start with an empty image name, which is joined as "node:".
      String[] nodeArr = new String[2];
      nodeArr[0] = node;
      nodeArr[1] = "";
      nodeInfoList.add(nodeArr);
    }

    Trace.out("After update nodeInfoList " + nodeInfoListToString(nodeInfoList));
  }
  
  // Upgrade the nodeInfoList by adding the imageName to the nodes in the input nodeList to it
  // nodeInfoList is a list of [node, image] lists
  // nodeList is a list of node names
  private void updateNodeInfoList(List<String[]> nodeInfoList, List<String> nodes)
  {
    Trace.out("nodeInfoList " + nodeInfoListToString(nodeInfoList));
    Trace.out("nodes " + Arrays.toString(nodes.toArray()));
    // The arrays are changed in place, so the caller's lists reflect the new image. Nodes named in
    // nodes but missing from nodeInfoList are skipped.
    for (String[] nodeInfo : nodeInfoList)
    {
      if (nodes.contains(nodeInfo[0]))
      {
        nodeInfo[1] = m_imgName;
      }
    }
    Trace.out("After update nodeInfoList " + nodeInfoListToString(nodeInfoList));
  }

  // Joins the 3 types of node list lists into a nodeInfo string
  // Each node is represented as <node name>:<image name>
  // Each nodetype list is separated by |
  // Each node is separated from the other by a comma ,
  // A nodeList may be empty, in which case there will be a separator with nothing between the separators
  // ordering is the same as the input argument order:
  // <dbnode1 name>:<image name>,<dbnode2 name>:<image name>,|<cell1 name>:<image name>,<cell2 name>:<image name>,|...
  private String joinNodeInfoList(List<String[]> dbnodesNodeInfoList, List<String[]> cellsNodeInfoList,
          List<String[]> ibswitchesNodeInfoList)
  {
    Trace.out("dbnodesNodeInfoList " + nodeInfoListToString(dbnodesNodeInfoList));
    Trace.out("cellsNodeInfoList " + nodeInfoListToString(cellsNodeInfoList));
    Trace.out("ibswitchesNodeInfoList " + nodeInfoListToString(ibswitchesNodeInfoList));
    // Every node, including the last, is followed by a comma, and both "|" separators are always
    // written. For example, db1 with image img1, db2 with no image, cell c1 with no image and no
    // ibswitches gives "db1:img1,db2:,|c1:,|". splitNodeInfoList relies on exactly this shape.
    String nodeInfoStr = "";
    for (String[] nodeInfo : dbnodesNodeInfoList)
    {
      nodeInfoStr += nodeInfo[0] + COLON + nodeInfo[1] + ",";
    }
    nodeInfoStr += "|";
    for (String[] nodeInfo : cellsNodeInfoList)
    {
      nodeInfoStr += nodeInfo[0] + COLON + nodeInfo[1] + ",";
    }
    nodeInfoStr += "|";
    for (String[] nodeInfo : ibswitchesNodeInfoList)
    {
      nodeInfoStr += nodeInfo[0] + COLON + nodeInfo[1] + ",";
    }

    Trace.out("nodeInfoStr " + nodeInfoStr);
    return nodeInfoStr;
  }

  // Splits a nodeInfo string into 3 types of node list lists
  // Each node is represented as <node name>:<image name>
  // Each nodetype list is separated by |
  // Each node is separated from the other by a comma ,
  // A nodeList may be empty, in which case there will be a separator with nothing between the separators
  // ordering is the same as the input argument order:
  // <dbnode1 name>:<image name>,<dbnode2 name>:<image name>,|<cell1 name>:<image name>,<cell2 name>:<image name>,|...
  private void splitNodeInfoList(String nodeInfoStr, List<String[]> dbnodesNodeInfoList, List<String[]> cellsNodeInfoList, List<String[]> ibswitchesNodeInfoList)
  {
    Trace.out("nodeInfoStr " + nodeInfoStr);
    // The limit -1 keeps empty segments. A string written by joinNodeInfoList always has two "|"
    // separators, so it always splits into three entries, even when a type has no nodes. For
    // example, "db1:img1,||" gives ["db1:img1,", "", ""]. The reads of index 1 and 2 below depend
    // on both separators being present.
    String[] nodeInfoArr = nodeInfoStr.split("\\|", -1);
    if (!nodeInfoArr[0].isEmpty())
    {
      Trace.out("nodeInfoArr[0] " + nodeInfoArr[0]);
      // Limit 0 drops the empty piece after the trailing comma that joinNodeInfoList adds. For
      // example, "db1:img1,db2:," gives ["db1:img1", "db2:"].
      String[] dbnodesNodeInfo = nodeInfoArr[0].split(",", 0);
      for (String nodeInfo : dbnodesNodeInfo)
      {
        // Limit -1 keeps an empty image name, so "db2:" becomes ["db2", ""]. Every entry therefore
        // has both slots read later as nodeInfo[0] and nodeInfo[1]. With limit 0 it would become
        // ["db2"], and printNodeInfoList would go out of range.
        dbnodesNodeInfoList.add(nodeInfo.split(COLON, -1));
      }
    }
    if (!nodeInfoArr[1].isEmpty())
    {
      Trace.out("nodeInfoArr[1] " + nodeInfoArr[1]);
      String[] cellsNodeInfo = nodeInfoArr[1].split(",", 0);
      for (String nodeInfo : cellsNodeInfo)
      {
        cellsNodeInfoList.add(nodeInfo.split(COLON, -1));
      }
    }
    if (!nodeInfoArr[2].isEmpty())
    {
      Trace.out("nodeInfoArr[2] " + nodeInfoArr[2]);
      String[] ibswitchesNodeInfo = nodeInfoArr[2].split(",", 0);
      for (String nodeInfo : ibswitchesNodeInfo)
      {
        ibswitchesNodeInfoList.add(nodeInfo.split(COLON, -1));
      }
    }
    Trace.out("dbnodesNodeInfoList " + nodeInfoListToString(dbnodesNodeInfoList));
    Trace.out("cellsNodeInfoList " + nodeInfoListToString(cellsNodeInfoList));
    Trace.out("ibswitchesNodeInfoList " + nodeInfoListToString(ibswitchesNodeInfoList));
  }

  
  // Quote a value as a single literal word for the remote shell command line
  private static String shellQuote(String value)
  {
    // Wraps the value in single quotes and rewrites each embedded quote as '\''. For example, it's
    // becomes 'it'\''s', so the remote shell sees one word. The SMTP values are passed through
    // this because they come from the user.
    return "'" + value.replace("'", "'\\''") + "'";
  }

  private String nodeInfoListToString(List<String[]> nodeInfoList)
  {
    String listStr = "";
    for (String[] arr : nodeInfoList)
    {
      listStr += Arrays.toString(arr);
    }
    return listStr;
  }

  /**
   * Function to setup ssh user equivalence for root amongst all the nodes in the node list
   * @param node : the node where the equivalence will be setup. In our case it is the first node on which we are running the
   *               patch mgr commands.
   * @param nodeListFile : the path of the node list file in the remote node.
   */
  private void setupSSHUserEq(String node, String nodeListFile) throws OperationException
  {
    Trace.out("setup ssh user equivalence for root using the ExaSetupSSHEqScript.exp");
    try
    {
      RemoteArgs remArgs = new RemoteArgs(m_uInfo);
      String rootPwd = remArgs.getPassword();
      String[] stdinForScript = new String[1];
      // The root password reaches the script on its stdin, not in argsForScript, so it does not
      // appear in the traced arguments.
      stdinForScript[0] = rootPwd;
      String[] argsForScript = new String[1];
      argsForScript[0] = nodeListFile;
      Trace.out("argsForScript " + arrToStr(argsForScript));

      String remoteScriptPath = getTempLoc("setup_ssh_equivalence_script", ".exp");
      Trace.out("Copying script from " + m_SSHEqScriptPath + " to " + remoteScriptPath + " on node " + node);
      RemoteFactory rf = RemoteFactory.getInstance();
      // 60 * 2 = 120 for copying the script, and the run below is allowed 60 * 5 = 300.
      rf.copyFileToNodes(m_SSHEqScriptPath, new String[]{node}, remoteScriptPath, true, m_uInfo, 60 * 2);
      Trace.out("Copied script to remote node");

      Trace.out("Running the script");
      Map<String, CommandResult> resultMap = null;

      NodeProgressListener nplsnr = new RemoteListener(m_plsnr);
      String[] env = new String[0];

      // Run the shell script on remote node
      ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(m_uInfo, "root", stdinForScript, nplsnr);

      // only 1 command so don't need to resolve path
      resultMap = execCmd.runCmd(remoteScriptPath, argsForScript, env, new String[]{node}, 60 * 5);
      Trace.out("Finished running the script");
      Trace.out("Deleting script from remote node");
      // The script is removed only after runCmd returns. An exception from runCmd skips this step.
      rf.deleteFileOnRemoteNode(remoteScriptPath, node, remArgs);
      Trace.out("Deleted script from remote node");
    }
    catch (CompositeOperationException | InvalidArgsException | ExecException e)
    {
      Trace.out(e);
      throw new OperationException(e);
    }
  }

  private String getSSHEqScriptPath() throws OperationException
  {
    Trace.out("In getSSHEqScriptPath");
    try
    {
      String localGiHome = new Util().getCRSHome();
      String fileDir = localGiHome + SCRIPT_PATH_UNDER_CRSHOME;
      String sshEqScriptPath = fileDir + SSH_EQUIVALENCE_SCRIPT;
      Trace.out("setupSSHEqScriptPath " + sshEqScriptPath);
      return sshEqScriptPath;
    }
    catch (UtilException e)
    {
      throw new OperationException(e);
    }
  }
}
