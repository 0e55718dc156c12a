/*
 * Supplies the Spanish-locale texts for a set of messages about moving and patching cluster and
 * database homes, zero impact patching checks, GNS configuration and wallet credential import and
 * export. The class is a ListResourceBundle: ResourceBundle lookup finds it by its _es suffix,
 * calls getContents to read the table, and then answers key lookups from what it read. Keys come
 * from PrGpMsgID constants, and each value is a three-string array of message text, *Cause text
 * and *Action text. In every row but the last, only the message text is translated and the *Cause
 * and *Action strings stay in English.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Keeps no state of its own beyond the static table; ListResourceBundle copies the rows into its
 * own lookup map the first time any key is requested, so later lookups do not walk the array
 * again. Because every value is a String array rather than a String, a caller must fetch entries
 * with getObject or getStringArray, since getString would end in a ClassCastException. Keys absent
 * from this table are resolved through the parent bundle that ResourceBundle links behind this
 * locale-specific one, so a key left out here still finds a less specific text.
 */
public class PrGpMsg_es extends ListResourceBundle {
    
    /**
     * Implements the one abstract method of ListResourceBundle, the hook the base class calls
     * while it builds its key-to-value map. Each row handed back must hold a non-null String key
     * in column zero and a non-null value in column one; a null in either column makes that build
     * step throw a NullPointerException, and a key that is not a String makes it throw a
     * ClassCastException, both surfacing on the first lookup rather than when the class loads.
     */
    @Override
    public Object[][] getContents() {
        // Returns the same static array on every call instead of building a new one. The base
        // class reads it while loading its map, so the order of the rows has no effect on which
        // text a key yields, and if two rows ever carried the same key the later row would replace
        // the earlier one without any error being raised.
        return contents;
    }

    /**
     * Each row pairs a message key with a String array whose index 0 is the localized text, index
     * 1 the *Cause text and index 2 the *Action text. Message text is written in
     * java.text.MessageFormat pattern syntax, where {0} and {1} mark arguments and a doubled quote
     * stands for one apostrophe. For example, MOVEDB_NEED_INFO formatted with "/u01/home" and "c1"
     * gives: falta información para mover bases de datos de o al directorio raíz de Oracle
     * "/u01/home" en el cluster "c1". The last row is keyed by DUMMY.name(), not an ID field.
     */
    private static final Object[][] contents = {
        {PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH.ID, new String[] {
            "No hay ningún cluster que se esté moviendo a la ruta de destino {0}.",
            "*Cause: An attempt to resume or abort moving a cluster to the specified\n" +
            "         destination path was rejected because a move operation had not been\n" +
            "         initiated for the specified destination path.",
            "*Action: None."}},
        {PrGpMsgID.MOVE_NOT_INITIATED_PATH.ID, new String[] {
            "No hay ninguna base de datos que se esté moviendo a la ruta de destino {0}.",
            "*Cause: An attempt to resume or abort moving databases from the specified\n" +
            "         destination path was rejected because a move operation had not been\n" +
            "         specified for the indicated destination path.",
            "*Action: None."}},
        {PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME.ID, new String[] {
            "No hay ninguna base de datos que se esté moviendo desde el directorio raíz de Oracle \"{0}\".",
            "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
            "         ''-excludedblist'' option resulted in no database being identified\n" +
            "         as a database that needed to be moved from the specified Oracle\n" +
            "         home.",
            "*Action: Retry the operation, ensuring that the input for option\n" +
            "         ''-excludedblist'' is not excluding all databases in the specified\n" +
            "         Oracle home from being patched."}},
        {PrGpMsgID.MOVEDB_NEED_INFO.ID, new String[] {
            "falta información para mover bases de datos de o al directorio raíz de Oracle \"{0}\" en el cluster \"{1}\"",
            "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
            "         specified Oracle home is involved in parallel ''rhpctl move database''\n" +
            "         operations and the user did not specify sufficient information to\n" +
            "         uniquely identify a specific operation.",
            "*Action: Retry the operation, ensuring that the input for option ''-dbname'' or\n" +
            "         option ''-excludedblist'' uniquely identifies a specific operation."}},
        {PrGpMsgID.MOVEDB_INVALID_DBNAMES.ID, new String[] {
            "no se pueden especificar las bases de datos \"{0}\" junto con las bases de datos \"{1}\"",
            "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
            "         input for option ''-dbname'' was incorrect.",
            "*Action: Retry the operation, ensuring that the input for option ''-dbname''\n" +
            "         does not include the offending values."}},
        {PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST.ID, new String[] {
            "El valor de la opción \"-excludedblist\" coincide con varias operaciones \"rhpctl move database\" en curso: \"{0}\"",
            "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
            "         input for option ''-excludedblist'' was incorrect.",
            "*Action: Retry the operation, ensuring that the input for option\n" +
            "         ''-excludedblist'' identifies a specific ''rhpctl move database''\n" +
            "         operation among the indicated operations in progress."}},
        {PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM.ID, new String[] {
            "Número de trabajos terminados con el estado \"{0}\": {1}",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.GET_DB_STATUS_MOVEGI.ID, new String[] {
            "recuperando estado de bases de datos...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.GET_SVC_STATUS_MOVEGI.ID, new String[] {
            "recuperando estado de servicios de bases de datos...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.RELOCATING_SVCS_MOVEGI.ID, new String[] {
            "reubicando servicios de bases de datos...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.STOPPING_SVCS_MOVEGI.ID, new String[] {
            "parando servicios de bases de datos...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.STOPPING_DB_INSTS_MOVEGI.ID, new String[] {
            "parando instancias de bases de datos...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.SRCHOME_NOT_ACTIVE_GI.ID, new String[] {
            "El directorio raíz de origen especificado \"{0}\" no es un directorio raíz de Cluster Ready Services (CRS).",
            "*Cause: An attempt to move or upgrade Oracle Grid Infrastructure home was\n" +
            "         rejected because the specified source home was not an active\n" +
            "         Cluster Ready Services (CRS) home.",
            "*Action: Retry the operation specifying an active, configured Oracle\n" +
            "         Grid Infrastructure home as the source."}},
        {PrGpMsgID.NOT_SAME_SRC_DEST_HOME.ID, new String[] {
            "fallo al mover el directorio raíz de Oracle Grid Infrastructure debido a que el directorio raíz de origen y el de destino no pueden ser el mismo",
            "*Cause: An attempt to move the Oracle Grid Infrastructure home was\n" +
            "         rejected because the specified source and destination homes\n" +
            "         were the same.",
            "*Action: Specify different source and destination homes and retry the\n"+
            "         operation."}},
        {PrGpMsgID.ZIP_REJECT_NON_STANDALONE_CLUSTER.ID, new String[] {
            "La aplicación de parches sin impacto solo está soportada para el cluster AUTÓNOMO, mientras que el cluster detectado es {0}.",
            "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
            "         was rejected because zero impact patching is not supported for\n" +
            "         the specified cluster class.",
            "*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
            "         option."}},
        {PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED.ID, new String[] {
            "No está soportado especificar más de un nodo para la aplicación de parches sin impacto.",
            "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
            "         was rejected because zero impact patching is supported one node\n" +
            "         at a time and more than one node was specified for the '-batch'\n" +
            "         option.",
            "*Action: Retry the command specifying only one node for the '-batch' option\n" +
            "         or without specifying the '-tgip' option."}},
        {PrGpMsgID.ZIP_REJECT_SIHA.ID, new String[] {
            "La aplicación de parches sin impacto no está soportada en Oracle Restart.",
            "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
            "         was rejected because zero impact patching is not supported on\n" +
            "         Oracle Restart.",
            "*Action: Retry the revert or move operation without specifying the '-tgip'\n" +
            "         option."}},
        {PrGpMsgID.ZIP_REJECT_NON_LINUX_PLATFORM.ID, new String[] {
            "La aplicación de parches sin impacto solo está soportada por la plataforma Oracle Linux, mientras que la plataforma detectada es {0}.",
            "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
            "         was rejected because zero impact patching is not supported for the\n" +
            "         indicated platform.",
            "*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
            "         option."}},
        {PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING.ID, new String[] {
            "ignorando la opción '-tgip', ya que no se está ejecutando ninguna instancia de base de datos en el cluster en este momento...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID, new String[] {
            "Ni el servidor de GNS ni el cliente de GNS están configurados en este cluster de servidor de RHP.",
            "*Cause: An 'rhpctl add workingcopy' command was rejected because neither the\n" +
            "         Grid Naming Service (GNS) server nor GNS client was configured on\n" +
            "         the Rapid Home Provisioning (RHP) server cluster.",
            "*Action: Configure either the GNS server or the GNS client using the command\n" +
            "         'srvctl add gns' in the RHP server cluster, and retry the command."}},
        {PrGpMsgID.EXPORT_CREDENTIALS.ID, new String[] {
            "Exportando credenciales para todos los clientes...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.IMPORT_CREDENTIALS.ID, new String[] {
            "Importando credenciales para todos los clientes...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.IMPORT_JWCRHP_CREDENTIALS.ID, new String[] {
            "Importando credenciales JWC RHP...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.IMPORT_CLIENTS_CREDENTIALS.ID, new String[] {
            "Clientes encontrados en la cartera: {0}",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.IMPORT_EMPTY_CLIENTS_CREDENTIALS.ID, new String[] {
            "No se ha encontrado ningún cliente en el archivo de cartera.",
            "*Cause: An attempt to import client credentials from a wallet file\n" +
            "         was rejected because the wallet file did not have client credentials.",
            "*Action: Retry the import operation with a valid wallet file that contains client credentials."}},
        {PrGpMsgID.IMPORT_INVALID_WALLET.ID, new String[] {
            "El archivo de cartera especificado ''{0}'' no existe.",
            "*Cause: An attempt to read from a wallet file failed\n" +
            "         because the wallet file did not exist.",
            "*Action: Retry the import operation with a valid wallet file that contains client credentials."}},
        {PrGpMsgID.EXPORT_WALLET_EXISTS.ID, new String[] {
            "El archivo de cartera especificado ''{0}'' ya existe.",
            "*Cause: An attempt to write a wallet file failed\n" +
            "         because the wallet file already exists.",
            "*Action: Retry the export operation with a different wallet file name."}},
        {PrGpMsgID.WALLET_INVALID_CLIENT.ID, new String[] {
            "Se ha encontrado un nombre de cliente no válido ''{0}'' al leer el archivo de cartera",
            "*Cause: An attempt to read clients from a wallet file failed\n" +
            "         because a client name was invalid.",
            "*Action: Retry the operation with a different wallet file."}},
        {PrGpMsgID.DUMMY.name(), new String[] {
            "Mensaje ficticio", "Causa", "Acción"}},
    };
}
