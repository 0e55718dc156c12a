/*
 * Pulls a directory, or the contents of a zip file, from one source node into a destination
 * directory on the local node. It exports the local destination, mounts that export on the source
 * node, and has the source node copy or unzip into the mount. The workflow method checks its
 * arguments, picks one of three task lists from WorkflowTasks, and runs every task in order
 * through a switch. The tasks share local variables such as the export name, the export address
 * and the mount path, so later tasks depend on earlier ones having set them. Copy and unzip
 * failures are held until all tasks, cleanup included, have run, and cleanup failures are gathered
 * as warnings, with isCopyWarning deciding which copy errors are tolerated.
 */
package oracle.gridhome.impl.operation;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.cluster.asm.AsmClusterFileSystem;
import oracle.cluster.asm.AsmClusterFileSystemException;
import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.gridhome.client.GridHomeActionResult;
import oracle.cluster.gridhome.client.GridHomeOption;
import oracle.cluster.impl.gridhome.client.InternalParameter;
import oracle.cluster.remote.ExecException;
import oracle.cluster.remote.IDInfo;
import oracle.cluster.remote.RemoteArgs;
import oracle.cluster.remote.RemoteFactory;
import oracle.cluster.remote.RemoteUserInfo;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.ResultValuesUnavailableException;
import oracle.cluster.verification.VerificationException;
import oracle.gridhome.common.GHCheckPointState;
import oracle.gridhome.common.GHConstants;
import oracle.gridhome.common.GHOperationType;
import oracle.gridhome.impl.common.Transfer;
import oracle.gridhome.impl.common.TransferException;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.storage.MaxSnapReachedException;
import oracle.gridhome.storage.MountType;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;

/**
 * Performs the operation of pulling a grid home directory from a remote node.
 * Actions are performed on the local node.
 */
public class PullDirOperationImpl extends BaseOperationImpl 
{
        /**
         * Constructor
         */
        PullDirOperationImpl(GHOperationCommonImpl ghOpCommImpl,
                             MessageBundle msgBndl,
                             String params, String args)
                throws OperationException 
        {
                // Passes every argument unchanged to BaseOperationImpl; this class keeps no state
                // of its own.
                super(ghOpCommImpl, msgBndl, params, args);
        }

        /**
         * operation is not supported at this level.
         * no implementation required
         */
        public String pullDir(String srcDir, String srcNode, String client,
                              String destDir,
                              IDInfo asUser, boolean allNodes)
                        throws CompositeOperationException, OperationException {
                // This overload names the client by a plain String and always throws
                // OperationException with message 1069 tagged "MountOp-pullDir1-1", so callers
                // must use the RemoteUserInfo overload below.
                throw new OperationException(m_msgBndl.getMessage("1069",
                        true, new Object[] {"MountOp-pullDir1-1"}));
        }

        /**
         * Workflow implementation of the Pull operation.
         */
        @Override
        public String pullDir(String srcDir, String srcNode, RemoteUserInfo uInfo,
                String destDir, IDInfo asUser, boolean allNodes) throws CompositeOperationException, OperationException {

                // The container type is checked before any argument, so a call from the wrong
                // container fails even with valid inputs.
                validateContainer(GHOperationCommonImpl.ContainerType.GHS, "pullDir2-1");

                // The zip path comes from the operation's arguments rather than its parameters;
                // when it is present, the unzip task list is chosen further down.
                String zipPath = getArgValue(GridHomeOption.ZIP.toString());
                // exactly one of source dir and zip file must be given
                if ((srcDir == null || srcDir.trim().isEmpty())
                                == (zipPath == null || zipPath.trim().isEmpty())) {
                        // Each side is true when blank, so the test fails when both are blank or
                        // both are set. For example, srcDir "/u01/app" with no zip gives false ==
                        // true and passes, and a whitespace-only value counts as blank.
                        throw new OperationException(
                                        m_msgBndl.getMessage("1069",
                                        true, new Object[] {"PullDirOp-pullDir2-2"}));
                }

                // The source node is required because every remote step, from creating the mount
                // point to the copy, runs there.
                if (srcNode == null || srcNode.trim().isEmpty()) {
                        throw new OperationException(
                                        m_msgBndl.getMessage("1069",
                                        true, new Object[] {"PullDirOp-pullDir2-3"}));
                }
                
                // The destination directory is the path that EXPORT_PATH exports, so it cannot be
                // blank.
                if (destDir == null || destDir.trim().isEmpty()) {
                    throw new OperationException(
                                    m_msgBndl.getMessage("1069",
                                    true, new Object[] {"PullDirOp-pullDir2-4"}));
                }
                
                // uInfo carries the credentials used by every remote call below, so it is checked
                // before any work starts.
                if (uInfo == null) {
                        throw new OperationException(
                                        m_msgBndl.getMessage("1069",
                                        true, new Object[] {"PullDirOp-pullDir2-5"}));
                }

                // Only a single source node is handled; a request for all nodes is rejected before
                // any task runs.
                if (allNodes) {
                        throw new OperationException(
                                        m_msgBndl.getMessage("1069",
                                        true, new Object[] {"PullDirOp-pullDir2-6"}));
                }

                Trace.out("pulling dir %s on node %s to %s on the local node ...",
                        srcDir, srcNode, destDir);

                // This is the default task list for a plain directory copy. It is replaced below
                // for zip input, or for a SOFTWARE base image whose source node gives no CRS home.
                String[] tasks = WorkflowTasks.PULLDIR_LOCALNODE_NOUSEREQ;
                
                Transfer trans = new Transfer();

                
                // The export name is "pullDir" followed by the current time as fourteen digits,
                // from the year down to the second. A resumed run may replace it with the name
                // saved in the checkpoint.
                String exportName = "pullDir"
                                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                // The mount point on the source node is "/mnt/" plus the export name when the
                // separator is "/"; the copy or unzip writes into this path.
                String mntPath = "/mnt" + File.separator + exportName;
                // asUser must be non-null at this point. Its user name is passed to the export
                // calls and used as the run-as user for unzip.
                String userName = asUser.getUserIDInfo().getName();
                // The remote helpers take a node list, so the single source node is wrapped in a
                // list.
                List<String> nodes = new ArrayList<> (Arrays.asList(srcNode));
                // This stays null until EXPORT_PATH sets it, and MOUNT reads it, so a task list
                // must run EXPORT_PATH before MOUNT.
                InetAddress havip = null;
                // Holds a copy or unzip failure so the remaining tasks, including unmount and
                // removal, still run before it is thrown.
                OperationException failure = null;
                // Gathers cleanup failure messages, one per line, which turn a successful run into
                // a warning result.
                StringBuilder warning = new StringBuilder();
                // This is set only when the source node belongs to a cluster; otherwise
                // REMOTE_TRANSFER_DIR falls back to passing srcDir in its place.
                String srcNodeCRSHome = null;
                // Set when a SOFTWARE home cannot be copied through the source node's CRS home; it
                // selects the RHP boot task list.
                boolean useRHPboot = false;
                // The RHP boot export path is filled in by EXPORT_PATH_RHPBOOT and read by
                // START_EXPORTFS_RHPBOOT and MOUNT_RHPBOOT, so that task has to come first. The
                // address is set by START_EXPORTFS_RHPBOOT.
                String rhpBootMntPath = null;
                String rhpBootExpPath = null;
                String rhpbootdir = null;
                String rhpBootHavip = null;
                String rhpBootSnapName = null;
                // Transfer.copyNoUserEqRHPBoot takes the target nodes as an array, so the source
                // node is also kept in this form.
                String[] remoteNodeArr = new String[] { srcNode };

                // Read from the operation parameters; it is consulted only when no zip path was
                // given.
                String baseImageType = getParamValue(InternalParameter.BASE_TYPE.toString());
                // A zip path wins over the base image type, so a zip of a SOFTWARE home still goes
                // through the unzip tasks.
                if (zipPath != null && !zipPath.trim().isEmpty()) {
                    Trace.out("Source dir is a compressed file.");
                    tasks = WorkflowTasks.PULLZIP_LOCALNODE_NOUSEREQ;
                } else if (null != baseImageType && baseImageType.equals(BaseImageType.SOFTWARE.toString())) {
                    // For a SOFTWARE home, the code checks whether the source node is in a cluster
                    // to decide which copy path to use.
                    Trace.out("Source dir is a SOFTWARE home.");
                    try {
                        RemoteFactory rf = RemoteFactory.getInstance();
                        // When the node belongs to a cluster, that cluster's CRS home is looked up
                        // and later handed to the remote copy.
                        if (rf.isRemoteNodePartOfCluster(srcNode, uInfo)) {
                            Trace.out("Source node is configured as part of a cluster.");
                            srcNodeCRSHome = rf.getCRSHomeOfRemoteCluster(srcNode, uInfo, false);
                            Trace.out("CRS home on the source node will be used for copying the source dir: " + srcNodeCRSHome);
                        } else {
                            useRHPboot = true;
                        }
                    } catch (ExecException | InvalidArgsException e) {
                        // A failed cluster check is not fatal; the operation falls back to the RHP
                        // boot path instead.
                        Trace.out("CRS home on the source node is unavailable."
                                + " Ignored exception: %s : %s", e.getClass()
                                        .getSimpleName(), e.getMessage());
                        useRHPboot = true;
                    }
                    
                    if (useRHPboot) {
                        Trace.out("RHP boot dir will be exported for copying the source dir.");
                        // The local RHP boot area that EXPORT_PATH_RHPBOOT snapshots and exports
                        // for the source node to mount.
                        rhpbootdir = getRHPBootArea();
                        // The snapshot name appends the value of Trace.getUID(), so a value of 42
                        // gives "rhpboot42". The same name is later used to delete the snapshot
                        // and its export.
                        rhpBootSnapName = "rhpboot" + Integer.toString(Trace.getUID());
                        // The RHP boot mount point on the source node is the fixed path
                        // "/mnt/rhpboot", unlike the timestamped main mount point.
                        rhpBootMntPath = "/mnt" + File.separator + "rhpboot";
                        tasks = WorkflowTasks.PULLDIR_LOCALNODE_NOUSEREQ_RHPBOOT;
                    }
                }

                // Tasks run strictly in array order. Each string is mapped to a
                // WorkflowDefinitions member, and members not handled here fall to the default
                // case and are skipped.
                for (String task : tasks) {
                    WorkflowTasks.WorkflowDefinitions defn =
                            WorkflowTasks.WorkflowDefinitions.getEnumMember(task);

                    switch (defn) {
                        case START_EXPORTFS:
                                // This starts the export created by EXPORT_PATH under exportName,
                                // which on a resumed run is the name read from the checkpoint.
                                Trace.out("starting ExportFS %s ...", exportName);
                                writeMessage(m_msgBndl.getMessage("_012", false));
                                startExportFS(exportName);
                                Trace.out("started ExportFS %s", exportName);
                                break;

                        case START_EXPORTFS_RHPBOOT:
                            Trace.out("starting ExportFS for rhpboot %s ...", rhpBootSnapName);
                            // Exports the snapshot path on behalf of the source node and keeps the
                            // returned address in text form for MOUNT_RHPBOOT.
                            rhpBootHavip = startExportFS(rhpBootSnapName, rhpBootExpPath, srcNode,
                                    uInfo, userName).getHostAddress();
                            // When asUser is set, the exported snapshot path is given to that
                            // user's numeric ID so the copy can run against it.
                            if (asUser != null) {
                                int id = asUser.getUserIDInfo().getID();
                                Trace.out("chowning rhpBootExpPath %s to %d",
                                        rhpBootExpPath, id);
                                chownDir(rhpBootExpPath, Integer.toString(id));
                                Trace.out("chowned rhpBootExpPath");
                            }
                            break;
                            
                        case CREATE_DIR:
                                Trace.out("creating dir %s on %s ...", mntPath, srcNode);
                                // Creates the main mount point on the source node as root before
                                // MOUNT attaches the export there.
                                createDir(mntPath, "root",
                                                new Integer(755), nodes, uInfo);
                                Trace.out("created dir %s on %s", mntPath, srcNode);
                                break;
                                
                        case CREATE_DIR_RHPBOOT:
                            Trace.out("creating dir for rhpboot %s on %s ...",
                                    rhpBootMntPath, srcNode);
                            // Creates the RHP boot mount point on the source node, owned by root,
                            // before MOUNT_RHPBOOT uses it.
                            createDir(rhpBootMntPath, "root", new Integer(755), nodes, uInfo);
                            Trace.out("created dir %s on %s",
                                    rhpBootMntPath, srcNode);
                            break;

                        case MOUNT:
                                Trace.out("mounting %s on %s ...", mntPath, srcNode);
                                // Mounts the exported local destination, read-write, from the
                                // address returned by EXPORT_PATH onto mntPath on the source node.
                                writeMessage(m_msgBndl.getMessage("_004", false));
                                mount(havip.getHostAddress(), destDir, mntPath,
                                                MountType.RW, nodes, uInfo);
                                Trace.out("mounted %s on %s", mntPath, srcNode);
                                break;

                        case MOUNT_RHPBOOT:
                            Trace.out("mounting %s on %s ...", rhpBootMntPath,
                                    srcNode);
                            // Mounts the exported RHP boot snapshot read-write on the source node
                            // so the copy can use it.
                            mount(rhpBootHavip, rhpBootExpPath, rhpBootMntPath,
                                    MountType.RW, nodes, uInfo);
                            Trace.out("RHP boot mounted");
                            break;
                            
                        case REMOTE_TRANSFER_DIR:
                                Trace.out("copying %s to %s on on %s ...",
                                                srcDir, mntPath, srcNode);
                                writeMessage(m_msgBndl.getMessage("_018", false));
                                try {
                                        // Without a cluster CRS home, srcDir itself is passed as
                                        // the home argument to the remote copy.
                                        if (srcNodeCRSHome == null) {
                                                srcNodeCRSHome = srcDir;
                                        }
                                        transferDirOnRemoteNode(srcDir, mntPath,
                                            srcNode, srcNodeCRSHome,
                                            "root",
                                            uInfo);
                                        Trace.out("copied %s to %s on on %s",
                                                       srcDir, mntPath, srcNode);
                                } catch (OperationException e) {
                                        Trace.out(" encountered error while copying : %s", e);
                                        // Errors that isCopyWarning accepts are only traced; they
                                        // are neither stored as the failure nor added to the
                                        // warning text.
                                        if (!isCopyWarning(e)) {
                                                failure = e;
                                        }
                                }
                                break;

                        case REMOTE_TRANSFER_DIR_RHPBOOT:
                            Trace.out(
                                    "copying %s to %s on on %s with RHP boot dir...",
                                    srcDir, mntPath, srcNode);
                            writeMessage(m_msgBndl.getMessage("_018", false));
                            try {
                                    // Copies srcDir into mntPath on the source node as root, using
                                    // the mounted RHP boot area.
                                    Transfer.copyNoUserEqRHPBoot(rhpBootMntPath,
                                        srcDir, uInfo, "root",
                                        mntPath, remoteNodeArr, srcNode);
                                    Trace.out(
                                                    "copied %s to %s on on %s with RHP boot dir",
                                                    srcDir, mntPath, srcNode);
                            } catch (TransferException e) {
                                    Trace.out(
                                                    " encountered error while copying : %s",
                                                    e);
                                    if (!isCopyWarning(e)) {
                                            // The TransferException is wrapped so it can be thrown
                                            // later with the same type as the other failures.
                                            failure = new OperationException(e);
                                    }
                            }
                            break;

                        case PULL_ZIP:
                            try
                            {
                                // Message _034 is shown with the mount path the archive is about
                                // to be extracted into.
                                writeMessage(m_msgBndl.getMessage("_034", false, new Object[]{mntPath}));

                                RemoteFactory rf = RemoteFactory.getInstance();

                                // The remote call uses uInfo's credentials and runs as the same
                                // user that was given to the export.
                                RemoteArgs remArgs = new RemoteArgs(uInfo);
                                remArgs.setAsUser(userName);

                                // The archive at zipPath is extracted on the source node into
                                // mntPath, which is the mounted local destination.
                                rf.unzipFile(zipPath, srcNode, mntPath, remArgs);
                                writeMessage(m_msgBndl.getMessage("_035", false));
                            } 
                            catch (InvalidArgsException | ExecException e) {
                                Trace.out(" encountered error while extracting : %s", e);
                                // An extraction error is held as the failure rather than thrown,
                                // so the unmount and cleanup tasks still run.
                                failure = new OperationException(e);
                            }
                            break;
                        case EXPORT_PATH:
                            Trace.out("Checking the checkt point GH_IMG_STREXP ");
                            // The checkpoint lets a rerun reuse an earlier export: when reading it
                            // yields the string "TRUE", the export is not repeated.
                            String ckptName = GHOperationType.IMG_CREATE.GH_IMG_STREXP.toString();
                            this.writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSTART, true);
                            
                            if (!readGHCheckpoint(ckptName).equals("TRUE")) {
                                Trace.out("exporting dest dir %s ...", destDir);
                                writeMessage(m_msgBndl.getMessage("_032", false));
                                // Exports the local destination for the source node and returns
                                // the address that MOUNT will use.
                                havip = exportFS(destDir, exportName, srcNode, uInfo,
                                                userName);
                                Trace.out("exported dest dir %s", destDir);
                                // The address and export name are stored before the checkpoint is
                                // marked successful, so a rerun can recover both.
                                this.writeGHCheckpointProperty(ckptName, "HAVIP", havip.getHostAddress());
                                this.writeGHCheckpointProperty(ckptName, "EXPORTRES", exportName);
                                this.writeGHCheckpoint(ckptName, GHCheckPointState.CKPTSUC, false);
                            } else {
                                Trace.out("Export FS is already done return the havip");
                                String havip_name = this.readGHCheckpointProperty(ckptName, "HAVIP", false);
                                // exportName is replaced with the stored name, so START_EXPORTFS
                                // and REMOVE_EXPORTFS act on the earlier export rather than on
                                // this run's timestamped name.
                                exportName =  this.readGHCheckpointProperty(ckptName, "EXPORTRES", false);
                                Trace.out("havip read from the checkpoint file is " + havip_name + " exportName read from the checkpoint file is " + exportName);
                                
                                if (null != havip_name) {                                
                                    try {
                                        // The stored text is turned back into an InetAddress; a
                                        // host name that cannot be resolved fails the operation at
                                        // once.
                                        havip = InetAddress.getByName(havip_name);
                                    } catch (UnknownHostException e) {
                                        Trace.out(e);
                                        throw new OperationException(e);
                                    }
                                } else {
                                    // A checkpoint marked done but with no stored address cannot
                                    // be resumed, so the operation fails here.
                                    throw new OperationException(
                                                    m_msgBndl.getMessage("1069",
                                                    true, new Object[] {"PullDirOp-pullDir2-6"}));
                                }
                            }
                                
                            break;
                        case EXPORT_PATH_RHPBOOT:
                            Trace.out(
                                    "Creating snapshot and exporting rhpboot area...");
                            // The inner try handles an existing snapshot by reusing it, while the
                            // outer try turns every other error into an immediate
                            // OperationException.
                            AsmClusterFileSystem acfs = null;
                            try {
                            try {
                                acfs = findACFS(rhpbootdir);
                                Trace.out("Creating snapshot " + rhpBootSnapName);
                                // The snapshot is sized by getImageSizeToBeCreated from the
                                // current size of the boot area, treated as a SOFTWARE image.
                                rhpBootExpPath = createSnapShot(acfs,
                                        rhpBootSnapName, null,
                                        getImageSizeToBeCreated(m_serverCommon.getDirSize(rhpbootdir),
                                        BaseImageType.SOFTWARE));
                                Trace.out("Snapshot created.");
                                // The exported path is the "rhpboot" subdirectory inside the new
                                // snapshot.
                                rhpBootExpPath = rhpBootExpPath + File.separator
                                        + "rhpboot";
                                Trace.out("Snapshot created and homepath is: "
                                        + rhpBootExpPath);
                            } catch (AlreadyExistsException e) {
                                Trace.out("snapshot for db template image already created");
                                // When the snapshot already exists, the same path is rebuilt from
                                // the file system mount point, the snapshot directory, the
                                // snapshot name and "rhpboot".
                                rhpBootExpPath = acfs.getMountPoint()
                                        + File.separator
                                        + GHConstants.SNAPSHOT_PATH
                                        + File.separator
                                        + rhpBootSnapName
                                        + File.separator
                                        + "rhpboot";
                            }
                            } catch (NotExistsException
                                    | VerificationException
                                    | MaxSnapReachedException
                                    | AsmClusterFileSystemException
                                    | InvalidPathException
                                    | UtilException
                                    | ResultValuesUnavailableException e) {
                                // Unlike copy errors, these errors end the workflow at once, so
                                // the later tasks in the list do not run.
                                Trace.out("%s: %s", e.getClass().getSimpleName(),
                                        e.getMessage());
                                throw new OperationException(e);
                            }
                            
                            break;
                            
                        case UNMOUNT:
                                // An unmount failure only adds a warning, so directory and export
                                // removal are still tried.
                                Trace.out("unmounting %s on %s ...", mntPath, srcNode);
                                try {
                                        unmount(mntPath, nodes, uInfo);
                                        Trace.out("unmounted %s on %s", mntPath, srcNode);
                                } catch (OperationException e) {
                                        Trace.out("warning: unmount %s failed with : %s", mntPath, e);
                                        warning.append(e.getMessage()
                                                + System.lineSeparator());
                                }

                                break;

                        case UNMOUNT_RHPBOOT:
                            Trace.out("unmounting %s on %s ...", rhpBootMntPath,
                                    srcNode);
                            try {
                                // A failure to unmount the RHP boot directory is recorded as a
                                // warning and the remaining cleanup tasks continue.
                                this.unmount(rhpBootMntPath, nodes, uInfo);
                                Trace.out("unmounted RHP boot directory %s on %s",
                                        rhpBootMntPath, srcNode);
                            } catch (OperationException e) {
                                Trace.out("warning: unmount %s failed with : %s",
                                        rhpBootMntPath, e);
                                warning.append(
                                        e.getMessage() + System.lineSeparator());
                            }
                            break;
                            
                        case REMOVE_DIR:
                                Trace.out("removing dir %s on %s ...", mntPath, srcNode);
                                try {
                                        // The mount point is removed as root; a failure leaves the
                                        // directory behind and only adds a warning.
                                        removeDir(mntPath, "root", nodes, uInfo);
                                        Trace.out("removed dir %s on %s", mntPath, srcNode);
                                } catch (OperationException e) {
                                        Trace.out("warning: remove dir %s failed with : %s",
                                                        mntPath, e);
                                        warning.append(e.getMessage()
                                                        + System.lineSeparator());
                                }

                                break;
                                
                        case REMOVE_DIR_RHPBOOT:
                            Trace.out("removing dir %s on %s ...", rhpBootMntPath,
                                    srcNode);
                            try {
                                // Removes the fixed RHP boot mount point; a failure is recorded as
                                // a warning.
                                this.removeDir(rhpBootMntPath, "root", nodes, uInfo);
                                Trace.out("removed RHP boot dir %s on %s",
                                        rhpBootMntPath, srcNode);
                            } catch (OperationException e) {
                                Trace.out(
                                        "warning: remove dir %s failed with : %s",
                                        rhpBootMntPath, e);
                                warning.append(
                                        e.getMessage() + System.lineSeparator());
                            }

                            break;

                        case REMOVE_EXPORTFS:
                                Trace.out("removing ExportFS ...");
                                // Message 1172 is shown before the export named by exportName is
                                // removed.
                                writeMessage(m_msgBndl.getMessage("1172", false));
                                try {
                                        // Removes the export by name, which is the checkpointed
                                        // name on a resumed run.
                                        removeExportFS(exportName);
                                        Trace.out("removed ExportFS");
                                } catch (OperationException e) {
                                        Trace.out("warning: remove ExportFS failed with %s : %s",
                                                        exportName, e);
                                        warning.append(e.getMessage()
                                                        + System.lineSeparator());
                                }

                                break;
                                
                        case REMOVE_EXPORTFS_RHPBOOT:
                            Trace.out("removing ExportFS for rhpboot...");
                            try {
                                // Deletes the RHP boot export and its snapshot by snapshot name;
                                // the first argument is passed as null.
                                deleteRHPBootSnapandExport(null, rhpBootSnapName);
                                Trace.out("removed RHP boot ExportFS and Snapshot");
                            } catch (OperationException e) {
                                Trace.out(
                                        "warning: remove ExportFS failed with %s : %s",
                                        rhpBootSnapName, e);
                                warning.append(
                                        e.getMessage() + System.lineSeparator());
                            }
                            break;

                        default:
                            break;
                    }

                }

                // A held copy or unzip failure wins over any collected warnings and is thrown only
                // after every task has run.
                if (failure != null) {
                        throw failure;
                }

                if (warning.length() > 0) {
                        // All warning messages are returned together as one string in a warning
                        // result.
                        return GridHomeActionResult.genWarningOutput(new
                                                String[] {warning.toString()});
                }

                // A success result with no output lines.
                return GridHomeActionResult.genSuccessOutput(new String[] {});

        }

        /**
         * Analyses the specified copy exception
         * for warnings.
         *
         * @param copyErr copy exception
         * @return true if exception can be treated as a warning and
         *              processing can continue
         */
        private boolean isCopyWarning(Exception copyErr) {
                // The decision rests only on the exception's message text.
                String errMsg = copyErr.getMessage();

                Trace.out("transfer API reported exception : %s", errMsg);

                // Only messages containing PRCF-2022 can be downgraded to a warning; any other
                // message counts as a real failure.
                if (errMsg.contains("PRCF-2022")) {
                        // The dot does not match line breaks, so each match ends at a " :" on the
                        // same line. For example, "PRCF-2022 : copy incomplete" yields "PRCF-2022
                        // :", and dropping the last two characters gives "PRCF-2022".
                        Pattern pattern = Pattern.compile("PR.* :");
                        Matcher matcher = pattern.matcher(errMsg);

                        while (matcher.find()) {
                                String errID = matcher.group();
                                errID = errID.substring(0, errID.length() - 2);
                                Trace.out("error ID : %s", errID);
                                // A single ID outside these four makes the whole exception a
                                // failure.
                                if (!errID.equals("PRCT-1003")
                                                && !errID.equals("PRKC-1175")
                                                && !errID.equals("PRCF-2015")
                                                && !errID.equals("PRCF-2022")) {
                                        return false;
                                }
                        }

                        // Every ID found was in the allowed set, so the copy error is treated as a
                        // warning.
                        return true;
                }

                // The message has no PRCF-2022, so the error is not treated as a warning.
                return false;
        }
}
