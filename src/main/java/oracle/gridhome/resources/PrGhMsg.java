/*
 * Supplies the default-locale text for the provisioning messages as a Java ListResourceBundle,
 * built on a static two-column table that maps each message key to a three-string array. The first
 * string is the message pattern with numbered {n} placeholders, the second is a *Cause: line and
 * the third is an *Action: line. ResourceBundle lookup calls getContents, which hands back that
 * one table, and ListResourceBundle indexes it by key on first use, so no call order or extra
 * state has to be managed here. Most keys come from the ID member of a PrGhMsgID constant, and the
 * final row uses the constant's name() instead.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds localized variants by appending locale suffixes such as _fr to
 * this class's full name, and it falls back to this class for any key a variant lacks, so the key
 * must be identical in every variant. Each value is a String[] rather than a String, so getString
 * on these keys fails with ClassCastException. Callers must use getStringArray or getObject and
 * then pick element 0 for the pattern, 1 for the cause or 2 for the action.
 */
public class PrGhMsg extends ListResourceBundle
{

    /**
     * ListResourceBundle calls this the first time it needs a lookup and copies every pair into
     * its own hash map. During that copy it casts each key to String and throws
     * NullPointerException if a key or value is null. When the same key appears in two rows, the
     * later row replaces the earlier one, so a new row must not reuse an existing PrGhMsgID key.
     */
    public Object[][] getContents()
    {
        // Returns the same static table on every call rather than a copy. The field is filled
        // during class initialization, which finishes before any instance can call this, so
        // declaring it below the method does no harm. When a pattern is formatted with
        // java.text.MessageFormat, a doubled single quote such as ''rhpctl'' prints as one quote
        // and each {n} takes the n-th argument. For example, the STARTING_DB_CREATION pattern with
        // argument "node1" yields "Starting database creation on node node1 ...", and an embedded
        // \n starts a new line in the output.
        return contents;
    }

    // @formatter:off
    private static final Object[][] contents =
    {
     {PrGhMsgID.DONE.ID                  , new String[] { "Done.","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.STARTING_DB_CREATION.ID     , new String[] { "Starting database creation on node {0} ...","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.STARTING_CLONE_OP.ID     , new String[] { "Starting clone operation...","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.STARTING_DB_DEL.ID      , new String[] { "Starting database deletion...","*Cause: Status message", "*Action: Not an error" }}
    ,{PrGhMsgID.CHANGING_GROUP.ID       , new String[] { "Changing group...","*Cause: Status message", "*Action: Not an error" }}
    ,{PrGhMsgID.COPYING_HOME.ID         , new String[] { "Copying home contents...","*Cause: Status message", "*Action: Not an error" }}
    ,{PrGhMsgID.CHANGING_OWNER.ID       , new String[] { "Changing the home ownership to user {0}...","*Cause: Status message", "*Action: Not an error" }}
    ,{PrGhMsgID.CHANGING_OWNER_GROUP.ID   , new String[] { "Changing the home ownership to user {0} and group {1}...","*Cause: Status message", "*Action: Not an error" }}
    ,{PrGhMsgID.GRIDHOME_DONE.ID        , new String[] { "Done.","*Cause: Status message", "*Action: Not an error" }}
    ,{PrGhMsgID.EXECUTING_ROOTSCRIPT.ID   , new String[] { "Executing root script on nodes {0}.","*Cause: Status message", "*Action: Not an error" }}
    ,{PrGhMsgID.EXECUTED_ROOTSCRIPT.ID    , new String[] { "Successfully executed root script on nodes {0}.","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTED_CLONE_OP.ID     , new String[] { "Successfully executed clone operation.","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTING_DETACH_HOME.ID    , new String[] { "Executing detach home operation...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTED_DETACH_HOME.ID   , new String[] { "Successfully executed detach home operation.","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTING_ATTACH_HOME.ID    , new String[] { "Executing attach home operation...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTED_ATTACH_HOME.ID   , new String[] { "Successfully executed attach home operation.","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTING_CONFIGSH.ID, new String[] { "Executing configuration script on nodes {0}","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.EXECUTED_CONFIGSH.ID, new String[] { "Successfully executed configuration script on nodes {0}","*Cause: Status message", "*Action: Not an error"} }
    ,{PrGhMsgID.EXECUTING_CONFIGTOOLCMDS.ID, new String[] { "Executing post configuration script on nodes {0}","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.EXECUTED_CONFIGTOOLCMDS.ID  , new String[] { "Successfully executed post configuration script on nodes {0}","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.EXECUTING_ADDGHC.ID    , new String[] { "Executing Rapid Home Provisioning Client add operation on node {0}","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTING_STARTGHC.ID   , new String[] { "Executing Rapid Home Provisioning Client start operation on node {0}","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.STARTING_DB_UPGRADE.ID     , new String[] { "Starting database upgrade on node {0} ...","*Cause: Status message", "*Action: Not an error"}}

    ,{PrGhMsgID.UPDATING_INVENTORY.ID   , new String[] { "Updating inventory on nodes: {0}.","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.UPDATED_INVENTORY.ID    , new String[] { "Updated inventory on nodes: {0}.","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.INVENTORY_LOCATION.ID   , new String[] { "Using inventory file {0} to clone ...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.DELETING_INST.ID        , new String[] { "deleting instance \"{0}\" ...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.ADDING_INST.ID          , new String[] { "adding instance on \"{0}\" ...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTING_USERACTION.ID      , new String[] { "Executing user action {0}...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.DONE_EXECUTING_USERACTION.ID      , new String[] { "Done executing user action {0}...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTING_USERACTION_NODES.ID       , new String[] { "Executing user action {0} on nodes \"{1}\"...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTING_USERACTION_DB.ID    , new String[] { "Executing user action {0} for database {1} on nodes \"{2}\"...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.DELETING_CAND_SERV.ID   , new String[] { "removing servers \"{0}\" as candidate servers ...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.ADDING_CAND_SERV.ID     , new String[] { "adding servers \"{0}\" as candidate servers ...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTING_ROOTPRESCRIPT.ID   , new String[] { "executing rootpre script on nodes {0} ...","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.EXECUTED_ROOTPRESCRIPT.ID    , new String[] { "Successfully executed rootpre script on nodes {0}.","*Cause: Status message", "*Action: Not an error" } }
    ,{PrGhMsgID.STARTING_ADD_PDB_OPERATION.ID    , new String[] { "Starting pluggable database addition on node {0} ...","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.STARTING_PDB_DEL.ID      , new String[] { "Starting pluggable database deletion...","*Cause: Status message", "*Action: Not an error" }}
    ,{PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK.ID     , new String[] { "Performing pre-upgrade checks on database {0} ...","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.STARTING_MOVE_PDB_OPERATION.ID     , new String[] { "Starting move operation for pluggable database {0} on node {1} ...","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.CONFIGTOOLCMDS_EXEC_SUCCESS.ID,   new String[] {"Post configuration script succeeded on nodes  {0}","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.CONFIGTOOLCMDS_EXEC_WARNING.ID,  new String[] {"Post configuration script succeeded with warning on nodes {0}.\n{1}","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.CONFIGTOOLCMDS_EXEC_ERR.ID,      new String[] {"Post configuration script failed on nodes  {0}","*Cause: Status message.", "*Action: Examine the accompanying error messages."}}
    ,{PrGhMsgID.DBUA_ARGS_SPECIFIED.ID    , new String[] { "Additional DBUA arguments specified by user are {0}","*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.STARTING_DB_CREATION_USE_DEFAULT_SID.ID     , new String[] { "Setting DBCA create database argument -sid to {0}", "*Cause: Status message", "*Action: Not an error"}}
    ,{PrGhMsgID.SET_LOCATION_ON_TARGET.ID,      new String[] {"Setting the default location on target from image repository {0}.", "*Cause: Status message", "*Action: Not an error"}}

    ,{PrGhMsgID.LOT_PATH.ID        , new String[] { "Location on target: {0}","*Cause:", "*Action:" } }
    ,{PrGhMsgID.INVALID_HOME_TYPE.ID           , new String[] { "Invalid Oracle home type {0}",
                                                             "*Cause: An unrecognized Oracle home type was specified.",
                                                             "*Action: Ensure that a valid Oracle home type is entered. " +
                                                             "Supported home types are ORACLEDB and SOFTWARE."}}

    ,{PrGhMsgID.GET_LOCAL_NODE_FAILED.ID    , new String[] { "Failed to get the name of the local node",
                                                          "*Cause: An attempt to retrieve local host name failed.",
                                                          "*Action: Examine the accompanying error messages."}}

    ,{PrGhMsgID.FILE_TRANSFER_FAILED.ID    , new String[] { "Failed to copy files from {0} to {1}",
                                                         "*Cause: An attempt to copy the files failed.",
                                                         "*Action: Examine the accompanying error messages."}}

    ,{PrGhMsgID.PROVISION_HOME_FAILED.ID    , new String[] { "Provisioning of Oracle home at location {0} failed",
                                                          "*Cause: One or more steps in provisioning the Oracle home " +
                                                          "failed.",
                                                          "*Action: Examine the accompanying error messages."}}

    ,{PrGhMsgID.INST_RELINK_FILES_FAILED.ID        , new String[] { "Cloning operation for the Oracle home at location {0} failed",
                                                                 "*Cause: An attempt to clone an Oracle Database home directory created from a Rapid Home Provisioning image failed.",
                                                                 "*Action: Examine the accompanying error messages."}}

    ,{PrGhMsgID.CREATE_DB_FAILED.ID    , new String[] { "Creation of database {0} at Oracle home location {1} failed",
                                                     "*Cause: An attempt to create database failed.",
                                                     "*Action: Examine the accompanying error messages."}}

    ,{PrGhMsgID.CHANGE_OWNER_FAILED.ID      , new String[] { "Changing the ownership for the software home at location {0} failed.",
                                                          "*Cause: An attempt to change the ownership of software home failed.",
                                                          "*Action: Take one of the following actions:\n" +
                                                          "         1) Examine the accompanying error messages.\n" +
                                                          "         -or-\n" +
                                                          "         2) Make sure that any required Operating System patches are installed.\n" +
                                                          "         To identify required patches, run ''cluvfy comp sys -p crs'' command."}}

    ,{PrGhMsgID.CHANGE_GROUP_FAILED.ID     , new String[] { "Changing the group ownership for the software home at location {0} failed",
                                                        "*Cause: An attempt to change the group of software home failed.",
                                                        "*Action: Examine the accompanying error messages."}}

    ,{PrGhMsgID.DELETE_DB_FAILED.ID    , new String[] { "Deletion of database {0} at Oracle home location {1} failed",
                                                     "*Cause: An attempt to delete the database failed.",
                                                     "*Action: Correct the problem indicated by the accompanying " +
                                                     "messages and retry the failed command"}}

    ,{PrGhMsgID.DETACH_HOME_FAILED.ID     , new String[] { "Deletion of Oracle home location {0} from inventory failed",
                                                        "*Cause: An attempt to detach the Oracle home failed",
                                                        "*Action:Correct the problem indicated by the accompanying " +
                                                        "messages and retry the failed command"}}

    ,{PrGhMsgID.REMOVE_HOME_FAILED.ID    , new String[] { "Removal of Oracle home {0} failed",
                                                       "*Cause: An attempt to remove the Oracle home failed",
                                                       "*Action: Correct the problem indicated by the " +
                                                       "accompanying messages and retry the failed command."}}

    ,{PrGhMsgID.MOVE_DB_FAILED.ID    , new String[] { "Move of database {0} to Oracle home location {1} failed",
                                                   "*Cause: An attempt to move the database to the new Oracle home " +
                                                   "failed.",
                                                   "*Action: Examine the accompanying error messages."}}

    ,{PrGhMsgID.EXEC_SQL_FAILED.ID    , new String[] { "Failed to execute sqlpatch for database {0} from Oracle home {1} on node {2}",
                                                    "*Cause: An attempt to execute sqlpatch on the database failed.",
                                                    "*Action: Examine the accompanying error messages."}}

    ,{PrGhMsgID.EXEC_SQL_NOTSUPPORTED.ID    , new String[] { "The destination working copy at {0} on cluster {1} has the following Oracle patches installed: {2}. " +
                                                          "Execute the post-patch SQL scripts for these databases: {3}.",
                                                          "*Cause: The post-patch SQL scripts were not executed because auto execution of the SQL script was not supported for this database version. " +
                                                          "Auto execution of the SQL script is not supported for Oracle Database versions prior to 12c.",
                                                          "*Action: Execute the ''postinstall.sql'' script for these patches if they are located under the SQL patch directory in the Oracle home. " +
                                                          "Also refer to the patch documentation for these patches and perform any applicable post-patch steps manually."}}

    ,{PrGhMsgID.NO_ACTIVE_NODES.ID    , new String[] { "Creation of database {0} at Oracle home location {1} failed becuase the nodes {2} specified in \"-nodes\" option are not active",
                                                    "*Cause: An attempt to create a database was rejected because the nodes " +
                                                    "specified in the \"-nodes\" option were not active.",
                                                    "*Action: Specify nodes in the \"-nodes\" option that are " +
                                                    "active."}}

    ,{PrGhMsgID.DB_NOT_EXISTS.ID    , new String[] { "Database {0} does not exist",
                                                  "*Cause: An attempt to operate on a database failed because the " +
                                                  "specified database did not exist.",
                                                  "*Action: Specify a database name of a database that exists within the working copy."}}

    ,{PrGhMsgID.DBCA_WARNING.ID    , new String[] { "Creation of database {0} at Oracle home location {1} succeeded with warnings.\n{2}",
                                                 "*Cause: During DBCA database creation processing, one or more warning conditions occurred.",
                                                 "*Action: Examine the logs generated by the Database Configuration Assistant (DBCA) for more information."}}

    ,{PrGhMsgID.FAILED_GET_PATH_PLATFORM.ID    , new String[] { "failed to retrieve the platform information from the specified Oracle home path \"{0}\"",
                                                             "*Cause: An error occurred while attempting to retrieve the platform information.",
                                                             "*Action: Examine the accompanying errors for more information."}}

    ,{PrGhMsgID.NO_PATCHES_APPLIED.ID    , new String[] { "The creation of database \"{0}\" at Oracle home location \"{1}\" failed because the patches for bugs {2} have not been applied.",
                                                       "*Cause: An attempt to create a database was rejected because the required " +
                                                       "patches were not applied to the Oracle home.",
                                                       "*Action: Apply the required patches and retry the command."}}

    ,{PrGhMsgID.REMOVE_HOMEDIR_FAILED.ID    , new String[] { "Removal of working copy directory {0} failed.",
                                                          "*Cause: An attempt to remove the working copy directory failed.",
                                                          "*Action: Correct the problem indicated by the accompanying error messages and retry the command."}}

    ,{PrGhMsgID.UPGRADE_DB_FAILED.ID    , new String[] { "Upgrade of database {0} at Oracle home location {1} failed.",
                                                      "*Cause: An attempt to upgrade a database failed.",
                                                      "*Action: Examine the accompanying error messages."}}

    ,{PrGhMsgID.DBUA_WARNING.ID    , new String[] { "Upgrade of database {0} at Oracle home location {1} succeeded with warnings.\n{2}",
                                                 "*Cause: During DBUA database upgrade processing, one or more warning conditions occurred.",
                                                 "*Action: Examine the logs generated by the Database Upgrade Assistant (DBUA) for more information."}}

    ,{PrGhMsgID.GET_PATCH_DETAILS_FAILED.ID    , new String[] { "failed to get patch details from node \"{0}\" at Oracle home location \"{1}\" owned by user \"{2}\"",
                                                             "*Cause: An attempt to query working copy information failed because the patch details could not be retrieved from the indicated node, possibly because the Oracle home did not exist.",
                                                             "*Action: Ensure that the Oracle home exists. Examine the accompanying error messages for more information, address reported issues, and retry."}}

    ,{PrGhMsgID.INVALID_IMAGE_TYPE.ID    , new String[] { "invalid image type {0}",
                                                       "*Cause: An unrecognized image type was specified.",
                                                       "*Action: Ensure that a valid image type is entered. Supported image types can be found by using the\n" +
                                                       "         ''rhpctl query imagetype'' command."}}

    ,{PrGhMsgID.UA_EXEC_FAIL.ID    , new String[] { "The operation failed because the user action \"{0}\" did not execute successfully.",
                                                 "*Cause: The operation failed because the indicated user action configured for the image did not execute successfully.",
                                                 "*Action: Specify a different image or modify the user action to set the force flag and retry the command."}}

    ,{PrGhMsgID.ATTACH_HOME_FAILED.ID    , new String[] { "failed to attach Oracle home {0} on nodes \"{1}\"",
                                                       "*Cause: An attempt to attach the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
                                                       "*Action: Examine the accompanying error messages, address issues described and retry."}}

    ,{PrGhMsgID.UPD_NODELIST_FAILED.ID    , new String[] { "failed to update the node list for Oracle home {0} in the inventory",
                                                        "*Cause: An attempt to run \"runInstaller -updateNodeList\" for the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
                                                        "*Action: Examine the accompanying error messages, address issues described and retry."}}

    ,{PrGhMsgID.STOP_LSNR_FAILED.ID    , new String[] { "failed to stop listeners in Oracle home {0}",
                                                     "*Cause: An attempt to stop listeners in the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
                                                     "*Action: Examine the accompanying error messages, address issues described and retry."}}

    ,{PrGhMsgID.EXTEND_DBHOME_FAILED.ID    , new String[] { "failed to execute \"addnode.sh\" to extend Oracle RAC home {0} to nodes \"{1}\"",
                                                         "*Cause: An attempt to extend the indicated Oracle RAC home to the indicated nodes failed. The accompanying messages provide detailed failure information.",
                                                         "*Action: Examine the accompanying error messages, address issues described and retry."}}

     ,{PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE.ID   , new String[] {  "An I/O error occurred during installer exclude file creation.",
                                                                "*Cause: An unexpected I/O error occurred. As a result, the appropriate exclude file could not be created.",
                                                                "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry."}}

    ,{PrGhMsgID.OPT_PREREQ_FAIL.ID    , new String[] { "The environments on nodes ''{0}'' do not satisfy some of the prerequisite checks.\n{1}",
                                                    "*Cause: An attempt to add the specified working copy was rejected because\n" +
                                                    "         the target environment did not meet some of the prerequisites.\n" +
                                                    "         The accompanying messages provide detailed information about the\n" +
                                                    "         prerequisites that were not met.",
                                                    "*Action: Resolve the issues described in the accompanying messages, and then\n" +
                                                    "         retry the provisioning operation."}}

    ,{PrGhMsgID.INVALID_GROUP_VER.ID    , new String[] { "The group keyword \"{0}\" specified in ''-groups'' option in ''add workingcopy'' command is not valid for this image type and image version.",
                                                      "*Cause: A group keyword was specified in the ''-groups'' option in the ''add workingcopy'' command which was not valid based on the type and version of the image.",
                                                      "*Action: Reissue the command with valid group keywords for this image type and version.\n" +
                                                      "         Valid group keywords for Grid Infrastructure Provisioning:\n" +
                                                      "         Versions 11.2,12.1,12.2: OSDBA,OSOPER,OSASM\n" +
                                                      "         Valid group keywords for Database Provisioning:\n" +
                                                      "         Version 11.2: OSDBA,OSOPER\n" +
                                                      "         Version 12.1: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM\n" +
                                                      "         Version 12.2: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM,OSRAC"}}

    ,{PrGhMsgID.GET_OWNERID_FAILED.ID    , new String[] { "failed to get user ID of operating system user {0}",
                                                       "*Cause: An attempt to get the user ID for an operating system user name failed during the ''add workingcopy'' operation.",
                                                       "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}}

    ,{PrGhMsgID.GET_PGRPID_FAILED.ID    , new String[] { "failed to get primary group ID of operating system user {0}",
                                                       "*Cause: An attempt to get the primary group ID for an operating system user name failed during the ''add workingcopy'' operation.",
                                                       "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}}

    ,{PrGhMsgID.NO_INVENTORY_LOC.ID    , new String[] { "required '-inventory' option missing",
                                                     "*Cause: An attempt to create a working copy was rejected because the " +
                                                     "oraInst.loc file was not found in the default location and the '-inventory' option was not specified.",
                                                     "*Action: Specify the inventory location using the '-inventory' option."}}

    ,{PrGhMsgID.DEINSTALL_TOOL_FAIL.ID    , new String[] { "failed to run the deinstallation tool with error:\n{0}",
                                                        "*Cause: An attempt to run the deinstallation tool failed during the cleanup of Oracle Grid Infrastructure. " +
                                                        "The accompanying messages provide detailed failure information. " +
                                                        "The ''delete workingcopy'' operation completed, but additional action might be needed to complete the cleanup.",
                                                        "*Action: Examine the accompanying error messages and address the issues as described to complete the Oracle Grid Infrastructure cleanup."}}

    ,{PrGhMsgID.CONFIG_TOOL_FAIL.ID    , new String[] { "Oracle Grid Infrastructure configuration tool failed with error ''{0}'' because one or more mandatory checks failed",
                                                     "*Cause: An attempt to add the specified working copy failed because one or more mandatory checks failed in the target environment .",
                                                     "*Action: Examine the accompanying messages and retry the command after resolving the reported failures."}}
    ,{PrGhMsgID.ADDNODE_DATABASE_FAILED.ID   , new String[] { "failed to add instance of database {0} on node {1}",
                                                           "*Cause: An attempt to add an instance to the indicated database on the indicated node failed. The accompanying messages provide detailed failure information.",
                                                           "*Action: Examine the accompanying error messages, address the issues described and retry."}}

    ,{PrGhMsgID.FAILED_TO_COPY_EXCLUDE_FILE.ID  , new String[] {  "An error occurred while copying the installer exclude file.",
                                                               "*Cause: The remote copy operation failed. As a result, the installer exclude file could not be copied to the node on which the 'import image' command was issued.",
                                                               "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry the operation."}}

    ,{PrGhMsgID.DBCA_DEL_WARNING.ID    , new String[] { "Deletion of database {0} at Oracle home location {1} succeeded with warnings.\n{2}",
                                                     "*Cause: During DBCA database deletion processing, one or more warning conditions occurred.",
                                                     "*Action: Examine the accompanying warning messages for more information."}}

    ,{PrGhMsgID.NO_PATCHES_APPLIED_UPG_GI.ID    , new String[] { "Upgrade of Oracle Grid Infrastructure home failed because the patches for bugs {0} have not been applied.",
                                                              "*Cause: An attempt to upgrade the Oracle Grid Infrastructure home was rejected because the required " +
                                                              "patches were not applied to the Oracle home.",
                                                              "*Action: Apply the required patches and retry the command."}}

    ,{PrGhMsgID.DELETENODE_DATABASE_FAILED.ID    , new String[] { "failed to remove instance of database \"{0}\" on node \"{1}\"",
                                                               "*Cause: An attempt to delete an instance of the specified database that is running on the specified node failed. " +
                                                               "The accompanying messages provide detailed failure information.",
                                                               "*Action: Examine the accompanying error messages, address the issues described and retry."}}

    ,{PrGhMsgID.REMOVE_LPM_FAILED.ID   ,  new String[] { "failure to remove an Oracle Layered File System driver",
                                                       "*Cause: An attempt to remove an Oracle Layered File System driver encountered\n" +
                                                       "         a failure.\n" +
                                                       "         The accompanying messages provide detailed failure information.",
                                                       "*Action: Examine the accompanying error messages, address the issues\n" +
                                                       "         described, and retry the operation."}}

    ,{PrGhMsgID.SETUP_LPM_FAILED.ID   ,  new String[] { "failure to install an Oracle Layered File System driver",
                                                      "*Cause: An attempt to install an Oracle Layered File System driver\n" +
                                                      "         encountered a failure.\n" +
                                                      "         The accompanying messages provide detailed failure information.",
                                                      "*Action: Examine the accompanying error messages, address the issues\n" +
                                                      "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_CLUSTER_NODES_FAILED.ID   ,  new String[] { "failure to retrieve the names of the Oracle Grid Infrastructure cluster nodes",
                                                             "*Cause: An attempt to retrieve the names of the Oracle Grid Infrastructure\n" +
                                                             "         cluster nodes encountered a failure.\n" +
                                                             "         The accompanying messages provide detailed failure information.",
                                                             "*Action: Examine the accompanying error messages, address the issues\n" +
                                                             "         described, and retry the operation."}}

    ,{PrGhMsgID.HOME_ON_ACFS_CHECK_FAILED.ID   ,  new String[] { "failure while checking if \"{0}\" is on Oracle ACFS",
                                                              "*Cause: An attempt to check if the specified Oracle home path was on Oracle\n" +
                                                              "         The accompanying messages provide detailed failure information.",
                                                              "*Action: Examine the accompanying error messages, address the issues\n" +
                                                              "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_BUG_NUMS_FAILED.ID   ,  new String[] { "failure while getting the required bug numbers for the given Oracle Database home \"{0}\"",
                                                        "*Cause: An attempt to get the required bug numbers for the specified Oracle\n" +
                                                        "         Database home encountered a failure.\n" +
                                                        "         The accompanying messages provide detailed failure information.",
                                                        "*Action: Examine the accompanying error messages, address the issues\n" +
                                                        "         described, and retry the operation."}}

    ,{PrGhMsgID.ROLLING_PATCH_CHECK_FAILED.ID   ,  new String[] { "failure while checking if the patch \"{0}\" could be applied in rolling mode",
                                                               "*Cause: An attempt to check if the specified patch could be applied in the\n" +
                                                               "         rolling mode encountered a failure.\n" +
                                                               "         The accompanying messages provide detailed failure information.",
                                                               "*Action: Examine the accompanying error messages, address the issues\n" +
                                                               "         described, and retry the operation."}}

    ,{PrGhMsgID.READ_WRITE_FILE_FAILED.ID   ,  new String[] { "failure to read or write to the file \"{0}\"",
                                                           "*Cause: An attempt to read or write to the specified file encountered a\n" +
                                                           "         failure.\n" +
                                                           "         The accompanying messages provide detailed failure information.",
                                                           "*Action: Examine the accompanying error messages, address the issues\n" +
                                                           "         described, and retry the operation."}}

    ,{PrGhMsgID.COPY_FILE_TO_NODE_FAILED.ID   ,  new String[] { "failure to copy file \"{0}\" to node \"{1}\"",
                                                             "*Cause: An attempt to copy the specified file to the given node encountered a\n" +
                                                             "         failure.\n" +
                                                             "         The accompanying messages provide detailed failure information.",
                                                             "*Action: Examine the accompanying error messages, address the issues\n" +
                                                             "         described, and retry the operation."}}

    ,{PrGhMsgID.CREATE_DIR_FAILED.ID   ,  new String[] { "failure to create directory \"{0}\"",
                                                      "*Cause: An attempt to create the specified directory encountered a failure.\n" +
                                                      "         The accompanying messages provide detailed failure information.",
                                                      "*Action: Examine the accompanying error messages, address the issues\n" +
                                                      "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_DELTA_PATCH_FAILED.ID   ,  new String[] { "failure while getting the patch delta between Oracle home \"{0}\" and \"{1}\"",
                                                           "*Cause: An attempt to get the patch delta between the specified Oracle homes\n" +
                                                           "         encountered a failure.\n" +
                                                           "         The accompanying messages provide detailed failure information.",
                                                           "*Action: Examine the accompanying error messages, address the issues\n" +
                                                           "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_CLUSTER_NAME_FAILED.ID   ,  new String[] { "failure while getting Oracle Grid Infrastructure cluster name",
                                                            "*Cause: An attempt to get the Oracle Grid Infrastructure cluster name\n" +
                                                            "         encountered a failure.\n" +
                                                            "         The accompanying messages provide detailed failure information.",
                                                            "*Action: Examine the accompanying error messages, address the issues\n" +
                                                            "         described, and retry the operation."}}

    ,{PrGhMsgID.DECONFIG_GI_FAILED.ID   ,  new String[] { "failure while deconfiguring the Oracle Grid Infrastructure",
                                                       "*Cause: An attempt to deconfigure the Oracle Grid Infrastructure encountered\n" +
                                                       "         a failure.\n" +
                                                       "         The accompanying messages provide detailed failure information.",
                                                       "*Action: Examine the accompanying error messages, address the issues\n" +
                                                       "         described, and retry the operation."}}

    ,{PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED.ID   ,  new String[] { "failure while instantiating parameter file for addition of a node to an Oracle Grid Infrastructure cluster",
                                                                      "*Cause: An attempt to instantiate the parameter file for addition of a node\n" +
                                                                      "         to an Oracle Grid Infrastructure cluster encountered a failure.\n" +
                                                                      "         The accompanying messages provide detailed failure information.",
                                                                      "*Action: Examine the accompanying error messages, address the issues\n" +
                                                                      "         described, and retry the operation."}}

    ,{PrGhMsgID.COPY_GI_FILES_FAILED.ID   ,  new String[] { "failure while copying Grid Infrastructure configuration files",
                                                         "*Cause: An attempt to copy Grid Infrastructure configuration files during an\n" +
                                                         "         Oracle Grid Infrastructure home move operation encountered a failure.\n" +
                                                         "         The accompanying messages provide detailed failure information.",
                                                         "*Action: Examine the accompanying error messages, address the issues\n" +
                                                         "         described, and retry the operation."}}

    ,{PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED.ID   ,  new String[] { "failure during upgrade of an Oracle Grid Infrastructure home",
                                                             "*Cause: An attempt to execute root scripts during an Oracle Grid\n" +
                                                             "         Infrastructure home upgrade operation encountered a failure.\n" +
                                                             "         The accompanying messages provide detailed failure information.",
                                                             "*Action: Examine the accompanying error messages, address the issues\n" +
                                                             "         described, and retry the operation."}}

    ,{PrGhMsgID.PATCH_GI_SCRIPT_FAILED.ID   ,  new String[] { "failure during move of an Oracle Grid Infrastructure home",
                                                           "*Cause: An attempt to execute root scripts during an Oracle Grid\n" +
                                                           "         Infrastructure home move operation encountered a failure.\n" +
                                                           "         The accompanying messages provide detailed failure information.",
                                                           "*Action: Examine the accompanying error messages, address the issues\n" +
                                                           "         described, and retry the operation."}}

    ,{PrGhMsgID.START_RHPCLIENT_FAILED.ID   ,  new String[] { "failure to start the Rapid Home Provisioning Client",
                                                           "*Cause: An attempt to start the Rapid Home Provisioning Client encountered a\n" +
                                                           "         failure.\n" +
                                                           "         The accompanying messages provide detailed failure information.",
                                                           "*Action: Examine the accompanying error messages, address the issues\n" +
                                                           "         described, and retry the operation."}}

    ,{PrGhMsgID.ADD_RHPCLIENT_FAILED.ID   ,  new String[] { "failure to add the Rapid Home Provisioning Client",
                                                         "*Cause: An attempt to add the Rapid Home Provisioning Client encountered a\n" +
                                                         "         failure.\n" +
                                                         "         The accompanying messages provide detailed failure information.",
                                                         "*Action: Examine the accompanying error messages, address the issues\n" +
                                                         "         described, and retry the operation."}}

    ,{PrGhMsgID.DELETE_NODE_FAILED.ID   ,  new String[] { "failure while deleting node \"{0}\"",
                                                       "*Cause: An attempt to delete the specified node from an Oracle Grid\n" +
                                                       "         Infrastructure cluster encountered a failure.\n" +
                                                       "         The accompanying messages provide detailed failure information.",
                                                       "*Action: Examine the accompanying error messages, address the issues\n" +
                                                       "         described, and retry the operation."}}

    ,{PrGhMsgID.UNPIN_NODE_FAILED.ID   ,  new String[] { "failure to unpin the node \"{0}\"",
                                                      "*Cause: An attempt to unpin the specified node in an Oracle Grid\n" +
                                                      "         Infrastructure cluster encountered a failure.\n" +
                                                      "         The accompanying messages provide detailed failure information.",
                                                      "*Action: Examine the accompanying error messages, address the issues\n" +
                                                      "         described, and retry the operation."}}

    ,{PrGhMsgID.CONFIG_GI_TOOL_FAILED.ID   ,  new String[] { "failure while executing the Oracle Grid Infrastructure configuration tool",
                                                          "*Cause: An attempt to execute the Oracle Grid Infrastructure configuration\n" +
                                                          "         tool encountered a failure.\n" +
                                                          "         The accompanying messages provide detailed failure information.",
                                                          "*Action: Examine the accompanying error messages, address the issues\n" +
                                                          "         described, and retry the operation."}}

    ,{PrGhMsgID.GI_ROOT_SCRIPTS_FAILED.ID   ,  new String[] { "failure while executing the scripts for Oracle Grid Infrastructure configuration",
                                                            "*Cause: An attempt to execute scripts for Oracle Grid Infrastructure\n" +
                                                            "         configuration encountered a failure.\n" +
                                                            "         The accompanying messages provide detailed failure information.",
                                                            "*Action: Examine the accompanying error messages, address the issues\n" +
                                                            "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_CRS_HOME_FAILED.ID   ,  new String[] { "failure to retrieve the location of the Oracle Grid Infrastructure home",
                                                        "*Cause: An attempt to retrieve the location of the Oracle Grid Infrastructure\n" +
                                                        "         home encountered a failure.\n" +
                                                        "         The accompanying messages provide detailed failure information.",
                                                        "*Action: Examine the accompanying error messages, address the issues\n" +
                                                        "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_DB_STATUS_FAILED.ID   ,  new String[] { "failure to retrieve the status of database \"{0}\"",
                                                         "*Cause: An attempt to retrieve the status of the specified database\n" +
                                                         "         encountered a failure.\n" +
                                                         "         The accompanying messages provide detailed failure information.",
                                                         "*Action: Examine the accompanying error messages, address the issues\n" +
                                                         "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_CONFIG_DB_FAILED.ID   ,  new String[] { "failure to retrieve the configuration of database \"{0}\"",
                                                         "*Cause: An attempt to retrieve the configuration of the specified database\n" +
                                                         "         encountered a failure.\n" +
                                                         "         The accompanying messages provide detailed failure information.",
                                                         "*Action: Examine the accompanying error messages, address the issues\n" +
                                                         "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_DB_STOP_NODE_FAILED.ID   ,  new String[] { "failure to retrieve the name of the node on which database \"{0}\" is running",
                                                            "*Cause: An attempt to retrieve the name of the node on which the specified\n" +
                                                            "         database was running failed.\n" +
                                                            "         The accompanying messages provide detailed failure information.",
                                                            "*Action: Examine the accompanying error messages, address the issues\n" +
                                                            "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_PATCH_DETAILS_HOME_FAILED.ID   ,  new String[] { "failure to retrieve the patch details from Oracle home \"{0}\" owned by user \"{1}\"",
                                                                   "*Cause: An attempt to to retrieve the patch details from the specified\n" +
                                                                   "         Oracle home encountered a failure.\n" +
                                                                   "         The accompanying messages provide detailed failure information.",
                                                                   "*Action: Examine the accompanying error messages, address the issues\n" +
                                                                   "         described, and retry the operation."}}

    ,{PrGhMsgID.CHECK_PREREQ_BUGS_FAILED.ID   ,  new String[] { "failure while checking the required bug numbers for database \"{0}\"",
                                                             "*Cause: An attempt to check the required bug numbers for the specified\n" +
                                                             "         database encountered a failure.\n" +
                                                             "         The accompanying messages provide detailed failure information.",
                                                             "*Action: Examine the accompanying error messages, address the issues\n" +
                                                             "         described, and retry the operation."}}

    ,{PrGhMsgID.CHECK_DB_DBHOME_FAILED.ID   ,  new String[] { "failure while checking if database \"{0}\" is running from Oracle home \"{1}\"",
                                                            "*Cause: An attempt to check if the specified database was running from the\n" +
                                                            "         specified Oracle home encountered a failure.\n" +
                                                            "         The accompanying messages provide detailed failure information.",
                                                            "*Action: Examine the accompanying error messages, address the issues\n" +
                                                            "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED.ID   ,  new String[] { "failure to retrieve the names of the databases running from Oracle home \"{0}\"",
                                                                    "*Cause: An attempt to retrieve the names of the databases running from the\n" +
                                                                    "         specified Oracle home encountered a failure.\n" +
                                                                    "         The accompanying messages provide detailed failure information.",
                                                                    "*Action: Examine the accompanying error messages, address the issues\n" +
                                                                    "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_ORACLE_HOME_FAILED.ID   ,  new String[] { "failure to retrieve the location of the Oracle home from which database \"{0}\" is running",
                                                           "*Cause: An attempt to retrieve the location of the Oracle home from which the\n" +
                                                           "         specified database was running encountered a failure.\n" +
                                                           "         The accompanying messages provide detailed failure information.",
                                                           "*Action: Examine the accompanying error messages, address the issues\n" +
                                                           "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_DB_TYPE_FAILED.ID   ,  new String[] { "failure to retrieve the type of database \"{0}\"",
                                                       "*Cause: An attempt to retrieve the type of the specified database encountered\n" +
                                                       "         a failure.\n" +
                                                       "         The accompanying messages provide detailed failure information.",
                                                       "*Action: Examine the accompanying error messages, address the issues\n" +
                                                       "         described, and retry the operation."}}

    ,{PrGhMsgID.GET_DB_RUN_DBHOME_FAILED.ID   ,  new String[] { "failure to retrieve the names of the nodes on which database \"{0}\" is running",
                                                             "*Cause: An attempt to retrieve the names of the nodes on which the specified\n" +
                                                             "         database was running encountered a failure.\n" +
                                                             "         The accompanying messages provide detailed failure information.",
                                                             "*Action: Examine the accompanying error messages, address the issues\n" +
                                                             "         described, and retry the operation."}}

    ,{PrGhMsgID.STOP_INST_FAILED.ID   ,  new String[] { "failed to stop instance \"{0}\" of database \"{1}\" on node \"{2}\"",
                                                     "*Cause: An attempt to stop the indicated database instance failed.\n" +
                                                     "         The accompanying messages provide detailed failure information.",
                                                     "*Action: Examine the accompanying error messages, address the issues\n" +
                                                     "         described and retry."}}

     ,{PrGhMsgID.EXTEND_DBHOME_WARN.ID   ,  new String[] { "Operation to extend Oracle RAC home \"{0}\" to nodes \"{1}\" succeeded with warnings.\n{2}",
                                                        "*Cause: While extending the specified Oracle RAC home to the specified\n" +
                                                        "         nodes, one or more warning conditions occurred. The accompanying\n" +
                                                        "         messages provide more information.",
                                                        "*Action: Examine the accompanying warning messages for more information."}}

    ,{PrGhMsgID.ADD_CAND_SERV_FAILED.ID   ,  new String[] { "failed to add candidate servers to Oracle RAC One Node database {0}",
                                                         "*Cause: An attempt to add candidate servers to the specified database\n" +
                                                         "         failed. The accompanying messages provide detailed failure\n" +
                                                         "         information.",
                                                         "*Action: Examine the accompanying error messages, address the issues\n" +
                                                         "         described, and retry the operation."}}

    ,{PrGhMsgID.DEL_CAND_SERV_FAILED.ID   ,  new String[] { "failed to remove candidate servers for Oracle RAC One Node database {0}",
                                                         "*Cause: An attempt to remove candidate servers for the specified database\n" +
                                                         "         failed. The accompanying messages provide detailed failure\n" +
                                                         "         information.",
                                                         "*Action: Examine the accompanying error messages, address the issues\n" +
                                                         "         described, and retry the operation."}}

    ,{PrGhMsgID.ROOTPRE_EXECUTION_FAILED.ID   ,  new String[] { "failed to execute script ''rootpre.sh'' to perform preinstallation operating system preparations on nodes \"{0}\"",
                                                             "*Cause: An attempt to perform preinstallation operating system preparations\n" +
                                                             "         on the indicated nodes failed. The accompanying messages provide\n" +
                                                             "         detailed failure information.",
                                                             "*Action: Examine the accompanying error messages, address the issues\n" +
                                                             "         described and retry."}}

    ,{PrGhMsgID.AUTH_PLUGIN_CLASS_INST_FAILED.ID   ,  new String[] { "",
                                                                   "*Cause: Message no longer in use.",
                                                                   "*Action: Message no longer in use."}}

    ,{PrGhMsgID.AUTH_PLUGIN_FAILED.ID   ,  new String[] { "",
                                                       "*Cause: Message no longer in use.",
                                                       "*Action: Message no longer in use."}}

    ,{PrGhMsgID.RHPMOVEDB_FAILED_ORACHK.ID   ,  new String[] { "The ORAchk utility in Oracle home {0} failed to execute completely.",
                                                             "*Cause: An attempt to move a database failed because the ORAchk utility\n" +
                                                             "         could not check the database status.",
                                                             "*Action: Ensure that the file orachk.zip exists in the srvm/admin directory\n" +
                                                             "         in the current Oracle Grid Infrastructure home and that\n" +
                                                             "         the destination home is complete and writable by the database\n" +
                                                             "         owner. Retry the command after fixing the issues."}}

    ,{PrGhMsgID.RHPMOVEDB_FAILED_VERSION.ID   ,  new String[] { "The ORAchk utility (version {0}) is obsolete.",
                                                             "*Cause: An attempt to move a database failed because\n" +
                                                             "         the installed ORAchk utility was obsolete and could not determine the\n" +
                                                             "         database status.",
                                                             "*Action: Refer to My Oracle Support Notes and Obtain the latest ORAchk\n" +
                                                             "         utility. Retry the command after fixing the issues."}}

    ,{PrGhMsgID.RHPMOVEDB_FAILED_NONROLLING.ID   ,  new String[] { "The ORAchk report {0} at node {1} revealed failures. Move database operation cannot be done in rolling mode.",
                                                                 "*Cause: An attempt to move databases in rolling mode was rejected because\n" +
                                                                 "         some of the databases could only be moved in non-rolling mode.\n" +
                                                                 "         The ORAchk report provides additional details.",
                                                                 "*Action: Retry the command specifying non-rolling mode."}}

    ,{PrGhMsgID.RHPMOVEDB_FILE_FAIL.ID   ,  new String[] { "could not open file or directory.\n{0}",
                                                        "*Cause: An attempt to move a database failed because\n" +
                                                        "         the indicated file or directory could not be accessed.",
                                                        "*Action: Ensure that the indicated file or directory exists and is accessible\n" +
                                                        "         to the database owner."}}

    ,{PrGhMsgID.RHPMOVEDB_CONNECTDB_FAIL.ID   ,  new String[] { "could not connect to database.\n{0}",
                                                             "*Cause: An attempt to move a database failed because it was not possible to\n" +
                                                             "         connect to the indicated database.",
                                                             "*Action: Ensure that it is possible to connect to the database\n" +
                                                             "         and retry the command."}}

    ,{PrGhMsgID.CREATE_PDB_FAILED.ID      , new String[] { "Creation of pluggable database {0} for the given multitenant container database {1} failed.",
                                                        "*Cause: An attempt to create the indicated pluggable database failed.\n" +
                                                        "         The accompanying messages provide detailed failure information.",
                                                        "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
                                                        "         and then retry the operation."}}
    ,{PrGhMsgID.DBCA_ADDPDB_WARNING.ID    , new String[] { "Creation of pluggable database {0} for the given multitenant container database {1} succeeded with warnings.\n{2}",
                                                        "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n" +
                                                        "         creation processing, one or more warning conditions occurred.",
                                                        "*Action: Examine the logs generated by the DBCA for more information."}}

    ,{PrGhMsgID.DELETE_PDB_FAILED.ID      , new String[] { "Deletion of pluggable database {0} from the given multitenant container database {1} failed.",
                                                        "*Cause: An attempt to delete the indicated pluggable database failed.\n" +
                                                        "         The accompanying messages provide detailed failure information.",
                                                        "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
                                                        "         and then retry the operation."}}

    ,{PrGhMsgID.DBCA_DELPDB_WARNING.ID    , new String[] { "Deletion of pluggable database {0} from the given multitenant container database {1} succeeded with warnings.\n{2}",
                                                        "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n" +
                                                        "         deletion processing, one or more warning conditions occurred.",
                                                        "*Action: Examine the logs generated by the DBCA for more information."}}

    ,{PrGhMsgID.CHANGE_MODE_FAILED.ID      , new String[] { "Changing the permissions of path {0} failed.",
                                                         "*Cause: An attempt to change the permissions of the indicated path failed.\n" +
                                                         "         The accompanying messages provide detailed failure information.",
                                                         "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
                                                         "         and then retry the operation."}}

     ,{PrGhMsgID.DB_PRECHECK_WARNING.ID   ,  new String[] { "Pre-upgrade checks on database {0} at Oracle home location {1} succeeded with warnings.\n{2}",
                                                         "*Cause: During Pre-Upgrade Information Tool pre-upgrade checks on the\n" +
                                                         "         indicated database, one or more warning conditions occurred.",
                                                         "*Action: Examine the logs generated by the Pre-Upgrade Information Tool\n" +
                                                         "         (preupgrade.jar) for more information."}}
    ,{PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED.ID    , new String[] { "Pre-upgrade checks of database {0} at Oracle home location {1} failed.",
                                                               "*Cause: An attempt to perform pre-upgrade checks failed.\n" +
                                                               "         The accompanying messages provide detailed failure information.",
                                                               "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
                                                               "         and then retry the operation."}}

    ,{PrGhMsgID.MOVE_PDB_FAILED.ID      , new String[] { "Move pluggable database {0} from source multitenant container database {1} to destination multitenant container database {2} failed.",
                                                      "*Cause: An attempt to move the indicated pluggable database failed.\n" +
                                                      "         The accompanying messages provide detailed failure information.",
                                                      "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
                                                      "         and then retry the operation."}}
    ,{PrGhMsgID.DBCA_MOVEPDB_WARNING.ID    , new String[] { "Move pluggable database {0} from source multitenant container database {1} to destination multitenant container database {2} succeeded with warnings.\n{3}",
                                                         "*Cause: During the Oracle Database Configuration Assistant (DBCA) pluggable database\n" +
                                                         "         move process, one or more warning conditions occurred.",
                                                         "*Action: Examine the logs generated by the DBCA for more information."}}

    ,{PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFNODES.ID    , new String[] { "The PDB move operation is not supported because the source CDB is on node {0} and the destination CDB is on node {1}.",
                                                                         "*Cause: The pluggable database (PDB) move operation was not supported\n" +
                                                                         "         because the source multitenant container database (CDB) and the\n" +
                                                                         "         destination CDB were on different nodes or the data file of the\n" +
                                                                         "         source CDB location was not shared.",
                                                                         "*Action: Retry the PDB move operation with the source CDB and destination\n" +
                                                                         "         CDB on the same node or the data file of the source CDB\n" +
                                                                         "         location is shared."}}

    ,{PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFVER.ID    , new String[] { "The PDB move operation is not supported because the source CDB is version {0} and the destination CDB is version {1}.",
                                                                      "*Cause: The pluggable database (PDB) move operation was not supported\n" +
                                                                      "         because the versions of the source multitenant container database\n" +
                                                                      "         (CDB) and the destination CDB were not the same.",
                                                                      "*Action: Retry the PDB move operation with versions of the source CDB\n" +
                                                                      "         and destination CDB that are the same."}}

    ,{PrGhMsgID.CREATE_DB_IGNOREPREREQ_INVALID_OPT.ID   ,  new String[] { "unsupported option ''-ignoreprereq'' specified during creation of database {0} at Oracle home location {1}",
                                                                        "*Cause: An attempt to add the specified database was rejected because the\n" +
                                                                        "         ''-ignoreprereq'' option was supplied and this option is permitted\n" +
                                                                        "         only when adding a database of release 12.1 or later.",
                                                                        "*Action: Retry the operation without specifying the ''-ignoreprereq'' option."}}

    ,{PrGhMsgID.DBCA_MOVEPDB_SRCDATABASE_NOT_CDB.ID    , new String[] { "The specified source database {0} is not a multitenant container database.",
                                                                      "*Cause: The pluggable database (PDB) move operation was rejected\n" +
                                                                      "         because the specified source database using the -sourcecdb\n" +
                                                                      "         option was not a multitenant container database (CDB).",
                                                                      "*Action: Ensure that the source database is a CDB database."}}

    ,{PrGhMsgID.DBCA_MOVEPDB_DESTDATABASE_NOT_CDB.ID    , new String[] { "The specified destination database {0} is not a multitenant container database.",
                                                                       "*Cause: The pluggable database (PDB) move operation was rejected\n" +
                                                                       "         because the specified desination database using the -destcdb\n" +
                                                                       "         option was not a multitenant container database (CDB).",
                                                                       "*Action: Ensure that the destination database is a CDB database."}}

    ,{PrGhMsgID.DBCA_MOVEPDB_PDB_NOT_EXIST_EXCLUDELIST.ID    , new String[] { " Pluggable database \"{0}\" specified in the exclude list does not exist in the source multitenant container database.",
                                                                            "*Cause: The pluggable database (PDB) move operation was rejected\n" +
                                                                            "         because the specified PDB using the -excludepdblist option\n" +
                                                                            "         did not exist in the source multitenant container database (CDB).",
                                                                            "*Action: Ensure that all the PDB''s, specified in the exclude list\n" +
                                                                            "         exists in the source CDB."}}

     ,{PrGhMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID    , new String[] {
                "",
                "*Cause:",
                "*Action:"}}

    ,{PrGhMsgID.INVALID_KEYVALUEPAIR_AUTH_ARGS.ID       , new String[] { "invalid value found {0} for the remote authentication plugin argument {1}",
                                                                      "*Cause: An attempt to execute the ''rhpctl'' command with the ''-auth'' option\n" +
                                                                      "         failed because the specified argument value was invalid.",
                                                                      "*Action: Ensure that the specified argument has a valid value with format\n" +
                                                                      "         <key>:<value> and retry the command."}}

    ,{PrGhMsgID.ROOHOME_NOT_SUPPORTED_PRE18.ID          , new String[] { "failed to add read-only database working copy because the version of the image specified is earlier than release 18c",
                                                                      "*Cause: An attempt to add a read-only database working copy was rejected\n" +
                                                                      "         because the version of the image was earlier than release\n" +
                                                                      "         18c and was not supported.",
                                                                      "*Action: Retry the operation by specifying the database image with\n" +
                                                                      "         release 18c or later."}}

    ,{PrGhMsgID.SRC_HOME_NOT_ROOHOME.ID                 , new String[] { "failed to move the database because the source working copy specified \"{0}\" is not a read-only home",
                                                                      "*Cause: An attempt to move the database from a source working copy to a\n" +
                                                                      "         patched working copy failed because the source working copy\n" +
                                                                      "         specified by the option -sourcewc was not a read-only home\n" +
                                                                      "         while the patched working copy was a read-only home.",
                                                                      "*Action: Retry the operation by specifying a read-only source working copy\n" +
                                                                      "         for the option -sourcewc."}}

    ,{PrGhMsgID.DST_HOME_NOT_ROOHOME.ID                 , new String[] { "failed to move the database because the patched working copy specified \"{0}\" is not a read-only home",
                                                                      "*Cause: An attempt to move the database from a source working copy to a\n" +
                                                                      "         patched working copy failed because the patched working copy\n" +
                                                                      "         specified by the option -patchedwc was not a read-only home while\n" +
                                                                      "         the source working copy was a read-only home.",
                                                                      "*Action: Retry the operation by specifying a read-only patched working copy\n" +
                                                                      "         for the option -patchedwc."}}

    ,{PrGhMsgID.DESTWC_MOVEGI_SIDB.ID                   , new String[] { "The specified destination home {0} is not a RAC enabled home.",
                                                                      "*Cause: An attempt to upgrade or move the Oracle Grid Infrastructure (GI)\n" +
                                                                      "         was rejected because the destination home was not configured as\n" +
                                                                      "         a RAC enabled home.",
                                                                      "*Action: Retry the move or upgrade command specifying a different destination\n" +
                                                                      "         home that is RAC enabled."}}

    ,{PrGhMsgID.STOPSTACK_MOVEGI.ID                     , new String[] { "CRS stack is running on more than one node.",
                                                                      "*Cause: An attempt to upgrade or move the Oracle Grid Infrastructure (GI)\n" +
                                                                      "         was rejected because CRS stack was running on two or more nodes.\n" +
                                                                      "         For self-patching in non-rolling mode, CRS stack should be running\n" +
                                                                      "         only on local node.",
                                                                      "*Action: Manually shut down the CRS stack on other nodes and retry the move\n" +
                                                                      "         or upgrade command."}}

    ,{PrGhMsgID.INVALID_CKSUM_ADDWC.ID                  , new String[] { "The integrity check failed for the file \"{0}\".",
                                                                      "*Cause:  An attempt to provision a working copy was rejected because the\n" +
                                                                      "         checksum validation for the indicated file failed. If\n" +
                                                                      "         this file is not specified by the \"-location\" option, it\n" +
                                                                      "         points to the default location file of the image on the target.",
                                                                      "*Action: Ensure that the specified or the default location file on the\n" +
                                                                      "         target is the same file that is associated with the image."}}

    ,{PrGhMsgID.INVALID_LOCALMOUNT_STORAGETYPE.ID       , new String[] { "The specified storage type \"{0}\" is incompatible with the local mount option.",
                                                                      "*Cause:  An attempt to provision a working copy was rejected because\n" +
                                                                      "         only the LOCAL storage type was supported in the local mount mode\n" +
                                                                      "         when the \"-localmount\" option was specified.",
                                                                      "*Action: Retry the command with the LOCAL storage type."}}

    ,{PrGhMsgID.INVALID_LOCALMOUNT_IMAGE.ID             , new String[] { "The specified image \"{0}\" is incompatible with the local mount option.",
                                                                      "*Cause:  An attempt to provision a working copy was rejected because the\n" +
                                                                      "         specified image did not support provisioning in the local mount mode.\n" +
                                                                      "         The compatible images should be imported with -location\n" +
                                                                      "         option.",
                                                                      "*Action: Either specify the same image without the option -localmount,\n" +
                                                                      "         or specify an image that is imported with -location option."}}

    ,{PrGhMsgID.DUMMY.name()            , new String[]{"Dummy message", "Cause", "Action" }}
    };
}
// @formatter:on
