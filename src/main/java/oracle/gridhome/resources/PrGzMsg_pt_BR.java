/*
 * Supplies Brazilian Portuguese message texts as a ListResourceBundle; ResourceBundle lookup for
 * the pt_BR locale finds this class through the _pt_BR suffix on its name, calls getContents and
 * serves each key's value from the returned rows. Every row pairs a key from PrGzMsgID with a
 * three-element String array: the localized message pattern, then the cause text and the action
 * text, which stay in English. Patterns carry numbered placeholders such as {0} and {1} for
 * arguments supplied at formatting time, and several end in "\n{1}" or "\n{2}" so the accompanying
 * detail messages print on their own line. Rows whose cause reads "Status message" and whose
 * action reads "Not an error" are progress notices rather than failures. The only state is the
 * static contents table, built once when the class is initialized.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Messages specific to the zdm feature.
 */
public class PrGzMsg_pt_BR extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this to build its key lookup, treating each row of the returned array
   * as one key/value pair. The value here is a whole String array rather than a single string, so
   * callers must fetch it as an object and pick the message, cause or action by index 0, 1 or 2.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the static table itself, not a copy, so every call and every instance of this bundle
    // share the same rows.
    return contents;
  }

  /**
   * Each row is {key, String[]{message, cause, action}}. Ordinary rows take their key from a
   * PrGzMsgID constant's ID field, while the last row, DUMMY, uses the constant's name() instead.
   * Apostrophes in patterns are doubled because a MessageFormat pattern treats one apostrophe as a
   * quote mark and renders two as one literal apostrophe: ''{0}'' with argument db1 yields 'db1'.
   * Being static and initialized when the class loads, the table is in place before getContents
   * can run.
   */
  private static final Object[][] contents = {
    {PrGzMsgID.ZDU_FILE_INACCESSIBLE.ID,
    new String[] {"arquivo inacess\u00EDvel \"{0}\" para o usu\u00E1rio \"{1}\"",
    "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
    "         the specified file was inaccessible for the indicated user.",
    "*Action: Ensure that the indicated file and all of its parent directories\n" +
    "         have execute permissions for the indicated user, and then retry\n" +
    "         the command."} },
    {PrGzMsgID.ZDU_ARCHDESTSTAT_QUERY_FAILED.ID,
    new String[] {"Falha na consulta da view V$ARCHIVE_DEST_STATUS para o banco de dados \"{0}\".\n{1}",
    "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
    "         a query of the V$ARCHIVE_DEST_STATUS view failed. The accompanying\n" +
    "         messages provide detailed failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."} },
    {PrGzMsgID.RSP_PROXY_EMPTY.ID,
    new String[] {"A propriedade \'\'{0}\'\' ter\u00E1 de ser definida se a propriedade \'\'{1}\'\' for definida no arquivo de resposta {2} e vice-versa.",
    "*Cause: Only one of the indicated parameters was set in the response file.",
    "*Action: Either set both the indicated parameters or unset both of them in the response file."} },
    {PrGzMsgID.ZDM_GET_TGT_INFO.ID,
    new String[] {"Recuperando informa\u00e7\u00f5es do n\u00f3 de destino \"{0}\" ",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDU_PATH_NOT_EXIST.ID,
    new String[] {"O diret\u00F3rio \"{0}\" n\u00E3o existe.",
    "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
    "         the specified directory did not exist.",
    "*Action: Ensure that the specified directory exists and then retry the\n" +
    "         operation."} },
    {PrGzMsgID.ZDM_REGDB_CLOUD.ID,
    new String[] {"registrando o banco de dados \"{0}\" no Oracle Cloud",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDM_JOB_PAUSED.ID,
    new String[] {"Execu\u00e7\u00e3o do job pausada ap\u00f3s a fase \"{0}\".",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDM_JOB_RESUME.ID,
    new String[] {"retomando a execu\u00e7\u00e3o do job da fase \"{0}\"",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDM_CONVERT_SNAP_STANDBY_FAIL.ID,
    new String[] {"falha ao executar a instru\u00e7\u00e3o para converter o banco de dados \"{0}\" para o banco de dados stand-by do snapshot",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the execution of the statement to convert the specified database as\n" +
    "         SNAPSHOT STANDBY failed. The accompanying messages provide detailed\n" +
    "         failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.NO_SIDB_HOME_FOUND.ID,
    new String[] {"N\u00E3o foi encontrado um Oracle home correspondente ao Oracle SID {0} no n\u00F3 {1}.",
    "*Cause: The specified Oracle system identifier (SID) was not found in the oratab file on the\n" +
    "         specified node.",
    "*Action: Ensure that the Oracle SID exists and then retry the operation."}},
    {PrGzMsgID.ZDM_FETCH_SERVICE.ID,
    new String[] {"extraindo servi\u00E7os associados ao banco de dados {0}",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDM_CREATE_SERVICE.ID,
    new String[] {"criando servi\u00E7os associados ao banco de dados {0}",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.RSP_PARAM_EMPTY.ID,
    new String[] {"par\u00E2metros obrigat\u00F3rios \"{0}\" n\u00E3o definidos",
    "*Cause: Either one or all of the indicated parameters was not set in the response file.",
    "*Action: Set all of the indicated parameters in the response file."} },
    {PrGzMsgID.ZDM_PATH_NOT_EXIST.ID,
    new String[] {"O caminho \"{0}\" n\u00E3o existe.",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the specified path did not exist.",
    "*Action: Ensure that the specified path exists and then retry the\n" +
    "         operation."} },
    {PrGzMsgID.ZDM_SETUP_STANDBY_TDE_TGT.ID,
    new String[] {"Configurando o armazenamento de chaves do Oracle Transparent Data Encryption (TDE) no n\u00F3 de destino {0}...",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDM_DISABLE_BLOCKCHANGE_TRACKING_FAILED.ID,
    new String[] {"Falha na instru\u00e7\u00e3o SQL para desativar o rastreamento de altera\u00e7\u00e3o de bloco para o banco de dados \"{0}\".",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the statment to disable block change tracking failed for the specified\n" +
    "         database. The accompanying messages provide detailed\n" +
    "         failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_OSS_TARGET_TDE_SETUP_SUCC.ID,
    new String[] {" Oracle Transparent Data Encryption (TDE) no ambiente de destino configurado com sucesso",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDM_KS_OPEN_FAIL.ID,
    new String[] {"falha ao abrir o armazenamento de chaves para o banco de dados \"{0}\"\n{1}",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the operation to open the keystore failed. The\n" +
    "         accompanying messages provide detailed failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_KS_CLOSE_FAIL.ID,
    new String[] {"falha ao fechar o armazenamento de chaves para o banco de dados \"{0}\"\n{1}",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the operation to close the keystore failed. The\n" +
    "         accompanying messages provide detailed failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_ORABASE_FAILED.ID,
    new String[] {"n\u00E3o \u00E9 poss\u00EDvel obter o Oracle base para o home \"{0}\"",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the operation to retrieve the Oracle base for the specified home failed.",
    "*Action: Ensure that the specified home exists and is a valid Oracle home."}},
    {PrGzMsgID.ZDM_OSS_DATABASE_RESTORE_FAIL.ID,
    new String[] {"falha na restaura\u00E7\u00E3o dos arquivos de banco de dados\n{0}",
    "*Cause: An attempt to migrate a database with zero downtime failed\n" +
    "         because the database files coult not be restored.\n" +
    "         The accompanying messages provide detailed failure information.",
    "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_OSS_DATABASE_RECOVERY_FAIL.ID,
    new String[] {"falha na recupera\u00E7\u00E3o de arquivos do banco de dados\n{0}",
    "*Cause: An attempt to migrate a database with zero downtime failed\n" +
    "         because the database files could not be recovered.\n" +
    "         The accompanying messages provide detailed failure information.",
    "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_OSS_CNTRL_FILES_RESTORE_FAIL.ID,
    new String[] {"falha na restaura\u00E7\u00E3o dos arquivos de controle do banco de dados\n{0}",
    "*Cause: An attempt to migrate a database with zero downtime failed\n" +
    "         because the database control files could not be restored.\n" +
    "         The accompanying messages provide detailed failure information.",
    "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_KEYSTORE_NOT_SETUP_ERR.ID,
    new String[] {"O armazenamento de chaves do Oracle Transparent Data Encryption (TDE) n\u00E3o est\u00E1 configurado para o banco de dados \"{0}\".",
    "*Cause: An attempt to migrate a database with zero downtime was rejected\n" +
    "         because the Oracle Transparent Data Encryption (TDE) keystore was\n" +
    "         not set up for the specified database.",
    "*Action: Set up Oracle Transparent Data Encryption (TDE) keystore and then\n" +
    "         retry the operation. Refer to Oracle Database Advanced Security\n" +
    "         Administrator\'\'s Guide for more details regarding keystore\n" +
    "         administration."}},
    {PrGzMsgID.ZDM_COPYTDEFILES_STANDBY.ID,
    new String[] {"Copiando os arquivos do armazenamento de chaves do Oracle Transparent Data Encryption (TDE) do n\u00f3 de origem {0} para o n\u00f3 de destino {1}...",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDM_KS_DIR_OPEN_FAIL.ID,
    new String[] {"falha ao abrir a localiza\u00e7\u00e3o \"{0}\" do diret\u00f3rio do armazenamento de chaves do Oracle Transparent Data Encryption (TDE) para o banco de dados \"{1}\"\n{2}",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the indicated Oracle Transparent Data Encryption (TDE) keystore\n" +
    "         directory could not be opened. The accompanying messages provide\n" +
    "         detailed failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_KEYSTORE_PASSWORD_NOT_SPECIFIED_ERR.ID,
    new String[] {"A senha do armazenamento de chaves do Oracle Transparent Data Encryption (TDE) n\u00E3o foi especifidada para o banco de dados \"{0}\".",
    "*Cause: An attempt to migrate a database with zero downtime failed\n" +
    "         because a password-based Oracle Transparent Data Encryption (TDE) keystore\n" +
    "         was detected but the keystore password was not specified.",
    "*Action: Specify the Oracle Transparent Data Encryption (TDE) keystore password,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_KEYSTORE_MASTER_KEY_NOT_SET_ERR.ID,
    new String[] {"A chave mestra do armazenamento de chaves do Oracle Transparent Data Encryption (TDE) n\u00E3o est\u00E1 configurada para o banco de dados \"{0}\".",
    "*Cause: An attempt to migrate a database with zero downtime failed\n" +
    "         because the Oracle Transparent Data Encryption (TDE) keystore\n" +
    "         master key was not detected.",
    "*Action: Configure the Oracle Transparent Data Encryption (TDE) keystore master key,\n" +
    "         and then retry the operation.\n" +
    "         Refer to the Oracle documentation for more details regarding keystore administration."}},
    {PrGzMsgID.ZDM_KEYSTORE_LOCAL_AUTOLOGIN_ERR.ID,
    new String[] {"O armazenamento de chaves do Oracle Transparent Data Encryption (TDE) \u00e9 do tipo LOCAL_AUTOLOGIN para o banco de dados \"{0}\".",
    "*Cause: An attempt to migrate a database with zero downtime failed\n" +
    "         because Oracle Transparent Data Encryption (TDE) keystore\n" +
    "         of type LOCAL_AUTOLOGIN was detected.",
    "*Action: Refer to Oracle Database Advanced Security Administrator\'\'s Guide\n" +
    "         for more details regarding keystore administration."}},
    {PrGzMsgID.ZDM_DUP_DATABASE_FAIL.ID,
    new String[] {"falha ao duplicar o banco de dados \"{0}\" para o banco de dados stand-by f\u00EDsico",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the execution of the statement to duplicate the database from\n" +
    "         backup as PHYSICAL STANDBY failed.\n" +
    "         The accompanying messages provide detailed failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDU_REMOVE_DB_FAILED.ID,
    new String[] {"falha ao remover o banco de dados \"{0}\"\n{1}",
    "*Cause: An attempt to remove the database that was already configured\n" +
    "         failed. The accompanying messages provide detailed\n" +
    "         failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_START_INSTANCE_FAIL.ID,
    new String[] {"falha ao iniciar a inst\u00E2ncia  do banco de dados \"{0}\".\n{1}",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the execution of the statement to start database instance from\n" +
    "         SPFILE failed. The accompanying messages provide detailed\n" +
    "         failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_SQLEXEC_FAIL.ID,
    new String[] {"falha ao executar a instru\u00E7\u00E3o SQL.\n{0}",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the execution of the SQL statement failed.\n" +
    "         The accompanying messages provide detailed failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_CLONE_ZDLRA_START.ID,
    new String[] {"criando o banco de dados de destino \'\'{0}\'\' com base em ZDLRA {1}...",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDM_CLONE_ZDLRA_SUC.ID,
    new String[] {"banco de dados de destino \'\'{0}\'\' clonado com sucesso com base em ZDLRA {1}...",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDM_CLONE_ZDLRA_FAIL.ID,
    new String[] {"falha ao clonar o banco de dados de destino \'\'{0}\'\' com base em ZDLRA \'\'{1}\'\'\n{2}",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the execution of Recovery Manager (RMAN) procedure to duplicate\n" +
    "         database from Zero Data Loss Recovery Appliance (ZDLRA) failed.\n" +
    "         Accompanying messages provide detailed failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.ZDM_MODIFY_AUX_TO_RAC.ID,
    new String[] {"convertendo o banco de dados de destino \'\'{0}\'\' em Banco de Dados Oracle RAC...",
    "*Cause: Status message",
    "*Action: Not an error"}},
    {PrGzMsgID.ZDM_ADD_INSTANCE_FAILED.ID,
    new String[] {"falha ao adicionar a inst\u00E2ncia do banco de dados \"{0}\"\n{1}",
    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
    "         the execution of \"srvctl add instance\" failed.\n" +
    "         The accompanying messages provide detailed failure information.",
    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
    "         and then retry the operation."}},
    {PrGzMsgID.DUMMY.name(),
    new String[] { "Mensagem fict\u00EDcia",
    "Causa",
    "A\u00E7\u00E3o"} }
  };
}
