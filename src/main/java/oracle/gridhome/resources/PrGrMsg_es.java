/*
 * Supplies Spanish-locale text for a set of message keys as a ListResourceBundle, so the standard
 * ResourceBundle lookup returns a three-string array for each key listed here. The static contents
 * table pairs a key taken from PrGrMsgID with an array of message text, cause text and action
 * text. For most keys the message is in Spanish with numbered placeholders such as {0} and {1},
 * while the cause and action lines stay in English and start with *Cause: and *Action:.
 * getContents hands the whole table to the ListResourceBundle base class, which builds its
 * key-to-value lookup from it the first time a key is requested.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks a class bundle by the locale suffix on its name, so this class
 * answers lookups for the es locale of its base name. Keys that are not listed here are looked up
 * in the parent bundle that getBundle chains in. A caller therefore gets a Spanish message for the
 * keys below and the parent's text for any other key. Because the values are String arrays rather
 * than Strings, callers must use getObject or getStringArray; getString would throw
 * ClassCastException.
 */
public class PrGrMsg_es extends ListResourceBundle {

  /**
   * Each row is a key/value pair. The key must be a non-null String at run time:
   * ListResourceBundle casts it to String and rejects a null key or value with
   * NullPointerException. If two rows share a key, the later row replaces the earlier one, since
   * the base class puts rows into a map in array order. Row order has no other effect. The value
   * array always holds three elements: index 0 is the message shown to the user, index 1 is the
   * cause and index 2 is the action. Placeholders like {0} take arguments in position order, so a
   * message with {0} and {1} expects two arguments from the caller. The embedded \n breaks
   * followed by nine spaces indent wrapped cause and action text under its label. Text split with
   * + is joined at compile time into one String. If a string is passed through
   * java.text.MessageFormat, a doubled single quote such as ''-runscope'' prints as one quote. The
   * final row takes its key from name() instead of ID, so that key is the enum constant's name.
   */
  private static final Object[][] contents = {
      {PrGrMsgID.INVALID_IMAGE_STATE.ID, new String[]{"El estado especificado \"{0}\" no es v\u00e1lido.", 
           "*Cause: An incorrect image state was specified.",
           "*Action: Specify one of TESTABLE, RESTRICTED, or PUBLISHED."}},

      {PrGrMsgID.INVALID_PRIVILEGE.ID, new String[]{"El privilegio especificado \"{0}\" no es v\u00e1lido.", 
           "*Cause: An incorrect privilege name was sepcified.", 
           "*Action: Specify one of READ, WRITE, or DELETE."}},

      {PrGrMsgID.FAILED_CREATE_ENTITYMANAGER.ID, new String[]{"Fallo al conectar a la base de datos del repositorio \"{0}\": {1}", 
           "*Cause: An attempt to establish a database connection for the Grid\n" +
           "         Infrastructure Management Repository database failed.",
           "*Action: Address the accompanying error messages and retry the command."}},

      {PrGrMsgID.ENTITY_ALREADY_EXISTS.ID, new String[]{"El objeto de repositorio ya existe en la base de datos: \n{0}", 
           "*Cause: An attempt was made to store a repository object to the database\n" +
           "         when it was already present in it.",
           "*Action: Either delete the currently stored repository object, or avoid\n" +
           "         rewriting the same repository object into the database."}},

      {PrGrMsgID.ENTITY_ILLEGAL_STATE.ID, new String[]{"El contexto de la conexi\u00f3n de la base de datos est\u00e1 en un estado incorrecto y por este motivo no se puede escribir en la base de datos.", 
           "*Cause: The connection to the database may have been closed.",
           "*Action: Ensure that the database and the listener are running\n" +
           "         and retry."}},

      {PrGrMsgID.ENTITY_ILLEGAL_ARGUMENT.ID, new String[]{"Se ha transferido un argumento no v\u00e1lido en el gestor de entidades.", 
           "*Cause: An illegal argument was passed to an entity manager operation.",
           "*Action: Internal error. Contact your Oracle representative."}},

      {PrGrMsgID.ENTITY_TRANSACTION_REQUIRED.ID, new String[]{"El almacenamiento de este objeto de repositorio requiere una transacci\u00f3n pero no existe.", 
           "*Cause: Internal error.",
           "*Action: Please contact Oracle Support Services."}},

      {PrGrMsgID.ENTITYMANAGER_CLOSE_FAILED.ID, new String[]{"Fallo al cerrar el contexto de la conexi\u00f3n de la base de datos.", 
           "*Cause: An attempt to close database connection context for repository failed.",
           "*Action: The database may have gone offline. Restart the database."}},

      {PrGrMsgID.FAIL_GET_CURRENT_USER.ID, new String[]{"Fallo al obtener el usuario del sistema operativo actual.", 
           "*Cause: An attempt to get current OS user failed.",
           "*Action: Look at the accompanying message for more details."}},
  
      {PrGrMsgID.INVALID_VERSION.ID, new String[]{"Versi\u00f3n del objeto de repositorio no v\u00e1lida \"{0}\". ", 
           "*Cause: The repository object had previously been stored with invalid version.",
           "*Action: Delete the repository object object from the database and\n" +
           "         store it with the correct version."}},

      {PrGrMsgID.NO_SUCH_ENTITY.ID, new String[]{"El objeto de repositorio \"{0}\" de la clase \"{1}\" no existe.", 
           "*Cause: The specified repository object does not exist in the repository database.",
           "*Action: Specify the correct repository object name."}},

      {PrGrMsgID.INVALID_SITE_TYPE.ID, new String[]{"El tipo de sitio especificado \"{0}\" no es v\u00e1lido; los valores permitidos son \"{1}\". ", 
           "*Cause: An invalid site type was specified.",
           "*Action: Specify the correct site type from the list of values indicated in the error message."}},

      {PrGrMsgID.FAIL_GET_CLUSTER_NAME.ID, new String[]{"Fallo al obtener el nombre de cluster actual.", 
           "*Cause: An attempt to get the current cluster name failed.",
           "*Action: Internal error. Contact Oracle Support Services."}},

      {PrGrMsgID.INVALID_ACETYPE.ID, new String[]{"Se ha especificado un tipo de entrada de control de acceso no v\u00e1lido.", 
           "*Cause: The access control entry type can only be USER or ROLE, but an invalid type was specified.",
           "*Action: Internal Error. Contact Oracle Support Services."}},
  
      {PrGrMsgID.NO_SUCH_IMAGE.ID, new String[]{"No existe la imagen \"{0}\".", 
           "*Cause: An attempt to fetch the specified image from the repository failed" +
           " because the object does not exist in the repository.",
           "*Action: Fetch an image that already exists, or store the specified image" +
           " into the repository before attempting to fetch it."}},

      {PrGrMsgID.NO_SUCH_IMAGESERIES.ID, new String[]{"No existe la serie de im\u00e1genes \"{0}\".", 
           "*Cause: An attempt to fetch the specified image series from the repository failed" +
           " because the object does not exist in the repository.",
           "*Action: Fetch an image series that already exists, or store the specified image series" +
           " into the repository before attempting to fetch it."}},

      {PrGrMsgID.NO_SUCH_OSUSER.ID, new String[]{"El usuario \"{0}\" no existe.", 
           "*Cause: An attempt to fetch the specified user from the repository failed" +
           " because the object does not exist in the repository.",
           "*Action: Fetch a user that already exists, or store the specified user" +
           " into the repository before attempting to fetch it."}},

      {PrGrMsgID.NO_SUCH_ROLE.ID, new String[]{"No existe el rol \"{0}\".", 
           "*Cause: An attempt to fetch the specified role from the repository failed" +
           " because the object does not exist in the repository.",
           "*Action: Fetch a role that already exists, or store the specified role" +
           " into the repository before attempting to fetch it."}},

      {PrGrMsgID.NO_SUCH_WORKINGCOPY.ID, new String[]{"La copia de trabajo {0} no existe.", 
           "*Cause: An attempt to fetch the specified working copy from the repository failed" +
           " because the object does not exist in the repository.",
           "*Action: Fetch a working copy that already exists, or store the specified working copy" +
           " into the repository before attempting to fetch it."}},

      {PrGrMsgID.NO_SUCH_SITE.ID, new String[]{"No existe el sitio \"{0}\".", 
           "*Cause: An attempt to fetch the specified site data from the repository failed" +
           " because the object does not exist in the repository.",
           "*Action: Fetch data for a site that already exists, or store the specified site data" +
           " into the repository before attempting to fetch it."}},

      {PrGrMsgID.FAILED_TO_GET_IMAGE_NAME.ID, new String[]{"Fallo al obtener el nombre de la imagen.", 
           "*Cause: An internal error occurred.",
           "*Action: Contact Oracle Support Services."}},

      {PrGrMsgID.IMAGE_NOT_FOUND.ID, new String[]{"No se ha encontrado la imagen {0} en la serie. Aseg\u00farese de que los nombres de la serie y la imagen son correctos.", 
           "*Cause: The specified image name was not found in the image list of the series.",
           "*Action: Make sure the series and image names are correct."}},

      {PrGrMsgID.INVALID_IMAGE_TYPE.ID, new String[]{"El tipo de imagen especificado, \"{0}\", tiene un tipo base no v\u00e1lido.", 
           "*Cause: An incorrect image type was specified.",
           "*Action: Specify an image type with a base type of either ORACLEDBSOFTWARE, ORACLEGISOFTWARE, or SOFTWARE."}},

      {PrGrMsgID.IMAGE_ALREADY_EXISTS.ID, new String[]{"Ya existe la imagen \"{0}\".", 
           "*Cause: An attempt to add the specified image to the repository failed" +
           " because the object already exists in the repository.",
           "*Action: Add an image that does not exist, or delete the specified image from the repository" +
           " before attempting to add it."}},

      {PrGrMsgID.IMAGESERIES_ALREADY_EXISTS.ID, new String[]{"Ya existe la serie de im\u00e1genes \"{0}\".", 
           "*Cause: An attempt to add the specified image series to the repository failed" +
           " because the object already exists in the repository.",
           "*Action: Add an image series that does not exist, or delete the specified image series from the repository" +
           " before attempting to add it."}},
      {PrGrMsgID.OSUSER_ALREADY_EXISTS.ID, new String[]{"Ya existe el usuario \"{0}\".", 
           "*Cause: An attempt to add the specified user to the repository failed" +
           " because the object already exists in the repository.",
           "*Action: Add a user that does not exist, or delete the specified user from the repository" +
           " before attempting to add it."}},
      {PrGrMsgID.ROLE_ALREADY_EXISTS.ID, new String[]{"Ya existe el rol \"{0}\".", 
           "*Cause: An attempt to add the specified role to the repository failed" +
           " because the object already exists in the repository.",
           "*Action: Add a role that does not exist, or delete the specified role from the repository" +
           " before attempting to add it."}},
      {PrGrMsgID.WORKINGCOPY_ALREADY_EXISTS.ID, new String[]{"Ya existe la copia de trabajo \"{0}\".", 
           "*Cause: An attempt to add the specified working copy to the repository failed" +
           " because the object already exists in the repository.",
           "*Action: Add a working copy that does not exist, or delete the specified workingcopy from the repository" +
           " before attempting to add it."}},
      {PrGrMsgID.SITE_ALREADY_EXISTS.ID, new String[]{"La ubicaci\u00f3n \"{0}\" ya existe.", 
           "*Cause: An attempt to add the specified site to the repository failed" +
           " because the object already exists in the repository.",
           "*Action: Add a site that does not exist, or delete the specified site from the repository" +
           " before attempting to add it."}},
      {PrGrMsgID.INVALID_HOLDER_TYPE.ID, new String[]{"Se ha especificado un tipo de marcador \"{0}\" no v\u00e1lido, los valores permitidos son \"{1}\" ", 
            "*Cause: This is an Oracle internal error.",
            "*Action: Call Oracle Support Service."}},
      {PrGrMsgID.INVALID_ACE_STRING.ID, new String[]{"Cadena de ACE no v\u00e1lida: \"{0}\"", 
            "*Cause: This is an internal error.",
            "*Action: Call Oracle Support Services."}},
      {PrGrMsgID.FAILED_ACCESS_DB.ID, new String[]{"Fallo al acceder a la base de datos: {0}", 
            "*Cause: An attempt to access the Grid Infrastructure Management Repository\n" + 
            "         database failed.",
            "*Action: Address the accompanying error messages and retry the command. If\n" + 
            "         the database was recently restarted, wait a minute before retrying\n" +
            "         the command."}},
    {PrGrMsgID.CLIENT_NAME_EQ_GHS.ID, new String[]{"El nombre del cluster del cliente {0} es el mismo que el nombre del cluster del servidor de provisionamiento de directorio ra\u00edz de Rapid.", 
            "*Cause: An attempt to add the specified client cluster to the repository failed" +
            " because the client cluster name is the same as the Rapid Home Provisioning" +
            " Server cluster name.", 
            "*Action: Specify a different client cluster name."}},
    {PrGrMsgID.FAILED_GET_PATH_PLATFORM.ID, new String[]{"fallo al recuperar la informaci\u00f3n de plataforma desde la ruta de acceso del directorio ra\u00edz de Oracle especificada \"{0}\"",
            "*Cause: An error occurred while attempting to retrieve the platform information.",
            "*Action: Examine the accompanying errors for more information." }},
   {PrGrMsgID.UPG_RHPS_RUNNING.ID, new String[]{"fallo al ejecutar el comando solicitado para que act\u00fae en el repositorio de aprovisionamiento de directorio ra\u00edz de Rapid, porque el servidor de aprovisionamiento de directorio ra\u00edz de Rapid est\u00e1 en ejecuci\u00f3n",
            "*Cause: A request to act on the Rapid Home Provisioning repository was rejected because" +
            " this requires the Rapid Home Provisioning Server to be stopped.",
            "*Action: Use the command 'srvctl stop rhpserver' or, if necessary, use the command" + 
            " 'srvctl stop rhpserver -force' to stop the Rapid Home Provisioning Server" +
            " and then retry upgrading the Rapid Home Provisioning repository." }},

    {PrGrMsgID.UPG_FROMVER_NOT_SET.ID, new String[]{"",
            "*Cause:",
            "*Action:" }},
    {PrGrMsgID.UPG_INVALID_VER.ID, new String[]{"se ha especificado la versi\u00f3n \"{0}\" no v\u00e1lida",
            "*Cause: The version specified was an invalid version from which to upgrade.",
            "*Action: Specify from which version the upgrade is being done without periods and" +
            " without a fifth number. For example, for version 12.1.0.2.0, specify 12102." }},
    {PrGrMsgID.UPG_FAILED.ID, new String[]{"fallo al cambiar de versi\u00f3n los objetos del tipo {0} debido a los siguientes errores:\n{1}",
            "*Cause: An attempt to upgrade the objects of the mentioned type failed.",
            "*Action: Examine the accompanying errors for more information about the failure for "+
          "each object." }},
    {PrGrMsgID.FAILED_TO_GET_USER_NAME.ID, new String[]{"fallo al obtener un nombre de usuario", 
            "*Cause: An internal error occurred.",
            "*Action: Contact Oracle Support Services."}},
    {PrGrMsgID.USERACTION_ALREADY_EXISTS.ID, new String[]{"Ya existe la acci\u00f3n de usuario \"{0}\".",
          "*Cause: An attempt to add the specified user action to the repository failed because an action with\n" +
          "         that name already exists.",
          "*Action: Specify a user action name that does not exist or, if appropriate, delete the existing\n" +
          "         user action before adding this one."}},
    {PrGrMsgID.NO_SUCH_USERACTION.ID, new String[]{"La acci\u00f3n de usuario \"{0}\" no existe.",
          "*Cause: An attempt to fetch the specified user action from the repository failed because the object did not\n" + 
          "         exist in the repository.",
          "*Action: Specify a user action that already exists, or store the specified user action into the repository before\n" +
          "         attempting to fetch it."}},
    {PrGrMsgID.IMAGETYPE_ALREADY_EXISTS.ID, new String[]{"Ya existe el tipo de imagen \"{0}\".",
          "*Cause: An attempt to add the specified image type to the repository failed because the image type\n" +
          "         already existed in the repository.",
          "*Action: Add an image type that does not exist, or delete the specified image type from the repository before\n" +
          "         attempting to add an image type with the same name."}},
    {PrGrMsgID.NO_SUCH_IMAGETYPE.ID, new String[]{"El tipo de imagen \"{0}\" no existe.",
          "*Cause: An attempt to fetch the specified image type from the repository failed because the object did not\n" + 
          "         exist in the repository.",
          "*Action: Fetch an image type that already exists, or store the specified user action into the repository before\n" +
          "         attempting to fetch it."}},
    {PrGrMsgID.INVALID_OPERATION_TYPE.ID, new String[]{"El tipo de operaci\u00f3n especificada, \"{0}\", no es v\u00e1lida.",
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
          "         ZDM_SWITCHOVER."}},
    {PrGrMsgID.AUDIT_LIMIT_FAILED.ID, new String[]{"fallo al modificar el l\u00edmite de registros de auditor\u00eda porque el n\u00famero de registros escritos es superior al l\u00edmite proporcionado",
            "*Cause: An attempt to modify the audit record limit failed.",
            "*Action: Delete audit records using the command 'rhpctl delete audit'." }},
    {PrGrMsgID.INVALID_RUNSCOPE.ID, new String[]{"El \u00e1mbito de ejecuci\u00f3n especificado \"{0}\" no es v\u00e1lido.",
            "*Cause: An invalid value was specified for the ''-runscope'' parameter.",
            "*Action: Specify ONENODE, ALLNODES or AUTO." }},
    {PrGrMsgID.INVALID_ONERROR.ID, new String[]{"El valor especificado para ''onerror'' \"{0}\" no es v\u00e1lido.",
            "*Cause: An invalid value was specified for the ''-onerror'' parameter.",
            "*Action: Specify ABORT or CONTINUE." }},
    {PrGrMsgID.INVALID_DATE_RANGE.ID, new String[]{"La fecha de inicio especificada {0} para una consulta de auditor\u00eda es posterior a la fecha de finalizaci\u00f3n especificada {1}.",
            "*Cause: An audit query specified an invalid date range.",
            "*Action: Ensure that the ending date for the query is later than the starting date." }},
    {PrGrMsgID.GATHERING_INFO.ID, new String[]{"Recopilando la informaci\u00f3n necesaria",
    "*Cause: Status message",
  "*Action: Not an error" }},
    {PrGrMsgID.DATAPMP_SETUP.ID, new String[]{"Configuraci\u00f3n de Pump de Datos",
            "*Cause: Status message",
          "*Action: Not an error" }},
    {PrGrMsgID.EXPORTING.ID, new String[]{"Exportando",
            "*Cause: Status message",
          "*Action: Not an error" }},
    {PrGrMsgID.IMPORTING.ID, new String[]{"Importando",
            "*Cause: Status message",
          "*Action: Not an error" }},
    {PrGrMsgID.SITE_ALREADY_EXISTS_EXPORT.ID, new String[]{"El cliente \"{0}\" ya existe.", 
            "*Cause: An attempt to add the indicated client failed because that client already existed.", 
            "*Action: To add a new client, choose a name that does not exist, or to create the client" +
            " data file, use the command ''rhpctl export client''."}},
    {PrGrMsgID.INVALID_POLICY.ID, new String[]{"El tipo de pol\u00edtica \"{0}\" no es v\u00e1lido.", 
            "*Cause: An attempt to create a policy was rejected because the specified\n" + 
            "         policy type was invalid.",
            "*Action: Retry the operation, specifying a policy type between 0 and 15."}},
    {PrGrMsgID.EXP_IMP_FAILED.ID, new String[]{"fallo al exportar o importar el repositorio de RHP", 
            "*Cause: An attempt to export or import the Rapid Home Provisioning (RHP)\n" +
            "         repository failed. The accompanying messages provide detailed\n" + 
            "         failure information.",
            "*Action: Examine the accompanying messages, resolve the indicated problems,\n" + 
            "         and then retry the operation."}},
    {PrGrMsgID.NO_SUCH_CLIENT_DELETE.ID, new String[]{"El cliente \"{0}\" no existe.", 
            "*Cause: An attempt to delete a client failed because the indicated client" +
            " was not found in the repository.", 
            "*Action: Retry ensuring that the intended client exists and is correctly" +
            " specified."}},
    {PrGrMsgID.DRIFT_REPOS_UPDATE_FAILED.ID, new String[]{"fallo al actualizar los metadatos de retraso de la copia de trabajo en el repositorio para el cliente \"{0}\"", 
            "*Cause: An attempt to update the working copy drift metadata for the\n" + 
            "         indicated client encountered a failure. The accompanying messages\n" +
            "         provide detailed failure information.", 
            "*Action: Examine the accompanying error messages, address the\n" + 
            "         issues described, and then retry the operation."}},
    {PrGrMsgID.DRIFT_FETCH_FAILED.ID, new String[]{"fallo al recuperar los metadatos de retraso de la copia de trabajo para el cliente \"{0}\"", 
            "*Cause: An attempt to update the working copy drift metadata for the\n" + 
            "         indicated client encountered a failure. The accompanying messages\n" +
            "         provide detailed failure information.", 
            "*Action: Examine the accompanying error messages, address the\n" + 
            "         issues described, and then retry the operation."}},
            
    {PrGrMsgID.NO_SUCH_CREDENTIAL.ID, new String[]{"La credencial \"{0}\" no existe.", 
            "*Cause: An attempt to fetch the specified credential from the repository\n" +
            "         failed because the object did not exist in the repository.",
            "*Action: Fetch a credential that already exists, or store the specified\n" +
            "         credential into the repository before attempting to fetch it."}},
            
    {PrGrMsgID.DUMMY.name(), new String[]{"Mensaje ficticio", 
        "Causa", 
        "Acci\u00f3n"}},                 
  };
  
  /**
   * ResourceBundle.getBundle creates class-based bundles by reflection, which needs a public
   * no-argument constructor. Removing it, or making it non-public, would stop this Spanish bundle
   * from loading, and lookups would fall back to the parent bundle or fail with
   * MissingResourceException. The constructor keeps no state of its own, because all of the data
   * lives in the static table.
   */
  public PrGrMsg_es() {
    
  }
  /**
   * ListResourceBundle calls this when it builds its lookup map. Every key and value it can return
   * comes from the array returned here. Lookups from the parent bundle chain are not part of this
   * array.
   */
  @Override
  public Object[][] getContents() {
    // Returns the shared static array itself rather than a copy, so every instance hands out the
    // same table. A write into that array or into one of its inner String arrays changes the data
    // seen by every other holder of the reference.
    return contents;
  }
}
