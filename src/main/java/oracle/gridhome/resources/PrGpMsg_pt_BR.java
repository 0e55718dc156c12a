/*
 * Supplies Brazilian Portuguese message text for the PrGpMsg resource family through Java's
 * ListResourceBundle mechanism. The class name follows the base-name-plus-locale convention, so
 * ResourceBundle.getBundle can select it for locale pt_BR when the base name
 * oracle.gridhome.resources.PrGpMsg is requested. ListResourceBundle calls getContents the first
 * time a key is looked up and copies the rows into a key-to-value map. A later getObject call with
 * a key then returns that key's String array. Only the first element of each array is translated;
 * the Cause and Action lines are kept in English.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 *
 * Messages specific to RHP provisioning.
*/
public class PrGpMsg_pt_BR extends ListResourceBundle
{
    /**
     * Overrides the one abstract method of ListResourceBundle. The base class reads the returned
     * rows when it builds its lookup map, which happens once per bundle instance and not on every
     * lookup. Each row must hold a non-null String key at index 0 and a non-null value at index 1,
     * or building the map fails with an exception.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array itself rather than a copy, so any code that writes into
        // the returned rows changes them for every later reader of this class.
        return contents;
    }

    /**
     * Each row pairs a key with a three-element String array holding the localized message, an
     * English "*Cause:" text and an English "*Action:" text. Messages mark arguments with
     * MessageFormat-style placeholders. For example, in the MOVEDB_NEED_INFO row, {0} is filled
     * with the Oracle home and {1} with the cluster name. Doubled apostrophes such as
     * ''-excludedblist'' come out as a single apostrophe when the text is formatted with
     * java.text.MessageFormat. Most keys come from the ID member of a PrGpMsgID constant, but the
     * final row uses DUMMY.name(). Because the base class stores rows in a map, a key that
     * appeared twice would keep only one of its values.
     */
    private static final Object[][] contents = {
      {PrGpMsgID.MOVE_GI_NOT_INITIATED_PATH.ID, new String[]{
        "Não há cluster sendo transferido para o caminho de destino {0}.",
        "*Cause: An attempt to resume or abort moving a cluster to the specified\n" +
        "         destination path was rejected because a move operation had not been\n" +
        "         initiated for the specified destination path.",
        "*Action: None."},
      },

      {PrGpMsgID.MOVE_NOT_INITIATED_PATH.ID, new String[]{
        "Não há bancos de dados sendo transferidos para o caminho de destino {0}.",
        "*Cause: An attempt to resume or abort moving databases from the specified\n" +
        "         destination path was rejected because a move operation had not been\n" +
        "         specified for the indicated destination path.",
        "*Action: None."},
      },

      {PrGpMsgID.NO_DBS_TO_MOVE_FROM_HOME.ID, new String[]{
         "Nenhum banco de dados está sendo movido do Oracle home \"{0}\".",
         "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
         "         ''-excludedblist'' option resulted in no database being identified\n" +
         "         as a database that needed to be moved from the specified Oracle\n" +
         "         home.",
         "*Action: Retry the operation, ensuring that the input for option\n" +
         "         ''-excludedblist'' is not excluding all databases in the specified\n" +
         "         Oracle home from being patched."},
      },

      {PrGpMsgID.MOVEDB_NEED_INFO.ID, new String[]{
         "faltam informações para transferir o banco de dados de ou para o Oracle home \"{0}\" " +
         "no cluster \"{1}\"",
         "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
         "         specified Oracle home is involved in parallel ''rhpctl move database''\n" +
         "         operations and the user did not specify sufficient information to\n" +
         "         uniquely identify a specific operation.",
         "*Action: Retry the operation, ensuring that the input for option ''-dbname'' or\n" +
         "         option ''-excludedblist'' uniquely identifies a specific operation."},
      },

      {PrGpMsgID.MOVEDB_INVALID_DBNAMES.ID, new String[]{
         "não é possível especificar bancos de dados \"{0}\" juntamente com bancos de " +
         "dados \"{1}\"",
         "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
         "         input for option ''-dbname'' was incorrect.",
         "*Action: Retry the operation, ensuring that the input for option ''-dbname''\n" +
         "         does not include the offending values."},
      },

      {PrGpMsgID.MOVEDB_INVALID_EXCLDBLIST.ID, new String[]{
         "O valor da opção ''-excludedblist'' correspondia a várias operações ''rhpctl move " +
         "database'' em andamento: \"{0}\"",
         "*Cause: An attempt to patch Oracle databases was rejected because the\n" +
         "         input for option ''-excludedblist'' was incorrect.",
         "*Action: Retry the operation, ensuring that the input for option\n" +
         "         ''-excludedblist'' identifies a specific ''rhpctl move database''\n" +
         "         operation among the indicated operations in progress."},
      },

      {PrGpMsgID.JOB_STATUS_COMPLETED_COUNT_ZDM.ID, new String[]{
         "Número de jobs concluídos com o status \"{0}\": {1}",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.GET_DB_STATUS_MOVEGI.ID, new String[]{
         "recuperando o status dos bancos de dados...",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.GET_SVC_STATUS_MOVEGI.ID, new String[]{
         "recuperando o status dos serviços dos bancos de dados...",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.RELOCATING_SVCS_MOVEGI.ID, new String[]{
         "relocalizando serviços de bancos de dados...",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.STOPPING_SVCS_MOVEGI.ID, new String[]{
         "interrompendo serviços de bancos de dados...",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.STOPPING_DB_INSTS_MOVEGI.ID, new String[]{
         "interrompendo instâncias de bancos de dados...",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.SRCHOME_NOT_ACTIVE_GI.ID, new String[]{
         "O home de origem especificado \"{0}\" não é um home ativo do CRS Cluster Ready Services.",
         "*Cause: An attempt to move or upgrade Oracle Grid Infrastructure home was\n" +
         "         rejected because the specified source home was not an active\n" +
         "         Cluster Ready Services (CRS) home.",
         "*Action: Retry the operation specifying an active, configured Oracle\n" +
         "         Grid Infrastructure home as the source."},
      },

      {PrGpMsgID.NOT_SAME_SRC_DEST_HOME.ID, new String[]{
         "falha ao mover o home do Oracle Grid Infrastructure porque os homes de origem e " +
         "de destino não podem ser os mesmos",
         "*Cause: An attempt to move the Oracle Grid Infrastructure home was\n" +
         "         rejected because the specified source and destination homes\n" +
         "         were the same.",
         "*Action: Specify different source and destination homes and retry the\n" +
         "         operation."},
      },

      {PrGpMsgID.ZIP_REJECT_NON_STANDALONE_CLUSTER.ID, new String[]{
         "Só há suporte para a aplicação de patches sem impacto para o cluster " +
         "STANDALONE, ao passo que o cluster detectado é {0}.",
         "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
         "         was rejected because zero impact patching is not supported for\n" +
         "         the specified cluster class.",
         "*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
         "         option."},
      },

      {PrGpMsgID.ZIP_REJECT_BATCH_ONLY_ONE_NODE_ALLOWED.ID, new String[]{
         "Não há suporte para a especificação de mais de um nó para aplicação de patches " +
         "sem impacto.",
         "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
         "         was rejected because zero impact patching is supported one node\n" +
         "         at a time and more than one node was specified for the '-batch'\n" +
         "         option.",
         "*Action: Retry the command specifying only one node for the '-batch' option\n" +
         "         or without specifying the '-tgip' option."},
      },

      {PrGpMsgID.ZIP_REJECT_SIHA.ID, new String[]{
         "Não há suporte para a aplicação de patches sem impacto no Oracle Restart.",
         "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
         "         was rejected because zero impact patching is not supported on\n" +
         "         Oracle Restart.",
         "*Action: Retry the revert or move operation without specifying the '-tgip'\n" +
         "         option."},
      },

      {PrGpMsgID.ZIP_REJECT_NON_LINUX_PLATFORM.ID, new String[]{
         "Só há suporte para a aplicação de patches sem impacto na plataforma Oracle Linux, " +
         "ao passo que a plataforma detectada é {0}.",
         "*Cause: An attempt to revert or move the Oracle Grid Infrastructure home\n" +
         "         was rejected because zero impact patching is not supported for the\n" +
         "         indicated platform.",
         "*Action: Retry the revert or move operation without specifying the ''-tgip''\n" +
         "         option."},
      },

      {PrGpMsgID.IGNORE_TGIP_NO_DB_RUNNING.ID, new String[]{
         "ignorando a opção '-tgip', pois não há instâncias de banco de dados em " + 
         "execução no momento no cluster...",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID, new String[]{
         "Nem o servidor GNS nem o cliente GNS estão configurados neste cluster do servidor do RHP.",
         "*Cause: An 'rhpctl add workingcopy' command was rejected because neither the\n" +
         "         Grid Naming Service (GNS) server nor GNS client was configured on\n" +
         "         the Rapid Home Provisioning (RHP) server cluster.",
         "*Action: Configure either the GNS server or the GNS client using the command\n" +
         "         'srvctl add gns' in the RHP server cluster, and retry the command."},
      },

      {PrGpMsgID.EXPORT_CREDENTIALS.ID, new String[]{
         "Exportando credenciais para todos os clientes...",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.IMPORT_CREDENTIALS.ID, new String[]{
         "Imortando credenciais para todos os clientes...",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.IMPORT_JWCRHP_CREDENTIALS.ID, new String[]{
         "Importando credenciais JWC RHP credentials......",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.IMPORT_CLIENTS_CREDENTIALS.ID, new String[]{
         "Clientes encontrados na wallet: {0}",
         "*Cause: Status message",
         "*Action: Not an error"},
      },

      {PrGpMsgID.IMPORT_EMPTY_CLIENTS_CREDENTIALS.ID, new String[]{
         "Nenhum cliente foi encontrado no arquivo de wallet.",
         "*Cause: An attempt to import client credentials from a wallet file\n" +
         "         was rejected because the wallet file did not have client credentials.",
         "*Action: Retry the import operation with a valid wallet file that contains client credentials."},
      },

      {PrGpMsgID.IMPORT_INVALID_WALLET.ID, new String[]{
         "O arquivo de wallet especificado ''{0}'' não existe.",
         "*Cause: An attempt to read from a wallet file failed\n" +
         "         because the wallet file did not exist.",
         "*Action: Retry the import operation with a valid wallet file that contains client credentials."},
      },

      {PrGpMsgID.EXPORT_WALLET_EXISTS.ID, new String[]{
         "O arquivo de wallet especificado ''{0}'' já existe.",
         "*Cause: An attempt to write a wallet file failed\n" +
         "         because the wallet file already exists.",
         "*Action: Retry the export operation with a different wallet file name."},
      },

      {PrGpMsgID.WALLET_INVALID_CLIENT.ID, new String[]{
         "Um nome de cliente inválido ''{0}'' foi encontrado ao ler o arquivo de wallet",
         "*Cause: An attempt to read clients from a wallet file failed\n" +
         "         because a client name was invalid.",
         "*Action: Retry the operation with a different wallet file."},
      },

      {PrGpMsgID.DUMMY.name(), new String[]{
         "Mensagem fictícia",
         "Causa",
         "Ação"},
      },

    };
}
