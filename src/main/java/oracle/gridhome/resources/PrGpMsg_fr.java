/*
 * Supplies the French-locale texts for the same set of messages about moving and patching cluster
 * and database homes, zero impact patching checks, GNS configuration and wallet credential import
 * and export. The class is a ListResourceBundle: ResourceBundle lookup finds it by its _fr suffix,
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
public class PrGpMsg_fr extends ListResourceBundle {
    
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
     * java.text.MessageFormat pattern syntax, where {0} marks an argument and a doubled quote
     * stands for one apostrophe. For example, SRCHOME_NOT_ACTIVE_GI formatted with "/u01/grid"
     * gives: Le répertoire de base source "/u01/grid" indiqué n'est pas un répertoire de base
     * Cluster Ready Services (CRS) actif. The last row is keyed by DUMMY.name(), not an ID field.
     */
    private static final Object[][] contents = {
        {PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH.ID, new String[] {
            "Aucun cluster n''est déplacé vers le chemin de destination {0}.",
            "*Cause: An attempt to resume or abort moving a cluster to the specified\n" +
            "         destination path was rejected because a move operation had not been\n" +
            "         initiated for the specified destination path.",
            "*Action: None."}},
        {PrGpMsgID.MOVE_NOT_INITIATED_PATH.ID, new String[] {
            "Aucune base de données n''est déplacée vers le chemin de destination {0}.",
            "*Cause: An attempt to resume or abort moving databases from the specified\n" +
            "         destination path was rejected because a move operation had not been\n" +
            "         specified for the indicated destination path.",
            "*Action: None."}},
        {PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME.ID, new String[] {
            "Aucune base de données n''est en cours de déplacement à partir du répertoire de base Oracle \"{0}\".",
            "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
            "         ''-excludedblist'' option resulted in no database being identified\n" +
            "         as a database that needed to be moved from the specified Oracle\n" +
            "         home.",
            "*Action: Retry the operation, ensuring that the input for option\n" +
            "         ''-excludedblist'' is not excluding all databases in the specified\n" +
            "         Oracle home from being patched."}},
        {PrGpMsgID.MOVEDB_NEED_INFO.ID, new String[] {
            "informations manquantes pour déplacer les bases de données à partir du répertoire de base Oracle \"{0}\" ou vers celui-ci sur le cluster \"{1}\"",
            "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
            "         specified Oracle home is involved in parallel ''rhpctl move database''\n" +
            "         operations and the user did not specify sufficient information to\n" +
            "         uniquely identify a specific operation.",
            "*Action: Retry the operation, ensuring that the input for option ''-dbname'' or\n" +
            "         option ''-excludedblist'' uniquely identifies a specific operation."}},
        {PrGpMsgID.MOVEDB_INVALID_DBNAMES.ID, new String[] {
            "impossible de spécifier les bases de données \"{0}\" avec les bases de données \"{1}\"",
            "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
            "         input for option ''-dbname'' was incorrect.",
            "*Action: Retry the operation, ensuring that the input for option ''-dbname''\n" +
            "         does not include the offending values."}},
        {PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST.ID, new String[] {
            "La valeur pour l''option ''-excludedblist'' correspond à plusieurs opérations ''rhpctl move database'' en cours : \"{0}\"",
            "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
            "         input for option ''-excludedblist'' was incorrect.",
            "*Action: Retry the operation, ensuring that the input for option\n" +
            "         ''-excludedblist'' identifies a specific ''rhpctl move database''\n" +
            "         operation among the indicated operations in progress."}},
        {PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM.ID, new String[] {
            "Nombre de travaux terminés avec le statut \"{0}\" : {1}",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.GET_DB_STATUS_MOVEGI.ID, new String[] {
            "extraction du statut des bases de données...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.GET_SVC_STATUS_MOVEGI.ID, new String[] {
            "extraction du statut des services des bases de données...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.RELOCATING_SVCS_MOVEGI.ID, new String[] {
            "transfert des services des bases de données...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.STOPPING_SVCS_MOVEGI.ID, new String[] {
            "arrêt des services des bases de données...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.STOPPING_DB_INSTS_MOVEGI.ID, new String[] {
            "arrêt des instances des bases de données...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.SRCHOME_NOT_ACTIVE_GI.ID, new String[] {
            "Le répertoire de base source \"{0}\" indiqué n''est pas un répertoire de base Cluster Ready Services (CRS) actif.",
            "*Cause: An attempt to move or upgrade Oracle Grid Infrastructure home was\n" +
            "         rejected because the specified source home was not an active\n" +
            "         Cluster Ready Services (CRS) home.",
            "*Action: Retry the operation specifying an active, configured Oracle\n" +
            "         Grid Infrastructure home as the source."}},
        {PrGpMsgID.NOT_SAME_SRC_DEST_HOME.ID, new String[] {
            "échec du déplacement du répertoire de base Oracle Grid Infrastructure car les répertoires de base source et de destination ne peuvent pas être identiques",
            "*Cause: An attempt to move the Oracle Grid Infrastructure home was\n" +
            "         rejected because the specified source and destination homes\n" +
            "         were the same.",
            "*Action: Specify different source and destination homes and retry the\n"+
            "         operation."}},
        {PrGpMsgID.ZIP_REJECT_NON_STANDALONE_CLUSTER.ID, new String[] {
            "L''application de patches sans impact est prise en charge uniquement pour un cluster STANDALONE, alors que le cluster détecté est {0}.",
            "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
            "         was rejected because zero impact patching is not supported for\n" +
            "         the specified cluster class.",
            "*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
            "         option."}},
        {PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED.ID, new String[] {
            "La spécification de plusieurs noeuds pour l'application de patches sans impact n'est pas prise en charge.",
            "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
            "         was rejected because zero impact patching is supported one node\n" +
            "         at a time and more than one node was specified for the '-batch'\n" +
            "         option.",
            "*Action: Retry the command specifying only one node for the '-batch' option\n" +
            "         or without specifying the '-tgip' option."}},
        {PrGpMsgID.ZIP_REJECT_SIHA.ID, new String[] {
            "L'application de patches sans impact n'est pas prise en charge sur Oracle Restart.",
            "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
            "         was rejected because zero impact patching is not supported on\n" +
            "         Oracle Restart.",
            "*Action: Retry the revert or move operation without specifying the '-tgip'\n" +
            "         option."}},
        {PrGpMsgID.ZIP_REJECT_NON_LINUX_PLATFORM.ID, new String[] {
            "L''application de patches sans impact est prise en charge uniquement pour une plate-forme Oracle Linux, alors que la plate-forme détectée est {0}.",
            "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
            "         was rejected because zero impact patching is not supported for the\n" +
            "         indicated platform.",
            "*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
            "         option."}},
        {PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING.ID, new String[] {
            "option '-tgip' ignorée car aucune instance de base de données n'est actuellement en cours d'exécution dans le cluster...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID, new String[] {
            "Ni le serveur GNS ni le client GNS ne sont configurés sur ce cluster de serveur RHP.",
            "*Cause: An 'rhpctl add workingcopy' command was rejected because neither the\n" +
            "         Grid Naming Service (GNS) server nor GNS client was configured on\n" +
            "         the Rapid Home Provisioning (RHP) server cluster.",
            "*Action: Configure either the GNS server or the GNS client using the command\n" +
            "         'srvctl add gns' in the RHP server cluster, and retry the command."}},
        {PrGpMsgID.EXPORT_CREDENTIALS.ID, new String[] {
            "Export des informations d'identification pour tous les clients...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.IMPORT_CREDENTIALS.ID, new String[] {
            "Import des informations d'identification pour tous les clients...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.IMPORT_JWCRHP_CREDENTIALS.ID, new String[] {
            "Import des informations d'identification JWC RHP...",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.IMPORT_CLIENTS_CREDENTIALS.ID, new String[] {
            "Clients trouvés dans le portefeuille : {0}",
            "*Cause: Status message", "*Action: Not an error"}},
        {PrGpMsgID.IMPORT_EMPTY_CLIENTS_CREDENTIALS.ID, new String[] {
            "Aucun client n'a été trouvé dans le fichier de portefeuille.",
            "*Cause: An attempt to import client credentials from a wallet file\n" +
            "         was rejected because the wallet file did not have client credentials.",
            "*Action: Retry the import operation with a valid wallet file that contains client credentials."}},
        {PrGpMsgID.IMPORT_INVALID_WALLET.ID, new String[] {
            "Le fichier de portefeuille indiqué ''{0}'' n''existe pas.",
            "*Cause: An attempt to read from a wallet file failed\n" +
            "         because the wallet file did not exist.",
            "*Action: Retry the import operation with a valid wallet file that contains client credentials."}},
        {PrGpMsgID.EXPORT_WALLET_EXISTS.ID, new String[] {
            "Le fichier de portefeuille indiqué ''{0}'' existe déjà.",
            "*Cause: An attempt to write a wallet file failed\n" +
            "         because the wallet file already exists.",
            "*Action: Retry the export operation with a different wallet file name."}},
        {PrGpMsgID.WALLET_INVALID_CLIENT.ID, new String[] {
            "Un nom de client non valide ''{0}'' a été détecté lors de la lecture du fichier de portefeuille",
            "*Cause: An attempt to read clients from a wallet file failed\n" +
            "         because a client name was invalid.",
            "*Action: Retry the operation with a different wallet file."}},
        {PrGpMsgID.DUMMY.name(), new String[] {
            "Message fictif", "Cause", "Action"}},
    };
}
