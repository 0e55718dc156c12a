/*
 * Supplies French message texts keyed by message ID, as a ListResourceBundle, together with
 * English cause and action notes for each message. Each key maps to a three-string array whose
 * first element is the French text, often with numbered placeholders such as {0} and {1}, followed
 * by the "*Cause:" and "*Action:" strings. The Java ResourceBundle machinery calls getContents,
 * which returns the static contents table, and turns it into a key lookup. Every lookup then reads
 * from that one shared table, which is built once when the class is initialised and never changes
 * afterwards.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Because the class name ends in _fr, ResourceBundle.getBundle loads it for French locales under
 * the base name oracle.gridhome.resources.PrGrMsg. Any key missing from this table is then looked
 * up in the parent bundle that getBundle links to it. For this to work, each key here must match
 * the key used by the base bundle and by the callers.
 */
public class PrGrMsg_fr extends ListResourceBundle
{
   /**
    * ListResourceBundle calls this to get its key/value pairs and builds its lookup map from them,
    * so each row must be a two-element array: a non-null String key, then a non-null value. A
    * lookup such as getObject(key) returns the String[] for that key, not a single String. Callers
    * therefore take element 0 for the French text and elements 1 and 2 for the cause and action
    * notes. Calling getString on one of these keys fails with a ClassCastException, because the
    * value is an array.
    */
   @Override
   public Object[][] getContents()
   {
      // Hands back the static array itself, not a copy, so every caller shares the same rows.
      // Callers must treat the returned table as read-only, because any change would be seen by
      // every later lookup.
      return contents;
   }

   /**
    * Holds one row per message, in the form { key, new String[] { text, cause, action } }. Most
    * keys come from the .ID field of a PrGrMsgID constant, and the final row takes its key from
    * name() instead. In message texts that carry placeholders, each apostrophe is written doubled,
    * as in d''image. This follows the pattern syntax where a single apostrophe starts quoted text
    * and two of them print one apostrophe, so "L''image {0}" formatted with "x" prints L'image x.
    * Long cause and action strings are joined with "\n" plus nine spaces, so that continuation
    * lines line up under the text after the label. Some message texts embed "\n" before {0} or {1}
    * so that the inserted detail starts on a new line. Some rows, such as GATHERING_INFO and
    * EXPORTING, carry progress texts rather than errors; their cause reads "Status message" and
    * their action reads "Not an error". To add a message, put a new three-string row here with the
    * same key used elsewhere, keeping the text, cause and action order.
    */
   private static final Object[][] contents = {
      { PrGrMsgID.INVALID_IMAGE_STATE.ID,
         new String[] {"L''état indiqué (\"{0}\") n''est pas valide.",
            "*Cause: An incorrect image state was specified.",
            "*Action: Specify one of TESTABLE, RESTRICTED, or PUBLISHED."
         }},
      { PrGrMsgID.INVALID_PRIVILEGE.ID,
         new String[] {"Le privilège indiqué (\"{0}\") n''est pas valide.",
            "*Cause: An incorrect privilege name was sepcified.",
            "*Action: Specify one of READ, WRITE, or DELETE."
         }},
      { PrGrMsgID.FAILED_CREATE_ENTITYMANAGER.ID,
         new String[] {"Echec de la connexion à la base de données de référentiel \"{0}\" : {1}",
            "*Cause: An attempt to establish a database connection for the Grid\n" +
            "         Infrastructure Management Repository database failed.",
            "*Action: Address the accompanying error messages and retry the command."
         }},
      { PrGrMsgID.ENTITY_ALREADY_EXISTS.ID,
         new String[] {"L''objet de référentiel existe déjà dans la base de données : \n{0}",
            "*Cause: An attempt was made to store a repository object to the database\n" +
            "         when it was already present in it.",
            "*Action: Either delete the currently stored repository object, or avoid\n" +
            "         rewriting the same repository object into the database."
         }},
      { PrGrMsgID.ENTITY_ILLEGAL_STATE.ID,
         new String[] {"L'état du contexte de connexion à la base de données est incorrect et ne peut donc pas être écrit dans la base de données.",
            "*Cause: The connection to the database may have been closed.",
            "*Action: Ensure that the database and the listener are running\n" +
            "         and retry."
         }},
      { PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT.ID,
         new String[] {"Argument interdit transmis au gestionnaire d'entités.",
            "*Cause: An illegal argument was passed to an entity manager operation.",
            "*Action: Internal error. Contact your Oracle representative."
         }},
      { PrGrMsgID.ENTITY_TRANSACTION_REQUIRED.ID,
         new String[] {"Le stockage de l'objet de référentiel exige une transaction mais il n'en existe aucune.",
            "*Cause: Internal error.",
            "*Action: Please contact Oracle Support Services."
         }},
      { PrGrMsgID.ENTITYMANAGER_CLOSE_FAILED.ID,
         new String[] {"Echec de la fermeture du contexte de connexion à la base de données.",
            "*Cause: An attempt to close database connection context for repository failed.",
            "*Action: The database may have gone offline. Restart the database."
         }},
      { PrGrMsgID.FAIL_GET_CURRENT_USER.ID,
         new String[] {"Echec de l'obtention de l'utilisateur OS en cours.",
            "*Cause: An attempt to get current OS user failed.",
            "*Action: Look at the accompanying message for more details."
         }},
      { PrGrMsgID.INVALID_VERSION.ID,
         new String[] {"Version d''objet de référentiel \"{0}\" non valide. ",
            "*Cause: The repository object had previously been stored with invalid version.",
            "*Action: Delete the repository object object from the database and\n" +
            "         store it with the correct version."
         }},
      { PrGrMsgID.NO_SUCH_ENTITY.ID,
         new String[] {"L''objet de référentiel \"{0}\" de la classe \"{1}\" n''existe pas.",
            "*Cause: The specified repository object does not exist in the repository database.",
            "*Action: Specify the correct repository object name."
         }},
      { PrGrMsgID.INVALID_SITE_TYPE.ID,
         new String[] {"Le type de site \"{0}\" indiqué n''est pas valide ; valeurs autorisées : \"{1}\". ",
            "*Cause: An invalid site type was specified.",
            "*Action: Specify the correct site type from the list of values indicated in the error message."
         }},
      { PrGrMsgID.FAIL_GET_CLUSTER_NAME.ID,
         new String[] {"Echec de l'obtention du nom de cluster en cours.",
            "*Cause: An attempt to get the current cluster name failed.",
            "*Action: Internal error. Contact Oracle Support Services."
         }},
      { PrGrMsgID.INVALID_ACETYPE.ID,
         new String[] {"Le type d''entrée de contrôle d''accès indiqué n''est pas valide.",
            "*Cause: The access control entry type can only be USER or ROLE, but an invalid type was specified.",
            "*Action: Internal Error. Contact Oracle Support Services."
         }},
      { PrGrMsgID.NO_SUCH_IMAGE.ID,
         new String[] {"L''image \"{0}\" n''existe pas.",
            "*Cause: An attempt to fetch the specified image from the repository failed because the object does not exist in the repository.",
            "*Action: Fetch an image that already exists, or store the specified image into the repository before attempting to fetch it."
         }},
      { PrGrMsgID.NO_SUCH_IMAGESERIES.ID,
         new String[] {"La série d''images \"{0}\" n''existe pas.",
            "*Cause: An attempt to fetch the specified image series from the repository failed because the object does not exist in the repository.",
            "*Action: Fetch an image series that already exists, or store the specified image series into the repository before attempting to fetch it."
         }},
      { PrGrMsgID.NO_SUCH_OSUSER.ID,
         new String[] {"L''utilisateur \"{0}\" n''existe pas.",
            "*Cause: An attempt to fetch the specified user from the repository failed because the object does not exist in the repository.",
            "*Action: Fetch a user that already exists, or store the specified user into the repository before attempting to fetch it."
         }},
      { PrGrMsgID.NO_SUCH_ROLE.ID,
         new String[] {"Le rôle \"{0}\" n''existe pas.",
            "*Cause: An attempt to fetch the specified role from the repository failed because the object does not exist in the repository.",
            "*Action: Fetch a role that already exists, or store the specified role into the repository before attempting to fetch it."
         }},
      { PrGrMsgID.NO_SUCH_WORKINGCOPY.ID,
         new String[] {"La copie de travail \"{0}\" n''existe pas.",
            "*Cause: An attempt to fetch the specified working copy from the repository failed because the object does not exist in the repository.",
            "*Action: Fetch a working copy that already exists, or store the specified working copy into the repository before attempting to fetch it."
         }},
      { PrGrMsgID.NO_SUCH_SITE.ID,
         new String[] {"Le site \"{0}\" n''existe pas.",
            "*Cause: An attempt to fetch the specified site data from the repository failed because the object does not exist in the repository.",
            "*Action: Fetch data for a site that already exists, or store the specified site data into the repository before attempting to fetch it."
         }},
      { PrGrMsgID.FAILED_TO_GET_IMAGE_NAME.ID,
         new String[] {"Echec de l'obtention d'un nom d'image.",
            "*Cause: An internal error occurred.",
            "*Action: Contact Oracle Support Services."
         }},
      { PrGrMsgID.IMAGE_NOT_FOUND.ID,
         new String[] {"L''image {0} est introuvable dans cette série. Assurez-vous que les noms de série et d''image sont corrects.",
            "*Cause: The specified image name was not found in the image list of the series.",
            "*Action: Make sure the series and image names are correct."
         }},
      { PrGrMsgID.INVALID_IMAGE_TYPE.ID,
         new String[] {"Le type d''image indiqué \"{0}\" a un type de base non valide.",
            "*Cause: An incorrect image type was specified.",
            "*Action: Specify an image type with a base type of either ORACLEDBSOFTWARE, ORACLEGISOFTWARE, or SOFTWARE."
         }},
      { PrGrMsgID.IMAGE_ALREADY_EXISTS.ID,
         new String[] {"L''image \"{0}\" existe déjà.",
            "*Cause: An attempt to add the specified image to the repository failed because the object already exists in the repository.",
            "*Action: Add an image that does not exist, or delete the specified image from the repository before attempting to add it."
         }},
      { PrGrMsgID.IMAGESERIES_ALREADY_EXISTS.ID,
         new String[] {"La série d''images \"{0}\" existe déjà.",
            "*Cause: An attempt to add the specified image series to the repository failed because the object already exists in the repository.",
            "*Action: Add an image series that does not exist, or delete the specified image series from the repository before attempting to add it."
         }},
      { PrGrMsgID.OSUSER_ALREADY_EXISTS.ID,
         new String[] {"L''utilisateur {0} existe déjà.",
            "*Cause: An attempt to add the specified user to the repository failed because the object already exists in the repository.",
            "*Action: Add a user that does not exist, or delete the specified user from the repository before attempting to add it."
         }},
      { PrGrMsgID.ROLE_ALREADY_EXISTS.ID,
         new String[] {"Le rôle \"{0}\" existe déjà.",
            "*Cause: An attempt to add the specified role to the repository failed because the object already exists in the repository.",
            "*Action: Add a role that does not exist, or delete the specified role from the repository before attempting to add it."
         }},
      { PrGrMsgID.WORKINGCOPY_ALREADY_EXISTS.ID,
         new String[] {"La copie de travail \"{0}\" existe déjà.",
            "*Cause: An attempt to add the specified working copy to the repository failed because the object already exists in the repository.",
            "*Action: Add a working copy that does not exist, or delete the specified workingcopy from the repository before attempting to add it."
         }},
      { PrGrMsgID.SITE_ALREADY_EXISTS.ID,
         new String[] {"Le site \"{0}\" existe déjà.",
            "*Cause: An attempt to add the specified site to the repository failed because the object already exists in the repository.",
            "*Action: Add a site that does not exist, or delete the specified site from the repository before attempting to add it."
         }},
      { PrGrMsgID.INVALID_HOLDER_TYPE.ID,
         new String[] {"Le type de détenteur indiqué (\"{0}\") n''est pas valide. Valeurs autorisées : \"{1}\" ",
            "*Cause: This is an Oracle internal error.",
            "*Action: Call Oracle Support Service."
         }},
      { PrGrMsgID.INVALID_ACE_STRING.ID,
         new String[] {"Chaîne ACE non valide : \"{0}\"",
            "*Cause: This is an internal error.",
            "*Action: Call Oracle Support Services."
         }},
      { PrGrMsgID.FAILED_ACCESS_DB.ID,
         new String[] {"Impossible d''accéder à la base de données : {0}",
            "*Cause: An attempt to access the Grid Infrastructure Management Repository\n" +
            "         database failed.",
            "*Action: Address the accompanying error messages and retry the command. If\n" +
            "         the database was recently restarted, wait a minute before retrying\n" +
            "         the command."
         }},
      { PrGrMsgID.CLIENT_NAME_EQ_GHS.ID,
         new String[] {"Le nom du cluster client {0} est identique au nom du cluster de serveur Rapid Home Provisioning.",
            "*Cause: An attempt to add the specified client cluster to the repository failed because the client cluster name is the same as the Rapid Home Provisioning Server cluster name.",
            "*Action: Specify a different client cluster name."
         }},
      { PrGrMsgID.FAILED_GET_PATH_PLATFORM.ID,
         new String[] {"échec de l''extraction des informations de plate-forme à partir du chemin de répertoire de base Oracle indiqué \"{0}\"",
            "*Cause: An error occurred while attempting to retrieve the platform information.",
            "*Action: Examine the accompanying errors for more information."
         }},
      { PrGrMsgID.UPG_RHPS_RUNNING.ID,
         new String[] {"échec de l'exécution de la commande demandée pour agir sur le référentiel Rapid Home Provisioning car le serveur Rapid Home Provisioning est en cours d'exécution",
            "*Cause: A request to act on the Rapid Home Provisioning repository was rejected because this requires the Rapid Home Provisioning Server to be stopped.",
            "*Action: Use the command 'srvctl stop rhpserver' or, if necessary, use the command 'srvctl stop rhpserver -force' to stop the Rapid Home Provisioning Server and then retry upgrading the Rapid Home Provisioning repository."
         }},
      { PrGrMsgID.UPG_FROMVER_NOT_SET.ID,
         new String[] {"",
            "*Cause:",
            "*Action:"
         }},
      { PrGrMsgID.UPG_INVALID_VER.ID,
         new String[] {"Version non valide \"{0}\" indiquée",
            "*Cause: The version specified was an invalid version from which to upgrade.",
            "*Action: Specify from which version the upgrade is being done without periods and without a fifth number. For example, for version 12.1.0.2.0, specify 12102."
         }},
      { PrGrMsgID.UPG_FAILED.ID,
         new String[] {"échec de la mise à niveau des objets de type {0} en raison des erreurs suivantes :\n{1}",
            "*Cause: An attempt to upgrade the objects of the mentioned type failed.",
            "*Action: Examine the accompanying errors for more information about the failure for each object."
         }},
      { PrGrMsgID.FAILED_TO_GET_USER_NAME.ID,
         new String[] {"échec de l'obtention d'un nom utilisateur",
            "*Cause: An internal error occurred.",
            "*Action: Contact Oracle Support Services."
         }},
      { PrGrMsgID.USERACTION_ALREADY_EXISTS.ID,
          new String[] {"L''action utilisateur \"{0}\" existe déjà.",
          "*Cause: An attempt to add the specified user action to the repository failed because an action with\n" +
          "         that name already exists.",
          "*Action: Specify a user action name that does not exist or, if appropriate, delete the existing\n" +
          "         user action before adding this one."
         }},
      { PrGrMsgID.NO_SUCH_USERACTION.ID,
         new String[] {"L''action utilisateur \"{0}\" n''existe pas.",
          "*Cause: An attempt to fetch the specified user action from the repository failed because the object did not\n" +
          "         exist in the repository.",
          "*Action: Specify a user action that already exists, or store the specified user action into the repository before\n" +
          "         attempting to fetch it."
         }},
      { PrGrMsgID.IMAGETYPE_ALREADY_EXISTS.ID,
          new String[] {"Le type d''image \"{0}\" existe déjà.",
          "*Cause: An attempt to add the specified image type to the repository failed because the image type\n" +
          "         already existed in the repository.",
          "*Action: Add an image type that does not exist, or delete the specified image type from the repository before\n" +
          "         attempting to add an image type with the same name."
         }},
      { PrGrMsgID.NO_SUCH_IMAGETYPE.ID,
         new String[] {"Le type d''image \"{0}\" n''existe pas.",
          "*Cause: An attempt to fetch the specified image type from the repository failed because the object did not\n" +
          "         exist in the repository.",
          "*Action: Fetch an image type that already exists, or store the specified user action into the repository before\n" +
          "         attempting to fetch it."
         }},
      { PrGrMsgID.INVALID_OPERATION_TYPE.ID,
          new String[] {"Le type d''opération indiqué \"{0}\" n''est pas valide.",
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
          "         ZDM_SWITCHOVER."
         }},
      { PrGrMsgID.AUDIT_LIMIT_FAILED.ID,
          new String[] {"échec de la modification du nombre limite d'enregistrements d'audit, car le nombre d'enregistrements écrits est supérieur à la valeur limite indiquée",
          "*Cause: An attempt to modify the audit record limit failed.",
          "*Action: Delete audit records using the command 'rhpctl delete audit'."
         }},
      { PrGrMsgID.INVALID_RUNSCOPE.ID,
          new String[] {"La portée d''exécution indiquée \"{0}\" n''est pas valide.",
          "*Cause: An invalid value was specified for the ''-runscope'' parameter.",
          "*Action: Specify ONENODE, ALLNODES or AUTO."
         }},
      { PrGrMsgID.INVALID_ONERROR.ID,
         new String[] {"La valeur définie pour ''onerror'' \"{0}\" n''est pas valide.",
          "*Cause: An invalid value was specified for the ''-onerror'' parameter.",
          "*Action: Specify ABORT or CONTINUE."
         }},
      { PrGrMsgID.INVALID_DATE_RANGE.ID,
         new String[] {"La date de démarrage indiquée {0} pour une requête d''audit est postérieure à la date de fin indiquée {1}.",
          "*Cause: An audit query specified an invalid date range.",
          "*Action: Ensure that the ending date for the query is later than the starting date."
         }},
      { PrGrMsgID.GATHERING_INFO.ID,
         new String[] {"Collecte des informations obligatoires",
          "*Cause: Status message",
          "*Action: Not an error"
         }},
      { PrGrMsgID.DATAPMP_SETUP.ID,
         new String[] { "Configuration de Data Pump",
          "*Cause: Status message",
          "*Action: Not an error"
         }},
      { PrGrMsgID.EXPORTING.ID,
         new String[] { "Export",
          "*Cause: Status message",
          "*Action: Not an error"
         }},
      { PrGrMsgID.IMPORTING.ID,
         new String[] { "Import",
          "*Cause: Status message",
          "*Action: Not an error"
         }},
      { PrGrMsgID.SITE_ALREADY_EXISTS_EXPORT.ID,
         new String[] {"Le client \"{0}\" existe déjà.",
          "*Cause: An attempt to add the indicated client failed because that client already existed.",
          "*Action: To add a new client, choose a name that does not exist, or to create the client data file, use the command ''rhpctl export client''."
         }},
      { PrGrMsgID.INVALID_POLICY.ID,
         new String[] {"Le type de stratégie \"{0}\" n''est pas valide.",
          "*Cause: An attempt to create a policy was rejected because the specified\n" +
          "         policy type was invalid.",
          "*Action: Retry the operation, specifying a policy type between 0 and 15."
         }},
      { PrGrMsgID.EXP_IMP_FAILED.ID,
         new String[] {"échec de l'export ou de l'import du référentiel RHP",
         "*Cause: An attempt to export or import the Rapid Home Provisioning (RHP)\n" +
         "         repository failed. The accompanying messages provide detailed\n" +
         "         failure information.",
         "*Action: Examine the accompanying messages, resolve the indicated problems,\n" +
         "         and then retry the operation."
         }},
       { PrGrMsgID.NO_SUCH_CLIENT_DELETE.ID,
         new String[] {"Le client \"{0}\" n''existe pas.",
          "*Cause: An attempt to delete a client failed because the indicated client was not found in the repository.",
          "*Action: Retry ensuring that the intended client exists and is correctly specified."
         }},
       { PrGrMsgID.DRIFT_REPOS_UPDATE_FAILED.ID,
         new String[] {"échec de la mise à jour des métadonnées de dérive de copie de travail dans le référentiel pour le client \"{0}\"",
         "*Cause: An attempt to update the working copy drift metadata for the\n" +
         "         indicated client encountered a failure. The accompanying messages\n" +
         "         provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the\n" +
         "         issues described, and then retry the operation."
         }},
       { PrGrMsgID.DRIFT_FETCH_FAILED.ID,
         new String[] {"échec de l''extraction des métadonnées de dérive de copie de travail pour le client \"{0}\"",
         "*Cause: An attempt to update the working copy drift metadata for the\n" +
         "         indicated client encountered a failure. The accompanying messages\n" +
         "         provide detailed failure information.",
         "*Action: Examine the accompanying error messages, address the\n" +
         "         issues described, and then retry the operation."
         }},
      { PrGrMsgID.NO_SUCH_CREDENTIAL.ID,
        new String[] {"Les informations d''identification \"{0}\" n''existent pas.",
        "*Cause: An attempt to fetch the specified credential from the repository\n" +
        "         failed because the object did not exist in the repository.",
        "*Action: Fetch a credential that already exists, or store the specified\n" +
        "         credential into the repository before attempting to fetch it."
        }},
       {PrGrMsgID.DUMMY.name(),
        new String[] {"Message dummy",
         "Cause",
         "Action"
        }},
   };
}
