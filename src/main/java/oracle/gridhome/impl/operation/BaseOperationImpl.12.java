package oracle.gridhome.impl.operation;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.adminhelper.AdminHelperException;
import oracle.cluster.cmdtools.CmdToolUtilException;
import oracle.cluster.cmdtools.OPATCHUtil;
import oracle.cluster.common.CommonBaseException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.ProgressListener;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.client.GridHomeActionException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.hanfs.ExportFSException;
import oracle.cluster.hanfs.HANFSFactory;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecCommandNoUserEq;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.gridhome.impl.common.FileAndDirectoryUtil;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.gridhome.repository.Site;
import oracle.gridhome.repository.SiteException;
import oracle.gridhome.repository.SiteFactory;
import oracle.gridhome.repository.StoreException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * These are helper steps shared by grid home operations. They work through the repository, the
 * message bundle, the common operation implementation and the progress listener.
 */
public class BaseOperationImpl {
    protected Repository       m_repository;
    protected MessageBundle    m_msgBndl;
    protected GHOperationCommonImpl m_ghOpCommonImpl;

    protected ProgressListener        m_plsnr;

    /**
     * Generate delta file.
     * This writes the patch list of the source home to sfile and the patch list of the destination home to dfile
     * when the source home has patches that the destination home lacks.
     * @param sfile File to write the source home's patches to.
     * @param dfile File to write the destination home's patches to.
     * @param srcHome Source home
     * @param destHome Destination home
     * @param isRemote Indicates if srcHome is on remote node.
     * @param uinfo The RemoteUserInfo object of the DB Home owner.
     * @param user User to run opatch as on the remote node.
     * @param remoteNode The node where DB home to be upgraded is located.
     * @return Comma-separated delta patches, or null if there are none
     * @throws OperationException Thrown if any failure occurs during generation of delta file.
     */
    private String getDeltaFile(String sfile, String dfile, String srcHome, String destHome, boolean isRemote, RemoteUserInfo uinfo, String user, String remoteNode)
            throws OperationException {
        // run opatch lsinventory
        try {
            List<String> destPatches = new ArrayList<>();
            List<String> srcPatches;
            List<String> destSubPatches;
            Trace.out("IsRemote is %s", new Object[]{isRemote});

            // There are three ways to run opatch. A local home with no remoteNode targets
            // "localnode". A local call with remoteNode set targets that node without remote user
            // info. A remote home uses uinfo and user, and its sub-patch lookup is flagged as
            // remote.
            if (!isRemote) {
                if (remoteNode == null) {
                    destPatches = (new OPATCHUtil(destHome))
                            .getIDPatchesLsinventory(destHome, null, "localnode");
                    srcPatches = (new OPATCHUtil(srcHome)).getIDPatchesLsinventory(srcHome, null, "localnode");
                    Trace.out("case Local: srcpatches = %s, destpatches = %s.",
                            new Object[]{Arrays.toString(srcPatches.toArray()), Arrays.toString(destPatches.toArray())});
                    destSubPatches = getSubPatches(destHome, null, "localnode", destPatches, false, null, null);
                } else {
                    // The SIDB is on another host
                    Trace.out("SIDB is on node %s", remoteNode);
                    destPatches = (new OPATCHUtil(destHome)).getIDPatchesLsinventory(destHome, null, remoteNode);
                    srcPatches = (new OPATCHUtil(srcHome)).getIDPatchesLsinventory(srcHome, null, remoteNode);
                    Trace.out("case SIDB on local: srcpatches = %s, destpatches = %s.",
                            new Object[]{Arrays.toString(srcPatches.toArray()), Arrays.toString(destPatches.toArray())});
                    destSubPatches = getSubPatches(destHome, null, remoteNode, destPatches, false, null, null);
                }
            } else {
                destPatches = (new OPATCHUtil(destHome, uinfo, user))
                        .getIDPatchesLsinventory(destHome, null, remoteNode);
                srcPatches = (new OPATCHUtil(srcHome, uinfo, user)).getIDPatchesLsinventory(srcHome, null, remoteNode);
                Trace.out("case Remote: srcpatches = %s, destpatches = %s.", new Object[]{Arrays.toString(srcPatches.toArray()),
                        Arrays.toString(destPatches.toArray())});
                destSubPatches = getSubPatches(destHome, null, remoteNode, destPatches, true, uinfo, user);
            }

            Trace.out("SubPatches of desthome = %s", Arrays.toString(destSubPatches.toArray()));

            // getDelta returns a comma-separated list of the IDs in its first argument that are
            // missing from its second. For example, source 1,2,3 and destination 1 give "2,3". The
            // second pass against the destination's sub-patches then drops 3 if it is a sub-patch
            // there, leaving "2".
            String DeltaPatches = getDelta(srcPatches, destPatches);
            Trace.out("Delta Patches = %s", DeltaPatches);
            // Iterate again to get any missing patches in sub-patches.
            DeltaPatches = getDelta(Arrays.asList(DeltaPatches.split(",")), destSubPatches);
            Trace.out("Delta Patches after purging subpatch= %s", DeltaPatches);

            String DeltaBugs = DeltaPatches;
            Trace.out("delta patch = %s", DeltaBugs);

            // With no delta, null is returned and neither file is written. Otherwise both files
            // are rewritten from the start, because FileWriter truncates. They hold the full
            // source and destination lists, not just the delta.
            if (DeltaBugs.isEmpty()) {
                return null;
            } else {
                BufferedWriter sw = new BufferedWriter(new FileWriter(sfile));
                BufferedWriter dw = new BufferedWriter(new FileWriter(dfile));
                sw.write(oracle.cluster.impl.util.Utils.strListToList2(srcPatches));
                dw.write(oracle.cluster.impl.util.Utils.strListToList2(destPatches));

                sw.close();
                dw.close();
            }

            return DeltaBugs;
        } catch (IOException | InvalidArgsException | CmdToolUtilException | NotExistsException | AdminHelperException e) {
            Trace.out("Generation of delta file failed with exception %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        } catch (SoftwareModuleException |UtilException e) {
            Trace.out("Generation of delta file failed with exception %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        }
    }

    /**
     * Removes arguments that pre-12.2 sites do not support.
     * @param siteVer version of the site
     */
    protected void unset122Args(Version siteVer) {
        // A null version leaves all arguments in place.
        if(null == siteVer) {
            return;
        }
        // Only pre-12.2 sites lose the superuser password, destination working copy and root
        // arguments.
        if (Version.isPre122(siteVer)) {
            Map<String, String> args = getArgumentsMap();
            args.remove(GridHomeOption.SUPERUSER_PASSWORD.toString());
            args.remove(GridHomeOption.DESTWORKINGCOPY.toString());
            args.remove(GridHomeOption.ROOT.toString());
            Trace.out("Removed arguments");
        }
    }

    /**
     * Determine if 2 paths are same by comparing their canonical forms.
     * @param source Source path
     * @param destination Destination Path
     * @return true if 2 paths are same , false otherwise
     * @throws OperationException Failure in canonicalizing the paths
     */
    protected boolean isSamePath(String source, String destination) throws OperationException {
        try {
            Trace.out("Check if path " + source + " destination " + destination + " are same");
            // Either path being null gives false without canonicalizing. Otherwise the paths are
            // compared after canonicalization, so two spellings of the same location match.
            if ((null == source) || (null == destination) || (!oracle.cluster.impl.util.Utils.canonicalizePath(source).equals(
                    oracle.cluster.impl.util.Utils.canonicalizePath(destination)))) {
                return false;
            } else {
                return true;
            }
        } catch (IOException ioe) {
            throw new OperationException(ioe);
        }
    }

    /**
     * Get online instances of a DB.
     * @param home Home of DB.
     * @param dbName Name of DB
     * @param owner Owner of DB home
     * @param node The node where the DB home is located.
     * @param uInfo RemoteUserInfo object (if node is remote).
     * @return A map containing instance names as keys and corresponding nodes
     *         as values.
     * @throws OperationException Thrown for any potential failures.
     */
    Map<String, String> getOnlineInstances(String home, String dbName, String owner,
                                           String node, RemoteUserInfo uInfo)
            throws OperationException {
        Map<String, String> retVal = new HashMap<>();

        for (String inst : getDBStatus(home, dbName, owner, node, uInfo)) {
            Trace.out("processing line : %s ...", inst);
            // Only lines that split into exactly 11 whitespace tokens are parsed. Token 5 must
            // start with "up" and its value, with braces stripped, must read as true. For example,
            // "up={true}" becomes "true". Any other value counts as offline.
            String[] instDetails = inst.split("\\s+");
            final int onlineLineIndex = 5;
            final int tokenArrayLength = 11;
            if (instDetails.length == tokenArrayLength
                    && instDetails[onlineLineIndex].startsWith("up")
                    && Boolean.valueOf(instDetails[onlineLineIndex].split("=")[1].replaceAll("\\{|\\}", ""))) {
                // Token 2 holds the SID and token 3 the node, both as name={value}. A repeated SID
                // overwrites the earlier entry.
                String sid = instDetails[2].split("=")[1].replaceAll("\\{|\\}", "");
                String onlineNode = instDetails[3].split("=")[1].replaceAll("\\{|\\}", "");
                Trace.out("instance %s is running on node %s", new Object[]{sid, onlineNode});
                retVal.put(sid, onlineNode);
            }
        }

        return retVal;
    }

    /**
     * Get status of DB with "-S 1".
     * @param home Home of DB.
     * @param dbName Name of DB.
     * @param owner Owner of DB home.
     * @param node The node where DB home is located.
     * @param uInfo RemoteUserInfo object (if node is remote).
     * @return A List<String> containing database status output.
     * @throws OperationException Thrown for any potential failures.
     */
    List<String> getDBStatus(String home, String dbName, String owner,
                             String node, RemoteUserInfo uInfo)
            throws OperationException {
        Trace.out("executing 'srvctl status database' for db %s in home %s on node %s as user %s ...",
                new Object[]{dbName, home, node, owner});

        try {
            List<String> retVal = new ArrayList<>();

            RemoteArgs remArgs = new RemoteArgs(uInfo);
            remArgs.setAsUser(owner);

            RemoteFactory rf = RemoteFactory.getInstance();
            ExecCommandNoUserEq execCmd = rf.getExecCommandNoUserEq(remArgs);

            String cmd = home + "/bin/srvctl";
            // The command runs as owner on this one node, with ORACLE_HOME set to the home. The
            // result map is keyed by that node.
            Map<String, CommandResult> resultMap = execCmd.runCmd(cmd, new String[]{"status", "database",
                    "-d", dbName, "-S", "1"}, new String[]{"ORACLE_HOME=" + home}, new String[]{node}, 36000);
            String[] output = resultMap.get(node).getResultString();
            // No output gives an empty list, not null.
            if (output == null || output.length == 0) {
                return retVal;
            }
            // Only the first result string is used. It holds the whole status text, which is then
            // split into lines.
            String tagOutput = output[0].trim();
            Trace.out("output of 'srvctl status database' : %s", tagOutput);
            String[] lines = tagOutput.split("\n");
            if (lines.length > 0) {
                retVal = new ArrayList<>(Arrays.asList(lines));
            }
            return retVal;
        } catch (InvalidArgsException | CompositeOperationException | ExecException e) {
            Trace.out("attempt to execute 'srvctl status database' on pre-12.2 cluster failed with exception %s : %s",
                    new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        }
    }

    /**
     * Gets Cluster version on remote node.
     *
     * @param remoteNode Node on the remote cluster
     * @param uInfo Remote User
     * @return Version of the cluster or SIHA the node belongs to, null otherwise
     * @throws OperationException Thrown when getting version fails.
     */
    Version getRemoteClusterVersion(String remoteNode, RemoteUserInfo uInfo)
            throws OperationException {
        try {
            Version giVersion = null;
            RemoteFactory rf = RemoteFactory.getInstance();

            Trace.out("Checking if node %s belongs to a cluster ...", remoteNode);
            // The cluster check comes before the SIHA check. A node that is neither yields null,
            // not an exception.
            if (rf.isRemoteNodePartOfCluster(remoteNode, uInfo)) {
                Trace.out("Node %s belongs to a cluster", remoteNode);
                // The third argument is true for a cluster and false for SIHA. Each case then
                // reads its version with a different call.
                String giHome = rf.getCRSHomeOfRemoteCluster(remoteNode, uInfo, true);
                Trace.out("GI home of cluster : %s", giHome);

                String giVersionStr = rf.getClusterwareVersion(giHome, remoteNode, uInfo);
                Trace.out("version of cluster : %s", giVersionStr);
                giVersion = Version.getVersion(giVersionStr);
            } else if (rf.isRemoteNodeSIHA(remoteNode, uInfo)) {
                Trace.out("Node %s is SIHA", remoteNode);
                String tgtSIHAHome = rf.getCRSHomeOfRemoteCluster(remoteNode, uInfo, false);
                Trace.out("SIHA home is : %s", tgtSIHAHome);

                String tgtSIHAVerStr = rf.getSIHAVersion(tgtSIHAHome, remoteNode, uInfo);
                Trace.out("version of target SIHA is : %s", tgtSIHAVerStr);
                giVersion = Version.getVersion(tgtSIHAVerStr);
            }
            return giVersion;
        } catch (InvalidArgsException | CompositeOperationException | ConfigurationException | ExecException e) {
            Trace.out("failed to retrieve cluster version due to %s : %s", new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        }
    }

    /**
     * The steps run in this order: check the container, fetch the site, resolve the owner, export,
     * mount, look up the owner's UID, and chown the export path.
     */
    void exportAndMount(String client, String mountPath, List<String> nodes, String mntFSName,
                        String mntOpts, String exportPath, String expFSName, boolean isRW, String owner)
            throws OperationException {
        boolean isExportFSCreated = false;
        boolean isMountFSCreated = false;

        try {
            validateContainer(GHOperationCommonImpl.ContainerType.GHS, "baseOp-exportAndMount-1");
            Trace.out("retrieving Site metdata for %s ...", client);
            SiteFactory sFact = SiteFactory.getInstance(m_repository);
            Site site = sFact.fetchSite(client);
            Trace.out("retrieved Site metadata for %s", client);

            // An owner that is null or blank falls back to the site's CRS user. If that is also
            // blank, the operation fails with message 1069 before anything is exported.
            if(owner == null || owner.trim().isEmpty()){
                owner = site.getCRSUser();
            }

            if(owner == null || owner.trim().isEmpty()){
                Trace.out("owner cannot be null or empty at this point");
                throw new OperationException(m_msgBndl.getMessage("1069", true,
                        new Object[]{"baseOp-exportAndMount-owner"}));
            }
            String nfsClient = site.getSubnet();
            Trace.out("NFS client is : %s", nfsClient);
            // export read-write only when mounting on all nodes
            isRW = (nodes == null || nodes.isEmpty()) && isRW;

            Trace.out("exporting path %s as %s to %s by creating and starting ExportFS resource %s ...",
                    new Object[]{exportPath, isRW ? "RW" : "RO", nfsClient, expFSName});

            InetAddress havip = Transfer.startExportFS(expFSName, exportPath, nfsClient, isRW,
                    "root".equals(owner), m_plsnr);
            isExportFSCreated = true;

            Trace.out("exported path %s to all nodes in RHPC", exportPath);

            MountOperationImpl mountOp = new MountOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                    parametersToString(), argumentsToString());
            // The client mounts from the address returned by starting the ExportFS, so the export
            // has to exist before this call.
            mountOp.mount(client, mountPath, nodes, isRW, mntOpts, mntFSName, havip.getHostAddress(),
                    exportPath, owner);

            Trace.out("mounted path %s on RHPC %s", new Object[]{mountPath, client});
            isMountFSCreated = true;

            Trace.out("retrieving ID of user %s on client %s ...", new Object[]{owner, client});
            int id = new IDInfoOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
                    .getIDInfo(owner, client).getUserIDInfo().getID();
            Trace.out("ID of user %s on client %s is %d", new Object[]{owner, client, id});

            Trace.out("changing owner of export path %s to %d ...", new Object[]{exportPath, id});
            // The export path is chowned to the client-side numeric UID, not the user name. The
            // name may map to a different ID on this host.
            chownDir(exportPath, Integer.toString(id));
            Trace.out("changed owner of export path %s to %d", new Object[]{exportPath, id});

        } catch (EntityNotExistsException | RepositoryException | SiteException
                | TransferException | OperationException e) {
            Trace.out("attempt to export FS and mount it on RHPC failed with exception : %s. Details : %s",
                    new Object[]{e.getClass().getName(), e});
            throw new OperationException(e);
        } finally {
            // The export is removed only when it was created but the mount never finished. A
            // failure in the later UID lookup or chown leaves both the export and the mount in
            // place. A failed cleanup is only traced, so the original exception is the one thrown.
            if (isExportFSCreated && !isMountFSCreated) {
                Trace.out("cleaning up by removing export FS %s ...", expFSName);
                try {
                    removeExportFS(expFSName);
                    Trace.out("removed export FS %s", expFSName);
                } catch (OperationException ioe) {
                    Trace.out("clean up failed due to : %s", new Object[]{ioe});
                }
            }
        }
    }

    void unexportAndUnmount(String client, String mountPath, String expFSName)
            throws OperationException {
        validateContainer(GHOperationCommonImpl.ContainerType.GHS, "baseOp-unexportAndUnmount-1");

        Trace.out("unmounting and removing %s on RHPC %s ...", new Object[]{mountPath, client});
        // A failed unmount is only traced, so removing the export is still attempted.
        try {
            MountOperationImpl mountOp = new MountOperationImpl(m_ghOpCommonImpl, m_msgBndl,
                    parametersToString(), argumentsToString());
            mountOp.unmount(client, mountPath);
            Trace.out("unmounted and removed %s on RHPC %s ...", new Object[]{mountPath, client});
        } catch (OperationException e) {
            Trace.out("attempt to unmount on RHPC failed with OperationException : %s", e.getMessage());
        }
        try {
            // The export path is read before the ExportFS is removed, because the chown after the
            // removal needs it.
            String exportPath = HANFSFactory.getInstance().getExportFS(expFSName).getExportPath();
            Trace.out("removing export FS %s ...", expFSName);
            removeExportFS(expFSName);
            Trace.out("removed export FS %s", expFSName);

            Trace.out("chowning %s to GI user ...", exportPath);
            // After unexport, the path is handed back to the GI user, reversing the chown done in
            // exportAndMount.
            chownDir2GIUser(exportPath);
            Trace.out("chowned %s to GI user", exportPath);
        } catch (ExportFSException | NotExistsException e) {
            Trace.out("attempt to remove ExportFS on RHPS failed with exception : %s. Details : %s",
                    new Object[]{e.getClass().getName(), e.getMessage()});
            throw new OperationException(e);
        } catch (SoftwareModuleException e) {
            Trace.out("attempt to remove ExportFS on RHPS failed with SoftwareModuleException. Details : %s",
                    e.getMessage());
            throw new OperationException(e);
        }
    }

    /**
     * The snapshot files are copied to the same relative paths under destPath on the client, with
     * the copy done as the owner's UID.
     */
    void transferSnapShot(String client, String destPath, List<String> nodes,
                          String sourcePath, String owner)
            throws OperationException {
        try {
            validateContainer(GHOperationCommonImpl.ContainerType.GHS, "baseOp-transferSnapShot-1");
            Trace.out("retrieving Site metdata for %s ...", client);
            SiteFactory sFact = SiteFactory.getInstance(m_repository);
            Site site = sFact.fetchSite(client);
            site.getHostName();
            Trace.out("retrieved Site metadata for %s", client);

            if(owner == null || owner.trim().isEmpty()){
                owner = site.getCRSUser();
            }

            if(owner == null || owner.trim().isEmpty()){
                Trace.out("owner cannot be null or empty at this point");
                throw new OperationException(m_msgBndl.getMessage("1069", true,
                        new Object[]{"baseOp-transferSnapShot-owner"}));
            }

            Trace.out("retrieving ID of user %s on client %s ...", new Object[]{owner, client});
            int id = new IDInfoOperationImpl(m_ghOpCommonImpl, m_msgBndl, parametersToString(), argumentsToString())
                    .getIDInfo(owner, client).getUserIDInfo().getID();
            Trace.out("ID of user %s on client %s is %d", new Object[]{owner, client, id});

            Trace.out("changing owner of destination path %s to %d ...", new Object[]{destPath, id});
            // The caller's USER argument is saved here so it can be put back after the copy.
            String user = getArgValue(GridHomeOption.USER.toString());
            List<String> sourcePathList = new ArrayList<>();
            List<String> destPathList = new ArrayList<>();

            FileAndDirectoryUtil.listFilesAndFilesSubDirectories(sourcePath, sourcePathList);

            // map each source file to the same relative location under destPath
            for (String fileName : sourcePathList) {
                // The text after sourcePath is the file's relative part. For example, sourcePath
                // /a/b and file /a/b/c/d split into "" and "/c/d", which maps to destPath +
                // "/c/d". The split pattern is sourcePath used as a regular expression.
                String[] filePath =  fileName.split(sourcePath);
                destPathList.add(destPath + filePath[1]);
            }

            Trace.out("transferSnapShot - source files : " + oracle.cluster.impl.util.Utils.strListToList2(sourcePathList));
            Trace.out("transferSnapShot - destination files : " + oracle.cluster.impl.util.Utils.strListToList2(destPathList));
            // copy as the owner's ID, then restore the original user argument
            setArgument(GridHomeOption.USER.toString(), Integer.toString(id));
            copyGHSToGHC(oracle.cluster.impl.util.Utils.strListToList2(sourcePathList),
                    oracle.cluster.impl.util.Utils.strListToList2(destPathList), nodes, client);
            Trace.out("copy operation finished ..");
            setArgument(GridHomeOption.USER.toString(), user);
        } catch (OperationException | StoreException e) {
            Trace.out("attempt to transfer files to RHPC failed with exception : %s. Details : %s",
                    new Object[]{e.getClass().getName(), e});
            throw new OperationException(e);
        }
    }

    /**
     * The call runs the RHP helper on a client over JMX with the given keyword, arguments, mount
     * directory, home, user and optional node list. It returns the raw result string on success.
     */
    String executeRHPHelper(String client, String keyword, List<String> args,
                            String mountPath, List<String> nodes, String home, String asUser)
            throws OperationException {
        try {
            validateContainer(GHOperationCommonImpl.ContainerType.GHS, "baseOp-executeRHPHelper-1");

            setParameter(InternalParameter.RHPHELPERJMX_KEYWORD.toString(), keyword);
            if (args != null && !args.isEmpty()) {
                // Arguments are joined with "#_#_#" into one parameter value. When there are no
                // arguments, the parameter is left unset.
                setParameter(InternalParameter.RHPHELPERJMX_ARGS.toString(),
                        oracle.cluster.impl.util.Utils.strArrToString(args.toArray(new String[0]), "#_#_#"));
            }
            setParameter(InternalParameter.RHPHELPERJMX_PARENTDIR.toString(), mountPath);
            setParameter(InternalParameter.RHPHELPERJMX_HOME.toString(), home);
            setParameter(InternalParameter.RHPHELPERJMX_USER.toString(), asUser);
            if (nodes != null && !nodes.isEmpty()) {
                setParameter(InternalParameter.RHPHELPERJMX_NODES.toString(), oracle.cluster.impl.util.Utils.strListToList2(nodes));
            }
            Trace.out("connecting to RHPC %s ...", client);
            ClientProxy proxy = m_ghOpCommonImpl.connectGHC(client);
            // The parameters and arguments are passed to the client as two strings, so every
            // setParameter call must come before this invocation.
            String retVal = proxy.invokeAction(ClientProxy.ClientMethod.EXEC_RHPHELPER.toString(),
                    new Object[]{parametersToString(), argumentsToString()},
                    new String[]{String.class.getName(), String.class.getName()});

            Trace.out("JMX to RHPC has completed with return value : %s", retVal);
            GridHomeActionResult result = new GridHomeActionResult(retVal);
            // On failure, the client's output lines are joined with the platform line separator
            // and attached as the cause. On success, the raw result string is returned unparsed.
            if (!result.isSuccess()) {
                throw new OperationException(m_msgBndl.getMessage("1069",
                        true, new Object[]{"BaseOp-execRHPHelpJMX-fail"}), new Exception(oracle.cluster.impl.util.Utils.strArrToString(result.getOutput(),
                        System.lineSeparator())));
            }
            return retVal;
        } catch (GridHomeActionException e) {
            Trace.out("attempt to execute rhphelper on an RHPC failed with exception : %s. Details : %s",
                    new Object[]{e.getClass().getName(), e});
            throw new OperationException(e);
        } finally {
            // Every RHP helper parameter is removed, including ARGS and NODES when they were never
            // set. This keeps values from this call out of later parametersToString output.
            removeParameter(InternalParameter.RHPHELPERJMX_KEYWORD.toString());
            removeParameter(InternalParameter.RHPHELPERJMX_ARGS.toString());
            removeParameter(InternalParameter.RHPHELPERJMX_NODES.toString());
            removeParameter(InternalParameter.RHPHELPERJMX_PARENTDIR.toString());
            removeParameter(InternalParameter.RHPHELPERJMX_HOME.toString());
            removeParameter(InternalParameter.RHPHELPERJMX_USER.toString());
        }
    }
}
