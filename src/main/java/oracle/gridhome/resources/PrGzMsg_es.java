/*
 * Supplies the Spanish text for messages keyed by PrGzMsgID, through Java's ListResourceBundle
 * lookup. ResourceBundle calls getContents and indexes the static contents table by key. Each row
 * maps a key to a String array of three entries: the localized message pattern, then the Cause
 * text and the Action text, which stay in English. Rows fall into two kinds: failure messages with
 * a specific cause and remedy, and progress messages whose Cause is "Status message" and whose
 * Action is "Not an error".
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * This class represents the resource bundle for the utility. The Keys (Message
 * IDs) used are defined in the PrGzMsgID class.
 */
public class PrGzMsg_es extends ListResourceBundle {

  /**
   * ListResourceBundle calls this method when it builds its key lookup. It returns the static
   * array itself rather than a copy, so a change made through the returned reference would be seen
   * by every later reader of this class.
   */
  @Override
  public Object[][] getContents() {
    // The contents field is declared below this method, but as a static field it is initialized
    // when the class is initialized. That happens before any instance exists, so it is never null
    // here.
    return contents;
  }

  private static final Object[][] contents = {
  { PrGzMsgID.ZDU_FILE_INACCESSIBLE.ID,
    new String[] {
       "archivo \"{0}\" inaccesible para el usuario \"{1}\"",
       "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
       "         the specified file was inaccessible for the indicated user.",
       "*Action: Ensure that the indicated file and all of its parent directories\n" +
       "         have execute permissions for the indicated user, and then retry\n" +
       "         the command." } },
  { PrGzMsgID.ZDU_ARCHDESTSTAT_QUERY_FAILED.ID,
    new String[] {
       "Fallo de la consulta de vista V$ARCHIVE_DEST_STATUS para la base de datos \"{0}\".\n{1}",
       "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
       "         a query of the V$ARCHIVE_DEST_STATUS view failed. The accompanying\n" +
       "         messages provide detailed failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.RSP_PROXY_EMPTY.ID,
    new String[] {
       "La propiedad ''{0}'' debe definirse si la propiedad ''{1}'' est\u00E1 definida en el archivo de respuesta {2} y viceversa.",
       "*Cause: Only one of the indicated parameters was set in the response file.",
       "*Action: Either set both the indicated parameters or unset both of them in the response file." } },
  { PrGzMsgID.ZDM_GET_TGT_INFO.ID,
    new String[] {
       "Recuperando informaci\u00f3n del nodo de destino \"{0}\" ...",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDU_PATH_NOT_EXIST.ID,
    new String[] {
       "El directorio \"{0}\" no existe.",
       "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
       "         the specified directory did not exist.",
       "*Action: Ensure that the specified directory exists and then retry the\n" +
       "         operation." } },
  { PrGzMsgID.ZDM_REGDB_CLOUD.ID,
    new String[] {
       "registrando base de datos \"{0}\" en Oracle Cloud",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDM_JOB_PAUSED.ID,
    new String[] {
       "La ejecuci\u00f3n del trabajo se ha pausado despu\u00e9s de la fase \"{0}\".",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDM_JOB_RESUME.ID,
    new String[] {
       "reanudando la ejecuci\u00f3n del trabajo desde la fase \"{0}\"",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDM_CONVERT_SNAP_STANDBY_FAIL.ID,
    new String[] {
       "fallo al ejecutar la sentencia para convertir la base de datos \"{0}\" en un base de datos de instant\u00E1nea en espera",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the execution of the statement to convert the specified database as\n" +
       "         SNAPSHOT STANDBY failed. The accompanying messages provide detailed\n" +
       "         failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.NO_SIDB_HOME_FOUND.ID,
    new String[] {
       "No se ha encontrado ning\u00fan directorio ra\u00EDz de Oracle para el SID de Oracle {0} en el nodo {1}.",
       "*Cause: The specified Oracle system identifier (SID) was not found in the oratab file on the\n" +
       "         specified node.",
       "*Action: Ensure that the Oracle SID exists and then retry the operation." } },
  { PrGzMsgID.ZDM_FETCH_SERVICE.ID,
    new String[] {
       "obteniendo servicios asociados a la base de datos {0}",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDM_CREATE_SERVICE.ID,
    new String[] {
       "creando servicios asociados a la base de datos {0}",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.RSP_PARAM_EMPTY.ID,
    new String[] {
       "no se han definido los par\u00E1metros obligatorios \"{0}\"",
       "*Cause: Either one or all of the indicated parameters was not set in the response file.",
       "*Action: Set all of the indicated parameters in the response file." } },
  { PrGzMsgID.ZDM_PATH_NOT_EXIST.ID,
    new String[] {
       "La ruta de acceso \"{0}\" no existe.",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the specified path did not exist.",
       "*Action: Ensure that the specified path exists and then retry the\n" +
       "         operation." } },
  { PrGzMsgID.ZDM_SETUP_STANDBY_TDE_TGT.ID,
    new String[] {
       "Definiendo almac\u00E9n de claves de Oracle Transparent Data Encryption (TDE) en el nodo de destino {0} ...",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDM_DISABLE_BLOCKCHANGE_TRACKING_FAILED.ID,
    new String[] {
       "fallo de la sentencia SQL para desactivar el seguimiento de cambios de bloque para la base de datos \"{0}\".",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the statment to disable block change tracking failed for the specified\n" +
       "         database. The accompanying messages provide detailed\n" +
       "         failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_OSS_TARGET_TDE_SETUP_SUCC.ID,
    new String[] {
       "el entorno de destino Oracle Transparent Data Encryption (TDE) se ha definido correctamente",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDM_KS_OPEN_FAIL.ID,
    new String[] {
       "fallo al abrir el almac\u00E9n de claves de la base de datos \"{0}\"\n{1}",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the operation to open the keystore failed. The\n" +
       "         accompanying messages provide detailed failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_KS_CLOSE_FAIL.ID,
    new String[] {
       "fallo al cerrar el almac\u00E9n de claves de la base de datos \"{0}\"\n{1}",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the operation to close the keystore failed. The\n" +
       "         accompanying messages provide detailed failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_ORABASE_FAILED.ID,
    new String[] {
       "no se ha podido obtener el directorio base de Oracle para el directorio ra\u00EDz \"{0}\"",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the operation to retrieve the Oracle base for the specified home failed.",
       "*Action: Ensure that the specified home exists and is a valid Oracle home." } },
  { PrGzMsgID.ZDM_OSS_DATABASE_RESTORE_FAIL.ID,
    new String[] {
       "fallo al restaurar los archivos de base de datos\n{0}",
       "*Cause: An attempt to migrate a database with zero downtime failed\n" +
       "         because the database files coult not be restored.\n" +
       "         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_OSS_DATABASE_RECOVERY_FAIL.ID,
    new String[] {
       "fallo al recuperar los archivos de base de datos\n{0}",
       "*Cause: An attempt to migrate a database with zero downtime failed\n" +
       "         because the database files could not be recovered.\n" +
       "         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_OSS_CNTRL_FILES_RESTORE_FAIL.ID,
    new String[] {
       "fallo al restaurar los archivos de control de la base de datos\n{0}",
       "*Cause: An attempt to migrate a database with zero downtime failed\n" +
       "         because the database control files could not be restored.\n" +
       "         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_KEYSTORE_NOT_SETUP_ERR.ID,
    new String[] {
       "No se ha definido el almac\u00E9n de claves de Oracle Transparent Data Encryption (TDE) para la base de datos \"{0}\".",
       "*Cause: An attempt to migrate a database with zero downtime was rejected\n" +
       "         because the Oracle Transparent Data Encryption (TDE) keystore was\n" +
       "         not set up for the specified database.",
       "*Action: Set up Oracle Transparent Data Encryption (TDE) keystore and then\n" +
       "         retry the operation. Refer to Oracle Database Advanced Security\n" +
       "         Administrator''s Guide for more details regarding keystore\n" +
       "         administration." } },
  { PrGzMsgID.ZDM_COPYTDEFILES_STANDBY.ID,
    new String[] {
       "Copiando archivos de almac\u00E9n de claves de Oracle Transparent Data Encryption (TDE) desde el nodo de origen {0} al nodo de destino {1} ...",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDM_KS_DIR_OPEN_FAIL.ID,
    new String[] {
       "fallo al abrir la ubicaci\u00F3n del directorio del almac\u00E9n de claves de Oracle Transparent Data Encryption (TDE) \"{0}\" para la base de datos \"{1}\"\n{2}",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the indicated Oracle Transparent Data Encryption (TDE) keystore\n" +
       "         directory could not be opened. The accompanying messages provide\n" +
       "         detailed failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_KEYSTORE_PASSWORD_NOT_SPECIFIED_ERR.ID,
    new String[] {
       "no se ha especificado la contrase\u00F1a del almac\u00E9n de claves de Oracle Transparent Data Encryption (TDE) para la base de datos \"{0}\".",
       "*Cause: An attempt to migrate a database with zero downtime failed\n" +
       "         because a password-based Oracle Transparent Data Encryption (TDE) keystore\n" +
       "         was detected but the keystore password was not specified.",
       "*Action: Specify the Oracle Transparent Data Encryption (TDE) keystore password,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_KEYSTORE_MASTER_KEY_NOT_SET_ERR.ID,
    new String[] {
       "no se ha configurado la clave maestra del almac\u00E9n de claves de Oracle Transparent Data Encryption (TDE) para la base de datos \"{0}\".",
       "*Cause: An attempt to migrate a database with zero downtime failed\n" +
       "         because the Oracle Transparent Data Encryption (TDE) keystore\n" +
       "         master key was not detected.",
       "*Action: Configure the Oracle Transparent Data Encryption (TDE) keystore master key,\n" +
       "         and then retry the operation.\n" +
       "         Refer to the Oracle documentation for more details regarding keystore administration." } },
  { PrGzMsgID.ZDM_KEYSTORE_LOCAL_AUTOLOGIN_ERR.ID,
    new String[] {
       "El almac\u00E9n de claves de Oracle Transparent Data Encryption (TDE) es de tipo LOCAL_AUTOLOGIN para la base de datos \"{0}\".",
       "*Cause: An attempt to migrate a database with zero downtime failed\n" +
       "         because Oracle Transparent Data Encryption (TDE) keystore\n" +
       "         of type LOCAL_AUTOLOGIN was detected.",
       "*Action: Refer to Oracle Database Advanced Security Administrator''s Guide\n" +
       "         for more details regarding keystore administration." } },
  { PrGzMsgID.ZDM_DUP_DATABASE_FAIL.ID,
    new String[] {
       "fallo al duplicar la base de datos \"{0}\" en la base de datos f\u00EDsica en espera",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the execution of the statement to duplicate the database from\n" +
       "         backup as PHYSICAL STANDBY failed.\n" +
       "         The accompanying messages provide detailed failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDU_REMOVE_DB_FAILED.ID,
    new String[] {
       "fallo al eliminar la base de datos \"{0}\"\n{1}",
       "*Cause: An attempt to remove the database that was already configured\n" +
       "         failed. The accompanying messages provide detailed\n" +
       "         failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_START_INSTANCE_FAIL.ID,
    new String[] {
       "fallo al iniciar la instancia para la base de datos \"{0}\".\n{1}",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the execution of the statement to start database instance from\n" +
       "         SPFILE failed. The accompanying messages provide detailed\n" +
       "         failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_SQLEXEC_FAIL.ID,
    new String[] {
       "fallo al ejecutar la sentencia SQL.\n{0}",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the execution of the SQL statement failed.\n" +
       "         The accompanying messages provide detailed failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_CLONE_ZDLRA_START.ID,
    new String[] {
       "creando la base de datos de destino ''{0}'' desde ZDLRA {1}...",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDM_CLONE_ZDLRA_SUC.ID,
    new String[] {
       "clonando correctamente la base de datos de destino ''{0}'' desde ZDLRA {1}...",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDM_CLONE_ZDLRA_FAIL.ID,
    new String[] {
       "fallo al clonar la base de datos de destino ''{0}'' desde ZDLRA ''{1}''\n{2}",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the execution of Recovery Manager (RMAN) procedure to duplicate\n" +
       "         database from Zero Data Loss Recovery Appliance (ZDLRA) failed.\n" +
       "         Accompanying messages provide detailed failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  { PrGzMsgID.ZDM_MODIFY_AUX_TO_RAC.ID,
    new String[] {
       "convirtiendo la base de datos de destino ''{0}'' en una base de datos RAC de Oracle...",
       "*Cause: Status message",
       "*Action: Not an error" } },
  { PrGzMsgID.ZDM_ADD_INSTANCE_FAILED.ID,
    new String[] {
       "fallo al agregar la instancia para la base de datos \"{0}\"\n{1}",
       "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
       "         the execution of \"srvctl add instance\" failed.\n" +
       "         The accompanying messages provide detailed failure information.",
       "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
       "         and then retry the operation." } },
  
  // Dummy message
  { PrGzMsgID.DUMMY.name(),
    new String[] { "Mensaje ficticio","Causa","Acci\u00F3n"} },


  };
}
