package oracle.gridhome.impl.operation;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.RHPHELPERUtil;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.hanfs.ExportFS;
import oracle.cluster.hanfs.ExportFSException;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.hanfs.HAVIP;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.ResultValuesUnavailableException;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.impl.common.SuperUserCmd;
import oracle.gridhome.impl.operation.dynamicops.RHPHelper;
import oracle.gridhome.impl.operation.dynamicops.RHPHelperException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.storage.MountType;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.DeterminePlatform;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Base for grid home operations. It holds the repository, message bundle and progress listener,
 * plus helpers for ownership, permissions, directories, NFS exports and remote command execution.
 */
public class BaseOperationImpl 
{

   protected Repository       m_repository;    
   protected MessageBundle    m_msgBndl;
   protected ServerCommon     m_serverCommon;
   protected GHOperationCommonImpl       m_ghOpCommonImpl;
   protected ProgressListener m_plsnr;
   protected static final String COLON = String.valueOf(':');
   
   /**
    * Runs a management command, either on this cluster or on a named client cluster. Only "mgmtca"
    * is accepted; any other value, including null, fails with internal error 1069. A null or blank
    * CLIENT selects the local path.
    */
   public String executeCommand() throws OperationException {
      
      Trace.out("retrieving arguments ...");
      String cmd = getArgValue(GridHomeOption.COMMAND.toString());
      if(!"mgmtca".equals(cmd))
         throw new OperationException(m_msgBndl.getMessage("1069", true,
            new Object[] { "BaseOp-execmd-1" }));
      String cmdArgs = getArgValue(GridHomeOption.COMMAND_ARGS.toString());
      String node = getArgValue(GridHomeOption.NODE.toString());
      String client = getArgValue(GridHomeOption.CLIENT.toString());
      
      if(client == null || client.trim().isEmpty()){
        Trace.out("executing command %s on local cluster ...", cmd);
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        // Keeps the positional layout fixed: [command, node or "NOT_SPECIFIED", optional command
        // args]. Command args therefore always sit third.
        args.add(node != null ? node : "NOT_SPECIFIED");
        if(cmdArgs != null)
          args.add(cmdArgs);
         
        try {
          String result = new RHPHelper().executeCommand(args);
          Trace.out("result : %s", result);
           
          return result;
        } catch (CompositeOperationException | RHPHelperException e) {
          Trace.out("failed to exec cmd to %s : %s", e.getClass().getName(), ((ManageableEntityException)e).getMessage());
          throw new OperationException(e);
        }
      }
      else { //remote client scenario
        
        Trace.out("authenticating user ...");
        // Authentication happens before any site lookup or remote call, so an unauthorized caller
        // reaches no client.
        gateOperation();
      
        Trace.out("executing command %s on cluster %s ...", cmd, client);
        Version clientVersion = null;
        boolean isPre12202RHPC = false;
        String owner = null;
        String destPath = null;
      
        if(isGHS()) { //client version and above values need to be fetched on GHS only
          try {
            SiteFactory sFact = SiteFactory.getInstance(m_repository);
            Site site = sFact.fetchSite(client);
            clientVersion = site.getClusterVersion();
            Trace.out("client version : %s", clientVersion.toString());
            isPre12202RHPC = Version.isPre12202(clientVersion);
            owner = site.getCRSUser();
       
          } catch (RepositoryException | EntityNotExistsException | SiteException e) {
            Trace.out("failed to retrieve site metadata due to %s : %s", e.getClass().getName(),
                    e.getMessage());
            throw new OperationException(e);
          } 
        }
      
      if(isGHC()) {
        Trace.out("connecting to RHPS ...");
        // CLIENT is removed before forwarding, so the forwarded arguments no longer carry the
        // client name.
        removeArgument(GridHomeOption.CLIENT.toString());
        String retVal = invokeRHPS(ServerProxy.ServerMethod.RUN_COMMAND);
        GridHomeActionResult result = null;
        try{
          result = new GridHomeActionResult(retVal);
        }catch(GridHomeActionException e)
        {
          Trace.out("JMX to RHPS to execute command failed with GridHomeActionException : %s",e);
          throw new OperationException(e);
        }
        Trace.out("result : %s", result.toString());
        return result.toString();
      }
        
      else if(!isPre12202RHPC){ //12.2.0.2 or later client
        Trace.out("invoking RUN_COMMAND JMX for 12.2.0.2+ client %s ...", client);
        // As above, CLIENT is dropped before the JMX call to the client.
        removeArgument(GridHomeOption.CLIENT.toString());
        String retVal = invokeRHPC(client, ClientProxy.ClientMethod.RUN_COMMAND);
        GridHomeActionResult result = null;
        try{
          result = new GridHomeActionResult(retVal);
          }catch(GridHomeActionException e)
        {
          Trace.out("JMX to RHPC to execute command failed with GridHomeActionException : %s",e);
          throw new OperationException(e);
        }
        Trace.out("result : %s", result.toString());
        return result.toString();
      }else { //pre-12.2.0.2 client
        Trace.out("invoking dynamicops JMX for pre-12.2.0.2 client %s ...", client);
        // Older clients receive the command as the argument list of dynamicOps. COMMAND and
        // COMMAND_ARGS are therefore stripped from the forwarded options.
        removeArgument(GridHomeOption.COMMAND.toString());
        removeArgument(GridHomeOption.COMMAND_ARGS.toString());
       
        boolean isRHPBootSnapExists = false;
        String snapName = null;
        try{
            // The suffix is a 14-digit local timestamp to the second. Two calls within the same
            // second build the same snapshot name.
            snapName = "execCmdRHPBoot" + new SimpleDateFormat("yyyyMMddHHmmss")
            .format(new Date());
            // The snapshot is sized from the current size of the RHP boot area on this server.
            Integer snapSize = getImageSizeToBeCreated(m_serverCommon.getDirSize(getRHPBootArea()),BaseImageType.SOFTWARE);
            Trace.out("creating RHP boot snapshot ...");
            String expPath = createRHPBootSnapshot(snapName, snapSize, clientVersion);
            Trace.out("created RHP boot snapshot");
            // This is set only after creation succeeds, so the finally block never deletes a
            // snapshot that was not made.
            isRHPBootSnapExists = true;
            //transfer snap
            destPath = getTempLocation() + "rhpboot";
            transferSnapShot(client, destPath, null, expPath, owner);
            List<String> args = new ArrayList<>(Arrays.asList(cmd));
            args.add(node != null ? node : "NOT_SPECIFIED");
            if(cmdArgs != null)
              args.add(cmdArgs);
            GridHomeActionResult result = dynamicOps(client, destPath, "executeCommand", args);
            Trace.out("result : %s", result.toString());
            return result.toString();        
        }catch(InvalidPathException | ResultValuesUnavailableException | VerificationException | UtilException | OperationException e)        {
          Trace.out("failed to execute command due to %s : %s", e.getClass().getName(), e.getMessage());
          throw new OperationException(e);     
        } finally {
          // Runs on both success and failure, so the timestamped snapshot does not outlive this
          // call.
          if(isRHPBootSnapExists)
              deleteRHPBootSnap(snapName);
        }
      }
      }
   }

   /**
    * Each info getter below builds a fresh operation object carrying this operation's parameters
    * and arguments, rendered as strings.
    */
   HomeInfoOperationImpl getHomeInfo(String home, String node, RemoteUserInfo uInfo) 
      throws OperationException
   {
      return new HomeInfoOperationImpl(
         home, node, uInfo, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   /**
    * Returns the size in KB of home on a single node, using "du -s -k". The output must be exactly
    * one line. Its first whitespace-separated token is the size: "524288   /u01/home" gives
    * 524288.
    */
   int getHomeSize(String home, String node, RemoteUserInfo uInfo) throws OperationException {
      try {
        int homeSize = 0;
        Trace.out("retrieving source home size ...");
        String cmd = "/usr/bin/du";
        String blockSizeArg = "-k";
        // The -k option fixes the unit at 1024-byte blocks whatever the platform default.
        String[] duArgs = {"-s", blockSizeArg, home};
        String[] env = new String[] {};
        RemoteArgs remArgs = new RemoteArgs(uInfo);
        RemoteFactory rf = RemoteFactory.getInstance();
        Map<String, CommandResult> resultMap = rf.getExecCommandNoUserEq(remArgs)
           .runCmd(cmd, duArgs, env, new String[] {node}, 120);
        String[] resultStr = resultMap.get(node).getResultString();
        // No output, or more than one line, is treated as an internal error (1069), not as size 0.
        if(resultStr != null && resultStr.length == 1) {
          Trace.out("result is %s", resultStr[0]);
          String sizeStr = resultStr[0].trim().split("\\s+")[0];
          homeSize = Integer.valueOf(sizeStr.trim());
          Trace.out("home's size is %d", homeSize);                
        }
        else {
          throw new OperationException(m_msgBndl.getMessage("1069", true, 
                new Object[] { "BaseOp-getHomeSize" }));             
        }
        return homeSize;
      } 
      catch (InvalidArgsException | ExecException
            |CompositeOperationException e) {
        Trace.out("%s while retrieving source home size: %s",
          e.getClass().getSimpleName(), ((ManageableEntityException)e).getMessage());
        throw new OperationException(e);          
      }
   }
   
   HomeInfoOperationImpl getHomeInfo(String home) throws OperationException
   {
      return new HomeInfoOperationImpl(
         home, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   HomeInfoOperationImpl getHomeInfo(String home, String client) 
      throws OperationException
   {
      return new HomeInfoOperationImpl(
         home, client, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   ClusterInfoOperationImpl getClusterInfo() throws OperationException
   {
      return new ClusterInfoOperationImpl(
         m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   ClusterInfoOperationImpl getClusterInfo(String targetNode, RemoteUserInfo uInfo)
      throws OperationException
   {
      return new ClusterInfoOperationImpl(
         targetNode, uInfo, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   ClusterInfoOperationImpl getClusterInfo(
      String targetNode, String rhpBootMnt, RemoteUserInfo uInfo) throws OperationException
   {
      return new ClusterInfoOperationImpl(targetNode, rhpBootMnt, uInfo, 
         m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }
   
   ClusterInfoOperationImpl getClusterInfo(String rhpcName) throws OperationException {
      return new ClusterInfoOperationImpl(
         rhpcName, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   DBInfoOperationImpl getDatabaseInfo(String dbName) throws OperationException
   {
      return new DBInfoOperationImpl(
         dbName, m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   DBInfoOperationImpl getDatabaseInfo(
      String dbName, String targetNode, String rhpBootMnt, RemoteUserInfo uInfo, String asUser)
      throws OperationException
   {
      return new DBInfoOperationImpl(dbName, targetNode, rhpBootMnt, uInfo, asUser, 
         m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }
   
   DBInfoOperationImpl getDatabaseInfo(
      String dbName, String targetNode, RemoteUserInfo uInfo, String asUser)
      throws OperationException
   {
      return new DBInfoOperationImpl(dbName, targetNode, uInfo, asUser,
         m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString());
   }

   IDInfo getUserIDInfo(String user, String node, RemoteUserInfo uInfo) 
            throws OperationException
   {
      return new IDInfoOperationImpl(
         m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
         .getIDInfo(user, node, uInfo);
   }


   /**
    * Gives the path recursively to the CRS user and that user's primary group, on the local node
    * only: the node list is empty.
    */
   void chownDir2GIUser(String path) throws OperationException {
     try {
       Util utilObj = new Util();
       String crsUser = utilObj.getCRSUser();
       String crsGroup = utilObj.getPrimaryGroup(crsUser);
       chownDir(path, crsUser, crsGroup, new ArrayList<>());
     } 
     catch (UtilException e) {
       Trace.out(e);
       throw new OperationException(e);
     }   
   }
   
   /**
    * An empty node list sends the change to the local superuser path, with the progress listener.
    */
   void chownDir(String path, String newOwner)
      throws OperationException
   {
      chownDir(path, newOwner, new ArrayList<>());
   }

   /**
    * A null group changes only the owner.
    */
   void chownDir(String path, String newOwner, List<String> nodes)
      throws OperationException
   {
      chownDir(path, newOwner, null, nodes);
   }
   
   /**
    * Recursive chown through the superuser action "GH_Chowner". The owner argument is "owner"
    * alone, or "owner:group" when a group is given. A null or empty node list runs locally and
    * reports to m_plsnr. Otherwise the action is submitted to the listed nodes without the
    * listener.
    */
   void chownDir(String path, String newOwner, String newGroup, List<String> nodes)
     throws OperationException
   {
     Trace.out("changing owner of dir %s to %s", path, newOwner);
     if(newGroup != null)
       Trace.out("changing group of dir %s to %s", path, newGroup);
     try{
       List<String> cmdArgsList = new ArrayList<>();
       cmdArgsList.add("-R");
       String platform = DeterminePlatform.getOSName();
       // On Solaris, SunOS and AIX, -P is added after -R; other platforms get -R only.
       if (platform.equals("Solaris") ||
          platform.equals("SunOS") ||
          platform.equals("AIX")) {
         cmdArgsList.add("-P");
       }
       if(newGroup == null) {
         cmdArgsList.add(newOwner);
       }
       else {
         cmdArgsList.add(newOwner + COLON + newGroup);
       }
       cmdArgsList.add(path);
       String[] cmdArgs = cmdArgsList.toArray(new String[0]);
       
       if(nodes != null && !nodes.isEmpty()) {
         new SuperUserCmd().submit(nodes, 
            "GH_Chowner", cmdArgs);
       }
       else {
         new SuperUserCmd().submit("GH_Chowner", 
            cmdArgs, m_plsnr);
       }
     }
     catch(UtilException | AdminHelperException | NotExistsException e) {
       Trace.out(e.getClass().getName());
       Trace.out(e);
       throw new OperationException(e);
     }
     catch(SoftwareModuleException e) {
       Trace.out(e);
       throw new OperationException(e);
     }      
   }
   
   /**
    * Runs /bin/chown -R directly on the target nodes with the credentials in uInfo, without user
    * equivalence. No group is set and no -P is added. tgtNodes must not be null, since it is used
    * in the trace before the try.
    */
   void chownDir(String path, String newOwner, 
      List<String> tgtNodes, RemoteUserInfo uInfo)
      throws OperationException
   {
     Trace.out("changing owner of dir %s to %s on %s", 
        path, newOwner, tgtNodes.toString());
     try{
       List<String> cmdArgsList = new ArrayList<>();
       cmdArgsList.add("-R");
       cmdArgsList.add(newOwner);
       cmdArgsList.add(path);
       String[] cmdArgs = cmdArgsList.toArray(new String[0]);
       String[] nodes = tgtNodes.toArray(new String[0]);
                   
       ExecCommandNoUserEq execcmd = RemoteFactory
            .getInstance().getExecCommandNoUserEq(new RemoteArgs(uInfo));
       execcmd.runCmd("/bin/chown", cmdArgs, new String[0],  nodes, 120);
     }
     catch(InvalidArgsException | ExecException
       | CompositeOperationException e) {
       Trace.out(e.getClass().getName());
       Trace.out(e);
       throw new OperationException(e);
     }        
   }
   
   /**
    * Recursive chmod through "GH_Chmode". The node-list rule is the same as in chownDir: null or
    * empty runs locally with the progress listener.
    */
   void chmodDir(String path, String perm, List<String> nodes)
      throws OperationException {
   Trace.out("changing permission of dir %s to %s", path, perm);
   try{
     List<String> cmdArgsList = new ArrayList<>();
     cmdArgsList.add("-R");
     cmdArgsList.add(perm);
     cmdArgsList.add(path);
     String[] cmdArgs = cmdArgsList.toArray(new String[0]);
     
     if(nodes != null && !nodes.isEmpty()) {
       new SuperUserCmd().submit(nodes, 
          "GH_Chmode", cmdArgs);
     }
     else {
       new SuperUserCmd().submit("GH_Chmode", 
          cmdArgs, m_plsnr);
     }
   }
   catch(UtilException | AdminHelperException | NotExistsException e) {
     Trace.out(e.getClass().getName());
     Trace.out(e);
     throw new OperationException(e);
   }
   catch(SoftwareModuleException e) {
     Trace.out(e);
     throw new OperationException(e);
   }      
}
   
   /**
    * A null node list is rejected as internal error 1069. An empty list is passed through
    * unchanged.
    */
   void createDir(String path, String owner, Integer mode, List<String> tgtNodes, RemoteUserInfo uInfo) throws OperationException {
        if(tgtNodes == null) {
            throw new OperationException(m_msgBndl.getMessage("1069", true, 
               new Object[] { "BaseOp-createDir-1" }));
       }
       try{
           String[] nodes = tgtNodes.toArray(new String[0]);
           
           RemoteFactory.getInstance().createDirOnNodes(nodes, path, owner, uInfo, mode);
       }
       catch(InvalidArgsException | ExecException
         | CompositeOperationException e) {
         Trace.out(e.getClass().getName());
         Trace.out(e);
         throw new OperationException(e);
       }    
    }
   
   
    /**
     * A null node list is rejected as internal error 1069. The final true flag is passed to
     * removeDirOnNodes unchanged.
     */
    void removeDir(String path, String owner, List<String> tgtNodes, RemoteUserInfo uInfo) throws OperationException {
        if(tgtNodes == null) {
            throw new OperationException(m_msgBndl.getMessage("1069", true, 
               new Object[] { "BaseOp-rmDir-1" }));
       }
       try{
           String[] nodes = tgtNodes.toArray(new String[0]);
           
           RemoteFactory.getInstance().removeDirOnNodes(nodes, path, uInfo, owner, true);
       }
       catch(InvalidArgsException | ExecException
         | CompositeOperationException e) {
         Trace.out(e.getClass().getName());
         Trace.out(e);
         throw new OperationException(e);
       }    
    }

  /**
   * Source and destination are both on the given node; the final argument 0 is passed as is.
   */
  void transferDirOnRemoteNode(
            String srcDir, String destDir, 
            String node, String home, String homeOwner, RemoteUserInfo uInfo) 
            throws OperationException {
     try {      
            RHPHELPERUtil rhpUtil = 
               new RHPHELPERUtil(home, uInfo, homeOwner);
            rhpUtil.transfer(srcDir, new String[]{node},
               new String []{destDir}, node,
               0);

     } catch (InvalidArgsException | CmdToolUtilException e) {
            Trace.out(e.getClass().getName());
            Trace.out(e);
            throw new OperationException(e);
     }
  }

   
   /**
    * With uInfo, the export is limited to the subnets reported by the remote node. When no subnets
    * come back, or uInfo is null, the client value itself is used as the export target.
    */
   InetAddress exportFS(String path, String name, String client,
                     RemoteUserInfo uInfo, String asUser)
            throws OperationException {

        Trace.out("If userInfo provided get subnet of the remote node "
                  + "by running lightweight oifcfg on the remote node");
        String subnets = client;
        if (uInfo != null) {
            String subnetsStr = getSubnetsAll(client, uInfo, asUser);
            if (!subnetsStr.isEmpty()) subnets = subnetsStr;
        }
        Trace.out("Exporting to " + subnets);
        return exportFS(path, name, subnets);
    }

    /**
     * Exports path under an export name through one HAVIP chosen at random. At least one HAVIP
     * must exist, since nextInt(0) throws IllegalArgumentException, which is not caught here. The
     * returned address is that of the chosen HAVIP, so clients should mount through that address.
     */
    InetAddress exportFS(String path, String name, String client)
            throws OperationException {
        Trace.out("exporting path %s to client %s ...", path, client);
        try {
            List<HAVIP> haVips =
                 HANFSFactory.getInstance().getHAVIPs();
            int randnum = new Random().nextInt(haVips.size());
            Trace.out("random number for vip = %d", randnum);
            HAVIP havip = haVips.get(randnum);
            String expopt = getExportOptions(client);
            // Order is fixed: command name, HAVIP name, export name, path, client, options, then
            // the "GH_EXPORT" tag.
            String exportArgs[] = { "addexportfs", // first arg is command name
                        havip.getUserAssignedName(),
                        name,
                        path,
                        client,
                        expopt,
                        "GH_EXPORT"
            };
            Trace.out("Add ExportFS Command is : %s",
            		  Arrays.asList(exportArgs));
            // add/run the cmd
            new SuperUserCmd().submit("GH_SRVMHELPER", exportArgs);
            Trace.out("Added Export file system");
            return havip.address();
        }
        //For all the spec exceptions
        catch (AsmClusterFileSystemException
            | NotExistsException | UtilException e) {
            Trace.out(e.getClass().getName());
            Trace.out(e);
            throw new OperationException(e);
        }
        //For all the generic exceptions
        catch (SoftwareModuleException e) {
            Trace.out(e);
            throw new OperationException(e);
        }
    }


    String pullDir
        (String srcDir,
         String srcNode, RemoteUserInfo uInfo,
         String destDir, IDInfo asUser, boolean allNodes)
         throws CompositeOperationException, OperationException
    {
        return new PullDirOperationImpl(
          m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
          .pullDir(srcDir, srcNode, uInfo, destDir, asUser, allNodes);
    }

    void mount(String havipName, String expPath, String mountPath, 
               MountType mtype, List<String> tgtNodes, RemoteUserInfo uInfo)
               throws OperationException
    {
        new MountOperationImpl(
          m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
        .mount(havipName, expPath, mountPath, mtype, tgtNodes, uInfo);
    }

    void unmount(String mountPath, List<String> tgtNodes, RemoteUserInfo uInfo)
       throws OperationException
    {
        new MountOperationImpl(
           m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
        .unmount(mountPath, tgtNodes, uInfo);
    }

    /**
     * Stops the export before removing it. An export that is already stopped is ignored, so
     * removal still goes ahead. Removal runs as superuser and reports to m_plsnr.
     */
    void removeExportFS(String expName) throws OperationException {
        try {
            Trace.out("stopping export FS %s ...", expName);
            ExportFS expfs =
              HANFSFactory.getInstance().getExportFS(expName);
            try {
              expfs.stop(true);
            }
            catch(AlreadyStoppedException ase) {
              Trace.out("ignoring AlreadyStoppedException for "+
                 "%s : %s",expName, ase);
            }
            Trace.out("removing export FS %s ...", expName);
            new SuperUserCmd().submit("GH_RemoveExportFS",
                new String[] { "-name", expName }, m_plsnr);
            Trace.out("removed export FS %s", expName);
        }
        //For ExportFSException, NotExistsException and UtilException
        catch (ExportFSException | NotExistsException | UtilException e) {
            Trace.out(e.getClass().getName());
            Trace.out(e);
            throw new OperationException(e);
        }
        //For all the generic exceptions
        catch (SoftwareModuleException e) {
            Trace.out(e);
            throw new OperationException(e);
        }
    }
}
