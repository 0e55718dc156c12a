/*
 * Supplies the text of each PrGr message as a ListResourceBundle. A single static table pairs the
 * name of each PrGrMsgID constant with a three-string array holding the message, its cause and its
 * suggested action. ResourceBundle lookup calls getContents, which returns that table so the
 * bundle can map a key such as "NO_SUCH_IMAGE" to its strings. The keys come from the ID field of
 * PrGrMsgID, which that enum sets to the constant's own name, so a constant without a row here
 * makes ResourceBundle throw MissingResourceException when it is looked up. With no locale suffix
 * in its name, this class serves as the base bundle for any locale that has no more specific one.
 */
package oracle.gridhome.resources;

import static oracle.gridhome.resources.PrGrMsgID.*;

import java.util.ListResourceBundle;

/** This class can be used by applications to access Gridhome messages. */
public class PrGrMsg extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this to build its key-to-value lookup. Each row must be a
     * two-element array whose first element is a String key, because ListResourceBundle casts it
     * to String. In this table the second element of every row is a String[] of length three. The
     * shared static array itself is returned rather than a copy, so changing a row through the
     * returned reference alters the table for any later caller of getContents.
     */
    @Override
    public Object [][] getContents ()
    {
        // No work is done per call, so repeated calls are cheap and always hand back the identical
        // array.
        return contents;
    }

    /**
     * Each row is {key, {message, cause, action}}. The key is the enum constant's name:
     * INVALID_IMAGE_STATE.ID is "INVALID_IMAGE_STATE". The trailing // comment records the numeric
     * code that PrGrMsgID.getID returns, such as 100. Placeholders {0} and {1} mark argument slots
     * by index, so the INVALID_SITE_TYPE text puts argument 0 where the rejected value goes and
     * argument 1 where the allowed values go. A doubled apostrophe, as in ''-runscope'', is the
     * java.text.MessageFormat escape for one literal apostrophe. The DUMMY row keys on name(),
     * which yields the same string as ID.
     */
    private static final Object[][] contents =
    {
        { INVALID_IMAGE_STATE.ID,
            new String[]{"The specified state \"{0}\" is invalid.",
                         "*Cause: An incorrect image state was specified.",
                         "*Action: Specify one of TESTABLE, RESTRICTED, or PUBLISHED."} // 100
        },
        { INVALID_PRIVILEGE.ID,
            new String[]{"The specified privilege \"{0}\" is invalid.",
                         "*Cause: An incorrect privilege name was sepcified.",
                         "*Action: Specify one of READ, WRITE, or DELETE."} // 101
        },
        { FAILED_CREATE_ENTITYMANAGER.ID,
            new String[]{"Failed to connect to repository database "
                         + "\"{0}\": {1}",
                         "*Cause: An attempt to establish a database connection "
                         + "for the Grid\n         Infrastructure Management "
                         + "Repository database failed.",
                         "*Action: Address the accompanying error messages and "
                         + "retry the command."} // 102
        },
        { ENTITY_ALREADY_EXISTS.ID,
            new String[]{"The repository object already exists in the "
                         + "database : \n{0}",
                         "*Cause: An attempt was made to store a repository "
                         + "object to the database\n         when it was already "
                         + "present in it.",
                         "*Action: Either delete the currently stored repository "
                         + "object, or avoid\n         rewriting the same "
                         + "repository object into the database."} // 103
        },
        { ENTITY_ILLEGAL_STATE.ID,
            new String[]{"The database connection context is in incorrect state "
                         + "and therefore cannot be written to the database.",
                         "*Cause: The connection to the database may have "
                         + "been closed.",
                         "*Action: Ensure that the database and the listener are "
                         + "running\n         and retry."} // 104
        },
        { ENTITY_ILLEGAL_ARGUMENT.ID,
            new String[]{"Illegal argument passed to the entity manager.",
                         "*Cause: An illegal argument was passed to an entity "
                         + "manager operation.",
                         "*Action: Internal error. Contact your Oracle "
                         + "representative."} // 105
        },
        { ENTITY_TRANSACTION_REQUIRED.ID,
            new String[]{"Storing this repository object requires a transaction "
                         + "but no transaction exists.",
                         "*Cause: Internal error.",
                         "*Action: Please contact Oracle Support Services."} // 106
        },
        { ENTITYMANAGER_CLOSE_FAILED.ID,
            new String[]{"Failed to close database connection context.",
                         "*Cause: An attempt to close database connection context "
                         + "for repository failed.",
                         "*Action: The database may have gone offline. Restart "
                         + "the database."} // 107
        },
        { FAIL_GET_CURRENT_USER.ID,
            new String[]{"Failed to get current OS user.",
                         "*Cause: An attempt to get current OS user failed.",
                         "*Action: Look at the accompanying message for more "
                         + "details."} // 108
        },
        { INVALID_VERSION.ID,
            new String[]{"Invalid repository object version \"{0}\". ",
                         "*Cause: The repository object had previously been "
                         + "stored with invalid version.",
                         "*Action: Delete the repository object object from "
                         + "the database and\n         store it with the "
                         + "correct version."} // 109
        },
        { NO_SUCH_ENTITY.ID,
            new String[]{"Repository object \"{0}\" of class \"{1}\" does not "
                         + "exist.",
                         "*Cause: The specified repository object does not exist "
                         + "in the repository database.",
                         "*Action: Specify the correct repository object name."} // 110
        },
        { INVALID_SITE_TYPE.ID,
            new String[]{"The site type specified \"{0}\" is invalid; allowed "
                         + "values are \"{1}\". ",
                         "*Cause: An invalid site type was specified.",
                         "*Action: Specify the correct site type from the list of "
                         + "values indicated in the error message."} // 111
        },
        { FAIL_GET_CLUSTER_NAME.ID,
            new String[]{"Failed to get current cluster name.",
                         "*Cause: An attempt to get the current cluster name "
                         + "failed.",
                         "*Action: Internal error. Contact Oracle Support "
                         + "Services."} // 112
        },
        { INVALID_ACETYPE.ID,
            new String[]{"Invalid access control entry type specified.",
                         "*Cause: The access control entry type can only be "
                         + "USER or ROLE, but an invalid type was specified.",
                         "*Action: Internal Error. Contact Oracle Support "
                         + "Services."} // 113
        },
        { NO_SUCH_IMAGE.ID,
            new String[]{"Image \"{0}\" does not exist.",
                         "*Cause: An attempt to fetch the specified image from "
                         + "the repository failed because the object does not "
                         + "exist in the repository.",
                         "*Action: Fetch an image that already exists, or store "
                         + "the specified image into the repository before "
                         + "attempting to fetch it."} // 114
        },
        { NO_SUCH_IMAGESERIES.ID,
            new String[]{"Image series \"{0}\" does not exist.",
                         "*Cause: An attempt to fetch the specified image series "
                         + "from the repository failed because the object does "
                         + "not exist in the repository.",
                         "*Action: Fetch an image series that already exists, or "
                         + "store the specified image series into the repository "
                         + "before attempting to fetch it."} // 115
        },
        { NO_SUCH_OSUSER.ID,
            new String[]{"User \"{0}\" does not exist.",
                         "*Cause: An attempt to fetch the specified user from the "
                         + "repository failed because the object does not exist "
                         + "in the repository.",
                         "*Action: Fetch a user that already exists, or store the "
                         + "specified user into the repository before attempting "
                         + "to fetch it."} // 116
        },
        { NO_SUCH_ROLE.ID,
            new String[]{"Role \"{0}\" does not exist.",
                         "*Cause: An attempt to fetch the specified role from the "
                         + "repository failed because the object does not exist "
                         + "in the repository.",
                         "*Action: Fetch a role that already exists, or store the "
                         + "specified role into the repository before attempting "
                         + "to fetch it."} // 117
        },
        { NO_SUCH_WORKINGCOPY.ID,
            new String[]{"Working copy \"{0}\" does not exist.",
                         "*Cause: An attempt to fetch the specified working copy "
                         + "from the repository failed because the object does "
                         + "not exist in the repository.",
                         "*Action: Fetch a working copy that already exists, or "
                         + "store the specified working copy into the repository "
                         + "before attempting to fetch it."} // 118
        },
        { NO_SUCH_SITE.ID,
            new String[]{"Site \"{0}\" does not exist.",
                         "*Cause: An attempt to fetch the specified site data "
                         + "from the repository failed because the object does "
                         + "not exist in the repository.",
                         "*Action: Fetch data for a site that already exists, or "
                         + "store the specified site data into the repository "
                         + "before attempting to fetch it."} // 119
        },
        { FAILED_TO_GET_IMAGE_NAME.ID,
            new String[]{"Failed to get an image name.",
                         "*Cause: An internal error occurred.",
                         "*Action: Contact Oracle Support Services."} // 120
        },
        { IMAGE_NOT_FOUND.ID,
            new String[]{"Image {0} was not found in this series. Make sure the "
                         + "series and image names are correct.",
                         "*Cause: The specified image name was not found in the "
                         + "image list of the series.",
                         "*Action: Make sure the series and image names are "
                         + "correct."} // 121
        },
        { INVALID_IMAGE_TYPE.ID,
            new String[]{"The specified image type \"{0}\" has an invalid base "
                         + "type.",
                         "*Cause: An incorrect image type was specified.",
                         "*Action: Specify an image type with a base type of "
                         + "either ORACLEDBSOFTWARE, ORACLEGISOFTWARE, or "
                         + "SOFTWARE."} // 122
        },
        { IMAGE_ALREADY_EXISTS.ID,
            new String[]{"Image \"{0}\" already exists.",
                         "*Cause: An attempt to add the specified image to the "
                         + "repository failed because the object already exists "
                         + "in the repository.",
                         "*Action: Add an image that does not exist, or delete "
                         + "the specified image from the repository before "
                         + "attempting to add it."} // 123
        },
        { IMAGESERIES_ALREADY_EXISTS.ID,
            new String[]{"Image series \"{0}\" already exists.",
                         "*Cause: An attempt to add the specified image series "
                         + "to the repository failed because the object already "
                         + "exists in the repository.",
                         "*Action: Add an image series that does not exist, or "
                         + "delete the specified image series from the "
                         + "repository before attempting to add it."} // 124
        },
        { OSUSER_ALREADY_EXISTS.ID,
            new String[]{"User \"{0}\" already exists.",
                         "*Cause: An attempt to add the specified user to the "
                         + "repository failed because the object already exists "
                         + "in the repository.",
                         "*Action: Add a user that does not exist, or delete the "
                         + "specified user from the repository before attempting "
                         + "to add it."} // 125
        },
        { ROLE_ALREADY_EXISTS.ID,
            new String[]{"Role \"{0}\" already exists.",
                         "*Cause: An attempt to add the specified role to the "
                         + "repository failed because the object already exists "
                         + "in the repository.",
                         "*Action: Add a role that does not exist, or delete the "
                         + "specified role from the repository before attempting "
                         + "to add it."} // 126
        },
        { WORKINGCOPY_ALREADY_EXISTS.ID,
            new String[]{"Working copy \"{0}\" already exists.",
                         "*Cause: An attempt to add the specified working copy "
                         + "to the repository failed because the object already "
                         + "exists in the repository.",
                         "*Action: Add a working copy that does not exist, or "
                         + "delete the specified workingcopy from the repository "
                         + "before attempting to add it."} // 127
        },
        { SITE_ALREADY_EXISTS.ID,
            new String[]{"Site \"{0}\" already exists.",
                         "*Cause: An attempt to add the specified site to the "
                         + "repository failed because the object already exists "
                         + "in the repository.",
                         "*Action: Add a site that does not exist, or delete the "
                         + "specified site from the repository before attempting "
                         + "to add it."} // 128
        },
        { INVALID_HOLDER_TYPE.ID,
            new String[]{"Invalid holder type \"{0}\" specified, allowed values "
                         + "are \"{1}\" ",
                         "*Cause: This is an Oracle internal error.",
                         "*Action: Call Oracle Support Service."} // 129
        },
        { INVALID_ACE_STRING.ID,
            new String[]{"Invalid ACE string: \"{0}\"",
                         "*Cause: This is an internal error.",
                         "*Action: Call Oracle Support Services."} // 130
        },
        { FAILED_ACCESS_DB.ID,
            new String[]{"Failed to access the database: {0}",
                         "*Cause: An attempt to access the Grid Infrastructure "
                         + "Management Repository\n         database failed.",
                         "*Action: Address the accompanying error messages and "
                         + "retry the command. If\n         the database was "
                         + "recently restarted, wait a minute before retrying\n"
                         + "         the command."} // 131
        },
        { CLIENT_NAME_EQ_GHS.ID,
            new String[]{"Client cluster name {0} is the same as the Rapid " +
                         "Home Provisioning Server cluster name.",
            "*Cause: An attempt to add the specified client cluster to the " +
            "repository failed because the client cluster name is the same " +
            "as the Rapid Home Provisioning Server cluster name.",
            "*Action: Specify a different client cluster name."} // 132
        },
        { FAILED_GET_PATH_PLATFORM.ID,
            new String[]{"failed to retrieve the platform information from " +
                         "the specified Oracle home path \"{0}\"",
            "*Cause: An error occurred while attempting to retrieve the " +
            "platform information.",
            "*Action: Examine the accompanying errors for more information."} // 133
        },
        { UPG_RHPS_RUNNING.ID,
            new String[]{"failed to execute the requested command to act on the Rapid Home " +
                    "Provisioning repository because the Rapid Home Provisioning Server " +
                    "is running",
                    "*Cause: A request to act on the Rapid Home Provisioning repository was rejected " +
                    "because this requires the Rapid Home Provisioning Server to be stopped.",
                    "*Action: Use the command 'srvctl stop rhpserver' or, if necessary, use the " +
                    "command 'srvctl stop rhpserver -force' to stop the Rapid Home Provisioning " +
                    "Server and then retry upgrading the Rapid Home Provisioning repository."} // 134
        },
        { UPG_FROMVER_NOT_SET.ID,
            new String[]{
                    "",
                    "*Cause:",
                    "*Action:"
            } // 135
        },
        { UPG_INVALID_VER.ID,
            new String[]{"invalid version \"{0}\" specified",
                    "*Cause: The version specified was an invalid version from which to " +
                    "upgrade.",
                    "*Action: Specify from which version the upgrade is being done without periods " +
                    "and without a fifth number. For example, for version 12.1.0.2.0, specify " +
                    "12102."
            } // 136
        },
        { UPG_FAILED.ID,
            new String[]{"failed to upgrade objects of type {0} due to the following errors:\n{1}",
            "*Cause: An attempt to upgrade the objects of the mentioned type failed.",
            "*Action: Examine the accompanying errors for more information about the failure " +
            "for each object."
            } // 137
        },
        { FAILED_TO_GET_USER_NAME.ID,
            new String[]{"failed to get a user name",
                         "*Cause: An internal error occurred.",
                         "*Action: Contact Oracle Support Services."} // 138
        },
        { USERACTION_ALREADY_EXISTS.ID,
            new String[]{"User action \"{0}\" already exists.",
            "*Cause: An attempt to add the specified user action to the " +
            "repository failed because an action with\n" +
            "         that name already exists.",
            "*Action: Specify a user action name that does not exist or, " +
            "if appropriate, delete the existing\n" +
            "         user action before adding this one."} // 139
        },
        { NO_SUCH_USERACTION.ID,
            new String[]{"User action \"{0}\" does not exist.",
                "*Cause: An attempt to fetch the specified user action from the repository " +
                "failed because the object did not\n" +
                "         exist in the repository.",
                "*Action: Specify a user action that already exists, or store the specified " +
                "user action into the repository before\n" +
                "         attempting to fetch it."} // 140
        },
        { IMAGETYPE_ALREADY_EXISTS.ID,
            new String[]{"Image type \"{0}\" already exists.",
                "*Cause: An attempt to add the specified image type to the repository failed " +
                "because the image type\n" +
                "         already existed in the repository.",
                "*Action: Add an image type that does not exist, or delete the specified " +
                "image type from the repository before\n" +
                "         attempting to add an image type with the same name."} // 141
        },
        { NO_SUCH_IMAGETYPE.ID,
            new String[]{"Image type \"{0}\" does not exist.",
                "*Cause: An attempt to fetch the specified image type from the repository " +
                "failed because the object did not\n" +
                "         exist in the repository.",
                "*Action: Fetch an image type that already exists, or store the specified " +
                "user action into the repository before\n" +
                "         attempting to fetch it."} // 142
        },
        { INVALID_OPERATION_TYPE.ID,
            new String[]{"The specified operation type \"{0}\" is invalid.",
                "*Cause: The specified operation type was not supported by user actions in\n" +
                "         Rapid Home Provisioning.",
                "*Action: Specify either IMPORT_IMAGE, ADD_WORKINGCOPY, DELETE_WORKINGCOPY,\n" +
                "         ADD_DATABASE, DELETE_DATABASE, MOVE_DATABASE, MOVE_GIHOME,\n" +
                "         UPGRADE_DATABASE, UPGRADE_GIHOME, ADDNODE_GIHOME,\n" +
                "         DELETENODE_GIHOME, ADDNODE_DATABASE, DELETENODE_DATABASE,\n" +
                "         ADDNODE_WORKINGCOPY, ZDTUPGRADE_DATABASE,\n" +
                "         ZDTUPGRADE_DATABASE_SNAPDB, ZDTUPGRADE_DATABASE_DBUA,\n" +
                "         ZDTUPGRADE_DATABASE_SWITCHBACK, ZDM_DATABASE,\n" +
                "         ZDM_FULL_BACKUP, ZDM_FULL_RESTORE, ZDM_INCREMENTAL_BACKUP,\n" +
                "         ZDM_DIFFERENTIAL_BACKUP, ZDM_SETUP_STANDBY, ZDM_SETUP_SERVICES or\n" +
                "         ZDM_SWITCHOVER."} // 143
        },
        { AUDIT_LIMIT_FAILED.ID,
            new String[]{"failed to modify the audit record limit " +
                "because the number of written records is higher than the limit provided",
                "*Cause: An attempt to modify the audit record limit failed.",
                "*Action: Delete audit records using the command 'rhpctl delete audit'."} // 144
        },
        { INVALID_RUNSCOPE.ID,
            new String[]{"The specified run scope \"{0}\" is invalid.",
                         "*Cause: An invalid value was specified for the "
                         + "''-runscope'' parameter.",
                         "*Action: Specify ONENODE, ALLNODES or AUTO."} // 145
        },
        { INVALID_ONERROR.ID,
            new String[]{"The value specified for ''onerror'' \"{0}\" is "
                        + "invalid.",
                        "*Cause: An invalid value was specified for the "
                        + "''-onerror'' parameter.",
                        "*Action: Specify ABORT or CONTINUE."} // 146
        },
        { INVALID_DATE_RANGE.ID,
            new String[]{"The starting date specified {0} for an audit query is later than the ending date specified {1}.",
                    "*Cause: An audit query specified an invalid date range.",
                    "*Action: Ensure that the ending date for the query is later than the starting date."} // 147
        },
        { GATHERING_INFO.ID,
            new String[]{"Gathering required information",
                         "*Cause: Status message",
                         "*Action: Not an error"} // 148
        },
        { DATAPMP_SETUP.ID,
            new String[]{"Setting up Data Pump",
                         "*Cause: Status message",
                         "*Action: Not an error"} // 149
        },
        { EXPORTING.ID,
            new String[]{"Exporting",
                         "*Cause: Status message",
                         "*Action: Not an error"} // 150
        },
        { IMPORTING.ID,
            new String[]{"Importing",
                         "*Cause: Status message",
                         "*Action: Not an error"} // 151
        },
        { SITE_ALREADY_EXISTS_EXPORT.ID,
            new String[]{"Client \"{0}\" already exists.",
                         "*Cause: An attempt to add the indicated client failed because that client " +
                         "already existed.",
                         "*Action: To add a new client, choose a name that does not exist, or to " +
                         "create the client data file, use the command ''rhpctl export client''."} // 152
        },
        { INVALID_POLICY.ID,
                new String[]{"The policy type \"{0}\" is invalid.",
                        "*Cause: An attempt to create a policy was rejected because the specified\n" +
                        "         policy type was invalid.",
                        "*Action: Retry the operation, specifying a policy type between 0 and 15."} // 153
        },
        { EXP_IMP_FAILED.ID,
                new String[]{"failed to export or import the RHP repository",
                        "*Cause: An attempt to export or import the Rapid Home Provisioning (RHP)\n" +
                        "         repository failed. The accompanying messages provide detailed\n" +
                        "         failure information.",
                        "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
                        "         and then retry the operation."} // 154
        },
        { NO_SUCH_CLIENT_DELETE.ID,
                new String[]{"Client \"{0}\" does not exist.",
                        "*Cause: An attempt to delete a client failed because the indicated client was not found in the repository.",
                        "*Action: Retry ensuring that the intended client exists and is correctly specified."} // 170
        },
        { DRIFT_REPOS_UPDATE_FAILED.ID,
                new String[]{"failed to update working copy drift metadata in the repository for client \"{0}\"",
                        "*Cause: An attempt to update the working copy drift metadata for the\n" +
                        "         indicated client encountered a failure. The accompanying messages\n" +
                        "         provide detailed failure information.",
                        "*Action: Examine the accompanying error messages, address the\n" +
                        "         issues described, and then retry the operation."} // 171
        },
        { DRIFT_FETCH_FAILED.ID,
                new String[]{"failed to fetch working copy drift metadata for client \"{0}\"",
                        "*Cause: An attempt to update the working copy drift metadata for the\n" +
                        "         indicated client encountered a failure. The accompanying messages\n" +
                        "         provide detailed failure information.",
                        "*Action: Examine the accompanying error messages, address the\n" +
                        "         issues described, and then retry the operation."} // 172
        },
        { NO_SUCH_CREDENTIAL.ID,
                new String[]{"Credential \"{0}\" does not exist.",
                        "*Cause: An attempt to fetch the specified credential from the repository\n" +
                        "         failed because the object did not exist in the repository.",
                        "*Action: Fetch a credential that already exists, or store the specified\n" +
                        "         credential into the repository before attempting to fetch it."} // 173
        },
        { PrGrMsgID.DUMMY.name(),
            new String[]{"Dummy message", "Cause", "Action"} // DUMMY
        },
    };
}
