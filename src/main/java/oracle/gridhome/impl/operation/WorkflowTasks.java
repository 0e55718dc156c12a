/*
 * Holds the fixed, ordered lists of phase names that make up each kind of workflow, as strings
 * drawn from one enum of phase definitions. The enum maps each constant to the string the workflow
 * engine uses and resolves such a string back to its constant. Most workflows are static arrays or
 * lists in the order they run. Only the migration workflow is built at call time:
 * getMigrationWorkflowTasks concatenates several shared phase groups, chosen by the transfer
 * method and two flags.
 */
package oracle.gridhome.impl.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.gridhome.resources.PrGzMsgID;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

/**
 * Package-private holder with only static members; the arrays and lists below are read in place by
 * other classes in the package rather than through instances.
 */
class WorkflowTasks
{
    /**
     * Compared with equals, so matching is case-sensitive: "dg_oss" selects neither the install
     * group nor the backup group.
     */
    private static final String DG_OSS = "DG_OSS";
    /**
     * Selects the backup group but not the install group in getMigrationWorkflowTasks.
     */
    private static final String DG_STORAGEPATH = "DG_STORAGEPATH";

    /**
     * Each constant carries the phase string that workflows are built from, and toString returns
     * that string rather than the constant name. The two can differ, so code must compare phase
     * strings with toString() output, never with name().
     */
    enum WorkflowDefinitions
    {
        CREATE_ACFS("createACFS"),
        CHOWN_DIR("chownDir"),
        CHOWN_DIR_GIUSER("chownDir2GIUser"),
        CREATE_DIR("createDir"),
        REMOVE_INVENTORY("removeInventory"),
        REMOVE_ACFS("removeACFS"),
        REMOVE_PRECHECK("removePreCheck"),
        EXPORT_PATH("exportFS"),
        VALIDATE_SRCHOME("validateSrcPath"),
        GET_CLUSTER_INFO("getClusterInfo"),
        GET_DB_INFO("getDBInfo"),
        GET_HOME_INFO("getHomeInfo"),
        GET_USER_ID("getUserIDInfo"),
        GET_ZIP_SIZE("getZipSize"),
        GET_ZIP_OWNER("getZipOwner"),
        PULL_ZIP("pullZip"),
        UPDATE_IMAGE_ZIP("updateImageZip"),
        MOUNT("mount"),
        PULL_DIR("pullDir"),
        REMOTE_TRANSFER_DIR("transferDirOnRemoteNode"),
        REMOVE_DIR("removeDir"),
        REMOVE_EXPORTFS("removeExportFS"),
        START_EXPORTFS("startExportFS"),
        UNMOUNT("unmount"),
        ZDU_CHECK_IF_SNAPABLE_DB("ZDU_CHECK_IF_SNAPABLE_DB"),
        ZDU_CHECK_IF_UPGRADABLE_DB("ZDU_CHECK_IF_UPGRADABLE_DB"),
        ZDU_PREUSERACTIONS("ZDU_PREUSERACTIONS"),
        ZDU_SET_SOURCE_DB_REQ("ZDU_SET_SOURCE_DB_REQ"),
        ZDU_GEN_TNS1("ZDU_GEN_TNS1"),
        ZDU_SET_GG_SRC_DB("ZDU_SET_GG_SRC_DB"),
        ZDU_CREATE_WALLETS("ZDU_CREATE_WALLETS"),
        ZDU_SNAP_DB("ZDU_SNAP_DB"),
        ZDU_SET_GG_SNAP_DB("ZDU_SET_GG_SNAP_DB"),
        ZDU_STATUS_SRC_GG("ZDU_STATUS_SRC_GG"),
        ZDU_CREATE_SERVICES("ZDU_CREATE_SERVICES"),
        ZDU_SWITCH_OVER("ZDU_SWITCH_OVER"),
        ZDU_START_SERVICES("ZDU_START_SERVICES"),
        ZDU_DISABLE_SERVICES("ZDU_DISABLE_SERVICES"),
        ZDU_UPGRADE_DB("ZDU_UPGRADE_DB"),
        ZDU_SET_SOURCE_DB_REQ2("ZDU_SET_SOURCE_DB_REQ2"),
        ZDU_GEN_TNS2("ZDU_GEN_TNS2"),
        ZDU_SET_GG_PHASE2_UP_DB("ZDU_SET_GG_PHASE2_UP_DB"),
        ZDU_STATUS_DEST_GG("ZDU_STATUS_DEST_GG"),
        ZDU_ENABLE_SERVICES("ZDU_ENABLE_SERVICES"),
        ZDU_SWITCH_BACK("ZDU_SWITCH_BACK"),
        ZDU_DELETE_SNAP_DB("ZDU_DELETE_SNAP_DB"),
        ZDU_POSTUSERACTIONS("ZDU_POSTUSERACTIONS"),
        ZDU_SNAP_DB_PRE_USERACTIONS("ZDU_SNAP_DB_PRE_USERACTIONS"),
        ZDU_SNAP_DB_POST_USERACTIONS("ZDU_SNAP_DB_POST_USERACTIONS"),
        ZDU_DBUA_PRE_USERACTIONS("ZDU_DBUA_PRE_USERACTIONS"),
        ZDU_DBUA_POST_USERACTIONS("ZDU_DBUA_POST_USERACTIONS"),
        ZDU_SWITCHBACK_PRE_USERACTIONS("ZDU_SWITCHBACK_PRE_USERACTIONS"),
        ZDU_SWITCHBACK_POST_USERACTIONS("ZDU_SWITCHBACK_POST_USERACTIONS"),
        ZDM_SETUP_SRC("ZDM_SETUP_SRC"),
        ZDM_SETUP_TGT("ZDM_SETUP_TGT"),
        ZDM_PREUSERACTIONS("ZDM_PREUSERACTIONS"),
        ZDM_PREUSERACTIONS_TGT("ZDM_PREUSERACTIONS_TGT"),
        ZDM_GET_SRC_INFO("ZDM_GET_SRC_INFO"),
        ZDM_GET_TGT_INFO("ZDM_GET_TGT_INFO"),
        ZDM_OBC_INST_SRC("ZDM_OBC_INST_SRC"),
        ZDM_OBC_INST_TGT("ZDM_OBC_INST_TGT"),
        ZDM_GEN_RMAN_PASSWD("ZDM_GEN_RMAN_PASSWD"),
        ZDM_BACKUP_FULL_SRC("ZDM_BACKUP_FULL_SRC"),
        ZDM_BACKUP_INCREMENTAL_SRC("ZDM_BACKUP_INCREMENTAL_SRC"),
        ZDM_RESTORE_TARGET("ZDM_RESTORE_TARGET"),
        ZDM_BACKUP_DIFFERENTIAL_SRC("ZDM_BACKUP_DIFFERENTIAL_SRC"),
        ZDM_RECOVER_TARGET("ZDM_RECOVER_TARGET"),
        ZDM_OPENDB_TARGET("ZDM_OPENDB_TARGET"),
        /**
         * From here through ZDM_OSS_STANDBY_FINALIZE_TGT the phase string differs from the
         * constant name, for example ZDM_OSS_STANDBY_SETUP_SRC yields "ZDM_DISCOVER_SRC".
         */
        ZDM_OSS_STANDBY_VAL_TGT("ZDM_VALIDATE_TGT"),
        ZDM_OSS_STANDBY_VAL_SRC("ZDM_VALIDATE_SRC"),
        ZDM_OSS_STANDBY_SETUP_SRC("ZDM_DISCOVER_SRC"),
        ZDM_STANDBY_COPYFILES("ZDM_COPYFILES"),
        ZDM_OSS_STANDBY_SETUP_TDE_TGT("ZDM_SETUP_TDE_TGT"),
        ZDM_OSS_STANDBY_SETUP_TGT("ZDM_PREPARE_TGT"),
        ZDM_OSS_STANDBY_CLONE_TGT("ZDM_CLONE_TGT"),
        ZDM_OSS_STANDBY_FINALIZE_SRC("ZDM_CONFIGURE_DG_SRC"),
        ZDM_OSS_STANDBY_FINALIZE_TGT("ZDM_FINALIZE_TGT"),
        ZDM_SWITCHOVER_SRC("ZDM_SWITCHOVER_SRC"),
        ZDM_SWITCHOVER_TGT("ZDM_SWITCHOVER_TGT"),
        ZDM_MANIFEST_TO_CLOUD("ZDM_MANIFEST_TO_CLOUD"),
        ZDM_VALIDATE_TO_CLOUD("ZDM_VALIDATE_TO_CLOUD"),
        ZDM_POSTUSERACTIONS("ZDM_POSTUSERACTIONS"),
        ZDM_POSTUSERACTIONS_TGT("ZDM_POSTUSERACTIONS_TGT"),
        ZDM_CLEANUP_SRC("ZDM_CLEANUP_SRC"),
        ZDM_CLEANUP_TGT("ZDM_CLEANUP_TGT"),
        CREATE_DIR_RHPBOOT("createDir_rhpboot"),
        EXPORT_PATH_RHPBOOT("exportFS_rhpboot"),
        MOUNT_RHPBOOT("mount_rhpboot"),
        REMOVE_DIR_RHPBOOT("removeDir_rhpboot"),
        REMOVE_EXPORTFS_RHPBOOT("removeExportFS_rhpboot"),
        DELETE_SNAP_RHPBOOT("delete_snapshot_rhpboot"),
        START_EXPORTFS_RHPBOOT("startExportFS_rhpboot"),
        REMOTE_TRANSFER_DIR_RHPBOOT("transferDirOnRemoteNode_rhpboot"),
        UNMOUNT_RHPBOOT("unmount_rhpboot")
        ;

        /**
         * Set once by the constructor and never reassigned; all workflow arrays and lists hold
         * copies of these strings.
         */
        private String m_defn;

        WorkflowDefinitions(String defn)
        {
            m_defn = defn;
        }

        /**
         * Overrides Enum.toString so string concatenation, list printing and every toString() call
         * in this class produce the phase string, for example "createACFS" for CREATE_ACFS.
         */
        public String toString()
        {
            return m_defn;
        }

        /**
         * Reverse lookup from a phase string to its constant. It scans values() in declaration
         * order and returns the first constant whose phase string matches, ignoring case, so
         * "CREATEACFS" returns CREATE_ACFS. Matching uses the phase string, not the constant name:
         * "ZDM_VALIDATE_TGT" returns ZDM_OSS_STANDBY_VAL_TGT, while "ZDM_OSS_STANDBY_VAL_TGT"
         * matches nothing. A null or unknown argument finds no match and ends in
         * OperationException.
         */
        public static WorkflowDefinitions getEnumMember(String defn) throws OperationException
        {
            // values() returns a fresh array on each call, so every lookup costs one array copy
            // plus a linear scan.
            WorkflowDefinitions[] values = WorkflowDefinitions.values();
            for (WorkflowDefinitions val : values) {
                // The call is made on the stored string with defn as the argument, so a null defn
                // makes equalsIgnoreCase return false instead of throwing NullPointerException.
                if (val.toString().equalsIgnoreCase(defn)) {
                    return val;
                }
            }

            // The PrGz facility bundle is requested before the message is formatted; the returned
            // bundle is not kept.
            MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGz);
            // The message is PHASE_NOT_EXIST with the rejected string as its only argument, so the
            // caller sees which phase name failed.
            throw new OperationException(MessageBundle.getMessage(PrGzMsgID.PHASE_NOT_EXIST,
                    true, new Object[]{defn}));
        }
    }

    /**
     * The phase groups below are fixed-size lists from Arrays.asList. getMigrationWorkflowTasks
     * only copies them with addAll, so their order is the order the phases appear in the result.
     * Calling add or remove on them throws UnsupportedOperationException. This group is the first
     * thing in every migration list, evaluation included.
     */
    static final List<String> DATABASE_ZDM_INIT = Arrays.asList(WorkflowDefinitions.ZDM_GET_SRC_INFO.toString(),
            WorkflowDefinitions.ZDM_GET_TGT_INFO.toString(),
            WorkflowDefinitions.ZDM_SETUP_SRC.toString(),
            WorkflowDefinitions.ZDM_SETUP_TGT.toString(),
            WorkflowDefinitions.ZDM_GEN_RMAN_PASSWD.toString());

    /**
     * Added only for the DG_OSS method, and placed after the pre-user-action phases.
     */
    static final List<String> DATABASE_ZDM_OSS_INSTALL = Arrays.asList(WorkflowDefinitions.ZDM_OBC_INST_SRC.toString(),
            WorkflowDefinitions.ZDM_OBC_INST_TGT.toString());

    /**
     * Added for both DG_OSS and DG_STORAGEPATH, always after the install group when both are
     * present.
     */
    static final List<String> DATABASE_ZDM_BACKUP = Arrays.asList(WorkflowDefinitions.ZDM_BACKUP_FULL_SRC.toString(),
            WorkflowDefinitions.ZDM_BACKUP_INCREMENTAL_SRC.toString());

    /**
     * Always added right after the init group, so an evaluation run ends with these two phases.
     */
    static final List<String> DATABASE_ZDM_PRECHECK = Arrays.asList(WorkflowDefinitions.ZDM_OSS_STANDBY_VAL_SRC.toString(),
            WorkflowDefinitions.ZDM_OSS_STANDBY_VAL_TGT.toString());

    /**
     * Always added in non-evaluation runs, after any install and backup phases and before the
     * clone group.
     */
    static final List<String> DATABASE_ZDM_CLONE_PREPARE = Arrays.asList(WorkflowDefinitions.ZDM_OSS_STANDBY_SETUP_SRC.toString(),
            WorkflowDefinitions.ZDM_STANDBY_COPYFILES.toString(),
            WorkflowDefinitions.ZDM_OSS_STANDBY_SETUP_TDE_TGT.toString(),
            WorkflowDefinitions.ZDM_OSS_STANDBY_SETUP_TGT.toString());

    /**
     * The target phases come before the source finalize phase here.
     */
    static final List<String> DATABASE_ZDM_CLONE = Arrays.asList(WorkflowDefinitions.ZDM_OSS_STANDBY_CLONE_TGT.toString(),
            WorkflowDefinitions.ZDM_OSS_STANDBY_FINALIZE_TGT.toString(),
            WorkflowDefinitions.ZDM_OSS_STANDBY_FINALIZE_SRC.toString());

    static final List<String> DATABASE_ZDM_SWITCHOVER = Arrays.asList(WorkflowDefinitions.ZDM_SWITCHOVER_SRC.toString(),
            WorkflowDefinitions.ZDM_SWITCHOVER_TGT.toString());

    /**
     * Always the final group of a non-evaluation migration list, after the optional manifest
     * phase.
     */
    static final List<String> DATABASE_ZDM_POST = Arrays.asList(WorkflowDefinitions.ZDM_POSTUSERACTIONS.toString(),
            WorkflowDefinitions.ZDM_POSTUSERACTIONS_TGT.toString(),
            WorkflowDefinitions.ZDM_CLEANUP_SRC.toString(),
            WorkflowDefinitions.ZDM_CLEANUP_TGT.toString());

    /**
     * Builds the ordered phase list for a migration. When isEval is true, the list is the 5 init
     * and 2 check phases, 7 entries, whatever the method or doManifest. Otherwise it adds the
     * pre-user actions, the method-specific install and backup groups, preparation, clone,
     * switchover, the optional manifest phase and the post group. For "DG_OSS" with doManifest
     * true: 5+2+2+2+2+4+3+2+1+4 = 27 entries. For "DG_STORAGEPATH" with doManifest false: 24
     * entries. Any other method string with doManifest false gives 22.
     */
    public static String[] getMigrationWorkflowTasks(String method, boolean doManifest, boolean isEval) throws OperationException
    {
        // A null method is rejected even for evaluation runs, where the method is otherwise never
        // read. The message reuses PHASE_NOT_EXIST with the literal "Method-null" as its argument.
        if (method == null) {
            MessageBundle.getMessageBundle(MessageBundleList.FacilityList.PrGz);
            throw new OperationException(MessageBundle.getMessage(PrGzMsgID.PHASE_NOT_EXIST,
                    true, new Object[]{"Method-null"}));
        }

        // A new ArrayList on each call keeps the shared static groups untouched, and each caller
        // gets its own array.
        List<String> defnList = new ArrayList<>();
        defnList.addAll(DATABASE_ZDM_INIT);
        defnList.addAll(DATABASE_ZDM_PRECHECK);

        // Everything in this block is skipped for evaluation, so doManifest and the method value
        // affect only non-evaluation results.
        if (!isEval)
        {
            defnList.add(WorkflowDefinitions.ZDM_PREUSERACTIONS.toString());
            defnList.add(WorkflowDefinitions.ZDM_PREUSERACTIONS_TGT.toString());
            // The install group is specific to DG_OSS; DG_STORAGEPATH gets backup phases without
            // it.
            if (DG_OSS.equals(method))
            {
                defnList.addAll(DATABASE_ZDM_OSS_INSTALL);
            }
            // Any method other than these two constants skips both install and backup but still
            // gets preparation, clone, switchover and post phases.
            if (DG_OSS.equals(method) || DG_STORAGEPATH.equals(method))
            {
                defnList.addAll(DATABASE_ZDM_BACKUP);
            }
            defnList.addAll(DATABASE_ZDM_CLONE_PREPARE);

            defnList.addAll(DATABASE_ZDM_CLONE);
            defnList.addAll(DATABASE_ZDM_SWITCHOVER);

            // The manifest phase, when requested, sits between switchover and the post group.
            // ZDM_VALIDATE_TO_CLOUD is never added here.
            if (doManifest)
            {
                defnList.add(WorkflowDefinitions.ZDM_MANIFEST_TO_CLOUD.toString());
            }
            defnList.addAll(DATABASE_ZDM_POST);
         }

        // Logs the assembled list in bracketed form through the overridden List.toString, which
        // shows the phase strings.
        Trace.out("Returning : " + defnList);
        // The zero-length array argument lets toArray allocate a String array of exactly the
        // list's size.
        return defnList.toArray(new String[0]);
    }

    /**
     * Source validation and home and user lookups come before creation. The directory pull is
     * wrapped between two ownership phases, CHOWN_DIR before and CHOWN_DIR_GIUSER after.
     */
    static final String[] IMPORT_REMOTE_IMAGE =
    {
            WorkflowDefinitions.VALIDATE_SRCHOME.toString(),
            WorkflowDefinitions.GET_HOME_INFO.toString(),
            WorkflowDefinitions.GET_USER_ID.toString(),
            WorkflowDefinitions.CREATE_ACFS.toString(),
            WorkflowDefinitions.CHOWN_DIR.toString(),
            WorkflowDefinitions.PULL_DIR.toString(),
            WorkflowDefinitions.CHOWN_DIR_GIUSER.toString()
    };

    /**
     * The same opening four phases as IMPORT_REMOTE_IMAGE, stopping after creation, with no
     * ownership change or pull.
     */
    static final String[] REGISTER_REMOTE_DIR =
    {
            WorkflowDefinitions.VALIDATE_SRCHOME.toString(),
            WorkflowDefinitions.GET_HOME_INFO.toString(),
            WorkflowDefinitions.GET_USER_ID.toString(),
            WorkflowDefinitions.CREATE_ACFS.toString()
    };
    /**
     * The precheck and inventory removal phases of DELETE_IMAGE_DEFAULT, without REMOVE_ACFS.
     */
    static final String[] UNREGISTER_IMAGE =
    {
            WorkflowDefinitions.REMOVE_PRECHECK.toString(),
            WorkflowDefinitions.REMOVE_INVENTORY.toString()
    };
    /**
     * The precheck runs first, so a failed check happens before anything is removed.
     */
    static final String[] DELETE_IMAGE_DEFAULT =
    {
            WorkflowDefinitions.REMOVE_PRECHECK.toString(),
            WorkflowDefinitions.REMOVE_ACFS.toString(),
            WorkflowDefinitions.REMOVE_INVENTORY.toString()
    };
    /**
     * DELETE_IMAGE_DEFAULT without the precheck phase.
     */
    static final String[] SCHEDULE_DELETE_REPLIMAGE =
    {
            WorkflowDefinitions.REMOVE_ACFS.toString(),
            WorkflowDefinitions.REMOVE_INVENTORY.toString()
    };
    /**
     * A single removal phase, used as a cleanup list.
     */
    static final String[] REGISTER_CLEANUP_REMOTE_ZIP =
    {
            WorkflowDefinitions.REMOVE_ACFS.toString()
    };
    /**
     * Follows IMPORT_REMOTE_IMAGE, but the first two phases read the zip's size and owner instead
     * of validating a source home.
     */
    static final String[] IMPORT_REMOTE_ZIP =
    {
            WorkflowDefinitions.GET_ZIP_SIZE.toString(),
            WorkflowDefinitions.GET_ZIP_OWNER.toString(),
            WorkflowDefinitions.GET_USER_ID.toString(),
            WorkflowDefinitions.CREATE_ACFS.toString(),
            WorkflowDefinitions.CHOWN_DIR.toString(),
            WorkflowDefinitions.PULL_DIR.toString(),
            WorkflowDefinitions.CHOWN_DIR_GIUSER.toString()
    };
    /**
     * Each setup phase has a teardown counterpart in reverse order: export, start export, create
     * dir and mount before the pull; unmount, remove dir and remove export after it.
     */
    static final String[] PULLZIP_LOCALNODE_NOUSEREQ =
    {
            WorkflowDefinitions.EXPORT_PATH.toString(),
            WorkflowDefinitions.START_EXPORTFS.toString(),
            WorkflowDefinitions.CREATE_DIR.toString(),
            WorkflowDefinitions.MOUNT.toString(),
            WorkflowDefinitions.PULL_ZIP.toString(),
            WorkflowDefinitions.UNMOUNT.toString(),
            WorkflowDefinitions.REMOVE_DIR.toString(),
            WorkflowDefinitions.REMOVE_EXPORTFS.toString()
    };
    /**
     * PULLZIP_LOCALNODE_NOUSEREQ with REMOTE_TRANSFER_DIR in place of PULL_ZIP, keeping the same
     * mirrored setup and teardown.
     */
    static final String[] PULLDIR_LOCALNODE_NOUSEREQ =
            {
                    WorkflowDefinitions.EXPORT_PATH.toString(),
                    WorkflowDefinitions.START_EXPORTFS.toString(),
                    WorkflowDefinitions.CREATE_DIR.toString(),
                    WorkflowDefinitions.MOUNT.toString(),
                    WorkflowDefinitions.REMOTE_TRANSFER_DIR.toString(),
                    WorkflowDefinitions.UNMOUNT.toString(),
                    WorkflowDefinitions.REMOVE_DIR.toString(),
                    WorkflowDefinitions.REMOVE_EXPORTFS.toString()
            };

    /**
     * Each base phase is followed by its rhpboot counterpart. The transfer step is the exception:
     * it exists only in its rhpboot form, with no plain REMOTE_TRANSFER_DIR.
     */
    static final String[] PULLDIR_LOCALNODE_NOUSEREQ_RHPBOOT =
            {
                    WorkflowDefinitions.EXPORT_PATH.toString(),
                    WorkflowDefinitions.EXPORT_PATH_RHPBOOT.toString(),
                    WorkflowDefinitions.START_EXPORTFS.toString(),
                    WorkflowDefinitions.START_EXPORTFS_RHPBOOT.toString(),
                    WorkflowDefinitions.CREATE_DIR.toString(),
                    WorkflowDefinitions.CREATE_DIR_RHPBOOT.toString(),
                    WorkflowDefinitions.MOUNT.toString(),
                    WorkflowDefinitions.MOUNT_RHPBOOT.toString(),
                    WorkflowDefinitions.REMOTE_TRANSFER_DIR_RHPBOOT.toString(),
                    WorkflowDefinitions.UNMOUNT.toString(),
                    WorkflowDefinitions.UNMOUNT_RHPBOOT.toString(),
                    WorkflowDefinitions.REMOVE_DIR.toString(),
                    WorkflowDefinitions.REMOVE_DIR_RHPBOOT.toString(),
                    WorkflowDefinitions.REMOVE_EXPORTFS.toString(),
                    WorkflowDefinitions.REMOVE_EXPORTFS_RHPBOOT.toString()
            };

    /**
     * Opens with the four rhpboot export and mount phases and closes with their reverse plus
     * DELETE_SNAP_RHPBOOT. Two phase strings appear twice, ZDU_STATUS_SRC_GG and
     * ZDU_START_SERVICES, so this array is an ordered run of steps and not a set. A lookup by
     * phase string alone cannot tell the two occurrences apart.
     */
    static final String[] DATABASE_ZDU =
            {
                    WorkflowDefinitions.EXPORT_PATH_RHPBOOT.toString(),
                    WorkflowDefinitions.START_EXPORTFS_RHPBOOT.toString(),
                    WorkflowDefinitions.CREATE_DIR_RHPBOOT.toString(),
                    WorkflowDefinitions.MOUNT_RHPBOOT.toString(),
                    WorkflowDefinitions.GET_CLUSTER_INFO.toString(),
                    WorkflowDefinitions.GET_DB_INFO.toString(),
                    WorkflowDefinitions.ZDU_CHECK_IF_SNAPABLE_DB.toString(),
                    WorkflowDefinitions.ZDU_CHECK_IF_UPGRADABLE_DB.toString(),
                    WorkflowDefinitions.ZDU_PREUSERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_SET_SOURCE_DB_REQ.toString(),
                    WorkflowDefinitions.ZDU_GEN_TNS1.toString(),
                    WorkflowDefinitions.ZDU_SET_GG_SRC_DB.toString(),
                    WorkflowDefinitions.ZDU_CREATE_WALLETS.toString(),
                    WorkflowDefinitions.ZDU_SNAP_DB_PRE_USERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_SNAP_DB.toString(),
                    WorkflowDefinitions.ZDU_SET_GG_SNAP_DB.toString(),
                    WorkflowDefinitions.ZDU_STATUS_SRC_GG.toString(),
                    WorkflowDefinitions.ZDU_CREATE_SERVICES.toString(),
                    WorkflowDefinitions.ZDU_SNAP_DB_POST_USERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_SWITCH_OVER.toString(),
                    WorkflowDefinitions.ZDU_START_SERVICES.toString(),
                    WorkflowDefinitions.ZDU_DISABLE_SERVICES.toString(),
                    WorkflowDefinitions.ZDU_DBUA_PRE_USERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_UPGRADE_DB.toString(),
                    WorkflowDefinitions.ZDU_DBUA_POST_USERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_SET_SOURCE_DB_REQ2.toString(),
                    WorkflowDefinitions.ZDU_GEN_TNS2.toString(),
                    WorkflowDefinitions.ZDU_SET_GG_PHASE2_UP_DB.toString(),
                    WorkflowDefinitions.ZDU_STATUS_SRC_GG.toString(),
                    WorkflowDefinitions.ZDU_STATUS_DEST_GG.toString(),
                    WorkflowDefinitions.ZDU_ENABLE_SERVICES.toString(),
                    WorkflowDefinitions.ZDU_SWITCHBACK_PRE_USERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_SWITCH_BACK.toString(),
                    WorkflowDefinitions.ZDU_START_SERVICES.toString(),
                    WorkflowDefinitions.ZDU_SWITCHBACK_POST_USERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_DELETE_SNAP_DB.toString(),
                    WorkflowDefinitions.ZDU_POSTUSERACTIONS.toString(),
                    WorkflowDefinitions.UNMOUNT_RHPBOOT.toString(),
                    WorkflowDefinitions.REMOVE_DIR_RHPBOOT.toString(),
                    WorkflowDefinitions.REMOVE_EXPORTFS_RHPBOOT.toString(),
                    WorkflowDefinitions.DELETE_SNAP_RHPBOOT.toString()
            };

    /**
     * DATABASE_ZDU with these steps dropped: the source-request, TNS, GG, switch-over,
     * switch-back, and start, disable and enable services steps. The same mount prologue and
     * teardown epilogue remain, with snapshot creation and deletion still around the upgrade.
     */
    static final String[] DATABASE_ZDU_TLS =
            {
                    WorkflowDefinitions.EXPORT_PATH_RHPBOOT.toString(),
                    WorkflowDefinitions.START_EXPORTFS_RHPBOOT.toString(),
                    WorkflowDefinitions.CREATE_DIR_RHPBOOT.toString(),
                    WorkflowDefinitions.MOUNT_RHPBOOT.toString(),
                    WorkflowDefinitions.GET_CLUSTER_INFO.toString(),
                    WorkflowDefinitions.GET_DB_INFO.toString(),
                    WorkflowDefinitions.ZDU_CHECK_IF_SNAPABLE_DB.toString(),
                    WorkflowDefinitions.ZDU_CHECK_IF_UPGRADABLE_DB.toString(),
                    WorkflowDefinitions.ZDU_PREUSERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_CREATE_WALLETS.toString(),
                    WorkflowDefinitions.ZDU_SNAP_DB_PRE_USERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_SNAP_DB.toString(),
                    WorkflowDefinitions.ZDU_CREATE_SERVICES.toString(),
                    WorkflowDefinitions.ZDU_SNAP_DB_POST_USERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_DBUA_PRE_USERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_UPGRADE_DB.toString(),
                    WorkflowDefinitions.ZDU_DBUA_POST_USERACTIONS.toString(),
                    WorkflowDefinitions.ZDU_DELETE_SNAP_DB.toString(),
                    WorkflowDefinitions.ZDU_POSTUSERACTIONS.toString(),
                    WorkflowDefinitions.UNMOUNT_RHPBOOT.toString(),
                    WorkflowDefinitions.REMOVE_DIR_RHPBOOT.toString(),
                    WorkflowDefinitions.REMOVE_EXPORTFS_RHPBOOT.toString(),
                    WorkflowDefinitions.DELETE_SNAP_RHPBOOT.toString()
            };

    /**
     * Keeps only the rhpboot mount prologue, the cluster and database info phases and the two ZDU
     * check phases, followed by the same four-phase teardown; nothing beyond the checks runs.
     */
    static final String[] DATABASE_ZDU_EVAL =
            {
                    WorkflowDefinitions.EXPORT_PATH_RHPBOOT.toString(),
                    WorkflowDefinitions.START_EXPORTFS_RHPBOOT.toString(),
                    WorkflowDefinitions.CREATE_DIR_RHPBOOT.toString(),
                    WorkflowDefinitions.MOUNT_RHPBOOT.toString(),
                    WorkflowDefinitions.GET_CLUSTER_INFO.toString(),
                    WorkflowDefinitions.GET_DB_INFO.toString(),
                    WorkflowDefinitions.ZDU_CHECK_IF_SNAPABLE_DB.toString(),
                    WorkflowDefinitions.ZDU_CHECK_IF_UPGRADABLE_DB.toString(),
                    WorkflowDefinitions.UNMOUNT_RHPBOOT.toString(),
                    WorkflowDefinitions.REMOVE_DIR_RHPBOOT.toString(),
                    WorkflowDefinitions.REMOVE_EXPORTFS_RHPBOOT.toString(),
                    WorkflowDefinitions.DELETE_SNAP_RHPBOOT.toString()
            };

    /**
     * A fixed migration sequence separate from getMigrationWorkflowTasks. Setup phases come before
     * info gathering here, and it includes the restore, differential backup, recover and open
     * phases that the built list never adds. It has no check, clone or manifest phases, and no
     * target-side pre or post user actions.
     */
    static final String[] DATABASE_ZDM_1 =
            {
                    WorkflowDefinitions.ZDM_SETUP_SRC.toString(),
                    WorkflowDefinitions.ZDM_SETUP_TGT.toString(),
                    WorkflowDefinitions.ZDM_GET_SRC_INFO.toString(),
                    WorkflowDefinitions.ZDM_GET_TGT_INFO.toString(),
                    WorkflowDefinitions.ZDM_PREUSERACTIONS.toString(),
                    WorkflowDefinitions.ZDM_OBC_INST_SRC.toString(),
                    WorkflowDefinitions.ZDM_OBC_INST_TGT.toString(),
                    WorkflowDefinitions.ZDM_GEN_RMAN_PASSWD.toString(),
                    WorkflowDefinitions.ZDM_BACKUP_FULL_SRC.toString(),
                    WorkflowDefinitions.ZDM_BACKUP_INCREMENTAL_SRC.toString(),
                    WorkflowDefinitions.ZDM_RESTORE_TARGET.toString(),
                    WorkflowDefinitions.ZDM_BACKUP_DIFFERENTIAL_SRC.toString(),
                    WorkflowDefinitions.ZDM_RECOVER_TARGET.toString(),
                    WorkflowDefinitions.ZDM_OPENDB_TARGET.toString(),
                    WorkflowDefinitions.ZDM_SWITCHOVER_SRC.toString(),
                    WorkflowDefinitions.ZDM_SWITCHOVER_TGT.toString(),
                    WorkflowDefinitions.ZDM_POSTUSERACTIONS.toString(),
                    WorkflowDefinitions.ZDM_CLEANUP_SRC.toString(),
                    WorkflowDefinitions.ZDM_CLEANUP_TGT.toString()
            };
}
